/*
 * Read-only description of a list field's value table, its linking column, its value column and
 * its type.
 */
package com.zoho.creator.metaobject.module;

public interface ListFieldMeta {
	public String getValueTableName();
	public String getDrivingPKColumnName();
	public String getValueColumnName();
	public ListFieldColumnType getListFieldColumnType();
}
