/*
 * Holds one row of the Local_Static_Config_Param_Options table, keyed by the pair LOCAL_PARAM_ID
 * and VALUE, as an entity that lives inside an EntityDataSet. Rows are loaded through the two
 * update methods. updateRelations then links the entity to its parent Local_Static_Param in the
 * same data set and records that link in the set's relation index. Static helpers build
 * primary-key criteria, BeanPredicates and joins on LOCAL_PARAM_ID, and evaluate answers such
 * predicates against the current field values by column name and operation code. equals and
 * hashCode use only the two key columns, and serialization writes the three column values in a
 * fixed order, each behind a null-marker byte.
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

//CHECKSTYLE:OFF
public class Local_Static_Config_Param_Options implements Entity ,Externalizable{

	/**
	 * Only the bytes from writeExternal are written for this Externalizable class, so
	 * parentDataSet and localParamIdBean are never serialized and stay null after readExternal.
	 */
	static final long serialVersionUID = 65450936L;
	
	/**
	 * Cached hash: -1 means not yet computed. Every constructor resets it, so a copy never
	 * inherits a cached value.
	 */
	private int hashCode = -1;
	
	/**
	 * The data set this entity belongs to. updateRelations reads it to find the parent row, so it
	 * must be set before that call whenever localParamId is non-null.
	 */
	private EntityDataSet parentDataSet;

	public Local_Static_Config_Param_Options() {
		hashCode = -1;
	}
	
	public Local_Static_Config_Param_Options(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three column values. The sourceEntity must be non-null, and its
	 * localParamIdBean link is not carried over, so call updateRelations on the copy to rebuild it
	 * within the new data set.
	 */
	public Local_Static_Config_Param_Options(EntityDataSet parentDataSet,Local_Static_Config_Param_Options sourceEntity){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
			this.localParamId=sourceEntity.getLocalParamId();
			
			this.value=sourceEntity.getValue();
			
			this.displayName=sourceEntity.getDisplayName();
			
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Local_Static_Config_Param_Options(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Local_Static_Config_Param_Options";
	}
	
	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey(){
		// Key order is LOCAL_PARAM_ID then VALUE, the same order as pkColumns and getRowWithPK.
		Object[] pkValues = {this.localParamId,this.value };
		return new com.zoho.creator.entitymodel.EntityKey( pkValues );
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Local_Static_Config_Param_Options");
		row.set("LOCAL_PARAM_ID", this.localParamId);
		row.set("VALUE", this.value);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column LOCAL_PARAM_IDColumn = new Column("Local_Static_Config_Param_Options","LOCAL_PARAM_ID");
		// Both key columns use comparator code 0, and the two criteria are ANDed, so the result
		// pins exactly one key pair.
		pkCriteria = new Criteria(LOCAL_PARAM_IDColumn,this.localParamId,0);
		Column VALUEColumn = new Column("Local_Static_Config_Param_Options","VALUE");
		pkCriteria = pkCriteria.and(new Criteria(VALUEColumn,this.value,0));
		return pkCriteria;
	}

	private static String[] pkColumns = {"LOCAL_PARAM_ID","VALUE"};
	public static String[] getPKColumnDetails()
	{
	return pkColumns;
	}
	/**
	 * True when every given name is one of the key columns, matched case-sensitively. For example,
	 * ("VALUE") gives true and ("VALUE","DISPLAY_NAME") gives false. An empty argument list also
	 * gives true, because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
	for(int i = 0; i < columns.length; i++)
	{
	if(!ArrayUtils.contains(pkColumns,columns[i]))
	{
	return false;
	}
	}
	return true;
	}
	
	private Long localParamId;
	
	
	private String value;
	
	
	private String displayName;
	

/**
 * Parent Local_Static_Param entity resolved by updateRelations. It stays null until that call
 * finds a match and is not part of equals, hashCode or serialization.
 */
private Local_Static_Param localParamIdBean;

/**
 * Column names are matched case-sensitively. Any other name, including a lower-case spelling,
 * yields null rather than an exception.
 */
@Override
public Object get(String cName){
if ( "LOCAL_PARAM_ID".equals(cName)){
return this.getLocalParamId();
}
if ( "VALUE".equals(cName)){
return this.getValue();
}
if ( "DISPLAY_NAME".equals(cName)){
return this.getDisplayName();
}
return null;
}

public void setLocalParamId(Long localParamId){
this.localParamId=localParamId;
}
public Long getLocalParamId(){
return localParamId;
}

public void setValue(String value){
this.value=value;
}
public String getValue(){
return value;
}

public void setDisplayName(String displayName){
this.displayName=displayName;
}
public String getDisplayName(){
return displayName;
}

public void setLocalParamIdBean(Local_Static_Param localParamIdBean){
this.localParamIdBean=localParamIdBean;
}
public Local_Static_Param getLocalParamIdBean(){
return localParamIdBean;
}

public static Predicate getPKPredicate(Long localParamId, String value)
{
   // allPredicate is true only when both equality predicates hold, so it selects the single entity
   // with this key pair.
   return PredicateUtils.allPredicate(new Predicate[] { Local_Static_Config_Param_Options.localParamIdEqual(localParamId), Local_Static_Config_Param_Options.valueEqual(value) });
}
@Override
public void update(Row row) throws DataAccessException, IllegalArgumentException
{
   if (row == null) {
       return;
   }

   // The getOriginalTableName check rejects rows of any other table before any field is touched,
   // so a mismatched row leaves the entity unchanged.
   if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
       throw new IllegalArgumentException("Tablenames do not match");
   }
       // All three columns are overwritten, including with null when the row holds no value. A
       // value of another Java type fails the cast with ClassCastException.
       setLocalParamId((Long)row.get("LOCAL_PARAM_ID"));
       setValue((String)row.get("VALUE"));
       setDisplayName((String)row.get("DISPLAY_NAME"));
}
@Override
public void update(EntityRow row) throws SQLException {
   if ( row == null ){
       return;
   }
   if(!row.getTableName().equals(getTableNameInDataBase())){
       throw new IllegalArgumentException("Table names do not match");
   }
   // Positions 0, 1 and 2 are LOCAL_PARAM_ID, VALUE and DISPLAY_NAME. With a partial row, only the
   // present columns are set and the rest keep their earlier values, so a row that carries only
   // DISPLAY_NAME leaves the key unchanged.
   if ( row.allColumnValuesPresent() ){
setLocalParamId((Long)row.get(0));
setValue((String)row.get(1));
setDisplayName((String)row.get(2));
   }else{
        if ( row.isColumnValuePresent(0) ){
setLocalParamId((Long)row.get(0));
}
        if ( row.isColumnValuePresent(1) ){
setValue((String)row.get(1));
}
        if ( row.isColumnValuePresent(2) ){
setDisplayName((String)row.get(2));
}
   }
}

@Override
public void updateRelations(){
Local_Static_Param localStaticConfigParamOptionsFkEntity = null;
// A null localParamId skips the lookup, so the entity keeps whatever localParamIdBean it already
// had.
if(this.localParamId != null){
// When LOCAL_PARAM_ID alone is the parent's key, a direct key lookup is used. Otherwise the parent
// is searched with an equality predicate on that column.
if(Local_Static_Param.isPrimaryKey("LOCAL_PARAM_ID")){
EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.localParamId);
localStaticConfigParamOptionsFkEntity = (Local_Static_Param)this.parentDataSet.getEntity("Local_Static_Param", key);
}else{
BeanPredicate localStaticConfigParamOptionsFkPredicate = Local_Static_Param.localParamIdEqual(this.localParamId);
localStaticConfigParamOptionsFkEntity = (Local_Static_Param)this.parentDataSet.getEntity(localStaticConfigParamOptionsFkPredicate);
}
}
// The link and the relation-index entry under "LOCAL_PARAM_ID" are made only when a parent is
// found. A missing parent leaves both the bean and the index untouched.
if ( localStaticConfigParamOptionsFkEntity != null){
this.setLocalParamIdBean(localStaticConfigParamOptionsFkEntity);
parentDataSet.updateRelationIndex(localStaticConfigParamOptionsFkEntity,this, "LOCAL_PARAM_ID");
}
}

