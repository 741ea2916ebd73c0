/*
 * Maps one row of the Form_Data_Delete_Event table, keyed by EVENT_ID plus SEQ_NO, to an entity
 * held by an EntityDataSet. Values arrive from a persistence Row or an EntityRow through update,
 * are read back by column name through get and evaluate, and cross process boundaries through
 * writeExternal and readExternal, which must keep the same field order. The nested key class,
 * getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria present the same two key columns as a key
 * object, a row and a query condition. updateRelations links the entity to its
 * Form_Data_Change_Event in the shared data set, and the static Join builders express that same
 * link for queries.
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

import java.io.ByteArrayInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

@SuppressWarnings("unused")
public class Form_Data_Delete_Event implements Entity, Externalizable 
{
	static final long serialVersionUID=1511974708L;

	/**
	 * Cached hash of the two key fields, where -1 means not yet computed; the setters never reset
	 * it, so set the key fields before the entity is first hashed.
	 */
	private int hashCode = -1; 
	
	/**
	 * Data set this entity belongs to; updateRelations looks up the related Form_Data_Change_Event
	 * here, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance.
	 */
	public Form_Data_Delete_Event()
	{
		hashCode  = -1; 
	}
	
	public Form_Data_Delete_Event(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode  = -1; 
	}

	/**
	 * Copies the four column values from source but not eventIdBean, so updateRelations must run
	 * again in the new data set. recordIds is taken straight from the getter, so both entities
	 * point at the same stream object.
	 */
	public Form_Data_Delete_Event(EntityDataSet parentDataSet,Form_Data_Delete_Event source)
	{
		this.parentDataSet = parentDataSet;
		hashCode  = -1; 
        this.eventId = source.getEventId();
        this.seqNo = source.getSeqNo();
        this.recordsCount = source.getRecordsCount();
        this.recordIds = source.getRecordIds();
	}

	/**
	 * Immutable key over EVENT_ID and SEQ_NO that parentDataSet lookups can use; its hash is
	 * computed once in the constructor because both fields are final.
	 */
	public static class FormDataDeleteEventEntityKey implements Entity.EntityKey
	{
		private final long eventId;
		private final int seqNo;
		private final int hashcode;
		
		/**
		 * Takes the key values in table order, EVENT_ID then SEQ_NO, as getPrimaryKey passes them.
		 * Each element is cast and unboxed, so a null or a value of the wrong type throws instead
		 * of building a partial key.
		 */
		protected FormDataDeleteEventEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.eventId = (Long)pkColArray[0];
			this.seqNo = (Integer)pkColArray[1];
			// Hash is -1 plus both value hashes, for example eventId 5 and seqNo 2 give -1 + 5 + 2
			// = 6, matching the two-argument constructor so both paths produce equal keys.
			int hashValue = -1;
			hashValue +=Long.hashCode(this.eventId);
			hashValue +=Integer.hashCode(this.seqNo);
			this.hashcode = hashValue;
		}
		public FormDataDeleteEventEntityKey(long eventId,int seqNo)
		{
			this.eventId = eventId;
			this.seqNo = seqNo;
			int hashValue = -1;
			hashValue +=Long.hashCode(this.eventId);
			hashValue +=Integer.hashCode(this.seqNo);
			this.hashcode = hashValue;
		}
		
		/**
		 * Two keys match only when both eventId and seqNo are equal; the precomputed hash agrees
		 * with this because it uses the same two fields.
		 */
		public boolean equals(Object object)
		{
			if(object == null)
			{
				return false;
			}
			else if(this==object)
			{
				return true;
			}
			else if(!(object instanceof FormDataDeleteEventEntityKey))
			{
				return false;
			}
			FormDataDeleteEventEntityKey passedEntityKey = (FormDataDeleteEventEntityKey) object;

			if (this.eventId != passedEntityKey.eventId)
				return false;
			if (this.seqNo != passedEntityKey.seqNo)
				return false;
			return true;
		}
		
		public int hashCode()
		{
			return this.hashcode;
		}
		
		/**
		 * Renders as [eventId,seqNo], for example [5,2].
		 */
		public String toString()
		{
			StringBuilder sb=new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.eventId);
			sb.append(comma);
			sb.append(this.seqNo);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	/**
	 * Produces a new entity bound to another data set through the copy constructor, leaving this
	 * one unchanged.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		Form_Data_Delete_Event copiedEntity = new Form_Data_Delete_Event(parentDataSet,this);
		return copiedEntity;
	}
	
	public String getTableNameInDataBase()
	{
		return "Form_Data_Delete_Event";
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
	 * Boxes the key fields into an array for the varargs key constructor; a null eventId or seqNo
	 * makes that constructor throw on unboxing.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[2];
		pkValues[0]=this.eventId;
		pkValues[1]=this.seqNo;
		EntityKey pkEntityKey = new FormDataDeleteEventEntityKey(pkValues);
		return pkEntityKey;
	}

	/**
	 * Builds a row holding only the key columns, which identifies this record without carrying its
	 * other values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Form_Data_Delete_Event");
		row.set("EVENT_ID", this.eventId);
		row.set("SEQ_NO", this.seqNo);
		return row;
	}
	
	/**
	 * Combines EVENT_ID = eventId and SEQ_NO = seqNo with AND; operator 0 is the same equality
	 * code that evaluate and the equal predicate factories use.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column EVENT_IDColumn = new Column("Form_Data_Delete_Event","EVENT_ID");
		pkCriteria = new Criteria(EVENT_IDColumn,this.eventId,0);
		Column SEQ_NOColumn = new Column("Form_Data_Delete_Event","SEQ_NO");
		Criteria SEQ_NOCriteria = new Criteria(SEQ_NOColumn,this.seqNo,0);
		pkCriteria = pkCriteria.and(SEQ_NOCriteria);
		return pkCriteria;
	}
	

	/**
	 * Key column names in the order the key constructors and getPrimaryKey expect.
	 */
	private static String pkColumns[] = {"EVENT_ID","SEQ_NO"};  
	private Long eventId;
	private Integer seqNo;
	private Integer recordsCount;
	private ByteArrayInputStream recordIds;
	/**
	 * Related Form_Data_Change_Event, filled by updateRelations; it is not serialized, copied or
	 * compared.
	 */
	private Form_Data_Change_Event eventIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column, for example ("EVENT_ID") gives true and
	 * ("EVENT_ID","RECORDS_COUNT") gives false; with no names the loop never runs and the result
	 * is true.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for(int i=0;i<columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns the value for a column name through its getter, and null for any name that is not
	 * one of the four columns.
	 */
	public Object get(String columnName)
	{
		if("EVENT_ID".equals(columnName))
		{
			return getEventId();
		}
		if("SEQ_NO".equals(columnName))
		{
			return getSeqNo();
		}
		if("RECORDS_COUNT".equals(columnName))
		{
			return getRecordsCount();
		}
		if("RECORD_IDS".equals(columnName))
		{
			return getRecordIds();
		}
		return null;
	}
		
	public void setEventId(Long eventId)
	{
		this.eventId = eventId;
	}
	public Long getEventId()
	{
		return this.eventId;
	}
	public void setSeqNo(Integer seqNo)
	{
		this.seqNo = seqNo;
	}
	public Integer getSeqNo()
	{
		return this.seqNo;
	}
	public void setRecordsCount(Integer recordsCount)
	{
		this.recordsCount = recordsCount;
	}
	public Integer getRecordsCount()
	{
		return this.recordsCount;
	}
	public void setRecordIds(ByteArrayInputStream recordIds)
	{
		this.recordIds = recordIds;
	}
	public ByteArrayInputStream getRecordIds()
	{
		return this.recordIds;
	}
	
	public void setEventIdBean(Form_Data_Change_Event eventIdBean)
	{
		this.eventIdBean=eventIdBean;
	}
	public Form_Data_Change_Event getEventIdBean()
	{
		return this.eventIdBean;
	}
	
	/**
	 * Matches a bean only when both the EVENT_ID and SEQ_NO equality predicates hold, because
	 * allPredicate requires every predicate in the array to pass.
	 */
	public static Predicate getPKPredicate(Long eventId,Integer seqNo)
	{
		Predicate[] pkPredicates = new Predicate[2];
		pkPredicates[0] = eventIdEqual(eventId);
		pkPredicates[1] = seqNoEqual(seqNo);
		return PredicateUtils.allPredicate(pkPredicates);
	}
	
	/**
	 * A null row changes nothing; a row from another table is rejected before any field is
	 * written, so a mismatch never leaves the entity half updated. Each value is cast to the field
	 * type, so a stored value of another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		else if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setEventId((Long)row.get("EVENT_ID"));
		setSeqNo((Integer)row.get("SEQ_NO"));
		setRecordsCount((Integer)row.get("RECORDS_COUNT"));
		setRecordIds((ByteArrayInputStream)row.get("RECORD_IDS"));
	}
	
	/**
	 * Column positions 0 to 3 mean EVENT_ID, SEQ_NO, RECORDS_COUNT and RECORD_IDS. A full row
	 * overwrites all four fields; a partial row overwrites only the positions it holds and keeps
	 * the other current values.
	 */
	public void update(EntityRow row)throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			else if(row.allColumnValuesPresent())
			{
				setEventId((Long)row.get(0));
				setSeqNo((Integer)row.get(1));
				setRecordsCount((Integer)row.get(2));
				setRecordIds((ByteArrayInputStream)row.get(3));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setEventId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setSeqNo((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setRecordsCount((Integer)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setRecordIds((ByteArrayInputStream)row.get(3));
				}
			}
		}
	}

	/**
	 * Finds the Form_Data_Change_Event whose CHANGE_EVENT_ID equals this eventId. If that column
	 * is the whole key of that table, it uses a direct key lookup; otherwise it searches with an
	 * equality predicate. With a null eventId or no match, the bean and the relation index are
	 * left unchanged.
	 */
	public void updateRelations()
	{
		Form_Data_Change_Event formDataDeleteEventFk1Entity = null;
		if(this.eventId != null)
		{
			if(Form_Data_Change_Event.isPrimaryKey("CHANGE_EVENT_ID"))
			{
				Form_Data_Change_Event.FormDataChangeEventEntityKey formDataDeleteEventFk1Key = new Form_Data_Change_Event.FormDataChangeEventEntityKey(this.eventId);
				formDataDeleteEventFk1Entity = (Form_Data_Change_Event)this.parentDataSet.getEntity("Form_Data_Change_Event", formDataDeleteEventFk1Key);
			}
			else
			{
				BeanPredicate formDataDeleteEventFk1Predicate = Form_Data_Change_Event.changeEventIdEqual(this.eventId);
				
				formDataDeleteEventFk1Entity=(Form_Data_Change_Event)this.parentDataSet.getEntity(formDataDeleteEventFk1Predicate);
			}
		}
		if(formDataDeleteEventFk1Entity!=null)
		{
			this.setEventIdBean(formDataDeleteEventFk1Entity);
			// Records the link under EVENT_ID in the data set's relation index, so the related
			// entity can find this one as well.
			this.parentDataSet.updateRelationIndex(formDataDeleteEventFk1Entity,this,"EVENT_ID");
		}
	}
	
	/**
	 * Operator codes map as 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in, the
	 * same codes the static predicate factories store. Any other code, an unknown column, or an
	 * ordering code on RECORD_IDS falls through to false. For ordering codes columnValue must have
	 * the column's type, and for 8 and 9 it must be a Collection, or the cast throws.
	 */
	public boolean evaluate(String columnName,Object columnValue,int operator)
	{
		if("EVENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getEventId(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getEventId(), columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getEventId(), (Long)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getEventId(), (Long)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getEventId(), (Long)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getEventId(), (Long)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getEventId(), (Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getEventId(), (Collection)columnValue);
			}
		}
		else if("SEQ_NO".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getSeqNo(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSeqNo(), columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSeqNo(), (Integer)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSeqNo(), (Integer)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSeqNo(), (Integer)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getSeqNo(), (Integer)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getSeqNo(), (Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getSeqNo(), (Collection)columnValue);
			}
		}
		else if("RECORDS_COUNT".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getRecordsCount(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getRecordsCount(), columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getRecordsCount(), (Integer)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getRecordsCount(), (Integer)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getRecordsCount(), (Integer)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getRecordsCount(), (Integer)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getRecordsCount(), (Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getRecordsCount(), (Collection)columnValue);
			}
		}
		else if("RECORD_IDS".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getRecordIds(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getRecordIds(), columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getRecordIds(), (Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getRecordIds(), (Collection)columnValue);
			}
		}
		return false;
	}

	/**
	 * Equality uses only the two key fields and ignores RECORDS_COUNT, RECORD_IDS and the related
	 * bean. Two nulls in the same field count as equal, and a null on only one side does not.
	 */
	public boolean equals(Object object)
	{Form_Data_Delete_Event passedForm_Data_Delete_Event;
		if(object == null)
		{
			return false;
		}
		else if(this==object)
		{
			return true;
		}
		else if(!(object instanceof Form_Data_Delete_Event))
		{
			return false;
		}
		else
		{
			passedForm_Data_Delete_Event = (Form_Data_Delete_Event) object;
		}

		boolean isPassedEventIdNull = passedForm_Data_Delete_Event.getEventId() == null;
		boolean isThisEventIdNull = this.eventId == null;
		if(!isPassedEventIdNull && !isThisEventIdNull)
		{
			if(!passedForm_Data_Delete_Event.getEventId().equals(this.eventId))
			{
				return false;
			}
		}
		else if(!(isPassedEventIdNull == isThisEventIdNull))
		{
			return false;
		}

		boolean isPassedSeqNoNull = passedForm_Data_Delete_Event.getSeqNo() == null;
		boolean isThisSeqNoNull = this.seqNo == null;
		if(!isPassedSeqNoNull && !isThisSeqNoNull)
		{
			if(!passedForm_Data_Delete_Event.getSeqNo().equals(this.seqNo))
			{
				return false;
			}
		}
		else if(!(isPassedSeqNoNull == isThisSeqNoNull))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Computed on first call from the non-null key fields and kept in the field; for example
	 * eventId 5 and seqNo 2 give -1 + 5 + 2 = 6. It uses the same fields as equals.
	 */
	public int hashCode()
	{
	 	if(this.hashCode==-1)
		{
			if(this.eventId != null) {
				this.hashCode += this.eventId.hashCode();
			}
			if(this.seqNo != null) {
				this.hashCode += this.seqNo.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces Form_Data_Delete_Event={EVENT_ID=..,SEQ_NO=..,RECORDS_COUNT=..,RECORD_IDS=..}; the
	 * RECORD_IDS part shows the stream object's own toString, not its bytes.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("EVENT_ID");
		sb.append(equal);
		sb.append(getEventId());
		sb.append(comma);
		sb.append("SEQ_NO");
		sb.append(equal);
		sb.append(getSeqNo());
		sb.append(comma);
		sb.append("RECORDS_COUNT");
		sb.append(equal);
		sb.append(getRecordsCount());
		sb.append(comma);
		sb.append("RECORD_IDS");
		sb.append(equal);
		sb.append(getRecordIds());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes each field as a marker byte, 'p' for null or 's' followed by the value, in the fixed
	 * order EVENT_ID, SEQ_NO, RECORDS_COUNT, RECORD_IDS that readExternal reads back.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.eventId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.eventId);
		}
		if(this.seqNo == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.seqNo);
		}
		if(this.recordsCount == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.recordsCount);
		}
		if(this.recordIds == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			ByteArrayInputStream recordIdsBais = (ByteArrayInputStream)this.recordIds;
			// available() on a ByteArrayInputStream counts only the bytes left after the current
			// position, so bytes already read from the stream are not serialized.
			byte[] recordIdsBytes = new byte[recordIdsBais.available()];
			// copy the remaining bytes and restore the stream position afterwards
			recordIdsBais.mark(0);
			recordIdsBais.read(recordIdsBytes, 0, recordIdsBytes.length);
			recordIdsBais.reset();
			out.writeObject(recordIdsBytes);
		}
	}

	/**
	 * Reads the marker bytes in the order writeExternal wrote them; any marker other than 'p'
	 * means a value follows. A null field leaves the current value in place, which is null on a
	 * freshly constructed instance.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.eventId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.seqNo = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.recordsCount = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			byte[] recordIdsBytes=(byte[])in.readObject();
			// Wraps the bytes in a new stream positioned at its start, so the restored stream
			// holds what was unread when it was written.
			this.recordIds = new ByteArrayInputStream(recordIdsBytes);
		}
	}

	/**
	 * Factories for EVENT_ID conditions; each stores the column, the value and an operator code
	 * from the mapping used in evaluate, and the In and NotIn forms take a list.
	 */
	public static BeanPredicate eventIdEqual(Long eventId)
	{
		return new BeanPredicate("Form_Data_Delete_Event","EVENT_ID",eventId,0);
	}
	public static BeanPredicate eventIdGreaterThanOrEqual(Long eventId)
	{
		return new BeanPredicate("Form_Data_Delete_Event","EVENT_ID",eventId,4);
	}
	public static BeanPredicate eventIdGreaterThan(Long eventId)
	{
		return new BeanPredicate("Form_Data_Delete_Event","EVENT_ID",eventId,5);
	}
	public static BeanPredicate eventIdIn(List<Long> eventId)
	{
		return new BeanPredicate("Form_Data_Delete_Event","EVENT_ID",eventId,8);
	}
	public static BeanPredicate eventIdLessThanOrEqual(Long eventId)
	{
		return new BeanPredicate("Form_Data_Delete_Event","EVENT_ID",eventId,6);
	}
	public static BeanPredicate eventIdLessThan(Long eventId)
	{
		return new BeanPredicate("Form_Data_Delete_Event","EVENT_ID",eventId,7);
	}
	public static BeanPredicate eventIdNotEqual(Long eventId)
	{
		return new BeanPredicate("Form_Data_Delete_Event","EVENT_ID",eventId,1);
	}
	public static BeanPredicate eventIdNotIn(List<Long> eventId)
	{
		return new BeanPredicate("Form_Data_Delete_Event","EVENT_ID",eventId,9);
	}

	/**
	 * Same set of factories for SEQ_NO, with the same operator codes.
	 */
	public static BeanPredicate seqNoEqual(Integer seqNo)
	{
		return new BeanPredicate("Form_Data_Delete_Event","SEQ_NO",seqNo,0);
	}
	public static BeanPredicate seqNoGreaterThanOrEqual(Integer seqNo)
	{
		return new BeanPredicate("Form_Data_Delete_Event","SEQ_NO",seqNo,4);
	}
	public static BeanPredicate seqNoGreaterThan(Integer seqNo)
	{
		return new BeanPredicate("Form_Data_Delete_Event","SEQ_NO",seqNo,5);
	}
	public static BeanPredicate seqNoIn(List<Integer> seqNo)
	{
		return new BeanPredicate("Form_Data_Delete_Event","SEQ_NO",seqNo,8);
	}
	public static BeanPredicate seqNoLessThanOrEqual(Integer seqNo)
	{
		return new BeanPredicate("Form_Data_Delete_Event","SEQ_NO",seqNo,6);
	}
	public static BeanPredicate seqNoLessThan(Integer seqNo)
	{
		return new BeanPredicate("Form_Data_Delete_Event","SEQ_NO",seqNo,7);
	}
	public static BeanPredicate seqNoNotEqual(Integer seqNo)
	{
		return new BeanPredicate("Form_Data_Delete_Event","SEQ_NO",seqNo,1);
	}
	public static BeanPredicate seqNoNotIn(List<Integer> seqNo)
	{
		return new BeanPredicate("Form_Data_Delete_Event","SEQ_NO",seqNo,9);
	}

	/**
	 * Same set of factories for RECORDS_COUNT, with the same operator codes.
	 */
	public static BeanPredicate recordsCountEqual(Integer recordsCount)
	{
		return new BeanPredicate("Form_Data_Delete_Event","RECORDS_COUNT",recordsCount,0);
	}
	public static BeanPredicate recordsCountGreaterThanOrEqual(Integer recordsCount)
	{
		return new BeanPredicate("Form_Data_Delete_Event","RECORDS_COUNT",recordsCount,4);
	}
	public static BeanPredicate recordsCountGreaterThan(Integer recordsCount)
	{
		return new BeanPredicate("Form_Data_Delete_Event","RECORDS_COUNT",recordsCount,5);
	}
	public static BeanPredicate recordsCountIn(List<Integer> recordsCount)
	{
		return new BeanPredicate("Form_Data_Delete_Event","RECORDS_COUNT",recordsCount,8);
	}
	public static BeanPredicate recordsCountLessThanOrEqual(Integer recordsCount)
	{
		return new BeanPredicate("Form_Data_Delete_Event","RECORDS_COUNT",recordsCount,6);
	}
	public static BeanPredicate recordsCountLessThan(Integer recordsCount)
	{
		return new BeanPredicate("Form_Data_Delete_Event","RECORDS_COUNT",recordsCount,7);
	}
	public static BeanPredicate recordsCountNotEqual(Integer recordsCount)
	{
		return new BeanPredicate("Form_Data_Delete_Event","RECORDS_COUNT",recordsCount,1);
	}
	public static BeanPredicate recordsCountNotIn(List<Integer> recordsCount)
	{
		return new BeanPredicate("Form_Data_Delete_Event","RECORDS_COUNT",recordsCount,9);
	}

	/**
	 * Only equality and membership factories exist for RECORD_IDS, matching the operators evaluate
	 * supports for that column.
	 */
	public static BeanPredicate recordIdsEqual(ByteArrayInputStream recordIds)
	{
		return new BeanPredicate("Form_Data_Delete_Event","RECORD_IDS",recordIds,0);
	}
	public static BeanPredicate recordIdsIn(List<ByteArrayInputStream> recordIds)
	{
		return new BeanPredicate("Form_Data_Delete_Event","RECORD_IDS",recordIds,8);
	}
	public static BeanPredicate recordIdsNotEqual(ByteArrayInputStream recordIds)
	{
		return new BeanPredicate("Form_Data_Delete_Event","RECORD_IDS",recordIds,1);
	}
	public static BeanPredicate recordIdsNotIn(List<ByteArrayInputStream> recordIds)
	{
		return new BeanPredicate("Form_Data_Delete_Event","RECORD_IDS",recordIds,9);
	}

	/**
	 * Joins Form_Data_Change_Event as the base table on CHANGE_EVENT_ID to this table's EVENT_ID;
	 * the reversed form swaps which table is the base.
	 */
	public static Join getEventIdJoin(int joinType)
	{
		String[] baseColumns={"CHANGE_EVENT_ID"};
		String[] refColumns={"EVENT_ID"};
		return new Join("Form_Data_Change_Event","Form_Data_Delete_Event",baseColumns,refColumns,joinType);
	}
	public static Join getReversedEventIdJoin(int joinType)
	{
		String[] refColumns={"CHANGE_EVENT_ID"};
		String[] baseColumns={"EVENT_ID"};
		return new Join("Form_Data_Delete_Event","Form_Data_Change_Event",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias uses the plain table name, so callers need aliases only when a table
	 * appears twice in one query.
	 */
	public static Join getEventIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"CHANGE_EVENT_ID"};
		String[] refColumns={"EVENT_ID"};
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Data_Change_Event");
		}else
		{
			baseTable = new Table("Form_Data_Change_Event",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Data_Delete_Event");
		}else
		{
			refTable = new Table("Form_Data_Delete_Event",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Same as the reversed join above, but with optional aliases: this table is the base and
	 * Form_Data_Change_Event is the referenced table.
	 */
	public static Join getReversedEventIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"CHANGE_EVENT_ID"};
		String[] baseColumns={"EVENT_ID"};
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Data_Change_Event");
		}else
		{
			refTable = new Table("Form_Data_Change_Event",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Data_Delete_Event");
		}else
		{
			baseTable = new Table("Form_Data_Delete_Event",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
