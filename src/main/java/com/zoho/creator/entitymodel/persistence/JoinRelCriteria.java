/*
 * Maps one row of the JoinRelCriteria table, keyed by QUERYID, CRITERIAID and
 * RELATIONALCRITERIAID, to a bean that holds eight column values and links to its JoinCriteria and
 * SelectTable parent entities. Values come in from a persistence Row or an EntityRow through
 * update. They go out as a key Row, a key Criteria, an EntityKey or a field-by-field
 * Externalizable stream. Once the values are set and a parent EntityDataSet is attached,
 * updateRelations finds the two parents in that data set and records the links there. Static
 * factories build BeanPredicate filters whose numeric codes are the ones evaluate dispatches on,
 * and Join objects that relate this table to its two parent tables.
 */
package com.zoho.creator.entitymodel.persistence;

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
 * Equality and hashing depend only on the three key columns, so two beans with the same key but
 * different other values compare equal. The two relation beans take no part in equality, copying
 * or serialization.
 */
public class JoinRelCriteria implements Entity, Externalizable {
	static final long serialVersionUID = 1293120752L;
	private int hashCode = -1;
	/**
	 * Data set this bean belongs to. updateRelations looks parents up in it and registers links
	 * with it, so it must be set before that call whenever the foreign-key fields are non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor that Externalizable needs to build an instance before
	 * readExternal fills it. The data set stays null until setParentDataSet is called.
	 */
	public JoinRelCriteria () {
	}
	public JoinRelCriteria (EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Returns a copy bound to the given data set, built by the copy constructor below.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new JoinRelCriteria(parentDataSet, this);
	}
	/**
	 * Copies the eight column values from base. The two relation beans are not copied, so the copy
	 * has no parent links until updateRelations runs against its new data set. The boxed values
	 * are shared, which is harmless because Long, String, Integer and Boolean are immutable.
	 */
	public JoinRelCriteria(EntityDataSet parentDataSet, JoinRelCriteria base) {
		this.parentDataSet = parentDataSet;
		this.setQueryid(base.getQueryid());
		this.setCriteriaid(base.getCriteriaid());
		this.setRelationalcriteriaid(base.getRelationalcriteriaid());
		this.setTablealias(base.getTablealias());
		this.setColumnname(base.getColumnname());
		this.setComparator(base.getComparator());
		this.setValue(base.getValue());
		this.setCasesensitive(base.getCasesensitive());
	}
	/**
	 * This name is compared with the table name of incoming rows in both update methods, and it is
	 * also used as the table for the key Row and as the toString prefix.
	 */
	@Override
	public String getTableNameInDataBase() {
		return "JoinRelCriteria";
	}
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	/**
	 * Moves the bean to another data set. Existing relation beans are kept, so updateRelations
	 * must run again to link parents from the new data set.
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Builds the key from the three boxed ids. The Object varargs constructor unboxes each one, so
	 * a null id throws NullPointerException; the key can be built only once all three ids are set.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[]{queryid, criteriaid, relationalcriteriaid};
		EntityKey primaryKey = new JoinRelCriteria.JoinRelCriteriaEntityKey(pkValues);
		return primaryKey;
	}
	/**
	 * Returns a Row that holds only the three key columns, for locating this record. The non-key
	 * columns are left unset.
	 */
	@Override
	public Row getRowWithPK() {
		Row rowInstance = new Row("JoinRelCriteria");
		rowInstance.set("QUERYID", this.queryid);
		rowInstance.set("CRITERIAID", this.criteriaid);
		rowInstance.set("RELATIONALCRITERIAID", this.relationalcriteriaid);
		return rowInstance;
	}
	/**
	 * ANDs together one Criteria per key column, in key order, each comparing that column with
	 * this bean's value under comparison code 0.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[3];Column QUERYIDColumn = new Column("JoinRelCriteria", "QUERYID");
		// Starts the chain with the QUERYID condition. The result of each and() is reassigned, so
		// the chain builds up across the three columns.
		pkCriteria = new Criteria(QUERYIDColumn, this.queryid, 0);
		Column CRITERIAIDColumn = new Column("JoinRelCriteria", "CRITERIAID");
		pkCriteria = pkCriteria.and(new Criteria(CRITERIAIDColumn, this.criteriaid, 0));
		Column RELATIONALCRITERIAIDColumn = new Column("JoinRelCriteria", "RELATIONALCRITERIAID");
		pkCriteria = pkCriteria.and(new Criteria(RELATIONALCRITERIAIDColumn, this.relationalcriteriaid, 0));
		return pkCriteria;
	}
	/**
	 * Immutable value key over the three ids, used to look entities up. Its hash is computed once
	 * in the constructor because none of its fields can change afterwards.
	 */
	public static class JoinRelCriteriaEntityKey implements EntityKey {
		private final long queryid;
		private final long criteriaid;
		private final long relationalcriteriaid;
		private final int hashcode;
		/**
		 * Takes the ids as Objects in key order, and each must be a Long. A wrong count throws
		 * RuntimeException, a non-Long throws ClassCastException and a null throws
		 * NullPointerException on unboxing.
		 */
		protected JoinRelCriteriaEntityKey(Object... pkColArray) {
			if (pkColArray.length != 3) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.queryid = ((Long) pkColArray[0]).longValue();
			this.criteriaid = ((Long) pkColArray[1]).longValue();
			this.relationalcriteriaid = ((Long) pkColArray[2]).longValue();
			// The hash starts at -1 and adds each id's Long.hashCode. For ids 1, 2, 3 it is -1 + 1
			// + 2 + 3 = 5, the same value JoinRelCriteria.hashCode gives for the same non-null
			// ids, so a bean and its key hash alike.
			int hashValue = -1;
			hashValue += Long.hashCode(this.queryid);
			hashValue += Long.hashCode(this.criteriaid);
			hashValue += Long.hashCode(this.relationalcriteriaid);
			this.hashcode = hashValue;
		}
		/**
		 * Primitive-argument form, which cannot receive null. It must compute the hash exactly as
		 * the varargs constructor does, so that equal keys built either way hash alike.
		 */
		public JoinRelCriteriaEntityKey(long queryid, long criteriaid, long relationalcriteriaid) {
			this.queryid = queryid;
			this.criteriaid = criteriaid;
			this.relationalcriteriaid = relationalcriteriaid;
			int hashValue = -1;
			hashValue += Long.hashCode(this.queryid);
			hashValue += Long.hashCode(this.criteriaid);
			hashValue += Long.hashCode(this.relationalcriteriaid);
			this.hashcode = hashValue;
		}
		/**
		 * Two keys are equal only when all three ids match. A key never equals a JoinRelCriteria
		 * bean, only another JoinRelCriteriaEntityKey.
		 */
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof JoinRelCriteriaEntityKey)) {
				return false;
			}
			JoinRelCriteriaEntityKey passedEntityKey = (JoinRelCriteriaEntityKey) object;
			if (this.queryid != passedEntityKey.queryid) {
				return false;
			}
			if (this.criteriaid != passedEntityKey.criteriaid) {
				return false;
			}
			if (this.relationalcriteriaid != passedEntityKey.relationalcriteriaid) {
				return false;
			}
			return true;
		}
		public int hashCode() {
			return this.hashcode;
		}
		/**
		 * Renders the ids in key order inside brackets, for example [1,2,3].
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.queryid);
			sb.append(comma);
			sb.append(this.criteriaid);
			sb.append(comma);
			sb.append(this.relationalcriteriaid);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	/**
	 * Key column names in key order. isPrimaryKey checks names against this array, and
	 * getPrimaryKey and getPKPredicate use the same order.
	 */
	private static String[] pkColumns = {"QUERYID", "CRITERIAID", "RELATIONALCRITERIAID"};
	private Long queryid;
	private Long criteriaid;
	private Long relationalcriteriaid;
	private String tablealias;
	private String columnname;
	private Integer comparator;
	private String value;
	private Boolean casesensitive;
	/**
	 * Parent JoinCriteria found by updateRelations through QUERYID and CRITERIAID. It stays null
	 * until a match is found.
	 */
	private JoinCriteria queryidCriteriaidBean;
	/**
	 * Parent SelectTable found by updateRelations through QUERYID and TABLEALIAS.
	 */
	private SelectTable queryidTablealiasBean;
	/**
	 * Returns the shared static array itself, not a copy. Callers must not change its elements, or
	 * isPrimaryKey will test against the changed names.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * True only when every given name is one of the three key columns. A subset such as
	 * ("QUERYID") passes, and an empty argument list returns true because the loop never runs.
	 * Matching is exact and case-sensitive.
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
	 * Reads a column by its upper-case table name. Any other name, including a lower-case one or
	 * null, gives null, which callers cannot tell apart from a null column value.
	 */
	public Object get(String columnName) {
		if ("QUERYID".equals(columnName)) {
			return this.getQueryid();
		}
		if ("CRITERIAID".equals(columnName)) {
			return this.getCriteriaid();
		}
		if ("RELATIONALCRITERIAID".equals(columnName)) {
			return this.getRelationalcriteriaid();
		}
		if ("TABLEALIAS".equals(columnName)) {
			return this.getTablealias();
		}
		if ("COLUMNNAME".equals(columnName)) {
			return this.getColumnname();
		}
		if ("COMPARATOR".equals(columnName)) {
			return this.getComparator();
		}
		if ("VALUE".equals(columnName)) {
			return this.getValue();
		}
		if ("CASESENSITIVE".equals(columnName)) {
			return this.getCasesensitive();
		}
		return null;
	}
	public void setQueryid(Long queryid) {
		this.queryid = queryid;
	}
	public Long getQueryid() {
		return queryid;
	}
	public void setCriteriaid(Long criteriaid) {
		this.criteriaid = criteriaid;
	}
	public Long getCriteriaid() {
		return criteriaid;
	}
	public void setRelationalcriteriaid(Long relationalcriteriaid) {
		this.relationalcriteriaid = relationalcriteriaid;
	}
	public Long getRelationalcriteriaid() {
		return relationalcriteriaid;
	}
	public void setTablealias(String tablealias) {
		this.tablealias = tablealias;
	}
	public String getTablealias() {
		return tablealias;
	}
	public void setColumnname(String columnname) {
		this.columnname = columnname;
	}
	public String getColumnname() {
		return columnname;
	}
	public void setComparator(Integer comparator) {
		this.comparator = comparator;
	}
	public Integer getComparator() {
		return comparator;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getValue() {
		return value;
	}
	public void setCasesensitive(Boolean casesensitive) {
		this.casesensitive = casesensitive;
	}
	public Boolean getCasesensitive() {
		return casesensitive;
	}
	/**
	 * Normally set by updateRelations. A direct call only assigns the field and does not register
	 * the link in the data set's relation index.
	 */
	public void setQueryidCriteriaidBean(JoinCriteria queryidCriteriaidBean) {
		this.queryidCriteriaidBean = queryidCriteriaidBean;
	}
	public JoinCriteria getQueryidCriteriaidBean() {
		return queryidCriteriaidBean;
	}
	public void setQueryidTablealiasBean(SelectTable queryidTablealiasBean) {
		this.queryidTablealiasBean = queryidTablealiasBean;
	}
	public SelectTable getQueryidTablealiasBean() {
		return queryidTablealiasBean;
	}
	/**
	 * Joins the equality predicates on all three ids with PredicateUtils.allPredicate, so an
	 * object passes only if it satisfies all three.
	 */
	public static Predicate getPKPredicate(Long queryid, Long criteriaid, Long relationalcriteriaid) {
		return PredicateUtils.allPredicate(new Predicate[]{queryidEqual(queryid), criteriaidEqual(criteriaid), relationalcriteriaidEqual(relationalcriteriaid)});
	}
	/**
	 * Loads all eight columns from a persistence Row by column name. A null row is ignored, and a
	 * row from another table throws IllegalArgumentException before any field changes. Each value
	 * is cast to its field's type, so a value of another Java type throws ClassCastException part
	 * way through, after the earlier fields are already updated.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return ;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setQueryid((Long) row.get("QUERYID"));
		this.setCriteriaid((Long) row.get("CRITERIAID"));
		this.setRelationalcriteriaid((Long) row.get("RELATIONALCRITERIAID"));
		this.setTablealias((String) row.get("TABLEALIAS"));
		this.setColumnname((String) row.get("COLUMNNAME"));
		this.setComparator((Integer) row.get("COMPARATOR"));
		this.setValue((String) row.get("VALUE"));
		this.setCasesensitive((Boolean) row.get("CASESENSITIVE"));
	}
	/**
	 * Loads from an EntityRow by column position, in the order QUERYID, CRITERIAID,
	 * RELATIONALCRITERIAID, TABLEALIAS, COLUMNNAME, COMPARATOR, VALUE, CASESENSITIVE. Changing
	 * that order breaks this mapping.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return ;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Fast path when the row carries every column. All eight fields are overwritten, including
		// with null values.
		if (row.allColumnValuesPresent()) {
			this.setQueryid((Long) row.get(0));
			this.setCriteriaid((Long) row.get(1));
			this.setRelationalcriteriaid((Long) row.get(2));
			this.setTablealias((String) row.get(3));
			this.setColumnname((String) row.get(4));
			this.setComparator((Integer) row.get(5));
			this.setValue((String) row.get(6));
			this.setCasesensitive((Boolean) row.get(7));
			return ;
		}
		// Partial row: only the positions the row reports as present are copied, so absent columns
		// keep their current values. For example, a row with only position 6 present changes just
		// value.
		if (row.isColumnValuePresent(0)) {
			this.setQueryid((Long) row.get(0));
		}
		if (row.isColumnValuePresent(1)) {
			this.setCriteriaid((Long) row.get(1));
		}
		if (row.isColumnValuePresent(2)) {
			this.setRelationalcriteriaid((Long) row.get(2));
		}
		if (row.isColumnValuePresent(3)) {
			this.setTablealias((String) row.get(3));
		}
		if (row.isColumnValuePresent(4)) {
			this.setColumnname((String) row.get(4));
		}
		if (row.isColumnValuePresent(5)) {
			this.setComparator((Integer) row.get(5));
		}
		if (row.isColumnValuePresent(6)) {
			this.setValue((String) row.get(6));
		}
		if (row.isColumnValuePresent(7)) {
			this.setCasesensitive((Boolean) row.get(7));
		}
	}
	/**
	 * Resolves the two parents from the current column values and records each link both on this
	 * bean and in the data set's relation index. A parent that is not found leaves the matching
	 * bean field as it was rather than clearing it.
	 */
	public void updateRelations() {
		JoinCriteria joinrelcriteriaFkEntity = null;
		// The lookup runs only when both parts of the foreign key are set. If either is null, this
		// parent is skipped.
		if ((this.queryid != null) && (this.criteriaid != null)) {
			// When QUERYID and CRITERIAID are JoinCriteria key columns, a direct key lookup is
			// used. Otherwise the data set is searched with an AND of equality predicates on the
			// two columns.
			if (JoinCriteria.isPrimaryKey("QUERYID", "CRITERIAID")) {
				JoinCriteria.JoinCriteriaEntityKey key = new JoinCriteria.JoinCriteriaEntityKey(this.queryid.longValue(), this.criteriaid.longValue());
				joinrelcriteriaFkEntity =(JoinCriteria) parentDataSet.getEntity("JoinCriteria", key);
			}
			else {
				BeanPredicate joinrelcriteriaFkPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{JoinCriteria.queryidEqual(this.queryid), JoinCriteria.criteriaidEqual(this.criteriaid)});
				joinrelcriteriaFkEntity =(JoinCriteria) parentDataSet.getEntity(joinrelcriteriaFkPredicate);
			}
		}
		if (joinrelcriteriaFkEntity != null) {
			this.setQueryidCriteriaidBean(joinrelcriteriaFkEntity);
			// Registers this bean as a child of the parent under the joining columns, so the data
			// set can navigate from the parent to its children.
			parentDataSet.updateRelationIndex(joinrelcriteriaFkEntity, this, "QUERYID", "CRITERIAID");
		}
		SelectTable joinrelcriteriaFk2Entity = null;
		// Same steps for the SelectTable parent, joined on QUERYID and TABLEALIAS.
		if ((this.queryid != null) && (this.tablealias != null)) {
			if (SelectTable.isPrimaryKey("QUERYID", "TABLEALIAS")) {
				SelectTable.SelectTableEntityKey key = new SelectTable.SelectTableEntityKey(this.queryid.longValue(), this.tablealias);
				joinrelcriteriaFk2Entity =(SelectTable) parentDataSet.getEntity("SelectTable", key);
			}
			else {
				BeanPredicate joinrelcriteriaFk2Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{SelectTable.queryidEqual(this.queryid), SelectTable.tablealiasEqual(this.tablealias)});
				joinrelcriteriaFk2Entity =(SelectTable) parentDataSet.getEntity(joinrelcriteriaFk2Predicate);
			}
		}
		if (joinrelcriteriaFk2Entity != null) {
			this.setQueryidTablealiasBean(joinrelcriteriaFk2Entity);
			parentDataSet.updateRelationIndex(joinrelcriteriaFk2Entity, this, "QUERYID", "TABLEALIAS");
		}
	}
	/**
	 * Tests one column against value under a predicate code, the same codes the static factories
	 * below put into BeanPredicate. 0 is equal and 1 is not equal, 4 to 7 are ordered comparisons,
	 * 8 and 9 are membership in a Collection, and 10 to 13 are starts-with, ends-with, contains
	 * and not-contains for String columns.
	 */
	public boolean evaluate(String columnName, Object value, int predicateType) {
		if ("QUERYID".equals(columnName)) {
			switch (predicateType)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getQueryid(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getQueryid(), value);
				case 4 :
					// The ordered and membership codes cast value to the column's type or to
					// Collection. A value of another type throws ClassCastException instead of
					// returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getQueryid(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getQueryid(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getQueryid(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getQueryid(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getQueryid(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getQueryid(), (Collection) value);
			}
		}
		else if ("CRITERIAID".equals(columnName)) {
			switch (predicateType)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getCriteriaid(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getCriteriaid(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getCriteriaid(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getCriteriaid(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getCriteriaid(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getCriteriaid(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getCriteriaid(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getCriteriaid(), (Collection) value);
			}
		}
		else if ("RELATIONALCRITERIAID".equals(columnName)) {
			switch (predicateType)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getRelationalcriteriaid(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getRelationalcriteriaid(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getRelationalcriteriaid(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getRelationalcriteriaid(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getRelationalcriteriaid(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getRelationalcriteriaid(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getRelationalcriteriaid(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getRelationalcriteriaid(), (Collection) value);
			}
		}
		else if ("TABLEALIAS".equals(columnName)) {
			// String columns also accept codes 10 to 13, and the ordered codes 4 to 7 apply to
			// them as well, with value cast to String.
			switch (predicateType)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getTablealias(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getTablealias(), value);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getTablealias(), (String) value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getTablealias(), (String) value);
				case 12 :
					return BeanPredicateUtil.contains(this.getTablealias(), (String) value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getTablealias(), (String) value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getTablealias(), (String) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getTablealias(), (String) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getTablealias(), (String) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getTablealias(), (String) value);
				case 8 :
					return BeanPredicateUtil.in(this.getTablealias(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getTablealias(), (Collection) value);
			}
		}
		else if ("COLUMNNAME".equals(columnName)) {
			switch (predicateType)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getColumnname(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getColumnname(), value);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getColumnname(), (String) value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getColumnname(), (String) value);
				case 12 :
					return BeanPredicateUtil.contains(this.getColumnname(), (String) value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getColumnname(), (String) value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getColumnname(), (String) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getColumnname(), (String) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getColumnname(), (String) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getColumnname(), (String) value);
				case 8 :
					return BeanPredicateUtil.in(this.getColumnname(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getColumnname(), (Collection) value);
			}
		}
		else if ("COMPARATOR".equals(columnName)) {
			switch (predicateType)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getComparator(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getComparator(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getComparator(), (Integer) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getComparator(), (Integer) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getComparator(), (Integer) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getComparator(), (Integer) value);
				case 8 :
					return BeanPredicateUtil.in(this.getComparator(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getComparator(), (Collection) value);
			}
		}
		else if ("VALUE".equals(columnName)) {
			switch (predicateType)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getValue(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getValue(), value);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getValue(), (String) value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getValue(), (String) value);
				case 12 :
					return BeanPredicateUtil.contains(this.getValue(), (String) value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getValue(), (String) value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getValue(), (String) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getValue(), (String) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getValue(), (String) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getValue(), (String) value);
				case 8 :
					return BeanPredicateUtil.in(this.getValue(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getValue(), (Collection) value);
			}
		}
		else if ("CASESENSITIVE".equals(columnName)) {
			// The Boolean column supports only the equality and membership codes. Codes 4 to 7 and
			// 10 to 13 fall through to false.
			switch (predicateType)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getCasesensitive(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getCasesensitive(), value);
				case 8 :
					return BeanPredicateUtil.in(this.getCasesensitive(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getCasesensitive(), (Collection) value);
			}
		}
		// Reached when the column name is unknown or the code has no case for that column, for
		// example evaluate("CASESENSITIVE", x, 4).
		return false;
	}
	/**
	 * Equality uses only the three key fields, and each pair must be both null or equal values.
	 * For example, beans with keys (1,2,null) and (1,2,null) are equal even if their other columns
	 * differ.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof JoinRelCriteria)) {
			return false;
		}
		JoinRelCriteria passedJoinRelCriteria = (JoinRelCriteria) object;
		boolean isPassedQueryidNull = passedJoinRelCriteria.getQueryid() == null;
		boolean isThisQueryidNull = this.queryid == null;
		if ((!isPassedQueryidNull) && (!isThisQueryidNull)) {
			if (!passedJoinRelCriteria.getQueryid().equals(this.queryid)) {
				return false;
			}
		}
		else {
			if (isPassedQueryidNull != isThisQueryidNull) {
				return false;
			}
		}
		boolean isPassedCriteriaidNull = passedJoinRelCriteria.getCriteriaid() == null;
		boolean isThisCriteriaidNull = this.criteriaid == null;
		if ((!isPassedCriteriaidNull) && (!isThisCriteriaidNull)) {
			if (!passedJoinRelCriteria.getCriteriaid().equals(this.criteriaid)) {
				return false;
			}
		}
		else {
			if (isPassedCriteriaidNull != isThisCriteriaidNull) {
				return false;
			}
		}
		boolean isPassedRelationalcriteriaidNull = passedJoinRelCriteria.getRelationalcriteriaid() == null;
		boolean isThisRelationalcriteriaidNull = this.relationalcriteriaid == null;
		if ((!isPassedRelationalcriteriaidNull) && (!isThisRelationalcriteriaidNull)) {
			if (!passedJoinRelCriteria.getRelationalcriteriaid().equals(this.relationalcriteriaid)) {
				return false;
			}
		}
		else {
			if (isPassedRelationalcriteriaidNull != isThisRelationalcriteriaidNull) {
				return false;
			}
		}
		return true;
	}
	/**
	 * The result is -1 plus the hashes of the non-null key fields. For example, keys 5, 7, 9 give
	 * -1 + 5 + 7 + 9 = 20. It is recomputed on every call, so it follows changes to the key
	 * fields.
	 */
	public int hashCode() {
		// When all three ids are non-null, this equals JoinRelCriteriaEntityKey's hash, because
		// Long.hashCode() and Long.hashCode(long) give the same int.
		int hashValue = -1;
		if (this.queryid != null) {
			hashValue += this.queryid.hashCode();
		}
		if (this.criteriaid != null) {
			hashValue += this.criteriaid.hashCode();
		}
		if (this.relationalcriteriaid != null) {
			hashValue += this.relationalcriteriaid.hashCode();
		}
		this.hashCode = hashValue;
		return hashValue;
	}
	/**
	 * Lists all eight columns in table order, for example
	 * JoinRelCriteria={QUERYID=1,CRITERIAID=2,RELATIONALCRITERIAID=3,TABLEALIAS=t,...}. Null
	 * values print as null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("QUERYID");
		sb.append(equal);
		sb.append(this.getQueryid());
		sb.append(comma);
		sb.append("CRITERIAID");
		sb.append(equal);
		sb.append(this.getCriteriaid());
		sb.append(comma);
		sb.append("RELATIONALCRITERIAID");
		sb.append(equal);
		sb.append(this.getRelationalcriteriaid());
		sb.append(comma);
		sb.append("TABLEALIAS");
		sb.append(equal);
		sb.append(this.getTablealias());
		sb.append(comma);
		sb.append("COLUMNNAME");
		sb.append(equal);
		sb.append(this.getColumnname());
		sb.append(comma);
		sb.append("COMPARATOR");
		sb.append(equal);
		sb.append(this.getComparator());
		sb.append(comma);
		sb.append("VALUE");
		sb.append(equal);
		sb.append(this.getValue());
		sb.append(comma);
		sb.append("CASESENSITIVE");
		sb.append(equal);
		sb.append(this.getCasesensitive());
		sb.append("}");
		return sb.toString();
	}
	// Each field is prefixed by a marker byte: 'p' for null, 's' when a value follows.
	public void writeExternal(ObjectOutput out) throws IOException {
		// The field order here must match readExternal exactly, because the stream carries no
		// column names. Strings use writeUTF, which throws UTFDataFormatException when a string's
		// encoded form exceeds 65535 bytes. The data set and relation beans are not written.
		if (this.queryid == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.queryid);
		}
		if (this.criteriaid == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.criteriaid);
		}
		if (this.relationalcriteriaid == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.relationalcriteriaid);
		}
		if (this.tablealias == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.tablealias);
		}
		if (this.columnname == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.columnname);
		}
		if (this.comparator == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(this.comparator);
		}
		if (this.value == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.value);
		}
		if (this.casesensitive == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeBoolean(this.casesensitive);
		}
	}
	/**
	 * Reads the fields in the order writeExternal wrote them. Any marker other than 'p' is taken
	 * to mean a value follows. On 'p' the field is left as it is, which is null on an instance
	 * made by the no-argument constructor. The data set and relation beans are not restored, so
	 * setParentDataSet and updateRelations must follow before the links are used.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			this.queryid = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.criteriaid = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.relationalcriteriaid = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.tablealias = in.readUTF();
		}
		if (in.readByte() != 'p') {
			this.columnname = in.readUTF();
		}
		if (in.readByte() != 'p') {
			this.comparator = in.readInt();
		}
		if (in.readByte() != 'p') {
			this.value = in.readUTF();
		}
		if (in.readByte() != 'p') {
			this.casesensitive = in.readBoolean();
		}
	}
	/**
	 * Each factory below wraps the table name, a column name, a value and one of the predicate
	 * codes that evaluate handles. The In and NotIn forms take a List, which evaluate receives as
	 * a Collection.
	 */
	public static BeanPredicate queryidEqual(Long queryid) {
		return new BeanPredicate("JoinRelCriteria", "QUERYID", queryid, 0);
	}
	public static BeanPredicate queryidGreaterThanOrEqual(Long queryid) {
		return new BeanPredicate("JoinRelCriteria", "QUERYID", queryid, 4);
	}
	public static BeanPredicate queryidGreaterThan(Long queryid) {
		return new BeanPredicate("JoinRelCriteria", "QUERYID", queryid, 5);
	}
	public static BeanPredicate queryidIn(List<Long> queryid) {
		return new BeanPredicate("JoinRelCriteria", "QUERYID", queryid, 8);
	}
	public static BeanPredicate queryidLessThanOrEqual(Long queryid) {
		return new BeanPredicate("JoinRelCriteria", "QUERYID", queryid, 6);
	}
	public static BeanPredicate queryidLessThan(Long queryid) {
		return new BeanPredicate("JoinRelCriteria", "QUERYID", queryid, 7);
	}
	public static BeanPredicate queryidNotEqual(Long queryid) {
		return new BeanPredicate("JoinRelCriteria", "QUERYID", queryid, 1);
	}
	public static BeanPredicate queryidNotIn(List<Long> queryid) {
		return new BeanPredicate("JoinRelCriteria", "QUERYID", queryid, 9);
	}
	public static BeanPredicate criteriaidEqual(Long criteriaid) {
		return new BeanPredicate("JoinRelCriteria", "CRITERIAID", criteriaid, 0);
	}
	public static BeanPredicate criteriaidGreaterThanOrEqual(Long criteriaid) {
		return new BeanPredicate("JoinRelCriteria", "CRITERIAID", criteriaid, 4);
	}
	public static BeanPredicate criteriaidGreaterThan(Long criteriaid) {
		return new BeanPredicate("JoinRelCriteria", "CRITERIAID", criteriaid, 5);
	}
	public static BeanPredicate criteriaidIn(List<Long> criteriaid) {
		return new BeanPredicate("JoinRelCriteria", "CRITERIAID", criteriaid, 8);
	}
	public static BeanPredicate criteriaidLessThanOrEqual(Long criteriaid) {
		return new BeanPredicate("JoinRelCriteria", "CRITERIAID", criteriaid, 6);
	}
	public static BeanPredicate criteriaidLessThan(Long criteriaid) {
		return new BeanPredicate("JoinRelCriteria", "CRITERIAID", criteriaid, 7);
	}
	public static BeanPredicate criteriaidNotEqual(Long criteriaid) {
		return new BeanPredicate("JoinRelCriteria", "CRITERIAID", criteriaid, 1);
	}
	public static BeanPredicate criteriaidNotIn(List<Long> criteriaid) {
		return new BeanPredicate("JoinRelCriteria", "CRITERIAID", criteriaid, 9);
	}
	public static BeanPredicate relationalcriteriaidEqual(Long relationalcriteriaid) {
		return new BeanPredicate("JoinRelCriteria", "RELATIONALCRITERIAID", relationalcriteriaid, 0);
	}
	public static BeanPredicate relationalcriteriaidGreaterThanOrEqual(Long relationalcriteriaid) {
		return new BeanPredicate("JoinRelCriteria", "RELATIONALCRITERIAID", relationalcriteriaid, 4);
	}
	public static BeanPredicate relationalcriteriaidGreaterThan(Long relationalcriteriaid) {
		return new BeanPredicate("JoinRelCriteria", "RELATIONALCRITERIAID", relationalcriteriaid, 5);
	}
	public static BeanPredicate relationalcriteriaidIn(List<Long> relationalcriteriaid) {
		return new BeanPredicate("JoinRelCriteria", "RELATIONALCRITERIAID", relationalcriteriaid, 8);
	}
	public static BeanPredicate relationalcriteriaidLessThanOrEqual(Long relationalcriteriaid) {
		return new BeanPredicate("JoinRelCriteria", "RELATIONALCRITERIAID", relationalcriteriaid, 6);
	}
	public static BeanPredicate relationalcriteriaidLessThan(Long relationalcriteriaid) {
		return new BeanPredicate("JoinRelCriteria", "RELATIONALCRITERIAID", relationalcriteriaid, 7);
	}
	public static BeanPredicate relationalcriteriaidNotEqual(Long relationalcriteriaid) {
		return new BeanPredicate("JoinRelCriteria", "RELATIONALCRITERIAID", relationalcriteriaid, 1);
	}
	public static BeanPredicate relationalcriteriaidNotIn(List<Long> relationalcriteriaid) {
		return new BeanPredicate("JoinRelCriteria", "RELATIONALCRITERIAID", relationalcriteriaid, 9);
	}
	/**
	 * String columns add contains, ends-with, not-contains and starts-with forms, with codes 12,
	 * 11, 13 and 10.
	 */
	public static BeanPredicate tablealiasContains(String tablealias) {
		return new BeanPredicate("JoinRelCriteria", "TABLEALIAS", tablealias, 12);
	}
	public static BeanPredicate tablealiasEndsWith(String tablealias) {
		return new BeanPredicate("JoinRelCriteria", "TABLEALIAS", tablealias, 11);
	}
	public static BeanPredicate tablealiasNotContains(String tablealias) {
		return new BeanPredicate("JoinRelCriteria", "TABLEALIAS", tablealias, 13);
	}
	public static BeanPredicate tablealiasStartsWith(String tablealias) {
		return new BeanPredicate("JoinRelCriteria", "TABLEALIAS", tablealias, 10);
	}
	public static BeanPredicate tablealiasEqual(String tablealias) {
		return new BeanPredicate("JoinRelCriteria", "TABLEALIAS", tablealias, 0);
	}
	public static BeanPredicate tablealiasIn(List<String> tablealias) {
		return new BeanPredicate("JoinRelCriteria", "TABLEALIAS", tablealias, 8);
	}
	public static BeanPredicate tablealiasNotEqual(String tablealias) {
		return new BeanPredicate("JoinRelCriteria", "TABLEALIAS", tablealias, 1);
	}
	public static BeanPredicate tablealiasNotIn(List<String> tablealias) {
		return new BeanPredicate("JoinRelCriteria", "TABLEALIAS", tablealias, 9);
	}
	public static BeanPredicate columnnameContains(String columnname) {
		return new BeanPredicate("JoinRelCriteria", "COLUMNNAME", columnname, 12);
	}
	public static BeanPredicate columnnameEndsWith(String columnname) {
		return new BeanPredicate("JoinRelCriteria", "COLUMNNAME", columnname, 11);
	}
	public static BeanPredicate columnnameNotContains(String columnname) {
		return new BeanPredicate("JoinRelCriteria", "COLUMNNAME", columnname, 13);
	}
	public static BeanPredicate columnnameStartsWith(String columnname) {
		return new BeanPredicate("JoinRelCriteria", "COLUMNNAME", columnname, 10);
	}
	public static BeanPredicate columnnameEqual(String columnname) {
		return new BeanPredicate("JoinRelCriteria", "COLUMNNAME", columnname, 0);
	}
	public static BeanPredicate columnnameIn(List<String> columnname) {
		return new BeanPredicate("JoinRelCriteria", "COLUMNNAME", columnname, 8);
	}
	public static BeanPredicate columnnameNotEqual(String columnname) {
		return new BeanPredicate("JoinRelCriteria", "COLUMNNAME", columnname, 1);
	}
	public static BeanPredicate columnnameNotIn(List<String> columnname) {
		return new BeanPredicate("JoinRelCriteria", "COLUMNNAME", columnname, 9);
	}
	public static BeanPredicate comparatorEqual(Integer comparator) {
		return new BeanPredicate("JoinRelCriteria", "COMPARATOR", comparator, 0);
	}
	public static BeanPredicate comparatorGreaterThanOrEqual(Integer comparator) {
		return new BeanPredicate("JoinRelCriteria", "COMPARATOR", comparator, 4);
	}
	public static BeanPredicate comparatorGreaterThan(Integer comparator) {
		return new BeanPredicate("JoinRelCriteria", "COMPARATOR", comparator, 5);
	}
	public static BeanPredicate comparatorIn(List<Integer> comparator) {
		return new BeanPredicate("JoinRelCriteria", "COMPARATOR", comparator, 8);
	}
	public static BeanPredicate comparatorLessThanOrEqual(Integer comparator) {
		return new BeanPredicate("JoinRelCriteria", "COMPARATOR", comparator, 6);
	}
	public static BeanPredicate comparatorLessThan(Integer comparator) {
		return new BeanPredicate("JoinRelCriteria", "COMPARATOR", comparator, 7);
	}
	public static BeanPredicate comparatorNotEqual(Integer comparator) {
		return new BeanPredicate("JoinRelCriteria", "COMPARATOR", comparator, 1);
	}
	public static BeanPredicate comparatorNotIn(List<Integer> comparator) {
		return new BeanPredicate("JoinRelCriteria", "COMPARATOR", comparator, 9);
	}
	public static BeanPredicate valueContains(String value) {
		return new BeanPredicate("JoinRelCriteria", "VALUE", value, 12);
	}
	public static BeanPredicate valueEndsWith(String value) {
		return new BeanPredicate("JoinRelCriteria", "VALUE", value, 11);
	}
	public static BeanPredicate valueNotContains(String value) {
		return new BeanPredicate("JoinRelCriteria", "VALUE", value, 13);
	}
	public static BeanPredicate valueStartsWith(String value) {
		return new BeanPredicate("JoinRelCriteria", "VALUE", value, 10);
	}
	public static BeanPredicate valueEqual(String value) {
		return new BeanPredicate("JoinRelCriteria", "VALUE", value, 0);
	}
	public static BeanPredicate valueIn(List<String> value) {
		return new BeanPredicate("JoinRelCriteria", "VALUE", value, 8);
	}
	public static BeanPredicate valueNotEqual(String value) {
		return new BeanPredicate("JoinRelCriteria", "VALUE", value, 1);
	}
	public static BeanPredicate valueNotIn(List<String> value) {
		return new BeanPredicate("JoinRelCriteria", "VALUE", value, 9);
	}
	/**
	 * The Boolean column offers only equality and membership forms, matching the four codes
	 * evaluate supports for it.
	 */
	public static BeanPredicate casesensitiveEqual(Boolean casesensitive) {
		return new BeanPredicate("JoinRelCriteria", "CASESENSITIVE", casesensitive, 0);
	}
	public static BeanPredicate casesensitiveIn(List<Boolean> casesensitive) {
		return new BeanPredicate("JoinRelCriteria", "CASESENSITIVE", casesensitive, 8);
	}
	public static BeanPredicate casesensitiveNotEqual(Boolean casesensitive) {
		return new BeanPredicate("JoinRelCriteria", "CASESENSITIVE", casesensitive, 1);
	}
	public static BeanPredicate casesensitiveNotIn(List<Boolean> casesensitive) {
		return new BeanPredicate("JoinRelCriteria", "CASESENSITIVE", casesensitive, 9);
	}
	/**
	 * Join from JoinCriteria as the base table to JoinRelCriteria as the referenced table on
	 * QUERYID and CRITERIAID. Columns pair by position in the two arrays, and joinType is passed
	 * to Join unchanged.
	 */
	public static Join getQueryidCriteriaidJoin(int joinType) {
		String[] baseColumns = {"QUERYID","CRITERIAID"};
		String[] refColumns = {"QUERYID","CRITERIAID"};
		return new Join("JoinCriteria","JoinRelCriteria", baseColumns, refColumns, joinType);
	}
	/**
	 * Same columns with the tables swapped, with JoinRelCriteria as the base, for queries that
	 * start from this table.
	 */
	public static Join getReversedQueryidCriteriaidJoin(int joinType) {
		String[] refColumns = {"QUERYID","CRITERIAID"};
		String[] baseColumns = {"QUERYID","CRITERIAID"};
		return new Join("JoinRelCriteria","JoinCriteria", baseColumns, refColumns, joinType);
	}
	/**
	 * Alias form: a null or empty alias falls back to the plain table name, so passing "" behaves
	 * the same as passing null.
	 */
	public static Join getQueryidCriteriaidJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"QUERYID","CRITERIAID"};
		String[] refColumns = {"QUERYID","CRITERIAID"};
		Table baseTable = (((baseTableAlias != null) && (baseTableAlias.isEmpty() == false)) ? new Table("JoinCriteria", baseTableAlias) : new Table("JoinCriteria"));
		Table refTable = (((refTableAlias != null) && (refTableAlias.isEmpty() == false)) ? new Table("JoinRelCriteria", refTableAlias) : new Table("JoinRelCriteria"));
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed alias form: baseTableAlias now names JoinRelCriteria and refTableAlias names
	 * JoinCriteria.
	 */
	public static Join getReversedQueryidCriteriaidJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"QUERYID","CRITERIAID"};
		String[] baseColumns = {"QUERYID","CRITERIAID"};
		Table refTable = (((refTableAlias != null) && (refTableAlias.isEmpty() == false)) ? new Table("JoinCriteria", refTableAlias) : new Table("JoinCriteria"));
		Table baseTable = (((baseTableAlias != null) && (baseTableAlias.isEmpty() == false)) ? new Table("JoinRelCriteria", baseTableAlias) : new Table("JoinRelCriteria"));
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Join from SelectTable to JoinRelCriteria on QUERYID and TABLEALIAS, the same link
	 * updateRelations follows to fill queryidTablealiasBean.
	 */
	public static Join getQueryidTablealiasJoin(int joinType) {
		String[] baseColumns = {"QUERYID","TABLEALIAS"};
		String[] refColumns = {"QUERYID","TABLEALIAS"};
		return new Join("SelectTable","JoinRelCriteria", baseColumns, refColumns, joinType);
	}
	/**
	 * Swapped direction, with JoinRelCriteria as the base table.
	 */
	public static Join getReversedQueryidTablealiasJoin(int joinType) {
		String[] refColumns = {"QUERYID","TABLEALIAS"};
		String[] baseColumns = {"QUERYID","TABLEALIAS"};
		return new Join("JoinRelCriteria","SelectTable", baseColumns, refColumns, joinType);
	}
	/**
	 * Alias form: a null or empty alias gives an unaliased table.
	 */
	public static Join getQueryidTablealiasJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"QUERYID","TABLEALIAS"};
		String[] refColumns = {"QUERYID","TABLEALIAS"};
		Table baseTable = (((baseTableAlias != null) && (baseTableAlias.isEmpty() == false)) ? new Table("SelectTable", baseTableAlias) : new Table("SelectTable"));
		Table refTable = (((refTableAlias != null) && (refTableAlias.isEmpty() == false)) ? new Table("JoinRelCriteria", refTableAlias) : new Table("JoinRelCriteria"));
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed alias form: baseTableAlias applies to JoinRelCriteria and refTableAlias applies to
	 * SelectTable.
	 */
	public static Join getReversedQueryidTablealiasJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"QUERYID","TABLEALIAS"};
		String[] baseColumns = {"QUERYID","TABLEALIAS"};
		Table refTable = (((refTableAlias != null) && (refTableAlias.isEmpty() == false)) ? new Table("SelectTable", refTableAlias) : new Table("SelectTable"));
		Table baseTable = (((baseTableAlias != null) && (baseTableAlias.isEmpty() == false)) ? new Table("JoinRelCriteria", baseTableAlias) : new Table("JoinRelCriteria"));
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
}
