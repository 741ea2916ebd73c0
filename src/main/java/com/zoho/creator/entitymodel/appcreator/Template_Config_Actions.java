/*
 * Maps one row of the Template_Config_Actions table to an in-memory bean with four column values,
 * two of which (VIEW_TEMPLATE_CONFIG_ID and ACTION_IDENTIFIER) form the composite primary key.
 * Values come in through update, either from a persistence Row read by column name or from an
 * EntityRow read by position. They go out through get, getRowWithPK, toString and the
 * Externalizable stream methods. The nested key class and the bean's equals and hashCode use only
 * the two key columns. Static factories build BeanPredicate filters and Join clauses with the
 * operator codes that evaluate interprets.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Bean for one Template_Config_Actions row. It keeps a link to the EntityDataSet that owns it, and
 * updateRelations uses that link to resolve the beans its foreign-key columns point to.
 */
public class Template_Config_Actions implements Entity, Externalizable
{
	static final long serialVersionUID = -187835055L;

	/**
	 * Cached result of hashCode, where -1 means not yet computed. Each constructor sets it to -1,
	 * and readExternal does not touch it, so a deserialized bean computes its hash on first use.
	 */
	private int hashCode = -1;
	
	/**
	 * Owning data set. It is null after the no-argument constructor until setParentDataSet is
	 * called, and updateRelations dereferences it whenever a foreign-key column is non-null.
	 */
	private EntityDataSet parentDataSet ;

	/**
	 * Externalizable deserialization needs a public no-argument constructor; readExternal then
	 * fills the column fields.
	 */
	public Template_Config_Actions()
	{
		hashCode = -1;
		
	}

	public Template_Config_Actions(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		
	}
	
	/**
	 * Builds a bean owned by parentDataSet that holds the same four column values as e. The
	 * resolved foreign-key beans are not carried over, so updateRelations must run again on the
	 * copy to link beans from its own data set.
	 */
	public Template_Config_Actions(EntityDataSet parentDataSet,Template_Config_Actions e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		// The values are taken through e's getters, so the copy shares the same Long and String
		// instances; both types are immutable.
		this.viewTemplateConfigId = e.getViewTemplateConfigId();
		this.viewActionId = e.getViewActionId();
		this.actionIdentifier = e.getActionIdentifier();
		this.actionName = e.getActionName();
		
	}
	
	/**
	 * Immutable composite key (VIEW_TEMPLATE_CONFIG_ID, ACTION_IDENTIFIER) used to find this bean
	 * in a data set. Its hash is fixed when the key is constructed.
	 */
	public static class TemplateConfigActionsEntityKey implements Entity.EntityKey
	{
	
		private final long viewTemplateConfigId;
		
		private final String actionIdentifier;
		
		/**
		 * The hash is -1 plus the hash of each part. For id 5 and identifier "a" that is -1 + 5 +
		 * 97 = 101, the same value the bean's own hashCode gives for those column values.
		 */
		private final int hashcode;
		
		/**
		 * Takes the key values in pkColumns order. Both must be present: a null first element
		 * fails when unboxed to long, and a null identifier fails when its hash is taken.
		 */
		protected TemplateConfigActionsEntityKey(Object... pkColArray)
		{
			// Guards the positional casts below, so a call with one or three values throws here
			// instead of misreading the array.
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.viewTemplateConfigId = (Long) pkColArray[0]; 
			this.actionIdentifier = (String) pkColArray[1]; 
			int hashValue = -1;
			// Long.hashCode folds the 64-bit id to 32 bits by XORing its high and low halves, so
			// ids beyond the int range still contribute.
			hashValue +=Long.hashCode(viewTemplateConfigId);
			hashValue += actionIdentifier.hashCode();
			hashcode = hashValue;
		}
		
		/**
		 * Typed form of the varargs constructor with the same hash rule. actionIdentifier must not
		 * be null because its hashCode is called.
		 */
		public TemplateConfigActionsEntityKey(long viewTemplateConfigId, String actionIdentifier)
		{
			this.viewTemplateConfigId=viewTemplateConfigId;
			this.actionIdentifier=actionIdentifier;
			int hashValue = -1;
			hashValue +=Long.hashCode(viewTemplateConfigId);
			hashValue += actionIdentifier.hashCode();
			hashcode = hashValue;
		}
		
