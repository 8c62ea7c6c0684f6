package ser.amit.bseidc;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;

public class Works extends Activity
{

    private Spinner ddlWd ;
    private Spinner ddlDist ;
    private Spinner ddlBlock ;
    private ListView lstWorks;
    private boolean isDist;
    private boolean isBlock;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.works);

        isDist = false;
        isBlock = false;

        ddlWd = findViewById(R.id.ddlWd);
        ddlDist = findViewById(R.id.ddlDist);
        ddlBlock = findViewById(R.id.ddlBlock);
        lstWorks = findViewById(R.id.lstWorks);

        lstWorks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                textValueString tv = (textValueString)lstWorks.getItemAtPosition(position);
                globals.works_id = tv.getValue();

                //check for directory
                File path = new File(Environment.getExternalStorageDirectory(), getPackageName());
                if(!path.exists()) {
                    path.mkdir();
                }
                //create directory for work division
                path = new File(Environment.getExternalStorageDirectory(), getPackageName()+"/"+String.valueOf(globals.wd_id));
                if(!path.exists()) {
                    path.mkdir();
                }

                path = new File(Environment.getExternalStorageDirectory(), getPackageName()+"/"+String.valueOf(globals.wd_id)+"/"+String.valueOf(globals.dist_id));
                if(!path.exists()) {
                    path.mkdir();
                }

                path = new File(Environment.getExternalStorageDirectory(), getPackageName()+"/"+String.valueOf(globals.wd_id)+"/"+String.valueOf(globals.dist_id)+"/"+String.valueOf(globals.block_id));
                if(!path.exists()) {
                    path.mkdir();
                }

                path = new File(Environment.getExternalStorageDirectory(), getPackageName()+"/"+String.valueOf(globals.wd_id)+"/"+String.valueOf(globals.dist_id)+"/"+String.valueOf(globals.block_id)+"/"+String.valueOf(globals.works_id));
                if(!path.exists()) {
                    path.mkdir();
                }


            }});
        fillWorkDivision();

        ddlWd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                textValue wd_val = (textValue)ddlWd.getItemAtPosition(position);
                globals.wd_id = wd_val.getValue();

                //check for directory
                File path = new File(Environment.getExternalStorageDirectory(), getPackageName());
                if(!path.exists()) {
                    path.mkdir();
                }
                //create directory for work division
                path = new File(Environment.getExternalStorageDirectory(), getPackageName()+"/"+String.valueOf(globals.wd_id));
                if(!path.exists()) {
                    path.mkdir();
                }

                fillDistrict();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        textValue wd_val = (textValue)ddlWd.getItemAtPosition(0);
        globals.wd_id = wd_val.getValue();
        fillDistrict();
        ddlDist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                textValue dist_val = (textValue)ddlDist.getItemAtPosition(position);
                globals.dist_id = dist_val.getValue();

                //check for directory
                File path = new File(Environment.getExternalStorageDirectory(), getPackageName());
                if(!path.exists()) {
                    path.mkdir();
                }
                //create directory for work division
                path = new File(Environment.getExternalStorageDirectory(), getPackageName()+"/"+String.valueOf(globals.wd_id));
                if(!path.exists()) {
                    path.mkdir();
                }

                path = new File(Environment.getExternalStorageDirectory(), getPackageName()+"/"+String.valueOf(globals.wd_id)+"/"+String.valueOf(globals.dist_id));
                if(!path.exists()) {
                    path.mkdir();
                }


                fillBlock(dist_val.getValue());

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        textValue dist_val = (textValue)ddlDist.getItemAtPosition(0);
        globals.dist_id = dist_val.getValue();
        ddlBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                textValue block_val = (textValue)ddlBlock.getItemAtPosition(position);
                globals.block_id = block_val.getValue();
                //check for directory
                File path = new File(Environment.getExternalStorageDirectory(), getPackageName());
                if(!path.exists()) {
                    path.mkdir();
                }
                //create directory for work division
                path = new File(Environment.getExternalStorageDirectory(), getPackageName()+"/"+String.valueOf(globals.wd_id));
                if(!path.exists()) {
                    path.mkdir();
                }

                path = new File(Environment.getExternalStorageDirectory(), getPackageName()+"/"+String.valueOf(globals.wd_id)+"/"+String.valueOf(globals.dist_id));
                if(!path.exists()) {
                    path.mkdir();
                }

                path = new File(Environment.getExternalStorageDirectory(), getPackageName()+"/"+String.valueOf(globals.wd_id)+"/"+String.valueOf(globals.dist_id)+"/"+String.valueOf(globals.block_id));
                if(!path.exists()) {
                    path.mkdir();
                }
                fillWork(block_val.getValue());

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //check for directory
        File path = new File(Environment.getExternalStorageDirectory(), getPackageName());
        if(!path.exists()) {
            path.mkdir();
        }
        //create directory for work division
        path = new File(Environment.getExternalStorageDirectory(), getPackageName()+"/"+String.valueOf(globals.wd_id));
        if(!path.exists()) {
            path.mkdir();
        }
    }

    private void fillWorkDivision() {
        Cursor wdCursor = globals.dbHelper.getWorkDivision();
        globals.fillSpinner(ddlWd, wdCursor, this);//fill work division spinner
    }


    private void fillDistrict(){

        Cursor distCursor = globals.dbHelper.getDist(globals.wd_id);
        globals.fillSpinner(ddlDist, distCursor,this);//fill district spinner
        isDist = true;
    }

    private void fillBlock(int dist_id)
    {
        Cursor blockCursor = globals.dbHelper.getBlock(globals.wd_id,dist_id);
        globals.fillSpinner(ddlBlock, blockCursor,this);//fill block spinner
    }

    private void fillWork(int block_id)
    {
        Cursor c = globals.dbHelper.getBridgeList(globals.wd_id,globals.dist_id,globals.block_id);
        startManagingCursor(c);
        ArrayList<textValueString> workItems = new ArrayList<textValueString>();
        if (c.moveToFirst())
        {
            do{
                textValueString tv = new textValueString(c.getString(1),c.getString(0));
                workItems.add(0,tv);
            } while (c.moveToNext());
        }
        ArrayAdapter<textValueString> aa = new ArrayAdapter<textValueString>(this, android.R.layout.simple_list_item_single_choice,workItems);

        lstWorks.setAdapter(aa);
        lstWorks.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        globals.works_id = "";

    }
}
