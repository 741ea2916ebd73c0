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

/**
 * The class representing entity for the table Form_Multi_Select.  
 *
 */
public class Form_Multi_Select implements Entity,Externalizable{
  static final long serialVersionUID = 244687241L;
/**
 * Key holding only the FORM_COMPONENT_ID. Its hash is computed once at construction, so id 42
 * hashes to 42 and prints as "[42]".
 */
public static class FormMultiSelectEntityKey implements EntityKey{

private final int hashCode;

private final long formComponentId;

public FormMultiSelectEntityKey(long formComponentId){
this.formComponentId=formComponentId;

hashCode=Long.hashCode(formComponentId);
}
@Override
public boolean equals(Object object){
if(this==object){
return true;
}
else if(object==null||this.getClass()!=object.getClass()){
return false;
}else{
FormMultiSelectEntityKey passedEntityKey=(FormMultiSelectEntityKey)object;

if(this.formComponentId!=passedEntityKey.formComponentId){
return false;
}
}
return true;
}
@Override
public int hashCode(){
return this.hashCode;
}
@Override
public String toString(){
return new StringBuilder().append('[').append(this.formComponentId).append(']').toString();
}
}
private int hashCode=-1;

/**
 * Gets the copy of this entity for a newly created ParentDataSet. You should manually initialize the reference 
 * variables for getting the correct working of the object graph in associated records
 * 
 * @param parentDataSet The EntityDataSet to which this entity belongs
 * @return entity
 * @see com.zoho.creator.entitymodel.Entity#getCopy(com.zoho.creator.entitymodel.EntityDataSet)
 */
@Override
public Entity getCopy(EntityDataSet parentDataSet){
   // Only the two column values are copied. The related Form_Select bean and the cached hash are
   // not, so the copy has no related bean until updateRelations or setFormComponentIdBean is
   // called.
   return new Form_Multi_Select(parentDataSet,this);
}

/**
 * This method returns the table name for the Entity
 */
@Override
public String getTableNameInDataBase(){
    return "Form_Multi_Select";
}

private EntityDataSet parentDataSet;

/**
 * Gets the EntityDataSet to which this entity belongs.
 * @return EntityDataSet to which this entity belongs
 */
@Override
public EntityDataSet getParentDataSet(){
  return this.parentDataSet;
}

/**
 * Set the EntityDataSet to which this entity belongs.
 * @param parentDataSet
 */
public void setParentDataSet(EntityDataSet parentDataSet) {
  this.parentDataSet=parentDataSet;
}

/**
 * Gets the key which represents entity uniquely among entities of this type.
 */
@Override
public EntityKey getPrimaryKey(){
  // The Long id is unboxed here, so calling this before the id is set throws NullPointerException.
  return new FormMultiSelectEntityKey(this.formComponentId);
}
	
/**
 * To get the row object with primary key
 * @return Row with primary key initialized 
 */
@Override
public Row getRowWithPK()
{
  Row row =new Row(getTableNameInDataBase());
  row.set("FORM_COMPONENT_ID", this.formComponentId);
  return row;
}

@Override
public Criteria getPrimaryKeyCriteria(){
	Criteria pkCriteria = null;
	Column FORM_COMPONENT_IDColumn = new Column("Form_Multi_Select","FORM_COMPONENT_ID");
	// Operator 0 is the code evaluate treats as equality.
	pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,this.formComponentId,0);
	return pkCriteria;
}

private static String[] pkColumns={"FORM_COMPONENT_ID"};

/**
 * To get the set of primary key columns for this entity
 * 
 * @return Primary key column set
 */
public static String[] getPKColumnDetails()
{
  return pkColumns;
}

/**
 * To check whether the given set of columns are primary keys for this entity
 * 
 * @return true if given set of columns are primary keys
 */
public static boolean isPrimaryKey(String ...columnNames)
{
  // An empty argument list passes the loop and returns true.
  for(int i=0;i<columnNames.length;i++)
  {
    if(!ArrayUtils.contains(pkColumns, columnNames[i]))
    {
      return false;
    }
  }
  return true;
}

/**
 * Get the value of the given column
 * @return value of the column
 */
@Override
public Object get(String columnName)
{
  if("FORM_COMPONENT_ID".equals(columnName))
  {
    return getFormComponentId();
  }
  else if("DISPLAY_TYPE".equals(columnName))
  {
    return getDisplayType();
  }
  // An unknown column name and a null column value both give null, so callers cannot tell them
  // apart.
  return null;
}


/**
 * Variable to store attribute value
 */
private Long formComponentId;


