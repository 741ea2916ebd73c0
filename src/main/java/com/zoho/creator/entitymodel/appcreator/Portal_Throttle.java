/*
 * Maps one row of the Portal_Throttle table to an object holding three Long columns, with
 * THROTTLE_ID as the only primary-key column. Values arrive through update(Row) or
 * update(EntityRow), and updateRelations then resolves THROTTLE_ID and ZC_ACCOUNT_ID against the
 * parent data set to link the Throttle and ZC_Account beans. Equality and hashing use only
 * throttleId, and the hash is cached on first use, so the key should be set before the object goes
 * into hash-based collections. Static factories build BeanPredicate filters and Join objects;
 * evaluate applies a predicate's operator code to the in-memory values, and writeExternal and
 * readExternal carry the three values, each preceded by a one-byte null marker.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Portal_Throttle implements Entity, Externalizable {

	static final long serialVersionUID = 709330857L;

	/**
	 * Cached hash; -1 means not yet computed. Every constructor resets it so a copy never inherits
	 * a stale hash.
	 */
	private int hashCode = -1;
	/**
	 * Data set used by updateRelations to look up related entities; it must be set before that
	 * call whenever a foreign-key value is non-null.
	 */
	private EntityDataSet parentDataSet;

	public Portal_Throttle() {
		this.hashCode =-1;
	}

	public Portal_Throttle(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the three column values; the related beans are left null, so a copy must run
	 * updateRelations against its new data set before those beans can be read.
	 */
	public Portal_Throttle(EntityDataSet parentDataSet,Portal_Throttle refObject) {
		Portal_Throttle portal_ThrottleObject=(Portal_Throttle) refObject;
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.throttleId=portal_ThrottleObject.getThrottleId();
		this.zcAccountId=portal_ThrottleObject.getZcAccountId();
		this.iamPortalId=portal_ThrottleObject.getIamPortalId();
	}

	public Entity getCopy(EntityDataSet parentDataSet){
		return new Portal_Throttle(parentDataSet,this);
	}

	public String getTableNameInDataBase() {
		return "Portal_Throttle";
	}

	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}

	public EntityKey getPrimaryKey(){
		// The key wraps throttleId as is, so an entity whose key is unset yields a key holding
		// null.
		Object pkValue=throttleId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	public Row getRowWithPK(){
		Row row = new Row("Portal_Throttle");
		row.set("THROTTLE_ID",throttleId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Column THROTTLE_ID_column=new Column("Portal_Throttle","THROTTLE_ID");
		// Comparison code 0 is the same code that evaluate and throttleIdEqual treat as equality.
		pkCriteria=new Criteria(THROTTLE_ID_column,throttleId,0);
		return pkCriteria;
	}

	private static String[] pkColumns = {"THROTTLE_ID"};
	private Long  throttleId;
	private Long  zcAccountId;
	private Long  iamPortalId;
	/**
	 * Filled by updateRelations from the data set, not by either update method.
	 */
	private Throttle  throttleIdBean;
	private ZC_Account  zcAccountIdBean;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	public static boolean isPrimaryKey(String... columnName){
		// Returns true only if every given name is a key column: isPrimaryKey("THROTTLE_ID") is
		// true and isPrimaryKey("THROTTLE_ID","ZC_ACCOUNT_ID") is false. With no arguments the
		// loop never runs, so the result is true.
		for(int i=0;i<columnName.length;i++){
			if(!ArrayUtils.contains(pkColumns,columnName[i])){
				return false;
			}
		}
		return true;
	}
	public Object get(String columnName){
		if("THROTTLE_ID".equals(columnName)){
			return  getThrottleId();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName)){
			return  getZcAccountId();
		}
		else if("IAM_PORTAL_ID".equals(columnName)){
			return  getIamPortalId();
		}
		// An unknown column name also returns null, so callers cannot tell it apart from a column
		// whose value is null.
		return null;
	}
	public void setThrottleId( Long throttleId) {
		this.throttleId = throttleId;
	}
	public Long getThrottleId() {
		return throttleId;
	}
	public void setZcAccountId( Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}
	public Long getZcAccountId() {
		return zcAccountId;
	}
	public void setIamPortalId( Long iamPortalId) {
		this.iamPortalId = iamPortalId;
	}
	public Long getIamPortalId() {
		return iamPortalId;
	}
	public void setThrottleIdBean( Throttle throttleIdBean) {
		this.throttleIdBean= throttleIdBean;
	}

	public Throttle getThrottleIdBean(){
		return throttleIdBean;
	}
	public void setZcAccountIdBean( ZC_Account zcAccountIdBean) {
		this.zcAccountIdBean= zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean(){
		return zcAccountIdBean;
	}
	public static Predicate getPKPredicate(Long throttleId){
	// Wraps a single predicate in allPredicate, so the result matches exactly when
	// throttleIdEqual(throttleId) matches.
	return PredicateUtils.allPredicate(new Predicate[]{Portal_Throttle.throttleIdEqual(throttleId)});
	}
//updating data
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and leaves all fields unchanged. A row from another table is
		// rejected before any field is touched, so a failed call never leaves a half-updated
		// entity.
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to Long, so a row carrying another type for these columns throws
		// ClassCastException partway through the assignments.
		setThrottleId( (Long)row.get("THROTTLE_ID"));
		setZcAccountId( (Long)row.get("ZC_ACCOUNT_ID"));
		setIamPortalId( (Long)row.get("IAM_PORTAL_ID"));
	}
	public void update(EntityRow row) throws SQLException{
		if(row == null ){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0, 1 and 2 map to THROTTLE_ID, ZC_ACCOUNT_ID and IAM_PORTAL_ID in that order.
		// When only some values are present, the else branch overwrites just those, so a partial
		// row keeps the entity's other values.
		if(row.allColumnValuesPresent()){
			setThrottleId( (Long)row.get(0) );
			setZcAccountId( (Long)row.get(1) );
			setIamPortalId( (Long)row.get(2) );
		}
		else{
			if(row.isColumnValuePresent(0)){
				setThrottleId( (Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setZcAccountId( (Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setIamPortalId( (Long)row.get(2));
			}
		}
	}
	public void updateRelations(){
			Throttle portal_ThrottleFk1EntityObject=null;
			// A null key skips the lookup, and an unmatched key leaves the earlier bean in place;
			// neither case clears throttleIdBean.
			if(throttleId !=null){
				// When THROTTLE_ID is Throttle's key, a direct lookup by EntityKey is used.
				// Otherwise the data set is searched with an equality predicate on Throttle's
				// column.
				if(Throttle.isPrimaryKey("THROTTLE_ID")){
					EntityKey portal_ThrottleFk1EntityKey = new com.zoho.creator.entitymodel.EntityKey((Object)throttleId);
					portal_ThrottleFk1EntityObject=(Throttle)parentDataSet.getEntity("Throttle",portal_ThrottleFk1EntityKey);
				}else{
					BeanPredicate portal_ThrottleFk1EntityPredicate=Throttle.throttleIdEqual(throttleId);
					portal_ThrottleFk1EntityObject=(Throttle)parentDataSet.getEntity(portal_ThrottleFk1EntityPredicate);
				}
			}
			if(portal_ThrottleFk1EntityObject !=null){
				setThrottleIdBean(portal_ThrottleFk1EntityObject);
				// Registers this entity in the data set's relation index under the THROTTLE_ID
				// link, but only when a match was found.
				parentDataSet.updateRelationIndex(portal_ThrottleFk1EntityObject,this,"THROTTLE_ID");
			}
			ZC_Account portal_ThrottleFk2EntityObject=null;
			// Same resolution as for throttleId, applied to the ZC_Account link through
			// ZC_ACCOUNT_ID.
			if(zcAccountId !=null){
				if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
					EntityKey portal_ThrottleFk2EntityKey = new com.zoho.creator.entitymodel.EntityKey((Object)zcAccountId);
					portal_ThrottleFk2EntityObject=(ZC_Account)parentDataSet.getEntity("ZC_Account",portal_ThrottleFk2EntityKey);
				}else{
					BeanPredicate portal_ThrottleFk2EntityPredicate=ZC_Account.zcAccountIdEqual(zcAccountId);
					portal_ThrottleFk2EntityObject=(ZC_Account)parentDataSet.getEntity(portal_ThrottleFk2EntityPredicate);
				}
			}
			if(portal_ThrottleFk2EntityObject !=null){
				setZcAccountIdBean(portal_ThrottleFk2EntityObject);
				parentDataSet.updateRelationIndex(portal_ThrottleFk2EntityObject,this,"ZC_ACCOUNT_ID");
			}
	}

	@Override
	//Bean predicate evaluation with predicate object
	public boolean evaluate(String columnName,Object value,int operator){
		// Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
		// less, 8 in, 9 not in. Codes 4 to 7 cast the value to Long and 8 and 9 cast it to
		// Collection, so a mismatched value type throws ClassCastException. An unknown column or
		// any other code falls through and returns false.
		if("THROTTLE_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getThrottleId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getThrottleId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getThrottleId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getThrottleId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getThrottleId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getThrottleId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getThrottleId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getThrottleId(),(Collection)value);
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getZcAccountId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getZcAccountId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getZcAccountId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value);
			}
		}
		else if("IAM_PORTAL_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getIamPortalId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getIamPortalId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getIamPortalId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getIamPortalId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getIamPortalId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getIamPortalId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getIamPortalId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getIamPortalId(),(Collection)value);
			}
		}
		return false;
	}
	public boolean equals(Object object){
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof Portal_Throttle)){
			return false;
		}
		Portal_Throttle passedPortal_Throttle=(Portal_Throttle)object;
		// Only throttleId is compared, and two entities whose throttleId is null count as equal
		// whatever their other columns hold.
		boolean isPassedThrottleIdNull=passedPortal_Throttle.getThrottleId()==null;
		boolean isThisThrottleIdNull=this.throttleId==null;
		if(isPassedThrottleIdNull || isThisThrottleIdNull){
			if(isPassedThrottleIdNull!=isThisThrottleIdNull){
				return false;
			}
		}else if(!passedPortal_Throttle.getThrottleId().equals(this.throttleId)){
			return false;
		}
		return true;
	}
	public int hashCode(){
		// The hash is computed at most once, after throttleId is set: for throttleId 42 it becomes
		// -1 + 42 = 41. While throttleId is null the method returns -1 and computes the hash on a
		// later call. A later setThrottleId does not refresh a hash already computed.
		if(this.hashCode==-1 && throttleId !=null ){
			 this.hashCode +=throttleId.hashCode();
		}
		return hashCode;
	}
	public String toString(){
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		// Null values print as "null", for example
		// Portal_Throttle={THROTTLE_ID=5,ZC_ACCOUNT_ID=null,IAM_PORTAL_ID=7}.
		sb.append(getTableNameInDataBase())
		.append(equal)
		.append("{")
		.append("THROTTLE_ID")
		.append(equal)
		.append(getThrottleId())
		.append(comma)
		.append("ZC_ACCOUNT_ID")
		.append(equal)
		.append(getZcAccountId())
		.append(comma)
		.append("IAM_PORTAL_ID")
		.append(equal)
		.append(getIamPortalId())
		.append("}");
		return sb.toString();
	}
	public void writeExternal(ObjectOutput out)throws IOException {
		// Each field is written as the byte 'p' for null, or the byte 's' followed by an 8-byte
		// long. Field order must match readExternal exactly.
		if(throttleId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(throttleId);
		}
		if(zcAccountId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if(iamPortalId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(iamPortalId);
		}
	}
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException {
		// Any marker other than 'p' is read as "a long follows". A 'p' leaves the field as it was,
		// which is null on an object made by the no-argument constructor.
		if(in.readByte() != 'p'){
			throttleId =in.readLong();
		}
		if(in.readByte() != 'p'){
			zcAccountId =in.readLong();
		}
		if(in.readByte() != 'p'){
			iamPortalId =in.readLong();
		}
	}
//BeanPredicate
	public static BeanPredicate throttleIdEqual( Long throttleId){
		// Each factory below builds a predicate on one column of this table. Its last argument is
		// the operator code that evaluate switches on: 0 equal, 1 not equal, 4 to 7 range
		// comparisons, 8 and 9 membership in a list.
		return new BeanPredicate("Portal_Throttle","THROTTLE_ID",throttleId,0);
	}
	public static BeanPredicate throttleIdGreaterThanOrEqual( Long throttleId){
		return new BeanPredicate("Portal_Throttle","THROTTLE_ID",throttleId,4);
	}
	public static BeanPredicate throttleIdGreaterThan( Long throttleId){
		return new BeanPredicate("Portal_Throttle","THROTTLE_ID",throttleId,5);
	}
	public static BeanPredicate throttleIdIn( List<Long> throttleId){
		return new BeanPredicate("Portal_Throttle","THROTTLE_ID",throttleId,8);
	}
	public static BeanPredicate throttleIdLessThanOrEqual( Long throttleId){
		return new BeanPredicate("Portal_Throttle","THROTTLE_ID",throttleId,6);
	}
	public static BeanPredicate throttleIdLessThan( Long throttleId){
		return new BeanPredicate("Portal_Throttle","THROTTLE_ID",throttleId,7);
	}
	public static BeanPredicate throttleIdNotEqual( Long throttleId){
		return new BeanPredicate("Portal_Throttle","THROTTLE_ID",throttleId,1);
	}
	public static BeanPredicate throttleIdNotIn( List<Long> throttleId){
		return new BeanPredicate("Portal_Throttle","THROTTLE_ID",throttleId,9);
	}
	public static BeanPredicate zcAccountIdEqual( Long zcAccountId){
		return new BeanPredicate("Portal_Throttle","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual( Long zcAccountId){
		return new BeanPredicate("Portal_Throttle","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	public static BeanPredicate zcAccountIdGreaterThan( Long zcAccountId){
		return new BeanPredicate("Portal_Throttle","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	public static BeanPredicate zcAccountIdIn( List<Long> zcAccountId){
		return new BeanPredicate("Portal_Throttle","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual( Long zcAccountId){
		return new BeanPredicate("Portal_Throttle","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	public static BeanPredicate zcAccountIdLessThan( Long zcAccountId){
		return new BeanPredicate("Portal_Throttle","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	public static BeanPredicate zcAccountIdNotEqual( Long zcAccountId){
		return new BeanPredicate("Portal_Throttle","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	public static BeanPredicate zcAccountIdNotIn( List<Long> zcAccountId){
		return new BeanPredicate("Portal_Throttle","ZC_ACCOUNT_ID",zcAccountId,9);
	}
	public static BeanPredicate iamPortalIdEqual( Long iamPortalId){
		return new BeanPredicate("Portal_Throttle","IAM_PORTAL_ID",iamPortalId,0);
	}
	public static BeanPredicate iamPortalIdGreaterThanOrEqual( Long iamPortalId){
		return new BeanPredicate("Portal_Throttle","IAM_PORTAL_ID",iamPortalId,4);
	}
	public static BeanPredicate iamPortalIdGreaterThan( Long iamPortalId){
		return new BeanPredicate("Portal_Throttle","IAM_PORTAL_ID",iamPortalId,5);
	}
	public static BeanPredicate iamPortalIdIn( List<Long> iamPortalId){
		return new BeanPredicate("Portal_Throttle","IAM_PORTAL_ID",iamPortalId,8);
	}
	public static BeanPredicate iamPortalIdLessThanOrEqual( Long iamPortalId){
		return new BeanPredicate("Portal_Throttle","IAM_PORTAL_ID",iamPortalId,6);
	}
	public static BeanPredicate iamPortalIdLessThan( Long iamPortalId){
		return new BeanPredicate("Portal_Throttle","IAM_PORTAL_ID",iamPortalId,7);
	}
	public static BeanPredicate iamPortalIdNotEqual( Long iamPortalId){
		return new BeanPredicate("Portal_Throttle","IAM_PORTAL_ID",iamPortalId,1);
	}
	public static BeanPredicate iamPortalIdNotIn( List<Long> iamPortalId){
		return new BeanPredicate("Portal_Throttle","IAM_PORTAL_ID",iamPortalId,9);
	}
	/**
	 * The first table given is Throttle and the second is Portal_Throttle, joined on THROTTLE_ID
	 * in both; the reversed variant swaps the two tables.
	 */
	public static Join getThrottleIdJoin(int jointype){
		String[] baseColumns={"THROTTLE_ID"};
		String[] refColumns={"THROTTLE_ID"};
		return new Join("Throttle","Portal_Throttle",baseColumns,refColumns,jointype);
	}
	public static Join getReversedThrottleIdJoin(int jointype){
		String[] baseColumns={"THROTTLE_ID"};
		String[] refColumns={"THROTTLE_ID"};
		return new Join("Portal_Throttle","Throttle",baseColumns,refColumns,jointype);
	}
	//TableAlias
	public static Join getThrottleIdJoin(int jointype, String baseTableAlias, String refTableAlias){
		String[] baseColumns = { "THROTTLE_ID" };
		String[] refColumns = { "THROTTLE_ID" };
		Table baseTable = null;
		// A null or empty alias produces an unaliased Table, so passing "" behaves the same as
		// passing null.
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Throttle", baseTableAlias);
		} else {
			baseTable = new Table("Throttle");
		}
		Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Portal_Throttle", refTableAlias);
		} else {
			refTable = new Table("Portal_Throttle");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, jointype);
	}
	public static Join getReversedThrottleIdJoin(int jointype, String baseTableAlias, String refTableAlias){
		String[] baseColumns = { "THROTTLE_ID" };
		String[] refColumns = { "THROTTLE_ID" };
		Table refTable = null;
		// In the reversed form the base alias applies to Portal_Throttle and the ref alias applies
		// to Throttle, the opposite of getThrottleIdJoin.
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Throttle", refTableAlias);
		} else {
			refTable = new Table("Throttle");
		}
		Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Portal_Throttle", baseTableAlias);
		} else {
			baseTable = new Table("Portal_Throttle");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, jointype);
	}
	/**
	 * Joins ZC_Account and Portal_Throttle on ZC_ACCOUNT_ID, with ZC_Account given first; the
	 * reversed variant below puts Portal_Throttle first.
	 */
	public static Join getZcAccountIdJoin(int jointype){
		String[] baseColumns={"ZC_ACCOUNT_ID"};
		String[] refColumns={"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account","Portal_Throttle",baseColumns,refColumns,jointype);
	}
	public static Join getReversedZcAccountIdJoin(int jointype){
		String[] baseColumns={"ZC_ACCOUNT_ID"};
		String[] refColumns={"ZC_ACCOUNT_ID"};
		return new Join("Portal_Throttle","ZC_Account",baseColumns,refColumns,jointype);
	}
	//TableAlias
	public static Join getZcAccountIdJoin(int jointype, String baseTableAlias, String refTableAlias){
		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		Table baseTable = null;
		// As with the Throttle join, a null or empty alias falls back to the plain table name.
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("ZC_Account", baseTableAlias);
		} else {
			baseTable = new Table("ZC_Account");
		}
		Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Portal_Throttle", refTableAlias);
		} else {
			refTable = new Table("Portal_Throttle");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, jointype);
	}
	public static Join getReversedZcAccountIdJoin(int jointype, String baseTableAlias, String refTableAlias){
		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		Table refTable = null;
		// Here the ref alias names ZC_Account and the base alias names Portal_Throttle, mirroring
		// getReversedThrottleIdJoin.
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("ZC_Account", refTableAlias);
		} else {
			refTable = new Table("ZC_Account");
		}
		Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Portal_Throttle", baseTableAlias);
		} else {
			baseTable = new Table("Portal_Throttle");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, jointype);
	}
}
