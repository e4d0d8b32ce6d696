package com.calbedor.views.base.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明 : 基础adapter，采用了holder模式。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	/**
	 * May be null; getCount and getItem then report an empty list, and the add methods create a
	 * list on first use.
	 */
	protected List<T> items = null;
	protected LayoutInflater inflater = null;
	protected Context context;
	/**
	 * The holder of the row most recently handed to bindView; getView(int id) resolves against
	 * this row only.
	 */
	private ItemViewHolder holder = null;

	public BaseListAdapter(List<T> items, Context context) {
		super();
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * 获取view中的控件
	 * 
	 * @param id
	 * @return
	 */
	@SuppressWarnings({ "hiding", "unchecked" })
	protected <T extends View> T getView(int id) {
		// Only valid inside bindView, because holder is set just before bindView runs.
		return (T) holder.getView(id);
	}

	/**
	 * 数据集合
	 * 
	 * @return
	 */
	public List<T> getItems() {
		return items;
	}

	/**
	 * 设置子View路劲
	 * 
	 * @param viewType
	 * @return
	 */
	protected abstract int getItemLayout(int viewType);

	/**
	 * 绑定数据
	 * 
	 * @param item
	 * @param position
	 */
	protected abstract void bindView(T item, int position);

	/**
	 * @return the holder
	 */
	protected ItemViewHolder getHolder() {
		return this.holder;
	}

	public final int getCount() {
		// A null list counts as zero rows instead of failing.
		return (this.items != null ? this.items.size() : 0);
	}

	public final T getItem(int position) {
		return (this.items != null ? this.items.get(position) : null);
	}

	public final long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null || convertView.getId() != getItemLayout(this.getItemViewType(position))) {

			convertView = this.inflater.inflate(getItemLayout(this.getItemViewType(position)), parent, false);
			// A new holder is stored as the view's tag so a recycled row can get its cached
			// children back without new lookups.
			this.holder = new ItemViewHolder(this, convertView);
			convertView.setTag(this.holder);
		} else {
			this.holder = (ItemViewHolder) convertView.getTag();
		}
		// Reads items directly, so this assumes items is non-null whenever the count is above
		// zero.
		this.bindView(items.get(position), position);
		return convertView;
	}

	public void addItems(List<T> lstItems) {
		// A null argument is ignored and does not trigger a refresh.
		if (lstItems != null) {
			if (this.items == null) {
				this.items = new ArrayList<T>();
			}
			this.items.addAll(lstItems);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 刷新list数据
	 * 
	 * @param list
	 */
	@SuppressWarnings("unchecked")
	public void setItems(List<T> list) {
		if (items == null) {
			items = new ArrayList<T>();
		}

		// The adapter's own list is cleared and refilled, so the caller's list is copied in and
		// never kept; given the adapter's own list, it stays as it is.
		if (list != items) {
			items.clear();
			items.addAll(list);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 添加单个item
	 * 
	 * @param item
	 */
	public void addItem(T item) {
		if (item != null) {
			if(items == null){
				items = new ArrayList<T>();
			}
			
			// Duplicates, as judged by equals, are skipped and cause no refresh; a null item is
			// ignored as well.
			if (!items.contains(item)) {
				items.add(item);
				this.notifyDataSetChanged();
			}
		}
	}
}
