/*
 * Base adapter over any list: row count and item come from the list, and the item id is the
 * position. Subclasses provide getView and a click hook. Two helpers cache a cell's child views in
 * a SparseArray kept as the cell's tag, so each id is looked up once per cell. getClickableView
 * also tags the child with its position and sets a listener that calls onClickableviewClicked.
 * Because the cell's tag holds that SparseArray, a subclass using these helpers cannot keep
 * anything else there.
 */
package com.belviren.belviren.pack0.adapters;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class HaGenericAdapter extends BaseAdapter {

    private final List<?> dataStructureList;

    public HaGenericAdapter(List<?> cmgDataStructureList) {
        dataStructureList = cmgDataStructureList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows rather than an exception.
        return (dataStructureList != null ? dataStructureList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return dataStructureList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when rows are added, removed or reordered.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    public abstract void onClickableviewClicked(View viewClicked, int getPosition);

    @SuppressWarnings("unchecked")
    public <T extends View> T getClickableView(View convertView, int id, final int position) {

        // If the cell's tag holds anything other than a SparseArray, this cast throws
        // ClassCastException.
        SparseArray<View> mSparseArray = (SparseArray<View>) convertView.getTag();

        if (mSparseArray == null) {
            mSparseArray = new SparseArray<>();
            convertView.setTag(mSparseArray);
        }

        View childView = mSparseArray.get(id);

        if (childView == null) {
            childView = convertView.findViewById(id);
            mSparseArray.put(id, childView);
        }

        // The position is stored again on every call so a recycled cell reports its current row.
        // The listener reads it back through toString and parseInt, e.g. tag 4 → "4" → 4.
        childView.setTag(position);

        // Each call sets a new listener, replacing the one from the cell's previous binding.
        childView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int clickPosition = Integer.parseInt(v.getTag().toString());
                onClickableviewClicked(v, clickPosition);
            }
        });

        return (T) childView;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getThisView(View convertView, int id) {

        SparseArray<View> mSparseArray = (SparseArray<View>) convertView.getTag();

        if (mSparseArray == null) {
            mSparseArray = new SparseArray<>();
            convertView.setTag(mSparseArray);
        }

        View childView = mSparseArray.get(id);

        if (childView == null) {
            childView = convertView.findViewById(id);
            mSparseArray.put(id, childView);
        }

        return (T) childView;
    }

}
