/*
 * Bridges WebView JavaScript to native toasts: only the annotated toast method is callable from a
 * page, and it hands the text to ToastUtil with the Context stored at construction.
 */
package melvirio.com.zrp.api;

import android.content.Context;
import android.webkit.JavascriptInterface;

import melvirio.com.zrp.util.ToastUtil;

public class FullFunJavaScriptinterface {
    private Context context;

    public FullFunJavaScriptinterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void toast(String str) {
        ToastUtil.showTextToast(context,str);
    }
}
