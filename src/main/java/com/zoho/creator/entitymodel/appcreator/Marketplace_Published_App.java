/*
 * Holds one row of the Marketplace_Published_App table as a bean with four column fields, keyed by
 * the pair ZC_ACCOUNT_ID and APPLICATION_UUID. Values arrive through the update methods, the copy
 * constructor or readExternal. They leave through get, getRowWithPK, toString and writeExternal.
 * updateRelations uses the shared parentDataSet to resolve the two foreign-key columns into
 * related beans, so a data set must be attached before it runs. The evaluate method and the static
 * predicate factories use the same integer condition codes, and the static Join builders describe
 * the two foreign-key links for queries.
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
import com.zoho.creator.entitymodel.EntityKey;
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
 * Implements Externalizable, so Java serialization goes through writeExternal and readExternal and
 * needs the public no-argument constructor below to rebuild the object.
 */
public class Marketplace_Published_App implements Entity, Externalizable
{
	/**
	 * Checked by Java serialization when a stream is read back, so streams written under a
	 * different value are rejected.
	 */
	static final long serialVersionUID = -674424824L;
	
	/**
	 * Caches the result of hashCode, with -1 meaning it has not been computed yet; every
	 * constructor starts it at -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set this bean belongs to. updateRelations looks up related entities in it and registers
	 * links with it.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
	
	
	/**
	 * Builds a new bean that belongs to the given data set and carries this bean's four column
	 * values, through the copy constructor.
	 */
	@Override
	public  Entity getCopy(EntityDataSet parentDataSet)
	{
	        return new Marketplace_Published_App(parentDataSet,this);
	}
	
	/**
	 * Needed by Externalizable, which creates an empty instance and then fills it through
	 * readExternal; no data set is attached.
	 */
	public Marketplace_Published_App(){
	        this.hashCode=-1;
	}
	
	public Marketplace_Published_App(EntityDataSet parentDataSet){
	        this.parentDataSet = parentDataSet;
	        this.hashCode=-1;
	}
	
	/**
	 * Copies only the four column values; the related beans are not carried over, and the hash
	 * cache starts fresh at -1, so it is recomputed from the copied keys.
	 */
	public Marketplace_Published_App(EntityDataSet parentDataSet,Marketplace_Published_App marketplace_Published_App) {
			this.parentDataSet = parentDataSet;
	        this.hashCode=-1;
	        this.zcAccountId =marketplace_Published_App.getZcAccountId();
	        this.applicationUuid =marketplace_Published_App.getApplicationUuid();
	        this.spaceIdCreatorUserId =marketplace_Published_App.getSpaceIdCreatorUserId();
	        this.applicationId =marketplace_Published_App.getApplicationId();
	}
			
	@Override
	public String getTableNameInDataBase() {
	        return "Marketplace_Published_App";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Key values go in the same order as pkColumns, ZC_ACCOUNT_ID first and then APPLICATION_UUID,
	 * so keys built here line up with lookups by column position.
	 */
	@Override
	public EntityKey getPrimaryKey() {
	        Object pkValues[] = new Object[2];
	        pkValues[0] = this.zcAccountId;
			pkValues[1] = this.applicationUuid;
	        EntityKey key = new com.zoho.creator.entitymodel.EntityKey(pkValues);
	        return key;
	}
	
	@Override
	public Row getRowWithPK() {
	        Row row = new Row("Marketplace_Published_App");
	        row.set("ZC_ACCOUNT_ID",this.zcAccountId);
	        row.set("APPLICATION_UUID",this.applicationUuid);
	        return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
	        Criteria pkCriteria = null;
	        Predicate keyColumns[] = new Predicate[2];
			Column ZC_ACCOUNT_IDColumn = new Column("Marketplace_Published_App","ZC_ACCOUNT_ID");
			pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn,zcAccountId,0);
			Column APPLICATION_UUIDColumn = new Column("Marketplace_Published_App","APPLICATION_UUID");
			pkCriteria = pkCriteria.and(new Criteria(APPLICATION_UUIDColumn,applicationUuid,0));
	        return pkCriteria;
	}
	
	
	/**
	 * The two key column names in key order; getPKColumnDetails hands callers this same array
	 * instance, not a copy.
	 */
	private static String[] pkColumns = {"ZC_ACCOUNT_ID","APPLICATION_UUID"};
	
