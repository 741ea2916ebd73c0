/*
 * Holds one row of the Zia_Prediction_Field table in memory: a field id, a model id, a field name
 * and a field type. Values enter through the two update methods or readExternal, and leave through
 * get, toString and writeExternal. Identity, equality and the hash all rest on the field id alone.
 * updateRelations uses the parent data set to resolve the model id into a Zia_Prediction_Model
 * bean, so the parent data set and the model id must be set before it runs. Static factories build
 * BeanPredicates with the same operator codes that evaluate dispatches on, and Join builders link
 * this table to the model table on ZIA_PREDICTION_MODEL_ID.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Zia_Prediction_Field implements Entity, Externalizable {
	static final long serialVersionUID = -1673303957;
	/**
	 * Cache for hashCode(), where -1 means not yet computed. Every constructor resets it, so a
	 * copy never inherits a stale hash.
	 */
	private int hashCode = -1;
	
	/**
	 * The data set this entity belongs to. updateRelations looks up the referenced model in it,
	 * and it is not written by writeExternal, so it must be set again after deserialization.
	 */
	private EntityDataSet parentDataSet;
	public Zia_Prediction_Field() {
		hashCode = -1;
	}
	
	public Zia_Prediction_Field(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the four column values into the new parent set. The resolved model bean is not
	 * copied, so the copy needs its own updateRelations call to get it back.
	 */
	public Zia_Prediction_Field(EntityDataSet parentDataSet, Zia_Prediction_Field entity) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.ziaPredictionFieldId = entity.getZiaPredictionFieldId();
		this.ziaPredictionModelId = entity.getZiaPredictionModelId();
		this.fieldName = entity.getFieldName();
		this.fieldType = entity.getFieldType();
	}
	
	/**
	 * Map key that identifies an entity by its field id alone, with the hash computed once when
	 * the key is built.
	 */
	public static class ZiaPredictionFieldEntityKey implements Entity.EntityKey{
		private final long ziaPredictionFieldId;
		private final int hashCode;
		/**
		 * The parameter is a primitive long, so passing a null Long from a caller unboxes it and
		 * throws NullPointerException.
		 */
		public ZiaPredictionFieldEntityKey(long ziaPredictionFieldId) {
			this.ziaPredictionFieldId = ziaPredictionFieldId;
			this.hashCode = Long.hashCode(ziaPredictionFieldId) ;
		}
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			// Demands the exact same class rather than instanceof, so a subclass key never equals
			// this key even when the ids match.
			if (object == null || getClass() != object.getClass())  {
	            return false;
	        }
			
			ZiaPredictionFieldEntityKey passedEntityKey = (ZiaPredictionFieldEntityKey)object;
			if(this.ziaPredictionFieldId != passedEntityKey.ziaPredictionFieldId) {
				return false;
			}
			return true;
		}
		@Override
		public int hashCode() {
			return this.hashCode;
		}
		
		/**
		 * Prints just the id in brackets, for example "[42]" for id 42.
		 */
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("[");
			builder.append(this.ziaPredictionFieldId);
			builder.append("]");
			return builder.toString();
		}
		
	}
	
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Zia_Prediction_Field(parentDataSet, this);
	}
	
	public String getTableNameInDataBase() {
		return "Zia_Prediction_Field";
	}
	
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Builds a fresh key each call. The Long id is unboxed into the key's long constructor, so
	 * this throws NullPointerException while the id is still null.
	 */
	public EntityKey getPrimaryKey() {
		return new ZiaPredictionFieldEntityKey(this.ziaPredictionFieldId);
	}
	
	/**
	 * Returns a new row that holds only the primary key column, for callers that need to address
	 * this record without its other values.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Zia_Prediction_Field");
		row.set("ZIA_PREDICTION_FIELD_ID", this.ziaPredictionFieldId);
		return row;
	}
	
	/**
	 * Builds a single-column criteria on ZIA_PREDICTION_FIELD_ID using the current id value.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column ZIA_PREDICTION_FIELD_IDColumn = new Column("Zia_Prediction_Field", "ZIA_PREDICTION_FIELD_ID");
		pkCriteria = new Criteria(ZIA_PREDICTION_FIELD_IDColumn, this.ziaPredictionFieldId, 0);
		return pkCriteria;
	}
	
	/**
	 * The only primary key column. isPrimaryKey checks against it, and getPKColumnDetails hands
	 * out this same array.
	 */
	private static String[] pkColumns = {"ZIA_PREDICTION_FIELD_ID"};
	private Long ziaPredictionFieldId;
	private Long ziaPredictionModelId;
	private String fieldName;
	private Integer fieldType;
	/**
	 * The resolved model row for ziaPredictionModelId. updateRelations fills it and nothing here
	 * clears it, so it can outlive a change to the model id.
	 */
	private Zia_Prediction_Model ziaPredictionModelIdBean;
	
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes pkColumns
	 * for every later caller.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True only if every given name is a primary key column. For example,
	 * ("ZIA_PREDICTION_FIELD_ID", "FIELD_NAME") returns false, while calling with no arguments
	 * returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ...keys) {
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Maps a column name to its getter. An unknown name returns null, which callers cannot tell
	 * apart from a column whose value is null.
	 */
	public Object get(String columnName) {
		if("ZIA_PREDICTION_FIELD_ID".equals(columnName)) {
			return getZiaPredictionFieldId();
		}
		if("ZIA_PREDICTION_MODEL_ID".equals(columnName)) {
			return getZiaPredictionModelId();
		}
		if("FIELD_NAME".equals(columnName)) {
			return getFieldName();
		}
		if("FIELD_TYPE".equals(columnName)) {
			return getFieldType();
		}
		return null;
	}
	
	public void setZiaPredictionFieldId(Long ziaPredictionFieldId) {
		this.ziaPredictionFieldId = ziaPredictionFieldId;
	}
	
	public Long getZiaPredictionFieldId() {
		return this.ziaPredictionFieldId;
	}
	
	public void setZiaPredictionModelId(Long ziaPredictionModelId) {
		this.ziaPredictionModelId = ziaPredictionModelId;
	}
	
	public Long getZiaPredictionModelId() {
		return this.ziaPredictionModelId;
	}
	
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	
	public String getFieldName() {
		return this.fieldName;
	}
	
	public void setFieldType(Integer fieldType) {
		this.fieldType = fieldType;
	}
	
	public Integer getFieldType() {
		return this.fieldType;
	}
	
	public void setZiaPredictionModelIdBean(Zia_Prediction_Model ziaPredictionModelIdBean) {
		this.ziaPredictionModelIdBean = ziaPredictionModelIdBean;
	}
	
	public Zia_Prediction_Model getZiaPredictionModelIdBean() {
		return this.ziaPredictionModelIdBean;
	}
	
	/**
	 * Wraps the single equality predicate in allPredicate. With one member it matches exactly when
	 * that predicate matches, and other members could be added for a composite key.
	 */
	public static Predicate getPKPredicate(Long ziaPredictionFieldId) {
		return PredicateUtils.allPredicate(new Predicate[]{ziaPredictionFieldIdEqual(ziaPredictionFieldId)});
	}
	
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes, so a
	 * mismatch leaves this entity untouched.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten, including with null when the row has no value. The casts
		// throw ClassCastException if the row holds a different type.
		setZiaPredictionFieldId((Long)row.get("ZIA_PREDICTION_FIELD_ID"));
		setZiaPredictionModelId((Long)row.get("ZIA_PREDICTION_MODEL_ID"));
		setFieldName((String)row.get("FIELD_NAME"));
		setFieldType((Integer)row.get("FIELD_TYPE"));
	}
	
	/**
	 * Reads columns by position in the order id, model id, name, type, so index 2 is always
	 * FIELD_NAME.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites all four fields. A partial row changes only the present
			// columns, so a row carrying only index 3 updates the field type and keeps the rest.
			if(row.allColumnValuesPresent()) {
				setZiaPredictionFieldId((Long)row.get(0));
				setZiaPredictionModelId((Long)row.get(1));
				setFieldName((String)row.get(2));
				setFieldType((Integer)row.get(3));
			}
			else {
				if(row.isColumnValuePresent(0)) {
					setZiaPredictionFieldId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setZiaPredictionModelId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					setFieldName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3)) {
					setFieldType((Integer)row.get(3));
				}
			}
		}
	}
	
	/**
	 * Resolves ziaPredictionModelId into a Zia_Prediction_Model from the parent data set. It needs
	 * parentDataSet to be non-null whenever the model id is set, or the lookup throws
	 * NullPointerException.
	 */
	public void updateRelations()
	{
		Zia_Prediction_Model ziaPredictionFieldFkEntity = null;
		if(this.ziaPredictionModelId != null)
		{
			// The lookup path depends on Zia_Prediction_Model.isPrimaryKey: a key lookup when it
			// reports the column as a key, otherwise a predicate search for the same id.
			if(Zia_Prediction_Model.isPrimaryKey("ZIA_PREDICTION_MODEL_ID")) {
				Zia_Prediction_Model.ZiaPredictionModelEntityKey key = new Zia_Prediction_Model.ZiaPredictionModelEntityKey(this.ziaPredictionModelId);
				ziaPredictionFieldFkEntity = (Zia_Prediction_Model) parentDataSet.getEntity("Zia_Prediction_Model", key);
			} else {
				BeanPredicate ziaPredictionFieldFkPredicate = Zia_Prediction_Model.ziaPredictionModelIdEqual(this.ziaPredictionModelId);
				ziaPredictionFieldFkEntity = (Zia_Prediction_Model) parentDataSet.getEntity(ziaPredictionFieldFkPredicate);
			}
		}
		// If no model is found, the bean keeps whatever value it had before and no relation index
		// entry is added.
		if(ziaPredictionFieldFkEntity != null) {
			this.setZiaPredictionModelIdBean(ziaPredictionFieldFkEntity);
			// Records in the data set that this entity refers to the found model through
			// ZIA_PREDICTION_MODEL_ID.
			parentDataSet.updateRelationIndex(ziaPredictionFieldFkEntity, this, "ZIA_PREDICTION_MODEL_ID");
		}
	}
	
	/**
	 * Dispatches first on the column name, then on the operator code. Any pair without a case
	 * returns false, such as operator 2 or 3, codes 10 to 13 on a number column, or an unknown
	 * column. For example, FIELD_TYPE with operator 5 calls greaterThan(getFieldType(), (Integer)
	 * value).
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if("ZIA_PREDICTION_FIELD_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getZiaPredictionFieldId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getZiaPredictionFieldId(), value);
				// The ordering and membership cases cast value without checking it, so a value of
				// the wrong type throws ClassCastException rather than returning false.
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZiaPredictionFieldId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZiaPredictionFieldId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZiaPredictionFieldId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZiaPredictionFieldId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getZiaPredictionFieldId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getZiaPredictionFieldId(), (Collection<Long>)value);
			}
		}
		else if("ZIA_PREDICTION_MODEL_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getZiaPredictionModelId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getZiaPredictionModelId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZiaPredictionModelId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZiaPredictionModelId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZiaPredictionModelId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZiaPredictionModelId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getZiaPredictionModelId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getZiaPredictionModelId(), (Collection<Long>)value);
			}
		}
		else if("FIELD_NAME".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getFieldName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFieldName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFieldName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFieldName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFieldName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFieldName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(this.getFieldName(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFieldName(), (Collection<String>)value);
				// Codes 10 to 13 appear only under FIELD_NAME, so they are matched only against
				// the string column.
				case 10:
					return BeanPredicateUtil.startsWith(this.getFieldName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getFieldName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getFieldName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getFieldName(), (String)value);
			}
		}
		else if("FIELD_TYPE".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getFieldType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFieldType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFieldType(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFieldType(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFieldType(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFieldType(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getFieldType(), (Collection<Integer>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFieldType(), (Collection<Integer>)value);
			}
		}
		return false;
	}
	
	/**
	 * Compares only the field id: two entities with the same id are equal even when their names or
	 * types differ, and two entities whose ids are both null are also equal.
	 */
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		else if(this == object) {
			return true;
		}
		if(!(object instanceof Zia_Prediction_Field)){
			return false;
		}
		Zia_Prediction_Field passedZia_Prediction_Field = (Zia_Prediction_Field)object;
		boolean isPassedZiaPredictionFieldIdNull = passedZia_Prediction_Field.getZiaPredictionFieldId() == null;
		boolean isThisZiaPredictionFieldIdNull = this.ziaPredictionFieldId == null;
		if(!isPassedZiaPredictionFieldIdNull && !isThisZiaPredictionFieldIdNull) {
			if(!passedZia_Prediction_Field.getZiaPredictionFieldId().equals(this.ziaPredictionFieldId)) {
				return false;
			}
		}
		else if(isPassedZiaPredictionFieldIdNull != isThisZiaPredictionFieldIdNull) {
			return false;
		}
		return true;
	}
	
	/**
	 * Computed once as -1 plus the id's hash and then cached. For id 5, Long hash 5 gives 4. With
	 * a null id it stays -1, which matches equals treating null ids alike. The cache is not reset
	 * by setZiaPredictionFieldId, so set the id before putting the entity in a hashed collection.
	 */
	public int hashCode() {
		if(this.hashCode == -1 && this.ziaPredictionFieldId != null) {
			this.hashCode = this.hashCode + this.ziaPredictionFieldId.hashCode();
		}
		return this.hashCode;
	}
	
	/**
	 * Gives the table name followed by all four columns, for example
	 * "Zia_Prediction_Field={ZIA_PREDICTION_FIELD_ID=7,ZIA_PREDICTION_MODEL_ID=3,FIELD_NAME=age,FIELD_TYPE=null}".
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZIA_PREDICTION_FIELD_ID");
		sb.append(equal);
		sb.append(getZiaPredictionFieldId());
		sb.append(comma);
		sb.append("ZIA_PREDICTION_MODEL_ID");
		sb.append(equal);
		sb.append(getZiaPredictionModelId());
		sb.append(comma);
		sb.append("FIELD_NAME");
		sb.append(equal);
		sb.append(getFieldName());
		sb.append(comma);
		sb.append("FIELD_TYPE");
		sb.append(equal);
		sb.append(getFieldType());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes each field in a fixed order, prefixed by a marker byte: 'p' for null, or 's' followed
	 * by the value. For id 7 and a null model id, it writes 's', 8 bytes of long, then 'p'. The
	 * parent data set and the model bean are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(ziaPredictionFieldId == null)
			out.writeByte('p');
		else {
			out.writeByte('s');
			out.writeLong(ziaPredictionFieldId);
		}
		if(ziaPredictionModelId == null)
			out.writeByte('p');
		else {
			out.writeByte('s');
			out.writeLong(ziaPredictionModelId);
		}
		if(fieldName == null)
			out.writeByte('p');
		else {
			out.writeByte('s');
			// writeUTF stores a two-byte length before the text, so a name whose encoded form
			// exceeds 65535 bytes throws UTFDataFormatException.
			out.writeUTF(fieldName);
		}
		if(fieldType == null)
			out.writeByte('p');
		else {
			out.writeByte('s');
			out.writeInt(fieldType);
		}
	}
	
	/**
	 * Must read in the same order writeExternal wrote. Any marker other than 'p' is taken to mean
	 * a value follows. A field whose marker is 'p' keeps its current value, which is null on an
	 * instance built by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte() != 'p')
			this.ziaPredictionFieldId = in.readLong();
		if(in.readByte() != 'p')
			this.ziaPredictionModelId = in.readLong();
		if(in.readByte() != 'p')
			this.fieldName = in.readUTF();
		if(in.readByte() != 'p')
			this.fieldType = in.readInt();
	}
	
	/**
	 * The operator code given to each factory is the one evaluate switches on, so this predicate
	 * is checked by the case 0 branch for ZIA_PREDICTION_FIELD_ID.
	 */
	public static BeanPredicate ziaPredictionFieldIdEqual(Long ziaPredictionFieldId) {
		return new BeanPredicate("Zia_Prediction_Field", "ZIA_PREDICTION_FIELD_ID", ziaPredictionFieldId, 0);
	}
	
	public static BeanPredicate ziaPredictionFieldIdGreaterThanOrEqual(Long ziaPredictionFieldId) {
		return new BeanPredicate("Zia_Prediction_Field", "ZIA_PREDICTION_FIELD_ID", ziaPredictionFieldId, 4);
	}
	
	public static BeanPredicate ziaPredictionFieldIdGreaterThan(Long ziaPredictionFieldId) {
		return new BeanPredicate("Zia_Prediction_Field", "ZIA_PREDICTION_FIELD_ID", ziaPredictionFieldId, 5);
	}
	
	/**
	 * In and NotIn factories take a List. evaluate casts the value to Collection, so any list
	 * works there.
	 */
	public static BeanPredicate ziaPredictionFieldIdIn(List<Long> ziaPredictionFieldId) {
		return new BeanPredicate("Zia_Prediction_Field", "ZIA_PREDICTION_FIELD_ID", ziaPredictionFieldId, 8);
	}
	
	public static BeanPredicate ziaPredictionFieldIdLessThanOrEqual(Long ziaPredictionFieldId) {
		return new BeanPredicate("Zia_Prediction_Field", "ZIA_PREDICTION_FIELD_ID", ziaPredictionFieldId, 6);
	}
	
	public static BeanPredicate ziaPredictionFieldIdLessThan(Long ziaPredictionFieldId) {
		return new BeanPredicate("Zia_Prediction_Field", "ZIA_PREDICTION_FIELD_ID", ziaPredictionFieldId, 7);
	}
	
	public static BeanPredicate ziaPredictionFieldIdNotEqual(Long ziaPredictionFieldId) {
		return new BeanPredicate("Zia_Prediction_Field", "ZIA_PREDICTION_FIELD_ID", ziaPredictionFieldId, 1);
	}
	
	public static BeanPredicate ziaPredictionFieldIdNotIn(List<Long> ziaPredictionFieldId) {
		return new BeanPredicate("Zia_Prediction_Field", "ZIA_PREDICTION_FIELD_ID", ziaPredictionFieldId, 9);
	}
	
	/**
	 * Same operator set as the id factories, applied to the model id column that updateRelations
	 * resolves.
	 */
	public static BeanPredicate ziaPredictionModelIdEqual(Long ziaPredictionModelId) {
		return new BeanPredicate("Zia_Prediction_Field", "ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 0);
	}
	
	public static BeanPredicate ziaPredictionModelIdGreaterThanOrEqual(Long ziaPredictionModelId) {
		return new BeanPredicate("Zia_Prediction_Field", "ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 4);
	}
	
	public static BeanPredicate ziaPredictionModelIdGreaterThan(Long ziaPredictionModelId) {
		return new BeanPredicate("Zia_Prediction_Field", "ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 5);
	}
	
	public static BeanPredicate ziaPredictionModelIdIn(List<Long> ziaPredictionModelId) {
		return new BeanPredicate("Zia_Prediction_Field", "ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 8);
	}
	
	public static BeanPredicate ziaPredictionModelIdLessThanOrEqual(Long ziaPredictionModelId) {
		return new BeanPredicate("Zia_Prediction_Field", "ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 6);
	}
	
	public static BeanPredicate ziaPredictionModelIdLessThan(Long ziaPredictionModelId) {
		return new BeanPredicate("Zia_Prediction_Field", "ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 7);
	}
	
	public static BeanPredicate ziaPredictionModelIdNotEqual(Long ziaPredictionModelId) {
		return new BeanPredicate("Zia_Prediction_Field", "ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 1);
	}
	
	public static BeanPredicate ziaPredictionModelIdNotIn(List<Long> ziaPredictionModelId) {
		return new BeanPredicate("Zia_Prediction_Field", "ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 9);
	}
	
	/**
	 * Only FIELD_NAME has substring factories, using codes 10 to 13, which evaluate handles only
	 * for this column.
	 */
	public static BeanPredicate fieldNameContains(String fieldName) {
		return new BeanPredicate("Zia_Prediction_Field", "FIELD_NAME", fieldName, 12);
	}
	
	public static BeanPredicate fieldNameEndsWith(String fieldName) {
		return new BeanPredicate("Zia_Prediction_Field", "FIELD_NAME", fieldName, 11);
	}
	
	public static BeanPredicate fieldNameNotContains(String fieldName) {
		return new BeanPredicate("Zia_Prediction_Field", "FIELD_NAME", fieldName, 13);
	}
	
	public static BeanPredicate fieldNameStartsWith(String fieldName) {
		return new BeanPredicate("Zia_Prediction_Field", "FIELD_NAME", fieldName, 10);
	}
	
	public static BeanPredicate fieldNameEqual(String fieldName) {
		return new BeanPredicate("Zia_Prediction_Field", "FIELD_NAME", fieldName, 0);
	}
	
	public static BeanPredicate fieldNameIn(List<String> fieldName) {
		return new BeanPredicate("Zia_Prediction_Field", "FIELD_NAME", fieldName, 8);
	}
	
	public static BeanPredicate fieldNameNotEqual(String fieldName) {
		return new BeanPredicate("Zia_Prediction_Field", "FIELD_NAME", fieldName, 1);
	}
	
	public static BeanPredicate fieldNameNotIn(List<String> fieldName) {
		return new BeanPredicate("Zia_Prediction_Field", "FIELD_NAME", fieldName, 9);
	}
	
	/**
	 * Numeric comparisons on the field type, matching the FIELD_TYPE branch of evaluate.
	 */
	public static BeanPredicate fieldTypeEqual(Integer fieldType) {
		return new BeanPredicate("Zia_Prediction_Field", "FIELD_TYPE", fieldType, 0);
	}
	
	public static BeanPredicate fieldTypeGreaterThanOrEqual(Integer fieldType) {
		return new BeanPredicate("Zia_Prediction_Field", "FIELD_TYPE", fieldType, 4);
	}
	
	public static BeanPredicate fieldTypeGreaterThan(Integer fieldType) {
		return new BeanPredicate("Zia_Prediction_Field", "FIELD_TYPE", fieldType, 5);
	}
	
	public static BeanPredicate fieldTypeIn(List<Integer> fieldType) {
		return new BeanPredicate("Zia_Prediction_Field", "FIELD_TYPE", fieldType, 8);
	}
	
	public static BeanPredicate fieldTypeLessThanOrEqual(Integer fieldType) {
		return new BeanPredicate("Zia_Prediction_Field", "FIELD_TYPE", fieldType, 6);
	}
	
	public static BeanPredicate fieldTypeLessThan(Integer fieldType) {
		return new BeanPredicate("Zia_Prediction_Field", "FIELD_TYPE", fieldType, 7);
	}
	
	public static BeanPredicate fieldTypeNotEqual(Integer fieldType) {
		return new BeanPredicate("Zia_Prediction_Field", "FIELD_TYPE", fieldType, 1);
	}
	
	public static BeanPredicate fieldTypeNotIn(List<Integer> fieldType) {
		return new BeanPredicate("Zia_Prediction_Field", "FIELD_TYPE", fieldType, 9);
	}
	
	/**
	 * Joins with Zia_Prediction_Model as the base table and this table as the referencing table,
	 * matching ZIA_PREDICTION_MODEL_ID on both sides.
	 */
	public static Join getZiaPredictionModelIdJoin(int joinType) {
		String[] baseColumns = {"ZIA_PREDICTION_MODEL_ID"};
		String[] refColumns = {"ZIA_PREDICTION_MODEL_ID"};
		Join join = new Join("Zia_Prediction_Model", "Zia_Prediction_Field", baseColumns, refColumns, joinType);
		return join;
	}
	
	/**
	 * Swaps the roles, so this table is the base and Zia_Prediction_Model is referenced, for
	 * queries that start from the fields.
	 */
	public static Join getReversedZiaPredictionModelIdJoin(int joinType) {
		String[] refColumns = {"ZIA_PREDICTION_MODEL_ID"};
		String[] baseColumns = {"ZIA_PREDICTION_MODEL_ID"};
		Join join = new Join("Zia_Prediction_Field", "Zia_Prediction_Model", baseColumns, refColumns, joinType);
		return join;
	}
	
	public static Join getZiaPredictionModelIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"ZIA_PREDICTION_MODEL_ID"};
		String[] refColumns = {"ZIA_PREDICTION_MODEL_ID"};
		// A null or empty alias falls back to the plain table name, so an empty string never
		// becomes an alias.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Zia_Prediction_Model") : new Table("Zia_Prediction_Model", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Zia_Prediction_Field") : new Table("Zia_Prediction_Field", refTableAlias);
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	
	public static Join getReversedZiaPredictionModelIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"ZIA_PREDICTION_MODEL_ID"};
		String[] baseColumns = {"ZIA_PREDICTION_MODEL_ID"};
		// As in the forward version, each alias applies to the table in its own role: the ref
		// alias to the model table and the base alias to this table.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Zia_Prediction_Model") : new Table("Zia_Prediction_Model", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Zia_Prediction_Field") : new Table("Zia_Prediction_Field", baseTableAlias);
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
}
