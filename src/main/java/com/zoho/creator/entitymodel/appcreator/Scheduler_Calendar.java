/*
 * Holds one row of the Scheduler_Calendar table in memory as nine nullable column values,
 * identified by SCHEDULE_ID alone: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria all derive from that id. Values come in through the setters, the two
 * update methods (by column name from a persistence Row, or by position from an EntityRow) and
 * readExternal, and go out through get, toString and writeExternal. The static factories build
 * BeanPredicates naming this table, one column and an operator code, and evaluate tests this
 * instance's own field against a column, value and the same codes. updateRelations uses the shared
 * parentDataSet to find the Scheduler_Task_Input with the same SCHEDULE_ID and register the link,
 * while the Join builders express that same relation between the two tables in queries.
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

/**
 * Implements Externalizable, so only the nine column fields cross the stream; parentDataSet,
 * scheduleIdBean and the cached hash are not written.
 */
public class Scheduler_Calendar implements Entity, Externalizable
{
	static final long serialVersionUID = -1885641482L;

	/**
	 * Cached hash where -1 means not yet computed; hashCode fills it lazily from scheduleId, and
	 * every constructor starts it at -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up the referenced
	 * Scheduler_Task_Input here and registers the link in its relation index, so it has to be set
	 * before that call whenever scheduleId is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * No-arg constructor used by Externalizable: deserialization creates the instance with it and
	 * then calls readExternal, and parentDataSet stays null until setParentDataSet.
	 */
	public Scheduler_Calendar()
	{
		hashCode = -1;
	}

	/**
	 * Binds the entity to a data set with no column values; every field stays null until an update
	 * method or setter fills it.
	 */
	public Scheduler_Calendar(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}

	/**
	 * Copy constructor behind getCopy: copies the nine column values from e but not its
	 * scheduleIdBean, so the copy has no linked Scheduler_Task_Input until updateRelations runs
	 * against the new data set.
	 */
	public Scheduler_Calendar(EntityDataSet parentDataSet, Scheduler_Calendar e)
	{
		this.parentDataSet=parentDataSet;
		// The hash is not copied; it is derived again from scheduleId on first use.
		this.hashCode=-1;
		this.scheduleId = e.getScheduleId();
		this.repeatFrequency = e.getRepeatFrequency();
		this.timeOfDay = e.getTimeOfDay();
		this.dayOfWeek = e.getDayOfWeek();
		this.week = e.getWeek();
		this.dateOfMonth = e.getDateOfMonth();
		this.monthOfYear = e.getMonthOfYear();
		this.year = e.getYear();
		this.tz = e.getTz();
	}

	/**
	 * Value key wrapping the primary-key id; two keys are equal exactly when their ids match, and
	 * the hash is fixed at construction because the id is final.
	 */
	public static class  SchedulerCalendarEntityKey implements Entity.EntityKey
	{
		private final long scheduleId;

		private final int hashCode;

		public SchedulerCalendarEntityKey(long scheduleId)
		{
			this.scheduleId=scheduleId;
			// Long.hashCode folds the 64-bit id into an int as (int)(id ^ (id >>> 32)); for
			// example id 42 gives 42.
			this.hashCode = (Long.hashCode(scheduleId));
		}

		@Override 
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// Exact class comparison rather than instanceof, so a subclass key with the same id is
			// never equal to this one.
			if ( (object == null) || (getClass() != object.getClass()))
			{
				return false;
			}
			SchedulerCalendarEntityKey passedEntityKey = (SchedulerCalendarEntityKey)object;
			if(this.scheduleId!=passedEntityKey.scheduleId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() 
		{
			return this.hashCode;
		}

		/**
		 * Renders only the id in brackets, for example id 42 becomes [42].
		 */
		public String toString()
		{
			StringBuilder buff = new StringBuilder("[");
			buff.append(scheduleId).append("]");
			return buff.toString();
		}
	}

	/**
	 * Builds a new instance in the given data set through the copy constructor and leaves this
	 * entity unchanged.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Scheduler_Calendar(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Scheduler_Calendar";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}


	/**
	 * Builds a fresh key on each call; the key takes a primitive long, so a null scheduleId throws
	 * NullPointerException on unboxing and the id has to be set first.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new SchedulerCalendarEntityKey(this.scheduleId);
	}

	@Override
	public Row getRowWithPK() //Returns Row object with only primary key column values getting set
	{
		// Uses the same table name that getTableNameInDataBase returns and update(Row) checks
		// against.
		Row row=new Row("Scheduler_Calendar");
		row.set("SCHEDULE_ID",this.scheduleId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria= null;
		Column SCHEDULE_IDColumn = new Column("Scheduler_Calendar", "SCHEDULE_ID") ;
		// Passes comparison code 0, which the operator list above evaluate gives as equal,
		// together with the current scheduleId.
		pkCriteria = new Criteria(SCHEDULE_IDColumn, this.scheduleId, 0) ;
		return pkCriteria;
	}

	/**
	 * Single-column primary key; getPKColumnDetails and isPrimaryKey both read this array.
	 */
	private static String[] pkColumns = {"SCHEDULE_ID"};