public void setFormComponentId(Long formComponentId)
{
  this.formComponentId=formComponentId;
}
  
public Long getFormComponentId()
{
  return formComponentId ;
}
/**
 * Variable to store attribute value
 */
private Integer displayType;


public void setDisplayType(Integer displayType)
{
  this.displayType=displayType;
}
  
public Integer getDisplayType()
{
  return displayType ;
}
/**
 * Variable to store one-to-one relation
 */
private Form_Select formComponentIdBean;


public void setFormComponentIdBean(Form_Select formComponentIdBean)
{
  this.formComponentIdBean=formComponentIdBean;
}
  
public Form_Select getFormComponentIdBean()
{
  return formComponentIdBean ;
}
public static Predicate getPKPredicate(Long formComponentId){
	// A single-element allPredicate matches exactly when formComponentIdEqual does.
	return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
}


/**
 * Populate the object attributes from row
 * @param row A row object
 * @throws DataAccessException
 * @throws IllegalArgumentException
 */
@Override
public void update(Row row) throws DataAccessException,IllegalArgumentException
{
  // A null row leaves the entity unchanged. A row from another table throws before any field is
  // set.
  if(row==null)
  {
    return;
  }
  if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
  {
    throw new IllegalArgumentException("Tablenames do not match");
  }
  setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
  setDisplayType((Integer)row.get("DISPLAY_TYPE"));
}


/**
 * Update the object with a ResultSet from creator persistence layer. Populate the given columns
 * if only some of columns are selected.
 * @param row An EntityRow object. Respective to the entity on which this method is being called
 * @throws IllegalArgumentException
 * @throws SQLException
 */
@Override
public void update(EntityRow row) throws SQLException
{
  if(row!=null)
  {
    if(!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // Columns are read by position: index 0 is FORM_COMPONENT_ID and index 1 is DISPLAY_TYPE. When
    // only some columns were selected, only those present are overwritten and the rest keep their
    // earlier values.
    if(row.allColumnValuesPresent())
    {
      setFormComponentId((Long)row.get(0));
      setDisplayType((Integer)row.get(1));
    }	
    else
    {
      if(row.isColumnValuePresent(0))
      {
        setFormComponentId((Long)row.get(0));
      }
    if(row.isColumnValuePresent(1))
    {
      setDisplayType((Integer)row.get(1));
    }
    }	
  }
}
@Override
public void updateRelations(){
Form_Select formMultiSelectFkEntity=null;
// parentDataSet is dereferenced whenever the id is set, so it must be assigned first. A key lookup
// is used when FORM_COMPONENT_ID is the Form_Select primary key; otherwise the set is searched
// with an equality predicate. When no match is found, any bean set before is left in place.
if(this.formComponentId!=null){
if(Form_Select.isPrimaryKey("FORM_COMPONENT_ID")){
Form_Select.FormSelectEntityKey key=new Form_Select.FormSelectEntityKey(this.formComponentId);
formMultiSelectFkEntity=(Form_Select)this.parentDataSet.getEntity("Form_Select",key);
}else{
BeanPredicate formMultiSelectFkPredicate=Form_Select.formComponentIdEqual(this.formComponentId);
formMultiSelectFkEntity=(Form_Select)this.parentDataSet.getEntity(formMultiSelectFkPredicate);
}
}
if(formMultiSelectFkEntity!=null){
this.setFormComponentIdBean(formMultiSelectFkEntity);
parentDataSet.updateRelationIndex(formMultiSelectFkEntity,this,"FORM_COMPONENT_ID");
}
}
@Override
public boolean evaluate(String columnName,Object value,int operator){

	if("FORM_COMPONENT_ID".equals(columnName)){
		// Operator codes follow the BeanPredicate factories below: 0 is equal, 1 is not equal, 4
		// to 7 are orderings, and 8 and 9 test membership in a Collection. Codes 2 and 3, other
		// codes and unknown columns all yield false. The ordering cases cast the value, so a value
		// of another type throws ClassCastException.
		switch(operator){
			case 0:
			return BeanPredicateUtil.equal(this.getFormComponentId(),value);
			case 1:
			return BeanPredicateUtil.notEqual(this.getFormComponentId(),value);
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(),(Long)value);
			case 5:
			return BeanPredicateUtil.greaterThan(this.getFormComponentId(),(Long)value);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(),(Long)value);
			case 7:
			return BeanPredicateUtil.lessThan(this.getFormComponentId(),(Long)value);
			case 8:
			return BeanPredicateUtil.in(this.getFormComponentId(),(Collection)value);
			case 9:
			return BeanPredicateUtil.notIn(this.getFormComponentId(),(Collection)value);
		}
	}
	else if("DISPLAY_TYPE".equals(columnName)){
		switch(operator){
			case 0:
			return BeanPredicateUtil.equal(this.getDisplayType(),value);
			case 1:
			return BeanPredicateUtil.notEqual(this.getDisplayType(),value);
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayType(),(Integer)value);
			case 5:
			return BeanPredicateUtil.greaterThan(this.getDisplayType(),(Integer)value);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(this.getDisplayType(),(Integer)value);
			case 7:
			return BeanPredicateUtil.lessThan(this.getDisplayType(),(Integer)value);
			case 8:
			return BeanPredicateUtil.in(this.getDisplayType(),(Collection)value);
			case 9:
			return BeanPredicateUtil.notIn(this.getDisplayType(),(Collection)value);
		}
	}
  return false;
}
/**
 * Checks if the object is the instance of this class 
 * and checks if both objects have the same primary key
 * @param object Object to be compared with current instance
 * @return true if the primary key values are equal
 */
