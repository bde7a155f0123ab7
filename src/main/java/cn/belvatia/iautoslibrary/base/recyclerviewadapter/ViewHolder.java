/*
 * RecyclerView holder that caches lookups on itemView by id. The first getView for an id searches
 * the row and later calls return the cached child. The cast to T is unchecked, so a wrong type
 * fails where the result is used.
 */
package cn.belvatia.iautoslibrary.base.recyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Holds one RecyclerView row and the children found in it, so each is looked up once.
 */
public class ViewHolder extends RecyclerView.ViewHolder
{
    private SparseArray<View> mViews = new SparseArray<View>();

    public ViewHolder(View itemView)
    {
        super(itemView);
    }

    public <T extends View> T getView(int viewId)
    {
        View view = mViews.get(viewId);
        if (view == null)
        {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
