/*
 * Maps one row of the Zia_OCR_Field table (id, model id, name and type) onto a bean held in an
 * EntityDataSet. Values come in through the setters, the copy constructor, the two update
 * overloads or readExternal, and go out through get, toString, writeExternal and the primary-key
 * helpers. Identity rests on ZIA_OCR_FIELD_ID alone: equals, hashCode, getPrimaryKey and
 * getPKPredicate read no other column. Links to the parent Zia_OCR_Model bean are made in a
 * separate step, updateRelations, once column values are loaded and a parent data set is set. The
 * static factories tag each BeanPredicate with the same numeric operator codes that evaluate
 * switches on.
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

public class Zia_OCR_Field implements Entity, Externalizable {

	static final long serialVersionUID = 5206616L;
	/**
	 * Cached hash code; -1 means it has not been computed yet, and every constructor resets it to
	 * -1.
	 */
	private int hashCode = -1;

	/**
	 * Data set this bean belongs to. updateRelations looks up the related Zia_OCR_Model in it, so
	 * it must be set before that call when a model id is present.
	 */
	private EntityDataSet parentDataSet;

	/**
	*Default Constructor for the Entity Bean
	*/
	public Zia_OCR_Field() {
		this.hashCode = -1;
	}


	/**
	*This Constructor is used to create a reference of the entity in the parent dataset.
	*/
	public Zia_OCR_Field(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}


	/**
	*This Constructor is used to create a copy of the entity in another DataSet
	*/
	public Zia_OCR_Field(EntityDataSet parentDataSet, Zia_OCR_Field source) {
		// Copies only the four column values. The hash cache starts fresh, and ziaOcrModelIdBean
		// stays null on the copy until updateRelations runs against the new data set.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.ziaOcrFieldId = source.getZiaOcrFieldId();
		this.ziaOcrModelId = source.getZiaOcrModelId();
		this.fieldName = source.getFieldName();
		this.fieldType = source.getFieldType();
	}


	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Zia_OCR_Field(parentDataSet, this);
	}


	@Override
	public String getTableNameInDataBase() {
		return "Zia_OCR_Field";
	}


	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}


	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	public static class ZiaOCRFieldEntityKey implements EntityKey {

		/**
		 * Computed once in the constructor, because the id is final and cannot change afterwards.
		 */
		private final int hashCode;

		private final long ziaOcrFieldId;

		public ZiaOCRFieldEntityKey(long ziaOcrFieldId) {
		this.ziaOcrFieldId = ziaOcrFieldId;
		// Long.hashCode folds the high and low 32 bits with XOR; for an id of 42 this gives 42.
		this.hashCode = Long.hashCode(this.ziaOcrFieldId);
		}

	@Override
	public boolean equals(Object object){
		if (this == object) {
			return true;
		}
		// getClass rather than instanceof, so a subclass key never equals a key of this exact
		// class.
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		ZiaOCRFieldEntityKey passedEntityKey = (ZiaOCRFieldEntityKey) object;
		if (ziaOcrFieldId != passedEntityKey.ziaOcrFieldId) {
		return false;
		}
	return true;
	}

	@Override
	public int hashCode() {
		return hashCode;
	}

	@Override
	public String toString() {
		// An id of 42 prints as "[42]".
		return "[" + ziaOcrFieldId + "]" ;
	}

 }


	@Override
	public EntityKey getPrimaryKey() {
		// The key constructor takes a primitive long, so this unboxing throws NullPointerException
		// when ziaOcrFieldId is still null; set the id first.
		return new ZiaOCRFieldEntityKey(this.ziaOcrFieldId);
	}


	@Override
	public Row getRowWithPK() {
		Row row = new Row("Zia_OCR_Field");
		row.set("ZIA_OCR_FIELD_ID", this.ziaOcrFieldId);
		return row;
	}


	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column ZIA_OCR_FIELD_IDColumn = new Column("Zia_OCR_Field", "ZIA_OCR_FIELD_ID");
		// 0 is the same code this class uses for equality in evaluate and ziaOcrFieldIdEqual.
		pkCriteria = new Criteria(ZIA_OCR_FIELD_IDColumn, this.ziaOcrFieldId, 0);
		return pkCriteria;
	}


	/**
	 * Single-column primary key, shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = { "ZIA_OCR_FIELD_ID" };


	/**
	 * Get the PK column details of this entity.
	 *
	 * @return	String[] with the PK column names of this entity.
	 */
	public static String[] getPKColumnDetails() {
		// Returns the shared array itself, so a caller that writes into it changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}


	/**
	 * It is used for checking whether the given column names and number of columns 
	 * belongs to pk or not.
	 * @param pkNames  The array of column names to verify whether they are part of pk or not.
	 * @return boolean true--- passed column names are pk or not, false--- not pk
	 */
	 public static boolean isPrimaryKey(String... pkNames) {
		// Checks only that each given name is a key column, not that all key columns are given. An
		// empty call returns true, duplicates such as ("ZIA_OCR_FIELD_ID", "ZIA_OCR_FIELD_ID")
		// pass, and ("FIELD_NAME") returns false.
		for(int i = 0; i < pkNames.length; i++) {
			if(!ArrayUtils.contains(pkColumns, pkNames[i])) {
				return false;
			}
		}
		return true;
	}

	
	@Override
	public Object get(String columnName) {
		if("ZIA_OCR_FIELD_ID".equals(columnName)){
			return getZiaOcrFieldId();
		}
		if("ZIA_OCR_MODEL_ID".equals(columnName)){
			return getZiaOcrModelId();
		}
		if("FIELD_NAME".equals(columnName)){
			return getFieldName();
		}
		if("FIELD_TYPE".equals(columnName)){
			return getFieldType();
		}
		// An unknown or null column name also yields null, so it cannot be told apart from a
		// column whose value is null.
		return null;
	}


	private Long ziaOcrFieldId;
	private Long ziaOcrModelId;
	private String fieldName;
	private Integer fieldType;
	/**
	 * Resolved Zia_OCR_Model bean. It is not part of the column values, so the copy constructor,
	 * writeExternal and readExternal all skip it.
	 */
	private Zia_OCR_Model ziaOcrModelIdBean;

	/**
	*Will set the id value to this entity
	*@param ziaOcrFieldId Long
	*/
	public void setZiaOcrFieldId(Long ziaOcrFieldId)
	{
		this.ziaOcrFieldId = ziaOcrFieldId; 
	}


	/**
	*This method is used to return the ziaOcrFieldId.
	*return Long
	*/
	public Long getZiaOcrFieldId() 
	{
		return this.ziaOcrFieldId;
	}


	/**
	*Will set the id value to this entity
	*@param ziaOcrModelId Long
	*/
	public void setZiaOcrModelId(Long ziaOcrModelId)
	{
		this.ziaOcrModelId = ziaOcrModelId; 
	}


	/**
	*This method is used to return the ziaOcrModelId.
	*return Long
	*/
	public Long getZiaOcrModelId() 
	{
		return this.ziaOcrModelId;
	}


	/**
	*Will set the fieldName value to this entity
	*@param fieldName String
	*/
	public void setFieldName(String fieldName)
	{
		this.fieldName = fieldName; 
	}


	/**
	*This method is used to return the fieldName.
	*return String
	*/
	public String getFieldName() 
	{
		return this.fieldName;
	}


	/**
	*Will set the fieldType value to this entity
	*@param fieldType Integer
	*/
	public void setFieldType(Integer fieldType)
	{
		this.fieldType = fieldType; 
	}


	/**
	*This method is used to return the fieldType.
	*return Integer
	*/
	public Integer getFieldType() 
	{
		return this.fieldType;
	}


	/**
	*This method sets the dataSet's
	* Zia_OCR_Model entity reference bean to this Zia_OCR_Field dataSet's ziaOcrModelIdBean field.
	*@param ziaOcrModelIdBean Zia_OCR_Model
	*/
	public void setZiaOcrModelIdBean(Zia_OCR_Model ziaOcrModelIdBean)
	{
		this.ziaOcrModelIdBean = ziaOcrModelIdBean; 
		}


	/**
	*This method is used to return the Zia_OCR_Model entity reference bean which specified by ziaOcrModelIdBean.
	*return Zia_OCR_Model
	*/
	public Zia_OCR_Model getZiaOcrModelIdBean() 
	{
		return this.ziaOcrModelIdBean;
	}


	/**
	 * Get the Predicate to identify the entities by primary key
	 * 
	 * @param ziaOcrFieldId Long
	 * 
	 * @return  Predicate
	 */
	public static Predicate getPKPredicate(Long ziaOcrFieldId) {
		// Wraps the single id predicate in an all-of predicate, so it matches exactly when the id
		// predicate matches.
		return PredicateUtils.allPredicate(new Predicate[] { ziaOcrFieldIdEqual(ziaOcrFieldId) });
	}


	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves the bean unchanged.
		if(row == null) {
			return;
		}
		// Compares against the row's original table name, so a row from any other table is
		// rejected before any field is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Every column is overwritten, including with null when the row holds null. A value of
		// another Java type fails at the cast with ClassCastException, possibly after earlier
		// columns were already set.
		setZiaOcrFieldId((Long)row.get("ZIA_OCR_FIELD_ID"));
		setZiaOcrModelId((Long)row.get("ZIA_OCR_MODEL_ID"));
		setFieldName((String)row.get("FIELD_NAME"));
		setFieldType((Integer)row.get("FIELD_TYPE"));

	}


	@Override
	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 to 3 are id, model id, name and type, in that order, matching the order
			// used by the constructor and the serializer.
			if(row.allColumnValuesPresent()) {
				setZiaOcrFieldId((Long)row.get(0));
				setZiaOcrModelId((Long)row.get(1));
				setFieldName((String)row.get(2));
				setFieldType((Integer)row.get(3));
			}
			else {
				// Partial row: only the columns that are present are copied, and the rest keep
				// their current values.
				if(row.isColumnValuePresent(0)) {
					setZiaOcrFieldId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setZiaOcrModelId((Long)row.get(1));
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

	
	@Override
	public void updateRelations() {
		Zia_OCR_Model ziaOcrFieldFk1Entity = null;
		// With no model id there is nothing to link, and an already set bean is left as it is.
		if(this.ziaOcrModelId != null) {
			// Uses a direct key lookup when Zia_OCR_Model reports ZIA_OCR_MODEL_ID as its key
			// column, and otherwise searches the parent data set with an equality predicate.
			if(Zia_OCR_Model.isPrimaryKey("ZIA_OCR_MODEL_ID") ) {
				Zia_OCR_Model.ZiaOCRModelEntityKey key = new Zia_OCR_Model.ZiaOCRModelEntityKey(this.ziaOcrModelId);
				ziaOcrFieldFk1Entity = (Zia_OCR_Model)this.parentDataSet.getEntity("Zia_OCR_Model", key);
			}
			else {
				BeanPredicate ziaOcrFieldFk1Predicate = Zia_OCR_Model.ziaOcrModelIdEqual(this.ziaOcrModelId);
				ziaOcrFieldFk1Entity = (Zia_OCR_Model)this.parentDataSet.getEntity(ziaOcrFieldFk1Predicate);
			}
		}
		// When no matching model is found, the previous bean, if any, is kept and no relation
		// index entry is written.
		if(ziaOcrFieldFk1Entity != null) {
			// Sets the bean, then records the link in the parent data set under the
			// ZIA_OCR_MODEL_ID column.
			this.setZiaOcrModelIdBean(ziaOcrFieldFk1Entity);			this.parentDataSet.updateRelationIndex(ziaOcrFieldFk1Entity , this , "ZIA_OCR_MODEL_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		// Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
		// less, 8 in, 9 not in. A value of the wrong type fails at the cast, and for 8 and 9 the
		// value must be a Collection.
		if("ZIA_OCR_FIELD_ID".equals(columnName)){
		
			switch(operator){
				case 0 :
					return BeanPredicateUtil.equal(this.getZiaOcrFieldId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getZiaOcrFieldId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getZiaOcrFieldId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getZiaOcrFieldId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getZiaOcrFieldId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getZiaOcrFieldId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getZiaOcrFieldId(), (Collection<Long>) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getZiaOcrFieldId(), (Collection<Long>) value);
			}
		}
		if("ZIA_OCR_MODEL_ID".equals(columnName)){
		
			switch(operator){
				case 0 :
					return BeanPredicateUtil.equal(this.getZiaOcrModelId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getZiaOcrModelId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getZiaOcrModelId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getZiaOcrModelId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getZiaOcrModelId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getZiaOcrModelId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getZiaOcrModelId(), (Collection<Long>) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getZiaOcrModelId(), (Collection<Long>) value);
			}
		}
		if("FIELD_NAME".equals(columnName)){
		
			switch(operator){
				case 0 :
					return BeanPredicateUtil.equal(this.getFieldName(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getFieldName(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getFieldName(), (String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getFieldName(), (String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getFieldName(), (String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getFieldName(), (String)value);
				case 8 :
					return BeanPredicateUtil.in(this.getFieldName(), (Collection<String>) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getFieldName(), (Collection<String>) value);
				// Codes 10 to 13 (starts with, ends with, contains, not contains) exist only for
				// FIELD_NAME. On the other columns they fall through to false.
				case 10 :
					return BeanPredicateUtil.startsWith(this.getFieldName(), (String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getFieldName(), (String)value);
				case 12 :
					return BeanPredicateUtil.contains(this.getFieldName(), (String)value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getFieldName(), (String)value);
			}
		}
		if("FIELD_TYPE".equals(columnName)){
		
			switch(operator){
				case 0 :
					return BeanPredicateUtil.equal(this.getFieldType(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getFieldType(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getFieldType(), (Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getFieldType(), (Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getFieldType(), (Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getFieldType(), (Integer)value);
				case 8 :
					return BeanPredicateUtil.in(this.getFieldType(), (Collection<Integer>) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getFieldType(), (Collection<Integer>) value);
			}
		}
	// Reached for an unknown column name or an operator code the column does not handle, such as 2
	// or 3.
	return false;
	}

	@Override
	public boolean equals(Object object) {
		// Only ZIA_OCR_FIELD_ID is compared. Two beans with equal ids are equal whatever their
		// names or types, and two beans whose ids are both null are also equal.
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Zia_OCR_Field)) {
			return false;
		}
		Zia_OCR_Field passedZia_OCR_Field = (Zia_OCR_Field) object;
		boolean isPassedZiaOcrFieldIdNull = passedZia_OCR_Field.getZiaOcrFieldId() == null;
		boolean isThisZiaOcrFieldIdNull = this.ziaOcrFieldId == null;
		if(!isPassedZiaOcrFieldIdNull && !isThisZiaOcrFieldIdNull){
			if(!passedZia_OCR_Field.getZiaOcrFieldId().equals(this.ziaOcrFieldId)) {
				return false;
			}
		}
		else if(isPassedZiaOcrFieldIdNull != isThisZiaOcrFieldIdNull){
			return false;
		}
		return true;
	}


	@Override
	public int hashCode() {
		// The id's hash is added to the -1 sentinel, so an id of 42 caches 41. The cached sum is
		// kept, so later id changes do not alter the result. An id whose hash is 0 leaves the
		// value at -1, and the same sum is recomputed on each call.
		if(this.hashCode == -1 && this.ziaOcrFieldId != null){
			this.hashCode += this.ziaOcrFieldId.hashCode();
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		// Produces, for example,
		// Zia_OCR_Field={ZIA_OCR_FIELD_ID=7,ZIA_OCR_MODEL_ID=3,FIELD_NAME=total,FIELD_TYPE=1},
		// with null fields printed as "null".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZIA_OCR_FIELD_ID");
		sb.append(equal);
		sb.append(this.getZiaOcrFieldId());
		sb.append(comma);
		sb.append("ZIA_OCR_MODEL_ID");
		sb.append(equal);
		sb.append(this.getZiaOcrModelId());
		sb.append(comma);
		sb.append("FIELD_NAME");
		sb.append(equal);
		sb.append(this.getFieldName());
		sb.append(comma);
		sb.append("FIELD_TYPE");
		sb.append(equal);
		sb.append(this.getFieldType());
		sb.append("}");
		return sb.toString();
	}


	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
// Each field is written as a marker byte, 'p' for null or 's' followed by the value, in a fixed
// order that readExternal must mirror. Adding a field means changing both methods together.
if(this.ziaOcrFieldId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.ziaOcrFieldId);
		}
		if(this.ziaOcrModelId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.ziaOcrModelId);
		}
		if(this.fieldName == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the name is
			// longer than 65535 bytes.
			out.writeUTF(this.fieldName);
		}
		if(this.fieldType == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(this.fieldType);
		}
	}


	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			// Any marker other than 'p' is taken to mean a value follows. A 'p' leaves the field
			// at null, as set by the public no-arg constructor that Externalizable requires. The
			// parent data set and the model bean are not restored here, so setParentDataSet and
			// updateRelations are needed afterwards.
			if(in.readByte() != 'p') {
			this.ziaOcrFieldId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.ziaOcrModelId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.fieldName = in.readUTF();
		}
		if(in.readByte() != 'p') {
			this.fieldType = in.readInt();
		}
	}



	/**
	 * Each factory builds a BeanPredicate for table, column, value and operator code, using the
	 * same codes evaluate understands. The In and NotIn variants take a List, which evaluate reads
	 * as a Collection.
	 */
	public static BeanPredicate ziaOcrFieldIdEqual(Long ziaOcrFieldId) {
		return new BeanPredicate("Zia_OCR_Field", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 0);
	}


	public static BeanPredicate ziaOcrFieldIdGreaterThanOrEqual(Long ziaOcrFieldId) {
		return new BeanPredicate("Zia_OCR_Field", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 4);
	}


	public static BeanPredicate ziaOcrFieldIdGreaterThan(Long ziaOcrFieldId) {
		return new BeanPredicate("Zia_OCR_Field", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 5);
	}


	public static BeanPredicate ziaOcrFieldIdIn(List<Long> ziaOcrFieldId) {
		return new BeanPredicate("Zia_OCR_Field", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 8);
	}


	public static BeanPredicate ziaOcrFieldIdLessThanOrEqual(Long ziaOcrFieldId) {
		return new BeanPredicate("Zia_OCR_Field", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 6);
	}


	public static BeanPredicate ziaOcrFieldIdLessThan(Long ziaOcrFieldId) {
		return new BeanPredicate("Zia_OCR_Field", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 7);
	}


	public static BeanPredicate ziaOcrFieldIdNotEqual(Long ziaOcrFieldId) {
		return new BeanPredicate("Zia_OCR_Field", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 1);
	}


	public static BeanPredicate ziaOcrFieldIdNotIn(List<Long> ziaOcrFieldId) {
		return new BeanPredicate("Zia_OCR_Field", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 9);
	}


	/**
	 * Model-id predicates use the same codes as the id predicates above, and evaluate casts their
	 * values to Long.
	 */
	public static BeanPredicate ziaOcrModelIdEqual(Long ziaOcrModelId) {
		return new BeanPredicate("Zia_OCR_Field", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 0);
	}


	public static BeanPredicate ziaOcrModelIdGreaterThanOrEqual(Long ziaOcrModelId) {
		return new BeanPredicate("Zia_OCR_Field", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 4);
	}


	public static BeanPredicate ziaOcrModelIdGreaterThan(Long ziaOcrModelId) {
		return new BeanPredicate("Zia_OCR_Field", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 5);
	}


	public static BeanPredicate ziaOcrModelIdIn(List<Long> ziaOcrModelId) {
		return new BeanPredicate("Zia_OCR_Field", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 8);
	}


	public static BeanPredicate ziaOcrModelIdLessThanOrEqual(Long ziaOcrModelId) {
		return new BeanPredicate("Zia_OCR_Field", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 6);
	}


	public static BeanPredicate ziaOcrModelIdLessThan(Long ziaOcrModelId) {
		return new BeanPredicate("Zia_OCR_Field", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 7);
	}


	public static BeanPredicate ziaOcrModelIdNotEqual(Long ziaOcrModelId) {
		return new BeanPredicate("Zia_OCR_Field", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 1);
	}


	public static BeanPredicate ziaOcrModelIdNotIn(List<Long> ziaOcrModelId) {
		return new BeanPredicate("Zia_OCR_Field", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 9);
	}


	/**
	 * Text predicates carry codes 10 to 13, which evaluate handles only for FIELD_NAME.
	 */
	public static BeanPredicate fieldNameContains(String fieldName) {
		return new BeanPredicate("Zia_OCR_Field", "FIELD_NAME", fieldName, 12);
	}


	public static BeanPredicate fieldNameEndsWith(String fieldName) {
		return new BeanPredicate("Zia_OCR_Field", "FIELD_NAME", fieldName, 11);
	}


	public static BeanPredicate fieldNameNotContains(String fieldName) {
		return new BeanPredicate("Zia_OCR_Field", "FIELD_NAME", fieldName, 13);
	}


	public static BeanPredicate fieldNameStartsWith(String fieldName) {
		return new BeanPredicate("Zia_OCR_Field", "FIELD_NAME", fieldName, 10);
	}


	public static BeanPredicate fieldNameEqual(String fieldName) {
		return new BeanPredicate("Zia_OCR_Field", "FIELD_NAME", fieldName, 0);
	}


	public static BeanPredicate fieldNameIn(List<String> fieldName) {
		return new BeanPredicate("Zia_OCR_Field", "FIELD_NAME", fieldName, 8);
	}


	public static BeanPredicate fieldNameNotEqual(String fieldName) {
		return new BeanPredicate("Zia_OCR_Field", "FIELD_NAME", fieldName, 1);
	}


	public static BeanPredicate fieldNameNotIn(List<String> fieldName) {
		return new BeanPredicate("Zia_OCR_Field", "FIELD_NAME", fieldName, 9);
	}


	/**
	 * Type predicates carry Integer values, which evaluate casts to Integer for the ordering
	 * operators.
	 */
	public static BeanPredicate fieldTypeEqual(Integer fieldType) {
		return new BeanPredicate("Zia_OCR_Field", "FIELD_TYPE", fieldType, 0);
	}


	public static BeanPredicate fieldTypeGreaterThanOrEqual(Integer fieldType) {
		return new BeanPredicate("Zia_OCR_Field", "FIELD_TYPE", fieldType, 4);
	}


	public static BeanPredicate fieldTypeGreaterThan(Integer fieldType) {
		return new BeanPredicate("Zia_OCR_Field", "FIELD_TYPE", fieldType, 5);
	}


	public static BeanPredicate fieldTypeIn(List<Integer> fieldType) {
		return new BeanPredicate("Zia_OCR_Field", "FIELD_TYPE", fieldType, 8);
	}


	public static BeanPredicate fieldTypeLessThanOrEqual(Integer fieldType) {
		return new BeanPredicate("Zia_OCR_Field", "FIELD_TYPE", fieldType, 6);
	}


	public static BeanPredicate fieldTypeLessThan(Integer fieldType) {
		return new BeanPredicate("Zia_OCR_Field", "FIELD_TYPE", fieldType, 7);
	}


	public static BeanPredicate fieldTypeNotEqual(Integer fieldType) {
		return new BeanPredicate("Zia_OCR_Field", "FIELD_TYPE", fieldType, 1);
	}


	public static BeanPredicate fieldTypeNotIn(List<Integer> fieldType) {
		return new BeanPredicate("Zia_OCR_Field", "FIELD_TYPE", fieldType, 9);
	}


	/**
	 * Joins Zia_OCR_Model as base to Zia_OCR_Field as reference on ZIA_OCR_MODEL_ID in both
	 * tables. The reversed variant swaps which table is the base.
	 */
	public static Join getZiaOcrModelIdJoin(int joinType) {
		String[] baseColumns = {"ZIA_OCR_MODEL_ID"};
		String[] refColumns = {"ZIA_OCR_MODEL_ID"};
		return new Join("Zia_OCR_Model","Zia_OCR_Field", baseColumns, refColumns, joinType);
	}

	public static Join getReversedZiaOcrModelIdJoin(int joinType) {
		String[] refColumns = {"ZIA_OCR_MODEL_ID"};
		String[] baseColumns = {"ZIA_OCR_MODEL_ID"};
		return new Join("Zia_OCR_Field","Zia_OCR_Model", baseColumns, refColumns, joinType);
	}

	public static Join getZiaOcrModelIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"ZIA_OCR_MODEL_ID"};
		String[] refColumns = {"ZIA_OCR_MODEL_ID"};
		// A null or empty alias falls back to the plain table name, so either form may be passed
		// for "no alias".
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Zia_OCR_Model", baseTableAlias) : new Table("Zia_OCR_Model");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Zia_OCR_Field", refTableAlias) : new Table("Zia_OCR_Field");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedZiaOcrModelIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"ZIA_OCR_MODEL_ID"};
		String[] baseColumns = {"ZIA_OCR_MODEL_ID"};
		// Here the base alias applies to Zia_OCR_Field and the reference alias to Zia_OCR_Model,
		// the opposite of the non-reversed overload.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Zia_OCR_Model", refTableAlias) : new Table("Zia_OCR_Model");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Zia_OCR_Field", baseTableAlias) : new Table("Zia_OCR_Field");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
