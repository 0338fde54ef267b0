/*
 * Fills the main menu grid with function tiles, each showing an icon, a name and a badge. bindData
 * swaps the list, and the caller must then call notifyDataSetChanged. A tap sends the tile's bound
 * position to the listener.
 */
package zyt.v3.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zyt.v3.android.R;
import zyt.v3.android.pojo.FuncInfo;

/**
 * 主菜单九宫格：每格显示图标、名称与角标。
 * 角标：数量大于 0 时显示数量，为 -1 时只显示“!”标记，为 0 时不显示。
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.FuncViewHolder> {

    /**
     * 点击监听
     */
    public interface OnRecyclerViewListener {
        void onItemClick(int position);
    }

    /**
     * Used to inflate the tile layout.
     */
    private final Context context;
    private List<FuncInfo> dataList;
    private OnRecyclerViewListener onRecyclerViewListener = null;

    public MainAdapter(Context context, List<FuncInfo> dataList) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        this.dataList = dataList == null ? new ArrayList<FuncInfo>() : dataList;
    }

    /**
     * 更新功能项（之后由调用方 notifyDataSetChanged）
     *
     * @param dataList
     */
    public void bindData(List<FuncInfo> dataList) {
        // Swaps only the reference and does not refresh the grid.
        this.dataList = dataList == null ? new ArrayList<FuncInfo>() : dataList;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public FuncViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main, parent, false);
        return new FuncViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FuncViewHolder holder, int position) {
        FuncInfo info = dataList.get(position);
        holder.position = position;
        holder.imgIcon.setImageResource(info.getIcon());
        holder.txtName.setText(info.getName());
        int count = info.getCount();
        if (count > 0) {
            // Counts above 99 are capped, so 150 shows "99+" and 42 shows "42".
            holder.txtCount.setText(count > 99 ? "99+" : String.valueOf(count));
            holder.txtCount.setVisibility(View.VISIBLE);
        } else if (count == -1) {
            holder.txtCount.setText("!");
            holder.txtCount.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared so a recycled holder does not keep an old badge; any other
            // value, such as -2, also hides the badge.
            holder.txtCount.setText("");
            holder.txtCount.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class FuncViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView imgIcon;
        final TextView txtName;
        final TextView txtCount;
        /**
         * Holds NO_POSITION until the first bind, and onClick ignores taps in that state.
         */
        int position = RecyclerView.NO_POSITION;

        FuncViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_icon);
            txtName = itemView.findViewById(R.id.txt_name);
            txtCount = itemView.findViewById(R.id.txt_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewListener != null && position != RecyclerView.NO_POSITION)
                onRecyclerViewListener.onItemClick(position);
        }
    }
}
