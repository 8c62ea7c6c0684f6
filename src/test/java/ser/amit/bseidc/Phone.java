package ser.amit.bseidc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the phone's settings, the app's start and a look at what it stored. */
final class Phone {
	static final String IMEI = "356938035643809";

	/** Starts the app as the launcher does, on a phone with this IMEI and automatic time on. */
	static Splash start(String imei) {
		autoTime(1);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(imei);
		return Robolectric.buildActivity(Splash.class).setup().get();
	}

	/** Stores the registration rows that the service holds for IMEI, as Splash does. */
	static void register() {
		globals.dbHelper.insertIMEIMaster("1", IMEI, "1", "2", "0");
		globals.dbHelper.insertIMEIMaster("2", IMEI, "2", "2", "0");
	}

	static void autoTime(int on) {
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.AUTO_TIME, on);
	}

	/** Clicks the view that shows this text, as a user would. */
	static void click(Activity activity, String text) {
		ArrayList<View> views = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> items(AdapterView<?> view) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			items.add(view.getAdapter().getItem(i).toString());
		}
		return items;
	}

	/** Each row of the query, its columns joined by commas. */
	static List<String> rows(String sql) {
		List<String> rows = new ArrayList<>();
		try (Cursor c = globals.dbHelper.getCursor(sql)) {
			while (c.moveToNext()) {
				StringBuilder row = new StringBuilder(c.getString(0));
				for (int i = 1; i < c.getColumnCount(); i++) {
					row.append(',').append(c.getString(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	/** Lets background work and the main thread run until done holds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
