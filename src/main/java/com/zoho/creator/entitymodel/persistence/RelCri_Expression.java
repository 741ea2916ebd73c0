/*
 * Holds one row of the RelCri_Expression table in memory as four nullable Long columns: three key
 * columns and EXPRESSION_ID. The three key columns also point to a RelationalCriteria row, and
 * EXPRESSION_ID points to an Expression row. A bean is filled through the update methods or
 * setters, and getPrimaryKey gives its identity as a RelCriExpressionEntityKey. Calling
 * updateRelations then resolves and caches the two parent beans through the owning EntityDataSet.
 * The evaluate method and the static BeanPredicate factories use the same integer operator codes.
 * The Join builders and getPrimaryKeyCriteria describe the same key columns for database queries.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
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

/*$$
 * Entity class for the table RelCri_Expression in the DataBase.
 */

public class RelCri_Expression implements Entity, Externalizable
{
	static final long serialVersionUID = 1478361112L;
	/**
	 * Cache for hashCode(); -1 means not yet computed, which is why every constructor sets it
	 * explicitly.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set: updateRelations reads parent rows from it and records links in it, so it
	 * must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor needed by Externalizable, which creates the object this way
	 * and then calls readExternal to fill the columns; the parent data set stays null until
	 * setParentDataSet is called.
	 */
	public RelCri_Expression()
	{
		hashCode = -1;
	}
	
