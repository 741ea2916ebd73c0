/*
 * Maps one row of the ZC_Periodic_DEvent table, which holds three Long columns, to an in-memory
 * entity that an EntityDataSet owns and queries. Values arrive through update, from either a Row
 * or an EntityRow. After that, updateRelations uses the parent data set to resolve the three
 * foreign-key columns into referenced beans and register them in its relation index, so the values
 * must be loaded before relations are resolved. DEVENT_ID alone identifies a row and drives the
 * nested key class, the primary-key row and criteria, equals and hashCode. Static factories build
 * BeanPredicate filters with the operator codes that evaluate understands, and Join builders link
 * this table to ZC_Data_Event and ZC_Scheduler_Components for queries.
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
 * EntityBean for the table ZC_Periodic_DEvent
 */
public class ZC_Periodic_DEvent implements Entity, Externalizable
{
  /**
   * writeExternal writes only the three column values; the parent data set and the related beans
   * are not part of the serialized form.
   */
  static final long serialVersionUID = 409680920L;
  /**
   * Lazily computed cache for hashCode, where -1 means not yet computed; every constructor resets
   * it, so copies start uncomputed.
   */
  private int hashCode = -1;
	/**
	 * Data set that owns this entity; updateRelations looks related entities up in it and
	 * dereferences it whenever a foreign-key value is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization needs this public no-argument constructor; the object then
	 * has no parent data set until setParentDataSet is called.
	 */
	public ZC_Periodic_DEvent()
	{
		hashCode = -1;
	}

	public ZC_Periodic_DEvent(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values from original and not the resolved related beans, so
	 * updateRelations must run again against the new data set to fill them.
	 */
	public ZC_Periodic_DEvent(EntityDataSet parentDataSet, ZC_Periodic_DEvent original)
	{
		ZC_Periodic_DEvent zC_Periodic_DEvent = original;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		deventId = zC_Periodic_DEvent.getDeventId();
		timePeriod = zC_Periodic_DEvent.getTimePeriod();
		unitOfTime = zC_Periodic_DEvent.getUnitOfTime();
	}

  /**
   * Immutable lookup key built from DEVENT_ID alone, which the parent data set uses to find this
   * entity; its hash is fixed at construction, so deventId 5 gives Long.hashCode 5 and toString
   * "[5]".
   */
  public static class ZCPeriodicDEventEntityKey implements EntityKey
  {
    private final int hashCode;
    private final long deventId;
    
    /**
     * The parameter is a primitive long, so a caller passing a null Long gets a
     * NullPointerException from unboxing.
     */
    public ZCPeriodicDEventEntityKey(long deventId)
    {
      this.deventId = deventId;
      this.hashCode = Long.hashCode(deventId);
    }
    
    @Override
    public boolean equals(Object object)
    {
      if (this == object)
        return true;
      // Comparing getClass rather than using instanceof keeps subclasses from being equal to this
      // key, which keeps equals symmetric.
      if (object == null || getClass() != object.getClass())
        return false;
      ZCPeriodicDEventEntityKey passedEntityKey = (ZCPeriodicDEventEntityKey) object;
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
      return "[" + deventId + "]";
    }

  }

	/**
	 * Used when an entity moves into another data set; the copying constructor shows what is kept.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new ZC_Periodic_DEvent(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "ZC_Periodic_DEvent";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Builds a fresh key on every call; deventId must be set, because unboxing a null Long into
	 * the key's long parameter throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new ZCPeriodicDEventEntityKey(deventId);
	}

	/**
	 * Returns a row that carries only the key column, so it identifies the record without
	 * supplying TIME_PERIOD or UNIT_OF_TIME.
	 */
	public Row getRowWithPK()
	{
    Row row = new Row("ZC_Periodic_DEvent");
    row.set("DEVENT_ID", deventId);
		return row;
	}

	/**
	 * Criteria that match this record by its DEVENT_ID column in the ZC_Periodic_DEvent table, for
	 * use in database queries.
	 */
	public  Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
    Column DEVENT_IDColumn = new Column("ZC_Periodic_DEvent", "DEVENT_ID");
    pkCriteria = new Criteria(DEVENT_IDColumn, (deventId), 0);
		return pkCriteria;
	}

