/*
 * Holds one row of the Private_Integration_Service table as a mutable bean and plugs it into the
 * entity framework. Values come in through the two update methods, are read back by column name
 * through get, and are tested against filter operators in evaluate. Identity rests on SERVICE_ID
 * alone, which the key class, equals, hashCode, getRowWithPK and getPrimaryKeyCriteria all use.
 * Once rows sit in the parent data set, updateRelations resolves ZC_ACCOUNT_ID to a ZC_Account
 * bean from that set and records the link there. Static factories build BeanPredicate filters and
 * query Join objects for the same columns, and writeExternal/readExternal stream the six column
 * values in a fixed order.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity instances live inside an EntityDataSet that they reference through parentDataSet; the
 * column fields are declared further down, next to the primary key column list.
 */
public class Private_Integration_Service implements Entity,Externalizable {
   static final long serialVersionUID = 1220458042L;
   /**
    * Cached result of hashCode(); -1 means not yet computed, and each constructor sets it back to
    * -1.
    */
   private int hashCode=-1;
   
   /**
    * Needed by updateRelations, which reads related ZC_Account entities from this set and
    * registers the relation in it; it is not written by writeExternal, so a deserialized instance
    * has none until setParentDataSet is called.
    */
   private EntityDataSet parentDataSet;
   
   /**
    * Public no-arg constructor; Externalizable requires it so that readExternal can fill a fresh
    * instance.
    */
   public Private_Integration_Service(){
      hashCode=-1;
   }
   
   public Private_Integration_Service(EntityDataSet parentDataSet){
      this.parentDataSet = parentDataSet;
      hashCode=-1;
   }
    /**
     * Copy constructor used by getCopy: copies the six column values from source but not
     * zcAccountIdBean, so the copy has no resolved ZC_Account until updateRelations runs against
     * the new parent set.
     */
    public Private_Integration_Service(EntityDataSet parentDataSet,Private_Integration_Service source){
      this.parentDataSet=parentDataSet;
      hashCode=-1;
      serviceId=source.getServiceId();
         zcAccountId=source.getZcAccountId();
         serviceName=source.getServiceName();
         description=source.getDescription();
         logo=source.getLogo();
         linkName=source.getLinkName();  
   }
    
   /**
    * Lookup key for this entity, built from SERVICE_ID only; the hash is computed once in the
    * constructor because the key is immutable.
    */
   public static class PrivateIntegrationServiceEntityKey implements Entity.EntityKey{
		private final int hashCode;
		private final long serviceId;
		public PrivateIntegrationServiceEntityKey(long serviceId){
			this.serviceId=serviceId;
			hashCode=Long.hashCode(serviceId);
		}
		@Override
		public boolean equals(Object object) {
			// Two keys are equal exactly when their classes match and their serviceId values
			// match, so a key never equals another entity's key that holds the same number.
			if(this==object){
				return true;
			}
			if(object==null || getClass()!=object.getClass()){
				return false;
			}
				PrivateIntegrationServiceEntityKey passedEntityKey = (PrivateIntegrationServiceEntityKey)object;
			if(serviceId!=passedEntityKey.serviceId){
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			return hashCode;
		}
		
		@Override
		public String toString() {
			// Renders as the bracketed id, for example serviceId 42 gives "[42]".
			return "["+serviceId+"]";
		}
	}
   
   	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Private_Integration_Service(parentDataSet,this);
	}
    
    @Override
    public String getTableNameInDataBase(){
        return "Private_Integration_Service";
    }
	
    @Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
    @Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
    
