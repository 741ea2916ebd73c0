/*
 * Maps one row of the App_Workflow_Action_Fields table, keyed by the pair ACTION_ID and
 * FORM_COMPONENT_ID, and converts it to and from persistence Rows, EntityRows, Criteria, in-memory
 * predicates and a compact serialized form. A row is normally loaded through one of the update
 * methods. updateRelations then resolves each id to the matching App_Workflow_Actions or
 * Form_Component entity in the same parent EntityDataSet and records the link in that data set's
 * relation index. The id setters reset a cached hash so the next hashCode call recomputes it.
 * Static factories build BeanPredicates whose operator codes are the same ones evaluate dispatches
 * on, and the Join builders link this table to the two referenced tables.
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

public class App_Workflow_Action_Fields implements Entity,Externalizable
{
	static final long serialVersionUID=-822355212L;
	private int hashCode=-1;
	private EntityDataSet parentDataSet;
	/**
	 * Required by Externalizable: readExternal fills the ids on an instance made here, and the
	 * parent data set must be attached afterwards with setParentDataSet.
	 */
	public App_Workflow_Action_Fields()
	{
		hashCode=-1;
	}

	public App_Workflow_Action_Fields(final EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}	

	/**
	 * Copies only the two ids; the resolved relation beans are not carried over, so call
	 * updateRelations on the copy once it belongs to its data set.
	 */
	public App_Workflow_Action_Fields(final EntityDataSet parentDataSet,App_Workflow_Action_Fields e)
	{
		App_Workflow_Action_Fields app_Workflow_Action_FieldsObj=(App_Workflow_Action_Fields)e;
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.actionId=app_Workflow_Action_FieldsObj.getActionId();
		this.formComponentId=app_Workflow_Action_FieldsObj.getFormComponentId();
	}	

	/**
	 * Immutable composite key over the two ids, with the hash computed once at construction. For
	 * actionId 5 and formComponentId 7 the hash is -1+5+7 = 11, the same value the entity's own
	 * hashCode gives when both ids are set.
	 */
	public static class AppWorkflowActionFieldsEntityKey implements EntityKey
	{
		private final int hashcode;
		private final long	actionId;
		private final long	formComponentId;
		/**
		 * Expects exactly the two key values in pkColumns order, each a Long; a null element fails
		 * on unboxing into the primitive fields.
		 */
		protected AppWorkflowActionFieldsEntityKey(Object... pkColArray)
		{
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.actionId=(Long)pkColArray[0];
			this.formComponentId=(Long)pkColArray[1];
			int hashValue=-1;
			hashValue+=Long.hashCode(this.actionId);
			hashValue+=Long.hashCode(this.formComponentId);
			this.hashcode=hashValue;
		}	

		public AppWorkflowActionFieldsEntityKey(final long actionId,final long formComponentId)
		{
			this.actionId=actionId;
			this.formComponentId=formComponentId;
			int hashValue=-1;
			hashValue+=Long.hashCode(this.actionId);
			hashValue+=Long.hashCode(this.formComponentId);
			this.hashcode=hashValue;
		}	

		@Override
		public boolean equals(final Object object)
		{
			if(object==null)
			{
				return false;
			}
			if(this==object)
			{
				return true;
			}
			if(!(object instanceof AppWorkflowActionFieldsEntityKey))
			{
				return false;
			}
			AppWorkflowActionFieldsEntityKey passedEntityKey=(AppWorkflowActionFieldsEntityKey)object;
			// Compares primitive longs, so no null handling is needed here, unlike the entity's
			// equals.
			if(this.actionId !=passedEntityKey.actionId)
			{
				return false;
			}
			if(this.formComponentId !=passedEntityKey.formComponentId)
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
			// Renders the key as, for example, [5,7].
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			sb.append(this.actionId);
			sb.append(comma);
			sb.append(this.formComponentId);
			sb.append(rightBrace);
			return sb.toString();
		}

	}

	/**
	 * Creates a copy of the entity holding its column values, attached to the given {@link EntityDataSet}.
	 * @param parentDataSet - {@link EntityDataSet} the copy belongs to.
	 * @return the copied entity
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new App_Workflow_Action_Fields(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "App_Workflow_Action_Fields";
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
	 * Both ids must be set, since a null id cannot be unboxed by the key constructor.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues= {this.actionId,this.formComponentId};
		return new AppWorkflowActionFieldsEntityKey(pkValues);
	}

	/**
	 * Carries only the key columns, enough to identify the row for the persistence layer.
	 */
	public Row getRowWithPK()
	{
		Row row=new Row("App_Workflow_Action_Fields");
		row.set("ACTION_ID",this.actionId);
		row.set("FORM_COMPONENT_ID",this.formComponentId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		// ANDs one equality criterion per key column; operator 0 is the same equality code that
		// evaluate treats as equal.
		Criteria pkCriteria=null;
		Predicate[] pkPredicates=new Predicate[2];
		Column ACTION_IDColumn=new Column("App_Workflow_Action_Fields","ACTION_ID");
		pkCriteria=new Criteria(ACTION_IDColumn,this.actionId,0);
		Column FORM_COMPONENT_IDColumn=new Column("App_Workflow_Action_Fields","FORM_COMPONENT_ID");
		pkCriteria=pkCriteria.and(new Criteria(FORM_COMPONENT_IDColumn,this.formComponentId,0));
		return pkCriteria;
	}

	/**
	 * Order matters: update(EntityRow) reads position 0 as ACTION_ID and position 1 as
	 * FORM_COMPONENT_ID.
	 */
	private static String[] pkColumns= {"ACTION_ID","FORM_COMPONENT_ID"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column, so a single non-key name gives
	 * false, while calling with no names gives true.
	 */
	public static boolean isPrimaryKey(String... keys)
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
	 * returns the value of the given column of the entity
	 * @param columnName column name of the entity
	 * @return value of the requested column, or null for an unknown column
	 */
	public Object get(String columnName)
	{
		// Column names are matched case-sensitively; an unknown name, or an id that is not yet
		// set, yields null.
		if("ACTION_ID".equals(columnName))
		{
			return getActionId();
		}
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return getFormComponentId();
		}
		return null;
	}

	private Long		actionId;
	private Long		formComponentId;
	/**
	 * Referenced entities filled in by updateRelations; they are not serialized and play no part
	 * in equals or hashCode.
	 */
	private App_Workflow_Actions actionIdBean;
	private Form_Component formComponentIdBean;
	public void setActionId(Long actionId)
	{
		this.actionId=actionId;
		this.hashCode=-1;
	}

	public Long getActionId()
	{
		return actionId;
	}

	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId=formComponentId;
		this.hashCode=-1;
	}

	public Long getFormComponentId()
	{
		return formComponentId;
	}

	public void setActionIdBean(App_Workflow_Actions actionIdBean)
	{
		this.actionIdBean=actionIdBean;
	}

	public App_Workflow_Actions getActionIdBean()
	{
		return this.actionIdBean;
	}

	public void setFormComponentIdBean(Form_Component formComponentIdBean)
	{
		this.formComponentIdBean=formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}

	/**
	 * The combined predicate matches only when both the ACTION_ID and FORM_COMPONENT_ID predicates
	 * match.
	 */
	public static Predicate getPKPredicate(Long actionId,Long formComponentId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{actionIdEqual(actionId),formComponentIdEqual(formComponentId)});
	}

	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves the entity unchanged.
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value must be a Long or null; a null value clears the id, and any other type throws
		// ClassCastException.
		setActionId((Long)row.get("ACTION_ID"));
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
	}

	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, both ids are overwritten at once; otherwise only the
			// columns present are set, and the other id keeps its current value.
			if(row.allColumnValuesPresent())
			{
				setActionId((Long)row.get(0)); 
				setFormComponentId((Long)row.get(1)); 
				return;
			}
			if(row.isColumnValuePresent(0))
			{
				setActionId((Long)row.get(0)); 
			}
			if(row.isColumnValuePresent(1))
			{
				setFormComponentId((Long)row.get(1)); 
			}
		}
	}

	public void updateRelations()
	{
		// Needs parentDataSet set whenever an id is non-null. If no referenced entity is found,
		// the existing bean and the relation index are left as they were.
		App_Workflow_Actions appWorkflowActionFieldsFkEntity=null;
		if(actionId != null)
		{
			// If ACTION_ID is the key of App_Workflow_Actions, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate.
			if(App_Workflow_Actions.isPrimaryKey("ACTION_ID"))
			{
				EntityKey key=new App_Workflow_Actions.AppWorkflowActionsEntityKey(this.actionId);
				appWorkflowActionFieldsFkEntity=(App_Workflow_Actions)parentDataSet.getEntity("App_Workflow_Actions",key);
			}
			else
			{
				BeanPredicate appWorkflowActionFieldsFkPredicate=App_Workflow_Actions.actionIdEqual(this.actionId);
				appWorkflowActionFieldsFkEntity=(App_Workflow_Actions)parentDataSet.getEntity(appWorkflowActionFieldsFkPredicate);
			}
		}
		if(appWorkflowActionFieldsFkEntity!=null) 
		{
			this.setActionIdBean(appWorkflowActionFieldsFkEntity);
			parentDataSet.updateRelationIndex(appWorkflowActionFieldsFkEntity,this,"ACTION_ID");
		}

		Form_Component appWorkflowActionFieldsFk1Entity=null;
		if(formComponentId != null)
		{
			// Same strategy for the second reference: a key lookup when FORM_COMPONENT_ID is the
			// key of Form_Component, and a predicate search otherwise.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				EntityKey key=new Form_Component.FormComponentEntityKey(this.formComponentId);
				appWorkflowActionFieldsFk1Entity=(Form_Component)parentDataSet.getEntity("Form_Component",key);
			}
			else
			{
				BeanPredicate appWorkflowActionFieldsFk1Predicate=Form_Component.formComponentIdEqual(this.formComponentId);
				appWorkflowActionFieldsFk1Entity=(Form_Component)parentDataSet.getEntity(appWorkflowActionFieldsFk1Predicate);
			}
		}
		if(appWorkflowActionFieldsFk1Entity!=null) 
		{
			this.setFormComponentIdBean(appWorkflowActionFieldsFk1Entity);
			parentDataSet.updateRelationIndex(appWorkflowActionFieldsFk1Entity,this,"FORM_COMPONENT_ID");
		}

	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. Any other code, or an unknown column, returns false. Comparison
	 * operators cast value to Long, and in or not in expect a Collection.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("ACTION_ID".equals(columnName))
		{
			switch(operator)
			{
			case 0:
				return BeanPredicateUtil.equal(getActionId() , value);
			case 1:
				return BeanPredicateUtil.notEqual(getActionId() , value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getActionId() , (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getActionId() , (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getActionId() , (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getActionId() , (Long)value);
			case 8:
				return BeanPredicateUtil.in(getActionId() , (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getActionId() , (Collection)value);
			}
		}
		else if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
			case 0:
				return BeanPredicateUtil.equal(getFormComponentId() , value);
			case 1:
				return BeanPredicateUtil.notEqual(getFormComponentId() , value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId() , (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getFormComponentId() , (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFormComponentId() , (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getFormComponentId() , (Long)value);
			case 8:
				return BeanPredicateUtil.in(getFormComponentId() , (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getFormComponentId() , (Collection)value);
			}
		}
		return false;
	}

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
		if(!(object instanceof App_Workflow_Action_Fields))
		{
			return false;
		}
		App_Workflow_Action_Fields passedApp_Workflow_Action_Fields=(App_Workflow_Action_Fields)object;
		// Each id is equal when both sides are null or both hold equal Longs; a null on only one
		// side makes the entities unequal.
		boolean isPassedActionIdNull=(passedApp_Workflow_Action_Fields.getActionId()==null)?true:false;
		boolean isThisActionIdNull=(this.actionId==null)?true:false;
		if(!(isPassedActionIdNull||isThisActionIdNull))																		  
		{
			if(!passedApp_Workflow_Action_Fields.getActionId().equals(this.actionId))
			{
				return false;
			}
		}
		else if(isPassedActionIdNull!=isThisActionIdNull)
		{
			return false;
		}
		boolean isPassedFormComponentIdNull=(passedApp_Workflow_Action_Fields.getFormComponentId()==null)?true:false;
		boolean isThisFormComponentIdNull=(this.formComponentId==null)?true:false;
		if(!(isPassedFormComponentIdNull||isThisFormComponentIdNull))																		  
		{
			if(!passedApp_Workflow_Action_Fields.getFormComponentId().equals(this.formComponentId))
			{
				return false;
			}
		}
		else if(isPassedFormComponentIdNull!=isThisFormComponentIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Caches the sum in the hashCode field, starting from -1 and adding each non-null id's hash;
	 * an unset id contributes nothing. For example, with ids 5 and 7 the result is 11, and with
	 * only actionId 5 set it is 4.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(actionId !=null)
			{
				this.hashCode +=actionId.hashCode();
			}
			if(formComponentId !=null)
			{
				this.hashCode +=formComponentId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces, for example, App_Workflow_Action_Fields={ACTION_ID=5,FORM_COMPONENT_ID=7}, with
	 * null printed for an unset id.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ACTION_ID");
		sb.append(equal);
		sb.append(this.getActionId());
		sb.append(comma);
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getFormComponentId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each id is written as a marker byte, 'p' for null or 's' followed by an 8-byte long, in the
	 * fixed order ACTION_ID then FORM_COMPONENT_ID. readExternal depends on this order.
	 */
	public void writeExternal(ObjectOutput out)throws IOException
	{
		if(actionId==null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeLong(actionId);
		}
		if(formComponentId==null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
	}

	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is taken to mean a long follows, and a 'p' leaves the field at
		// its default of null. The parent data set is not part of the stream.
		if(in.readByte() !='p')
		{
			actionId=in.readLong();
		}
		if(in.readByte() !='p')
		{
			formComponentId=in.readLong();
		}
	}

	/**
	 * Each factory below binds this table, one column and an operator code from the set evaluate
	 * understands; this one uses code 0, equality.
	 */
	public static BeanPredicate actionIdEqual(final Long actionId)
	{
		return new BeanPredicate("App_Workflow_Action_Fields","ACTION_ID",actionId,0);
	}

	public static BeanPredicate actionIdGreaterThanOrEqual(final Long actionId)
	{
		return new BeanPredicate("App_Workflow_Action_Fields","ACTION_ID",actionId,4);
	}


	public static BeanPredicate actionIdGreaterThan(final Long actionId)
	{
		return new BeanPredicate("App_Workflow_Action_Fields","ACTION_ID",actionId,5);
	}


	/**
	 * The in and not in factories take a List, which evaluate receives as the Collection for codes
	 * 8 and 9.
	 */
	public static BeanPredicate actionIdIn(final List<Long> actionId)
	{
		return new BeanPredicate("App_Workflow_Action_Fields","ACTION_ID",actionId,8);
	}


	public static BeanPredicate actionIdLessThanOrEqual(final Long actionId)
	{
		return new BeanPredicate("App_Workflow_Action_Fields","ACTION_ID",actionId,6);
	}


	public static BeanPredicate actionIdLessThan(final Long actionId)
	{
		return new BeanPredicate("App_Workflow_Action_Fields","ACTION_ID",actionId,7);
	}


	public static BeanPredicate actionIdNotEqual(final Long actionId)
	{
		return new BeanPredicate("App_Workflow_Action_Fields","ACTION_ID",actionId,1);
	}


	public static BeanPredicate actionIdNotIn(final List<Long> actionId)
	{
		return new BeanPredicate("App_Workflow_Action_Fields","ACTION_ID",actionId,9);
	}


	/**
	 * The FORM_COMPONENT_ID factories mirror the ACTION_ID ones, with the same operator codes.
	 */
	public static BeanPredicate formComponentIdEqual(final Long formComponentId)
	{
		return new BeanPredicate("App_Workflow_Action_Fields","FORM_COMPONENT_ID",formComponentId,0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(final Long formComponentId)
	{
		return new BeanPredicate("App_Workflow_Action_Fields","FORM_COMPONENT_ID",formComponentId,4);
	}


	public static BeanPredicate formComponentIdGreaterThan(final Long formComponentId)
	{
		return new BeanPredicate("App_Workflow_Action_Fields","FORM_COMPONENT_ID",formComponentId,5);
	}


	public static BeanPredicate formComponentIdIn(final List<Long> formComponentId)
	{
		return new BeanPredicate("App_Workflow_Action_Fields","FORM_COMPONENT_ID",formComponentId,8);
	}


	public static BeanPredicate formComponentIdLessThanOrEqual(final Long formComponentId)
	{
		return new BeanPredicate("App_Workflow_Action_Fields","FORM_COMPONENT_ID",formComponentId,6);
	}


	public static BeanPredicate formComponentIdLessThan(final Long formComponentId)
	{
		return new BeanPredicate("App_Workflow_Action_Fields","FORM_COMPONENT_ID",formComponentId,7);
	}


	public static BeanPredicate formComponentIdNotEqual(final Long formComponentId)
	{
		return new BeanPredicate("App_Workflow_Action_Fields","FORM_COMPONENT_ID",formComponentId,1);
	}


	public static BeanPredicate formComponentIdNotIn(final List<Long> formComponentId)
	{
		return new BeanPredicate("App_Workflow_Action_Fields","FORM_COMPONENT_ID",formComponentId,9);
	}


	/**
	 * Uses App_Workflow_Actions as the base table and this table as the referenced one, matching
	 * ACTION_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getActionIdJoin(int joinType)
	{
		String[] baseColumns={"ACTION_ID"};
		String[] refColumns={"ACTION_ID"};
		return new Join("App_Workflow_Actions","App_Workflow_Action_Fields",baseColumns,refColumns,joinType);
	}	

	/**
	 * Swaps the roles, so this table is the base and App_Workflow_Actions is the referenced table.
	 */
	public static Join getReversedActionIdJoin(int joinType)
	{
		String[] refColumns={"ACTION_ID"};
		String[] baseColumns={"ACTION_ID"};
		return new Join("App_Workflow_Action_Fields","App_Workflow_Actions",baseColumns,refColumns,joinType);
	}	

	/**
	 * A null or empty alias falls back to the plain table name, so aliases are needed only when a
	 * table appears more than once in a query.
	 */
	public static Join getActionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"ACTION_ID"};
		String[] refColumns={"ACTION_ID"};
		Table baseTable=(baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("App_Workflow_Actions",baseTableAlias):new Table("App_Workflow_Actions");
		Table refTable=(refTableAlias != null && !refTableAlias.isEmpty())?new Table("App_Workflow_Action_Fields",refTableAlias):new Table("App_Workflow_Action_Fields");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed aliased form: baseTableAlias applies to this table and refTableAlias to
	 * App_Workflow_Actions.
	 */
	public static Join getReversedActionIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"ACTION_ID"};
		String[] baseColumns={"ACTION_ID"};
		Table refTable=(refTableAlias != null && !refTableAlias.isEmpty())?new Table("App_Workflow_Actions",refTableAlias):new Table("App_Workflow_Actions");
		Table baseTable=(baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("App_Workflow_Action_Fields",baseTableAlias):new Table("App_Workflow_Action_Fields");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Uses Form_Component as the base table and this table as the referenced one, matching
	 * FORM_COMPONENT_ID on both sides.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String[] baseColumns={"FORM_COMPONENT_ID"};
		String[] refColumns={"FORM_COMPONENT_ID"};
		return new Join("Form_Component","App_Workflow_Action_Fields",baseColumns,refColumns,joinType);
	}	

	/**
	 * Reversed form: this table becomes the base and Form_Component the referenced table.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] refColumns={"FORM_COMPONENT_ID"};
		String[] baseColumns={"FORM_COMPONENT_ID"};
		return new Join("App_Workflow_Action_Fields","Form_Component",baseColumns,refColumns,joinType);
	}	

	/**
	 * Aliased form with the same fallback: a null or empty alias gives the unaliased table.
	 */
	public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"FORM_COMPONENT_ID"};
		String[] refColumns={"FORM_COMPONENT_ID"};
		Table baseTable=(baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Form_Component",baseTableAlias):new Table("Form_Component");
		Table refTable=(refTableAlias != null && !refTableAlias.isEmpty())?new Table("App_Workflow_Action_Fields",refTableAlias):new Table("App_Workflow_Action_Fields");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here baseTableAlias belongs to this table and refTableAlias to Form_Component, the reverse
	 * of the unreversed aliased method.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"FORM_COMPONENT_ID"};
		String[] baseColumns={"FORM_COMPONENT_ID"};
		Table refTable=(refTableAlias != null && !refTableAlias.isEmpty())?new Table("Form_Component",refTableAlias):new Table("Form_Component");
		Table baseTable=(baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("App_Workflow_Action_Fields",baseTableAlias):new Table("App_Workflow_Action_Fields");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


}