@Override
public boolean evaluate(String attribute, Object value,int operationNo){

// Operation codes match the BeanPredicate factories below: 0 equal, 1 not equal, 4 to 7 ordering,
// 8 and 9 in and not in, and 10 to 13 string matching. Codes 2 and 3, and codes 10 to 13 on
// LOCAL_PARAM_ID, fall through to false, as does any unknown attribute.
if("LOCAL_PARAM_ID".equals(attribute)){
switch(operationNo){
case 0:
return BeanPredicateUtil.equal(getLocalParamId(), value);
case 1:
return BeanPredicateUtil.notEqual(getLocalParamId(), value);
case 4:
// Ordering codes cast the operand to the column's type, so passing a String here throws
// ClassCastException instead of returning false. Codes 8 and 9 need a Collection.
return BeanPredicateUtil.greaterThanOrEqual(getLocalParamId(),(Long)value);
case 5:
return BeanPredicateUtil.greaterThan(getLocalParamId(),(Long)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getLocalParamId(),(Long)value);
case 7:
return BeanPredicateUtil.lessThan(getLocalParamId(),(Long)value);
case 8:
return BeanPredicateUtil.in(getLocalParamId(),(Collection)value);
case 9:
return BeanPredicateUtil.notIn(getLocalParamId(),(Collection)value);
}
}else if("VALUE".equals(attribute)){
switch(operationNo){
case 0:
return BeanPredicateUtil.equal(getValue(), value);
case 1:
return BeanPredicateUtil.notEqual(getValue(), value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(getValue(),(String)value);
case 5:
return BeanPredicateUtil.greaterThan(getValue(),(String)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getValue(),(String)value);
case 7:
return BeanPredicateUtil.lessThan(getValue(),(String)value);
case 8:
return BeanPredicateUtil.in(getValue(),(Collection)value);
case 9:
return BeanPredicateUtil.notIn(getValue(),(Collection)value);
case 10:
return BeanPredicateUtil.startsWith(getValue(),(String)value);
case 11:
return BeanPredicateUtil.endsWith(getValue(),(String)value);
case 12:
return BeanPredicateUtil.contains(getValue(),(String)value);
case 13:
return BeanPredicateUtil.notContains(getValue(),(String)value);
}
}else if("DISPLAY_NAME".equals(attribute)){
switch(operationNo){
case 0:
return BeanPredicateUtil.equal(getDisplayName(), value);
case 1:
return BeanPredicateUtil.notEqual(getDisplayName(), value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String)value);
case 5:
return BeanPredicateUtil.greaterThan(getDisplayName(),(String)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String)value);
case 7:
return BeanPredicateUtil.lessThan(getDisplayName(),(String)value);
case 8:
return BeanPredicateUtil.in(getDisplayName(),(Collection)value);
case 9:
return BeanPredicateUtil.notIn(getDisplayName(),(Collection)value);
case 10:
return BeanPredicateUtil.startsWith(getDisplayName(),(String)value);
case 11:
return BeanPredicateUtil.endsWith(getDisplayName(),(String)value);
case 12:
return BeanPredicateUtil.contains(getDisplayName(),(String)value);
case 13:
return BeanPredicateUtil.notContains(getDisplayName(),(String)value);
}
}
return false;
}

