/*
 * A RecyclerView adapter that on its own creates no holders, binds nothing and reports zero items,
 * so a subclass must override those methods to show any rows. It declares three click-callback
 * interfaces and holds a public listener field for each; the item and long-click listeners have
 * setters, while headClickListener is assigned directly.
 */
package com.live.android.erliaorio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class MyBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public interface OnItemClickListener{
        void itemClick(int position, Object o);
    }
    public interface OnHeadClickListener{
        void headClick(int position, Object o);
    }
    public interface OnItemLongClickListener{
        void longItemClick(int position, Object o);
    }
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    public OnHeadClickListener headClickListener;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public  int getItemCount(){
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener){
        this.itemLongClickListener = longClickListener;
    }
}
