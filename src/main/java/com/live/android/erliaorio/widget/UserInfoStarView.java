/*
 * Shows a profile rating as five star images, plus up to four text labels in two rows. init
 * inflates the layout and caches the views. setContent needs those cached views, so it must follow
 * init. It resets every star to dark, lights stars according to the grade, and shows or hides the
 * label rows by list size.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.android.erliaorio.R;

import java.util.List;

/**
 * 个人资料的星级标签
 */
public class UserInfoStarView extends LinearLayout{

	/**
	 * Guards init so the layout is inflated and the views looked up only once.
	 */
	private boolean isInit;
	
	private ImageView starImg1;
	private ImageView starImg2;
	private ImageView starImg3;
	private ImageView starImg4;
	private ImageView starImg5;
	private TextView starGradeTv;
	private TextView labelTv1;
	private TextView labelTv2;
	private TextView labelTv3;
	private TextView labelTv4;
	private LinearLayout labelLl1;
	private LinearLayout labelLl2;
	
	public void init(){
		if(isInit){
			return;
		}
		
		isInit = true;
		
		LayoutInflater.from(this.getContext()).inflate(R.layout.include_userinfo_star, this);
		
		starImg1 = (ImageView) this.findViewById(R.id.star_img1);
		starImg2 = (ImageView) this.findViewById(R.id.star_img2);
		starImg3 = (ImageView) this.findViewById(R.id.star_img3);
		starImg4 = (ImageView) this.findViewById(R.id.star_img4);
		starImg5 = (ImageView) this.findViewById(R.id.star_img5);
		starGradeTv = (TextView) this.findViewById(R.id.star_grade_tv);
		
		labelTv1 = (TextView) this.findViewById(R.id.label_tv_1);
		labelTv2 = (TextView) this.findViewById(R.id.label_tv_2);
		labelTv3 = (TextView) this.findViewById(R.id.label_tv_3);
		labelTv4 = (TextView) this.findViewById(R.id.label_tv_4);
		labelLl1 = (LinearLayout) this.findViewById(R.id.label_ll_1);
		labelLl2 = (LinearLayout) this.findViewById(R.id.label_ll_2);
		
		this.setVisibility(VISIBLE);
	}
	
	public void setContent(double grade, List<String> labels){
		// Stars start dark so that a lower grade set after a higher one leaves no stale full
		// stars.
		this.starImg1.setImageResource(R.drawable.icon_star_dark_16);
		this.starImg2.setImageResource(R.drawable.icon_zhubo_stardark_16);
		this.starImg3.setImageResource(R.drawable.icon_zhubo_stardark_16);
		this.starImg4.setImageResource(R.drawable.icon_zhubo_stardark_16);
		this.starImg5.setImageResource(R.drawable.icon_zhubo_stardark_16);
		
		// The grade is appended as a double, so a grade of 4 shows as "4.0".
		this.starGradeTv.setText("评分 " + grade);
		
		// Below 5, the whole part of the grade gives that many full stars and the next star is
		// half. For example, 3.5 and 3.0 both fall in the grade < 4 branch, giving three full, one
		// half and one dark star. Below 1 gives a single half star; 5 or more gives five full
		// stars.
		if(grade < 1){
			this.starImg1.setImageResource(R.drawable.icon_star_half_16);
		}else if(grade < 2){
			this.starImg1.setImageResource(R.drawable.icon_star_full_16);
			this.starImg2.setImageResource(R.drawable.icon_star_half_16);
		}else if(grade < 3){
			this.starImg1.setImageResource(R.drawable.icon_star_full_16);
			this.starImg2.setImageResource(R.drawable.icon_star_full_16);
			this.starImg3.setImageResource(R.drawable.icon_star_half_16);
		}else if(grade < 4){
			this.starImg1.setImageResource(R.drawable.icon_star_full_16);
			this.starImg2.setImageResource(R.drawable.icon_star_full_16);
			this.starImg3.setImageResource(R.drawable.icon_star_full_16);
			this.starImg4.setImageResource(R.drawable.icon_star_half_16);
		}else if(grade < 5){
			this.starImg1.setImageResource(R.drawable.icon_star_full_16);
			this.starImg2.setImageResource(R.drawable.icon_star_full_16);
			this.starImg3.setImageResource(R.drawable.icon_star_full_16);
			this.starImg4.setImageResource(R.drawable.icon_star_full_16);
			this.starImg5.setImageResource(R.drawable.icon_star_half_16);
		}else{
			this.starImg1.setImageResource(R.drawable.icon_star_full_16);
			this.starImg2.setImageResource(R.drawable.icon_star_full_16);
			this.starImg3.setImageResource(R.drawable.icon_star_full_16);
			this.starImg4.setImageResource(R.drawable.icon_star_full_16);
			this.starImg5.setImageResource(R.drawable.icon_star_full_16);
		}
		
		// Row one holds labels one and two, and row two holds three and four. Entries past the
		// fourth are not shown, and null entries show as empty text.
		if(labels != null && labels.size() != 0){
			this.labelLl1.setVisibility(VISIBLE);
			this.labelTv1.setVisibility(VISIBLE);
			this.labelTv1.setText(labels.get(0) == null ? "" : labels.get(0));
			if(labels.size() > 1){
				this.labelTv2.setVisibility(VISIBLE);
				this.labelTv2.setText(labels.get(1) == null ? "" : labels.get(1));
				if(labels.size() > 2){
					this.labelLl2.setVisibility(VISIBLE);
					this.labelTv3.setVisibility(VISIBLE);
					this.labelTv3.setText(labels.get(2) == null ? "" : labels.get(2));
					// With exactly three labels, row two appears with the third label and the
					// fourth text view is hidden.
					if(labels.size() > 3){
						this.labelTv4.setVisibility(VISIBLE);
						this.labelTv4.setText(labels.get(3) == null ? "" : labels.get(3));
					}else{
						this.labelTv4.setVisibility(GONE);
					}
				}else{
					this.labelLl2.setVisibility(GONE);
				}
			}else{
				this.labelLl2.setVisibility(GONE);
			}
		}else{
			// A null or empty list hides both rows, along with the text views inside them.
			this.labelLl1.setVisibility(GONE);
			this.labelLl2.setVisibility(GONE);
		}
		
	}
	
	public UserInfoStarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public UserInfoStarView(Context context) {
		super(context);
	}
	
}
