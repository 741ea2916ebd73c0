/*
 * Represents one row of the Bulk_Read_Task_Input table as an in-memory entity whose single key
 * column, SCHEDULE_ID, also links it to a Scheduler_Task_Input row. Attribute values arrive
 * through update, from either a persistence Row or a positional EntityRow. updateRelations then
 * resolves the linked Scheduler_Task_Input through the owning EntityDataSet, so the data set must
 * be set before that call. Equality, the cached hash and the nested key class all depend only on
 * scheduleId. Static factories build BeanPredicate filters whose comparator codes match the switch
 * in evaluate, plus primary-key criteria and joins for queries, while writeExternal and
 * readExternal stream the four attributes in a fixed order.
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
import com.zoho.creator.entitymodel.EntityRow;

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
 * Mutable entity in which the four column fields are the persisted state, while parentDataSet and
 * scheduleIdBean are runtime links that writeExternal does not stream.
 */
public class Bulk_Read_Task_Input implements Entity, java.io.Externalizable
{
	/**
	 * Externalizable classes still carry this value in the stream's class descriptor, so changing
	 * it makes previously written streams unreadable by this class.
	 */
	static final long serialVersionUID=1334230816L;
	/**
	 * Cache for hashCode(), where -1 means not yet computed; it is not written by writeExternal,
	 * so a deserialized instance starts at -1 from the no-arg constructor.
	 */
	private int hashCode=-1; 
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-arg constructor required by Externalizable; readExternal fills the fields
	 * afterwards, and parentDataSet stays null until setParentDataSet is called.
	 */
	public Bulk_Read_Task_Input()
	{
		hashCode=-1; 
	}
	
	public Bulk_Read_Task_Input(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies the four column attributes only; scheduleIdBean is not copied, so the copy needs
	 * updateRelations against its new data set to regain the link. Values are shared references of
	 * the immutable Long, String and Integer types.
	 */
	public Bulk_Read_Task_Input(EntityDataSet parentDataSet, com.zoho.creator.entitymodel.appcreator.Bulk_Read_Task_Input anotherInstance)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1; 
		this.setScheduleId(anotherInstance.getScheduleId());
		this.setFields(anotherInstance.getFields());
		this.setCriteria(anotherInstance.getCriteria());
		this.setMaxRecords(anotherInstance.getMaxRecords());
	}
	
	/**
	 * Value key for looking up this entity in a data set; equality and hash depend only on
	 * scheduleId, and the hash is computed once because the field is final.
	 */
	public static class BulkReadTaskInputEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long scheduleId;
	
