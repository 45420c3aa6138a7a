/*
 * Binds a list of PeopleMountainBean to RecyclerView rows from people_recycle_view_item, each
 * showing a nickname, a round icon, a large rounded picture, up to two sign texts and a status
 * indicator chosen by getStatus. onCreateViewHolder builds a ViewHolderOne for every view type,
 * and onBindViewHolder refills its views so recycled rows carry little over. Tapping a row opens
 * UserInfoActivity with the bean in the intent's extras. When attached to a GridLayoutManager, the
 * adapter gives every item 6 spans.
 */
package melvirio.com.zrp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.model.PeopleMountainBean;
import melvirio.com.zrp.ui.activity.UserInfoActivity;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.view.CircleImageView;

import java.util.List;

public class PeopleAccompanyAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<PeopleMountainBean> mDataList;
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater mInflater;

    public PeopleAccompanyAdapter(Context context, List<PeopleMountainBean> datas) {
        this.mContext = context;
        this.mDataList = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the view layout params of the
        // parent's type without adding it yet; RecyclerView adds it itself.
        View view = mInflater.inflate(R.layout.people_recycle_view_item, parent, false);
        return new ViewHolderOne(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // A fresh listener on each bind. The bean is sent under "data".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is the position captured at bind time; the bean is read from the list
                // only when the tap happens.
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", mDataList.get(position));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // This holds for every holder, since onCreateViewHolder returns only ViewHolderOne.
        if (holder instanceof ViewHolderOne) {

            ((ViewHolderOne) holder).mTextViewsNickName.setText(mDataList.get(position).getNickName());
            GlideUtils.loadImageViewClear(mContext,mDataList.get(position).getIcon(), ((ViewHolderOne) holder).circleImageViewIcon);

            try {
                // A NullPointerException from this load is logged under "moran-glide", and the
                // sign and status views below are still bound.
                GlideUtils.loadBigRound(mContext, mDataList.get(position).getImg(), ((ViewHolderOne) holder).imageView, 4);
            } catch (NullPointerException e) {
                Log.e("moran-glide", e.getMessage());
            }

            // Sign texts are set for a list that holds a non-empty entry at that index; otherwise
            // they are emptied, so a recycled holder shows no earlier person's sign.
            if (mDataList.get(position).getMlistSign() != null&&mDataList.get(position).getMlistSign().size() > 0&&!StringUtils.isEmpty(mDataList.get(position).getMlistSign().get(0))){
                ((ViewHolderOne) holder).first_sign.setText(mDataList.get(position).getMlistSign().get(0));
            } else {
                ((ViewHolderOne) holder).first_sign.setText("");
            }
            // Example: a sign list of ["a", ""] fills first_sign with "a" and clears second_sign.
            if (mDataList.get(position).getMlistSign() != null&&mDataList.get(position).getMlistSign().size() > 1&&!StringUtils.isEmpty(mDataList.get(position).getMlistSign().get(1))){
                ((ViewHolderOne) holder).second_sign.setText(mDataList.get(position).getMlistSign().get(1));
            } else {
                ((ViewHolderOne) holder).second_sign.setText("");
            }
            // Status 0 shows status_layout, 1 and 2 show the icon they choose, and any other value
            // shows neither.
            ((ViewHolderOne) holder).pic_stustus.setVisibility(mDataList.get(position).getStatus()== 1 || mDataList.get(position).getStatus()== 2 ? View.VISIBLE : View.GONE);
            ((ViewHolderOne) holder).status_layout.setVisibility(mDataList.get(position).getStatus()== 0 ? View.VISIBLE : View.GONE);
            // Example: status 2 shows pic_stustus with call_ling and hides status_layout. Only 1
            // and 2 set a background; for other values pic_stustus keeps its old background but is
            // GONE.
            if (mDataList.get(position).getStatus()== 1){
                ((ViewHolderOne) holder).pic_stustus.setBackgroundResource(R.drawable.play_ing);
            }
            else if (mDataList.get(position).getStatus()== 2){
                ((ViewHolderOne) holder).pic_stustus.setBackgroundResource(R.drawable.call_ling);
            }
        }
    }

    @Override
    public int getItemCount() {
        // mDataList must be non-null; the count follows the list directly, so later changes to it
        // show once the adapter is notified.
        return mDataList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers are left with their own span behaviour.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Both branches return 6, so each position takes 6 spans; in a grid of 6 spans
                    // every item fills a full row.
                    if (position < 6) {
                        return 6;
                    }
                    return 6;
                }
            });
        }
    }

    public class ViewHolderOne extends RecyclerView.ViewHolder {
        TextView mTextViewsNickName;
        CircleImageView circleImageViewIcon;
        TextView first_sign;
        TextView second_sign;
        ImageView imageView ;
        ImageView pic_stustus ;
        LinearLayout status_layout;

        /**
         * Looks up each child once so later binds reuse the references.
         */
        public ViewHolderOne(View itemView) {
            super(itemView);
            mTextViewsNickName = (TextView) itemView.findViewById(R.id.nick_name_item);
            circleImageViewIcon = (CircleImageView) itemView.findViewById(R.id.pc_icon_item);
            imageView = (ImageView) itemView.findViewById(R.id.big_img_pic_lv_item);
            first_sign = (TextView)itemView.findViewById(R.id.first_sign);
            second_sign=(TextView)itemView.findViewById(R.id.second_sign);
            pic_stustus =  (ImageView)itemView.findViewById(R.id.pic_stustus);
            status_layout = (LinearLayout)itemView.findViewById(R.id.status_layout) ;
        }
    }
}
