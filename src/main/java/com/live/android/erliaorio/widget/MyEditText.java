/*
 * EditText that shows a clear icon on the right once the trimmed text is not empty. Releasing a
 * tap within three icon widths of the right edge empties the field while empty_content is true and
 * the icon is showing. Nothing here reacts to typing, so callers must call setEditTextDrawable to
 * refresh the icon.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.live.android.erliaorio.R;

public class MyEditText extends AppCompatEditText {

	private Drawable dRight;
	private Rect rBounds;
	int location[] = new int[2];
	/**
	 * Gate for the clear tap; it defaults to true and callers can turn it off through
	 * setEmpty_content.
	 */
	private boolean empty_content = true;
	private Context context;
	
	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initEditText();
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initEditText();
	}

	public MyEditText(Context context) {
		super(context);
		this.context = context;
		initEditText();
	}
	
	public boolean isEmpty_content() {
		return empty_content;
	}

	public void setEmpty_content(boolean empty_content) {
		this.empty_content = empty_content;
	}

	/**
	 * 初始化EditText
	 * 获取Drawable图片资源，并设置图片的边界
	 */
	private void initEditText() {
		dRight = context.getResources().getDrawable(R.drawable.btn_delete_input);
		// Bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
		// draws with the bounds it is given.
		dRight.setBounds(0, 0, dRight.getMinimumWidth(), dRight.getMinimumHeight());

		setEditTextDrawable();
	}

	/**
	 * 若没有输入文本则不显示删除图片，否则显示
	 */
	public void setEditTextDrawable() {
		if(getText().toString().trim().length()==0){
			setCompoundDrawables(null, null, null, null);
		}else{
			setCompoundDrawables(null, null, dRight, null);
		}
	}
	
	public void setEditTextDrawableGone() {
		setCompoundDrawables(null, null, null, null);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		dRight = null;
		rBounds = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dRight != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				rBounds = dRight.getBounds();
				final int x = (int) event.getX();

				if (location == null) {
					getLocationInWindow(location);
				}
				// The hit zone is three icon widths, so a 40 px icon on a 600 px field accepts x
				// above 480. Changing the event to CANCEL keeps super from treating the release as
				// a click.
				if (x > (getWidth() - rBounds.width() * 3) && empty_content
						&& getCompoundDrawables()[2] != null) {
					setText("");
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
		}

		return super.onTouchEvent(event);
	}
	
	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		// Keeps any non-null right drawable so the touch test measures the icon currently in use.
		if (right != null) {
			dRight = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}
	
}
