/*
 * Holds one row of the Form_Phone_Number table as a mutable entity with three column values, of
 * which FORM_COMPONENT_ID alone is the primary key. Values come in through update from a
 * persistence Row or a positional EntityRow, and go back out through get, getRowWithPK, the
 * criteria and predicate builders, and Externalizable streaming. The owning EntityDataSet must be
 * set before updateRelations runs; that method finds the Form_Text_Field with the same component
 * id and registers the link in the data set. Identity (equals, hashCode, FormPhoneNumberEntityKey)
 * depends only on formComponentId.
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

public class Form_Phone_Number implements Entity,Externalizable {

	static final long serialVersionUID = 1378101761;

	/**
	 * Cached hash; -1 means not yet computed, and hashCode() fills it in lazily.
	 */
	private int hashCode = -1;

	/**
	 * Owning data set, used by updateRelations to look up the referenced Form_Text_Field and
	 * record the relation index.
	 */
	private EntityDataSet parentDataSet;

	public Form_Phone_Number()
	{
		hashCode = -1;
	}
	public Form_Phone_Number(EntityDataSet parentDataSet)
	{

		this.parentDataSet = parentDataSet;

		hashCode = -1;
	}


	/**
	 * Copies only the three column values; formComponentIdBean is not carried over, so the copy
	 * needs updateRelations against its new data set to get it back.
	 */
	public Form_Phone_Number(EntityDataSet parentDataSet,Form_Phone_Number frmUserDefinedFormPhoneNumber)
	{

		this.parentDataSet = parentDataSet;

		hashCode = -1;
		this.formComponentId = frmUserDefinedFormPhoneNumber.getFormComponentId();
		this.defaultValue = frmUserDefinedFormPhoneNumber.getDefaultValue();
		this.needExtension = frmUserDefinedFormPhoneNumber.getNeedExtension();
	}


	/**
	 * Immutable lookup key for the data set, built from a primitive long, so two keys with the
	 * same id are equal and share a hash, e.g. id 42 hashes to Long.hashCode(42) = 42.
	 */
	public static class FormPhoneNumberEntityKey implements Entity.EntityKey{	
		private final int hashCode;
		private final long formComponentId;

		public FormPhoneNumberEntityKey(long formComponentId)
		{

			this.formComponentId = formComponentId;

			hashCode = Long.hashCode(formComponentId);

		}

		@Override
		public boolean equals(Object object) {
			if(this == object) return true;
			if(object == null) return false;
			// Exact class match rather than instanceof, so a key of any other type never equals
			// this one even if it holds the same number.
			if(getClass() != object.getClass()) return false;
			FormPhoneNumberEntityKey passedEntityKey = (FormPhoneNumberEntityKey)object;

			if(this.formComponentId != passedEntityKey.formComponentId)
				return false;
			return true;
		}
		@Override
		public int hashCode() {
			return hashCode;
		}
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[").append(formComponentId).append("]");
			return sb.toString();
		}

	}	


	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy gets the caller's data set, not this entity's, and no resolved relation bean.
		return new Form_Phone_Number(parentDataSet,this);
	}


	public String getTableNameInDataBase()
	{
		return "Form_Phone_Number";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Unboxes formComponentId, so calling this while the id is still null throws
	 * NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new FormPhoneNumberEntityKey(formComponentId);
	}

	/**
	 * Only the key column is set, so the row identifies the record without carrying DEFAULT_VALUE
	 * or NEED_EXTENSION.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Form_Phone_Number");

		row.set("FORM_COMPONENT_ID",formComponentId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column FORM_COMPONENT_IDColumn = new Column("Form_Phone_Number","FORM_COMPONENT_ID");
		// 0 is the equality comparator
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, formComponentId, 0);
		return pkCriteria;
	}


	/**
	 * Shared by every instance; getPKColumnDetails hands out this same array object.
	 */
	private static String pkColumns[] = {"FORM_COMPONENT_ID"};
	private Long formComponentId;
	private String defaultValue;
	private Boolean needExtension;
	/**
	 * Referenced Form_Text_Field, filled only by updateRelations or the setter, never by update.
	 */
	private Form_Text_Field formComponentIdBean;


	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when each given name is in pkColumns, e.g. ("FORM_COMPONENT_ID") is true but
	 * ("FORM_COMPONENT_ID","DEFAULT_VALUE") is false; with no arguments the loop is skipped and
	 * the result is true.
	 */
	public static boolean isPrimaryKey(String ... columns)
	{
		for (int i = 0; i < columns.length; i++) {
			if(!ArrayUtils.contains(pkColumns, columns[i])){
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		if ("FORM_COMPONENT_ID".equals(columnName)){
			return getFormComponentId();
		}
		else if("DEFAULT_VALUE".equals(columnName)){
			return getDefaultValue();
		}
		else if("NEED_EXTENSION".equals(columnName)){
			return getNeedExtension();
		}
		else
			return null;
	}
	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId()
	{
		return formComponentId;
	}

	public void setDefaultValue(String defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}

	public void setNeedExtension(Boolean needExtension)
	{
		this.needExtension = needExtension;
	}

	public Boolean getNeedExtension()
	{
		return needExtension;
	}

	public void setFormComponentIdBean(Form_Text_Field formComponentIdBean)
	{

		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Text_Field getFormComponentIdBean()
	{
		return formComponentIdBean;
	}

	/**
	 * Wraps a single equality predicate in an all-of predicate, so it matches exactly the beans
	 * whose FORM_COMPONENT_ID equals the argument.
	 */
	public static Predicate getPKPredicate(Long formComponentId) 
	{
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
	}
	@Override 
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and leaves every field unchanged.
		if(row == null)
			return;
		// The original table name is compared, so a row read through an alias still passes when it
		// came from Form_Phone_Number.
		if(!row.getOriginalTableName()
				.equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Casts assume the row holds Long, String and Boolean for these columns; any other type
		// throws ClassCastException.
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		setDefaultValue((String)row.get("DEFAULT_VALUE"));
		setNeedExtension((Boolean)row.get("NEED_EXTENSION"));
	}

	/**
	 * Columns are read by position: index 0 is FORM_COMPONENT_ID, 1 is DEFAULT_VALUE and 2 is
	 * NEED_EXTENSION, the same order as get and toString.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase()))
				throw new IllegalArgumentException("Table names do not match");
			if (row.allColumnValuesPresent()) {
				setFormComponentId((Long)row.get(0));
				setDefaultValue((String)row.get(1));
				setNeedExtension((Boolean)row.get(2));
			} else {				
				if(row.isColumnValuePresent(0))
					setFormComponentId((Long)row.get(0));
				if(row.isColumnValuePresent(1))
					setDefaultValue((String)row.get(1));
				if(row.isColumnValuePresent(2))
					setNeedExtension((Boolean)row.get(2));
			}
		}
	}

	/**
	 * Needs parentDataSet to be set whenever formComponentId is non-null. If no matching
	 * Form_Text_Field is found, the bean that is already set stays as it was.
	 */
	public void updateRelations()
	{
		Form_Text_Field formPhoneNumberFkEntity = null;

		if(formComponentId != null)
		{
			// When FORM_COMPONENT_ID is Form_Text_Field's own key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Form_Text_Field.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Text_Field.FormTextFieldEntityKey key = new Form_Text_Field.FormTextFieldEntityKey(formComponentId);
				formPhoneNumberFkEntity = (Form_Text_Field)parentDataSet.getEntity("Form_Text_Field",key);
			}
			else
			{
				BeanPredicate formPhoneNumberFkPredicate = Form_Text_Field.formComponentIdEqual(formComponentId);
				formPhoneNumberFkEntity = (Form_Text_Field)parentDataSet.getEntity(formPhoneNumberFkPredicate);
			}
		}
		if(formPhoneNumberFkEntity != null)
		{

			setFormComponentIdBean(formPhoneNumberFkEntity);

			// Records this entity under the found parent for FORM_COMPONENT_ID so the data set can
			// later find its children from the parent.
			parentDataSet.updateRelationIndex(formPhoneNumberFkEntity, this, "FORM_COMPONENT_ID");
		}
	}

	// evaluationType: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object value, int evaluationType)
	{
		// Combinations not listed in a column's switch fall through to false, e.g. NEED_EXTENSION
		// with 5 or FORM_COMPONENT_ID with 10; the value is cast to the column's type or to
		// Collection, and a mismatched type throws ClassCastException.
		if ("FORM_COMPONENT_ID".equals(columnName)){
			switch (evaluationType)
			{
			case 0:
				return BeanPredicateUtil.equal(getFormComponentId(), value);
			case 5:
				return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long)value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getFormComponentId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long)value);
			case 1:
				return BeanPredicateUtil.notEqual(getFormComponentId(), value);
			case 8:
				return BeanPredicateUtil.in(getFormComponentId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getFormComponentId(), (Collection)value);
			}
		}else if("DEFAULT_VALUE".equals(columnName)){
			switch (evaluationType)
			{
			case 0:
				return BeanPredicateUtil.equal(getDefaultValue(), value);
			case 5:
				return BeanPredicateUtil.greaterThan(getDefaultValue(), (String)value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDefaultValue(), (String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getDefaultValue(), (String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDefaultValue(), (String)value);
			case 1:
				return BeanPredicateUtil.notEqual(getDefaultValue(), value);
			case 8:
				return BeanPredicateUtil.in(getDefaultValue(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getDefaultValue(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith(getDefaultValue(), (String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getDefaultValue(), (String)value);
			case 12:
				return BeanPredicateUtil.contains(getDefaultValue(), (String)value);
			case 13:
				return BeanPredicateUtil.notContains(getDefaultValue(), (String)value);
			}
		}else if("NEED_EXTENSION".equals(columnName)){
			switch (evaluationType)
			{
			case 0:
				return BeanPredicateUtil.equal(getNeedExtension(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getNeedExtension(), value);
			case 8:
				return BeanPredicateUtil.in(getNeedExtension(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getNeedExtension(), (Collection)value);
			}
		}
		return false;
	}

	/**
	 * Only formComponentId is compared: two entities whose ids are both null are equal, one null
	 * and one set are not, and differing default values or flags do not matter.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Form_Phone_Number))
		{
			return false;
		}

		Form_Phone_Number passedForm_Phone_Number = (Form_Phone_Number)object;
		boolean isPassedFormComponentIdNull = passedForm_Phone_Number.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = this.formComponentId == null;
		if(!(isPassedFormComponentIdNull||isThisFormComponentIdNull))
		{
			if(!passedForm_Phone_Number.getFormComponentId().equals(this.formComponentId))
			{
				return false;
			}
		}
		else if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
		{
			return false;
		}

		return true;
	}

	/**
	 * Computed on the first call from the id held at that moment and kept afterwards; id 5 gives
	 * -1 + Long.hashCode(5) = 4. With a null id the field stays -1, so -1 is returned and the
	 * check runs again on the next call.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(formComponentId != null)
			{
				hashCode += formComponentId.hashCode();
			}

		}
		return hashCode;
	}

	/**
	 * With id 5, no default and the flag true this gives
	 * Form_Phone_Number={FORM_COMPONENT_ID=5,DEFAULT_VALUE=null,NEED_EXTENSION=true}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);

		sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
		sb.append("DEFAULT_VALUE");
		sb.append(equal);
		sb.append(getDefaultValue());
		sb.append(comma);
		sb.append("NEED_EXTENSION");
		sb.append(equal);
		sb.append(getNeedExtension());		
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by 'p' when null or 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in the fixed order id, default value, flag; readExternal must read
		// them in the same order.
		if(formComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formComponentId);
		}

		if(defaultValue == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException if the encoded string exceeds 65535 bytes.
			out.writeUTF(defaultValue);
		}

		if(needExtension == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(needExtension);
		}

	}

	/**
	 * Any marker byte other than 'p' is taken to mean a value follows. A field whose marker is 'p'
	 * is left untouched, which is null on an instance built by the no-argument constructor;
	 * parentDataSet and formComponentIdBean are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			formComponentId = in.readLong();
		}

		if(in.readByte() != 'p')
		{
			defaultValue = in.readUTF();
		}

		if(in.readByte() != 'p')
		{
			needExtension = in.readBoolean();
		}
	}

	/**
	 * The trailing int is the same evaluation code that evaluate switches on; here 0 means equal.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Phone_Number","FORM_COMPONENT_ID",formComponentId,0);
	}
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Phone_Number","FORM_COMPONENT_ID",formComponentId,4);
	}
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Phone_Number","FORM_COMPONENT_ID",formComponentId,5);
	}
	/**
	 * The list is passed as the value, matching the Collection cast that evaluate makes for code
	 * 8.
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Phone_Number","FORM_COMPONENT_ID",formComponentId,8);
	}
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Phone_Number","FORM_COMPONENT_ID",formComponentId,6);
	}
	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Phone_Number","FORM_COMPONENT_ID",formComponentId,7);
	}
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Phone_Number","FORM_COMPONENT_ID",formComponentId,1);
	}
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Phone_Number","FORM_COMPONENT_ID",formComponentId,9);
	}
	public static BeanPredicate defaultValueContains(String defaultValue)
	{
		return new BeanPredicate("Form_Phone_Number","DEFAULT_VALUE",defaultValue,12);
	}
	public static BeanPredicate defaultValueEndsWith(String defaultValue)
	{
		return new BeanPredicate("Form_Phone_Number","DEFAULT_VALUE",defaultValue,11);
	}
	public static BeanPredicate defaultValueNotContains(String defaultValue)
	{
		return new BeanPredicate("Form_Phone_Number","DEFAULT_VALUE",defaultValue,13);
	}
	public static BeanPredicate defaultValueStartsWith(String defaultValue)
	{
		return new BeanPredicate("Form_Phone_Number","DEFAULT_VALUE",defaultValue,10);
	}
	public static BeanPredicate defaultValueEqual(String defaultValue)
	{
		return new BeanPredicate("Form_Phone_Number","DEFAULT_VALUE",defaultValue,0);
	}
	public static BeanPredicate defaultValueIn(List<String> defaultValue)
	{
		return new BeanPredicate("Form_Phone_Number","DEFAULT_VALUE",defaultValue,8);
	}
	public static BeanPredicate defaultValueNotEqual(String defaultValue)
	{
		return new BeanPredicate("Form_Phone_Number","DEFAULT_VALUE",defaultValue,1);
	}
	public static BeanPredicate defaultValueNotIn(List<String> defaultValue)
	{
		return new BeanPredicate("Form_Phone_Number","DEFAULT_VALUE",defaultValue,9);
	}
	public static BeanPredicate needExtensionEqual(Boolean needExtension)
	{
		return new BeanPredicate("Form_Phone_Number","NEED_EXTENSION",needExtension,0);
	}
	public static BeanPredicate needExtensionIn(List<Boolean> needExtension)
	{
		return new BeanPredicate("Form_Phone_Number","NEED_EXTENSION",needExtension,8);
	}
	public static BeanPredicate needExtensionNotEqual(Boolean needExtension)
	{
		return new BeanPredicate("Form_Phone_Number","NEED_EXTENSION",needExtension,1);
	}
	public static BeanPredicate needExtensionNotIn(List<Boolean> needExtension)
	{
		return new BeanPredicate("Form_Phone_Number","NEED_EXTENSION",needExtension,9);
	}

	/**
	 * Base table is Form_Text_Field and the referencing table is Form_Phone_Number, joined on
	 * FORM_COMPONENT_ID in both; joinType is passed straight to Join.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		return new Join("Form_Text_Field","Form_Phone_Number", baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pair as getFormComponentIdJoin but with Form_Phone_Number as the base table and
	 * Form_Text_Field as the referenced one.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		return new Join("Form_Phone_Number","Form_Text_Field", baseColumns, refColumns, joinType);
	}
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		// A null or empty alias builds the table under its plain name; any other string is used as
		// the alias.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form_Text_Field") : new Table("Form_Text_Field",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form_Phone_Number") : new Table("Form_Phone_Number",refTableAlias);
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		// Here the ref alias applies to Form_Text_Field and the base alias to Form_Phone_Number,
		// the reverse of the non-reversed overload.
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form_Text_Field") : new Table("Form_Text_Field",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form_Phone_Number") : new Table("Form_Phone_Number",baseTableAlias);
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

}
