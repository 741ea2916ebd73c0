/*
 * Holds one row of the Form_SubForm_Field_Sorting table as a mutable bean. The row has two key
 * columns (form component id and sequence number), a sorting component id and an ascending flag,
 * plus the resolved Form_SubForm_Field and Form_Component entities those ids point to. Values
 * arrive through the setters, from a persistence Row or EntityRow via update, or through
 * readExternal. updateRelations then looks the referenced entities up in the owning EntityDataSet
 * and records the links there. Identity in equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria rests on the two key columns only. Static factories build BeanPredicates
 * and query Joins over the same column names, and evaluate tests a column using the same operator
 * codes those factories pass.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;

public class Form_SubForm_Field_Sorting implements Entity,java.io.Externalizable
{
	static final long serialVersionUID = 2093055581L;
	
	 /**
	  * Cached hash of the key columns, where -1 means not yet computed; hashCode also starts its
	  * sum from this value.
	  */
	 private int hashCode = -1;
	 
	 /**
	  * Owning data set, which updateRelations dereferences whenever a foreign-key id is set, so it
	  * must be assigned before that call; writeExternal does not write it.
	  */
	 private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable deserialization needs before
	 * readExternal fills the fields; the parent data set stays null until setParentDataSet is
	 * called.
	 */
	public Form_SubForm_Field_Sorting()
	{
		hashCode = -1;
	}

	/**
	 * Binds to a data set with no values; the fields stay null until setters, update or
	 * readExternal fill them.
	 */
	public Form_SubForm_Field_Sorting(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet =  parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values from e into a new instance bound to the given data set.
	 * The resolved beans are not copied, so the copy needs its own updateRelations call to link
	 * them, and its hash is recomputed on first use.
	 */
	public Form_SubForm_Field_Sorting(com.zoho.creator.entitymodel.EntityDataSet parentDataSet,Form_SubForm_Field_Sorting e)
	{
		this.parentDataSet =  parentDataSet;
		hashCode = -1;
		this.formComponentId = e.getFormComponentId();
		this.sequenceNumber = e.getSequenceNumber();
		this.sortingFormComponentId = e.getSortingFormComponentId();
		this.isAscending = e.getIsAscending();

	}

	public Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return new Form_SubForm_Field_Sorting(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Form_SubForm_Field_Sorting";
	}

	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Builds the key from the two key columns in table order. Both must be non-null, because the
	 * key constructor unboxes them into primitives and a null throws NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		Object pkValues[] = {formComponentId,sequenceNumber,};
		return new FormSubFormFieldSortingEntityKey(pkValues);
	}

	/**
	 * A row holding only the key columns, enough to address this record in the table.
	 */
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Form_SubForm_Field_Sorting");
		row.set("FORM_COMPONENT_ID", formComponentId);
		row.set("SEQUENCE_NUMBER", sequenceNumber);
		return row;
	}

	/**
	 * Requires both FORM_COMPONENT_ID and SEQUENCE_NUMBER to match, joined by AND, using operator
	 * code 0, the same code the ...Equal predicate factories pass and evaluate treats as equality.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		org.apache.commons.collections.Predicate pkPredicates[] = new org.apache.commons.collections.Predicate[2];
		com.adventnet.ds.query.Column FORM_COMPONENT_IDColumn = new com.adventnet.ds.query.Column("Form_SubForm_Field_Sorting","FORM_COMPONENT_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(FORM_COMPONENT_IDColumn,formComponentId,0);
		com.adventnet.ds.query.Column SEQUENCE_NUMBERColumn = new com.adventnet.ds.query.Column("Form_SubForm_Field_Sorting","SEQUENCE_NUMBER");
		pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(SEQUENCE_NUMBERColumn,sequenceNumber,0));
		return pkCriteria;
	}

	/**
	 * Names of the key columns in key order. getPKColumnDetails hands out this same array, so
	 * callers must not change it, because isPrimaryKey reads it too.
	 */
	private static String pkColumns[] = {"FORM_COMPONENT_ID","SEQUENCE_NUMBER",};
	private Long formComponentId;
	private Integer sequenceNumber;
	private Long sortingFormComponentId;
	private Boolean isAscending;
	/**
	 * Resolved referenced rows, filled by updateRelations from the id fields; update,
	 * writeExternal and the copy constructor never set or carry them.
	 */
	private com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field formComponentIdBean;
	private com.zoho.creator.entitymodel.appcreator.Form_Component sortingFormComponentIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is one of the key columns, whatever their order or
	 * count. For example, isPrimaryKey("SEQUENCE_NUMBER") is true and
	 * isPrimaryKey("FORM_COMPONENT_ID", "IS_ASCENDING") is false. A call with no names returns
	 * true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String...keys)
	{
		for (int i=0;i<keys.length;i++)
		{
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks a column up by its exact upper-case name. An unknown name returns null, which cannot
	 * be told apart from a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return getFormComponentId();
		}
		if("SEQUENCE_NUMBER".equals(columnName))
		{
			return getSequenceNumber();
		}
		if("SORTING_FORM_COMPONENT_ID".equals(columnName))
		{
			return getSortingFormComponentId();
		}
		if("IS_ASCENDING".equals(columnName))
		{
			return getIsAscending();
		}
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

	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	public Integer getSequenceNumber()
	{
		return sequenceNumber;
	}

	public void setSortingFormComponentId(Long sortingFormComponentId)
	{
		this.sortingFormComponentId = sortingFormComponentId;
	}

	public Long getSortingFormComponentId()
	{
		return sortingFormComponentId;
	}

	public void setIsAscending(Boolean isAscending)
	{
		this.isAscending = isAscending;
	}

	public Boolean getIsAscending()
	{
		return isAscending;
	}

	public void setFormComponentIdBean(com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field formComponentIdBean)
	{
		this.formComponentIdBean = formComponentIdBean;
	}

	public com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field getFormComponentIdBean()
	{
		return formComponentIdBean;
	}

	public void setSortingFormComponentIdBean(com.zoho.creator.entitymodel.appcreator.Form_Component sortingFormComponentIdBean)
	{
		this.sortingFormComponentIdBean = sortingFormComponentIdBean;
	}

	public com.zoho.creator.entitymodel.appcreator.Form_Component getSortingFormComponentIdBean()
	{
		return sortingFormComponentIdBean;
	}

	/**
	 * Combines the two key equality predicates, so a bean matches only if both key columns equal
	 * the given values.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(Long formComponentId, Integer sequenceNumber) 
	{
		return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{formComponentIdEqual(formComponentId), sequenceNumberEqual(sequenceNumber)});
	}

	/**
	 * Sets all four columns from a persistence Row. A null row is ignored, and a row from another
	 * table is rejected before any field changes. The casts need the row to hold Long, Integer,
	 * Long and Boolean values; otherwise a ClassCastException stops the method after the earlier
	 * fields are already set.
	 */
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException  
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		this.setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		this.setSortingFormComponentId((Long)row.get("SORTING_FORM_COMPONENT_ID"));
		this.setIsAscending((Boolean)row.get("IS_ASCENDING"));

	}

	/**
	 * Reads columns by position: 0 to 3 in the order FORM_COMPONENT_ID, SEQUENCE_NUMBER,
	 * SORTING_FORM_COMPONENT_ID, IS_ASCENDING, so the EntityRow's column order must match. A full
	 * row sets all four. A partial row sets only the positions it reports present, so a row with
	 * just position 3 changes only the ascending flag.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			this.setFormComponentId((Long)row.get(0));
			this.setSequenceNumber((Integer)row.get(1));
			this.setSortingFormComponentId((Long)row.get(2));
			this.setIsAscending((Boolean)row.get(3));

		} 
		else 
		{
			if(row.isColumnValuePresent(0))
			{
				this.setFormComponentId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setSequenceNumber((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setSortingFormComponentId((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setIsAscending((Boolean)row.get(3));
			}

		}
	}

	/**
	 * Resolves the two foreign keys to entities in the parent data set and records each link with
	 * updateRelationIndex under the referencing column's name. An id that is null, or that finds
	 * no entity, leaves the matching bean field as it was rather than clearing it.
	 */
	public void updateRelations()
	{
		Form_SubForm_Field formSubformFieldSortingFkEntity = null ;
		if(formComponentId!=null)
		{
			// When FORM_COMPONENT_ID is the referenced table's key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field.FormSubFormFieldEntityKey key = new com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field.FormSubFormFieldEntityKey(formComponentId);
				formSubformFieldSortingFkEntity = (Form_SubForm_Field)parentDataSet.getEntity("Form_SubForm_Field", key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate formSubformFieldSortingFkPredicate =  com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field.formComponentIdEqual(formComponentId);
				formSubformFieldSortingFkEntity = (Form_SubForm_Field)parentDataSet.getEntity(formSubformFieldSortingFkPredicate);

			}
		}
		if(formSubformFieldSortingFkEntity != null)
		{
			this.setFormComponentIdBean(formSubformFieldSortingFkEntity);
			parentDataSet.updateRelationIndex(formSubformFieldSortingFkEntity,this,"FORM_COMPONENT_ID");

		}
		Form_Component formSubformFieldSortingFk1Entity = null ;
		if(sortingFormComponentId!=null)
		{
			// Same lookup for the sorting component, but the id held in SORTING_FORM_COMPONENT_ID
			// is matched against Form_Component's FORM_COMPONENT_ID column.
			if(com.zoho.creator.entitymodel.appcreator.Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey key = new com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey(sortingFormComponentId);
				formSubformFieldSortingFk1Entity = (Form_Component)parentDataSet.getEntity("Form_Component", key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate formSubformFieldSortingFk1Predicate =  com.zoho.creator.entitymodel.appcreator.Form_Component.formComponentIdEqual(sortingFormComponentId);
				formSubformFieldSortingFk1Entity = (Form_Component)parentDataSet.getEntity(formSubformFieldSortingFk1Predicate);

			}
		}
		if(formSubformFieldSortingFk1Entity != null)
		{
			this.setSortingFormComponentIdBean(formSubformFieldSortingFk1Entity);
			parentDataSet.updateRelationIndex(formSubformFieldSortingFk1Entity,this,"SORTING_FORM_COMPONENT_ID");

		}
	}

	/**
	 * Tests one column against value with an operator code: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. These match the codes the static
	 * factories below pass. Any other code, an unknown column, or an ordering code on IS_ASCENDING
	 * returns false. Ordering codes cast value to the column's type and 8 and 9 cast it to a
	 * Collection, so a value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getFormComponentId(),value);
				}
				case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getFormComponentId(),value);
				}
				case 4:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
				}
				case 5:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
				}
				case 6:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
				}
				case 7:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
				}
				case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getFormComponentId(),(java.util.Collection)value);
				}
				case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getFormComponentId(),(java.util.Collection)value);
				}
			}
		}
		else if("SEQUENCE_NUMBER".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getSequenceNumber(),value);
				}
				case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getSequenceNumber(),value);
				}
				case 4:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);
				}
				case 5:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);
				}
				case 6:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);
				}
				case 7:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);
				}
				case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getSequenceNumber(),(java.util.Collection)value);
				}
				case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getSequenceNumber(),(java.util.Collection)value);
				}
			}
		}
		else if("SORTING_FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getSortingFormComponentId(),value);
				}
				case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getSortingFormComponentId(),value);
				}
				case 4:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getSortingFormComponentId(),(Long)value);
				}
				case 5:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getSortingFormComponentId(),(Long)value);
				}
				case 6:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getSortingFormComponentId(),(Long)value);
				}
				case 7:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getSortingFormComponentId(),(Long)value);
				}
				case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getSortingFormComponentId(),(java.util.Collection)value);
				}
				case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getSortingFormComponentId(),(java.util.Collection)value);
				}
			}
		}
		else if("IS_ASCENDING".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getIsAscending(),value);
				}
				case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getIsAscending(),value);
				}
				case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getIsAscending(),(java.util.Collection)value);
				}
				case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getIsAscending(),(java.util.Collection)value);
				}
			}
		}
		return false;
	}

	/**
	 * Two instances are equal when both key columns match, with null equal only to null. The
	 * sorting id and ascending flag are ignored, which keeps this consistent with hashCode.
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
		if(!(object instanceof Form_SubForm_Field_Sorting)) 
		{
			return false;
		}
		Form_SubForm_Field_Sorting passed = (Form_SubForm_Field_Sorting)object;
		// The null flags are worked out first, so equals is called on a value only when both sides
		// are non-null.
		boolean isPassedFormComponentIdNull = passed.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = formComponentId == null;
		if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull)
		{
			if(!passed.getFormComponentId().equals(formComponentId))
			{
				return false;
			}
		}
		else if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
		{
			return false;
		}
		boolean isPassedSequenceNumberNull = passed.getSequenceNumber() == null;
		boolean isThisSequenceNumberNull = sequenceNumber == null;
		if(!isPassedSequenceNumberNull && !isThisSequenceNumberNull)
		{
			if(!passed.getSequenceNumber().equals(sequenceNumber))
			{
				return false;
			}
		}
		else if(isPassedSequenceNumberNull != isThisSequenceNumberNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Adds the key hashes onto -1 and keeps the result in the field, so later calls reuse it. For
	 * example, formComponentId 5 and sequenceNumber 2 give -1 + 5 + 2 = 6, the same value
	 * FormSubFormFieldSortingEntityKey computes for that pair.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(formComponentId!=null)
			hashCode += formComponentId.hashCode();
			if(sequenceNumber!=null)
			hashCode += sequenceNumber.hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * Form_SubForm_Field_Sorting={FORM_COMPONENT_ID=5,SEQUENCE_NUMBER=2,SORTING_FORM_COMPONENT_ID=null,IS_ASCENDING=true},
	 * with null values printed as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());
		sb.append(comma);
		sb.append("SORTING_FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getSortingFormComponentId());
		sb.append(comma);
		sb.append("IS_ASCENDING");
		sb.append(equal);
		sb.append(getIsAscending());
		sb.append("}");
		return sb.toString();

	}

	/**
	 * Writes the four columns in fixed order, each preceded by a marker byte: 112 alone for null,
	 * or 115 followed by the value. readExternal reads in this same order, so adding, removing or
	 * reordering a column must change both methods together. The parent data set and beans are not
	 * written.
	 */
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		if(formComponentId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(formComponentId);
		}
		if(sequenceNumber == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(sequenceNumber);
		}
		if(sortingFormComponentId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(sortingFormComponentId);
		}
		if(isAscending == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeBoolean(isAscending);
		}
	}

	/**
	 * Reads one marker byte per column and reads the value only when the marker is not 112, so any
	 * other byte, not just 115, counts as present. A null marker leaves the field at its current
	 * value, which is null for a freshly constructed instance.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException
	{
		if(in.readByte() != 112)
		{
		    formComponentId = in.readLong();
		}
		if(in.readByte() != 112)
		{
		    sequenceNumber = in.readInt();
		}
		if(in.readByte() != 112)
		{
		    sortingFormComponentId = in.readLong();
		}
		if(in.readByte() != 112)
		{
		    isAscending = in.readBoolean();
		}
	}

	/**
	 * Predicates on <code>Form_SubForm_Field_Sorting.FORM_COMPONENT_ID</code>
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId){
		// The factories in each group differ only in the operator code they pass, and the In and
		// NotIn forms pass a list as the value.
		return new BeanPredicate("Form_SubForm_Field_Sorting","FORM_COMPONENT_ID",formComponentId,0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","FORM_COMPONENT_ID",formComponentId,4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","FORM_COMPONENT_ID",formComponentId,5);
	}

	public static BeanPredicate formComponentIdIn(java.util.List<Long> formComponentId)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","FORM_COMPONENT_ID",formComponentId,8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","FORM_COMPONENT_ID",formComponentId,6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","FORM_COMPONENT_ID",formComponentId,7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","FORM_COMPONENT_ID",formComponentId,1);
	}

	public static BeanPredicate formComponentIdNotIn(java.util.List<Long> formComponentId)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","FORM_COMPONENT_ID",formComponentId,9);
	}

	/**
	 * Predicates on <code>Form_SubForm_Field_Sorting.SEQUENCE_NUMBER</code>
	 */
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber){
		return new BeanPredicate("Form_SubForm_Field_Sorting","SEQUENCE_NUMBER",sequenceNumber,0);
	}

	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","SEQUENCE_NUMBER",sequenceNumber,4);
	}

	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","SEQUENCE_NUMBER",sequenceNumber,5);
	}

	public static BeanPredicate sequenceNumberIn(java.util.List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","SEQUENCE_NUMBER",sequenceNumber,8);
	}

	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","SEQUENCE_NUMBER",sequenceNumber,6);
	}

	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","SEQUENCE_NUMBER",sequenceNumber,7);
	}

	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","SEQUENCE_NUMBER",sequenceNumber,1);
	}

	public static BeanPredicate sequenceNumberNotIn(java.util.List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","SEQUENCE_NUMBER",sequenceNumber,9);
	}

	/**
	 * Predicates on <code>Form_SubForm_Field_Sorting.SORTING_FORM_COMPONENT_ID</code>
	 */
	public static BeanPredicate sortingFormComponentIdEqual(Long sortingFormComponentId){
		return new BeanPredicate("Form_SubForm_Field_Sorting","SORTING_FORM_COMPONENT_ID",sortingFormComponentId,0);
	}

	public static BeanPredicate sortingFormComponentIdGreaterThanOrEqual(Long sortingFormComponentId)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","SORTING_FORM_COMPONENT_ID",sortingFormComponentId,4);
	}

	public static BeanPredicate sortingFormComponentIdGreaterThan(Long sortingFormComponentId)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","SORTING_FORM_COMPONENT_ID",sortingFormComponentId,5);
	}

	public static BeanPredicate sortingFormComponentIdIn(java.util.List<Long> sortingFormComponentId)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","SORTING_FORM_COMPONENT_ID",sortingFormComponentId,8);
	}

	public static BeanPredicate sortingFormComponentIdLessThanOrEqual(Long sortingFormComponentId)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","SORTING_FORM_COMPONENT_ID",sortingFormComponentId,6);
	}

	public static BeanPredicate sortingFormComponentIdLessThan(Long sortingFormComponentId)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","SORTING_FORM_COMPONENT_ID",sortingFormComponentId,7);
	}

	public static BeanPredicate sortingFormComponentIdNotEqual(Long sortingFormComponentId)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","SORTING_FORM_COMPONENT_ID",sortingFormComponentId,1);
	}

	public static BeanPredicate sortingFormComponentIdNotIn(java.util.List<Long> sortingFormComponentId)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","SORTING_FORM_COMPONENT_ID",sortingFormComponentId,9);
	}

	/**
	 * Predicates on <code>Form_SubForm_Field_Sorting.IS_ASCENDING</code>
	 */
	public static BeanPredicate isAscendingEqual(Boolean isAscending){
		// IS_ASCENDING has only equality and membership factories, matching evaluate, which
		// returns false for ordering codes on this column.
		return new BeanPredicate("Form_SubForm_Field_Sorting","IS_ASCENDING",isAscending,0);
	}

	public static BeanPredicate isAscendingIn(java.util.List<Boolean> isAscending)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","IS_ASCENDING",isAscending,8);
	}

	public static BeanPredicate isAscendingNotEqual(Boolean isAscending)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","IS_ASCENDING",isAscending,1);
	}

	public static BeanPredicate isAscendingNotIn(java.util.List<Boolean> isAscending)
	{
		return new BeanPredicate("Form_SubForm_Field_Sorting","IS_ASCENDING",isAscending,9);
	}

	/**
	 * Joins on <code>Form_SubForm_Field_Sorting/Form_SubForm_Field.FORM_COMPONENT_ID</code>
	 */
	public static com.adventnet.ds.query.Join getFormComponentIdJoin(int joinType)
	{
		// Form_SubForm_Field is the base table and this table the referenced one, joined on
		// FORM_COMPONENT_ID on both sides; joinType is passed through unchanged.
		String baseColumns[] = {"FORM_COMPONENT_ID",};
		String refColumns[] = {"FORM_COMPONENT_ID",};
		return new com.adventnet.ds.query.Join("Form_SubForm_Field","Form_SubForm_Field_Sorting",baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed join: this table becomes the base and Form_SubForm_Field the referenced table.
	 */
	public static com.adventnet.ds.query.Join getReversedFormComponentIdJoin(int joinType)
	{
		String refColumns[] = {"FORM_COMPONENT_ID",};
		String baseColumns[] = {"FORM_COMPONENT_ID",};
		return new com.adventnet.ds.query.Join("Form_SubForm_Field_Sorting","Form_SubForm_Field",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias gives the plain table, otherwise the table under that alias; here
	 * baseTableAlias applies to Form_SubForm_Field.
	 */
	public static com.adventnet.ds.query.Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"FORM_COMPONENT_ID",};
		String refColumns[] = {"FORM_COMPONENT_ID",};
		com.adventnet.ds.query.Table baseTable;
		com.adventnet.ds.query.Table refTable;
		baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Form_SubForm_Field") : new com.adventnet.ds.query.Table("Form_SubForm_Field",baseTableAlias);
		refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Form_SubForm_Field_Sorting") : new com.adventnet.ds.query.Table("Form_SubForm_Field_Sorting",refTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * In the reversed form, baseTableAlias names this table and refTableAlias names
	 * Form_SubForm_Field, so aliases follow the join roles, not the tables.
	 */
	public static com.adventnet.ds.query.Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumns[] = {"FORM_COMPONENT_ID",};
		String baseColumns[] = {"FORM_COMPONENT_ID",};
		com.adventnet.ds.query.Table refTable;
		com.adventnet.ds.query.Table baseTable;
		refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Form_SubForm_Field") : new com.adventnet.ds.query.Table("Form_SubForm_Field",refTableAlias);
		baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Form_SubForm_Field_Sorting") : new com.adventnet.ds.query.Table("Form_SubForm_Field_Sorting",baseTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Joins on <code>Form_SubForm_Field_Sorting/Form_Component.SORTING_FORM_COMPONENT_ID</code>
	 */
	public static com.adventnet.ds.query.Join getSortingFormComponentIdJoin(int joinType)
	{
		// Form_Component's FORM_COMPONENT_ID is matched with this table's
		// SORTING_FORM_COMPONENT_ID. Because the column names differ, the base and reference
		// column arrays cannot be swapped.
		String baseColumns[] = {"FORM_COMPONENT_ID",};
		String refColumns[] = {"SORTING_FORM_COMPONENT_ID",};
		return new com.adventnet.ds.query.Join("Form_Component","Form_SubForm_Field_Sorting",baseColumns,refColumns,joinType);
	}

	public static com.adventnet.ds.query.Join getReversedSortingFormComponentIdJoin(int joinType)
	{
		String refColumns[] = {"FORM_COMPONENT_ID",};
		String baseColumns[] = {"SORTING_FORM_COMPONENT_ID",};
		return new com.adventnet.ds.query.Join("Form_SubForm_Field_Sorting","Form_Component",baseColumns,refColumns,joinType);
	}

	public static com.adventnet.ds.query.Join getSortingFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"FORM_COMPONENT_ID",};
		String refColumns[] = {"SORTING_FORM_COMPONENT_ID",};
		com.adventnet.ds.query.Table baseTable;
		com.adventnet.ds.query.Table refTable;
		baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Form_Component") : new com.adventnet.ds.query.Table("Form_Component",baseTableAlias);
		refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Form_SubForm_Field_Sorting") : new com.adventnet.ds.query.Table("Form_SubForm_Field_Sorting",refTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed with aliases: refTableAlias goes to Form_Component and baseTableAlias to this
	 * table, with SORTING_FORM_COMPONENT_ID as the base column.
	 */
	public static com.adventnet.ds.query.Join getReversedSortingFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumns[] = {"FORM_COMPONENT_ID",};
		String baseColumns[] = {"SORTING_FORM_COMPONENT_ID",};
		com.adventnet.ds.query.Table refTable;
		com.adventnet.ds.query.Table baseTable;
		refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Form_Component") : new com.adventnet.ds.query.Table("Form_Component",refTableAlias);
		baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Form_SubForm_Field_Sorting") : new com.adventnet.ds.query.Table("Form_SubForm_Field_Sorting",baseTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Immutable key holding the two key columns as primitives, with its hash computed once in the
	 * constructor; equals compares the primitive values directly.
	 */
	public static class FormSubFormFieldSortingEntityKey implements EntityKey
	{
		 private final long formComponentId;
		 private final int sequenceNumber;

		 private final int hashcode ;

		 /**
		  * Takes the key values in column order, as getPrimaryKey supplies them. Any count other
		  * than 2 throws RuntimeException, and a null or wrongly typed element fails on the cast
		  * or the unboxing.
		  */
		 protected FormSubFormFieldSortingEntityKey(Object ...pkColArray)
		 {
			 if(pkColArray.length != 2)
			 {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			 }
			 this.formComponentId = (Long)pkColArray[0];
			 this.sequenceNumber = (Integer)pkColArray[1];

			// Starting from -1 and adding both hashes mirrors the entity's hashCode, so a key and
			// an entity with the same values hash alike; for example, 5 and 2 give 6.
			int hashValue = -1;
			hashValue += Long.hashCode(formComponentId);
			hashValue += Integer.hashCode(sequenceNumber);
			hashcode = hashValue;
		}

     	/**
     	 * Public form taking primitives directly, for callers that already hold the key values.
     	 */
     	public FormSubFormFieldSortingEntityKey(long formComponentId,int sequenceNumber)
		{
			this.formComponentId = formComponentId;
			this.sequenceNumber = sequenceNumber;

			int hashValue = -1;
			hashValue += Long.hashCode(formComponentId);
			hashValue += Integer.hashCode(sequenceNumber);
			hashcode = hashValue;
		}

		/**
		 * Compares both primitive fields; an object of any other class is never equal, even with
		 * the same values.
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
			if( !(object instanceof FormSubFormFieldSortingEntityKey )) 
			{
				return false;
			}
			FormSubFormFieldSortingEntityKey passedEntityKey=(FormSubFormFieldSortingEntityKey)object;
			if(formComponentId != passedEntityKey.formComponentId)
			{
				return false;
			}
			if(sequenceNumber != passedEntityKey.sequenceNumber)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return hashcode;
		}

		/**
		 * Prints the two values in brackets, for example [5,2].
		 */
		public String toString()
        {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(formComponentId);
			sb.append(comma);
			sb.append(sequenceNumber);
			sb.append(rightBrace);
			return sb.toString();
        }
	}
}
