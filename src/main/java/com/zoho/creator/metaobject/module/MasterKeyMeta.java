package com.zoho.creator.metaobject.module;

/**
 * Describes the columns and fields that make up a module's master key.
 */
public interface MasterKeyMeta {
	public String[] getColumnNames();

	public ZCModuleField[] getFieldsMeta();
	
	//Used to get the parent relational field's master key 
	//If this is used when the master key is not a two-field key driven by a single value relation, it will result in error
	public MasterKeyMeta getChainMasterKey();
}
