/*
 * Form view for a name, an ID number and a document type picked from three radio buttons. After
 * inflation it registers itself as listener on the radio buttons, both text fields and both
 * buttons. It keeps one radio button checked through mCheckedId, enables confirm only when both
 * fields have text, and forwards confirm and cancel clicks to listeners set by its owner. Its
 * getters return empty strings instead of null and map the checked button to a TYPE_ constant.
 */
package com.dalrolio.chatservice.verify;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.dalrolio.chatservice.R;

public class VerifiedView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, TextWatcher, View.OnClickListener {

	private static final String TAG = "VerifiedView";

	/**
	 * Values returned by getType and passed on as the document type.
	 */
	public static final int TYPE_ID_CARD = 0;
	public static final int TYPE_PASS_PORT = 1;
	public static final int TYPE_OTHER = 2;

	private OnClickListener mCancelClick;
	private OnClickListener mConfirmClick;
	private RadioButton mIdCardButton;
	private RadioButton mPassportButton;
	private RadioButton mOtherButton;
	private EditText mIdView;
	private EditText mNameView;
	private Button mConfirmButton;
	private Button mCancelButton;
	private View mCancelDivierView;

	public VerifiedView(Context context) {
		super(context);
	}

	public VerifiedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerifiedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Id of the currently checked radio button; -1 until initView sets it to the ID-card button.
	 */
	private int mCheckedId = -1;

	/**
	 * Set while setCheck changes buttons, so the onCheckedChanged callbacks it triggers return
	 * early instead of recursing.
	 */
	private boolean mProtectFromCheckedChange = false;

	/**
	 * Runs from onFinishInflate, so these fields stay null before inflation, and setters such as
	 * setCancelable must not be called earlier.
	 */
	private void initView() {
		mIdCardButton = (RadioButton) findViewById(R.id.verified_id_card);
		mPassportButton = (RadioButton) findViewById(R.id.verified_passport);
		mOtherButton = (RadioButton) findViewById(R.id.verified_other);
		mNameView = (EditText) findViewById(R.id.verified_name);
		mIdView = (EditText) findViewById(R.id.verified_id);
		mConfirmButton = (Button) findViewById(R.id.verified_confirm);
		mCancelDivierView = findViewById(R.id.verified_cancel_divider);
		mCancelButton = (Button) findViewById(R.id.verified_cancel);
		mIdCardButton.setOnCheckedChangeListener(this);
		mPassportButton.setOnCheckedChangeListener(this);
		mOtherButton.setOnCheckedChangeListener(this);
		mNameView.addTextChangedListener(this);
		mIdView.addTextChangedListener(this);
		mConfirmButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		// Must follow setOnClickListener, which makes a view clickable; confirm stays unclickable
		// until both fields have text.
		mConfirmButton.setClickable(false);
		mCheckedId = mIdCardButton.getId();
	}

	// Keeps exactly one of the radio buttons checked
	private void setCheck(CompoundButton buttonView, boolean isChecked) {
		mProtectFromCheckedChange = true;
		// Example: ID card checked, user taps passport. The event names passport, which differs
		// from mCheckedId, so the ID-card button is unchecked (its callback is ignored) and
		// mCheckedId becomes the passport id. An event for the current button, such as it being
		// unchecked, checks it again.
		if(mCheckedId == buttonView.getId()) {
			// the checked button can't be unchecked by itself
			buttonView.setChecked(true);
		} else {
			// uncheck the current button and check the one just touched
			setCheckedStateForView(mCheckedId, false);
			setCheckedId(buttonView.getId());
		}
		mProtectFromCheckedChange = false;
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
	}

	private void setCheckedStateForView(int viewId, boolean checked) {
		View checkedView = findViewById(viewId);
		// Ids of missing or non-radio views are ignored, for example -1 before initView.
		if(checkedView != null && checkedView instanceof RadioButton) {
			((RadioButton) checkedView).setChecked(checked);
		}
	}

	private void setConfirmButtonEnable() {
		// Only emptiness is tested, so a field holding just spaces still enables confirm.
		if(TextUtils.isEmpty(mNameView.getText()) || TextUtils.isEmpty(mIdView.getText())) {
			mConfirmButton.setClickable(false);
			mConfirmButton.setBackgroundResource(R.drawable.btn_grey);
		} else {
			mConfirmButton.setClickable(true);
			mConfirmButton.setBackgroundResource(R.drawable.btn_green3);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public String getIdCard() {
		// Never returns null, so authNameAndIdCard's emptiness check sees an empty string for a
		// blank field.
		if(TextUtils.isEmpty(mIdView.getText())) {
			return "";
		} else {
			return mIdView.getText().toString();
		}
	}

	public String getName() {
		if(TextUtils.isEmpty(mNameView.getText())) {
			return "";
		} else {
			return mNameView.getText().toString();
		}
	}

	public int getType() {
		// Any id other than the ID-card or passport button, including -1, maps to TYPE_OTHER.
		if(R.id.verified_id_card == mCheckedId) {
			return TYPE_ID_CARD;
		} else if(R.id.verified_passport == mCheckedId) {
			return TYPE_PASS_PORT;
		} else {
			return TYPE_OTHER;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(mProtectFromCheckedChange) {
			return;
		}
		setCheck(buttonView, isChecked);
	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id; with no listener set, the click is dropped.
		if(R.id.verified_confirm == v.getId()) {
			if(mConfirmClick != null) {
				mConfirmClick.onClick(v);
			}

		} else if(R.id.verified_cancel == v.getId()) {
			if(mCancelClick != null) {
				mCancelClick.onClick(v);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit of either field, since both fields share this watcher.
		setConfirmButtonEnable();
	}

	public void setCancelClick(OnClickListener cancelClick) {
		mCancelClick = cancelClick;
	}

	public void setCancelable(boolean cancelable) {
		// Reads fields set in initView, so it must be called after inflation.
		mCancelDivierView.setVisibility(cancelable ? View.VISIBLE : View.GONE);
		mCancelButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
	}

	public void setConfirmClick(OnClickListener confirmClick) {
		mConfirmClick = confirmClick;
	}
}
