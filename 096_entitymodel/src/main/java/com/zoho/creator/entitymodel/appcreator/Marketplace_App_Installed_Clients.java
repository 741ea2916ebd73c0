/*
 * Holds one row of the Marketplace_App_Installed_Clients table as three nullable Long columns.
 * APPLICATION_ID and CLIENT_SPACE_ID together form the primary key, and they alone drive equals
 * and hashCode. Values come in through the setters, the two update methods or readExternal. They
 * go out through get, toString, writeExternal and the key builders (EntityKey, Row, Criteria,
 * Predicate). updateRelations uses the owning EntityDataSet to find the Marketplace_App and
 * Marketplace_Published_App_Version entities the row points to, so a data set must be attached
 * before it is called. Static factories build BeanPredicates, which evaluate can test against an
 * instance, and Join objects linking this table to the two referenced tables.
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
 * Serialization goes only through writeExternal and readExternal below. parentDataSet and the two
 * referenced beans are not written, so they come back unset after reading.
 */
public class Marketplace_App_Installed_Clients implements Entity ,Externalizable {

	/**
	 * Marketplace_App_Installed_Clients constructor.
	 */
	public Marketplace_App_Installed_Clients () {
		// Externalizable needs a public no-argument constructor to create the instance before
		// readExternal fills it. A hashCode of -1 marks the cached hash as not yet computed.
		hashCode = -1;
	}

