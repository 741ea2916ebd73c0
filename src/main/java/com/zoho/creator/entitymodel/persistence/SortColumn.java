/*
 * Maps one row of the SortColumn table, with six column values, into a bean that lives inside an
 * EntityDataSet. The row is identified by the QUERYID, TABLEALIAS and SORTINDEX triple, and that
 * triple feeds the entity key, the key-only Row, the key Criteria, equals and hashCode. Values
 * come in from a Row or an EntityRow through update. Afterwards, updateRelations links the bean to
 * the SelectTable entity in the same dataset that shares its QUERYID and TABLEALIAS. The static
 * factories build BeanPredicate filters whose operator codes are the same ones evaluate dispatches
 * on, and the Join helpers build joins to SelectTable over those two columns.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * The class is both an Entity managed by an EntityDataSet and Externalizable, so it is written
 * with a hand-made field-by-field format rather than default serialization.
 */
public class SortColumn implements Entity, Externalizable
{
	static final long serialVersionUID = 1179442162L;
	/**
	 * Cached hash of the three key fields; -1 means it has not been computed yet.
	 */
	private int hashCode = -1;
	
	/**
	 * The public no-argument constructor is required by Externalizable, which creates the instance
	 * with it before calling readExternal; all column fields start null.
	 */
	public SortColumn()
	{
		super();
		hashCode = -1;
	}

