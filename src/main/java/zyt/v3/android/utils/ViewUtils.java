/*
 * Builds the app's MaterialDialog prompts and small inflated views for vehicles, plates and replay
 * markers. Each input dialog is built first, then its positive button gets a new click listener;
 * the dialog stays open on bad input and closes only through an explicit dismiss once the value
 * passes its check. Accepted values go out either through an AlarmApi or AppApi call, or as a
 * message to the caller's Handler. The search-result lists also send the chosen vehicle id to that
 * Handler. The view builders inflate a layout with no parent and fill its text or image.
 */
package zyt.v3.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;

import java.util.List;

import zyt.v3.android.R;
import zyt.v3.android.helper.MsgHelper;
import zyt.v3.android.others.SearchResultAdapter;
import zyt.v3.android.pojo.SearchPojo;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.v3.api.AlarmApi;
import zyt.v3.android.v3.api.AppApi;

public class ViewUtils {

	/**
	 * Asks for a radius prefilled with the current value. Once the radius is at least 100, it is
	 * passed with the handler to AlarmApi.setAlarmInfo for vehicleId.
	 */
	public static void getAlarmByYdsf(final Context context, String radius, final Handler handler, final String vehicleId) {
		MaterialDialog dialog = new MaterialDialog.Builder(context)
				.title(R.string.carinfo_alarm_ydsf)
				.customView(R.layout.view_alarm_ydsf, true)
				.positiveText(R.string.btn_enter)
				.negativeText(R.string.btn_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						dialog.dismiss();
					}
				}).build();

		// Setting the listener directly on the button replaces the dialog's own click handling,
		// which is why the branches below call dismiss themselves.
		MDButton btnEnter = dialog.getActionButton(DialogAction.POSITIVE);
		final EditText txt = dialog.getCustomView().findViewById(R.id.txt);
		txt.setText(radius);
		
		btnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null handler the confirm button does nothing and the dialog stays open.
				if (handler != null) {
					if (StringUtils.isNullOrEmpty(txt.getText().toString())) {
						MsgHelper.showToast(context, "请填写设防半径"); 
					} else {
						// Non-numeric text parses to 0 and so gets the below-100 message. "80" is
						// refused, while "0150" passes and is sent as "150".
						int distance = StringUtils.parseInt(txt.getText().toString());
						if (distance < 100) {
							MsgHelper.showToast(context, "设防半径不能低于100");
						} else {
							dialog.dismiss();
							AlarmApi.setAlarmInfo(context, handler, vehicleId, distance + "");
						}
					}
				}
			}
		});
		
		dialog.show();
	}

	public static View getCarInfo(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null parent gives a detached view, which the caller must attach.
		return inflater.inflate(R.layout.view_map_carinfo, null);
	}

	/**
	 * Plate, receive time and group name fill the three fields; the status field shows the group
	 * name.
	 */
	public static View getVehicleInfoByMonitor(Context context, VehicleInfo info) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_myfavs_carinfo, null);

		TextView txtPlate = view.findViewById(R.id.txt_plate);
		TextView txtRecvTime = view.findViewById(R.id.txt_recvtime);
		TextView txtStatus = view.findViewById(R.id.txt_status);

		txtPlate.setText(info.getVehiclePlate());
		txtRecvTime.setText(info.getRecvTime());
		txtStatus.setText(info.getGroupName());

		return view;
	}

	/**
	 * Fills the same layout and fields as getVehicleInfoByMonitor.
	 */
	public static View getVehicleInfoByFavs(Context context, VehicleInfo info) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_myfavs_carinfo, null);

		TextView txtPlate = view.findViewById(R.id.txt_plate);
		TextView txtRecvTime = view.findViewById(R.id.txt_recvtime);
		TextView txtStatus = view.findViewById(R.id.txt_status);

		txtPlate.setText(info.getVehiclePlate());
		txtRecvTime.setText(info.getRecvTime());
		txtStatus.setText(info.getGroupName());

		return view;
	}

	public static View getPlateView(Context context, String plate, int status) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_plate, null);

		LinearLayout linearLayout = view.findViewById(R.id.plate_bg);
		TextView txtPlate = view.findViewById(R.id.txt_plate);

		// Only status 0 selects the online background. Every other value, including negative ones,
		// shows the offline one.
		if (status == 0) {
			linearLayout.setBackgroundResource(R.mipmap.icon_plate_online);
		} else {
			linearLayout.setBackgroundResource(R.mipmap.icon_plate_offline);
		}
		txtPlate.setText(plate);

		return view;
	}

	public static void getPageSizeView(final Context context, final Handler handler, String value) {
		MaterialDialog dialog = new MaterialDialog.Builder(context)
				.title(R.string.setting_params_pagesize)
				.customView(R.layout.view_setting_pagesize, true)
				.positiveText(R.string.btn_enter)
				.negativeText(R.string.btn_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						dialog.dismiss();
					}
				}).build();

		MDButton btnEnter = dialog.getActionButton(DialogAction.POSITIVE);
		final EditText txt = dialog.getCustomView().findViewById(R.id.txt);
		txt.setText(value);
		
		btnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					if (StringUtils.isNullOrEmpty(txt.getText().toString())) {
						MsgHelper.showToast(context, "请填写每页显示条数"); 
					} else {
						try {
							int pageSize = StringUtils.parseInt(txt.getText().toString());
							// Accepts 10 to 100 inclusive. Non-numeric text parses to 0 and gets
							// the range message.
							if (pageSize < 10 || pageSize > 100) {
								MsgHelper.showToast(context, "每页显示条数建议范围10-100");
							} else {
								// The page size travels as the message object, boxed to Integer,
								// under HandlerCode.SETTING_PAGESIZE. The dialog closes after the
								// message is queued.
								handler.obtainMessage(HandlerCode.SETTING_PAGESIZE, pageSize).sendToTarget();
								dialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
							MsgHelper.showToast(context, "请填写正确的内容");
						}						
					}
				}
			}
		});
		
		dialog.show();
	}
	
	public static void getTrackRefreshView(final Context context, final Handler handler, String value) {
		MaterialDialog dialog = new MaterialDialog.Builder(context)
				.title(R.string.setting_params_trackrefresh)
				.customView(R.layout.view_setting_trackrefresh, true)
				.positiveText(R.string.btn_enter)
				.negativeText(R.string.btn_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						dialog.dismiss();
					}
				}).build();

		MDButton btnEnter = dialog.getActionButton(DialogAction.POSITIVE);
		final EditText txt = dialog.getCustomView().findViewById(R.id.txt);
		txt.setText(value);
		
		btnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					if (StringUtils.isNullOrEmpty(txt.getText().toString())) {
						MsgHelper.showToast(context, "请填写地图刷新间隔参数"); 
					} else {
						try {
							// Here pageSize holds the map refresh interval, which the message text
							// gives in seconds. Values from 5 up are accepted and sent under
							// SETTING_TRACKREFRESH, and non-numeric text becomes 0 and is refused.
							int pageSize = StringUtils.parseInt(txt.getText().toString());
							if (pageSize < 5) {
								MsgHelper.showToast(context, "地图刷新间隔参数建议不低于5秒");
							} else {
								handler.obtainMessage(HandlerCode.SETTING_TRACKREFRESH, pageSize).sendToTarget();
								dialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
							MsgHelper.showToast(context, "请填写正确的内容");
						}						
					}
				}
			}
		});
		
		dialog.show();
	}

	public static void showSearchResult2(final Context context, final Handler handler, final List<SearchPojo> result) {
		SearchResultAdapter adapter = new SearchResultAdapter(new SearchResultAdapter.Callback() {
			@Override
			public void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item) {
				// Items are added in the same order as result, so the clicked index picks the
				// matching SearchPojo. Its vehicle id is sent under SEARCH_RESULT_ITEM.
				SearchPojo pojo = result.get(index);
				dialog.dismiss();
				handler.obtainMessage(HandlerCode.SEARCH_RESULT_ITEM, pojo.getVehicleId()).sendToTarget();
			}
		});

		// Each result shows its remark with the car icon. An empty list still opens a dialog with
		// no items.
		for (SearchPojo pojo : result) {
			adapter.add(new MaterialSimpleListItem.Builder(context).content(pojo.getRemark())
					.icon(R.mipmap.icon_car).iconPadding(10).backgroundColor(Color.WHITE).build());
		}
		
		new MaterialDialog.Builder(context)
			.title(R.string.search_title)
			.limitIconToDefaultSize()
			.adapter(adapter, new LinearLayoutManager(context))
			.show();
	}

	public static void showSearchResult(Activity activity, final Handler handler, final List<SearchPojo> result) {
		SearchResultAdapter adapter = new SearchResultAdapter(new SearchResultAdapter.Callback() {
			@Override
			public void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item) {
				SearchPojo pojo = result.get(index);
				dialog.dismiss();
				handler.obtainMessage(HandlerCode.SEARCH_RESULT_ITEM, pojo.getVehicleId()).sendToTarget();
			}
		});

		for (SearchPojo pojo : result) {
			// List items are built with the application context, while the dialog below uses the
			// activity itself.
			adapter.add(new MaterialSimpleListItem.Builder(activity.getApplicationContext()).content(pojo.getRemark())
					.icon(R.mipmap.icon_car).iconPadding(10).backgroundColor(Color.WHITE).build());
		}
		
		// Any exception from building or showing the dialog is only logged, so the caller gets no
		// sign that nothing appeared.
		try {
			new MaterialDialog.Builder(activity)
				.title(R.string.search_title)
				.limitIconToDefaultSize()
				.adapter(adapter, new LinearLayoutManager(activity))
				.show();			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public static void showChangePwdView(final Context context, final Handler handler) {
		MaterialDialog dialog = new MaterialDialog.Builder(context)
				.customView(R.layout.view_changepwd, true)
				.positiveText(R.string.btn_enter)
				.negativeText(R.string.btn_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						dialog.dismiss();
					}
				}).build();

		MDButton btnEnter = dialog.getActionButton(DialogAction.POSITIVE);
		final EditText txtOldPwd = dialog.getCustomView().findViewById(R.id.txt_oldpwd);
		final EditText txtNewPwd = dialog.getCustomView().findViewById(R.id.txt_newpwd);
		final EditText txtConfirmPwd = dialog.getCustomView().findViewById(R.id.txt_newpwd_confirm);

		btnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPwd = txtOldPwd.getText().toString();
				String newPwd = txtNewPwd.getText().toString();
				String confirmPwd = txtConfirmPwd.getText().toString();

				// Checks run in order and only the first failure is shown. Whitespace-only entries
				// count as empty, but the texts are sent untrimmed.
				if (StringUtils.isNullOrEmpty(oldPwd)) {
					MsgHelper.showToast(context, "原密码不能为空！");
				} else if (StringUtils.isNullOrEmpty(newPwd)) {
					MsgHelper.showToast(context, "新密码不能为空！");
				} else if (StringUtils.isNullOrEmpty(confirmPwd)) {
					MsgHelper.showToast(context, "确认密码不能为空！");
				} else if (!newPwd.equals(confirmPwd)) {
					MsgHelper.showToast(context, "新密码和确认密码不统一！");
				} else {
					// The progress dialog opens before the request is started, and this dialog
					// closes once AppApi.changePwd returns.
					DialogUtils.showProgressDialog(context);
					AppApi.changePwd(context, handler, oldPwd, newPwd);
					dialog.dismiss();
				}
			}
		});

		dialog.show();
	}
	
	public static View getReplayView(Context context, int degrees) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_car, null);
		
		ImageView img = view.findViewById(R.id.img);
		// The cast requires the image set in view_car to be a BitmapDrawable; that bitmap is the
		// one rotated.
		Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
		
    	Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // createBitmap sizes the result to the rotated bounds, so a 40x40 image turned 45 degrees
        // comes out about 57x57. Passing true filters the pixels as they are transformed.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        
		img.setImageBitmap(bitmap);
		
		return view;
	}
}
