/*
 * Holds static fields that the screens share, such as the database helper and the chosen work's
 * ids, plus two helpers that turn a query's rows into list items.
 */
package ser.amit.bseidc;

import android.content.Context;
import android.database.Cursor;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

/** State that the screens share, and the helpers that fill their lists. */
public class globals {
	public static DataBaseHelper dbHelper;
	public static String device_id;
	public static String workdivisions;
	public static String districts;
	public static String role_id;
	public static String works_id;
	public static int wd_id;
	public static int dist_id;
	public static int block_id;
	public static int cameraType;
	public static boolean b;

	public static void fillSpinner(Spinner spinner, Cursor c, Context context) {
		ArrayList<textValue> items = new ArrayList<textValue>();
		while (c.moveToNext()) {
			// Column 1 is the shown text and column 0 the int id; the cursor is read from its
			// current position and then closed, so the caller must not use it again.
			items.add(new textValue(c.getString(1), c.getInt(0)));
		}
		c.close();
		ArrayAdapter<textValue> aa = new ArrayAdapter<textValue>(context, android.R.layout.simple_spinner_item, items);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(aa);
	}

	public static void fillListView(ListView list, Cursor c, Context context) {
		ArrayList<textValueString> items = new ArrayList<textValueString>();
		while (c.moveToNext()) {
			// Inserting at index 0 reverses the cursor's order: works W1011A then W1011B show with
			// Hostel 1011B first.
			items.add(0, new textValueString(c.getString(1), c.getString(0)));
		}
		c.close();
		list.setAdapter(new ArrayAdapter<textValueString>(context, android.R.layout.simple_list_item_single_choice, items));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
}
