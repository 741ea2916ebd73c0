/*
 * Represents one row of the DBAdapter table, keyed by its DSID column, as an in-memory entity bean
 * with nine nullable column values. Values enter through the setters, the copy constructor, either
 * update method or readExternal. They leave through get, toString, writeExternal and the evaluate
 * method that BeanPredicate filtering relies on. The static factories build predicates, criteria
 * and joins that use the same table and column names. updateRelations should run only after DSID
 * is loaded and a parent EntityDataSet is attached, because it resolves the matching DataSource
 * entity from that data set and stores it as dsidBean.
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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity bean for the DBAdapter table. Identity is DSID alone: equals, hashCode, getPrimaryKey and
 * getPrimaryKeyCriteria all ignore the other eight columns.
 */
public class DBAdapter implements Entity , Externalizable{
	static final long serialVersionUID = 1649979379L;
	/**
	 * Cached hash value. -1 means it has not been computed yet; hashCode() fills it in from dsid
	 * on first use.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this bean. updateRelations reads it to resolve the DataSource row, so it
	 * must be set before that call whenever dsid is non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, which Java serialization needs to create an Externalizable
	 * instance before it calls readExternal. All columns start as null and no parent data set is
	 * attached.
	 */
	public  DBAdapter(){
		this.hashCode = -1;		
	}

  /**
   * Immutable lookup key made only from the DSID value. It is passed to the parent data set to
   * find entities by primary key.
   */
  public static class DBAdapterEntityKey implements EntityKey
  {
    private final int hashCode;
    private final long dsid;

