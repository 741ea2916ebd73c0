/*
 * Holds one row of the App_Workflow_Custom_Events table as a mutable bean whose eight column
 * fields are filled by setters, by update from a persistence Row or EntityRow, or by readExternal,
 * and read back by getters or by get with a column name. Identity rests only on CUSTOM_EVENT_ID,
 * which drives equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria. The owning
 * EntityDataSet, given to a constructor or setParentDataSet, is what updateRelations uses to
 * resolve WORKFLOW_ID to an App_Workflows bean and record the link. Static builders make
 * BeanPredicates carrying the same integer condition codes that evaluate switches on, and static
 * Join builders link this table to App_Workflows on WORKFLOW_ID.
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

public class App_Workflow_Custom_Events implements Entity,Externalizable
{
  /**
   * Externalizable streams still carry and check this value, so changing it makes streams written
   * with the old value unreadable by this class.
   */
  static final long serialVersionUID = -1209800775L;

	/**
	 * Externalizable requires this public no-arg constructor: deserialization creates the object
	 * here and then calls readExternal, so every column starts null and parentDataSet stays unset
	 * until setParentDataSet is called.
	 */
	public App_Workflow_Custom_Events()
	{
	hashCode =-1;
	}

	/**
	 * Use this form when the bean belongs to a data set, since updateRelations looks up the parent
	 * workflow through parentDataSet.
	 */
	public App_Workflow_Custom_Events(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode =-1;
	}

	/**
	 * Copies only the eight column values of bean, not its workflowIdBean link and not its cached
	 * hash, so the copy has no parent bean until updateRelations runs against the new data set.
	 */
	public App_Workflow_Custom_Events(EntityDataSet parentDataSet, App_Workflow_Custom_Events bean)
	{
		this.parentDataSet = parentDataSet;
		hashCode =-1;
		this.customEventId = bean.getCustomEventId();
		this.workflowId = bean.getWorkflowId();
		this.eventDateTime = bean.getEventDateTime();
		this.repeat = bean.getRepeat();
		this.dayOfWeek = bean.getDayOfWeek();
		this.dateOfMonth = bean.getDateOfMonth();
		this.monthOfYear = bean.getMonthOfYear();
		this.timezone = bean.getTimezone();
	}

	/**
	 * Value key for lookups by CUSTOM_EVENT_ID. It holds a primitive long, so its hash is
	 * Long.hashCode(id) and is one more than the entity's own hashCode for the same id: id 5 gives
	 * a key hash of 5 and an entity hash of 4.
	 */
	public static class AppWorkflowCustomEventsEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long customEventId;

		public AppWorkflowCustomEventsEntityKey(long customEventId)
		{
			this.customEventId = customEventId;
			// Computed once because the id is final; Long.hashCode XORs the high and low 32 bits,
			// so any id from 0 to Integer.MAX_VALUE hashes to itself.
			hashCode =Long.hashCode(customEventId);
		}

		@Override
		public boolean equals(Object obj)
		{
			if(this == obj)
			{
				return true;
			}

			// Exact class comparison rather than instanceof, so an instance of a subclass never
			// equals a key of this class and equals stays symmetric.
			if(obj == null || getClass()!=obj.getClass())
			{
				return false;
			}

			AppWorkflowCustomEventsEntityKey other = (AppWorkflowCustomEventsEntityKey)obj;

			if(this.customEventId!=other.customEventId)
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
			// Renders the id in brackets, for example [42].
			StringBuilder builder = new StringBuilder("[");
			builder.append(customEventId);
			builder.append("]");

			return builder.toString();
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Delegates to the copy constructor, so the copy carries column values only and points at
		// the given data set.
		return new App_Workflow_Custom_Events(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		// Must match the original table name of any Row passed to update(Row) and the table name
		// of any EntityRow passed to update(EntityRow), or those methods throw
		// IllegalArgumentException.
		return "App_Workflow_Custom_Events";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// Unboxes customEventId into the key's primitive long, so calling this before the id is
		// set throws NullPointerException.
		return new AppWorkflowCustomEventsEntityKey(customEventId);
	}

	@Override
	public Row getRowWithPK()
	{
		// Only the primary-key column is set; the other seven columns are left unset in the
		// returned row.
		Row row = new Row("App_Workflow_Custom_Events");
		row.set("CUSTOM_EVENT_ID", customEventId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column CUSTOM_EVENT_IDColumn = new Column("App_Workflow_Custom_Events", "CUSTOM_EVENT_ID");
		// Uses comparator code 0, the code this class also passes in customEventIdEqual and maps
		// to equal in evaluate.
		pkCriteria = new Criteria(CUSTOM_EVENT_IDColumn, customEventId, 0);

		return pkCriteria;
	}

	/**
	 * Cached hash where -1 means not yet computed. hashCode() fills it on the first call that sees
	 * a non-null customEventId, and none of the setters resets it, so the value reflects the id
	 * present at that first call.
	 */
	private int hashCode = -1;

	/**
	 * Owning data set, read by updateRelations and set by the constructors, getCopy and
	 * setParentDataSet; writeExternal does not write it.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * CUSTOM_EVENT_ID is the only primary-key column; isPrimaryKey and getPKColumnDetails read
	 * this array.
	 */
	private static String[] pkColumns=
	{
		"CUSTOM_EVENT_ID",
	};

	/**
	 * Boxed types let every column hold null, and get, equals, toString and both serialization
	 * methods treat null as its own state.
	 */
	private Long customEventId;

	private Long workflowId;

	private Long eventDateTime;

	private Integer repeat;

	private Integer dayOfWeek;

	private Integer dateOfMonth;

	private Integer monthOfYear;

	/**
	 * Serialized with writeUTF, so its encoded form is limited to 65535 bytes.
	 */
	private String timezone;


	/**
	 * Parent App_Workflows bean resolved from workflowId by updateRelations. It is not copied by
	 * the copy constructor, not serialized, and not refreshed when setWorkflowId changes the id.
	 */
	private App_Workflows workflowIdBean;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is in pkColumns. With no arguments the loop does not
	 * run and the result is true. For example ("CUSTOM_EVENT_ID") gives true, ("CUSTOM_EVENT_ID",
	 * "CUSTOM_EVENT_ID") also gives true, and ("CUSTOM_EVENT_ID", "WORKFLOW_ID") gives false at
	 * the second name. ArrayUtils.contains compares with equals, so matching is case-sensitive.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for(int i=0; i<columns.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public Object get(String columnName)
	{
		// Names are compared case-sensitively against the database column names, not the field
		// names.
		if("CUSTOM_EVENT_ID".equals(columnName))
		{
			return getCustomEventId();
		}
		else if("WORKFLOW_ID".equals(columnName))
		{
			return getWorkflowId();
		}
		else if("EVENT_DATE_TIME".equals(columnName))
		{
			return getEventDateTime();
		}
		else if("REPEAT".equals(columnName))
		{
			return getRepeat();
		}
		else if("DAY_OF_WEEK".equals(columnName))
		{
			return getDayOfWeek();
		}
		else if("DATE_OF_MONTH".equals(columnName))
		{
			return getDateOfMonth();
		}
		else if("MONTH_OF_YEAR".equals(columnName))
		{
			return getMonthOfYear();
		}
		else if("TIMEZONE".equals(columnName))
		{
			return getTimezone();
		}
		// Unknown names fall through to null, which a caller cannot tell apart from a known column
		// whose value is null.
		return null;
	}

	public void setCustomEventId(Long customEventId)
	{
		this.customEventId=customEventId;
	}

	public Long getCustomEventId()
	{
		return customEventId;
	}

	public void setWorkflowId(Long workflowId)
	{
		this.workflowId=workflowId;
	}

	public Long getWorkflowId()
	{
		return workflowId;
	}

	public void setEventDateTime(Long eventDateTime)
	{
		this.eventDateTime=eventDateTime;
	}

	public Long getEventDateTime()
	{
		return eventDateTime;
	}

	public void setRepeat(Integer repeat)
	{
		this.repeat=repeat;
	}

	public Integer getRepeat()
	{
		return repeat;
	}

	public void setDayOfWeek(Integer dayOfWeek)
	{
		this.dayOfWeek=dayOfWeek;
	}

	public Integer getDayOfWeek()
	{
		return dayOfWeek;
	}

	public void setDateOfMonth(Integer dateOfMonth)
	{
		this.dateOfMonth=dateOfMonth;
	}

	public Integer getDateOfMonth()
	{
		return dateOfMonth;
	}

	public void setMonthOfYear(Integer monthOfYear)
	{
		this.monthOfYear=monthOfYear;
	}

	public Integer getMonthOfYear()
	{
		return monthOfYear;
	}

	public void setTimezone(String timezone)
	{
		this.timezone=timezone;
	}

	public String getTimezone()
	{
		return timezone;
	}


	/**
	 * Normally filled by updateRelations. Setting it by hand changes neither workflowId nor the
	 * data set's relation index.
	 */
	public void setWorkflowIdBean(App_Workflows workflowIdBean)
	{
		this.workflowIdBean=workflowIdBean;
	}

	public App_Workflows getWorkflowIdBean()
	{
		return workflowIdBean;
	}

    /**
    * Returns a Predicate matching the given primary key
    */
    public static Predicate getPKPredicate(Long customEventId)
    {
        // Wraps a single equality predicate in allPredicate, so the result matches exactly what
        // customEventIdEqual(customEventId) matches.
        return PredicateUtils.allPredicate(new Predicate[]{customEventIdEqual(customEventId)});
    }

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves the bean unchanged.
		if(row == null)
		{
			return;
		}

		// Compares the row's original table name, so a Row from another table is rejected before
		// any field is touched.
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All eight columns are assigned unconditionally, so a column the row yields as null
		// clears that field. Each cast throws ClassCastException if the row holds another type,
		// and by then the earlier fields in this sequence are already overwritten.
		setCustomEventId((Long)row.get("CUSTOM_EVENT_ID"));

		setWorkflowId((Long)row.get("WORKFLOW_ID"));

		setEventDateTime((Long)row.get("EVENT_DATE_TIME"));

		setRepeat((Integer)row.get("REPEAT"));

		setDayOfWeek((Integer)row.get("DAY_OF_WEEK"));

		setDateOfMonth((Integer)row.get("DATE_OF_MONTH"));

		setMonthOfYear((Integer)row.get("MONTH_OF_YEAR"));

		setTimezone((String)row.get("TIMEZONE"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored here too. Unlike update(Row), this variant reads by position: 0 to
		// 7 map to CUSTOM_EVENT_ID, WORKFLOW_ID, EVENT_DATE_TIME, REPEAT, DAY_OF_WEEK,
		// DATE_OF_MONTH, MONTH_OF_YEAR, TIMEZONE, the same order used by toString and
		// writeExternal.
		if(row == null)
	{
		return;
	}

		if(!(row.getTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row carries every column, all eight fields are overwritten in one pass without
		// per-column checks.
		if(row.allColumnValuesPresent())
		{
			setCustomEventId((Long)row.get(0));
			setWorkflowId((Long)row.get(1));
			setEventDateTime((Long)row.get(2));
			setRepeat((Integer)row.get(3));
			setDayOfWeek((Integer)row.get(4));
			setDateOfMonth((Integer)row.get(5));
			setMonthOfYear((Integer)row.get(6));
			setTimezone((String)row.get(7));
		}
		else
		{
			// Partial row: only the positions marked present are copied and the rest keep their
			// current values, so a row carrying just positions 0 and 7 changes only the id and the
			// timezone.
			if(row.isColumnValuePresent(0))
			{
			setCustomEventId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
			setWorkflowId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
			setEventDateTime((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
			setRepeat((Integer)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
			setDayOfWeek((Integer)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
			setDateOfMonth((Integer)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
			setMonthOfYear((Integer)row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
			setTimezone((String)row.get(7));
			}
		}
	}

	@Override
	public void updateRelations()
	{
		// Needs parentDataSet whenever workflowId is non-null. If workflowId is null or no
		// App_Workflows bean is found, workflowIdBean and the relation index are left as they
		// were, not cleared.
		App_Workflows appWorkflowCustomEventsFkEntity=null;
		if(workflowId!=null)
		{
			// Uses a keyed lookup when WORKFLOW_ID is the primary key of App_Workflows, and
			// otherwise a predicate search over the data set with App_Workflows.workflowIdEqual.
			if(App_Workflows.isPrimaryKey("WORKFLOW_ID"))//No I18N
			{
				App_Workflows.AppWorkflowsEntityKey key= new App_Workflows.AppWorkflowsEntityKey(workflowId);
				appWorkflowCustomEventsFkEntity=(App_Workflows)parentDataSet.getEntity("App_Workflows", key);
			}
			else
			{
				BeanPredicate appWorkflowCustomEventsFkPredicate=App_Workflows.workflowIdEqual(workflowId);
				appWorkflowCustomEventsFkEntity=(App_Workflows)parentDataSet.getEntity(appWorkflowCustomEventsFkPredicate);
			}
		}
		if(appWorkflowCustomEventsFkEntity!=null)
		{
			this.setWorkflowIdBean(appWorkflowCustomEventsFkEntity);
			// Records this bean against the found workflow under the WORKFLOW_ID column in the
			// data set's relation index, after setting the direct link.
			parentDataSet.updateRelationIndex(appWorkflowCustomEventsFkEntity,this,"WORKFLOW_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName,Object value,int condition)
	{
		// Condition codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
		// less, 8 in a collection, 9 not in a collection. For example evaluate("REPEAT", 3, 5)
		// routes to BeanPredicateUtil.greaterThan(getRepeat(), 3).
		if("CUSTOM_EVENT_ID".equals(columnName))//No I18N
		{
			switch(condition)
			{
				// Codes 0 and 1 pass value uncast, but codes 4 to 9 cast it, so a value of the
				// wrong type throws ClassCastException instead of returning false.
				case 0 :return BeanPredicateUtil.equal(getCustomEventId(), value);
				case 1 :return BeanPredicateUtil.notEqual(getCustomEventId(), value);
				case 4 :return BeanPredicateUtil.greaterThanOrEqual(getCustomEventId(), (Long)value);
				case 5 :return BeanPredicateUtil.greaterThan(getCustomEventId(), (Long)value);
				case 6 :return BeanPredicateUtil.lessThanOrEqual(getCustomEventId(), (Long)value);
				case 7 :return BeanPredicateUtil.lessThan(getCustomEventId(), (Long)value);
				// For codes 8 and 9 value must be a Collection, such as the List taken by the In
				// and NotIn builders below.
				case 8 :return BeanPredicateUtil.in(getCustomEventId(), (Collection<Long>)value);
				case 9 :return BeanPredicateUtil.notIn(getCustomEventId(), (Collection<Long>)value);
				default: break;
			}
		}
		else if("WORKFLOW_ID".equals(columnName))//No I18N
		{
			switch(condition)
			{
				case 0 :return BeanPredicateUtil.equal(getWorkflowId(), value);
				case 1 :return BeanPredicateUtil.notEqual(getWorkflowId(), value);
				case 4 :return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(), (Long)value);
				case 5 :return BeanPredicateUtil.greaterThan(getWorkflowId(), (Long)value);
				case 6 :return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(), (Long)value);
				case 7 :return BeanPredicateUtil.lessThan(getWorkflowId(), (Long)value);
				case 8 :return BeanPredicateUtil.in(getWorkflowId(), (Collection<Long>)value);
				case 9 :return BeanPredicateUtil.notIn(getWorkflowId(), (Collection<Long>)value);
				default: break;
			}
		}
		else if("EVENT_DATE_TIME".equals(columnName))//No I18N
		{
			switch(condition)
			{
				case 0 :return BeanPredicateUtil.equal(getEventDateTime(), value);
				case 1 :return BeanPredicateUtil.notEqual(getEventDateTime(), value);
				case 4 :return BeanPredicateUtil.greaterThanOrEqual(getEventDateTime(), (Long)value);
				case 5 :return BeanPredicateUtil.greaterThan(getEventDateTime(), (Long)value);
				case 6 :return BeanPredicateUtil.lessThanOrEqual(getEventDateTime(), (Long)value);
				case 7 :return BeanPredicateUtil.lessThan(getEventDateTime(), (Long)value);
				case 8 :return BeanPredicateUtil.in(getEventDateTime(), (Collection<Long>)value);
				case 9 :return BeanPredicateUtil.notIn(getEventDateTime(), (Collection<Long>)value);
				default: break;
			}
		}
		else if("REPEAT".equals(columnName))//No I18N
		{
			switch(condition)
			{
				case 0 :return BeanPredicateUtil.equal(getRepeat(), value);
				case 1 :return BeanPredicateUtil.notEqual(getRepeat(), value);
				case 4 :return BeanPredicateUtil.greaterThanOrEqual(getRepeat(), (Integer)value);
				case 5 :return BeanPredicateUtil.greaterThan(getRepeat(), (Integer)value);
				case 6 :return BeanPredicateUtil.lessThanOrEqual(getRepeat(), (Integer)value);
				case 7 :return BeanPredicateUtil.lessThan(getRepeat(), (Integer)value);
				case 8 :return BeanPredicateUtil.in(getRepeat(), (Collection<Integer>)value);
				case 9 :return BeanPredicateUtil.notIn(getRepeat(), (Collection<Integer>)value);
				default: break;
			}
		}
		else if("DAY_OF_WEEK".equals(columnName))//No I18N
		{
			switch(condition)
			{
				case 0 :return BeanPredicateUtil.equal(getDayOfWeek(), value);
				case 1 :return BeanPredicateUtil.notEqual(getDayOfWeek(), value);
				case 4 :return BeanPredicateUtil.greaterThanOrEqual(getDayOfWeek(), (Integer)value);
				case 5 :return BeanPredicateUtil.greaterThan(getDayOfWeek(), (Integer)value);
				case 6 :return BeanPredicateUtil.lessThanOrEqual(getDayOfWeek(), (Integer)value);
				case 7 :return BeanPredicateUtil.lessThan(getDayOfWeek(), (Integer)value);
				case 8 :return BeanPredicateUtil.in(getDayOfWeek(), (Collection<Integer>)value);
				case 9 :return BeanPredicateUtil.notIn(getDayOfWeek(), (Collection<Integer>)value);
				default: break;
			}
		}
		else if("DATE_OF_MONTH".equals(columnName))//No I18N
		{
			switch(condition)
			{
				case 0 :return BeanPredicateUtil.equal(getDateOfMonth(), value);
				case 1 :return BeanPredicateUtil.notEqual(getDateOfMonth(), value);
				case 4 :return BeanPredicateUtil.greaterThanOrEqual(getDateOfMonth(), (Integer)value);
				case 5 :return BeanPredicateUtil.greaterThan(getDateOfMonth(), (Integer)value);
				case 6 :return BeanPredicateUtil.lessThanOrEqual(getDateOfMonth(), (Integer)value);
				case 7 :return BeanPredicateUtil.lessThan(getDateOfMonth(), (Integer)value);
				case 8 :return BeanPredicateUtil.in(getDateOfMonth(), (Collection<Integer>)value);
				case 9 :return BeanPredicateUtil.notIn(getDateOfMonth(), (Collection<Integer>)value);
				default: break;
			}
		}
		else if("MONTH_OF_YEAR".equals(columnName))//No I18N
		{
			switch(condition)
			{
				case 0 :return BeanPredicateUtil.equal(getMonthOfYear(), value);
				case 1 :return BeanPredicateUtil.notEqual(getMonthOfYear(), value);
				case 4 :return BeanPredicateUtil.greaterThanOrEqual(getMonthOfYear(), (Integer)value);
				case 5 :return BeanPredicateUtil.greaterThan(getMonthOfYear(), (Integer)value);
				case 6 :return BeanPredicateUtil.lessThanOrEqual(getMonthOfYear(), (Integer)value);
				case 7 :return BeanPredicateUtil.lessThan(getMonthOfYear(), (Integer)value);
				case 8 :return BeanPredicateUtil.in(getMonthOfYear(), (Collection<Integer>)value);
				case 9 :return BeanPredicateUtil.notIn(getMonthOfYear(), (Collection<Integer>)value);
				default: break;
			}
		}
		else if("TIMEZONE".equals(columnName))//No I18N
		{
			switch(condition)
			{
				case 0 :return BeanPredicateUtil.equal(getTimezone(), value);
				case 1 :return BeanPredicateUtil.notEqual(getTimezone(), value);
				case 4 :return BeanPredicateUtil.greaterThanOrEqual(getTimezone(), (String)value);
				case 5 :return BeanPredicateUtil.greaterThan(getTimezone(), (String)value);
				case 6 :return BeanPredicateUtil.lessThanOrEqual(getTimezone(), (String)value);
				case 7 :return BeanPredicateUtil.lessThan(getTimezone(), (String)value);
				case 8 :return BeanPredicateUtil.in(getTimezone(), (Collection<String>)value);
				case 9 :return BeanPredicateUtil.notIn(getTimezone(), (Collection<String>)value);
				// Codes 10 to 13, the text matches, appear only in this branch because TIMEZONE is
				// the one String column.
				case 10 :return BeanPredicateUtil.startsWith(getTimezone(), (String)value);
				case 11 :return BeanPredicateUtil.endsWith(getTimezone(), (String)value);
				case 12 :return BeanPredicateUtil.contains(getTimezone(), (String)value);
				case 13 :return BeanPredicateUtil.notContains(getTimezone(), (String)value);
				default: break;
			}
		}

		// Reached for an unknown column name or for a code the column's switch does not handle,
		// such as 2 or 3, so those cases read as no match.
		return false;
	}

    @Override
    public boolean equals(Object passedObject)
    {
        // Identity depends only on customEventId: two beans with equal ids, or with both ids null,
        // are equal whatever their other columns hold. The instanceof check lets an instance of a
        // subclass compare equal.
        if(passedObject == null)
        {
            return false;
        }
        if(this==passedObject)
        {
            return true;
        }
        if(!(passedObject instanceof App_Workflow_Custom_Events))
        {
            return false;
        }

        App_Workflow_Custom_Events passedApp_Workflow_Custom_Events=(App_Workflow_Custom_Events)passedObject;

		boolean isPassedCustomEventIdNull=(passedApp_Workflow_Custom_Events.getCustomEventId()==null);
		boolean isThisCustomEventIdNull=(customEventId==null);
		// Both ids present, so they are compared with Long.equals.
		if(!isPassedCustomEventIdNull && !isThisCustomEventIdNull)
		{
            if(!passedApp_Workflow_Custom_Events.getCustomEventId().equals(customEventId))
            {
                return false;
            }
		}
        else if(isPassedCustomEventIdNull!=isThisCustomEventIdNull)
        {
                // Exactly one of the two ids is null, so the beans differ.
                return false;
        }


        return true;
    }

    @Override
    public int hashCode()
    {
        // Worked case: id 5 has Long hash 5, so the cache becomes -1 + 5 = 4. A null id leaves -1
        // and returns it, consistent with equals treating null ids as equal. An id whose Long hash
        // is 0, such as 0, yields -1 again, so it is recomputed on each call with the same result.
        if(hashCode==-1 && customEventId!=null)
        {
       		hashCode=hashCode+ customEventId.hashCode();
        }
		return hashCode;
    }

    @Override
    public String toString()
    {
        // Output has the form
        // App_Workflow_Custom_Events={CUSTOM_EVENT_ID=7,WORKFLOW_ID=3,...,TIMEZONE=null}, with
        // null fields printed as null.
        String equal="=";//No I18N
        String comma=",";//No I18N
        StringBuilder sb=new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");//No I18N
        sb.append("CUSTOM_EVENT_ID");
        sb.append(equal);
        sb.append(getCustomEventId());
        sb.append(comma);
        sb.append("WORKFLOW_ID");
        sb.append(equal);
        sb.append(getWorkflowId());
        sb.append(comma);
        sb.append("EVENT_DATE_TIME");
        sb.append(equal);
        sb.append(getEventDateTime());
        sb.append(comma);
        sb.append("REPEAT");
        sb.append(equal);
        sb.append(getRepeat());
        sb.append(comma);
        sb.append("DAY_OF_WEEK");
        sb.append(equal);
        sb.append(getDayOfWeek());
        sb.append(comma);
        sb.append("DATE_OF_MONTH");
        sb.append(equal);
        sb.append(getDateOfMonth());
        sb.append(comma);
        sb.append("MONTH_OF_YEAR");
        sb.append(equal);
        sb.append(getMonthOfYear());
        sb.append(comma);
        sb.append("TIMEZONE");
        sb.append(equal);
        sb.append(getTimezone());
        sb.append("}");//No I18N

        return sb.toString();
    }

	// each field is preceded by a marker byte: 112 when null, 115 when a value follows
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields go out in a fixed order that readExternal mirrors exactly; reordering, adding or
		// removing a field here without the same change there misaligns every later read.
		if(customEventId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// A present Long takes the marker byte plus 8 bytes; a null one takes only the marker.
			out.writeLong(customEventId);
		}


		if(workflowId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(workflowId);
		}


		if(eventDateTime == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(eventDateTime);
		}


		if(repeat == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// Integer columns take the marker byte plus 4 bytes.
			out.writeInt(repeat);
		}


		if(dayOfWeek == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(dayOfWeek);
		}


		if(dateOfMonth == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(dateOfMonth);
		}


		if(monthOfYear == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(monthOfYear);
		}


		if(timezone == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF writes a 2-byte length and then modified UTF-8, and throws
			// UTFDataFormatException when the encoding exceeds 65535 bytes.
			out.writeUTF(timezone);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any marker other than 112 counts as a value being present, so an unexpected marker makes
		// the following bytes be read as data. A field whose marker is 112 is not assigned and
		// keeps the null from the no-arg constructor.
		if(in.readByte()!=112)
		{
			customEventId=in.readLong();
		}
		if(in.readByte()!=112)
		{
			workflowId=in.readLong();
		}
		if(in.readByte()!=112)
		{
			eventDateTime=in.readLong();
		}
		if(in.readByte()!=112)
		{
			repeat=in.readInt();
		}
		if(in.readByte()!=112)
		{
			dayOfWeek=in.readInt();
		}
		if(in.readByte()!=112)
		{
			dateOfMonth=in.readInt();
		}
		if(in.readByte()!=112)
		{
			monthOfYear=in.readInt();
		}
		if(in.readByte()!=112)
		{
			// parentDataSet, workflowIdBean and the cached hash are not restored here, so a
			// deserialized bean needs setParentDataSet and updateRelations before its parent link
			// can be used.
			timezone=in.readUTF();
		}
	}

	/**
         * BeanPredicate for CUSTOM_EVENT_ID
         */
        public static BeanPredicate customEventIdEqual(Long customEventId)
        {
        	// Code 0 is the code evaluate handles as equality. Each builder below passes this
        	// table name, one column name and the integer code evaluate uses for that comparison.
        	return new BeanPredicate("App_Workflow_Custom_Events", "CUSTOM_EVENT_ID", customEventId, 0);
        }

        /**
         * BeanPredicate to Compare values greater than or equal to.
         */
        public static BeanPredicate customEventIdGreaterThanOrEqual(Long customEventId)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "CUSTOM_EVENT_ID", customEventId, 4);
        }

        /**
         * BeanPredicate to Compare values greater than.
         */
        public static BeanPredicate customEventIdGreaterThan(Long customEventId)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "CUSTOM_EVENT_ID", customEventId, 5);
        }

        /**
         * BeanPredicate to compare if values in a list.
         */
        public static BeanPredicate customEventIdIn(List<Long> customEventId)
        {
        	// The list becomes the value that evaluate casts to a Collection for code 8.
        	return new BeanPredicate("App_Workflow_Custom_Events", "CUSTOM_EVENT_ID", customEventId, 8);
        }

        /**
         * BeanPredicate to Compare values less than or equal to.
         */
        public static BeanPredicate customEventIdLessThanOrEqual(Long customEventId)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "CUSTOM_EVENT_ID", customEventId, 6);
        }

        /**
         * BeanPredicate to Compare values less than.
         */
        public static BeanPredicate customEventIdLessThan(Long customEventId)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "CUSTOM_EVENT_ID", customEventId, 7);
        }

        /**
         * BeanPredicate to Compare not equal to values
         */
        public static BeanPredicate customEventIdNotEqual(Long customEventId)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "CUSTOM_EVENT_ID", customEventId, 1);
        }

        /**
         * BeanPredicate to compare values not in a list.
         */
        public static BeanPredicate customEventIdNotIn(List<Long> customEventId)
        {
        	// Code 9 pairs with notIn in evaluate and, like code 8, expects a list rather than a
        	// single value.
        	return new BeanPredicate("App_Workflow_Custom_Events", "CUSTOM_EVENT_ID", customEventId, 9);
        }

        /**
         * BeanPredicate for WORKFLOW_ID
         */
        public static BeanPredicate workflowIdEqual(Long workflowId)
        {
        	// Selects custom events by their parent workflow id, the same column that
        	// updateRelations resolves to an App_Workflows bean.
        	return new BeanPredicate("App_Workflow_Custom_Events", "WORKFLOW_ID", workflowId, 0);
        }

        /**
         * BeanPredicate to Compare values greater than or equal to.
         */
        public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "WORKFLOW_ID", workflowId, 4);
        }

        /**
         * BeanPredicate to Compare values greater than.
         */
        public static BeanPredicate workflowIdGreaterThan(Long workflowId)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "WORKFLOW_ID", workflowId, 5);
        }

        /**
         * BeanPredicate to compare if values in a list.
         */
        public static BeanPredicate workflowIdIn(List<Long> workflowId)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "WORKFLOW_ID", workflowId, 8);
        }

        /**
         * BeanPredicate to Compare values less than or equal to.
         */
        public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "WORKFLOW_ID", workflowId, 6);
        }

        /**
         * BeanPredicate to Compare values less than.
         */
        public static BeanPredicate workflowIdLessThan(Long workflowId)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "WORKFLOW_ID", workflowId, 7);
        }

        /**
         * BeanPredicate to Compare not equal to values
         */
        public static BeanPredicate workflowIdNotEqual(Long workflowId)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "WORKFLOW_ID", workflowId, 1);
        }

        /**
         * BeanPredicate to compare values not in a list.
         */
        public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "WORKFLOW_ID", workflowId, 9);
        }

        /**
         * BeanPredicate for EVENT_DATE_TIME
         */
        public static BeanPredicate eventDateTimeEqual(Long eventDateTime)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "EVENT_DATE_TIME", eventDateTime, 0);
        }

        /**
         * BeanPredicate to Compare values greater than or equal to.
         */
        public static BeanPredicate eventDateTimeGreaterThanOrEqual(Long eventDateTime)
        {
        	// Takes a Long, matching the Long cast evaluate applies to EVENT_DATE_TIME for codes 4
        	// to 7.
        	return new BeanPredicate("App_Workflow_Custom_Events", "EVENT_DATE_TIME", eventDateTime, 4);
        }

        /**
         * BeanPredicate to Compare values greater than.
         */
        public static BeanPredicate eventDateTimeGreaterThan(Long eventDateTime)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "EVENT_DATE_TIME", eventDateTime, 5);
        }

        /**
         * BeanPredicate to compare if values in a list.
         */
        public static BeanPredicate eventDateTimeIn(List<Long> eventDateTime)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "EVENT_DATE_TIME", eventDateTime, 8);
        }

        /**
         * BeanPredicate to Compare values less than or equal to.
         */
        public static BeanPredicate eventDateTimeLessThanOrEqual(Long eventDateTime)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "EVENT_DATE_TIME", eventDateTime, 6);
        }

        /**
         * BeanPredicate to Compare values less than.
         */
        public static BeanPredicate eventDateTimeLessThan(Long eventDateTime)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "EVENT_DATE_TIME", eventDateTime, 7);
        }

        /**
         * BeanPredicate to Compare not equal to values
         */
        public static BeanPredicate eventDateTimeNotEqual(Long eventDateTime)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "EVENT_DATE_TIME", eventDateTime, 1);
        }

        /**
         * BeanPredicate to compare values not in a list.
         */
        public static BeanPredicate eventDateTimeNotIn(List<Long> eventDateTime)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "EVENT_DATE_TIME", eventDateTime, 9);
        }

        /**
         * BeanPredicate for REPEAT
         */
        public static BeanPredicate repeatEqual(Integer repeat)
        {
        	// Integer-typed like REPEAT's field and its casts in evaluate and update.
        	return new BeanPredicate("App_Workflow_Custom_Events", "REPEAT", repeat, 0);
        }

        /**
         * BeanPredicate to Compare values greater than or equal to.
         */
        public static BeanPredicate repeatGreaterThanOrEqual(Integer repeat)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "REPEAT", repeat, 4);
        }

        /**
         * BeanPredicate to Compare values greater than.
         */
        public static BeanPredicate repeatGreaterThan(Integer repeat)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "REPEAT", repeat, 5);
        }

        /**
         * BeanPredicate to compare if values in a list.
         */
        public static BeanPredicate repeatIn(List<Integer> repeat)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "REPEAT", repeat, 8);
        }

        /**
         * BeanPredicate to Compare values less than or equal to.
         */
        public static BeanPredicate repeatLessThanOrEqual(Integer repeat)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "REPEAT", repeat, 6);
        }

        /**
         * BeanPredicate to Compare values less than.
         */
        public static BeanPredicate repeatLessThan(Integer repeat)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "REPEAT", repeat, 7);
        }

        /**
         * BeanPredicate to Compare not equal to values
         */
        public static BeanPredicate repeatNotEqual(Integer repeat)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "REPEAT", repeat, 1);
        }

        /**
         * BeanPredicate to compare values not in a list.
         */
        public static BeanPredicate repeatNotIn(List<Integer> repeat)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "REPEAT", repeat, 9);
        }

        /**
         * BeanPredicate for DAY_OF_WEEK
         */
        public static BeanPredicate dayOfWeekEqual(Integer dayOfWeek)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "DAY_OF_WEEK", dayOfWeek, 0);
        }

        /**
         * BeanPredicate to Compare values greater than or equal to.
         */
        public static BeanPredicate dayOfWeekGreaterThanOrEqual(Integer dayOfWeek)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "DAY_OF_WEEK", dayOfWeek, 4);
        }

        /**
         * BeanPredicate to Compare values greater than.
         */
        public static BeanPredicate dayOfWeekGreaterThan(Integer dayOfWeek)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "DAY_OF_WEEK", dayOfWeek, 5);
        }

        /**
         * BeanPredicate to compare if values in a list.
         */
        public static BeanPredicate dayOfWeekIn(List<Integer> dayOfWeek)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "DAY_OF_WEEK", dayOfWeek, 8);
        }

        /**
         * BeanPredicate to Compare values less than or equal to.
         */
        public static BeanPredicate dayOfWeekLessThanOrEqual(Integer dayOfWeek)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "DAY_OF_WEEK", dayOfWeek, 6);
        }

        /**
         * BeanPredicate to Compare values less than.
         */
        public static BeanPredicate dayOfWeekLessThan(Integer dayOfWeek)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "DAY_OF_WEEK", dayOfWeek, 7);
        }

        /**
         * BeanPredicate to Compare not equal to values
         */
        public static BeanPredicate dayOfWeekNotEqual(Integer dayOfWeek)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "DAY_OF_WEEK", dayOfWeek, 1);
        }

        /**
         * BeanPredicate to compare values not in a list.
         */
        public static BeanPredicate dayOfWeekNotIn(List<Integer> dayOfWeek)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "DAY_OF_WEEK", dayOfWeek, 9);
        }

        /**
         * BeanPredicate for DATE_OF_MONTH
         */
        public static BeanPredicate dateOfMonthEqual(Integer dateOfMonth)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "DATE_OF_MONTH", dateOfMonth, 0);
        }

        /**
         * BeanPredicate to Compare values greater than or equal to.
         */
        public static BeanPredicate dateOfMonthGreaterThanOrEqual(Integer dateOfMonth)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "DATE_OF_MONTH", dateOfMonth, 4);
        }

        /**
         * BeanPredicate to Compare values greater than.
         */
        public static BeanPredicate dateOfMonthGreaterThan(Integer dateOfMonth)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "DATE_OF_MONTH", dateOfMonth, 5);
        }

        /**
         * BeanPredicate to compare if values in a list.
         */
        public static BeanPredicate dateOfMonthIn(List<Integer> dateOfMonth)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "DATE_OF_MONTH", dateOfMonth, 8);
        }

        /**
         * BeanPredicate to Compare values less than or equal to.
         */
        public static BeanPredicate dateOfMonthLessThanOrEqual(Integer dateOfMonth)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "DATE_OF_MONTH", dateOfMonth, 6);
        }

        /**
         * BeanPredicate to Compare values less than.
         */
        public static BeanPredicate dateOfMonthLessThan(Integer dateOfMonth)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "DATE_OF_MONTH", dateOfMonth, 7);
        }

        /**
         * BeanPredicate to Compare not equal to values
         */
        public static BeanPredicate dateOfMonthNotEqual(Integer dateOfMonth)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "DATE_OF_MONTH", dateOfMonth, 1);
        }

        /**
         * BeanPredicate to compare values not in a list.
         */
        public static BeanPredicate dateOfMonthNotIn(List<Integer> dateOfMonth)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "DATE_OF_MONTH", dateOfMonth, 9);
        }

        /**
         * BeanPredicate for MONTH_OF_YEAR
         */
        public static BeanPredicate monthOfYearEqual(Integer monthOfYear)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "MONTH_OF_YEAR", monthOfYear, 0);
        }

        /**
         * BeanPredicate to Compare values greater than or equal to.
         */
        public static BeanPredicate monthOfYearGreaterThanOrEqual(Integer monthOfYear)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "MONTH_OF_YEAR", monthOfYear, 4);
        }

        /**
         * BeanPredicate to Compare values greater than.
         */
        public static BeanPredicate monthOfYearGreaterThan(Integer monthOfYear)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "MONTH_OF_YEAR", monthOfYear, 5);
        }

        /**
         * BeanPredicate to compare if values in a list.
         */
        public static BeanPredicate monthOfYearIn(List<Integer> monthOfYear)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "MONTH_OF_YEAR", monthOfYear, 8);
        }

        /**
         * BeanPredicate to Compare values less than or equal to.
         */
        public static BeanPredicate monthOfYearLessThanOrEqual(Integer monthOfYear)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "MONTH_OF_YEAR", monthOfYear, 6);
        }

        /**
         * BeanPredicate to Compare values less than.
         */
        public static BeanPredicate monthOfYearLessThan(Integer monthOfYear)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "MONTH_OF_YEAR", monthOfYear, 7);
        }

        /**
         * BeanPredicate to Compare not equal to values
         */
        public static BeanPredicate monthOfYearNotEqual(Integer monthOfYear)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "MONTH_OF_YEAR", monthOfYear, 1);
        }

        /**
         * BeanPredicate to compare values not in a list.
         */
        public static BeanPredicate monthOfYearNotIn(List<Integer> monthOfYear)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "MONTH_OF_YEAR", monthOfYear, 9);
        }

        /**
         * Code 12; this code, 11, 13 and 10 below appear only with TIMEZONE, matching the text
         * branch in evaluate.
         */
        public static BeanPredicate timezoneContains(String timezone)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "TIMEZONE", timezone, 12);
        }

        public static BeanPredicate timezoneEndsWith(String timezone)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "TIMEZONE", timezone, 11);
        }

        public static BeanPredicate timezoneNotContains(String timezone)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "TIMEZONE", timezone, 13);
        }

        /**
         * returns BeanPredicate for startsWith string
         */
        public static BeanPredicate timezoneStartsWith(String timezone)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "TIMEZONE", timezone, 10);
        }

        public static BeanPredicate timezoneEqual(String timezone)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "TIMEZONE", timezone, 0);
        }

        /**
         * Code 8 with a List of String, the value evaluate casts to a Collection for TIMEZONE.
         */
        public static BeanPredicate timezoneIn(List<String> timezone)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "TIMEZONE", timezone, 8);
        }

        public static BeanPredicate timezoneNotEqual(String timezone)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "TIMEZONE", timezone, 1);
        }

        /**
         * returns BeanPredicate for notIn String values
         */
        public static BeanPredicate timezoneNotIn(List<String> timezone)
        {
        	return new BeanPredicate("App_Workflow_Custom_Events", "TIMEZONE", timezone, 9);
        }

        /**
        * Returns the default join with Parent Table
        */
        public static Join getWorkflowIdJoin(int joinType) 
        {
            // App_Workflows is the base table and this table the referenced one, joined on
            // WORKFLOW_ID in both; joinType is passed to Join unchanged.
            String [] baseColumns = {"WORKFLOW_ID"};
            String [] refColumns = {"WORKFLOW_ID"};
            return new Join("App_Workflows", "App_Workflow_Custom_Events",
           baseColumns,refColumns,joinType);
        }

	/**
        * Returns Reversed Join the default join with Parent Table
        */

        public static Join getReversedWorkflowIdJoin(int joinType) 
        {
            //Reversed Join
            String [] refColumns = {"WORKFLOW_ID"};
            // Same column pair with the table roles swapped, so this table becomes the base and
            // App_Workflows the referenced table.
            String [] baseColumns = {"WORKFLOW_ID"};
            return new Join("App_Workflow_Custom_Events","App_Workflows",
           baseColumns,refColumns,joinType);
        }

        /**
        * Returns the default join with Parent Table
        */

        public static Join getWorkflowIdJoin(int joinType, String baseTableAlias,String refTableAlias) 
        {
            String [] baseColumns = {"WORKFLOW_ID"};
            String [] refColumns = {"WORKFLOW_ID"};

        Table baseTable = null;
        // A null or empty alias falls back to the unaliased table, so passing an empty string
        // behaves like passing null.
        if (baseTableAlias != null && !baseTableAlias.isEmpty()) 
        {
            baseTable = new Table("App_Workflows", baseTableAlias);
        } 

        else 
        {
            baseTable = new Table("App_Workflows");
        }

        Table refTable = null;
        if (refTableAlias != null && !refTableAlias.isEmpty()) 
        {
            refTable = new Table("App_Workflow_Custom_Events", refTableAlias);
        } 

        else 
        {
            refTable = new Table("App_Workflow_Custom_Events");
        }

            // Each alias is applied to its own table before the join is built, so either table can
            // be aliased on its own.
            return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
        }

        /**
        * Returns Reversed Join the default join with Parent Table
        */

        public static Join getReversedWorkflowIdJoin(int joinType, String baseTableAlias,String refTableAlias) 
        {
            //Reversed Join
            String [] refColumns = {"WORKFLOW_ID"};
            String [] baseColumns = {"WORKFLOW_ID"};

            Table refTable = null;
            // In this reversed form refTableAlias names App_Workflows and baseTableAlias names
            // this table: each alias follows the base or referenced role, which the reversal
            // swaps, not a fixed table.
            if (refTableAlias != null && !refTableAlias.isEmpty()) 
            {
                refTable = new Table("App_Workflows",refTableAlias);
            } 
			else 
            {
                refTable = new Table("App_Workflows");
            }

        	Table baseTable = null;
        	if (baseTableAlias != null && !baseTableAlias.isEmpty()) 
        	{
            	    baseTable = new Table("App_Workflow_Custom_Events",baseTableAlias);
        	} 
			else 
        	{
            	    baseTable = new Table("App_Workflow_Custom_Events");
        	}

            // Same column pair as the unaliased reversed join, now built from the aliased Table
            // objects.
            return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        }

}
