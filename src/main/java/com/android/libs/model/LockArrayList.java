/*
 * ArrayList subclass in which each overridden operation takes one fair ReentrantLock, delegates to
 * ArrayList and releases the lock in finally, so such calls from different threads on one list run
 * one at a time. Atomicity is per call: contains followed by add takes the lock twice, and another
 * thread may change the list between them.
 */
package com.android.libs.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.locks.ReentrantLock;

public class LockArrayList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
	/**
	 * Fair mode grants the lock to waiting threads in arrival order; being reentrant, it lets a
	 * delegated ArrayList method that calls back into an override on the same thread continue
	 * instead of deadlocking.
	 */
	private ReentrantLock mLock = new ReentrantLock(true);
	
	public LockArrayList(){
		
	}
	
	/**
	 * capacity only presizes the backing array; new LockArrayList<>(10).size() still returns 0.
	 */
	public LockArrayList(int capacity){
		super(capacity);
	}
	
	public LockArrayList(Collection<? extends T> collection){
		super(collection);
	}
	
	/**
	 * index may equal size() to append at the end; anything outside 0..size() throws
	 * IndexOutOfBoundsException, and the lock is still released.
	 */
	@Override
	public void add(int index, T object) {
		mLock.lock();
		try {
			super.add(index, object);
		} finally {
			// Unlocking in finally means an exception from the delegated call, such as an invalid
			// index, cannot leave the lock held and stall every later caller.
			mLock.unlock();
		}
	}
	
	@Override
	public boolean add(T object) {
		mLock.lock();
		try {
			return super.add(object);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public boolean addAll(int index, Collection<? extends T> collection) {
		mLock.lock();
		try {
			return super.addAll(index, collection);
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * The whole collection is inserted under one lock hold, so another thread's size or get sees
	 * either none or all of it.
	 */
	@Override
	public boolean addAll(Collection<? extends T> collection) {
		mLock.lock();
		try {
			return super.addAll(collection);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public void clear() {
		mLock.lock();
		try {
			super.clear();
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * The copy is made while the lock keeps other threads from changing this list; the result
	 * comes back as a plain Object.
	 */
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
	public boolean contains(Object obj) {
		mLock.lock();
		try {
			return super.contains(obj);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public boolean containsAll(Collection<?> collection) {
		mLock.lock();
		try {
			return super.containsAll(collection);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public void ensureCapacity(int minimumCapacity) {
		mLock.lock();
		try {
			super.ensureCapacity(minimumCapacity);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		mLock.lock();
		try {
			return super.equals(obj);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		mLock.lock();
		try {
			super.finalize();
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public T get(int index) {
		mLock.lock();
		try {
			return super.get(index);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public int hashCode() {
		mLock.lock();
		try {
			return super.hashCode();
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public int indexOf(Object object) {
		mLock.lock();
		try {
			return super.indexOf(object);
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
	public Iterator<T> iterator() {
		mLock.lock();
		try {
			return super.iterator();
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public int lastIndexOf(Object object) {
		mLock.lock();
		try {
			return super.lastIndexOf(object);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public ListIterator<T> listIterator() {
		mLock.lock();
		try {
			return super.listIterator();
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public ListIterator<T> listIterator(int location) {
		mLock.lock();
		try {
			return super.listIterator(location);
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * For a LockArrayList<Integer>, remove(1) binds to this index overload, not to remove(Object).
	 */
	@Override
	public T remove(int index) {
		mLock.lock();
		try {
			return super.remove(index);
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * Removes only the first equal element: removing a from [a, b, a] leaves [b, a]; returns false
	 * when nothing matches.
	 */
	@Override
	public boolean remove(Object object) {
		mLock.lock();
		try {
			return super.remove(object);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public boolean removeAll(Collection<?> collection) {
		mLock.lock();
		try {
			return super.removeAll(collection);
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * start is inclusive and end exclusive: removeRange(1, 3) on [a, b, c, d] leaves [a, d].
	 */
	@Override
	protected void removeRange(int start, int end) {
		mLock.lock();
		try {
			super.removeRange(start, end);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public boolean retainAll(Collection<?> collection) {
		mLock.lock();
		try {
			return super.retainAll(collection);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public T set(int index, T object) {
		mLock.lock();
		try {
			return super.set(index, object);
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
	public List<T> subList(int start, int end) {
		mLock.lock();
		try {
			return super.subList(start, end);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public Object[] toArray() {
		mLock.lock();
		try {
			return super.toArray();
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public <T> T[] toArray(T[] array) {
		mLock.lock();
		try {
			return super.toArray(array);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public String toString() {
		mLock.lock();
		try {
			return super.toString();
		} finally {
			mLock.unlock();
		}
	}

	/**
	 * Shrinks the backing array to size(); holding the lock keeps an add from growing it mid-trim.
	 */
	@Override
	public void trimToSize() {
		mLock.lock();
		try {
			super.trimToSize();
		} finally {
			mLock.unlock();
		}
	}
}
