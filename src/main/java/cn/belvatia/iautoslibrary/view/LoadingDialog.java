/*
 * Wraps a ProgressDialog created once with its message; showProgress and dismissProgress show and
 * hide that same dialog. The Context must be one that can show dialogs.
 */
package cn.belvatia.iautoslibrary.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 轻量级进度条: a progress dialog with the given message
 */
public class LoadingDialog {

	private ProgressDialog mProgressDialog;

	public LoadingDialog(Context context, String message) {
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(message);
	}

	public void showProgress() {
		mProgressDialog.show();
	}

	public void dismissProgress() {
		mProgressDialog.dismiss();
	}
}
