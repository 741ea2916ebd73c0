/*
 * Represents one row of the Form_Select_Fields table as an in-memory entity: five nullable column
 * values, a composite key of OPTION_ID and DISPLAY_ORDER, and links to the referenced
 * Form_Select_Option and Form_Component entities. Column values arrive through the setters or the
 * two update methods. updateRelations then resolves the two foreign-key links through the owning
 * EntityDataSet, so the parent data set must be set before that call. Identity, hashing, the key
 * object, the key Row and the key Criteria all use only the two key columns. Static factories
 * build BeanPredicate filters whose numeric operator codes match the cases handled by evaluate,
 * and writeExternal/readExternal stream the column values but not the linked beans or the parent
 * data set.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Being Externalizable, an instance is rebuilt on deserialization through the public no-arg
 * constructor and then readExternal, not through field-by-field serialization.
 */
public class Form_Select_Fields implements Entity, Externalizable{
	static final long serialVersionUID = -513721931L;
	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it so each instance,
	 * including a copy, computes its own from its key values.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up referenced entities here, and
	 * neither writeExternal nor the copy constructor carries it over from another instance.
	 */
	private EntityDataSet parentDataSet;

	public Form_Select_Fields()
	{
		super();
		this.hashCode = -1;
	}
	public Form_Select_Fields(EntityDataSet parentDataSet)
	{
		super();
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copies the five column values from e but not its linked beans, so the copy has no relations
	 * until updateRelations runs against the new parent data set.
	 */
	public Form_Select_Fields(EntityDataSet parentDataSet, Form_Select_Fields e)
	{
		super();
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.optionId=e.getOptionId();
		this.formComponentId=e.getFormComponentId();
		this.separator=e.getSeparator();
		this.displayOrder=e.getDisplayOrder();
		this.trailingSpace=e.getTrailingSpace();
	}
	/**
	 * Value key over OPTION_ID and DISPLAY_ORDER with final fields; its hash is computed once in
	 * the constructor with the same formula the entity's hashCode uses, so an entity and its key
	 * hash alike when both fields are set.
	 */
	public static class FormSelectFieldsEntityKey implements Entity.EntityKey
	{
		private final int hashcode;
		private final long optionId;
		private final int displayOrder;
		/**
		 * Takes the key values positionally: exactly two, a Long then an Integer, in pkColumns
		 * order. A wrong count throws RuntimeException, and a wrong type or a null value fails in
		 * the cast or the unboxing.
		 */
		protected FormSelectFieldsEntityKey(Object...pkColArray)
		{
			// The count must match the two entries of pkColumns, since each position is read with
			// a fixed cast below.
			if (pkColArray.length != 2) {
				throw new RuntimeException(
					"No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.optionId=(Long)pkColArray[0];
			this.displayOrder=(Integer)pkColArray[1];
			// The hash starts at -1 and adds each part; e.g. optionId 5 and displayOrder 2 give -1
			// + 5 + 2 = 6.
			int hashValue=-1;
			hashValue += Long.hashCode(this.optionId);
			hashValue += Integer.hashCode(this.displayOrder);
			this.hashcode = hashValue;
		}
		public FormSelectFieldsEntityKey(long optionId, int displayOrder)
		{
			this.optionId=optionId;
			this.displayOrder=displayOrder;

			int hashValue=-1;
			hashValue += Long.hashCode(optionId);
			hashValue += Integer.hashCode(displayOrder);
			this.hashcode = hashValue;
		}
		
		/**
		 * Equal only to another key holding the same optionId and displayOrder, compared as
		 * primitives so no null case arises.
		 */
		public boolean equals(Object object)
		{
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(!(object instanceof FormSelectFieldsEntityKey)){
				return false;
			}
			FormSelectFieldsEntityKey passedEntityKey = (FormSelectFieldsEntityKey) object;
			if(this.optionId != passedEntityKey.optionId){
				return false;
			}
			if(this.displayOrder != passedEntityKey.displayOrder){
				return false;
			}
			return true;
		}
		public int hashCode()
		{
			return this.hashcode;
		}
		/**
		 * Renders as [optionId,displayOrder], e.g. [5,2].
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace="[", rightBrace="]" , comma = ",";
			sb.append(leftBrace);
			sb.append(this.optionId);
			 sb.append(comma);
			sb.append(this.displayOrder);
			 sb.append(rightBrace);
			return sb.toString();
		}
	}
	/**
	 * Rebinds to the given data set through the copy constructor; relation beans are not carried
	 * over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Select_Fields(parentDataSet, this);
	}
	public String getTableNameInDataBase()
	{
		return "Form_Select_Fields";
	}
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	/**
	 * Both key fields must be non-null here, because the key constructor unboxes them and would
	 * throw on null.
	 */
	public EntityKey getPrimaryKey(){
		Object [] pkValues = { optionId, displayOrder };
		return new FormSelectFieldsEntityKey(pkValues);
	}
	/**
	 * Builds a Row holding only the two key columns, which is enough to identify this record.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Form_Select_Fields");
		row.set("OPTION_ID",optionId);
		row.set("DISPLAY_ORDER",displayOrder);
		return row;
	}
	/**
	 * Ands one Criteria per key column, OPTION_ID first and then DISPLAY_ORDER, using the current
	 * field values.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		 Column OPTION_IDColumn = new Column("Form_Select_Fields", "OPTION_ID");
		pkCriteria = new Criteria(OPTION_IDColumn, optionId, 0);
		 Column DISPLAY_ORDERColumn = new Column("Form_Select_Fields", "DISPLAY_ORDER");
		pkCriteria = pkCriteria.and(new Criteria(DISPLAY_ORDERColumn, displayOrder, 0));
		return pkCriteria;
	}

	/**
	 * Key column names, in the same order the key constructor expects its values.
	 */
	private static String[] pkColumns = {
		"OPTION_ID",
		"DISPLAY_ORDER",
	};
	/**
	 * Column values, each nullable; the two key columns must be set before getPrimaryKey is
	 * called.
	 */
	private Long optionId;
	private Long formComponentId;
	private String separator;
	private Integer displayOrder;
	private Integer trailingSpace;
	/**
	 * Entities resolved for the two foreign keys, filled in only by updateRelations or the bean
	 * setters, and neither copied nor serialized.
	 */
	private Form_Select_Option optionIdBean;
	private Form_Component formComponentIdBean;

	/**
	 * Returns the shared static array itself, so callers must not modify it.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column, so a partial set such as just OPTION_ID also
	 * passes; with no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String...keys) {
		for(int i=0 ; i<keys.length ; i++) {
			if(! ArrayUtils.contains(pkColumns,keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a database column name to its getter; an unknown name returns null, which is
	 * indistinguishable from a known column whose value is null.
	 */
	public Object get(String columnName) {
		if ("OPTION_ID".equals(columnName)) {
			return getOptionId();
		}
		else if ("FORM_COMPONENT_ID".equals(columnName)) {
			return getFormComponentId();
		}
		else if ("SEPARATOR".equals(columnName)) {
			return getSeparator();
		}
		else if ("DISPLAY_ORDER".equals(columnName)) {
			return getDisplayOrder();
		}
		else if ("TRAILING_SPACE".equals(columnName)) {
			return getTrailingSpace();
		}
		return null;
	}

	public void setOptionId(Long optionId){
		this.optionId=optionId;
	}
	public Long getOptionId()
	{
		return this.optionId;
	}
	public void setFormComponentId(Long formComponentId){
		this.formComponentId=formComponentId;
	}
	public Long getFormComponentId()
	{
		return this.formComponentId;
	}
	public void setSeparator(String separator){
		this.separator=separator;
	}
	public String getSeparator()
	{
		return this.separator;
	}
	public void setDisplayOrder(Integer displayOrder){
		this.displayOrder=displayOrder;
	}
	public Integer getDisplayOrder()
	{
		return this.displayOrder;
	}
	public void setTrailingSpace(Integer trailingSpace){
		this.trailingSpace=trailingSpace;
	}
	public Integer getTrailingSpace()
	{
		return this.trailingSpace;
	}
	public void setOptionIdBean(Form_Select_Option optionIdBean)
	{
		this.optionIdBean=optionIdBean;
	}
	public Form_Select_Option getOptionIdBean()
	{
		return this.optionIdBean;
	}
	public void setFormComponentIdBean(Form_Component formComponentIdBean)
	{
		this.formComponentIdBean=formComponentIdBean;
	}
	public Form_Component getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}
	/**
	 * Matches an entity only when both the OPTION_ID and the DISPLAY_ORDER predicate hold,
	 * combined with commons-collections allPredicate.
	 */
	public static Predicate getPKPredicate(final Long optionId,final Integer displayOrder)
	{
		return PredicateUtils.allPredicate(new Predicate[]{
			
			optionIdEqual(optionId),
			displayOrderEqual(displayOrder),
			
		});
	}
	/**
	 * A null row is ignored. Otherwise every one of the five fields is overwritten from the row,
	 * and each value must already be of the field's type or the cast throws ClassCastException.
	 */
	public void update (Row row) throws DataAccessException,IllegalArgumentException
	{
		if (row == null) {
			return;
		}
		// The row's original table name must be Form_Select_Fields; otherwise
		// IllegalArgumentException is thrown before any field changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setOptionId((Long)row.get("OPTION_ID"));
		this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		this.setSeparator((String)row.get("SEPARATOR"));
		this.setDisplayOrder((Integer)row.get("DISPLAY_ORDER"));
		this.setTrailingSpace((Integer)row.get("TRAILING_SPACE"));
	}
	/**
	 * Reads columns by position: 0 OPTION_ID, 1 FORM_COMPONENT_ID, 2 SEPARATOR, 3 DISPLAY_ORDER, 4
	 * TRAILING_SPACE. A null row is ignored, and a table-name mismatch throws before any field
	 * changes.
	 */
	public void update (EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// With a full row every field is overwritten; with a partial row only the present
			// columns are applied and the rest keep their values, e.g. a row holding just index 2
			// changes only separator.
			if (row.allColumnValuesPresent()) {
				this.setOptionId((Long)row.get(0));
				this.setFormComponentId((Long)row.get(1));
				this.setSeparator((String)row.get(2));
				this.setDisplayOrder((Integer)row.get(3));
				this.setTrailingSpace((Integer)row.get(4));
			}
			else {
				if (row.isColumnValuePresent(0)) {
					this.setOptionId((Long)row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					this.setFormComponentId((Long)row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					this.setSeparator((String)row.get(2));
				}
				if (row.isColumnValuePresent(3)) {
					this.setDisplayOrder((Integer)row.get(3));
				}
				if (row.isColumnValuePresent(4)) {
					this.setTrailingSpace((Integer)row.get(4));
				}
			}
		}
	}
	/**
	 * Resolves the two foreign keys to entities in parentDataSet, which must be set whenever
	 * either id is non-null. A null id, or a referenced entity that is not found, leaves the
	 * existing bean as it was rather than clearing it.
	 */
	public void updateRelations()
	{
		Form_Select_Option formSelectFieldsFkEntity = null;
		if (optionId != null) {
			// Uses a direct key lookup when OPTION_ID alone is Form_Select_Option's key column,
			// and otherwise falls back to a predicate search on that column.
			if (Form_Select_Option.isPrimaryKey("OPTION_ID"))
			{
				Form_Select_Option.FormSelectOptionEntityKey key = new Form_Select_Option.FormSelectOptionEntityKey(optionId);
				formSelectFieldsFkEntity = (Form_Select_Option)parentDataSet.getEntity("Form_Select_Option", key);
			} else {
				BeanPredicate formSelectFieldsFkPredicate = Form_Select_Option.optionIdEqual(optionId);
				formSelectFieldsFkEntity = (Form_Select_Option)parentDataSet.getEntity(formSelectFieldsFkPredicate);
			}
		}
		// Links this entity to the found option and records the pair in the data set's relation
		// index under OPTION_ID.
		if(formSelectFieldsFkEntity != null){
			this.setOptionIdBean(formSelectFieldsFkEntity);
			parentDataSet.updateRelationIndex(formSelectFieldsFkEntity, this, "OPTION_ID");
		}

		Form_Component formSelectFieldsFk1Entity = null;
		if (formComponentId != null) {
			// Same choice as for OPTION_ID: a key lookup when FORM_COMPONENT_ID is
			// Form_Component's key column, else a predicate search.
			if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
				formSelectFieldsFk1Entity = (Form_Component)parentDataSet.getEntity("Form_Component", key);
			} else {
				BeanPredicate formSelectFieldsFk1Predicate = Form_Component.formComponentIdEqual(formComponentId);
				formSelectFieldsFk1Entity = (Form_Component)parentDataSet.getEntity(formSelectFieldsFk1Predicate);
			}
		}
		// Links the found component and records the pair in the relation index under
		// FORM_COMPONENT_ID.
		if(formSelectFieldsFk1Entity != null){
			this.setFormComponentIdBean(formSelectFieldsFk1Entity);
			parentDataSet.updateRelationIndex(formSelectFieldsFk1Entity, this, "FORM_COMPONENT_ID");
		}


	}
	/**
	 * Tests one column against value with the operator codes used by the predicate factories
	 * below: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9
	 * not in. Any other column or operator, including 2 and 3, returns false.
	 */
	public boolean evaluate (String columnName, Object value, int operator)
	{
		if ("OPTION_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getOptionId(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getOptionId(), value);
				case 4:
					// Ordering operators cast value to the column's type, so a mismatched type
					// throws ClassCastException; the equality cases pass it through uncast.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getOptionId(), (Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getOptionId(), (Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getOptionId(), (Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getOptionId(), (Long)value);
				case 8:
					// In and not-in expect value to be a Collection, matching the lists taken by
					// the In and NotIn factories.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getOptionId(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getOptionId(), (java.util.Collection)value);
			}
		}
		else if ("FORM_COMPONENT_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getFormComponentId(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getFormComponentId(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getFormComponentId(), (Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getFormComponentId(), (Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getFormComponentId(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getFormComponentId(), (java.util.Collection)value);
			}
		}
		else if ("SEPARATOR".equals(columnName)) {
			// SEPARATOR is the only string column, so only it handles the text codes 10
			// starts-with, 11 ends-with, 12 contains and 13 not-contains.
			switch (operator) {
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getSeparator(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getSeparator(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getSeparator(), (String)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getSeparator(), (String)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getSeparator(), (String)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getSeparator(), (String)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getSeparator(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getSeparator(), (java.util.Collection)value);
				case 10:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(getSeparator(), (String)value);
				case 11:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(getSeparator(), (String)value);
				case 12:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(getSeparator(), (String)value);
				case 13:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(getSeparator(), (String)value);
			}
		}
		else if ("DISPLAY_ORDER".equals(columnName)) {
			switch (operator) {
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getDisplayOrder(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getDisplayOrder(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getDisplayOrder(), (Integer)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getDisplayOrder(), (Integer)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getDisplayOrder(), (Integer)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getDisplayOrder(), (Integer)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getDisplayOrder(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getDisplayOrder(), (java.util.Collection)value);
			}
		}
		else if ("TRAILING_SPACE".equals(columnName)) {
			switch (operator) {
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getTrailingSpace(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getTrailingSpace(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getTrailingSpace(), (Integer)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getTrailingSpace(), (Integer)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getTrailingSpace(), (Integer)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getTrailingSpace(), (Integer)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getTrailingSpace(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getTrailingSpace(), (java.util.Collection)value);
			}
		}
		return false;
	}
	/**
	 * Compares only the key columns, treating two nulls as equal; formComponentId, separator,
	 * trailingSpace and the beans are ignored, so rows differing only there are equal.
	 */
	public boolean equals(Object object)
	{
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Form_Select_Fields)) {
			return false;
		}
		boolean isPassedOptionIdNull;
		boolean isThisOptionIdNull;
		boolean isPassedDisplayOrderNull;
		boolean isThisDisplayOrderNull;
		Form_Select_Fields passedForm_Select_Fields = (Form_Select_Fields)object;
		isPassedOptionIdNull = (passedForm_Select_Fields.getOptionId() == null);
		isThisOptionIdNull = (this.optionId == null);
		// If either side is null, the two count as equal only when both are null.
		if(isPassedOptionIdNull || isThisOptionIdNull){
			if(isPassedOptionIdNull != isThisOptionIdNull){
				return false;
			}
		} 
		else if(!(passedForm_Select_Fields.getOptionId().equals(this.optionId))){
			return false;
		}
		isPassedDisplayOrderNull = (passedForm_Select_Fields.getDisplayOrder() == null);
		isThisDisplayOrderNull = (this.displayOrder == null);
		if(isPassedDisplayOrderNull || isThisDisplayOrderNull){
			if(isPassedDisplayOrderNull != isThisDisplayOrderNull){
				return false;
			}
		} 
		else if(!(passedForm_Select_Fields.getDisplayOrder().equals(this.displayOrder))){
			return false;
		}
		return true;
	}
	/**
	 * Computed only while the cached value is still -1, using the key's formula of -1 plus each
	 * part and skipping null parts; e.g. optionId 5 and displayOrder 2 give 6. If the sum lands on
	 * -1, the same computation simply runs again on the next call.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(optionId != null) {
				this.hashCode += optionId.hashCode();
			}
			if(displayOrder != null) {
				this.hashCode += displayOrder.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * Lists every column as NAME=value, with nulls printed as null, e.g.
	 * Form_Select_Fields={OPTION_ID=5,FORM_COMPONENT_ID=null,SEPARATOR=-,DISPLAY_ORDER=2,TRAILING_SPACE=0}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb= new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal).append("{");
		sb.append("OPTION_ID");
		sb.append(equal).append(getOptionId());
		sb.append(comma);
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal).append(getFormComponentId());
		sb.append(comma);
		sb.append("SEPARATOR");
		sb.append(equal).append(getSeparator());
		sb.append(comma);
		sb.append("DISPLAY_ORDER");
		sb.append(equal).append(getDisplayOrder());
		sb.append(comma);
		sb.append("TRAILING_SPACE");
		sb.append(equal).append(getTrailingSpace());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes the five columns in a fixed order, each as a marker byte: 'p' for null with nothing
	 * after it, or 's' followed by the value. The beans, parentDataSet and the cached hash are not
	 * written, and readExternal must read in exactly this order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.optionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.optionId);
		}
		if(this.formComponentId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.formComponentId);
		}
		if(this.separator == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// writeUTF uses modified UTF-8 and throws for strings whose encoded form exceeds 65535
			// bytes.
			out.writeUTF(this.separator);
		}
		if(this.displayOrder == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.displayOrder);
		}
		if(this.trailingSpace == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.trailingSpace);
		}
	}
	/**
	 * Mirrors writeExternal's order, and any marker other than 'p' is taken to mean a value
	 * follows. Fields marked null are left as they were, which is null on a freshly constructed
	 * instance. parentDataSet stays unset, so it must be set before updateRelations.
	 */
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException {
		if(in.readByte() != 'p') {
			this.optionId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.formComponentId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.separator = in.readUTF();
		}
		if(in.readByte() != 'p') {
			this.displayOrder = in.readInt();
		}
		if(in.readByte() != 'p') {
			this.trailingSpace = in.readInt();
		}
	}

	/**
	 * Each factory below pairs a column name with a value and the operator code that evaluate
	 * understands; the In and NotIn variants take a list, matching evaluate's Collection cast.
	 */
	public static BeanPredicate optionIdEqual(final Long optionId)
	{
		return new BeanPredicate("Form_Select_Fields", "OPTION_ID", optionId, 0);
	}
	public static BeanPredicate optionIdGreaterThanOrEqual(final Long optionId)
	{
		return new BeanPredicate("Form_Select_Fields", "OPTION_ID", optionId, 4);
	}
	public static BeanPredicate optionIdGreaterThan(final Long optionId)
	{
		return new BeanPredicate("Form_Select_Fields", "OPTION_ID", optionId, 5);
	}
	public static BeanPredicate optionIdIn(List<Long> optionId)
	{
		return new BeanPredicate("Form_Select_Fields", "OPTION_ID", optionId, 8);
	}
	public static BeanPredicate optionIdLessThanOrEqual(final Long optionId)
	{
		return new BeanPredicate("Form_Select_Fields", "OPTION_ID", optionId, 6);
	}
	public static BeanPredicate optionIdLessThan(final Long optionId)
	{
		return new BeanPredicate("Form_Select_Fields", "OPTION_ID", optionId, 7);
	}
	public static BeanPredicate optionIdNotEqual(final Long optionId)
	{
		return new BeanPredicate("Form_Select_Fields", "OPTION_ID", optionId, 1);
	}
	public static BeanPredicate optionIdNotIn(List<Long> optionId)
	{
		return new BeanPredicate("Form_Select_Fields", "OPTION_ID", optionId, 9);
	}

	public static BeanPredicate formComponentIdEqual(final Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Fields", "FORM_COMPONENT_ID", formComponentId, 0);
	}
	public static BeanPredicate formComponentIdGreaterThanOrEqual(final Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Fields", "FORM_COMPONENT_ID", formComponentId, 4);
	}
	public static BeanPredicate formComponentIdGreaterThan(final Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Fields", "FORM_COMPONENT_ID", formComponentId, 5);
	}
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Select_Fields", "FORM_COMPONENT_ID", formComponentId, 8);
	}
	public static BeanPredicate formComponentIdLessThanOrEqual(final Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Fields", "FORM_COMPONENT_ID", formComponentId, 6);
	}
	public static BeanPredicate formComponentIdLessThan(final Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Fields", "FORM_COMPONENT_ID", formComponentId, 7);
	}
	public static BeanPredicate formComponentIdNotEqual(final Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Fields", "FORM_COMPONENT_ID", formComponentId, 1);
	}
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Select_Fields", "FORM_COMPONENT_ID", formComponentId, 9);
	}

	/**
	 * The SEPARATOR factories add the text codes 10 to 13 and offer no ordering comparisons,
	 * although evaluate accepts codes 4 to 7 for this column.
	 */
	public static BeanPredicate separatorContains(String separator)
	{
		return new BeanPredicate("Form_Select_Fields", "SEPARATOR", separator, 12);
	}
	public static BeanPredicate separatorEndsWith(String separator)
	{
		return new BeanPredicate("Form_Select_Fields", "SEPARATOR", separator, 11);
	}
	public static BeanPredicate separatorNotContains(String separator)
	{
		return new BeanPredicate("Form_Select_Fields", "SEPARATOR", separator, 13);
	}
	public static BeanPredicate separatorStartsWith(String separator)
	{
		return new BeanPredicate("Form_Select_Fields", "SEPARATOR", separator, 10);
	}
	public static BeanPredicate separatorEqual(String separator)
	{
		return new BeanPredicate("Form_Select_Fields", "SEPARATOR", separator, 0);
	}
	public static BeanPredicate separatorIn(List<String> separator)
	{
		return new BeanPredicate("Form_Select_Fields", "SEPARATOR", separator, 8);
	}
	public static BeanPredicate separatorNotEqual(String separator)
	{
		return new BeanPredicate("Form_Select_Fields", "SEPARATOR", separator, 1);
	}
	public static BeanPredicate separatorNotIn(List<String> separator)
	{
		return new BeanPredicate("Form_Select_Fields", "SEPARATOR", separator, 9);
	}

	public static BeanPredicate displayOrderEqual(final Integer displayOrder)
	{
		return new BeanPredicate("Form_Select_Fields", "DISPLAY_ORDER", displayOrder, 0);
	}
	public static BeanPredicate displayOrderGreaterThanOrEqual(final Integer displayOrder)
	{
		return new BeanPredicate("Form_Select_Fields", "DISPLAY_ORDER", displayOrder, 4);
	}
	public static BeanPredicate displayOrderGreaterThan(final Integer displayOrder)
	{
		return new BeanPredicate("Form_Select_Fields", "DISPLAY_ORDER", displayOrder, 5);
	}
	public static BeanPredicate displayOrderIn(List<Integer> displayOrder)
	{
		return new BeanPredicate("Form_Select_Fields", "DISPLAY_ORDER", displayOrder, 8);
	}
	public static BeanPredicate displayOrderLessThanOrEqual(final Integer displayOrder)
	{
		return new BeanPredicate("Form_Select_Fields", "DISPLAY_ORDER", displayOrder, 6);
	}
	public static BeanPredicate displayOrderLessThan(final Integer displayOrder)
	{
		return new BeanPredicate("Form_Select_Fields", "DISPLAY_ORDER", displayOrder, 7);
	}
	public static BeanPredicate displayOrderNotEqual(final Integer displayOrder)
	{
		return new BeanPredicate("Form_Select_Fields", "DISPLAY_ORDER", displayOrder, 1);
	}
	public static BeanPredicate displayOrderNotIn(List<Integer> displayOrder)
	{
		return new BeanPredicate("Form_Select_Fields", "DISPLAY_ORDER", displayOrder, 9);
	}

	public static BeanPredicate trailingSpaceEqual(final Integer trailingSpace)
	{
		return new BeanPredicate("Form_Select_Fields", "TRAILING_SPACE", trailingSpace, 0);
	}
	public static BeanPredicate trailingSpaceGreaterThanOrEqual(final Integer trailingSpace)
	{
		return new BeanPredicate("Form_Select_Fields", "TRAILING_SPACE", trailingSpace, 4);
	}
	public static BeanPredicate trailingSpaceGreaterThan(final Integer trailingSpace)
	{
		return new BeanPredicate("Form_Select_Fields", "TRAILING_SPACE", trailingSpace, 5);
	}
	public static BeanPredicate trailingSpaceIn(List<Integer> trailingSpace)
	{
		return new BeanPredicate("Form_Select_Fields", "TRAILING_SPACE", trailingSpace, 8);
	}
	public static BeanPredicate trailingSpaceLessThanOrEqual(final Integer trailingSpace)
	{
		return new BeanPredicate("Form_Select_Fields", "TRAILING_SPACE", trailingSpace, 6);
	}
	public static BeanPredicate trailingSpaceLessThan(final Integer trailingSpace)
	{
		return new BeanPredicate("Form_Select_Fields", "TRAILING_SPACE", trailingSpace, 7);
	}
	public static BeanPredicate trailingSpaceNotEqual(final Integer trailingSpace)
	{
		return new BeanPredicate("Form_Select_Fields", "TRAILING_SPACE", trailingSpace, 1);
	}
	public static BeanPredicate trailingSpaceNotIn(List<Integer> trailingSpace)
	{
		return new BeanPredicate("Form_Select_Fields", "TRAILING_SPACE", trailingSpace, 9);
	}


	/**
	 * Joins Form_Select_Option to Form_Select_Fields on OPTION_ID with Form_Select_Option as the
	 * first table; joinType is passed through unchanged.
	 */
	public static Join getOptionIdJoin(int joinType)
	{
		String[] baseColumns = {
			"OPTION_ID"
		};
		String[] refColumns = {
			"OPTION_ID"
		};
		return new Join("Form_Select_Option", "Form_Select_Fields", baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pair with the table order swapped, so Form_Select_Fields is the first table.
	 */
	public static Join getReversedOptionIdJoin(int joinType)
	{
		String[] refColumns = {
			"OPTION_ID"
		};
		String[] baseColumns = {
			"OPTION_ID"
		};
		return new Join("Form_Select_Fields", "Form_Select_Option", baseColumns, refColumns, joinType);
	}
	public static Join getOptionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {
			"OPTION_ID"
		};
		String[] refColumns = {
			"OPTION_ID"
		};
		// A null or empty alias falls back to the unaliased table.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Select_Option", baseTableAlias) : new Table("Form_Select_Option");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Select_Fields", refTableAlias) : new Table("Form_Select_Fields");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedOptionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {
			"OPTION_ID"
		};
		String[] baseColumns = {
			"OPTION_ID"
		};
		// Here refTableAlias names Form_Select_Option and baseTableAlias names Form_Select_Fields,
		// the reverse of the aliased getOptionIdJoin.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Select_Option", refTableAlias) : new Table("Form_Select_Option");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Select_Fields", baseTableAlias) : new Table("Form_Select_Fields");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Same pattern as the OPTION_ID joins, on FORM_COMPONENT_ID with Form_Component as the first
	 * table.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String[] baseColumns = {
			"FORM_COMPONENT_ID"
		};
		String[] refColumns = {
			"FORM_COMPONENT_ID"
		};
		return new Join("Form_Component", "Form_Select_Fields", baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pair with Form_Select_Fields as the first table.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] refColumns = {
			"FORM_COMPONENT_ID"
		};
		String[] baseColumns = {
			"FORM_COMPONENT_ID"
		};
		return new Join("Form_Select_Fields", "Form_Component", baseColumns, refColumns, joinType);
	}
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {
			"FORM_COMPONENT_ID"
		};
		String[] refColumns = {
			"FORM_COMPONENT_ID"
		};
		// A null or empty alias falls back to the unaliased table, as in the OPTION_ID variant.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Component", baseTableAlias) : new Table("Form_Component");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Select_Fields", refTableAlias) : new Table("Form_Select_Fields");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {
			"FORM_COMPONENT_ID"
		};
		String[] baseColumns = {
			"FORM_COMPONENT_ID"
		};
		// As in the reversed OPTION_ID join, refTableAlias names Form_Component and baseTableAlias
		// names Form_Select_Fields.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Component", refTableAlias) : new Table("Form_Component");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Select_Fields", baseTableAlias) : new Table("Form_Select_Fields");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
