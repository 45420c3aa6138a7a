/*
 * Binds a RecyclerView row for each PeopleMountainBean, showing its avatar and nickname, and opens
 * ChatActivity when the row is tapped. Each holder is inflated once and rebound with the bean at
 * its position. The tap reads the bean again from the list, using the position captured when the
 * row was bound.
 */
package melvirio.com.zrp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.model.PeopleMountainBean;
import melvirio.com.zrp.ui.activity.ChatActivity;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.view.CircleImageView;

import java.util.List;

public class MessagePeopleOrAdapter extends RecyclerView.Adapter<MessagePeopleOrAdapter.ViewHolder> {
    /**
     * Held by reference; getItemCount and the tap handler both read it directly.
     */
    private List<PeopleMountainBean> mlist;
    private Context context;
    public MessagePeopleOrAdapter(List<PeopleMountainBean> mlist,Context context){
        this.mlist=mlist;
        this.context=context;
    }
    @Override
    public MessagePeopleOrAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleview_or_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        PeopleMountainBean peopleMountainBean=mlist.get(position);
        GlideUtils.loadImageView(context,peopleMountainBean.getIcon(),holder.imageViewPic);
        holder.textView.setText(peopleMountainBean.getNickName());
        // The chat extras match those sent from the message list: nickname, status, uid narrowed
        // to int as otherId, and icon URL.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("nickname", mlist.get(position).getNickName());
                bundle.putInt("status", mlist.get(position).getStatus());
                bundle.putInt("otherId", (int)mlist.get(position).getUid());
                bundle.putString("icon", mlist.get(position).getIcon());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imageViewPic;
        TextView textView;
        View mainView;
        /**
         * mainView is the whole row, so a tap anywhere on it opens the chat.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mainView=itemView;
            imageViewPic= (CircleImageView) itemView.findViewById(R.id.per_icon_lv);
            textView=(TextView)itemView.findViewById(R.id.per_icon_name);
        }
    }
}
