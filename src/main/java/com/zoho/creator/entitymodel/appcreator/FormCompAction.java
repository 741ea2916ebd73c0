/*
 * Maps one row of the FormCompAction table to an in-memory entity kept in an EntityDataSet: a key
 * made of form component id and type, plus an optional workflow id. Rows come in through the two
 * update methods; updateRelations then finds the referenced Workflow_Templates and Form_Component
 * entities in the same data set and records the links, so the parent data set must be set first.
 * The nested key class, equals and hashCode use only the two key columns, so a key and an entity
 * with the same set values hash alike. evaluate answers comparisons for the BeanPredicate objects
 * built by the static factories, using the same numeric operator codes. The static Join builders
 * describe the two foreign-key joins, and externalization writes only the three column values,
 * each behind a marker byte.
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
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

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

public class FormCompAction implements Entity, Externalizable
{
	static final long serialVersionUID = 439382685L;
			/**
			 * Cached hash for the entity; -1 means not yet computed, and hashCode adds the key
			 * hashes onto this starting value.
			 */
			private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up the referenced entities here and
	 * writes relation indexes back into it.
	 */
	private EntityDataSet parentDataSet; 

	public FormCompAction()
	{
		hashCode= -1;
	}
	
	public FormCompAction(EntityDataSet parentDataSetObj)
	{
		parentDataSet=parentDataSetObj;
		hashCode= -1;
	}
	
	/**
	 * Copies only the three column values, not the resolved beans, so the copy must run
	 * updateRelations against its new data set to get its links back.
	 */
	public FormCompAction(EntityDataSet parentDataSetObj,FormCompAction formcompactionObj)
	{
		FormCompAction formcompaction=(FormCompAction)formcompactionObj;
		parentDataSet=parentDataSetObj;
		hashCode= -1;
		formComponentId=formcompaction.getFormComponentId();
		type=formcompaction.getType();
		workflowId=formcompaction.getWorkflowId();
	}
	
	/**
	 * Immutable key for the pair of FORM_COMPONENT_ID and TYPE, used to find this entity in a data
	 * set by primary key.
	 */
	public static class FormCompActionEntityKey implements EntityKey
	{
		private final int hashcode;
		private final long formComponentId;
		private final int type;

		/**
		 * Expects exactly two values, a Long then an Integer, in pkColumns order; another count
		 * throws, a wrong type fails the cast, and a null fails when unboxed into the primitive
		 * fields.
		 */
		protected FormCompActionEntityKey(Object ...pkColArray)
		{
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.formComponentId=(Long)pkColArray[0];
			this.type=(Integer)pkColArray[1];

			// The hash starts at -1 and adds both parts, the same way the entity's hashCode does;
			// for example 10L and 2 give -1 + 10 + 2 = 11.
			int hashValue=-1;
			hashValue+=Long.hashCode(formComponentId);
			hashValue+=Integer.hashCode(type);
			this.hashcode=hashValue;
		}

		public FormCompActionEntityKey(long formComponentId, int type)
		{
			this.formComponentId=formComponentId;
			this.type=type;

			int hashValue=-1;
			hashValue+=Long.hashCode(formComponentId);
			hashValue+=Integer.hashCode(type);
			this.hashcode=hashValue;
		}

		/**
		 * Two keys are equal only when both the component id and the type match.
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
			if(!(object instanceof FormCompActionEntityKey))
			{
				return false;
			}
			FormCompActionEntityKey passedEntityKey=(FormCompActionEntityKey)object;
			if(this.formComponentId!=passedEntityKey.formComponentId)
			{
				return false;
			}
			if(this.type!=passedEntityKey.type)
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
		 * Renders as [formComponentId,type], for example [10,2].
		 */
		@Override
		public String toString()
		{
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			sb.append(formComponentId);
			sb.append(comma);
			sb.append(type);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSetObj)
	{
		// Builds the copy through the copy constructor, so only column values carry over to the
		// new data set.
		return new FormCompAction(parentDataSetObj,this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "FormCompAction";
	}	

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSetObj)
	{
		parentDataSet=parentDataSetObj;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// Boxes the current key fields into the varargs constructor; if either field is null,
		// building the key throws on unboxing.
		Object pkValues[] = {formComponentId,type};
		return new FormCompActionEntityKey(pkValues);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Row holds only the two key columns, enough to identify this record without WORKFLOW_ID.
		Row row=new Row("FormCompAction");
		row.set("FORM_COMPONENT_ID",formComponentId);
		row.set("TYPE",type);
		return row;
	}
	
	/**
	 * Builds FORM_COMPONENT_ID and TYPE conditions, both with comparison code 0 (the code evaluate
	 * treats as equality), joined with and.
	 */
	@Override
	 public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Predicate[] pk = new Predicate[2];
		Column FORM_COMPONENT_IDColumn = new Column("FormCompAction","FORM_COMPONENT_ID");
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,formComponentId,0);
		Column TYPEColumn = new Column("FormCompAction","TYPE");
		pkCriteria=pkCriteria.and(new Criteria(TYPEColumn,type,0));
		 return pkCriteria;
	}

	/**
	 * Key column names in the same order the key constructor expects its values.
	 */
	private static String pkColumns[]={"FORM_COMPONENT_ID","TYPE"};
	private Long formComponentId;
	private Integer type;
	private Long workflowId;
	/**
	 * Resolved Workflow_Templates entity for workflowId; filled only by updateRelations or the
	 * setter.
	 */
	private Workflow_Templates workflowIdBean;
	/**
	 * Resolved Form_Component entity for formComponentId; filled only by updateRelations or the
	 * setter.
	 */
	private Form_Component formComponentIdBean;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column, so ("TYPE") is true but
	 * ("TYPE","WORKFLOW_ID") is false; an empty call returns true.
	 */
	public static boolean isPrimaryKey(String ...colName)
	{
		for(int i=0;i<colName.length;i++)
		{	
			if(!ArrayUtils.contains(pkColumns,colName[i]))
			{ 
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Looks up a column value by database column name; an unknown name returns null, the same as a
	 * column whose value is null.
	 */
	@Override
	public Object get(String columnName) 
	{
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return getFormComponentId();
		}
		else if("TYPE".equals(columnName))
		{
			return getType();
		}
		else if("WORKFLOW_ID".equals(columnName))
		{
			return getWorkflowId();
		}
		return null;
	}
	
	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}
	
	public Long getFormComponentId()
	{
		return formComponentId;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}
	
	public Integer getType()
	{
		return type;
	}

	public void setWorkflowId(Long workflowId)
	{
		this.workflowId = workflowId;
	}
	
	public Long getWorkflowId()
	{
		return workflowId;
	}
	public void setWorkflowIdBean(Workflow_Templates  workflowIdBeanObj)
	{
		this.workflowIdBean = workflowIdBeanObj;
	}
	
	public Workflow_Templates getWorkflowIdBean()
	{
		return this.workflowIdBean;
	}
	
	public void setFormComponentIdBean(Form_Component  formComponentIdBeanObj)
	{
		this.formComponentIdBean = formComponentIdBeanObj;
	}
	
	public Form_Component getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}
	
	/**
	 * The combined predicate matches only when both the component id and the type are equal to the
	 * given values.
	 */
	public static Predicate getPKPredicate(Long formComponentId,Integer type)
    {
        return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId),typeEqual(type)});
    }

	/**
	 * A null row is ignored. A row from another table throws before any field changes; otherwise
	 * all three fields are overwritten, including with nulls.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		this.setType((Integer)row.get("TYPE"));
		this.setWorkflowId((Long)row.get("WORKFLOW_ID"));
	}
	
	/**
	 * Reads by position: 0 is FORM_COMPONENT_ID, 1 is TYPE and 2 is WORKFLOW_ID, so the column
	 * order of the EntityRow must match.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				this.setFormComponentId((Long)row.get(0));
				this.setType((Integer)row.get(1));
				this.setWorkflowId((Long)row.get(2));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setFormComponentId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setType((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setWorkflowId((Long)row.get(2));
				}
			}
		}
	}

	/**
	 * Links this entity to its referenced Workflow_Templates and Form_Component entities in the
	 * parent data set and records each link in the data set's relation index. If an id is null or
	 * no match is found, the bean set earlier is left as it was.
	 */
	@Override
	public void updateRelations()
	{
		Workflow_Templates formcompactionFk2Entity=null;
		if(workflowId!=null)
		{
			// When WORKFLOW_TEMPLATE_ID is the target's whole key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate.
			if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID"))
			{
				Workflow_Templates.WorkflowTemplatesEntityKey formcompactionFk2EntityKeyObj = new Workflow_Templates.WorkflowTemplatesEntityKey(workflowId);
				formcompactionFk2Entity=(Workflow_Templates)parentDataSet.getEntity(
					"Workflow_Templates",formcompactionFk2EntityKeyObj);
			}
			else
			{
				BeanPredicate formcompactionFk2Predicate=Workflow_Templates.workflowTemplateIdEqual(workflowId);
				formcompactionFk2Entity=(Workflow_Templates)parentDataSet.getEntity(formcompactionFk2Predicate);
			}
		}
		if(formcompactionFk2Entity!=null)
		{
			this.setWorkflowIdBean(formcompactionFk2Entity);
			parentDataSet.updateRelationIndex(formcompactionFk2Entity,this,"WORKFLOW_ID");
		}

		Form_Component formcompactionFk1Entity=null;
		if(formComponentId!=null)
		{
			// The same choice for Form_Component: a key lookup when FORM_COMPONENT_ID is its key,
			// otherwise a predicate search.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey formcompactionFk1EntityKeyObj = new Form_Component.FormComponentEntityKey(formComponentId);
				formcompactionFk1Entity=(Form_Component)parentDataSet.getEntity(
					"Form_Component",formcompactionFk1EntityKeyObj);
			}
			else
			{
				BeanPredicate formcompactionFk1Predicate=Form_Component.formComponentIdEqual(formComponentId);
				formcompactionFk1Entity=(Form_Component)parentDataSet.getEntity(formcompactionFk1Predicate);
			}
		}
		if(formcompactionFk1Entity!=null)
		{
			this.setFormComponentIdBean(formcompactionFk1Entity);
			parentDataSet.updateRelationIndex(formcompactionFk1Entity,this,"FORM_COMPONENT_ID");
		}
	}

	/**
	 * Operator codes match the static predicate factories: 0 equal, 1 not equal, 4 and 5
	 * greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in. Any
	 * other code, or an unknown column, gives false.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getFormComponentId(),value);
				case 1 : return BeanPredicateUtil.notEqual(getFormComponentId(),value);
				// Range operators cast the value to Long, so a value of another type throws
				// ClassCastException instead of returning false.
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
				// For codes 8 and 9 the value must be a Collection, as the In and NotIn factories
				// supply.
				case 8 : return BeanPredicateUtil.in(getFormComponentId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value);
			}
		}
		else if("TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getType(),value);
				case 1 : return BeanPredicateUtil.notEqual(getType(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);
				case 5 : return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);
				case 7 : return BeanPredicateUtil.lessThan(getType(),(Integer)value);
				case 8 : return BeanPredicateUtil.in(getType(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(getType(),(Collection)value);
			}
		}
		else if("WORKFLOW_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getWorkflowId(),value);
				case 1 : return BeanPredicateUtil.notEqual(getWorkflowId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getWorkflowId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getWorkflowId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(getWorkflowId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(getWorkflowId(),(Collection)value);
			}
		}
		return false;
	}
	
	/**
	 * Identity compares only the two key columns and ignores WORKFLOW_ID and the beans; two null
	 * values count as equal.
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
		if(!(object instanceof FormCompAction))
		{
			return false;
		}
		FormCompAction passedFormCompAction=(FormCompAction)object;
		boolean isPassedFormComponentIdNull=(passedFormCompAction.getFormComponentId()==null);
		boolean isThisFormComponentIdNull=(formComponentId==null);
		if(isPassedFormComponentIdNull || isThisFormComponentIdNull)
		{
			if(isPassedFormComponentIdNull!=isThisFormComponentIdNull)
			{
				return false;
			}
		}
		else if(!passedFormCompAction.getFormComponentId().equals(formComponentId))
		{
			return false;
		} 
		boolean isPassedTypeNull=(passedFormCompAction.getType()==null);
		boolean isThisTypeNull=(type==null);
		if(isPassedTypeNull || isThisTypeNull)
		{
			if(isPassedTypeNull!=isThisTypeNull)
			{
				return false;
			}
		}
		else if(!passedFormCompAction.getType().equals(type))
		{
			return false;
		} 
		return true;
	}

	/**
	 * Computed once, from -1 plus each non-null key hash; for example formComponentId 10 and type
	 * 2 give 11, the same as the matching key object. If the sum comes out as -1, it is computed
	 * again on the next call.
	 */
	public int hashCode()
	{
		if(hashCode== -1)
		{
			if(formComponentId!=null)
			{
				hashCode+=formComponentId.hashCode();
			}
			if(type!=null)
			{
				hashCode+=type.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Prints the table name and all three columns, for example
	 * FormCompAction={FORM_COMPONENT_ID=10,TYPE=2,WORKFLOW_ID=null}.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append(comma);
		sb.append("WORKFLOW_ID");
		sb.append(equal);
		sb.append(getWorkflowId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte: 'p' for null, or 's' followed by the value. For
	 * example 10, null and 5 take 1+8, 1 and 1+8 bytes, 19 in all. The order must match
	 * readExternal.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(formComponentId==null)
    	{
    		out.writeByte('p');
    	}
    	else
    	{
    		out.writeByte('s');
    		out.writeLong(formComponentId);
    	}
	
		if(type==null)
    	{
    		out.writeByte('p');
    	}
    	else
    	{
    		out.writeByte('s');
    		out.writeInt(type);
    	}
	
		if(workflowId==null)
    	{
    		out.writeByte('p');
    	}
    	else
    	{
    		out.writeByte('s');
    		out.writeLong(workflowId);
    	}
	}
	
	/**
	 * Any marker other than 'p' means a value follows. A 'p' leaves the field untouched, which is
	 * null on an instance made by the no-arg constructor. The parent data set and beans are not
	 * restored and must be set afterwards.
	 */
	public  void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
	 byte byteVal= 'p';
		byteVal=in.readByte();
		if(byteVal!='p')
    	{
    		formComponentId=in.readLong();
    	}
		
	 byteVal= 'p';
		byteVal=in.readByte();
		if(byteVal!='p')
    	{
    		type=in.readInt();
    	}
		
	 byteVal= 'p';
		byteVal=in.readByte();
		if(byteVal!='p')
    	{
    		workflowId=in.readLong();
    	}
		
		
	}

	/**
	 * Each factory builds a predicate on one column with the operator code that evaluate
	 * recognises; for this one, 0 for equality.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		return new BeanPredicate("FormCompAction","FORM_COMPONENT_ID",formComponentId,0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("FormCompAction","FORM_COMPONENT_ID",formComponentId,4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("FormCompAction","FORM_COMPONENT_ID",formComponentId,5);
	}

	/**
	 * In and NotIn take a list, which evaluate reads as a Collection under codes 8 and 9.
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return new BeanPredicate("FormCompAction","FORM_COMPONENT_ID",formComponentId,8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("FormCompAction","FORM_COMPONENT_ID",formComponentId,6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("FormCompAction","FORM_COMPONENT_ID",formComponentId,7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("FormCompAction","FORM_COMPONENT_ID",formComponentId,1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("FormCompAction","FORM_COMPONENT_ID",formComponentId,9);
	}

	/**
	 * TYPE factories use the same codes as the FORM_COMPONENT_ID ones, with Integer values.
	 */
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("FormCompAction","TYPE",type,0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("FormCompAction","TYPE",type,4);
	}

	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("FormCompAction","TYPE",type,5);
	}

	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("FormCompAction","TYPE",type,8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("FormCompAction","TYPE",type,6);
	}

	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("FormCompAction","TYPE",type,7);
	}

	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("FormCompAction","TYPE",type,1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("FormCompAction","TYPE",type,9);
	}

	/**
	 * WORKFLOW_ID factories use the same codes, with Long values.
	 */
	public static BeanPredicate workflowIdEqual(Long workflowId)
	{
		return new BeanPredicate("FormCompAction","WORKFLOW_ID",workflowId,0);
	}

	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
	{
		return new BeanPredicate("FormCompAction","WORKFLOW_ID",workflowId,4);
	}

	public static BeanPredicate workflowIdGreaterThan(Long workflowId)
	{
		return new BeanPredicate("FormCompAction","WORKFLOW_ID",workflowId,5);
	}

	public static BeanPredicate workflowIdIn(List<Long> workflowId)
	{
		return new BeanPredicate("FormCompAction","WORKFLOW_ID",workflowId,8);
	}

	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
	{
		return new BeanPredicate("FormCompAction","WORKFLOW_ID",workflowId,6);
	}

	public static BeanPredicate workflowIdLessThan(Long workflowId)
	{
		return new BeanPredicate("FormCompAction","WORKFLOW_ID",workflowId,7);
	}

	public static BeanPredicate workflowIdNotEqual(Long workflowId)
	{
		return new BeanPredicate("FormCompAction","WORKFLOW_ID",workflowId,1);
	}

	public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
	{
		return new BeanPredicate("FormCompAction","WORKFLOW_ID",workflowId,9);
	}

	/**
	 * Joins Workflow_Templates as the base table to FormCompAction, matching WORKFLOW_TEMPLATE_ID
	 * to WORKFLOW_ID.
	 */
	public static Join getWorkflowIdJoin(int joinType)
	{
		String baseColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		String refColumns[] = {"WORKFLOW_ID"};
		Join join = new Join("Workflow_Templates","FormCompAction",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Swaps both the tables and the column lists, so FormCompAction becomes the base and
	 * WORKFLOW_ID is matched to WORKFLOW_TEMPLATE_ID.
	 */
	public static Join getReversedWorkflowIdJoin(int joinType)
	{
		String baseColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		String refColumns[] = {"WORKFLOW_ID"};
		baseColumns=refColumns;
		refColumns= new String[]{"WORKFLOW_TEMPLATE_ID"};
		Join join = new Join("FormCompAction","Workflow_Templates",baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * A null or empty alias falls back to the plain table name, so either side may be aliased
	 * alone.
	 */
	public static Join getWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		String refColumns[] = {"WORKFLOW_ID"};
		Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("Workflow_Templates",baseTableAlias) : new Table("Workflow_Templates");
		Table refTable = refTableAlias!=null  && !refTableAlias.isEmpty() ? new Table("FormCompAction",refTableAlias) : new Table("FormCompAction");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Reversed form with aliases: FormCompAction is the base and takes baseTableAlias, and
	 * Workflow_Templates takes refTableAlias.
	 */
	public static Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		String refColumns[] = {"WORKFLOW_ID"};
		baseColumns=refColumns;
		refColumns= new String[]{"WORKFLOW_TEMPLATE_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("FormCompAction",baseTableAlias):new Table("FormCompAction");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Workflow_Templates",refTableAlias):new Table("Workflow_Templates");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * Joins Form_Component as the base table to FormCompAction on FORM_COMPONENT_ID, which has the
	 * same name in both tables.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String baseColumns[] = {"FORM_COMPONENT_ID"};
		String refColumns[] = {"FORM_COMPONENT_ID"};
		Join join = new Join("Form_Component","FormCompAction",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Only the table order changes here, since both sides use the column name FORM_COMPONENT_ID.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String baseColumns[] = {"FORM_COMPONENT_ID"};
		String refColumns[] = {"FORM_COMPONENT_ID"};
		baseColumns=refColumns;
		refColumns= new String[]{"FORM_COMPONENT_ID"};
		Join join = new Join("FormCompAction","Form_Component",baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * Aliased join from Form_Component to FormCompAction; a null or empty alias means the plain
	 * table.
	 */
	public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"FORM_COMPONENT_ID"};
		String refColumns[] = {"FORM_COMPONENT_ID"};
		Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("Form_Component",baseTableAlias) : new Table("Form_Component");
		Table refTable = refTableAlias!=null  && !refTableAlias.isEmpty() ? new Table("FormCompAction",refTableAlias) : new Table("FormCompAction");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Reversed aliased join: FormCompAction is the base and takes baseTableAlias, and
	 * Form_Component takes refTableAlias.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"FORM_COMPONENT_ID"};
		String refColumns[] = {"FORM_COMPONENT_ID"};
		baseColumns=refColumns;
		refColumns= new String[]{"FORM_COMPONENT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("FormCompAction",baseTableAlias):new Table("FormCompAction");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Form_Component",refTableAlias):new Table("Form_Component");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	
}
