/*
 * Maps one row of the SortCol_Expression table, keyed by QUERYID, TABLEALIAS and SORTINDEX and
 * carrying an EXPRESSION_ID, to an in-memory entity held by an EntityDataSet. Values come in
 * through update from a persistence Row or a positional EntityRow, or through readExternal. They
 * go out as a key-only Row, a key Criteria, a SortColExpressionEntityKey or the stream written by
 * writeExternal. updateRelations uses the parent data set to find the linked SortColumn and
 * Expression entities, so the column values must be loaded first. Static factories build
 * BeanPredicates and Joins using the same comparator codes that evaluate interprets in memory.
 */
package com.zoho.creator.entitymodel.persistence;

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
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Equality and hashing use only the three key columns, so two instances with the same key but
 * different EXPRESSION_ID values are equal and share a hash.
 */
public class SortCol_Expression implements Entity,Externalizable
{
	/**
	 * Cached hash; -1 marks it as not yet computed, and hashCode() adds the key field hashes onto
	 * that -1 starting value.
	 */
	private int hashCode;
	/**
	 * updateRelations reads and registers links through this data set, so it must be set before
	 * that call whenever all three key fields, or expressionId, are non-null.
	 */
	private EntityDataSet parentDataSet;

	static final long serialVersionUID = 1970012019L;
	/**
	 * Constructs an empty SortCol_Expression instance
	 */
	public SortCol_Expression()
	{
		// No parent data set is set here; setParentDataSet must be called before updateRelations
		// can resolve related entities.
		this.hashCode = -1;
	}

	/**
	 * Constructs an SortCol_Expression instance
	 * @param parentDataSet  parent dataset of this entity
	 */
	public SortCol_Expression(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Constructs an SortCol_Expression instance with data initialized from passed SortCol_Expression instance
	 * @param parentDataSet  parent dataset of this entity
	 * @param source SortCol_Expression whose data needs to be copied
	 */
	public SortCol_Expression(EntityDataSet parentDataSet, SortCol_Expression source)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode = -1;
		// Only the four column values are copied; the related SortColumn and Expression beans are
		// not carried over, so the copy needs updateRelations against its new data set to be
		// linked again.
		this.queryid=source.getQueryid();
		this.tablealias=source.getTablealias();
		this.sortindex=source.getSortindex();
		this.expressionId=source.getExpressionId();
	}

	/**
	 * Returns a copy of this entity instance
	 * @param parentDataSet parent dataset of the copied entity
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Because the copy constructor is used, the copy shares no bean references with this
		// instance and restarts its hash cache at -1.
		return new SortCol_Expression(parentDataSet, this);
	}

	/**
	 * Returns table name of this entity in database
	 */
	public String getTableNameInDataBase()
	{
		// Both update overloads compare the incoming row's table name against this value before
		// reading any column.
		return "SortCol_Expression";
	}

	/**
	 * Entity specific EntityKey class
	 */
	public static class SortColExpressionEntityKey implements EntityKey
	{
		/**
		 * Value key for one row; all parts are final, so the hash is computed once in the
		 * constructor and returned as is.
		 */
		private final int hashcode;
		private final long queryid;
		private final String tablealias;
		private final int sortindex;

		/**
		 * Constructs an SortColExpressionEntityKey instance
		 * @param pkColArray object array of PK column field values
		 */
		protected SortColExpressionEntityKey(Object... pkColArray)
		{
			// Expects exactly three values in the order QUERYID, TABLEALIAS, SORTINDEX, typed
			// Long, String and Integer; a wrong type throws ClassCastException, and a null number
			// throws NullPointerException when unboxed into the primitive fields.
			if(pkColArray.length != 3)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.queryid = (Long) pkColArray[0];
			this.tablealias = (String) pkColArray[1];
			this.sortindex = (Integer) pkColArray[2];
			// The hash is -1 plus the part hashes: for queryid 5, tablealias "a" and sortindex 2
			// it is -1 + 5 + 97 + 2 = 103, the same value SortCol_Expression.hashCode gives for
			// those fields. A null tablealias throws NullPointerException here.
			int hashValue=-1;
			hashValue += Long.hashCode(queryid);
			hashValue += tablealias.hashCode();
			hashValue += Integer.hashCode(sortindex);
			this.hashcode=hashValue;
		}

