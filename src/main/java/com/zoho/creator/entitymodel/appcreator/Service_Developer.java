/*
 * Holds one row of the Service_Developer table as a Java bean: six column values plus an optional
 * link to the Platform_Service entity whose SERVICE_ID matches. Values arrive through update from
 * a persistence Row or a positional EntityRow. After that, updateRelations resolves the service
 * link through the owning EntityDataSet, so both the row values and a parent data set must be set
 * first. Identity rests on the developer id alone: equals, hashCode, getPrimaryKey, getRowWithPK
 * and getPrimaryKeyCriteria all key on it. The static BeanPredicate factories use the same
 * operator codes that evaluate switches on, and the Join builders link this table to
 * Platform_Service on SERVICE_ID.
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
 * This table is to store the developers who are added under this service.
 *
 */
public class Service_Developer implements Entity,Externalizable{

	/**
	 * Kept fixed so that streams written by writeExternal stay readable; changing it makes earlier
	 * serialized forms fail to load with InvalidClassException.
	 */
	static final long serialVersionUID = 1906060L;

	/**
	 * Cached result of hashCode, where -1 means not yet computed; every constructor resets it, so
	 * a new or copied bean computes its own value.
	 */
	private int hashCode = -1;

	/**
	 * The EntityDataSet that owns this bean; updateRelations looks up the referenced
	 * Platform_Service through it, so it must be set before that call whenever serviceId is
	 * non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor required by Externalizable deserialization, which then fills
	 * the fields through readExternal; parentDataSet stays null until setParentDataSet is called.
	 */
	public Service_Developer() {
		hashCode = -1;
	}

	/**
	 * Creates an empty bean already attached to a data set; all column values and serviceIdBean
	 * start null.
	 */
	public Service_Developer(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the six column values from m_Service_Developer but not serviceIdBean, so the copy
	 * needs updateRelations against its new data set to regain the service link; hashCode is
	 * recomputed rather than copied.
	 */
	public Service_Developer(EntityDataSet parentDataSet,Service_Developer m_Service_Developer) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.serviceDeveloperId = m_Service_Developer.getServiceDeveloperId();
		this.serviceId = m_Service_Developer.getServiceId();
		this.email = m_Service_Developer.getEmail();
		this.zuid = m_Service_Developer.getZuid();
		this.permission = m_Service_Developer.getPermission();
		this.addedTime = m_Service_Developer.getAddedTime();
	}

	
	/**
	 * Hashable lookup key made of the developer id alone; two keys are equal exactly when their
	 * ids are equal.
	 */
	public static class ServiceDeveloperEntityKey implements EntityKey {

		private final long serviceDeveloperId;
		
		/**
		 * Computed once in the constructor because the id is final, e.g. id 7 gives
		 * Long.hashCode(7) = 7.
		 */
		private final int hashCode;

		public ServiceDeveloperEntityKey(long serviceDeveloperId) {
			this.serviceDeveloperId = serviceDeveloperId;
			hashCode = Long.hashCode(serviceDeveloperId);
		}
	
		@Override
		public boolean equals(Object passedObject) {
			if (this == passedObject) {
				return true;
			}
			// Compares exact classes, so a key of another entity type carrying the same id number
			// never matches.
			if (passedObject == null || getClass() != passedObject.getClass()) {
				return false;
			}
			ServiceDeveloperEntityKey passedEntityKey = (ServiceDeveloperEntityKey)passedObject;
			if(serviceDeveloperId != passedEntityKey.serviceDeveloperId){
				return false;
			}
			return true;
		}

		public int hashCode() {
			return hashCode;
		}
		
