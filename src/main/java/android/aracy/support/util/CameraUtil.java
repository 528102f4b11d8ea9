/*
 * Static helpers over the legacy android.hardware.Camera API that check which cameras exist, open
 * one by index or by facing, and read its facing and orientation. Facing lookups go through
 * findCameraIdByFacing, which returns the first matching index or -1. The open methods return null
 * instead of calling Camera.open when no suitable camera exists.
 */
package android.aracy.support.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Build;

/**
 * 相机工具类
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CameraUtil {

	/**
	 * 设备是否有摄像头
	 */
	public static boolean hasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	/**
	 * 是否有前置摄像头
	 */
	public static boolean hasFrontCamera() {
		return findCameraIdByFacing(CameraInfo.CAMERA_FACING_FRONT) != -1;
	}

	/**
	 * 是否有后置摄像头
	 */
	public static boolean hasBackCamera() {
		return findCameraIdByFacing(CameraInfo.CAMERA_FACING_BACK) != -1;
	}

	/**
	 * 摄像头数量
	 */
	public static int getCameraCount() {
		return Camera.getNumberOfCameras();
	}

	/**
	 * 按相机ID打开摄像头
	 */
	public static Camera openCamera(int cameraId) {
		return getCameraCount() > cameraId ? Camera.open(cameraId) : null;
	}

	/**
	 * 打开默认摄像头
	 */
	public static Camera openDefaultCamera() {
		return getCameraCount() > 0 ? Camera.open(0) : null;
	}

	/**
	 * 打开前置摄像头
	 */
	public static Camera openFrontCamera() {
		// Scans the camera list twice: once in hasFrontCamera and again to get the index to open.
		return hasFrontCamera() ? Camera
				.open(findCameraIdByFacing(CameraInfo.CAMERA_FACING_FRONT))
				: null;
	}

	/**
	 * 打开后置摄像头
	 */
	public static Camera openBackCamera() {
		return hasBackCamera() ? Camera
				.open(findCameraIdByFacing(CameraInfo.CAMERA_FACING_BACK))
				: null;
	}

	/**
	 * 获取相机信息
	 */
	public static CameraData getCameraInfo(int cameraId) {
		CameraData cameraData = null;
		// For an id at or beyond the camera count no info is read and null is returned.
		if (Camera.getNumberOfCameras() > cameraId) {
			CameraInfo cameraInfo = new CameraInfo();
			Camera.getCameraInfo(cameraId, cameraInfo);
			cameraData = new CameraData();
			cameraData.facing = cameraInfo.facing;
			cameraData.orientation = cameraInfo.orientation;
		}
		return cameraData;
	}

	/**
	 * 根据facing寻找相机id
	 */
	public static int findCameraIdByFacing(int facing) {
		int cameraId = -1;
		int cameraCount = Camera.getNumberOfCameras();
		// One CameraInfo is reused and overwritten by each getCameraInfo call. The loop stops at
		// the first match, so when several cameras share a facing, the lowest index wins.
		CameraInfo cameraInfo = new CameraInfo();
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == facing) {
				cameraId = i;
				break;
			}
		}
		return cameraId;
	}

	/**
	 * 相机基本信息
	 * 
	 * @see CameraInfo
	 */
	public static class CameraData {
		/**
		 * Holds a CameraInfo.CAMERA_FACING_* value; orientation is copied unchanged from
		 * CameraInfo.orientation.
		 */
		public int facing;
		public int orientation;
	}
}
