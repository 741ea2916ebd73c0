/*
 * Represents one row of the Action_Config_Local_Param table as an in-memory entity with three Long
 * columns. ACTION_CONFIG_ID alone serves as the key for equality, hashing, primary-key rows and
 * criteria. Values arrive through update, from a database Row or a positional EntityRow.
 * updateRelations then resolves each non-null id against the owning EntityDataSet, attaches the
 * referenced entity and registers it in that set's relation index. evaluate answers
 * column/operator/value tests using the same operator codes the static BeanPredicate factories
 * encode, and the static Join builders link this table to its three referenced tables by
 * same-named columns.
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

public class Action_Config_Local_Param implements Entity, Externalizable{	
static final long serialVersionUID = 788750513L;
/**
 * Cached hash where -1 means not yet computed; every constructor resets it to -1 and hashCode
 * fills it on the first call.
 */
private int hashCode = -1;
/**
 * Owning data set used to look up referenced entities; it is not serialized, so an instance read
 * back through readExternal has none until setParentDataSet is called.
 */
private EntityDataSet parentDataSet;


/**
 * Public no-argument constructor needed by Externalizable, which creates the instance before
 * readExternal fills it; all ids start null and no data set is attached.
 */
public Action_Config_Local_Param(){
	this.hashCode = -1;
}

public Action_Config_Local_Param(EntityDataSet parentDataSet){
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
}
/**
 * Copies only the three id values into an instance bound to the given data set; the linked beans
 * are left unset, so updateRelations must run again to resolve them in the new set.
 */
public Action_Config_Local_Param(EntityDataSet parentDataSet, Action_Config_Local_Param action_Config_Local_Param){
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
	this.actionConfigId = action_Config_Local_Param.getActionConfigId();
	this.apiId = action_Config_Local_Param.getApiId();
	this.localParamId = action_Config_Local_Param.getLocalParamId();
}

/**
 * Returns a new copy tied to the given data set rather than to this one; see the copy constructor
 * for what is carried over.
 */
public Entity getCopy(EntityDataSet parentDataSet){
	return new Action_Config_Local_Param(parentDataSet, this);
}

public String getTableNameInDataBase(){
	return "Action_Config_Local_Param";
}

public EntityDataSet getParentDataSet(){
	return this.parentDataSet;
}
public void setParentDataSet(EntityDataSet parentDataSet){
	this.parentDataSet = parentDataSet;
}

/**
 * Key is built from actionConfigId alone, matching pkColumns; apiId and localParamId play no part
 * in identity.
 */
public EntityKey getPrimaryKey(){
	Object pkValue = this.actionConfigId;
	return new com.zoho.creator.entitymodel.EntityKey(pkValue);
}

/**
 * Row carrying only the key column, enough to locate this record by its primary key.
 */
public Row getRowWithPK(){
	Row row = new Row("Action_Config_Local_Param");
	row.set("ACTION_CONFIG_ID", this.actionConfigId);
	return row;	
}

public Criteria getPrimaryKeyCriteria(){
	Criteria pkCriteria = null;
	Column ACTION_CONFIG_IDColumn = new Column("Action_Config_Local_Param", "ACTION_CONFIG_ID");
	// Operator code 0 is the same code evaluate treats as equality, so the criteria selects rows
	// whose ACTION_CONFIG_ID equals this entity's id.
	pkCriteria = new Criteria( ACTION_CONFIG_IDColumn , this.actionConfigId , 0 );
	return pkCriteria;
}

/**
 * Single key column; getPKColumnDetails returns this array itself, so a caller writing into the
 * result changes what isPrimaryKey accepts.
 */
private static String[] pkColumns = new String[]{"ACTION_CONFIG_ID"};

private Long actionConfigId;
private Long apiId;
private Long localParamId;

/**
 * Referenced entities filled in by updateRelations from the matching id fields; they stay null
 * until it runs and finds a match.
 */
private Action_Config_Param actionConfigIdBean;
private Service_Version_Api apiIdBean;
private Service_Version_Api_Local_Param localParamIdBean;




