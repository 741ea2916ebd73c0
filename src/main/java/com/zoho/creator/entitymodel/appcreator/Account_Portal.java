/*
 * Maps one row of the Account_Portal table to a Java object with eleven nullable column fields.
 * The fields are filled from a database Row or a positional EntityRow, and are read back through
 * get, evaluate and a hand-written Externalizable byte format. Rows are identified by PORTAL_ID
 * alone, which drives the nested key class, the primary-key Row, Criteria and Predicate, equals
 * and the cached hashCode. An instance belongs to an EntityDataSet; after its columns are loaded,
 * updateRelations uses that set to find the referenced User_Registry, ZC_Account and
 * Account_Domain objects and records each link in the set's relation index. Static factories build
 * BeanPredicate filters over each column, and Join objects for the three foreign-key links, using
 * the same numeric comparator codes that evaluate interprets.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Deserialization goes through the public no-argument constructor and then readExternal. Only the
 * eleven column fields travel in the stream; the parent data set and the three relationship beans
 * must be restored by the caller after reading.
 */
public class Account_Portal implements Entity,Externalizable{
	/**
	 * Stream compatibility value; changing it makes instances serialized under the old value
	 * unreadable by this class.
	 */
	static final long serialVersionUID = -917837966L;
	/**
	 * Owning data set. updateRelations looks referenced entities up through it and writes links
	 * into its relation index, so it must be set before that call whenever any foreign-key column
	 * is non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cache for hashCode, where -1 means not yet computed. Every constructor resets it, so a new
	 * or copied object computes its hash from its own PORTAL_ID.
	 */
	private int hashCode=-1;
	/**
	 * No-argument form required by Externalizable; leaves the parent set and every column null
	 * until update or readExternal fills them.
	 */
	public Account_Portal(){
		this.hashCode=-1;
	}
	public Account_Portal(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Copies the eleven column values from accountPortal but not its relationship beans, so the
	 * copy's links stay empty until updateRelations runs against the new parent set. The boxed
	 * Long, Integer and String values are shared references, which is harmless because those types
	 * are immutable.
	 */
	public Account_Portal(EntityDataSet parentDataSet,Account_Portal accountPortal){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.portalId=accountPortal.getPortalId();
		this.zcAccountId=accountPortal.getZcAccountId();
		this.zaaid=accountPortal.getZaaid();
		this.name=accountPortal.getName();
		this.status=accountPortal.getStatus();
		this.domainId=accountPortal.getDomainId();
		this.managedBy=accountPortal.getManagedBy();
		this.createdByZuid=accountPortal.getCreatedByZuid();
		this.modifiedByZuid=accountPortal.getModifiedByZuid();
		this.createdDatetime=accountPortal.getCreatedDatetime();
		this.modifiedDatetime=accountPortal.getModifiedDatetime();
	}
	/**
	 * Delegates to the copy constructor; the source keeps its own parent set and beans untouched.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Account_Portal(parentDataSet,this);
	}
	/**
	 * Value key holding only the primitive portal id, used to find entities by primary key in a
	 * data set. Its hash is fixed at construction from Long.hashCode, so id 10 hashes to 10, and
	 * it never changes afterwards.
	 */
	public static class AccountPortalEntityKey implements EntityKey
	{
		private final long portalId;
		private final int hashCode;

		public AccountPortalEntityKey(long portalId)
		{
			this.portalId=portalId;
			hashCode=Long.hashCode(portalId);;
		}

		@Override
		public boolean equals(Object object)
		{
		   if (this == object) 
		   {
			 	return true;
		   } 
		   else
		   {
			  	// getClass rather than instanceof keeps equality symmetric: an object of any other
			  	// class, a subclass included, is never equal to this key, even with the same id.
			  	if (object == null || getClass() != object.getClass()) 
			  	{
				 	return false;
			  	} 
			  	else
			  	{
					AccountPortalEntityKey  passedEntityKey=  (AccountPortalEntityKey) object;
					 if(this.portalId!=passedEntityKey.portalId){
						 	return false;
					 }
					return true;
			  	}
		   }
		}

		@Override
		public int hashCode()
		{
			return hashCode;
		}
		
		@Override
		public String toString(){
			// Renders the id in square brackets, for example [42].
			return "["+portalId+"]";
		}
	}
	
	/**
	 * Physical table name; both update methods compare the incoming row's table name with it and
	 * throw IllegalArgumentException on a mismatch.
	 */
	@Override
	public String getTableNameInDataBase() {
		return "Account_Portal";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 * Unboxes portalId into the key's primitive long, so calling this while portalId is null
	 * throws NullPointerException; load or set the id first.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		EntityKey entityKey=new AccountPortalEntityKey(this.portalId);;
		return entityKey;
	}
	
	@Override
	public Row getRowWithPK() {
		Row row=new Row("Account_Portal");
		row.set("PORTAL_ID",this.portalId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria PKCriteria=null;
		Column PORTAL_IDColumn = new Column("Account_Portal","PORTAL_ID");
		PKCriteria = new Criteria(PORTAL_IDColumn,this.portalId,0);
		return PKCriteria;
	}
	
	/**
	 * Key column list shared by isPrimaryKey and getPKColumnDetails. getPKColumnDetails hands out
	 * this same array rather than a copy, so a caller that edits it changes what isPrimaryKey
	 * accepts.
	 */
	private static String[] pkColumns = { "PORTAL_ID" };
	
	public static String [] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column. For ("PORTAL_ID") the loop finds it and
	 * returns true; for ("PORTAL_ID","NAME") the second name fails and it returns false; with no
	 * arguments the loop never runs, so it returns true. updateRelations calls the same-named
	 * check on referenced classes to choose a direct key lookup over a predicate search.
	 */
	public static boolean isPrimaryKey(String ...keys)
	{
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Matches the upper-case database column name exactly and case-sensitively. An unknown or null
	 * name returns null, which a caller cannot tell apart from a column whose stored value is
	 * null.
	 */
	@Override
	public Object get(String columnName){
		if("PORTAL_ID".equals(columnName)){
			return this.getPortalId();
		}
		if("ZC_ACCOUNT_ID".equals(columnName)){
			return this.getZcAccountId();
		}
		if("ZAAID".equals(columnName)){
			return this.getZaaid();
		}
		if("NAME".equals(columnName)){
			return this.getName();
		}
		if("STATUS".equals(columnName)){
			return this.getStatus();
		}
		if("DOMAIN_ID".equals(columnName)){
			return this.getDomainId();
		}
		if("MANAGED_BY".equals(columnName)){
			return this.getManagedBy();
		}
		if("CREATED_BY_ZUID".equals(columnName)){
			return this.getCreatedByZuid();
		}
		if("MODIFIED_BY_ZUID".equals(columnName)){
			return this.getModifiedByZuid();
		}
		if("CREATED_DATETIME".equals(columnName)){
			return this.getCreatedDatetime();
		}
		if("MODIFIED_DATETIME".equals(columnName)){
			return this.getModifiedDatetime();
		}
		return null;
	}

	/**
	 * Column values, boxed so a database NULL stays null. Their order here matches positions 0 to
	 * 10 read by update(EntityRow), the field order of writeExternal and readExternal, and the
	 * order printed by toString.
	 */
	private Long portalId;
	private Long zcAccountId;
	private Long zaaid;
	private String name;
	private Integer status;
	private Long domainId;
	private Integer managedBy;
	private Long createdByZuid;
	private Long modifiedByZuid;
	private Long createdDatetime;
	private Long modifiedDatetime;
	/*
	 * Relationship Fields
	 */
	private User_Registry portalIdBean;
	/**
	 * These beans, like portalIdBean above, are set only by updateRelations or their setters; they
	 * are not copied, compared, hashed or serialized.
	 */
	private ZC_Account zcAccountIdBean;
	private Account_Domain domainIdBean;
	
	/**
	 * The cached hash is not refreshed when the id changes after hashCode has run, so set the id
	 * before the object is put in any hash-based collection.
	 */
	public void setPortalId(Long portalId)
	{ 
		this.portalId=portalId;;

	}
	
	public Long getPortalId()
	{ 
		return this.portalId;

	}

	/**
	 * Changing this id does not touch zcAccountIdBean; run updateRelations again to point the bean
	 * at the new referenced row.
	 */
	public void setZcAccountId(Long zcAccountId)
	{ 
		this.zcAccountId=zcAccountId;;

	}
	
	public Long getZcAccountId()
	{ 
		return this.zcAccountId;

	}

	public void setZaaid(Long zaaid)
	{ 
		this.zaaid=zaaid;;

	}
	
	public Long getZaaid()
	{ 
		return this.zaaid;

	}

	public void setName(String name)
	{ 
		this.name=name;;

	}
	
	public String getName()
	{ 
		return this.name;

	}

	public void setStatus(Integer status)
	{ 
		this.status=status;;

	}
	
	public Integer getStatus()
	{ 
		return this.status;

	}

	/**
	 * As with the other foreign-key setters, domainIdBean keeps its old value until
	 * updateRelations runs again.
	 */
	public void setDomainId(Long domainId)
	{ 
		this.domainId=domainId;;

	}
	
	public Long getDomainId()
	{ 
		return this.domainId;

	}

	public void setManagedBy(Integer managedBy)
	{ 
		this.managedBy=managedBy;;

	}
	
	public Integer getManagedBy()
	{ 
		return this.managedBy;

	}

	public void setCreatedByZuid(Long createdByZuid)
	{ 
		this.createdByZuid=createdByZuid;;

	}
	
	public Long getCreatedByZuid()
	{ 
		return this.createdByZuid;

	}

	public void setModifiedByZuid(Long modifiedByZuid)
	{ 
		this.modifiedByZuid=modifiedByZuid;;

	}
	
	public Long getModifiedByZuid()
	{ 
		return this.modifiedByZuid;

	}

	public void setCreatedDatetime(Long createdDatetime)
	{ 
		this.createdDatetime=createdDatetime;;

	}
	
	public Long getCreatedDatetime()
	{ 
		return this.createdDatetime;

	}

	public void setModifiedDatetime(Long modifiedDatetime)
	{ 
		this.modifiedDatetime=modifiedDatetime;;

	}
	
	public Long getModifiedDatetime()
	{ 
		return this.modifiedDatetime;

	}
	/*
	 * Relationship getters and setters
	 */
	public void setPortalIdBean(User_Registry portalIdBean) 
	{ 
		// Stores the link only; portalId and the data set's relation index are left as they are.
		this.portalIdBean=portalIdBean;
	}
	
	public User_Registry getPortalIdBean() 
	{ 
		return this.portalIdBean;
	}
	
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean) 
	{ 
		this.zcAccountIdBean=zcAccountIdBean;
	}
	
	public ZC_Account getZcAccountIdBean() 
	{ 
		return this.zcAccountIdBean;
	}
	
	public void setDomainIdBean(Account_Domain domainIdBean) 
	{ 
		this.domainIdBean=domainIdBean;
	}
	
	public Account_Domain getDomainIdBean() 
	{ 
		return this.domainIdBean;
	}
	
	
	/**
	 * Wraps the single PORTAL_ID equality predicate in an all-of predicate, so it matches exactly
	 * the objects portalIdEqual(portalId) alone would match.
	 */
	public static Predicate getPKPredicate(Long portalId){
		return PredicateUtils.allPredicate(new Predicate[]{
				portalIdEqual(portalId)
		});
	}	
	/**
	 * Overwrites all eleven columns from the row's named values, so a NULL column value becomes
	 * null here. A null row is ignored, and a row from another table throws
	 * IllegalArgumentException before any field changes. A value of an unexpected type fails its
	 * cast with ClassCastException, leaving the columns assigned before it already changed.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setPortalId((Long)row.get("PORTAL_ID"));
		this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		this.setZaaid((Long)row.get("ZAAID"));
		this.setName((String)row.get("NAME"));
		this.setStatus((Integer)row.get("STATUS"));
		this.setDomainId((Long)row.get("DOMAIN_ID"));
		this.setManagedBy((Integer)row.get("MANAGED_BY"));
		this.setCreatedByZuid((Long)row.get("CREATED_BY_ZUID"));
		this.setModifiedByZuid((Long)row.get("MODIFIED_BY_ZUID"));
		this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
	}
	/**
	 * Reads values by position, from 0 for PORTAL_ID up to 10 for MODIFIED_DATETIME, in field
	 * order. A null entityRow is ignored; a row from another table throws IllegalArgumentException
	 * before any field changes.
	 */
	@Override
	public void update(EntityRow entityRow) throws SQLException
	{
		if(entityRow!=null){
			if(!entityRow.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// Full row: every position is assigned without per-column presence checks.
			if(entityRow.allColumnValuesPresent()){
				this.setPortalId((Long)entityRow.get(0));
				this.setZcAccountId((Long)entityRow.get(1));
				this.setZaaid((Long)entityRow.get(2));
				this.setName((String)entityRow.get(3));
				this.setStatus((Integer)entityRow.get(4));
				this.setDomainId((Long)entityRow.get(5));
				this.setManagedBy((Integer)entityRow.get(6));
				this.setCreatedByZuid((Long)entityRow.get(7));
				this.setModifiedByZuid((Long)entityRow.get(8));
				this.setCreatedDatetime((Long)entityRow.get(9));
				this.setModifiedDatetime((Long)entityRow.get(10));
			}
			else{
				// Partial row: only positions reported present are copied, and absent ones keep
				// their current values. For example, a row with only positions 0 and 3 present
				// changes portalId and name and leaves the other nine fields as they were.
				if(entityRow.isColumnValuePresent(0)){
					this.setPortalId((Long)entityRow.get(0));
				}
				if(entityRow.isColumnValuePresent(1)){
					this.setZcAccountId((Long)entityRow.get(1));
				}
				if(entityRow.isColumnValuePresent(2)){
					this.setZaaid((Long)entityRow.get(2));
				}
				if(entityRow.isColumnValuePresent(3)){
					this.setName((String)entityRow.get(3));
				}
				if(entityRow.isColumnValuePresent(4)){
					this.setStatus((Integer)entityRow.get(4));
				}
				if(entityRow.isColumnValuePresent(5)){
					this.setDomainId((Long)entityRow.get(5));
				}
				if(entityRow.isColumnValuePresent(6)){
					this.setManagedBy((Integer)entityRow.get(6));
				}
				if(entityRow.isColumnValuePresent(7)){
					this.setCreatedByZuid((Long)entityRow.get(7));
				}
				if(entityRow.isColumnValuePresent(8)){
					this.setModifiedByZuid((Long)entityRow.get(8));
				}
				if(entityRow.isColumnValuePresent(9)){
					this.setCreatedDatetime((Long)entityRow.get(9));
				}
				if(entityRow.isColumnValuePresent(10)){
					this.setModifiedDatetime((Long)entityRow.get(10));
				}
			}
		}
	}
	/**
	 * Resolves each non-null foreign-key column to the referenced entity in parentDataSet, stores
	 * it as the matching bean, and registers the pair in the set's relation index under this
	 * table's column name. A null column, or a lookup that finds nothing, skips that link and
	 * leaves any earlier bean in place. The three links are handled independently in the same
	 * pattern.
	 */
	@Override
	public void updateRelations(){
		User_Registry accountPortalFk1Entity=null;
		if(this.portalId!=null)
		{
			// When User_Registry lists REGISTRY_ID among its key columns, a key built from
			// portalId gives a direct lookup; otherwise the set is searched with an equality
			// predicate on REGISTRY_ID. Either way PORTAL_ID is treated as holding the referenced
			// REGISTRY_ID value.
			if(User_Registry.isPrimaryKey("REGISTRY_ID")){
				User_Registry.UserRegistryEntityKey entityKey=new User_Registry.UserRegistryEntityKey(this.portalId);;
				accountPortalFk1Entity=(User_Registry)this.parentDataSet.getEntity("User_Registry",entityKey);
			}
			else{
				BeanPredicate accountPortalFk1Predicate = User_Registry.registryIdEqual(this.portalId);
				accountPortalFk1Entity = (User_Registry)parentDataSet.getEntity(accountPortalFk1Predicate);
			}
		}
		if(accountPortalFk1Entity!=null){
			this.setPortalIdBean(accountPortalFk1Entity);
			// Registers the link in the set under the referring column name PORTAL_ID, after the
			// bean itself has been stored.
			parentDataSet.updateRelationIndex(accountPortalFk1Entity,this,"PORTAL_ID");
		}
		ZC_Account accountPortalFk2Entity=null;
		if(this.zcAccountId!=null)
		{
			// Same choice for ZC_Account: a direct key lookup when ZC_ACCOUNT_ID is one of its key
			// columns, else an equality-predicate search.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
				ZC_Account.ZCAccountEntityKey entityKey=new ZC_Account.ZCAccountEntityKey(this.zcAccountId);;
				accountPortalFk2Entity=(ZC_Account)this.parentDataSet.getEntity("ZC_Account",entityKey);
			}
			else{
				BeanPredicate accountPortalFk2Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				accountPortalFk2Entity = (ZC_Account)parentDataSet.getEntity(accountPortalFk2Predicate);
			}
		}
		if(accountPortalFk2Entity!=null){
			this.setZcAccountIdBean(accountPortalFk2Entity);
			parentDataSet.updateRelationIndex(accountPortalFk2Entity,this,"ZC_ACCOUNT_ID");
		}
		Account_Domain accountPortalFk3Entity=null;
		if(this.domainId!=null)
		{
			// Same choice for Account_Domain on DOMAIN_ID.
			if(Account_Domain.isPrimaryKey("DOMAIN_ID")){
				Account_Domain.AccountDomainEntityKey entityKey=new Account_Domain.AccountDomainEntityKey(this.domainId);;
				accountPortalFk3Entity=(Account_Domain)this.parentDataSet.getEntity("Account_Domain",entityKey);
			}
			else{
				BeanPredicate accountPortalFk3Predicate = Account_Domain.domainIdEqual(this.domainId);
				accountPortalFk3Entity = (Account_Domain)parentDataSet.getEntity(accountPortalFk3Predicate);
			}
		}
		if(accountPortalFk3Entity!=null){
			this.setDomainIdBean(accountPortalFk3Entity);
			parentDataSet.updateRelationIndex(accountPortalFk3Entity,this,"DOMAIN_ID");
		}
	}
	/**
	 * Tests one column of this object against value, using the comparator codes the static
	 * factories below pass to BeanPredicate: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at
	 * most, 7 less, 8 in a Collection, 9 not in. NAME also accepts 10 starts with, 11 ends with,
	 * 12 contains and 13 does not contain. An unknown column or code falls through to false.
	 */
	@Override
	public boolean evaluate(String column, Object value, int comparator) {
		if(("PORTAL_ID").equals(column)){
			switch(comparator){
				// Equality and inequality take value uncast; the ordered codes cast it to the
				// column's type, so a value of another type throws ClassCastException there.
				case 0 : return BeanPredicateUtil.equal(this.getPortalId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getPortalId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getPortalId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getPortalId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getPortalId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getPortalId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getPortalId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getPortalId(),(Collection)value);
			}
		}
		else if(("ZC_ACCOUNT_ID").equals(column)){
			switch(comparator){
				case 0 : return BeanPredicateUtil.equal(this.getZcAccountId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getZcAccountId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getZcAccountId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection)value);
			}
		}
		else if(("ZAAID").equals(column)){
			switch(comparator){
				case 0 : return BeanPredicateUtil.equal(this.getZaaid(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getZaaid(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getZaaid(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getZaaid(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getZaaid(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getZaaid(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getZaaid(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getZaaid(),(Collection)value);
			}
		}
		else if(("NAME").equals(column)){
			switch(comparator){
				case 0 : return BeanPredicateUtil.equal(this.getName(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getName(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getName(),(String)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getName(),(String)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getName(),(String)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getName(),(String)value);
				case 8 : return BeanPredicateUtil.in(this.getName(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getName(),(Collection)value);
				// Text-only codes; for every other column codes 10 to 13 reach no case and return
				// false.
				case 10 : return BeanPredicateUtil.startsWith(this.getName(),(String)value);
				case 11 : return BeanPredicateUtil.endsWith(this.getName(),(String)value);
				case 12 : return BeanPredicateUtil.contains(this.getName(),(String)value);
				case 13 : return BeanPredicateUtil.notContains(this.getName(),(String)value);
			}
		}
		else if(("STATUS").equals(column)){
			switch(comparator){
				case 0 : return BeanPredicateUtil.equal(this.getStatus(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getStatus(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getStatus(),(Integer)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getStatus(),(Integer)value);
				case 8 : return BeanPredicateUtil.in(this.getStatus(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getStatus(),(Collection)value);
			}
		}
		else if(("DOMAIN_ID").equals(column)){
			switch(comparator){
				case 0 : return BeanPredicateUtil.equal(this.getDomainId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getDomainId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getDomainId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getDomainId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getDomainId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getDomainId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getDomainId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getDomainId(),(Collection)value);
			}
		}
		else if(("MANAGED_BY").equals(column)){
			switch(comparator){
				case 0 : return BeanPredicateUtil.equal(this.getManagedBy(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getManagedBy(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getManagedBy(),(Integer)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getManagedBy(),(Integer)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getManagedBy(),(Integer)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getManagedBy(),(Integer)value);
				case 8 : return BeanPredicateUtil.in(this.getManagedBy(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getManagedBy(),(Collection)value);
			}
		}
		else if(("CREATED_BY_ZUID").equals(column)){
			switch(comparator){
				case 0 : return BeanPredicateUtil.equal(this.getCreatedByZuid(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getCreatedByZuid(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedByZuid(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getCreatedByZuid(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getCreatedByZuid(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getCreatedByZuid(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getCreatedByZuid(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getCreatedByZuid(),(Collection)value);
			}
		}
		else if(("MODIFIED_BY_ZUID").equals(column)){
			switch(comparator){
				case 0 : return BeanPredicateUtil.equal(this.getModifiedByZuid(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getModifiedByZuid(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedByZuid(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getModifiedByZuid(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getModifiedByZuid(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getModifiedByZuid(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getModifiedByZuid(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getModifiedByZuid(),(Collection)value);
			}
		}
		else if(("CREATED_DATETIME").equals(column)){
			switch(comparator){
				case 0 : return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)value);
			}
		}
		else if(("MODIFIED_DATETIME").equals(column)){
			switch(comparator){
				case 0 : return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)value);
			}
		}
		return false;
	}

	/**
	 * Compares PORTAL_ID only, ignoring the other ten columns, the parent set and the beans. Two
	 * portals whose ids are both null are equal, while one null and one non-null id are not. The
	 * instanceof test lets a subclass instance compare equal to this one.
	 */
	@Override
	public boolean equals(Object object)  
	{
		if(object == null){
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(object instanceof Account_Portal)
		{
			Account_Portal passedAccount_Portal = (Account_Portal) object;
			boolean isPassedPortalIdNull = ( passedAccount_Portal.getPortalId() == null ) ;
			boolean isThisPortalIdNull = ( this.portalId == null ) ;
			if(!isPassedPortalIdNull && !isThisPortalIdNull){
				if(!(passedAccount_Portal.getPortalId().equals(this.portalId))){
					return false;
				}
			}
			else if(isPassedPortalIdNull != isThisPortalIdNull){
				return false;
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Computes once by adding the id's hash to the -1 starting value, then caches the sum. For id
	 * 10, Long's hash is 10 and the result is 9. A null id leaves -1, retried on each call; id 0
	 * hashes to 0, giving -1 as well, so it is recomputed each time with the same result. Matches
	 * equals, because both depend on PORTAL_ID alone.
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode==-1 && this.portalId!=null){
			this.hashCode += this.portalId.hashCode();;

		}
		return this.hashCode;
	}
	
	/**
	 * Lists every column in field order, for example
	 * Account_Portal={PORTAL_ID=5,ZC_ACCOUNT_ID=null,...,MODIFIED_DATETIME=null}. Null values
	 * print as null, and no comma follows the last column.
	 */
	@Override
	public String toString()
	{
		String equal = "=";   
		final String comma = ",";   
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PORTAL_ID" +equal + this.getPortalId() +comma);;
		sb.append("ZC_ACCOUNT_ID" +equal + this.getZcAccountId() +comma);;
		sb.append("ZAAID" +equal + this.getZaaid() +comma);;
		sb.append("NAME" +equal + this.getName() +comma);;
		sb.append("STATUS" +equal + this.getStatus() +comma);;
		sb.append("DOMAIN_ID" +equal + this.getDomainId() +comma);;
		sb.append("MANAGED_BY" +equal + this.getManagedBy() +comma);;
		sb.append("CREATED_BY_ZUID" +equal + this.getCreatedByZuid() +comma);;
		sb.append("MODIFIED_BY_ZUID" +equal + this.getModifiedByZuid() +comma);;
		sb.append("CREATED_DATETIME" +equal + this.getCreatedDatetime() +comma);;
		sb.append("MODIFIED_DATETIME" +equal + this.getModifiedDatetime());;
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the eleven columns in field order, each preceded by one marker byte: 'p' with nothing
	 * after it for null, or 's' followed by the value as a long, an int or a modified-UTF string.
	 * readExternal must read the same order and types, so adding, removing or retyping a field
	 * needs matching edits in both methods.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.portalId == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.portalId);;
		}
		if(this.zcAccountId == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.zcAccountId);;
		}
		if(this.zaaid == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.zaaid);;
		}
		if(this.name == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded name is longer than 65535
			// bytes.
			out.writeUTF(this.name);;
		}
		if(this.status == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeInt(this.status);;
		}
		if(this.domainId == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.domainId);;
		}
		if(this.managedBy == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeInt(this.managedBy);;
		}
		if(this.createdByZuid == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.createdByZuid);;
		}
		if(this.modifiedByZuid == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.modifiedByZuid);;
		}
		if(this.createdDatetime == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.createdDatetime);;
		}
		if(this.modifiedDatetime == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.modifiedDatetime);;
		}
	}

	/**
	 * Any marker other than 'p' is read as a present value, so the stream must come from
	 * writeExternal with the same layout. A null marker leaves the field as it was, which on an
	 * object from the no-argument constructor is null. The parent set and the beans are not
	 * restored.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() !='p')
		{

			this.portalId=in.readLong();;
		}
		if(in.readByte() !='p')
		{

			this.zcAccountId=in.readLong();;
		}
		if(in.readByte() !='p')
		{

			this.zaaid=in.readLong();;
		}
		if(in.readByte() !='p')
		{

			this.name=in.readUTF();;
		}
		if(in.readByte() !='p')
		{

			this.status=in.readInt();;
		}
		if(in.readByte() !='p')
		{

			this.domainId=in.readLong();;
		}
		if(in.readByte() !='p')
		{

			this.managedBy=in.readInt();;
		}
		if(in.readByte() !='p')
		{

			this.createdByZuid=in.readLong();;
		}
		if(in.readByte() !='p')
		{

			this.modifiedByZuid=in.readLong();;
		}
		if(in.readByte() !='p')
		{

			this.createdDatetime=in.readLong();;
		}
		if(in.readByte() !='p')
		{

			this.modifiedDatetime=in.readLong();;
		}
	}

	
	/**
	 * PORTAL_ID filter factories; each passes the code evaluate expects, for example 4 for
	 * greater-than-or-equal and 7 for less-than. The In and NotIn forms take a List, which
	 * evaluate reads as a Collection for codes 8 and 9.
	 */
	public static BeanPredicate portalIdEqual(Long portalId){
		return new BeanPredicate("Account_Portal","PORTAL_ID",portalId,0);
	}
	public static BeanPredicate portalIdGreaterThanOrEqual(Long portalId){
		return new BeanPredicate("Account_Portal","PORTAL_ID",portalId,4);
	}
	public static BeanPredicate portalIdGreaterThan(Long portalId){
		return new BeanPredicate("Account_Portal","PORTAL_ID",portalId,5);
	}
	public static BeanPredicate portalIdIn(List<Long> portalId){
		return new BeanPredicate("Account_Portal","PORTAL_ID",portalId,8);
	}
	public static BeanPredicate portalIdLessThanOrEqual(Long portalId){
		return new BeanPredicate("Account_Portal","PORTAL_ID",portalId,6);
	}
	public static BeanPredicate portalIdLessThan(Long portalId){
		return new BeanPredicate("Account_Portal","PORTAL_ID",portalId,7);
	}
	public static BeanPredicate portalIdNotEqual(Long portalId){
		return new BeanPredicate("Account_Portal","PORTAL_ID",portalId,1);
	}
	public static BeanPredicate portalIdNotIn(List<Long> portalId){
		return new BeanPredicate("Account_Portal","PORTAL_ID",portalId,9);
	}

	/**
	 * ZC_ACCOUNT_ID filters, with the same code for each comparison as the PORTAL_ID group.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
		return new BeanPredicate("Account_Portal","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
		return new BeanPredicate("Account_Portal","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
		return new BeanPredicate("Account_Portal","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){
		return new BeanPredicate("Account_Portal","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
		return new BeanPredicate("Account_Portal","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
		return new BeanPredicate("Account_Portal","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
		return new BeanPredicate("Account_Portal","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){
		return new BeanPredicate("Account_Portal","ZC_ACCOUNT_ID",zcAccountId,9);
	}

	/**
	 * ZAAID filters; the Long parameters match the Long casts evaluate applies to this column for
	 * the ordered codes.
	 */
	public static BeanPredicate zaaidEqual(Long zaaid){
		return new BeanPredicate("Account_Portal","ZAAID",zaaid,0);
	}
	public static BeanPredicate zaaidGreaterThanOrEqual(Long zaaid){
		return new BeanPredicate("Account_Portal","ZAAID",zaaid,4);
	}
	public static BeanPredicate zaaidGreaterThan(Long zaaid){
		return new BeanPredicate("Account_Portal","ZAAID",zaaid,5);
	}
	public static BeanPredicate zaaidIn(List<Long> zaaid){
		return new BeanPredicate("Account_Portal","ZAAID",zaaid,8);
	}
	public static BeanPredicate zaaidLessThanOrEqual(Long zaaid){
		return new BeanPredicate("Account_Portal","ZAAID",zaaid,6);
	}
	public static BeanPredicate zaaidLessThan(Long zaaid){
		return new BeanPredicate("Account_Portal","ZAAID",zaaid,7);
	}
	public static BeanPredicate zaaidNotEqual(Long zaaid){
		return new BeanPredicate("Account_Portal","ZAAID",zaaid,1);
	}
	public static BeanPredicate zaaidNotIn(List<Long> zaaid){
		return new BeanPredicate("Account_Portal","ZAAID",zaaid,9);
	}

	/**
	 * Only NAME gets the text codes 10 to 13, matching the extra cases evaluate accepts for this
	 * column.
	 */
	public static BeanPredicate  nameContains(String name){
		return new BeanPredicate("Account_Portal","NAME",name,12);
	}
	public static BeanPredicate  nameEndsWith(String name){
		return new BeanPredicate("Account_Portal","NAME",name,11);
	}
	public static BeanPredicate  nameNotContains(String name){
		return new BeanPredicate("Account_Portal","NAME",name,13);
	}
	public static BeanPredicate  nameStartsWith(String name){
		return new BeanPredicate("Account_Portal","NAME",name,10);
	}
	public static BeanPredicate nameEqual(String name){
		return new BeanPredicate("Account_Portal","NAME",name,0);
	}
	public static BeanPredicate nameIn(List<String> name){
		return new BeanPredicate("Account_Portal","NAME",name,8);
	}
	public static BeanPredicate nameNotEqual(String name){
		return new BeanPredicate("Account_Portal","NAME",name,1);
	}
	public static BeanPredicate nameNotIn(List<String> name){
		return new BeanPredicate("Account_Portal","NAME",name,9);
	}

	/**
	 * STATUS filters take Integer values, matching the Integer casts evaluate applies to this
	 * column for codes 4 to 7.
	 */
	public static BeanPredicate statusEqual(Integer status){
		return new BeanPredicate("Account_Portal","STATUS",status,0);
	}
	public static BeanPredicate statusGreaterThanOrEqual(Integer status){
		return new BeanPredicate("Account_Portal","STATUS",status,4);
	}
	public static BeanPredicate statusGreaterThan(Integer status){
		return new BeanPredicate("Account_Portal","STATUS",status,5);
	}
	public static BeanPredicate statusIn(List<Integer> status){
		return new BeanPredicate("Account_Portal","STATUS",status,8);
	}
	public static BeanPredicate statusLessThanOrEqual(Integer status){
		return new BeanPredicate("Account_Portal","STATUS",status,6);
	}
	public static BeanPredicate statusLessThan(Integer status){
		return new BeanPredicate("Account_Portal","STATUS",status,7);
	}
	public static BeanPredicate statusNotEqual(Integer status){
		return new BeanPredicate("Account_Portal","STATUS",status,1);
	}
	public static BeanPredicate statusNotIn(List<Integer> status){
		return new BeanPredicate("Account_Portal","STATUS",status,9);
	}

	/**
	 * DOMAIN_ID filters, Long-valued, with the shared code scheme.
	 */
	public static BeanPredicate domainIdEqual(Long domainId){
		return new BeanPredicate("Account_Portal","DOMAIN_ID",domainId,0);
	}
	public static BeanPredicate domainIdGreaterThanOrEqual(Long domainId){
		return new BeanPredicate("Account_Portal","DOMAIN_ID",domainId,4);
	}
	public static BeanPredicate domainIdGreaterThan(Long domainId){
		return new BeanPredicate("Account_Portal","DOMAIN_ID",domainId,5);
	}
	public static BeanPredicate domainIdIn(List<Long> domainId){
		return new BeanPredicate("Account_Portal","DOMAIN_ID",domainId,8);
	}
	public static BeanPredicate domainIdLessThanOrEqual(Long domainId){
		return new BeanPredicate("Account_Portal","DOMAIN_ID",domainId,6);
	}
	public static BeanPredicate domainIdLessThan(Long domainId){
		return new BeanPredicate("Account_Portal","DOMAIN_ID",domainId,7);
	}
	public static BeanPredicate domainIdNotEqual(Long domainId){
		return new BeanPredicate("Account_Portal","DOMAIN_ID",domainId,1);
	}
	public static BeanPredicate domainIdNotIn(List<Long> domainId){
		return new BeanPredicate("Account_Portal","DOMAIN_ID",domainId,9);
	}

	/**
	 * MANAGED_BY filters take Integer values, like STATUS, matching the casts in evaluate.
	 */
	public static BeanPredicate managedByEqual(Integer managedBy){
		return new BeanPredicate("Account_Portal","MANAGED_BY",managedBy,0);
	}
	public static BeanPredicate managedByGreaterThanOrEqual(Integer managedBy){
		return new BeanPredicate("Account_Portal","MANAGED_BY",managedBy,4);
	}
	public static BeanPredicate managedByGreaterThan(Integer managedBy){
		return new BeanPredicate("Account_Portal","MANAGED_BY",managedBy,5);
	}
	public static BeanPredicate managedByIn(List<Integer> managedBy){
		return new BeanPredicate("Account_Portal","MANAGED_BY",managedBy,8);
	}
	public static BeanPredicate managedByLessThanOrEqual(Integer managedBy){
		return new BeanPredicate("Account_Portal","MANAGED_BY",managedBy,6);
	}
	public static BeanPredicate managedByLessThan(Integer managedBy){
		return new BeanPredicate("Account_Portal","MANAGED_BY",managedBy,7);
	}
	public static BeanPredicate managedByNotEqual(Integer managedBy){
		return new BeanPredicate("Account_Portal","MANAGED_BY",managedBy,1);
	}
	public static BeanPredicate managedByNotIn(List<Integer> managedBy){
		return new BeanPredicate("Account_Portal","MANAGED_BY",managedBy,9);
	}

	/**
	 * CREATED_BY_ZUID filters, Long-valued, with the shared code scheme.
	 */
	public static BeanPredicate createdByZuidEqual(Long createdByZuid){
		return new BeanPredicate("Account_Portal","CREATED_BY_ZUID",createdByZuid,0);
	}
	public static BeanPredicate createdByZuidGreaterThanOrEqual(Long createdByZuid){
		return new BeanPredicate("Account_Portal","CREATED_BY_ZUID",createdByZuid,4);
	}
	public static BeanPredicate createdByZuidGreaterThan(Long createdByZuid){
		return new BeanPredicate("Account_Portal","CREATED_BY_ZUID",createdByZuid,5);
	}
	public static BeanPredicate createdByZuidIn(List<Long> createdByZuid){
		return new BeanPredicate("Account_Portal","CREATED_BY_ZUID",createdByZuid,8);
	}
	public static BeanPredicate createdByZuidLessThanOrEqual(Long createdByZuid){
		return new BeanPredicate("Account_Portal","CREATED_BY_ZUID",createdByZuid,6);
	}
	public static BeanPredicate createdByZuidLessThan(Long createdByZuid){
		return new BeanPredicate("Account_Portal","CREATED_BY_ZUID",createdByZuid,7);
	}
	public static BeanPredicate createdByZuidNotEqual(Long createdByZuid){
		return new BeanPredicate("Account_Portal","CREATED_BY_ZUID",createdByZuid,1);
	}
	public static BeanPredicate createdByZuidNotIn(List<Long> createdByZuid){
		return new BeanPredicate("Account_Portal","CREATED_BY_ZUID",createdByZuid,9);
	}

	/**
	 * MODIFIED_BY_ZUID filters, Long-valued, with the shared code scheme.
	 */
	public static BeanPredicate modifiedByZuidEqual(Long modifiedByZuid){
		return new BeanPredicate("Account_Portal","MODIFIED_BY_ZUID",modifiedByZuid,0);
	}
	public static BeanPredicate modifiedByZuidGreaterThanOrEqual(Long modifiedByZuid){
		return new BeanPredicate("Account_Portal","MODIFIED_BY_ZUID",modifiedByZuid,4);
	}
	public static BeanPredicate modifiedByZuidGreaterThan(Long modifiedByZuid){
		return new BeanPredicate("Account_Portal","MODIFIED_BY_ZUID",modifiedByZuid,5);
	}
	public static BeanPredicate modifiedByZuidIn(List<Long> modifiedByZuid){
		return new BeanPredicate("Account_Portal","MODIFIED_BY_ZUID",modifiedByZuid,8);
	}
	public static BeanPredicate modifiedByZuidLessThanOrEqual(Long modifiedByZuid){
		return new BeanPredicate("Account_Portal","MODIFIED_BY_ZUID",modifiedByZuid,6);
	}
	public static BeanPredicate modifiedByZuidLessThan(Long modifiedByZuid){
		return new BeanPredicate("Account_Portal","MODIFIED_BY_ZUID",modifiedByZuid,7);
	}
	public static BeanPredicate modifiedByZuidNotEqual(Long modifiedByZuid){
		return new BeanPredicate("Account_Portal","MODIFIED_BY_ZUID",modifiedByZuid,1);
	}
	public static BeanPredicate modifiedByZuidNotIn(List<Long> modifiedByZuid){
		return new BeanPredicate("Account_Portal","MODIFIED_BY_ZUID",modifiedByZuid,9);
	}

	/**
	 * CREATED_DATETIME filters; the stored value is compared as a plain Long.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
		return new BeanPredicate("Account_Portal","CREATED_DATETIME",createdDatetime,0);
	}
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Account_Portal","CREATED_DATETIME",createdDatetime,4);
	}
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
		return new BeanPredicate("Account_Portal","CREATED_DATETIME",createdDatetime,5);
	}
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
		return new BeanPredicate("Account_Portal","CREATED_DATETIME",createdDatetime,8);
	}
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Account_Portal","CREATED_DATETIME",createdDatetime,6);
	}
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
		return new BeanPredicate("Account_Portal","CREATED_DATETIME",createdDatetime,7);
	}
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
		return new BeanPredicate("Account_Portal","CREATED_DATETIME",createdDatetime,1);
	}
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
		return new BeanPredicate("Account_Portal","CREATED_DATETIME",createdDatetime,9);
	}

	/**
	 * MODIFIED_DATETIME filters; also compared as a plain Long.
	 */
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime){
		return new BeanPredicate("Account_Portal","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Account_Portal","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime){
		return new BeanPredicate("Account_Portal","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Account_Portal","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Account_Portal","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime){
		return new BeanPredicate("Account_Portal","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime){
		return new BeanPredicate("Account_Portal","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Account_Portal","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	/*
	 * Join Methods to be used while Writing Criteria.
	 */
	public static Join getPortalIdJoin(int joinType){
		// User_Registry is the base table and Account_Portal the referenced one, matching
		// REGISTRY_ID to PORTAL_ID; joinType goes to Join unchanged.
		String [] baseColumns={"REGISTRY_ID"};
		String [] refColumns={"PORTAL_ID"};
		return new Join("User_Registry","Account_Portal",baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed form makes Account_Portal the base and User_Registry the referenced table, with the
	 * two column lists swapped to match.
	 */
	public static Join getReversedPortalIdJoin(int joinType){
		String [] refColumns={"REGISTRY_ID"};
		String [] baseColumns={"PORTAL_ID"};
		return new Join("Account_Portal","User_Registry",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias builds the Table with no alias, so passing null for both gives the
	 * same tables as the one-argument form.
	 */
	public static Join getPortalIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String [] baseColumns={"REGISTRY_ID"};
		String [] refColumns={"PORTAL_ID"};
		Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ?new Table("User_Registry",baseTableAlias):new Table("User_Registry");
		Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Account_Portal",refTableAlias):new Table("Account_Portal");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Here baseTableAlias applies to Account_Portal and refTableAlias to User_Registry, the
	 * opposite of the unreversed overload.
	 */
	public static Join getReversedPortalIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String [] refColumns={"REGISTRY_ID"};
		String [] baseColumns={"PORTAL_ID"};
		Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("User_Registry",refTableAlias):new Table("User_Registry");
		Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ?new Table("Account_Portal",baseTableAlias):new Table("Account_Portal");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * ZC_Account is the base table, joined to Account_Portal on the same-named ZC_ACCOUNT_ID
	 * column on both sides.
	 */
	public static Join getZcAccountIdJoin(int joinType){
		String [] baseColumns={"ZC_ACCOUNT_ID"};
		String [] refColumns={"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account","Account_Portal",baseColumns,refColumns,joinType);
	}
	public static Join getReversedZcAccountIdJoin(int joinType){
		String [] refColumns={"ZC_ACCOUNT_ID"};
		String [] baseColumns={"ZC_ACCOUNT_ID"};
		return new Join("Account_Portal","ZC_Account",baseColumns,refColumns,joinType);
	}
	/**
	 * Alias handling matches the PORTAL_ID overload: null or empty means no alias.
	 */
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String [] baseColumns={"ZC_ACCOUNT_ID"};
		String [] refColumns={"ZC_ACCOUNT_ID"};
		Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ?new Table("ZC_Account",baseTableAlias):new Table("ZC_Account");
		Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Account_Portal",refTableAlias):new Table("Account_Portal");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * baseTableAlias names Account_Portal and refTableAlias names ZC_Account in this reversed
	 * form.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String [] refColumns={"ZC_ACCOUNT_ID"};
		String [] baseColumns={"ZC_ACCOUNT_ID"};
		Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("ZC_Account",refTableAlias):new Table("ZC_Account");
		Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ?new Table("Account_Portal",baseTableAlias):new Table("Account_Portal");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Account_Domain is the base table, joined to Account_Portal on DOMAIN_ID in both tables.
	 */
	public static Join getDomainIdJoin(int joinType){
		String [] baseColumns={"DOMAIN_ID"};
		String [] refColumns={"DOMAIN_ID"};
		return new Join("Account_Domain","Account_Portal",baseColumns,refColumns,joinType);
	}
	public static Join getReversedDomainIdJoin(int joinType){
		String [] refColumns={"DOMAIN_ID"};
		String [] baseColumns={"DOMAIN_ID"};
		return new Join("Account_Portal","Account_Domain",baseColumns,refColumns,joinType);
	}
	/**
	 * Alias handling matches the other overloads: null or empty means no alias.
	 */
	public static Join getDomainIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String [] baseColumns={"DOMAIN_ID"};
		String [] refColumns={"DOMAIN_ID"};
		Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ?new Table("Account_Domain",baseTableAlias):new Table("Account_Domain");
		Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Account_Portal",refTableAlias):new Table("Account_Portal");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * baseTableAlias names Account_Portal and refTableAlias names Account_Domain in this reversed
	 * form.
	 */
	public static Join getReversedDomainIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String [] refColumns={"DOMAIN_ID"};
		String [] baseColumns={"DOMAIN_ID"};
		Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Account_Domain",refTableAlias):new Table("Account_Domain");
		Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ?new Table("Account_Portal",baseTableAlias):new Table("Account_Portal");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
