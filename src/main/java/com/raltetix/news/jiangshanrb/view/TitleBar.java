/*
 * Builds its three children in code, left to right: the back button, the title, then the right
 * button. The title has weight 1, so it takes all the width the buttons leave. Both buttons start
 * GONE, so a bar with nothing set shows the title alone across the full width. Listeners go
 * straight onto the child buttons.
 */
package com.raltetix.news.jiangshanrb.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen's title with a back button and a button on the right: the back button shows once it is
 * set, the right one while it has a text.
 */
public class TitleBar extends LinearLayout {
	private Button mBack;
	private TextView mTitle;
	private Button mButton;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.rgb(0xb7, 0x1c, 0x1c));
		mBack = new Button(context);
		mBack.setText("返回");
		mBack.setVisibility(View.GONE);
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mTitle.setGravity(Gravity.CENTER);
		mButton = new Button(context);
		mButton.setVisibility(View.GONE);
		addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Width 0 with weight 1 gives the title the leftover space, so it stays between the
		// buttons.
		addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setTitle(int resId) {
		mTitle.setText(resId);
	}

	public void setButtonText(String text) {
		mButton.setText(text);
		// Null or empty text hides the button; for example, setButtonText("") removes it, and any
		// listener already set stays attached.
		mButton.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		mButton.setOnClickListener(listener);
	}

	public void setOnBackClickListener(View.OnClickListener listener) {
		mBack.setOnClickListener(listener);
		// Setting a listener, even null, is what makes the back button visible.
		mBack.setVisibility(View.VISIBLE);
	}
}
