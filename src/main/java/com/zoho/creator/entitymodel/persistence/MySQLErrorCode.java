/*
 * Holds one row of the MySQLErrorCode table: the column values ERRORID, ERRORCODE and
 * ERRORMESSAGE, with ERRORID and ERRORCODE together forming the primary key. Values come in
 * through the two update methods or the copy constructor, and go out through get, evaluate,
 * toString and the Externalizable pair. The nested key class, getPrimaryKey, getRowWithPK,
 * getPrimaryKeyCriteria and getPKPredicate express that same two-column key in different forms.
 * updateRelations links the row to an AdventNetErrorCode entity with the same ERRORID in the
 * parent data set, and the join helpers describe that link for queries.
 */
package com.zoho.creator.entitymodel.persistence;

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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * This class represents the entity model bean class for the table MySQLErrorCode
 */
public class MySQLErrorCode implements Entity, Externalizable {
	static final long serialVersionUID = 797897745L;
	/**
	 * Lazily filled by hashCode(); -1 means the hash has not been computed yet.
	 */
	private int hashCode = -1;

	/**
	 * Used by updateRelations to look up the referenced AdventNetErrorCode; writeExternal does not
	 * write it.
	 */
	private EntityDataSet parentDataSet;

	public MySQLErrorCode() {
		this.hashCode = -1;
	}

