package melvirio.com.zrp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import melvirio.com.zrp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose strings are shown as a name and a description.
 */
public class ReturnPhoneListAdapter extends BaseAdapter{
    Context context;
    public List<String>messages;
    /**
     * A null list becomes an empty one, so getCount and getItem never see null.
     */
    public ReturnPhoneListAdapter(Context context, List<String> messages){

        if(messages==null ){
            this.messages=new ArrayList<String>();
        }else{
            this.messages=messages;
        }

        this.context=context;
    }


    @Override
    public int getCount() {
        return messages==null ? 0:messages.size();
    }


    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String lineMsgStr=(String)getItem(position);
        ViewHolder viewHolder;
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.return_phone_list_item, null);
                viewHolder=new ViewHolder();
                viewHolder.returnName = (TextView)convertView.findViewById(R.id.return_phone_list_txt1);
                viewHolder.returnDesc = (TextView)convertView.findViewById(R.id.return_phone_list_txt2);
                convertView.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder) convertView.getTag();
            }

                // 每行格式为 "名称_描述"
                String split[] = lineMsgStr.split("_");
                // Only lines with exactly two parts are shown. "Home_Main line" shows "Home" and
                // "Main line". "a_b_c" gives three parts and is skipped. "name_" gives just
                // ["name"], because split drops trailing empty strings, so it is skipped too.
                // A skipped line shows an empty row, not the texts of a recycled one.
                if(split!=null && split.length==2){
                    viewHolder.returnName.setText(split[0]);
                    viewHolder.returnDesc.setText(split[1]);
                }else{
                    viewHolder.returnName.setText("");
                    viewHolder.returnDesc.setText("");
                }


        return convertView;
    }
    public class Holder{

    }
    public  class ViewHolder extends Holder{
        TextView returnName;
        TextView returnDesc;
    }

}
