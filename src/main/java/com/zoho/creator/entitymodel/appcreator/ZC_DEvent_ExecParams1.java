/*
 * Maps one row of the ZC_DEvent_ExecParams1 table, with columns DEVENT_ID, SCHEDULE_ID,
 * QUERY_STRING and QUERY_VERSION, to an in-memory entity whose identity is DEVENT_ID alone. Values
 * come in through the two update overloads, from a persistence Row or from an EntityRow.
 * updateRelations then uses the owning EntityDataSet to attach the referenced ZC_Data_Event and
 * Scheduler_Task_Input beans. In-memory filtering runs through evaluate, whose integer operator
 * codes match the codes the static BeanPredicate factories build, and the static Join builders
 * link this table to those two tables for queries. Instances serialize through Externalizable as a
 * marker byte plus a value for each column.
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

public class ZC_DEvent_ExecParams1 implements Entity , Externalizable
{
	static final long serialVersionUID = 66431315L;
	/**
	 * Cached result of hashCode(); -1 means not yet computed. Every constructor resets it to -1,
	 * so copies never inherit a stale hash.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for referenced entities. It is null after the no-arg
	 * constructor and after readExternal, so it must be set before updateRelations runs with a
	 * non-null id.
	 */
	private EntityDataSet parentDataSet;
	public ZC_DEvent_ExecParams1()
	{
		this.hashCode = -1;
	}
	public ZC_DEvent_ExecParams1(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copies only the four column values. The related beans are not copied, so the copy needs
	 * updateRelations against its new data set to link them again.
	 */
	public ZC_DEvent_ExecParams1(EntityDataSet parentDataSet , ZC_DEvent_ExecParams1 e)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.deventId = e.getDeventId();
		this.scheduleId = e.getScheduleId();
		this.queryString = e.getQueryString();
		this.queryVersion = e.getQueryVersion();
	}
	/**
	 * Lookup key built from DEVENT_ID alone. Two keys with the same id are equal, which lets the
	 * data set find an entity by id without a full entity.
	 */
	public static class ZCDEventExecParams1EntityKey implements EntityKey
	{
		private final int hashCode;
		private final long deventId;
		public ZCDEventExecParams1EntityKey(long deventId)
		{
			this.deventId=deventId;
			// The hash is fixed at construction because deventId is final, so each lookup skips
			// recomputing it.
			this.hashCode=Long.hashCode(deventId);
		}
		@Override
		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			// The getClass comparison, rather than instanceof, keeps a subclass key from ever
			// equaling this key.
			if(object==null || getClass() != object.getClass())
			{
				return false;
			}
			ZCDEventExecParams1EntityKey passedEntityKey = (ZCDEventExecParams1EntityKey)object;
			if(this.deventId != passedEntityKey.deventId)
			{
				return false;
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
			// Prints only the id in brackets, e.g. an id of 5 gives "[5]".
			return "["+deventId+"]";
		}
	}
	/**
	 * Produces an independent entity tied to the given data set through the copy constructor,
	 * leaving this one unchanged.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new ZC_DEvent_ExecParams1(parentDataSet,this);
	}
	public String getTableNameInDataBase()
	{
		return "ZC_DEvent_ExecParams1";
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
		// A new key is built from the current deventId on each call. The key constructor takes a
		// primitive long, so a null deventId fails unboxing with a NullPointerException.
		ZC_DEvent_ExecParams1.ZCDEventExecParams1EntityKey primaryKey = new ZC_DEvent_ExecParams1.ZCDEventExecParams1EntityKey(deventId);
		return primaryKey;
	}
	public Row getRowWithPK()
	{
		Row row = new Row("ZC_DEvent_ExecParams1");
		row.set("DEVENT_ID", deventId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column DEVENT_IDColumn = new Column("ZC_DEvent_ExecParams1","DEVENT_ID");
		// Operator code 0 is the same code that evaluate and deventIdEqual treat as equality, so
		// this matches exactly one stored row by id.
		pkCriteria = new Criteria(DEVENT_IDColumn,deventId,0);
		return pkCriteria;
	}
	/**
	 * Single-column primary key. It is read by isPrimaryKey and handed out directly by
	 * getPKColumnDetails.
	 */
	private static String[] pkColumns={"DEVENT_ID"};
	private Long deventId;
	private Long scheduleId;
	private String queryString;
	private Integer queryVersion;
	/**
	 * Referenced entities, filled only by updateRelations or the setters. They are not part of
	 * equals, hashCode, toString or serialization.
	 */
	private ZC_Data_Event deventIdBean;
	private Scheduler_Task_Input scheduleIdBean;
	/**
	 * Returns the static array itself, so any change a caller makes to it also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	public static boolean isPrimaryKey(String... keys)
	{
		// True only if every given name is in pkColumns. For example, ("DEVENT_ID") gives true and
		// ("DEVENT_ID","SCHEDULE_ID") gives false. With no arguments the loop never runs and the
		// result is true.
		for(int i=0;i<keys.length;i++)
		{
			if(!(ArrayUtils.contains(pkColumns, keys[i])))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Column names must match exactly, including case. An unknown name returns null, the same as a
	 * known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("DEVENT_ID".equals(columnName))
		{
			return getDeventId();
		}
		else if("SCHEDULE_ID".equals(columnName))
		{
			return getScheduleId();
		}
		else if("QUERY_STRING".equals(columnName))
		{
			return getQueryString();
		}
		else if("QUERY_VERSION".equals(columnName))
		{
			return getQueryVersion();
		}
		return null;
	}
	public void setDeventId(Long deventId)
	{
		this.deventId=deventId;
	}
	public Long getDeventId()
	{
		return deventId;
	}
	public void setScheduleId(Long scheduleId)
	{
		this.scheduleId=scheduleId;
	}
	public Long getScheduleId()
	{
		return scheduleId;
	}
	public void setQueryString(String queryString)
	{
		this.queryString=queryString;
	}
	public String getQueryString()
	{
		return queryString;
	}
	public void setQueryVersion(Integer queryVersion)
	{
		this.queryVersion=queryVersion;
	}
	public Integer getQueryVersion()
	{
		return queryVersion;
	}
	public void setDeventIdBean(ZC_Data_Event deventIdBean)
	{
		this.deventIdBean=deventIdBean;
	}
	public ZC_Data_Event getDeventIdBean()
	{
		return this.deventIdBean;
	}
	public void setScheduleIdBean(Scheduler_Task_Input scheduleIdBean)
	{
		this.scheduleIdBean=scheduleIdBean;
	}
	public Scheduler_Task_Input getScheduleIdBean()
	{
		return this.scheduleIdBean;
	}
	/**
	 * Wraps the single id predicate in an all-of combination. The result is true exactly when
	 * deventIdEqual(deventId) is true.
	 */
	public static Predicate getPKPredicate(Long deventId)
	{
		Predicate deventIdPredicate=deventIdEqual(deventId);
		return PredicateUtils.allPredicate(new Predicate[]{deventIdPredicate});
	}
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		// Rejects rows from other tables before any field changes, so a mismatched row leaves the
		// entity untouched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten, including with null when the row holds no value. A value of
		// another type throws ClassCastException partway through, leaving the earlier fields
		// already set.
		this.setDeventId((Long)row.get("DEVENT_ID"));
		this.setScheduleId((Long)row.get("SCHEDULE_ID"));
		this.setQueryString((String)row.get("QUERY_STRING"));
		this.setQueryVersion((Integer)row.get("QUERY_VERSION"));
	}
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
		// Positions 0 to 3 follow the column order DEVENT_ID, SCHEDULE_ID, QUERY_STRING,
		// QUERY_VERSION. When every value is present they are all copied at once.
		if(row.allColumnValuesPresent())
		{
			this.setDeventId((Long)row.get(0));
			this.setScheduleId((Long)row.get(1));
			this.setQueryString((String)row.get(2));
			this.setQueryVersion((Integer)row.get(3));
			return;
		}
		// For a partial row, only the columns present are copied. Absent columns keep their
		// current values rather than being cleared to null.
		if(row.isColumnValuePresent(0))
		{
			this.setDeventId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1))
		{
			this.setScheduleId((Long)row.get(1));
		}
		if(row.isColumnValuePresent(2))
		{
			this.setQueryString((String)row.get(2));
		}
		if(row.isColumnValuePresent(3))
		{
			this.setQueryVersion((Integer)row.get(3));
		}
	}
	public void updateRelations()
	{
		ZC_Data_Event zcDeventExecparams1FkEntity = null;
		// The lookup runs only for a non-null id. If DEVENT_ID is ZC_Data_Event's primary key, a
		// direct key lookup is used; otherwise the lookup goes through a predicate on that column.
		if(deventId!=null)
		{
			if(ZC_Data_Event.isPrimaryKey("DEVENT_ID"))
			{
				ZC_Data_Event.ZCDataEventEntityKey key=new ZC_Data_Event.ZCDataEventEntityKey(deventId);
				zcDeventExecparams1FkEntity = (ZC_Data_Event) parentDataSet.getEntity("ZC_Data_Event", (key));
			}
			else
			{
				BeanPredicate zcDeventExecparams1FkPredicate = ZC_Data_Event.deventIdEqual(deventId);
				zcDeventExecparams1FkEntity = (ZC_Data_Event)parentDataSet.getEntity(zcDeventExecparams1FkPredicate);
			}
		}
		// When no match is found, the existing bean stays as it was. On a match, the data set's
		// relation index records the link under the column name.
		if(zcDeventExecparams1FkEntity!=null)
		{
			this.setDeventIdBean(zcDeventExecparams1FkEntity);
			parentDataSet.updateRelationIndex(zcDeventExecparams1FkEntity,this,"DEVENT_ID");
		}
		// Same resolution as for DEVENT_ID, against Scheduler_Task_Input through SCHEDULE_ID, with
		// its own key class and predicate.
		Scheduler_Task_Input zcDeventExecparams1Fk2Entity = null;
		if(scheduleId!=null)
		{
			if(Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID"))
			{
				Scheduler_Task_Input.SchedulerTaskInputEntityKey key=new Scheduler_Task_Input.SchedulerTaskInputEntityKey(scheduleId);
				zcDeventExecparams1Fk2Entity = (Scheduler_Task_Input) parentDataSet.getEntity("Scheduler_Task_Input", (key));
			}
			else
			{
				BeanPredicate zcDeventExecparams1Fk2Predicate = Scheduler_Task_Input.scheduleIdEqual(scheduleId);
				zcDeventExecparams1Fk2Entity = (Scheduler_Task_Input)parentDataSet.getEntity(zcDeventExecparams1Fk2Predicate);
			}
		}
		if(zcDeventExecparams1Fk2Entity!=null)
		{
			this.setScheduleIdBean(zcDeventExecparams1Fk2Entity);
			parentDataSet.updateRelationIndex(zcDeventExecparams1Fk2Entity,this,"SCHEDULE_ID");
		}
	}
	/**
	 * Tests one column of this entity against a value. Codes: 0 equal, 1 not equal, 4 >=, 5 >, 6
	 * <=, 7 <, 8 in, 9 not in, and for QUERY_STRING also 10 starts with, 11 ends with, 12
	 * contains, 13 not contains. Any other code, or an unknown column, falls through to false.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("DEVENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getDeventId(),value);
				}				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getDeventId(),value);
				}				case 4:
				{
					// Ordering operators cast value to the column's type, so passing, say, an
					// Integer for DEVENT_ID throws ClassCastException. Equality codes 0 and 1 take
					// any Object without a cast.
					return BeanPredicateUtil.greaterThanOrEqual(this.getDeventId(),(Long)value);
				}				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getDeventId(),(Long)value);
				}				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getDeventId(),(Long)value);
				}				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getDeventId(),(Long)value);
				}				case 8:
				{
					// Codes 8 and 9 require value to be a Collection, which matches the List
					// arguments of the In and NotIn factories.
					return BeanPredicateUtil.in(this.getDeventId(), (Collection)value);
					
				}				case 9:
				{
					return BeanPredicateUtil.notIn(this.getDeventId(), (Collection)value);
					
				}			}		}		else if("SCHEDULE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getScheduleId(),value);
				}				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getScheduleId(),value);
				}				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getScheduleId(),(Long)value);
				}				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getScheduleId(),(Long)value);
				}				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getScheduleId(),(Long)value);
				}				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getScheduleId(),(Long)value);
				}				case 8:
				{
					return BeanPredicateUtil.in(this.getScheduleId(), (Collection)value);
					
				}				case 9:
				{
					return BeanPredicateUtil.notIn(this.getScheduleId(), (Collection)value);
					
				}			}		}		else if("QUERY_STRING".equals(columnName))
		{
			// QUERY_STRING is the only column that also accepts the text operators 10 to 13. For
			// the numeric columns those codes return false.
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getQueryString(),value);
				}				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getQueryString(),value);
				}				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getQueryString(),(String)value);
				}				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getQueryString(),(String)value);
				}				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getQueryString(),(String)value);
				}				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getQueryString(),(String)value);
				}				case 8:
				{
					return BeanPredicateUtil.in(this.getQueryString(), (Collection)value);
					
				}				case 9:
				{
					return BeanPredicateUtil.notIn(this.getQueryString(), (Collection)value);
					
				}				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getQueryString(),(String)value);
				}				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getQueryString(),(String)value);
				}				case 12:
				{
					return BeanPredicateUtil.contains(this.getQueryString(),(String)value);
				}				case 13:
				{
					return BeanPredicateUtil.notContains(this.getQueryString(),(String)value);
				}			}		}		else if("QUERY_VERSION".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getQueryVersion(),value);
				}				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getQueryVersion(),value);
				}				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getQueryVersion(),(Integer)value);
				}				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getQueryVersion(),(Integer)value);
				}				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getQueryVersion(),(Integer)value);
				}				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getQueryVersion(),(Integer)value);
				}				case 8:
				{
					return BeanPredicateUtil.in(this.getQueryVersion(), (Collection)value);
					
				}				case 9:
				{
					return BeanPredicateUtil.notIn(this.getQueryVersion(), (Collection)value);
					
				}			}		}		return false;
	}
	/**
	 * Equality depends only on deventId, so two entities with the same id but different schedule,
	 * query or version are equal. Two entities with null ids are also equal.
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
		if(!(object instanceof ZC_DEvent_ExecParams1))
		{
			return false;
		}
		ZC_DEvent_ExecParams1 passedZC_DEvent_ExecParams1 = (ZC_DEvent_ExecParams1)object;
		boolean isPassedDeventIdNull=(passedZC_DEvent_ExecParams1.getDeventId()==null);
		boolean isThisDeventIdNull=(this.deventId==null);
		// When either id is null, they are equal only if both are null. Otherwise Long.equals
		// compares the values.
		if(isPassedDeventIdNull || isThisDeventIdNull)
		{
			if(isPassedDeventIdNull != isThisDeventIdNull )
			{
				return false;
			}
		}
		else if(!(passedZC_DEvent_ExecParams1.getDeventId().equals(this.deventId)))
		{
			return false;
		}
		return true;
	}
	/**
	 * Consistent with equals because only deventId feeds it. For example, deventId 5 gives -1 + 5
	 * = 4, which is then cached. A null id returns -1 without caching.
	 */
	public int hashCode()
	{
		// Once computed, the hash is kept, so a later setDeventId does not change it. An id whose
		// hash is 0 yields -1 again and is simply recomputed on each call, with the same result.
		if(hashCode == -1 && deventId != null)
		{
			hashCode += deventId.hashCode();
		}
		return hashCode ;
	}
	/**
	 * Output looks like
	 * ZC_DEvent_ExecParams1={DEVENT_ID=5,SCHEDULE_ID=null,QUERY_STRING=abc,QUERY_VERSION=2}, with
	 * nulls printed as "null".
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DEVENT_ID");
		sb.append(equal);
		sb.append(this.getDeventId());
		sb.append(comma);
		sb.append("SCHEDULE_ID");
		sb.append(equal);
		sb.append(this.getScheduleId());
		sb.append(comma);
		sb.append("QUERY_STRING");
		sb.append(equal);
		sb.append(this.getQueryString());
		sb.append(comma);
		sb.append("QUERY_VERSION");
		sb.append(equal);
		sb.append(this.getQueryVersion());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each column is written in a fixed order as a marker byte: 'p' for null, or 's' followed by
	 * the value. readExternal must read in exactly the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(deventId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(deventId);
		}
		if(scheduleId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(scheduleId);
		}
		if(queryString==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding exceeds
			// 65535 bytes, which bounds the size of a serializable query string.
			out.writeUTF(queryString);
		}
		if(queryVersion==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(queryVersion);
		}
	}
	/**
	 * Runs on an instance made by the public no-arg constructor, which Externalizable requires. A
	 * field whose marker is 'p' is not assigned and so stays null, while parentDataSet and the
	 * beans are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is treated as a present value. A stream that is shorter than
		// expected or out of order throws EOFException or misreads the later fields.
		if(in.readByte()!='p')
		{
			deventId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			scheduleId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			queryString=in.readUTF();
		}
		if(in.readByte()!='p')
		{
			queryVersion=in.readInt();
		}
	}
	/**
	 * Each factory pairs a column with the operator code that evaluate interprets. For example,
	 * deventIdEqual(5L) carries code 0, so it matches entities whose getDeventId() equals 5.
	 */
	public static BeanPredicate deventIdEqual(Long deventId)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","DEVENT_ID",deventId,0));
	}
	public static BeanPredicate deventIdGreaterThanOrEqual(Long deventId)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","DEVENT_ID",deventId,4));
	}
	public static BeanPredicate deventIdGreaterThan(Long deventId)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","DEVENT_ID",deventId,5));
	}
	public static BeanPredicate deventIdIn(List<Long> deventId)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","DEVENT_ID",deventId,8));
	}
	public static BeanPredicate deventIdLessThanOrEqual(Long deventId)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","DEVENT_ID",deventId,6));
	}
	public static BeanPredicate deventIdLessThan(Long deventId)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","DEVENT_ID",deventId,7));
	}
	public static BeanPredicate deventIdNotEqual(Long deventId)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","DEVENT_ID",deventId,1));
	}
	public static BeanPredicate deventIdNotIn(List<Long> deventId)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","DEVENT_ID",deventId,9));
	}
	public static BeanPredicate scheduleIdEqual(Long scheduleId)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","SCHEDULE_ID",scheduleId,0));
	}
	public static BeanPredicate scheduleIdGreaterThanOrEqual(Long scheduleId)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","SCHEDULE_ID",scheduleId,4));
	}
	public static BeanPredicate scheduleIdGreaterThan(Long scheduleId)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","SCHEDULE_ID",scheduleId,5));
	}
	public static BeanPredicate scheduleIdIn(List<Long> scheduleId)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","SCHEDULE_ID",scheduleId,8));
	}
	public static BeanPredicate scheduleIdLessThanOrEqual(Long scheduleId)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","SCHEDULE_ID",scheduleId,6));
	}
	public static BeanPredicate scheduleIdLessThan(Long scheduleId)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","SCHEDULE_ID",scheduleId,7));
	}
	public static BeanPredicate scheduleIdNotEqual(Long scheduleId)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","SCHEDULE_ID",scheduleId,1));
	}
	public static BeanPredicate scheduleIdNotIn(List<Long> scheduleId)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","SCHEDULE_ID",scheduleId,9));
	}
	/**
	 * Text-matching factories exist only for QUERY_STRING and use codes 10 to 13, the only codes
	 * evaluate supports for that column.
	 */
	public static BeanPredicate queryStringContains(String queryString)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","QUERY_STRING",queryString,12));
	}
	public static BeanPredicate queryStringEndsWith(String queryString)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","QUERY_STRING",queryString,11));
	}
	public static BeanPredicate queryStringNotContains(String queryString)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","QUERY_STRING",queryString,13));
	}
	public static BeanPredicate queryStringStartsWith(String queryString)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","QUERY_STRING",queryString,10));
	}
	public static BeanPredicate queryStringEqual(String queryString)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","QUERY_STRING",queryString,0));
	}
	public static BeanPredicate queryStringIn(List<String> queryString)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","QUERY_STRING",queryString,8));
	}
	public static BeanPredicate queryStringNotEqual(String queryString)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","QUERY_STRING",queryString,1));
	}
	public static BeanPredicate queryStringNotIn(List<String> queryString)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","QUERY_STRING",queryString,9));
	}
	public static BeanPredicate queryVersionEqual(Integer queryVersion)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","QUERY_VERSION",queryVersion,0));
	}
	public static BeanPredicate queryVersionGreaterThanOrEqual(Integer queryVersion)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","QUERY_VERSION",queryVersion,4));
	}
	public static BeanPredicate queryVersionGreaterThan(Integer queryVersion)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","QUERY_VERSION",queryVersion,5));
	}
	public static BeanPredicate queryVersionIn(List<Integer> queryVersion)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","QUERY_VERSION",queryVersion,8));
	}
	public static BeanPredicate queryVersionLessThanOrEqual(Integer queryVersion)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","QUERY_VERSION",queryVersion,6));
	}
	public static BeanPredicate queryVersionLessThan(Integer queryVersion)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","QUERY_VERSION",queryVersion,7));
	}
	public static BeanPredicate queryVersionNotEqual(Integer queryVersion)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","QUERY_VERSION",queryVersion,1));
	}
	public static BeanPredicate queryVersionNotIn(List<Integer> queryVersion)
	{
		return (new BeanPredicate("ZC_DEvent_ExecParams1","QUERY_VERSION",queryVersion,9));
	}
	/**
	 * ZC_Data_Event is the base table and this table the referencing one, joined on DEVENT_ID in
	 * both. The joinType is passed through to Join unchanged.
	 */
	public static Join getDeventIdJoin(int joinType)
	{
		String[] baseColumns = {"DEVENT_ID"};
		String[] refColumns  = {"DEVENT_ID"};
		Join deventIdJoin = new Join("ZC_Data_Event","ZC_DEvent_ExecParams1",baseColumns,refColumns,joinType);
		return deventIdJoin;
	}
	/**
	 * Same column pair with the table roles swapped, so this table becomes the base and
	 * ZC_Data_Event the referenced table.
	 */
	public static Join getReversedDeventIdJoin(int joinType)
	{
		String[] refColumns  = {"DEVENT_ID"};String[] baseColumns  = {"DEVENT_ID"};
		Join deventIdJoin = new Join("ZC_DEvent_ExecParams1","ZC_Data_Event", baseColumns,refColumns,joinType);
		return deventIdJoin;
	}
	/**
	 * The alias variant allows one table to appear twice in a query. A null or empty alias falls
	 * back to the bare table name.
	 */
	public static Join getDeventIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"DEVENT_ID"};
		String[] refColumns  = {"DEVENT_ID"};
		Table baseTable=null;
		// Both conditions are needed because isEmpty would throw on null, and an empty string is
		// not used as an alias.
		if(baseTableAlias!=null && !baseTableAlias.isEmpty() )
		{
			baseTable=new Table("ZC_Data_Event",baseTableAlias);
		}
		else
		{
			baseTable=new Table("ZC_Data_Event");
		}
		Table refTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty() )
		{
			refTable=new Table("ZC_DEvent_ExecParams1",refTableAlias);
		}
		else
		{
			refTable=new Table("ZC_DEvent_ExecParams1");
		}
		Join deventIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return deventIdJoin;
	}
	public static Join getReversedDeventIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns  = {"DEVENT_ID"};String[] baseColumns  = {"DEVENT_ID"};
		Table refTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty() )
		{
			refTable=new Table("ZC_Data_Event",refTableAlias);
		}
		else
		{
			refTable=new Table("ZC_Data_Event");
		}
		Table baseTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty() )
		{
			baseTable=new Table("ZC_DEvent_ExecParams1",baseTableAlias);
		}
		else
		{
			baseTable=new Table("ZC_DEvent_ExecParams1");
		}
		Join deventIdJoin = new Join(baseTable,refTable, baseColumns,refColumns,joinType);
		return deventIdJoin;
	}
	/**
	 * Same structure as the DEVENT_ID joins, linking Scheduler_Task_Input as the base table
	 * through SCHEDULE_ID.
	 */
	public static Join getScheduleIdJoin(int joinType)
	{
		String[] baseColumns = {"SCHEDULE_ID"};
		String[] refColumns  = {"SCHEDULE_ID"};
		Join scheduleIdJoin = new Join("Scheduler_Task_Input","ZC_DEvent_ExecParams1",baseColumns,refColumns,joinType);
		return scheduleIdJoin;
	}
	public static Join getReversedScheduleIdJoin(int joinType)
	{
		String[] refColumns  = {"SCHEDULE_ID"};String[] baseColumns  = {"SCHEDULE_ID"};
		Join scheduleIdJoin = new Join("ZC_DEvent_ExecParams1","Scheduler_Task_Input", baseColumns,refColumns,joinType);
		return scheduleIdJoin;
	}
	public static Join getScheduleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"SCHEDULE_ID"};
		String[] refColumns  = {"SCHEDULE_ID"};
		Table baseTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty() )
		{
			baseTable=new Table("Scheduler_Task_Input",baseTableAlias);
		}
		else
		{
			baseTable=new Table("Scheduler_Task_Input");
		}
		Table refTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty() )
		{
			refTable=new Table("ZC_DEvent_ExecParams1",refTableAlias);
		}
		else
		{
			refTable=new Table("ZC_DEvent_ExecParams1");
		}
		Join scheduleIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return scheduleIdJoin;
	}
	/**
	 * Here the alias arguments follow the swapped roles: baseTableAlias names this table and
	 * refTableAlias names Scheduler_Task_Input.
	 */
	public static Join getReversedScheduleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns  = {"SCHEDULE_ID"};String[] baseColumns  = {"SCHEDULE_ID"};
		Table refTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty() )
		{
			refTable=new Table("Scheduler_Task_Input",refTableAlias);
		}
		else
		{
			refTable=new Table("Scheduler_Task_Input");
		}
		Table baseTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty() )
		{
			baseTable=new Table("ZC_DEvent_ExecParams1",baseTableAlias);
		}
		else
		{
			baseTable=new Table("ZC_DEvent_ExecParams1");
		}
		Join scheduleIdJoin = new Join(baseTable,refTable, baseColumns,refColumns,joinType);
		return scheduleIdJoin;
	}
}
