/*
 * Bottom-sheet list of strings. showDialogList swaps in the items and the selected text, refreshes
 * the shared adapter and shows the dialog. The adapter draws one TextView per string, and the list
 * passes taps to the listener set by setOnitemClick. Tapping a row does not close the dialog here;
 * only the cancel button, an outside tap or back do.
 */
package com.live.android.erliaorio.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.live.android.erliaorio.R;

/**
 * 底部列表菜单. Each row carries its text as the tag R.string.app_name, which the item listener
 * reads back; the row equal to the selected text is shown in red.
 */
@SuppressLint("InflateParams")
public class CommListViewDialog extends Dialog {

    private final ListView listView;
    /**
     * Empty until showDialogList runs, so the list has no rows if the dialog is shown any other
     * way.
     */
    private String[] items = new String[0];
    private String selected;
    private AdapterView.OnItemClickListener onItemClickListener;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the list offers one, so a recycled row has its text, colour
            // and tag reset every time.
            TextView tv = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comm_listview, parent, false));
            String text = items[position];
            tv.setText(text);
            // Compared by string equality: a null selected marks no row, and duplicate items equal
            // to it are all red.
            tv.setTextColor(getContext().getResources().getColor(text.equals(selected) ? R.color.btn_red : R.color.text_color_33));
            tv.setTag(R.string.app_name, text);
            return tv;
        }
    };

    public CommListViewDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.include_comm_listview_dialog, null);
        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The null check makes taps before setOnitemClick do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, v, position, id);
                }
            }
        });
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // The content goes straight onto the window so that the layout params set below apply to
        // it.
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.AnimationBottom;
        // Clearing the decor padding lets MATCH_PARENT reach the screen edges; setAttributes has
        // to follow the changes to lp for them to take effect.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
    }

    public void setOnitemClick(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void showDialogList(String[] items, String selected) {
        // Keeps the caller's array itself rather than a copy, so later changes to it show on the
        // next redraw.
        this.items = items;
        this.selected = selected;
        adapter.notifyDataSetChanged();
        show();
    }
}
