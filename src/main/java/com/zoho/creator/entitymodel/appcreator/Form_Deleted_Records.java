/*
 * An entity bean for one row of the Form_Deleted_Records table, holding three Long columns:
 * RECORD_ID, FORM_ID and DELETED_TIME. RECORD_ID and FORM_ID form the composite primary key.
 * Values come in through the setters, the copy constructor, or the update overloads that read a
 * persistence Row or an EntityRow. They go out through get(columnName), the key builders
 * (EntityKey, key-only Row, Criteria), toString and Externalizable serialization. Static factories
 * build a BeanPredicate per column using the same operator numbers that evaluate switches on.
 * equals and hashCode use only the two key columns.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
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

public class Form_Deleted_Records implements Entity,Externalizable
{
	static final long serialVersionUID = -1507126283L;
	private EntityDataSet parentDataSet;
	/**
	 * Cached hash, with -1 meaning not yet computed; each constructor sets it to -1, and
	 * hashCode() fills it on its first call and returns the stored value on later calls.
	 */
	private int hashCode = -1;
	public Form_Deleted_Records(){
		hashCode = -1;
	}

	public Form_Deleted_Records(EntityDataSet parentDataSet ){

	 	this.parentDataSet = parentDataSet;
		hashCode = -1;

	}

	/**
	 * Copies the three column values from the given instance but attaches the copy to the supplied
	 * data set, and resets the hash cache so the copy computes its own.
	 */
	public Form_Deleted_Records(EntityDataSet parentDataSet, Form_Deleted_Records form_Deleted_Records)
	{

		this.parentDataSet = parentDataSet;
		hashCode = -1;
		recordId = form_Deleted_Records.getRecordId();
		formId = form_Deleted_Records.getFormId();
		deletedTime = form_Deleted_Records.getDeletedTime();

	}


	/**
	 * Copying goes through the copy constructor, so the copy has the same column values but
	 * belongs to parentDataSet rather than to this instance's data set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Deleted_Records(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Form_Deleted_Records";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey()
	{
	    // The key values go in the same order as pkColumns, RECORD_ID then FORM_ID, so position 0
	    // and position 1 line up with the column names.
	    Object[] pkValues = new Object[2];
	    pkValues[0] = recordId;
	    pkValues[1] = formId;
	    return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	/**
	 * Builds a Row that carries only the two key columns and leaves DELETED_TIME unset.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Form_Deleted_Records");
		row.set("RECORD_ID", recordId);
		row.set("FORM_ID", formId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		// Starts from a RECORD_ID criterion, then ANDs a FORM_ID criterion onto it, both built
		// with comparison code 0.
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		    Column RECORD_IDColumn = new Column("Form_Deleted_Records", "RECORD_ID");
		    pkCriteria = new Criteria(RECORD_IDColumn, recordId, 0);
		    Column FORM_IDColumn = new Column("Form_Deleted_Records", "FORM_ID");
		    pkCriteria = pkCriteria.and(new Criteria(FORM_IDColumn, formId, 0));
		return pkCriteria;
	}

	/**
	 * Column order here defines key order for getPrimaryKey and getPKColumnDetails.
	 */
	private static String[] pkColumns = {"RECORD_ID","FORM_ID"};
	
	private Long recordId;
	
	private Long formId;
	
	private Long deletedTime;
		 
    //Return the primary key column details for class type
    public static String[] getPKColumnDetails()
    {
        // Returns the static array itself, so a caller that writes into it changes what
        // isPrimaryKey accepts for every instance.
        return pkColumns;
    }
  
    //Return true if the input column(s) is primary key
    public static boolean isPrimaryKey(String ... keys ) 
    {
	for(int i=0;i<keys.length;i++){
	    if(! ArrayUtils.contains(pkColumns, keys[i])) return false;
	}
	return true;
		
   }
   
   /**
    * Column names must match exactly. An unknown name returns null, the same as a known column
    * whose value is unset, so callers cannot tell the two apart.
    */
   public Object get(String columnName){
   	if("RECORD_ID".equals(columnName))
   		return (Long)getRecordId();
   	if("FORM_ID".equals(columnName))
   		return (Long)getFormId();
   	if("DELETED_TIME".equals(columnName))
   		return (Long)getDeletedTime();
   	return null;
   	}



   public void setRecordId(Long recordId)
    {
        this.recordId = recordId;
    }

   public Long getRecordId()
    {
        return this.recordId;
    }
    
   public void setFormId(Long formId)
    {
        this.formId = formId;
    }

   public Long getFormId()
    {
        return this.formId;
    }
    
   public void setDeletedTime(Long deletedTime)
    {
        this.deletedTime = deletedTime;
    }

   public Long getDeletedTime()
    {
        return this.deletedTime;
    }
    

	/**
	 * The combined predicate holds only when both the RECORD_ID and the FORM_ID predicates hold.
	 */
	public static Predicate getPKPredicate(Long recordId,Long formId)
	{
	    return PredicateUtils.allPredicate(new Predicate[] { recordIdEqual(recordId),formIdEqual(formId) });
	}

	/**
	 * A null row leaves this entity unchanged, and a row whose original table name differs throws.
	 * All three fields are overwritten from the row, and each value must be a Long or the cast
	 * fails.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		this.setRecordId((Long) row.get("RECORD_ID"));
		this.setFormId((Long) row.get("FORM_ID"));
		this.setDeletedTime((Long) row.get("DELETED_TIME"));
	}

	/**
	 * Reads columns by position: 0 is RECORD_ID, 1 is FORM_ID and 2 is DELETED_TIME. A null row is
	 * a no-op, and a mismatched table name throws IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}

		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// When the row has all its column values, all three fields are replaced at once.
		if(row.allColumnValuesPresent())
		{
			setRecordId((Long) row.get(0));
			setFormId((Long) row.get(1));
			setDeletedTime((Long) row.get(2));
		}
		else
		{

		// Otherwise only the positions present in the row are copied, and the other fields keep
		// their previous values.
		if(row.isColumnValuePresent(0))
			setRecordId((Long) row.get(0));
			if(row.isColumnValuePresent(1))
			setFormId((Long) row.get(1));
			if(row.isColumnValuePresent(2))
			setDeletedTime((Long) row.get(2));
		}
	}

	public void updateRelations()
	{
	}

	/**
	 * Compares one column's current value with the given value. Codes 0 and 1 test equality and
	 * inequality, 4 to 7 are ordered comparisons that require a Long value, and 8 and 9 test
	 * membership in a Collection. Any other code, including 2 and 3, and any unknown column name
	 * fall through to false.
	 */
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("RECORD_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getRecordId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getRecordId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getRecordId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getRecordId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getRecordId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getRecordId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in( getRecordId(), (Collection<Long>) value );
				case 9:
					return BeanPredicateUtil.notIn( getRecordId(), (Collection<Long>) value );
			}
		}
		 else if("FORM_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFormId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFormId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFormId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFormId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in( getFormId(), (Collection<Long>) value );
				case 9:
					return BeanPredicateUtil.notIn( getFormId(), (Collection<Long>) value );
			}
		}
		 else if("DELETED_TIME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getDeletedTime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDeletedTime(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDeletedTime(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDeletedTime(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDeletedTime(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDeletedTime(), (Long)value);
				case 8:
					return BeanPredicateUtil.in( getDeletedTime(), (Collection<Long>) value );
				case 9:
					return BeanPredicateUtil.notIn( getDeletedTime(), (Collection<Long>) value );
			}
		}
		return false;
	}

    /**
     * Only RECORD_ID and FORM_ID are compared, and two nulls count as a match. For example, (5, 7,
     * DELETED_TIME=100) equals (5, 7, DELETED_TIME=null), but (5, null) does not equal (5, 7).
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
	
		if (!(object instanceof Form_Deleted_Records))
		{
		    return false;
		}
	
		Form_Deleted_Records passedForm_Deleted_Records = (Form_Deleted_Records) object;
		boolean isPassedRecordIdNull = passedForm_Deleted_Records.getRecordId() == null;
		boolean isThisRecordIdNull = recordId == null;

		if (isPassedRecordIdNull || isThisRecordIdNull)
		{
			if (isPassedRecordIdNull!=isThisRecordIdNull)
			{
				return false;
			}
		}
		else 
		{
			if (!passedForm_Deleted_Records.getRecordId().equals(recordId))
			{
				return false;
			}
		}
		boolean isPassedFormIdNull = passedForm_Deleted_Records.getFormId() == null;
		boolean isThisFormIdNull = formId == null;

		if (isPassedFormIdNull || isThisFormIdNull)
		{
			if (isPassedFormIdNull!=isThisFormIdNull)
			{
				return false;
			}
		}
		else 
		{
			if (!passedForm_Deleted_Records.getFormId().equals(formId))
			{
				return false;
			}
		}
	
		return true;
     }

     /**
      * Starts from the -1 sentinel and adds the hash of each non-null key value. For recordId=5
      * and formId=7, Long's hash of a small non-negative value is the value itself, so the result
      * is -1+5+7=11. If the sum comes out as -1, for example when both keys are null, it is
      * recomputed on every call.
      */
     public int hashCode()
     {
	if(hashCode == -1)
	{
	    if(recordId != null)
	    {
		hashCode = hashCode + recordId.hashCode();
	    }
	    if(formId != null)
	    {
		hashCode = hashCode + formId.hashCode();
	    }
	}
	return hashCode;
    }

    /**
     * Produces text such as Form_Deleted_Records={RECORD_ID=5,FORM_ID=7,DELETED_TIME=null}, with
     * unset values printed as null.
     */
    public String toString()
    {
		final String equal = "=";
		final String comma = ",";

		StringBuilder sb = new StringBuilder();
	   
		sb.append(getTableNameInDataBase()).append(equal).append("{").append("RECORD_ID").append(equal).append(getRecordId()).append(comma).append("FORM_ID").append(equal).append(getFormId()).append(comma).append("DELETED_TIME").append(equal).append(getDeletedTime()).append("}");

		return sb.toString();
	}
    /**
     * Writes each field in the fixed order RECORD_ID, FORM_ID, DELETED_TIME. A field is a marker
     * byte, 'p' for null, or 's' followed by the 8-byte long value. readExternal must read in
     * exactly this order and format.
     */
    public void writeExternal(ObjectOutput out) throws IOException{
		if(recordId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(recordId);
		}
		if(formId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formId);
		}
		if(deletedTime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(deletedTime);
		}
	}

	/**
	 * Reads one marker byte per field in write order. On 'p' the field is left as it is, which is
	 * null on an instance made by the public no-arg constructor. Any other byte is taken to mean
	 * that a long value follows.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		if(in.readByte() == 'p');
		else
			recordId =in.readLong();
		if(in.readByte() == 'p');
		else
			formId =in.readLong();
		if(in.readByte() == 'p');
		else
			deletedTime =in.readLong();
	}

	/**
	 * The numeric codes in these factories are 0 for equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in and 9 not in. They match the cases handled in
	 * evaluate.
	 */
	public static BeanPredicate recordIdEqual(Long recordId)
	{
		return new BeanPredicate("Form_Deleted_Records", "RECORD_ID", recordId, 0);
	}

	public static BeanPredicate recordIdGreaterThanOrEqual(Long recordId)
	{
		return new BeanPredicate("Form_Deleted_Records", "RECORD_ID", recordId, 4);
	}

	public static BeanPredicate recordIdGreaterThan(Long recordId)
	{
		return new BeanPredicate("Form_Deleted_Records", "RECORD_ID", recordId, 5);
	}

	/**
	 * The in and not-in factories take a List of values, which satisfies the Collection cast that
	 * evaluate applies for codes 8 and 9.
	 */
	public static BeanPredicate recordIdIn(List<Long> recordId)
	{
		return new BeanPredicate( "Form_Deleted_Records", "RECORD_ID", recordId, 8 );
	}

	public static BeanPredicate recordIdLessThanOrEqual(Long recordId)
	{
		return new BeanPredicate("Form_Deleted_Records", "RECORD_ID", recordId, 6);
	}

	public static BeanPredicate recordIdLessThan(Long recordId)
	{
		return new BeanPredicate("Form_Deleted_Records", "RECORD_ID", recordId, 7);
	}

	public static BeanPredicate recordIdNotEqual(Long recordId)
	{
		return new BeanPredicate("Form_Deleted_Records", "RECORD_ID", recordId, 1);
	}

	public static BeanPredicate recordIdNotIn(List<Long> recordId)
	{
		return new BeanPredicate( "Form_Deleted_Records", "RECORD_ID", recordId, 9 );
	}

	/**
	 * FORM_ID factories follow the same operator numbering as the RECORD_ID ones above.
	 */
	public static BeanPredicate formIdEqual(Long formId)
	{
		return new BeanPredicate("Form_Deleted_Records", "FORM_ID", formId, 0);
	}

	public static BeanPredicate formIdGreaterThanOrEqual(Long formId)
	{
		return new BeanPredicate("Form_Deleted_Records", "FORM_ID", formId, 4);
	}

	public static BeanPredicate formIdGreaterThan(Long formId)
	{
		return new BeanPredicate("Form_Deleted_Records", "FORM_ID", formId, 5);
	}

	public static BeanPredicate formIdIn(List<Long> formId)
	{
		return new BeanPredicate( "Form_Deleted_Records", "FORM_ID", formId, 8 );
	}

	public static BeanPredicate formIdLessThanOrEqual(Long formId)
	{
		return new BeanPredicate("Form_Deleted_Records", "FORM_ID", formId, 6);
	}

	public static BeanPredicate formIdLessThan(Long formId)
	{
		return new BeanPredicate("Form_Deleted_Records", "FORM_ID", formId, 7);
	}

	public static BeanPredicate formIdNotEqual(Long formId)
	{
		return new BeanPredicate("Form_Deleted_Records", "FORM_ID", formId, 1);
	}

	public static BeanPredicate formIdNotIn(List<Long> formId)
	{
		return new BeanPredicate( "Form_Deleted_Records", "FORM_ID", formId, 9 );
	}

	/**
	 * DELETED_TIME is not a key column, but its predicates use the same table name and operator
	 * numbering.
	 */
	public static BeanPredicate deletedTimeEqual(Long deletedTime)
	{
		return new BeanPredicate("Form_Deleted_Records", "DELETED_TIME", deletedTime, 0);
	}

	public static BeanPredicate deletedTimeGreaterThanOrEqual(Long deletedTime)
	{
		return new BeanPredicate("Form_Deleted_Records", "DELETED_TIME", deletedTime, 4);
	}

	public static BeanPredicate deletedTimeGreaterThan(Long deletedTime)
	{
		return new BeanPredicate("Form_Deleted_Records", "DELETED_TIME", deletedTime, 5);
	}

	public static BeanPredicate deletedTimeIn(List<Long> deletedTime)
	{
		return new BeanPredicate( "Form_Deleted_Records", "DELETED_TIME", deletedTime, 8 );
	}

	public static BeanPredicate deletedTimeLessThanOrEqual(Long deletedTime)
	{
		return new BeanPredicate("Form_Deleted_Records", "DELETED_TIME", deletedTime, 6);
	}

	public static BeanPredicate deletedTimeLessThan(Long deletedTime)
	{
		return new BeanPredicate("Form_Deleted_Records", "DELETED_TIME", deletedTime, 7);
	}

	public static BeanPredicate deletedTimeNotEqual(Long deletedTime)
	{
		return new BeanPredicate("Form_Deleted_Records", "DELETED_TIME", deletedTime, 1);
	}

	public static BeanPredicate deletedTimeNotIn(List<Long> deletedTime)
	{
		return new BeanPredicate( "Form_Deleted_Records", "DELETED_TIME", deletedTime, 9 );
	}
 }
