package melvirio.com.zrp.util.okhttp;

/**
 * A listener and the class its reply is parsed into.
 */
public class DisposeDataHandle {
    DisposeDataListener mListener;
    Class<?> mClass;

    public DisposeDataHandle(DisposeDataListener listener, Class<?> clazz) {
        mListener = listener;
        mClass = clazz;
    }
}
