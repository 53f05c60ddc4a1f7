// Stand-in for the host app's list adapter: makes and binds the rows of an EditableRecyclerView.
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.view.View;
import android.view.ViewGroup;

public abstract class EditableRecyclerAdapter {
    public interface ItemListener {
        void onEditModeChanged(int type);

        void onItemSelected(View itemView, int pos, boolean selected);

        void onItemClick(View v, int position, EditableViewHolder holder);

        void onItemLongClick(View v, int position, EditableViewHolder holder);

        boolean shouldInterceptClick(View v, int position);
    }

    private final EditableRecyclerView mList;
    ItemListener mListener = null;

    public EditableRecyclerAdapter(EditableRecyclerView list) {
        mList = list;
        list.setAdapter(this);
    }

    public void setItemListener(ItemListener listener) {
        mListener = listener;
    }

    public abstract EditableViewHolder createHolder(ViewGroup parent, int viewType);

    public abstract View createHeaderView(ViewGroup parent, int viewType);

    public abstract int getCount();

    public abstract int getItemType(int position);

    public void onBindHolder(EditableViewHolder holder, int position, int type) {
        holder.position = position;
        mList.updateCheckBox(holder);
    }

    public void onItemChanged(EditableRecyclerView.RecyclerHolder holder, int position, int yOffset) {
    }

    public void onItemBound(EditableRecyclerView.RecyclerHolder holder, int position, int viewType) {
    }

    public int getSpacing(int viewType, int row) {
        return 0;
    }

    public int getTopOffset() {
        return 0;
    }

    public void notifyDataChanged() {
        mList.rebuild();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public EditableRecyclerView getListView() {
        return mList;
    }
}
