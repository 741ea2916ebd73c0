/*
 * Represents one row of the Del_Row_Task_Template table, whose two Long columns TASK_TEMPLATE_ID
 * and RELVAR_ID together form the primary key, and lets that row be loaded, compared, queried and
 * serialized. Values arrive through the setters or the two update methods. updateRelations then
 * uses the owning EntityDataSet to find the matching Task_Templates and Relvars entities, store
 * them as beans and register each link in the data set's relation index. The nested key class,
 * getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all describe the same two-column key,
 * while the static BeanPredicate factories and evaluate share one set of comparator codes. Static
 * join builders connect this table to Task_Templates and Relvars on the same-named columns.
 */
package com.zoho.creator.entitymodel.workengine;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Only the two ids are written by writeExternal, so the parent data set and both beans are absent
 * after deserialization until setParentDataSet and updateRelations are called again;
 * Externalizable creates the instance first through the public no-arg constructor.
 */
public class Del_Row_Task_Template implements com.zoho.creator.entitymodel.Entity,java.io.Externalizable
{
	static final long serialVersionUID = -1491881585L;

	/**
	 * Cache for hashCode(), where -1 means not yet computed; the sum is built by adding onto this
	 * -1 start value, so it must be -1 whenever the cache is empty.
	 */
	private int hashCode = -1;
	/**
	 * The data set that owns this entity; updateRelations looks up related entities in it, so it
	 * must be set before that call whenever either id is non-null.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
	
	/**
	 * Value key for the two-column primary key, with the hash computed once at construction since
	 * both id fields are final.
	 */
	public static class DelRowTaskTemplateEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		private final int hashcode;
		private final long taskTemplateId;
		private final long relvarId;
		/**
		 * Takes the key values in pkColumns order, task template id first and relvar id second;
		 * each must be a Long, since a null element fails on unboxing with NullPointerException
		 * and any other type fails the cast with ClassCastException.
		 */
		protected DelRowTaskTemplateEntityKey(Object... pkColArray)
		{
			// Rejects the wrong column count, such as a one-element array, before any cast runs.
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			
			this.taskTemplateId = (java.lang.Long) pkColArray[0];
			this.relvarId = (java.lang.Long) pkColArray[1];
			// The hash is -1 plus both Long hashes, so ids 5 and 7 give -1 + 5 + 7 = 11, the same
			// value the entity's own hashCode yields for those ids; sums past the int range wrap
			// silently.
			int hashValue = -1;
			hashValue += java.lang.Long.hashCode(this.taskTemplateId);
			hashValue += java.lang.Long.hashCode(this.relvarId);
			this.hashcode = hashValue;
		}	
		
		/**
		 * Uses the same hash rule as the varargs constructor, so keys built either way compare and
		 * hash alike.
		 */
		public DelRowTaskTemplateEntityKey(long taskTemplateId, long relvarId)
		{
			this.taskTemplateId = taskTemplateId;
			this.relvarId = relvarId;
			int hashValue = -1;
			hashValue += java.lang.Long.hashCode(this.taskTemplateId);
			hashValue += java.lang.Long.hashCode(this.relvarId);
			this.hashcode = hashValue;
		}

