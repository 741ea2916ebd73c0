/*
 * Holds one row of the Form_Component_Group table: a pair of Form_Component ids that together form
 * the key, plus an integer sequence number. Column values arrive through either update method.
 * updateRelations then resolves both ids against the owning EntityDataSet into Form_Component
 * references and records each link in that data set, so parentDataSet must be set before it runs.
 * Identity rests on the two ids alone: equals, hashCode, the nested key, getPrimaryKeyCriteria and
 * getPKPredicate all ignore the sequence number. Static factories build BeanPredicate filters and
 * database Joins, evaluate answers the same operator codes against the in-memory values, and
 * writeExternal and readExternal share a compact byte format.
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

public class Form_Component_Group implements Entity, Externalizable
{

	/**
	 * Java serialization checks this when a stream is read; because the class is Externalizable,
	 * the field contents themselves travel only through writeExternal and readExternal.
	 */
	static final long serialVersionUID = -1249917802L;

	/**
	 * Cached hash where -1 means not yet computed; hashCode adds the id hashes onto this starting
	 * value.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-argument constructor: deserialization builds the object
	 * with it and then calls readExternal, leaving parentDataSet null until setParentDataSet is
	 * called.
	 */
	public Form_Component_Group()
	{
		this.hashCode = -1;
	}

	public Form_Component_Group(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the three column values from the source but not its Form_Component references or its
	 * cached hash, so the copy needs its own updateRelations call against the new data set to get
	 * its beans.
	 */
	public Form_Component_Group(EntityDataSet parentDataSet, Form_Component_Group form_Component_Group)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.formComponentId = form_Component_Group.getFormComponentId();
		this.groupedFormComponentId = form_Component_Group.getGroupedFormComponentId();
		this.sequenceNumber = form_Component_Group.getSequenceNumber();
	}

	/**
	 * Value key for lookups by the two id columns; it stores them as primitives, so both ids must
	 * be non-null when a key is built.
	 */
	public  static class FormComponentGroupEntityKey implements Entity.EntityKey
	{

		/**
		 * Computed once in each constructor, which is possible because both ids are final.
		 */
		private final int hashcode;
		private final long formComponentId;
		private final long groupedFormComponentId;
	
		/**
		 * Expects exactly two elements, both Long, in key column order. A wrong length throws
		 * RuntimeException, a non-Long element throws ClassCastException, and a null element
		 * throws NullPointerException when it is unboxed into the long field.
		 */
		protected FormComponentGroupEntityKey(Object... pkColArray)
		{
			if (pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.formComponentId = (Long) pkColArray[0];
			this.groupedFormComponentId = (Long) pkColArray[1];

			// Uses the same sum as the entity's own hashCode: for ids 5 and 7, Long.hashCode gives
			// 5 and 7, so the hash is -1 + 5 + 7 = 11, the value an entity holding those ids also
			// returns.
			int hashValue = -1;
			hashValue += Long.hashCode(this.formComponentId);
			hashValue += Long.hashCode(this.groupedFormComponentId);
			this.hashcode = hashValue;
		}

		public FormComponentGroupEntityKey(long formComponentId, long groupedFormComponentId)
		{
			this.formComponentId = formComponentId;
			this.groupedFormComponentId = groupedFormComponentId;

			int hashValue = -1;
			hashValue += Long.hashCode(this.formComponentId);
			hashValue += Long.hashCode(this.groupedFormComponentId);
			this.hashcode = hashValue;
		}

		/**
		 * Two keys are equal only when both ids match; an object of any other type, including the
		 * entity itself, is never equal to a key.
		 */
		@Override
		public boolean equals(Object object) 
		{
			if (object == null) 
			{
				return false;
			}
			if (this == object)
			{
				return true;
			}
			if (!(object instanceof FormComponentGroupEntityKey)) 
			{
				return false;
			}

			FormComponentGroupEntityKey passedEntityKey = (FormComponentGroupEntityKey) object;
			
			if (this.formComponentId != passedEntityKey.formComponentId)
			{
				return false;
			}
			if (this.groupedFormComponentId != passedEntityKey.groupedFormComponentId)
			{
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() 
		{
			return this.hashcode;
		}

		/**
		 * Prints the ids in key order, for example [5,7].
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
					
			sb.append(leftBrace);
			sb.append(this.formComponentId);
			sb.append(comma);
			sb.append(this.groupedFormComponentId);
			sb.append(rightBrace);
			
			return sb.toString();
		}
	}

	/**
	 * Delegates to the copying constructor, so only the column values carry over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Component_Group(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		// Both update methods compare against this name, and toString uses it as the prefix.
		return "Form_Component_Group";
	}

	public  EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Boxes both ids into an array for the varargs key constructor; a null id fails there with
	 * NullPointerException, so both ids must be set first.
	 */
	public  Entity.EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[2];
		pkValues[0] = this.formComponentId;
		pkValues[1] = this.groupedFormComponentId;

		return new FormComponentGroupEntityKey(pkValues);
	}
	
	/**
	 * Only the two key columns are set on the returned row; SEQUENCE_NUMBER is left out.
	 */
	public  Row getRowWithPK()
	{
		Row row = new Row("Form_Component_Group");
		row.set("FORM_COMPONENT_ID",this.formComponentId);
		row.set("GROUPED_FORM_COMPONENT_ID",this.groupedFormComponentId);

		return row;
	}

	/**
	 * Matches the stored row by its key: an AND of two criteria on the key columns, each given
	 * operator code 0 and this instance's id value.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		final Predicate[] pkPredicates = new Predicate[2];
		
 		Column FORM_COMPONENT_IDColumn = new Column("Form_Component_Group", "FORM_COMPONENT_ID");
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0);

		Column GROUPED_FORM_COMPONENT_IDColumn = new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID");
		pkCriteria = pkCriteria.and(new Criteria(GROUPED_FORM_COMPONENT_IDColumn, this.groupedFormComponentId, 0));

		return pkCriteria;
	}

	/**
	 * Key column names in key order, the same order that getPrimaryKey and the key constructor
	 * use. getPKColumnDetails returns this array itself rather than a copy, so callers must not
	 * change it, or isPrimaryKey's answers change with it.
	 */
	private static String[] pkColumns = {"FORM_COMPONENT_ID","GROUPED_FORM_COMPONENT_ID"};

	public static  String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True when every given name is a key column, so a subset passes: "FORM_COMPONENT_ID" alone
	 * gives true, "SEQUENCE_NUMBER" gives false, and no names at all give true. Matching is exact
	 * and case-sensitive.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Looks a value up by exact column name; an unknown name, such as a lowercase spelling,
	 * returns null, the same result as an unset column.
	 */
	public Object get(String columnName)
	{
		if ("FORM_COMPONENT_ID".equals(columnName))
		{
			return this.getFormComponentId();
		}
		else if ("GROUPED_FORM_COMPONENT_ID".equals(columnName))
		{
			return this.getGroupedFormComponentId();
		}
		else if ("SEQUENCE_NUMBER".equals(columnName))
		{
			return this.getSequenceNumber();
		}

		return null;
	}
	
	/**
	 * Plain assignment: it accepts null and leaves the cached hash and the matching Form_Component
	 * reference as they are.
	 */
	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId()
	{
		return this.formComponentId;
	}
	
	public void setGroupedFormComponentId(Long groupedFormComponentId)
	{
		this.groupedFormComponentId = groupedFormComponentId;
	}

	public Long getGroupedFormComponentId()
	{
		return this.groupedFormComponentId;
	}
	
	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	public Integer getSequenceNumber()
	{
		return this.sequenceNumber;
	}
	
	public void setFormComponentIdBean(Form_Component formComponentIdBean)
	{
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}
	
	public void setGroupedFormComponentIdBean(Form_Component groupedFormComponentIdBean)
	{
		this.groupedFormComponentIdBean = groupedFormComponentIdBean;
	}

	public Form_Component getGroupedFormComponentIdBean()
	{
		return this.groupedFormComponentIdBean;
	}
	
	/**
	 * Static counterpart of the key for in-memory filtering: commons-collections allPredicate is
	 * true only when both equality predicates hold.
	 */
	public static Predicate getPKPredicate(Long formComponentId, Long groupedFormComponentId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId), groupedFormComponentIdEqual(groupedFormComponentId)});
	}

	/**
	 * Column values; each may be null until set, and get, toString and writeExternal all report
	 * null for an unset column.
	 */
	private Long formComponentId;
	private Long groupedFormComponentId;
	private Integer sequenceNumber;

	/**
	 * References to the Form_Component rows that the two ids point to, filled in by
	 * updateRelations; both point into the same Form_Component table.
	 */
	private Form_Component formComponentIdBean;
	private Form_Component groupedFormComponentIdBean;

	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if (row == null) 
		{
			return;
		}

		// The row must come from this table; otherwise nothing is changed and
		// IllegalArgumentException is thrown.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) 
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All three columns are overwritten, so the row replaces every value; the casts throw
		// ClassCastException if a column holds another type.
		this.setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
		this.setGroupedFormComponentId((Long) row.get("GROUPED_FORM_COMPONENT_ID"));
		this.setSequenceNumber((Integer) row.get("SEQUENCE_NUMBER"));
	}

	/**
	 * Works like update(Row) but reads by column position: 0 is FORM_COMPONENT_ID, 1 is
	 * GROUPED_FORM_COMPONENT_ID and 2 is SEQUENCE_NUMBER, the same order as get and toString. A
	 * null row is ignored.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			if (!row.getTableName().equals(this.getTableNameInDataBase())) 
			{
				throw new IllegalArgumentException("Table names do not match");
			}

			if (row.allColumnValuesPresent())
			{
				this.setFormComponentId((Long) row.get(0));
				this.setGroupedFormComponentId((Long) row.get(1));
				this.setSequenceNumber((Integer) row.get(2));
			}
			else
			{
				// With only some columns present, each absent column keeps its current value, so a
				// partial row patches this object instead of clearing it.
				if (row.isColumnValuePresent(0))
				{
					this.setFormComponentId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1))
				{
					this.setGroupedFormComponentId((Long) row.get(1));
				}
				if (row.isColumnValuePresent(2))
				{
					this.setSequenceNumber((Integer) row.get(2));
				}
			}
		}
	}

	/**
	 * Runs after the ids are loaded and needs parentDataSet to be non-null whenever either id is
	 * set. When a Form_Component is not found, the current reference is left untouched.
	 */
	public void updateRelations()
	{
		/* Bean for FORM_COMPONENT_ID */
		Form_Component formComponentGroupFk1Entity = null;
 		if (formComponentId != null)
		{	
			// When FORM_COMPONENT_ID alone is Form_Component's key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
				formComponentGroupFk1Entity = (Form_Component) this.parentDataSet.getEntity("Form_Component", key);
			}
		 	else
		 	{
				BeanPredicate formComponentGroupFk1Predicate = Form_Component.formComponentIdEqual(formComponentId);
				formComponentGroupFk1Entity = (Form_Component) this.parentDataSet.getEntity(formComponentGroupFk1Predicate);
		 	}
		}

		if (formComponentGroupFk1Entity != null)
		{
			this.setFormComponentIdBean(formComponentGroupFk1Entity);
			// Registers the pair with the data set under this table's column name, keeping its
			// relation index in step with the reference set just above.
			this.parentDataSet.updateRelationIndex(formComponentGroupFk1Entity,this,"FORM_COMPONENT_ID");
		}

		/* Bean for GROUPED_FORM_COMPONENT_ID */
		Form_Component formComponentGroupFk2Entity = null;
 		if (groupedFormComponentId != null)
		{	
			// The grouped id also refers to Form_Component's FORM_COMPONENT_ID column, so the
			// lookup is the same as above with the other id value.
			if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(groupedFormComponentId);
				formComponentGroupFk2Entity = (Form_Component) this.parentDataSet.getEntity("Form_Component", key);
			}
		 	else
		 	{
				BeanPredicate formComponentGroupFk2Predicate = Form_Component.formComponentIdEqual(groupedFormComponentId);
				formComponentGroupFk2Entity = (Form_Component) this.parentDataSet.getEntity(formComponentGroupFk2Predicate);
		 	}
		}

		if (formComponentGroupFk2Entity != null)
		{
			this.setGroupedFormComponentIdBean(formComponentGroupFk2Entity);
			this.parentDataSet.updateRelationIndex(formComponentGroupFk2Entity,this,"GROUPED_FORM_COMPONENT_ID");
		}
	}
	
	/**
	 * Tests one column in memory using the operator codes of the predicate factories below: 0
	 * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 * For example, with formComponentId 5, evaluate("FORM_COMPONENT_ID", 3L, 5) passes 5 and 3L to
	 * BeanPredicateUtil.greaterThan.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("FORM_COMPONENT_ID".equals(columnName))
		{
			switch (operator) 
			{
				// Equality and inequality take the value uncast; the ordered and collection codes
				// cast it, so a value of another type throws ClassCastException.
				case 0 : return BeanPredicateUtil.equal(this.getFormComponentId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getFormComponentId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(),((Long) value));
				case 5 : return BeanPredicateUtil.greaterThan(this.getFormComponentId(),((Long) value));
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(),((Long) value));
				case 7 : return BeanPredicateUtil.lessThan(this.getFormComponentId(),((Long) value));
				case 8 : return BeanPredicateUtil.in(this.getFormComponentId(),((Collection<Long>) value));
				case 9 : return BeanPredicateUtil.notIn(this.getFormComponentId(),((Collection<Long>) value));
			}
		}
		else if ("GROUPED_FORM_COMPONENT_ID".equals(columnName))
		{
			switch (operator) 
			{
				case 0 : return BeanPredicateUtil.equal(this.getGroupedFormComponentId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getGroupedFormComponentId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getGroupedFormComponentId(),((Long) value));
				case 5 : return BeanPredicateUtil.greaterThan(this.getGroupedFormComponentId(),((Long) value));
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getGroupedFormComponentId(),((Long) value));
				case 7 : return BeanPredicateUtil.lessThan(this.getGroupedFormComponentId(),((Long) value));
				case 8 : return BeanPredicateUtil.in(this.getGroupedFormComponentId(),((Collection<Long>) value));
				case 9 : return BeanPredicateUtil.notIn(this.getGroupedFormComponentId(),((Collection<Long>) value));
			}
		}
		else if ("SEQUENCE_NUMBER".equals(columnName))
		{
			switch (operator) 
			{
				case 0 : return BeanPredicateUtil.equal(this.getSequenceNumber(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getSequenceNumber(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),((Integer) value));
				case 5 : return BeanPredicateUtil.greaterThan(this.getSequenceNumber(),((Integer) value));
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),((Integer) value));
				case 7 : return BeanPredicateUtil.lessThan(this.getSequenceNumber(),((Integer) value));
				case 8 : return BeanPredicateUtil.in(this.getSequenceNumber(),((Collection<Integer>) value));
				case 9 : return BeanPredicateUtil.notIn(this.getSequenceNumber(),((Collection<Integer>) value));
			}
		}
		// Codes 2 and 3, any other operator, and unknown column names all end here and yield
		// false.
		return false;
	}

	/**
	 * Compares only the two ids, so rows that differ just in sequence number are equal; a null id
	 * matches only another null id.
	 */
	@Override
	public boolean equals(Object object) 
	{
		if (object == null) 
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof Form_Component_Group)) 
		{
			return false;
		}

		Form_Component_Group passedForm_Component_Group = (Form_Component_Group) object;

		boolean isPassedFormComponentIdNull = passedForm_Component_Group.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = this.formComponentId == null;
		if (!(isPassedFormComponentIdNull || isThisFormComponentIdNull))
		{
			if (!passedForm_Component_Group.getFormComponentId().equals(this.formComponentId))
			{
				return false;
			}
		}
		else if (isPassedFormComponentIdNull != isThisFormComponentIdNull)
		{
			return false;
		}

		boolean isPassedGroupedFormComponentIdNull = passedForm_Component_Group.getGroupedFormComponentId() == null;
		boolean isThisGroupedFormComponentIdNull = this.groupedFormComponentId == null;
		if (!(isPassedGroupedFormComponentIdNull || isThisGroupedFormComponentIdNull))
		{
			if (!passedForm_Component_Group.getGroupedFormComponentId().equals(this.groupedFormComponentId))
			{
				return false;
			}
		}
		else if (isPassedGroupedFormComponentIdNull != isThisGroupedFormComponentIdNull)
		{
			return false;
		}

		return true;
	}

	/**
	 * Computed once and then cached, unless the result is itself -1. For ids 5 and 7 it is -1 + 5
	 * + 7 = 11. With both ids null the sum stays -1, so the check reruns on each call and still
	 * gives -1.
	 */
	@Override
	public int hashCode() 
	{
		if (this.hashCode == -1)
		{
			if (this.formComponentId != null)
			{
				this.hashCode += (this.formComponentId.hashCode());
			}
			if (this.groupedFormComponentId != null)
			{
				this.hashCode += (this.groupedFormComponentId.hashCode());
			}
		}
		return this.hashCode;
	}

	/**
	 * For ids 5 and 7 with no sequence number this gives
	 * Form_Component_Group={FORM_COMPONENT_ID=5,GROUPED_FORM_COMPONENT_ID=7,SEQUENCE_NUMBER=null}.
	 */
	@Override
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";

		StringBuilder sb = new StringBuilder();

		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getFormComponentId());
		sb.append(comma);
		sb.append("GROUPED_FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getGroupedFormComponentId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(this.getSequenceNumber());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Marker written before each column: nullByte alone stands for a null column, and notNullByte
	 * is followed by the value.
	 */
	private final static byte nullByte = 'p';
	private final static byte notNullByte = 's';

	/**
	 * Writes the three columns in a fixed order, each as a marker byte plus an 8-byte long or a
	 * 4-byte int when present; a row with ids 5 and 7 and no sequence number takes 1+8+1+8+1 = 19
	 * bytes. parentDataSet, the Form_Component references and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if (this.formComponentId == null)
		{
			out.writeByte(nullByte);
		}
		else
		{
			out.writeByte(notNullByte);
			out.writeLong(this.formComponentId);
		}		
		if (this.groupedFormComponentId == null)
		{
			out.writeByte(nullByte);
		}
		else
		{
			out.writeByte(notNullByte);
			out.writeLong(this.groupedFormComponentId);
		}		
		if (this.sequenceNumber == null)
		{
			out.writeByte(nullByte);
		}
		else
		{
			out.writeByte(notNullByte);
			out.writeInt(this.sequenceNumber);
		}		
	}

	/**
	 * Must read in exactly the order writeExternal wrote. Any marker other than nullByte counts as
	 * present, and a null marker leaves the field as it was, which is null on an object from the
	 * no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if (in.readByte() != nullByte)
		{
			this.formComponentId = in.readLong();
		}
		if (in.readByte() != nullByte)
		{
			this.groupedFormComponentId = in.readLong();
		}
		if (in.readByte() != nullByte)
		{
			this.sequenceNumber = in.readInt();
		}
	}

	/**
	 * Each factory pairs a column with an operator code: 0 here for equality, and the others use 1
	 * and 4 to 9 as listed for evaluate. The in and not-in variants take a List.
	 */
	public  static BeanPredicate  formComponentIdEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Component_Group", "FORM_COMPONENT_ID", formComponentId, 0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Component_Group", "FORM_COMPONENT_ID", formComponentId, 4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Component_Group", "FORM_COMPONENT_ID", formComponentId, 5);
	}

	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Component_Group", "FORM_COMPONENT_ID", formComponentId, 8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Component_Group", "FORM_COMPONENT_ID", formComponentId, 6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Component_Group", "FORM_COMPONENT_ID", formComponentId, 7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Component_Group", "FORM_COMPONENT_ID", formComponentId, 1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Component_Group", "FORM_COMPONENT_ID", formComponentId, 9);
	}

	/**
	 * Same scheme for GROUPED_FORM_COMPONENT_ID, with Long values.
	 */
	public  static BeanPredicate  groupedFormComponentIdEqual(Long groupedFormComponentId)
	{
		return new BeanPredicate("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID", groupedFormComponentId, 0);
	}

	public static BeanPredicate groupedFormComponentIdGreaterThanOrEqual(Long groupedFormComponentId)
	{
		return new BeanPredicate("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID", groupedFormComponentId, 4);
	}

	public static BeanPredicate groupedFormComponentIdGreaterThan(Long groupedFormComponentId)
	{
		return new BeanPredicate("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID", groupedFormComponentId, 5);
	}

	public static BeanPredicate groupedFormComponentIdIn(List<Long> groupedFormComponentId)
	{
		return new BeanPredicate("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID", groupedFormComponentId, 8);
	}

	public static BeanPredicate groupedFormComponentIdLessThanOrEqual(Long groupedFormComponentId)
	{
		return new BeanPredicate("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID", groupedFormComponentId, 6);
	}

	public static BeanPredicate groupedFormComponentIdLessThan(Long groupedFormComponentId)
	{
		return new BeanPredicate("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID", groupedFormComponentId, 7);
	}

	public static BeanPredicate groupedFormComponentIdNotEqual(Long groupedFormComponentId)
	{
		return new BeanPredicate("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID", groupedFormComponentId, 1);
	}

	public static BeanPredicate groupedFormComponentIdNotIn(List<Long> groupedFormComponentId)
	{
		return new BeanPredicate("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID", groupedFormComponentId, 9);
	}

	/**
	 * Same scheme for SEQUENCE_NUMBER, with Integer values, matching the Integer casts in
	 * evaluate.
	 */
	public  static BeanPredicate  sequenceNumberEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_Component_Group", "SEQUENCE_NUMBER", sequenceNumber, 0);
	}

	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_Component_Group", "SEQUENCE_NUMBER", sequenceNumber, 4);
	}

	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_Component_Group", "SEQUENCE_NUMBER", sequenceNumber, 5);
	}

	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Form_Component_Group", "SEQUENCE_NUMBER", sequenceNumber, 8);
	}

	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_Component_Group", "SEQUENCE_NUMBER", sequenceNumber, 6);
	}

	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_Component_Group", "SEQUENCE_NUMBER", sequenceNumber, 7);
	}

	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_Component_Group", "SEQUENCE_NUMBER", sequenceNumber, 1);
	}

	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Form_Component_Group", "SEQUENCE_NUMBER", sequenceNumber, 9);
	}

	/**
	 * Joins Form_Component as the base to this table as the reference, with FORM_COMPONENT_ID on
	 * both sides; joinType is passed through unchanged.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};

		return new Join("Form_Component","Form_Component_Group",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pairing, with this table as the base and Form_Component as the reference.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};

		return new Join("Form_Component_Group","Form_Component",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name for that side, so passing null for
	 * both gives the same join as the single-argument form.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};

		Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Component",baseTableAlias);
		}
		else 
		{
			baseTable = new Table("Form_Component");
		}

		Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Component_Group",refTableAlias);
		}
		else 
		{
			refTable = new Table("Form_Component_Group");
		}

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to Form_Component, the reverse
	 * of the forward alias variant.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};

			Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Component",refTableAlias);
		}
		else 
		{
			refTable = new Table("Form_Component");
		}

		Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Component_Group",baseTableAlias);
		}
		else 
		{
			baseTable = new Table("Form_Component_Group");
		}

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Pairs Form_Component.FORM_COMPONENT_ID with this table's GROUPED_FORM_COMPONENT_ID, the
	 * second link that updateRelations resolves.
	 */
	public static Join getGroupedFormComponentIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns = new String[]{"GROUPED_FORM_COMPONENT_ID"};

		return new Join("Form_Component","Form_Component_Group",baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed form: this table's GROUPED_FORM_COMPONENT_ID is the base column and
	 * Form_Component.FORM_COMPONENT_ID the reference.
	 */
	public static Join getReversedGroupedFormComponentIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns = new String[]{"GROUPED_FORM_COMPONENT_ID"};

		return new Join("Form_Component_Group","Form_Component",baseColumns,refColumns,joinType);
	}

	/**
	 * Uses the same alias fallback as the FORM_COMPONENT_ID variant: null or empty means the
	 * unaliased table.
	 */
	public static Join getGroupedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns = new String[]{"GROUPED_FORM_COMPONENT_ID"};

		Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Component",baseTableAlias);
		}
		else 
		{
			baseTable = new Table("Form_Component");
		}

		Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Component_Group",refTableAlias);
		}
		else 
		{
			refTable = new Table("Form_Component_Group");
		}

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here baseTableAlias names this table and refTableAlias names Form_Component.
	 */
	public static Join getReversedGroupedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns = new String[]{"GROUPED_FORM_COMPONENT_ID"};

			Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Component",refTableAlias);
		}
		else 
		{
			refTable = new Table("Form_Component");
		}

		Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Component_Group",baseTableAlias);
		}
		else 
		{
			baseTable = new Table("Form_Component_Group");
		}

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
