package com.calbedor.views.base.a;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Provides the methods about multi-type of adapter.
 * <p>
 *
 * @param <T> the data type of items
 */
public interface MultiTypeSource<T> {
  /**
   * Returns an int that tells whats kind of view need be used for the item.
   * <p>
   *
   * @param item the data of specific position
   * @return the int value tells what kind of view this item has
   */
  int getItemType(T item);

  /**
   * Returns the data of specified position.
   * <p>
   *
   * @param position the position of the item
   * @return the data of specified position
   */
  T getItem(int position);

  /**
   * Returns the data source of this.
   * <p>
   *
   * @return the data of this
   */
  List<T> getItems();

  /**
   * Set the items data.
   * <p>
   *
   * @param items the data source
   */
  void setItems(@NonNull List<T> items);

  /**
   * Converts the items data to expect type.
   * <p>
   *
   * @param item the data of specific position
   * @return the data with expect type
   */
  @NonNull
  Object toItemData(T item);
  /**
   * Creates the delegate for expect type.
   * <p>
   *
   * @param viewType the id of type
   * @return the delegate for expect type
   */
  @NonNull
  ItemViewDelegate<T> createDelegate(Object viewType);
}
