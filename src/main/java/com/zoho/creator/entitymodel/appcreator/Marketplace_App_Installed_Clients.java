/*
 * Holds one row of the Marketplace_App_Installed_Clients table as an in-memory bean with three
 * Long columns, two of which, APPLICATION_ID and CLIENT_SPACE_ID, form its composite key. Values
 * come in through the setters, the two update methods or readExternal. They go out through get,
 * the Row and Criteria builders, toString and writeExternal. The bean belongs to a parent
 * EntityDataSet, and once its IDs are set, updateRelations uses that data set to find the matching
 * Marketplace_App and Marketplace_Published_App_Version beans and record the links. Identity rests
 * only on the two key columns, which equals, hashCode and the nested key class all use, while
 * static helpers build column predicates and joins to the two referenced tables.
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

/**
 * Implements Externalizable, so Java serialization of this bean goes only through writeExternal
 * and readExternal. It also needs the public no-argument constructor below.
 */
public class Marketplace_App_Installed_Clients implements Entity,Externalizable{
	
	/**
	 * Fixed stream version for serialization; changing it stops streams written under the old
	 * value from being read back as this class.
	 */
	static final long serialVersionUID = -1357499587L;
	
	/**
	 * Cache for hashCode, where -1 marks it as not yet computed. Every constructor sets it to -1,
	 * and no setter resets it.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this bean; updateRelations looks up related beans in it and records
	 * relation indexes there. It is not written by writeExternal.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Deserialization calls this no-argument constructor and then fills the fields in
	 * readExternal; the parent data set stays null until setParentDataSet is called.
	 */
	public Marketplace_App_Installed_Clients() {

		this.hashCode = -1;
	}
	
	public Marketplace_App_Installed_Clients(EntityDataSet parentDataSet) {

		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}


	/**
	 * Copy constructor used by getCopy: it takes the three column values from the given bean but
	 * not its related beans or its cached hash. A null source bean throws NullPointerException.
	 */
	public Marketplace_App_Installed_Clients( 
		EntityDataSet parentDataSet,
		Marketplace_App_Installed_Clients marketplace_App_Installed_ClientsBean) {

		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.applicationId = marketplace_App_Installed_ClientsBean.getApplicationId();
		this.clientSpaceId = marketplace_App_Installed_ClientsBean.getClientSpaceId();
		this.deploymentAppVersionId = marketplace_App_Installed_ClientsBean.getDeploymentAppVersionId();
	}

	
	/**
	 * Immutable value key for the two key columns, with its hash computed once at construction;
	 * equal keys always have equal hashes, so it works as a hash map key.
	 */
	static public class MarketplaceAppInstalledClientsEntityKey implements EntityKey {
		
		private final int hashcode;

		
		private final long applicationId;
		
		private final long clientSpaceId;
		
		/**
		 * Varargs form used by getPrimaryKey, which requires exactly two values: application ID
		 * first, then client space ID. Each is cast to long, so a value that is not a Long throws
		 * ClassCastException and a null throws NullPointerException.
		 */
		protected MarketplaceAppInstalledClientsEntityKey(Object... pkColArray) {
			
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.applicationId = (long)pkColArray[0] ;
			this.clientSpaceId = (long)pkColArray[1] ;

			// The hash starts at -1 and adds each ID's Long.hashCode; for IDs 5 and 7 it is -1 + 5
			// + 7 = 11, the same value the bean's own hashCode gives for those IDs. Sums past the
			// int range wrap around silently.
			int hashValue = -1;
			hashValue += Long.hashCode(this.applicationId);
			hashValue += Long.hashCode(this.clientSpaceId);

			this.hashcode = hashValue;
		}
		
			/**
			 * Typed form taking the two IDs directly; it computes the hash the same way as the
			 * varargs form, so both give equal keys and hashes for the same IDs.
			 */
			public MarketplaceAppInstalledClientsEntityKey(long applicationId, long clientSpaceId) {
			
				this.applicationId = applicationId;
			
				this.clientSpaceId = clientSpaceId;
			

			int hashValue = -1;
			hashValue += Long.hashCode(this.applicationId);
			hashValue += Long.hashCode(this.clientSpaceId);

			this.hashcode = hashValue;
		}
		
