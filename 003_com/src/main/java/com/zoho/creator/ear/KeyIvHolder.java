/*
 * Pairs an immutable key with its IV of any type; isEmpty reports true when either one is null.
 */
package com.zoho.creator.ear;

public class KeyIvHolder<T> {

  private final T key;

  private final T iv;

  public KeyIvHolder(T key, T iv) {
    this.key = key;
    this.iv = iv;
  }
  
  public T getKey() {
    return key;
  }

  public T getIv() {
    return iv;
  }

  public boolean isEmpty() {
    return key == null || iv == null;
  }
}