	public SortColumn(EntityDataSet parentDataSet)
	{
		super();
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the six column values by reference, which is harmless for the immutable String and
	 * boxed types. The queryidTablealiasBean link is not copied, so the copy has no parent
	 * SelectTable until updateRelations runs against the new dataset.
	 */
	public SortColumn(EntityDataSet parentDataSet, SortColumn entity)
	{
		super();
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.queryid = entity.getQueryid();
		this.tablealias = entity.getTablealias();
		this.sortindex = entity.getSortindex();
		this.columnname = entity.getColumnname();
		this.columnalias = entity.getColumnalias();
		this.ascendingOrder = entity.getAscendingOrder();

	}

	/**
	 * Returns a new bean bound to the given dataset and built with the copy constructor, so the
	 * relation link must be rebuilt there.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new SortColumn(parentDataSet, this);
	}

	/**
	* This is method returns the name of the database table mapped with this entity class 
	* @return String
	*/
	public String getTableNameInDataBase()
	{
		return "SortColumn";
	}

	/**
	* This method returns  the parent dataset.
	* @return EntityDataSet
	*/
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	* This method is used to set the parent dataset 
	* @param parentDataSet
	*/
	public void setParentDataSet(EntityDataSet  parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	* This method gets the Primary Key associated with the current row.
	* @return EntityKey
	*/
	public Entity.EntityKey getPrimaryKey()
	{
		// The values go in the same order the key constructor reads them: queryid, tablealias,
		// sortindex.
		Object[] pkValues =new Object[]{this.queryid, tablealias, sortindex};
		// The varargs key constructor unboxes these values into primitive fields, so a null
		// queryid or sortindex throws NullPointerException here.
		Entity.EntityKey entityKey = new SortColumnEntityKey(pkValues);
		return entityKey;
	}

	/**
	 * This method returns a row holding only the Primary Key values of the current row.
	 */
	public Row getRowWithPK()
	{
		// Only the three key columns are set; the other columns stay unset in the returned row.
		Row row  = new Row("SortColumn");
		row.set("QUERYID",queryid);
		row.set("TABLEALIAS",tablealias);
		row.set("SORTINDEX",sortindex);
		return row;
	}
	
	/**
	 * This method gets the Primary Key criteria 
	 * @return Criteria
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		// Builds QUERYID AND TABLEALIAS AND SORTINDEX, each compared with comparator code 0
		// against the bean's current value. The pkPredicates array is not used in building the
		// result.
		com.adventnet.ds.query.Criteria pkCriteria = null;
		Predicate[] pkPredicates =new Predicate[3];
		Column QUERYIDColumn = new Column("SortColumn","QUERYID");
		pkCriteria = new com.adventnet.ds.query.Criteria(QUERYIDColumn, queryid, 0);
		Column TABLEALIASColumn = new Column("SortColumn","TABLEALIAS");
		pkCriteria = pkCriteria.and( new com.adventnet.ds.query.Criteria(TABLEALIASColumn, tablealias, 0) );
		Column SORTINDEXColumn = new Column("SortColumn","SORTINDEX");
		pkCriteria = pkCriteria.and( new com.adventnet.ds.query.Criteria(SORTINDEXColumn, sortindex, 0) );
		return pkCriteria;
	}
	
	/**
	 * Immutable lookup key for a SortColumn row; the hash is computed once in the constructor and
	 * stored in hashcode.
	 */
	static public class SortColumnEntityKey implements Entity.EntityKey
	{
		private final long queryid;
		private final String tablealias;
		private final int sortindex;
		private final int hashcode;

		protected SortColumnEntityKey(Object... pkColArray)
		{
			// Exactly three values are required, in QUERYID, TABLEALIAS, SORTINDEX order; any
			// other count is rejected before casting.
			if(pkColArray.length!=3)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			// The casts need a Long, a String and an Integer; a value of another type throws
			// ClassCastException, and a null Long or Integer throws NullPointerException on
			// unboxing.
			this.queryid =(Long)pkColArray[0];
			this.tablealias =(String)pkColArray[1];
			this.sortindex =(Integer)pkColArray[2];
			// The hash is -1 plus the three component hashes. For example queryid 5, tablealias
			// "a" and sortindex 2 give -1 + 5 + 97 + 2 = 103.
			int hashValue =-1;
			{
				hashValue +=Long.hashCode(queryid);
			}
			{
				// A null tablealias throws NullPointerException here, even though equals tolerates
				// null through Objects.equals.
				hashValue +=tablealias.hashCode();
			}
			{
				hashValue +=Integer.hashCode(sortindex);
			}
			hashcode =hashValue;
		}

		/**
		 * Same hash formula as the varargs constructor, so the two ways of building a key give
		 * equal hashes for equal values.
		 */
		public SortColumnEntityKey(long queryid, String tablealias, int sortindex)
		{
			this.queryid =queryid;
			this.tablealias =tablealias;
			this.sortindex =sortindex;
			int hashValue =-1;
			hashValue +=Long.hashCode(queryid);
			hashValue +=tablealias.hashCode();
			hashValue +=Integer.hashCode(sortindex);
			hashcode =hashValue;
		}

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
			if(!(object instanceof SortColumnEntityKey))
			{
				return false;
			}
			SortColumnEntityKey passedEntityKey =(SortColumnEntityKey)object;
			// All three components must match; tablealias is compared with Objects.equals, while
			// the two numbers are compared as primitives.
			if(queryid!=passedEntityKey.queryid)
			{
				return false;
			}
			if(!Objects.equals(tablealias,passedEntityKey.tablealias))
			{
				return false;
			}
			if(sortindex!=passedEntityKey.sortindex)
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
			// Renders the key as [queryid,tablealias,sortindex], for example [5,a,2].
			StringBuilder sb  = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(queryid);
			sb.append(comma);
			sb.append(tablealias);
			sb.append(comma);
			sb.append(sortindex);
			sb.append(rightBrace);
			
			
			return sb.toString();
		}
	}

	/**
	 * Key column names in the order used by getPrimaryKey, getRowWithPK and update(EntityRow).
	 */
	private static String[] pkColumns = {"QUERYID", "TABLEALIAS", "SORTINDEX", };

	/**
	 * QUERYID, tablealias and sortindex together form the primary key. The first two also
	 * reference the parent SelectTable row.
	 */
	private Long queryid;

	private String tablealias;

	private Integer sortindex;

	private String columnname;

	private String columnalias;

	private Boolean ascendingOrder;

	/**
	 * Parent SelectTable entity set by updateRelations; it is not part of equals, hashCode,
	 * toString or the serialized form.
	 */
	private SelectTable queryidTablealiasBean;
	private EntityDataSet parentDataSet;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Exact, case-sensitive match of each name against pkColumns. For example ("QUERYID",
	 * "TABLEALIAS") gives true and ("COLUMNNAME") gives false. An empty argument list gives true,
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String...keys)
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
	 * Maps a database column name to its getter value. An unknown name returns null, which callers
	 * cannot tell apart from a column that is null.
	 */
	public Object get(String columnName)
	{
		if("QUERYID".equals(columnName))
		{
			return getQueryid();
		}
		if("TABLEALIAS".equals(columnName))
		{
			return getTablealias();
		}
		if("SORTINDEX".equals(columnName))
		{
			return getSortindex();
		}
		if("COLUMNNAME".equals(columnName))
		{
			return getColumnname();
		}
		if("COLUMNALIAS".equals(columnName))
		{
			return getColumnalias();
		}
		if("ASCENDING_ORDER".equals(columnName))
		{
			return getAscendingOrder();
		}
		return null;
	}

	public void setQueryid(Long queryid)
	{
		this.queryid=queryid;
	}

	public Long getQueryid()
	{
		return queryid;
	}

	public void setTablealias(String tablealias)
	{
		this.tablealias=tablealias;
	}