	public RelCri_Expression (EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the four column values into a bean bound to another data set; the cached
	 * relation beans are left null, so updateRelations must run again against the new set.
	 */
	public RelCri_Expression(EntityDataSet parentDataSet, RelCri_Expression source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.queryid = source.getQueryid();
		this.criteriaid = source.getCriteriaid();
		this.relationalcriteriaid = source.getRelationalcriteriaid();
		this.expressionId = source.getExpressionId();
	}
	
	/**
	 * Immutable identity of a row built from the three key columns as primitive longs, so it can
	 * serve as a map key inside EntityDataSet lookups.
	 */
	public static class RelCriExpressionEntityKey implements EntityKey
	{
		private final long queryid;
		private final long criteriaid;
		private final long relationalcriteriaid;
		
		private final int hashcode ;
		
		/**
		 * Used by getPrimaryKey with values in QUERYID, CRITERIAID, RELATIONALCRITERIAID order;
		 * each element is cast to Long and unboxed, so a null element throws NullPointerException
		 * and a non-Long element throws ClassCastException.
		 */
		protected RelCriExpressionEntityKey (Object... pkColArray)
		{
			if(pkColArray.length != 3)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.queryid = (Long)pkColArray[0];
			this.criteriaid = (Long)pkColArray[1];
			this.relationalcriteriaid = (Long)pkColArray[2];
			
			// Sums the three hashes starting from -1; for keys 1, 2 and 3 this gives -1+1+2+3 = 5,
			// the same value the bean's own hashCode yields for those columns.
			int hashValue = -1;
			hashValue +=  Long.hashCode(queryid);
			hashValue +=  Long.hashCode(criteriaid);
			hashValue +=  Long.hashCode(relationalcriteriaid);
			this.hashcode = hashValue;
		}
		
		/**
		 * Public form for callers holding the three ids directly; it computes the hash the same
		 * way as the varargs constructor so both forms of a key compare and hash alike.
		 */
		public RelCriExpressionEntityKey (long queryid,long criteriaid,long relationalcriteriaid)
		{
			this.queryid = queryid;
			this.criteriaid = criteriaid;
			this.relationalcriteriaid = relationalcriteriaid;
		
			int hashValue = -1;
			hashValue +=  Long.hashCode(queryid);
			hashValue +=  Long.hashCode(criteriaid);
			hashValue +=  Long.hashCode(relationalcriteriaid);
			this.hashcode = hashValue;
		}
		
		@Override
		public boolean equals(Object object)
		{
			// Two keys are equal only when all three longs match; the order of the checks does not
			// change the result.
			if(object == null)
			{
				return false;
			}
			if(this == object)
			{
				return true;
			}
			if(!(object instanceof RelCriExpressionEntityKey))
			{
				return false;
			}
			
			RelCriExpressionEntityKey passedEntityKey = (RelCriExpressionEntityKey)object;
			
			if(this.queryid != passedEntityKey.queryid)
			{
				return false;
			}
			if(this.criteriaid != passedEntityKey.criteriaid)
			{
				return false;
			}
			if(this.relationalcriteriaid != passedEntityKey.relationalcriteriaid)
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
		
		@Override
		public String toString()
		{
			// Renders the key as "[queryid,criteriaid,relationalcriteriaid]", for example
			// "[1,2,3]".
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.queryid);
			sb.append(comma);
			sb.append(this.criteriaid);
			sb.append(comma);
			sb.append(this.relationalcriteriaid);
			sb.append(rightBrace);
			
			return sb.toString();
		}
	}

	/**
	 * Delegates to the copy constructor, so the copy carries the column values but none of the
	 * cached relation beans.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new RelCri_Expression(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "RelCri_Expression";
	}
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	public void setParentDataSet( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Boxes the three key fields and passes them through the varargs key constructor; if any key
	 * column is still null, unboxing fails with NullPointerException, so all three must be set
	 * first.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[3];
		
		pkValues[0] = this.queryid;
		pkValues[1] = this.criteriaid;
		pkValues[2] = this.relationalcriteriaid;
		
		return new RelCriExpressionEntityKey(pkValues);
	}
	
	/**
	 * The returned Row carries only the three key columns, not EXPRESSION_ID, so it identifies the
	 * row without describing its other data.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("RelCri_Expression");
		
		row.set("QUERYID", this.queryid);
		row.set("CRITERIAID", this.criteriaid);
		row.set("RELATIONALCRITERIAID", this.relationalcriteriaid);
		
		return row;
	}
	
	/**
	 * ANDs one equality criterion per key column, using operator code 0 as the Equal predicates
	 * below do, giving a WHERE condition that selects exactly this row.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[3];
		
		Column QUERYIDColumn = new Column("RelCri_Expression", "QUERYID");
		pkCriteria = new com.adventnet.ds.query.Criteria(QUERYIDColumn, this.queryid, 0);
		Column CRITERIAIDColumn = new Column("RelCri_Expression", "CRITERIAID");
		pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(CRITERIAIDColumn, this.criteriaid, 0));
		Column RELATIONALCRITERIAIDColumn = new Column("RelCri_Expression", "RELATIONALCRITERIAID");
		pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(RELATIONALCRITERIAIDColumn, this.relationalcriteriaid, 0));
		return pkCriteria;
	}

	/*$$
	 * This stores the primary key columns in the table.
	 */
	private static String[] pkColumns = new String[]{"QUERYID","CRITERIAID","RELATIONALCRITERIAID"};
	
	/**
	 * Column values; any of them may be null when not loaded, and equals, hashCode, toString and
	 * writeExternal each handle that case.
	 */
	private Long queryid;
	private Long criteriaid;
	private Long relationalcriteriaid;
	private Long expressionId;
	
	/*$$
	 * The private member variables are defined here for the relations 
	 */
	private RelationalCriteria queryidCriteriaidRelationalcriteriaidBean;
	/**
	 * Parent beans cached by updateRelations or the setters; they are not serialized and not
	 * copied by getCopy.
	 */
	private Expression expressionIdBean;
	
	/**
	 * Returns the key column names in the same order that getPrimaryKey and getRowWithPK use.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	public static boolean isPrimaryKey(String... keys)
	{
		// Checks that each given name is a key column, so a subset such as isPrimaryKey("QUERYID")
		// returns true, and an empty argument list also returns true.
		for(int i=0; i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Column lookup by database name; an unknown name and a column holding null both return null,
	 * so the result alone cannot tell the two apart.
	 */
	public Object get(String columnName)
	{
		if("QUERYID".equals(columnName))
		{
			return getQueryid();
		}
		else if("CRITERIAID".equals(columnName))
		{
			return getCriteriaid();
		}
		else if("RELATIONALCRITERIAID".equals(columnName))
		{
			return getRelationalcriteriaid();
		}
		else if("EXPRESSION_ID".equals(columnName))
		{
			return getExpressionId();
		}
		else
		{
			return null;
		}
	}
	
	public void setQueryid(Long queryid)
	{
		this.queryid = queryid;
	}

	public Long getQueryid()
	{
		return this.queryid;
	}

	public void setCriteriaid(Long criteriaid)
	{
		this.criteriaid = criteriaid;
	}

	public Long getCriteriaid()
	{
		return this.criteriaid;
	}

	public void setRelationalcriteriaid(Long relationalcriteriaid)
	{
		this.relationalcriteriaid = relationalcriteriaid;
	}

	public Long getRelationalcriteriaid()
	{
		return this.relationalcriteriaid;
	}

	public void setExpressionId(Long expressionId)
	{
		this.expressionId = expressionId;
	}

	public Long getExpressionId()
	{
		return this.expressionId;
	}
	
	/*$$
	 * The relation's getter and setter methods are defined here
	 */
	public void setQueryidCriteriaidRelationalcriteriaidBean(RelationalCriteria queryidCriteriaidRelationalcriteriaidBean)
	{
		this.queryidCriteriaidRelationalcriteriaidBean = queryidCriteriaidRelationalcriteriaidBean;
	}
	
	public RelationalCriteria getQueryidCriteriaidRelationalcriteriaidBean()
	{
		return this.queryidCriteriaidRelationalcriteriaidBean;
	}
	
	
	public void setExpressionIdBean(Expression expressionIdBean)
	{
		this.expressionIdBean = expressionIdBean;
	}
	
	public Expression getExpressionIdBean()
	{
		return this.expressionIdBean;
	}
	
	/*$$
	 * This method is used for getting the combined predicate by ANDing all the predicates
	 * pertaining to the columns in the primary key.
	 */
	public static Predicate getPKPredicate(Long queryid, Long criteriaid, Long relationalcriteriaid)
	{
		// A bean matches the combined predicate only when all three equality predicates hold.
		return PredicateUtils.allPredicate(new Predicate[]{queryidEqual(queryid), criteriaidEqual(criteriaid), relationalcriteriaidEqual(relationalcriteriaid)});
	}
	
	/*$$
	 * This method is used to update this entity object in-memory using the row object.
	 * A null row is ignored. The original table name of the row should match this entity.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{	
		if(row == null)
		{
			return;
		}
		// The original table name is compared, so a Row read under an alias still matches this
		// entity.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each column is cast to Long, so a row holding another numeric type for these columns
		// throws ClassCastException.
		this.setQueryid((Long)row.get("QUERYID"));
		this.setCriteriaid((Long)row.get("CRITERIAID"));
		this.setRelationalcriteriaid((Long)row.get("RELATIONALCRITERIAID"));
		this.setExpressionId((Long)row.get("EXPRESSION_ID"));
		
	}
	
	/*$$
	 * This method is used to update this entity object in-memory using the EntityRow object.
	 * A null row is ignored. The table name of the EntityRow should match this entity.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 3 follow the order QUERYID, CRITERIAID, RELATIONALCRITERIAID,
		// EXPRESSION_ID; when the row is complete, all four are copied at once.
		if(row.allColumnValuesPresent())
		{
			this.setQueryid((Long)row.get(0));
			this.setCriteriaid((Long)row.get(1));
			this.setRelationalcriteriaid((Long)row.get(2));
			this.setExpressionId((Long)row.get(3));
			
		}
		else
		{
			// For a partial row, only the columns the row actually carries are overwritten, and
			// the other fields keep their earlier values.
			if(row.isColumnValuePresent(0))
			{
				this.setQueryid((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setCriteriaid((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setRelationalcriteriaid((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setExpressionId((Long)row.get(3));
			}
		}
	}
	
	/*$$
	 * Looks up the related parent entities in the parent data set, caches them in this bean
	 * and updates the relation index of the parent data set.
	 */
	public void updateRelations()
	{
	
		RelationalCriteria relcriExpressionFk1Entity = null;
		 
		// The lookup runs only when all three key columns are set; with any of them null, no
		// parent is looked up and the cached bean keeps its earlier value.
		if(this.queryid != null && this.criteriaid != null && this.relationalcriteriaid != null)
		{
			// When the three columns form the parent's full primary key, a direct key lookup is
			// used; otherwise the parent is found by matching an AND of three equality predicates.
			if(RelationalCriteria.isPrimaryKey("QUERYID", "CRITERIAID", "RELATIONALCRITERIAID"))
			{
				EntityKey key = new RelationalCriteria.RelationalCriteriaEntityKey(this.queryid, this.criteriaid, this.relationalcriteriaid);
				relcriExpressionFk1Entity = (RelationalCriteria)parentDataSet.getEntity("RelationalCriteria", key);
			}
			else
			{
				BeanPredicate relcriExpressionFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{RelationalCriteria.queryidEqual(this.queryid), RelationalCriteria.criteriaidEqual(this.criteriaid), RelationalCriteria.relationalcriteriaidEqual(this.relationalcriteriaid)});
				relcriExpressionFk1Entity = (RelationalCriteria)parentDataSet.getEntity(relcriExpressionFk1Predicate);
			
			}
		}
		// A parent that is not found leaves the cached bean unchanged rather than clearing it; a
		// found parent is cached and registered in the data set's relation index under the three
		// linking columns.
		if(relcriExpressionFk1Entity != null)
		{
			this.setQueryidCriteriaidRelationalcriteriaidBean(relcriExpressionFk1Entity);
			parentDataSet.updateRelationIndex(relcriExpressionFk1Entity, this, "QUERYID", "CRITERIAID", "RELATIONALCRITERIAID");
		}
	
		Expression relcriExpressionFk2Entity = null;
		 
		// Same resolution for the Expression parent, keyed on EXPRESSION_ID alone; a null
		// EXPRESSION_ID skips the lookup.
		if(this.expressionId != null)
		{
			if(Expression.isPrimaryKey("EXPRESSION_ID"))
			{
				EntityKey key = new Expression.ExpressionEntityKey(this.expressionId);
				relcriExpressionFk2Entity = (Expression)parentDataSet.getEntity("Expression", key);
			}
			else
			{
				BeanPredicate relcriExpressionFk2Predicate = Expression.expressionIdEqual(this.expressionId);
				relcriExpressionFk2Entity = (Expression)parentDataSet.getEntity(relcriExpressionFk2Predicate);
			
			}
		}
		if(relcriExpressionFk2Entity != null)
		{
			this.setExpressionIdBean(relcriExpressionFk2Entity);
			parentDataSet.updateRelationIndex(relcriExpressionFk2Entity, this, "EXPRESSION_ID");
		}
	}

