/*
 * Holds one AR_Model table row as a mutable bean of nine nullable columns. It moves that row
 * between a persistence Row, a positional EntityRow, a lookup by column name and a compact
 * Externalizable byte form. After an update method fills the fields, updateRelations uses the
 * shared parent EntityDataSet to turn the ZC_ACCOUNT_ID, CREATED_BY and MODIFIED_BY values into
 * ZC_Account and MyUsers beans, and records each link in that data set's index. Identity rests on
 * AR_MODEL_ID alone: equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all
 * key on it. The static factories build BeanPredicate filters using the operator codes that
 * evaluate switches on, and the static join builders describe the three foreign-key joins for
 * queries.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;

import java.util.List;

/** Represents an entry in the table AR_Model.
 */
public class AR_Model implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable
{
	/**
	 * Java serialization compares this value between the writer and the reader, and a mismatch
	 * makes reading fail. It belongs with the byte layout that writeExternal and readExternal
	 * share.
	 */
	static final long serialVersionUID=1151845615L;

	/**
	 * Externalizable needs a public no-argument constructor: readExternal runs on an instance made
	 * through it. The entity starts with no parent data set and with the -1 marker, which means no
	 * hash has been cached yet.
	 */
	public AR_Model(){
		hashCode = -1;
	}
	
	/**
	 * Binds the entity to a data set before any column is set. updateRelations dereferences this
	 * parent, so an entity built with the no-argument constructor needs setParentDataSet before
	 * that call whenever a foreign-key value is present.
	 */
	public AR_Model(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the nine column values into a new entity bound to the given data set. The resolved
	 * ZC_Account and MyUsers beans are not copied; they stay null until updateRelations runs
	 * against the new parent. The hash cache starts again at -1 rather than being carried over.
	 */
	public AR_Model(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, AR_Model arModel){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
		this.arModelId = arModel.getArModelId();
		this.zcAccountId = arModel.getZcAccountId();
		this.displayName = arModel.getDisplayName();
		this.modelFileKey = arModel.getModelFileKey();
		this.thumbnailFileKey = arModel.getThumbnailFileKey();
		this.createdDatetime = arModel.getCreatedDatetime();
		this.modifiedDatetime = arModel.getModifiedDatetime();
		this.createdBy = arModel.getCreatedBy();
		this.modifiedBy = arModel.getModifiedBy();
	}
	
	/**
	 * Goes through the copying constructor, so the result is bound only to the data set passed in,
	 * and its relation beans must be resolved again there.
	 */
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
		return new AR_Model(parentDataSet, this);
	}
	
	/**
	 * Lookup key that holds a primitive copy of AR_MODEL_ID and is handed out by getPrimaryKey.
	 * Its equality and hash depend on that one id and nothing else.
	 */
	public static class ARModelEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		/**
		 * Computed once in the constructor because the id is final. Long.hashCode folds the high
		 * 32 bits into the low: id 10 gives 10, and id 4294967296 (2^32) gives 1.
		 */
		private final int hashCode;
		private final long arModelId;
	
		/**
		 * Takes a primitive long. Passing a null Long unboxes it and throws NullPointerException
		 * before the key exists.
		 */
		public ARModelEntityKey(long arModelId){
			this.arModelId = arModelId;
			hashCode = Long.hashCode(arModelId);
		}
		
	
		/**
		 * Uses getClass instead of instanceof, so an instance of a subclass never equals a plain
		 * ARModelEntityKey, even with the same id. Otherwise two keys match exactly when their ids
		 * match.
		 */
		public boolean equals(Object object){
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			
			// The cast is safe here because the class check above has already passed.
			ARModelEntityKey passedEntityKey = (ARModelEntityKey)object;
			if(this.arModelId != passedEntityKey.arModelId)
				return false;
			return true;
		}
	
		public int hashCode(){
			return hashCode;
		}
		
