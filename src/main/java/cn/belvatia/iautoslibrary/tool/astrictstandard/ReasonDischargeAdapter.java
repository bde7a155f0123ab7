/*
 * Shows a list of strings in item_astrict_standard_2 rows. The row at selectItem gets the theme
 * colour, the rest get semi-transparent black, and the divider under the last row is hidden. The
 * list is held by reference, so callers update it in place and notify.
 */
package cn.belvatia.iautoslibrary.tool.astrictstandard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatia.iautoslibrary.R;

import java.util.ArrayList;

/**
 * 排放适配器
 */

public class ReasonDischargeAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 适配器中的数据
	 */
	private ArrayList<String> mDatas;

	private int selectItem = -1;

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	/**
	 * Takes the data first and the context second, the reverse of AreaLimitAdapter.
	 */
	public ReasonDischargeAdapter(ArrayList<String> datas, Context context) {
		this.mDatas = datas;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder mListViewHolder;
		if (convertView == null) {
			mListViewHolder = new ListViewHolder();
			convertView = View.inflate(mContext, R.layout.item_astrict_standard_2, null);
			mListViewHolder.tv_itemcartie = convertView.findViewById(R.id.tv_itemcartie);
			mListViewHolder.iv_line = convertView.findViewById(R.id.iv_line);
			convertView.setTag(mListViewHolder);
		} else {
			mListViewHolder = (ListViewHolder) convertView.getTag();
		}
		// 最后一项隐藏线
		if (position == mDatas.size() - 1) {
			mListViewHolder.iv_line.setVisibility(View.INVISIBLE);
		} else {
			mListViewHolder.iv_line.setVisibility(View.VISIBLE);
		}
		// The default of -1 highlights no row, and setSelectItem shows only after a redraw.
		if (position == selectItem) {
			mListViewHolder.tv_itemcartie.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));
		} else {
			mListViewHolder.tv_itemcartie.setTextColor(Color.parseColor("#77000000"));
		}
		mListViewHolder.tv_itemcartie.setText(mDatas.get(position));
		return convertView;
	}

	class ListViewHolder {

		/**
		 * 排放指标的文字
		 */
		private TextView tv_itemcartie;
		/**
		 * 分割线
		 */
		private ImageView iv_line;

	}
}
