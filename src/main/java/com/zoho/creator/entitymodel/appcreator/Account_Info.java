/*
 * Maps one Account_Info table row to an in-memory entity with nine nullable columns, keyed by
 * ACCOUNT_ID. Values arrive through update, either from a persistence Row by column name or from a
 * positional EntityRow. After that, updateRelations uses the owning EntityDataSet to attach the
 * ZC_Account and My_Domains entities that ACCOUNT_ID and CLIENT_CUSTOM_DOMAIN point to, so
 * parentDataSet must be set before that call. Static factories build BeanPredicate filters and
 * Join descriptors, and evaluate answers those filters against this instance using the same
 * integer operator codes. equals and hashCode rest on accountId alone, and writeExternal and
 * readExternal must keep the same field order.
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
 * Holds the column values and the resolved foreign-key beans for one record, and implements Entity
 * so a data set can copy it, filter it and link it to other entities.
 */
public class Account_Info implements Entity, Externalizable {

	/**
	 * Java serialization checks this value even though the byte layout comes from writeExternal
	 * and readExternal, so changing it makes previously written streams unreadable.
	 */
	static final long serialVersionUID = 1862520116L;

	/**
	 * Cached hash value; -1 means not yet computed, and hashCode fills it in from accountId.
	 */
	private int hashCode = -1;

	/**
	 * Owning data set that updateRelations queries for referenced entities. writeExternal does not
	 * write it, so a deserialized instance has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, needed so Externalizable reading can create the instance
	 * before readExternal fills it; parentDataSet stays null.
	 */
	public Account_Info() {
		hashCode = -1;
	}

	/**
	 * Creates an empty entity bound to the given data set; all nine column values start null.
	 */
	public Account_Info(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the nine column values through source's getters and this object's setters. The
	 * relation beans are not copied and stay null until updateRelations runs against the new
	 * parent. A null source throws NullPointerException at the first getter.
	 */
	public Account_Info(EntityDataSet parentDataSet, Account_Info source) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		Account_Info sourceBean = source;
		setAccountId(sourceBean.getAccountId());
		setSasLoginId(sourceBean.getSasLoginId());
		setClientAccountId(sourceBean.getClientAccountId());
		setAcpsecret(sourceBean.getAcpsecret());
		setSelfRegistration(sourceBean.getSelfRegistration());
		setSubdomain(sourceBean.getSubdomain());
		setClientCustomDomain(sourceBean.getClientCustomDomain());
		setHasSigmaWorkspace(sourceBean.getHasSigmaWorkspace());
		setZeptomailSyncStatus(sourceBean.getZeptomailSyncStatus());
	}

	@Override
	public Entity getCopy(EntityDataSet parent) {
		// Returns a copy bound to another data set, so the same record can sit in two sets without
		// sharing a parent reference or relation beans.
		return new Account_Info(parent, this);
	}

