package ser.amit.bseidc;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.ArrayList;

public class WorkMB extends Activity {
	ListView lstv;
	ListView lstvs;
	String _id="";
	RadioGroup _rgMb;
	RadioButton rbA;
	RadioButton rbC;
	RadioButton rbWd;
	String selected;
int counter = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	  {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.workmb);
	    
	    lstv= findViewById(R.id.lstWrkGrp);
	    	_rgMb = findViewById(R.id.rgMb);
	    	rbA = findViewById(R.id.rbAccountant);
	    	rbC = findViewById(R.id.rbconsultant);
	    	rbWd = findViewById(R.id.rbWd);
	    	
	    lstv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				textValueString tv = (textValueString) lstv.getItemAtPosition(position);
				
				_id = tv.getValue();
				
				
			}});
	    	
	    fillWorkGroup();
	   
	    
	  }
	@Override
	 protected void onResume() 
	  {
	    super.onResume();
	  }
	int j = 0;
		
	public void saveMB(View v){
		if (_id.length() == 0) {
			Toast.makeText(this, "Please Select Work Group", Toast.LENGTH_LONG).show();
			return;
		}
		ContentValues args = new ContentValues();
		
		if (rbA.isChecked()){
			status = "A";
		}else if(rbC.isChecked()){
			status = "C";
		}else status = "W";
		args.put("status", status);
		args.put("uploaded", "0");
		globals.dbHelper.update("work_group", args, "_id="+_id);
		
		Toast.makeText(this, "Saved", Toast.LENGTH_LONG).show();
		
		}
	String status = "W";
	
		private void fillWorkGroup() {

			Cursor c = globals.dbHelper.getGroup();
						
			ArrayList<textValueString> groupItems = new ArrayList<textValueString>();
			if (c.moveToFirst()) {
				do {
					textValueString tv = new textValueString(c.getString(1), c.getString(0));
					groupItems.add(0, tv);
				} while (c.moveToNext());
			
				
				
				
			}
			ArrayAdapter<textValueString> aa = new ArrayAdapter<textValueString>(this, android.R.layout.simple_list_item_single_choice, groupItems);			
			c.close();
			
			lstv.setAdapter(aa);
			lstv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		}
		
		public void checkedItem(String status){
				fillWorkGroup();
				ListAdapter adapter = lstv.getAdapter();
			int itemCount = adapter.getCount();
			
			for(int i=0;i< itemCount;i++){
					textValueString tv = (textValueString) adapter.getItem(i);
					if (globals.dbHelper.getNoOfSavedWorkGroup(status, tv.getValue()) > 0)
					lstv.setItemChecked(i,true);
			}
			
		}
		private void fillList(String status) {
			
			
			if(status.equalsIgnoreCase("A"))
			{
				//populate listview
				globals.fillListView(lstv,globals.dbHelper.getCursor("select _id,group_name from work_group where status='A' and uploaded=0 order by group_name desc"),this);
			}
			else if(status.equalsIgnoreCase("C"))
			{
				globals.fillListView(lstv,globals.dbHelper.getCursor("select _id,group_name from work_group where status='C' and uploaded=0 order by group_name desc"),this);

		         
			} else{
				
				globals.fillListView(lstv,globals.dbHelper.getCursor("select _id,group_name from work_group where status='W' and uploaded=0 order by group_name desc"),this);
		         
			}
		}
		
		

}
