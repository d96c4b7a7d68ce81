/*
 * Callback with two operations: replace the items with a given list, and refresh.
 */
package com.dorvitra.android.widget;

import java.util.ArrayList;

public abstract interface DragGridCallback
{
  public abstract void updateItems(ArrayList<Object> channels);
  public abstract void refresh();
}
