/*
 * Maps one row of the Form_System_Schedule_Sequence table to an in-memory entity that lives in an
 * EntityDataSet; the row is keyed by SCHEDULE_ID and also holds APPLICATION_ID and
 * SEQUENCE_NUMBER. Values arrive through update, from either a persistence Row or a positional
 * EntityRow. After that, updateRelations resolves the two foreign ids into the referenced
 * App_Publish_System_Schedule and WebApplication entities held by the same data set. The static
 * predicate factories build BeanPredicates whose integer operator codes are the ones evaluate
 * dispatches on, so a predicate built here can be tested against an instance by column name.
 * Identity for equals, hashCode and the nested key class rests on SCHEDULE_ID alone, and
 * writeExternal and readExternal stream the three columns in a fixed order with one marker byte
 * per value.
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

public class Form_System_Schedule_Sequence implements Entity, Externalizable
{
	static final long serialVersionUID = -691815808l;

	/**
	 * Cached hash, where -1 means not yet computed; hashCode fills it on its first call, and every
	 * constructor sets it back to -1.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to; updateRelations reads it to find related entities and to
	 * record relation indexes, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor needed by Externalizable deserialization, which builds the
	 * instance this way and then calls readExternal; parentDataSet stays null until
	 * setParentDataSet is called.
	 */
	public Form_System_Schedule_Sequence()
	{
		hashCode = -1;
	}
	public Form_System_Schedule_Sequence(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the three column values from sourceEntity; the resolved beans are not carried
	 * over and stay null until updateRelations runs on the copy within its new data set.
	 */
	public Form_System_Schedule_Sequence(EntityDataSet parentDataSet,Form_System_Schedule_Sequence sourceEntity)
	{
		Form_System_Schedule_Sequence form_System_Schedule_Sequence = sourceEntity;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.scheduleId = form_System_Schedule_Sequence.getScheduleId();
		this.applicationId = form_System_Schedule_Sequence.getApplicationId();
		this.sequenceNumber = form_System_Schedule_Sequence.getSequenceNumber();
	}

	/**
	 * Returns a copy bound to the given data set, built through the copying constructor.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_System_Schedule_Sequence(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
    	return "Form_System_Schedule_Sequence";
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
	 * Builds the key from scheduleId alone; the Long is unboxed into the key's long field, so
	 * scheduleId must be non-null here or a NullPointerException is thrown.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new FormSystemScheduleSequenceEntityKey(scheduleId);
	}

	/**
	 * Sets only SCHEDULE_ID, which is enough to identify this record to the persistence layer
	 * without the other columns.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Form_System_Schedule_Sequence");
		row.set("SCHEDULE_ID",scheduleId);
    	return row;
	}

	/**
	 * Equality criterion on SCHEDULE_ID for this instance's current scheduleId, using operator
	 * code 0, the same number the scheduleIdEqual predicate uses.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column SCHEDULE_IDColumn = null;
	
		SCHEDULE_IDColumn = new Column("Form_System_Schedule_Sequence","SCHEDULE_ID");
		pkCriteria = new Criteria(SCHEDULE_IDColumn,scheduleId,0);
		return pkCriteria;
	}

	/**
	 * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"SCHEDULE_ID"};
	private Long scheduleId;
	private Long applicationId;
	private Integer sequenceNumber;

	/**
	 * Resolved parent entities for scheduleId and applicationId; they are filled only by
	 * updateRelations or the setters, and they are not serialized, compared or copied.
	 */
	private App_Publish_System_Schedule scheduleIdBean;
	private WebApplication applicationIdBean;

	/**
	 * Returns the shared array itself rather than a copy, so a caller that changes it also changes
	 * what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
    {
    	return pkColumns;
	}

	/**
	 * True only when every name given is in pkColumns. For example, ("SCHEDULE_ID") gives true
	 * while ("SCHEDULE_ID", "APPLICATION_ID") gives false, and an empty argument list gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
    {
	    for(int i=0;i<keys.length;i++)
    	{
    		if(!ArrayUtils.contains(pkColumns,keys[i]))
    		{
    			return false;
    		}
	    }
   		return true;
	}

	/**
	 * Looks up a column by its database name, matched case-sensitively; any other name, including
	 * null, yields null, which cannot be told apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("SCHEDULE_ID".equals(columnName))
		{
		    return getScheduleId();
		}
		else if("APPLICATION_ID".equals(columnName))
		{
		    return getApplicationId();
		}
		else if("SEQUENCE_NUMBER".equals(columnName))
		{
		    return getSequenceNumber();
		}
		return null;
	}

	public void setScheduleId(Long scheduleId)
	{
		this.scheduleId = scheduleId;
	}

	public Long getScheduleId()
	{
		return this.scheduleId;
	}

	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}

	public Long getApplicationId()
	{
		return this.applicationId;
	}

	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	public Integer getSequenceNumber()
	{
		return this.sequenceNumber;
	}

	public void setScheduleIdBean(App_Publish_System_Schedule scheduleIdBean)
	{
		this.scheduleIdBean = scheduleIdBean;
	}

	public App_Publish_System_Schedule getScheduleIdBean()
	{
		return this.scheduleIdBean;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}

	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}

	/**
	 * Wraps the single scheduleId predicate in an all-of predicate, so it holds just when
	 * scheduleIdEqual would.
	 */
	public static Predicate getPKPredicate(Long scheduleId)
	{
		return PredicateUtils.allPredicate( new Predicate[] { scheduleIdEqual(scheduleId) });
	}

	/**
	 * A null row is ignored and leaves the entity unchanged, and a row from another table is
	 * rejected before any field is written. Each column is cast directly, so the row must hold
	 * Long for the ids and Integer for SEQUENCE_NUMBER; whatever row.get returns, null included,
	 * overwrites the field.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setScheduleId((Long)row.get("SCHEDULE_ID"));
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
	}

	/**
	 * Reads by position, with 0 as SCHEDULE_ID, 1 as APPLICATION_ID and 2 as SEQUENCE_NUMBER, so
	 * the row's column order must match. When all values are present, all three are set at once.
	 * Otherwise only the present columns are written and the rest keep their earlier values, so a
	 * row holding just column 2 updates SEQUENCE_NUMBER alone.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		if(row.allColumnValuesPresent())
		{
			setScheduleId((Long)row.get(0));
			setApplicationId((Long)row.get(1));
			setSequenceNumber((Integer)row.get(2));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setScheduleId((Long)row.get(0));
			}

			if(row.isColumnValuePresent(1))
			{
				setApplicationId((Long)row.get(1));
			}

			if(row.isColumnValuePresent(2))
			{
				setSequenceNumber((Integer)row.get(2));
			}

		}
	}

	/**
	 * Resolves both foreign ids to entities in parentDataSet and links them on both sides: the
	 * bean field here, and a relation index in the data set keyed by column name. A null id, or an
	 * id with no matching entity, leaves the existing bean untouched rather than clearing it.
	 */
	public void updateRelations()
    {
		App_Publish_System_Schedule formSystemScheduleSequenceFkEntity = null;
		if(scheduleId!=null)
		{
			// When SCHEDULE_ID is a primary-key column of App_Publish_System_Schedule, a direct
			// key lookup is used; otherwise the data set is searched with an equality predicate on
			// that column.
			if(App_Publish_System_Schedule.isPrimaryKey("SCHEDULE_ID"))
			{
				App_Publish_System_Schedule.AppPublishSystemScheduleEntityKey key = new App_Publish_System_Schedule.AppPublishSystemScheduleEntityKey(scheduleId);
				formSystemScheduleSequenceFkEntity = (App_Publish_System_Schedule)parentDataSet.getEntity("App_Publish_System_Schedule",key);			
			}
			else
			{
				BeanPredicate formSystemScheduleSequenceFkPredicate = App_Publish_System_Schedule.scheduleIdEqual(scheduleId);
				formSystemScheduleSequenceFkEntity = (App_Publish_System_Schedule)parentDataSet.getEntity(formSystemScheduleSequenceFkPredicate);			
			}
		}
		// Sets the bean and records the pair in the data set under the column name SCHEDULE_ID;
		// this runs only when a parent was found.
		if(formSystemScheduleSequenceFkEntity!=null)
		{
			setScheduleIdBean(formSystemScheduleSequenceFkEntity);
			parentDataSet.updateRelationIndex(formSystemScheduleSequenceFkEntity,this,"SCHEDULE_ID");	
		}

		WebApplication formSystemScheduleSequenceFk1Entity = null;
		if(applicationId!=null)
		{
			// Same two lookup paths as for SCHEDULE_ID, run against WebApplication and the
			// APPLICATION_ID column.
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
				formSystemScheduleSequenceFk1Entity = (WebApplication)parentDataSet.getEntity("WebApplication",key);			
			}
			else
			{
				BeanPredicate formSystemScheduleSequenceFk1Predicate = WebApplication.applicationIdEqual(applicationId);
				formSystemScheduleSequenceFk1Entity = (WebApplication)parentDataSet.getEntity(formSystemScheduleSequenceFk1Predicate);			
			}
		}
		if(formSystemScheduleSequenceFk1Entity!=null)
		{
			setApplicationIdBean(formSystemScheduleSequenceFk1Entity);
			parentDataSet.updateRelationIndex(formSystemScheduleSequenceFk1Entity,this,"APPLICATION_ID");	
		}

    }

	/**
	 * Tests one column of this entity against value, using the operator codes of the predicate
	 * factories below: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in and 9 not in. Codes 2 and 3, any other code and any unknown column fall through
	 * to false. The ordering cases cast value to the column's type and the in cases cast it to
	 * Collection, so a value of the wrong type raises ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("SCHEDULE_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0 :
				return BeanPredicateUtil.equal(getScheduleId(),value);
				
				case 1 :
				return BeanPredicateUtil.notEqual(getScheduleId(),value);
				
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getScheduleId(),(Long)value);
				
				case 5 :
				return BeanPredicateUtil.greaterThan(getScheduleId(),(Long)value);
				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getScheduleId(),(Long)value);
				
				case 7 :
				return BeanPredicateUtil.lessThan(getScheduleId(),(Long)value);
				
				case 8 :
				return BeanPredicateUtil.in(getScheduleId(),(Collection)value);
				
				case 9 :
				return BeanPredicateUtil.notIn(getScheduleId(),(Collection)value);
				
			}
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0 :
				return BeanPredicateUtil.equal(getApplicationId(),value);
				
				case 1 :
				return BeanPredicateUtil.notEqual(getApplicationId(),value);
				
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)value);
				
				case 5 :
				return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value);
				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)value);
				
				case 7 :
				return BeanPredicateUtil.lessThan(getApplicationId(),(Long)value);
				
				case 8 :
				return BeanPredicateUtil.in(getApplicationId(),(Collection)value);
				
				case 9 :
				return BeanPredicateUtil.notIn(getApplicationId(),(Collection)value);
				
			}
		}
		else if("SEQUENCE_NUMBER".equals(columnName))
		{
			switch (operator)
			{
				case 0 :
				return BeanPredicateUtil.equal(getSequenceNumber(),value);
				
				case 1 :
				return BeanPredicateUtil.notEqual(getSequenceNumber(),value);
				
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);
				
				case 5 :
				return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);
				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);
				
				case 7 :
				return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);
				
				case 8 :
				return BeanPredicateUtil.in(getSequenceNumber(),(Collection)value);
				
				case 9 :
				return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)value);
				
			}
		}
		return false;
	}

	/**
	 * Identity rests on scheduleId alone: two instances with the same scheduleId are equal
	 * whatever their other columns hold, and two instances that both lack a scheduleId are also
	 * equal.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(object instanceof Form_System_Schedule_Sequence)
		{
			Form_System_Schedule_Sequence passedForm_System_Schedule_Sequence = (Form_System_Schedule_Sequence) object;
			boolean isPassedScheduleIdNull = passedForm_System_Schedule_Sequence.getScheduleId()==null;
			boolean isThisScheduleIdNull = this.scheduleId==null;
			if(!isPassedScheduleIdNull && !isThisScheduleIdNull )
			{
				if(!(passedForm_System_Schedule_Sequence.getScheduleId().equals(this.scheduleId)))
				{
					return false;
				}
			}
			else if(isPassedScheduleIdNull!=isThisScheduleIdNull)
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Computed once and cached: starting from -1 it adds the scheduleId hash, so scheduleId 5
	 * gives -1 + 5 = 4. With a null scheduleId the value stays -1, and the check repeats on each
	 * call.
	 */
	public int hashCode()
	{
		if(hashCode==-1)
		{
			if(this.scheduleId!=null)
			{
				hashCode +=this.scheduleId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Example output:
	 * Form_System_Schedule_Sequence={SCHEDULE_ID=7,APPLICATION_ID=null,SEQUENCE_NUMBER=3}.
	 */
	public String toString()
	{
		String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SCHEDULE_ID");
		sb.append(equal);
		sb.append(this.getScheduleId());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(this.getApplicationId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(this.getSequenceNumber());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the columns in a fixed order, SCHEDULE_ID, APPLICATION_ID, SEQUENCE_NUMBER, each as a
	 * marker byte: 'p' for null, or 's' followed by the value as an 8-byte long or a 4-byte int.
	 * readExternal must read in this same order. For example, an instance with all fields null
	 * takes three bytes, and one with all fields set takes 3 + 8 + 8 + 4 = 23 bytes.
	 */
	public void writeExternal( ObjectOutput out ) throws IOException
	{
		if(this.scheduleId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.scheduleId);
		}
		if(this.applicationId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
		if(this.sequenceNumber==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.sequenceNumber);
		}
   }

	/**
	 * Reverses writeExternal in the same order. Any marker other than 'p' is taken as a present
	 * value, and a 'p' marker leaves the current field as it is, which is null on a freshly
	 * constructed instance.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
	{
		byte isScheduleIdNonNull = in.readByte();
		if(isScheduleIdNonNull!='p')
		{
			this.scheduleId = in.readLong();
		}
		byte isApplicationIdNonNull = in.readByte();
		if(isApplicationIdNonNull!='p')
		{
			this.applicationId = in.readLong();
		}
		byte isSequenceNumberNonNull = in.readByte();
		if(isSequenceNumberNonNull!='p')
		{
			this.sequenceNumber = in.readInt();
		}
   }

	/**
	 * Each factory builds a predicate on this table for one column, with an operator code that
	 * evaluate maps to the comparison its name gives; the In and NotIn variants take a List, which
	 * evaluate reads as a Collection.
	 */
	public static BeanPredicate scheduleIdEqual(Long scheduleId)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","SCHEDULE_ID",scheduleId,0);
	}

	public static BeanPredicate scheduleIdGreaterThanOrEqual(Long scheduleId)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","SCHEDULE_ID",scheduleId,4);
	}

	public static BeanPredicate scheduleIdGreaterThan(Long scheduleId)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","SCHEDULE_ID",scheduleId,5);
	}

	public static BeanPredicate scheduleIdIn(List<Long> scheduleId)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","SCHEDULE_ID",scheduleId,8);
	}

	public static BeanPredicate scheduleIdLessThanOrEqual(Long scheduleId)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","SCHEDULE_ID",scheduleId,6);
	}

	public static BeanPredicate scheduleIdLessThan(Long scheduleId)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","SCHEDULE_ID",scheduleId,7);
	}

	public static BeanPredicate scheduleIdNotEqual(Long scheduleId)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","SCHEDULE_ID",scheduleId,1);
	}

	public static BeanPredicate scheduleIdNotIn(List<Long> scheduleId)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","SCHEDULE_ID",scheduleId,9);
	}

	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","APPLICATION_ID",applicationId,0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","APPLICATION_ID",applicationId,4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","APPLICATION_ID",applicationId,5);
	}

	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","APPLICATION_ID",applicationId,8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","APPLICATION_ID",applicationId,6);
	}

	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","APPLICATION_ID",applicationId,7);
	}

	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","APPLICATION_ID",applicationId,1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","APPLICATION_ID",applicationId,9);
	}

	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","SEQUENCE_NUMBER",sequenceNumber,0);
	}

	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","SEQUENCE_NUMBER",sequenceNumber,4);
	}

	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","SEQUENCE_NUMBER",sequenceNumber,5);
	}

	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","SEQUENCE_NUMBER",sequenceNumber,8);
	}

	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","SEQUENCE_NUMBER",sequenceNumber,6);
	}

	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","SEQUENCE_NUMBER",sequenceNumber,7);
	}

	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","SEQUENCE_NUMBER",sequenceNumber,1);
	}

	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Form_System_Schedule_Sequence","SEQUENCE_NUMBER",sequenceNumber,9);
	}

	/**
	 * Join from App_Publish_System_Schedule as base to this table as referenced, matching
	 * SCHEDULE_ID on both sides; the reversed form swaps the two tables.
	 */
	public static Join getScheduleIdJoin(int joinType)
    {
		String[] baseColumns = {"SCHEDULE_ID"};
		String[] refColumns = {"SCHEDULE_ID"};
		return new Join("App_Publish_System_Schedule","Form_System_Schedule_Sequence",baseColumns,refColumns,joinType);
	}

	public static Join getReversedScheduleIdJoin(int joinType)
    {
		String[] refColumns = {"SCHEDULE_ID"};
		String[] baseColumns = {"SCHEDULE_ID"};
		return new Join("Form_System_Schedule_Sequence","App_Publish_System_Schedule",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so passing null for both aliases
	 * gives the same tables as the two-argument form above.
	 */
	public static Join getScheduleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] baseColumns = {"SCHEDULE_ID"};
		String[] refColumns = {"SCHEDULE_ID"};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("App_Publish_System_Schedule",baseTableAlias): new Table("App_Publish_System_Schedule");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Form_System_Schedule_Sequence",refTableAlias): new Table("Form_System_Schedule_Sequence");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here baseTableAlias names this table and refTableAlias names App_Publish_System_Schedule,
	 * the reverse of the non-reversed overload.
	 */
	public static Join getReversedScheduleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] refColumns = {"SCHEDULE_ID"};
		String[] baseColumns = {"SCHEDULE_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("App_Publish_System_Schedule",refTableAlias):new Table("App_Publish_System_Schedule");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Form_System_Schedule_Sequence",baseTableAlias): new Table("Form_System_Schedule_Sequence");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Same join pattern as for SCHEDULE_ID, with WebApplication as base and APPLICATION_ID on both
	 * sides.
	 */
	public static Join getApplicationIdJoin(int joinType)
    {
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("WebApplication","Form_System_Schedule_Sequence",baseColumns,refColumns,joinType);
	}

	public static Join getReversedApplicationIdJoin(int joinType)
    {
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new Join("Form_System_Schedule_Sequence","WebApplication",baseColumns,refColumns,joinType);
	}

	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("WebApplication",baseTableAlias): new Table("WebApplication");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Form_System_Schedule_Sequence",refTableAlias): new Table("Form_System_Schedule_Sequence");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * As with the reversed schedule join, baseTableAlias applies to this table and refTableAlias
	 * to WebApplication.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("WebApplication",refTableAlias):new Table("WebApplication");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Form_System_Schedule_Sequence",baseTableAlias): new Table("Form_System_Schedule_Sequence");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


	/**
	 * Value key for looking up one entity by SCHEDULE_ID. It holds a primitive long, so the id is
	 * never null, and its hash is worked out once in the constructor because the field is final.
	 */
	public static class FormSystemScheduleSequenceEntityKey implements EntityKey
	{
		private final long scheduleId;

		private final int hashCode;

		public FormSystemScheduleSequenceEntityKey(long scheduleId)
		{
			this.scheduleId = scheduleId;
			hashCode = Long.hashCode(scheduleId);
		}

		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// An exact class match is required, so a subclass key with the same id is not equal.
			if(object == null || getClass() != object.getClass() )
			{
				return false;
			}
			FormSystemScheduleSequenceEntityKey passedEntityKey = (FormSystemScheduleSequenceEntityKey) object;
			if( this.scheduleId != passedEntityKey.scheduleId)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return hashCode;

		}

		/**
		 * Renders as the bracketed id, for example [42].
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			sb.append('[');
			sb.append(this.scheduleId);
			sb.append(']');
			return sb.toString();
		}
    }
}