	@Override
	public String getTableNameInDataBase() {
		// Both update methods compare against this name to reject rows from other tables; every
		// predicate and join factory below uses the same literal.
		return "Account_Info";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parent) {
		this.parentDataSet = parent;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// The key wraps only accountId; an entity whose accountId is still null yields a key
		// holding null.
		Object pkValues = this.accountId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK() {
		// Builds a Row that carries only the primary key column, which is enough to identify the
		// record without its other values.
		Row row = new Row("Account_Info");
		row.set("ACCOUNT_ID", this.accountId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		// Criteria on ACCOUNT_ID against the current accountId, with the same code 0 that
		// accountIdEqual passes to BeanPredicate.
		Column ACCOUNT_IDColumn = new Column("Account_Info", "ACCOUNT_ID");
		pkCriteria = new Criteria(ACCOUNT_IDColumn, this.accountId,
				0);
		return pkCriteria;
	}

	/*******************Column properties*********************************/

	private static String[] pkColumns = { "ACCOUNT_ID" };

	/**
	 * Primary key column; updateRelations also matches it against ZC_Account.ZC_ACCOUNT_ID.
	 */
	private Long accountId;
	private Long sasLoginId;
	private Long clientAccountId;
	/**
	 * Text column; evaluate allows ordering and pattern tests on it, and toString prints its value
	 * as stored.
	 */
	private String acpsecret;
	/**
	 * Boolean column; evaluate allows only equality and membership tests on it.
	 */
	private Boolean selfRegistration;
	private String subdomain;
	/**
	 * Foreign key that updateRelations and the client custom domain joins match against
	 * My_Domains.MY_DOMAIN_ID.
	 */
	private Long clientCustomDomain;
	private Boolean hasSigmaWorkspace;
	/**
	 * Integer column; evaluate casts comparison values to Integer, not Long.
	 */
	private Integer zeptomailSyncStatus;

	/********************Column properties************************************/

	/********************Relation properties************************************/

	private ZC_Account accountIdBean;

	/**
	 * Filled only by updateRelations from clientCustomDomain. Like accountIdBean, it is neither
	 * copied by the copy constructor nor written by writeExternal.
	 */
	private My_Domains clientCustomDomainBean;

	/********************Relation properties************************************/

	public static String[] getPKColumnDetails() {
		// Returns the static array itself, not a copy, so a caller that writes into it changes
		// what isPrimaryKey accepts.
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is in pkColumns. isPrimaryKey("ACCOUNT_ID") is true,
	 * while isPrimaryKey("ACCOUNT_ID", "SUBDOMAIN") returns false on the second name. With no
	 * arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... cols) {
		for (int i = 0; i < cols.length; i++) {
			if (ArrayUtils.contains(pkColumns, cols[i]) == false) {
				return false;
			}
		}

		return true;
	}

	@Override
	public Object get(String columnName) {
		// Maps a database column name to its getter. Names must match case exactly; an unknown
		// name returns null, which callers cannot tell apart from a null column value.
		if ("ACCOUNT_ID".equals(columnName)) {
			return getAccountId();
		} else if ("SAS_LOGIN_ID".equals(columnName)) {
			return getSasLoginId();
		} else if ("CLIENT_ACCOUNT_ID".equals(columnName)) {
			return getClientAccountId();
		} else if ("ACPSECRET".equals(columnName)) {
			return getAcpsecret();
		} else if ("SELF_REGISTRATION".equals(columnName)) {
			return getSelfRegistration();
		} else if ("SUBDOMAIN".equals(columnName)) {
			return getSubdomain();
		} else if ("CLIENT_CUSTOM_DOMAIN".equals(columnName)) {
			return getClientCustomDomain();
		} else if ("HAS_SIGMA_WORKSPACE".equals(columnName)) {
			return getHasSigmaWorkspace();
		} else if ("ZEPTOMAIL_SYNC_STATUS".equals(columnName)) {
			return getZeptomailSyncStatus();
		} else {
			return null;
		}
	}

	/********************Column Accessor Methods----------------------------------------------------*/

	public void setAccountId(Long accountId) {
		// hashCode caches its first computed result, so changing the key after that does not
		// change the hash already returned.
		this.accountId = accountId;
	}

	public Long getAccountId() {
		return this.accountId;
	}

	public void setSasLoginId(Long sasLoginId) {
		this.sasLoginId = sasLoginId;
	}

	public Long getSasLoginId() {
		return this.sasLoginId;
	}

	public void setClientAccountId(Long clientAccountId) {
		this.clientAccountId = clientAccountId;
	}

	public Long getClientAccountId() {
		return this.clientAccountId;
	}

	public void setAcpsecret(String acpsecret) {
		this.acpsecret = acpsecret;
	}

	public String getAcpsecret() {
		return this.acpsecret;
	}

	public void setSelfRegistration(Boolean selfRegistration) {
		this.selfRegistration = selfRegistration;
	}

	public Boolean getSelfRegistration() {
		return this.selfRegistration;
	}

	public void setSubdomain(String subdomain) {
		this.subdomain = subdomain;
	}

	public String getSubdomain() {
		return this.subdomain;
	}

	public void setClientCustomDomain(Long clientCustomDomain) {
		// Setting this does not touch clientCustomDomainBean; only updateRelations refreshes that
		// bean.
		this.clientCustomDomain = clientCustomDomain;
	}

	public Long getClientCustomDomain() {
		return this.clientCustomDomain;
	}

	public void setHasSigmaWorkspace(Boolean hasSigmaWorkspace) {
		this.hasSigmaWorkspace = hasSigmaWorkspace;
	}

	public Boolean getHasSigmaWorkspace() {
		return this.hasSigmaWorkspace;
	}

	public void setZeptomailSyncStatus(Integer zeptomailSyncStatus) {
		this.zeptomailSyncStatus = zeptomailSyncStatus;
	}

	public Integer getZeptomailSyncStatus() {
		return this.zeptomailSyncStatus;
	}

	/**
	 * Normally set by updateRelations once it finds the ZC_Account whose key equals accountId.
	 */
	public void setAccountIdBean(ZC_Account accountIdBean) {
		this.accountIdBean = accountIdBean;
	}

	public ZC_Account getAccountIdBean() {
		return accountIdBean;
	}

	/**
	 * Normally set by updateRelations once it finds the My_Domains entity matching
	 * clientCustomDomain.
	 */
	public void setClientCustomDomainBean(
			My_Domains clientCustomDomainBean) {
		this.clientCustomDomainBean = clientCustomDomainBean;
	}

	public My_Domains getClientCustomDomainBean() {
		return clientCustomDomainBean;
	}

	/********************Column Accessor Methods---------------------------------------------------*/

	/**
	 * This method will return a Predicate object to get a filtered result view
	 * of all the existing Account_Info at any point of time.
	 *
	 * @returns Predicate Object to getDataSetView
	 */
	public static Predicate getPKPredicate(Long accountId) {
		// Wraps the single accountIdEqual predicate in PredicateUtils.allPredicate, so the result
		// matches exactly those entities whose ACCOUNT_ID equals the argument.
		return PredicateUtils.allPredicate(new Predicate[] { accountIdEqual(accountId) });
	}

	@Override
	public void update(Row row) throws DataAccessException,
			IllegalArgumentException {
		// A null row is ignored and leaves every field unchanged.
		if (row == null) {
			return;
		}
		// Rows from another table are rejected before any field is touched, so this check never
		// leaves the entity half updated.
		if (!(row.getOriginalTableName().equals(this
				.getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten, with null where the row has no value. A cast throws
		// ClassCastException when the row holds a different type, such as an Integer where Long is
		// expected, and fields assigned before that point keep their new values.
		setAccountId((Long) row.get("ACCOUNT_ID"));
		setSasLoginId((Long) row.get("SAS_LOGIN_ID"));
		setClientAccountId((Long) row.get("CLIENT_ACCOUNT_ID"));
		setAcpsecret((String) row.get("ACPSECRET"));
		setSelfRegistration((Boolean) row.get("SELF_REGISTRATION"));
		setSubdomain((String) row.get("SUBDOMAIN"));
		setClientCustomDomain((Long) row.get("CLIENT_CUSTOM_DOMAIN"));
		setHasSigmaWorkspace((Boolean) row.get("HAS_SIGMA_WORKSPACE"));
		setZeptomailSyncStatus((Integer) row.get("ZEPTOMAIL_SYNC_STATUS"));
	}

	@Override
	public void update(EntityRow entityRow) throws SQLException {
		// Null is ignored, as in update(Row).
		if (entityRow == null) {
			return;
		}
		if (!(entityRow.getTableName().equals(this.getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// The fast path sets all nine fields. Positions 0 to 8 follow the declaration order from
		// ACCOUNT_ID to ZEPTOMAIL_SYNC_STATUS, so adding or reordering a column means changing
		// both branches.
		if (entityRow.allColumnValuesPresent()) {
			setAccountId((Long) entityRow.get(0));
			setSasLoginId((Long) entityRow.get(1));
			setClientAccountId((Long) entityRow.get(2));
			setAcpsecret((String) entityRow.get(3));
			setSelfRegistration((Boolean) entityRow.get(4));
			setSubdomain((String) entityRow.get(5));
			setClientCustomDomain((Long) entityRow.get(6));
			setHasSigmaWorkspace((Boolean) entityRow.get(7));
			setZeptomailSyncStatus((Integer) entityRow.get(8));
		} else {
			// A partial row changes only the positions it carries. For example, a row with only
			// position 5 present updates subdomain and leaves the other eight fields as they were.
			if (entityRow.isColumnValuePresent(0)) {
				setAccountId((Long) entityRow.get(0));
			}
			if (entityRow.isColumnValuePresent(1)) {
				setSasLoginId((Long) entityRow.get(1));
			}
			if (entityRow.isColumnValuePresent(2)) {
				setClientAccountId((Long) entityRow.get(2));
			}
			if (entityRow.isColumnValuePresent(3)) {
				setAcpsecret((String) entityRow.get(3));
			}
			if (entityRow.isColumnValuePresent(4)) {
				setSelfRegistration((Boolean) entityRow.get(4));
			}
			if (entityRow.isColumnValuePresent(5)) {
				setSubdomain((String) entityRow.get(5));
			}
			if (entityRow.isColumnValuePresent(6)) {
				setClientCustomDomain((Long) entityRow.get(6));
			}
			if (entityRow.isColumnValuePresent(7)) {
				setHasSigmaWorkspace((Boolean) entityRow.get(7));
			}
			if (entityRow.isColumnValuePresent(8)) {
				setZeptomailSyncStatus((Integer) entityRow.get(8));
			}
		}
	}

	@Override
	public void updateRelations() {
		// Resolves each foreign key in turn. When a key is null, or its target is not in
		// parentDataSet, the existing bean is left as it was rather than cleared.
		ZC_Account accountInfoFkEntity = null;
		BeanPredicate accountInfoFkPredicate = null;
		// parentDataSet must be non-null whenever accountId is set, or the lookup below throws
		// NullPointerException.
		if (this.accountId != null) {
			// If ZC_ACCOUNT_ID is ZC_Account's primary key, the entity is fetched directly by key;
			// otherwise the set is searched with an equality predicate on that column.
			if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.accountId);
				accountInfoFkEntity = (ZC_Account) this.parentDataSet
						.getEntity("ZC_Account", key);
			} else {
				accountInfoFkPredicate = ZC_Account
						.zcAccountIdEqual(this.accountId);
				accountInfoFkEntity = (ZC_Account) this.parentDataSet
						.getEntity(accountInfoFkPredicate);
			}
		}
		if (accountInfoFkEntity != null) {
			// Links the bean and records the relation in the data set's index under this entity's
			// ACCOUNT_ID column name, so the set can find dependents from the referenced entity.
			setAccountIdBean(accountInfoFkEntity);
			this.parentDataSet.updateRelationIndex(accountInfoFkEntity, this,
					"ACCOUNT_ID");
		}
		My_Domains accountInfoFk1Entity = null;
		BeanPredicate accountInfoFk1Predicate = null;
		// Same two-way lookup for My_Domains: a direct key fetch when MY_DOMAIN_ID is its primary
		// key, otherwise a predicate search.
		if (this.clientCustomDomain != null) {
			if (My_Domains.isPrimaryKey("MY_DOMAIN_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.clientCustomDomain);
				accountInfoFk1Entity = (My_Domains) this.parentDataSet
						.getEntity("My_Domains", key);
			} else {
				accountInfoFk1Predicate = My_Domains
						.myDomainIdEqual(this.clientCustomDomain);
				accountInfoFk1Entity = (My_Domains) this.parentDataSet
						.getEntity(accountInfoFk1Predicate);
			}
		}
		if (accountInfoFk1Entity != null) {
			// Stores the domain bean and indexes the relation under CLIENT_CUSTOM_DOMAIN, the
			// foreign key column on this side.
			setClientCustomDomainBean(accountInfoFk1Entity);
			this.parentDataSet.updateRelationIndex(accountInfoFk1Entity, this,
					"CLIENT_CUSTOM_DOMAIN");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		// Tests one condition against this entity: columnName selects the getter and operator
		// selects the BeanPredicateUtil test, using the codes the factories below produce. An
		// unknown column, or an operator not listed for that column, returns false instead of
		// throwing.
		if ("ACCOUNT_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				// Codes 0 and 1 pass value without a cast, so any type reaches BeanPredicateUtil's
				// equality test.
				return BeanPredicateUtil.equal(getAccountId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getAccountId(), value);
			// Ordering codes 4 to 7 cast value to the column's type, so a value of the wrong
			// class, such as an Integer for this Long column, throws ClassCastException.
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getAccountId(),
						(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getAccountId(),
						(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getAccountId(),
						(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getAccountId(), (Long) value);
			case 8:
				// Codes 8 and 9 need value to be a Collection; the In and NotIn factories supply
				// it as a List.
				return BeanPredicateUtil.in(getAccountId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getAccountId(),
						(Collection) value);
			default:
				return false;
			}
		} else if ("SAS_LOGIN_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getSasLoginId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getSasLoginId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSasLoginId(),
						(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getSasLoginId(),
						(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSasLoginId(),
						(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getSasLoginId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getSasLoginId(),
						(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getSasLoginId(),
						(Collection) value);
			default:
				return false;
			}
		} else if ("CLIENT_ACCOUNT_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getClientAccountId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getClientAccountId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(
						getClientAccountId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getClientAccountId(),
						(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getClientAccountId(),
						(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getClientAccountId(),
						(Long) value);
			case 8:
				return BeanPredicateUtil.in(getClientAccountId(),
						(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getClientAccountId(),
						(Collection) value);
			default:
				return false;
			}
		} else if ("ACPSECRET".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getAcpsecret(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getAcpsecret(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getAcpsecret(),
						(String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getAcpsecret(),
						(String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getAcpsecret(),
						(String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getAcpsecret(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getAcpsecret(),
						(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getAcpsecret(),
						(Collection) value);
			// Text columns add codes 10 to 13, tested with startsWith, endsWith, contains and
			// notContains. The numeric and boolean columns send these codes to default, which
			// returns false.
			case 10:
				return BeanPredicateUtil.startsWith(getAcpsecret(),
						(String) value);
			case 11:
				return BeanPredicateUtil
						.endsWith(getAcpsecret(), (String) value);
			case 12:
				return BeanPredicateUtil
						.contains(getAcpsecret(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getAcpsecret(),
						(String) value);
			default:
				return false;
			}
		} else if ("SELF_REGISTRATION".equals(columnName)) {
			// Boolean columns accept only codes 0, 1, 8 and 9; ordering codes fall to default and
			// return false.
			switch (operator) {
			case 0:
				return BeanPredicateUtil
						.equal(getSelfRegistration(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getSelfRegistration(),
						value);
			case 8:
				return BeanPredicateUtil.in(getSelfRegistration(),
						(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getSelfRegistration(),
						(Collection) value);
			default:
				return false;
			}
		} else if ("SUBDOMAIN".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getSubdomain(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getSubdomain(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSubdomain(),
						(String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getSubdomain(),
						(String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSubdomain(),
						(String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getSubdomain(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getSubdomain(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getSubdomain(),
						(Collection) value);
			// Same four pattern codes as ACPSECRET, applied to the subdomain value.
			case 10:
				return BeanPredicateUtil.startsWith(getSubdomain(),
						(String) value);
			case 11:
				return BeanPredicateUtil
						.endsWith(getSubdomain(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getSubdomain(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getSubdomain(),
						(String) value);
			default:
				return false;
			}
		} else if ("CLIENT_CUSTOM_DOMAIN".equals(columnName)) {
			// Numeric foreign key column, so it gets the same eight codes as ACCOUNT_ID with Long
			// casts.
			switch (operator) {
			case 0:
				return BeanPredicateUtil
						.equal(getClientCustomDomain(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getClientCustomDomain(),
						value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(
						getClientCustomDomain(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getClientCustomDomain(),
						(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getClientCustomDomain(),
						(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getClientCustomDomain(),
						(Long) value);
			case 8:
				return BeanPredicateUtil.in(getClientCustomDomain(),
						(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getClientCustomDomain(),
						(Collection) value);
			default:
				return false;
			}
		} else if ("HAS_SIGMA_WORKSPACE".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getHasSigmaWorkspace(),
						value);
			case 1:
				return BeanPredicateUtil.notEqual(getHasSigmaWorkspace(),
						value);
			case 8:
				return BeanPredicateUtil.in(getHasSigmaWorkspace(),
						(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getHasSigmaWorkspace(),
						(Collection) value);
			default:
				return false;
			}
		} else if ("ZEPTOMAIL_SYNC_STATUS".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getZeptomailSyncStatus(),
						value);
			case 1:
				return BeanPredicateUtil.notEqual(getZeptomailSyncStatus(),
						value);
			case 4:
				// The casts in this branch are to Integer, so a Long comparison value throws
				// ClassCastException here even though the other numeric columns accept it.
				return BeanPredicateUtil.greaterThanOrEqual(
						getZeptomailSyncStatus(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getZeptomailSyncStatus(),
						(Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getZeptomailSyncStatus(),
						(Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getZeptomailSyncStatus(),
						(Integer) value);
			case 8:
				return BeanPredicateUtil.in(getZeptomailSyncStatus(),
						(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getZeptomailSyncStatus(),
						(Collection) value);
			default:
				return false;
			}
		} else {
			// A column name outside the nine known names never matches.
			return false;
		}
	}

	/**
	 * This method checks whether the given object is equal to this object or
	 * not.
	 *
	 * Returns true if the condition true else false
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		// A subclass instance passes this check and is then compared only by key.
		if (!(object instanceof Account_Info)) {
			return false;
		}

		Account_Info passedAccount_Info = (Account_Info) object;
		// Equality depends on accountId alone. Two entities with the same key but different other
		// columns are equal, and two entities whose keys are both null are also equal.
		boolean isPassedaccountIdNull = passedAccount_Info.getAccountId() == null;
		boolean isThisaccountIdNull = this.accountId == null;
		if (!isPassedaccountIdNull && !isThisaccountIdNull) {
			if (!passedAccount_Info.getAccountId().equals(this.accountId)) {
				return false;
			}
		} else if (isPassedaccountIdNull != isThisaccountIdNull) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Computed once. The field starts at -1 and gets accountId.hashCode() added, so accountId
		// 5 gives -1 + 5 = 4, which is cached and returned on later calls. With a null key, or a
		// key whose hash is 0, the field stays -1 and this check repeats on every call.
		if (this.hashCode == -1 && this.accountId != null) {
			hashCode += this.accountId.hashCode();
		}

		return hashCode;
	}

	@Override
	public String toString() {
		// Output looks like Account_Info={ACCOUNT_ID=5,SAS_LOGIN_ID=null,...}. StringBuilder
		// prints null columns as "null", every column value appears as stored, and relation beans
		// are not printed.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("ACCOUNT_ID").append(equal).append(this.getAccountId())
				.append(comma);
		sb.append("SAS_LOGIN_ID").append(equal).append(this.getSasLoginId())
				.append(comma);
		sb.append("CLIENT_ACCOUNT_ID").append(equal)
				.append(this.getClientAccountId()).append(comma);
		sb.append("ACPSECRET").append(equal).append(this.getAcpsecret())
				.append(comma);
		sb.append("SELF_REGISTRATION").append(equal)
				.append(this.getSelfRegistration()).append(comma);
		sb.append("SUBDOMAIN").append(equal).append(this.getSubdomain())
				.append(comma);
		sb.append("CLIENT_CUSTOM_DOMAIN").append(equal)
				.append(this.getClientCustomDomain()).append(comma);
		sb.append("HAS_SIGMA_WORKSPACE").append(equal)
				.append(this.getHasSigmaWorkspace()).append(comma);
		sb.append("ZEPTOMAIL_SYNC_STATUS").append(equal)
				.append(this.getZeptomailSyncStatus());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each field is preceded by a marker byte: 0x70 for null, 0x73 when a value follows
		if (this.accountId == null) {
			// Fields are written in declaration order, and readExternal reads them in the same
			// order, so the two methods must change together. parentDataSet and the relation beans
			// are not written.
			out.writeByte(0x70);
		} else {
			out.writeByte(0x73);
			out.writeLong(this.accountId);
		}
		if (this.sasLoginId == null) {
			out.writeByte(0x70);
		} else {
			out.writeByte(0x73);
			out.writeLong(this.sasLoginId);
		}
		if (this.clientAccountId == null) {
			out.writeByte(0x70);
		} else {
			out.writeByte(0x73);
			out.writeLong(this.clientAccountId);
		}
		if (this.acpsecret == null) {
			out.writeByte(0x70);
		} else {
			out.writeByte(0x73);
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
			out.writeUTF(this.acpsecret);
		}
		if (this.selfRegistration == null) {
			out.writeByte(0x70);
		} else {
			out.writeByte(0x73);
			out.writeBoolean(this.selfRegistration);
		}
		if (this.subdomain == null) {
			out.writeByte(0x70);
		} else {
			out.writeByte(0x73);
			out.writeUTF(this.subdomain);
		}
		if (this.clientCustomDomain == null) {
			out.writeByte(0x70);
		} else {
			out.writeByte(0x73);
			out.writeLong(this.clientCustomDomain);
		}
		if (this.hasSigmaWorkspace == null) {
			out.writeByte(0x70);
		} else {
			out.writeByte(0x73);
			out.writeBoolean(this.hasSigmaWorkspace);
		}
		if (this.zeptomailSyncStatus == null) {
			out.writeByte(0x70);
		} else {
			out.writeByte(0x73);
			// Written as a 4-byte int, so readExternal must read it with readInt, not readLong.
			out.writeInt(this.zeptomailSyncStatus);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Any marker other than 0x70 is taken as value-present, so an unexpected marker shifts
		// every later read. A null field consumes only its marker and keeps the instance's
		// existing value, which is null on an object from the no-argument constructor.
		if (in.readByte() != 0x70) {
			this.accountId = in.readLong();
		}
		if (in.readByte() != 0x70) {
			this.sasLoginId = in.readLong();
		}
		if (in.readByte() != 0x70) {
			this.clientAccountId = in.readLong();
		}
		if (in.readByte() != 0x70) {
			this.acpsecret = in.readUTF();
		}
		if (in.readByte() != 0x70) {
			this.selfRegistration = in.readBoolean();
		}
		if (in.readByte() != 0x70) {
			this.subdomain = in.readUTF();
		}
		if (in.readByte() != 0x70) {
			this.clientCustomDomain = in.readLong();
		}
		if (in.readByte() != 0x70) {
			this.hasSigmaWorkspace = in.readBoolean();
		}
		if (in.readByte() != 0x70) {
			this.zeptomailSyncStatus = in.readInt();
		}
	}

	/**
	 * Each factory below pairs this table, one column, its argument and an operator code. Code 0
	 * is the one evaluate tests with BeanPredicateUtil.equal.
	 */
	public static BeanPredicate accountIdEqual(Long accountId) {
		return new BeanPredicate(
				"Account_Info",
				"ACCOUNT_ID",
				accountId,
				0);
	}

	/**
	 * Code 4, which evaluate tests with greaterThanOrEqual; codes 5, 6 and 7 below map to
	 * greaterThan, lessThanOrEqual and lessThan.
	 */
	public static BeanPredicate accountIdGreaterThanOrEqual(Long accountId) {
		return new BeanPredicate(
				"Account_Info",
				"ACCOUNT_ID",
				accountId,
				4);
	}

	public static BeanPredicate accountIdGreaterThan(Long accountId) {
		return new BeanPredicate(
				"Account_Info",
				"ACCOUNT_ID",
				accountId,
				5);
	}

	/**
	 * The list itself becomes the predicate value, which evaluate casts to Collection for code 8
	 * (in) and code 9 (notIn).
	 */
	public static BeanPredicate accountIdIn(List<Long> accountId) {
		return new BeanPredicate(
				"Account_Info", "ACCOUNT_ID",
				accountId,
				8);
	}

	public static BeanPredicate accountIdLessThanOrEqual(Long accountId) {
		return new BeanPredicate(
				"Account_Info",
				"ACCOUNT_ID",
				accountId,
				6);
	}

	public static BeanPredicate accountIdLessThan(Long accountId) {
		return new BeanPredicate(
				"Account_Info",
				"ACCOUNT_ID",
				accountId,
				7);
	}

	/**
	 * Code 1, which evaluate tests with notEqual.
	 */
	public static BeanPredicate accountIdNotEqual(Long accountId) {
		return new BeanPredicate(
				"Account_Info",
				"ACCOUNT_ID",
				accountId,
				1);
	}

	public static BeanPredicate accountIdNotIn(List<Long> accountId) {
		return new BeanPredicate(
				"Account_Info", "ACCOUNT_ID",
				accountId,
				9);
	}

	/**
	 * Same eight factories for SAS_LOGIN_ID, with identical codes, so evaluate handles them
	 * through its SAS_LOGIN_ID branch.
	 */
	public static BeanPredicate sasLoginIdEqual(Long sasLoginId) {
		return new BeanPredicate(
				"Account_Info",
				"SAS_LOGIN_ID",
				sasLoginId,
				0);
	}

	public static BeanPredicate sasLoginIdGreaterThanOrEqual(Long sasLoginId) {
		return new BeanPredicate(
				"Account_Info",
				"SAS_LOGIN_ID",
				sasLoginId,
				4);
	}

	public static BeanPredicate sasLoginIdGreaterThan(Long sasLoginId) {
		return new BeanPredicate(
				"Account_Info",
				"SAS_LOGIN_ID",
				sasLoginId,
				5);
	}

	public static BeanPredicate sasLoginIdIn(List<Long> sasLoginId) {
		return new BeanPredicate(
				"Account_Info", "SAS_LOGIN_ID",
				sasLoginId,
				8);
	}

	public static BeanPredicate sasLoginIdLessThanOrEqual(Long sasLoginId) {
		return new BeanPredicate(
				"Account_Info",
				"SAS_LOGIN_ID",
				sasLoginId,
				6);
	}

	public static BeanPredicate sasLoginIdLessThan(Long sasLoginId) {
		return new BeanPredicate(
				"Account_Info",
				"SAS_LOGIN_ID",
				sasLoginId,
				7);
	}

	public static BeanPredicate sasLoginIdNotEqual(Long sasLoginId) {
		return new BeanPredicate(
				"Account_Info",
				"SAS_LOGIN_ID",
				sasLoginId,
				1);
	}

	public static BeanPredicate sasLoginIdNotIn(List<Long> sasLoginId) {
		return new BeanPredicate(
				"Account_Info", "SAS_LOGIN_ID",
				sasLoginId,
				9);
	}

	/**
	 * Factories for CLIENT_ACCOUNT_ID follow the same code assignment as ACCOUNT_ID.
	 */
	public static BeanPredicate clientAccountIdEqual(Long clientAccountId) {
		return new BeanPredicate(
				"Account_Info",
				"CLIENT_ACCOUNT_ID",
				clientAccountId,
				0);
	}

	public static BeanPredicate clientAccountIdGreaterThanOrEqual(
			Long clientAccountId) {
		return new BeanPredicate(
				"Account_Info",
				"CLIENT_ACCOUNT_ID",
				clientAccountId,
				4);
	}

	public static BeanPredicate clientAccountIdGreaterThan(Long clientAccountId) {
		return new BeanPredicate(
				"Account_Info",
				"CLIENT_ACCOUNT_ID",
				clientAccountId,
				5);
	}

	public static BeanPredicate clientAccountIdIn(List<Long> clientAccountId) {
		return new BeanPredicate(
				"Account_Info", "CLIENT_ACCOUNT_ID",
				clientAccountId,
				8);
	}

	public static BeanPredicate clientAccountIdLessThanOrEqual(
			Long clientAccountId) {
		return new BeanPredicate(
				"Account_Info",
				"CLIENT_ACCOUNT_ID",
				clientAccountId,
				6);
	}

	public static BeanPredicate clientAccountIdLessThan(Long clientAccountId) {
		return new BeanPredicate(
				"Account_Info",
				"CLIENT_ACCOUNT_ID",
				clientAccountId,
				7);
	}

	public static BeanPredicate clientAccountIdNotEqual(Long clientAccountId) {
		return new BeanPredicate(
				"Account_Info",
				"CLIENT_ACCOUNT_ID",
				clientAccountId,
				1);
	}

	public static BeanPredicate clientAccountIdNotIn(List<Long> clientAccountId) {
		return new BeanPredicate(
				"Account_Info", "CLIENT_ACCOUNT_ID",
				clientAccountId,
				9);
	}

	/**
	 * Text columns also get pattern factories: contains uses 12, endsWith 11, notContains 13 and
	 * startsWith 10, matching the pattern cases in evaluate.
	 */
	public static BeanPredicate acpsecretContains(String acpsecret) {
		return new BeanPredicate("Account_Info", "ACPSECRET",
				acpsecret, 12);
	}

	public static BeanPredicate acpsecretEndsWith(String acpsecret) {
		return new BeanPredicate("Account_Info", "ACPSECRET",
				acpsecret, 11);
	}

	public static BeanPredicate acpsecretNotContains(String acpsecret) {
		return new BeanPredicate("Account_Info", "ACPSECRET",
				acpsecret, 13);
	}

	public static BeanPredicate acpsecretStartsWith(String acpsecret) {
		return new BeanPredicate("Account_Info", "ACPSECRET",
				acpsecret, 10);
	}

	public static BeanPredicate acpsecretEqual(String acpsecret) {
		return new BeanPredicate(
				"Account_Info",
				"ACPSECRET",
				acpsecret,
				0);
	}

	/**
	 * The In factories for text columns take a List of String, which evaluate passes to in as a
	 * Collection.
	 */
	public static BeanPredicate acpsecretIn(List<String> acpsecret) {
		return new BeanPredicate(
				"Account_Info", "ACPSECRET",
				acpsecret,
				8);
	}

	public static BeanPredicate acpsecretNotEqual(String acpsecret) {
		return new BeanPredicate(
				"Account_Info",
				"ACPSECRET",
				acpsecret,
				1);
	}

	public static BeanPredicate acpsecretNotIn(List<String> acpsecret) {
		return new BeanPredicate(
				"Account_Info", "ACPSECRET",
				acpsecret,
				9);
	}

	/**
	 * Boolean columns have only equality and membership factories, the four codes evaluate accepts
	 * for them.
	 */
	public static BeanPredicate selfRegistrationEqual(Boolean selfRegistration) {
		return new BeanPredicate(
				"Account_Info",
				"SELF_REGISTRATION",
				selfRegistration,
				0);
	}

	public static BeanPredicate selfRegistrationIn(List<Boolean> selfRegistration) {
		return new BeanPredicate(
				"Account_Info", "SELF_REGISTRATION",
				selfRegistration,
				8);
	}

	public static BeanPredicate selfRegistrationNotEqual(
			Boolean selfRegistration) {
		return new BeanPredicate(
				"Account_Info",
				"SELF_REGISTRATION",
				selfRegistration,
				1);
	}

	public static BeanPredicate selfRegistrationNotIn(List<Boolean> selfRegistration) {
		return new BeanPredicate(
				"Account_Info", "SELF_REGISTRATION",
				selfRegistration,
				9);
	}

	/**
	 * Same pattern factories as ACPSECRET, on SUBDOMAIN.
	 */
	public static BeanPredicate subdomainContains(String subdomain) {
		return new BeanPredicate("Account_Info", "SUBDOMAIN",
				subdomain, 12);
	}

	public static BeanPredicate subdomainEndsWith(String subdomain) {
		return new BeanPredicate("Account_Info", "SUBDOMAIN",
				subdomain, 11);
	}

	public static BeanPredicate subdomainNotContains(String subdomain) {
		return new BeanPredicate("Account_Info", "SUBDOMAIN",
				subdomain, 13);
	}

	public static BeanPredicate subdomainStartsWith(String subdomain) {
		return new BeanPredicate("Account_Info", "SUBDOMAIN",
				subdomain, 10);
	}

	public static BeanPredicate subdomainEqual(String subdomain) {
		return new BeanPredicate(
				"Account_Info",
				"SUBDOMAIN",
				subdomain,
				0);
	}

	public static BeanPredicate subdomainIn(List<String> subdomain) {
		return new BeanPredicate(
				"Account_Info", "SUBDOMAIN",
				subdomain,
				8);
	}

	public static BeanPredicate subdomainNotEqual(String subdomain) {
		return new BeanPredicate(
				"Account_Info",
				"SUBDOMAIN",
				subdomain,
				1);
	}

	public static BeanPredicate subdomainNotIn(List<String> subdomain) {
		return new BeanPredicate(
				"Account_Info", "SUBDOMAIN",
				subdomain,
				9);
	}

	/**
	 * Factories for the My_Domains foreign key column; they filter on the stored number, not on
	 * the resolved bean.
	 */
	public static BeanPredicate clientCustomDomainEqual(Long clientCustomDomain) {
		return new BeanPredicate(
				"Account_Info",
				"CLIENT_CUSTOM_DOMAIN",
				clientCustomDomain,
				0);
	}

	public static BeanPredicate clientCustomDomainGreaterThanOrEqual(
			Long clientCustomDomain) {
		return new BeanPredicate(
				"Account_Info",
				"CLIENT_CUSTOM_DOMAIN",
				clientCustomDomain,
				4);
	}

	public static BeanPredicate clientCustomDomainGreaterThan(
			Long clientCustomDomain) {
		return new BeanPredicate(
				"Account_Info",
				"CLIENT_CUSTOM_DOMAIN",
				clientCustomDomain,
				5);
	}

	public static BeanPredicate clientCustomDomainIn(List<Long> clientCustomDomain) {
		return new BeanPredicate(
				"Account_Info", "CLIENT_CUSTOM_DOMAIN",
				clientCustomDomain,
				8);
	}

	public static BeanPredicate clientCustomDomainLessThanOrEqual(
			Long clientCustomDomain) {
		return new BeanPredicate(
				"Account_Info",
				"CLIENT_CUSTOM_DOMAIN",
				clientCustomDomain,
				6);
	}

	public static BeanPredicate clientCustomDomainLessThan(Long clientCustomDomain) {
		return new BeanPredicate(
				"Account_Info",
				"CLIENT_CUSTOM_DOMAIN",
				clientCustomDomain,
				7);
	}

	public static BeanPredicate clientCustomDomainNotEqual(Long clientCustomDomain) {
		return new BeanPredicate(
				"Account_Info",
				"CLIENT_CUSTOM_DOMAIN",
				clientCustomDomain,
				1);
	}

	public static BeanPredicate clientCustomDomainNotIn(List<Long> clientCustomDomain) {
		return new BeanPredicate(
				"Account_Info", "CLIENT_CUSTOM_DOMAIN",
				clientCustomDomain,
				9);
	}

	/**
	 * Second boolean column, with the same four factories as SELF_REGISTRATION.
	 */
	public static BeanPredicate hasSigmaWorkspaceEqual(Boolean hasSigmaWorkspace) {
		return new BeanPredicate(
				"Account_Info",
				"HAS_SIGMA_WORKSPACE",
				hasSigmaWorkspace,
				0);
	}

	public static BeanPredicate hasSigmaWorkspaceIn(List<Boolean> hasSigmaWorkspace) {
		return new BeanPredicate(
				"Account_Info", "HAS_SIGMA_WORKSPACE",
				hasSigmaWorkspace,
				8);
	}

	public static BeanPredicate hasSigmaWorkspaceNotEqual(
			Boolean hasSigmaWorkspace) {
		return new BeanPredicate(
				"Account_Info",
				"HAS_SIGMA_WORKSPACE",
				hasSigmaWorkspace,
				1);
	}

	public static BeanPredicate hasSigmaWorkspaceNotIn(List<Boolean> hasSigmaWorkspace) {
		return new BeanPredicate(
				"Account_Info", "HAS_SIGMA_WORKSPACE",
				hasSigmaWorkspace,
				9);
	}

	/**
	 * Integer-typed factories; pair them with Integer values, since evaluate casts to Integer for
	 * this column.
	 */
	public static BeanPredicate zeptomailSyncStatusEqual(Integer zeptomailSyncStatus) {
		return new BeanPredicate(
				"Account_Info",
				"ZEPTOMAIL_SYNC_STATUS",
				zeptomailSyncStatus,
				0);
	}

	public static BeanPredicate zeptomailSyncStatusGreaterThanOrEqual(
			Integer zeptomailSyncStatus) {
		return new BeanPredicate(
				"Account_Info",
				"ZEPTOMAIL_SYNC_STATUS",
				zeptomailSyncStatus,
				4);
	}

	public static BeanPredicate zeptomailSyncStatusGreaterThan(
			Integer zeptomailSyncStatus) {
		return new BeanPredicate(
				"Account_Info",
				"ZEPTOMAIL_SYNC_STATUS",
				zeptomailSyncStatus,
				5);
	}

	/**
	 * Membership over a List of Integer values, tested by in through code 8.
	 */
	public static BeanPredicate zeptomailSyncStatusIn(List<Integer> zeptomailSyncStatus) {
		return new BeanPredicate(
				"Account_Info", "ZEPTOMAIL_SYNC_STATUS",
				zeptomailSyncStatus,
				8);
	}

	public static BeanPredicate zeptomailSyncStatusLessThanOrEqual(
			Integer zeptomailSyncStatus) {
		return new BeanPredicate(
				"Account_Info",
				"ZEPTOMAIL_SYNC_STATUS",
				zeptomailSyncStatus,
				6);
	}

	public static BeanPredicate zeptomailSyncStatusLessThan(
			Integer zeptomailSyncStatus) {
		return new BeanPredicate(
				"Account_Info",
				"ZEPTOMAIL_SYNC_STATUS",
				zeptomailSyncStatus,
				7);
	}

	public static BeanPredicate zeptomailSyncStatusNotEqual(Integer zeptomailSyncStatus) {
		return new BeanPredicate(
				"Account_Info",
				"ZEPTOMAIL_SYNC_STATUS",
				zeptomailSyncStatus,
				1);
	}

	public static BeanPredicate zeptomailSyncStatusNotIn(List<Integer> zeptomailSyncStatus) {
		return new BeanPredicate(
				"Account_Info", "ZEPTOMAIL_SYNC_STATUS",
				zeptomailSyncStatus,
				9);
	}

	/**
	 * Joins ZC_Account as base table to Account_Info on ZC_ACCOUNT_ID = ACCOUNT_ID; the column
	 * arrays pair by position, and joinType is passed to Join unchanged.
	 */
	public static Join getAccountIdJoin(int joinType) {
		String baseColumns[] = { "ZC_ACCOUNT_ID" };

		String refColumns[] = { "ACCOUNT_ID" };

		return new Join("ZC_Account", "Account_Info",
				baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same condition with Account_Info as base and ZC_Account as referenced table, for queries
	 * that start from this table.
	 */
	public static Join getReversedAccountIdJoin(int joinType) {
		String refColumns[] = { "ZC_ACCOUNT_ID" };

		String baseColumns[] = { "ACCOUNT_ID" };

		return new Join("Account_Info", "ZC_Account",
				baseColumns, refColumns, joinType);
	}

	public static Join getAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = { "ZC_ACCOUNT_ID" };

		String refColumns[] = { "ACCOUNT_ID" };

		// A null or empty alias falls back to the plain table name; each alias is checked on its
		// own, so one can be given without the other.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ZC_Account", baseTableAlias) : new Table("ZC_Account");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Account_Info", refTableAlias)  : new Table("Account_Info");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String refColumns[] = { "ZC_ACCOUNT_ID" };

		String baseColumns[] = { "ACCOUNT_ID" };

		// Here the referenced table is ZC_Account, so refTableAlias names that table and
		// baseTableAlias names Account_Info.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ZC_Account", refTableAlias)  : new Table("ZC_Account");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Account_Info", baseTableAlias) : new Table("Account_Info");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins My_Domains as base to Account_Info on MY_DOMAIN_ID = CLIENT_CUSTOM_DOMAIN.
	 */
	public static Join getClientCustomDomainJoin(int joinType) {
		String baseColumns[] = { "MY_DOMAIN_ID" };

		String refColumns[] = { "CLIENT_CUSTOM_DOMAIN" };

		return new Join("My_Domains", "Account_Info",
				baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed form with Account_Info as base, for queries that start from this table and reach
	 * My_Domains.
	 */
	public static Join getReversedClientCustomDomainJoin(int joinType) {
		String refColumns[] = { "MY_DOMAIN_ID" };

		String baseColumns[] = { "CLIENT_CUSTOM_DOMAIN" };

		return new Join("Account_Info", "My_Domains",
				baseColumns, refColumns, joinType);
	}

	public static Join getClientCustomDomainJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = { "MY_DOMAIN_ID" };

		String refColumns[] = { "CLIENT_CUSTOM_DOMAIN" };

		// Aliases fall back to plain table names when null or empty, as in the ZC_Account join.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("My_Domains", baseTableAlias) : new Table("My_Domains");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Account_Info", refTableAlias)  : new Table("Account_Info");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedClientCustomDomainJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String refColumns[] = { "MY_DOMAIN_ID" };

		String baseColumns[] = { "CLIENT_CUSTOM_DOMAIN" };

		// refTableAlias applies to My_Domains and baseTableAlias to Account_Info in this reversed
		// form.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("My_Domains", refTableAlias)  : new Table("My_Domains");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Account_Info", baseTableAlias) : new Table("Account_Info");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Key subclass that forwards its values to EntityKey unchanged; getPrimaryKey in this class
	 * builds a plain EntityKey rather than this type.
	 */
	public static class AccountInfoEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public AccountInfoEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
