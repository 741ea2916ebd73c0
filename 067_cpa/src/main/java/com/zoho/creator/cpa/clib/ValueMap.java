/*
 * Keeps, for each key, a set of distinct non-null values in one of three shapes that change with
 * the count. One value is stored bare, two or three go in a null-padded Object array of
 * MULTI_VALUE_ARRAY_SIZE slots, and more go in a LinkedHashMap used as an insertion-ordered set.
 * putMulti moves a key from bare value to array to map as values arrive, and the removeMulti
 * overloads move it back as values leave. getMulti hides the shape behind one of three private
 * iterators, while get accepts only bare-value keys.
 */
package com.zoho.creator.cpa.clib;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ValueMap<K, V> {	
	/**
	 * The most values a key holds in array form: a fourth distinct value moves the key to a map,
	 * and a map that shrinks to this many or fewer moves back to an array.
	 */
	private static final int MULTI_VALUE_ARRAY_SIZE = 3;
	// value can be single object, object array or map
	private Map<K, Object> map = new HashMap<K, Object>();
	
	public boolean isEmpty() {
		return map.isEmpty();
	}
	
	/**
	 * Replaces whatever shape the key held with the bare value, dropping any earlier multi-values.
	 * A null value leaves the existing entry untouched instead of removing it.
	 */
	public void put(K key, V value) {	// put other than single value is not possible; so prefer to use putMulti() method
		if(value == null) {
			return;
		}
		map.put(key, value);
	}
	
	/**
	 * An absent key returns null.
	 */
	public V get(K key) {
		Object value = map.get(key);
		if(value instanceof Collection || value instanceof Object [] || value instanceof Map)  {	// In get(), value will be single object only
			throw new RuntimeException("Given key is mapped with multiple values; so get() method is not supported; use getMulti() method instead");
		}
		return (V) map.get(key);
	}
	
	/**
	 * Adds the value to the key's set, ignoring nulls and values already present by equals.
	 * Example: adding a, b, c, d in turn gives a, then [a, b, null], then [a, b, c], then the map
	 * {a, b, c, d}.
	 */
	public void putMulti(K key, V value) {
		if(value == null) {
			return;
		}
		// Rejected so that a Collection is never stored as a value, which get would treat as
		// multi-valued.
		if(value instanceof Collection) {
			throw new RuntimeException("Instance of Collection is not allowed in putMulti");
		}
		Object existVal = map.get(key);
		if(existVal != null) {
			if(existVal instanceof Map) {
				Map<V, V> valueMap = (Map<V, V>)existVal;
				valueMap.put(value, value);
			} else if(existVal instanceof Object []) {
				Object [] valueArray = (Object [])existVal;
				if(!isExist(valueArray, value)) {
					int length = valueArray.length;
					if(valueArray[length-1] == null) { // last position element condition is for safeguard
						addValueIntoArray(valueArray, value);
					} else { // Object array to map
						// The LinkedHashMap keeps the three array values first and the new value
						// last, so getMulti still yields them in insertion order.
						Map<V, V> valueMap = new LinkedHashMap<V, V>();
						for(int i=0; i<length; i++) {
							V val = (V)valueArray[i];
							valueMap.put(val, val);
						}
						if(valueMap.containsKey(value)) {
							return;
						}
						valueMap.put(value, value);
						map.put(key, valueMap);
						valueArray = null; // for safeguard
					}
				} // else no need to add into array
			} else { // simple var to array
				if(!value.equals(existVal)) {
					Object [] valueArray = new Object[MULTI_VALUE_ARRAY_SIZE];
					addValueIntoArray(valueArray, existVal);
					addValueIntoArray(valueArray, value);
					map.put(key, valueArray);
				} // else no need to add into array
			}
		} else {
			map.put(key, value);
		}
	}

	public Iterator<V> getMulti(K key) {
		Object value = map.get(key);
		if(value != null) {
			if(value instanceof Map) {
				Map<V, V> valueMap = (Map<V, V>)value;
				return new ObjectMapIter(valueMap);
			}
			if(value instanceof Object []) {
				Object [] valueArray = (Object[])value;
				return new ObjectArrayIter(valueArray);
			}
			return new ObjectIter(value);
		}
		return Collections.<V>emptyList().iterator();
	}
	
	public boolean containsKey(K key) {
		return map.containsKey(key);
	}
	
	public Object remove(K key) {
		return map.remove(key);
	}
	
	/**
	 * Returns whether the value was removed, but returns true for any Collection argument whatever
	 * was removed.
	 */
	public boolean removeMulti(K key, V value) {
		boolean isRemoved = false;
		if(value == null) {
			return false;
		}
		if(value instanceof Collection) {
			removeMulti(key, (Collection<V>)value);
			return true;
		}
		Object existVal = map.get(key);
		if(existVal != null) {
			if(existVal instanceof Map) {
				Map<V, V> valueMap = (Map<V, V>)existVal;
				isRemoved = valueMap.remove(value) != null;
				if(valueMap.isEmpty()) {
					map.remove(key);
					valueMap = null; // safe guard
				} else if(valueMap.size() <= MULTI_VALUE_ARRAY_SIZE) {
					Object [] valueArray = valueMap.keySet().toArray(new Object[MULTI_VALUE_ARRAY_SIZE]);
					map.put(key, valueArray);
					valueMap = null; // safe guard
				}
			} else if(existVal instanceof Object []) {
				Object [] valueArray = (Object[])existVal;
				isRemoved = removeValueFromArray(valueArray, value);
				// After the left shift, an empty first slot means nothing remains, and an empty
				// second slot means one value is left, which is stored bare. Example: [a, b, null]
				// minus a becomes [b, null, null], then the bare value b.
				if(valueArray[0] == null) {
					map.remove(key);
					valueArray = null; // safe guard
				} else if(valueArray[1] == null) {
					map.put(key, valueArray[0]);
					valueArray = null; // safe guard
				}
			} else {
				if(value.equals(existVal)) {
					map.remove(key);
					isRemoved = true;
				}
			}
		}
		return isRemoved;
	}
	
	public void removeMulti(K key, Collection<V> values) {
		// Bulk removal of more than three values needs the map shape and throws for a bare value
		// or an array. Smaller collections are removed one value at a time.
		if(values.size() > MULTI_VALUE_ARRAY_SIZE) {
			Object pkSet = map.get(key);
			if(pkSet != null) {
				if(!(pkSet instanceof Map)) {
					throw new RuntimeException("Given key is mapped with less than "+MULTI_VALUE_ARRAY_SIZE+" values; so removeMulti() method is not supported; use remove() method instead");
				}
				Map<V, V> valueMap = (Map<V, V>)pkSet;
				valueMap.keySet().removeAll(values);
				if(valueMap.isEmpty()) {
					map.remove(key);
				} else if(valueMap.size() == 1) { // only one value is there
					Iterator<V> valueIter = valueMap.keySet().iterator();
					if(valueIter.hasNext()) {
						map.put(key, valueIter.next());
					}
				} else if(valueMap.size() <= MULTI_VALUE_ARRAY_SIZE) {
					Object [] valueArray = valueMap.keySet().toArray(new Object[MULTI_VALUE_ARRAY_SIZE]);
					map.put(key, valueArray);
				}
			}
		} else {
			for(V value : values) {
				removeMulti(key, value);
			}
		}
	}
	
	public Set<Map.Entry<K, Object>> entrySet() {
		return map.entrySet();
	}
	
	public Set<K> keySet() {
		return map.keySet();
	}
	
	/**
	 * Compares with value.equals, so null slots never match.
	 */
	private boolean isExist(Object [] array, Object value) {
		for(int i=0; i<array.length; i++) {
			if(value.equals(array[i])) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Values are kept packed at the front, so filling the first null slot appends. Throws when
	 * every slot is taken.
	 */
	private void addValueIntoArray(Object [] array, Object value) {
		int length = array.length;
		int i;
		for (i=0; i<length; i++) {
			if(array[i] == null) {
				break;
			}
		}
		if(i == length) {
			throw new RuntimeException("Object Array size is reached. So unable to add an element in  Object Array");
		}
		array[i] = value;
	}
	
	/**
	 * Only the first match is removed. Later entries shift left and the last slot is nulled, so a
	 * null still marks the end.
	 */
	private boolean removeValueFromArray(Object [] array, Object value) {
		boolean isRemoved = false;
		int length = array.length;
		int i;
		for (i=0; i<length; i++) {
			if(value.equals(array[i])) {
				isRemoved = true;
				break;
			}
		}
		if(i < length) {
			for(; i<length-1; i++) {
				array[i] = array[i+1];
			}
			array[length-1] = null;
		}
		return isRemoved;
	}
	
	private class ObjectIter implements Iterator<V> {

		private Object value;
		private boolean visited;
		
		private ObjectIter(Object value) {
			this.value = value;
			visited = false;
		}
		
		@Override
		public boolean hasNext() {
			return !visited;
		}

		/**
		 * Yields the value once. Later calls return null instead of throwing
		 * NoSuchElementException.
		 */
		@Override
		public V next() {
			if(!visited) {
				visited = true;
				return (V)value;
			}
			return null;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Remove in CPAValueMap's ObjectIter is not supported");
		}
	}
	
	private class ObjectArrayIter implements Iterator<V> {

		private Object [] values;
		private int iterated;
		private int length;
		
		private ObjectArrayIter(Object [] values) {
			this.values = values;
			iterated = -1;
			length = values.length;
		}
		
		@Override
		public boolean hasNext() {
			// Stops at the first null slot, because the array is packed from the front.
			return ((iterated + 1) < length) && values[iterated + 1] != null;
		}

		@Override
		public V next() {
			if(iterated + 1 < length) {
				return (V) values[++iterated];
			}
			return null;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Remove in CPAValueMap's ObjectArrayIter is not supported");
		}
	}
	
	private class ObjectMapIter implements Iterator<V> {

		private Iterator<V> iter;
		
		/**
		 * Iterates the map's keys, which putMulti sets equal to the stored values.
		 */
		private ObjectMapIter(Map<V, V> map) {
			iter = map.keySet().iterator();
		}
		
		@Override
		public boolean hasNext() {
			return iter.hasNext();
		}

		@Override
		public V next() {
			return iter.next();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Remove in CPAValueMap's MapIter is not supported");
		}
	}
}
