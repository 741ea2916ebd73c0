/*
 * Maps one row of the Form_Label_Width_Config table, keyed by FORM_ID, to a bean with a form id, a
 * label width and a width unit. Row data comes in through the two update methods. It goes out
 * through get, getRowWithPK, getPrimaryKeyCriteria and writeExternal/readExternal. updateRelations
 * then links the bean to its Form entity in the parent data set, so it needs parentDataSet and
 * formId set first. The static BeanPredicate factories pair a column with an integer comparator
 * code that evaluate later interprets. Equality and the cached hash depend on formId alone.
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

public class Form_Label_Width_Config implements Entity,Externalizable
{
	static final long serialVersionUID = 1320853741L;
	/**
	 * Cached hash code, where -1 means not computed yet; each constructor resets it so a new or
	 * copied entity computes its own.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations reads Form entities from it, so it must be
	 * non-null before that call.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor that Externalizable uses to create the instance before
	 * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
	 */
	public Form_Label_Width_Config()
	{
		super();
		hashCode = -1;
	}

	public Form_Label_Width_Config(EntityDataSet parentDataSet)
	{
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the three column values but not formIdBean, so the copy has no Form link until
	 * updateRelations runs against the new parent data set.
	 */
	public Form_Label_Width_Config(EntityDataSet parentDataSet,Form_Label_Width_Config source)
	{
		Form_Label_Width_Config sourceFormLabelWidthConfig = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		formId = sourceFormLabelWidthConfig.getFormId();
		labelWidth = sourceFormLabelWidthConfig.getLabelWidth();
		unitOfWidth = sourceFormLabelWidthConfig.getUnitOfWidth();
	}
	
	/**
	 * Primary-key value holding just formId; the hash is computed once in the constructor because
	 * the field is final. For formId 7, toString gives "[7]" and equals matches any key of this
	 * exact class with id 7.
	 */
	public static class FormLabelWidthConfigEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long formId;

		public FormLabelWidthConfigEntityKey(long formId)
		{
			this.formId = formId;
			hashCode = Long.hashCode(formId);
		}

		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			FormLabelWidthConfigEntityKey passedEntityKey = (FormLabelWidthConfigEntityKey) object;
			if(formId != passedEntityKey.formId)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return this.hashCode;
		}
		
		public String toString()
		{
			return "["+formId+"]";
		}
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Label_Width_Config(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Form_Label_Width_Config";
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
	 * formId is unboxed into the key's long parameter, so this needs formId set; a null id would
	 * throw NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		FormLabelWidthConfigEntityKey pk = new FormLabelWidthConfigEntityKey(this.formId);
		return pk;
	}

	/**
	 * Row carrying only the FORM_ID column, enough to identify this record without the other
	 * columns.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row(this.getTableNameInDataBase());
		row.set("FORM_ID",formId);
		return row;
	}

	/**
	 * Criteria on this table's FORM_ID column built from the current formId, matching the
	 * single-column key in pkColumns.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Criteria childCriteria = null;
		Column FORM_IDColumn = new Column(this.getTableNameInDataBase(),"FORM_ID");
		childCriteria = new Criteria(FORM_IDColumn,this.formId,0);
		pkCriteria = childCriteria;
		return pkCriteria;
	}

	/**
	 * Single key column; getPKColumnDetails returns this same static array, so writing into the
	 * returned array changes it for every caller.
	 */
	private static String[] pkColumns = {"FORM_ID"};
	private Long formId;
	private Integer labelWidth;
	private Integer unitOfWidth;
	/**
	 * Form entity referenced by formId; set only by the setter or updateRelations, and neither
	 * copied by the copy constructor nor written by writeExternal.
	 */
	private Form formIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is in pkColumns; with no arguments the loop is skipped and
	 * the result is true. For example isPrimaryKey("FORM_ID","LABEL_WIDTH") is false.
	 */
	public static boolean isPrimaryKey(String ...keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(! ArrayUtils.contains(pkColumns , keys[i]))
			{
				return false;
			}
		}
		return true; 
	}
	
	/**
	 * Names are matched exactly and case-sensitively; an unknown column returns null, the same as
	 * a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("FORM_ID".equals(columnName))
		{
			return getFormId();
		}
		if("LABEL_WIDTH".equals(columnName))
		{
			return getLabelWidth();
		}
		if("UNIT_OF_WIDTH".equals(columnName))
		{
			return getUnitOfWidth();
		}
		return null;
		
	}
	
	public void setFormId(Long formId){
		this.formId = formId;
	}

	public Long getFormId() {
		return formId;
	}

	public void setLabelWidth(Integer labelWidth){
		this.labelWidth = labelWidth;
	}

	public Integer getLabelWidth() {
		return labelWidth;
	}

	public void setUnitOfWidth(Integer unitOfWidth){
		this.unitOfWidth = unitOfWidth;
	}

	public Integer getUnitOfWidth() {
		return unitOfWidth;
	}

	public void setFormIdBean(Form formIdBean){
		this.formIdBean = formIdBean;
	}

	public Form getFormIdBean() {
		return formIdBean;
	}

	/**
	 * Wraps the single FORM_ID equality predicate in an all-of predicate, matching the one-column
	 * key.
	 */
	public static Predicate getPKPredicate(Long formId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{formIdEqual(formId)});
	}

	/**
	 * A null row is ignored. A row from another table throws before any field changes. Values are
	 * cast straight to Long and Integer, so a column of another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(! row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFormId((Long) row.get("FORM_ID"));
		setLabelWidth((Integer) row.get("LABEL_WIDTH"));
		setUnitOfWidth((Integer) row.get("UNIT_OF_WIDTH"));
	}
	
	/**
	 * Columns are read by position: 0 is FORM_ID, 1 is LABEL_WIDTH, 2 is UNIT_OF_WIDTH. For a
	 * partial row, only present columns overwrite fields and the others keep their values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(! row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			setFormId((Long)row.get(0));
			setLabelWidth((Integer)row.get(1));
			setUnitOfWidth((Integer)row.get(2));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setFormId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setLabelWidth((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setUnitOfWidth((Integer)row.get(2));
			}
		}
	}
	
	/**
	 * With formId null or no matching Form, formIdBean is left as it was and no relation index
	 * entry is added.
	 */
	public void updateRelations()
	{
		Form formLabelWidthConfigFkEntity = null;
		if(formId != null)
		{
			// When Form's key is FORM_ID, a direct key lookup is used; otherwise the data set is
			// searched with an equality predicate on Form's FORM_ID.
			if(Form.isPrimaryKey("FORM_ID"))
			{
				Form.FormEntityKey key = new Form.FormEntityKey(formId);
				formLabelWidthConfigFkEntity = (Form)this.parentDataSet.getEntity("Form",key);
			}
			else 
			{
				BeanPredicate formLabelWidthConfigFkPredicate = Form.formIdEqual(formId);
				formLabelWidthConfigFkEntity = (Form)this.parentDataSet.getEntity(formLabelWidthConfigFkPredicate);
			}
		}
		if(formLabelWidthConfigFkEntity != null)
		{
			setFormIdBean(formLabelWidthConfigFkEntity);
			// Records the link in the data set's relation index under FORM_ID, in addition to the
			// bean reference set just above.
			this.parentDataSet.updateRelationIndex(formLabelWidthConfigFkEntity, this, "FORM_ID");
		}
	}

	/**
	 * Comparator codes match the factories below: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8
	 * in, 9 not in. Any other code, or an unknown property, falls through to false. The ordered
	 * comparisons cast value to the column's type, and 8 and 9 cast it to a Collection.
	 */
	public boolean evaluate(String propertyName, Object value,int comparator)
	{
		if("FORM_ID".equals(propertyName))
		{
			switch(comparator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getFormId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getFormId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getFormId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getFormId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getFormId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getFormId(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getFormId(),(Collection)value);
				}
			}
		}
		else if("LABEL_WIDTH".equals(propertyName))
		{
			switch(comparator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getLabelWidth(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getLabelWidth(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getLabelWidth(),(Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getLabelWidth(),(Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getLabelWidth(),(Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getLabelWidth(),(Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getLabelWidth(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getLabelWidth(),(Collection)value);
				}
			}
		}
		else if("UNIT_OF_WIDTH".equals(propertyName))
		{
			switch(comparator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getUnitOfWidth(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getUnitOfWidth(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getUnitOfWidth(),(Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getUnitOfWidth(),(Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getUnitOfWidth(),(Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getUnitOfWidth(),(Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getUnitOfWidth(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getUnitOfWidth(),(Collection)value);
				}
			}
		}
		return false;
	}
	
	/**
	 * Only formId is compared, so rows with the same id but different widths are equal; two
	 * entities with null ids are also equal.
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
		if(! (object instanceof Form_Label_Width_Config))
		{
			return false;
		}
		Form_Label_Width_Config passedForm_Label_Width_Config = (Form_Label_Width_Config) object;
		boolean isPassedFormIdNull = passedForm_Label_Width_Config.getFormId() == null;
		boolean isThisFormIdNull = this.formId == null;
		if(isPassedFormIdNull || isThisFormIdNull)
		{
			if(isPassedFormIdNull != isThisFormIdNull)
			{
				return false;
			}
		}
		else if(! passedForm_Label_Width_Config.getFormId().equals(this.formId))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * The computed value is kept even if setFormId changes the id later. For formId 42,
	 * Long.hashCode is 42, so the stored result is -1 + 42 = 41. A null id leaves it at -1, and it
	 * is recomputed on every call.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.formId != null)
			{
			     this.hashCode = this.hashCode + formId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces, for example,
	 * Form_Label_Width_Config={FORM_ID=5,LABEL_WIDTH=120,UNIT_OF_WIDTH=null}.
	 */
	public String toString()
	{
		String EQUAL = "=";
		String COMMA = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(EQUAL).append("{");
		sb.append("FORM_ID").append(EQUAL).append(getFormId()).append(COMMA);
		sb.append("LABEL_WIDTH").append(EQUAL).append(getLabelWidth()).append(COMMA);
		sb.append("UNIT_OF_WIDTH").append(EQUAL).append(getUnitOfWidth());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value. The field
	 * order here must match readExternal. For example formId 5 with both widths null writes 's',
	 * the long 5, 'p', 'p'.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(formId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formId);
		}
		if(labelWidth == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(labelWidth);
		}
		if(unitOfWidth == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(unitOfWidth);
		}
	}
	
	/**
	 * Any marker other than 'p' is taken as a present value. On 'p' the field is left untouched,
	 * which is null on an instance made by the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		byte dataType = in.readByte();
		if(dataType != 'p')
		{
			formId = in.readLong();
		}
		dataType = in.readByte();
		if(dataType != 'p')
		{
			labelWidth = in.readInt();
		}
		dataType = in.readByte();
		if(dataType != 'p')
		{
			unitOfWidth = in.readInt();
		}
	}

	/**
	 * Each factory tags the table, the column, the operand and the comparator code that evaluate
	 * switches on; this one uses 0 for equality.
	 */
	public static BeanPredicate formIdEqual(Long formId){
		return new BeanPredicate("Form_Label_Width_Config","FORM_ID",formId,0);
	}

	public static BeanPredicate formIdGreaterThanOrEqual(Long formId){
		return new BeanPredicate("Form_Label_Width_Config","FORM_ID",formId,4);
	}

	public static BeanPredicate formIdGreaterThan(Long formId){
		return new BeanPredicate("Form_Label_Width_Config","FORM_ID",formId,5);
	}

	/**
	 * The list becomes the operand for code 8, which evaluate casts to a Collection.
	 */
	public static BeanPredicate formIdIn(List<Long> formId){
		return new BeanPredicate("Form_Label_Width_Config","FORM_ID",formId,8);
	}

	public static BeanPredicate formIdLessThanOrEqual(Long formId){
		return new BeanPredicate("Form_Label_Width_Config","FORM_ID",formId,6);
	}

	public static BeanPredicate formIdLessThan(Long formId){
		return new BeanPredicate("Form_Label_Width_Config","FORM_ID",formId,7);
	}

	public static BeanPredicate formIdNotEqual(Long formId){
		return new BeanPredicate("Form_Label_Width_Config","FORM_ID",formId,1);
	}

	public static BeanPredicate formIdNotIn(List<Long> formId){
		return new BeanPredicate("Form_Label_Width_Config","FORM_ID",formId,9);
	}

	public static BeanPredicate labelWidthEqual(Integer labelWidth){
		return new BeanPredicate("Form_Label_Width_Config","LABEL_WIDTH",labelWidth,0);
	}

	public static BeanPredicate labelWidthGreaterThanOrEqual(Integer labelWidth){
		return new BeanPredicate("Form_Label_Width_Config","LABEL_WIDTH",labelWidth,4);
	}

	public static BeanPredicate labelWidthGreaterThan(Integer labelWidth){
		return new BeanPredicate("Form_Label_Width_Config","LABEL_WIDTH",labelWidth,5);
	}

	public static BeanPredicate labelWidthIn(List<Integer> labelWidth){
		return new BeanPredicate("Form_Label_Width_Config","LABEL_WIDTH",labelWidth,8);
	}

	public static BeanPredicate labelWidthLessThanOrEqual(Integer labelWidth){
		return new BeanPredicate("Form_Label_Width_Config","LABEL_WIDTH",labelWidth,6);
	}

	public static BeanPredicate labelWidthLessThan(Integer labelWidth){
		return new BeanPredicate("Form_Label_Width_Config","LABEL_WIDTH",labelWidth,7);
	}

	public static BeanPredicate labelWidthNotEqual(Integer labelWidth){
		return new BeanPredicate("Form_Label_Width_Config","LABEL_WIDTH",labelWidth,1);
	}

	public static BeanPredicate labelWidthNotIn(List<Integer> labelWidth){
		return new BeanPredicate("Form_Label_Width_Config","LABEL_WIDTH",labelWidth,9);
	}

	public static BeanPredicate unitOfWidthEqual(Integer unitOfWidth){
		return new BeanPredicate("Form_Label_Width_Config","UNIT_OF_WIDTH",unitOfWidth,0);
	}

	public static BeanPredicate unitOfWidthGreaterThanOrEqual(Integer unitOfWidth){
		return new BeanPredicate("Form_Label_Width_Config","UNIT_OF_WIDTH",unitOfWidth,4);
	}

	public static BeanPredicate unitOfWidthGreaterThan(Integer unitOfWidth){
		return new BeanPredicate("Form_Label_Width_Config","UNIT_OF_WIDTH",unitOfWidth,5);
	}

	public static BeanPredicate unitOfWidthIn(List<Integer> unitOfWidth){
		return new BeanPredicate("Form_Label_Width_Config","UNIT_OF_WIDTH",unitOfWidth,8);
	}

	public static BeanPredicate unitOfWidthLessThanOrEqual(Integer unitOfWidth){
		return new BeanPredicate("Form_Label_Width_Config","UNIT_OF_WIDTH",unitOfWidth,6);
	}

	public static BeanPredicate unitOfWidthLessThan(Integer unitOfWidth){
		return new BeanPredicate("Form_Label_Width_Config","UNIT_OF_WIDTH",unitOfWidth,7);
	}

	public static BeanPredicate unitOfWidthNotEqual(Integer unitOfWidth){
		return new BeanPredicate("Form_Label_Width_Config","UNIT_OF_WIDTH",unitOfWidth,1);
	}

	public static BeanPredicate unitOfWidthNotIn(List<Integer> unitOfWidth){
		return new BeanPredicate("Form_Label_Width_Config","UNIT_OF_WIDTH",unitOfWidth,9);
	}

	/**
	 * Join with Form as the base table and this table as the referenced one, matching FORM_ID to
	 * FORM_ID.
	 */
	public static Join getFormIdJoin(int joinType)
	{
		String baseColumnNames[] = {"FORM_ID"};
		String refColumnNames[] = {"FORM_ID"};
		Join formIdJoin = new Join("Form",
					"Form_Label_Width_Config",
					baseColumnNames, 
					refColumnNames, 
					joinType);
		return formIdJoin;
	}

	/**
	 * Same column pairing with the roles swapped, so this table is the base and Form is the
	 * referenced table.
	 */
	public static Join getReversedFormIdJoin(int joinType)
	{
		String refColumnNames[] = {"FORM_ID"};
		String baseColumnNames[] = {"FORM_ID"};
		Join formIdReversedJoin = new Join("Form_Label_Width_Config",
					"Form",
					baseColumnNames, 
					refColumnNames, 
					joinType);
		return formIdReversedJoin;
	}

	/**
	 * A null or empty alias falls back to the plain table name, so callers can alias either side
	 * independently.
	 */
	public static Join getFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumnNames[] = {"FORM_ID"};
		String refColumnNames[] = {"FORM_ID"};
		Table baseTable=null;
		if(baseTableAlias != null && ! baseTableAlias.isEmpty())
		{
			baseTable= new Table("Form",baseTableAlias);
		}
		else
		{
			baseTable= new Table("Form");
		}
		Table refTable=null;
		if(refTableAlias != null && ! refTableAlias.isEmpty())
		{
			refTable= new Table("Form_Label_Width_Config",refTableAlias);
		}
		else
		{
			refTable= new Table("Form_Label_Width_Config");
		}
		Join formIdJoin = new Join(baseTable,refTable,
						baseColumnNames, 
						refColumnNames, 
						joinType);

		return formIdJoin;
	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to Form, following their base
	 * and referenced roles in the reversed join.
	 */
	public static Join getReversedFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumnNames[] = {"FORM_ID"};
		String baseColumnNames[] = {"FORM_ID"};
		Table refTable=null;
		if(refTableAlias != null && ! refTableAlias.isEmpty())
		{
			refTable= new Table("Form",refTableAlias);
		}
		else
		{
			refTable= new Table("Form");
		}
		Table baseTable=null;
		if(baseTableAlias != null && ! baseTableAlias.isEmpty())
		{
			baseTable= new Table("Form_Label_Width_Config",baseTableAlias);
		}
		else
		{
			baseTable= new Table("Form_Label_Width_Config");
		}
		Join formIdReverseJoin = new Join(baseTable,refTable,
						baseColumnNames, 
						refColumnNames, 
						joinType);

		return formIdReverseJoin;
	}

}
