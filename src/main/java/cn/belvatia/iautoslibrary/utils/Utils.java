/*
 * Small Android helpers: throwing IllegalArgumentException, checking connectivity and showing
 * short toasts.
 */
package cn.belvatia.iautoslibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 通用工具
 */
public class Utils {

	public static void illegalArgument(String message) {
		throw new IllegalArgumentException(message);
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A missing active network gives null, which reads as offline instead of throwing.
		return info != null && info.isConnected();
	}

	public static void showToastShort(Context context, String message) {
		// Toast needs a thread with a looper, such as the main thread.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
