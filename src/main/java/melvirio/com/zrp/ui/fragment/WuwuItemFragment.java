/*
 * Shows a paged, pull-to-refresh list of user posts of one type, and stops video playback unless a
 * fully visible player is already active. The type id arrives through the arguments; onCreateView
 * reads it, builds the adapter in initView and requests the first page. loadData increments page
 * before each request, so a restart from the top sets page to 0 and clears the list first; page 1
 * results replace the list and later pages append. More rows are requested by a pull-up or by
 * scrolling to six rows from the end, which lastLoadItem guards. firstVisible and visibleCount
 * record the scroll window that autoPlayVideo scans when scrolling stops.
 */
package melvirio.com.zrp.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.WuwuUgcInfo;
import melvirio.com.zrp.model.response.GetWuwuUgcListResponse;
import melvirio.com.zrp.ui.adapter.WuwuAdapter;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.SysUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.widget.pulltorefresh.PullToRefreshBase;
import melvirio.com.zrp.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class WuwuItemFragment extends BaseFragment implements View.OnClickListener {
    static final int ADNUM = 8;
    public Dialog mLoading;
    /**
     * Number of the last page requested, not the last page received; loadData advances it before
     * sending, so it moves forward even when the request fails.
     */
    public int page = 0;
    PullToRefreshListView ugcListView;
    List<WuwuUgcInfo> wuwuUgcInfoList;
    WuwuAdapter wuwuAdapter;
    private View view;
    private int firstVisible;
    private int visibleCount;
    /**
     * Last player examined by autoPlayVideo; null until an idle scroll finds a video row.
     */
    private JzvdStd currentPlayer;

    /**
     * Row that last asked for the next page; each page keeps its own, and a reload from page 1
     * resets it.
     */
    public int lastLoadItem;
    int wuwuTypeId = 0; // 类型，0-恋爱攻略，2-晒颜场，7-新人报道
    ListView mListView;

    /**
     * The system re-creates fragments through this constructor; the type id comes back from the
     * arguments.
     */
    public WuwuItemFragment() {
    }

    /**
     * Keeps the id in the field and also in the "typeId" argument; onCreateView reads the argument
     * back, and that value replaces the field.
     */
    @SuppressLint("ValidFragment")
    public WuwuItemFragment(int id) {
        super();
        this.wuwuTypeId = id;
        Bundle args = new Bundle();
        args.putInt("typeId", id);
        setArguments(args);
    }

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wuwu_all, null);
        // The argument takes precedence over the field; without arguments wuwuTypeId keeps its
        // current value, 0 for the no-arg constructor.
        if (getArguments() != null) {
            wuwuTypeId = getArguments().getInt("typeId");
        }
        mLoading = SysUtil.createLoadingDialog(getContext());
        initView();
        loadData();
        return view;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // backPress is only asked once a player has been seen, so a list that never reached idle
        // scrolling with a video row does not call it.
        if (currentPlayer != null) {
            if (JzvdStd.backPress()) {
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A static call, so it releases players beyond this fragment's list as well.
        Jzvd.releaseAllVideos();
    }

    private void initView() {
        ugcListView = (PullToRefreshListView) view.findViewById(R.id.ugcList);
        wuwuUgcInfoList = new ArrayList<>();

        // loadData and the refresh paths change wuwuUgcInfoList in place and then notify this
        // adapter, so the list instance must not be reassigned after this line.
        wuwuAdapter = new WuwuAdapter(getActivity(), wuwuTypeId, wuwuUgcInfoList, getActivity());
        ugcListView.setAdapter(wuwuAdapter);
        ugcListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @TargetApi(Build.VERSION_CODES.CUPCAKE)
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset to 0 because loadData pre-increments to 1, which also makes onSuccess
                // clear the list. lastLoadItem is reset so that the near-end trigger can fire
                // again at positions it has already used.
                page = 0;
                lastLoadItem = 0;
                wuwuUgcInfoList.clear();
                wuwuAdapter.notifyDataSetChanged();
                // Abbreviated date and time shown in the pull header as the last update.
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for page + 1 with no reset, so the results are appended.
                loadData();
            }


        });
        mListView = ugcListView.getRefreshableView();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Playback is checked only once scrolling settles, not on every scroll frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    //空闲状态
                    autoPlayVideo(view);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //距末尾6条时开始加载下一页，lastLoadItem防止同一位置重复加载
                if (firstVisibleItem == totalItemCount - 6 && firstVisibleItem != lastLoadItem) {
                    // Example: with 30 rows the request fires when row 24 becomes first visible.
                    // Storing 24 stops repeat requests while the user lingers there, and after 20
                    // more rows arrive the trigger moves to row 44.
                    lastLoadItem = firstVisibleItem;
                    loadData();
                }
                // onScroll fires repeatedly with the same first row, so the window is recorded
                // only when the first row changes.
                if (firstVisible == firstVisibleItem) {
                    return;
                }
                firstVisible = firstVisibleItem;
                visibleCount = visibleItemCount;
            }


        });
        mListView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                Jzvd videoPlayer = (Jzvd) view.findViewById(R.id.wuwu_video_jzvdstd);
            }
        });

    }

    private void loadData() {
        page += 1;
        RequestApiData.dynamic(wuwuTypeId, page, new DisposeDataListener<GetWuwuUgcListResponse>() {
            @Override
            public void onSuccess(GetWuwuUgcListResponse respones) {
                if (respones != null && respones.data != null && respones.data.size() > 0) {
                    // On page 1 the list is cleared again and Glide's memory cache is dropped. A
                    // null or empty page adds nothing, but page stays advanced.
                    if (page == 1) {
                        wuwuUgcInfoList.clear();
                        GlideUtils.clearMemory(getContext());
                    }
                    wuwuUgcInfoList.addAll(respones.data);
                    wuwuAdapter.notifyDataSetChanged();
                    loadAD();
                    // On every fifth page (5, 10, 15...) Glide's memory cache is cleared as well,
                    // so cached images do not pile up as the list grows.
                    if (page % 5 == 0) {
                        GlideUtils.clearMemory(getContext());
                    }

                }

                // Called on both success and failure, so the pull header or footer always closes.
                ugcListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Object reasonObj) {
                ugcListView.onRefreshComplete();
            }
        });
    }


    public void loadAD() {
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 25 returning result 6 does the same full reset as a pull-down, without updating
        // the last-updated label.
        if (resultCode == 6 && requestCode == 25) {
            page = 0;
            lastLoadItem = 0;
            wuwuUgcInfoList.clear();
            wuwuAdapter.notifyDataSetChanged();
            loadData();
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Scans the visible children in order and stops at the first player whose local visible rect
     * spans its full height. For example, a 300px player qualifies with top 0 and bottom 300, but
     * not with top 40 and bottom 300. If that player is idle or in error, all videos are released;
     * otherwise it keeps playing. When no player is fully visible, everything is released. No
     * branch starts playback.
     */
    private void autoPlayVideo(AbsListView view) {
        Rect currentRect = null;
        for (int i = 0; i < visibleCount; i++) {
            if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.wuwu_video_jzvdstd) != null) {
                currentPlayer = (JzvdStd) view.getChildAt(i).findViewById(R.id.wuwu_video_jzvdstd);
                currentRect = new Rect();
                currentPlayer.getLocalVisibleRect(currentRect);
                int height = currentPlayer.getHeight();
                // 播放器完整可见
                if (currentRect.top == 0 && currentRect.bottom == height) {
                    if (currentPlayer.currentState == Jzvd.CURRENT_STATE_NORMAL || currentPlayer.currentState == Jzvd.CURRENT_STATE_ERROR) {
                        Jzvd.releaseAllVideos();
                    }
                    return;
                }
            }
        }
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        // Hiding the tab drops Glide's in-memory images for this list.
        GlideUtils.clearMemory(getContext());
    }
}
