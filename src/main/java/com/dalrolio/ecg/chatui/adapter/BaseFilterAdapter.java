/*
 * Backs a filterable list of plain text rows. Two lists are kept: every item handed in, and the
 * items now shown. The constructors and refreshData fill both with copies. CustomFilter runs
 * isFilterCondition over a snapshot of all items, and publishResults swaps the result in as the
 * shown list. getView then writes each shown item's text into a single TextView.
 */
package com.dalrolio.ecg.chatui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A filterable list adapter, shaped like ArrayAdapter: subclasses say which items match the typed
 * prefix (isFilterCondition); each row shows the text the filter gives for its item.
 */
public abstract class BaseFilterAdapter<T> extends BaseAdapter implements Filterable {

    private final Context mContext;
    private final int mResource;
    /**
     * 0 means the inflated row itself is the TextView; otherwise it is the id of a TextView inside
     * the row.
     */
    private final int mFieldId;
    /** All items handed in; the filter picks from these. */
    private List<T> mOriginalValues;
    /** The items shown now. */
    private List<T> mObjects;
    protected Filter mFilter;

    public BaseFilterAdapter(Context context, int resource) {
        this(context, resource, 0, new ArrayList<T>());
    }

    public BaseFilterAdapter(Context context, int resource, int textViewResourceId) {
        this(context, resource, textViewResourceId, new ArrayList<T>());
    }

    public BaseFilterAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        this(context, resource, textViewResourceId, Arrays.asList(objects));
    }

    public BaseFilterAdapter(Context context, int resource, List<T> objects) {
        this(context, resource, 0, objects);
    }

    public BaseFilterAdapter(Context context, int resource, T[] objects) {
        this(context, resource, 0, Arrays.asList(objects));
    }

    /**
     * Both lists are new ArrayLists copied from the given items, so they can change without
     * touching the caller's list or a fixed-size Arrays.asList view.
     */
    public BaseFilterAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        mContext = context;
        mResource = resource;
        mFieldId = textViewResourceId;
        mOriginalValues = new ArrayList<>(objects);
        mObjects = new ArrayList<>(objects);
    }

    /**
     * Replaces every item; the rows shown are the new items until the next filtering.
     */
    public void refreshData(List<T> data) {
        // null becomes an empty list; any filter applied earlier is dropped until the next
        // filtering.
        mOriginalValues = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        mObjects = new ArrayList<>(mOriginalValues);
        notifyDataSetChanged();
    }

    protected abstract boolean isFilterCondition(T obj, String prefix);

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when filtering moves an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(mResource, parent, false);
        // A row (or field) that is not a TextView fails with a ClassCastException here.
        TextView text = mFieldId == 0 ? (TextView) view : (TextView) view.findViewById(mFieldId);
        // Filter's default convertResultToString gives toString() of the item, or "" for null.
        text.setText(getFilter().convertResultToString(getItem(position)));
        return view;
    }

    @Override
    public Filter getFilter() {
        // Created on first use and then reused, so getView and callers share one filter.
        if (mFilter == null) {
            mFilter = new CustomFilter();
        }
        return mFilter;
    }

    /**
     * Keeps the items for which isFilterCondition holds with the typed text.
     */
    public class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            List<T> matched = new ArrayList<>();
            // A null prefix reaches isFilterCondition as null, so subclasses must handle null.
            String text = prefix == null ? null : prefix.toString();
            // performFiltering runs on Filter's worker thread, so it walks a snapshot copy rather
            // than the live list.
            for (T item : new ArrayList<>(mOriginalValues)) {
                if (isFilterCondition(item, text)) {
                    matched.add(item);
                }
            }
            results.values = matched;
            results.count = matched.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. Null values show as an empty list.
            mObjects = results.values == null ? new ArrayList<T>() : (List<T>) results.values;
            // A result of 0, for example a prefix nothing matches, invalidates the list instead of
            // reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
