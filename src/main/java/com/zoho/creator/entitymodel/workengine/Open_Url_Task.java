/*
 * Holds one Open_Url_Task row with two Long columns, TASK_TEMPLATE_ID (the only primary key
 * column) and PARAMETER_ID. It converts that row to and from persistence Rows, EntityRows,
 * Criteria, joins and a compact serialized form. Rows fill the fields through update.
 * updateRelations then uses the parent EntityDataSet to find the referenced Task_Templates and
 * Parameter_List entities and record each link in that data set's relation index, so parentDataSet
 * must be set before that call. Static factories build BeanPredicates and Joins over both columns,
 * and evaluate applies the same operation codes in memory.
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

public class Open_Url_Task implements Entity, Externalizable
{
	static final long serialVersionUID = -624612994;

	/**
	 * Caches the hash; -1 means not yet computed. Once computed it is kept, so a later change to
	 * taskTemplateId does not change the value returned by hashCode.
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;


	/**
	 * Externalizable needs this public no-argument constructor; readExternal then fills the
	 * fields, and parentDataSet stays null until setParentDataSet is called.
	 */
	public Open_Url_Task()
	{
		hashCode = -1;
	}
	
	public Open_Url_Task(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two ids into an entity owned by the given data set; the cached hash and the
	 * two related beans are not carried over, so updateRelations must run again in the new data
	 * set.
	 */
	public Open_Url_Task(EntityDataSet parentDataSet, Open_Url_Task openUrlTask)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		taskTemplateId=openUrlTask.getTaskTemplateId();
		parameterId=openUrlTask.getParameterId();
	}


	/**
	 * Key form of the primary key, used by the data set to look up this entity; the hash is
	 * computed once from the id, since the id is final.
	 */
	public static class OpenUrlTaskEntityKey implements EntityKey 
	{

		private final int hashCode;
	
		private final long taskTemplateId;

	
		public OpenUrlTaskEntityKey (long taskTemplateId) { 
			this.taskTemplateId = taskTemplateId;
			hashCode =  Long.hashCode (this.taskTemplateId);
		}
	
		/**
		 * Matches only objects of exactly this key class with the same id, so a subclass instance
		 * never equals a key of this class.
		 */
		public boolean equals (Object object) { 
			if (this == object) 
			{ 
				return true; 
			} 
			else if (object == null || getClass () != object.getClass ()) 
			{ 
				return false; 
			} 
			else { 
				OpenUrlTaskEntityKey passedEntityKey = (OpenUrlTaskEntityKey) object; 
		
				if (taskTemplateId != passedEntityKey.taskTemplateId)
				{ 
					return false; 
				} 
			}
			return true;
		} 
	
		public int hashCode () { 
			return hashCode; 
		}
	
		public String toString () { 
			// Renders an id of 42 as "[42]".
			return "[" + taskTemplateId + "]"; 
		} 
	
	} 

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Open_Url_Task(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Open_Url_Task";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() 
	{
		// The key constructor takes a primitive long, so a null taskTemplateId is unboxed here and
		// throws NullPointerException.
		return new OpenUrlTaskEntityKey (taskTemplateId);
	}


	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Open_Url_Task");
		row.set("TASK_TEMPLATE_ID", taskTemplateId);
		return row;
	}


	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria =  null;
		Column TASK_TEMPLATE_IDColumn = new Column("Open_Url_Task", "TASK_TEMPLATE_ID");
		// Code 0 is the same code that evaluate and taskTemplateIdEqual use for equality, so this
		// criteria matches this row's id.
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, taskTemplateId, 0);
		return pkCriteria;
	}

	/**
	 * TASK_TEMPLATE_ID alone forms the key, so isPrimaryKey("TASK_TEMPLATE_ID") is true and
	 * isPrimaryKey("PARAMETER_ID") is false.
	 */
	private static String[] pkColumns = {"TASK_TEMPLATE_ID"};
	private Long taskTemplateId;
	private Long parameterId;
	private Task_Templates taskTemplateIdBean;
	private Parameter_List parameterIdBean;

	/**
	* Returns the primary key column details of Open_Url_Task
	*/
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	* Returns true if the given columns are the primary key of Open_Url_Task
	* @param columnNames names of the columns to be checked
	* @return true if the above columns are the primary key columns.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		// Checks only that every given name is a key column, not that all key columns are given;
		// with no arguments the loop never runs and the result is true.
		for (int i = 0; i < columnNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A column name that is not one of the two returns null, the same result as a column whose
	 * value is null.
	 */
	public Object get(String columnName)
	{
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			return getTaskTemplateId();
		}

		if("PARAMETER_ID".equals(columnName))
		{
			return getParameterId();
		}


		return null;
	}


	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId = taskTemplateId;
	}

	public Long getTaskTemplateId()
	{
		return taskTemplateId;
	}

	public void setParameterId(Long parameterId)
	{
		this.parameterId = parameterId;
	}

	public Long getParameterId()
	{
		return parameterId;
	}
		

	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
	{
		this.taskTemplateIdBean = taskTemplateIdBean;
	}

	public Task_Templates getTaskTemplateIdBean()
	{
		return taskTemplateIdBean;
	}

	public void setParameterIdBean(Parameter_List parameterIdBean)
	{
		this.parameterIdBean = parameterIdBean;
	}

	public Parameter_List getParameterIdBean()
	{
		return parameterIdBean;
	}


	public static Predicate getPKPredicate(Long taskTemplateId)
	{
		// Wraps a single predicate in allPredicate, so the result is true exactly when that
		// equality predicate is true.
		return PredicateUtils.allPredicate(new Predicate[] {
		taskTemplateIdEqual(taskTemplateId)
		});
	}



	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{

		// A null row leaves the entity unchanged; a row from another table throws before any field
		// is set.
		if(row==null) return;

		if( !row.getOriginalTableName().equals(getTableNameInDataBase()) )
		{ 
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Values are cast to Long, so a row holding another numeric type for these columns throws
		// ClassCastException.
		setTaskTemplateId((Long) row.get("TASK_TEMPLATE_ID"));

		setParameterId((Long) row.get("PARAMETER_ID"));

	}

	@Override
	public void update(EntityRow row) throws SQLException {

		if(row == null) return;

		if( !row.getTableName().equals( getTableNameInDataBase() ) )
		{ 
			throw new IllegalArgumentException("Table names do not match");
		}

		// Positions 0 and 1 stand for TASK_TEMPLATE_ID and PARAMETER_ID. When some values are
		// absent, only the present ones are copied and the others keep their current values, so a
		// partial row merges into the entity.
		if( row.allColumnValuesPresent() )
		{
			setTaskTemplateId((Long) row.get(0));
			setParameterId((Long) row.get(1));
		}
		else
		{
			if( row.isColumnValuePresent(0) )
			{
				setTaskTemplateId((Long) row.get(0));
			}
			if( row.isColumnValuePresent(1) )
			{
				setParameterId((Long) row.get(1));
			}
		}

	}
	@Override
	public void updateRelations ()
	{
		// Each reference is resolved only when its id is non-null. parentDataSet is dereferenced
		// in that case, so it must not be null then.
		Task_Templates openUrlTaskFkEntity = null;
		if(  taskTemplateId != null )
		{
			// When the referenced column is the key of Task_Templates, the lookup goes by key;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);
				openUrlTaskFkEntity = (Task_Templates) parentDataSet.getEntity("Task_Templates",key);
			}
			else
			{
				BeanPredicate openUrlTaskFkPredicate = Task_Templates.taskTemplateIdEqual( taskTemplateId );
				openUrlTaskFkEntity = (Task_Templates) parentDataSet.getEntity(openUrlTaskFkPredicate);
			}
		}

		// When no match is found, the bean field keeps whatever it held before and the relation
		// index is left unchanged.
		if( openUrlTaskFkEntity != null)
		{
			setTaskTemplateIdBean( openUrlTaskFkEntity );
			parentDataSet.updateRelationIndex( openUrlTaskFkEntity,this,"TASK_TEMPLATE_ID");
		}
		// Resolves PARAMETER_ID against Parameter_List by the same key-or-predicate steps as the
		// task template reference.
		Parameter_List openUrlTaskFk1Entity = null;
		if(  parameterId != null )
		{
			if(Parameter_List.isPrimaryKey("PARAMETER_ID"))
			{
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
				openUrlTaskFk1Entity = (Parameter_List) parentDataSet.getEntity("Parameter_List",key);
			}
			else
			{
				BeanPredicate openUrlTaskFk1Predicate = Parameter_List.parameterIdEqual( parameterId );
				openUrlTaskFk1Entity = (Parameter_List) parentDataSet.getEntity(openUrlTaskFk1Predicate);
			}
		}

		if( openUrlTaskFk1Entity != null)
		{
			setParameterIdBean( openUrlTaskFk1Entity );
			parentDataSet.updateRelationIndex( openUrlTaskFk1Entity,this,"PARAMETER_ID");
		}
	}

	/**
	 * Uses the same operation codes as the predicate factories below: 0 equal, 1 not equal, 4 to 7
	 * the ordered comparisons, 8 in and 9 not in. Any other code, or an unknown column, returns
	 * false. For codes 4 to 7 the value must be a Long, and for 8 and 9 a Collection, or the cast
	 * throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operation) {
		if ("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch (operation) {
				case 0:
					return BeanPredicateUtil.equal (getTaskTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual (getTaskTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual (getTaskTemplateId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan (getTaskTemplateId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual (getTaskTemplateId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan (getTaskTemplateId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in (getTaskTemplateId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn (getTaskTemplateId(), (Collection) value);
			}
		}
		else if ("PARAMETER_ID".equals(columnName))
		{
			switch (operation) {
				case 0:
					return BeanPredicateUtil.equal (getParameterId(), value);
				case 1:
					return BeanPredicateUtil.notEqual (getParameterId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual (getParameterId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan (getParameterId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual (getParameterId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan (getParameterId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in (getParameterId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn (getParameterId(), (Collection) value);
			}
		}

		return false;
	}


	/**
	 * Compares only taskTemplateId; parameterId is ignored. Two tasks with ids 7 and parameters 1
	 * and 2 are equal, and two tasks whose ids are both null are equal too.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
			return false;
		if (this == object)
			return true;
		if ( !(object instanceof Open_Url_Task) )
			return false;
		Open_Url_Task passedOpen_Url_Task = (Open_Url_Task) object;
		boolean isPassedTaskTemplateIdNull = (passedOpen_Url_Task.getTaskTemplateId()==null) ;
		boolean isThisTaskTemplateIdNull   = (this.taskTemplateId==null);
		if ( !isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull )
		{
			if( !passedOpen_Url_Task.getTaskTemplateId().equals(this.taskTemplateId ) )
				return false;
		}
		else if(( isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull) ||  (!isPassedTaskTemplateIdNull && isThisTaskTemplateIdNull ))
			return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		// Starts from -1 and adds the id's hash, so an id of 5 gives 4. A null id leaves -1, which
		// is then recomputed on every call with the same result.
		if ( hashCode == -1 )
		{
			if ( this.taskTemplateId != null )
				hashCode = hashCode + this.taskTemplateId.hashCode();
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		// Produces text such as "Open_Url_Task={TASK_TEMPLATE_ID=7,PARAMETER_ID=null}".
		String equal   = "=";
		String comma   = ",";
		StringBuilder sb =  new StringBuilder();
		sb.append( this.getTableNameInDataBase());
		sb.append( equal );
		sb.append( "{" );
		sb.append( "TASK_TEMPLATE_ID" );
		sb.append( equal );
		sb.append( this.getTaskTemplateId() );
		sb.append( comma );
		sb.append( "PARAMETER_ID" );
		sb.append( equal );
		sb.append( this.getParameterId() );
		sb.append( "}" );
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		// Each field is written as a marker byte, 'p' when null, or 's' followed by the 8-byte
		// long. Both null takes 2 bytes and both set takes 18. The field order here must match
		// readExternal.
		if( this.taskTemplateId == null )
				{
					out.writeByte((byte)'p');
				}
		else
				{
					out.writeByte((byte)'s');
					out.writeLong(this.taskTemplateId);
				}
		if( this.parameterId == null )
				{
					out.writeByte((byte)'p');
				}
		else
				{
					out.writeByte((byte)'s');
					out.writeLong(this.parameterId);
				}
	}

	public void readExternal(ObjectInput in)
	throws IOException,ClassNotFoundException
	{
		// Any byte other than 'p' is taken to mean a long follows. On 'p' the field is left as it
		// is, which is null after the no-argument constructor. parentDataSet and the beans are not
		// part of the stream.
		byte type0 = in.readByte();
		if(type0 != 'p')
		{
			this.taskTemplateId =in.readLong();
		}
		byte type1 = in.readByte();
		if(type1 != 'p')
		{
			this.parameterId =in.readLong();
		}
	}


	/**
	 * Each factory pairs this table and column with an operation code. The code matches the one
	 * evaluate handles, so taskTemplateIdIn passes 8, which evaluate treats as membership in a
	 * Collection.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
		return new  BeanPredicate("Open_Url_Task", "TASK_TEMPLATE_ID", taskTemplateId, 0);
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new  BeanPredicate("Open_Url_Task", "TASK_TEMPLATE_ID", taskTemplateId, 4);
	}

	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new  BeanPredicate("Open_Url_Task", "TASK_TEMPLATE_ID", taskTemplateId, 5);
	}

	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		return new  BeanPredicate("Open_Url_Task", "TASK_TEMPLATE_ID", taskTemplateId, 8);
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new  BeanPredicate("Open_Url_Task", "TASK_TEMPLATE_ID", taskTemplateId, 6);
	}

	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new  BeanPredicate("Open_Url_Task", "TASK_TEMPLATE_ID", taskTemplateId, 7);
	}

	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new  BeanPredicate("Open_Url_Task", "TASK_TEMPLATE_ID", taskTemplateId, 1);
	}

	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new  BeanPredicate("Open_Url_Task", "TASK_TEMPLATE_ID", taskTemplateId, 9);
	}

	/**
	 * Same codes as the TASK_TEMPLATE_ID factories, applied to PARAMETER_ID.
	 */
	public static BeanPredicate parameterIdEqual(Long parameterId)
	{
		return new  BeanPredicate("Open_Url_Task", "PARAMETER_ID", parameterId, 0);
	}

	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
	{
		return new  BeanPredicate("Open_Url_Task", "PARAMETER_ID", parameterId, 4);
	}

	public static BeanPredicate parameterIdGreaterThan(Long parameterId)
	{
		return new  BeanPredicate("Open_Url_Task", "PARAMETER_ID", parameterId, 5);
	}

	public static BeanPredicate parameterIdIn(List<Long> parameterId)
	{
		return new  BeanPredicate("Open_Url_Task", "PARAMETER_ID", parameterId, 8);
	}

	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
	{
		return new  BeanPredicate("Open_Url_Task", "PARAMETER_ID", parameterId, 6);
	}

	public static BeanPredicate parameterIdLessThan(Long parameterId)
	{
		return new  BeanPredicate("Open_Url_Task", "PARAMETER_ID", parameterId, 7);
	}

	public static BeanPredicate parameterIdNotEqual(Long parameterId)
	{
		return new  BeanPredicate("Open_Url_Task", "PARAMETER_ID", parameterId, 1);
	}

	public static BeanPredicate parameterIdNotIn(List<Long> parameterId)
	{
		return new  BeanPredicate("Open_Url_Task", "PARAMETER_ID", parameterId, 9);
	}

	/**
	 * Task_Templates is the base table and Open_Url_Task the referencing table, matched on
	 * TASK_TEMPLATE_ID. The reversed form below swaps the two roles.
	 */
	public static Join getTaskTemplateIdJoin(int joinType)
	{
		String[] baseColumns = new String[] { "TASK_TEMPLATE_ID"};
		String[] refColumns = new String[] { "TASK_TEMPLATE_ID"};
		return new Join("Task_Templates", "Open_Url_Task", baseColumns, refColumns, joinType);
	}

	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String[] refColumns = new String[] { "TASK_TEMPLATE_ID"};
		String[] baseColumns = new String[] { "TASK_TEMPLATE_ID"};
		return new Join("Open_Url_Task", "Task_Templates", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias gives the plain table, so passing null for both builds the same join
	 * as the one-argument form.
	 */
	public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[] { "TASK_TEMPLATE_ID"};
		String[] refColumns = new String[] { "TASK_TEMPLATE_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Task_Templates",baseTableAlias) : new Table("Task_Templates");
		Table refTable  = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Open_Url_Task",refTableAlias) : new Table("Open_Url_Task");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here Open_Url_Task is the base table and takes baseTableAlias, while Task_Templates takes
	 * refTableAlias.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[] { "TASK_TEMPLATE_ID"};
		String[] baseColumns = new String[] { "TASK_TEMPLATE_ID"};
		Table refTable  = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Task_Templates",refTableAlias) : new Table("Task_Templates");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Open_Url_Task",baseTableAlias) : new Table("Open_Url_Task");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins Parameter_List as base to Open_Url_Task on PARAMETER_ID, mirroring the task template
	 * joins above.
	 */
	public static Join getParameterIdJoin(int joinType)
	{
		String[] baseColumns = new String[] { "PARAMETER_ID"};
		String[] refColumns = new String[] { "PARAMETER_ID"};
		return new Join("Parameter_List", "Open_Url_Task", baseColumns, refColumns, joinType);
	}

	public static Join getReversedParameterIdJoin(int joinType)
	{
		String[] refColumns = new String[] { "PARAMETER_ID"};
		String[] baseColumns = new String[] { "PARAMETER_ID"};
		return new Join("Open_Url_Task", "Parameter_List", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliases follow the same rule as for the task template joins: a null or empty alias gives the
	 * unaliased table.
	 */
	public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[] { "PARAMETER_ID"};
		String[] refColumns = new String[] { "PARAMETER_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Parameter_List",baseTableAlias) : new Table("Parameter_List");
		Table refTable  = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Open_Url_Task",refTableAlias) : new Table("Open_Url_Task");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed form: Open_Url_Task becomes the base table with baseTableAlias, and Parameter_List
	 * takes refTableAlias.
	 */
	public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[] { "PARAMETER_ID"};
		String[] baseColumns = new String[] { "PARAMETER_ID"};
		Table refTable  = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Parameter_List",refTableAlias) : new Table("Parameter_List");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Open_Url_Task",baseTableAlias) : new Table("Open_Url_Task");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}



}
