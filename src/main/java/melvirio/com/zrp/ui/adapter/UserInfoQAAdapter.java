/*
 * Fills a list with question-and-answer rows: each UserInfoQA item is bound into an
 * item_userinfoqa layout as its query and its answer, and recycled rows keep their looked-up
 * TextViews in a holder stored in the view's tag.
 */
package melvirio.com.zrp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.model.UserInfoQA;

import java.util.List;

public class UserInfoQAAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Must not be null, since getCount and getView read it without a check.
     */
    List<UserInfoQA> qaList;

    public UserInfoQAAdapter(Context mContext, List<UserInfoQA> qaList) {
        this.qaList = qaList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return qaList.size();
    }

    @Override
    public Object getItem(int i) {
        return qaList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Lookups run once per inflated row; a recycled row brings its holder back through the
        // tag, and both texts are overwritten on every call.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_userinfoqa, null);
            viewHolder.answer = (TextView) view.findViewById(R.id.answer_tv);
            viewHolder.question = (TextView) view.findViewById(R.id.question_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        UserInfoQA userInfoQA = qaList.get(i);
        viewHolder.question.setText(userInfoQA.getQuery());
        viewHolder.answer.setText(userInfoQA.getAnswer());
        return view;
    }

    class ViewHolder {
        TextView question;
        TextView answer;
    }
}
