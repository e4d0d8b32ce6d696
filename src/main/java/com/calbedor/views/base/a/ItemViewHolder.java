/*
 * Caches the child views of one inflated list row; BaseListAdapter.getView stores it as the row's
 * tag so that rebinding a recycled row reuses earlier lookups.
 */
package com.calbedor.views.base.a;

import android.util.SparseArray;
import android.view.View;

/**
 * 类说明 : adapter 使用holder模式
 */
public class ItemViewHolder {
	final BaseListAdapter adapter;
	public SparseArray<View> views;
	private View itemView = null;

	ItemViewHolder(final BaseListAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.views = new SparseArray<View>();
		this.itemView = itemView;
	}

	/**
	 * @return the itemView
	 */
	public View getItemView() {
		return itemView;
	}

	/**
	 * A hit returns the cached view; a miss searches the row once and stores the result. A null
	 * result is also stored, but SparseArray.get still returns null for it, so that id is searched
	 * again next time.
	 */
	public View getView(int id) {
		View view = this.views.get(id);
		if (view == null) {
			view = this.itemView.findViewById(id);
			this.views.put(id, view);
		}
		return view;
	}

}
