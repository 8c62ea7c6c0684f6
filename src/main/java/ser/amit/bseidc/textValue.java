package ser.amit.bseidc;

/** A spinner item: the name that it shows and the int id behind it. */
public class textValue {
	private final String text;
	private final int value;

	public textValue(String text, int value) {
		this.text = text;
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public String toString() {
		return text;
	}
}
