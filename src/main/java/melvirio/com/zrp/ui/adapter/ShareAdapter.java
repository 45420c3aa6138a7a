/*
 * Binds each ShareBean to a RecyclerView row showing the nickname, the time and the amount earned,
 * with the row's child views found once in the ViewHolder constructor.
 */
package melvirio.com.zrp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.model.ShareBean;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder>

{
List<ShareBean>mlist;
private Context context;
    public ShareAdapter(Context context,List<ShareBean>list) {
         this.context=context;
        // The list is kept as given and must be non-null, since getItemCount reads its size
        // directly.
        mlist=list;
    }

    @Override
    public ShareAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        // Inflating with parent but attachToRoot false applies the parent's layout params and
        // leaves attaching the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_recycle_view_item, parent,
                false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareAdapter.ViewHolder holder,
                                 int position) {
        ShareBean bean=mlist.get(position);

        holder.textViewNickName.setText(bean.getNickName());
        holder.textViewTime.setText(bean.getTime());

        // The amount gets a plus sign in front, so a share money of 5 shows as "+5".
        holder.textViewMoney.setText("+"+bean.getShareMoney());



    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View mainView;
        TextView textViewNickName,textViewMoney,textViewTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mainView=itemView;
            textViewNickName=(TextView)itemView.findViewById(R.id.nick_name);
            textViewTime=(TextView)itemView.findViewById(R.id.time_lv);
            textViewMoney=(TextView)itemView.findViewById(R.id.earn_money);
        }

    }


}
