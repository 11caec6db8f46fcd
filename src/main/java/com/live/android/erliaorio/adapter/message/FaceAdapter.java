/*
 * Supplies one page of a face grid. getCount adds one cell after the page's faces, getItem returns
 * each face's resource id or 0 for that extra cell, and getView shows either the face or the
 * delete icon. Cell height is fixed at construction from the screen width, one seventh of it.
 */
package com.live.android.erliaorio.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.live.android.erliaorio.R;

import java.util.List;

/**
 * 表情面板一页的格子：本页的表情，最后多一格删除键（ScrollFaceOperationChat 把最后一格当删除）
 */
public class FaceAdapter extends BaseAdapter {

    /**
     * Kept by reference and read by getCount on every call, so it must not be null.
     */
    private List<Integer> faceIds;
    private Context context;
    private int cellHeight;

    public FaceAdapter(List<Integer> faceIds, Context context, int screenWidth) {
        this.faceIds = faceIds;
        this.context = context;
        // 7 列的方格
        this.cellHeight = screenWidth / 7;
    }

    @Override
    public int getCount() {
        return faceIds.size() + 1;
    }

    /**
     * 表情的图片资源；删除键为 0
     */
    @Override
    public Object getItem(int position) {
        return position < faceIds.size() ? faceIds.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_face, parent, false);
            // Height is applied only when a view is first inflated, and recycled views keep it;
            // for example, a screenWidth of 1080 gives cells 154 high, while a width under 7 gives
            // 0 and keeps the layout's own height.
            if (cellHeight > 0)
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
        }
        ImageView faceImg = (ImageView) convertView.findViewById(R.id.face_img);
        // With 20 faces, getCount is 21: positions 0 to 19 show faces and position 20 shows the
        // delete icon.
        if (position < faceIds.size()) {
            faceImg.setImageResource(faceIds.get(position));
        } else {
            faceImg.setImageResource(R.drawable.ic_face_delete);
        }
        return convertView;
    }
}
