/*
 * Runs registration and the update check against a local HTTP service launched as a separate Java
 * process and reached through the bseidc.service property that callWebService reads. register
 * answers Yes to the registration dialog and waits for the toast that follows. dialogAfterStart
 * waits for the update check's progress dialog to give way to its answer. One test swaps in an
 * in-process server whose reply ends mid-element, then restores the property.
 */
package ser.amit.bseidc;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration and the update check against the web service's stand-in, started as the README starts it. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
	private static Process service;

	@BeforeClass
	public static void startService() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			// A port of 0 lets the system choose a free one, and closing the probe socket frees it
			// for the service.
			port = free.getLocalPort();
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Runs the service's source file with this JDK's java launcher, passing the port, and
		// shows its output in the test console.
		service = new ProcessBuilder(java, "stubs/BseidcService.java", String.valueOf(port)).inheritIO().start();
		System.setProperty("bseidc.service", "http://127.0.0.1:" + port + "/service");
		// Polls up to 600 times at 100 ms apart, about a minute, until a connection succeeds.
		for (int i = 0; i < 600; i++) {
			try (Socket up = new Socket("127.0.0.1", port)) {
				return;
			} catch (java.io.IOException notYet) {
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopService() {
		service.destroy();
	}

	/** Starts the app on this phone and answers Yes to the registration dialog. */
	private static Splash register(String imei) throws InterruptedException {
		Splash splash = Phone.start(imei);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Any toast marks the end of the registration call, whichever way it went.
		Phone.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return splash;
	}

	private static String dialogAfterStart() throws InterruptedException {
		Phone.start(Phone.IMEI);
		// Waits until the latest dialog is no longer the progress dialog, which means the check
		// has answered.
		Phone.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void registrationStoresTheServicesRowsForThisPhone() throws Exception {
		Splash splash = register(Phone.IMEI);
		assertEquals("Your Device Is Now Registred,You Can Login Now", ShadowToast.getTextOfLatestToast());
		assertTrue(((Button) splash.findViewById(R.id.btnLogin)).isEnabled());
		assertEquals(asList("1,356938035643809,1,2,0", "2,356938035643809,2,2,0"),
				Phone.rows("select * from corp_imei_master order by server_slno"));
		// The shared fields are filled from the stored rows in the form isDeviceRegisterd returns.
		assertEquals(asList("1,2", "101,102,201", "2"), asList(globals.workdivisions, globals.districts, globals.role_id));

		globals.dbHelper.insertIMEIMaster("1", Phone.IMEI, "1", "2", "0");
		// A repeated server_slno is ignored, so the count stays at two.
		assertEquals(2, Phone.rows("select * from corp_imei_master").size());
	}

	@Test
	public void anUnknownPhoneIsNotRegistered() throws Exception {
		register("111111111111111");
		assertEquals("Your Device Is Not Registred,Please Register It", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), Phone.rows("select * from corp_imei_master"));
	}

	@Test
	public void aCutOffAnswerRegistersNothingAndEndsTheUpdateCheck() throws Exception {
		HttpServer cutOff = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cutOff.createContext("/service", exchange -> {
			// The body stops inside the first element, so the reply is incomplete XML and
			// registration stores nothing.
			byte[] body = "<NewDataSet><corp_imei_master server_slno=\"1\"".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		cutOff.start();
		String service = System.getProperty("bseidc.service");
		System.setProperty("bseidc.service", "http://127.0.0.1:" + cutOff.getAddress().getPort() + "/service");
		try {
			register(Phone.IMEI);
			assertEquals("Your Device Is Not Registred,Please Register It", ShadowToast.getTextOfLatestToast());

			Phone.register();
			Phone.start(Phone.IMEI);
			// With the cut-off reply also answering the update check, the start still ends with
			// the dialog closed.
			Phone.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		} finally {
			System.setProperty("bseidc.service", service);
			cutOff.stop(0);
		}
	}

	@Test
	public void aRegisteredPhoneIsToldWhetherANewerVersionExists() throws Exception {
		register(Phone.IMEI);
		assertEquals("Update is available/Please download new version app", dialogAfterStart());

		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("ser.amit.bseidc").versionCode = 2;
		assertEquals("Updates is not available", dialogAfterStart());
	}
}
