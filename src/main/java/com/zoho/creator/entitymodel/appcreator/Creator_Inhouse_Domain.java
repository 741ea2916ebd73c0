/*
 * Holds one row of the Creator_Inhouse_Domain table (DOMAIN_ID, ZC_ACCOUNT_ID, SUBDOMAIN) as an
 * in-memory entity inside an EntityDataSet. Column values arrive through either update overload,
 * and updateRelations then resolves the two foreign-key ids against the parent data set into the
 * Creator_Domain and ZC_Account beans. Filtering works through the static BeanPredicate factories,
 * whose comparator codes evaluate interprets against this object's values. Identity rests on
 * DOMAIN_ID alone, through equals, hashCode and the nested key class. Externalizable streams only
 * the three column values, and the static Join helpers build query joins to the Creator_Domain and
 * ZC_Account tables.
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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Implements Entity so an EntityDataSet can store, index and query it, and Externalizable so only
 * the column values are streamed, never the data set link or related beans.
 */
public class Creator_Inhouse_Domain implements Entity,Externalizable
{
  /**
   * Cached hash; -1 marks "not yet computed" and is reset by every constructor, so a copy
   * recomputes its own value.
   */
  private int hashCode  = -1;
  /**
   * Data set used by updateRelations to look up related entities; it stays null when the no-arg
   * constructor is used (as readExternal needs).
   */
  private EntityDataSet parentDataSet;
  
  public Creator_Inhouse_Domain()
  {
	this.hashCode  = -1;                   
  }
  
  public Creator_Inhouse_Domain(EntityDataSet parentDataSet)
  {
	this.parentDataSet =  parentDataSet;
	this.hashCode  = -1;                   
  }
  
  /**
   * Copies only the three column values; the related beans are not carried over, so a copy needs
   * its own updateRelations call against the new parent data set before getDomainIdBean or
   * getZcAccountIdBean return anything.
   */
  public Creator_Inhouse_Domain(EntityDataSet parentDataSet,Creator_Inhouse_Domain original)
  {
	this.parentDataSet =  parentDataSet;
	this.hashCode  = -1;                   
	this.domainId = original.getDomainId();
	this.zcAccountId = original.getZcAccountId();
	this.subdomain = original.getSubdomain();
  }
  
  /**
   * Lookup key for the data set built from DOMAIN_ID; the hash is computed once in the constructor
   * because the field is final.
   */
  public static class CreatorInhouseDomainEntityKey implements Entity.EntityKey
  {
  	private final long domainId;
  
  	private final int hashCode;
  
  	/**
  	 * Takes a primitive long, so callers that pass a null Long fail with NullPointerException on
  	 * unboxing before the key exists.
  	 */
  	public CreatorInhouseDomainEntityKey(long domainId)
  	{
  		this.domainId = domainId;
  		this.hashCode = Long.hashCode(domainId);
  	}
  
  	@Override
  	public boolean equals(Object object)
  	{
  		if (this == object)
  		{
  			return true;
  		}
  
  		// Requires the exact same class, so a subclass key with the same id is never equal to this
  		// one.
  		if (object == null|| getClass() != object.getClass())
  		{
  			return false;
  		}
  
  		CreatorInhouseDomainEntityKey passedEntityKey = (CreatorInhouseDomainEntityKey)object;
  		if(this.domainId!=passedEntityKey.domainId)
  		{
  			return false;
  		}
  		return true;
  	}
  
  	@Override
  	public int hashCode()
  	{
  		return this.hashCode;
  	}
  
  	@Override
  	public String toString()
  	{
  		return "[" + domainId + "]";
  	}
  }

  /**
   * The copy is attached to the given data set but starts with empty relation beans; see the copy
   * constructor.
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
  	return new Creator_Inhouse_Domain(parentDataSet,this);
  }
  
  @Override
  public String getTableNameInDataBase()
  {
	  return "Creator_Inhouse_Domain";
  }
  
  @Override
  public EntityDataSet getParentDataSet()
  {
	  return parentDataSet;
  }
  
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
	  this.parentDataSet = parentDataSet;
  }
  
  /**
   * domainId is a Long unboxed into the key constructor, so calling this before DOMAIN_ID is set
   * throws NullPointerException.
   */
  @Override
  public Entity.EntityKey getPrimaryKey()
  {
  	return new CreatorInhouseDomainEntityKey(this.domainId);
  }
  
