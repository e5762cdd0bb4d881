/*
 * Binds EmojIcon items to grid cells that show an image and a localized label. The layout is
 * chosen once per adapter from the emoji type, so recycled views always match it. An item whose
 * text is em_delete_delete_expression becomes a delete key. Otherwise the image comes from a
 * resource id, then a local path, then a CDN path, the paths being loaded through Glide.
 */
package com.dalrolio.chatservice.view.emoj;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.model.LanguageManager;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 表情列表adapter
 *
 */
public class EmojGridAdapter extends ArrayAdapter<EmojIcon> {
    /**
     * Fixed at construction; BIG_EMOJ selects the larger cell layout for every row.
     */
    private EmojIcon.Type emojIconType;

    public EmojGridAdapter(Context context, int res, List<EmojIcon> models, EmojIcon.Type emojIconType) {
        super(context, res, models);
        this.emojIconType = emojIconType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (emojIconType == EmojIcon.Type.BIG_EMOJ) {
                convertView = View.inflate(getContext(), R.layout.emoj_grid_big_item, null);
            } else {
                convertView = View.inflate(getContext(), R.layout.emoj_grid_item, null);
            }
        }
        EmojIcon emojIcon = getItem(position);
        // The null checks allow layouts that lack the image view or the label view.
        ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_emoj);
        if (iconView != null) {
            if ("em_delete_delete_expression".equals(emojIcon.getEmojiText())) {
                iconView.setImageResource(R.drawable.emoj_delete);
            } else {
                // A non-zero resource id wins and the paths are tried only when it is 0; for
                // example, an item with both an id and a path shows the resource.
                if (emojIcon.getIcon() != 0) {
                    iconView.setImageResource(emojIcon.getIcon());
                } else if (StringUtils.isNotEmpty(emojIcon.getIconPath())) {
                    // emoj_default shows while Glide loads the image from the path.
                    RequestOptions requestOptions = RequestOptions.placeholderOf(R.drawable.emoj_default);
                    Glide.with(getContext()).load(emojIcon.getIconPath()).apply(requestOptions).into(iconView);
                } else if (StringUtils.isNotEmpty(emojIcon.getIconCNDPath())){
                    RequestOptions requestOptions = RequestOptions.placeholderOf(R.drawable.emoj_default);
                    Glide.with(getContext()).load(emojIcon.getIconCNDPath()).apply(requestOptions).into(iconView);
                }
            }
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
        if (textView != null) {
            if ("em_delete_delete_expression".equals(emojIcon.getEmojiText())) {
                textView.setText(LanguageManager.getLangByKey("108523"));
            } else {
                if (StringUtils.isNotEmpty(emojIcon.getName())) {
                    // The name is used as a language key, not shown directly. An empty name clears
                    // the text so that a recycled cell shows no stale label.
                    textView.setText(LanguageManager.getLangByKey(emojIcon.getName()));
                } else {
                    textView.setText("");
                }
            }
        }
        return convertView;
    }
}
