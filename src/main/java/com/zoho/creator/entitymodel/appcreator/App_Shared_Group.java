/*
 * Holds one row of the App_Shared_Group table, keyed by the pair of application id and group id,
 * with a status and a profile id; the surrounding entity layer uses it to load, compare, filter,
 * serialize and join such rows. Column values arrive through update, from either a persistence Row
 * or an EntityRow. After that, updateRelations looks up the referenced Org_Group, WebApplication
 * and Profiles entities in the shared parent data set and records each link there. Identity rests
 * on the two key columns alone: equals, hashCode, getPrimaryKey and getPrimaryKeyCriteria use just
 * those. The static factories build BeanPredicate and Join objects for this table, using the same
 * operator codes that evaluate interprets in memory.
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

public class App_Shared_Group implements Entity, Externalizable {

	static final long serialVersionUID = 1002995479L;

	/**
	 * Key column names in the order the key constructor reads them; isPrimaryKey and
	 * getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = { "APPLICATION_ID", "GROUP_ID" };

	private Long applicationId;
	private Long groupId;
	private Integer status;
	private Long profileId;

	/**
	 * Data set this entity belongs to; updateRelations looks up referenced entities in it and
	 * records the links there.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it to -1.
	 */
	private int hashCode = -1;

	/**
	 * Related entities filled in by updateRelations; equals ignores them, and getCopy and
	 * writeExternal do not carry them.
	 */
	private Org_Group groupIdBean;
	private WebApplication applicationIdBean;
	private Profiles profileIdBean;

	/**
	 * Lookup key compared by the two id values; its hash is computed once at construction, so
	 * repeated hashing costs nothing.
	 */
	public static class AppSharedGroupEntityKey implements EntityKey {

		private final int hashcode;
		private final long applicationId;
		private final long groupId;

		/**
		 * Takes the key values in pkColumns order, application id then group id, as getPrimaryKey
		 * passes them. Any other count throws. A non-Long element throws ClassCastException, and a
		 * null element throws NullPointerException when unboxed into the long field.
		 */
		protected AppSharedGroupEntityKey(Object... pkColArray) {
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.applicationId = ((Long) pkColArray[0]);

			this.groupId = ((Long) pkColArray[1]);

			// Starts from -1 and adds each id's Long.hashCode, so ids 5 and 7 give -1 + 5 + 7 =
			// 11. The entity's hashCode builds the same sum for non-null ids, so an entity and its
			// key hash alike.
			int hashValue = -1;
			hashValue += Long.hashCode(applicationId);
			hashValue += Long.hashCode(groupId);
			hashcode = hashValue;
		}

		/**
		 * Typed form of the constructor above for callers that already hold both ids; the hash is
		 * computed the same way, so keys built either way are equal and hash alike.
		 */
		public AppSharedGroupEntityKey(long applicationId, long groupId) {
			this.applicationId = applicationId;
			this.groupId = groupId;

			int hashValue = -1;
			hashValue += Long.hashCode(applicationId);
			hashValue += Long.hashCode(groupId);
			hashcode = hashValue;
		}

		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof AppSharedGroupEntityKey)) {
				return false;
			}

			AppSharedGroupEntityKey passedEntityKey = (AppSharedGroupEntityKey) object;

			// Primitive comparison, so no null handling is needed here; both fields were unboxed
			// at construction.
			if (this.applicationId != passedEntityKey.applicationId) {
				return false;
			}

			if (this.groupId != passedEntityKey.groupId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashcode;
		}

		/**
		 * Renders as [applicationId,groupId], for example [5,7].
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.applicationId);
			sb.append(comma);
			sb.append(this.groupId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Produces a copy bound to the given data set. Only the four column values are carried over,
	 * so the related beans stay null until updateRelations runs against the new set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new App_Shared_Group(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "App_Shared_Group";
	}

	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey() {
		// Array order must match pkColumns, since the key constructor reads index 0 as the
		// application id and index 1 as the group id. A null id on this entity makes key
		// construction fail on unboxing.
		Object[] pkValues = { applicationId, groupId };
		return new AppSharedGroupEntityKey(pkValues);
	}

	/**
	 * Builds a row carrying only the two key columns: enough to identify the record, but without
	 * status or profile id.
	 */
	public Row getRowWithPK() {
		Row row = new Row("App_Shared_Group");

		row.set("APPLICATION_ID", this.applicationId);

		row.set("GROUP_ID", this.groupId);

		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];

		Column APPLICATION_IDColumn = new Column("App_Shared_Group", "APPLICATION_ID");
		// Operator 0 is the equality code, the same one evaluate treats as equal. The two
		// conditions are ANDed, so the criteria selects exactly one composite key value.
		pkCriteria = new Criteria(APPLICATION_IDColumn, this.applicationId, 0);

		Column GROUP_IDColumn = new Column("App_Shared_Group", "GROUP_ID");
		pkCriteria = pkCriteria.and(new Criteria(GROUP_IDColumn, this.groupId, 0));

		return pkCriteria;
	}

	/**
	 * Externalizable deserialization needs this public no-argument constructor; it creates the
	 * instance before readExternal fills it.
	 */
	public App_Shared_Group() {
		this.hashCode = -1;
	}

	public App_Shared_Group(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copy constructor used by getCopy; it reads through the source's getters and starts with a
	 * fresh hash cache instead of copying the old one.
	 */
	public App_Shared_Group(EntityDataSet parentDataSet, App_Shared_Group App_Shared_GroupBean) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		// Copying column values
		this.applicationId = App_Shared_GroupBean.getApplicationId();
		this.groupId = App_Shared_GroupBean.getGroupId();
		this.status = App_Shared_GroupBean.getStatus();
		this.profileId = App_Shared_GroupBean.getProfileId();
	}

	/**
	 * Returns the shared static array itself, not a copy, so callers must treat it as read-only or
	 * they change the key definition for every instance.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is one of the two key columns. For example,
	 * isPrimaryKey("GROUP_ID") is true but isPrimaryKey("GROUP_ID", "STATUS") is false. With no
	 * arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... key) {
		for (int i = 0; i < key.length; i++) {
			if (!ArrayUtils.contains(pkColumns, key[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a column value by its exact upper-case database name. An unknown name returns null,
	 * which callers cannot tell apart from a column whose value is null.
	 */
	public Object get(String colName) {

		if ("APPLICATION_ID".equals(colName)) {
			return this.getApplicationId();
		}
		if ("GROUP_ID".equals(colName)) {
			return this.getGroupId();
		}
		if ("STATUS".equals(colName)) {
			return this.getStatus();
		}
		if ("PROFILE_ID".equals(colName)) {
			return this.getProfileId();
		}

		return null;
	}

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	public Long getApplicationId() {
		return this.applicationId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getGroupId() {
		return this.groupId;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

	public Long getProfileId() {
		return this.profileId;
	}

	/**
	 * The bean setters are called by updateRelations once the referenced entity has been found in
	 * the parent data set.
	 */
	public void setGroupIdBean(Org_Group groupIdBean) {
		this.groupIdBean = groupIdBean;
	}

	public Org_Group getGroupIdBean() {
		return this.groupIdBean;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean) {
		this.applicationIdBean = applicationIdBean;
	}

	public WebApplication getApplicationIdBean() {
		return this.applicationIdBean;
	}

	public void setProfileIdBean(Profiles profileIdBean) {
		this.profileIdBean = profileIdBean;
	}

	public Profiles getProfileIdBean() {
		return this.profileIdBean;
	}

	/**
	 * Combines the two equality predicates with allPredicate, so an entity matches only when both
	 * ids equal the given values.
	 */
	public static Predicate getPKPredicate(Long applicationId, Long groupId) {
		return PredicateUtils.allPredicate(new Predicate[] { applicationIdEqual(applicationId), groupIdEqual(groupId) });
	}

	/**
	 * Loads all four columns from a persistence row by name. A row from another table is rejected
	 * before any field changes. Every column is overwritten, and the casts throw
	 * ClassCastException if the row holds a value of another type.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setApplicationId(((Long) row.get("APPLICATION_ID")));
		setGroupId(((Long) row.get("GROUP_ID")));
		setStatus(((Integer) row.get("STATUS")));
		setProfileId(((Long) row.get("PROFILE_ID")));
	}

	/**
	 * Loads by column position, in the order APPLICATION_ID, GROUP_ID, STATUS, PROFILE_ID used
	 * throughout this class. When the row holds every value, all four are copied. Otherwise only
	 * the present positions are copied and the rest keep their current values, so a partial row
	 * updates the entity in place.
	 */
	public void update(EntityRow row) throws SQLException {

		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		if (row.allColumnValuesPresent()) {

			setApplicationId(((Long) row.get(0)));
			setGroupId(((Long) row.get(1)));
			setStatus(((Integer) row.get(2)));
			setProfileId(((Long) row.get(3)));
		}
		else {
			if (row.isColumnValuePresent(0)) {
				setApplicationId(((Long) row.get(0)));
			}

			if (row.isColumnValuePresent(1)) {
				setGroupId(((Long) row.get(1)));
			}

			if (row.isColumnValuePresent(2)) {
				setStatus(((Integer) row.get(2)));
			}

			if (row.isColumnValuePresent(3)) {
				setProfileId(((Long) row.get(3)));
			}
		}

	}

	/**
	 * Resolves each non-null foreign key against the parent data set. When the referenced entity
	 * is found, it is linked as a bean and the relation is recorded under the column name. A
	 * missing entity leaves any earlier bean untouched. The parent data set must be set before
	 * this runs whenever any of the three ids is non-null.
	 */
	public void updateRelations() {

		Org_Group appSharedGroupFkEntity = null;
		if (groupId != null) {

			// When GROUP_ID is Org_Group's key, a direct key lookup is used; otherwise the data
			// set is searched with an equality predicate on that column.
			if (Org_Group.isPrimaryKey("GROUP_ID")) {

				Org_Group.OrgGroupEntityKey key = new Org_Group.OrgGroupEntityKey(groupId);
				appSharedGroupFkEntity = (Org_Group) this.parentDataSet.getEntity("Org_Group", key);
			}
			else {
				BeanPredicate appSharedGroupFkPredicate = Org_Group.groupIdEqual(groupId);

				appSharedGroupFkEntity = (Org_Group) this.parentDataSet.getEntity(appSharedGroupFkPredicate);

			}

		}

		if (appSharedGroupFkEntity != null) {
			setGroupIdBean(appSharedGroupFkEntity);
			// Registers this entity under the found group in the data set's relation index, keyed
			// by the linking column name.
			this.parentDataSet.updateRelationIndex(appSharedGroupFkEntity, this, "GROUP_ID");
		}
		WebApplication appSharedGroupFk1Entity = null;
		if (applicationId != null) {

			// Same choice as for the group: a key lookup when APPLICATION_ID is WebApplication's
			// key, a predicate search otherwise.
			if (WebApplication.isPrimaryKey("APPLICATION_ID")) {

				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
				appSharedGroupFk1Entity = (WebApplication) this.parentDataSet.getEntity("WebApplication", key);
			}
			else {
				BeanPredicate appSharedGroupFk1Predicate = WebApplication.applicationIdEqual(applicationId);

				appSharedGroupFk1Entity = (WebApplication) this.parentDataSet.getEntity(appSharedGroupFk1Predicate);

			}

		}

		if (appSharedGroupFk1Entity != null) {
			setApplicationIdBean(appSharedGroupFk1Entity);
			this.parentDataSet.updateRelationIndex(appSharedGroupFk1Entity, this, "APPLICATION_ID");
		}
		Profiles appSharedGroupFk2Entity = null;
		if (profileId != null) {

			// Same choice again for Profiles on PROFILE_ID.
			if (Profiles.isPrimaryKey("PROFILE_ID")) {

				Profiles.ProfilesEntityKey key = new Profiles.ProfilesEntityKey(profileId);
				appSharedGroupFk2Entity = (Profiles) this.parentDataSet.getEntity("Profiles", key);
			}
			else {
				BeanPredicate appSharedGroupFk2Predicate = Profiles.profileIdEqual(profileId);

				appSharedGroupFk2Entity = (Profiles) this.parentDataSet.getEntity(appSharedGroupFk2Predicate);

			}

		}

		if (appSharedGroupFk2Entity != null) {
			setProfileIdBean(appSharedGroupFk2Entity);
			this.parentDataSet.updateRelationIndex(appSharedGroupFk2Entity, this, "PROFILE_ID");
		}
	}

	/**
	 * Applies one comparison to the named column in memory. The codes are 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in, matching the codes
	 * the static factories store. Any other code, or an unknown column, returns false. Ordering
	 * codes need a value of the column's type (Long, or Integer for STATUS), and codes 8 and 9
	 * need a Collection; otherwise the cast throws ClassCastException.
	 */
	public boolean evaluate(String column, Object value, int operator) {
		if ("APPLICATION_ID".equals(column)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getApplicationId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getApplicationId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection) value);
			}
		}
		else if ("GROUP_ID".equals(column)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getGroupId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getGroupId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getGroupId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getGroupId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getGroupId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getGroupId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getGroupId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getGroupId(), (Collection) value);
			}
		}
		else if ("STATUS".equals(column)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getStatus(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getStatus(), value);
			case 4:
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
		else if ("PROFILE_ID".equals(column)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getProfileId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getProfileId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getProfileId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getProfileId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getProfileId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getProfileId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getProfileId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getProfileId(), (Collection) value);
			}
		}

		return false;
	}

	/**
	 * Compares only the two key columns, treating two nulls as equal and one null as unequal.
	 * Status, profile id and the data set are ignored, so two loads of the same key with different
	 * status are equal.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof App_Shared_Group)) {
			return false;
		}
		App_Shared_Group passedAppSharedGroup = (App_Shared_Group) object;
		boolean isPassedApplicationIdNull = passedAppSharedGroup.getApplicationId() == null;
		boolean isThisApplicationIdNull = this.applicationId == null;
		// Both ids non-null means a value comparison; otherwise they match only when both are
		// null.
		if (!(isPassedApplicationIdNull || isThisApplicationIdNull)) {
			if (!passedAppSharedGroup.getApplicationId().equals(this.applicationId)) {
				return false;
			}
		}
		else if (isPassedApplicationIdNull != isThisApplicationIdNull) {
			return false;
		}

		boolean isPassedGroupIdNull = passedAppSharedGroup.getGroupId() == null;
		boolean isThisGroupIdNull = this.groupId == null;
		if (!(isPassedGroupIdNull || isThisGroupIdNull)) {
			if (!passedAppSharedGroup.getGroupId().equals(this.groupId)) {
				return false;
			}
		}
		else if (isPassedGroupIdNull != isThisGroupIdNull) {
			return false;
		}

		return true;
	}

	/**
	 * Computes the hash once and caches it. Starting from -1, each non-null key id adds its Long
	 * hash: ids 5 and 7 give 11, and application 5 with a null group gives 4. Setters and update
	 * do not clear the cache, so set the key columns before the entity is first hashed or placed
	 * in a hash-based collection.
	 */
	public int hashCode() {
		if (this.hashCode == -1) {
			if (this.applicationId != null) {
				this.hashCode += this.applicationId.hashCode();
			}

			if (this.groupId != null) {
				this.hashCode += this.groupId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Lists every column, as in
	 * App_Shared_Group={APPLICATION_ID=5,GROUP_ID=7,STATUS=1,PROFILE_ID=null}; a null value prints
	 * as the word null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(this.getApplicationId());
		sb.append(comma);

		sb.append("GROUP_ID");
		sb.append(equal);
		sb.append(this.getGroupId());
		sb.append(comma);

		sb.append("STATUS");
		sb.append(equal);
		sb.append(this.getStatus());
		sb.append(comma);

		sb.append("PROFILE_ID");
		sb.append(equal);
		sb.append(this.getProfileId());

		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each column in fixed order as a tag byte: 'p' for null, or 's' followed by the value.
	 * A null therefore costs one byte, and readExternal must read in exactly this order. Only the
	 * four column values are written, not the data set, related beans or hash cache.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (this.applicationId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}

		if (this.groupId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.groupId);
		}

		if (this.status == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(this.status);
		}

		if (this.profileId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.profileId);
		}

	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any tag other than 'p' is taken as a present value. On 'p' the field keeps its current
		// value, which is null on a freshly constructed instance.
		if (in.readByte() != 'p') {
			this.applicationId = in.readLong();
		}

		if (in.readByte() != 'p') {
			this.groupId = in.readLong();
		}

		if (in.readByte() != 'p') {
			this.status = in.readInt();
		}

		if (in.readByte() != 'p') {
			this.profileId = in.readLong();
		}

	}

	/**
	 * Each factory wraps this table's name, one column, a value and an operator code; the codes
	 * match those in evaluate, with 0 meaning equal.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId) {
		return new BeanPredicate("App_Shared_Group", "APPLICATION_ID", applicationId, 0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
		return new BeanPredicate("App_Shared_Group", "APPLICATION_ID", applicationId, 4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
		return new BeanPredicate("App_Shared_Group", "APPLICATION_ID", applicationId, 5);
	}

	/**
	 * The In and NotIn forms take a list and use codes 8 and 9, for which evaluate casts the value
	 * to a Collection.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId) {
		return new BeanPredicate("App_Shared_Group", "APPLICATION_ID", applicationId, 8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
		return new BeanPredicate("App_Shared_Group", "APPLICATION_ID", applicationId, 6);
	}

	public static BeanPredicate applicationIdLessThan(Long applicationId) {
		return new BeanPredicate("App_Shared_Group", "APPLICATION_ID", applicationId, 7);
	}

	public static BeanPredicate applicationIdNotEqual(Long applicationId) {
		return new BeanPredicate("App_Shared_Group", "APPLICATION_ID", applicationId, 1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
		return new BeanPredicate("App_Shared_Group", "APPLICATION_ID", applicationId, 9);
	}

	/**
	 * Same operator codes as the application id factories, applied to GROUP_ID.
	 */
	public static BeanPredicate groupIdEqual(Long groupId) {
		return new BeanPredicate("App_Shared_Group", "GROUP_ID", groupId, 0);
	}

	public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId) {
		return new BeanPredicate("App_Shared_Group", "GROUP_ID", groupId, 4);
	}

	public static BeanPredicate groupIdGreaterThan(Long groupId) {
		return new BeanPredicate("App_Shared_Group", "GROUP_ID", groupId, 5);
	}

	public static BeanPredicate groupIdIn(List<Long> groupId) {
		return new BeanPredicate("App_Shared_Group", "GROUP_ID", groupId, 8);
	}

	public static BeanPredicate groupIdLessThanOrEqual(Long groupId) {
		return new BeanPredicate("App_Shared_Group", "GROUP_ID", groupId, 6);
	}

	public static BeanPredicate groupIdLessThan(Long groupId) {
		return new BeanPredicate("App_Shared_Group", "GROUP_ID", groupId, 7);
	}

	public static BeanPredicate groupIdNotEqual(Long groupId) {
		return new BeanPredicate("App_Shared_Group", "GROUP_ID", groupId, 1);
	}

	public static BeanPredicate groupIdNotIn(List<Long> groupId) {
		return new BeanPredicate("App_Shared_Group", "GROUP_ID", groupId, 9);
	}

	/**
	 * STATUS factories take Integer values, matching the Integer casts evaluate uses for this
	 * column.
	 */
	public static BeanPredicate statusEqual(Integer status) {
		return new BeanPredicate("App_Shared_Group", "STATUS", status, 0);
	}

	public static BeanPredicate statusGreaterThanOrEqual(Integer status) {
		return new BeanPredicate("App_Shared_Group", "STATUS", status, 4);
	}

	public static BeanPredicate statusGreaterThan(Integer status) {
		return new BeanPredicate("App_Shared_Group", "STATUS", status, 5);
	}

	public static BeanPredicate statusIn(List<Integer> status) {
		return new BeanPredicate("App_Shared_Group", "STATUS", status, 8);
	}

	public static BeanPredicate statusLessThanOrEqual(Integer status) {
		return new BeanPredicate("App_Shared_Group", "STATUS", status, 6);
	}

	public static BeanPredicate statusLessThan(Integer status) {
		return new BeanPredicate("App_Shared_Group", "STATUS", status, 7);
	}

	public static BeanPredicate statusNotEqual(Integer status) {
		return new BeanPredicate("App_Shared_Group", "STATUS", status, 1);
	}

	public static BeanPredicate statusNotIn(List<Integer> status) {
		return new BeanPredicate("App_Shared_Group", "STATUS", status, 9);
	}

	/**
	 * Same operator codes again, applied to PROFILE_ID.
	 */
	public static BeanPredicate profileIdEqual(Long profileId) {
		return new BeanPredicate("App_Shared_Group", "PROFILE_ID", profileId, 0);
	}

	public static BeanPredicate profileIdGreaterThanOrEqual(Long profileId) {
		return new BeanPredicate("App_Shared_Group", "PROFILE_ID", profileId, 4);
	}

	public static BeanPredicate profileIdGreaterThan(Long profileId) {
		return new BeanPredicate("App_Shared_Group", "PROFILE_ID", profileId, 5);
	}

	public static BeanPredicate profileIdIn(List<Long> profileId) {
		return new BeanPredicate("App_Shared_Group", "PROFILE_ID", profileId, 8);
	}

	public static BeanPredicate profileIdLessThanOrEqual(Long profileId) {
		return new BeanPredicate("App_Shared_Group", "PROFILE_ID", profileId, 6);
	}

	public static BeanPredicate profileIdLessThan(Long profileId) {
		return new BeanPredicate("App_Shared_Group", "PROFILE_ID", profileId, 7);
	}

	public static BeanPredicate profileIdNotEqual(Long profileId) {
		return new BeanPredicate("App_Shared_Group", "PROFILE_ID", profileId, 1);
	}

	public static BeanPredicate profileIdNotIn(List<Long> profileId) {
		return new BeanPredicate("App_Shared_Group", "PROFILE_ID", profileId, 9);
	}

	/**
	 * Builds a join with Org_Group as the base table and this table as the referenced one, matched
	 * on GROUP_ID on both sides; joinType is passed to Join unchanged.
	 */
	public static Join getGroupIdJoin(int joinType) {
		String baseTableColumnsToJoin[] = { "GROUP_ID" };
		String referencedTableColumnsToJoin[] = { "GROUP_ID" };
		return new Join("Org_Group", "App_Shared_Group", baseTableColumnsToJoin, referencedTableColumnsToJoin, joinType);
	}

	/**
	 * The reversed form swaps the roles, making this table the base and Org_Group the referenced
	 * table.
	 */
	public static Join getReversedGroupIdJoin(int joinType) {
		String referencedTableColumnsToJoin[] = { "GROUP_ID" };
		String baseTableColumnsToJoin[] = { "GROUP_ID" };
		return new Join("App_Shared_Group", "Org_Group", baseTableColumnsToJoin, referencedTableColumnsToJoin, joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so either alias may be omitted on
	 * its own. joinAlias names Org_Group and originalTableAlias names this table.
	 */
	public static Join getGroupIdJoin(int joinType, String joinAlias, String originalTableAlias) {
		String baseTableColumnsToJoin[] = { "GROUP_ID" };
		String referencedTableColumnsToJoin[] = { "GROUP_ID" };
		Table baseTable = new Table("Org_Group");
		if ((joinAlias != null) && (!joinAlias.isEmpty())) {
			baseTable = new Table("Org_Group", joinAlias);
		}
		Table referencedTable = new Table("App_Shared_Group");
		if ((originalTableAlias != null) && (!originalTableAlias.isEmpty())) {
			referencedTable = new Table("App_Shared_Group", originalTableAlias);
		}
		return new Join(baseTable, referencedTable, baseTableColumnsToJoin, referencedTableColumnsToJoin, joinType);
	}

	/**
	 * joinAlias still names Org_Group and originalTableAlias still names this table, even though
	 * their base and referenced roles are swapped.
	 */
	public static Join getReversedGroupIdJoin(int joinType, String joinAlias, String originalTableAlias) {
		String referencedTableColumnsToJoin[] = { "GROUP_ID" };
		String baseTableColumnsToJoin[] = { "GROUP_ID" };
		Table referencedTable = new Table("Org_Group");
		if ((joinAlias != null) && (!joinAlias.isEmpty())) {
			referencedTable = new Table("Org_Group", joinAlias);
		}
		Table baseTable = new Table("App_Shared_Group");
		if ((originalTableAlias != null) && (!originalTableAlias.isEmpty())) {
			baseTable = new Table("App_Shared_Group", originalTableAlias);
		}
		return new Join(baseTable, referencedTable, baseTableColumnsToJoin, referencedTableColumnsToJoin, joinType);
	}

	/**
	 * Same pattern as the group joins, with WebApplication matched on APPLICATION_ID.
	 */
	public static Join getApplicationIdJoin(int joinType) {
		String baseTableColumnsToJoin[] = { "APPLICATION_ID" };
		String referencedTableColumnsToJoin[] = { "APPLICATION_ID" };
		return new Join("WebApplication", "App_Shared_Group", baseTableColumnsToJoin, referencedTableColumnsToJoin, joinType);
	}

	public static Join getReversedApplicationIdJoin(int joinType) {
		String referencedTableColumnsToJoin[] = { "APPLICATION_ID" };
		String baseTableColumnsToJoin[] = { "APPLICATION_ID" };
		return new Join("App_Shared_Group", "WebApplication", baseTableColumnsToJoin, referencedTableColumnsToJoin, joinType);
	}

	public static Join getApplicationIdJoin(int joinType, String joinAlias, String originalTableAlias) {
		String baseTableColumnsToJoin[] = { "APPLICATION_ID" };
		String referencedTableColumnsToJoin[] = { "APPLICATION_ID" };
		Table baseTable = new Table("WebApplication");
		if ((joinAlias != null) && (!joinAlias.isEmpty())) {
			baseTable = new Table("WebApplication", joinAlias);
		}
		Table referencedTable = new Table("App_Shared_Group");
		if ((originalTableAlias != null) && (!originalTableAlias.isEmpty())) {
			referencedTable = new Table("App_Shared_Group", originalTableAlias);
		}
		return new Join(baseTable, referencedTable, baseTableColumnsToJoin, referencedTableColumnsToJoin, joinType);
	}

	/**
	 * As in the other reversed alias joins, joinAlias applies to WebApplication and
	 * originalTableAlias to this table.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String joinAlias, String originalTableAlias) {
		String referencedTableColumnsToJoin[] = { "APPLICATION_ID" };
		String baseTableColumnsToJoin[] = { "APPLICATION_ID" };
		Table referencedTable = new Table("WebApplication");
		if ((joinAlias != null) && (!joinAlias.isEmpty())) {
			referencedTable = new Table("WebApplication", joinAlias);
		}
		Table baseTable = new Table("App_Shared_Group");
		if ((originalTableAlias != null) && (!originalTableAlias.isEmpty())) {
			baseTable = new Table("App_Shared_Group", originalTableAlias);
		}
		return new Join(baseTable, referencedTable, baseTableColumnsToJoin, referencedTableColumnsToJoin, joinType);
	}

	/**
	 * Same pattern with Profiles matched on PROFILE_ID.
	 */
	public static Join getProfileIdJoin(int joinType) {
		String baseTableColumnsToJoin[] = { "PROFILE_ID" };
		String referencedTableColumnsToJoin[] = { "PROFILE_ID" };
		return new Join("Profiles", "App_Shared_Group", baseTableColumnsToJoin, referencedTableColumnsToJoin, joinType);
	}

	public static Join getReversedProfileIdJoin(int joinType) {
		String referencedTableColumnsToJoin[] = { "PROFILE_ID" };
		String baseTableColumnsToJoin[] = { "PROFILE_ID" };
		return new Join("App_Shared_Group", "Profiles", baseTableColumnsToJoin, referencedTableColumnsToJoin, joinType);
	}

	public static Join getProfileIdJoin(int joinType, String joinAlias, String originalTableAlias) {
		String baseTableColumnsToJoin[] = { "PROFILE_ID" };
		String referencedTableColumnsToJoin[] = { "PROFILE_ID" };
		Table baseTable = new Table("Profiles");
		if ((joinAlias != null) && (!joinAlias.isEmpty())) {
			baseTable = new Table("Profiles", joinAlias);
		}
		Table referencedTable = new Table("App_Shared_Group");
		if ((originalTableAlias != null) && (!originalTableAlias.isEmpty())) {
			referencedTable = new Table("App_Shared_Group", originalTableAlias);
		}
		return new Join(baseTable, referencedTable, baseTableColumnsToJoin, referencedTableColumnsToJoin, joinType);
	}

	/**
	 * joinAlias applies to Profiles and originalTableAlias to this table, with this table as the
	 * base.
	 */
	public static Join getReversedProfileIdJoin(int joinType, String joinAlias, String originalTableAlias) {
		String referencedTableColumnsToJoin[] = { "PROFILE_ID" };
		String baseTableColumnsToJoin[] = { "PROFILE_ID" };
		Table referencedTable = new Table("Profiles");
		if ((joinAlias != null) && (!joinAlias.isEmpty())) {
			referencedTable = new Table("Profiles", joinAlias);
		}
		Table baseTable = new Table("App_Shared_Group");
		if ((originalTableAlias != null) && (!originalTableAlias.isEmpty())) {
			baseTable = new Table("App_Shared_Group", originalTableAlias);
		}
		return new Join(baseTable, referencedTable, baseTableColumnsToJoin, referencedTableColumnsToJoin, joinType);
	}
}
