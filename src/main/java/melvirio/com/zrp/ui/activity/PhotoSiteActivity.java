/*
 * Shows the user's album as a grid loaded from the server and lets the user add photos from the
 * camera or a Matisse picker, which are compressed with Luban and uploaded as one batch. A popup
 * choice asks for permissions with request code 1 (gallery) or 2 (camera), and showChoose opens
 * the picker or camera once all are granted. onActivityResult collects local files, getReduceFile
 * compresses them, upLoadPic sends them once all are done, and getReurnData reloads the grid. The
 * adapter talks back through MyHandler, which reloads the album or stores an avatar URL that both
 * back paths return with result code 2.
 */
package melvirio.com.zrp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.PhotoSiteInfo;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.response.GetMyPhotoSiteResponse;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.ui.adapter.PersonalPhotoAdapter;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.SysUtil;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements the EasyPermissions callbacks itself, so permission outcomes for both request codes
 * arrive in onPermissionsGranted and onPermissionsDenied below.
 */
public class PhotoSiteActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks{

    private LinearLayout layoutBack;
    private Context mContext;
    private GridView mGridView;
    private PersonalPhotoAdapter personalPhotoAdapter;
    private TextView mTextTitle;
    private LayoutInflater layoutInflater;
    private PopupWindow popWindow;
    private TextView photograph;
    private TextView albums;
    private LinearLayout cancel;
    private Button mButton;
    /**
     * Local paths of the photos picked in the current batch. They are cleared when a new pick
     * starts and compared with mlistPicFile to tell when every compression has finished.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Passed to the adapter: 0 for the empty adapter built in initData, and 2 once server data has
     * been loaded.
     */
    private int tab = 0;
    /**
     * Image URLs shown in the grid. getReurnData appends to this list, so each reload path clears
     * it first.
     */
    private List<String> picMlistFirst = new ArrayList<>();
    /**
     * Holds each photo's imgpath alongside picMlistFirst and is cleared together with it.
     */
    private List<String> picMlistPath = new ArrayList<>();
    /**
     * File objects for imgList, rebuilt from scratch on every result before compression.
     */
    private List<File> list = new ArrayList<>();
    /**
     * Compressed files, added as each Luban job succeeds. This same list is handed to upLoadPic.
     */
    List<File> mlistPicFile = new ArrayList<>();
    private List<User> mlist;
    private RelativeLayout relativeLayoutBottom;
    private RelativeLayout relativeLayoutGrid;
    /**
     * Server album, reversed in place after loading; it is null until the first load succeeds.
     */
    private List<PhotoSiteInfo> myPhotoList;
    /**
     * Created with the activity, so it handles messages on the main thread. The adapter gets it to
     * signal reloads and avatar changes.
     */
    private MyHandler mHandler = new MyHandler();

