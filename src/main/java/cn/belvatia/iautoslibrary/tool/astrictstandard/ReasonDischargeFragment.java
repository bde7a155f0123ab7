/*
 * Lets the user pick an emission standard, then a province, then a city, and opens
 * ResaonResultActivity with the text the server gave for that city. Clicking a standard shows the
 * loading dialog, hides the city list and calls loadData. loadData signs and sends the request,
 * and its callback fills mapForDataJson (province to cities) and countValues (city to content).
 * The province and city clicks only read these maps and the province field, so they depend on a
 * load having finished and, for the city click, on a province having been chosen.
 */
package cn.belvatia.iautoslibrary.tool.astrictstandard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.belvatia.iautoslibrary.CommonDatas;
import cn.belvatia.iautoslibrary.R;
import cn.belvatia.iautoslibrary.base.LibBaseActivity;
import cn.belvatia.iautoslibrary.base.LibBaseFragment;
import cn.belvatia.iautoslibrary.http.HttpUtils;
import cn.belvatia.iautoslibrary.http.RequestCallback;
import cn.belvatia.iautoslibrary.http.RequestParameter;
import cn.belvatia.iautoslibrary.utils.NetUtils;
import cn.belvatia.iautoslibrary.utils.Utils;
import cn.belvatia.iautoslibrary.view.LoadingDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排放标准查询fragment
 */
public class ReasonDischargeFragment extends LibBaseFragment {
	private ListView lv_discharge, lv_area, lv_city;
	private ReasonDischargeAdapter mReasonDischargeAdapter,
			mAreaAdapter, mCityAdapter;
	private ArrayList<String> dischargeData, areaData, cityData;
	/**
	 * Maps a city name to its content text, and is static, so every instance shares it; it is
	 * replaced in initView but not cleared between loads, so each response only overwrites the
	 * cities it names.
	 */
	public static HashMap<String, String> countValues;
	/**
	 * Province to city names, rebuilt on each successful load; the province list takes its order
	 * from this map's key order.
	 */
	Map<String, ArrayList<String>> mapForDataJson = null;
	private LoadingDialog mLoadingDialog;
	

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(mActivity, R.layout.fragment_reason_discharge,
				null);
		lv_discharge = view.findViewById(R.id.lv_discharge);
		lv_area = view.findViewById(R.id.lv_area);
		lv_city = view.findViewById(R.id.lv_city);
		// 初始化集合
		dischargeData = new ArrayList<String>();
		areaData = new ArrayList<String>();
		cityData = new ArrayList<String>();
		// 准备数据
		dischargeData.add("国Ⅱ");
		dischargeData.add("国Ⅲ");
		dischargeData.add("国Ⅳ");
		dischargeData.add("京Ⅴ");

		mLoadingDialog = new LoadingDialog(mActivity, "正在加载中...");
		mapForDataJson = new HashMap<String, ArrayList<String>>();
		countValues = new HashMap<String, String>();
		// A rebuilt view has new lists and ListViews, so adapters made for the old ones are dropped.
		mReasonDischargeAdapter = null;
		mAreaAdapter = null;
		mCityAdapter = null;

		if (mReasonDischargeAdapter == null) {
			mReasonDischargeAdapter = new ReasonDischargeAdapter(
					dischargeData, mActivity);
			lv_discharge.setAdapter(mReasonDischargeAdapter);
		} else {
			mReasonDischargeAdapter.notifyDataSetChanged();
		}

		setListeners();

