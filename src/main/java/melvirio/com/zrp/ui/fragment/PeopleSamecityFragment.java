/*
 * Shows a six-column grid of people, fetched page by page with type 2, but only once fine location
 * permission is granted. Each load goes through EasyPermissions: the initial load, a
 * pull-to-refresh and a load-more all ask for the permission first. Request code 1 means replace
 * the list and code 2 means append, and onPermissionsGranted passes that code on as getRecord's
 * flag. getRecord starts location updates, fetches currentPage and advances the page after each
 * non-null response. Location updates stop when the fragment is hidden or destroyed.
 */
package melvirio.com.zrp.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.PeopleMountainBean;
import melvirio.com.zrp.model.response.PeopleMountainResponse;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.ui.adapter.PeopleSameCityAdapter;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PeopleSamecityFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private View view;
    /**
     * Next page to request, starting at 1. It is reset to 1 before a refresh and advanced only
     * after a non-null response arrives.
     */
    private int currentPage = 1;
    PeopleSameCityAdapter peopleSameCityAdapter;
    RecyclerView peo_mountain_listview;
    /**
     * Backing list handed to the adapter by reference. It is cleared and refilled in place rather
     * than replaced, so the adapter always sees the current items.
     */
    List<PeopleMountainBean> mountainBeanList = new ArrayList<>();
    RefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.people_samecity_fragment, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        peo_mountain_listview = view.findViewById(R.id.peo_samecity_listview);

        refreshLayout = view.findViewById(R.id.smart_fre_layout_lv);
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()).setShowBezierWave(false));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),6);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        peo_mountain_listview.setLayoutManager(gridLayoutManager);
        peopleSameCityAdapter = new PeopleSameCityAdapter(getContext(),mountainBeanList);
        peopleSameCityAdapter.onAttachedToRecyclerView(peo_mountain_listview);
        peo_mountain_listview.setAdapter(peopleSameCityAdapter);

    }

    private void initData() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Reset before the permission prompt so that the fetch made on grant (code 1,
                // which clears the list) starts again from the first page.
                currentPage = 1;
                EasyPermissions.requestPermissions(PeopleSamecityFragment.this, getString(R.string.permission_localtion),
                        1, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Code 2 leads to getRecord(2), which appends the next page without resetting
                // currentPage.
                EasyPermissions.requestPermissions(PeopleSamecityFragment.this, getString(R.string.permission_localtion),
                        2, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        });

        // Initial load: code 1 fetches page 1 and replaces the list. If the permission is already
        // held, EasyPermissions reports it as granted straight away, so the data still loads
        // without a prompt.
        EasyPermissions.requestPermissions(this, getString(R.string.permission_localtion),
                1, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void getRecord(int flag) {
        // Location updates start on every fetch and are stopped again in onHidden and onDestroy.
        MeApplication.startLocation();
        RequestApiData.getPeopleSeaByType(currentPage, 2,   new DisposeDataListener<PeopleMountainResponse>() {
            @Override
            public void onSuccess(PeopleMountainResponse rightData) {
                if (rightData != null) {
                    // Flag 1 (refresh) replaces the list, while flag 2 (load more) keeps the
                    // existing items and appends.
                    if (flag == 1) {
                        mountainBeanList.clear();
                    }
                    mountainBeanList.addAll(rightData.data);
                    peopleSameCityAdapter.notifyDataSetChanged();
                    // Both indicators are finished here, so neither spinner is left running,
                    // whichever gesture started the request.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    // Glide's memory cache is cleared on every tenth page. For example, the check
                    // passes when currentPage is 10, just before it advances to 11.
                    if (currentPage % 10 == 0){
                        GlideUtils.clearMemory(getContext());
                    }
                    // The page advances after any non-null response, including one whose data list
                    // is empty.
                    currentPage++;
                } else {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    ToastUtil.showTextToast(mContext, "暂无更多数据");
                }

                // An empty page leaves the list unchanged but still shows the no-more-data toast,
                // and the indicators are finished a second time.
                if (rightData != null && rightData.data.size() == 0) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    ToastUtil.showTextToast(mContext, "暂无更多数据");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure currentPage is not advanced, so the next load-more asks for the same
                // page again.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }

    }


    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        // Hiding the tab stops location updates and frees cached images, but the loaded items stay
        // in the list.
        MeApplication.stopLocation();
        GlideUtils.clearMemory(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // With an empty list the page is reset to 1, so the next load starts from the beginning.
        // When items are present, currentPage is left alone.
        if (mountainBeanList.size() > 4){
        }else if (mountainBeanList.size() == 0) {
            currentPage = 1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MeApplication.stopLocation();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into a call to onPermissionsGranted or
        // onPermissionsDenied, carrying the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The request code chosen at the call site becomes getRecord's flag: 1 replaces the list,
        // 2 appends.
        if (requestCode == 2) {
            getRecord(2);
        } else if (requestCode == 1) {
            getRecord(1);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // No fetch runs when the permission is refused, so the refresh and load-more indicators
        // are closed here instead.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // If the user chose not to be asked again, the app settings dialog opens so the permission
        // can be granted there.
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
