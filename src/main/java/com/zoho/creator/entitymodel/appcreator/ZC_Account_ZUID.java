/*
 * Represents one row of the ZC_Account_ZUID table as an in-memory entity with two Long columns,
 * and lets callers copy, compare, serialize and filter those rows. Values enter through update
 * from a persistence Row or a positional EntityRow, and leave through get, getRowWithPK, toString
 * or writeExternal. The owning EntityDataSet is shared state: updateRelations uses it to find the
 * matching ZC_Account entity and record the link, so the data set must be set before that call.
 * The static predicate factories and evaluate use the same comparator codes, so a BeanPredicate
 * built here can be checked against any instance.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

@SuppressWarnings("unused")

public class ZC_Account_ZUID implements Entity,Externalizable{

	static final long serialVersionUID = 436277226L;
	/**
	 * Cached hash, with -1 meaning not yet computed; every constructor resets it to -1.
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	public ZC_Account_ZUID() {
		
		hashCode = -1;
	}

	public ZC_Account_ZUID(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the two column values into the new entity. The linked ZC_Account bean is not
	 * copied, so updateRelations must run again in the new data set to restore it.
	 */
	public ZC_Account_ZUID(EntityDataSet parentDataSet ,  ZC_Account_ZUID entity){
		this.parentDataSet = parentDataSet;

		hashCode = -1;
		ZC_Account_ZUID source = entity;
		this.zcAccountId = source.getZcAccountId();
		this.zohoAccountId = source.getZohoAccountId();

		
	}

	public Entity getCopy(EntityDataSet parentDataSet) {
		return new ZC_Account_ZUID(parentDataSet,this);
	}

	/**
	 * Immutable lookup key built from the primary-key column alone; its hash is computed once in
	 * the constructor because the id can't change afterwards.
	 */
	public static class ZCAccountZUIDEntityKey implements EntityKey{


		public ZCAccountZUIDEntityKey(long zcAccountId){
			this.zcAccountId = zcAccountId;
			this.hashCode = Long.hashCode(zcAccountId);
		}
		private final int hashCode;
			
			private final long zcAccountId;
			
		public boolean equals(Object object){

			if(this == object){
				return true;
			}
			// Uses an exact class match, so a subclass key never equals this key even with the
			// same id.
			if(object == null || getClass() != object.getClass()){
				return false;
			}

			ZCAccountZUIDEntityKey passedEntityKey = (ZCAccountZUIDEntityKey)object;

				if(zcAccountId != passedEntityKey.zcAccountId) {
					return false;
				}
			return true;
		}
		public int hashCode(){
			return this.hashCode;
		}
		
public String toString(){
	return ("[" +( zcAccountId) + "]");
}
		
	}

	public String getTableNameInDataBase(){
		return "ZC_Account_ZUID";
	}

	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

/**
 * zcAccountId is unboxed into the key's long constructor, so it must be non-null before this is
 * called.
 */
public EntityKey getPrimaryKey(){
	return new ZCAccountZUIDEntityKey( zcAccountId);
}

