/*
 * Hosts a beauty and filter settings panel that saves each choice through
 * BeautyConfigSharedPreferences and pushes it to a faceunity OnFaceUnityControlListener. The
 * constructors do nothing, so init must run before any other method: it inflates the layout, wires
 * views in initView, restores the saved preset and filter, and then posts a first sync to the
 * listener. The beauty tab has four preset buttons; each preset keeps its own blur, color, eye and
 * face values under keys built from a prefix plus the preset number. The four beauty sliders and
 * the filter slider map progress to level as progress / 10 and level back as (int) (level * 10).
 * The filter tab shows a GridView of five filters whose position also indexes the filter list and
 * the saved filter level.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.beauty.FilterFactory;
import com.live.android.erliaorio.db.BeautyConfigSharedPreferences;
import com.live.android.erliaorio.utils.DisplayUtils;

import java.util.List;

/**
 * 美颜设置
 */

public class BeautyControlView extends FrameLayout {

	private static final String TAG = "BeautyControlView";
	private Context mContext;
	private BeautyConfigSharedPreferences beautyConfigSharedPreferences;


	public static final float FINAL_CHANE = 1000.0f;

	/**
	 * Fallback values per preset, passed as defaults when a preset has no saved value; the reset
	 * button also writes them back for all four presets. Index 1 is all zeros, so preset 1 applies
	 * no blur, whitening, eye or face change unless the user saved other values.
	 */
	private float BeautyBlurLevel_1 = 0.0f;
	private float BeautyBlurLevel_2 = 0.2f;
	private float BeautyBlurLevel_3 = 0.6f;
	private float BeautyBlurLevel_4 = 0.8f;
	private float BeautyColorLevel_1 = 0.0f;
	private float BeautyColorLevel_2 = 0.2f;
	private float BeautyColorLevel_3 = 0.5f;
	private float BeautyColorLevel_4 = 0.7f;
	private float BeautyEyeLevel_1 = 0.0f;
	private float BeautyEyeLevel_2 = 0.2f;
	private float BeautyEyeLevel_3 = 0.4f;
	private float BeautyEyeLevel_4 = 0.6f;
	private float BeautyFaceLevel_1 = 0.0f;
	private float BeautyFaceLevel_2 = 0.2f;
	private float BeautyFaceLevel_3 = 0.4f;
	private float BeautyFaceLevel_4 = 0.5f;
	/**
	 * Sent to the listener once, in the runnable posted by init; no slider changes it afterwards.
	 */
	private float mFaceBeautyALLBlurLevel = 1.0f;// 精细磨皮参数
	private float mFaceBeautyType = 0.0f;// 磨皮类型
	private float mFaceBeautyBlurLevel = 0.7f; // 磨皮
	private float mFaceBeautyColorLevel = 0.5f; // 美白
	private float mFaceBeautyRedLevel = 0.5f; // 红润
	private float mBrightEyesLevel = 1000.7f; // 亮眼
	private float mBeautyTeethLevel = 1000.7f; // 美牙
	private float mFaceBeautyFaceShape = 4.0f;
	private float mFaceBeautyEnlargeEye = 0.4f;  // 大眼
	private float mFaceBeautyCheekThin = 0.4f; // 瘦脸
	private float mFaceBeautyEnlargeEye_old = mFaceBeautyEnlargeEye;  // 大眼
	private float mFaceBeautyCheekThin_old = mFaceBeautyCheekThin; // 瘦脸
	private float mChinLevel = 0.3f;     // 下巴
	private float mForeheadLevel = 0.3f; // 额头
	private float mThinNoseLevel = 0.5f; // 鼻子
	private float mMouthShape = 0.4f;    // 嘴形

	/**
	 * Current preset, 1 to 4, used as the key suffix for every beauty slider save; init overwrites
	 * it with the saved value, or 3 if none.
	 */
	private int selectType = 2;
	/**
	 * Index shared by the grid, the filter slider key, filter_text and filter_img, and
	 * mBeautyFilters.get; the grid only sets it to positions 0 to 4.
	 */
	private int currentFilter;