	public String getTablealias()
	{
		return tablealias;
	}

	public void setSortindex(Integer sortindex)
	{
		this.sortindex=sortindex;
	}

	public Integer getSortindex()
	{
		return sortindex;
	}

	public void setColumnname(String columnname)
	{
		this.columnname=columnname;
	}

	public String getColumnname()
	{
		return columnname;
	}

	public void setColumnalias(String columnalias)
	{
		this.columnalias=columnalias;
	}

	public String getColumnalias()
	{
		return columnalias;
	}

	public void setAscendingOrder(Boolean ascendingOrder)
	{
		this.ascendingOrder=ascendingOrder;
	}

	public Boolean getAscendingOrder()
	{
		return ascendingOrder;
	}

	/**
	 * Sets queryidTablealiasBean
	 */
	public void setQueryidTablealiasBean(SelectTable queryidTablealiasBean)
	{
		this.queryidTablealiasBean=queryidTablealiasBean;
	}

	/**
	 * Gets queryidTablealiasBean
	 */
	public SelectTable getQueryidTablealiasBean()
	{
		return queryidTablealiasBean;
	}

	/**
	 * All three equality predicates must hold for a bean to match, because the PredicateUtils
	 * all-predicate requires every member to be true.
	 */
	public static Predicate getPKPredicate(Long queryid, String tablealias, Integer sortindex)
	{
		return PredicateUtils.allPredicate(new Predicate[] {
		queryidEqual(queryid), 
		tablealiasEqual(tablealias), 
		sortindexEqual(sortindex), 
		});
	}

