/*
 * A bottom-anchored picker with three wheels for bust, waist and hip choices, each taken from a
 * fixed array. The constructor builds the wheels once. showDateDialog attaches the caller's
 * confirm listener, moves each wheel to the caller's previous value and shows the window. The
 * caller's listener then reads the chosen values through getResult or the three single getters,
 * all of which read the wheels' current positions. Cancel and a touch outside only dismiss the
 * dialog.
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
import com.live.android.erliaorio.widget.pickerview.adapter.ArrayWheelAdapter;
import com.live.android.erliaorio.widget.pickerview.view.WheelView;

@SuppressLint("InflateParams")
public class SelectFigureDialog extends Dialog {
    private BaseActivity context;
    private WheelView wheelView1;
    private WheelView wheelView2;
    private WheelView wheelView3;
    private TextView cancelTv;
    private TextView sureTv;
    private View mViewGroup = null;

    //三围选择
    private String[] figure_list_1 = new String[]{"A","B","C","D","E","F"};
    private String[] figure_list_2 = new String[]{"小蛮腰","杨柳腰","水蛇腰","S型腰","玉环腰"};
    private String[] figure_list_3 = new String[]{"小翘臀","紧致臀","健美臀","丰满臀","大翘臀"};


    public SelectFigureDialog(BaseActivity context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mViewGroup = inflater.inflate(R.layout.include_select_figure, null);
        wheelView1 = mViewGroup.findViewById(R.id.wheel_view_1);
        wheelView2 = mViewGroup.findViewById(R.id.wheel_view_2);
        wheelView3 = mViewGroup.findViewById(R.id.wheel_view_3);
        cancelTv = mViewGroup.findViewById(R.id.cancel_tv);
        sureTv = mViewGroup.findViewById(R.id.sure_tv);
        cancelTv.setOnClickListener(dismissClickListener);
        setCanceledOnTouchOutside(true);

        // Non-cyclic, so the wheel stops at its first and last entries; five rows are visible at a
        // time.
        wheelView1.setAdapter(new ArrayWheelAdapter<>(figure_list_1, 5));
        wheelView1.setCyclic(false);
        wheelView1.setVisibleItems(5);

        wheelView2.setAdapter(new ArrayWheelAdapter<>(figure_list_2, 5));
        wheelView2.setCyclic(false);
        wheelView2.setVisibleItems(5);

        wheelView3.setAdapter(new ArrayWheelAdapter<>(figure_list_3, 5));
        wheelView3.setCyclic(false);
        wheelView3.setVisibleItems(5);

        // 14sp is converted to pixels once and shared by all three wheels, so their text sizes
        // match.
        int TEXT_SIZE = DisplayUtils.sp2px(context,14);
        wheelView1.TEXT_SIZE=TEXT_SIZE;
        wheelView2.TEXT_SIZE=TEXT_SIZE;
        wheelView3.TEXT_SIZE=TEXT_SIZE;
    }

    /**
     * 返回wheelview选中项的位置
     *
     * @param days         wheelview 选项数组
     * @param defaultIndex 默认位置
     * @param trueDate     要选中的选项文本
     * @return 选中项的位置，找不到时返回默认位置
     */
    private int getCurrentIndex(String[] days, int defaultIndex, String trueDate) {
        // A blank value falls back to defaultIndex without searching the array.
        if (StringUtils.isBlank(trueDate)) {
            return defaultIndex;
        }
        int index = -1;
        int len = days.length;
        // The loop does not stop early, so if entries are duplicated the last match wins.
        for (int i = 0; i < len; i++) {
            if (days[i].equals(trueDate)) {
                index = i;
            }
        }

        // Unmatched text also falls back; for example, "G" against the cup list gives defaultIndex
        // 2 ("C"), while "D" gives 3.
        index = index == -1 ? defaultIndex : index;

        return index;
    }

    /**
     *返回选中值
     */
    public String getResult() {
       // The three values are joined by single spaces in bust, waist, hip order, for example "C"
       // followed by the selected waist and hip labels.
       return wheelView1.getTextItem(wheelView1.getCurrentItem())+" "+
                wheelView2.getTextItem(wheelView2.getCurrentItem())+" "+
                wheelView3.getTextItem(wheelView3.getCurrentItem());
    }

    /**
     * 获取胸围
     */
    public String getBust(){
        return wheelView1.getTextItem(wheelView1.getCurrentItem());
    }
    /**
     * 获取臀围
     */
    public String getHip(){
        // Hip is the third wheel and waist the second, so the wheel order differs from the order
        // of these getters.
        return wheelView3.getTextItem(wheelView3.getCurrentItem());
    }
    /**
     * 获取腰围
     */
    public String getWaist(){
        return wheelView2.getTextItem(wheelView2.getCurrentItem());
    }


    /**
     * 显示三围选择的对话框
     */
    public void showDateDialog(View.OnClickListener listener,String oldBust,String oldWaist,String oldHip) {
        // The confirm listener is replaced on each showing, so it always belongs to the current
        // caller.
        sureTv.setOnClickListener(listener);

        // Default position 2 is used when no previous value matches, which is the third entry of
        // each list.
        wheelView1.setCurrentItem(getCurrentIndex(figure_list_1,2,oldBust));
        wheelView2.setCurrentItem(getCurrentIndex(figure_list_2, 2, oldWaist));
        wheelView3.setCurrentItem(getCurrentIndex(figure_list_3, 2, oldHip));

        Window window = this.getWindow();
        window.setContentView(mViewGroup);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = -1;
        lp.height = -2;
        // Full width and content height, anchored to the bottom and using the AnimationBottom
        // style.
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.AnimationBottom;

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
        this.show();
    }

    /**
     * 取消按钮实现
     */
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

}
