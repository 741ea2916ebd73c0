/*
 * Collects a form's keys and not-null constraints with two queries and indexes them by name. Key
 * rows arrive sorted by key ID and sequence number, so each KCKeyMeta gets its field IDs in
 * sequence order. Unique and master key entries wrap that same KCKeyMeta object rather than a
 * copy. A further map records, for each key's first field, the names of the keys that field leads,
 * and getDrivingTableKeyNames turns those names into table key names. Not-null constraints go into
 * a separate map that setNotNullMetaMap can extend later.
 */
package com.zoho.creator.cpa.keyconstraint.meta;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Form_Key_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Not_Null_Constraint;
import com.zoho.creator.metaobject.keyconstraint.KeyType;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class KCKeyConstraintMeta {

	/**
	 * Keyed by key name rather than key ID, so rows with a name already present add their field to
	 * that entry.
	 */
	private final Map<String, KCKeyMeta> keyMetaMap = new HashMap<>();
	private final Map<String, KCUniqueConstraintMeta> uniqueConstraintMetaMap = new HashMap<>();
	private final Map<String, KCNotNullConstraintMeta> notNullMetaMap = new HashMap<>();
	// first field of each key vs the names of the keys it leads
	private final Map<Long, Set<String>> formCompVsDrivingKeysMap = new HashMap<>();
	/**
	 * Stays null when the form has no master key.
	 */
	private KCMasterKeyConstraintMeta masterKey;

	public KCKeyConstraintMeta(Long formId) throws SQLException, ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Key"));
		selectQuery.addJoin(Form_Key_Field.getKeyIdJoin(2));
		selectQuery.addSelectColumn(new Column("Form_Key", "KEY_ID"));
		selectQuery.addSelectColumn(new Column("Form_Key", "NAME"));
		selectQuery.addSelectColumn(new Column("Form_Key", "TABLE_KEY_NAME"));
		selectQuery.addSelectColumn(new Column("Form_Key", "TYPE"));
		selectQuery.addSelectColumn(new Column("Form_Key_Field", "SEQUENCE_NO"));
		selectQuery.addSelectColumn(new Column("Form_Key_Field", "FORM_COMPONENT_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Key", "FORM_ID"), formId, 0));
		// Sorting by key and then sequence number brings each key's rows together in field order,
		// which the first-field lookup below relies on.
		selectQuery.addSortColumn(new SortColumn("Form_Key_Field", "KEY_ID", true));
		selectQuery.addSortColumn(new SortColumn("Form_Key_Field", "SEQUENCE_NO", true));

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (dataSet.next()) {
				Long keyId = (Long) dataSet.getValue("KEY_ID");
				String name = (String) dataSet.getValue("NAME");
				KeyType keyType = KeyType.fromValue((Integer) dataSet.getValue("TYPE"));
				Long fieldId = (Long)dataSet.getValue("FORM_COMPONENT_ID");
				// The first row for a name creates the key with its first field, and each later
				// row appends one field.
				if (!keyMetaMap.containsKey(name)) {
					String tableKeyName = (String) dataSet.getValue("TABLE_KEY_NAME");
					keyMetaMap.put(name, new KCKeyMeta(keyId, name, tableKeyName, keyType, fieldId));
				} else {
					keyMetaMap.get(name).addField(fieldId);
				}

				// Unique and master keys both get a unique constraint entry that shares the
				// KCKeyMeta, so fields appended by later rows show up in it.
				if ((KeyType.UNIQUE_KEY.equals(keyType) || KeyType.MASTER_KEY.equals(keyType)) && !uniqueConstraintMetaMap.containsKey(name)) {
					uniqueConstraintMetaMap.put(name, new KCUniqueConstraintMeta(keyMetaMap.get(name)));
				}

				// Only the first master key row sets this; a master key with another name leaves
				// it unchanged.
				if (KeyType.MASTER_KEY.equals(keyType) && masterKey == null) {
					masterKey = new KCMasterKeyConstraintMeta(keyMetaMap.get(name));
				}

				// Because of the sort this is always the key's lowest-sequence field. It is
				// recomputed on every row, and the set absorbs the repeated name.
				Long drivingFormCompId = keyMetaMap.get(name).getFieldIds().get(0);

				if (!formCompVsDrivingKeysMap.containsKey(drivingFormCompId)) {
					formCompVsDrivingKeysMap.put(drivingFormCompId , new HashSet<>());
				}

				Set<String> keyNames = formCompVsDrivingKeysMap.get(drivingFormCompId);

				keyNames.add(name);
			}
		}

		selectQuery = new SelectQueryImpl(new Table("Form_Constraint"));
		selectQuery.addJoin(Form_Not_Null_Constraint.getConstraintIdJoin(2));
		selectQuery.addSelectColumn(new Column("Form_Constraint", "NAME"));
		selectQuery.addSelectColumn(new Column("Form_Not_Null_Constraint", "FORM_COMPONENT_ID"));
		Criteria formIdCriteria = ZCCriteria.get(new Column("Form_Constraint", "FORM_ID"), formId, 0);
		selectQuery.setCriteria(formIdCriteria);

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (dataSet.next()) {
				// A repeated constraint name keeps the field ID of the last row read.
				notNullMetaMap.put((String) dataSet.getValue("NAME"), new KCNotNullConstraintMeta((String) dataSet.getValue("NAME"), (Long)dataSet.getValue("FORM_COMPONENT_ID")));
			}
		}
	}

	public boolean hasKey(String keyName) {
		return keyMetaMap.containsKey(keyName);
	}

	public int getKeyLength() {
		return keyMetaMap.size();
	}
	
	public Iterator<KCKeyMeta> getKeys() {
		return keyMetaMap.values().iterator();
	}

	public KCKeyMeta getKey(String keyName) {
		return keyMetaMap.get(keyName);
	}

	public boolean hasUniqueConstraint(String uniqueConstraintName) {
		return uniqueConstraintMetaMap.containsKey(uniqueConstraintName);
	}

	public Iterator<KCUniqueConstraintMeta> getUniqueConstraints() {
		return uniqueConstraintMetaMap.values().iterator();
	}

	public KCUniqueConstraintMeta getUniqueConstraint(String constraintName) {
		return uniqueConstraintMetaMap.get(constraintName);
	}

	/**
	 * Compares by key name against the single stored master key.
	 */
	public boolean isMasterKey(String masterKeyConstraintName) {

		if (masterKey != null) {
			return masterKey.getKeyMeta().getName().equals(masterKeyConstraintName);
		}

		return false;
	}

	public boolean hasMasterKey() {
		return masterKey != null;
	}

	public KCMasterKeyConstraintMeta getMasterKey() {
		return masterKey;
	}

	/**
	 * A linear scan over all constraints; if several cover the field, any one of them may be
	 * returned.
	 */
	private KCNotNullConstraintMeta getNotNullConstraintMeta(Long formCompId) {
		return notNullMetaMap.values().stream().filter((v) -> v.getFieldId().equals(formCompId)).findAny().orElse(null);
	}

	public KCNotNullConstraintMeta getNotNullConstraint(String notNullConstraintName) {
		return notNullMetaMap.getOrDefault(notNullConstraintName, null);
	}

	public KCNotNullConstraintMeta getNotNullConstraint(Long formCompId) {
		return getNotNullConstraintMeta(formCompId);
	}

	public boolean hasNotNullConstraint(Long formCompId) {
		return notNullMetaMap.values().stream().anyMatch((v)-> v.getFieldId().equals(formCompId));
	}

	public boolean hasNotNullConstraint(String notNullConstraintName) {
		return notNullMetaMap.containsKey(notNullConstraintName);
	}

	/**
	 * Maps each key that the field leads to its table key name, and returns an empty set for a
	 * field that leads no key. Example: a field leading keys A and B yields their two table key
	 * names, or just one if both share it. The result is a new unmodifiable set.
	 */
	public Set<String> getDrivingTableKeyNames(Long formCompId) {
		Set<String> drivingKeyNames = formCompVsDrivingKeysMap.getOrDefault(formCompId, Collections.emptySet());
		Set<String> drivingFieldTableKeyNames = drivingKeyNames.stream().map(keyName -> getKey(keyName).getTableKeyName()).collect(Collectors.toSet());
		return Collections.unmodifiableSet(drivingFieldTableKeyNames);
	}

	/**
	 * An existing entry with that name is kept, so a repeated call never replaces its field.
	 */
	public void setNotNullMetaMap(String notNullKeyName, Long formCompId) {
		notNullMetaMap.putIfAbsent(notNullKeyName, new KCNotNullConstraintMeta(notNullKeyName, formCompId));
	}
	
}
