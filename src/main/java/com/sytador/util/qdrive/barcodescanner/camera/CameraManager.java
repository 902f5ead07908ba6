package com.sytador.util.qdrive.barcodescanner.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Owns the one open camera: its preview on the screen's surface, and the torch.
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private Camera camera;

	private CameraManager() {
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public Camera getCamera() {
		return camera;
	}

	/**
	 * Opens the camera, unless it is open, and starts its preview on the surface.
	 */
	public void CameraOpenDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("No camera");
			}
			camera.setPreviewDisplay(holder);
		}
		camera.startPreview();
	}

	public void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void onFlash() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void offFlash() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}
}
