/*
 * Lets the user pick up to nine images from one album, held in the image list passed in with the
 * intent, and shows the count on the confirm button. Each selection is stored both as the item's
 * own selected flag and in the shared AllianceShareManager, keyed by the image's source path. The
 * confirm button then opens the publish screen, which reads that shared selection. onCreate fills
 * the list and title from the intent before building the grid and attaching listeners.
 */
package com.dalrolio.chatservice.view.allianceshare;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.controller.ServiceInterface;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.view.actionbar.MyActionBarActivity;
import com.dalrolio.chatservice.view.allianceshare.adapter.ImageGridAdapter;
import com.dalrolio.chatservice.view.allianceshare.model.ImageItem;
import com.dalrolio.chatservice.view.allianceshare.util.AllianceShareManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ImageChooseActivity  extends MyActionBarActivity {
	
	/**
	 * Assigned in initView; stays null until onCreate calls it.
	 */
	private GridView gridView;
	private ImageGridAdapter imageGridAdapter;
	/**
	 * Replaced in onCreate by the intent's list, so the adapter must be built after that
	 * assignment.
	 */
	private List<ImageItem> imageList = new ArrayList<>();
	private String bucketName;
	
	private void initListener(){
		
		// Only navigates forward; the selection already sits in AllianceShareManager, so nothing
		// is passed along here.
		imageChooseComfirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ServiceInterface.showPublishAllianceShareActivity(ImageChooseActivity.this, true);
			}
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            	ImageItem imageItem = imageList.get(position);
            	// A selected item can always be cleared, while selecting is refused once the
            	// shared count reaches nine. For example, with 9 selected, tapping an unselected
            	// image shows the toast and returns, leaving its flag and the label at 9/9.
            	if(imageItem.isSelected){
            		imageItem.isSelected = false;
            		AllianceShareManager.getInstance().removeSelectedImage(imageItem.sourcePath);
            	}else{
            		if(AllianceShareManager.getInstance().getSelectedImageSize()>=9){
            			Toast.makeText(ImageChooseActivity.this, "最多选择9张图片", Toast.LENGTH_SHORT).show();
            			return;
            		}
            		imageItem.isSelected = true;
            		AllianceShareManager.getInstance().putSelectedImage(imageItem.sourcePath,imageItem);
            	}
            	// Refreshes the counter label and redraws the grid so the item's check state
            	// follows its flag.
            	imageChooseComfirmButton.setText("完成("+AllianceShareManager.getInstance().getSelectedImageSize()+"/9)");
            	imageGridAdapter.notifyDataSetChanged();
            }
        });
	}
	
	 /**
	  * Depends on imageList already holding the intent's data, because the adapter keeps the list
	  * it is given here.
	  */
	 private void initView() {
		 gridView = (GridView) findViewById(R.id.gridview);
		 gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	     imageGridAdapter = new ImageGridAdapter(this, imageList);
		 gridView.setAdapter(imageGridAdapter);
		 imageChooseComfirmButton.setText("完成("+AllianceShareManager.getInstance().getSelectedImages().size()+"/9)");
		 imageGridAdapter.notifyDataSetChanged();
	 }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ChatServiceController.toggleFullScreen(false, true, this);
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cs__image_choose_fragment, fragmentLayout, true);
		titleLabel.setText(LanguageManager.getLangByKey("115875"));
		showRightBtn(imageChooseComfirmButton);
		
		// Unchecked cast: the extra is assumed to be a serialized List of ImageItem. A missing
		// extra falls back to an empty grid.
		imageList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		if(imageList==null){
			imageList = new ArrayList<>();
		}
		bucketName = getIntent().getStringExtra("buck_name");
		if(StringUtils.isEmpty(bucketName)){
			bucketName = "请选择";
		}
		// This replaces the language-key title set above.
		titleLabel.setText(bucketName);
		// initView must run before initListener, since the listeners are attached to gridView,
		// which initView assigns.
		initView();
		initListener();
	}

}
