/*
 * Lets the user pick one report reason from a fixed list, add an optional remark, and submit a
 * report about a target id. The constructor stores the target id and report type, reads two
 * colours and builds the view. initWidget then wires the close, confirm, text and list behaviour.
 * The field index is shared by the inner adapter and the confirm button. A row tap sets it, the
 * adapter redraws the rows from it, and reportOperation uses it to pick the reason text.
 * showDialogComm only sets up the window and shows it.
 */
package com.live.android.erliaorio.widget.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.TextConfigCallback;
import com.live.android.erliaorio.app.ErliaoApplication;

import java.util.HashMap;

public class ReportDialog extends Dialog {

    private BaseActivity context;
    private Resources resources;
    private ViewGroup mViewGroup;

    private RecyclerView rv;
    private EditText et;
    private TextView limitTv;
    private Button operationBtn;
    private ImageButton closeImg;

    private ReportTypeAdapter reportTypeAdapter;

    /**
     * Position of the chosen reason in reportTypes; -1 means none has been chosen, which blocks
     * submitting.
     */
    private int index = -1;
    /**
     * Red marks the selected row and the normal colour marks the others; both are read once in the
     * constructor.
     */
    private int color_red,color_normal;

    private long tid;  //举报目标id
    private int type; //举报类型

    /**
     * Both the row labels and the reason sent to the server come from this array, so its order
     * defines each row's position.
     */
    private String[] reportTypes ={"辱骂他人","色情传播","违法信息","垃圾广告","其他"};


    public ReportDialog(BaseActivity context, long tid, int type) {
        super(context, R.style.MyDialogStyle);
        this.context=context;
        this.tid=tid;
        this.type=type;
        resources = context.getResources();
        color_red = resources.getColor(R.color.btn_red);
        color_normal = resources.getColor(R.color.text_color_33);
        LayoutInflater inflater = LayoutInflater.from(context);
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.include_report_dialog, null);

        rv=mViewGroup.findViewById(R.id.rv);
        et=mViewGroup.findViewById(R.id.et);
        limitTv=mViewGroup.findViewById(R.id.limit_tv);
        operationBtn=mViewGroup.findViewById(R.id.operation_btn);
        closeImg=mViewGroup.findViewById(R.id.close_img);

        setCanceledOnTouchOutside(true);

        // Runs after all views have been looked up, because it attaches listeners to them.
        initWidget();
    }

    private void initWidget() {
        closeImg.setOnClickListener(dismissClickListener);  //关闭按钮点击事件
        operationBtn.setOnClickListener(new View.OnClickListener() { //确定按钮点击事件
            @Override
            public void onClick(View v) {
                // Stops a submit before any reason is picked. Only a row tap enables the button,
                // but this check holds regardless of the button state.
                if (index < 0)
                    return;
                // The request reads index and the remark text, so it is built before the dialog
                // closes. The success toast is shown without waiting for a response.
                reportOperation();
                dismiss();
                ErliaoApplication.getInstance().showToast("举报成功");
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length against 200; for example, the input "  hi "
                // shows 2/200.
                limitTv.setText(et.getText().toString().trim().length()+"/200");
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(linearLayoutManager);
        reportTypeAdapter=new ReportTypeAdapter();
        rv.setAdapter(reportTypeAdapter);
    }

    //关闭实现
    View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    //显示对话框
    public void showDialogComm(long finalUid, long finalZuid) {
        Window window = this.getWindow();
        if (window != null) {
            window.setContentView(mViewGroup);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and content height.
            getWindow().setLayout(-1, -2);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.animation_fade;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(lp);
            this.show();
        }
    }

    /**
     * A non-static inner class, so it can read the dialog's index, colours and reportTypes.
     */
    class ReportTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        LayoutInflater inflater = LayoutInflater.from(context);

        private ReportTypeAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=inflater.inflate(R.layout.list_item_report,parent,false);
            return new ReportViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ReportViewHolder reportViewHolder=(ReportViewHolder)holder;
            // Every bind recolours the row from index, so a recycled row never keeps an old
            // highlight.
            if (index == position){
                reportViewHolder.selectedImg.setImageResource(R.drawable.bg_select_red_20);
                reportViewHolder.reportTypeTv.setTextColor(color_red);
            }else{
                reportViewHolder.selectedImg.setImageResource(R.drawable.bg_select_20_normal);
                reportViewHolder.reportTypeTv.setTextColor(color_normal);
            }
            reportViewHolder. reportTypeTv.setText(reportTypes[position]);

            reportViewHolder.content_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebinds all rows, so the old choice loses its highlight
                    // and the new one gains it; tapping row 2 after row 0 redraws both.
                    index = position;
                    notifyDataSetChanged();
                    operationBtn.setEnabled(true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return reportTypes.length;
        }
    }

    /**
     * Static holder whose views ButterKnife binds from the row layout, using the annotated ids.
     */
    static class ReportViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.selected_img)
        ImageView selectedImg;
        @BindView(R.id.report_type_tv)
        TextView reportTypeTv;
        @BindView(R.id.content_ll)
        LinearLayout content_ll;
        ReportViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    private void reportOperation(){
        TextConfigCallback callback = new TextConfigCallback(ApiUrls.reportUrl, 1012);
        HashMap<String, Object>  params = new HashMap<String, Object>();
        // The uid and loginKey come from the hosting activity.
        params.put("uid", context.getLoginUserId());
        params.put("loginKey", context.getLoginKey());
        params.put("type", type);
        params.put("tid", tid);
        // index is at least 0 here, which the check in the confirm handler guarantees.
        params.put("reason", reportTypes[index]);
        // The remark is sent trimmed and may be empty.
        params.put("remark", et.getText().toString().trim());
        callback.sendWithExtra(params, 0, null);
    }
}
