/*
 * Caches findViewById results by id for one row view, so a child is searched only the first time
 * its id is asked for. A null result is cached but reads as a miss, so that id is searched again.
 * The cast to T is unchecked.
 */
package cn.belvatia.iautoslibrary.base.listviewadapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds one ListView row and the children found in it, so each is looked up once.
 */
public class ViewHolder
{
    private SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;

    public ViewHolder(View convertView)
    {
        mConvertView = convertView;
    }

    public <T extends View> T getView(int viewId)
    {
        View view = mViews.get(viewId);
        if (view == null)
        {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
