/*
 * Shows one course passed as the Serializable "item" extra: its cover, name and description, and
 * below them its lessons loaded from the server by the course guid. The adapter is built over the
 * shared courseItemInfos list, so the request only appends to that list and notifies. The pay
 * button is hidden when the course state is above 0; otherwise it opens PayCourseActivity with the
 * same course.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.CourseInfo;
import melvirio.com.zrp.model.CourseItemInfo;
import melvirio.com.zrp.model.response.GetCourseListResponse;
import melvirio.com.zrp.ui.adapter.ClassListAdapter;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import java.util.ArrayList;

/**
 *
 * 课程视频播放
 */
public class CourseActivity extends BaseActivity implements View.OnClickListener {
    ImageView cover_iv;
    TextView title_tv;
    TextView desc_tv;
    ListView class_lv;
    CourseInfo courseInfo;
    ImageView cover_bg;
    Button back_btn;
    Button pay_btn;
    /**
     * Shared by reference with the adapter; it starts empty and is only appended to.
     */
    ArrayList<CourseItemInfo> courseItemInfos = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_classroom);
        initView();
        initData();
    }

    private void initView() {
        cover_iv = findViewById(R.id.cover_iv);
        title_tv = findViewById(R.id.title_tv);
        desc_tv = findViewById(R.id.desc_tv);
        class_lv = findViewById(R.id.class_lv);
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        cover_bg = findViewById(R.id.cover_bg);
        pay_btn = findViewById(R.id.pay_btn);
        pay_btn.setOnClickListener(this);

    }

    private void initData() {
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("item");
        // Without the extra the screen keeps its layout defaults, sets no adapter and sends no
        // request; courseInfo stays null.
        if (courseInfo == null) {
            return;
        }
        // A state above 0 hides the pay button; 0 or below leaves it visible.
        if (courseInfo.getState() > 0) {
            pay_btn.setVisibility(View.GONE);
        }


        final ClassListAdapter classlistAdapter = new ClassListAdapter(this, courseInfo, courseItemInfos);
        class_lv.setAdapter(classlistAdapter);
        GlideUtils.loadImageView(this, courseInfo.getPic(), cover_iv);
        // Loads the same picture a second time, into the background view behind the cover.
        GlideUtils.fuzzyLoadImageView(this,courseInfo.getPic(),cover_bg);
        title_tv.setText(courseInfo.getName());
        desc_tv.setText(courseInfo.getDesc());

        RequestApiData.getCourseList(courseInfo.getGuid(), new DisposeDataListener<GetCourseListResponse>() {
            @Override
            public void onSuccess(GetCourseListResponse response) {
                // A null body or an empty list leaves the list unchanged; otherwise the items are
                // appended in server order.
                if (response.data != null && response.data.getCourseItemInfoList().size() > 0) {
                    courseItemInfos.addAll(response.data.getCourseItemInfoList());
                    classlistAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.pay_btn: {
                Intent intent = new Intent(this, PayCourseActivity.class);
                intent.putExtra("info", courseInfo);
                startActivity(intent);
            }
            break;
        }
    }
}