public static String[] getPKColumnDetails(){
	return pkColumns;
}

/**
 * True only when every argument is a key column: isPrimaryKey("ACTION_CONFIG_ID") is true,
 * isPrimaryKey("ACTION_CONFIG_ID", "API_ID") is false, and a call with no arguments is true
 * because the loop never runs.
 */
public static boolean isPrimaryKey(String... keys){
	for(int i=0;i<keys.length;i++){
		if(ArrayUtils.contains(pkColumns, keys[i]) == false){
			return false;
		}
	}
	return true;
}

/**
 * Looks up a value by database column name; an unknown name and a column holding null both return
 * null, so callers cannot tell them apart.
 */
public Object get(String columnName){
	if("ACTION_CONFIG_ID".equals(columnName)){
		return getActionConfigId();
	}
	if("API_ID".equals(columnName)){
		return getApiId();
	}
	if("LOCAL_PARAM_ID".equals(columnName)){
		return getLocalParamId();
	}
	return null;
}


public void setActionConfigId(Long actionConfigId){
	this.actionConfigId = actionConfigId;
}

public Long getActionConfigId(){
	return this.actionConfigId;
}
public void setApiId(Long apiId){
	this.apiId = apiId;
}

public Long getApiId(){
	return this.apiId;
}
public void setLocalParamId(Long localParamId){
	this.localParamId = localParamId;
}

public Long getLocalParamId(){
	return this.localParamId;
}

/**
 * Setting a bean does not change the matching id field; only updateRelations keeps the two in
 * step.
 */
public void setActionConfigIdBean(Action_Config_Param actionConfigIdBean){
	this.actionConfigIdBean = actionConfigIdBean;
}

public Action_Config_Param getActionConfigIdBean(){
	return this.actionConfigIdBean;
}
public void setApiIdBean(Service_Version_Api apiIdBean){
	this.apiIdBean = apiIdBean;
}

public Service_Version_Api getApiIdBean(){
	return this.apiIdBean;
}
public void setLocalParamIdBean(Service_Version_Api_Local_Param localParamIdBean){
	this.localParamIdBean = localParamIdBean;
}

public Service_Version_Api_Local_Param getLocalParamIdBean(){
	return this.localParamIdBean;
}



/**
 * Wraps the single equality predicate in an all-of conjunction, which matches exactly what that
 * one predicate matches.
 */
public static Predicate getPKPredicate(Long actionConfigId){
   	Predicate actionConfigId1 = actionConfigIdEqual(actionConfigId);
    return PredicateUtils.allPredicate(new Predicate[] { actionConfigId1 });
}

/**
 * Loads all three columns by name. A null row is ignored and a row from another table throws. Each
 * value is cast to Long, so a non-Long column value raises ClassCastException.
 */
public void update(Row row) throws DataAccessException, IllegalArgumentException{
	if(row == null){
		return;
	}
	if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
		throw new IllegalArgumentException("Tablenames do not match");
	}
	// Every field is overwritten, so a null value in the row clears that field.
	this.setActionConfigId((Long)row.get("ACTION_CONFIG_ID"));
	this.setApiId((Long)row.get("API_ID"));
	this.setLocalParamId((Long)row.get("LOCAL_PARAM_ID"));
}
/**
 * Loads values by position: index 0 is ACTION_CONFIG_ID, 1 is API_ID and 2 is LOCAL_PARAM_ID, the
 * same order get and toString use.
 */
public void update(EntityRow row) throws SQLException{
	if(row == null){
		return;
	}
	if(!row.getTableName().equals(getTableNameInDataBase())){
		throw new IllegalArgumentException("Table names do not match");
	}
	if(row.allColumnValuesPresent()){
		this.setActionConfigId((Long)row.get(0));
		this.setApiId((Long)row.get(1));
		this.setLocalParamId((Long)row.get(2));
	}
	else{
		// Partial row: only the present positions are copied and the rest keep their values. For
		// example, a row carrying only index 1 changes apiId and leaves actionConfigId and
		// localParamId as they were.
		if(row.isColumnValuePresent(0)){
			this.setActionConfigId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1)){
			this.setApiId((Long)row.get(1));
		}
		if(row.isColumnValuePresent(2)){
			this.setLocalParamId((Long)row.get(2));
		}
	}
}