@Override
public boolean equals(Object object){
if(object == null){
return false;
}
if(this == object){
return true;
}
if( !(object instanceof Local_Static_Config_Param_Options) ){
return false;
}

// Only the key pair is compared, and DISPLAY_NAME is ignored. Two nulls in the same column count
// as equal, and a null against a non-null counts as different.
Local_Static_Config_Param_Options passedLocal_Static_Config_Param_Options = (Local_Static_Config_Param_Options) object;
boolean isPassedLocalParamIdNull = passedLocal_Static_Config_Param_Options.getLocalParamId()==null;
boolean isThisLocalParamIdNull = this.localParamId == null;
if((isPassedLocalParamIdNull || isThisLocalParamIdNull) == false){
if(!passedLocal_Static_Config_Param_Options.getLocalParamId().equals(this.localParamId)){
return false;
}
}else if(isPassedLocalParamIdNull != isThisLocalParamIdNull){
return false;
}
boolean isPassedValueNull = passedLocal_Static_Config_Param_Options.getValue()==null;
boolean isThisValueNull = this.value == null;
if((isPassedValueNull || isThisValueNull) == false){
if(!passedLocal_Static_Config_Param_Options.getValue().equals(this.value)){
return false;
}
}else if(isPassedValueNull != isThisValueNull){
return false;
}
return true;
}

