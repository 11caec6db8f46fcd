/*
 * Offers a bottom-sheet wheel picker over one of four fixed string lists, chosen by the
 * constructor's type: heights, incomes, prices or marital status. The constructor inflates the
 * layout, builds the list and wires it into the wheel. Each show method then sets the confirm
 * listener, the title and the starting item, anchors the window full-width at the bottom and shows
 * it. The confirm listener can read the chosen text through getResult, while cancel and outside
 * touches just dismiss. Each show method assumes the dialog was built with the type whose list it
 * indexes.
 */
package com.live.android.erliaorio.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.pickerview.adapter.ListWheelAdapter;
import com.live.android.erliaorio.widget.pickerview.view.WheelView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CommSelectDialog extends Dialog {

	/**
	 * 0 selects heights, 1 income, 2 price and 3 status; any other value leaves the list empty.
	 */
	private int type;
	private BaseActivity context;
	private View mViewGroup = null;
	private TextView cancelTv,sureTv,title_tv;
	private WheelView wheelView;
	private List<String>contents;
	private View.OnClickListener dismissClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	public CommSelectDialog(BaseActivity context, int type) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.type = type;
		mViewGroup = LayoutInflater.from(context).inflate(R.layout.include_select_comm, null);
		wheelView = (WheelView) mViewGroup.findViewById(R.id.wheel_view_1);
		cancelTv = (TextView) mViewGroup.findViewById(R.id.cancel_tv);
		sureTv = (TextView) mViewGroup.findViewById(R.id.sure_tv);
		title_tv = (TextView) mViewGroup.findViewById(R.id.title_tv);
		cancelTv.setOnClickListener(dismissClickListener);
		setCanceledOnTouchOutside(true);
		buildList();
		// The adapter gets the list built just above, with that list's size as the item count.
		wheelView.setAdapter(new ListWheelAdapter<>(contents, contents.size()));
		// Only the height list wraps around when scrolled.
		wheelView.setCyclic(type == 0);
		wheelView.setVisibleItems(5);
		wheelView.TEXT_SIZE = DisplayUtils.sp2px(context, 14);
	}
	
	private void buildList() {
		contents = new ArrayList<>();
		if (type == 0) {
			// Yields 111 entries, "140cm" through "250cm", so the index of a height is its value
			// minus 140.
			for (int i = 140; i < 251; i++) {
				contents.add(i+"cm");
			}
		} else if (type == 1) {
			contents.add("3000及以下");
			contents.add("5000");
			contents.add("6000");
			contents.add("7000");
			contents.add("8000");
			contents.add("9000");
			contents.add("10000及以上");
		} else if (type == 2) {
			contents.add("免费");
			contents.add("30钻");
			contents.add("50钻");
			contents.add("80钻");
			contents.add("100钻");
		} else if (type == 3) {
			contents.add("单身");
			contents.add("离异");
		}
	}
	
	/**
	 * Reads the label at the wheel's current position.
	 */
	public String getResult() {
		return wheelView.getTextItem(wheelView.getCurrentItem());
	}

	public void showHeightDialog(View.OnClickListener okClickListener, String height) {
		sureTv.setOnClickListener(okClickListener);
		title_tv.setText("身高");
		int heightInt = 0;
		// The text is trimmed and stripped of "cm" before the numeric check, so "175cm" and " 175
		// " both parse; a parse failure falls back to 0.
		if (!StringUtils.isBlank(height) && StringUtils.isNumeric(height.trim().replace("cm", ""))) {
			try {
				heightInt = Integer.valueOf(height.trim().replace("cm", ""));
			} catch (Exception e) {
				heightInt = 0;
			}
		}
		// Anything outside 140 to 250, including the 0 from blank or unparsable input, becomes
		// 170. For example, "175cm" selects index 35, and "300" becomes 170 at index 30.
		if (!(heightInt >= 140 && heightInt <= 250)) heightInt = 170;
		wheelView.setCurrentItem(heightInt-140);
		Window dialogWindow = getWindow();
		dialogWindow.setContentView(mViewGroup);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = R.style.AnimationBottom;
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setAttributes(lp);
		show();

	}

	public void showChargeFeeDialog(View.OnClickListener okClickListener, String chargeFee) {
		sureTv.setOnClickListener(okClickListener);
		title_tv.setText("视频接听价格");
		// Rebuilds contents from type so that indexOf searches the price labels; the value must
		// match a label exactly, such as "30钻".
		buildList();
		wheelView.setCurrentItem(contents.indexOf(chargeFee));
		Window dialogWindow = getWindow();
		dialogWindow.setContentView(mViewGroup);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = R.style.AnimationBottom;
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setAttributes(lp);
		show();
	}

	public void showIncomeDialog(View.OnClickListener okClickListener, String income) {
		sureTv.setOnClickListener(okClickListener);
		title_tv.setText("收入");
		// Falls back to index 2 when income is blank or unmatched, which in the type 1 list is
		// "6000".
		wheelView.setCurrentItem(getCurrentIndex(2, income));
		Window dialogWindow = getWindow();
		dialogWindow.setContentView(mViewGroup);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = R.style.AnimationBottom;
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setAttributes(lp);
		show();

	}

	public void showEmotionDialog(View.OnClickListener okClickListener, String emotion) {
		sureTv.setOnClickListener(okClickListener);
		title_tv.setText("情感");
		// Lookup falls back to index 0 when emotion is blank or not in the list.
		wheelView.setCurrentItem(getCurrentIndex(0, emotion));
		Window dialogWindow = getWindow();
		dialogWindow.setContentView(mViewGroup);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = R.style.AnimationBottom;
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setAttributes(lp);
		show();
	}

	/**
	 * Returns the index of the last entry equal to value, or def when value is blank or matches
	 * nothing; matching is exact, with no trimming.
	 */
	private int getCurrentIndex(int def, String value) {
		if (StringUtils.isBlank(value)) return def;
		int size = contents.size();
		int result = -1;
		for (int i = 0; i < size; i++) {
			if (contents.get(i).equals(value)) result = i;
		}
		return result == -1 ? def : result;
	}

}
