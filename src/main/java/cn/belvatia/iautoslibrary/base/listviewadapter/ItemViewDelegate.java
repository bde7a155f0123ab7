/*
 * Contract for one row type: its layout id, an item match test, and binding.
 */
package cn.belvatia.iautoslibrary.base.listviewadapter;

public  interface ItemViewDelegate<T>
{
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
