/*
 * Holds one row of the Form_Data_Comment_Delete_Event table as a mutable entity. The row has a
 * three-column composite key (EVENT_ID, RECORD_ID, SEQ_NO) and two data columns. Values come in
 * through the setters or the two update methods. The class then hands the persistence layer key
 * objects, key-only rows, criteria and joins, and answers in-memory filters through evaluate,
 * using the same operation codes as the static predicate factories. After loading, updateRelations
 * uses the shared EntityDataSet to link the row to its parent Form_Data_Change_Event through
 * EVENT_ID. The row can also be written to and read from a stream in a marker-byte format that
 * only this class's writeExternal and readExternal agree on.
 */
package com.zoho.creator.entitymodel.appcreator;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Equality and hashing look only at the three key columns, so two rows with the same key but
 * different COMMENTS_COUNT or COMMENT_IDS count as equal.
 */
public class Form_Data_Comment_Delete_Event implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable
{
	static final long serialVersionUID = -730457292L;
	
	/**
	 * Cached hash: -1 means it has not been computed yet, and hashCode also uses -1 as the
	 * starting value of its sum.
	 */
	private int hashCode = -1;
	/**
	 * Data set this row belongs to; updateRelations looks the parent up here. It is not written by
	 * writeExternal, and getCopy takes it from the caller.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
	
	//no-argument constructor
	public Form_Data_Comment_Delete_Event()
	{
		// Externalizable needs this public no-argument constructor: reading a stream creates the
		// object here, with every column field null, and readExternal then fills it.
		hashCode = -1;
	}
	
	/**
	 * Binds the entity to a data set but leaves every column null until update or the setters fill
	 * it.
	 */
	public Form_Data_Comment_Delete_Event(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the five column values. The commentIds stream is the same object as in source, so
	 * reading from one moves the other's position. eventIdBean is not copied and stays null until
	 * updateRelations runs on the copy.
	 */
	public Form_Data_Comment_Delete_Event(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Form_Data_Comment_Delete_Event source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.eventId = source.getEventId();
		this.recordId = source.getRecordId();
		this.seqNo = source.getSeqNo();
		this.commentsCount = source.getCommentsCount();
		this.commentIds = source.getCommentIds();
	}
	
	/**
	 * Immutable snapshot of the three key columns, built by getPrimaryKey; hashing and equality
	 * use primitive copies, so later changes to the entity do not affect an existing key.
	 */
	public static class FormDataCommentDeleteEventEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		private final int hashcode;
		private final long eventId;
		private final long recordId;
		private final int seqNo;
		
		/**
		 * Takes key values by position as eventId, recordId, seqNo, typed Long, Long, Integer. A
		 * wrong count throws RuntimeException, a wrong type throws ClassCastException, and a null
		 * element throws NullPointerException when it is unboxed.
		 */
		protected FormDataCommentDeleteEventEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 3)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.eventId = (Long)pkColArray[0];
			this.recordId = (Long)pkColArray[1];
			this.seqNo = (Integer)pkColArray[2];
			// Starts at -1 and adds the three hashes, the same sum the entity's hashCode builds,
			// so for non-null keys the two agree: eventId 5, recordId 7, seqNo 2 gives -1 + 5 + 7
			// + 2 = 13.
			int hashValue = -1;
			hashValue += Long.hashCode(this.eventId);
			hashValue += Long.hashCode(this.recordId);
			hashValue += Integer.hashCode(this.seqNo);
			this.hashcode = hashValue;
		}
		
		/**
		 * Typed form of the constructor above, so no count or cast checks are needed.
		 */
		public FormDataCommentDeleteEventEntityKey(long eventId, long recordId, int seqNo)
		{
			this.eventId = eventId;
			this.recordId = recordId;
			this.seqNo = seqNo;
			int hashValue = -1;
			hashValue += Long.hashCode(eventId);
			hashValue += Long.hashCode(recordId);
			hashValue += Integer.hashCode(seqNo);
			this.hashcode = hashValue;
		}
		
		/**
		 * Compares primitive values, so keys built from different but equal boxed values still
		 * match.
		 */
		public boolean equals(Object compareTo)
		{
			if (compareTo == null)
			{
				return false;
			}
			
			if (this == compareTo)
			{
				return true;
			}
			
			if (!(compareTo instanceof FormDataCommentDeleteEventEntityKey))
			{
				return false;
			}
			
			FormDataCommentDeleteEventEntityKey passedEntityKey = (FormDataCommentDeleteEventEntityKey) compareTo;
			
			if(this.eventId != passedEntityKey.eventId)
			{
				return false;
			}
			if(this.recordId != passedEntityKey.recordId)
			{
				return false;
			}
			if(this.seqNo != passedEntityKey.seqNo)
			{
				return false;
			}
			return true;
		}
		
		public int hashCode()
		{
			return this.hashcode;
		}
		
		/**
		 * Prints the key values in column order, for example [5,7,2].
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.eventId).append(comma);
			sb.append(this.recordId).append(comma);
			sb.append(this.seqNo);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	/**
	 * New entity in the given data set carrying this row's column values; see the copy constructor
	 * for what is shared and what is left out.
	 */
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return new Form_Data_Comment_Delete_Event(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Form_Data_Comment_Delete_Event";
	}
	
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Builds a new key from the current fields on each call. All three key fields must be
	 * non-null, because the key constructor unboxes them.
	 */
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		Object pkColArray[] = {eventId,recordId,seqNo};
		return new FormDataCommentDeleteEventEntityKey(pkColArray);
	}
	
	/**
	 * Row holding only the three key columns, which is enough to address this record without its
	 * data columns.
	 */
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Form_Data_Comment_Delete_Event"); 
		row.set("EVENT_ID",this.eventId); 
		row.set("RECORD_ID",this.recordId); 
		row.set("SEQ_NO",this.seqNo); 
		return row; 
	}
			
	/**
	 * Builds EVENT_ID AND RECORD_ID AND SEQ_NO from the current field values, each as a Criteria
	 * with comparison code 0.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria criteria = null;
		
		org.apache.commons.collections4.Predicate[] pkPredicates = new org.apache.commons.collections4.Predicate[3];
		com.adventnet.ds.query.Column EVENT_IDColumn = new com.adventnet.ds.query.Column("Form_Data_Comment_Delete_Event", "EVENT_ID");
		criteria = new com.adventnet.ds.query.Criteria (EVENT_IDColumn,eventId,0);
		com.adventnet.ds.query.Column RECORD_IDColumn = new com.adventnet.ds.query.Column("Form_Data_Comment_Delete_Event", "RECORD_ID");
		criteria = criteria.and(new com.adventnet.ds.query.Criteria (RECORD_IDColumn,recordId,0));
		com.adventnet.ds.query.Column SEQ_NOColumn = new com.adventnet.ds.query.Column("Form_Data_Comment_Delete_Event", "SEQ_NO");
		criteria = criteria.and(new com.adventnet.ds.query.Criteria (SEQ_NOColumn,seqNo,0));
		return criteria;
	}
	
	/**
	 * Key column names in the order that getPrimaryKey, getRowWithPK and the key constructors use.
	 * getPKColumnDetails returns this array itself rather than a copy, so a caller that changes an
	 * element changes what isPrimaryKey checks.
	 */
	private static String pkColumns[] = {"EVENT_ID","RECORD_ID","SEQ_NO"}; 
	 
	/**
	 * Key columns are boxed so that null can mark a value that was never loaded; equals, hashCode
	 * and writeExternal each handle that null.
	 */
	private Long eventId; 
 
	private Long recordId; 
 
	private Integer seqNo; 
 
	private Integer commentsCount; 
 
	/**
	 * Blob column kept as a stream. Its read position matters, because writeExternal sends only
	 * the bytes that have not yet been read.
	 */
	private java.io.ByteArrayInputStream commentIds; 
 
	/**
	 * Parent change event whose CHANGE_EVENT_ID matches eventId. Only updateRelations or the
	 * setter sets it, and it is not part of equals, hashCode, copying or serialization.
	 */
	private Form_Data_Change_Event  eventIdBean;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true when every given name is a key column, even if the names do not cover all
	 * three. For example, ("EVENT_ID") gives true, ("EVENT_ID", "COMMENTS_COUNT") gives false, and
	 * an empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String ...columns)
	{
		for(int i=0;i<columns.length;i++)
		{
			if(ArrayUtils.contains(pkColumns,columns[i]))
			{
				continue;
			}
			else
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Looks a column up by its exact, case-sensitive name. An unknown or null name returns null,
	 * just as a column whose value is null does, so the result cannot tell the two apart.
	 */
	public Object get(String columnName)
	{
		if("EVENT_ID".equals(columnName)){ return getEventId(); }
		if("RECORD_ID".equals(columnName)){ return getRecordId(); }
		if("SEQ_NO".equals(columnName)){ return getSeqNo(); }
		if("COMMENTS_COUNT".equals(columnName)){ return getCommentsCount(); }
		if("COMMENT_IDS".equals(columnName)){ return getCommentIds(); }
		return null;
	}
	
	/**
	 * The key setters do not reset the cached hashCode, so changing a key after the first hashCode
	 * call leaves the old hash in place.
	 */
	public void setEventId(Long eventId)
	{ 
		this.eventId = eventId; 
	} 
 
	public Long getEventId()
	{ 
		return this.eventId; 
	} 
	
	public void setRecordId(Long recordId)
	{ 
		this.recordId = recordId; 
	} 
 
	public Long getRecordId()
	{ 
		return this.recordId; 
	} 
	
	public void setSeqNo(Integer seqNo)
	{ 
		this.seqNo = seqNo; 
	} 
 
	public Integer getSeqNo()
	{ 
		return this.seqNo; 
	} 
	
	public void setCommentsCount(Integer commentsCount)
	{ 
		this.commentsCount = commentsCount; 
	} 
 
	public Integer getCommentsCount()
	{ 
		return this.commentsCount; 
	} 
	
	/**
	 * Stores the caller's stream itself, so the caller and this entity share one read position.
	 */
	public void setCommentIds(java.io.ByteArrayInputStream commentIds)
	{ 
		this.commentIds = commentIds; 
	} 
 
	public java.io.ByteArrayInputStream getCommentIds()
	{ 
		return this.commentIds; 
	} 
	
	public void setEventIdBean(Form_Data_Change_Event eventIdBean)
	{ 
		this.eventIdBean = eventIdBean; 
	} 

	public Form_Data_Change_Event getEventIdBean()
	{ 
		return this.eventIdBean; 
	} 

	/**
	 * Joins the three equal predicates with allPredicate, so a row matches only when all three key
	 * columns equal the given values.
	 */
	public static org.apache.commons.collections4.Predicate getPKPredicate(Long eventId,Long recordId,Integer seqNo)
	{ 
		return org.apache.commons.collections4.PredicateUtils.allPredicate(eventIdEqual(eventId),recordIdEqual(recordId),seqNoEqual(seqNo)); 
	} 
	
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes, so a
	 * failed call leaves the entity untouched.
	 */
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Every column is overwritten, including with null when the row holds no value for it. A
		// value of an unexpected type throws ClassCastException partway through, after the earlier
		// setters have already run.
		setEventId((Long)row.get("EVENT_ID")); 
		setRecordId((Long)row.get("RECORD_ID")); 
		setSeqNo((Integer)row.get("SEQ_NO")); 
		setCommentsCount((Integer)row.get("COMMENTS_COUNT")); 
		setCommentIds((java.io.ByteArrayInputStream)row.get("COMMENT_IDS")); 
	}
	
	/**
	 * Same contract as the Row overload, but the columns are read by position and absent columns
	 * are skipped.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
	{
		if(row == null)
		{
			return;
		}
		
		if( !row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Positions 0 to 4 follow EVENT_ID, RECORD_ID, SEQ_NO, COMMENTS_COUNT, COMMENT_IDS; when
		// every column is present, all five are copied.
		if(row.allColumnValuesPresent())
		{
			setEventId((Long)row.get(0)); 
			setRecordId((Long)row.get(1)); 
			setSeqNo((Integer)row.get(2)); 
			setCommentsCount((Integer)row.get(3)); 
			setCommentIds((java.io.ByteArrayInputStream)row.get(4)); 
		}
		else
		{
			// In a partial row only the present columns are overwritten, so fields for absent
			// columns keep their earlier values.
			if(row.isColumnValuePresent(0))
			{
				setEventId((Long)row.get(0)); 
			}
			if(row.isColumnValuePresent(1))
			{
				setRecordId((Long)row.get(1)); 
			}
			if(row.isColumnValuePresent(2))
			{
				setSeqNo((Integer)row.get(2)); 
			}
			
			if(row.isColumnValuePresent(3))
			{
				setCommentsCount((Integer)row.get(3)); 
			}
			
			if(row.isColumnValuePresent(4))
			{
				setCommentIds((java.io.ByteArrayInputStream)row.get(4)); 
			}
		 }
	}
	
	/**
	 * Links this row to the Form_Data_Change_Event with the same id in parentDataSet and records
	 * the link in the data set's relation index under EVENT_ID. parentDataSet must be set whenever
	 * eventId is non-null, because it is dereferenced here.
	 */
	public void updateRelations()
	{
		Form_Data_Change_Event formDataCommentDeleteEventFk1Entity = null;
		if(this.eventId != null)
		{
			// If CHANGE_EVENT_ID is the parent's whole key, the lookup goes by key; otherwise it
			// falls back to finding the parent by an equality predicate.
			if(Form_Data_Change_Event.isPrimaryKey("CHANGE_EVENT_ID"))
			{
				Form_Data_Change_Event.FormDataChangeEventEntityKey entityKey = new Form_Data_Change_Event.FormDataChangeEventEntityKey(this.eventId);
				formDataCommentDeleteEventFk1Entity = (Form_Data_Change_Event)parentDataSet.getEntity("Form_Data_Change_Event",entityKey);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate formDataCommentDeleteEventFk1Predicate = Form_Data_Change_Event.changeEventIdEqual(this.eventId);
				formDataCommentDeleteEventFk1Entity = (Form_Data_Change_Event)parentDataSet.getEntity(formDataCommentDeleteEventFk1Predicate);
			}
		}
		// When eventId is null or no parent is found, eventIdBean keeps any earlier value and the
		// index is not touched.
		if(formDataCommentDeleteEventFk1Entity != null)
		{
			this.setEventIdBean(formDataCommentDeleteEventFk1Entity);
			parentDataSet.updateRelationIndex(formDataCommentDeleteEventFk1Entity, this, "EVENT_ID");
		}
	}
	
	/**
	 * Tests one column of this row against a value in memory. The operation codes match the static
	 * factories below: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. For ordering codes the value must be a Long for the id columns or an
	 * Integer for SEQ_NO and COMMENTS_COUNT, and for 8 and 9 it must be a Collection, or the cast
	 * throws.
	 */
	public boolean evaluate(String field, Object value, int operation)
	{
		if ("EVENT_ID".equals(field))
		{
			switch(operation)
			{
				case 0 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getEventId(), value);
				case 1 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getEventId(), value);
				case 4 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getEventId(), (Long)value);
				case 5 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getEventId(), (Long)value);
				case 6 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getEventId(), (Long)value);
				case 7 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getEventId(), (Long)value);
				case 8: 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getEventId(), (Collection)value);
				case 9: 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getEventId(), (Collection)value);
				// Any other code, such as 2 or 3, leaves the switch and falls through to the final
				// false.
				default:
					break;
			}
		}
		if ("RECORD_ID".equals(field))
		{
			switch(operation)
			{
				case 0 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getRecordId(), value);
				case 1 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getRecordId(), value);
				case 4 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getRecordId(), (Long)value);
				case 5 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getRecordId(), (Long)value);
				case 6 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getRecordId(), (Long)value);
				case 7 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getRecordId(), (Long)value);
				case 8: 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getRecordId(), (Collection)value);
				case 9: 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getRecordId(), (Collection)value);
				default:
					break;
			}
		}
		if ("SEQ_NO".equals(field))
		{
			switch(operation)
			{
				case 0 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getSeqNo(), value);
				case 1 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getSeqNo(), value);
				case 4 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getSeqNo(), (Integer)value);
				case 5 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getSeqNo(), (Integer)value);
				case 6 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getSeqNo(), (Integer)value);
				case 7 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getSeqNo(), (Integer)value);
				case 8: 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getSeqNo(), (Collection)value);
				case 9: 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getSeqNo(), (Collection)value);
				default:
					break;
			}
		}
		if ("COMMENTS_COUNT".equals(field))
		{
			switch(operation)
			{
				case 0 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCommentsCount(), value);
				case 1 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCommentsCount(), value);
				case 4 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getCommentsCount(), (Integer)value);
				case 5 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getCommentsCount(), (Integer)value);
				case 6 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getCommentsCount(), (Integer)value);
				case 7 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getCommentsCount(), (Integer)value);
				case 8: 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCommentsCount(), (Collection)value);
				case 9: 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCommentsCount(), (Collection)value);
				default:
					break;
			}
		}
		// The stream column supports only equality and membership, which are codes 0, 1, 8 and 9;
		// ordering codes return false.
		if ("COMMENT_IDS".equals(field))
		{
			switch(operation)
			{
				case 0 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCommentIds(), value);
				case 1 : 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCommentIds(), value);
				case 8: 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCommentIds(), (Collection)value);
				case 9: 
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCommentIds(), (Collection)value);
				default:
					break;
			}
		}
		// An unknown field, or a code that the field does not support, does not match.
		return false; 
	}
	
	/**
	 * Compares only the three key columns, and a null field equals only another null field. For
	 * example, rows with keys (5, 7, null) and (5, 7, null) are equal even when their
	 * COMMENTS_COUNT values differ.
	 */
	public boolean equals(Object compareTo)
	{
		if (compareTo == null)
		{
			return false;
		}
		
		if (this == compareTo)
		{
			return true;
		}
		
		if (!(compareTo instanceof Form_Data_Comment_Delete_Event))
		{
			return false;
		}
		
		Form_Data_Comment_Delete_Event passedForm_Data_Comment_Delete_Event = (Form_Data_Comment_Delete_Event) compareTo;
		
		boolean isPassedEventIdNull = passedForm_Data_Comment_Delete_Event.getEventId()==null;
		boolean isThisEventIdNull = this.eventId==null;
		
		if(isPassedEventIdNull || isThisEventIdNull)
		{
			if(isPassedEventIdNull != isThisEventIdNull)
			{
				return false;
			}
		}
		else if(!passedForm_Data_Comment_Delete_Event.getEventId().equals(this.eventId))
		{
			return false;
		}
		
		boolean isPassedRecordIdNull = passedForm_Data_Comment_Delete_Event.getRecordId()==null;
		boolean isThisRecordIdNull = this.recordId==null;
		
		if(isPassedRecordIdNull || isThisRecordIdNull)
		{
			if(isPassedRecordIdNull != isThisRecordIdNull)
			{
				return false;
			}
		}
		else if(!passedForm_Data_Comment_Delete_Event.getRecordId().equals(this.recordId))
		{
			return false;
		}
		
		boolean isPassedSeqNoNull = passedForm_Data_Comment_Delete_Event.getSeqNo()==null;
		boolean isThisSeqNoNull = this.seqNo==null;
		
		if(isPassedSeqNoNull || isThisSeqNoNull)
		{
			if(isPassedSeqNoNull != isThisSeqNoNull)
			{
				return false;
			}
		}
		else if(!passedForm_Data_Comment_Delete_Event.getSeqNo().equals(this.seqNo))
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Adds the hashes of the non-null key fields to -1 on the first call and keeps the result. For
	 * example, 5, 7 and 2 give 13, and an all-null key gives -1, which is simply recomputed on
	 * each call. Later setter or update calls do not refresh the cached value.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(this.eventId != null) {
				hashCode += this.eventId.hashCode();
			}
			if(this.recordId != null) {
				hashCode += this.recordId.hashCode();
			}
			if(this.seqNo != null) {
				hashCode += this.seqNo.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Lists all five columns in table order. COMMENT_IDS is printed with the stream object's own
	 * toString rather than its bytes.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder(); 
		sb.append(this.getTableNameInDataBase()).append(equal).append('{'); 
		sb.append("EVENT_ID").append(equal).append(this.getEventId()).append(comma);
		sb.append("RECORD_ID").append(equal).append(this.getRecordId()).append(comma);
		sb.append("SEQ_NO").append(equal).append(this.getSeqNo()).append(comma);
		sb.append("COMMENTS_COUNT").append(equal).append(this.getCommentsCount()).append(comma);
		sb.append("COMMENT_IDS").append(equal).append(this.getCommentIds()).append('}'); 
		return sb.toString(); 
	}
	
	/**
	 * For each of the five columns in table order, writes the byte 'p' when the field is null, or
	 * 's' followed by the value. readExternal must read the columns in the same order.
	 * parentDataSet, eventIdBean and the cached hash are not written.
	 */
	@Override
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException 
	{ 
		if(this.eventId == null){
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.eventId);
		}
		if(this.recordId == null){
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.recordId);
		}
		if(this.seqNo == null){
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.seqNo);
		}
		if(this.commentsCount == null){
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.commentsCount);
		}
		if(this.commentIds == null){
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// Only the bytes not yet read are sent. For example, a 10-byte stream with 4 bytes
			// already read writes a 6-byte array, and the reader rebuilds a 6-byte stream starting
			// at position 0.
			java.io.ByteArrayInputStream commentIdsBais = this.commentIds;
			byte[] commentIdsBytes = new byte[commentIdsBais.available()];
			// copy the remaining bytes without moving the stream position
			commentIdsBais.mark(0);
			commentIdsBais.read(commentIdsBytes, 0, commentIdsBytes.length);
			commentIdsBais.reset();
			out.writeObject(commentIdsBytes);
		}
	}
	
	/**
	 * Reads the five columns in the order writeExternal wrote them. Any marker other than 'p'
	 * means a value follows, and a 'p' leaves the field as the constructor left it.
	 */
	@Override
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException,ClassNotFoundException 
	{ 
		if(in.readByte()!= 'p'){
			this.eventId = in.readLong();
		}
		if(in.readByte()!= 'p'){
			this.recordId = in.readLong();
		}
		if(in.readByte()!= 'p'){
			this.seqNo = in.readInt();
		}
		if(in.readByte()!= 'p'){
			this.commentsCount = in.readInt();
		}
		// The bytes come back as a Java-serialized array and are wrapped in a new stream
		// positioned at its start.
		if(in.readByte()!= 'p'){
			byte[] commentIdsBytes = (byte[])in.readObject();
			this.commentIds = new java.io.ByteArrayInputStream(commentIdsBytes);
		}
	}
	
	/**
	 * Each factory below builds a BeanPredicate for one column, with the operation code that
	 * evaluate uses for that comparison. The In and NotIn forms take a List, which evaluate then
	 * treats as a Collection.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate eventIdEqual(Long eventId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "EVENT_ID", eventId,0);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate eventIdGreaterThanOrEqual(Long eventId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "EVENT_ID", eventId,4);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate eventIdGreaterThan(Long eventId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "EVENT_ID", eventId,5);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate eventIdIn(List<Long> eventId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "EVENT_ID", eventId,8);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate eventIdLessThanOrEqual(Long eventId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "EVENT_ID", eventId,6);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate eventIdLessThan(Long eventId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "EVENT_ID", eventId,7);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate eventIdNotEqual(Long eventId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "EVENT_ID", eventId,1);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate eventIdNotIn(List<Long> eventId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "EVENT_ID", eventId,9);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate recordIdEqual(Long recordId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "RECORD_ID", recordId,0);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate recordIdGreaterThanOrEqual(Long recordId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "RECORD_ID", recordId,4);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate recordIdGreaterThan(Long recordId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "RECORD_ID", recordId,5);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate recordIdIn(List<Long> recordId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "RECORD_ID", recordId,8);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate recordIdLessThanOrEqual(Long recordId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "RECORD_ID", recordId,6);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate recordIdLessThan(Long recordId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "RECORD_ID", recordId,7);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate recordIdNotEqual(Long recordId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "RECORD_ID", recordId,1);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate recordIdNotIn(List<Long> recordId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "RECORD_ID", recordId,9);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate seqNoEqual(Integer seqNo)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "SEQ_NO", seqNo,0);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate seqNoGreaterThanOrEqual(Integer seqNo)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "SEQ_NO", seqNo,4);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate seqNoGreaterThan(Integer seqNo)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "SEQ_NO", seqNo,5);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate seqNoIn(List<Integer> seqNo)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "SEQ_NO", seqNo,8);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate seqNoLessThanOrEqual(Integer seqNo)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "SEQ_NO", seqNo,6);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate seqNoLessThan(Integer seqNo)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "SEQ_NO", seqNo,7);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate seqNoNotEqual(Integer seqNo)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "SEQ_NO", seqNo,1);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate seqNoNotIn(List<Integer> seqNo)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "SEQ_NO", seqNo,9);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate commentsCountEqual(Integer commentsCount)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "COMMENTS_COUNT", commentsCount,0);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate commentsCountGreaterThanOrEqual(Integer commentsCount)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "COMMENTS_COUNT", commentsCount,4);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate commentsCountGreaterThan(Integer commentsCount)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "COMMENTS_COUNT", commentsCount,5);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate commentsCountIn(List<Integer> commentsCount)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "COMMENTS_COUNT", commentsCount,8);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate commentsCountLessThanOrEqual(Integer commentsCount)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "COMMENTS_COUNT", commentsCount,6);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate commentsCountLessThan(Integer commentsCount)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "COMMENTS_COUNT", commentsCount,7);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate commentsCountNotEqual(Integer commentsCount)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "COMMENTS_COUNT", commentsCount,1);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate commentsCountNotIn(List<Integer> commentsCount)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "COMMENTS_COUNT", commentsCount,9);
	}
			
	/**
	 * COMMENT_IDS has only equal, in, not equal and not in factories, matching the four codes that
	 * evaluate supports for it.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate commentIdsEqual(java.io.ByteArrayInputStream commentIds)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "COMMENT_IDS", commentIds,0);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate commentIdsIn(List<java.io.ByteArrayInputStream> commentIds)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "COMMENT_IDS", commentIds,8);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate commentIdsNotEqual(java.io.ByteArrayInputStream commentIds)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "COMMENT_IDS", commentIds,1);
	}
			
	public static com.zoho.creator.entitymodel.BeanPredicate commentIdsNotIn(List<java.io.ByteArrayInputStream> commentIds)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Data_Comment_Delete_Event", "COMMENT_IDS", commentIds,9);
	}
			
	/**
	 * Joins Form_Data_Change_Event as the base table to this table, matching its CHANGE_EVENT_ID
	 * to this table's EVENT_ID; joinType is passed through to Join unchanged.
	 */
	public static com.adventnet.ds.query.Join getEventIdJoin(int joinType)
	{
		String[] baseTableColumnsArr = {"CHANGE_EVENT_ID"};
		String[] refTableColumnsArr = {"EVENT_ID"};
		return new com.adventnet.ds.query.Join("Form_Data_Change_Event", "Form_Data_Comment_Delete_Event", baseTableColumnsArr, refTableColumnsArr, joinType);
	}
	
	/**
	 * Same column pair as getEventIdJoin, with this table as the base and the change-event table
	 * as the referenced side.
	 */
	public static com.adventnet.ds.query.Join getReversedEventIdJoin(int joinType)
	{
		String[] refTableColumnsArr = {"CHANGE_EVENT_ID"};
		String[] baseTableColumnsArr = {"EVENT_ID"};
		return new com.adventnet.ds.query.Join("Form_Data_Comment_Delete_Event", "Form_Data_Change_Event", baseTableColumnsArr, refTableColumnsArr, joinType);
	}
			
	/**
	 * A null or empty alias means that table is used without an alias, so the alias can be set for
	 * either side alone.
	 */
	public static com.adventnet.ds.query.Join getEventIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseTableColumnsArr = {"CHANGE_EVENT_ID"};
		String[] refTableColumnsArr = {"EVENT_ID"};
		com.adventnet.ds.query.Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Form_Data_Change_Event"):new com.adventnet.ds.query.Table("Form_Data_Change_Event", baseTableAlias);
		com.adventnet.ds.query.Table refTable = (refTableAlias==null || refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Form_Data_Comment_Delete_Event"):new com.adventnet.ds.query.Table("Form_Data_Comment_Delete_Event", refTableAlias);
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseTableColumnsArr, refTableColumnsArr, joinType);
	}
	
	/**
	 * Reversed join with optional aliases: baseTableAlias applies to this table and refTableAlias
	 * to the change-event table, the opposite of the forward overload.
	 */
	public static com.adventnet.ds.query.Join getReversedEventIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refTableColumnsArr = {"CHANGE_EVENT_ID"};
		String[] baseTableColumnsArr = {"EVENT_ID"};
		com.adventnet.ds.query.Table refTable = (refTableAlias==null || refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Form_Data_Change_Event"):new com.adventnet.ds.query.Table("Form_Data_Change_Event", refTableAlias);
		com.adventnet.ds.query.Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Form_Data_Comment_Delete_Event"):new com.adventnet.ds.query.Table("Form_Data_Comment_Delete_Event", baseTableAlias);
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseTableColumnsArr, refTableColumnsArr, joinType);
	}
	
}