	private Button btn_beauty_1, btn_beauty_2, btn_beauty_3, btn_beauty_4;
	private SeekBar seekBar1, seekBar2, seekBar3, seekBar4;
	private SeekBar seekBar_filter;
	private GridView gridView;

	private List<com.faceunity.entity.Filter> mBeautyFilters;

	private int screenWidth;

	private com.faceunity.OnFaceUnityControlListener mOnFaceUnityControlListener;

	private OnDescriptionShowListener mOnDescriptionShowListener;

	private LinearLayout seek_bar_ll1, seek_bar_ll2;

	private LinearLayout beauty_content_ll, filter_content_ll;
	private LinearLayout filter_ll;
	private TextView filter_tab_tv;
	private View line_view1;
	private LinearLayout beauty_ll;
	private TextView beauty_tab_tv;
	private View line_view2;
	private FilterAdapter filterAdapter;

	/**
	 * Parallel to filter_img: the adapter reads both arrays at the same position, and getCount
	 * uses this array's length.
	 */
	private String[] filter_text = {"自然", "淡雅", "粉嫩", "清闲", "红润"};
	private int[] filter_img = {R.drawable.ic_filter_photo_1, R.drawable.ic_filter_photo_2,
			R.drawable.ic_filter_photo_3, R.drawable.ic_filter_photo_4, R.drawable.ic_filter_photo_5};


	/**
	 * Chains to the three-argument constructor, which only calls super; no listener, preferences
	 * or views exist until init is called.
	 */
	public BeautyControlView(Context context) {
		this(context, null);
	}

	public BeautyControlView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public BeautyControlView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Order matters: mContext and screenWidth must be set before initView, because it builds a
	 * FilterAdapter whose constructor reads both, and the listener must be set before any handler
	 * or the posted runnable fires.
	 */
	public void init(Context context, int screenWidth, com.faceunity.OnFaceUnityControlListener faceUnityListener) {

		this.mContext = context;
		this.screenWidth = screenWidth;
		this.mOnFaceUnityControlListener = faceUnityListener;
		beautyConfigSharedPreferences = new BeautyConfigSharedPreferences(mContext);

		//主要拦截事件冲突
		this.setOnClickListener(new OnClickListener() {
			// Consumes taps on the panel's empty areas so they do not pass through to views
			// underneath.
			@Override
			public void onClick(View v) {
			}
		});

		// The returned list is indexed by currentFilter whenever a filter is applied, so it needs
		// an entry for each grid position.
		mBeautyFilters = FilterFactory.createFilters(1);

		// Inflates into this view itself; initView must follow, since every findViewById there
		// looks inside this inflated layout.
		LayoutInflater.from(context).inflate(R.layout.include_beauty_set_pop, this);

		initView();

		//读取文件
		selectType = beautyConfigSharedPreferences.getBeautyConfigInt(beautyConfigSharedPreferences.beauty_type, 3);
		// When nothing is saved, the panel starts on preset 3 and filter 0.
		currentFilter = beautyConfigSharedPreferences.getBeautyConfigInt(beautyConfigSharedPreferences.filter_type, 0);

		// Runs the first sync on a later pass of the UI message queue, after init returns: it
		// opens the beauty tab, sends the fixed fine-blur and skin-type values, then reapplies the
		// saved preset and filter, each of which also pushes its levels to the listener.
		post(new Runnable() {
			@Override
			public void run() {
				showTab(1);

				mOnFaceUnityControlListener.onALLBlurLevelSelected(mFaceBeautyALLBlurLevel);// 精细磨皮参数
				mOnFaceUnityControlListener.onBeautySkinTypeSelected(mFaceBeautyType);

				showWhichSelected(selectType);
				showFilterSelect();
			}
		});
	}

