/*
 * Maps one row of the Resource_Date_Time_Field table, keyed by FIELD_ID and holding a
 * DATE_TIME_FORMAT string, to an entity that lives inside an EntityDataSet. Values come in through
 * the two update methods. updateRelations then links the entity to the
 * Service_Version_Resource_Field with the same FIELD_ID and records that link in the parent data
 * set. Identity rests on FIELD_ID alone in the nested key, equals, hashCode, the primary-key row
 * and the criteria. Static factories build BeanPredicates whose numeric operator codes evaluate
 * decodes, plus Joins to the referenced table, while writeExternal and readExternal carry only the
 * two column values.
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

public class Resource_Date_Time_Field implements Entity,Externalizable
{
	/**
	 * Java still compares this value when the class is read back from a stream, even though the
	 * fields go through writeExternal.
	 */
	static final long serialVersionUID = 216288124;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode adds the id's hash onto this starting
	 * value.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up the referenced entity in it, so it
	 * must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable needs this public no-argument constructor; it leaves parentDataSet null until
	 * setParentDataSet is called, which also holds for entities rebuilt by readExternal.
	 */
	public Resource_Date_Time_Field()
	{
		this.hashCode = -1;
	}
	public Resource_Date_Time_Field(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copies only the two column values. fieldIdBean and the cached hash are not carried over, so
	 * the copy needs updateRelations in its new data set to get its link back.
	 */
	public Resource_Date_Time_Field(EntityDataSet parentDataSet,Resource_Date_Time_Field source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.fieldId = source.getFieldId();
		this.dateTimeFormat = source.getDateTimeFormat();

	}
	/**
	 * Lookup key for the data set, holding FIELD_ID as a primitive with its hash computed once,
	 * since both fields are final.
	 */
	public static class ResourceDateTimeFieldEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long fieldId;
		
		public ResourceDateTimeFieldEntityKey(long fieldId)
		{
			this.fieldId = fieldId;
			hashCode = Long.hashCode(fieldId);
		}
		/**
		 * Equal only for the same exact class and the same id, so a key of another type that holds
		 * the same number never matches.
		 */
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			else if(object == null || getClass() != object.getClass())
			{
				return false;
			}	
			else
			{
				ResourceDateTimeFieldEntityKey passedEntityKey = (ResourceDateTimeFieldEntityKey)object;
				if(this.fieldId != passedEntityKey.fieldId)
				{
					return false;
				}
			}
			return true;
		}	
		@Override
		public int hashCode()
		{
			return hashCode;
		}
		@Override
		public String toString() 
		{
			// For example, id 42 prints as [42].
			return "["+fieldId+"]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new Resource_Date_Time_Field(parentDataSet, this);
	}
	public String getTableNameInDataBase()
	{
		return "Resource_Date_Time_Field";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	/**
	 * The Long field is unboxed into the key's long, so calling this while fieldId is null throws
	 * NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() 
	{
		return new ResourceDateTimeFieldEntityKey(fieldId);
	}
	@Override
	public Row getRowWithPK() 
	{
		Row row = new Row("Resource_Date_Time_Field");
		row.set("FIELD_ID", fieldId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column FIELD_IDColumn = new Column("Resource_Date_Time_Field","FIELD_ID");
		// 0 is the same operator code that fieldIdEqual and evaluate use for equality, so the
		// criteria selects the row whose FIELD_ID equals this entity's id.
		pkCriteria = new Criteria(FIELD_IDColumn,fieldId,0); 
		return pkCriteria;
	}
	/**
	 * Key column names, one entry here, shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = new String[]{"FIELD_ID"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}	
	/**
	 * True only when every given name is a key column. isPrimaryKey("FIELD_ID") is true,
	 * isPrimaryKey("FIELD_ID", "DATE_TIME_FORMAT") is false, and a call with no names is true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0; i<keys.length; i++)
		{
		   if(!ArrayUtils.contains(pkColumns, keys[i]))
		   {
		   	  return false;
		   }		  
		}
		return true;
	}

	/**
	 * Looks a column up by its exact, case-sensitive database name; an unknown name and a null
	 * column value both give null.
	 */
	public Object get(String columnName)
	{
		if("FIELD_ID".equals(columnName))
		{
			return getFieldId();
		}
		if("DATE_TIME_FORMAT".equals(columnName))
		{
			return getDateTimeFormat();
		}
		return null;
	}
	//Column details of FIELD_ID
	private Long fieldId;
	public void setFieldId(Long fieldId)
	{
		    this.fieldId = fieldId;
	}
	public Long getFieldId()
	{
		return this.fieldId;
	}
	//Column details of DATE_TIME_FORMAT
	private String dateTimeFormat;
	public void setDateTimeFormat(String dateTimeFormat)
	{
		    this.dateTimeFormat = dateTimeFormat;
	}
	public String getDateTimeFormat()
	{
		return this.dateTimeFormat;
	}

	/**
	 * Referenced Service_Version_Resource_Field with the same FIELD_ID, set by updateRelations; it
	 * is not serialized, not copied and not used by equals.
	 */
	private Service_Version_Resource_Field fieldIdBean;
	public void setFieldIdBean(Service_Version_Resource_Field fieldIdBean)
	{
		this.fieldIdBean = fieldIdBean;
	}
	public Service_Version_Resource_Field getFieldIdBean()
	{
		return fieldIdBean;
	}
	/**
	 * Wraps the single key predicate in an all-of predicate, so the result holds exactly when
	 * fieldIdEqual does.
	 */
	public static Predicate getPKPredicate(Long fieldId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{Resource_Date_Time_Field.fieldIdEqual(fieldId)});
	}
	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes.
	 * Both fields are overwritten, with null if the row holds none, and a value of the wrong type
	 * fails with ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFieldId((Long)row.get("FIELD_ID"));
		setDateTimeFormat((String)row.get("DATE_TIME_FORMAT"));

	}
	/**
	 * Reads by position, index 0 for FIELD_ID and 1 for DATE_TIME_FORMAT, so the row's column
	 * order must match these indexes.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setFieldId((Long) row.get(0));
				setDateTimeFormat((String) row.get(1));
			}		
			else
			{
				// A partial row writes only the columns it carries; the other columns keep their
				// current values instead of becoming null.
				if(row.isColumnValuePresent(0))
				{
					setFieldId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setDateTimeFormat((String) row.get(1));
				}
			}
		}
	}
	/**
	 * Resolves fieldId to its referenced entity in parentDataSet. A null fieldId changes nothing,
	 * and when no match is found the previous fieldIdBean is kept.
	 */
	public void updateRelations()
	{
		 Service_Version_Resource_Field resourceDateTimeFieldFkEntity = null; 
		 if(fieldId != null)	{
			 // Uses a direct key lookup when FIELD_ID is one of the other table's key columns;
			 // otherwise a predicate search over the data set finds the match.
			 if(Service_Version_Resource_Field.isPrimaryKey("FIELD_ID"))
		 	{
				 Service_Version_Resource_Field.ServiceVersionResourceFieldEntityKey key = new Service_Version_Resource_Field.ServiceVersionResourceFieldEntityKey(fieldId);
				 resourceDateTimeFieldFkEntity = (Service_Version_Resource_Field) parentDataSet.getEntity("Service_Version_Resource_Field", key);
		 	}
			 else
			 {
				BeanPredicate resourceDateTimeFieldFkPredicate = Service_Version_Resource_Field.fieldIdEqual(fieldId);
				resourceDateTimeFieldFkEntity = (Service_Version_Resource_Field) parentDataSet.getEntity(resourceDateTimeFieldFkPredicate);
			 }
		   	 	
		}

		if(resourceDateTimeFieldFkEntity!= null) {
			setFieldIdBean(resourceDateTimeFieldFkEntity);
			// Records the link in the data set's relation index under the FIELD_ID column, as well
			// as on this bean.
			parentDataSet.updateRelationIndex(resourceDateTimeFieldFkEntity, this, "FIELD_ID");
		}

	}
	/**
	 * Applies a numeric operator code to one column: 0 equal, 1 not equal, 4 to 7 the ordered
	 * comparisons, and 8 and 9 in and not in. DATE_TIME_FORMAT also takes 10 to 13 for starts
	 * with, ends with, contains and not contains. Any other column or code, such as 2 or 3,
	 * returns false, and a value of the wrong type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) 
	{
		if("FIELD_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFieldId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFieldId(), value);
				case 4:
					// Ordered comparisons cast value to Long; for example, FIELD_ID 5 with
					// operator 4 and value 3L is true.
					return BeanPredicateUtil.greaterThanOrEqual(getFieldId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFieldId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFieldId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getFieldId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getFieldId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getFieldId(), (Collection) value);
			}
		}
		else if("DATE_TIME_FORMAT".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getDateTimeFormat(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDateTimeFormat(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDateTimeFormat(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDateTimeFormat(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDateTimeFormat(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getDateTimeFormat(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getDateTimeFormat(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDateTimeFormat(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getDateTimeFormat(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getDateTimeFormat(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getDateTimeFormat(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getDateTimeFormat(), (String) value);
			}
		}
		return false;
	}
	/**
	 * Compares FIELD_ID only, so two entities with the same id but different formats are equal,
	 * and two entities with null ids are equal too.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		else if(this == object)
		{
			return true;
		}
		else if(object instanceof Resource_Date_Time_Field == false)
		{
			return false;
		}
		Resource_Date_Time_Field passedResource_Date_Time_Field = (Resource_Date_Time_Field) object;
		boolean isPassedFieldIdNull = passedResource_Date_Time_Field.getFieldId() == null;
		boolean isThisFieldIdNull = this.fieldId == null;
		if(isPassedFieldIdNull || isThisFieldIdNull)
		{
			if(isPassedFieldIdNull != isThisFieldIdNull)
			{
				return false;
			}
		}
		else if(!passedResource_Date_Time_Field.getFieldId().equals(fieldId))
		{
			return false;
		}

		return true;
	}
	/**
	 * Computed lazily from -1: fieldId 5 gives -1 + 5 = 4, and a null id leaves -1. Once computed,
	 * the value is kept, so a later setFieldId does not change it. Id 0 also yields -1, so that
	 * case is recomputed on each call with the same result.
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.fieldId != null)
			{
				this.hashCode += this.fieldId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces, for example, Resource_Date_Time_Field={FIELD_ID=5,DATE_TIME_FORMAT=null}, with
	 * null values printed as null.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
			sb.append("FIELD_ID");
			sb.append(equal);
			sb.append(getFieldId());
			sb.append(comma);
			sb.append("DATE_TIME_FORMAT");
			sb.append(equal);
			sb.append(getDateTimeFormat());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each column as a marker byte, 'p' for null or 's' followed by the value, and
	 * readExternal must read the columns in this same order. writeUTF fails for strings whose
	 * modified UTF-8 form exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(fieldId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((Long)fieldId);
		}
		if(dateTimeFormat == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF((String)dateTimeFormat);
		}
	}
	/**
	 * Any marker other than 'p' counts as a present value; absent columns keep what the
	 * no-argument constructor left, which is null.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		Byte isFieldIdPresent = (Byte)in.readByte();
		if(isFieldIdPresent != 'p')
			fieldId = in.readLong();

		Byte isDateTimeFormatPresent = (Byte)in.readByte();
		if(isDateTimeFormatPresent != 'p')
			dateTimeFormat = in.readUTF();
	}

	/**
	 * Each factory fixes the table, the column and one of the operator codes that evaluate
	 * handles, here 0 for equality.
	 */
	public static BeanPredicate fieldIdEqual(Long fieldId)
	{
		return new BeanPredicate("Resource_Date_Time_Field", "FIELD_ID", fieldId, 0);
	}
	public static BeanPredicate fieldIdGreaterThanOrEqual(Long fieldId)
	{
		return new BeanPredicate("Resource_Date_Time_Field", "FIELD_ID", fieldId, 4);
	}
	public static BeanPredicate fieldIdGreaterThan(Long fieldId)
	{
		return new BeanPredicate("Resource_Date_Time_Field", "FIELD_ID", fieldId, 5);
	}
	/**
	 * Takes a list because codes 8 and 9 cast the value to a Collection in evaluate.
	 */
	public static BeanPredicate fieldIdIn(List<Long> fieldId)
	{
		return new BeanPredicate("Resource_Date_Time_Field", "FIELD_ID", fieldId, 8);
	}
	public static BeanPredicate fieldIdLessThanOrEqual(Long fieldId)
	{
		return new BeanPredicate("Resource_Date_Time_Field", "FIELD_ID", fieldId, 6);
	}
	public static BeanPredicate fieldIdLessThan(Long fieldId)
	{
		return new BeanPredicate("Resource_Date_Time_Field", "FIELD_ID", fieldId, 7);
	}
	public static BeanPredicate fieldIdNotEqual(Long fieldId)
	{
		return new BeanPredicate("Resource_Date_Time_Field", "FIELD_ID", fieldId, 1);
	}
	public static BeanPredicate fieldIdNotIn(List<Long> fieldId)
	{
		return new BeanPredicate("Resource_Date_Time_Field", "FIELD_ID", fieldId, 9);
	}
	public static BeanPredicate dateTimeFormatContains(String dateTimeFormat)
	{
		return new BeanPredicate("Resource_Date_Time_Field", "DATE_TIME_FORMAT", dateTimeFormat, 12);
	}
	public static BeanPredicate dateTimeFormatEndsWith(String dateTimeFormat)
	{
		return new BeanPredicate("Resource_Date_Time_Field", "DATE_TIME_FORMAT", dateTimeFormat, 11);
	}
	public static BeanPredicate dateTimeFormatNotContains(String dateTimeFormat)
	{
		return new BeanPredicate("Resource_Date_Time_Field", "DATE_TIME_FORMAT", dateTimeFormat, 13);
	}
	public static BeanPredicate dateTimeFormatStartsWith(String dateTimeFormat)
	{
		return new BeanPredicate("Resource_Date_Time_Field", "DATE_TIME_FORMAT", dateTimeFormat, 10);
	}
	public static BeanPredicate dateTimeFormatEqual(String dateTimeFormat)
	{
		return new BeanPredicate("Resource_Date_Time_Field", "DATE_TIME_FORMAT", dateTimeFormat, 0);
	}
	public static BeanPredicate dateTimeFormatIn(List<String> dateTimeFormat)
	{
		return new BeanPredicate("Resource_Date_Time_Field", "DATE_TIME_FORMAT", dateTimeFormat, 8);
	}
	public static BeanPredicate dateTimeFormatNotEqual(String dateTimeFormat)
	{
		return new BeanPredicate("Resource_Date_Time_Field", "DATE_TIME_FORMAT", dateTimeFormat, 1);
	}
	public static BeanPredicate dateTimeFormatNotIn(List<String> dateTimeFormat)
	{
		return new BeanPredicate("Resource_Date_Time_Field", "DATE_TIME_FORMAT", dateTimeFormat, 9);
	}
	/**
	 * Joins Service_Version_Resource_Field as the left table to this table on the right, matching
	 * FIELD_ID to FIELD_ID.
	 */
	public static Join getFieldIdJoin(int joinType)
	{
		 String[] sourceColumnsList = new String[] {"FIELD_ID"};
		 String[] referredColumnsList = new String[] {"FIELD_ID"};
		 return  new Join("Service_Version_Resource_Field", "Resource_Date_Time_Field", sourceColumnsList, referredColumnsList, joinType);
	}
	/**
	 * Same join with the tables swapped and this table on the left; both column lists are
	 * FIELD_ID, so passing them in swapped order changes nothing.
	 */
	public static Join getReversedFieldIdJoin(int joinType)
	{
		 String[] sourceColumnsList = new String[] {"FIELD_ID"};
		 String[] referredColumnsList = new String[] {"FIELD_ID"};
		 return  new Join("Resource_Date_Time_Field", "Service_Version_Resource_Field", referredColumnsList, sourceColumnsList, joinType);
	}
	/**
	 * A null or empty alias leaves that table unaliased.
	 */
	public static Join getFieldIdJoin(int joinType, String leftTableAlias, String rightTableAlias)
	{
		 String[] sourceColumnsList = new String[] {"FIELD_ID"};
		 String[] referredColumnsList = new String[] {"FIELD_ID"};
		 Table leftTable = null;
		 if(leftTableAlias !=null && !leftTableAlias.isEmpty())
		 {
			leftTable = new Table("Service_Version_Resource_Field",leftTableAlias);
		 }
		 else
		 {
			leftTable = new Table("Service_Version_Resource_Field");
		 }
		 Table rightTable = null;
		 if(rightTableAlias !=null && !rightTableAlias.isEmpty())
		 {
			rightTable = new Table("Resource_Date_Time_Field",rightTableAlias);
		 }
		 else
		 {
			rightTable = new Table("Resource_Date_Time_Field");
		 }
		 return  new Join(leftTable, rightTable, sourceColumnsList, referredColumnsList, joinType);
	}
	/**
	 * Aliases follow the returned order: leftTableAlias goes to this table, which comes first, and
	 * rightTableAlias goes to Service_Version_Resource_Field.
	 */
	public static Join getReversedFieldIdJoin(int joinType, String leftTableAlias, String rightTableAlias)
	{
		 String[] sourceColumnsList = new String[] {"FIELD_ID"};
		 String[] referredColumnsList = new String[] {"FIELD_ID"};
		 Table leftTable = null;
		 if(rightTableAlias !=null && !rightTableAlias.isEmpty())
		 {
			leftTable = new Table("Service_Version_Resource_Field",rightTableAlias);
		 }
		 else
		 {
			leftTable = new Table("Service_Version_Resource_Field");
		 }
		 Table rightTable = null;
		 if(leftTableAlias !=null && !leftTableAlias.isEmpty())
		 {
			rightTable = new Table("Resource_Date_Time_Field",leftTableAlias);
		 }
		 else
		 {
			rightTable = new Table("Resource_Date_Time_Field");
		 }
		 return  new Join(rightTable, leftTable, sourceColumnsList, referredColumnsList, joinType);
	}
}
