/*
 * Checks that each menu button, found by its label, starts the screen listed at the same index,
 * reading the started intents from the activity's shadow.
 */
package ser.amit.bseidc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CorpActivityTest {
	@Test
	public void eachButtonOpensItsScreen() {
		Phone.start(Phone.IMEI);
		CorpActivity menu = Robolectric.buildActivity(CorpActivity.class).setup().get();
		String[] buttons = { "Works", "Camera", "Physical Status", "Remarks", "Work MB", "Change Password" };
		Class<?>[] screens = { Works.class, CameraActivity.class, PhysicalStatusActivity.class, RemarkActivity.class,
				WorkMB.class, ChangePassword.class };
		for (int i = 0; i < buttons.length; i++) {
			Phone.click(menu, buttons[i]);
			// getNextStartedActivity takes the intent off the queue, so each pass sees the one its
			// own click started.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
