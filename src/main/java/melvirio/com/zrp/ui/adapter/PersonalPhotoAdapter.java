/*
 * Shows a grid of photos from path strings and, on a long press, opens a full-screen popup that
 * offers to make the photo the avatar or to delete it. The popup's buttons call the server with
 * the imgpath of the matching PhotoSiteInfo. On success the adapter sends a message to the
 * PhotoSiteActivity handler: what 1 after a delete, and what 2 with the photo's imgurl after an
 * avatar change. Failures show toasts. The strings in mList and the entries in mlistPhoto must be
 * in the same order, since a long press looks up mlistPhoto by the grid position.
 */
package melvirio.com.zrp.ui.adapter;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.PhotoSiteInfo;
import melvirio.com.zrp.model.response.GetChangePhotoIsSuccedResponse;
import melvirio.com.zrp.model.response.GetDeleteMyPicRespones;
import melvirio.com.zrp.ui.activity.PhotoSiteActivity;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class PersonalPhotoAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;
    private LayoutInflater layoutInflater;
    private List<PhotoSiteInfo> mlistPhoto;
    private PhotoSiteActivity.MyHandler mHandler;
    /**
     * Replaced by mHandler.obtainMessage() before every send, because a Message that was already
     * sent cannot be queued again, and obtainMessage also targets the new one at mHandler.
     */
    private Message message;
    private List<PhotoSiteInfo> mListPic;


    /**
     * These views and popWindow are shared by every cell: the popup is built once, and its buttons
     * are rebound on each long press.
     */
    private TextView photograph;
    private TextView albums;
    private LinearLayout cancel;
    private PopupWindow popWindow;

   /**
    * 1 means mList holds local file paths and 2 means loadable URLs; with any other value getView
    * loads no image.
    */
   private int tab = 0;

    public PersonalPhotoAdapter(Context context, List<String> list, int tab, List<PhotoSiteInfo> mlistPhoto, PhotoSiteActivity.MyHandler mHandler) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        this.mContext = context;
        message = Message.obtain();
        mList = list;
        this.tab=tab;
        this.mlistPhoto = mlistPhoto;
        this.mHandler = mHandler;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item_photo, null);

            holder.imageViewPic = (ImageView) convertView.findViewById(R.id.image_photo_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (tab == 1) {
            GlideUtils.loadImageView(mContext, "file://" + mList.get(position), 5, holder.imageViewPic);
        }
        if(tab==2){
            GlideUtils.loadImageView(mContext,mList.get(position),5,holder.imageViewPic);
        }
//长按弹出设置头像、删除图片的菜单
        final ViewHolder finalViewHolder = holder;
        holder.imageViewPic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The popup is anchored to the pressed image and gets the imgpath to send to the
                // server and the imgurl to hand to the handler after an avatar change.
                showPopupWindow(finalViewHolder.imageViewPic, mlistPhoto.get(position).getImgpath(),mlistPhoto.get(position).getImgurl());
                return false;

            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView imageViewPic;
    }

    /**
     * Creates the popup on first use only; later calls reuse it and only rebind its buttons to the
     * new photo through initPop.
     */
    private void showPopupWindow(View parent, final String path, final String pathUrl) {
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (popWindow == null) {
            //加载布局

            View view = layoutInflater.inflate(R.layout.pop_select_photo, null);
            // MATCH_PARENT in both directions with focusable true makes the popup cover the screen
            // and take key input.
            popWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT, true);
        }
        //初始化控件，绑定当前长按的图片
        initPop(popWindow.getContentView(), path,pathUrl);

        //设置popupwindow每个属性

        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a touch outside the content
        // dismiss the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 显示PopupWindow
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Resets both labels and replaces all three click listeners on each call, so every button acts
     * on the photo that was long-pressed last. Each button dismisses the popup before its request
     * starts.
     */
    public void initPop(View view, final String path, final String pathUrl) {
        photograph = (TextView) view.findViewById(R.id.photograph);
        photograph.setText("设置为头像");
        albums = (TextView) view.findViewById(R.id.albums);
        albums.setText("删除该头像");
        cancel = (LinearLayout) view.findViewById(R.id.cancel);
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();

                changePhoto(path,pathUrl);

            }
        });
        albums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                deletegetData(path);



            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }


    /**
     * Success needs both resCode 1 and data 1. Anything else, or a failed request, shows the retry
     * toast, and only success sends what 1 to the handler.
     */
    private void deletegetData(String path) {

        RequestApiData.deleteWuWuPhotolist(path, new DisposeDataListener<GetDeleteMyPicRespones>() {
            @Override
            public void onSuccess(GetDeleteMyPicRespones object) {
                if (object.resCode == 1 && object.data == 1) {
                    message = mHandler.obtainMessage();
                    //删除成功
                    message.what = 1;
                    mHandler.sendMessage(message);
                    ToastUtil.showTextToast(mContext, "删除成功");
                } else
                    ToastUtil.showTextToast(mContext, "删除失败，稍后重试");



            }

            @Override
            public void onFailure(Object reasonObj) {
                ToastUtil.showTextToast(mContext, "删除失败，稍后重试");

            }
        });

    }

    /**
     * Sends only path to the server, and pathUrl is kept for the handler message. Success needs
     * resCode 1 and data.orSucceed; it then sends what 2 with obj set to pathUrl and shows no
     * toast of its own. Otherwise the retry toast is shown.
     */
    private void changePhoto(String path, final String pathUrl) {
        RequestApiData.changeWuWuPhotolist(path, new DisposeDataListener<GetChangePhotoIsSuccedResponse>() {
            @Override
            public void onSuccess(GetChangePhotoIsSuccedResponse object) {
                if (object.resCode == 1 && object.data.orSucceed) {
                    message = mHandler.obtainMessage();
                    //设置头像成功
                    message.what = 2;
                    message.obj = pathUrl;//头像的路径
                    mHandler.sendMessage(message);
                } else
                    ToastUtil.showTextToast(mContext, "修改失败，稍后重试");

            }

            @Override
            public void onFailure(Object reasonObj) {
                ToastUtil.showTextToast(mContext, "修改失败，稍后重试");

            }
        });

    }

}