/**
 * Resolves each of the three ids to its referenced entity in parentDataSet, so parentDataSet must
 * be set whenever any id is non-null. A null id or a failed lookup leaves that bean field as it
 * was rather than clearing it.
 */
public void updateRelations(){
	Action_Config_Param actionConfigLocalParamFkEntity = null;
	if(this.actionConfigId != null){
		// Looks up by EntityKey when ACTION_CONFIG_ID is the referenced class's primary key;
		// otherwise searches the data set with an equality predicate on that column.
		if(Action_Config_Param.isPrimaryKey("ACTION_CONFIG_ID")){
			EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.actionConfigId);
			actionConfigLocalParamFkEntity = (Action_Config_Param) this.parentDataSet.getEntity("Action_Config_Param", key );
		}
		else{
			BeanPredicate actionConfigLocalParamFkPredicate = Action_Config_Param.actionConfigIdEqual(this.actionConfigId);
			actionConfigLocalParamFkEntity = (Action_Config_Param) this.parentDataSet.getEntity(actionConfigLocalParamFkPredicate);
		}
	}
	if(actionConfigLocalParamFkEntity != null){
		this.setActionConfigIdBean(actionConfigLocalParamFkEntity);
		// Records the link between the two entities in the data set's relation index under the
		// foreign-key column name.
		this.parentDataSet.updateRelationIndex(actionConfigLocalParamFkEntity, this , "ACTION_CONFIG_ID" );
	}
	Service_Version_Api actionConfigLocalParamFk1Entity = null;
	if(this.apiId != null){
		// Same key-or-predicate lookup as above, this time against Service_Version_Api by API_ID.
		if(Service_Version_Api.isPrimaryKey("API_ID")){
			EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.apiId);
			actionConfigLocalParamFk1Entity = (Service_Version_Api) this.parentDataSet.getEntity("Service_Version_Api", key );
		}
		else{
			BeanPredicate actionConfigLocalParamFk1Predicate = Service_Version_Api.apiIdEqual(this.apiId);
			actionConfigLocalParamFk1Entity = (Service_Version_Api) this.parentDataSet.getEntity(actionConfigLocalParamFk1Predicate);
		}
	}
	if(actionConfigLocalParamFk1Entity != null){
		this.setApiIdBean(actionConfigLocalParamFk1Entity);
		this.parentDataSet.updateRelationIndex(actionConfigLocalParamFk1Entity, this , "API_ID" );
	}
	Service_Version_Api_Local_Param actionConfigLocalParamFk2Entity = null;
	if(this.localParamId != null){
		// Same key-or-predicate lookup, against Service_Version_Api_Local_Param by LOCAL_PARAM_ID.
		if(Service_Version_Api_Local_Param.isPrimaryKey("LOCAL_PARAM_ID")){
			EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.localParamId);
			actionConfigLocalParamFk2Entity = (Service_Version_Api_Local_Param) this.parentDataSet.getEntity("Service_Version_Api_Local_Param", key );
		}
		else{
			BeanPredicate actionConfigLocalParamFk2Predicate = Service_Version_Api_Local_Param.localParamIdEqual(this.localParamId);
			actionConfigLocalParamFk2Entity = (Service_Version_Api_Local_Param) this.parentDataSet.getEntity(actionConfigLocalParamFk2Predicate);
		}
	}
	if(actionConfigLocalParamFk2Entity != null){
		this.setLocalParamIdBean(actionConfigLocalParamFk2Entity);
		this.parentDataSet.updateRelationIndex(actionConfigLocalParamFk2Entity, this , "LOCAL_PARAM_ID" );
	}
}	

/**
 * Tests one column against a value using numeric operator codes: 0 equal, 1 not equal, 4 greater
 * or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2, 3 or any other value, and
 * any unknown column name, fall through to false.
 */
