/*
 * Holds one row of the Form_Button_Workflow table as a mutable entity inside an EntityDataSet,
 * with BUTTON_ID, EVENT and WORKFLOW_ID together forming the primary key. Values come in through
 * the setters, the copy constructor, the two update methods or readExternal. They go out as a Row,
 * a Criteria, an EntityKey, a string or a serialized stream. The nested key class fixes the three
 * values at construction and supplies equals and hashCode for lookups. updateRelations finds the
 * referenced Form_Button and App_Workflows entities through the parent data set, and the static
 * factories build BeanPredicates and Joins using the same column names and operator codes that
 * evaluate understands.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;

import java.io.Externalizable;

public class Form_Button_Workflow implements Entity,Externalizable
{
	static final long serialVersionUID =-1774195131;
	/**
	 * Cached result of hashCode(); -1 means not yet computed, so the first call fills it in.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations looks related entities up here, so it must be non-null
	 * before that call whenever BUTTON_ID or WORKFLOW_ID is set.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable requires a public no-argument constructor: deserialization creates the
	 * instance with it and then calls readExternal, leaving parentDataSet null until
	 * setParentDataSet is called.
	 */
	public Form_Button_Workflow()
	{
		hashCode = -1;
	}
	public Form_Button_Workflow(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the three column values into a new entity owned by the given data set; the
	 * related beans stay null, so links are restored only by a later updateRelations in that set.
	 */
	public Form_Button_Workflow(EntityDataSet parentDataSet,Form_Button_Workflow Form_Button_Workflow)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		setButtonId(Form_Button_Workflow.getButtonId());
		setEvent(Form_Button_Workflow.getEvent());
		setWorkflowId(Form_Button_Workflow.getWorkflowId());
	}
	/**
	 * Immutable lookup key for this table, holding the three key values as primitives with the
	 * hash computed once at construction, so it can serve as a map key in the data set.
	 */
	public static class FormButtonWorkflowEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		private final int hashcode;
		private final long buttonId;
		private final int event;
		private final long workflowId;
		/**
		 * Expects exactly three values in the order BUTTON_ID, EVENT, WORKFLOW_ID, boxed as Long,
		 * Integer, Long; a different count throws RuntimeException, and a wrong type or null fails
		 * the cast or the unboxing.
		 */
		protected FormButtonWorkflowEntityKey(Object...pkColArray)
		{
			if(pkColArray.length != 3)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			else
			{
				buttonId =(Long) pkColArray[0];
				event =(Integer) pkColArray[1];
				workflowId =(Long) pkColArray[2];
			}
			// The hash starts at -1 and adds each part's hash; for example, keys 10, 2, 7 give -1
			// + 10 + 2 + 7 = 18, since Long.hashCode of a small non-negative long equals its
			// value.
			int hashValue = -1;
			hashValue += java.lang.Long.hashCode(buttonId);
			hashValue += java.lang.Integer.hashCode(event);
			hashValue += java.lang.Long.hashCode(workflowId);
			hashcode = hashValue;
		}
		/**
		 * Builds the same hash as the varargs form, so keys made either way are equal and hash
		 * alike.
		 */
		public FormButtonWorkflowEntityKey(long buttonId,int event,long workflowId)
		{
			this.buttonId = buttonId;
			this.event = event;
			this.workflowId = workflowId;
			int hashValue = -1;
			hashValue += java.lang.Long.hashCode(buttonId);
			hashValue += java.lang.Integer.hashCode(event);
			hashValue += java.lang.Long.hashCode(workflowId);
			hashcode = hashValue;
		}
		/**
		 * Two keys are equal only when all three primitive values match; the cached hash is not
		 * consulted.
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
			if(!(object instanceof FormButtonWorkflowEntityKey))
			{
				return false;
			}
			FormButtonWorkflowEntityKey passedEntityKey =(FormButtonWorkflowEntityKey)object;
			if(this.buttonId != passedEntityKey.buttonId)
			{
				return false;
			}
			if(this.event != passedEntityKey.event)
			{
				return false;
			}
			if(this.workflowId != passedEntityKey.workflowId)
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
		 * Renders the values in key order, for example "[10,2,7]".
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(buttonId);
			sb.append(comma);
			sb.append(event);
			sb.append(comma);
			sb.append(workflowId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	/**
	 * Returns a new entity made by the copy constructor, which carries the column values but not
	 * the related beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Button_Workflow(parentDataSet,this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "Form_Button_Workflow";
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
	 * Boxes the current field values into the varargs key constructor; each of the three fields
	 * must be non-null, or unboxing there throws NullPointerException.
	 */
	@Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		Object[] pkValues = {buttonId,event,workflowId};
		return new FormButtonWorkflowEntityKey(pkValues);
	}
	/**
	 * Builds a persistence Row for this table that holds only the three key columns, using the
	 * current field values.
	 */
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Form_Button_Workflow");
		row.set("BUTTON_ID",this.buttonId);
		row.set("EVENT",this.event);
		row.set("WORKFLOW_ID",this.workflowId);
		return row;
	}
	/**
	 * Builds an AND of three column criteria, one per key column, each using operator code 0, the
	 * same code that evaluate treats as equality.
	 */
	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		org.apache.commons.collections.Predicate[] pkPredicates = new org.apache.commons.collections.Predicate[3];
		com.adventnet.ds.query.Column BUTTON_IDColumn = new com.adventnet.ds.query.Column("Form_Button_Workflow","BUTTON_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(BUTTON_IDColumn,this.buttonId,0);
		com.adventnet.ds.query.Column EVENTColumn = new com.adventnet.ds.query.Column("Form_Button_Workflow","EVENT");
		pkCriteria= pkCriteria.and(new com.adventnet.ds.query.Criteria(EVENTColumn,this.event,0));
		com.adventnet.ds.query.Column WORKFLOW_IDColumn = new com.adventnet.ds.query.Column("Form_Button_Workflow","WORKFLOW_ID");
		pkCriteria= pkCriteria.and(new com.adventnet.ds.query.Criteria(WORKFLOW_IDColumn,this.workflowId,0));
		return pkCriteria;
	}
	/**
	 * Column order here matches the positional indexes 0, 1, 2 used by update(EntityRow) and the
	 * argument order of the key constructors.
	 */
	private static String[] pkColumns = {"BUTTON_ID","EVENT","WORKFLOW_ID"};
	private Long buttonId;
	private Integer event;
	private Long workflowId;
	/**
	 * Related entities filled by updateRelations or their setters; they take no part in equals,
	 * hashCode, toString or serialization.
	 */
	private Form_Button buttonIdBean;
	private App_Workflows workflowIdBean;
	/**
	 * Returns the shared static array itself, so any caller that writes into it changes it for
	 * every later call.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every name given is one of the three key columns; for example
	 * ("EVENT","WORKFLOW_ID") gives true and ("EVENT","X") gives false, while an empty call
	 * returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i = 0;i < keys.length;i++)
		{
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Looks a value up by column name; it returns null both for an unknown name and for a column
	 * that is still unset.
	 */
	public Object get(String columnName)
	{
		if("BUTTON_ID".equals(columnName))
		{
			return getButtonId();
		}
		else if("EVENT".equals(columnName))
		{
			return getEvent();
		}
		else if("WORKFLOW_ID".equals(columnName))
		{
			return getWorkflowId();
		}
		return null;
	}
	public void setButtonId(Long buttonId)
	{
		this.buttonId=buttonId;
	}
	public Long getButtonId()
	{
		return this.buttonId;
	}
	public void setEvent(Integer event)
	{
		this.event=event;
	}
	public Integer getEvent()
	{
		return this.event;
	}
	public void setWorkflowId(Long workflowId)
	{
		this.workflowId=workflowId;
	}
	public Long getWorkflowId()
	{
		return this.workflowId;
	}
	public void setButtonIdBean(Form_Button buttonIdBean)
	{
		this.buttonIdBean=buttonIdBean;
	}
	public Form_Button getButtonIdBean()
	{
		return this.buttonIdBean;
	}
	public void setWorkflowIdBean(App_Workflows workflowIdBean)
	{
		this.workflowIdBean=workflowIdBean;
	}
	public App_Workflows getWorkflowIdBean()
	{
		return this.workflowIdBean;
	}
	/**
	 * Combines the three equality predicates with allPredicate, so the result accepts only an
	 * object that satisfies all three.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(Long buttonId,Integer event,Long workflowId)
	{
		return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{buttonIdEqual( buttonId ),eventEqual( event ),workflowIdEqual( workflowId )});
	}
	/**
	 * A null row is ignored; a row from another table throws IllegalArgumentException. Otherwise
	 * all three fields are overwritten, a missing value becomes null, and a value of the wrong
	 * boxed type throws ClassCastException.
	 */
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setButtonId((Long)row.get("BUTTON_ID"));
		setEvent((Integer)row.get("EVENT"));
		setWorkflowId((Long)row.get("WORKFLOW_ID"));
	}
	/**
	 * Reads values by position in pkColumns order; a null row is ignored and a row whose table
	 * name differs throws IllegalArgumentException.
	 */
	@Override
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row holds every column, all three fields are set at once; otherwise only the
		// columns present are changed and the rest keep their current values.
		if(row.allColumnValuesPresent())
		{
			setButtonId((Long)row.get(0));
			setEvent((Integer)row.get(1));
			setWorkflowId((Long)row.get(2));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setButtonId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setEvent((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setWorkflowId((Long)row.get(2));
			}
		}
	}
	/**
	 * Resolves the Form_Button referenced by buttonId and the App_Workflows referenced by
	 * workflowId from the parent data set, stores each as the matching bean, and records the link
	 * in the data set's relation index.
	 */
	public void updateRelations()
	{
		Form_Button formButtonWorkflowFkEntity = null;
		if(buttonId != null )
		{
			// If BUTTON_ID is Form_Button's primary key, a direct key lookup is used; otherwise
			// the data set is searched with an equality predicate from Form_Button.
			if(Form_Button.isPrimaryKey("BUTTON_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.Form_Button.FormButtonEntityKey key = new com.zoho.creator.entitymodel.appcreator.Form_Button.FormButtonEntityKey(buttonId);
				formButtonWorkflowFkEntity = (Form_Button) parentDataSet.getEntity("Form_Button", key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate formButtonWorkflowFkPredicate = Form_Button.buttonIdEqual(buttonId);
				formButtonWorkflowFkEntity = (Form_Button) parentDataSet.getEntity(formButtonWorkflowFkPredicate);
			}
		}
		// The bean and relation index change only when a match is found, so a bean set earlier is
		// kept if the lookup now fails.
		if(formButtonWorkflowFkEntity != null)
		{
			this.setButtonIdBean(formButtonWorkflowFkEntity);
			parentDataSet.updateRelationIndex(formButtonWorkflowFkEntity,this,"BUTTON_ID");
		}
		// Same key-or-predicate lookup as above, for the App_Workflows entity referenced by
		// WORKFLOW_ID.
		App_Workflows formButtonWorkflowFk1Entity = null;
		if(workflowId != null )
		{
			if(App_Workflows.isPrimaryKey("WORKFLOW_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.App_Workflows.AppWorkflowsEntityKey key = new com.zoho.creator.entitymodel.appcreator.App_Workflows.AppWorkflowsEntityKey(workflowId);
				formButtonWorkflowFk1Entity = (App_Workflows) parentDataSet.getEntity("App_Workflows", key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate formButtonWorkflowFk1Predicate = App_Workflows.workflowIdEqual(workflowId);
				formButtonWorkflowFk1Entity = (App_Workflows) parentDataSet.getEntity(formButtonWorkflowFk1Predicate);
			}
		}
		if(formButtonWorkflowFk1Entity != null)
		{
			this.setWorkflowIdBean(formButtonWorkflowFk1Entity);
			parentDataSet.updateRelationIndex(formButtonWorkflowFk1Entity,this,"WORKFLOW_ID");
		}
	}
	/**
	 * Tests one column against a value with the operator codes used by the predicate factories: 0
	 * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 * An unknown column or code falls through and returns false.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("BUTTON_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getButtonId(),value);
				}
				case 1 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getButtonId(),value);
				}
				case 5 :
				{
					// The ordered comparisons cast value to Long, so a value of another type
					// throws ClassCastException; the in and not-in cases need a Collection.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getButtonId(),(Long)value);
				}
				case 4 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getButtonId(),(Long)value);
				}
				case 7 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getButtonId(),(Long)value);
				}
				case 6 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getButtonId(),(Long)value);
				}
				case 8 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getButtonId(),(java.util.Collection)value);
				}
				case 9 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getButtonId(),(java.util.Collection)value);
				}
			}
		} 
		else if("EVENT".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getEvent(),value);
				}
				case 1 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getEvent(),value);
				}
				case 5 :
				{
					// For EVENT the ordered comparisons cast value to Integer, so passing a Long
					// here throws ClassCastException.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getEvent(),(Integer)value);
				}
				case 4 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getEvent(),(Integer)value);
				}
				case 7 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getEvent(),(Integer)value);
				}
				case 6 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getEvent(),(Integer)value);
				}
				case 8 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getEvent(),(java.util.Collection)value);
				}
				case 9 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getEvent(),(java.util.Collection)value);
				}
			}
		} 
		else if("WORKFLOW_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getWorkflowId(),value);
				}
				case 1 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getWorkflowId(),value);
				}
				case 5 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getWorkflowId(),(Long)value);
				}
				case 4 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(),(Long)value);
				}
				case 7 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getWorkflowId(),(Long)value);
				}
				case 6 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getWorkflowId(),(Long)value);
				}
				case 8 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getWorkflowId(),(java.util.Collection)value);
				}
				case 9 :
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getWorkflowId(),(java.util.Collection)value);
				}
			}
		}
		return false;
	}
	/**
	 * Compares the three column values, treating two nulls as equal and one null as a mismatch;
	 * the parent data set and related beans are ignored.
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
		if(!(object instanceof Form_Button_Workflow))
		{
			return false;
		}
		Form_Button_Workflow passedForm_Button_Workflow =(Form_Button_Workflow)object;
		boolean isPassedButtonIdNull = passedForm_Button_Workflow.getButtonId()== null;
		boolean isThisButtonIdNull = this.buttonId == null;
		if(!isPassedButtonIdNull && !isThisButtonIdNull)
		{
			if(!passedForm_Button_Workflow.getButtonId().equals(this.buttonId))
			{
				return false;
			}
		}
		else if(isPassedButtonIdNull != isThisButtonIdNull)
		{
			return false;
		}
		boolean isPassedEventNull = passedForm_Button_Workflow.getEvent()== null;
		boolean isThisEventNull = this.event == null;
		if(!isPassedEventNull && !isThisEventNull)
		{
			if(!passedForm_Button_Workflow.getEvent().equals(this.event))
			{
				return false;
			}
		}
		else if(isPassedEventNull != isThisEventNull)
		{
			return false;
		}
		boolean isPassedWorkflowIdNull = passedForm_Button_Workflow.getWorkflowId()== null;
		boolean isThisWorkflowIdNull = this.workflowId == null;
		if(!isPassedWorkflowIdNull && !isThisWorkflowIdNull)
		{
			if(!passedForm_Button_Workflow.getWorkflowId().equals(this.workflowId))
			{
				return false;
			}
		}
		else if(isPassedWorkflowIdNull != isThisWorkflowIdNull)
		{
			return false;
		}
		return true;
	}
	/**
	 * The hash starts at the -1 sentinel and adds the hash of each non-null value, so values 10,
	 * 2, 7 give 18, the same as the matching key. With all fields null it stays -1 and is
	 * recomputed on every call.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(buttonId != null)
			{
				hashCode += buttonId.hashCode();
			}
			if(event != null)
			{
				hashCode += event.hashCode();
			}
			if(workflowId != null)
			{
				hashCode += workflowId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Formats as table name and columns, for example
	 * "Form_Button_Workflow={BUTTON_ID=10,EVENT=2,WORKFLOW_ID=7}", with null printed for unset
	 * values.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BUTTON_ID");
		sb.append(equal);
		sb.append(this.getButtonId());
		sb.append(comma);
		sb.append("EVENT");
		sb.append(equal);
		sb.append(this.getEvent());
		sb.append(comma);
		sb.append("WORKFLOW_ID");
		sb.append(equal);
		sb.append(this.getWorkflowId());
		sb.append("}");
		return sb.toString();
	}
	// each value is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		// Fields are written in the order readExternal reads them; for example 10, null, 7 writes
		// 's', an 8-byte long, 'p', 's', an 8-byte long, 19 bytes in all.
		if(buttonId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(buttonId);
		}
		if(event == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(event);
		}
		if(workflowId == null)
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
	 * Any marker other than 'p' is taken to mean a value follows; after a 'p' the field keeps
	 * whatever value it already had.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.buttonId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.event = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.workflowId = in.readLong();
		}
	}
	/**
	 * Each factory below returns a BeanPredicate on one column of this table, with the operator
	 * code that evaluate maps to the same comparison.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate buttonIdEqual(Long buttonId) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","BUTTON_ID",buttonId,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate buttonIdGreaterThanOrEqual(Long buttonId) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","BUTTON_ID",buttonId,4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate buttonIdGreaterThan(Long buttonId) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","BUTTON_ID",buttonId,5);
	}
	/**
	 * The in and not-in factories take a List, which evaluate treats as a Collection for
	 * membership.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate buttonIdIn(java.util.List<Long> buttonId) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","BUTTON_ID",buttonId,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate buttonIdLessThanOrEqual(Long buttonId) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","BUTTON_ID",buttonId,6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate buttonIdLessThan(Long buttonId) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","BUTTON_ID",buttonId,7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate buttonIdNotEqual(Long buttonId) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","BUTTON_ID",buttonId,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate buttonIdNotIn(java.util.List<Long> buttonId) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","BUTTON_ID",buttonId,9);
	}
	/**
	 * EVENT predicates carry Integer values, matching the Integer casts in evaluate.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate eventEqual(Integer event) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","EVENT",event,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate eventGreaterThanOrEqual(Integer event) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","EVENT",event,4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate eventGreaterThan(Integer event) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","EVENT",event,5);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate eventIn(java.util.List<Integer> event) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","EVENT",event,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate eventLessThanOrEqual(Integer event) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","EVENT",event,6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate eventLessThan(Integer event) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","EVENT",event,7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate eventNotEqual(Integer event) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","EVENT",event,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate eventNotIn(java.util.List<Integer> event) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","EVENT",event,9);
	}
	/**
	 * WORKFLOW_ID predicates carry Long values, like the BUTTON_ID ones.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate workflowIdEqual(Long workflowId) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","WORKFLOW_ID",workflowId,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","WORKFLOW_ID",workflowId,4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate workflowIdGreaterThan(Long workflowId) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","WORKFLOW_ID",workflowId,5);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate workflowIdIn(java.util.List<Long> workflowId) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","WORKFLOW_ID",workflowId,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate workflowIdLessThanOrEqual(Long workflowId) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","WORKFLOW_ID",workflowId,6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate workflowIdLessThan(Long workflowId) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","WORKFLOW_ID",workflowId,7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate workflowIdNotEqual(Long workflowId) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","WORKFLOW_ID",workflowId,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate workflowIdNotIn(java.util.List<Long> workflowId) 
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Button_Workflow","WORKFLOW_ID",workflowId,9);
	}
	/**
	 * Joins Form_Button as the base table to Form_Button_Workflow on BUTTON_ID, with the given
	 * join type.
	 */
	public static com.adventnet.ds.query.Join getButtonIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"BUTTON_ID"};
		String[] refColumns = new String[]{"BUTTON_ID"};
		return new com.adventnet.ds.query.Join("Form_Button","Form_Button_Workflow",baseColumns,refColumns,joinType);
	}
	/**
	 * Same BUTTON_ID join with the tables swapped, so Form_Button_Workflow is the base and
	 * Form_Button the referenced table.
	 */
	public static com.adventnet.ds.query.Join getReversedButtonIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"BUTTON_ID"};
		String[] baseColumns = new String[]{"BUTTON_ID"};
		return new com.adventnet.ds.query.Join("Form_Button_Workflow","Form_Button",baseColumns,refColumns,joinType);
	}
	/**
	 * An alias that is null or empty leaves the table unaliased, so only the tables given a
	 * non-empty alias are aliased.
	 */
	public static com.adventnet.ds.query.Join getButtonIdJoin(int buttonIdJoinType,String baseTableAlias,String buttonIdReferenceTableAlias)
	{
		String[] baseColumns = new String[]{"BUTTON_ID"};
		String[] refColumns = new String[]{"BUTTON_ID"};
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Form_Button",baseTableAlias):new com.adventnet.ds.query.Table("Form_Button");
		com.adventnet.ds.query.Table referenceTable = (buttonIdReferenceTableAlias != null && !buttonIdReferenceTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Form_Button_Workflow",buttonIdReferenceTableAlias):new com.adventnet.ds.query.Table("Form_Button_Workflow");
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable,referenceTable,baseColumns,refColumns,buttonIdJoinType);
		return join;
	}
	/**
	 * Swapped form with aliases: baseTableAlias applies to Form_Button_Workflow and the reference
	 * alias applies to Form_Button.
	 */
	public static com.adventnet.ds.query.Join getReversedButtonIdJoin(int buttonIdJoinType,String baseTableAlias,String buttonIdReferenceTableAlias)
	{
		String[] refColumns = new String[]{"BUTTON_ID"};
		String[] baseColumns = new String[]{"BUTTON_ID"};
		com.adventnet.ds.query.Table referenceTable = (buttonIdReferenceTableAlias != null && !buttonIdReferenceTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Form_Button",buttonIdReferenceTableAlias):new com.adventnet.ds.query.Table("Form_Button");
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Form_Button_Workflow",baseTableAlias):new com.adventnet.ds.query.Table("Form_Button_Workflow");
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable,referenceTable,baseColumns,refColumns,buttonIdJoinType);
		return join;
	}
	/**
	 * Joins App_Workflows as the base table to Form_Button_Workflow on WORKFLOW_ID, with the given
	 * join type.
	 */
	public static com.adventnet.ds.query.Join getWorkflowIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"WORKFLOW_ID"};
		String[] refColumns = new String[]{"WORKFLOW_ID"};
		return new com.adventnet.ds.query.Join("App_Workflows","Form_Button_Workflow",baseColumns,refColumns,joinType);
	}
	/**
	 * Same WORKFLOW_ID join with Form_Button_Workflow as the base table.
	 */
	public static com.adventnet.ds.query.Join getReversedWorkflowIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"WORKFLOW_ID"};
		String[] baseColumns = new String[]{"WORKFLOW_ID"};
		return new com.adventnet.ds.query.Join("Form_Button_Workflow","App_Workflows",baseColumns,refColumns,joinType);
	}
	/**
	 * Aliases follow the same null-or-empty rule as the BUTTON_ID join, with App_Workflows as the
	 * base table.
	 */
	public static com.adventnet.ds.query.Join getWorkflowIdJoin(int workflowIdJoinType,String baseTableAlias,String workflowIdReferenceTableAlias)
	{
		String[] baseColumns = new String[]{"WORKFLOW_ID"};
		String[] refColumns = new String[]{"WORKFLOW_ID"};
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new com.adventnet.ds.query.Table("App_Workflows",baseTableAlias):new com.adventnet.ds.query.Table("App_Workflows");
		com.adventnet.ds.query.Table referenceTable = (workflowIdReferenceTableAlias != null && !workflowIdReferenceTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Form_Button_Workflow",workflowIdReferenceTableAlias):new com.adventnet.ds.query.Table("Form_Button_Workflow");
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable,referenceTable,baseColumns,refColumns,workflowIdJoinType);
		return join;
	}
	/**
	 * Swapped form with aliases: baseTableAlias applies to Form_Button_Workflow and the reference
	 * alias applies to App_Workflows.
	 */
	public static com.adventnet.ds.query.Join getReversedWorkflowIdJoin(int workflowIdJoinType,String baseTableAlias,String workflowIdReferenceTableAlias)
	{
		String[] refColumns = new String[]{"WORKFLOW_ID"};
		String[] baseColumns = new String[]{"WORKFLOW_ID"};
		com.adventnet.ds.query.Table referenceTable = (workflowIdReferenceTableAlias != null && !workflowIdReferenceTableAlias.isEmpty())? new com.adventnet.ds.query.Table("App_Workflows",workflowIdReferenceTableAlias):new com.adventnet.ds.query.Table("App_Workflows");
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Form_Button_Workflow",baseTableAlias):new com.adventnet.ds.query.Table("Form_Button_Workflow");
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable,referenceTable,baseColumns,refColumns,workflowIdJoinType);
		return join;
	}
}
