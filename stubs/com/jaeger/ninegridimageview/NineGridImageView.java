// Stand-in for the outside widget com.jaeger.ninegridimageview.NineGridImageView (not served by any
// registry): shows up to nine images in a grid (one image large, four as 2x2, otherwise three
// columns), loads each through the adapter, and reports taps to the adapter and the item listener.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView<T> extends ViewGroup {
    private static final int MAX_SIZE = 9;

    private NineGridImageViewAdapter<T> adapter;
    private ItemImageClickListener<T> itemImageClickListener;
    private List<T> imagesData = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    private final int gap;
    private int columns;
    private int rows;
    private int cellSize;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The gap is fixed at 4dp and attrs are never read, unlike NineGridImageView, which takes
        // its gap and maximum image count from XML attributes.
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setItemImageClickListener(ItemImageClickListener<T> listener) {
        this.itemImageClickListener = listener;
    }

    public void setImagesData(List<T> data) {
        removeAllViews();
        imageViews.clear();
        if (data == null || data.isEmpty() || adapter == null) {
            imagesData = data == null ? new ArrayList<T>() : data;
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        imagesData = data;
        int count = Math.min(data.size(), MAX_SIZE);
        if (count == 1) {
            columns = 1;
        } else if (count == 4) {
            columns = 2;
        } else {
            columns = 3;
        }
        rows = (count + columns - 1) / columns;
        for (int i = 0; i < count; i++) {
            final int index = i;
            final ImageView iv = adapter.generateImageView(getContext());
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemImageClick(getContext(), iv, index, imagesData);
                    if (itemImageClickListener != null) {
                        itemImageClickListener.onItemImageClick(getContext(), iv, index, imagesData);
                    }
                }
            });
            imageViews.add(iv);
            addView(iv, generateDefaultLayoutParams());
            adapter.onDisplayImage(getContext(), iv, data.get(i));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int inner = width - getPaddingLeft() - getPaddingRight();
        int count = imageViews.size();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        cellSize = columns == 1 ? inner * 2 / 3 : (inner - gap * 2) / 3;
        int spec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (ImageView iv : imageViews) iv.measure(spec, spec);
        int height = rows * cellSize + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < imageViews.size(); i++) {
            int row = i / columns;
            int col = i % columns;
            int left = getPaddingLeft() + col * (cellSize + gap);
            int top = getPaddingTop() + row * (cellSize + gap);
            imageViews.get(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
