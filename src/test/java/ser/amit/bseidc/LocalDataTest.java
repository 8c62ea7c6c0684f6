/*
 * Runs the screens that work only on the local database: login, password change, the work pickers,
 * work group status, remarks and physical status. Each test starts the app through Phone.start and
 * reads back what was stored with Phone.rows, so every check covers both the screen and the table
 * it writes. Phone.autoTime(0) switches automatic time off to show the screens that refuse to act
 * without it.
 */
package ser.amit.bseidc;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
	/**
	 * Column order matches the row strings asserted below: the works id, eleven flags from layout
	 * to complete, then not_started and uploaded.
	 */
	private static final String PHY_STATUS = "select works_id, layout, foundation, pl, gf_ll, gf_rl, ff_ll, ff_rl, sf_ll,"
			+ " sf_rl, finishing, complete, not_started, uploaded from phy_status";

	/** Types the password on the login screen; the screen that the login opens, or null. */
	private static String login(Splash splash, String password) {
		((EditText) splash.findViewById(R.id.txtPass)).setText(password);
		Phone.click(splash, "Login");
		android.content.Intent next = shadowOf(splash).getNextStartedActivity();
		// Reading the next started intent also removes it, so one call's result never leaks into
		// the next.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void loginOpensTheMenuOnlyWithTheRightPasswordAndAutomaticTime() {
		Splash splash = Phone.start(Phone.IMEI);
		assertNull(login(splash, "wrong"));
		assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
		// bseidc is the password that the database script stores in login_master.
		assertEquals(CorpActivity.class.getName(), login(splash, "bseidc"));

		Phone.autoTime(0);
		// With automatic time off, even the right password opens nothing.
		assertNull(login(splash, "bseidc"));
		assertEquals("Please Set Auto Date and Time!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void changedPasswordLogsInAndTheOldOneNoLonger() {
		Splash splash = Phone.start(Phone.IMEI);
		ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
		Phone.click(screen, "Change Password");
		// An empty password is refused and login_master keeps its single row.
		assertEquals("Please Give Password", ShadowToast.getTextOfLatestToast());
		assertEquals(asList("bseidc"), Phone.rows("select password from login_master"));

		((EditText) screen.findViewById(R.id.txtNewPassword)).setText("s3cret");
		Phone.click(screen, "Change Password");
		assertNull(login(splash, "bseidc"));
		assertEquals(CorpActivity.class.getName(), login(splash, "s3cret"));
	}

	@Test
	public void worksFollowTheMastersAndPickingOneMakesItsFolder() {
		Phone.start(Phone.IMEI);
		Phone.register();
		Works works = Robolectric.buildActivity(Works.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Spinner wd = works.findViewById(R.id.ddlWd);
		ListView list = works.findViewById(R.id.lstWorks);
		// The division spinner lists only divisions 1 and 2, which Phone.register stored for this
		// device.
		assertEquals(asList("Work Division One", "Work Division Two"), Phone.items(wd));
		assertEquals(asList("District 101", "District 102"), Phone.items(works.findViewById(R.id.ddlDist)));
		assertEquals(asList("Block 1011", "Block 1012"), Phone.items(works.findViewById(R.id.ddlBlock)));
		// Hostel 1011B comes first because the list reverses the query's order by works id.
		assertEquals(asList("Hostel 1011B", "School building 1011A"), Phone.items(list));

		wd.setSelection(1);
		// Idling lets the spinner's selection listener refill districts, blocks and works for
		// division 2.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList("District 201"), Phone.items(works.findViewById(R.id.ddlDist)));
		assertEquals(asList("Block 2011"), Phone.items(works.findViewById(R.id.ddlBlock)));
		assertEquals(asList("School building 2011A"), Phone.items(list));

		list.performItemClick(null, 0, 0);
		assertEquals("W2011A", globals.works_id);
		// Picking a work creates its folder from the division, district, block and work ids.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ser.amit.bseidc/2/201/2011/W2011A").isDirectory());
	}

	@Test
	public void workMbSetsTheChosenGroupsStatusForUpload() {
		Phone.start(Phone.IMEI);
		WorkMB screen = Robolectric.buildActivity(WorkMB.class).setup().get();
		ListView groups = screen.findViewById(R.id.lstWrkGrp);
		// Groups appear in reverse of their name order, so position 1 below is Group 2.
		assertEquals(asList("Group 3", "Group 2", "Group 1"), Phone.items(groups));
		Phone.click(screen, "Save");
		assertEquals("Please Select Work Group", ShadowToast.getTextOfLatestToast());
		groups.performItemClick(null, 1, 0);
		int[] buttons = { R.id.rbAccountant, R.id.rbconsultant, R.id.rbWd };
		String[] status = { "A", "C", "W" };
		for (int i = 0; i < buttons.length; i++) {
			screen.findViewById(buttons[i]).performClick();
			Phone.click(screen, "Save");
			// Only group 2 changes: each radio button's status letter is stored with uploaded 0,
			// while groups 1 and 3 keep W with uploaded 1.
			assertEquals(asList("1,W,1", "2," + status[i] + ",0", "3,W,1"),
					Phone.rows("select _id, status, uploaded from work_group order by _id"));
		}
		screen.checkedItem("W");
		assertEquals(1, groups.getCheckedItemPosition());
	}

	@Test
	public void remarksAreSavedAsTypedOnlyWithAutomaticTime() {
		Phone.start(Phone.IMEI);
		globals.works_id = "W1011A";
		RemarkActivity screen = Robolectric.buildActivity(RemarkActivity.class).setup().get();
		EditText text = screen.findViewById(R.id.txtRemarks);
		text.setText(" Plinth done ");
		Phone.click(screen, "Save Remarks");
		// Saving clears the field but stores the text with its spaces untouched.
		assertEquals("", text.getText().toString());
		List<String> saved = asList("W1011A, Plinth done ,0");
		assertEquals(saved, Phone.rows("select works_id, remarks, uploaded from remarks"));

		Phone.autoTime(0);
		text.setText("not saved");
		Phone.click(screen, "Save Remarks");
		// With automatic time off, the second remark is not stored.
		assertEquals(saved, Phone.rows("select works_id, remarks, uploaded from remarks"));
	}

	@Test
	public void notStartedLocksTheStagesAndSaveStoresTheFlagsInOrder() {
		Phone.start(Phone.IMEI);
		globals.works_id = "W1012A";
		PhysicalStatusActivity screen = Robolectric.buildActivity(PhysicalStatusActivity.class).setup().get();
		CheckBox layout = screen.findViewById(R.id.chkLayout);
		CheckBox complete = screen.findViewById(R.id.chkComplete);
		CheckBox notStarted = screen.findViewById(R.id.chkNotStarted);
		layout.setChecked(true);
		notStarted.performClick();
		// Not started clears and disables the stages, Complete included.
		assertFalse(layout.isChecked() || layout.isEnabled() || complete.isEnabled());
		Phone.click(screen, "Save");
		notStarted.performClick();
		// Unchecking Not started enables the stages again but does not restore Layout's earlier
		// check.
		assertTrue(layout.isEnabled() && complete.isEnabled());
		assertFalse(layout.isChecked());

		layout.setChecked(true);
		((CheckBox) screen.findViewById(R.id.chkFoundation)).setChecked(true);
		complete.setChecked(true);
		Phone.click(screen, "Save");
		// The first row is the not-started save, and the second has layout, foundation and
		// complete set.
		assertEquals(asList("W1012A,0,0,0,0,0,0,0,0,0,0,0,1,0", "W1012A,1,1,0,0,0,0,0,0,0,0,1,0,0"), Phone.rows(PHY_STATUS));
	}
}
