/*
 * Holds one Integration_Service_Action row as a mutable bean that the entity framework can fill,
 * query in memory, link to related rows and serialize. Column values come in through update,
 * either from a Row addressed by column name or from an EntityRow addressed by position.
 * updateRelations then turns VERSION_ID and RESOURCE_ID into Service_Version and
 * Service_Version_Resource beans by looking them up in the shared parent EntityDataSet. evaluate
 * tests one column against a value under an integer operator code, and the static BeanPredicate
 * factories and this method must agree on those codes. Identity, hashing and the entity key depend
 * on SERVICE_ACTION_ID alone, and writeExternal and readExternal must handle fields in the same
 * order.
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
 * Because this class is Externalizable, Java serialization rebuilds each instance through the
 * public no-arg constructor and then calls readExternal. parentDataSet, the cached hash and the
 * two relation beans are not written to that stream, so they come back as the constructor leaves
 * them.
 */
public class Integration_Service_Action implements Entity, Externalizable {
	/**
	 * This value is part of the class's serialized identity: a stream written under one value is
	 * rejected when read by a class that declares another.
	 */
	static final long serialVersionUID = -909272161L;
	/**
	 * Cache for hashCode(). The value -1 means it has not been computed yet, which is why every
	 * constructor sets it again.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity belongs to. updateRelations reads it for every foreign-key lookup,
	 * and it stays null after the no-arg constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Used when deserializing. Every column and parentDataSet start as null.
	 */
	public Integration_Service_Action() {
		hashCode = -1;
	}
	
	/**
	 * Creates an empty entity that is already attached to a data set, so updateRelations can run
	 * as soon as update has filled the columns.
	 */
	public Integration_Service_Action(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies all fifteen column values from the source one by one but leaves versionIdBean and
	 * resourceIdBean null, so the copy has no resolved relations until updateRelations runs
	 * against the new data set. The hash cache starts again at -1 instead of taking the source's
	 * cached value.
	 */
	public Integration_Service_Action(EntityDataSet parentDataSet, Integration_Service_Action integrationServiceAction) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		serviceActionId = integrationServiceAction.getServiceActionId();
		versionId = integrationServiceAction.getVersionId();
		displayName = integrationServiceAction.getDisplayName();
		linkName = integrationServiceAction.getLinkName();
		isDeprecated = integrationServiceAction.getIsDeprecated();
		description = integrationServiceAction.getDescription();
		actionType = integrationServiceAction.getActionType();
		actionStatus = integrationServiceAction.getActionStatus();
		isDynamic = integrationServiceAction.getIsDynamic();
		resourceId = integrationServiceAction.getResourceId();
		createdDatetime = integrationServiceAction.getCreatedDatetime();
		modifiedDatetime = integrationServiceAction.getModifiedDatetime();
		createdBy = integrationServiceAction.getCreatedBy();
		modifiedBy = integrationServiceAction.getModifiedBy();
		delugeName = integrationServiceAction.getDelugeName();
		
	}
	
	/**
	 * Value-type key for lookups by SERVICE_ACTION_ID. The id is final, so the hash is computed
	 * once in the constructor.
	 */
	public static class IntegrationServiceActionEntityKey implements Entity.EntityKey {
		
		private final int hashCode;
		
		private final long serviceActionId;
		
		public IntegrationServiceActionEntityKey(long serviceActionId){
			this.serviceActionId = serviceActionId;
			// Long.hashCode folds the high 32 bits onto the low 32. For example, id 5 gives 5, and
			// id 4294967296 (high word 1, low word 0) gives 1.
			hashCode = Long.hashCode(serviceActionId);
		}
		
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			// This compares with getClass rather than instanceof, so a key of any other class, a
			// subclass included, is never equal even when the id matches.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			
			IntegrationServiceActionEntityKey passedEntityKey = (IntegrationServiceActionEntityKey)object;
			