    public DBAdapterEntityKey(long dsid) {
	this.dsid = dsid;
	// The hash is computed once here because the key cannot change afterwards. For example, dsid
	// 42 gives Long.hashCode(42) = 42.
	this.hashCode = Long.hashCode(dsid);
    }
    @Override
    public boolean equals(Object object) 
    {
	if (this == object) { return true; }
	else if ((object == null) || (getClass() != object.getClass()) ) { return false; }
	DBAdapterEntityKey passedEntityKey = (DBAdapterEntityKey) object;
	if (dsid != passedEntityKey.dsid)  { return false; }
	return true;
    }
    @Override
    public int hashCode()
    {
      return hashCode;
    }
    @Override
    public String toString()
    {
     // Renders just the key value in brackets, for example "[42]".
     return "[" +  dsid + "]";
    }
  }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
      // Copies the nine column values into a new bean that belongs to the given data set. The
      // resolved dsidBean is not carried over, so updateRelations must run again on the copy.
      return new DBAdapter(parentDataSet,this);
    }

    @Override
    public String getTableNameInDataBase() {
      return "DBAdapter";
    }

  	
	/**
	 * Creates an empty bean attached to a data set. All columns stay null until a setter or update
	 * call fills them.
	 */
	public  DBAdapter(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;	
	}
	
	/**
	 * Copies column values by reference from entityBeanToCopy. The cached hash is reset to -1 so
	 * the copy computes its own, and dsidBean is left unset.
	 */
	public  DBAdapter(EntityDataSet parentDataSet,DBAdapter entityBeanToCopy)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode = -1;	
		this.dsid=entityBeanToCopy.getDsid();
		this.sqlgenerator=entityBeanToCopy.getSqlgenerator();
		this.drivername=entityBeanToCopy.getDrivername();
		this.url=entityBeanToCopy.getUrl();
		this.username=entityBeanToCopy.getUsername();
		this.password=entityBeanToCopy.getPassword();
		this.transactionLevel=entityBeanToCopy.getTransactionLevel();
		this.minConnCount=entityBeanToCopy.getMinConnCount();
		this.maxConnCount=entityBeanToCopy.getMaxConnCount();
	}

    @Override
    public EntityDataSet getParentDataSet() {
      return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;

    }

    @Override
    public EntityKey getPrimaryKey() {
      // Builds a new key on every call. dsid is unboxed to the key's long parameter, so a null
      // dsid throws NullPointerException here.
      return new DBAdapterEntityKey(dsid);
    }

    @Override
    public Row getRowWithPK() {
      // Row carrying only the primary-key column, enough to identify this record without its other
      // values.
      Row row = new Row("DBAdapter");
      row.set("DSID",this.dsid);
      return row;
    }

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column DSIDColumn=new Column("DBAdapter", "DSID");
		// Operator code 0 is the same code that evaluate treats as equality, so this criteria
		// matches the row whose DSID equals this bean's dsid.
		pkCriteria = new Criteria(DSIDColumn, this.dsid, 0);
		return pkCriteria;
	}

	/**
	 * Names of the primary-key columns; isPrimaryKey and getPKColumnDetails both read this
	 * single-entry array.
	 */
	private static String [] pkColumns={"DSID"};
	
    private Long  dsid;
    private String  sqlgenerator;
    private String  drivername;
    private String  url;
    private String  username;
    private String  password;
    private String  transactionLevel;
    private Integer  minConnCount;
    /**
     * DataSource entity linked through DSID, filled by updateRelations. It is not part of the
     * equality check, serialization or the copy constructor.
     */
    private Integer  maxConnCount;private DataSource dsidBean;
	public static String[] getPKColumnDetails()
	{
	  return pkColumns;
	}

	/**
	 * Returns true only when every given name is a primary-key column. isPrimaryKey("DSID") is
	 * true, isPrimaryKey("DSID","URL") is false, and a call with no arguments is true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{

	    for(int i=0;i<keys.length;i++)
	    {
	    	if(!ArrayUtils.contains(pkColumns, keys[i]))
	    	{
	    	    return false;
	    	}
	    }
	    return true;
	} public Object get(String columnName)
        {
          // Looks up a value by exact, case-sensitive database column name. An unknown name
          // returns null, which callers cannot tell apart from a column whose value is null.
          if("DSID".equals(columnName)) {
            return getDsid();
          } else
          if("SQLGENERATOR".equals(columnName)) {
            return getSqlgenerator();
          } else
          if("DRIVERNAME".equals(columnName)) {
            return getDrivername();
          } else
          if("URL".equals(columnName)) {
            return getUrl();
          } else
          if("USERNAME".equals(columnName)) {
            return getUsername();
          } else
          if("PASSWORD".equals(columnName)) {
            return getPassword();
          } else
          if("TRANSACTION_LEVEL".equals(columnName)) {
            return getTransactionLevel();
          } else
          if("MIN_CONN_COUNT".equals(columnName)) {
            return getMinConnCount();
          } else
          if("MAX_CONN_COUNT".equals(columnName)) {
            return getMaxConnCount();
          } else
          return null;
        }

        	public void setDsid(Long  dsid) {
		this.dsid=dsid;
	}
        public Long  getDsid()
        {
          return this.dsid;
        }

        	public void setSqlgenerator(String  sqlgenerator) {
		this.sqlgenerator=sqlgenerator;
	}
        public String  getSqlgenerator()
        {
          return this.sqlgenerator;
        }

        	public void setDrivername(String  drivername) {
		this.drivername=drivername;
	}
        public String  getDrivername()
        {
          return this.drivername;
        }

        	public void setUrl(String  url) {
		this.url=url;
	}
        public String  getUrl()
        {
          return this.url;
        }

        	public void setUsername(String  username) {
		this.username=username;
	}
        public String  getUsername()
        {
          return this.username;
        }

        	public void setPassword(String  password) {
		this.password=password;
	}
        public String  getPassword()
        {
          return this.password;
        }

        	public void setTransactionLevel(String  transactionLevel) {
		this.transactionLevel=transactionLevel;
	}
        public String  getTransactionLevel()
        {
          return this.transactionLevel;
        }

        	public void setMinConnCount(Integer  minConnCount) {
		this.minConnCount=minConnCount;
	}
        public Integer  getMinConnCount()
        {
          return this.minConnCount;
        }

        	public void setMaxConnCount(Integer  maxConnCount) {
		this.maxConnCount=maxConnCount;
	}
        public Integer  getMaxConnCount()
        {
          return this.maxConnCount;
        }
	/**
	 * Normally set by updateRelations once the matching DataSource has been found in the parent
	 * data set.
	 */
	public void setDsidBean(DataSource  dsidBean) {
		this.dsidBean=dsidBean;
	}
	public DataSource  getDsidBean()
	{
		return this.dsidBean;
	}

 
	
	
	/**
	 * Wraps the single DSID-equality predicate in an all-of predicate, so it matches exactly the
	 * beans whose DSID equals the given value.
	 */
	public static Predicate getPKPredicate(Long dsid)
    {
          return PredicateUtils.allPredicate(
        new Predicate[] { dsidEqual(dsid)  }
        );
    }



  /**
   * Copies every column from a persistence Row, overwriting all nine fields in one call. A null
   * row is ignored. A row from another table raises IllegalArgumentException before any field
   * changes. A value of the wrong Java type fails with ClassCastException partway through, leaving
   * the earlier fields already updated.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
	if ( row == null){
		return;
	}
	if ( !row.getOriginalTableName().equals(getTableNameInDataBase())){
		throw new IllegalArgumentException("Tablenames do not match");
	 }
	setDsid((Long)row.get("DSID"));
	setSqlgenerator((String)row.get("SQLGENERATOR"));
	setDrivername((String)row.get("DRIVERNAME"));
	setUrl((String)row.get("URL"));
	setUsername((String)row.get("USERNAME"));
	setPassword((String)row.get("PASSWORD"));
	setTransactionLevel((String)row.get("TRANSACTION_LEVEL"));
	setMinConnCount((Integer)row.get("MIN_CONN_COUNT"));
	setMaxConnCount((Integer)row.get("MAX_CONN_COUNT"));
   }
  @Override
  public void update(EntityRow row) throws SQLException {
	if ( row != null){
		if ( !row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
	  	}
		// When the row holds every column, all nine fields are assigned without checking each
		// index.
		if(row.allColumnValuesPresent()) {
			setDsid((Long)row.get(0));
			setSqlgenerator((String)row.get(1));
			setDrivername((String)row.get(2));
			setUrl((String)row.get(3));
			setUsername((String)row.get(4));
			setPassword((String)row.get(5));
			setTransactionLevel((String)row.get(6));
			setMinConnCount((Integer)row.get(7));
			setMaxConnCount((Integer)row.get(8));
		}else {
			// Partial row: only the columns the row actually carries are overwritten; every other
			// field keeps its current value. For example, a row holding only index 3 changes url
			// and nothing else.
			if(row.isColumnValuePresent(0))
				setDsid((Long)row.get(0));
			if(row.isColumnValuePresent(1))
				setSqlgenerator((String)row.get(1));
			if(row.isColumnValuePresent(2))
				setDrivername((String)row.get(2));
			if(row.isColumnValuePresent(3))
				setUrl((String)row.get(3));
			if(row.isColumnValuePresent(4))
				setUsername((String)row.get(4));
			if(row.isColumnValuePresent(5))
				setPassword((String)row.get(5));
			if(row.isColumnValuePresent(6))
				setTransactionLevel((String)row.get(6));
			if(row.isColumnValuePresent(7))
				setMinConnCount((Integer)row.get(7));
			if(row.isColumnValuePresent(8))
				setMaxConnCount((Integer)row.get(8));
 		}
	 }
   }

	/**
	 * Links this bean to the DataSource with the same DSID in the parent data set and records the
	 * link in that set's relation index under "DSID". If dsid is null or no match is found,
	 * nothing changes, and any dsidBean set earlier stays in place.
	 */
	@Override
	public void updateRelations()
	{
		  DataSource dbadapterFk1EntityBean=null;
		  if(this.dsid != null) {
		      // When DSID is DataSource's primary key, a direct key lookup is used; otherwise the
		      // data set is searched with an equality predicate on DataSource's DSID.
		      if(DataSource.isPrimaryKey("DSID"))
		      {
		          DataSource.DataSourceEntityKey dbadapterFk1EntityKey=new DataSource.DataSourceEntityKey(this.dsid);
		         dbadapterFk1EntityBean=(DataSource)parentDataSet.getEntity("DataSource", dbadapterFk1EntityKey);
		      }else {
		          BeanPredicate dbadapterFk1Predicate = DataSource.dsidEqual(this.dsid);
		         dbadapterFk1EntityBean=(DataSource) parentDataSet.getEntity(dbadapterFk1Predicate);
		      }
		  }
		  if( dbadapterFk1EntityBean != null)
		   {
		  this.setDsidBean(dbadapterFk1EntityBean);
		  parentDataSet.updateRelationIndex(dbadapterFk1EntityBean, this, "DSID");
		  }
	}

	/**
	 * Tests one column of this bean against a value, using the same operator codes as the static
	 * predicate factories: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in, and, for string columns only, 10 starts with, 11 ends with, 12
	 * contains, 13 not contains. An unknown column or an unlisted operator falls through to false.
	 * For example, evaluate("MIN_CONN_COUNT", 5, 10) is false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if("DSID".equals(columnName)) {
			switch (operator) {
				case 0:
					// Equality tests pass value uncast. The ordering operators cast it to the
					// column's type, so for example an Integer value given for DSID with operator
					// 4 throws ClassCastException.
					return BeanPredicateUtil.equal( getDsid(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getDsid(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getDsid(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getDsid(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getDsid(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan( getDsid(),(Long)value);
				case 8:
					// Operators 8 and 9 expect value to be a Collection of candidate values.
					return BeanPredicateUtil.in( getDsid(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getDsid(),(Collection)value);
			}
		}
		else if("SQLGENERATOR".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal( getSqlgenerator(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getSqlgenerator(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getSqlgenerator(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getSqlgenerator(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getSqlgenerator(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan( getSqlgenerator(),(String)value);
				case 8:
					return BeanPredicateUtil.in( getSqlgenerator(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getSqlgenerator(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith( getSqlgenerator(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith( getSqlgenerator(),(String)value);
				case 12:
					return BeanPredicateUtil.contains( getSqlgenerator(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains( getSqlgenerator(),(String)value);
			}
		}
		else if("DRIVERNAME".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal( getDrivername(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getDrivername(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getDrivername(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getDrivername(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getDrivername(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan( getDrivername(),(String)value);
				case 8:
					return BeanPredicateUtil.in( getDrivername(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getDrivername(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith( getDrivername(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith( getDrivername(),(String)value);
				case 12:
					return BeanPredicateUtil.contains( getDrivername(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains( getDrivername(),(String)value);
			}
		}
		else if("URL".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal( getUrl(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getUrl(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getUrl(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getUrl(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getUrl(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan( getUrl(),(String)value);
				case 8:
					return BeanPredicateUtil.in( getUrl(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getUrl(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith( getUrl(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith( getUrl(),(String)value);
				case 12:
					return BeanPredicateUtil.contains( getUrl(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains( getUrl(),(String)value);
			}
		}
		else if("USERNAME".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal( getUsername(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getUsername(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getUsername(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getUsername(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getUsername(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan( getUsername(),(String)value);
				case 8:
					return BeanPredicateUtil.in( getUsername(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getUsername(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith( getUsername(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith( getUsername(),(String)value);
				case 12:
					return BeanPredicateUtil.contains( getUsername(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains( getUsername(),(String)value);
			}
		}
		else if("PASSWORD".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal( getPassword(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getPassword(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getPassword(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getPassword(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getPassword(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan( getPassword(),(String)value);
				case 8:
					return BeanPredicateUtil.in( getPassword(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getPassword(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith( getPassword(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith( getPassword(),(String)value);
				case 12:
					return BeanPredicateUtil.contains( getPassword(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains( getPassword(),(String)value);
			}
		}
		else if("TRANSACTION_LEVEL".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal( getTransactionLevel(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getTransactionLevel(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getTransactionLevel(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getTransactionLevel(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getTransactionLevel(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan( getTransactionLevel(),(String)value);
				case 8:
					return BeanPredicateUtil.in( getTransactionLevel(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getTransactionLevel(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith( getTransactionLevel(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith( getTransactionLevel(),(String)value);
				case 12:
					return BeanPredicateUtil.contains( getTransactionLevel(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains( getTransactionLevel(),(String)value);
			}
		}
		else if("MIN_CONN_COUNT".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal( getMinConnCount(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getMinConnCount(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getMinConnCount(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getMinConnCount(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getMinConnCount(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan( getMinConnCount(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in( getMinConnCount(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getMinConnCount(),(Collection)value);
			}
		}
		else if("MAX_CONN_COUNT".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal( getMaxConnCount(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getMaxConnCount(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getMaxConnCount(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getMaxConnCount(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getMaxConnCount(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan( getMaxConnCount(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in( getMaxConnCount(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getMaxConnCount(),(Collection)value);
			}
		}
		return false;
	}

  /**
   * Compares only dsid. Two beans whose dsid is null count as equal, and a bean with a null dsid
   * never equals one with a non-null dsid. Unlike DBAdapterEntityKey, this check uses instanceof,
   * so subclass instances can compare equal.
   */
  public boolean equals(Object object)
  {
  	if(object==null)
  	{
  	  return false;
  	}
  	else if(this==object)
  	{
  	  return true;
  	}
  	else if(!(object instanceof DBAdapter))
  	{
  	  return false;
  	}
  	DBAdapter passedDBAdapter=(DBAdapter)object;
  	boolean  isPassedDsidNull=passedDBAdapter.getDsid() == null;
  	boolean  isThisDsidNull=this.dsid == null;
  	// Both non-null: compare by value. Otherwise fall through to the null checks below.
  	if(!(isPassedDsidNull || isThisDsidNull) ) //if both are not null then only check for their equality
  	{
  	  if( !passedDBAdapter.getDsid().equals(dsid) )
  	  {
  		return false;
  	  }
  	}
  	else  if(isPassedDsidNull != isThisDsidNull) //if only one of them is null
  	{
  	  return false;
  	}
  	return true;
  }
  /**
   * Computes -1 plus dsid.hashCode() the first time dsid is non-null, then returns that cached
   * value. For example, dsid 42 gives -1 + 42 = 41, and a null dsid returns -1, which matches
   * equals treating null-dsid beans as equal. dsid 0 leaves the value at -1, so it is recomputed
   * on each call with the same result. Once computed, the value stays fixed even if dsid is
   * changed later.
   */
  public int hashCode()
  {
  	if( this.hashCode == -1 && ( this.dsid != null ) ) //To check hashCode is not already set
  	{
  // considering only primary key for calculating hashCode
	  		this.hashCode += this.dsid.hashCode();
  	}
  	return this.hashCode;
  }

  /**
   * Builds a string such as "DBAdapter={DSID=7,SQLGENERATOR=...,MAX_CONN_COUNT=10}" with the
   * columns in the positional order used by update(EntityRow).
   */
  public  String toString() {
  String tableName=getTableNameInDataBase();
  String separator= "=";
  String comma="," ;

  StringBuilder sb=new StringBuilder();
  sb.append(tableName).append(separator).append("{");
  sb.append("DSID").append(separator).append(getDsid()).append(comma);
  sb.append("SQLGENERATOR").append(separator).append(getSqlgenerator()).append(comma);
  sb.append("DRIVERNAME").append(separator).append(getDrivername()).append(comma);
  sb.append("URL").append(separator).append(getUrl()).append(comma);
  sb.append("USERNAME").append(separator).append(getUsername()).append(comma);
  // The password value is never printed: it shows as "****" when set and as "null" when absent.
  sb.append("PASSWORD").append(separator).append(getPassword() == null ? null : "****").append(comma);
  sb.append("TRANSACTION_LEVEL").append(separator).append(getTransactionLevel()).append(comma);
  sb.append("MIN_CONN_COUNT").append(separator).append(getMinConnCount()).append(comma);
  sb.append("MAX_CONN_COUNT").append(separator).append(getMaxConnCount());
  sb.append("}");
  return sb.toString();
  }
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
	if(dsid == null ){
	  out.writeByte('p');
	}else{
	  out.writeByte('s');
	  out.writeLong(dsid);;
	}
	if(sqlgenerator == null ){
	  out.writeByte('p');
	}else{
	  out.writeByte('s');
	  out.writeUTF(sqlgenerator);;
	}
	if(drivername == null ){
	  out.writeByte('p');
	}else{
	  out.writeByte('s');
	  out.writeUTF(drivername);;
	}
	if(url == null ){
	  out.writeByte('p');
	}else{
	  out.writeByte('s');
	  out.writeUTF(url);;
	}
	if(username == null ){
	  out.writeByte('p');
	}else{
	  out.writeByte('s');
	  out.writeUTF(username);;
	}
	if(password == null ){
	  out.writeByte('p');
	}else{
	  out.writeByte('s');
	  out.writeUTF(password);;
	}
	if(transactionLevel == null ){
	  out.writeByte('p');
	}else{
	  out.writeByte('s');
	  out.writeUTF(transactionLevel);;
	}
	if(minConnCount == null ){
	  out.writeByte('p');
	}else{
	  out.writeByte('s');
	  out.writeInt(minConnCount);;
	}
	if(maxConnCount == null ){
	  out.writeByte('p');
	}else{
	  out.writeByte('s');
	  out.writeInt(maxConnCount);;
	}
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	 
	if(in.readByte() != 'p'){
	  dsid=in.readLong();
	}
	if(in.readByte() != 'p'){
	  sqlgenerator=in.readUTF();
	}
	if(in.readByte() != 'p'){
	  drivername=in.readUTF();
	}
	if(in.readByte() != 'p'){
	  url=in.readUTF();
	}
	if(in.readByte() != 'p'){
	  username=in.readUTF();
	}
	if(in.readByte() != 'p'){
	  password=in.readUTF();
	}
	if(in.readByte() != 'p'){
	  transactionLevel=in.readUTF();
	}
	if(in.readByte() != 'p'){
	  minConnCount=in.readInt();
	}
	if(in.readByte() != 'p'){
	  maxConnCount=in.readInt();
	}
    }

