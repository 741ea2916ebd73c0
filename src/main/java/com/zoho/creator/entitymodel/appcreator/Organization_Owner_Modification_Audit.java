/*
 * Maps one row of the Organization_Owner_Modification_Audit table, keyed by the pair ZC_ACCOUNT_ID
 * and MODIFIED_DATETIME, to an in-memory entity held by a parent EntityDataSet. Values come in
 * through the two update methods: by column name from a Row, or by position from an EntityRow.
 * They go out as a key Row, a key Criteria, a string or a compact Externalizable stream. In memory
 * they are tested through evaluate, which the static BeanPredicate factories target with the same
 * numeric operator codes. The nested key class, equals and hashCode use only the two key columns,
 * so an entity and a key with the same non-null pair hash alike. updateRelations needs the fields
 * and the parent data set set first; it links the entity to its ZC_Account by account id, and
 * static Join builders connect the two tables on that column.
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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Implements Entity for the data set and Externalizable for its own stream format; the column
 * fields are declared further down, after the key class and the key helpers.
 */
public class Organization_Owner_Modification_Audit implements Entity, Externalizable {

	/**
	 * Java serialization compares this value with the reading class before readExternal runs, so
	 * it must stay the same for the two sides to accept each other's streams.
	 */
	static final long serialVersionUID = 1581229852L;
	
	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it to -1, so fresh
	 * instances and copies each compute their own on their first hashCode call.
	 */
	private int hashCode  = -1;

	/**
	 * The data set that owns this entity; updateRelations looks the related ZC_Account up here, so
	 * it must be set before that call when zcAccountId is not null. It is not part of the
	 * serialized form.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization needs a public no-argument constructor; the parent data set
	 * stays null until setParentDataSet is called.
	 */
	public Organization_Owner_Modification_Audit() {
		hashCode  = -1;
		
	}

	public Organization_Owner_Modification_Audit(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode  = -1;
	}

	/**
	 * Copies the five column values from e and binds the copy to the given data set; the
	 * ZC_Account bean isn't copied, so the copy has none until its own updateRelations runs.
	 */
	public Organization_Owner_Modification_Audit(EntityDataSet parentDataSet, Organization_Owner_Modification_Audit e) {
		this.parentDataSet = parentDataSet;
		hashCode  = -1;
		this.zcAccountId                         = e.getZcAccountId();
		this.modifiedDatetime                    = e.getModifiedDatetime();
		this.fromEmailId                         = e.getFromEmailId();
		this.toEmailId                           = e.getToEmailId();
		this.modifiedByEmailId                   = e.getModifiedByEmailId();
	}

	/**
	 * Value key made of the two primary key columns held as primitive longs, which the data set
	 * uses to look entities up; equality compares both longs and the hash is fixed at
	 * construction.
	 */
	public static class OrganizationOwnerModificationAuditEntityKey implements EntityKey {

		private final int hashcode;

		private final long zcAccountId;
		private final long modifiedDatetime;

		/**
		 * Takes the key values in table order, ZC_ACCOUNT_ID then MODIFIED_DATETIME. A count other
		 * than two throws, a non-Long element throws ClassCastException, and a null element throws
		 * NullPointerException when it is unboxed into the long field.
		 */
		protected OrganizationOwnerModificationAuditEntityKey(Object... pkColArray) {
			if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			zcAccountId = (Long) pkColArray[0];
			modifiedDatetime = (Long) pkColArray[1];

			// Hash is -1 plus Long.hashCode of each part, the same sum the entity's hashCode gives
			// when both its key fields are set; for example account 5 and time 7 give -1 + 5 + 7 =
			// 11.
			int hashValue = -1;

			hashValue +=   Long.hashCode( zcAccountId );
			hashValue +=   Long.hashCode( modifiedDatetime );
			hashcode = hashValue;
		}

		/**
		 * Public form for callers that hold the two values directly; it computes the hash the same
		 * way as the varargs constructor, so keys built either way are equal and hash alike.
		 */
		public OrganizationOwnerModificationAuditEntityKey(long zcAccountId, long modifiedDatetime) {
			this.zcAccountId = zcAccountId;
			this.modifiedDatetime = modifiedDatetime;

			int hashValue = -1;

			hashValue +=   Long.hashCode( zcAccountId );
			hashValue +=   Long.hashCode( modifiedDatetime );
			hashcode = hashValue;
		}