@Override
public boolean equals(Object object)
{
  if(object==null)
  {
    return false;
  }
  else if(this==object)
  {
    return true;
  }
  else if(!(object instanceof Form_Multi_Select))
  {
    return false;
  }
  Form_Multi_Select passedForm_Multi_Select=(Form_Multi_Select)object;
  
  // Only the primary key is compared and displayType is ignored. Two instances whose ids are both
  // null are equal, which matches hashCode returning -1 for both.
  boolean isPassedFormComponentIdNull = passedForm_Multi_Select.getFormComponentId()==null;
  boolean isThisFormComponentIdNull = this.formComponentId==null;
  if(!isPassedFormComponentIdNull &&!isThisFormComponentIdNull)
  {
  if(!passedForm_Multi_Select.getFormComponentId().equals(this.formComponentId))
  {
    return false;
  }
  }
  else if(isPassedFormComponentIdNull!=isThisFormComponentIdNull)
  {
    return false;
  }
  
  return true;
}
/**
 * Overriden hashCode method to support EntityKey mechanism.
 * @return Hascode of the object
 */
@Override
public int hashCode()
{
  // The cache starts at -1 and the id's hash is added to it, so an id of 10 caches 9. With a null
  // id, or an id of 0, the value stays -1 and is worked out again on each call. The first non-null
  // id seen is kept even if setFormComponentId is called later, so the id should be set before the
  // entity goes into a hash-based collection.
  if(hashCode==-1)
  {
    if(this.formComponentId!=null)
    {
    hashCode+=this.formComponentId.hashCode();
    }
  }
  return hashCode;
}
/**
 * To get the object in string format
 * @return Object in String
 */
@Override
public String toString()
{
  String equal = "=";
  String comma =",";
  StringBuilder sb = new StringBuilder();
  sb.append(getTableNameInDataBase());
  sb.append(equal);
  sb.append("{");
  sb.append("FORM_COMPONENT_ID");
  sb.append(equal);
  sb.append(getFormComponentId());
  sb.append(comma);
  sb.append("DISPLAY_TYPE");
  sb.append(equal);
  sb.append(getDisplayType());
  sb.append("}");
  return sb.toString();
}

public Form_Multi_Select(){
	hashCode=-1;
}

public Form_Multi_Select(EntityDataSet parentDataSet){
  this.parentDataSet=parentDataSet;
  hashCode=-1;
}

public Form_Multi_Select(EntityDataSet parentDataSet,Form_Multi_Select copyFrom){
  this.parentDataSet=parentDataSet;
  hashCode=-1;
  this.formComponentId=copyFrom.getFormComponentId();
  this.displayType=copyFrom.getDisplayType();
}

@Override
public void writeExternal(ObjectOutput out) throws IOException{
  // Each field is written as a marker byte, 'p' for null or 's' followed by the value. The order
  // is id first, then display type, the same order readExternal reads them.
  if(this.formComponentId==null){
    out.writeByte('p');
  }else{
  out.writeByte('s');
  out.writeLong(this.formComponentId);
  }
  if(this.displayType==null){
    out.writeByte('p');
  }else{
  out.writeByte('s');
  out.writeInt(this.displayType);
  }
}

@Override
public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
// Any marker other than 'p' is read as a present value, so the field order here must match
// writeExternal. parentDataSet and the related bean are not written, so they stay null after
// reading until set again.
if(in.readByte()!='p'){
this.formComponentId=in.readLong();
}
if(in.readByte()!='p'){
this.displayType=in.readInt();
}
}

