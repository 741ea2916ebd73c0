/*
 * Maps one row of the Portal_Users_Import_Request table to a Java bean with six nullable columns
 * keyed by IMPORT_REQUEST_ID, and gives the entity framework what it needs to load, query, link
 * and serialize such rows. Values come in through either update method, from a persistence Row by
 * column name or from an EntityRow by position, and go out through get, toString and
 * writeExternal. Once the bean is in an EntityDataSet, updateRelations resolves its three
 * foreign-key values to the referred Customer_Portals, Profiles and MyUsers beans in that set and
 * records each link there. The static builders produce in-memory BeanPredicate filters, which
 * evaluate answers column by column, and query Join objects that tie this table to the three
 * referred tables. Identity for equals and hashCode rests on the primary key alone.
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

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Portal_Users_Import_Request implements Entity, java.io.Externalizable{

	/**
	 * SerializableKey of Portal_Users_Import_Request
	 */
	static final long serialVersionUID = -1591656181L;
	/**
	 * Cached hash value; -1 means not yet computed, and hashCode checks for it before computing.
	 */
	private int hashCode = -1;
	/**
	 * The data set this bean belongs to; updateRelations looks up referred beans in it, so it must
	 * be set before that call whenever any foreign-key column holds a value.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Needed for Externalizable, which builds the object through a public no-argument constructor
	 * before readExternal fills its fields; parentDataSet stays null on this path.
	 */
	public Portal_Users_Import_Request() {
		hashCode = -1;
	}

	/**
	 * Creates an empty bean bound to a data set; all six column fields start null until one of the
	 * update methods or the setters fill them.
	 */
	public Portal_Users_Import_Request(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the six column values from source into a new bean tied to the given data set. The
	 * three referred beans are not copied, so the copy has no links until updateRelations runs
	 * against its own data set, and the hash cache starts fresh.
	 */
	public Portal_Users_Import_Request(EntityDataSet parentDataSet, Portal_Users_Import_Request source) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		setImportRequestId(source.getImportRequestId());
		setPortalId(source.getPortalId());
		setIamJobId(source.getIamJobId());
		setProfileId(source.getProfileId());
		setAddedTime(source.getAddedTime());
		setAddedBy(source.getAddedBy());
	}

	/**
	 * Goes through the copy constructor, so the same rules hold: column values carried over,
	 * referred-bean links left empty.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Portal_Users_Import_Request(parentDataSet, this);
	}

	/**
	 * The same name is what both update methods compare incoming rows against and what toString
	 * puts in front of the column list.
	 */
	@Override
	public String getTableNameInDataBase() {
		return "Portal_Users_Import_Request";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	/**
	 * Rebinds the bean to another data set; referred beans already stored and index entries made
	 * in the previous set are not changed here.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps the current importRequestId, which may be null, in an EntityKey; this is the kind of
	 * key updateRelations passes to EntityDataSet.getEntity when it looks up a referred bean.
	 */
	public EntityKey getPrimaryKey() {
		Object pkValue = importRequestId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Returns a Row of this table carrying only the primary-key column, enough to identify the
	 * record without its other values.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Portal_Users_Import_Request");
		row.set("IMPORT_REQUEST_ID", importRequestId);
		return row;
	}

	/**
	 * Matches the IMPORT_REQUEST_ID column against this bean's id with comparison code 0, the same
	 * code the Equal predicate builders below pass to BeanPredicate.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column IMPORT_REQUEST_IDColumn = new Column("Portal_Users_Import_Request", "IMPORT_REQUEST_ID");
		pkCriteria = new Criteria(IMPORT_REQUEST_IDColumn, this.importRequestId, 0);
		return pkCriteria;
	}

	/**
	 * Primary-key column names; its one entry is what getPKColumnDetails returns and isPrimaryKey
	 * searches. The matching methods of the referred classes decide, in updateRelations, between
	 * key lookup and predicate lookup.
	 */
	private static String PK[] = {"IMPORT_REQUEST_ID", };

	/**
	 *Holds import request id
	 */
	private java.lang.Long importRequestId;
	/**
	 *Holds portal id
	 */
	private java.lang.Long portalId;
	/**
	 *Holds iam job id
	 */
	private java.lang.String iamJobId;
	/**
	 *Holds profile id
	 */
	private java.lang.Long profileId;
	/**
	 *Holds added time
	 */
	private java.lang.Long addedTime;
	/**
	 *Holds added by
	 */
	private java.lang.Long addedBy;

	/**
	 * Member variable to hold the referred bean for Customer_Portals
	 */
	private Customer_Portals portalIdBean;

	/**
	 * Member variable to hold the referred bean for Profiles
	 */
	private Profiles profileIdBean;

	/**
	 * Member variable to hold the referred bean for MyUsers
	 */
	private MyUsers addedByBean;

	/**
	 * Returns the primary key column names of this table.
	 * @return 
	 */
	public static String[] getPKColumnDetails() {
		// Returns the static array itself rather than a new one, so a caller that changes an
		// element changes what isPrimaryKey sees as well.
		return PK;
	}

	/**
	 * True only when every name given is in PK: ("IMPORT_REQUEST_ID") gives true, while
	 * ("IMPORT_REQUEST_ID", "PORTAL_ID") returns false at the second name. With no arguments the
	 * loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... pkCols) {
		for (int i = 0; i < pkCols.length; i++) {
			if (!ArrayUtils.contains(PK, pkCols[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a column value by its database name; a name that is not one of the six, or null,
	 * yields null, the same result as a column whose value is null, so the caller cannot tell the
	 * two cases apart.
	 */
	public Object get(String columnName) {
		if ("IMPORT_REQUEST_ID".equals(columnName)) {
			return getImportRequestId();
		}
		if ("PORTAL_ID".equals(columnName)) {
			return getPortalId();
		}
		if ("IAM_JOB_ID".equals(columnName)) {
			return getIamJobId();
		}
		if ("PROFILE_ID".equals(columnName)) {
			return getProfileId();
		}
		if ("ADDED_TIME".equals(columnName)) {
			return getAddedTime();
		}
		if ("ADDED_BY".equals(columnName)) {
			return getAddedBy();
		}
		return null;
	}

	/**
	 *This is the setter method for importRequestId 
	 *The data type of importRequestId is long
	 * @param importRequestId 
	 */
	public void setImportRequestId(Long importRequestId) {
		this.importRequestId = importRequestId;
	}

	/**
	 *This is the getter method for importRequestId 
	 * @return importRequestId
	 */
	public Long getImportRequestId() {
		return importRequestId;
	}

	/**
	 *This is the setter method for portalId 
	 *The data type of portalId is long
	 * @param portalId 
	 */
	public void setPortalId(Long portalId) {
		this.portalId = portalId;
	}

	/**
	 *This is the getter method for portalId 
	 * @return portalId
	 */
	public Long getPortalId() {
		return portalId;
	}

	/**
	 *This is the setter method for iamJobId 
	 *The data type of iamJobId is String
	 * @param iamJobId 
	 */
	public void setIamJobId(String iamJobId) {
		this.iamJobId = iamJobId;
	}

	/**
	 *This is the getter method for iamJobId 
	 * @return iamJobId
	 */
	public String getIamJobId() {
		return iamJobId;
	}

	/**
	 *This is the setter method for profileId 
	 *The data type of profileId is long
	 * @param profileId 
	 */
	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

	/**
	 *This is the getter method for profileId 
	 * @return profileId
	 */
	public Long getProfileId() {
		return profileId;
	}

	/**
	 *This is the setter method for addedTime 
	 *The data type of addedTime is long
	 * @param addedTime 
	 */
	public void setAddedTime(Long addedTime) {
		this.addedTime = addedTime;
	}

	/**
	 *This is the getter method for addedTime 
	 * @return addedTime
	 */
	public Long getAddedTime() {
		return addedTime;
	}

	/**
	 *This is the setter method for addedBy 
	 *The data type of addedBy is long
	 * @param addedBy 
	 */
	public void setAddedBy(Long addedBy) {
		this.addedBy = addedBy;
	}

	/**
	 *This is the getter method for addedBy 
	 * @return addedBy
	 */
	public Long getAddedBy() {
		return addedBy;
	}

	/**
	 * Holds the referred Customer_Portals bean, set here or by updateRelations; setPortalId does
	 * not touch it, so it keeps the old bean if the id changes.
	 */
	public void setPortalIdBean(Customer_Portals portalIdBean) {
		this.portalIdBean = portalIdBean;
	}

	public Customer_Portals getPortalIdBean() {
		return this.portalIdBean;
	}
	/**
	 * Holds the referred Profiles bean; like the portal bean it is filled by updateRelations and
	 * not cleared by setProfileId.
	 */
	public void setProfileIdBean(Profiles profileIdBean) {
		this.profileIdBean = profileIdBean;
	}

	public Profiles getProfileIdBean() {
		return this.profileIdBean;
	}
	/**
	 * Holds the referred MyUsers bean, which updateRelations finds through the USER_ID column of
	 * MyUsers using the ADDED_BY value.
	 */
	public void setAddedByBean(MyUsers addedByBean) {
		this.addedByBean = addedByBean;
	}

	public MyUsers getAddedByBean() {
		return this.addedByBean;
	}
	/**
	 * Combines the one predicate from importRequestIdEqual with Commons Collections allPredicate,
	 * which is true only when each member predicate is true; with a single member it passes
	 * exactly what that member passes.
	 */
	public static Predicate getPKPredicate(Long importRequestId) {
		return PredicateUtils.allPredicate(new Predicate[]{importRequestIdEqual(importRequestId)});
	}

	/**
	 * Loads all six columns from a persistence Row by column name. A null row is ignored and
	 * leaves the bean as it was; a row from another table raises IllegalArgumentException before
	 * any field changes. The casts expect Long for the numeric columns and String for IAM_JOB_ID;
	 * another value type throws ClassCastException partway, with earlier fields already set.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		// Each column is overwritten with whatever the row returns for it, null included, so a
		// value held before the call is not kept.
		setImportRequestId((Long)row.get("IMPORT_REQUEST_ID"));
		setPortalId((Long)row.get("PORTAL_ID"));
		setIamJobId((String)row.get("IAM_JOB_ID"));
		setProfileId((Long)row.get("PROFILE_ID"));
		setAddedTime((Long)row.get("ADDED_TIME"));
		setAddedBy((Long)row.get("ADDED_BY"));
	}

	/**
	 * Loads columns by position from an EntityRow, in the order IMPORT_REQUEST_ID, PORTAL_ID,
	 * IAM_JOB_ID, PROFILE_ID, ADDED_TIME, ADDED_BY; a null row is ignored and a row of another
	 * table throws IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new java.lang.IllegalArgumentException("Table names do not match");
		}
		// When the row carries every column, all six fields are set directly with no per-column
		// presence checks.
		if(row.allColumnValuesPresent()) {
			setImportRequestId((Long)row.get(0));
			setPortalId((Long)row.get(1));
			setIamJobId((String)row.get(2));
			setProfileId((Long)row.get(3));
			setAddedTime((Long)row.get(4));
			setAddedBy((Long)row.get(5));
		} else {
			// Partial row: only positions the row reports as present are copied, so a row holding
			// just positions 0 and 3 sets importRequestId and profileId and leaves the other four
			// fields with their previous values.
			if (row.isColumnValuePresent(0)) {
				setImportRequestId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setPortalId((Long)row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setIamJobId((String)row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				setProfileId((Long)row.get(3));
			}
			if (row.isColumnValuePresent(4)) {
				setAddedTime((Long)row.get(4));
			}
			if (row.isColumnValuePresent(5)) {
				setAddedBy((Long)row.get(5));
			}
		}
	}

	/**
	 * Resolves each of the three foreign-key values to the referred bean held in parentDataSet,
	 * stores it in the matching bean field and asks the data set to index the link. A null key
	 * value skips that lookup, and a value with no match in the set leaves the bean field as it
	 * was and records nothing. parentDataSet must be non-null whenever a key value is present, or
	 * the lookup throws NullPointerException.
	 */
	public void updateRelations() {
		Customer_Portals portalUsersImportRequestFk1Entity = null;
		if(portalId != null) {
			// When PORTAL_ID is the referred table's primary key the data set is searched by
			// EntityKey; otherwise a predicate on that column is used to find the entity.
			if (Customer_Portals.isPrimaryKey("PORTAL_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(portalId);
				portalUsersImportRequestFk1Entity = (Customer_Portals) parentDataSet.getEntity("Customer_Portals", key);
			} else {
				BeanPredicate portalUsersImportRequestFk1Predicate = Customer_Portals.portalIdEqual(portalId);
				portalUsersImportRequestFk1Entity = (Customer_Portals) parentDataSet.getEntity(portalUsersImportRequestFk1Predicate);
			}
		}
		// Only a found entity is linked, and the relation index entry is recorded under this
		// table's column name, PORTAL_ID.
		if(portalUsersImportRequestFk1Entity != null) {
			setPortalIdBean(portalUsersImportRequestFk1Entity);
			parentDataSet.updateRelationIndex(portalUsersImportRequestFk1Entity, this, "PORTAL_ID");
		}
		// Same lookup for PROFILE_ID against the Profiles table, by key when PROFILE_ID is its
		// primary key and by predicate otherwise.
		Profiles portalUsersImportRequestFk2Entity = null;
		if(profileId != null) {
			if (Profiles.isPrimaryKey("PROFILE_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(profileId);
				portalUsersImportRequestFk2Entity = (Profiles) parentDataSet.getEntity("Profiles", key);
			} else {
				BeanPredicate portalUsersImportRequestFk2Predicate = Profiles.profileIdEqual(profileId);
				portalUsersImportRequestFk2Entity = (Profiles) parentDataSet.getEntity(portalUsersImportRequestFk2Predicate);
			}
		}
		if(portalUsersImportRequestFk2Entity != null) {
			setProfileIdBean(portalUsersImportRequestFk2Entity);
			parentDataSet.updateRelationIndex(portalUsersImportRequestFk2Entity, this, "PROFILE_ID");
		}
		// ADDED_BY refers to USER_ID in MyUsers, so the key check and the predicate use USER_ID
		// while the index entry is recorded under ADDED_BY.
		MyUsers portalUsersImportRequestFk3Entity = null;
		if(addedBy != null) {
			if (MyUsers.isPrimaryKey("USER_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(addedBy);
				portalUsersImportRequestFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			} else {
				BeanPredicate portalUsersImportRequestFk3Predicate = MyUsers.userIdEqual(addedBy);
				portalUsersImportRequestFk3Entity = (MyUsers) parentDataSet.getEntity(portalUsersImportRequestFk3Predicate);
			}
		}
		if(portalUsersImportRequestFk3Entity != null) {
			setAddedByBean(portalUsersImportRequestFk3Entity);
			parentDataSet.updateRelationIndex(portalUsersImportRequestFk3Entity, this, "ADDED_BY");
		}
	}

	/**
	 * Tests one condition against this bean for in-memory filtering: columnName picks the field
	 * and predicateType picks the comparison. Codes 0 and 1 test equality and inequality, 4 to 7
	 * greater-or-equal, greater, less-or-equal and less, 8 and 9 membership and non-membership in
	 * a Collection. An unknown column, or a code not listed for that column, leaves the switch and
	 * reaches the final return false.
	 */
	public boolean evaluate(String columnName, Object value, int predicateType) {

		if("IMPORT_REQUEST_ID".equals(columnName)) {
			switch (predicateType) {
				case 0: {
					return BeanPredicateUtil.equal(getImportRequestId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getImportRequestId(), value);
				}
				// The ordering cases cast value to Long, so passing another type throws
				// ClassCastException, while the equality cases accept any Object.
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getImportRequestId(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getImportRequestId(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getImportRequestId(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getImportRequestId(), (Long)value);
				}
				// For codes 8 and 9 value must be a Collection, as the In and NotIn builders
				// supply it from a List.
				case 8: {
					return BeanPredicateUtil.in(getImportRequestId(), (java.util.Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getImportRequestId(), (java.util.Collection)value);
				}
			}
		}
		if("PORTAL_ID".equals(columnName)) {
			switch (predicateType) {
				case 0: {
					return BeanPredicateUtil.equal(getPortalId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getPortalId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getPortalId(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getPortalId(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getPortalId(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getPortalId(), (Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getPortalId(), (java.util.Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getPortalId(), (java.util.Collection)value);
				}
			}
		}
		// IAM_JOB_ID is the only String column; it takes the same codes with String casts, plus 10
		// to 13 for starts-with, ends-with, contains and does-not-contain. Those text codes on any
		// numeric column return false.
		if("IAM_JOB_ID".equals(columnName)) {
			switch (predicateType) {
				case 0: {
					return BeanPredicateUtil.equal(getIamJobId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getIamJobId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getIamJobId(), (String)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getIamJobId(), (String)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getIamJobId(), (String)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getIamJobId(), (String)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getIamJobId(), (java.util.Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getIamJobId(), (java.util.Collection)value);
				}
				case 10: {
					return BeanPredicateUtil.startsWith(getIamJobId(), (String)value);
				}
				case 11: {
					return BeanPredicateUtil.endsWith(getIamJobId(), (String)value);
				}
				case 12: {
					return BeanPredicateUtil.contains(getIamJobId(), (String)value);
				}
				case 13: {
					return BeanPredicateUtil.notContains(getIamJobId(), (String)value);
				}
			}
		}
		if("PROFILE_ID".equals(columnName)) {
			switch (predicateType) {
				case 0: {
					return BeanPredicateUtil.equal(getProfileId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getProfileId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getProfileId(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getProfileId(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getProfileId(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getProfileId(), (Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getProfileId(), (java.util.Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getProfileId(), (java.util.Collection)value);
				}
			}
		}
		if("ADDED_TIME".equals(columnName)) {
			switch (predicateType) {
				case 0: {
					return BeanPredicateUtil.equal(getAddedTime(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getAddedTime(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getAddedTime(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getAddedTime(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getAddedTime(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getAddedTime(), (Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getAddedTime(), (java.util.Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getAddedTime(), (java.util.Collection)value);
				}
			}
		}
		if("ADDED_BY".equals(columnName)) {
			switch (predicateType) {
				case 0: {
					return BeanPredicateUtil.equal(getAddedBy(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getAddedBy(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getAddedBy(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getAddedBy(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getAddedBy(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getAddedBy(), (Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getAddedBy(), (java.util.Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getAddedBy(), (java.util.Collection)value);
				}
			}
		}
		// Reached for unknown column names, for codes 2 and 3, which no column handles, and for
		// the text codes on numeric columns.
		return false;
	}

	/**
	 * Two beans are equal when both importRequestIds are null or both are equal; the other five
	 * columns are ignored. Beans with id 5 and different portals are therefore equal, beans with
	 * ids 5 and null are not, and two beans with null ids are equal.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Portal_Users_Import_Request)) {
			return false;
		}
		Portal_Users_Import_Request passedPortal_Users_Import_Request = (Portal_Users_Import_Request)object;
		boolean isPassedImportRequestIdNull = passedPortal_Users_Import_Request.getImportRequestId()==null;
		boolean isThisImportRequestIdNull = this.importRequestId==null;
		if(!isPassedImportRequestIdNull && !isThisImportRequestIdNull) {
			if (!passedPortal_Users_Import_Request.getImportRequestId().equals(this.importRequestId)) {
				return false;
			}
		} else if(isPassedImportRequestIdNull != isThisImportRequestIdNull) {
			return false;
		}
		return true;
	}

	/**
	 * Uses the primary key alone, matching equals, and caches the result in the field. Starting
	 * from -1 and adding the Long hash, an id of 5 gives 4, which is returned on later calls even
	 * if the id is set again; a null id leaves -1, so that case is computed again on every call.
	 */
	public int hashCode() {
		if (this.hashCode != -1) {
			return this.hashCode;
		}
		if (importRequestId != null) {
			this.hashCode += importRequestId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Produces the table name followed by every column in braces, with null shown as null; for
	 * example
	 * Portal_Users_Import_Request={IMPORT_REQUEST_ID=5,PORTAL_ID=null,IAM_JOB_ID=job,PROFILE_ID=2,ADDED_TIME=100,ADDED_BY=3}.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("IMPORT_REQUEST_ID");
		sb.append(equal);
		sb.append(this.getImportRequestId());
		sb.append(comma);
		sb.append("PORTAL_ID");
		sb.append(equal);
		sb.append(this.getPortalId());
		sb.append(comma);
		sb.append("IAM_JOB_ID");
		sb.append(equal);
		sb.append(this.getIamJobId());
		sb.append(comma);
		sb.append("PROFILE_ID");
		sb.append(equal);
		sb.append(this.getProfileId());
		sb.append(comma);
		sb.append("ADDED_TIME");
		sb.append(equal);
		sb.append(this.getAddedTime());
		sb.append(comma);
		sb.append("ADDED_BY");
		sb.append(equal);
		sb.append(this.getAddedBy());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the six columns in a fixed order, each as a marker byte: 'p' when the field is null,
	 * or 's' followed by the value. Longs go out as eight bytes through writeLong and the String
	 * through writeUTF. parentDataSet, the hash cache and the three referred beans are not
	 * written, so a deserialized bean has to be rebound and relinked.
	 */
	public void writeExternal(ObjectOutput out__) throws IOException {
		if(this.importRequestId==null){out__.writeByte('p');}else{out__.writeByte('s');out__.writeLong(this.importRequestId);}
		if(this.portalId==null){out__.writeByte('p');}else{out__.writeByte('s');out__.writeLong(this.portalId);}
		if(this.iamJobId==null){out__.writeByte('p');}else{out__.writeByte('s');out__.writeUTF(this.iamJobId);}
		if(this.profileId==null){out__.writeByte('p');}else{out__.writeByte('s');out__.writeLong(this.profileId);}
		if(this.addedTime==null){out__.writeByte('p');}else{out__.writeByte('s');out__.writeLong(this.addedTime);}
		if(this.addedBy==null){out__.writeByte('p');}else{out__.writeByte('s');out__.writeLong(this.addedBy);}
	}

	/**
	 * Reads fields in exactly the order writeExternal wrote them; any marker other than 'p' is
	 * taken to mean a value follows, so changing the order or count of fields on one side alone
	 * misaligns every later field. A field whose marker is 'p' keeps its current value, null after
	 * the no-argument constructor.
	 */
	public void readExternal(ObjectInput in__) throws IOException, ClassNotFoundException {
		if(in__.readByte()!='p'){this.importRequestId=Long.valueOf(in__.readLong());}
		if(in__.readByte()!='p'){this.portalId=Long.valueOf(in__.readLong());}
		if(in__.readByte()!='p'){this.iamJobId=(java.lang.String) in__.readUTF();}
		if(in__.readByte()!='p'){this.profileId=Long.valueOf(in__.readLong());}
		if(in__.readByte()!='p'){this.addedTime=Long.valueOf(in__.readLong());}
		if(in__.readByte()!='p'){this.addedBy=Long.valueOf(in__.readLong());}
	}

	/**
	 * Static filter builders for this table: each passes the table name, the column name, the
	 * operand and the same predicate code that evaluate switches on. The In and NotIn variants
	 * take a List as operand, which evaluate reads as a Collection.
	 */
	public static BeanPredicate importRequestIdEqual(Long importRequestId) {
		return new BeanPredicate("Portal_Users_Import_Request", "IMPORT_REQUEST_ID", importRequestId, 0);
	}
	public static BeanPredicate importRequestIdGreaterThanOrEqual(Long importRequestId) {
		return new BeanPredicate("Portal_Users_Import_Request", "IMPORT_REQUEST_ID", importRequestId, 4);
	}
	public static BeanPredicate importRequestIdGreaterThan(Long importRequestId) {
		return new BeanPredicate("Portal_Users_Import_Request", "IMPORT_REQUEST_ID", importRequestId, 5);
	}
	public static BeanPredicate importRequestIdIn(List<Long> importRequestId) {
		return new BeanPredicate("Portal_Users_Import_Request", "IMPORT_REQUEST_ID", importRequestId, 8);
	}
	public static BeanPredicate importRequestIdLessThanOrEqual(Long importRequestId) {
		return new BeanPredicate("Portal_Users_Import_Request", "IMPORT_REQUEST_ID", importRequestId, 6);
	}
	public static BeanPredicate importRequestIdLessThan(Long importRequestId) {
		return new BeanPredicate("Portal_Users_Import_Request", "IMPORT_REQUEST_ID", importRequestId, 7);
	}
	public static BeanPredicate importRequestIdNotEqual(Long importRequestId) {
		return new BeanPredicate("Portal_Users_Import_Request", "IMPORT_REQUEST_ID", importRequestId, 1);
	}
	public static BeanPredicate importRequestIdNotIn(List<Long> importRequestId) {
		return new BeanPredicate("Portal_Users_Import_Request", "IMPORT_REQUEST_ID", importRequestId, 9);
	}
	/**
	 * PORTAL_ID builders, using the same code numbers as the primary-key group above.
	 */
	public static BeanPredicate portalIdEqual(Long portalId) {
		return new BeanPredicate("Portal_Users_Import_Request", "PORTAL_ID", portalId, 0);
	}
	public static BeanPredicate portalIdGreaterThanOrEqual(Long portalId) {
		return new BeanPredicate("Portal_Users_Import_Request", "PORTAL_ID", portalId, 4);
	}
	public static BeanPredicate portalIdGreaterThan(Long portalId) {
		return new BeanPredicate("Portal_Users_Import_Request", "PORTAL_ID", portalId, 5);
	}
	public static BeanPredicate portalIdIn(List<Long> portalId) {
		return new BeanPredicate("Portal_Users_Import_Request", "PORTAL_ID", portalId, 8);
	}
	public static BeanPredicate portalIdLessThanOrEqual(Long portalId) {
		return new BeanPredicate("Portal_Users_Import_Request", "PORTAL_ID", portalId, 6);
	}
	public static BeanPredicate portalIdLessThan(Long portalId) {
		return new BeanPredicate("Portal_Users_Import_Request", "PORTAL_ID", portalId, 7);
	}
	public static BeanPredicate portalIdNotEqual(Long portalId) {
		return new BeanPredicate("Portal_Users_Import_Request", "PORTAL_ID", portalId, 1);
	}
	public static BeanPredicate portalIdNotIn(List<Long> portalId) {
		return new BeanPredicate("Portal_Users_Import_Request", "PORTAL_ID", portalId, 9);
	}
	/**
	 * The IAM_JOB_ID builders are the only ones with text codes 10 to 13, and they have no
	 * ordering variants, although evaluate does handle codes 4 to 7 for this column.
	 */
	public static BeanPredicate iamJobIdContains(String iamJobId) {
		return new BeanPredicate("Portal_Users_Import_Request", "IAM_JOB_ID", iamJobId, 12);
	}
	public static BeanPredicate iamJobIdEndsWith(String iamJobId) {
		return new BeanPredicate("Portal_Users_Import_Request", "IAM_JOB_ID", iamJobId, 11);
	}
	public static BeanPredicate iamJobIdNotContains(String iamJobId) {
		return new BeanPredicate("Portal_Users_Import_Request", "IAM_JOB_ID", iamJobId, 13);
	}
	public static BeanPredicate iamJobIdStartsWith(String iamJobId) {
		return new BeanPredicate("Portal_Users_Import_Request", "IAM_JOB_ID", iamJobId, 10);
	}
	public static BeanPredicate iamJobIdEqual(String iamJobId) {
		return new BeanPredicate("Portal_Users_Import_Request", "IAM_JOB_ID", iamJobId, 0);
	}
	public static BeanPredicate iamJobIdIn(List<String> iamJobId) {
		return new BeanPredicate("Portal_Users_Import_Request", "IAM_JOB_ID", iamJobId, 8);
	}
	public static BeanPredicate iamJobIdNotEqual(String iamJobId) {
		return new BeanPredicate("Portal_Users_Import_Request", "IAM_JOB_ID", iamJobId, 1);
	}
	public static BeanPredicate iamJobIdNotIn(List<String> iamJobId) {
		return new BeanPredicate("Portal_Users_Import_Request", "IAM_JOB_ID", iamJobId, 9);
	}
	/**
	 * PROFILE_ID builders, with the same codes as the other Long columns.
	 */
	public static BeanPredicate profileIdEqual(Long profileId) {
		return new BeanPredicate("Portal_Users_Import_Request", "PROFILE_ID", profileId, 0);
	}
	public static BeanPredicate profileIdGreaterThanOrEqual(Long profileId) {
		return new BeanPredicate("Portal_Users_Import_Request", "PROFILE_ID", profileId, 4);
	}
	public static BeanPredicate profileIdGreaterThan(Long profileId) {
		return new BeanPredicate("Portal_Users_Import_Request", "PROFILE_ID", profileId, 5);
	}
	public static BeanPredicate profileIdIn(List<Long> profileId) {
		return new BeanPredicate("Portal_Users_Import_Request", "PROFILE_ID", profileId, 8);
	}
	public static BeanPredicate profileIdLessThanOrEqual(Long profileId) {
		return new BeanPredicate("Portal_Users_Import_Request", "PROFILE_ID", profileId, 6);
	}
	public static BeanPredicate profileIdLessThan(Long profileId) {
		return new BeanPredicate("Portal_Users_Import_Request", "PROFILE_ID", profileId, 7);
	}
	public static BeanPredicate profileIdNotEqual(Long profileId) {
		return new BeanPredicate("Portal_Users_Import_Request", "PROFILE_ID", profileId, 1);
	}
	public static BeanPredicate profileIdNotIn(List<Long> profileId) {
		return new BeanPredicate("Portal_Users_Import_Request", "PROFILE_ID", profileId, 9);
	}
	/**
	 * ADDED_TIME builders; the operand is a Long compared by evaluate with the ordering codes 4 to
	 * 7 like any other numeric column.
	 */
	public static BeanPredicate addedTimeEqual(Long addedTime) {
		return new BeanPredicate("Portal_Users_Import_Request", "ADDED_TIME", addedTime, 0);
	}
	public static BeanPredicate addedTimeGreaterThanOrEqual(Long addedTime) {
		return new BeanPredicate("Portal_Users_Import_Request", "ADDED_TIME", addedTime, 4);
	}
	public static BeanPredicate addedTimeGreaterThan(Long addedTime) {
		return new BeanPredicate("Portal_Users_Import_Request", "ADDED_TIME", addedTime, 5);
	}
	public static BeanPredicate addedTimeIn(List<Long> addedTime) {
		return new BeanPredicate("Portal_Users_Import_Request", "ADDED_TIME", addedTime, 8);
	}
	public static BeanPredicate addedTimeLessThanOrEqual(Long addedTime) {
		return new BeanPredicate("Portal_Users_Import_Request", "ADDED_TIME", addedTime, 6);
	}
	public static BeanPredicate addedTimeLessThan(Long addedTime) {
		return new BeanPredicate("Portal_Users_Import_Request", "ADDED_TIME", addedTime, 7);
	}
	public static BeanPredicate addedTimeNotEqual(Long addedTime) {
		return new BeanPredicate("Portal_Users_Import_Request", "ADDED_TIME", addedTime, 1);
	}
	public static BeanPredicate addedTimeNotIn(List<Long> addedTime) {
		return new BeanPredicate("Portal_Users_Import_Request", "ADDED_TIME", addedTime, 9);
	}
	/**
	 * ADDED_BY builders match this table's own ADDED_BY column, not the USER_ID column it refers
	 * to in MyUsers.
	 */
	public static BeanPredicate addedByEqual(Long addedBy) {
		return new BeanPredicate("Portal_Users_Import_Request", "ADDED_BY", addedBy, 0);
	}
	public static BeanPredicate addedByGreaterThanOrEqual(Long addedBy) {
		return new BeanPredicate("Portal_Users_Import_Request", "ADDED_BY", addedBy, 4);
	}
	public static BeanPredicate addedByGreaterThan(Long addedBy) {
		return new BeanPredicate("Portal_Users_Import_Request", "ADDED_BY", addedBy, 5);
	}
	public static BeanPredicate addedByIn(List<Long> addedBy) {
		return new BeanPredicate("Portal_Users_Import_Request", "ADDED_BY", addedBy, 8);
	}
	public static BeanPredicate addedByLessThanOrEqual(Long addedBy) {
		return new BeanPredicate("Portal_Users_Import_Request", "ADDED_BY", addedBy, 6);
	}
	public static BeanPredicate addedByLessThan(Long addedBy) {
		return new BeanPredicate("Portal_Users_Import_Request", "ADDED_BY", addedBy, 7);
	}
	public static BeanPredicate addedByNotEqual(Long addedBy) {
		return new BeanPredicate("Portal_Users_Import_Request", "ADDED_BY", addedBy, 1);
	}
	public static BeanPredicate addedByNotIn(List<Long> addedBy) {
		return new BeanPredicate("Portal_Users_Import_Request", "ADDED_BY", addedBy, 9);
	}
	/**
	 * Join with Customer_Portals as the base table and this table as the referred one, matching
	 * PORTAL_ID on both sides; joinType goes to the Join unchanged.
	 */
	public static Join getPortalIdJoin(int joinType) {
		String[] baseColumns = {"PORTAL_ID"};
		String[] refColumns = {"PORTAL_ID"};
		return new Join("Customer_Portals","Portal_Users_Import_Request", baseColumns, refColumns,joinType);
	}

	/**
	 * Reverses the direction: this table becomes the base and Customer_Portals the referred table,
	 * on the same column pair.
	 */
	public static Join getReversedPortalIdJoin(int joinType) {
		String[] refColumns = {"PORTAL_ID"};
		String[] baseColumns = {"PORTAL_ID"};
		return new Join("Portal_Users_Import_Request", "Customer_Portals", baseColumns, refColumns,joinType);
	}
	/**
	 * Same join with optional table aliases; an alias is applied only when it is non-null and
	 * non-empty, otherwise the plain table name is used. Here baseTableAlias names
	 * Customer_Portals and refTableAlias names this table.
	 */
	public static Join getPortalIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"PORTAL_ID"};
		String[] refColumns = {"PORTAL_ID"};
		Table baseTable = null;
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
			baseTable = new Table("Customer_Portals",baseTableAlias);
		} else {
			baseTable = new Table("Customer_Portals");
		}
		Table refTable = null;
		if((refTableAlias != null) && (!refTableAlias.isEmpty())) {
			refTable = new Table("Portal_Users_Import_Request",refTableAlias);
		} else {
			refTable = new Table("Portal_Users_Import_Request");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed form the alias roles swap: baseTableAlias names this table and refTableAlias
	 * names Customer_Portals.
	 */
	public static Join getReversedPortalIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"PORTAL_ID"};
		String[] baseColumns = {"PORTAL_ID"};
		Table refTable = null;
		if((refTableAlias != null) && (!refTableAlias.isEmpty())) {
			refTable = new Table("Customer_Portals",refTableAlias);
		} else {
			refTable = new Table("Customer_Portals");
		}
		Table baseTable = null;
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
			baseTable = new Table("Portal_Users_Import_Request",baseTableAlias);
		} else {
			baseTable = new Table("Portal_Users_Import_Request");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Profiles-to-this-table join on PROFILE_ID, built the same way as the portal join.
	 */
	public static Join getProfileIdJoin(int joinType) {
		String[] baseColumns = {"PROFILE_ID"};
		String[] refColumns = {"PROFILE_ID"};
		return new Join("Profiles","Portal_Users_Import_Request", baseColumns, refColumns,joinType);
	}

	/**
	 * Reversed profile join, with this table as base and Profiles as the referred table.
	 */
	public static Join getReversedProfileIdJoin(int joinType) {
		String[] refColumns = {"PROFILE_ID"};
		String[] baseColumns = {"PROFILE_ID"};
		return new Join("Portal_Users_Import_Request", "Profiles", baseColumns, refColumns,joinType);
	}
	/**
	 * Aliased profile join; baseTableAlias applies to Profiles, refTableAlias to this table, each
	 * only when non-null and non-empty.
	 */
	public static Join getProfileIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"PROFILE_ID"};
		String[] refColumns = {"PROFILE_ID"};
		Table baseTable = null;
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
			baseTable = new Table("Profiles",baseTableAlias);
		} else {
			baseTable = new Table("Profiles");
		}
		Table refTable = null;
		if((refTableAlias != null) && (!refTableAlias.isEmpty())) {
			refTable = new Table("Portal_Users_Import_Request",refTableAlias);
		} else {
			refTable = new Table("Portal_Users_Import_Request");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased reversed profile join; baseTableAlias applies to this table and refTableAlias to
	 * Profiles.
	 */
	public static Join getReversedProfileIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"PROFILE_ID"};
		String[] baseColumns = {"PROFILE_ID"};
		Table refTable = null;
		if((refTableAlias != null) && (!refTableAlias.isEmpty())) {
			refTable = new Table("Profiles",refTableAlias);
		} else {
			refTable = new Table("Profiles");
		}
		Table baseTable = null;
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
			baseTable = new Table("Portal_Users_Import_Request",baseTableAlias);
		} else {
			baseTable = new Table("Portal_Users_Import_Request");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * MyUsers join: USER_ID on the MyUsers side is matched against ADDED_BY here, the only join in
	 * this class whose two column names differ.
	 */
	public static Join getAddedByJoin(int joinType) {
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"ADDED_BY"};
		return new Join("MyUsers","Portal_Users_Import_Request", baseColumns, refColumns,joinType);
	}

	/**
	 * Reversed: the base columns are ADDED_BY on this table and the referred columns USER_ID on
	 * MyUsers.
	 */
	public static Join getReversedAddedByJoin(int joinType) {
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"ADDED_BY"};
		return new Join("Portal_Users_Import_Request", "MyUsers", baseColumns, refColumns,joinType);
	}
	/**
	 * Aliased MyUsers join; baseTableAlias names MyUsers and refTableAlias names this table, with
	 * the USER_ID to ADDED_BY column pair kept.
	 */
	public static Join getAddedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"ADDED_BY"};
		Table baseTable = null;
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
			baseTable = new Table("MyUsers",baseTableAlias);
		} else {
			baseTable = new Table("MyUsers");
		}
		Table refTable = null;
		if((refTableAlias != null) && (!refTableAlias.isEmpty())) {
			refTable = new Table("Portal_Users_Import_Request",refTableAlias);
		} else {
			refTable = new Table("Portal_Users_Import_Request");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased reversed MyUsers join; baseTableAlias now names this table, whose ADDED_BY column is
	 * matched to USER_ID in the table named by refTableAlias.
	 */
	public static Join getReversedAddedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"ADDED_BY"};
		Table refTable = null;
		if((refTableAlias != null) && (!refTableAlias.isEmpty())) {
			refTable = new Table("MyUsers",refTableAlias);
		} else {
			refTable = new Table("MyUsers");
		}
		Table baseTable = null;
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
			baseTable = new Table("Portal_Users_Import_Request",baseTableAlias);
		} else {
			baseTable = new Table("Portal_Users_Import_Request");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
