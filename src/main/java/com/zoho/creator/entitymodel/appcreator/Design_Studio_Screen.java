/*
 * Holds one row of the Design_Studio_Screen table as a bean keyed by SCREEN_ID, and gives the
 * surrounding entity framework ways to load, compare, filter, serialize and link it. Column values
 * come in through the two update overloads, which fill eight typed fields; updateRelations then
 * resolves the three foreign-key ids against the parent EntityDataSet and caches the related
 * WebApplication and MyUsers beans. The column-name strings and integer operator codes used by get
 * and evaluate are the same ones the static BeanPredicate factories emit. Identity, meaning
 * equals, hashCode, the nested key, the key Row and the key Criteria, rests on SCREEN_ID alone.
 * Static Join builders describe the three foreign-key links for queries, in both directions.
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

/**
 * Implements Externalizable, so serialization goes only through writeExternal and readExternal,
 * and a public no-argument constructor is required for reading.
 */
public class Design_Studio_Screen implements Entity, Externalizable {
	/**
	 * Java serialization compares this value when a stream is read back, so changing it makes
	 * previously written streams unreadable.
	 */
	static final long serialVersionUID = -1927159864L;
	/**
	 * Cached hash, where -1 means not yet computed. hashCode() fills it once from screenId, and
	 * the setters never reset it.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity belongs to. updateRelations uses it for every lookup and
	 * relation-index update, and it is null after the no-argument constructor until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Produces a copy bound to the given data set through the copy constructor. The three relation
	 * beans are not carried over and stay null until updateRelations runs against the new set.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Design_Studio_Screen(parentDataSet, this);
	}

	/**
	 * Needed by Externalizable: deserialization builds the instance here and then fills it through
	 * readExternal.
	 */
	public Design_Studio_Screen() {
		hashCode = -1;
	}

	public Design_Studio_Screen(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the eight column values through the getters, but not the relation beans. The hash
	 * cache restarts at -1, so the copy computes its own hash from the copied screenId.
	 */
	public Design_Studio_Screen(EntityDataSet parentDataSet,Design_Studio_Screen screen) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.screenId = screen.getScreenId();
		this.applicationId = screen.getApplicationId();
		this.usedFor = screen.getUsedFor();
		this.filePath = screen.getFilePath();
		this.createdDatetime = screen.getCreatedDatetime();
		this.modifiedDatetime = screen.getModifiedDatetime();
		this.createdBy = screen.getCreatedBy();
		this.modifiedBy = screen.getModifiedBy();
	}

	/**
	 * Used as the table name in the key Row and Criteria, in both update checks and at the start
	 * of toString.
	 */
	@Override
	public String getTableNameInDataBase() {
		return "Design_Studio_Screen";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * DesignStudioScreenEntityKey takes a primitive long, so screenId must be set. A null Long
	 * here is unboxed and throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new DesignStudioScreenEntityKey(screenId);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Design_Studio_Screen");
		row.set("SCREEN_ID", screenId);
		return row;
	}

	/**
	 * Uses operator code 0, the same code that evaluate and screenIdEqual use for equality.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column SCREEN_IDColumn = new Column("Design_Studio_Screen", "SCREEN_ID");
		pkCriteria = new Criteria(SCREEN_IDColumn, screenId, 0);
		return pkCriteria;
	}

	/**
	 * Immutable value key holding only the screen id. Its hash is computed once in the
	 * constructor, since the field can never change afterwards.
	 */
	static public class DesignStudioScreenEntityKey implements EntityKey {
		private final int hashCode;
		private final long screenId;

		public DesignStudioScreenEntityKey(long screenId) {
			this.screenId = screenId;
			// Long.hashCode folds the high and low 32 bits together. For example, an id of 42
			// gives a hash of 42.
			this.hashCode = Long.hashCode(screenId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}

			// Compares exact classes rather than using instanceof, so a key of any subclass is
			// never equal to this one.
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}

			DesignStudioScreenEntityKey passedEntityKey = (DesignStudioScreenEntityKey) object;

			if (screenId != passedEntityKey.screenId) {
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
			// An id of 42 prints as "[42]".
			return "[" + screenId + "]";
		}
	}

