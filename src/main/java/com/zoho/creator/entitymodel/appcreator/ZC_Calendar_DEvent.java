/*
 * Holds one row of the ZC_Calendar_DEvent table in memory as two nullable Long columns: DEVENT_ID,
 * the primary key, and REPEAT_FREQUENCY. It also holds the related entities those two columns
 * point to. Values arrive through update from a persistence Row or an EntityRow. After that,
 * updateRelations looks up the matching ZC_Data_Event and ZC_Scheduler_Components entities in the
 * owning EntityDataSet and records the links there. evaluate and the static BeanPredicate
 * factories share one set of numeric operation codes for filtering by column, and the Join
 * factories build database joins for the same two links. Identity rests on DEVENT_ID alone across
 * equals, hashCode, the key class and the primary-key criteria.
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
 * <p>
 * In-memory representation of the ZC_Calendar_DEvent table
 * </p>
 *
 */
public class ZC_Calendar_DEvent implements Entity, Externalizable
{
	/**
	 * Kept although the class is Externalizable, because the serialization stream still records
	 * this version id and checks it against the class.
	 */
	static final long serialVersionUID = 706767381L;
	
	/**
	 * The EntityDataSet that owns this entity. updateRelations looks up related entities through
	 * it and records links in its relation index, so it must be set before that call whenever
	 * either column is non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cached hash, where -1 means not yet computed; see hashCode().
	 */
	private int hashCode = -1;
	/**
	 * Externalizable needs a public no-argument constructor, because readExternal fills a freshly
	 * made instance; both columns start null.
	 */
	public ZC_Calendar_DEvent()
	{
		hashCode = -1;
	}
	
	public ZC_Calendar_DEvent(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the two column values into an entity owned by the given data set. The related
	 * beans are not copied and stay null until updateRelations runs against the new data set.
	 */
	public ZC_Calendar_DEvent(EntityDataSet parentDataSet, ZC_Calendar_DEvent source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.deventId = source.getDeventId();
		this.repeatFrequency = source.getRepeatFrequency();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new ZC_Calendar_DEvent(parentDataSet, this);
	}
	
	/**
	 * Lookup key for this table that compares only DEVENT_ID; its hash is computed once in the
	 * constructor because the id is final.
	 */
	public static class ZCCalendarDEventEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long deventId;
		public ZCCalendarDEventEntityKey(long deventId) {
			this.deventId = deventId;
			this.hashCode = Long.hashCode(deventId);
		}
		
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			// Requires the exact same class, so an instance of a subclass never equals a key of
			// this class.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			ZCCalendarDEventEntityKey passedEntityKey = (ZCCalendarDEventEntityKey)object;
			if(this.deventId != passedEntityKey.deventId) {
				return false;
			}
			return true; 
		}
		
		@Override
		public int hashCode() {
			return hashCode;
		}
		