		public BulkReadTaskInputEntityKey(long scheduleId)
		{
			this.scheduleId=scheduleId;
			// Long.hashCode folds the high and low 32 bits together with XOR, so for scheduleId 42
			// the hash is 42.
			hashCode=Long.hashCode(scheduleId);
		}
	
		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			// Requires an exact class match rather than instanceof, so an instance of a subclass
			// never equals this key.
			if (object==null || getClass()!=object.getClass())
			{
				return false;
			}
			BulkReadTaskInputEntityKey passedEntityKey=(BulkReadTaskInputEntityKey)object;
			if(scheduleId!=passedEntityKey.scheduleId)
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
		 * Renders the key in square brackets; for example, scheduleId 42 gives [42].
		 */
		public String toString()
		{
			String PK_SEP = "[";
			String PK_EEP = "]";
			StringBuilder sb = new StringBuilder();
			sb.append(PK_SEP);
			sb.append(this.scheduleId);
			sb.append(PK_EEP);
			return sb.toString();
		}
	}

	/**
	 * Delegates to the copy constructor, so scheduleIdBean is again left unset on the returned
	 * copy.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		Entity copiedEntity = new com.zoho.creator.entitymodel.appcreator.Bulk_Read_Task_Input(parentDataSet,this);
		return copiedEntity;
	}

	public String getTableNameInDataBase()
	{
		return "Bulk_Read_Task_Input";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	 * Must be called before updateRelations on an instance built by the no-arg constructor or by
	 * readExternal, because both leave parentDataSet null.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	* This method is used to get the actual primary-key of the entity that has an instance of Bulk_Read_Task_Input getPrimaryKey()
	* 
	* @return EntityKey
	*/
	public EntityKey getPrimaryKey()
	{
		// The Long scheduleId is unboxed into the key's long parameter, so a null scheduleId
		// throws NullPointerException here; the key must be set first.
		EntityKey bulkReadTaskInputEntityKey = new BulkReadTaskInputEntityKey(this.scheduleId);
		return bulkReadTaskInputEntityKey;
	}
	
	/**
	* This method is used to get the primary-key row of the entity that has an instance of com.adventnet.persistence.Row Bulk_Read_Task_Input getRowWithPK()
	* 
	* @return Row
	*/
	public Row getRowWithPK()
	{
		Row row = new Row("Bulk_Read_Task_Input");
		// Only the key column is set, giving a row that identifies the record without carrying its
		// other values.
		row.set("SCHEDULE_ID", this.scheduleId);
		return row;
	}

	/**
	*This method is used to get the primary-key criteria of the entity that has an instance of com.adventnet.ds.query.Criteria Bulk_Read_Task_Input getPrimaryKeyCriteria()
	*
	* @return Criteria
	*/
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria primaryKeyCriteria = null;
	
		Column SCHEDULE_IDColumn = new Column("Bulk_Read_Task_Input","SCHEDULE_ID");
		// Comparator 0 is the same code that evaluate and scheduleIdEqual use for equality, so
		// this criteria matches rows whose SCHEDULE_ID equals the current value.
		primaryKeyCriteria = new Criteria(SCHEDULE_IDColumn,this.scheduleId,0);
		return primaryKeyCriteria;
	}

	// Attribute role starts here
	private Long scheduleId;
	private String fields;
	private String criteria;
	private Integer maxRecords;

	// Entity-Relation variable declarations
	private Scheduler_Task_Input scheduleIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Single-element key list, shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = {"SCHEDULE_ID"};



	/**
	 * Returns true only when every name given is a key column. isPrimaryKey("SCHEDULE_ID") is true
	 * and isPrimaryKey("SCHEDULE_ID","FIELDS") is false. A call with no names returns true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for (int i = 0; i < columns.length; i++) 
		{
			if (!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps an upper-case column name to its getter. Any other name, including null, returns null,
	 * which a caller cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if ("SCHEDULE_ID".equals(columnName))
		{
			return this.getScheduleId();
		}

		else if ("FIELDS".equals(columnName))
		{
			return this.getFields();
		}

		else if ("CRITERIA".equals(columnName))
		{
			return this.getCriteria();
		}

		else if ("MAX_RECORDS".equals(columnName))
		{
			return this.getMaxRecords();
		}

		else
			return null;
	}


	//setter for scheduleId
	/**
	* This method is used to set Long value to the scheduleId attribute
	*/
	public void setScheduleId(Long scheduleId)
	{
		this.scheduleId=scheduleId;
	}

	/**
	* This method is used to get Long value from the scheduleId attribute
	*/
	public Long getScheduleId()
	{
		return this.scheduleId;
	}

	//setter for fields
	/**
	* This method is used to set String value to the fields attribute
	*/
	public void setFields(String fields)
	{
		this.fields=fields;
	}

	/**
	* This method is used to get String value from the fields attribute
	*/
	public String getFields()
	{
		return this.fields;
	}

	//setter for criteria
	/**
	* This method is used to set String value to the criteria attribute
	*/
	public void setCriteria(String criteria)
	{
		this.criteria=criteria;
	}

	/**
	* This method is used to get String value from the criteria attribute
	*/
	public String getCriteria()
	{
		return this.criteria;
	}

	//setter for maxRecords
	/**
	* This method is used to set Integer value to the maxRecords attribute
	*/
	public void setMaxRecords(Integer maxRecords)
	{
		this.maxRecords=maxRecords;
	}

	/**
	* This method is used to get Integer value from the maxRecords attribute
	*/
	public Integer getMaxRecords()
	{
		return this.maxRecords;
	}

	//setter for scheduleIdBean
	/**
	* This method is used to set Scheduler_Task_Input value to the scheduleIdBean attribute
	*/	
	public void setScheduleIdBean(Scheduler_Task_Input scheduleIdBean)
	{
		this.scheduleIdBean = scheduleIdBean;
	}

	/**
	* This method is used to get Scheduler_Task_Input value from the scheduleIdBean attribute
	*/	
	public Scheduler_Task_Input getScheduleIdBean()
	{
		return this.scheduleIdBean;
	}

	/**
	 * Wraps the single key predicate in an all-of predicate, so the result holds only when
	 * scheduleId equals the given value.
	 */
	public static Predicate getPKPredicate(Long scheduleId)
	{
		BeanPredicate bulkReadTaskInputBeanPredicate1 = scheduleIdEqual(scheduleId);
		Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{bulkReadTaskInputBeanPredicate1});
		return pkPredicate;
	}

	/**
	 * A null row is ignored and leaves the entity unchanged. Otherwise each of the four fields is
	 * overwritten with whatever row.get returns. A stored value that is not the expected Long,
	 * String or Integer fails its cast with ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}

		// The table check runs before any field changes, so a row from another table leaves the
		// entity as it was.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setScheduleId((Long)row.get("SCHEDULE_ID"));
		this.setFields((String)row.get("FIELDS"));
		this.setCriteria((String)row.get("CRITERIA"));
		this.setMaxRecords((Integer)row.get("MAX_RECORDS"));
	}

	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}

		if (!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// A full row overwrites all four fields. A partial row only overwrites the columns it
		// reports as present, so values loaded earlier survive a later partial fetch.
		if (row.allColumnValuesPresent())
		{
			// Indices are positional: 0 is SCHEDULE_ID, 1 is FIELDS, 2 is CRITERIA and 3 is
			// MAX_RECORDS. This order must match the column order the EntityRow was built with, or
			// the casts fail.
			this.setScheduleId((Long)row.get(0));
			this.setFields((String)row.get(1));
			this.setCriteria((String)row.get(2));
			this.setMaxRecords((Integer)row.get(3));
		}
		else
		{
			if (row.isColumnValuePresent(0))
			{
				this.setScheduleId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				this.setFields((String)row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				this.setCriteria((String)row.get(2));
			}
			if (row.isColumnValuePresent(3))
			{
				this.setMaxRecords((Integer)row.get(3));
			}
		}
	}

	/**
	 * Resolves scheduleIdBean from the parent data set and registers the link under SCHEDULE_ID.
	 * With a null scheduleId nothing is looked up. When scheduleId is set, parentDataSet must be
	 * non-null. If no matching Scheduler_Task_Input is found, scheduleIdBean keeps whatever value
	 * it had.
	 */
	public void updateRelations()
	{
		Scheduler_Task_Input bulkReadTaskInputFkEntity = null;

		if (this.scheduleId != null)
		{
			// Uses a direct key lookup when Scheduler_Task_Input reports SCHEDULE_ID as a key
			// column, and a predicate search over the data set otherwise.
			if(Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID"))
			{
				Scheduler_Task_Input.SchedulerTaskInputEntityKey bulkReadTaskInputFkEntityKey = new Scheduler_Task_Input.SchedulerTaskInputEntityKey(this.scheduleId);
				bulkReadTaskInputFkEntity = (Scheduler_Task_Input)this.parentDataSet.getEntity("Scheduler_Task_Input", bulkReadTaskInputFkEntityKey);
			}
			else
			{
				BeanPredicate bulkReadTaskInputFkPredicate = com.zoho.creator.entitymodel.appcreator.Scheduler_Task_Input.scheduleIdEqual(this.scheduleId);
				bulkReadTaskInputFkEntity = (Scheduler_Task_Input)this.parentDataSet.getEntity(bulkReadTaskInputFkPredicate);
			}
		}

		if (bulkReadTaskInputFkEntity != null)
		{
			this.setScheduleIdBean(bulkReadTaskInputFkEntity);
			// Records this entity against the referenced one so the data set can navigate the
			// relation; this happens only after a match is found.
			this.parentDataSet.updateRelationIndex(bulkReadTaskInputFkEntity, this,"SCHEDULE_ID");
		}
	}
		
	/**
	 * Tests one column against value using a numeric comparator code: 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. For FIELDS and
	 * CRITERIA it also accepts 10 starts with, 11 ends with, 12 contains and 13 not contains.
	 */
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		if ("SCHEDULE_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				{
					// Equality tests pass value as an Object without a cast, so a value of a
					// mismatched type reaches BeanPredicateUtil instead of failing here.
					return BeanPredicateUtil.equal(this.getScheduleId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getScheduleId(),value);
				}
				case 4:
				{
					// Ordering and set tests cast value to the column type, so a mismatched type
					// throws ClassCastException rather than returning false. For example,
					// scheduleId 42 with comparator 5 and value 40L calls greaterThan(42L, 40L).
					return BeanPredicateUtil.greaterThanOrEqual(this.getScheduleId(),(Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getScheduleId(),(Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getScheduleId(),(Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getScheduleId(),(Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getScheduleId(),(Collection<Long>) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getScheduleId(),(Collection<Long>) value);
				}
			}
		}

		else if ("FIELDS".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getFields(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getFields(),value);
				}
				case 4:
				{
					// Ordering on the text columns is delegated with String arguments, and the
					// text-only codes 10 to 13 appear only in the FIELDS and CRITERIA switches.
					return BeanPredicateUtil.greaterThanOrEqual(this.getFields(),(String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getFields(),(String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getFields(),(String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getFields(),(String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getFields(),(Collection<String>) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getFields(),(Collection<String>) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getFields(),(String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getFields(),(String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getFields(),(String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getFields(),(String) value);
				}
			}
		}

		else if ("CRITERIA".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getCriteria(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getCriteria(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCriteria(),(String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getCriteria(),(String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCriteria(),(String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getCriteria(),(String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getCriteria(),(Collection<String>) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getCriteria(),(Collection<String>) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getCriteria(),(String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getCriteria(),(String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getCriteria(),(String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getCriteria(),(String) value);
				}
			}
		}

		else if ("MAX_RECORDS".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getMaxRecords(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getMaxRecords(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getMaxRecords(),(Integer) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getMaxRecords(),(Integer) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getMaxRecords(),(Integer) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getMaxRecords(),(Integer) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getMaxRecords(),(Collection<Integer>) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getMaxRecords(),(Collection<Integer>) value);
				}
			}
		}
		// Reached for unknown columns and for comparator codes the chosen column does not handle,
		// such as 2, 3, or 10 on SCHEDULE_ID.
		return false;
	}

	/**
	 * Identity depends on scheduleId alone. Two instances with different fields but the same key
	 * are equal, and two instances whose keys are both null are equal too. The instanceof test
	 * also accepts subclasses.
	 */
	public boolean equals(Object object)
	{ 
		if (object == null)
			return false;
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof Bulk_Read_Task_Input))
		{
			return false;
		}
		
		Bulk_Read_Task_Input passedBulk_Read_Task_Input = (Bulk_Read_Task_Input)object;
		boolean isPassedScheduleIdNull = passedBulk_Read_Task_Input.getScheduleId()==null;
		boolean isThisScheduleIdNull = this.scheduleId==null;
		if (!isPassedScheduleIdNull && !isThisScheduleIdNull)
		{
			if(!passedBulk_Read_Task_Input.getScheduleId().equals(this.scheduleId))
			{
				return false;
			}
		}
		else if(isPassedScheduleIdNull != isThisScheduleIdNull)
		{
			return false;
		}
		return true;
	}
	/**
	 * Lazily caches -1 plus the key's hash, so scheduleId 42 yields 41. A null key leaves the
	 * cache at -1 and the method returns -1. A key whose hash is 0, such as 0L, also leaves -1 and
	 * is recomputed on each call. Any other cached value stays fixed even if setScheduleId is
	 * called later.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if (this.scheduleId!=null)
			{
				hashCode += this.scheduleId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces a readable dump of all four columns, for example
	 * Bulk_Read_Task_Input={SCHEDULE_ID=42,FIELDS=null,CRITERIA=null,MAX_RECORDS=10}, in which
	 * null values print as the word null.
	 */
	public String toString()
	{
		String COMMA=",";
		String EQUAL="=";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("SCHEDULE_ID");
		sb.append(EQUAL);
		sb.append(this.getScheduleId());
		sb.append(COMMA);
		sb.append("FIELDS");
		sb.append(EQUAL);
		sb.append(this.getFields());
		sb.append(COMMA);
		sb.append("CRITERIA");
		sb.append(EQUAL);
		sb.append(this.getCriteria());
		sb.append(COMMA);
		sb.append("MAX_RECORDS");
		sb.append(EQUAL);
		sb.append(this.getMaxRecords());
		sb.append("}");
		return sb.toString();
	}

	// Each attribute is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in the fixed order scheduleId, fields, criteria, maxRecords;
		// readExternal consumes them in the same order, so the two methods must change together.
		if (this.scheduleId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.scheduleId);
		}
		if (this.fields==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form exceeds 65535
			// bytes, so a longer fields or criteria value cannot be streamed this way.
			out.writeUTF(this.fields);
		}
		if (this.criteria==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.criteria);
		}
		if (this.maxRecords==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(this.maxRecords);
		}
	}

	/**
	 * Any marker other than 112 is read as a present value. Absent fields are skipped, so they
	 * keep the value they had before the call, which is null on an instance made by the no-arg
	 * constructor. parentDataSet, scheduleIdBean and the hash cache are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if (in.readByte() != 112)
		{
			this.scheduleId=in.readLong();
		}
		if (in.readByte() != 112)
		{
			this.fields=in.readUTF();
		}
		if (in.readByte() != 112)
		{
			this.criteria=in.readUTF();
		}
		if (in.readByte() != 112)
		{
			this.maxRecords=in.readInt();
		}
	}

	/**
	 * Each filter factory builds a BeanPredicate on this table with the comparator code that
	 * evaluate maps to the named test; for example, scheduleIdGreaterThan(40L) carries code 5.
	 */
	public static BeanPredicate scheduleIdEqual(Long parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","SCHEDULE_ID",parameter,0);
	}
	public static BeanPredicate scheduleIdGreaterThanOrEqual(Long parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","SCHEDULE_ID",parameter,4);
	}
	public static BeanPredicate scheduleIdGreaterThan(Long parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","SCHEDULE_ID",parameter,5);
	}
	/**
	 * The In and NotIn factories take a List, which evaluate later reads through a Collection cast
	 * for codes 8 and 9.
	 */
	public static BeanPredicate scheduleIdIn(List<Long> parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","SCHEDULE_ID",parameter,8);
	}
	public static BeanPredicate scheduleIdLessThanOrEqual(Long parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","SCHEDULE_ID",parameter,6);
	}
	public static BeanPredicate scheduleIdLessThan(Long parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","SCHEDULE_ID",parameter,7);
	}
	public static BeanPredicate scheduleIdNotEqual(Long parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","SCHEDULE_ID",parameter,1);
	}
	public static BeanPredicate scheduleIdNotIn(List<Long> parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","SCHEDULE_ID",parameter,9);
	}
	/**
	 * The text-only factories use codes 10 to 13, which evaluate handles for FIELDS and CRITERIA
	 * alone.
	 */
	public static BeanPredicate fieldsContains(String parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","FIELDS",parameter,12);
	}
	public static BeanPredicate fieldsEndsWith(String parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","FIELDS",parameter,11);
	}
	public static BeanPredicate fieldsNotContains(String parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","FIELDS",parameter,13);
	}
	public static BeanPredicate fieldsStartsWith(String parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","FIELDS",parameter,10);
	}
	public static BeanPredicate fieldsEqual(String parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","FIELDS",parameter,0);
	}
	public static BeanPredicate fieldsIn(List<String> parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","FIELDS",parameter,8);
	}
	public static BeanPredicate fieldsNotEqual(String parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","FIELDS",parameter,1);
	}
	public static BeanPredicate fieldsNotIn(List<String> parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","FIELDS",parameter,9);
	}
	public static BeanPredicate criteriaContains(String parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","CRITERIA",parameter,12);
	}
	public static BeanPredicate criteriaEndsWith(String parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","CRITERIA",parameter,11);
	}
	public static BeanPredicate criteriaNotContains(String parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","CRITERIA",parameter,13);
	}
	public static BeanPredicate criteriaStartsWith(String parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","CRITERIA",parameter,10);
	}
	public static BeanPredicate criteriaEqual(String parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","CRITERIA",parameter,0);
	}
	public static BeanPredicate criteriaIn(List<String> parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","CRITERIA",parameter,8);
	}
	public static BeanPredicate criteriaNotEqual(String parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","CRITERIA",parameter,1);
	}
	public static BeanPredicate criteriaNotIn(List<String> parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","CRITERIA",parameter,9);
	}
	/**
	 * The MAX_RECORDS factories mirror the numeric set used for SCHEDULE_ID, with Integer instead
	 * of Long parameters.
	 */
	public static BeanPredicate maxRecordsEqual(Integer parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","MAX_RECORDS",parameter,0);
	}
	public static BeanPredicate maxRecordsGreaterThanOrEqual(Integer parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","MAX_RECORDS",parameter,4);
	}
	public static BeanPredicate maxRecordsGreaterThan(Integer parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","MAX_RECORDS",parameter,5);
	}
	public static BeanPredicate maxRecordsIn(List<Integer> parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","MAX_RECORDS",parameter,8);
	}
	public static BeanPredicate maxRecordsLessThanOrEqual(Integer parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","MAX_RECORDS",parameter,6);
	}
	public static BeanPredicate maxRecordsLessThan(Integer parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","MAX_RECORDS",parameter,7);
	}
	public static BeanPredicate maxRecordsNotEqual(Integer parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","MAX_RECORDS",parameter,1);
	}
	public static BeanPredicate maxRecordsNotIn(List<Integer> parameter)
	{
		return new BeanPredicate("Bulk_Read_Task_Input","MAX_RECORDS",parameter,9);
	}

	/**
	 * Builds a join from Scheduler_Task_Input to Bulk_Read_Task_Input on SCHEDULE_ID, with the
	 * referenced table first; jointType is passed to Join unchanged.
	 */
	public static com.adventnet.ds.query.Join getScheduleIdJoin(int jointType)
	{
		String[] baseCols = {"SCHEDULE_ID"};
		String[] refCols = {"SCHEDULE_ID"};
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Scheduler_Task_Input","Bulk_Read_Task_Input",baseCols,refCols,jointType);
		return join;
	}
	/**
	 * Builds the same join with the table order reversed so that Bulk_Read_Task_Input comes first;
	 * the column arrays are swapped as well, though both hold only SCHEDULE_ID.
	 */
	public static com.adventnet.ds.query.Join getReversedScheduleIdJoin(int jointType)
	{
		String[] baseCols = {"SCHEDULE_ID"};
		String[] refCols = {"SCHEDULE_ID"};
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Bulk_Read_Task_Input","Scheduler_Task_Input",refCols,baseCols,jointType);
		return join;
	}
	/**
	 * Aliased form of the join. A null or empty alias yields the plain table, so either table can
	 * be aliased independently of the other.
	 */
	public static com.adventnet.ds.query.Join getScheduleIdJoin(int jointType, String baseTableAlias, String refTableAlias)
	{
		String[] baseCols = {"SCHEDULE_ID"};
		String[] refCols = {"SCHEDULE_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{ 
			baseTable  = new com.adventnet.ds.query.Table("Scheduler_Task_Input",baseTableAlias);
		}
		else
		{ 
			baseTable  = new com.adventnet.ds.query.Table("Scheduler_Task_Input");
		}
		com.adventnet.ds.query.Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{ 
			refTable  = new com.adventnet.ds.query.Table("Bulk_Read_Task_Input",refTableAlias);
		}
		else
		{ 
			refTable  = new com.adventnet.ds.query.Table("Bulk_Read_Task_Input");
		}
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable,refTable,baseCols,refCols,jointType);
		return join;
	}
	/**
	 * In the reversed form, baseTableAlias names Bulk_Read_Task_Input and refTableAlias names
	 * Scheduler_Task_Input, so each alias stays with the role its table plays in the reversed
	 * join.
	 */
	public static com.adventnet.ds.query.Join getReversedScheduleIdJoin(int jointType, String baseTableAlias, String refTableAlias)
	{
		String[] baseCols = {"SCHEDULE_ID"};
		String[] refCols = {"SCHEDULE_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{ 
			baseTable  = new com.adventnet.ds.query.Table("Scheduler_Task_Input",refTableAlias);
		}
		else
		{ 
			baseTable  = new com.adventnet.ds.query.Table("Scheduler_Task_Input");
		}
		com.adventnet.ds.query.Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{ 
			refTable  = new com.adventnet.ds.query.Table("Bulk_Read_Task_Input",baseTableAlias);
		}
		else
		{ 
			refTable  = new com.adventnet.ds.query.Table("Bulk_Read_Task_Input");
		}
		// Bulk_Read_Task_Input is passed first, making it the base table of the reversed join.
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(refTable,baseTable,baseCols,refCols,jointType);
		return join;
	}
}
