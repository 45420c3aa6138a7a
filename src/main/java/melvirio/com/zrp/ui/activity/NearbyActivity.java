/*
 * Lists nearby users in a ListView inside a pull-to-refresh layout, fetching them page by page
 * through RequestApiData.getListNearby. onCreate only builds the views and asks for fine location
 * permission. Loading starts in initData, which runs from onPermissionsGranted and also starts
 * location updates, which onDestroy stops. A refresh resets page to 1 and clears the shared
 * nearbyList before fetching, a load-more increments page, and each successful response is
 * appended to the list the adapter displays.
 */
package melvirio.com.zrp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.response.GetNearbyResponse;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.ui.adapter.NearbyAdapter;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class NearbyActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private ListView nearbyListView;
    RefreshLayout refreshLayout;
    private Context mContext;
    NearbyAdapter nearbyAdapter;
    Button btn_left;
    TextView tv_title;

    /**
     * Page number sent to the server. It starts at 1, rises with each load-more, and onFailure
     * moves it back by one when a load past page 1 fails.
     */
    int page = 1;
    /**
     * Backing list shared with NearbyAdapter. It is changed in place with clear and addAll, so the
     * adapter keeps the same object across each notifyDataSetChanged.
     */
    List<User> nearbyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_nearby);
        initView();
        // Request code 0, which none of the callbacks below check. No data is loaded until
        // onPermissionsGranted calls initData.
        EasyPermissions.requestPermissions(this, getString(R.string.permission_localtion), 0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MeApplication.stopLocation();
    }

    protected void initView() {
        mContext = this;
        refreshLayout = (RefreshLayout) findViewById(R.id.smart_fre_layout);
        MaterialHeader materialHeader = new MaterialHeader(mContext);
        materialHeader.setShowBezierWave(false);

        refreshLayout.setRefreshHeader(materialHeader);

        nearbyListView = (ListView) findViewById(R.id.nearby_list);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("附近的人");
    }

    private void initData() {
        // Runs here rather than in onCreate, so location is started only after the permission has
        // been granted.
        MeApplication.startLocation();
        nearbyAdapter = new NearbyAdapter(this, nearbyList);
        nearbyListView.setAdapter(nearbyAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is cleared before the request is sent, so it stays empty if the request
                // fails; the adapter is told at once.
                page = 1;
                nearbyList.clear();
                nearbyAdapter.notifyDataSetChanged();
                getNearby();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after pages 1 and 2 have loaded, this requests page 3. If that fails,
                // onFailure sets page back to 2, so the next pull asks for page 3 again.
                page++;
                getNearby();
            }
        });
        // 获取附近的人
        getNearby();
    }

    private void getNearby() {
        RequestApiData.getListNearby(page, new DisposeDataListener<GetNearbyResponse>() {
            @Override
            public void onSuccess(GetNearbyResponse data) {
                // The first load, refresh and load-more all share this callback, so it appends the
                // results and then finishes both spinners, because the code does not track which
                // one started the request.
                nearbyList.addAll(data.getData());
                nearbyAdapter.notifyDataSetChanged();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure the list is left untouched, a failed load-more asks for the same page
                // next time, and the spinners stop.
                if (page > 1) page--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The only caller of initData, so the adapter, the refresh listeners and location updates
        // exist only after the permission is granted.
        initData();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial opens the app-settings dialog. After an ordinary denial the list
        // stays empty and no request is sent.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        ToastUtil.showTextToast(this, "只有允许使用地理位置权限才能查找附近的人");
    }
}