  @Override
  public  Row getRowWithPK()
  {
  	Row row = new Row("Creator_Inhouse_Domain");
    row.set("DOMAIN_ID",this.domainId);
  	return row;
  }
  
  /**
   * Builds a single-column criteria on DOMAIN_ID, matching the one-entry pkColumns list.
   */
  @Override
  public  Criteria getPrimaryKeyCriteria()
  {
  	Criteria pkCriteria = null;
  	Column DOMAIN_IDColumn = new Column("Creator_Inhouse_Domain","DOMAIN_ID");
  	pkCriteria = new Criteria(DOMAIN_IDColumn,this.domainId,0);
  	return pkCriteria;
  }
    
  
  	/**
  	 * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
  	 */
  	private static String [] pkColumns = {"DOMAIN_ID"};
    private Long domainId;
    private Long zcAccountId;
    private String subdomain;
    private Creator_Domain domainIdBean;
    private ZC_Account zcAccountIdBean;

  	/**
  	 * Returns the static array itself rather than a copy, so writing into the result changes what
  	 * isPrimaryKey accepts for all callers.
  	 */
  	public static String[] getPKColumnDetails()
    {
    	return pkColumns;
    }
 
    /**
     * True only when every argument is listed in pkColumns: ("DOMAIN_ID") gives true,
     * ("DOMAIN_ID","SUBDOMAIN") stops at the second name and gives false, and no arguments at all
     * gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String  ...  args)
    {
    	for(int i=0;i<args.length;i++)
    	{
    		if(!ArrayUtils.contains(pkColumns,args[i]))
    		{
    			return false;
    		}
    	}
    	return true;
    }
  
      
    /**
     * Maps a database column name to its getter; an unknown name and a null column value both come
     * back as null, so callers cannot tell them apart.
     */
    @Override
    public  Object get(String columnName)
    {
    	if("DOMAIN_ID".equals(columnName))
    	{
    		return this.getDomainId();
    	}
    	if("ZC_ACCOUNT_ID".equals(columnName))
    	{
    		return this.getZcAccountId();
    	}
    	if("SUBDOMAIN".equals(columnName))
    	{
    		return this.getSubdomain();
    	}
    	return null;
    }

  	public void setDomainId( Long  domainId)
	{
		this.domainId= domainId;
	}
  	public  Long getDomainId()
  	{
  		return this.domainId;
  	}
  	public void setZcAccountId( Long  zcAccountId)
	{
		this.zcAccountId= zcAccountId;
	}
  	public  Long getZcAccountId()
  	{
  		return this.zcAccountId;
  	}
  	public void setSubdomain( String  subdomain)
	{
		this.subdomain= subdomain;
	}
  	public  String getSubdomain()
  	{
  		return this.subdomain;
  	}

	public void setDomainIdBean(Creator_Domain domainIdBean)
	{
		this.domainIdBean = domainIdBean;
	}

