/*
 * System constant whose value is the current account id from MetaDataProvider, whatever its column
 * name.
 */
package com.zoho.creator.metaobject.module;

import com.zoho.creator.metaprovider.MetaDataProvider;

public class SystemConstantMetaImpl implements SystemConstantMeta {
	private String columnName;
	
	SystemConstantMetaImpl(String columnName) {
		this.columnName = columnName;
	}

	@Override
	public String getColumnName() {
		return columnName;
	}

	@Override
	public Long getColumnValue() throws Exception {
		// Exceptions from the provider propagate to the caller.
		return MetaDataProvider.getInstance().getAccountId();
	}

}
