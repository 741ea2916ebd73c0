/*
 * Represents one row of the Iter_Collection_Task table as an in-memory entity with four columns,
 * keyed by TASK_TEMPLATE_ID alone. A row's values come in through update(Row) or
 * update(EntityRow), or through readExternal. updateRelations then resolves three foreign
 * references (Task_Templates, Statements, Collection_Variables) through the parent EntityDataSet
 * and records them in that set's relation index, so parentDataSet must be set before it runs. The
 * static BeanPredicate factories build filters that evaluate later tests against an instance using
 * the same operation codes. The static Join builders link this table to the three referenced
 * tables for queries.
 */
package com.zoho.creator.entitymodel.workengine;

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
 * Entity for Iter_Collection_Task; identity in equals, hashCode and getPrimaryKey rests on
 * taskTemplateId only, while the other columns are plain data.
 */
public  class Iter_Collection_Task implements Entity, Externalizable
{
	/**
	 * Fixed stream identifier; changing it makes previously written instances of this class fail
	 * to deserialize.
	 */
	static final long serialVersionUID=1481856075;
	/**
	 * Cached result of hashCode(); -1 marks it as not yet computed.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up referenced entities in it and
	 * registers relations there. It is null after the no-argument constructor until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet ;

	//DEFAULT-CONSTRUCTOR
	public Iter_Collection_Task()
	{
		this.hashCode = -1;
	}

	//COPY-CONSTRUCTOR
	public Iter_Collection_Task(EntityDataSet parentDataSet,Iter_Collection_Task IterCollectionTaskObject)
	{
		// Copies only the four column values; the three relation beans stay null, so
		// updateRelations must run again against the new data set to relink them.
		this.parentDataSet = parentDataSet ;
		this.hashCode = -1;
		this.taskTemplateId = IterCollectionTaskObject.getTaskTemplateId();
		this.templateId = IterCollectionTaskObject.getTemplateId();
		this.variableName = IterCollectionTaskObject.getVariableName();
		this.statementId = IterCollectionTaskObject.getStatementId();
	}

	/**
	 * Creates an empty entity bound to a data set; the columns are filled afterwards through the
	 * setters or update.
	 */
	public Iter_Collection_Task(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet ;
		this.hashCode=-1;
	}

	//PK-CLASS
	public static class IterCollectionTaskEntityKey implements EntityKey
	{
		/**
		 * Sole primary key column value; the key is immutable, so its hash is computed once in the
		 * constructor.
		 */
		private final long taskTemplateId;
		private final int hashCode;

		public IterCollectionTaskEntityKey(long taskTemplateId)
		{
			this.taskTemplateId = taskTemplateId;
			// Long.hashCode folds the high and low 32 bits, so a key of 5 hashes to 5.
			this.hashCode = Long.hashCode(taskTemplateId);
		}

		/**
		 * Keys are equal only when they are of exactly the same class and hold the same
		 * taskTemplateId; subclasses never match.
		 */
		public boolean equals(Object obj)
		{
			if(this == obj)
				return true;
			if(obj == null || getClass() != obj.getClass())
				return false;
			IterCollectionTaskEntityKey passedEntityKey = (IterCollectionTaskEntityKey)obj;
			if(this.taskTemplateId !=  passedEntityKey.taskTemplateId)
				return false;
			return true;
		}

		public int hashCode()
		{
			return this.hashCode;
		}

		public String toString()
		{
			// A key of 42 prints as [42].
			return "["+this.taskTemplateId+"]";
		}
	}

	/**
	 * Returns a fresh entity through the copy constructor, so relation beans are not carried over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Iter_Collection_Task(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Iter_Collection_Task";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	/**
	 * taskTemplateId is unboxed to a long here, so calling this while it is null throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new IterCollectionTaskEntityKey(taskTemplateId);
	}

	/**
	 * Produces a Row holding only the key column, for identifying this record without its other
	 * values.
	 */
	public Row getRowWithPK()
	{
		Row row=new Row("Iter_Collection_Task");
		row.set("TASK_TEMPLATE_ID",taskTemplateId);
		return row;
	}

