package ser.amit.bseidc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start on Robolectric, the phone here: mvn test -Dtest=SplashStart -Dimei=IMEI -Dbseidc.service=URL.
 * It starts Splash as the launcher would and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStart {
	@Test
	public void start() {
		Phone.start(System.getProperty("imei", Phone.IMEI));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println(dialog != null && dialog.isShowing() ? "Dialog: " + shadowOf(dialog).getMessage()
				: "Login screen: Password, Login, Exit");
	}
}
