/*
 * Maps one row of the Group_Permission_Migration table, keyed by GROUP_ID and PROFILE_ID plus an
 * APPLICATION_ID column, to an in-memory entity held by an EntityDataSet. Rows come in through
 * update(Row) or update(EntityRow). updateRelations then resolves the three ids into their
 * WebApplication, MyGroups and Profiles beans through the parent data set. Primary-key helpers,
 * evaluate and the static BeanPredicate factories let the data set find and filter these rows in
 * memory by key or by column comparison. The Criteria and Join builders express the same keys and
 * links for database queries, and writeExternal and readExternal carry the three ids across
 * serialization.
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
 * Identity, equality and hashing use only GROUP_ID and PROFILE_ID, so two instances with the same
 * pair but different APPLICATION_ID compare equal.
 */
public class Group_Permission_Migration implements Entity, Externalizable {

	static final long serialVersionUID = 1487350194L;
	/**
	 * Caches the value computed by hashCode(); -1 means not computed yet, and every constructor
	 * resets it.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations dereferences it whenever any id is non-null, so it must be
	 * set before that call.
	 */
	private EntityDataSet parentDataSet = null;
	
	public Group_Permission_Migration() {
		this.hashCode = -1;
	}
	
	public Group_Permission_Migration(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three id values into the new owner; the related beans are left null until
	 * updateRelations runs against the new data set.
	 */
	public Group_Permission_Migration(EntityDataSet parentDataSet, Group_Permission_Migration group_Permission_MigrationToCopy) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.applicationId = group_Permission_MigrationToCopy.getApplicationId();
		this.groupId = group_Permission_MigrationToCopy.getGroupId();
		this.profileId = group_Permission_MigrationToCopy.getProfileId();
	}
	
	/**
	 * Value key for the composite primary key, used to look rows up in a data set; it holds
	 * primitive longs, so both parts must be present when it is built.
	 */
	public static class GroupPermissionMigrationEntityKey implements EntityKey {
	
		private final long groupId;
		private final long profileId;
		private final int hashcode;

		/**
		 * Expects exactly two values in key order (GROUP_ID, PROFILE_ID) as Long; any other length
		 * throws, and a null element fails on unboxing with a NullPointerException.
		 */
		protected GroupPermissionMigrationEntityKey(Object... pkColArray) {
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.groupId = (Long)pkColArray[0];
			this.profileId = (Long)pkColArray[1];
			// Hash is -1 plus the Long hash of each part; for groupId 3 and profileId 4 that is -1
			// + 3 + 4 = 6, and the swapped pair (4, 3) gets the same hash but is not equal.
			int hashvalue = -1;
			hashvalue += Long.hashCode(this.groupId);
			hashvalue += Long.hashCode(this.profileId);
			this.hashcode = hashvalue;
		}

