/*
 * Represents one row of the View_To_Criteria table, which links a view id to a criteria expression
 * id and carries a criteria name, a live-variable flag and a sequence number. Rows arrive through
 * the two update methods, either from a Row addressed by column name or from an EntityRow
 * addressed by position. After that, updateRelations resolves the two foreign-key ids against the
 * shared parent EntityDataSet into linked Boolean_Expressions and AppCreator_Views objects.
 * Identity rests on the VIEW_ID and CRITERIA_EXPRESSION_ID pair, used alike by equals, hashCode,
 * the nested key class and the primary-key Row and Criteria builders. Static factories build
 * BeanPredicate and Join objects for the same columns, and writeExternal and readExternal stream
 * the five column values in one fixed order.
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
import com.zoho.creator.entitymodel.workengine.Boolean_Expressions;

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
 * Column values live in the boxed fields declared further down; null means unset, and only the two
 * id fields take part in equality and hashing.
 */
public class View_To_Criteria implements Entity, Externalizable
{
	/**
	 * Externalizable streams still carry this id, so changing it makes previously written streams
	 * fail to load with an InvalidClassException.
	 */
	static final long serialVersionUID = 823818653L;
	/**
	 * Cached hash; -1 means not yet computed, and hashCode fills it on its first call from the two
	 * id fields.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks referenced entities up in it, so it
	 * has to be set before that call whenever either id is non-null, or the lookup throws
	 * NullPointerException.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable deserialization creates instances through this public no-argument constructor
	 * before readExternal fills them, so parentDataSet starts out null.
	 */
	public View_To_Criteria()
	{
		this.hashCode = -1;
	}
	
	public View_To_Criteria(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the five column values from e; the linked beans and the cached hash are not
	 * carried over, so the copy has no linked entities in its new data set until updateRelations
	 * runs on it.
	 */
	public View_To_Criteria(EntityDataSet parentDataSet,View_To_Criteria e)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.viewId =e.getViewId();
		this.criteriaExpressionId =e.getCriteriaExpressionId();
		this.criteriaName =e.getCriteriaName();
		this.hasLiveVariable =e.getHasLiveVariable();
		this.sequenceNumber =e.getSequenceNumber();
	}
	/**
	 * Value key for the viewId and criteriaExpressionId pair, used for primary-key lookups; its
	 * hash equals the one View_To_Criteria.hashCode gives an entity with the same two non-null
	 * ids.
	 */
	public static class ViewToCriteriaEntityKey implements Entity.EntityKey
	{
		private final long viewId;
		private final long criteriaExpressionId;
		
		private final int hashcode;
		
		/**
		 * Takes the key values in pkColumns order, VIEW_ID then CRITERIA_EXPRESSION_ID; any count
		 * other than two throws, a non-Long value throws ClassCastException, and a null value
		 * throws NullPointerException when unboxed into the long field.
		 */
		protected ViewToCriteriaEntityKey(Object ... pkColArray)
		{
			if(pkColArray.length != 2 )
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
		
			this.viewId =(Long) pkColArray[0]; 
			this.criteriaExpressionId =(Long) pkColArray[1]; 
			// The hash starts at -1 and adds each id's Long hash, so ids 5 and 7 give -1 + 5 + 7 =
			// 11; both fields are final, so it is computed once here.
			int hashValue = -1;
			hashValue += Long.hashCode(viewId);
			hashValue += Long.hashCode(criteriaExpressionId);
			hashcode = hashValue;
		}
		
		public ViewToCriteriaEntityKey(long viewId,long criteriaExpressionId)
		{
			 
			 this.viewId =viewId; 
			 this.criteriaExpressionId =criteriaExpressionId; 
			// Same formula as the varargs constructor, so both construction paths give equal
			// hashes for equal ids.
			int hashValue = -1;
			hashValue += Long.hashCode(viewId);
			hashValue += Long.hashCode(criteriaExpressionId);
			hashcode = hashValue;
		}
		