			if(serviceActionId != passedEntityKey.serviceActionId) {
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
			// Prints only the id in brackets, for example [5].
			return "[" +serviceActionId +"]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Delegates to the copy constructor. The returned entity has this entity's column values,
		// belongs to the given data set and has no relation beans yet.
		return new Integration_Service_Action(parentDataSet , this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		// Both update methods use this name to reject rows from other tables, and toString prints
		// it as a prefix.
		return "Integration_Service_Action";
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
	public Entity.EntityKey getPrimaryKey() {
		// The key constructor takes a primitive long, so serviceActionId is unboxed here and a
		// null id throws NullPointerException. Each call builds a new key object.
		return new IntegrationServiceActionEntityKey(serviceActionId);
	}
	
	@Override
	public Row getRowWithPK() {
		// The returned Row carries only SERVICE_ACTION_ID; no other column is set.
		Row row = new Row("Integration_Service_Action");
		row.set("SERVICE_ACTION_ID",serviceActionId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Column SERVICE_ACTION_IDColumn = new Column("Integration_Service_Action", "SERVICE_ACTION_ID");
		// Matches SERVICE_ACTION_ID against the current id using comparison code 0, which is also
		// the equality code in evaluate and in this class's factory methods.
		pkCriteria=new Criteria(SERVICE_ACTION_IDColumn,serviceActionId,0);
		return pkCriteria;
	}
	
	/**
	 * The single primary-key column. isPrimaryKey reads it and getPKColumnDetails hands it out.
	 */
	private static  String[] pkColumns = {"SERVICE_ACTION_ID"};
	
	/**
	 * Column values are nullable wrappers, and null means the column has no value. update(Row) can
	 * set any of them back to null.
	 */
	private Long serviceActionId;
	private Long versionId;
	private String displayName;
	private String linkName;
	private Integer isDeprecated;
	private String description;
	private Integer actionType;
	private Integer actionStatus;
	private Boolean isDynamic;
	private Long resourceId;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	private String delugeName;
	
	/**
	 * Resolved parent rows for versionId and resourceId, filled by updateRelations from
	 * parentDataSet. Setting a bean does not change the matching id field, and changing an id does
	 * not clear its bean.
	 */
	private Service_Version versionIdBean;
	private Service_Version_Resource resourceIdBean;
	
	/**
	 * Returns the same array that isPrimaryKey reads, not a copy.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a primary-key column. For example,
	 * ("SERVICE_ACTION_ID") gives true, ("SERVICE_ACTION_ID", "VERSION_ID") gives false at the
	 * second name, and a call with no names gives true because the loop never runs.
	 * ArrayUtils.contains uses equals, so matching is exact and case-sensitive.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName) {
		// Looks up a value by database column name. The literal is on the left of each comparison,
		// so a null name matches nothing. A name that is not listed falls through to null, which a
		// caller cannot tell apart from a column whose value is null.
		if ("DELUGE_NAME".equals(columnName)) {
			return getDelugeName();
		}
		if ("SERVICE_ACTION_ID".equals(columnName)) {
			return getServiceActionId();
		}
		if ("VERSION_ID".equals(columnName)) {
			return getVersionId();
		}
		if ("DISPLAY_NAME".equals(columnName)) {
			return getDisplayName();
		}
		if ("LINK_NAME".equals(columnName)) {
			return getLinkName();
		}
		if ("IS_DEPRECATED".equals(columnName)) {
			return getIsDeprecated();
		}
		if ("DESCRIPTION".equals(columnName)) {
			return getDescription();
		}
		if ("ACTION_TYPE".equals(columnName)) {
			return getActionType();
		}
		if ("ACTION_STATUS".equals(columnName)) {
			return getActionStatus();
		}
		if ("IS_DYNAMIC".equals(columnName)) {
			return getIsDynamic();
		}
		if ("RESOURCE_ID".equals(columnName)) {
			return getResourceId();
		}
		if ("CREATED_DATETIME".equals(columnName)) {
			return getCreatedDatetime();
		}
		if ("MODIFIED_DATETIME".equals(columnName)) {
			return getModifiedDatetime();
		}
		if ("CREATED_BY".equals(columnName)) {
			return getCreatedBy();
		}
		if ("MODIFIED_BY".equals(columnName)) {
			return getModifiedBy();
		}
		return null;
	}
	
	/**
	 * The setters do no validation. If hashCode() has already cached a value, changing
	 * serviceActionId here does not update that cached value.
	 */
	public void setServiceActionId(Long serviceActionId) {
		
		this.serviceActionId = serviceActionId;
	}
	public Long getServiceActionId() {
		return serviceActionId;
	}
	public void setVersionId(Long versionId) {
		
		this.versionId = versionId;
	}
	public Long getVersionId() {
		return versionId;
	}
	public void setDisplayName(String displayName) {
		
		this.displayName = displayName;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setLinkName(String linkName) {
		
		this.linkName = linkName;
	}
	public String getLinkName() {
		return linkName;
	}
	public void setIsDeprecated(Integer isDeprecated) {
		
		this.isDeprecated = isDeprecated;
	}
	public Integer getIsDeprecated() {
		return isDeprecated;
	}
	public void setDescription(String description) {
		
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setActionType(Integer actionType) {
		
		this.actionType = actionType;
	}
	public Integer getActionType() {
		return actionType;
	}
	public void setActionStatus(Integer actionStatus) {
		
		this.actionStatus = actionStatus;
	}
	public Integer getActionStatus() {
		return actionStatus;
	}
	public void setIsDynamic(Boolean isDynamic) {
		
		this.isDynamic = isDynamic;
	}
	public Boolean getIsDynamic() {
		return isDynamic;
	}
	public void setResourceId(Long resourceId) {
		
		this.resourceId = resourceId;
	}
	public Long getResourceId() {
		return resourceId;
	}
	public void setCreatedDatetime(Long createdDatetime) {
		
		this.createdDatetime = createdDatetime;
	}
	public Long getCreatedDatetime() {
		return createdDatetime;
	}
	public void setModifiedDatetime(Long modifiedDatetime) {
		
		this.modifiedDatetime = modifiedDatetime;
	}
	public Long getModifiedDatetime() {
		return modifiedDatetime;
	}
	public void setCreatedBy(Long createdBy) {
		
		this.createdBy = createdBy;
	}
	public Long getCreatedBy() {
		return createdBy;
	}
	public void setModifiedBy(Long modifiedBy) {
		
		this.modifiedBy = modifiedBy;
	}
	public Long getModifiedBy() {
		return modifiedBy;
	}
	public void setDelugeName(String delugeName) {
		this.delugeName = delugeName;
	}
	public String getDelugeName() {
		return delugeName;
	}
	public void setVersionIdBean(Service_Version versionIdBean) {
		this.versionIdBean = versionIdBean;
	}
	public Service_Version getVersionIdBean() {
		return versionIdBean;
	}
	public void setResourceIdBean(Service_Version_Resource resourceIdBean) {
		this.resourceIdBean = resourceIdBean;
	}
	public Service_Version_Resource getResourceIdBean() {
		return resourceIdBean;
	}
	
	/**
	 * Wraps the single SERVICE_ACTION_ID equality predicate in an all-of predicate, so the result
	 * matches exactly when that one predicate does.
	 */
	public static Predicate getPKPredicate(Long serviceActionId){
		return PredicateUtils.allPredicate(new Predicate[] {serviceActionIdEqual(serviceActionId) });
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves every field unchanged.
		if(row == null){
			return;
		}
		// Compares the row's original table name, so a row from any other table is rejected before
		// any field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Every column is assigned, including those the row leaves null, so all fifteen values are
		// overwritten. Each cast throws ClassCastException if the row holds a different type, and
		// a failure part-way leaves the fields set before it already changed.
		setServiceActionId((Long)row.get("SERVICE_ACTION_ID"));
		setVersionId((Long)row.get("VERSION_ID"));
		setDisplayName((String)row.get("DISPLAY_NAME"));
		setLinkName((String)row.get("LINK_NAME"));
		setIsDeprecated((Integer)row.get("IS_DEPRECATED"));
		setDescription((String)row.get("DESCRIPTION"));
		setActionType((Integer)row.get("ACTION_TYPE"));
		setActionStatus((Integer)row.get("ACTION_STATUS"));
		// IS_DYNAMIC must arrive as a Boolean object; a row that stores a number there fails this
		// cast.
		setIsDynamic((Boolean)row.get("IS_DYNAMIC"));
		setResourceId((Long)row.get("RESOURCE_ID"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setModifiedBy((Long)row.get("MODIFIED_BY"));
		setDelugeName((String)row.get("DELUGE_NAME"));
		
	}
	
	@Override
	public void update(EntityRow row) throws SQLException {
		// A null EntityRow is ignored here too, and every field keeps its value.
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Positions are fixed: 0 SERVICE_ACTION_ID, 1 VERSION_ID, 2 DISPLAY_NAME, 3 LINK_NAME, 4
		// IS_DEPRECATED, 5 DESCRIPTION, 6 ACTION_TYPE, 7 ACTION_STATUS, 8 IS_DYNAMIC, 9
		// RESOURCE_ID, 10 CREATED_DATETIME, 11 MODIFIED_DATETIME, 12 CREATED_BY, 13 MODIFIED_BY,
		// 14 DELUGE_NAME. When every value is present, all fifteen are copied without checking
		// each column.
		if(row.allColumnValuesPresent()){
			setServiceActionId((Long)row.get(0));
			setVersionId((Long)row.get(1));
			setDisplayName((String)row.get(2));
			setLinkName((String)row.get(3));
			setIsDeprecated((Integer)row.get(4));
			setDescription((String)row.get(5));
			setActionType((Integer)row.get(6));
			setActionStatus((Integer)row.get(7));
			setIsDynamic((Boolean)row.get(8));
			setResourceId((Long)row.get(9));
			setCreatedDatetime((Long)row.get(10));
			setModifiedDatetime((Long)row.get(11));
			setCreatedBy((Long)row.get(12));
			setModifiedBy((Long)row.get(13));
			setDelugeName((String)row.get(14));
		}
		else{
			// For a partial row, only the positions the row reports as present are copied and the
			// others keep their current values. For example, a row holding only position 7 changes
			// actionStatus alone.
			if(row.isColumnValuePresent(0)){
				setServiceActionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setVersionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setDisplayName((String)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setLinkName((String)row.get(3));
			}
			if(row.isColumnValuePresent(4)){
				setIsDeprecated((Integer)row.get(4));
			}
			if(row.isColumnValuePresent(5)){
				setDescription((String)row.get(5));
			}
			if(row.isColumnValuePresent(6)){
				setActionType((Integer)row.get(6));
			}
			if(row.isColumnValuePresent(7)){
				setActionStatus((Integer)row.get(7));
			}
			if(row.isColumnValuePresent(8)){
				setIsDynamic((Boolean)row.get(8));
			}
			if(row.isColumnValuePresent(9)){
				setResourceId((Long)row.get(9));
			}
			if(row.isColumnValuePresent(10)){
				setCreatedDatetime((Long)row.get(10));
			}
			if(row.isColumnValuePresent(11)){
				setModifiedDatetime((Long)row.get(11));
			}
			if(row.isColumnValuePresent(12)){
				setCreatedBy((Long)row.get(12));
			}
			if(row.isColumnValuePresent(13)){
				setModifiedBy((Long)row.get(13));
			}
			if(row.isColumnValuePresent(14)){
				setDelugeName((String)row.get(14));
			}
		}
		
	}
	
	/**
	 * Resolves both foreign keys into beans through parentDataSet and records each link in the
	 * data set's relation index. parentDataSet is used without a null check whenever an id is
	 * non-null, so it must be set first. A null id, or an id with no matching entity, leaves the
	 * existing bean as it was and records nothing.
	 */
	@Override
	public void updateRelations() {
		Service_Version integrationServiceActionFk1Entity = null;

		// A null versionId skips the lookup entirely, so integrationServiceActionFk1Entity stays
		// null.
		if(versionId != null) {
			// When Service_Version reports VERSION_ID as a primary-key column, the lookup goes by
			// entity key. Otherwise it falls back to a search using the predicate from
			// Service_Version.versionIdEqual.
			if(Service_Version.isPrimaryKey("VERSION_ID")){
				Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey(versionId);
				integrationServiceActionFk1Entity = (Service_Version)parentDataSet.getEntity("Service_Version", key);
					
			}
			else{
				BeanPredicate integrationServiceActionFk1Predicate = Service_Version.versionIdEqual(versionId);
				integrationServiceActionFk1Entity = (Service_Version)parentDataSet.getEntity(integrationServiceActionFk1Predicate);
			}
		}

		// Only a found entity is linked, and the bean is set before the relation index is updated.
		if(integrationServiceActionFk1Entity != null) {
			setVersionIdBean(integrationServiceActionFk1Entity);
			parentDataSet.updateRelationIndex(integrationServiceActionFk1Entity, this, "VERSION_ID");
		}
		Service_Version_Resource integrationServiceActionFk2Entity = null;

		if(resourceId != null) {
			// Makes the same choice between key lookup and predicate search, here for
			// Service_Version_Resource and RESOURCE_ID.
			if(Service_Version_Resource.isPrimaryKey("RESOURCE_ID")){
				Service_Version_Resource.ServiceVersionResourceEntityKey key = new Service_Version_Resource.ServiceVersionResourceEntityKey(resourceId);
				integrationServiceActionFk2Entity = (Service_Version_Resource)parentDataSet.getEntity("Service_Version_Resource", key);
					
			}
			else{
				BeanPredicate integrationServiceActionFk2Predicate = Service_Version_Resource.resourceIdEqual(resourceId);
				integrationServiceActionFk2Entity = (Service_Version_Resource)parentDataSet.getEntity(integrationServiceActionFk2Predicate);
			}
		}

		if(integrationServiceActionFk2Entity != null) {
			setResourceIdBean(integrationServiceActionFk2Entity);
			parentDataSet.updateRelationIndex(integrationServiceActionFk2Entity, this, "RESOURCE_ID");
		}
		
	}
	
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		// DELUGE_NAME supports only code 8. With any other code it matches none of the branches
		// below, and the result is false.
		if ("DELUGE_NAME".equals(columnName) && operator == 8) {
			return BeanPredicateUtil.in(getDelugeName(), (Collection) value);
		}
		// Codes 0 and 1 take value as a plain Object. The ordering codes cast it to the column's
		// type, and codes 8 and 9 cast it to Collection, so a value of the wrong type throws
		// ClassCastException instead of returning false. For example,
		// evaluate("SERVICE_ACTION_ID", 10L, 5) on id 12 calls greaterThan(12, 10).
		if ("SERVICE_ACTION_ID".equals(columnName)) {
			switch(operator) {                                              
				case 0: {
					return BeanPredicateUtil.equal(getServiceActionId(), (Object)value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getServiceActionId(),(Object)value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getServiceActionId(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getServiceActionId(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getServiceActionId(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getServiceActionId(), (Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in((Long)getServiceActionId(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn((Long)getServiceActionId(), (Collection)value);
				}
			}
		}
		else if ("VERSION_ID".equals(columnName)) {
			switch(operator) {                                              
				case 0: {
					return BeanPredicateUtil.equal(getVersionId(), (Object)value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getVersionId(),(Object)value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getVersionId(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getVersionId(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getVersionId(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getVersionId(), (Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in((Long)getVersionId(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn((Long)getVersionId(), (Collection)value);
				}
			}
		}
		else if ("DISPLAY_NAME".equals(columnName)) {
			switch(operator) {                                              
				case 0: {
					return BeanPredicateUtil.equal(getDisplayName(), (Object)value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getDisplayName(),(Object)value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getDisplayName(), (String)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getDisplayName(), (String)value);
				}
				case 8: {
					return BeanPredicateUtil.in((String)getDisplayName(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn((String)getDisplayName(), (Collection)value);
				}
				// Codes 10 to 13 appear only in the DISPLAY_NAME, LINK_NAME and DESCRIPTION
				// blocks; numeric and boolean columns return false for them.
				case 10: {
					return BeanPredicateUtil.startsWith(getDisplayName(), (String)value);
				}
				case 11: {
					return BeanPredicateUtil.endsWith(getDisplayName(), (String)value);
				}
				case 12: {
					return BeanPredicateUtil.contains(getDisplayName(), (String)value);
				}
				case 13: {
					return BeanPredicateUtil.notContains(getDisplayName(), (String)value);
				}
			}
		}
		else if ("LINK_NAME".equals(columnName)) {
			switch(operator) {                                              
				case 0: {
					return BeanPredicateUtil.equal(getLinkName(), (Object)value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getLinkName(),(Object)value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getLinkName(), (String)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getLinkName(), (String)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getLinkName(), (String)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getLinkName(), (String)value);
				}
				case 8: {
					return BeanPredicateUtil.in((String)getLinkName(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn((String)getLinkName(), (Collection)value);
				}
				case 10: {
					return BeanPredicateUtil.startsWith(getLinkName(), (String)value);
				}
				case 11: {
					return BeanPredicateUtil.endsWith(getLinkName(), (String)value);
				}
				case 12: {
					return BeanPredicateUtil.contains(getLinkName(), (String)value);
				}
				case 13: {
					return BeanPredicateUtil.notContains(getLinkName(), (String)value);
				}
			}
		}
		else if ("IS_DEPRECATED".equals(columnName)) {
			switch(operator) {                                              
				case 0: {
					return BeanPredicateUtil.equal(getIsDeprecated(), (Object)value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getIsDeprecated(),(Object)value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getIsDeprecated(), (Integer)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getIsDeprecated(), (Integer)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getIsDeprecated(), (Integer)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getIsDeprecated(), (Integer)value);
				}
				case 8: {
					return BeanPredicateUtil.in((Integer)getIsDeprecated(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn((Integer)getIsDeprecated(), (Collection)value);
				}
			}
		}
		else if ("DESCRIPTION".equals(columnName)) {
			switch(operator) {                                              
				case 0: {
					return BeanPredicateUtil.equal(getDescription(), (Object)value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getDescription(),(Object)value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getDescription(), (String)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getDescription(), (String)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getDescription(), (String)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getDescription(), (String)value);
				}
				case 8: {
					return BeanPredicateUtil.in((String)getDescription(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn((String)getDescription(), (Collection)value);
				}
				case 10: {
					return BeanPredicateUtil.startsWith(getDescription(), (String)value);
				}
				case 11: {
					return BeanPredicateUtil.endsWith(getDescription(), (String)value);
				}
				case 12: {
					return BeanPredicateUtil.contains(getDescription(), (String)value);
				}
				case 13: {
					return BeanPredicateUtil.notContains(getDescription(), (String)value);
				}
			}
		}
		else if ("ACTION_TYPE".equals(columnName)) {
			switch(operator) {                                              
				case 0: {
					return BeanPredicateUtil.equal(getActionType(), (Object)value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getActionType(),(Object)value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getActionType(), (Integer)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getActionType(), (Integer)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getActionType(), (Integer)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getActionType(), (Integer)value);
				}
				case 8: {
					return BeanPredicateUtil.in((Integer)getActionType(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn((Integer)getActionType(), (Collection)value);
				}
			}
		}
		else if ("ACTION_STATUS".equals(columnName)) {
			switch(operator) {                                              
				case 0: {
					return BeanPredicateUtil.equal(getActionStatus(), (Object)value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getActionStatus(),(Object)value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getActionStatus(), (Integer)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getActionStatus(), (Integer)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getActionStatus(), (Integer)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getActionStatus(), (Integer)value);
				}
				case 8: {
					return BeanPredicateUtil.in((Integer)getActionStatus(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn((Integer)getActionStatus(), (Collection)value);
				}
			}
		}
		else if ("IS_DYNAMIC".equals(columnName)) {
			// IS_DYNAMIC has no ordering codes, so codes 4 to 7 on this column return false.
			switch(operator) {                                              
				case 0: {
					return BeanPredicateUtil.equal(getIsDynamic(), (Object)value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getIsDynamic(),(Object)value);
				}
				case 8: {
					return BeanPredicateUtil.in((Boolean)getIsDynamic(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn((Boolean)getIsDynamic(), (Collection)value);
				}
			}
		}
		else if ("RESOURCE_ID".equals(columnName)) {
			switch(operator) {                                              
				case 0: {
					return BeanPredicateUtil.equal(getResourceId(), (Object)value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getResourceId(),(Object)value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getResourceId(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getResourceId(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getResourceId(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getResourceId(), (Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in((Long)getResourceId(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn((Long)getResourceId(), (Collection)value);
				}
			}
		}
		else if ("CREATED_DATETIME".equals(columnName)) {
			switch(operator) {                                              
				case 0: {
					return BeanPredicateUtil.equal(getCreatedDatetime(), (Object)value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getCreatedDatetime(),(Object)value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in((Long)getCreatedDatetime(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn((Long)getCreatedDatetime(), (Collection)value);
				}
			}
		}
		else if ("MODIFIED_DATETIME".equals(columnName)) {
			switch(operator) {                                              
				case 0: {
					return BeanPredicateUtil.equal(getModifiedDatetime(), (Object)value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getModifiedDatetime(),(Object)value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in((Long)getModifiedDatetime(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn((Long)getModifiedDatetime(), (Collection)value);
				}
			}
		}
		else if ("CREATED_BY".equals(columnName)) {
			switch(operator) {                                              
				case 0: {
					return BeanPredicateUtil.equal(getCreatedBy(), (Object)value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getCreatedBy(),(Object)value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getCreatedBy(), (Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in((Long)getCreatedBy(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn((Long)getCreatedBy(), (Collection)value);
				}
			}
		}
		else if ("MODIFIED_BY".equals(columnName)) {
			switch(operator) {                                              
				case 0: {
					return BeanPredicateUtil.equal(getModifiedBy(), (Object)value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getModifiedBy(),(Object)value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getModifiedBy(), (Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in((Long)getModifiedBy(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn((Long)getModifiedBy(), (Collection)value);
				}
			}
		}
		// Reached for unknown columns, for unsupported codes, and when a column's switch finds no
		// matching case.
		return false;
	}
	
	/**
	 * Equality depends on serviceActionId alone. Two instances whose ids are both null are equal,
	 * and a null id against a non-null one is not. The instanceof test accepts subclass instances,
	 * and when both ids are present Long.equals compares them.
	 */
	@Override
	public boolean equals(Object object) {
		
		if( object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		
		boolean isPassedServiceActionIdNull;
		boolean isThisServiceActionIdNull;
		
		if(!(object instanceof Integration_Service_Action)) {
			return false;
		}
		
		Integration_Service_Action passedIntegration_Service_Action = (Integration_Service_Action)object;
		
		isPassedServiceActionIdNull = passedIntegration_Service_Action.getServiceActionId() == null;
		isThisServiceActionIdNull = this.serviceActionId == null;
		if(isPassedServiceActionIdNull || isThisServiceActionIdNull) {
			if(isPassedServiceActionIdNull != isThisServiceActionIdNull) {
				return false;
			}
		}
		else {
			if(!passedIntegration_Service_Action.getServiceActionId().equals(this.serviceActionId)) {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public int hashCode() {
		// Computed lazily by adding serviceActionId's hash to the starting -1, so id 5 caches -1 +
		// 5 = 4. With a null id, or an id whose hash is 0 such as 0, the result stays -1, so the
		// check repeats on every call but returns the same value. The int addition wraps on
		// overflow, and once cached the value is not recomputed when the id changes.
		if(hashCode == -1) {
			if(serviceActionId != null){
				hashCode = hashCode + serviceActionId.hashCode();
			}
	
		}
		return hashCode;
	}
	
	@Override
	public String toString() {
		// Builds NAME=value pairs separated by commas inside braces after the table name, for
		// example Integration_Service_Action={SERVICE_ACTION_ID=5,VERSION_ID=null,...}.
		// StringBuilder prints a null value as the word null.
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("SERVICE_ACTION_ID").append(equal).append(getServiceActionId()).append(comma);
		sb.append("VERSION_ID").append(equal).append(getVersionId()).append(comma);
		sb.append("DISPLAY_NAME").append(equal).append(getDisplayName()).append(comma);
		sb.append("LINK_NAME").append(equal).append(getLinkName()).append(comma);
		sb.append("IS_DEPRECATED").append(equal).append(getIsDeprecated()).append(comma);
		sb.append("DESCRIPTION").append(equal).append(getDescription()).append(comma);
		sb.append("ACTION_TYPE").append(equal).append(getActionType()).append(comma);
		sb.append("ACTION_STATUS").append(equal).append(getActionStatus()).append(comma);
		sb.append("IS_DYNAMIC").append(equal).append(getIsDynamic()).append(comma);
		sb.append("RESOURCE_ID").append(equal).append(getResourceId()).append(comma);
		sb.append("CREATED_DATETIME").append(equal).append(getCreatedDatetime()).append(comma);
		sb.append("MODIFIED_DATETIME").append(equal).append(getModifiedDatetime()).append(comma);
		sb.append("CREATED_BY").append(equal).append(getCreatedBy()).append(comma);
		// The last pair has no trailing comma before the closing brace.
		sb.append("MODIFIED_BY").append(equal).append(getModifiedBy());
		sb.append("}");
		
		return sb.toString();
	}
	
	/**
	 * Writes the fields in a fixed order, each preceded by a marker byte: 'p' for null, or 's'
	 * followed by the value. readExternal depends on exactly this order. For example, id 5 with a
	 * null versionId starts the stream with 's', the 8-byte long 5 and then a single 'p', so a
	 * present Long takes 9 bytes and a null takes 1.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
	
		
		if( serviceActionId == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(serviceActionId);
		}
		if( versionId == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(versionId);
		}
		if( displayName == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// writeUTF writes modified UTF-8 with a two-byte length prefix and throws
			// UTFDataFormatException when the encoded string is longer than 65535 bytes. That
			// limit applies here and to linkName and description.
			out.writeUTF(displayName);
		}
		if( linkName == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(linkName);
		}
		if( isDeprecated == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// Integer fields take 4 bytes after their marker, and the Boolean below takes 1.
			out.writeInt(isDeprecated);
		}
		if( description == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(description);
		}
		if( actionType == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(actionType);
		}
		if( actionStatus == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(actionStatus);
		}
		if( isDynamic == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeBoolean(isDynamic);
		}
		if( resourceId == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(resourceId);
		}
		if( createdDatetime == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}
		if( modifiedDatetime == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}
		if( createdBy == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(createdBy);
		}
		if( modifiedBy == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(modifiedBy);
		}
	}
	
	/**
	 * Reads fields back in the same order writeExternal wrote them. Any marker other than 'p' is
	 * taken to mean a value follows. A field marked 'p' is not assigned, so it keeps its current
	 * value, which is null on an instance made by the no-arg constructor. If the two methods
	 * disagree on order, every later field is read into the wrong place.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		if(in.readByte() != 'p'){
			serviceActionId = in.readLong();
		}
		if(in.readByte() != 'p'){
			versionId = in.readLong();
		}
		if(in.readByte() != 'p'){
			displayName = in.readUTF();
		}
		if(in.readByte() != 'p'){
			linkName = in.readUTF();
		}
		if(in.readByte() != 'p'){
			isDeprecated = in.readInt();
		}
		if(in.readByte() != 'p'){
			description = in.readUTF();
		}
		if(in.readByte() != 'p'){
			actionType = in.readInt();
		}
		if(in.readByte() != 'p'){
			actionStatus = in.readInt();
		}
		if(in.readByte() != 'p'){
			isDynamic = in.readBoolean();
		}
		if(in.readByte() != 'p'){
			resourceId = in.readLong();
		}
		if(in.readByte() != 'p'){
			createdDatetime = in.readLong();
		}
		if(in.readByte() != 'p'){
			modifiedDatetime = in.readLong();
		}
		if(in.readByte() != 'p'){
			createdBy = in.readLong();
		}
		if(in.readByte() != 'p'){
			modifiedBy = in.readLong();
		}
	}
	
	
	/**
	 * Builds an equality predicate on SERVICE_ACTION_ID. The last argument is the operator code
	 * that evaluate switches on, 0 here.
	 */
	public static BeanPredicate serviceActionIdEqual(Long serviceActionId) {
		return new BeanPredicate("Integration_Service_Action","SERVICE_ACTION_ID",serviceActionId,0);
	}
	
	public static BeanPredicate serviceActionIdGreaterThanOrEqual(Long serviceActionId) {
		return new BeanPredicate("Integration_Service_Action","SERVICE_ACTION_ID",serviceActionId,4);
	}
	
	public static BeanPredicate serviceActionIdGreaterThan(Long serviceActionId) {
		return new BeanPredicate("Integration_Service_Action","SERVICE_ACTION_ID",serviceActionId,5);
	}
	
	/**
	 * The In and NotIn factories pass the List itself as the value, and evaluate casts it to
	 * Collection for codes 8 and 9.
	 */
	public static BeanPredicate serviceActionIdIn(List<Long> serviceActionId) {
		return new BeanPredicate("Integration_Service_Action","SERVICE_ACTION_ID",serviceActionId,8);
	}
	
	public static BeanPredicate serviceActionIdLessThanOrEqual(Long serviceActionId) {
		return new BeanPredicate("Integration_Service_Action","SERVICE_ACTION_ID",serviceActionId,6);
	}
	
	public static BeanPredicate serviceActionIdLessThan(Long serviceActionId) {
		return new BeanPredicate("Integration_Service_Action","SERVICE_ACTION_ID",serviceActionId,7);
	}
	
	public static BeanPredicate serviceActionIdNotEqual(Long serviceActionId) {
		return new BeanPredicate("Integration_Service_Action","SERVICE_ACTION_ID",serviceActionId,1);
	}
	
	public static BeanPredicate serviceActionIdNotIn(List<Long> serviceActionId) {
		return new BeanPredicate("Integration_Service_Action","SERVICE_ACTION_ID",serviceActionId,9);
	}
	
	public static BeanPredicate versionIdEqual(Long versionId) {
		return new BeanPredicate("Integration_Service_Action","VERSION_ID",versionId,0);
	}
	
	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId) {
		return new BeanPredicate("Integration_Service_Action","VERSION_ID",versionId,4);
	}
	
	public static BeanPredicate versionIdGreaterThan(Long versionId) {
		return new BeanPredicate("Integration_Service_Action","VERSION_ID",versionId,5);
	}
	
	public static BeanPredicate versionIdIn(List<Long> versionId) {
		return new BeanPredicate("Integration_Service_Action","VERSION_ID",versionId,8);
	}
	
	public static BeanPredicate versionIdLessThanOrEqual(Long versionId) {
		return new BeanPredicate("Integration_Service_Action","VERSION_ID",versionId,6);
	}
	
	public static BeanPredicate versionIdLessThan(Long versionId) {
		return new BeanPredicate("Integration_Service_Action","VERSION_ID",versionId,7);
	}
	
	public static BeanPredicate versionIdNotEqual(Long versionId) {
		return new BeanPredicate("Integration_Service_Action","VERSION_ID",versionId,1);
	}
	
	public static BeanPredicate versionIdNotIn(List<Long> versionId) {
		return new BeanPredicate("Integration_Service_Action","VERSION_ID",versionId,9);
	}
	
	/**
	 * Codes 10 to 13 have factories only for DISPLAY_NAME, LINK_NAME and DESCRIPTION, matching the
	 * columns for which evaluate handles them.
	 */
	public static BeanPredicate displayNameContains(String displayName) {
		return new BeanPredicate("Integration_Service_Action","DISPLAY_NAME",displayName,12);
	}
	
	public static BeanPredicate displayNameEndsWith(String displayName) {
		return new BeanPredicate("Integration_Service_Action","DISPLAY_NAME",displayName,11);
	}
	
	public static BeanPredicate displayNameNotContains(String displayName) {
		return new BeanPredicate("Integration_Service_Action","DISPLAY_NAME",displayName,13);
	}
	
	public static BeanPredicate displayNameStartsWith(String displayName) {
		return new BeanPredicate("Integration_Service_Action","DISPLAY_NAME",displayName,10);
	}
	
	public static BeanPredicate displayNameEqual(String displayName) {
		return new BeanPredicate("Integration_Service_Action","DISPLAY_NAME",displayName,0);
	}
	
	public static BeanPredicate displayNameIn(List<String> displayName) {
		return new BeanPredicate("Integration_Service_Action","DISPLAY_NAME",displayName,8);
	}
	
	public static BeanPredicate displayNameNotEqual(String displayName) {
		return new BeanPredicate("Integration_Service_Action","DISPLAY_NAME",displayName,1);
	}
	
	public static BeanPredicate displayNameNotIn(List<String> displayName) {
		return new BeanPredicate("Integration_Service_Action","DISPLAY_NAME",displayName,9);
	}
	
	public static BeanPredicate linkNameContains(String linkName) {
		return new BeanPredicate("Integration_Service_Action","LINK_NAME",linkName,12);
	}
	
	public static BeanPredicate linkNameEndsWith(String linkName) {
		return new BeanPredicate("Integration_Service_Action","LINK_NAME",linkName,11);
	}
	
	public static BeanPredicate linkNameNotContains(String linkName) {
		return new BeanPredicate("Integration_Service_Action","LINK_NAME",linkName,13);
	}
	
	public static BeanPredicate linkNameStartsWith(String linkName) {
		return new BeanPredicate("Integration_Service_Action","LINK_NAME",linkName,10);
	}
	
	public static BeanPredicate linkNameEqual(String linkName) {
		return new BeanPredicate("Integration_Service_Action","LINK_NAME",linkName,0);
	}
	
	public static BeanPredicate linkNameIn(List<String> linkName) {
		return new BeanPredicate("Integration_Service_Action","LINK_NAME",linkName,8);
	}
	
	public static BeanPredicate linkNameNotEqual(String linkName) {
		return new BeanPredicate("Integration_Service_Action","LINK_NAME",linkName,1);
	}
	
	public static BeanPredicate linkNameNotIn(List<String> linkName) {
		return new BeanPredicate("Integration_Service_Action","LINK_NAME",linkName,9);
	}
	
	public static BeanPredicate isDeprecatedEqual(Integer isDeprecated) {
		return new BeanPredicate("Integration_Service_Action","IS_DEPRECATED",isDeprecated,0);
	}
	
	public static BeanPredicate isDeprecatedGreaterThanOrEqual(Integer isDeprecated) {
		return new BeanPredicate("Integration_Service_Action","IS_DEPRECATED",isDeprecated,4);
	}
	
	public static BeanPredicate isDeprecatedGreaterThan(Integer isDeprecated) {
		return new BeanPredicate("Integration_Service_Action","IS_DEPRECATED",isDeprecated,5);
	}
	
	public static BeanPredicate isDeprecatedIn(List<Integer> isDeprecated) {
		return new BeanPredicate("Integration_Service_Action","IS_DEPRECATED",isDeprecated,8);
	}
	
	public static BeanPredicate isDeprecatedLessThanOrEqual(Integer isDeprecated) {
		return new BeanPredicate("Integration_Service_Action","IS_DEPRECATED",isDeprecated,6);
	}
	
	public static BeanPredicate isDeprecatedLessThan(Integer isDeprecated) {
		return new BeanPredicate("Integration_Service_Action","IS_DEPRECATED",isDeprecated,7);
	}
	
	public static BeanPredicate isDeprecatedNotEqual(Integer isDeprecated) {
		return new BeanPredicate("Integration_Service_Action","IS_DEPRECATED",isDeprecated,1);
	}
	
	public static BeanPredicate isDeprecatedNotIn(List<Integer> isDeprecated) {
		return new BeanPredicate("Integration_Service_Action","IS_DEPRECATED",isDeprecated,9);
	}
	
	public static BeanPredicate descriptionContains(String description) {
		return new BeanPredicate("Integration_Service_Action","DESCRIPTION",description,12);
	}
	
	public static BeanPredicate descriptionEndsWith(String description) {
		return new BeanPredicate("Integration_Service_Action","DESCRIPTION",description,11);
	}
	
	public static BeanPredicate descriptionNotContains(String description) {
		return new BeanPredicate("Integration_Service_Action","DESCRIPTION",description,13);
	}
	
	public static BeanPredicate descriptionStartsWith(String description) {
		return new BeanPredicate("Integration_Service_Action","DESCRIPTION",description,10);
	}
	
	public static BeanPredicate descriptionEqual(String description) {
		return new BeanPredicate("Integration_Service_Action","DESCRIPTION",description,0);
	}
	
	public static BeanPredicate descriptionIn(List<String> description) {
		return new BeanPredicate("Integration_Service_Action","DESCRIPTION",description,8);
	}
	
	public static BeanPredicate descriptionNotEqual(String description) {
		return new BeanPredicate("Integration_Service_Action","DESCRIPTION",description,1);
	}
	
	public static BeanPredicate descriptionNotIn(List<String> description) {
		return new BeanPredicate("Integration_Service_Action","DESCRIPTION",description,9);
	}
	
	public static BeanPredicate actionTypeEqual(Integer actionType) {
		return new BeanPredicate("Integration_Service_Action","ACTION_TYPE",actionType,0);
	}
	
	public static BeanPredicate actionTypeGreaterThanOrEqual(Integer actionType) {
		return new BeanPredicate("Integration_Service_Action","ACTION_TYPE",actionType,4);
	}
	
	public static BeanPredicate actionTypeGreaterThan(Integer actionType) {
		return new BeanPredicate("Integration_Service_Action","ACTION_TYPE",actionType,5);
	}
	
	public static BeanPredicate actionTypeIn(List<Integer> actionType) {
		return new BeanPredicate("Integration_Service_Action","ACTION_TYPE",actionType,8);
	}
	
	public static BeanPredicate actionTypeLessThanOrEqual(Integer actionType) {
		return new BeanPredicate("Integration_Service_Action","ACTION_TYPE",actionType,6);
	}
	
	public static BeanPredicate actionTypeLessThan(Integer actionType) {
		return new BeanPredicate("Integration_Service_Action","ACTION_TYPE",actionType,7);
	}
	
	public static BeanPredicate actionTypeNotEqual(Integer actionType) {
		return new BeanPredicate("Integration_Service_Action","ACTION_TYPE",actionType,1);
	}
	
	public static BeanPredicate actionTypeNotIn(List<Integer> actionType) {
		return new BeanPredicate("Integration_Service_Action","ACTION_TYPE",actionType,9);
	}
	
	public static BeanPredicate actionStatusEqual(Integer actionStatus) {
		return new BeanPredicate("Integration_Service_Action","ACTION_STATUS",actionStatus,0);
	}
	
	public static BeanPredicate actionStatusGreaterThanOrEqual(Integer actionStatus) {
		return new BeanPredicate("Integration_Service_Action","ACTION_STATUS",actionStatus,4);
	}
	
	public static BeanPredicate actionStatusGreaterThan(Integer actionStatus) {
		return new BeanPredicate("Integration_Service_Action","ACTION_STATUS",actionStatus,5);
	}
	
	public static BeanPredicate actionStatusIn(List<Integer> actionStatus) {
		return new BeanPredicate("Integration_Service_Action","ACTION_STATUS",actionStatus,8);
	}
	
	public static BeanPredicate actionStatusLessThanOrEqual(Integer actionStatus) {
		return new BeanPredicate("Integration_Service_Action","ACTION_STATUS",actionStatus,6);
	}
	
	public static BeanPredicate actionStatusLessThan(Integer actionStatus) {
		return new BeanPredicate("Integration_Service_Action","ACTION_STATUS",actionStatus,7);
	}
	
	public static BeanPredicate actionStatusNotEqual(Integer actionStatus) {
		return new BeanPredicate("Integration_Service_Action","ACTION_STATUS",actionStatus,1);
	}
	
	public static BeanPredicate actionStatusNotIn(List<Integer> actionStatus) {
		return new BeanPredicate("Integration_Service_Action","ACTION_STATUS",actionStatus,9);
	}
	
	/**
	 * IS_DYNAMIC has factories only for codes 0, 1, 8 and 9, the codes evaluate handles for that
	 * column.
	 */
	public static BeanPredicate isDynamicEqual(Boolean isDynamic) {
		return new BeanPredicate("Integration_Service_Action","IS_DYNAMIC",isDynamic,0);
	}
	
	public static BeanPredicate isDynamicIn(List<Boolean> isDynamic) {
		return new BeanPredicate("Integration_Service_Action","IS_DYNAMIC",isDynamic,8);
	}
	
	public static BeanPredicate isDynamicNotEqual(Boolean isDynamic) {
		return new BeanPredicate("Integration_Service_Action","IS_DYNAMIC",isDynamic,1);
	}
	
	public static BeanPredicate isDynamicNotIn(List<Boolean> isDynamic) {
		return new BeanPredicate("Integration_Service_Action","IS_DYNAMIC",isDynamic,9);
	}
	
	public static BeanPredicate resourceIdEqual(Long resourceId) {
		return new BeanPredicate("Integration_Service_Action","RESOURCE_ID",resourceId,0);
	}
	
	public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId) {
		return new BeanPredicate("Integration_Service_Action","RESOURCE_ID",resourceId,4);
	}
	
	public static BeanPredicate resourceIdGreaterThan(Long resourceId) {
		return new BeanPredicate("Integration_Service_Action","RESOURCE_ID",resourceId,5);
	}
	
	public static BeanPredicate resourceIdIn(List<Long> resourceId) {
		return new BeanPredicate("Integration_Service_Action","RESOURCE_ID",resourceId,8);
	}
	
	public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId) {
		return new BeanPredicate("Integration_Service_Action","RESOURCE_ID",resourceId,6);
	}
	
	public static BeanPredicate resourceIdLessThan(Long resourceId) {
		return new BeanPredicate("Integration_Service_Action","RESOURCE_ID",resourceId,7);
	}
	
	public static BeanPredicate resourceIdNotEqual(Long resourceId) {
		return new BeanPredicate("Integration_Service_Action","RESOURCE_ID",resourceId,1);
	}
	
	public static BeanPredicate resourceIdNotIn(List<Long> resourceId) {
		return new BeanPredicate("Integration_Service_Action","RESOURCE_ID",resourceId,9);
	}
	
	/**
	 * Two bounds can be combined into a range, for example codes 4 and 7 for from <=
	 * CREATED_DATETIME < to, by joining both predicates with PredicateUtils.allPredicate as
	 * getPKPredicate does.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
		return new BeanPredicate("Integration_Service_Action","CREATED_DATETIME",createdDatetime,0);
	}
	
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("Integration_Service_Action","CREATED_DATETIME",createdDatetime,4);
	}
	
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
		return new BeanPredicate("Integration_Service_Action","CREATED_DATETIME",createdDatetime,5);
	}
	
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
		return new BeanPredicate("Integration_Service_Action","CREATED_DATETIME",createdDatetime,8);
	}
	
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("Integration_Service_Action","CREATED_DATETIME",createdDatetime,6);
	}
	
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
		return new BeanPredicate("Integration_Service_Action","CREATED_DATETIME",createdDatetime,7);
	}
	
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
		return new BeanPredicate("Integration_Service_Action","CREATED_DATETIME",createdDatetime,1);
	}
	
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
		return new BeanPredicate("Integration_Service_Action","CREATED_DATETIME",createdDatetime,9);
	}
	
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
		return new BeanPredicate("Integration_Service_Action","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("Integration_Service_Action","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
		return new BeanPredicate("Integration_Service_Action","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("Integration_Service_Action","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("Integration_Service_Action","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
		return new BeanPredicate("Integration_Service_Action","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
		return new BeanPredicate("Integration_Service_Action","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("Integration_Service_Action","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	
	public static BeanPredicate createdByEqual(Long createdBy) {
		return new BeanPredicate("Integration_Service_Action","CREATED_BY",createdBy,0);
	}
	
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
		return new BeanPredicate("Integration_Service_Action","CREATED_BY",createdBy,4);
	}
	
	public static BeanPredicate createdByGreaterThan(Long createdBy) {
		return new BeanPredicate("Integration_Service_Action","CREATED_BY",createdBy,5);
	}
	
	public static BeanPredicate createdByIn(List<Long> createdBy) {
		return new BeanPredicate("Integration_Service_Action","CREATED_BY",createdBy,8);
	}
	
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
		return new BeanPredicate("Integration_Service_Action","CREATED_BY",createdBy,6);
	}
	
	public static BeanPredicate createdByLessThan(Long createdBy) {
		return new BeanPredicate("Integration_Service_Action","CREATED_BY",createdBy,7);
	}
	
	public static BeanPredicate createdByNotEqual(Long createdBy) {
		return new BeanPredicate("Integration_Service_Action","CREATED_BY",createdBy,1);
	}
	
	public static BeanPredicate createdByNotIn(List<Long> createdBy) {
		return new BeanPredicate("Integration_Service_Action","CREATED_BY",createdBy,9);
	}
	
	public static BeanPredicate modifiedByEqual(Long modifiedBy) {
		return new BeanPredicate("Integration_Service_Action","MODIFIED_BY",modifiedBy,0);
	}
	
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("Integration_Service_Action","MODIFIED_BY",modifiedBy,4);
	}
	
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) {
		return new BeanPredicate("Integration_Service_Action","MODIFIED_BY",modifiedBy,5);
	}
	
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy) {
		return new BeanPredicate("Integration_Service_Action","MODIFIED_BY",modifiedBy,8);
	}
	
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("Integration_Service_Action","MODIFIED_BY",modifiedBy,6);
	}
	
	public static BeanPredicate modifiedByLessThan(Long modifiedBy) {
		return new BeanPredicate("Integration_Service_Action","MODIFIED_BY",modifiedBy,7);
	}
	
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy) {
		return new BeanPredicate("Integration_Service_Action","MODIFIED_BY",modifiedBy,1);
	}
	
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) {
		return new BeanPredicate("Integration_Service_Action","MODIFIED_BY",modifiedBy,9);
	}
	/**
	 * Joins with Service_Version as the base table and this table as the referenced one, pairing
	 * VERSION_ID with VERSION_ID. joinType is passed through unchanged.
	 */
	public static Join getVersionIdJoin(int joinType) {
		String[] baseColumns = {"VERSION_ID"};
		String[] refColumns = {"VERSION_ID"};
		return new Join("Service_Version","Integration_Service_Action",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Uses the same column pairing with the tables swapped, so this table is the base.
	 */
	public static Join getReversedVersionIdJoin(int joinType) {
		String[] refColumns = {"VERSION_ID"};
		String[] baseColumns = {"VERSION_ID"};
		return new Join("Integration_Service_Action","Service_Version",baseColumns,refColumns,joinType);
	}
	public static Join getVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"VERSION_ID"};
		String[] refColumns = {"VERSION_ID"};
		// A null or empty alias leaves the table unaliased. Here baseTableAlias names
		// Service_Version and refTableAlias names this table.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version",baseTableAlias) : new Table("Service_Version");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Integration_Service_Action",refTableAlias) : new Table("Integration_Service_Action");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"VERSION_ID"};
		String[] baseColumns = {"VERSION_ID"};
		// In the reversed form the aliases follow the swap: baseTableAlias applies to this table
		// and refTableAlias to Service_Version.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version",refTableAlias) : new Table("Service_Version");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Integration_Service_Action",baseTableAlias) : new Table("Integration_Service_Action");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * The same four join builders, here for RESOURCE_ID against Service_Version_Resource, with
	 * Service_Version_Resource as the base in the non-reversed forms.
	 */
	public static Join getResourceIdJoin(int joinType) {
		String[] baseColumns = {"RESOURCE_ID"};
		String[] refColumns = {"RESOURCE_ID"};
		return new Join("Service_Version_Resource","Integration_Service_Action",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedResourceIdJoin(int joinType) {
		String[] refColumns = {"RESOURCE_ID"};
		String[] baseColumns = {"RESOURCE_ID"};
		return new Join("Integration_Service_Action","Service_Version_Resource",baseColumns,refColumns,joinType);
	}
	public static Join getResourceIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"RESOURCE_ID"};
		String[] refColumns = {"RESOURCE_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version_Resource",baseTableAlias) : new Table("Service_Version_Resource");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Integration_Service_Action",refTableAlias) : new Table("Integration_Service_Action");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedResourceIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"RESOURCE_ID"};
		String[] baseColumns = {"RESOURCE_ID"};
		// As in the reversed VERSION_ID join, refTableAlias names the parent table, here
		// Service_Version_Resource, and baseTableAlias names this table.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version_Resource",refTableAlias) : new Table("Service_Version_Resource");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Integration_Service_Action",baseTableAlias) : new Table("Integration_Service_Action");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * The only DELUGE_NAME factory. Code 8 is also the only operator evaluate accepts for that
	 * column.
	 */
	public static BeanPredicate delugeNameIn(List<String> delugeName) {
		return new BeanPredicate("Integration_Service_Action", "DELUGE_NAME", delugeName, 8);
	}
}