@Override
public int hashCode(){
// The hash starts from -1 and adds the hash of each non-null key column. For example, localParamId
// 5 with a null value gives -1 + 5 = 4. When both keys are null it stays -1, so it is recomputed
// on every call.
if(this.hashCode == -1){
if(this.localParamId != null ){
this.hashCode = this.hashCode + this.localParamId.hashCode();
}
if(this.value != null ){
this.hashCode = this.hashCode + this.value.hashCode();
}
}
return this.hashCode;
}

@Override
public String toString()
{
// Output looks like
// Local_Static_Config_Param_Options={LOCAL_PARAM_ID=5,VALUE=a,DISPLAY_NAME=null}. Null fields
// print as null.
String EQUAL = "=";
String COMMA = ",";
 StringBuilder stringBuilder = new StringBuilder();
stringBuilder.append(this.getTableNameInDataBase());
stringBuilder.append(EQUAL);
stringBuilder.append("{");
stringBuilder.append("LOCAL_PARAM_ID");
stringBuilder.append(EQUAL);
stringBuilder.append(this.getLocalParamId());
stringBuilder.append(COMMA);
stringBuilder.append("VALUE");
stringBuilder.append(EQUAL);
stringBuilder.append(this.getValue());
stringBuilder.append(COMMA);
stringBuilder.append("DISPLAY_NAME");
stringBuilder.append(EQUAL);
stringBuilder.append(this.getDisplayName());
stringBuilder.append("}");
return stringBuilder.toString();
}

@Override
public void writeExternal(ObjectOutput out) throws IOException{
// Each field is preceded by a marker byte: 'p' for null, or 's' followed by the value.
// readExternal must consume fields in this same order and format. writeUTF throws
// UTFDataFormatException for strings whose encoded form exceeds 65535 bytes.
if(this.localParamId == null){
out.writeByte('p');
}else{
out.writeByte('s');
out.writeLong(this.localParamId);
}
if(this.value == null){
out.writeByte('p');
}else{
out.writeByte('s');
out.writeUTF(this.value);
}
if(this.displayName == null){
out.writeByte('p');
}else{
out.writeByte('s');
out.writeUTF(this.displayName);
}

}

@Override
public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
// Any marker other than 'p' is taken to mean a value follows. After a 'p' the field is not
// assigned and keeps its current value, which is null on a fresh instance.
if(in.readByte() != 'p'){
this.localParamId = in.readLong();
}

if(in.readByte() != 'p'){
this.value = in.readUTF();
}

