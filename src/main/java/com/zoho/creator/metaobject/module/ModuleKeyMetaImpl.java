/*
 * KeyMeta for a module's unique key, built through the static factory from a key name, field ids
 * and a module id. Most answers are fixed: it always reports a composite unique key, no key field
 * entities and a null name.
 */
package com.zoho.creator.metaobject.module;

import com.zoho.creator.entitymodel.appcreator.Form_Key_Field;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyType;

import java.util.Iterator;

import org.apache.commons.collections.IteratorUtils;

public class ModuleKeyMetaImpl implements KeyMeta {
	private String tableKeyName;
	private Long[] moduleFieldIds;
	private Long moduleId;

	
	static KeyMeta getInstance(String tableKeyName,Long[] moduleFieldIds,Long moduleId) {
		return new ModuleKeyMetaImpl(tableKeyName,moduleFieldIds,moduleId);
	}
	
	private ModuleKeyMetaImpl(String tableKeyName,Long[] moduleFieldIds,Long moduleId) {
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
		// The count comes straight from the id array, so a one-field key reports 1 while
		// isCompositeKey still returns true.
		return moduleFieldIds.length;
	}

	@Override
	public Long[] getFieldIds() {
		return moduleFieldIds;
	}

	@Override
	public Iterator<Form_Key_Field> getKeyFieldEntities() {
		return IteratorUtils.emptyIterator();
	}

	@Override
	public Long getRecordStoreId() {
		// The module id is returned as the record store id.
		return moduleId;
	}

	@Override
	public String getName() {
		return null;
	}
}