public Row getRowWithPK(){

	Row row = new Row("ZC_Account_ZUID");
						row.set("ZC_ACCOUNT_ID",zcAccountId);

	
	return row;
}
public Criteria getPrimaryKeyCriteria(){

	// Builds a criterion on the table-qualified ZC_ACCOUNT_ID column, so it still resolves when
	// other tables are joined into the same query.
	Criteria pkCriteria = null;
	Column ZC_ACCOUNT_IDColumn = new Column("ZC_Account_ZUID","ZC_ACCOUNT_ID");
	pkCriteria = new Criteria( ZC_ACCOUNT_IDColumn, zcAccountId , 0 );

	
	return pkCriteria;
}
	private static String[] pkColumns = {
 "ZC_ACCOUNT_ID" 	};

	private Long zcAccountId;
	private Long zohoAccountId;
	private ZC_Account zcAccountIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a primary-key column. An empty argument list skips
	 * the loop and returns true.
	 */
	public static boolean isPrimaryKey(String ... names) {
	
		for (int i = 0; i < names.length; i++) {
			if(!ArrayUtils.contains(pkColumns, names[i])){
				return false;
			}
		}
		return true;
	}

	public Object get(String columnName){
	
	// Unknown column names fall through to null, which callers can't tell apart from a column
	// whose value is null.
	if("ZC_ACCOUNT_ID".equals(columnName))
		return getZcAccountId();
	if("ZOHO_ACCOUNT_ID".equals(columnName))
		return getZohoAccountId();
	return null;
	}
	public void setZcAccountId(Long zcAccountId) {
	
		this.zcAccountId = (zcAccountId);
	}
		public Long getZcAccountId() {
	
		return zcAccountId;
	}
	public void setZohoAccountId(Long zohoAccountId) {
	
		this.zohoAccountId = (zohoAccountId);
	}
		public Long getZohoAccountId() {
	
		return zohoAccountId;
	}
	
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
	
		this.zcAccountIdBean = zcAccountIdBean;
	}
	public ZC_Account getZcAccountIdBean() {
	
		return this.zcAccountIdBean ;
	}
	
	/**
	 * Wraps the single id predicate in an all-of predicate, so further key columns could be ANDed
	 * in the same shape.
	 */
	public static Predicate getPKPredicate(Long zcAccountId){
		Collection<Predicate> predicates = new ArrayList<>();
		predicates.add(zcAccountIdEqual(zcAccountId));
		return PredicateUtils.allPredicate(predicates);
	}
	
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
	// A null row is ignored and leaves the entity unchanged.
	if(row == null) {
		return;
	}
	if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
		throw new IllegalArgumentException("Tablenames do not match");
	}
	// Both values are cast to Long, so a row holding another numeric type for these columns throws
	// ClassCastException.
	setZcAccountId( (Long)row.get("ZC_ACCOUNT_ID"));
	setZohoAccountId( (Long)row.get("ZOHO_ACCOUNT_ID"));
	}
	
	public void update(EntityRow row) throws SQLException {
	
		if(row != null) {
			// Columns are read by position: index 0 is ZC_ACCOUNT_ID and index 1 is the other id,
			// so the EntityRow's column order must match this class.
			if(row.getTableName().equals(getTableNameInDataBase()) == false) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()){
				setZcAccountId( (Long)row.get(0));
				setZohoAccountId( (Long)row.get(1));
			}
			else {
				// In a partial row only the present columns are set, and the absent ones keep
				// their current values.
				if(row.isColumnValuePresent(0)) {
					setZcAccountId( (Long)row.get(0));
					}
				if(row.isColumnValuePresent(1)) {
					setZohoAccountId( (Long)row.get(1));
					}
			}
		}
	}

	/**
	 * Needs parentDataSet to be non-null whenever zcAccountId is set. If no matching ZC_Account is
	 * found, the bean field is left as it was and no relation index is written.
	 */
	public void updateRelations(){
	ZC_Account zcAccountZuidFkEntity = null;
	if(zcAccountId != null){
		// When ZC_ACCOUNT_ID is ZC_Account's whole primary key, a direct key lookup is used;
		// otherwise the data set is searched with an equality predicate.
		if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
			ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId );
			zcAccountZuidFkEntity  = (ZC_Account)parentDataSet.getEntity("ZC_Account",key);
		}
		else{
		BeanPredicate zcAccountZuidFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
		zcAccountZuidFkEntity  = (ZC_Account)parentDataSet.getEntity(zcAccountZuidFkPredicate);
		}
	}
	if(zcAccountZuidFkEntity != null){
		setZcAccountIdBean(zcAccountZuidFkEntity);
		// Registers this row under the ZC_Account entity in the data set's relation index, keyed
		// by the foreign-key column name.
		parentDataSet.updateRelationIndex(zcAccountZuidFkEntity,this,"ZC_ACCOUNT_ID");
	}
	}
		
/**
 * Comparator codes map as follows: 0 is equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7
 * less, 8 in a collection, 9 not in it. Codes 2 and 3, any other code and any unknown column all
 * return false. Ordering codes cast value to Long, and codes 8 and 9 cast it to Collection.
 */