		/**
		 * Keys match when the ids are numerically equal and the identifiers are equal by
		 * String.equals, which is case-sensitive.
		 */
		@Override
		public boolean equals(Object object)
		{
			if(object == null)
			{
				return false;
			}
			else if (this == object)
			{
				return true;
			}
			if(!(object instanceof TemplateConfigActionsEntityKey))
			{
				return false;
			}
			TemplateConfigActionsEntityKey passedEntityKey = (TemplateConfigActionsEntityKey)object;

			if(this.viewTemplateConfigId != passedEntityKey.viewTemplateConfigId)
			{
				return false;
			}
			if(! Objects.equals(this.actionIdentifier ,passedEntityKey.actionIdentifier))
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
		 * Renders as [id,identifier], for example [5,a].
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder(); 
			String leftBrace  = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.viewTemplateConfigId);
			sb.append(comma);
			sb.append(this.actionIdentifier);
			sb.append(rightBrace);
			return sb.toString() ;
		}
		
	}
	
	/**
	 * Copy for another data set; the copying constructor explains what is left behind.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Template_Config_Actions(parentDataSet,this);
	}
	
	/**
	 * Table name used by getRowWithPK, getPrimaryKeyCriteria and both update checks. A Row or
	 * EntityRow from any other table is rejected by update.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Template_Config_Actions";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	/**
	 * Swapping the data set keeps beans already resolved from the old one. A later updateRelations
	 * looks in the new set, and it replaces only the links it finds there.
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Builds a key from the current field values, so both key fields must be set first. A null
	 * viewTemplateConfigId fails during unboxing in the key constructor.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[] {this.viewTemplateConfigId,this.actionIdentifier};
		return new TemplateConfigActionsEntityKey(pkValues);
	}
		
	/**
	 * The returned Row carries only the two key columns, which is enough to identify the record.
	 * VIEW_ACTION_ID and ACTION_NAME are left unset.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Template_Config_Actions");
		row.set("VIEW_TEMPLATE_CONFIG_ID", this.viewTemplateConfigId);
		row.set("ACTION_IDENTIFIER", this.actionIdentifier);
		return row;
	}

	/**
	 * Matches this record by ANDing one condition per key column. Each condition uses operator
	 * code 0, the code evaluate treats as equality.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column VIEW_TEMPLATE_CONFIG_IDColumn = new Column("Template_Config_Actions","VIEW_TEMPLATE_CONFIG_ID");
		pkCriteria = new Criteria(VIEW_TEMPLATE_CONFIG_IDColumn, this.viewTemplateConfigId, 0);
		Column ACTION_IDENTIFIERColumn = new Column("Template_Config_Actions","ACTION_IDENTIFIER");
		pkCriteria = pkCriteria.and(new Criteria(ACTION_IDENTIFIERColumn, this.actionIdentifier, 0));
		return pkCriteria;
	}
	
	/**
	 * Key column names, in the same order the key constructor and getPrimaryKey take their values.
	 * isPrimaryKey searches this array.
	 */
	private static String[] pkColumns = new String[]{"VIEW_TEMPLATE_CONFIG_ID", "ACTION_IDENTIFIER"};
	
	
	/**
	 * The four column fields. Null means the column has no value, and writeExternal writes a
	 * marker byte in place of each null value.
	 */
	private java.lang.Long viewTemplateConfigId;
	private java.lang.Long viewActionId;
	private java.lang.String actionIdentifier;
	private java.lang.String actionName;
	/**
	 * Beans resolved by updateRelations from the two foreign-key columns. They stay null until a
	 * matching bean is found, and the stream methods do not write them.
	 */
	private View_Template_Config viewTemplateConfigIdBean;
	private View_Actions viewActionIdBean;
	
	/**
	 * Returns the same array that isPrimaryKey searches, not a copy.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true if every passed column name is one of the PK Columns of the EntityBean, otherwise false.
	 * 
	 * @param keys the column names to check
	 */
	
	public static boolean isPrimaryKey(String ...keys)
	{
		// Stops at the first name not in pkColumns, comparing with equals, so case matters.
		// isPrimaryKey("VIEW_TEMPLATE_CONFIG_ID", "ACTION_IDENTIFIER") is true,
		// isPrimaryKey("VIEW_ACTION_ID") is false, and a call with no names is true.
		for(int i=0; i < keys.length; i++)
		{
			if(! ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
		
	/**
	 * Looks up a value by its exact database column name. An unknown name returns null, which a
	 * caller cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if(("VIEW_TEMPLATE_CONFIG_ID").equals(columnName))
		{
			return getViewTemplateConfigId();
		}
		else if(("VIEW_ACTION_ID").equals(columnName))
		{
			return getViewActionId();
		}
		else if(("ACTION_IDENTIFIER").equals(columnName))
		{
			return getActionIdentifier();
		}
		else if(("ACTION_NAME").equals(columnName))
		{
			return getActionName();
		}
		else
		{
			return null;
		}

	}

		
	/**
	 * This is the setter method for the Column VIEW_TEMPLATE_CONFIG_ID
	 */
	public void setViewTemplateConfigId(java.lang.Long viewTemplateConfigId)
	{
		this.viewTemplateConfigId = viewTemplateConfigId;
	}
	
	
	/**
	 * This is the getter method for the Column VIEW_TEMPLATE_CONFIG_ID
	 * 
	 * @return java.lang.Long
	 */
	public java.lang.Long getViewTemplateConfigId()
	{
		return this.viewTemplateConfigId;
	}
	
	
	
		
	/**
	 * This is the setter method for the Column VIEW_ACTION_ID
	 */
	public void setViewActionId(java.lang.Long viewActionId)
	{
		this.viewActionId = viewActionId;
	}
	
	
	/**
	 * This is the getter method for the Column VIEW_ACTION_ID
	 * 
	 * @return java.lang.Long
	 */
	public java.lang.Long getViewActionId()
	{
		return this.viewActionId;
	}
	
	
	
		
	/**
	 * This is the setter method for the Column ACTION_IDENTIFIER
	 */
	public void setActionIdentifier(java.lang.String actionIdentifier)
	{
		this.actionIdentifier = actionIdentifier;
	}
	
	
	/**
	 * This is the getter method for the Column ACTION_IDENTIFIER
	 * 
	 * @return java.lang.String
	 */
	public java.lang.String getActionIdentifier()
	{
		return this.actionIdentifier;
	}
	
	
	
		
	/**
	 * This is the setter method for the Column ACTION_NAME
	 */
	public void setActionName(java.lang.String actionName)
	{
		this.actionName = actionName;
	}
	
	
	/**
	 * This is the getter method for the Column ACTION_NAME
	 * 
	 * @return java.lang.String
	 */
	public java.lang.String getActionName()
	{
		return this.actionName;
	}
	
	
	
	/**
	 * This is the setter method to set the ViewTemplateConfig Bean for the FK Column VIEW_TEMPLATE_CONFIG_ID
	 * @param viewTemplateConfigIdBean
	 */
	 
	public void setViewTemplateConfigIdBean(View_Template_Config viewTemplateConfigIdBean)
	{
		this.viewTemplateConfigIdBean = viewTemplateConfigIdBean;
	}
	
	/**
	 * This is the getter method for the bean to get the associated bean for the Column VIEW_TEMPLATE_CONFIG_ID
	 * @return View_Template_Config
	 */
	public View_Template_Config getViewTemplateConfigIdBean()
	{
		return this.viewTemplateConfigIdBean;
	}
	

	/**
	 * This is the setter method to set the ViewActions Bean for the FK Column VIEW_ACTION_ID
	 * @param viewActionIdBean
	 */
	 
	public void setViewActionIdBean(View_Actions viewActionIdBean)
	{
		this.viewActionIdBean = viewActionIdBean;
	}
	
	/**
	 * This is the getter method for the bean to get the associated bean for the Column VIEW_ACTION_ID
	 * @return View_Actions
	 */
	public View_Actions getViewActionIdBean()
	{
		return this.viewActionIdBean;
	}
	
	
	/**
	 * To generate the Primary Key predicate for the Entity
	 */
	 
	public static Predicate getPKPredicate(java.lang.Long viewTemplateConfigId,java.lang.String actionIdentifier) 
	{
		// Combines the two key-column equality predicates with allPredicate, so an entity passes
		// only if both match. Both predicates use the same operator code 0 as
		// getPrimaryKeyCriteria.
		return PredicateUtils.allPredicate(new Predicate[]{
					
					viewTemplateConfigIdEqual(viewTemplateConfigId),
					actionIdentifierEqual(actionIdentifier)
			});
		
	}
	
	
	/**
	 * This method will bind the Row data to the Bean fields.
	 * @param row if the Row is null nothing is done
	 * @throws DataAccessException
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field as it was.
		if(row == null)
		{
			return;
		}
		// Checks the row's original table name first. The casts below assume the row holds Long
		// values for the id columns and String values for the text columns.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Unlike update(EntityRow), this assigns all four fields with no check for whether each
		// column is present.
		this.setViewTemplateConfigId((java.lang.Long) row.get("VIEW_TEMPLATE_CONFIG_ID"));
		this.setViewActionId((java.lang.Long) row.get("VIEW_ACTION_ID"));
		this.setActionIdentifier((java.lang.String) row.get("ACTION_IDENTIFIER"));
		this.setActionName((java.lang.String) row.get("ACTION_NAME"));
	}

	/**
	 * This method will bind the Row data to the Bean fields.
	 * @param row if the Row is null nothing is done
	 * @throws SQLException
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored, as in update(Row).
		if(row != null)
		{
			if(!(row.getTableName().equals(this.getTableNameInDataBase())))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 to 3 follow the column order VIEW_TEMPLATE_CONFIG_ID, VIEW_ACTION_ID,
			// ACTION_IDENTIFIER, ACTION_NAME. Changing that order here would put values into the
			// wrong fields.
			if(row.allColumnValuesPresent())
			{
				this.setViewTemplateConfigId((java.lang.Long) row.get(0));
				this.setViewActionId((java.lang.Long) row.get(1));
				this.setActionIdentifier((java.lang.String) row.get(2));
				this.setActionName((java.lang.String) row.get(3));
			}
			else
			{
				// With only some columns present, just those fields are assigned and the rest keep
				// their earlier values, so a partial row merges into the bean rather than
				// replacing it.
				if(row.isColumnValuePresent(0))
				{
					this.setViewTemplateConfigId((java.lang.Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setViewActionId((java.lang.Long) row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setActionIdentifier((java.lang.String) row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setActionName((java.lang.String) row.get(3));
				}
			}
		}
	}

	
	/**
	 * This method sets the FK Boundto Bean for all the Foreign key Columns in the EntityBean
	 */
	@Override
	
	public void updateRelations()
	{
		// Resolves each foreign key in turn. A null column or a lookup that finds nothing leaves
		// that bean field as it was; it is not cleared.
		View_Template_Config templateConfigActionsFkEntity = null;
		
		if(this.viewTemplateConfigId != null)
		{
			// If VIEW_TEMPLATE_CONFIG_ID is the primary key of View_Template_Config, the target is
			// fetched directly by key. Otherwise a predicate on that column searches the data set.
			if(View_Template_Config.isPrimaryKey("VIEW_TEMPLATE_CONFIG_ID"))
			{
				View_Template_Config.ViewTemplateConfigEntityKey key = new View_Template_Config.ViewTemplateConfigEntityKey(this.viewTemplateConfigId);
				templateConfigActionsFkEntity = (View_Template_Config)parentDataSet.getEntity("View_Template_Config", key);
			}
			else
			{
				BeanPredicate templateConfigActionsFkPredicate = View_Template_Config.viewTemplateConfigIdEqual(this.viewTemplateConfigId);
				templateConfigActionsFkEntity = (View_Template_Config)parentDataSet.getEntity(templateConfigActionsFkPredicate);
			}
		}
		// Only a found bean is linked, and the pair is also recorded in the data set's relation
		// index under the column name.
		if(templateConfigActionsFkEntity != null)
		{
		this.setViewTemplateConfigIdBean(templateConfigActionsFkEntity);
		parentDataSet.updateRelationIndex(templateConfigActionsFkEntity,this,"VIEW_TEMPLATE_CONFIG_ID");
		}
		// The same lookup and linking is done for VIEW_ACTION_ID against View_Actions.
		View_Actions templateConfigActionsFk1Entity = null;
		
		if(this.viewActionId != null)
		{
			if(View_Actions.isPrimaryKey("VIEW_ACTION_ID"))
			{
				View_Actions.ViewActionsEntityKey key = new View_Actions.ViewActionsEntityKey(this.viewActionId);
				templateConfigActionsFk1Entity = (View_Actions)parentDataSet.getEntity("View_Actions", key);
			}
			else
			{
				BeanPredicate templateConfigActionsFk1Predicate = View_Actions.viewActionIdEqual(this.viewActionId);
				templateConfigActionsFk1Entity = (View_Actions)parentDataSet.getEntity(templateConfigActionsFk1Predicate);
			}
		}
		if(templateConfigActionsFk1Entity != null)
		{
		this.setViewActionIdBean(templateConfigActionsFk1Entity);
		parentDataSet.updateRelationIndex(templateConfigActionsFk1Entity,this,"VIEW_ACTION_ID");
		}
	}

	
	
	/**
	 * Tests one column against a value using an operator code. Every column handles codes 0, 1 and
	 * 4 to 9, and only the two String columns add codes 10 to 13. Any other code, including 2 and
	 * 3, returns false, as does an unknown column name.
	 */
	@Override
	
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if(("VIEW_TEMPLATE_CONFIG_ID").equals(columnName))
		{
			// Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection, so a value
			// of the wrong type throws ClassCastException instead of returning false. For example,
			// with viewTemplateConfigId 5, evaluate("VIEW_TEMPLATE_CONFIG_ID", 3L, 5) takes case 5
			// and returns greaterThan(5, 3).
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getViewTemplateConfigId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getViewTemplateConfigId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getViewTemplateConfigId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getViewTemplateConfigId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getViewTemplateConfigId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getViewTemplateConfigId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getViewTemplateConfigId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getViewTemplateConfigId(), (Collection)value);
				default:
					return false;
			}
		}
		else if(("VIEW_ACTION_ID").equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getViewActionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getViewActionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getViewActionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getViewActionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getViewActionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getViewActionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getViewActionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getViewActionId(), (Collection)value);
				default:
					return false;
			}
		}
		else if(("ACTION_IDENTIFIER").equals(columnName))
		{
			// The String columns also take codes 10 to 13, and these cast value to String: 10 is
			// starts-with, 11 ends-with, 12 contains and 13 not-contains.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getActionIdentifier(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getActionIdentifier(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getActionIdentifier(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getActionIdentifier(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getActionIdentifier(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getActionIdentifier(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getActionIdentifier(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getActionIdentifier(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getActionIdentifier(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getActionIdentifier(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getActionIdentifier(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getActionIdentifier(), (String)value);
				default:
					return false;
			}
		}
		else if(("ACTION_NAME").equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getActionName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getActionName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getActionName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getActionName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getActionName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getActionName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getActionName(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getActionName(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getActionName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getActionName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getActionName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getActionName(), (String)value);
				default:
					return false;
			}
		}
		else
		{
			return false;
		}
	}

	
	/**
	 * To check whether the passed EntityBean has the same primary key values
	 * @param object (Object)Passed EntitBean
	 * @return boolean false or true 
	 */
	@Override
	public boolean equals(Object object)
	{
		// Compares only the two key columns and treats two nulls as equal. Beans with the same key
		// but a different VIEW_ACTION_ID or ACTION_NAME are therefore equal.
		if(object == null)
		{
			return false;
		}
		else if(this == object)
		{
			return true;
		}
		else if(!(object instanceof Template_Config_Actions))
		{
			return false;
		}
		Template_Config_Actions passedTemplate_Config_Actions = (Template_Config_Actions)object;
		boolean isPassedViewTemplateConfigIdNull = passedTemplate_Config_Actions.getViewTemplateConfigId() == null;
		boolean isThisViewTemplateConfigIdNull = this.viewTemplateConfigId == null;
		// When either id is null, the beans match on this column only if both are null; otherwise
		// the values are compared with Long.equals.
		if(isPassedViewTemplateConfigIdNull || isThisViewTemplateConfigIdNull)
		{
			if(isPassedViewTemplateConfigIdNull != isThisViewTemplateConfigIdNull) 
			{
				return false;
			}
		}
		else if(! passedTemplate_Config_Actions.getViewTemplateConfigId().equals(this.viewTemplateConfigId))
			{
				return false;
			}
		boolean isPassedActionIdentifierNull = passedTemplate_Config_Actions.getActionIdentifier() == null;
		boolean isThisActionIdentifierNull = this.actionIdentifier == null;
		// The identifier follows the same null rule, with String.equals comparing non-null values.
		if(isPassedActionIdentifierNull || isThisActionIdentifierNull)
		{
			if(isPassedActionIdentifierNull != isThisActionIdentifierNull) 
			{
				return false;
			}
		}
		else if(! passedTemplate_Config_Actions.getActionIdentifier().equals(this.actionIdentifier))
			{
				return false;
			}
		return true;
	}

	
	/**
	 * To generate the Hash code for the Object
	 * @return int value of the generated HashCode
	 */
	@Override
	public int hashCode()
	{
		  // Computed on the first call as -1 plus the hash of each non-null key field, then kept
		  // in the field, so later calls return the stored sum. With id 5 and a null identifier
		  // the result is -1 + 5 = 4; with both fields null it stays -1.
		  if(this.hashCode == -1)
		{  
			if(this.viewTemplateConfigId != null)
			{
				this.hashCode += viewTemplateConfigId.hashCode();
			}
			if(this.actionIdentifier != null)
			{
				this.hashCode += actionIdentifier.hashCode();
			}
			
		}
		return hashCode;
	}

	/**
	 * To provide the String value for the EntityBean
	 * @return String value for the Bean
	 */
	@Override
	public String toString()
	{
		// Lists every column as NAME=value in column order, printing null values as the text null.
		// For example:
		// Template_Config_Actions={VIEW_TEMPLATE_CONFIG_ID=5,VIEW_ACTION_ID=null,ACTION_IDENTIFIER=a,ACTION_NAME=null}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VIEW_TEMPLATE_CONFIG_ID");
		sb.append(equal);
		sb.append(getViewTemplateConfigId());
		sb.append(comma);
		sb.append("VIEW_ACTION_ID");
		sb.append(equal);
		sb.append(getViewActionId());
		sb.append(comma);
		sb.append("ACTION_IDENTIFIER");
		sb.append(equal);
		sb.append(getActionIdentifier());
		sb.append(comma);
		sb.append("ACTION_NAME");
		sb.append(equal);
		sb.append(getActionName());
		sb.append("}");
		return sb.toString();
	}
	
	
		/**
	 * This is the implemented method from the Externalizable Interface. To write the Bean Data to the ObjectOutput stream
	 * @param out (ObjectOutput)The ObjectOutput Stream to which the Object has to be written
	 * @throws IOException
	 */
	@Override
	public void writeExternal(ObjectOutput out)throws IOException
	{
		// Writes each column in a fixed order as a marker byte: 'p' for null, or 's' followed by
		// the value. readExternal must read in exactly this order. Only the four columns are
		// written. writeUTF throws UTFDataFormatException when a string's encoded form exceeds
		// 65535 bytes.
		if(viewTemplateConfigId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)viewTemplateConfigId);
		}
		if(viewActionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)viewActionId);
		}
		if(actionIdentifier == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF((String)actionIdentifier);
		}
		if(actionName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF((String)actionName);
		}

	}

	/**
	 * This is the implemented method from the Externalizable Interface. To read the Bean Data from the ObjectInput stream
	 * @param in (ObjectInput)The ObjectInput Stream from which the Object has to be read
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	@Override
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		// Reads in writeExternal's order, and any marker other than 'p' means a value follows. On
		// a 'p' marker the field is left untouched, so it is null only if it was null before, as
		// on a freshly constructed bean.
		if( in.readByte() != 'p' )
		{
			 this.viewTemplateConfigId = (long)in.readLong() ;
		}
		if( in.readByte() != 'p' )
		{
			 this.viewActionId = (long)in.readLong() ;
		}
		if( in.readByte() != 'p' )
		{
			 this.actionIdentifier = (String)in.readUTF() ;
		}
		if( in.readByte() != 'p' )
		{
			 this.actionName = (String)in.readUTF() ;
		}

	}

	/**
	 * Predicate factories pair a column with an operator code that evaluate handles: 0 equal, 1
	 * not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. The In
	 * and NotIn forms take a List.
	 */
	public static BeanPredicate viewTemplateConfigIdEqual(java.lang.Long value)
	{
		return new BeanPredicate("Template_Config_Actions", "VIEW_TEMPLATE_CONFIG_ID", value, 0);
	}

	public static BeanPredicate viewTemplateConfigIdGreaterThanOrEqual(java.lang.Long value)
	{
		return new BeanPredicate("Template_Config_Actions", "VIEW_TEMPLATE_CONFIG_ID", value, 4);
	}
	
	public static BeanPredicate viewTemplateConfigIdGreaterThan(java.lang.Long value)
	{
		return new BeanPredicate("Template_Config_Actions", "VIEW_TEMPLATE_CONFIG_ID", value, 5);
	}
	
	public static BeanPredicate viewTemplateConfigIdIn(List<java.lang.Long> value)
	{
		return new BeanPredicate("Template_Config_Actions", "VIEW_TEMPLATE_CONFIG_ID", value, 8);
	}
	
	public static BeanPredicate viewTemplateConfigIdLessThanOrEqual(java.lang.Long value)
	{
		return new BeanPredicate("Template_Config_Actions", "VIEW_TEMPLATE_CONFIG_ID", value, 6);
	}
	
	public static BeanPredicate viewTemplateConfigIdLessThan(java.lang.Long value)
	{
		return new BeanPredicate("Template_Config_Actions", "VIEW_TEMPLATE_CONFIG_ID", value, 7);
	}
	
	public static BeanPredicate viewTemplateConfigIdNotEqual(java.lang.Long value)
	{
		return new BeanPredicate("Template_Config_Actions", "VIEW_TEMPLATE_CONFIG_ID", value, 1);
	}
	
	public static BeanPredicate viewTemplateConfigIdNotIn(List<java.lang.Long> value)
	{
		return new BeanPredicate("Template_Config_Actions", "VIEW_TEMPLATE_CONFIG_ID", value, 9);
	}
	
	/**
	 * The same eight comparison predicates, built for the VIEW_ACTION_ID column.
	 */
	public static BeanPredicate viewActionIdEqual(java.lang.Long value)
	{
		return new BeanPredicate("Template_Config_Actions", "VIEW_ACTION_ID", value, 0);
	}

	public static BeanPredicate viewActionIdGreaterThanOrEqual(java.lang.Long value)
	{
		return new BeanPredicate("Template_Config_Actions", "VIEW_ACTION_ID", value, 4);
	}
	
	public static BeanPredicate viewActionIdGreaterThan(java.lang.Long value)
	{
		return new BeanPredicate("Template_Config_Actions", "VIEW_ACTION_ID", value, 5);
	}
	
	public static BeanPredicate viewActionIdIn(List<java.lang.Long> value)
	{
		return new BeanPredicate("Template_Config_Actions", "VIEW_ACTION_ID", value, 8);
	}
	
	public static BeanPredicate viewActionIdLessThanOrEqual(java.lang.Long value)
	{
		return new BeanPredicate("Template_Config_Actions", "VIEW_ACTION_ID", value, 6);
	}
	
	public static BeanPredicate viewActionIdLessThan(java.lang.Long value)
	{
		return new BeanPredicate("Template_Config_Actions", "VIEW_ACTION_ID", value, 7);
	}
	
	public static BeanPredicate viewActionIdNotEqual(java.lang.Long value)
	{
		return new BeanPredicate("Template_Config_Actions", "VIEW_ACTION_ID", value, 1);
	}
	
	public static BeanPredicate viewActionIdNotIn(List<java.lang.Long> value)
	{
		return new BeanPredicate("Template_Config_Actions", "VIEW_ACTION_ID", value, 9);
	}
	
	/**
	 * String-only predicates use codes 12 contains, 11 ends-with, 13 not-contains and 10
	 * starts-with, matching the extra cases evaluate handles for ACTION_IDENTIFIER.
	 */
	public static BeanPredicate actionIdentifierContains(java.lang.String value)
	{
		return new BeanPredicate("Template_Config_Actions", "ACTION_IDENTIFIER", value, 12);
	}
	
	public static BeanPredicate actionIdentifierEndsWith(java.lang.String value)
	{
		return new BeanPredicate("Template_Config_Actions", "ACTION_IDENTIFIER", value, 11);
	}
	
	public static BeanPredicate actionIdentifierNotContains(java.lang.String value)
	{
		return new BeanPredicate("Template_Config_Actions", "ACTION_IDENTIFIER", value, 13);
	}
	
	public static BeanPredicate actionIdentifierStartsWith(java.lang.String value)
	{
		return new BeanPredicate("Template_Config_Actions", "ACTION_IDENTIFIER", value, 10);
	}
	
	public static BeanPredicate actionIdentifierEqual(java.lang.String value)
	{
		return new BeanPredicate("Template_Config_Actions", "ACTION_IDENTIFIER", value, 0);
	}
	
	public static BeanPredicate actionIdentifierIn(List<java.lang.String> value)
	{
		return new BeanPredicate("Template_Config_Actions", "ACTION_IDENTIFIER", value, 8);
	}
	
	public static BeanPredicate actionIdentifierNotEqual(java.lang.String value)
	{
		return new BeanPredicate("Template_Config_Actions", "ACTION_IDENTIFIER", value, 1);
	}
	
	public static BeanPredicate actionIdentifierNotIn(List<java.lang.String> value)
	{
		return new BeanPredicate("Template_Config_Actions", "ACTION_IDENTIFIER", value, 9);
	}
	
	/**
	 * The same twelve predicates for ACTION_NAME, which evaluate handles with the same string
	 * cases.
	 */
	public static BeanPredicate actionNameContains(java.lang.String value)
	{
		return new BeanPredicate("Template_Config_Actions", "ACTION_NAME", value, 12);
	}
	
	public static BeanPredicate actionNameEndsWith(java.lang.String value)
	{
		return new BeanPredicate("Template_Config_Actions", "ACTION_NAME", value, 11);
	}
	
	public static BeanPredicate actionNameNotContains(java.lang.String value)
	{
		return new BeanPredicate("Template_Config_Actions", "ACTION_NAME", value, 13);
	}
	
	public static BeanPredicate actionNameStartsWith(java.lang.String value)
	{
		return new BeanPredicate("Template_Config_Actions", "ACTION_NAME", value, 10);
	}
	
	public static BeanPredicate actionNameEqual(java.lang.String value)
	{
		return new BeanPredicate("Template_Config_Actions", "ACTION_NAME", value, 0);
	}
	
	public static BeanPredicate actionNameIn(List<java.lang.String> value)
	{
		return new BeanPredicate("Template_Config_Actions", "ACTION_NAME", value, 8);
	}
	
	public static BeanPredicate actionNameNotEqual(java.lang.String value)
	{
		return new BeanPredicate("Template_Config_Actions", "ACTION_NAME", value, 1);
	}
	
	public static BeanPredicate actionNameNotIn(List<java.lang.String> value)
	{
		return new BeanPredicate("Template_Config_Actions", "ACTION_NAME", value, 9);
	}
	
	
	
	/**
	 * Joins View_Template_Config as the base table to this table on VIEW_TEMPLATE_CONFIG_ID.
	 * joinType is passed to Join unchanged.
	 */
	public static Join getViewTemplateConfigIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{ "VIEW_TEMPLATE_CONFIG_ID" }; 
		String[] refColumns = new String[]{ "VIEW_TEMPLATE_CONFIG_ID" }; 
		return new Join("View_Template_Config", "Template_Config_Actions", baseColumns, refColumns, joinType);
	}
	
	/**
	 * The same join with the tables swapped, so this table is the base.
	 */
	public static Join getReversedViewTemplateConfigIdJoin(int joinType)
	{
		String[] refColumns = new String[]{ "VIEW_TEMPLATE_CONFIG_ID" }; 
		String[] baseColumns = new String[]{ "VIEW_TEMPLATE_CONFIG_ID" }; 
		return new Join("Template_Config_Actions", "View_Template_Config", baseColumns, refColumns, joinType);
	}
	
	/**
	 * A null or empty alias means that table is used under its own name.
	 */
	public static Join getViewTemplateConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{ "VIEW_TEMPLATE_CONFIG_ID" }; 
		String[] refColumns = new String[]{ "VIEW_TEMPLATE_CONFIG_ID" }; 
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("View_Template_Config") : new Table("View_Template_Config", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Template_Config_Actions") : new Table("Template_Config_Actions", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * In this reversed form baseTableAlias names this table and refTableAlias names
	 * View_Template_Config, the opposite of the unreversed overload.
	 */
	public static Join getReversedViewTemplateConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{ "VIEW_TEMPLATE_CONFIG_ID" }; 
		String[] baseColumns = new String[]{ "VIEW_TEMPLATE_CONFIG_ID" }; 
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("View_Template_Config") : new Table("View_Template_Config", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Template_Config_Actions") : new Table("Template_Config_Actions", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * The same four join builders for VIEW_ACTION_ID against View_Actions, with this table as the
	 * reference side unless reversed.
	 */
	public static Join getViewActionIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{ "VIEW_ACTION_ID" }; 
		String[] refColumns = new String[]{ "VIEW_ACTION_ID" }; 
		return new Join("View_Actions", "Template_Config_Actions", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedViewActionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{ "VIEW_ACTION_ID" }; 
		String[] baseColumns = new String[]{ "VIEW_ACTION_ID" }; 
		return new Join("Template_Config_Actions", "View_Actions", baseColumns, refColumns, joinType);
	}
	
	public static Join getViewActionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{ "VIEW_ACTION_ID" }; 
		String[] refColumns = new String[]{ "VIEW_ACTION_ID" }; 
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("View_Actions") : new Table("View_Actions", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Template_Config_Actions") : new Table("Template_Config_Actions", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * As in the other reversed overload, baseTableAlias applies to this table and refTableAlias to
	 * View_Actions.
	 */
	public static Join getReversedViewActionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{ "VIEW_ACTION_ID" }; 
		String[] baseColumns = new String[]{ "VIEW_ACTION_ID" }; 
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("View_Actions") : new Table("View_Actions", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Template_Config_Actions") : new Table("Template_Config_Actions", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
}
