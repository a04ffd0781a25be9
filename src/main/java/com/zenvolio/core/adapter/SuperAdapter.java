/*
 * Keeps its own list of items, filled from the constructor's list, so later changes to the
 * caller's list do not show. The set, add, clear and remove methods change that list and refresh
 * the views. getEntities returns the live list, so direct changes to it need a
 * notifyDataSetChanged call.
 */
package com.zenvolio.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its entities; subclasses write getView.
 */
public abstract class SuperAdapter<T> extends BaseAdapter {

    protected Context context;

    protected LayoutInflater layoutInflater;

    private final List<T> entities = new ArrayList<>();

    public SuperAdapter(Context context, List<T> entities) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        if (entities != null) {
            this.entities.addAll(entities);
        }
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public T getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    public List<T> getEntities() {
        return entities;
    }

    public void setEntities(List<T> list) {
        entities.clear();
        // Goes through addEntities, so one refresh covers both the clear and the add; a null list
        // leaves the adapter empty.
        addEntities(list);
    }

    public void addEntities(List<T> list) {
        if (list != null) {
            entities.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearEntities() {
        entities.clear();
        notifyDataSetChanged();
    }

    public void removeEntity(T entity) {
        entities.remove(entity);
        notifyDataSetChanged();
    }
}