	/**
	 * Looks up all views and attaches every handler; it reads no saved values and calls no
	 * listener, leaving that to the runnable posted by init.
	 */
	private void initView() {
		filter_content_ll = this.findViewById(R.id.filter_content_ll);
		seekBar_filter = findViewById(R.id.seekBar_filter);
		gridView = findViewById(R.id.gridView);
		beauty_content_ll = this.findViewById(R.id.beauty_content_ll);
		seekBar1 = this.findViewById(R.id.seekBar1);
		seekBar2 = this.findViewById(R.id.seekBar2);
		seekBar3 = this.findViewById(R.id.seekBar3);
		seekBar4 = this.findViewById(R.id.seekBar4);

		btn_beauty_1 = this.findViewById(R.id.btn_beauty_1);
		btn_beauty_2 = this.findViewById(R.id.btn_beauty_2);
		btn_beauty_3 = this.findViewById(R.id.btn_beauty_3);
		btn_beauty_4 = this.findViewById(R.id.btn_beauty_4);

		seek_bar_ll1 = this.findViewById(R.id.seek_bar_ll1);
		seek_bar_ll2 = this.findViewById(R.id.seek_bar_ll2);

		btn_beauty_1.setOnClickListener(getCountClickListener(1));
		btn_beauty_2.setOnClickListener(getCountClickListener(2));
		btn_beauty_3.setOnClickListener(getCountClickListener(3));
		btn_beauty_4.setOnClickListener(getCountClickListener(4));

		// Reset: overwrites all sixteen per-preset values with the BeautyXxxLevel defaults, then
		// selects preset 3 so the sliders and listener show the restored values right away.
		findViewById(R.id.tv_beauty_default).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 磨皮
				beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.blur + 1, BeautyBlurLevel_1);
				beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.blur + 2, BeautyBlurLevel_2);
				beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.blur + 3, BeautyBlurLevel_3);
				beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.blur + 4, BeautyBlurLevel_4);

				beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.color + 1, BeautyColorLevel_1);
				beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.color + 2, BeautyColorLevel_2);
				beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.color + 3, BeautyColorLevel_3);
				beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.color + 4, BeautyColorLevel_4);

				beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.eye + 1, BeautyEyeLevel_1);
				beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.eye + 2, BeautyEyeLevel_2);
				beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.eye + 3, BeautyEyeLevel_3);
				beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.eye + 4, BeautyEyeLevel_4);

				beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.face + 1, BeautyFaceLevel_1);
				beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.face + 2, BeautyFaceLevel_2);
				beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.face + 3, BeautyFaceLevel_3);
				beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.face + 4, BeautyFaceLevel_4);

				showWhichSelected(3);
			}
		});

		// The argument chooses the effect (1 blur, 2 color, 3 eye, 4 face); the preset comes from
		// selectType when the user lets go of the slider.
		seekBar1.setOnSeekBarChangeListener(getSeekBarChangeListener(1));
		seekBar2.setOnSeekBarChangeListener(getSeekBarChangeListener(2));
		seekBar3.setOnSeekBarChangeListener(getSeekBarChangeListener(3));
		seekBar4.setOnSeekBarChangeListener(getSeekBarChangeListener(4));

		seekBar_filter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Saves only when the drag ends, under the key for the current filter, then calls
				// showFilterSelect to push the new level; for example, progress 6 saves 0.6.
				float seekBarProgress = seekBar.getProgress() / 10.0f;
				beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.filter + currentFilter,
						seekBarProgress);
				showFilterSelect();
			}
		});

		beauty_ll = this.findViewById(R.id.beauty_ll);
		beauty_tab_tv = this.findViewById(R.id.beauty_tab_tv);
		line_view1 = this.findViewById(R.id.line_view1);

		filter_ll = this.findViewById(R.id.filter_ll);
		filter_tab_tv = this.findViewById(R.id.filter_tab_tv);
		line_view2 = this.findViewById(R.id.line_view2);

		beauty_ll.setOnClickListener(getTabClick(1));
		filter_ll.setOnClickListener(getTabClick(2));

		// Must be built after init has set mContext and screenWidth, which its constructor uses to
		// size items.
		filterAdapter = new FilterAdapter();
		gridView.setAdapter(filterAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemId returns the position, so id is the same as position here.
				currentFilter = (int) id;
				beautyConfigSharedPreferences.setBeautyConfigInt(beautyConfigSharedPreferences.filter_type, currentFilter);
				filterAdapter.notifyDataSetChanged();

				// Reads the saved level for the chosen filter (0.4 if none), sends it, and sets
				// the slider to level * 10 truncated, so 0.4 gives progress 4, before applying the
				// filter itself.
				mOnFaceUnityControlListener.onFilterLevelSelected(beautyConfigSharedPreferences.getBeautyConfig(beautyConfigSharedPreferences.filter + currentFilter, 0.4f));
				seekBar_filter.setProgress((int) (beautyConfigSharedPreferences.getBeautyConfig(beautyConfigSharedPreferences.filter + currentFilter, 0.4f) * 10));

				mOnFaceUnityControlListener.onFilterSelected(mBeautyFilters.get(currentFilter));
			}
		});
	}

	/**
	 * Same steps as a grid click except that it does not save filter_type; used on init and after
	 * the filter slider is released.
	 */
	private void showFilterSelect() {
		float filter_level = beautyConfigSharedPreferences.getBeautyConfig(beautyConfigSharedPreferences.filter + currentFilter, 0.4f);

		mOnFaceUnityControlListener.onFilterLevelSelected(filter_level);
		seekBar_filter.setProgress((int) (beautyConfigSharedPreferences.getBeautyConfig(beautyConfigSharedPreferences.filter + currentFilter, 0.4f) * 10));
		mOnFaceUnityControlListener.onFilterSelected(mBeautyFilters.get(currentFilter));
	}

	/**
	 * Tab 切换
	 *
	 * @param tabIndex 1 美颜 2 滤镜
	 */
	private void showTab(int tabIndex) {
		// Any index other than 1 shows the filter tab; the active tab gets the line drawable and
		// the other a transparent background.
		if (tabIndex == 1) {
			beauty_tab_tv.setSelected(true);
			filter_tab_tv.setSelected(false);

			line_view1.setBackgroundResource(R.drawable.ic_beauty_tab_line);
			line_view2.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

			beauty_content_ll.setVisibility(View.VISIBLE);
			filter_content_ll.setVisibility(View.GONE);
		} else {
			beauty_tab_tv.setSelected(false);
			filter_tab_tv.setSelected(true);

			line_view2.setBackgroundResource(R.drawable.ic_beauty_tab_line);
			line_view1.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

			beauty_content_ll.setVisibility(View.GONE);
			filter_content_ll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each returned listener captures its own tabIndex, so the two tabs share one code path.
	 */
	private OnClickListener getTabClick(final int tabIndex) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(tabIndex);
			}
		};
	}

	/**
	 * The returned listener does nothing until the drag ends, so the listener and preferences get
	 * one update per drag, not one per step.
	 */
	private SeekBar.OnSeekBarChangeListener getSeekBarChangeListener(final int type) {
		return new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Integer progress becomes a level in tenths, for example 7 gives 0.7, which is
				// saved for the current preset and sent to the listener.
				float seekBarProgress = seekBar.getProgress() / 10.0f;
				switch (type) {
					case 1: // 磨皮程度
					{
						beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.blur + selectType, seekBarProgress);
						mOnFaceUnityControlListener.onBlurLevelSelected(seekBarProgress);
					}
					break;
					case 2: // 美白程度
					{
						beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.color + selectType, seekBarProgress);
						mOnFaceUnityControlListener.onColorLevelSelected(seekBarProgress);
					}
					break;
					case 3: // 大眼程度
					{
						beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.eye + selectType, seekBarProgress);
						mOnFaceUnityControlListener.onEnlargeEyeSelected(seekBarProgress);
					}
					break;
					case 4: // 瘦脸程度
					{
						beautyConfigSharedPreferences.setBeautyConfig(beautyConfigSharedPreferences.face + selectType, seekBarProgress);
						mOnFaceUnityControlListener.onCheekThinSelected(seekBarProgress);
					}
					break;
					default:
						break;
				}
			}
		};
	}

	/**
	 * Wraps showWhichSelected so each preset button passes its own number.
	 */
	private OnClickListener getCountClickListener(final int type) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				showWhichSelected(type);
			}
		};
	}

	/**
	 * Saves the preset, loads its four levels, updates the buttons, the slider rows and the slider
	 * positions, and sends all four levels to the listener; calling it again with the same type
	 * reapplies the saved values.
	 */
	private void showWhichSelected(int type) {
		selectType = type;
		beautyConfigSharedPreferences.setBeautyConfigInt(beautyConfigSharedPreferences.beauty_type, selectType);
		btn_beauty_1.setSelected(false);
		btn_beauty_2.setSelected(false);
		btn_beauty_3.setSelected(false);
		btn_beauty_4.setSelected(false);

		// Both slider rows are shown first, so only preset 1 ends up hiding them.
		seek_bar_ll1.setVisibility(View.VISIBLE);
		seek_bar_ll2.setVisibility(View.VISIBLE);

		// Each default follows selectType; a type outside 1 to 3 gets the _4 default, so saved
		// values come back even without a matching button.
		float blur = beautyConfigSharedPreferences.getBeautyConfig(beautyConfigSharedPreferences.blur + selectType, selectType == 1 ? BeautyBlurLevel_1 :
				(selectType == 2 ? BeautyBlurLevel_2 : (selectType == 3 ? BeautyBlurLevel_3 : BeautyBlurLevel_4)));
		float color = beautyConfigSharedPreferences.getBeautyConfig(beautyConfigSharedPreferences.color + selectType, selectType == 1 ? BeautyColorLevel_1 :
				(selectType == 2 ? BeautyColorLevel_2 : (selectType == 3 ? BeautyColorLevel_3 : BeautyColorLevel_4)));
		float eye = beautyConfigSharedPreferences.getBeautyConfig(beautyConfigSharedPreferences.eye + selectType, selectType == 1 ? BeautyEyeLevel_1 :
				(selectType == 2 ? BeautyEyeLevel_2 : (selectType == 3 ? BeautyEyeLevel_3 : BeautyEyeLevel_4)));
		float face = beautyConfigSharedPreferences.getBeautyConfig(beautyConfigSharedPreferences.face + selectType, selectType == 1 ? BeautyFaceLevel_1 :
				(selectType == 2 ? BeautyFaceLevel_2 : (selectType == 3 ? BeautyFaceLevel_3 : BeautyFaceLevel_4)));

		switch (selectType) {
			case 1:
				btn_beauty_1.setSelected(true);

				// Preset 1 hides both slider rows, but its four values are still loaded and sent
				// below.
				seek_bar_ll1.setVisibility(View.GONE);
				seek_bar_ll2.setVisibility(View.GONE);
				break;
			case 2:
				btn_beauty_2.setSelected(true);
				break;
			case 3:
				btn_beauty_3.setSelected(true);
				break;
			case 4:
				btn_beauty_4.setSelected(true);
				break;
			default:
				break;
		}
		// Slider positions are level * 10 cast to int, which drops the fraction rather than
		// rounding.
		seekBar1.setProgress((int) (blur * 10));
		seekBar2.setProgress((int) (color * 10));
		seekBar3.setProgress((int) (eye * 10));
		seekBar4.setProgress((int) (face * 10));
		// Sends all four levels, not only changed ones, so the renderer always matches the newly
		// chosen preset.
		mOnFaceUnityControlListener.onBlurLevelSelected(blur);
		mOnFaceUnityControlListener.onColorLevelSelected(color);
		mOnFaceUnityControlListener.onEnlargeEyeSelected(eye);
		mOnFaceUnityControlListener.onCheekThinSelected(face);
	}

	/**
	 * 设置描述展示数据
	 */
	public void setOnDescriptionShowListener(OnDescriptionShowListener listener) {
		// A null listener is allowed; setDescriptionShowStr checks for null before calling it.
		this.mOnDescriptionShowListener = listener;
	}

	/**
	 * Passes the text on only when a listener is set; with none, nothing happens.
	 */
	private void setDescriptionShowStr(String str) {
		if (mOnDescriptionShowListener != null) {
			mOnDescriptionShowListener.onDescriptionShowListener(str);
		}
	}

	/**
	 * Callback that receives the text passed to setDescriptionShowStr.
	 */
	public interface OnDescriptionShowListener {
		/**
		 * 展示 描述
		 */
		void onDescriptionShowListener(String str);
	}

	// 滤镜Adapter

	private class FilterViewHolder {
		/**
		 * Caches one grid cell's child views in the cell's tag, so recycled cells skip
		 * findViewById.
		 */
		TextView nameText;
		ImageView photoImage;
		ImageView selectedIcon;
		FrameLayout photoFrame;
		View selectView;
	}

	/**
	 * Feeds the five filter cells to the GridView and marks the one at currentFilter; a grid click
	 * calls notifyDataSetChanged so getView redraws the marks.
	 */
	private class FilterAdapter extends BaseAdapter {
		int transparentColor;
		int selectedColor;
		int itemSize;

		private FilterAdapter() {
			Resources resources = mContext.getResources();
			transparentColor = resources.getColor(R.color.transparent);
			selectedColor = resources.getColor(R.color.btn_red_2b);
			// Splits the screen width, less 56 dp converted by DisplayUtils, into five square
			// cells; for example, width 1080 and a 168 px margin give (1080 - 168) / 5 = 182 px,
			// with integer division dropping any remainder.
			itemSize = (screenWidth - DisplayUtils.dip2px(mContext, 56)) / 5;
		}

		@Override
		public int getCount() {
			return filter_text.length;
		}

		@Override
		public Object getItem(int position) {
			return filter_text[position];
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, which the grid click uses as the filter index.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Creates and sizes a cell only when there is no view to recycle; a recycled view
			// keeps the size set when it was created and gives back its holder from the tag.
			FilterViewHolder holder = null;
			if (convertView == null) {
				holder = new FilterViewHolder();
				convertView = View.inflate(mContext, R.layout.list_item_beauty_filter, null);
				holder.photoFrame = convertView.findViewById(R.id.photo_fm);
				holder.nameText = convertView.findViewById(R.id.filter_name_tv);
				holder.selectedIcon = convertView.findViewById(R.id.photo_selected_img);
				holder.photoImage = convertView.findViewById(R.id.photo_img);
				holder.selectView = convertView.findViewById(R.id.select_view);
				// The cast needs the photo frame's parent in list_item_beauty_filter to be a
				// LinearLayout; a different parent would throw ClassCastException.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.photoFrame.getLayoutParams();
				layoutParams.width = itemSize;
				layoutParams.height = itemSize;
				holder.photoFrame.setLayoutParams(layoutParams);
				convertView.setTag(holder);
			} else {
				holder = (FilterViewHolder) convertView.getTag();
			}

			// Image and name are set on every call, since a recycled cell may still show another
			// position's content.
			holder.photoImage.setImageResource(filter_img[position]);
			holder.nameText.setText(filter_text[position]);
			// Selection state is set both ways on every call, so a recycled cell never keeps a
			// mark from its earlier position.
			if (currentFilter == position) {
				holder.selectedIcon.setVisibility(View.VISIBLE);
				holder.selectView.setBackgroundColor(selectedColor);
				holder.nameText.setSelected(true);
			} else {
				holder.selectedIcon.setVisibility(View.GONE);
				holder.selectView.setBackgroundColor(transparentColor);
				holder.nameText.setSelected(false);
			}

			return convertView;
		}
	}
}
