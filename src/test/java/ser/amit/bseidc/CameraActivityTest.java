/*
 * Drives CameraActivity through Robolectric. A GPS fix enables the photo buttons, and a delivered
 * JPEG is saved under the chosen work's folder and recorded in image_master. With location off the
 * screen raises a prompt, and its sensor and location listeners follow the lifecycle. The tests
 * call the surface and picture callbacks themselves.
 */
package ser.amit.bseidc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void aFixEnablesTakePhotoWhichSavesAGeotaggedPhotoForTheWork() throws Exception {
		Phone.start(Phone.IMEI);
		Phone.register();
		Works works = Robolectric.buildActivity(Works.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) works.findViewById(R.id.lstWorks)).performItemClick(null, 1, 0);
		// Registers one camera with the shadow so Camera.open in Preview has a camera to return.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());

		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(camera.preview).getFakeSurfaceHolder();
		// Calling surfaceCreated on each registered callback makes Preview open the camera and
		// start its preview.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(25.61);
		fix.setLongitude(85.14);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager()).simulateLocation(fix);
		// Idling the main looper lets the location listener handle the simulated fix before the
		// buttons are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(camera.findViewById(R.id.btnTakePhoto).isEnabled() && camera.findViewById(R.id.btnMore).isEnabled());
		assertEquals("Lat:-25.61", ((TextView) camera.findViewById(R.id.tvLatCamera)).getText().toString());
		assertEquals("Lng:-85.14", ((TextView) camera.findViewById(R.id.tvLngCamera)).getText().toString());

		Phone.click(camera, "Take Photo");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// Hands the 40 by 30 JPEG straight to the screen's picture callback, together with the
		// preview's open camera.
		camera.jpegCallback.onPictureTaken(jpeg.toByteArray(), camera.preview.camera);
		// The save is awaited by polling for its toast, idling the main thread between checks.
		Phone.waitFor(() -> "Image Saved".equals(ShadowToast.getTextOfLatestToast()));
		String[] row = Phone.rows("select works_id, path, lat, lng, uploaded from image_master").get(0).split(",");
		assertEquals("W1011A", row[0]);
		// The folder path is external storage, then ser.amit.bseidc, then the division, district,
		// block and work ids.
		File folder = new File(Environment.getExternalStorageDirectory(), "ser.amit.bseidc/1/101/1011/W1011A");
		assertEquals(folder, new File(row[1]).getParentFile());
		assertTrue(new File(row[1]).length() > 0);
		assertEquals("25.61,85.14,0", row[2] + "," + row[3] + "," + row[4]);

		int saved = Phone.rows("select * from image_master").size();
		try (Stream<Path> folders = Files.walk(new File(Environment.getExternalStorageDirectory(), "ser.amit.bseidc").toPath())) {
			// Reverse order puts each file and subfolder before its parent folder, so every
			// directory is already empty when it is deleted.
			folders.sorted(Comparator.reverseOrder()).forEach(made -> made.toFile().delete());
		}
		Phone.click(camera, "Take Photo");
		camera.jpegCallback.onPictureTaken(jpeg.toByteArray(), camera.preview.camera);
		// With the work's folder gone, the photo cannot be written and no image_master row is
		// added.
		Phone.waitFor(() -> "Image Not Saved".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(saved, Phone.rows("select * from image_master").size());
	}

	@Test
	public void withLocationOffTheScreenAsksForItAndTakesTheFixOnceItIsOn() {
		Phone.start(Phone.IMEI);
		shadowOf(locationManager()).setLocationEnabled(false);
		// With location off, building the screen shows the prompt straight away.
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		assertEquals("Please enable GPS/Location before taking images",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		shadowOf(locationManager()).setLocationEnabled(true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setTime(System.currentTimeMillis());
		// Once location is on, a fix reaches the screen's listener and enables Take Photo.
		shadowOf(locationManager()).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(camera.findViewById(R.id.btnTakePhoto).isEnabled());
	}

	@Test
	public void theOrientationSensorRestsWhilePausedAndLocationUpdatesEndWithTheScreen() {
		Phone.start(Phone.IMEI);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Adds an accelerometer so the screen has a sensor to register its listener on.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class).setup();
		assertEquals(1, shadowOf(sensors).getListeners().size());
		screen.pause();
		assertEquals(0, shadowOf(sensors).getListeners().size());
		screen.resume();
		assertEquals(1, shadowOf(sensors).getListeners().size());

		// The location listener stays registered through pause and resume and is removed only when
		// the screen is destroyed.
		assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners().size());
		screen.pause().stop().destroy();
		assertEquals(0, shadowOf(locationManager()).getLocationUpdateListeners().size());
	}
}
