/*
 * Lists vehicles for alarm setup, each row showing the plate and the guard radius. Rows come from
 * the paged dataList kept by PagedListAdapter. The position saved at bind time is what the
 * listener gets when the row or its cancel button is clicked.
 */
package zyt.v3.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zyt.v3.android.R;
import zyt.v3.android.pojo.VehicleInfo;

/**
 * 报警设置的车辆列表：车牌、设防半径；已设防的车辆带“取消”按钮
 */
public class AlarmVehicleAdapter extends PagedListAdapter<VehicleInfo, AlarmVehicleAdapter.AlarmVehicleViewHolder> {

    public interface OnRecyclerViewListener {
        void onVehicleClick(int position);

        void onCancelClick(int position);
    }

    /**
     * While null, clicks are ignored.
     */
    private OnRecyclerViewListener onRecyclerViewListener = null;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public AlarmVehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_vehicle, parent, false);
        return new AlarmVehicleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlarmVehicleViewHolder holder, int position) {
        VehicleInfo info = dataList.get(position);
        // Saved for onClick; it is the index into dataList.
        holder.position = position;
        holder.txtPlate.setText(info.getVehiclePlate());
        // A radius of 0 means no alarm is set, so there is nothing to cancel.
        if (info.getSituradius() > 0) {
            // For example, a radius of 500 shows as "设防半径 500米".
            holder.txtRadius.setText("设防半径 " + info.getSituradius() + "米");
            holder.btnCancel.setVisibility(View.VISIBLE);
        } else {
            // A negative radius also falls here and hides the cancel button.
            holder.txtRadius.setText("设防半径 未设置");
            holder.btnCancel.setVisibility(View.GONE);
        }
    }

    class AlarmVehicleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtPlate;
        TextView txtRadius;
        Button btnCancel;
        int position;

        AlarmVehicleViewHolder(View itemView) {
            super(itemView);
            txtPlate = itemView.findViewById(R.id.txt_plate);
            txtRadius = itemView.findViewById(R.id.txt_radius);
            btnCancel = itemView.findViewById(R.id.btn_cancel);
            itemView.setOnClickListener(this);
            // The row and the button share one handler, and onClick tells them apart by the
            // clicked view.
            btnCancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewListener == null)
                return;
            if (v.equals(btnCancel))
                onRecyclerViewListener.onCancelClick(position);
            else
                onRecyclerViewListener.onVehicleClick(position);
        }
    }
}
