/*
 * Wraps a TimeWheelMain date wheel in a bottom-anchored dialog for choosing a birthday, with a
 * label showing the constellation that the wheel updates. The constructor seeds the wheel from a
 * "year-month-day" string, defaulting to 1 January 1990, and showDateDialog attaches the confirm
 * listener and shows the sheet. The getters read the result text, birthday, star sign and age
 * straight from the wheel, so they reflect its current selection.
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
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.pickerview.TimeWheelMain;

@SuppressLint("InflateParams")
public class DatePickDialog extends Dialog {

	private BaseActivity context;
	private View mViewGroup = null;
	private TextView cancelTv,sureTv,age,constellation;
	private TimeWheelMain timeWheelMain;
	private View.OnClickListener dismissClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	public DatePickDialog(BaseActivity context, String birthday) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		mViewGroup = LayoutInflater.from(context).inflate(R.layout.pop_select_birthday, null);
		cancelTv = (TextView) mViewGroup.findViewById(R.id.cancel_tv);
		sureTv = (TextView) mViewGroup.findViewById(R.id.sure_tv);
		age = (TextView) mViewGroup.findViewById(R.id.age);
		constellation = (TextView) mViewGroup.findViewById(R.id.constellation);
		cancelTv.setOnClickListener(dismissClickListener);
		setCanceledOnTouchOutside(true);
		
		timeWheelMain = new TimeWheelMain(mViewGroup, context);
		timeWheelMain.setConstellation(constellation);
		// Expects the parts in order, separated by "-". For example, "1995-07-20" seeds year 1995,
		// month index 6 and day 20, because the wheel takes zero-based months.
		if (!StringUtils.isBlank(birthday)) {
			int year = 1990;
			int month = 1;
			int day = 1;
			try {
				String [] birdayArray = birthday.split("-");
				year = Integer.parseInt(birdayArray[0]);
				month = Integer.parseInt(birdayArray[1]);
				day = Integer.parseInt(birdayArray[2]);
			} catch (Exception e) {
				CommTool.getErrorStack(e, -1);
				day = 1;
				month = 1;
				year = 1990;
			}
			timeWheelMain.initDateTimePicker(year, month-1, day);
		} else {
			// Starts at the same 1 January 1990 as the failure case, with the month given
			// zero-based.
			timeWheelMain.initDateTimePicker(1990, 0, 1);
		}
	}
	
	public void resetSureTv(String sure_str){
		sureTv.setText(sure_str);
	}
	
	public String getResult() {
		return timeWheelMain.getResultString();
	}

	public String getBirthday() {
		return timeWheelMain.getBirthday();
	}
	
	public int getStarSign() {
		return timeWheelMain.getStarInt();
	}
	
	public int getAge() {
		return timeWheelMain.getAge();
	}
	
	/**
	 * The month is zero-based here, as in the constructor's calls.
	 */
	public void initDateTimePicker(int startYear, int startMonth, int startDay) {
		timeWheelMain.initDateTimePicker(startYear, startMonth, startDay);
	}

	public void showDateDialog(View.OnClickListener okClickListener) {
		sureTv.setOnClickListener(okClickListener);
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
	
}