	/**
	 * The table's key is the single column SCREEN_ID. isPrimaryKey and getPKColumnDetails both
	 * read this array.
	 */
	private static String[] pkColumns = { "SCREEN_ID" };
	/**
	 * The eight column values, all nullable, listed in table column order. Indexes 0 to 7 in
	 * update(EntityRow), and the field order in writeExternal and readExternal, follow this same
	 * order.
	 */
	private Long screenId;
	private Long applicationId;
	private Integer usedFor;
	private String filePath;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	/**
	 * Related entities resolved by updateRelations. They take no part in equals, hashCode,
	 * toString, copying or serialization.
	 */
	private WebApplication applicationIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column. With no arguments the loop never
	 * runs and the result is true. For example, ("SCREEN_ID") gives true, while ("SCREEN_ID",
	 * "APPLICATION_ID") fails on the second name and gives false.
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
		if ("SCREEN_ID".equals(columnName)) {
			return getScreenId();
		} else if ("APPLICATION_ID".equals(columnName)) {
			return getApplicationId();
		} else if ("USED_FOR".equals(columnName)) {
			return getUsedFor();
		} else if ("FILE_PATH".equals(columnName)) {
			return getFilePath();
		} else if ("CREATED_DATETIME".equals(columnName)) {
			return getCreatedDatetime();
		} else if ("MODIFIED_DATETIME".equals(columnName)) {
			return getModifiedDatetime();
		} else if ("CREATED_BY".equals(columnName)) {
			return getCreatedBy();
		} else if ("MODIFIED_BY".equals(columnName)) {
			return getModifiedBy();
		}
		return null;
	}

	public void setScreenId(Long screenId) {
		this.screenId = screenId;
	}

	public Long getScreenId() {
		return screenId;
	}

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	public void setUsedFor(Integer usedFor) {
		this.usedFor = usedFor;
	}

	public Integer getUsedFor() {
		return usedFor;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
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

	public void setApplicationIdBean(WebApplication applicationIdBean) {
		this.applicationIdBean = applicationIdBean;
	}

	public WebApplication getApplicationIdBean() {
		return applicationIdBean;
	}

	public void setCreatedByBean(MyUsers createdByBean) {
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean() {
		return createdByBean;
	}

	public void setModifiedByBean(MyUsers modifiedByBean) {
		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean() {
		return modifiedByBean;
	}

	/**
	 * Wraps the single screenIdEqual predicate in an all-of predicate over a one-element array, so
	 * it matches exactly when that one predicate matches.
	 */
	public static Predicate getPKPredicate(Long screenId) {
		return PredicateUtils.allPredicate(new Predicate[] { screenIdEqual(screenId) });
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}

		// Compares the row's original table name, so a row from any other table is rejected before
		// any field changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setScreenId((Long) row.get("SCREEN_ID"));
		setApplicationId((Long) row.get("APPLICATION_ID"));
		setUsedFor((Integer) row.get("USED_FOR"));
		setFilePath((String) row.get("FILE_PATH"));
		setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
		setCreatedBy((Long) row.get("CREATED_BY"));
		setModifiedBy((Long) row.get("MODIFIED_BY"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}

		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// When every column is present, all eight fields are replaced in one pass. Otherwise only
		// the present positions are written and the rest keep their current values. For example, a
		// row that has only position 5 changes modifiedDatetime and nothing else.
		if (row.allColumnValuesPresent()) {
			setScreenId((Long) row.get(0));
			setApplicationId((Long) row.get(1));
			setUsedFor((Integer) row.get(2));
			setFilePath((String) row.get(3));
			setCreatedDatetime((Long) row.get(4));
			setModifiedDatetime((Long) row.get(5));
			setCreatedBy((Long) row.get(6));
			setModifiedBy((Long) row.get(7));
		} else {
			if (row.isColumnValuePresent(0)) {
				setScreenId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setApplicationId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setUsedFor((Integer) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				setFilePath((String) row.get(3));
			}
			if (row.isColumnValuePresent(4)) {
				setCreatedDatetime((Long) row.get(4));
			}
			if (row.isColumnValuePresent(5)) {
				setModifiedDatetime((Long) row.get(5));
			}
			if (row.isColumnValuePresent(6)) {
				setCreatedBy((Long) row.get(6));
			}
			if (row.isColumnValuePresent(7)) {
				setModifiedBy((Long) row.get(7));
			}
		}
	}

	@Override
	public void updateRelations() {
		WebApplication designStudioScreenFk1Entity = null;
		if (this.applicationId != null) {
			// When the referenced column is the target's primary key, the entity is fetched
			// directly by an entity key. Otherwise the lookup falls back to matching an equality
			// predicate against the data set.
			if (WebApplication.isPrimaryKey("APPLICATION_ID")) {
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
				designStudioScreenFk1Entity = (WebApplication) this.parentDataSet.getEntity("WebApplication", key);
			} else {
				BeanPredicate designStudioScreenFk1Predicate = WebApplication.applicationIdEqual(this.applicationId);
				designStudioScreenFk1Entity = (WebApplication) this.parentDataSet.getEntity(designStudioScreenFk1Predicate);
			}
		}

		if (designStudioScreenFk1Entity != null) {
			setApplicationIdBean(designStudioScreenFk1Entity);
			this.parentDataSet.updateRelationIndex(designStudioScreenFk1Entity, this, "APPLICATION_ID");
		}
		MyUsers designStudioScreenFk2Entity = null;
		if (this.createdBy != null) {
			// CREATED_BY refers to MyUsers.USER_ID, so the same key-or-predicate choice is made
			// against MyUsers.
			if (MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
				designStudioScreenFk2Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
			} else {
				BeanPredicate designStudioScreenFk2Predicate = MyUsers.userIdEqual(this.createdBy);
				designStudioScreenFk2Entity = (MyUsers) this.parentDataSet.getEntity(designStudioScreenFk2Predicate);
			}
		}

		if (designStudioScreenFk2Entity != null) {
			setCreatedByBean(designStudioScreenFk2Entity);
			this.parentDataSet.updateRelationIndex(designStudioScreenFk2Entity, this, "CREATED_BY");
		}
		MyUsers designStudioScreenFk3Entity = null;
		if (this.modifiedBy != null) {
			// MODIFIED_BY resolves exactly like CREATED_BY, but fills modifiedByBean and registers
			// under "MODIFIED_BY".
			if (MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
				designStudioScreenFk3Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
			} else {
				BeanPredicate designStudioScreenFk3Predicate = MyUsers.userIdEqual(this.modifiedBy);
				designStudioScreenFk3Entity = (MyUsers) this.parentDataSet.getEntity(designStudioScreenFk3Predicate);
			}
		}

		if (designStudioScreenFk3Entity != null) {
			setModifiedByBean(designStudioScreenFk3Entity);
			this.parentDataSet.updateRelationIndex(designStudioScreenFk3Entity, this, "MODIFIED_BY");
		}

	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("SCREEN_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getScreenId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getScreenId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getScreenId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getScreenId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getScreenId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getScreenId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getScreenId(), (Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(getScreenId(), (Collection<?>) value);
			}
		} else if ("APPLICATION_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getApplicationId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getApplicationId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getApplicationId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getApplicationId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getApplicationId(), (Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(getApplicationId(), (Collection<?>) value);
			}
		} else if ("USED_FOR".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getUsedFor(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getUsedFor(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getUsedFor(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getUsedFor(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getUsedFor(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getUsedFor(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getUsedFor(), (Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(getUsedFor(), (Collection<?>) value);
			}
		} else if ("FILE_PATH".equals(columnName)) {
			// FILE_PATH is the only column that also accepts codes 10 to 13 (starts with, ends
			// with, contains, does not contain). The same codes on any other column return false.
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getFilePath(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getFilePath(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFilePath(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getFilePath(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFilePath(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getFilePath(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getFilePath(), (Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(getFilePath(), (Collection<?>) value);
			case 10:
				return BeanPredicateUtil.startsWith(getFilePath(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getFilePath(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getFilePath(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getFilePath(), (String) value);
			}
		} else if ("CREATED_DATETIME".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getCreatedDatetime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getCreatedDatetime(), (Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection<?>) value);
			}
		} else if ("MODIFIED_DATETIME".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getModifiedDatetime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getModifiedDatetime(), (Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection<?>) value);
			}
		} else if ("CREATED_BY".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getCreatedBy(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getCreatedBy(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getCreatedBy(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getCreatedBy(), (Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(getCreatedBy(), (Collection<?>) value);
			}
		} else if ("MODIFIED_BY".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getModifiedBy(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getModifiedBy(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getModifiedBy(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getModifiedBy(), (Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(getModifiedBy(), (Collection<?>) value);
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

		if (!(object instanceof Design_Studio_Screen)) {
			return false;
		}

		Design_Studio_Screen passedDesign_Studio_Screen = (Design_Studio_Screen) object;

		{
			boolean isPassedScreenIdNull = passedDesign_Studio_Screen.getScreenId() == null;
			boolean isThisScreenIdNull = this.screenId == null;
			// When both ids are non-null, Long.equals decides. When exactly one is null the
			// objects differ, and when both are null the block falls through to true.
			if (!isPassedScreenIdNull && !isThisScreenIdNull) {
				if (!passedDesign_Studio_Screen.getScreenId().equals(this.screenId)) {
					return false;
				}
			} else if (isPassedScreenIdNull != isThisScreenIdNull) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		if (hashCode == -1) {
			if (this.screenId != null) {
				hashCode += this.screenId.hashCode();
			}
		}

		return hashCode;
	}

	@Override
	public String toString() {
		String equal = "=", comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("SCREEN_ID").append(equal).append(getScreenId());
		sb.append(comma).append("APPLICATION_ID").append(equal).append(getApplicationId());
		sb.append(comma).append("USED_FOR").append(equal).append(getUsedFor());
		sb.append(comma).append("FILE_PATH").append(equal).append(getFilePath());
		sb.append(comma).append("CREATED_DATETIME").append(equal).append(getCreatedDatetime());
		sb.append(comma).append("MODIFIED_DATETIME").append(equal).append(getModifiedDatetime());
		sb.append(comma).append("CREATED_BY").append(equal).append(getCreatedBy());
		sb.append(comma).append("MODIFIED_BY").append(equal).append(getModifiedBy());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (this.screenId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.screenId);
		}
		if (this.applicationId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
		if (this.usedFor == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.usedFor);
		}
		if (this.filePath == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded path is longer than 65535
			// bytes.
			out.writeUTF(this.filePath);
		}
		if (this.createdDatetime == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.createdDatetime);
		}
		if (this.modifiedDatetime == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.modifiedDatetime);
		}
		if (this.createdBy == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.createdBy);
		}
		if (this.modifiedBy == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.modifiedBy);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			this.screenId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.applicationId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.usedFor = in.readInt();
		}
		if (in.readByte() != 'p') {
			this.filePath = in.readUTF();
		}
		if (in.readByte() != 'p') {
			this.createdDatetime = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.modifiedDatetime = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.createdBy = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.modifiedBy = in.readLong();
		}
	}

	/**
	 * Every factory below builds a predicate of table, column, value and operator code, using the
	 * same codes that evaluate handles. The In and NotIn variants take a List as the value.
	 */
	public static BeanPredicate screenIdEqual(Long screenId) {
		return new BeanPredicate("Design_Studio_Screen", "SCREEN_ID", screenId, 0);
	}

	public static BeanPredicate screenIdGreaterThanOrEqual(Long screenId) {
		return new BeanPredicate("Design_Studio_Screen", "SCREEN_ID", screenId, 4);
	}

	public static BeanPredicate screenIdGreaterThan(Long screenId) {
		return new BeanPredicate("Design_Studio_Screen", "SCREEN_ID", screenId, 5);
	}

	public static BeanPredicate screenIdIn(List<Long> screenId) {
		return new BeanPredicate("Design_Studio_Screen", "SCREEN_ID", screenId, 8);
	}

	public static BeanPredicate screenIdLessThanOrEqual(Long screenId) {
		return new BeanPredicate("Design_Studio_Screen", "SCREEN_ID", screenId, 6);
	}

	public static BeanPredicate screenIdLessThan(Long screenId) {
		return new BeanPredicate("Design_Studio_Screen", "SCREEN_ID", screenId, 7);
	}

	public static BeanPredicate screenIdNotEqual(Long screenId) {
		return new BeanPredicate("Design_Studio_Screen", "SCREEN_ID", screenId, 1);
	}

	public static BeanPredicate screenIdNotIn(List<Long> screenId) {
		return new BeanPredicate("Design_Studio_Screen", "SCREEN_ID", screenId, 9);
	}

	public static BeanPredicate applicationIdEqual(Long applicationId) {
		return new BeanPredicate("Design_Studio_Screen", "APPLICATION_ID", applicationId, 0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
		return new BeanPredicate("Design_Studio_Screen", "APPLICATION_ID", applicationId, 4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
		return new BeanPredicate("Design_Studio_Screen", "APPLICATION_ID", applicationId, 5);
	}

	public static BeanPredicate applicationIdIn(List<Long> applicationId) {
		return new BeanPredicate("Design_Studio_Screen", "APPLICATION_ID", applicationId, 8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
		return new BeanPredicate("Design_Studio_Screen", "APPLICATION_ID", applicationId, 6);
	}

	public static BeanPredicate applicationIdLessThan(Long applicationId) {
		return new BeanPredicate("Design_Studio_Screen", "APPLICATION_ID", applicationId, 7);
	}

	public static BeanPredicate applicationIdNotEqual(Long applicationId) {
		return new BeanPredicate("Design_Studio_Screen", "APPLICATION_ID", applicationId, 1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
		return new BeanPredicate("Design_Studio_Screen", "APPLICATION_ID", applicationId, 9);
	}

	public static BeanPredicate usedForEqual(Integer usedFor) {
		return new BeanPredicate("Design_Studio_Screen", "USED_FOR", usedFor, 0);
	}

	public static BeanPredicate usedForGreaterThanOrEqual(Integer usedFor) {
		return new BeanPredicate("Design_Studio_Screen", "USED_FOR", usedFor, 4);
	}

	public static BeanPredicate usedForGreaterThan(Integer usedFor) {
		return new BeanPredicate("Design_Studio_Screen", "USED_FOR", usedFor, 5);
	}

	public static BeanPredicate usedForIn(List<Integer> usedFor) {
		return new BeanPredicate("Design_Studio_Screen", "USED_FOR", usedFor, 8);
	}

	public static BeanPredicate usedForLessThanOrEqual(Integer usedFor) {
		return new BeanPredicate("Design_Studio_Screen", "USED_FOR", usedFor, 6);
	}

	public static BeanPredicate usedForLessThan(Integer usedFor) {
		return new BeanPredicate("Design_Studio_Screen", "USED_FOR", usedFor, 7);
	}

	public static BeanPredicate usedForNotEqual(Integer usedFor) {
		return new BeanPredicate("Design_Studio_Screen", "USED_FOR", usedFor, 1);
	}

	public static BeanPredicate usedForNotIn(List<Integer> usedFor) {
		return new BeanPredicate("Design_Studio_Screen", "USED_FOR", usedFor, 9);
	}

	/**
	 * The string-only codes 10 to 13 exist only for FILE_PATH, matching the extra cases in
	 * evaluate.
	 */
	public static BeanPredicate filePathContains(String filePath) {
		return new BeanPredicate("Design_Studio_Screen", "FILE_PATH", filePath, 12);
	}

	public static BeanPredicate filePathEndsWith(String filePath) {
		return new BeanPredicate("Design_Studio_Screen", "FILE_PATH", filePath, 11);
	}

	public static BeanPredicate filePathNotContains(String filePath) {
		return new BeanPredicate("Design_Studio_Screen", "FILE_PATH", filePath, 13);
	}

	public static BeanPredicate filePathStartsWith(String filePath) {
		return new BeanPredicate("Design_Studio_Screen", "FILE_PATH", filePath, 10);
	}

	public static BeanPredicate filePathEqual(String filePath) {
		return new BeanPredicate("Design_Studio_Screen", "FILE_PATH", filePath, 0);
	}

	public static BeanPredicate filePathIn(List<String> filePath) {
		return new BeanPredicate("Design_Studio_Screen", "FILE_PATH", filePath, 8);
	}

	public static BeanPredicate filePathNotEqual(String filePath) {
		return new BeanPredicate("Design_Studio_Screen", "FILE_PATH", filePath, 1);
	}

	public static BeanPredicate filePathNotIn(List<String> filePath) {
		return new BeanPredicate("Design_Studio_Screen", "FILE_PATH", filePath, 9);
	}

	public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
		return new BeanPredicate("Design_Studio_Screen", "CREATED_DATETIME", createdDatetime, 0);
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("Design_Studio_Screen", "CREATED_DATETIME", createdDatetime,
				4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
		return new BeanPredicate("Design_Studio_Screen", "CREATED_DATETIME", createdDatetime,
				5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
		return new BeanPredicate("Design_Studio_Screen", "CREATED_DATETIME", createdDatetime, 8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("Design_Studio_Screen", "CREATED_DATETIME", createdDatetime, 6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
		return new BeanPredicate("Design_Studio_Screen", "CREATED_DATETIME", createdDatetime, 7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
		return new BeanPredicate("Design_Studio_Screen", "CREATED_DATETIME", createdDatetime, 1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
		return new BeanPredicate("Design_Studio_Screen", "CREATED_DATETIME", createdDatetime, 9);
	}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
		return new BeanPredicate("Design_Studio_Screen", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("Design_Studio_Screen", "MODIFIED_DATETIME", modifiedDatetime,
				4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
		return new BeanPredicate("Design_Studio_Screen", "MODIFIED_DATETIME", modifiedDatetime,
				5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("Design_Studio_Screen", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("Design_Studio_Screen", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
		return new BeanPredicate("Design_Studio_Screen", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
		return new BeanPredicate("Design_Studio_Screen", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("Design_Studio_Screen", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}

	public static BeanPredicate createdByEqual(Long createdBy) {
		return new BeanPredicate("Design_Studio_Screen", "CREATED_BY", createdBy, 0);
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
		return new BeanPredicate("Design_Studio_Screen", "CREATED_BY", createdBy, 4);
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy) {
		return new BeanPredicate("Design_Studio_Screen", "CREATED_BY", createdBy, 5);
	}

	public static BeanPredicate createdByIn(List<Long> createdBy) {
		return new BeanPredicate("Design_Studio_Screen", "CREATED_BY", createdBy, 8);
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
		return new BeanPredicate("Design_Studio_Screen", "CREATED_BY", createdBy, 6);
	}

	public static BeanPredicate createdByLessThan(Long createdBy) {
		return new BeanPredicate("Design_Studio_Screen", "CREATED_BY", createdBy, 7);
	}

	public static BeanPredicate createdByNotEqual(Long createdBy) {
		return new BeanPredicate("Design_Studio_Screen", "CREATED_BY", createdBy, 1);
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy) {
		return new BeanPredicate("Design_Studio_Screen", "CREATED_BY", createdBy, 9);
	}

	public static BeanPredicate modifiedByEqual(Long modifiedBy) {
		return new BeanPredicate("Design_Studio_Screen", "MODIFIED_BY", modifiedBy, 0);
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("Design_Studio_Screen", "MODIFIED_BY", modifiedBy, 4);
	}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) {
		return new BeanPredicate("Design_Studio_Screen", "MODIFIED_BY", modifiedBy, 5);
	}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy) {
		return new BeanPredicate("Design_Studio_Screen", "MODIFIED_BY", modifiedBy, 8);
	}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("Design_Studio_Screen", "MODIFIED_BY", modifiedBy, 6);
	}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy) {
		return new BeanPredicate("Design_Studio_Screen", "MODIFIED_BY", modifiedBy, 7);
	}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy) {
		return new BeanPredicate("Design_Studio_Screen", "MODIFIED_BY", modifiedBy, 1);
	}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) {
		return new BeanPredicate("Design_Studio_Screen", "MODIFIED_BY", modifiedBy, 9);
	}

	/**
	 * Joins WebApplication as the base table to this table, matching APPLICATION_ID on both sides.
	 * joinType is passed to Join without any check.
	 */
	public static Join getApplicationIdJoin(int joinType) {
		String[] baseColumns = { "APPLICATION_ID" };
		String[] refColumns = { "APPLICATION_ID" };
		return new Join("WebApplication", "Design_Studio_Screen", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the direction so that this table is the base and WebApplication is the referenced
	 * table, with the same column on both sides.
	 */
	public static Join getReversedApplicationIdJoin(int joinType) {
		String[] refColumns = { "APPLICATION_ID" };
		String[] baseColumns = { "APPLICATION_ID" };
		return new Join("Design_Studio_Screen", "WebApplication", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name. baseTableAlias applies to
	 * WebApplication and refTableAlias to this table.
	 */
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "APPLICATION_ID" };
		String[] refColumns = { "APPLICATION_ID" };

		Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("WebApplication", baseTableAlias)
				: new Table("WebApplication");
		Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("Design_Studio_Screen", refTableAlias)
				: new Table("Design_Studio_Screen");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed form the aliases follow the swapped roles: baseTableAlias names this table
	 * and refTableAlias names WebApplication.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "APPLICATION_ID" };
		String[] baseColumns = { "APPLICATION_ID" };

		Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("WebApplication", refTableAlias)
				: new Table("WebApplication");
		Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("Design_Studio_Screen", baseTableAlias)
				: new Table("Design_Studio_Screen");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Matches MyUsers.USER_ID as the base column to this table's CREATED_BY column.
	 */
	public static Join getCreatedByJoin(int joinType) {
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "CREATED_BY" };
		return new Join("MyUsers", "Design_Studio_Screen", baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed direction: this table's CREATED_BY is the base column and MyUsers.USER_ID is the
	 * referenced column. Keep the column arrays paired with their tables when editing.
	 */
	public static Join getReversedCreatedByJoin(int joinType) {
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "CREATED_BY" };
		return new Join("Design_Studio_Screen", "MyUsers", baseColumns, refColumns, joinType);
	}

	/**
	 * Same CREATED_BY link with optional aliases. A null or empty alias means no alias, and
	 * baseTableAlias applies to MyUsers.
	 */
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "CREATED_BY" };

		Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("MyUsers", baseTableAlias)
				: new Table("MyUsers");
		Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("Design_Studio_Screen", refTableAlias)
				: new Table("Design_Studio_Screen");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * baseTableAlias names this table and refTableAlias names MyUsers, following the reversed
	 * roles.
	 */
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "CREATED_BY" };

		Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("MyUsers", refTableAlias)
				: new Table("MyUsers");
		Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("Design_Studio_Screen", baseTableAlias)
				: new Table("Design_Studio_Screen");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Matches MyUsers.USER_ID to this table's MODIFIED_BY, with the same structure as the
	 * CREATED_BY join.
	 */
	public static Join getModifiedByJoin(int joinType) {
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "MODIFIED_BY" };
		return new Join("MyUsers", "Design_Studio_Screen", baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed MODIFIED_BY link, with this table as the base joined to MyUsers.USER_ID.
	 */
	public static Join getReversedModifiedByJoin(int joinType) {
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "MODIFIED_BY" };
		return new Join("Design_Studio_Screen", "MyUsers", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased MODIFIED_BY join. A null or empty alias falls back to the unaliased table.
	 */
	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "MODIFIED_BY" };

		Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("MyUsers", baseTableAlias)
				: new Table("MyUsers");
		Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("Design_Studio_Screen", refTableAlias)
				: new Table("Design_Studio_Screen");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed aliased form, baseTableAlias applies to this table and refTableAlias to
	 * MyUsers.
	 */
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "MODIFIED_BY" };

		Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("MyUsers", refTableAlias)
				: new Table("MyUsers");
		Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("Design_Studio_Screen", baseTableAlias)
				: new Table("Design_Studio_Screen");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
