/*
 * Pairs a form field with its column names, giving an empty array instead of null when none were
 * passed.
 */
package com.zoho.creator.live.transformers;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class FieldNameMapper {
	ZCFormField formField;
	String[] columnName;
	public FieldNameMapper(ZCFormField formField,String[] columnName){
		this.formField = formField;
		this.columnName = columnName;
	}
	
	public ZCFormField getFormField(){
		return formField;
	}
	
	/**
	 * The stored array itself is returned, so a caller's changes to it are seen here too.
	 */
	public String[] getColumnName(){
		if(columnName != null){
			return columnName;
		}else{
			return new String[0];
		}
	}
}
