/*
 * Replaces the stored password. changePassword reads the new text and, when it is not empty,
 * writes it to the password column of login_master through globals.dbHelper, then clears the
 * field.
 */
package ser.amit.bseidc;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class ChangePassword extends Activity {
	EditText et;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.changepassword);
		
	}
	
	public void changePassword(View view)
	{
		et = findViewById(R.id.txtNewPassword);
		
		if(et.getText().toString().equals("")){
			Toast.makeText(this, "Please Give Password", Toast.LENGTH_LONG).show();
		}
		else
		{
			ContentValues args = new ContentValues();
            args.put("password", et.getText().toString());
            // The "1=1" clause matches every row, so all login_master rows get the new password.
            globals.dbHelper.update("login_master", args, "1=1");
            Toast.makeText(this, "Password Changed", Toast.LENGTH_LONG).show();
            et.setText("");
		}
		
	}

}