/**
 * Static predicate factories, one per column and operator. Each pairs table "DBAdapter" and a
 * column name with the operator code that evaluate interprets. The In and NotIn variants take a
 * List that is later checked as a Collection.
 */
public static BeanPredicate dsidEqual(Long dsid) { return new BeanPredicate("DBAdapter", "DSID", dsid , 0);}
public static BeanPredicate dsidGreaterThanOrEqual(Long dsid) { return new BeanPredicate("DBAdapter", "DSID", dsid , 4);}
public static BeanPredicate dsidGreaterThan(Long dsid) { return  new BeanPredicate("DBAdapter", "DSID", dsid , 5);}
public static BeanPredicate dsidIn(List<Long> dsid) { return new BeanPredicate("DBAdapter", "DSID", dsid , 8);}
public static BeanPredicate dsidLessThanOrEqual(Long dsid) { return new BeanPredicate("DBAdapter", "DSID", dsid , 6);}
public static BeanPredicate dsidLessThan(Long dsid) { return  new BeanPredicate("DBAdapter", "DSID", dsid , 7);}
public static BeanPredicate dsidNotEqual(Long dsid) { return new BeanPredicate("DBAdapter", "DSID", dsid , 1);}
public static BeanPredicate dsidNotIn(List<Long> dsid) { return new BeanPredicate("DBAdapter", "DSID", dsid , 9);}
/**
 * String columns also get the pattern operators 10 to 13; the DSID and count columns have no such
 * factories, matching the cases evaluate supports.
 */