		return view;
	}

	private void setListeners() {
		lv_discharge.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the clicked row as selected so the adapter can redraw it.
				mReasonDischargeAdapter.setSelectItem(position);
				mReasonDischargeAdapter.notifyDataSetChanged();

				mLoadingDialog.showProgress();
				// The city list from the previous standard is hidden until a province of the new
				// result is clicked.
				lv_city.setVisibility(View.GONE);
				loadData(position);
			}
		});

		// 注册区域选择点击事件
		lv_area.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Kept in a field so the later city click can pass the province along with the
				// city.
				province = areaData.get(position);
				mAreaAdapter.setSelectItem(position);
				mAreaAdapter.notifyDataSetChanged();
				// cityData is cleared and refilled in place because mCityAdapter, once made, keeps
				// pointing at this same list.
				cityData.clear();

				// The stored list is printed with toString and parsed back with Gson, so newData
				// is a separate list; the loop then drops repeats and keeps first-seen order, e.g.
				// [A, B, A] becomes [A, B].
				String data = mapForDataJson.get(
						areaData.get(position)).toString();
				Gson gson = new Gson();
				ArrayList<String> newData = gson.fromJson(data,
						new TypeToken<List<String>>() {
						}.getType());
				Iterator<String> newDataIterator = newData.iterator();
				while (newDataIterator.hasNext()) {
					String next = newDataIterator.next();
					if (!cityData.contains(next)) {
						cityData.add(next);
					}
				}

				// Only the first province click creates and attaches the adapter; later clicks
				// just refresh it.
				if (mCityAdapter == null) {
					mCityAdapter = new ReasonDischargeAdapter(
							cityData, mActivity);
					lv_city.setAdapter(mCityAdapter);
				} else {
					mCityAdapter.notifyDataSetChanged();
				}

				lv_city.setVisibility(View.VISIBLE);
			}
		});

		// 设置城市选择点击事件
		lv_city.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity,
						ResaonResultActivity.class);
				intent.putExtra("city", cityData.get(position));
				intent.putExtra("province", province);
				// Looked up by city name alone, so two provinces with a city of the same name
				// share whichever content was stored last.
				intent.putExtra("content",
						countValues.get(cityData.get(position)));
				mActivity.startActivity(intent);
			}
		});
	}

	private String province = null;

	private void loadData(int position) {
		HashMap<String, String> mapRequest = new HashMap<String, String>();
		// Seconds rather than milliseconds, e.g. 1700000000123 ms becomes 1700000000; the same
		// value goes into the signed map and the sent parameters.
		long time = System.currentTimeMillis() / 1000;
		String standard = null;
		ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
		if (!TextUtils.isEmpty(CommonDatas.appConfigModel.getAppKey())) {
			mapRequest.put("app_key", CommonDatas.appConfigModel.getAppKey());
		} else {
			Utils.illegalArgument("app_key is null");
		}
		mapRequest.put("timestamp", String.valueOf(time));
		// dischargeData holds four labels, so position is 0 to 3 and maps to standard 2 to 5 in
		// list order.
		switch (position) {
		case 0:
			mapRequest.put("standard", "2");
			standard = "2";
			break;
		case 1:
			mapRequest.put("standard", "3");
			standard = "3";
			break;
		case 2:
			mapRequest.put("standard", "4");
			standard = "4";
			break;
		case 3:
			mapRequest.put("standard", "5");
			standard = "5";
			break;

		}

		// The signed map must hold the same parameters that are sent, apart from sign. A parameter
		// added to params but not to mapRequest is left out of the signature.
		String sign = null;
		// If signing throws, none of the parameters are added and the request is still sent with
		// an empty list.
		try {
			sign = NetUtils.getEncryptionKey(mapRequest);
			params.add(new RequestParameter("app_key",
					CommonDatas.appConfigModel.getAppKey()));
			params.add(new RequestParameter("timestamp", String.valueOf(time)));
			params.add(new RequestParameter("standard", standard));
			params.add(new RequestParameter("sign", sign));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		RequestCallback requestCallback = new RequestCallback() {

			@Override
			public void onSuccess(String t) {
				// Both are cleared before parsing, so a response that fails to parse leaves the
				// province list empty.
				areaData.clear();
				mapForDataJson.clear();
				try {
					JSONArray jsonArray = new JSONArray(t);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String province = jsonObject.getString("province");
						ArrayList<String> cityNames = null;
						// Rows are grouped by province, e.g. (P1, C1), (P1, C2), (P2, C3) gives P1
						// to [C1, C2] and P2 to [C3].
						if (mapForDataJson.containsKey(province)) {
							cityNames = mapForDataJson.get(province);
						} else {
							cityNames = new ArrayList<String>();
							mapForDataJson.put(province, cityNames);
						}
						cityNames.add(jsonObject.getString("city"));
						countValues.put(jsonObject.getString("city"),
								jsonObject.getString("content"));
					}
					Iterator<String> areaIterator = mapForDataJson.keySet()
							.iterator();
					while (areaIterator.hasNext()) {
						String next = areaIterator.next();
						areaData.add(next);
					}
					// areaData is the same list object on every load, so the adapter made on the
					// first success only needs a refresh afterwards.
					if (mAreaAdapter == null) {
						mAreaAdapter = new ReasonDischargeAdapter(areaData,
								mActivity);
						lv_area.setAdapter(mAreaAdapter);
					} else {
						mAreaAdapter.notifyDataSetChanged();
					}

					lv_area.setVisibility(View.VISIBLE);
					mLoadingDialog.dismissProgress();
				} catch (JSONException e) {
					e.printStackTrace();
					// The province list was cleared above and is shown empty.
					if (mAreaAdapter != null) {
						mAreaAdapter.notifyDataSetChanged();
					}
					Utils.showToastShort(mActivity, getString(R.string.abnormal_server));
					mLoadingDialog.dismissProgress();
				}

			}

			@Override
			public void onError(String e) {
				Utils.showToastShort(mActivity, "请求失败" + e);
				mLoadingDialog.dismissProgress();
			}

		};
		// The cast needs the host activity to be a LibBaseActivity.
		HttpUtils.getInstance().invoke((LibBaseActivity) mActivity,
				"topic_entry_standard_search", params, requestCallback);
	}

	@Override
	public void setOnClick() {

	}
}
