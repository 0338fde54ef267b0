/*
 * Shows one row per vehicle, with its plate, a colored online or offline status and the last
 * receive time, taking each row from dataList by position. Each holder remembers the position it
 * was last bound to and handles clicks on its whole row itself, passing that position to the one
 * registered listener; while no listener is set, taps are ignored.
 */
package zyt.v3.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import zyt.v3.android.R;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.utils.DateUtils;
import zyt.v3.android.utils.ParamsUtils;

/**
 * 分组车辆列表：车牌、在线状态、最后接收时间
 */
public class VehicleListAdapter extends PagedListAdapter<VehicleInfo, VehicleListAdapter.VehicleViewHolder> {

    public interface OnRecyclerViewListener {
        void onItemClick(int position);
    }

    /**
     * Null until set; replacing it affects every existing holder at once, because holders read
     * this field at tap time.
     */
    private OnRecyclerViewListener onRecyclerViewListener = null;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_list, parent, false);
        return new VehicleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder holder, int position) {
        VehicleInfo info = dataList.get(position);
        // The position is kept at bind time because a wrapping adapter may shift the holder's own
        // adapter position.
        holder.position = position;
        holder.txtPlate.setText(info.getVehiclePlate());
        // Same rule as MapUtils: minutes since the last report below the offline time is online.
        Context context = holder.itemView.getContext();
        // getIsOnline is compared as a number of minutes against the offline threshold from
        // ParamsUtils; with a threshold of 10, a value of 3 shows online and 10 shows offline,
        // since equality counts as offline.
        if (info.getIsOnline() < ParamsUtils.getOfflineTime(context)) {
            holder.txtStatus.setText("在线");
            holder.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.status_online));
        } else {
            holder.txtStatus.setText("离线");
            holder.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.status_offline));
        }
        holder.txtRecvTime.setText(DateUtils.formatDate(info.getRecvTime()));
    }

    class VehicleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtPlate;
        TextView txtStatus;
        TextView txtRecvTime;
        int position;

        VehicleViewHolder(View itemView) {
            super(itemView);
            txtPlate = itemView.findViewById(R.id.txt_plate);
            txtStatus = itemView.findViewById(R.id.txt_status);
            txtRecvTime = itemView.findViewById(R.id.txt_recvtime);
            // The holder is its own click listener, so one listener per row is set here and is not
            // replaced on rebind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewListener != null)
                onRecyclerViewListener.onItemClick(position);
        }
    }
}
