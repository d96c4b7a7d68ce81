/*
 * HashMap subclass whose overridden operations each take one fair ReentrantLock, delegate to
 * HashMap and unlock in finally, so such calls from different threads on one map run one at a
 * time. Only the default constructor exists. The guarantee is per call: containsKey followed by
 * put takes the lock twice, and another thread may insert the key between them.
 */
package com.android.libs.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class LockHashMap<K, V> extends HashMap<K, V>{
	private static final long serialVersionUID = 3407762151872536971L;
	/**
	 * Fair, so waiting threads acquire it in arrival order; reentrant, so a nested call into
	 * another override on the same thread proceeds.
	 */
	private ReentrantLock mLock = new ReentrantLock(true);
	
	@Override
	public void clear() {
		mLock.lock();
		try {
			super.clear();
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Object clone() {
		mLock.lock();
		try {
			return super.clone();
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public boolean containsKey(Object key) {
		mLock.lock();
		try {
			return super.containsKey(key);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public boolean containsValue(Object value) {
		mLock.lock();
		try {
			return super.containsValue(value);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Set<Entry<K, V>> entrySet() {
		mLock.lock();
		try {
			return super.entrySet();
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public V get(Object key) {
		mLock.lock();
		try {
			return super.get(key);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public boolean isEmpty() {
		mLock.lock();
		try {
			return super.isEmpty();
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public Set<K> keySet() {
		mLock.lock();
		try {
			return super.keySet();
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public V put(K key, V value) {
		mLock.lock();
		try {
			return super.put(key, value);
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * One lock hold spans the whole copy, so a concurrent get or size sees none or all of map's
	 * entries.
	 */
	@Override
	public void putAll(Map<? extends K, ? extends V> map) {
		mLock.lock();
		try {
			super.putAll(map);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public V remove(Object key) {
		mLock.lock();
		try {
			return super.remove(key);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public int size() {
		mLock.lock();
		try {
			return super.size();
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public Collection<V> values() {
		mLock.lock();
		try {
			return super.values();
		} finally {
			mLock.unlock();
		}
	}
}
