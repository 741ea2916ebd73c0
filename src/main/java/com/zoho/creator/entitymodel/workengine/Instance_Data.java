/*
 * Holds one Instance_Data table row as an entity inside an EntityDataSet: the instance id,
 * template id and variable name form the key, and a string variable value is carried alongside.
 * Values arrive through the two update methods, either from a persistence Row by column name or
 * from an EntityRow by position. updateRelations then resolves the Instances and Templates parents
 * from the same parent data set. Equality, hashing and getPrimaryKey use only the three key
 * columns, so two entities that differ only in value count as the same row. Static helpers build
 * BeanPredicates, Criteria and Joins for this table, and the Externalizable methods write and read
 * the four column values in a fixed order.
 */
package com.zoho.creator.entitymodel.workengine;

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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Instance_Data implements Entity,Externalizable{
  static final long serialVersionUID=983153096l;
  /**
   * Cache for hashCode(); -1 means not yet computed, and every constructor sets it to -1 so the
   * first call computes it from the key fields.
   */
  private int hashCode=-1;
  /**
   * Data set this entity belongs to; updateRelations looks parent entities up in it, so it must be
   * set before that call whenever either id is non-null.
   */
  private EntityDataSet parentDataSet;

  /**
   * Public no-argument constructor, which Externalizable needs so readExternal can fill a fresh
   * object; the parent data set stays null until setParentDataSet is called.
   */
  public Instance_Data(){
    hashCode=-1;
  }

  public Instance_Data(EntityDataSet parentDataSet){
    this.parentDataSet=parentDataSet;
    hashCode=-1;
  }

  /**
   * Copies the four column values from temp into a new entity owned by parentDataSet; the resolved
   * Instances and Templates beans are not copied, so updateRelations must run again to link them.
   */
  public Instance_Data(EntityDataSet parentDataSet,Instance_Data temp){
    this.parentDataSet=parentDataSet;
    hashCode=-1;
    setInstanceId(temp.getInstanceId());
    setTemplateId(temp.getTemplateId());
    setVariableName(temp.getVariableName());
    setVariableValue(temp.getVariableValue());
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet){
    // The copy carries this entity's column values but belongs to the given data set.
    return new Instance_Data(parentDataSet,this);
  }

  @Override
  public String getTableNameInDataBase(){
    return "Instance_Data";
  }

  @Override
  public EntityDataSet getParentDataSet(){
    return this.parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet=parentDataSet;
  }

  @Override
  public EntityKey getPrimaryKey(){
    // Packs the three key columns in table order; the key constructor unboxes both ids and hashes
    // the name, so all three must be non-null or a NullPointerException follows.
    Object[] args={ instanceId,templateId,variableName };
    return new InstanceDataEntityKey(args);
  }

  @Override
  public Row getRowWithPK(){
    // Carries only the key columns; VARIABLE_VALUE is left unset, so the row identifies the record
    // without carrying its value.
    Row row=new Row("Instance_Data");
    row.set("INSTANCE_ID",instanceId);
    row.set("TEMPLATE_ID",templateId);
    row.set("VARIABLE_NAME",variableName);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria(){
    Criteria pkCriteria=null;
    Predicate[] predicates=new Predicate[3];
    Column INSTANCE_IDColumn=new Column("Instance_Data","INSTANCE_ID");
    // Operator 0 is the code that evaluate and the equal predicate factories also use for
    // equality; each condition is AND-ed onto the previous one, giving INSTANCE_ID = a AND
    // TEMPLATE_ID = b AND VARIABLE_NAME = c.
    pkCriteria=new Criteria(INSTANCE_IDColumn,instanceId,0);
    Column TEMPLATE_IDColumn=new Column("Instance_Data","TEMPLATE_ID");
    pkCriteria=pkCriteria.and(new Criteria(TEMPLATE_IDColumn,templateId,0));
    Column VARIABLE_NAMEColumn=new Column("Instance_Data","VARIABLE_NAME");
    pkCriteria=pkCriteria.and(new Criteria(VARIABLE_NAMEColumn,variableName,0));
    return pkCriteria;
  }

  /**
   * Key column names in the same order as getPrimaryKey's array and the key class's fields;
   * getPKColumnDetails hands out this array itself, so writing into it changes what isPrimaryKey
   * accepts.
   */
  private static String[] pkColumns={"INSTANCE_ID","TEMPLATE_ID","VARIABLE_NAME"};

  public static String[] getPKColumnDetails(){
    return pkColumns;
  }

  /**
   * True only when every given name is a key column, so
   * isPrimaryKey("INSTANCE_ID","VARIABLE_VALUE") is false; with no names the loop never runs and
   * the result is true.
   */
  public static boolean isPrimaryKey(String... colName){
    for(int i=0;i<colName.length;i++){
      if(!ArrayUtils.contains(pkColumns,colName[i])){
        return false;
      }
    }
    return true;
  }

  @Override
  public Object get(String columnName){
    if("INSTANCE_ID".equals(columnName)){
      return getInstanceId();
    }
    if("TEMPLATE_ID".equals(columnName)){
      return getTemplateId();
    }
    if("VARIABLE_NAME".equals(columnName)){
      return getVariableName();
    }
    if("VARIABLE_VALUE".equals(columnName)){
      return getVariableValue();
    }
    return null;
  }

  private Long instanceId;

  public void setInstanceId(Long instanceId){
    this.instanceId=instanceId;
  }

  public Long getInstanceId(){
    return this.instanceId;
  }

  private Long templateId;

  public void setTemplateId(Long templateId){
    this.templateId=templateId;
  }

  public Long getTemplateId(){
    return this.templateId;
  }

  private String variableName;

  public void setVariableName(String variableName){
    this.variableName=variableName;
  }

  public String getVariableName(){
    return this.variableName;
  }

  private String variableValue;

  public void setVariableValue(String variableValue){
    this.variableValue=variableValue;
  }

  public String getVariableValue(){
    return this.variableValue;
  }

  /**
   * Resolved Instances parent, set only by updateRelations; writeExternal and the copy constructor
   * leave it out.
   */
  private Instances instanceIdBean;

  public void setInstanceIdBean(Instances instanceIdBean){
    this.instanceIdBean=instanceIdBean;
  }

  public Instances getInstanceIdBean(){
    return this.instanceIdBean;
  }

  /**
   * Resolved Templates parent, filled the same way through TEMPLATE_ID.
   */
  private Templates templateIdBean;

  public void setTemplateIdBean(Templates templateIdBean){
    this.templateIdBean=templateIdBean;
  }

  public Templates getTemplateIdBean(){
    return this.templateIdBean;
  }

  public static Predicate getPKPredicate(Long instanceId,Long templateId,String variableName){
    // Combines the three equality predicates with allPredicate, so an entity matches only when
    // instance id, template id and variable name all equal the given values.
    return PredicateUtils.allPredicate(new Predicate[] { instanceIdEqual(instanceId),templateIdEqual(templateId),variableNameEqual(variableName) });
  }

  @Override
  public void update(Row row) throws DataAccessException,IllegalArgumentException{
    // A null row is ignored and leaves the fields as they were; a row of another table is rejected
    // before any field changes.
    if(row==null){
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Columns are read by name and cast, so a value of another type throws ClassCastException
    // partway through, leaving the setters that already ran applied.
    setInstanceId((Long)row.get("INSTANCE_ID"));
    setTemplateId((Long)row.get("TEMPLATE_ID"));
    setVariableName((String)row.get("VARIABLE_NAME"));
    setVariableValue((String)row.get("VARIABLE_VALUE"));
  }

  @Override
  public void update(EntityRow row) throws SQLException{
    if(row==null){
      return;
    }
    if(!row.getTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
    }
    // EntityRow values are read by position: 0 is INSTANCE_ID, 1 TEMPLATE_ID, 2 VARIABLE_NAME and
    // 3 VARIABLE_VALUE.
    if(row.allColumnValuesPresent()){
      setInstanceId((Long)row.get(0));
      setTemplateId((Long)row.get(1));
      setVariableName((String)row.get(2));
      setVariableValue((String)row.get(3));
    }
    else{
      // For a partial row only the present columns are written and absent ones keep their current
      // values, so a row carrying only position 3 changes just the variable value.
      if(row.isColumnValuePresent(0)){
        setInstanceId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1)){
        setTemplateId((Long)row.get(1));
      }
      if(row.isColumnValuePresent(2)){
        setVariableName((String)row.get(2));
      }
      if(row.isColumnValuePresent(3)){
        setVariableValue((String)row.get(3));
      }
    }
  }

  @Override
  public void updateRelations(){
    // Looks up the Instances parent for INSTANCE_ID in the same data set; with a null id no lookup
    // happens.
    Instances instanceDataFkEntity=null;
    if(this.getInstanceId()!=null){
      // When INSTANCE_ID is the key of Instances, the parent is fetched directly by entity key;
      // otherwise a predicate search over the data set finds it.
      if(Instances.isPrimaryKey("INSTANCE_ID")){
        EntityKey key=new Instances.InstancesEntityKey(this.getInstanceId());
        instanceDataFkEntity=(Instances)parentDataSet.getEntity("Instances",key);
      }
      else{
        BeanPredicate instanceDataFkPredicate=Instances.instanceIdEqual(this.getInstanceId());
        instanceDataFkEntity=(Instances)parentDataSet.getEntity(instanceDataFkPredicate);
      }
    }
    // If no parent is found the previous bean is kept, not cleared; a found parent is linked here
    // and registered in the set's relation index under the column name.
    if(instanceDataFkEntity!=null){
      setInstanceIdBean(instanceDataFkEntity);
      parentDataSet.updateRelationIndex(instanceDataFkEntity,this,"INSTANCE_ID");
    }
    // Same steps for the Templates parent through TEMPLATE_ID.
    Templates instanceDataFk1Entity=null;
    if(this.getTemplateId()!=null){
      if(Templates.isPrimaryKey("TEMPLATE_ID")){
        EntityKey key=new Templates.TemplatesEntityKey(this.getTemplateId());
        instanceDataFk1Entity=(Templates)parentDataSet.getEntity("Templates",key);
      }
      else{
        BeanPredicate instanceDataFk1Predicate=Templates.templateIdEqual(this.getTemplateId());
        instanceDataFk1Entity=(Templates)parentDataSet.getEntity(instanceDataFk1Predicate);
      }
    }
    if(instanceDataFk1Entity!=null){
      setTemplateIdBean(instanceDataFk1Entity);
      parentDataSet.updateRelationIndex(instanceDataFk1Entity,this,"TEMPLATE_ID");
    }
  }

  @Override
  public boolean evaluate(String colName,Object value,int operator){
    // Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 at least, 5
    // greater, 6 at most, 7 less, 8 in, 9 not in, and, for the two string columns only, 10 starts
    // with, 11 ends with, 12 contains and 13 not contains.
    if("INSTANCE_ID".equals(colName)){
      switch(operator){
        case 0:
        // Equality passes value uncast, so any type may be given; the range codes cast it to Long
        // and codes 8 and 9 to Collection, so a value of another type throws ClassCastException.
        return BeanPredicateUtil.equal(getInstanceId(),value);
        case 1:
        return BeanPredicateUtil.notEqual(getInstanceId(),value);
        case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getInstanceId(),(Long)value);
        case 5:
        return BeanPredicateUtil.greaterThan(getInstanceId(),(Long)value);
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getInstanceId(),(Long)value);
        case 7:
        return BeanPredicateUtil.lessThan(getInstanceId(),(Long)value);
        case 8:
        return BeanPredicateUtil.in(getInstanceId(),(Collection)value);
        case 9:
        return BeanPredicateUtil.notIn(getInstanceId(),(Collection)value);
      }
    }
    else if("TEMPLATE_ID".equals(colName)){
      switch(operator){
        case 0:
        return BeanPredicateUtil.equal(getTemplateId(),value);
        case 1:
        return BeanPredicateUtil.notEqual(getTemplateId(),value);
        case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(),(Long)value);
        case 5:
        return BeanPredicateUtil.greaterThan(getTemplateId(),(Long)value);
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getTemplateId(),(Long)value);
        case 7:
        return BeanPredicateUtil.lessThan(getTemplateId(),(Long)value);
        case 8:
        return BeanPredicateUtil.in(getTemplateId(),(Collection)value);
        case 9:
        return BeanPredicateUtil.notIn(getTemplateId(),(Collection)value);
      }
    }
    else if("VARIABLE_NAME".equals(colName)){
      switch(operator){
        case 0:
        return BeanPredicateUtil.equal(getVariableName(),value);
        case 1:
        return BeanPredicateUtil.notEqual(getVariableName(),value);
        case 4:
        // For the string columns the range and match codes cast value to String instead of Long.
        return BeanPredicateUtil.greaterThanOrEqual(getVariableName(),(String)value);
        case 5:
        return BeanPredicateUtil.greaterThan(getVariableName(),(String)value);
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getVariableName(),(String)value);
        case 7:
        return BeanPredicateUtil.lessThan(getVariableName(),(String)value);
        case 8:
        return BeanPredicateUtil.in(getVariableName(),(Collection)value);
        case 9:
        return BeanPredicateUtil.notIn(getVariableName(),(Collection)value);
        case 10:
        return BeanPredicateUtil.startsWith(getVariableName(),(String)value);
        case 11:
        return BeanPredicateUtil.endsWith(getVariableName(),(String)value);
        case 12:
        return BeanPredicateUtil.contains(getVariableName(),(String)value);
        case 13:
        return BeanPredicateUtil.notContains(getVariableName(),(String)value);
      }
    }
    else if("VARIABLE_VALUE".equals(colName)){
      switch(operator){
        case 0:
        return BeanPredicateUtil.equal(getVariableValue(),value);
        case 1:
        return BeanPredicateUtil.notEqual(getVariableValue(),value);
        case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getVariableValue(),(String)value);
        case 5:
        return BeanPredicateUtil.greaterThan(getVariableValue(),(String)value);
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getVariableValue(),(String)value);
        case 7:
        return BeanPredicateUtil.lessThan(getVariableValue(),(String)value);
        case 8:
        return BeanPredicateUtil.in(getVariableValue(),(Collection)value);
        case 9:
        return BeanPredicateUtil.notIn(getVariableValue(),(Collection)value);
        case 10:
        return BeanPredicateUtil.startsWith(getVariableValue(),(String)value);
        case 11:
        return BeanPredicateUtil.endsWith(getVariableValue(),(String)value);
        case 12:
        return BeanPredicateUtil.contains(getVariableValue(),(String)value);
        case 13:
        return BeanPredicateUtil.notContains(getVariableValue(),(String)value);
      }
    }
    // Any code without a case, such as 2, 3 or 10 on an id column, falls through to false, as does
    // an unknown column name.
    return false;
  }

  @Override
  public boolean equals(Object object){
    // Compares only the three key columns, treating two nulls as equal and null against non-null
    // as different; VARIABLE_VALUE is ignored, in line with hashCode.
    if(object==null){
      return false;
    }
    if(this==object){
      return true;
    }
    if(!(object instanceof Instance_Data)){
      return false;
    }
    Instance_Data passedInstance_Data=(Instance_Data)object;
    boolean isPassedInstanceIdNull=passedInstance_Data.getInstanceId()==null;
    boolean isThisInstanceIdNull=this.instanceId==null;
    // Both present: compare the values; exactly one present: not equal; both null: this column
    // matches and the check moves on.
    if(!isPassedInstanceIdNull&&!isThisInstanceIdNull){
      if(!passedInstance_Data.getInstanceId().equals(this.instanceId)){
        return false;
      }
    }
    else if(isPassedInstanceIdNull!=isThisInstanceIdNull){
      return false;
    }
    boolean isPassedTemplateIdNull=passedInstance_Data.getTemplateId()==null;
    boolean isThisTemplateIdNull=this.templateId==null;
    if(!isPassedTemplateIdNull&&!isThisTemplateIdNull){
      if(!passedInstance_Data.getTemplateId().equals(this.templateId)){
        return false;
      }
    }
    else if(isPassedTemplateIdNull!=isThisTemplateIdNull){
      return false;
    }
    boolean isPassedVariableNameNull=passedInstance_Data.getVariableName()==null;
    boolean isThisVariableNameNull=this.variableName==null;
    if(!isPassedVariableNameNull&&!isThisVariableNameNull){
      if(!passedInstance_Data.getVariableName().equals(this.variableName)){
        return false;
      }
    }
    else if(isPassedVariableNameNull!=isThisVariableNameNull){
      return false;
    }
    return true;
  }

  @Override
  public int hashCode(){
    // Computed once, from -1 plus the hash of each non-null key field, and kept in the field.
    // Example: ids 5 and 7 with name "a" give -1+5+7+97 = 108, the same value
    // InstanceDataEntityKey computes for those fields.
    if(this.hashCode==-1){
      if(this.instanceId!=null){
        this.hashCode+=this.instanceId.hashCode();
      }
      if(this.templateId!=null){
        this.hashCode+=this.templateId.hashCode();
      }
      if(this.variableName!=null){
        this.hashCode+=this.variableName.hashCode();
      }
    }
    return this.hashCode;
  }

  @Override
  public String toString(){
    String equal="=";
    String comma=",";
    StringBuilder sb=new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("INSTANCE_ID");
    sb.append(equal);
    sb.append(this.getInstanceId());
    sb.append(comma);
    sb.append("TEMPLATE_ID");
    sb.append(equal);
    sb.append(this.getTemplateId());
    sb.append(comma);
    sb.append("VARIABLE_NAME");
    sb.append(equal);
    sb.append(this.getVariableName());
    sb.append(comma);
    sb.append("VARIABLE_VALUE");
    sb.append(equal);
    sb.append(this.getVariableValue());
    sb.append("}");
    return sb.toString();
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException{
    // Each column is written as a marker byte, 'p' for null or 's' followed by the value, in the
    // order instance id, template id, variable name, variable value; readExternal reads in the
    // same order, so the two methods must change together.
    if(this.instanceId==null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(this.instanceId);
    }
    if(this.templateId==null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(this.templateId);
    }
    if(this.variableName==null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      // writeUTF throws UTFDataFormatException for a string whose modified UTF-8 form exceeds
      // 65535 bytes; the same limit applies to the variable value below.
      out.writeUTF(this.variableName);
    }
    if(this.variableValue==null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeUTF(this.variableValue);
    }
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
    // Any marker other than 'p' means a value follows; absent columns stay null as the no-argument
    // constructor left them, and the parent data set and related beans are not part of the stream.
    if(in.readByte()!='p'){
      this.instanceId=in.readLong();
    }
    if(in.readByte()!='p'){
      this.templateId=in.readLong();
    }
    if(in.readByte()!='p'){
      this.variableName=in.readUTF();
    }
    if(in.readByte()!='p'){
      this.variableValue=in.readUTF();
    }
  }

  /**
   * Each factory passes the operator code that evaluate dispatches on for the same comparison; the
   * In and NotIn forms pass the whole list as the value, which evaluate treats as a Collection.
   */
  public static BeanPredicate instanceIdEqual(Long instanceId){
    return new BeanPredicate("Instance_Data","INSTANCE_ID",instanceId,0);
  }

  public static BeanPredicate instanceIdGreaterThanOrEqual(Long instanceId){
    return new BeanPredicate("Instance_Data","INSTANCE_ID",instanceId,4);
  }

  public static BeanPredicate instanceIdGreaterThan(Long instanceId){
    return new BeanPredicate("Instance_Data","INSTANCE_ID",instanceId,5);
  }

  public static BeanPredicate instanceIdIn(List<Long> instanceId){
    return new BeanPredicate("Instance_Data","INSTANCE_ID",instanceId,8);
  }

  public static BeanPredicate instanceIdLessThanOrEqual(Long instanceId){
    return new BeanPredicate("Instance_Data","INSTANCE_ID",instanceId,6);
  }

  public static BeanPredicate instanceIdLessThan(Long instanceId){
    return new BeanPredicate("Instance_Data","INSTANCE_ID",instanceId,7);
  }

  public static BeanPredicate instanceIdNotEqual(Long instanceId){
    return new BeanPredicate("Instance_Data","INSTANCE_ID",instanceId,1);
  }

  public static BeanPredicate instanceIdNotIn(List<Long> instanceId){
    return new BeanPredicate("Instance_Data","INSTANCE_ID",instanceId,9);
  }

  /**
   * TEMPLATE_ID predicates use the same codes as the INSTANCE_ID ones above.
   */
  public static BeanPredicate templateIdEqual(Long templateId){
    return new BeanPredicate("Instance_Data","TEMPLATE_ID",templateId,0);
  }

  public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId){
    return new BeanPredicate("Instance_Data","TEMPLATE_ID",templateId,4);
  }

  public static BeanPredicate templateIdGreaterThan(Long templateId){
    return new BeanPredicate("Instance_Data","TEMPLATE_ID",templateId,5);
  }

  public static BeanPredicate templateIdIn(List<Long> templateId){
    return new BeanPredicate("Instance_Data","TEMPLATE_ID",templateId,8);
  }

  public static BeanPredicate templateIdLessThanOrEqual(Long templateId){
    return new BeanPredicate("Instance_Data","TEMPLATE_ID",templateId,6);
  }

  public static BeanPredicate templateIdLessThan(Long templateId){
    return new BeanPredicate("Instance_Data","TEMPLATE_ID",templateId,7);
  }

  public static BeanPredicate templateIdNotEqual(Long templateId){
    return new BeanPredicate("Instance_Data","TEMPLATE_ID",templateId,1);
  }

  public static BeanPredicate templateIdNotIn(List<Long> templateId){
    return new BeanPredicate("Instance_Data","TEMPLATE_ID",templateId,9);
  }

  /**
   * String match predicates for VARIABLE_NAME use codes 10 to 13, which evaluate supports only for
   * the two string columns.
   */
  public static BeanPredicate variableNameContains(String variableName){
    return new BeanPredicate("Instance_Data","VARIABLE_NAME",variableName,12);
  }

  public static BeanPredicate variableNameEndsWith(String variableName){
    return new BeanPredicate("Instance_Data","VARIABLE_NAME",variableName,11);
  }

  public static BeanPredicate variableNameNotContains(String variableName){
    return new BeanPredicate("Instance_Data","VARIABLE_NAME",variableName,13);
  }

  public static BeanPredicate variableNameStartsWith(String variableName){
    return new BeanPredicate("Instance_Data","VARIABLE_NAME",variableName,10);
  }

  public static BeanPredicate variableNameEqual(String variableName){
    return new BeanPredicate("Instance_Data","VARIABLE_NAME",variableName,0);
  }

  public static BeanPredicate variableNameIn(List<String> variableName){
    return new BeanPredicate("Instance_Data","VARIABLE_NAME",variableName,8);
  }

  public static BeanPredicate variableNameNotEqual(String variableName){
    return new BeanPredicate("Instance_Data","VARIABLE_NAME",variableName,1);
  }

  public static BeanPredicate variableNameNotIn(List<String> variableName){
    return new BeanPredicate("Instance_Data","VARIABLE_NAME",variableName,9);
  }

  /**
   * VARIABLE_VALUE predicates mirror the VARIABLE_NAME set, code for code.
   */
  public static BeanPredicate variableValueContains(String variableValue){
    return new BeanPredicate("Instance_Data","VARIABLE_VALUE",variableValue,12);
  }

  public static BeanPredicate variableValueEndsWith(String variableValue){
    return new BeanPredicate("Instance_Data","VARIABLE_VALUE",variableValue,11);
  }

  public static BeanPredicate variableValueNotContains(String variableValue){
    return new BeanPredicate("Instance_Data","VARIABLE_VALUE",variableValue,13);
  }

  public static BeanPredicate variableValueStartsWith(String variableValue){
    return new BeanPredicate("Instance_Data","VARIABLE_VALUE",variableValue,10);
  }

  public static BeanPredicate variableValueEqual(String variableValue){
    return new BeanPredicate("Instance_Data","VARIABLE_VALUE",variableValue,0);
  }

  public static BeanPredicate variableValueIn(List<String> variableValue){
    return new BeanPredicate("Instance_Data","VARIABLE_VALUE",variableValue,8);
  }

  public static BeanPredicate variableValueNotEqual(String variableValue){
    return new BeanPredicate("Instance_Data","VARIABLE_VALUE",variableValue,1);
  }

  public static BeanPredicate variableValueNotIn(List<String> variableValue){
    return new BeanPredicate("Instance_Data","VARIABLE_VALUE",variableValue,9);
  }

  /**
   * Joins Instances as the base table to Instance_Data as the referenced table on INSTANCE_ID;
   * joinType goes to Join unchanged.
   */
  public static Join getInstanceIdJoin(int joinType){
    String[] baseColumns={ "INSTANCE_ID" };
    String[] refColumns={ "INSTANCE_ID" };
    return new Join("Instances","Instance_Data",baseColumns,refColumns,joinType);
  }

  /**
   * Reversed form: Instance_Data is the base and Instances the referenced table, on the same
   * column.
   */
  public static Join getReversedInstanceIdJoin(int joinType){
    String[] refColumns={ "INSTANCE_ID" };
    String[] baseColumns={ "INSTANCE_ID" };
    return new Join("Instance_Data","Instances",baseColumns,refColumns,joinType);
  }

  /**
   * A null or empty alias falls back to the plain table name, so either alias may be omitted
   * independently of the other.
   */
  public static Join getInstanceIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns={ "INSTANCE_ID" };
    String[] refColumns={ "INSTANCE_ID" };
    Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Instances",baseTableAlias):new Table("Instances"));
    Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Instance_Data",refTableAlias):new Table("Instance_Data"));
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * In the reversed form baseTableAlias names Instance_Data and refTableAlias names Instances.
   */
  public static Join getReversedInstanceIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns={ "INSTANCE_ID" };
    String[] baseColumns={ "INSTANCE_ID" };
    Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Instances",refTableAlias):new Table("Instances"));
    Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Instance_Data",baseTableAlias):new Table("Instance_Data"));
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Same pair of joins for Templates on TEMPLATE_ID, with Templates as the base in the plain form.
   */
  public static Join getTemplateIdJoin(int joinType){
    String[] baseColumns={ "TEMPLATE_ID" };
    String[] refColumns={ "TEMPLATE_ID" };
    return new Join("Templates","Instance_Data",baseColumns,refColumns,joinType);
  }

  public static Join getReversedTemplateIdJoin(int joinType){
    String[] refColumns={ "TEMPLATE_ID" };
    String[] baseColumns={ "TEMPLATE_ID" };
    return new Join("Instance_Data","Templates",baseColumns,refColumns,joinType);
  }

  /**
   * Alias rules as for the INSTANCE_ID joins: a null or empty alias means the plain table.
   */
  public static Join getTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns={ "TEMPLATE_ID" };
    String[] refColumns={ "TEMPLATE_ID" };
    Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Templates",baseTableAlias):new Table("Templates"));
    Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Instance_Data",refTableAlias):new Table("Instance_Data"));
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Reversed with aliases: baseTableAlias names Instance_Data and refTableAlias names Templates.
   */
  public static Join getReversedTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns={ "TEMPLATE_ID" };
    String[] baseColumns={ "TEMPLATE_ID" };
    Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Templates",refTableAlias):new Table("Templates"));
    Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Instance_Data",baseTableAlias):new Table("Instance_Data"));
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Immutable key for one Instance_Data row, built by getPrimaryKey for lookups in a data set; the
   * ids are held as primitive long and the hash is fixed at construction.
   */
  public static class InstanceDataEntityKey implements EntityKey{
    private final int hashcode;
    private final long instanceId;
    private final long templateId;
    private final String variableName;

    /**
     * Takes the key values in getPrimaryKey's order; any count other than 3 throws
     * RuntimeException, and a null id or name throws NullPointerException while unboxing or
     * hashing.
     */
    protected InstanceDataEntityKey(Object... obj){
      if(obj.length!=3){
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.instanceId=(long)((Long)obj[0]).longValue();
      this.templateId=(long)((Long)obj[1]).longValue();
      this.variableName=(String)obj[2];
      // Starts from -1 and adds each part's hash, the same sum Instance_Data.hashCode uses, so a
      // key and an entity with equal key fields share a hash.
      int hashValue=-1;
      hashValue+=Long.hashCode(instanceId);
      hashValue+=Long.hashCode(templateId);
      hashValue+=this.variableName.hashCode();
      this.hashcode=hashValue;
    }

    /**
     * Public form taking primitive ids directly; variableName must still be non-null for the hash.
     */
    public InstanceDataEntityKey(long instanceId,long templateId,String variableName){
      this.instanceId=instanceId;
      this.templateId=templateId;
      this.variableName=variableName;
      int hashValue=-1;
      hashValue+=Long.hashCode(instanceId);
      hashValue+=Long.hashCode(templateId);
      hashValue+=this.variableName.hashCode();
      this.hashcode=hashValue;
    }

    @Override
    public boolean equals(Object object){
      if(object==null){
        return false;
      }
      if(this==object){
        return true;
      }
      if(!(object instanceof InstanceDataEntityKey)){
        return false;
      }
      InstanceDataEntityKey passedEntityKey=(InstanceDataEntityKey)object;
      // Ids are compared as primitives, while the name goes through Objects.equals.
      if(this.instanceId!=passedEntityKey.instanceId){
        return false;
      }
      if(this.templateId!=passedEntityKey.templateId){
        return false;
      }
      if(!Objects.equals(this.variableName,passedEntityKey.variableName)){
        return false;
      }
      return true;
    }

    @Override
    public int hashCode(){
      return this.hashcode;
    }

    @Override
    public String toString(){
      StringBuilder sb=new StringBuilder();
      String leftBrace="\u005B";
      String rightBrace="\u005D";
      String comma=",";
      sb.append(leftBrace);
      sb.append(instanceId);
      sb.append(comma);
      sb.append(templateId);
      sb.append(comma);
      sb.append(variableName);
      sb.append(rightBrace);
      return sb.toString();
    }
  }
}
