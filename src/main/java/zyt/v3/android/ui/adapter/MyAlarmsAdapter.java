/*
 * Lists alarms, each row showing the plate, the formatted alarm time and the content. Rows come
 * from PagedListAdapter's dataList. The canDo flag, fixed when the adapter is built, decides
 * whether each row shows the handle button. A button press sends the bound position to the
 * listener.
 */
package zyt.v3.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zyt.v3.android.R;
import zyt.v3.android.pojo.AlarmInfoPojo;
import zyt.v3.android.utils.DateUtils;

/**
 * 我的报警列表：车牌、报警时间、报警内容；未处理的报警带“处理”按钮
 */
public class MyAlarmsAdapter extends PagedListAdapter<AlarmInfoPojo, MyAlarmsAdapter.AlarmViewHolder> {

    public interface OnRecyclerViewListener {
        void onDoClick(int position);
    }

    private OnRecyclerViewListener onRecyclerViewListener = null;
    /**
     * Applies to every row of this adapter; it cannot change after construction.
     */
    private boolean canDo = false;

    /**
     * @param canDo true 时每行显示“处理”按钮（未处理标签页）
     */
    public MyAlarmsAdapter(boolean canDo) {
        this.canDo = canDo;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_alarms, parent, false);
        return new AlarmViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlarmViewHolder holder, int position) {
        AlarmInfoPojo info = dataList.get(position);
        // The position is kept at bind time because a wrapping adapter may shift the holder's own
        // adapter position.
        holder.position = position;
        holder.txtPlate.setText(info.getVehiclePlate());
        // The raw alarm time goes through DateUtils for display.
        holder.txtAlarmTime.setText(DateUtils.formatDate(info.getAlarmTime()));
        holder.txtContent.setText(info.getAlarmContent());
        // Set on every bind, so a recycled holder always matches this adapter's canDo.
        holder.btnDo.setVisibility(canDo ? View.VISIBLE : View.GONE);
    }

    class AlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtPlate;
        TextView txtAlarmTime;
        TextView txtContent;
        Button btnDo;
        int position;

        AlarmViewHolder(View itemView) {
            super(itemView);
            txtPlate = itemView.findViewById(R.id.txt_plate);
            txtAlarmTime = itemView.findViewById(R.id.txt_alarmtime);
            txtContent = itemView.findViewById(R.id.txt_content);
            btnDo = itemView.findViewById(R.id.btn_do);
            // Only the button is clickable; tapping the rest of the row does nothing.
            btnDo.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, the press is ignored.
            if (onRecyclerViewListener != null)
                onRecyclerViewListener.onDoClick(position);
        }
    }
}