    private static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * 0xa1 (161) must match the code given to startActivityForResult in showChoose and the case in
     * onActivityResult.
     */
    private static final int CODE_CAMERA_REQUEST_PHOTO = 0xa1; // 头像拍照
    /**
     * Set in initData to a folder on external storage, ending with a slash so a file name can be
     * appended directly.
     */
    private String photoSavePath;           //相机拍照图片路径
    /**
     * Timestamp file name of the current camera shot, saved and restored across recreation.
     */
    private String photoSaveName;
    List<Uri> mlistSelect;
    /**
     * Avatar URL from MyHandler message 2. It stays empty unless that message arrives, and only
     * then do the back paths set a result.
     */
    String pathUrl = "";
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_site);
        initView();
        initData();
        // The camera may outlive this screen: its file is named again after a recreation.
        if (savedInstanceState != null && savedInstanceState.getString("photoSaveName") != null) {
            photoSaveName = savedInstanceState.getString("photoSaveName");
            // initData has already run, so photoSavePath is set and the rebuilt file points at the
            // same folder as before.
            outputImage = new File(photoSavePath, photoSaveName);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null; onCreate restores only a non-null name.
        outState.putString("photoSaveName", photoSaveName);
    }

    protected void initView() {
        mContext = this;
        layoutBack = (LinearLayout)findViewById(R.id.back_layout_lv);
        layoutBack.setOnClickListener(this);
        mButton = (Button)findViewById(R.id.image_right);
        mButton.setOnClickListener(this);
        mGridView = (GridView)findViewById(R.id.gird_item_photo);
        mTextTitle = (TextView)findViewById(R.id.title_lv);
        mTextTitle.setText("个人相册");
        relativeLayoutBottom = (RelativeLayout)findViewById(R.id.nome_nomessage_layout);
        relativeLayoutBottom.setOnClickListener(this);
        relativeLayoutGrid = (RelativeLayout)findViewById(R.id.photo_layout);
    }

    /**
     * Loads the album from the server and rebuilds the adapter from it. Entries are reversed, then
     * their URLs and paths are appended to the two lists, so callers must clear them first or old
     * entries would repeat. A null or empty album shows the empty-state layout instead of the
     * grid, and a failure leaves the views as they are.
     */
    private void getReurnData() {
        RequestApiData.getMyWuWulistPhoto(new DisposeDataListener<GetMyPhotoSiteResponse>() {
            @Override
            public void onSuccess(GetMyPhotoSiteResponse response) {
                myPhotoList = response.data;
                if (myPhotoList != null){
                    // The reversal is in place, so the myPhotoList given to the adapter has the
                    // same order as picMlistFirst.
                    Collections.reverse(myPhotoList);
                    for (int i=0;i<myPhotoList.size();i++){
                        picMlistFirst.add(myPhotoList.get(i).getImgurl());
                        picMlistPath.add(myPhotoList.get(i).getImgpath());
                    }
                    tab = 2;
                    personalPhotoAdapter = new PersonalPhotoAdapter(mContext,picMlistFirst,tab,myPhotoList,mHandler);
                    mGridView.setAdapter(personalPhotoAdapter);
                    relativeLayoutBottom.setVisibility(View.GONE);
                    relativeLayoutGrid.setVisibility(View.VISIBLE);
                }
                // A non-null but empty list passes the branch above, then this check swaps the
                // views back to the empty-state layout.
                if (myPhotoList == null || myPhotoList.size() == 0){
                    relativeLayoutBottom.setVisibility(View.VISIBLE);
                    relativeLayoutGrid.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    public void initData() {

        // Starts with an empty adapter (no URLs, null photo list, tab 0) until getReurnData
        // replaces it.
        personalPhotoAdapter = new PersonalPhotoAdapter(mContext,picMlistFirst,tab,myPhotoList,mHandler);
        mGridView.setAdapter(personalPhotoAdapter);
        photoSavePath = Environment.getExternalStorageDirectory() + "/MagazineUnlock/";
        File dir = new File(photoSavePath);
        // mkdir creates just the MagazineUnlock folder; the camera file is created inside it in
        // showChoose.
        if (!dir.exists()){
            dir.mkdir();
        }
        getReurnData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_layout_lv:
                // Both back paths return pathUrl with result code 2 only after an avatar change;
                // otherwise no result is set here.
                if (!StringUtils.isEmpty(pathUrl)) {
                    Intent intent = new Intent();
                    intent.putExtra("pathUrl", pathUrl);
                    setResult(2, intent);
                }
                finish();
                break;
            case R.id.image_right:
                showPopupWindow(mButton,"拍照", "从相册选择");
                break;
            case R.id.nome_nomessage_layout:
                showPopupWindow(relativeLayoutBottom,"拍照", "从相册选择");
                break;
        }
    }

    /**
     * 显示头像选择PopupWindow
     */
    public void showPopupWindow(View view, String photograph, String albums) {
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popup is built once and reused, so the texts passed on the first call stay for later
        // calls. Both callers pass the same pair.
        if (popWindow == null) {
            View popView = layoutInflater.inflate(R.layout.pop_select_photo, null);
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPop(popView, photograph, albums);
        }
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the content can dismiss the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * popWindow响应时间监听
     */
    public void initPop(View v, String mPhotograph, String mAlbums) {
        photograph = (TextView) v.findViewById(R.id.photograph);
        photograph.setText(mPhotograph);
        albums = (TextView) v.findViewById(R.id.albums);
        cancel = (LinearLayout) v.findViewById(R.id.cancel);
        // Each choice dismisses the popup before starting its permission request.
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                chooseHeadImageFromCameraCapture();
            }
        });
        albums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                choseHeadImageFromGallery();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * 从相册选择头像
     */
    private void choseHeadImageFromGallery() {
        // Clearing both lists resets the count that getReduceFile compares, so a new batch is not
        // mixed with an earlier one.
        if (mlistPicFile != null){
            mlistPicFile.clear();
        }
        if (imgList != null){
            imgList.clear();
        }
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // onPermissionsGranted passes request code 1 to showChoose, which opens the gallery
        // picker.
        EasyPermissions.requestPermissions(this, getString(R.string.permission_localtion), 1,perms);

    }

    /**
     * 相机拍照照片
     *
     */
    Uri imageUri = null;
    private void chooseHeadImageFromCameraCapture() {
        if (mlistPicFile != null){
            mlistPicFile.clear();
        }
        if (imgList != null){
            imgList.clear();
        }
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Code 2 adds the camera permission, so onPermissionsGranted waits for three grants.
        EasyPermissions.requestPermissions(this, getString(R.string.permission_localtion), 2,perms);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or camera returns here with nothing added.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1:
                // One content Uri per picked image, up to the nine allowed in showChoose. SysUtil
                // resolves each one to a file path.
                mlistSelect = Matisse.obtainResult(data);
                for (int i=0;i<mlistSelect.size();i++){
                    path = SysUtil.getRealFilePath(mContext,mlistSelect.get(i));
                    imgList.add(path);
                }
                // list is rebuilt from all of imgList, which was cleared when the pick started, so
                // it holds just this batch.
                list.clear();
                for (int i=0;i<imgList.size();i++){
                    File file = new File(imgList.get(i));
                    list.add(file);
                }
                getReduceFile(list);
                break;
            case CODE_CAMERA_REQUEST_PHOTO:
                // Below API 24 the path is built from the saved folder and name, for example
                // MagazineUnlock/ plus <millis>.jpg. From 24 on, the File made in showChoose (or
                // rebuilt in onCreate) is used.
                if (Build.VERSION.SDK_INT<24){
                    path = photoSavePath+photoSaveName;

                }else {
                    path = outputImage.getAbsolutePath();
                }
                // The camera gives one photo, so the batch is a single file and one successful
                // compression starts the upload.
                imgList.add(path);
                list.clear();
                for (int i=0;i<imgList.size();i++){
                    File file = new File(imgList.get(i));
                    list.add(file);
                }
                getReduceFile(list);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!StringUtils.isEmpty(pathUrl)) {
            Intent intent = new Intent();
            intent.putExtra("pathUrl", pathUrl);
            setResult(2, intent);
        }
        super.onBackPressed();
    }

    //批量上传照片
    private void upLoadPic(List<File> imgpaths) {
        RequestApiData.uploadWuWuPhotolist(imgpaths, new DisposeDataListener<GetMyPhotoSiteResponse>() {
            @Override
            public void onSuccess(GetMyPhotoSiteResponse responseObj) {
               if (responseObj.resCode ==1){
                   ToastUtil.showTextToast(mContext,responseObj.data.size()+"");
                   picMlistFirst.clear();
                   picMlistPath.clear();
                   // myPhotoList is the list the adapter was built with (null while the album has
                   // not loaded). getReurnData replaces it with fresh server data.
                   if (myPhotoList != null){
                       myPhotoList.clear();
                   }
                   ToastUtil.showTextToast(mContext,"上传成功");
                   MeApplication.getApplication().initLoginUser();
                   getReurnData();

               }

            }

            @Override
            public void onFailure(Object reasonObj) {
                ToastUtil.showTextToast(mContext,"上传失败，稍后重试");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Also called with the granted part of a partial grant: the choice opens only when all
        // that was asked is granted (two storage permissions, and the camera for code 2).
        if (perms.size() == (requestCode == 2 ? 3 : 2)) {
            showChoose(requestCode);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial leads to the system settings dialog; a plain denial leaves the
        // screen as it is.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
    @Override
    public void onRationaleAccepted(int requestCode) {
    }
    /**
     * Opens the source chosen by the request code: 1 starts the picker and 2 the camera. Any other
     * code does nothing.
     */
    public void showChoose(int requestCode){
        if (1 == requestCode){
            // Up to nine JPEG or PNG images, numbered in pick order. The result comes back to
            // onActivityResult under request code 1.
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                    .countable(true)
                    .maxSelectable(9)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .forResult(1);
        }else if (requestCode ==2){
            //相机
            if (SysUtil.hasSdcard()){
                // Runs only when SysUtil reports a card. A millisecond timestamp gives each shot a
                // new name, and the file is created empty for the camera to fill.
                photoSaveName = System.currentTimeMillis() + ".jpg";
                outputImage = new File(photoSavePath, photoSaveName);
                try {
                    if (outputImage.exists()){
                        outputImage.delete();
                    }
                    outputImage.createNewFile();
                } catch (IOException e) {
                    Log.e("moran-choseHeadImage", e.getMessage());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //通过FileProvider创建一个content类型的Uri
                    imageUri = FileProvider.getUriForFile(this, "melvirio.com.zrp", outputImage);
                } else {
                    imageUri = Uri.fromFile(outputImage);
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                }
                intent.putExtra("orientation", 0);
                //将拍照结果保存至photo_file的Uri中，不保留在相册中
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The camera writes the full image into outputImage, and the result arrives under
                // CODE_CAMERA_REQUEST_PHOTO.
                startActivityForResult(intent, CODE_CAMERA_REQUEST_PHOTO);
            }

        }
    }

    /**
     * Camera target file shared by showChoose and onActivityResult; onCreate rebuilds it after
     * recreation.
     */
    File outputImage = null;
    @Override
    public void onRationaleDenied(int requestCode) {
        ToastUtil.showTextToast(this,"只有允许读写权限和相机权限才能上传照片");
    }

    //压缩图片
    private void getReduceFile(List<File> imgpaths){
        for (int i=0;i<imgpaths.size();i++){
            Luban.with(this)
                    .load(imgpaths.get(i))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // 压缩开始前调用
                        }

                        @Override
                        public void onSuccess(File file) {
                            // 压缩成功后调用，全部压缩完成后批量上传

                            mlistPicFile.add(file);
                            // Compares with imgList, not with imgpaths, so the two lists must
                            // describe the same batch.
                            if (mlistPicFile.size() == imgList.size()){
                                upLoadPic(mlistPicFile);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                        }
                    }).launch();    //启动压缩
        }

    }
    /**
     * Messages come from the adapter: what 1 reloads the album, and what 2 records a new avatar
     * URL carried in obj.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 刷新相册列表
            if (1 == msg.what) {
                // Cleared first because getReurnData appends to these lists.
                picMlistFirst.clear();
                picMlistPath.clear();
                getReurnData();
            }
            if (2 == msg.what){
                ToastUtil.showTextToast(mContext,"头像设置成功");
                MeApplication.getApplication().initLoginUser();
                // Kept for the back paths, which return it to the caller with result code 2.
                pathUrl=(String)msg.obj;
            }


        }
    }
}