		@Override
		public boolean equals(Object object) {
			if(object == null) {
				return false;
			}
			
			if(this == object) {
				return true;
			}
			
			// Only another key of this same class can be equal; a bean or another key type gives
			// false.
			if(!(object instanceof MarketplaceAppInstalledClientsEntityKey)) {
				return false;
			}

			MarketplaceAppInstalledClientsEntityKey passedEntityKey = (MarketplaceAppInstalledClientsEntityKey) object;
						
			// Compares the primitive IDs, and both must match for the keys to be equal.
			if(this.applicationId != passedEntityKey.applicationId) {
				return false;
			}
						
			if(this.clientSpaceId != passedEntityKey.clientSpaceId) {
				return false;
			}
			

			return true;
		}
		
		
		/**
		 * Returns an int hash code for this object.
		 *
		 * @return an int hash code for this object.
		 */ 
		@Override
		public int hashCode() {
			return this.hashcode;
		}
		
		@Override
		public String toString(){

			// Formats the key as [applicationId,clientSpaceId], for example [5,7].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.applicationId);
			sb.append(comma);
			sb.append(this.clientSpaceId);
			sb.append(rightBrace);
			return sb.toString();
		}
		
	}
	
	/**
	 * The copy has the same three column values and is attached to the given data set, but it has
	 * no related beans, so updateRelations must run on the copy to link it again.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Marketplace_App_Installed_Clients( parentDataSet, this);
	}
	
	/**
	 * The table name is the simple class name, Marketplace_App_Installed_Clients, and both update
	 * methods check incoming rows against it.
	 */
	public String getTableNameInDataBase() {
		return Marketplace_App_Installed_Clients.class.getSimpleName();
	}
	
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Builds the key from the two boxed key fields through the varargs constructor; if either is
	 * still null, the cast there throws NullPointerException, so both IDs must be set first.
	 */
	public EntityKey getPrimaryKey() {
		Object[] pkValues = {applicationId,clientSpaceId} ;

		return new MarketplaceAppInstalledClientsEntityKey(pkValues);
	}
	
	
	/**
	 * Row for this table with only the two key columns set; DEPLOYMENT_APP_VERSION_ID is not
	 * included.
	 */
	public Row getRowWithPK() {

		Row row = new Row("Marketplace_App_Installed_Clients");
		
		row.set("APPLICATION_ID",this.applicationId);
		
		row.set("CLIENT_SPACE_ID",this.clientSpaceId);
		

		return row;
	}
	
	/**
	 * Pairs each key column with this bean's value using comparator code 0, then joins the two
	 * criteria with and, so both must hold.
	 */
	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;

		Predicate[] pkPredicates = new Predicate[2];

			Column APPLICATION_IDColumn = new Column("Marketplace_App_Installed_Clients", "APPLICATION_ID");

			pkCriteria = new Criteria(APPLICATION_IDColumn,this.applicationId, 0);

			Column CLIENT_SPACE_IDColumn = new Column("Marketplace_App_Installed_Clients", "CLIENT_SPACE_ID");

			// and() returns the combined criterion, which replaces pkCriteria here.
			pkCriteria = pkCriteria.and(new Criteria(CLIENT_SPACE_IDColumn,this.clientSpaceId, 0));