	/**
	 * Tests one column of this bean against a value, using the same operator codes as the static
	 * factories, for example 0 for equal, 4 for greater-or-equal, and 8 for in. Codes 2 and 3,
	 * unknown codes, unknown columns and a null column name all return false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if(columnName == null)
		{
			return false;
		}
		switch(columnName)
		{
			case "QUERYID":
			{
				switch(operator)
				{
					case 0 :
					{
						return BeanPredicateUtil.equal(getQueryid(),value);
					}
					case 1 :
					{
						return BeanPredicateUtil.notEqual(getQueryid(),value);
					}
					case 4 :
					{
						// Ordering operators cast the value to Long, and the in and not-in
						// operators cast it to Collection, so a value of the wrong type throws
						// ClassCastException.
						return BeanPredicateUtil.greaterThanOrEqual(getQueryid(),(Long)value);
					}
					case 5 :
					{
						return BeanPredicateUtil.greaterThan(getQueryid(),(Long)value);
					}
					case 6 :
					{
						return BeanPredicateUtil.lessThanOrEqual(getQueryid(),(Long)value);
					}
					case 7 :
					{
						return BeanPredicateUtil.lessThan(getQueryid(),(Long)value);
					}
					case 8 :
					{
						return BeanPredicateUtil.in(getQueryid(),(Collection)value);
					}
					case 9 :
					{
						return BeanPredicateUtil.notIn(getQueryid(),(Collection)value);
					}
				}
				return false;
			}
			case "CRITERIAID":
			{
				switch(operator)
				{
					case 0 :
					{
						return BeanPredicateUtil.equal(getCriteriaid(),value);
					}
					case 1 :
					{
						return BeanPredicateUtil.notEqual(getCriteriaid(),value);
					}
					case 4 :
					{
						return BeanPredicateUtil.greaterThanOrEqual(getCriteriaid(),(Long)value);
					}
					case 5 :
					{
						return BeanPredicateUtil.greaterThan(getCriteriaid(),(Long)value);
					}
					case 6 :
					{
						return BeanPredicateUtil.lessThanOrEqual(getCriteriaid(),(Long)value);
					}
					case 7 :
					{
						return BeanPredicateUtil.lessThan(getCriteriaid(),(Long)value);
					}
					case 8 :
					{
						return BeanPredicateUtil.in(getCriteriaid(),(Collection)value);
					}
					case 9 :
					{
						return BeanPredicateUtil.notIn(getCriteriaid(),(Collection)value);
					}
				}
				return false;
			}
			case "RELATIONALCRITERIAID":
			{
				switch(operator)
				{
					case 0 :
					{
						return BeanPredicateUtil.equal(getRelationalcriteriaid(),value);
					}
					case 1 :
					{
						return BeanPredicateUtil.notEqual(getRelationalcriteriaid(),value);
					}
					case 4 :
					{
						return BeanPredicateUtil.greaterThanOrEqual(getRelationalcriteriaid(),(Long)value);
					}
					case 5 :
					{
						return BeanPredicateUtil.greaterThan(getRelationalcriteriaid(),(Long)value);
					}
					case 6 :
					{
						return BeanPredicateUtil.lessThanOrEqual(getRelationalcriteriaid(),(Long)value);
					}
					case 7 :
					{
						return BeanPredicateUtil.lessThan(getRelationalcriteriaid(),(Long)value);
					}
					case 8 :
					{
						return BeanPredicateUtil.in(getRelationalcriteriaid(),(Collection)value);
					}
					case 9 :
					{
						return BeanPredicateUtil.notIn(getRelationalcriteriaid(),(Collection)value);
					}
				}
				return false;
			}
			case "EXPRESSION_ID":
			{
				switch(operator)
				{
					case 0 :
					{
						return BeanPredicateUtil.equal(getExpressionId(),value);
					}
					case 1 :
					{
						return BeanPredicateUtil.notEqual(getExpressionId(),value);
					}
					case 4 :
					{
						return BeanPredicateUtil.greaterThanOrEqual(getExpressionId(),(Long)value);
					}
					case 5 :
					{
						return BeanPredicateUtil.greaterThan(getExpressionId(),(Long)value);
					}
					case 6 :
					{
						return BeanPredicateUtil.lessThanOrEqual(getExpressionId(),(Long)value);
					}
					case 7 :
					{
						return BeanPredicateUtil.lessThan(getExpressionId(),(Long)value);
					}
					case 8 :
					{
						return BeanPredicateUtil.in(getExpressionId(),(Collection)value);
					}
					case 9 :
					{
						return BeanPredicateUtil.notIn(getExpressionId(),(Collection)value);
					}
				}
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Equality uses only the three key columns and ignores EXPRESSION_ID. Two nulls in the same
	 * column count as equal; a null against a non-null value does not.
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
		if(!(object instanceof RelCri_Expression))
		{
			return false;
		}
		
		RelCri_Expression passedRelCri_Expression = (RelCri_Expression)object;
		boolean isPassedQueryidNull = (passedRelCri_Expression.getQueryid() == null);
		boolean isThisQueryidNull = (this.queryid == null);
		if(!isPassedQueryidNull && !isThisQueryidNull)
		{
			if(!passedRelCri_Expression.getQueryid().equals(this.queryid))
			{
				return false;
			}
		}
		else if(isPassedQueryidNull != isThisQueryidNull)
		{
			return false;
		}
		
		boolean isPassedCriteriaidNull = (passedRelCri_Expression.getCriteriaid() == null);
		boolean isThisCriteriaidNull = (this.criteriaid == null);
		if(!isPassedCriteriaidNull && !isThisCriteriaidNull)
		{
			if(!passedRelCri_Expression.getCriteriaid().equals(this.criteriaid))
			{
				return false;
			}
		}
		else if(isPassedCriteriaidNull != isThisCriteriaidNull)
		{
			return false;
		}
		
		boolean isPassedRelationalcriteriaidNull = (passedRelCri_Expression.getRelationalcriteriaid() == null);
		boolean isThisRelationalcriteriaidNull = (this.relationalcriteriaid == null);
		if(!isPassedRelationalcriteriaidNull && !isThisRelationalcriteriaidNull)
		{
			if(!passedRelCri_Expression.getRelationalcriteriaid().equals(this.relationalcriteriaid))
			{
				return false;
			}
		}
		else if(isPassedRelationalcriteriaidNull != isThisRelationalcriteriaidNull)
		{
			return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode()
	{
		// The hash is computed on the first call from the non-null key columns, starting at -1,
		// and then reused. With all key columns null, the sum stays -1 and is simply recomputed on
		// each call. The result matches the key's hash when all three are set.
		if( hashCode == -1 )
		{
			if(this.queryid != null)
			{
				hashCode += queryid.hashCode();
			}
			if(this.criteriaid != null)
			{
				hashCode += criteriaid.hashCode();
			}
			if(this.relationalcriteriaid != null)
			{
				hashCode += relationalcriteriaid.hashCode();
			}
		}
		return hashCode;
	}
	
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		
		// Produces text such as
		// "RelCri_Expression={QUERYID=1,CRITERIAID=2,RELATIONALCRITERIAID=3,EXPRESSION_ID=null}";
		// null columns print as "null".
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("QUERYID");
		sb.append(equal);
		sb.append(this.getQueryid());
		sb.append(comma);
		sb.append("CRITERIAID");
		sb.append(equal);
		sb.append(this.getCriteriaid());
		sb.append(comma);
		sb.append("RELATIONALCRITERIAID");
		sb.append(equal);
		sb.append(this.getRelationalcriteriaid());
		sb.append(comma);
		sb.append("EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getExpressionId());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes the four columns in a fixed order. Each column is a marker byte, followed by an
	 * eight-byte long only when the value is non-null. The parent data set and the relation beans
	 * are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.queryid == null)
		{
			out.writeByte((byte) 112);
		}
		else
		{
			out.writeByte((byte) 115);
			out.writeLong(this.queryid);
		}
		
		if(this.criteriaid == null)
		{
			out.writeByte((byte) 112);
		}
		else
		{
			out.writeByte((byte) 115);
			out.writeLong(this.criteriaid);
		}
		
		if(this.relationalcriteriaid == null)
		{
			out.writeByte((byte) 112);
		}
		else
		{
			out.writeByte((byte) 115);
			out.writeLong(this.relationalcriteriaid);
		}
		
		if(this.expressionId == null)
		{
			out.writeByte((byte) 112);
		}
		else
		{
			out.writeByte((byte) 115);
			out.writeLong(this.expressionId);
		}
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads the columns in the same order that writeExternal wrote them. Any byte other than
		// the null marker is taken to mean a long follows. A null column leaves its field
		// untouched, which on a freshly constructed bean means null.
		if(in.readByte() != 112)
		{
			this.queryid = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.criteriaid = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.relationalcriteriaid = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.expressionId = in.readLong();
		}
	}

	/**
	 * Each factory wraps a column name, a value and an operator code into a BeanPredicate on this
	 * table. The codes are the ones evaluate switches on; the In and NotIn forms take a List
	 * instead of a single Long.
	 */
	public static BeanPredicate queryidEqual(Long queryid)
	{
		return new BeanPredicate("RelCri_Expression", "QUERYID", queryid, 0);
	}

