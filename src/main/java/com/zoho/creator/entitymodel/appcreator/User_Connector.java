/*
 * Holds one record of the User_Connector table as a mutable bean: twelve nullable column fields,
 * plus three resolved references, one to a ZC_Account record and two to MyUsers records. Data
 * comes in from a persistence Row by column name or from an EntityRow by position. It goes out
 * through get, toString and a compact Externalizable form. Identity rests on CONNECTOR_ID alone:
 * equals, hashCode, the nested key class, getRowWithPK and getPrimaryKeyCriteria all read only
 * that column. After loading, updateRelations needs a parent data set in place to attach the
 * referenced beans, and the static factories build BeanPredicate filters and Join objects whose
 * numeric operator codes are the ones evaluate decodes.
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

public class User_Connector implements Entity,Externalizable
{
		  /**
		   * Externalizable still checks this value when a stream is read, so writer and reader
		   * must agree on it even though the byte layout itself is defined by writeExternal.
		   */
		  static final long serialVersionUID = -2084088499L;
	  /**
	   * Cached result of hashCode, where -1 means not yet computed. It is not written by
	   * writeExternal, so a deserialized instance starts at -1 from the no-arg constructor and
	   * computes it again from the restored id.
	   */
	  private int hashCode=-1;
	  /**
	   * Data set this bean belongs to. updateRelations looks the referenced records up in it and
	   * registers relation indexes there. It is not serialized, so an instance rebuilt by
	   * readExternal has none until setParentDataSet is called.
	   */
	  private EntityDataSet parentDataSet;
	  
	  /**
	   * Public no-argument constructor, which Externalizable requires so that deserialization can
	   * create the instance before readExternal fills the fields; parentDataSet stays null.
	   */
	  public  User_Connector()
	  {
	    this.hashCode=-1;  }
	  

	/**
	 * Creates an empty bean attached to the given data set; all twelve column fields and the three
	 * resolved beans start null.
	 */
	public User_Connector(EntityDataSet parentDataSet)
	  {
	    this.parentDataSet=parentDataSet;
	    this.hashCode=-1;  }
	  

	/**
	 * Copies the twelve column values from connector into a new bean owned by parentDataSet. The
	 * resolved beans zcAccountIdBean, createdByBean and modifiedByBean are not copied, so
	 * updateRelations must run again against the new data set, and the hash cache restarts at -1.
	 * A null connector throws NullPointerException at the first getter call.
	 */
	public User_Connector(EntityDataSet parentDataSet, User_Connector connector)	  
	  {
	    this.parentDataSet=parentDataSet;
	    this.hashCode=-1;
		User_Connector source = connector;		    
		this.connectorId = source.getConnectorId();		    
  		this.zcAccountId = source.getZcAccountId();		    
  		this.displayName = source.getDisplayName();		    
  		this.linkName = source.getLinkName();		    
  		this.description = source.getDescription();		    
  		this.authenticationType = source.getAuthenticationType();		    
  		this.createdDatetime = source.getCreatedDatetime();		    
  		this.modifiedDatetime = source.getModifiedDatetime();		    
  		this.createdBy = source.getCreatedBy();		    
  		this.modifiedBy = source.getModifiedBy();		    
  		this.status = source.getStatus();		    
  		this.stage = source.getStage();	    
      } 
	
	/**
	 * Hashable wrapper around the primary key value alone, used to fetch entities from a data set
	 * by key. The hash is computed once in the constructor. equals requires the exact same class,
	 * so a key of another entity type never matches, even with the same number.
	 */
	public static class UserConnectorEntityKey implements EntityKey
  {
  private final int hashCode;
	    private final long connectorId;

	public UserConnectorEntityKey(long connectorId)
	                {this.connectorId=connectorId;
	// Long.hashCode folds the high and low 32 bits together, so small ids hash to themselves:
	// connectorId 5 gives 5.
	hashCode=Long.hashCode(connectorId);
        }

		  @Override
	  public boolean equals(Object object){
		    if(this==object)
		    {
		      return true;
		    }
		    // A getClass comparison rather than instanceof keeps equals symmetric, because a
		    // subclass instance can never equal a key of this exact class.
		    if((object==null)|| (getClass()!=object.getClass()))
		    {
		      return false;
		    }
		    UserConnectorEntityKey passedEntityKey=(UserConnectorEntityKey)object;
		    // Compares primitive longs, so no null handling is needed; the key cannot hold null.
		    if( this.connectorId!=passedEntityKey.connectorId){
		      return false;
		    }
		    return true;}

		  @Override
	  public int hashCode(){
		    // Returns the value fixed at construction. The key is immutable, so its hash stays the
		    // same for as long as the key sits in a hash map.
		    return hashCode;}

		  /**
		   * Renders the key in brackets, e.g. [42] for connectorId 42.
		   */
		  @Override
	  public String toString(){
		    return  "["+this.connectorId+"]";}
	}
/**
 * Lets the data set clone an entity into another set; the copy constructor above sets out which
 * parts are carried over.
 */
public Entity getCopy(EntityDataSet parentDataSet){
		   return new User_Connector(parentDataSet,this);}
		  /**
		   * Table name checked by both update methods and printed by toString; the predicate and
		   * join factories repeat it as a literal, so a rename must change every one of them.
		   */
		  public String getTableNameInDataBase(){
		    return "User_Connector";}
		  public EntityDataSet getParentDataSet(){
		    return this.parentDataSet;}
		  /**
		   * Only the reference changes. Resolved beans from the old set remain until
		   * updateRelations runs against the new set and finds their targets there.
		   */
		  public void setParentDataSet(EntityDataSet parentDataSet){
		    this.parentDataSet=parentDataSet;}
		  /**
		   * Wraps connectorId in a key. The key constructor takes a primitive long, so unboxing
		   * throws NullPointerException while connectorId is still null.
		   */
		  public EntityKey getPrimaryKey(){
		    return new UserConnectorEntityKey(this.connectorId);}
		  /**
		   * Builds a persistence row carrying only the CONNECTOR_ID value, enough to address this
		   * record by its key.
		   */
		  public Row getRowWithPK(){
		    Row row= new Row("User_Connector");
		    row.set("CONNECTOR_ID",this.connectorId);
		    return row;}
		  /**
		   * Builds a criterion on the User_Connector.CONNECTOR_ID column with comparison code 0
		   * and this bean's current connectorId; the initial null is always overwritten before the
		   * return.
		   */
		  public Criteria getPrimaryKeyCriteria(){
		    Criteria pkCriteria = null;
	    Column CONNECTOR_IDColumn = new Column("User_Connector","CONNECTOR_ID");
	          pkCriteria=new Criteria(CONNECTOR_IDColumn,this.connectorId, 0);
		    return pkCriteria;}
  /**
   * Names of the primary key columns; this table has just one.
   */
  private static String[] pkColumns={ "CONNECTOR_ID"};
/**
 * Returns the static array itself rather than a copy, so a caller that changes an element also
 * changes what isPrimaryKey accepts.
 */
