package com.calbedor.views.base.a;

import android.util.Log;
import android.util.SparseArray;

/**
 * 类 描 述：列表item 通用工具类
 */
public class AdapterItemUtils
{
  /**
   * Maps a compact index (0, 1, 2, ...) to each distinct type value, in the order each value is
   * first seen.
   */
  private SparseArray<Object> items = new SparseArray<Object>();

  public int getItemIndex(Object type)
  {
    int index;
    // A type equal to a known one gets that one's index; boxed types are compared with equals.
    index = -1;
    for (int i = 0; i < items.size(); i++)
    {
      if (items.valueAt(i).equals(type))
      {
        index = i;
      }
    }
    if (index == -1)
    {
      // Uses the current size as the next key, so keys stay dense: a third new type gets index 2.
      index = items.size();
      items.put(index, type);
    }

    Log.e("adapterItemUtils", "adapterItemUtils:" + index);
    return index;
  }
}
