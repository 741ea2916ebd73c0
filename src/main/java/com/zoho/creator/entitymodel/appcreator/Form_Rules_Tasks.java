/*
 * Holds one row of a link table keyed by two Long ids, RULE_ID and TASK_ID, as part of an
 * EntityDataSet. Values arrive through update from a Row or EntityRow, or are copied from another
 * instance by getCopy. updateRelations then looks up the matching Form_Rules and Form_Tasks
 * entities in the same data set, stores them and registers the link. Static helpers build
 * BeanPredicates, Criteria and Joins over the same two column names, and evaluate applies the same
 * operator codes to an instance in memory. Instances serialize as one flag byte per id, followed
 * by the long value when the id is present.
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
 * 
 *  Form_Rules_Tasks bean class containing the getters and setters
 *  for accessing the corresponding Form_Rules_Tasks values
 */
public class Form_Rules_Tasks implements Entity, Externalizable
{
	static final long serialVersionUID = 1604843167L;

	/**
	 * Cached result of hashCode; -1 means it has not been computed yet.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization creates instances through this public no-argument constructor
	 * before calling readExternal, so both ids start as null.
	 */
	public Form_Rules_Tasks()
	{
		hashCode = -1;
	}
	
	public Form_Rules_Tasks(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the two ids from the given entity, which must be non-null. The related beans are
	 * not carried over, and the cached hash starts again at -1.
	 */
	public Form_Rules_Tasks(EntityDataSet parentDataSet,Form_Rules_Tasks entity)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.ruleId = entity.getRuleId();
		this.taskId = entity.getTaskId();
	}
	
	public static class FormRulesTasksEntityKey implements Entity.EntityKey
	{
		private final long ruleId;
		private final long taskId;
		private final int hashcode;

		/**
		 * Takes exactly two values, in RULE_ID then TASK_ID order, or it throws. Each value is
		 * cast to Long and unboxed, so a null or non-Long element fails with a
		 * NullPointerException or a ClassCastException.
		 */
		protected FormRulesTasksEntityKey(Object ...pkColArray)
		{
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			ruleId=(Long)pkColArray[0];
			taskId=(Long)pkColArray[1];
			
			// The hash starts at -1 and adds each id's hash, the same sum as
			// Form_Rules_Tasks.hashCode. For ids 3 and 5 it is -1+3+5 = 7, so a key and an entity
			// with the same ids hash alike.
			int hashValue=-1;
			hashValue+=Long.hashCode(ruleId);
			hashValue+=Long.hashCode(taskId);
			hashcode=hashValue;
		}
		
		public FormRulesTasksEntityKey(long ruleId,long taskId)
		{
			this.ruleId=ruleId;
			this.taskId=taskId;
			
			int hashValue=-1;
			hashValue+=Long.hashCode(ruleId);
			hashValue+=Long.hashCode(taskId);
			hashcode=hashValue;
		}
		
		/**
		 * Two keys are equal only when both primitive ids match; the stored hash is not compared.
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

			if(!(object instanceof FormRulesTasksEntityKey))
			{
				return false;
			}

			FormRulesTasksEntityKey passedEntityKey=(FormRulesTasksEntityKey)object;
			if(this.ruleId != passedEntityKey.ruleId )
			{
				return false;
			}
			if(this.taskId != passedEntityKey.taskId )
			{
				return false;
			}
			return true;
		}
		
		public int hashCode()
		{
			return hashcode;
		}
		
		/**
		 * Produces text such as "[3,5]" for ruleId 3 and taskId 5.
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";

			sb.append(leftBrace);
			sb.append(ruleId);
			sb.append(comma);
			sb.append(taskId);
			sb.append(rightBrace);
			
			return sb.toString();
		}
	}

	/**
	 * The copy belongs to the given data set and has the same ids; relations must be resolved
	 * again through updateRelations.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Rules_Tasks(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Form_Rules_Tasks";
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
	 * Boxes both ids into the varargs key constructor, so calling this while either id is null
	 * throws during unboxing.
	 */
	public EntityKey getPrimaryKey()
	{
		Object [] pkValues={this.ruleId,this.taskId};
		return new FormRulesTasksEntityKey(pkValues);
	}
	
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Form_Rules_Tasks");
		