public static String[] getPKColumnDetails(){
            return pkColumns;}

  /**
   * Returns true only when every name given is a primary key column. For example, ("CONNECTOR_ID")
   * gives true, and ("CONNECTOR_ID", "STATUS") gives false at the second name. A call with no
   * arguments gives true because the loop never runs. The same check on ZC_Account and MyUsers
   * decides in updateRelations whether a keyed lookup is possible.
   */
  public static boolean isPrimaryKey(String... keys){
	     for(int i=0;i<keys.length;i++)
	     {
	         // ArrayUtils.contains matches with equals, so names must be upper case exactly as
	         // stored; "connector_id" is rejected.
	         if(!ArrayUtils.contains(pkColumns,keys[i])){
	                 return false;
	         }
	     }
	     return true;}

	/**
	 * Column values, boxed so that null can stand for an absent value. Their order is the order of
	 * EntityRow positions 0 to 11, of toString and of the serialized form.
	 */
	private Long connectorId;				
	/**
	 * Foreign key that updateRelations matches against ZC_Account's ZC_ACCOUNT_ID, and that the
	 * ZC_ACCOUNT_ID joins below pair on both sides.
	 */
	private Long zcAccountId;				
	private String displayName;				
	private String linkName;				
	private String description;				
	private Integer authenticationType;				
	private Long createdDatetime;				
	private Long modifiedDatetime;				
	/**
	 * Foreign key to MyUsers.USER_ID; modifiedBy below refers to the same column.
	 */
	private Long createdBy;				
	private Long modifiedBy;				
	private Integer status;				
	private Integer stage;		
		
	/**
	 * Resolved ZC_Account for zcAccountId, filled by updateRelations or the setter. setZcAccountId
	 * leaves it untouched, and it is neither serialized nor copied.
	 */
	private ZC_Account zcAccountIdBean;			
		
	/**
	 * Resolved MyUsers for createdBy, filled by updateRelations; like the other resolved beans it
	 * is not serialized.
	 */
	private MyUsers createdByBean;			
		
	/**
	 * Resolved MyUsers for modifiedBy, looked up separately from createdByBean even when both ids
	 * are the same.
	 */
	private MyUsers modifiedByBean;	
	
	  /**
	   * Returns a column value by its upper-case table column name, matched case-sensitively. An
	   * unknown name and a column that holds null both return null, so callers cannot tell them
	   * apart from the result alone. For example, get("STATUS") returns the Integer status, while
	   * get("status") returns null.
	   */
	  public Object get(String columnName){
	        if("CONNECTOR_ID".equals(columnName))
         {
	            return this.getConnectorId();
	        }
	        else				
	        	if("ZC_ACCOUNT_ID".equals(columnName))
	        {
	        	        return this.getZcAccountId();
	        	    }
	        	else				
	        		if("DISPLAY_NAME".equals(columnName))
	        	{
	        	        return this.getDisplayName();
	        	    }
	        	else				
	        		if("LINK_NAME".equals(columnName))
	        	{
	        	        return this.getLinkName();
	        	    }
	        	else				
	        		if("DESCRIPTION".equals(columnName))
	        	{
	        	        return this.getDescription();
	        	    }
	        	else				
	        		if("AUTHENTICATION_TYPE".equals(columnName))
	        	{
	        	        return this.getAuthenticationType();
	        	    }
	        	else				
	        		if("CREATED_DATETIME".equals(columnName))
	        	{
	        	        return this.getCreatedDatetime();
	        	    }
	        	else				
	        		if("MODIFIED_DATETIME".equals(columnName))
	        	{
	        	        return this.getModifiedDatetime();
	        	    }
	        	else				
	        		if("CREATED_BY".equals(columnName))
	        	{
	        	        return this.getCreatedBy();
	        	    }
	        	else				
	        		if("MODIFIED_BY".equals(columnName))
	        	{
	        	        return this.getModifiedBy();
	        	    }
	        	else				
	        		if("STATUS".equals(columnName))
	        	{
	        	        return this.getStatus();
	        	    }
	        	else				
	        		if("STAGE".equals(columnName))
	        	{
	        	        return this.getStage();
	        	    }
	        	    // Reached only when no column name matched.
	        	    return null;
	    }	
	
	/**
	 * Changing the key here does not refresh a hash already cached by hashCode. A bean held in a
	 * hash-based collection keeps its old bucket after its connectorId changes.
	 */
	public  void setConnectorId(Long connectorId)	  
	  {
	        this.connectorId=connectorId;
	    }	
	public  Long getConnectorId()
	  {
	        return this.connectorId;
	    }	
	/**
	 * Setting the foreign key does not re-resolve zcAccountIdBean; updateRelations has to run
	 * again to pick up the new account.
	 */
	public  void setZcAccountId(Long zcAccountId)	  
	  {
	        this.zcAccountId=zcAccountId;
	    }	
	public  Long getZcAccountId()
	  {
	        return this.zcAccountId;
	    }	
	public  void setDisplayName(String displayName)	  
	  {
	        this.displayName=displayName;
	    }	
	public  String getDisplayName()
	  {
	        return this.displayName;
	    }	
	public  void setLinkName(String linkName)	  
	  {
	        this.linkName=linkName;
	    }	
	public  String getLinkName()
	  {
	        return this.linkName;
	    }	
	public  void setDescription(String description)	  
	  {
	        this.description=description;
	    }	
	public  String getDescription()
	  {
	        return this.description;
	    }	
	public  void setAuthenticationType(Integer authenticationType)	  
	  {
	        this.authenticationType=authenticationType;
	    }	
	public  Integer getAuthenticationType()
	  {
	        return this.authenticationType;
	    }	
	public  void setCreatedDatetime(Long createdDatetime)	  
	  {
	        this.createdDatetime=createdDatetime;
	    }	
	public  Long getCreatedDatetime()
	  {
	        return this.createdDatetime;
	    }	
	public  void setModifiedDatetime(Long modifiedDatetime)	  
	  {
	        this.modifiedDatetime=modifiedDatetime;
	    }	
	public  Long getModifiedDatetime()
	  {
	        return this.modifiedDatetime;
	    }	
	/**
	 * Like the other foreign keys, createdBy can be changed without changing createdByBean; the
	 * two agree again only after updateRelations finds the new user.
	 */
	public  void setCreatedBy(Long createdBy)	  
	  {
	        this.createdBy=createdBy;
	    }	
	public  Long getCreatedBy()
	  {
	        return this.createdBy;
	    }	
	public  void setModifiedBy(Long modifiedBy)	  
	  {
	        this.modifiedBy=modifiedBy;
	    }	
	public  Long getModifiedBy()
	  {
	        return this.modifiedBy;
	    }	
	public  void setStatus(Integer status)	  
	  {
	        this.status=status;
	    }	
	public  Integer getStatus()
	  {
	        return this.status;
	    }	
	public  void setStage(Integer stage)	  
	  {
	        this.stage=stage;
	    }	
	public  Integer getStage()
	  {
	        return this.stage;
	    }	
		
	/**
	 * Also called from updateRelations. A direct call here sets only the field and records nothing
	 * in the data set's relation index.
	 */
	public  void setZcAccountIdBean(ZC_Account zcAccountIdBean)	  
	  {
	        this.zcAccountIdBean=zcAccountIdBean;
	    }	
	public  ZC_Account getZcAccountIdBean()
	  {
	        return this.zcAccountIdBean;
	    }	
		
	public  void setCreatedByBean(MyUsers createdByBean)	  
	  {
	        this.createdByBean=createdByBean;
	    }	
	public  MyUsers getCreatedByBean()
	  {
	        return this.createdByBean;
	    }	
		
	public  void setModifiedByBean(MyUsers modifiedByBean)	  
	  {
	        this.modifiedByBean=modifiedByBean;
	    }	
	public  MyUsers getModifiedByBean()
	  {
	        return this.modifiedByBean;
	    }	
	
	/**
	 * Wraps the single key equality in an all-of predicate; a conjunction of one member matches
	 * exactly the records whose CONNECTOR_ID equals connectorId.
	 */
	public static Predicate getPKPredicate(Long connectorId){
	       return PredicateUtils.allPredicate(new Predicate[]{connectorIdEqual(connectorId)});
	   }
	
	  /**
	   * Loads all twelve columns from a persistence Row by column name. A null row is ignored and
	   * leaves the bean as it was, and a row from any other table throws IllegalArgumentException
	   * before any field changes. Every column is overwritten, null values included. Each value is
	   * cast to the field's boxed type, so a wrong type throws ClassCastException after the
	   * earlier fields are already set. Relations are not resolved here.
	   */
	  @Override
	  public void update(Row row) throws IllegalArgumentException,DataAccessException
	    {
	        if(row==null) 
	        {
	            return;
	        }
	        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
	                throw new IllegalArgumentException("Tablenames do not match");
	        }
	        // Columns are read by name, so the Row's column order does not matter, unlike in the
	        // positional EntityRow overload.
	        this.setConnectorId((Long)row.get("CONNECTOR_ID"));				
	        this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));				
	        this.setDisplayName((String)row.get("DISPLAY_NAME"));				
	        this.setLinkName((String)row.get("LINK_NAME"));				
	        this.setDescription((String)row.get("DESCRIPTION"));				
	        this.setAuthenticationType((Integer)row.get("AUTHENTICATION_TYPE"));				
	        this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));				
	        this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));				
	        this.setCreatedBy((Long)row.get("CREATED_BY"));				
	        this.setModifiedBy((Long)row.get("MODIFIED_BY"));				
	        this.setStatus((Integer)row.get("STATUS"));				
	        this.setStage((Integer)row.get("STAGE"));	
	       
	    }

	  /**
	   * Loads from an EntityRow by column position, where 0 is CONNECTOR_ID and 11 is STAGE, in
	   * field order. When the row reports every column present, all twelve are copied, nulls
	   * included. Otherwise only the positions the row marks present are copied and the rest keep
	   * their current values, so a partial select refreshes some columns without clearing the
	   * others.
	   */
	  @Override
	  public void update(EntityRow row) throws SQLException{
	        if(row==null)
	        {
	            return;
	        }
	        if(!row.getTableName().equals(this.getTableNameInDataBase())){
	                throw new IllegalArgumentException("Table names do not match");
	        }
	        // One check here replaces the twelve separate presence tests of the else branch.
	        if(row.allColumnValuesPresent()){
	        // Positions follow the field order, so these indices must change together with the
	        // table's column order.
	        this.setConnectorId((Long)row.get(0));				
	        this.setZcAccountId((Long)row.get(1));				
	        this.setDisplayName((String)row.get(2));				
	        this.setLinkName((String)row.get(3));				
	        this.setDescription((String)row.get(4));				
	        this.setAuthenticationType((Integer)row.get(5));				
	        this.setCreatedDatetime((Long)row.get(6));				
	        this.setModifiedDatetime((Long)row.get(7));				
	        this.setCreatedBy((Long)row.get(8));				
	        this.setModifiedBy((Long)row.get(9));				
	        this.setStatus((Integer)row.get(10));				
	        this.setStage((Integer)row.get(11));	
	        }
	        else{
	            // For example, a row that selected only positions 0 and 10 sets connectorId and
	            // status and leaves displayName and every other field as it was.
	            if(row.isColumnValuePresent(0)){
	        this.setConnectorId((Long)row.get(0));		
	            }		
	            if(row.isColumnValuePresent(1)){
	        this.setZcAccountId((Long)row.get(1));		
	            }		
	            if(row.isColumnValuePresent(2)){
	        this.setDisplayName((String)row.get(2));		
	            }		
	            if(row.isColumnValuePresent(3)){
	        this.setLinkName((String)row.get(3));		
	            }		
	            if(row.isColumnValuePresent(4)){
	        this.setDescription((String)row.get(4));		
	            }		
	            if(row.isColumnValuePresent(5)){
	        this.setAuthenticationType((Integer)row.get(5));		
	            }		
	            if(row.isColumnValuePresent(6)){
	        this.setCreatedDatetime((Long)row.get(6));		
	            }		
	            if(row.isColumnValuePresent(7)){
	        this.setModifiedDatetime((Long)row.get(7));		
	            }		
	            if(row.isColumnValuePresent(8)){
	        this.setCreatedBy((Long)row.get(8));		
	            }		
	            if(row.isColumnValuePresent(9)){
	        this.setModifiedBy((Long)row.get(9));		
	            }		
	            if(row.isColumnValuePresent(10)){
	        this.setStatus((Integer)row.get(10));		
	            }		
	            if(row.isColumnValuePresent(11)){
	        this.setStage((Integer)row.get(11));		
	            }	
	        }
	       
	    }
	  /**
	   * Resolves the three foreign keys into beans from parentDataSet and records each link with
	   * updateRelationIndex under the local column name. For each non-null key, the target is
	   * fetched by entity key when the referenced column is the target's primary key, and through
	   * an equality predicate otherwise. A key that is null or not found leaves the matching bean
	   * field as it was, so a previously set bean is not cleared. parentDataSet must be set
	   * whenever any of the three keys is non-null.
	   */
	  public void updateRelations(){	
	 
             ZC_Account userConnectorFk1Entity=null;
             // A null foreign key skips both lookups, and zcAccountIdBean keeps whatever value it
             // had.
             if(this.zcAccountId!=null){
	     // The referenced column name decides the lookup path: if it is ZC_Account's primary key,
	     // a ZCAccountEntityKey lookup under the entity name ZC_Account is possible.
	     if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
	        {
	                ZC_Account.ZCAccountEntityKey key = new  ZC_Account.ZCAccountEntityKey(this.zcAccountId);
	                // The cast expects the data set to return a ZC_Account for that name, or null
	                // when no such entity is loaded.
	                userConnectorFk1Entity =(ZC_Account) this.parentDataSet.getEntity("ZC_Account",key);
	        }
	    else
	        {
	                 // Fallback path: the data set is asked for an entity that satisfies an
	                 // equality predicate on ZC_Account's ZC_ACCOUNT_ID column.
	                 BeanPredicate userConnectorFk1Predicate =ZC_Account.zcAccountIdEqual(this.zcAccountId);
	                 userConnectorFk1Entity =(ZC_Account) this.parentDataSet.getEntity(userConnectorFk1Predicate);
	                }
	          }
	          // Only a found entity is linked; when the account is not in the data set, nothing
	          // here changes.
	          if(userConnectorFk1Entity!=null)				
	          {
	            this.setZcAccountIdBean(userConnectorFk1Entity);
	            // Registers the account and this connector as a pair under the column name
	            // ZC_ACCOUNT_ID in the data set's relation index.
	            this.parentDataSet.updateRelationIndex(userConnectorFk1Entity, this,"ZC_ACCOUNT_ID");
	          }
		
             // Same resolution for createdBy against MyUsers.USER_ID.
             MyUsers userConnectorFk2Entity=null;
             if(this.createdBy!=null){
	     // USER_ID is tested against the key columns of MyUsers, in the same way as ZC_ACCOUNT_ID
	     // was for the account.
	     if(MyUsers.isPrimaryKey("USER_ID"))
	        {
	                MyUsers.MyUsersEntityKey key = new  MyUsers.MyUsersEntityKey(this.createdBy);
	                userConnectorFk2Entity =(MyUsers) this.parentDataSet.getEntity("MyUsers",key);
	        }
	    else
	        {
	                 BeanPredicate userConnectorFk2Predicate =MyUsers.userIdEqual(this.createdBy);
	                 userConnectorFk2Entity =(MyUsers) this.parentDataSet.getEntity(userConnectorFk2Predicate);
	                }
	          }
	          if(userConnectorFk2Entity!=null)				
	          {
	            this.setCreatedByBean(userConnectorFk2Entity);
	            // The column name CREATED_BY tells this link apart from the MODIFIED_BY link to
	            // the same MyUsers table.
	            this.parentDataSet.updateRelationIndex(userConnectorFk2Entity, this,"CREATED_BY");
	          }
		
             // Same again for modifiedBy; it is looked up on its own even when it equals
             // createdBy.
             MyUsers userConnectorFk3Entity=null;
             if(this.modifiedBy!=null){
	     if(MyUsers.isPrimaryKey("USER_ID"))
	        {
	                MyUsers.MyUsersEntityKey key = new  MyUsers.MyUsersEntityKey(this.modifiedBy);
	                userConnectorFk3Entity =(MyUsers) this.parentDataSet.getEntity("MyUsers",key);
	        }
	    else
	        {
	                 BeanPredicate userConnectorFk3Predicate =MyUsers.userIdEqual(this.modifiedBy);
	                 userConnectorFk3Entity =(MyUsers) this.parentDataSet.getEntity(userConnectorFk3Predicate);
	                }
	          }
	          if(userConnectorFk3Entity!=null)				
	          {
	            this.setModifiedByBean(userConnectorFk3Entity);
	            // Registered under MODIFIED_BY, so one user can appear in the index twice for a
	            // single connector, once per column.
	            this.parentDataSet.updateRelationIndex(userConnectorFk3Entity, this,"MODIFIED_BY");
	          }
	}

	  /**
	   * Tests one column of this bean against value under an operator code, so predicates can be
	   * checked in memory. The codes decoded below are: 0 equal, 1 not equal, 4 greater or equal,
	   * 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. The three string columns also take
	   * 10 starts with, 11 ends with, 12 contains and 13 not contains. An unknown column, an
	   * unknown code, or a string-only code on a numeric column falls through to false.
	   */
	  @Override
	  public boolean evaluate(String columnName,Object value,int operator)
	  {
	        if("CONNECTOR_ID".equals(columnName))
         {
	            // Codes 0 and 1 pass value uncast. The ordering codes cast it to Long and codes 8
	            // and 9 cast it to Collection, so a value of another type throws
	            // ClassCastException instead of returning false.
	            switch (operator){
	                 case 0: {
	                                return BeanPredicateUtil.equal(this.getConnectorId(),value);
	                            }
	                 case 1: {
	                                return BeanPredicateUtil.notEqual(this.getConnectorId(),value);
	                            }
	                // For example, with connectorId 10, code 7 and value 12L this calls
	                // lessThan(10, 12). Code 3 has no case, so the switch is left and the method
	                // returns false.
	                case 7:{
	                              return BeanPredicateUtil.lessThan(this.getConnectorId(),(Long)value);
	                        }
	                case 6:{
	                                return BeanPredicateUtil.lessThanOrEqual(this.getConnectorId(),(Long)value);
	                            }
	                case 5:{
	                                return BeanPredicateUtil.greaterThan(this.getConnectorId(),(Long)value);
	                            }
	               case 4:{
	                                return BeanPredicateUtil.greaterThanOrEqual(this.getConnectorId(),(Long)value);
	                            }
	                case 8:{
	                                // The Collection cast is unchecked, so the runtime verifies
	                                // only that value is a Collection, not what its elements are.
	                                return BeanPredicateUtil.in(this.getConnectorId(),(Collection<Long>)value);
	                            }
	                case 9:{
	                                return BeanPredicateUtil.notIn(this.getConnectorId(),(Collection<Long>)value);
	                            }
	            }
	        }
	        else				
	        	if("ZC_ACCOUNT_ID".equals(columnName))
	        {
	        	            // ZC_ACCOUNT_ID is compared as a plain Long; zcAccountIdBean plays no
	        	            // part in evaluation.
	        	            switch (operator){
	        	                 case 0: {
	        	                                return BeanPredicateUtil.equal(this.getZcAccountId(),value);
	        	                            }
	        	                 case 1: {
	        	                                return BeanPredicateUtil.notEqual(this.getZcAccountId(),value);
	        	                            }
	        	                case 7:{
	        	                              return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)value);
	        	                        }
	        	                case 6:{
	        	                                return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)value);
	        	                            }
	        	                case 5:{
	        	                                return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)value);
	        	                            }
	        	               case 4:{
	        	                                return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)value);
	        	                            }
	        	                case 8:{
	        	                                return BeanPredicateUtil.in(this.getZcAccountId(),(Collection<Long>)value);
	        	                            }
	        	                case 9:{
	        	                                return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection<Long>)value);
	        	                            }
	        	            }
	        	        }
	        	else				
	        		if("DISPLAY_NAME".equals(columnName))
	        	{
	        	            // String columns accept the substring codes 10 to 13 on top of the
	        	            // common ones, and their ordering codes compare the strings through
	        	            // BeanPredicateUtil.
	        	            switch (operator){
	        	                 case 0: {
	        	                                return BeanPredicateUtil.equal(this.getDisplayName(),value);
	        	                            }
	        	                 case 1: {
	        	                                return BeanPredicateUtil.notEqual(this.getDisplayName(),value);
	        	                            }
	        	                case 7:{
	        	                              return BeanPredicateUtil.lessThan(this.getDisplayName(),(String)value);
	        	                        }
	        	                case 6:{
	        	                                return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(),(String)value);
	        	                            }
	        	                case 5:{
	        	                                return BeanPredicateUtil.greaterThan(this.getDisplayName(),(String)value);
	        	                            }
	        	               case 4:{
	        	                                return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(),(String)value);
	        	                            }
	        	                case 8:{
	        	                                return BeanPredicateUtil.in(this.getDisplayName(),(Collection<String>)value);
	        	                            }
	        	                case 9:{
	        	                                return BeanPredicateUtil.notIn(this.getDisplayName(),(Collection<String>)value);
	        	                            }
	        	                // For example, displayName "Sales Sync" with code 10 and value
	        	                // "Sales" is passed to startsWith.
	        	                case 10:{
	        	                                 return BeanPredicateUtil.startsWith(this.getDisplayName(),(String)value);
	        	                             }
	        	                case 11:{
	        	                                 return BeanPredicateUtil.endsWith(this.getDisplayName(),(String)value);
	        	                             }
	        	                case 12:{
	        	                                 return BeanPredicateUtil.contains(this.getDisplayName(),(String)value);
	        	                             }
	        	                case 13:{
	        	                                 return BeanPredicateUtil.notContains(this.getDisplayName(),(String)value);
	        	                             }
	        	            }
	        	        }
	        	else				
	        		if("LINK_NAME".equals(columnName))
	        	{
	        	            // LINK_NAME takes the same twelve codes as DISPLAY_NAME, each with a
	        	            // String or Collection cast.
	        	            switch (operator){
	        	                 case 0: {
	        	                                return BeanPredicateUtil.equal(this.getLinkName(),value);
	        	                            }
	        	                 case 1: {
	        	                                return BeanPredicateUtil.notEqual(this.getLinkName(),value);
	        	                            }
	        	                case 7:{
	        	                              return BeanPredicateUtil.lessThan(this.getLinkName(),(String)value);
	        	                        }
	        	                case 6:{
	        	                                return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(),(String)value);
	        	                            }
	        	                case 5:{
	        	                                return BeanPredicateUtil.greaterThan(this.getLinkName(),(String)value);
	        	                            }
	        	               case 4:{
	        	                                return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(),(String)value);
	        	                            }
	        	                case 8:{
	        	                                return BeanPredicateUtil.in(this.getLinkName(),(Collection<String>)value);
	        	                            }
	        	                case 9:{
	        	                                return BeanPredicateUtil.notIn(this.getLinkName(),(Collection<String>)value);
	        	                            }
	        	                case 10:{
	        	                                 return BeanPredicateUtil.startsWith(this.getLinkName(),(String)value);
	        	                             }
	        	                case 11:{
	        	                                 return BeanPredicateUtil.endsWith(this.getLinkName(),(String)value);
	        	                             }
	        	                case 12:{
	        	                                 return BeanPredicateUtil.contains(this.getLinkName(),(String)value);
	        	                             }
	        	                case 13:{
	        	                                 return BeanPredicateUtil.notContains(this.getLinkName(),(String)value);
	        	                             }
	        	            }
	        	        }
	        	else				
	        		if("DESCRIPTION".equals(columnName))
	        	{
	        	            // DESCRIPTION has the full string set too; a null field goes to
	        	            // BeanPredicateUtil as it is, since nothing here checks it first.
	        	            switch (operator){
	        	                 case 0: {
	        	                                return BeanPredicateUtil.equal(this.getDescription(),value);
	        	                            }
	        	                 case 1: {
	        	                                return BeanPredicateUtil.notEqual(this.getDescription(),value);
	        	                            }
	        	                case 7:{
	        	                              return BeanPredicateUtil.lessThan(this.getDescription(),(String)value);
	        	                        }
	        	                case 6:{
	        	                                return BeanPredicateUtil.lessThanOrEqual(this.getDescription(),(String)value);
	        	                            }
	        	                case 5:{
	        	                                return BeanPredicateUtil.greaterThan(this.getDescription(),(String)value);
	        	                            }
	        	               case 4:{
	        	                                return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(),(String)value);
	        	                            }
	        	                case 8:{
	        	                                return BeanPredicateUtil.in(this.getDescription(),(Collection<String>)value);
	        	                            }
	        	                case 9:{
	        	                                return BeanPredicateUtil.notIn(this.getDescription(),(Collection<String>)value);
	        	                            }
	        	                case 10:{
	        	                                 return BeanPredicateUtil.startsWith(this.getDescription(),(String)value);
	        	                             }
	        	                case 11:{
	        	                                 return BeanPredicateUtil.endsWith(this.getDescription(),(String)value);
	        	                             }
	        	                case 12:{
	        	                                 return BeanPredicateUtil.contains(this.getDescription(),(String)value);
	        	                             }
	        	                case 13:{
	        	                                 return BeanPredicateUtil.notContains(this.getDescription(),(String)value);
	        	                             }
	        	            }
	        	        }
	        	else				
	        		if("AUTHENTICATION_TYPE".equals(columnName))
	        	{
	        	            // Integer columns cast the operand to Integer, so an ordering test
	        	            // with a Long value such as 2L throws ClassCastException rather than
	        	            // comparing.
	        	            switch (operator){
	        	                 case 0: {
	        	                                return BeanPredicateUtil.equal(this.getAuthenticationType(),value);
	        	                            }
	        	                 case 1: {
	        	                                return BeanPredicateUtil.notEqual(this.getAuthenticationType(),value);
	        	                            }
	        	                case 7:{
	        	                              return BeanPredicateUtil.lessThan(this.getAuthenticationType(),(Integer)value);
	        	                        }
	        	                case 6:{
	        	                                return BeanPredicateUtil.lessThanOrEqual(this.getAuthenticationType(),(Integer)value);
	        	                            }
	        	                case 5:{
	        	                                return BeanPredicateUtil.greaterThan(this.getAuthenticationType(),(Integer)value);
	        	                            }
	        	               case 4:{
	        	                                return BeanPredicateUtil.greaterThanOrEqual(this.getAuthenticationType(),(Integer)value);
	        	                            }
	        	                case 8:{
	        	                                return BeanPredicateUtil.in(this.getAuthenticationType(),(Collection<Integer>)value);
	        	                            }
	        	                case 9:{
	        	                                return BeanPredicateUtil.notIn(this.getAuthenticationType(),(Collection<Integer>)value);
	        	                            }
	        	            }
	        	        }
	        	else				
	        		if("CREATED_DATETIME".equals(columnName))
	        	{
	        	            // Datetime columns are held as plain Long numbers and compared
	        	            // numerically, like the id columns.
	        	            switch (operator){
	        	                 case 0: {
	        	                                return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
	        	                            }
	        	                 case 1: {
	        	                                return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
	        	                            }
	        	                case 7:{
	        	                              return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)value);
	        	                        }
	        	                case 6:{
	        	                                return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)value);
	        	                            }
	        	                case 5:{
	        	                                return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)value);
	        	                            }
	        	               case 4:{
	        	                                return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)value);
	        	                            }
	        	                case 8:{
	        	                                return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection<Long>)value);
	        	                            }
	        	                case 9:{
	        	                                return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection<Long>)value);
	        	                            }
	        	            }
	        	        }
	        	else				
	        		if("MODIFIED_DATETIME".equals(columnName))
	        	{
	        	            // For example, modifiedDatetime 1000 with code 4 and value 1000L calls
	        	            // greaterThanOrEqual(1000, 1000).
	        	            switch (operator){
	        	                 case 0: {
	        	                                return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
	        	                            }
	        	                 case 1: {
	        	                                return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
	        	                            }
	        	                case 7:{
	        	                              return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value);
	        	                        }
	        	                case 6:{
	        	                                return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value);
	        	                            }
	        	                case 5:{
	        	                                return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value);
	        	                            }
	        	               case 4:{
	        	                                return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value);
	        	                            }
	        	                case 8:{
	        	                                return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection<Long>)value);
	        	                            }
	        	                case 9:{
	        	                                return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection<Long>)value);
	        	                            }
	        	            }
	        	        }
	        	else				
	        		if("CREATED_BY".equals(columnName))
	        	{
	        	            // CREATED_BY compares the stored user id, not the resolved
	        	            // createdByBean.
	        	            switch (operator){
	        	                 case 0: {
	        	                                return BeanPredicateUtil.equal(this.getCreatedBy(),value);
	        	                            }
	        	                 case 1: {
	        	                                return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);
	        	                            }
	        	                case 7:{
	        	                              return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)value);
	        	                        }
	        	                case 6:{
	        	                                return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)value);
	        	                            }
	        	                case 5:{
	        	                                return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)value);
	        	                            }
	        	               case 4:{
	        	                                return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)value);
	        	                            }
	        	                case 8:{
	        	                                return BeanPredicateUtil.in(this.getCreatedBy(),(Collection<Long>)value);
	        	                            }
	        	                case 9:{
	        	                                return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection<Long>)value);
	        	                            }
	        	            }
	        	        }
	        	else				
	        		if("MODIFIED_BY".equals(columnName))
	        	{
	        	            // MODIFIED_BY works the same way as CREATED_BY, on the raw user id.
	        	            switch (operator){
	        	                 case 0: {
	        	                                return BeanPredicateUtil.equal(this.getModifiedBy(),value);
	        	                            }
	        	                 case 1: {
	        	                                return BeanPredicateUtil.notEqual(this.getModifiedBy(),value);
	        	                            }
	        	                case 7:{
	        	                              return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long)value);
	        	                        }
	        	                case 6:{
	        	                                return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long)value);
	        	                            }
	        	                case 5:{
	        	                                return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long)value);
	        	                            }
	        	               case 4:{
	        	                                return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long)value);
	        	                            }
	        	                case 8:{
	        	                                return BeanPredicateUtil.in(this.getModifiedBy(),(Collection<Long>)value);
	        	                            }
	        	                case 9:{
	        	                                return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection<Long>)value);
	        	                            }
	        	            }
	        	        }
	        	else				
	        		if("STATUS".equals(columnName))
	        	{
	        	            // STATUS casts ordering operands to Integer like AUTHENTICATION_TYPE;
	        	            // codes 10 to 13 fall through to false here.
	        	            switch (operator){
	        	                 case 0: {
	        	                                return BeanPredicateUtil.equal(this.getStatus(),value);
	        	                            }
	        	                 case 1: {
	        	                                return BeanPredicateUtil.notEqual(this.getStatus(),value);
	        	                            }
	        	                case 7:{
	        	                              return BeanPredicateUtil.lessThan(this.getStatus(),(Integer)value);
	        	                        }
	        	                case 6:{
	        	                                return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer)value);
	        	                            }
	        	                case 5:{
	        	                                return BeanPredicateUtil.greaterThan(this.getStatus(),(Integer)value);
	        	                            }
	        	               case 4:{
	        	                                return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer)value);
	        	                            }
	        	                case 8:{
	        	                                return BeanPredicateUtil.in(this.getStatus(),(Collection<Integer>)value);
	        	                            }
	        	                case 9:{
	        	                                return BeanPredicateUtil.notIn(this.getStatus(),(Collection<Integer>)value);
	        	                            }
	        	            }
	        	        }
	        	else				
	        		if("STAGE".equals(columnName))
	        	{
	        	            // STAGE is the last branch; a name that matches none of the twelve
	        	            // columns skips every branch and reaches the final return false.
	        	            switch (operator){
	        	                 case 0: {
	        	                                return BeanPredicateUtil.equal(this.getStage(),value);
	        	                            }
	        	                 case 1: {
	        	                                return BeanPredicateUtil.notEqual(this.getStage(),value);
	        	                            }
	        	                case 7:{
	        	                              return BeanPredicateUtil.lessThan(this.getStage(),(Integer)value);
	        	                        }
	        	                case 6:{
	        	                                return BeanPredicateUtil.lessThanOrEqual(this.getStage(),(Integer)value);
	        	                            }
	        	                case 5:{
	        	                                return BeanPredicateUtil.greaterThan(this.getStage(),(Integer)value);
	        	                            }
	        	               case 4:{
	        	                                return BeanPredicateUtil.greaterThanOrEqual(this.getStage(),(Integer)value);
	        	                            }
	        	                case 8:{
	        	                                return BeanPredicateUtil.in(this.getStage(),(Collection<Integer>)value);
	        	                            }
	        	                case 9:{
	        	                                return BeanPredicateUtil.notIn(this.getStage(),(Collection<Integer>)value);
	        	                            }
	        	            }
	        	        }	    return false;    }


	  /**
	   * Two beans are equal when their connectorIds are equal or both null; every other column and
	   * the parent data set are ignored. So two unsaved beans with null ids are equal to each
	   * other. Because instanceof is used, a bean can also equal a subclass instance with the same
	   * id.
	   */
	  @Override
	  public boolean equals(Object object){
	      if(object==null)
	        {
	          return false;
	        }
	      if(this==object){
	         return true;
	      }
	      if(!(object instanceof User_Connector)){
	       return false;
	      }
	      User_Connector passedUser_Connector=(User_Connector)object;
	      boolean isPassedConnectorIdNull = passedUser_Connector.getConnectorId()==null;
	      boolean isThisConnectorIdNull =this.connectorId==null;
	          // When both ids are present they are compared with Long.equals, which compares
	          // values, not boxed identity.
	          if(!isPassedConnectorIdNull && !isThisConnectorIdNull){                  if(!passedUser_Connector.getConnectorId().equals(this.connectorId)){
	             return false;
	             }
	         }
	         else if(isPassedConnectorIdNull!=isThisConnectorIdNull)
	         {
	             return false;
	         }
	      return true;
	 }
	
	  /**
	   * Computes the hash lazily from connectorId and caches it as -1 plus the Long hash, so
	   * connectorId 5 gives 4. While connectorId is null it returns -1 without caching. Once
	   * cached, the value does not change even if setConnectorId is called later. For connectorId
	   * 0 the sum is -1 again, so it is recomputed on each call and stays -1.
	   */
	  @Override
	  public int hashCode()
	  {
	     if(this.hashCode==-1&&this.connectorId!=null)
	     {
	           this.hashCode+=this.connectorId.hashCode();
	        }
	     return this.hashCode;
	  }
	  /**
	   * Renders every column as NAME=value in field order, inside braces after the table name,
	   * printing null for absent values, e.g.
	   * User_Connector={CONNECTOR_ID=5,ZC_ACCOUNT_ID=null,...,STAGE=2}. Resolved beans are not
	   * included.
	   */
	  @Override
	  public String toString()
	  {
	        String equal="=";
	        String comma=",";
	        StringBuilder sb= new StringBuilder();
	        sb.append(this.getTableNameInDataBase()).append(equal);
	        sb.append("{");
	        sb.append("CONNECTOR_ID").append(equal).append(this.getConnectorId()).append(comma);
	        sb.append("ZC_ACCOUNT_ID").append(equal).append(this.getZcAccountId()).append(comma);
	        sb.append("DISPLAY_NAME").append(equal).append(this.getDisplayName()).append(comma);
	        sb.append("LINK_NAME").append(equal).append(this.getLinkName()).append(comma);
	        sb.append("DESCRIPTION").append(equal).append(this.getDescription()).append(comma);
	        sb.append("AUTHENTICATION_TYPE").append(equal).append(this.getAuthenticationType()).append(comma);
	        sb.append("CREATED_DATETIME").append(equal).append(this.getCreatedDatetime()).append(comma);
	        sb.append("MODIFIED_DATETIME").append(equal).append(this.getModifiedDatetime()).append(comma);
	        sb.append("CREATED_BY").append(equal).append(this.getCreatedBy()).append(comma);
	        sb.append("MODIFIED_BY").append(equal).append(this.getModifiedBy()).append(comma);
	        sb.append("STATUS").append(equal).append(this.getStatus()).append(comma);
	        sb.append("STAGE").append(equal).append(this.getStage());
	        
	        sb.append("}");
	        return sb.toString();
	  }
	
	  /**
	   * Writes the twelve columns in field order, each as a marker byte followed by its value: 'p'
	   * alone for null, or 's' and then the value when present. Longs take 8 bytes, Integers 4,
	   * and Strings use writeUTF. For example, connectorId 7 with all other fields null writes 1 +
	   * 8 bytes and then eleven single 'p' bytes, 20 bytes in all. readExternal must read in the
	   * same order with the same types, so an added column must go at the same place in both
	   * methods.
	   */
	  @Override
		public void writeExternal(ObjectOutput out)throws IOException		   
		   {
			if(this.connectorId==null)			   
		    {
			      // A single 'p' byte stands for null, with no value bytes after it.
			      out.writeByte('p');			       
		    }
		    else
		    {
		          // 's' marks a present value, and the 8-byte long follows it.
		          out.writeByte('s');
		          out.writeLong(this.connectorId);
		    }
			if(this.zcAccountId==null)			   
		    {
			      out.writeByte('p');			       
		    }
		    else
		    {
		          out.writeByte('s');
		          out.writeLong(this.zcAccountId);
		    }
			if(this.displayName==null)			   
		    {
			      out.writeByte('p');			       
		    }
		    else
		    {
		          out.writeByte('s');
		          // writeUTF prefixes a two-byte length and throws UTFDataFormatException when the
		          // modified UTF-8 encoding exceeds 65535 bytes, so a longer displayName cannot be
		          // written this way.
		          out.writeUTF(this.displayName);
		    }
			if(this.linkName==null)			   
		    {
			      out.writeByte('p');			       
		    }
		    else
		    {
		          out.writeByte('s');
		          out.writeUTF(this.linkName);
		    }
			if(this.description==null)			   
		    {
			      out.writeByte('p');			       
		    }
		    else
		    {
		          out.writeByte('s');
		          out.writeUTF(this.description);
		    }
			if(this.authenticationType==null)			   
		    {
			      out.writeByte('p');			       
		    }
		    else
		    {
		          out.writeByte('s');
		          // Unboxed to a primitive int; the null test above guarantees a value is present.
		          out.writeInt(this.authenticationType);
		    }
			if(this.createdDatetime==null)			   
		    {
			      out.writeByte('p');			       
		    }
		    else
		    {
		          out.writeByte('s');
		          out.writeLong(this.createdDatetime);
		    }
			if(this.modifiedDatetime==null)			   
		    {
			      out.writeByte('p');			       
		    }
		    else
		    {
		          out.writeByte('s');
		          out.writeLong(this.modifiedDatetime);
		    }
			if(this.createdBy==null)			   
		    {
			      out.writeByte('p');			       
		    }
		    else
		    {
		          out.writeByte('s');
		          out.writeLong(this.createdBy);
		    }
			if(this.modifiedBy==null)			   
		    {
			      out.writeByte('p');			       
		    }
		    else
		    {
		          out.writeByte('s');
		          out.writeLong(this.modifiedBy);
		    }
			if(this.status==null)			   
		    {
			      out.writeByte('p');			       
		    }
		    else
		    {
		          out.writeByte('s');
		          out.writeInt(this.status);
		    }
			if(this.stage==null)			   
		    {
			      out.writeByte('p');			       
		    }
		    else
		    {
		          out.writeByte('s');
		          out.writeInt(this.stage);
		    }	  
		   }	
	
	  /**
	   * Mirrors writeExternal field by field. Any marker other than 'p' is taken as present and
	   * the value is read. On 'p' the field is left as it was, which is null for an instance made
	   * by the no-arg constructor. Relation beans and parentDataSet are not restored, and the hash
	   * cache keeps its -1, so it is recomputed from the restored id.
	   */
	  @Override
		public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException		   
		   {
			// The marker decides whether 8 more bytes are read, so a stream written with another
			// field order or type misaligns every later field.
			if(in.readByte()!='p')			   
		    {
		          this.connectorId= in.readLong();
		    }
			if(in.readByte()!='p')			   
		    {
		          this.zcAccountId= in.readLong();
		    }
			if(in.readByte()!='p')			   
		    {
		          // readUTF consumes the two-byte length that writeUTF wrote before the text.
		          this.displayName= in.readUTF();
		    }
			if(in.readByte()!='p')			   
		    {
		          this.linkName= in.readUTF();
		    }
			if(in.readByte()!='p')			   
		    {
		          this.description= in.readUTF();
		    }
			if(in.readByte()!='p')			   
		    {
		          this.authenticationType= in.readInt();
		    }
			if(in.readByte()!='p')			   
		    {
		          this.createdDatetime= in.readLong();
		    }
			if(in.readByte()!='p')			   
		    {
		          this.modifiedDatetime= in.readLong();
		    }
			if(in.readByte()!='p')			   
		    {
		          this.createdBy= in.readLong();
		    }
			if(in.readByte()!='p')			   
		    {
		          this.modifiedBy= in.readLong();
		    }
			if(in.readByte()!='p')			   
		    {
		          this.status= in.readInt();
		    }
			if(in.readByte()!='p')			   
		    {
		          this.stage= in.readInt();
		    }	  
		   }	




	