public static BeanPredicate sqlgeneratorContains(String sqlgenerator) { return new BeanPredicate("DBAdapter", "SQLGENERATOR", sqlgenerator , 12);}
public static BeanPredicate sqlgeneratorEndsWith(String sqlgenerator) { return new BeanPredicate("DBAdapter", "SQLGENERATOR", sqlgenerator , 11);}
public static BeanPredicate sqlgeneratorNotContains(String sqlgenerator) { return new BeanPredicate("DBAdapter", "SQLGENERATOR", sqlgenerator , 13);}
public static BeanPredicate sqlgeneratorStartsWith(String sqlgenerator) { return new BeanPredicate("DBAdapter", "SQLGENERATOR", sqlgenerator , 10);}
public static BeanPredicate sqlgeneratorEqual(String sqlgenerator) { return new BeanPredicate("DBAdapter", "SQLGENERATOR", sqlgenerator , 0);}
public static BeanPredicate sqlgeneratorIn(List<String> sqlgenerator) { return new BeanPredicate("DBAdapter", "SQLGENERATOR", sqlgenerator , 8);}
public static BeanPredicate sqlgeneratorNotEqual(String sqlgenerator) { return new BeanPredicate("DBAdapter", "SQLGENERATOR", sqlgenerator , 1);}
public static BeanPredicate sqlgeneratorNotIn(List<String> sqlgenerator) { return new BeanPredicate("DBAdapter", "SQLGENERATOR", sqlgenerator , 9);}
public static BeanPredicate drivernameContains(String drivername) { return new BeanPredicate("DBAdapter", "DRIVERNAME", drivername , 12);}
public static BeanPredicate drivernameEndsWith(String drivername) { return new BeanPredicate("DBAdapter", "DRIVERNAME", drivername , 11);}
public static BeanPredicate drivernameNotContains(String drivername) { return new BeanPredicate("DBAdapter", "DRIVERNAME", drivername , 13);}
public static BeanPredicate drivernameStartsWith(String drivername) { return new BeanPredicate("DBAdapter", "DRIVERNAME", drivername , 10);}
public static BeanPredicate drivernameEqual(String drivername) { return new BeanPredicate("DBAdapter", "DRIVERNAME", drivername , 0);}
public static BeanPredicate drivernameIn(List<String> drivername) { return new BeanPredicate("DBAdapter", "DRIVERNAME", drivername , 8);}
public static BeanPredicate drivernameNotEqual(String drivername) { return new BeanPredicate("DBAdapter", "DRIVERNAME", drivername , 1);}
public static BeanPredicate drivernameNotIn(List<String> drivername) { return new BeanPredicate("DBAdapter", "DRIVERNAME", drivername , 9);}
public static BeanPredicate urlContains(String url) { return new BeanPredicate("DBAdapter", "URL", url , 12);}
public static BeanPredicate urlEndsWith(String url) { return new BeanPredicate("DBAdapter", "URL", url , 11);}
public static BeanPredicate urlNotContains(String url) { return new BeanPredicate("DBAdapter", "URL", url , 13);}
public static BeanPredicate urlStartsWith(String url) { return new BeanPredicate("DBAdapter", "URL", url , 10);}
public static BeanPredicate urlEqual(String url) { return new BeanPredicate("DBAdapter", "URL", url , 0);}
public static BeanPredicate urlIn(List<String> url) { return new BeanPredicate("DBAdapter", "URL", url , 8);}
public static BeanPredicate urlNotEqual(String url) { return new BeanPredicate("DBAdapter", "URL", url , 1);}
public static BeanPredicate urlNotIn(List<String> url) { return new BeanPredicate("DBAdapter", "URL", url , 9);}
public static BeanPredicate usernameContains(String username) { return new BeanPredicate("DBAdapter", "USERNAME", username , 12);}
public static BeanPredicate usernameEndsWith(String username) { return new BeanPredicate("DBAdapter", "USERNAME", username , 11);}
public static BeanPredicate usernameNotContains(String username) { return new BeanPredicate("DBAdapter", "USERNAME", username , 13);}
public static BeanPredicate usernameStartsWith(String username) { return new BeanPredicate("DBAdapter", "USERNAME", username , 10);}
public static BeanPredicate usernameEqual(String username) { return new BeanPredicate("DBAdapter", "USERNAME", username , 0);}
public static BeanPredicate usernameIn(List<String> username) { return new BeanPredicate("DBAdapter", "USERNAME", username , 8);}
public static BeanPredicate usernameNotEqual(String username) { return new BeanPredicate("DBAdapter", "USERNAME", username , 1);}
public static BeanPredicate usernameNotIn(List<String> username) { return new BeanPredicate("DBAdapter", "USERNAME", username , 9);}
public static BeanPredicate passwordContains(String password) { return new BeanPredicate("DBAdapter", "PASSWORD", password , 12);}
public static BeanPredicate passwordEndsWith(String password) { return new BeanPredicate("DBAdapter", "PASSWORD", password , 11);}
public static BeanPredicate passwordNotContains(String password) { return new BeanPredicate("DBAdapter", "PASSWORD", password , 13);}
public static BeanPredicate passwordStartsWith(String password) { return new BeanPredicate("DBAdapter", "PASSWORD", password , 10);}
public static BeanPredicate passwordEqual(String password) { return new BeanPredicate("DBAdapter", "PASSWORD", password , 0);}
public static BeanPredicate passwordIn(List<String> password) { return new BeanPredicate("DBAdapter", "PASSWORD", password , 8);}
public static BeanPredicate passwordNotEqual(String password) { return new BeanPredicate("DBAdapter", "PASSWORD", password , 1);}
public static BeanPredicate passwordNotIn(List<String> password) { return new BeanPredicate("DBAdapter", "PASSWORD", password , 9);}
public static BeanPredicate transactionLevelContains(String transactionLevel) { return new BeanPredicate("DBAdapter", "TRANSACTION_LEVEL", transactionLevel , 12);}
public static BeanPredicate transactionLevelEndsWith(String transactionLevel) { return new BeanPredicate("DBAdapter", "TRANSACTION_LEVEL", transactionLevel , 11);}
public static BeanPredicate transactionLevelNotContains(String transactionLevel) { return new BeanPredicate("DBAdapter", "TRANSACTION_LEVEL", transactionLevel , 13);}
public static BeanPredicate transactionLevelStartsWith(String transactionLevel) { return new BeanPredicate("DBAdapter", "TRANSACTION_LEVEL", transactionLevel , 10);}
public static BeanPredicate transactionLevelEqual(String transactionLevel) { return new BeanPredicate("DBAdapter", "TRANSACTION_LEVEL", transactionLevel , 0);}
public static BeanPredicate transactionLevelIn(List<String> transactionLevel) { return new BeanPredicate("DBAdapter", "TRANSACTION_LEVEL", transactionLevel , 8);}
public static BeanPredicate transactionLevelNotEqual(String transactionLevel) { return new BeanPredicate("DBAdapter", "TRANSACTION_LEVEL", transactionLevel , 1);}
public static BeanPredicate transactionLevelNotIn(List<String> transactionLevel) { return new BeanPredicate("DBAdapter", "TRANSACTION_LEVEL", transactionLevel , 9);}
public static BeanPredicate minConnCountEqual(Integer minConnCount) { return new BeanPredicate("DBAdapter", "MIN_CONN_COUNT", minConnCount , 0);}
public static BeanPredicate minConnCountGreaterThanOrEqual(Integer minConnCount) { return new BeanPredicate("DBAdapter", "MIN_CONN_COUNT", minConnCount , 4);}
public static BeanPredicate minConnCountGreaterThan(Integer minConnCount) { return  new BeanPredicate("DBAdapter", "MIN_CONN_COUNT", minConnCount , 5);}
public static BeanPredicate minConnCountIn(List<Integer> minConnCount) { return new BeanPredicate("DBAdapter", "MIN_CONN_COUNT", minConnCount , 8);}
public static BeanPredicate minConnCountLessThanOrEqual(Integer minConnCount) { return new BeanPredicate("DBAdapter", "MIN_CONN_COUNT", minConnCount , 6);}
public static BeanPredicate minConnCountLessThan(Integer minConnCount) { return  new BeanPredicate("DBAdapter", "MIN_CONN_COUNT", minConnCount , 7);}
public static BeanPredicate minConnCountNotEqual(Integer minConnCount) { return new BeanPredicate("DBAdapter", "MIN_CONN_COUNT", minConnCount , 1);}
public static BeanPredicate minConnCountNotIn(List<Integer> minConnCount) { return new BeanPredicate("DBAdapter", "MIN_CONN_COUNT", minConnCount , 9);}
public static BeanPredicate maxConnCountEqual(Integer maxConnCount) { return new BeanPredicate("DBAdapter", "MAX_CONN_COUNT", maxConnCount , 0);}
public static BeanPredicate maxConnCountGreaterThanOrEqual(Integer maxConnCount) { return new BeanPredicate("DBAdapter", "MAX_CONN_COUNT", maxConnCount , 4);}
public static BeanPredicate maxConnCountGreaterThan(Integer maxConnCount) { return  new BeanPredicate("DBAdapter", "MAX_CONN_COUNT", maxConnCount , 5);}
public static BeanPredicate maxConnCountIn(List<Integer> maxConnCount) { return new BeanPredicate("DBAdapter", "MAX_CONN_COUNT", maxConnCount , 8);}
public static BeanPredicate maxConnCountLessThanOrEqual(Integer maxConnCount) { return new BeanPredicate("DBAdapter", "MAX_CONN_COUNT", maxConnCount , 6);}
public static BeanPredicate maxConnCountLessThan(Integer maxConnCount) { return  new BeanPredicate("DBAdapter", "MAX_CONN_COUNT", maxConnCount , 7);}
public static BeanPredicate maxConnCountNotEqual(Integer maxConnCount) { return new BeanPredicate("DBAdapter", "MAX_CONN_COUNT", maxConnCount , 1);}
public static BeanPredicate maxConnCountNotIn(List<Integer> maxConnCount) { return new BeanPredicate("DBAdapter", "MAX_CONN_COUNT", maxConnCount , 9);}
/**
 * Join from DataSource as the base table to DBAdapter on DSID = DSID, with the join type passed
 * through unchanged.
 */
