/*
 * Shows a camera preview and lets the user photograph a signature for the barcode passed in, then
 * stores it on the device. onResume opens the camera through CameraManager, either at once when
 * the surface already exists or from the surface callbacks, and onPause stops the handler and
 * closes the camera. The photo button calls takePicture, whose callback decodes, crops and rotates
 * the JPEG into imageView and sets isTakePohto. The save button runs saveProcess, which needs that
 * flag, writes a grayscale PNG to external storage and inserts or updates the SCAN_DELIVERY row,
 * then finishes with RESULT_OK. Back and the right title button finish with RESULT_CANCELED.
 */
package com.sytador.util.qdrive.barcodescanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sytador.util.qdrive.barcodescanner.camera.CameraManager;
import com.sytador.util.qdrive.quick.R;
import com.sytador.util.qdrive.util.DatabaseHelper;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import gmkt.inc.android.common.ui.GMKT_TitleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Vector;

public final class CameraActivity extends GMKT_TitleActivity implements SurfaceHolder.Callback, View.OnTouchListener, View.OnFocusChangeListener, TextWatcher, SensorEventListener {
	private static final String TAG = CameraActivity.class.getSimpleName();

	/**
	 * Created when the camera opens, stopped and cleared in onPause, and rebuilt by the flash
	 * toggle.
	 */
	private CameraActivityHandler handler;
	private ViewfinderView viewfinderView;
	TextView mBarcodeEditText;
	TextView scan_count_button;
	SurfaceView surfaceView;
	/**
	 * True between surfaceCreated/surfaceChanged and surfaceDestroyed; onResume uses it to decide
	 * whether it can open the camera immediately.
	 */
	private boolean hasSurface;
	private String characterSet;
	private Vector<BarcodeFormat> decodeFormats;
	/**
	 * Value of the "barcode" extra, or null if absent; it names the PNG file and keys the
	 * SCAN_DELIVERY row.
	 */
	String mBarcode;
	
	SensorManager m_sensor_manager;
    Sensor m_light_sensor;
    Drawable editTextDelButtonDrawable;
    EditText currentFocusEditText;
    Button barcode_confirm_button;
    Bundle extra;
	Intent intent;

	/**
	 * Set only after a picture has been decoded and rotated, and cleared by onResetButtonClick;
	 * saveProcess refuses to save while it is false.
	 */
	boolean isTakePohto = false;
	
	ViewfinderView getViewfinderView() {
		return viewfinderView;
	}
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Lets the screen wake and show over the lock screen, and keeps it on while the camera
		// runs.
		getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		setContentView(R.layout.camera);

		mBarcodeEditText = (TextView) findViewById(R.id.barcode_no_edit_text);
		imageView = (ImageView) findViewById(R.id.bitmapImage);
		preImageView =(ImageView) findViewById(R.id.capture_background_image_view);
		
		String title = getIntent().getStringExtra("title");
		mBarcode = getIntent().getStringExtra("barcode");
		
		// The shown text is the barcode with a leading space; an absent extra appears as " null".
		mBarcodeEditText.setText(" " + mBarcode);
		
		m_sensor_manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	    m_light_sensor = m_sensor_manager.getDefaultSensor(Sensor.TYPE_LIGHT);

	    // Must run before any CameraManager.get() call in the button handlers or in onResume.
	    CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		
		scan_count_button = (TextView) findViewById(R.id.scan_count_button);
		// Number of SCAN_DELIVERY rows registered by the signed-in operator, read once when the
		// screen is created.
		scan_count_button.setText(getScanDeliveryCount());
		
		barcode_confirm_button = (Button) findViewById(R.id.barcode_confirm_button);
		barcode_confirm_button.setText("Save & Continue");
		
		handler = null;
		hasSurface = false;

		String barcodeType = getIntent().getStringExtra("type");
		setTitleBackgroundImage(R.drawable.header);
		setTitleText("(Step2) Take Photo of Signature", getResources().getColor(R.color.title_text), 16);
		setLeftRelativeLayout(R.layout.left_button);
		setRightRelativeLayout(R.layout.right_button);
		
