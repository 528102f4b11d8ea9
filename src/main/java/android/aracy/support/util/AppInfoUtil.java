/*
 * Reads two facts about the running app's own package from PackageManager: its version code and
 * one string from the application meta-data. Both methods look the package up by
 * context.getPackageName(). Failures are logged and turned into a default return value instead of
 * an exception.
 */
package android.aracy.support.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class AppInfoUtil {
	public static final String TAG="ToolsUtil";
	private AppInfoUtil(){
		throw new AssertionError("Util class");
	}
	/**
	 * Returns "" when the package lookup fails, so callers cannot tell that case from a real
	 * version code.
	 */
	public static String getVersionCode(Context context){
		try {
			PackageInfo info=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns null for null arguments, for a failed lookup, for a missing key, or for a value that
	 * Bundle.getString does not hold as a String.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		String value = null;
		try {
			// Without the GET_META_DATA flag metaData is null.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai!=null?ai.metaData:null;
			if (bundle != null) {
				value = bundle.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getMetaValue error"+e.getMessage());
		}
		return value;
	}
}
