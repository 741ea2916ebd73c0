/*
 * Maps one row of the "Account" table, with nine columns, onto a mutable bean, and links that bean
 * to the Service_Client and ZC_Account beans its two foreign-key columns point at. Column values
 * come in through either update method, and updateRelations then reads the foreign-key fields to
 * find the referenced beans in the owning EntityDataSet, so it must run after update. The evaluate
 * method tests one column against a value by numeric operator code, and the static builders
 * produce BeanPredicates that carry those same codes. Identity rests only on accountId, which
 * equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all read. Instances also
 * stream their nine column values through writeExternal and readExternal, and static helpers build
 * join descriptions in both directions for each foreign key.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * One instance holds one Account row; the nine column fields are the data, while parentDataSet and
 * the two relation beans are links that only updateRelations and the setters fill in.
 */
public class Account implements Entity,Externalizable{
	
	/**
	 * The int literal widens to long; keeping this value fixed lets earlier streams of this class
	 * still be read back.
	 */
	static final long serialVersionUID = -1272550375;
	
	/**
	 * Sentinel -1 means the hash has not been computed yet; hashCode fills it lazily from
	 * accountId.
	 */
	private int hashCode=-1;
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		// The copy shares the column values of this bean but not its relation beans, which stay
		// null until updateRelations runs on the copy against the new data set.
		return new Account(parentDataSet, this) ;
	}

	@Override
	public String getTableNameInDataBase() {
		// Both update methods compare the incoming row's table name against this string, and
		// toString uses it as the prefix of its output.
		return "Account";
	}
	
	/**
	 * Must be set before updateRelations runs, because that method looks up referenced beans here
	 * whenever a foreign-key field is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor as Externalizable requires for readExternal; parentDataSet
	 * stays null until setParentDataSet is called.
	 */
	public Account() {
		this.hashCode = -1;
	}
	
	public Account(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Copies only the nine column fields; the Timestamp and String references are shared with e,
	 * and the cached hash restarts at -1 so it is recomputed from the copied accountId.
	 */
	public  Account(EntityDataSet parentDataSet,Account e) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.accountId = e.getAccountId();
		this.name = e.getName();
		this.linkName = e.getLinkName();
		this.scopeZaid = e.getScopeZaid();
		this.acpsecret = e.getAcpsecret();
		this.serviceClientId = e.getServiceClientId();
		this.creationDate = e.getCreationDate();
		this.superAdminEmail = e.getSuperAdminEmail();
		this.zcAccountId = e.getZcAccountId();
	}

	/** The Primary Key based search class
	 */
	public static class AccountEntityKey implements Entity.EntityKey{
		
		/**
		 * Precomputed once in the constructor, since accountId is final and cannot change
		 * afterwards.
		 */
		private final int hashCode;
		
		private final long accountId;
		
		/**
		 * Takes a primitive long, so callers passing a Long unbox it; a null Long throws
		 * NullPointerException before the key exists.
		 */
		public AccountEntityKey(long accountId) {
			this.accountId = accountId;
			this.hashCode = Long.hashCode(accountId);
		}

		
		@Override
		public boolean equals(Object object) {
			// Two keys are equal only if they have exactly the same class and the same accountId;
			// subclasses never match.
			if(this == object) {
				return true;
			}
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			AccountEntityKey passedEntityKey = (AccountEntityKey)object;
			if(this.accountId != passedEntityKey.accountId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			// For accountId 42 this is Long.hashCode(42) = 42, unlike Account.hashCode, which
			// yields 41 for the same id.
			return this.hashCode;
		}
		
		public String toString() {
			// An id of 42 prints as [42].
			return "["+this.accountId+"]";
		}
		
	}

	@Override
	public EntityKey getPrimaryKey() {
		// Requires a non-null accountId, because the key constructor takes a primitive long and
		// the unboxing of null throws NullPointerException.
		return new Account.AccountEntityKey(this.accountId);
	}
	
  public Row getRowWithPK(){
		// Builds a Row that carries only the primary-key column, ready for key-based operations on
		// the Account table.
		Row row=new Row("Account");
		row.set("ACCOUNT_ID",this.accountId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Column ACCOUNT_IDColumn=new Column("Account","ACCOUNT_ID");
		// Operator code 0 here is the same code that evaluate and accountIdEqual use for equality
		// on ACCOUNT_ID.
		pkCriteria=new Criteria(ACCOUNT_IDColumn,this.accountId,0);
		return pkCriteria;
	}

	/**
	 * Single-entry list of key columns; isPrimaryKey checks names against it.
	 */
	private static String[] pkColumns={
	      "ACCOUNT_ID",
	};
	
	//Relation fields start here
	/**
	* Holds the value of the foreign key column SERVICE_CLIENT_ID.
	*/
	private Long serviceClientId;
	
	/**
	* Holds the value of the foreign key column ZC_ACCOUNT_ID.
	*/
	private Long zcAccountId;

	/**
	* The Service_Client referenced by serviceClientId.
	*/
	private Service_Client serviceClientIdBean;

	/**
	* The ZC_Account referenced by zcAccountId.
	*/
	private ZC_Account zcAccountIdBean;
	
	//Relation Fields ends here
	
	///////////////////// Table coloumns and Java Fields /////////////////////
	/**
	 * Holds the value of the Datafield accountId (pk).
	 * Corresponding Table coloumn - ACCOUNT_ID
	 */
	 private  Long accountId;

	 /**
	 * Holds the value of the Datafield name.
	 * Corresponding Table coloumn - NAME
	 */
	 private  String name;

	 /**
	 * Holds the value of the Datafield linkName.
	 * Corresponding Table coloumn - LINK_NAME
	 */
	 private  String linkName;

	 /**
	 * Holds the value of the Datafield scopeZaid.
	 * Corresponding Table coloumn - SCOPE_ZAID
	 */
	 private  Long scopeZaid;

	 /**
	 * Holds the value of the Datafield acpsecret.
	 * Corresponding Table coloumn - ACPSECRET
	 */
	 private  String acpsecret;

	 /**
	 * Holds the value of the Datafield creationDate.
	 * Corresponding Table coloumn - CREATION_DATE
	 */
	 private  Timestamp creationDate;

	 /**
	 * Holds the value of the Datafield superAdminEmail.
	 * Corresponding Table coloumn - SUPER_ADMIN_EMAIL
	 */
	 private  String superAdminEmail;

	/**
	 * Returns the static array itself, not a copy, so writes into the returned array change what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every passed name is in pkColumns: ("ACCOUNT_ID") gives true,
	 * ("ACCOUNT_ID","NAME") gives false, and an empty call gives true because no name fails.
	 */
	public static boolean isPrimaryKey(String... columnDetails) {
		String name ="";
		for(int i=0;i<columnDetails.length;i++){
			name=columnDetails[i];
			if(!ArrayUtils.contains(pkColumns, name) ){
				return false;
			}
		}
		return true;
	}


	/**
	* Retrieve a field value by its column-name
	* <p><b><code>Account.get('Columnname')</code> will return the value similarly to <code>Account.getCoumname()</code></b></p>
	* @param columnName The columnName of the Entity field
	* @return The value 
	*/
	public Object get(String columnName) {
		// Column names match exactly and case-sensitively; "account_id" falls through every check.
		if ("ACCOUNT_ID".equals(columnName)) {
			return getAccountId();
		}
		if ("NAME".equals(columnName)) {
			return getName();
		}
		if ("LINK_NAME".equals(columnName)) {
			return getLinkName();
		}
		if ("SCOPE_ZAID".equals(columnName)) {
			return getScopeZaid();
		}
		if ("ACPSECRET".equals(columnName)) {
			return getAcpsecret();
		}
		if ("SERVICE_CLIENT_ID".equals(columnName)) {
			return getServiceClientId();
		}
		if ("CREATION_DATE".equals(columnName)) {
			return getCreationDate();
		}
		if ("SUPER_ADMIN_EMAIL".equals(columnName)) {
			return getSuperAdminEmail();
		}
		if ("ZC_ACCOUNT_ID".equals(columnName)) {
			return getZcAccountId();
		}
		// Any name that is not one of the nine columns, null included, yields null, which cannot
		// be told apart from a column whose value is null.
		return null;
	}

	 /**
	* set accountId - 
	* @param accountId 	The value for this field ( pk copy )
	* Corresponding column name: ACCOUNT_ID
	*/
	public void setAccountId( Long accountId) {
		// equals and hashCode read this field, and hashCode caches its first result.
		this.accountId=accountId;
	}

	 /**
	* get accountId - 
	* @return Long The value present in the field ( pk copy )
	* Corresponding column name: ACCOUNT_ID
	*/
	public Long getAccountId() {
		return accountId;
	}

	 /**
	* set name - 
	* @param name 	The value for this field 
	* Corresponding column name: NAME
	*/
	public void setName( String name) {
		this.name=name;
	}

	 /**
	* get name - 
	* @return String The value present in the field 
	* Corresponding column name: NAME
	*/
	public String getName() {
		return name;
	}

	 /**
	* set linkName - 
	* @param linkName 	The value for this field 
	* Corresponding column name: LINK_NAME
	*/
	public void setLinkName( String linkName) {
		this.linkName=linkName;
	}

	 /**
	* get linkName - 
	* @return String The value present in the field 
	* Corresponding column name: LINK_NAME
	*/
	public String getLinkName() {
		return linkName;
	}

	 /**
	* set scopeZaid - 
	* @param scopeZaid 	The value for this field 
	* Corresponding column name: SCOPE_ZAID
	*/
	public void setScopeZaid( Long scopeZaid) {
		this.scopeZaid=scopeZaid;
	}

	 /**
	* get scopeZaid - 
	* @return Long The value present in the field 
	* Corresponding column name: SCOPE_ZAID
	*/
	public Long getScopeZaid() {
		return scopeZaid;
	}

	 /**
	* set acpsecret - 
	* @param acpsecret 	The value for this field 
	* Corresponding column name: ACPSECRET
	*/
	public void setAcpsecret( String acpsecret) {
		this.acpsecret=acpsecret;
	}

	 /**
	* get acpsecret - 
	* @return String The value present in the field 
	* Corresponding column name: ACPSECRET
	*/
	public String getAcpsecret() {
		return acpsecret;
	}

	 /**
	* set serviceClientId - 
	* @param serviceClientId 	The value for this field ( fk )
	* Corresponding column name: SERVICE_CLIENT_ID
	*/
	public void setServiceClientId( Long serviceClientId) {
		this.serviceClientId=serviceClientId;
	}

	 /**
	* get serviceClientId - 
	* @return Long The value present in the field ( fk )
	* Corresponding column name: SERVICE_CLIENT_ID
	*/
	public Long getServiceClientId() {
		return serviceClientId;
	}

	 /**
	* set creationDate - 
	* @param creationDate 	The value for this field 
	* Corresponding column name: CREATION_DATE
	*/
	public void setCreationDate( Timestamp creationDate) {
		this.creationDate=creationDate;
	}

	 /**
	* get creationDate - 
	* @return Timestamp The value present in the field 
	* Corresponding column name: CREATION_DATE
	*/
	public Timestamp getCreationDate() {
		return creationDate;
	}

	 /**
	* set superAdminEmail - 
	* @param superAdminEmail 	The value for this field 
	* Corresponding column name: SUPER_ADMIN_EMAIL
	*/
	public void setSuperAdminEmail( String superAdminEmail) {
		this.superAdminEmail=superAdminEmail;
	}

	 /**
	* get superAdminEmail - 
	* @return String The value present in the field 
	* Corresponding column name: SUPER_ADMIN_EMAIL
	*/
	public String getSuperAdminEmail() {
		return superAdminEmail;
	}

	 /**
	* set zcAccountId - 
	* @param zcAccountId 	The value for this field ( fk )
	* Corresponding column name: ZC_ACCOUNT_ID
	*/
	public void setZcAccountId( Long zcAccountId) {
		this.zcAccountId=zcAccountId;
	}

	 /**
	* get zcAccountId - 
	* @return Long The value present in the field ( fk )
	* Corresponding column name: ZC_ACCOUNT_ID
	*/
	public Long getZcAccountId() {
		return zcAccountId;
	}

	public Service_Client getServiceClientIdBean() {
		// Filled by updateRelations or the setter; neither getCopy nor writeExternal carries this
		// bean along.
		return serviceClientIdBean;
	}

	public void setServiceClientIdBean(Service_Client serviceClientIdBean) {
		this.serviceClientIdBean=serviceClientIdBean;
	}

	public ZC_Account getZcAccountIdBean() {
		// Filled by updateRelations or the setter; neither getCopy nor writeExternal carries this
		// bean along.
		return zcAccountIdBean;
	}

	public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
		this.zcAccountIdBean=zcAccountIdBean;
	}
	
	 
	/**
	 *Returns PK based predicate
	 * @param accountId
	 * @return Predicate
	 */
	public static Predicate getPKPredicate(Long accountId){
	// Wraps the single accountId equality predicate in an all-of predicate, so the result is true
	// exactly when that one predicate is true.
	return PredicateUtils.allPredicate(new Predicate[]{accountIdEqual(accountId)});
	}
	
	 
 
	public void update(com.adventnet.persistence.Row row) throws DataAccessException, IllegalArgumentException {
		// A null row leaves every field unchanged and returns without error.
		if (row == null)
			return;

		// Rows from any other table are rejected before a single field is touched, so a mismatch
		// never leaves the bean half updated.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Every setter runs unconditionally, so each field takes whatever the row returns for its
		// column; a value of another type throws ClassCastException partway through, leaving
		// earlier fields already replaced.
		this.setAccountId(((Long)row.get("ACCOUNT_ID")));
		this.setName(((String)row.get("NAME")));
		this.setLinkName(((String)row.get("LINK_NAME")));
		this.setScopeZaid(((Long)row.get("SCOPE_ZAID")));
		this.setAcpsecret(((String)row.get("ACPSECRET")));
		this.setServiceClientId(((Long)row.get("SERVICE_CLIENT_ID")));
		this.setCreationDate(((Timestamp)row.get("CREATION_DATE")));
		this.setSuperAdminEmail(((String)row.get("SUPER_ADMIN_EMAIL")));
		this.setZcAccountId(((Long)row.get("ZC_ACCOUNT_ID")));
	}
	
	public void update(EntityRow row) throws SQLException {
		// A null row is ignored, as in the Row-based overload.
		if (row == null) {
			return;
		}
		// Same table check as the Row-based overload, done before any field changes.
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Positions 0 to 8 follow the column order ACCOUNT_ID, NAME, LINK_NAME, SCOPE_ZAID,
		// ACPSECRET, SERVICE_CLIENT_ID, CREATION_DATE, SUPER_ADMIN_EMAIL, ZC_ACCOUNT_ID, the same
		// order as get, toString and the stream methods.
		if (row.allColumnValuesPresent()) {
			this.setAccountId((Long)row.get(0));
			this.setName((String)row.get(1));
			this.setLinkName((String)row.get(2));
			this.setScopeZaid((Long)row.get(3));
			this.setAcpsecret((String)row.get(4));
			this.setServiceClientId((Long)row.get(5));
			this.setCreationDate((Timestamp)row.get(6));
			this.setSuperAdminEmail((String)row.get(7));
			this.setZcAccountId((Long)row.get(8));
		} else {
			// Partial row: only positions reported present are copied, so a row carrying just
			// positions 0 and 7 changes accountId and superAdminEmail and keeps the other seven
			// fields.
			if (row.isColumnValuePresent(0)) {
				this.setAccountId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setName((String)row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				this.setLinkName((String)row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				this.setScopeZaid((Long)row.get(3));
			}
			if (row.isColumnValuePresent(4)) {
				this.setAcpsecret((String)row.get(4));
			}
			if (row.isColumnValuePresent(5)) {
				this.setServiceClientId((Long)row.get(5));
			}
			if (row.isColumnValuePresent(6)) {
				this.setCreationDate((Timestamp)row.get(6));
			}
			if (row.isColumnValuePresent(7)) {
				this.setSuperAdminEmail((String)row.get(7));
			}
			if (row.isColumnValuePresent(8)) {
				this.setZcAccountId((Long)row.get(8));
			}
		}
	}

	/**
	 * Looks up the referenced Service_Client and ZC_Account beans in the parent data set
	 * and links them to this bean.
	 */
	public void updateRelations() {
		// Found beans are linked; when a lookup finds nothing, or the foreign key is null, the
		// bean field is left as it was.
		Service_Client accountFkEntity=null;
		if (serviceClientId != null) {
			// If SERVICE_CLIENT_ID is the primary key of Service_Client, the lookup goes through
			// its entity key; otherwise it falls back to a predicate match on that column.
			if(Service_Client.isPrimaryKey("SERVICE_CLIENT_ID")) {
				 Service_Client.ServiceClientEntityKey key=new Service_Client.ServiceClientEntityKey(serviceClientId);
				 accountFkEntity = (Service_Client)parentDataSet.getEntity("Service_Client", key);
			}else {
				BeanPredicate accountFkPredicate=null;
				accountFkPredicate=Service_Client.serviceClientIdEqual(serviceClientId);
				accountFkEntity = (Service_Client)parentDataSet.getEntity(accountFkPredicate);
			}
		}
		if (accountFkEntity != null) {
			this.setServiceClientIdBean(accountFkEntity);
			// Records the link in the data set's relation index under the foreign-key column name,
			// alongside the bean reference set on the line before.
			this.parentDataSet.updateRelationIndex(accountFkEntity, this,"SERVICE_CLIENT_ID");
		}
		// Same two-path lookup as above, applied to ZC_ACCOUNT_ID and ZC_Account.
		ZC_Account accountFk2Entity=null;
		if (zcAccountId != null) {
			// Key lookup when ZC_ACCOUNT_ID is the primary key of ZC_Account, predicate lookup
			// otherwise.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
				 ZC_Account.ZCAccountEntityKey key=new ZC_Account.ZCAccountEntityKey(zcAccountId);
				 accountFk2Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account", key);
			}else {
				BeanPredicate accountFk2Predicate=null;
				accountFk2Predicate=ZC_Account.zcAccountIdEqual(zcAccountId);
				accountFk2Entity = (ZC_Account)parentDataSet.getEntity(accountFk2Predicate);
			}
		}
		if (accountFk2Entity != null) {
			this.setZcAccountIdBean(accountFk2Entity);
			// Indexed under "ZC_ACCOUNT_ID" so the data set can find this Account from its
			// ZC_Account.
			this.parentDataSet.updateRelationIndex(accountFk2Entity, this,"ZC_ACCOUNT_ID");
		}
	}
	
	/**
	 * Operator codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not
	 * in; String columns also accept 10 starts with, 11 ends with, 12 contains and 13 not
	 * contains.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		// An operator code this column does not handle leaves the switch without returning, skips
		// the later column checks because the name cannot match them, and ends at return false.
		if ("ACCOUNT_ID".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(this.getAccountId(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(this.getAccountId(), value);
			}
			case 4: {
				// Ordering operators cast value to the column's type, so passing a String here
				// throws ClassCastException rather than returning false.
				return BeanPredicateUtil.greaterThanOrEqual(this.getAccountId(), ((Long) (value)));
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(this.getAccountId(), ((Long) (value)));
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(this.getAccountId(), ((Long) (value)));
			}
			case 7: {
				return BeanPredicateUtil.lessThan(this.getAccountId(), ((Long) (value)));
			}
			case 8: {
				// In and not-in cast value to Collection, matching the List that accountIdIn and
				// accountIdNotIn store.
				return BeanPredicateUtil.in(this.getAccountId(), ((Collection) (value)));
			}
			case 9: {
				return BeanPredicateUtil.notIn(this.getAccountId(), ((Collection) (value)));
			}
			}
		}
		// String columns support all twelve operator codes, including the four text matches 10 to
		// 13.
		if ("NAME".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(this.getName(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(this.getName(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(this.getName(), ((String) (value)));
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(this.getName(), ((String) (value)));
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(this.getName(), ((String) (value)));
			}
			case 7: {
				return BeanPredicateUtil.lessThan(this.getName(), ((String) (value)));
			}
			case 8: {
				return BeanPredicateUtil.in(this.getName(), ((Collection) (value)));
			}
			case 9: {
				return BeanPredicateUtil.notIn(this.getName(), ((Collection) (value)));
			}
			case 10: {
				// Text operators cast value to String; a non-String value throws
				// ClassCastException.
				return BeanPredicateUtil.startsWith(this.getName(), ((String) (value)));
			}
			case 11: {
				return BeanPredicateUtil.endsWith(this.getName(), ((String) (value)));
			}
			case 12: {
				return BeanPredicateUtil.contains(this.getName(), ((String) (value)));
			}
			case 13: {
				return BeanPredicateUtil.notContains(this.getName(), ((String) (value)));
			}
			}
		}
		if ("LINK_NAME".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(this.getLinkName(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(this.getLinkName(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), ((String) (value)));
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(this.getLinkName(), ((String) (value)));
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), ((String) (value)));
			}
			case 7: {
				return BeanPredicateUtil.lessThan(this.getLinkName(), ((String) (value)));
			}
			case 8: {
				return BeanPredicateUtil.in(this.getLinkName(), ((Collection) (value)));
			}
			case 9: {
				return BeanPredicateUtil.notIn(this.getLinkName(), ((Collection) (value)));
			}
			case 10: {
				return BeanPredicateUtil.startsWith(this.getLinkName(), ((String) (value)));
			}
			case 11: {
				return BeanPredicateUtil.endsWith(this.getLinkName(), ((String) (value)));
			}
			case 12: {
				return BeanPredicateUtil.contains(this.getLinkName(), ((String) (value)));
			}
			case 13: {
				return BeanPredicateUtil.notContains(this.getLinkName(), ((String) (value)));
			}
			}
		}
		// Long columns such as SCOPE_ZAID accept only codes 0, 1 and 4 to 9; a text code like 10
		// returns false.
		if ("SCOPE_ZAID".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(this.getScopeZaid(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(this.getScopeZaid(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(this.getScopeZaid(), ((Long) (value)));
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(this.getScopeZaid(), ((Long) (value)));
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(this.getScopeZaid(), ((Long) (value)));
			}
			case 7: {
				return BeanPredicateUtil.lessThan(this.getScopeZaid(), ((Long) (value)));
			}
			case 8: {
				return BeanPredicateUtil.in(this.getScopeZaid(), ((Collection) (value)));
			}
			case 9: {
				return BeanPredicateUtil.notIn(this.getScopeZaid(), ((Collection) (value)));
			}
			}
		}
		if ("ACPSECRET".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(this.getAcpsecret(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(this.getAcpsecret(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(this.getAcpsecret(), ((String) (value)));
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(this.getAcpsecret(), ((String) (value)));
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(this.getAcpsecret(), ((String) (value)));
			}
			case 7: {
				return BeanPredicateUtil.lessThan(this.getAcpsecret(), ((String) (value)));
			}
			case 8: {
				return BeanPredicateUtil.in(this.getAcpsecret(), ((Collection) (value)));
			}
			case 9: {
				return BeanPredicateUtil.notIn(this.getAcpsecret(), ((Collection) (value)));
			}
			case 10: {
				return BeanPredicateUtil.startsWith(this.getAcpsecret(), ((String) (value)));
			}
			case 11: {
				return BeanPredicateUtil.endsWith(this.getAcpsecret(), ((String) (value)));
			}
			case 12: {
				return BeanPredicateUtil.contains(this.getAcpsecret(), ((String) (value)));
			}
			case 13: {
				return BeanPredicateUtil.notContains(this.getAcpsecret(), ((String) (value)));
			}
			}
		}
		if ("SERVICE_CLIENT_ID".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(this.getServiceClientId(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(this.getServiceClientId(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(this.getServiceClientId(), ((Long) (value)));
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(this.getServiceClientId(), ((Long) (value)));
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(this.getServiceClientId(), ((Long) (value)));
			}
			case 7: {
				return BeanPredicateUtil.lessThan(this.getServiceClientId(), ((Long) (value)));
			}
			case 8: {
				return BeanPredicateUtil.in(this.getServiceClientId(), ((Collection) (value)));
			}
			case 9: {
				return BeanPredicateUtil.notIn(this.getServiceClientId(), ((Collection) (value)));
			}
			}
		}
		// Timestamp comparisons cast value to Timestamp; codes 10 to 13 are not accepted for this
		// column.
		if ("CREATION_DATE".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(this.getCreationDate(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(this.getCreationDate(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(this.getCreationDate(), ((Timestamp) (value)));
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(this.getCreationDate(), ((Timestamp) (value)));
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(this.getCreationDate(), ((Timestamp) (value)));
			}
			case 7: {
				return BeanPredicateUtil.lessThan(this.getCreationDate(), ((Timestamp) (value)));
			}
			case 8: {
				return BeanPredicateUtil.in(this.getCreationDate(), ((Collection) (value)));
			}
			case 9: {
				return BeanPredicateUtil.notIn(this.getCreationDate(), ((Collection) (value)));
			}
			}
		}
		if ("SUPER_ADMIN_EMAIL".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(this.getSuperAdminEmail(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(this.getSuperAdminEmail(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(this.getSuperAdminEmail(), ((String) (value)));
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(this.getSuperAdminEmail(), ((String) (value)));
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(this.getSuperAdminEmail(), ((String) (value)));
			}
			case 7: {
				return BeanPredicateUtil.lessThan(this.getSuperAdminEmail(), ((String) (value)));
			}
			case 8: {
				return BeanPredicateUtil.in(this.getSuperAdminEmail(), ((Collection) (value)));
			}
			case 9: {
				return BeanPredicateUtil.notIn(this.getSuperAdminEmail(), ((Collection) (value)));
			}
			case 10: {
				return BeanPredicateUtil.startsWith(this.getSuperAdminEmail(), ((String) (value)));
			}
			case 11: {
				return BeanPredicateUtil.endsWith(this.getSuperAdminEmail(), ((String) (value)));
			}
			case 12: {
				return BeanPredicateUtil.contains(this.getSuperAdminEmail(), ((String) (value)));
			}
			case 13: {
				return BeanPredicateUtil.notContains(this.getSuperAdminEmail(), ((String) (value)));
			}
			}
		}
		// Last column branch; nothing after it matches.
		if ("ZC_ACCOUNT_ID".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(this.getZcAccountId(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), ((Long) (value)));
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(this.getZcAccountId(), ((Long) (value)));
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), ((Long) (value)));
			}
			case 7: {
				return BeanPredicateUtil.lessThan(this.getZcAccountId(), ((Long) (value)));
			}
			case 8: {
				return BeanPredicateUtil.in(this.getZcAccountId(), ((Collection) (value)));
			}
			case 9: {
				return BeanPredicateUtil.notIn(this.getZcAccountId(), ((Collection) (value)));
			}
			}
		}
		// Reached for an unknown column name, a null name, or an operator code the named column
		// does not accept, such as 2 or 3.
		return false;
	}

	/**
	 * Equality rests on accountId alone; two Accounts with different names but the same id are
	 * equal, and two with null ids are also equal.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Account)) {
			return false;
		}
		Account Account = (Account)object;
 		boolean isPassedAccountIdNull=(Account.getAccountId() == null);
		boolean isThisAccountIdNull=(this.accountId == null);
 		// When either id is null the two are equal only if both are null; otherwise the non-null
 		// ids are compared with Long.equals.
 		if(isPassedAccountIdNull || isThisAccountIdNull){
			if(isPassedAccountIdNull != isThisAccountIdNull){
				return false;
			}
		}else if (!Account.getAccountId().equals(this.accountId)) {
			return false;
		}
 		
		return true;
	}
	
	/**
	 * Worked example: accountId 42 gives -1 + 42 = 41; a null accountId keeps -1, which matches
	 * equals treating two null ids as equal.
	 */
	public int hashCode(){
		// Computed once from accountId and cached
		if(this.hashCode == -1){
			// An id whose Long hash is 0 yields -1 again, so that value is recomputed on every
			// call but always comes out the same.
			if(this.accountId != null){ 
			this.hashCode += accountId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	public String toString() {
		// Output looks like Account={ACCOUNT_ID=42,NAME=...,ZC_ACCOUNT_ID=7}; null fields print as
		// the word null.
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append("=");
		sb.append("{");
		sb.append("ACCOUNT_ID");
		sb.append("=");
		sb.append(getAccountId());
		sb.append(",");
		sb.append("NAME");
		sb.append("=");
		sb.append(getName());
		sb.append(",");
		sb.append("LINK_NAME");
		sb.append("=");
		sb.append(getLinkName());
		sb.append(",");
		sb.append("SCOPE_ZAID");
		sb.append("=");
		sb.append(getScopeZaid());
		sb.append(",");
		sb.append("ACPSECRET");
		sb.append("=");
		sb.append(getAcpsecret());
		sb.append(",");
		sb.append("SERVICE_CLIENT_ID");
		sb.append("=");
		sb.append(getServiceClientId());
		sb.append(",");
		sb.append("CREATION_DATE");
		sb.append("=");
		sb.append(getCreationDate());
		sb.append(",");
		sb.append("SUPER_ADMIN_EMAIL");
		sb.append("=");
		sb.append(getSuperAdminEmail());
		sb.append(",");
		sb.append("ZC_ACCOUNT_ID");
		sb.append("=");
		sb.append(getZcAccountId());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 112 for null, 115 when a value follows
	public void writeExternal(ObjectOutput out) throws IOException
			{
		// Fields are written in a fixed order that readExternal must mirror exactly;
		// parentDataSet, the relation beans and the cached hash are not written.
		if(accountId == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			// Longs take eight bytes after the marker; readExternal reads them back with readLong.
			out.writeLong(accountId);
		}
		if(name == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
			out.writeUTF(name);
		}
		if(linkName == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeUTF(linkName);
		}
		if(scopeZaid == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(scopeZaid);
		}
		if(acpsecret == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeUTF(acpsecret);
		}
		if(serviceClientId == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(serviceClientId);
		}
		if(creationDate == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			// The Timestamp goes through writeObject, so readExternal needs readObject and a cast
			// to restore it.
			out.writeObject(creationDate);
		}
		if(superAdminEmail == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeUTF(superAdminEmail);
		}
		if(zcAccountId == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(zcAccountId);
		}
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
			{
		// Any marker byte other than 112 is taken as a value being present, so 115 and every other
		// byte lead to a read; a 112 skips the field and leaves it unchanged.
		if(in.readByte() != 112){
		accountId=in.readLong();
		}
		if(in.readByte() != 112){
		name=in.readUTF();
		}
		if(in.readByte() != 112){
		linkName=in.readUTF();
		}
		if(in.readByte() != 112){
		scopeZaid=in.readLong();
		}
		if(in.readByte() != 112){
		acpsecret=in.readUTF();
		}
		if(in.readByte() != 112){
		serviceClientId=in.readLong();
		}
		if(in.readByte() != 112){
		// readObject can throw ClassNotFoundException, which is why this method declares it.
		creationDate=(Timestamp)in.readObject();
		}
		if(in.readByte() != 112){
		superAdminEmail=in.readUTF();
		}
		if(in.readByte() != 112){
		zcAccountId=in.readLong();
		}
	}

	//Predicate builders start
	public static BeanPredicate accountIdEqual(  Long accountId){
		// Each builder stores table "Account", a column name, the value and an operator code that
		// evaluate interprets for that column; here 0 means equal.
		return new BeanPredicate("Account", "ACCOUNT_ID",accountId, 0);
	}

	public static BeanPredicate accountIdGreaterThanOrEqual(  Long accountId){
		return new BeanPredicate("Account", "ACCOUNT_ID",accountId, 4);
	}

	public static BeanPredicate accountIdGreaterThan(  Long accountId){
		return new BeanPredicate("Account", "ACCOUNT_ID",accountId, 5);
	}

	/**
	 * The list is stored as the predicate value and evaluate casts it to Collection for code 8.
	 */
	public static BeanPredicate accountIdIn(List<Long>accountId){
		return new BeanPredicate("Account", "ACCOUNT_ID",accountId, 8);
	}

	public static BeanPredicate accountIdLessThanOrEqual(  Long accountId){
		return new BeanPredicate("Account", "ACCOUNT_ID",accountId, 6);
	}

	public static BeanPredicate accountIdLessThan(  Long accountId){
		return new BeanPredicate("Account", "ACCOUNT_ID",accountId, 7);
	}

	public static BeanPredicate accountIdNotEqual(  Long accountId){
		return new BeanPredicate("Account", "ACCOUNT_ID",accountId, 1);
	}

	public static BeanPredicate accountIdNotIn(List<Long>accountId){
		return new BeanPredicate("Account", "ACCOUNT_ID",accountId, 9);
	}

	/**
	 * Code 12 is a text operator, offered only for String columns.
	 */
	public static BeanPredicate nameContains(  String name){
		return new BeanPredicate("Account", "NAME",name, 12);
	}

	public static BeanPredicate nameEndsWith(  String name){
		return new BeanPredicate("Account", "NAME",name, 11);
	}

	public static BeanPredicate nameNotContains(  String name){
		return new BeanPredicate("Account", "NAME",name, 13);
	}

	public static BeanPredicate nameStartsWith(  String name){
		return new BeanPredicate("Account", "NAME",name, 10);
	}

	public static BeanPredicate nameEqual(  String name){
		return new BeanPredicate("Account", "NAME",name, 0);
	}

	public static BeanPredicate nameIn(List<String>name){
		return new BeanPredicate("Account", "NAME",name, 8);
	}

	public static BeanPredicate nameNotEqual(  String name){
		return new BeanPredicate("Account", "NAME",name, 1);
	}

	public static BeanPredicate nameNotIn(List<String>name){
		return new BeanPredicate("Account", "NAME",name, 9);
	}

	public static BeanPredicate linkNameContains(  String linkName){
		return new BeanPredicate("Account", "LINK_NAME",linkName, 12);
	}

	public static BeanPredicate linkNameEndsWith(  String linkName){
		return new BeanPredicate("Account", "LINK_NAME",linkName, 11);
	}

	public static BeanPredicate linkNameNotContains(  String linkName){
		return new BeanPredicate("Account", "LINK_NAME",linkName, 13);
	}

	public static BeanPredicate linkNameStartsWith(  String linkName){
		return new BeanPredicate("Account", "LINK_NAME",linkName, 10);
	}

	public static BeanPredicate linkNameEqual(  String linkName){
		return new BeanPredicate("Account", "LINK_NAME",linkName, 0);
	}

	public static BeanPredicate linkNameIn(List<String>linkName){
		return new BeanPredicate("Account", "LINK_NAME",linkName, 8);
	}

	public static BeanPredicate linkNameNotEqual(  String linkName){
		return new BeanPredicate("Account", "LINK_NAME",linkName, 1);
	}

	public static BeanPredicate linkNameNotIn(List<String>linkName){
		return new BeanPredicate("Account", "LINK_NAME",linkName, 9);
	}

	/**
	 * Long columns get the eight comparison and membership builders but no text builders.
	 */
	public static BeanPredicate scopeZaidEqual(  Long scopeZaid){
		return new BeanPredicate("Account", "SCOPE_ZAID",scopeZaid, 0);
	}

	public static BeanPredicate scopeZaidGreaterThanOrEqual(  Long scopeZaid){
		return new BeanPredicate("Account", "SCOPE_ZAID",scopeZaid, 4);
	}

	public static BeanPredicate scopeZaidGreaterThan(  Long scopeZaid){
		return new BeanPredicate("Account", "SCOPE_ZAID",scopeZaid, 5);
	}

	public static BeanPredicate scopeZaidIn(List<Long>scopeZaid){
		return new BeanPredicate("Account", "SCOPE_ZAID",scopeZaid, 8);
	}

	public static BeanPredicate scopeZaidLessThanOrEqual(  Long scopeZaid){
		return new BeanPredicate("Account", "SCOPE_ZAID",scopeZaid, 6);
	}

	public static BeanPredicate scopeZaidLessThan(  Long scopeZaid){
		return new BeanPredicate("Account", "SCOPE_ZAID",scopeZaid, 7);
	}

	public static BeanPredicate scopeZaidNotEqual(  Long scopeZaid){
		return new BeanPredicate("Account", "SCOPE_ZAID",scopeZaid, 1);
	}

	public static BeanPredicate scopeZaidNotIn(List<Long>scopeZaid){
		return new BeanPredicate("Account", "SCOPE_ZAID",scopeZaid, 9);
	}

	public static BeanPredicate acpsecretContains(  String acpsecret){
		return new BeanPredicate("Account", "ACPSECRET",acpsecret, 12);
	}

	public static BeanPredicate acpsecretEndsWith(  String acpsecret){
		return new BeanPredicate("Account", "ACPSECRET",acpsecret, 11);
	}

	public static BeanPredicate acpsecretNotContains(  String acpsecret){
		return new BeanPredicate("Account", "ACPSECRET",acpsecret, 13);
	}

	public static BeanPredicate acpsecretStartsWith(  String acpsecret){
		return new BeanPredicate("Account", "ACPSECRET",acpsecret, 10);
	}

	public static BeanPredicate acpsecretEqual(  String acpsecret){
		return new BeanPredicate("Account", "ACPSECRET",acpsecret, 0);
	}

	public static BeanPredicate acpsecretIn(List<String>acpsecret){
		return new BeanPredicate("Account", "ACPSECRET",acpsecret, 8);
	}

	public static BeanPredicate acpsecretNotEqual(  String acpsecret){
		return new BeanPredicate("Account", "ACPSECRET",acpsecret, 1);
	}

	public static BeanPredicate acpsecretNotIn(List<String>acpsecret){
		return new BeanPredicate("Account", "ACPSECRET",acpsecret, 9);
	}

	/**
	 * These SERVICE_CLIENT_ID builders are filters on the Account table itself; updateRelations
	 * instead calls the builder on Service_Client.
	 */
	public static BeanPredicate serviceClientIdEqual(  Long serviceClientId){
		return new BeanPredicate("Account", "SERVICE_CLIENT_ID",serviceClientId, 0);
	}

	public static BeanPredicate serviceClientIdGreaterThanOrEqual(  Long serviceClientId){
		return new BeanPredicate("Account", "SERVICE_CLIENT_ID",serviceClientId, 4);
	}

	public static BeanPredicate serviceClientIdGreaterThan(  Long serviceClientId){
		return new BeanPredicate("Account", "SERVICE_CLIENT_ID",serviceClientId, 5);
	}

	public static BeanPredicate serviceClientIdIn(List<Long>serviceClientId){
		return new BeanPredicate("Account", "SERVICE_CLIENT_ID",serviceClientId, 8);
	}

	public static BeanPredicate serviceClientIdLessThanOrEqual(  Long serviceClientId){
		return new BeanPredicate("Account", "SERVICE_CLIENT_ID",serviceClientId, 6);
	}

	public static BeanPredicate serviceClientIdLessThan(  Long serviceClientId){
		return new BeanPredicate("Account", "SERVICE_CLIENT_ID",serviceClientId, 7);
	}

	public static BeanPredicate serviceClientIdNotEqual(  Long serviceClientId){
		return new BeanPredicate("Account", "SERVICE_CLIENT_ID",serviceClientId, 1);
	}

	public static BeanPredicate serviceClientIdNotIn(List<Long>serviceClientId){
		return new BeanPredicate("Account", "SERVICE_CLIENT_ID",serviceClientId, 9);
	}

	/**
	 * Timestamp values are compared through the ordering codes 4 to 7 in evaluate.
	 */
	public static BeanPredicate creationDateEqual(  Timestamp creationDate){
		return new BeanPredicate("Account", "CREATION_DATE",creationDate, 0);
	}

	public static BeanPredicate creationDateGreaterThanOrEqual(  Timestamp creationDate){
		return new BeanPredicate("Account", "CREATION_DATE",creationDate, 4);
	}

	public static BeanPredicate creationDateGreaterThan(  Timestamp creationDate){
		return new BeanPredicate("Account", "CREATION_DATE",creationDate, 5);
	}

	public static BeanPredicate creationDateIn(List<Timestamp>creationDate){
		return new BeanPredicate("Account", "CREATION_DATE",creationDate, 8);
	}

	public static BeanPredicate creationDateLessThanOrEqual(  Timestamp creationDate){
		return new BeanPredicate("Account", "CREATION_DATE",creationDate, 6);
	}

	public static BeanPredicate creationDateLessThan(  Timestamp creationDate){
		return new BeanPredicate("Account", "CREATION_DATE",creationDate, 7);
	}

	public static BeanPredicate creationDateNotEqual(  Timestamp creationDate){
		return new BeanPredicate("Account", "CREATION_DATE",creationDate, 1);
	}

	public static BeanPredicate creationDateNotIn(List<Timestamp>creationDate){
		return new BeanPredicate("Account", "CREATION_DATE",creationDate, 9);
	}

	public static BeanPredicate superAdminEmailContains(  String superAdminEmail){
		return new BeanPredicate("Account", "SUPER_ADMIN_EMAIL",superAdminEmail, 12);
	}

	public static BeanPredicate superAdminEmailEndsWith(  String superAdminEmail){
		return new BeanPredicate("Account", "SUPER_ADMIN_EMAIL",superAdminEmail, 11);
	}

	public static BeanPredicate superAdminEmailNotContains(  String superAdminEmail){
		return new BeanPredicate("Account", "SUPER_ADMIN_EMAIL",superAdminEmail, 13);
	}

	public static BeanPredicate superAdminEmailStartsWith(  String superAdminEmail){
		return new BeanPredicate("Account", "SUPER_ADMIN_EMAIL",superAdminEmail, 10);
	}

	public static BeanPredicate superAdminEmailEqual(  String superAdminEmail){
		return new BeanPredicate("Account", "SUPER_ADMIN_EMAIL",superAdminEmail, 0);
	}

	public static BeanPredicate superAdminEmailIn(List<String>superAdminEmail){
		return new BeanPredicate("Account", "SUPER_ADMIN_EMAIL",superAdminEmail, 8);
	}

	public static BeanPredicate superAdminEmailNotEqual(  String superAdminEmail){
		return new BeanPredicate("Account", "SUPER_ADMIN_EMAIL",superAdminEmail, 1);
	}

	public static BeanPredicate superAdminEmailNotIn(List<String>superAdminEmail){
		return new BeanPredicate("Account", "SUPER_ADMIN_EMAIL",superAdminEmail, 9);
	}

	/**
	 * Matching zcAccountId values can be combined with the other builders, for example through
	 * PredicateUtils as getPKPredicate does.
	 */
	public static BeanPredicate zcAccountIdEqual(  Long zcAccountId){
		return new BeanPredicate("Account", "ZC_ACCOUNT_ID",zcAccountId, 0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(  Long zcAccountId){
		return new BeanPredicate("Account", "ZC_ACCOUNT_ID",zcAccountId, 4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(  Long zcAccountId){
		return new BeanPredicate("Account", "ZC_ACCOUNT_ID",zcAccountId, 5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long>zcAccountId){
		return new BeanPredicate("Account", "ZC_ACCOUNT_ID",zcAccountId, 8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(  Long zcAccountId){
		return new BeanPredicate("Account", "ZC_ACCOUNT_ID",zcAccountId, 6);
	}

	public static BeanPredicate zcAccountIdLessThan(  Long zcAccountId){
		return new BeanPredicate("Account", "ZC_ACCOUNT_ID",zcAccountId, 7);
	}

	public static BeanPredicate zcAccountIdNotEqual(  Long zcAccountId){
		return new BeanPredicate("Account", "ZC_ACCOUNT_ID",zcAccountId, 1);
	}

	/**
	 * Code 9 makes evaluate return the result of notIn against the stored list.
	 */
	public static BeanPredicate zcAccountIdNotIn(List<Long>zcAccountId){
		return new BeanPredicate("Account", "ZC_ACCOUNT_ID",zcAccountId, 9);
	}

	/* Relation JoinObjects start here*/

	/**
	 * This function will return a join for 1st foreign key
	 */
	public static Join getServiceClientIdJoin(int joinType)	{
		// Both sides join on the same column name, SERVICE_CLIENT_ID.
		String[] baseColumns={"SERVICE_CLIENT_ID"};
		String[] refColumns={"SERVICE_CLIENT_ID"};
		 // Service_Client is passed as the first table and Account as the second; joinType goes
		 // through unchanged.
		 Join Join=new Join("Service_Client","Account",baseColumns,refColumns,joinType);
		 return Join; 
	}

	/**
	 * This function will return a join for 1st foreign key
	 */
	public static Join getReversedServiceClientIdJoin(int joinType)	{
		 String[] refColumns={"SERVICE_CLIENT_ID"};
		 String[] baseColumns={"SERVICE_CLIENT_ID"};
		 // Same columns as getServiceClientIdJoin, with the table order reversed so Account comes
		 // first.
		 Join Join=new Join("Account","Service_Client",baseColumns,refColumns,joinType);
		 return Join; 
	}

	/**
	 * This function will return a join for 1st foreign key
	 */
	public static Join getServiceClientIdJoin(int joinType,String baseTableAlias,String refTableAlias)	{
		// In this variant baseTableAlias applies to Service_Client and refTableAlias to Account.
		String[] baseColumns={"SERVICE_CLIENT_ID"};
		String[] refColumns={"SERVICE_CLIENT_ID"};
		Table baseTableName;
		// A null or empty alias means the table is used under its plain name.
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTableName =new Table("Service_Client");
		}
		else
		{
			 baseTableName =new Table("Service_Client",baseTableAlias);
		}
		Table refTableName;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTableName =new Table("Account");
		}
		else
		{
			 refTableName =new Table("Account",refTableAlias);
		}
		  // Passes Table objects instead of names so the aliases reach the join.
		  Join Join=new Join(baseTableName,refTableName,baseColumns,refColumns,joinType);
		  return Join; 
	}

	/**
	 * This function will return a join for 1st foreign key
	 */
	public static Join getReversedServiceClientIdJoin(int joinType,String baseTableAlias,String refTableAlias)	{
		 // In the reversed variant the roles swap: baseTableAlias applies to Account and
		 // refTableAlias to Service_Client.
		 String[] refColumns={"SERVICE_CLIENT_ID"};
		 String[] baseColumns={"SERVICE_CLIENT_ID"};
		Table refTableName;
		// A null or empty alias falls back to the plain Service_Client table.
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
		refTableName =new Table("Service_Client");
		}
		else
		{
			refTableName =new Table("Service_Client",refTableAlias);
		}
		Table baseTableName;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTableName =new Table("Account");
		}
		else
		{
			baseTableName =new Table("Account",baseTableAlias);
		}
		  // Account is passed first here, mirroring getReversedServiceClientIdJoin without
		  // aliases.
		  Join Join=new Join(baseTableName,refTableName,baseColumns,refColumns,joinType);
		  return Join; 
	}

	/**
	 * This function will return a join for 2nd foreign key
	 */
	public static Join getZcAccountIdJoin(int joinType)	{
		// Both sides join on ZC_ACCOUNT_ID.
		String[] baseColumns={"ZC_ACCOUNT_ID"};
		String[] refColumns={"ZC_ACCOUNT_ID"};
		 // ZC_Account is passed first and Account second; joinType goes through unchanged.
		 Join Join=new Join("ZC_Account","Account",baseColumns,refColumns,joinType);
		 return Join; 
	}

	/**
	 * This function will return a join for 2nd foreign key
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)	{
		 String[] refColumns={"ZC_ACCOUNT_ID"};
		 String[] baseColumns={"ZC_ACCOUNT_ID"};
		 // Account first, ZC_Account second, with the same join columns.
		 Join Join=new Join("Account","ZC_Account",baseColumns,refColumns,joinType);
		 return Join; 
	}

	/**
	 * This function will return a join for 2nd foreign key
	 */
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)	{
		// baseTableAlias applies to ZC_Account and refTableAlias to Account.
		String[] baseColumns={"ZC_ACCOUNT_ID"};
		String[] refColumns={"ZC_ACCOUNT_ID"};
		Table baseTableName;
		// A null or empty alias leaves ZC_Account unaliased.
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTableName =new Table("ZC_Account");
		}
		else
		{
			 baseTableName =new Table("ZC_Account",baseTableAlias);
		}
		Table refTableName;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTableName =new Table("Account");
		}
		else
		{
			 refTableName =new Table("Account",refTableAlias);
		}
		  Join Join=new Join(baseTableName,refTableName,baseColumns,refColumns,joinType);
		  return Join; 
	}

	/**
	 * This function will return a join for 2nd foreign key
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)	{
		 // Reversed roles: baseTableAlias names Account and refTableAlias names ZC_Account.
		 String[] refColumns={"ZC_ACCOUNT_ID"};
		 String[] baseColumns={"ZC_ACCOUNT_ID"};
		Table refTableName;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
		refTableName =new Table("ZC_Account");
		}
		else
		{
			refTableName =new Table("ZC_Account",refTableAlias);
		}
		Table baseTableName;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTableName =new Table("Account");
		}
		else
		{
			baseTableName =new Table("Account",baseTableAlias);
		}
		  // The resulting join lists Account first, matching getReversedZcAccountIdJoin without
		  // aliases.
		  Join Join=new Join(baseTableName,refTableName,baseColumns,refColumns,joinType);
		  return Join; 
	}

}//End of Account