	public static BeanPredicate queryidGreaterThanOrEqual(Long queryid)
	{
		return new BeanPredicate("RelCri_Expression", "QUERYID", queryid, 4);
	}

	public static BeanPredicate queryidGreaterThan(Long queryid)
	{
		return new BeanPredicate("RelCri_Expression", "QUERYID", queryid, 5);
	}

	public static BeanPredicate queryidIn(List<Long> queryid)
	{
		return new BeanPredicate("RelCri_Expression", "QUERYID", queryid, 8);
	}

	public static BeanPredicate queryidLessThanOrEqual(Long queryid)
	{
		return new BeanPredicate("RelCri_Expression", "QUERYID", queryid, 6);
	}

	public static BeanPredicate queryidLessThan(Long queryid)
	{
		return new BeanPredicate("RelCri_Expression", "QUERYID", queryid, 7);
	}

	public static BeanPredicate queryidNotEqual(Long queryid)
	{
		return new BeanPredicate("RelCri_Expression", "QUERYID", queryid, 1);
	}

	public static BeanPredicate queryidNotIn(List<Long> queryid)
	{
		return new BeanPredicate("RelCri_Expression", "QUERYID", queryid, 9);
	}

	public static BeanPredicate criteriaidEqual(Long criteriaid)
	{
		return new BeanPredicate("RelCri_Expression", "CRITERIAID", criteriaid, 0);
	}

