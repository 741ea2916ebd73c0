/*
 * Holder behind ListFieldMeta: the package-private constructor sets all four values once, and the
 * getters return them unchanged since nothing else assigns them.
 */
package com.zoho.creator.metaobject.module;

public class ListFieldMetaImpl implements ListFieldMeta {
	private String valueTableName;
	private String drivingPKColumnName;
	private String valueColumnName;
	private ListFieldColumnType listFieldColumnType;
	
	/**
	 * Only code in this package can build one, and no argument is checked, so nulls pass straight
	 * through to the getters.
	 */
	ListFieldMetaImpl(String valueTableName,String drivingPKColumnName,String valueColumnName,ListFieldColumnType listFieldColumnType) {
		this.valueTableName = valueTableName;
		this.drivingPKColumnName = drivingPKColumnName;
		this.valueColumnName = valueColumnName;
		this.listFieldColumnType = listFieldColumnType;
	}

	@Override
	public String getValueTableName() {
		return valueTableName;
	}

	@Override
	public String getDrivingPKColumnName() {
		return drivingPKColumnName;
	}

	@Override
	public String getValueColumnName() {
		return valueColumnName;
	}
	
	@Override
	public ListFieldColumnType getListFieldColumnType() {
		return listFieldColumnType;
	}

	
}
