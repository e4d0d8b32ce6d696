package com.calbedor.views.base.a;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbedor.views.Id;
import com.calbedor.views.base.b.ViewHelper;

import java.util.List;

/**
 * The concrete type supplies createDelegate; each row view keeps its delegate in the Id.tag_item
 * tag.
 */
public abstract class MultiTypeAdapter<T> extends BaseAdapter implements MultiTypeSource<T> {

  private List<T> items;

  private LayoutInflater inflater;

  private final boolean stableIds;

  /**
   * viewType holds the raw type from the most recent getItemViewType call; typeCount is the value
   * reported to the list view.
   */
  private int viewType,typeCount;

  private AdapterItemUtils itemUtils;

  protected MultiTypeAdapter(@NonNull List<T> items) {
    this(items, 1);
  }

  protected MultiTypeAdapter(@NonNull List<T> items,int typeCount) {
    // Always false: ids are positions, so they change whenever items are inserted or removed.
    this.stableIds = false;
    this.items = items;
    this.typeCount = typeCount;
    itemUtils = new AdapterItemUtils();
  }

  /**
   * Returns an int that tells whats kind of view need be used for the item.
   * <p>
   *
   * @param item the data of specific position
   * @return the int value tells what kind of view this item has
   */
  @Override
  public int getItemType(T item) {
    // The default of -1 puts every item in one type, which then gets index 0.
    return -1;
  }

  @Override
  public List<T> getItems() {
    return items;
  }

  /**
   * Set the items data.
   * <p>
   *
   * @param items the data source
   */
  @Override
  public void setItems(@NonNull List<T> items) {
    // Keeps the given list by reference and does not notify; callers refresh on their own.
    this.items = items;
  }

  @Override
  @NonNull
  public T toItemData(T item) {
    return item;
  }

  /**
   * Returns the count of data that passed in.
   * <p>
   *
   * @return the count of the items
   */
  @Override
  public int getCount() {
    // No null guard, so the list must be set before the adapter is attached.
    return items.size();
  }

  /**
   * Returns the data of specified position.
   * <p>
   *
   * @param position the position of the item
   * @return the data of specified position
   */
  @Override
  public T getItem(int position) {
    return items.get(position);
  }

  /**
   * Returns the {@code position} value of the item.
   * <p>
   *
   * @param position the position of the item
   * @return the value of {@code position}
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  @Deprecated
  public int getItemViewType(int position) {
    // the raw type, kept in viewType until the next call
    viewType = getItemType(items.get(position));
    // Returns the compact index, not the raw type; indexes must stay below getViewTypeCount().
    return itemUtils.getItemIndex(viewType);
  }

  /**
   * Get a View that displays the data at the specified position in the data
   * set. You can either create a View manually or inflate it from an XML
   * layout file. When the View is inflated, the parent View (GridView,
   * ListView ...) will apply layout parameters defined in the layout
   * drawable
   * resource.
   * <p>
   *
   * @param position the position of the item within the data set
   * @param convertView the old view to reuse, if possible. Note: You should
   *     check that this view is non-null and of an appropriate type before
   *     using. If it is not possible to convert this view to display the
   *     correct data, this method can create a new view.
   * @param parent the parent that this view will eventually be attached to
   * @return a View corresponding to the data at the specified position.
   */
  @SuppressWarnings({ "unchecked", "JavaDoc" })
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    if (null == inflater) {
      // Inflater is created lazily from the parent's context, because the constructor gets no
      // Context.
      inflater = LayoutInflater.from(parent.getContext());
    }

    ItemViewDelegate<T> delegate;
    if (convertView == null) {
      // The delegate is built from this position's own raw type.
      delegate = createDelegate(getItemType(items.get(position)));
      convertView = inflater.inflate(delegate.getLayoutId(), parent, false);
      // Set up once per inflated view; reused views get the same delegate back from the tag.
      convertView.setTag(Id.tag_item, delegate);
      delegate.initHelper(new ViewHelper(convertView));
      // setup runs after initHelper, so it can already find child views through the helper.
      delegate.setup();
    } else {
      delegate = (ItemViewDelegate<T>) convertView.getTag(Id.tag_item);
    }
    delegate.bindItem(toItemData(items.get(position)), position);

    return convertView;
  }

  /**
   * Returns the type count of view given in the constructor, 1 by default.
   * <p>
   *
   * @return the count of type
   */
  @Override
  public int getViewTypeCount() {
    // Must be at least the number of distinct types, or the indexes from getItemViewType go out of
    // range.
    return typeCount;
  }
}
