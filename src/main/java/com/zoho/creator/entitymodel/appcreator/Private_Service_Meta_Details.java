/*
 * Holds one row of the Private_Service_Meta_Details table as a bean and links it to the
 * Private_Service_Version row that has the same VERSION_ID. Data enters through the two update
 * methods or through readExternal. evaluate then matches the bean in memory against the
 * BeanPredicate objects that the static factories build. updateRelations ties the bean to its
 * related bean through the owning EntityDataSet. equals, hashCode, the entity key, the primary-key
 * Row and the Criteria all rest on versionId alone, so versionId must be set before the bean is
 * used as a key. Static Join builders connect the two tables in queries.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Serves both as an Entity held by an EntityDataSet and as an Externalizable value, so it needs
 * the public no-argument constructor for deserialization.
 */
public class Private_Service_Meta_Details implements Entity, Externalizable {

	/**
	 * The copy gets the six column values from the copy constructor but not versionIdBean, so call
	 * updateRelations on the copy to restore that link inside the new data set.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		Entity entity = new Private_Service_Meta_Details(parentDataSet, this);
		return entity;
	}

	@Override
	public String getTableNameInDataBase() {
		// Both update methods compare an incoming row's table name against this exact,
		// case-sensitive string, and toString uses it as a prefix.
		return "Private_Service_Meta_Details";
	}

	static final long serialVersionUID = 419908162L;
	/**
	 * Owning data set; updateRelations looks up and indexes the related bean through it, so it
	 * must be non-null before that call whenever versionId is set.
	 */
	private EntityDataSet parentDataSet;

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
		// Unboxes versionId into the key's long field, so calling this while versionId is null
		// throws NullPointerException. Two beans with the same versionId give equal keys.
		EntityKey entityKey = new PrivateServiceMetaDetailsEntityKey(this.versionId);
		return entityKey;
	}

	/**
	 * Value key over versionId alone; since the field is final, the hash is worked out once in the
	 * constructor and never changes.
	 */
	public static class PrivateServiceMetaDetailsEntityKey implements Entity.EntityKey {
		private final long versionId;
		private final int hashCode;

		public PrivateServiceMetaDetailsEntityKey(long versionId) {
			this.versionId = versionId;
			// Long.hashCode folds the high 32 bits into the low 32, so a small id such as 7 hashes
			// to 7.
			this.hashCode = Long.hashCode(versionId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Uses an exact class match rather than instanceof, so a key of another entity type
			// never equals this one even when it holds the same number.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			PrivateServiceMetaDetailsEntityKey passedEntityKey = (PrivateServiceMetaDetailsEntityKey) object;
			if (this.versionId != passedEntityKey.versionId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {
			// Prints as [42] for versionId 42.
			return "[" + this.versionId + "]";
		}

	}

	@Override
	public Row getRowWithPK() {
		// The Row carries only VERSION_ID; the other five columns are left unset.
		Row row = new Row(getTableNameInDataBase());
		row.set("VERSION_ID", this.versionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column VERSION_IDColumn = new Column("Private_Service_Meta_Details", "VERSION_ID");
		// Criteria on the single key column, with this bean's versionId as the compared value.
		pkCriteria = new Criteria(VERSION_IDColumn, this.versionId, 0);
		return pkCriteria;
	}

	/**
	 * getPKColumnDetails returns this same array object, so any write into it also changes what
	 * isPrimaryKey accepts.
	 */
	private static String[] pkColumns = new String[] { "VERSION_ID" };

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is found in pkColumns; the match is by String.equals,
	 * so it is case-sensitive. An empty argument list returns true because the loop never runs.
	 * For example, ("VERSION_ID") gives true, while ("VERSION_ID", "PARAMS_TYPE") stops at the
	 * second name and gives false.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		for (int i = 0; i < columnNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Primary key and also the foreign key into Private_Service_Version; equals, hashCode,
	 * getPrimaryKey, getRowWithPK, the criteria and updateRelations all read it.
	 */
	private Long versionId;
	private Integer authenticationType;
	private Integer paramsType;
	private String requestParams;
	private String authenticationMeta;
	private String accessMeta;
	/**
	 * Related bean set by updateRelations; get, toString, equals, serialization and the copy
	 * constructor all leave it out.
	 */
	private Private_Service_Version versionIdBean;

	@Override
	public Object get(String columnName) {
		if ("VERSION_ID".equals(columnName)) {
			return getVersionId();
		}
		else if ("AUTHENTICATION_TYPE".equals(columnName)) {
			return getAuthenticationType();
		}
		else if ("PARAMS_TYPE".equals(columnName)) {
			return getParamsType();
		}
		else if ("REQUEST_PARAMS".equals(columnName)) {
			return getRequestParams();
		}
		else if ("AUTHENTICATION_META".equals(columnName)) {
			return getAuthenticationMeta();
		}
		else if ("ACCESS_META".equals(columnName)) {
			return getAccessMeta();
		}

		return null;
	}

	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}

	public Long getVersionId() {
		return versionId;
	}

	public void setAuthenticationType(Integer authenticationType) {
		this.authenticationType = authenticationType;
	}

	public Integer getAuthenticationType() {
		return authenticationType;
	}

	public void setParamsType(Integer paramsType) {
		this.paramsType = paramsType;
	}

	public Integer getParamsType() {
		return paramsType;
	}

	public void setRequestParams(String requestParams) {
		this.requestParams = requestParams;
	}

	public String getRequestParams() {
		return requestParams;
	}

	public void setAuthenticationMeta(String authenticationMeta) {
		this.authenticationMeta = authenticationMeta;
	}

	public String getAuthenticationMeta() {
		return authenticationMeta;
	}

	public void setAccessMeta(String accessMeta) {
		this.accessMeta = accessMeta;
	}

	public String getAccessMeta() {
		return accessMeta;
	}

	/**
	 * Sets only the object link; versionId is not changed to match, and the data set's relation
	 * index is not touched.
	 */
	public void setVersionIdBean(Private_Service_Version versionIdBean) {
		this.versionIdBean = versionIdBean;
	}

	public Private_Service_Version getVersionIdBean() {
		return versionIdBean;
	}

	/**
	 * Wraps versionIdEqual in an all-of predicate over a one-element list, so it matches exactly
	 * when that VERSION_ID equality matches.
	 */
	public static Predicate getPKPredicate(Long versionId) {
		List<Predicate> predicates = new ArrayList<Predicate>();
		Predicate versionIdEqPredicate = versionIdEqual(versionId);
		predicates.add(versionIdEqPredicate);
		return PredicateUtils.allPredicate(predicates);
	}

	/**
	 * -1 means the hash is not yet worked out; hashCode() replaces it once versionId is non-null
	 * and keeps that value afterward.
	 */
	private int hashCode = -1;

	public Private_Service_Meta_Details() {
		this.hashCode = -1;
	}

	/**
	 * All columns start null; only the owning data set is bound.
	 */
	public Private_Service_Meta_Details(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the six column values from the other bean and resets the cached hash so the copy
	 * works out its own. versionIdBean stays null, and a null entity argument throws
	 * NullPointerException.
	 */
	public Private_Service_Meta_Details(EntityDataSet parentDataSet, Private_Service_Meta_Details entity) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.versionId = entity.getVersionId();
		this.authenticationType = entity.getAuthenticationType();
		this.paramsType = entity.getParamsType();
		this.requestParams = entity.getRequestParams();
		this.authenticationMeta = entity.getAuthenticationMeta();
		this.accessMeta = entity.getAccessMeta();
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts need Long and Integer objects in these columns. Any other numeric type throws
		// ClassCastException partway through, leaving the fields before it already changed.
		this.setVersionId(((Long) row.get("VERSION_ID")));
		this.setAuthenticationType(((Integer) row.get("AUTHENTICATION_TYPE")));
		this.setParamsType(((Integer) row.get("PARAMS_TYPE")));
		this.setRequestParams(((String) row.get("REQUEST_PARAMS")));
		this.setAuthenticationMeta(((String) row.get("AUTHENTICATION_META")));
		this.setAccessMeta(((String) row.get("ACCESS_META")));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Takes the fast path when every column was fetched. Otherwise each position is
			// checked, so columns absent from the row keep their current values, unlike
			// update(Row).
			if (row.allColumnValuesPresent()) {
				this.setVersionId(((Long) row.get(0)));
				this.setAuthenticationType(((Integer) row.get(1)));
				this.setParamsType(((Integer) row.get(2)));
				this.setRequestParams(((String) row.get(3)));
				this.setAuthenticationMeta(((String) row.get(4)));
				this.setAccessMeta(((String) row.get(5)));
			}
			else {
				// For a row that holds only positions 0 and 3, versionId and requestParams change
				// and the other four fields stay untouched.
				if (row.isColumnValuePresent(0)) {
					this.setVersionId(((Long) row.get(0)));
				}
				if (row.isColumnValuePresent(1)) {
					this.setAuthenticationType(((Integer) row.get(1)));
				}
				if (row.isColumnValuePresent(2)) {
					this.setParamsType(((Integer) row.get(2)));
				}
				if (row.isColumnValuePresent(3)) {
					this.setRequestParams(((String) row.get(3)));
				}
				if (row.isColumnValuePresent(4)) {
					this.setAuthenticationMeta(((String) row.get(4)));
				}
				if (row.isColumnValuePresent(5)) {
					this.setAccessMeta(((String) row.get(5)));
				}
			}
		}
	}

	@Override
	public void updateRelations() {
		Private_Service_Version privateServiceMetaDetailsFkEntity = null;
		// With a null versionId nothing is looked up, and any earlier versionIdBean is kept.
		if (this.versionId != null) {
			// If VERSION_ID is the whole key of Private_Service_Version, the related bean is
			// fetched directly by its key. Otherwise the data set is searched with an equality
			// predicate on that class's VERSION_ID.
			if (Private_Service_Version.isPrimaryKey("VERSION_ID")) {
				Private_Service_Version.PrivateServiceVersionEntityKey key = new Private_Service_Version.PrivateServiceVersionEntityKey(this.versionId);
				privateServiceMetaDetailsFkEntity = (Private_Service_Version) this.parentDataSet.getEntity("Private_Service_Version", key);
			}
			else {
				BeanPredicate privateServiceMetaDetailsFkPredicate = Private_Service_Version.versionIdEqual(this.versionId);
				privateServiceMetaDetailsFkEntity = (Private_Service_Version) this.parentDataSet.getEntity(privateServiceMetaDetailsFkPredicate);
			}
		}
		// When no related bean is found, versionIdBean keeps its earlier value and no index entry
		// is added.
		if (privateServiceMetaDetailsFkEntity != null) {
			this.setVersionIdBean(privateServiceMetaDetailsFkEntity);
			// Registers the pair with the related bean first and this bean second, under the
			// VERSION_ID column.
			this.parentDataSet.updateRelationIndex(privateServiceMetaDetailsFkEntity, this, "VERSION_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int predicateType) {
		if ("VERSION_ID".equals(columnName)) {
			switch (predicateType) {
				case 0:
					return BeanPredicateUtil.equal(this.getVersionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getVersionId(), value);
				case 5:
					// Ordering and membership cases cast value to the column's type or to
					// Collection, so a mismatched value throws ClassCastException. Equal and
					// notEqual accept any Object.
					return BeanPredicateUtil.greaterThan(this.getVersionId(), (Long) value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getVersionId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getVersionId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getVersionId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getVersionId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getVersionId(), (Collection) value);
			}
		}
		else if ("AUTHENTICATION_TYPE".equals(columnName)) {
			// Same code set as VERSION_ID, with Integer casts for the ordering cases.
			switch (predicateType) {
				case 0:
					return BeanPredicateUtil.equal(this.getAuthenticationType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAuthenticationType(), value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAuthenticationType(), (Integer) value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAuthenticationType(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getAuthenticationType(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAuthenticationType(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(this.getAuthenticationType(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getAuthenticationType(), (Collection) value);
			}
		}
		else if ("PARAMS_TYPE".equals(columnName)) {
			switch (predicateType) {
				case 0:
					return BeanPredicateUtil.equal(this.getParamsType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getParamsType(), value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getParamsType(), (Integer) value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getParamsType(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getParamsType(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getParamsType(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(this.getParamsType(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getParamsType(), (Collection) value);
			}
		}
		else if ("REQUEST_PARAMS".equals(columnName)) {
			// String columns also accept 10 to 13: starts with, ends with, contains and not
			// contains. The numeric columns above return false for these codes.
			switch (predicateType) {
				case 0:
					return BeanPredicateUtil.equal(this.getRequestParams(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getRequestParams(), value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getRequestParams(), (String) value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getRequestParams(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getRequestParams(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getRequestParams(), (String) value);
				case 8:
					return BeanPredicateUtil.in(this.getRequestParams(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getRequestParams(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getRequestParams(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getRequestParams(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(this.getRequestParams(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(this.getRequestParams(), (String) value);
			}
		}
		else if ("AUTHENTICATION_META".equals(columnName)) {
			// Same string code set as REQUEST_PARAMS, applied to authenticationMeta.
			switch (predicateType) {
				case 0:
					return BeanPredicateUtil.equal(this.getAuthenticationMeta(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAuthenticationMeta(), value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAuthenticationMeta(), (String) value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAuthenticationMeta(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getAuthenticationMeta(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAuthenticationMeta(), (String) value);
				case 8:
					return BeanPredicateUtil.in(this.getAuthenticationMeta(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getAuthenticationMeta(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getAuthenticationMeta(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getAuthenticationMeta(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(this.getAuthenticationMeta(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(this.getAuthenticationMeta(), (String) value);
			}
		}
		else if ("ACCESS_META".equals(columnName)) {
			// Same string code set again, applied to accessMeta.
			switch (predicateType) {
				case 0:
					return BeanPredicateUtil.equal(this.getAccessMeta(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAccessMeta(), value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAccessMeta(), (String) value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAccessMeta(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getAccessMeta(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAccessMeta(), (String) value);
				case 8:
					return BeanPredicateUtil.in(this.getAccessMeta(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getAccessMeta(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getAccessMeta(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getAccessMeta(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(this.getAccessMeta(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(this.getAccessMeta(), (String) value);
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
		if (!(object instanceof Private_Service_Meta_Details)) {
			return false;
		}
		Private_Service_Meta_Details passedPrivate_Service_Meta_Details = (Private_Service_Meta_Details) object;
		boolean isPassedVersionIdNull = (passedPrivate_Service_Meta_Details.getVersionId()) == null ? true : false;
		boolean isThisVersionIdNull = this.versionId == null ? true : false;
		if ((isPassedVersionIdNull == false) && (isThisVersionIdNull == false)) {
			if (passedPrivate_Service_Meta_Details.getVersionId().equals(this.versionId) == false) {
				return false;
			}
		}
		else if (isPassedVersionIdNull != isThisVersionIdNull) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		if ((this.hashCode == -1) && (this.versionId != null)) {
			hashCode = hashCode + this.versionId.hashCode();
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VERSION_ID");
		sb.append(equal);
		sb.append(getVersionId());
		sb.append(comma);
		sb.append("AUTHENTICATION_TYPE");
		sb.append(equal);
		sb.append(getAuthenticationType());
		sb.append(comma);
		sb.append("PARAMS_TYPE");
		sb.append(equal);
		sb.append(getParamsType());
		sb.append(comma);
		sb.append("REQUEST_PARAMS");
		sb.append(equal);
		sb.append(getRequestParams());
		sb.append(comma);
		sb.append("AUTHENTICATION_META");
		sb.append(equal);
		sb.append(getAuthenticationMeta());
		sb.append(comma);
		sb.append("ACCESS_META");
		sb.append(equal);
		sb.append(getAccessMeta());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (this.versionId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong((long) this.versionId);
		}
		if (this.authenticationType == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt((int) this.authenticationType);
		}
		if (this.paramsType == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt((int) this.paramsType);
		}
		if (this.requestParams == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF((String) this.requestParams);
		}
		if (this.authenticationMeta == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF((String) this.authenticationMeta);
		}
		if (this.accessMeta == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF((String) this.accessMeta);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			this.versionId = (Long) in.readLong();
		}
		if (in.readByte() != 'p') {
			this.authenticationType = (Integer) in.readInt();
		}
		if (in.readByte() != 'p') {
			this.paramsType = (Integer) in.readInt();
		}
		if (in.readByte() != 'p') {
			this.requestParams = (String) in.readUTF();
		}
		if (in.readByte() != 'p') {
			this.authenticationMeta = (String) in.readUTF();
		}
		if (in.readByte() != 'p') {
			this.accessMeta = (String) in.readUTF();
		}
	}

	/**
	 * Each factory below builds a BeanPredicate for one column of this table. It uses the type
	 * code that evaluate maps to the comparison named in the method; here that is 0, equal, and
	 * getPKPredicate also uses it.
	 */
	public static BeanPredicate versionIdEqual(Long versionId) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "VERSION_ID", versionId, 0);
		return predicate;
	}

	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "VERSION_ID", versionId, 4);
		return predicate;
	}

	public static BeanPredicate versionIdGreaterThan(Long versionId) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "VERSION_ID", versionId, 5);
		return predicate;
	}

	/**
	 * Takes a List, which evaluate treats as the Collection for code 8; the NotIn variant below
	 * uses 9.
	 */
	public static BeanPredicate versionIdIn(List<Long> versionId) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "VERSION_ID", versionId, 8);
		return predicate;
	}

	public static BeanPredicate versionIdLessThanOrEqual(Long versionId) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "VERSION_ID", versionId, 6);
		return predicate;
	}

	public static BeanPredicate versionIdLessThan(Long versionId) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "VERSION_ID", versionId, 7);
		return predicate;
	}

	public static BeanPredicate versionIdNotEqual(Long versionId) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "VERSION_ID", versionId, 1);
		return predicate;
	}

	public static BeanPredicate versionIdNotIn(List<Long> versionId) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "VERSION_ID", versionId, 9);
		return predicate;
	}

	/**
	 * AUTHENTICATION_TYPE factories follow the VERSION_ID code scheme with Integer values.
	 */
	public static BeanPredicate authenticationTypeEqual(Integer authenticationType) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "AUTHENTICATION_TYPE", authenticationType, 0);
		return predicate;
	}

	public static BeanPredicate authenticationTypeGreaterThanOrEqual(Integer authenticationType) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "AUTHENTICATION_TYPE", authenticationType, 4);
		return predicate;
	}

	public static BeanPredicate authenticationTypeGreaterThan(Integer authenticationType) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "AUTHENTICATION_TYPE", authenticationType, 5);
		return predicate;
	}

	public static BeanPredicate authenticationTypeIn(List<Integer> authenticationType) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "AUTHENTICATION_TYPE", authenticationType, 8);
		return predicate;
	}

	public static BeanPredicate authenticationTypeLessThanOrEqual(Integer authenticationType) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "AUTHENTICATION_TYPE", authenticationType, 6);
		return predicate;
	}

	public static BeanPredicate authenticationTypeLessThan(Integer authenticationType) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "AUTHENTICATION_TYPE", authenticationType, 7);
		return predicate;
	}

	public static BeanPredicate authenticationTypeNotEqual(Integer authenticationType) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "AUTHENTICATION_TYPE", authenticationType, 1);
		return predicate;
	}

	public static BeanPredicate authenticationTypeNotIn(List<Integer> authenticationType) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "AUTHENTICATION_TYPE", authenticationType, 9);
		return predicate;
	}

	/**
	 * PARAMS_TYPE factories follow the same scheme with Integer values.
	 */
	public static BeanPredicate paramsTypeEqual(Integer paramsType) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "PARAMS_TYPE", paramsType, 0);
		return predicate;
	}

	public static BeanPredicate paramsTypeGreaterThanOrEqual(Integer paramsType) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "PARAMS_TYPE", paramsType, 4);
		return predicate;
	}

	public static BeanPredicate paramsTypeGreaterThan(Integer paramsType) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "PARAMS_TYPE", paramsType, 5);
		return predicate;
	}

	public static BeanPredicate paramsTypeIn(List<Integer> paramsType) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "PARAMS_TYPE", paramsType, 8);
		return predicate;
	}

	public static BeanPredicate paramsTypeLessThanOrEqual(Integer paramsType) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "PARAMS_TYPE", paramsType, 6);
		return predicate;
	}

	public static BeanPredicate paramsTypeLessThan(Integer paramsType) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "PARAMS_TYPE", paramsType, 7);
		return predicate;
	}

	public static BeanPredicate paramsTypeNotEqual(Integer paramsType) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "PARAMS_TYPE", paramsType, 1);
		return predicate;
	}

	public static BeanPredicate paramsTypeNotIn(List<Integer> paramsType) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "PARAMS_TYPE", paramsType, 9);
		return predicate;
	}

	/**
	 * String-column factories add codes 10 to 13; this one uses 12, contains.
	 */
	public static BeanPredicate requestParamsContains(String requestParams) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "REQUEST_PARAMS", requestParams, 12);
		return predicate;
	}

	public static BeanPredicate requestParamsEndsWith(String requestParams) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "REQUEST_PARAMS", requestParams, 11);
		return predicate;
	}

	public static BeanPredicate requestParamsNotContains(String requestParams) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "REQUEST_PARAMS", requestParams, 13);
		return predicate;
	}

	public static BeanPredicate requestParamsStartsWith(String requestParams) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "REQUEST_PARAMS", requestParams, 10);
		return predicate;
	}

	public static BeanPredicate requestParamsEqual(String requestParams) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "REQUEST_PARAMS", requestParams, 0);
		return predicate;
	}

	public static BeanPredicate requestParamsIn(List<String> requestParams) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "REQUEST_PARAMS", requestParams, 8);
		return predicate;
	}

	public static BeanPredicate requestParamsNotEqual(String requestParams) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "REQUEST_PARAMS", requestParams, 1);
		return predicate;
	}

	public static BeanPredicate requestParamsNotIn(List<String> requestParams) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "REQUEST_PARAMS", requestParams, 9);
		return predicate;
	}

	/**
	 * AUTHENTICATION_META factories follow the same string code scheme as REQUEST_PARAMS.
	 */
	public static BeanPredicate authenticationMetaContains(String authenticationMeta) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "AUTHENTICATION_META", authenticationMeta, 12);
		return predicate;
	}

	public static BeanPredicate authenticationMetaEndsWith(String authenticationMeta) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "AUTHENTICATION_META", authenticationMeta, 11);
		return predicate;
	}

	public static BeanPredicate authenticationMetaNotContains(String authenticationMeta) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "AUTHENTICATION_META", authenticationMeta, 13);
		return predicate;
	}

	public static BeanPredicate authenticationMetaStartsWith(String authenticationMeta) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "AUTHENTICATION_META", authenticationMeta, 10);
		return predicate;
	}

	public static BeanPredicate authenticationMetaEqual(String authenticationMeta) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "AUTHENTICATION_META", authenticationMeta, 0);
		return predicate;
	}

	public static BeanPredicate authenticationMetaIn(List<String> authenticationMeta) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "AUTHENTICATION_META", authenticationMeta, 8);
		return predicate;
	}

	public static BeanPredicate authenticationMetaNotEqual(String authenticationMeta) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "AUTHENTICATION_META", authenticationMeta, 1);
		return predicate;
	}

	public static BeanPredicate authenticationMetaNotIn(List<String> authenticationMeta) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "AUTHENTICATION_META", authenticationMeta, 9);
		return predicate;
	}

	/**
	 * ACCESS_META factories follow the same string code scheme.
	 */
	public static BeanPredicate accessMetaContains(String accessMeta) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "ACCESS_META", accessMeta, 12);
		return predicate;
	}

	public static BeanPredicate accessMetaEndsWith(String accessMeta) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "ACCESS_META", accessMeta, 11);
		return predicate;
	}

	public static BeanPredicate accessMetaNotContains(String accessMeta) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "ACCESS_META", accessMeta, 13);
		return predicate;
	}

	public static BeanPredicate accessMetaStartsWith(String accessMeta) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "ACCESS_META", accessMeta, 10);
		return predicate;
	}

	public static BeanPredicate accessMetaEqual(String accessMeta) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "ACCESS_META", accessMeta, 0);
		return predicate;
	}

	public static BeanPredicate accessMetaIn(List<String> accessMeta) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "ACCESS_META", accessMeta, 8);
		return predicate;
	}

	public static BeanPredicate accessMetaNotEqual(String accessMeta) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "ACCESS_META", accessMeta, 1);
		return predicate;
	}

	public static BeanPredicate accessMetaNotIn(List<String> accessMeta) {
		BeanPredicate predicate = new BeanPredicate("Private_Service_Meta_Details", "ACCESS_META", accessMeta, 9);
		return predicate;
	}

	/**
	 * Joins Private_Service_Version as the base table to this table as the referenced one,
	 * matching VERSION_ID to VERSION_ID. joinType is passed to Join unchanged.
	 */
	public static Join getVersionIdJoin(int joinType) {
		String[] baseColumnNames = new String[] { "VERSION_ID" };
		String[] refColumnNames = new String[] { "VERSION_ID" };
		Join join = new Join("Private_Service_Version", "Private_Service_Meta_Details", baseColumnNames, refColumnNames, joinType);
		return join;
	}

	/**
	 * Gives the same link with this table as the base. Both column arrays hold only VERSION_ID, so
	 * swapping them changes nothing but the table order.
	 */
	public static Join getReversedVersionIdJoin(int joinType) {
		String[] baseColumnNames = new String[] { "VERSION_ID" };
		String[] refColumnNames = new String[] { "VERSION_ID" };
		Join join = new Join("Private_Service_Meta_Details", "Private_Service_Version", refColumnNames, baseColumnNames, joinType);
		return join;
	}

	/**
	 * A null or empty alias uses the table under its own name; a non-empty one is passed to Table
	 * as the alias.
	 */
	public static Join getVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumnNames = new String[] { "VERSION_ID" };
		String[] refColumnNames = new String[] { "VERSION_ID" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Private_Service_Version") : new Table("Private_Service_Version", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Private_Service_Meta_Details") : new Table("Private_Service_Meta_Details", refTableAlias);
		Join join = new Join(baseTable, refTable, baseColumnNames, refColumnNames, joinType);
		return join;
	}

	/**
	 * The aliases follow the roles after reversal: baseTableAlias names this table and
	 * refTableAlias names Private_Service_Version.
	 */
	public static Join getReversedVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumnNames = new String[] { "VERSION_ID" };
		String[] refColumnNames = new String[] { "VERSION_ID" };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Private_Service_Version") : new Table("Private_Service_Version", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Private_Service_Meta_Details") : new Table("Private_Service_Meta_Details", baseTableAlias);
		Join join = new Join(baseTable, refTable, baseColumnNames, refColumnNames, joinType);
		return join;
	}

}