	public MySQLErrorCode(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the three column values; erroridBean is not carried over and the hash starts
	 * again from -1.
	 */
	public MySQLErrorCode(EntityDataSet parentDataSet, MySQLErrorCode source) {
		MySQLErrorCode mySQLErrorCode = source;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.errorid = mySQLErrorCode.getErrorid();
		this.errorcode = mySQLErrorCode.getErrorcode();
		this.errormessage = mySQLErrorCode.getErrormessage();
	}

	/**
	 * Value key over the two primary key columns, so that rows can be matched by key alone
	 * whatever their ERRORMESSAGE.
	 */
	public static class MySQLErrorCodeEntityKey implements Entity.EntityKey {
		private final int hashcode;
		private final long errorid;
		private final int errorcode;

		/**
		 * Expects exactly two values, a Long then an Integer, as getPrimaryKey passes them; a
		 * wrong type fails the cast, and a null fails when it is unboxed into the primitive
		 * fields.
		 */
		protected MySQLErrorCodeEntityKey(Object... pkColArray) {
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.errorid = (Long) pkColArray[0];
			this.errorcode = (Integer) pkColArray[1];
			// Starts at -1 and adds both hashes, the same formula as the entity's hashCode, so for
			// errorid 5 and errorcode 3 both give -1 + 5 + 3 = 7.
			int hashValue = -1;
			hashValue += Long.hashCode(this.errorid);
			hashValue += Integer.hashCode(this.errorcode);
			this.hashcode = hashValue;
		}

		public MySQLErrorCodeEntityKey(long errorid, int errorcode) {
			this.errorid = errorid;
			this.errorcode = errorcode;
			int hashValue = -1;
			hashValue += Long.hashCode(this.errorid);
			hashValue += Integer.hashCode(this.errorcode);
			this.hashcode = hashValue;
		}

		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof MySQLErrorCodeEntityKey)) {
				return false;
			}
			MySQLErrorCodeEntityKey passedEntityKey = (MySQLErrorCodeEntityKey) object;
			if (this.errorid != passedEntityKey.errorid) {
				return false;
			}
			if (this.errorcode != passedEntityKey.errorcode) {
				return false;
			}
			return true;
		}

		public int hashCode() {
			return this.hashcode;
		}

		/**
		 * Renders the key as "[errorid,errorcode]", for example "[5,3]".
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.errorid);
			sb.append(comma);
			sb.append(this.errorcode);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Builds a new instance through the copy constructor and attaches it to the given data set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new MySQLErrorCode(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "MySQLErrorCode";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Both key fields must be set, because the key constructor unboxes them into primitive fields.
	 */
	public Entity.EntityKey getPrimaryKey() {
		Object pkValues[] = { errorid, errorcode };
		return new MySQLErrorCodeEntityKey(pkValues);
	}

	/**
	 * The row carries only the two key columns, keyed by their database column names; ERRORMESSAGE
	 * is left out.
	 */
	public com.adventnet.persistence.Row getRowWithPK() {
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("MySQLErrorCode");
		row.set("ERRORID", errorid);
		row.set("ERRORCODE", errorcode);
		return row;
	}

	/**
	 * Builds ERRORID = errorid AND ERRORCODE = errorcode, with both criteria using comparison code
	 * 0.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column ERRORIDColumn = null;
		Predicate pkPredicates[] = new Predicate[2];
		ERRORIDColumn = new com.adventnet.ds.query.Column("MySQLErrorCode", "ERRORID");
		pkCriteria = new com.adventnet.ds.query.Criteria(ERRORIDColumn, this.errorid, 0);
		com.adventnet.ds.query.Column ERRORCODEColumn = null;
		ERRORCODEColumn = new com.adventnet.ds.query.Column("MySQLErrorCode", "ERRORCODE");
		pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(ERRORCODEColumn, this.errorcode, 0));
		return pkCriteria;
	}

	/**
	 * Listed in key order; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = { "ERRORID", "ERRORCODE" };

	private Long errorid;

	private Integer errorcode;

	private String errormessage;

	/**
	 * The AdventNetErrorCode this row refers to through ERRORID, set by updateRelations; equals,
	 * the copy constructor and writeExternal all ignore it.
	 */
	private AdventNetErrorCode erroridBean;

	/**
	 * Returns the shared static array, not a copy, so writing into it changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every given name appears in pkColumns, with exact case; with no arguments the
	 * loop never runs and the result is true.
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
	 * Matches exact upper-case column names; any other name, including null, yields null.
	 */
	public Object get(String columnName) {
		if ("ERRORID".equals(columnName)) {
			return getErrorid();
		}
		else if ("ERRORCODE".equals(columnName)) {
			return getErrorcode();
		}
		else if ("ERRORMESSAGE".equals(columnName)) {
			return getErrormessage();
		}

		return null;
	}

	public void setErrorid(Long errorid) {
		this.errorid = errorid;
	}

	public Long getErrorid() {
		return this.errorid;
	}

	public void setErrorcode(Integer errorcode) {
		this.errorcode = errorcode;
	}

	public Integer getErrorcode() {
		return this.errorcode;
	}

	public void setErrormessage(String errormessage) {
		this.errormessage = errormessage;
	}

	public String getErrormessage() {
		return this.errormessage;
	}

	public void setErroridBean(AdventNetErrorCode erroridBean) {
		this.erroridBean = erroridBean;
	}

	public AdventNetErrorCode getErroridBean() {
		return this.erroridBean;
	}

	/**
	 * Both equality predicates must hold, so the result selects the row with this exact ERRORID
	 * and ERRORCODE.
	 */
	public static Predicate getPKPredicate(Long errorid, Integer errorcode) {
		return PredicateUtils.allPredicate(new Predicate[] { erroridEqual(errorid), errorcodeEqual(errorcode) });
	}

	/**
	 * A null row leaves the entity unchanged; a row from another table is rejected before any
	 * field is touched.
	 */
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten, so a column that is absent or null in the row sets the
		// field to null.
		this.setErrorid((Long) row.get("ERRORID"));
		this.setErrorcode((Integer) row.get("ERRORCODE"));
		this.setErrormessage((String) row.get("ERRORMESSAGE"));
	}

	/**
	 * Reads columns by position: 0 is ERRORID, 1 is ERRORCODE and 2 is ERRORMESSAGE, matching the
	 * order used elsewhere in this class.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// A full row overwrites all three fields; a partial row changes only the positions it
		// reports as present and keeps the others.
		if (row.allColumnValuesPresent()) {
			this.setErrorid((Long) row.get(0));
			this.setErrorcode((Integer) row.get(1));
			this.setErrormessage((String) row.get(2));
		}
		else {
			if (row.isColumnValuePresent(0)) {
				this.setErrorid((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setErrorcode((Integer) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				this.setErrormessage((String) row.get(2));
			}
		}
	}

	/**
	 * Does nothing when errorid is null; otherwise parentDataSet must be set, because it is
	 * dereferenced for the lookup.
	 */
	public void updateRelations() {
		{
			AdventNetErrorCode mysqlerrorcodeFkEntity = null;
			if(this.errorid != null){
				// When ERRORID is a primary key column of AdventNetErrorCode, the lookup goes by
				// key through the data set; otherwise it searches with an ERRORID equality
				// predicate.
				if (AdventNetErrorCode.isPrimaryKey("ERRORID")) {
					AdventNetErrorCode.AdventNetErrorCodeEntityKey key = new AdventNetErrorCode.AdventNetErrorCodeEntityKey(errorid);
					mysqlerrorcodeFkEntity = (AdventNetErrorCode) parentDataSet.getEntity("AdventNetErrorCode", key);
				}
				else {
					BeanPredicate mysqlerrorcodeFkPredicate = AdventNetErrorCode.erroridEqual(errorid);
					mysqlerrorcodeFkEntity = (AdventNetErrorCode) parentDataSet.getEntity(mysqlerrorcodeFkPredicate);
				}

			}
			// If no matching entity is found, any earlier erroridBean stays as it was and the
			// relation index is not touched.
			if (mysqlerrorcodeFkEntity != null) {
				this.setErroridBean(mysqlerrorcodeFkEntity);
				parentDataSet.updateRelationIndex(mysqlerrorcodeFkEntity, this, "ERRORID");
			}
		}
	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object value, int operator) {
		// A column without a case for the operator, or an unknown column name, falls through to
		// the final false rather than throwing.
		if ("ERRORID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getErrorid(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getErrorid(), value);

				case 4:
					// The comparison operators cast value to the column's type, so a value of
					// another type throws ClassCastException, while 0 and 1 take any object.
					return BeanPredicateUtil.greaterThanOrEqual(this.getErrorid(), (Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getErrorid(), (Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getErrorid(), (Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getErrorid(), (Long)value);

				case 8:
					return BeanPredicateUtil.in(this.getErrorid(), (java.util.Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getErrorid(), (java.util.Collection)value);

			}
		}
		else if ("ERRORCODE".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getErrorcode(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getErrorcode(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getErrorcode(), (Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getErrorcode(), (Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getErrorcode(), (Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getErrorcode(), (Integer)value);

				case 8:
					return BeanPredicateUtil.in(this.getErrorcode(), (java.util.Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getErrorcode(), (java.util.Collection)value);

			}
		}
		else if ("ERRORMESSAGE".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getErrormessage(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getErrormessage(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getErrormessage(), (String)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getErrormessage(), (String)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getErrormessage(), (String)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getErrormessage(), (String)value);

				case 8:
					return BeanPredicateUtil.in(this.getErrormessage(), (java.util.Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getErrormessage(), (java.util.Collection)value);

				// Only ERRORMESSAGE handles the text operators 10 to 13; for the numeric columns
				// those codes return false.
				case 10:
					return BeanPredicateUtil.startsWith(this.getErrormessage(), (String)value);

				case 11:
					return BeanPredicateUtil.endsWith(this.getErrormessage(), (String)value);

				case 12:
					return BeanPredicateUtil.contains(this.getErrormessage(), (String)value);

				case 13:
					return BeanPredicateUtil.notContains(this.getErrormessage(), (String)value);

			}
		}

		// Reached for unknown columns and unsupported operators alike.
		return false;
	}

	/**
	 * Compares only ERRORID and ERRORCODE, treating two nulls as equal; ERRORMESSAGE and the
	 * related bean play no part.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof MySQLErrorCode)) {
			return false;
		}
		MySQLErrorCode passedMySQLErrorCode = (MySQLErrorCode)object;
		{
			boolean isPassedErroridNull = passedMySQLErrorCode.getErrorid() == null;
			boolean isThisErroridNull = this.errorid == null;
			if (!isPassedErroridNull && !isThisErroridNull) {
				if (!passedMySQLErrorCode.getErrorid().equals(this.errorid)) {
					return false;
				}
			}
			else if (isPassedErroridNull != isThisErroridNull) {
				return false;
			}
		}
		{
			boolean isPassedErrorcodeNull = passedMySQLErrorCode.getErrorcode() == null;
			boolean isThisErrorcodeNull = this.errorcode == null;
			if (!isPassedErrorcodeNull && !isThisErrorcodeNull) {
				if (!passedMySQLErrorCode.getErrorcode().equals(this.errorcode)) {
					return false;
				}
			}
			else if (isPassedErrorcodeNull != isThisErrorcodeNull) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Computed once from -1 plus the hashes of the non-null key fields; for errorid 5 and
	 * errorcode 3 that gives 7, which matches the key class. If both fields are null the value
	 * stays -1, and each call checks again.
	 */
	public int hashCode() {
		if (this.hashCode == -1) {
			if (this.errorid != null) {
				this.hashCode += this.errorid.hashCode();
			}
			if (this.errorcode != null) {
				this.hashCode += this.errorcode.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces text such as "MySQLErrorCode={ERRORID=5,ERRORCODE=3,ERRORMESSAGE=null}", with nulls
	 * printed as "null".
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append( "{" );
		sb.append( "ERRORID" );
		sb.append( equal );
		sb.append( getErrorid() );
		sb.append( comma );
		sb.append( "ERRORCODE" );
		sb.append( equal );
		sb.append( getErrorcode() );
		sb.append( comma );
		sb.append( "ERRORMESSAGE" );
		sb.append( equal );
		sb.append( getErrormessage() );
		sb.append( "}" );
		return sb.toString();
	}
	/**
	 * Each field gets a marker byte: 'p' when it is null, or 's' followed by its value.
	 * readExternal must read the fields in this same order. Only the three columns are written;
	 * writeUTF throws if the encoded message is longer than 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (errorid == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(errorid);
		}
		if (errorcode == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(errorcode);
		}
		if (errormessage == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(errormessage);
		}

	}
	/**
	 * Any marker other than 'p' means a value follows; a field whose marker is 'p' keeps its
	 * current value, which is null on a newly built instance.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			errorid = in.readLong();
		}
		if (in.readByte() != 'p') {
			errorcode = in.readInt();
		}
		if (in.readByte() != 'p') {
			errormessage = in.readUTF();
		}

	}
	/**
	 * Each factory tags the value with its table, its column and one of the operator codes that
	 * evaluate uses, here 0 for equality.
	 */
	public static BeanPredicate erroridEqual(Long errorid) {
		return new BeanPredicate("MySQLErrorCode", "ERRORID", errorid, 0);
	}

	public static BeanPredicate erroridGreaterThanOrEqual(Long errorid) {
		return new BeanPredicate("MySQLErrorCode", "ERRORID", errorid, 4);
	}

	public static BeanPredicate erroridGreaterThan(Long errorid) {
		return new BeanPredicate("MySQLErrorCode", "ERRORID", errorid, 5);
	}

	public static BeanPredicate erroridIn(List<Long> errorid) {
		return new BeanPredicate("MySQLErrorCode", "ERRORID", errorid, 8);
	}

	public static BeanPredicate erroridLessThanOrEqual(Long errorid) {
		return new BeanPredicate("MySQLErrorCode", "ERRORID", errorid, 6);
	}

	public static BeanPredicate erroridLessThan(Long errorid) {
		return new BeanPredicate("MySQLErrorCode", "ERRORID", errorid, 7);
	}

	public static BeanPredicate erroridNotEqual(Long errorid) {
		return new BeanPredicate("MySQLErrorCode", "ERRORID", errorid, 1);
	}

	public static BeanPredicate erroridNotIn(List<Long> errorid) {
		return new BeanPredicate("MySQLErrorCode", "ERRORID", errorid, 9);
	}

	public static BeanPredicate errorcodeEqual(Integer errorcode) {
		return new BeanPredicate("MySQLErrorCode", "ERRORCODE", errorcode, 0);
	}

	public static BeanPredicate errorcodeGreaterThanOrEqual(Integer errorcode) {
		return new BeanPredicate("MySQLErrorCode", "ERRORCODE", errorcode, 4);
	}

	public static BeanPredicate errorcodeGreaterThan(Integer errorcode) {
		return new BeanPredicate("MySQLErrorCode", "ERRORCODE", errorcode, 5);
	}

	public static BeanPredicate errorcodeIn(List<Integer> errorcode) {
		return new BeanPredicate("MySQLErrorCode", "ERRORCODE", errorcode, 8);
	}

	public static BeanPredicate errorcodeLessThanOrEqual(Integer errorcode) {
		return new BeanPredicate("MySQLErrorCode", "ERRORCODE", errorcode, 6);
	}

	public static BeanPredicate errorcodeLessThan(Integer errorcode) {
		return new BeanPredicate("MySQLErrorCode", "ERRORCODE", errorcode, 7);
	}

	public static BeanPredicate errorcodeNotEqual(Integer errorcode) {
		return new BeanPredicate("MySQLErrorCode", "ERRORCODE", errorcode, 1);
	}

	public static BeanPredicate errorcodeNotIn(List<Integer> errorcode) {
		return new BeanPredicate("MySQLErrorCode", "ERRORCODE", errorcode, 9);
	}

	public static BeanPredicate errormessageContains(String errormessage) {
		return new BeanPredicate("MySQLErrorCode", "ERRORMESSAGE", errormessage, 12);
	}

	public static BeanPredicate errormessageEndsWith(String errormessage) {
		return new BeanPredicate("MySQLErrorCode", "ERRORMESSAGE", errormessage, 11);
	}

	public static BeanPredicate errormessageNotContains(String errormessage) {
		return new BeanPredicate("MySQLErrorCode", "ERRORMESSAGE", errormessage, 13);
	}

	public static BeanPredicate errormessageStartsWith(String errormessage) {
		return new BeanPredicate("MySQLErrorCode", "ERRORMESSAGE", errormessage, 10);
	}

	public static BeanPredicate errormessageEqual(String errormessage) {
		return new BeanPredicate("MySQLErrorCode", "ERRORMESSAGE", errormessage, 0);
	}

	public static BeanPredicate errormessageIn(List<String> errormessage) {
		return new BeanPredicate("MySQLErrorCode", "ERRORMESSAGE", errormessage, 8);
	}

	public static BeanPredicate errormessageNotEqual(String errormessage) {
		return new BeanPredicate("MySQLErrorCode", "ERRORMESSAGE", errormessage, 1);
	}

	public static BeanPredicate errormessageNotIn(List<String> errormessage) {
		return new BeanPredicate("MySQLErrorCode", "ERRORMESSAGE", errormessage, 9);
	}

	/**
	 * AdventNetErrorCode is the base table and MySQLErrorCode the referencing one, joined on
	 * ERRORID in both.
	 */
	public static com.adventnet.ds.query.Join getErroridJoin(int joinType) {
		String baseColumns[] = { "ERRORID" };
		String refColumns[] = { "ERRORID" };
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("AdventNetErrorCode", "MySQLErrorCode", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Same ERRORID join with the roles swapped, so MySQLErrorCode is the base table.
	 */
	public static com.adventnet.ds.query.Join getReversedErroridJoin(int joinType) {
		String refColumns[] = { "ERRORID" };
		String baseColumns[] = { "ERRORID" };
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("MySQLErrorCode", "AdventNetErrorCode", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * A null or empty alias leaves that table unaliased; otherwise the table is built with the
	 * given alias.
	 */
	public static com.adventnet.ds.query.Join getErroridJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = { "ERRORID" };
		String refColumns[] = { "ERRORID" };
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("AdventNetErrorCode",baseTableAlias) : new com.adventnet.ds.query.Table("AdventNetErrorCode");
		com.adventnet.ds.query.Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("MySQLErrorCode",refTableAlias) : new com.adventnet.ds.query.Table("MySQLErrorCode");
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	public static com.adventnet.ds.query.Join getReversedErroridJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String refColumns[] = { "ERRORID" };
		String baseColumns[] = { "ERRORID" };
		com.adventnet.ds.query.Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("AdventNetErrorCode",refTableAlias) : new com.adventnet.ds.query.Table("AdventNetErrorCode");
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("MySQLErrorCode",baseTableAlias) : new com.adventnet.ds.query.Table("MySQLErrorCode");
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
}