		/**
		 * Gives the id in brackets, for example [42].
		 */
		public String toString(){
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			sb.append(arModelId);
			sb.append("]");
			return sb.toString();
		}
	}
	
	/**
	 * The data set this entity belongs to. updateRelations resolves foreign keys and updates
	 * relation indexes through it, and getCopy binds each copy to the data set passed in.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Both update methods compare against this name to reject rows from other tables. toString
	 * also uses it as its prefix.
	 */
	public String getTableNameInDataBase(){
		return "AR_Model";
	}

	/**
	 * Cached hash. The value -1 means not computed yet; hashCode fills it from the id and then
	 * keeps it.
	 */
	private int hashCode;


	/**
	 * Builds a fresh key on each call. arModelId is unboxed into the key's long constructor, so
	 * calling this while the id is null throws NullPointerException.
	 */
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey(){
		com.zoho.creator.entitymodel.Entity.EntityKey entityKey = new ARModelEntityKey(arModelId);
		return entityKey;
	}

	/**
	 * The returned Row carries only the primary-key column, which is enough to identify the record
	 * without the other eight columns.
	 */
	public com.adventnet.persistence.Row getRowWithPK(){
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("AR_Model");
		row.set("AR_MODEL_ID", arModelId);
		return row;
	}

	/**
	 * Builds a one-column criteria on AR_Model.AR_MODEL_ID with operator code 0, the same code
	 * that arModelIdEqual passes. The id goes in boxed, as currently held.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria(){
		com.adventnet.ds.query.Criteria pkCriteria = null;

		com.adventnet.ds.query.Column AR_MODEL_IDColumn = new com.adventnet.ds.query.Column("AR_Model", "AR_MODEL_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(AR_MODEL_IDColumn, arModelId, 0);
		return pkCriteria;
	}

	/**
	 * One-element array of key column names, used by isPrimaryKey. getPKColumnDetails returns this
	 * same array, so a caller that writes into the result changes later isPrimaryKey answers.
	 */
	private static String[] pkColumns = {"AR_MODEL_ID"};
	/**
	 * One field per AR_Model column, in positions 0 to 8. update(EntityRow), writeExternal and
	 * readExternal all rely on this order.
	 */
	private Long arModelId;
	private Long zcAccountId;
	private String displayName;
	private String modelFileKey;
	private String thumbnailFileKey;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;

	/**
	 * Referenced entities filled in by updateRelations from the matching id columns. The copying
	 * constructor, serialization and toString all leave them out.
	 */
	private ZC_Account zcAccountIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only when every given name is in pkColumns, compared with equals.
	 * isPrimaryKey("AR_MODEL_ID") is true; adding "ZC_ACCOUNT_ID" makes it false at the second
	 * name. A call with no names returns true because the loop never runs, and a null array throws
	 * on keys.length.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0;i<keys.length;i++){
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps an exact, case-sensitive database column name to its getter. An unknown name or null
	 * returns null, the same as a column whose value is null, so the result cannot tell those
	 * cases apart.
	 */
	public Object get(String columnName){
		if("AR_MODEL_ID".equals(columnName)){
			return getArModelId();
		}
		if("ZC_ACCOUNT_ID".equals(columnName)){
			return getZcAccountId();
		}
		if("DISPLAY_NAME".equals(columnName)){
			return getDisplayName();
		}
		if("MODEL_FILE_KEY".equals(columnName)){
			return getModelFileKey();
		}
		if("THUMBNAIL_FILE_KEY".equals(columnName)){
			return getThumbnailFileKey();
		}
		if("CREATED_DATETIME".equals(columnName)){
			return getCreatedDatetime();
		}
		if("MODIFIED_DATETIME".equals(columnName)){
			return getModifiedDatetime();
		}
		if("CREATED_BY".equals(columnName)){
			return getCreatedBy();
		}
		if("MODIFIED_BY".equals(columnName)){
			return getModifiedBy();
		}
		return null;
	}

	/**
	 * The hash cache is not refreshed when the id changes here. Set the id before the entity is
	 * hashed into a set or map, or its cached hash no longer matches its id.
	 */
	public void setArModelId(Long arModelId){
		this.arModelId = arModelId;
	}

	public Long getArModelId(){
		return arModelId;
	}

	public void setZcAccountId(Long zcAccountId){
		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId(){
		return zcAccountId;
	}

	public void setDisplayName(String displayName){
		this.displayName = displayName;
	}

	public String getDisplayName(){
		return displayName;
	}

	public void setModelFileKey(String modelFileKey){
		this.modelFileKey = modelFileKey;
	}

	public String getModelFileKey(){
		return modelFileKey;
	}

	public void setThumbnailFileKey(String thumbnailFileKey){
		this.thumbnailFileKey = thumbnailFileKey;
	}

	public String getThumbnailFileKey(){
		return thumbnailFileKey;
	}

	public void setCreatedDatetime(Long createdDatetime){
		this.createdDatetime = createdDatetime;
	}

	public Long getCreatedDatetime(){
		return createdDatetime;
	}

	public void setModifiedDatetime(Long modifiedDatetime){
		this.modifiedDatetime = modifiedDatetime;
	}

	public Long getModifiedDatetime(){
		return modifiedDatetime;
	}

	public void setCreatedBy(Long createdBy){
		this.createdBy = createdBy;
	}

	public Long getCreatedBy(){
		return createdBy;
	}

	public void setModifiedBy(Long modifiedBy){
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedBy(){
		return modifiedBy;
	}

	/**
	 * Normally set by updateRelations after a lookup. Setting it directly changes neither
	 * zcAccountId nor the data set's relation index.
	 */
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean(){
		return zcAccountIdBean;
	}

	public void setCreatedByBean(MyUsers createdByBean){
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean(){
		return createdByBean;
	}

	public void setModifiedByBean(MyUsers modifiedByBean){
		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean(){
		return modifiedByBean;
	}

	/**
	 * Wraps the single arModelIdEqual predicate in an all-of predicate, so it matches exactly what
	 * that one predicate matches.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(Long arModelId){
		return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{arModelIdEqual(arModelId)});
	}

	/**
	 * Overwrites all nine fields from a persistence Row; a null cell sets its field to null. A
	 * null row is ignored, and a row from another original table throws before any field changes.
	 * Each value is cast to its field's type, so a cell of another type throws ClassCastException
	 * partway, leaving the earlier fields already changed. Relation beans are not touched, so call
	 * updateRelations afterwards.
	 */
	public void update(com.adventnet.persistence.Row row) throws DataAccessException,IllegalArgumentException{
		if (row == null){
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Ids, times and user ids are cast to Long; the three key and name columns are cast to
		// String.
		setArModelId((Long)row.get("AR_MODEL_ID"));
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		setDisplayName((String)row.get("DISPLAY_NAME"));
		setModelFileKey((String)row.get("MODEL_FILE_KEY"));
		setThumbnailFileKey((String)row.get("THUMBNAIL_FILE_KEY"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setModifiedBy((Long)row.get("MODIFIED_BY"));
	}

	/**
	 * Reads columns by position 0 to 8, in field order. A full row overwrites every field. A
	 * partial row writes only the positions it reports as present, so absent columns keep their
	 * old values: a row holding only 2 and 6 changes just displayName and modifiedDatetime. A null
	 * row is ignored, and a different table name throws IllegalArgumentException.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException{
		if(row != null){
			if (!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()){
				setArModelId((Long)row.get(0));
				setZcAccountId((Long)row.get(1));
				setDisplayName((String)row.get(2));
				setModelFileKey((String)row.get(3));
				setThumbnailFileKey((String)row.get(4));
				setCreatedDatetime((Long)row.get(5));
				setModifiedDatetime((Long)row.get(6));
				setCreatedBy((Long)row.get(7));
				setModifiedBy((Long)row.get(8));
			}
			else{
				// Each position is checked on its own, so any subset of columns can be applied
				// without clearing the rest.
				if(row.isColumnValuePresent(0)){
					setArModelId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setZcAccountId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					setDisplayName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					setModelFileKey((String)row.get(3));
				}
				if(row.isColumnValuePresent(4)){
					setThumbnailFileKey((String)row.get(4));
				}
				if(row.isColumnValuePresent(5)){
					setCreatedDatetime((Long)row.get(5));
				}
				if(row.isColumnValuePresent(6)){
					setModifiedDatetime((Long)row.get(6));
				}
				if(row.isColumnValuePresent(7)){
					setCreatedBy((Long)row.get(7));
				}
				if(row.isColumnValuePresent(8)){
					setModifiedBy((Long)row.get(8));
				}
			}
		}
	}

	/**
	 * Resolves the three foreign-key ids against the parent data set, one after another. A null id
	 * skips its lookup; a non-null id needs parentDataSet, or the call throws
	 * NullPointerException. When a target is found, its bean is set and the data set records this
	 * entity under that target and column name. When none is found, the bean keeps whatever it
	 * held before. Call this after update so the id fields are current.
	 */
	public void updateRelations(){
		ZC_Account arModelFkEntity = null;
		if(zcAccountId != null){
			// If ZC_ACCOUNT_ID is a key column of ZC_Account, the lookup goes by entity key;
			// otherwise it falls back to a column predicate. The check runs on every call.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
				com.zoho.creator.entitymodel.appcreator.ZC_Account.ZCAccountEntityKey key = new com.zoho.creator.entitymodel.appcreator.ZC_Account.ZCAccountEntityKey(zcAccountId);
				// A null result skips the block below, so an earlier zcAccountIdBean stays in
				// place.
				arModelFkEntity = (com.zoho.creator.entitymodel.appcreator.ZC_Account)parentDataSet.getEntity("ZC_Account", key);
			}
			else{
				com.zoho.creator.entitymodel.BeanPredicate arModelFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				arModelFkEntity = (com.zoho.creator.entitymodel.appcreator.ZC_Account)parentDataSet.getEntity(arModelFkPredicate);
			}
		}
		if(arModelFkEntity != null){
			setZcAccountIdBean(arModelFkEntity);
			//Updating index in the foreign key table
			parentDataSet.updateRelationIndex(arModelFkEntity, this, "ZC_ACCOUNT_ID");
		}
		// Same pattern for CREATED_BY, which points at MyUsers.USER_ID.
		MyUsers arModelFk1Entity = null;
		if(createdBy != null){
			if(MyUsers.isPrimaryKey("USER_ID")){
				com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey key = new com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey(createdBy);
				arModelFk1Entity = (com.zoho.creator.entitymodel.appcreator.MyUsers)parentDataSet.getEntity("MyUsers", key);
			}
			else{
				com.zoho.creator.entitymodel.BeanPredicate arModelFk1Predicate = MyUsers.userIdEqual(createdBy);
				arModelFk1Entity = (com.zoho.creator.entitymodel.appcreator.MyUsers)parentDataSet.getEntity(arModelFk1Predicate);
			}
		}
		if(arModelFk1Entity != null){
			setCreatedByBean(arModelFk1Entity);
			//Updating index in the foreign key table
			parentDataSet.updateRelationIndex(arModelFk1Entity, this, "CREATED_BY");
		}
		// MODIFIED_BY resolves independently of CREATED_BY, so both beans hold the same MyUsers
		// entity when the two ids are equal and that user is found.
		MyUsers arModelFk2Entity = null;
		if(modifiedBy != null){
			if(MyUsers.isPrimaryKey("USER_ID")){
				com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey key = new com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey(modifiedBy);
				arModelFk2Entity = (com.zoho.creator.entitymodel.appcreator.MyUsers)parentDataSet.getEntity("MyUsers", key);
			}
			else{
				com.zoho.creator.entitymodel.BeanPredicate arModelFk2Predicate = MyUsers.userIdEqual(modifiedBy);
				arModelFk2Entity = (com.zoho.creator.entitymodel.appcreator.MyUsers)parentDataSet.getEntity(arModelFk2Predicate);
			}
		}
		if(arModelFk2Entity != null){
			setModifiedByBean(arModelFk2Entity);
			//Updating index in the foreign key table
			parentDataSet.updateRelationIndex(arModelFk2Entity, this, "MODIFIED_BY");
		}
	}

	/**
	 * Tests one column of this entity against a value using a numeric operator code, the same
	 * codes the static predicate factories produce. A code missing from a column's switch falls
	 * through to false: 2 and 3 for every column, and 10 to 13 for the number columns. An unknown
	 * column also returns false. For example, evaluate("CREATED_BY", 5L, 5) calls
	 * greaterThan(createdBy, 5L).
	 */
	public boolean evaluate(String columnName, Object value, int operator){
		if("AR_MODEL_ID".equals(columnName)){
			switch(operator){
				case 0:
				// Codes 0 and 1 pass the value uncast. Ordered codes cast it to the column type,
				// and codes 8 and 9 cast it to Collection, so a value of the wrong type throws
				// ClassCastException instead of returning false.
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getArModelId(), value);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getArModelId(), value);
				case 4:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getArModelId(), (Long)value);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getArModelId(), (Long)value);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getArModelId(), (Long)value);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getArModelId(), (Long)value);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getArModelId(), (java.util.Collection)value);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getArModelId(), (java.util.Collection)value);
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName)){
			switch(operator){
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getZcAccountId(), value);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getZcAccountId(), value);
				case 4:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getZcAccountId(), (java.util.Collection)value);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getZcAccountId(), (java.util.Collection)value);
			}
		}
		else if("DISPLAY_NAME".equals(columnName)){
			// Text columns add codes 10 to 13, which call startsWith, endsWith, contains and
			// notContains, on top of the shared set.
			switch(operator){
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getDisplayName(), value);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getDisplayName(), value);
				case 4:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String)value);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getDisplayName(), (String)value);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String)value);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getDisplayName(), (String)value);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getDisplayName(), (java.util.Collection)value);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getDisplayName(), (java.util.Collection)value);
				case 10:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(getDisplayName(), (String)value);
				case 11:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(getDisplayName(), (String)value);
				case 12:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(getDisplayName(), (String)value);
				case 13:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(getDisplayName(), (String)value);
			}
		}
		else if("MODEL_FILE_KEY".equals(columnName)){
			switch(operator){
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getModelFileKey(), value);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getModelFileKey(), value);
				case 4:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getModelFileKey(), (String)value);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getModelFileKey(), (String)value);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getModelFileKey(), (String)value);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getModelFileKey(), (String)value);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getModelFileKey(), (java.util.Collection)value);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getModelFileKey(), (java.util.Collection)value);
				case 10:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(getModelFileKey(), (String)value);
				case 11:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(getModelFileKey(), (String)value);
				case 12:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(getModelFileKey(), (String)value);
				case 13:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(getModelFileKey(), (String)value);
			}
		}
		else if("THUMBNAIL_FILE_KEY".equals(columnName)){
			switch(operator){
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getThumbnailFileKey(), value);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getThumbnailFileKey(), value);
				case 4:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getThumbnailFileKey(), (String)value);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getThumbnailFileKey(), (String)value);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getThumbnailFileKey(), (String)value);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getThumbnailFileKey(), (String)value);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getThumbnailFileKey(), (java.util.Collection)value);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getThumbnailFileKey(), (java.util.Collection)value);
				case 10:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(getThumbnailFileKey(), (String)value);
				case 11:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(getThumbnailFileKey(), (String)value);
				case 12:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(getThumbnailFileKey(), (String)value);
				case 13:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(getThumbnailFileKey(), (String)value);
			}
		}
		else if("CREATED_DATETIME".equals(columnName)){
			// Datetime columns take a Long for ordered comparisons, so a Date or Integer value
			// throws at the cast.
			switch(operator){
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getCreatedDatetime(), value);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
				case 4:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long)value);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long)value);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long)value);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long)value);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getCreatedDatetime(), (java.util.Collection)value);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getCreatedDatetime(), (java.util.Collection)value);
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName)){
			switch(operator){
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getModifiedDatetime(), value);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
				case 4:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long)value);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long)value);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long)value);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long)value);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getModifiedDatetime(), (java.util.Collection)value);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getModifiedDatetime(), (java.util.Collection)value);
			}
		}
		else if("CREATED_BY".equals(columnName)){
			switch(operator){
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getCreatedBy(), value);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getCreatedBy(), value);
				case 4:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long)value);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getCreatedBy(), (Long)value);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long)value);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getCreatedBy(), (Long)value);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getCreatedBy(), (java.util.Collection)value);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getCreatedBy(), (java.util.Collection)value);
			}
		}
		else if("MODIFIED_BY".equals(columnName)){
			switch(operator){
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getModifiedBy(), value);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getModifiedBy(), value);
				case 4:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long)value);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getModifiedBy(), (Long)value);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long)value);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getModifiedBy(), (Long)value);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getModifiedBy(), (java.util.Collection)value);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getModifiedBy(), (java.util.Collection)value);
			}
		}
		// Reached for an unknown column, and after a switch that has no case for the operator.
		return false;
	}

	/**
	 * Identity is the id alone. Other columns are ignored, and two entities whose ids are both
	 * null are equal. Using instanceof lets subclass instances match as well.
	 */
	public boolean equals(Object object){
		if(object == null)
			return false;
		if(this == object)
			return true;
		else if(!(object instanceof AR_Model))
			return false;

		AR_Model passedAR_Model = (AR_Model) object;
		// Non-null ids compare with Long.equals. When exactly one id is null, the entities are
		// unequal.
		boolean isPassedArModelIdNull = passedAR_Model.getArModelId() == null;
		boolean isThisArModelIdNull = this.arModelId == null;
		if(!isPassedArModelIdNull && !isThisArModelIdNull){
			if(!passedAR_Model.getArModelId().equals(this.arModelId)){
				return false;
			}
		}
		else if(isPassedArModelIdNull != isThisArModelIdNull){
			return false;
		}

		return true;
	}

	/**
	 * Starts from the -1 marker and adds the id's hash, so the cached result is the id's hash
	 * minus one: id 10 gives 9. A null id returns -1 and leaves the cache open. Id 0 hashes to 0,
	 * which keeps the marker at -1, so it is recomputed on each call but is always -1. Equal
	 * entities therefore always get equal hashes.
	 */
	public int hashCode(){
		if((hashCode == -1) && (arModelId != null)){
			hashCode += arModelId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Lists every column as NAME=value inside braces after the table name, for example
	 * AR_Model={AR_MODEL_ID=7,ZC_ACCOUNT_ID=null,...,MODIFIED_BY=3}. Null values print as null,
	 * and relation beans are left out.
	 */
	public String toString(){
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("AR_MODEL_ID");
		sb.append(equal);
		sb.append(getArModelId());
		sb.append(comma);		
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(getZcAccountId());
		sb.append(comma);		
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(getDisplayName());
		sb.append(comma);		
		sb.append("MODEL_FILE_KEY");
		sb.append(equal);
		sb.append(getModelFileKey());
		sb.append(comma);		
		sb.append("THUMBNAIL_FILE_KEY");
		sb.append(equal);
		sb.append(getThumbnailFileKey());
		sb.append(comma);		
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(getCreatedDatetime());
		sb.append(comma);		
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(getModifiedDatetime());
		sb.append(comma);		
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append(comma);		
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(getModifiedBy());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the nine columns in field order. Each is one marker byte, 'p' for null or 's' for
	 * present, followed by the value only when present. Longs take eight bytes, and strings go
	 * through writeUTF with its two-byte length prefix. With only id 7 set, the stream holds 's',
	 * eight bytes of 7, then eight 'p' bytes: 17 bytes in all. The parent data set, the beans and
	 * the hash cache are not written.
	 */
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException{
		if(arModelId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(arModelId);
		}
		if(zcAccountId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if(displayName == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string is longer than 65535
			// bytes, which stops serialization at this column.
			out.writeUTF(displayName);
		}
		if(modelFileKey == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(modelFileKey);
		}
		if(thumbnailFileKey == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(thumbnailFileKey);
		}
		if(createdDatetime == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}
		if(modifiedDatetime == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}
		if(createdBy == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(createdBy);
		}
		if(modifiedBy == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(modifiedBy);
		}
	}

	/**
	 * Reads back in the exact order writeExternal writes. Any change to one method's column order
	 * or types must be matched in the other. Only a 'p' marker means null; any other byte is taken
	 * to mean a value follows. A null column leaves its field untouched, and on an instance fresh
	 * from the no-argument constructor that field is null.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException{
		if(!(in.readByte() == 'p')){
			arModelId = in.readLong();
		}
		if(!(in.readByte() == 'p')){
			zcAccountId = in.readLong();
		}
		if(!(in.readByte() == 'p')){
			displayName = in.readUTF();
		}
		if(!(in.readByte() == 'p')){
			modelFileKey = in.readUTF();
		}
		if(!(in.readByte() == 'p')){
			thumbnailFileKey = in.readUTF();
		}
		if(!(in.readByte() == 'p')){
			createdDatetime = in.readLong();
		}
		if(!(in.readByte() == 'p')){
			modifiedDatetime = in.readLong();
		}
		if(!(in.readByte() == 'p')){
			createdBy = in.readLong();
		}
		if(!(in.readByte() == 'p')){
			modifiedBy = in.readLong();
		}
	}

	/**
	 * Factories for BeanPredicate filters on AR_Model columns. Each passes the table name, the
	 * column name, the value and an operator code, and each code matches a case that evaluate
	 * handles for that column, such as 0 with equal and 8 with in.
	 */
	public static BeanPredicate arModelIdEqual(Long arModelId){
		return new BeanPredicate("AR_Model", "AR_MODEL_ID", arModelId, 0);
	}

	public static BeanPredicate arModelIdGreaterThanOrEqual(Long arModelId){
		return new BeanPredicate("AR_Model", "AR_MODEL_ID", arModelId, 4);
	}

	public static BeanPredicate arModelIdGreaterThan(Long arModelId){
		return new BeanPredicate("AR_Model", "AR_MODEL_ID", arModelId, 5);
	}

	/**
	 * In and NotIn take a List as the value; evaluate reads it as a Collection under codes 8 and
	 * 9.
	 */
	public static BeanPredicate arModelIdIn(List<Long> arModelId){
		return new BeanPredicate("AR_Model", "AR_MODEL_ID", arModelId, 8);
	}

	public static BeanPredicate arModelIdLessThanOrEqual(Long arModelId){
		return new BeanPredicate("AR_Model", "AR_MODEL_ID", arModelId, 6);
	}

	public static BeanPredicate arModelIdLessThan(Long arModelId){
		return new BeanPredicate("AR_Model", "AR_MODEL_ID", arModelId, 7);
	}

	public static BeanPredicate arModelIdNotEqual(Long arModelId){
		return new BeanPredicate("AR_Model", "AR_MODEL_ID", arModelId, 1);
	}

	public static BeanPredicate arModelIdNotIn(List<Long> arModelId){
		return new BeanPredicate("AR_Model", "AR_MODEL_ID", arModelId, 9);
	}

	/**
	 * ZC_ACCOUNT_ID filters compare the raw account id held here, not the resolved ZC_Account
	 * bean.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
		return new BeanPredicate("AR_Model", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
		return new BeanPredicate("AR_Model", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
		return new BeanPredicate("AR_Model", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){
		return new BeanPredicate("AR_Model", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
		return new BeanPredicate("AR_Model", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
		return new BeanPredicate("AR_Model", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
		return new BeanPredicate("AR_Model", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){
		return new BeanPredicate("AR_Model", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}

	/**
	 * DISPLAY_NAME filters add codes 10 to 13. evaluate accepts those codes only on the three
	 * string columns.
	 */
	public static BeanPredicate displayNameContains(String displayName){
		return new BeanPredicate("AR_Model", "DISPLAY_NAME", displayName, 12);
	}

	public static BeanPredicate displayNameEndsWith(String displayName){
		return new BeanPredicate("AR_Model", "DISPLAY_NAME", displayName, 11);
	}

	public static BeanPredicate displayNameNotContains(String displayName){
		return new BeanPredicate("AR_Model", "DISPLAY_NAME", displayName, 13);
	}

	public static BeanPredicate displayNameStartsWith(String displayName){
		return new BeanPredicate("AR_Model", "DISPLAY_NAME", displayName, 10);
	}

	public static BeanPredicate displayNameEqual(String displayName){
		return new BeanPredicate("AR_Model", "DISPLAY_NAME", displayName, 0);
	}

	public static BeanPredicate displayNameIn(List<String> displayName){
		return new BeanPredicate("AR_Model", "DISPLAY_NAME", displayName, 8);
	}

	public static BeanPredicate displayNameNotEqual(String displayName){
		return new BeanPredicate("AR_Model", "DISPLAY_NAME", displayName, 1);
	}

	public static BeanPredicate displayNameNotIn(List<String> displayName){
		return new BeanPredicate("AR_Model", "DISPLAY_NAME", displayName, 9);
	}

	/**
	 * MODEL_FILE_KEY filters follow the same code set as DISPLAY_NAME.
	 */
	public static BeanPredicate modelFileKeyContains(String modelFileKey){
		return new BeanPredicate("AR_Model", "MODEL_FILE_KEY", modelFileKey, 12);
	}

	public static BeanPredicate modelFileKeyEndsWith(String modelFileKey){
		return new BeanPredicate("AR_Model", "MODEL_FILE_KEY", modelFileKey, 11);
	}

	public static BeanPredicate modelFileKeyNotContains(String modelFileKey){
		return new BeanPredicate("AR_Model", "MODEL_FILE_KEY", modelFileKey, 13);
	}

	public static BeanPredicate modelFileKeyStartsWith(String modelFileKey){
		return new BeanPredicate("AR_Model", "MODEL_FILE_KEY", modelFileKey, 10);
	}

	public static BeanPredicate modelFileKeyEqual(String modelFileKey){
		return new BeanPredicate("AR_Model", "MODEL_FILE_KEY", modelFileKey, 0);
	}

	public static BeanPredicate modelFileKeyIn(List<String> modelFileKey){
		return new BeanPredicate("AR_Model", "MODEL_FILE_KEY", modelFileKey, 8);
	}

	public static BeanPredicate modelFileKeyNotEqual(String modelFileKey){
		return new BeanPredicate("AR_Model", "MODEL_FILE_KEY", modelFileKey, 1);
	}

	public static BeanPredicate modelFileKeyNotIn(List<String> modelFileKey){
		return new BeanPredicate("AR_Model", "MODEL_FILE_KEY", modelFileKey, 9);
	}

	public static BeanPredicate thumbnailFileKeyContains(String thumbnailFileKey){
		return new BeanPredicate("AR_Model", "THUMBNAIL_FILE_KEY", thumbnailFileKey, 12);
	}

	public static BeanPredicate thumbnailFileKeyEndsWith(String thumbnailFileKey){
		return new BeanPredicate("AR_Model", "THUMBNAIL_FILE_KEY", thumbnailFileKey, 11);
	}

	public static BeanPredicate thumbnailFileKeyNotContains(String thumbnailFileKey){
		return new BeanPredicate("AR_Model", "THUMBNAIL_FILE_KEY", thumbnailFileKey, 13);
	}

	public static BeanPredicate thumbnailFileKeyStartsWith(String thumbnailFileKey){
		return new BeanPredicate("AR_Model", "THUMBNAIL_FILE_KEY", thumbnailFileKey, 10);
	}

	public static BeanPredicate thumbnailFileKeyEqual(String thumbnailFileKey){
		return new BeanPredicate("AR_Model", "THUMBNAIL_FILE_KEY", thumbnailFileKey, 0);
	}

	public static BeanPredicate thumbnailFileKeyIn(List<String> thumbnailFileKey){
		return new BeanPredicate("AR_Model", "THUMBNAIL_FILE_KEY", thumbnailFileKey, 8);
	}

	public static BeanPredicate thumbnailFileKeyNotEqual(String thumbnailFileKey){
		return new BeanPredicate("AR_Model", "THUMBNAIL_FILE_KEY", thumbnailFileKey, 1);
	}

	public static BeanPredicate thumbnailFileKeyNotIn(List<String> thumbnailFileKey){
		return new BeanPredicate("AR_Model", "THUMBNAIL_FILE_KEY", thumbnailFileKey, 9);
	}

	/**
	 * CREATED_DATETIME filters carry a Long, the type evaluate casts ordered comparison values to.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
		return new BeanPredicate("AR_Model", "CREATED_DATETIME", createdDatetime, 0);
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
		return new BeanPredicate("AR_Model", "CREATED_DATETIME", createdDatetime, 4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
		return new BeanPredicate("AR_Model", "CREATED_DATETIME", createdDatetime, 5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
		return new BeanPredicate("AR_Model", "CREATED_DATETIME", createdDatetime, 8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
		return new BeanPredicate("AR_Model", "CREATED_DATETIME", createdDatetime, 6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
		return new BeanPredicate("AR_Model", "CREATED_DATETIME", createdDatetime, 7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
		return new BeanPredicate("AR_Model", "CREATED_DATETIME", createdDatetime, 1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
		return new BeanPredicate("AR_Model", "CREATED_DATETIME", createdDatetime, 9);
	}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime){
		return new BeanPredicate("AR_Model", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("AR_Model", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime){
		return new BeanPredicate("AR_Model", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime){
		return new BeanPredicate("AR_Model", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("AR_Model", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime){
		return new BeanPredicate("AR_Model", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime){
		return new BeanPredicate("AR_Model", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime){
		return new BeanPredicate("AR_Model", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}

	/**
	 * CREATED_BY and MODIFIED_BY filters compare the raw user id held here, not the resolved
	 * MyUsers bean.
	 */
	public static BeanPredicate createdByEqual(Long createdBy){
		return new BeanPredicate("AR_Model", "CREATED_BY", createdBy, 0);
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
		return new BeanPredicate("AR_Model", "CREATED_BY", createdBy, 4);
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy){
		return new BeanPredicate("AR_Model", "CREATED_BY", createdBy, 5);
	}

	public static BeanPredicate createdByIn(List<Long> createdBy){
		return new BeanPredicate("AR_Model", "CREATED_BY", createdBy, 8);
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
		return new BeanPredicate("AR_Model", "CREATED_BY", createdBy, 6);
	}

	public static BeanPredicate createdByLessThan(Long createdBy){
		return new BeanPredicate("AR_Model", "CREATED_BY", createdBy, 7);
	}

	public static BeanPredicate createdByNotEqual(Long createdBy){
		return new BeanPredicate("AR_Model", "CREATED_BY", createdBy, 1);
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy){
		return new BeanPredicate("AR_Model", "CREATED_BY", createdBy, 9);
	}

	public static BeanPredicate modifiedByEqual(Long modifiedBy){
		return new BeanPredicate("AR_Model", "MODIFIED_BY", modifiedBy, 0);
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy){
		return new BeanPredicate("AR_Model", "MODIFIED_BY", modifiedBy, 4);
	}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy){
		return new BeanPredicate("AR_Model", "MODIFIED_BY", modifiedBy, 5);
	}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy){
		return new BeanPredicate("AR_Model", "MODIFIED_BY", modifiedBy, 8);
	}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy){
		return new BeanPredicate("AR_Model", "MODIFIED_BY", modifiedBy, 6);
	}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy){
		return new BeanPredicate("AR_Model", "MODIFIED_BY", modifiedBy, 7);
	}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy){
		return new BeanPredicate("AR_Model", "MODIFIED_BY", modifiedBy, 1);
	}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy){
		return new BeanPredicate("AR_Model", "MODIFIED_BY", modifiedBy, 9);
	}

	/**
	* @param : joinType - can be inner or outer based on the requirement.
	* @return :  The Join object which denotes an inner/outer join between ZC_Account and AR_Model with foreignkey column ZC_ACCOUNT_ID.
	**/
	public static Join getZcAccountIdJoin(int joinType){
		// The base table is the referenced ZC_Account and the ref table is AR_Model, joined on the
		// same-named ZC_ACCOUNT_ID column on both sides. joinType is passed straight to Join.
		String[] baseColumns = new String [] {"ZC_ACCOUNT_ID"};
		String[] refColumns =  new String [] {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account", "AR_Model", baseColumns, refColumns, joinType);
	}

	/**
	* @param : joinType can be inner or outer based on the requirement.
	* @return :  The Join object which denotes an inner/outer join between AR_Model and ZC_Account with foreignkey column ZC_ACCOUNT_ID.
	**/
	public static Join getReversedZcAccountIdJoin(int joinType){
		// Swaps the table order so AR_Model is the base, keeping ZC_ACCOUNT_ID on both sides.
		String[] refColumns = new String [] {"ZC_ACCOUNT_ID"};
		String[] baseColumns =  new String [] {"ZC_ACCOUNT_ID"};
		return new Join("AR_Model", "ZC_Account", baseColumns, refColumns, joinType);
	}

	/**
	* @param : joinType - can be inner or outer based on the requirement.
	* @param : baseTableAlias - base table alias for the table ZC_Account
	* @param : refTableAlias - ref table alias for the table AR_Model
	* @return :  The Join object which denotes an inner/outer join between ZC_Account and AR_Model with foreignkey column ZC_ACCOUNT_ID.
	**/
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = new String [] {"ZC_ACCOUNT_ID"};
		String[] refColumns =  new String [] {"ZC_ACCOUNT_ID"};
		// A null or empty alias falls back to the bare table name, so either alias can be left out
		// independently of the other.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ZC_Account", baseTableAlias) : new Table("ZC_Account");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("AR_Model", refTableAlias) : new Table("AR_Model");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	* @param : joinType can be inner or outer based on the requirement.
	* @param : baseTableAlias - base table alias for the table AR_Model
	* @param : refTableAlias - ref table alias for the table ZC_Account
	* @return :  The Join object which denotes an inner/outer join between AR_Model and ZC_Account with foreignkey column ZC_ACCOUNT_ID.
	**/
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = new String [] {"ZC_ACCOUNT_ID"};
		String[] baseColumns =  new String [] {"ZC_ACCOUNT_ID"};
		// Builds ZC_Account as the ref table and AR_Model as the base, each with its own alias
		// rule.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ZC_Account", refTableAlias) : new Table("ZC_Account");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("AR_Model", baseTableAlias) : new Table("AR_Model");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	* @param : joinType - can be inner or outer based on the requirement.
	* @return :  The Join object which denotes an inner/outer join between MyUsers and AR_Model with foreignkey column CREATED_BY.
	**/
	public static Join getCreatedByJoin(int joinType){
		// The column names differ across this join: MyUsers.USER_ID on the base side pairs with
		// AR_Model.CREATED_BY on the ref side, at the same array position.
		String[] baseColumns = new String [] {"USER_ID"};
		String[] refColumns =  new String [] {"CREATED_BY"};
		return new Join("MyUsers", "AR_Model", baseColumns, refColumns, joinType);
	}

	/**
	* @param : joinType can be inner or outer based on the requirement.
	* @return :  The Join object which denotes an inner/outer join between AR_Model and MyUsers with foreignkey column CREATED_BY.
	**/
	public static Join getReversedCreatedByJoin(int joinType){
		String[] refColumns = new String [] {"USER_ID"};
		// In the reversed form, AR_Model.CREATED_BY becomes the base column and MyUsers.USER_ID
		// the ref column.
		String[] baseColumns =  new String [] {"CREATED_BY"};
		return new Join("AR_Model", "MyUsers", baseColumns, refColumns, joinType);
	}

	/**
	* @param : joinType - can be inner or outer based on the requirement.
	* @param : baseTableAlias - base table alias for the table MyUsers
	* @param : refTableAlias - ref table alias for the table AR_Model
	* @return :  The Join object which denotes an inner/outer join between MyUsers and AR_Model with foreignkey column CREATED_BY.
	**/
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = new String [] {"USER_ID"};
		String[] refColumns =  new String [] {"CREATED_BY"};
		// A null or empty alias gives the bare MyUsers or AR_Model table.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("AR_Model", refTableAlias) : new Table("AR_Model");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	* @param : joinType can be inner or outer based on the requirement.
	* @param : baseTableAlias - base table alias for the table AR_Model
	* @param : refTableAlias - ref table alias for the table MyUsers
	* @return :  The Join object which denotes an inner/outer join between AR_Model and MyUsers with foreignkey column CREATED_BY.
	**/
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = new String [] {"USER_ID"};
		String[] baseColumns =  new String [] {"CREATED_BY"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("AR_Model", baseTableAlias) : new Table("AR_Model");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	* @param : joinType - can be inner or outer based on the requirement.
	* @return :  The Join object which denotes an inner/outer join between MyUsers and AR_Model with foreignkey column MODIFIED_BY.
	**/
	public static Join getModifiedByJoin(int joinType){
		// Same shape as the CREATED_BY join, pointing AR_Model.MODIFIED_BY at MyUsers.USER_ID. The
		// three-argument variants let each MyUsers table in a query carry its own alias.
		String[] baseColumns = new String [] {"USER_ID"};
		String[] refColumns =  new String [] {"MODIFIED_BY"};
		return new Join("MyUsers", "AR_Model", baseColumns, refColumns, joinType);
	}

	/**
	* @param : joinType can be inner or outer based on the requirement.
	* @return :  The Join object which denotes an inner/outer join between AR_Model and MyUsers with foreignkey column MODIFIED_BY.
	**/
	public static Join getReversedModifiedByJoin(int joinType){
		String[] refColumns = new String [] {"USER_ID"};
		String[] baseColumns =  new String [] {"MODIFIED_BY"};
		// In the reversed form, AR_Model.MODIFIED_BY is the base column and MyUsers.USER_ID the
		// ref column.
		return new Join("AR_Model", "MyUsers", baseColumns, refColumns, joinType);
	}

	/**
	* @param : joinType - can be inner or outer based on the requirement.
	* @param : baseTableAlias - base table alias for the table MyUsers
	* @param : refTableAlias - ref table alias for the table AR_Model
	* @return :  The Join object which denotes an inner/outer join between MyUsers and AR_Model with foreignkey column MODIFIED_BY.
	**/
	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = new String [] {"USER_ID"};
		String[] refColumns =  new String [] {"MODIFIED_BY"};
		// The aliases are applied independently, and an empty string counts the same as null.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("AR_Model", refTableAlias) : new Table("AR_Model");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	* @param : joinType can be inner or outer based on the requirement.
	* @param : baseTableAlias - base table alias for the table AR_Model
	* @param : refTableAlias - ref table alias for the table MyUsers
	* @return :  The Join object which denotes an inner/outer join between AR_Model and MyUsers with foreignkey column MODIFIED_BY.
	**/
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = new String [] {"USER_ID"};
		String[] baseColumns =  new String [] {"MODIFIED_BY"};
		// The ref table here is MyUsers and the base is AR_Model, the reverse of getModifiedByJoin
		// with aliases.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("AR_Model", baseTableAlias) : new Table("AR_Model");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
