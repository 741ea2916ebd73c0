/*
 * Master key made of parallel column-name and field arrays, which the getters return as passed in,
 * plus a lookup of the parent module's master key.
 */
package com.zoho.creator.metaobject.module;

public class MasterKeyMetaImpl implements MasterKeyMeta {
	private String[] columnNames;
	private ZCModuleField[] fieldMetaArray;

	MasterKeyMetaImpl(String[] columnNames, ZCModuleField[] fieldMetaArray) {
		this.columnNames = columnNames;
		this.fieldMetaArray = fieldMetaArray;
	}

	@Override
	public String[] getColumnNames() {
		return columnNames;
	}

	@Override
	public ZCModuleField[] getFieldsMeta() {
		return fieldMetaArray;
	}

	@Override
	public MasterKeyMeta getChainMasterKey() {
		// A length-2 key led by a SINGLE_VALUE_RELATION field chains, while a length-3 key or a
		// MULTI_VALUE_RELATION lead falls through to the exception.
		if (fieldMetaArray.length == 2) {
			ZCModuleField drivingField = fieldMetaArray[0];
			if (drivingField.getFieldType().isSingleValueRelation() || drivingField.getFieldType().isSingleValueUniqueRelation()) {
				return drivingField.getRelationMeta().getParentModule().getMasterKey();
			}
		}
		throw new UnsupportedOperationException("This method is not supported for this type of Master key");
	}

}