	/**
	 * Marketplace_App_Installed_Clients constructor.
	 */
	public Marketplace_App_Installed_Clients (EntityDataSet parentDataSet) {
		// updateRelations searches this data set. It may be null here, but it must be set before
		// updateRelations runs with a non-null foreign key.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Marketplace_App_Installed_Clients constructor.
	 */
	public Marketplace_App_Installed_Clients (EntityDataSet parentDataSet, Marketplace_App_Installed_Clients e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		// Only the three column values are copied, not the referenced beans, so the copy needs
		// updateRelations against its own data set to link them again. The hash cache starts fresh
		// at -1.
		applicationId = (Long) e.getApplicationId();
		clientSpaceId = (Long) e.getClientSpaceId();
		deploymentAppVersionId = (Long) e.getDeploymentAppVersionId();
	}

	/**
	 * This method returns a new object of Entity instead of cloning.
	 * @param parentDataSet represents the dataset to which the returned entity should belong to.
	 * @return a new entity of Entity
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Builds a new instance through the copy constructor instead of clone(), so the copy
		// belongs to the given data set while the source keeps its own.
		return new Marketplace_App_Installed_Clients(parentDataSet, this);
	}

	/**
	 * This method returns the table name where rows of this entity are maintained.
	 * @return String representing the table name
	 */
	public String getTableNameInDataBase() {
		return "Marketplace_App_Installed_Clients";
	}

	/**
	 * This method returns the parentDataSet of this entity.
	 * @return a EntityDataSet to which this entity belongs to.
	 */
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	/**
	 * This method sets the parentDataSet of this entity.
	 * @param parentDataSet
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * This method returns the primary key of this entity.
	 * @return an EntityKey representing the primary key of this entity
	 */
	public EntityKey getPrimaryKey() {
		// Values go in pkColumns order, APPLICATION_ID then CLIENT_SPACE_ID. Nulls are placed as
		// they are, so a half-filled entity still gets a two-element key.
		Object[] pkValues = new Object [] {applicationId, clientSpaceId};
		return new EntityKey (pkValues);
	}

	/**
	 * This method returns the Row with PK of entity
	 * @return a Row with primary key set to it.
	 */
	public Row getRowWithPK() {
		// Only the two key columns are set; DEPLOYMENT_APP_VERSION_ID is left out of the row.
		Row row = new Row("Marketplace_App_Installed_Clients");
		row.set("APPLICATION_ID",this.applicationId);
		row.set("CLIENT_SPACE_ID",this.clientSpaceId);
		return row;
	}

	/**
	 * This method returns the Criteria with PK of entity
	 * @return a Criteria with primary key set to it.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column APPLICATION_IDColumn = new Column("Marketplace_App_Installed_Clients","APPLICATION_ID");
		// Each key column gets its own condition with comparator code 0, and the second is joined
		// to the first with and. The criteria therefore match a row only when both key values
		// match.
		pkCriteria = new Criteria(APPLICATION_IDColumn,this.applicationId,0);
		Column CLIENT_SPACE_IDColumn = new Column("Marketplace_App_Installed_Clients","CLIENT_SPACE_ID");
		pkCriteria =  pkCriteria.and(new Criteria(CLIENT_SPACE_IDColumn,this.clientSpaceId,0));
		return pkCriteria;
	}
	/**
	 * The columns which form the primary key of this entity.
	 */
	private static String[] pkColumns = {"APPLICATION_ID","CLIENT_SPACE_ID",};

	/**
	 * This method returns the columns which form the primary key of this entity
	 * @return a String[] in which each element represents the Column name which form the primary key of this entity.
	 */
	public static String[] getPKColumnDetails() {
		// Returns the shared static array itself, so a caller that writes into it changes what
		// isPrimaryKey answers for every instance.
		return pkColumns;
	}

	/**
	 * This method returns true columns passed are the columns that form the primary key of this entity
	 * @return a boolean value
	 */
	public static boolean isPrimaryKey(String... keys) {
		// Checks only that each given name is a key column, not that every key column is given.
		// isPrimaryKey("APPLICATION_ID") is true.
		// isPrimaryKey("APPLICATION_ID","DEPLOYMENT_APP_VERSION_ID") stops at the second name and
		// is false. A call with no names skips the loop and is true. A null array throws
		// NullPointerException at keys.length.
		boolean isPKCol = true;
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns,keys[i])) {
				isPKCol = false;
				break;
			}
		}
		return isPKCol;
	}

	/**
	 * This method returns the column value for the column name specified.
	 * @param columnName specifies the Column name
	 * @return the column value for the column name specified. If the column is unknown, null will be returned.
	 */
	public Object get(String columnName) {
		// Names are matched case-sensitively with equals. An unknown name and a known column
		// holding null both give null, so the result alone can't tell them apart.
		Object columnValue = null;
		if("APPLICATION_ID".equals(columnName)) {
			columnValue = this.getApplicationId();
		}
		else if("CLIENT_SPACE_ID".equals(columnName)) {
			columnValue = this.getClientSpaceId();
		}
		else if("DEPLOYMENT_APP_VERSION_ID".equals(columnName)) {
			columnValue = this.getDeploymentAppVersionId();
		}
		return columnValue;
	}

	/**
	 * This field maintains the APPLICATION_ID column value
	 */
	private Long applicationId;

	/**
	 * This method sets the APPLICATION_ID column value
	 */
	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	/**
	 * This method returns the APPLICATION_ID column value
	 */
	public Long getApplicationId() {
		return applicationId;
	}

	/**
	 * This field maintains the CLIENT_SPACE_ID column value
	 */
	private Long clientSpaceId;

	/**
	 * This method sets the CLIENT_SPACE_ID column value
	 */
	public void setClientSpaceId(Long clientSpaceId) {
		this.clientSpaceId = clientSpaceId;
	}

	/**
	 * This method returns the CLIENT_SPACE_ID column value
	 */
	public Long getClientSpaceId() {
		return clientSpaceId;
	}

	/**
	 * This field maintains the DEPLOYMENT_APP_VERSION_ID column value
	 */
	private Long deploymentAppVersionId;

	/**
	 * This method sets the DEPLOYMENT_APP_VERSION_ID column value
	 */
	public void setDeploymentAppVersionId(Long deploymentAppVersionId) {
		this.deploymentAppVersionId = deploymentAppVersionId;
	}

	/**
	 * This method returns the DEPLOYMENT_APP_VERSION_ID column value
	 */
	public Long getDeploymentAppVersionId() {
		return deploymentAppVersionId;
	}

	/**
	 * This field maintains the referenced Marketplace_App entity.
	 */
	private Marketplace_App applicationIdBean;

	/**
	 * This method sets the applicationIdBean.
	 */
	public void setApplicationIdBean(Marketplace_App applicationIdBean) {
		// Set here or by updateRelations; setApplicationId does not touch it.
		this.applicationIdBean = applicationIdBean;
	}

	/**
	 * This method returns the referenced Marketplace_App entity.
	 * @return a Marketplace_App.
	 */
	public Marketplace_App getApplicationIdBean() {
		return applicationIdBean;
	}

	/**
	 * This field maintains the referenced Marketplace_Published_App_Version entity.
	 */
	private Marketplace_Published_App_Version deploymentAppVersionIdBean;

	/**
	 * This method sets the deploymentAppVersionIdBean.
	 */
	public void setDeploymentAppVersionIdBean(Marketplace_Published_App_Version deploymentAppVersionIdBean) {
		// Set here or by updateRelations; setDeploymentAppVersionId does not touch it.
		this.deploymentAppVersionIdBean = deploymentAppVersionIdBean;
	}

	/**
	 * This method returns the referenced Marketplace_Published_App_Version entity.
	 * @return a Marketplace_Published_App_Version.
	 */
	public Marketplace_Published_App_Version getDeploymentAppVersionIdBean() {
		return deploymentAppVersionIdBean;
	}

	/**
	 * This method is to create a Predicate for performing selectWhere operations for this Entity.
	 * @return a Predicate object represents the where criteria for this entity.
	 */
	public static Predicate getPKPredicate(Long applicationId,Long clientSpaceId){
		// Combines the two key equality predicates with allPredicate, so an entity passes only
		// when both APPLICATION_ID and CLIENT_SPACE_ID match. It is the same test as
		// getPrimaryKeyCriteria, built as a Predicate instead of a Criteria.
		return PredicateUtils.allPredicate(new Predicate[] {Marketplace_App_Installed_Clients.applicationIdEqual(applicationId),Marketplace_App_Installed_Clients.clientSpaceIdEqual(clientSpaceId)});
	}

	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		// A null row leaves the entity unchanged.
		if(row == null){
			return;
		}
		// Checked before any setter runs, so a row from another table throws
		// IllegalArgumentException with every field still as it was.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All three columns are copied, so a null in the row clears the matching field. Each value
		// is cast to Long, so a value of another type throws ClassCastException after the earlier
		// fields were already set.
		setApplicationId((Long) row.get("APPLICATION_ID"));
		setClientSpaceId((Long) row.get("CLIENT_SPACE_ID"));
		setDeploymentAppVersionId((Long) row.get("DEPLOYMENT_APP_VERSION_ID"));
	}

	public void update(EntityRow row) throws SQLException {
		if(row == null ){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Columns are read by position: 0 is APPLICATION_ID, 1 is CLIENT_SPACE_ID and 2 is
		// DEPLOYMENT_APP_VERSION_ID. This is the same order that get, toString and writeExternal
		// use.
		if(row.allColumnValuesPresent()){
			setApplicationId((Long) row.get(0));
			setClientSpaceId((Long) row.get(1));
			setDeploymentAppVersionId((Long) row.get(2));
		}
		else{
			// When only some columns are present, just those are copied and the others keep their
			// current values. For example, a row carrying only position 2 changes
			// DEPLOYMENT_APP_VERSION_ID and leaves the key untouched.
			if(row.isColumnValuePresent(0)){
				setApplicationId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setClientSpaceId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setDeploymentAppVersionId((Long) row.get(2));
			}
		}
	}

	/**
	 * Resolves the two foreign keys against parentDataSet, one after the other and independently.
	 * When a lookup finds nothing, that bean keeps whatever it held before and no relation index
	 * call is made. A non-null key with a null parentDataSet throws NullPointerException.
	 */
	public void updateRelations() {
		Marketplace_App marketplaceAppInstalledClientsFkEntity = null;
		if(applicationId != null) {
			// If APPLICATION_ID is among Marketplace_App's key columns, the entity is fetched
			// directly by an EntityKey built from this single value. Otherwise the data set is
			// searched with an equality predicate on that column.
			if(Marketplace_App.isPrimaryKey("APPLICATION_ID")) {
				EntityKey marketplaceAppInstalledClientsFkKey = new com.zoho.creator.entitymodel.EntityKey(applicationId);
				marketplaceAppInstalledClientsFkEntity = (Marketplace_App) parentDataSet.getEntity("Marketplace_App",marketplaceAppInstalledClientsFkKey);
			}
			else {
				BeanPredicate marketplaceAppInstalledClientsFkPredicate = Marketplace_App.applicationIdEqual(applicationId);
				marketplaceAppInstalledClientsFkEntity = (Marketplace_App) parentDataSet.getEntity(marketplaceAppInstalledClientsFkPredicate);
			}
		}
		if(marketplaceAppInstalledClientsFkEntity != null) {
			this.setApplicationIdBean(marketplaceAppInstalledClientsFkEntity);
			// The bean is set first, then the data set is told of the link through
			// updateRelationIndex, named by the foreign-key column.
			parentDataSet.updateRelationIndex(marketplaceAppInstalledClientsFkEntity, this, "APPLICATION_ID");
		}

		Marketplace_Published_App_Version marketplaceAppInstalledClientsFk1Entity = null;
		if(deploymentAppVersionId != null) {
			// The second foreign key follows the same choice. It uses a direct key lookup when
			// DEPLOYMENT_APP_VERSION_ID is a key column of Marketplace_Published_App_Version, and
			// a predicate search otherwise.
			if(Marketplace_Published_App_Version.isPrimaryKey("DEPLOYMENT_APP_VERSION_ID")) {
				EntityKey marketplaceAppInstalledClientsFk1Key = new com.zoho.creator.entitymodel.EntityKey(deploymentAppVersionId);
				marketplaceAppInstalledClientsFk1Entity = (Marketplace_Published_App_Version) parentDataSet.getEntity("Marketplace_Published_App_Version",marketplaceAppInstalledClientsFk1Key);
			}
			else {
				BeanPredicate marketplaceAppInstalledClientsFk1Predicate = Marketplace_Published_App_Version.deploymentAppVersionIdEqual(deploymentAppVersionId);
				marketplaceAppInstalledClientsFk1Entity = (Marketplace_Published_App_Version) parentDataSet.getEntity(marketplaceAppInstalledClientsFk1Predicate);
			}
		}
		if(marketplaceAppInstalledClientsFk1Entity != null) {
			this.setDeploymentAppVersionIdBean(marketplaceAppInstalledClientsFk1Entity);
			parentDataSet.updateRelationIndex(marketplaceAppInstalledClientsFk1Entity, this, "DEPLOYMENT_APP_VERSION_ID");
		}
	}
	/**
	 * Returns false for an unknown column name or for an operator code without a case, such as 2,
	 * 3 or anything above 9. The value is cast to Long for codes 4 to 7 and to Collection for 8
	 * and 9, so a mismatched type throws ClassCastException instead of returning false. For
	 * example, with applicationId 10, evaluate("APPLICATION_ID", 5L, 5) returns
	 * BeanPredicateUtil.greaterThan(10L, 5L).
	 */
	public  boolean evaluate(String columnName,Object value,int operator){
		// operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
		if("APPLICATION_ID".equals(columnName)){
			switch(operator){
				case 0 :
						return BeanPredicateUtil.equal(this.getApplicationId(),value);
				case 1 :
						return BeanPredicateUtil.notEqual(this.getApplicationId(),value);
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),((Long) value));
				case 5 :
						return BeanPredicateUtil.greaterThan(this.getApplicationId(),((Long) value));
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),((Long) value));
				case 7 :
						return BeanPredicateUtil.lessThan(this.getApplicationId(),((Long) value));
				case 8 :
						return BeanPredicateUtil.in(this.getApplicationId(),(Collection) value);
				case 9 :
						return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection) value);
			}
		}
		else if("CLIENT_SPACE_ID".equals(columnName)){
			switch(operator){
				case 0 :
						return BeanPredicateUtil.equal(this.getClientSpaceId(),value);
				case 1 :
						return BeanPredicateUtil.notEqual(this.getClientSpaceId(),value);
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getClientSpaceId(),((Long) value));
				case 5 :
						return BeanPredicateUtil.greaterThan(this.getClientSpaceId(),((Long) value));
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getClientSpaceId(),((Long) value));
				case 7 :
						return BeanPredicateUtil.lessThan(this.getClientSpaceId(),((Long) value));
				case 8 :
						return BeanPredicateUtil.in(this.getClientSpaceId(),(Collection) value);
				case 9 :
						return BeanPredicateUtil.notIn(this.getClientSpaceId(),(Collection) value);
			}
		}
		else if("DEPLOYMENT_APP_VERSION_ID".equals(columnName)){
			switch(operator){
				case 0 :
						return BeanPredicateUtil.equal(this.getDeploymentAppVersionId(),value);
				case 1 :
						return BeanPredicateUtil.notEqual(this.getDeploymentAppVersionId(),value);
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getDeploymentAppVersionId(),((Long) value));
				case 5 :
						return BeanPredicateUtil.greaterThan(this.getDeploymentAppVersionId(),((Long) value));
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getDeploymentAppVersionId(),((Long) value));
				case 7 :
						return BeanPredicateUtil.lessThan(this.getDeploymentAppVersionId(),((Long) value));
				case 8 :
						return BeanPredicateUtil.in(this.getDeploymentAppVersionId(),(Collection) value);
				case 9 :
						return BeanPredicateUtil.notIn(this.getDeploymentAppVersionId(),(Collection) value);
			}
		}
		return false;
	}
	public boolean equals(Object object) {
		if(object == null){
			return false;
		}
		if(this == object ){
			return true;
		}
		if(!(object instanceof Marketplace_App_Installed_Clients)){
			return false;
		}
		Marketplace_App_Installed_Clients passedMarketplace_App_Installed_Clients = (Marketplace_App_Installed_Clients) object;
		// Only the two key columns are compared. DEPLOYMENT_APP_VERSION_ID and the beans play no
		// part, so two rows with the same key but different versions are equal. Two nulls in the
		// same column count as a match, while one null against a value is a mismatch.
		boolean isPassedApplicationIdNull = passedMarketplace_App_Installed_Clients.getApplicationId() == null,isThisApplicationIdNull = this.applicationId == null;
		// Comparing APPLICATION_ID
		if(!isPassedApplicationIdNull && !isThisApplicationIdNull) {
			if(!(passedMarketplace_App_Installed_Clients.getApplicationId().equals(this.applicationId))){
				return false;
			}
		}
		else if(isPassedApplicationIdNull != isThisApplicationIdNull) {
			return false;
		}
		boolean isPassedClientSpaceIdNull = passedMarketplace_App_Installed_Clients.getClientSpaceId() == null,isThisClientSpaceIdNull = this.clientSpaceId == null;
		// Comparing CLIENT_SPACE_ID
		if(!isPassedClientSpaceIdNull && !isThisClientSpaceIdNull) {
			if(!(passedMarketplace_App_Installed_Clients.getClientSpaceId().equals(this.clientSpaceId))){
				return false;
			}
		}
		else if(isPassedClientSpaceIdNull != isThisClientSpaceIdNull) {
			return false;
		}
		return true;
	}

	/**
	 * Cached hash; -1 means not yet computed.
	 */
	private int hashCode = -1;

	public int hashCode() {
		// The sum starts at -1 and adds the hash of each non-null key column. Keys 5 and 7 give -1
		// + 5 + 7 = 11, since Long.hashCode of a small non-negative value is the value itself.
		// Once computed, the value is reused. If the sum comes out as -1, as with both keys null,
		// it is recomputed on each call and gives the same result. It matches equals because both
		// use only the two key columns.
		if(hashCode ==  -1){
			if(this.applicationId != null) {
				hashCode = hashCode + this.applicationId.hashCode();
			}
			if(this.clientSpaceId != null) {
				hashCode = hashCode + this.clientSpaceId.hashCode();
			}
		}
		return hashCode;
	}
	public String toString() {
		String equal = "=",comma =",";
		StringBuilder sb = new StringBuilder();
		// Keys 5 and 7 with no version give
		// Marketplace_App_Installed_Clients={APPLICATION_ID=5,CLIENT_SPACE_ID=7,DEPLOYMENT_APP_VERSION_ID=null};
		// nulls print as null.
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("APPLICATION_ID").append(equal).append(this.getApplicationId()).append(comma);
		sb.append("CLIENT_SPACE_ID").append(equal).append(this.getClientSpaceId()).append(comma);
		sb.append("DEPLOYMENT_APP_VERSION_ID").append(equal).append(this.getDeploymentAppVersionId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 *writeExternal method is to define how this entity should be saved in a persistence location.
	 * Each value is preceded by a marker byte: 112 for null, 115 for a present value.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written in the fixed order APPLICATION_ID, CLIENT_SPACE_ID,
		// DEPLOYMENT_APP_VERSION_ID, and readExternal reads them in that same order, so adding or
		// reordering a column must change both. A present value takes 9 bytes (marker plus an
		// 8-byte long) and a null takes 1, so a fully filled entity writes 27 bytes.
		if(this.applicationId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.applicationId);
		}
		if(this.clientSpaceId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.clientSpaceId);
		}
		if(this.deploymentAppVersionId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.deploymentAppVersionId);
		}
	}

	/**
	 *readExternal method is to define how this entity should load itself from a persistence location.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 112 is taken as a present value followed by a long. On a null
		// marker the field is not assigned, so it keeps its earlier value, which is null on an
		// instance made by the no-argument constructor.
		if(!(in.readByte() == 112)) {
			this.applicationId = (Long) in.readLong();
		}
		if(!(in.readByte() == 112)) {
			this.clientSpaceId = (Long) in.readLong();
		}
		if(!(in.readByte() == 112)) {
			this.deploymentAppVersionId = (Long) in.readLong();
		}
	}

	/**
	 * The last argument is the operator code listed in evaluate, here 0 for equality. Each factory
	 * below differs only in its column and code. The table and column names passed are the same
	 * strings that getTableNameInDataBase and evaluate use.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "APPLICATION_ID", applicationId, 0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "APPLICATION_ID", applicationId, 4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "APPLICATION_ID", applicationId, 5);
	}

	/**
	 * The In and NotIn factories take a List, which fits the Collection cast that evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "APPLICATION_ID", applicationId, 8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "APPLICATION_ID", applicationId, 6);
	}

	public static BeanPredicate applicationIdLessThan(Long applicationId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "APPLICATION_ID", applicationId, 7);
	}

	public static BeanPredicate applicationIdNotEqual(Long applicationId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "APPLICATION_ID", applicationId, 1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "APPLICATION_ID", applicationId, 9);
	}

	/**
	 * Same pattern for the second key column; getPKPredicate builds on clientSpaceIdEqual together
	 * with applicationIdEqual.
	 */
	public static BeanPredicate clientSpaceIdEqual(Long clientSpaceId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "CLIENT_SPACE_ID", clientSpaceId, 0);
	}

	public static BeanPredicate clientSpaceIdGreaterThanOrEqual(Long clientSpaceId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "CLIENT_SPACE_ID", clientSpaceId, 4);
	}

	public static BeanPredicate clientSpaceIdGreaterThan(Long clientSpaceId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "CLIENT_SPACE_ID", clientSpaceId, 5);
	}

	public static BeanPredicate clientSpaceIdIn(List<Long> clientSpaceId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "CLIENT_SPACE_ID", clientSpaceId, 8);
	}

	public static BeanPredicate clientSpaceIdLessThanOrEqual(Long clientSpaceId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "CLIENT_SPACE_ID", clientSpaceId, 6);
	}

	public static BeanPredicate clientSpaceIdLessThan(Long clientSpaceId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "CLIENT_SPACE_ID", clientSpaceId, 7);
	}

	public static BeanPredicate clientSpaceIdNotEqual(Long clientSpaceId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "CLIENT_SPACE_ID", clientSpaceId, 1);
	}

	public static BeanPredicate clientSpaceIdNotIn(List<Long> clientSpaceId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "CLIENT_SPACE_ID", clientSpaceId, 9);
	}

	/**
	 * Same pattern for DEPLOYMENT_APP_VERSION_ID. updateRelations calls the
	 * Marketplace_Published_App_Version counterpart of this method, not this one.
	 */
	public static BeanPredicate deploymentAppVersionIdEqual(Long deploymentAppVersionId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 0);
	}

	public static BeanPredicate deploymentAppVersionIdGreaterThanOrEqual(Long deploymentAppVersionId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 4);
	}

	public static BeanPredicate deploymentAppVersionIdGreaterThan(Long deploymentAppVersionId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 5);
	}

	public static BeanPredicate deploymentAppVersionIdIn(List<Long> deploymentAppVersionId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 8);
	}

	public static BeanPredicate deploymentAppVersionIdLessThanOrEqual(Long deploymentAppVersionId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 6);
	}

	public static BeanPredicate deploymentAppVersionIdLessThan(Long deploymentAppVersionId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 7);
	}

	public static BeanPredicate deploymentAppVersionIdNotEqual(Long deploymentAppVersionId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 1);
	}

	public static BeanPredicate deploymentAppVersionIdNotIn(List<Long> deploymentAppVersionId){
		return new BeanPredicate("Marketplace_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 9);
	}

	/**
	 * Marketplace_App is the base table and this table the referenced one, joined on
	 * APPLICATION_ID on both sides. The join type is passed through unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType){
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("Marketplace_App", "Marketplace_App_Installed_Clients", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the roles so this table is the base and Marketplace_App the referenced one. The column
	 * arrays are the same either way.
	 */
	public static Join getReversedApplicationIdJoin(int joinType){
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new Join("Marketplace_App_Installed_Clients", "Marketplace_App", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased, so one alias may be given without the
	 * other. For example, ("m", null) aliases only Marketplace_App.
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Marketplace_App", baseTableAlias);
		}
		else {
			baseTable = new Table("Marketplace_App");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Marketplace_App_Installed_Clients",refTableAlias);
		}
		else {
			refTable = new Table("Marketplace_App_Installed_Clients");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias names this table and refTableAlias names Marketplace_App, the reverse of
	 * the aliased getApplicationIdJoin, because the alias arguments follow the swapped roles.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Marketplace_App",refTableAlias);
		}
		else {
			refTable = new Table("Marketplace_App");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Marketplace_App_Installed_Clients", baseTableAlias);
		}
		else {
			baseTable = new Table("Marketplace_App_Installed_Clients");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Same shape as the APPLICATION_ID joins, with Marketplace_Published_App_Version as the base
	 * table and DEPLOYMENT_APP_VERSION_ID on both sides.
	 */
	public static Join getDeploymentAppVersionIdJoin(int joinType){
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		return new Join("Marketplace_Published_App_Version", "Marketplace_App_Installed_Clients", baseColumns, refColumns, joinType);
	}

	public static Join getReversedDeploymentAppVersionIdJoin(int joinType){
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		return new Join("Marketplace_App_Installed_Clients", "Marketplace_Published_App_Version", baseColumns, refColumns, joinType);
	}

	/**
	 * Each alias is applied only when it is non-null and non-empty. baseTableAlias goes to
	 * Marketplace_Published_App_Version and refTableAlias to this table.
	 */
	public static Join getDeploymentAppVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Marketplace_Published_App_Version", baseTableAlias);
		}
		else {
			baseTable = new Table("Marketplace_Published_App_Version");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Marketplace_App_Installed_Clients",refTableAlias);
		}
		else {
			refTable = new Table("Marketplace_App_Installed_Clients");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * baseTableAlias applies to this table and refTableAlias to Marketplace_Published_App_Version,
	 * the reverse of getDeploymentAppVersionIdJoin.
	 */
	public static Join getReversedDeploymentAppVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Marketplace_Published_App_Version",refTableAlias);
		}
		else {
			refTable = new Table("Marketplace_Published_App_Version");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Marketplace_App_Installed_Clients", baseTableAlias);
		}
		else {
			baseTable = new Table("Marketplace_App_Installed_Clients");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Java serialization checks this identifier when reading a stream, so changing it makes
	 * streams written before the change unreadable.
	 */
	static final long serialVersionUID = -1357499587L;

	/**
	 * Set by a constructor or setParentDataSet and read by updateRelations. writeExternal does not
	 * save it.
	 */
	private EntityDataSet parentDataSet;
}