public boolean evaluate(String columnName, Object value, int operator){
	if("ACTION_CONFIG_ID".equals(columnName)){
		switch(operator){

			case 0 :
				return BeanPredicateUtil.equal(getActionConfigId(),value);

			case 1 :
				return BeanPredicateUtil.notEqual(getActionConfigId(),value);

			case 4 :
				// Ordered comparisons cast the value to Long and the in/not-in cases cast it to
				// Collection, so a value of another type throws ClassCastException instead of
				// returning false.
				return BeanPredicateUtil.greaterThanOrEqual(getActionConfigId(),(Long)value);

			case 5 :
				return BeanPredicateUtil.greaterThan(getActionConfigId(),(Long)value);

			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getActionConfigId(),(Long)value);

			case 7 :
				return BeanPredicateUtil.lessThan(getActionConfigId(),(Long)value);

			case 8 :
				return BeanPredicateUtil.in(getActionConfigId(),(Collection)value);

			case 9 :
				return BeanPredicateUtil.notIn(getActionConfigId(),(Collection)value);

		}
	}
	// Same operator table as above, applied to apiId.
	if("API_ID".equals(columnName)){
		switch(operator){

			case 0 :
				return BeanPredicateUtil.equal(getApiId(),value);

			case 1 :
				return BeanPredicateUtil.notEqual(getApiId(),value);

			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getApiId(),(Long)value);

			case 5 :
				return BeanPredicateUtil.greaterThan(getApiId(),(Long)value);

			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getApiId(),(Long)value);

			case 7 :
				return BeanPredicateUtil.lessThan(getApiId(),(Long)value);

			case 8 :
				return BeanPredicateUtil.in(getApiId(),(Collection)value);

			case 9 :
				return BeanPredicateUtil.notIn(getApiId(),(Collection)value);

		}
	}
	// Same operator table again, applied to localParamId.
	if("LOCAL_PARAM_ID".equals(columnName)){
		switch(operator){

			case 0 :
				return BeanPredicateUtil.equal(getLocalParamId(),value);

			case 1 :
				return BeanPredicateUtil.notEqual(getLocalParamId(),value);

			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getLocalParamId(),(Long)value);

			case 5 :
				return BeanPredicateUtil.greaterThan(getLocalParamId(),(Long)value);

			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getLocalParamId(),(Long)value);

			case 7 :
				return BeanPredicateUtil.lessThan(getLocalParamId(),(Long)value);

			case 8 :
				return BeanPredicateUtil.in(getLocalParamId(),(Collection)value);

			case 9 :
				return BeanPredicateUtil.notIn(getLocalParamId(),(Collection)value);

		}
	}
	return false;
}
/**
 * Equality uses actionConfigId only: two instances are equal when both ids are null, or both are
 * non-null and equal, whatever their apiId and localParamId.
 */
public boolean equals(Object object) {
	if(object == null){
		return false;
	}
	if(this == object){
		return true;
	}
	if(!(object instanceof Action_Config_Local_Param)) {			
		return false;
	}
	Action_Config_Local_Param passedAction_Config_Local_Param = (Action_Config_Local_Param) object;
	boolean isPassedActionConfigIdNull = passedAction_Config_Local_Param.getActionConfigId() == null;
	boolean isThisActionConfigIdNull = this.actionConfigId == null;
	if(!isPassedActionConfigIdNull && !isThisActionConfigIdNull){
		if(!(passedAction_Config_Local_Param.getActionConfigId().equals(this.actionConfigId))) {
			return false;
		}
	}else if(!isPassedActionConfigIdNull || !isThisActionConfigIdNull){
			return false;
	}
	return true;
}	

/**
 * Starts from -1 and adds the id's hash once, then returns the cached value. With actionConfigId 5
 * the result is -1 + 5 = 4. With a null id, or an id whose hash is 0 such as 0L, the field stays
 * -1 and is recomputed on every call. Changing actionConfigId after a result has been cached
 * leaves the cache unchanged.
 */
public int hashCode() {
	if(hashCode == -1){
		if(this.actionConfigId != null){
			hashCode += this.actionConfigId.hashCode();
		}
	}
	return hashCode;
}


