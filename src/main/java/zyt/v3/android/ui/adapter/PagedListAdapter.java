/*
 * Keeps the rows of a paged list. Page 1 replaces the rows, and later pages are appended.
 * Subclasses read dataList when binding, and callers must refresh the view after each page.
 */
package zyt.v3.android.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的适配器：第1页替换数据，后续页追加
 */
public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> dataList = new ArrayList<>();

    /**
     * 替换列表数据（第1页）
     */
    public void bindData(List<T> list) {
        // Copies the rows, so later changes to the caller's list do not reach the adapter.
        dataList = new ArrayList<>(list);
    }

    /**
     * 追加列表数据（后续页）
     */
    public void addData(List<T> list) {
        dataList.addAll(list);
    }

    /**
     * 显示一页数据：第1页替换列表（空的第1页清空列表），后续页追加
     *
     * @return 这一页是否有数据
     */
    public boolean showPage(int pageIndex, List<T> rows) {
        if (pageIndex == 1)
            bindData(rows);
        else
            addData(rows);
        // An empty page of any index returns false; an empty page 1 also clears the list.
        return rows.size() > 0;
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
