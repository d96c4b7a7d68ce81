/*
 * LinkedList subclass that serializes list, queue and stack operations from different threads
 * through one fair ReentrantLock. Each override locks, delegates to LinkedList and unlocks in
 * finally, so an exception such as NoSuchElementException still frees the lock. Only the default
 * constructor exists, so every instance starts empty. A single call is atomic, but a sequence such
 * as isEmpty then removeFirst is not: another thread can take the last element in between, while
 * poll checks and removes in one call and returns null when empty.
 */
package com.android.libs.model;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.locks.ReentrantLock;

public class LockLinkedList<T> extends LinkedList<T>{
	private static final long serialVersionUID = -877805030956531302L;
	/**
	 * Fair and reentrant: waiting threads get the lock in arrival order, and a nested override
	 * call on the same thread does not block itself.
	 */
	private ReentrantLock mLock = new ReentrantLock(true);
	
	@Override
	public void add(int index, T object) {
		mLock.lock();
		try {
			super.add(index, object);
		} finally {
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
	
	@Override
	public boolean addAll(Collection<? extends T> collection) {
		mLock.lock();
		try {
			return super.addAll(collection);
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * Inserts at the head; push does the same, while add, offer and offerLast append at the tail.
	 */
	@Override
	public void addFirst(T object) {
		mLock.lock();
		try {
			super.addFirst(object);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public void addLast(T object) {
		mLock.lock();
		try {
			super.addLast(object);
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
	public boolean contains(Object object) {
		mLock.lock();
		try {
			return super.contains(object);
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
	public Iterator<T> descendingIterator() {
		mLock.lock();
		try {
			return super.descendingIterator();
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * Throws NoSuchElementException on an empty list, unlike peek, which returns null.
	 */
	@Override
	public T element() {
		mLock.lock();
		try {
			return super.element();
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public boolean equals(Object object) {
		mLock.lock();
		try {
			return super.equals(object);
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * Reaches location by walking node links, so the lock is held for a walk whose length grows
	 * with the distance; an index outside 0..size()-1 throws IndexOutOfBoundsException.
	 */
	@Override
	public T get(int location) {
		mLock.lock();
		try {
			return super.get(location);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public T getFirst() {
		mLock.lock();
		try {
			return super.getFirst();
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public T getLast() {
		mLock.lock();
		try {
			return super.getLast();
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
	 * Appends at the tail and, since this list has no bound, always returns true.
	 */
	@Override
	public boolean offer(T object) {
		mLock.lock();
		try {
			return super.offer(object);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public boolean offerFirst(T object) {
		mLock.lock();
		try {
			return super.offerFirst(object);
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public boolean offerLast(T object) {
		mLock.lock();
		try {
			return super.offerLast(object);
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * Head element without removal, or null when empty; a stored element may itself be null, so
	 * null alone does not prove emptiness.
	 */
	@Override
	public T peek() {
		mLock.lock();
		try {
			return super.peek();
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public T peekFirst() {
		mLock.lock();
		try {
			return super.peekFirst();
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public T peekLast() {
		mLock.lock();
		try {
			return super.peekLast();
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * Removes and returns the head in one lock hold, or null when empty: on [a, b] it returns a
	 * and leaves [b].
	 */
	@Override
	public T poll() {
		mLock.lock();
		try {
			return super.poll();
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public T pollFirst() {
		mLock.lock();
		try {
			return super.pollFirst();
		} finally {
			mLock.unlock();
		}
	}
	
	@Override
	public T pollLast() {
		mLock.lock();
		try {
			return super.pollLast();
		} finally {
			mLock.unlock();
		}
	}

	/**
	 * Stack view: removes the head, which is the element push added last; throws
	 * NoSuchElementException when empty.
	 */
	@Override
	public T pop() {
		mLock.lock();
		try {
			return super.pop();
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * Adds at the head, so push(a) then push(b) gives [b, a] and pop returns b.
	 */
	@Override
	public void push(T object) {
		mLock.lock();
		try {
			super.push(object);
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * Takes the head like poll but throws NoSuchElementException when empty.
	 */
	@Override
	public T remove() {
		mLock.lock();
		try {
			return super.remove();
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * For a LockLinkedList<Integer>, remove(1) binds here by index rather than to remove(Object).
	 */
	@Override
	public T remove(int location) {
		mLock.lock();
		try {
			return super.remove(location);
		} finally {
			mLock.unlock();
		}
	}
	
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
	
	@Override
	public T removeFirst() {
		mLock.lock();
		try {
			return super.removeFirst();
		} finally {
			mLock.unlock();
		}
	}

	/**
	 * Scans from the head and unlinks the first equal element: on [a, b, a], removing a leaves [b,
	 * a].
	 */
	@Override
	public boolean removeFirstOccurrence(Object object) {
		mLock.lock();
		try {
			return super.removeFirstOccurrence(object);
		} finally {
			mLock.unlock();
		}
	}

	/**
	 * Takes the tail; throws NoSuchElementException when empty, unlike pollLast, which returns
	 * null.
	 */
	@Override
	public T removeLast() {
		mLock.lock();
		try {
			return super.removeLast();
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * Scans from the tail: on [a, b, a], removing a leaves [a, b].
	 */
	@Override
	public boolean removeLastOccurrence(Object object) {
		mLock.lock();
		try {
			return super.removeLastOccurrence(object);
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

	/**
	 * The method's own type parameter T hides the class's T, so the caller picks the array type.
	 */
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
}
