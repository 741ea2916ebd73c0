/*
 * Holds one row of the Email_Attachment table: ATTACHMENT_ID is the primary key, TASK_TEMPLATE_ID
 * links to a Task_Templates entity, and SEQUENCE_NUMBER is a plain value. A row is loaded into the
 * three boxed fields through update(Row) or update(EntityRow). updateRelations then resolves the
 * linked Task_Templates bean through the owning EntityDataSet, so parentDataSet must be set first.
 * evaluate tests a column in memory with the same numeric comparator codes that the static
 * BeanPredicate factories and getPrimaryKeyCriteria produce. Identity (equals, hashCode, primary
 * key) depends on the attachment id alone, and externalization writes a marker byte before each
 * field.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Criteria;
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

@SuppressWarnings("all")
public class Email_Attachment implements Entity, Externalizable
{
	/**
	 * With Externalizable the stream still carries this value, and the writing and reading class
	 * must agree on it or deserialization fails with InvalidClassException.
	 */
	static final long serialVersionUID=-978300750L;
	
	/**
	 * Caches hashCode(); -1 means not computed yet, and the cached value is kept even if
	 * setAttachmentId later changes the id.
	 */
	private int hashCode=-1;
	
	/**
	 * Externalizable needs a public no-argument constructor; it creates the instance that
	 * readExternal then fills, with parentDataSet left null.
	 */
	public Email_Attachment()
	{
		hashCode=-1;
	}
	
	public Email_Attachment(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies only the three column values, not taskTemplateIdBean, so the copy has no linked bean
	 * until updateRelations runs against its new data set.
	 */
	public Email_Attachment(EntityDataSet parentDataSet, Email_Attachment source)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.attachmentId = source.getAttachmentId();
		this.taskTemplateId = source.getTaskTemplateId();
		this.sequenceNumber = source.getSequenceNumber();
	}
	
	/**
	 * Map key for this entity inside a data set; two keys are equal exactly when their attachment
	 * ids match, and the hash is computed once in the constructor.
	 */
	public static class EmailAttachmentEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long attachmentId;
		
		/**
		 * Takes a primitive long, so passing a null Long, as getPrimaryKey does while attachmentId
		 * is unset, throws NullPointerException on unboxing.
		 */
		public EmailAttachmentEntityKey(long attachmentId)
		{
			this.attachmentId=attachmentId;
			this.hashCode=Long.hashCode(attachmentId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			// Uses an exact class check rather than instanceof, so an instance of a subclass never
			// equals a key of this class.
			if(object==null || getClass()!=object.getClass())
			{
				return false;
			}
			EmailAttachmentEntityKey passedEntityKey=(EmailAttachmentEntityKey) object;
			if(this.attachmentId!=passedEntityKey.attachmentId)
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
		
		@Override
		public String toString()
		{
			// Renders only the id, e.g. "[42]".
			return "["+this.attachmentId+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy is bound to the given data set, not to this object's parentDataSet.
		return new Email_Attachment(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Email_Attachment";
	}
	
	private EntityDataSet parentDataSet;
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// Needs attachmentId to be non-null; see EmailAttachmentEntityKey.
		return new EmailAttachmentEntityKey(this.attachmentId);
	}
	
	public Row getRowWithPK()
	{
		// Sets only the ATTACHMENT_ID column; the other columns are left unset on the returned
		// row.
		Row row = new Row("Email_Attachment");
		row.set("ATTACHMENT_ID", this.attachmentId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		com.adventnet.ds.query.Column ATTACHMENT_IDColumn=new com.adventnet.ds.query.Column("Email_Attachment","ATTACHMENT_ID");
		// Comparator 0 is the same code that evaluate and attachmentIdEqual treat as equality.
		pkCriteria=new com.adventnet.ds.query.Criteria(ATTACHMENT_IDColumn,this.attachmentId,0);
		
		return pkCriteria;
	}
	
	/**
	 * getPKColumnDetails returns this array itself, so a caller that changes an element changes it
	 * for every later caller and for isPrimaryKey.
	 */
	private static String[] pkColumns = {"ATTACHMENT_ID"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is a primary key column, e.g. ("ATTACHMENT_ID")
	 * gives true and ("ATTACHMENT_ID","SEQUENCE_NUMBER") gives false. No names at all gives true,
	 * and a null array throws NullPointerException.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for ( int i = 0; i < columnNames.length; i++ )
		{
			if ( ! ArrayUtils.contains( pkColumns, columnNames[i] ) )
			{
				return false;
			} 
		}
		return true;
	}
	
	/**
	 * Matching is case-sensitive; an unknown column name returns null, which looks the same as a
	 * known column holding null.
	 */
	public Object get(String columnName)
	{
		if( "ATTACHMENT_ID".equals(columnName) )
		{
			return this.getAttachmentId();
		}
		else if( "TASK_TEMPLATE_ID".equals(columnName) )
		{
			return this.getTaskTemplateId();
		}
		else if( "SEQUENCE_NUMBER".equals(columnName) )
		{
			return this.getSequenceNumber();
		}
		return null;
	}
	
	
	/**
	 * Boxed types so that null can stand for an absent column value; writeExternal and
	 * readExternal keep that null through the 'p' marker.
	 */
	private Long attachmentId;
	private Long taskTemplateId;
	private Integer sequenceNumber;
	public void setAttachmentId(Long attachmentId)
	{
		this.attachmentId=attachmentId;
	}
	public Long getAttachmentId()
	{
		return this.attachmentId;
	}
	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId=taskTemplateId;
	}
	public Long getTaskTemplateId()
	{
		return this.taskTemplateId;
	}
	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber=sequenceNumber;
	}
	public Integer getSequenceNumber()
	{
		return this.sequenceNumber;
	}
	
	
	/**
	 * Filled only by updateRelations; it is neither copied by the copy constructor nor written by
	 * writeExternal.
	 */
	private Task_Templates taskTemplateIdBean;
	
	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
	{
		this.taskTemplateIdBean=taskTemplateIdBean;
	}
	public Task_Templates getTaskTemplateIdBean()
	{
		return this.taskTemplateIdBean;
	}
	
	//to get predicate based on the PK.
	public static Predicate getPKPredicate(Long attachmentId)
	{
		// Wrapping the single predicate in allPredicate gives a predicate that is true exactly
		// when attachmentIdEqual is true.
		return PredicateUtils.allPredicate(new Predicate[]{
														attachmentIdEqual(attachmentId)
														}); 
	}
	
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		// A null row leaves the entity unchanged, while a row from another table throws before any
		// field is written.
		if(row==null)
		{
			return;
		}
		else if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Sets all three columns from the row; the casts throw ClassCastException if the row holds
		// a different type, leaving the earlier fields already set.
		setAttachmentId((Long)row.get("ATTACHMENT_ID"));
		setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
	}
	
	/**
	 * Position 0 is ATTACHMENT_ID, 1 is TASK_TEMPLATE_ID and 2 is SEQUENCE_NUMBER, the same order
	 * as get, toString and the serialized form.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		else if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			// Throws an unchecked IllegalArgumentException even though the method only declares
			// SQLException.
			throw new IllegalArgumentException("Table names do not match");
		} 
		else if(row.allColumnValuesPresent())
		{
			setAttachmentId((Long)row.get(0));
			setTaskTemplateId((Long)row.get(1));
			setSequenceNumber((Integer)row.get(2));
		}
		else
		{
			// For a partial row only the columns that are present are overwritten; the rest keep
			// their current values, so a partial row can be merged into an existing entity.
			if(row.isColumnValuePresent(0))
			{
				setAttachmentId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setTaskTemplateId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setSequenceNumber((Integer)row.get(2));
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
		// Works only with a non-null parentDataSet when taskTemplateId is set. If no entity is
		// found, taskTemplateIdBean keeps any earlier value instead of being cleared.
		Task_Templates emailAttachmentsFk1Entity = null;
		if( this.taskTemplateId != null )
		{
			// When TASK_TEMPLATE_ID is the key of Task_Templates, a direct key lookup is used;
			// otherwise the data set is searched with a predicate on that column.
			if ( Task_Templates.isPrimaryKey( "TASK_TEMPLATE_ID" ))
			{
				Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId);
				emailAttachmentsFk1Entity = (Task_Templates)parentDataSet.getEntity("Task_Templates", key );
			}
			else
			{
				BeanPredicate emailAttachmentsFk1Predicate = Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
				emailAttachmentsFk1Entity = (Task_Templates)parentDataSet.getEntity(emailAttachmentsFk1Predicate);
			}
		}
		if(emailAttachmentsFk1Entity!=null)
		{
			setTaskTemplateIdBean(emailAttachmentsFk1Entity);
			// Records the link in the data set's relation index under the column name, in addition
			// to the bean reference set on this object.
			parentDataSet.updateRelationIndex(emailAttachmentsFk1Entity, this,"TASK_TEMPLATE_ID");
		}
	}
	
	/**
	 * Comparator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in and 9 not in; any other code, including 2 and 3, or an unknown column returns
	 * false. For codes 4 to 7 value must be a Long (Integer for SEQUENCE_NUMBER), and for 8 and 9
	 * it must be a Collection, or the cast throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int comparator)
	{
		if ("ATTACHMENT_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getAttachmentId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getAttachmentId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getAttachmentId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getAttachmentId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getAttachmentId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getAttachmentId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getAttachmentId(), (Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getAttachmentId(), (Collection<Long>)value);
				}
				default:
				{
					return false;
				}
			}
		}
		else if ("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getTaskTemplateId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getTaskTemplateId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getTaskTemplateId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getTaskTemplateId(), (Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getTaskTemplateId(), (Collection<Long>)value);
				}
				default:
				{
					return false;
				}
			}
		}
		else if ("SEQUENCE_NUMBER".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getSequenceNumber(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getSequenceNumber(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(), (Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getSequenceNumber(), (Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(), (Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getSequenceNumber(), (Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getSequenceNumber(), (Collection<Integer>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getSequenceNumber(), (Collection<Integer>)value);
				}
				default:
				{
					return false;
				}
			}
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Compares only attachmentId, so two attachments with the same id but different template or
	 * sequence are equal, and two with null ids are also equal. instanceof lets a subclass
	 * instance be equal, unlike EmailAttachmentEntityKey.
	 */
	@Override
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
		if(!(object instanceof Email_Attachment))
		{
			return false;
		}
		Email_Attachment passedEmail_Attachment=(Email_Attachment)object;
		boolean isPassedAttachmentIdNull = passedEmail_Attachment.getAttachmentId() == null;
		boolean isThisAttachmentIdNull = this.attachmentId == null;
		if(isPassedAttachmentIdNull || isThisAttachmentIdNull)
		{
			if(isPassedAttachmentIdNull != isThisAttachmentIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!passedEmail_Attachment.getAttachmentId().equals(this.attachmentId)) 
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Adds the id's hash to the -1 start value, e.g. id 10 gives -1 + 10 = 9. A null id returns
	 * -1, which keeps it consistent with equals. If the sum is -1 again (id 0), the value is
	 * recomputed on each call but stays the same.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1 && this.attachmentId != null)
		{
			hashCode = hashCode + this.attachmentId.hashCode();
		}
		return this.hashCode;
	}
	
	public String toString()
	{
		// Example output:
		// Email_Attachment={ATTACHMENT_ID=7,TASK_TEMPLATE_ID=3,SEQUENCE_NUMBER=null}.
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ATTACHMENT_ID");
		sb.append(equal);
		sb.append(getAttachmentId());
		sb.append(comma);
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTaskTemplateId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());
		sb.append("}");
		return sb.toString();
	}
		
	/**
	 * Each field is written as a 'p' byte when null, or an 's' byte followed by the value. For id
	 * 7, null template and sequence 2 this is 1+8, 1 and 1+4, 15 bytes in all. The field order
	 * must stay the same as in readExternal. parentDataSet and taskTemplateIdBean are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if( this.attachmentId == null ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.attachmentId);
		}
		if( this.taskTemplateId == null ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.taskTemplateId);
		}
		if( this.sequenceNumber == null ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.sequenceNumber);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' counts as a present value. A field read as null is left
		// untouched, so it stays null only because a freshly constructed instance starts with null
		// fields.
		if( in.readByte() != 'p' ){
			this.attachmentId = in.readLong();
		}
		if( in.readByte() != 'p' ){
			this.taskTemplateId = in.readLong();
		}
		if( in.readByte() != 'p' ){
			this.sequenceNumber = in.readInt();
		}
	}
	
	/**
	 * Each factory encodes the column and a comparator code that evaluate understands; the In and
	 * NotIn variants carry the whole list as their value.
	 */
	public static BeanPredicate attachmentIdEqual( Long attachmentId )
	{
		return new BeanPredicate("Email_Attachment","ATTACHMENT_ID", attachmentId, 0);
	}
	public static BeanPredicate attachmentIdGreaterThanOrEqual( Long attachmentId )
	{
		return new BeanPredicate("Email_Attachment","ATTACHMENT_ID", attachmentId, 4);
	}
	public static BeanPredicate attachmentIdGreaterThan( Long attachmentId )
	{
		return new BeanPredicate("Email_Attachment","ATTACHMENT_ID", attachmentId, 5);
	}
	public static BeanPredicate attachmentIdIn( List<Long> attachmentId )
	{
		return new BeanPredicate("Email_Attachment","ATTACHMENT_ID", attachmentId, 8);
	}
	public static BeanPredicate attachmentIdLessThanOrEqual( Long attachmentId )
	{
		return new BeanPredicate("Email_Attachment","ATTACHMENT_ID", attachmentId, 6);
	}
	public static BeanPredicate attachmentIdLessThan( Long attachmentId )
	{
		return new BeanPredicate("Email_Attachment","ATTACHMENT_ID", attachmentId, 7);
	}
	public static BeanPredicate attachmentIdNotEqual( Long attachmentId )
	{
		return new BeanPredicate("Email_Attachment","ATTACHMENT_ID", attachmentId, 1);
	}
	public static BeanPredicate attachmentIdNotIn( List<Long> attachmentId )
	{
		return new BeanPredicate("Email_Attachment","ATTACHMENT_ID", attachmentId, 9);
	}
	public static BeanPredicate taskTemplateIdEqual( Long taskTemplateId )
	{
		return new BeanPredicate("Email_Attachment","TASK_TEMPLATE_ID", taskTemplateId, 0);
	}
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual( Long taskTemplateId )
	{
		return new BeanPredicate("Email_Attachment","TASK_TEMPLATE_ID", taskTemplateId, 4);
	}
	public static BeanPredicate taskTemplateIdGreaterThan( Long taskTemplateId )
	{
		return new BeanPredicate("Email_Attachment","TASK_TEMPLATE_ID", taskTemplateId, 5);
	}
	public static BeanPredicate taskTemplateIdIn( List<Long> taskTemplateId )
	{
		return new BeanPredicate("Email_Attachment","TASK_TEMPLATE_ID", taskTemplateId, 8);
	}
	public static BeanPredicate taskTemplateIdLessThanOrEqual( Long taskTemplateId )
	{
		return new BeanPredicate("Email_Attachment","TASK_TEMPLATE_ID", taskTemplateId, 6);
	}
	public static BeanPredicate taskTemplateIdLessThan( Long taskTemplateId )
	{
		return new BeanPredicate("Email_Attachment","TASK_TEMPLATE_ID", taskTemplateId, 7);
	}
	public static BeanPredicate taskTemplateIdNotEqual( Long taskTemplateId )
	{
		return new BeanPredicate("Email_Attachment","TASK_TEMPLATE_ID", taskTemplateId, 1);
	}
	public static BeanPredicate taskTemplateIdNotIn( List<Long> taskTemplateId )
	{
		return new BeanPredicate("Email_Attachment","TASK_TEMPLATE_ID", taskTemplateId, 9);
	}
	public static BeanPredicate sequenceNumberEqual( Integer sequenceNumber )
	{
		return new BeanPredicate("Email_Attachment","SEQUENCE_NUMBER", sequenceNumber, 0);
	}
	public static BeanPredicate sequenceNumberGreaterThanOrEqual( Integer sequenceNumber )
	{
		return new BeanPredicate("Email_Attachment","SEQUENCE_NUMBER", sequenceNumber, 4);
	}
	public static BeanPredicate sequenceNumberGreaterThan( Integer sequenceNumber )
	{
		return new BeanPredicate("Email_Attachment","SEQUENCE_NUMBER", sequenceNumber, 5);
	}
	public static BeanPredicate sequenceNumberIn( List<Integer> sequenceNumber )
	{
		return new BeanPredicate("Email_Attachment","SEQUENCE_NUMBER", sequenceNumber, 8);
	}
	public static BeanPredicate sequenceNumberLessThanOrEqual( Integer sequenceNumber )
	{
		return new BeanPredicate("Email_Attachment","SEQUENCE_NUMBER", sequenceNumber, 6);
	}
	public static BeanPredicate sequenceNumberLessThan( Integer sequenceNumber )
	{
		return new BeanPredicate("Email_Attachment","SEQUENCE_NUMBER", sequenceNumber, 7);
	}
	public static BeanPredicate sequenceNumberNotEqual( Integer sequenceNumber )
	{
		return new BeanPredicate("Email_Attachment","SEQUENCE_NUMBER", sequenceNumber, 1);
	}
	public static BeanPredicate sequenceNumberNotIn( List<Integer> sequenceNumber )
	{
		return new BeanPredicate("Email_Attachment","SEQUENCE_NUMBER", sequenceNumber, 9);
	}
	public static com.adventnet.ds.query.Join getTaskTemplateIdJoin(int joinType)
	{
		// Task_Templates is the base table and Email_Attachment the referencing table, joined on
		// TASK_TEMPLATE_ID in both.
		String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
		String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
		com.adventnet.ds.query.Join rebelJoin = new com.adventnet.ds.query.Join("Task_Templates", "Email_Attachment", baseColumns, refColumns, joinType);
		return rebelJoin;
	}
	/**
	 * Same column pairing as getTaskTemplateIdJoin, with Email_Attachment as the base table and
	 * Task_Templates as the referencing one.
	 */
	public static com.adventnet.ds.query.Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
		String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
		com.adventnet.ds.query.Join rebelJoin = new com.adventnet.ds.query.Join("Email_Attachment", "Task_Templates", baseColumns, refColumns, joinType);
		return rebelJoin;
	}
	
	public static com.adventnet.ds.query.Join getTaskTemplateIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
		String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
		// A null or empty alias falls back to the plain table name, so callers can pass either to
		// mean "no alias".
		Table baseTable = baseTableAlias!=null && baseTableAlias.isEmpty() == false?new Table("Task_Templates",baseTableAlias):new Table("Task_Templates");
		Table refTable = refTableAlias!=null && refTableAlias.isEmpty() == false?new Table("Email_Attachment",refTableAlias):new Table("Email_Attachment");
		com.adventnet.ds.query.Join rebelJoin = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return rebelJoin;
	}
	
	public static com.adventnet.ds.query.Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
		String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
		// Here baseTableAlias applies to Email_Attachment and refTableAlias to Task_Templates, the
		// reverse of the unreversed overload.
		Table refTable = refTableAlias!=null && refTableAlias.isEmpty() == false?new Table("Task_Templates",refTableAlias):new Table("Task_Templates");
		Table baseTable = baseTableAlias!=null && baseTableAlias.isEmpty() == false?new Table("Email_Attachment",baseTableAlias):new Table("Email_Attachment");
		com.adventnet.ds.query.Join rebelJoin = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return rebelJoin;
	}
	
}
