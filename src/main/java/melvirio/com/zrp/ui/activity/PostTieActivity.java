/*
 * Builds and submits a new post made of text, optional pictures and an anonymity flag, for the
 * category id passed in as "typeid". Pictures come back from ChoosePictureActivity as file paths,
 * become File objects in picMlist, and each is compressed asynchronously with Luban into mlist.
 * Tapping post checks that the post is not empty and that mlist has caught up with picMlist, then
 * getLoad uploads mlist with the text, typeId and nicktype while a wait dialog is shown. On a
 * server reply of data == 1, result code 6 is set and the screen closes.
 */
package melvirio.com.zrp.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.response.GetPostTiePiceSuccessRespones;
import melvirio.com.zrp.ui.adapter.SysPictureAdapter;
import melvirio.com.zrp.ui.dialog.LongDialog;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发帖
 */
public class PostTieActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout layoutBack;
    private TextView mButtonLg;
    private EditText edContent;
    private Context mContext;
    private String stringContet;
    private ImageView imageViewSysPicrure;
    private GridView mGirdView;
    private List<String> imgList;
    private SysPictureAdapter sysPictureAdapter;
    private Dialog mDialog;
    /**
     * Original picture files picked by the user; an entry is dropped if its compression fails, so
     * its size is the number of compressions still expected to succeed.
     */
    private List<File> picMlist = new ArrayList<>();
    /**
     * Compressed output files, filled by the Luban callbacks; this is the list actually uploaded.
     */
    List<File> mlist = new ArrayList<>();
    /**
     * Sent to the server as 1 when the checkbox is ticked and 0 otherwise; recomputed on every
     * post tap.
     */
    private int nicktype = 0;
    private CheckBox mcheckbox;
    /**
     * Category id from the launching intent, 0 when the extra is absent; sent unchanged with the
     * post.
     */
    private int typeId;


    /**
     * onCreate
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_tie);
        mContext = this;
        // Must be read before initView and initData so the id is ready before any post can be
        // sent.
        typeId = getIntent().getIntExtra("typeid",0);
        initView();
        initData();
    }

    private LocationManager locationManager;
    private String locationProvider;// 定义Location Provider
    private TextView postionView;

    /**
     * 获取位置坐标
     */
    public Location getLocation(Context context) {
        //1.获取位置管理器
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Stays null when neither provider has a cached fix or when any call below throws, so
        // callers must handle a null return.
        Location location = null;
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            //获取上一次已知的位置
             location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (location == null) {
                // The network provider is tried only when GPS has no cached fix.
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception e) {
        }
        return location;
    }


    private void initData() {

    }

    private void initView() {
        mcheckbox = (CheckBox) this.findViewById(R.id.is_no_post_checkbox);
        mGirdView = (GridView) this.findViewById(R.id.pic_sys_pic);
        layoutBack = (LinearLayout) this.findViewById(R.id.back_layout_lv_post);
        layoutBack.setOnClickListener(this);
        mButtonLg = (TextView) this.findViewById(R.id.image_right_post);
        mButtonLg.setOnClickListener(this);
        edContent = (EditText) this.findViewById(R.id.edt_post_content);
        imageViewSysPicrure = (ImageView) this.findViewById(R.id.my_picture);
        imageViewSysPicrure.setOnClickListener(this);

            edContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The post button turns the theme colour once there is text or at least one
                    // picked picture.
                    if (!StringUtils.isEmpty(edContent.getText().toString()) || picMlist.size() > 0) {
                        mButtonLg.setTextColor(ContextCompat.getColor(mContext, R.color.theme_yellow));
                    }
                    // The hint is cleared as soon as any text is typed.
                    if(!StringUtils.isEmpty(edContent.getText().toString())) {
                        edContent.setHint(null);
                    }
                }
            });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout_lv_post:
                finish();
                break;
            case R.id.image_right_post:
                stringContet = edContent.getText().toString();
                // Text is considered absent only together with a null imgList, that is, before any
                // picture result has arrived.
                if (StringUtils.isEmpty(stringContet) &&
                        imgList == null) {
                    ToastUtil.showTextToast(mContext,"帖子不能为空");
                }else{
                    // The post waits until every picked picture is compressed into mlist.
                    if (mlist.size() < picMlist.size()) {
                        // Example: with 3 pictures picked and 2 compressions done, 2 < 3, so the
                        // post is held back and the user is told to wait.
                        ToastUtil.showTextToast(mContext, "图片处理中，请稍后");
                        break;
                    }
                    if(mcheckbox.isChecked()){
                        nicktype = 1;
                    }else {
                        nicktype = 0;
                    }
                    // The compressed files are sent, not the originals.
                    getLoad(mlist); //发帖
                }
                break;
            case R.id.my_picture:
                // Picking again replaces the earlier selection: paths, originals and compressed
                // files are all cleared before the chooser opens.
                if (imgList != null) {
                        imgList.clear();
                        picMlist.clear();
                        mlist.clear();
                }

                Intent myintent = new Intent(mContext, ChoosePictureActivity.class);
                myintent.putExtra("flag", 1);
                // Request code 1 is matched in onActivityResult, which also expects result code 1.
                startActivityForResult(myintent, 1);
                break;
        }
    }

    private void getLoad(List<File> list) {
        // The dialog is closed in every callback branch below; on success, result code 6 tells the
        // caller that a post was made.
        mDialog = LongDialog.showWaitDialog(PostTieActivity.this, "提交中...", false, true);
        RequestApiData.getPostTieIsSuccess(list, stringContet, typeId, nicktype, new DisposeDataListener<GetPostTiePiceSuccessRespones>() {
            @Override
            public void onSuccess(GetPostTiePiceSuccessRespones getPostTiePiceSuccessRespones) {
                // Only data == 1 returns result code 6 to the caller and closes this screen.
                if (getPostTiePiceSuccessRespones.data == 1) {

                        Intent intent = new Intent();
                        setResult(6, intent);
                        finish();
                        ToastUtil.showTextToast(mContext, "发帖成功，通过审核后将优先展示");
                        LongDialog.closeDialog(mDialog);
                } else {
                    LongDialog.closeDialog(mDialog);
                    ToastUtil.showTextToast(mContext, "发帖失败，稍后重试");
                }
            }

            @Override
            public void onFailure(Object o) {
                ToastUtil.showTextToast(mContext, "发帖失败，稍后重试");
                LongDialog.closeDialog(mDialog);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

                if (requestCode == 1 && resultCode == 1) {  // 图片
                    // The chooser returns its paths under the key "mlist"; an empty list leaves
                    // the grid and the lists untouched.
                    imgList = data.getExtras().getStringArrayList("mlist");
                    if (imgList.size() > 0) {
                        sysPictureAdapter = new SysPictureAdapter(mContext, imgList);
                        mGirdView.setAdapter(sysPictureAdapter);
                        mButtonLg.setTextColor(ContextCompat.getColor(mContext, R.color.theme_yellow));
                        for (int i = 0; i < imgList.size(); i++) {
                            // Each returned path becomes a File in picMlist, and compression of
                            // the whole list starts once all of them are added.
                            File file = new File(imgList.get(i));
                            picMlist.add(file);
                        }
                        getReduceFile(picMlist);
                    }
                }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取文件压缩
     * @param picMlist
     */
    private void getReduceFile(List<File> picMlist) {
        // Each file is compressed on its own and asynchronously, so mlist fills in the order the
        // compressions finish. A file that fails is left out of picMlist too, with a toast, so the
        // post does not wait for it.
        for (int i = 0; i < picMlist.size(); i++) {
            // The file is captured so that the error callback removes exactly this entry, whatever
            // order the callbacks arrive in.
            final File picked = picMlist.get(i);
            Luban.with(this)
                    .load(picMlist.get(i))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            mlist.add(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                                // Example: 3 picked, 1 fails, so picMlist drops to 2; once the
                                // other two succeed mlist holds 2 and the post can go ahead.
                                picMlist.remove(picked);
                                ToastUtil.showTextToast(mContext, "图片暂时无法压缩");
                        }
                    }).launch();
        }
    }
}