		/**
		* Constructs an SortColExpressionEntityKey instance
		* @param queryid query id in DB
		* @param tablealias table alias in DB
		* @param sortindex sort index in DB
		*/
		public SortColExpressionEntityKey(long queryid,String tablealias,int sortindex)
		{
			this.queryid=queryid;
			this.tablealias=tablealias;
			this.sortindex=sortindex;
			// Same -1-based sum as the varargs constructor, so both constructors give equal hashes
			// for equal parts.
			int hashValue=-1;
			hashValue += Long.hashCode(queryid);
			hashValue += tablealias.hashCode();
			hashValue += Integer.hashCode(sortindex);
			this.hashcode=hashValue;
		}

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
			if(!(object instanceof SortColExpressionEntityKey))
			{
				return false;
			}
			SortColExpressionEntityKey passedEntityKey = (SortColExpressionEntityKey)object;
			// Compares the same three parts the hash is built from, which keeps equals and
			// hashCode consistent.
			if(this.queryid != passedEntityKey.queryid)
			{
				return false;
			}
			if(!Objects.equals(this.tablealias, passedEntityKey.tablealias))
			{
				return false;
			}
			if(this.sortindex!= passedEntityKey.sortindex)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return hashcode;
		}

		public String toString()
		{
			// Renders as [queryid,tablealias,sortindex], for example [5,a,2].
			StringBuilder sb = new StringBuilder();
			final String leftBrace = "[", rightBrace = "]", comma=",";
			sb.append(leftBrace);
			sb.append(this.queryid);
			sb.append(comma);
			sb.append(this.tablealias);
			sb.append(comma);
			sb.append(this.sortindex);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Gets the parentDataSet of the SortCol_Expression
	 * @return EntityDataSet object
	 */
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	* Sets the parentDataSet for SortCol_Expression
	* @param parentDataSet EntityDataSet object
	*/
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Gets the primary key of SortColExpressionEntityKey type for this entity instance
	 * @return returns primary key object of this entity
	 */
	public EntityKey getPrimaryKey()
	{
		// Boxes the current key fields into the three-element array the varargs key constructor
		// requires; all three must be non-null, because that constructor unboxes the numbers and
		// hashes the alias.
		Object pkValues[] = {queryid,tablealias,sortindex};
		EntityKey entityKey = new SortColExpressionEntityKey(pkValues);
		return entityKey;
	}


	/**
		 * Returns this SortCol_Expression entity instance as Row instance which is compatible with (used by )Persistence framework
		 * @return Returns Row of this SortCol_Expression entity
		 */
	public Row getRowWithPK()
	{
		// The Row carries only the three key columns; EXPRESSION_ID is left unset.
		Row row = new Row("SortCol_Expression");

		row.set("QUERYID",queryid);
		row.set("TABLEALIAS",tablealias);
		row.set("SORTINDEX",sortindex);

		return row;
	}

	/**
	 * Gets the PrimaryKey criteria
	 * @return Criteria object
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate pkPredicates[] = new Predicate[3];

		// Builds QUERYID = queryid AND TABLEALIAS = tablealias AND SORTINDEX = sortindex, where
		// comparator 0 is the equality code, the same one evaluate and queryidEqual use.
		Column QUERYIDColumn = new Column("SortCol_Expression", "QUERYID");
		pkCriteria = new Criteria(QUERYIDColumn, this.queryid, 0);

		Column TABLEALIASColumn = new Column("SortCol_Expression", "TABLEALIAS");
		pkCriteria = pkCriteria.and(new Criteria(TABLEALIASColumn, this.tablealias, 0));

		Column SORTINDEXColumn = new Column("SortCol_Expression", "SORTINDEX");
		pkCriteria = pkCriteria.and(new Criteria(SORTINDEXColumn, this.sortindex, 0));

		return pkCriteria;
	}

	/**
	 * Key column names in table order, shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns={"QUERYID","TABLEALIAS","SORTINDEX"};

	/**
	 * Returns pk column details
	 * @return String array which contains the pk column of this entity.
	 */
	public static String[] getPKColumnDetails()
	{
		// Returns the array itself rather than a copy, so writing into it changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}

	/**
	 * This method checks whether passed column names are PK
	 * @param keys string array of column names to be checked
	 * @return true if passed columns are PK. Otherwise false.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		// Checks that each passed name is one of the key columns, not that all three are given:
		// isPrimaryKey("SORTINDEX") is true, isPrimaryKey("EXPRESSION_ID") is false, and a call
		// with no names is true. Matching is case-sensitive.
		for(int i=0;i<keys.length;i++)
		{
			if(!(ArrayUtils.contains(pkColumns, keys[i])))
			{
				return false;
			}
		}
		return true;
	}

	//Members
	
	private Long queryid;

	private String tablealias;

	private Integer sortindex;

	/**
	 * Column EXPRESSION_ID; it is not part of the key and is ignored by equals and hashCode,
	 * serving only to link to an Expression.
	 */
	private Long expressionId;

	/**
	 * Related SortColumn set by updateRelations from the three key fields; writeExternal and the
	 * copy constructor do not carry it.
	 */
	private SortColumn queryidTablealiasSortindexBean;

	/**
	 * Related Expression set by updateRelations from expressionId; likewise not written by
	 * writeExternal or copied.
	 */
	private Expression expressionIdBean;



	/**
	 * Gets the value of the passed column
	 * @return returns the column value, or null for an unknown column
	 */
	public Object get(String columnName)
	{
		// Column names are matched exactly and case-sensitively; any other name, a lowercase one
		// included, gives null, which callers cannot tell apart from a null column value.
		if("QUERYID".equals(columnName))
		{
			return this.getQueryid();
		}
		if("TABLEALIAS".equals(columnName))
		{
			return this.getTablealias();
		}
		if("SORTINDEX".equals(columnName))
		{
			return this.getSortindex();
		}
		if("EXPRESSION_ID".equals(columnName))
		{
			return this.getExpressionId();
		}
		return null;
	}

	/**
	* Sets the Long for the field queryid
	* @param queryid Long to be set
	*/
	public void setQueryid(Long queryid)
	{
		this.queryid = queryid;
	}

	/**
	 * Gets the value for the field queryid
	 * @return returns Long object
	 */
	public Long getQueryid()
	{
		return queryid;
	}
	
	/**
	* Sets the String for the field tablealias
	* @param tablealias String to be set
	*/
	public void setTablealias(String tablealias)
	{
		this.tablealias = tablealias;
	}

	/**
	 * Gets the value for the field tablealias
	 * @return returns String object
	 */
	public String getTablealias()
	{
		return tablealias;
	}
	
	/**
	* Sets the Integer for the field sortindex
	* @param sortindex Integer to be set
	*/
	public void setSortindex(Integer sortindex)
	{
		this.sortindex = sortindex;
	}

	/**
	 * Gets the value for the field sortindex
	 * @return returns Integer object
	 */
	public Integer getSortindex()
	{
		return sortindex;
	}
	
	/**
	* Sets the Long for the field expressionId
	* @param expressionId Long to be set
	*/
	public void setExpressionId(Long expressionId)
	{
		this.expressionId = expressionId;
	}

	/**
	 * Gets the value for the field expressionId
	 * @return returns Long object
	 */
	public Long getExpressionId()
	{
		return expressionId;
	}
	
	/**
	* Sets the entity for the field SortColumn
	* @param queryidTablealiasSortindexBean Entity to be set
	*/
	public void setQueryidTablealiasSortindexBean(SortColumn queryidTablealiasSortindexBean)
	{
		this.queryidTablealiasSortindexBean = queryidTablealiasSortindexBean;
	}

	/**
	 * Gets the value for the field SortColumn
	 * @return returns SortColumn object
	 */
	public SortColumn getQueryidTablealiasSortindexBean()
	{
		return queryidTablealiasSortindexBean;
	}
	
	/**
	* Sets the entity for the field Expression
	* @param expressionIdBean Entity to be set
	*/
	public void setExpressionIdBean(Expression expressionIdBean)
	{
		this.expressionIdBean = expressionIdBean;
	}

	/**
	 * Gets the value for the field Expression
	 * @return returns Expression object
	 */
	public Expression getExpressionIdBean()
	{
		return expressionIdBean;
	}
	
	//static methods for creating predicates

	public static Predicate getPKPredicate(Long queryid,String tablealias,Integer sortindex)
	{
		// Combines the three equality BeanPredicates with commons-collections allPredicate, which
		// is true only when every one of them is true for the evaluated object.
		return PredicateUtils.allPredicate(new Predicate[]{queryidEqual(queryid),tablealiasEqual(tablealias),sortindexEqual(sortindex)});
	}

	/**
	 * Updates the entity from persistence Row
	 * @param row Row of the entity to be used for updating
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the entity unchanged.
		if(row == null)
		{
			return;
		}
		// Refuses a row from another table; the casts below rely on this table's column types.
		if(!(row.getOriginalTableName()).equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four columns are overwritten, with null where the row has no value; the related
		// beans are not refreshed, so updateRelations is needed afterwards.
		this.setQueryid((Long)row.get("QUERYID"));
		this.setTablealias((String)row.get("TABLEALIAS"));
		this.setSortindex((Integer)row.get("SORTINDEX"));
		this.setExpressionId((Long)row.get("EXPRESSION_ID"));
	}
	
	/**
	 * Updates an entity instance from {@code EntityRow}
	 * @param row EntiryRow to be used for updating
	 * @exception SQLException if anyDB Error occurs
	 */
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored, as in the Row overload.
		if(row!= null)
		{
			if(!(row.getTableName()).equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
	
			// Positions follow the table's column order: 0 QUERYID, 1 TABLEALIAS, 2 SORTINDEX, 3
			// EXPRESSION_ID.
			if(row.allColumnValuesPresent())
			{
				//row has all the columns
				this.setQueryid((Long)row.get(0));
				this.setTablealias((String)row.get(1));
				this.setSortindex((Integer)row.get(2));
				this.setExpressionId((Long)row.get(3));
			}
			else
			{
				//row has partial columns-> update each column
				if(row.isColumnValuePresent(0))
				{
					// With a partial row only the positions reported as present are copied; absent
					// columns keep their current values, unlike the Row overload, which overwrites
					// all four.
					this.setQueryid((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setTablealias((String)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setSortindex((Integer)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setExpressionId((Long)row.get(3));
				}
			}
		}
	}
	
	/**
	 * Updates the relations of the SortCol_Expression entity
	 */
	public void updateRelations()
	{
		// The SortColumn link is looked up only when all three key parts are set; with a partial
		// key the current bean stays in place.
		SortColumn sortcolExpressionFk1Entity=null;
		
		if(queryid!= null && tablealias!= null && sortindex!= null)
		{
			// When those three names are SortColumn's key columns, a direct key lookup is used;
			// otherwise the data set is searched with an AND of equality predicates on
			// SortColumn's columns.
			if(SortColumn.isPrimaryKey("QUERYID","TABLEALIAS","SORTINDEX"))
			{
				SortColumn.SortColumnEntityKey key = new SortColumn.SortColumnEntityKey(queryid.longValue(),tablealias,sortindex.intValue());
				sortcolExpressionFk1Entity = (SortColumn) parentDataSet.getEntity(SortColumn.class.getSimpleName(), key);
			}
			else
			{
				BeanPredicate sortcolExpressionFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{SortColumn.queryidEqual(queryid),SortColumn.tablealiasEqual(tablealias),SortColumn.sortindexEqual(sortindex)});
				sortcolExpressionFk1Entity = (SortColumn) parentDataSet.getEntity(sortcolExpressionFk1Predicate);
			}
		}
		// If no SortColumn is found the previous bean is kept rather than cleared; on a match the
		// bean is set and the data set records the link under the three column names.
		if(sortcolExpressionFk1Entity!= null)
		{
			this.setQueryidTablealiasSortindexBean(sortcolExpressionFk1Entity);
			parentDataSet.updateRelationIndex(sortcolExpressionFk1Entity,this,"QUERYID","TABLEALIAS","SORTINDEX");
		}
		
		Expression sortcolExpressionFk2Entity=null;
		
		// The Expression link follows the same pattern with the single EXPRESSION_ID column, and a
		// missing match again leaves the earlier bean untouched.
		if(expressionId!= null)
		{
			if(Expression.isPrimaryKey("EXPRESSION_ID"))
			{
				Expression.ExpressionEntityKey key = new Expression.ExpressionEntityKey(expressionId);
				sortcolExpressionFk2Entity = (Expression) parentDataSet.getEntity(Expression.class.getSimpleName(), key);
			}
			else
			{
				BeanPredicate sortcolExpressionFk2Predicate = Expression.expressionIdEqual(expressionId);
				sortcolExpressionFk2Entity = (Expression) parentDataSet.getEntity(sortcolExpressionFk2Predicate);
			}
		}
		if(sortcolExpressionFk2Entity!= null)
		{
			this.setExpressionIdBean(sortcolExpressionFk2Entity);
			parentDataSet.updateRelationIndex(sortcolExpressionFk2Entity,this,"EXPRESSION_ID");
		}
		
	}

	/**
	 * Evaluates this entity against the conditions passed
	 * @param columnName Column name to be matched
	 * @param value Value to be matched
	 * @param comparator Comparator to be used for matching
	 * @return returns true if comparison succeeds
	 */
	public boolean evaluate(String columnName ,Object value, int comparator)
	{
		// Dispatches on column name, then on comparator code: 0 equal, 1 not equal, 4 greater or
		// equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, plus 10 to 13 for TABLEALIAS
		// only. Codes 2 and 3, any other code and any unknown column end in false.
		if("QUERYID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				return BeanPredicateUtil.equal(getQueryid(),value);

				case 1:
				return BeanPredicateUtil.notEqual(getQueryid(),value);

				// Range codes cast value to the column's type, so an Integer passed for QUERYID
				// throws ClassCastException; codes 8 and 9 need a Collection.
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getQueryid(),(Long)value);

				case 5:
				return BeanPredicateUtil.greaterThan(getQueryid(),(Long)value);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getQueryid(),(Long)value);

				case 7:
				return BeanPredicateUtil.lessThan(getQueryid(),(Long)value);

				case 8:
				return BeanPredicateUtil.in(getQueryid(), (java.util.Collection) value);

				case 9:
				return BeanPredicateUtil.notIn(getQueryid(), (java.util.Collection) value);

			}
		}
		else if("TABLEALIAS".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				return BeanPredicateUtil.equal(getTablealias(),value);

				case 1:
				return BeanPredicateUtil.notEqual(getTablealias(),value);

				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTablealias(),(String)value);

				case 5:
				return BeanPredicateUtil.greaterThan(getTablealias(),(String)value);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTablealias(),(String)value);

				case 7:
				return BeanPredicateUtil.lessThan(getTablealias(),(String)value);

				case 8:
				return BeanPredicateUtil.in(getTablealias(), (java.util.Collection) value);

				case 9:
				return BeanPredicateUtil.notIn(getTablealias(), (java.util.Collection) value);

				// Codes 10 starts with, 11 ends with, 12 contains and 13 not contains exist only
				// for TABLEALIAS; the numeric columns return false for them.
				case 10:
				return BeanPredicateUtil.startsWith(getTablealias(),(String)value);

				case 11:
				return BeanPredicateUtil.endsWith(getTablealias(), (String)value);

				case 12:
				return BeanPredicateUtil.contains(getTablealias(), (String)value);

				case 13:
				return BeanPredicateUtil.notContains(getTablealias(), (String)value);

			}
		}
		else if("SORTINDEX".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				return BeanPredicateUtil.equal(getSortindex(),value);

				case 1:
				return BeanPredicateUtil.notEqual(getSortindex(),value);

				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSortindex(),(Integer)value);