		row.set("RULE_ID",ruleId);
		row.set("TASK_ID",taskId);
		return row;
	}
	/**
	 * AND-combines one criterion per key column, each built with comparator 0 against this
	 * instance's current value.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate [] pkPredicates = new Predicate[2];
		Column RULE_IDColumn = new Column("Form_Rules_Tasks","RULE_ID");
		pkCriteria = new Criteria(RULE_IDColumn, this.ruleId, 0);
		
		Column TASK_IDColumn = new Column("Form_Rules_Tasks","TASK_ID");
		pkCriteria = pkCriteria.and(new Criteria(TASK_IDColumn, this.taskId, 0));
		return pkCriteria;
	}


	/**
	 * Key column names in the order used by the EntityRow positions in update: index 0 is RULE_ID
	 * and index 1 is TASK_ID.
	 */
	private static String[] pkColumns = {"RULE_ID","TASK_ID"};
	/**
	 * Either id may be null, which means the value has not been set; equals, hashCode and
	 * writeExternal all handle null explicitly.
	 */
	private Long ruleId;
	private Long taskId;

	/**
	 * Related entities resolved by updateRelations from the data set; they stay null until a match
	 * is found.
	 */
	private Form_Rules ruleIdBean;
	private Form_Tasks taskIdBean;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is a key column, so ("RULE_ID") gives true and
	 * ("RULE_ID","NAME") gives false. With no arguments the loop never runs and the result is
	 * true.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
		for(int i=0; i<keys.length; i++)
		{
			if(! ArrayUtils.contains( pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;		
	}
	/**
	 * An unknown column name returns null, the same as a column whose id is unset.
	 */
	@Override public Object get(String columnName)
	{
		if("RULE_ID".equals(columnName))
		{
			return getRuleId();
		}
		else if("TASK_ID".equals(columnName))
		{
			return getTaskId();
		}
		return null;
	}
	
	public void setRuleId(Long ruleId)
	{
		this.ruleId = ruleId;
	}
	
	public Long getRuleId()
	{
		return ruleId;
	}
	
	public void setTaskId(Long taskId)
	{
		this.taskId = taskId;
	}
	
	public Long getTaskId()
	{
		return taskId;
	}
	
	public void setRuleIdBean(Form_Rules ruleIdBean)
	{
		this.ruleIdBean = ruleIdBean;
	}
	
	public Form_Rules getRuleIdBean()
	{
		return ruleIdBean;
	}
	
	public void setTaskIdBean(Form_Tasks taskIdBean)
	{
		this.taskIdBean = taskIdBean;
	}
	
	public Form_Tasks getTaskIdBean()
	{
		return taskIdBean;
	}
	

	
	/**
	 * This method returns the primary key predicate
	 */
	public static Predicate getPKPredicate(Long ruleId,Long taskId)
	{
		// The combined predicate matches only when both the RULE_ID and the TASK_ID predicates
		// match.
		return PredicateUtils.allPredicate(
		new Predicate[]{ruleIdEqual(ruleId),taskIdEqual(taskId)});
	}
	
	/**
	 * Call this method to update this entity with the column values of the given row
	 * @param row
	 * @throws DataAccessException
	 * @throws IllegalArgumentException
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the entity unchanged.
		if(row==null)
		{
			return;
		}
		if(! row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}	
		// Both ids are always overwritten, with null if the row has no value, and a non-Long value
		// throws ClassCastException.
		setRuleId((Long) row.get("RULE_ID"));
		setTaskId((Long) row.get("TASK_ID"));
	}
	
	/**
	 * Unlike update(Row), a table-name mismatch here throws IllegalArgumentException even though
	 * only SQLException is declared.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(! row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		if(row.allColumnValuesPresent())
		{
			setRuleId((Long)row.get(0));
			setTaskId((Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setRuleId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setTaskId((Long)row.get(1));
			}
		}
	}

	/**
	 * Needs parentDataSet to be set whenever an id is non-null. If no matching entity is found,
	 * the bean field keeps its earlier value and no relation index entry is added.
	 */
	public void updateRelations()
	{
		Form_Rules formRulesTasksFkEntity = null;
		if(ruleId!=null)
		{
			// Looks the rule up directly by key when RULE_ID is Form_Rules' primary key; otherwise
			// it searches the data set with an equality predicate.
			if(Form_Rules.isPrimaryKey("RULE_ID"))
			{
				Form_Rules.FormRulesEntityKey key = new Form_Rules.FormRulesEntityKey(this.ruleId);
				formRulesTasksFkEntity = (Form_Rules) parentDataSet.getEntity("Form_Rules",key);
			}
			else
			{
				BeanPredicate formRulesTasksFkPredicate = Form_Rules.ruleIdEqual(this.ruleId);
				formRulesTasksFkEntity = (Form_Rules)parentDataSet.getEntity(formRulesTasksFkPredicate);
			}
		}
		if(formRulesTasksFkEntity !=null)
		{
			setRuleIdBean(formRulesTasksFkEntity);
			parentDataSet.updateRelationIndex(formRulesTasksFkEntity, this,"RULE_ID");
		}
		// Same steps as for the rule, applied to TASK_ID and Form_Tasks.
		Form_Tasks formRulesTasksFk1Entity = null;
		if(taskId!=null)
		{
			if(Form_Tasks.isPrimaryKey("TASK_ID"))
			{
				Form_Tasks.FormTasksEntityKey key = new Form_Tasks.FormTasksEntityKey(this.taskId);
				formRulesTasksFk1Entity = (Form_Tasks) parentDataSet.getEntity("Form_Tasks",key);
			}
			else
			{
				BeanPredicate formRulesTasksFk1Predicate = Form_Tasks.taskIdEqual(this.taskId);
				formRulesTasksFk1Entity = (Form_Tasks)parentDataSet.getEntity(formRulesTasksFk1Predicate);
			}
		}
		if(formRulesTasksFk1Entity !=null)
		{
			setTaskIdBean(formRulesTasksFk1Entity);
			parentDataSet.updateRelationIndex(formRulesTasksFk1Entity, this,"TASK_ID");
		}
	}

	/**
	 * Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 to 7 ordered
	 * comparisons, 8 in and 9 not in. Any other code, or any other column, returns false. Ordered
	 * comparisons cast value to Long and the in operators cast it to Collection, so a value of the
	 * wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("RULE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0: return BeanPredicateUtil.equal(this.getRuleId(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getRuleId(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getRuleId(), (Long)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getRuleId(), (Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getRuleId(), (Long)value);
				case 7: return BeanPredicateUtil.lessThan(this.getRuleId(), (Long)value);
				case 8: return BeanPredicateUtil.in(this.getRuleId(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getRuleId(), (Collection)value);
			}
		}
		else if("TASK_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0: return BeanPredicateUtil.equal(this.getTaskId(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getTaskId(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getTaskId(), (Long)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getTaskId(), (Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getTaskId(), (Long)value);
				case 7: return BeanPredicateUtil.lessThan(this.getTaskId(), (Long)value);
				case 8: return BeanPredicateUtil.in(this.getTaskId(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getTaskId(), (Collection)value);
			}
		}
		return false;
	}

	/**
	 * Compares only the two ids, and a null id equals only another null id. The data set and
	 * related beans are ignored, so two instances with both ids null are equal.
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

		if(!(object instanceof Form_Rules_Tasks))
		{
			return false;
		}

		Form_Rules_Tasks passedForm_Rules_Tasks = (Form_Rules_Tasks)object;
		boolean isPassedRuleIdNull = passedForm_Rules_Tasks.getRuleId() == null;
		boolean isThisRuleIdNull = this.ruleId == null;

		if(!isPassedRuleIdNull && !isThisRuleIdNull )
		{
			if(!passedForm_Rules_Tasks.getRuleId().equals(this.ruleId))
			{
				return false;
			}
		}
		else if(isPassedRuleIdNull != isThisRuleIdNull )
		{
			return false;
		}
		boolean isPassedTaskIdNull = passedForm_Rules_Tasks.getTaskId() == null;
		boolean isThisTaskIdNull = this.taskId == null;

		if(!isPassedTaskIdNull && !isThisTaskIdNull )
		{
			if(!passedForm_Rules_Tasks.getTaskId().equals(this.taskId))
			{
				return false;
			}
		}
		else if(isPassedTaskIdNull != isThisTaskIdNull )
		{
			return false;
		}
		return true;
	}
	/**
	 * Adds each non-null id's hash to the starting -1 and keeps the sum in the field; with ids 3
	 * and 5 it returns 7. The setters do not reset the field, so the value reflects the ids at the
	 * first call.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(ruleId != null)
			{
				hashCode += this.ruleId.hashCode();
			}
			if(taskId != null)
			{
				hashCode += this.taskId.hashCode();
			}

		}

		return hashCode;
	}
	/**
	 * Produces text such as "Form_Rules_Tasks={RULE_ID=3,TASK_ID=5}", with null printed for an
	 * unset id.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("RULE_ID");
		sb.append(equal);
		sb.append(getRuleId());
		sb.append(comma);
		sb.append("TASK_ID");
		sb.append(equal);
		sb.append(getTaskId());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Writes a 'p' marker for a null id, or an 's' marker followed by the 8-byte value. For ruleId
	 * 3 and a null taskId, the bytes are 's', then 3L, then 'p', 10 bytes in all.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.ruleId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.ruleId);
		}
		if(this.taskId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.taskId);
		}
	}
	/**
	 * Must read in the same RULE_ID then TASK_ID order as writeExternal. Any marker other than 'p'
	 * is taken to be followed by a long, and a 'p' leaves the field as it was.
	 */
	public void readExternal(ObjectInput in ) throws  IOException, ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			this.ruleId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.taskId=in.readLong();
		}
	}