	public static BeanPredicate criteriaidGreaterThanOrEqual(Long criteriaid)
	{
		return new BeanPredicate("RelCri_Expression", "CRITERIAID", criteriaid, 4);
	}

	public static BeanPredicate criteriaidGreaterThan(Long criteriaid)
	{
		return new BeanPredicate("RelCri_Expression", "CRITERIAID", criteriaid, 5);
	}

	public static BeanPredicate criteriaidIn(List<Long> criteriaid)
	{
		return new BeanPredicate("RelCri_Expression", "CRITERIAID", criteriaid, 8);
	}

	public static BeanPredicate criteriaidLessThanOrEqual(Long criteriaid)
	{
		return new BeanPredicate("RelCri_Expression", "CRITERIAID", criteriaid, 6);
	}

	public static BeanPredicate criteriaidLessThan(Long criteriaid)
	{
		return new BeanPredicate("RelCri_Expression", "CRITERIAID", criteriaid, 7);
	}

	public static BeanPredicate criteriaidNotEqual(Long criteriaid)
	{
		return new BeanPredicate("RelCri_Expression", "CRITERIAID", criteriaid, 1);
	}

	public static BeanPredicate criteriaidNotIn(List<Long> criteriaid)
	{
		return new BeanPredicate("RelCri_Expression", "CRITERIAID", criteriaid, 9);
	}

