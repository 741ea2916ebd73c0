/*
 * Maps one row of the Java_Api_Arguments table to an in-memory entity that lives in an
 * EntityDataSet. The row has a two-column key, TASK_TEMPLATE_ID and EXTERNAL_VARIABLE_NAME, plus
 * an EXPRESSION_ID column. Values arrive through update(Row) or update(EntityRow), after which
 * updateRelations looks up the matching Java_Api and Expressions entities in the same parent data
 * set and links them as beans. Identity uses only the two key columns: equals, the cached hashCode
 * and JavaApiArgumentsEntityKey all agree on them, and the key setters clear the cache. Static
 * factories build BeanPredicates and Joins whose operator codes are the same ones evaluate
 * dispatches on.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * The Bean class for <code>Java_Api_Arguments</code> table.
 */
public class Java_Api_Arguments implements Entity, Externalizable
{
	/**
	 * Java serialization compares this value with the reading side's class; readExternal and
	 * writeExternal then define the byte layout.
	 */
	static final long serialVersionUID = -791405120L;
	
	/**
	 * Default Constructor.
	 */
	public Java_Api_Arguments()
	{
		// A value of -1 tells hashCode() that the hash has not been computed yet, so the first
		// call computes it.
		this.hashCode = -1;
	}
	
	/**
	 * Constructor.
	 * @param parentDataSet EntityDataSet
	 */
	public Java_Api_Arguments(EntityDataSet parentDataSet)
	{
		// The parent data set is where updateRelations looks up related entities, so it has to be
		// set before updateRelations runs with a non-null id.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copy Constructor.
	 * @param parentDataSet EntityDataSet
	 * @param javaApiArguments Java_Api_Arguments
	 */
	public Java_Api_Arguments(EntityDataSet parentDataSet, Java_Api_Arguments javaApiArguments)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		// Only the three column values are copied; the related beans stay null in the copy until
		// updateRelations runs against the new parent data set.
		this.taskTemplateId = javaApiArguments.getTaskTemplateId();
		this.externalVariableName = javaApiArguments.getExternalVariableName();
		this.expressionId = javaApiArguments.getExpressionId();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Builds the copy through the copy constructor, so it has the given data set as parent and
		// none of this entity's linked beans.
		return new Java_Api_Arguments(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Java_Api_Arguments";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	private EntityDataSet parentDataSet;
	
	/**
	 * EntityKey class of <code>Java_Api_Arguments</code> table.
	 */
	public static class JavaApiArgumentsEntityKey implements EntityKey
	{
		/**
		 * EntityKey Constructor class of <code>Java_Api_Arguments</code> table for the given primary key values.
		 * @param pkColArray Object
		 */
		protected JavaApiArgumentsEntityKey(Object... pkColArray)
		{
			// Values must come in pkColumns order: the Long id first, then the String name. A
			// wrong type throws ClassCastException, and a null in either slot throws
			// NullPointerException, because the Long is unboxed into a long field and the String's
			// hashCode is taken.
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.taskTemplateId = (Long)pkColArray[0];
			this.externalVariableName = (String)pkColArray[1];
			// The hash is -1 plus the id's hash plus the name's hash. For id 5 and name "a" this
			// is -1 + 5 + 97 = 101, the same value the entity's own hashCode() gives for those
			// columns.
			int hashValue = -1;
			hashValue += Long.hashCode(this.taskTemplateId);
			hashValue += externalVariableName.hashCode();
			this.hashcode = hashValue;
		}
		
		/**
		 * EntityKey Constructor class of <code>Java_Api_Arguments</code> table for the given primary key values.
		 * @param taskTemplateId long
		 * @param externalVariableName String
		 */
		public JavaApiArgumentsEntityKey(long taskTemplateId , String externalVariableName )
		{
			this.taskTemplateId = taskTemplateId;
			this.externalVariableName = externalVariableName;
			int hashValue = -1;
			hashValue += Long.hashCode(this.taskTemplateId);
			hashValue += externalVariableName.hashCode();
			this.hashcode = hashValue;
		}
		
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
			if(object instanceof JavaApiArgumentsEntityKey == false)
			{
				return false;
			}
			
			JavaApiArgumentsEntityKey passedEntityKey = (JavaApiArgumentsEntityKey) object;
			// The id is a primitive long here, so != compares values, not references.
			if(this.taskTemplateId != passedEntityKey.taskTemplateId)
			{
				return false;
			}
			if(!Objects.equals( this.externalVariableName, passedEntityKey.externalVariableName ))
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
		
		@Override
		public String toString()
		{
			// For id 5 and name "a" the result is "[5,a]".
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.taskTemplateId);
			sb.append(comma);
			sb.append(this.externalVariableName);
			sb.append(rightBrace);
			return sb.toString();
		}
		/**
		 * The hash is computed once in the constructor, which works because every key field is
		 * final.
		 */
		private final int hashcode;
		private final long taskTemplateId;
		private final String externalVariableName;
	}
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// Goes through the varargs constructor, so an entity whose key columns are still null
		// throws NullPointerException here instead of returning a key.
		Object[] pkValues  = new Object[2];
		pkValues[0] = this.taskTemplateId;
		pkValues[1] = this.externalVariableName;
		return new JavaApiArgumentsEntityKey(pkValues);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Only the two key columns are set, so the row identifies the record but does not carry
		// EXPRESSION_ID.
		Row row = new Row("Java_Api_Arguments");
		row.set("TASK_TEMPLATE_ID",this.taskTemplateId);
		row.set("EXTERNAL_VARIABLE_NAME",this.externalVariableName);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		// Each key column gets an operator-0 criteria, and the two are ANDed so that only the row
		// matching both columns qualifies.
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column TASK_TEMPLATE_IDColumn = new Column("Java_Api_Arguments" , "TASK_TEMPLATE_ID");
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn , this.taskTemplateId, 0);
		Column EXTERNAL_VARIABLE_NAMEColumn = new Column("Java_Api_Arguments" , "EXTERNAL_VARIABLE_NAME");
		pkCriteria = pkCriteria.and(new Criteria(EXTERNAL_VARIABLE_NAMEColumn , this.externalVariableName, 0));
		return pkCriteria;
	}
	/**
	 * Holds the key column names in the order the varargs key constructor and getPrimaryKey
	 * expect. The getter returns this same array, which isPrimaryKey also reads, so a change made
	 * through it changes isPrimaryKey's answers.
	 */
	private static String[] pkColumns = {"TASK_TEMPLATE_ID","EXTERNAL_VARIABLE_NAME"};
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Check if the column(s) of the array passed are primaryKey.
	 * @param columns String[]
	 * @return boolean
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		// Returns true only if every name given is a key column, so a subset such as
		// "TASK_TEMPLATE_ID" alone counts as key and an empty argument list returns true. One name
		// that is not a key column makes the result false.
		for(int i = 0 ; i < columns.length ; i++)
		{
			if(! ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName)
	{
		// A column name that is not one of the three known names returns null, the same as a
		// column whose value is null.
		if("TASK_TEMPLATE_ID".equals(columnName))return getTaskTemplateId();
		else if("EXTERNAL_VARIABLE_NAME".equals(columnName))return getExternalVariableName();
		else if("EXPRESSION_ID".equals(columnName))return getExpressionId();
		else
		{
			return null;
		}
	}
	
	/** 
	 * <p> </p>
	 * @param taskTemplateId Long
	 */
	public void setTaskTemplateId(Long taskTemplateId)
	{
		// The id is part of equals and hashCode, so the cached hash is cleared for recomputation.
		this.taskTemplateId = taskTemplateId;
		this.hashCode = -1;
	}
	
	/**
	 * <p> </p>
	 * @return Long
	 */
	public Long getTaskTemplateId()
	{
		return this.taskTemplateId;
	}
	
	/** 
	 * <p> </p>
	 * @param externalVariableName String
	 */
	public void setExternalVariableName(String externalVariableName)
	{
		// The name is a key column too, so the cached hash is cleared here as well.
		this.externalVariableName = externalVariableName;
		this.hashCode = -1;
	}
	
	/**
	 * <p> </p>
	 * @return String
	 */
	public String getExternalVariableName()
	{
		return this.externalVariableName;
	}
	
	/** 
	 * <p> </p>
	 * @param expressionId Long
	 */
	public void setExpressionId(Long expressionId)
	{
		// EXPRESSION_ID is not used by equals or hashCode, so the cached hash stays valid.
		this.expressionId = expressionId;
	}
	
	/**
	 * <p> </p>
	 * @return Long
	 */
	public Long getExpressionId()
	{
		return this.expressionId;
	}
	
	private Long taskTemplateId;
	private String externalVariableName;
	private Long expressionId;
	/**
	 * Linked by updateRelations from the parent data set and not filled by update; the
	 * expressionIdBean below works the same way for Expressions.
	 */
	private Java_Api taskTemplateIdBean;
	
	/** 
	 * <p> </p>
	 * @param taskTemplateIdBean Java_Api
	 */
	public void setTaskTemplateIdBean(Java_Api taskTemplateIdBean)
	{
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
	
	/**
	 * <p> </p>
	 * @return Java_Api
	 */
	public Java_Api getTaskTemplateIdBean()
	{
		return taskTemplateIdBean;
	}
	private Expressions expressionIdBean;
	
	/** 
	 * <p> </p>
	 * @param expressionIdBean Expressions
	 */
	public void setExpressionIdBean(Expressions expressionIdBean)
	{
		this.expressionIdBean = expressionIdBean;
	}
	
	/**
	 * <p> </p>
	 * @return Expressions
	 */
	public Expressions getExpressionIdBean()
	{
		return expressionIdBean;
	}
	
	/**
	 * This method returns the Predicate based on primary key for Java_Api_Arguments .
	 * @param taskTemplateId Long
	 * @param externalVariableName String
	 * @return Predicate
	 */
	public static Predicate getPKPredicate(Long taskTemplateId, String externalVariableName)
	{
		// allPredicate from Commons Collections is true only when both column predicates hold for
		// the object evaluated.
		return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId), externalVariableNameEqual(externalVariableName)});
	}
	
	/**
	 * This method updated the entity.
	 * @param row Row
	 * @throws DataAccessException
	 * @throws IllegalArgumentException
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row leaves the entity unchanged. Otherwise all three columns are overwritten, so
		// a column missing from the row becomes whatever row.get returns for it.
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setTaskTemplateId(((Long) row.get("TASK_TEMPLATE_ID")));
		this.setExternalVariableName(((String) row.get("EXTERNAL_VARIABLE_NAME")));
		this.setExpressionId(((Long) row.get("EXPRESSION_ID")));
	}
	
	/**
	 * This method updated the entity.
	 * @param row EntityRow
	 * @throws SQLException
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if((!(row.getTableName().equals(this.getTableNameInDataBase()))))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0, 1 and 2 follow the column order TASK_TEMPLATE_ID, EXTERNAL_VARIABLE_NAME,
		// EXPRESSION_ID. A partial row overwrites only the columns it carries and leaves the rest
		// as they were.
		if(row.allColumnValuesPresent())
		{
			this.setTaskTemplateId(((Long) row.get(0)));
			this.setExternalVariableName(((String) row.get(1)));
			this.setExpressionId(((Long) row.get(2)));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setTaskTemplateId(((Long) row.get(0)));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setExternalVariableName(((String) row.get(1)));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setExpressionId(((Long) row.get(2)));
			}
		}
	}
	
	/**
	 * This method is internally used for relation update.
	 */
	public void updateRelations()
	{
		// Each foreign key is resolved only when its id is non-null. The lookup uses the
		// referenced class's entity key if isPrimaryKey says the column is its key, and a
		// predicate search otherwise. A bean is set and the relation index updated only when a
		// match is found; with no match, any bean linked earlier stays.
		Java_Api javaApiArgumentsFkEntity = null;
		if(this.taskTemplateId != null)
		{
			if(Java_Api.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				Java_Api.JavaApiEntityKey key = new Java_Api.JavaApiEntityKey(taskTemplateId);
				javaApiArgumentsFkEntity = (Java_Api) parentDataSet.getEntity("Java_Api", key);
			}
			else
			{
				BeanPredicate javaApiArgumentsFkPredicate = Java_Api.taskTemplateIdEqual(taskTemplateId);
				javaApiArgumentsFkEntity = (Java_Api) parentDataSet.getEntity(javaApiArgumentsFkPredicate);
			}
		}
		if(javaApiArgumentsFkEntity !=  null)
		{
			this.setTaskTemplateIdBean(javaApiArgumentsFkEntity);
			parentDataSet.updateRelationIndex(javaApiArgumentsFkEntity, this, "TASK_TEMPLATE_ID");
		}
		// Same resolution for EXPRESSION_ID against the Expressions entities of the parent data
		// set, registered under the "EXPRESSION_ID" relation.
		Expressions javaApiArgumentsFk2Entity = null;
		if(this.expressionId != null)
		{
			if(Expressions.isPrimaryKey("EXPRESSION_ID"))
			{
				Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(expressionId);
				javaApiArgumentsFk2Entity = (Expressions) parentDataSet.getEntity("Expressions", key);
			}
			else
			{
				BeanPredicate javaApiArgumentsFk2Predicate = Expressions.expressionIdEqual(expressionId);
				javaApiArgumentsFk2Entity = (Expressions) parentDataSet.getEntity(javaApiArgumentsFk2Predicate);
			}
		}
		if(javaApiArgumentsFk2Entity !=  null)
		{
			this.setExpressionIdBean(javaApiArgumentsFk2Entity);
			parentDataSet.updateRelationIndex(javaApiArgumentsFk2Entity, this, "EXPRESSION_ID");
		}
	}
	
	/**
	 * Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in and 9 not in. Codes 10 to 13 (starts with, ends with, contains, not contains)
	 * exist only for EXTERNAL_VARIABLE_NAME. Any other code or column name falls through to false,
	 * and a value of the wrong type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTaskTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTaskTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTaskTemplateId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getTaskTemplateId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTaskTemplateId(), (Collection) value);
			}
		}
		else if("EXTERNAL_VARIABLE_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getExternalVariableName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getExternalVariableName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getExternalVariableName(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getExternalVariableName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getExternalVariableName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getExternalVariableName(), (String) value);
				case 8:
					return BeanPredicateUtil.in(this.getExternalVariableName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getExternalVariableName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getExternalVariableName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getExternalVariableName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(this.getExternalVariableName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(this.getExternalVariableName(), (String) value);
			}
		}
		else if("EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getExpressionId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getExpressionId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getExpressionId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getExpressionId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getExpressionId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getExpressionId(), (Collection) value);
			}
		}
		return false;
	}
	
	/**
	 * Two entities are equal when both key columns match, with null matching only null;
	 * EXPRESSION_ID and the linked beans are ignored. For example, (5, "a", 7) equals (5, "a",
	 * null).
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
		if(object instanceof Java_Api_Arguments == false)
		{
			return false;
		}
		Java_Api_Arguments passedJava_Api_Arguments = (Java_Api_Arguments) object;
		boolean isPassedTaskTemplateIdNull = passedJava_Api_Arguments.getTaskTemplateId()==null;
		boolean isThisTaskTemplateIdNull = this.taskTemplateId==null;
		if(isPassedTaskTemplateIdNull || isThisTaskTemplateIdNull)
		{
			if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
			{
				return false;
			}
		}
		else if(!passedJava_Api_Arguments.getTaskTemplateId().equals(this.taskTemplateId))
		{
			return false;
		}
		boolean isPassedExternalVariableNameNull = passedJava_Api_Arguments.getExternalVariableName()==null;
		boolean isThisExternalVariableNameNull = this.externalVariableName==null;
		if(isPassedExternalVariableNameNull || isThisExternalVariableNameNull)
		{
			if(isPassedExternalVariableNameNull != isThisExternalVariableNameNull)
			{
				return false;
			}
		}
		else if(!passedJava_Api_Arguments.getExternalVariableName().equals(this.externalVariableName))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Caches the hash. -1 means it is not computed, and the key setters reset it to -1.
	 */
	private int hashCode=-1;
	
	@Override
	public int hashCode()
	{
		// The sum starts from the sentinel -1 and adds the hash of each non-null key column. With
		// id 5 and name "a" the result is 101, matching JavaApiArgumentsEntityKey. With both
		// columns null it stays -1 and is simply recomputed on each call.
		if(this.hashCode == -1)
		{
			if(this.taskTemplateId != null)
			{
				this.hashCode = this.hashCode + this.taskTemplateId.hashCode();
			}
			if(this.externalVariableName != null)
			{
				this.hashCode = this.hashCode + this.externalVariableName.hashCode();
			}
		}
		return this.hashCode;
	}
	@Override
	public String toString()
	{
		// For id 5, name "a" and no expression, the result is
		// "Java_Api_Arguments={TASK_TEMPLATE_ID=5,EXTERNAL_VARIABLE_NAME=a,EXPRESSION_ID=null}".
		String EQUAL = "=";
		String COMMA = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(EQUAL);
		sb.append(this.getTaskTemplateId());
		sb.append(COMMA);
		sb.append("EXTERNAL_VARIABLE_NAME");
		sb.append(EQUAL);
		sb.append(this.getExternalVariableName());
		sb.append(COMMA);
		sb.append("EXPRESSION_ID");
		sb.append(EQUAL);
		sb.append(this.getExpressionId());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written in a fixed order as a marker byte: 'p' for null, or 's' followed
		// by the value. readExternal must read in this same order. The parent data set and linked
		// beans are not written, and writeUTF throws UTFDataFormatException for a name whose
		// encoding exceeds 65535 bytes.
		if(this.taskTemplateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.taskTemplateId);
		}
		if(this.externalVariableName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.externalVariableName);
		}
		if(this.expressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.expressionId);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is taken to mean a value follows. A null marker leaves the
		// field untouched, which is null on an instance made by the default constructor.
		if(in.readByte() != 'p')
		{
			this.taskTemplateId = (Long) in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.externalVariableName = (String) in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.expressionId = (Long) in.readLong();
		}
	}
	/**
	 * Each factory below wraps one column, one value and an operator code from the same table
	 * evaluate uses, so this one matches case 0 of the TASK_TEMPLATE_ID branch.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Java_Api_Arguments" , "TASK_TEMPLATE_ID" , taskTemplateId, 0);
	}
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Java_Api_Arguments" , "TASK_TEMPLATE_ID" , taskTemplateId, 4);
	}
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new BeanPredicate("Java_Api_Arguments" , "TASK_TEMPLATE_ID" , taskTemplateId, 5);
	}
	/**
	 * The in and not-in factories take a List, which evaluate's cases 8 and 9 cast to Collection.
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Java_Api_Arguments" , "TASK_TEMPLATE_ID" , taskTemplateId, 8);
	}
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Java_Api_Arguments" , "TASK_TEMPLATE_ID" , taskTemplateId, 6);
	}
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new BeanPredicate("Java_Api_Arguments" , "TASK_TEMPLATE_ID" , taskTemplateId, 7);
	}
	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Java_Api_Arguments" , "TASK_TEMPLATE_ID" , taskTemplateId, 1);
	}
	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Java_Api_Arguments" , "TASK_TEMPLATE_ID" , taskTemplateId, 9);
	}
	/**
	 * Only EXTERNAL_VARIABLE_NAME has the text operators 10 to 13, matching the extra cases in
	 * evaluate.
	 */
	public static BeanPredicate externalVariableNameContains(String externalVariableName)
	{
		return new BeanPredicate("Java_Api_Arguments" , "EXTERNAL_VARIABLE_NAME" , externalVariableName, 12);
	}
	public static BeanPredicate externalVariableNameEndsWith(String externalVariableName)
	{
		return new BeanPredicate("Java_Api_Arguments" , "EXTERNAL_VARIABLE_NAME" , externalVariableName, 11);
	}
	public static BeanPredicate externalVariableNameNotContains(String externalVariableName)
	{
		return new BeanPredicate("Java_Api_Arguments" , "EXTERNAL_VARIABLE_NAME" , externalVariableName, 13);
	}
	public static BeanPredicate externalVariableNameStartsWith(String externalVariableName)
	{
		return new BeanPredicate("Java_Api_Arguments" , "EXTERNAL_VARIABLE_NAME" , externalVariableName, 10);
	}
	public static BeanPredicate externalVariableNameEqual(String externalVariableName)
	{
		return new BeanPredicate("Java_Api_Arguments" , "EXTERNAL_VARIABLE_NAME" , externalVariableName, 0);
	}
	public static BeanPredicate externalVariableNameIn(List<String> externalVariableName)
	{
		return new BeanPredicate("Java_Api_Arguments" , "EXTERNAL_VARIABLE_NAME" , externalVariableName, 8);
	}
	public static BeanPredicate externalVariableNameNotEqual(String externalVariableName)
	{
		return new BeanPredicate("Java_Api_Arguments" , "EXTERNAL_VARIABLE_NAME" , externalVariableName, 1);
	}
	public static BeanPredicate externalVariableNameNotIn(List<String> externalVariableName)
	{
		return new BeanPredicate("Java_Api_Arguments" , "EXTERNAL_VARIABLE_NAME" , externalVariableName, 9);
	}
	/**
	 * The EXPRESSION_ID factories mirror the TASK_TEMPLATE_ID ones and use the same operator
	 * codes.
	 */
	public static BeanPredicate expressionIdEqual(Long expressionId)
	{
		return new BeanPredicate("Java_Api_Arguments" , "EXPRESSION_ID" , expressionId, 0);
	}
	public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId)
	{
		return new BeanPredicate("Java_Api_Arguments" , "EXPRESSION_ID" , expressionId, 4);
	}
	public static BeanPredicate expressionIdGreaterThan(Long expressionId)
	{
		return new BeanPredicate("Java_Api_Arguments" , "EXPRESSION_ID" , expressionId, 5);
	}
	public static BeanPredicate expressionIdIn(List<Long> expressionId)
	{
		return new BeanPredicate("Java_Api_Arguments" , "EXPRESSION_ID" , expressionId, 8);
	}
	public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId)
	{
		return new BeanPredicate("Java_Api_Arguments" , "EXPRESSION_ID" , expressionId, 6);
	}
	public static BeanPredicate expressionIdLessThan(Long expressionId)
	{
		return new BeanPredicate("Java_Api_Arguments" , "EXPRESSION_ID" , expressionId, 7);
	}
	public static BeanPredicate expressionIdNotEqual(Long expressionId)
	{
		return new BeanPredicate("Java_Api_Arguments" , "EXPRESSION_ID" , expressionId, 1);
	}
	public static BeanPredicate expressionIdNotIn(List<Long> expressionId)
	{
		return new BeanPredicate("Java_Api_Arguments" , "EXPRESSION_ID" , expressionId, 9);
	}
	/**
	 * Joins Java_Api as the base table to Java_Api_Arguments on TASK_TEMPLATE_ID, with the join
	 * type passed through unchanged.
	 */
	public static Join getTaskTemplateIdJoin(int joinType)
	{
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		return new Join("Java_Api", "Java_Api_Arguments" , baseColumns , refColumns , joinType);
	}
	/**
	 * Swaps the roles, so Java_Api_Arguments is the base table and Java_Api the referenced one,
	 * still on TASK_TEMPLATE_ID.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		return new Join("Java_Api_Arguments", "Java_Api" , baseColumns , refColumns , joinType);
	}
	/**
	 * A null or empty alias gives the plain table name, so a caller can alias one side only.
	 */
	public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		Table baseTable = baseTableAlias==null||baseTableAlias.isEmpty()?new Table("Java_Api"):new Table("Java_Api",baseTableAlias);
		Table refTable = refTableAlias==null||refTableAlias.isEmpty()?new Table("Java_Api_Arguments"):new Table("Java_Api_Arguments",refTableAlias);
		return new Join(baseTable, refTable, baseColumns , refColumns , joinType);
	}
	public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		Table refTable = refTableAlias==null||refTableAlias.isEmpty()?new Table("Java_Api"):new Table("Java_Api",refTableAlias);
		Table baseTable = baseTableAlias==null||baseTableAlias.isEmpty()?new Table("Java_Api_Arguments"):new Table("Java_Api_Arguments",baseTableAlias);
		return new Join(baseTable, refTable, baseColumns , refColumns , joinType);
	}
	/**
	 * Same join pattern on EXPRESSION_ID, with Expressions as the base table.
	 */
	public static Join getExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"EXPRESSION_ID"};
		String[] refColumns = {"EXPRESSION_ID"};
		return new Join("Expressions", "Java_Api_Arguments" , baseColumns , refColumns , joinType);
	}
	public static Join getReversedExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"EXPRESSION_ID"};
		String[] baseColumns = {"EXPRESSION_ID"};
		return new Join("Java_Api_Arguments", "Expressions" , baseColumns , refColumns , joinType);
	}
	public static Join getExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"EXPRESSION_ID"};
		String[] refColumns = {"EXPRESSION_ID"};
		Table baseTable = baseTableAlias==null||baseTableAlias.isEmpty()?new Table("Expressions"):new Table("Expressions",baseTableAlias);
		Table refTable = refTableAlias==null||refTableAlias.isEmpty()?new Table("Java_Api_Arguments"):new Table("Java_Api_Arguments",refTableAlias);
		return new Join(baseTable, refTable, baseColumns , refColumns , joinType);
	}
	/**
	 * Reversed EXPRESSION_ID join with optional aliases: Java_Api_Arguments is the base table, and
	 * an empty or null alias leaves that side unaliased.
	 */
	public static Join getReversedExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"EXPRESSION_ID"};
		String[] baseColumns = {"EXPRESSION_ID"};
		Table refTable = refTableAlias==null||refTableAlias.isEmpty()?new Table("Expressions"):new Table("Expressions",refTableAlias);
		Table baseTable = baseTableAlias==null||baseTableAlias.isEmpty()?new Table("Java_Api_Arguments"):new Table("Java_Api_Arguments",baseTableAlias);
		return new Join(baseTable, refTable, baseColumns , refColumns , joinType);
	}
}
