/*
 * Wraps an android.hardware.Camera held through a weak reference and exposes focus, parameter and
 * orientation calls on it. setCameraDevice must run first, because the reference starts null and
 * most methods call get() on it without checking. Each call re-reads the reference and returns
 * quietly when the camera has been collected. Most calls also swallow device exceptions.
 */
package com.lorlavia.mobile.tools.service.camera.model;

import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;

import com.selterel.mobile.log.VivaLog;

import java.lang.ref.WeakReference;

public class CameraEngine{
	private static final String TAG = "CameraEngine";
	/**
	 * A weak reference means this engine does not keep the camera alive, so every access has to
	 * handle get() returning null.
	 */
	private WeakReference<android.hardware.Camera> mCameraDeviceRef = null;
	public void setCameraDevice(android.hardware.Camera cameraDevice) {
		// Passing null still replaces the reference, but the camera info array is then left as it
		// was.
		mCameraDeviceRef = new WeakReference<android.hardware.Camera>(cameraDevice);
		if(null != cameraDevice){
			mNumberOfCameras = android.hardware.Camera.getNumberOfCameras();
			// The array is sized to the device's camera count, and each entry is created before it
			// is queried, so a failed query leaves a default CameraInfo instead of a null slot.
			mInfo = new android.hardware.Camera.CameraInfo[mNumberOfCameras];
			for(int i = 0; i < mNumberOfCameras; i++){
				mInfo[i] = new android.hardware.Camera.CameraInfo();
	            try{
	            	android.hardware.Camera.getCameraInfo(i, mInfo[i]);
	            } catch(Throwable e) {
	            }
			}
		}
	}

	public android.hardware.Camera getCameraDevice() {
		return mCameraDeviceRef.get();
	}

	private int mNumberOfCameras;
	private CameraInfo[] mInfo;

	public CameraInfo[] getCameraInfo() {
		return mInfo;
	}


	/**
	 * Does nothing if the camera is gone, and any exception from the device is dropped.
	 */
	public void autoFocus(final AutoFocusCallback cb){
		android.hardware.Camera mCameraDevice = mCameraDeviceRef.get();
		if(mCameraDevice == null){
			return;
		}
		try{
			mCameraDevice.autoFocus(cb);
		} catch(Exception ex){
		}
	}

	public void cancelAutoFocus(){
		VivaLog.i(TAG,"cancelAutoFocus");
		android.hardware.Camera mCameraDevice = mCameraDeviceRef.get();
		if(mCameraDevice == null){
			return;
		}
		try{
			mCameraDevice.cancelAutoFocus();
		} catch(Exception ex){
		}
	}

	public void setParameters(Parameters para) {
		// This is the only method that checks the reference itself for null. Failures are logged,
		// not thrown.
		if(para != null && mCameraDeviceRef != null){
			android.hardware.Camera mCameraDevice = mCameraDeviceRef.get();
			if(mCameraDevice == null){
				return;
			}
			try{
				mCameraDevice.setParameters(para);
			} catch(Exception ex){
				VivaLog.e(TAG,"Exception:" + ex.getMessage());
			}
		}
	}
	
	/**
	 * Returns null both when the camera is gone and when the device throws, so callers cannot tell
	 * those two cases apart.
	 */
	public Parameters getParameters() {
		android.hardware.Camera mCameraDevice = mCameraDeviceRef.get();
		if(mCameraDevice == null){
			return null;
		}
		Parameters p = null;
		try{
			p = mCameraDevice.getParameters();
		} catch(Exception ex){
		}
		return p;
	}

	public void setDisplayOrientation(int degree) {
		android.hardware.Camera mCameraDevice = mCameraDeviceRef.get();
		if(mCameraDevice == null){
			return;
		}
        // Unlike the other calls, this one is not wrapped in a try block, so device exceptions
        // reach the caller.
        mCameraDevice.setDisplayOrientation(degree);
	}

}
