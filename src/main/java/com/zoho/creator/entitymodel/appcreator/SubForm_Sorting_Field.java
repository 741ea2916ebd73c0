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

/**
 * This entity holds one row of SubForm_Sorting_Field, whose primary key is SORTING_FIELD_ID.
 * SUB_FORM_COMPONENT_ID refers to FORM_COMPONENT_ID of Form_SubForm_Field, and that parent is
 * linked through subFormComponentIdBean.
 */
public class SubForm_Sorting_Field implements Entity, Externalizable
{

	static final long serialVersionUID = -1109844656L;

	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	public SubForm_Sorting_Field()
	{
		this.hashCode = -1;
	}

	public SubForm_Sorting_Field(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * This copies the four column values only. The subFormComponentIdBean link is not carried
	 * over, so call updateRelations on the copy to rebuild it from the new data set. The hash
	 * cache is reset so the copy computes its own.
	 */
	public SubForm_Sorting_Field(EntityDataSet parentDataSet, SubForm_Sorting_Field self)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.sortingFieldId = self.getSortingFieldId();
		this.subFormComponentId = self.getSubFormComponentId();
		this.sequenceNumber = self.getSequenceNumber();
		this.isAscending = self.getIsAscending();
	}

	/**
	 * The copy is attached to the given data set, not to this entity's own.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new SubForm_Sorting_Field(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "SubForm_Sorting_Field";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * This key equals another only when both are this exact class and hold the same
	 * sortingFieldId. Its hash is computed once in the constructor, which the final field makes
	 * safe to keep.
	 */
	public static class SubFormSortingFieldEntityKey implements Entity.EntityKey
	{

		private final long sortingFieldId;

		private final int hashCode;

		public SubFormSortingFieldEntityKey(long sortingFieldId)
		{
			this.sortingFieldId = sortingFieldId;
			this.hashCode = Long.hashCode(sortingFieldId);
		}

		public boolean equals(Object passedEntityKey)
		{
			if (this == passedEntityKey)
			{
				return true;
			}
			if (passedEntityKey == null || getClass() != passedEntityKey.getClass())
			{
				return false;
			}
			var object = (SubFormSortingFieldEntityKey) passedEntityKey;
			if (this.sortingFieldId != object.sortingFieldId)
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
			StringBuilder primaryKeyValue = new StringBuilder();
			// An id of 42 prints as [42].
			primaryKeyValue.append("[").append(this.sortingFieldId).append("]");
			return primaryKeyValue.toString();
		}
	}

	/**
	 * The stored Long is unboxed here, so a null sortingFieldId throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new SubFormSortingFieldEntityKey(this.sortingFieldId);
	}

	/**
	 * Only the primary key column is set, so this row identifies the record and carries none of
	 * its other values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("SubForm_Sorting_Field");
		row.set("SORTING_FIELD_ID", this.sortingFieldId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column SORTING_FIELD_IDColumn = new Column("SubForm_Sorting_Field", "SORTING_FIELD_ID");
		// 0 is the equal operator
		pkCriteria = new Criteria(SORTING_FIELD_IDColumn, this.sortingFieldId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns = { "SORTING_FIELD_ID" };

	private Long sortingFieldId;
	private Long subFormComponentId;
	private Integer sequenceNumber;
	private Boolean isAscending;
	private Form_SubForm_Field subFormComponentIdBean;

	/**
	 * This returns the static array itself, so changing its contents also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Whether the passed fields define the primary key of SubForm_Sorting_Field table
	 * @param keys - The names of the fields to be checked
	 * @return true if the passed fields define the primary key of SubForm_Sorting_Field table, else false 
	 */