	/**
	 * Each factory wraps one column, one value and the operator code that evaluate interprets:
	 * equal 0, not equal 1, greater or equal 4, greater 5, less or equal 6, less 7, in 8, not in
	 * 9.
	 */
	public static BeanPredicate ruleIdEqual(Long ruleId)
	{
		 return new BeanPredicate("Form_Rules_Tasks","RULE_ID" ,ruleId,0);
	}
	public static BeanPredicate ruleIdGreaterThanOrEqual(Long ruleId)
	{
		 return new BeanPredicate("Form_Rules_Tasks","RULE_ID" ,ruleId,4);
	}
	public static BeanPredicate ruleIdGreaterThan(Long ruleId)
	{
		 return new BeanPredicate("Form_Rules_Tasks","RULE_ID" ,ruleId,5);
	}
	public static BeanPredicate ruleIdIn(List<Long> ruleId)
	{
		 return new BeanPredicate("Form_Rules_Tasks","RULE_ID" ,ruleId,8);
	}
	public static BeanPredicate ruleIdLessThanOrEqual(Long ruleId)
	{
		 return new BeanPredicate("Form_Rules_Tasks","RULE_ID" ,ruleId,6);
	}
	public static BeanPredicate ruleIdLessThan(Long ruleId)
	{
		 return new BeanPredicate("Form_Rules_Tasks","RULE_ID" ,ruleId,7);
	}
	public static BeanPredicate ruleIdNotEqual(Long ruleId)
	{
		 return new BeanPredicate("Form_Rules_Tasks","RULE_ID" ,ruleId,1);
	}
	public static BeanPredicate ruleIdNotIn(List<Long> ruleId)
	{
		 return new BeanPredicate("Form_Rules_Tasks","RULE_ID" ,ruleId,9);
	}
	public static BeanPredicate taskIdEqual(Long taskId)
	{
		 return new BeanPredicate("Form_Rules_Tasks","TASK_ID" ,taskId,0);
	}
	public static BeanPredicate taskIdGreaterThanOrEqual(Long taskId)
	{
		 return new BeanPredicate("Form_Rules_Tasks","TASK_ID" ,taskId,4);
	}
	public static BeanPredicate taskIdGreaterThan(Long taskId)
	{
		 return new BeanPredicate("Form_Rules_Tasks","TASK_ID" ,taskId,5);
	}
	public static BeanPredicate taskIdIn(List<Long> taskId)
	{
		 return new BeanPredicate("Form_Rules_Tasks","TASK_ID" ,taskId,8);
	}
	public static BeanPredicate taskIdLessThanOrEqual(Long taskId)
	{
		 return new BeanPredicate("Form_Rules_Tasks","TASK_ID" ,taskId,6);
	}
	public static BeanPredicate taskIdLessThan(Long taskId)
	{
		 return new BeanPredicate("Form_Rules_Tasks","TASK_ID" ,taskId,7);
	}
	public static BeanPredicate taskIdNotEqual(Long taskId)
	{
		 return new BeanPredicate("Form_Rules_Tasks","TASK_ID" ,taskId,1);
	}
	public static BeanPredicate taskIdNotIn(List<Long> taskId)
	{
		 return new BeanPredicate("Form_Rules_Tasks","TASK_ID" ,taskId,9);
	}
	