		/**
		 * Compares the two longs exactly; an object of any other class, including the entity
		 * itself, is never equal to a key.
		 */
		@Override
		public boolean equals(Object object) {
			if(object == null) {return false;	}
			if(this == object) { return true; }
			if(!(object instanceof OrganizationOwnerModificationAuditEntityKey)) {
				return false;
			}
			OrganizationOwnerModificationAuditEntityKey passedEntityKey = (OrganizationOwnerModificationAuditEntityKey) object;

			if(zcAccountId != passedEntityKey.zcAccountId) {
				return false;
			}
			if(modifiedDatetime != passedEntityKey.modifiedDatetime) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {
			return hashcode;
		}

		/**
		 * Renders the key as [account,time], for example [5,7].
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			final String leftBrace  = "[";
			final String rightBrace = "]";
			final String comma      = ",";
			
			sb.append(leftBrace);
			sb.append(zcAccountId);		
			sb.append(comma);
			sb.append(modifiedDatetime);		
			sb.append(rightBrace);
			
			return sb.toString();
		}
	} 

	/**
	 * Returns a new entity with the same column values bound to the given data set; see the copy
	 * constructor for what isn't carried over.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Organization_Owner_Modification_Audit(parentDataSet, this);
	}

	/**
	 * Both update methods reject rows whose table name differs from this string.
	 */
	@Override
	public String getTableNameInDataBase() {
		return "Organization_Owner_Modification_Audit";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Boxes the two key fields into an array for the varargs key constructor; both must be
	 * non-null, or unboxing there throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[2];

		pkValues[0] = zcAccountId;
		pkValues[1] = modifiedDatetime;

		EntityKey entityKey = new OrganizationOwnerModificationAuditEntityKey(pkValues);
		return entityKey;
	}

	/**
	 * Builds a Row carrying only the two key columns, enough to identify this record; the three
	 * email columns are left unset.
	 */
	@Override
	public Row getRowWithPK() {

		Row row = new Row("Organization_Owner_Modification_Audit");

			row.set("ZC_ACCOUNT_ID",zcAccountId);
			row.set("MODIFIED_DATETIME",modifiedDatetime);
		return row;
	}

	/**
	 * ANDs one test on each key column, using operator code 0, the code evaluate also treats as
	 * equality; the values are passed as held, including null.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column ZC_ACCOUNT_IDColumn = new Column("Organization_Owner_Modification_Audit", "ZC_ACCOUNT_ID");
		pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn, zcAccountId, 0);
		Column MODIFIED_DATETIMEColumn = new Column("Organization_Owner_Modification_Audit", "MODIFIED_DATETIME");
		pkCriteria = pkCriteria.and(new Criteria(MODIFIED_DATETIMEColumn, modifiedDatetime, 0));
		return pkCriteria;
	}

	/**
	 * Key columns in table order. getPKColumnDetails hands out this same array rather than a copy,
	 * so changing an element there also changes what isPrimaryKey checks.
	 */
	private static String[] pkColumns = {
											"ZC_ACCOUNT_ID",
												"MODIFIED_DATETIME"};

	/**
	 * One field per table column; the two Long fields form the primary key and may be null until
	 * they are set or loaded.
	 */
	private Long zcAccountId;	
	private Long modifiedDatetime;	
	private String fromEmailId;	
	private String toEmailId;	
	private String modifiedByEmailId;	
	/**
	 * Related ZC_Account found by updateRelations through zcAccountId; it plays no part in
	 * equality, the string form or the serialized form.
	 */
	private ZC_Account zcAccountIdBean;
	

	public static String[] getPKColumnDetails() {
		
		return pkColumns;
	}

	/**
	 * True when every given name is a key column, matched exactly. An empty argument list gives
	 * true, a non-key name such as FROM_EMAIL_ID gives false, and a single key name gives true
	 * even though the key has two columns.
	 */
	public static boolean isPrimaryKey(String...keys) {
		
		for(int index  = 0; index < keys.length; index++) {
			
			if(!ArrayUtils.contains(pkColumns, keys[index]))	{
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {

		if("ZC_ACCOUNT_ID".equals(columnName)) 	{
			return getZcAccountId();
		}
		else if("MODIFIED_DATETIME".equals(columnName)) 	{
			return getModifiedDatetime();
		}
		else if("FROM_EMAIL_ID".equals(columnName)) 	{
			return getFromEmailId();
		}
		else if("TO_EMAIL_ID".equals(columnName)) 	{
			return getToEmailId();
		}
		else if("MODIFIED_BY_EMAIL_ID".equals(columnName)) 	{
			return getModifiedByEmailId();
		}
		return null;
	}

	/**
	 * Doesn't refresh zcAccountIdBean, which only updateRelations sets; and once hashCode has run,
	 * changing a key field leaves the cached hash as it was.
	 */
	public void setZcAccountId(Long zcAccountId) {
		this.zcAccountId= zcAccountId;
	}

	public Long getZcAccountId() {
		return zcAccountId;
	}

	public void setModifiedDatetime(Long modifiedDatetime) {
		this.modifiedDatetime= modifiedDatetime;
	}

	public Long getModifiedDatetime() {
		return modifiedDatetime;
	}

	public void setFromEmailId(String fromEmailId) {
		this.fromEmailId= fromEmailId;
	}

	public String getFromEmailId() {
		return fromEmailId;
	}

	public void setToEmailId(String toEmailId) {
		this.toEmailId= toEmailId;
	}

	public String getToEmailId() {
		return toEmailId;
	}

	public void setModifiedByEmailId(String modifiedByEmailId) {
		this.modifiedByEmailId= modifiedByEmailId;
	}

	public String getModifiedByEmailId() {
		return modifiedByEmailId;
	}

	public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean() {
		return this.zcAccountIdBean;
	}
	/**
	 * Joins the equality predicates on both key columns with PredicateUtils.allPredicate, so the
	 * result matches an entity only when both key values match. Each part uses operator code 0,
	 * which evaluate maps to equality.
	 */
	public static Predicate getPKPredicate(Long zcAccountId, Long modifiedDatetime)
	{
		List<Predicate> pkPredicateList = new ArrayList<Predicate>();

		Predicate Id = Organization_Owner_Modification_Audit.zcAccountIdEqual(zcAccountId);
		pkPredicateList.add(Id);
	
		Predicate Datetime = Organization_Owner_Modification_Audit.modifiedDatetimeEqual(modifiedDatetime);
		pkPredicateList.add(Datetime);
	
		Predicate finalPredicate = PredicateUtils.allPredicate(pkPredicateList.toArray(new Predicate[pkPredicateList.size()]));

		return finalPredicate;
	 }

	/**
	 * Copies all five columns by name from a Row of this table. A null row does nothing, and a row
	 * from another table throws IllegalArgumentException before any field changes. Each value is
	 * cast, so a column of another type throws ClassCastException partway, with the earlier fields
	 * already set.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) { return; }

		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		this.setFromEmailId((String)row.get("FROM_EMAIL_ID"));
		this.setToEmailId((String)row.get("TO_EMAIL_ID"));
		this.setModifiedByEmailId((String)row.get("MODIFIED_BY_EMAIL_ID"));
	}

	/**
	 * Reads by position in table order: 0 ZC_ACCOUNT_ID, 1 MODIFIED_DATETIME, 2 FROM_EMAIL_ID, 3
	 * TO_EMAIL_ID, 4 MODIFIED_BY_EMAIL_ID.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null) { return; }

		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// With every column present, all five fields are overwritten; otherwise only the present
		// ones are, so a row holding just index 2 changes fromEmailId and leaves the other four as
		// they were.
		if(row.allColumnValuesPresent()) {
			this.setZcAccountId((Long)row.get(0));
			this.setModifiedDatetime((Long)row.get(1));
			this.setFromEmailId((String)row.get(2));
			this.setToEmailId((String)row.get(3));
			this.setModifiedByEmailId((String)row.get(4));
		}
		else {
			if(row.isColumnValuePresent(0)) {
				this.setZcAccountId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				this.setModifiedDatetime((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				this.setFromEmailId((String)row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
				this.setToEmailId((String)row.get(3));
			}
			if(row.isColumnValuePresent(4)) {
				this.setModifiedByEmailId((String)row.get(4));
			}
		}
	}

	/**
	 * Links this entity to the ZC_Account with the same account id. With a null zcAccountId, or
	 * when no match is found, nothing changes, including any bean set earlier.
	 */
	@Override
	public void updateRelations() {
		ZC_Account organizationOwnerModificationAuditFkEntity = null;
		if(zcAccountId != null) {
			// If ZC_ACCOUNT_ID is a key column of ZC_Account, the lookup goes by key; otherwise it
			// goes through the data set with an equality predicate on that column.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				organizationOwnerModificationAuditFkEntity = (ZC_Account) parentDataSet.getEntity("ZC_Account", key);
			}
			else {
				BeanPredicate organizationOwnerModificationAuditFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				organizationOwnerModificationAuditFkEntity = (ZC_Account) parentDataSet.getEntity(organizationOwnerModificationAuditFkPredicate);
			}
		}
		if(organizationOwnerModificationAuditFkEntity != null) {
			setZcAccountIdBean(organizationOwnerModificationAuditFkEntity);
			// Registers the pair with the data set under the ZC_ACCOUNT_ID column, after the bean
			// field has been set.
			parentDataSet.updateRelationIndex(organizationOwnerModificationAuditFkEntity, this, "ZC_ACCOUNT_ID");
		}
	}

	/**
	 * Tests one column against a value by operator code: 0 equal, 1 not equal, 4 greater or equal,
	 * 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for the three text columns also 10
	 * starts with, 11 ends with, 12 contains, 13 not contains. An unknown column, or a code
	 * outside that column's list, falls through to false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {

		if("ZC_ACCOUNT_ID".equals(columnName)) {
			switch (operator) {
				case 0: {					return BeanPredicateUtil.equal(this.getZcAccountId(), value);					}

				case 1: {					return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);					}

				// Range codes cast value to Long, so a value of another type throws
				// ClassCastException instead of giving false; codes 8 and 9 cast it to Collection.
				case 4: {					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long)value);					}

				case 5: {					return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long)value);					}

				case 6: {					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long)value);					}

				case 7: {					return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long)value);					}

				case 8: {					return BeanPredicateUtil.in(this.getZcAccountId(), (Collection)value);					}

				case 9: {					return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection)value);					}

			}
		}
		else if("MODIFIED_DATETIME".equals(columnName)) {
			switch (operator) {
				case 0: {					return BeanPredicateUtil.equal(this.getModifiedDatetime(), value);					}

				case 1: {					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(), value);					}

				case 4: {					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long)value);					}

				case 5: {					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long)value);					}

				case 6: {					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long)value);					}

				case 7: {					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long)value);					}

				case 8: {					return BeanPredicateUtil.in(this.getModifiedDatetime(), (Collection)value);					}

				case 9: {					return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (Collection)value);					}

			}
		}
		else if("FROM_EMAIL_ID".equals(columnName)) {
			switch (operator) {
				// Codes 0 and 1 pass value uncast, so only codes 4 to 13 depend on value being a
				// String or a Collection.
				case 0: {					return BeanPredicateUtil.equal(this.getFromEmailId(), value);					}

				case 1: {					return BeanPredicateUtil.notEqual(this.getFromEmailId(), value);					}

				case 4: {					return BeanPredicateUtil.greaterThanOrEqual(this.getFromEmailId(), (String)value);					}

				case 5: {					return BeanPredicateUtil.greaterThan(this.getFromEmailId(), (String)value);					}

				case 6: {					return BeanPredicateUtil.lessThanOrEqual(this.getFromEmailId(), (String)value);					}

				case 7: {					return BeanPredicateUtil.lessThan(this.getFromEmailId(), (String)value);					}

				case 8: {					return BeanPredicateUtil.in(this.getFromEmailId(), (Collection)value);					}

				case 9: {					return BeanPredicateUtil.notIn(this.getFromEmailId(), (Collection)value);					}

				// Codes 10 to 13 exist only for the text columns; on the two Long columns they
				// reach the final false.
				case 10: {					return BeanPredicateUtil.startsWith(this.getFromEmailId(), (String)value);					}

				case 11: {					return BeanPredicateUtil.endsWith(this.getFromEmailId(), (String)value);					}

				case 12: {					return BeanPredicateUtil.contains(this.getFromEmailId(), (String)value);					}

				case 13: {					return BeanPredicateUtil.notContains(this.getFromEmailId(), (String)value);					}

			}
		}
		else if("TO_EMAIL_ID".equals(columnName)) {
			switch (operator) {
				case 0: {					return BeanPredicateUtil.equal(this.getToEmailId(), value);					}

				case 1: {					return BeanPredicateUtil.notEqual(this.getToEmailId(), value);					}

				case 4: {					return BeanPredicateUtil.greaterThanOrEqual(this.getToEmailId(), (String)value);					}

				case 5: {					return BeanPredicateUtil.greaterThan(this.getToEmailId(), (String)value);					}

				case 6: {					return BeanPredicateUtil.lessThanOrEqual(this.getToEmailId(), (String)value);					}

				case 7: {					return BeanPredicateUtil.lessThan(this.getToEmailId(), (String)value);					}

				case 8: {					return BeanPredicateUtil.in(this.getToEmailId(), (Collection)value);					}

				case 9: {					return BeanPredicateUtil.notIn(this.getToEmailId(), (Collection)value);					}

				case 10: {					return BeanPredicateUtil.startsWith(this.getToEmailId(), (String)value);					}

				case 11: {					return BeanPredicateUtil.endsWith(this.getToEmailId(), (String)value);					}

				case 12: {					return BeanPredicateUtil.contains(this.getToEmailId(), (String)value);					}

				case 13: {					return BeanPredicateUtil.notContains(this.getToEmailId(), (String)value);					}

			}
		}
		else if("MODIFIED_BY_EMAIL_ID".equals(columnName)) {
			switch (operator) {
				case 0: {					return BeanPredicateUtil.equal(this.getModifiedByEmailId(), value);					}

				case 1: {					return BeanPredicateUtil.notEqual(this.getModifiedByEmailId(), value);					}

				case 4: {					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedByEmailId(), (String)value);					}

				case 5: {					return BeanPredicateUtil.greaterThan(this.getModifiedByEmailId(), (String)value);					}

				case 6: {					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedByEmailId(), (String)value);					}

				case 7: {					return BeanPredicateUtil.lessThan(this.getModifiedByEmailId(), (String)value);					}

				case 8: {					return BeanPredicateUtil.in(this.getModifiedByEmailId(), (Collection)value);					}

				case 9: {					return BeanPredicateUtil.notIn(this.getModifiedByEmailId(), (Collection)value);					}

				case 10: {					return BeanPredicateUtil.startsWith(this.getModifiedByEmailId(), (String)value);					}

				case 11: {					return BeanPredicateUtil.endsWith(this.getModifiedByEmailId(), (String)value);					}

				case 12: {					return BeanPredicateUtil.contains(this.getModifiedByEmailId(), (String)value);					}

				case 13: {					return BeanPredicateUtil.notContains(this.getModifiedByEmailId(), (String)value);					}

			}
		}

		return false;
	}

	/**
	 * Two entities are equal when both key fields match, with null matching only null. The email
	 * columns, the data set and the bean are ignored, so two entities that differ only in their
	 * emails are equal.
	 */
	@Override
	public boolean equals(Object object) {
		if(object == null) {	return false;	}
		if(this == object) { return true; }
		if(!(object instanceof Organization_Owner_Modification_Audit)) {
			return false;
		}
		Organization_Owner_Modification_Audit passedOrganization_Owner_Modification_Audit = (Organization_Owner_Modification_Audit) object;
		// Nulls are checked first because calling equals on a null getter result would throw; for
		// example null and null pass, while null and 5 fail.
		boolean isPassedZcAccountIdNull = passedOrganization_Owner_Modification_Audit.getZcAccountId() == null;
		boolean isThisZcAccountIdNull   = this.zcAccountId == null;
		if(isPassedZcAccountIdNull || isThisZcAccountIdNull) {
			if(isPassedZcAccountIdNull != isThisZcAccountIdNull) {
				return false;
			}
		}
		else if( ! passedOrganization_Owner_Modification_Audit.getZcAccountId().equals(zcAccountId)) {
			return false;
		}
		boolean isPassedModifiedDatetimeNull = passedOrganization_Owner_Modification_Audit.getModifiedDatetime() == null;
		boolean isThisModifiedDatetimeNull   = this.modifiedDatetime == null;
		if(isPassedModifiedDatetimeNull || isThisModifiedDatetimeNull) {
			if(isPassedModifiedDatetimeNull != isThisModifiedDatetimeNull) {
				return false;
			}
		}
		else if( ! passedOrganization_Owner_Modification_Audit.getModifiedDatetime().equals(modifiedDatetime)) {
			return false;
		}
		return true;
	}

	/**
	 * Computed on the first call from the key fields and then cached: -1 plus the hash of each
	 * non-null key, so account 5 and time 7 give 11, matching the key class. The setters never
	 * reset the cache. When the sum is itself -1, as with both keys null, it is recomputed on each
	 * call and stays -1.
	 */
	@Override
	public int hashCode() {

		if(hashCode == -1) {
			if(zcAccountId != null) {
				hashCode += zcAccountId.hashCode();
			}
			if(modifiedDatetime != null) {
				hashCode += modifiedDatetime.hashCode();
			}
		}

		return hashCode;
	}

	/**
	 * Lists all five columns as NAME=value after the table name, for example
	 * Organization_Owner_Modification_Audit={ZC_ACCOUNT_ID=5,MODIFIED_DATETIME=7,FROM_EMAIL_ID=null,...};
	 * null values print as null.
	 */
	@Override
	public String toString() {

		final String equal      = "=";
		final String comma      = ",";
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal); 
		sb.append(this.getZcAccountId());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal); 
		sb.append(this.getModifiedDatetime());
		sb.append(comma);
		sb.append("FROM_EMAIL_ID");
		sb.append(equal); 
		sb.append(this.getFromEmailId());
		sb.append(comma);
		sb.append("TO_EMAIL_ID");
		sb.append(equal); 
		sb.append(this.getToEmailId());
		sb.append(comma);
		sb.append("MODIFIED_BY_EMAIL_ID");
		sb.append(equal); 
		sb.append(this.getModifiedByEmailId());
		sb.append("}");

		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		
		// Fields are written in table order, and readExternal must read them in that same order.
		// Only the five column values are written, not the data set, the bean or the cached hash.
		if (zcAccountId == null) {
			out.writeByte(112);
		} 
		else {
			out.writeByte(115);

			// Unboxing here can't meet null, since the null case took the other branch.
			out.writeLong(zcAccountId);
		}
		if (modifiedDatetime == null) {
			out.writeByte(112);
		} 
		else {
			out.writeByte(115);

			out.writeLong(modifiedDatetime);
		}
		if (fromEmailId == null) {
			out.writeByte(112);
		} 
		else {
			out.writeByte(115);

			// writeUTF writes modified UTF-8 behind a two-byte length, so a string longer than
			// 65535 encoded bytes throws UTFDataFormatException.
			out.writeUTF(fromEmailId);
		}
		if (toEmailId == null) {
			out.writeByte(112);
		} 
		else {
			out.writeByte(115);

			out.writeUTF(toEmailId);
		}
		if (modifiedByEmailId == null) {
			out.writeByte(112);
		} 
		else {
			out.writeByte(115);

			out.writeUTF(modifiedByEmailId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		// Any marker other than 112 counts as present. On 112 the field is left untouched rather
		// than set to null, so on an instance made by the no-argument constructor it stays null.
		int nullCheckByte;
		nullCheckByte = in.readByte();
		if (nullCheckByte != 112) {
			this.zcAccountId = in.readLong();
		}
		nullCheckByte = in.readByte();
		if (nullCheckByte != 112) {
			this.modifiedDatetime = in.readLong();
		}
		nullCheckByte = in.readByte();
		if (nullCheckByte != 112) {
			this.fromEmailId = in.readUTF();
		}
		nullCheckByte = in.readByte();
		if (nullCheckByte != 112) {
			this.toEmailId = in.readUTF();
		}
		// After the last field the entity has no data set and no bean; setParentDataSet and then
		// updateRelations are needed before it is linked again.
		nullCheckByte = in.readByte();
		if (nullCheckByte != 112) {
			this.modifiedByEmailId = in.readUTF();
		}
	}

	/**
	 * Each factory builds a BeanPredicate on one column with a code from evaluate's table; here
	 * code 0, equality on the account id.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}
	/**
	 * The In and NotIn forms take a List, which evaluate casts to Collection for codes 8 and 9.
	 */
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}
	/**
	 * Code 1, the not-equal branch of evaluate.
	 */
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}


	/**
	 * MODIFIED_DATETIME gets the same factories as the account id, codes 0, 1 and 4 to 9.
	 */
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}


