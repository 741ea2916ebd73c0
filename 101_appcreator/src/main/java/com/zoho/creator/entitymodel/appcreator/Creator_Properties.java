/*
 * Holds one row of the Creator_Properties table, keyed by an account id plus a text key, with a
 * string value and an encoded flag. Fields are filled from a persistence Row, from a positional
 * EntityRow or through setters. The same columns are then turned into key objects, query criteria,
 * in-memory predicates, joins with ZC_Account and a compact Externalizable form. The parent data
 * set passed in at construction is what updateRelations searches to attach the matching ZC_Account
 * bean. So the id and key should be set before updateRelations runs or the object is hashed.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Creator_Properties implements Entity, Externalizable   {
	
	static final long serialVersionUID = -1540186662L;
	/**
	 * Cached hash of the two key columns; -1 means not yet computed.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to. It is not written by writeExternal, so a deserialized
	 * instance has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	public Creator_Properties() {
		this.hashCode=-1;
	}

	public Creator_Properties(EntityDataSet appcreatorDs) {
		this.parentDataSet = appcreatorDs;
		this.hashCode=-1;
		
	}

	/**
	 * Copies only the four column values into an entity owned by appcreatorDs. The linked
	 * ZC_Account bean is left null and the hash cache starts fresh, so updateRelations must run
	 * again to restore the link.
	 */
	public Creator_Properties(EntityDataSet appcreatorDs, Creator_Properties copyObj) {
		this.parentDataSet = appcreatorDs;
		this.hashCode=-1;
		this.zcAccountId = copyObj.getZcAccountId();
		this.key = copyObj.getKey();
		this.value = copyObj.getValue();
		this.isEncoded = copyObj.getIsEncoded();
		
	}

	@Override
	public Entity getCopy(EntityDataSet appcreatorDs) {
		return new Creator_Properties(appcreatorDs,this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Creator_Properties";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet appcreatorDs) {
		this.parentDataSet = appcreatorDs;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// Values go in pkColumns order, account id then key, so they line up with getRowWithPK and
		// getPrimaryKeyCriteria.
		Object[] pkValues = new Object[2];
		pkValues[0] = zcAccountId;
		pkValues[1] = key;
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}	

	@Override
	public Row getRowWithPK() {
		Row row = new Row(this.getTableNameInDataBase());
		row.set("ZC_ACCOUNT_ID", this.zcAccountId);
		row.set("KEY", this.key);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		// Builds an AND of two column matches against the current id and key; null fields are
		// passed through as the compared value.
		Criteria pkCriteria = null;
		Predicate pkPredicates[]= new Predicate[2];
		Column ZC_ACCOUNT_IDColumn = new Column(this.getTableNameInDataBase(), "ZC_ACCOUNT_ID");
		pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn, zcAccountId,0);
		Column KEYColumn = new Column(this.getTableNameInDataBase(), "KEY");
		pkCriteria = pkCriteria.and(new Criteria(KEYColumn, key,0));
		return pkCriteria;
	}

	/**
	 * Composite key column names. getPKColumnDetails hands out this same array, so writing into
	 * the returned array changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"ZC_ACCOUNT_ID","KEY" };
	private  Long zcAccountId ;
	private  String key ;
	private  String value ;
	private  Boolean isEncoded ;
	/**
	 * Linked account row found by updateRelations; setters on the id do not refresh it.
	 */
	private  ZC_Account zcAccountIdBean ;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column, so ("KEY") is true and ("KEY", "VALUE") is
	 * false. With no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ... columns) {
		for(int i =0;i<columns.length; i++) {
			if(!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}



	@Override
	public  Object get(String columnName) {
		if("ZC_ACCOUNT_ID".equals(columnName)) {
			return getZcAccountId();
		}
		else if("KEY".equals(columnName)) {
			return getKey();
		}
		else if("VALUE".equals(columnName)) {
			return getValue();
		}
		else if("IS_ENCODED".equals(columnName)) {
			return getIsEncoded();
		}
		else {
			return null;
		}
	}


	public void setZcAccountId(Long zcAccountId)  {
		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId() {
		return this.zcAccountId;
	}

	public void setKey(String key)  {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

	public void setValue(String value)  {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	public void setIsEncoded(Boolean isEncoded)  {
		this.isEncoded = isEncoded;
	}

	public Boolean getIsEncoded() {
		return this.isEncoded;
	}


	public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public  ZC_Account getZcAccountIdBean() {
		return this.zcAccountIdBean;
	}



	public static Predicate getPKPredicate(Long zcAccountId, String key)
	{
		return PredicateUtils.allPredicate(new Predicate[]{zcAccountIdEqual(zcAccountId), keyEqual(key)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored rather than treated as an error. The table check runs first, so a
		// row from another table changes nothing.
		if(row == null) return;
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten, including with null when the row lacks a value, and the
		// casts fail if a column holds another type.
		setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
		setKey((String) row.get("KEY"));
		setValue((String) row.get("VALUE"));
		setIsEncoded((Boolean) row.get("IS_ENCODED"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Indices 0 to 3 follow the column order ZC_ACCOUNT_ID, KEY, VALUE, IS_ENCODED. When
			// all are present every field is replaced in one pass.
			if( row.allColumnValuesPresent()) {
				setZcAccountId( (Long)row.get(0));
				setKey( (String)row.get(1));
				setValue( (String)row.get(2));
				setIsEncoded( (Boolean)row.get(3));
			}
			else
			{
				// Partial row: only columns the row reports as present are written, and the others
				// keep their current values.
				if(row.isColumnValuePresent(0)){
					setZcAccountId( (Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setKey( (String)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					setValue( (String)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					setIsEncoded( (Boolean)row.get(3));
				}
			}
		}
	}

	@Override
	public void updateRelations() {

		// Stays null when zcAccountId is null or no account matches, and in that case the bean and
		// relation index are left untouched.
		ZC_Account creatorPropertiesFkEntity=null;
		if(this.zcAccountId != null) {
			// If ZC_ACCOUNT_ID is the account table's primary key the lookup uses the key index.
			// Otherwise it falls back to a predicate search over the data set. Either path
			// dereferences parentDataSet, so it must be set first.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(zcAccountId);
				creatorPropertiesFkEntity=(ZC_Account)parentDataSet.getEntity("ZC_Account",key);
			}
			else{
				BeanPredicate creatorPropertiesFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				creatorPropertiesFkEntity=(ZC_Account)parentDataSet.getEntity(creatorPropertiesFkPredicate);
			}
		}
		if(creatorPropertiesFkEntity != null) {
			this.setZcAccountIdBean(creatorPropertiesFkEntity);
			// Records the link under the ZC_ACCOUNT_ID column so the data set can find this row
			// from its account.
			parentDataSet.updateRelationIndex(creatorPropertiesFkEntity, this, "ZC_ACCOUNT_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int predicateType) {
		if("ZC_ACCOUNT_ID".equals(columnName)) {
			switch (predicateType) {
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
		else if("KEY".equals(columnName)) {
			switch (predicateType) {
				case 0:
						return BeanPredicateUtil.equal(this.getKey(), value);
				case 1:
						return BeanPredicateUtil.notEqual(this.getKey(), value);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getKey(), (String)value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getKey(), (String)value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getKey(), (String)value);
				case 7:
						return BeanPredicateUtil.lessThan(this.getKey(), (String)value);
				case 8: 
						return BeanPredicateUtil.in(this.getKey(), (Collection)value);
				case 9: 
						return BeanPredicateUtil.notIn(this.getKey(), (Collection)value);
				case 10:
						return BeanPredicateUtil.startsWith(this.getKey(), (String)value);
				case 11: 
						return BeanPredicateUtil.endsWith(this.getKey(), (String)value);
				case 12:
						return BeanPredicateUtil.contains(this.getKey(), (String)value);
				case 13:
						return BeanPredicateUtil.notContains(this.getKey(), (String)value);
			}
		}
		else if("VALUE".equals(columnName)) {
			switch (predicateType) {
				case 0:
						return BeanPredicateUtil.equal(this.getValue(), value);
				case 1:
						return BeanPredicateUtil.notEqual(this.getValue(), value);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getValue(), (String)value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getValue(), (String)value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getValue(), (String)value);
				case 7:
						return BeanPredicateUtil.lessThan(this.getValue(), (String)value);
				case 8: 
						return BeanPredicateUtil.in(this.getValue(), (Collection)value);
				case 9: 
						return BeanPredicateUtil.notIn(this.getValue(), (Collection)value);
				case 10:
						return BeanPredicateUtil.startsWith(this.getValue(), (String)value);
				case 11: 
						return BeanPredicateUtil.endsWith(this.getValue(), (String)value);
				case 12:
						return BeanPredicateUtil.contains(this.getValue(), (String)value);
				case 13:
						return BeanPredicateUtil.notContains(this.getValue(), (String)value);
			}
		}
		else if("IS_ENCODED".equals(columnName)) {
			switch (predicateType) {
				case 0:
						return BeanPredicateUtil.equal(this.getIsEncoded(), value);
				case 1:
						return BeanPredicateUtil.notEqual(this.getIsEncoded(), value);
				case 8: 
						return BeanPredicateUtil.in(this.getIsEncoded(), (Collection)value);
				case 9: 
						return BeanPredicateUtil.notIn(this.getIsEncoded(), (Collection)value);
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object) {
		if(object==null) {
			return false;
		}
		if(this==object) {
			return true;
		}
		if(!(object instanceof Creator_Properties)){
			return false;
		}
		Creator_Properties passedCreator_Properties=(Creator_Properties)object;
		 // Each key column is compared null-safely. Both non-null compares with equals, and
		 // otherwise a mismatch occurs only when exactly one side is null.
		 boolean isPassedZcAccountIdNull = passedCreator_Properties.getZcAccountId()==null ;
		 boolean isThisZcAccountIdNull = this.zcAccountId==null ;
		if((!isPassedZcAccountIdNull) && (!isThisZcAccountIdNull)) {
			if(!passedCreator_Properties.getZcAccountId().equals(this.zcAccountId)) {
				return false;
			}
		}
		else {
			if(isPassedZcAccountIdNull != isThisZcAccountIdNull) {
				return false;
			}
		}
		 boolean isPassedKeyNull = passedCreator_Properties.getKey()==null ;
		 boolean isThisKeyNull = this.key==null ;
		if((!isPassedKeyNull) && (!isThisKeyNull)) {
			if(!passedCreator_Properties.getKey().equals(this.key)) {
				return false;
			}
		}
		else {
			if(isPassedKeyNull != isThisKeyNull) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Adds the key hashes to the starting -1 and caches the sum, e.g. id 5L and key "a" give
		// -1 + 5 + 97 = 101. The setters leave the cache as it is, so set key fields before the
		// object is hashed. A sum of exactly -1 is recomputed on each call.
		if(this.hashCode==-1) {
			if(zcAccountId!=null) {
				this.hashCode=this.hashCode+this.zcAccountId.hashCode();
			}
			if(key!=null) {
				this.hashCode=this.hashCode+this.key.hashCode();
			}
		}
		return this.hashCode;
	}



	@Override
	public String toString() {
		// Produces text such as
		// Creator_Properties={ZC_ACCOUNT_ID=5,KEY=a,VALUE=null,IS_ENCODED=null}, with null fields
		// printed as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getZcAccountId());
		sb.append(comma);
		sb.append("KEY");
		sb.append(equal);
		sb.append(this.getKey());
		sb.append(comma);
		sb.append("VALUE");
		sb.append(equal);
		sb.append(this.getValue());
		sb.append(comma);
		sb.append("IS_ENCODED");
		sb.append(equal);
		sb.append(this.getIsEncoded());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if(zcAccountId==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if(key==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(key);
		}
		if(value==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(value);
		}
		if(isEncoded==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeBoolean(isEncoded);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 'p' is treated as present and its value read next. Reads must stay
		// in the same order as writeExternal or later fields are misread.
		if(in.readByte()!='p') {
			this.zcAccountId = in.readLong();
		}
		if(in.readByte()!='p') {
			this.key = in.readUTF();
		}
		if(in.readByte()!='p') {
			this.value = in.readUTF();
		}
		if(in.readByte()!='p') {
			this.isEncoded = in.readBoolean();
		}
	}

	/**
	 * Factory codes match evaluate: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
	 * equal, 7 less, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
		return (new BeanPredicate("Creator_Properties", "ZC_ACCOUNT_ID", zcAccountId,0));
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
		return (new BeanPredicate("Creator_Properties", "ZC_ACCOUNT_ID", zcAccountId,4));
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
		return (new BeanPredicate("Creator_Properties", "ZC_ACCOUNT_ID", zcAccountId,5));
	}

	/**
	 * The list itself becomes the predicate value and is read as a Collection when evaluated.
	 */
	public static BeanPredicate zcAccountIdIn(java.util.List<Long> zcAccountId) {
		return (new BeanPredicate("Creator_Properties", "ZC_ACCOUNT_ID", zcAccountId,8));
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
		return (new BeanPredicate("Creator_Properties", "ZC_ACCOUNT_ID", zcAccountId,6));
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
		return (new BeanPredicate("Creator_Properties", "ZC_ACCOUNT_ID", zcAccountId,7));
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
		return (new BeanPredicate("Creator_Properties", "ZC_ACCOUNT_ID", zcAccountId,1));
	}

	public static BeanPredicate zcAccountIdNotIn(java.util.List<Long> zcAccountId) {
		return (new BeanPredicate("Creator_Properties", "ZC_ACCOUNT_ID", zcAccountId,9));
	}

	public static BeanPredicate keyContains(String key) {
		return (new BeanPredicate("Creator_Properties", "KEY", key,12));
	}

	public static BeanPredicate keyEndsWith(String key) {
		return (new BeanPredicate("Creator_Properties", "KEY", key,11));
	}

	public static BeanPredicate keyNotContains(String key) {
		return (new BeanPredicate("Creator_Properties", "KEY", key,13));
	}

	public static BeanPredicate keyStartsWith(String key) {
		return (new BeanPredicate("Creator_Properties", "KEY", key,10));
	}

	public static BeanPredicate keyEqual(String key) {
		return (new BeanPredicate("Creator_Properties", "KEY", key,0));
	}

	public static BeanPredicate keyIn(java.util.List<String> key) {
		return (new BeanPredicate("Creator_Properties", "KEY", key,8));
	}

	public static BeanPredicate keyNotEqual(String key) {
		return (new BeanPredicate("Creator_Properties", "KEY", key,1));
	}

	public static BeanPredicate keyNotIn(java.util.List<String> key) {
		return (new BeanPredicate("Creator_Properties", "KEY", key,9));
	}

	public static BeanPredicate valueContains(String value) {
		return (new BeanPredicate("Creator_Properties", "VALUE", value,12));
	}

	public static BeanPredicate valueEndsWith(String value) {
		return (new BeanPredicate("Creator_Properties", "VALUE", value,11));
	}

	public static BeanPredicate valueNotContains(String value) {
		return (new BeanPredicate("Creator_Properties", "VALUE", value,13));
	}

	public static BeanPredicate valueStartsWith(String value) {
		return (new BeanPredicate("Creator_Properties", "VALUE", value,10));
	}

	public static BeanPredicate valueEqual(String value) {
		return (new BeanPredicate("Creator_Properties", "VALUE", value,0));
	}

	public static BeanPredicate valueIn(java.util.List<String> value) {
		return (new BeanPredicate("Creator_Properties", "VALUE", value,8));
	}

	public static BeanPredicate valueNotEqual(String value) {
		return (new BeanPredicate("Creator_Properties", "VALUE", value,1));
	}

	public static BeanPredicate valueNotIn(java.util.List<String> value) {
		return (new BeanPredicate("Creator_Properties", "VALUE", value,9));
	}

	/**
	 * Only equality and membership factories exist for the flag, matching the codes evaluate
	 * accepts for IS_ENCODED.
	 */
	public static BeanPredicate isEncodedEqual(Boolean isEncoded) {
		return (new BeanPredicate("Creator_Properties", "IS_ENCODED", isEncoded,0));
	}

	public static BeanPredicate isEncodedIn(java.util.List<Boolean> isEncoded) {
		return (new BeanPredicate("Creator_Properties", "IS_ENCODED", isEncoded,8));
	}

	public static BeanPredicate isEncodedNotEqual(Boolean isEncoded) {
		return (new BeanPredicate("Creator_Properties", "IS_ENCODED", isEncoded,1));
	}

	public static BeanPredicate isEncodedNotIn(java.util.List<Boolean> isEncoded) {
		return (new BeanPredicate("Creator_Properties", "IS_ENCODED", isEncoded,9));
	}

	/**
	 * ZC_Account is the base table and Creator_Properties the referencing one, joined on
	 * ZC_ACCOUNT_ID on both sides.
	 */
	public static Join getZcAccountIdJoin(int joinType){
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		return (new Join("ZC_Account", "Creator_Properties", baseColumns, refColumns, joinType));
	}

	/**
	 * Same column pair with the tables swapped, so Creator_Properties is the base.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType){
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		return (new Join("Creator_Properties", "ZC_Account", baseColumns, refColumns, joinType));
	}

	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		// A null or empty alias means the plain table name is used.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZC_Account",baseTableAlias) : new Table("ZC_Account");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Creator_Properties",refTableAlias) : new Table("Creator_Properties");
		return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

	/**
	 * Table roles swap relative to the forward version. baseTableAlias applies to
	 * Creator_Properties and refTableAlias to ZC_Account.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZC_Account", refTableAlias) : new Table("ZC_Account");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Creator_Properties", baseTableAlias) : new Table("Creator_Properties");
		return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

}