public static BeanPredicate formComponentIdEqual(Long formComponentId){
return new BeanPredicate("Form_Multi_Select","FORM_COMPONENT_ID",formComponentId,0 );
}

public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId){
return new BeanPredicate("Form_Multi_Select","FORM_COMPONENT_ID",formComponentId,4 );
}

public static BeanPredicate formComponentIdGreaterThan(Long formComponentId){
return new BeanPredicate("Form_Multi_Select","FORM_COMPONENT_ID",formComponentId,5 );
}

public static BeanPredicate formComponentIdIn(List<Long> formComponentId){
return new BeanPredicate("Form_Multi_Select","FORM_COMPONENT_ID",formComponentId,8 );
}

public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId){
return new BeanPredicate("Form_Multi_Select","FORM_COMPONENT_ID",formComponentId,6 );
}

public static BeanPredicate formComponentIdLessThan(Long formComponentId){
return new BeanPredicate("Form_Multi_Select","FORM_COMPONENT_ID",formComponentId,7 );
}

public static BeanPredicate formComponentIdNotEqual(Long formComponentId){
return new BeanPredicate("Form_Multi_Select","FORM_COMPONENT_ID",formComponentId,1 );
}

public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId){
return new BeanPredicate("Form_Multi_Select","FORM_COMPONENT_ID",formComponentId,9 );
}

public static BeanPredicate displayTypeEqual(Integer displayType){
return new BeanPredicate("Form_Multi_Select","DISPLAY_TYPE",displayType,0 );
}

public static BeanPredicate displayTypeGreaterThanOrEqual(Integer displayType){
return new BeanPredicate("Form_Multi_Select","DISPLAY_TYPE",displayType,4 );
}

public static BeanPredicate displayTypeGreaterThan(Integer displayType){
return new BeanPredicate("Form_Multi_Select","DISPLAY_TYPE",displayType,5 );
}

public static BeanPredicate displayTypeIn(List<Integer> displayType){
return new BeanPredicate("Form_Multi_Select","DISPLAY_TYPE",displayType,8 );
}

public static BeanPredicate displayTypeLessThanOrEqual(Integer displayType){
return new BeanPredicate("Form_Multi_Select","DISPLAY_TYPE",displayType,6 );
}

public static BeanPredicate displayTypeLessThan(Integer displayType){
return new BeanPredicate("Form_Multi_Select","DISPLAY_TYPE",displayType,7 );
}

public static BeanPredicate displayTypeNotEqual(Integer displayType){
return new BeanPredicate("Form_Multi_Select","DISPLAY_TYPE",displayType,1 );
}

public static BeanPredicate displayTypeNotIn(List<Integer> displayType){
return new BeanPredicate("Form_Multi_Select","DISPLAY_TYPE",displayType,9 );
}

/**
 * Form_Select is the base table and Form_Multi_Select the referencing one; the reversed variants
 * swap the two.
 */
public static Join getFormComponentIdJoin(int joinType){
String[] baseColumns={"FORM_COMPONENT_ID"};
String[] refColumns={"FORM_COMPONENT_ID"};

return new Join("Form_Select","Form_Multi_Select",baseColumns,refColumns,joinType);
}

public static Join getReversedFormComponentIdJoin(int joinType){
String[] refColumns={"FORM_COMPONENT_ID"};
String[] baseColumns={"FORM_COMPONENT_ID"};
return new Join("Form_Multi_Select","Form_Select",baseColumns,refColumns,joinType);
}

public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
String[] baseColumns={"FORM_COMPONENT_ID"};
String[] refColumns={"FORM_COMPONENT_ID"};

// A null or empty alias means the table is used under its own name.
Table baseTable=(baseTableAlias==null||baseTableAlias.isEmpty())?new Table("Form_Select"):new Table("Form_Select",baseTableAlias);
Table refTable=(refTableAlias==null||refTableAlias.isEmpty())?new Table("Form_Multi_Select"):new Table("Form_Multi_Select",refTableAlias);
return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
String[] refColumns={"FORM_COMPONENT_ID"};
String[] baseColumns={"FORM_COMPONENT_ID"};
Table refTable=(refTableAlias==null||refTableAlias.isEmpty())?new Table("Form_Select"):new Table("Form_Select",refTableAlias);
Table baseTable=(baseTableAlias==null||baseTableAlias.isEmpty())?new Table("Form_Multi_Select"):new Table("Form_Multi_Select",baseTableAlias);
return new Join( baseTable,refTable,baseColumns,refColumns,joinType);
}

}