/**
 * Produces text such as
 * Action_Config_Local_Param={ACTION_CONFIG_ID=5,API_ID=7,LOCAL_PARAM_ID=null}, with null fields
 * printed as null.
 */
public String toString(){
	String equal = "=";
	String comma = ",";
	StringBuilder sb = new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("ACTION_CONFIG_ID");
	sb.append(equal);
	sb.append(getActionConfigId());
	sb.append(comma);
	sb.append("API_ID");
	sb.append(equal);
	sb.append(getApiId());
	sb.append(comma);
	sb.append("LOCAL_PARAM_ID");
	sb.append(equal);
	sb.append(getLocalParamId());
	sb.append("}");
	return sb.toString();
}

/**
 * Writes each id in field order as a marker byte, 'p' for null or 's' followed by the eight-byte
 * long. readExternal must read in this exact order. parentDataSet and the beans are not written.
 */
public void writeExternal(ObjectOutput out)throws IOException{
	if(this.actionConfigId == null){
		out.writeByte('p');
	}else{
		out.writeByte('s');
		long actionConfigId = this.actionConfigId;
		out.writeLong(actionConfigId);
	}
	if(this.apiId == null){
		out.writeByte('p');
	}else{
		out.writeByte('s');
		long apiId = this.apiId;
		out.writeLong(apiId);
	}
	if(this.localParamId == null){
		out.writeByte('p');
	}else{
		out.writeByte('s');
		long localParamId = this.localParamId;
		out.writeLong(localParamId);
	}
}

/**
 * Reads the three markers in the order writeExternal wrote them. A 'p' marker leaves the field
 * untouched, which is null on an instance made by the no-argument constructor. Any other byte is
 * taken to be followed by a long.
 */
public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException{
	if(in.readByte() == (byte)'p' ){
	}else{
		this.actionConfigId = in.readLong();
	}
	if(in.readByte() == (byte)'p' ){
	}else{
		this.apiId = in.readLong();
	}
	if(in.readByte() == (byte)'p' ){
	}else{
		this.localParamId = in.readLong();
	}
}

/**
 * Each factory pairs this table and a column with one of the operator codes evaluate understands;
 * here code 0 for equality.
 */
public static BeanPredicate actionConfigIdEqual(Long actionConfigId){
	return new BeanPredicate("Action_Config_Local_Param", "ACTION_CONFIG_ID", actionConfigId, 0);
}

public static BeanPredicate actionConfigIdGreaterThanOrEqual(Long actionConfigId){
	return new BeanPredicate("Action_Config_Local_Param", "ACTION_CONFIG_ID", actionConfigId, 4);
}

public static BeanPredicate actionConfigIdGreaterThan(Long actionConfigId){
	return new BeanPredicate("Action_Config_Local_Param", "ACTION_CONFIG_ID", actionConfigId, 5);
}

/**
 * The In and NotIn factories take a List, which evaluate receives as the Collection for codes 8
 * and 9.
 */
public static BeanPredicate actionConfigIdIn(List<Long> actionConfigId){
	return new BeanPredicate("Action_Config_Local_Param", "ACTION_CONFIG_ID", actionConfigId, 8);
}

public static BeanPredicate actionConfigIdLessThanOrEqual(Long actionConfigId){
	return new BeanPredicate("Action_Config_Local_Param", "ACTION_CONFIG_ID", actionConfigId, 6);
}

public static BeanPredicate actionConfigIdLessThan(Long actionConfigId){
	return new BeanPredicate("Action_Config_Local_Param", "ACTION_CONFIG_ID", actionConfigId, 7);
}

public static BeanPredicate actionConfigIdNotEqual(Long actionConfigId){
	return new BeanPredicate("Action_Config_Local_Param", "ACTION_CONFIG_ID", actionConfigId, 1);
}

public static BeanPredicate actionConfigIdNotIn(List<Long> actionConfigId){
	return new BeanPredicate("Action_Config_Local_Param", "ACTION_CONFIG_ID", actionConfigId, 9);
}

