/*
 * Holds one row of the SubForm_Sorting_Direct_Field table as an in-memory entity: a primary-key
 * column SORTING_FIELD_ID and two more Long columns, and each of the three also links to another
 * entity type. Values come in through either update method or readExternal, and go out through
 * get, toString and writeExternal. Once the ids are set and a parent EntityDataSet is attached,
 * updateRelations resolves each id to the entity it points at, keeps it in a bean field and
 * records the link in the data set's relation index. Static helpers build BeanPredicate filters
 * using the same operator codes that evaluate handles, and Join objects that link this table to
 * its three referenced tables.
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

public class SubForm_Sorting_Direct_Field implements Entity,Externalizable
{
	/**
	 * Externalizable writes and reads only what writeExternal and readExternal handle, so this id
	 * guards class compatibility, not field layout.
	 */
	static final long serialVersionUID= 629961710L;
	
	/**
	 * Cached result of hashCode(); -1 means not yet computed, and every constructor resets it to
	 * that value.
	 */
	private int hashCode=-1;
	/**
	 * Data set that owns this entity; updateRelations looks up referenced entities through it, so
	 * it must be set before that call when any id is non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Needed by Externalizable, which creates an empty instance and then calls readExternal; the
	 * parent data set stays null until setParentDataSet is called.
	 */
	public SubForm_Sorting_Direct_Field()
	{
		hashCode=-1;
	}
	
	public SubForm_Sorting_Direct_Field(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies only the three id columns; the resolved bean fields are not carried over, so the copy
	 * needs its own updateRelations call against its new parent.
	 */
	public SubForm_Sorting_Direct_Field(EntityDataSet parentDataSet, SubForm_Sorting_Direct_Field entity)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.setSortingFieldId(entity.getSortingFieldId());
		this.setSubFormComponentId(entity.getSubFormComponentId());
		this.setSortingFormComponentId(entity.getSortingFormComponentId());
	}
	
	/**
	 * Returns a copy attached to the given data set, built by the copying constructor above.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new SubForm_Sorting_Direct_Field(parentDataSet, this);
	}
	
	/**
	 * This literal is also the table name checked by both update methods and written by
	 * getRowWithPK, so all of them must keep the same spelling.
	 */
	public String getTableNameInDataBase() 
	{
		return "SubForm_Sorting_Direct_Field";	
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	/**
	 * Hash-map key made from the single primary-key value; the hash is computed once in the
	 * constructor because the field is final.
	 */
	public static class SubFormSortingDirectFieldEntityKey implements Entity.EntityKey 
	{
	
	private final long sortingFieldId;
	private final int hashCode;
		/**
		 * Takes a primitive long, so callers that pass a Long unbox it and a null value throws
		 * NullPointerException.
		 */
		public SubFormSortingDirectFieldEntityKey(long sortingFieldId) {
			this.sortingFieldId = sortingFieldId;
			this.hashCode = Long.hashCode(sortingFieldId);
		}

		/**
		 * Equal only to another key of exactly this class with the same id; a subclass instance
		 * never matches, because getClass() is compared.
		 */
		@Override
		public boolean equals(Object object) {
			if(this == object) {
			return true;
			}
			if(object == null || getClass() != object.getClass()) {
			return false;
			}
			SubFormSortingDirectFieldEntityKey passedEntityKey = (SubFormSortingDirectFieldEntityKey)object;
			if(this.sortingFieldId != passedEntityKey.sortingFieldId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		/**
		 * Prints the id in brackets, for example an id of 42 gives "[42]".
		 */
		@Override
		public String toString() {
			return "[" +  sortingFieldId + "]" ;
		}
	}

	/**
	 * Unboxes sortingFieldId into the key's long, so calling this before the id is set throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new SubFormSortingDirectFieldEntityKey(this.sortingFieldId);
	}

	/**
	 * Builds a Row that carries only the primary-key column, so it can name this record without
	 * its other columns.
	 */
	public Row getRowWithPK()
	{
		Row row=new Row("SubForm_Sorting_Direct_Field");
		row.set("SORTING_FIELD_ID",this.sortingFieldId);
		return row;
	}
	/**
	 * Operator code 0 makes this an equality test on SORTING_FIELD_ID, matching the codes listed
	 * above evaluate.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column SORTING_FIELD_IDColumn=new Column("SubForm_Sorting_Direct_Field","SORTING_FIELD_ID");
		pkCriteria=new Criteria(SORTING_FIELD_IDColumn,this.sortingFieldId, 0);
		return pkCriteria;
	}
	/**
	 * Shared static array; getPKColumnDetails hands out this same instance, so any change made to
	 * it also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns={"SORTING_FIELD_ID"};

	/**
	 * Column values are boxed Longs, so null means the column has not been set or was null in the
	 * source row.
	 */
	private Long sortingFieldId;
	private Long subFormComponentId;
	private Long sortingFormComponentId;
	/**
	 * Referenced entities filled in by updateRelations; they stay null when an id is null or the
	 * parent data set holds no match.
	 */
	private SubForm_Sorting_Field sortingFieldIdBean;
	private Form_SubForm_Field subFormComponentIdBean;
	private Form_Component sortingFormComponentIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a primary-key column; for example
	 * ("SORTING_FIELD_ID", "SUB_FORM_COMPONENT_ID") gives false, and an empty argument list gives
	 * true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for (int i = 0; i < columnNames.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Looks up a column value by its database column name; any name other than the three listed
	 * returns null, the same as an unset column.
	 */
	public Object get(String colName)
	{
		if("SORTING_FIELD_ID".equals(colName))
		{
			return this.getSortingFieldId();
		}
		else if("SUB_FORM_COMPONENT_ID".equals(colName))
		{
			return this.getSubFormComponentId();
		}
		else if("SORTING_FORM_COMPONENT_ID".equals(colName))
		{
			return this.getSortingFormComponentId();
		}
		else
		{
			return null;
		}
	}
	public void setSortingFieldId(Long sortingFieldId)
	{
		this.sortingFieldId=(sortingFieldId);
	}
	public Long getSortingFieldId()
	{
		return this.sortingFieldId;
	}
	public void setSubFormComponentId(Long subFormComponentId)
	{
		this.subFormComponentId=(subFormComponentId);
	}
	public Long getSubFormComponentId()
	{
		return this.subFormComponentId;
	}
	public void setSortingFormComponentId(Long sortingFormComponentId)
	{
		this.sortingFormComponentId=(sortingFormComponentId);
	}
	public Long getSortingFormComponentId()
	{
		return this.sortingFormComponentId;
	}
	public void setSortingFieldIdBean(SubForm_Sorting_Field bean)
	{
		this.sortingFieldIdBean=bean;
	}

	public SubForm_Sorting_Field getSortingFieldIdBean()
	{
		return this.sortingFieldIdBean;
	}
	public void setSubFormComponentIdBean(Form_SubForm_Field bean)
	{
		this.subFormComponentIdBean=bean;
	}

	public Form_SubForm_Field getSubFormComponentIdBean()
	{
		return this.subFormComponentIdBean;
	}
	public void setSortingFormComponentIdBean(Form_Component bean)
	{
		this.sortingFormComponentIdBean=bean;
	}

	public Form_Component getSortingFormComponentIdBean()
	{
		return this.sortingFormComponentIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so the result matches only
	 * entities whose SORTING_FIELD_ID equals the argument.
	 */
	public static Predicate getPKPredicate(Long sortingFieldId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{sortingFieldIdEqual(sortingFieldId)});
	}


	/**
	 * A null row leaves the entity unchanged; otherwise all three columns are overwritten,
	 * including with null when the row holds null for a column.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		// Guards against filling this entity from a row of another table, whose columns would not
		// line up with the ones read below.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to Long, so a column stored with another numeric type fails here with
		// ClassCastException.
		this.setSortingFieldId( (Long)row.get("SORTING_FIELD_ID") );
		this.setSubFormComponentId( (Long)row.get("SUB_FORM_COMPONENT_ID") );
		this.setSortingFormComponentId( (Long)row.get("SORTING_FORM_COMPONENT_ID") );
	}

	/**
	 * Reads columns by position: 0 is SORTING_FIELD_ID, 1 is SUB_FORM_COMPONENT_ID and 2 is
	 * SORTING_FORM_COMPONENT_ID, in the same order used by get and writeExternal.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Fast path when the row holds every column; for a partial row, only the columns present
		// are written and the rest keep their current values.
		if(row.allColumnValuesPresent())
		{
			this.setSortingFieldId( (Long)row.get(0) );
			this.setSubFormComponentId( (Long)row.get(1) );
			this.setSortingFormComponentId( (Long)row.get(2) );
		}
		else
		{
			// For example, a row carrying only column 1 updates subFormComponentId and leaves both
			// other ids untouched.
			if(row.isColumnValuePresent(0))
			{
				this.setSortingFieldId( (Long)row.get(0) );
			}
			if(row.isColumnValuePresent(1))
			{
				this.setSubFormComponentId( (Long)row.get(1) );
			}
			if(row.isColumnValuePresent(2))
			{
				this.setSortingFormComponentId( (Long)row.get(2) );
			}
		}	
	}


	/**
	 * Resolves each of the three ids separately: a null id is skipped, and an id with no matching
	 * entity leaves that bean field as it was.
	 */
	public void updateRelations()
	{
		Entity subformSortingDirectFieldFkEntity=null;
		if(this.sortingFieldId!=null)
		{
			// When the referenced column is that type's primary key, an exact key lookup is used;
			// otherwise the code falls back to searching the data set with an equality predicate.
			if(SubForm_Sorting_Field.isPrimaryKey("SORTING_FIELD_ID"))
			{
				SubForm_Sorting_Field.SubFormSortingFieldEntityKey key=new SubForm_Sorting_Field.SubFormSortingFieldEntityKey(this.sortingFieldId);
				subformSortingDirectFieldFkEntity=this.parentDataSet.getEntity(SubForm_Sorting_Field.class.getSimpleName() , key);
			}
			else
			{
				BeanPredicate subformSortingDirectFieldFkPredicate=SubForm_Sorting_Field.sortingFieldIdEqual(this.sortingFieldId);
				subformSortingDirectFieldFkEntity=this.parentDataSet.getEntity(subformSortingDirectFieldFkPredicate);
			}
		}
		// Sets the bean and also records the reverse link in the parent data set under this
		// entity's column name, so the data set can find this entity from the referenced one.
		if(subformSortingDirectFieldFkEntity!=null)
		{
			this.setSortingFieldIdBean((SubForm_Sorting_Field)subformSortingDirectFieldFkEntity);
			this.parentDataSet.updateRelationIndex((SubForm_Sorting_Field)subformSortingDirectFieldFkEntity, this, "SORTING_FIELD_ID" );
		}
		// Same lookup for SUB_FORM_COMPONENT_ID, which refers to FORM_COMPONENT_ID of
		// Form_SubForm_Field, so the key and predicate use that column name.
		Entity subformSortingDirectFieldFk1Entity=null;
		if(this.subFormComponentId!=null)
		{
			if(Form_SubForm_Field.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_SubForm_Field.FormSubFormFieldEntityKey key=new Form_SubForm_Field.FormSubFormFieldEntityKey(this.subFormComponentId);
				subformSortingDirectFieldFk1Entity=this.parentDataSet.getEntity(Form_SubForm_Field.class.getSimpleName() , key);
			}
			else
			{
				BeanPredicate subformSortingDirectFieldFk1Predicate=Form_SubForm_Field.formComponentIdEqual(this.subFormComponentId);
				subformSortingDirectFieldFk1Entity=this.parentDataSet.getEntity(subformSortingDirectFieldFk1Predicate);
			}
		}
		if(subformSortingDirectFieldFk1Entity!=null)
		{
			this.setSubFormComponentIdBean((Form_SubForm_Field)subformSortingDirectFieldFk1Entity);
			this.parentDataSet.updateRelationIndex((Form_SubForm_Field)subformSortingDirectFieldFk1Entity, this, "SUB_FORM_COMPONENT_ID" );
		}
		// Same lookup for SORTING_FORM_COMPONENT_ID, which refers to FORM_COMPONENT_ID of
		// Form_Component.
		Entity subformSortingDirectFieldFk2Entity=null;
		if(this.sortingFormComponentId!=null)
		{
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey key=new Form_Component.FormComponentEntityKey(this.sortingFormComponentId);
				subformSortingDirectFieldFk2Entity=this.parentDataSet.getEntity(Form_Component.class.getSimpleName() , key);
			}
			else
			{
				BeanPredicate subformSortingDirectFieldFk2Predicate=Form_Component.formComponentIdEqual(this.sortingFormComponentId);
				subformSortingDirectFieldFk2Entity=this.parentDataSet.getEntity(subformSortingDirectFieldFk2Predicate);
			}
		}
		if(subformSortingDirectFieldFk2Entity!=null)
		{
			this.setSortingFormComponentIdBean((Form_Component)subformSortingDirectFieldFk2Entity);
			this.parentDataSet.updateRelationIndex((Form_Component)subformSortingDirectFieldFk2Entity, this, "SORTING_FORM_COMPONENT_ID" );
		}
	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int type)
	{
		// Compares the named column with value using the operator code; equal and not-equal accept
		// any object, while the range codes cast value to Long and the in and not-in codes cast it
		// to Collection.
		if("SORTING_FIELD_ID".equals(columnName))
		{
			switch(type)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getSortingFieldId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getSortingFieldId(),value);
				}
				case 4:
				{
					// A non-Long value with this code throws ClassCastException rather than
					// returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getSortingFieldId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getSortingFieldId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getSortingFieldId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getSortingFieldId(),(Long)value);
				}
				case 8:
				{
					// For example, value [3, 7] with a SORTING_FIELD_ID of 7 gives true.
					return BeanPredicateUtil.in(this.getSortingFieldId(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getSortingFieldId(),(Collection)value);
				}
			}
		}
		else if("SUB_FORM_COMPONENT_ID".equals(columnName))
		{
			switch(type)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getSubFormComponentId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getSubFormComponentId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getSubFormComponentId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getSubFormComponentId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getSubFormComponentId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getSubFormComponentId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getSubFormComponentId(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getSubFormComponentId(),(Collection)value);
				}
			}
		}
		else if("SORTING_FORM_COMPONENT_ID".equals(columnName))
		{
			switch(type)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getSortingFormComponentId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getSortingFormComponentId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getSortingFormComponentId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getSortingFormComponentId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getSortingFormComponentId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getSortingFormComponentId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getSortingFormComponentId(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getSortingFormComponentId(),(Collection)value);
				}
			}
		}
		// Reached for an unknown column name or an operator code with no case here, such as 2 or
		// 3, so those never match.
		return false;
	}

	/**
	 * Identity is the primary key alone: two entities with the same SORTING_FIELD_ID are equal
	 * even if the other columns differ, and two entities whose id is null are also equal.
	 */
	public boolean equals(Object object)
	{
		if( object == null )
		{
			return false;
		}
		if( this == object)
		{
			return true;
		}
		if(!(object instanceof SubForm_Sorting_Direct_Field))
		{
			return false;
		}

		SubForm_Sorting_Direct_Field anotherSubForm_Sorting_Direct_Field=(SubForm_Sorting_Direct_Field)object;
		// The null checks come first so that equals() is never called on a null Long; a null id on
		// only one side makes the objects unequal.
		boolean isPassedSortingFieldIdNull = (anotherSubForm_Sorting_Direct_Field.getSortingFieldId()==null);
		boolean isThisSortingFieldIdNull = (this.sortingFieldId ==null);
		if(!isPassedSortingFieldIdNull && !isThisSortingFieldIdNull) 
		{
			if(!anotherSubForm_Sorting_Direct_Field.getSortingFieldId().equals(this.sortingFieldId))
			{
				return false;
			}
		}
		else if(isPassedSortingFieldIdNull != isThisSortingFieldIdNull) 
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed on first call from -1 plus the id's hash, for example an id of 5 gives -1 + 5 = 4,
	 * and the result is reused after that; a null id leaves the value at -1, so the check runs
	 * again on each call.
	 */
	public int hashCode()
	{
		if(hashCode==-1)
		{
			if(this.sortingFieldId != null)
			{
				hashCode += (getSortingFieldId().hashCode());
			}
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * SubForm_Sorting_Direct_Field={SORTING_FIELD_ID=1,SUB_FORM_COMPONENT_ID=2,SORTING_FORM_COMPONENT_ID=null},
	 * printing null for unset columns.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder s=new StringBuilder();
		s.append(getTableNameInDataBase());
		s.append(equal);
		s.append("{");
		s.append("SORTING_FIELD_ID");
		s.append(equal);
		s.append(getSortingFieldId());
		s.append(comma);
		s.append("SUB_FORM_COMPONENT_ID");
		s.append(equal);
		s.append(getSubFormComponentId());
		s.append(comma);
		s.append("SORTING_FORM_COMPONENT_ID");
		s.append(equal);
		s.append(getSortingFormComponentId());
		s.append("}");
		return s.toString();
	}

	/**
	 * Writes each column in a fixed order as a one-byte marker, 'p' for null or 's' followed by
	 * the eight-byte long, so readExternal must read the columns in exactly this order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		if(this.sortingFieldId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.sortingFieldId);
		}
		if(this.subFormComponentId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.subFormComponentId);
		}
		if(this.sortingFormComponentId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.sortingFormComponentId);
		}
	}


	/**
	 * Mirrors writeExternal; any marker other than 'p' is taken to mean a long follows, and a null
	 * column is left unset, which is null on a fresh instance.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			this.sortingFieldId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.subFormComponentId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.sortingFormComponentId=in.readLong();
		}
	}

	/**
	 * Each factory pairs this entity's simple class name and a column with an operator code from
	 * the list above evaluate; here 0 means equal.
	 */
	public static BeanPredicate sortingFieldIdEqual(Long sortingFieldId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SORTING_FIELD_ID", sortingFieldId, 0);
	}
	public static BeanPredicate sortingFieldIdGreaterThanOrEqual(Long sortingFieldId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SORTING_FIELD_ID", sortingFieldId, 4);
	}
	public static BeanPredicate sortingFieldIdGreaterThan(Long sortingFieldId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SORTING_FIELD_ID", sortingFieldId, 5);
	}
	/**
	 * The in and not-in factories take a List, matching the Collection cast that evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate sortingFieldIdIn(List<Long> sortingFieldId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SORTING_FIELD_ID", sortingFieldId, 8);
	}
	public static BeanPredicate sortingFieldIdLessThanOrEqual(Long sortingFieldId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SORTING_FIELD_ID", sortingFieldId, 6);
	}
	public static BeanPredicate sortingFieldIdLessThan(Long sortingFieldId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SORTING_FIELD_ID", sortingFieldId, 7);
	}
	public static BeanPredicate sortingFieldIdNotEqual(Long sortingFieldId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SORTING_FIELD_ID", sortingFieldId, 1);
	}
	public static BeanPredicate sortingFieldIdNotIn(List<Long> sortingFieldId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SORTING_FIELD_ID", sortingFieldId, 9);
	}
	public static BeanPredicate subFormComponentIdEqual(Long subFormComponentId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SUB_FORM_COMPONENT_ID", subFormComponentId, 0);
	}
	public static BeanPredicate subFormComponentIdGreaterThanOrEqual(Long subFormComponentId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SUB_FORM_COMPONENT_ID", subFormComponentId, 4);
	}
	public static BeanPredicate subFormComponentIdGreaterThan(Long subFormComponentId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SUB_FORM_COMPONENT_ID", subFormComponentId, 5);
	}
	public static BeanPredicate subFormComponentIdIn(List<Long> subFormComponentId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SUB_FORM_COMPONENT_ID", subFormComponentId, 8);
	}
	public static BeanPredicate subFormComponentIdLessThanOrEqual(Long subFormComponentId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SUB_FORM_COMPONENT_ID", subFormComponentId, 6);
	}
	public static BeanPredicate subFormComponentIdLessThan(Long subFormComponentId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SUB_FORM_COMPONENT_ID", subFormComponentId, 7);
	}
	public static BeanPredicate subFormComponentIdNotEqual(Long subFormComponentId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SUB_FORM_COMPONENT_ID", subFormComponentId, 1);
	}
	public static BeanPredicate subFormComponentIdNotIn(List<Long> subFormComponentId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SUB_FORM_COMPONENT_ID", subFormComponentId, 9);
	}
	public static BeanPredicate sortingFormComponentIdEqual(Long sortingFormComponentId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SORTING_FORM_COMPONENT_ID", sortingFormComponentId, 0);
	}
	public static BeanPredicate sortingFormComponentIdGreaterThanOrEqual(Long sortingFormComponentId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SORTING_FORM_COMPONENT_ID", sortingFormComponentId, 4);
	}
	public static BeanPredicate sortingFormComponentIdGreaterThan(Long sortingFormComponentId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SORTING_FORM_COMPONENT_ID", sortingFormComponentId, 5);
	}
	public static BeanPredicate sortingFormComponentIdIn(List<Long> sortingFormComponentId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SORTING_FORM_COMPONENT_ID", sortingFormComponentId, 8);
	}
	public static BeanPredicate sortingFormComponentIdLessThanOrEqual(Long sortingFormComponentId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SORTING_FORM_COMPONENT_ID", sortingFormComponentId, 6);
	}
	public static BeanPredicate sortingFormComponentIdLessThan(Long sortingFormComponentId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SORTING_FORM_COMPONENT_ID", sortingFormComponentId, 7);
	}
	public static BeanPredicate sortingFormComponentIdNotEqual(Long sortingFormComponentId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SORTING_FORM_COMPONENT_ID", sortingFormComponentId, 1);
	}
	public static BeanPredicate sortingFormComponentIdNotIn(List<Long> sortingFormComponentId)
	{
		return new BeanPredicate(SubForm_Sorting_Direct_Field.class.getSimpleName(), "SORTING_FORM_COMPONENT_ID", sortingFormComponentId, 9);
	}



	/**
	 * Joins the referenced table, as base, to this table, as reference, on SORTING_FIELD_ID, and
	 * names both tables by simple class name.
	 */
	public static Join getSortingFieldIdJoin(int joinType)
	{
		String[] baseColumns= {"SORTING_FIELD_ID"};
		String[] refColumns= {"SORTING_FIELD_ID"};
		Join join= new Join(SubForm_Sorting_Field.class.getSimpleName(), SubForm_Sorting_Direct_Field.class.getSimpleName(), baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Same column pair with the tables swapped, so this table is the base and the referenced table
	 * is the reference side.
	 */
	public static Join getReversedSortingFieldIdJoin(int joinType)
	{
		String[] refColumns= {"SORTING_FIELD_ID"};
		String[] baseColumns= {"SORTING_FIELD_ID"};
		Join join= new Join(SubForm_Sorting_Direct_Field.class.getSimpleName(), SubForm_Sorting_Field.class.getSimpleName(), baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * A null or empty alias falls back to the plain table name, so callers can alias one side
	 * only.
	 */
	public static Join getSortingFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns= {"SORTING_FIELD_ID"};
		String[] refColumns= {"SORTING_FIELD_ID"};
		Table baseTable=baseTableAlias==null || baseTableAlias.isEmpty() ? new Table(SubForm_Sorting_Field.class.getSimpleName()) : new Table(SubForm_Sorting_Field.class.getSimpleName(), baseTableAlias);
		Table refTable=refTableAlias==null || refTableAlias.isEmpty() ? new Table(SubForm_Sorting_Direct_Field.class.getSimpleName()) : new Table(SubForm_Sorting_Direct_Field.class.getSimpleName(), refTableAlias);
		Join join= new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getReversedSortingFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns= {"SORTING_FIELD_ID"};
		String[] baseColumns= {"SORTING_FIELD_ID"};
		Table refTable=refTableAlias==null || refTableAlias.isEmpty() ? new Table(SubForm_Sorting_Field.class.getSimpleName()) : new Table(SubForm_Sorting_Field.class.getSimpleName(), refTableAlias);
		Table baseTable=baseTableAlias==null || baseTableAlias.isEmpty() ? new Table(SubForm_Sorting_Direct_Field.class.getSimpleName()) : new Table(SubForm_Sorting_Direct_Field.class.getSimpleName(), baseTableAlias);
		Join join= new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}


	/**
	 * This foreign key uses different column names on each side: FORM_COMPONENT_ID in
	 * Form_SubForm_Field matches SUB_FORM_COMPONENT_ID here.
	 */
	public static Join getSubFormComponentIdJoin(int joinType)
	{
		String[] baseColumns= {"FORM_COMPONENT_ID"};
		String[] refColumns= {"SUB_FORM_COMPONENT_ID"};
		Join join= new Join(Form_SubForm_Field.class.getSimpleName(), SubForm_Sorting_Direct_Field.class.getSimpleName(), baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getReversedSubFormComponentIdJoin(int joinType)
	{
		String[] refColumns= {"FORM_COMPONENT_ID"};
		String[] baseColumns= {"SUB_FORM_COMPONENT_ID"};
		Join join= new Join(SubForm_Sorting_Direct_Field.class.getSimpleName(), Form_SubForm_Field.class.getSimpleName(), baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getSubFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns= {"FORM_COMPONENT_ID"};
		String[] refColumns= {"SUB_FORM_COMPONENT_ID"};
		Table baseTable=baseTableAlias==null || baseTableAlias.isEmpty() ? new Table(Form_SubForm_Field.class.getSimpleName()) : new Table(Form_SubForm_Field.class.getSimpleName(), baseTableAlias);
		Table refTable=refTableAlias==null || refTableAlias.isEmpty() ? new Table(SubForm_Sorting_Direct_Field.class.getSimpleName()) : new Table(SubForm_Sorting_Direct_Field.class.getSimpleName(), refTableAlias);
		Join join= new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getReversedSubFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns= {"FORM_COMPONENT_ID"};
		String[] baseColumns= {"SUB_FORM_COMPONENT_ID"};
		Table refTable=refTableAlias==null || refTableAlias.isEmpty() ? new Table(Form_SubForm_Field.class.getSimpleName()) : new Table(Form_SubForm_Field.class.getSimpleName(), refTableAlias);
		Table baseTable=baseTableAlias==null || baseTableAlias.isEmpty() ? new Table(SubForm_Sorting_Direct_Field.class.getSimpleName()) : new Table(SubForm_Sorting_Direct_Field.class.getSimpleName(), baseTableAlias);
		Join join= new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}


	/**
	 * FORM_COMPONENT_ID in Form_Component matches SORTING_FORM_COMPONENT_ID here; the reversed and
	 * aliased forms below follow the same pattern as the other two keys.
	 */
	public static Join getSortingFormComponentIdJoin(int joinType)
	{
		String[] baseColumns= {"FORM_COMPONENT_ID"};
		String[] refColumns= {"SORTING_FORM_COMPONENT_ID"};
		Join join= new Join(Form_Component.class.getSimpleName(), SubForm_Sorting_Direct_Field.class.getSimpleName(), baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getReversedSortingFormComponentIdJoin(int joinType)
	{
		String[] refColumns= {"FORM_COMPONENT_ID"};
		String[] baseColumns= {"SORTING_FORM_COMPONENT_ID"};
		Join join= new Join(SubForm_Sorting_Direct_Field.class.getSimpleName(), Form_Component.class.getSimpleName(), baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getSortingFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns= {"FORM_COMPONENT_ID"};
		String[] refColumns= {"SORTING_FORM_COMPONENT_ID"};
		Table baseTable=baseTableAlias==null || baseTableAlias.isEmpty() ? new Table(Form_Component.class.getSimpleName()) : new Table(Form_Component.class.getSimpleName(), baseTableAlias);
		Table refTable=refTableAlias==null || refTableAlias.isEmpty() ? new Table(SubForm_Sorting_Direct_Field.class.getSimpleName()) : new Table(SubForm_Sorting_Direct_Field.class.getSimpleName(), refTableAlias);
		Join join= new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Swaps the sides, so baseTableAlias applies to this table and refTableAlias applies to
	 * Form_Component.
	 */
	public static Join getReversedSortingFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns= {"FORM_COMPONENT_ID"};
		String[] baseColumns= {"SORTING_FORM_COMPONENT_ID"};
		Table refTable=refTableAlias==null || refTableAlias.isEmpty() ? new Table(Form_Component.class.getSimpleName()) : new Table(Form_Component.class.getSimpleName(), refTableAlias);
		Table baseTable=baseTableAlias==null || baseTableAlias.isEmpty() ? new Table(SubForm_Sorting_Direct_Field.class.getSimpleName()) : new Table(SubForm_Sorting_Direct_Field.class.getSimpleName(), baseTableAlias);
		Join join= new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

}