				case 5:
				return BeanPredicateUtil.greaterThan(getSortindex(),(Integer)value);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSortindex(),(Integer)value);

				case 7:
				return BeanPredicateUtil.lessThan(getSortindex(),(Integer)value);

				case 8:
				return BeanPredicateUtil.in(getSortindex(), (java.util.Collection) value);

				case 9:
				return BeanPredicateUtil.notIn(getSortindex(), (java.util.Collection) value);

			}
		}
		else if("EXPRESSION_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				return BeanPredicateUtil.equal(getExpressionId(),value);

				case 1:
				return BeanPredicateUtil.notEqual(getExpressionId(),value);

				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getExpressionId(),(Long)value);

				case 5:
				return BeanPredicateUtil.greaterThan(getExpressionId(),(Long)value);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getExpressionId(),(Long)value);

				case 7:
				return BeanPredicateUtil.lessThan(getExpressionId(),(Long)value);

				case 8:
				return BeanPredicateUtil.in(getExpressionId(), (java.util.Collection) value);

				case 9:
				return BeanPredicateUtil.notIn(getExpressionId(), (java.util.Collection) value);

			}
		}
		// Reached for unknown columns and for codes with no case in the chosen column's switch.
		return false;
	}


	/**
	 * Compares only the three key fields, not EXPRESSION_ID or the parent data set; a field
	 * matches when both sides are null or both values are equal.
	 */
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
		if(!(object instanceof SortCol_Expression))
		{
			return false;
		}
		SortCol_Expression passedSortCol_Expression = (SortCol_Expression)object;
		// For example, queryid null on both sides passes this step, while null on just one side
		// returns false.
		boolean isPassedQueryidNull = passedSortCol_Expression.getQueryid()==null;
		boolean isThisQueryidNull = this.queryid==null;
		if(isPassedQueryidNull || isThisQueryidNull)
		{
			if(isPassedQueryidNull != isThisQueryidNull)
			{
				return false;
			}
		}
		else if(!(passedSortCol_Expression.getQueryid().equals(this.queryid)))
		{
			return false;
		}
		boolean isPassedTablealiasNull = passedSortCol_Expression.getTablealias()==null;
		boolean isThisTablealiasNull = this.tablealias==null;
		if(isPassedTablealiasNull || isThisTablealiasNull)
		{
			if(isPassedTablealiasNull != isThisTablealiasNull)
			{
				return false;
			}
		}
		else if(!(passedSortCol_Expression.getTablealias().equals(this.tablealias)))
		{
			return false;
		}
		boolean isPassedSortindexNull = passedSortCol_Expression.getSortindex()==null;
		boolean isThisSortindexNull = this.sortindex==null;
		if(isPassedSortindexNull || isThisSortindexNull)
		{
			if(isPassedSortindexNull != isThisSortindexNull)
			{
				return false;
			}
		}
		else if(!(passedSortCol_Expression.getSortindex().equals(this.sortindex)))
		{
			return false;
		}

		return true;
	}

	/**
	 * Computed on the first call from the non-null key fields added to -1 and then stored; nulls
	 * add nothing, so an instance with no key fields hashes to -1. For 5, "a" and 2 the result is
	 * 103, matching SortColExpressionEntityKey.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(this.queryid!= null)
			{
				this.hashCode += this.queryid.hashCode();
			}
			if(this.tablealias!= null)
			{
				this.hashCode += this.tablealias.hashCode();
			}
			if(this.sortindex!= null)
			{
				this.hashCode += this.sortindex.hashCode();
			}
		}
		return hashCode;
	}

	public String toString()
	{
		// Produces, for example,
		// SortCol_Expression={QUERYID=5,TABLEALIAS=a,SORTINDEX=2,EXPRESSION_ID=null}; null fields
		// print as null.
		String equal="=";final String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("QUERYID");
		sb.append(equal);
		sb.append(this.getQueryid());
		sb.append(comma);
		sb.append("TABLEALIAS");
		sb.append(equal);
		sb.append(this.getTablealias());
		sb.append(comma);
		sb.append("SORTINDEX");
		sb.append(equal);
		sb.append(this.getSortindex());
		sb.append(comma);
		sb.append("EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getExpressionId());

		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a one-byte marker, 0x70 for null or 0x73 for present, followed by
	 * the value only when present, in the order QUERYID, TABLEALIAS, SORTINDEX, EXPRESSION_ID,
	 * which readExternal must follow exactly.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// For queryid 5 with the other three fields null, the stream is 0x73, eight bytes for 5,
		// then three 0x70 markers: 12 bytes in all.
		if(queryid == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);

			out.writeLong((long)queryid);
		}
		if(tablealias == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);

			// writeUTF writes modified UTF-8 behind a two-byte length, so an alias whose encoding
			// exceeds 65535 bytes throws UTFDataFormatException.
			out.writeUTF((String)tablealias);
		}
		if(sortindex == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);

			out.writeInt((int)sortindex);
		}
		if(expressionId == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);

			out.writeLong((long)expressionId);
		}

	}

	/**
	 * Any marker other than 0x70 is read as present and its value follows; on a null marker the
	 * setter is skipped, so the field keeps its prior value, null on a freshly built instance. The
	 * parent data set and beans stay unset, so setParentDataSet and updateRelations are needed
	 * after reading.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte()!= 0x70 )
		{
			this.setQueryid(in.readLong());
		}
		if(in.readByte()!= 0x70 )
		{
			this.setTablealias(in.readUTF());
		}
		if(in.readByte()!= 0x70 )
		{
			this.setSortindex(in.readInt());
		}
		if(in.readByte()!= 0x70 )
		{
			this.setExpressionId(in.readLong());
		}

	}

	/*
	Predicates based on fields
	*/

	public static BeanPredicate queryidEqual(Long queryid)
	{	
		// Each factory builds a BeanPredicate for one column carrying the same comparator code
		// evaluate checks, here 0 for equality.
		return new BeanPredicate("SortCol_Expression","QUERYID",queryid,0);
	}
	
	public static BeanPredicate queryidGreaterThanOrEqual(Long queryid)
	{	
		return new BeanPredicate("SortCol_Expression","QUERYID",queryid,4);
	}
	
	public static BeanPredicate queryidGreaterThan(Long queryid)
	{	
		return new BeanPredicate("SortCol_Expression","QUERYID",queryid,5);
	}
	
	/**
	 * In and NotIn take a List as the value, which fits evaluate's Collection cast for codes 8 and
	 * 9.
	 */
	public static BeanPredicate queryidIn(List<Long> queryid)
	{	
		return new BeanPredicate("SortCol_Expression","QUERYID",queryid,8);
	}
	
	public static BeanPredicate queryidLessThanOrEqual(Long queryid)
	{	
		return new BeanPredicate("SortCol_Expression","QUERYID",queryid,6);
	}
	
	public static BeanPredicate queryidLessThan(Long queryid)
	{	
		return new BeanPredicate("SortCol_Expression","QUERYID",queryid,7);
	}
	
	public static BeanPredicate queryidNotEqual(Long queryid)
	{	
		return new BeanPredicate("SortCol_Expression","QUERYID",queryid,1);
	}
	
	public static BeanPredicate queryidNotIn(List<Long> queryid)
	{	
		return new BeanPredicate("SortCol_Expression","QUERYID",queryid,9);
	}
	
	/**
	 * Substring factories exist only for TABLEALIAS, using codes 12, 11, 13 and 10 as evaluate
	 * interprets them.
	 */
	public static BeanPredicate tablealiasContains(String tablealias)
	{	
		return new BeanPredicate("SortCol_Expression","TABLEALIAS",tablealias,12);
	}
	
	public static BeanPredicate tablealiasEndsWith(String tablealias)
	{	
		return new BeanPredicate("SortCol_Expression","TABLEALIAS",tablealias,11);
	}
	
	public static BeanPredicate tablealiasNotContains(String tablealias)
	{	
		return new BeanPredicate("SortCol_Expression","TABLEALIAS",tablealias,13);
	}
	
	public static BeanPredicate tablealiasStartsWith(String tablealias)
	{	
		return new BeanPredicate("SortCol_Expression","TABLEALIAS",tablealias,10);
	}
	
	public static BeanPredicate tablealiasEqual(String tablealias)
	{	
		return new BeanPredicate("SortCol_Expression","TABLEALIAS",tablealias,0);
	}
	
	public static BeanPredicate tablealiasIn(List<String> tablealias)
	{	
		return new BeanPredicate("SortCol_Expression","TABLEALIAS",tablealias,8);
	}
	
	public static BeanPredicate tablealiasNotEqual(String tablealias)
	{	
		return new BeanPredicate("SortCol_Expression","TABLEALIAS",tablealias,1);
	}
	
	public static BeanPredicate tablealiasNotIn(List<String> tablealias)
	{	
		return new BeanPredicate("SortCol_Expression","TABLEALIAS",tablealias,9);
	}
	
	/**
	 * SORTINDEX factories pass Integer values, which evaluate casts to Integer for the range
	 * codes.
	 */
	public static BeanPredicate sortindexEqual(Integer sortindex)
	{	
		return new BeanPredicate("SortCol_Expression","SORTINDEX",sortindex,0);
	}
	
	public static BeanPredicate sortindexGreaterThanOrEqual(Integer sortindex)
	{	
		return new BeanPredicate("SortCol_Expression","SORTINDEX",sortindex,4);
	}
	
	public static BeanPredicate sortindexGreaterThan(Integer sortindex)
	{	
		return new BeanPredicate("SortCol_Expression","SORTINDEX",sortindex,5);
	}
	
	public static BeanPredicate sortindexIn(List<Integer> sortindex)
	{	
		return new BeanPredicate("SortCol_Expression","SORTINDEX",sortindex,8);
	}
	
	public static BeanPredicate sortindexLessThanOrEqual(Integer sortindex)
	{	
		return new BeanPredicate("SortCol_Expression","SORTINDEX",sortindex,6);
	}
	
	public static BeanPredicate sortindexLessThan(Integer sortindex)
	{	
		return new BeanPredicate("SortCol_Expression","SORTINDEX",sortindex,7);
	}
	
	public static BeanPredicate sortindexNotEqual(Integer sortindex)
	{	
		return new BeanPredicate("SortCol_Expression","SORTINDEX",sortindex,1);
	}
	
	public static BeanPredicate sortindexNotIn(List<Integer> sortindex)
	{	
		return new BeanPredicate("SortCol_Expression","SORTINDEX",sortindex,9);
	}
	
	/**
	 * EXPRESSION_ID factories pass Long values and mirror the QUERYID set code for code.
	 */
	public static BeanPredicate expressionIdEqual(Long expressionId)
	{	
		return new BeanPredicate("SortCol_Expression","EXPRESSION_ID",expressionId,0);
	}
	
	public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId)
	{	
		return new BeanPredicate("SortCol_Expression","EXPRESSION_ID",expressionId,4);
	}
	
	public static BeanPredicate expressionIdGreaterThan(Long expressionId)
	{	
		return new BeanPredicate("SortCol_Expression","EXPRESSION_ID",expressionId,5);
	}
	
	public static BeanPredicate expressionIdIn(List<Long> expressionId)
	{	
		return new BeanPredicate("SortCol_Expression","EXPRESSION_ID",expressionId,8);
	}
	
	public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId)
	{	
		return new BeanPredicate("SortCol_Expression","EXPRESSION_ID",expressionId,6);
	}
	
	public static BeanPredicate expressionIdLessThan(Long expressionId)
	{	
		return new BeanPredicate("SortCol_Expression","EXPRESSION_ID",expressionId,7);
	}
	
	public static BeanPredicate expressionIdNotEqual(Long expressionId)
	{	
		return new BeanPredicate("SortCol_Expression","EXPRESSION_ID",expressionId,1);
	}
	
	public static BeanPredicate expressionIdNotIn(List<Long> expressionId)
	{	
		return new BeanPredicate("SortCol_Expression","EXPRESSION_ID",expressionId,9);
	}
	

	/*
	Joins
	*/

	public static Join getQueryidTablealiasSortindexJoin(int joinType)
	{
		// Joins SortColumn as base to SortCol_Expression, pairing the arrays by position, so
		// QUERYID joins QUERYID and so on.
		String[] sourcecols = {"QUERYID","TABLEALIAS","SORTINDEX"};
		String[] targetcols = {"QUERYID","TABLEALIAS","SORTINDEX"};
		return new Join("SortColumn","SortCol_Expression",sourcecols,targetcols,joinType);
	}
	
	public static Join getReversedQueryidTablealiasSortindexJoin(int joinType)
	{
		// Same column pairs with base and referenced tables swapped, so SortCol_Expression is the
		// base table.
		String[] sourcecols = {"QUERYID","TABLEALIAS","SORTINDEX"};
		String[] targetcols = {"QUERYID","TABLEALIAS","SORTINDEX"};
		return new Join("SortCol_Expression","SortColumn",sourcecols,targetcols,joinType);
	}
	
	public static Join getQueryidTablealiasSortindexJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] sourcecols = {"QUERYID","TABLEALIAS","SORTINDEX"};
		String[] targetcols = {"QUERYID","TABLEALIAS","SORTINDEX"};
		// A null or empty alias falls back to the plain table name, so null and "" behave the
		// same.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("SortColumn"):new Table("SortColumn",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("SortCol_Expression"):new Table("SortCol_Expression",refTableAlias);
		return new Join(baseTable,refTable,sourcecols,targetcols,joinType);
	}
	
	public static Join getReversedQueryidTablealiasSortindexJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] sourcecols = {"QUERYID","TABLEALIAS","SORTINDEX"};
		String[] targetcols = {"QUERYID","TABLEALIAS","SORTINDEX"};
		// Same alias fallback as above, with SortCol_Expression as the base table.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("SortCol_Expression"):new Table("SortCol_Expression",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("SortColumn"):new Table("SortColumn",refTableAlias);
		return new Join(baseTable,refTable,sourcecols,targetcols,joinType);
	}

	public static Join getExpressionIdJoin(int joinType)
	{
		// Joins Expression as base to SortCol_Expression on EXPRESSION_ID alone, the same column
		// updateRelations uses for the in-memory link.
		String[] sourcecols = {"EXPRESSION_ID"};
		String[] targetcols = {"EXPRESSION_ID"};
		return new Join("Expression","SortCol_Expression",sourcecols,targetcols,joinType);
	}
	
	public static Join getReversedExpressionIdJoin(int joinType)
	{
		String[] sourcecols = {"EXPRESSION_ID"};
		String[] targetcols = {"EXPRESSION_ID"};
		// Swapped form, with SortCol_Expression as the base table.
		return new Join("SortCol_Expression","Expression",sourcecols,targetcols,joinType);
	}
	
	public static Join getExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] sourcecols = {"EXPRESSION_ID"};
		String[] targetcols = {"EXPRESSION_ID"};
		// A null or empty alias again means the plain table name.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Expression"):new Table("Expression",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("SortCol_Expression"):new Table("SortCol_Expression",refTableAlias);
		return new Join(baseTable,refTable,sourcecols,targetcols,joinType);
	}
	
	public static Join getReversedExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] sourcecols = {"EXPRESSION_ID"};
		String[] targetcols = {"EXPRESSION_ID"};
		// Swapped form with the same alias fallback.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("SortCol_Expression"):new Table("SortCol_Expression",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Expression"):new Table("Expression",refTableAlias);
		return new Join(baseTable,refTable,sourcecols,targetcols,joinType);
	}

}
