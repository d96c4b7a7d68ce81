/*
 * Empty abstract BaseAdapter base that the channel adapters and the list data adapter in this
 * package extend.
 */
package com.dorvitra.android.adapter;

import android.widget.BaseAdapter;

public abstract class AbstractDataAdapter extends BaseAdapter {

}