	/**
	 * The column fields are boxed so null can stand for an absent value; writeExternal and
	 * readExternal mark such nulls with 'p'.
	 */
	private Long scheduleId;
	private String repeatFrequency;
	private Long timeOfDay;
	private Integer dayOfWeek;
	private Long week;
	private Long dateOfMonth;
	private Long monthOfYear;
	private Long year;
	private String tz;

	/**
	 * Linked Scheduler_Task_Input, set only by updateRelations or setScheduleIdBean; it is not
	 * copied by the copy constructor, not serialized and not compared in equals.
	 */
	private Scheduler_Task_Input scheduleIdBean;

	/**
	 * Returns the shared static array itself, so writing into it changes what isPrimaryKey accepts
	 * for every caller.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is in pkColumns; matching is case-sensitive, so
	 * "schedule_id" fails, and with no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... columnName)
	{
		for(int i=0; i<columnName.length; i++)
		{
			if(!(ArrayUtils.contains(pkColumns, columnName[i])))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a database column name to its getter; an unknown or null name returns null, which a
	 * caller cannot tell apart from a column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("SCHEDULE_ID".equals(columnName))
		{
			return getScheduleId();
		}
		else if("REPEAT_FREQUENCY".equals(columnName))
		{
			return getRepeatFrequency();
		}
		else if("TIME_OF_DAY".equals(columnName))
		{
			return getTimeOfDay();
		}
		else if("DAY_OF_WEEK".equals(columnName))
		{
			return getDayOfWeek();
		}
		else if("WEEK".equals(columnName))
		{
			return getWeek();
		}
		else if("DATE_OF_MONTH".equals(columnName))
		{
			return getDateOfMonth();
		}
		else if("MONTH_OF_YEAR".equals(columnName))
		{
			return getMonthOfYear();
		}
		else if("YEAR".equals(columnName))
		{
			return getYear();
		}
		else if("TZ".equals(columnName))
		{
			return getTz();
		}
		return null;
	}

	/**
	 * Changing the id after hashCode has run leaves the cached hash at the old value, since
	 * hashCode only computes while the cache still holds -1.
	 */
	public void setScheduleId(Long scheduleId)
	{
		this.scheduleId=scheduleId;
	}

	public Long getScheduleId()
	{
		return this.scheduleId;
	}

	public void setRepeatFrequency(String repeatFrequency)
	{
		this.repeatFrequency=repeatFrequency;
	}

	public String getRepeatFrequency()
	{
		return this.repeatFrequency;
	}

	public void setTimeOfDay(Long timeOfDay)
	{
		this.timeOfDay=timeOfDay;
	}

	public Long getTimeOfDay()
	{
		return this.timeOfDay;
	}

	public void setDayOfWeek(Integer dayOfWeek)
	{
		this.dayOfWeek=dayOfWeek;
	}

	public Integer getDayOfWeek()
	{
		return this.dayOfWeek;
	}

	public void setWeek(Long week)
	{
		this.week=week;
	}

	public Long getWeek()
	{
		return this.week;
	}

	public void setDateOfMonth(Long dateOfMonth)
	{
		this.dateOfMonth=dateOfMonth;
	}

	public Long getDateOfMonth()
	{
		return this.dateOfMonth;
	}

	public void setMonthOfYear(Long monthOfYear)
	{
		this.monthOfYear=monthOfYear;
	}

	public Long getMonthOfYear()
	{
		return this.monthOfYear;
	}

	public void setYear(Long year)
	{
		this.year=year;
	}

	public Long getYear()
	{
		return this.year;
	}

	public void setTz(String tz)
	{
		this.tz=tz;
	}

	public String getTz()
	{
		return this.tz;
	}

	/**
	 * Stores the link as given, without comparing its id with scheduleId and without touching the
	 * data set's relation index; updateRelations does both the lookup and the indexing.
	 */
	public void setScheduleIdBean(Scheduler_Task_Input scheduleIdBean)
	{
		this.scheduleIdBean=scheduleIdBean;
	}

	public Scheduler_Task_Input getScheduleIdBean()
	{
		return this.scheduleIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate; with one member the combined
	 * result is that predicate's own result.
	 */
	public static Predicate getPKPredicate(Long scheduleId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{scheduleIdEqual(scheduleId)});
	}

