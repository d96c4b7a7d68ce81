/*
 * Navigation contract implemented by PlayList: cursor access, item lookup, and moving forward or
 * backward, with getNext(style, realPlay) choosing the next item by play mode.
 */
package com.android.libs.model;

import java.util.List;

public interface PlayListProvider {

	public PlayItem getCurrentItem();

	public int getCurrentPos();

	public PlayItem getItem(int index);

	public PlayItem getNext();

	public PlayItem getNext(PlayList.PlayListStyle style, boolean realPlay);

	public int getPlayCount();

	public List<PlayItem> getPlayItems();

	public PlayItem getPreview();

	public PlayItem getStartItem();

	public String[] getSubTitles(String path);
	
	public int indexOf(Object object);

	public void setCurrentPos(int pos);

}