		@Override
		public String toString() {
			// Renders as the id in square brackets, e.g. [42].
			return "["+serviceDeveloperId+"]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy belongs to the given data set; see the copy constructor for what is not carried
		// over.
		return new Service_Developer(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		// Both update methods compare the incoming row's table name against this value and throw
		// on a mismatch.
		return "Service_Developer";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// The Long id is unboxed into the key's long, so calling this while serviceDeveloperId is
		// null throws NullPointerException.
		return new ServiceDeveloperEntityKey(this.serviceDeveloperId);
	}

	@Override
	public Row getRowWithPK() {
		// Holds only the primary key column, which is enough to identify the record without
		// carrying the other values.
		Row row = new Row("Service_Developer");
		row.set("SERVICE_DEVELOPER_ID",this.serviceDeveloperId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column SERVICE_DEVELOPER_IDColumn = new Column("Service_Developer","SERVICE_DEVELOPER_ID");
		// Criteria on the id column alone, capturing the id at call time; a later
		// setServiceDeveloperId does not alter an already built criteria.
		pkCriteria = new Criteria(SERVICE_DEVELOPER_IDColumn,this.serviceDeveloperId,0);
		return pkCriteria;
	}

	/**
	 * The single primary key column; getPKColumnDetails hands out this same array without copying,
	 * so a caller that writes into it changes what isPrimaryKey reports.
	 */
	private static String[] pkColumns = {"SERVICE_DEVELOPER_ID"};
	/**
	 * This column to store the developer id which is used as primary key
	 *
	 */
	private Long serviceDeveloperId;
	/**
	 * This column stores the id of the service to which developer details are associated
	 *
	 */
	private Long serviceId;
	/**
	 * This column store the email address of the added developer
	 *
	 */
	private String email;
	/**
	 * This column stores the zuid of the added developer
	 *
	 */
	private Long zuid;
	/**
	 * This column stores the permission of the added developer.
	 *
	 */
	private Integer permission;
	/**
	 * This column stores the time when developer details are added.
	 *
	 */
	private Long addedTime;
	/**
	 * The Platform_Service entity that serviceId refers to
	 *
	 */
	private Platform_Service serviceIdBean;


	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a primary key column, e.g.
	 * ("SERVICE_DEVELOPER_ID") gives true but ("SERVICE_DEVELOPER_ID","EMAIL") gives false; with
	 * no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... columnName) {
		for(int i=0;i<columnName.length;i++){
			if(!ArrayUtils.contains(pkColumns,columnName[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a value by its exact, case-sensitive database column name; an unknown or null name
	 * returns null, the same as a column whose value is null, so a null result alone does not tell
	 * the two apart.
	 */
	public Object get(String columnName) {
		if("SERVICE_DEVELOPER_ID".equals(columnName)) {
			return getServiceDeveloperId();
		}
		else if("SERVICE_ID".equals(columnName)) {
			return getServiceId();
		}
		else if("EMAIL".equals(columnName)) {
			return getEmail();
		}
		else if("ZUID".equals(columnName)) {
			return getZuid();
		}
		else if("PERMISSION".equals(columnName)) {
			return getPermission();
		}
		else if("ADDED_TIME".equals(columnName)) {
			return getAddedTime();
		}
		return null;
	}

	/**
	 * Method to set serviceDeveloperId
	 * This column to store the developer id which is used as primary key
	 *
	 */
	public void setServiceDeveloperId(Long serviceDeveloperId) {
		this.serviceDeveloperId = serviceDeveloperId;
	}

	/**
	 * Method to get serviceDeveloperId
	 * This column to store the developer id which is used as primary key
	 *
	 */
	public Long getServiceDeveloperId() {
		return this.serviceDeveloperId;
	}

	/**
	 * Method to set serviceId
	 * This column stores the id of the service to which developer details are associated
	 *
	 */
	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * Method to get serviceId
	 * This column stores the id of the service to which developer details are associated
	 *
	 */
	public Long getServiceId() {
		return this.serviceId;
	}

	/**
	 * Method to set email
	 * This column store the email address of the added developer
	 *
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Method to get email
	 * This column store the email address of the added developer
	 *
	 */
	public String getEmail() {
		return this.email;
	}

	/**
	 * Method to set zuid
	 * This column stores the zuid of the added developer
	 *
	 */
	public void setZuid(Long zuid) {
		this.zuid = zuid;
	}

	/**
	 * Method to get zuid
	 * This column stores the zuid of the added developer
	 *
	 */
	public Long getZuid() {
		return this.zuid;
	}

	/**
	 * Method to set permission
	 * This column stores the permission of the added developer.
	 *
	 */
	public void setPermission(Integer permission) {
		this.permission = permission;
	}

	/**
	 * Method to get permission
	 * This column stores the permission of the added developer.
	 *
	 */
	public Integer getPermission() {
		return this.permission;
	}

	/**
	 * Method to set addedTime
	 * This column stores the time when developer details are added.
	 *
	 */
	public void setAddedTime(Long addedTime) {
		this.addedTime = addedTime;
	}

	/**
	 * Method to get addedTime
	 * This column stores the time when developer details are added.
	 *
	 */
	public Long getAddedTime() {
		return this.addedTime;
	}

	/**
	 * Method to set serviceIdBean
	 * The Platform_Service entity that serviceId refers to
	 *
	 */
	public void setServiceIdBean(Platform_Service serviceIdBean) {
		this.serviceIdBean = serviceIdBean;
	}

	/**
	 * Method to get serviceIdBean
	 * The Platform_Service entity that serviceId refers to
	 *
	 */
	public Platform_Service getServiceIdBean() {
		return this.serviceIdBean;
	}

	/**
	 * Wraps the single id-equality predicate in an all-of predicate, so it holds exactly when the
	 * id equals the given value.
	 */
	public static Predicate getPKPredicate(Long serviceDeveloperId) {
		return (PredicateUtils.allPredicate(new Predicate[] {serviceDeveloperIdEqual(serviceDeveloperId)}));
	}

	@Override
	public void update(Row m_Row) throws DataAccessException, IllegalArgumentException {
		// A null row leaves the bean unchanged instead of failing.
		if (m_Row == null) {
			return;
		}
		// Stops another table's row from filling this bean, where its values would land in the
		// wrong fields.
		if (!m_Row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to the field's type, so a column holding another type throws
		// ClassCastException; serviceIdBean is not touched, so call updateRelations afterwards if
		// SERVICE_ID changed.
		setServiceDeveloperId((Long) m_Row.get("SERVICE_DEVELOPER_ID"));
		setServiceId((Long) m_Row.get("SERVICE_ID"));
		setEmail((String) m_Row.get("EMAIL"));
		setZuid((Long) m_Row.get("ZUID"));
		setPermission((Integer) m_Row.get("PERMISSION"));
		setAddedTime((Long) m_Row.get("ADDED_TIME"));
	}

	/**
	 * As with update(Row), a null row is ignored and a table mismatch throws
	 * IllegalArgumentException. Columns are read by position: 0 to 5 stand for
	 * SERVICE_DEVELOPER_ID, SERVICE_ID, EMAIL, ZUID, PERMISSION and ADDED_TIME, so this order must
	 * match how the EntityRow lays out the table.
	 */
	@Override
	public void update(EntityRow m_EntityRow) throws SQLException {
		if (m_EntityRow != null) {
			if (!m_EntityRow.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all six fields are overwritten; otherwise only present
			// columns are set and the rest keep their current values, which lets a partial row
			// update a bean in place.
			if (m_EntityRow.allColumnValuesPresent()) {
				setServiceDeveloperId((Long) m_EntityRow.get(0));
				setServiceId((Long) m_EntityRow.get(1));
				setEmail((String) m_EntityRow.get(2));
				setZuid((Long) m_EntityRow.get(3));
				setPermission((Integer) m_EntityRow.get(4));
				setAddedTime((Long) m_EntityRow.get(5));
			} else {
				// For example, a row carrying only positions 0 and 2 sets the id and email and
				// leaves serviceId, zuid, permission and addedTime as they were.
				if (m_EntityRow.isColumnValuePresent(0)) {
					setServiceDeveloperId((Long) m_EntityRow.get(0));
				}
				if (m_EntityRow.isColumnValuePresent(1)) {
					setServiceId((Long) m_EntityRow.get(1));
				}
				if (m_EntityRow.isColumnValuePresent(2)) {
					setEmail((String) m_EntityRow.get(2));
				}
				if (m_EntityRow.isColumnValuePresent(3)) {
					setZuid((Long) m_EntityRow.get(3));
				}
				if (m_EntityRow.isColumnValuePresent(4)) {
					setPermission((Integer) m_EntityRow.get(4));
				}
				if (m_EntityRow.isColumnValuePresent(5)) {
					setAddedTime((Long) m_EntityRow.get(5));
				}
			}
		}
	}

	/**
	 * Resolves serviceId to the Platform_Service entity held in parentDataSet and links the two; a
	 * null serviceId or a service not found in the data set leaves serviceIdBean as it was.
	 */
	public void updateRelations() {
		com.zoho.creator.entitymodel.appcreator.Platform_Service serviceDeveloperFkEntity = null;
		// parentDataSet is dereferenced only inside this branch, so it may be null while serviceId
		// is null.
		if (serviceId != null) {
			// If SERVICE_ID is Platform_Service's primary key, the service is fetched directly by
			// key; otherwise it is found by an equality predicate on that column.
			if (com.zoho.creator.entitymodel.appcreator.Platform_Service.isPrimaryKey("SERVICE_ID")) {
				com.zoho.creator.entitymodel.appcreator.Platform_Service.PlatformServiceEntityKey m_EntityKey = new com.zoho.creator.entitymodel.appcreator.Platform_Service.PlatformServiceEntityKey(serviceId);
				serviceDeveloperFkEntity = (com.zoho.creator.entitymodel.appcreator.Platform_Service) parentDataSet.getEntity("Platform_Service",m_EntityKey);
			} else {
				BeanPredicate serviceDeveloperFkPredicate = Platform_Service.serviceIdEqual(this.getServiceId());
				serviceDeveloperFkEntity = (com.zoho.creator.entitymodel.appcreator.Platform_Service) parentDataSet.getEntity(serviceDeveloperFkPredicate);
			}
		}
		if (serviceDeveloperFkEntity != null) {
			setServiceIdBean(serviceDeveloperFkEntity);
			// Besides the direct reference, the link is recorded in the data set's relation index
			// under the SERVICE_ID column.
			parentDataSet.updateRelationIndex(serviceDeveloperFkEntity, this, "SERVICE_ID");
		}
	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String columnName, Object passedValue,int operationId) {
		// Tests one column against passedValue using the operator code. An unknown column or an
		// operator the column does not support returns false, e.g. code 10 on SERVICE_ID returns
		// false because only EMAIL handles codes 10 to 13, and no column handles codes 2 and 3.
		if("SERVICE_DEVELOPER_ID".equals(columnName)){
			switch(operationId){
				case 0:
					return BeanPredicateUtil.equal(this.getServiceDeveloperId(),passedValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getServiceDeveloperId(),passedValue);
				case 4:
					// Ordering codes cast passedValue to the column's type and codes 8 and 9 cast
					// it to Collection, so an operand of the wrong type throws ClassCastException
					// instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getServiceDeveloperId(),(Long)passedValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getServiceDeveloperId(),(Long)passedValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getServiceDeveloperId(),(Long)passedValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getServiceDeveloperId(),(Long)passedValue);
				case 8:
					return BeanPredicateUtil.in(this.getServiceDeveloperId(),(Collection)passedValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getServiceDeveloperId(),(Collection)passedValue);
				default : 
					return false;
			}
		}
		else if("SERVICE_ID".equals(columnName)){
				switch(operationId){
				case 0:
					return BeanPredicateUtil.equal(this.getServiceId(),passedValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getServiceId(),passedValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getServiceId(),(Long)passedValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getServiceId(),(Long)passedValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getServiceId(),(Long)passedValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getServiceId(),(Long)passedValue);
				case 8:
					return BeanPredicateUtil.in(this.getServiceId(),(Collection)passedValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getServiceId(),(Collection)passedValue);
			default : 
					return false;
			}
		}
		else if("EMAIL".equals(columnName)){
				switch(operationId){
				case 0:
					return BeanPredicateUtil.equal(this.getEmail(),passedValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getEmail(),passedValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getEmail(),(String)passedValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getEmail(),(String)passedValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getEmail(),(String)passedValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getEmail(),(String)passedValue);
				case 8:
					return BeanPredicateUtil.in(this.getEmail(),(Collection)passedValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getEmail(),(Collection)passedValue);
				case 10:
					// The text operators 10 to 13 exist only for EMAIL, the one String column.
					return BeanPredicateUtil.startsWith(this.getEmail(),(String)passedValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getEmail(),(String)passedValue);
				case 12:
					return BeanPredicateUtil.contains(this.getEmail(),(String)passedValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getEmail(),(String)passedValue);
			default : 
					return false;
			}
		}
		else if("ZUID".equals(columnName)){
				switch(operationId){
				case 0:
					return BeanPredicateUtil.equal(this.getZuid(),passedValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getZuid(),passedValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZuid(),(Long)passedValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZuid(),(Long)passedValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZuid(),(Long)passedValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZuid(),(Long)passedValue);
				case 8:
					return BeanPredicateUtil.in(this.getZuid(),(Collection)passedValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getZuid(),(Collection)passedValue);
			default : 
					return false;
			}
		}
		else if("PERMISSION".equals(columnName)){
				switch(operationId){
				case 0:
					return BeanPredicateUtil.equal(this.getPermission(),passedValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPermission(),passedValue);
				case 4:
					// PERMISSION is the only Integer column, so its ordering operands must be
					// Integer, not Long.
					return BeanPredicateUtil.greaterThanOrEqual(this.getPermission(),(Integer)passedValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPermission(),(Integer)passedValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPermission(),(Integer)passedValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPermission(),(Integer)passedValue);
				case 8:
					return BeanPredicateUtil.in(this.getPermission(),(Collection)passedValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getPermission(),(Collection)passedValue);
			default : 
					return false;
			}
		}
		else if("ADDED_TIME".equals(columnName)){
				switch(operationId){
				case 0:
					return BeanPredicateUtil.equal(this.getAddedTime(),passedValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAddedTime(),passedValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAddedTime(),(Long)passedValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAddedTime(),(Long)passedValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAddedTime(),(Long)passedValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getAddedTime(),(Long)passedValue);
				case 8:
					return BeanPredicateUtil.in(this.getAddedTime(),(Collection)passedValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getAddedTime(),(Collection)passedValue);
			default : 
					return false;
			}
		}
		// Reached when columnName matches none of the six column names, including a null name.
		return false;
	}

	/**
	 * Two beans are equal when both developer ids are null or both are equal non-null values.
	 * Every other column, the link and the data set are ignored, e.g. two beans with id 5 but
	 * different emails are equal; instanceof also admits subclasses.
	 */
	@Override
	public boolean equals(Object passedObject) {
		if (passedObject == null)
			return false;
		if (this == passedObject)
			return true;
		if (!(passedObject instanceof Service_Developer))
			return false;
		Service_Developer passedService_Developer = (Service_Developer) passedObject;
		boolean isPassedServiceDeveloperIdNull = (passedService_Developer.getServiceDeveloperId() == null);
		boolean isThisServiceDeveloperIdNull = (this.serviceDeveloperId == null);
		if (!isPassedServiceDeveloperIdNull && !isThisServiceDeveloperIdNull) {
			if (!(passedService_Developer.getServiceDeveloperId()).equals((this.serviceDeveloperId))) {
				return false;
			}
		}else if (isPassedServiceDeveloperIdNull != isThisServiceDeveloperIdNull) {
			return false;
		}
		return true;
	}

	/**
	 * Computed lazily from the id by starting at -1 and adding the id's hash, so id 5 gives -1 + 5
	 * = 4 and a null id leaves -1. Once the result differs from -1, it is kept and returned on
	 * later calls without recomputing.
	 */
	@Override
	public int hashCode() {
		if (hashCode == -1) {
			if (this.serviceDeveloperId != null) {
				hashCode += this.serviceDeveloperId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Lists all six columns in table order, e.g.
	 * Service_Developer={SERVICE_DEVELOPER_ID=5,SERVICE_ID=7,EMAIL=null,ZUID=9,PERMISSION=1,ADDED_TIME=null};
	 * serviceIdBean and the data set are left out.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()); 
		sb.append(equal);
		sb.append("{");
		sb.append("SERVICE_DEVELOPER_ID");
		sb.append(equal);
		sb.append(getServiceDeveloperId());
		sb.append(comma);
		sb.append("SERVICE_ID");
		sb.append(equal);
		sb.append(getServiceId());
		sb.append(comma);
		sb.append("EMAIL");
		sb.append(equal);
		sb.append(getEmail());
		sb.append(comma);
		sb.append("ZUID");
		sb.append(equal);
		sb.append(getZuid());
		sb.append(comma);
		sb.append("PERMISSION");
		sb.append(equal);
		sb.append(getPermission());
		sb.append(comma);
		sb.append("ADDED_TIME");
		sb.append(equal);
		sb.append(getAddedTime());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the six columns in a fixed order, each as one marker byte followed by its value only
	 * when the field is non-null. readExternal must read the same fields in the same order and
	 * with the same primitive types, so any change here needs a matching change there.
	 * parentDataSet, serviceIdBean and the cached hash are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		if(serviceDeveloperId == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeLong(serviceDeveloperId);
		}
		if(serviceId == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeLong(serviceId);
		}
		if(email == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			// writeUTF throws UTFDataFormatException if the encoded email exceeds 65535 bytes.
			out.writeUTF(email);
		}
		if(zuid == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeLong(zuid);
		}
		if(permission == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeInt(permission);
		}
		if(addedTime == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeLong(addedTime);
		}
	}

	@Override
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
		// Any byte other than the null marker is taken as a present value; a null marker leaves
		// the field as the constructor left it, which is null for a freshly created bean.
		if(in.readByte() != 0x70) {
			this.serviceDeveloperId = in.readLong();
		}
		if(in.readByte() != 0x70) {
			this.serviceId = in.readLong();
		}
		if(in.readByte() != 0x70) {
			this.email = in.readUTF();
		}
		if(in.readByte() != 0x70) {
			this.zuid = in.readLong();
		}
		if(in.readByte() != 0x70) {
			this.permission = in.readInt();
		}
		if(in.readByte() != 0x70) {
			this.addedTime = in.readLong();
		}
	}

	/**
	 * Each factory builds a BeanPredicate on one column of this table, using the operator codes
	 * listed above evaluate, e.g. 0 for equal and 8 for in; the In and NotIn variants take a List,
	 * matching the Collection cast in evaluate.
	 */
	public static BeanPredicate serviceDeveloperIdEqual(Long serviceDeveloperId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","SERVICE_DEVELOPER_ID",(Long)serviceDeveloperId,0);
	}
	public static BeanPredicate serviceDeveloperIdGreaterThanOrEqual(Long serviceDeveloperId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","SERVICE_DEVELOPER_ID",(Long)serviceDeveloperId,4);
	}
	public static BeanPredicate serviceDeveloperIdGreaterThan(Long serviceDeveloperId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","SERVICE_DEVELOPER_ID",(Long)serviceDeveloperId,5);
	}
	public static BeanPredicate serviceDeveloperIdIn(List<Long> serviceDeveloperId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","SERVICE_DEVELOPER_ID",(List<Long>)serviceDeveloperId,8);
	}
	public static BeanPredicate serviceDeveloperIdLessThanOrEqual(Long serviceDeveloperId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","SERVICE_DEVELOPER_ID",(Long)serviceDeveloperId,6);
	}
	public static BeanPredicate serviceDeveloperIdLessThan(Long serviceDeveloperId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","SERVICE_DEVELOPER_ID",(Long)serviceDeveloperId,7);
	}
	public static BeanPredicate serviceDeveloperIdNotEqual(Long serviceDeveloperId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","SERVICE_DEVELOPER_ID",(Long)serviceDeveloperId,1);
	}
	public static BeanPredicate serviceDeveloperIdNotIn(List<Long> serviceDeveloperId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","SERVICE_DEVELOPER_ID",(List<Long>)serviceDeveloperId,9);
	}
	/**
	 * Filters on this table's SERVICE_ID column, not on the Platform_Service table.
	 */
	public static BeanPredicate serviceIdEqual(Long serviceId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","SERVICE_ID",(Long)serviceId,0);
	}
	public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","SERVICE_ID",(Long)serviceId,4);
	}
	public static BeanPredicate serviceIdGreaterThan(Long serviceId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","SERVICE_ID",(Long)serviceId,5);
	}
	public static BeanPredicate serviceIdIn(List<Long> serviceId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","SERVICE_ID",(List<Long>)serviceId,8);
	}
	public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","SERVICE_ID",(Long)serviceId,6);
	}
	public static BeanPredicate serviceIdLessThan(Long serviceId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","SERVICE_ID",(Long)serviceId,7);
	}
	public static BeanPredicate serviceIdNotEqual(Long serviceId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","SERVICE_ID",(Long)serviceId,1);
	}
	public static BeanPredicate serviceIdNotIn(List<Long> serviceId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","SERVICE_ID",(List<Long>)serviceId,9);
	}
	/**
	 * Only EMAIL gets the text-matching factories, codes 10 to 13.
	 */
	public static BeanPredicate emailContains(String email){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","EMAIL",(String)email,12);
	}
	public static BeanPredicate emailEndsWith(String email){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","EMAIL",(String)email,11);
	}
	public static BeanPredicate emailNotContains(String email){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","EMAIL",(String)email,13);
	}
	public static BeanPredicate emailStartsWith(String email){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","EMAIL",(String)email,10);
	}
	public static BeanPredicate emailEqual(String email){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","EMAIL",(String)email,0);
	}
	public static BeanPredicate emailIn(List<String> email){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","EMAIL",(List<String>)email,8);
	}
	public static BeanPredicate emailNotEqual(String email){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","EMAIL",(String)email,1);
	}
	public static BeanPredicate emailNotIn(List<String> email){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","EMAIL",(List<String>)email,9);
	}
	public static BeanPredicate zuidEqual(Long zuid){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","ZUID",(Long)zuid,0);
	}
	public static BeanPredicate zuidGreaterThanOrEqual(Long zuid){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","ZUID",(Long)zuid,4);
	}
	public static BeanPredicate zuidGreaterThan(Long zuid){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","ZUID",(Long)zuid,5);
	}
	public static BeanPredicate zuidIn(List<Long> zuid){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","ZUID",(List<Long>)zuid,8);
	}
	public static BeanPredicate zuidLessThanOrEqual(Long zuid){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","ZUID",(Long)zuid,6);
	}
	public static BeanPredicate zuidLessThan(Long zuid){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","ZUID",(Long)zuid,7);
	}
	public static BeanPredicate zuidNotEqual(Long zuid){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","ZUID",(Long)zuid,1);
	}
	public static BeanPredicate zuidNotIn(List<Long> zuid){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","ZUID",(List<Long>)zuid,9);
	}
	/**
	 * Permission factories take Integer to match the field's type and evaluate's Integer casts.
	 */
	public static BeanPredicate permissionEqual(Integer permission){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","PERMISSION",(Integer)permission,0);
	}
	public static BeanPredicate permissionGreaterThanOrEqual(Integer permission){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","PERMISSION",(Integer)permission,4);
	}
	public static BeanPredicate permissionGreaterThan(Integer permission){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","PERMISSION",(Integer)permission,5);
	}
	public static BeanPredicate permissionIn(List<Integer> permission){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","PERMISSION",(List<Integer>)permission,8);
	}
	public static BeanPredicate permissionLessThanOrEqual(Integer permission){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","PERMISSION",(Integer)permission,6);
	}
	public static BeanPredicate permissionLessThan(Integer permission){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","PERMISSION",(Integer)permission,7);
	}
	public static BeanPredicate permissionNotEqual(Integer permission){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","PERMISSION",(Integer)permission,1);
	}
	public static BeanPredicate permissionNotIn(List<Integer> permission){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","PERMISSION",(List<Integer>)permission,9);
	}
	public static BeanPredicate addedTimeEqual(Long addedTime){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","ADDED_TIME",(Long)addedTime,0);
	}
	public static BeanPredicate addedTimeGreaterThanOrEqual(Long addedTime){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","ADDED_TIME",(Long)addedTime,4);
	}
	public static BeanPredicate addedTimeGreaterThan(Long addedTime){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","ADDED_TIME",(Long)addedTime,5);
	}
	public static BeanPredicate addedTimeIn(List<Long> addedTime){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","ADDED_TIME",(List<Long>)addedTime,8);
	}
	public static BeanPredicate addedTimeLessThanOrEqual(Long addedTime){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","ADDED_TIME",(Long)addedTime,6);
	}
	public static BeanPredicate addedTimeLessThan(Long addedTime){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","ADDED_TIME",(Long)addedTime,7);
	}
	public static BeanPredicate addedTimeNotEqual(Long addedTime){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","ADDED_TIME",(Long)addedTime,1);
	}
	public static BeanPredicate addedTimeNotIn(List<Long> addedTime){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Developer","ADDED_TIME",(List<Long>)addedTime,9);
	}


	/**
	 * Joins Platform_Service as the base table to Service_Developer as the referencing table on
	 * SERVICE_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getServiceIdJoin(int joinType)
	{
		String[] baseColumns = new String[] {"SERVICE_ID"};
		String[] refColumns = new String[] {"SERVICE_ID"};
		return new Join("Platform_Service","Service_Developer",baseColumns,refColumns,joinType);
	}

	/**
	 * The same column pair with the roles swapped, making Service_Developer the base table.
	 */
	public static Join getReversedServiceIdJoin(int joinType)
	{
		String[] refColumns = new String[] {"SERVICE_ID"};
		String[] baseColumns = new String[] {"SERVICE_ID"};
		return new Join("Service_Developer","Platform_Service",baseColumns,refColumns,joinType);
	}

	public static Join getServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[] {"SERVICE_ID"};
		String[] refColumns = new String[] {"SERVICE_ID"};
		// A null or empty alias falls back to the plain table name, so callers can give an alias
		// for only one side.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Platform_Service",baseTableAlias) : new Table("Platform_Service");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Developer",refTableAlias) : new Table("Service_Developer");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[] {"SERVICE_ID"};
		String[] baseColumns = new String[] {"SERVICE_ID"};
		// The alias arguments follow the swapped roles here: baseTableAlias names
		// Service_Developer and refTableAlias names Platform_Service.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Platform_Service",refTableAlias) : new Table("Platform_Service");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Developer",baseTableAlias) : new Table("Service_Developer");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