	/**
	 * Single key column; isPrimaryKey checks names against this list and getPKColumnDetails
	 * returns it.
	 */
	private static String[] pkColumns = {"DEVENT_ID"};
	private Long deventId;
	private Long timePeriod;
	private Long unitOfTime;
	/**
	 * These three bean fields hold the resolved referenced entities; only updateRelations or the
	 * setters fill them, and neither serialization nor copying keeps them.
	 */
	private ZC_Data_Event deventIdBean;
	private ZC_Scheduler_Components timePeriodBean;
	private ZC_Scheduler_Components unitOfTimeBean;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Every given name must be in pkColumns: "DEVENT_ID" gives true, while
	 * "DEVENT_ID","TIME_PERIOD" gives false at the second name; with no names the loop does not
	 * run and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++) 
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{	
				return false;
			}
		}
		return true;
	}

	/**
	 * Column names must match exactly, including case; an unknown name returns null, the same as a
	 * known column whose value is null, so a null result alone does not tell the two apart.
	 */
	public Object get(String columnName)
	{
		if ("DEVENT_ID".equals(columnName))
		{
			return getDeventId();
		}
		if ("TIME_PERIOD".equals(columnName))
		{
			return getTimePeriod();
		}
		if ("UNIT_OF_TIME".equals(columnName))
		{
			return getUnitOfTime();
		}
		return null;
	}

	public void setDeventId(Long deventId)
	{
		this.deventId = deventId;
	}

	public Long getDeventId()
	{
		return deventId;
	}

	public void setTimePeriod(Long timePeriod)
	{
		this.timePeriod = timePeriod;
	}

	public Long getTimePeriod()
	{
		return timePeriod;
	}

	public void setUnitOfTime(Long unitOfTime)
	{
		this.unitOfTime = unitOfTime;
	}

	public Long getUnitOfTime()
	{
		return unitOfTime;
	}

	public void setDeventIdBean(ZC_Data_Event deventIdBean)
	{
		this.deventIdBean = deventIdBean;
	}

	public ZC_Data_Event getDeventIdBean()
	{
		return deventIdBean;
	}

	public void setTimePeriodBean(ZC_Scheduler_Components timePeriodBean)
	{
		this.timePeriodBean = timePeriodBean;
	}

	public ZC_Scheduler_Components getTimePeriodBean()
	{
		return timePeriodBean;
	}

	public void setUnitOfTimeBean(ZC_Scheduler_Components unitOfTimeBean)
	{
		this.unitOfTimeBean = unitOfTimeBean;
	}

	public ZC_Scheduler_Components getUnitOfTimeBean()
	{
		return unitOfTimeBean;
	}

	/**
	 * allPredicate wraps a single predicate here, so the result holds exactly when
	 * deventIdEqual(deventId) holds.
	 */
	public static Predicate getPKPredicate(Long deventId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{deventIdEqual(deventId)});
	}

	/**
	 * A null row is ignored. Otherwise every column is overwritten, so a column that is missing or
	 * null in the row sets the field to null. Values are cast to Long, so a row holding another
	 * type for these columns throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// getOriginalTableName must match exactly, so a row from another table is rejected before
		// any field changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setDeventId((Long) row.get("DEVENT_ID"));
		setTimePeriod((Long) row.get("TIME_PERIOD"));
		setUnitOfTime((Long) row.get("UNIT_OF_TIME"));
	}

	/**
	 * Reads columns by position in the order DEVENT_ID, TIME_PERIOD, UNIT_OF_TIME. When the row
	 * carries only some columns, the fields for absent positions keep their current values, so a
	 * partial row holding only index 1 changes only timePeriod.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row == null) 
		{
			return;
		}

		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		if(row.allColumnValuesPresent())
		{
			setDeventId((Long) row.get(0));
			setTimePeriod((Long) row.get(1));
			setUnitOfTime((Long) row.get(2));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setDeventId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setTimePeriod((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setUnitOfTime((Long) row.get(2));
			}
		}
	}

	/**
	 * Resolves each non-null foreign-key value to the referenced entity in the parent data set,
	 * stores it in the matching bean field, and records the link with updateRelationIndex under
	 * this table's column name. A null value, or one with no match, leaves the bean field as it
	 * was rather than clearing it. Call this after the column values are loaded and the parent
	 * data set is set.
	 */
	public void updateRelations()
	{
		ZC_Data_Event zcPeriodicScheduleFkEntity = null;
		if(this.deventId != null) 
		{
			// When the referenced column is the target's whole primary key, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if(ZC_Data_Event.isPrimaryKey("DEVENT_ID")) 
			{
        ZC_Data_Event.ZCDataEventEntityKey key = new ZC_Data_Event.ZCDataEventEntityKey(deventId);
				zcPeriodicScheduleFkEntity = (ZC_Data_Event) parentDataSet.getEntity("ZC_Data_Event", key);
			}
			else 
			{
				BeanPredicate zcPeriodicScheduleFkPredicate = ZC_Data_Event.deventIdEqual(this.deventId);
				zcPeriodicScheduleFkEntity = (ZC_Data_Event) parentDataSet.getEntity(zcPeriodicScheduleFkPredicate);
			}
		}
		if(zcPeriodicScheduleFkEntity!=null) 
		{
			setDeventIdBean(zcPeriodicScheduleFkEntity);
      parentDataSet.updateRelationIndex(zcPeriodicScheduleFkEntity, this, "DEVENT_ID");
		}
		// TIME_PERIOD and UNIT_OF_TIME both reference COMPONENT_ID of ZC_Scheduler_Components, so
		// the same two-way lookup repeats for each with its own value.
		ZC_Scheduler_Components zcPeriodicScheduleFk2Entity = null;
		if(this.timePeriod != null) 
		{
			if(ZC_Scheduler_Components.isPrimaryKey("COMPONENT_ID")) 
			{
        ZC_Scheduler_Components.ZCSchedulerComponentsEntityKey key = new ZC_Scheduler_Components.ZCSchedulerComponentsEntityKey(timePeriod);
				zcPeriodicScheduleFk2Entity = (ZC_Scheduler_Components) parentDataSet.getEntity("ZC_Scheduler_Components", key);
			}
			else 
			{
				BeanPredicate zcPeriodicScheduleFk2Predicate = ZC_Scheduler_Components.componentIdEqual(this.timePeriod);
				zcPeriodicScheduleFk2Entity = (ZC_Scheduler_Components) parentDataSet.getEntity(zcPeriodicScheduleFk2Predicate);
			}
		}
		if(zcPeriodicScheduleFk2Entity!=null) 
		{
			setTimePeriodBean(zcPeriodicScheduleFk2Entity);
      parentDataSet.updateRelationIndex(zcPeriodicScheduleFk2Entity, this, "TIME_PERIOD");
		}
		ZC_Scheduler_Components zcPeriodicScheduleFk3Entity = null;
		if(this.unitOfTime != null) 
		{
			if(ZC_Scheduler_Components.isPrimaryKey("COMPONENT_ID")) 
			{
        ZC_Scheduler_Components.ZCSchedulerComponentsEntityKey key = new ZC_Scheduler_Components.ZCSchedulerComponentsEntityKey(unitOfTime);
				zcPeriodicScheduleFk3Entity = (ZC_Scheduler_Components) parentDataSet.getEntity("ZC_Scheduler_Components", key);
			}
			else 
			{
				BeanPredicate zcPeriodicScheduleFk3Predicate = ZC_Scheduler_Components.componentIdEqual(this.unitOfTime);
				zcPeriodicScheduleFk3Entity = (ZC_Scheduler_Components) parentDataSet.getEntity(zcPeriodicScheduleFk3Predicate);
			}
		}
		if(zcPeriodicScheduleFk3Entity!=null) 
		{
			setUnitOfTimeBean(zcPeriodicScheduleFk3Entity);
      parentDataSet.updateRelationIndex(zcPeriodicScheduleFk3Entity, this, "UNIT_OF_TIME");
		}
	}

	/**
	 * Applies a comparison to one column's value in memory: codes 0 and 1 call equal and notEqual,
	 * 4 to 7 the ordered comparisons, and 8 and 9 in and notIn. Any other code, including 2 and 3,
	 * or an unknown column falls through to false, so evaluate("TIME_PERIOD", 3L, 2) is false
	 * whatever timePeriod holds.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("DEVENT_ID".equals(columnName))
		{
		  switch (operator) 
		  {
		    case 0 : 
		    	return BeanPredicateUtil.equal(getDeventId(), value);

		    case 1 : 
		    	return BeanPredicateUtil.notEqual(getDeventId(), value);

		    // Ordered comparisons cast value to Long and in/notIn cast it to Collection, so a
		    // value of another type throws ClassCastException instead of returning false.
		    case 4 : 
		    	return BeanPredicateUtil.greaterThanOrEqual(getDeventId(), (Long) value);

		    case 5 : 
		    	return BeanPredicateUtil.greaterThan(getDeventId(), (Long) value);

		    case 6 : 
		    	return BeanPredicateUtil.lessThanOrEqual(getDeventId(), (Long) value);

		    case 7 : 
		    	return BeanPredicateUtil.lessThan(getDeventId(), (Long) value);

		    case 8 : 
		    	return BeanPredicateUtil.in(getDeventId(), (Collection) value);

		    case 9 : 
		    	return BeanPredicateUtil.notIn(getDeventId(), (Collection) value);

		  }
		}
		if("TIME_PERIOD".equals(columnName))
		{
		  switch (operator) 
		  {
		    case 0 : 
		    	return BeanPredicateUtil.equal(getTimePeriod(), value);

		    case 1 : 
		    	return BeanPredicateUtil.notEqual(getTimePeriod(), value);

		    case 4 : 
		    	return BeanPredicateUtil.greaterThanOrEqual(getTimePeriod(), (Long) value);

		    case 5 : 
		    	return BeanPredicateUtil.greaterThan(getTimePeriod(), (Long) value);

		    case 6 : 
		    	return BeanPredicateUtil.lessThanOrEqual(getTimePeriod(), (Long) value);

		    case 7 : 
		    	return BeanPredicateUtil.lessThan(getTimePeriod(), (Long) value);

		    case 8 : 
		    	return BeanPredicateUtil.in(getTimePeriod(), (Collection) value);

		    case 9 : 
		    	return BeanPredicateUtil.notIn(getTimePeriod(), (Collection) value);

		  }
		}
		if("UNIT_OF_TIME".equals(columnName))
		{
		  switch (operator) 
		  {
		    case 0 : 
		    	return BeanPredicateUtil.equal(getUnitOfTime(), value);

		    case 1 : 
		    	return BeanPredicateUtil.notEqual(getUnitOfTime(), value);

		    case 4 : 
		    	return BeanPredicateUtil.greaterThanOrEqual(getUnitOfTime(), (Long) value);

		    case 5 : 
		    	return BeanPredicateUtil.greaterThan(getUnitOfTime(), (Long) value);

		    case 6 : 
		    	return BeanPredicateUtil.lessThanOrEqual(getUnitOfTime(), (Long) value);

		    case 7 : 
		    	return BeanPredicateUtil.lessThan(getUnitOfTime(), (Long) value);

		    case 8 : 
		    	return BeanPredicateUtil.in(getUnitOfTime(), (Collection) value);

		    case 9 : 
		    	return BeanPredicateUtil.notIn(getUnitOfTime(), (Collection) value);

		  }
		}
		return false;
	}

	 /**
	  * Identity rests on DEVENT_ID only: two entities with the same deventId but different
	  * TIME_PERIOD or UNIT_OF_TIME are equal, and two with a null deventId are equal too.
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
		if(!(object instanceof ZC_Periodic_DEvent)) 
		{
			return false;
		}
		ZC_Periodic_DEvent passedZC_Periodic_DEvent = (ZC_Periodic_DEvent) object;
		boolean isPassedDeventIdNull = passedZC_Periodic_DEvent.getDeventId() == null;
		boolean isThisDeventIdNull = this.deventId == null;
		// If both ids are present they are compared by value, and exactly one null makes the
		// entities unequal; both null falls through to true.
		if(!isPassedDeventIdNull && !isThisDeventIdNull)
		{
			if(!passedZC_Periodic_DEvent.getDeventId().equals(this.deventId))
			{
				return false;
			}
		}
		else if(isPassedDeventIdNull != isThisDeventIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Starts from -1 and adds the deventId hash once, so deventId 5 gives -1 + 5 = 4, which is
	 * cached. A null deventId leaves -1, so the check repeats on each call and still returns -1.
	 * Like equals it ignores the other two columns, so equal entities get equal hashes.
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.deventId != null) 
			{
				this.hashCode += this.deventId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Null values print as "null", giving for example
	 * ZC_Periodic_DEvent={DEVENT_ID=5,TIME_PERIOD=null,UNIT_OF_TIME=7}.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb =  new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DEVENT_ID");
		sb.append(equal);
		sb.append(getDeventId());
		sb.append(comma);
		sb.append("TIME_PERIOD");
		sb.append(equal);
		sb.append(getTimePeriod());
		sb.append(comma);
		sb.append("UNIT_OF_TIME");
		sb.append(equal);
		sb.append(getUnitOfTime());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each column in the fixed order DEVENT_ID, TIME_PERIOD, UNIT_OF_TIME as a marker byte:
	 * 'p' for null, or 's' followed by the eight-byte long. For example, deventId 5 with both
	 * others null writes 's', 5, 'p', 'p'.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.deventId == null) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.deventId); 
		}
		if(this.timePeriod == null) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.timePeriod); 
		}
		if(this.unitOfTime == null) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.unitOfTime); 
		}
	}
	/**
	 * Reads the markers in the same order writeExternal wrote them. Any byte other than 'p' counts
	 * as a present value and reads a long, while 'p' leaves the field as the constructor left it,
	 * which is null.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p') 
		{
			this.deventId = in.readLong();
		}
		if(in.readByte() != 'p') 
		{
			this.timePeriod = in.readLong();
		}
		if(in.readByte() != 'p') 
		{
			this.unitOfTime = in.readLong();
		}
	}
	/**
	 * Each factory tags the column name with the same operator code that evaluate switches on for
	 * that comparison; the In and NotIn forms take a List, which satisfies the Collection cast in
	 * evaluate.
	 */
	public static BeanPredicate deventIdEqual(Long deventId)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "DEVENT_ID", deventId, 0);
	}
	public static BeanPredicate deventIdGreaterThanOrEqual(Long deventId)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "DEVENT_ID", deventId, 4);
	}
	public static BeanPredicate deventIdGreaterThan(Long deventId)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "DEVENT_ID", deventId, 5);
	}
	public static BeanPredicate deventIdIn(List<Long> deventId)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "DEVENT_ID", deventId, 8);
	}
	public static BeanPredicate deventIdLessThanOrEqual(Long deventId)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "DEVENT_ID", deventId, 6);
	}
	public static BeanPredicate deventIdLessThan(Long deventId)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "DEVENT_ID", deventId, 7);
	}
	public static BeanPredicate deventIdNotEqual(Long deventId)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "DEVENT_ID", deventId, 1);
	}
	public static BeanPredicate deventIdNotIn(List<Long> deventId)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "DEVENT_ID", deventId, 9);
	}
	public static BeanPredicate timePeriodEqual(Long timePeriod)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "TIME_PERIOD", timePeriod, 0);
	}
	public static BeanPredicate timePeriodGreaterThanOrEqual(Long timePeriod)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "TIME_PERIOD", timePeriod, 4);
	}
	public static BeanPredicate timePeriodGreaterThan(Long timePeriod)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "TIME_PERIOD", timePeriod, 5);
	}
	public static BeanPredicate timePeriodIn(List<Long> timePeriod)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "TIME_PERIOD", timePeriod, 8);
	}
	public static BeanPredicate timePeriodLessThanOrEqual(Long timePeriod)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "TIME_PERIOD", timePeriod, 6);
	}
	public static BeanPredicate timePeriodLessThan(Long timePeriod)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "TIME_PERIOD", timePeriod, 7);
	}
	public static BeanPredicate timePeriodNotEqual(Long timePeriod)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "TIME_PERIOD", timePeriod, 1);
	}
	public static BeanPredicate timePeriodNotIn(List<Long> timePeriod)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "TIME_PERIOD", timePeriod, 9);
	}
	public static BeanPredicate unitOfTimeEqual(Long unitOfTime)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "UNIT_OF_TIME", unitOfTime, 0);
	}
	public static BeanPredicate unitOfTimeGreaterThanOrEqual(Long unitOfTime)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "UNIT_OF_TIME", unitOfTime, 4);
	}
	public static BeanPredicate unitOfTimeGreaterThan(Long unitOfTime)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "UNIT_OF_TIME", unitOfTime, 5);
	}
	public static BeanPredicate unitOfTimeIn(List<Long> unitOfTime)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "UNIT_OF_TIME", unitOfTime, 8);
	}
	public static BeanPredicate unitOfTimeLessThanOrEqual(Long unitOfTime)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "UNIT_OF_TIME", unitOfTime, 6);
	}
	public static BeanPredicate unitOfTimeLessThan(Long unitOfTime)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "UNIT_OF_TIME", unitOfTime, 7);
	}
	public static BeanPredicate unitOfTimeNotEqual(Long unitOfTime)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "UNIT_OF_TIME", unitOfTime, 1);
	}
	public static BeanPredicate unitOfTimeNotIn(List<Long> unitOfTime)
	{
		return new BeanPredicate("ZC_Periodic_DEvent", "UNIT_OF_TIME", unitOfTime, 9);
	}
  /**
   * ZC_Data_Event is the base table and this table the referencing one, joined on DEVENT_ID on
   * both sides; the reversed form swaps which table is the base.
   */
  public static Join getDeventIdJoin(int joinType)
  {
    String[] baseColumns = {"DEVENT_ID"};
    String[] refColumns = {"DEVENT_ID"};
    Join deventIdJoin = new Join("ZC_Data_Event", "ZC_Periodic_DEvent", baseColumns, refColumns, joinType);
    return deventIdJoin;
  }
  public static Join getReversedDeventIdJoin(int joinType)
  {
    String[] refColumns = {"DEVENT_ID"};
    String[] baseColumns = {"DEVENT_ID"};
    Join reversedDeventIdJoin = new Join("ZC_Periodic_DEvent", "ZC_Data_Event", baseColumns, refColumns, joinType);
    return reversedDeventIdJoin;
  }
  /**
   * A null or empty alias gives the unaliased table, so callers may alias only one side of the
   * join.
   */
  public static Join getDeventIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"DEVENT_ID"};
    String[] refColumns = {"DEVENT_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Data_Event") : new Table("ZC_Data_Event", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Periodic_DEvent") : new Table("ZC_Periodic_DEvent", refTableAlias);
    Join deventIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return deventIdJoin;
  }
  /**
   * In the reversed form refTableAlias names the ZC_Data_Event side and baseTableAlias names this
   * table.
   */
  public static Join getReversedDeventIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"DEVENT_ID"};
    String[] baseColumns = {"DEVENT_ID"};
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Data_Event") : new Table("ZC_Data_Event", refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Periodic_DEvent") : new Table("ZC_Periodic_DEvent", baseTableAlias);
    Join reversedDeventIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return reversedDeventIdJoin;
  }
  /**
   * Joins COMPONENT_ID of ZC_Scheduler_Components to this table's TIME_PERIOD column; the reversed
   * form makes this table the base, with TIME_PERIOD as its column.
   */
  public static Join getTimePeriodJoin(int joinType)
  {
    String[] baseColumns = {"COMPONENT_ID"};
    String[] refColumns = {"TIME_PERIOD"};
    Join timePeriodJoin = new Join("ZC_Scheduler_Components", "ZC_Periodic_DEvent", baseColumns, refColumns, joinType);
    return timePeriodJoin;
  }
  public static Join getReversedTimePeriodJoin(int joinType)
  {
    String[] refColumns = {"COMPONENT_ID"};
    String[] baseColumns = {"TIME_PERIOD"};
    Join reversedTimePeriodJoin = new Join("ZC_Periodic_DEvent", "ZC_Scheduler_Components", baseColumns, refColumns, joinType);
    return reversedTimePeriodJoin;
  }
  public static Join getTimePeriodJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"COMPONENT_ID"};
    String[] refColumns = {"TIME_PERIOD"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Scheduler_Components") : new Table("ZC_Scheduler_Components", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Periodic_DEvent") : new Table("ZC_Periodic_DEvent", refTableAlias);
    Join timePeriodJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return timePeriodJoin;
  }
  public static Join getReversedTimePeriodJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"COMPONENT_ID"};
    String[] baseColumns = {"TIME_PERIOD"};
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Scheduler_Components") : new Table("ZC_Scheduler_Components", refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Periodic_DEvent") : new Table("ZC_Periodic_DEvent", baseTableAlias);
    Join reversedTimePeriodJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return reversedTimePeriodJoin;
  }
  /**
   * Same shape as the TIME_PERIOD joins but on UNIT_OF_TIME, so using both in one query joins
   * ZC_Scheduler_Components twice, which the alias forms below allow for.
   */
  public static Join getUnitOfTimeJoin(int joinType)
  {
    String[] baseColumns = {"COMPONENT_ID"};
    String[] refColumns = {"UNIT_OF_TIME"};
    Join unitOfTimeJoin = new Join("ZC_Scheduler_Components", "ZC_Periodic_DEvent", baseColumns, refColumns, joinType);
    return unitOfTimeJoin;
  }
  public static Join getReversedUnitOfTimeJoin(int joinType)
  {
    String[] refColumns = {"COMPONENT_ID"};
    String[] baseColumns = {"UNIT_OF_TIME"};
    Join reversedUnitOfTimeJoin = new Join("ZC_Periodic_DEvent", "ZC_Scheduler_Components", baseColumns, refColumns, joinType);
    return reversedUnitOfTimeJoin;
  }
  public static Join getUnitOfTimeJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"COMPONENT_ID"};
    String[] refColumns = {"UNIT_OF_TIME"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Scheduler_Components") : new Table("ZC_Scheduler_Components", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Periodic_DEvent") : new Table("ZC_Periodic_DEvent", refTableAlias);
    Join unitOfTimeJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return unitOfTimeJoin;
  }
  /**
   * Here refTableAlias applies to ZC_Scheduler_Components and baseTableAlias to this table,
   * mirroring the reversed TIME_PERIOD form.
   */
  public static Join getReversedUnitOfTimeJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"COMPONENT_ID"};
    String[] baseColumns = {"UNIT_OF_TIME"};
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Scheduler_Components") : new Table("ZC_Scheduler_Components", refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Periodic_DEvent") : new Table("ZC_Periodic_DEvent", baseTableAlias);
    Join reversedUnitOfTimeJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return reversedUnitOfTimeJoin;
  }
}
