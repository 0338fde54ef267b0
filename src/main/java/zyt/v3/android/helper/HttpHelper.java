/*
 * Hands out Retrofit service proxies for a base URL read from stored settings on every call,
 * rebuilding the shared Retrofit instance whenever that URL changes. Requests are subscribed so
 * that the network call and the result check run on the io scheduler, and the subscriber is called
 * back on the main thread. A result whose code is not ResultCode.SUCCESS becomes an ApiException
 * carrying the server message, which reaches the subscriber's onError. The URL lookup requires
 * ZYTApplication to have been created.
 */
package zyt.v3.android.helper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import zyt.v3.android.R;
import zyt.v3.android.base.ZYTApplication;
import zyt.v3.android.pojo.HttpResult;
import zyt.v3.android.utils.StringUtils;
import zyt.v3.android.utils.code.KeyCode;
import zyt.v3.android.utils.code.ResultCode;

/**
 * 网络请求：Retrofit 实例与请求的订阅。
 * 请求地址取设置项 KeyCode.BASEURL（默认值为字符串资源 base_url），
 * 每次取服务时都读一次，地址变了就重建 Retrofit。
 */
public class HttpHelper {

    private static final String TAG = "HttpHelper";

    /**
     * Created eagerly with the class; getInstance always returns this one object.
     */
    private static final HttpHelper instance = new HttpHelper();

    /**
     * Both fields are read and written only inside the synchronized getRetrofit, which keeps the
     * cached instance and its URL in step.
     */
    private Retrofit retrofit = null;
    private String baseUrl = null;

    /**
     * 主线程调度：回调投递到主线程的消息队列
     */
    private final Scheduler mainScheduler = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            // A Handler on the main looper is made for each task, and each task is queued on the
            // main thread's message queue rather than run inline.
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    private HttpHelper() {
    }

    public static HttpHelper getInstance() {
        return instance;
    }

    /**
     * 获取服务接口的实现，如 create(UserService.class)。
     * 每次调用时按当前设置的请求地址取 Retrofit。
     *
     * @param service 服务接口
     * @return
     */
    public <T> T create(Class<T> service) {
        // A new proxy is made on each call, so a service taken before a URL change keeps the old
        // base URL.
        return getRetrofit().create(service);
    }

    /**
     * 当前的 Retrofit 实例，请求地址变化时重建
     *
     * @return
     */
    private synchronized Retrofit getRetrofit() {
        String url = getBaseUrl();
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }

    /**
     * 订阅请求：在 io 线程发请求，结果码不为 ResultCode.SUCCESS 时转为带服务端消息的错误，
     * 回调在主线程执行。成功时订阅者收到结果中的 data。
     *
     * @param observable 请求
     * @param subscriber 订阅者（通常为 ProgressSubscriber）
     * @param tag        调用方标识，仅用于日志
     * @param b1         未使用
     * @param b2         未使用
     */
    public void toSubscribe(Observable<HttpResult> observable, Subscriber<Object> subscriber,
                            final String tag, boolean b1, boolean b2) {
        // subscribeOn puts the request and the map step on an io thread. observeOn then moves only
        // the calls into the subscriber to the main thread.
        observable.subscribeOn(Schedulers.io())
                .map(new Func1<HttpResult, Object>() {
                    @Override
                    public Object call(HttpResult result) {
                        // A missing body is reported as an ApiException with a null message.
                        if (result == null)
                            throw new ApiException(null);
                        if (result.getCode() != ResultCode.SUCCESS) {
                            Log.w(TAG, tag + ": " + result.getCode() + " " + result.getMessage());
                            throw new ApiException(result.getMessage());
                        }
                        // Data may be null even on success; it is passed on unchanged.
                        return result.getData();
                    }
                })
                .observeOn(mainScheduler)
                .subscribe(subscriber);
    }

    /**
     * 读取请求地址设置，保证以 "/" 结尾
     */
    private static String getBaseUrl() {
        ZYTApplication app = ZYTApplication.getInstance();
        // Fails fast before onCreate, since both the default URL resource and the stored setting
        // need the application context.
        if (app == null)
            throw new IllegalStateException("ZYTApplication 尚未创建");
        String defaultUrl = app.getString(R.string.base_url);
        String url = DataHelper.getInstance(app).getDataByKey(KeyCode.BASEURL, defaultUrl);
        if (StringUtils.isNullOrEmpty(url))
            url = defaultUrl;
        url = url.trim();
        if (!url.endsWith("/"))
            url += "/";
        return url;
    }

    /**
     * 服务端返回的错误结果（结果码不为成功），消息为服务端的 message
     */
    public static class ApiException extends RuntimeException {

        public ApiException(String message) {
            super(message);
        }
    }
}