if(in.readByte() != 'p'){
this.displayName = in.readUTF();
}



}


	/**
	 * LOCAL_PARAM_ID equal to constant for BeanPredicate.
	 */
	public static BeanPredicate localParamIdEqual(Long localParamId){
		// Code 0 is the case that evaluate handles as equality for LOCAL_PARAM_ID.
		return new BeanPredicate("Local_Static_Config_Param_Options", "LOCAL_PARAM_ID", localParamId, 0);
		}

	/**
	 * LOCAL_PARAM_ID greater than equal to constant for BeanPredicate.
	 */
	public static BeanPredicate localParamIdGreaterThanOrEqual(Long localParamId){
		return new BeanPredicate("Local_Static_Config_Param_Options", "LOCAL_PARAM_ID", localParamId, 4);
		}

	/**
	 * LOCAL_PARAM_ID greater than constant for BeanPredicate.
	 */
	public static BeanPredicate localParamIdGreaterThan(Long localParamId){
		return new BeanPredicate("Local_Static_Config_Param_Options", "LOCAL_PARAM_ID", localParamId, 5);
		}

	/**
	 * LOCAL_PARAM_ID in constant for BeanPredicate.
	 */
	public static BeanPredicate localParamIdIn(List<Long> localParamId){
		// The list is passed as the operand for code 8, which evaluate casts to Collection for an
		// in test.
		return new BeanPredicate("Local_Static_Config_Param_Options", "LOCAL_PARAM_ID", localParamId, 8);
		}

	/**
	 * LOCAL_PARAM_ID less than equal to constant for BeanPredicate.
	 */
	public static BeanPredicate localParamIdLessThanOrEqual(Long localParamId){
		return new BeanPredicate("Local_Static_Config_Param_Options", "LOCAL_PARAM_ID", localParamId, 6);
		}

	/**
	 * LOCAL_PARAM_ID less than constant for BeanPredicate.
	 */
	public static BeanPredicate localParamIdLessThan(Long localParamId){
		return new BeanPredicate("Local_Static_Config_Param_Options", "LOCAL_PARAM_ID", localParamId, 7);
		}

	/**
	 * LOCAL_PARAM_ID not equal to constant for BeanPredicate.
	 */
	public static BeanPredicate localParamIdNotEqual(Long localParamId){
		return new BeanPredicate("Local_Static_Config_Param_Options", "LOCAL_PARAM_ID", localParamId, 1);
		}

	/**
	 * LOCAL_PARAM_ID not in constant for BeanPredicate.
	 */
	public static BeanPredicate localParamIdNotIn(List<Long> localParamId){
		return new BeanPredicate("Local_Static_Config_Param_Options", "LOCAL_PARAM_ID", localParamId, 9);
		}

	/**
	 * VALUE contains constant for BeanPredicate.
	 */
	public static BeanPredicate valueContains(String value){
		// Code 12 maps to the contains check in evaluate. These string-matching codes exist only
		// for VALUE and DISPLAY_NAME.
		return new BeanPredicate("Local_Static_Config_Param_Options", "VALUE", value, 12);
		}

	/**
	 * VALUE ends with constant for BeanPredicate.
	 */
	public static BeanPredicate valueEndsWith(String value){
		return new BeanPredicate("Local_Static_Config_Param_Options", "VALUE", value, 11);
		}

	/**
	 * VALUE not contains constant for BeanPredicate.
	 */
	public static BeanPredicate valueNotContains(String value){
		return new BeanPredicate("Local_Static_Config_Param_Options", "VALUE", value, 13);
		}

	/**
	 * VALUE starts with constant for BeanPredicate.
	 */
	public static BeanPredicate valueStartsWith(String value){
		return new BeanPredicate("Local_Static_Config_Param_Options", "VALUE", value, 10);
		}

	/**
	 * VALUE equal to constant for BeanPredicate.
	 */
	public static BeanPredicate valueEqual(String value){
		return new BeanPredicate("Local_Static_Config_Param_Options", "VALUE", value, 0);
		}

	/**
	 * VALUE in constant for BeanPredicate.
	 */
	public static BeanPredicate valueIn(List<String> value){
		return new BeanPredicate("Local_Static_Config_Param_Options", "VALUE", value, 8);
		}

	/**
	 * VALUE not equal to constant for BeanPredicate.
	 */
	public static BeanPredicate valueNotEqual(String value){
		return new BeanPredicate("Local_Static_Config_Param_Options", "VALUE", value, 1);
		}

	/**
	 * VALUE not in constant for BeanPredicate.
	 */
	public static BeanPredicate valueNotIn(List<String> value){
		return new BeanPredicate("Local_Static_Config_Param_Options", "VALUE", value, 9);
		}

	/**
	 * DISPLAY_NAME contains constant for BeanPredicate.
	 */
	public static BeanPredicate displayNameContains(String displayName){
		return new BeanPredicate("Local_Static_Config_Param_Options", "DISPLAY_NAME", displayName, 12);
		}

	/**
	 * DISPLAY_NAME ends with constant for BeanPredicate.
	 */
	public static BeanPredicate displayNameEndsWith(String displayName){
		return new BeanPredicate("Local_Static_Config_Param_Options", "DISPLAY_NAME", displayName, 11);
		}

	/**
	 * DISPLAY_NAME not contains constant for BeanPredicate.
	 */
	public static BeanPredicate displayNameNotContains(String displayName){
		return new BeanPredicate("Local_Static_Config_Param_Options", "DISPLAY_NAME", displayName, 13);
		}

	/**
	 * DISPLAY_NAME starts with constant for BeanPredicate.
	 */
	public static BeanPredicate displayNameStartsWith(String displayName){
		return new BeanPredicate("Local_Static_Config_Param_Options", "DISPLAY_NAME", displayName, 10);
		}

	/**
	 * DISPLAY_NAME equal to constant for BeanPredicate.
	 */
	public static BeanPredicate displayNameEqual(String displayName){
		return new BeanPredicate("Local_Static_Config_Param_Options", "DISPLAY_NAME", displayName, 0);
		}

	/**
	 * DISPLAY_NAME in constant for BeanPredicate.
	 */
	public static BeanPredicate displayNameIn(List<String> displayName){
		return new BeanPredicate("Local_Static_Config_Param_Options", "DISPLAY_NAME", displayName, 8);
		}

	/**
	 * DISPLAY_NAME not equal to constant for BeanPredicate.
	 */
	public static BeanPredicate displayNameNotEqual(String displayName){
		return new BeanPredicate("Local_Static_Config_Param_Options", "DISPLAY_NAME", displayName, 1);
		}

	/**
	 * DISPLAY_NAME not in constant for BeanPredicate.
	 */
	public static BeanPredicate displayNameNotIn(List<String> displayName){
		return new BeanPredicate("Local_Static_Config_Param_Options", "DISPLAY_NAME", displayName, 9);
		}

