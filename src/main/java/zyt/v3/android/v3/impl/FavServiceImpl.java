/*
 * Wraps the favourites endpoints of FavService, one call per method with arguments forwarded in
 * declared order; each takes a signature header map built by the caller.
 */
package zyt.v3.android.v3.impl;

import java.util.HashMap;
import java.util.SortedMap;

import rx.Observable;

import zyt.v3.android.helper.HttpHelper;
import zyt.v3.android.pojo.HttpResult;
import zyt.v3.android.v3.FavService;

/**
 * 业务类：收藏，每个方法交给 HttpHelper 的 Retrofit 实现（每次调用时取，请求地址变化后即生效）
 */
public class FavServiceImpl implements FavService {

    @Override
    public Observable<HttpResult> addVehicleToFavs(SortedMap<String, String> headMap, String vehid) {
        // addVehicleToFavs and removeVehicleFromFavs take only vehid; no login name is sent with
        // them.
        return HttpHelper.getInstance().create(FavService.class).addVehicleToFavs(headMap, vehid);
    }

    @Override
    public Observable<HttpResult> removeVehicleFromFavs(SortedMap<String, String> headMap, String vehid) {
        return HttpHelper.getInstance().create(FavService.class).removeVehicleFromFavs(headMap, vehid);
    }

    @Override
    public Observable<HttpResult> getAllFavsVehiclesWithLatlng(SortedMap<String, String> headMap, String loginname, String offlinetime) {
        // offlinetime is sent as a string, so callers convert any numeric threshold.
        return HttpHelper.getInstance().create(FavService.class).getAllFavsVehiclesWithLatlng(headMap, loginname, offlinetime);
    }

    @Override
    public Observable<HttpResult> getAllFavsVehicles(SortedMap<String, String> headMap, HashMap<String, String> params) {
        // Takes a whole query map instead of named values; the map is passed through unchanged, so
        // its keys and values come entirely from the caller.
        return HttpHelper.getInstance().create(FavService.class).getAllFavsVehicles(headMap, params);
    }

    @Override
    public Observable<HttpResult> searchVehicleByFavs(SortedMap<String, String> headMap, String loginname, String vehplate) {
        // Searches by vehplate text, not by vehid.
        return HttpHelper.getInstance().create(FavService.class).searchVehicleByFavs(headMap, loginname, vehplate);
    }

    @Override
    public Observable<HttpResult> getFavsContentById(SortedMap<String, String> headMap, String vehid) {
        return HttpHelper.getInstance().create(FavService.class).getFavsContentById(headMap, vehid);
    }

    @Override
    public Observable<HttpResult> clearAllFavs(SortedMap<String, String> headMap, String loginname) {
        // Clears by loginname alone, with no vehicle argument.
        return HttpHelper.getInstance().create(FavService.class).clearAllFavs(headMap, loginname);
    }
}
