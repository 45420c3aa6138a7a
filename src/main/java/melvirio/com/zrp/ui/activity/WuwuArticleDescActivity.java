/*
 * Fetches one article by the "id" intent extra and renders the returned HTML string in a WebView.
 * A failed request leaves the view blank, and clicks are ignored.
 */
package melvirio.com.zrp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

public class WuwuArticleDescActivity extends BaseActivity implements View.OnClickListener {
    WebView content_tv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wuwuarticle);
        content_tv = (WebView) findViewById(R.id.content_tv);
        // When the extra is missing, 0 is used and still sent with the request.
        long articleId = getIntent().getLongExtra("id", 0);
        RequestApiData.getArticleInfo(articleId, new DisposeDataListener<String>() {
            @Override
            public void onSuccess(String s) {
                // The response string is rendered directly as HTML markup with UTF-8 encoding.
                content_tv.loadData(s, "text/html" , "utf-8");
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