	public static BeanPredicate relationalcriteriaidEqual(Long relationalcriteriaid)
	{
		return new BeanPredicate("RelCri_Expression", "RELATIONALCRITERIAID", relationalcriteriaid, 0);
	}

	public static BeanPredicate relationalcriteriaidGreaterThanOrEqual(Long relationalcriteriaid)
	{
		return new BeanPredicate("RelCri_Expression", "RELATIONALCRITERIAID", relationalcriteriaid, 4);
	}

	public static BeanPredicate relationalcriteriaidGreaterThan(Long relationalcriteriaid)
	{
		return new BeanPredicate("RelCri_Expression", "RELATIONALCRITERIAID", relationalcriteriaid, 5);
	}

	public static BeanPredicate relationalcriteriaidIn(List<Long> relationalcriteriaid)
	{
		return new BeanPredicate("RelCri_Expression", "RELATIONALCRITERIAID", relationalcriteriaid, 8);
	}

	public static BeanPredicate relationalcriteriaidLessThanOrEqual(Long relationalcriteriaid)
	{
		return new BeanPredicate("RelCri_Expression", "RELATIONALCRITERIAID", relationalcriteriaid, 6);
	}

	public static BeanPredicate relationalcriteriaidLessThan(Long relationalcriteriaid)
	{
		return new BeanPredicate("RelCri_Expression", "RELATIONALCRITERIAID", relationalcriteriaid, 7);
	}

