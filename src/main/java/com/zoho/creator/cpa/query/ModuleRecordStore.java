/*
 * Record store keyed by a module id, passed unchanged to RecordStore.
 */
package com.zoho.creator.cpa.query;

public class ModuleRecordStore extends RecordStore
{
	public ModuleRecordStore(Long moduleId) {
		super(moduleId);
	}
}
