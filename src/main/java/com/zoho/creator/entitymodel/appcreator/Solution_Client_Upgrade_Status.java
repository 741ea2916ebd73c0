/*
 * Holds one row of the Solution_Client_Upgrade_Status table (ACCOUNT_ID, INSTALLED_VERSION_ID,
 * STATUS) as an in-memory entity that lives in an EntityDataSet. Values arrive from a persistence
 * Row or a positional EntityRow through update, and updateRelations then uses the parent data set
 * to attach the matching Account and Deployment_App_Version entities. Identity rests on ACCOUNT_ID
 * alone, through equals, hashCode, the nested key class, getRowWithPK and getPrimaryKeyCriteria.
 * The static BeanPredicate factories build filters that evaluate later answers with the same
 * operator codes. The static Join builders link the table to its two referenced tables, and
 * writeExternal and readExternal carry the three column values in a fixed order.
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

public class Solution_Client_Upgrade_Status implements Entity, Externalizable {

	/**
	 * Java serialization checks this value when reading a stream, so changing it makes previously
	 * written streams unreadable by this class.
	 */
	static final long serialVersionUID = -380051241;

	/**
	 * Cached hash of the primary key; -1 means it has not been computed yet or that ACCOUNT_ID was
	 * null when hashCode was called.
	 */
	private int hashCode = -1;

	/**
	 * Data set that updateRelations searches for related entities and whose relation index it
	 * updates; it must be set before updateRelations runs with any non-null foreign key.
	 */
	private EntityDataSet parentDataSet;

	/*
	* No-args constructor
	*
	*/
	public Solution_Client_Upgrade_Status() {
		hashCode = -1;
	}

	
	/*
	* Single arg constructor to initialise dataset
	*
	*/
	public Solution_Client_Upgrade_Status(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/*
	* Copy constructor
	*
	*/
	public Solution_Client_Upgrade_Status(EntityDataSet parentDataSet, Solution_Client_Upgrade_Status solution_Client_Upgrade_Status) {
		// Copies only the three column values; the looked-up Account and Deployment_App_Version
		// beans are not carried over, and the hash cache starts fresh at -1.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.accountId = solution_Client_Upgrade_Status.getAccountId() ;
		this.installedVersionId = solution_Client_Upgrade_Status.getInstalledVersionId() ;
		this.status = solution_Client_Upgrade_Status.getStatus() ;
	}

	
	/**
	 * Lookup key for this entity inside a data set, built from ACCOUNT_ID only, with the hash
	 * computed once in the constructor because the key is immutable.
	 */
	public static class SolutionClientUpgradeStatusEntityKey implements EntityKey{

		private final int hashCode;
		private final long accountId;

		public SolutionClientUpgradeStatusEntityKey(long accountId) {
			this.accountId = accountId;
			
			// For example, accountId 10 gives Long.hashCode(10) = 10.
			this.hashCode = Long.hashCode(accountId);
		}


		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			else if(object == null || getClass() != object.getClass()) {
				return false;
			}
			else {
				// The getClass check above guarantees this cast succeeds, so subclasses of the key
				// never compare equal to it.
				SolutionClientUpgradeStatusEntityKey passedEntityKey = (SolutionClientUpgradeStatusEntityKey) object;
				if(accountId != passedEntityKey.accountId) {
					return false;
				}
				return true;
			}
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			return "[" + accountId + "]";
		}
	}


	
	public Entity getCopy(EntityDataSet parentDataSet){
		// The new copy is bound to the data set passed in, not to this entity's data set.
		return new Solution_Client_Upgrade_Status(parentDataSet, this);
	}
	
	public String getTableNameInDataBase(){
		return "Solution_Client_Upgrade_Status";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	public EntityKey getPrimaryKey() {
		// The key constructor takes a primitive long, so unboxing throws NullPointerException when
		// accountId is null; ACCOUNT_ID must be set before calling this.
		return new SolutionClientUpgradeStatusEntityKey(accountId);
	}
	
	public Row getRowWithPK() {
		// Only the primary key column is set, giving a row that identifies this record without
		// carrying INSTALLED_VERSION_ID or STATUS.
		Row row = new Row("Solution_Client_Upgrade_Status");
		row.set("ACCOUNT_ID", this.accountId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		
		Column ACCOUNT_IDColumn = new Column("Solution_Client_Upgrade_Status", "ACCOUNT_ID");
					// Comparator 0 is the same code that evaluate and the BeanPredicate factories
					// treat as equal, so this criteria matches the single row with this
					// ACCOUNT_ID.
					pkCriteria = new Criteria(ACCOUNT_IDColumn, accountId, 0);	
		return pkCriteria;
	}

	/*
	* Primary Key Columns
	*/
		private static String[] pkColumns = {"ACCOUNT_ID"
	};
		
	/*
	* Columns
	*/
	private Long accountId ;
	private Long installedVersionId ;
	private Integer status ;
	private Account accountIdBean;
	private Deployment_App_Version installedVersionIdBean;	
	
	/**
	* Method to get the primary key columns details
	*
	* @return java.lang.String[]  - pk columns in array
	*/
    public static String[] getPKColumnDetails() {
		// Returns the same array instance that isPrimaryKey checks against, not a copy.
		return pkColumns;
	}

	/**
	* Method to check if the argument passed is primary key or not
	*
	* @param java.lang.String...  - columnNames to check
	*
	* @return boolean  - if it's a pk, returns true
	*/
    public static boolean isPrimaryKey(String... keys){
		// Every given name must appear in pkColumns; for example ("ACCOUNT_ID") returns true,
		// ("ACCOUNT_ID", "STATUS") returns false at the second name, and an empty argument list
		// returns true because the loop never runs.
		for(int i =0; i<keys.length; i++){
			if(!(ArrayUtils.contains(pkColumns, keys[i]))){
				return false;
			}		
		}
		return true;
	}

	/*
	* To get value for a particular column
	*
	*/
	public Object get(String columnName) {
		// Column names are matched exactly and case-sensitively; an unknown name returns null,
		// which cannot be told apart from a column whose value is null.
		if("ACCOUNT_ID".equals(columnName)){			
			return getAccountId();			
		}
		else if("INSTALLED_VERSION_ID".equals(columnName)){			
			return getInstalledVersionId();			
		}
		else if("STATUS".equals(columnName)){			
			return getStatus();			
		}
		return null;
	}

	/*
	* Setter method to set values to various columns in Solution_Client_Upgrade_Status class
	*/
	
		/**
	* Setter method for Account Id
	*
	* @param accountId
	*/
	public void setAccountId(Long  accountId){
		this.accountId = accountId;
	
	}

	/**
	* Getter method for Account Id
	*
	*@return  Long
	*/
	public Long  getAccountId (){
		return accountId;
	}
	
		/**
	* Setter method for Installed Version Id
	*
	* @param installedVersionId
	*/
	public void setInstalledVersionId(Long  installedVersionId){
		this.installedVersionId = installedVersionId;
	
	}

	/**
	* Getter method for Installed Version Id
	*
	*@return  Long
	*/
	public Long  getInstalledVersionId (){
		return installedVersionId;
	}
	
		/**
	* Setter method for Status
	*
	* @param status
	*/
	public void setStatus(Integer  status){
		this.status = status;
	
	}

	/**
	* Getter method for Status
	*
	*@return  Integer
	*/
	public Integer  getStatus (){
		return status;
	}
	

	/*
	* Setter method for lookups
	*/
			/**
	* Setter method for Account Id
	*
	* @param  Account
	*/
	public void setAccountIdBean(Account  accountIdBean){
		this.accountIdBean = accountIdBean;
	}

	/**
	* Getter method to get Account Id Entity object
	*
	*@return  Account
	*/
	public Account  getAccountIdBean (){
		return accountIdBean;
	}	
		/**
	* Setter method for Installed Version Id
	*
	* @param  Deployment_App_Version
	*/
	public void setInstalledVersionIdBean(Deployment_App_Version  installedVersionIdBean){
		this.installedVersionIdBean = installedVersionIdBean;
	}

	/**
	* Getter method to get Installed Version Id Entity object
	*
	*@return  Deployment_App_Version
	*/
	public Deployment_App_Version  getInstalledVersionIdBean (){
		return installedVersionIdBean;
	}	
	/**
	 * Wraps the single primary-key predicate in an all-of predicate, so a record matches only when
	 * its ACCOUNT_ID equals the given value.
	 */
	public static Predicate getPKPredicate(Long accountId){
		return PredicateUtils.allPredicate(new Predicate[]{
			accountIdEqual(accountId)
		}); 
	}
	/**
	* <blockquote>
	* 	<pre>
	* 		 Method to update an existing entity with a row
	* 	</pre>
	* </blockquote>
	*/
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves the entity unchanged rather than clearing its values.
		if(row == null) {
			return;
		}
		
		// The check uses the row's original table name, so a row from any other table is rejected
		// before any field is touched.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
				// All three columns are overwritten, and each cast throws ClassCastException if
				// the row holds a value of another type for that column.
				this.setAccountId((Long)row.get("ACCOUNT_ID"));
				this.setInstalledVersionId((Long)row.get("INSTALLED_VERSION_ID"));
				this.setStatus((Integer)row.get("STATUS"));
			}
			
			/**
			 * Positional variant of update: index 0 is ACCOUNT_ID, 1 is INSTALLED_VERSION_ID and 2
			 * is STATUS, matching the order used by toString and the external form.
			 */
			public void update(EntityRow row) throws SQLException {
				if(row != null){
					if(row.getTableName().equals(this.getTableNameInDataBase()) == false) {
						throw new IllegalArgumentException("Table names do not match");
					}
					
					// When the row carries every column, all three are copied; otherwise only the
					// columns reported present are copied, so a row holding only index 2 changes
					// STATUS and keeps the other two values.
					if(row.allColumnValuesPresent()) {
						this.setAccountId((Long)row.get(0));
					this.setInstalledVersionId((Long)row.get(1));
					this.setStatus((Integer)row.get(2));
					}
					else {
						if(row.isColumnValuePresent(0)) { 
					this.setAccountId((Long)row.get(0));
						}
						if(row.isColumnValuePresent(1)) { 
					this.setInstalledVersionId((Long)row.get(1));
						}
						if(row.isColumnValuePresent(2)) { 
					this.setStatus((Integer)row.get(2));
						}
					}
				}
			}
			
			
	/**
	 * Resolves both foreign keys against parentDataSet after the column values are filled in; a
	 * null key or a missing related entity leaves the matching bean field as it was and records no
	 * relation.
	 */
	public void updateRelations(){		
	

		Account solution_Client_Upgrade_StatusfkVarEntity = null;
		if(accountId != null){
			// When ACCOUNT_ID is the primary key of Account, the related entity is fetched
			// directly by key; otherwise the data set is searched with an equality predicate on
			// Account's ACCOUNT_ID.
			if(Account.isPrimaryKey("ACCOUNT_ID")){
				Account.AccountEntityKey entityKey = new Account.AccountEntityKey(this.accountId);				
				solution_Client_Upgrade_StatusfkVarEntity = (Account) parentDataSet.getEntity("Account", entityKey);
			}
			else{				
				BeanPredicate solution_Client_Upgrade_StatusfkPredicate = Account.accountIdEqual(this.accountId);
				solution_Client_Upgrade_StatusfkVarEntity = (Account) parentDataSet.getEntity(solution_Client_Upgrade_StatusfkPredicate);
			}
		}
		
		if(solution_Client_Upgrade_StatusfkVarEntity != null){
			this.setAccountIdBean(solution_Client_Upgrade_StatusfkVarEntity);
			// Registers this entity under the found Account for the ACCOUNT_ID relation, so the
			// data set can later reach this record from its Account.
			parentDataSet.updateRelationIndex(solution_Client_Upgrade_StatusfkVarEntity, this, "ACCOUNT_ID");	
		}	

		Deployment_App_Version solution_Client_Upgrade_Statusfk1VarEntity = null;
		if(installedVersionId != null){
			// The same direct-key or predicate lookup as for Account, keyed by
			// INSTALLED_VERSION_ID against Deployment_App_Version's DEPLOYMENT_APP_VERSION_ID.
			if(Deployment_App_Version.isPrimaryKey("DEPLOYMENT_APP_VERSION_ID")){
				Deployment_App_Version.DeploymentAppVersionEntityKey entityKey = new Deployment_App_Version.DeploymentAppVersionEntityKey(this.installedVersionId);				
				solution_Client_Upgrade_Statusfk1VarEntity = (Deployment_App_Version) parentDataSet.getEntity("Deployment_App_Version", entityKey);
			}
			else{				
				BeanPredicate solution_Client_Upgrade_Statusfk1Predicate = Deployment_App_Version.deploymentAppVersionIdEqual(this.installedVersionId);
				solution_Client_Upgrade_Statusfk1VarEntity = (Deployment_App_Version) parentDataSet.getEntity(solution_Client_Upgrade_Statusfk1Predicate);
			}
		}
		
		if(solution_Client_Upgrade_Statusfk1VarEntity != null){
			this.setInstalledVersionIdBean(solution_Client_Upgrade_Statusfk1VarEntity);
			parentDataSet.updateRelationIndex(solution_Client_Upgrade_Statusfk1VarEntity, this, "INSTALLED_VERSION_ID");	
		}		}
	
	/*
	* Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
	* 6 less or equal, 7 less than, 8 in, 9 not in
	*/
	public boolean evaluate(String columnName,Object value,int comparator){
	
		// Tests one column of this entity against a value with the given operator code; an unknown
		// column name, or a code without a case such as 2 or 3, falls through and returns false.
		if("ACCOUNT_ID".equals(columnName)){					 
			switch (comparator){
			
			case 0 :
				return BeanPredicateUtil.equal(this.getAccountId(), value);
				
		 	case 1:
		 		return BeanPredicateUtil.notEqual(this.getAccountId(), value);	
			
			case 4:
				// Ordering comparisons cast the value to Long, so passing a value of another type
				// throws ClassCastException instead of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(this.getAccountId(), (Long) value);
				
			case 5:
				return BeanPredicateUtil.greaterThan(this.getAccountId(), (Long) value);
				
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getAccountId(), (Long) value);
				
			case 7:
				return BeanPredicateUtil.lessThan(this.getAccountId(), (Long) value);				
			
			case 8:
				// Codes 8 and 9 expect the value to be a Collection of candidate values, such as
				// the List that accountIdIn builds.
				return BeanPredicateUtil.in(this.getAccountId(), (Collection) value);
				
			case 9:
				return BeanPredicateUtil.notIn(this.getAccountId(), (Collection) value);			
			}
		}
		else if("INSTALLED_VERSION_ID".equals(columnName)){					 
			switch (comparator){
			
			case 0 :
				return BeanPredicateUtil.equal(this.getInstalledVersionId(), value);
				
		 	case 1:
		 		return BeanPredicateUtil.notEqual(this.getInstalledVersionId(), value);	
			
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getInstalledVersionId(), (Long) value);
				
			case 5:
				return BeanPredicateUtil.greaterThan(this.getInstalledVersionId(), (Long) value);
				
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getInstalledVersionId(), (Long) value);
				
			case 7:
				return BeanPredicateUtil.lessThan(this.getInstalledVersionId(), (Long) value);				
			
			case 8:
				return BeanPredicateUtil.in(this.getInstalledVersionId(), (Collection) value);
				
			case 9:
				return BeanPredicateUtil.notIn(this.getInstalledVersionId(), (Collection) value);			
			}
		}
		else if("STATUS".equals(columnName)){					 
			switch (comparator){
			
			case 0 :
				return BeanPredicateUtil.equal(this.getStatus(), value);
				
		 	case 1:
		 		return BeanPredicateUtil.notEqual(this.getStatus(), value);	
			
			case 4:
				// STATUS holds Integer values, so ordering comparisons here cast to Integer, and a
				// Long argument throws ClassCastException.
				return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer) value);
				
			case 5:
				return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer) value);
				
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer) value);
				
			case 7:
				return BeanPredicateUtil.lessThan(this.getStatus(), (Integer) value);				
			
			case 8:
				return BeanPredicateUtil.in(this.getStatus(), (Collection) value);
				
			case 9:
				return BeanPredicateUtil.notIn(this.getStatus(), (Collection) value);			
			}
		}
		return false;
	}	
	/**
	* <blockquote>
	* 	<pre>
	* 		 Returns true if both objects refer to the same entity,
	*               compared by primary key only.
	* 	</pre>
	* </blockquote>
	*/
	public boolean equals(Object object){
		// Equality depends on ACCOUNT_ID alone, so two records with the same account but different
		// STATUS are equal, and two records that both have a null ACCOUNT_ID are also equal.
		if(object == null){
			return false;
		}		
		else if(this == object){
			return true;
		}		
		else if(!(object instanceof Solution_Client_Upgrade_Status)) {
			return false;
		}		
		
		Solution_Client_Upgrade_Status passedSolution_Client_Upgrade_Status = (Solution_Client_Upgrade_Status) object;
		boolean isPassedAccountIdNull = (passedSolution_Client_Upgrade_Status.getAccountId() == null);
		boolean isThisAccountIdNull   = (this.accountId == null);
		if( !isPassedAccountIdNull && !isThisAccountIdNull) {
					if(!(passedSolution_Client_Upgrade_Status.getAccountId().equals(this.accountId))) {
						return false;	
					}
				} else if(isPassedAccountIdNull != isThisAccountIdNull) {
					return false;
				}
			
			return true;
	}

	/**
	* <blockquote>
	* 	<pre>
	* 		If the primary key is null this will return error value(-1).
	* 	</pre>
	* </blockquote>
	*/
	public int hashCode(){
		// The hash is computed only while the cache still holds -1 and a key exists; for
		// ACCOUNT_ID 10 the result is -1 + 10 = 9, and once stored it is returned on later calls
		// even if ACCOUNT_ID changes.
		if((hashCode == -1) && (accountId != null)) {			
			hashCode += accountId.hashCode();//Considering only PK as part of HashCode
		}
		return hashCode;
	}
	
	/**
	* <blockquote>
	* 	<pre>
	* 		Method to get string representation of this Entity object.
	* 	</pre>
	* </blockquote>
	*/
	public String toString() {
		// Produces text such as
		// Solution_Client_Upgrade_Status={ACCOUNT_ID=10,INSTALLED_VERSION_ID=null,STATUS=2}, with
		// null values printed as the word null.
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		
		sb.append("{");
		
		sb.append("ACCOUNT_ID");
		sb.append(equal);
		sb.append(getAccountId());
		sb.append(comma);
		
		sb.append("INSTALLED_VERSION_ID");
		sb.append(equal);
		sb.append(getInstalledVersionId());
		sb.append(comma);
		
		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());
		sb.append("}");
		
		return sb.toString();
	}
	/**
	*<p>
		* Saves the Entity object to external Storage
	*</p>
	*/
	public void writeExternal(ObjectOutput out) throws IOException { 
		// Each column is written as a flag byte, 'p' for null or 's' followed by its value; for
		// ACCOUNT_ID 10 with the other two null the output is 's', an 8-byte long, 'p', 'p',
		// eleven bytes in all.
		if (this.accountId == null){
			out.writeByte('p');
		} 
		else{
			out.writeByte('s');
			 out.writeLong(this.accountId);
		}
		
		if (this.installedVersionId == null){
			out.writeByte('p');
		} 
		else{
			out.writeByte('s');
			 out.writeLong(this.installedVersionId);
		}
		
		if (this.status == null){
			out.writeByte('p');
		} 
		else{
			out.writeByte('s');
			 // STATUS is written as a 4-byte int, while the two ID columns take 8-byte longs.
			 out.writeInt(this.status);
		}
		
	 }	
	/**
	*<p>
		* Restores the Entity from external Storage
	*</p>
	*/
	 public  void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		// Fields are read in the same order writeExternal wrote them; any flag other than 'p'
		// means a value follows, and the parent data set, beans and hash cache are not part of the
		// stream.
		byte ACCOUNT_ID_flag = in.readByte();
		if (ACCOUNT_ID_flag!= 'p'){
			// A 'p' flag leaves the field untouched, so the value stays null only when the object
			// was created by the no-args constructor, as serialization does for Externalizable
			// classes.
			this.accountId = in.readLong();
		}
		byte INSTALLED_VERSION_ID_flag = in.readByte();
		if (INSTALLED_VERSION_ID_flag!= 'p'){
			this.installedVersionId = in.readLong();
		}
		byte STATUS_flag = in.readByte();
		if (STATUS_flag!= 'p'){
			this.status = in.readInt();
		}
	}
	
	public static BeanPredicate accountIdEqual(Long value) {
		// Builds a filter with operator code 0 that evaluate later applies to ACCOUNT_ID; the
		// other factories below differ only in column and code.
		return new BeanPredicate("Solution_Client_Upgrade_Status", "ACCOUNT_ID", value, 0);
	}
	
	public static BeanPredicate accountIdGreaterThanOrEqual(Long value) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "ACCOUNT_ID", value, 4);
	}
	
	public static BeanPredicate accountIdGreaterThan(Long value) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "ACCOUNT_ID", value, 5);
	}
	
	public static BeanPredicate accountIdIn(List<Long> accountId) {
		// The list is stored as the comparison value and handled by the code 8 branch of evaluate,
		// which treats it as a Collection.
		return new BeanPredicate("Solution_Client_Upgrade_Status", "ACCOUNT_ID", accountId, 8);
	}
	
	public static BeanPredicate accountIdLessThanOrEqual(Long value) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "ACCOUNT_ID", value, 6);
	}
	
	public static BeanPredicate accountIdLessThan(Long value) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "ACCOUNT_ID", value, 7);
	}
	
	public static BeanPredicate accountIdNotEqual(Long value) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "ACCOUNT_ID", value, 1);
	}
	
	public static BeanPredicate accountIdNotIn(List<Long> accountId) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "ACCOUNT_ID", accountId, 9);
	}

	public static BeanPredicate installedVersionIdEqual(Long value) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "INSTALLED_VERSION_ID", value, 0);
	}
	
	public static BeanPredicate installedVersionIdGreaterThanOrEqual(Long value) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "INSTALLED_VERSION_ID", value, 4);
	}
	
	public static BeanPredicate installedVersionIdGreaterThan(Long value) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "INSTALLED_VERSION_ID", value, 5);
	}
	
	public static BeanPredicate installedVersionIdIn(List<Long> installedVersionId) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "INSTALLED_VERSION_ID", installedVersionId, 8);
	}
	
	public static BeanPredicate installedVersionIdLessThanOrEqual(Long value) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "INSTALLED_VERSION_ID", value, 6);
	}
	
	public static BeanPredicate installedVersionIdLessThan(Long value) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "INSTALLED_VERSION_ID", value, 7);
	}
	
	public static BeanPredicate installedVersionIdNotEqual(Long value) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "INSTALLED_VERSION_ID", value, 1);
	}
	
	public static BeanPredicate installedVersionIdNotIn(List<Long> installedVersionId) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "INSTALLED_VERSION_ID", installedVersionId, 9);
	}

	public static BeanPredicate statusEqual(Integer value) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "STATUS", value, 0);
	}
	
	public static BeanPredicate statusGreaterThanOrEqual(Integer value) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "STATUS", value, 4);
	}
	
	public static BeanPredicate statusGreaterThan(Integer value) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "STATUS", value, 5);
	}
	
	public static BeanPredicate statusIn(List<Integer> status) {
		// As with the ID columns, the list of STATUS values is matched through the code 8 branch
		// of evaluate.
		return new BeanPredicate("Solution_Client_Upgrade_Status", "STATUS", status, 8);
	}
	
	public static BeanPredicate statusLessThanOrEqual(Integer value) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "STATUS", value, 6);
	}
	
	public static BeanPredicate statusLessThan(Integer value) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "STATUS", value, 7);
	}
	
	public static BeanPredicate statusNotEqual(Integer value) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "STATUS", value, 1);
	}
	
	public static BeanPredicate statusNotIn(List<Integer> status) {
		return new BeanPredicate("Solution_Client_Upgrade_Status", "STATUS", status, 9);
	}
	/**
	 * Joins with Account as the base table and this table as the referencing table, matching
	 * ACCOUNT_ID to ACCOUNT_ID; joinType is handed to Join unchanged.
	 */
	public static Join getAccountIdJoin(int joinType){
		String[] baseColumns = {"ACCOUNT_ID"};
		String[] refColumns = {"ACCOUNT_ID"};
	 	return new Join("Account", "Solution_Client_Upgrade_Status", baseColumns, refColumns, joinType);
	}

	public static Join getReversedAccountIdJoin(int joinType){
		String[] refColumns = {"ACCOUNT_ID"};
		String[] baseColumns = {"ACCOUNT_ID"};
	 	// Swaps the two tables so this table is the base and Account is referenced, for queries
	 	// that start from this table.
	 	return new Join("Solution_Client_Upgrade_Status", "Account", baseColumns, refColumns, joinType);
	}
	public static Join getAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"ACCOUNT_ID"};
		String[] refColumns = {"ACCOUNT_ID"};

		// A null or empty alias yields a table without an alias, so callers can alias one side
		// only; for example (joinType, null, "s") leaves Account unaliased and aliases this table
		// as s.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Account") : new Table("Account",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Solution_Client_Upgrade_Status") : new Table("Solution_Client_Upgrade_Status", refTableAlias);

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"ACCOUNT_ID"};
		String[] baseColumns = {"ACCOUNT_ID"};

		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Account") : new Table("Account",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Solution_Client_Upgrade_Status") : new Table("Solution_Client_Upgrade_Status", baseTableAlias);

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getInstalledVersionIdJoin(int joinType){
		// Here the column names differ: Deployment_App_Version's DEPLOYMENT_APP_VERSION_ID is
		// matched to this table's INSTALLED_VERSION_ID.
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] refColumns = {"INSTALLED_VERSION_ID"};
	 	return new Join("Deployment_App_Version", "Solution_Client_Upgrade_Status", baseColumns, refColumns, joinType);
	}

	public static Join getReversedInstalledVersionIdJoin(int joinType){
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] baseColumns = {"INSTALLED_VERSION_ID"};
	 	// In the reversed form the column arrays follow the tables, so INSTALLED_VERSION_ID is the
	 	// base column and DEPLOYMENT_APP_VERSION_ID is the referenced one.
	 	return new Join("Solution_Client_Upgrade_Status", "Deployment_App_Version", baseColumns, refColumns, joinType);
	}
	public static Join getInstalledVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] refColumns = {"INSTALLED_VERSION_ID"};

		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Deployment_App_Version") : new Table("Deployment_App_Version",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Solution_Client_Upgrade_Status") : new Table("Solution_Client_Upgrade_Status", refTableAlias);

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedInstalledVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] baseColumns = {"INSTALLED_VERSION_ID"};

		// The ref alias applies to Deployment_App_Version and the base alias to this table, the
		// reverse of the non-reversed overload above.
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Deployment_App_Version") : new Table("Deployment_App_Version",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Solution_Client_Upgrade_Status") : new Table("Solution_Client_Upgrade_Status", baseTableAlias);

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
