/*
 * Maps one row of the Form_Record_Layout table, with columns LAYOUT_ID (the primary key) and
 * FORM_ID, to an entity held by an EntityDataSet. Values come in through update, from a
 * persistence Row or a positional EntityRow, and updateRelations then resolves FORM_ID to a Form
 * entity in the same data set and records the link. Identity rests on LAYOUT_ID alone: equals,
 * hashCode, the nested key class, the PK criteria and the PK row all use only it. Static factories
 * build BeanPredicates and Joins for either column, and evaluate applies the same numeric operator
 * codes to a loaded instance.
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

public class Form_Record_Layout implements Entity,Externalizable
{
	static final long serialVersionUID = 2104984881L;

	/**
	 * Cached hash, where -1 means not yet computed; hashCode fills it in on its first call once
	 * layoutId is set.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity lives in; updateRelations looks up the Form here, so it must be set
	 * before that call when formId is non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-arg constructor, which Externalizable needs to rebuild an instance before
	 * readExternal fills its fields.
	 */
	public Form_Record_Layout(){
		hashCode = -1;
	}
	
	public Form_Record_Layout(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two column values into the new data set; formIdBean is not carried over, so
	 * call updateRelations on the copy to link it to a Form in the new set.
	 */
	public Form_Record_Layout(EntityDataSet parentDataSet, Form_Record_Layout e){ 
		Form_Record_Layout form_Record_Layout = (Form_Record_Layout)e;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.layoutId = form_Record_Layout.getLayoutId();
		this.formId = form_Record_Layout.getFormId();
	}


	/**
	 * Map key for this entity inside a data set, equal for any two keys with the same layoutId;
	 * the hash is computed once in the constructor because the field is final.
	 */
	public static class FormRecordLayoutEntityKey implements Entity.EntityKey
	{
		private final long layoutId;
		private final int hashCode;

		public FormRecordLayoutEntityKey(long layoutId)
		{
			 this.layoutId = layoutId;
			 // Long.hashCode folds the high and low 32 bits, so a layoutId of 5 hashes to 5.
			 hashCode = Long.hashCode(layoutId);
		}

		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// Exact class match, so a subclass key with the same id is never equal to this one.
			if(object == null || this.getClass() != object.getClass())
			{
				return false;
			}
			FormRecordLayoutEntityKey passedEntityKey = (FormRecordLayoutEntityKey)object;
			if(this.layoutId != passedEntityKey.layoutId)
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
			return "["+this.layoutId+"]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Form_Record_Layout(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Form_Record_Layout";
	}


	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// Expects layoutId to be set, because the key stores a primitive long and the Long field
		// is unboxed here.
		return new FormRecordLayoutEntityKey(this.layoutId);
	}

	@Override
	public Row getRowWithPK()
	{
		// Holds only the key column, enough to address this record without its other values.
		Row row = new Row("Form_Record_Layout");
		row.set("LAYOUT_ID", this.layoutId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column LAYOUT_IDColumn = new Column("Form_Record_Layout", "LAYOUT_ID");
		// Operator 0 is the code this class also uses for equality in evaluate and layoutIdEqual.
		pkCriteria = new Criteria(LAYOUT_IDColumn, (Object)this.layoutId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns = {"LAYOUT_ID"};

	public static String[] getPKColumnDetails( )
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column, so ("LAYOUT_ID") is true,
	 * ("LAYOUT_ID","FORM_ID") is false, and calling with no names is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i< keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
				return false;
		}
		return true;
	}

	private Long layoutId;
	private Long formId;
	/**
	 * The resolved Form entity for formId, set only by updateRelations or setFormIdBean and never
	 * serialized or copied.
	 */
	private Form formIdBean;

	/**
	 * Looks up a value by database column name; any name other than the two known columns gives
	 * null.
	 */
	public Object get(String columnName)
	{
		Object obj=null;
		if("LAYOUT_ID".equals(columnName))
		{
			obj=this.getLayoutId();
			return obj;
		}
		else if("FORM_ID".equals(columnName))
		{
			obj=this.getFormId();
			return obj;
		}
		return obj;
	}

	public void setLayoutId(Long layoutId)
	{
		this.layoutId=layoutId;
	}
	public Long getLayoutId() 
	{
		return layoutId;
	}
	public void setFormId(Long formId)
	{
		this.formId=formId;
	}
	public Long getFormId() 
	{
		return formId;
	}
	public void setFormIdBean(Form formIdBean)
	{
		this.formIdBean=formIdBean;
	}
	public Form getFormIdBean()
	{
		return formIdBean;
	}

	/**
	 * Wraps the single LAYOUT_ID equality in an all-predicate, so it matches exactly the entity
	 * with that key.
	 */
	public static Predicate getPKPredicate(Long layoutId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{layoutIdEqual(layoutId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException 
	{
		// A null row is ignored and leaves the entity unchanged.
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both columns are overwritten, and each value must be a Long or the cast fails.
		this.setLayoutId((Long)row.get("LAYOUT_ID"));
		this.setFormId((Long)row.get("FORM_ID"));
	}

	@Override
	public void update(EntityRow row) throws java.sql.SQLException{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Columns are by position: index 0 is LAYOUT_ID and index 1 is FORM_ID, matching the
			// order in get and toString.
			if(row.allColumnValuesPresent())
			{
				this.setLayoutId((Long)row.get(0));
				this.setFormId((Long)row.get(1));
			}
			else
			{
				// For a partial row only the present columns are written, so a row carrying just
				// index 1 updates formId and keeps the current layoutId.
				if(row.isColumnValuePresent(0))
				{
					this.setLayoutId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setFormId((Long)row.get(1));
				}
			}
		}
	}


	@Override
	public void updateRelations() 
	{
		Form formRecordLayoutFk1Entity = null;
		if(formId != null)
		{
			// When FORM_ID is Form's primary key the lookup goes straight by key; otherwise it
			// scans with a FORM_ID equality predicate.
			if(Form.isPrimaryKey("FORM_ID"))
			{
				EntityKey key = new Form.FormEntityKey(formId);
				formRecordLayoutFk1Entity = (Form)parentDataSet.getEntity("Form",key);
			}
			else
			{
				BeanPredicate formRecordLayoutFk1Predicate = Form.formIdEqual(formId);
				formRecordLayoutFk1Entity = (Form)parentDataSet.getEntity(formRecordLayoutFk1Predicate);
			}
		}
		// If formId is null or no Form is found, formIdBean keeps whatever value it had before.
		if(formRecordLayoutFk1Entity != null)
		{
			this.setFormIdBean(formRecordLayoutFk1Entity);
			// Records the Form to this record link under FORM_ID in the data set's relation index.
			parentDataSet.updateRelationIndex(formRecordLayoutFk1Entity, this,"FORM_ID");
		}
	}

	/**
	 * Tests one column against a value with the operator codes 0 equal, 1 not equal, 4 >=, 5 >, 6
	 * <=, 7 <, 8 in and 9 not in; range codes need a Long value and 8 and 9 a Collection of Long,
	 * and any other code or column returns false.
	 */
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName,Object value,int operator) 
	{
		if("LAYOUT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getLayoutId(), value );
				case 1:
					return BeanPredicateUtil.notEqual(this.getLayoutId(), value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getLayoutId(), (Long)value );
				case 5:
					return BeanPredicateUtil.greaterThan(this.getLayoutId(), (Long)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getLayoutId(), (Long)value );
				case 7:
					return BeanPredicateUtil.lessThan(this.getLayoutId(), (Long)value );
				case 8:
					return BeanPredicateUtil.in(this.getLayoutId(), (Collection<Long>)value );
				case 9:
					return BeanPredicateUtil.notIn(this.getLayoutId(), (Collection<Long>)value );	
			}
		}
		else if("FORM_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFormId(), value );
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormId(), value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(), (Long)value );
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormId(), (Long)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormId(), (Long)value );
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormId(), (Long)value );
				case 8:
					return BeanPredicateUtil.in(this.getFormId(), (Collection<Long>)value );
				case 9:
					return BeanPredicateUtil.notIn(this.getFormId(), (Collection<Long>)value );	
			}
		}
		return false;
	}

	/**
	 * Two records are equal when their layoutIds are equal or both null; formId and formIdBean
	 * play no part, which keeps this in line with hashCode.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object )
		{
			return true;
		}

		
		
		if(!(object instanceof Form_Record_Layout ))
		{
			return false;
		}

		Form_Record_Layout  passedForm_Record_Layout= (Form_Record_Layout )object;
		
		boolean isPassedLayoutIdNull = passedForm_Record_Layout.getLayoutId()==null;
		boolean isThisLayoutIdNull = this.layoutId==null;
		if(!isPassedLayoutIdNull && !isThisLayoutIdNull)
		{
			if(!passedForm_Record_Layout.getLayoutId().equals(this.layoutId))
			{
				return false;
			}
		}
		else if(isPassedLayoutIdNull != isThisLayoutIdNull)
		{
			return false;
		}




		return true;
	}

	public int hashCode()
	{
		// Computed on the first call with a non-null layoutId and kept after that: layoutId 5
		// gives -1 + 5 = 4, while a null layoutId leaves -1 and is retried on the next call.
		if(hashCode == -1)
		{
		
		if(layoutId != null)
		{
			hashCode += (layoutId.hashCode());
		}
		}
		return hashCode;
	}

	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		// For layoutId 5 and no formId this yields Form_Record_Layout={LAYOUT_ID=5,FORM_ID=null}.
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("LAYOUT_ID").append(equal).append(this.getLayoutId()).append(comma);
		sb.append("FORM_ID").append(equal).append(this.getFormId());
		sb.append("}");
		return sb.toString();
	}

	// Each field is written as a marker byte ('p' for null, 's' for set) followed by its value when set
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(layoutId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(layoutId);
		}

		// Fields go out in a fixed order, LAYOUT_ID then FORM_ID, and readExternal must read them
		// in the same order.
		if(formId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formId);
		}

	}

	/**
	 * Reads a marker byte per field in write order; on 'p' the field keeps its current value,
	 * which is null on an instance made by the no-arg constructor. parentDataSet and formIdBean
	 * are not part of the stream and must be set again afterwards.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte()!='p')
		this.layoutId = in.readLong();

		if(in.readByte()!='p')
		this.formId = in.readLong();

	}

	/**
	 * Each of these factories fixes table and column and attaches one operator code from the list
	 * in evaluate; this one uses 0, equality.
	 */
	public static BeanPredicate layoutIdEqual(Long passedlayoutId)
	{
		Object layoutId = (passedlayoutId);
		BeanPredicate layoutIdPredicate = new BeanPredicate("Form_Record_Layout", "LAYOUT_ID",layoutId,0);
		return layoutIdPredicate;
	}
	public static BeanPredicate layoutIdGreaterThanOrEqual(Long passedlayoutId)
	{
		Object layoutId = (passedlayoutId);
		BeanPredicate layoutIdPredicate = new BeanPredicate("Form_Record_Layout", "LAYOUT_ID",layoutId,4);
		return layoutIdPredicate;
	}
	public static BeanPredicate layoutIdGreaterThan(Long passedlayoutId)
	{
		Object layoutId = (passedlayoutId);
		BeanPredicate layoutIdPredicate = new BeanPredicate("Form_Record_Layout", "LAYOUT_ID",layoutId,5);
		return layoutIdPredicate;
	}
	/**
	 * The list is stored as the operand for code 8 (in), which evaluate reads back as a Collection
	 * of Long.
	 */
	public static BeanPredicate layoutIdIn(List<Long> layoutId)
	{
		Object layoutIdObj = (layoutId);
		BeanPredicate layoutIdPredicate = new BeanPredicate("Form_Record_Layout", "LAYOUT_ID",layoutIdObj,8);
		return layoutIdPredicate;
	}
	public static BeanPredicate layoutIdLessThanOrEqual(Long passedlayoutId)
	{
		Object layoutId = (passedlayoutId);
		BeanPredicate layoutIdPredicate = new BeanPredicate("Form_Record_Layout", "LAYOUT_ID",layoutId,6);
		return layoutIdPredicate;
	}
	public static BeanPredicate layoutIdLessThan(Long passedlayoutId)
	{
		Object layoutId = (passedlayoutId);
		BeanPredicate layoutIdPredicate = new BeanPredicate("Form_Record_Layout", "LAYOUT_ID",layoutId,7);
		return layoutIdPredicate;
	}
	public static BeanPredicate layoutIdNotEqual(Long passedlayoutId)
	{
		Object layoutId = (passedlayoutId);
		BeanPredicate layoutIdPredicate = new BeanPredicate("Form_Record_Layout", "LAYOUT_ID",layoutId,1);
		return layoutIdPredicate;
	}
	/**
	 * Code 9, the negation of layoutIdIn.
	 */
	public static BeanPredicate layoutIdNotIn(List<Long> layoutId)
	{
		Object layoutIdObj = (layoutId);
		BeanPredicate layoutIdPredicate = new BeanPredicate("Form_Record_Layout", "LAYOUT_ID",layoutIdObj,9);
		return layoutIdPredicate;
	}
	/**
	 * The FORM_ID factories mirror the LAYOUT_ID ones, with the same operator code for each
	 * comparison.
	 */
	public static BeanPredicate formIdEqual(Long passedformId)
	{
		Object formId = (passedformId);
		BeanPredicate formIdPredicate = new BeanPredicate("Form_Record_Layout", "FORM_ID",formId,0);
		return formIdPredicate;
	}
	public static BeanPredicate formIdGreaterThanOrEqual(Long passedformId)
	{
		Object formId = (passedformId);
		BeanPredicate formIdPredicate = new BeanPredicate("Form_Record_Layout", "FORM_ID",formId,4);
		return formIdPredicate;
	}
	public static BeanPredicate formIdGreaterThan(Long passedformId)
	{
		Object formId = (passedformId);
		BeanPredicate formIdPredicate = new BeanPredicate("Form_Record_Layout", "FORM_ID",formId,5);
		return formIdPredicate;
	}
	public static BeanPredicate formIdIn(List<Long> formId)
	{
		Object formIdObj = (formId);
		BeanPredicate formIdPredicate = new BeanPredicate("Form_Record_Layout", "FORM_ID",formIdObj,8);
		return formIdPredicate;
	}
	public static BeanPredicate formIdLessThanOrEqual(Long passedformId)
	{
		Object formId = (passedformId);
		BeanPredicate formIdPredicate = new BeanPredicate("Form_Record_Layout", "FORM_ID",formId,6);
		return formIdPredicate;
	}
	public static BeanPredicate formIdLessThan(Long passedformId)
	{
		Object formId = (passedformId);
		BeanPredicate formIdPredicate = new BeanPredicate("Form_Record_Layout", "FORM_ID",formId,7);
		return formIdPredicate;
	}
	public static BeanPredicate formIdNotEqual(Long passedformId)
	{
		Object formId = (passedformId);
		BeanPredicate formIdPredicate = new BeanPredicate("Form_Record_Layout", "FORM_ID",formId,1);
		return formIdPredicate;
	}
	public static BeanPredicate formIdNotIn(List<Long> formId)
	{
		Object formIdObj = (formId);
		BeanPredicate formIdPredicate = new BeanPredicate("Form_Record_Layout", "FORM_ID",formIdObj,9);
		return formIdPredicate;
	}

	/**
	 * Joins Form as the base table to Form_Record_Layout as the referenced table on FORM_ID =
	 * FORM_ID; joinType is passed straight to Join.
	 */
	public static Join getFormIdJoin(int joinType){
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		return new Join("Form", "Form_Record_Layout", baseColumns, refColumns, joinType);
	}

	/**
	 * Same condition with the tables swapped, so Form_Record_Layout becomes the base; the column
	 * arrays are swapped too, which changes nothing here since both hold FORM_ID.
	 */
	public static Join getReversedFormIdJoin(int joinType){
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		return new Join("Form_Record_Layout", "Form", refColumns, baseColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the bare table name, so an alias is needed only when a
	 * table appears more than once in a query.
	 */
	public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? (new Table("Form")) : (new Table("Form", baseTableAlias)); 
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? (new Table("Form_Record_Layout")) : (new Table("Form_Record_Layout", refTableAlias));
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here the base alias applies to Form_Record_Layout and the ref alias to Form, the reverse of
	 * getFormIdJoin.
	 */
	public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? (new Table("Form")) : (new Table("Form", refTableAlias)); 
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? (new Table("Form_Record_Layout")) : (new Table("Form_Record_Layout", baseTableAlias));
		return new Join(baseTable, refTable, refColumns, baseColumns, joinType);
	}
}