		photoBtn = (Button) findViewById(R.id.photo_button);
		photoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// inProgress blocks a second takePicture until the callback or onPause clears it;
				// it is set only after takePicture returns, so a call that throws leaves the
				// button usable.
				if(CameraManager.get().getCamera() != null && !inProgress){
					try {
						CameraManager.get().getCamera().takePicture(null, null, takePicture);
						inProgress = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		Button closeButton = (Button) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onCloseButtonClick(v);
            }
        });
		
		final ToggleButton flashToggleButton = (ToggleButton) findViewById(R.id.flash_toggle_button);
		flashToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both branches stop any running handler, switch the flash, and recreate the
				// handler only if one existed before, because the old reference is not nulled;
				// toggling before the camera opens therefore creates no handler.
				if (isChecked) {
					if (handler != null) {
						handler.quitSynchronously();
					}
					CameraManager.get().onFlash();
					resetStatusView();
					if (handler != null) {
						handler = new CameraActivityHandler(CameraActivity.this, decodeFormats, characterSet);
					}
				} else {
					if (handler != null) {
						handler.quitSynchronously();
					}
					CameraManager.get().offFlash();
					resetStatusView();
					if (handler != null) {
						handler = new CameraActivityHandler(CameraActivity.this, decodeFormats, characterSet);
					}
				}
			}
		});
		
		// This is the same view as closeButton, so setting a listener here replaces the earlier
		// one with the same action.
		Button closeButton1 = (Button) findViewById(R.id.close_button);
        closeButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onCloseButtonClick(v);
            }
        });
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		resetStatusView();
		
		// Registered here and unregistered in onPause; onSensorChanged does nothing with the
		// readings.
		m_sensor_manager.registerListener(this, m_light_sensor, SensorManager.SENSOR_DELAY_UI);

		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists.
			// Therefore surfaceCreated() won't be called, so init the camera
			// here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	@Override
	public synchronized void onPause() {
		super.onPause();
		// The handler is nulled as well as stopped so that initCamera builds a fresh one on the
		// next resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		// Closing the camera drops a picture still being taken, so the photo button works again.
		inProgress = false;
		
		m_sensor_manager.unregisterListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// surfaceCreated and surfaceChanged share this guard, so the camera is opened once per
		// surface whichever callback comes first.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared here; the camera itself is closed in onPause.
		hasSurface = false;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}
	public void handleDecode(Result rawResult, Bitmap barcode) {}

	/**
	 * Opens the camera on the given surface and keeps any existing handler. An IOException or
	 * RuntimeException instead shows a dialog whose OK button and cancel both go to
	 * FinishListener.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().CameraOpenDriver(surfaceHolder);
			if (handler == null) {
				handler = new CameraActivityHandler(this, decodeFormats, characterSet);
			}
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			displayFrameworkBugMessageAndExit();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializating camera", e);
			displayFrameworkBugMessageAndExit();
		}
	}

	private void displayFrameworkBugMessageAndExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(gmkt.inc.common.R.string.app_name));
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		builder.setPositiveButton(R.string.button_ok, new FinishListener(this));
		builder.setOnCancelListener(new FinishListener(this));
		builder.show();
	}

	
	private void resetStatusView() {
		viewfinderView.setVisibility(View.VISIBLE);
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}
	@Override
	public void onTitleLogoClick(View view) {}
	@Override 
	public void onTitleRightButtonClick(View view) {	
		// Returns the launching intent as the data, so the caller gets back the extras it sent,
		// together with RESULT_CANCELED.
		Intent intent = getIntent();
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}
	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}
	@Override
	public void onTitleCenterTextClick(View view) {}
	@Override	
	public boolean onTouch(View v, MotionEvent event) {
		// On ACTION_UP, a touch inside the right padding plus drawable width clears the field;
		// with width 400, padding 20 and a 48-pixel drawable, any x above 332 clears it.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			EditText editText = (EditText) v;
			if (event.getX() > editText.getWidth() - editText.getPaddingRight() - editTextDelButtonDrawable.getIntrinsicWidth()) {
				editText.setText("");
				editText.setCompoundDrawables(null, null, null, null);
			}
		}			
		return false;
	}
	@Override	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}		
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shows the delete drawable only while the focused field, tracked by onFocusChange, holds
		// text.
		Drawable editTextDrawable = currentFocusEditText.getText().toString().equals("") ? null : editTextDelButtonDrawable;
		currentFocusEditText.setCompoundDrawables(null, null, editTextDrawable, null);
	}
	@Override
	public void afterTextChanged(Editable s) {}
	@Override	
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			currentFocusEditText = (EditText)v;
		}
	}
	
	/**
	 * Finishes without calling setResult, so the caller gets the default RESULT_CANCELED with no
	 * data unless a result was set earlier.
	 */
	public void onCloseButtonClick(View sender) {
		finish();
	}
	
	
 
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		
	}
	/**
	 * Writes the signature PNG, then inserts or updates the SCAN_DELIVERY row for mBarcode with
	 * stat D4 and punchOut_stat N.
	 *
	 * @return whether the image and its row were saved
	 */
	public boolean saveProcess(View sender){
		if(!isTakePohto){
			Toast.makeText(getApplicationContext(), "Click the button to take the signature." , Toast.LENGTH_SHORT).show();
		}else{
			String opId = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
			// Both chg_dt and reg_dt get the device's local time in this format.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date();
			String changeDataString = dateFormat.format(date);
			
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
			
			// The file is named SC_ plus the barcode, so saving the same barcode again overwrites
			// the earlier image.
			final String saveSignImageFilePath = captureSign("SC_"+mBarcode, imageView);
			  
			if(saveSignImageFilePath == null ){
				Toast.makeText(getApplicationContext(),  " 외장메모리 체크후 다시시도해 주세요. ", Toast.LENGTH_SHORT).show();
			}else{
				ContentValues ContentVal = new ContentValues();
				ContentVal.put("contr_no", "0"); 
				ContentVal.put("invoice_no", mBarcode); 
				ContentVal.put("stat","D4");
				ContentVal.put("img_path",saveSignImageFilePath);
				ContentVal.put("punchOut_stat","N");
		 
				
				// The lookup only tells whether a row exists; both branches write the same values,
				// so an update also overwrites the row's reg_id and reg_dt.
				String info =getDeiveryInfo(mBarcode);
				if( info == null){
					ContentVal.put("chg_id", opId); 
					ContentVal.put("chg_dt",changeDataString); 
	        		ContentVal.put("reg_id", opId); 
	        		ContentVal.put("reg_dt",changeDataString); 
	        		
	        		dbHelper.insert("SCAN_DELIVERY", ContentVal);
	        		Toast.makeText(getApplicationContext(), "Save Success into device ", Toast.LENGTH_SHORT).show();
				}else{
					ContentVal.put("chg_id", opId); 
					ContentVal.put("chg_dt", changeDataString); 
	        		ContentVal.put("reg_id", opId); 
	        		ContentVal.put("reg_dt",changeDataString); 
	        		
	        		// Matches invoice_no case-insensitively, as the lookup in getDeiveryInfo does.
	        		dbHelper.update("SCAN_DELIVERY", ContentVal, "invoice_no=? COLLATE NOCASE ", new String[] {mBarcode});
	        		Toast.makeText(getApplicationContext(), "Saved success into device ", Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		}
		return false;
	}
	/**
	 * Finishes with RESULT_OK and data "1" once saveProcess has saved the photo.
	 */
	public void onPhotoSaveButton(View sender) {
		if (saveProcess(sender)) {
			extra = new Bundle();
			intent = new Intent();
			extra.putString("data", "1");
			intent.putExtras(extra);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} 
	}
	
	public void onResetButtonClick(View sender) {
		// Clears the photo and the flag, so saving is refused until a new picture is taken.
		imageView.setImageBitmap(null);
		isTakePohto = false;
	}
	
	private String captureSign(String signName, View targetView){
		targetView.buildDrawingCache();
		Bitmap captureView = targetView.getDrawingCache();
		int height = captureView.getHeight();
		int width = captureView.getWidth();
		
		Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(captureView, 0, 0, paint);
		
		String imgDirName = "/Quick";
		String dirPath = Environment.getExternalStorageDirectory().toString() + imgDirName; 
		String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
		 
		if(!(new File(sdCard)).canWrite()){
			Toast.makeText(getApplicationContext(),  " 내장메모리가 USB와 연결되어 컴퓨터와 파일공유중입니다.", Toast.LENGTH_SHORT).show();
			return null;
		}
		File saveDir = new File(dirPath);
		
		// Only /Quick directly under the storage root is created; mkdir makes the last directory
		// level alone.
		if(!saveDir.exists()) saveDir.mkdir();
		
		String filePath = dirPath + "/" + signName + ".png";  
		String imgPath = "file://"+Environment.getExternalStorageDirectory().getAbsolutePath() + imgDirName+ "/" + signName + ".png"; 
		
		try(FileOutputStream fos = new FileOutputStream(filePath)){
			bmpGrayscale.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}catch(IOException e){
			// A file that cannot be written gives null, as unwritable storage does.
			e.printStackTrace();
			return null;
		}
		return imgPath;
	}
	
	
	/**
	 * imageView holds the rotated photo and is the view captureSign saves.
	 */
	ImageView imageView, preImageView;
	Button photoBtn;
	public boolean inProgress;
	private Camera.PictureCallback takePicture = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			
			if(data != null){
				Log.d(TAG, "JPEG 사진 찍었음");

				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 decodes at half the width and height, a quarter of the
				// pixels, which lowers memory use.
				options.inSampleSize= 2;
				options.inDither=false;
				options.inPurgeable=true;
				options.inInputShareable=true;
				options.inTempStorage=new byte[32 * 1024];
				options.inPreferredConfig=Bitmap.Config.RGB_565;
				
				Bitmap bitmapPicture =null;
				Bitmap bitmaptRotate =null;

				Matrix matrix = new Matrix();
				// Keeps the leftmost 275 columns at full height, then rotates them 90 degrees. A
				// decoded image narrower than 275 pixels makes createBitmap throw, which leaves
				// the picture null and isTakePohto false.
				matrix.preRotate(90);		
				
				try {
					bitmapPicture= BitmapFactory.decodeByteArray(data, 0, data.length, options);	
					bitmaptRotate = Bitmap.createBitmap(bitmapPicture,0,0, 275, bitmapPicture.getHeight(), matrix, false);
					isTakePohto = true;
				}catch(Exception e){
					e.printStackTrace();
				}catch(OutOfMemoryError e){
					e.printStackTrace(); 
				}
				// After a failed decode, bitmaptRotate is null, so the shown image is cleared.
				imageView.setImageBitmap(bitmaptRotate);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				
				// The camera stops its preview after taking a picture, so it is restarted here
				// before the photo button is released.
				camera.startPreview();
				inProgress=false;
			}
		}
	};
	/**
	 * Returns the stored invoice_no matching barcodeNo case-insensitively, or null if there is
	 * none; a null barcodeNo becomes the text "null" in the query.
	 */
	public String getDeiveryInfo(String barcodeNo){
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
		String returnStr = null ;
		// quotes are doubled so the value stays a SQL string literal
		Cursor cursor = dbHelper.get("SELECT invoice_no  FROM SCAN_DELIVERY WHERE invoice_no='"+String.valueOf(barcodeNo).replace("'", "''")+"' COLLATE NOCASE");
		  
		if( cursor.moveToFirst()){
			returnStr = cursor.getString(cursor.getColumnIndexOrThrow("invoice_no"));
		}
		if( cursor !=null){
			cursor.close();
		}
		return returnStr;
	}
	
	/**
	 * Counts the SCAN_DELIVERY rows whose reg_id is the signed-in operator and returns the count
	 * as text for setText; count(*) always yields one row, so an empty table gives "0".
	 */
	public String getScanDeliveryCount(){
		int count=0;
		String opID = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
		// quotes are doubled so the value stays a SQL string literal
		Cursor cursor = dbHelper.get("SELECT count(*) as scan_cnt FROM SCAN_DELIVERY where reg_id='"+String.valueOf(opID).replace("'", "''")+"'");
		 
		if( cursor.moveToFirst()){
			count = cursor.getInt(cursor.getColumnIndexOrThrow("scan_cnt"));
		}
		
		if( cursor !=null){
			cursor.close();
		}
		
		return String.valueOf(count);
	}
	
}
