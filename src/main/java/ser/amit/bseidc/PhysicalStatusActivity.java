/*
 * Records a building's physical construction progress as a set of checkboxes and saves it as one
 * row of 0/1 flags. onCreate binds the twelve checkboxes. notStartedClicked keeps the "not
 * started" box exclusive: while it is ticked the eleven stage boxes are cleared and disabled, and
 * unticking it re-enables them. savePhyStatus refuses to save unless the device uses automatic
 * date and time, then turns each checkbox into 1 or 0, writes them through the shared
 * globals.dbHelper and sets globals.b along the way.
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
import android.widget.CheckBox;
import android.widget.Toast;

public class PhysicalStatusActivity extends Activity
{
	/**
	 * Stage checkboxes bound in onCreate; every handler below dereferences them, so it relies on
	 * onCreate having run first.
	 */
	CheckBox _chkLayout,_chkFoundation,_chkPl,_chkGfLl,_chkGfRl,_chkFfLl,_chkFfRl,_chkSfLl,_chkSfRl,
	_chkFinishing,_chkComplete,_chkNotStarted;
	Button _btnPhySave;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.physicalstatus);
		_chkLayout = findViewById(R.id.chkLayout);
		_chkFoundation = findViewById(R.id.chkFoundation);
		_chkPl = findViewById(R.id.chkPl);
		_chkGfLl = findViewById(R.id.chkGFLl);
		_chkGfRl = findViewById(R.id.chkGFRl);
		_chkFfLl = findViewById(R.id.chkFFLl);
		_chkFfRl = findViewById(R.id.chkFFRl);
		_chkSfLl = findViewById(R.id.chkSFLl);
		_chkSfRl = findViewById(R.id.chkSFRl);
		_chkFinishing = findViewById(R.id.chkFinsih);
		_chkComplete = findViewById(R.id.chkComplete);
		_chkNotStarted = findViewById(R.id.chkNotStarted);
	}
	/**
	 * Unticking "not started" only re-enables the stage boxes and leaves them unticked, so the
	 * user has to tick the stages again.
	 */
	public void notStartedClicked(View v)
 	{
 		// Ticking clears as well as disables each stage, so a row saved with notStarted = 1 has
 		// every other flag at 0, since disabled boxes cannot be ticked by the user.
 		if (_chkNotStarted.isChecked()) 
 		{
 			_chkLayout.setChecked(false);
 			_chkLayout.setEnabled(false);
 			_chkFoundation.setChecked(false);
 			_chkFoundation.setEnabled(false);
 			_chkPl.setChecked(false);
 			_chkPl.setEnabled(false);
 			_chkGfLl.setChecked(false);
 			_chkGfLl.setEnabled(false);
 			_chkGfRl.setChecked(false);
 			_chkGfRl.setEnabled(false);
 			_chkFfLl.setChecked(false);
 			_chkFfLl.setEnabled(false);
 			_chkFfRl.setChecked(false);
 			_chkFfRl.setEnabled(false);
 			_chkSfLl.setChecked(false);
 			_chkSfLl.setEnabled(false);
 			_chkSfRl.setChecked(false);
 			_chkSfRl.setEnabled(false);
 			_chkFinishing.setChecked(false);
 			_chkFinishing.setEnabled(false);
 			_chkComplete.setChecked(false);
 			_chkComplete.setEnabled(false);
 			
		}
 		else
 		{
 			_chkLayout.setEnabled(true);
 			_chkFoundation.setEnabled(true);
 			_chkPl.setEnabled(true);
 			_chkGfLl.setEnabled(true);
 			_chkGfRl.setEnabled(true);
 			_chkFfLl.setEnabled(true);
 			_chkFfRl.setEnabled(true);
 			_chkSfLl.setEnabled(true);
 			_chkSfRl.setEnabled(true);
 			_chkFinishing.setEnabled(true);
 			_chkComplete.setEnabled(true);
 		}
 	}
	/**
	 * Builds one row of twelve flags from the checkbox states at the moment of the tap, passed in
	 * the argument order insertPhyStatus takes.
	 */
	public void savePhyStatus(View v) {
		int _Layout = 0;
		int _Foundation = 0;
		int _Pl	= 0;
		int _GfLl = 0;
		int _GfRl = 0;
		int _FfLl = 0;
		int _FfRl = 0;
		int _SfLl = 0;
		int _SfRl = 0;
		int _Finishing = 0;
		int _Complete = 0;
		int _notStarted = 0;
		//Check enabled auto date 
		try {
            // Saving goes ahead only when AUTO_TIME equals 1. For any other value the dialog's OK
            // button opens the system date settings and the method returns without storing
            // anything, so the user must tap save again. If the setting is missing, the exception
            // is only logged and saving continues.
            if (Settings.System.getInt(getContentResolver(),
                    Settings.System.AUTO_TIME) != 1) 
            {
                new AlertDialog.Builder(PhysicalStatusActivity.this)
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
		
		
		// Each flag is 1 when its box is ticked and 0 otherwise; ticking only Layout and
		// Foundation gives the row 1,1,0,0,0,0,0,0,0,0,0,0 in insert order.
		if(_chkNotStarted.isChecked()) 
			{ _notStarted = 1; globals.b = true;	} 
		else 
			{ 	_notStarted = 0;
				globals.b = false;
			}
		
		if(_chkLayout.isChecked())		
		{	_Layout = 1; globals.b = true;}
		else 
			{ _Layout = 0;globals.b = false; }
		
		if(_chkFoundation.isChecked()) 
		{ _Foundation = 1;globals.b = true;}
		else{ _Foundation = 0;
		 globals.b = false;
		}
		
		if(_chkPl.isChecked()) 
		{  _Pl	= 1;globals.b = true;}
		else{ _Pl = 0; globals.b = false;}
		
		if(_chkGfLl.isChecked()) 
		{  _GfLl = 1;globals.b = true;} 
		else{ _GfLl = 0;globals.b = false;}
		if(_chkGfRl.isChecked()) 
		{ _GfRl = 1;globals.b = true;} 
		else{ _GfRl = 0;globals.b = false;}
		if(_chkFfLl.isChecked()) 
		{ _FfLl = 1;globals.b = true;} 
		else{ _FfLl = 0;globals.b = false;}
		if(_chkFfRl.isChecked()) 
		{ _FfRl = 1;globals.b = true;} 
		else{ _FfRl = 0;globals.b = false;}
		if(_chkSfLl.isChecked()) 
		{ _SfLl = 1;globals.b = true;} 
		else{_SfLl = 0;globals.b = false;}
		if(_chkSfRl.isChecked()) 
		{ _SfRl = 1;globals.b = true;} 
		else{_SfRl = 0;globals.b = false;}
		if(_chkFinishing.isChecked()) 
		{_Finishing = 1;globals.b = true;} 
		else{ _Finishing = 0;globals.b = false;}
		if(_chkComplete.isChecked()) 
		{ _Complete = 1;globals.b = true;} 
		else{ _Complete = 0;globals.b = false;}
		// notStarted is passed last even though it is read first above.
		globals.dbHelper.insertPhyStatus(_Layout, _Foundation, _Pl, _GfLl, _GfRl, _FfLl, _FfRl, _SfLl, _SfRl, _Finishing, _Complete,_notStarted);
		// The checkboxes are not reset after saving, so tapping save again submits the same
		// states.
		Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
	}
}
