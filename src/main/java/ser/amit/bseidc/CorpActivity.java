/*
 * Shows the corp menu layout and gives each of its buttons a click listener that starts the screen
 * at the same index of SCREENS, so the two arrays are parallel and a new button needs its screen
 * at the same position.
 */
package ser.amit.bseidc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** The menu that a good login opens: one button per screen. */
public class CorpActivity extends Activity {
	private static final int[] BUTTONS = { R.id.btnWorks, R.id.btnCamera, R.id.btnPhysicalStatus,
			R.id.btnRemarks, R.id.btnWorkMB, R.id.btnChangePassword };
	private static final Class<?>[] SCREENS = { Works.class, CameraActivity.class, PhysicalStatusActivity.class,
			RemarkActivity.class, WorkMB.class, ChangePassword.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.corp);
		for (int i = 0; i < BUTTONS.length; i++) {
			// Copied to a final local so each listener keeps its own screen, because the changing
			// loop index cannot be captured by the anonymous class.
			final Class<?> screen = SCREENS[i];
			findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(CorpActivity.this, screen));
				}
			});
		}
	}
}
