/*
 * Full-screen camera capture that saves one JPEG to the path given in the launching intent and
 * then closes with result code 4. The surface callback owns the camera's life: it opens and
 * previews the camera when the surface appears, applies size and rotation when the surface
 * changes, and releases it when the surface goes away. Tapping the confirm button shoots, tapping
 * the preview focuses, and the back button closes with a failure result.
 */
package com.ellarel.ydjw.plugin.face;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ellarel.ydjw.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FaceActy extends Activity{

	private SurfaceView surfaceView;
	private Camera camera;
	String path ;

	private static final String TAG = "FACEACTY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face);
		// Target file for the picture; pictureCallback writes to it as is.
		path = getIntent().getStringExtra("path");
		initView();
	}
	
	private void initView() {
		surfaceView = findViewById(R.id.face_surface);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Asks for a small fixed preview buffer of 176×144, independent of the picture size set
		// later.
		surfaceView.getHolder().setFixedSize(176,144);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new surfaceViewCallback());
		findViewById(R.id.face_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture(v);
			}
		});
		findViewById(R.id.face_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickFailture();
			}
		});
		surfaceView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				focusOnclick(v);
			}
		});
	}
	
	public void clickSuccess(){
		Intent data = new Intent();
		data.putExtra("data", "success");
		// Success and failure both use result code 4, so the caller tells them apart only by the
		// "data" extra.
		setResult(4, data);
		finish();
	}
	
	public void clickFailture(){
		Intent data = new Intent();
		data.putExtra("data", "failture");
		setResult(4, data);
		finish();
	}

	public void focusOnclick(View v){
		camera.autoFocus(null);
	}
	public void takePicture(View v) {
		// One picture, and only once the preview has opened the camera; the screen closes after it.
		if (camera == null || !v.isEnabled()) {
			return;
		}
		// Disabling the button before the asynchronous capture keeps a second tap from starting
		// another picture while the first is being saved.
		v.setEnabled(false);
		camera.takePicture(null, null, new pictureCallback());
	}

	private final class surfaceViewCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Opens the default camera once the surface exists, because the preview needs a holder
			// to draw into.
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			Log.i("mw", parameters.flatten());
			parameters.setJpegQuality(80);
			camera.setParameters(parameters);
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			camera.startPreview();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Camera.Parameters parameters = camera.getParameters();
			// Saved pictures are 640×480 JPEGs rotated by 90 degrees, matching the 90-degree
			// preview orientation.
			parameters.setPictureSize(640,480);
			parameters.getFocusMode();
			parameters.setPictureFormat(ImageFormat.JPEG);
			parameters.setRotation(90);
			camera.setDisplayOrientation(90);
			camera.setParameters(parameters);
			camera.startPreview();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			releaseCamera();
		}
	}

	private class pictureCallback implements Camera.PictureCallback{
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
				FileOutputStream fos = null;
				try {
					// Only the immediate parent folder is created when it is missing; on any
					// exception the activity finishes with a failure result.
					File file = new File(path);
					if(!file.exists()){
						if(!file.getParentFile().exists())
							file.getParentFile().mkdir();
						file.createNewFile();
					}
					Log.i(TAG,path);
					fos = new FileOutputStream(file);
					fos.write(data);
					fos.close();
					clickSuccess();
				} catch (Exception e) {
					e.printStackTrace();
					clickFailture();
				}finally{
					try {
						if (fos != null) {
							fos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The camera here is the callback argument, not the field; preview restarts even
				// though the activity is already finishing.
				if(camera!=null)
				    camera.startPreview();//拍照之后重新预览，否则会停顿在拍照画面不动
		}
	}

	/**
	 * Clears the field after release, so takePicture sees null and ignores taps once the surface
	 * is gone.
	 */
	private void releaseCamera(){
		if (camera != null){
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}
}