		/**
		 * Two keys are equal only when both primitive ids match; no null case can arise because
		 * the fields are primitives.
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
			
			if(!(object instanceof DelRowTaskTemplateEntityKey))
			{
				return false;
			}
			
			DelRowTaskTemplateEntityKey passedEntityKey = (DelRowTaskTemplateEntityKey) object;
			
			if(taskTemplateId != passedEntityKey.taskTemplateId)
			{
				return false;
			}
			
			if(relvarId != passedEntityKey.relvarId)
			{
				return false;
			}
			
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashcode;
		}

		/**
		 * Prints the ids in key order, for example "[5,7]".
		 */
		@Override
		public java.lang.String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.taskTemplateId);
			sb.append(comma);
			sb.append(this.relvarId);
			sb.append(rightBrace);
			return sb.toString();
		}
		
	}
	
	/**
	 * Copies only the two ids into a new entity attached to the given data set; the beans are not
	 * carried over and the hash cache starts again at -1, so updateRelations must run on the copy
	 * to restore its links.
	 */
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		Del_Row_Task_Template copy = new Del_Row_Task_Template(parentDataSet,this);
		return copy;
	}	

	public java.lang.String getTableNameInDataBase()
	{
		return "Del_Row_Task_Template";
	}
	
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
		
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The Object array is passed as the varargs array itself, so the protected constructor sees
	 * exactly two elements; calling this while either id is null throws NullPointerException
	 * during unboxing.
	 */
	@Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		java.lang.Object[] pkValues = {taskTemplateId, relvarId};
		DelRowTaskTemplateEntityKey entityKey = new DelRowTaskTemplateEntityKey(pkValues);
		return entityKey;
	}
	
	/**
	 * Leaves both ids and the data set null; readExternal relies on the null ids as the state for
	 * fields whose marker is 'p'.
	 */
	public Del_Row_Task_Template()
	{
		hashCode = -1;
	}

	public Del_Row_Task_Template(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
		
	/**
	 * The data set of e is not taken over; the new entity belongs to the data set passed in.
	 */
	public Del_Row_Task_Template(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Del_Row_Task_Template e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		taskTemplateId = e.getTaskTemplateId();
		relvarId = e.getRelvarId();
	}	
	
	/**
	 * Builds a Row holding only the two key columns, enough to identify this record without its
	 * other state.
	 */
	@Override
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Del_Row_Task_Template");
		row.set("TASK_TEMPLATE_ID",taskTemplateId);
		row.set("RELVAR_ID",relvarId);
		return row;
	}

	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		// Both column conditions use comparator 0 and are joined with AND, so a matching row must
		// satisfy the condition on both key columns.
		com.adventnet.ds.query.Criteria pkCriteria = null;
		org.apache.commons.collections.Predicate[] pkPredicates = new org.apache.commons.collections.Predicate[2];
		com.adventnet.ds.query.Column TASK_TEMPLATE_IDColumn = new com.adventnet.ds.query.Column("Del_Row_Task_Template", "TASK_TEMPLATE_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(TASK_TEMPLATE_IDColumn, taskTemplateId, 0);
		com.adventnet.ds.query.Column RELVAR_IDColumn = new com.adventnet.ds.query.Column("Del_Row_Task_Template", "RELVAR_ID");
		pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(RELVAR_IDColumn,relvarId,0));
		return pkCriteria;
	}
	
	/**
	 * The order here fixes meaning elsewhere: update(EntityRow) reads index 0 as TASK_TEMPLATE_ID
	 * and index 1 as RELVAR_ID, and the key constructor takes its values in the same order.
	 */
	private static java.lang.String[] pkColumns = {"TASK_TEMPLATE_ID","RELVAR_ID",};
	private java.lang.Long taskTemplateId;
	private java.lang.Long relvarId;
	/**
	 * Related Task_Templates entity, filled in by updateRelations when a match is found.
	 */
	private com.zoho.creator.entitymodel.workengine.Task_Templates taskTemplateIdBean;
	/**
	 * Related Relvars entity, filled in by updateRelations when a match is found.
	 */
	private com.zoho.creator.entitymodel.workengine.Relvars relvarIdBean;
	
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes what
	 * isPrimaryKey accepts.
	 */
	public static java.lang.String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True when every given name is a key column, so ("RELVAR_ID") and
	 * ("RELVAR_ID","TASK_TEMPLATE_ID") pass while ("RELVAR_ID","OTHER") fails; a call with no
	 * names returns true because the loop never runs, and matching is exact and case-sensitive.
	 */
	public static boolean isPrimaryKey(java.lang.String... keys)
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
	 * Returns null both for an unknown column name and for a known column whose id is unset, so
	 * the result alone cannot tell the two apart.
	 */
	@Override
	public java.lang.Object get(java.lang.String columnName)
	{
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			return this.getTaskTemplateId();
		}
		if("RELVAR_ID".equals(columnName))
		{
			return this.getRelvarId();
		}
		return null;
	}

	public void setTaskTemplateId(java.lang.Long taskTemplateId)
	{
		this.taskTemplateId=taskTemplateId;
	}
	
	public java.lang.Long getTaskTemplateId()
	{
		return taskTemplateId;
	}
	
	public void setRelvarId(java.lang.Long relvarId)
	{
		this.relvarId=relvarId;
	}
	
	public java.lang.Long getRelvarId()
	{
		return relvarId;
	}
	
	public void setTaskTemplateIdBean(com.zoho.creator.entitymodel.workengine.Task_Templates taskTemplateIdBean)
	{
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
	
	public com.zoho.creator.entitymodel.workengine.Task_Templates getTaskTemplateIdBean()
	{
		return taskTemplateIdBean;
	}
	
	public void setRelvarIdBean(com.zoho.creator.entitymodel.workengine.Relvars relvarIdBean)
	{
		this.relvarIdBean = relvarIdBean;
	}
	
	public com.zoho.creator.entitymodel.workengine.Relvars getRelvarIdBean()
	{
		return relvarIdBean;
	}
	
	/**
	 * In-memory counterpart of getPrimaryKeyCriteria: allPredicate accepts an object only when
	 * both equality predicates hold.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(java.lang.Long taskTemplateId, java.lang.Long relvarId)
	{
		 return (PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[] {taskTemplateIdEqual(taskTemplateId), relvarIdEqual(relvarId)}));
	}
	
	/**
	 * A null row is ignored; otherwise both ids are overwritten from the named columns, and a
	 * value that is not a Long fails with ClassCastException.
	 */
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		// The check happens before any field changes, so a row from another table leaves the
		// entity untouched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setTaskTemplateId((java.lang.Long) row.get("TASK_TEMPLATE_ID"));
		this.setRelvarId((java.lang.Long) row.get("RELVAR_ID"));
	}
	
	/**
	 * Reads by column position rather than by name, relying on the pkColumns order.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present both ids are replaced; otherwise only present columns
			// are copied and an absent column keeps the entity's current value, giving a partial
			// update.
			if(row.allColumnValuesPresent())
			{
				this.setTaskTemplateId((java.lang.Long) row.get(0));
				this.setRelvarId((java.lang.Long) row.get(1));
				
			}	
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setTaskTemplateId((java.lang.Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setRelvarId((java.lang.Long) row.get(1));
				}
				
				
			}	
		}
	}	

	/**
	 * For each non-null id, finds the referenced entity in parentDataSet and, if one is found,
	 * stores it as the bean and records this entity under the column name in the data set's
	 * relation index; when no match is found, any bean set earlier stays in place.
	 */
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.workengine.Task_Templates del_Row_Task_TemplateFkEntity = null;
		if(taskTemplateId!=null)
		{
			// Looks up by entity key when TASK_TEMPLATE_ID is the primary key of Task_Templates;
			// otherwise the data set is searched with an equality predicate on that column.
			if(com.zoho.creator.entitymodel.workengine.Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				com.zoho.creator.entitymodel.workengine.Task_Templates.TaskTemplatesEntityKey fKEntityKey = new com.zoho.creator.entitymodel.workengine.Task_Templates.TaskTemplatesEntityKey(taskTemplateId);
				del_Row_Task_TemplateFkEntity = (com.zoho.creator.entitymodel.workengine.Task_Templates) parentDataSet.getEntity("Task_Templates", fKEntityKey);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate del_Row_Task_TemplateFkPredicate = com.zoho.creator.entitymodel.workengine.Task_Templates.taskTemplateIdEqual(taskTemplateId);
				del_Row_Task_TemplateFkEntity = (com.zoho.creator.entitymodel.workengine.Task_Templates) parentDataSet.getEntity(del_Row_Task_TemplateFkPredicate);
			}
		}
		if(del_Row_Task_TemplateFkEntity != null)
		{
			this.setTaskTemplateIdBean(del_Row_Task_TemplateFkEntity);
			parentDataSet.updateRelationIndex(del_Row_Task_TemplateFkEntity,this,"TASK_TEMPLATE_ID");
		}
		// Same two-way lookup, this time against Relvars on RELVAR_ID.
		com.zoho.creator.entitymodel.workengine.Relvars del_Row_Task_TemplateFk2Entity = null;
		if(relvarId!=null)
		{
			if(com.zoho.creator.entitymodel.workengine.Relvars.isPrimaryKey("RELVAR_ID"))
			{
				com.zoho.creator.entitymodel.workengine.Relvars.RelvarsEntityKey fKEntityKey = new com.zoho.creator.entitymodel.workengine.Relvars.RelvarsEntityKey(relvarId);
				del_Row_Task_TemplateFk2Entity = (com.zoho.creator.entitymodel.workengine.Relvars) parentDataSet.getEntity("Relvars", fKEntityKey);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate del_Row_Task_TemplateFk2Predicate = com.zoho.creator.entitymodel.workengine.Relvars.relvarIdEqual(relvarId);
				del_Row_Task_TemplateFk2Entity = (com.zoho.creator.entitymodel.workengine.Relvars) parentDataSet.getEntity(del_Row_Task_TemplateFk2Predicate);
			}
		}
		if(del_Row_Task_TemplateFk2Entity != null)
		{
			this.setRelvarIdBean(del_Row_Task_TemplateFk2Entity);
			parentDataSet.updateRelationIndex(del_Row_Task_TemplateFk2Entity,this,"RELVAR_ID");
		}
	}
	
	/**
	 * Comparator codes follow the BeanPredicate factories below: 0 equal, 1 not equal, 4 at least,
	 * 5 greater, 6 at most, 7 less, 8 in, 9 not in; codes 4 to 7 need a Long value and 8 and 9 a
	 * Collection, or the cast throws ClassCastException.
	 */
	@Override
	public boolean evaluate(java.lang.String columnName, java.lang.Object value, int comparator)
    {
    	if("TASK_TEMPLATE_ID".equals(columnName))
    	{
    		switch(comparator)
    		{
    			case 0:  return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getTaskTemplateId(), value);
    			
    			case 1:  return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getTaskTemplateId(), value);
    			
    			case 4:  return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(), (java.lang.Long) value);
    			
    			case 5:  return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getTaskTemplateId(), (java.lang.Long) value);
    			
    			case 6:  return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(), (java.lang.Long) value);
    			
    			case 7:  return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getTaskTemplateId(), (java.lang.Long) value);
    			
    			case 8:  return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getTaskTemplateId(), (java.util.Collection) value);
    			
    			case 9:  return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getTaskTemplateId(), (java.util.Collection) value);
    		}
    	}
    	else if("RELVAR_ID".equals(columnName))
    	{
    		switch(comparator)
    		{
    			case 0:  return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getRelvarId(), value);
    			
    			case 1:  return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getRelvarId(), value);
    			
    			case 4:  return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getRelvarId(), (java.lang.Long) value);
    			
    			case 5:  return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getRelvarId(), (java.lang.Long) value);
    			
    			case 6:  return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getRelvarId(), (java.lang.Long) value);
    			
    			case 7:  return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getRelvarId(), (java.lang.Long) value);
    			
    			case 8:  return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getRelvarId(), (java.util.Collection) value);
    			
    			case 9:  return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getRelvarId(), (java.util.Collection) value);
    		}
    	}
		// Reached for any other column name and for codes without a case, such as 2 or 3, which
		// therefore evaluate to false.
		return false;
    }
	
	
	/**
	 * Compares only the two ids, treating two nulls as equal; the data set and beans are ignored,
	 * so a copy from getCopy equals its source.
	 */
	@Override
	public boolean equals(java.lang.Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		
		if(!(object instanceof Del_Row_Task_Template))
		{
			return false;
		}
		
		Del_Row_Task_Template passedDel_Row_Task_Template = (Del_Row_Task_Template) object;
		
		boolean isPassedTaskTemplateIdNull = (passedDel_Row_Task_Template.getTaskTemplateId() == null);
		boolean isThisTaskTemplateIdNull = (this.taskTemplateId == null);

		// When both sides hold a value they are compared by value; otherwise they differ only when
		// exactly one side is null.
		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
		{
			if(!passedDel_Row_Task_Template.getTaskTemplateId().equals(this.taskTemplateId))
			{
				return false;
			}
		}
		else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
		{
			return false;
		}
		
		boolean isPassedRelvarIdNull = (passedDel_Row_Task_Template.getRelvarId() == null);
		boolean isThisRelvarIdNull = (this.relvarId == null);

		if(!isPassedRelvarIdNull && !isThisRelvarIdNull)
		{
			if(!passedDel_Row_Task_Template.getRelvarId().equals(this.relvarId))
			{
				return false;
			}
		}
		else if(isPassedRelvarIdNull != isThisRelvarIdNull)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Adds each non-null id's hash to the -1 start, so ids 5 and 7 give 11 and a null id adds
	 * nothing. The value is cached from the ids present at the first call, and later setter calls
	 * do not change it; when the sum is itself -1, as with both ids null, it is worked out again
	 * on each call and comes out the same.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(taskTemplateId != null)
			{
				this.hashCode += taskTemplateId.hashCode();
			}
			if(relvarId != null)
			{
				this.hashCode += relvarId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Output looks like "Del_Row_Task_Template={TASK_TEMPLATE_ID=5,RELVAR_ID=7}", with an unset id
	 * printed as null.
	 */
	@Override
	public java.lang.String toString()
	{
	
		java.lang.String equal = "=";
		java.lang.String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTaskTemplateId());
		sb.append(comma);
		sb.append("RELVAR_ID");
		sb.append(equal);
		sb.append(this.getRelvarId());
		sb.append("}");
		return sb.toString();
	}

	// Each field is written as a marker byte: 'p' for null, 's' followed by the value otherwise
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The write order, task template id then relvar id, must match readExternal; a record
		// takes 18 bytes with both ids present and 2 bytes with both null.
		if(this.taskTemplateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.taskTemplateId);
		}
		if(this.relvarId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.relvarId);
		}
		
	}

	/**
	 * Reads fields in the order writeExternal wrote them; any marker other than 'p' is taken as
	 * present and followed by an 8-byte long, while 'p' leaves the field as it is, null on an
	 * instance made by the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		
		if(in.readByte() != 'p')
		{
			this.taskTemplateId = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			this.relvarId = in.readLong();
		}
		
	}
	
	/**
	 * The last argument is the comparator code, the same set of codes that evaluate switches on.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate taskTemplateIdEqual(java.lang.Long taskTemplateId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Del_Row_Task_Template", "TASK_TEMPLATE_ID", taskTemplateId, 0);
	}	

	public static com.zoho.creator.entitymodel.BeanPredicate taskTemplateIdGreaterThanOrEqual(java.lang.Long taskTemplateId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Del_Row_Task_Template", "TASK_TEMPLATE_ID", taskTemplateId, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate taskTemplateIdGreaterThan(java.lang.Long taskTemplateId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Del_Row_Task_Template", "TASK_TEMPLATE_ID", taskTemplateId, 5);
	}

	/**
	 * The In and NotIn variants take a List, matching the Collection cast in evaluate for codes 8
	 * and 9.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate taskTemplateIdIn(java.util.List<java.lang.Long> taskTemplateId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Del_Row_Task_Template", "TASK_TEMPLATE_ID", taskTemplateId, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate taskTemplateIdLessThanOrEqual(java.lang.Long taskTemplateId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Del_Row_Task_Template", "TASK_TEMPLATE_ID", taskTemplateId, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate taskTemplateIdLessThan(java.lang.Long taskTemplateId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Del_Row_Task_Template", "TASK_TEMPLATE_ID", taskTemplateId, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate taskTemplateIdNotEqual(java.lang.Long taskTemplateId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Del_Row_Task_Template", "TASK_TEMPLATE_ID", taskTemplateId, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate taskTemplateIdNotIn(java.util.List<java.lang.Long> taskTemplateId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Del_Row_Task_Template", "TASK_TEMPLATE_ID", taskTemplateId, 9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate relvarIdEqual(java.lang.Long relvarId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Del_Row_Task_Template", "RELVAR_ID", relvarId, 0);
	}	

	public static com.zoho.creator.entitymodel.BeanPredicate relvarIdGreaterThanOrEqual(java.lang.Long relvarId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Del_Row_Task_Template", "RELVAR_ID", relvarId, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate relvarIdGreaterThan(java.lang.Long relvarId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Del_Row_Task_Template", "RELVAR_ID", relvarId, 5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate relvarIdIn(java.util.List<java.lang.Long> relvarId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Del_Row_Task_Template", "RELVAR_ID", relvarId, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate relvarIdLessThanOrEqual(java.lang.Long relvarId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Del_Row_Task_Template", "RELVAR_ID", relvarId, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate relvarIdLessThan(java.lang.Long relvarId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Del_Row_Task_Template", "RELVAR_ID", relvarId, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate relvarIdNotEqual(java.lang.Long relvarId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Del_Row_Task_Template", "RELVAR_ID", relvarId, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate relvarIdNotIn(java.util.List<java.lang.Long> relvarId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Del_Row_Task_Template", "RELVAR_ID", relvarId, 9);
	}

	/**
	 * Task_Templates is the base table and Del_Row_Task_Template the referencing one, joined on
	 * TASK_TEMPLATE_ID on both sides; the Reversed form swaps the two tables.
	 */
	public static com.adventnet.ds.query.Join getTaskTemplateIdJoin(int joinType)
	{
		java.lang.String[] fromFields = {"TASK_TEMPLATE_ID"};
		java.lang.String[] toFields = {"TASK_TEMPLATE_ID"};
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Task_Templates", "Del_Row_Task_Template", fromFields, toFields, joinType);
		return join;
	}

	public static com.adventnet.ds.query.Join getReversedTaskTemplateIdJoin(int joinType)
	{
		java.lang.String[] fromFields = {"TASK_TEMPLATE_ID"};
		java.lang.String[] toFields = {"TASK_TEMPLATE_ID"};
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Del_Row_Task_Template", "Task_Templates", fromFields, toFields, joinType);
		return join;
	}
	
	/**
	 * A null or empty alias falls back to the plain table name, so either side can be aliased on
	 * its own, for example only the base table.
	 */
	public static com.adventnet.ds.query.Join getTaskTemplateIdJoin(int joinType, java.lang.String baseTableAlias, java.lang.String refTableAlias)
	{
		java.lang.String[] fromFields = {"TASK_TEMPLATE_ID"};
		java.lang.String[] toFields = {"TASK_TEMPLATE_ID"};
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Task_Templates",baseTableAlias) : new com.adventnet.ds.query.Table("Task_Templates");
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Del_Row_Task_Template",refTableAlias) : new com.adventnet.ds.query.Table("Del_Row_Task_Template");
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable, refTable, fromFields, toFields, joinType);
		return join;
	}

	public static com.adventnet.ds.query.Join getReversedTaskTemplateIdJoin(int joinType, java.lang.String baseTableAlias, java.lang.String refTableAlias)
	{
		java.lang.String[] fromFields = {"TASK_TEMPLATE_ID"};
		java.lang.String[] toFields = {"TASK_TEMPLATE_ID"};
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Del_Row_Task_Template",baseTableAlias) : new com.adventnet.ds.query.Table("Del_Row_Task_Template");
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Task_Templates",refTableAlias) : new com.adventnet.ds.query.Table("Task_Templates");
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable, refTable, fromFields, toFields, joinType);
		return join;
	}
	
	/**
	 * Same shape as the task template joins, with Relvars as the base table and RELVAR_ID as the
	 * join column.
	 */
	public static com.adventnet.ds.query.Join getRelvarIdJoin(int joinType)
	{
		java.lang.String[] fromFields = {"RELVAR_ID"};
		java.lang.String[] toFields = {"RELVAR_ID"};
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Relvars", "Del_Row_Task_Template", fromFields, toFields, joinType);
		return join;
	}

	public static com.adventnet.ds.query.Join getReversedRelvarIdJoin(int joinType)
	{
		java.lang.String[] fromFields = {"RELVAR_ID"};
		java.lang.String[] toFields = {"RELVAR_ID"};
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Del_Row_Task_Template", "Relvars", fromFields, toFields, joinType);
		return join;
	}
	
	public static com.adventnet.ds.query.Join getRelvarIdJoin(int joinType, java.lang.String baseTableAlias, java.lang.String refTableAlias)
	{
		java.lang.String[] fromFields = {"RELVAR_ID"};
		java.lang.String[] toFields = {"RELVAR_ID"};
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Relvars",baseTableAlias) : new com.adventnet.ds.query.Table("Relvars");
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Del_Row_Task_Template",refTableAlias) : new com.adventnet.ds.query.Table("Del_Row_Task_Template");
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable, refTable, fromFields, toFields, joinType);
		return join;
	}

	/**
	 * Del_Row_Task_Template is the base and Relvars the referenced table, with the same alias
	 * fallback as the other aliased joins.
	 */
	public static com.adventnet.ds.query.Join getReversedRelvarIdJoin(int joinType, java.lang.String baseTableAlias, java.lang.String refTableAlias)
	{
		java.lang.String[] fromFields = {"RELVAR_ID"};
		java.lang.String[] toFields = {"RELVAR_ID"};
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Del_Row_Task_Template",baseTableAlias) : new com.adventnet.ds.query.Table("Del_Row_Task_Template");
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Relvars",refTableAlias) : new com.adventnet.ds.query.Table("Relvars");
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable, refTable, fromFields, toFields, joinType);
		return join;
	}
	
}
