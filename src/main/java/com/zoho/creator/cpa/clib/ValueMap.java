/*
 * Maps each key to one or more distinct values and stores them in a form that grows with the
 * count: a bare value for one, a fixed three-slot array for two or three, and a LinkedHashMap
 * whose keys equal its values beyond that. putMulti promotes a key through these forms, and both
 * removeMulti overloads demote it again. getMulti returns an iterator suited to whichever form is
 * stored, while get works only on a bare value. put and get skip the multi-value logic, and put
 * replaces whatever form is present. Array slots are packed from the front, so the first null
 * marks the end.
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
   * Capacity of the array form; a fourth distinct value moves the key to a map, and a map that
   * shrinks to this many or fewer becomes an array again.
   */
  private static final int MULTI_VALUE_ARRAY_SIZE = 3;
  /**
   * Each value is a bare V, an Object[] of MULTI_VALUE_ARRAY_SIZE slots, or a Map used as an
   * ordered set.
   */
  private Map<K, Object> map;

  public ValueMap() {
    this.map = new HashMap<K, Object>();
  }

  public boolean isEmpty() {
    return this.map.isEmpty();
  }

  public void put(K key, V value) {
    // A null value is ignored and leaves any existing entry unchanged.
    if (value == null) {
      return;
    }
    this.map.put(key, value);
  }

  @SuppressWarnings("unchecked")
  public V get(K key) {
    Object value = this.map.get(key);
    // A Collection, array or Map stored through put also makes get throw; an absent key returns
    // null.
    if ((value instanceof Collection) || (value instanceof Object[]) || (value instanceof Map)) {
      throw new RuntimeException("Given key is mapped with multiple values; so get() method is not supported; use getMulti() method instead");
    }
    return (V) this.map.get(key);
  }

  @SuppressWarnings("unchecked")
  public void putMulti(K key, V value) {
    if (value == null) {
      return;
    }
    // Collections are refused here; removeMulti accepts them as a batch of values instead.
    if (value instanceof Collection) {
      throw new RuntimeException("Instance of Collection is not allowed in putMulti");
    }
    // Example: putMulti with a, b, c, d in turn stores a, then [a,b,null], then [a,b,c], then a
    // map holding a, b, c, d in that order.
    Object existVal = this.map.get(key);
    if (existVal != null) {
      if (existVal instanceof Map) {
        Map<V, V> valueMap = (Map<V, V>) existVal;
        valueMap.put(value, value);
      } else if (existVal instanceof Object[]) {
        Object[] valueArray = (Object[]) existVal;
        if (!isExist(valueArray, value)) {
          int length = valueArray.length;
          // Slots fill from the front, so an empty last slot means there is room.
          if (valueArray[length - 1] == null) {
            addValueIntoArray(valueArray, value);
          } else {
            Map<V, V> valueMap = new LinkedHashMap<V, V>();
            for (int i = 0; i < length; i++) {
              V val = (V) valueArray[i];
              valueMap.put(val, val);
            }
            if (valueMap.containsKey(value)) {
              return;
            }
            valueMap.put(value, value);
            // The full array is replaced by the map, which keeps the array's order followed by the
            // new value.
            this.map.put(key, valueMap);
            valueArray = null;
          }
        }
      } else {
        // Re-adding the single value does nothing; a different value starts the array form.
        if (!value.equals(existVal)) {
          Object[] valueArray = new Object[MULTI_VALUE_ARRAY_SIZE];
          addValueIntoArray(valueArray, existVal);
          addValueIntoArray(valueArray, value);
          this.map.put(key, valueArray);
        }
      }
    } else {
      this.map.put(key, value);
    }
  }

  @SuppressWarnings("unchecked")
  public Iterator<V> getMulti(K key) {
    Object value = this.map.get(key);
    if (value != null) {
      if (value instanceof Map) {
        Map<V, V> valueMap = (Map<V, V>) value;
        return new ObjectMapIter(valueMap);
      } else if (value instanceof Object[]) {
        Object[] valueArray = (Object[]) value;
        return new ObjectArrayIter(valueArray);
      } else {
        return new ObjectIter(value);
      }
    }
    // An absent key gives an empty iterator rather than null.
    return Collections.<V>emptyList().iterator();
  }

  public boolean containsKey(K key) {
    return this.map.containsKey(key);
  }

  /**
   * Returns the raw stored form: a bare value, an array or a map.
   */
  public Object remove(K key) {
    return this.map.remove(key);
  }

  @SuppressWarnings("unchecked")
  public boolean removeMulti(K key, V value) {
    boolean isRemoved = false;
    if (value == null) {
      return isRemoved;
    }
    // A Collection is delegated to the batch overload and always reported as removed, whatever was
    // actually present.
    if (value instanceof Collection) {
      removeMulti(key, (Collection<V>) value);
      return true;
    }
    Object existVal = this.map.get(key);
    if (existVal != null) {
      if (existVal instanceof Map) {
        Map<V, V> valueMap = (Map<V, V>) existVal;
        // Map values equal their keys, so a non-null return means the value was present.
        isRemoved = (valueMap.remove(value) != null);
        if (valueMap.isEmpty()) {
          this.map.remove(key);
          valueMap = null;
        } else if (valueMap.size() <= MULTI_VALUE_ARRAY_SIZE) {
          // toArray into a new three-slot array leaves unused slots null, matching the packed
          // array form.
          Object[] valueArray = valueMap.keySet().toArray(new Object[MULTI_VALUE_ARRAY_SIZE]);
          this.map.put(key, valueArray);
          valueMap = null;
        }
      } else if (existVal instanceof Object[]) {
        Object[] valueArray = (Object[]) existVal;
        isRemoved = removeValueFromArray(valueArray, value);
        // removeValueFromArray shifts later slots left, so an empty slot 0 means no values remain
        // and an empty slot 1 means exactly one, which is stored bare.
        if (valueArray[0] == null) {
          this.map.remove(key);
          valueArray = null;
        } else if (valueArray[1] == null) {
          this.map.put(key, valueArray[0]);
          valueArray = null;
        }
      } else {
        if (value.equals(existVal)) {
          this.map.remove(key);
          isRemoved = true;
        }
      }
    }
    return isRemoved;
  }

  @SuppressWarnings("unchecked")
  public void removeMulti(K key, Collection<V> values) {
    // Batches larger than the array capacity use one removeAll, which needs the map form; a bare
    // value or array throws, and an absent key does nothing.
    if (values.size() > MULTI_VALUE_ARRAY_SIZE) {
      Object pkSet = this.map.get(key);
      if (pkSet != null) {
        if (!(pkSet instanceof Map)) {
          throw new RuntimeException("Given key is mapped with less than " + MULTI_VALUE_ARRAY_SIZE + " values; so removeMulti() method is not supported; use remove() method instead");
        }
        Map<V, V> valueMap = (Map<V, V>) pkSet;
        valueMap.keySet().removeAll(values);
        if (valueMap.isEmpty()) {
          this.map.remove(key);
        } else if (valueMap.size() == 1) {
          Iterator<V> valueIter = valueMap.keySet().iterator();
          if (valueIter.hasNext()) {
            this.map.put(key, valueIter.next());
          }
        } else if (valueMap.size() <= MULTI_VALUE_ARRAY_SIZE) {
          Object[] valueArray = valueMap.keySet().toArray(new Object[MULTI_VALUE_ARRAY_SIZE]);
          this.map.put(key, valueArray);
        }
      }
    } else {
      // Smaller batches go one value at a time through the single-value overload, which handles
      // every form.
      for (V value: values) {
        removeMulti(key, value);
      }
    }
  }

  /**
   * Entries and keys expose the raw stored forms, not individual values, and are backed by the
   * live map.
   */
  public Set<Map.Entry<K, Object>> entrySet() {
    return map.entrySet();
  }

  public Set<K> keySet() {
    return map.keySet();
  }

  private boolean isExist(Object[] array, Object value) {
    for (int i = 0; i < array.length; i++) {
      if (value.equals(array[i])) {
        return true;
      }
    }
    return false;
  }

  private void addValueIntoArray(Object[] array, Object value) {
    int i, length = array.length;
    // Scans to the first empty slot; a full array throws rather than growing.
    for (i = 0; i < length && array[i] != null; i++) ;
    if (i == length) {
      throw new RuntimeException("Object Array size is reached. So unable to add an element in  Object Array");
    }
    array[i] = value;
  }

  private boolean removeValueFromArray(Object[] array, Object value) {
    boolean isRemoved = false;
    int i, length = array.length;
    for (i = 0; i < length; i++) {
      if (value.equals(array[i])) {
        isRemoved = true;
        break;
      }
    }
    if (i < length) {
      // Example: removing b from [a,b,c] shifts c left and clears the last slot, giving
      // [a,c,null].
      for (; i < (length - 1); i++) {
        array[i] = array[i + 1];
      }
      array[length - 1] = null;
    }
    return isRemoved;
  }

  /**
   * Yields the bare value once; after that next returns null instead of throwing
   * NoSuchElementException.
   */
  private class ObjectIter implements Iterator<V> {
    private Object value;
    private boolean visited;

    private ObjectIter(Object value) {
      this.value = value;
      this.visited = false;
    }

    public boolean hasNext() {
      return !this.visited;
    }

    @SuppressWarnings("unchecked")
    public V next() {
      if (!this.visited) {
        this.visited = true;
        return (V) this.value;
      }
      return null;
    }

    public void remove() {
      throw new UnsupportedOperationException("Remove in CPAValueMap's ObjectIter is not supported");
    }
  }

  private class ObjectArrayIter implements Iterator<V> {
    private Object[] values;
    private int iterated;
    private int length;

    private ObjectArrayIter(Object[] values) {
      this.values = values;
      this.iterated = -1;
      this.length = values.length;
    }

    public boolean hasNext() {
      // Stops at the first null slot, so empty trailing slots are never returned.
      return (this.iterated + 1) < this.length && this.values[this.iterated + 1] != null;
    }

    @SuppressWarnings("unchecked")
    public V next() {
      if ((this.iterated + 1) < this.length) {
        return (V) this.values[++this.iterated];
      }
      return null;
    }

    public void remove() {
      throw new UnsupportedOperationException("Remove in CPAValueMap's ObjectArrayIter is not supported");
    }
  }

  private class ObjectMapIter implements Iterator<V> {
    /**
     * Walks the map's keys, which equal its values; for maps built by putMulti this is insertion
     * order.
     */
    private Iterator<V> iter;

    private ObjectMapIter(Map<V, V> map) {
      this.iter = map.keySet().iterator();
    }

    public boolean hasNext() {
      return this.iter.hasNext();
    }

    public V next() {
      return this.iter.next();
    }

    public void remove() {
      throw new UnsupportedOperationException("Remove in CPAValueMap's MapIter is not supported");
    }
  }
}
