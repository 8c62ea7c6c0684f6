package ser.amit.bseidc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Splash extends Activity {

    EditText txtPass ;
    boolean isReg = false;
    ProgressBar pbar;
    Button login;
    Button exit;
    int ver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        //get deivce IMEI

        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        globals.device_id = telephonyManager.getDeviceId();

        pbar = findViewById(R.id.pbarSplash);
        login = findViewById(R.id.btnLogin);
        exit = findViewById(R.id.btnExit);
        ver = getAppVersion();


        globals.dbHelper = new DataBaseHelper(this);
        try {
            globals.dbHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        globals.dbHelper.openDataBase();
        String wd_and_district = globals.dbHelper.isDeviceRegisterd();
        if(wd_and_district.equalsIgnoreCase("")){
            //alert to login activity.. ask to register
            AlertDialog.Builder alertDialogBuilderReg = new AlertDialog.Builder(this);

            alertDialogBuilderReg.setTitle("Field Works")
                    .setMessage("Please Register Your Device At HTTP://APP-PORTAL.EXAMPLE/REGISTER, Or Click OK to check Your Registration")
                    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,int which) {

                            new getIMEIAsync().execute(1,1,1);
                        }
                    })
                    .setNegativeButton("No",new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            finish();
                    }
                    }).show();

        }
        else{
            globals.workdivisions = wd_and_district.split("\\$")[0];
            globals.districts = wd_and_district.split("\\$")[1];
            globals.role_id = wd_and_district.split("\\$")[2];
            if (isInternetAvailable()) checkForUpdates();
        }
        txtPass = findViewById(R.id.txtPass);

    }

    public void checkForUpdates(){
        new UpdateAsync().execute();
    }

    //is internet is on
    protected boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
    }

    public void onGPS() {

        String provider = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (!provider.contains("gps")) { //if gps is disabled
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings",
                    "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            sendBroadcast(poke);
        }

    }

    public void loginClicked(View v){

        try {
            int autoTime = Settings.System.getInt(this.getContentResolver(),Settings.System.AUTO_TIME);

            if(autoTime != 1){
                AlertDialog.Builder alertDialogBuilderReg = new AlertDialog.Builder(this);

                alertDialogBuilderReg.setMessage("Please Set Auto Date and Time!").setPositiveButton("OK",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        Intent i = new Intent(Settings.ACTION_DATE_SETTINGS);
                        startActivity(i);
                    }
                }).show();
                return;
            }
        }
        catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }


        if(globals.dbHelper.validateUser(txtPass.getText().toString())>0) {
            txtPass.setText("");
            Intent intMain = new Intent(this, CorpActivity.class);
            startActivity(intMain);
        }
        else{
            Toast.makeText(this,"Wrong Password",Toast.LENGTH_LONG).show();
        }
    }
    public void exitClick(View v){
        finish();
    }
    private int getAppVersion() {
        try {
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    //Activity Destroy
    @Override
    public void onDestroy(){
        globals.dbHelper.close();
        super.onDestroy();
    }

    //for async Task
    private class UpdateAsync extends AsyncTask<Void, Integer, Boolean> {
        ProgressDialog d;
        String rslt = null;
        String app_name = "bseidc";
        callWebService ws = new callWebService();
        @Override
        protected void onPreExecute(){

            d = new ProgressDialog(Splash.this);
            d.setTitle("please wait...");
            d.setMessage("Checking for update.....!");
            d.setCancelable(false);
            d.show();
        }

        @Override
        protected Boolean doInBackground(Void... result) {
            String version = String.valueOf(ver);
            rslt = ws.checkUpdates(app_name,version);
            if(rslt.length()==1){
                if(Integer.valueOf(rslt)==1){
                    return true;
                }else{
                    return false;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(result == null){
                d.dismiss();
            }
            else if(result){

                d.dismiss();

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        Splash.this);
                alertDialogBuilder.setTitle("Field Works")
                        .setMessage("Update is available/Please download new version app")
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,int which) {

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("http://app-portal.example/app.apk"));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("No",new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,int which) {

                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.dismiss();
                            }
                        }).show();

            }
            else{
                d.dismiss();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Splash.this);
                alertDialogBuilder.setTitle("Field Works")
                        .setMessage("Updates is not available").setPositiveButton("OK", null).show();

            }
        }

    }
    //for async Task
    private class getIMEIAsync extends AsyncTask<Integer, Integer, Integer> {

        callWebService cws = new callWebService();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //activate the loading icon
            login.setEnabled(false);
            pbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            String rslt = cws.getBseidcImeiXML(globals.device_id);
            XmlPullParserFactory factory = null;
            try {
                factory = XmlPullParserFactory.newInstance();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            factory.setNamespaceAware(true);
            XmlPullParser xpp = null;
            try {
                xpp = factory.newPullParser();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                xpp.setInput( new StringReader( rslt ) );
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            int eventType = 0;
            try {
                eventType = xpp.getEventType();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }

            int cnt = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_TAG) {

                    if(xpp.getName().equalsIgnoreCase("corp_imei_master"))

                    {
                        //get device registration details
                        String server_slno = xpp.getAttributeValue(0);
                        String imei = xpp.getAttributeValue(1);
                        String wd_id = xpp.getAttributeValue(2);
                        String role_id = xpp.getAttributeValue(3);
                        String modification_no = xpp.getAttributeValue(4);
                        //insert into device master
                        globals.dbHelper.insertIMEIMaster( server_slno,  imei,  wd_id,  role_id,  modification_no);

                        cnt++;
                    }
                }
                try {
                    eventType = xpp.next();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            publishProgress(cnt);
            return cnt;
        }

        @Override
        protected void onPostExecute(Integer result) {
            cws = null;

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            if(progress[0]>0){
                Toast.makeText(getApplicationContext(), "Your Device Is Now Registred,You Can Login Now",Toast.LENGTH_LONG).show();
                login.setEnabled(true);
                String wd_and_district = globals.dbHelper.isDeviceRegisterd();
                globals.workdivisions = wd_and_district.split("\\$")[0];
                globals.districts = wd_and_district.split("\\$")[1];
                globals.role_id = wd_and_district.split("\\$")[2];

            }
            else{
                Toast.makeText(getApplicationContext(), "Your Device Is Not Registred,Please Register It",Toast.LENGTH_LONG).show();

            }
            pbar.setVisibility(View.INVISIBLE);
        }

    }
}
