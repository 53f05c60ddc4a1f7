// Stand-in for the host app's list widget: a vertical list of rows with edit mode and check boxes.
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class EditableRecyclerView extends LinearLayout {
    public static class RecyclerHolder extends EditableAdapter.ExtraViewHolder {
        public EditableViewHolder holder;
        public View itemView;
    }

    private EditableRecyclerAdapter mAdapter = null;
    private boolean mEditMode = false;
    private final TreeSet<Integer> mChecked = new TreeSet<Integer>();
    // One row per position, null where the adapter made no holder.
    private final ArrayList<View> mRows = new ArrayList<View>();

    public EditableRecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setAdapter(EditableRecyclerAdapter adapter) {
        mAdapter = adapter;
    }

    public List<Integer> getCheckedPositions() {
        return new ArrayList<Integer>(mChecked);
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void enterEditMode() {
        if (mEditMode) {
            return;
        }
        mEditMode = true;
        updateCheckBoxes();
        mAdapter.mListener.onEditModeChanged(1);
    }

    public void quitEditMode() {
        if (!mEditMode) {
            return;
        }
        mEditMode = false;
        mChecked.clear();
        updateCheckBoxes();
        mAdapter.mListener.onEditModeChanged(0);
    }

    public int getRowCount() {
        return mRows.size();
    }

    public View getRow(int position) {
        return mRows.get(position);
    }

    public boolean performItemClick(int position) {
        return mRows.get(position).performClick();
    }

    public boolean performItemLongClick(int position) {
        return mRows.get(position).performLongClick();
    }

    void rebuild() {
        removeAllViews();
        mRows.clear();
        int count = mAdapter.getCount();
        mChecked.tailSet(count).clear();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemType(i);
            EditableViewHolder holder = mAdapter.createHolder(this, type);
            if (holder == null || holder.contentView == null) {
                mRows.add(null);
                continue;
            }
            View extra = mAdapter.createHeaderView(this, type);
            LinearLayout row = new LinearLayout(getContext());
            ViewGroup.LayoutParams lp = holder.contentView.getLayoutParams();
            row.addView(holder.contentView, new LayoutParams(0, lp != null ? lp.height : LayoutParams.WRAP_CONTENT, 1));
            if (extra != null) {
                row.addView(extra);
            }
            if (holder.checkBox != null) {
                holder.checkBox.setClickable(false);
            }
            mAdapter.onBindHolder(holder, i, type);
            RecyclerHolder recyclerHolder = new RecyclerHolder();
            recyclerHolder.extraView = extra;
            recyclerHolder.holder = holder;
            recyclerHolder.itemView = row;
            mAdapter.onItemBound(recyclerHolder, i, type);
            mAdapter.onItemChanged(recyclerHolder, i, 0);
            final int position = i;
            if (holder.itemClickable) {
                row.setOnClickListener(v -> onRowClick(position));
            }
            if (holder.itemLongClickable) {
                row.setOnLongClickListener(v -> onRowLongClick(position));
            }
            row.setTag(holder);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mRows.add(row);
        }
    }

    void updateCheckBox(EditableViewHolder holder) {
        if (holder.checkBox != null) {
            holder.checkBox.setVisibility(mEditMode && holder.checkable ? VISIBLE : GONE);
            holder.checkBox.setChecked(mChecked.contains(holder.position));
        }
    }

    private void updateCheckBoxes() {
        for (View row : mRows) {
            if (row != null) {
                updateCheckBox((EditableViewHolder) row.getTag());
            }
        }
    }

    private EditableViewHolder holderAt(int position) {
        return (EditableViewHolder) mRows.get(position).getTag();
    }

    private void setChecked(int position, boolean checked) {
        if (checked) {
            mChecked.add(position);
        } else {
            mChecked.remove(position);
        }
        updateCheckBox(holderAt(position));
        mAdapter.mListener.onItemSelected(mRows.get(position), position, checked);
    }

    private void onRowClick(int position) {
        EditableViewHolder holder = holderAt(position);
        if (mEditMode && holder.checkable) {
            setChecked(position, !mChecked.contains(position));
        } else if (!mAdapter.mListener.shouldInterceptClick(holder.contentView, position)) {
            mAdapter.mListener.onItemClick(holder.contentView, position, holder);
        }
    }

    private boolean onRowLongClick(int position) {
        if (!mEditMode) {
            enterEditMode();
            if (holderAt(position).checkable) {
                setChecked(position, true);
            }
        }
        EditableViewHolder holder = holderAt(position);
        mAdapter.mListener.onItemLongClick(holder.contentView, position, holder);
        return true;
    }
}