		return pkCriteria;
	}

	/**
  	* The static String array of column names present in the primary key
  	*/
	private static String[] pkColumns = {
		"APPLICATION_ID",
		"CLIENT_SPACE_ID",
	};

	/**
	 * Represents the attribute 'applicationId'.
	 * This field holds the ID of the Marketplace_App table.
	 */
	private Long  applicationId;

	/**
	 * Returns the shared static array itself, not a copy, so a caller that changes an element also
	 * changes what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
 		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is one of the two key columns, matched
	 * case-sensitively; for example, ("APPLICATION_ID", "DEPLOYMENT_APP_VERSION_ID") gives false.
	 * With no arguments the loop does not run and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0; i<keys.length; i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Maps an exact column name to its getter. An unknown name returns null, the same result as a
	 * known column whose value is unset.
	 */
	public Object get(String columnName) {
 		if("APPLICATION_ID".equals(columnName)){
			return this.getApplicationId();
		}
		if("CLIENT_SPACE_ID".equals(columnName)){
			return this.getClientSpaceId();
		}
		if("DEPLOYMENT_APP_VERSION_ID".equals(columnName)){
			return this.getDeploymentAppVersionId();
		}
		return null; 
	}


	/**
	 * Sets the value of the attribute 'applicationId'.
	 * Refers the ID of the Marketplace_App .
	 *
	 */
	public void setApplicationId(Long applicationId){
		this.applicationId = applicationId;
	}
	
	/**
	 * Gets the value of the attribute 'applicationId'.
	 * Refers the ID of the Marketplace_App .
	 *
	 */
	public Long getApplicationId(){
	 	return this.applicationId;
	}

	/**
	 * Represents the attribute 'clientSpaceId'.
	 */
	private Long  clientSpaceId;

	/**
	 * Sets the value of the attribute 'clientSpaceId'.
	 *
	 */
	public void setClientSpaceId(Long clientSpaceId){
		this.clientSpaceId = clientSpaceId;
	}
	
	/**
	 * Gets the value of the attribute 'clientSpaceId'.
	 *
	 */
	public Long getClientSpaceId(){
	 	return this.clientSpaceId;
	}

	/**
	 * Represents the attribute 'deploymentAppVersionId'.
	 * This field holds the ID of the Marketplace_Published_App_Version table.
	 */
	private Long  deploymentAppVersionId;

	/**
	 * Sets the value of the attribute 'deploymentAppVersionId'.
	 * Refers the ID of the Marketplace_Published_App_Version .
	 *
	 */
	public void setDeploymentAppVersionId(Long deploymentAppVersionId){
		this.deploymentAppVersionId = deploymentAppVersionId;
	}
	
	/**
	 * Gets the value of the attribute 'deploymentAppVersionId'.
	 * Refers the ID of the Marketplace_Published_App_Version .
	 *
	 */
	public Long getDeploymentAppVersionId(){
	 	return this.deploymentAppVersionId;
	}

	/**
	 * Represents the related 'Marketplace_App' entity.
	 */
	private Marketplace_App applicationIdBean;

	/**
	 * Set the related 'Marketplace_App' entity.
	 * @param applicationIdBean Marketplace_App object.
	 */
	public void setApplicationIdBean(Marketplace_App applicationIdBean) {
		this.applicationIdBean =  applicationIdBean;
	}
	
	/**
	 * Get the related 'Marketplace_App' entity.
	 * @return a Marketplace_App object.
	 */
	public Marketplace_App getApplicationIdBean() {
		return this.applicationIdBean;
	}

	/**
	 * Represents the related 'Marketplace_Published_App_Version' entity.
	 */
	private Marketplace_Published_App_Version deploymentAppVersionIdBean;

	/**
	 * Set the related 'Marketplace_Published_App_Version' entity.
	 * @param deploymentAppVersionIdBean Marketplace_Published_App_Version object.
	 */
	public void setDeploymentAppVersionIdBean(Marketplace_Published_App_Version deploymentAppVersionIdBean) {
		this.deploymentAppVersionIdBean =  deploymentAppVersionIdBean;
	}
	
	/**
	 * Get the related 'Marketplace_Published_App_Version' entity.
	 * @return a Marketplace_Published_App_Version object.
	 */
	public Marketplace_Published_App_Version getDeploymentAppVersionIdBean() {
		return this.deploymentAppVersionIdBean;
	}


	/**
	 * Gets the primary Key Predicate. This can be used in code for accessing only the row that satisfies the Predicate.
	 * @return the primary Key Predicate
	 */

	public static Predicate getPKPredicate(Long applicationId, Long clientSpaceId)
	{
		// Combines equality predicates on both key columns with allPredicate, so an object passes
		// only when both IDs match.
		Predicate[] predicates=new Predicate[2];
		predicates[0]=applicationIdEqual(applicationId);
		predicates[1]=clientSpaceIdEqual(clientSpaceId);
		return PredicateUtils.allPredicate(predicates);
	}

	/**
	 * Updates the data from the passed Row to the current EntityBean.
	 * @param row the Row using which the data has to be updated
	 * @throws DataAccessException if any data access related error occurs
	 * @throws IllegalArgumentException if the table of the passed row does not match the table of this bean
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
 		// A null row is ignored and leaves the bean unchanged.
 		if(row == null) {
			return;
		}
		 
		// Rejects rows of other tables by comparing the row's original table name with this bean's
		// table name.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
				 throw new IllegalArgumentException("Tablenames do not match");
		}

		// Each value is cast to Long, so a column holding another type throws ClassCastException.
		// All three fields are overwritten, and null values replace what was there.
		this.setApplicationId((Long) row.get("APPLICATION_ID"));
		this.setClientSpaceId((Long) row.get("CLIENT_SPACE_ID"));
		this.setDeploymentAppVersionId((Long) row.get("DEPLOYMENT_APP_VERSION_ID"));
	}

	/**
	 * Updates the data from the passed Row to the current EntityBean.
	 * @param row EntityRow using which the data has to be updated
	 * @throws SQLException if any data access related error occurs
	 * @throws IllegalArgumentException if the table of the passed row does not match the table of this bean
	 */
	public void update(EntityRow row) throws SQLException {
		if(row == null) {
			return;
		}

		// Throws IllegalArgumentException, which is unchecked, even though only SQLException is
		// declared.
		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
  			throw new IllegalArgumentException("Table names do not match");
 		}

 		// With every column present, the three values are read by position: 0 is APPLICATION_ID, 1
 		// is CLIENT_SPACE_ID and 2 is DEPLOYMENT_APP_VERSION_ID, the same order get and toString
 		// use.
 		if(row.allColumnValuesPresent())
 		{
			this.setApplicationId((Long) row.get(0));
			this.setClientSpaceId((Long) row.get(1));
			this.setDeploymentAppVersionId((Long) row.get(2));
		}
		else
		{
 			// For a partial row, only columns marked present are copied and the others keep their
 			// current values. For example, a row with only position 2 changes the deployment
 			// version and leaves both IDs as they were.
 			if(row.isColumnValuePresent(0))
			{
				this.setApplicationId((Long) row.get(0));
			}
 			if(row.isColumnValuePresent(1))
			{
				this.setClientSpaceId((Long) row.get(1));
			}
 			if(row.isColumnValuePresent(2))
			{
				this.setDeploymentAppVersionId((Long) row.get(2));
			}
 		}
	}

	/**
	 * Updates the relationships of the current Entity Bean
	 */
	public void updateRelations() {
 		// Looks up the referenced Marketplace_App, so this should run after the IDs are loaded. A
 		// null application ID skips the lookup, while a set ID with a null parentDataSet throws
 		// NullPointerException.
 		Marketplace_App marketplaceAppInstalledClientsFkEntity = null;

 		if(this.applicationId != null){
 			// When APPLICATION_ID is Marketplace_App's primary key, the lookup goes by entity key;
 			// otherwise it uses an equality predicate on that column.
 			if(Marketplace_App.isPrimaryKey("APPLICATION_ID")){
 				Marketplace_App.MarketplaceAppEntityKey key   = new Marketplace_App.MarketplaceAppEntityKey(this.applicationId);
              		marketplaceAppInstalledClientsFkEntity = (Marketplace_App)this.parentDataSet.getEntity("Marketplace_App",key);
 			}
 			else{
				BeanPredicate marketplaceAppInstalledClientsFkPredicate  = Marketplace_App.applicationIdEqual(this.applicationId);
 				marketplaceAppInstalledClientsFkEntity = (Marketplace_App)this.parentDataSet.getEntity(marketplaceAppInstalledClientsFkPredicate);
			}
		} 	

 		// Only a bean that was found is linked and indexed in the data set under APPLICATION_ID.
 		// If none is found, any earlier applicationIdBean is kept.
 		if(marketplaceAppInstalledClientsFkEntity!=null){
  			this.setApplicationIdBean(marketplaceAppInstalledClientsFkEntity);
 			parentDataSet.updateRelationIndex(marketplaceAppInstalledClientsFkEntity,this,"APPLICATION_ID");
 		}

 		// Same lookup for the deployment version: by key when DEPLOYMENT_APP_VERSION_ID is the
 		// primary key of Marketplace_Published_App_Version, otherwise by predicate.
 		Marketplace_Published_App_Version marketplaceAppInstalledClientsFk1Entity = null;

 		if(this.deploymentAppVersionId != null){
 			if(Marketplace_Published_App_Version.isPrimaryKey("DEPLOYMENT_APP_VERSION_ID")){
 				Marketplace_Published_App_Version.MarketplacePublishedAppVersionEntityKey key   = new Marketplace_Published_App_Version.MarketplacePublishedAppVersionEntityKey(this.deploymentAppVersionId);
              		marketplaceAppInstalledClientsFk1Entity = (Marketplace_Published_App_Version)this.parentDataSet.getEntity("Marketplace_Published_App_Version",key);
 			}
 			else{
				BeanPredicate marketplaceAppInstalledClientsFk1Predicate  = Marketplace_Published_App_Version.deploymentAppVersionIdEqual(this.deploymentAppVersionId);
 				marketplaceAppInstalledClientsFk1Entity = (Marketplace_Published_App_Version)this.parentDataSet.getEntity(marketplaceAppInstalledClientsFk1Predicate);
			}
		} 	

 		// Links and indexes a found version under DEPLOYMENT_APP_VERSION_ID; a version that is not
 		// found leaves deploymentAppVersionIdBean as it was.
 		if(marketplaceAppInstalledClientsFk1Entity!=null){
  			this.setDeploymentAppVersionIdBean(marketplaceAppInstalledClientsFk1Entity);
 			parentDataSet.updateRelationIndex(marketplaceAppInstalledClientsFk1Entity,this,"DEPLOYMENT_APP_VERSION_ID");
 		}

	}

	/**
	 * Tests the passed value with the passed column and condition to be true or false
	 * @param columnName the column whose value in the bean has to be tested
	 * @param value the value to be tested with
	 * @param predArgType defines the type of test to be performed
	 * @return true if the test condition is satisfied else false
	 */
	public boolean evaluate(String columnName,Object  value,int predArgType){
 
		// Dispatches on the column name, then on the code: 0 equal, 1 not equal, 4 greater or
		// equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 4 to 7 cast the value
		// to Long and codes 8 and 9 cast it to Collection, so a value of another type throws
		// ClassCastException.
		if("APPLICATION_ID".equals(columnName)){
 			switch(predArgType){
  				case 0:
 					return BeanPredicateUtil.equal(this.getApplicationId(),value);
  				case 1:
 					return BeanPredicateUtil.notEqual(this.getApplicationId(),value);
 				case 4:
 					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)value);
 				case 5:
 					return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)value);
 				case 6:
 					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)value);
 				case 7:
 					return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)value);
 				case 8:
 					return BeanPredicateUtil.in(this.getApplicationId(),(Collection)value);
 				case 9:
 					return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection)value);
				// Codes 2 and 3, and any other code not listed, break out to the final false.
				default:
					break;
			}
		}
 		else if("CLIENT_SPACE_ID".equals(columnName)){
 			switch(predArgType){
  				case 0:
 					return BeanPredicateUtil.equal(this.getClientSpaceId(),value);
  				case 1:
 					return BeanPredicateUtil.notEqual(this.getClientSpaceId(),value);
 				case 4:
 					return BeanPredicateUtil.greaterThanOrEqual(this.getClientSpaceId(),(Long)value);
 				case 5:
 					return BeanPredicateUtil.greaterThan(this.getClientSpaceId(),(Long)value);
 				case 6:
 					return BeanPredicateUtil.lessThanOrEqual(this.getClientSpaceId(),(Long)value);
 				case 7:
 					return BeanPredicateUtil.lessThan(this.getClientSpaceId(),(Long)value);
 				case 8:
 					return BeanPredicateUtil.in(this.getClientSpaceId(),(Collection)value);
 				case 9:
 					return BeanPredicateUtil.notIn(this.getClientSpaceId(),(Collection)value);
				default:
					break;
			}
		}
 		else if("DEPLOYMENT_APP_VERSION_ID".equals(columnName)){
 			switch(predArgType){
  				case 0:
 					return BeanPredicateUtil.equal(this.getDeploymentAppVersionId(),value);
  				case 1:
 					return BeanPredicateUtil.notEqual(this.getDeploymentAppVersionId(),value);
 				case 4:
 					return BeanPredicateUtil.greaterThanOrEqual(this.getDeploymentAppVersionId(),(Long)value);
 				case 5:
 					return BeanPredicateUtil.greaterThan(this.getDeploymentAppVersionId(),(Long)value);
 				case 6:
 					return BeanPredicateUtil.lessThanOrEqual(this.getDeploymentAppVersionId(),(Long)value);
 				case 7:
 					return BeanPredicateUtil.lessThan(this.getDeploymentAppVersionId(),(Long)value);
 				case 8:
 					return BeanPredicateUtil.in(this.getDeploymentAppVersionId(),(Collection)value);
 				case 9:
 					return BeanPredicateUtil.notIn(this.getDeploymentAppVersionId(),(Collection)value);
				default:
					break;
			}
		}
		// Unknown column names and unsupported codes both end here as false, so a false result
		// does not tell a failed test from an unsupported one.
		return false;
	}
  
	/**
	 * Checks whether the passed EntityBean is the same to the current EntityBean
	 * @return true if the passed EntityBean is same, else false
	 */	
	public boolean equals(Object object) {

 		// Compares only the two key columns and ignores DEPLOYMENT_APP_VERSION_ID and the related
 		// beans, which keeps equals in step with hashCode.
 		if(object == null) {
			return false;
		}
		
		if(this == object) {
			return true;
		}
		
		if(!(object instanceof Marketplace_App_Installed_Clients)) {
			return false;
		}

		Marketplace_App_Installed_Clients passedMarketplace_App_Installed_Clients = (Marketplace_App_Installed_Clients) object;


      			
   		// Two nulls count as equal, a null against a value counts as unequal, and two values are
   		// compared with Long.equals.
   		boolean isPassedApplicationIdNull =  (passedMarketplace_App_Installed_Clients.getApplicationId() == null ? true : false);
 		boolean      isThisApplicationIdNull =  (this.applicationId == null ? true : false);

     	if((!isPassedApplicationIdNull) && (!isThisApplicationIdNull)){
			if(!(passedMarketplace_App_Installed_Clients.getApplicationId()).equals(this.applicationId)){
				return false;
			}
		}
		else if(isPassedApplicationIdNull != isThisApplicationIdNull){
			return false;
		}


      			
   		// Same null-aware comparison for the client space ID.
   		boolean isPassedClientSpaceIdNull =  (passedMarketplace_App_Installed_Clients.getClientSpaceId() == null ? true : false);
 		boolean      isThisClientSpaceIdNull =  (this.clientSpaceId == null ? true : false);

     	if((!isPassedClientSpaceIdNull) && (!isThisClientSpaceIdNull)){
			if(!(passedMarketplace_App_Installed_Clients.getClientSpaceId()).equals(this.clientSpaceId)){
				return false;
			}
		}
		else if(isPassedClientSpaceIdNull != isThisClientSpaceIdNull){
			return false;
		}


 		return true;
	
	}
  
	/**
	 * Compute a hash code for the current object
	 * @return the computed hash code
	 */	
	public int hashCode() {

		// Computed lazily and cached: it starts from -1 and adds the hash of each non-null ID, so
		// IDs 5 and 7 give 11, matching the key class. When both IDs are null, or the sum is -1,
		// the cache still reads as unset and the same value is recomputed on every call. Setters
		// do not reset the cache, so both IDs must be set before the bean is first hashed, for
		// example before it goes into a hash set.
		if(this.hashCode == -1) {
		
 			if(this.applicationId != null) {
				this.hashCode += this.applicationId.hashCode();
			}
		
 			if(this.clientSpaceId != null) {
				this.hashCode += this.clientSpaceId.hashCode();
			}
		

	 	}

 		return this.hashCode;
	
	}
  
	/**
	 * Represents the current object in a string format
	 * @return the string format of the bean
	 */	
	public String toString() {
 		
 		// Example output:
 		// Marketplace_App_Installed_Clients={APPLICATION_ID=5,CLIENT_SPACE_ID=7,DEPLOYMENT_APP_VERSION_ID=null},
 		// where unset values print as null.
 		String equal = "=";
 		String comma = ",";
 		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
 		sb.append(equal);
			sb.append("{");
				sb.append("APPLICATION_ID");
 				sb.append(equal);
				sb.append(this.getApplicationId());
	 					sb.append(comma);
				sb.append("CLIENT_SPACE_ID");
 				sb.append(equal);
				sb.append(this.getClientSpaceId());
	 					sb.append(comma);
				sb.append("DEPLOYMENT_APP_VERSION_ID");
 				sb.append(equal);
				sb.append(this.getDeploymentAppVersionId());
			sb.append("}");

		return sb.toString();
	}
  
  //Externalizable methods implemented here
	
	/**
	 * Writes the data onto the stream
	 * @param out the output stream onto which the data has to be written
	 * @throws IOException if any I/O related exception occurs
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
 		
 		// Each field is written as a marker byte, followed by its eight-byte long when the field
 		// is set: 'p' alone for null, 's' plus the value otherwise. The fields go in the fixed
 		// order application ID, client space ID, deployment version ID, so a fully set bean takes
 		// 27 bytes and an empty one takes 3. The parent data set, the related beans and the hash
 		// cache are not written.
 		if(this.applicationId == null)  {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
		
 		if(this.clientSpaceId == null)  {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.clientSpaceId);
		}
		
 		if(this.deploymentAppVersionId == null)  {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.deploymentAppVersionId);
		}
		
	}
	
	/**
	 * Reads the data from the stream
	 * @param in the input stream from which the data has to be read
	 * @throws IOException if any I/O related exception occurs
	 * @throws ClassNotFoundException if class info related to the data is not found 
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
 		

 		// Any marker other than 'p' is read as a present value followed by a long. On 'p' the
 		// field is left as it is, which is null on a bean made with the no-argument constructor.
 		// Reading in an order different from writeExternal would misalign every later field.
 		if(!(in.readByte() == 'p')) {
			this.applicationId = (Long)in.readLong();
		}
		

 		if(!(in.readByte() == 'p')) {
			this.clientSpaceId = (Long)in.readLong();
		}
		

 		if(!(in.readByte() == 'p')) {
			this.deploymentAppVersionId = (Long)in.readLong();
		}
			
	}
  
	/**
	 * Factory predicates on this table's columns; the last argument is the comparison code that
	 * evaluate dispatches on, here 0 for equal.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","APPLICATION_ID",applicationId,0);
	 }
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","APPLICATION_ID",applicationId,4);
	 }
	public static BeanPredicate applicationIdGreaterThan(Long applicationId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","APPLICATION_ID",applicationId,5);
	 }
	/**
	 * The In and NotIn forms take a list, which fits the Collection cast that evaluate applies for
	 * codes 8 and 9.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","APPLICATION_ID",applicationId,8);
	 }
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","APPLICATION_ID",applicationId,6);
	 }
	public static BeanPredicate applicationIdLessThan(Long applicationId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","APPLICATION_ID",applicationId,7);
	 }
	public static BeanPredicate applicationIdNotEqual(Long applicationId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","APPLICATION_ID",applicationId,1);
	 }
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","APPLICATION_ID",applicationId,9);
	 }
	public static BeanPredicate clientSpaceIdEqual(Long clientSpaceId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","CLIENT_SPACE_ID",clientSpaceId,0);
	 }
	public static BeanPredicate clientSpaceIdGreaterThanOrEqual(Long clientSpaceId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","CLIENT_SPACE_ID",clientSpaceId,4);
	 }
	public static BeanPredicate clientSpaceIdGreaterThan(Long clientSpaceId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","CLIENT_SPACE_ID",clientSpaceId,5);
	 }
	public static BeanPredicate clientSpaceIdIn(List<Long> clientSpaceId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","CLIENT_SPACE_ID",clientSpaceId,8);
	 }
	public static BeanPredicate clientSpaceIdLessThanOrEqual(Long clientSpaceId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","CLIENT_SPACE_ID",clientSpaceId,6);
	 }
	public static BeanPredicate clientSpaceIdLessThan(Long clientSpaceId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","CLIENT_SPACE_ID",clientSpaceId,7);
	 }
	public static BeanPredicate clientSpaceIdNotEqual(Long clientSpaceId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","CLIENT_SPACE_ID",clientSpaceId,1);
	 }
	public static BeanPredicate clientSpaceIdNotIn(List<Long> clientSpaceId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","CLIENT_SPACE_ID",clientSpaceId,9);
	 }
	public static BeanPredicate deploymentAppVersionIdEqual(Long deploymentAppVersionId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","DEPLOYMENT_APP_VERSION_ID",deploymentAppVersionId,0);
	 }
	public static BeanPredicate deploymentAppVersionIdGreaterThanOrEqual(Long deploymentAppVersionId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","DEPLOYMENT_APP_VERSION_ID",deploymentAppVersionId,4);
	 }
	public static BeanPredicate deploymentAppVersionIdGreaterThan(Long deploymentAppVersionId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","DEPLOYMENT_APP_VERSION_ID",deploymentAppVersionId,5);
	 }
	public static BeanPredicate deploymentAppVersionIdIn(List<Long> deploymentAppVersionId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","DEPLOYMENT_APP_VERSION_ID",deploymentAppVersionId,8);
	 }
	public static BeanPredicate deploymentAppVersionIdLessThanOrEqual(Long deploymentAppVersionId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","DEPLOYMENT_APP_VERSION_ID",deploymentAppVersionId,6);
	 }
	public static BeanPredicate deploymentAppVersionIdLessThan(Long deploymentAppVersionId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","DEPLOYMENT_APP_VERSION_ID",deploymentAppVersionId,7);
	 }
	public static BeanPredicate deploymentAppVersionIdNotEqual(Long deploymentAppVersionId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","DEPLOYMENT_APP_VERSION_ID",deploymentAppVersionId,1);
	 }
	public static BeanPredicate deploymentAppVersionIdNotIn(List<Long> deploymentAppVersionId){
			return new BeanPredicate("Marketplace_App_Installed_Clients","DEPLOYMENT_APP_VERSION_ID",deploymentAppVersionId,9);
	 }
	/**
	 * Joins Marketplace_App as the base table to this table as the referenced table, on
	 * APPLICATION_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType){
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Join applicationIdJoin = new Join("Marketplace_App", "Marketplace_App_Installed_Clients",baseColumns,refColumns,joinType);
		return applicationIdJoin;
	}
	/**
	 * Same columns with the roles swapped: this table is the base and Marketplace_App is the
	 * referenced table.
	 */
	public static Join getReversedApplicationIdJoin(int joinType){
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Join applicationIdJoin = new Join("Marketplace_App_Installed_Clients", "Marketplace_App",baseColumns,refColumns,joinType);
		return applicationIdJoin;
	}
	/**
	 * Aliased form, where a null or empty alias gives an unaliased table; baseTableAlias applies
	 * to Marketplace_App and refTableAlias to this table.
	 */
	public static Join getApplicationIdJoin(int joinType , String baseTableAlias , String refTableAlias){
		String[] baseColumns = {"APPLICATION_ID"}	;
		String[] refColumns = {"APPLICATION_ID"}	;
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Marketplace_App") : new Table("Marketplace_App", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Marketplace_App_Installed_Clients") : new Table("Marketplace_App_Installed_Clients", refTableAlias);
		Join applicationIdJoin = new Join(baseTable, refTable,baseColumns,refColumns,joinType);
		return applicationIdJoin;
	}

	/**
	 * Here baseTableAlias names this table and refTableAlias names Marketplace_App, following the
	 * swapped roles.
	 */
	public static Join getReversedApplicationIdJoin(int joinType , String baseTableAlias , String refTableAlias){
		String[] refColumns = {"APPLICATION_ID"}	;
		String[] baseColumns = {"APPLICATION_ID"}	;
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Marketplace_App") : new Table("Marketplace_App", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Marketplace_App_Installed_Clients") : new Table("Marketplace_App_Installed_Clients", baseTableAlias);
		Join applicationIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return applicationIdJoin;
	}

	/**
	 * Joins Marketplace_Published_App_Version as the base table to this table on
	 * DEPLOYMENT_APP_VERSION_ID; joinType is passed through unchanged.
	 */
	public static Join getDeploymentAppVersionIdJoin(int joinType){
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		Join deploymentAppVersionIdJoin = new Join("Marketplace_Published_App_Version", "Marketplace_App_Installed_Clients",baseColumns,refColumns,joinType);
		return deploymentAppVersionIdJoin;
	}
	/**
	 * Swapped roles: this table is the base and Marketplace_Published_App_Version is the
	 * referenced table.
	 */
	public static Join getReversedDeploymentAppVersionIdJoin(int joinType){
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		Join deploymentAppVersionIdJoin = new Join("Marketplace_App_Installed_Clients", "Marketplace_Published_App_Version",baseColumns,refColumns,joinType);
		return deploymentAppVersionIdJoin;
	}
	/**
	 * Aliased form, where baseTableAlias applies to Marketplace_Published_App_Version and
	 * refTableAlias to this table; a null or empty alias leaves that table unaliased.
	 */
	public static Join getDeploymentAppVersionIdJoin(int joinType , String baseTableAlias , String refTableAlias){
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"}	;
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"}	;
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Marketplace_Published_App_Version") : new Table("Marketplace_Published_App_Version", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Marketplace_App_Installed_Clients") : new Table("Marketplace_App_Installed_Clients", refTableAlias);
		Join deploymentAppVersionIdJoin = new Join(baseTable, refTable,baseColumns,refColumns,joinType);
		return deploymentAppVersionIdJoin;
	}

	/**
	 * Reversed aliased form: baseTableAlias names this table and refTableAlias names
	 * Marketplace_Published_App_Version.
	 */
	public static Join getReversedDeploymentAppVersionIdJoin(int joinType , String baseTableAlias , String refTableAlias){
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"}	;
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"}	;
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Marketplace_Published_App_Version") : new Table("Marketplace_Published_App_Version", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Marketplace_App_Installed_Clients") : new Table("Marketplace_App_Installed_Clients", baseTableAlias);
		Join deploymentAppVersionIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return deploymentAppVersionIdJoin;
	}

}