public boolean evaluate(String columnName,Object value,int comparator){

	if("ZC_ACCOUNT_ID".equals(columnName)){
			switch(comparator){
				case 0:{
					return BeanPredicateUtil.equal(getZcAccountId(),value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(getZcAccountId(), value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
				}
				case 8:{
					return BeanPredicateUtil.in(getZcAccountId(), (Collection)value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(getZcAccountId(), (Collection)value);
				}
				default:
					break;
			}
	}
	else if("ZOHO_ACCOUNT_ID".equals(columnName)){
			switch(comparator){
				case 0:{
					return BeanPredicateUtil.equal(getZohoAccountId(),value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(getZohoAccountId(), value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getZohoAccountId(),(Long)value);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(getZohoAccountId(),(Long)value);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(getZohoAccountId(),(Long)value);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(getZohoAccountId(),(Long)value);
				}
				case 8:{
					return BeanPredicateUtil.in(getZohoAccountId(), (Collection)value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(getZohoAccountId(), (Collection)value);
				}
				default:
					break;
			}
	}
	return false;

}
	
	
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		else if(this == object){
			return true;
		}
		else if (!(object instanceof ZC_Account_ZUID)){
			return false;  
		}
		// Equality depends only on ZC_ACCOUNT_ID, matching the primary key. The other id is
		// ignored, and two entities whose ids are both null are equal.
		boolean isPassedzcAccountIdNull = true;
		boolean isThiszcAccountIdNull = true;
		ZC_Account_ZUID passedZC_Account_ZUID = (ZC_Account_ZUID)object;
		isPassedzcAccountIdNull =  passedZC_Account_ZUID.getZcAccountId() == null;
		isThiszcAccountIdNull = zcAccountId == null;
		if(!isPassedzcAccountIdNull && !isThiszcAccountIdNull){
			if(!passedZC_Account_ZUID.getZcAccountId().equals(zcAccountId)){
			return false;
		}
	}
	else if(isPassedzcAccountIdNull != isThiszcAccountIdNull){
			return false;	
		}
	return true;
	}
	
	public int hashCode(){

		// Computed lazily as -1 plus the id's hash, so an id of 5 gives 4. A null id leaves -1.
		// The cached value is not reset by setZcAccountId, so ids should be set before the entity
		// goes into a hashed collection.
		if ( hashCode == -1 && zcAccountId != null ) {
			hashCode += zcAccountId.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Produces the table name followed by each column=value pair in braces, separated by commas;
	 * null values print as "null".
	 */
	public String toString(){
		
		String equal = "=";//No I18N
		String comma = ",";//No I18N
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZC_ACCOUNT_ID");//No I18N
		sb.append(equal);
		sb.append(getZcAccountId());

		sb.append( comma );
		sb.append("ZOHO_ACCOUNT_ID");//No I18N
		sb.append(equal);
		sb.append(getZohoAccountId());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{

		
		// Each field is written as a marker byte and then, only if non-null, its long value. 'p'
		// marks a null and 's' marks a present value, and the field order here must match
		// readExternal.
		if(zcAccountId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		
		if(zohoAccountId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(zohoAccountId);
		}
		
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{

		
		// Any marker other than 'p' is taken to mean a long follows. A null field stays
		// unassigned, so on a fresh instance it remains null.
		if( in.readByte() != 'p') {
			zcAccountId= in.readLong();
		}
		
		
		if( in.readByte() != 'p') {
			zohoAccountId= in.readLong();
		}
		
	}
	
	/**
	 * The factories below differ only in the comparator code and column, using the same codes that
	 * evaluate checks. The In and NotIn forms take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
		return new BeanPredicate("ZC_Account_ZUID", "ZC_ACCOUNT_ID",zcAccountId,0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
		return new BeanPredicate("ZC_Account_ZUID", "ZC_ACCOUNT_ID",zcAccountId,4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
		return new BeanPredicate("ZC_Account_ZUID", "ZC_ACCOUNT_ID",zcAccountId,5);
	}
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){
		return new BeanPredicate("ZC_Account_ZUID", "ZC_ACCOUNT_ID",zcAccountId,8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
		return new BeanPredicate("ZC_Account_ZUID", "ZC_ACCOUNT_ID",zcAccountId,6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
		return new BeanPredicate("ZC_Account_ZUID", "ZC_ACCOUNT_ID",zcAccountId,7);
	}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
		return new BeanPredicate("ZC_Account_ZUID", "ZC_ACCOUNT_ID",zcAccountId,1);
	}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){
		return new BeanPredicate("ZC_Account_ZUID", "ZC_ACCOUNT_ID",zcAccountId,9);
	}
	
	public static BeanPredicate zohoAccountIdEqual(Long zohoAccountId){
		return new BeanPredicate("ZC_Account_ZUID", "ZOHO_ACCOUNT_ID",zohoAccountId,0);
	}
	public static BeanPredicate zohoAccountIdGreaterThanOrEqual(Long zohoAccountId){
		return new BeanPredicate("ZC_Account_ZUID", "ZOHO_ACCOUNT_ID",zohoAccountId,4);
	}
	public static BeanPredicate zohoAccountIdGreaterThan(Long zohoAccountId){
		return new BeanPredicate("ZC_Account_ZUID", "ZOHO_ACCOUNT_ID",zohoAccountId,5);
	}
	public static BeanPredicate zohoAccountIdIn(List<Long> zohoAccountId){
		return new BeanPredicate("ZC_Account_ZUID", "ZOHO_ACCOUNT_ID",zohoAccountId,8);
	}
	public static BeanPredicate zohoAccountIdLessThanOrEqual(Long zohoAccountId){
		return new BeanPredicate("ZC_Account_ZUID", "ZOHO_ACCOUNT_ID",zohoAccountId,6);
	}
	public static BeanPredicate zohoAccountIdLessThan(Long zohoAccountId){
		return new BeanPredicate("ZC_Account_ZUID", "ZOHO_ACCOUNT_ID",zohoAccountId,7);
	}
	public static BeanPredicate zohoAccountIdNotEqual(Long zohoAccountId){
		return new BeanPredicate("ZC_Account_ZUID", "ZOHO_ACCOUNT_ID",zohoAccountId,1);
	}
	public static BeanPredicate zohoAccountIdNotIn(List<Long> zohoAccountId){
		return new BeanPredicate("ZC_Account_ZUID", "ZOHO_ACCOUNT_ID",zohoAccountId,9);
	}
	

	/**
	 * ZC_Account is the base table and this table is the referencing one, joined on equal
	 * ZC_ACCOUNT_ID columns with the caller's join type.
	 */
	public static Join getZcAccountIdJoin(int joinType){
		String[] baseColumns = new String[]{
				"ZC_ACCOUNT_ID"	
			};
		String[] refColumns = new String[]{
			"ZC_ACCOUNT_ID"	
			};
		return new Join("ZC_Account","ZC_Account_ZUID",baseColumns,refColumns,joinType);
	}
	/**
	 * Swaps the roles so this table is the base. Both column arrays hold the same single name, so
	 * only the table order changes.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType){
		String[] refColumns = new String[]{
				"ZC_ACCOUNT_ID"	
			};
		String[] baseColumns = new String[]{
				"ZC_ACCOUNT_ID"	
			};
		return new Join("ZC_Account_ZUID","ZC_Account",baseColumns,refColumns,joinType);
	}

	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{
				"ZC_ACCOUNT_ID"	
			};
		String[] refColumns = new String[]{
			"ZC_ACCOUNT_ID"	
			};
		// A null or empty alias falls back to the plain table name. For example, ("a", null)
		// aliases ZC_Account as "a" and leaves ZC_Account_ZUID unaliased.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ZC_Account", baseTableAlias) : new Table("ZC_Account");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ZC_Account_ZUID", refTableAlias) : new Table("ZC_Account_ZUID");
		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{
				"ZC_ACCOUNT_ID"	
			};
		String[] baseColumns = new String[]{
				"ZC_ACCOUNT_ID"	
			};
		// Here the base alias applies to ZC_Account_ZUID and the reference alias to ZC_Account,
		// the reverse of getZcAccountIdJoin.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ZC_Account", refTableAlias) : new Table("ZC_Account");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ZC_Account_ZUID", baseTableAlias) : new Table("ZC_Account_ZUID");
		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