/**
 * Joins from the parent Local_Static_Param to this table on LOCAL_PARAM_ID in both tables, with
 * joinType passed through unchanged.
 */
public static Join getLocalParamIdJoin(int joinType){
String[] sourceColumns = {"LOCAL_PARAM_ID"};
String[] targetColumns = {"LOCAL_PARAM_ID"};
Join join = new Join("Local_Static_Param","Local_Static_Config_Param_Options",sourceColumns,targetColumns,joinType);
return join;
}

/**
 * Same column pair as getLocalParamIdJoin but with the direction swapped, so this table is the
 * source and Local_Static_Param is the target.
 */
public static Join getReversedLocalParamIdJoin(int joinType){
String[] sourceColumns = {"LOCAL_PARAM_ID"};
String[] targetColumns = {"LOCAL_PARAM_ID"};
Join join = new Join("Local_Static_Config_Param_Options","Local_Static_Param",sourceColumns,targetColumns,joinType);
return join;
}

public static Join getLocalParamIdJoin(int joinType, String fromTableAlias, String toTableAlias) {
	String[] sourceColumns = {"LOCAL_PARAM_ID"};
	String[] targetColumns = {"LOCAL_PARAM_ID"};
	Table fromTable = null;
	// A null or empty alias falls back to the plain table name, so callers can alias one side
	// only.
	if(fromTableAlias != null && !fromTableAlias.isEmpty()) {
		fromTable = new Table("Local_Static_Param",fromTableAlias);
	}
	else {
		fromTable = new Table("Local_Static_Param");
	}
	Table toTable = null;
	if(toTableAlias != null && !toTableAlias.isEmpty()) {
		toTable = new Table("Local_Static_Config_Param_Options",toTableAlias);
	}
	else {
		toTable = new Table("Local_Static_Config_Param_Options");
	}
	Join join = new Join(fromTable,toTable,sourceColumns,targetColumns,joinType);
	return join;
}

public static Join getReversedLocalParamIdJoin(int joinType, String fromTableAlias, String toTableAlias) {
	String[] sourceColumns = {"LOCAL_PARAM_ID"};
	String[] targetColumns = {"LOCAL_PARAM_ID"};
	Table fromTable = null;
	// Mirrors the aliased forward join with the two tables swapped. Each alias still applies to
	// its own side: fromTableAlias to this table and toTableAlias to Local_Static_Param.
	if(fromTableAlias != null && !fromTableAlias.isEmpty()) {
		fromTable = new Table("Local_Static_Config_Param_Options",fromTableAlias);
	}
	else {
		fromTable = new Table("Local_Static_Config_Param_Options");
	}
	Table toTable = null;
	if(toTableAlias != null && !toTableAlias.isEmpty()) {
		toTable = new Table("Local_Static_Param",toTableAlias);
	}
	else {
		toTable = new Table("Local_Static_Param");
	}
	Join join = new Join(fromTable,toTable,sourceColumns,targetColumns,joinType);
	return join;
}

}
//CHECKSTYLE:ON