/**
 * Same set of factories for API_ID, with identical operator codes.
 */
public static BeanPredicate apiIdEqual(Long apiId){
	return new BeanPredicate("Action_Config_Local_Param", "API_ID", apiId, 0);
}

public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId){
	return new BeanPredicate("Action_Config_Local_Param", "API_ID", apiId, 4);
}

public static BeanPredicate apiIdGreaterThan(Long apiId){
	return new BeanPredicate("Action_Config_Local_Param", "API_ID", apiId, 5);
}

public static BeanPredicate apiIdIn(List<Long> apiId){
	return new BeanPredicate("Action_Config_Local_Param", "API_ID", apiId, 8);
}

public static BeanPredicate apiIdLessThanOrEqual(Long apiId){
	return new BeanPredicate("Action_Config_Local_Param", "API_ID", apiId, 6);
}

public static BeanPredicate apiIdLessThan(Long apiId){
	return new BeanPredicate("Action_Config_Local_Param", "API_ID", apiId, 7);
}

public static BeanPredicate apiIdNotEqual(Long apiId){
	return new BeanPredicate("Action_Config_Local_Param", "API_ID", apiId, 1);
}

public static BeanPredicate apiIdNotIn(List<Long> apiId){
	return new BeanPredicate("Action_Config_Local_Param", "API_ID", apiId, 9);
}

/**
 * Same set of factories for LOCAL_PARAM_ID, with identical operator codes.
 */
public static BeanPredicate localParamIdEqual(Long localParamId){
	return new BeanPredicate("Action_Config_Local_Param", "LOCAL_PARAM_ID", localParamId, 0);
}

public static BeanPredicate localParamIdGreaterThanOrEqual(Long localParamId){
	return new BeanPredicate("Action_Config_Local_Param", "LOCAL_PARAM_ID", localParamId, 4);
}

public static BeanPredicate localParamIdGreaterThan(Long localParamId){
	return new BeanPredicate("Action_Config_Local_Param", "LOCAL_PARAM_ID", localParamId, 5);
}

public static BeanPredicate localParamIdIn(List<Long> localParamId){
	return new BeanPredicate("Action_Config_Local_Param", "LOCAL_PARAM_ID", localParamId, 8);
}

public static BeanPredicate localParamIdLessThanOrEqual(Long localParamId){
	return new BeanPredicate("Action_Config_Local_Param", "LOCAL_PARAM_ID", localParamId, 6);
}

public static BeanPredicate localParamIdLessThan(Long localParamId){
	return new BeanPredicate("Action_Config_Local_Param", "LOCAL_PARAM_ID", localParamId, 7);
}

public static BeanPredicate localParamIdNotEqual(Long localParamId){
	return new BeanPredicate("Action_Config_Local_Param", "LOCAL_PARAM_ID", localParamId, 1);
}

public static BeanPredicate localParamIdNotIn(List<Long> localParamId){
	return new BeanPredicate("Action_Config_Local_Param", "LOCAL_PARAM_ID", localParamId, 9);
}

/**
 * Joins Action_Config_Param as the base to this table, matching ACTION_CONFIG_ID on both sides;
 * joinType is passed through unchanged.
 */
public static Join getActionConfigIdJoin(int joinType){
	String[] baseColumns = {"ACTION_CONFIG_ID"};
	String[] refColumns = {"ACTION_CONFIG_ID"};
	return new Join("Action_Config_Param","Action_Config_Local_Param",baseColumns,refColumns,joinType);
}

/**
 * Reversed form: this table is the base and Action_Config_Param is the referenced table.
 */
public static Join getReversedActionConfigIdJoin(int joinType){
	String[] refColumns = {"ACTION_CONFIG_ID"};
	String[] baseColumns = {"ACTION_CONFIG_ID"};
	return new Join("Action_Config_Local_Param","Action_Config_Param",baseColumns,refColumns,joinType);
}

/**
 * Each alias is applied only when it is non-null and non-empty; otherwise the plain table name is
 * used. Here baseTableAlias names Action_Config_Param and refTableAlias names this table.
 */
