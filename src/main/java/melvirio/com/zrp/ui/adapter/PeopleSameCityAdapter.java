/*
 * Binds PeopleMountainBean entries to tiles from the peoplesea_samecity layout. Each tile shows a
 * rounded picture from getIcon, a status indicator, a nickname of at most five characters plus
 * "..." and the address. onCreateViewHolder makes a ViewHolderTwo for every view type, so
 * onBindViewHolder casts holders to it directly. Each bind attaches a click listener that opens
 * UserInfoActivity with the bean in the extras. Under a GridLayoutManager, every item is given 3
 * spans.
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

import java.util.List;

public class PeopleSameCityAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<PeopleMountainBean> mDataList;
    private LayoutInflater mInflater;

    public static final int TYPE_ITEM_ONE = 0;
    public static final int TYPE_ITEM_TWO = 1;
    public static final int TYPE_ITEM_HEADER = 2;


    public PeopleSameCityAdapter(Context context, List<PeopleMountainBean> datas) {
        this.mContext = context;
        this.mDataList = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.peoplesea_samecity, parent, false);
        return new ViewHolderTwo(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Replaced on each bind; it reads the bean at the bound position only when clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                Bundle bundle = new Bundle();
                // The bean goes under "data".
                bundle.putSerializable("data", mDataList.get(position));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        try {

            // A NullPointerException from the image load is logged under "moran-glide", and the
            // status, nickname and address are still bound.
            GlideUtils.loadBigRoundClear(mContext,mDataList.get(position).getIcon(), ((ViewHolderTwo) holder).circleImageViewIcons, 4);
        } catch (NullPointerException e) {
            Log.e("moran-glide", e.getMessage());
        }
        // Status 0 shows status_layout, 1 and 2 show the icon they choose, and any other value
        // shows neither.
        ((ViewHolderTwo) holder).pic_stustus.setVisibility(mDataList.get(position).getStatus() == 1 || mDataList.get(position).getStatus() == 2 ? View.VISIBLE : View.GONE);
        ((ViewHolderTwo) holder).status_layout.setVisibility(mDataList.get(position).getStatus() == 0 ? View.VISIBLE : View.GONE);
        // Example: status 1 shows pic_stustus with play_ing and hides status_layout; status 0
        // hides the icon and shows status_layout.
        if (mDataList.get(position).getStatus() == 1) {
            ((ViewHolderTwo) holder).pic_stustus.setBackgroundResource(R.drawable.play_ing);
        } else if (mDataList.get(position).getStatus() == 2) {
            ((ViewHolderTwo) holder).pic_stustus.setBackgroundResource(R.drawable.call_ling);
        }

        String nickName = mDataList.get(position).getNickName();
        // A null or empty name skips trimming and goes to setText as it is. A name of exactly five
        // characters stays whole, while "Christina" becomes "Chris...".
        if (!StringUtils.isEmpty(nickName)){
            if(nickName.length() >5){
                nickName =  nickName.substring(0,5) +"...";
            }
        }
        ((ViewHolderTwo) holder).nickname_tv.setText(nickName);
        ((ViewHolderTwo) holder).position_tv.setText(mDataList.get(position).getAddress());

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is read directly on each call.
        return mDataList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every position gets 3 spans, so in a grid of 3 spans each tile fills a full
                    // row.
                    if (position < 3) {
                        return 3;
                    }
                    return 3;
                }
            });
        }
    }


    public class ViewHolderTwo extends RecyclerView.ViewHolder {
        ImageView circleImageViewIcons;
        ImageView pic_stustus;
        LinearLayout status_layout;
        TextView nickname_tv;
        TextView position_tv;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            // The picture is pic_peo_big, held as a plain ImageView, and the status layout is
            // status_layout_two.
            circleImageViewIcons = (ImageView) itemView.findViewById(R.id.pic_peo_big);
            pic_stustus = (ImageView) itemView.findViewById(R.id.pic_stustus);
            nickname_tv = (TextView)itemView.findViewById(R.id.nickname_tv);
            status_layout = (LinearLayout) itemView.findViewById(R.id.status_layout_two);
            position_tv =(TextView)itemView.findViewById(R.id.position_tv);
        }
    }
}
