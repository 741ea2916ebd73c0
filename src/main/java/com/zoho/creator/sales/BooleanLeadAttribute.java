/*
 * Lead attribute whose value is a Boolean and whose type tag is BOOLEAN.
 */
package com.zoho.creator.sales;

abstract class BooleanLeadAttribute extends LeadAttribute {
  public abstract Boolean getValue();
  public abstract void setValue(Boolean value);
  
  @Override
  public String getType() { return "BOOLEAN"; }
  
}
