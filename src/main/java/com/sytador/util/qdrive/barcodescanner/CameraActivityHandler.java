/*
 * Runs a decode loop on the main thread. The constructor sets the zxing reader's hints and asks
 * the camera for one preview frame. The frame callback posts the frame's bytes and size as a
 * decode message, and handleMessage decodes it and asks for the next frame. Only one frame is
 * requested at a time, so decoding never queues up behind the camera. The running flag, cleared by
 * quitSynchronously, stops both the requesting and the decoding.
 */
package com.sytador.util.qdrive.barcodescanner;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sytador.util.qdrive.barcodescanner.camera.CameraManager;
import com.sytador.util.qdrive.quick.R;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiConsumer;

/**
 * Reads barcodes from the camera's preview: each preview frame comes as a decode message and is
 * decoded with zxing; a number found goes to the screen's handleDecode, and the next frame is asked for.
 */
public final class CameraActivityHandler extends Handler {

	/**
	 * Receives each decoded result; the bitmap argument is always null here.
	 */
	private final BiConsumer<Result, Bitmap> onDecode;
	private final MultiFormatReader reader = new MultiFormatReader();
	private boolean running = true;

	CameraActivityHandler(CameraActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this(activity::handleDecode, decodeFormats, characterSet);
	}

	CameraActivityHandler(BiConsumer<Result, Bitmap> onDecode, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		// Bound to the main looper, so decode messages and the onDecode callback run on the UI
		// thread.
		super(Looper.getMainLooper());
		this.onDecode = onDecode;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		// Starts the loop; without this first request no frame would ever arrive.
		requestPreviewFrame();
	}

	private void requestPreviewFrame() {
		Camera camera = CameraManager.get().getCamera();
		// A closed camera (null) or a stopped handler ends the loop quietly, with no further frame
		// requested.
		if (running && camera != null) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					Camera.Size size = camera.getParameters().getPreviewSize();
					obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (running && message.what == R.id.decode) {
			// The crop is the whole frame: a 640x480 preview gives offset 0,0 and size 640x480,
			// with no rotation.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) message.obj, message.arg1, message.arg2,
					0, 0, message.arg1, message.arg2, false);
			try {
				onDecode.accept(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))), null);
			} catch (ReaderException e) {
				// no barcode in this frame
			} finally {
				// Reset after every attempt, whether or not a barcode was found, so reader state
				// from one frame does not carry into the next.
				reader.reset();
			}
			// Requested only after the decode finishes, so one frame is in flight at a time.
			requestPreviewFrame();
		}
	}

	/**
	 * Stops decoding; frames already asked for are dropped.
	 */
	public void quitSynchronously() {
		running = false;
		// Also drops a frame that was already posted but not yet handled.
		removeMessages(R.id.decode);
	}
}
