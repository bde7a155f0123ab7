/*
 * Fetches all city restriction entries in one signed request and shows them as two lists: unique
 * provinces on the left and, after a province tap, that province's cities on the right. The
 * callback posts the raw JSON to mHandler, which parses it with Gson and fills areaList,
 * mAreaModels and the static city-to-content map. A city tap opens ResaonResultActivity with the
 * city, the selected province and that city's content.
 */
package cn.belvatia.iautoslibrary.tool.astrictstandard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.belvatia.iautoslibrary.CommonDatas;
import cn.belvatia.iautoslibrary.R;
import cn.belvatia.iautoslibrary.base.LibBaseActivity;
import cn.belvatia.iautoslibrary.base.LibBaseFragment;
import cn.belvatia.iautoslibrary.http.HttpUtils;
import cn.belvatia.iautoslibrary.http.RequestCallback;
import cn.belvatia.iautoslibrary.http.RequestParameter;
import cn.belvatia.iautoslibrary.model.AstrictStandardModel;
import cn.belvatia.iautoslibrary.utils.NetUtils;
import cn.belvatia.iautoslibrary.utils.Utils;
import cn.belvatia.iautoslibrary.view.LoadingDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReasonAreaFragment extends LibBaseFragment {

	/**
	 * Message code for a successful response, carrying the JSON string in obj.
	 */
	protected static final int LOADAREADATA = 1;
	private AreaLimitAdapter mAreaLimitAdapter;
	private AreaLimitAdapter mCityLimitAdapter;
	/**
	 * 所有省级数据
	 */
	private ArrayList<String> areaList;
	/**
	 * 所有城市数据
	 */
	private ArrayList<String> cityList;

	private ArrayList<AstrictStandardModel> mAreaModels;

	private boolean isOrder;

	/**
	 * 省级的list控件
	 */
	private ListView lv_area;
	private ListView lv_city;
	/** 保存所有城市信息以及限号政策 **/
	public static HashMap<String, String> countValues;
	/** 城市所对应的省份 **/
	public String area;

	/**
	 * 进度条
	 */
	private LoadingDialog mLoadingDialog;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// 加载布局
		View view = View.inflate(mActivity, R.layout.fragment_astrict_standard, null);
		// Both lists are handed to adapters by reference and later refilled in place.
		areaList = new ArrayList<>();
		cityList = new ArrayList<>();
		// A rebuilt view has new lists, so adapters holding the old ones are dropped.
		mAreaLimitAdapter = null;
		mCityLimitAdapter = null;

		lv_area = view.findViewById(R.id.lv_left);
		lv_city = view.findViewById(R.id.lv_right);
		mCitys = new HashMap<String, ArrayList<String>>();
		countValues = new HashMap<>();

		// 轻量级进度条
		mLoadingDialog = new LoadingDialog(mActivity, "正在加载中...");
		// 网络加载数据
		try {
			// loadData throws when the config has no app key. It is caught here so the view is
			// still returned, with empty lists, and the progress loadData showed is dismissed.
			loadData();
		} catch (Exception e) {
			e.printStackTrace();
			mLoadingDialog.dismissProgress();
		}

        // 选中省级条目
		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 清空城市列表
				cityList.clear();
				// 刷新省级的listView, 将选中的item 设置文字颜色
				mAreaLimitAdapter.setSelectItem(position);
				mAreaLimitAdapter.notifyDataSetChanged();
				// 遍历所有省级数据
				for (int i = 0; i < mAreaModels.size(); i++) {
					if (mAreaModels.get(i).province.equals(areaList.get(position))) {
						cityList.add(mAreaModels.get(i).city);
                    }
                }
				// 保存选中的省份
				area = areaList.get(position);

				lv_city.setVisibility(View.VISIBLE);

				// cityList is the same object the adapter already holds, so refilling it and
				// notifying is enough to show the new cities.
				if (mCityLimitAdapter == null) {
					mCityLimitAdapter = new AreaLimitAdapter(mActivity, cityList);
				} else {
					mCityLimitAdapter.notifyDataSetChanged();
				}
				lv_city.setAdapter(mCityLimitAdapter);
			}
		});
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 点击条目跳转界面
				Intent intent = new Intent(mActivity, ResaonResultActivity.class);
				intent.putExtra("city", cityList.get(position));
				intent.putExtra("province", area);

				// Content is looked up by city name alone, so two cities that share a name get
				// whichever entry was parsed last.
				intent.putExtra("content", countValues.get(cityList.get(position)));
				mActivity.startActivity(intent);
			}
		});

		return view;

	}

	/**
	 * Shows the progress dialog, then sends app_key, timestamp and their sign to the
	 * topic_entry_standard_search entry; the callback dismisses the dialog on success or error.
	 */
	public void loadData() throws Exception {
		if (mLoadingDialog != null) {
			mLoadingDialog.showProgress();
		}
		RequestCallback requestCallback = new RequestCallback() {
			public void onSuccess(final String content) {
				if (content != null) {
					Message msg = new Message();
					msg.what = LOADAREADATA;
					msg.obj = content;
					mHandler.sendMessage(msg);
				} else {
					// A null body only gets a toast, and the lists stay as they were.
					Utils.showToastShort(mActivity, getString(R.string.abnormal_server));
				}
				if (mLoadingDialog != null) {
					mLoadingDialog.dismissProgress();
				}
			}
			public void onError(String errorMessage) {
				Utils.showToastShort(mActivity, "error:" + errorMessage);
				if (mLoadingDialog != null) {
					mLoadingDialog.dismissProgress();
				}
			}
		};

		// Seconds, not milliseconds: 12345678 ms becomes 12345.
		long timestamp = System.currentTimeMillis() / 1000;
		HashMap<String, String> mapRequest = new HashMap<String, String>();
		if (!TextUtils.isEmpty(CommonDatas.appConfigModel.getAppKey())) {
			mapRequest.put("app_key", CommonDatas.appConfigModel.getAppKey());
			mapRequest.put("timestamp", String.valueOf(timestamp));
			// The sign covers the same two values that are sent as parameters; the map is used
			// only for signing.
			String sign = NetUtils.getEncryptionKey(mapRequest);

			ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
			params.add(new RequestParameter("app_key", CommonDatas.appConfigModel.getAppKey()));
			params.add(new RequestParameter("timestamp", String.valueOf(timestamp)));
			params.add(new RequestParameter("sign", sign));
			// HttpUtils prefixes TOOL_IP for this key. The cast requires the host activity to
			// extend LibBaseActivity.
			HttpUtils.getInstance().invoke((LibBaseActivity) mActivity, "topic_entry_standard_search", params, requestCallback);
		} else {
			throw new Exception("APP_KEY is null , Please check the configuration file");
		}
	}
	private Map<String, ArrayList<String>> mCitys;

	@Override
	public void setOnClick() {

	}

	/**
	 * Bound to the looper of the thread that creates the fragment, and handleMessage runs on that
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case LOADAREADATA:
					lv_area.setVisibility(View.VISIBLE);
					String json = (String) msg.obj;
					HashMap<String, String> mapValues = new HashMap<>();
					ArrayList<String> listValues = new ArrayList<>();
					if (json != null) {
						Gson gson = new Gson();


						// On malformed JSON a toast is shown and break skips building the lists.
						try {
							mAreaModels = gson.fromJson(json, new TypeToken<List<AstrictStandardModel>>() {
							}.getType());
						} catch (JsonSyntaxException e) {
							Utils.showToastShort(mActivity, getString(R.string.abnormal_server));
							break;
						}

						// areaList gets one raw province per entry here but is cleared below.
						// mapValues keeps the last province seen for each eprovince, and
						// countValues keeps the last content for each city.
						for (int i = 0; i < mAreaModels.size(); i++) {
							areaList.add(mAreaModels.get(i).province);
							listValues.add(mAreaModels.get(i).eprovince);
							mapValues.put(mAreaModels.get(i).eprovince, mAreaModels.get(i).province);
							countValues.put(mAreaModels.get(i).city, mAreaModels.get(i).content);
						}

						// 去重并按省份拼音排序
						Set<String> eSet = new LinkedHashSet<String>();
						// Example: eprovince values [b, a, b] for provinces [P2, P1, P2] become
						// [b, a] once the LinkedHashSet drops repeats, then [a, b] after sorting,
						// which gives areaList [P1, P2].
						eSet.addAll(listValues);
						listValues.clear();
						listValues.addAll(eSet);
						Collections.sort(listValues);
						areaList.clear();

						for (int i = 0; i < listValues.size(); i++) {
							areaList.add(mapValues.get(listValues.get(i)));
						}

						// The adapter is created on the first response for this view and reused
						// afterwards, since it holds the same areaList.
						if (mAreaLimitAdapter == null) {
							mAreaLimitAdapter = new AreaLimitAdapter(mActivity, areaList);
						} else {
							mAreaLimitAdapter.notifyDataSetChanged();
						}
						lv_area.setAdapter(mAreaLimitAdapter);
					}
					break;
			}
		};
	};
}
