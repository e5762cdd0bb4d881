/*
 * Feeds a list of preset chat statements to an AdapterView as one text row per statement, showing
 * the statement's content. The list is held by reference, and setData only swaps that reference,
 * so the caller must call notifyDataSetChanged for the view to redraw.
 */
package com.dalrolio.ecg.chatui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrolio.chatservice.model.PresetStatement;
import com.dalrolio.ecg.chatui.lib.R;

import java.util.List;

/**
 * 预设置聊天语句Adapter
 */
public class PresetStatementAdapter extends BaseAdapter {

    private Context mContext;
    private List<PresetStatement> mPresetStatementList;

    public PresetStatementAdapter(Context context, List<PresetStatement> presetStatementList) {
        this.mContext = context;
        this.mPresetStatementList = presetStatementList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return mPresetStatementList == null ? 0 : mPresetStatementList.size();
    }

    @Override
    public PresetStatement getItem(int position) {
        if (mPresetStatementList == null) {
            return null;
        }
        return mPresetStatementList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change whenever the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when there is no recycled view; a recycled view carries its
        // ViewHolder in the tag, which avoids another findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ecg_chatui_preset_statement_item, null);
            holder = new ViewHolder();
            holder.presetStatementItemView = (TextView) convertView.findViewById(R.id.ecg_chatui_preset_statement_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PresetStatement statement = mPresetStatementList.get(position);
        // A null entry is skipped, so the row keeps whatever text it already had.
        if (statement != null) {
            holder.presetStatementItemView.setText(statement.getContent());
        }
        return convertView;
    }

    /**
     * Replaces the list reference only; getCount and getView read the new list on the next redraw.
     */
    public void setData(List<PresetStatement> presetStatementList) {
        this.mPresetStatementList = presetStatementList;
    }

    static class ViewHolder {
        TextView presetStatementItemView;
    }
}
