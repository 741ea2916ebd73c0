/*
 * Immutable pair of a key and an initialization vector of one shared type, compared by value over
 * both parts.
 */
package com.zoho.creator.ear;

import java.util.Objects;

public class KeyIvHolder<T>
{
  private final T key;
  private final T iv;

  public KeyIvHolder( T key, T iv )
  {
    this.key = key;
    this.iv = iv;
  }

  public T getKey()
  {
    return key;
  }

  public T getIv()
  {
    return iv;
  }

  /**
   * Empty when either part is null, so a holder with only a key still counts as empty.
   */
  public boolean isEmpty()
  {
    return key == null || iv == null;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash( this.key, this.iv );
  }

  @SuppressWarnings( "rawtypes" )
  @Override
  public boolean equals( Object objectToCompare )
  {
    if( this == objectToCompare )
    {
      return true;
    }
    // The getClass check makes subclass instances unequal to this class; generic arguments are
    // erased, so equality rests only on the two stored values.
    if( objectToCompare == null || getClass() != objectToCompare.getClass() )
    {
      return false;
    }
    KeyIvHolder obj = (KeyIvHolder)objectToCompare;
    return Objects.equals( this.key, obj.getKey() ) && Objects.equals( this.iv, obj.getIv() );
  }

  @Override
  public String toString()
  {
    return "KeyIvHolder {Key = '" + this.key + "'Iv = '" + this.iv + "'}";
  }
}
