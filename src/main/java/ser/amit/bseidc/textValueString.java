package ser.amit.bseidc;

/** A list item: the name that it shows and the String id behind it. */
public class textValueString {
	private final String text;
	private final String value;

	public textValueString(String text, String value) {
		this.text = text;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return text;
	}
}
