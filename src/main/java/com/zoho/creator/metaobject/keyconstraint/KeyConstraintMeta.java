/*
 * Loads every key and not-null constraint of one form from the database once, during construction,
 * and answers lookups from in-memory maps afterwards. The constructor turns each key's rows into a
 * KeyMeta and files it by name. It adds unique and master keys to the unique-constraint map and
 * indexes each key under its first field's component id. It then reads not-null constraints into a
 * map from name to component id. No getter modifies these maps, so to reload you call getInstance
 * again.
 */
package com.zoho.creator.metaobject.keyconstraint;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.google.common.base.Function;
import com.google.common.collect.Iterators;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityDataSetMap;
import com.zoho.creator.entitymodel.SelectQueryWithAnchorColumn;
import com.zoho.creator.entitymodel.appcreator.Form_Key_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Not_Null_Constraint;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class KeyConstraintMeta {
	
	/**
	 * Keys are filed by name, so if two keys share a name only the last one read is kept.
	 */
	private final Map <String, KeyMeta> keyMetaMap = new HashMap<>();
	private final Map <String, UniqueConstraintMeta> uniqueConstraintMetaMap = new HashMap<>();
	/**
	 * Maps the component id of a key's first field to the names of every key that starts with that
	 * field.
	 */
	private final Map <Long,Set<String>> formCompVsDrivingKeysMap=new HashMap<>();
	/**
	 * Maps each not-null constraint name to the component id it applies to; several names may map
	 * to the same id.
	 */
	private final Map <String,Long> notNullMetaMap = new HashMap<>();
	/**
	 * Null when the form has no MASTER_KEY key; if several are read, the last one processed wins.
	 */
	private MasterKeyConstraintMeta masterKey;
	
	private KeyConstraintMeta(Long formId) throws Exception {
				
		EntityDataSetMap edsMap = fetchAllQueries(formId);
		
		for (Map.Entry<Long, EntityDataSet> entry : edsMap.entrySet()) {
			
			// entry.getValue() holds one key's Form_Key row together with its Form_Key_Field rows.
			KeyMeta keyMeta = new KeyMetaImpl(entry.getValue());
			keyMetaMap.put(keyMeta.getName(), keyMeta);
			
			// A master key also counts as a unique constraint, so it appears both in
			// uniqueConstraintMetaMap and in masterKey.
			if(KeyType.UNIQUE_KEY.equals(keyMeta.getType()) || KeyType.MASTER_KEY.equals(keyMeta.getType())){
				
				uniqueConstraintMetaMap.put(keyMeta.getName(), new UniqueConstraintMetaImpl(keyMeta));
			}
			
			if(KeyType.MASTER_KEY.equals(keyMeta.getType())){
				
				masterKey = new MasterKeyConstraintMetaImpl(keyMeta);
			}
			
			// Index 0 is the leading field in SEQUENCE_NO order. For example, if key A is on
			// components [10, 11] and key B is on [10], both are filed under 10, giving 10 → {A,
			// B}, and 11 gets no entry.
			Long drivingFormCompId = keyMeta.getFieldIds()[0];
			if(!formCompVsDrivingKeysMap.containsKey(drivingFormCompId)){
				
				formCompVsDrivingKeysMap.put(drivingFormCompId, new HashSet<String>());
			}
			
			Set<String> keyNames = formCompVsDrivingKeysMap.get(drivingFormCompId);
			keyNames.add(keyMeta.getName());
		}
	
		fetchNotNullConstraints(formId);
	}

	public static KeyConstraintMeta getInstance(Long formId) throws Exception {
		
		return new KeyConstraintMeta(formId);
	}
	
	private EntityDataSetMap fetchAllQueries(Long formId) throws EntityConstructionException {
		
		EntityDataSetMap entityDataSetMap = 
			new EntityDataSetMap("Form_Key", "KEY_ID");
		
		//select query
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Key"));
		// Joins each Form_Key row with its Form_Key_Field rows, so one query returns keys and
		// their fields together.
		selectQuery.addJoin(Form_Key_Field.getKeyIdJoin(2));
		
		selectQuery.addSelectColumn(new Column("Form_Key", "FORM_ID"));
		selectQuery.addSelectColumn(new Column("Form_Key", "KEY_ID"));
		selectQuery.addSelectColumn(new Column("Form_Key", "NAME"));
		selectQuery.addSelectColumn(new Column("Form_Key", "TABLE_KEY_NAME"));
		selectQuery.addSelectColumn(new Column("Form_Key", "TYPE"));
		
		selectQuery.addSelectColumn(new Column("Form_Key_Field", "KEY_ID"));
		selectQuery.addSelectColumn(new Column("Form_Key_Field", "SEQUENCE_NO"));
		selectQuery.addSelectColumn(new Column("Form_Key_Field", "FORM_COMPONENT_ID"));
		
		// criteria
		selectQuery.setCriteria(CDACriteria.get(
				new Column("Form_Key", "FORM_ID"), formId, 0));
		// Sorting by KEY_ID and then SEQUENCE_NO keeps each key's field rows together and in field
		// order, which getFieldIds and the driving-field index depend on.
		selectQuery.addSortColumn(
				new SortColumn("Form_Key_Field", "KEY_ID", true));
		selectQuery.addSortColumn(
				new SortColumn("Form_Key_Field", "SEQUENCE_NO", true));
		
		// Anchoring on Form_Key.KEY_ID groups the joined rows into one data set per key when fill
		// runs.
		SelectQueryWithAnchorColumn selectQueryWithAnchorColumn = 
			new SelectQueryWithAnchorColumn(selectQuery, "Form_Key", "KEY_ID");
		
		entityDataSetMap.fill(selectQueryWithAnchorColumn);
		
		return entityDataSetMap;
	}

	private void fetchNotNullConstraints(Long formId) throws Exception {
		
				//select query
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Constraint"));
				selectQuery.addJoin(Form_Not_Null_Constraint.getConstraintIdJoin(2));
				
				selectQuery.addSelectColumn(new Column("Form_Constraint", "CONSTRAINT_ID"));
				selectQuery.addSelectColumn(new Column("Form_Constraint", "NAME"));
				
				selectQuery.addSelectColumn(new Column("Form_Not_Null_Constraint", "FORM_COMPONENT_ID"));
				selectQuery.addSelectColumn(new Column("Form_Not_Null_Constraint", "CONSTRAINT_ID"));


				// criteria
				Criteria formIdCriteria = CDACriteria.get(new Column("Form_Constraint", "FORM_ID"), formId, 0);
				selectQuery.setCriteria(formIdCriteria);
				
				try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)){
					
					while(zcDataSet.next()) {
						
						// Values are cast directly, so NAME must be a String and FORM_COMPONENT_ID
						// a Long. If a name repeats, the last component id read is kept.
						notNullMetaMap.put((String)zcDataSet.getValue("NAME"), (Long)zcDataSet.getValue("FORM_COMPONENT_ID"));
						}
					}
				
	}

	
	public boolean hasKey(String keyName) {
		
		return keyMetaMap.containsKey(keyName);
	}

	public int getKeyLength() {
		
		return keyMetaMap.size();
	}
	
	public Iterator<KeyMeta> getKeys() {
		
		return keyMetaMap.values().iterator();
	}

	public KeyMeta getKey(String keyName) {
		
		return keyMetaMap.get(keyName);
	}
	
	public boolean hasUniqueConstraint(String uniqueConstraintName) {
		
		return uniqueConstraintMetaMap.containsKey(uniqueConstraintName);
	}
	
	public Iterator<UniqueConstraintMeta> getUniqueConstraints() {
		
		return uniqueConstraintMetaMap.values().iterator();
	}
	
	public UniqueConstraintMeta getUniqueConstraint(String constraintName) {
		
		return uniqueConstraintMetaMap.get(constraintName);
	}
	
	/**
	 * Compares by name only; returns false when there is no master key or the name differs.
	 */
	public boolean isMasterKey(String masterKeyConstraintName) {
		
		if(masterKey != null){ 
			
			return masterKey.getKeyMeta().getName().equals(masterKeyConstraintName);
		}
		
		return false;
	}
	
	public boolean hasMasterKey() {
		
		return masterKey != null;
	}
	
	public MasterKeyConstraintMeta getMasterKey() {
		
		return masterKey;
	}
	
	/**
	 * Scans all not-null entries in turn. If several names point at the same component, whichever
	 * the HashMap yields first is returned, built as a new object.
	 */
	private NotNullConstraintMeta getNotNullConstraintMeta(Long formCompId){
		
		for(Map.Entry<String, Long> entry : notNullMetaMap.entrySet()){
			
			if(formCompId.equals(entry.getValue())){
				
				NotNullConstraintMeta notNullConstraintMeta = new NotNullConstraintMetaImpl(entry.getKey(), entry.getValue());
				return notNullConstraintMeta;
			}
		}
		
		return null;
	}

	
	public Iterator<NotNullConstraintMeta> getNotNullConstraints() {
		
		
		// The transform is lazy, so each element is built as the caller advances, and every pass
		// creates new NotNullConstraintMetaImpl objects.
		Iterator<NotNullConstraintMeta> notNullMetaIterator = Iterators.transform(notNullMetaMap.entrySet().iterator(), new Function<Map.Entry<String,Long>, NotNullConstraintMeta>() {

			@Override
			public NotNullConstraintMeta apply(Map.Entry<String,Long> entry) {
			
				return new NotNullConstraintMetaImpl(entry.getKey(), entry.getValue());
			}
			
		});
		
		return notNullMetaIterator;
	}
	
	public NotNullConstraintMeta getNotNullConstraint(String notNullConstraintName) {
		
		if(notNullMetaMap.containsKey(notNullConstraintName)){
			
			NotNullConstraintMeta notNullConstraintMeta = new NotNullConstraintMetaImpl(notNullConstraintName, notNullMetaMap.get(notNullConstraintName));
			return notNullConstraintMeta;
		}
		
		return null;
	}
	
	public NotNullConstraintMeta getNotNullConstraint(Long formCompId) {
		
		return getNotNullConstraintMeta(formCompId);
	}
	
	public boolean hasNotNullConstraint(Long formCompId) {
		
		return notNullMetaMap.containsValue(formCompId);
	}
	
	public boolean hasNotNullConstraint(String notNullConstraintName) {
		
		return notNullMetaMap.containsKey(notNullConstraintName);
	}

	public Set<String> getDrivingKeyNames(Long formCompId){

		// An unknown component gets an empty set rather than null; the result is a read-only view
		// of the stored set.
		Set<String> drivingKeyNames=formCompVsDrivingKeysMap.getOrDefault(formCompId, new HashSet<>());
		return Collections.unmodifiableSet(drivingKeyNames);
	}
	public Set<String> getDrivingTableKeyNames(Long formCompId){
		Set<String> drivingKeyNames=formCompVsDrivingKeysMap.getOrDefault(formCompId, new HashSet<>());
		// Maps each driving key name through getKey to its table key name. Distinct keys that
		// share a table key name collapse into one entry.
		Set<String> drivingFieldTableKeyNames=drivingKeyNames.stream().map(keyName->getKey(keyName).getTableKeyName()).collect(Collectors.toSet());
		return Collections.unmodifiableSet(drivingFieldTableKeyNames);
	}
}
