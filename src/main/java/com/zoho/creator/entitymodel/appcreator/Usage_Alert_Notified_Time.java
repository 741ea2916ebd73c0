/*
 * Maps one row of the Usage_Alert_Notified_Time table onto an in-memory entity held in an
 * EntityDataSet. The row is keyed by USAGE_ALERT_ID and also carries a LAST_NOTIFIED_TIME value.
 * Values arrive through update from a persistence Row or an EntityRow, are read back by column
 * name through get, and are tested by evaluate, which uses the same numeric condition codes as the
 * static BeanPredicate factories. updateRelations then asks the parent data set for the matching
 * Usage_Alert and records that link on this entity and in the data set's relation index. Identity,
 * hashing, criteria and joins rest on USAGE_ALERT_ID alone, while writeExternal and readExternal
 * carry only the two column values.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Usage_Alert_Notified_Time implements Entity, Externalizable{
	static final long  serialVersionUID= -918128993;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode adds the id's hash onto this starting
	 * value, so the cache is only filled while usageAlertId is non-null.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations reads it to find the referenced
	 * Usage_Alert, so it must be set before that call whenever usageAlertId is non-null.
	 */
	private EntityDataSet parentDataSet;
	public Usage_Alert_Notified_Time() {
		hashCode = -1;
	}
	public Usage_Alert_Notified_Time(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copies the two column values only; the linked Usage_Alert bean is not carried over, and the
	 * cached hash starts again at -1.
	 */
	public Usage_Alert_Notified_Time(EntityDataSet parentDataSet,Usage_Alert_Notified_Time copyFrom) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.usageAlertId = copyFrom.getUsageAlertId();
		this.lastNotifiedTime = copyFrom.getLastNotifiedTime();
	}
	/**
	 * Value key over the single primary-key column, used by the data set to look entities up; the
	 * hash is computed once in the constructor because the id field is final.
	 */
	public static class UsageAlertNotifiedTimeEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey{
		private final long usageAlertId;
		private final int hashCode;
		/**
		 * Takes a primitive long, so a null Long passed by a caller is unboxed and throws
		 * NullPointerException.
		 */
		public UsageAlertNotifiedTimeEntityKey(long usageAlertId) {
			this.usageAlertId = usageAlertId;
			hashCode = Long.hashCode(usageAlertId);
		}
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if ((obj == null) || (getClass() != obj.getClass())) {
				return false;
			}
			UsageAlertNotifiedTimeEntityKey entityKey = (UsageAlertNotifiedTimeEntityKey)obj;
			if (usageAlertId != entityKey.usageAlertId) {
				return false;
			}
			return true;
		}
		public int hashCode() {
			return hashCode;
		}
		/**
		 * Prints the id in brackets, so id 42 gives [42].
		 */
		public String toString() {
			return ((("[" + usageAlertId) + "]"));
		}
	}
	/**
	 * Gives a copy bound to targetDataSet without its Usage_Alert bean; relations must be rebuilt
	 * with updateRelations in the new set.
	 */
	public Entity getCopy(EntityDataSet targetDataSet) {
		return new Usage_Alert_Notified_Time(targetDataSet,this);
	}
	public String getTableNameInDataBase() {
		return "Usage_Alert_Notified_Time";
	}
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentEntityDataSet) {
		this.parentDataSet = parentEntityDataSet;
	}
	/**
	 * Requires usageAlertId to be non-null, since it is unboxed into the key's long field.
	 */
	public Entity.EntityKey getPrimaryKey() {
		return  new Usage_Alert_Notified_Time.UsageAlertNotifiedTimeEntityKey(usageAlertId);
	}
	public Row getRowWithPK() {
		Row row = new Row(("Usage_Alert_Notified_Time"));
		row.set(("USAGE_ALERT_ID"), usageAlertId);
		return row;
	}
	/**
	 * Builds a single-column match on USAGE_ALERT_ID with condition code 0, the same code that
	 * evaluate and usageAlertIdEqual use for equality.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column USAGE_ALERT_IDColumn  = new Column(("Usage_Alert_Notified_Time"), ("USAGE_ALERT_ID"));
		pkCriteria = new Criteria(USAGE_ALERT_IDColumn,usageAlertId,0);
		return pkCriteria;
	}
	/**
	 * Shared array that getPKColumnDetails returns as is, so a caller writing into it changes what
	 * isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"USAGE_ALERT_ID"};
	public static String[] getPKColumnDetails() {
		return pkColumns ;
	}
	/**
	 * True only if every given name is a primary-key column: USAGE_ALERT_ID gives true,
	 * USAGE_ALERT_ID plus LAST_NOTIFIED_TIME gives false, and an empty argument list gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... fields) {
		for (int i = 0; i < fields.length; i++){
			if (!ArrayUtils.contains(pkColumns, fields[i])) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Unknown names and null both give null, just as a known column with a null value does, so the
	 * result alone cannot tell these cases apart.
	 */
	public Object get(String fieldName) {
		if (fieldName == null) {
			return null;
		}
		switch (fieldName) {
			case "USAGE_ALERT_ID" : {
				return getUsageAlertId();
			}
			case "LAST_NOTIFIED_TIME" : {
				return getLastNotifiedTime();
			}
		}
		return null;
	}
	private Long usageAlertId;
	private Long lastNotifiedTime;
	/**
	 * Referenced Usage_Alert, filled by updateRelations; it takes no part in equals, hashCode,
	 * copies or serialized state.
	 */
	private Usage_Alert usageAlertIdBean;
	public void setUsageAlertId(Long usageAlertId) {
		this.usageAlertId = usageAlertId;
	}
	public Long getUsageAlertId() {
		return this.usageAlertId;
	}
	public void setLastNotifiedTime(Long lastNotifiedTime) {
		this.lastNotifiedTime = lastNotifiedTime;
	}
	public Long getLastNotifiedTime() {
		return this.lastNotifiedTime;
	}
	public void setUsageAlertIdBean(Usage_Alert usageAlertIdBean) {
		this.usageAlertIdBean = usageAlertIdBean;
	}
	public Usage_Alert getUsageAlertIdBean() {
		return this.usageAlertIdBean;
	}
	/**
	 * Wraps one equality predicate in an all-of predicate, so it matches exactly when
	 * USAGE_ALERT_ID equals the given value.
	 */
	public static Predicate getPKPredicate(final Long usageAlertId) {
		return PredicateUtils.allPredicate(new Predicate[]{usageAlertIdEqual(usageAlertId)});
	}
	/**
	 * Null rows are ignored, and rows from another table throw before any field changes. Both
	 * fields are always overwritten from the row, and a value that is not a Long fails the cast.
	 */
	public void update(Row row)throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setUsageAlertId((Long)row.get(("USAGE_ALERT_ID")));
		setLastNotifiedTime((Long)row.get(("LAST_NOTIFIED_TIME")));
	}
	/**
	 * Columns are read by position: 0 is USAGE_ALERT_ID and 1 is LAST_NOTIFIED_TIME, so callers
	 * must supply values in that order.
	 */
	public void update(EntityRow row)throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if (row.allColumnValuesPresent()) {
			setUsageAlertId((Long)row.get(0));
			setLastNotifiedTime((Long)row.get(1));
		}
		else {
			if (row.isColumnValuePresent(0)) {
				setUsageAlertId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setLastNotifiedTime((Long)row.get(1));
			}
		}
	}
	/**
	 * Resolves the foreign key to Usage_Alert through the parent data set. With a null id, or when
	 * no match is found, the existing bean is left unchanged and no relation index entry is made.
	 */
	public void updateRelations() {
		Usage_Alert usageAlertNotifiedTimeFkEntity = null;
		if (this.usageAlertId != null) {
			// When Usage_Alert reports USAGE_ALERT_ID as its primary-key column, a direct key
			// lookup is used. Otherwise the data set is searched with an equality predicate built
			// by Usage_Alert.
			if (Usage_Alert.isPrimaryKey(("USAGE_ALERT_ID"))) {
				Usage_Alert.UsageAlertEntityKey usageAlertNotifiedTimeFkEntityKey = new Usage_Alert.UsageAlertEntityKey(this.usageAlertId);
				usageAlertNotifiedTimeFkEntity = (Usage_Alert) parentDataSet.getEntity("Usage_Alert",usageAlertNotifiedTimeFkEntityKey);
			}
			else {
				com.zoho.creator.entitymodel.BeanPredicate usageAlertNotifiedTimeFkPredicate = Usage_Alert.usageAlertIdEqual(this.usageAlertId);
				usageAlertNotifiedTimeFkEntity = (Usage_Alert) parentDataSet.getEntity(usageAlertNotifiedTimeFkPredicate);
			}
		}
		if (usageAlertNotifiedTimeFkEntity != null) {
			setUsageAlertIdBean(usageAlertNotifiedTimeFkEntity);
			// Registers this entity under the found Usage_Alert for the USAGE_ALERT_ID column, so
			// the data set can reach it from the parent side.
			parentDataSet.updateRelationIndex(usageAlertNotifiedTimeFkEntity,this,("USAGE_ALERT_ID"));
		}
	}
	/**
	 * Condition codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in and 9 not in. Codes 4 to 7 cast object to Long and codes 8 and 9 cast it to a
	 * Collection, so a wrong type throws ClassCastException. Any other code or field name gives
	 * false.
	 */
	public boolean evaluate(String fieldName, Object object, int condition) {
		if (fieldName == null) {
			return false;
		}
		switch (fieldName) {
			case "USAGE_ALERT_ID" : {
				switch (condition) {
					case 1 : {
						return BeanPredicateUtil.notEqual(getUsageAlertId(), object);
					}
					case 0 : {
						return BeanPredicateUtil.equal(getUsageAlertId(), object);
					}
					case 4 : {
						return BeanPredicateUtil.greaterThanOrEqual(getUsageAlertId(), (Long) object);
					}
					case 8 : {
						return BeanPredicateUtil.in(getUsageAlertId(), (java.util.Collection)object);
					}
					case 6 : {
						return BeanPredicateUtil.lessThanOrEqual(getUsageAlertId(), (Long) object);
					}
					case 7 : {
						return BeanPredicateUtil.lessThan(getUsageAlertId(), (Long) object);
					}
					case 5 : {
						return BeanPredicateUtil.greaterThan(getUsageAlertId(), (Long) object);
					}
					case 9 : {
						return BeanPredicateUtil.notIn(getUsageAlertId(), (java.util.Collection)object);
					}
				}				
				break;
			}
			case "LAST_NOTIFIED_TIME" : {
				switch (condition) {
					case 1 : {
						return BeanPredicateUtil.notEqual(getLastNotifiedTime(), object);
					}
					case 0 : {
						return BeanPredicateUtil.equal(getLastNotifiedTime(), object);
					}
					case 4 : {
						return BeanPredicateUtil.greaterThanOrEqual(getLastNotifiedTime(), (Long) object);
					}
					case 8 : {
						return BeanPredicateUtil.in(getLastNotifiedTime(), (java.util.Collection)object);
					}
					case 6 : {
						return BeanPredicateUtil.lessThanOrEqual(getLastNotifiedTime(), (Long) object);
					}
					case 7 : {
						return BeanPredicateUtil.lessThan(getLastNotifiedTime(), (Long) object);
					}
					case 5 : {
						return BeanPredicateUtil.greaterThan(getLastNotifiedTime(), (Long) object);
					}
					case 9 : {
						return BeanPredicateUtil.notIn(getLastNotifiedTime(), (java.util.Collection)object);
					}
				}				
				break;
			}
		}
		return false;
	}
	/**
	 * Compares usageAlertId only, ignoring LAST_NOTIFIED_TIME. Two entities whose ids are both
	 * null are equal, while one null id against a non-null id is not.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Usage_Alert_Notified_Time)) {
			return false;
		}
		Usage_Alert_Notified_Time castedObj = (Usage_Alert_Notified_Time) object;
		boolean usageAlertIdNull = castedObj.getUsageAlertId() == null;
		boolean usageAlertIdLocalNull = this.usageAlertId == null;
		if (!(usageAlertIdNull || usageAlertIdLocalNull) ) {
			if (!castedObj.getUsageAlertId().equals(usageAlertId)) {
				return false;
			}
		}
		else if(usageAlertIdNull != usageAlertIdLocalNull) {
			return false;
		}
		return true;
	}
	/**
	 * Starts from -1 and adds the id's hash, so id 5 gives -1 + 5 = 4. With a null id the result
	 * stays -1 and is recomputed on each call, and id 0 also yields -1 for the same reason.
	 */
	public int hashCode() {
		if (hashCode == -1) {
			if (usageAlertId != null) {
				hashCode += usageAlertId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Produces text such as Usage_Alert_Notified_Time={USAGE_ALERT_ID=7,LAST_NOTIFIED_TIME=null},
	 * with null printed for empty fields.
	 */
	public String toString() {
		final String equal = "=";
		final String comma = ",";
		StringBuilder toStr = new StringBuilder();
		toStr.append(getTableNameInDataBase());
		toStr.append(equal);
		toStr.append("{");
		toStr.append(("USAGE_ALERT_ID"));
		toStr.append(equal);
		toStr.append(getUsageAlertId());
		toStr.append(comma);
		toStr.append(("LAST_NOTIFIED_TIME"));
		toStr.append(equal);
		toStr.append(getLastNotifiedTime());
		toStr.append("}");
		return toStr.toString();
	}
	/**
	 * Writes each field as a marker byte: 112 for null, or 115 followed by the long value. Fields
	 * go out as id then time, and readExternal must read them in the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (usageAlertId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(usageAlertId);
		}
		if (lastNotifiedTime == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(lastNotifiedTime);
		}
	}
	/**
	 * Any marker other than 112 is taken to mean a long follows, and that long is read. A null
	 * marker leaves the field untouched, which is null on a freshly constructed instance, and the
	 * parent data set and bean stay unset.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if(in.readByte() != 112) {
			usageAlertId = in.readLong(); 
		}
		if(in.readByte() != 112) {
			lastNotifiedTime = in.readLong(); 
		}
	}
	
	/**
	 * Each factory below builds a BeanPredicate on one column with a condition code that evaluate
	 * understands; for example, usageAlertIdLessThan(10L) carries code 7.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate usageAlertIdEqual(Long usageAlertIdPredicateVal) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Usage_Alert_Notified_Time", "USAGE_ALERT_ID", usageAlertIdPredicateVal, 0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate usageAlertIdGreaterThanOrEqual(Long usageAlertIdPredicateVal) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Usage_Alert_Notified_Time", "USAGE_ALERT_ID", usageAlertIdPredicateVal, 4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate usageAlertIdGreaterThan(Long usageAlertIdPredicateVal) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Usage_Alert_Notified_Time", "USAGE_ALERT_ID", usageAlertIdPredicateVal, 5);
	}
	/**
	 * The in and not-in factories take a List, which evaluate later reads through its Collection
	 * cast for codes 8 and 9.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate usageAlertIdIn(java.util.List<Long> usageAlertIdPredicateVal) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Usage_Alert_Notified_Time", "USAGE_ALERT_ID", usageAlertIdPredicateVal, 8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate usageAlertIdLessThanOrEqual(Long usageAlertIdPredicateVal) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Usage_Alert_Notified_Time", "USAGE_ALERT_ID", usageAlertIdPredicateVal, 6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate usageAlertIdLessThan(Long usageAlertIdPredicateVal) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Usage_Alert_Notified_Time", "USAGE_ALERT_ID", usageAlertIdPredicateVal, 7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate usageAlertIdNotEqual(Long usageAlertIdPredicateVal) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Usage_Alert_Notified_Time", "USAGE_ALERT_ID", usageAlertIdPredicateVal, 1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate usageAlertIdNotIn(java.util.List<Long> usageAlertIdPredicateVal) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Usage_Alert_Notified_Time", "USAGE_ALERT_ID", usageAlertIdPredicateVal, 9);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate lastNotifiedTimeEqual(Long lastNotifiedTimePredicateVal) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Usage_Alert_Notified_Time", "LAST_NOTIFIED_TIME", lastNotifiedTimePredicateVal, 0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate lastNotifiedTimeGreaterThanOrEqual(Long lastNotifiedTimePredicateVal) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Usage_Alert_Notified_Time", "LAST_NOTIFIED_TIME", lastNotifiedTimePredicateVal, 4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate lastNotifiedTimeGreaterThan(Long lastNotifiedTimePredicateVal) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Usage_Alert_Notified_Time", "LAST_NOTIFIED_TIME", lastNotifiedTimePredicateVal, 5);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate lastNotifiedTimeIn(java.util.List<Long> lastNotifiedTimePredicateVal) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Usage_Alert_Notified_Time", "LAST_NOTIFIED_TIME", lastNotifiedTimePredicateVal, 8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate lastNotifiedTimeLessThanOrEqual(Long lastNotifiedTimePredicateVal) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Usage_Alert_Notified_Time", "LAST_NOTIFIED_TIME", lastNotifiedTimePredicateVal, 6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate lastNotifiedTimeLessThan(Long lastNotifiedTimePredicateVal) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Usage_Alert_Notified_Time", "LAST_NOTIFIED_TIME", lastNotifiedTimePredicateVal, 7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate lastNotifiedTimeNotEqual(Long lastNotifiedTimePredicateVal) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Usage_Alert_Notified_Time", "LAST_NOTIFIED_TIME", lastNotifiedTimePredicateVal, 1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate lastNotifiedTimeNotIn(java.util.List<Long> lastNotifiedTimePredicateVal) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Usage_Alert_Notified_Time", "LAST_NOTIFIED_TIME", lastNotifiedTimePredicateVal, 9);
	}
	
	/**
	 * Joins Usage_Alert as the base table to this table as the referenced one, matching
	 * USAGE_ALERT_ID on both sides; joinType is passed straight to the Join.
	 */
	public static Join getUsageAlertIdJoin(int joinType) {
		String baseColumns[] = {"USAGE_ALERT_ID"};
		String refColumns[] = {"USAGE_ALERT_ID"};
		Join usageAlertIdJoin = new Join("Usage_Alert", "Usage_Alert_Notified_Time", baseColumns, refColumns, joinType);
		return usageAlertIdJoin;
	}
	/**
	 * Same column pair with the tables swapped, so this table is the base and Usage_Alert the
	 * referenced side.
	 */
	public static Join getReversedUsageAlertIdJoin(int joinType) {
		String refColumns[] = {"USAGE_ALERT_ID"};
		String baseColumns[] = {"USAGE_ALERT_ID"};
		Join usageAlertIdJoin = new Join("Usage_Alert_Notified_Time", "Usage_Alert", baseColumns, refColumns, joinType);
		return usageAlertIdJoin;
	}
	/**
	 * A null or empty alias means that side uses its plain table name; otherwise the alias is
	 * attached to that side only.
	 */
	public static Join getUsageAlertIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = {"USAGE_ALERT_ID"};
		String refColumns[] = {"USAGE_ALERT_ID"};
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Usage_Alert", baseTableAlias);
		}
		else {
			baseTable = new Table("Usage_Alert");
		}
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Usage_Alert_Notified_Time", refTableAlias);
		}
		else {
			refTable = new Table("Usage_Alert_Notified_Time");
		}
		Join usageAlertIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return usageAlertIdJoin;
	}
	/**
	 * In this reversed form baseTableAlias applies to Usage_Alert_Notified_Time and refTableAlias
	 * applies to Usage_Alert.
	 */
	public static Join getReversedUsageAlertIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String refColumns[] = {"USAGE_ALERT_ID"};
		String baseColumns[] = {"USAGE_ALERT_ID"};
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Usage_Alert", refTableAlias);
		}
		else {
			refTable = new Table("Usage_Alert");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Usage_Alert_Notified_Time", baseTableAlias);
		}
		else {
			baseTable = new Table("Usage_Alert_Notified_Time");
		}
		Join usageAlertIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return usageAlertIdJoin;
	}
}
