/*
 * Picks a vehicle's display position and status icon from its position flags (GPS or
 * base-station), online time, speed and drift distance, draws vehicle and replay markers on a
 * BaiduMap, and moves or fits the map camera to one or more points. Every threshold in the
 * decision trees (offline time, GPS/LBS drift distance, default zoom) is read through ParamsUtils
 * on each call, so a changed setting takes effect on the next call. Vehicle markers carry the
 * source VehicleInfo in their extra-info Bundle so a marker listener can get the vehicle back.
 * Reverse geocoding runs asynchronously and posts its outcome to a Handler. All methods are static
 * and the class keeps no fields.
 */
package zyt.v3.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zyt.v3.android.R;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.pojo.VehicleReplayInfo;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;

public class MapUtils {

    /**
     * 把textView或imageView转化为bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap getViewBitmap(View view) {
        // The drawing cache must be on before buildDrawingCache, or getDrawingCache has nothing to
        // return.
        view.setDrawingCacheEnabled(true);
        // 不加这两个语句的话无法获取图片的宽度
        view.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // A view that was never added to a layout has zero bounds, so it is measured with
        // UNSPECIFIED (its natural size) and then laid out at that size; without these steps the
        // cache would be empty.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The result is built from the cache bitmap, so the view's size at this point sets the
        // bitmap's size.
        return Bitmap.createBitmap(view.getDrawingCache());
    }

    /**
     * 设置地图中心点
     *
     * @param context
     * @param mBaiduMap
     * @param ll
     */
    public static void setShowCenterByOnPoint(Context context, BaiduMap mBaiduMap, LatLng ll) {

        // The zoom comes from the saved setting, and is 16 when nothing has been saved.
        int mapZoom = ParamsUtils.getMapZoom(context);

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(mapZoom);
        // setMapStatus jumps straight to the new status, with no animation.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                .build()));

    }

