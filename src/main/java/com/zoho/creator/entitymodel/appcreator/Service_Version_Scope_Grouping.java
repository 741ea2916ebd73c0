/*
 * Maps one row of the Service_Version_Scope_Grouping table, keyed by GROUP_SCOPE_ID, to an
 * in-memory entity holding that id, a SERVICE_VERSION_ID reference and a name. Values arrive
 * through update, from a named Row or a positional EntityRow. They are read back by column name
 * through get and tested by evaluate, whose operator codes are the same ones packed into the
 * BeanPredicate factories. After loading, updateRelations resolves SERVICE_VERSION_ID against the
 * parent EntityDataSet to fill the linked Service_Version bean. Identity, hashing, primary-key
 * criteria and the nested key class all rest on GROUP_SCOPE_ID alone, and the Join helpers link
 * this table's SERVICE_VERSION_ID to Service_Version's VERSION_ID for queries.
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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Service_Version_Scope_Grouping implements Entity, Externalizable {

	static final long serialVersionUID = 1566007955L;

	/**
	 * Cached hash, where -1 means not yet computed; readExternal never touches it, so a
	 * deserialized instance keeps the -1 set by the no-arg constructor and computes its own.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up the referenced Service_Version in
	 * it, so it must be set before that call whenever serviceVersionId is non-null. It is not
	 * serialized.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Builds a copy attached to the given data set; only the three column values carry over, so
	 * the copy's Service_Version bean stays null until updateRelations runs on it.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {

		return new Service_Version_Scope_Grouping(parentDataSet, this);
	}

	public String getTableNameInDataBase() {

		return "Service_Version_Scope_Grouping";
	}

	public EntityDataSet getParentDataSet() {

		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {

		this.parentDataSet = parentDataSet;
	}

	/**
	 * Unboxes groupScopeId into the key's primitive long, so calling this before the id is set
	 * throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new ServiceVersionScopeGroupingEntityKey(groupScopeId);
	}

	/**
	 * The row carries only the primary key column, enough to identify the record but none of its
	 * other values.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Service_Version_Scope_Grouping");

		row.set("GROUP_SCOPE_ID", groupScopeId);
		return row;
	}

	/**
	 * Compares the column with the stored id object using comparator code 0; when the id is unset
	 * the criteria value is null.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;

		Column GROUP_SCOPE_IDColumn = new Column("Service_Version_Scope_Grouping",
				"GROUP_SCOPE_ID");
		pkCriteria = new Criteria(GROUP_SCOPE_IDColumn, groupScopeId, 0);

		return pkCriteria;
	}

	/**
	 * Immutable key over GROUP_SCOPE_ID used to look entities up in a data set; equal ids give
	 * equal keys and equal hashes, so for id 42 hashCode is 42 and toString gives [42].
	 */
	public static class ServiceVersionScopeGroupingEntityKey implements EntityKey {
		private final int hashCode;
		private final long groupScopeId;

		public ServiceVersionScopeGroupingEntityKey(long groupScopeId) {
			this.groupScopeId = groupScopeId;
			hashCode = Long.hashCode(groupScopeId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Exact class check, so a subclass key with the same id is not equal, unlike the
			// entity's own equals which uses instanceof.
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}

			ServiceVersionScopeGroupingEntityKey passedEntityKey = (ServiceVersionScopeGroupingEntityKey) object;

			if (groupScopeId != passedEntityKey.groupScopeId) {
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
			return "[" + groupScopeId + "]";
		}

	}

	/**
	 * Externalizable needs this public no-arg constructor so readExternal can fill a fresh
	 * instance.
	 */
	public Service_Version_Scope_Grouping() {

		hashCode = -1;
	}

	public Service_Version_Scope_Grouping(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column fields; the linked Service_Version bean is not carried over,
	 * and the hash cache starts at -1 so the copy computes its own.
	 */
	public Service_Version_Scope_Grouping(EntityDataSet parentDataSet,
			Service_Version_Scope_Grouping serviceVersionScopeGrouping) {
		Service_Version_Scope_Grouping service_Version_Scope_Grouping = serviceVersionScopeGrouping;
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.groupScopeId = service_Version_Scope_Grouping.getGroupScopeId();

		this.serviceVersionId = service_Version_Scope_Grouping.getServiceVersionId();

		this.groupScopeName = service_Version_Scope_Grouping.getGroupScopeName();

	}

	/**
	 * Single primary key column; getPKColumnDetails returns this same array, so a caller writing
	 * into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = new String[] { "GROUP_SCOPE_ID" };

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary key column, matched case-sensitively; an empty
	 * argument list returns true. For example ("GROUP_SCOPE_ID") is true but ("GROUP_SCOPE_ID",
	 * "GROUP_SCOPE_NAME") is false.
	 */
	public static boolean isPrimaryKey(String... columnName) {

		for (int i = 0; i < columnName.length; i++) {

			if (!(ArrayUtils.contains(pkColumns, columnName[i]))) {
				return false;
			}

		}

		return true;
	}

	/**
	 * Reads a column by its database name; an unknown name returns null, the same as a known
	 * column whose value is null.
	 */
	public Object get(String columnName) {
		if ("GROUP_SCOPE_ID".equals(columnName)) {
			return getGroupScopeId();

		}
		if ("SERVICE_VERSION_ID".equals(columnName)) {
			return getServiceVersionId();

		}
		if ("GROUP_SCOPE_NAME".equals(columnName)) {
			return getGroupScopeName();

		}

		return null;
	}

	private Long groupScopeId;

	/**
	 * Changing the id after hashCode has run leaves the hash cached from the old id in place.
	 */
	public void setGroupScopeId(Long groupScopeId) {

		this.groupScopeId = groupScopeId;
	}

	public Long getGroupScopeId() {
		return groupScopeId;
	}

	private Long serviceVersionId;

	public void setServiceVersionId(Long serviceVersionId) {

		this.serviceVersionId = serviceVersionId;
	}

	public Long getServiceVersionId() {
		return serviceVersionId;
	}

	private String groupScopeName;

	public void setGroupScopeName(String groupScopeName) {

		this.groupScopeName = groupScopeName;
	}

	public String getGroupScopeName() {
		return groupScopeName;
	}

	/**
	 * Service_Version entity referenced by serviceVersionId, filled by updateRelations; equals,
	 * toString and serialization all ignore it.
	 */
	private Service_Version serviceVersionIdBean;

	public void setServiceVersionIdBean(Service_Version serviceVersionIdBean) {

		this.serviceVersionIdBean = serviceVersionIdBean;
	}

	public Service_Version getServiceVersionIdBean() {

		return serviceVersionIdBean;
	}

	/**
	 * Wraps the single id predicate in an all-match predicate, so it accepts only entities whose
	 * GROUP_SCOPE_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long groupScopeId) {

		return PredicateUtils
				.allPredicate(new Predicate[] { groupScopeIdEqual(groupScopeId) });
	}

	/**
	 * A null row is ignored. A row from another table throws IllegalArgumentException before any
	 * field changes; otherwise all three columns are copied with casts to Long and String, so a
	 * value of another type raises ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {

		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		setGroupScopeId((Long) row.get("GROUP_SCOPE_ID"));

		setServiceVersionId((Long) row.get("SERVICE_VERSION_ID"));

		setGroupScopeName((String) row.get("GROUP_SCOPE_NAME"));

	}

	/**
	 * Reads columns by position: index 0 is GROUP_SCOPE_ID, 1 is SERVICE_VERSION_ID and 2 is
	 * GROUP_SCOPE_NAME, so this order must match the EntityRow layout.
	 */
	public void update(EntityRow row) throws java.sql.SQLException {

		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new java.lang.IllegalArgumentException("Table names do not match");
		}

		// With all values present every field is overwritten; otherwise only present columns are
		// copied, so a row holding just index 2 changes the name and keeps both existing ids.
		if (row.allColumnValuesPresent()) {

			setGroupScopeId((Long) row.get(0));

			setServiceVersionId((Long) row.get(1));

			setGroupScopeName((String) row.get(2));

		}

		else {

			if (row.isColumnValuePresent(0)) {
				setGroupScopeId((Long) row.get(0));
			}

			if (row.isColumnValuePresent(1)) {
				setServiceVersionId((Long) row.get(1));
			}

			if (row.isColumnValuePresent(2)) {
				setGroupScopeName((String) row.get(2));
			}

		}
	}

	/**
	 * Resolves serviceVersionId to its Service_Version in the parent data set. Nothing changes
	 * when the id is null or no match is found, and in that case any bean set earlier is kept.
	 */
	public void updateRelations() {

		Service_Version serviceVersionScopeGroupingFkEntity = null;
		if (this.serviceVersionId != null) {

			// When VERSION_ID is a primary key column of Service_Version the direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on VERSION_ID.
			if (Service_Version.isPrimaryKey("VERSION_ID")) {
				Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey(
						this.serviceVersionId);
				serviceVersionScopeGroupingFkEntity = (Service_Version) parentDataSet
						.getEntity("Service_Version", key);
			}

			else {
				BeanPredicate serviceVersionScopeGroupingFkPredicate = Service_Version
						.versionIdEqual(this.serviceVersionId);
				serviceVersionScopeGroupingFkEntity = (Service_Version) parentDataSet
						.getEntity(serviceVersionScopeGroupingFkPredicate);
			}

		}
		if (serviceVersionScopeGroupingFkEntity != null) {

			setServiceVersionIdBean(serviceVersionScopeGroupingFkEntity);
			// Records the link in the data set's relation index under SERVICE_VERSION_ID, only
			// once a matching entity has been found and set.
			parentDataSet.updateRelationIndex(serviceVersionScopeGroupingFkEntity, this,
					"SERVICE_VERSION_ID");
		}

	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object value, int operator) {

		// Compares this entity's current value with value; range operators cast value to Long or
		// String and codes 8 and 9 cast it to Collection, so a value of the wrong type throws
		// ClassCastException.
		if ("GROUP_SCOPE_ID".equals(columnName)) {
			switch (operator) {

				case 0: {
					return BeanPredicateUtil.equal(this.getGroupScopeId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getGroupScopeId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getGroupScopeId(), (Long) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getGroupScopeId(), (Long) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getGroupScopeId(), (Long) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getGroupScopeId(), (Long) value);
				}
				case 8: {
					return BeanPredicateUtil.in(this.getGroupScopeId(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getGroupScopeId(), (Collection) value);
				}

			}
		}
		else if ("SERVICE_VERSION_ID".equals(columnName)) {
			switch (operator) {

				case 0: {
					return BeanPredicateUtil.equal(this.getServiceVersionId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getServiceVersionId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getServiceVersionId(), (Long) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getServiceVersionId(), (Long) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getServiceVersionId(), (Long) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getServiceVersionId(), (Long) value);
				}
				case 8: {
					return BeanPredicateUtil.in(this.getServiceVersionId(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getServiceVersionId(), (Collection) value);
				}

			}
		}
		else if ("GROUP_SCOPE_NAME".equals(columnName)) {
			// Only the name column handles the text operators 10 to 13; on either id column those
			// codes fall through to false.
			switch (operator) {

				case 0: {
					return BeanPredicateUtil.equal(this.getGroupScopeName(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getGroupScopeName(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getGroupScopeName(), (String) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getGroupScopeName(), (String) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getGroupScopeName(), (String) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getGroupScopeName(), (String) value);
				}
				case 8: {
					return BeanPredicateUtil.in(this.getGroupScopeName(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getGroupScopeName(), (Collection) value);
				}

				case 10: {
					return BeanPredicateUtil.startsWith(this.getGroupScopeName(), (String) value);

				}
				case 11: {
					return BeanPredicateUtil.endsWith(this.getGroupScopeName(), (String) value);

				}
				case 12: {
					return BeanPredicateUtil.contains(this.getGroupScopeName(), (String) value);

				}

				case 13: {
					return BeanPredicateUtil.notContains(this.getGroupScopeName(), (String) value);

				}
			}

		}

		// Reached for unknown column names and for any code without a case, such as 2 or 3 on
		// every column.
		return false;
	}

	/**
	 * Equality rests on GROUP_SCOPE_ID alone: two instances with id 7 are equal even when their
	 * names differ, and two with null ids are equal too. The instanceof test lets a subclass
	 * instance compare equal.
	 */
	@Override
	public boolean equals(Object object) {

		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Service_Version_Scope_Grouping)) {
			return false;
		}

		Service_Version_Scope_Grouping passedService_Version_Scope_Grouping = (Service_Version_Scope_Grouping) object;

		boolean isPassedGroupScopeIdNull = passedService_Version_Scope_Grouping.getGroupScopeId() == null;
		boolean isThisGroupScopeIdNull = this.groupScopeId == null;

		if (isPassedGroupScopeIdNull || isThisGroupScopeIdNull) {
			if (isPassedGroupScopeIdNull != isThisGroupScopeIdNull) {
				return false;
			}
		}

		else {
			if (!(passedService_Version_Scope_Grouping.getGroupScopeId().equals(this.groupScopeId))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Adds the id's hash to the -1 sentinel and caches it, so id 42 gives -1 + 42 = 41. With a
	 * null id the value stays -1 and is recomputed on each call; once cached, later changes to the
	 * id do not alter the result.
	 */
	@Override
	public int hashCode() {
		if (hashCode == -1) {

			if (groupScopeId != null) {
				hashCode = hashCode + groupScopeId.hashCode();
			}

		}
		return hashCode;
	}

	/**
	 * Lists all three columns, printing null for unset ones, for example
	 * Service_Version_Scope_Grouping={GROUP_SCOPE_ID=5,SERVICE_VERSION_ID=null,GROUP_SCOPE_NAME=a}.
	 */
	public String toString() {
		return new StringBuilder().append(getTableNameInDataBase()).append("=").append("{")
				.append("GROUP_SCOPE_ID").append("=").append(
						getGroupScopeId()).append(",")
				.append("SERVICE_VERSION_ID").append("=").append(
						getServiceVersionId()).append(",")
				.append("GROUP_SCOPE_NAME").append("=").append(
						getGroupScopeName()).append("}").toString();
	}

	/**
	 * Writes group scope id, service version id, then name, the fixed order readExternal must
	 * follow. Each long takes 8 bytes after its 1-byte marker, so both ids and a null name write
	 * 1+8+1+8+1 = 19 bytes. writeUTF throws UTFDataFormatException for a name whose encoded form
	 * exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		// Each field is prefixed with 'p' when null or 's' when a value follows
		if (groupScopeId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(groupScopeId);
		}

		if (serviceVersionId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(serviceVersionId);
		}

		if (groupScopeName == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(groupScopeName);
		}

	}

	/**
	 * Any marker other than 'p' is taken as a present value, while a 'p' leaves the field
	 * untouched, so on a fresh instance it stays null. The parent data set and Service_Version
	 * bean are not restored; set the data set and call updateRelations again.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		byte groupScopeIdByte_Type = in.readByte();
		if (groupScopeIdByte_Type != 'p') {
			groupScopeId = in.readLong();
		}

		byte serviceVersionIdByte_Type = in.readByte();
		if (serviceVersionIdByte_Type != 'p') {
			serviceVersionId = in.readLong();
		}

		byte groupScopeNameByte_Type = in.readByte();
		if (groupScopeNameByte_Type != 'p') {
			groupScopeName = in.readUTF();
		}

	}

	/**
	 * Each factory pairs a column with one of the operator codes that evaluate handles; the In and
	 * NotIn variants take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate groupScopeIdEqual(Long groupScopeId) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"GROUP_SCOPE_ID", groupScopeId, 0);
	}

	public static BeanPredicate groupScopeIdGreaterThanOrEqual(Long groupScopeId) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"GROUP_SCOPE_ID", groupScopeId, 4);
	}

	public static BeanPredicate groupScopeIdGreaterThan(Long groupScopeId) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"GROUP_SCOPE_ID", groupScopeId, 5);
	}

	public static BeanPredicate groupScopeIdIn(List<Long> groupScopeId) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"GROUP_SCOPE_ID", groupScopeId, 8);
	}

	public static BeanPredicate groupScopeIdLessThanOrEqual(Long groupScopeId) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"GROUP_SCOPE_ID", groupScopeId, 6);
	}

	public static BeanPredicate groupScopeIdLessThan(Long groupScopeId) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"GROUP_SCOPE_ID", groupScopeId, 7);
	}

	public static BeanPredicate groupScopeIdNotEqual(Long groupScopeId) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"GROUP_SCOPE_ID", groupScopeId, 1);
	}

	public static BeanPredicate groupScopeIdNotIn(List<Long> groupScopeId) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"GROUP_SCOPE_ID", groupScopeId, 9);
	}

	public static BeanPredicate serviceVersionIdEqual(Long serviceVersionId) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"SERVICE_VERSION_ID", serviceVersionId, 0);
	}

	public static BeanPredicate serviceVersionIdGreaterThanOrEqual(Long serviceVersionId) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"SERVICE_VERSION_ID", serviceVersionId, 4);
	}

	public static BeanPredicate serviceVersionIdGreaterThan(Long serviceVersionId) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"SERVICE_VERSION_ID", serviceVersionId, 5);
	}

	public static BeanPredicate serviceVersionIdIn(List<Long> serviceVersionId) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"SERVICE_VERSION_ID", serviceVersionId, 8);
	}

	public static BeanPredicate serviceVersionIdLessThanOrEqual(Long serviceVersionId) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"SERVICE_VERSION_ID", serviceVersionId, 6);
	}

	public static BeanPredicate serviceVersionIdLessThan(Long serviceVersionId) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"SERVICE_VERSION_ID", serviceVersionId, 7);
	}

	public static BeanPredicate serviceVersionIdNotEqual(Long serviceVersionId) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"SERVICE_VERSION_ID", serviceVersionId, 1);
	}

	public static BeanPredicate serviceVersionIdNotIn(List<Long> serviceVersionId) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"SERVICE_VERSION_ID", serviceVersionId, 9);
	}

	/**
	 * The text operators 10 to 13 exist only for GROUP_SCOPE_NAME, matching the only column where
	 * evaluate supports them.
	 */
	public static BeanPredicate groupScopeNameContains(String groupScopeName) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"GROUP_SCOPE_NAME", groupScopeName, 12);
	}

	public static BeanPredicate groupScopeNameEndsWith(String groupScopeName) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"GROUP_SCOPE_NAME", groupScopeName, 11);
	}

	public static BeanPredicate groupScopeNameNotContains(String groupScopeName) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"GROUP_SCOPE_NAME", groupScopeName, 13);
	}

	public static BeanPredicate groupScopeNameStartsWith(String groupScopeName) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"GROUP_SCOPE_NAME", groupScopeName, 10);
	}

	public static BeanPredicate groupScopeNameEqual(String groupScopeName) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"GROUP_SCOPE_NAME", groupScopeName, 0);
	}

	public static BeanPredicate groupScopeNameIn(List<String> groupScopeName) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"GROUP_SCOPE_NAME", groupScopeName, 8);
	}

	public static BeanPredicate groupScopeNameNotEqual(String groupScopeName) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"GROUP_SCOPE_NAME", groupScopeName, 1);
	}

	public static BeanPredicate groupScopeNameNotIn(List<String> groupScopeName) {
		return new BeanPredicate("Service_Version_Scope_Grouping",
				"GROUP_SCOPE_NAME", groupScopeName, 9);
	}

	/**
	 * Makes Service_Version the base table joined to this table, matching its VERSION_ID to
	 * SERVICE_VERSION_ID; the reversed form below makes this table the base instead. joinType is
	 * passed through unchanged.
	 */
	public static Join getServiceVersionIdJoin(int joinType) {

		String[] baseColumns = new String[] { "VERSION_ID" };
		String[] refColumns = new String[] { "SERVICE_VERSION_ID" };

		return new Join("Service_Version", "Service_Version_Scope_Grouping", baseColumns, refColumns, joinType);

	}

	public static Join getReversedServiceVersionIdJoin(int joinType) {

		String[] refColumns = new String[] { "VERSION_ID" };
		String[] baseColumns = new String[] { "SERVICE_VERSION_ID" };

		return new Join("Service_Version_Scope_Grouping", "Service_Version", baseColumns, refColumns, joinType);

	}

	/**
	 * Same join with optional aliases: a null or empty alias yields the plain table, so passing ""
	 * behaves exactly like passing null.
	 */
	public static Join getServiceVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] baseColumns = new String[] { "VERSION_ID" };
		String[] refColumns = new String[] { "SERVICE_VERSION_ID" };

		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Version", baseTableAlias) : new Table("Service_Version");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Service_Version_Scope_Grouping", refTableAlias) : new Table("Service_Version_Scope_Grouping");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}

	/**
	 * Aliases follow the reversed roles, so baseTableAlias names this table and refTableAlias
	 * names Service_Version.
	 */
	public static Join getReversedServiceVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] refColumns = new String[] { "VERSION_ID" };
		String[] baseColumns = new String[] { "SERVICE_VERSION_ID" };

		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Service_Version", refTableAlias) : new Table("Service_Version");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Version_Scope_Grouping", baseTableAlias) : new Table("Service_Version_Scope_Grouping");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}

}
