/*
 * Binds a list of ImageItem to a grid. Each cell loads its picture from the file path with Glide
 * and draws a checked or unchecked box from isSelected. The adapter holds the caller's list
 * itself, so changes to it show after the grid is notified.
 */
package com.dalrolio.chatservice.view.allianceshare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.view.allianceshare.model.ImageItem;

import java.io.File;
import java.util.List;

/** The picker's grid: each picture with a mark that shows whether it is picked. */
public class ImageGridAdapter extends BaseAdapter {
	private final Context context;
	private final List<ImageItem> imageList;

	public ImageGridAdapter(Context context, List<ImageItem> imageList) {
		this.context = context;
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; only a new cell is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_list, parent, false);
		}
		ImageItem item = imageList.get(position);
		ImageView image = convertView.findViewById(R.id.image);
		ImageView selected = convertView.findViewById(R.id.image_selected_bg);
		Glide.with(context).load(new File(item.sourcePath)).into(image);
		// Both states are set every time, so a reused cell never keeps the previous picture's
		// check mark.
		selected.setImageResource(item.isSelected ? R.drawable.cs__check_box_checked : R.drawable.cs__check_box);
		return convertView;
	}
}
