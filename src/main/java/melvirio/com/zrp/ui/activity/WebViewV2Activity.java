/*
 * Hosts a WebView that loads the page from the "url" intent extra with a fixed Referer header and
 * intercepts every navigation. The WebViewClient hands tel: and weixin: links to other apps. It
 * reloads URLs on the payment host with a chained Referer. It attaches the "ja_script" bridge only
 * while the page's host matches the host of the starting URL. Network images stay blocked until
 * progress reaches 100. When loadError is set at page finish, an error overlay replaces the
 * WebView, and tapping the overlay reloads the starting URL.
 */
package melvirio.com.zrp.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.FullFunJavaScriptinterface;
import melvirio.com.zrp.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * webview界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewV2Activity extends BaseActivity implements View.OnClickListener {

    WebView webView;
    /**
     * True while network images are blocked; lets onProgressChanged lift the block only once for
     * this activity.
     */
    boolean blockLoadingNetworkImage = false;

    /**
     * Starting address from the intent; its host decides which pages get the bridge, and error
     * retries reload it.
     */
    String url = "";

    /**
     * Last URL passed through shouldOverrideUrlLoading.
     */
    String currentUrl;

    /**
     * Static reference, set in onCreate to the most recently created instance.
     */
    public static WebViewV2Activity webViewV2Activity;

    @Override
    protected void onCreate(Bundle saveInanceState) {
        super.onCreate(saveInanceState);
        webViewV2Activity = this;
        setContentView(R.layout.act_webview_v2);

        url = getIntent().getStringExtra("url");
        initView();
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "http://www.site.example");
        webView.setWebViewClient(new WebViewClient() {


            // Referer for the next payment-host load; after each such load it becomes that URL, so
            // each payment page sends the previous one as its Referer.
            String referer = "http://www.site.example";

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                // Both overloads funnel into the String version so that all routing rules live in
                // one place.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                } else {
                    return shouldOverrideUrlLoading(view, request.toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each intercepted navigation resets the cache mode, clears loadError and shows
                // the loading drawable until onPageStarted removes it.
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                loadError = false;
                webView.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ff_loading));
                currentUrl = url;
                // tel: links open the dialer through ACTION_VIEW, and returning true stops the
                // WebView from navigating.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // 只有打开时的站点的页面能调用ja_script：离开时去掉，回来时再加上
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebViewV2Activity.this.url).getHost())) {
                    webView.removeJavascriptInterface("ja_script");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    webView.addJavascriptInterface(new FullFunJavaScriptinterface(WebViewV2Activity.this), "ja_script");
                }

                // Payment-host URLs are loaded here with the stored Referer; returning true keeps
                // the WebView from loading them a second time.
                if (url.startsWith("https://wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", referer);
                    webView.loadUrl(url, extraHeaders);
                    referer = url;
                    return true;
                }

                // weixin: URLs go to an external app and this activity finishes; if no app handles
                // the scheme, a toast is shown and the URL falls through to the default handling
                // below.
                if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        finish();
                        return true;
                    } catch (ActivityNotFoundException ex) {

                        // 没有微信最新版本的处理
                        ToastUtil.showTextToast(WebViewV2Activity.this, "请先安装最新版本的微信客户端");
                    }
                }
                // The base WebViewClient returns false, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Removes the loading drawable set in shouldOverrideUrlLoading once the new page
                // begins.
                webView.setBackgroundDrawable(null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The overlay replaces the page only when loadError is set, and each intercepted
                // navigation clears it.
                if (loadError) {
                    webView.setVisibility(View.GONE);
                    error_rl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        webView.getSettings().setBuiltInZoomControls(false);
        // 先不加载网络图片，页面加载完成后再加载
        webView.getSettings().setBlockNetworkImage(true);
        // Records the block so onProgressChanged knows it has to lift it.
        blockLoadingNetworkImage = true;

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At full progress images are unblocked once; later events skip this because the
                // flag is then false.
                if (newProgress >= 100) { // 外链图片加载
                    if (blockLoadingNetworkImage) {
                        webView.getSettings().setBlockNetworkImage(false);
                        blockLoadingNetworkImage = false;
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    title.toLowerCase().contains("error");
                }

            }
        });
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.getSettings().setJavaScriptEnabled(true);
        // Pages cannot read local files through file: URLs.
        webView.getSettings().setAllowFileAccess(false);
        // 这个属性能够扩大比例
        webView.getSettings().setUseWideViewPort(true);

        // Together with the wide viewport, a page wider than the screen is zoomed out to fit.
        webView.getSettings().setLoadWithOverviewMode(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // Only this first load sends the fixed Referer; later navigations go through the client
        // above.
        webView.loadUrl(url, extraHeaders);

    }

    // 加载页面错误
    RelativeLayout error_rl;
    TextView error_tv;
    /**
     * Cleared at each intercepted navigation and read in onPageFinished.
     */
    boolean loadError = false;

    public void initView() {
        webView = (WebView) findViewById(R.id.webview_webview);

        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Consuming every long press stops the WebView's default long-press handling.
                return true;
            }
        });

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);

        // 支持app内部H5调用JS交互 (4.2以下的addJavascriptInterface会把对象的全部方法交给页面)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            FullFunJavaScriptinterface ffjs = new FullFunJavaScriptinterface(this);
            // Registered under "ja_script" for the starting page; shouldOverrideUrlLoading later
            // removes or re-adds it according to the host.
            webView.addJavascriptInterface(ffjs, "ja_script");
        }
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // 页面加载失败
        error_rl = (RelativeLayout) findViewById(R.id.error_rl);
        // Makes taps anywhere on the overlay reach onClick and trigger a retry.
        error_rl.setClickable(true);
        error_rl.setOnClickListener(this);
        error_tv = (TextView) findViewById(R.id.error_tv);
        error_tv.setOnClickListener(this);
        setTitleBar();
    }

    /**
     * 初始化titlebar
     */
    public void setTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        // 返回按钮
        Button btn_back = (Button) findViewById(R.id.btn_left);
        btn_back.setOnClickListener(this);
        // The back button shows a single space instead of a label.
        btn_back.setText(" ");
        btn_back.setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.btn_right)).setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // A retry reloads the starting url without the Referer sent on the first load, then shows
        // the WebView again and hides the overlay.
        if (v.getId() == R.id.error_rl || R.id.error_tv == v.getId()) { // 出错后，页面重新刷新
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
            error_rl.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_left) { // 返回键
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Only delegates to the base class.
        super.onResume();
    }

}
