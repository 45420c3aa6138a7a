/*
 * Lists every course from the server under the fixed title "情感学院". The adapter is created in
 * initView over the courselist field before initData sends the request, so the success callback
 * only appends to that list and notifies the adapter. The back row closes the screen, and the
 * banner image opens NofeeMessageV4Activity.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.CourseInfo;
import melvirio.com.zrp.model.response.GetCourseResponse;
import melvirio.com.zrp.ui.adapter.CourseListAdapter;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

//现在的课程列表
public class CourseClassActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout back_layout;
    ListView list_lv;
    CourseListAdapter courseListAdapter;
    /**
     * Shared by reference with courseListAdapter and filled once per onCreate by the request.
     */
    List<CourseInfo> courselist = new ArrayList<>();
    //banner图
    ImageView nofeebanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_courselist);
        // initView must run first because it builds the adapter that the request callback
        // notifies.
        initView();
        initData();

    }

    private void initView() {
        list_lv = (ListView) findViewById(R.id.list_lv);
        courseListAdapter = new CourseListAdapter(this, courselist);
        list_lv.setAdapter(courseListAdapter);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("情感学院");
        //返回键
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        nofeebanner = (ImageView) findViewById(R.id.nofeebanner);
        nofeebanner.setOnClickListener(this);
    }

    private void initData() {
        RequestApiData.getAllCourse(new DisposeDataListener<GetCourseResponse>() {
            @Override
            public void onSuccess(GetCourseResponse response) {
                // Appends the whole response in server order; a failed request leaves the list
                // empty.
                courselist.addAll(response.getData());
                courseListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;

            case R.id.nofeebanner:
                Intent intent = new Intent(this,NofeeMessageV4Activity.class);
                startActivity(intent);
                break;
        }
    }

}
