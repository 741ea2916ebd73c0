/*
 * A column paired with a value that is computed when asked for.
 */
package com.zoho.creator.metaobject.module;

public interface SystemConstantMeta {
	public String getColumnName();
		
	public Long getColumnValue() throws Exception;
}