public static Join getActionConfigIdJoin(int joinType,String baseTableAlias, String refTableAlias){
	String[] baseColumns = {"ACTION_CONFIG_ID"};
	String[] refColumns = {"ACTION_CONFIG_ID"};
	Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Action_Config_Param",baseTableAlias):new Table("Action_Config_Param");
	Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Action_Config_Local_Param",refTableAlias):new Table("Action_Config_Local_Param");
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

/**
 * In the reversed form the aliases swap targets: baseTableAlias names this table and refTableAlias
 * names Action_Config_Param.
 */
public static Join getReversedActionConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String[] refColumns = {"ACTION_CONFIG_ID"};
	String[] baseColumns = {"ACTION_CONFIG_ID"};
	Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Action_Config_Param",refTableAlias):new Table("Action_Config_Param");
	Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Action_Config_Local_Param",baseTableAlias):new Table("Action_Config_Local_Param");
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

/**
 * Same join pair for API_ID against Service_Version_Api, with this table as the referenced side.
 */
public static Join getApiIdJoin(int joinType){
	String[] baseColumns = {"API_ID"};
	String[] refColumns = {"API_ID"};
	return new Join("Service_Version_Api","Action_Config_Local_Param",baseColumns,refColumns,joinType);
}

public static Join getReversedApiIdJoin(int joinType){
	String[] refColumns = {"API_ID"};
	String[] baseColumns = {"API_ID"};
	return new Join("Action_Config_Local_Param","Service_Version_Api",baseColumns,refColumns,joinType);
}

/**
 * Alias rule as above: baseTableAlias names Service_Version_Api, refTableAlias names this table,
 * and an empty or null alias means none.
 */
public static Join getApiIdJoin(int joinType,String baseTableAlias, String refTableAlias){
	String[] baseColumns = {"API_ID"};
	String[] refColumns = {"API_ID"};
	Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Service_Version_Api",baseTableAlias):new Table("Service_Version_Api");
	Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Action_Config_Local_Param",refTableAlias):new Table("Action_Config_Local_Param");
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

public static Join getReversedApiIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String[] refColumns = {"API_ID"};
	String[] baseColumns = {"API_ID"};
	Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Service_Version_Api",refTableAlias):new Table("Service_Version_Api");
	Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Action_Config_Local_Param",baseTableAlias):new Table("Action_Config_Local_Param");
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

/**
 * Same join pair for LOCAL_PARAM_ID against Service_Version_Api_Local_Param.
 */
public static Join getLocalParamIdJoin(int joinType){
	String[] baseColumns = {"LOCAL_PARAM_ID"};
	String[] refColumns = {"LOCAL_PARAM_ID"};
	return new Join("Service_Version_Api_Local_Param","Action_Config_Local_Param",baseColumns,refColumns,joinType);
}

public static Join getReversedLocalParamIdJoin(int joinType){
	String[] refColumns = {"LOCAL_PARAM_ID"};
	String[] baseColumns = {"LOCAL_PARAM_ID"};
	return new Join("Action_Config_Local_Param","Service_Version_Api_Local_Param",baseColumns,refColumns,joinType);
}

public static Join getLocalParamIdJoin(int joinType,String baseTableAlias, String refTableAlias){
	String[] baseColumns = {"LOCAL_PARAM_ID"};
	String[] refColumns = {"LOCAL_PARAM_ID"};
	Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Service_Version_Api_Local_Param",baseTableAlias):new Table("Service_Version_Api_Local_Param");
	Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Action_Config_Local_Param",refTableAlias):new Table("Action_Config_Local_Param");
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

/**
 * Reversed with aliases: baseTableAlias names this table and refTableAlias names
 * Service_Version_Api_Local_Param.
 */
public static Join getReversedLocalParamIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String[] refColumns = {"LOCAL_PARAM_ID"};
	String[] baseColumns = {"LOCAL_PARAM_ID"};
	Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Service_Version_Api_Local_Param",refTableAlias):new Table("Service_Version_Api_Local_Param");
	Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Action_Config_Local_Param",baseTableAlias):new Table("Action_Config_Local_Param");
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}



}
