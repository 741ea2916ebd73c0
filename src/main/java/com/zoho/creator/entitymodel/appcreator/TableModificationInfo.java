/*
 * An in-memory record for one row of a four-column table identified by KEYID. It fills its fields
 * from a persistence Row or an EntityRow, tests filter conditions against its own values through
 * evaluate, and builds BeanPredicate filters through static factories that use the same operator
 * codes. Equality, hashing, primary-key objects and key criteria all rest on keyid alone. The
 * parent EntityDataSet is only stored and returned; copies get a new parent through the copy
 * constructor. Externalizable output writes the four fields in a fixed order as a marker byte plus
 * a value, and readExternal must read them back in that same order.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity for data-set use and Externalizable for compact serialization, so the public
 * no-argument constructor must stay for readExternal to work.
 */
public class TableModificationInfo implements Entity, Externalizable {

	static final long serialVersionUID = 1430566212L;

	/**
	 * Cached hash, with -1 meaning not yet computed; hashCode() fills it on first use once keyid
	 * is non-null.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	public TableModificationInfo(){
		hashCode = -1;
	}

	public TableModificationInfo(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies all four column values from source but resets the hash cache, so the copy computes
	 * its own hash; only parentDataSet differs from the source.
	 */
	public TableModificationInfo(EntityDataSet parentDataSet, TableModificationInfo source){
		TableModificationInfo tableModificationInfo = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.keyid = tableModificationInfo.getKeyid();
		this.tablename = tableModificationInfo.getTablename();
		this.modifiedtime = tableModificationInfo.getModifiedtime();
		this.type = tableModificationInfo.getType();
	}

	/**
	 * Key value with equality and hash based only on keyid; because keyid is final, the hash is
	 * computed once in the constructor.
	 */
	public static class TableModificationInfoEntityKey implements EntityKey {

		private final long keyid;

		private final int hashCode;

		/**
		 * Long.hashCode folds the high and low 32 bits; for example, keyid 7 gives 7.
		 */
		public TableModificationInfoEntityKey(long keyid){
			this.keyid = keyid;
			hashCode = Long.hashCode(keyid);
		}

		@Override
		public boolean equals(Object object) {
			if(this == object){
				return true;
			}
			if((object == null) || (getClass() != object.getClass())){
				return false;
			}
			TableModificationInfoEntityKey passedEntityKey = (TableModificationInfoEntityKey) object;
			if(keyid != passedEntityKey.keyid){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			return hashCode;
		}

		@Override
		public String toString(){
			return "["+keyid+"]";
		}
	}

	/**
	 * Returns a field-by-field copy attached to the given data set, leaving this instance and its
	 * parent unchanged.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new TableModificationInfo(parentDataSet, this);
	}

	public String getTableNameInDataBase(){
		return "TableModificationInfo";
	}

	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Unboxes keyid into the key, so calling this before keyid is set throws NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
		return new TableModificationInfoEntityKey(keyid);
	}

	/**
	 * Builds a row that holds only the key column, enough to address this record in storage
	 * without the other values.
	 */
	public Row getRowWithPK(){
		Row row = new Row("TableModificationInfo");
		row.set("KEYID", keyid);
		return row;
	}

	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column KEYIDColumn = new Column("TableModificationInfo","KEYID");
		// Operator code 0 is the same code evaluate handles as equality, so this criteria selects
		// exactly the stored row with this keyid.
		pkCriteria = new Criteria(KEYIDColumn,keyid,0);

