package melvirio.com.zrp.util.okhttp;

/**
 * Result of one request, delivered on the main thread.
 */
public interface DisposeDataListener<T> {

    void onSuccess(T responseObj);

    void onFailure(Object reasonObj);
}
