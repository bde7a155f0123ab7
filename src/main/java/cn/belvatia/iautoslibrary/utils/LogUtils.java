/*
 * Writes info logs under one fixed tag. Every call reads CommonDatas.appConfigModel, so that field
 * must be set before the first call.
 */
package cn.belvatia.iautoslibrary.utils;

import android.util.Log;

import cn.belvatia.iautoslibrary.CommonDatas;

/**
 * 日志, printed only when the config's IsLog is true
 */
public class LogUtils {

	private static final String TAG = "iautoslibrary";

	public static void i(String message) {
		if (CommonDatas.appConfigModel.getLog()) {
			Log.i(TAG, message);
		}
	}
}