	/**
	 * Updates the bean properties using AdventNet Row
	 * @param row
	 * @throws DataAccessException
	 * @throws IllegalArgumentException when table mismatches
	 */
	public void update(Row row)
	throws DataAccessException,IllegalArgumentException
	{
		// A null row leaves the bean unchanged without error.
		if(row == null)
		{
			return;
		}
		// Compares against the row's original table name, so a row for any other table is rejected
		// before any field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match") ;
		}
		// Every column is overwritten, including with null when the row lacks a value. The casts
		// fix the expected types: Long, String, Integer, String, String, Boolean.
		setQueryid((Long)row.get("QUERYID"));
		setTablealias((String)row.get("TABLEALIAS"));
		setSortindex((Integer)row.get("SORTINDEX"));
		setColumnname((String)row.get("COLUMNNAME"));
		setColumnalias((String)row.get("COLUMNALIAS"));
		setAscendingOrder((Boolean)row.get("ASCENDING_ORDER"));
	}

	/**
	 * Positions 0 to 5 correspond to QUERYID, TABLEALIAS, SORTINDEX, COLUMNNAME, COLUMNALIAS and
	 * ASCENDING_ORDER, in that order.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When the row carries every column, all fields are replaced. Otherwise only the
			// columns present are copied, so a partial row updates some fields and keeps the rest.
			if(row.allColumnValuesPresent())
			{
				setQueryid((Long)row.get(0));
				setTablealias((String)row.get(1));
				setSortindex((Integer)row.get(2));
				setColumnname((String)row.get(3));
				setColumnalias((String)row.get(4));
				setAscendingOrder((Boolean)row.get(5));
				
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setQueryid((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setTablealias((String)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setSortindex((Integer)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setColumnname((String)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					setColumnalias((String)row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					setAscendingOrder((Boolean)row.get(5));
				}
			}
		}
	}

	public void updateRelations()
	{
		SelectTable sortcolFkEntity = null;
		// Both reference columns must be set before a parent is looked up. If they are set,
		// parentDataSet must be non-null or the lookup throws NullPointerException.
		if(queryid != null && tablealias != null)
		{
			
			// When SelectTable reports both names as key columns, a direct key lookup is used;
			// otherwise the dataset is searched with a combined equality predicate on the same two
			// values.
			if(SelectTable.isPrimaryKey("QUERYID", "TABLEALIAS"))
			{
				SelectTable.SelectTableEntityKey key = new SelectTable.SelectTableEntityKey(queryid.longValue(), tablealias);
				sortcolFkEntity = (SelectTable)parentDataSet.getEntity("SelectTable", key);
			}
			else
			{
				BeanPredicate sortcolFkPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{SelectTable.queryidEqual(this.queryid), SelectTable.tablealiasEqual(this.tablealias)});
				sortcolFkEntity =(SelectTable)parentDataSet.getEntity(sortcolFkPredicate);
			}
		}
		// When no parent is found, the existing queryidTablealiasBean and the relation index are
		// left as they are.
		if(sortcolFkEntity != null)
		{
			this.setQueryidTablealiasBean(sortcolFkEntity);
			// Records the parent-to-child link in the dataset's relation index under the QUERYID
			// and TABLEALIAS columns.
			parentDataSet.updateRelationIndex(sortcolFkEntity,this,"QUERYID","TABLEALIAS");
		}
	}

	/**
	 * Operator codes follow the BeanPredicateUtil calls: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7
	 * <, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains. An unknown
	 * column or unhandled operator falls through and returns false. The value must match the
	 * column's type, or a Collection for 8 and 9, or the cast throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// For example evaluate("QUERYID", 10L, 5) returns true for a bean whose queryid is 12,
		// since 12 > 10.
		if("QUERYID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getQueryid(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getQueryid(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getQueryid(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getQueryid(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getQueryid(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getQueryid(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(getQueryid(),(Collection<Long>)value);
				case 9:
				return BeanPredicateUtil.notIn(getQueryid(),(Collection<Long>)value);
			}
		}
		else if("TABLEALIAS".equals(columnName))
		{
			switch(operator)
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
				return BeanPredicateUtil.in(getTablealias(),(Collection<String>)value);
				case 9:
				return BeanPredicateUtil.notIn(getTablealias(),(Collection<String>)value);
				case 10:
				return BeanPredicateUtil.startsWith(getTablealias(),(String)value);
				case 11:
				return BeanPredicateUtil.endsWith(getTablealias(),(String)value);
				case 12:
				return BeanPredicateUtil.contains(getTablealias(),(String)value);
				case 13:
				return BeanPredicateUtil.notContains(getTablealias(),(String)value);
			}
		}
		else if("SORTINDEX".equals(columnName))
		{
			// Numeric columns accept only codes 0, 1 and 4 to 9; the string codes 10 to 13 return
			// false here.
			switch(operator)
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
				return BeanPredicateUtil.in(getSortindex(),(Collection<Integer>)value);
				case 9:
				return BeanPredicateUtil.notIn(getSortindex(),(Collection<Integer>)value);
			}
		}
		else if("COLUMNNAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getColumnname(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getColumnname(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getColumnname(),(String)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getColumnname(),(String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getColumnname(),(String)value);
				case 7:
				return BeanPredicateUtil.lessThan(getColumnname(),(String)value);
				case 8:
				return BeanPredicateUtil.in(getColumnname(),(Collection<String>)value);
				case 9:
				return BeanPredicateUtil.notIn(getColumnname(),(Collection<String>)value);
				case 10:
				return BeanPredicateUtil.startsWith(getColumnname(),(String)value);
				case 11:
				return BeanPredicateUtil.endsWith(getColumnname(),(String)value);
				case 12:
				return BeanPredicateUtil.contains(getColumnname(),(String)value);
				case 13:
				return BeanPredicateUtil.notContains(getColumnname(),(String)value);
			}
		}
		else if("COLUMNALIAS".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getColumnalias(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getColumnalias(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getColumnalias(),(String)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getColumnalias(),(String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getColumnalias(),(String)value);
				case 7:
				return BeanPredicateUtil.lessThan(getColumnalias(),(String)value);
				case 8:
				return BeanPredicateUtil.in(getColumnalias(),(Collection<String>)value);
				case 9:
				return BeanPredicateUtil.notIn(getColumnalias(),(Collection<String>)value);
				case 10:
				return BeanPredicateUtil.startsWith(getColumnalias(),(String)value);
				case 11:
				return BeanPredicateUtil.endsWith(getColumnalias(),(String)value);
				case 12:
				return BeanPredicateUtil.contains(getColumnalias(),(String)value);
				case 13:
				return BeanPredicateUtil.notContains(getColumnalias(),(String)value);
			}
		}
		else if("ASCENDING_ORDER".equals(columnName))
		{
			// The boolean column supports only equality and membership codes 0, 1, 8 and 9.
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getAscendingOrder(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getAscendingOrder(),value);
				case 8:
				return BeanPredicateUtil.in(getAscendingOrder(),(Collection<Boolean>)value);
				case 9:
				return BeanPredicateUtil.notIn(getAscendingOrder(),(Collection<Boolean>)value);
			}
		}
		return false;
	}

	/**
	 * Two beans are equal when their three key fields match, with null equal only to null. The
	 * other three columns and the parent link are ignored.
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
	if(!(object instanceof SortColumn))
	{
		return false;
	}
	SortColumn passedSortColumn =(SortColumn)object;
	boolean isPassedQueryidNull=passedSortColumn.getQueryid()==null;
	boolean isThisQueryidNull=queryid==null;
	if(!isPassedQueryidNull && !isThisQueryidNull)
	{
		if(!passedSortColumn.getQueryid().equals(queryid))
		{
			return false;
		}
	}
	else if(isPassedQueryidNull!=isThisQueryidNull)
	{
		return false;
	}
	boolean isPassedTablealiasNull=passedSortColumn.getTablealias()==null;
	boolean isThisTablealiasNull=tablealias==null;
	if(!isPassedTablealiasNull && !isThisTablealiasNull)
	{
		if(!passedSortColumn.getTablealias().equals(tablealias))
		{
			return false;
		}
	}
	else if(isPassedTablealiasNull!=isThisTablealiasNull)
	{
		return false;
	}
	boolean isPassedSortindexNull=passedSortColumn.getSortindex()==null;
	boolean isThisSortindexNull=sortindex==null;
	if(!isPassedSortindexNull && !isThisSortindexNull)
	{
		if(!passedSortColumn.getSortindex().equals(sortindex))
		{
			return false;
		}
	}
	else if(isPassedSortindexNull!=isThisSortindexNull)
	{
		return false;
	}
	return true;
}


	@Override
	public int hashCode()
	{
		// Computed on first call by adding each non-null key field's hash to -1, matching the
		// entity key formula when all three are set: queryid 5, "a", 2 gives 103. Setters do not
		// reset this cache. If every key field is null, the result stays -1 and is recomputed on
		// each call with the same outcome.
		if(hashCode ==-1)
		{
			if(queryid!=null)
			{
				hashCode +=queryid.hashCode();
			}
			if(tablealias!=null)
			{
				hashCode +=tablealias.hashCode();
			}
			if(sortindex!=null)
			{
				hashCode +=sortindex.hashCode();
			}
		}
		return hashCode;
	}


	@Override
	public String toString()
	{
		// Produces
		// SortColumn={QUERYID=5,TABLEALIAS=a,SORTINDEX=2,COLUMNNAME=...,COLUMNALIAS=...,ASCENDING_ORDER=...},
		// printing null for unset fields.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("QUERYID");
		sb.append(equal);
		sb.append(getQueryid());
		sb.append(comma);
		sb.append("TABLEALIAS");
		sb.append(equal);
		sb.append(getTablealias());
		sb.append(comma);
		sb.append("SORTINDEX");
		sb.append(equal);
		sb.append(getSortindex());
		sb.append(comma);
		sb.append("COLUMNNAME");
		sb.append(equal);
		sb.append(getColumnname());
		sb.append(comma);
		sb.append("COLUMNALIAS");
		sb.append(equal);
		sb.append(getColumnalias());
		sb.append(comma);
		sb.append("ASCENDING_ORDER");
		sb.append(equal);
		sb.append(getAscendingOrder());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(ObjectOutput out)
	throws IOException
	{
		// Fields are written in a fixed order that readExternal must follow exactly, and a present
		// value follows its marker in its primitive or UTF form.
		if(queryid==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(queryid);
		}
		if(tablealias==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when a string's encoded form exceeds 65535
			// bytes.
			out.writeUTF(tablealias);
		}
		if(sortindex==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(sortindex);
		}
		if(columnname==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(columnname);
		}
		if(columnalias==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(columnalias);
		}
		if(ascendingOrder==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(ascendingOrder);
		}
	}

	public void readExternal(ObjectInput in)
	throws IOException,ClassNotFoundException
	{
		// Any marker byte other than 'p' is treated as a present value. For a 'p' marker the field
		// is left as it is, which is null on an instance built by the no-argument constructor.
		if(in.readByte()!='p')
		{
			this.queryid=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.tablealias=in.readUTF();
		}
		if(in.readByte()!='p')
		{
			this.sortindex=in.readInt();
		}
		if(in.readByte()!='p')
		{
			this.columnname=in.readUTF();
		}
		if(in.readByte()!='p')
		{
			this.columnalias=in.readUTF();
		}
		if(in.readByte()!='p')
		{
			this.ascendingOrder=in.readBoolean();
		}
	}

	/**
	 * Creates BeanPredicate matching for the attribute queryid
	 */
	public static BeanPredicate queryidEqual(Long queryid)
	{
		// Each factory stores the table name, column name, value and an operator code; the codes
		// are the same ones evaluate switches on, here 0 for equality.
		return new BeanPredicate("SortColumn","QUERYID",queryid,0);
	}

	/**
	 * Creates BeanPredicate matching for the attribute queryid
	 */
	public static BeanPredicate queryidGreaterThanOrEqual(Long queryid)
	{
		return new BeanPredicate("SortColumn","QUERYID",queryid,4);
	}

	/**
	 * Creates BeanPredicate matching for the attribute queryid
	 */
	public static BeanPredicate queryidGreaterThan(Long queryid)
	{
		return new BeanPredicate("SortColumn","QUERYID",queryid,5);
	}

	/**
	 * Creates BeanPredicate matching for the attribute queryid
	 */
	public static BeanPredicate queryidIn(List<Long> queryid)
	{
		// The In and NotIn factories take a List, which evaluate reads back as a Collection for
		// codes 8 and 9.
		return new BeanPredicate("SortColumn","QUERYID",queryid,8);
	}

	/**
	 * Creates BeanPredicate matching for the attribute queryid
	 */
	public static BeanPredicate queryidLessThanOrEqual(Long queryid)
	{
		return new BeanPredicate("SortColumn","QUERYID",queryid,6);
	}

	/**
	 * Creates BeanPredicate matching for the attribute queryid
	 */
	public static BeanPredicate queryidLessThan(Long queryid)
	{
		return new BeanPredicate("SortColumn","QUERYID",queryid,7);
	}

	/**
	 * Creates BeanPredicate matching for the attribute queryid
	 */
	public static BeanPredicate queryidNotEqual(Long queryid)
	{
		return new BeanPredicate("SortColumn","QUERYID",queryid,1);
	}

	/**
	 * Creates BeanPredicate matching for the attribute queryid
	 */
	public static BeanPredicate queryidNotIn(List<Long> queryid)
	{
		return new BeanPredicate("SortColumn","QUERYID",queryid,9);
	}

	/**
	 * Creates BeanPredicate matching for the attribute tablealias
	 */
	public static BeanPredicate tablealiasContains(String tablealias)
	{
		// String columns also get substring factories: 10 starts with, 11 ends with, 12 contains
		// and 13 not contains.
		return new BeanPredicate("SortColumn","TABLEALIAS",tablealias,12);
	}

	/**
	 * Creates BeanPredicate matching for the attribute tablealias
	 */
	public static BeanPredicate tablealiasEndsWith(String tablealias)
	{
		return new BeanPredicate("SortColumn","TABLEALIAS",tablealias,11);
	}

	/**
	 * Creates BeanPredicate matching for the attribute tablealias
	 */
	public static BeanPredicate tablealiasNotContains(String tablealias)
	{
		return new BeanPredicate("SortColumn","TABLEALIAS",tablealias,13);
	}

	/**
	 * Creates BeanPredicate matching for the attribute tablealias
	 */
	public static BeanPredicate tablealiasStartsWith(String tablealias)
	{
		return new BeanPredicate("SortColumn","TABLEALIAS",tablealias,10);
	}

	/**
	 * Creates BeanPredicate matching for the attribute tablealias
	 */
	public static BeanPredicate tablealiasEqual(String tablealias)
	{
		return new BeanPredicate("SortColumn","TABLEALIAS",tablealias,0);
	}

	/**
	 * Creates BeanPredicate matching for the attribute tablealias
	 */
	public static BeanPredicate tablealiasIn(List<String> tablealias)
	{
		return new BeanPredicate("SortColumn","TABLEALIAS",tablealias,8);
	}

	/**
	 * Creates BeanPredicate matching for the attribute tablealias
	 */
	public static BeanPredicate tablealiasNotEqual(String tablealias)
	{
		return new BeanPredicate("SortColumn","TABLEALIAS",tablealias,1);
	}

	/**
	 * Creates BeanPredicate matching for the attribute tablealias
	 */
	public static BeanPredicate tablealiasNotIn(List<String> tablealias)
	{
		return new BeanPredicate("SortColumn","TABLEALIAS",tablealias,9);
	}

	/**
	 * Creates BeanPredicate matching for the attribute sortindex
	 */
	public static BeanPredicate sortindexEqual(Integer sortindex)
	{
		// SORTINDEX factories cover equality, ordering and membership but no substring codes,
		// matching what evaluate handles for this column.
		return new BeanPredicate("SortColumn","SORTINDEX",sortindex,0);
	}

	/**
	 * Creates BeanPredicate matching for the attribute sortindex
	 */
	public static BeanPredicate sortindexGreaterThanOrEqual(Integer sortindex)
	{
		return new BeanPredicate("SortColumn","SORTINDEX",sortindex,4);
	}

	/**
	 * Creates BeanPredicate matching for the attribute sortindex
	 */
	public static BeanPredicate sortindexGreaterThan(Integer sortindex)
	{
		return new BeanPredicate("SortColumn","SORTINDEX",sortindex,5);
	}

	/**
	 * Creates BeanPredicate matching for the attribute sortindex
	 */
	public static BeanPredicate sortindexIn(List<Integer> sortindex)
	{
		return new BeanPredicate("SortColumn","SORTINDEX",sortindex,8);
	}

	/**
	 * Creates BeanPredicate matching for the attribute sortindex
	 */
	public static BeanPredicate sortindexLessThanOrEqual(Integer sortindex)
	{
		return new BeanPredicate("SortColumn","SORTINDEX",sortindex,6);
	}

	/**
	 * Creates BeanPredicate matching for the attribute sortindex
	 */
	public static BeanPredicate sortindexLessThan(Integer sortindex)
	{
		return new BeanPredicate("SortColumn","SORTINDEX",sortindex,7);
	}

	/**
	 * Creates BeanPredicate matching for the attribute sortindex
	 */
	public static BeanPredicate sortindexNotEqual(Integer sortindex)
	{
		return new BeanPredicate("SortColumn","SORTINDEX",sortindex,1);
	}

	/**
	 * Creates BeanPredicate matching for the attribute sortindex
	 */
	public static BeanPredicate sortindexNotIn(List<Integer> sortindex)
	{
		return new BeanPredicate("SortColumn","SORTINDEX",sortindex,9);
	}

	/**
	 * Creates BeanPredicate matching for the attribute columnname
	 */
	public static BeanPredicate columnnameContains(String columnname)
	{
		// COLUMNNAME factories mirror the TABLEALIAS set, with the same operator codes.
		return new BeanPredicate("SortColumn","COLUMNNAME",columnname,12);
	}

	/**
	 * Creates BeanPredicate matching for the attribute columnname
	 */
	public static BeanPredicate columnnameEndsWith(String columnname)
	{
		return new BeanPredicate("SortColumn","COLUMNNAME",columnname,11);
	}

	/**
	 * Creates BeanPredicate matching for the attribute columnname
	 */
	public static BeanPredicate columnnameNotContains(String columnname)
	{
		return new BeanPredicate("SortColumn","COLUMNNAME",columnname,13);
	}

	/**
	 * Creates BeanPredicate matching for the attribute columnname
	 */
	public static BeanPredicate columnnameStartsWith(String columnname)
	{
		return new BeanPredicate("SortColumn","COLUMNNAME",columnname,10);
	}

	/**
	 * Creates BeanPredicate matching for the attribute columnname
	 */
	public static BeanPredicate columnnameEqual(String columnname)
	{
		return new BeanPredicate("SortColumn","COLUMNNAME",columnname,0);
	}

	/**
	 * Creates BeanPredicate matching for the attribute columnname
	 */
	public static BeanPredicate columnnameIn(List<String> columnname)
	{
		return new BeanPredicate("SortColumn","COLUMNNAME",columnname,8);
	}

	/**
	 * Creates BeanPredicate matching for the attribute columnname
	 */
	public static BeanPredicate columnnameNotEqual(String columnname)
	{
		return new BeanPredicate("SortColumn","COLUMNNAME",columnname,1);
	}

	/**
	 * Creates BeanPredicate matching for the attribute columnname
	 */
	public static BeanPredicate columnnameNotIn(List<String> columnname)
	{
		return new BeanPredicate("SortColumn","COLUMNNAME",columnname,9);
	}

	/**
	 * Creates BeanPredicate matching for the attribute columnalias
	 */
	public static BeanPredicate columnaliasContains(String columnalias)
	{
		// COLUMNALIAS factories mirror the COLUMNNAME set, with the same operator codes.
		return new BeanPredicate("SortColumn","COLUMNALIAS",columnalias,12);
	}

	/**
	 * Creates BeanPredicate matching for the attribute columnalias
	 */
	public static BeanPredicate columnaliasEndsWith(String columnalias)
	{
		return new BeanPredicate("SortColumn","COLUMNALIAS",columnalias,11);
	}

	/**
	 * Creates BeanPredicate matching for the attribute columnalias
	 */
	public static BeanPredicate columnaliasNotContains(String columnalias)
	{
		return new BeanPredicate("SortColumn","COLUMNALIAS",columnalias,13);
	}

	/**
	 * Creates BeanPredicate matching for the attribute columnalias
	 */
	public static BeanPredicate columnaliasStartsWith(String columnalias)
	{
		return new BeanPredicate("SortColumn","COLUMNALIAS",columnalias,10);
	}

	/**
	 * Creates BeanPredicate matching for the attribute columnalias
	 */
	public static BeanPredicate columnaliasEqual(String columnalias)
	{
		return new BeanPredicate("SortColumn","COLUMNALIAS",columnalias,0);
	}

	/**
	 * Creates BeanPredicate matching for the attribute columnalias
	 */
	public static BeanPredicate columnaliasIn(List<String> columnalias)
	{
		return new BeanPredicate("SortColumn","COLUMNALIAS",columnalias,8);
	}

	/**
	 * Creates BeanPredicate matching for the attribute columnalias
	 */
	public static BeanPredicate columnaliasNotEqual(String columnalias)
	{
		return new BeanPredicate("SortColumn","COLUMNALIAS",columnalias,1);
	}

	/**
	 * Creates BeanPredicate matching for the attribute columnalias
	 */
	public static BeanPredicate columnaliasNotIn(List<String> columnalias)
	{
		return new BeanPredicate("SortColumn","COLUMNALIAS",columnalias,9);
	}

	/**
	 * Creates BeanPredicate matching for the attribute ascendingOrder
	 */
	public static BeanPredicate ascendingOrderEqual(Boolean ascendingOrder)
	{
		// ASCENDING_ORDER has only equality and membership factories, matching the four codes
		// evaluate accepts for it.
		return new BeanPredicate("SortColumn","ASCENDING_ORDER",ascendingOrder,0);
	}

	/**
	 * Creates BeanPredicate matching for the attribute ascendingOrder
	 */
	public static BeanPredicate ascendingOrderIn(List<Boolean> ascendingOrder)
	{
		return new BeanPredicate("SortColumn","ASCENDING_ORDER",ascendingOrder,8);
	}

	/**
	 * Creates BeanPredicate matching for the attribute ascendingOrder
	 */
	public static BeanPredicate ascendingOrderNotEqual(Boolean ascendingOrder)
	{
		return new BeanPredicate("SortColumn","ASCENDING_ORDER",ascendingOrder,1);
	}

	/**
	 * Creates BeanPredicate matching for the attribute ascendingOrder
	 */
	public static BeanPredicate ascendingOrderNotIn(List<Boolean> ascendingOrder)
	{
		return new BeanPredicate("SortColumn","ASCENDING_ORDER",ascendingOrder,9);
	}

	/**
	 * Creates the Join between SelectTable and SortColumn with SortColumn as the ref table 
	 */
	public static Join getQueryidTablealiasJoin(int joinType)
	{
		// Columns pair up by position, so QUERYID joins QUERYID and TABLEALIAS joins TABLEALIAS;
		// the two arrays must keep the same order and length.
		String[] baseColumns = new String[] {
		"QUERYID", "TABLEALIAS"};
		String[] refColumns  = new String[] {
			"QUERYID", "TABLEALIAS"};
		// SelectTable is the base table and SortColumn the referencing table, with joinType passed
		// through unchanged.
		return new Join("SelectTable","SortColumn",baseColumns,refColumns,joinType);
	}

	/**
	 * Creates the Join between SelectTable and SortColumn with SelectTable as the ref table
	 */
	public static Join getReversedQueryidTablealiasJoin(int joinType)
	{
		String[] refColumns  = new String[] {
			"QUERYID", "TABLEALIAS"};

		String[] baseColumns = new String[] {
		"QUERYID", "TABLEALIAS"};
		// Same column pairing with the roles swapped: SortColumn is the base and SelectTable the
		// referenced table.
		return new Join("SortColumn","SelectTable",baseColumns,refColumns,joinType);
	}

	/**
	 * Creates the Join between SelectTable and SortColumn with SortColumn as the ref table 
	 */
	public static Join getQueryidTablealiasJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[] {
		"QUERYID", "TABLEALIAS"};
		String[] refColumns  = new String[] {
			"QUERYID", "TABLEALIAS"};
		Table baseTable = null;
		Table refTable = null;
		// A null or empty alias means the plain table name is used; otherwise the table is given
		// that alias.
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table("SelectTable");
		}
		else
		{
			baseTable = new Table("SelectTable", baseTableAlias);
		}
		if((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table("SortColumn");
		}
		else
		{
			refTable = new Table("SortColumn", refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Creates the Join between SelectTable and SortColumn with SelectTable as the ref table
	 */
	public static Join getReversedQueryidTablealiasJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns  = new String[] {
			"QUERYID", "TABLEALIAS"};

		String[] baseColumns = new String[] {
		"QUERYID", "TABLEALIAS"};
		Table baseTable = null;
		Table refTable = null;

		// The ref alias applies to SelectTable and the base alias to SortColumn, which is the
		// reverse of the non-reversed overload.
		if((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table("SelectTable");
		}
		else
		{
			refTable = new Table("SelectTable", refTableAlias);
		}
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table("SortColumn");
		}
		else
		{
			baseTable = new Table("SortColumn", baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	
}