	/**
	 * Copies all nine columns from a persistence row by name, overwriting each field with whatever
	 * row.get returns. A null row is ignored, and a row from another table throws
	 * IllegalArgumentException before any field changes. Each value is cast to its field type, so
	 * a column holding another type throws ClassCastException partway, with earlier fields already
	 * set.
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
		this.setScheduleId((Long)row.get("SCHEDULE_ID"));
		this.setRepeatFrequency((String)row.get("REPEAT_FREQUENCY"));
		this.setTimeOfDay((Long)row.get("TIME_OF_DAY"));
		this.setDayOfWeek((Integer)row.get("DAY_OF_WEEK"));
		this.setWeek((Long)row.get("WEEK"));
		this.setDateOfMonth((Long)row.get("DATE_OF_MONTH"));
		this.setMonthOfYear((Long)row.get("MONTH_OF_YEAR"));
		this.setYear((Long)row.get("YEAR"));
		this.setTz((String)row.get("TZ"));
	}

	/**
	 * Reads columns by position: 0 to 8 map to scheduleId, repeatFrequency, timeOfDay, dayOfWeek,
	 * week, dateOfMonth, monthOfYear, year and tz in that order, the same order get and toString
	 * use.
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
		// When the row carries every column, all nine fields are overwritten without per-column
		// checks.
		if(row.allColumnValuesPresent())
		{
			this.setScheduleId((Long)row.get(0));
			this.setRepeatFrequency((String)row.get(1));
			this.setTimeOfDay((Long)row.get(2));
			this.setDayOfWeek((Integer)row.get(3));
			this.setWeek((Long)row.get(4));
			this.setDateOfMonth((Long)row.get(5));
			this.setMonthOfYear((Long)row.get(6));
			this.setYear((Long)row.get(7));
			this.setTz((String)row.get(8));
		}
		else
		{
			// Partial row: only columns the row reports as present are copied, so the rest keep
			// their current values; a row holding only positions 0 and 8 changes just scheduleId
			// and tz.
			if(row.isColumnValuePresent(0))
			{
				this.setScheduleId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setRepeatFrequency((String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setTimeOfDay((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setDayOfWeek((Integer)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setWeek((Long)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setDateOfMonth((Long)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				this.setMonthOfYear((Long)row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
				this.setYear((Long)row.get(7));
			}
			if(row.isColumnValuePresent(8))
			{
				this.setTz((String)row.get(8));
			}
		}
	}

	/**
	 * Resolves scheduleId to the matching Scheduler_Task_Input in parentDataSet and, when one is
	 * found, stores it and records the link under SCHEDULE_ID in the data set's relation index.
	 * With a null id or no match nothing changes, and any scheduleIdBean set earlier is kept.
	 */
	public void updateRelations()
	{
		Scheduler_Task_Input  schedulerCalendarFkEntity=null;
		if((this.scheduleId!=null))
		{
			// Takes the direct key lookup when Scheduler_Task_Input.isPrimaryKey reports
			// SCHEDULE_ID as a key column, and otherwise falls back to a search with an equality
			// predicate on that table.
			if(Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID"))
			{
			Scheduler_Task_Input.SchedulerTaskInputEntityKey key = new Scheduler_Task_Input.SchedulerTaskInputEntityKey(this.scheduleId);
			schedulerCalendarFkEntity=(Scheduler_Task_Input)parentDataSet.getEntity("Scheduler_Task_Input", key);
			}
			else
			{
				BeanPredicate schedulerCalendarFkPredicate = Scheduler_Task_Input.scheduleIdEqual(this.scheduleId);
				schedulerCalendarFkEntity=(Scheduler_Task_Input)parentDataSet.getEntity(schedulerCalendarFkPredicate);
			}
		}
		if(schedulerCalendarFkEntity != null)
		{
			this.setScheduleIdBean(schedulerCalendarFkEntity);
			// Indexing happens only after a match, with the referenced entity passed first and
			// this entity second.
			this.parentDataSet.updateRelationIndex(schedulerCalendarFkEntity, this, "SCHEDULE_ID");
		}
	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object value, int queryOperator)
	{
		// Dispatch is by column, then by operator; a known column with an operator it does not
		// list falls out of its switch to the final return false, so codes 2 and 3 always give
		// false, and codes 10 to 13 give false for every column except REPEAT_FREQUENCY and TZ.
		if("SCHEDULE_ID".equals(columnName))
		{
			switch(queryOperator)
			{
				case 0:
				{
					// Equal and not-equal hand value over uncast as an Object; the ordered
					// comparisons below cast it to Long, so an Integer value throws
					// ClassCastException there.
					return BeanPredicateUtil.equal(this.getScheduleId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getScheduleId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getScheduleId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getScheduleId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getScheduleId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getScheduleId(), (Long)value);
				}
				case 8:
				{
					// In and not-in cast value to Collection, so the List carried by a
					// scheduleIdIn predicate fits while a single Long throws ClassCastException.
					return BeanPredicateUtil.in(this.getScheduleId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getScheduleId(), (Collection)value);
				}
			}
		}
		else if("REPEAT_FREQUENCY".equals(columnName))
		{
			switch(queryOperator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getRepeatFrequency(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getRepeatFrequency(), value);
				}
				case 4:
				{
					// Ordered comparisons on this text column cast value to String;
					// evaluate("REPEAT_FREQUENCY", "X", 4) hands the field and "X" to
					// greaterThanOrEqual.
					return BeanPredicateUtil.greaterThanOrEqual(this.getRepeatFrequency(), (String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getRepeatFrequency(), (String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getRepeatFrequency(), (String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getRepeatFrequency(), (String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getRepeatFrequency(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getRepeatFrequency(), (Collection)value);
				}
				// Codes 10 to 13 exist only for the two text columns, matching the startsWith,
				// endsWith, contains and notContains factories defined for them.
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getRepeatFrequency(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getRepeatFrequency(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getRepeatFrequency(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getRepeatFrequency(), (String)value);
				}
			}
		}
		else if("TIME_OF_DAY".equals(columnName))
		{
			switch(queryOperator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getTimeOfDay(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getTimeOfDay(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getTimeOfDay(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getTimeOfDay(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getTimeOfDay(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getTimeOfDay(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getTimeOfDay(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getTimeOfDay(), (Collection)value);
				}
			}
		}
		else if("DAY_OF_WEEK".equals(columnName))
		{
			switch(queryOperator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getDayOfWeek(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getDayOfWeek(), value);
				}
				case 4:
				{
					// DAY_OF_WEEK is the only Integer column, so its ordered comparisons cast
					// value to Integer; a Long such as 3L throws ClassCastException here although
					// the other numeric columns require Long.
					return BeanPredicateUtil.greaterThanOrEqual(this.getDayOfWeek(), (Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getDayOfWeek(), (Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getDayOfWeek(), (Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getDayOfWeek(), (Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getDayOfWeek(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getDayOfWeek(), (Collection)value);
				}
			}
		}
		else if("WEEK".equals(columnName))
		{
			switch(queryOperator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getWeek(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getWeek(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getWeek(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getWeek(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getWeek(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getWeek(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getWeek(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getWeek(), (Collection)value);
				}
			}
		}
		else if("DATE_OF_MONTH".equals(columnName))
		{
			switch(queryOperator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getDateOfMonth(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getDateOfMonth(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getDateOfMonth(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getDateOfMonth(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getDateOfMonth(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getDateOfMonth(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getDateOfMonth(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getDateOfMonth(), (Collection)value);
				}
			}
		}
		else if("MONTH_OF_YEAR".equals(columnName))
		{
			switch(queryOperator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getMonthOfYear(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getMonthOfYear(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getMonthOfYear(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getMonthOfYear(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getMonthOfYear(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getMonthOfYear(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getMonthOfYear(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getMonthOfYear(), (Collection)value);
				}
			}
		}
		else if("YEAR".equals(columnName))
		{
			switch(queryOperator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getYear(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getYear(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getYear(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getYear(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getYear(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getYear(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getYear(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getYear(), (Collection)value);
				}
			}
		}
		else if("TZ".equals(columnName))
		{
			switch(queryOperator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getTz(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getTz(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getTz(), (String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getTz(), (String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getTz(), (String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getTz(), (String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getTz(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getTz(), (Collection)value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getTz(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getTz(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getTz(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getTz(), (String)value);
				}
			}
		}
		// Reached for an unknown or null column name, or for an operator the matched column does
		// not handle.
		return false;
	}

	/**
	 * Equality depends only on scheduleId: instances with equal ids are equal whatever their other
	 * columns hold, and two instances whose ids are both null are equal too. instanceof admits
	 * subclasses, unlike the exact class test in the key class.
	 */
	@Override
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
		if(!(object instanceof Scheduler_Calendar))
		{
			return false;
		}
		Scheduler_Calendar passedScheduler_Calendar = (Scheduler_Calendar)object;
		boolean isPassedScheduleIdNull = (passedScheduler_Calendar.getScheduleId() == null);
		boolean isThisScheduleIdNull = (this.scheduleId == null);
		// Exactly one null id means unequal; both null falls through to true.
		if(isPassedScheduleIdNull || isThisScheduleIdNull)
		{
			if(isPassedScheduleIdNull !=  isThisScheduleIdNull)
			{
				return false;
			}
		}
		else if(! (passedScheduler_Calendar.getScheduleId()).equals(this.scheduleId))
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed once by adding the id's hash to the -1 sentinel, so id 5 gives 4 and id 1 gives 0,
	 * then cached. While the id is null the result stays -1. An id whose hash is 0, such as 0,
	 * also yields -1, so that case is recomputed on every call with the same answer.
	 */
	@Override
	public int hashCode()
	{
		if((this.hashCode == -1) && (this.scheduleId!= null))
		{
			this.hashCode += this.scheduleId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Lists all nine columns as NAME=value in field order, printing null for unset ones, for
	 * example Scheduler_Calendar={SCHEDULE_ID=7,REPEAT_FREQUENCY=null,...,TZ=null}.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("SCHEDULE_ID").append(equal).append(getScheduleId()).append(comma);
		sb.append("REPEAT_FREQUENCY").append(equal).append(getRepeatFrequency()).append(comma);
		sb.append("TIME_OF_DAY").append(equal).append(getTimeOfDay()).append(comma);
		sb.append("DAY_OF_WEEK").append(equal).append(getDayOfWeek()).append(comma);
		sb.append("WEEK").append(equal).append(getWeek()).append(comma);
		sb.append("DATE_OF_MONTH").append(equal).append(getDateOfMonth()).append(comma);
		sb.append("MONTH_OF_YEAR").append(equal).append(getMonthOfYear()).append(comma);
		sb.append("YEAR").append(equal).append(getYear()).append(comma);
		sb.append("TZ").append(equal).append(getTz()).append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		// Fields go out in a fixed order that readExternal reads back in; a marker plus a long
		// takes 9 bytes and a null takes 1, so id 7 with every other field null produces 9 + 8 =
		// 17 bytes.
		if(this.scheduleId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.scheduleId);
		}
		if(this.repeatFrequency==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF writes a two-byte length before the modified UTF-8 bytes and throws
			// UTFDataFormatException when the encoded text exceeds 65535 bytes.
			out.writeUTF(this.repeatFrequency);
		}
		if(this.timeOfDay==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.timeOfDay);
		}
		if(this.dayOfWeek==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// dayOfWeek is written as a 4-byte int rather than a long, and readExternal reads it
			// back with readInt; the two widths have to stay paired.
			out.writeInt(this.dayOfWeek);
		}
		if(this.week==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.week);
		}
		if(this.dateOfMonth==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.dateOfMonth);
		}
		if(this.monthOfYear==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.monthOfYear);
		}
		if(this.year==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.year);
		}
		if(this.tz==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.tz);
		}
	}

	/**
	 * Reads the fields in writeExternal's order; any marker other than 'p' is taken to mean a
	 * value follows, and a 'p' leaves the field as it was, which is null on an instance from the
	 * no-arg constructor. parentDataSet and scheduleIdBean are not restored; setParentDataSet
	 * followed by updateRelations sets them again.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		if(in.readByte() != 'p')
		{
			this.scheduleId=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.repeatFrequency=in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.timeOfDay=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.dayOfWeek=in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.week=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.dateOfMonth=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.monthOfYear=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.year=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.tz=in.readUTF();
		}
	}

	/**
	 * Each factory builds a BeanPredicate tagged with this table, one column and an operator code
	 * from the list above evaluate; this one uses 0, equal.
	 */
	public static BeanPredicate scheduleIdEqual(Long scheduleId)
	{
		return new BeanPredicate("Scheduler_Calendar", "SCHEDULE_ID", scheduleId, 0);
	}

	public static BeanPredicate scheduleIdGreaterThanOrEqual(Long scheduleId)
	{
		return new BeanPredicate("Scheduler_Calendar", "SCHEDULE_ID", scheduleId, 4);
	}

	public static BeanPredicate scheduleIdGreaterThan(Long scheduleId)
	{
		return new BeanPredicate("Scheduler_Calendar", "SCHEDULE_ID", scheduleId, 5);
	}

	/**
	 * The In and NotIn forms carry the whole List as the value, the shape evaluate casts to
	 * Collection for codes 8 and 9.
	 */
	public static BeanPredicate scheduleIdIn(List<Long> scheduleId)
	{
		return new BeanPredicate("Scheduler_Calendar", "SCHEDULE_ID", scheduleId, 8);
	}

	public static BeanPredicate scheduleIdLessThanOrEqual(Long scheduleId)
	{
		return new BeanPredicate("Scheduler_Calendar", "SCHEDULE_ID", scheduleId, 6);
	}

	public static BeanPredicate scheduleIdLessThan(Long scheduleId)
	{
		return new BeanPredicate("Scheduler_Calendar", "SCHEDULE_ID", scheduleId, 7);
	}

	public static BeanPredicate scheduleIdNotEqual(Long scheduleId)
	{
		return new BeanPredicate("Scheduler_Calendar", "SCHEDULE_ID", scheduleId, 1);
	}

	public static BeanPredicate scheduleIdNotIn(List<Long> scheduleId)
	{
		return new BeanPredicate("Scheduler_Calendar", "SCHEDULE_ID", scheduleId, 9);
	}

	/**
	 * Text columns also get contains (12), ends with (11), not contains (13) and starts with (10)
	 * forms; the numeric columns have none.
	 */
	public static BeanPredicate repeatFrequencyContains(String repeatFrequency)
	{
		return new BeanPredicate("Scheduler_Calendar", "REPEAT_FREQUENCY", repeatFrequency, 12);
	}

	public static BeanPredicate repeatFrequencyEndsWith(String repeatFrequency)
	{
		return new BeanPredicate("Scheduler_Calendar", "REPEAT_FREQUENCY", repeatFrequency, 11);
	}

	public static BeanPredicate repeatFrequencyNotContains(String repeatFrequency)
	{
		return new BeanPredicate("Scheduler_Calendar", "REPEAT_FREQUENCY", repeatFrequency, 13);
	}

	public static BeanPredicate repeatFrequencyStartsWith(String repeatFrequency)
	{
		return new BeanPredicate("Scheduler_Calendar", "REPEAT_FREQUENCY", repeatFrequency, 10);
	}

	public static BeanPredicate repeatFrequencyEqual(String repeatFrequency)
	{
		return new BeanPredicate("Scheduler_Calendar", "REPEAT_FREQUENCY", repeatFrequency, 0);
	}

	public static BeanPredicate repeatFrequencyIn(List<String> repeatFrequency)
	{
		return new BeanPredicate("Scheduler_Calendar", "REPEAT_FREQUENCY", repeatFrequency, 8);
	}

	public static BeanPredicate repeatFrequencyNotEqual(String repeatFrequency)
	{
		return new BeanPredicate("Scheduler_Calendar", "REPEAT_FREQUENCY", repeatFrequency, 1);
	}

	public static BeanPredicate repeatFrequencyNotIn(List<String> repeatFrequency)
	{
		return new BeanPredicate("Scheduler_Calendar", "REPEAT_FREQUENCY", repeatFrequency, 9);
	}

	public static BeanPredicate timeOfDayEqual(Long timeOfDay)
	{
		return new BeanPredicate("Scheduler_Calendar", "TIME_OF_DAY", timeOfDay, 0);
	}

	public static BeanPredicate timeOfDayGreaterThanOrEqual(Long timeOfDay)
	{
		return new BeanPredicate("Scheduler_Calendar", "TIME_OF_DAY", timeOfDay, 4);
	}

	public static BeanPredicate timeOfDayGreaterThan(Long timeOfDay)
	{
		return new BeanPredicate("Scheduler_Calendar", "TIME_OF_DAY", timeOfDay, 5);
	}

	public static BeanPredicate timeOfDayIn(List<Long> timeOfDay)
	{
		return new BeanPredicate("Scheduler_Calendar", "TIME_OF_DAY", timeOfDay, 8);
	}

	public static BeanPredicate timeOfDayLessThanOrEqual(Long timeOfDay)
	{
		return new BeanPredicate("Scheduler_Calendar", "TIME_OF_DAY", timeOfDay, 6);
	}

	public static BeanPredicate timeOfDayLessThan(Long timeOfDay)
	{
		return new BeanPredicate("Scheduler_Calendar", "TIME_OF_DAY", timeOfDay, 7);
	}

	public static BeanPredicate timeOfDayNotEqual(Long timeOfDay)
	{
		return new BeanPredicate("Scheduler_Calendar", "TIME_OF_DAY", timeOfDay, 1);
	}

	public static BeanPredicate timeOfDayNotIn(List<Long> timeOfDay)
	{
		return new BeanPredicate("Scheduler_Calendar", "TIME_OF_DAY", timeOfDay, 9);
	}

	/**
	 * DAY_OF_WEEK factories take Integer values, matching the field type and the Integer cast
	 * evaluate applies for this column.
	 */
	public static BeanPredicate dayOfWeekEqual(Integer dayOfWeek)
	{
		return new BeanPredicate("Scheduler_Calendar", "DAY_OF_WEEK", dayOfWeek, 0);
	}

	public static BeanPredicate dayOfWeekGreaterThanOrEqual(Integer dayOfWeek)
	{
		return new BeanPredicate("Scheduler_Calendar", "DAY_OF_WEEK", dayOfWeek, 4);
	}

	public static BeanPredicate dayOfWeekGreaterThan(Integer dayOfWeek)
	{
		return new BeanPredicate("Scheduler_Calendar", "DAY_OF_WEEK", dayOfWeek, 5);
	}

	public static BeanPredicate dayOfWeekIn(List<Integer> dayOfWeek)
	{
		return new BeanPredicate("Scheduler_Calendar", "DAY_OF_WEEK", dayOfWeek, 8);
	}

	public static BeanPredicate dayOfWeekLessThanOrEqual(Integer dayOfWeek)
	{
		return new BeanPredicate("Scheduler_Calendar", "DAY_OF_WEEK", dayOfWeek, 6);
	}

	public static BeanPredicate dayOfWeekLessThan(Integer dayOfWeek)
	{
		return new BeanPredicate("Scheduler_Calendar", "DAY_OF_WEEK", dayOfWeek, 7);
	}

	public static BeanPredicate dayOfWeekNotEqual(Integer dayOfWeek)
	{
		return new BeanPredicate("Scheduler_Calendar", "DAY_OF_WEEK", dayOfWeek, 1);
	}

	public static BeanPredicate dayOfWeekNotIn(List<Integer> dayOfWeek)
	{
		return new BeanPredicate("Scheduler_Calendar", "DAY_OF_WEEK", dayOfWeek, 9);
	}

	public static BeanPredicate weekEqual(Long week)
	{
		return new BeanPredicate("Scheduler_Calendar", "WEEK", week, 0);
	}

	public static BeanPredicate weekGreaterThanOrEqual(Long week)
	{
		return new BeanPredicate("Scheduler_Calendar", "WEEK", week, 4);
	}

	public static BeanPredicate weekGreaterThan(Long week)
	{
		return new BeanPredicate("Scheduler_Calendar", "WEEK", week, 5);
	}

	public static BeanPredicate weekIn(List<Long> week)
	{
		return new BeanPredicate("Scheduler_Calendar", "WEEK", week, 8);
	}

	public static BeanPredicate weekLessThanOrEqual(Long week)
	{
		return new BeanPredicate("Scheduler_Calendar", "WEEK", week, 6);
	}

	public static BeanPredicate weekLessThan(Long week)
	{
		return new BeanPredicate("Scheduler_Calendar", "WEEK", week, 7);
	}

	public static BeanPredicate weekNotEqual(Long week)
	{
		return new BeanPredicate("Scheduler_Calendar", "WEEK", week, 1);
	}

	public static BeanPredicate weekNotIn(List<Long> week)
	{
		return new BeanPredicate("Scheduler_Calendar", "WEEK", week, 9);
	}

	public static BeanPredicate dateOfMonthEqual(Long dateOfMonth)
	{
		return new BeanPredicate("Scheduler_Calendar", "DATE_OF_MONTH", dateOfMonth, 0);
	}

	public static BeanPredicate dateOfMonthGreaterThanOrEqual(Long dateOfMonth)
	{
		return new BeanPredicate("Scheduler_Calendar", "DATE_OF_MONTH", dateOfMonth, 4);
	}

	public static BeanPredicate dateOfMonthGreaterThan(Long dateOfMonth)
	{
		return new BeanPredicate("Scheduler_Calendar", "DATE_OF_MONTH", dateOfMonth, 5);
	}

	public static BeanPredicate dateOfMonthIn(List<Long> dateOfMonth)
	{
		return new BeanPredicate("Scheduler_Calendar", "DATE_OF_MONTH", dateOfMonth, 8);
	}

	public static BeanPredicate dateOfMonthLessThanOrEqual(Long dateOfMonth)
	{
		return new BeanPredicate("Scheduler_Calendar", "DATE_OF_MONTH", dateOfMonth, 6);
	}

	public static BeanPredicate dateOfMonthLessThan(Long dateOfMonth)
	{
		return new BeanPredicate("Scheduler_Calendar", "DATE_OF_MONTH", dateOfMonth, 7);
	}

	public static BeanPredicate dateOfMonthNotEqual(Long dateOfMonth)
	{
		return new BeanPredicate("Scheduler_Calendar", "DATE_OF_MONTH", dateOfMonth, 1);
	}

	public static BeanPredicate dateOfMonthNotIn(List<Long> dateOfMonth)
	{
		return new BeanPredicate("Scheduler_Calendar", "DATE_OF_MONTH", dateOfMonth, 9);
	}

	public static BeanPredicate monthOfYearEqual(Long monthOfYear)
	{
		return new BeanPredicate("Scheduler_Calendar", "MONTH_OF_YEAR", monthOfYear, 0);
	}

	public static BeanPredicate monthOfYearGreaterThanOrEqual(Long monthOfYear)
	{
		return new BeanPredicate("Scheduler_Calendar", "MONTH_OF_YEAR", monthOfYear, 4);
	}

	public static BeanPredicate monthOfYearGreaterThan(Long monthOfYear)
	{
		return new BeanPredicate("Scheduler_Calendar", "MONTH_OF_YEAR", monthOfYear, 5);
	}

	public static BeanPredicate monthOfYearIn(List<Long> monthOfYear)
	{
		return new BeanPredicate("Scheduler_Calendar", "MONTH_OF_YEAR", monthOfYear, 8);
	}

	public static BeanPredicate monthOfYearLessThanOrEqual(Long monthOfYear)
	{
		return new BeanPredicate("Scheduler_Calendar", "MONTH_OF_YEAR", monthOfYear, 6);
	}

	public static BeanPredicate monthOfYearLessThan(Long monthOfYear)
	{
		return new BeanPredicate("Scheduler_Calendar", "MONTH_OF_YEAR", monthOfYear, 7);
	}

	public static BeanPredicate monthOfYearNotEqual(Long monthOfYear)
	{
		return new BeanPredicate("Scheduler_Calendar", "MONTH_OF_YEAR", monthOfYear, 1);
	}

	public static BeanPredicate monthOfYearNotIn(List<Long> monthOfYear)
	{
		return new BeanPredicate("Scheduler_Calendar", "MONTH_OF_YEAR", monthOfYear, 9);
	}

	public static BeanPredicate yearEqual(Long year)
	{
		return new BeanPredicate("Scheduler_Calendar", "YEAR", year, 0);
	}

	public static BeanPredicate yearGreaterThanOrEqual(Long year)
	{
		return new BeanPredicate("Scheduler_Calendar", "YEAR", year, 4);
	}

	public static BeanPredicate yearGreaterThan(Long year)
	{
		return new BeanPredicate("Scheduler_Calendar", "YEAR", year, 5);
	}

	public static BeanPredicate yearIn(List<Long> year)
	{
		return new BeanPredicate("Scheduler_Calendar", "YEAR", year, 8);
	}

	public static BeanPredicate yearLessThanOrEqual(Long year)
	{
		return new BeanPredicate("Scheduler_Calendar", "YEAR", year, 6);
	}

	public static BeanPredicate yearLessThan(Long year)
	{
		return new BeanPredicate("Scheduler_Calendar", "YEAR", year, 7);
	}

	public static BeanPredicate yearNotEqual(Long year)
	{
		return new BeanPredicate("Scheduler_Calendar", "YEAR", year, 1);
	}

	public static BeanPredicate yearNotIn(List<Long> year)
	{
		return new BeanPredicate("Scheduler_Calendar", "YEAR", year, 9);
	}

	public static BeanPredicate tzContains(String tz)
	{
		return new BeanPredicate("Scheduler_Calendar", "TZ", tz, 12);
	}

	public static BeanPredicate tzEndsWith(String tz)
	{
		return new BeanPredicate("Scheduler_Calendar", "TZ", tz, 11);
	}

	public static BeanPredicate tzNotContains(String tz)
	{
		return new BeanPredicate("Scheduler_Calendar", "TZ", tz, 13);
	}

	public static BeanPredicate tzStartsWith(String tz)
	{
		return new BeanPredicate("Scheduler_Calendar", "TZ", tz, 10);
	}

	public static BeanPredicate tzEqual(String tz)
	{
		return new BeanPredicate("Scheduler_Calendar", "TZ", tz, 0);
	}

	public static BeanPredicate tzIn(List<String> tz)
	{
		return new BeanPredicate("Scheduler_Calendar", "TZ", tz, 8);
	}

	public static BeanPredicate tzNotEqual(String tz)
	{
		return new BeanPredicate("Scheduler_Calendar", "TZ", tz, 1);
	}

	public static BeanPredicate tzNotIn(List<String> tz)
	{
		return new BeanPredicate("Scheduler_Calendar", "TZ", tz, 9);
	}

	/**
	 * Joins Scheduler_Task_Input as base table to Scheduler_Calendar as referenced table, pairing
	 * SCHEDULE_ID with SCHEDULE_ID; joinType is passed through unchanged.
	 */
	public static Join getScheduleIdJoin(int joinType)
	{
		String[] baseColumns = {"SCHEDULE_ID"} ;
		String[] refColumns = {"SCHEDULE_ID"} ;

		return new Join("Scheduler_Task_Input", "Scheduler_Calendar", baseColumns, refColumns, joinType) ;
	}

	/**
	 * Same column pairing with the table roles swapped, so Scheduler_Calendar is the base table.
	 */
	public static Join getReversedScheduleIdJoin(int joinType)
	{
		String[] refColumns = {"SCHEDULE_ID"} ;
		String[] baseColumns = {"SCHEDULE_ID"} ;

		return new Join("Scheduler_Calendar", "Scheduler_Task_Input", baseColumns, refColumns, joinType) ;
	}

	/**
	 * A null or empty alias gives the plain table and any other text becomes that table's alias;
	 * base alias "t" with a null ref alias aliases only Scheduler_Task_Input.
	 */
	public static Join getScheduleIdJoin(int joinType,String  baseTableAlias,String  refTableAlias)
	{
		String[] baseColumns = {"SCHEDULE_ID"} ;
		String[] refColumns = {"SCHEDULE_ID"} ;

		Table  baseTable=(baseTableAlias == null || baseTableAlias.isEmpty()?new Table("Scheduler_Task_Input"):new Table("Scheduler_Task_Input",baseTableAlias));
		Table  refTable=(refTableAlias == null || refTableAlias.isEmpty()?new Table("Scheduler_Calendar"):new Table("Scheduler_Calendar",refTableAlias));
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType) ;
	}

	/**
	 * Aliases follow the role, so baseTableAlias names Scheduler_Calendar here and refTableAlias
	 * names Scheduler_Task_Input.
	 */
	public static Join getReversedScheduleIdJoin(int joinType,String  baseTableAlias,String  refTableAlias)
	{
		String[] refColumns = {"SCHEDULE_ID"} ;
		String[] baseColumns = {"SCHEDULE_ID"} ;

		Table  refTable=(refTableAlias == null || refTableAlias.isEmpty()?new Table("Scheduler_Task_Input"):new Table("Scheduler_Task_Input",refTableAlias));
		Table  baseTable=(baseTableAlias == null || baseTableAlias.isEmpty()?new Table("Scheduler_Calendar"):new Table("Scheduler_Calendar",baseTableAlias));
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType) ;
	}

}