	/**
	 * Builds a one-column criteria on TASK_TEMPLATE_ID with the current key value.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TASK_TEMPLATE_IDColumn = new Column("Iter_Collection_Task","TASK_TEMPLATE_ID");
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn,taskTemplateId,0);
		return pkCriteria;
	}

  	/**
  	 * The static array is handed out as-is by getPKColumnDetails, so a caller that writes into it
  	 * changes what isPrimaryKey accepts.
  	 */
  	private static String[] pkColumns = { "TASK_TEMPLATE_ID" };
	/**
	 * Primary key column; equals, hashCode, getPrimaryKey and the Task_Templates relation all read
	 * it.
	 */
	private Long taskTemplateId ;
	private Long templateId ;
	private String variableName ;
	private Long statementId ;
	/**
	 * The three bean fields hold related entities resolved by updateRelations; they are not
	 * serialized or copied.
	 */
	private Task_Templates taskTemplateIdBean ;
	private Statements statementIdBean ;
	/**
	 * Referenced through the pair templateId plus variableName, so it resolves only when both are
	 * non-null.
	 */
	private Collection_Variables templateIdVariableNameBean ;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given column is a key column, e.g. ("TASK_TEMPLATE_ID") gives
	 * true and ("TASK_TEMPLATE_ID","TEMPLATE_ID") gives false; an empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String ...columns)
	{
		for (int i = 0; i < columns.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a column value by its database column name; an unknown name also returns null,
	 * which cannot be told apart from a null column value.
	 */
	public Object get(String field)
	{
		if("TASK_TEMPLATE_ID".equals(field))
		{
			return this.getTaskTemplateId();
		}
		else if("TEMPLATE_ID".equals(field))
		{
			return this.getTemplateId();
		}
		else if("VARIABLE_NAME".equals(field))
		{
			return this.getVariableName();
		}
		else if("STATEMENT_ID".equals(field))
		{
			return this.getStatementId();
		}
		return null;
	}

	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId = taskTemplateId;
	}

	public Long getTaskTemplateId()
	{
		return this.taskTemplateId;
	}

	public void setTemplateId(Long templateId)
	{
		this.templateId = templateId;
	}

	public Long getTemplateId()
	{
		return this.templateId;
	}

	public void setVariableName(String variableName)
	{
		this.variableName = variableName;
	}

	public String getVariableName()
	{
		return this.variableName;
	}

	public void setStatementId(Long statementId)
	{
		this.statementId = statementId;
	}

	public Long getStatementId()
	{
		return this.statementId;
	}

	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
	{
		this.taskTemplateIdBean=taskTemplateIdBean;
	}

	public Task_Templates getTaskTemplateIdBean()
	{
		return this.taskTemplateIdBean;
	}

	public void setStatementIdBean(Statements statementIdBean)
	{
		this.statementIdBean=statementIdBean;
	}

	public Statements getStatementIdBean()
	{
		return this.statementIdBean;
	}

	public void setTemplateIdVariableNameBean(Collection_Variables templateIdVariableNameBean)
	{
		this.templateIdVariableNameBean=templateIdVariableNameBean;
	}

	public Collection_Variables getTemplateIdVariableNameBean()
	{
		return this.templateIdVariableNameBean;
	}

	/**
	 * Wraps the single key-equality predicate in an all-of predicate, so the result matches
	 * exactly the entities whose taskTemplateId equals the argument.
	 */
	public static Predicate getPKPredicate(Long taskTemplateId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
	}

	/**
	 * A null row is ignored; a row from another table is rejected before any field changes, so the
	 * entity is never half-updated by a wrong table.
	 */
	public void update( Row row ) throws DataAccessException,IllegalArgumentException
	{
		if( row == null )
		{
			return;
		}
		if ( ! row.getOriginalTableName().equals( getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Tablenames do not match" );
		}
		// All four columns are overwritten, including with nulls; a column value of another type
		// throws ClassCastException at its cast, leaving earlier columns already set.
		this.setTaskTemplateId( ( Long ) row.get ( "TASK_TEMPLATE_ID" ) );
		this.setTemplateId( ( Long ) row.get ( "TEMPLATE_ID" ) );
		this.setVariableName( ( String ) row.get ( "VARIABLE_NAME" ) );
		this.setStatementId( ( Long ) row.get ( "STATEMENT_ID" ) );
	}

	/**
	 * Reads columns by position in the order TASK_TEMPLATE_ID, TEMPLATE_ID, VARIABLE_NAME,
	 * STATEMENT_ID, the same order used by update(Row), toString and the serialized form.
	 */
	public void update( EntityRow row ) throws SQLException
	{
		if( row == null )
		{
			return;
		}
		if ( ! row.getTableName().equals( getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Table names do not match" );
		}
		// A full row overwrites every field, nulls included.
		if( row.allColumnValuesPresent() )
		{
			this.setTaskTemplateId( ( Long ) row.get ( 0 ) );
			this.setTemplateId( ( Long ) row.get ( 1 ) );
			this.setVariableName( ( String ) row.get ( 2 ) );
			this.setStatementId( ( Long ) row.get ( 3 ) );
		}
		else
		{
			// For a partial row only the columns actually present are written, so fields missing
			// from the row keep their current values; e.g. a row carrying only index 3 changes
			// statementId alone.
			if (row.isColumnValuePresent(0) )
			{
				this.setTaskTemplateId( ( Long ) row.get ( 0 ) );
			}
			if (row.isColumnValuePresent(1) )
			{
				this.setTemplateId( ( Long ) row.get ( 1 ) );
			}
			if (row.isColumnValuePresent(2) )
			{
				this.setVariableName( ( String ) row.get ( 2 ) );
			}
			if (row.isColumnValuePresent(3) )
			{
				this.setStatementId( ( Long ) row.get ( 3 ) );
			}
		}
	}

	/**
	 * Resolves each of the three references in the same sequence: skip when its column values are
	 * null, look the target up by entity key when those columns form the target's primary key and
	 * by predicate otherwise, then store the bean and register the link. A reference that is not
	 * found leaves its bean unchanged rather than clearing it.
	 */
	public void updateRelations()
	{
		Task_Templates iterCollectionTaskFkEntity = null;
		// No lookup is made for a null key, so parentDataSet may stay null only while every
		// reference column is null.
		if(this.taskTemplateId != null)
		{
			// Key lookup is chosen when the referenced columns are exactly the target's primary
			// key; otherwise an equality predicate finds the entity by scanning with a filter.
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId);
				iterCollectionTaskFkEntity = (Task_Templates) this.parentDataSet.getEntity("Task_Templates",key);
			}
			else
			{
				BeanPredicate iterCollectionTaskFkPredicate = Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
				iterCollectionTaskFkEntity = (Task_Templates) this.parentDataSet.getEntity(iterCollectionTaskFkPredicate);
			}
		}
		if(iterCollectionTaskFkEntity != null)
		{
			this.setTaskTemplateIdBean(iterCollectionTaskFkEntity);
			// The relation index records that this entity references the found one through the
			// named column, so the data set can navigate the link from either side.
			this.parentDataSet.updateRelationIndex(iterCollectionTaskFkEntity,this,"TASK_TEMPLATE_ID");
		}
		Statements iterCollectionTaskFk1Entity = null;
		if(this.statementId != null)
		{
			if(Statements.isPrimaryKey("STATEMENT_ID"))
			{
				Statements.StatementsEntityKey key = new Statements.StatementsEntityKey(this.statementId);
				iterCollectionTaskFk1Entity = (Statements) this.parentDataSet.getEntity("Statements",key);
			}
			else
			{
				BeanPredicate iterCollectionTaskFk1Predicate = Statements.statementIdEqual(this.statementId);
				iterCollectionTaskFk1Entity = (Statements) this.parentDataSet.getEntity(iterCollectionTaskFk1Predicate);
			}
		}
		if(iterCollectionTaskFk1Entity != null)
		{
			this.setStatementIdBean(iterCollectionTaskFk1Entity);
			this.parentDataSet.updateRelationIndex(iterCollectionTaskFk1Entity,this,"STATEMENT_ID");
		}
		Collection_Variables iterCollectionTaskFk2Entity = null;
		// The composite reference needs both parts; if either is null the Collection_Variables
		// bean is not resolved.
		if(this.templateId != null && this.variableName != null)
		{
			if(Collection_Variables.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME"))
			{
				Collection_Variables.CollectionVariablesEntityKey key = new Collection_Variables.CollectionVariablesEntityKey(this.templateId,this.variableName);
				iterCollectionTaskFk2Entity = (Collection_Variables) this.parentDataSet.getEntity("Collection_Variables",key);
			}
			else
			{
				// Both equality predicates must hold, matching the entity whose templateId and
				// variableName equal this row's values.
				BeanPredicate iterCollectionTaskFk2Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Collection_Variables.templateIdEqual(this.templateId),Collection_Variables.variableNameEqual(this.variableName)});
				iterCollectionTaskFk2Entity = (Collection_Variables) this.parentDataSet.getEntity(iterCollectionTaskFk2Predicate);
			}
		}
		if(iterCollectionTaskFk2Entity != null)
		{
			this.setTemplateIdVariableNameBean(iterCollectionTaskFk2Entity);
			this.parentDataSet.updateRelationIndex(iterCollectionTaskFk2Entity,this,"TEMPLATE_ID","VARIABLE_NAME");
		}
	}

	/**
	 * Tests one column against a value using the operation codes passed by the predicate factories
	 * below (0 equal, 1 not equal, 4 to 7 the ordered comparisons, 8 and 9 set membership, 10 to
	 * 13 the string tests). Any other field or code returns false, and a value of the wrong type
	 * throws ClassCastException.
	 */
	public boolean evaluate(String field,Object value,int OPERATION)
	{
		if("TASK_TEMPLATE_ID".equals(field))
		{
			switch(OPERATION)
			{
				// Equality codes pass the value uncast, while the ordered comparisons cast it to
				// the column type and membership codes cast it to a Collection.
				case 0:		return BeanPredicateUtil.equal(this.getTaskTemplateId(),value);
				case 1:		return BeanPredicateUtil.notEqual(this.getTaskTemplateId(),value);
				case 4:		return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(),(Long) value);
				case 5:		return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(),(Long) value);
				case 6:		return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(),(Long) value);
				case 7:		return BeanPredicateUtil.lessThan(this.getTaskTemplateId(),(Long) value);
				case 8:		return BeanPredicateUtil.in(this.getTaskTemplateId(),(Collection) value);
				case 9:		return BeanPredicateUtil.notIn(this.getTaskTemplateId(),(Collection) value);
			}
		}
		else if("TEMPLATE_ID".equals(field))
		{
			switch(OPERATION)
			{
				case 0:		return BeanPredicateUtil.equal(this.getTemplateId(),value);
				case 1:		return BeanPredicateUtil.notEqual(this.getTemplateId(),value);
				case 4:		return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(),(Long) value);
				case 5:		return BeanPredicateUtil.greaterThan(this.getTemplateId(),(Long) value);
				case 6:		return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(),(Long) value);
				case 7:		return BeanPredicateUtil.lessThan(this.getTemplateId(),(Long) value);
				case 8:		return BeanPredicateUtil.in(this.getTemplateId(),(Collection) value);
				case 9:		return BeanPredicateUtil.notIn(this.getTemplateId(),(Collection) value);
			}
		}
		else if("VARIABLE_NAME".equals(field))
		{
			switch(OPERATION)
			{
				case 0:		return BeanPredicateUtil.equal(this.getVariableName(),value);
				case 1:		return BeanPredicateUtil.notEqual(this.getVariableName(),value);
				case 4:		return BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(),(String) value);
				case 5:		return BeanPredicateUtil.greaterThan(this.getVariableName(),(String) value);
				case 6:		return BeanPredicateUtil.lessThanOrEqual(this.getVariableName(),(String) value);
				case 7:		return BeanPredicateUtil.lessThan(this.getVariableName(),(String) value);
				case 8:		return BeanPredicateUtil.in(this.getVariableName(),(Collection) value);
				case 9:		return BeanPredicateUtil.notIn(this.getVariableName(),(Collection) value);
				// Codes 10 to 13 exist only for the string column; using them on a numeric column
				// falls through to false.
				case 10:		return BeanPredicateUtil.startsWith(this.getVariableName(),(String) value);
				case 11:		return BeanPredicateUtil.endsWith(this.getVariableName(),(String) value);
				case 12:		return BeanPredicateUtil.contains(this.getVariableName(),(String) value);
				case 13:		return BeanPredicateUtil.notContains(this.getVariableName(),(String) value);
			}
		}
		else if("STATEMENT_ID".equals(field))
		{
			switch(OPERATION)
			{
				case 0:		return BeanPredicateUtil.equal(this.getStatementId(),value);
				case 1:		return BeanPredicateUtil.notEqual(this.getStatementId(),value);
				case 4:		return BeanPredicateUtil.greaterThanOrEqual(this.getStatementId(),(Long) value);
				case 5:		return BeanPredicateUtil.greaterThan(this.getStatementId(),(Long) value);
				case 6:		return BeanPredicateUtil.lessThanOrEqual(this.getStatementId(),(Long) value);
				case 7:		return BeanPredicateUtil.lessThan(this.getStatementId(),(Long) value);
				case 8:		return BeanPredicateUtil.in(this.getStatementId(),(Collection) value);
				case 9:		return BeanPredicateUtil.notIn(this.getStatementId(),(Collection) value);
			}
		}
		return false;
	}

	/**
	 * Two entities are equal when both keys are null or both are equal; the other three columns
	 * are ignored, so rows differing only in data compare equal.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		else if(this == object )
		{
			return true;
		}
		else if(!(object instanceof Iter_Collection_Task))
		{
			return false;
		}
		Iter_Collection_Task passedIter_Collection_Task = (Iter_Collection_Task)object;
		// Nullness is checked first so the equals call below is never made on a null key.
		boolean isPassedTaskTemplateIdNull = passedIter_Collection_Task.getTaskTemplateId() == null;
		boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
		{
			if(!(passedIter_Collection_Task.getTaskTemplateId().equals(this.taskTemplateId)))
			{
				return false;
			}
		}
		else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Computes the hash lazily from the key and caches it; e.g. a taskTemplateId of 10 gives -1
	 * plus 10, which is 9. Set the key before the entity is first hashed, since later key changes
	 * do not reset the cached value.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			// With a null key the cache stays -1 and -1 is returned, consistent with equals
			// treating two null keys as equal.
			if(this.taskTemplateId != null)
			{
				this.hashCode = this.hashCode + this.taskTemplateId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Gives e.g.
	 * Iter_Collection_Task={TASK_TEMPLATE_ID=1,TEMPLATE_ID=2,VARIABLE_NAME=items,STATEMENT_ID=null},
	 * with null fields printed as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTaskTemplateId());
		sb.append(comma);
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_NAME");
		sb.append(equal);
		sb.append(this.getVariableName());
		sb.append(comma);
		sb.append("STATEMENT_ID");
		sb.append(equal);
		sb.append(this.getStatementId());
		sb.append("}");
		return sb.toString();
	}

   /**
    * Writes the four columns in fixed order, each as a one-byte flag followed by the value only
    * when the field is non-null; parentDataSet, the beans and the cached hash are not written.
    */
   public void writeExternal(ObjectOutput out) throws IOException
	{
		// One flag value marks a null field and no value follows it; readExternal depends on this
		// to know whether to read a value.
		if(this.taskTemplateId == null)
		{
			out.writeByte(112);
		} 
		else
		{
			out.writeByte(115); 
			out.writeLong((Long)this.taskTemplateId);
		} 
		if(this.templateId == null)
		{
			out.writeByte(112);
		} 
		else
		{
			out.writeByte(115); 
			out.writeLong((Long)this.templateId);
		} 
		if(this.variableName == null)
		{
			out.writeByte(112);
		} 
		else
		{
			out.writeByte(115); 
			// writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes.
			out.writeUTF((String)this.variableName);
		} 
		if(this.statementId == null)
		{
			out.writeByte(112);
		} 
		else
		{
			out.writeByte(115); 
			out.writeLong((Long)this.statementId);
		} 
	}

	/**
	 * Must read the fields in the same order writeExternal wrote them; any flag other than the
	 * null marker is taken to mean a value follows.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		byte flag = in.readByte();
		// A null flag leaves the field untouched, which is null when this runs on an instance made
		// by the no-argument constructor.
		if(flag != 112)
			this.taskTemplateId = in.readLong();
		flag = in.readByte();
		if(flag != 112)
			this.templateId = in.readLong();
		flag = in.readByte();
		if(flag != 112)
			this.variableName = in.readUTF();
		flag = in.readByte();
		if(flag != 112)
			this.statementId = in.readLong();
	}


	/**
	 * Each factory pairs this table name, one column and a value with the operation code that
	 * evaluate understands, e.g. equality uses 0 and greater-than uses 5.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
		return new BeanPredicate( "Iter_Collection_Task","TASK_TEMPLATE_ID",taskTemplateId,0);
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate( "Iter_Collection_Task","TASK_TEMPLATE_ID",taskTemplateId,4);
	}

	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new BeanPredicate( "Iter_Collection_Task","TASK_TEMPLATE_ID",taskTemplateId,5);
	}

	/**
	 * Membership factories take a List, which evaluate later reads as the Collection for codes 8
	 * and 9.
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate( "Iter_Collection_Task","TASK_TEMPLATE_ID",taskTemplateId,8);
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate( "Iter_Collection_Task","TASK_TEMPLATE_ID",taskTemplateId,6);
	}

	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new BeanPredicate( "Iter_Collection_Task","TASK_TEMPLATE_ID",taskTemplateId,7);
	}

	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new BeanPredicate( "Iter_Collection_Task","TASK_TEMPLATE_ID",taskTemplateId,1);
	}

	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate( "Iter_Collection_Task","TASK_TEMPLATE_ID",taskTemplateId,9);
	}

	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate( "Iter_Collection_Task","TEMPLATE_ID",templateId,0);
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate( "Iter_Collection_Task","TEMPLATE_ID",templateId,4);
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate( "Iter_Collection_Task","TEMPLATE_ID",templateId,5);
	}

	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		return new BeanPredicate( "Iter_Collection_Task","TEMPLATE_ID",templateId,8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate( "Iter_Collection_Task","TEMPLATE_ID",templateId,6);
	}

	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate( "Iter_Collection_Task","TEMPLATE_ID",templateId,7);
	}

	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate( "Iter_Collection_Task","TEMPLATE_ID",templateId,1);
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		return new BeanPredicate( "Iter_Collection_Task","TEMPLATE_ID",templateId,9);
	}

	/**
	 * The four substring factories exist only for VARIABLE_NAME, matching the string-only codes 10
	 * to 13 in evaluate.
	 */
	public static BeanPredicate variableNameContains(String variableName)
	{
		return new BeanPredicate( "Iter_Collection_Task","VARIABLE_NAME",variableName,12);
	}

	public static BeanPredicate variableNameEndsWith(String variableName)
	{
		return new BeanPredicate( "Iter_Collection_Task","VARIABLE_NAME",variableName,11);
	}

	public static BeanPredicate variableNameNotContains(String variableName)
	{
		return new BeanPredicate( "Iter_Collection_Task","VARIABLE_NAME",variableName,13);
	}

	public static BeanPredicate variableNameStartsWith(String variableName)
	{
		return new BeanPredicate( "Iter_Collection_Task","VARIABLE_NAME",variableName,10);
	}

	public static BeanPredicate variableNameEqual(String variableName)
	{
		return new BeanPredicate( "Iter_Collection_Task","VARIABLE_NAME",variableName,0);
	}

	public static BeanPredicate variableNameIn(List<String> variableName)
	{
		return new BeanPredicate( "Iter_Collection_Task","VARIABLE_NAME",variableName,8);
	}

	public static BeanPredicate variableNameNotEqual(String variableName)
	{
		return new BeanPredicate( "Iter_Collection_Task","VARIABLE_NAME",variableName,1);
	}

	public static BeanPredicate variableNameNotIn(List<String> variableName)
	{
		return new BeanPredicate( "Iter_Collection_Task","VARIABLE_NAME",variableName,9);
	}

	public static BeanPredicate statementIdEqual(Long statementId)
	{
		return new BeanPredicate( "Iter_Collection_Task","STATEMENT_ID",statementId,0);
	}

	public static BeanPredicate statementIdGreaterThanOrEqual(Long statementId)
	{
		return new BeanPredicate( "Iter_Collection_Task","STATEMENT_ID",statementId,4);
	}

	public static BeanPredicate statementIdGreaterThan(Long statementId)
	{
		return new BeanPredicate( "Iter_Collection_Task","STATEMENT_ID",statementId,5);
	}

	public static BeanPredicate statementIdIn(List<Long> statementId)
	{
		return new BeanPredicate( "Iter_Collection_Task","STATEMENT_ID",statementId,8);
	}

	public static BeanPredicate statementIdLessThanOrEqual(Long statementId)
	{
		return new BeanPredicate( "Iter_Collection_Task","STATEMENT_ID",statementId,6);
	}

	public static BeanPredicate statementIdLessThan(Long statementId)
	{
		return new BeanPredicate( "Iter_Collection_Task","STATEMENT_ID",statementId,7);
	}

	public static BeanPredicate statementIdNotEqual(Long statementId)
	{
		return new BeanPredicate( "Iter_Collection_Task","STATEMENT_ID",statementId,1);
	}

	public static BeanPredicate statementIdNotIn(List<Long> statementId)
	{
		return new BeanPredicate( "Iter_Collection_Task","STATEMENT_ID",statementId,9);
	}

	/**
	 * Joins Task_Templates as the base table to Iter_Collection_Task on TASK_TEMPLATE_ID; joinType
	 * is passed straight through to Join.
	 */
	public static Join getTaskTemplateIdJoin(int joinType)
	{
		String[] baseColumns={"TASK_TEMPLATE_ID"};
		String[] refColumns={"TASK_TEMPLATE_ID"};
		return new Join("Task_Templates","Iter_Collection_Task",baseColumns,refColumns,joinType);
	}

	/**
	 * Same columns with the tables swapped, so Iter_Collection_Task becomes the base table.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String[] refColumns={"TASK_TEMPLATE_ID"};
		String[] baseColumns={"TASK_TEMPLATE_ID"};
		return new Join("Iter_Collection_Task","Task_Templates",baseColumns,refColumns,joinType);
	} 

	/**
	 * A null or empty alias uses the plain table name; baseTableAlias applies to Task_Templates
	 * and refTableAlias to Iter_Collection_Task.
	 */
	public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"TASK_TEMPLATE_ID"};
		String[] refColumns={"TASK_TEMPLATE_ID"};
		Table baseTable;
		Table refTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Task_Templates");
		}
		else
		{
			baseTable = new Table("Task_Templates",baseTableAlias);
		}
		if(refTableAlias== null || refTableAlias.isEmpty())
		{
			refTable = new Table("Iter_Collection_Task");
		}
		else
		{
			refTable = new Table("Iter_Collection_Task",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * In the reversed form the aliases follow the swapped roles: baseTableAlias names
	 * Iter_Collection_Task and refTableAlias names Task_Templates.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"TASK_TEMPLATE_ID"};
		String[] baseColumns={"TASK_TEMPLATE_ID"};
		Table refTable;
		Table baseTable;
		if(refTableAlias== null || refTableAlias.isEmpty())
		{
			refTable = new Table("Task_Templates");
		}
		else
		{
			refTable = new Table("Task_Templates",refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Iter_Collection_Task");
		}
		else
		{
			baseTable = new Table("Iter_Collection_Task",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Joins Statements as the base table to Iter_Collection_Task on STATEMENT_ID, mirroring the
	 * TASK_TEMPLATE_ID builders.
	 */
	public static Join getStatementIdJoin(int joinType)
	{
		String[] baseColumns={"STATEMENT_ID"};
		String[] refColumns={"STATEMENT_ID"};
		return new Join("Statements","Iter_Collection_Task",baseColumns,refColumns,joinType);
	}

	public static Join getReversedStatementIdJoin(int joinType)
	{
		String[] refColumns={"STATEMENT_ID"};
		String[] baseColumns={"STATEMENT_ID"};
		return new Join("Iter_Collection_Task","Statements",baseColumns,refColumns,joinType);
	} 

	/**
	 * Alias handling matches getTaskTemplateIdJoin: null or empty means no alias.
	 */
	public static Join getStatementIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"STATEMENT_ID"};
		String[] refColumns={"STATEMENT_ID"};
		Table baseTable;
		Table refTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Statements");
		}
		else
		{
			baseTable = new Table("Statements",baseTableAlias);
		}
		if(refTableAlias== null || refTableAlias.isEmpty())
		{
			refTable = new Table("Iter_Collection_Task");
		}
		else
		{
			refTable = new Table("Iter_Collection_Task",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * baseTableAlias here names Iter_Collection_Task and refTableAlias names Statements.
	 */
	public static Join getReversedStatementIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"STATEMENT_ID"};
		String[] baseColumns={"STATEMENT_ID"};
		Table refTable;
		Table baseTable;
		if(refTableAlias== null || refTableAlias.isEmpty())
		{
			refTable = new Table("Statements");
		}
		else
		{
			refTable = new Table("Statements",refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Iter_Collection_Task");
		}
		else
		{
			baseTable = new Table("Iter_Collection_Task",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Composite join on both columns, paired by position, so TEMPLATE_ID matches TEMPLATE_ID and
	 * VARIABLE_NAME matches VARIABLE_NAME.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType)
	{
		String[] baseColumns={"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns={"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Collection_Variables","Iter_Collection_Task",baseColumns,refColumns,joinType);
	}

	public static Join getReversedTemplateIdVariableNameJoin(int joinType)
	{
		String[] refColumns={"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns={"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Iter_Collection_Task","Collection_Variables",baseColumns,refColumns,joinType);
	} 

	/**
	 * Null or empty aliases fall back to the plain Collection_Variables and Iter_Collection_Task
	 * tables.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns={"TEMPLATE_ID","VARIABLE_NAME"};
		Table baseTable;
		Table refTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Collection_Variables");
		}
		else
		{
			baseTable = new Table("Collection_Variables",baseTableAlias);
		}
		if(refTableAlias== null || refTableAlias.isEmpty())
		{
			refTable = new Table("Iter_Collection_Task");
		}
		else
		{
			refTable = new Table("Iter_Collection_Task",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * In the reversed composite join baseTableAlias names Iter_Collection_Task and refTableAlias
	 * names Collection_Variables.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns={"TEMPLATE_ID","VARIABLE_NAME"};
		Table refTable;
		Table baseTable;
		if(refTableAlias== null || refTableAlias.isEmpty())
		{
			refTable = new Table("Collection_Variables");
		}
		else
		{
			refTable = new Table("Collection_Variables",refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Iter_Collection_Task");
		}
		else
		{
			baseTable = new Table("Iter_Collection_Task",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}



} /* END OF CLASS */