    /**
     * 设置地图中心点
     *
     * @param mBaiduMap
     * @param ll
     */
    public static void setShowCenter(BaiduMap mBaiduMap, LatLng ll) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Only the target is set, so the map keeps its current zoom.
        builder.target(ll);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                .build()));
    }

    /**
     * 根据多个点 以地图中心设置地图状态
     *
     * @param mapView
     * @param mBaiduMap
     * @param latlngs
     */
    public static void setShowCenter(MapView mapView, BaiduMap mBaiduMap,
                                     List<LatLng> latlngs) {

        // Every point is added to the bounds, so the map is fitted to show all of them at once.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng l : latlngs) {
            builder = builder.include(l);
        }

        // The view's current pixel width and height are the area the bounds must fit, and the
        // change is animated.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), mapView.getWidth(), mapView.getHeight()));

    }

    /**
     * 移动到指定点
     *
     * @param mBaiduMap
     * @param latlng
     */
    public static void moveToLocation(BaiduMap mBaiduMap, LatLng latlng) {
        // Pans with animation to the point and keeps the current zoom.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latlng));
    }

    /**
     * 根据多个点移动中心点
     *
     * @param mBaiduMap
     * @param latlngs
     */
    public static void moveToCenter(BaiduMap mBaiduMap, List<LatLng> latlngs) {
        // A null or empty list leaves the map where it is.
        if (latlngs != null && latlngs.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng l : latlngs) {
                builder.include(l);
            }
            // Unlike the three-argument setShowCenter, this jumps without animation and passes no
            // view size to fit.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory
                    .newLatLngBounds(builder.build())); // 移动
        }
    }

    /**
     * 转换坐标系GPS > 百度
     *
     * @param sourceLatLng 车辆坐标
     */
    public static LatLng convertLatLngByBaidu(LatLng sourceLatLng) {
        // 将GPS设备采集的原始GPS坐标转换成百度坐标
        CoordinateConverter converter = new CoordinateConverter();
        // A new converter is made on every call, so calls share no state.
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    /**
     * The position is used exactly as given, with no coordinate conversion.
     */
    public static void markerToMap(BaiduMap baiduMap, LatLng ll, int resId) {
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(resId);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(ll)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }


    /**
     * The plate text and online state of v are used to build the marker's view, and the whole
     * VehicleInfo is stored on the marker.
     */
    public static void markerToMapByPlate(BaiduMap baiduMap, VehicleInfo v, Context con) {
        // Unlike markerToMapByVehicle, this position is not passed through convertLatLngByBaidu.
        LatLng ll = getLatLng(con, v);
        //构建Marker图标，以车牌视图作为图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromView(ViewUtils.getPlateView(con, v.getVehiclePlate(), v.getIsOnline()));
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(ll)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        Overlay marker = baiduMap.addOverlay(option);
        //<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<利用扩展信息将原始车辆数据带入点标记中
        Bundle bundle = new Bundle();
        // Any marker-click code must read this same key; markerToMapByVehicleByMonitor stores
        // under a different key.
        bundle.putSerializable(KeyCode.VEHICLEFAVDATA, v);
        marker.setExtraInfo(bundle);
    }

    /**
     * Adds two overlays at the converted position: a text label with the plate, and a car icon
     * rotated by the negated heading (for example a direct value of "90" gives rotate(-90)). Only
     * the icon marker carries the vehicle Bundle.
     */
    public static void markerToMapByVehicle(BaiduMap baiduMap, VehicleInfo v, Context con) {
        LatLng ll = getLatLng(con, v);
        //转换坐标系
        ll = convertLatLngByBaidu(ll);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_blue_car);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(ll)
                .icon(bitmap)
                .rotate(-StringUtils.parseInt(v.getDirect()));
        TextOptions textOption = new TextOptions();
        // zIndex 999 puts the label above overlays with a lower zIndex, and align offsets it from
        // the shared position so it does not cover the icon.
        textOption.text(v.getVehiclePlate()).bgColor(0xFF2476E3).fontSize(24).zIndex(999).fontColor(0xFFFFFFFF).position(ll).align(1, 32);
        // The label overlay is not kept, so it has no link to the car marker added next.
        baiduMap.addOverlay(textOption);
        //在地图上添加Marker，并显示
        Overlay marker = baiduMap.addOverlay(option);
        //<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<利用扩展信息将原始车辆数据带入点标记中
        Bundle bundle = new Bundle();
        bundle.putSerializable(KeyCode.VEHICLEFAVDATA, v);
        marker.setExtraInfo(bundle);
    }

    /**
     * Same drawing as markerToMapByVehicle; only the Bundle key differs, so monitor-screen markers
     * can be told apart from favourite-vehicle markers.
     */
    public static void markerToMapByVehicleByMonitor(BaiduMap baiduMap, VehicleInfo v, Context con) {
        LatLng ll = getLatLng(con, v);
        //转换坐标系
        ll = convertLatLngByBaidu(ll);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_blue_car);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(ll)
                .icon(bitmap)
                .rotate(-StringUtils.parseInt(v.getDirect()));
        TextOptions textOption = new TextOptions();
        textOption.text(v.getVehiclePlate()).bgColor(0xFF2476E3).fontSize(24).zIndex(999).fontColor(0xFFFFFFFF).position(ll).align(1, 32);
        baiduMap.addOverlay(textOption);
        //在地图上添加Marker，并显示
        Overlay marker = baiduMap.addOverlay(option);
        //<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<利用扩展信息将原始车辆数据带入点标记中
        Bundle bundle = new Bundle();
        // The monitor key is used here instead of VEHICLEFAVDATA.
        bundle.putSerializable(KeyCode.VEHICLEMONITORDATA, v);
        marker.setExtraInfo(bundle);
    }


    /**
     * 获取marker实例
     *
     * @param ll
     * @param bm
     * @return
     */
    public static OverlayOptions getMarker(LatLng ll, Bitmap bm) {
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromBitmap(bm);
        //构建MarkerOption，用于在地图上添加Marker
        return new MarkerOptions()
                .position(ll)
                .icon(bitmap);
    }

    /**
     * 添加/移动 回放点
     *
     * @param baiduMap
     * @param ll
     * @return
     */
    public static Overlay drawReplayPoint(BaiduMap baiduMap, Overlay marker, LatLng ll, LatLng movell, Bitmap bm) {
        // With ll non-null a new marker is added and the old one is left as it is. With ll null
        // the old marker is removed and the new one goes to movell, so marker must then be
        // non-null.
        OverlayOptions options = null;
        if (ll != null) {
            options = getMarker(ll, bm);
        } else {
            //删除之前的marker，创建新的
            marker.remove();
            options = getMarker(movell, bm);
        }
        //获取Marker覆盖物
        // Callers must keep the returned overlay and pass it in on the next call, since it is the
        // only marker removed later.
        return baiduMap.addOverlay(options);
    }


    /**
     * 创建车辆动态运行Marker对象
     *
     * @param nextPoint
     * @param bmp
     * @param direction
     * @return
     */
    public static MarkerOptions getReplayMarkerOption(LatLng nextPoint, BitmapDescriptor bmp, int direction) {
        // Anchoring at the centre makes the icon rotate about its middle. The heading is negated,
        // as for the live markers, since the marker turns counterclockwise.
        return new MarkerOptions().position(nextPoint)
                .icon(bmp).rotate(-direction)
                .anchor(0.5f, 0.5f);
    }

    /**
     * 获取已经转换好的车辆只需默认地图显示经纬度
     *
     * @param con
     * @param v
     * @return
     */
    public static LatLng getLatLng(Context con, VehicleInfo v) {
        // Chooses between the GPS pair (lat1/lng1) and the base-station pair (lat2/lng2), using
        // the same branch order as getVehicleStatus. The result is not converted to Baidu
        // coordinates.
        LatLng ll = null;
        try {
            //车辆为gps定位
            if (v.getGpsAv() == 1) {
                // An isOnline value below the offline threshold counts as online; for example,
                // with the default threshold of 30, a value of 12 is online and 30 is offline.
                if (v.getIsOnline() < ParamsUtils.getOfflineTime(con)) {
                    int speed = StringUtils.parseInt(v.getSpeed());
                    // A negative parsed speed falls through to the unknown-speed branch, which
                    // returns (0, 0).
                    if (speed > 0) {
                        //速度大于0，经纬度显示gps经纬度
                        ll = new LatLng(v.getLat1(), v.getLng1());
                    } else {
                        if (speed == 0) {
                            //设置显示的车辆点坐标
                            //处于停车超时 显示GPS停车
                            if (v.getIsOverStop() > 30) {
                                ll = new LatLng(v.getLat1(), v.getLng1());
                            } else {
                                ll = new LatLng(v.getLat1(), v.getLng1());
                            }
                        } else {
                            //速度未知
                            ll = new LatLng(0, 0);
                        }
                    }
                } else {
                    //设置显示的车辆点坐标
                    ll = new LatLng(v.getLat1(), v.getLng1());
                }
            } else if (v.getLbsAv() == 1) {
                //设置车辆LBS显示
                if (v.getLat1() == 0 && v.getLng1() == 0) {
                    //设置显示的车辆点坐标
                    ll = new LatLng(v.getLat2(), v.getLng2());
                } else {
                    //判断车辆是否在线
                    if (v.getIsOnline() < ParamsUtils.getOfflineTime(con)) {
                        //如果低于离线时间，判断GPS漂移距离，如果大于等于设置值 ，显示LBS，否则显示GPS
                        if (v.getDistance() >= ParamsUtils.getGpsAndLbsDistance(con)) {
                            //设置显示的车辆点坐标
                            ll = new LatLng(v.getLat2(), v.getLng2());
                        } else {
                            //设置显示的车辆点坐标
                            ll = new LatLng(v.getLat1(), v.getLng1());
                        }
                    } else {
                        //车辆离线状态
                        //判断LBS和GPS漂移距离是否大于设置值，如果大于则显示基站，否则显示gps
                        if (v.getDistance() >= ParamsUtils.getGpsAndLbsDistance(con)) {
                            //设置显示的车辆点坐标
                            ll = new LatLng(v.getLat2(), v.getLng2());
                        } else {
                            //设置显示的车辆点坐标
                            ll = new LatLng(v.getLat1(), v.getLng1());
                        }
                    }
                }
            } else if (v.getGpsAv() == 0 && v.getLbsAv() == 0) {
                // Both values must be strictly positive, so any zero or negative coordinate gives
                // (0, 0).
                if (v.getLat1() > 0 && v.getLng1() > 0) {
                    //判断车辆是否为离线状态
                    if (v.getIsOnline() < ParamsUtils.getOfflineTime(con)) {
                        //设置显示的车辆点坐标
                        ll = new LatLng(v.getLat1(), v.getLng1());
                    } else {
                        //设置显示的车辆点坐标
                        ll = new LatLng(v.getLat1(), v.getLng1());
                    }
                } else {
                    //设置显示的车辆点坐标
                    ll = new LatLng(0, 0);
                }
            } else {
                //设置显示的车辆点坐标
                ll = new LatLng(0, 0);
            }
        } catch (Exception e) {
            // On any exception, such as a failing setting lookup, the method returns (0, 0), so it
            // never returns null.
            e.printStackTrace();
            ll = new LatLng(0, 0);
        }
        return ll;
    }


    /**
     * 获取已经转换好的车辆只需默认地图显示经纬度
     *
     * @param v
     * @return
     */
    public static LatLng getLatLng(VehicleReplayInfo v) {
        // Unlike the VehicleInfo version, this returns null when neither gpsAv nor lbsAv is 1, or
        // when an exception is thrown, so callers must check for null.
        LatLng ll = null;
        try {
            //车辆为gps定位
            if (v.getGpsAv() == 1) {
                //设置显示的车辆点坐标
                ll = new LatLng(v.getLat1(), v.getLng1());
            } else if (v.getLbsAv() == 1) {
                //设置车辆LBS显示
                //设置显示的车辆点坐标
                ll = new LatLng(v.getLat2(), v.getLng2());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ll;
    }

    //根据坐标点获取对应的地址
    public static GeoCoder getAddressByPoint(GeoCoder mSearch, LatLng ll, final Handler handler) {
        //创建地理编码
        mSearch = GeoCoder.newInstance();
        //添加监听
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            //反向地理编码
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null result or any error code posts GET_ADDRESS_BY_POINT_FAIL with no payload.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    handler.obtainMessage(HandlerCode.GET_ADDRESS_BY_POINT_FAIL).sendToTarget();
                } else {
                    //成功
                    handler.obtainMessage(HandlerCode.GET_ADDRESS_BY_POINT_SUCCESS, result.getAddress()).sendToTarget();
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // Only reverseGeoCode is requested here, so this forward-geocode callback posts
                // only failures and does nothing on success.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    handler.obtainMessage(HandlerCode.GET_ADDRESS_BY_POINT_FAIL).sendToTarget();
                }
            }
        });
        //获取地址
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(ll);
        // The request is asynchronous; the address arrives later through the listener and reaches
        // the caller as a Handler message.
        mSearch.reverseGeoCode(reverseGeoCodeOption);
        return mSearch;
    }

    /**
     * 根据VehicleInfo获取车辆图标
     *
     * @param context
     * @param v
     * @return
     */
    public static Bitmap getVehicleStatus_out(Context context, VehicleInfo v) {
        //获取行驶车辆位图
        Bitmap runBit = BitmapUtils.getBitmapFromResources(context, R.mipmap.icon_car_run);
        //获取离线车辆位图
        Bitmap offBit = BitmapUtils.getBitmapFromResources(context, R.mipmap.icon_car_offline);
        //获取未知车辆位图
        Bitmap uknowBit = BitmapUtils.getBitmapFromResources(context, R.mipmap.icon_car_unknow);
        //获取停车车辆位图
        Bitmap stopBit = BitmapUtils.getBitmapFromResources(context, R.mipmap.icon_car_stop);
        //获取在线车辆位图
        Bitmap onlineBit = BitmapUtils.getBitmapFromResources(context, R.mipmap.icon_car_online_unknow);
        //lbs
        Bitmap lbsBit = BitmapUtils.getBitmapFromResources(context, R.mipmap.icon_car_lbs);
        //停车超时位图
        Bitmap stopTimeoutBit = BitmapUtils.getBitmapFromResources(context, R.mipmap.icon_car_stop_timeout);
        //定义车辆状态图标
        Bitmap trackBitmap = null;
        //车辆为gps定位
        if (v.getGpsAv() == 1) {
            //Marker动画图标旋转角度
            int direction = StringUtils.parseInt(v.getDirect());
            //判断车辆是否低于离线时间,如果没有,显示在线，有的话显示离线
            if (v.getIsOnline() < ParamsUtils.getOfflineTime(context)) {
                // GPS-fix icons are rotated by the parsed heading, except the stop-timeout icon,
                // which is used unrotated.
                int speed = StringUtils.parseInt(v.getSpeed());
                if (speed > 0) {
                    //速度大于0，经纬度显示gps经纬度,获取行驶车辆marker对象
                    trackBitmap = BitmapUtils.rotateBitmap(runBit, direction);
                } else {
                    if (speed == 0) {
                        //速度为0，判断车辆是否停车超时
                        if (v.getIsOverStop() > 30) {
                            //停车超时，显示停车超时图标
                            trackBitmap = stopTimeoutBit;
                        } else {
                            //未超时，显示gps停车
                            //创建动态marker
                            trackBitmap = BitmapUtils.rotateBitmap(stopBit, direction);
                        }
                    } else {
                        //速度未知
                        trackBitmap = null;
                    }
                }
            } else {
                //显示离线
                trackBitmap = BitmapUtils.rotateBitmap(offBit, direction);
            }
        } else if (v.getLbsAv() == 1) {
            //设置车辆LBS显示
            if (v.getLat1() == 0 && v.getLng1() == 0) {
                //创建lbs marker
                trackBitmap = lbsBit;
            } else {
                //判断车辆是否在线
                if (v.getIsOnline() < ParamsUtils.getOfflineTime(context)) {
                    //如果低于离线时间，判断GPS漂移距离，如果大于等于设置值 ，显示LBS，否则显示GPS
                    if (v.getDistance() >= ParamsUtils.getGpsAndLbsDistance(context)) {
                        //创建lbs marker
                        trackBitmap = lbsBit;
                    } else {
                        //显示车辆在线位图
                        trackBitmap = onlineBit;
                    }
                } else {
                    //车辆离线状态
                    //判断LBS和GPS漂移距离是否大于设置值，如果大于则显示基站，否则显示未知
                    if (v.getDistance() >= ParamsUtils.getGpsAndLbsDistance(context)) {
                        //创建lbs marker
                        trackBitmap = lbsBit;
                    } else {
                        //显示未知位图
                        trackBitmap = uknowBit;
                    }
                }
            }
        } else if (v.getGpsAv() == 0 && v.getLbsAv() == 0) {
            // Both GPS values must be strictly positive to get an icon; otherwise the result is
            // null.
            if (v.getLat1() > 0 && v.getLng1() > 0) {
                //判断车辆是否为离线状态
                if (v.getIsOnline() < ParamsUtils.getOfflineTime(context)) {
                    //显示车辆在线位图
                    //创建车辆marker
                    trackBitmap = onlineBit;
                } else {
                    //离线时显示未知位图
                    trackBitmap = uknowBit;
                }
            } else {
                trackBitmap = null;
            }
        } else {
            // Any other flag combination, such as gpsAv of 2, gives a null bitmap.
            trackBitmap = null;
        }
        return trackBitmap;
    }

    /**
     * 根据VehicleInfo获取车辆图标
     *
     * @param context
     * @param v
     * @return
     */
    public static Map<String, Object> getVehicleStatus(Context context, VehicleInfo v) {
        // The map always holds both KeyCode.TRACK_BITMAP and KeyCode.TRACK_LNGLAT once the method
        // completes. The bitmap can be null, but the position is always set, to (0, 0) when there
        // is no usable fix. No exceptions are caught here, unlike getLatLng.
        Map<String, Object> trackInfo = new HashMap<String, Object>();
        //获取行驶车辆位图
        Bitmap runBit = BitmapUtils.getBitmapFromResources(context, R.mipmap.icon_car_run);
        //获取离线车辆位图
        Bitmap offBit = BitmapUtils.getBitmapFromResources(context, R.mipmap.icon_car_offline);
        //获取未知车辆位图
        Bitmap uknowBit = BitmapUtils.getBitmapFromResources(context, R.mipmap.icon_car_unknow);
        //获取停车车辆位图
        Bitmap stopBit = BitmapUtils.getBitmapFromResources(context, R.mipmap.icon_car_stop);
        //获取在线车辆位图
        Bitmap onlineBit = BitmapUtils.getBitmapFromResources(context, R.mipmap.icon_car_online_unknow);
        //lbs
        Bitmap lbsBit = BitmapUtils.getBitmapFromResources(context, R.mipmap.icon_car_lbs);
        //停车超时位图
        Bitmap stopTimeoutBit = BitmapUtils.getBitmapFromResources(context, R.mipmap.icon_car_stop_timeout);

        //定义地图中心点
        LatLng ll = null;
        //定义车辆状态图标
        Bitmap trackBitmap = null;
        //车辆为gps定位
        if (v.getGpsAv() == 1) {
            //Marker动画图标旋转角度
            int direction = StringUtils.parseInt(v.getDirect());
            //判断车辆是否低于离线时间,如果没有,显示在线，有的话显示离线
            if (v.getIsOnline() < ParamsUtils.getOfflineTime(context)) {
                int speed = StringUtils.parseInt(v.getSpeed());
                if (speed > 0) {
                    //速度大于0，经纬度显示gps经纬度,获取行驶车辆marker对象
                    trackBitmap = BitmapUtils.rotateBitmap(runBit, direction);
                    //设置marker经纬度
                    ll = new LatLng(v.getLat1(), v.getLng1());
                } else {
                    // Zero speed is a parked vehicle; below zero is treated as unknown.
                    if (speed == 0) {
                        //速度为0，判断车辆是否停车超时
                        if (v.getIsOverStop() > 30) {
                            //停车超时，显示停车超时图标
                            trackBitmap = stopTimeoutBit;
                            //设置marker经纬度
                            ll = new LatLng(v.getLat1(), v.getLng1());
                        } else {
                            //未超时，显示gps停车
                            //设置marker经纬度
                            ll = new LatLng(v.getLat1(), v.getLng1());
                            //创建动态marker
                            trackBitmap = BitmapUtils.rotateBitmap(stopBit, direction);
                        }
                    } else {
                        //速度未知
                        //设置marker经纬度
                        ll = new LatLng(0, 0);
                        // An unknown speed gives a (0, 0) position with no icon, matching
                        // getLatLng's result for the same case.
                        trackBitmap = null;
                    }
                }
            } else {
                //显示离线
                trackBitmap = BitmapUtils.rotateBitmap(offBit, direction);
                //设置marker经纬度
                ll = new LatLng(v.getLat1(), v.getLng1());
            }
        } else if (v.getLbsAv() == 1) {
            //设置车辆LBS显示
            if (v.getLat1() == 0 && v.getLng1() == 0) {
                //设置marker经纬度
                ll = new LatLng(v.getLat2(), v.getLng2());
                //创建lbs marker
                trackBitmap = lbsBit;
            } else {
                //判断车辆是否在线

                if (v.getIsOnline() < ParamsUtils.getOfflineTime(context)) {
                    //如果低于离线时间，判断GPS漂移距离，如果大于等于设置值 ，显示LBS，否则显示GPS
                    if (v.getDistance() >= ParamsUtils.getGpsAndLbsDistance(context)) {
                        //设置marker经纬度
                        ll = new LatLng(v.getLat2(), v.getLng2());
                        //创建lbs marker
                        trackBitmap = lbsBit;
                    } else {
                        //设置marker经纬度
                        ll = new LatLng(v.getLat1(), v.getLng1());
                        //显示车辆在线位图
                        trackBitmap = onlineBit;
                    }
                } else {
                    //车辆离线状态
                    //判断LBS和GPS漂移距离是否大于设置值，如果大于则显示基站，否则显示未知
                    if (v.getDistance() >= ParamsUtils.getGpsAndLbsDistance(context)) {
                        //设置marker经纬度
                        ll = new LatLng(v.getLat2(), v.getLng2());
                        //创建lbs marker
                        trackBitmap = lbsBit;
                    } else {
                        //设置marker经纬度
                        ll = new LatLng(v.getLat1(), v.getLng1());
                        //显示未知位图
                        trackBitmap = uknowBit;
                    }
                }
            }
        } else if (v.getGpsAv() == 0 && v.getLbsAv() == 0) {
            if (v.getLat1() > 0 && v.getLng1() > 0) {
                //判断车辆是否为离线状态
                if (v.getIsOnline() < ParamsUtils.getOfflineTime(context)) {
                    //显示车辆在线位图
                    //设置marker经纬度
                    ll = new LatLng(v.getLat1(), v.getLng1());
                    //创建车辆marker
                    trackBitmap = onlineBit;
                } else {
                    //离线时显示未知位图
                    //设置marker经纬度
                    ll = new LatLng(v.getLat1(), v.getLng1());
                    // An offline vehicle with no fix flags still uses its GPS pair, but with the
                    // unknown icon.
                    trackBitmap = uknowBit;
                }
            } else {
                //设置marker经纬度
                ll = new LatLng(0, 0);
                trackBitmap = null;
            }
        } else {
            //设置marker经纬度
            ll = new LatLng(0, 0);
            // With a flag outside 0/1, both the position (0, 0) and the null icon are stored.
            trackBitmap = null;
        }
        // The positions stored here are unconverted, the same as getLatLng returns.
        trackInfo.put(KeyCode.TRACK_BITMAP, trackBitmap);
        trackInfo.put(KeyCode.TRACK_LNGLAT, ll);
        return trackInfo;
    }

    // 得到地图中左上角的点
    public static LatLng getLeftTopPoints(MapView mapView, BaiduMap nbaiduMap) {
        Point lttop = new Point(0, 0);
        // Screen pixel (0, 0) is projected to map coordinates through the map's current
        // projection.
        return nbaiduMap.getProjection().fromScreenLocation(lttop);
    }

    // 得到地图中右下角的点
    public static LatLng getRightBottomPoints(MapView mapView, BaiduMap nbaiduMap) {
        // The view's pixel size gives its bottom-right corner.
        Point rightbottom = new Point(mapView.getWidth(), mapView.getHeight());
        return nbaiduMap.getProjection().fromScreenLocation(rightbottom);
    }

    //得到地图左上角的点
    public static LatLng getLeftTopPoints(BaiduMap nbaiduMap) {
        Point lttop = new Point();
        lttop.x = 0;
        lttop.y = 0;
        return nbaiduMap.getProjection().fromScreenLocation(lttop);
    }

    //得到地图右下角的点
    public static LatLng getRightBottomPoints(DisplayMetrics dm, BaiduMap nbaiduMap) {
        Point rightbottom = new Point();
        rightbottom.x = dm.widthPixels;
        rightbottom.y = dm.heightPixels;
        // This corner comes from the display metrics' full-screen pixel size, not from the map
        // view's size.
        return nbaiduMap.getProjection().fromScreenLocation(rightbottom);
    }

    /**
     * 获取定位类型描述
     *
     * @param locaType
     * @return
     */
    public static String getLocatType(int locaType) {
        String result;
        // Codes 0, 1 and 2 map to GPS positioning, base-station positioning and no positioning;
        // any other code gives the "unknown" label.
        switch (locaType) {
            case 0:
                result = "GPS定位";
                break;
            case 1:
                result = "基站定位";
                break;
            case 2:
                result = "不定位";
                break;
            default:
                result = "未知";
                break;
        }
        return result;
    }


    public static int getReplaySpeed(int replayspeed) {
        // Options 0, 1 and 2 (fast, medium, slow) map to 100, 300 and 500, so a slower option
        // gives a larger value. Any other option keeps 100; for example 1 gives 300 and 7 gives
        // 100.
        int replaySpeedInt = 100;
        switch (replayspeed) {
            case 0://快
                replaySpeedInt = 100;
                break;
            case 1://中
                replaySpeedInt = 300;
                break;
            case 2://慢
                replaySpeedInt = 500;
                break;
            default:
                break;
        }
        return replaySpeedInt;
    }
}