	/**
	 * The text columns add the string codes 10 to 13; contains is 12 and not contains is 13.
	 */
	public static BeanPredicate fromEmailIdContains(String fromEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "FROM_EMAIL_ID", fromEmailId, 12);
	}
	public static BeanPredicate fromEmailIdEndsWith(String fromEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "FROM_EMAIL_ID", fromEmailId, 11);
	}
	public static BeanPredicate fromEmailIdNotContains(String fromEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "FROM_EMAIL_ID", fromEmailId, 13);
	}
	/**
	 * Code 10, which evaluate tests through BeanPredicateUtil.startsWith.
	 */
	public static BeanPredicate fromEmailIdStartsWith(String fromEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "FROM_EMAIL_ID", fromEmailId, 10);
	}
	public static BeanPredicate fromEmailIdEqual(String fromEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "FROM_EMAIL_ID", fromEmailId, 0);
	}
	public static BeanPredicate fromEmailIdGreaterThanOrEqual(String fromEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "FROM_EMAIL_ID", fromEmailId, 4);
	}
	public static BeanPredicate fromEmailIdGreaterThan(String fromEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "FROM_EMAIL_ID", fromEmailId, 5);
	}
	public static BeanPredicate fromEmailIdIn(List<String> fromEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "FROM_EMAIL_ID", fromEmailId, 8);
	}
	public static BeanPredicate fromEmailIdLessThanOrEqual(String fromEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "FROM_EMAIL_ID", fromEmailId, 6);
	}
	public static BeanPredicate fromEmailIdLessThan(String fromEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "FROM_EMAIL_ID", fromEmailId, 7);
	}
	public static BeanPredicate fromEmailIdNotEqual(String fromEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "FROM_EMAIL_ID", fromEmailId, 1);
	}

	/**
	 * Code 9; evaluate gives true when the column value is not in the given list.
	 */
	public static BeanPredicate fromEmailIdNotIn(List<String> fromEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "FROM_EMAIL_ID", fromEmailId, 9);
	}


	/**
	 * TO_EMAIL_ID factories use the same code table as FROM_EMAIL_ID.
	 */
	public static BeanPredicate toEmailIdContains(String toEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "TO_EMAIL_ID", toEmailId, 12);
	}
	public static BeanPredicate toEmailIdEndsWith(String toEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "TO_EMAIL_ID", toEmailId, 11);
	}
	public static BeanPredicate toEmailIdNotContains(String toEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "TO_EMAIL_ID", toEmailId, 13);
	}
	public static BeanPredicate toEmailIdStartsWith(String toEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "TO_EMAIL_ID", toEmailId, 10);
	}
	public static BeanPredicate toEmailIdEqual(String toEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "TO_EMAIL_ID", toEmailId, 0);
	}
	public static BeanPredicate toEmailIdGreaterThanOrEqual(String toEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "TO_EMAIL_ID", toEmailId, 4);
	}
	public static BeanPredicate toEmailIdGreaterThan(String toEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "TO_EMAIL_ID", toEmailId, 5);
	}
	public static BeanPredicate toEmailIdIn(List<String> toEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "TO_EMAIL_ID", toEmailId, 8);
	}
	public static BeanPredicate toEmailIdLessThanOrEqual(String toEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "TO_EMAIL_ID", toEmailId, 6);
	}
	public static BeanPredicate toEmailIdLessThan(String toEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "TO_EMAIL_ID", toEmailId, 7);
	}
	public static BeanPredicate toEmailIdNotEqual(String toEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "TO_EMAIL_ID", toEmailId, 1);
	}

	public static BeanPredicate toEmailIdNotIn(List<String> toEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "TO_EMAIL_ID", toEmailId, 9);
	}


	/**
	 * MODIFIED_BY_EMAIL_ID factories, again with the full text code table, 0, 1 and 4 to 13.
	 */
	public static BeanPredicate modifiedByEmailIdContains(String modifiedByEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_BY_EMAIL_ID", modifiedByEmailId, 12);
	}
	public static BeanPredicate modifiedByEmailIdEndsWith(String modifiedByEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_BY_EMAIL_ID", modifiedByEmailId, 11);
	}
	public static BeanPredicate modifiedByEmailIdNotContains(String modifiedByEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_BY_EMAIL_ID", modifiedByEmailId, 13);
	}
	public static BeanPredicate modifiedByEmailIdStartsWith(String modifiedByEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_BY_EMAIL_ID", modifiedByEmailId, 10);
	}
	public static BeanPredicate modifiedByEmailIdEqual(String modifiedByEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_BY_EMAIL_ID", modifiedByEmailId, 0);
	}
	public static BeanPredicate modifiedByEmailIdGreaterThanOrEqual(String modifiedByEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_BY_EMAIL_ID", modifiedByEmailId, 4);
	}
	public static BeanPredicate modifiedByEmailIdGreaterThan(String modifiedByEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_BY_EMAIL_ID", modifiedByEmailId, 5);
	}
	public static BeanPredicate modifiedByEmailIdIn(List<String> modifiedByEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_BY_EMAIL_ID", modifiedByEmailId, 8);
	}
	public static BeanPredicate modifiedByEmailIdLessThanOrEqual(String modifiedByEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_BY_EMAIL_ID", modifiedByEmailId, 6);
	}
	public static BeanPredicate modifiedByEmailIdLessThan(String modifiedByEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_BY_EMAIL_ID", modifiedByEmailId, 7);
	}
	public static BeanPredicate modifiedByEmailIdNotEqual(String modifiedByEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_BY_EMAIL_ID", modifiedByEmailId, 1);
	}

	public static BeanPredicate modifiedByEmailIdNotIn(List<String> modifiedByEmailId) {
		return new BeanPredicate("Organization_Owner_Modification_Audit", "MODIFIED_BY_EMAIL_ID", modifiedByEmailId, 9);
	}


	/**
	 * Join with ZC_Account as the first table and this table as the second, matched on
	 * ZC_ACCOUNT_ID on both sides; joinType is passed to the Join unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType) {
		String baseColumns[]       = {"ZC_ACCOUNT_ID"};
		String refColumns[]        = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account", "Organization_Owner_Modification_Audit", baseColumns, refColumns, joinType);
	}

	/**
	 * The same join with the two tables swapped, for queries that start from this table.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType) {
		String refColumns[]        = {"ZC_ACCOUNT_ID"};
		String baseColumns[]       = {"ZC_ACCOUNT_ID"};
		return new Join("Organization_Owner_Modification_Audit", "ZC_Account",  baseColumns, refColumns, joinType);
	}
	/**
	 * Aliased form: a null or empty alias gives the plain table, so passing null for both builds
	 * the same tables as the two-argument form.
	 */
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[]       = {"ZC_ACCOUNT_ID"};
		String refColumns[]        = {"ZC_ACCOUNT_ID"};
		Table baseTable = null; 
		if (baseTableAlias != null && ! baseTableAlias.isEmpty()) {
			baseTable = new Table("ZC_Account", baseTableAlias);
		}
		else {
			baseTable = new Table("ZC_Account");
		}

		Table refTable = null; 
		if (refTableAlias != null && ! refTableAlias.isEmpty()) {
			refTable = new Table("Organization_Owner_Modification_Audit", refTableAlias);
		}
		else {
			refTable = new Table("Organization_Owner_Modification_Audit");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to ZC_Account, the reverse of
	 * which table each alias names in getZcAccountIdJoin.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String refColumns[]        = {"ZC_ACCOUNT_ID"};
		String baseColumns[]       = {"ZC_ACCOUNT_ID"};
		Table refTable = null; 
		if (refTableAlias != null && ! refTableAlias.isEmpty()) {
			refTable = new Table("ZC_Account", refTableAlias);
		}
		else {
			refTable = new Table("ZC_Account");
		}
		Table baseTable = null; 
		if (baseTableAlias != null && ! baseTableAlias.isEmpty()) {
			baseTable = new Table("Organization_Owner_Modification_Audit", baseTableAlias);
		}
		else {
			baseTable = new Table("Organization_Owner_Modification_Audit");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
