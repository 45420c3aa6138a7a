/*
 * Shows one post passed in through the intent, with its comments below it in a single
 * pull-to-refresh list, and lets the user add a comment. onCreate reads the post, binds the views,
 * then builds a sectioned adapter whose first section shows the post and whose second shows the
 * comments, and starts loading comment pages. Pulling up at the end fetches the next page through
 * loadComment, which shares commentPage and commentInfoList with the comment adapter. A successful
 * new comment is appended to that same list as a local copy instead of reloading it. Any Jzvd
 * video player is released on pause and gets first claim on the back press.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.WuwuDescCommentInfo;
import melvirio.com.zrp.model.WuwuUgcInfo;
import melvirio.com.zrp.model.response.GetIsOrSuccessResponse;
import melvirio.com.zrp.model.response.GetPersonlaDatarResponse;
import melvirio.com.zrp.model.response.GetWuwuDescCommentResponse;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.ui.adapter.SectionedAdapter;
import melvirio.com.zrp.ui.adapter.WuwuDescAdapter;
import melvirio.com.zrp.ui.adapter.WuwuDescCommentAdapter;
import melvirio.com.zrp.util.CommonUtil;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.SysUtil;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.widget.pulltorefresh.PullToRefreshBase;
import melvirio.com.zrp.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class WuwuDescActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    static final int ADNUM = 5;

    /**
     * Passed to the comment adapter; it is 0 when the intent carries no "id" extra.
     */
    long wuwuId;
    WuwuUgcInfo wuwuUgcInfo;
    User mUser;
    /**
     * Shared with the comment adapter by reference, so it is changed in place and each change is
     * followed by notifyDataSetChanged on both the comment adapter and the sectioned adapter.
     */
    List<WuwuDescCommentInfo> commentInfoList = new ArrayList<>();


    int commentPage = 1;

    EditText comment_et;
    Button commit_btn;
    SectionedAdapter sectionedAdapter;
    WuwuDescCommentAdapter wuwuDescCommentAdapter;
    PullToRefreshListView main_rlv;
    WuwuDescAdapter wuwuDescAdapter;
    private LinearLayout layoutRight;
    private ImageView imageViewRight;
    private LinearLayout layoutBack;
    private TextView textViewTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wuwudesc);
        context = this;
        // The post must be read before initView, which takes the title from it; without it
        // initData is skipped, no adapter is built and the list stays empty.
        wuwuUgcInfo = (WuwuUgcInfo) getIntent().getSerializableExtra("wuwudesc");
        wuwuId = getIntent().getLongExtra("id", 0);
        initView();

        if (wuwuUgcInfo != null) {
            initData(wuwuUgcInfo);
        }

        // Runs after initData because its success callback notifies the adapters built there.
        loadComment();
        // Banner ads are shown at most once every 5 seconds
        if (System.currentTimeMillis() - MeApplication.lastShowBannerAd >= 5000L) {
            // The timestamp lives in a static field, so the interval holds across separate
            // instances of this screen.
            MeApplication.lastShowBannerAd = System.currentTimeMillis();
            loadAD();
        }

        SysUtil.hideSoftInput(WuwuDescActivity.this);
    }

    private void initData(WuwuUgcInfo wuwuUgcInfo) {
        // Both sections are added with an empty caption, and each header is the caption-less
        // layout, reused through convertView.
        sectionedAdapter = new SectionedAdapter() {
            @Override
            protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.no_title_section, parent,
                            false);
                }
                return convertView;
            }
        };
        wuwuDescCommentAdapter = new WuwuDescCommentAdapter(this, commentInfoList, wuwuId);

        // mUser is still null at this point; only the profile request below fills it in.
        wuwuDescAdapter = new WuwuDescAdapter(this, wuwuUgcInfo, mUser,this);
        sectionedAdapter.addSection("", wuwuDescAdapter);
        sectionedAdapter.addSection("", wuwuDescCommentAdapter);
        main_rlv.setAdapter(sectionedAdapter);
        sectionedAdapter.notifyDataSetChanged();

        // Fetches the poster's profile by uid; on a response with data it stores the user and
        // refreshes both adapters.
        RequestApiData.getWuWuPersonAllData(wuwuUgcInfo.getUid(), new DisposeDataListener<GetPersonlaDatarResponse>() {
            @Override
            public void onSuccess(GetPersonlaDatarResponse obj) {
                if (obj != null && obj.getData() != null) {
                    mUser = obj.getData();
                    wuwuDescAdapter.notifyDataSetChanged();
                    sectionedAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object obj) {

            }
        });



    }

    private void initView() {

        textViewTitle = (TextView) findViewById(R.id.title);
        // A fixed default title, replaced by the post's title when that is non-null and non-empty.
        textViewTitle.setText("污污详情");
        if (wuwuUgcInfo != null) {
            if (wuwuUgcInfo.title  != null && wuwuUgcInfo.title.length() > 0) {
                textViewTitle.setText(wuwuUgcInfo.title);
            }
        }
        textViewTitle.setTextSize(18);

        comment_et = (EditText) findViewById(R.id.comment_et);
        comment_et.setFocusable(true);
        commit_btn = (Button) findViewById(R.id.commit_btn);
        commit_btn.setOnClickListener(this);

        main_rlv = (PullToRefreshListView) findViewById(R.id.main_rlv);
        // Only pulling up at the end triggers a load; the pull-down handler below does nothing.
        main_rlv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        imageViewRight = (ImageView) findViewById(R.id.image_right);
        imageViewRight.setVisibility(View.VISIBLE);
        imageViewRight.setBackgroundResource(R.drawable.icon_share);
        ViewGroup.LayoutParams params = imageViewRight.getLayoutParams();
        // Layout params are in pixels, so the share icon is 38 px square whatever the screen
        // density.
        params.height = 38;
        params.width = 38;
        imageViewRight.setLayoutParams(params);
        layoutRight = (LinearLayout) findViewById(R.id.right_layout);
        layoutRight.setVisibility(View.INVISIBLE);
        layoutRight.setOnClickListener(this);

        layoutBack = (LinearLayout) findViewById(R.id.back_layout);
        layoutBack.setOnClickListener(this);

        main_rlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadComment();
            }
        });

        comment_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Applies the active style first and switches back to the idle style when the box
                // is empty, e.g. after the last character is deleted.
                commit_btn.setBackgroundResource(R.drawable.background_textcolor_mine);
                commit_btn.setTextColor(ContextCompat.getColor(context, R.color.white));
                if (StringUtils.isEmpty(comment_et.getText().toString())) {
                    commit_btn.setBackgroundResource(R.drawable.btn_makesure);
                    commit_btn.setTextColor(ContextCompat.getColor(context, R.color.theme_gray));
                }
            }
        });
    }



    /**
     * commentInfoList is only ever changed in place and never reassigned. commentPage goes up only
     * when a response with data arrives, so after page 1 loads the next pull asks for 2. A failed
     * page is asked for again with the same number. Both paths stop the refresh spinner. Without
     * the post there are no comments to ask for (nor adapters to show them); the spinner stops.
     */
    public void loadComment() {
        if (wuwuUgcInfo == null) {
            main_rlv.onRefreshComplete();
            return;
        }
        RequestApiData.getWuwuDescComment(wuwuUgcInfo.getId(), commentPage, new DisposeDataListener<GetWuwuDescCommentResponse>() {
            @Override
            public void onSuccess(GetWuwuDescCommentResponse obj) {

                // A response with null body or null data also leaves the page number unchanged, so
                // the next pull repeats the same page.
                if (obj != null && obj.data != null) {
                    commentPage++;
                    commentInfoList.addAll(obj.data);
                    wuwuDescCommentAdapter.notifyDataSetChanged();
                    sectionedAdapter.notifyDataSetChanged();
                }
                main_rlv.onRefreshComplete();
            }

            @Override
            public void onFailure(Object obj) {
                main_rlv.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                WuwuDescActivity.this.finish();
                break;
            case R.id.commit_btn:
                if (wuwuUgcInfo != null) {
                    // Only a zero-length box is rejected with a toast; text of spaces alone is
                    // sent as it is.
                    if (comment_et.getText().toString().length() <= 0) {
                        ToastUtil.showTextToast(this, "请输入评论内容");
                    } else {
                        RequestApiData.saveWuwuComment(wuwuUgcInfo.getId(), comment_et.getText().toString(), new DisposeDataListener<GetIsOrSuccessResponse>() {
                            @Override
                            public void onSuccess(GetIsOrSuccessResponse obj) {
                                // The new comment is built locally from the box text and the
                                // logged-in user id and added after all loaded pages, so it shows
                                // without a reload.
                                WuwuDescCommentInfo info = new WuwuDescCommentInfo();
                                info.setContent(comment_et.getText().toString());
                                info.setUid(UserService.getLoginUserId());
                                commentInfoList.add(info);
                                wuwuDescCommentAdapter.notifyDataSetChanged();
                                sectionedAdapter.notifyDataSetChanged();
                                // Clearing the box fires the text watcher, which applies the idle
                                // style; the lines below then set the idle background and gray
                                // text directly.
                                comment_et.setText("");
                                commit_btn.setBackgroundResource(R.drawable.btn_makesure);
                                commit_btn.setTextColor(ContextCompat.getColor(context, R.color.gray));
                                CommonUtil.hideSoftInput(WuwuDescActivity.this, comment_et);
                                // Jumps the list to a fixed position of 130 instead of the new
                                // comment's own index.
                                main_rlv.getRefreshableView().setSelection(120+10);
                            }

                            @Override
                            public void onFailure(Object obj) {

                            }
                        });
                    }
                }

                break;

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any Jzvd player so playback does not go on while this screen is hidden.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The player may consume back itself, for example to leave full screen; only when it does
        // not does the activity handle back.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    public void loadAD() {
    }


}
