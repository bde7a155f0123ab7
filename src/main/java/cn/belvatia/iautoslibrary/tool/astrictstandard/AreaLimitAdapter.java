/*
 * Shows a list of names with one TextView per row. The row at selectItem gets the theme colour and
 * every other row gets semi-transparent black. The list is held by reference, so callers change it
 * in place and call notifyDataSetChanged. flag picks one of two row layouts.
 */
package cn.belvatia.iautoslibrary.tool.astrictstandard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvatia.iautoslibrary.R;

import java.util.ArrayList;

/**
 * 省级,市级适配器
 */

public class AreaLimitAdapter extends BaseAdapter {

    private boolean flag;
    private Context mContext;                    // 上下文
    private ArrayList<String> mAreas;

    /**
     * 选中的条目
     */
    private int selectItem = - 1;
    
    /**
     * Takes effect only on the next redraw, such as after notifyDataSetChanged; -1 highlights
     * nothing.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    /**
     * 构造方法
     * @param context
     * @param areas
     */
    public AreaLimitAdapter(Context context, ArrayList<String> areas) {
        // Leaves flag false, so rows use item_astrict_standard_2.
        this.mContext = context;
        this.mAreas = areas;
    }
    
    public AreaLimitAdapter(Context context, ArrayList<String> areas,boolean flag) {
    	this.mContext = context;
    	this.mAreas = areas;
    	this.flag = flag;
    }
    
    @Override
    public int getCount() {
        return mAreas.size();
    }

    @Override
    public Object getItem(int position) {
        return mAreas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is chosen only when a row is first inflated; recycled rows keep theirs.
            if(flag){
            	convertView = View.inflate(mContext, R.layout.item_astrict_standard, null);
            }else{
            	convertView = View.inflate(mContext, R.layout.item_astrict_standard_2, null);
            }
            
            holder.tv_itemcartie = convertView.findViewById(R.id.tv_itemcartie);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Colour is set on every bind because a recycled row still carries the colour of its
        // previous position.
        if (position == selectItem) {
            holder.tv_itemcartie.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));
        } else {
            holder.tv_itemcartie.setTextColor(Color.parseColor("#77000000"));
        }
        holder.tv_itemcartie.setText(mAreas.get(position));
        return convertView;
    }
    
    class ViewHolder {

        private TextView tv_itemcartie;//地区名称
    }
}