    /**
     * serviceId is unboxed into the key's long constructor, so calling this while serviceId is
     * null throws NullPointerException.
     */
    public Entity.EntityKey getPrimaryKey()
    {
        return new Private_Integration_Service.PrivateIntegrationServiceEntityKey(serviceId);
    }
    
    
    /**
     * Builds a Row that carries only the SERVICE_ID column, enough to identify this record without
     * its other values.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Private_Integration_Service");
        row.set("SERVICE_ID",serviceId);
        return row;
    }
    
    /**
     * Builds a one-column criteria on SERVICE_ID with operator code 0, the same code that evaluate
     * maps to equality.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column SERVICE_IDColumn = new Column("Private_Integration_Service","SERVICE_ID");
        pkCriteria = new Criteria(SERVICE_IDColumn,serviceId,0);
        return pkCriteria;
    }
    
    /**
     * The only primary key column; isPrimaryKey checks names against this array.
     */
    private static String[] pkColumns=new String[]{"SERVICE_ID"};
    private Long serviceId;
    private Long zcAccountId;
    private String serviceName;
    private String description;
    private String logo;
    private String linkName;
    /**
     * Returns the static array itself rather than a copy, so writing into it would change what
     * isPrimaryKey accepts for every instance.
     */
    public static String[] getPKColumnDetails(){
      return pkColumns;
   }
    