	public static String[] getPKColumnDetails()
	{
	      return pkColumns;
	}
	
	/**
	 * Returns true when every name passed is one of the key columns, with an exact, case-sensitive
	 * match. For example, ("ZC_ACCOUNT_ID") gives true, ("ZC_ACCOUNT_ID", "APPLICATION_ID") gives
	 * false, and an empty argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ...key)
	{
	    for(int i = 0;i<key.length;i++)
	    {
	       if((!ArrayUtils.contains(pkColumns,key[i])))
	       {
	          return false;
	       }
	    }
	    return true;
	}
	
	/**
	 * Looks up a value by its exact database column name. It returns null both for an unknown name
	 * and for a known column whose value is null.
	 */
	public Object get(String key)
	{
	    if("ZC_ACCOUNT_ID".equals(key)){
	        return getZcAccountId();
	    }
	    if("APPLICATION_UUID".equals(key)){
	        return getApplicationUuid();
	    }
	    if("SPACE_ID_CREATOR_USER_ID".equals(key)){
	        return getSpaceIdCreatorUserId();
	    }
	    if("APPLICATION_ID".equals(key)){
	        return getApplicationId();
	    }
	    return null;
	}
	
	private Long zcAccountId;
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}
	
	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}
	
	private String applicationUuid;
	public void setApplicationUuid(String applicationUuid)
	{
		this.applicationUuid = applicationUuid;
	}
	
	public String getApplicationUuid()
	{
		return this.applicationUuid;
	}
	
	private Long spaceIdCreatorUserId;
	public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId)
	{
		this.spaceIdCreatorUserId = spaceIdCreatorUserId;
	}
	
	public Long getSpaceIdCreatorUserId()
	{
		return this.spaceIdCreatorUserId;
	}
	
	private Long applicationId;
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	
	public Long getApplicationId()
	{
		return this.applicationId;
	}
	
	/**
	 * Related account bean, filled by updateRelations when the ZC_ACCOUNT_ID value resolves in the
	 * parent data set.
	 */
	private ZC_Account zcAccountIdBean;
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}
	
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}
	
	/**
	 * Related Spaceids bean, filled by updateRelations when SPACE_ID_CREATOR_USER_ID resolves to a
	 * Spaceids entity.
	 */
	private Spaceids spaceIdCreatorUserIdBean;
	public void setSpaceIdCreatorUserIdBean(Spaceids spaceIdCreatorUserIdBean)
	{
		this.spaceIdCreatorUserIdBean = spaceIdCreatorUserIdBean;
	}
	
	public Spaceids getSpaceIdCreatorUserIdBean()
	{
		return this.spaceIdCreatorUserIdBean;
	}

	
	/**
	 * Matches beans whose two key fields equal the given values, by combining both equality
	 * predicates with an all-of predicate.
	 */
	public static Predicate getPKPredicate(Long zcAccountId,String applicationUuid){
		return PredicateUtils.allPredicate(new Predicate[]{zcAccountIdEqual(zcAccountId),applicationUuidEqual(applicationUuid)});
	}
	
	/**
	 * Overwrites all four fields from a database row, so a column the row leaves null also clears
	 * the field. The casts expect Long for the ID columns and String for APPLICATION_UUID.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
	
	        // A null row is ignored and leaves the bean unchanged.
	        if(row == null)
	        {
	                return ;
	        }
	        // Rejects rows from any other table, comparing by the row's original table name.
	        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
	        {
	                throw new IllegalArgumentException("Tablenames do not match");
	        }
	        setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
	        setApplicationUuid((String)row.get("APPLICATION_UUID"));
	        setSpaceIdCreatorUserId((Long)row.get("SPACE_ID_CREATOR_USER_ID"));
	        setApplicationId((Long)row.get("APPLICATION_ID"));
	}
	
	/**
	 * Fills fields from an EntityRow by column position: 0 is ZC_ACCOUNT_ID, 1 is
	 * APPLICATION_UUID, 2 is SPACE_ID_CREATOR_USER_ID and 3 is APPLICATION_ID.
	 */
	public void update(EntityRow row) throws SQLException
	{
	        if(row == null)
	        {
	            return;
	        }
	        if((!row.getTableName().equals(this.getTableNameInDataBase())))
	        {
	                throw new IllegalArgumentException("Table names do not match");
	        }
	        // When every column was fetched, all four fields are overwritten at once.
	        if(row.allColumnValuesPresent())
	        {
	                setZcAccountId((Long)row.get(0));
	                setApplicationUuid((String)row.get(1));
	                setSpaceIdCreatorUserId((Long)row.get(2));
	                setApplicationId((Long)row.get(3));
	        }
	        else
	        {
	                // With a partial row, only the fetched positions overwrite fields and the rest
	                // keep their earlier values. For example, a row with only positions 0 and 3
	                // present updates just zcAccountId and applicationId.
	                if(row.isColumnValuePresent(0))
	                {
	                        setZcAccountId((Long)row.get(0));
	                }
	                if(row.isColumnValuePresent(1))
	                {
	                        setApplicationUuid((String)row.get(1));
	                }
	                if(row.isColumnValuePresent(2))
	                {
	                        setSpaceIdCreatorUserId((Long)row.get(2));
	                }
	                if(row.isColumnValuePresent(3))
	                {
	                        setApplicationId((Long)row.get(3));
	                }
	        }
	        return;
	}
	
	/**
	 * Resolves both foreign-key values into beans held in parentDataSet. It must run after the key
	 * fields are set, and it needs a data set attached whenever either value is non-null.
	 */
	public void updateRelations()
	{
		EntityKey entityKey = null;
	
		ZC_Account marketplacePublishedAppFkEntity = null;
		// A null foreign-key value skips the lookup, and the bean set by an earlier call stays in
		// place.
		if(zcAccountId != null){
			// If ZC_ACCOUNT_ID is a key column of ZC_Account, the lookup goes by entity key;
			// otherwise it scans with an equality predicate on that column.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
				entityKey = new com.zoho.creator.entitymodel.EntityKey(zcAccountId);
				marketplacePublishedAppFkEntity = (ZC_Account)this.parentDataSet.getEntity("ZC_Account", entityKey);
			}
			else
			{
				BeanPredicate marketplacePublishedAppFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				marketplacePublishedAppFkEntity = (ZC_Account)this.parentDataSet.getEntity(marketplacePublishedAppFkPredicate);
			}
		}
		// Only a found entity is linked: the bean is stored here and the data set records the
		// relation under the column name, so it can be navigated from the account side.
		if(marketplacePublishedAppFkEntity != null)
		{
			this.setZcAccountIdBean(marketplacePublishedAppFkEntity);
			this.parentDataSet.updateRelationIndex(marketplacePublishedAppFkEntity, this, "ZC_ACCOUNT_ID");
		}
	
		Spaceids marketplacePublishedAppFk1Entity = null;
		// Same two-way lookup for the Spaceids link, where this table's SPACE_ID_CREATOR_USER_ID
		// refers to the Spaceids column CREATOR_USER_ID.
		if(spaceIdCreatorUserId != null){
			if(Spaceids.isPrimaryKey("CREATOR_USER_ID")){
				entityKey = new com.zoho.creator.entitymodel.EntityKey(spaceIdCreatorUserId);
				marketplacePublishedAppFk1Entity = (Spaceids)this.parentDataSet.getEntity("Spaceids", entityKey);
			}
			else
			{
				BeanPredicate marketplacePublishedAppFk1Predicate = Spaceids.creatorUserIdEqual(spaceIdCreatorUserId);
				marketplacePublishedAppFk1Entity = (Spaceids)this.parentDataSet.getEntity(marketplacePublishedAppFk1Predicate);
			}
		}
		// The relation index entry is keyed by this table's column name, SPACE_ID_CREATOR_USER_ID,
		// not by the Spaceids column name.
		if(marketplacePublishedAppFk1Entity != null)
		{
			this.setSpaceIdCreatorUserIdBean(marketplacePublishedAppFk1Entity);
			this.parentDataSet.updateRelationIndex(marketplacePublishedAppFk1Entity, this, "SPACE_ID_CREATOR_USER_ID");
		}
	}
	
	/**
	 * Tests one column against a value using the same codes as the predicate factories: 0 equal, 1
	 * not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and, for
	 * APPLICATION_UUID only, 10 to 13 for starts with, ends with, contains and not contains.
	 */
	public boolean evaluate(String column,Object value,int condition)
	{
	    if("ZC_ACCOUNT_ID".equals(column)){
	        // A code with no case here, such as 10 on an ID column or 2 on any column, falls out
	        // of the switch and ends at the final false.
	        switch(condition)
	        {
	             case 0 :
	                  return BeanPredicateUtil.equal(getZcAccountId(),value);
	            
	             case 1 :
	                  return BeanPredicateUtil.notEqual(getZcAccountId(),value);
	
	            case 4 :
	                 // Ordering codes cast value to Long, so a value of another type throws
	                 // ClassCastException; codes 8 and 9 need a Collection instead.
	                 return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long) value);
	            case 5 :
	                 return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long) value);
	            case 6 :
	                 return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long) value);
	            case 7 :
	                 return BeanPredicateUtil.lessThan(getZcAccountId(),(Long) value);
	
	            case 8 :
	                 return BeanPredicateUtil.in(getZcAccountId(),(Collection) value);
	            case 9 :
	                 return BeanPredicateUtil.notIn(getZcAccountId(),(Collection) value);
	        }
	    }
	    if("APPLICATION_UUID".equals(column)){
	        switch(condition)
	        {
	             case 0 :
	                  return BeanPredicateUtil.equal(getApplicationUuid(),value);
	            
	             case 1 :
	                  return BeanPredicateUtil.notEqual(getApplicationUuid(),value);
	
	            case 4 :
	                 // For the text column, ordering comparisons cast value to String.
	                 return BeanPredicateUtil.greaterThanOrEqual(getApplicationUuid(),(String) value);
	            case 5 :
	                 return BeanPredicateUtil.greaterThan(getApplicationUuid(),(String) value);
	            case 6 :
	                 return BeanPredicateUtil.lessThanOrEqual(getApplicationUuid(),(String) value);
	            case 7 :
	                 return BeanPredicateUtil.lessThan(getApplicationUuid(),(String) value);
	
	            case 8 :
	                 return BeanPredicateUtil.in(getApplicationUuid(),(Collection) value);
	            case 9 :
	                 return BeanPredicateUtil.notIn(getApplicationUuid(),(Collection) value);
	            case 10 :
	                 return BeanPredicateUtil.startsWith(getApplicationUuid(),(String) value);
	            case 11 :
	                 return BeanPredicateUtil.endsWith(getApplicationUuid(),(String) value);
	            case 12 :
	                 return BeanPredicateUtil.contains(getApplicationUuid(),(String) value);
	            case 13 :
	                 return BeanPredicateUtil.notContains(getApplicationUuid(),(String) value);
	        }
	    }
	    if("SPACE_ID_CREATOR_USER_ID".equals(column)){
	        switch(condition)
	        {
	             case 0 :
	                  return BeanPredicateUtil.equal(getSpaceIdCreatorUserId(),value);
	            
	             case 1 :
	                  return BeanPredicateUtil.notEqual(getSpaceIdCreatorUserId(),value);
	
	            case 4 :
	                 return BeanPredicateUtil.greaterThanOrEqual(getSpaceIdCreatorUserId(),(Long) value);
	            case 5 :
	                 return BeanPredicateUtil.greaterThan(getSpaceIdCreatorUserId(),(Long) value);
	            case 6 :
	                 return BeanPredicateUtil.lessThanOrEqual(getSpaceIdCreatorUserId(),(Long) value);
	            case 7 :
	                 return BeanPredicateUtil.lessThan(getSpaceIdCreatorUserId(),(Long) value);
	
	            case 8 :
	                 return BeanPredicateUtil.in(getSpaceIdCreatorUserId(),(Collection) value);
	            case 9 :
	                 return BeanPredicateUtil.notIn(getSpaceIdCreatorUserId(),(Collection) value);
	        }
	    }
	    if("APPLICATION_ID".equals(column)){
	        switch(condition)
	        {
	             case 0 :
	                  return BeanPredicateUtil.equal(getApplicationId(),value);
	            
	             case 1 :
	                  return BeanPredicateUtil.notEqual(getApplicationId(),value);
	
	            case 4 :
	                 return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long) value);
	            case 5 :
	                 return BeanPredicateUtil.greaterThan(getApplicationId(),(Long) value);
	            case 6 :
	                 return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long) value);
	            case 7 :
	                 return BeanPredicateUtil.lessThan(getApplicationId(),(Long) value);
	
	            case 8 :
	                 return BeanPredicateUtil.in(getApplicationId(),(Collection) value);
	            case 9 :
	                 return BeanPredicateUtil.notIn(getApplicationId(),(Collection) value);
	        }
	    }
	    // Reached for an unknown column name or an unsupported code for a known column.
	    return false;
	}
	
	/**
	 * Equality looks only at the two key fields and ignores the other columns and the data set.
	 * Two nulls in the same field count as equal, and null against a value counts as different.
	 */
	public boolean equals(Object object)
	{
		Marketplace_Published_App passedMarketplace_Published_App = null;
	    if(object==null)
	    {
	        return false;
	    }
	    if (this==object)
	    {
	        return true;
	    }
	    if(!(object instanceof Marketplace_Published_App))
	    {
	        return false;
	    }
	    passedMarketplace_Published_App = (Marketplace_Published_App) object;
	    boolean isPassedZcAccountIdNull = passedMarketplace_Published_App.getZcAccountId() == null;
	    boolean isThisZcAccountIdNull = this.zcAccountId == null;
	    // Calls equals only when both sides are non-null, so a null field never causes an
	    // exception here.
	    if(!(isPassedZcAccountIdNull || isThisZcAccountIdNull)){
	        if(!passedMarketplace_Published_App.getZcAccountId().equals(this.zcAccountId)){
	            return false;
	        }
	    }
	    else
	    {
	        if(isPassedZcAccountIdNull != isThisZcAccountIdNull)
	        {
	            return false;
	        }
	    }
	    boolean isPassedApplicationUuidNull = passedMarketplace_Published_App.getApplicationUuid() == null;
	    boolean isThisApplicationUuidNull = this.applicationUuid == null;
	    if(!(isPassedApplicationUuidNull || isThisApplicationUuidNull)){
	        if(!passedMarketplace_Published_App.getApplicationUuid().equals(this.applicationUuid)){
	            return false;
	        }
	    }
	    else
	    {
	        if(isPassedApplicationUuidNull != isThisApplicationUuidNull)
	        {
	            return false;
	        }
	    }
	    return true;
	}
	
	/**
	 * Sums the key fields' hash codes onto the starting -1 and caches the result. For example,
	 * zcAccountId 5 and a null applicationUuid give -1 + 5 = 4. The cache is filled at the first
	 * call, and later setter calls do not change it.
	 */
	public int hashCode()
	{
	   // If both keys are null the sum stays -1, so it is recomputed on every call and still
	   // returns -1, which matches equals treating two all-null keys as equal.
	   if(this.hashCode == -1)
	   {
	        if(zcAccountId!= null)
	        {
	             this.hashCode += zcAccountId.hashCode();
	        }
	        if(applicationUuid!= null)
	        {
	             this.hashCode += applicationUuid.hashCode();
	        }
	   }
	   return this.hashCode;
	}
	
	@Override
	public String toString()
	{
	        String equal = "=";
	        String comma = ",";
	        StringBuilder str = new StringBuilder();
	        str.append(this.getTableNameInDataBase()).append(equal).append("{");
	        str.append("ZC_ACCOUNT_ID").append(equal).append(getZcAccountId());
	        str.append(comma);
	        str.append("APPLICATION_UUID").append(equal).append(getApplicationUuid());
	        str.append(comma);
	        str.append("SPACE_ID_CREATOR_USER_ID").append(equal).append(getSpaceIdCreatorUserId());
	        str.append(comma);
	        str.append("APPLICATION_ID").append(equal).append(getApplicationId());
	        str.append("}");
	        return str.toString();
	}
	
	/**
	 * Writes each field in fixed order with a marker byte in front: 'p' alone for null, or 's'
	 * followed by the value. Only the four column values are written; the data set, related beans
	 * and hash cache are not.
	 */
	public void writeExternal(ObjectOutput output) throws IOException
	{
	        if(zcAccountId == null)
	        {
	                output.writeByte('p');
	        }
	        else
	        {
	                output.writeByte('s');
	                output.writeLong(zcAccountId);
	        }
	        if(applicationUuid == null)
	        {
	                output.writeByte('p');
	        }
	        else
	        {
	                output.writeByte('s');
	                // writeUTF uses modified UTF-8 and throws UTFDataFormatException when the
	                // encoded text is longer than 65535 bytes.
	                output.writeUTF(applicationUuid);
	        }
	        if(spaceIdCreatorUserId == null)
	        {
	                output.writeByte('p');
	        }
	        else
	        {
	                output.writeByte('s');
	                output.writeLong(spaceIdCreatorUserId);
	        }
	        if(applicationId == null)
	        {
	                output.writeByte('p');
	        }
	        else
	        {
	                output.writeByte('s');
	                output.writeLong(applicationId);
	        }
	}
	
	/**
	 * Reads the fields in the same order writeExternal wrote them. Any marker other than 'p' is
	 * taken to mean a value follows; after 'p' the field keeps its current value, which is null
	 * for an instance from the no-argument constructor.
	 */
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
	{
	        if ( input.readByte() != 'p' )
	        {
	                zcAccountId = input.readLong();
	        }
	        if ( input.readByte() != 'p' )
	        {
	                applicationUuid = input.readUTF();
	        }
	        if ( input.readByte() != 'p' )
	        {
	                spaceIdCreatorUserId = input.readLong();
	        }
	        if ( input.readByte() != 'p' )
	        {
	                applicationId = input.readLong();
	        }
	}
	
	/**
	 * Each static factory builds a predicate on one column of this table, using the same condition
	 * code that evaluate handles for that comparison.
	 */
	public static BeanPredicate zcAccountIdEqual(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","ZC_ACCOUNT_ID",value,0);
	}
	
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","ZC_ACCOUNT_ID",value,4);
	}
	
	public static BeanPredicate zcAccountIdGreaterThan(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","ZC_ACCOUNT_ID",value,5);
	}
	
	/**
	 * The In and NotIn factories take a List, which evaluate receives as the Collection for codes
	 * 8 and 9.
	 */
	public static BeanPredicate zcAccountIdIn(List<Long> value) {
	  return new BeanPredicate("Marketplace_Published_App","ZC_ACCOUNT_ID",value,8);
	}
	
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","ZC_ACCOUNT_ID",value,6);
	}
	
	public static BeanPredicate zcAccountIdLessThan(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","ZC_ACCOUNT_ID",value,7);
	}
	
	public static BeanPredicate zcAccountIdNotEqual(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","ZC_ACCOUNT_ID",value,1);
	}
	
	public static BeanPredicate zcAccountIdNotIn(List<Long> value) {
	  return new BeanPredicate("Marketplace_Published_App","ZC_ACCOUNT_ID",value,9);
	}
	
	/**
	 * The text-matching factories, codes 10 to 13, exist only for APPLICATION_UUID, the one String
	 * column.
	 */
	public static BeanPredicate applicationUuidContains(String value) {
	  return new BeanPredicate("Marketplace_Published_App","APPLICATION_UUID",value,12);
	}
	
	public static BeanPredicate applicationUuidEndsWith(String value) {
	  return new BeanPredicate("Marketplace_Published_App","APPLICATION_UUID",value,11);
	}
	
	public static BeanPredicate applicationUuidNotContains(String value) {
	  return new BeanPredicate("Marketplace_Published_App","APPLICATION_UUID",value,13);
	}
	
	public static BeanPredicate applicationUuidStartsWith(String value) {
	  return new BeanPredicate("Marketplace_Published_App","APPLICATION_UUID",value,10);
	}
	
	public static BeanPredicate applicationUuidEqual(String value) {
	  return new BeanPredicate("Marketplace_Published_App","APPLICATION_UUID",value,0);
	}
	
	public static BeanPredicate applicationUuidIn(List<String> value) {
	  return new BeanPredicate("Marketplace_Published_App","APPLICATION_UUID",value,8);
	}
	
	public static BeanPredicate applicationUuidNotEqual(String value) {
	  return new BeanPredicate("Marketplace_Published_App","APPLICATION_UUID",value,1);
	}
	
	public static BeanPredicate applicationUuidNotIn(List<String> value) {
	  return new BeanPredicate("Marketplace_Published_App","APPLICATION_UUID",value,9);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdEqual(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","SPACE_ID_CREATOR_USER_ID",value,0);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","SPACE_ID_CREATOR_USER_ID",value,4);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","SPACE_ID_CREATOR_USER_ID",value,5);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> value) {
	  return new BeanPredicate("Marketplace_Published_App","SPACE_ID_CREATOR_USER_ID",value,8);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","SPACE_ID_CREATOR_USER_ID",value,6);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdLessThan(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","SPACE_ID_CREATOR_USER_ID",value,7);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","SPACE_ID_CREATOR_USER_ID",value,1);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> value) {
	  return new BeanPredicate("Marketplace_Published_App","SPACE_ID_CREATOR_USER_ID",value,9);
	}
	
	public static BeanPredicate applicationIdEqual(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","APPLICATION_ID",value,0);
	}
	
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","APPLICATION_ID",value,4);
	}
	
	public static BeanPredicate applicationIdGreaterThan(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","APPLICATION_ID",value,5);
	}
	
	public static BeanPredicate applicationIdIn(List<Long> value) {
	  return new BeanPredicate("Marketplace_Published_App","APPLICATION_ID",value,8);
	}
	
	public static BeanPredicate applicationIdLessThanOrEqual(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","APPLICATION_ID",value,6);
	}
	
	public static BeanPredicate applicationIdLessThan(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","APPLICATION_ID",value,7);
	}
	
	public static BeanPredicate applicationIdNotEqual(Long value) {
	  return new BeanPredicate("Marketplace_Published_App","APPLICATION_ID",value,1);
	}
	
	public static BeanPredicate applicationIdNotIn(List<Long> value) {
	  return new BeanPredicate("Marketplace_Published_App","APPLICATION_ID",value,9);
	}
	
	/**
	 * Joins ZC_Account as the base table to this table as the reference table on ZC_ACCOUNT_ID on
	 * both sides, using the caller's join type.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
	        String baseTableName = "ZC_Account";
	        String referenceTableName = "Marketplace_Published_App";
	        String[] baseTableColumns = {"ZC_ACCOUNT_ID"};
	        String[] referenceTableColumns = {"ZC_ACCOUNT_ID"};
	        Join join = new Join(baseTableName,referenceTableName,baseTableColumns,referenceTableColumns,joinType);
	        return join;
	}
	
	/**
	 * Same column pairing as above, with the tables swapped so that this table is the base.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
	        String baseTableName = "Marketplace_Published_App";
	        String referenceTableName = "ZC_Account";
	        String[] baseTableColumns = {"ZC_ACCOUNT_ID"};
	        String[] referenceTableColumns = {"ZC_ACCOUNT_ID"};
	        Join join = new Join(baseTableName,referenceTableName,baseTableColumns,referenceTableColumns,joinType);
	        return join;
	}
	
	/**
	 * Aliased variant: a null or empty alias gives a table without an alias, so passing null for
	 * both gives the same join as the single-argument form.
	 */
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
	        String baseTableName = "ZC_Account";
	        String referenceTableName = "Marketplace_Published_App";
	        String[] baseTableColumns = {"ZC_ACCOUNT_ID"};
	        String[] referenceTableColumns = {"ZC_ACCOUNT_ID"};
	        Table baseTable = null;
	        Table referenceTable = null;
	        if(baseTableAlias != null && !baseTableAlias.isEmpty())
	        {
	                baseTable = new Table(baseTableName,baseTableAlias);
	        }
	        else
	        {
	                baseTable = new Table(baseTableName); 
	        }
	        if(referenceTableAlias != null && !referenceTableAlias.isEmpty() )
	        {
	                referenceTable = new Table(referenceTableName,referenceTableAlias);
	        }
	        else
	        {
	                referenceTable = new Table(referenceTableName);
	        }
	        Join join = new Join(baseTable,referenceTable,baseTableColumns,referenceTableColumns,joinType);
	        return join;
	}
	
	/**
	 * Aliased reversed join. The two tables are built in the opposite order from the unreversed
	 * form, which does not change the resulting join.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
	        String baseTableName = "Marketplace_Published_App";
	        String referenceTableName = "ZC_Account";
	        String[] baseTableColumns = {"ZC_ACCOUNT_ID"};
	        String[] referenceTableColumns = {"ZC_ACCOUNT_ID"};
	        Table baseTable = null;
	        Table referenceTable = null;
	        if(referenceTableAlias != null && !referenceTableAlias.isEmpty() )
	        {
	                referenceTable = new Table(referenceTableName,referenceTableAlias);
	        }
	        else
	        {
	                referenceTable = new Table(referenceTableName);
	        }
			if(baseTableAlias != null && !baseTableAlias.isEmpty())
	        {
	                baseTable = new Table(baseTableName,baseTableAlias);
	        }
	        else
	        {
	                baseTable = new Table(baseTableName);
	        }
	        Join join = new Join(baseTable,referenceTable,baseTableColumns,referenceTableColumns,joinType);
	        return join;
	}
	
	/**
	 * Pairs columns by array position: Spaceids.CREATOR_USER_ID matches this table's
	 * SPACE_ID_CREATOR_USER_ID, the same link updateRelations resolves in memory.
	 */
	public static Join getSpaceIdCreatorUserIdJoin(int joinType)
	{
	        String baseTableName = "Spaceids";
	        String referenceTableName = "Marketplace_Published_App";
	        String[] baseTableColumns = {"CREATOR_USER_ID"};
	        String[] referenceTableColumns = {"SPACE_ID_CREATOR_USER_ID"};
	        Join join = new Join(baseTableName,referenceTableName,baseTableColumns,referenceTableColumns,joinType);
	        return join;
	}
	
	/**
	 * Reversed form, so the column arrays swap along with the tables to keep each column with its
	 * own table.
	 */
	public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType)
	{
	        String baseTableName = "Marketplace_Published_App";
	        String referenceTableName = "Spaceids";
	        String[] baseTableColumns = {"SPACE_ID_CREATOR_USER_ID"};
	        String[] referenceTableColumns = {"CREATOR_USER_ID"};
	        Join join = new Join(baseTableName,referenceTableName,baseTableColumns,referenceTableColumns,joinType);
	        return join;
	}
	
	/**
	 * Aliased Spaceids join; each alias applies only when it is non-null and non-empty.
	 */
	public static Join getSpaceIdCreatorUserIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
	        String baseTableName = "Spaceids";
	        String referenceTableName = "Marketplace_Published_App";
	        String[] baseTableColumns = {"CREATOR_USER_ID"};
	        String[] referenceTableColumns = {"SPACE_ID_CREATOR_USER_ID"};
	        Table baseTable = null;
	        Table referenceTable = null;
	        if(baseTableAlias != null && !baseTableAlias.isEmpty())
	        {
	                baseTable = new Table(baseTableName,baseTableAlias);
	        }
	        else
	        {
	                baseTable = new Table(baseTableName); 
	        }
	        if(referenceTableAlias != null && !referenceTableAlias.isEmpty() )
	        {
	                referenceTable = new Table(referenceTableName,referenceTableAlias);
	        }
	        else
	        {
	                referenceTable = new Table(referenceTableName);
	        }
	        Join join = new Join(baseTable,referenceTable,baseTableColumns,referenceTableColumns,joinType);
	        return join;
	}
	
	/**
	 * Aliased reversed Spaceids join, with this table as the base and SPACE_ID_CREATOR_USER_ID as
	 * the base column.
	 */
	public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
	        String baseTableName = "Marketplace_Published_App";
	        String referenceTableName = "Spaceids";
	        String[] baseTableColumns = {"SPACE_ID_CREATOR_USER_ID"};
	        String[] referenceTableColumns = {"CREATOR_USER_ID"};
	        Table baseTable = null;
	        Table referenceTable = null;
	        if(referenceTableAlias != null && !referenceTableAlias.isEmpty() )
	        {
	                referenceTable = new Table(referenceTableName,referenceTableAlias);
	        }
	        else
	        {
	                referenceTable = new Table(referenceTableName);
	        }
			if(baseTableAlias != null && !baseTableAlias.isEmpty())
	        {
	                baseTable = new Table(baseTableName,baseTableAlias);
	        }
	        else
	        {
	                baseTable = new Table(baseTableName);
	        }
	        Join join = new Join(baseTable,referenceTable,baseTableColumns,referenceTableColumns,joinType);
	        return join;
	}
}
