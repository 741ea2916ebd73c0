/*
 * Sandbox holds one record of the Sandbox table as nine nullable column fields, plus three
 * resolved references to the WebApplication and MyUsers records those columns point at. Values
 * come in through update(Row), update(EntityRow), the copy constructor or readExternal. They go
 * out through get, toString and writeExternal, which all use the same column order.
 * updateRelations then looks up the referenced entities in the owning EntityDataSet and records
 * each link in that set's relation index. The static factories build BeanPredicate filters and
 * Join definitions over the same columns, and evaluate tests one column against a value using the
 * same operator codes those factories pass.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Sandbox implements Entity, java.io.Externalizable {

	/**
	 * Checked when a serialized Sandbox is read back: a stream written with a different value
	 * fails with InvalidClassException, even though writeExternal controls the field layout.
	 */
	static final long serialVersionUID = 1770168499;
	
	/**
	 * Cached result of hashCode(), where -1 means not yet computed. Every constructor sets it to
	 * -1 and readExternal does not touch it, so a deserialized instance computes it on first use.
	 */
	private int hashCode;
	/**
	 * Owning data set. updateRelations reads related entities from it and records relations in it,
	 * so it must be set before that call whenever any foreign key is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable deserialization needs to create the
	 * instance before readExternal fills it. parentDataSet stays null until setParentDataSet is
	 * called.
	 */
	public Sandbox() {
		hashCode = -1;
	}
	
	/**
	 * Creates an empty entity owned by parentDataSet. Every column stays null until an update
	 * method, a setter or readExternal fills it.
	 */
	public Sandbox(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	
	/**
	 * Copies the nine column values from source, through the setters, into an entity owned by
	 * parentDataSet. The three resolved references are not copied and stay null, so a caller that
	 * needs them calls updateRelations against the new data set.
	 */
	public Sandbox(EntityDataSet parentDataSet, Sandbox source) {
		this.parentDataSet = parentDataSet;
		
		Sandbox destination = this;
		hashCode = -1;
		
		// Values are assigned by reference. The mutable Timestamp from getCreationDate is
		// therefore shared by source and copy, and changing it with setTime affects both.
		destination.setSandboxId(source.getSandboxId());
		destination.setName(source.getName());
		destination.setDescription(source.getDescription());
		destination.setApplicationId(source.getApplicationId());
		destination.setSandboxApplicationId(source.getSandboxApplicationId());
		destination.setStatus(source.getStatus());
		destination.setType(source.getType());
		destination.setCreationDate(source.getCreationDate());
		destination.setCreatedBy(source.getCreatedBy());
	}
		
	/**
	 * Lookup key for a Sandbox by its single primary-key column. Two keys are equal exactly when
	 * their ids match, and the hash is fixed at construction, so a key never changes once built.
	 */
	public static class SandboxEntityKey implements Entity.EntityKey {

		private final long sandboxId;

		/**
		 * Precomputed with Long.hashCode, which XORs the upper and lower 32 bits of the id. For id
		 * 5 the result is 5.
		 */
		private final int hashCode;

		public SandboxEntityKey(long sandboxId) {
			this.sandboxId = sandboxId;

			hashCode = Long.hashCode(sandboxId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}

			// This getClass comparison, unlike the instanceof test in Sandbox.equals, means a key
			// of any subclass never equals a SandboxEntityKey.
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}
			SandboxEntityKey passedEntityKey = (SandboxEntityKey) object;
			if (sandboxId != passedEntityKey.sandboxId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		/**
		 * Renders the id in square brackets, for example [42] for id 42.
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[");

			sb.append(sandboxId);

			sb.append("]");

			return sb.toString();
		}
	}

	/**
	 * Returns a new Sandbox for the given data set holding the same column values; the copy
	 * constructor shows what is left out.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Sandbox(parentDataSet, this);
	}

	/**
	 * Table name used to build Rows and checked by both update methods. The same literal also
	 * appears directly in getPrimaryKeyCriteria, the predicate factories and the join builders.
	 */
	public String getTableNameInDataBase() {
		return "Sandbox";
	}

	/**
	 *	Return the data set from which this entity comes
	 */
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The Long field is unboxed into the key's long constructor parameter, so calling this while
	 * sandboxId is null throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new SandboxEntityKey(sandboxId);
	}

	/**
	 * Builds a Row for the Sandbox table that carries only SANDBOX_ID, which is enough to identify
	 * the record without any other column value.
	 */
	public Row getRowWithPK() {
		Row pkRow = new Row(getTableNameInDataBase());

		pkRow.set("SANDBOX_ID", sandboxId);

		return pkRow;
	}

	/**
	 * Builds a Criteria on the Sandbox.SANDBOX_ID column holding this entity's current id. The
	 * null start value is always replaced before return.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;

		Column SANDBOX_IDColumn = new Column("Sandbox", "SANDBOX_ID");
		pkCriteria = new Criteria(SANDBOX_IDColumn, sandboxId, 0);

		return pkCriteria;
	}
	
	/**
	 * Names of the primary-key columns. There is one column here; isPrimaryKey reads it and
	 * getPKColumnDetails hands it out.
	 */
	private static String[] pkColumns = {"SANDBOX_ID"};

	/**
	 * Column values in table order: SANDBOX_ID, NAME, DESCRIPTION, APPLICATION_ID,
	 * SANDBOX_APPLICATION_ID, STATUS, TYPE, CREATION_DATE, CREATED_BY. This is the index order
	 * update(EntityRow) reads and the stream order that writeExternal and readExternal share. All
	 * are boxed, and null means no value; it is written as the null marker when serialized.
	 */
	private Long sandboxId;
	private String name;
	private String description;
	private Long applicationId;
	private Long sandboxApplicationId;
	private String status;
	private Integer type;
	private java.sql.Timestamp creationDate;
	private Long createdBy;
	
	/**
	 * Entities referenced by applicationId, sandboxApplicationId and createdBy, filled in by
	 * updateRelations from the parent data set. They are not serialized, not copied by the copy
	 * constructor and not compared in equals.
	 */
	private WebApplication applicationIdBean;
	private WebApplication sandboxApplicationIdBean;
	private MyUsers createdByBean;
	
	
	/**
	 * Returns the same array that isPrimaryKey reads, not a copy, so writing into it changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True when every given name is a primary-key column. isPrimaryKey("SANDBOX_ID") is true.
	 * isPrimaryKey("SANDBOX_ID", "NAME") returns false at the second name. A call with no names
	 * returns true because the loop never runs. Matching is case-sensitive.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a column by its exact upper-case name. An unknown name, a differently cased name or
	 * null returns null, which a caller cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName) {
		
		if ("SANDBOX_ID".equals(columnName)) {
			return getSandboxId();
		}
		if ("NAME".equals(columnName)) {
			return getName();
		}
		if ("DESCRIPTION".equals(columnName)) {
			return getDescription();
		}
		if ("APPLICATION_ID".equals(columnName)) {
			return getApplicationId();
		}
		if ("SANDBOX_APPLICATION_ID".equals(columnName)) {
			return getSandboxApplicationId();
		}
		if ("STATUS".equals(columnName)) {
			return getStatus();
		}
		if ("TYPE".equals(columnName)) {
			return getType();
		}
		if ("CREATION_DATE".equals(columnName)) {
			return getCreationDate();
		}
		if ("CREATED_BY".equals(columnName)) {
			return getCreatedBy();
		}
		return null;
	}

	public void setSandboxId(Long sandboxId) {
		this.sandboxId = sandboxId;
	}

	public Long getSandboxId() {
		return sandboxId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	public void setSandboxApplicationId(Long sandboxApplicationId) {
		this.sandboxApplicationId = sandboxApplicationId;
	}

	public Long getSandboxApplicationId() {
		return sandboxApplicationId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}

	public void setCreationDate(java.sql.Timestamp creationDate) {
		this.creationDate = creationDate;
	}

	public java.sql.Timestamp getCreationDate() {
		return creationDate;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean) {
		this.applicationIdBean = applicationIdBean;
	}

	public WebApplication getApplicationIdBean() {
		return applicationIdBean;
	}

	public void setSandboxApplicationIdBean(WebApplication sandboxApplicationIdBean) {
		this.sandboxApplicationIdBean = sandboxApplicationIdBean;
	}

	public WebApplication getSandboxApplicationIdBean() {
		return sandboxApplicationIdBean;
	}

	public void setCreatedByBean(MyUsers createdByBean) {
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean() {
		return createdByBean;
	}

	/**
	 * Wraps the single id predicate in an all-of predicate, so the result matches exactly when
	 * sandboxIdEqual(sandboxId) matches.
	 */
	public static Predicate getPKPredicate(Long sandboxId) {
		return PredicateUtils.allPredicate(new Predicate[]{sandboxIdEqual(sandboxId)});
	}
	
	
	/**
	 * Copies all nine columns from a Row of the Sandbox table, and ignores a null row. Each value
	 * is cast straight to the field's type. A column holding a different Java type throws
	 * ClassCastException after the earlier setters have already run, which leaves the entity
	 * partly updated.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		
		if (row == null) {
			return;
		}
		// The table check runs before any setter, so a row from another table throws without
		// changing any field.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setSandboxId((Long) row.get("SANDBOX_ID"));
		setName((String) row.get("NAME"));
		setDescription((String) row.get("DESCRIPTION"));
		setApplicationId((Long) row.get("APPLICATION_ID"));
		setSandboxApplicationId((Long) row.get("SANDBOX_APPLICATION_ID"));
		setStatus((String) row.get("STATUS"));
		setType((Integer) row.get("TYPE"));
		setCreationDate((java.sql.Timestamp) row.get("CREATION_DATE"));
		setCreatedBy((Long) row.get("CREATED_BY"));
	}
	
	
	/**
	 * Copies columns by position from an EntityRow, where indices 0 to 8 follow the field order
	 * SANDBOX_ID through CREATED_BY. A null row is ignored, and a row for another table throws
	 * before any field changes.
	 */
	public void update(EntityRow row) throws SQLException, IllegalArgumentException {
	
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all nine are set. Otherwise only present columns are
			// written and the rest keep their current values: a row carrying only positions 1 and
			// 5 changes name and status and nothing else.
			if (row.allColumnValuesPresent()) {
				setSandboxId((Long) row.get(0));
				setName((String) row.get(1));
				setDescription((String) row.get(2));
				setApplicationId((Long) row.get(3));
				setSandboxApplicationId((Long) row.get(4));
				setStatus((String) row.get(5));
				setType((Integer) row.get(6));
				setCreationDate((java.sql.Timestamp) row.get(7));
				setCreatedBy((Long) row.get(8));
			}
			else {
				if (row.isColumnValuePresent(0)) {
					setSandboxId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					setName((String) row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					setDescription((String) row.get(2));
				}
				if (row.isColumnValuePresent(3)) {
					setApplicationId((Long) row.get(3));
				}
				if (row.isColumnValuePresent(4)) {
					setSandboxApplicationId((Long) row.get(4));
				}
				if (row.isColumnValuePresent(5)) {
					setStatus((String) row.get(5));
				}
				if (row.isColumnValuePresent(6)) {
					setType((Integer) row.get(6));
				}
				if (row.isColumnValuePresent(7)) {
					setCreationDate((java.sql.Timestamp) row.get(7));
				}
				if (row.isColumnValuePresent(8)) {
					setCreatedBy((Long) row.get(8));
				}
			}
		}
	}
	
	/**
	 * Resolves the three foreign keys to entities in parentDataSet, stores them in the bean fields
	 * and registers each link with updateRelationIndex under the Sandbox column name. A null key
	 * skips its lookup. A lookup that finds nothing leaves the existing bean as it was rather than
	 * clearing it. parentDataSet must be non-null whenever any key is non-null, or a
	 * NullPointerException follows.
	 */
	public void updateRelations()  {
		
		com.zoho.creator.entitymodel.appcreator.WebApplication sandboxFkEntity = null;
		if (applicationId != null) {
			// If APPLICATION_ID is WebApplication's primary key, the entity is fetched directly by
			// key. Otherwise the data set is searched with an equality predicate on that column.
			if (WebApplication.isPrimaryKey("APPLICATION_ID")) {
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
				sandboxFkEntity = (com.zoho.creator.entitymodel.appcreator.WebApplication) parentDataSet.getEntity("WebApplication", key);
			} else {
				BeanPredicate sandboxFkPredicate = WebApplication.applicationIdEqual(applicationId);
				sandboxFkEntity = (com.zoho.creator.entitymodel.appcreator.WebApplication) parentDataSet.getEntity(sandboxFkPredicate);
			}
		}
		if (sandboxFkEntity != null) {
			setApplicationIdBean(sandboxFkEntity);
			parentDataSet.updateRelationIndex(sandboxFkEntity, this, "APPLICATION_ID");
		}
		// SANDBOX_APPLICATION_ID also refers to WebApplication.APPLICATION_ID, so the same two-way
		// lookup runs with the second id and fills sandboxApplicationIdBean.
		com.zoho.creator.entitymodel.appcreator.WebApplication sandboxFk1Entity = null;
		if (sandboxApplicationId != null) {
			if (WebApplication.isPrimaryKey("APPLICATION_ID")) {
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(sandboxApplicationId);
				sandboxFk1Entity = (com.zoho.creator.entitymodel.appcreator.WebApplication) parentDataSet.getEntity("WebApplication", key);
			} else {
				BeanPredicate sandboxFk1Predicate = WebApplication.applicationIdEqual(sandboxApplicationId);
				sandboxFk1Entity = (com.zoho.creator.entitymodel.appcreator.WebApplication) parentDataSet.getEntity(sandboxFk1Predicate);
			}
		}
		if (sandboxFk1Entity != null) {
			setSandboxApplicationIdBean(sandboxFk1Entity);
			parentDataSet.updateRelationIndex(sandboxFk1Entity, this, "SANDBOX_APPLICATION_ID");
		}
		// CREATED_BY refers to MyUsers.USER_ID and is resolved the same way: by key if USER_ID is
		// the primary key, otherwise by predicate.
		com.zoho.creator.entitymodel.appcreator.MyUsers sandboxFk2Entity = null;
		if (createdBy != null) {
			if (MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
				sandboxFk2Entity = (com.zoho.creator.entitymodel.appcreator.MyUsers) parentDataSet.getEntity("MyUsers", key);
			} else {
				BeanPredicate sandboxFk2Predicate = MyUsers.userIdEqual(createdBy);
				sandboxFk2Entity = (com.zoho.creator.entitymodel.appcreator.MyUsers) parentDataSet.getEntity(sandboxFk2Predicate);
			}
		}
		if (sandboxFk2Entity != null) {
			setCreatedByBean(sandboxFk2Entity);
			parentDataSet.updateRelationIndex(sandboxFk2Entity, this, "CREATED_BY");
		}
	}
	

	/**
	 * Tests one column against value using an integer operator code. The codes are 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. The String
	 * columns NAME, DESCRIPTION and STATUS also take 10 starts with, 11 ends with, 12 contains and
	 * 13 does not contain. Any other code, including 2 and 3, a pattern code on a non-String
	 * column, or an unknown or null column name returns false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		
		if ("SANDBOX_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					// The equality codes pass value uncast, so any type may be compared. The
					// ordering and pattern codes cast it and throw ClassCastException on a
					// mismatch, such as an Integer given for SANDBOX_ID. Codes 8 and 9 expect a
					// Collection.
					return BeanPredicateUtil.equal(getSandboxId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getSandboxId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getSandboxId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getSandboxId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSandboxId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getSandboxId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getSandboxId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getSandboxId(), (Collection) value);
			}
		}
		else if ("NAME".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getName(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getName(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getName(), (String) value);
			}
		}
		else if ("DESCRIPTION".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getDescription(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDescription(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDescription(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDescription(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDescription(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getDescription(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getDescription(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDescription(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getDescription(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getDescription(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getDescription(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getDescription(), (String) value);
			}
		}
		else if ("APPLICATION_ID".equals(columnName)) {
			switch(operator) {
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
					return BeanPredicateUtil.in(getApplicationId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getApplicationId(), (Collection) value);
			}
		}
		else if ("SANDBOX_APPLICATION_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getSandboxApplicationId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getSandboxApplicationId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getSandboxApplicationId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getSandboxApplicationId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSandboxApplicationId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getSandboxApplicationId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getSandboxApplicationId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getSandboxApplicationId(), (Collection) value);
			}
		}
		else if ("STATUS".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getStatus(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getStatus(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getStatus(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStatus(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getStatus(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getStatus(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getStatus(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getStatus(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getStatus(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getStatus(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getStatus(), (String) value);
			}
		}
		else if ("TYPE".equals(columnName)) {
			switch(operator) {
				case 0:
					// TYPE holds Integer values, so its ordering codes need an Integer argument; a
					// Long throws ClassCastException.
					return BeanPredicateUtil.equal(getType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getType(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getType(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getType(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getType(), (Collection) value);
			}
		}
		else if ("CREATION_DATE".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getCreationDate(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreationDate(), value);
				case 4:
					// CREATION_DATE ordering needs a java.sql.Timestamp argument; a plain
					// java.util.Date that is not a Timestamp throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getCreationDate(), (java.sql.Timestamp) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreationDate(), (java.sql.Timestamp) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreationDate(), (java.sql.Timestamp) value);
				case 7:
					return BeanPredicateUtil.lessThan(getCreationDate(), (java.sql.Timestamp) value);
				case 8:
					return BeanPredicateUtil.in(getCreationDate(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCreationDate(), (Collection) value);
			}
		}
		else if ("CREATED_BY".equals(columnName)) {
			switch(operator) {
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
					return BeanPredicateUtil.in(getCreatedBy(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedBy(), (Collection) value);
			}
		}
		return false;
	}
	
	/**
	 * Two Sandboxes are equal when both ids are null, or when both are non-null and equal. No
	 * other column is compared, so records with the same id but different names are equal. The
	 * instanceof test accepts subclasses.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Sandbox)) {
			return false;
		}
		Sandbox passedSandbox = (Sandbox) object;
		// Ids 7 and 7 pass the first branch and reach true. Ids 7 and null differ in nullness and
		// return false. Null and null skip both branches and reach true.
		boolean isPassedSandboxIdNull = passedSandbox.getSandboxId() == null;
		boolean isThisSandboxIdNull = this.sandboxId == null;
		if ((!isPassedSandboxIdNull) && (!isThisSandboxIdNull)) {
			if (!passedSandbox.getSandboxId().equals(this.sandboxId)) {
				return false;
			}
		}
		else if (isPassedSandboxIdNull != isThisSandboxIdNull) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Adds the id's hash to the starting -1 once and keeps the result for later calls; the setters
	 * do not reset it. Id 5 gives -1 + 5 = 4. A null id leaves -1, which agrees with equals
	 * treating two null ids as equal. Id 0 hashes to 0 and also leaves -1, so the check repeats on
	 * each call with the same result.
	 */
	public int hashCode() {
		if (hashCode == -1) {
			if (sandboxId != null) {
				hashCode += sandboxId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces text such as Sandbox={SANDBOX_ID=7,NAME=demo,...,CREATED_BY=12} in column order,
	 * printing null for absent values.
	 */
	public String toString() {
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SANDBOX_ID");
		sb.append(equal);
		sb.append(getSandboxId());
		sb.append(comma);
		sb.append("NAME");
		sb.append(equal);
		sb.append(getName());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(getDescription());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("SANDBOX_APPLICATION_ID");
		sb.append(equal);
		sb.append(getSandboxApplicationId());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append(comma);
		sb.append("CREATION_DATE");
		sb.append(equal);
		sb.append(getCreationDate());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 0x70 for null, 0x73 when a value follows
	public void writeExternal(ObjectOutput out) throws IOException {
		
		// Fields go out in the fixed column order, and readExternal must read them in the same
		// order with the matching primitive calls. Reordering either side, or adding a field to
		// only one, shifts every later read. parentDataSet, the cached hash and the related beans
		// are not written.
		if (sandboxId == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeLong(sandboxId);
		}
			
		// Strings go through writeUTF, so an empty string is written as a value of zero length and
		// comes back as an empty string, distinct from null.
		if (name == null) {
			out.writeByte(0x70);
		}
		else {
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string
			// exceeds 65535 bytes. The same limit applies to description and status.
			out.writeByte(0x73);
			out.writeUTF(name);
		}
			
		if (description == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeUTF(description);
		}
			
		if (applicationId == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeLong(applicationId);
		}
			
		if (sandboxApplicationId == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeLong(sandboxApplicationId);
		}
			
		if (status == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeUTF(status);
		}
			
		if (type == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeInt(type);
		}
			
		if (creationDate == null) {
			out.writeByte(0x70);
		}
		else {
			// Unlike the other fields, which use fixed-width primitives or UTF, the Timestamp goes
			// through writeObject as a full serialized object.
			out.writeByte(0x73);
			out.writeObject(creationDate);
		}
			
		if (createdBy == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeLong(createdBy);
		}
			
	}

	/**
	 * Mirrors writeExternal. Any marker other than 0x70 is taken to mean that a value follows. A
	 * null marker leaves the field at its current value, which is null on an instance made by the
	 * no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		// Each readLong, readUTF, readInt or readObject must match the write call used for that
		// field; a mismatch misreads every field after it.
		byte sandboxIdmarker = in.readByte();
		if (sandboxIdmarker != 0x70) {
			sandboxId = in.readLong();
		}
			
		byte namemarker = in.readByte();
		if (namemarker != 0x70) {
			name = in.readUTF();
		}
			
		byte descriptionmarker = in.readByte();
		if (descriptionmarker != 0x70) {
			description = in.readUTF();
		}
			
		byte applicationIdmarker = in.readByte();
		if (applicationIdmarker != 0x70) {
			applicationId = in.readLong();
		}
			
		byte sandboxApplicationIdmarker = in.readByte();
		if (sandboxApplicationIdmarker != 0x70) {
			sandboxApplicationId = in.readLong();
		}
			
		byte statusmarker = in.readByte();
		if (statusmarker != 0x70) {
			status = in.readUTF();
		}
			
		byte typemarker = in.readByte();
		if (typemarker != 0x70) {
			type = in.readInt();
		}
			
		byte creationDatemarker = in.readByte();
		if (creationDatemarker != 0x70) {
			
			// The cast expects the writer to have stored a java.sql.Timestamp; any other object
			// throws ClassCastException.
			creationDate = (java.sql.Timestamp) in.readObject();
		}
			
		byte createdBymarker = in.readByte();
		if (createdBymarker != 0x70) {
			createdBy = in.readLong();
		}
			
	}

	/**
	 * These factories build BeanPredicate filters on table Sandbox, using the operator codes
	 * evaluate dispatches on, for example 0 for equal and 8 for in. The In and NotIn forms take a
	 * List, which evaluate reads as a Collection.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate sandboxIdEqual(Long sandboxId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "SANDBOX_ID", sandboxId, 0);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate sandboxIdGreaterThanOrEqual(Long sandboxId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "SANDBOX_ID", sandboxId, 4);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate sandboxIdGreaterThan(Long sandboxId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "SANDBOX_ID", sandboxId, 5);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate sandboxIdIn(List<Long> sandboxId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "SANDBOX_ID", sandboxId, 8);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate sandboxIdLessThanOrEqual(Long sandboxId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "SANDBOX_ID", sandboxId, 6);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate sandboxIdLessThan(Long sandboxId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "SANDBOX_ID", sandboxId, 7);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate sandboxIdNotEqual(Long sandboxId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "SANDBOX_ID", sandboxId, 1);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate sandboxIdNotIn(List<Long> sandboxId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "SANDBOX_ID", sandboxId, 9);
    }
	/**
	 * Only the String columns NAME, DESCRIPTION and STATUS get pattern codes 10 to 13, matching
	 * the evaluate branches that accept them.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate nameContains(String name) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "NAME", name, 12);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate nameEndsWith(String name) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "NAME", name, 11);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate nameNotContains(String name) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "NAME", name, 13);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate nameStartsWith(String name) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "NAME", name, 10);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate nameEqual(String name) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "NAME", name, 0);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate nameIn(List<String> name) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "NAME", name, 8);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate nameNotEqual(String name) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "NAME", name, 1);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate nameNotIn(List<String> name) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "NAME", name, 9);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionContains(String description) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "DESCRIPTION", description, 12);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionEndsWith(String description) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "DESCRIPTION", description, 11);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionNotContains(String description) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "DESCRIPTION", description, 13);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionStartsWith(String description) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "DESCRIPTION", description, 10);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionEqual(String description) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "DESCRIPTION", description, 0);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionIn(List<String> description) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "DESCRIPTION", description, 8);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionNotEqual(String description) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "DESCRIPTION", description, 1);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionNotIn(List<String> description) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "DESCRIPTION", description, 9);
    }
	/**
	 * These filter Sandbox rows by their own APPLICATION_ID value, not WebApplication rows.
	 * updateRelations uses WebApplication's applicationIdEqual for the lookup in the other
	 * direction.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdEqual(Long applicationId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "APPLICATION_ID", applicationId, 0);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "APPLICATION_ID", applicationId, 4);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThan(Long applicationId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "APPLICATION_ID", applicationId, 5);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdIn(List<Long> applicationId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "APPLICATION_ID", applicationId, 8);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "APPLICATION_ID", applicationId, 6);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThan(Long applicationId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "APPLICATION_ID", applicationId, 7);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotEqual(Long applicationId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "APPLICATION_ID", applicationId, 1);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotIn(List<Long> applicationId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "APPLICATION_ID", applicationId, 9);
    }
	/**
	 * These filter on SANDBOX_APPLICATION_ID, the second WebApplication reference, independently
	 * of the APPLICATION_ID filters above.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate sandboxApplicationIdEqual(Long sandboxApplicationId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "SANDBOX_APPLICATION_ID", sandboxApplicationId, 0);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate sandboxApplicationIdGreaterThanOrEqual(Long sandboxApplicationId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "SANDBOX_APPLICATION_ID", sandboxApplicationId, 4);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate sandboxApplicationIdGreaterThan(Long sandboxApplicationId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "SANDBOX_APPLICATION_ID", sandboxApplicationId, 5);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate sandboxApplicationIdIn(List<Long> sandboxApplicationId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "SANDBOX_APPLICATION_ID", sandboxApplicationId, 8);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate sandboxApplicationIdLessThanOrEqual(Long sandboxApplicationId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "SANDBOX_APPLICATION_ID", sandboxApplicationId, 6);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate sandboxApplicationIdLessThan(Long sandboxApplicationId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "SANDBOX_APPLICATION_ID", sandboxApplicationId, 7);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate sandboxApplicationIdNotEqual(Long sandboxApplicationId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "SANDBOX_APPLICATION_ID", sandboxApplicationId, 1);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate sandboxApplicationIdNotIn(List<Long> sandboxApplicationId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "SANDBOX_APPLICATION_ID", sandboxApplicationId, 9);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate statusContains(String status) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "STATUS", status, 12);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate statusEndsWith(String status) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "STATUS", status, 11);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate statusNotContains(String status) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "STATUS", status, 13);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate statusStartsWith(String status) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "STATUS", status, 10);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate statusEqual(String status) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "STATUS", status, 0);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate statusIn(List<String> status) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "STATUS", status, 8);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate statusNotEqual(String status) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "STATUS", status, 1);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate statusNotIn(List<String> status) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "STATUS", status, 9);
    }
	/**
	 * TYPE factories take Integer, matching the Integer casts in evaluate's TYPE branch.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate typeEqual(Integer type) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "TYPE", type, 0);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate typeGreaterThanOrEqual(Integer type) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "TYPE", type, 4);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate typeGreaterThan(Integer type) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "TYPE", type, 5);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate typeIn(List<Integer> type) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "TYPE", type, 8);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate typeLessThanOrEqual(Integer type) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "TYPE", type, 6);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate typeLessThan(Integer type) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "TYPE", type, 7);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate typeNotEqual(Integer type) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "TYPE", type, 1);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate typeNotIn(List<Integer> type) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "TYPE", type, 9);
    }
	/**
	 * Each takes a java.sql.Timestamp, the type the CREATION_DATE branch of evaluate casts its
	 * argument to.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateEqual(java.sql.Timestamp creationDate) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "CREATION_DATE", creationDate, 0);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateGreaterThanOrEqual(java.sql.Timestamp creationDate) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "CREATION_DATE", creationDate, 4);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateGreaterThan(java.sql.Timestamp creationDate) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "CREATION_DATE", creationDate, 5);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateIn(List<java.sql.Timestamp> creationDate) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "CREATION_DATE", creationDate, 8);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateLessThanOrEqual(java.sql.Timestamp creationDate) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "CREATION_DATE", creationDate, 6);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateLessThan(java.sql.Timestamp creationDate) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "CREATION_DATE", creationDate, 7);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateNotEqual(java.sql.Timestamp creationDate) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "CREATION_DATE", creationDate, 1);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateNotIn(List<java.sql.Timestamp> creationDate) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "CREATION_DATE", creationDate, 9);
    }
	/**
	 * CREATED_BY filters compare the stored user id, the same value updateRelations resolves to a
	 * MyUsers entity.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate createdByEqual(Long createdBy) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "CREATED_BY", createdBy, 0);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "CREATED_BY", createdBy, 4);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate createdByGreaterThan(Long createdBy) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "CREATED_BY", createdBy, 5);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate createdByIn(List<Long> createdBy) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "CREATED_BY", createdBy, 8);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate createdByLessThanOrEqual(Long createdBy) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "CREATED_BY", createdBy, 6);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate createdByLessThan(Long createdBy) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "CREATED_BY", createdBy, 7);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate createdByNotEqual(Long createdBy) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "CREATED_BY", createdBy, 1);
    }
	public static com.zoho.creator.entitymodel.BeanPredicate createdByNotIn(List<Long> createdBy) {
        return new com.zoho.creator.entitymodel.BeanPredicate("Sandbox", "CREATED_BY", createdBy, 9);
    }
	/**
	 * Join with WebApplication as the base table and Sandbox as the referencing table, pairing
	 * WebApplication.APPLICATION_ID with Sandbox.APPLICATION_ID. joinType is passed through
	 * unchanged.
	 */
	public static com.adventnet.ds.query.Join getApplicationIdJoin(int joinType) {
    
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"APPLICATION_ID"};
        return new com.adventnet.ds.query.Join("WebApplication", "Sandbox", baseColumns, refColumns, joinType);
    }
    
    /**
     * Same column pairing with the roles swapped, so Sandbox is the base table and WebApplication
     * the referenced one.
     */
    public static com.adventnet.ds.query.Join getReversedApplicationIdJoin(int joinType) {
    
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"APPLICATION_ID"};
        return new com.adventnet.ds.query.Join("Sandbox", "WebApplication", baseColumns, refColumns, joinType);
    }
    
    /**
     * A null or empty alias uses the plain table name; otherwise the table gets that alias. Here
     * baseTableAlias always names the WebApplication side.
     */
    public static com.adventnet.ds.query.Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"APPLICATION_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Sandbox") : new Table("Sandbox", refTableAlias);
        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * In the reversed form the roles swap, so baseTableAlias applies to Sandbox and refTableAlias
     * to WebApplication. Aliases follow the base and reference roles, not the table names.
     */
    public static com.adventnet.ds.query.Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"APPLICATION_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Sandbox") : new Table("Sandbox", baseTableAlias);
        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
	/**
	 * Pairs WebApplication.APPLICATION_ID with Sandbox.SANDBOX_APPLICATION_ID. Both this join and
	 * the APPLICATION_ID join reach WebApplication, so using both in one query needs distinct
	 * aliases, which the alias overloads supply.
	 */
	public static com.adventnet.ds.query.Join getSandboxApplicationIdJoin(int joinType) {
    
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"SANDBOX_APPLICATION_ID"};
        return new com.adventnet.ds.query.Join("WebApplication", "Sandbox", baseColumns, refColumns, joinType);
    }
    
    /**
     * Reversed form with Sandbox as the base table, joining Sandbox.SANDBOX_APPLICATION_ID to
     * WebApplication.APPLICATION_ID.
     */
    public static com.adventnet.ds.query.Join getReversedSandboxApplicationIdJoin(int joinType) {
    
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"SANDBOX_APPLICATION_ID"};
        return new com.adventnet.ds.query.Join("Sandbox", "WebApplication", baseColumns, refColumns, joinType);
    }
    
    /**
     * Alias handling matches getApplicationIdJoin: a null or empty alias means the table is used
     * without one.
     */
    public static com.adventnet.ds.query.Join getSandboxApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"SANDBOX_APPLICATION_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Sandbox") : new Table("Sandbox", refTableAlias);
        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * As in the other reversed forms, baseTableAlias names Sandbox and refTableAlias names
     * WebApplication.
     */
    public static com.adventnet.ds.query.Join getReversedSandboxApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"SANDBOX_APPLICATION_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Sandbox") : new Table("Sandbox", baseTableAlias);
        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
	/**
	 * Pairs MyUsers.USER_ID with Sandbox.CREATED_BY, the same link that updateRelations resolves
	 * into createdByBean.
	 */
	public static com.adventnet.ds.query.Join getCreatedByJoin(int joinType) {
    
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        return new com.adventnet.ds.query.Join("MyUsers", "Sandbox", baseColumns, refColumns, joinType);
    }
    
    /**
     * Reversed form with Sandbox as the base table, joining CREATED_BY to MyUsers.USER_ID.
     */
    public static com.adventnet.ds.query.Join getReversedCreatedByJoin(int joinType) {
    
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"CREATED_BY"};
        return new com.adventnet.ds.query.Join("Sandbox", "MyUsers", baseColumns, refColumns, joinType);
    }
    
    /**
     * MyUsers takes baseTableAlias and Sandbox takes refTableAlias; a null or empty alias leaves
     * that table unaliased.
     */
    public static com.adventnet.ds.query.Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
    
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Sandbox") : new Table("Sandbox", refTableAlias);
        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * Here baseTableAlias names Sandbox and refTableAlias names MyUsers, following the swapped
     * roles.
     */
    public static com.adventnet.ds.query.Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
    
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"CREATED_BY"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Sandbox") : new Table("Sandbox", baseTableAlias);
        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
}
