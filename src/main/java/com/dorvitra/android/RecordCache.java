/*
 * Keeps a doc-id map mirroring the stored history, so callers can ask whether an item was seen and
 * record new ones. AppInitTask calls load on a background thread; clear empties only the map and
 * leaves the store alone.
 */
package com.dorvitra.android;

import com.dorvitra.android.model.NewsItem;

import java.util.HashMap;

/**
 * In-memory index of items by doc id, backed by NewsItem's history store. Until load() runs, add
 * and contains both return false.
 */
public final class RecordCache {

	
	public static RecordCache INSTANCE = new RecordCache();
	
	private HashMap<String, NewsItem> cache;

	private RecordCache() 
	{
		
	}
	
	public final void load()
	{
		this.cache = NewsItem.loadHistory();
		if(this.cache == null)
			this.cache = new HashMap<String, NewsItem>();
	}
	
	
	public final boolean add(NewsItem record)
	{
		if(record == null)
			return false;
		if(this.cache == null)
			return false;
		
		// A known doc id only refreshes the stored record and returns false. A first-seen id is
		// put in both the map and the store, and true is returned.
		if(this.cache.containsKey(record.getDocId()))
		{
			NewsItem.updateHistory(record);
			return false;
		}
		else
		{
			this.cache.put(record.getDocId(), record);
			NewsItem.saveHistory(record);
			return true;
		}
	}
	
	public final void clear()
	{
		if(cache != null && cache.size() > 0)
			cache.clear();
	}
	
	public final boolean contains(NewsItem record)
	{
		// An empty map answers false without reading the record's doc id.
		if(this.cache == null || this.cache.size() == 0)
			return false;
		if(record == null)
			return false;
		return this.cache.containsKey(record.getDocId());
	}
}
