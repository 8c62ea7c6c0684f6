/*
 * Ties the camera's life to the preview surface: the camera opens and starts previewing when the
 * surface is created, and is stopped and released when it is destroyed, so camera is null outside
 * that span.
 */
package ser.amit.bseidc;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/** Shows the camera on its surface; the open camera is in camera while the surface lives. */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {
	Camera camera;

	public Preview(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			// On failure the camera stays open without a preview, and surfaceDestroyed still
			// releases it.
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		camera.stopPreview();
		camera.release();
		camera = null;
	}
}