	public static boolean isPrimaryKey(String...keys)
	{
		for (int index = 0; index < keys.length; index++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[index]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Gets the field value obtained from the source column in SubForm_Sorting_Field table
	 * @param columnName - The field name 
	 * @return Object - The source value assigned to the given field 
	 */

	public Object get(String columnName)
	{
		if ("SORTING_FIELD_ID".equals(columnName))
		{
			return this.getSortingFieldId();
		}
		if ("SUB_FORM_COMPONENT_ID".equals(columnName))
		{
			return this.getSubFormComponentId();
		}
		if ("SEQUENCE_NUMBER".equals(columnName))
		{
			return this.getSequenceNumber();
		}
		if ("IS_ASCENDING".equals(columnName))
		{
			return this.getIsAscending();
		}

		return null;
	}

	public void setSortingFieldId(Long sortingFieldId)
	{
		this.sortingFieldId = sortingFieldId;
	}

	public Long getSortingFieldId()
	{
		return this.sortingFieldId;
	}

	public void setSubFormComponentId(Long subFormComponentId)
	{
		this.subFormComponentId = subFormComponentId;
	}

	public Long getSubFormComponentId()
	{
		return this.subFormComponentId;
	}

	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	public Integer getSequenceNumber()
	{
		return this.sequenceNumber;
	}

	public void setIsAscending(Boolean isAscending)
	{
		this.isAscending = isAscending;
	}

	public Boolean getIsAscending()
	{
		return this.isAscending;
	}

	public void setSubFormComponentIdBean(Form_SubForm_Field subFormComponentIdBean)
	{
		this.subFormComponentIdBean = subFormComponentIdBean;
	}

	public Form_SubForm_Field getSubFormComponentIdBean()
	{
		return this.subFormComponentIdBean;
	}

	/**
	 * The single id predicate is wrapped in allPredicate so that a primary key predicate keeps the
	 * same shape as one built for a key with several columns.
	 */
	public static Predicate getPKPredicate(Long sortingFieldId)
	{
		return PredicateUtils.allPredicate(new Predicate[] { sortingFieldIdEqual(sortingFieldId) });
	}

	/**
	 * A null row is ignored. A row from another table is rejected before any field is touched.
	 * Each value is cast to the field's boxed type, so a column holding a different type throws
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		setSortingFieldId((Long) row.get("SORTING_FIELD_ID"));
		setSubFormComponentId((Long) row.get("SUB_FORM_COMPONENT_ID"));
		setSequenceNumber((Integer) row.get("SEQUENCE_NUMBER"));
		setIsAscending((Boolean) row.get("IS_ASCENDING"));
	}

	/**
	 * Indexes 0 to 3 follow the column order id, sub form component id, sequence number, ascending
	 * flag. When every column is present all four are set at once. Otherwise only the present
	 * columns are copied and the rest keep their current values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			if (!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new java.lang.IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent())
			{
				setSortingFieldId((Long) row.get(0));
				setSubFormComponentId((Long) row.get(1));
				setSequenceNumber((Integer) row.get(2));
				setIsAscending((Boolean) row.get(3));
				return;
			}
			if (row.isColumnValuePresent(0))
			{
				setSortingFieldId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				setSubFormComponentId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				setSequenceNumber((Integer) row.get(2));
			}
			if (row.isColumnValuePresent(3))
			{
				setIsAscending((Boolean) row.get(3));
			}
		}
	}

	/**
	 * The parent is found by key lookup when FORM_COMPONENT_ID alone is the primary key of
	 * Form_SubForm_Field. Otherwise it is found by a predicate match on the data set. A null sub
	 * form component id, or no match, leaves the current bean and relation index untouched.
	 */
	public void updateRelations()
	{

		Form_SubForm_Field subformSortingFieldFkEntity = null;

		if (this.subFormComponentId != null)
		{
			if (Form_SubForm_Field.isPrimaryKey(new String[] { "FORM_COMPONENT_ID" }))
			{
				EntityKey key = new Form_SubForm_Field.FormSubFormFieldEntityKey(this.subFormComponentId);
				subformSortingFieldFkEntity = (Form_SubForm_Field) this.parentDataSet.getEntity("Form_SubForm_Field", key);
			}
			else
			{
				BeanPredicate subformSortingFieldFkPredicate = Form_SubForm_Field.formComponentIdEqual(this.subFormComponentId);
				subformSortingFieldFkEntity = (Form_SubForm_Field) this.parentDataSet.getEntity(subformSortingFieldFkPredicate);
			}
		}

		if (subformSortingFieldFkEntity != null)
		{
			setSubFormComponentIdBean(subformSortingFieldFkEntity);
			// The relation is indexed under the column name SUB_FORM_COMPONENT_ID, so lookups from
			// the parent side must use the same name.
			this.parentDataSet.updateRelationIndex(subformSortingFieldFkEntity, this, "SUB_FORM_COMPONENT_ID");
		}
	}

	/**
	 * Evaluate a specific field value in SubForm_Sorting_Field Entity with the given value using the operator
	 * @param columnName - The field to be evaluated
	 * @param value - The value of the given field to be compared with
	 * @param operator - The operation to be applied
	 * @return true if the column value satisfies the condition else false
	 */

	public boolean evaluate(String columnName, Object value, int operator)
	{
		// operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in
		if ("SORTING_FIELD_ID".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getSortingFieldId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getSortingFieldId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getSortingFieldId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getSortingFieldId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getSortingFieldId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getSortingFieldId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getSortingFieldId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getSortingFieldId(), (Collection) value);
			default:
				return false;
			}
		}
		else if ("SUB_FORM_COMPONENT_ID".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getSubFormComponentId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getSubFormComponentId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getSubFormComponentId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getSubFormComponentId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getSubFormComponentId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getSubFormComponentId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getSubFormComponentId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getSubFormComponentId(), (Collection) value);
			default:
				return false;
			}
		}
		else if ("SEQUENCE_NUMBER".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getSequenceNumber(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getSequenceNumber(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getSequenceNumber(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getSequenceNumber(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(this.getSequenceNumber(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getSequenceNumber(), (Collection) value);
			default:
				return false;
			}
		}
		else if ("IS_ASCENDING".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getIsAscending(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getIsAscending(), value);
			case 8:
				return BeanPredicateUtil.in(this.getIsAscending(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getIsAscending(), (Collection) value);
			default:
				return false;
			}
		}
		// An unknown column name never matches.
		return false;
	}

	/**
	 * Equality rests on sortingFieldId alone. Two entities with the same id but different sequence
	 * or direction are equal, and two entities with null ids are equal too. This matches hashCode,
	 * which also uses only the id.
	 */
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
		if (!(object instanceof SubForm_Sorting_Field))
		{
			return false;
		}
		var passedSubForm_Sorting_Field = (SubForm_Sorting_Field) object;
		boolean isPassedSortingFieldIdNull = passedSubForm_Sorting_Field.getSortingFieldId() == null;
		boolean isThisSortingFieldIdNull = this.sortingFieldId == null;
		if ((isPassedSortingFieldIdNull == false) && (isThisSortingFieldIdNull == false))
		{
			if (passedSubForm_Sorting_Field.getSortingFieldId().equals(this.sortingFieldId) == false)
			{
				return false;
			}
		}
		else if (isPassedSortingFieldIdNull != isThisSortingFieldIdNull)
		{
			return false;
		}

		return true;
	}

	/**
	 * The cache starts at -1 and the id's hash is added to it, so an id of 5 caches 4. With a null
	 * id the value stays -1 and is worked out again on each call. Once a non-null id has been
	 * hashed the result is kept, so a later setSortingFieldId does not change it.
	 */
	public int hashCode()
	{
		if (this.hashCode == -1)
		{
			if (this.sortingFieldId != null)
			{
				hashCode += this.sortingFieldId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Example output:
	 * SubForm_Sorting_Field={SORTING_FIELD_ID=5,SUB_FORM_COMPONENT_ID=9,SEQUENCE_NUMBER=1,IS_ASCENDING=true}.
	 * Null fields print as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SORTING_FIELD_ID");
		sb.append(equal);
		sb.append(getSortingFieldId());
		sb.append(comma);
		sb.append("SUB_FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getSubFormComponentId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());
		sb.append(comma);
		sb.append("IS_ASCENDING");
		sb.append(equal);
		sb.append(getIsAscending());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Externalize the entity object
	 * @param out - the stream to write the object to
	 * @throws IOException Includes any I/O exceptions that may occur 
	 */

	public void writeExternal(ObjectOutput out) throws IOException
	{
		if (this.sortingFieldId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.sortingFieldId);
		}
		if (this.subFormComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.subFormComponentId);
		}
		if (this.sequenceNumber == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.sequenceNumber);
		}
		if (this.isAscending == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.isAscending);
		}
	}

	/**
	 * De-externalize the entity object
	 * @param in - the stream to read data from in order to restore the object
	 * @throws IOException Includes any I/O exceptions that may occur 
	 * @throws ClassNotFoundException If the class for an object being restored cannot be found 
	 */

	public void readExternal(ObjectInput in) throws IOException, java.lang.ClassNotFoundException
	{
		if (in.readByte() == 'p')
		{
			// Value is null;
		}
		else
		{
			this.sortingFieldId = in.readLong();
		}
		if (in.readByte() == 'p')
		{
			// Value is null;
		}
		else
		{
			this.subFormComponentId = in.readLong();
		}
		if (in.readByte() == 'p')
		{
			// Value is null;
		}
		else
		{
			this.sequenceNumber = in.readInt();
		}
		if (in.readByte() == 'p')
		{
			// Value is null;
		}
		else
		{
			this.isAscending = in.readBoolean();
		}

	}

	// Common Operators for the table type
	/**
	 * Creates a predicate with the field name SORTING_FIELD_ID, given value and the EQUAL operator
	 * @param sortingFieldId The value for the SORTING_FIELD_ID field to be evaluated
	 * @return BeanPredicate sortingFieldId is equal to the given value
	 */

	public static BeanPredicate sortingFieldIdEqual(Long sortingFieldId)
	{
		// Operator codes in these factories follow the same numbering as evaluate: 0 equal, 1 not
		// equal, 4 to 7 for the range comparisons, 8 in and 9 not in.
		return new BeanPredicate("SubForm_Sorting_Field", "SORTING_FIELD_ID", sortingFieldId, 0 );
	}
	/**
	 * Creates a predicate with the field name SORTING_FIELD_ID, given value and the GREATER_EQUAL operator
	 * @param sortingFieldId The value for the SORTING_FIELD_ID field to be evaluated
	 * @return BeanPredicate sortingFieldId is greater than or equal to the given value
	 */

	public static BeanPredicate sortingFieldIdGreaterThanOrEqual(Long sortingFieldId)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SORTING_FIELD_ID", sortingFieldId, 4 );
	}
	/**
	 * Creates a predicate with the field name SORTING_FIELD_ID, given value and the GREATER_THAN operator
	 * @param sortingFieldId The value for the SORTING_FIELD_ID field to be evaluated
	 * @return BeanPredicate sortingFieldId is greater than the given value
	 */

	public static BeanPredicate sortingFieldIdGreaterThan(Long sortingFieldId)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SORTING_FIELD_ID", sortingFieldId, 5 );
	}
	/**
	 * Creates a predicate with the field name SORTING_FIELD_ID, given values and the IN operator
	 * @param sortingFieldId The List of values for the SORTING_FIELD_ID field to be evaluated
	 * @return BeanPredicate sortingFieldId is part of the given list
	 */

	public static BeanPredicate sortingFieldIdIn(List<Long> sortingFieldId)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SORTING_FIELD_ID", sortingFieldId, 8 );
	}
	/**
	 * Creates a predicate with the field name SORTING_FIELD_ID, given value and the LESS_EQUAL operator
	 * @param sortingFieldId The value for the SORTING_FIELD_ID field to be evaluated
	 * @return BeanPredicate sortingFieldId is less than or equal to the given value
	 */

	public static BeanPredicate sortingFieldIdLessThanOrEqual(Long sortingFieldId)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SORTING_FIELD_ID", sortingFieldId, 6 );
	}
	/**
	 * Creates a predicate with the field name SORTING_FIELD_ID, given value and the LESS_THAN operator
	 * @param sortingFieldId The value for the SORTING_FIELD_ID field to be evaluated
	 * @return BeanPredicate sortingFieldId is less than the given value
	 */

	public static BeanPredicate sortingFieldIdLessThan(Long sortingFieldId)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SORTING_FIELD_ID", sortingFieldId, 7 );
	}
	/**
	 * Creates a predicate with the field name SORTING_FIELD_ID, given value and the NOT_EQUAL operator
	 * @param sortingFieldId The value for the SORTING_FIELD_ID field to be evaluated
	 * @return BeanPredicate sortingFieldId is not equal to the given value
	 */

	public static BeanPredicate sortingFieldIdNotEqual(Long sortingFieldId)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SORTING_FIELD_ID", sortingFieldId, 1 );
	}
	/**
	 * Creates a predicate with the field name SORTING_FIELD_ID, given values and the NOT_IN operator
	 * @param sortingFieldId The List of values for the SORTING_FIELD_ID field to be evaluated
	 * @return BeanPredicate sortingFieldId is not part of the given list
	 */

	public static BeanPredicate sortingFieldIdNotIn(List<Long> sortingFieldId)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SORTING_FIELD_ID", sortingFieldId, 9 );
	}
	/**
	 * Creates a predicate with the field name SUB_FORM_COMPONENT_ID, given value and the EQUAL operator
	 * @param subFormComponentId The value for the SUB_FORM_COMPONENT_ID field to be evaluated
	 * @return BeanPredicate subFormComponentId is equal to the given value
	 */

	public static BeanPredicate subFormComponentIdEqual(Long subFormComponentId)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SUB_FORM_COMPONENT_ID", subFormComponentId, 0 );
	}
	/**
	 * Creates a predicate with the field name SUB_FORM_COMPONENT_ID, given value and the GREATER_EQUAL operator
	 * @param subFormComponentId The value for the SUB_FORM_COMPONENT_ID field to be evaluated
	 * @return BeanPredicate subFormComponentId is greater than or equal to the given value
	 */

	public static BeanPredicate subFormComponentIdGreaterThanOrEqual(Long subFormComponentId)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SUB_FORM_COMPONENT_ID", subFormComponentId, 4 );
	}
	/**
	 * Creates a predicate with the field name SUB_FORM_COMPONENT_ID, given value and the GREATER_THAN operator
	 * @param subFormComponentId The value for the SUB_FORM_COMPONENT_ID field to be evaluated
	 * @return BeanPredicate subFormComponentId is greater than the given value
	 */

	public static BeanPredicate subFormComponentIdGreaterThan(Long subFormComponentId)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SUB_FORM_COMPONENT_ID", subFormComponentId, 5 );
	}
	/**
	 * Creates a predicate with the field name SUB_FORM_COMPONENT_ID, given values and the IN operator
	 * @param subFormComponentId The List of values for the SUB_FORM_COMPONENT_ID field to be evaluated
	 * @return BeanPredicate subFormComponentId is part of the given list
	 */

	public static BeanPredicate subFormComponentIdIn(List<Long> subFormComponentId)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SUB_FORM_COMPONENT_ID", subFormComponentId, 8 );
	}
	/**
	 * Creates a predicate with the field name SUB_FORM_COMPONENT_ID, given value and the LESS_EQUAL operator
	 * @param subFormComponentId The value for the SUB_FORM_COMPONENT_ID field to be evaluated
	 * @return BeanPredicate subFormComponentId is less than or equal to the given value
	 */

	public static BeanPredicate subFormComponentIdLessThanOrEqual(Long subFormComponentId)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SUB_FORM_COMPONENT_ID", subFormComponentId, 6 );
	}
	/**
	 * Creates a predicate with the field name SUB_FORM_COMPONENT_ID, given value and the LESS_THAN operator
	 * @param subFormComponentId The value for the SUB_FORM_COMPONENT_ID field to be evaluated
	 * @return BeanPredicate subFormComponentId is less than the given value
	 */

	public static BeanPredicate subFormComponentIdLessThan(Long subFormComponentId)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SUB_FORM_COMPONENT_ID", subFormComponentId, 7 );
	}
	/**
	 * Creates a predicate with the field name SUB_FORM_COMPONENT_ID, given value and the NOT_EQUAL operator
	 * @param subFormComponentId The value for the SUB_FORM_COMPONENT_ID field to be evaluated
	 * @return BeanPredicate subFormComponentId is not equal to the given value
	 */

	public static BeanPredicate subFormComponentIdNotEqual(Long subFormComponentId)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SUB_FORM_COMPONENT_ID", subFormComponentId, 1 );
	}
	/**
	 * Creates a predicate with the field name SUB_FORM_COMPONENT_ID, given values and the NOT_IN operator
	 * @param subFormComponentId The List of values for the SUB_FORM_COMPONENT_ID field to be evaluated
	 * @return BeanPredicate subFormComponentId is not part of the given list
	 */

	public static BeanPredicate subFormComponentIdNotIn(List<Long> subFormComponentId)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SUB_FORM_COMPONENT_ID", subFormComponentId, 9 );
	}
	/**
	 * Creates a predicate with the field name SEQUENCE_NUMBER, given value and the EQUAL operator
	 * @param sequenceNumber The value for the SEQUENCE_NUMBER field to be evaluated
	 * @return BeanPredicate sequenceNumber is equal to the given value
	 */

	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SEQUENCE_NUMBER", sequenceNumber, 0 );
	}
	/**
	 * Creates a predicate with the field name SEQUENCE_NUMBER, given value and the GREATER_EQUAL operator
	 * @param sequenceNumber The value for the SEQUENCE_NUMBER field to be evaluated
	 * @return BeanPredicate sequenceNumber is greater than or equal to the given value
	 */

	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SEQUENCE_NUMBER", sequenceNumber, 4 );
	}
	/**
	 * Creates a predicate with the field name SEQUENCE_NUMBER, given value and the GREATER_THAN operator
	 * @param sequenceNumber The value for the SEQUENCE_NUMBER field to be evaluated
	 * @return BeanPredicate sequenceNumber is greater than the given value
	 */

	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SEQUENCE_NUMBER", sequenceNumber, 5 );
	}
	/**
	 * Creates a predicate with the field name SEQUENCE_NUMBER, given values and the IN operator
	 * @param sequenceNumber The List of values for the SEQUENCE_NUMBER field to be evaluated
	 * @return BeanPredicate sequenceNumber is part of the given list
	 */

	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SEQUENCE_NUMBER", sequenceNumber, 8 );
	}
	/**
	 * Creates a predicate with the field name SEQUENCE_NUMBER, given value and the LESS_EQUAL operator
	 * @param sequenceNumber The value for the SEQUENCE_NUMBER field to be evaluated
	 * @return BeanPredicate sequenceNumber is less than or equal to the given value
	 */

	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SEQUENCE_NUMBER", sequenceNumber, 6 );
	}
	/**
	 * Creates a predicate with the field name SEQUENCE_NUMBER, given value and the LESS_THAN operator
	 * @param sequenceNumber The value for the SEQUENCE_NUMBER field to be evaluated
	 * @return BeanPredicate sequenceNumber is less than the given value
	 */

	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SEQUENCE_NUMBER", sequenceNumber, 7 );
	}
	/**
	 * Creates a predicate with the field name SEQUENCE_NUMBER, given value and the NOT_EQUAL operator
	 * @param sequenceNumber The value for the SEQUENCE_NUMBER field to be evaluated
	 * @return BeanPredicate sequenceNumber is not equal to the given value
	 */

	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SEQUENCE_NUMBER", sequenceNumber, 1 );
	}
	/**
	 * Creates a predicate with the field name SEQUENCE_NUMBER, given values and the NOT_IN operator
	 * @param sequenceNumber The List of values for the SEQUENCE_NUMBER field to be evaluated
	 * @return BeanPredicate sequenceNumber is not part of the given list
	 */

	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "SEQUENCE_NUMBER", sequenceNumber, 9 );
	}
	/**
	 * Creates a predicate with the field name IS_ASCENDING, given value and the EQUAL operator
	 * @param isAscending The value for the IS_ASCENDING field to be evaluated
	 * @return BeanPredicate isAscending is equal to the given value
	 */

	public static BeanPredicate isAscendingEqual(Boolean isAscending)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "IS_ASCENDING", isAscending, 0 );
	}
	/**
	 * Creates a predicate with the field name IS_ASCENDING, given values and the IN operator
	 * @param isAscending The List of values for the IS_ASCENDING field to be evaluated
	 * @return BeanPredicate isAscending is part of the given list
	 */

	public static BeanPredicate isAscendingIn(List<Boolean> isAscending)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "IS_ASCENDING", isAscending, 8 );
	}
	/**
	 * Creates a predicate with the field name IS_ASCENDING, given value and the NOT_EQUAL operator
	 * @param isAscending The value for the IS_ASCENDING field to be evaluated
	 * @return BeanPredicate isAscending is not equal to the given value
	 */

	public static BeanPredicate isAscendingNotEqual(Boolean isAscending)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "IS_ASCENDING", isAscending, 1 );
	}
	/**
	 * Creates a predicate with the field name IS_ASCENDING, given values and the NOT_IN operator
	 * @param isAscending The List of values for the IS_ASCENDING field to be evaluated
	 * @return BeanPredicate isAscending is not part of the given list
	 */

	public static BeanPredicate isAscendingNotIn(List<Boolean> isAscending)
	{
		return new BeanPredicate("SubForm_Sorting_Field", "IS_ASCENDING", isAscending, 9 );
	}

	/**
	 * Form_SubForm_Field is the base table and SubForm_Sorting_Field the referencing table, joined
	 * on FORM_COMPONENT_ID = SUB_FORM_COMPONENT_ID.
	 */
	public static Join getSubFormComponentIdJoin(int joinType)
	{
		String [] baseColumns = {"FORM_COMPONENT_ID"};
		String [] refColumns = {"SUB_FORM_COMPONENT_ID"};
		return new Join("Form_SubForm_Field", "SubForm_Sorting_Field", baseColumns, refColumns, joinType);
	}

	/**
	 * The same join read from the child side, with SubForm_Sorting_Field as the base table.
	 */
	public static Join getReversedSubFormComponentIdJoin(int joinType)
	{
		String [] refColumns = {"FORM_COMPONENT_ID"};
		String [] baseColumns = {"SUB_FORM_COMPONENT_ID"};
		return new Join("SubForm_Sorting_Field", "Form_SubForm_Field", baseColumns, refColumns, joinType);
	}

	public static Join getSubFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"FORM_COMPONENT_ID"};
		String [] refColumns = {"SUB_FORM_COMPONENT_ID"};
		// A null or empty alias uses the plain table name, so aliases are needed only when a table
		// appears twice in one query.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form_SubForm_Field") : new Table("Form_SubForm_Field", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("SubForm_Sorting_Field") : new Table("SubForm_Sorting_Field", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedSubFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] refColumns = {"FORM_COMPONENT_ID"};
		String [] baseColumns = {"SUB_FORM_COMPONENT_ID"};
		// The alias arguments keep their base and ref meaning in the reversed join: baseTableAlias
		// names SubForm_Sorting_Field and refTableAlias names Form_SubForm_Field.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form_SubForm_Field") : new Table("Form_SubForm_Field", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("SubForm_Sorting_Field") : new Table("SubForm_Sorting_Field", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
