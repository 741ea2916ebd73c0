/*
 * Holds one row of the User_Components table, which pairs a user id with a page component id; the
 * two columns together form the primary key. Values arrive through the setters or the two update
 * methods. updateRelations then resolves each id to the matching MyUsers or Page_Component entity
 * in the parent data set and registers the link there. The entity can also express its key as a
 * Criteria, a Row or a UserComponentsEntityKey, test itself against predicates in memory, and
 * write itself in a compact byte form. Static builders produce predicates and joins to the two
 * referenced tables.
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

public class User_Components implements Entity, Externalizable {
	final static long serialVersionUID = 145965590L;

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Only the two ids are copied into the new entity bound to the given data set; the
		// userIdBean and pageComponentIdBean links stay null until updateRelations runs on the
		// copy.
		return new User_Components(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "User_Components";
	}

	/**
	 * updateRelations looks up referenced entities in this data set and records links there, so it
	 * has to be non-null before that call is made with a non-null id.
	 */
	private EntityDataSet parentDataSet;

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	public User_Components(EntityDataSet parentDataSet, User_Components entity) {
		this.parentDataSet = parentDataSet;

		hashCode = -1;
		this.userId = entity.getUserId();
		this.pageComponentId = entity.getPageComponentId();
	}

	public User_Components(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;

	}

	public User_Components() {
		hashCode = -1;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// Array order has to match the varargs constructor of UserComponentsEntityKey: user id
		// first, page component id second.
		Object pkValues[] = new Object[2];
		pkValues[0] = userId;
		pkValues[1] = pageComponentId;

		return new UserComponentsEntityKey(pkValues);
	}

	/**
	 * Immutable key over the two primitive ids, with its hash fixed in the constructor. For ids 5
	 * and 7 the hash is -1 + 5 + 7 = 11, the same value User_Components.hashCode gives for an
	 * entity with those ids.
	 */
	public static class UserComponentsEntityKey implements EntityKey {
		private final int hashcode;
		private final long userId;
		private final long pageComponentId;

		/**
		 * Expects exactly two elements, both non-null Long values, with the user id first. A wrong
		 * count throws RuntimeException, and a null or non-Long element fails on the cast or the
		 * unboxing.
		 */
		protected UserComponentsEntityKey(Object... pkColArray) {
			if (pkColArray.length != 2) {
				throw new RuntimeException(
						"No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.userId = (Long) pkColArray[0];
			this.pageComponentId = (Long) pkColArray[1];

			int hashValue = -1;
			hashValue += Long.hashCode(this.userId);
			hashValue += Long.hashCode(this.pageComponentId);
			hashcode = hashValue;
		}

		public UserComponentsEntityKey(long userId, long pageComponentId) {
			this.userId = userId;
			this.pageComponentId = pageComponentId;

			int hashValue = -1;
			hashValue += Long.hashCode(this.userId);
			hashValue += Long.hashCode(this.pageComponentId);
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
			if (!(object instanceof UserComponentsEntityKey)) {
				return false;
			}
			UserComponentsEntityKey passedEntityKey = (UserComponentsEntityKey) object;

			// The ids are primitives, so they are compared by value, and two keys are equal only
			// when both ids match.
			if (this.userId != passedEntityKey.userId) {
				return false;
			}
			if (this.pageComponentId != passedEntityKey.pageComponentId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashcode;
		}

		@Override
		public String toString() {
			// Prints the ids in key order inside brackets, for example [5,7].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.userId);
			sb.append(comma);
			sb.append(this.pageComponentId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		// Builds USER_ID = userId AND PAGE_COMPONENT_ID = pageComponentId, using comparator code
		// 0, the code that evaluate treats as equality.
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];

		final Column USER_IDColumn = new Column("User_Components", "USER_ID");
		pkCriteria = new Criteria(USER_IDColumn, this.userId, 0);

		final Column PAGE_COMPONENT_IDColumn = new Column("User_Components", "PAGE_COMPONENT_ID");
		pkCriteria = pkCriteria
				.and(new Criteria(PAGE_COMPONENT_IDColumn, this.pageComponentId, 0));

		return pkCriteria;
	}

	/**
	 * Cached hash, where -1 marks "not yet computed"; each id setter resets it.
	 */
	private int hashCode = -1;

	@Override
	public Row getRowWithPK() {
		// Only the two key columns are set on the new row.
		Row row = new Row("User_Components");
		row.set("USER_ID", this.userId);
		row.set("PAGE_COMPONENT_ID", this.pageComponentId);
		return row;
	}

	/**
	 * Key column names in the same order as the ids in getPrimaryKey; getPKColumnDetails returns
	 * this same array that isPrimaryKey checks against.
	 */
	private static String[] pkColumns = { "USER_ID", "PAGE_COMPONENT_ID" };

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is one of the two key columns. Duplicates are allowed,
	 * and an empty argument list returns true because the loop never runs. For example,
	 * ("USER_ID") gives true and ("USER_ID", "NAME") gives false.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	private Long userId;
	private Long pageComponentId;

	/**
	 * Referenced entities, filled in by updateRelations; equals, hashCode, toString and
	 * serialization do not read them.
	 */
	private MyUsers userIdBean;
	private Page_Component pageComponentIdBean;

	@Override
	public Object get(String columnName) {
		// Column names are matched exactly and case-sensitively; any other name yields null.
		if ("USER_ID".equals(columnName)) {
			return getUserId();
		} else if ("PAGE_COMPONENT_ID".equals(columnName)) {
			return getPageComponentId();
		}
		return null;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
		hashCode = -1;
	}

	public Long getUserId() {
		return this.userId;
	}

	public void setPageComponentId(Long pageComponentId) {
		this.pageComponentId = pageComponentId;
		hashCode = -1;
	}

	public Long getPageComponentId() {
		return this.pageComponentId;
	}

	public void setUserIdBean(MyUsers userIdBean) {
		this.userIdBean = userIdBean;
	}

	public MyUsers getUserIdBean() {
		return this.userIdBean;
	}

	public void setPageComponentIdBean(Page_Component pageComponentIdBean) {
		this.pageComponentIdBean = pageComponentIdBean;
	}

	public Page_Component getPageComponentIdBean() {
		return this.pageComponentIdBean;
	}

	/**
	 * allPredicate joins the two equality predicates, so the result matches only when both ids
	 * match.
	 */
	public static Predicate getPKPredicate(Long userId, Long pageComponentId) {
		return PredicateUtils.allPredicate(new Predicate[] { userIdEqual(userId), pageComponentIdEqual(pageComponentId) });
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		// A row from any other table is rejected before any field changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The raw column values are cast to Long, so a column holding another type throws
		// ClassCastException.
		User_Components.this.setUserId((Long) row.get("USER_ID"));
		User_Components.this.setPageComponentId((Long) row.get("PAGE_COMPONENT_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}

			// Position 0 is USER_ID and position 1 is PAGE_COMPONENT_ID. For a partial row, only
			// the columns present overwrite the current ids, and the others keep their values.
			if (row.allColumnValuesPresent()) {
				this.setUserId((Long) row.get(0));
				this.setPageComponentId((Long) row.get(1));
			} else {
				if (row.isColumnValuePresent(0)) {
					this.setUserId((Long) row.get(0));
				}

				if (row.isColumnValuePresent(1)) {
					this.setPageComponentId((Long) row.get(1));
				}

			}
		}
	}

	@Override
	public void updateRelations() {
		// For each non-null id, the referenced entity is found in the parent data set. The lookup
		// is by primary key when the target declares that column as its key, and by a predicate
		// search otherwise. A found entity is stored as the bean and linked through
		// updateRelationIndex. A null id or a failed lookup leaves the existing bean as it was.
		MyUsers userComponentsFkEntity = null;
		if (userId != null) {
			if (MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(userId);
				userComponentsFkEntity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			} else {
				BeanPredicate userComponentsFkPredicate = MyUsers.userIdEqual(userId);
				userComponentsFkEntity = (MyUsers) parentDataSet.getEntity(userComponentsFkPredicate);
			}
		}
		if (userComponentsFkEntity != null) {
			setUserIdBean(userComponentsFkEntity);
			parentDataSet.updateRelationIndex(userComponentsFkEntity, User_Components.this, "USER_ID");
		}
		// The same lookup and linking is done for the page component reference.
		Page_Component userComponentsFk1Entity = null;
		if (pageComponentId != null) {
			if (Page_Component.isPrimaryKey("PAGE_COMPONENT_ID")) {
				Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(pageComponentId);
				userComponentsFk1Entity = (Page_Component) parentDataSet.getEntity("Page_Component", key);
			} else {
				BeanPredicate userComponentsFk1Predicate = Page_Component.pageComponentIdEqual(pageComponentId);
				userComponentsFk1Entity = (Page_Component) parentDataSet.getEntity(userComponentsFk1Predicate);
			}
		}
		if (userComponentsFk1Entity != null) {
			setPageComponentIdBean(userComponentsFk1Entity);
			parentDataSet.updateRelationIndex(userComponentsFk1Entity, User_Components.this, "PAGE_COMPONENT_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int opCode) {
		// Opcodes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8
		// in a Collection, 9 not in it. Any other opcode or column name returns false. The range
		// cases cast value to Long and cases 8 and 9 cast it to Collection, so a value of the
		// wrong type throws ClassCastException.
		if ("USER_ID".equals(columnName)) {
			switch (opCode) {
				case 0:
					return BeanPredicateUtil.equal(getUserId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getUserId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getUserId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getUserId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getUserId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getUserId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getUserId(), (Collection) value);
			}
		} else if ("PAGE_COMPONENT_ID".equals(columnName)) {
			switch (opCode) {
				case 0:
					return BeanPredicateUtil.equal(getPageComponentId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPageComponentId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPageComponentId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPageComponentId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getPageComponentId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getPageComponentId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getPageComponentId(), (Collection) value);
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
		if (!(object instanceof User_Components)) {
			return false;
		}
		User_Components passedUser_Components = (User_Components) object;

		// Ids are compared with nulls handled: two null ids count as equal, while a null and a
		// non-null id differ. This agrees with hashCode, which adds nothing for a null id.
		boolean isPassedUserIdNull = (passedUser_Components.getUserId() == null);
		boolean isThisUserIdNull = (this.userId == null);
		if (!isPassedUserIdNull && !isThisUserIdNull) {
			if (!(passedUser_Components.getUserId().equals(this.userId))) {
				return false;
			}
		}
		else {
			if (isPassedUserIdNull != isThisUserIdNull) {
				return false;
			}
		}
		boolean isPassedPageComponentIdNull = (passedUser_Components.getPageComponentId() == null);
		boolean isThisPageComponentIdNull = (this.pageComponentId == null);
		if (!isPassedPageComponentIdNull && !isThisPageComponentIdNull) {
			if (!(passedUser_Components.getPageComponentId().equals(this.pageComponentId))) {
				return false;
			}
		}
		else {
			if (isPassedPageComponentIdNull != isThisPageComponentIdNull) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The hash is computed on the first call and then cached, with -1 meaning "not yet
		// computed". The id setters reset the cached value, so it is recomputed after a change.
		// Example: userId 5 and pageComponentId 7 give -1 + 5 + 7 = 11.
		if (hashCode == -1) {
			if (this.userId != null) {
				hashCode += this.userId.hashCode();
			}
			if (this.pageComponentId != null) {
				hashCode += this.pageComponentId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString() {
		// Example output: User_Components={USER_ID=5,PAGE_COMPONENT_ID=7}; a null id prints as
		// null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("USER_ID");
		sb.append(equal);
		sb.append(this.getUserId());
		sb.append(comma);
		sb.append("PAGE_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getPageComponentId());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each id is written as one marker byte, 'p' for null, or 's' followed by the 8-byte long.
		// For user id 5 and a null page component id this gives 's', 5, 'p', 10 bytes in all.
		// readExternal reads the fields back in the same order.
		if (userId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(userId);
		}
		if (pageComponentId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(pageComponentId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 'p' is taken to be followed by a long. A 'p' leaves the field
		// untouched, which is null for an entity built by the no-argument constructor.
		if (in.readByte() != 'p') {
			userId = in.readLong();
		}
		if (in.readByte() != 'p') {
			pageComponentId = in.readLong();
		}
	}

	/**
	 * The static builders pass the same opcodes that evaluate handles; the In and NotIn variants
	 * take a List.
	 */
	public static BeanPredicate userIdEqual(Long userId) {
		return new BeanPredicate("User_Components", "USER_ID", userId, 0);
	}

	public static BeanPredicate userIdGreaterThanOrEqual(Long userId) {
		return new BeanPredicate("User_Components", "USER_ID", userId, 4);
	}

	public static BeanPredicate userIdGreaterThan(Long userId) {
		return new BeanPredicate("User_Components", "USER_ID", userId, 5);
	}

	public static BeanPredicate userIdIn(List<Long> userId) {
		return new BeanPredicate("User_Components", "USER_ID", userId, 8);
	}

	public static BeanPredicate userIdLessThanOrEqual(Long userId) {
		return new BeanPredicate("User_Components", "USER_ID", userId, 6);
	}

	public static BeanPredicate userIdLessThan(Long userId) {
		return new BeanPredicate("User_Components", "USER_ID", userId, 7);
	}

	public static BeanPredicate userIdNotEqual(Long userId) {
		return new BeanPredicate("User_Components", "USER_ID", userId, 1);
	}

	public static BeanPredicate userIdNotIn(List<Long> userId) {
		return new BeanPredicate("User_Components", "USER_ID", userId, 9);
	}

	public static BeanPredicate pageComponentIdEqual(Long pageComponentId) {
		return new BeanPredicate("User_Components", "PAGE_COMPONENT_ID", pageComponentId, 0);
	}

	public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId) {
		return new BeanPredicate("User_Components", "PAGE_COMPONENT_ID", pageComponentId,
				4);
	}

	public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId) {
		return new BeanPredicate("User_Components", "PAGE_COMPONENT_ID", pageComponentId, 5);
	}

	public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId) {
		return new BeanPredicate("User_Components", "PAGE_COMPONENT_ID", pageComponentId, 8);
	}

	public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId) {
		return new BeanPredicate("User_Components", "PAGE_COMPONENT_ID", pageComponentId,
				6);
	}

	public static BeanPredicate pageComponentIdLessThan(Long pageComponentId) {
		return new BeanPredicate("User_Components", "PAGE_COMPONENT_ID", pageComponentId, 7);
	}

	public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId) {
		return new BeanPredicate("User_Components", "PAGE_COMPONENT_ID", pageComponentId, 1);
	}

	public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId) {
		return new BeanPredicate("User_Components", "PAGE_COMPONENT_ID", pageComponentId, 9);
	}

	/**
	 * MyUsers is the base table and User_Components the referencing table, joined on USER_ID; the
	 * reversed form swaps the two tables.
	 */
	public static Join getUserIdJoin(int joinType) {
		String[] baseColumns = { "USER_ID", };
		String[] refColumns = { "USER_ID", };
		return new Join("MyUsers", "User_Components", baseColumns, refColumns, joinType);
	}

	public static Join getReversedUserIdJoin(int joinType) {
		String[] refColumns = { "USER_ID", };
		String[] baseColumns = { "USER_ID", };
		return new Join("User_Components", "MyUsers", baseColumns, refColumns, joinType);
	}

	public static Join getUserIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "USER_ID", };
		String[] refColumns = { "USER_ID", };
		// A null or empty alias gives the table with no alias.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("MyUsers")
				: new Table("MyUsers", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("User_Components")
				: new Table("User_Components", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Base and reference roles are swapped here, so baseTableAlias applies to User_Components and
	 * refTableAlias to MyUsers.
	 */
	public static Join getReversedUserIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "USER_ID", };
		String[] baseColumns = { "USER_ID", };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("MyUsers")
				: new Table("MyUsers", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("User_Components")
				: new Table("User_Components", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * These joins take the same shapes as the user id joins, with Page_Component as the base table
	 * and PAGE_COMPONENT_ID as the join column.
	 */
	public static Join getPageComponentIdJoin(int joinType) {
		String[] baseColumns = { "PAGE_COMPONENT_ID", };
		String[] refColumns = { "PAGE_COMPONENT_ID", };
		return new Join("Page_Component", "User_Components", baseColumns, refColumns, joinType);
	}

	public static Join getReversedPageComponentIdJoin(int joinType) {
		String[] refColumns = { "PAGE_COMPONENT_ID", };
		String[] baseColumns = { "PAGE_COMPONENT_ID", };
		return new Join("User_Components", "Page_Component", baseColumns, refColumns, joinType);
	}

	public static Join getPageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "PAGE_COMPONENT_ID", };
		String[] refColumns = { "PAGE_COMPONENT_ID", };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Page_Component")
				: new Table("Page_Component", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("User_Components")
				: new Table("User_Components", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * baseTableAlias names User_Components here because the two tables trade roles.
	 */
	public static Join getReversedPageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "PAGE_COMPONENT_ID", };
		String[] baseColumns = { "PAGE_COMPONENT_ID", };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Page_Component")
				: new Table("Page_Component", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("User_Components")
				: new Table("User_Components", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
