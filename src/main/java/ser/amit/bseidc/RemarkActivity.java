/*
 * Lets the user type a free-text remark and stores it against the current work through the shared
 * database helper. saveRemarks first requires automatic date and time. It then inserts the text
 * with globals.works_id and clears the field so the next remark starts empty.
 */
package ser.amit.bseidc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class RemarkActivity extends Activity {
	Button _btnSaveRemark;
	EditText _txtRem,_txtCtrCodeRem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remark);
		_btnSaveRemark = findViewById(R.id.btnSaveRemarks);
		// Only the remark field is bound here; saveRemarks reads from it, so the remark layout has
		// to provide txtRemarks.
		_txtRem = findViewById(R.id.txtRemarks);

	}
	public void saveRemarks(View v) {
		//Check enabled auto date 
		try {
            // Nothing is stored unless AUTO_TIME is 1; OK opens the date settings and the user
            // must tap save again afterwards. A missing setting is only logged and the save
            // proceeds.
            if (Settings.System.getInt(getContentResolver(),
                    Settings.System.AUTO_TIME) != 1) 
            {
                new AlertDialog.Builder(RemarkActivity.this)
                        .setMessage("Please Set Auto Date and Time!")
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        startActivity(new Intent(
                                                Settings.ACTION_DATE_SETTINGS));

                                    }
                                }).show();
                return;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
		// The text is stored exactly as typed, even when empty, and globals.works_id decides which
		// work the remark belongs to.
		globals.dbHelper.insertRemarks(globals.works_id, _txtRem.getText().toString());
		_txtRem.setText("");
		Toast.makeText(this, "Remark Saved", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
}