		return pkCriteria;
	}
	/**
	 * Single-entry list of key columns; getPKColumnDetails returns this shared array itself, so a
	 * caller that changes it also changes isPrimaryKey results.
	 */
	private static String[] pkColumns = new String[]{"KEYID"};

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only if every argument is a key column, for example ("KEYID") gives true and
	 * ("KEYID","TYPE") gives false; a call with no arguments gives true because the loop never
	 * runs.
	 */
	public static boolean isPrimaryKey(String...args){
		for(int i = 0; i < args.length; i++){
			if(!ArrayUtils.contains(pkColumns, args[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Boxed column values, where null means unset; they are read through get(), evaluate and
	 * serialization.
	 */
	private Long keyid;
	private String tablename;
	private Long modifiedtime;
	private String type;

	/**
	 * Looks up a value by exact upper-case column name; an unknown or differently cased name
	 * returns null, the same as an unset column.
	 */
	public Object get(String columnName){
		if("KEYID".equals(columnName)) {
			return getKeyid();
		} else if("TABLENAME".equals(columnName)) {
			return getTablename();
		} else if("MODIFIEDTIME".equals(columnName)) {
			return getModifiedtime();
		} else if("TYPE".equals(columnName)) {
			return getType();
		}
		return null;
	}

	public void setKeyid(Long keyid){
		this.keyid = keyid;
	}

	public Long getKeyid(){
		return this.keyid;
	}

	public void setTablename(String tablename){
		this.tablename = tablename;
	}

	public String getTablename(){
		return this.tablename;
	}

	public void setModifiedtime(Long modifiedtime){
		this.modifiedtime = modifiedtime;
	}

	public Long getModifiedtime(){
		return this.modifiedtime;
	}

	public void setType(String type){
		this.type = type;
	}

	public String getType(){
		return this.type;
	}
	/**
	 * Wraps the single key predicate in an all-of predicate, so it matches only beans whose keyid
	 * equals the argument.
	 */
	public static Predicate getPKPredicate(Long keyid){
		return PredicateUtils.allPredicate(new Predicate[]{
				keyidEqual(keyid)
		});
	}

	/**
	 * A null row is ignored; otherwise the table name must match, and all four fields are
	 * overwritten from the row, with casts that throw ClassCastException if the stored types
	 * differ.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setKeyid((Long)row.get("KEYID"));
		setTablename((String)row.get("TABLENAME"));
		setModifiedtime((Long)row.get("MODIFIEDTIME"));
		setType((String)row.get("TYPE"));
	}

	/**
	 * Reads values by position in the order KEYID, TABLENAME, MODIFIEDTIME, TYPE. When the row has
	 * every column, all four are assigned; otherwise only the present ones are, so a partial row
	 * updates some fields and leaves the others untouched.
	 */
	public void update(EntityRow row) throws SQLException {

		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()) {
				setKeyid((Long)row.get(0));
				setTablename((String)row.get(1));
				setModifiedtime((Long)row.get(2));
				setType((String)row.get(3));
			} else {
				if(row.isColumnValuePresent(0)) {
					setKeyid((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setTablename((String)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					setModifiedtime((Long)row.get(2));
				}
				if(row.isColumnValuePresent(3)) {
					setType((String)row.get(3));
				}
			}
		}
	}

	public void updateRelations(){
	}
	/**
	 * Operator codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in, and, for the
	 * two String columns only, 10 starts with, 11 ends with, 12 contains, 13 not contains. Any
	 * other code or column name falls through to false. For example, evaluate("TYPE", "ab", 10)
	 * with type "abc" checks startsWith. A value of the wrong class throws ClassCastException.
	 */
	public boolean evaluate(String columnName , Object value , int operator){
		if("KEYID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getKeyid(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getKeyid(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getKeyid(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getKeyid(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getKeyid(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getKeyid(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getKeyid(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getKeyid(),(java.util.Collection)value);
			}
		}
		else if("TABLENAME".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getTablename(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTablename(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTablename(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTablename(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTablename(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTablename(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getTablename(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getTablename(),(java.util.Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getTablename(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getTablename(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getTablename(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getTablename(),(String)value);
			}
		}
		else if("MODIFIEDTIME".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getModifiedtime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedtime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedtime(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedtime(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedtime(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedtime(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getModifiedtime(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedtime(),(java.util.Collection)value);
			}
		}
		else if("TYPE".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getType(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getType(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getType(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getType(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getType(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getType(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getType(),(java.util.Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getType(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getType(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getType(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getType(),(String)value);
			}
		}
		return false;
	}
	/**
	 * Compares only keyid, so two instances with the same keyid are equal even if their other
	 * fields differ, and two with null keyids are always equal. The instanceof check also accepts
	 * subclasses.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof TableModificationInfo)){
			return false;
		}
		TableModificationInfo passedTableModificationInfo = (TableModificationInfo) object;
		boolean isPassedKeyidNull = (passedTableModificationInfo.getKeyid() == null);
		boolean isThisKeyidNull = (keyid == null);
		// Both keyids are non-null here, so comparing with Long.equals is enough.
		if((isPassedKeyidNull == false) && (isThisKeyidNull == false)){
			if(!passedTableModificationInfo.getKeyid().equals(keyid)){
				return false;
			}
		}
		else{
			// Exactly one keyid is null, so the two instances differ.
			if(isPassedKeyidNull != isThisKeyidNull){
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds keyid's hash to the -1 starting value, so keyid 10 gives 9. While keyid is null the
	 * cache stays -1, and the method returns -1 and checks again on the next call.
	 */
	public int hashCode(){
		if(hashCode == -1){
			if(keyid != null){
				hashCode = hashCode + keyid.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text such as TableModificationInfo={KEYID=1,TABLENAME=null,MODIFIEDTIME=5,TYPE=x},
	 * printing unset fields as null.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("KEYID").append(equal).append(getKeyid());
		sb.append(comma);
		sb.append("TABLENAME").append(equal).append(getTablename());
		sb.append(comma);
		sb.append("MODIFIEDTIME").append(equal).append(getModifiedtime());
		sb.append(comma);
		sb.append("TYPE").append(equal).append(getType());
		return sb.append("}").toString();
	}

	/**
	 * For each field in the fixed order, writes marker 'p' for null, or 's' followed by the value.
	 * writeUTF throws UTFDataFormatException for strings whose encoded form exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(keyid == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(keyid);
		}
		if(tablename == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(tablename);
		}
		if(modifiedtime == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(modifiedtime);
		}
		if(type == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(type);
		}
	}

	/**
	 * Any marker other than 'p' means a value follows, and fields are read in the same order they
	 * are written. A null field leaves the current value as it is, which is null on an instance
	 * made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte() != 'p'){
			keyid = in.readLong();
		}
		if(in.readByte() != 'p'){
			tablename = in.readUTF();
		}
		if(in.readByte() != 'p'){
			modifiedtime = in.readLong();
		}
		if(in.readByte() != 'p'){
			type = in.readUTF();
		}
	}

	/**
	 * The static factories pair this table and a column with the operator code that evaluate uses
	 * for the same test, so this one builds an equality filter on KEYID.
	 */
	public static BeanPredicate keyidEqual(Long keyid){
		return new BeanPredicate("TableModificationInfo", "KEYID", keyid, 0);
	}

	public static BeanPredicate keyidGreaterThanOrEqual(Long keyid){
		return new BeanPredicate("TableModificationInfo", "KEYID", keyid, 4);
	}

	public static BeanPredicate keyidGreaterThan(Long keyid){
		return new BeanPredicate("TableModificationInfo", "KEYID", keyid, 5);
	}

	/**
	 * The in and not-in factories (codes 8 and 9) take a list, which evaluate receives as a
	 * Collection.
	 */
	public static BeanPredicate keyidIn(List<Long> keyid){
		return new BeanPredicate("TableModificationInfo", "KEYID", keyid, 8);
	}

	public static BeanPredicate keyidLessThanOrEqual(Long keyid){
		return new BeanPredicate("TableModificationInfo", "KEYID", keyid, 6);
	}

	public static BeanPredicate keyidLessThan(Long keyid){
		return new BeanPredicate("TableModificationInfo", "KEYID", keyid, 7);
	}
	public static BeanPredicate keyidNotEqual(Long keyid){
		return new BeanPredicate("TableModificationInfo", "KEYID", keyid, 1);
	}

	public static BeanPredicate keyidNotIn(List<Long> keyid){
		return new BeanPredicate("TableModificationInfo", "KEYID", keyid, 9);
	}

	/**
	 * The codes 10 to 13 for substring and prefix tests are offered only for the String columns,
	 * TABLENAME and TYPE, which matches the branches in evaluate.
	 */
	public static BeanPredicate tablenameContains(String tablename){
		return new BeanPredicate("TableModificationInfo", "TABLENAME", tablename, 12);
	}

	public static BeanPredicate tablenameEndsWith(String tablename){
		return new BeanPredicate("TableModificationInfo", "TABLENAME", tablename, 11);
	}

	public static BeanPredicate tablenameNotContains(String tablename){
		return new BeanPredicate("TableModificationInfo", "TABLENAME", tablename, 13);
	}

	public static BeanPredicate tablenameStartsWith(String tablename){
		return new BeanPredicate("TableModificationInfo", "TABLENAME", tablename, 10);
	}
	public static BeanPredicate tablenameEqual(String tablename){
		return new BeanPredicate("TableModificationInfo", "TABLENAME", tablename, 0);
	}

	public static BeanPredicate tablenameIn(List<String> tablename){
		return new BeanPredicate("TableModificationInfo", "TABLENAME", tablename, 8);
	}

	public static BeanPredicate tablenameNotEqual(String tablename){
		return new BeanPredicate("TableModificationInfo", "TABLENAME", tablename, 1);
	}

	public static BeanPredicate tablenameNotIn(List<String> tablename){
		return new BeanPredicate("TableModificationInfo", "TABLENAME", tablename, 9);
	}

	/**
	 * MODIFIEDTIME filters compare Long values, so ordering codes 4 to 7 compare numerically.
	 */
	public static BeanPredicate modifiedtimeEqual(Long modifiedtime){
		return new BeanPredicate("TableModificationInfo", "MODIFIEDTIME", modifiedtime, 0);
	}

	public static BeanPredicate modifiedtimeGreaterThanOrEqual(Long modifiedtime){
		return new BeanPredicate("TableModificationInfo", "MODIFIEDTIME", modifiedtime, 4);
	}

	public static BeanPredicate modifiedtimeGreaterThan(Long modifiedtime){
		return new BeanPredicate("TableModificationInfo", "MODIFIEDTIME", modifiedtime, 5);
	}

	public static BeanPredicate modifiedtimeIn(List<Long> modifiedtime){
		return new BeanPredicate("TableModificationInfo", "MODIFIEDTIME", modifiedtime, 8);
	}

	public static BeanPredicate modifiedtimeLessThanOrEqual(Long modifiedtime){
		return new BeanPredicate("TableModificationInfo", "MODIFIEDTIME", modifiedtime, 6);
	}

	public static BeanPredicate modifiedtimeLessThan(Long modifiedtime){
		return new BeanPredicate("TableModificationInfo", "MODIFIEDTIME", modifiedtime, 7);
	}
	public static BeanPredicate modifiedtimeNotEqual(Long modifiedtime){
		return new BeanPredicate("TableModificationInfo", "MODIFIEDTIME", modifiedtime, 1);
	}

	public static BeanPredicate modifiedtimeNotIn(List<Long> modifiedtime){
		return new BeanPredicate("TableModificationInfo", "MODIFIEDTIME", modifiedtime, 9);
	}

	/**
	 * TYPE filters with codes 10 to 13 match the String-only branch for TYPE in evaluate.
	 */
	public static BeanPredicate typeContains(String type){
		return new BeanPredicate("TableModificationInfo", "TYPE", type, 12);
	}

	public static BeanPredicate typeEndsWith(String type){
		return new BeanPredicate("TableModificationInfo", "TYPE", type, 11);
	}

	public static BeanPredicate typeNotContains(String type){
		return new BeanPredicate("TableModificationInfo", "TYPE", type, 13);
	}

	public static BeanPredicate typeStartsWith(String type){
		return new BeanPredicate("TableModificationInfo", "TYPE", type, 10);
	}
	public static BeanPredicate typeEqual(String type){
		return new BeanPredicate("TableModificationInfo", "TYPE", type, 0);
	}

	public static BeanPredicate typeIn(List<String> type){
		return new BeanPredicate("TableModificationInfo", "TYPE", type, 8);
	}

	public static BeanPredicate typeNotEqual(String type){
		return new BeanPredicate("TableModificationInfo", "TYPE", type, 1);
	}

	/**
	 * Code 9 builds a not-in filter, which evaluate handles in its notIn branch for TYPE.
	 */
	public static BeanPredicate typeNotIn(List<String> type){
		return new BeanPredicate("TableModificationInfo", "TYPE", type, 9);
	}
}
