/*
 * Row-type contract: layout id, whether an item at a position matches, and binding.
 */
package cn.belvatia.iautoslibrary.base.recyclerviewadapter;

public interface ItemViewDelegate<T>
{

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

}
