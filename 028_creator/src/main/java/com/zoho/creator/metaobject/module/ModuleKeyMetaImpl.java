/*
 * Adapts a module's unique key to KeyMeta. The static factory wraps a table key name, the module's
 * field ids and the module id, and the getters report them as a composite unique key whose record
 * store is the module.
 */
package com.zoho.creator.metaobject.module;

import com.zoho.creator.entitymodel.appcreator.Form_Key_Field;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyType;

import java.util.Iterator;

import org.apache.commons.collections4.IteratorUtils;

public class ModuleKeyMetaImpl implements KeyMeta {

	static KeyMeta getInstance(String tableKeyName, Long[] moduleFieldIds, Long moduleId) {
		return new ModuleKeyMetaImpl(tableKeyName, moduleFieldIds, moduleId);
	}

	private String tableKeyName;
	private Long[] moduleFieldIds;
	private Long moduleId;

	private ModuleKeyMetaImpl(String tableKeyName, Long[] moduleFieldIds, Long moduleId) {
		this.tableKeyName = tableKeyName;
		this.moduleFieldIds = moduleFieldIds;
		this.moduleId = moduleId;
	}

	@Override
	public String getTableKeyName() {
		return tableKeyName;
	}

	@Override
	public boolean isCompositeKey() {
		return true;
	}

	@Override
	public KeyType getType() {
		return KeyType.UNIQUE_KEY;
	}

	@Override
	public int getFieldsCount() {
		// Throws NullPointerException if the instance was built with a null id array.
		return moduleFieldIds.length;
	}

	@Override
	public Long[] getFieldIds() {
		// Returns the stored array itself, so changes to its elements are seen by every later
		// caller.
		return moduleFieldIds;
	}

	@Override
	public Long getRecordStoreId() {
		return moduleId;
	}

	@Override
	public Iterator<Form_Key_Field> getKeyFieldEntities() {
		// No key field entities are kept, so the iterator is empty from the start.
		return IteratorUtils.emptyIterator();
	}

	@Override
	public String getName() {
		return null;
	}

}
