/*
 * Lists vehicle groups, each row showing the group name and the online count over the total. Rows
 * come from PagedListAdapter's dataList. A tap sends the bound position to the listener.
 */
package zyt.v3.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zyt.v3.android.R;
import zyt.v3.android.pojo.GroupInfo;

/**
 * 车组列表：每行显示车组名称与“在线数/总数”
 */
public class MyGroupAdapter extends PagedListAdapter<GroupInfo, MyGroupAdapter.GroupViewHolder> {

    /**
     * 点击监听
     */
    public interface OnRecyclerViewListener {
        void onItemClick(int position);
    }

    private OnRecyclerViewListener onRecyclerViewListener = null;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        GroupInfo info = dataList.get(position);
        // Saved for onClick, so the listener gets an index into dataList.
        holder.position = position;
        holder.txtGroupName.setText(info.getGroupName());
        // For example, 3 online out of 10 shows "3/10".
        holder.txtGroupCount.setText(info.getOnlineCount() + "/" + info.getTotalCount());
    }

    class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView txtGroupName;
        final TextView txtGroupCount;
        /**
         * Holds NO_POSITION until bound, and taps before that are ignored.
         */
        int position = RecyclerView.NO_POSITION;

        GroupViewHolder(View itemView) {
            super(itemView);
            txtGroupName = itemView.findViewById(R.id.txt_group_name);
            txtGroupCount = itemView.findViewById(R.id.txt_group_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // 位置为本列表中的位置（不含外层包装的头尾）
            if (onRecyclerViewListener != null && position != RecyclerView.NO_POSITION)
                onRecyclerViewListener.onItemClick(position);
        }
    }
}