		@Override
		public boolean equals(Object object)
		{
			if (object == null)
			{
				return false;
			}
			if (this == object)
			{
				return true;
			}
			// A View_To_Criteria entity is never equal to a key, even with the same ids, because
			// of this type check.
			if (!(object instanceof ViewToCriteriaEntityKey))
			{
				return false;
			}
			// Both ids must match; the fields are primitive longs, so no null handling is needed.
			ViewToCriteriaEntityKey passedEntityKey = (ViewToCriteriaEntityKey) object;
			if (this.viewId != passedEntityKey.viewId)
			{
				return false;
			}
			if (this.criteriaExpressionId != passedEntityKey.criteriaExpressionId)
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
			// Renders the key as [viewId,criteriaExpressionId], for example [5,7].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.viewId);
			sb.append(comma);
			sb.append(this.criteriaExpressionId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Delegates to the copy constructor, so the copy is attached to the given data set but has
		// no linked beans.
		return new View_To_Criteria(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "View_To_Criteria";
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

	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// The boxed ids go through the varargs key constructor; if either id is still null,
		// unboxing there throws NullPointerException.
		Object[] pkValues = new Object[] {this.viewId,this.criteriaExpressionId};
		Entity.EntityKey pk = new ViewToCriteriaEntityKey(pkValues);
		return pk;
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Row carrying only the two key columns, enough to address the stored row by primary key.
		Row row = new Row("View_To_Criteria");
		row.set("VIEW_ID",this.viewId);
		row.set("CRITERIA_EXPRESSION_ID",this.criteriaExpressionId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		// Builds one Criteria per key column from this entity's current ids and combines them with
		// and, in pkColumns order.
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column VIEW_ID = new Column("View_To_Criteria","VIEW_ID");
		pkCriteria = new Criteria(VIEW_ID,this.viewId,0);
		
		Column CRITERIA_EXPRESSION_ID = new Column("View_To_Criteria","CRITERIA_EXPRESSION_ID");
		pkCriteria=pkCriteria.and(new Criteria(CRITERIA_EXPRESSION_ID,this.criteriaExpressionId,0));
		return pkCriteria;
	}
	
	
	/**
	 * Key column names, in the same order the key constructor expects its values and getRowWithPK
	 * sets them.
	 */
	private static String[] pkColumns = new String[] {"VIEW_ID","CRITERIA_EXPRESSION_ID"};
	/**
	 * Column fields; update(EntityRow) addresses them by positions 0 to 4 in this declared order,
	 * which writeExternal, readExternal and toString also follow.
	 */
	private Long viewId;
	private Long criteriaExpressionId;
	private String criteriaName;
	private Boolean hasLiveVariable;
	private Integer sequenceNumber;
	/**
	 * Entities resolved by updateRelations from criteriaExpressionId and viewId; writeExternal
	 * does not stream them.
	 */
	private Boolean_Expressions criteriaExpressionIdBean;
	private AppCreator_Views viewIdBean;
	
	/**
	 * Returns the static array itself rather than a copy, so a caller that writes into it changes
	 * what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only if every given name is a key column: ("VIEW_ID") gives true, ("VIEW_ID",
	 * "CRITERIA_NAME") gives false, and with no arguments the loop never runs, so the result is
	 * true.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
		for (int i=0; i<keys.length; i++)
		{
			if(! ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName)
	{
		if ("VIEW_ID".equals(columnName))
		{
			return this.getViewId();
		} 
		
		else if ("CRITERIA_EXPRESSION_ID".equals(columnName))
		{
			return this.getCriteriaExpressionId();
		} 
		
		else if ("CRITERIA_NAME".equals(columnName))
		{
			return this.getCriteriaName();
		} 
		
		else if ("HAS_LIVE_VARIABLE".equals(columnName))
		{
			return this.getHasLiveVariable();
		} 
		
		else if ("SEQUENCE_NUMBER".equals(columnName))
		{
			return this.getSequenceNumber();
		}
		
		return null;
	}
	
	
	/**
	 * Setters only assign; they reset neither the cached hash nor the linked beans.
	 */
	public void setViewId(Long viewId)
	{
		this.viewId = viewId;
	}
	
	public Long getViewId()
	{
		return this.viewId;
	}
	
	public void setCriteriaExpressionId(Long criteriaExpressionId)
	{
		this.criteriaExpressionId = criteriaExpressionId;
	}
	
	public Long getCriteriaExpressionId()
	{
		return this.criteriaExpressionId;
	}
	
	public void setCriteriaName(String criteriaName)
	{
		this.criteriaName = criteriaName;
	}
	
	public String getCriteriaName()
	{
		return this.criteriaName;
	}
	
	public void setHasLiveVariable(Boolean hasLiveVariable)
	{
		this.hasLiveVariable = hasLiveVariable;
	}
	
	public Boolean getHasLiveVariable()
	{
		return this.hasLiveVariable;
	}
	
	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}
	
	public Integer getSequenceNumber()
	{
		return this.sequenceNumber;
	}
	
	/**
	 * Normally set by updateRelations; setting it directly does not touch the data set's relation
	 * index.
	 */
	public void setCriteriaExpressionIdBean(Boolean_Expressions criteriaExpressionIdBean)
	{
		this.criteriaExpressionIdBean = criteriaExpressionIdBean;
	}
	
	public Boolean_Expressions getCriteriaExpressionIdBean()
	{
		return this.criteriaExpressionIdBean; 
	}
	
	public void setViewIdBean(AppCreator_Views viewIdBean)
	{
		this.viewIdBean = viewIdBean;
	}
	
	public AppCreator_Views getViewIdBean()
	{
		return this.viewIdBean; 
	}
	
	
	
	/**
	 * Combines the two equality predicates with commons-collections allPredicate, so the result
	 * holds only when both the view id and the criteria expression id match.
	 */
	public static Predicate getPKPredicate(Long viewId,Long criteriaExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[] {viewIdEqual(viewId),criteriaExpressionIdEqual(criteriaExpressionId)});
	}
	
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row leaves the entity unchanged.
		if (row == null)
		{
			return;
		}
		
		// The row's original table name must match, so a row from another table is rejected before
		// any field is assigned.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		
		
		// Every column is read by name and assigned, so values the row yields as null overwrite
		// current ones; a value of the wrong type throws ClassCastException after the earlier
		// fields were already set.
		this.setViewId((Long) row.get("VIEW_ID"));
		this.setCriteriaExpressionId((Long) row.get("CRITERIA_EXPRESSION_ID"));
		this.setCriteriaName((String) row.get("CRITERIA_NAME"));
		this.setHasLiveVariable((Boolean) row.get("HAS_LIVE_VARIABLE"));
		this.setSequenceNumber((Integer) row.get("SEQUENCE_NUMBER"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		
		if (!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// When every column is present, all five positions are assigned directly.
		if(row.allColumnValuesPresent())
		{
			this.setViewId((Long) row.get(0));
			this.setCriteriaExpressionId((Long) row.get(1));
			this.setCriteriaName((String) row.get(2));
			this.setHasLiveVariable((Boolean) row.get(3));
			this.setSequenceNumber((Integer) row.get(4));
		}
		else
		{
			// For a partial row, only present positions are assigned and the rest keep their
			// current values; for example, a row with only position 2 present changes just
			// criteriaName.
			if(row.isColumnValuePresent(0))
			{
				this.setViewId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setCriteriaExpressionId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setCriteriaName((String) row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setHasLiveVariable((Boolean) row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setSequenceNumber((Integer) row.get(4));
			}
		}
		
	}
	
	@Override
	public void updateRelations()
	{
		// When Boolean_Expressions reports BOOLEAN_EXPRESSION_ID as a key column, a direct key
		// lookup is used; otherwise the data set is searched with an equality predicate on that
		// column.
		Boolean_Expressions viewToCriteriaFkEntity = null;
		if(this.criteriaExpressionId != null)
		{
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID") )
			{
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(this.criteriaExpressionId);
				viewToCriteriaFkEntity = (Boolean_Expressions) this.parentDataSet.getEntity("Boolean_Expressions",key);
			}
			else
			{
				BeanPredicate viewToCriteriaFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(this.criteriaExpressionId);
				viewToCriteriaFkEntity = (Boolean_Expressions) this.parentDataSet.getEntity(viewToCriteriaFkPredicate);
			}	
		}
		// If the id is null or no entity is found, the bean already set stays as it was; on
		// success, the data set's relation index is given the column that links the two entities.
		if(viewToCriteriaFkEntity != null)
		{
			this.setCriteriaExpressionIdBean(viewToCriteriaFkEntity);
			this.parentDataSet.updateRelationIndex(viewToCriteriaFkEntity,this,"CRITERIA_EXPRESSION_ID");
		}
		// Same resolution for viewId against AppCreator_Views through its VIEW_ID column,
		// independent of the first lookup's outcome.
		AppCreator_Views viewToCriteriaFk1Entity = null;
		if(this.viewId != null)
		{
			if(AppCreator_Views.isPrimaryKey("VIEW_ID") )
			{
				AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(this.viewId);
				viewToCriteriaFk1Entity = (AppCreator_Views) this.parentDataSet.getEntity("AppCreator_Views",key);
			}
			else
			{
				BeanPredicate viewToCriteriaFk1Predicate = AppCreator_Views.viewIdEqual(this.viewId);
				viewToCriteriaFk1Entity = (AppCreator_Views) this.parentDataSet.getEntity(viewToCriteriaFk1Predicate);
			}	
		}
		if(viewToCriteriaFk1Entity != null)
		{
			this.setViewIdBean(viewToCriteriaFk1Entity);
			this.parentDataSet.updateRelationIndex(viewToCriteriaFk1Entity,this,"VIEW_ID");
		}
	}
	
	// Operators not supported for a column fall through and evaluate to false
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Codes match the static factories below: 0 equal, 1 not equal, 4 to 7 ordered
		// comparisons, 8 and 9 membership. For codes 4 to 7 the value must be a Long, and for 8
		// and 9 a Collection, otherwise the cast throws ClassCastException.
		if ("VIEW_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(this.getViewId(),value);
				case 1: 
					return BeanPredicateUtil.notEqual(this.getViewId(),value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(this.getViewId(),(Long)value);
				case 5: 
					return BeanPredicateUtil.greaterThan(this.getViewId(),(Long)value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getViewId(),(Long)value);
				case 7: 
					return BeanPredicateUtil.lessThan(this.getViewId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getViewId(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getViewId(),(Collection<Long>)value);
			
			}
		}
		
		else if ("CRITERIA_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(this.getCriteriaExpressionId(),value);
				case 1: 
					return BeanPredicateUtil.notEqual(this.getCriteriaExpressionId(),value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(this.getCriteriaExpressionId(),(Long)value);
				case 5: 
					return BeanPredicateUtil.greaterThan(this.getCriteriaExpressionId(),(Long)value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getCriteriaExpressionId(),(Long)value);
				case 7: 
					return BeanPredicateUtil.lessThan(this.getCriteriaExpressionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getCriteriaExpressionId(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCriteriaExpressionId(),(Collection<Long>)value);
			
			}
		}
		
		else if ("CRITERIA_NAME".equals(columnName))
		{
			// Only CRITERIA_NAME also accepts codes 10 to 13, the starts-with, ends-with, contains
			// and not-contains tests, each with a String value.
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(this.getCriteriaName(),value);
				case 1: 
					return BeanPredicateUtil.notEqual(this.getCriteriaName(),value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(this.getCriteriaName(),(String)value);
				case 5: 
					return BeanPredicateUtil.greaterThan(this.getCriteriaName(),(String)value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getCriteriaName(),(String)value);
				case 7: 
					return BeanPredicateUtil.lessThan(this.getCriteriaName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getCriteriaName(),(Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCriteriaName(),(Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getCriteriaName(),(String)value);
	            case 11:
	                return BeanPredicateUtil.endsWith(this.getCriteriaName(),(String)value);
	            case 12:
				    return BeanPredicateUtil.contains(this.getCriteriaName(),(String)value);
	            case 13:
	                return BeanPredicateUtil.notContains(this.getCriteriaName(),(String)value);
			}
		}
		
		else if ("HAS_LIVE_VARIABLE".equals(columnName))
		{
			// HAS_LIVE_VARIABLE accepts only codes 0, 1, 8 and 9; an ordered code such as 4
			// returns false.
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(this.getHasLiveVariable(),value);
				case 1: 
					return BeanPredicateUtil.notEqual(this.getHasLiveVariable(),value);
				case 8:
					return BeanPredicateUtil.in(this.getHasLiveVariable(),(Collection<Boolean>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getHasLiveVariable(),(Collection<Boolean>)value);
			
			}
		}
		
		else if ("SEQUENCE_NUMBER".equals(columnName))
		{
			// SEQUENCE_NUMBER casts to Integer, so passing a Long value with codes 4 to 7 throws
			// ClassCastException.
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(this.getSequenceNumber(),value);
				case 1: 
					return BeanPredicateUtil.notEqual(this.getSequenceNumber(),value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),(Integer)value);
				case 5: 
					return BeanPredicateUtil.greaterThan(this.getSequenceNumber(),(Integer)value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),(Integer)value);
				case 7: 
					return BeanPredicateUtil.lessThan(this.getSequenceNumber(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getSequenceNumber(),(Collection<Integer>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getSequenceNumber(),(Collection<Integer>)value);
			
			}
		}
		
		// Also reached for any column name not matched above.
		return false;
	}
	
	@Override
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof View_To_Criteria))
		{
			return false;
		}
		
		// Only the two id fields are compared, with null matching null; criteriaName,
		// hasLiveVariable, sequenceNumber and the linked beans are ignored, which keeps equals in
		// step with hashCode.
		View_To_Criteria passedView_To_Criteria = (View_To_Criteria) object;
		boolean isPassedViewIdNull = passedView_To_Criteria.getViewId() == null;
		boolean isThisViewIdNull = this.viewId == null;
		if (!isPassedViewIdNull && !isThisViewIdNull)
		{
			if (!passedView_To_Criteria.getViewId().equals(this.viewId))
			{
				return false;
			}
		}
		else if (isPassedViewIdNull != isThisViewIdNull)
		{
			return false;
		}
		
		boolean isPassedCriteriaExpressionIdNull = passedView_To_Criteria.getCriteriaExpressionId() == null;
		boolean isThisCriteriaExpressionIdNull = this.criteriaExpressionId == null;
		if (!isPassedCriteriaExpressionIdNull && !isThisCriteriaExpressionIdNull)
		{
			if (!passedView_To_Criteria.getCriteriaExpressionId().equals(this.criteriaExpressionId))
			{
				return false;
			}
		}
		else if (isPassedCriteriaExpressionIdNull != isThisCriteriaExpressionIdNull)
		{
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode()
	{
		// Computed only while the cache holds -1: it starts from -1 and adds each non-null id's
		// hash, so ids 5 and 7 give 11, and two null ids leave -1. The result is kept afterwards,
		// including across later setter calls.
		if (this.hashCode == -1)
		{
			if (this.viewId != null)
			{
				hashCode += this.viewId.hashCode();
			}
			if (this.criteriaExpressionId != null)
			{
				hashCode += this.criteriaExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	@Override
	public String toString()
	{
		// Produces output such as
		// View_To_Criteria={VIEW_ID=5,CRITERIA_EXPRESSION_ID=7,CRITERIA_NAME=null,HAS_LIVE_VARIABLE=null,SEQUENCE_NUMBER=null},
		// printing unset fields as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(this.getViewId());
		sb.append(comma);
		sb.append("CRITERIA_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getCriteriaExpressionId());
		sb.append(comma);
		sb.append("CRITERIA_NAME");
		sb.append(equal);
		sb.append(this.getCriteriaName());
		sb.append(comma);
		sb.append("HAS_LIVE_VARIABLE");
		sb.append(equal);
		sb.append(this.getHasLiveVariable());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(this.getSequenceNumber());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 'p' when null, 's' when a value follows
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in declared column order, which readExternal must follow. With only
		// viewId set, the stream is 's', eight bytes of long, then four 'p' bytes, 13 bytes in
		// all; parentDataSet, the beans and the cached hash are not written.
		if(this.viewId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.viewId);
		}
		
		if(this.criteriaExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.criteriaExpressionId);
		}
		
		if(this.criteriaName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes.
			out.writeUTF(this.criteriaName);
		}
		
		if(this.hasLiveVariable == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.hasLiveVariable);
		}
		
		if(this.sequenceNumber == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.sequenceNumber);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is taken as a present value. A field marked 'p' is left as it
		// is, which is null on an instance made by the no-argument constructor.
		if(in.readByte() !='p')
		{
			this.viewId = in.readLong();
		}
		if(in.readByte() !='p')
		{
			this.criteriaExpressionId = in.readLong();
		}
		if(in.readByte() !='p')
		{
			this.criteriaName = in.readUTF();
		}
		if(in.readByte() !='p')
		{
			this.hasLiveVariable = in.readBoolean();
		}
		if(in.readByte() !='p')
		{
			this.sequenceNumber = in.readInt();
		}
	}
	
	
	/**
	 * Each factory builds a BeanPredicate from the table name, column, value and the operator code
	 * that evaluate uses for that column; the In and NotIn forms take a List.
	 */
	public static BeanPredicate viewIdEqual(Long viewId)
	{
		return new BeanPredicate("View_To_Criteria","VIEW_ID",viewId,0);
	}
	
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
	{
		return new BeanPredicate("View_To_Criteria","VIEW_ID",viewId,4);
	}
	
	public static BeanPredicate viewIdGreaterThan(Long viewId)
	{
		return new BeanPredicate("View_To_Criteria","VIEW_ID",viewId,5);
	}
	
	public static BeanPredicate viewIdIn(List<Long> viewId)
	{
		return new BeanPredicate("View_To_Criteria","VIEW_ID",viewId,8);
	}
	
	public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
	{
		return new BeanPredicate("View_To_Criteria","VIEW_ID",viewId,6);
	}
	
	public static BeanPredicate viewIdLessThan(Long viewId)
	{
		return new BeanPredicate("View_To_Criteria","VIEW_ID",viewId,7);
	}
	
	public static BeanPredicate viewIdNotEqual(Long viewId)
	{
		return new BeanPredicate("View_To_Criteria","VIEW_ID",viewId,1);
	}
	
	public static BeanPredicate viewIdNotIn(List<Long> viewId)
	{
		return new BeanPredicate("View_To_Criteria","VIEW_ID",viewId,9);
	}
	public static BeanPredicate criteriaExpressionIdEqual(Long criteriaExpressionId)
	{
		return new BeanPredicate("View_To_Criteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,0);
	}
	
	public static BeanPredicate criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId)
	{
		return new BeanPredicate("View_To_Criteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,4);
	}
	
	public static BeanPredicate criteriaExpressionIdGreaterThan(Long criteriaExpressionId)
	{
		return new BeanPredicate("View_To_Criteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,5);
	}
	
	public static BeanPredicate criteriaExpressionIdIn(List<Long> criteriaExpressionId)
	{
		return new BeanPredicate("View_To_Criteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,8);
	}
	
	public static BeanPredicate criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId)
	{
		return new BeanPredicate("View_To_Criteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,6);
	}
	
	public static BeanPredicate criteriaExpressionIdLessThan(Long criteriaExpressionId)
	{
		return new BeanPredicate("View_To_Criteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,7);
	}
	
	public static BeanPredicate criteriaExpressionIdNotEqual(Long criteriaExpressionId)
	{
		return new BeanPredicate("View_To_Criteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,1);
	}
	
	public static BeanPredicate criteriaExpressionIdNotIn(List<Long> criteriaExpressionId)
	{
		return new BeanPredicate("View_To_Criteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,9);
	}
	/**
	 * Criteria name factories add the string-only codes 10 to 13.
	 */
	public static BeanPredicate criteriaNameContains(String criteriaName)
	{
		return new BeanPredicate("View_To_Criteria","CRITERIA_NAME",criteriaName,12);
	}
	
	public static BeanPredicate criteriaNameEndsWith(String criteriaName)
	{
		return new BeanPredicate("View_To_Criteria","CRITERIA_NAME",criteriaName,11);
	}
	
	public static BeanPredicate criteriaNameNotContains(String criteriaName)
	{
		return new BeanPredicate("View_To_Criteria","CRITERIA_NAME",criteriaName,13);
	}
	
	public static BeanPredicate criteriaNameStartsWith(String criteriaName)
	{
		return new BeanPredicate("View_To_Criteria","CRITERIA_NAME",criteriaName,10);
	}
	
	public static BeanPredicate criteriaNameEqual(String criteriaName)
	{
		return new BeanPredicate("View_To_Criteria","CRITERIA_NAME",criteriaName,0);
	}
	
	public static BeanPredicate criteriaNameIn(List<String> criteriaName)
	{
		return new BeanPredicate("View_To_Criteria","CRITERIA_NAME",criteriaName,8);
	}
	
	public static BeanPredicate criteriaNameNotEqual(String criteriaName)
	{
		return new BeanPredicate("View_To_Criteria","CRITERIA_NAME",criteriaName,1);
	}
	
	public static BeanPredicate criteriaNameNotIn(List<String> criteriaName)
	{
		return new BeanPredicate("View_To_Criteria","CRITERIA_NAME",criteriaName,9);
	}
	/**
	 * HAS_LIVE_VARIABLE has no ordered-comparison factories, matching the codes evaluate supports
	 * for it.
	 */
	public static BeanPredicate hasLiveVariableEqual(Boolean hasLiveVariable)
	{
		return new BeanPredicate("View_To_Criteria","HAS_LIVE_VARIABLE",hasLiveVariable,0);
	}
	
	public static BeanPredicate hasLiveVariableIn(List<Boolean> hasLiveVariable)
	{
		return new BeanPredicate("View_To_Criteria","HAS_LIVE_VARIABLE",hasLiveVariable,8);
	}
	
	public static BeanPredicate hasLiveVariableNotEqual(Boolean hasLiveVariable)
	{
		return new BeanPredicate("View_To_Criteria","HAS_LIVE_VARIABLE",hasLiveVariable,1);
	}
	
	public static BeanPredicate hasLiveVariableNotIn(List<Boolean> hasLiveVariable)
	{
		return new BeanPredicate("View_To_Criteria","HAS_LIVE_VARIABLE",hasLiveVariable,9);
	}
	/**
	 * SEQUENCE_NUMBER factories take Integer values, matching the Integer casts in evaluate.
	 */
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("View_To_Criteria","SEQUENCE_NUMBER",sequenceNumber,0);
	}
	
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("View_To_Criteria","SEQUENCE_NUMBER",sequenceNumber,4);
	}
	
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate("View_To_Criteria","SEQUENCE_NUMBER",sequenceNumber,5);
	}
	
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("View_To_Criteria","SEQUENCE_NUMBER",sequenceNumber,8);
	}
	
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("View_To_Criteria","SEQUENCE_NUMBER",sequenceNumber,6);
	}
	
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate("View_To_Criteria","SEQUENCE_NUMBER",sequenceNumber,7);
	}
	
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("View_To_Criteria","SEQUENCE_NUMBER",sequenceNumber,1);
	}
	
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("View_To_Criteria","SEQUENCE_NUMBER",sequenceNumber,9);
	}
	
	/**
	 * Joins Boolean_Expressions.BOOLEAN_EXPRESSION_ID to View_To_Criteria.CRITERIA_EXPRESSION_ID;
	 * joinType is passed through unchanged.
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType)
	{
		 String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		 String[] refColumns = new String[]{"CRITERIA_EXPRESSION_ID"};
		 return new Join("Boolean_Expressions","View_To_Criteria",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same columns with the sides swapped: View_To_Criteria is the base table and
	 * Boolean_Expressions the referenced one.
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType)
	{
		 String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		 String[] baseColumns = new String[]{"CRITERIA_EXPRESSION_ID"};
		 return new Join("View_To_Criteria","Boolean_Expressions",baseColumns,refColumns,joinType);
	}
	
	
	/**
	 * A null or empty alias falls back to the plain table name, so either side can be aliased on
	 * its own.
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		 String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		 String[] refColumns = new String[]{"CRITERIA_EXPRESSION_ID"};
		 Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Boolean_Expressions"):new Table("Boolean_Expressions",baseTableAlias);
		 Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("View_To_Criteria"):new Table("View_To_Criteria",refTableAlias);
		 return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Aliases follow the reversed roles: baseTableAlias applies to View_To_Criteria and
	 * refTableAlias to Boolean_Expressions.
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		 String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		 String[] baseColumns = new String[]{"CRITERIA_EXPRESSION_ID"};
		 Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Boolean_Expressions"):new Table("Boolean_Expressions",refTableAlias);
		 Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("View_To_Criteria"):new Table("View_To_Criteria",baseTableAlias);
		 return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Joins AppCreator_Views to View_To_Criteria on VIEW_ID, a column with the same name in both
	 * tables.
	 */
	public static Join getViewIdJoin(int joinType)
	{
		 String[] baseColumns = new String[]{"VIEW_ID"};
		 String[] refColumns = new String[]{"VIEW_ID"};
		 return new Join("AppCreator_Views","View_To_Criteria",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedViewIdJoin(int joinType)
	{
		 String[] refColumns = new String[]{"VIEW_ID"};
		 String[] baseColumns = new String[]{"VIEW_ID"};
		 return new Join("View_To_Criteria","AppCreator_Views",baseColumns,refColumns,joinType);
	}
	
	
	public static Join getViewIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		 String[] baseColumns = new String[]{"VIEW_ID"};
		 String[] refColumns = new String[]{"VIEW_ID"};
		 Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("AppCreator_Views"):new Table("AppCreator_Views",baseTableAlias);
		 Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("View_To_Criteria"):new Table("View_To_Criteria",refTableAlias);
		 return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * As in the reversed criteria join, baseTableAlias names View_To_Criteria and refTableAlias
	 * names AppCreator_Views.
	 */
	public static Join getReversedViewIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		 String[] refColumns = new String[]{"VIEW_ID"};
		 String[] baseColumns = new String[]{"VIEW_ID"};
		 Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("AppCreator_Views"):new Table("AppCreator_Views",refTableAlias);
		 Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("View_To_Criteria"):new Table("View_To_Criteria",baseTableAlias);
		 return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
