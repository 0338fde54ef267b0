/*
 * Wraps an RxJava Subscriber so a request can show a progress dialog in onStart and dismiss it in
 * onCompleted or onError, then hand the subclass either each raw result through _onNext or one
 * prompt string through _onError. An HttpHelper.ApiException keeps its own message, falling back
 * to "请求失败" when that is null or empty; any other throwable is printed and replaced by the fixed
 * network message.
 */
package zyt.v3.android.subscriber.progress;

import android.content.Context;

import rx.Subscriber;

import zyt.v3.android.helper.HttpHelper;
import zyt.v3.android.utils.DialogUtils;
import zyt.v3.android.utils.StringUtils;

/**
 * 请求的订阅者：可选显示进度框，把结果交给 _onNext，把错误转成一句提示交给 _onError。
 * 服务端返回错误结果时为服务端的消息，网络等其它错误时为“网络连接失败，请稍后重试”。
 */
public abstract class ProgressSubscriber extends Subscriber<Object> {

    private static final String NETWORK_ERROR = "网络连接失败，请稍后重试";

    private final Context context;
    private final boolean showProgress;

    /**
     * @param context
     * @param showProgress 请求期间是否显示进度框
     */
    public ProgressSubscriber(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same flag guards the show and both dismiss calls, so a subscriber built without
        // progress never touches the dialog.
        if (showProgress)
            DialogUtils.showProgressDialog(context);
    }

    @Override
    public void onCompleted() {
        if (showProgress)
            DialogUtils.dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        // A stream ends with either onCompleted or onError, so the dialog is dismissed here as
        // well; without this a failed request would leave it on screen.
        if (showProgress)
            DialogUtils.dismissProgressDialog();
        String message;
        if (e instanceof HttpHelper.ApiException) {
            message = e.getMessage();
            if (StringUtils.isNullOrEmpty(message))
                message = "请求失败";
        } else {
            e.printStackTrace();
            message = NETWORK_ERROR;
        }
        _onError(message);
    }

    @Override
    public void onNext(Object t) {
        // Passes each emitted item through unchanged; this may run more than once before
        // onCompleted.
        _onNext(t);
    }

    /**
     * 请求成功
     *
     * @param t 结果中的 data
     */
    protected abstract void _onNext(Object t);

    /**
     * 请求失败
     *
     * @param message 提示文字
     */
    protected abstract void _onError(String message);
}
