/*
 * Full-screen dialog with an optional title, content text, a grid of radio-button options and left
 * and right buttons. The views are inflated and bound only inside show(), so every setter must be
 * called after show(). Each show() inflates a fresh layout, so texts and visibility must be
 * applied again, while the two listener fields are kept. Either button first runs the caller's
 * listener and then dismisses the dialog. Options are passed as CustomItem objects and drawn in
 * the grid by CustomAdapter, which forwards check changes to each item's own listener.
 */
package com.dalrolio.chatservice.chatui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.util.ScaleUtil;

import java.util.List;

public class CustomDialog extends Dialog {
    private static final String TAG = "CustomDialog";

    private View mRootLayout;
    private View mTitleLayout;
    private TextView mTitleView;
    private TextView mContentView;
    private GridView mGridView;

    private View mButtonLayout;
    private View mLeftLayout;
    private Button mLeftButton;
    private View mRightLayout;
    private Button mRightButton;

    /**
     * The click handlers read these fields when a click happens, so a listener set after the view
     * is bound still takes effect.
     */
    private View.OnClickListener mLeftListener;
    private View.OnClickListener mRightListener;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialogView() {
        Window dialogWindow = getWindow();
        // Without a window, nothing is bound and all view fields stay null.
        if(dialogWindow == null) {
            return;
        }
        View view = View.inflate(getContext(), R.layout.ecg_chatui_custom_dialog_layout,null);
        dialogWindow.setContentView(view);
        // A ColorDrawable with no color set is transparent, so only the inflated layout is visible
        // across the full-screen window.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);

        mRootLayout = view.findViewById(R.id.ecg_chatui_custom_dialog_layout);
        mTitleLayout = view.findViewById(R.id.ecg_chatui_custom_dialog_title_layout);
        mTitleView = (TextView) view.findViewById(R.id.ecg_chatui_custom_dialog_title);
        mContentView = (TextView) view.findViewById(R.id.ecg_chatui_custom_dialog_content);
        mGridView = (GridView) view.findViewById(R.id.ecg_chatui_custom_dialog_item_layout);
        mButtonLayout = view.findViewById(R.id.ecg_chatui_custom_dialog_button_layout);
        mLeftLayout = view.findViewById(R.id.ecg_chatui_custom_dialog_left_button_layout);
        mLeftButton = (Button) view.findViewById(R.id.ecg_chatui_custom_dialog_left_button);
        mRightLayout = view.findViewById(R.id.ecg_chatui_custom_dialog_right_button_layout);
        mRightButton = (Button) view.findViewById(R.id.ecg_chatui_custom_dialog_right_button);

        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener means the button only dismisses the dialog. Otherwise the
                // listener runs while the dialog is still showing.
                if(mLeftListener != null) {
                    mLeftListener.onClick(v);
                }
                dismiss();
            }
        });
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRightListener != null) {
                    mRightListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public void setButton(boolean isVisible) {
        mButtonLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setContent(String content) {
        // The cast assumes the content view sits inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mContentView.getLayoutParams();
        // The top margin depends on the title's current visibility: 20dp below a visible title,
        // 40dp when there is none. For that reason setTitle sets the title's visibility before it
        // calls this method.
        if(mTitleLayout.getVisibility() == View.VISIBLE) {
            params.topMargin = ScaleUtil.dip2px(getContext(),20);
        } else {
            params.topMargin = ScaleUtil.dip2px(getContext(),40);
        }
        mContentView.setLayoutParams(params);
        // Null or empty content hides the view and keeps whatever text it had before.
        if(TextUtils.isEmpty(content)) {
            mContentView.setVisibility(View.GONE);
        } else {
            mContentView.setText(content);
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    public void setItemList(List<CustomItem> itemList) {
        // A null or empty list hides the grid. Otherwise each call builds a new adapter over the
        // given list.
        if(itemList == null || itemList.isEmpty()) {
            mGridView.setVisibility(View.GONE);
        } else {
            CustomAdapter adapter = new CustomAdapter(getContext(), itemList);
            mGridView.setAdapter(adapter);
            mGridView.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftButton(String text, boolean enable, View.OnClickListener listener) {
        mLeftButton.setText(text);
        mLeftListener = listener;
        // A disabled button stays visible with a grey background and is not clickable, but its
        // listener is still stored.
        mLeftButton.setClickable(enable);
        mLeftButton.setBackgroundResource(enable ? R.drawable.btn_green3 : R.drawable.btn_grey);
        // Setting the text also makes the button visible again, even if it was hidden earlier with
        // setLeftButton(false).
        mLeftLayout.setVisibility(View.VISIBLE);
    }

    public void setLeftButton(boolean isVisible) {
        // Changes only visibility and leaves the text, enabled state and listener as they were.
        mLeftLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }



    public void setRightButton(String text, boolean enable, View.OnClickListener listener) {
        mRightButton.setText(text);
        mRightListener = listener;
        mRightButton.setClickable(enable);
        mRightButton.setBackgroundResource(enable ? R.drawable.btn_green3 : R.drawable.btn_grey);
        mRightLayout.setVisibility(View.VISIBLE);
    }

    public void setRightButton(boolean isVisible) {
        mRightLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title, String content) {
        if(TextUtils.isEmpty(title)) {
            mTitleLayout.setVisibility(View.GONE);
        } else {
            mTitleView.setText(title);
            mTitleLayout.setVisibility(View.VISIBLE);
        }
        // Content is always laid out again here, because its top margin depends on whether the
        // title is shown.
        setContent(content);
    }

    @Override
    public void show() {
        super.show();
        // Binding runs after super.show(), so the setters can be used only once show() has
        // returned.
        initDialogView();
    }

    /**
     * Plain holder for one grid option. CustomAdapter reads its private fields directly through
     * the enclosing class.
     */
    public static class CustomItem {
        private String title;
        private boolean checked;
        private CompoundButton.OnCheckedChangeListener listener;

        public CustomItem(String title) {
            this(title, false);
        }

        public CustomItem(String title, boolean checked) {
            this(title, checked, null);
        }

        public CustomItem(String title, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
            this.title = title;
            this.checked = checked;
            this.listener = listener;
        }
    }

    /**
     * Inner class, so every adapter is tied to a CustomDialog instance.
     */
    public class CustomAdapter extends BaseAdapter {
        private Context context;
        private List<CustomItem> itemList;

        public CustomAdapter(Context context, List<CustomItem> itemList) {
            this.context = context;
            this.itemList = itemList;
        }

        @Override
        public int getCount() {
            return null == itemList ? 0 : itemList.size();
        }

        @Override
        public Object getItem(int position) {
            // A position outside the list throws from List.get, and a null list returns null.
            return null == itemList ? null : itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row reuses its cached RadioButton through the ViewHolder stored as the
            // tag, which avoids inflating and finding the view again.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.ecg_chatui_custom_dialog_layout_item, null);
                holder = new ViewHolder();
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.ecg_chatui_custom_dialog_item);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CustomItem customItem = itemList.get(position);
            // A null entry skips binding, so a recycled row keeps what it showed last.
            if (customItem != null) {
                holder.radioButton.setText(customItem.title);
                holder.radioButton.setChecked(customItem.checked);
                final ViewHolder itemHolder = holder;
                // The listener is replaced on every bind, so a recycled row reports changes to the
                // item it currently shows.
                holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The item's checked field is not written back. Only the button and the
                        // item's own listener see the new state.
                        itemHolder.radioButton.setChecked(isChecked);
                        if(customItem.listener != null) {
                            customItem.listener.onCheckedChanged(buttonView, isChecked);
                        }
                    }
                });
            }

            return convertView;
        }

        class ViewHolder {
            RadioButton radioButton;
        }
    }
}
