/*
 * Lists income entries in a RecyclerView. onCreateViewHolder inflates a row, ViewHolder caches its
 * four text views, and onBindViewHolder fills them from the ShareBean at that position. The item
 * count is the list size, so the list must be non-null.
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

public class IncomeAdapter extends RecyclerView.Adapter<IncomeAdapter.ViewHolder> {
    List<ShareBean> mlist;
    private Context context;

    /**
     * Looks up the row's text views once when it is built; binding reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewNickName;
        TextView textViewTime;
        TextView textViewMoney;
        TextView textViewType;
        View mainView;


        public ViewHolder(View itemView) {
            super(itemView);
            this.mainView = itemView;
            textViewNickName = (TextView) itemView.findViewById(R.id.nick_name);
            textViewTime = (TextView) itemView.findViewById(R.id.time_lv);
            textViewMoney = (TextView) itemView.findViewById(R.id.earn_money);
            textViewType = (TextView) itemView.findViewById(R.id.type_time);
        }

    }

    public IncomeAdapter(Context context, List<ShareBean> mlist) {
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent's context
        // gives the layout its theme.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.income_itme_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShareBean shareBean = mlist.get(position);
        holder.textViewNickName.setText(shareBean.getNickName());
        holder.textViewTime.setText(shareBean.getTime());
        // The share amount is shown with a leading plus sign; 5.5 gives +5.5.
        holder.textViewMoney.setText("+"+shareBean.getShareMoney());
        holder.textViewType.setText(shareBean.getTypeTime());
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }
}