    /**
     * zcAccountIdBean holds the ZC_Account resolved by updateRelations. isPrimaryKey returns true
     * only if every given name is in pkColumns: ("SERVICE_ID") gives true, ("SERVICE_ID","LOGO")
     * gives false, and an empty argument list gives true because the loop never runs.
     */
    private ZC_Account zcAccountIdBean;public static boolean isPrimaryKey(String... keys){
        for( int i = 0; i < keys.length; i++ ){
            if( !ArrayUtils.contains(pkColumns, keys[i]) ){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Maps a database column name to its getter; an unknown name and a column whose value is null
     * both return null, so callers cannot tell the two apart from the result.
     */
    public Object get(String columnName)
{
	if("SERVICE_ID".equals(columnName))
	{
		return getServiceId();
	}
	if("ZC_ACCOUNT_ID".equals(columnName))
	{
		return getZcAccountId();
	}
	if("SERVICE_NAME".equals(columnName))
	{
		return getServiceName();
	}
	if("DESCRIPTION".equals(columnName))
	{
		return getDescription();
	}
	if("LOGO".equals(columnName))
	{
		return getLogo();
	}
	if("LINK_NAME".equals(columnName))
	{
		return getLinkName();
	}
    return null;
}
    public void setServiceId(Long serviceId){
        this.serviceId=serviceId;
    }
    public Long getServiceId(){
       return serviceId;
    }
    
    
    
    public void setZcAccountId(Long zcAccountId){
        this.zcAccountId=zcAccountId;
    }
    public Long getZcAccountId(){
       return zcAccountId;
    }
    
      
    public void setServiceName(String serviceName){
        this.serviceName=serviceName;
    }
    public String getServiceName(){
       return serviceName;
    }
    
      
    public void setDescription(String description){
        this.description=description;
    }
    public String getDescription(){
       return description;
    }
    
      
    public void setLogo(String logo){
        this.logo=logo;
    }
    public String getLogo(){
       return logo;
    }
    
      
    public void setLinkName(String linkName){
        this.linkName=linkName;
    }
    public String getLinkName(){
       return linkName;
    }
    
  
    
    /**
     * Set by updateRelations; it is not part of equals, hashCode, toString or serialization.
     */
    public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
      this.zcAccountIdBean=zcAccountIdBean;
    }
    public ZC_Account getZcAccountIdBean(){
       return zcAccountIdBean;
    }
        
    /**
     * Wraps the single SERVICE_ID equality predicate in an all-of predicate, so the result matches
     * only beans whose serviceId equals the argument.
     */
    public static Predicate getPKPredicate(Long serviceId)
    {
      Collection predicates=new ArrayList();
      predicates.add(Private_Integration_Service.serviceIdEqual(serviceId));
      Predicate predicate = PredicateUtils.allPredicate(predicates);
      return predicate;
    }
    
    /**
     * Null rows are ignored; a row from another table is rejected before any field changes, so a
     * mismatch never leaves the bean half-updated.
     */
    public void update(Row row) 
      throws DataAccessException,IllegalArgumentException{
        if(row == null){
           return;
        }
        // Compares with getOriginalTableName, so the check uses the table's real name rather than
        // any alias given to the row.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
         // Every column is overwritten from the row, and each cast throws ClassCastException if
         // the row holds a value of another type.
         setServiceId((Long)row.get("SERVICE_ID"));
         setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
         setServiceName((String)row.get("SERVICE_NAME"));
         setDescription((String)row.get("DESCRIPTION"));
         setLogo((String)row.get("LOGO"));
         setLinkName((String)row.get("LINK_NAME"));  
   } 
   /**
    * Reads columns by position, in the order SERVICE_ID, ZC_ACCOUNT_ID, SERVICE_NAME, DESCRIPTION,
    * LOGO, LINK_NAME, the same order that get, toString and writeExternal use.
    */
   public void update(EntityRow row) 
      throws SQLException{
        if(row == null){
           return;
        }
      
        if(!row.getTableName().equals(this.getTableNameInDataBase())){
          throw new IllegalArgumentException("Table names do not match");
        }
      // When the row holds all six columns they are copied directly; otherwise only the columns
      // present are copied and the rest keep their current values, so a row holding only index 2
      // changes serviceName alone.
      if(row.allColumnValuesPresent()){
         setServiceId((Long)row.get(0));
         setZcAccountId((Long)row.get(1));
         setServiceName((String)row.get(2));
         setDescription((String)row.get(3));
         setLogo((String)row.get(4));
         setLinkName((String)row.get(5));  
      }
      else
      {
         if(row.isColumnValuePresent(0))
         {
            setServiceId((Long)row.get(0));
         }
         if(row.isColumnValuePresent(1))
         {
            setZcAccountId((Long)row.get(1));
         }
         if(row.isColumnValuePresent(2))
         {
            setServiceName((String)row.get(2));
         }
         if(row.isColumnValuePresent(3))
         {
            setDescription((String)row.get(3));
         }
         if(row.isColumnValuePresent(4))
         {
            setLogo((String)row.get(4));
         }
         if(row.isColumnValuePresent(5))
         {
            setLinkName((String)row.get(5));
         }
      }
   } 
   
   /**
    * Call after the bean sits in parentDataSet and zcAccountId is set; parentDataSet must then be
    * non-null, or the lookup throws NullPointerException.
    */
   public void updateRelations()
   {
        ZC_Account privateIntegrationServiceFk1Entity=null;
        // With a null zcAccountId nothing is looked up and no relation is registered.
        if(zcAccountId!=null)
        {
            // When ZC_Account reports ZC_ACCOUNT_ID as its primary key, the entity is fetched by
            // key; otherwise it is searched for with a predicate on that column.
            if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
            {
            	ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
                privateIntegrationServiceFk1Entity=(ZC_Account)parentDataSet.getEntity("ZC_Account",key);
            }
            else
            {
                BeanPredicate privateIntegrationServiceFk1Predicate =ZC_Account.zcAccountIdEqual(zcAccountId);
                privateIntegrationServiceFk1Entity=(ZC_Account)parentDataSet.getEntity(privateIntegrationServiceFk1Predicate);
            }
        }
        // If no matching ZC_Account is found, the bean field is left as it was, and any earlier
        // link is neither cleared nor replaced.
        if(privateIntegrationServiceFk1Entity!=null)
        {
            this.setZcAccountIdBean(privateIntegrationServiceFk1Entity);
            // Records in the data set's relation index that this entity refers to the found
            // ZC_Account through ZC_ACCOUNT_ID.
            parentDataSet.updateRelationIndex(privateIntegrationServiceFk1Entity, this, "ZC_ACCOUNT_ID");
        }
    }
	
    /**
     * Tests one column against value with an operator code: 0 equal, 1 not equal, 4 greater or
     * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for the four text columns
     * also 10 starts with, 11 ends with, 12 contains, 13 not contains.
     */
    public boolean evaluate(String columnName,Object value,int operator)
	{
		if(("SERVICE_ID").equals(columnName))
		{
			// Long columns take only the comparison and membership codes; any other code, such as
			// 2, 3 or 10, leaves the switch and ends in the final return false.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getServiceId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getServiceId(),value);
				case 4:
					// value must be a Long for ordering codes and a Collection for codes 8 and 9;
					// any other type throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getServiceId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getServiceId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getServiceId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getServiceId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getServiceId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getServiceId(),(Collection)value);
			}
		}
		else if(("ZC_ACCOUNT_ID").equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getZcAccountId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getZcAccountId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getZcAccountId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection)value);
			}
		}
		else if(("SERVICE_NAME").equals(columnName))
		{
			// Text columns add the substring codes 10 through 13; the ordering codes 4 to 7
			// compare against value cast to String.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getServiceName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getServiceName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getServiceName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getServiceName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getServiceName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getServiceName(),(String)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getServiceName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getServiceName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getServiceName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getServiceName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getServiceName(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getServiceName(),(Collection)value);
			}
		}
		else if(("DESCRIPTION").equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getDescription(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getDescription(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDescription(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDescription(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDescription(),(String)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getDescription(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getDescription(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getDescription(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getDescription(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getDescription(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getDescription(),(Collection)value);
			}
		}
		else if(("LOGO").equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getLogo(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getLogo(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getLogo(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getLogo(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getLogo(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getLogo(),(String)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getLogo(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getLogo(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getLogo(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getLogo(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getLogo(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getLogo(),(Collection)value);
			}
		}
		else if(("LINK_NAME").equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getLinkName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getLinkName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getLinkName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getLinkName(),(String)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getLinkName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getLinkName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getLinkName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getLinkName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getLinkName(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getLinkName(),(Collection)value);
			}
		}
		// Reached for an unknown column name or an operator the column does not handle, so such
		// filters never match.
		return false;
	}
    
   @Override
    public boolean equals(Object object){
       if(object==null){
         return false;
       }
       if(this == object){
           return true; 
        }
      
       if(!(object instanceof Private_Integration_Service))
       {
          return false;
       }
      Private_Integration_Service passedPrivate_Integration_Service=(Private_Integration_Service)object;
      // When either id is null the beans are equal only if both are null; this also keeps the
      // equals call below from running on a null id.
      boolean isPassedServiceIdNull=passedPrivate_Integration_Service.getServiceId()==null;
       boolean isThisServiceIdNull=serviceId==null;
       if(isPassedServiceIdNull || isThisServiceIdNull){
           if(isPassedServiceIdNull!=isThisServiceIdNull){
               return false;
           }
       }else if(!(passedPrivate_Integration_Service.getServiceId().equals(serviceId))  ){
           return false;
       }
       
      return true;
    }
    
   
    /**
     * Starts from -1 and adds serviceId's hash, so serviceId 5 gives -1 + 5 = 4. The first result
     * not equal to -1 is kept, and later changes to serviceId do not alter it; with a null
     * serviceId, or serviceId 0, the result is -1 and is simply computed again on each call.
     */
    public int hashCode(){
        if(hashCode==-1 ){
            if(serviceId!=null ){
                hashCode+=serviceId.hashCode();
            }
        }
       return hashCode;
    }
    
   /**
    * For example serviceId 5 with every other field null gives
    * "Private_Integration_Service={SERVICE_ID=5,ZC_ACCOUNT_ID=null,SERVICE_NAME=null,DESCRIPTION=null,LOGO=null,LINK_NAME=null}".
    */
   public String toString(){
                String equal="=";
                String comma=",";
                StringBuilder sb=new StringBuilder();
                sb.append(this.getTableNameInDataBase()).append(equal).append("{"); 
                sb.append("SERVICE_ID").append(equal).append(this.getServiceId()).append(comma);
                sb.append("ZC_ACCOUNT_ID").append(equal).append(this.getZcAccountId()).append(comma);
                sb.append("SERVICE_NAME").append(equal).append(this.getServiceName()).append(comma);
                sb.append("DESCRIPTION").append(equal).append(this.getDescription()).append(comma);
                sb.append("LOGO").append(equal).append(this.getLogo()).append(comma);
                sb.append("LINK_NAME").append(equal).append(this.getLinkName());
                sb.append("}");
                return sb.toString();
            }
			
	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException{
            // Fields are written in a fixed order that readExternal reads back in the same order;
            // adding, removing or reordering a field here needs the same change there. writeUTF
            // throws UTFDataFormatException for text whose encoded form is longer than 65535
            // bytes.
            if(serviceId==null){out.writeByte('p');}
                   else{out.writeByte('s');out.writeLong(serviceId);}
                if(zcAccountId==null){out.writeByte('p');}
                   else{out.writeByte('s');out.writeLong(zcAccountId);}
                if(serviceName==null){out.writeByte('p');}
                   else{out.writeByte('s');out.writeUTF(serviceName);}
                if(description==null){out.writeByte('p');}
                   else{out.writeByte('s');out.writeUTF(description);}
                if(logo==null){out.writeByte('p');}
                   else{out.writeByte('s');out.writeUTF(logo);}
                if(linkName==null){out.writeByte('p');}
                   else{out.writeByte('s');out.writeUTF(linkName);}
               }
              
         /**
          * Each marker byte is read first; any byte other than 'p' is taken to mean a value
          * follows. A field marked 'p' is not assigned, so it keeps its current value, which is
          * null on an instance made by the no-arg constructor.
          */
         public void readExternal(ObjectInput in) 
     throws IOException,ClassNotFoundException{
                   if(in.readByte()!='p')
               {
                   serviceId = in.readLong();
               }
               if(in.readByte()!='p')
               {
                   zcAccountId = in.readLong();
               }
               if(in.readByte()!='p')
               {
                   serviceName = in.readUTF();
               }
               if(in.readByte()!='p')
               {
                   description = in.readUTF();
               }
               if(in.readByte()!='p')
               {
                   logo = in.readUTF();
               }
               if(in.readByte()!='p')
               {
                   linkName = in.readUTF();
               }
     }
    
      
/**
 * Each factory below returns a BeanPredicate on one column, using the same operator codes that
 * evaluate maps to comparisons, and the In/NotIn variants pass the whole list as the value.
 */
public static BeanPredicate serviceIdEqual(Long serviceId){
  return new BeanPredicate("Private_Integration_Service","SERVICE_ID",serviceId,0);
}

public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId){
  return new BeanPredicate("Private_Integration_Service","SERVICE_ID",serviceId,4);
}

public static BeanPredicate serviceIdGreaterThan(Long serviceId){
  return new BeanPredicate("Private_Integration_Service","SERVICE_ID",serviceId,5);
}

/**
 * Builds a membership test: the list is passed as the value with code 8, which evaluate handles as
 * a Collection.
 */
public static BeanPredicate serviceIdIn(List<Long> serviceId){
  return new BeanPredicate("Private_Integration_Service","SERVICE_ID",serviceId,8);
}

public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId){
  return new BeanPredicate("Private_Integration_Service","SERVICE_ID",serviceId,6);
}

public static BeanPredicate serviceIdLessThan(Long serviceId){
  return new BeanPredicate("Private_Integration_Service","SERVICE_ID",serviceId,7);
}

public static BeanPredicate serviceIdNotEqual(Long serviceId){
  return new BeanPredicate("Private_Integration_Service","SERVICE_ID",serviceId,1);
}

public static BeanPredicate serviceIdNotIn(List<Long> serviceId){
  return new BeanPredicate("Private_Integration_Service","SERVICE_ID",serviceId,9);
}
      
/**
 * Predicates on the ZC_ACCOUNT_ID column use the same numeric codes as those on SERVICE_ID.
 */
public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
  return new BeanPredicate("Private_Integration_Service","ZC_ACCOUNT_ID",zcAccountId,0);
}

public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
  return new BeanPredicate("Private_Integration_Service","ZC_ACCOUNT_ID",zcAccountId,4);
}

public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
  return new BeanPredicate("Private_Integration_Service","ZC_ACCOUNT_ID",zcAccountId,5);
}

public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){
  return new BeanPredicate("Private_Integration_Service","ZC_ACCOUNT_ID",zcAccountId,8);
}

public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
  return new BeanPredicate("Private_Integration_Service","ZC_ACCOUNT_ID",zcAccountId,6);
}

public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
  return new BeanPredicate("Private_Integration_Service","ZC_ACCOUNT_ID",zcAccountId,7);
}

public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
  return new BeanPredicate("Private_Integration_Service","ZC_ACCOUNT_ID",zcAccountId,1);
}

public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){
  return new BeanPredicate("Private_Integration_Service","ZC_ACCOUNT_ID",zcAccountId,9);
}
      
/**
 * Text columns also get substring factories with codes 10 to 13, which evaluate supports only for
 * String columns.
 */
public static BeanPredicate serviceNameContains(String serviceName){
  return new BeanPredicate("Private_Integration_Service","SERVICE_NAME",serviceName,12);
}
public static BeanPredicate serviceNameEndsWith(String serviceName){
  return new BeanPredicate("Private_Integration_Service","SERVICE_NAME",serviceName,11);
}
public static BeanPredicate serviceNameNotContains(String serviceName){
  return new BeanPredicate("Private_Integration_Service","SERVICE_NAME",serviceName,13);
}
public static BeanPredicate serviceNameStartsWith(String serviceName){
  return new BeanPredicate("Private_Integration_Service","SERVICE_NAME",serviceName,10);
}

public static BeanPredicate serviceNameEqual(String serviceName){
  return new BeanPredicate("Private_Integration_Service","SERVICE_NAME",serviceName,0);
}

public static BeanPredicate serviceNameIn(List<String> serviceName){
  return new BeanPredicate("Private_Integration_Service","SERVICE_NAME",serviceName,8);
}

public static BeanPredicate serviceNameNotEqual(String serviceName){
  return new BeanPredicate("Private_Integration_Service","SERVICE_NAME",serviceName,1);
}

public static BeanPredicate serviceNameNotIn(List<String> serviceName){
  return new BeanPredicate("Private_Integration_Service","SERVICE_NAME",serviceName,9);
}
      
public static BeanPredicate descriptionContains(String description){
  return new BeanPredicate("Private_Integration_Service","DESCRIPTION",description,12);
}
public static BeanPredicate descriptionEndsWith(String description){
  return new BeanPredicate("Private_Integration_Service","DESCRIPTION",description,11);
}
public static BeanPredicate descriptionNotContains(String description){
  return new BeanPredicate("Private_Integration_Service","DESCRIPTION",description,13);
}
public static BeanPredicate descriptionStartsWith(String description){
  return new BeanPredicate("Private_Integration_Service","DESCRIPTION",description,10);
}

public static BeanPredicate descriptionEqual(String description){
  return new BeanPredicate("Private_Integration_Service","DESCRIPTION",description,0);
}

public static BeanPredicate descriptionIn(List<String> description){
  return new BeanPredicate("Private_Integration_Service","DESCRIPTION",description,8);
}

public static BeanPredicate descriptionNotEqual(String description){
  return new BeanPredicate("Private_Integration_Service","DESCRIPTION",description,1);
}

public static BeanPredicate descriptionNotIn(List<String> description){
  return new BeanPredicate("Private_Integration_Service","DESCRIPTION",description,9);
}
      
public static BeanPredicate logoContains(String logo){
  return new BeanPredicate("Private_Integration_Service","LOGO",logo,12);
}
public static BeanPredicate logoEndsWith(String logo){
  return new BeanPredicate("Private_Integration_Service","LOGO",logo,11);
}
public static BeanPredicate logoNotContains(String logo){
  return new BeanPredicate("Private_Integration_Service","LOGO",logo,13);
}
public static BeanPredicate logoStartsWith(String logo){
  return new BeanPredicate("Private_Integration_Service","LOGO",logo,10);
}

public static BeanPredicate logoEqual(String logo){
  return new BeanPredicate("Private_Integration_Service","LOGO",logo,0);
}

public static BeanPredicate logoIn(List<String> logo){
  return new BeanPredicate("Private_Integration_Service","LOGO",logo,8);
}

public static BeanPredicate logoNotEqual(String logo){
  return new BeanPredicate("Private_Integration_Service","LOGO",logo,1);
}

public static BeanPredicate logoNotIn(List<String> logo){
  return new BeanPredicate("Private_Integration_Service","LOGO",logo,9);
}
      
public static BeanPredicate linkNameContains(String linkName){
  return new BeanPredicate("Private_Integration_Service","LINK_NAME",linkName,12);
}
public static BeanPredicate linkNameEndsWith(String linkName){
  return new BeanPredicate("Private_Integration_Service","LINK_NAME",linkName,11);
}
public static BeanPredicate linkNameNotContains(String linkName){
  return new BeanPredicate("Private_Integration_Service","LINK_NAME",linkName,13);
}
public static BeanPredicate linkNameStartsWith(String linkName){
  return new BeanPredicate("Private_Integration_Service","LINK_NAME",linkName,10);
}

public static BeanPredicate linkNameEqual(String linkName){
  return new BeanPredicate("Private_Integration_Service","LINK_NAME",linkName,0);
}

public static BeanPredicate linkNameIn(List<String> linkName){
  return new BeanPredicate("Private_Integration_Service","LINK_NAME",linkName,8);
}

public static BeanPredicate linkNameNotEqual(String linkName){
  return new BeanPredicate("Private_Integration_Service","LINK_NAME",linkName,1);
}

public static BeanPredicate linkNameNotIn(List<String> linkName){
  return new BeanPredicate("Private_Integration_Service","LINK_NAME",linkName,9);
}
      

/**
 * Joins ZC_Account as the base table to Private_Integration_Service on their shared ZC_ACCOUNT_ID
 * column; joinType is passed through to Join unchanged.
 */
public static Join getZcAccountIdJoin(int joinType){
   String[] baseColumns={"ZC_ACCOUNT_ID"};
   String[] refColumns={"ZC_ACCOUNT_ID"};	
   return new Join("ZC_Account","Private_Integration_Service",baseColumns,refColumns,joinType);
}

/**
 * Same column pair as getZcAccountIdJoin with the base and referenced tables swapped, so
 * Private_Integration_Service becomes the base table.
 */
public static Join getReversedZcAccountIdJoin(int joinType){
   String[] baseColumns={"ZC_ACCOUNT_ID"};
   String[] refColumns={"ZC_ACCOUNT_ID"};	
   return new Join("Private_Integration_Service","ZC_Account",baseColumns,refColumns,joinType);
}

/**
 * Aliased form of getZcAccountIdJoin: an alias that is null or empty leaves that table unaliased,
 * so passing null twice gives the same tables as the two-table-name version.
 */
public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
   String[] baseColumns={"ZC_ACCOUNT_ID"};
   String[] refColumns={"ZC_ACCOUNT_ID"};	
   Table  baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty() ) ? new Table("ZC_Account",baseTableAlias):new Table("ZC_Account");
   Table  refTable=(refTableAlias!=null && !refTableAlias.isEmpty() ) ? new Table("Private_Integration_Service",refTableAlias):new Table("Private_Integration_Service");
   return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

/**
 * Aliased form of the reversed join, with baseTableAlias applied to Private_Integration_Service
 * and refTableAlias to ZC_Account; null or empty aliases are ignored as above.
 */
public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
   String[] baseColumns={"ZC_ACCOUNT_ID"};
   String[] refColumns={"ZC_ACCOUNT_ID"};	
   Table  refTable=(refTableAlias!=null && !refTableAlias.isEmpty() ) ? new Table("ZC_Account",refTableAlias):new Table("ZC_Account");
   Table  baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty() ) ? new Table("Private_Integration_Service",baseTableAlias):new Table("Private_Integration_Service");
   return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}
}
