/*
 * Pairs a form field with an array of column names, and hands back an empty array instead of null
 * when no names were given.
 */
package com.zoho.creator.live.transformers;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class FieldNameMapper{
  ZCFormField formField;
  String[] columnName;
  public FieldNameMapper(ZCFormField formField,String[] columnName){
    this.formField = formField;
    this.columnName = columnName;
  }
  public ZCFormField getFormField(){
    return this.formField;
  }
  public String[] getColumnName(){
    if(this.columnName!=null){
      return this.columnName;
    }
      return new String[0];
  }
}