	public Creator_Domain getDomainIdBean()
	{
		return this.domainIdBean;
	}
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}
    
    /**
     * Wraps the single DOMAIN_ID equality in an all-of predicate; with one member the result is
     * simply that predicate's result.
     */
    public static Predicate getPKPredicate(Long domainId)
    {
    	return PredicateUtils.allPredicate(new Predicate[] { Creator_Inhouse_Domain.domainIdEqual(domainId) });
    }

    /**
     * Replaces all three fields from a named-column row, including setting a field to null when
     * the row holds null; a null row is ignored.
     */
    @Override
    public void  update(Row row) throws  DataAccessException,IllegalArgumentException
    {
    	if(row == null)
    	{
    		return;
    	}
    	// Compares against the row's original table name, so a row from any other table is
    	// rejected before any field is touched.
    	if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    	{
    		throw new IllegalArgumentException("Tablenames do not match");
    	}
    	// The casts require DOMAIN_ID and ZC_ACCOUNT_ID to be Long and SUBDOMAIN a String; another
    	// type throws ClassCastException after earlier fields may already be set.
    	this.setDomainId( (Long) row.get("DOMAIN_ID") );
    	this.setZcAccountId( (Long) row.get("ZC_ACCOUNT_ID") );
    	this.setSubdomain( (String) row.get("SUBDOMAIN") );
  	}

  	/**
  	 * Reads columns by position, where 0 is DOMAIN_ID, 1 is ZC_ACCOUNT_ID and 2 is SUBDOMAIN, so
  	 * this order must match the order the EntityRow was built with.
  	 */
  	@Override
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
		// A full row overwrites every field; otherwise only the columns marked present are
		// overwritten and the rest keep their current values, e.g. a row holding only index 2
		// changes SUBDOMAIN and leaves both ids as they were.
		if(row.allColumnValuesPresent())
		{
		     this.setDomainId( (Long) row.get(0) );
		     this.setZcAccountId( (Long) row.get(1) );
		     this.setSubdomain( (String) row.get(2) );
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
		     this.setDomainId( (Long) row.get(0) );
			}
			if(row.isColumnValuePresent(1))
			{
		     this.setZcAccountId( (Long) row.get(1) );
			}
			if(row.isColumnValuePresent(2))
			{
		     this.setSubdomain( (String) row.get(2) );
			}
		}
  	}

   	/**
   	 * Resolves each foreign-key id into its related entity and records this object in the data
   	 * set's relation index; parentDataSet must be set whenever an id is non-null, or the lookup
   	 * throws NullPointerException.
   	 */
   	@Override
   	public void updateRelations()
  	{
  		Creator_Domain  creatorInhouseDomainFk1Entity = null;
        // A null DOMAIN_ID skips the lookup entirely, and a failed lookup leaves any previously
        // set bean in place rather than clearing it.
        if(this.domainId != null)
        {
         
         // When the referenced column is the target's primary key, a direct key lookup is used;
         // otherwise the code falls back to a predicate search over the data set.
         if(Creator_Domain.isPrimaryKey("DOMAIN_ID"))
         {
			    Creator_Domain.CreatorDomainEntityKey key=new Creator_Domain.CreatorDomainEntityKey(this.domainId);
			    creatorInhouseDomainFk1Entity = (Creator_Domain)parentDataSet.getEntity("Creator_Domain",key);
	     }
	     else
	     {
			    BeanPredicate creatorInhouseDomainFk1Predicate = Creator_Domain.domainIdEqual(this.domainId);
			    creatorInhouseDomainFk1Entity = (Creator_Domain)parentDataSet.getEntity(creatorInhouseDomainFk1Predicate);
	     }
        }
        
        // Only a found entity is linked, and the index entry is tagged with the column name so the
        // relation can be traced from the related entity back to this one.
        if(creatorInhouseDomainFk1Entity != null)
        {
        	this.setDomainIdBean(creatorInhouseDomainFk1Entity);
			parentDataSet.updateRelationIndex(creatorInhouseDomainFk1Entity,this,"DOMAIN_ID");
        }
        // Same key-or-predicate resolution as above, applied to ZC_ACCOUNT_ID and the ZC_Account
        // table.
        ZC_Account  creatorInhouseDomainFk2Entity = null;
        if(this.zcAccountId != null)
        {
         
         if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
         {
			    ZC_Account.ZCAccountEntityKey key=new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
			    creatorInhouseDomainFk2Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account",key);
	     }
	     else
	     {
			    BeanPredicate creatorInhouseDomainFk2Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
			    creatorInhouseDomainFk2Entity = (ZC_Account)parentDataSet.getEntity(creatorInhouseDomainFk2Predicate);
	     }
        }
        
        if(creatorInhouseDomainFk2Entity != null)
        {
        	this.setZcAccountIdBean(creatorInhouseDomainFk2Entity);
			parentDataSet.updateRelationIndex(creatorInhouseDomainFk2Entity,this,"ZC_ACCOUNT_ID");
        }
  	}

   	/**
   	 * Tests one column against a value under a comparator code: 0 equal, 1 not equal, 4 greater or
   	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and, for SUBDOMAIN only, 10
   	 * starts with, 11 ends with, 12 contains, 13 does not contain.
   	 */
   	@Override
    public boolean  evaluate(String columnName,Object object,int comparator)
    {
    	if("DOMAIN_ID".equals(columnName))
    	{
    		switch(comparator)
    		{
			    case 0:
 			    	return BeanPredicateUtil.equal(this.getDomainId(),object);

    			case 1:
		    	return BeanPredicateUtil.notEqual(this.getDomainId(),object);

    			// The ordering cases cast the argument to Long, so a value of another type throws
    			// ClassCastException instead of returning false.
    			case 4:
		    	return BeanPredicateUtil.greaterThanOrEqual(this.getDomainId(),(Long)object);

    			case 5:
		    	return BeanPredicateUtil.greaterThan(this.getDomainId(),(Long)object);

    			case 6:
		    	return BeanPredicateUtil.lessThanOrEqual(this.getDomainId(),(Long)object);

    			case 7:
		    	return BeanPredicateUtil.lessThan(this.getDomainId(),(Long)object);

    			// Cases 8 and 9 expect a Collection of the column's type; the unchecked cast means
    			// a wrong element type only surfaces inside BeanPredicateUtil.
    			case 8:
			    @SuppressWarnings("unchecked") 
 			    Collection<Long> col=(Collection<Long>)object;
		    	return BeanPredicateUtil.in(this.getDomainId(),col);
    	
    			case 9:
			    @SuppressWarnings("unchecked") 
 			    Collection<Long> colNotIn=(Collection<Long>)object;
		    	return BeanPredicateUtil.notIn(this.getDomainId(),colNotIn);
		    }
    	}
    	
    	if("ZC_ACCOUNT_ID".equals(columnName))
    	{
    		switch(comparator)
    		{
			    case 0:
 			    	return BeanPredicateUtil.equal(this.getZcAccountId(),object);

    			case 1:
		    	return BeanPredicateUtil.notEqual(this.getZcAccountId(),object);

    			case 4:
		    	return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)object);

    			case 5:
		    	return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)object);

    			case 6:
		    	return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)object);

    			case 7:
		    	return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)object);

    			case 8:
			    @SuppressWarnings("unchecked") 
 			    Collection<Long> col=(Collection<Long>)object;
		    	return BeanPredicateUtil.in(this.getZcAccountId(),col);
    	
    			case 9:
			    @SuppressWarnings("unchecked") 
 			    Collection<Long> colNotIn=(Collection<Long>)object;
		    	return BeanPredicateUtil.notIn(this.getZcAccountId(),colNotIn);
		    }
    	}
    	
    	// SUBDOMAIN is the only column that also accepts the text-matching codes 10 to 13.
    	if("SUBDOMAIN".equals(columnName))
    	{
    		switch(comparator)
    		{
			    case 0:
 			    	return BeanPredicateUtil.equal(this.getSubdomain(),object);

    			case 1:
		    	return BeanPredicateUtil.notEqual(this.getSubdomain(),object);

    			case 4:
		    	return BeanPredicateUtil.greaterThanOrEqual(this.getSubdomain(),(String)object);

    			case 5:
		    	return BeanPredicateUtil.greaterThan(this.getSubdomain(),(String)object);

    			case 6:
		    	return BeanPredicateUtil.lessThanOrEqual(this.getSubdomain(),(String)object);

    			case 7:
		    	return BeanPredicateUtil.lessThan(this.getSubdomain(),(String)object);

    			case 8:
			    @SuppressWarnings("unchecked") 
 			    Collection<String> col=(Collection<String>)object;
		    	return BeanPredicateUtil.in(this.getSubdomain(),col);
    	
    			case 9:
			    @SuppressWarnings("unchecked") 
 			    Collection<String> colNotIn=(Collection<String>)object;
		    	return BeanPredicateUtil.notIn(this.getSubdomain(),colNotIn);
			    // These string cases cast the argument to String, as the ordering cases do for the
			    // id columns.
			    case 10:
 			    	return BeanPredicateUtil.startsWith(this.getSubdomain(),(String)object);

    			case 11:
			    	return BeanPredicateUtil.endsWith(this.getSubdomain(),(String)object);

    			case 12:
			    	return BeanPredicateUtil.contains(this.getSubdomain(),(String)object);

    			case 13:
			    	return BeanPredicateUtil.notContains(this.getSubdomain(),(String)object);

		    }
    	}
    	// Reached for an unknown column or a code the column's switch does not handle, e.g. code
    	// 10 on DOMAIN_ID, so unsupported tests quietly evaluate to false.
    	return false;
    }
  		  	
  	
	/**
	 * Equality uses DOMAIN_ID only, so two objects with the same id but different SUBDOMAIN are
	 * equal.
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
		if( !(object instanceof Creator_Inhouse_Domain))
		{
			return false;
		}
		Creator_Inhouse_Domain passedCreator_Inhouse_Domain = (Creator_Inhouse_Domain)object;
		boolean isPassedDomainIdNull = (passedCreator_Inhouse_Domain.getDomainId() == null);
		boolean isThisDomainIdNull = (this.domainId == null);
		// Both ids non-null are compared by value; exactly one null gives false; both null counts
		// as equal, which matches hashCode staying -1 for both.
		if(!(isPassedDomainIdNull || isThisDomainIdNull))
		{
			if(!passedCreator_Inhouse_Domain.getDomainId().equals(this.domainId))
			{
				return false;
			}
		}
		else if(isPassedDomainIdNull != isThisDomainIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Starts from the -1 sentinel and adds the id's hash, e.g. DOMAIN_ID 5 gives 4; once a
	 * non-null id has produced a value it is kept, so a later setDomainId does not change it.
	 */
	@Override
	public int hashCode()
	{
		// For DOMAIN_ID 0 the sum stays -1, so the computation simply repeats on each call with
		// the same result.
		if((this.hashCode==-1) && (this.domainId !=null))
		{
			this.hashCode += this.domainId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Produces e.g. Creator_Inhouse_Domain={DOMAIN_ID=5,ZC_ACCOUNT_ID=7,SUBDOMAIN=abc}, with null
	 * printed for unset values.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal);
		sb.append("{");
			sb.append("DOMAIN_ID").append(equal).append(this.getDomainId());
			sb.append(comma);
			sb.append("ZC_ACCOUNT_ID").append(equal).append(this.getZcAccountId());
			sb.append(comma);
			sb.append("SUBDOMAIN").append(equal).append(this.getSubdomain());
		sb.append("}");
		return sb.toString();
	}

  	// each field is preceded by a marker byte: 'p' for null, 's' for a written value
  	@Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
    	if(domainId==null)
    	{
    		out.writeByte('p');
    	}
    	else
    	{
    		out.writeByte('s');
    		out.writeLong(domainId);
    	}
    	if(zcAccountId==null)
    	{
    		out.writeByte('p');
    	}
    	else
    	{
    		out.writeByte('s');
    		out.writeLong(zcAccountId);
    	}
    	if(subdomain==null)
    	{
    		out.writeByte('p');
    	}
    	else
    	{
    		// writeUTF accepts at most 65535 encoded bytes, so a longer SUBDOMAIN makes the write
    		// fail with UTFDataFormatException.
    		out.writeByte('s');
    		out.writeUTF(subdomain);
    	}
    	
	}

  	/**
  	 * Must read fields in the same order writeExternal wrote them; any marker other than 'p' is
  	 * taken to mean a value follows.
  	 */
  	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
    	// A 'p' marker leaves the field untouched, which is null on an object made by the no-arg
    	// constructor.
    	if(in.readByte()!='p')
    	{
			domainId = in.readLong();
		}
    	if(in.readByte()!='p')
    	{
			zcAccountId = in.readLong();
		}
    	if(in.readByte()!='p')
    	{
			subdomain = in.readUTF();
		}
    	
    }
  
	/**
	 * Still checked by Java serialization for class compatibility, even though the field layout is
	 * handled by writeExternal and readExternal.
	 */
	static final long serialVersionUID = -1290431057L;

  	/**
  	 * Each factory below builds a predicate on one column of this table; its last argument is the
  	 * comparator code that evaluate dispatches on, so a factory and evaluate must agree on the
  	 * code.
  	 */
  	public static BeanPredicate domainIdEqual(Long object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","DOMAIN_ID",object,0);
  	}
  
  	public static BeanPredicate domainIdGreaterThanOrEqual(Long object)
    {
      return new BeanPredicate("Creator_Inhouse_Domain","DOMAIN_ID",object,4);
  	}
  
  	public static BeanPredicate domainIdGreaterThan(Long object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","DOMAIN_ID",object,5);
  	}
  
  	public static BeanPredicate domainIdIn(List<Long> object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","DOMAIN_ID",object,8);
  	}
  
  	public static BeanPredicate domainIdLessThanOrEqual(Long object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","DOMAIN_ID",object,6);
  	}
  
  	public static BeanPredicate domainIdLessThan(Long object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","DOMAIN_ID",object,7);
  	}
  
  	public static BeanPredicate domainIdNotEqual(Long object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","DOMAIN_ID",object,1);
  	}
  
  	public static BeanPredicate domainIdNotIn(List<Long> object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","DOMAIN_ID",object,9);
  	}
  
  	public static BeanPredicate zcAccountIdEqual(Long object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","ZC_ACCOUNT_ID",object,0);
  	}
  
  	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long object)
    {
      return new BeanPredicate("Creator_Inhouse_Domain","ZC_ACCOUNT_ID",object,4);
  	}
  
  	public static BeanPredicate zcAccountIdGreaterThan(Long object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","ZC_ACCOUNT_ID",object,5);
  	}
  
  	public static BeanPredicate zcAccountIdIn(List<Long> object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","ZC_ACCOUNT_ID",object,8);
  	}
  
  	public static BeanPredicate zcAccountIdLessThanOrEqual(Long object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","ZC_ACCOUNT_ID",object,6);
  	}
  
  	public static BeanPredicate zcAccountIdLessThan(Long object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","ZC_ACCOUNT_ID",object,7);
  	}
  
  	public static BeanPredicate zcAccountIdNotEqual(Long object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","ZC_ACCOUNT_ID",object,1);
  	}
  
  	public static BeanPredicate zcAccountIdNotIn(List<Long> object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","ZC_ACCOUNT_ID",object,9);
  	}
  
  	/**
  	 * The text-matching factories use codes 10 to 13, which evaluate accepts only for SUBDOMAIN.
  	 */
  	public static BeanPredicate subdomainContains(String object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","SUBDOMAIN",object,12);
  	}
  
  	public static BeanPredicate subdomainEndsWith(String object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","SUBDOMAIN",object,11);
  	}
  
  	public static BeanPredicate subdomainNotContains(String object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","SUBDOMAIN",object,13);
  	}
  
  	public static BeanPredicate subdomainStartsWith(String object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","SUBDOMAIN",object,10);
  	}
  
  	public static BeanPredicate subdomainEqual(String object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","SUBDOMAIN",object,0);
  	}
  
  	public static BeanPredicate subdomainIn(List<String> object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","SUBDOMAIN",object,8);
  	}
  
  	public static BeanPredicate subdomainNotEqual(String object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","SUBDOMAIN",object,1);
  	}
  
  	public static BeanPredicate subdomainNotIn(List<String> object)
  	{
  		return new BeanPredicate("Creator_Inhouse_Domain","SUBDOMAIN",object,9);
  	}
  
  	/**
  	 * Joins from Creator_Domain as base to this table as reference, matching DOMAIN_ID on both
  	 * sides.
  	 */
  	public static Join getDomainIdJoin(int joinType)
    {
        String [] baseColumns = {"DOMAIN_ID"};
        String [] refColumns = {"DOMAIN_ID"};
        return new Join("Creator_Domain","Creator_Inhouse_Domain",baseColumns, refColumns,joinType);
    }
  
    /**
     * Same DOMAIN_ID match with the roles swapped, so this table is the base and Creator_Domain
     * the reference.
     */
    public static Join getReversedDomainIdJoin(int joinType)
    {
        String [] refColumns = {"DOMAIN_ID"};
        String [] baseColumns = {"DOMAIN_ID"};
        return new Join("Creator_Inhouse_Domain","Creator_Domain", baseColumns,refColumns,joinType);
    }
  
    /**
     * Alias form: a null or empty alias leaves that table unaliased, so the same table can be
     * joined more than once by giving distinct aliases.
     */
    public static Join getDomainIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String [] baseColumns = {"DOMAIN_ID"};
        String [] refColumns = {"DOMAIN_ID"};
        
        Table baseTable = null;
        
        if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
        {
        	baseTable = new Table("Creator_Domain",baseTableAlias);
        }
        else
        {
        	baseTable = new Table("Creator_Domain");
        }
        
        Table refTable = null;
        
        if(refTableAlias != null && !(refTableAlias.isEmpty()))
        {
            refTable = new Table("Creator_Inhouse_Domain",refTableAlias);
        }
        else
        {
            refTable = new Table("Creator_Inhouse_Domain");
        }
        
        return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
    }
  
    /**
     * In the reversed alias form baseTableAlias applies to this table and refTableAlias to
     * Creator_Domain, the opposite of the forward form.
     */
    public static Join getReversedDomainIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String [] refColumns = {"DOMAIN_ID"};
        String [] baseColumns = {"DOMAIN_ID"};
        
        Table refTable = null;
        
        if(refTableAlias != null && !(refTableAlias.isEmpty()))
        {
        	refTable = new Table("Creator_Domain",refTableAlias);
        }
        else
        {
        	refTable = new Table("Creator_Domain");
        }
        
        Table baseTable = null;
        
        if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
        {
        	baseTable = new Table("Creator_Inhouse_Domain",baseTableAlias);
        }
        else
        {
        	baseTable = new Table("Creator_Inhouse_Domain");
        }
        
        return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
    }
  
    /**
     * Joins from ZC_Account as base to this table as reference, matching ZC_ACCOUNT_ID on both
     * sides; the reversed and alias forms below follow the same rules as the DOMAIN_ID joins.
     */
    public static Join getZcAccountIdJoin(int joinType)
    {
        String [] baseColumns = {"ZC_ACCOUNT_ID"};
        String [] refColumns = {"ZC_ACCOUNT_ID"};
        return new Join("ZC_Account","Creator_Inhouse_Domain",baseColumns, refColumns,joinType);
    }
  
    public static Join getReversedZcAccountIdJoin(int joinType)
    {
        String [] refColumns = {"ZC_ACCOUNT_ID"};
        String [] baseColumns = {"ZC_ACCOUNT_ID"};
        return new Join("Creator_Inhouse_Domain","ZC_Account", baseColumns,refColumns,joinType);
    }
  
    /**
     * A null or empty alias uses the plain table name, as in the DOMAIN_ID alias join.
     */
    public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String [] baseColumns = {"ZC_ACCOUNT_ID"};
        String [] refColumns = {"ZC_ACCOUNT_ID"};
        
        Table baseTable = null;
        
        if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
        {
        	baseTable = new Table("ZC_Account",baseTableAlias);
        }
        else
        {
        	baseTable = new Table("ZC_Account");
        }
        
        Table refTable = null;
        
        if(refTableAlias != null && !(refTableAlias.isEmpty()))
        {
            refTable = new Table("Creator_Inhouse_Domain",refTableAlias);
        }
        else
        {
            refTable = new Table("Creator_Inhouse_Domain");
        }
        
        return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
    }
  
    /**
     * Here baseTableAlias names this table and refTableAlias names ZC_Account, mirroring the
     * reversed DOMAIN_ID join.
     */
    public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String [] refColumns = {"ZC_ACCOUNT_ID"};
        String [] baseColumns = {"ZC_ACCOUNT_ID"};
        
        Table refTable = null;
        
        if(refTableAlias != null && !(refTableAlias.isEmpty()))
        {
        	refTable = new Table("ZC_Account",refTableAlias);
        }
        else
        {
        	refTable = new Table("ZC_Account");
        }
        
        Table baseTable = null;
        
        if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
        {
        	baseTable = new Table("Creator_Inhouse_Domain",baseTableAlias);
        }
        else
        {
        	baseTable = new Table("Creator_Inhouse_Domain");
        }
        
        return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
    }
  
}
