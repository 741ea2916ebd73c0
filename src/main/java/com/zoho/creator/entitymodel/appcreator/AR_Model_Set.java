/*
 * Holds one AR_Model_Set database row as a mutable bean with eight boxed column values. The values
 * are filled from a persistence Row or a positional EntityRow through update, and read back by
 * column name through get or evaluate. Each bean sits in an EntityDataSet. updateRelations uses
 * that shared set to find the ZC_Account and MyUsers beans that the foreign keys point to and
 * records the links there, so the set must be attached and the columns loaded before that call.
 * Static factories build BeanPredicate filters and Join definitions on the same table and column
 * names. writeExternal and readExternal carry only the column values.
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

public class AR_Model_Set implements Entity, Externalizable {
	static final long serialVersionUID = 1887054066;

	/**
	 * Cached hash, where -1 means not yet computed. hashCode fills it lazily from arModelSetId.
	 */
	private int hashCode = -1;
	/**
	 * The data set this bean belongs to. updateRelations reads from it and updates its relation
	 * index, so it must be non-null whenever a foreign key column is set. It is not serialized.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor required by Externalizable. Deserialization creates the bean here
	 * and readExternal then fills the columns. parentDataSet stays null until setParentDataSet is
	 * called.
	 */
	public AR_Model_Set() {
		hashCode = -1;
	}

	public AR_Model_Set(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the eight column values from source into a bean owned by the given data set. The
	 * zcAccountIdBean, createdByBean and modifiedByBean references are not copied; they stay null
	 * until updateRelations resolves them within the new set. The boxed values are shared, which
	 * is harmless because Long, Integer and String are immutable.
	 */
	public AR_Model_Set(EntityDataSet parentDataSet, AR_Model_Set source) {
		AR_Model_Set sourceSet = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		arModelSetId = sourceSet.getArModelSetId();
		zcAccountId = sourceSet.getZcAccountId();
		displayName = sourceSet.getDisplayName();
		modelType = sourceSet.getModelType();
		createdDatetime = sourceSet.getCreatedDatetime();
		modifiedDatetime = sourceSet.getModifiedDatetime();
		createdBy = sourceSet.getCreatedBy();
		modifiedBy = sourceSet.getModifiedBy();
	}

	/**
	 * Identity of a bean by its single primary key, used as a lookup key into an EntityDataSet.
	 * The hash is computed once in the constructor; for id 42, Long.hashCode gives 42.
	 */
	public static class ARModelSetEntityKey implements EntityKey {
		private final int hashCode;
		private final long arModelSetId;

		public ARModelSetEntityKey(long arModelSetId) {
			this.arModelSetId = arModelSetId;
			hashCode = Long.hashCode(arModelSetId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Exact class match rather than instanceof, so a key of another type never compares
			// equal, even when it carries the same number.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			ARModelSetEntityKey passedEntityKey = (ARModelSetEntityKey) object;
			if (arModelSetId != passedEntityKey.arModelSetId) {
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
			// Renders as the id in brackets, for example [42].
			return "[" + arModelSetId + "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Delegates to the copy constructor, so the copy has the same columns but no related beans
		// until updateRelations runs on it.
		return new AR_Model_Set(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "AR_Model_Set";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return (this.parentDataSet);
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// arModelSetId is unboxed into the key's long parameter, so the id must be set first; a
		// null id throws NullPointerException here.
		return new ARModelSetEntityKey(arModelSetId);
	}

	@Override
	public Row getRowWithPK() {
		// Builds a row holding only the primary key column, which is enough to identify this
		// record.
		Row row = new Row("AR_Model_Set");
		row.set("AR_MODEL_SET_ID", arModelSetId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		// Matches the row whose AR_MODEL_SET_ID equals this bean's id. The same column name is
		// spelled out in getRowWithPK, pkColumns, get and the predicate factories, so a rename
		// must be made in each of them.
		Criteria pkCriteria = null;
		Column AR_MODEL_SET_IDColumn = new Column("AR_Model_Set", "AR_MODEL_SET_ID");
		pkCriteria = new Criteria(AR_MODEL_SET_IDColumn, arModelSetId, 0);
		return pkCriteria;
	}

	/**
	 * Names of the primary key columns, a single column here. getPKColumnDetails hands out this
	 * same array, so writing into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = { "AR_MODEL_SET_ID" };
	/**
	 * Columns are boxed so that null can mean "no value"; each field maps to the database column
	 * of the same name used in get, update and evaluate.
	 */
	private Long arModelSetId;
	private Long zcAccountId;
	private String displayName;
	private Integer modelType;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	/**
	 * Related beans set only by updateRelations from zcAccountId, createdBy and modifiedBy. They
	 * are neither copied nor serialized.
	 */
	private ZC_Account zcAccountIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a primary key column. ("AR_MODEL_SET_ID") gives
	 * true, ("AR_MODEL_SET_ID", "DISPLAY_NAME") gives false, and a call with no names gives true
	 * because the loop never runs. updateRelations uses the ZC_Account and MyUsers versions of
	 * this check to choose between a key lookup and a predicate search.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		// Maps a database column name to its getter. Matching is exact and case-sensitive. An
		// unknown or null name returns null, which looks the same as a known column whose value is
		// null.
		if ("AR_MODEL_SET_ID".equals(columnName)) {
			return getArModelSetId();
		}
		if ("ZC_ACCOUNT_ID".equals(columnName)) {
			return getZcAccountId();
		}
		if ("DISPLAY_NAME".equals(columnName)) {
			return getDisplayName();
		}
		if ("MODEL_TYPE".equals(columnName)) {
			return getModelType();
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

	public void setArModelSetId(Long arModelSetId) {
		this.arModelSetId = arModelSetId;
	}

	public Long getArModelSetId() {
		return (this.arModelSetId);
	}

	public void setZcAccountId(Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId() {
		return (this.zcAccountId);
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return (this.displayName);
	}

	public void setModelType(Integer modelType) {
		this.modelType = modelType;
	}

	public Integer getModelType() {
		return (this.modelType);
	}

	public void setCreatedDatetime(Long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public Long getCreatedDatetime() {
		return (this.createdDatetime);
	}

	public void setModifiedDatetime(Long modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}

	public Long getModifiedDatetime() {
		return (this.modifiedDatetime);
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedBy() {
		return (this.createdBy);
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedBy() {
		return (this.modifiedBy);
	}

	public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean() {
		return (this.zcAccountIdBean);
	}

	public void setCreatedByBean(MyUsers createdByBean) {
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean() {
		return (this.createdByBean);
	}

	public void setModifiedByBean(MyUsers modifiedByBean) {
		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean() {
		return (this.modifiedByBean);
	}

	public static Predicate getPKPredicate(Long arModelSetId) {
		// Wraps the single id predicate in an all-of predicate. With one key column, the result
		// matches the same beans as arModelSetIdEqual alone.
		return PredicateUtils.allPredicate(new Predicate[] { arModelSetIdEqual(arModelSetId) });
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored rather than rejected.
		if (row == null) {
			return;
		}
		// Compares against the row's original table name, so a row from another table is refused
		// before any field changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten, so this acts as a full replace. Each value must already
		// have the cast type; otherwise a ClassCastException stops the method partway and leaves
		// the earlier fields updated.
		this.setArModelSetId(((Long) row.get("AR_MODEL_SET_ID")));
		this.setZcAccountId(((Long) row.get("ZC_ACCOUNT_ID")));
		this.setDisplayName(((String) row.get("DISPLAY_NAME")));
		this.setModelType(((Integer) row.get("MODEL_TYPE")));
		this.setCreatedDatetime(((Long) row.get("CREATED_DATETIME")));
		this.setModifiedDatetime(((Long) row.get("MODIFIED_DATETIME")));
		this.setCreatedBy(((Long) row.get("CREATED_BY")));
		this.setModifiedBy(((Long) row.get("MODIFIED_BY")));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			// The table name check throws an unchecked IllegalArgumentException, which is not
			// among the declared exceptions.
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new java.lang.IllegalArgumentException("Table names do not match");
			}
			// Positions 0 to 7 follow the order AR_MODEL_SET_ID, ZC_ACCOUNT_ID, DISPLAY_NAME,
			// MODEL_TYPE, CREATED_DATETIME, MODIFIED_DATETIME, CREATED_BY, MODIFIED_BY. Reordering
			// them would load values into the wrong fields.
			if (row.allColumnValuesPresent()) {
				this.setArModelSetId(((Long) row.get(0)));
				this.setZcAccountId(((Long) row.get(1)));
				this.setDisplayName(((String) row.get(2)));
				this.setModelType(((Integer) row.get(3)));
				this.setCreatedDatetime(((Long) row.get(4)));
				this.setModifiedDatetime(((Long) row.get(5)));
				this.setCreatedBy(((Long) row.get(6)));
				this.setModifiedBy(((Long) row.get(7)));
			} else {
				if (row.isColumnValuePresent(0)) {
					this.setArModelSetId(((Long) row.get(0)));
				}
				if (row.isColumnValuePresent(1)) {
					this.setZcAccountId(((Long) row.get(1)));
				}
				if (row.isColumnValuePresent(2)) {
					this.setDisplayName(((String) row.get(2)));
				}
				if (row.isColumnValuePresent(3)) {
					this.setModelType(((Integer) row.get(3)));
				}
				if (row.isColumnValuePresent(4)) {
					this.setCreatedDatetime(((Long) row.get(4)));
				}
				if (row.isColumnValuePresent(5)) {
					this.setModifiedDatetime(((Long) row.get(5)));
				}
				if (row.isColumnValuePresent(6)) {
					this.setCreatedBy(((Long) row.get(6)));
				}
				if (row.isColumnValuePresent(7)) {
					this.setModifiedBy(((Long) row.get(7)));
				}
			}
		}
	}

	@Override
	public void updateRelations() {
		// Resolves the account reference. If ZC_ACCOUNT_ID is the sole key of ZC_Account, the
		// lookup goes directly by key; otherwise the set is searched with an equality predicate on
		// that column.
		ZC_Account arModelSetFkEntity = null;
		if (zcAccountId != null) {
			if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId.longValue());
				arModelSetFkEntity = (ZC_Account) parentDataSet.getEntity("ZC_Account", key);
			} else {
				BeanPredicate arModelSetFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				arModelSetFkEntity = (ZC_Account) parentDataSet.getEntity(arModelSetFkPredicate);
			}
		}
		// Only a bean that was found is stored and indexed. A null zcAccountId or a missing
		// account leaves any earlier zcAccountIdBean in place rather than clearing it.
		if (arModelSetFkEntity != null) {
			this.setZcAccountIdBean(arModelSetFkEntity);
			// Passes the referenced bean first, then this referencing bean, then the foreign key
			// column name.
			parentDataSet.updateRelationIndex(arModelSetFkEntity, this, "ZC_ACCOUNT_ID");
		}
		// Same two-way lookup for the creator, against MyUsers by USER_ID. As with the account, an
		// unresolved id leaves the previous createdByBean unchanged.
		MyUsers arModelSetFk1Entity = null;
		if (createdBy != null) {
			if (MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy.longValue());
				arModelSetFk1Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			} else {
				BeanPredicate arModelSetFk1Predicate = MyUsers.userIdEqual(createdBy);
				arModelSetFk1Entity = (MyUsers) parentDataSet.getEntity(arModelSetFk1Predicate);
			}
		}
		if (arModelSetFk1Entity != null) {
			this.setCreatedByBean(arModelSetFk1Entity);
			parentDataSet.updateRelationIndex(arModelSetFk1Entity, this, "CREATED_BY");
		}
		// Same again for the last modifier, stored separately from the creator even when both ids
		// are equal.
		MyUsers arModelSetFk2Entity = null;
		if (modifiedBy != null) {
			if (MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy.longValue());
				arModelSetFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			} else {
				BeanPredicate arModelSetFk2Predicate = MyUsers.userIdEqual(modifiedBy);
				arModelSetFk2Entity = (MyUsers) parentDataSet.getEntity(arModelSetFk2Predicate);
			}
		}
		if (arModelSetFk2Entity != null) {
			this.setModifiedByBean(arModelSetFk2Entity);
			parentDataSet.updateRelationIndex(arModelSetFk2Entity, this, "MODIFIED_BY");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		// Applies a comparison code to one column's current value, using the codes that the static
		// factories pass to BeanPredicate. The mapping is: 0 equal, 1 notEqual, 4
		// greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7 lessThan, 8 in and 9 notIn.
		// DISPLAY_NAME alone also accepts 10 startsWith, 11 endsWith, 12 contains and 13
		// notContains.
		if ("AR_MODEL_SET_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getArModelSetId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getArModelSetId(), value);
			case 4:
				// The ordering codes cast value to the column's type, so a value of another type
				// throws ClassCastException. Codes 8 and 9 require a Collection, while codes 0 and
				// 1 pass value uncast.
				return BeanPredicateUtil.greaterThanOrEqual(this.getArModelSetId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getArModelSetId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getArModelSetId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getArModelSetId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getArModelSetId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getArModelSetId(), (Collection)value);
			}
		}
		else if ("ZC_ACCOUNT_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getZcAccountId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getZcAccountId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection)value);
			}
		}
		else if ("DISPLAY_NAME".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getDisplayName(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getDisplayName(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(), (String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getDisplayName(), (String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(), (String)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getDisplayName(), (String)value);
			case 8:
				return BeanPredicateUtil.in(this.getDisplayName(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getDisplayName(), (Collection)value);
			// These text cases exist only under DISPLAY_NAME; the same codes on a numeric column
			// fall through to false.
			case 10:
				return BeanPredicateUtil.startsWith(this.getDisplayName(), (String)value);
			case 11:
				return BeanPredicateUtil.endsWith(this.getDisplayName(), (String)value);
			case 12:
				return BeanPredicateUtil.contains(this.getDisplayName(), (String)value);
			case 13:
				return BeanPredicateUtil.notContains(this.getDisplayName(), (String)value);
			}
		}
		else if ("MODEL_TYPE".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getModelType(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getModelType(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getModelType(), (Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getModelType(), (Integer)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getModelType(), (Integer)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getModelType(), (Integer)value);
			case 8:
				return BeanPredicateUtil.in(this.getModelType(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getModelType(), (Collection)value);
			}
		}
		else if ("CREATED_DATETIME".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getCreatedDatetime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getCreatedDatetime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getCreatedDatetime(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getCreatedDatetime(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getCreatedDatetime(), (Collection)value);
			}
		}
		else if ("MODIFIED_DATETIME".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getModifiedDatetime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getModifiedDatetime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getModifiedDatetime(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (Collection)value);
			}
		}
		else if ("CREATED_BY".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getCreatedBy(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getCreatedBy(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getCreatedBy(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getCreatedBy(), (Collection)value);
			}
		}
		else if ("MODIFIED_BY".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getModifiedBy(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getModifiedBy(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getModifiedBy(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getModifiedBy(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getModifiedBy(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getModifiedBy(), (Collection)value);
			}
		}
		// Reached for an unknown or null column name, or for a code with no case in that column's
		// switch, such as 2, 3 or 10 on a numeric column. In each of these cases the bean simply
		// does not match.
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
		if(!(object instanceof AR_Model_Set)) {
			return false;
		}
		// Identity is the primary key alone. Two beans with the same id are equal whatever their
		// other columns hold, and two beans that both lack an id are also equal. instanceof lets
		// subclasses compare equal, unlike the exact class check in the entity key.
		AR_Model_Set passedAR_Model_Set = (AR_Model_Set)object;
		boolean isPassedArModelSetIdNull = passedAR_Model_Set.getArModelSetId() == null;
		boolean isThisArModelSetIdNull = this.arModelSetId == null;
		if(isPassedArModelSetIdNull || isThisArModelSetIdNull) {
			if(isPassedArModelSetIdNull != isThisArModelSetIdNull) {
				return false;
			}
		}
		else if(!passedAR_Model_Set.getArModelSetId().equals(this.arModelSetId)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Computed lazily by adding the id's hash to the starting -1, so id 42 caches 41. A null
		// id leaves -1, which agrees with equals treating all null-id beans alike. Id 0 also
		// yields -1; it is recomputed on each call but stays -1. Once cached, the value is not
		// refreshed if setArModelSetId later changes the id.
		if (this.hashCode == -1) {
			if (arModelSetId != null) {
				this.hashCode += arModelSetId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString() {
		// Produces, for example,
		// AR_Model_Set={AR_MODEL_SET_ID=42,ZC_ACCOUNT_ID=7,DISPLAY_NAME=null,...}. Null values
		// print as null, and the related beans and the data set are left out.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("AR_MODEL_SET_ID").append(equal).append(this.getArModelSetId()).append(comma);
		sb.append("ZC_ACCOUNT_ID").append(equal).append(this.getZcAccountId()).append(comma);
		sb.append("DISPLAY_NAME").append(equal).append(this.getDisplayName()).append(comma);
		sb.append("MODEL_TYPE").append(equal).append(this.getModelType()).append(comma);
		sb.append("CREATED_DATETIME").append(equal).append(this.getCreatedDatetime()).append(comma);
		sb.append("MODIFIED_DATETIME").append(equal).append(this.getModifiedDatetime()).append(comma);
		sb.append("CREATED_BY").append(equal).append(this.getCreatedBy()).append(comma);
		sb.append("MODIFIED_BY").append(equal).append(this.getModifiedBy());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value.
	@Override
	public void writeExternal(ObjectOutput out) throws java.io.IOException {
		// Fields are written in the fixed order in which readExternal reads them, so both methods
		// must change together. The data set, the cached hash and the related beans are not
		// written.
		if (this.getArModelSetId() == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.getArModelSetId().longValue());
		}
		if (this.getZcAccountId() == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.getZcAccountId().longValue());
		}
		if (this.getDisplayName() == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the name
			// exceeds 65535 bytes.
			out.writeUTF(this.getDisplayName());
		}
		if (this.getModelType() == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeInt(this.getModelType().intValue());
		}
		if (this.getCreatedDatetime() == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.getCreatedDatetime().longValue());
		}
		if (this.getModifiedDatetime() == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.getModifiedDatetime().longValue());
		}
		if (this.getCreatedBy() == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.getCreatedBy().longValue());
		}
		if (this.getModifiedBy() == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.getModifiedBy().longValue());
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws java.io.IOException, ClassNotFoundException {
		// Any marker other than 112 is taken as a present value. A field marked absent is left
		// untouched, which means null only on a freshly constructed bean.
		if (in.readByte() != 112) {
			this.setArModelSetId(in.readLong());
		}
		if (in.readByte() != 112) {
			this.setZcAccountId(in.readLong());
		}
		if (in.readByte() != 112) {
			this.setDisplayName(in.readUTF());
		}
		if (in.readByte() != 112) {
			this.setModelType(in.readInt());
		}
		if (in.readByte() != 112) {
			this.setCreatedDatetime(in.readLong());
		}
		if (in.readByte() != 112) {
			this.setModifiedDatetime(in.readLong());
		}
		if (in.readByte() != 112) {
			this.setCreatedBy(in.readLong());
		}
		if (in.readByte() != 112) {
			this.setModifiedBy(in.readLong());
		}
	}
	/**
	 * Each factory pairs this table and one column with a comparison code from the set that
	 * evaluate handles. The In and NotIn forms take a List, which satisfies evaluate's Collection
	 * cast.
	 */
	public static BeanPredicate arModelSetIdEqual(Long arModelSetId) {
		return new BeanPredicate("AR_Model_Set", "AR_MODEL_SET_ID", arModelSetId, 0);
	}

	public static BeanPredicate arModelSetIdGreaterThanOrEqual(Long arModelSetId) {
		return new BeanPredicate("AR_Model_Set", "AR_MODEL_SET_ID", arModelSetId, 4);
	}

	public static BeanPredicate arModelSetIdGreaterThan(Long arModelSetId) {
		return new BeanPredicate("AR_Model_Set", "AR_MODEL_SET_ID", arModelSetId, 5);
	}

	/**
	 * The list is passed to the predicate as given; evaluate tests membership in it under code 8.
	 */
	public static BeanPredicate arModelSetIdIn(List<Long> arModelSetId) {
		return new BeanPredicate("AR_Model_Set", "AR_MODEL_SET_ID", arModelSetId, 8);
	}

	public static BeanPredicate arModelSetIdLessThanOrEqual(Long arModelSetId) {
		return new BeanPredicate("AR_Model_Set", "AR_MODEL_SET_ID", arModelSetId, 6);
	}

	public static BeanPredicate arModelSetIdLessThan(Long arModelSetId) {
		return new BeanPredicate("AR_Model_Set", "AR_MODEL_SET_ID", arModelSetId, 7);
	}

	public static BeanPredicate arModelSetIdNotEqual(Long arModelSetId) {
		return new BeanPredicate("AR_Model_Set", "AR_MODEL_SET_ID", arModelSetId, 1);
	}

	public static BeanPredicate arModelSetIdNotIn(List<Long> arModelSetId) {
		return new BeanPredicate("AR_Model_Set", "AR_MODEL_SET_ID", arModelSetId, 9);
	}
	/**
	 * Filters on the account foreign key. For example, zcAccountIdEqual(7) matches beans whose
	 * ZC_ACCOUNT_ID is 7, and a null zcAccountId is passed through unchanged.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
		return new BeanPredicate("AR_Model_Set", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("AR_Model_Set", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
		return new BeanPredicate("AR_Model_Set", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
		return new BeanPredicate("AR_Model_Set", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("AR_Model_Set", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
		return new BeanPredicate("AR_Model_Set", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
		return new BeanPredicate("AR_Model_Set", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
		return new BeanPredicate("AR_Model_Set", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}
	/**
	 * Only DISPLAY_NAME gets the text codes 10 to 13.
	 */
	public static BeanPredicate displayNameContains(String displayName) {
		return new BeanPredicate("AR_Model_Set", "DISPLAY_NAME", displayName, 12);
	}

	public static BeanPredicate displayNameEndsWith(String displayName) {
		return new BeanPredicate("AR_Model_Set", "DISPLAY_NAME", displayName, 11);
	}

	public static BeanPredicate displayNameNotContains(String displayName) {
		return new BeanPredicate("AR_Model_Set", "DISPLAY_NAME", displayName, 13);
	}

	public static BeanPredicate displayNameStartsWith(String displayName) {
		return new BeanPredicate("AR_Model_Set", "DISPLAY_NAME", displayName, 10);
	}

	public static BeanPredicate displayNameEqual(String displayName) {
		return new BeanPredicate("AR_Model_Set", "DISPLAY_NAME", displayName, 0);
	}

	public static BeanPredicate displayNameIn(List<String> displayName) {
		return new BeanPredicate("AR_Model_Set", "DISPLAY_NAME", displayName, 8);
	}

	public static BeanPredicate displayNameNotEqual(String displayName) {
		return new BeanPredicate("AR_Model_Set", "DISPLAY_NAME", displayName, 1);
	}

	public static BeanPredicate displayNameNotIn(List<String> displayName) {
		return new BeanPredicate("AR_Model_Set", "DISPLAY_NAME", displayName, 9);
	}
	/**
	 * Integer-typed predicates. evaluate casts ordering values for MODEL_TYPE to Integer, so a
	 * Long argument built elsewhere would fail there.
	 */
	public static BeanPredicate modelTypeEqual(Integer modelType) {
		return new BeanPredicate("AR_Model_Set", "MODEL_TYPE", modelType, 0);
	}

	public static BeanPredicate modelTypeGreaterThanOrEqual(Integer modelType) {
		return new BeanPredicate("AR_Model_Set", "MODEL_TYPE", modelType, 4);
	}

	public static BeanPredicate modelTypeGreaterThan(Integer modelType) {
		return new BeanPredicate("AR_Model_Set", "MODEL_TYPE", modelType, 5);
	}

	public static BeanPredicate modelTypeIn(List<Integer> modelType) {
		return new BeanPredicate("AR_Model_Set", "MODEL_TYPE", modelType, 8);
	}

	public static BeanPredicate modelTypeLessThanOrEqual(Integer modelType) {
		return new BeanPredicate("AR_Model_Set", "MODEL_TYPE", modelType, 6);
	}

	public static BeanPredicate modelTypeLessThan(Integer modelType) {
		return new BeanPredicate("AR_Model_Set", "MODEL_TYPE", modelType, 7);
	}

	public static BeanPredicate modelTypeNotEqual(Integer modelType) {
		return new BeanPredicate("AR_Model_Set", "MODEL_TYPE", modelType, 1);
	}

	public static BeanPredicate modelTypeNotIn(List<Integer> modelType) {
		return new BeanPredicate("AR_Model_Set", "MODEL_TYPE", modelType, 9);
	}
	/**
	 * Datetime columns are plain Long numbers. A range is two predicates combined, for example
	 * createdDatetimeGreaterThanOrEqual(a) with createdDatetimeLessThan(b) inside
	 * PredicateUtils.allPredicate, as getPKPredicate does for the key.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
		return new BeanPredicate("AR_Model_Set", "CREATED_DATETIME", createdDatetime, 0);
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("AR_Model_Set", "CREATED_DATETIME", createdDatetime, 4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
		return new BeanPredicate("AR_Model_Set", "CREATED_DATETIME", createdDatetime, 5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
		return new BeanPredicate("AR_Model_Set", "CREATED_DATETIME", createdDatetime, 8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("AR_Model_Set", "CREATED_DATETIME", createdDatetime, 6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
		return new BeanPredicate("AR_Model_Set", "CREATED_DATETIME", createdDatetime, 7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
		return new BeanPredicate("AR_Model_Set", "CREATED_DATETIME", createdDatetime, 1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
		return new BeanPredicate("AR_Model_Set", "CREATED_DATETIME", createdDatetime, 9);
	}
	/**
	 * Same operators on the modification datetime column.
	 */
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
		return new BeanPredicate("AR_Model_Set", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("AR_Model_Set", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
		return new BeanPredicate("AR_Model_Set", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("AR_Model_Set", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("AR_Model_Set", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
		return new BeanPredicate("AR_Model_Set", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
		return new BeanPredicate("AR_Model_Set", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("AR_Model_Set", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}
	/**
	 * Filters on the creating user's id; getCreatedByJoin links the same column to
	 * MyUsers.USER_ID.
	 */
	public static BeanPredicate createdByEqual(Long createdBy) {
		return new BeanPredicate("AR_Model_Set", "CREATED_BY", createdBy, 0);
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
		return new BeanPredicate("AR_Model_Set", "CREATED_BY", createdBy, 4);
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy) {
		return new BeanPredicate("AR_Model_Set", "CREATED_BY", createdBy, 5);
	}

	public static BeanPredicate createdByIn(List<Long> createdBy) {
		return new BeanPredicate("AR_Model_Set", "CREATED_BY", createdBy, 8);
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
		return new BeanPredicate("AR_Model_Set", "CREATED_BY", createdBy, 6);
	}

	public static BeanPredicate createdByLessThan(Long createdBy) {
		return new BeanPredicate("AR_Model_Set", "CREATED_BY", createdBy, 7);
	}

	public static BeanPredicate createdByNotEqual(Long createdBy) {
		return new BeanPredicate("AR_Model_Set", "CREATED_BY", createdBy, 1);
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy) {
		return new BeanPredicate("AR_Model_Set", "CREATED_BY", createdBy, 9);
	}
	/**
	 * Same operators on the last modifying user's id.
	 */
	public static BeanPredicate modifiedByEqual(Long modifiedBy) {
		return new BeanPredicate("AR_Model_Set", "MODIFIED_BY", modifiedBy, 0);
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("AR_Model_Set", "MODIFIED_BY", modifiedBy, 4);
	}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) {
		return new BeanPredicate("AR_Model_Set", "MODIFIED_BY", modifiedBy, 5);
	}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy) {
		return new BeanPredicate("AR_Model_Set", "MODIFIED_BY", modifiedBy, 8);
	}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("AR_Model_Set", "MODIFIED_BY", modifiedBy, 6);
	}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy) {
		return new BeanPredicate("AR_Model_Set", "MODIFIED_BY", modifiedBy, 7);
	}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy) {
		return new BeanPredicate("AR_Model_Set", "MODIFIED_BY", modifiedBy, 1);
	}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) {
		return new BeanPredicate("AR_Model_Set", "MODIFIED_BY", modifiedBy, 9);
	}
	/**
	 * Join with ZC_Account as the base table and AR_Model_Set as the referencing table, matched on
	 * ZC_ACCOUNT_ID on both sides. joinType is passed through unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType) {
		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		return new Join("ZC_Account", "AR_Model_Set", baseColumns, refColumns, joinType);
	}

	/**
	 * Same join with the roles swapped, so AR_Model_Set is the base. Both arrays hold the same
	 * name, so swapping them changes nothing.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType) {
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		return new Join("AR_Model_Set", "ZC_Account", baseColumns, refColumns, joinType);
	}

	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		// A null or empty alias yields an unaliased table. In this overload baseTableAlias applies
		// to ZC_Account.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZC_Account", baseTableAlias) : new Table("ZC_Account");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("AR_Model_Set", refTableAlias) : new Table("AR_Model_Set");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The alias parameters follow the join roles, not the tables. Here baseTableAlias aliases
	 * AR_Model_Set and refTableAlias aliases ZC_Account, the reverse of the unreversed overload.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZC_Account", refTableAlias)
				: new Table("ZC_Account");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("AR_Model_Set", baseTableAlias)
				: new Table("AR_Model_Set");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * The column names differ across the two sides. baseColumns holds MyUsers.USER_ID and
	 * refColumns holds AR_Model_Set.CREATED_BY, so each array must stay paired with its table's
	 * position in the Join.
	 */
	public static Join getCreatedByJoin(int joinType) {
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "CREATED_BY" };
		return new Join("MyUsers", "AR_Model_Set", baseColumns, refColumns, joinType);
	}

	/**
	 * When reversed, the arrays swap along with the tables: CREATED_BY becomes the base column and
	 * USER_ID the referenced one.
	 */
	public static Join getReversedCreatedByJoin(int joinType) {
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "CREATED_BY" };
		return new Join("AR_Model_Set", "MyUsers", baseColumns, refColumns, joinType);
	}

	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "CREATED_BY" };
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("AR_Model_Set", refTableAlias) : new Table("AR_Model_Set");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * As with the account join, baseTableAlias applies to AR_Model_Set and refTableAlias to
	 * MyUsers here.
	 */
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "CREATED_BY" };
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers", refTableAlias)
				: new Table("MyUsers");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("AR_Model_Set", baseTableAlias)
				: new Table("AR_Model_Set");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Same shape as the creator join, on MODIFIED_BY instead of CREATED_BY.
	 */
	public static Join getModifiedByJoin(int joinType) {
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "MODIFIED_BY" };
		return new Join("MyUsers", "AR_Model_Set", baseColumns, refColumns, joinType);
	}

	public static Join getReversedModifiedByJoin(int joinType) {
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "MODIFIED_BY" };
		return new Join("AR_Model_Set", "MyUsers", baseColumns, refColumns, joinType);
	}

	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "MODIFIED_BY" };
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("AR_Model_Set", refTableAlias) : new Table("AR_Model_Set");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed modifier join with aliases: baseTableAlias names AR_Model_Set and refTableAlias
	 * names MyUsers.
	 */
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "MODIFIED_BY" };
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers", refTableAlias)
				: new Table("MyUsers");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("AR_Model_Set", baseTableAlias)
				: new Table("AR_Model_Set");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
