/*
 * Read-only description of one custom control on the authorization page: margins, size,
 * RelativeLayout rules, whether a click closes the page, and the view or custom interface it
 * shows. The values live in private fields read through getters.
 */
package com.chuanglan.shanyan_sdk.login;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class CustomSetting {


    /**
     * 第三方控件距离左边界的距离
     * */
    private int marginLeft = 0;

    /**
     * 第三方控件距离右边界的距离
     * */
    private int marginRight = 0;

    /**
     * 控制规则 距离父容器顶边的距离(单位dp)
     * */
    private int marginTop = 0;

    /**
     * 第三方控件距离父容器底边的距离(单位dp)
     * */
    private int marginBottom = 0;

    /**
     * 第三方控件宽(单位dp)
     * */
    private int width = LayoutParams.MATCH_PARENT;

    /**
     * 第三方控件高(单位dp)
     * */
    private int height = LayoutParams.MATCH_PARENT;

    /**
     * 垂直方向的布局规则
     * */
    private int verticalRule = RelativeLayout.ALIGN_PARENT_TOP;

    /**
     * 水平方向的布局规则
     * */
    private int horizontalRule = RelativeLayout.CENTER_HORIZONTAL;

    /**
     * 第三方控件点击之后是否关闭授权页
     * */
    private boolean isFinish = false;
    // 授权页将UI控件分为两种,一种是自定义布局代表的RelativeLayout，另一种是具体的对象(默认false)
    private boolean type = false;
    /**
     * 第三方自定义的UI控件
     * */

    private View view = null;

    /**
     * 第三方自定义UI控件接口
     * */
    private ShanYanCustomInterface shanYanCustomInterface = null;

    /**
     * All four margins start at 0.
     */
    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    /**
     * Width and height start as MATCH_PARENT, which is -1, so a negative value here means fill the
     * parent rather than a dp size.
     */
    public int getWidth() {
        return width;
    }

    /**
     * false by default, so a click on the custom control leaves the page open unless this is
     * changed.
     */
    public boolean isFinish() {
        return isFinish;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The view and the custom interface both start null, so callers must handle a null result.
     */
    public View getView() {
        return view;
    }

    /**
     * The rules start as ALIGN_PARENT_TOP and CENTER_HORIZONTAL, RelativeLayout rule constants of
     * the kind passed to addRule.
     */
    public int getVerticalRule() {
        return verticalRule;
    }

    public boolean isType() {
        return type;
    }

    public ShanYanCustomInterface getShanYanCustomInterface() {
        return shanYanCustomInterface;
    }

    public int getHorizontalRule()
    {
        return horizontalRule;
    }

    public int getMarginLeft() {
        return marginLeft;
    }
    public int getMarginRight() {
        return marginRight;
    }

    /**
     * Prints every field, including the view's own toString, under the name CLCustomViewSetting.
     */
    @Override
    public String toString() {
        return "CLCustomViewSetting{" +
                "marginLeft=" + marginLeft +
                ", marginRight=" + marginRight +
                ", marginTop=" + marginTop +
                ", marginBottom=" + marginBottom +
                ", width=" + width +
                ", height=" + height +
                ", verticalRule=" + verticalRule +
                ", horizontalRule=" + horizontalRule +
                ", isFinish=" + isFinish +
                ", type=" + type +
                ", view=" + view +
                ", shanYanCustomInterface=" + shanYanCustomInterface +
                '}';
    }
}
