/*
 * Shows one city's result: a "province-city" heading and the content text, both read from intent
 * extras, plus a button that starts a phone call to a fixed number. loadData and setOnClick use
 * views looked up in initViews, so they need that method to run first.
 */
package cn.belvatia.iautoslibrary.tool.astrictstandard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.belvatia.iautoslibrary.R;
import cn.belvatia.iautoslibrary.base.LibBaseActivity;

/**
 * Shows the result for one city, using the extras city, province and content sent by
 * ReasonAreaFragment and ReasonDischargeFragment.
 */
public class ResaonResultActivity extends LibBaseActivity {

	private TextView tv_content, tv_explain;
	private Button btn_call;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_resaon_result);
		tv_content = findViewById(R.id.tv_content);
		tv_explain = findViewById(R.id.tv_explain);
		btn_call = findViewById(R.id.btn_call);
	}

	@Override
	protected void loadData() {
		String city = getIntent().getStringExtra("city");
		String province = getIntent().getStringExtra("province");
		String content = getIntent().getStringExtra("content");
		// A missing extra appears as the word "null" here, since string concatenation turns a null
		// reference into that text.
		tv_content.setText(province + "-" + city);
		tv_explain.setText(content);

	}

	@Override
	protected void setOnClick() {
		btn_call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// ACTION_CALL places the call without showing the dialer first and needs the
				// CALL_PHONE permission.
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:4001234567"));
				startActivity(intent);
			}
		});
	}

}