public static Join getDsidJoin(int joinType){
   String  [] baseColumns={"DSID"};
   String  [] refColumns={"DSID"};
   return new  Join("DataSource", "DBAdapter",baseColumns,refColumns, joinType);
}
/**
 * Same DSID join with the sides swapped, so DBAdapter is the base table and DataSource is the
 * referenced one.
 */
public static Join getReversedDsidJoin(int joinType){
   String  [] refColumns={"DSID"};
   String  [] baseColumns={"DSID"};
   return new  Join("DBAdapter", "DataSource",baseColumns,refColumns, joinType);
}
/**
 * Aliased form of getDsidJoin. A null or empty alias falls back to the bare table name, so for
 * example ("ds", null) aliases only the DataSource side.
 */
public static Join getDsidJoin(int joinType,String baseTableAlias, String refTableAlias){
   String  [] baseColumns={"DSID"};
   String  [] refColumns={"DSID"};
   Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty()?new Table("DataSource",baseTableAlias):new Table("DataSource");
   Table refTable = refTableAlias!= null && !refTableAlias.isEmpty()?new Table("DBAdapter",refTableAlias):new Table("DBAdapter");
   return new  Join(baseTable,refTable,baseColumns,refColumns, joinType);
}
/**
 * Aliased form of the reversed join. baseTableAlias applies to DBAdapter and refTableAlias to
 * DataSource, the opposite of getDsidJoin's alias arguments.
 */
public static Join getReversedDsidJoin(int joinType,String baseTableAlias, String refTableAlias){
   String  [] refColumns={"DSID"};
   String  [] baseColumns={"DSID"};
   Table refTable = refTableAlias!= null && !refTableAlias.isEmpty()?new Table("DataSource",refTableAlias):new Table("DataSource");
   Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty()?new Table("DBAdapter",baseTableAlias):new Table("DBAdapter");
   return new  Join(baseTable,refTable,baseColumns,refColumns, joinType);
}
 
}
