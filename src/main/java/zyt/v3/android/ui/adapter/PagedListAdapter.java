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
        dataList = new ArrayList<>(list);
    }

    /**
     * 追加列表数据（后续页）
     */
    public void addData(List<T> list) {
        dataList.addAll(list);
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
