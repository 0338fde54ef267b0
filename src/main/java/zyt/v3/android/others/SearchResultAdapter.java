/*
 * A RecyclerView adapter that also serves as a Material Dialogs MDAdapter. Items are appended
 * through add, and each row shows an optional icon and the item's text. A click passes three
 * things to the callback: the dialog stored by setDialog, the row position, and the item. The
 * stored dialog stays null until setDialog runs.
 */
package zyt.v3.android.others;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;

import java.util.ArrayList;
import java.util.List;

import zyt.v3.android.R;

/**
 * 搜索结果对话框的列表（MaterialDialog.Builder.adapter 使用）。
 * 实现 MDAdapter，对话框创建时把自己交给本列表，点击一项时回调对话框、位置与该项。
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ItemHolder>
        implements MDAdapter {

    /**
     * 点击回调
     */
    public interface Callback {
        void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item);
    }

    /**
     * Only grows; rows are appended and never removed.
     */
    private final List<MaterialSimpleListItem> items = new ArrayList<>();
    private final Callback callback;
    /**
     * Null until setDialog runs, and passed to the callback as is.
     */
    private MaterialDialog dialog = null;

    public SearchResultAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * 添加一项
     *
     * @param item
     */
    public void add(MaterialSimpleListItem item) {
        items.add(item);
        // Notifies only the new last row, e.g. the third add reports an insert at position 2.
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_result, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final MaterialSimpleListItem item = items.get(position);
        // The bound position is kept on the holder so that the click handler can look the item up
        // later.
        holder.position = position;
        if (item.getIcon() != null) {
            holder.imgIcon.setImageDrawable(item.getIcon());
            holder.imgIcon.setPadding(item.getIconPadding(), item.getIconPadding(),
                    item.getIconPadding(), item.getIconPadding());
            holder.imgIcon.setVisibility(View.VISIBLE);
        } else {
            holder.imgIcon.setVisibility(View.GONE);
        }
        holder.txtContent.setText(item.getContent());
        // A color of 0 leaves the row's current background unchanged.
        if (item.getBackgroundColor() != 0)
            holder.itemView.setBackgroundColor(item.getBackgroundColor());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView imgIcon;
        final TextView txtContent;
        /**
         * NO_POSITION, which is -1, until the holder is first bound.
         */
        int position = RecyclerView.NO_POSITION;

        ItemHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_icon);
            txtContent = itemView.findViewById(R.id.txt_content);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The range check skips clicks that arrive before binding or with a stale position,
            // and a null callback disables clicks.
            if (callback != null && position >= 0 && position < items.size())
                callback.onMaterialListItemSelected(dialog, position, items.get(position));
        }
    }
}
