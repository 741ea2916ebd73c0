/*
 * An Option that holds only a display value. DistinctValues keeps a list of these.
 */
package com.zoho.creator.cpa.assist.fieldoption;

public class DistinctValue extends Option {

  public DistinctValue(String displayValue) {
    super(displayValue);
  }
}