	/**
	 * Joins Form_Rules as the base table to Form_Rules_Tasks on RULE_ID; the reversed variant
	 * swaps base and referenced tables.
	 */
	public static Join getRuleIdJoin(int joinType)
	{
		String [] baseColumns=new String[] {"RULE_ID"};
		String [] refColumns = new String[] {"RULE_ID"};
		return new Join("Form_Rules","Form_Rules_Tasks",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedRuleIdJoin(int joinType)
	{
		String [] refColumns=new String[] {"RULE_ID"};
		String [] baseColumns = new String[] {"RULE_ID"};
		return new Join("Form_Rules_Tasks","Form_Rules",baseColumns,refColumns,joinType);
	}
	
	/**
	 * A null or empty alias gives the plain table name, and any other alias is applied to that
	 * table.
	 */
	public static Join getRuleIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String [] baseColumns=new String[] {"RULE_ID"};
		String [] refColumns = new String[] {"RULE_ID"};
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Form_Rules") : new Table("Form_Rules",baseTableAlias);
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Form_Rules_Tasks") : new Table("Form_Rules_Tasks",refTableAlias);

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Here refTableAlias applies to Form_Rules and baseTableAlias to Form_Rules_Tasks, the
	 * opposite tables from those in getRuleIdJoin.
	 */
	public static Join getReversedRuleIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String [] refColumns=new String[] {"RULE_ID"};
		String [] baseColumns = new String[] {"RULE_ID"};
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Form_Rules") : new Table("Form_Rules",refTableAlias);
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Form_Rules_Tasks") : new Table("Form_Rules_Tasks",baseTableAlias);

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same pattern as the RULE_ID joins, linking Form_Tasks to Form_Rules_Tasks on TASK_ID.
	 */
	public static Join getTaskIdJoin(int joinType)
	{
		String [] baseColumns=new String[] {"TASK_ID"};
		String [] refColumns = new String[] {"TASK_ID"};
		return new Join("Form_Tasks","Form_Rules_Tasks",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedTaskIdJoin(int joinType)
	{
		String [] refColumns=new String[] {"TASK_ID"};
		String [] baseColumns = new String[] {"TASK_ID"};
		return new Join("Form_Rules_Tasks","Form_Tasks",baseColumns,refColumns,joinType);
	}
	
	public static Join getTaskIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String [] baseColumns=new String[] {"TASK_ID"};
		String [] refColumns = new String[] {"TASK_ID"};
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Form_Tasks") : new Table("Form_Tasks",baseTableAlias);
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Form_Rules_Tasks") : new Table("Form_Rules_Tasks",refTableAlias);

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * The referenced alias goes to Form_Tasks and the base alias to Form_Rules_Tasks, with null or
	 * empty meaning no alias.
	 */
	public static Join getReversedTaskIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String [] refColumns=new String[] {"TASK_ID"};
		String [] baseColumns = new String[] {"TASK_ID"};
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Form_Tasks") : new Table("Form_Tasks",refTableAlias);
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Form_Rules_Tasks") : new Table("Form_Rules_Tasks",baseTableAlias);

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
