/*
 * Shows red-package pay options as single text rows, each holding the item's price. Rows are
 * reused through a ViewHolder kept in the view tag. The list passed to the constructor is the only
 * data source, because there is no setter.
 */
package com.dalrolio.ecg.chatui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrolio.chatservice.chatui.mamager.model.RedPackagePayItem;
import com.dalrolio.ecg.chatui.lib.R;

import java.util.List;

public class RedPackagePayItemAdapter extends BaseAdapter {
    private static final String TAG = "RedPackagePayItemAdapter";
    private Context mContext;
    private List<RedPackagePayItem> mPayItems;

    public RedPackagePayItemAdapter(Context context, List<RedPackagePayItem> payItems) {
        this.mContext = context;
        this.mPayItems = payItems;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return mPayItems == null ? 0 : mPayItems.size();
    }

    @Override
    public RedPackagePayItem getItem(int position) {
        if (mPayItems == null) {
            return null;
        }
        return mPayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated only when none is recycled; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.ecg_chatui_red_package_pay_item, null);
            holder = new ViewHolder();
            holder.payItemView = (TextView) convertView.findViewById(R.id.ecg_chatui_red_package_pay_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RedPackagePayItem payItem = mPayItems.get(position);
        // A null entry is skipped, so the row keeps its previous text.
        if(payItem != null){
            holder.payItemView .setText(payItem.getPrice());
        }
        return convertView;
    }

    static class ViewHolder{
        TextView payItemView;
    }
}