/**
 * Predicate factories: each pairs the table and column names with an operand and the operator code
 * that evaluate decodes, here 0 for equality on CONNECTOR_ID.
 */
public static BeanPredicate connectorIdEqual(Long connectorId)
		   {
		         return new BeanPredicate("User_Connector","CONNECTOR_ID",connectorId,0);
		    }	
	/**
	 * Codes 4 and 5 are greater-or-equal and greater, and codes 6 and 7 below are the matching
	 * less-than pair.
	 */
	public static BeanPredicate connectorIdGreaterThanOrEqual(Long connectorId)
		   {
		         return new BeanPredicate("User_Connector","CONNECTOR_ID",connectorId,4);
		    }	
	public static BeanPredicate connectorIdGreaterThan(Long connectorId)
		   {
		         return new BeanPredicate("User_Connector","CONNECTOR_ID",connectorId,5);
		    }	
	/**
	 * In and NotIn take a List of operands under codes 8 and 9; evaluate receives it as the
	 * Collection it casts to.
	 */
	public static BeanPredicate connectorIdIn(List<Long> connectorId)
		   {
		         return new BeanPredicate("User_Connector","CONNECTOR_ID",connectorId,8);
		    }	
	public static BeanPredicate connectorIdLessThanOrEqual(Long connectorId)
		   {
		         return new BeanPredicate("User_Connector","CONNECTOR_ID",connectorId,6);
		    }	
	public static BeanPredicate connectorIdLessThan(Long connectorId)
		   {
		         return new BeanPredicate("User_Connector","CONNECTOR_ID",connectorId,7);
		    }	
	public static BeanPredicate connectorIdNotEqual(Long connectorId)
		   {
		         return new BeanPredicate("User_Connector","CONNECTOR_ID",connectorId,1);
		    }	
	public static BeanPredicate connectorIdNotIn(List<Long> connectorId)
		   {
		         return new BeanPredicate("User_Connector","CONNECTOR_ID",connectorId,9);
		    }	
	/**
	 * The ZC_ACCOUNT_ID factories use the local column name, so they filter connectors by account
	 * id rather than querying ZC_Account.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
		   {
		         return new BeanPredicate("User_Connector","ZC_ACCOUNT_ID",zcAccountId,0);
		    }	
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
		   {
		         return new BeanPredicate("User_Connector","ZC_ACCOUNT_ID",zcAccountId,4);
		    }	
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
		   {
		         return new BeanPredicate("User_Connector","ZC_ACCOUNT_ID",zcAccountId,5);
		    }	
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
		   {
		         return new BeanPredicate("User_Connector","ZC_ACCOUNT_ID",zcAccountId,8);
		    }	
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
		   {
		         return new BeanPredicate("User_Connector","ZC_ACCOUNT_ID",zcAccountId,6);
		    }	
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
		   {
		         return new BeanPredicate("User_Connector","ZC_ACCOUNT_ID",zcAccountId,7);
		    }	
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
		   {
		         return new BeanPredicate("User_Connector","ZC_ACCOUNT_ID",zcAccountId,1);
		    }	
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
		   {
		         return new BeanPredicate("User_Connector","ZC_ACCOUNT_ID",zcAccountId,9);
		    }	
	/**
	 * String columns get the substring codes 10 to 13 but no ordering factories, although evaluate
	 * also accepts codes 4 to 7 for them.
	 */
	public static BeanPredicate displayNameContains(String displayName)
		   {
		         return new BeanPredicate("User_Connector","DISPLAY_NAME",displayName,12);
		    }	
	public static BeanPredicate displayNameEndsWith(String displayName)
		   {
		         return new BeanPredicate("User_Connector","DISPLAY_NAME",displayName,11);
		    }	
	public static BeanPredicate displayNameNotContains(String displayName)
		   {
		         return new BeanPredicate("User_Connector","DISPLAY_NAME",displayName,13);
		    }	
	public static BeanPredicate displayNameStartsWith(String displayName)
		   {
		         return new BeanPredicate("User_Connector","DISPLAY_NAME",displayName,10);
		    }	
	/**
	 * Equality on a String goes to evaluate's code 0 branch, which passes the operand uncast.
	 */
	public static BeanPredicate displayNameEqual(String displayName)
		   {
		         return new BeanPredicate("User_Connector","DISPLAY_NAME",displayName,0);
		    }	
	public static BeanPredicate displayNameIn(List<String> displayName)
		   {
		         return new BeanPredicate("User_Connector","DISPLAY_NAME",displayName,8);
		    }	
	public static BeanPredicate displayNameNotEqual(String displayName)
		   {
		         return new BeanPredicate("User_Connector","DISPLAY_NAME",displayName,1);
		    }	
	public static BeanPredicate displayNameNotIn(List<String> displayName)
		   {
		         return new BeanPredicate("User_Connector","DISPLAY_NAME",displayName,9);
		    }	
	/**
	 * LINK_NAME gets the same eight factories as DISPLAY_NAME, with codes 12, 11, 13, 10, 0, 8, 1
	 * and 9 in that order.
	 */
	public static BeanPredicate linkNameContains(String linkName)
		   {
		         return new BeanPredicate("User_Connector","LINK_NAME",linkName,12);
		    }	
	public static BeanPredicate linkNameEndsWith(String linkName)
		   {
		         return new BeanPredicate("User_Connector","LINK_NAME",linkName,11);
		    }	
	public static BeanPredicate linkNameNotContains(String linkName)
		   {
		         return new BeanPredicate("User_Connector","LINK_NAME",linkName,13);
		    }	
	public static BeanPredicate linkNameStartsWith(String linkName)
		   {
		         return new BeanPredicate("User_Connector","LINK_NAME",linkName,10);
		    }	
	public static BeanPredicate linkNameEqual(String linkName)
		   {
		         return new BeanPredicate("User_Connector","LINK_NAME",linkName,0);
		    }	
	public static BeanPredicate linkNameIn(List<String> linkName)
		   {
		         return new BeanPredicate("User_Connector","LINK_NAME",linkName,8);
		    }	
	public static BeanPredicate linkNameNotEqual(String linkName)
		   {
		         return new BeanPredicate("User_Connector","LINK_NAME",linkName,1);
		    }	
	public static BeanPredicate linkNameNotIn(List<String> linkName)
		   {
		         return new BeanPredicate("User_Connector","LINK_NAME",linkName,9);
		    }	
	/**
	 * DESCRIPTION follows the same pattern as the other two string columns.
	 */
	public static BeanPredicate descriptionContains(String description)
		   {
		         return new BeanPredicate("User_Connector","DESCRIPTION",description,12);
		    }	
	public static BeanPredicate descriptionEndsWith(String description)
		   {
		         return new BeanPredicate("User_Connector","DESCRIPTION",description,11);
		    }	
	public static BeanPredicate descriptionNotContains(String description)
		   {
		         return new BeanPredicate("User_Connector","DESCRIPTION",description,13);
		    }	
	public static BeanPredicate descriptionStartsWith(String description)
		   {
		         return new BeanPredicate("User_Connector","DESCRIPTION",description,10);
		    }	
	public static BeanPredicate descriptionEqual(String description)
		   {
		         return new BeanPredicate("User_Connector","DESCRIPTION",description,0);
		    }	
	public static BeanPredicate descriptionIn(List<String> description)
		   {
		         return new BeanPredicate("User_Connector","DESCRIPTION",description,8);
		    }	
	public static BeanPredicate descriptionNotEqual(String description)
		   {
		         return new BeanPredicate("User_Connector","DESCRIPTION",description,1);
		    }	
	public static BeanPredicate descriptionNotIn(List<String> description)
		   {
		         return new BeanPredicate("User_Connector","DESCRIPTION",description,9);
		    }	
	/**
	 * Integer-typed factories, so the operand matches the Integer cast that evaluate applies for
	 * codes 4 to 7.
	 */
	public static BeanPredicate authenticationTypeEqual(Integer authenticationType)
		   {
		         return new BeanPredicate("User_Connector","AUTHENTICATION_TYPE",authenticationType,0);
		    }	
	public static BeanPredicate authenticationTypeGreaterThanOrEqual(Integer authenticationType)
		   {
		         return new BeanPredicate("User_Connector","AUTHENTICATION_TYPE",authenticationType,4);
		    }	
	public static BeanPredicate authenticationTypeGreaterThan(Integer authenticationType)
		   {
		         return new BeanPredicate("User_Connector","AUTHENTICATION_TYPE",authenticationType,5);
		    }	
	public static BeanPredicate authenticationTypeIn(List<Integer> authenticationType)
		   {
		         return new BeanPredicate("User_Connector","AUTHENTICATION_TYPE",authenticationType,8);
		    }	
	public static BeanPredicate authenticationTypeLessThanOrEqual(Integer authenticationType)
		   {
		         return new BeanPredicate("User_Connector","AUTHENTICATION_TYPE",authenticationType,6);
		    }	
	public static BeanPredicate authenticationTypeLessThan(Integer authenticationType)
		   {
		         return new BeanPredicate("User_Connector","AUTHENTICATION_TYPE",authenticationType,7);
		    }	
	public static BeanPredicate authenticationTypeNotEqual(Integer authenticationType)
		   {
		         return new BeanPredicate("User_Connector","AUTHENTICATION_TYPE",authenticationType,1);
		    }	
	public static BeanPredicate authenticationTypeNotIn(List<Integer> authenticationType)
		   {
		         return new BeanPredicate("User_Connector","AUTHENTICATION_TYPE",authenticationType,9);
		    }	
	/**
	 * Datetime columns take Long operands, the same raw numbers the fields hold.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
		   {
		         return new BeanPredicate("User_Connector","CREATED_DATETIME",createdDatetime,0);
		    }	
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
		   {
		         return new BeanPredicate("User_Connector","CREATED_DATETIME",createdDatetime,4);
		    }	
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
		   {
		         return new BeanPredicate("User_Connector","CREATED_DATETIME",createdDatetime,5);
		    }	
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
		   {
		         return new BeanPredicate("User_Connector","CREATED_DATETIME",createdDatetime,8);
		    }	
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
		   {
		         return new BeanPredicate("User_Connector","CREATED_DATETIME",createdDatetime,6);
		    }	
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
		   {
		         return new BeanPredicate("User_Connector","CREATED_DATETIME",createdDatetime,7);
		    }	
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
		   {
		         return new BeanPredicate("User_Connector","CREATED_DATETIME",createdDatetime,1);
		    }	
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
		   {
		         return new BeanPredicate("User_Connector","CREATED_DATETIME",createdDatetime,9);
		    }	
	/**
	 * MODIFIED_DATETIME factories mirror the CREATED_DATETIME ones code for code.
	 */
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
		   {
		         return new BeanPredicate("User_Connector","MODIFIED_DATETIME",modifiedDatetime,0);
		    }	
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
		   {
		         return new BeanPredicate("User_Connector","MODIFIED_DATETIME",modifiedDatetime,4);
		    }	
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
		   {
		         return new BeanPredicate("User_Connector","MODIFIED_DATETIME",modifiedDatetime,5);
		    }	
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
		   {
		         return new BeanPredicate("User_Connector","MODIFIED_DATETIME",modifiedDatetime,8);
		    }	
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
		   {
		         return new BeanPredicate("User_Connector","MODIFIED_DATETIME",modifiedDatetime,6);
		    }	
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
		   {
		         return new BeanPredicate("User_Connector","MODIFIED_DATETIME",modifiedDatetime,7);
		    }	
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
		   {
		         return new BeanPredicate("User_Connector","MODIFIED_DATETIME",modifiedDatetime,1);
		    }	
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
		   {
		         return new BeanPredicate("User_Connector","MODIFIED_DATETIME",modifiedDatetime,9);
		    }	
	/**
	 * CREATED_BY and MODIFIED_BY factories filter on the stored user id, not on a resolved MyUsers
	 * bean.
	 */
	public static BeanPredicate createdByEqual(Long createdBy)
		   {
		         return new BeanPredicate("User_Connector","CREATED_BY",createdBy,0);
		    }	
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
		   {
		         return new BeanPredicate("User_Connector","CREATED_BY",createdBy,4);
		    }	
	public static BeanPredicate createdByGreaterThan(Long createdBy)
		   {
		         return new BeanPredicate("User_Connector","CREATED_BY",createdBy,5);
		    }	
	public static BeanPredicate createdByIn(List<Long> createdBy)
		   {
		         return new BeanPredicate("User_Connector","CREATED_BY",createdBy,8);
		    }	
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
		   {
		         return new BeanPredicate("User_Connector","CREATED_BY",createdBy,6);
		    }	
	public static BeanPredicate createdByLessThan(Long createdBy)
		   {
		         return new BeanPredicate("User_Connector","CREATED_BY",createdBy,7);
		    }	
	public static BeanPredicate createdByNotEqual(Long createdBy)
		   {
		         return new BeanPredicate("User_Connector","CREATED_BY",createdBy,1);
		    }	
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
		   {
		         return new BeanPredicate("User_Connector","CREATED_BY",createdBy,9);
		    }	
	/**
	 * Same eight codes as CREATED_BY, on the MODIFIED_BY column.
	 */
	public static BeanPredicate modifiedByEqual(Long modifiedBy)
		   {
		         return new BeanPredicate("User_Connector","MODIFIED_BY",modifiedBy,0);
		    }	
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
		   {
		         return new BeanPredicate("User_Connector","MODIFIED_BY",modifiedBy,4);
		    }	
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
		   {
		         return new BeanPredicate("User_Connector","MODIFIED_BY",modifiedBy,5);
		    }	
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
		   {
		         return new BeanPredicate("User_Connector","MODIFIED_BY",modifiedBy,8);
		    }	
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
		   {
		         return new BeanPredicate("User_Connector","MODIFIED_BY",modifiedBy,6);
		    }	
	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
		   {
		         return new BeanPredicate("User_Connector","MODIFIED_BY",modifiedBy,7);
		    }	
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
		   {
		         return new BeanPredicate("User_Connector","MODIFIED_BY",modifiedBy,1);
		    }	
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
		   {
		         return new BeanPredicate("User_Connector","MODIFIED_BY",modifiedBy,9);
		    }	
	/**
	 * STATUS takes Integer operands and has no substring codes.
	 */
	public static BeanPredicate statusEqual(Integer status)
		   {
		         return new BeanPredicate("User_Connector","STATUS",status,0);
		    }	
	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
		   {
		         return new BeanPredicate("User_Connector","STATUS",status,4);
		    }	
	public static BeanPredicate statusGreaterThan(Integer status)
		   {
		         return new BeanPredicate("User_Connector","STATUS",status,5);
		    }	
	public static BeanPredicate statusIn(List<Integer> status)
		   {
		         return new BeanPredicate("User_Connector","STATUS",status,8);
		    }	
	public static BeanPredicate statusLessThanOrEqual(Integer status)
		   {
		         return new BeanPredicate("User_Connector","STATUS",status,6);
		    }	
	public static BeanPredicate statusLessThan(Integer status)
		   {
		         return new BeanPredicate("User_Connector","STATUS",status,7);
		    }	
	public static BeanPredicate statusNotEqual(Integer status)
		   {
		         return new BeanPredicate("User_Connector","STATUS",status,1);
		    }	
	public static BeanPredicate statusNotIn(List<Integer> status)
		   {
		         return new BeanPredicate("User_Connector","STATUS",status,9);
		    }	
	/**
	 * STAGE factories end the set; every column has Equal, NotEqual, In and NotIn.
	 */
	public static BeanPredicate stageEqual(Integer stage)
		   {
		         return new BeanPredicate("User_Connector","STAGE",stage,0);
		    }	
	public static BeanPredicate stageGreaterThanOrEqual(Integer stage)
		   {
		         return new BeanPredicate("User_Connector","STAGE",stage,4);
		    }	
	public static BeanPredicate stageGreaterThan(Integer stage)
		   {
		         return new BeanPredicate("User_Connector","STAGE",stage,5);
		    }	
	public static BeanPredicate stageIn(List<Integer> stage)
		   {
		         return new BeanPredicate("User_Connector","STAGE",stage,8);
		    }	
	public static BeanPredicate stageLessThanOrEqual(Integer stage)
		   {
		         return new BeanPredicate("User_Connector","STAGE",stage,6);
		    }	
	public static BeanPredicate stageLessThan(Integer stage)
		   {
		         return new BeanPredicate("User_Connector","STAGE",stage,7);
		    }	
	public static BeanPredicate stageNotEqual(Integer stage)
		   {
		         return new BeanPredicate("User_Connector","STAGE",stage,1);
		    }	
	public static BeanPredicate stageNotIn(List<Integer> stage)
		   {
		         return new BeanPredicate("User_Connector","STAGE",stage,9);
		    }	
	/**
	 * Join with ZC_Account as the base and User_Connector as the referencing table, on
	 * ZC_ACCOUNT_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType)
		   {
		    	String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
		    	String[] refColumns  = new String[] {"ZC_ACCOUNT_ID"};
		    	return new Join("ZC_Account","User_Connector",baseColumns, refColumns, joinType);
		    }	
	/**
	 * Same link with the tables swapped, so User_Connector is the base. The one-element column
	 * arrays still pair by position.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
		   {
		    	String[] refColumns = new String[] {"ZC_ACCOUNT_ID"};
		    	String[] baseColumns  = new String[] {"ZC_ACCOUNT_ID"};
		    	return new Join("User_Connector","ZC_Account",baseColumns, refColumns, joinType);
		    }	
	/**
	 * Alias form: a null or empty alias gives the plain table and any other string gives the
	 * aliased one, so the same table can appear twice in one query under different aliases.
	 */
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
		   {
		    	String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
		    	String[] refColumns  = new String[] {"ZC_ACCOUNT_ID"};
		    	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ZC_Account",baseTableAlias) : new Table("ZC_Account");
		    	
		    	Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("User_Connector",refTableAlias) : new Table("User_Connector");
		    	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		    }	
	/**
	 * In the reversed alias form, baseTableAlias applies to User_Connector and refTableAlias to
	 * ZC_Account.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
		   {
		    	String[] refColumns = new String[] {"ZC_ACCOUNT_ID"};
		    	String[] baseColumns  = new String[] {"ZC_ACCOUNT_ID"};
		    	Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ZC_Account",refTableAlias) : new Table("ZC_Account");
		    	
		    	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("User_Connector",baseTableAlias) : new Table("User_Connector");
		    	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		    }	
	/**
	 * Pairs MyUsers.USER_ID as the base column with User_Connector.CREATED_BY; baseColumns and
	 * refColumns are matched by position.
	 */
	public static Join getCreatedByJoin(int joinType)
		   {
		    	String[] baseColumns = new String[] {"USER_ID"};
		    	String[] refColumns  = new String[] {"CREATED_BY"};
		    	return new Join("MyUsers","User_Connector",baseColumns, refColumns, joinType);
		    }	
	/**
	 * Reversed: User_Connector.CREATED_BY becomes the base column and MyUsers.USER_ID the
	 * referenced one.
	 */
	public static Join getReversedCreatedByJoin(int joinType)
		   {
		    	String[] refColumns = new String[] {"USER_ID"};
		    	String[] baseColumns  = new String[] {"CREATED_BY"};
		    	return new Join("User_Connector","MyUsers",baseColumns, refColumns, joinType);
		    }	
	/**
	 * Alias form of the CREATED_BY join; baseTableAlias names the MyUsers side.
	 */
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
		   {
		    	String[] baseColumns = new String[] {"USER_ID"};
		    	String[] refColumns  = new String[] {"CREATED_BY"};
		    	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		    	
		    	Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("User_Connector",refTableAlias) : new Table("User_Connector");
		    	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		    }	
	/**
	 * Here baseTableAlias names the User_Connector side, since the reversed join makes it the base
	 * table.
	 */
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
		   {
		    	String[] refColumns = new String[] {"USER_ID"};
		    	String[] baseColumns  = new String[] {"CREATED_BY"};
		    	Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		    	
		    	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("User_Connector",baseTableAlias) : new Table("User_Connector");
		    	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		    }	
	/**
	 * Same shape as the CREATED_BY join, but it pairs USER_ID with MODIFIED_BY, so a query can
	 * join MyUsers twice through the alias forms.
	 */
	public static Join getModifiedByJoin(int joinType)
		   {
		    	String[] baseColumns = new String[] {"USER_ID"};
		    	String[] refColumns  = new String[] {"MODIFIED_BY"};
		    	return new Join("MyUsers","User_Connector",baseColumns, refColumns, joinType);
		    }	
	/**
	 * Reversed MODIFIED_BY join with User_Connector as the base table.
	 */
	public static Join getReversedModifiedByJoin(int joinType)
		   {
		    	String[] refColumns = new String[] {"USER_ID"};
		    	String[] baseColumns  = new String[] {"MODIFIED_BY"};
		    	return new Join("User_Connector","MyUsers",baseColumns, refColumns, joinType);
		    }	
	/**
	 * Alias form of the MODIFIED_BY join; different aliases keep it apart from a CREATED_BY join
	 * to MyUsers in the same query.
	 */
	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
		   {
		    	String[] baseColumns = new String[] {"USER_ID"};
		    	String[] refColumns  = new String[] {"MODIFIED_BY"};
		    	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		    	
		    	Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("User_Connector",refTableAlias) : new Table("User_Connector");
		    	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		    }	
	/**
	 * Reversed alias form, in which the User_Connector alias comes from baseTableAlias and the
	 * MyUsers alias from refTableAlias.
	 */
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
		   {
		    	String[] refColumns = new String[] {"USER_ID"};
		    	String[] baseColumns  = new String[] {"MODIFIED_BY"};
		    	Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		    	
		    	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("User_Connector",baseTableAlias) : new Table("User_Connector");
		    	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		    }
		
}
