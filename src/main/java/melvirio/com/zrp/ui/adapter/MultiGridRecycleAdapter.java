/*
 * Binds a grid of PeopleMountainBean items in three layouts: a large card with avatar, nickname,
 * cover image and two sign tags, a compact image tile, and an ad header. getItemViewType picks the
 * layout from the bean's type, onCreateViewHolder inflates it, and onBindViewHolder fills it and
 * wires taps. Card and tile taps open the profile screen, and a tap on the header image opens a
 * web page. When attached to a GridLayoutManager, the adapter installs a span lookup so cards and
 * headers fill a row while tiles take half as many spans.
 */
package melvirio.com.zrp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import melvirio.com.zrp.ui.activity.WebViewV2Activity;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.view.CircleImageView;

import java.util.List;

public class MultiGridRecycleAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and read by the span lookup; ONE is the full
     * card, TWO the compact tile, HEADER the ad banner.
     */
    public static final int TYPE_ITEM_ONE = 0;
    public static final int TYPE_ITEM_TWO = 1;
    public static final int TYPE_ITEM_HEADER = 2;
    private List<PeopleMountainBean> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;



    /**
     * The list is kept by reference, and the inflater is created once here and used for every view
     * type.
     */
    public MultiGridRecycleAdapter(Context context, List<PeopleMountainBean> mDataList) {
        this.mContext = context;
        this.mDataList=mDataList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields these three codes, so each call inflates one of the three
        // layouts, with attachToRoot false.
        if (viewType == TYPE_ITEM_ONE) {
            View itemView = mInflater.inflate(R.layout.people_recycle_view_item, parent, false);
            return new ViewHolderOne(itemView);
        }  else if(viewType == TYPE_ITEM_TWO){
            View itemView = mInflater.inflate(R.layout.people_recycle_view_two_item, parent, false);
            return new ViewHolderTwo(itemView);
        }else if(viewType==TYPE_ITEM_HEADER){
            View headerView = mInflater.inflate(R.layout.item_layout_header, parent, false);
            return new ViewHolderHeader(headerView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every row gets a tap listener, but only card and tile rows act on it, passing the bean
        // at this position to UserInfoActivity as the serializable data extra; on a header, taps
        // outside the ad image do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder instanceof ViewHolderOne || holder instanceof ViewHolderTwo) {
                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", mDataList.get(position));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }

        });
        if (holder instanceof ViewHolderOne) {
            ((ViewHolderOne) holder).mTextViewsNickName.setText(mDataList.get(position).getNickName());
            GlideUtils.loadImageViewClear(mContext,mDataList.get(position).getIcon(),((ViewHolderOne) holder).circleImageViewIcon);
            // The cover load is wrapped so that a NullPointerException during loading is logged
            // instead of aborting the rest of the bind.
            try {
                GlideUtils.loadBigRound(mContext,mDataList.get(position).getImg(),((ViewHolderOne) holder).imageView,4);
            }catch (NullPointerException e){
                Log.e("moran-glide",e.getMessage());
            }
            // Reads sign tags at index 0 and index 1. Each one is written when the list holds that
            // entry and it is non-empty; otherwise the TextView is emptied, so a recycled row
            // shows no earlier user's tag.
            if(mDataList.get(position).getMlistSign()!=null&&mDataList.get(position).getMlistSign().size()>0&&!StringUtils.isEmpty(mDataList.get(position).getMlistSign().get(0))){
                ((ViewHolderOne) holder).first_sign.setText(mDataList.get(position).getMlistSign().get(0));
            }else{
                ((ViewHolderOne) holder).first_sign.setText("");
            }
            if(mDataList.get(position).getMlistSign()!=null&&mDataList.get(position).getMlistSign().size()>1&&!StringUtils.isEmpty(mDataList.get(position).getMlistSign().get(1))){
                ((ViewHolderOne) holder).second_sign.setText(mDataList.get(position).getMlistSign().get(1));
            }else{
                ((ViewHolderOne) holder).second_sign.setText("");
            }
            // Status 0 shows the status layout, 1 and 2 show the status picture with its drawable,
            // and other values show neither.
            ((ViewHolderOne) holder).pic_stustus.setVisibility(mDataList.get(position).getStatus()==1||mDataList.get(position).getStatus()==2?View.VISIBLE:View.GONE);
            ((ViewHolderOne) holder).status_layout.setVisibility(mDataList.get(position).getStatus()==0?View.VISIBLE:View.GONE);
            // No drawable is set for status 0 or other values because the status picture is hidden
            // in those cases.
            if(mDataList.get(position).getStatus()==1){
                ((ViewHolderOne) holder).pic_stustus.setBackgroundResource(R.drawable.play_ing);
            }else if(mDataList.get(position).getStatus()==2){
                ((ViewHolderOne) holder).pic_stustus.setBackgroundResource(R.drawable.call_ling);
            }
        } else if( holder instanceof ViewHolderTwo) {
            // The tile shows only the cover image and the status indicators, bound with the same
            // status rules as the card.
            try {
                GlideUtils.loadBigRoundClear(mContext,mDataList.get(position).getImg(),((ViewHolderTwo) holder).circleImageViewIcons,4);
            }catch (NullPointerException e){
                Log.e("moran-glide",e.getMessage());
            }

            ((ViewHolderTwo) holder).pic_stustus.setVisibility(mDataList.get(position).getStatus()==1||mDataList.get(position).getStatus()==2?View.VISIBLE:View.GONE);
            ((ViewHolderTwo) holder).status_layout.setVisibility(mDataList.get(position).getStatus()==0?View.VISIBLE:View.GONE);
            if(mDataList.get(position).getStatus()==1){
                ((ViewHolderTwo) holder).pic_stustus.setBackgroundResource(R.drawable.play_ing);
            }else if(mDataList.get(position).getStatus()==2){
                ((ViewHolderTwo) holder).pic_stustus.setBackgroundResource(R.drawable.call_ling);
            }
        }else if(holder instanceof ViewHolderHeader){
            ((ViewHolderHeader) holder).circleImageViewIcons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is checked at tap time, so a header whose bean has no ad URL ignores
                    // taps.
                    if(mDataList!=null&&mDataList.get(position)!=null&&!StringUtils.isEmpty(mDataList.get(position).getAdUrl())){
                        Intent intent = new Intent(mContext, WebViewV2Activity.class);
                        intent.putExtra("url", mDataList.get(position).getAdUrl());
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * The span lookup is installed only if the RecyclerView already has a GridLayoutManager when
     * the adapter attaches, so the layout manager must be set before the adapter.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Card and header rows take 6 spans and tiles take 3, so two tiles fill the
                    // width of one card; any other type falls back to 6.
                    int viewType = getItemViewType(position);
                    switch (viewType) {
                        case TYPE_ITEM_ONE:
                            return 6;
                        case TYPE_ITEM_TWO:
                            return 3;
                        default:
                            return 6;
                    }
                }
            });
        }
    }

    /**
     * Type 0 maps to the card, type 2 to the header, and any other type or a null item to the
     * tile.
     */
    @Override
    public int getItemViewType(int position) {
        PeopleMountainBean item=mDataList.get(position);
        if(item!=null&&!TextUtils.isEmpty(String.valueOf(item.getType()))&&item.getType()==0)return TYPE_ITEM_ONE;
        else if(item!=null&&!TextUtils.isEmpty(String.valueOf(item.getType()))&&item.getType()==0)return TYPE_ITEM_TWO;
        else if(item!=null&&!TextUtils.isEmpty(String.valueOf(item.getType()))&&item.getType()==2)return TYPE_ITEM_HEADER;
        else return TYPE_ITEM_TWO;
    }

    /**
     * Holds the card's views; status_layout and pic_stustus are switched according to the bean's
     * status on each bind.
     */
    public class ViewHolderOne extends RecyclerView.ViewHolder {
        CircleImageView circleImageViewIcon;
        TextView mTextViewsNickName;
        TextView first_sign;
        TextView second_sign;
        ImageView imageView;
        LinearLayout status_layout;
        ImageView pic_stustus;
        public ViewHolderOne(View itemView) {
            super(itemView);
            mTextViewsNickName=(TextView)itemView.findViewById(R.id.nick_name_item);
            circleImageViewIcon= (CircleImageView)itemView.findViewById(R.id.pc_icon_item);
            imageView= (ImageView)itemView.findViewById(R.id.big_img_pic_lv_item);
            first_sign=(TextView)itemView.findViewById(R.id.first_sign);
            second_sign=(TextView)itemView.findViewById(R.id.second_sign);
            pic_stustus=(ImageView)itemView.findViewById(R.id.pic_stustus);
            status_layout=(LinearLayout) itemView.findViewById(R.id.status_layout);
        }
    }
    /**
     * Holds the tile's views; its status layout is looked up under its own id, status_layout_two.
     */
    public class ViewHolderTwo extends RecyclerView.ViewHolder {
        ImageView circleImageViewIcons;
        LinearLayout status_layout;
        ImageView pic_stustus;
        public ViewHolderTwo(View itemView) {
            super(itemView);
            circleImageViewIcons=(ImageView) itemView.findViewById(R.id.pic_peo_big);
            pic_stustus=(ImageView)itemView.findViewById(R.id.pic_stustus);
            status_layout=(LinearLayout)itemView.findViewById(R.id.status_layout_two);

        }
    }
    /**
     * Holds only the ad image, which carries the header's tap listener.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        ImageView circleImageViewIcons;
        public ViewHolderHeader(View itemView) {
            super(itemView);
            circleImageViewIcons=(ImageView) itemView.findViewById(R.id.to_guanggao);
        }
    }

}