		/**
		 * Same hash rule as the varargs constructor, so keys built either way with the same values
		 * are equal and hash alike.
		 */
		public GroupPermissionMigrationEntityKey(long groupId, long profileId) {
			this.groupId = groupId;
			this.profileId = profileId;
			int hashvalue = -1;
			hashvalue += Long.hashCode(this.groupId);
			hashvalue += Long.hashCode(this.profileId);
			this.hashcode = hashvalue;
		}

		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof GroupPermissionMigrationEntityKey)) {
				return false;
			}
			GroupPermissionMigrationEntityKey passedEntityKey = (GroupPermissionMigrationEntityKey)object;
			// Both parts must match; with primitives this compares values, so no null handling is
			// needed.
			if (this.groupId != passedEntityKey.groupId) {
				return false;
			}
			if (this.profileId != passedEntityKey.profileId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashcode;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[", rightBrace = "]", comma = ",";
			sb.append(leftBrace);
			sb.append(this.groupId);sb.append(comma);
			sb.append(this.profileId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Group_Permission_Migration(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Group_Permission_Migration";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[] {groupId, profileId};
		return new GroupPermissionMigrationEntityKey(pkValues);
	}
	
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Group_Permission_Migration");
		row.set("GROUP_ID", this.groupId);
		row.set("PROFILE_ID", this.profileId);
		return row;	
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column GROUP_IDColumn = new Column("Group_Permission_Migration", "GROUP_ID");
		pkCriteria = new Criteria(GROUP_IDColumn, this.groupId, 0);
		Column PROFILE_IDColumn = new Column("Group_Permission_Migration", "PROFILE_ID");
		pkCriteria = pkCriteria.and(new Criteria(PROFILE_IDColumn, this.profileId, 0));
		return pkCriteria;
	}
	
	/**
	 * Key column names in key order, filled once by the static initializer below and shared by all
	 * instances.
	 */
	private static String[] pkColumns = null;
	private Long applicationId;
	private Long groupId;
	private Long profileId;
	/**
	 * Related beans resolved by updateRelations from the matching id fields; they stay null when
	 * no match is found in the parent data set.
	 */
	private WebApplication applicationIdBean;
	private MyGroups groupIdBean;
	private Profiles profileIdBean;
	
	static {
		pkColumns = new String[2];
		pkColumns[0] = "GROUP_ID";
		pkColumns[1] = "PROFILE_ID";
	}
	
	/**
	 * The shared array itself is returned, so writes by a caller change what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column; for example ("GROUP_ID", "APPLICATION_ID")
	 * returns false, and an empty argument list returns true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i=0; i<keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName) {
		if ("APPLICATION_ID".equals(columnName)) {
			return this.getApplicationId();
		}
		else if ("GROUP_ID".equals(columnName)) {
			return this.getGroupId();
		}
		else if ("PROFILE_ID".equals(columnName)) {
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
	
	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}
	
	public Long getProfileId() {
		return this.profileId;
	}
	
	public void setApplicationIdBean(WebApplication applicationIdBean) {
		this.applicationIdBean = applicationIdBean;
	}
	
	public WebApplication getApplicationIdBean() {
		return this.applicationIdBean;
	}
	
	public void setGroupIdBean(MyGroups groupIdBean) {
		this.groupIdBean = groupIdBean;
	}
	
	public MyGroups getGroupIdBean() {
		return this.groupIdBean;
	}
	
	public void setProfileIdBean(Profiles profileIdBean) {
		this.profileIdBean = profileIdBean;
	}
	
	public Profiles getProfileIdBean() {
		return this.profileIdBean;
	}
	
	/**
	 * Matches an entity only when both key columns are equal to the given values, combining the
	 * two factory predicates with an all-of predicate.
	 */
	public static Predicate getPKPredicate(Long groupId, Long profileId) {
		return PredicateUtils.allPredicate( new Predicate[] {
			groupIdEqual(groupId),			profileIdEqual(profileId),
		});
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setApplicationId((Long)row.get("APPLICATION_ID"));
		this.setGroupId((Long)row.get("GROUP_ID"));
		this.setProfileId((Long)row.get("PROFILE_ID"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent()) {
				this.setApplicationId((Long)row.get(0));
				this.setGroupId((Long)row.get(1));
				this.setProfileId((Long)row.get(2));
			}
			else {
				if (row.isColumnValuePresent(0)) {
					this.setApplicationId((Long)row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					this.setGroupId((Long)row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					this.setProfileId((Long)row.get(2));
				}
			}
		}
	}
	
	@Override
	public void updateRelations() {
		// APPLICATION_ID link to WebApplication.
		WebApplication group_Permission_MigrationFkEntity = null;
		if (this.applicationId != null) {
			if (WebApplication.isPrimaryKey("APPLICATION_ID")) {
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
				group_Permission_MigrationFkEntity = (WebApplication)this.parentDataSet.getEntity("WebApplication", key);
			}
			else {
				BeanPredicate group_Permission_MigrationFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
				group_Permission_MigrationFkEntity = (WebApplication)this.parentDataSet.getEntity(group_Permission_MigrationFkPredicate);
			}
		}
		if (group_Permission_MigrationFkEntity != null) {
			this.setApplicationIdBean(group_Permission_MigrationFkEntity);
			this.parentDataSet.updateRelationIndex(group_Permission_MigrationFkEntity, this, "APPLICATION_ID");
		}
		// GROUP_ID link to MyGroups, resolved the same way.
		MyGroups group_Permission_MigrationFk1Entity = null;
		if (this.groupId != null) {
			if (MyGroups.isPrimaryKey("GROUP_ID")) {
				MyGroups.MyGroupsEntityKey key = new MyGroups.MyGroupsEntityKey(this.groupId);
				group_Permission_MigrationFk1Entity = (MyGroups)this.parentDataSet.getEntity("MyGroups", key);
			}
			else {
				BeanPredicate group_Permission_MigrationFk1Predicate = MyGroups.groupIdEqual(this.groupId);
				group_Permission_MigrationFk1Entity = (MyGroups)this.parentDataSet.getEntity(group_Permission_MigrationFk1Predicate);
			}
		}
		if (group_Permission_MigrationFk1Entity != null) {
			this.setGroupIdBean(group_Permission_MigrationFk1Entity);
			this.parentDataSet.updateRelationIndex(group_Permission_MigrationFk1Entity, this, "GROUP_ID");
		}
		// PROFILE_ID link to Profiles, resolved the same way.
		Profiles group_Permission_MigrationFk2Entity = null;
		if (this.profileId != null) {
			if (Profiles.isPrimaryKey("PROFILE_ID")) {
				Profiles.ProfilesEntityKey key = new Profiles.ProfilesEntityKey(this.profileId);
				group_Permission_MigrationFk2Entity = (Profiles)this.parentDataSet.getEntity("Profiles", key);
			}
			else {
				BeanPredicate group_Permission_MigrationFk2Predicate = Profiles.profileIdEqual(this.profileId);
				group_Permission_MigrationFk2Entity = (Profiles)this.parentDataSet.getEntity(group_Permission_MigrationFk2Predicate);
			}
		}
		if (group_Permission_MigrationFk2Entity != null) {
			this.setProfileIdBean(group_Permission_MigrationFk2Entity);
			this.parentDataSet.updateRelationIndex(group_Permission_MigrationFk2Entity, this, "PROFILE_ID");
		}
	}
	
	@Override
	public boolean evaluate(String columnName, Object value, int comparator) {
		if ("APPLICATION_ID".equals(columnName)) {
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal(this.getApplicationId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getApplicationId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection<Long>)value);
			}
		}
		else if ("GROUP_ID".equals(columnName)) {
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal(this.getGroupId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getGroupId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getGroupId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getGroupId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getGroupId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getGroupId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getGroupId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getGroupId(), (Collection<Long>)value);
			}
		}
		else if ("PROFILE_ID".equals(columnName)) {
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal(this.getProfileId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getProfileId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getProfileId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getProfileId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getProfileId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getProfileId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getProfileId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getProfileId(), (Collection<Long>)value);
			}
		}
		return false;
	}
	
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Group_Permission_Migration)) {
			return false;
		}
		Group_Permission_Migration passedGroup_Permission_Migration = (Group_Permission_Migration)object;
		// Each key id is compared null-safely: two nulls count as equal, one null against a value
		// counts as different, and otherwise Long.equals decides.
		boolean isPassedGroupIdNull = passedGroup_Permission_Migration.getGroupId() == null;
		boolean isThisGroupIdNull = this.groupId == null;
		if (!isPassedGroupIdNull && !isThisGroupIdNull) {
			if (!passedGroup_Permission_Migration.getGroupId().equals(this.groupId)) {
				return false;
			}
		}
		else if (isPassedGroupIdNull != isThisGroupIdNull) {
			return false;
		}
		boolean isPassedProfileIdNull = passedGroup_Permission_Migration.getProfileId() == null;
		boolean isThisProfileIdNull = this.profileId == null;
		if (!isPassedProfileIdNull && !isThisProfileIdNull) {
			if (!passedGroup_Permission_Migration.getProfileId().equals(this.profileId)) {
				return false;
			}
		}
		else if (isPassedProfileIdNull != isThisProfileIdNull) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		// Computed once while the cache is -1: -1 plus the hash of each non-null key id, so
		// groupId 3 and profileId 4 give 6. The result is kept until a constructor resets it; when
		// both ids are null the sum stays -1 and is recomputed on each call.
		if (this.hashCode == -1) {
			if (groupId != null) {
				hashCode += this.groupId.hashCode();
			}
			if (profileId != null) {
				hashCode += this.profileId.hashCode();
			}
		}
		return hashCode;
	}
	
	@Override
	public String toString() {
		String equal = "=", comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append('{');
		sb.append("APPLICATION_ID").append(equal).append(this.getApplicationId()).append(comma);
		sb.append("GROUP_ID").append(equal).append(this.getGroupId()).append(comma);
		sb.append("PROFILE_ID").append(equal).append(this.getProfileId());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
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
		if (this.profileId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.profileId);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			this.applicationId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.groupId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.profileId = in.readLong();
		}
	}
	
	/**
	 * Each factory builds a BeanPredicate on this table and column with the comparator code
	 * evaluate uses for that operation; the In and NotIn variants take a List, which evaluate
	 * reads as a Collection.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId) {
		return new BeanPredicate("Group_Permission_Migration", "APPLICATION_ID", applicationId, 0);
	}
	
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
		return new BeanPredicate("Group_Permission_Migration", "APPLICATION_ID", applicationId, 4);
	}
	
	public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
		return new BeanPredicate("Group_Permission_Migration", "APPLICATION_ID", applicationId, 5);
	}
	
	public static BeanPredicate applicationIdIn(List<Long> applicationId) {
		return new BeanPredicate("Group_Permission_Migration", "APPLICATION_ID", applicationId, 8);
	}
	
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
		return new BeanPredicate("Group_Permission_Migration", "APPLICATION_ID", applicationId, 6);
	}
	
	public static BeanPredicate applicationIdLessThan(Long applicationId) {
		return new BeanPredicate("Group_Permission_Migration", "APPLICATION_ID", applicationId, 7);
	}
	
	public static BeanPredicate applicationIdNotEqual(Long applicationId) {
		return new BeanPredicate("Group_Permission_Migration", "APPLICATION_ID", applicationId, 1);
	}
	
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
		return new BeanPredicate("Group_Permission_Migration", "APPLICATION_ID", applicationId, 9);
	}
	
	/**
	 * Same set of comparisons as the APPLICATION_ID factories, applied to GROUP_ID.
	 */
	public static BeanPredicate groupIdEqual(Long groupId) {
		return new BeanPredicate("Group_Permission_Migration", "GROUP_ID", groupId, 0);
	}
	
	public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId) {
		return new BeanPredicate("Group_Permission_Migration", "GROUP_ID", groupId, 4);
	}
	
	public static BeanPredicate groupIdGreaterThan(Long groupId) {
		return new BeanPredicate("Group_Permission_Migration", "GROUP_ID", groupId, 5);
	}
	
	public static BeanPredicate groupIdIn(List<Long> groupId) {
		return new BeanPredicate("Group_Permission_Migration", "GROUP_ID", groupId, 8);
	}
	
	public static BeanPredicate groupIdLessThanOrEqual(Long groupId) {
		return new BeanPredicate("Group_Permission_Migration", "GROUP_ID", groupId, 6);
	}
	
	public static BeanPredicate groupIdLessThan(Long groupId) {
		return new BeanPredicate("Group_Permission_Migration", "GROUP_ID", groupId, 7);
	}
	
	public static BeanPredicate groupIdNotEqual(Long groupId) {
		return new BeanPredicate("Group_Permission_Migration", "GROUP_ID", groupId, 1);
	}
	
	public static BeanPredicate groupIdNotIn(List<Long> groupId) {
		return new BeanPredicate("Group_Permission_Migration", "GROUP_ID", groupId, 9);
	}
	
	/**
	 * Same set of comparisons again, applied to PROFILE_ID.
	 */
	public static BeanPredicate profileIdEqual(Long profileId) {
		return new BeanPredicate("Group_Permission_Migration", "PROFILE_ID", profileId, 0);
	}
	
	public static BeanPredicate profileIdGreaterThanOrEqual(Long profileId) {
		return new BeanPredicate("Group_Permission_Migration", "PROFILE_ID", profileId, 4);
	}
	
	public static BeanPredicate profileIdGreaterThan(Long profileId) {
		return new BeanPredicate("Group_Permission_Migration", "PROFILE_ID", profileId, 5);
	}
	
	public static BeanPredicate profileIdIn(List<Long> profileId) {
		return new BeanPredicate("Group_Permission_Migration", "PROFILE_ID", profileId, 8);
	}
	
	public static BeanPredicate profileIdLessThanOrEqual(Long profileId) {
		return new BeanPredicate("Group_Permission_Migration", "PROFILE_ID", profileId, 6);
	}
	
	public static BeanPredicate profileIdLessThan(Long profileId) {
		return new BeanPredicate("Group_Permission_Migration", "PROFILE_ID", profileId, 7);
	}
	
	public static BeanPredicate profileIdNotEqual(Long profileId) {
		return new BeanPredicate("Group_Permission_Migration", "PROFILE_ID", profileId, 1);
	}
	
	public static BeanPredicate profileIdNotIn(List<Long> profileId) {
		return new BeanPredicate("Group_Permission_Migration", "PROFILE_ID", profileId, 9);
	}
	
	/**
	 * Joins WebApplication as the base table to this table on APPLICATION_ID, using the caller's
	 * join type.
	 */
	public static Join getApplicationIdJoin(int joinType) {
		String baseColumns[] = {"APPLICATION_ID"};
		String refColumns[]  = {"APPLICATION_ID"};
		return (new Join("WebApplication", "Group_Permission_Migration", baseColumns, refColumns, joinType));
	}

	/**
	 * Reverse direction: this table is the base and WebApplication the referenced table, on the
	 * same column.
	 */
	public static Join getReversedApplicationIdJoin(int joinType) {
		String refColumns[]   = {"APPLICATION_ID"};
		String baseColumns[] = {"APPLICATION_ID"};
		return (new Join("Group_Permission_Migration", "WebApplication", baseColumns, refColumns, joinType));
	}

	/**
	 * A null or empty alias falls back to the plain table name; baseTableAlias names
	 * WebApplication and refTableAlias names this table.
	 */
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = {"APPLICATION_ID"};
		String refColumns[]  = {"APPLICATION_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Group_Permission_Migration") : new Table("Group_Permission_Migration", refTableAlias);
		return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

	/**
	 * In this reversed form baseTableAlias applies to this table and refTableAlias to
	 * WebApplication, the opposite of the forward overload.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String refColumns[]   = {"APPLICATION_ID"};
		String baseColumns[] = {"APPLICATION_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Group_Permission_Migration") : new Table("Group_Permission_Migration", baseTableAlias);
		return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

	/**
	 * Joins MyGroups as the base table to this table on GROUP_ID.
	 */
	public static Join getGroupIdJoin(int joinType) {
		String baseColumns[] = {"GROUP_ID"};
		String refColumns[]  = {"GROUP_ID"};
		return (new Join("MyGroups", "Group_Permission_Migration", baseColumns, refColumns, joinType));
	}

	public static Join getReversedGroupIdJoin(int joinType) {
		String refColumns[]  = {"GROUP_ID"};
		String baseColumns[] = {"GROUP_ID"};
		return (new Join("Group_Permission_Migration", "MyGroups", baseColumns, refColumns, joinType));
	}

	/**
	 * baseTableAlias names MyGroups and refTableAlias names this table; null or empty means no
	 * alias.
	 */
	public static Join getGroupIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = {"GROUP_ID"};
		String refColumns[]  = {"GROUP_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("MyGroups") : new Table("MyGroups", baseTableAlias);
		Table refTable  = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Group_Permission_Migration") : new Table("Group_Permission_Migration", refTableAlias);
		return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

	/**
	 * baseTableAlias applies to this table and refTableAlias to MyGroups.
	 */
	public static Join getReversedGroupIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String refColumns[]  = {"GROUP_ID"};
		String baseColumns[] = {"GROUP_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("MyGroups") : new Table("MyGroups", refTableAlias);
		Table baseTable  = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Group_Permission_Migration") : new Table("Group_Permission_Migration", baseTableAlias);
		return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

	/**
	 * Joins Profiles as the base table to this table on PROFILE_ID.
	 */
	public static Join getProfileIdJoin(int joinType) {
		String baseColumns[] = {"PROFILE_ID"};
		String refColumns[]  = {"PROFILE_ID"};
		return (new Join("Profiles", "Group_Permission_Migration", baseColumns, refColumns, joinType));
	}

	public static Join getReversedProfileIdJoin(int joinType) {
		String refColumns[]  = {"PROFILE_ID"};
		String baseColumns[] = {"PROFILE_ID"};
		return (new Join("Group_Permission_Migration", "Profiles", baseColumns, refColumns, joinType));
	}

	/**
	 * baseTableAlias names Profiles and refTableAlias names this table; null or empty means no
	 * alias.
	 */
	public static Join getProfileIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = {"PROFILE_ID"};
		String refColumns[]  = {"PROFILE_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Profiles") : new Table("Profiles", baseTableAlias);
		Table refTable  = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Group_Permission_Migration") : new Table("Group_Permission_Migration", refTableAlias);
		return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

	/**
	 * baseTableAlias applies to this table and refTableAlias to Profiles, mirroring the forward
	 * overload.
	 */
	public static Join getReversedProfileIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String refColumns[]  = {"PROFILE_ID"};
		String baseColumns[] = {"PROFILE_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Profiles") : new Table("Profiles", refTableAlias);
		Table baseTable  = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Group_Permission_Migration") : new Table("Group_Permission_Migration", baseTableAlias);
		return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}
}
