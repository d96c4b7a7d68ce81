/*
 * Wraps a list of PlayItems with a playback cursor, startPos, and implements PlayListProvider's
 * navigation on top of it. The collection methods pass straight through to the wrapped list. get,
 * getItem, getItemAtPos, getCurrentItem and getStartItem return null instead of throwing on a bad
 * index. getNext() and getPreview() always move the cursor and wrap around. getNext(style,
 * realPlay) picks an item by play mode and moves the cursor only when realPlay is true.
 */
package com.android.libs.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

public class PlayList implements PlayListProvider, Serializable {

	public enum PlayInBackgroundStyle {
		Forbidden, All
	}

	public enum PlayListStyle {
		Single, Sequence, Circle, Repeat, Random
	}

	public enum PlayStartStyle {
		OnlyMusicFromBeginning, AllFromBeginning, AllFromPosition
	}

	private static final long serialVersionUID = -7551519784044852707L;

	/**
	 * Maps a stored number to a style by enum order, so 1 gives Sequence and 4 gives Random; any
	 * number outside 0–4 falls back to Single.
	 */
	public static PlayListStyle getStyle(int index) {
		PlayListStyle[] styles = PlayListStyle.values();
		return index >= 0 && index < styles.length ? styles[index]
				: PlayListStyle.Single;
	}

	private String desc;

	private List<PlayItem> mPlayItems;

	private String mTitle;

	/**
	 * Index of the current item; setters don't keep it in bounds, so readers check the range.
	 */
	private int startPos = 0;

	public PlayList() {

		super();

		this.mPlayItems = new ArrayList<>();

	}

	/**
	 * Keeps the caller's list itself rather than a copy, so changes made on either side are
	 * visible to both.
	 */
	public PlayList(List<PlayItem> playItems) {

		super();

		this.mPlayItems = playItems;

	}

	public void add(int location, PlayItem object) {

		mPlayItems.add(location, object);

	}

	public boolean add(PlayItem object) {

		return mPlayItems.add(object);

	}

	public boolean addAll(int location, Collection<? extends PlayItem> collection) {

		return mPlayItems.addAll(location, collection);

	}

	public boolean addAll(Collection<? extends PlayItem> collection) {

		return mPlayItems.addAll(collection);

	}

	public void clear() {

		mPlayItems.clear();

	}

	public boolean contains(Object object) {

		return mPlayItems.contains(object);

	}

	public boolean containsAll(Collection<?> collection) {

		return mPlayItems.containsAll(collection);

	}

	public PlayItem get(int location) {

		return location >= 0 && location < mPlayItems.size() ? mPlayItems
				.get(location) : null;

	}

	@Override
	public PlayItem getCurrentItem() {

		return startPos >= 0 && startPos < mPlayItems.size() ? mPlayItems
				.get(startPos) : null;
	}

	@Override
	public int getCurrentPos() {
		return startPos;
	}

	public String getDesc() {
		return desc;
	}

	@Override
	public PlayItem getItem(int index) {

		return index >= 0 && index < mPlayItems.size() ? mPlayItems.get(index)
				: null;
	}

	public PlayItem getItemAtPos(int pos) {
		return pos >= 0 && pos < mPlayItems.size() ? mPlayItems.get(pos)
				: null;
	}
	
	@Override
	public PlayItem getNext() {

		// Wraps to 0 past the end, so with 3 items position 2 goes to 0. On an empty list startPos
		// becomes 0 and null is returned.
		startPos++;

		if (startPos >= mPlayItems.size() || startPos < 0) {

			startPos = 0;

		}

		return this.getCurrentItem();

	}

	@Override
	public PlayItem getNext(PlayListStyle playStyle, boolean realPlay) {

		int index;

		PlayItem item = null;

		// Single returns null and never moves the cursor.
		if (playStyle == PlayListStyle.Single) {

			item = null;

		} else if (playStyle == PlayListStyle.Sequence) {

			// Sequence stops at the end: past the last item getItemAtPos returns null and startPos
			// stays put.
			item = this.getItemAtPos(startPos + 1);

			if (realPlay && item != null) {

				startPos++;

			}

		} else if (playStyle == PlayListStyle.Repeat) {

			// Repeat returns the current item without moving the cursor.
			item = this.getCurrentItem();

		} else if (playStyle == PlayListStyle.Circle) {

			int pos = startPos;
			item = this.getNext();
			
			if (!realPlay) { // 不实际播放且不是单曲循环把当前PlayIndex推会原先位置不影响继续手动播放
				startPos = pos;
			}

		} else if (playStyle == PlayListStyle.Random) {

			if (!mPlayItems.isEmpty()) {

				// Random may pick the current item again; with realPlay false the choice is only
				// previewed.
				index = (new Random()).nextInt(mPlayItems.size());

				if (realPlay) {

					startPos = index;

				}

				item = this.getItemAtPos(index);

			}

		}

		return item;

	}

	@Override
	public int getPlayCount() {

		return mPlayItems.size();

	}

	@Override
	public List<PlayItem> getPlayItems() {

		return mPlayItems;

	}

	@Override
	public PlayItem getPreview() {

		// Wraps to the last item below 0, so with 3 items position 0 goes to 2. On an empty list
		// startPos becomes -1 and null is returned.
		startPos--;

		if (startPos >= mPlayItems.size() || startPos < 0) {

			startPos = mPlayItems.size() - 1;

		}

		return this.getCurrentItem();

	}

	@Override
	public PlayItem getStartItem() {

		if (mPlayItems.size() == 0) {

			return null;

		} else {

			// Resets an out-of-range cursor to 0 as a side effect, unlike getCurrentItem, which
			// only returns null.
			if (startPos < 0 || startPos >= mPlayItems.size()) {
				startPos = 0;
			}

			return mPlayItems.get(startPos);

		}

	}

	public int getStartPos() {

		return startPos;

	}

	@Override
	public String[] getSubTitles(String path) {
		// Always returns null; no subtitle lookup is done here.
		return null;
	}

	public String getTitle() {
		return mTitle;
	}

	@Override
	public int indexOf(Object object) {

		return mPlayItems.indexOf(object);

	}

	public boolean isEmpty() {

		return mPlayItems.isEmpty();

	}

	public Iterator<PlayItem> iterator() {

		return mPlayItems.iterator();

	}

	public int lastIndexOf(Object object) {

		return mPlayItems.lastIndexOf(object);

	}

	public ListIterator<PlayItem> listIterator() {

		return mPlayItems.listIterator();

	}

	public ListIterator<PlayItem> listIterator(int location) {

		return mPlayItems.listIterator(location);

	}

	public PlayItem remove(int location) {

		return mPlayItems.remove(location);

	}

	public boolean remove(Object object) {

		return mPlayItems.remove(object);

	}

	public boolean removeAll(Collection<?> collection) {

		return mPlayItems.removeAll(collection);

	}

	public boolean retainAll(Collection<?> collection) {

		return mPlayItems.retainAll(collection);

	}

	public PlayItem set(int location, PlayItem object) {

		return mPlayItems.set(location, object);

	}

	@Override
	public void setCurrentPos(int pos) {

		startPos = pos;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public int size() {

		return mPlayItems.size();

	}

	public List<PlayItem> subList(int start, int end) {

		return mPlayItems.subList(start, end);

	}

	public Object[] toArray() {

		return mPlayItems.toArray();

	}

	public <T> T[] toArray(T[] array) {

		return mPlayItems.toArray(array);

	}
}
