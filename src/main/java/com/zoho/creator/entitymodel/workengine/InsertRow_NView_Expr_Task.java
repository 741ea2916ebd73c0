/*
 * Holds one row of the InsertRow_NView_Expr_Task table as an in-memory entity. The row is keyed by
 * the pair TASK_TEMPLATE_ID and SEQUENCE_NUMBER and carries four more columns: a table name, a
 * column name, an expression id and a path id. Values arrive through the two update methods, from
 * a persistence Row or from an EntityRow, and updateRelations then resolves the three id columns
 * to entities held in the same EntityDataSet and records each link there. The key pair drives
 * equals, hashCode, the nested key class and the primary-key Row and Criteria, while evaluate and
 * the static BeanPredicate factories share one set of numeric comparator codes. Static Join
 * builders link this table to its three referenced tables in either direction, and writeExternal
 * and readExternal stream the six column values in a fixed order, with a marker byte before each
 * one.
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

public class InsertRow_NView_Expr_Task implements Entity,Externalizable   {

	/**
	 * Externalizable classes still carry this id, and changing it makes previously serialized
	 * instances fail to deserialize with InvalidClassException.
	 */
	static final long serialVersionUID=-1324090599L;

	
	
	/**
	 * Cached result of hashCode, where -1 means not yet computed; the value is filled in on the
	 * first hashCode call.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity; updateRelations looks up referenced entities here and
	 * registers links in it. It is not written by writeExternal, so a deserialized instance has
	 * none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	
	/**
	 * Public no-argument constructor required by Externalizable, which creates the instance and
	 * then calls readExternal; all columns stay null and no data set is bound.
	 */
	public InsertRow_NView_Expr_Task()
	{
		hashCode = -1;
	}

	/**
	 * Empty entity bound to a data set; its columns are filled later through the setters or one of
	 * the update methods.
	 */
	public InsertRow_NView_Expr_Task(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the six column values from another instance into a new one owned by the given data
	 * set. The referenced bean fields are not copied, so updateRelations must run again to resolve
	 * them against the new data set, and the hash cache starts over at -1.
	 */
	public InsertRow_NView_Expr_Task(EntityDataSet parentDataSet,InsertRow_NView_Expr_Task insertrow_nview_expr_task)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		this.taskTemplateId= insertrow_nview_expr_task.getTaskTemplateId();
		this.sequenceNumber= insertrow_nview_expr_task.getSequenceNumber();
		this.tableName= insertrow_nview_expr_task.getTableName();
		this.columnName= insertrow_nview_expr_task.getColumnName();
		this.expressionId= insertrow_nview_expr_task.getExpressionId();
		this.pathId= insertrow_nview_expr_task.getPathId();
	}
	
	/**
	 * Produces a copy for another data set through the copying constructor, carrying the column
	 * values but no beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new InsertRow_NView_Expr_Task(parentDataSet, this);

	}

	/**
	 * Fixed table name; both update methods compare an incoming row's table name with it and
	 * reject a mismatch.
	 */
	@Override
	public String getTableNameInDataBase() {
		return "InsertRow_NView_Expr_Task";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Builds the key from the two key fields in the order TASK_TEMPLATE_ID, SEQUENCE_NUMBER, which
	 * the varargs key constructor relies on. If either field is null, unboxing in that constructor
	 * throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[]{taskTemplateId,sequenceNumber};
		return new InsertRowNViewExprTaskEntityKey(pkValues);
	}
	
	/**
	 * Immutable key that holds the two primary-key values as primitives and computes its hash once
	 * at construction; two keys are equal when both values match.
	 */
	public static class InsertRowNViewExprTaskEntityKey implements EntityKey
	{
		private final int hashcode; 
		
		private final long taskTemplateId;
		private final int sequenceNumber;
		
		/**
		 * Expects exactly two values, a Long then an Integer. Any other count throws
		 * RuntimeException, a wrong type throws ClassCastException, and a null value throws
		 * NullPointerException on unboxing.
		 */
		protected InsertRowNViewExprTaskEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			
			this.taskTemplateId= (Long) pkColArray[0];
			this.sequenceNumber= (Integer) pkColArray[1];
			
			// The hash starts at -1 and adds each part's hash. For taskTemplateId 5 and
			// sequenceNumber 2 it is -1 + 5 + 2 = 6, because Long.hashCode and Integer.hashCode of
			// a small non-negative value equal the value itself.
			int hashValue = -1;
			
			hashValue += Long.hashCode(taskTemplateId);
			hashValue += Integer.hashCode(sequenceNumber);
			
			this.hashcode = hashValue;
		}
		
		/**
		 * Builds the same key straight from primitives. Its hash matches the varargs constructor
		 * for the same values, so both kinds of key find the same map entries.
		 */
		public InsertRowNViewExprTaskEntityKey(long taskTemplateId,int sequenceNumber)
		{
			this.taskTemplateId = taskTemplateId;
			this.sequenceNumber = sequenceNumber;
			
			int hashValue = -1;
			
			hashValue += Long.hashCode(taskTemplateId);
			hashValue += Integer.hashCode(sequenceNumber);
			
			this.hashcode = hashValue;
		}
		
		/**
		 * Compares only the two primitive key values; an object of any other EntityKey type is
		 * never equal.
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
			
			if(!(object instanceof InsertRowNViewExprTaskEntityKey))
			{
				return false;
			}
			
			InsertRowNViewExprTaskEntityKey passedEntityKey = (InsertRowNViewExprTaskEntityKey) object;
			if(this.taskTemplateId != passedEntityKey.taskTemplateId)
			{
				return false;
			}
			if(this.sequenceNumber != passedEntityKey.sequenceNumber)
			{
				return false;
			}
			
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return this.hashcode;
		}

		/**
		 * Renders the key as [taskTemplateId,sequenceNumber], for example [5,2].
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			
			sb.append(leftBrace);
			
			sb.append(this.taskTemplateId);
			sb.append(comma);
			
			sb.append(this.sequenceNumber);
			sb.append(rightBrace);
			
			return sb.toString();
		}
		
	}
	
	
	
	/**
	 * Row holding only the two key columns, which is enough to identify the record; the other four
	 * columns are left unset.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("InsertRow_NView_Expr_Task");
		
		row.set("TASK_TEMPLATE_ID",taskTemplateId);
		row.set("SEQUENCE_NUMBER",sequenceNumber);
		
		return row;
	}

	/**
	 * ANDs one equality criterion per key column, using comparator 0, the same code that evaluate
	 * treats as equality.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{

		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		
		Column TASK_TEMPLATE_IDColumn = new Column("InsertRow_NView_Expr_Task","TASK_TEMPLATE_ID");
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn,taskTemplateId,0);

		Column SEQUENCE_NUMBERColumn = new Column("InsertRow_NView_Expr_Task","SEQUENCE_NUMBER");
		pkCriteria = pkCriteria.and(new Criteria(SEQUENCE_NUMBERColumn,sequenceNumber,0));

		
		return pkCriteria;
	
	}

	/**
	 * Names of the key columns, in the same order in which getPrimaryKey builds its values.
	 */
	private static String[] pkColumns = new String[]{"TASK_TEMPLATE_ID","SEQUENCE_NUMBER"};
	
	/**
	 * Column values. Wrapper types let each one be null, and equals, hashCode, writeExternal and
	 * updateRelations each test for null before using a value.
	 */
	private Long taskTemplateId;
	private Integer sequenceNumber;
	private String tableName;
	private String columnName;
	private Long expressionId;
	private Long pathId;
	
	/**
	 * Referenced entities resolved by updateRelations from the three id columns; they are not
	 * compared, copied or serialized.
	 */
	private Task_Templates taskTemplateIdBean;
	private Expressions expressionIdBean;
	private Path_Definition pathIdBean;
	
	/**
	 * Returns the shared static array itself, not a copy, so writing into it changes what
	 * isPrimaryKey accepts for every caller.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column: ("TASK_TEMPLATE_ID") gives true, but
	 * ("TASK_TEMPLATE_ID", "PATH_ID") gives false. With no arguments the loop never runs and the
	 * result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Looks up a column value by its database column name. An unknown name returns null, the same
	 * result as a known column whose value is null.
	 */
	public Object get(String columnName)
	{	
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			return getTaskTemplateId();
		}
	
		if("SEQUENCE_NUMBER".equals(columnName))
		{
			return getSequenceNumber();
		}
	
		if("TABLE_NAME".equals(columnName))
		{
			return getTableName();
		}
	
		if("COLUMN_NAME".equals(columnName))
		{
			return getColumnName();
		}
	
		if("EXPRESSION_ID".equals(columnName))
		{
			return getExpressionId();
		}
	
		if("PATH_ID".equals(columnName))
		{
			return getPathId();
		}
	
		return null;
	}
	
	/**
	 * Setting a key field after hashCode has run leaves the cached hash unchanged.
	 */
	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId = taskTemplateId;
		
	}
	
	public Long getTaskTemplateId()
	{
		return taskTemplateId;
		
	}
	
	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
		
	}
	
	public Integer getSequenceNumber()
	{
		return sequenceNumber;
		
	}
	
	public void setTableName(String tableName)
	{
		this.tableName = tableName;
		
	}
	
	public String getTableName()
	{
		return tableName;
		
	}
	
	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
		
	}
	
	public String getColumnName()
	{
		return columnName;
		
	}
	
	public void setExpressionId(Long expressionId)
	{
		this.expressionId = expressionId;
		
	}
	
	public Long getExpressionId()
	{
		return expressionId;
		
	}
	
	public void setPathId(Long pathId)
	{
		this.pathId = pathId;
		
	}
	
	public Long getPathId()
	{
		return pathId;
		
	}
	
	/**
	 * Normally set by updateRelations after a lookup in the parent data set. Setting it by hand
	 * changes neither the id column nor the data set's relation index.
	 */
	public void setTaskTemplateIdBean(Task_Templates task_templates)
	{
		this.taskTemplateIdBean = task_templates;
		
	}
	
	public Task_Templates getTaskTemplateIdBean()
	{
		return taskTemplateIdBean;
		
	}
	
	public void setExpressionIdBean(Expressions expressions)
	{
		this.expressionIdBean = expressions;
		
	}
	
	public Expressions getExpressionIdBean()
	{
		return expressionIdBean;
		
	}
	
	public void setPathIdBean(Path_Definition path_definition)
	{
		this.pathIdBean = path_definition;
		
	}
	
	public Path_Definition getPathIdBean()
	{
		return pathIdBean;
		
	}
	
	/**
	 * Combines equality predicates on both key columns with PredicateUtils.allPredicate, so an
	 * entity matches only when both values are equal.
	 */
	public static Predicate getPKPredicate(
	Long taskTemplateId,
	Integer sequenceNumber
	)
	{
		return PredicateUtils.allPredicate(new Predicate[]{
		taskTemplateIdEqual(taskTemplateId),
		sequenceNumberEqual(sequenceNumber)
		}
		);
	}
	
	/**
	 * Copies all six columns from a persistence Row. A null row is ignored, and a row from another
	 * table throws IllegalArgumentException. Each value is cast to its field's type, so a column
	 * that holds a different type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		

					
			// TASK_TEMPLATE_ID is cast to Long and SEQUENCE_NUMBER to Integer, the same types that
			// the key constructor casts to.
			this.setTaskTemplateId((Long) row.get("TASK_TEMPLATE_ID"));
				
		
		
					
			this.setSequenceNumber((Integer) row.get("SEQUENCE_NUMBER"));
				
		
		
					
			this.setTableName((String) row.get("TABLE_NAME"));
				
		
		
					
			this.setColumnName((String) row.get("COLUMN_NAME"));
				
		
		
					
			this.setExpressionId((Long) row.get("EXPRESSION_ID"));
				
		
		
					
			this.setPathId((Long) row.get("PATH_ID"));
				
		
		
	
	}

	/**
	 * Copies columns by position from an EntityRow. Positions 0 to 5 are TASK_TEMPLATE_ID,
	 * SEQUENCE_NUMBER, TABLE_NAME, COLUMN_NAME, EXPRESSION_ID and PATH_ID, so the row's column
	 * order must match. A null row is ignored, and a row from another table throws
	 * IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException
	{
		
		if(row != null)
		{
			
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			
			// When every value is present, all six fields are overwritten in one pass.
			if(row.allColumnValuesPresent())
			{
				this.setTaskTemplateId( (Long) row.get(0) );
				
				
				this.setSequenceNumber( (Integer) row.get(1) );
				
				
				this.setTableName( (String) row.get(2) );
				
				
				this.setColumnName( (String) row.get(3) );
				
				
				this.setExpressionId( (Long) row.get(4) );
				
				
				this.setPathId( (Long) row.get(5) );
								
			}
			else
			{
				
				// For a partial row, only the positions reported present are copied and the other
				// fields keep their current values; a row carrying just position 3 changes only
				// columnName.
				if(row.isColumnValuePresent(0))
				{
					this.setTaskTemplateId( (Long) row.get(0) );
				}
				
				if(row.isColumnValuePresent(1))
				{
					this.setSequenceNumber( (Integer) row.get(1) );
				}
				
				if(row.isColumnValuePresent(2))
				{
					this.setTableName( (String) row.get(2) );
				}
				
				if(row.isColumnValuePresent(3))
				{
					this.setColumnName( (String) row.get(3) );
				}
				
				if(row.isColumnValuePresent(4))
				{
					this.setExpressionId( (Long) row.get(4) );
				}
				
				if(row.isColumnValuePresent(5))
				{
					this.setPathId( (Long) row.get(5) );
				}
				
			}
			
		}
		
		
	}
	
	/**
	 * Resolves each of the three id columns to the entity it refers to within parentDataSet, in
	 * the order task template, expression, path. A null id is skipped, and parentDataSet must be
	 * set whenever any id is non-null. When no entity is found, the matching bean field keeps its
	 * previous value.
	 */
	public void updateRelations()
	{
		
		Task_Templates insertrow_nview_expr_taskFkEntity = null;
		if(this.taskTemplateId != null)
		{
				
			// Looks up by primary key when the referenced class reports TASK_TEMPLATE_ID as a key
			// column, and otherwise falls back to a predicate search on that column.
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				Task_Templates.TaskTemplatesEntityKey insertrow_nview_expr_taskFkEntityPk = new Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId);
				insertrow_nview_expr_taskFkEntity = (Task_Templates) parentDataSet.getEntity("Task_Templates",insertrow_nview_expr_taskFkEntityPk);
			}
			else
			{
				BeanPredicate insertrow_nview_expr_taskFkPredicate =  Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
				insertrow_nview_expr_taskFkEntity = (Task_Templates) parentDataSet.getEntity(insertrow_nview_expr_taskFkPredicate);
			}
			
			
		}
			
			
		if(insertrow_nview_expr_taskFkEntity != null)
		{
			this.setTaskTemplateIdBean(insertrow_nview_expr_taskFkEntity);
			// Records the link in the data set's relation index under the column name
			// TASK_TEMPLATE_ID, with the referenced entity first and this entity second.
			parentDataSet.updateRelationIndex(insertrow_nview_expr_taskFkEntity,this,"TASK_TEMPLATE_ID");
		}
		
		Expressions insertrow_nview_expr_taskFk1Entity = null;
		if(this.expressionId != null)
		{
				
			// Same two-way lookup for EXPRESSION_ID against Expressions, with the result stored in
			// expressionIdBean.
			if(Expressions.isPrimaryKey("EXPRESSION_ID"))
			{
				Expressions.ExpressionsEntityKey insertrow_nview_expr_taskFk1EntityPk = new Expressions.ExpressionsEntityKey(this.expressionId);
				insertrow_nview_expr_taskFk1Entity = (Expressions) parentDataSet.getEntity("Expressions",insertrow_nview_expr_taskFk1EntityPk);
			}
			else
			{
				BeanPredicate insertrow_nview_expr_taskFk1Predicate =  Expressions.expressionIdEqual(this.expressionId);
				insertrow_nview_expr_taskFk1Entity = (Expressions) parentDataSet.getEntity(insertrow_nview_expr_taskFk1Predicate);
			}
			
			
		}
			
			
		if(insertrow_nview_expr_taskFk1Entity != null)
		{
			this.setExpressionIdBean(insertrow_nview_expr_taskFk1Entity);
			parentDataSet.updateRelationIndex(insertrow_nview_expr_taskFk1Entity,this,"EXPRESSION_ID");
		}
		
		Path_Definition insertrow_nview_expr_taskFk2Entity = null;
		if(this.pathId != null)
		{
				
			// Same lookup for PATH_ID against Path_Definition, with the result stored in
			// pathIdBean.
			if(Path_Definition.isPrimaryKey("PATH_ID"))
			{
				Path_Definition.PathDefinitionEntityKey insertrow_nview_expr_taskFk2EntityPk = new Path_Definition.PathDefinitionEntityKey(this.pathId);
				insertrow_nview_expr_taskFk2Entity = (Path_Definition) parentDataSet.getEntity("Path_Definition",insertrow_nview_expr_taskFk2EntityPk);
			}
			else
			{
				BeanPredicate insertrow_nview_expr_taskFk2Predicate =  Path_Definition.pathIdEqual(this.pathId);
				insertrow_nview_expr_taskFk2Entity = (Path_Definition) parentDataSet.getEntity(insertrow_nview_expr_taskFk2Predicate);
			}
			
			
		}
			
			
		if(insertrow_nview_expr_taskFk2Entity != null)
		{
			this.setPathIdBean(insertrow_nview_expr_taskFk2Entity);
			parentDataSet.updateRelationIndex(insertrow_nview_expr_taskFk2Entity,this,"PATH_ID");
		}
		
	}

	/**
	 * Tests one column against a value using a comparator code: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. The two string columns also
	 * accept 10 starts with, 11 ends with, 12 contains and 13 not contains. An unknown column or
	 * an unlisted code, such as 2, 3, or 10 on a number column, falls through to false.
	 */
	public boolean evaluate(String columnName,Object value,int comparatorId)
	{
		
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch(comparatorId)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getTaskTemplateId(),value);
							
				case 1 :
					return BeanPredicateUtil.notEqual(this.getTaskTemplateId(),value);
							
				case 4 :
					// Range codes cast the value to the column's type, and codes 8 and 9 cast it
					// to Collection, so a mismatched value throws ClassCastException. For example,
					// comparing TASK_TEMPLATE_ID with code 4 and an Integer value fails the Long
					// cast.
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(),(Long) value);
							
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(),(Long) value);
							
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(),(Long) value);
							
				case 7 :
					return BeanPredicateUtil.lessThan(this.getTaskTemplateId(),(Long) value);
							
				case 8 :
					return BeanPredicateUtil.in(this.getTaskTemplateId(),(Collection) value);
							
				case 9 :
					return BeanPredicateUtil.notIn(this.getTaskTemplateId(),(Collection) value);
								
			}
			
		}
		else if("SEQUENCE_NUMBER".equals(columnName))
		{
			switch(comparatorId)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getSequenceNumber(),value);
							
				case 1 :
					return BeanPredicateUtil.notEqual(this.getSequenceNumber(),value);
							
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),(Integer) value);
							
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getSequenceNumber(),(Integer) value);
							
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),(Integer) value);
							
				case 7 :
					return BeanPredicateUtil.lessThan(this.getSequenceNumber(),(Integer) value);
							
				case 8 :
					return BeanPredicateUtil.in(this.getSequenceNumber(),(Collection) value);
							
				case 9 :
					return BeanPredicateUtil.notIn(this.getSequenceNumber(),(Collection) value);
								
			}
			
		}
		else if("TABLE_NAME".equals(columnName))
		{
			// String comparisons pass String values for range codes; codes 10 to 13 are accepted
			// only for TABLE_NAME and COLUMN_NAME.
			switch(comparatorId)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getTableName(),value);
							
				case 1 :
					return BeanPredicateUtil.notEqual(this.getTableName(),value);
							
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getTableName(),(String) value);
							
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getTableName(),(String) value);
							
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getTableName(),(String) value);
							
				case 7 :
					return BeanPredicateUtil.lessThan(this.getTableName(),(String) value);
							
				case 8 :
					return BeanPredicateUtil.in(this.getTableName(),(Collection) value);
							
				case 9 :
					return BeanPredicateUtil.notIn(this.getTableName(),(Collection) value);
								
				case 10 :
					return BeanPredicateUtil.startsWith(this.getTableName(),(String) value);
							
				case 11 :
					return BeanPredicateUtil.endsWith(this.getTableName(),(String) value);
							
				case 12 :
					return BeanPredicateUtil.contains(this.getTableName(),(String) value);
							
				case 13 :
					return BeanPredicateUtil.notContains(this.getTableName(),(String) value);
							
			}
			
		}
		else if("COLUMN_NAME".equals(columnName))
		{
			switch(comparatorId)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getColumnName(),value);
							
				case 1 :
					return BeanPredicateUtil.notEqual(this.getColumnName(),value);
							
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getColumnName(),(String) value);
							
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getColumnName(),(String) value);
							
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getColumnName(),(String) value);
							
				case 7 :
					return BeanPredicateUtil.lessThan(this.getColumnName(),(String) value);
							
				case 8 :
					return BeanPredicateUtil.in(this.getColumnName(),(Collection) value);
							
				case 9 :
					return BeanPredicateUtil.notIn(this.getColumnName(),(Collection) value);
								
				case 10 :
					return BeanPredicateUtil.startsWith(this.getColumnName(),(String) value);
							
				case 11 :
					return BeanPredicateUtil.endsWith(this.getColumnName(),(String) value);
							
				case 12 :
					return BeanPredicateUtil.contains(this.getColumnName(),(String) value);
							
				case 13 :
					return BeanPredicateUtil.notContains(this.getColumnName(),(String) value);
							
			}
			
		}
		else if("EXPRESSION_ID".equals(columnName))
		{
			switch(comparatorId)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getExpressionId(),value);
							
				case 1 :
					return BeanPredicateUtil.notEqual(this.getExpressionId(),value);
							
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getExpressionId(),(Long) value);
							
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getExpressionId(),(Long) value);
							
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getExpressionId(),(Long) value);
							
				case 7 :
					return BeanPredicateUtil.lessThan(this.getExpressionId(),(Long) value);
							
				case 8 :
					return BeanPredicateUtil.in(this.getExpressionId(),(Collection) value);
							
				case 9 :
					return BeanPredicateUtil.notIn(this.getExpressionId(),(Collection) value);
								
			}
			
		}
		else if("PATH_ID".equals(columnName))
		{
			switch(comparatorId)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getPathId(),value);
							
				case 1 :
					return BeanPredicateUtil.notEqual(this.getPathId(),value);
							
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(),(Long) value);
							
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getPathId(),(Long) value);
							
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getPathId(),(Long) value);
							
				case 7 :
					return BeanPredicateUtil.lessThan(this.getPathId(),(Long) value);
							
				case 8 :
					return BeanPredicateUtil.in(this.getPathId(),(Collection) value);
							
				case 9 :
					return BeanPredicateUtil.notIn(this.getPathId(),(Collection) value);
								
			}
			
		}
		
		return false;
	}

	/**
	 * Equality uses only the two key columns, so two instances with the same key but a different
	 * table name, column name, expression or path are equal. A null key field matches only another
	 * null in the same field.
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
		
		if(!(object instanceof InsertRow_NView_Expr_Task))
		{
			return false;
		}
		
		InsertRow_NView_Expr_Task passedInsertRow_NView_Expr_Task = (InsertRow_NView_Expr_Task) object;

		
		
		boolean isPassedTaskTemplateIdNull = passedInsertRow_NView_Expr_Task.getTaskTemplateId() == null;
		boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
		
		// If both values are present they are compared with equals; if exactly one is null the
		// objects are unequal; if both are null this field matches and checking goes on.
		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
		{
			if(!passedInsertRow_NView_Expr_Task.getTaskTemplateId().equals(this.taskTemplateId))
			{
				return false;
			}
		}
		else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
		{
			return false;
		}
		
		boolean isPassedSequenceNumberNull = passedInsertRow_NView_Expr_Task.getSequenceNumber() == null;
		boolean isThisSequenceNumberNull = this.sequenceNumber == null;
		
		if(!isPassedSequenceNumberNull && !isThisSequenceNumberNull)
		{
			if(!passedInsertRow_NView_Expr_Task.getSequenceNumber().equals(this.sequenceNumber))
			{
				return false;
			}
		}
		else if(isPassedSequenceNumberNull != isThisSequenceNumberNull)
		{
			return false;
		}
		
		
		
		
		
		return true;
	}

	/**
	 * Computes the hash once, from the start value -1 plus the hash of each non-null key field, so
	 * taskTemplateId 5 and sequenceNumber 2 give 6, the same value the key class gives. With both
	 * fields null the result stays -1 and is recomputed on each call.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			
			if(taskTemplateId != null)
			{
				hashCode += taskTemplateId.hashCode();
			}
			if(sequenceNumber != null)
			{
				hashCode += sequenceNumber.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Lists the table name and all six columns, for example
	 * InsertRow_NView_Expr_Task={TASK_TEMPLATE_ID=5,SEQUENCE_NUMBER=2,...}; a null value appears
	 * as the text null.
	 */
	@Override
	public String toString()
	{
		String leftBrace = "{";
		String rightBrace = "}";
		String comma = ",";
		String equal = "=";

		StringBuilder sb = new StringBuilder();
		
		sb.append(this.getTableNameInDataBase());

		sb.append(equal);
		
		sb.append(leftBrace);
		
		sb.append("TASK_TEMPLATE_ID");
		
		sb.append(equal);
		
		sb.append(this.getTaskTemplateId());
		sb.append(comma);
		
		sb.append("SEQUENCE_NUMBER");
		
		sb.append(equal);
		
		sb.append(this.getSequenceNumber());
		sb.append(comma);
		
		sb.append("TABLE_NAME");
		
		sb.append(equal);
		
		sb.append(this.getTableName());
		sb.append(comma);
		
		sb.append("COLUMN_NAME");
		
		sb.append(equal);
		
		sb.append(this.getColumnName());
		sb.append(comma);
		
		sb.append("EXPRESSION_ID");
		
		sb.append(equal);
		
		sb.append(this.getExpressionId());
		sb.append(comma);
		
		sb.append("PATH_ID");
		
		sb.append(equal);
		
		sb.append(this.getPathId());
		
		sb.append(rightBrace);
		
		return sb.toString();

	}

	/**
	 * Writes the six columns in table order, each preceded by a marker byte: 'p' for null, or 's'
	 * followed by the value. readExternal reads in the same order, so adding or reordering a field
	 * must change both methods. Strings go through writeUTF, which throws UTFDataFormatException
	 * when the encoded text exceeds 65535 bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		
		if(taskTemplateId==null)
		{
   			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(taskTemplateId);		
		}
		if(sequenceNumber==null)
		{
   			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(sequenceNumber);		
		}
		if(tableName==null)
		{
   			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(tableName);		
		}
		if(columnName==null)
		{
   			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(columnName);		
		}
		if(expressionId==null)
		{
   			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(expressionId);		
		}
		if(pathId==null)
		{
   			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(pathId);		
		}
	}

	/**
	 * Reads one marker byte per column in write order, and any byte other than 'p' means a value
	 * follows. A 'p' leaves the field untouched, which is null on an instance made by the
	 * no-argument constructor. parentDataSet and the bean fields are not restored.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.taskTemplateId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.sequenceNumber = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.tableName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.columnName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.expressionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.pathId = in.readLong();
		}
	}

	/**
	 * Each factory builds a BeanPredicate from the table name, the column, the value and a
	 * comparator code, using the same codes as evaluate: 0 equal, 4 greater or equal, 5 greater, 6
	 * less or equal, 7 less, 1 not equal.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","TASK_TEMPLATE_ID", taskTemplateId, 0);
	}
	
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","TASK_TEMPLATE_ID", taskTemplateId, 4);
	}
	
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","TASK_TEMPLATE_ID", taskTemplateId, 5);
	}
	
	/**
	 * In and NotIn take a List as the value with codes 8 and 9, matching the Collection cast that
	 * evaluate applies for those codes.
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","TASK_TEMPLATE_ID", taskTemplateId, 8);
	}
	
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","TASK_TEMPLATE_ID", taskTemplateId, 6);
	}
	
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","TASK_TEMPLATE_ID", taskTemplateId, 7);
	}
	
	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","TASK_TEMPLATE_ID", taskTemplateId, 1);
	}
	
	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","TASK_TEMPLATE_ID", taskTemplateId, 9);
	}
	

	/**
	 * The same set of factories for SEQUENCE_NUMBER, taking Integer values.
	 */
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","SEQUENCE_NUMBER", sequenceNumber, 0);
	}
	
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","SEQUENCE_NUMBER", sequenceNumber, 4);
	}
	
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","SEQUENCE_NUMBER", sequenceNumber, 5);
	}
	
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","SEQUENCE_NUMBER", sequenceNumber, 8);
	}
	
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","SEQUENCE_NUMBER", sequenceNumber, 6);
	}
	
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","SEQUENCE_NUMBER", sequenceNumber, 7);
	}
	
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","SEQUENCE_NUMBER", sequenceNumber, 1);
	}
	
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","SEQUENCE_NUMBER", sequenceNumber, 9);
	}
	

	/**
	 * String-column factories add the text codes 12 contains, 11 ends with, 13 not contains and 10
	 * starts with to the usual comparison codes.
	 */
	public static BeanPredicate tableNameContains(String tableName) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","TABLE_NAME", tableName, 12);
	}
	
	public static BeanPredicate tableNameEndsWith(String tableName) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","TABLE_NAME", tableName, 11);
	}
	
	public static BeanPredicate tableNameNotContains(String tableName) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","TABLE_NAME", tableName, 13);
	}
	
	public static BeanPredicate tableNameStartsWith(String tableName) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","TABLE_NAME", tableName, 10);
	}
	
	public static BeanPredicate tableNameEqual(String tableName) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","TABLE_NAME", tableName, 0);
	}
	
	public static BeanPredicate tableNameIn(List<String> tableName) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","TABLE_NAME", tableName, 8);
	}
	
	public static BeanPredicate tableNameNotEqual(String tableName) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","TABLE_NAME", tableName, 1);
	}
	
	public static BeanPredicate tableNameNotIn(List<String> tableName) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","TABLE_NAME", tableName, 9);
	}
	

	/**
	 * The same string factories for COLUMN_NAME, using identical codes.
	 */
	public static BeanPredicate columnNameContains(String columnName) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","COLUMN_NAME", columnName, 12);
	}
	
	public static BeanPredicate columnNameEndsWith(String columnName) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","COLUMN_NAME", columnName, 11);
	}
	
	public static BeanPredicate columnNameNotContains(String columnName) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","COLUMN_NAME", columnName, 13);
	}
	
	public static BeanPredicate columnNameStartsWith(String columnName) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","COLUMN_NAME", columnName, 10);
	}
	
	public static BeanPredicate columnNameEqual(String columnName) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","COLUMN_NAME", columnName, 0);
	}
	
	public static BeanPredicate columnNameIn(List<String> columnName) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","COLUMN_NAME", columnName, 8);
	}
	
	public static BeanPredicate columnNameNotEqual(String columnName) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","COLUMN_NAME", columnName, 1);
	}
	
	public static BeanPredicate columnNameNotIn(List<String> columnName) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","COLUMN_NAME", columnName, 9);
	}
	

	/**
	 * Factories for EXPRESSION_ID, taking Long values and the numeric comparison codes.
	 */
	public static BeanPredicate expressionIdEqual(Long expressionId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","EXPRESSION_ID", expressionId, 0);
	}
	
	public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","EXPRESSION_ID", expressionId, 4);
	}
	
	public static BeanPredicate expressionIdGreaterThan(Long expressionId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","EXPRESSION_ID", expressionId, 5);
	}
	
	public static BeanPredicate expressionIdIn(List<Long> expressionId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","EXPRESSION_ID", expressionId, 8);
	}
	
	public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","EXPRESSION_ID", expressionId, 6);
	}
	
	public static BeanPredicate expressionIdLessThan(Long expressionId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","EXPRESSION_ID", expressionId, 7);
	}
	
	public static BeanPredicate expressionIdNotEqual(Long expressionId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","EXPRESSION_ID", expressionId, 1);
	}
	
	public static BeanPredicate expressionIdNotIn(List<Long> expressionId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","EXPRESSION_ID", expressionId, 9);
	}
	

	/**
	 * Factories for PATH_ID, taking Long values and the numeric comparison codes.
	 */
	public static BeanPredicate pathIdEqual(Long pathId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","PATH_ID", pathId, 0);
	}
	
	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","PATH_ID", pathId, 4);
	}
	
	public static BeanPredicate pathIdGreaterThan(Long pathId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","PATH_ID", pathId, 5);
	}
	
	public static BeanPredicate pathIdIn(List<Long> pathId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","PATH_ID", pathId, 8);
	}
	
	public static BeanPredicate pathIdLessThanOrEqual(Long pathId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","PATH_ID", pathId, 6);
	}
	
	public static BeanPredicate pathIdLessThan(Long pathId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","PATH_ID", pathId, 7);
	}
	
	public static BeanPredicate pathIdNotEqual(Long pathId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","PATH_ID", pathId, 1);
	}
	
	public static BeanPredicate pathIdNotIn(List<Long> pathId) 
	{
		return new BeanPredicate("InsertRow_NView_Expr_Task","PATH_ID", pathId, 9);
	}
	

	/**
	 * Join from Task_Templates as the base table to this table, matching TASK_TEMPLATE_ID on both
	 * sides with the caller's join type.
	 */
	public static Join getTaskTemplateIdJoin(int joinType) 
	{
		String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
		String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
		Join taskTemplateIdJoin = new Join("Task_Templates","InsertRow_NView_Expr_Task",baseColumns, refColumns, joinType);
		return taskTemplateIdJoin;
	}
	/**
	 * The same join with the tables swapped, so this table is the base and Task_Templates is the
	 * referenced side.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
		String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
		
		Join reversedTaskTemplateIdJoin = new Join("InsertRow_NView_Expr_Task","Task_Templates",baseColumns, refColumns, joinType);
		return reversedTaskTemplateIdJoin;
	}
		
	/**
	 * In the aliased form, baseTableAlias names Task_Templates and refTableAlias names this table;
	 * a null or empty alias yields the table under its plain name.
	 */
	public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
		String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
		Table baseTable;
		Table refTable;
		
		
		// An empty alias counts as none, so "" and null build the same Table.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Task_Templates", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Task_Templates");
		}
		
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("InsertRow_NView_Expr_Task",refTableAlias);
		}
		else
		{
			refTable = new Table("InsertRow_NView_Expr_Task");
		}
		
		
		Join taskTemplateIdJoin = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
		return taskTemplateIdJoin;		
	}
	/**
	 * In the reversed aliased form the roles swap too: baseTableAlias applies to this table and
	 * refTableAlias to Task_Templates.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
		String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
		Table refTable;
		Table baseTable;
		
		
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Task_Templates", refTableAlias);
		}
		else
		{
			refTable = new Table("Task_Templates");
		}
		
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("InsertRow_NView_Expr_Task",baseTableAlias);
		}
		else
		{
			baseTable = new Table("InsertRow_NView_Expr_Task");
		}
		
		
		Join reversedTaskTemplateIdJoin = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
		return reversedTaskTemplateIdJoin;
	}
	

	/**
	 * Join from Expressions to this table on EXPRESSION_ID, built the same way as the task
	 * template joins.
	 */
	public static Join getExpressionIdJoin(int joinType) 
	{
		String[] baseColumns = new String[]{"EXPRESSION_ID"};
		String[] refColumns = new String[]{"EXPRESSION_ID"};
		Join expressionIdJoin = new Join("Expressions","InsertRow_NView_Expr_Task",baseColumns, refColumns, joinType);
		return expressionIdJoin;
	}
	public static Join getReversedExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"EXPRESSION_ID"};
		String[] baseColumns = new String[]{"EXPRESSION_ID"};
		
		Join reversedExpressionIdJoin = new Join("InsertRow_NView_Expr_Task","Expressions",baseColumns, refColumns, joinType);
		return reversedExpressionIdJoin;
	}
		
	/**
	 * baseTableAlias applies to Expressions and refTableAlias to this table; a null or empty alias
	 * means none.
	 */
	public static Join getExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] baseColumns = new String[]{"EXPRESSION_ID"};
		String[] refColumns = new String[]{"EXPRESSION_ID"};
		Table baseTable;
		Table refTable;
		
		
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Expressions", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Expressions");
		}
		
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("InsertRow_NView_Expr_Task",refTableAlias);
		}
		else
		{
			refTable = new Table("InsertRow_NView_Expr_Task");
		}
		
		
		Join expressionIdJoin = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
		return expressionIdJoin;		
	}
	/**
	 * Reversed: baseTableAlias applies to this table and refTableAlias to Expressions.
	 */
	public static Join getReversedExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"EXPRESSION_ID"};
		String[] baseColumns = new String[]{"EXPRESSION_ID"};
		Table refTable;
		Table baseTable;
		
		
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Expressions", refTableAlias);
		}
		else
		{
			refTable = new Table("Expressions");
		}
		
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("InsertRow_NView_Expr_Task",baseTableAlias);
		}
		else
		{
			baseTable = new Table("InsertRow_NView_Expr_Task");
		}
		
		
		Join reversedExpressionIdJoin = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
		return reversedExpressionIdJoin;
	}
	

	/**
	 * Join from Path_Definition to this table on PATH_ID with the caller's join type.
	 */
	public static Join getPathIdJoin(int joinType) 
	{
		String[] baseColumns = new String[]{"PATH_ID"};
		String[] refColumns = new String[]{"PATH_ID"};
		Join pathIdJoin = new Join("Path_Definition","InsertRow_NView_Expr_Task",baseColumns, refColumns, joinType);
		return pathIdJoin;
	}
	public static Join getReversedPathIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"PATH_ID"};
		String[] baseColumns = new String[]{"PATH_ID"};
		
		Join reversedPathIdJoin = new Join("InsertRow_NView_Expr_Task","Path_Definition",baseColumns, refColumns, joinType);
		return reversedPathIdJoin;
	}
		
	/**
	 * baseTableAlias applies to Path_Definition and refTableAlias to this table; a null or empty
	 * alias means none.
	 */
	public static Join getPathIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] baseColumns = new String[]{"PATH_ID"};
		String[] refColumns = new String[]{"PATH_ID"};
		Table baseTable;
		Table refTable;
		
		
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Path_Definition", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Path_Definition");
		}
		
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("InsertRow_NView_Expr_Task",refTableAlias);
		}
		else
		{
			refTable = new Table("InsertRow_NView_Expr_Task");
		}
		
		
		Join pathIdJoin = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
		return pathIdJoin;		
	}
	/**
	 * Reversed: baseTableAlias applies to this table and refTableAlias to Path_Definition.
	 */
	public static Join getReversedPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"PATH_ID"};
		String[] baseColumns = new String[]{"PATH_ID"};
		Table refTable;
		Table baseTable;
		
		
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Path_Definition", refTableAlias);
		}
		else
		{
			refTable = new Table("Path_Definition");
		}
		
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("InsertRow_NView_Expr_Task",baseTableAlias);
		}
		else
		{
			baseTable = new Table("InsertRow_NView_Expr_Task");
		}
		
		
		Join reversedPathIdJoin = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
		return reversedPathIdJoin;
	}
	

}
