/*
 * Empty abstract BaseAdapter subclass that adds no members of its own.
 */
package com.dorvitra.android.adapter;

import android.widget.BaseAdapter;

public abstract class AbstractListAdapter extends BaseAdapter {
}
