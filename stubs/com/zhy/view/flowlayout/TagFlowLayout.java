// Stand-in for flowlayout's com.zhy.view.flowlayout.TagFlowLayout (library not served by any
// registry): a FlowLayout of the adapter's tag views in which a tap selects one tag (tapping it again
// clears it); the selected tag's view is marked selected and the listener gets the selected
// positions. onChanged() clears the selection, as the library's does when its adapter changes.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter<?> adapter;
    private OnSelectListener onSelectListener;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        this.adapter = adapter;
        selected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setClickable(true);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            addView(tag);
        }
    }

    /** Clears the selection. */
    public void onChanged() {
        // The old tag views are kept here. The library's onChanged also rebuilds them from the
        // adapter, so changed data shows here only after setAdapter.
        selected.clear();
        refreshSelection();
    }

    /**
     * At most one tag is ever selected here. The library reads max_select, where its default of -1
     * allows any number.
     */
    private void toggle(int position) {
        if (selected.contains(position)) {
            selected.clear();
        } else {
            selected.clear();
            selected.add(position);
        }
        refreshSelection();
        if (onSelectListener != null) onSelectListener.onSelected(new HashSet<>(selected));
    }

    private void refreshSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selected.contains(i));
        }
    }
}