		/**
		 * A key for id 42 prints as "[42]".
		 */
		public String toString()
		{
			return "[" + deventId + "]";
		}

	}
	

	public String getTableNameInDataBase()
	{
		return "ZC_Calendar_DEvent";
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
	 * Builds a new key on each call from the current id. The key constructor takes a primitive
	 * long and unboxes deventId, so the id must be set first.
	 */
	public EntityKey getPrimaryKey()
	{
		return new ZCCalendarDEventEntityKey(deventId);
	}
	
	/**
	 * Row holding only DEVENT_ID, with REPEAT_FREQUENCY left unset.
	 */
	public Row getRowWithPK() {
		Row row = new Row("ZC_Calendar_DEvent");
		row.set("DEVENT_ID", deventId);
		return row;
	}
	
	/**
	 * Single-column filter on DEVENT_ID with comparison code 0, matching this row by its key in
	 * the database.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column DEVENT_IDColumn=new Column("ZC_Calendar_DEvent", "DEVENT_ID");
		pkCriteria=new Criteria(DEVENT_IDColumn, deventId, 0);
		return pkCriteria;
	}
	
	/**
	 * The only primary-key column. getPKColumnDetails returns this same array, which isPrimaryKey
	 * also reads.
	 */
	private static String[] pkColumns = {"DEVENT_ID"};
	
	private Long deventId;
	private Long repeatFrequency;
	/**
	 * Referenced entities filled in by updateRelations; they take no part in equals, hashCode,
	 * serialization or copies.
	 */
	private ZC_Data_Event deventIdBean;
	private ZC_Scheduler_Components repeatFrequencyBean;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every name given is exactly DEVENT_ID, compared case-sensitively. A call with
	 * no names also returns true because the loop never runs, and repeated names such as
	 * ("DEVENT_ID", "DEVENT_ID") pass.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for(int i = 0;i < columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Maps a database column name to its value. An unknown name returns null, the same result as a
	 * column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("DEVENT_ID".equals(columnName))
		{
			return getDeventId();
		} 
		if("REPEAT_FREQUENCY".equals(columnName))
		{
			return getRepeatFrequency();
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
	
	public void setRepeatFrequency(Long repeatFrequency)
	{
		this.repeatFrequency=repeatFrequency;
	}
	
	public Long getRepeatFrequency()
	{
		return repeatFrequency;
	}
	
	public void setDeventIdBean(ZC_Data_Event deventIdBean)
	{
		this.deventIdBean = deventIdBean;
	}
	
	public ZC_Data_Event getDeventIdBean()
	{
		return deventIdBean;
	}
	
	public void setRepeatFrequencyBean(ZC_Scheduler_Components repeatFrequencyBean)
	{
		this.repeatFrequencyBean = repeatFrequencyBean;
	}
	
	public ZC_Scheduler_Components getRepeatFrequencyBean()
	{
		return repeatFrequencyBean;
	}
	
	/**
	 * Wraps the single DEVENT_ID equality predicate in an all-of predicate, so it matches exactly
	 * when deventId equals the given id.
	 */
	public static Predicate getPKPredicate(Long deventId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{deventIdEqual(deventId)});
	}
	
	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes.
	 * Otherwise both columns are overwritten from the row, and a value that is not a Long fails
	 * the cast.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setDeventId((Long)row.get("DEVENT_ID"));
		setRepeatFrequency((Long)row.get("REPEAT_FREQUENCY"));
	}
	
	/**
	 * Columns are read by position: 0 is DEVENT_ID and 1 is REPEAT_FREQUENCY.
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
		if(row.allColumnValuesPresent())
		{
			setDeventId((Long)row.get(0));
			setRepeatFrequency((Long)row.get(1));
		}
		else
		{
			// With a partial row only the columns the row carries are written, so values already
			// held for the missing columns survive.
			if(row.isColumnValuePresent(0))
			{
				setDeventId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setRepeatFrequency((Long)row.get(1));
			}
		}
	}
	
	/**
	 * Resolves both foreign keys to entities in the parent data set and records each link in its
	 * relation index. A null column or an unmatched id leaves the matching bean field as it was
	 * rather than clearing it.
	 */
	public void updateRelations()
	{
		ZC_Data_Event zcCalendarScheduleFkEntity = null;
		if(this.deventId != null)
		{
			// When DEVENT_ID is the whole key of ZC_Data_Event, the lookup goes by key; otherwise
			// it falls back to a predicate search of the data set.
			if(ZC_Data_Event.isPrimaryKey("DEVENT_ID"))
			{
				ZC_Data_Event.ZCDataEventEntityKey key = new ZC_Data_Event.ZCDataEventEntityKey(deventId);
				zcCalendarScheduleFkEntity = (ZC_Data_Event)parentDataSet.getEntity("ZC_Data_Event", key);
			}
			else
			{
				BeanPredicate zcCalendarScheduleFkPredicate = ZC_Data_Event.deventIdEqual(deventId);
				zcCalendarScheduleFkEntity = (ZC_Data_Event)parentDataSet.getEntity(zcCalendarScheduleFkPredicate);
			}
		}
		if(zcCalendarScheduleFkEntity != null)
		{
			this.setDeventIdBean(zcCalendarScheduleFkEntity);
			parentDataSet.updateRelationIndex(zcCalendarScheduleFkEntity, this, "DEVENT_ID");
		}
		ZC_Scheduler_Components zcCalendarScheduleFk2Entity = null;
		// REPEAT_FREQUENCY holds a ZC_Scheduler_Components COMPONENT_ID, so it is matched against
		// that column. For example, repeatFrequency 3 finds the component whose COMPONENT_ID is 3.
		if(this.repeatFrequency != null)
		{
			if(ZC_Scheduler_Components.isPrimaryKey("COMPONENT_ID"))
			{
				ZC_Scheduler_Components.ZCSchedulerComponentsEntityKey key = new ZC_Scheduler_Components.ZCSchedulerComponentsEntityKey(repeatFrequency);
				zcCalendarScheduleFk2Entity = (ZC_Scheduler_Components)parentDataSet.getEntity("ZC_Scheduler_Components", key);
			}
			else
			{
				BeanPredicate zcCalendarScheduleFk2Predicate = ZC_Scheduler_Components.componentIdEqual(repeatFrequency);
				zcCalendarScheduleFk2Entity = (ZC_Scheduler_Components)parentDataSet.getEntity(zcCalendarScheduleFk2Predicate);
			}
		}
		if(zcCalendarScheduleFk2Entity != null)
		{
			this.setRepeatFrequencyBean(zcCalendarScheduleFk2Entity);
			parentDataSet.updateRelationIndex(zcCalendarScheduleFk2Entity, this, "REPEAT_FREQUENCY");
		}
	}
	
	/**
	 * Applies one comparison to a named column, using the codes the static factories pass to
	 * BeanPredicate: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. The ordered
	 * comparisons cast the value to Long and the in/not-in codes cast it to a Collection, so other
	 * types fail with ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operation)
	{
		if("DEVENT_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getDeventId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDeventId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDeventId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDeventId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDeventId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDeventId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getDeventId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getDeventId(), (Collection)value);
			}
		} 
		else if("REPEAT_FREQUENCY".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getRepeatFrequency(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getRepeatFrequency(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getRepeatFrequency(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getRepeatFrequency(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getRepeatFrequency(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getRepeatFrequency(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getRepeatFrequency(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getRepeatFrequency(), (Collection)value);
			}
		} 
		// Reached for an unknown column name or for an operation code with no case, such as 2 or
		// 3; both yield false.
		return false;
	}
	
	/**
	 * Equality rests on DEVENT_ID alone, matching hashCode. Two entities with the same id but
	 * different REPEAT_FREQUENCY are equal, and so are two whose ids are both null.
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
		if(!(object instanceof ZC_Calendar_DEvent))
		{
			return false;
		}
		ZC_Calendar_DEvent passedZC_Calendar_DEvent = (ZC_Calendar_DEvent) object;
		boolean isPassedDeventIdNull = passedZC_Calendar_DEvent.getDeventId() == null;
		boolean isThisDeventIdNull = this.deventId == null;
		if (!isPassedDeventIdNull && !isThisDeventIdNull ) {
			if (!passedZC_Calendar_DEvent.getDeventId().equals(this.deventId)) {
				return false;
			}
		} else if (isPassedDeventIdNull != isThisDeventIdNull) {
			return false;
		}
		return true;
	}
	
	/**
	 * Starts from -1 and adds the id's hash: for id 5 that gives -1 + 5 = 4, which is stored so
	 * later calls return it directly. With a null id the result stays -1. An id whose hash is 0
	 * also yields -1, so it is recomputed on each call, always to the same result.
	 */
	public int hashCode() {
		if(hashCode == -1 && deventId != null)
		{
			hashCode += deventId.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Output looks like ZC_Calendar_DEvent={DEVENT_ID=5,REPEAT_FREQUENCY=null}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("DEVENT_ID").append(equal).append(this.getDeventId());
		sb.append(comma).append("REPEAT_FREQUENCY").append(equal).append(this.getRepeatFrequency());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes each column in fixed order as a marker byte: 'p' for null, or 's' followed by the
	 * 8-byte long. For example, deventId 7 with a null frequency gives 's', 7, 'p', ten bytes in
	 * all.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.deventId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(deventId);
		}
		if(this.repeatFrequency == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(repeatFrequency);
		}
	}

	/**
	 * Must read in the same order writeExternal wrote. Any marker other than 'p' is taken to
	 * precede a long. A 'p' leaves the field untouched, which is null on an instance made by the
	 * no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.deventId = Long.valueOf(in.readLong());
		}
		if(in.readByte() != 'p')
		{
			this.repeatFrequency = Long.valueOf(in.readLong());
		}
	}
	
	/**
	 * Each factory fixes the table and column and passes the operation code that evaluate
	 * interprets; the In and NotIn forms take a List as the value.
	 */
	public static BeanPredicate deventIdEqual(Long deventId)
	{
		return new BeanPredicate("ZC_Calendar_DEvent", "DEVENT_ID", deventId, 0);
	}
	public static BeanPredicate deventIdGreaterThanOrEqual(Long deventId)
	{
		return new BeanPredicate("ZC_Calendar_DEvent", "DEVENT_ID", deventId, 4);
	}
	public static BeanPredicate deventIdGreaterThan(Long deventId)
	{
		return new BeanPredicate("ZC_Calendar_DEvent", "DEVENT_ID", deventId, 5);
	}
	public static BeanPredicate deventIdIn(List<Long> deventId)
	{
		return new BeanPredicate("ZC_Calendar_DEvent", "DEVENT_ID", deventId, 8);
	}
	public static BeanPredicate deventIdLessThanOrEqual(Long deventId)
	{
		return new BeanPredicate("ZC_Calendar_DEvent", "DEVENT_ID", deventId, 6);
	}
	public static BeanPredicate deventIdLessThan(Long deventId)
	{
		return new BeanPredicate("ZC_Calendar_DEvent", "DEVENT_ID", deventId, 7);
	}
	public static BeanPredicate deventIdNotEqual(Long deventId)
	{
		return new BeanPredicate("ZC_Calendar_DEvent", "DEVENT_ID", deventId, 1);
	}
	public static BeanPredicate deventIdNotIn(List<Long> deventId)
	{
		return new BeanPredicate("ZC_Calendar_DEvent", "DEVENT_ID", deventId, 9);
	}
	/**
	 * Same codes as the DEVENT_ID factories, applied to REPEAT_FREQUENCY.
	 */
	public static BeanPredicate repeatFrequencyEqual(Long repeatFrequency)
	{
		return new BeanPredicate("ZC_Calendar_DEvent", "REPEAT_FREQUENCY", repeatFrequency, 0);
	}
	public static BeanPredicate repeatFrequencyGreaterThanOrEqual(Long repeatFrequency)
	{
		return new BeanPredicate("ZC_Calendar_DEvent", "REPEAT_FREQUENCY", repeatFrequency, 4);
	}
	public static BeanPredicate repeatFrequencyGreaterThan(Long repeatFrequency)
	{
		return new BeanPredicate("ZC_Calendar_DEvent", "REPEAT_FREQUENCY", repeatFrequency, 5);
	}
	public static BeanPredicate repeatFrequencyIn(List<Long> repeatFrequency)
	{
		return new BeanPredicate("ZC_Calendar_DEvent", "REPEAT_FREQUENCY", repeatFrequency, 8);
	}
	public static BeanPredicate repeatFrequencyLessThanOrEqual(Long repeatFrequency)
	{
		return new BeanPredicate("ZC_Calendar_DEvent", "REPEAT_FREQUENCY", repeatFrequency, 6);
	}
	public static BeanPredicate repeatFrequencyLessThan(Long repeatFrequency)
	{
		return new BeanPredicate("ZC_Calendar_DEvent", "REPEAT_FREQUENCY", repeatFrequency, 7);
	}
	public static BeanPredicate repeatFrequencyNotEqual(Long repeatFrequency)
	{
		return new BeanPredicate("ZC_Calendar_DEvent", "REPEAT_FREQUENCY", repeatFrequency, 1);
	}
	public static BeanPredicate repeatFrequencyNotIn(List<Long> repeatFrequency)
	{
		return new BeanPredicate("ZC_Calendar_DEvent", "REPEAT_FREQUENCY", repeatFrequency, 9);
	}
	/**
	 * Joins ZC_Data_Event as the base table to this table as the referenced one, on DEVENT_ID in
	 * both.
	 */
	public static Join getDeventIdJoin(int joinType)
	{
		String[] baseColumns={"DEVENT_ID"};
		String[] refColumns={"DEVENT_ID"};
		Join join=new Join("ZC_Data_Event", "ZC_Calendar_DEvent", baseColumns, refColumns,joinType);
		return join;
	}
	/**
	 * Swaps the base and referenced tables, so this table becomes the base.
	 */
	public static Join getReversedDeventIdJoin(int joinType)
	{
		String[] refColumns={"DEVENT_ID"};
		String[] baseColumns={"DEVENT_ID"};
		Join join=new Join("ZC_Calendar_DEvent", "ZC_Data_Event", baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * A null or empty alias leaves that table unaliased. baseTableAlias names ZC_Data_Event and
	 * refTableAlias names this table.
	 */
	public static Join getDeventIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"DEVENT_ID"};
		String[] refColumns={"DEVENT_ID"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("ZC_Data_Event",baseTableAlias);
		}else
		{
			baseTable=new Table("ZC_Data_Event");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable=new Table("ZC_Calendar_DEvent",refTableAlias );
		}else
		{
			refTable=new Table("ZC_Calendar_DEvent");
		}
		Join join=new Join(baseTable, refTable, baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * In the reversed form baseTableAlias applies to this table and refTableAlias to
	 * ZC_Data_Event, so callers pass aliases by role, not by table.
	 */
	public static Join getReversedDeventIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"DEVENT_ID"};
		String[] baseColumns={"DEVENT_ID"};
		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable=new Table("ZC_Data_Event",refTableAlias);
		}else
		{
			refTable=new Table("ZC_Data_Event");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("ZC_Calendar_DEvent",baseTableAlias );
		}else
		{
			baseTable=new Table("ZC_Calendar_DEvent");
		}
		Join join=new Join(baseTable, refTable, baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Pairs the components table's COMPONENT_ID with this table's REPEAT_FREQUENCY, the same link
	 * updateRelations follows in memory.
	 */
	public static Join getRepeatFrequencyJoin(int joinType)
	{
		String[] baseColumns={"COMPONENT_ID"};
		String[] refColumns={"REPEAT_FREQUENCY"};
		Join join=new Join("ZC_Scheduler_Components", "ZC_Calendar_DEvent", baseColumns, refColumns,joinType);
		return join;
	}
	/**
	 * Reversed, so this table's REPEAT_FREQUENCY becomes the base column.
	 */
	public static Join getReversedRepeatFrequencyJoin(int joinType)
	{
		String[] refColumns={"COMPONENT_ID"};
		String[] baseColumns={"REPEAT_FREQUENCY"};
		Join join=new Join("ZC_Calendar_DEvent", "ZC_Scheduler_Components", baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Alias rules match the DEVENT_ID join: a null or empty alias means no alias.
	 */
	public static Join getRepeatFrequencyJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"COMPONENT_ID"};
		String[] refColumns={"REPEAT_FREQUENCY"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("ZC_Scheduler_Components",baseTableAlias);
		}else
		{
			baseTable=new Table("ZC_Scheduler_Components");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable=new Table("ZC_Calendar_DEvent",refTableAlias );
		}else
		{
			refTable=new Table("ZC_Calendar_DEvent");
		}
		Join join=new Join(baseTable, refTable, baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * baseTableAlias applies to this table and refTableAlias to ZC_Scheduler_Components.
	 */
	public static Join getReversedRepeatFrequencyJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"COMPONENT_ID"};
		String[] baseColumns={"REPEAT_FREQUENCY"};
		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable=new Table("ZC_Scheduler_Components",refTableAlias);
		}else
		{
			refTable=new Table("ZC_Scheduler_Components");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("ZC_Calendar_DEvent",baseTableAlias );
		}else
		{
			baseTable=new Table("ZC_Calendar_DEvent");
		}
		Join join=new Join(baseTable, refTable, baseColumns,refColumns,joinType);
		return join;
	}
}
