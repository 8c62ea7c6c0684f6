/*
 * Takes geotagged photos: the activity shows a camera preview, enables its buttons once a location
 * fix arrives, and on a shutter tap saves a rotated, downsampled JPEG under a folder built from
 * the globals ids, recording its path and coordinates through globals.dbHelper. onCreate creates
 * the folder chain and registers the LocationListener that fills _lat and _lng. takePhoto fixes
 * _path before the camera's JPEG callback hands the bytes to a SavePicTask on the serial executor.
 * The orientation listener keeps mPhotoAngle current so getPhotoRotation can turn the image to
 * match how the device was held. These fields are written by UI-thread callbacks and read by the
 * background save.
 */
package ser.amit.bseidc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraActivity extends Activity {
	private static final String TAG = "LocationActivity";
	public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000;
	/**
	 * Half of UPDATE_INTERVAL_IN_MILLISECONDS, so 500 ms.
	 */
	public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
	private Location mLastLocation;
	private static final long INTERVAL = 1000 * 60 * 1; // 1 minute
	private static final long FASTEST_INTERVAL = 1000 * 60 * 1; // 1 minute
	private GoogleApiClient mGoogleApiClient;
	protected LocationRequest mLocationRequest;
	static final  int REQUEST_LOCATION = 199;

	/**
	 * Replaced by each funMoreClick call; takePhoto shoots through the camera of whichever
	 * instance is current.
	 */
	Preview preview;
	
	
	Button _btnMore;
	TextView _tvLatCamera;
	TextView _tvLngCamera;
	String _lat;
	String _lng;
	String _path;
	/**
	 * Flips to true on the first location fix so the buttons are enabled only once.
	 */
	boolean isSaveEnabled = false;
	
	String cityName = null;
	String imagedate;
	
	OrientationEventListener myOrientationEventListener ;
	LocationListener locationListener;
	
	 /**
	  * Selects camera id 0 when 0 and camera id 1 otherwise in getPhotoRotation.
	  */
	 int flag = 0;
	
	 	Button _btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.camera);
		

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Reset on every create and resume.
		globals.cameraType = 0;
		
		_tvLatCamera = findViewById(R.id.tvLatCamera);
		_tvLngCamera = findViewById(R.id.tvLngCamera);
		
		
        File path1;
        
		// mkdir makes only the last path element, so the three levels are created in order, parent
		// first.
		File path = new File(
				Environment.getExternalStorageDirectory(),
				getPackageName()+"/"+String.valueOf(globals.wd_id)+"/"+String.valueOf(globals.dist_id));
		if (!path.exists()) {
			path.mkdir();
		}
		
		//SubDirectory
		path1 = new File(
				Environment.getExternalStorageDirectory(),
				getPackageName()+"/"+String.valueOf(globals.wd_id)+"/"+String.valueOf(globals.dist_id)+"/"+String.valueOf(globals.block_id));
		if (!path1.exists()) {
			path1.mkdir();
		}
		
		//Sub Directory
		path1 = new File(
				Environment.getExternalStorageDirectory(),
				getPackageName()+"/"+String.valueOf(globals.wd_id)+"/"+String.valueOf(globals.dist_id)+"/"+String.valueOf(globals.block_id)+"/"+globals.works_id);
		
		if (!path1.exists()) {
			path1.mkdir();
		}		
		
		
		_btn = findViewById(R.id.btnTakePhoto);
		_btnMore = findViewById(R.id.btnMore);
		
		funMoreClick();
		
		identifyOrientationEvents();
		
		
		
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		boolean statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		
		// The prompt only opens location settings; the activity carries on and still registers for
		// updates below.
		if(statusOfGPS==false){
			
			new AlertDialog.Builder(this)
			.setMessage("Please enable GPS/Location before taking images")
			.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
				public void onClick(
						DialogInterface dialog,
						int which) {

					startActivity(new Intent(
							android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}

			}).show();
			
		}
		
		
		// Each fix rewrites the shared _lat and _lng that getSavePhotoLocal stores later. The
		// first fix enables both buttons; later fixes skip that step because isSaveEnabled stays
		// true.
		locationListener = new LocationListener() {
	        public void onLocationChanged(Location location){
	            double longitude = location.getLongitude();
	            double latitude = location.getLatitude();
	            long imageTime = location.getTime();
	            Date d = new Date(imageTime);
	            SimpleDateFormat sd = new SimpleDateFormat("dd/MMM/yyyy hh:mm:ss");
	            imagedate= sd.format(d);
	            _lat=String.valueOf(latitude);
				_lng=String.valueOf(longitude);
				_tvLatCamera.setText("Lat:-"+_lat);
				_tvLngCamera.setText("Lng:-"+_lng);
				if(isSaveEnabled==false){
					_btn.setEnabled(true);
					_btnMore.setEnabled(true);
					isSaveEnabled=true;
				}	            
	        }

	        public void onStatusChanged(String provider, int status, Bundle extras) {
	        }

	        public void onProviderEnabled(String provider) {
	        	
			}

			public void onProviderDisabled(String provider) {

			}


	    };
		
		// getBestProvider returns null when no enabled provider matches the criteria, so GPS is
		// used as the fallback. A minimum time and distance of 0 ask for every update.
		String provider = getProviderName();
		locationManager.requestLocationUpdates(provider != null ? provider : LocationManager.GPS_PROVIDER, 0, 0, locationListener);

	}
	
	/**
	 * Asks for a low-power, fine-accuracy provider that reports speed and costs nothing. With
	 * enabledOnly true, only a currently enabled provider can be returned, otherwise null.
	 */
	public String getProviderName() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

	    Criteria criteria = new Criteria();
	    criteria.setPowerRequirement(Criteria.POWER_LOW);
	    criteria.setAccuracy(Criteria.ACCURACY_FINE);
	    criteria.setSpeedRequired(true); // Chose if speed for first location fix is required.
	    criteria.setAltitudeRequired(false); // Choose if you use altitude.
	    criteria.setBearingRequired(false); // Choose if you use bearing.
	    criteria.setCostAllowed(false); // Choose if this provider can waste money :-)


	    return locationManager.getBestProvider(criteria, true);
	}

	private boolean hasGpsSensor() {
		return getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_LOCATION_GPS);
	}
	public void setCenterCode(){
		
		
	}


	
	/**
	 * Unregisters the listener registered in onCreate, so location updates stop with the activity.
	 */
	@Override
	protected void onDestroy() {
		((FrameLayout) findViewById(R.id.preview)).removeAllViews();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		super.onDestroy();
	}
	
	/**
	 * Drops the preview view; onResume adds a fresh one through funMoreClick.
	 */
	@Override
	protected void onPause() {
		((FrameLayout) findViewById(R.id.preview)).removeAllViews();
		if(myOrientationEventListener!=null)
		myOrientationEventListener.disable();
		super.onPause();
	}
	
	/**
	 * On first start, onCreate and onResume both call funMoreClick, so the preview built in
	 * onCreate is immediately replaced.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		globals.cameraType = 0;
		funMoreClick();
		
		// The orientation listener exists only after identifyOrientationEvents has run in
		// onCreate, hence the null check.
		try
        {
            if(myOrientationEventListener!=null)
                myOrientationEventListener.enable();
        }
        catch (Exception e)
        {
    		e.printStackTrace();
        }
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Stops a save that is still running before the activity finishes.
	 */
	@Override
	public void onBackPressed()
	{
		((FrameLayout) findViewById(R.id.preview)).removeAllViews();

		cancelSavePicTaskIfNeed();
		super.onBackPressed();
		
	}

	public void moreClick(View v) {
		funMoreClick();
	}

	public void funMoreClick() {
		
		((FrameLayout) findViewById(R.id.preview)).removeAllViews();
		
		
		preview = new Preview(this);
		((FrameLayout) findViewById(R.id.preview)).addView(preview);
	}

	/**
	 * Shooting requires the automatic date and time setting to equal 1. Otherwise a dialog points
	 * to the date settings and no photo is taken. If the setting cannot be read, the exception is
	 * logged and the photo proceeds.
	 */
	public void takePhoto(View v) {
		
		try {
			if (android.provider.Settings.System.getInt(getContentResolver(),
					android.provider.Settings.System.AUTO_TIME) != 1) {

				new AlertDialog.Builder(this)
						.setMessage("Please Set Auto Date and Time!")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										
										startActivity(new Intent(
												android.provider.Settings.ACTION_DATE_SETTINGS));
									}
								}).show();
				return;
			}
		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}
		
		// Recreates the works folder in case it disappeared after onCreate.
		File path1 = new File(
				Environment.getExternalStorageDirectory(),
				getPackageName()+"/"+String.valueOf(globals.wd_id)+"/"+String.valueOf(globals.dist_id)+"/"+String.valueOf(globals.block_id)+"/"+globals.works_id);
		
		if (!path1.exists()) {
			path1.mkdir();
		}
		
		
		Date d = new Date();
		// Names files to the second, so two shots within the same second get the same name and the
		// later write replaces the earlier file.
		SimpleDateFormat sd = new SimpleDateFormat("ddMMMyy HHmmss");
		String s = sd.format(d);

		// _path must be set before takePicture, because the save started from jpegCallback reads
		// this field rather than a copy. Another takePhoto before that save finishes would
		// redirect it.
		_path=Environment.getExternalStorageDirectory()+"/"+getPackageName()+"/"+String.valueOf(globals.wd_id)+"/"+String.valueOf(globals.dist_id)+"/"+String.valueOf(globals.block_id)+"/"+globals.works_id+"/"+s+".jpg";
		
		preview.camera.takePicture(shutterCallback, rawCallback, jpegCallback);
	}

	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {
        }
    };

    Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
        public void onPictureTaken (byte[] data, Camera camera) {
        }
    };

    /**
     * Cancels a still-running earlier save, then starts a new one. The rotation is captured now,
     * at shutter time. SERIAL_EXECUTOR runs queued saves one at a time.
     */
    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        public void onPictureTaken (byte[] data, Camera camera) {
            cancelSavePicTaskIfNeed();
            savePicTask = new SavePicTask(data, getPhotoRotation());
            savePicTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    };

    private SavePicTask savePicTask;
    /**
     * Last bucketed angle from the lookup table. mOrientation maps it as 0→90, 270→0 and 90→180;
     * for 180 it is left unchanged.
     */
    int iOrientation = 0;
    int mOrientation = 90;
	 /**
	  * Starts at 90 and stays there if the sensor cannot detect orientation.
	  */
	 private int mPhotoAngle = 90;
	 
	/**
	 * Buckets an angle into the nearest quarter turn with 45-degree halves; for example, 50 gives
	 * 90 and 320 gives 0.
	 */
	private int normalize(int degrees)
    {
        if (degrees > 315 || degrees <= 45)
        {
            return 0;
        }

        if (degrees > 45 && degrees <= 135)
        {
            return 90;
        }

        if (degrees > 135 && degrees <= 225)
        {
            return 180;
        }

        if (degrees > 225 && degrees <= 315)
        {
            return 270;
        }

        throw new RuntimeException("Error....");
    }
	
	/**
	 * Combines the camera's mounting orientation with the device angle. For a back camera mounted
	 * at 90 held at mPhotoAngle 90: (90 + 90) % 360 = 180. For a front camera mounted at 270 at
	 * the same angle: (270 − 90 + 360) % 360 = 180. The +360 keeps the front result non-negative.
	 */
	private int getPhotoRotation()
    {
        int rotation;

        int orientation = mPhotoAngle;

        Camera.CameraInfo info = new Camera.CameraInfo();
        
        if(flag == 0)
        	Camera.getCameraInfo(0, info);
        else
        	Camera.getCameraInfo(1, info);

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            rotation = (info.orientation - orientation + 360) % 360;
        }
        else
        {
            rotation = (info.orientation + orientation) % 360;
        }

        return rotation;
    }

	private void identifyOrientationEvents()
    {
        myOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL)
        {
            // iAngle runs 0–359, so iAngle/15 indexes 0–23 of the 24-entry table; for example, 50
            // → index 3 → 90. The table's bucket edges differ slightly from normalize: 45 gives 90
            // here but 0 there.
            public void onOrientationChanged(int iAngle)
            {
                int[] iLookup = new int[] {0,0,0,90,90,90,90,90,90,180,180,180,180,180,180,270,270,270,270,270,270,0,0,0}; // 24 Elements in total

                // ORIENTATION_UNKNOWN, for example a device lying flat, leaves every stored angle
                // as it was.
                if (iAngle != ORIENTATION_UNKNOWN)
                {
                    int iNewOrientation = iLookup[iAngle/15];

                    if (iOrientation != iNewOrientation)
                    {
                        iOrientation = iNewOrientation;

                        if (iOrientation == 0)
                            mOrientation = 90;
                        else if(iOrientation == 270)
                            mOrientation = 0;
                        else if(iOrientation == 90)
                            mOrientation = 180;
                    }

                    mPhotoAngle = normalize(iAngle);
                }
            }
        };
        if (myOrientationEventListener.canDetectOrientation()) {

			myOrientationEventListener.enable();
		}
    }
	
	
	 /**
	  * Only a RUNNING task is cancelled. cancel(true) may interrupt the worker thread, and a
	  * cancelled AsyncTask gets onCancelled instead of onPostExecute, so no toast appears.
	  */
	 private void cancelSavePicTaskIfNeed() {
	        if (savePicTask!=null && savePicTask.getStatus()== AsyncTask.Status.RUNNING) {
	            savePicTask.cancel(true);
	        }
	    }
	 
	 /**
	  * Carries one shot's JPEG bytes and the rotation computed at capture.
	  */
	 private class SavePicTask extends AsyncTask<Void,Void,String> {

	        private byte[] data;
	        private int rotation = 0;

	        public SavePicTask(byte[] data, int rotation) {
	            this.data = data;
	            this.rotation = rotation;
	        }
	        @Override
	        protected void onPreExecute() {
	        }

	        @Override
	        protected String doInBackground(Void... params) {
	            String savePath = null;
	            try {

	            	savePath =  saveToSDCard(data,rotation);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            return savePath;
	        }

	        @Override
	        protected void onPostExecute(String result) {
	            // saveToSDCard yields "" when decoding fails, and getSavePhotoLocal yields null
	            // when writing fails; either one reads as not saved.
	            Toast.makeText(getApplicationContext(), result == null || result.length() == 0 ? "Image Not Saved" : "Image Saved", Toast.LENGTH_SHORT).show();
	        }
	 }
	 
	 
	 

	    /**
	     * Decodes twice: first only the bounds, to pick a sample size against the display size,
	     * then the scaled pixels. It then rotates if needed and writes the image. It returns the
	     * saved path, or "" or null on failure.
	     */
	    public String saveToSDCard(byte[] data,int rotation) throws IOException{
	    	
	    	String f = "";
	        Bitmap bitmap = null;
	        try {
	            BitmapFactory.Options options = new BitmapFactory.Options();
	            options.inJustDecodeBounds = true;
	            BitmapFactory.decodeByteArray(data, 0, data.length,options);
	            DisplayMetrics metrics = new DisplayMetrics();
	            getWindowManager().getDefaultDisplay().getMetrics(metrics);
	            int imgHeight = metrics.heightPixels;
	            int imgWidth = metrics.widthPixels;

	            options.inSampleSize = calculateInSampleSize(options, imgWidth,imgHeight);
	            options.inJustDecodeBounds = false;
	            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
	            if (rotation!=0){
	                Matrix matrix = new Matrix();  
	                matrix.postRotate(rotation);  
	                // createBitmap may hand back the same instance, so the source is recycled only
	                // when a new bitmap was produced.
	                Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	                if (bitmap!=bmp2) {
	                    bitmap.recycle();
	                }
	                f = getSavePhotoLocal(bmp2);
	                if (bmp2!=null) {
	                    bmp2.recycle();
	                }
	            } else {
	                f = getSavePhotoLocal(bitmap);
	                if (bitmap!=null) {
	                    bitmap.recycle();
	                }
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return f;
	    }
	    
	    /**
	     * Divides the shorter side of the photo by the matching requested side. For a 4000×3000
	     * photo against 1080×1920: 3000 > 1920, width > height, round(3000/1920) = round(1.5625) =
	     * 2. A 3000×4000 photo gives round(3000/1080) = 3. A rounded result of 0 is treated by
	     * BitmapFactory as 1.
	     */
	    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
	            int reqHeight) {
	        final int height = options.outHeight;
	        final int width = options.outWidth;
	        int inSampleSize = 1;


	        if (height > reqHeight || width > reqWidth) {
	            
	            if (width > height) {
	                inSampleSize = Math.round((float)height / (float)reqHeight);
	            } else {
	                inSampleSize = Math.round((float)width / (float)reqWidth);
	            }
	        }
	        return inSampleSize;
	    }
	    
	    /**
	     * Writes the bitmap as a JPEG at full quality to _path and then records it in the
	     * database. If any step throws, including the database insert after the file is closed, it
	     * closes the stream if still open and returns null; a file already written stays on disk.
	     */
	    private String getSavePhotoLocal(Bitmap bitmap){
            OutputStream fout = null;
            try {
             fout = new FileOutputStream(_path);

             bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
             fout.close();
             globals.dbHelper.insertImagePath(globals.works_id, _path,_lat,_lng,cityName);
    
            } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            if (fout != null) fout.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        return null;
            }
		return _path;
    }
}