	public static BeanPredicate relationalcriteriaidNotEqual(Long relationalcriteriaid)
	{
		return new BeanPredicate("RelCri_Expression", "RELATIONALCRITERIAID", relationalcriteriaid, 1);
	}

	public static BeanPredicate relationalcriteriaidNotIn(List<Long> relationalcriteriaid)
	{
		return new BeanPredicate("RelCri_Expression", "RELATIONALCRITERIAID", relationalcriteriaid, 9);
	}

	public static BeanPredicate expressionIdEqual(Long expressionId)
	{
		return new BeanPredicate("RelCri_Expression", "EXPRESSION_ID", expressionId, 0);
	}

	public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId)
	{
		return new BeanPredicate("RelCri_Expression", "EXPRESSION_ID", expressionId, 4);
	}

	public static BeanPredicate expressionIdGreaterThan(Long expressionId)
	{
		return new BeanPredicate("RelCri_Expression", "EXPRESSION_ID", expressionId, 5);
	}

	public static BeanPredicate expressionIdIn(List<Long> expressionId)
	{
		return new BeanPredicate("RelCri_Expression", "EXPRESSION_ID", expressionId, 8);
	}

	public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId)
	{
		return new BeanPredicate("RelCri_Expression", "EXPRESSION_ID", expressionId, 6);
	}

	public static BeanPredicate expressionIdLessThan(Long expressionId)
	{
		return new BeanPredicate("RelCri_Expression", "EXPRESSION_ID", expressionId, 7);
	}

	public static BeanPredicate expressionIdNotEqual(Long expressionId)
	{
		return new BeanPredicate("RelCri_Expression", "EXPRESSION_ID", expressionId, 1);
	}

	public static BeanPredicate expressionIdNotIn(List<Long> expressionId)
	{
		return new BeanPredicate("RelCri_Expression", "EXPRESSION_ID", expressionId, 9);
	}

	/**
	 * Joins RelationalCriteria as the base table to this table as the referenced table on the
	 * three key columns, paired by position; joinType is passed straight to Join.
	 */
	public static Join getQueryidCriteriaidRelationalcriteriaidJoin(int joinType)
	{
		String[] baseColumns = new String[]{"QUERYID","CRITERIAID","RELATIONALCRITERIAID"};
		String[] refColumns = new String[]{"QUERYID","CRITERIAID","RELATIONALCRITERIAID"};
		
		return new Join("RelationalCriteria", "RelCri_Expression", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same column pairing with the tables swapped, so this table becomes the base table of the
	 * join.
	 */
	public static Join getReversedQueryidCriteriaidRelationalcriteriaidJoin(int joinType)
	{
		String[] refColumns = new String[]{"QUERYID","CRITERIAID","RELATIONALCRITERIAID"};
		String[] baseColumns = new String[]{"QUERYID","CRITERIAID","RELATIONALCRITERIAID"};
		
		return new Join("RelCri_Expression", "RelationalCriteria", baseColumns, refColumns, joinType);
	}
	
	public static Join getQueryidCriteriaidRelationalcriteriaidJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"QUERYID","CRITERIAID","RELATIONALCRITERIAID"};
		String[] refColumns = new String[]{"QUERYID","CRITERIAID","RELATIONALCRITERIAID"};
		
		// A null or empty alias falls back to the plain table name, so callers can alias just one
		// side of the join.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("RelationalCriteria", baseTableAlias) : new Table("RelationalCriteria");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("RelCri_Expression", refTableAlias) : new Table("RelCri_Expression");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedQueryidCriteriaidRelationalcriteriaidJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"QUERYID","CRITERIAID","RELATIONALCRITERIAID"};
		String[] baseColumns = new String[]{"QUERYID","CRITERIAID","RELATIONALCRITERIAID"};
		
		// The aliases stay tied to their roles: baseTableAlias applies to this table and
		// refTableAlias to RelationalCriteria, matching the swapped tables.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("RelationalCriteria", refTableAlias) : new Table("RelationalCriteria");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("RelCri_Expression", baseTableAlias) : new Table("RelCri_Expression");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Single-column join between Expression as the base table and this table on EXPRESSION_ID.
	 */
	public static Join getExpressionIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"EXPRESSION_ID"};
		String[] refColumns = new String[]{"EXPRESSION_ID"};
		
		return new Join("Expression", "RelCri_Expression", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed EXPRESSION_ID join, with this table as the base table and Expression as the
	 * referenced table.
	 */
	public static Join getReversedExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"EXPRESSION_ID"};
		String[] baseColumns = new String[]{"EXPRESSION_ID"};
		
		return new Join("RelCri_Expression", "Expression", baseColumns, refColumns, joinType);
	}
	
	public static Join getExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"EXPRESSION_ID"};
		String[] refColumns = new String[]{"EXPRESSION_ID"};
		
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Expression", baseTableAlias) : new Table("Expression");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("RelCri_Expression", refTableAlias) : new Table("RelCri_Expression");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"EXPRESSION_ID"};
		String[] baseColumns = new String[]{"EXPRESSION_ID"};
		
		// Here refTableAlias names the Expression side and baseTableAlias names this table; as in
		// the other builders, a null or empty alias means no alias.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Expression", refTableAlias) : new Table("Expression");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("RelCri_Expression", baseTableAlias) : new Table("RelCri_Expression");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
