/*
 * Holds one row of the SelectSQLString table, whose columns are QUERY_ID (the primary key),
 * QUERY_KEY and SELECT_SQL, and moves it between storage and memory. Values come in from a
 * persistence Row by column name or from an EntityRow by position, and that EntityRow may be
 * partial. They go out through get, toString and a compact Externalizable stream format. Equality,
 * hashing and the nested key class all use queryId alone. The static factories build BeanPredicate
 * objects that carry the same integer operator codes evaluate switches on.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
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

public class SelectSQLString implements Entity,Externalizable {
	/**
	 * Externalizable streams hold only what writeExternal writes, and deserialization needs the
	 * public no-argument constructor below.
	 */
	static final long serialVersionUID = -1864888507L;

	/**
	 * Holds the cached hash, with -1 meaning it has not been computed; hashCode() adds to this
	 * starting value instead of replacing it.
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	public SelectSQLString ( ) {

		hashCode = -1;
	}

	public SelectSQLString ( EntityDataSet parentDataSet) {

		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the three column values but not the hash cache, which starts again at -1. The copy is
	 * tied to the given data set instead of this one's.
	 */
	public SelectSQLString (  EntityDataSet parentDataSet,
	SelectSQLString passedSelectSQLString) {

		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.queryId = passedSelectSQLString.getQueryId();

		this.queryKey = passedSelectSQLString.getQueryKey();

		this.selectSql = passedSelectSQLString.getSelectSql();
	}

	/**
	 * Key used to look up a bean by QUERY_ID alone. Its equals demands the exact same class,
	 * unlike the bean's equals, which uses instanceof.
	 */
	public static class SelectSQLStringEntityKey implements Entity.EntityKey {

		private final int hashCode;

		private final long queryId;

		public SelectSQLStringEntityKey(long queryId){

			this.queryId = queryId;

			// Long.hashCode folds the high and low 32 bits, so queryId 5 gives 5, while the bean's
			// own hashCode for queryId 5 is 4.
			hashCode = Long.hashCode(queryId);
		}

		public boolean equals(Object passedObject){

			if(this == passedObject){

				return true;
			}
			else if(passedObject == null || getClass() != passedObject.getClass()){

				return false;
			}
			SelectSQLStringEntityKey passedEntityKey = (SelectSQLStringEntityKey)passedObject;

			if(this.queryId != passedEntityKey.queryId){

				return false;
			}

			return true;
		}

		public int hashCode(){

			return hashCode;
		}

		public String toString(){

			// For queryId 5 this gives "[5]".
			return "" + "[" + queryId + "]" + "";
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet){

		return new SelectSQLString(parentDataSet,this);
	}

	public String getTableNameInDataBase() {

		return "SelectSQLString";
	}

	public EntityDataSet getParentDataSet() {

		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {

			this.parentDataSet = parentDataSet;
	}
	
	public Entity.EntityKey getPrimaryKey() {

		// The key takes a primitive long, so a bean whose queryId is still null throws
		// NullPointerException here when it is unboxed.
		return new SelectSQLStringEntityKey(queryId);
	}

	public Row getRowWithPK(){

		// Only the primary key column is set, which is enough to name the row but carries none of
		// its other values.
		Row base_Row = new Row("SelectSQLString");

		base_Row.set("QUERY_ID", this.queryId);

		return base_Row;
	}

	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{

		com.adventnet.ds.query.Criteria pkCriteria = null;

		Column QUERY_IDColumn = new Column("SelectSQLString", "QUERY_ID");

		// Builds a criterion that matches the single row whose QUERY_ID equals this bean's. It
		// unboxes queryId the same way getPrimaryKey does.
		pkCriteria = new com.adventnet.ds.query.Criteria(QUERY_IDColumn, this.queryId, 0);

		return pkCriteria;
	}

	/**
	 * getPKColumnDetails returns this same array instance, so every caller shares it.
	 */
	private static String[] pkColumns = {"QUERY_ID"};

	private	Long queryId;

	private	String queryKey;

	private	String selectSql;

	/**
	 * These positions are one-based; update(EntityRow) subtracts 1 to reach the zero-based
	 * EntityRow slots.
	 */
	private static final int QUERYID_COL_INDEX = 1;

	private static final int QUERYKEY_COL_INDEX = 2;

	private static final int SELECTSQL_COL_INDEX = 3;

	public static String[] getPKColumnDetails() {

		return pkColumns;
	}

	/**
	 * Returns true only when every given name is in pkColumns, compared case-sensitively, so
	 * "query_id" gives false. With no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String...columnsNames) {

		for(int iCounter=0; iCounter < columnsNames.length; iCounter++){

			if(!ArrayUtils.contains(pkColumns, columnsNames[iCounter])) {

				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null both for an unknown column name and for a known column that is unset, so
	 * callers cannot tell the two apart.
	 */
	public Object get(String columnName){

		if("QUERY_ID".equals(columnName)) {

			return getQueryId();
		}
		if("QUERY_KEY".equals(columnName)) {

			return getQueryKey();
		}
		if("SELECT_SQL".equals(columnName)) {

			return getSelectSql();
		}
		return null;
	}

	public void setQueryId(Long queryId) {

		this.queryId = queryId;
	}

	public Long getQueryId() {

		return this.queryId;
	}

	public void setQueryKey(String queryKey) {

		this.queryKey = queryKey;
	}

	public String getQueryKey() {

		return this.queryKey;
	}

	public void setSelectSql(String selectSql) {

		this.selectSql = selectSql;
	}

	public String getSelectSql() {

		return this.selectSql;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so the result holds exactly when
	 * QUERY_ID equals the given value.
	 */
	public static Predicate getPKPredicate(Long queryId){

		return PredicateUtils.allPredicate(new Predicate[]{queryIdEqual(queryId)});
	}

	/**
	 * A null row is ignored. Otherwise the table name must match, and all three fields are
	 * overwritten; a value of the wrong type fails its cast with ClassCastException.
	 */
	public void update(Row passedRow) throws DataAccessException,IllegalArgumentException {

		if(passedRow == null) {

			return;
		}
		if(!passedRow.getOriginalTableName().equals(this.getTableNameInDataBase())) {

			throw new IllegalArgumentException("Tablenames do not match");
		}
		setQueryId((Long)passedRow.get("QUERY_ID"));

		setQueryKey((String)passedRow.get("QUERY_KEY"));

		setSelectSql((String)passedRow.get("SELECT_SQL"));
	}

	public void update(EntityRow passedEntityRow) throws SQLException {

		if(passedEntityRow == null) {

			return;
		}
		if(!passedEntityRow.getTableName().equals(this.getTableNameInDataBase()))
		{

			throw new IllegalArgumentException("Table names do not match");
		}
		// A full row sets every field. A partial row sets only the columns it carries and leaves
		// the rest of this bean unchanged, so partial rows merge into the existing state.
		if(passedEntityRow.allColumnValuesPresent()) {

			setQueryId((Long)passedEntityRow.get(QUERYID_COL_INDEX - 1));

			setQueryKey((String)passedEntityRow.get(QUERYKEY_COL_INDEX - 1));

			setSelectSql((String)passedEntityRow.get(SELECTSQL_COL_INDEX - 1));
		}
		else {

			if(passedEntityRow.isColumnValuePresent(QUERYID_COL_INDEX - 1)) {

				setQueryId((Long)passedEntityRow.get(QUERYID_COL_INDEX - 1));
			}
			if(passedEntityRow.isColumnValuePresent(QUERYKEY_COL_INDEX - 1)) {

				setQueryKey((String)passedEntityRow.get(QUERYKEY_COL_INDEX - 1));
			}
			if(passedEntityRow.isColumnValuePresent(SELECTSQL_COL_INDEX - 1)) {

				setSelectSql((String)passedEntityRow.get(SELECTSQL_COL_INDEX - 1));
			}
		}
	}

	public void updateRelations() {
	}

	/**
	 * Operator codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in, 10 starts
	 * with, 11 ends with, 12 contains and 13 not contains. QUERY_ID accepts only 0, 1 and 4 to 9.
	 * Any other property or code, including 2 and 3, falls through to false. A value of the wrong
	 * type throws ClassCastException.
	 */
	public boolean evaluate(String beanProperty, Object value, int operator){

		if("QUERY_ID".equals(beanProperty)) {

			switch(operator){

				case 0: {

					return BeanPredicateUtil.equal(getQueryId(), value);
				}
				case 1: {

					return BeanPredicateUtil.notEqual(getQueryId(), value);
				}
				case 4: {

					return BeanPredicateUtil.greaterThanOrEqual(getQueryId(), (Long)value);
				}
				case 5: {

					return BeanPredicateUtil.greaterThan(getQueryId(), (Long)value);
				}
				case 6: {

					return BeanPredicateUtil.lessThanOrEqual(getQueryId(), (Long)value);
				}
				case 7: {

					return BeanPredicateUtil.lessThan(getQueryId(), (Long)value);
				}
				case 8: {

					// For in and not in, the value must be a collection rather than a single
					// value.
					return BeanPredicateUtil.in(getQueryId(), (Collection<Long>) value);
				}
				case 9: {

					return BeanPredicateUtil.notIn(getQueryId(), (Collection<Long>) value);
				}
			}
		}
		else if("QUERY_KEY".equals(beanProperty)) {

			switch(operator){

				case 0: {

					return BeanPredicateUtil.equal(getQueryKey(), value);
				}
				case 1: {

					return BeanPredicateUtil.notEqual(getQueryKey(), value);
				}
				case 4: {

					return BeanPredicateUtil.greaterThanOrEqual(getQueryKey(), (String)value);
				}
				case 5: {

					return BeanPredicateUtil.greaterThan(getQueryKey(), (String)value);
				}
				case 6: {

					return BeanPredicateUtil.lessThanOrEqual(getQueryKey(), (String)value);
				}
				case 7: {

					return BeanPredicateUtil.lessThan(getQueryKey(), (String)value);
				}
				case 8: {

					return BeanPredicateUtil.in(getQueryKey(), (Collection<String>) value);
				}
				case 9: {

					return BeanPredicateUtil.notIn(getQueryKey(), (Collection<String>) value);
				}
				// The text operators 10 to 13 exist only for the two string columns.
				case 10: {

					return BeanPredicateUtil.startsWith(getQueryKey(),(String)value);
				}
				case 11: {

					return BeanPredicateUtil.endsWith(getQueryKey(),(String)value);
				}
				case 12: {

					return BeanPredicateUtil.contains(getQueryKey(),(String)value);
				}
				case 13: {

					return BeanPredicateUtil.notContains(getQueryKey(),(String)value);
				}
			}
		}
		else if("SELECT_SQL".equals(beanProperty)) {

			switch(operator){

				case 0: {

					return BeanPredicateUtil.equal(getSelectSql(), value);
				}
				case 1: {

					return BeanPredicateUtil.notEqual(getSelectSql(), value);
				}
				case 4: {

					return BeanPredicateUtil.greaterThanOrEqual(getSelectSql(), (String)value);
				}
				case 5: {

					return BeanPredicateUtil.greaterThan(getSelectSql(), (String)value);
				}
				case 6: {

					return BeanPredicateUtil.lessThanOrEqual(getSelectSql(), (String)value);
				}
				case 7: {

					return BeanPredicateUtil.lessThan(getSelectSql(), (String)value);
				}
				case 8: {

					return BeanPredicateUtil.in(getSelectSql(), (Collection<String>) value);
				}
				case 9: {

					return BeanPredicateUtil.notIn(getSelectSql(), (Collection<String>) value);
				}
				case 10: {

					return BeanPredicateUtil.startsWith(getSelectSql(),(String)value);
				}
				case 11: {

					return BeanPredicateUtil.endsWith(getSelectSql(),(String)value);
				}
				case 12: {

					return BeanPredicateUtil.contains(getSelectSql(),(String)value);
				}
				case 13: {

					return BeanPredicateUtil.notContains(getSelectSql(),(String)value);
				}
			}
		}
		return false;
	}

	/**
	 * Compares queryId alone, so two beans with the same id but different QUERY_KEY or SELECT_SQL
	 * are equal. Two beans whose ids are both null are also equal.
	 */
	public boolean equals(Object anotherObject){

		if(anotherObject == null) {

			return false;
		}
		if(this == anotherObject) {

			return true;
		}
		if(!(anotherObject instanceof SelectSQLString)) {

			return false;
		}
		SelectSQLString passedSelectSQLString = (SelectSQLString)anotherObject;

		boolean isPassedQueryIdNull = (passedSelectSQLString.getQueryId() == null);

		boolean isThisQueryIdNull = (this.queryId == null);

		if(!isPassedQueryIdNull && !isThisQueryIdNull) {

			if(!passedSelectSQLString.getQueryId().equals(this.queryId)) {

				return false;
			}
		}
		else if(isPassedQueryIdNull != isThisQueryIdNull) {

			return false;
		}
		return true;
	}

	public int hashCode(){

		// Worked example: queryId 5 gives -1 + 5 = 4. With a null id the value stays -1. An id
		// whose hash is 0 also leaves -1, so that case is recomputed on each call with the same
		// result.
		if (hashCode == -1) {

			if(this.queryId != null) {

				hashCode += this.queryId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * For id 5, key "k" and no SQL this builds
	 * SelectSQLString={QUERY_ID=5,QUERY_KEY=k,SELECT_SQL=null}; StringBuilder prints a null value
	 * as "null".
	 */
	public String toString(){

		String EQUAL         = "=";
		String BRACE_OPEN    = "{";
		String BRACE_CLOSE   = "}";
		String comma   = ",";
		StringBuilder b = new StringBuilder();
		b.append(getTableNameInDataBase());
		b.append(EQUAL);
		b.append(BRACE_OPEN);
		b.append("QUERY_ID");
		b.append(EQUAL);
		b.append(getQueryId());
		b.append(comma);
		b.append("QUERY_KEY");
		b.append(EQUAL);
		b.append(getQueryKey());
		b.append(comma);
		b.append("SELECT_SQL");
		b.append(EQUAL);
		b.append(getSelectSql());
		b.append(BRACE_CLOSE);
		return b.toString();
	}

	/**
	 * Each field is written as a marker byte followed by its value only if it is present: 'p'
	 * marks null and 's' marks a value. The field order must match readExternal exactly. writeUTF
	 * rejects strings over 65535 encoded bytes with UTFDataFormatException, which limits
	 * selectSql.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(queryId == null){

			out.writeByte('p');
		}
		else {

			out.writeByte('s');

			out.writeLong(queryId);
		}
		if(queryKey == null){

			out.writeByte('p');
		}
		else {

			out.writeByte('s');

			out.writeUTF(queryKey);
		}
		if(selectSql == null){

			out.writeByte('p');
		}
		else {

			out.writeByte('s');

			out.writeUTF(selectSql);
		}
	}

	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		// Any marker other than 'p' is read as "value follows". A null field is left as it was,
		// which is null on an instance made by the no-argument constructor.
		if(in.readByte() != 'p'){

			this.queryId = in.readLong();
		}
		if(in.readByte() != 'p'){

			this.queryKey = in.readUTF();
		}
		if(in.readByte() != 'p'){

			this.selectSql = in.readUTF();
		}
	}

	/**
	 * Each factory records the table, the column, the value and the operator code that evaluate
	 * uses for that comparison; here 0 means equality.
	 */
	public static BeanPredicate queryIdEqual(Long queryId){

		return new BeanPredicate("SelectSQLString", "QUERY_ID", queryId, 0);
	}

	public static BeanPredicate queryIdGreaterThanOrEqual(Long queryId){

		return new BeanPredicate("SelectSQLString", "QUERY_ID", queryId, 4);
	}

	public static BeanPredicate queryIdGreaterThan(Long queryId){

		return new BeanPredicate("SelectSQLString", "QUERY_ID", queryId, 5);
	}

	/**
	 * The list becomes the collection that evaluate casts for code 8.
	 */
	public static BeanPredicate queryIdIn(List<Long> queryId){

		return new BeanPredicate("SelectSQLString", "QUERY_ID", queryId, 8);
	}

	public static BeanPredicate queryIdLessThanOrEqual(Long queryId){

		return new BeanPredicate("SelectSQLString", "QUERY_ID", queryId, 6);
	}

	public static BeanPredicate queryIdLessThan(Long queryId){

		return new BeanPredicate("SelectSQLString", "QUERY_ID", queryId, 7);
	}

	public static BeanPredicate queryIdNotEqual(Long queryId){

		return new BeanPredicate("SelectSQLString", "QUERY_ID", queryId, 1);
	}

	public static BeanPredicate queryIdNotIn(List<Long> queryId){

		return new BeanPredicate("SelectSQLString", "QUERY_ID", queryId, 9);
	}

	/**
	 * Code 12 is a substring test, which evaluate applies only to string columns.
	 */
	public static BeanPredicate queryKeyContains(String queryKey){

		return new BeanPredicate("SelectSQLString", "QUERY_KEY", queryKey, 12);
	}

	public static BeanPredicate queryKeyEndsWith(String queryKey){

		return new BeanPredicate("SelectSQLString", "QUERY_KEY", queryKey, 11);
	}

	public static BeanPredicate queryKeyNotContains(String queryKey){

		return new BeanPredicate("SelectSQLString", "QUERY_KEY", queryKey, 13);
	}

	public static BeanPredicate queryKeyStartsWith(String queryKey){

		return new BeanPredicate("SelectSQLString", "QUERY_KEY", queryKey, 10);
	}

	public static BeanPredicate queryKeyEqual(String queryKey){

		return new BeanPredicate("SelectSQLString", "QUERY_KEY", queryKey, 0);
	}

	public static BeanPredicate queryKeyIn(List<String> queryKey){

		return new BeanPredicate("SelectSQLString", "QUERY_KEY", queryKey, 8);
	}

	public static BeanPredicate queryKeyNotEqual(String queryKey){

		return new BeanPredicate("SelectSQLString", "QUERY_KEY", queryKey, 1);
	}

	public static BeanPredicate queryKeyNotIn(List<String> queryKey){

		return new BeanPredicate("SelectSQLString", "QUERY_KEY", queryKey, 9);
	}

	/**
	 * Searches inside the stored SQL text with code 12, the same way queryKeyContains searches the
	 * key.
	 */
	public static BeanPredicate selectSqlContains(String selectSql){

		return new BeanPredicate("SelectSQLString", "SELECT_SQL", selectSql, 12);
	}

	public static BeanPredicate selectSqlEndsWith(String selectSql){

		return new BeanPredicate("SelectSQLString", "SELECT_SQL", selectSql, 11);
	}

	public static BeanPredicate selectSqlNotContains(String selectSql){

		return new BeanPredicate("SelectSQLString", "SELECT_SQL", selectSql, 13);
	}

	public static BeanPredicate selectSqlStartsWith(String selectSql){

		return new BeanPredicate("SelectSQLString", "SELECT_SQL", selectSql, 10);
	}

	public static BeanPredicate selectSqlEqual(String selectSql){

		return new BeanPredicate("SelectSQLString", "SELECT_SQL", selectSql, 0);
	}

	public static BeanPredicate selectSqlIn(List<String> selectSql){

		return new BeanPredicate("SelectSQLString", "SELECT_SQL", selectSql, 8);
	}

	public static BeanPredicate selectSqlNotEqual(String selectSql){

		return new BeanPredicate("SelectSQLString", "SELECT_SQL", selectSql, 1);
	}

	/**
	 * Code 9 is true when SELECT_SQL is not in the given list.
	 */
	public static BeanPredicate selectSqlNotIn(List<String> selectSql){

		return new BeanPredicate("SelectSQLString", "SELECT_SQL", selectSql, 9);
	}

}
