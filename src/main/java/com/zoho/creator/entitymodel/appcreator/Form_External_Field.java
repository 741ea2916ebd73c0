/*
 * Holds one row of the Form_External_Field table as an in-memory entity keyed by
 * FORM_COMPONENT_ID, with five further nullable numeric columns. Values come in through
 * update(Row) or update(EntityRow), are read back by column name through get and evaluate, and
 * travel between JVMs through writeExternal and readExternal. Once the entity sits in an
 * EntityDataSet, updateRelations uses that set to find the Form_Component with the same id and
 * link the two. The static BeanPredicate factories and the Join builders let callers filter in
 * memory or build queries over the same columns, with the operator codes that evaluate dispatches
 * on.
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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Identity for equals, hashCode and getPrimaryKey rests on formComponentId alone, so two instances
 * with the same id but different other columns count as equal.
 */
public class Form_External_Field implements Entity,Externalizable{
  /**
   * Stream serialization still checks this value on read, so a reader whose class declares a
   * different number rejects the stream even though the fields are written by hand.
   */
  static final long serialVersionUID=1338449997L;
  /**
   * Cached hash; -1 means not yet computed, see hashCode for how it is filled.
   */
  private int hashCode = -1;
  /**
   * Owning data set, used by updateRelations to look up and index the related Form_Component; it
   * is not serialized, so a deserialized copy has it null until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Public no-argument constructor; Externalizable needs it to create the instance before
   * readExternal fills the fields.
   */
  public Form_External_Field(){
    hashCode = -1;
  }
  public Form_External_Field(EntityDataSet parentDataSet) {
    this.parentDataSet=parentDataSet;
    hashCode = -1;
  }
  /**
   * Copies only the six column values; the cached hash is reset and formComponentIdBean is not
   * carried over, so the copy must run updateRelations in its new data set to regain the link.
   */
  public Form_External_Field(EntityDataSet parentDataSet,Form_External_Field e){
    this.parentDataSet=parentDataSet;
    hashCode = -1;
    this.formComponentId = e.getFormComponentId();
    this.externalService = e.getExternalService();
    this.externalModule = e.getExternalModule();
    this.externalField = e.getExternalField();
    this.textWidth = e.getTextWidth();
    this.maxLength = e.getMaxLength();
  }
  /**
   * Lightweight lookup key built from the id alone, so a data set can find an entity without
   * holding the entity itself; the hash is fixed at construction because the key is immutable.
   */
  public static class FormExternalFieldEntityKey implements EntityKey{
    private final int hashCode;
    private final long formComponentId;
    public FormExternalFieldEntityKey(long formComponentId){
      this.formComponentId=formComponentId;
      // Long.hashCode folds the high 32 bits into the low ones; for id 5 the result is 5.
      hashCode=Long.hashCode(formComponentId);
    }
    
    @Override
    public boolean equals(Object object){
      if(this==object){
        return true;
      }
      // Exact class match, not instanceof, so a subclass key never equals this one.
      if(object==null||getClass()!=object.getClass()){
        return false;
      }else{
        FormExternalFieldEntityKey passedEntityKey=(FormExternalFieldEntityKey) object;
        if(formComponentId!=passedEntityKey.formComponentId){
          return false;
        }
      }
      return true;
    }
    
    @Override
    public int hashCode(){
      return hashCode;
    }
    
    public String toString(){
      return "["+formComponentId+"]";
    }
  }
  
  @Override
  public Entity getCopy(EntityDataSet parentDataSet){
    // New instance bound to the given set; see the copying constructor for what is left out.
    return new Form_External_Field(parentDataSet,this);
  }
  
  @Override
  public String getTableNameInDataBase()
  {
    return "Form_External_Field";
  }

  @Override
  public EntityDataSet getParentDataSet(){
    return parentDataSet;
  }
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet=parentDataSet;
  }

  @Override
  public EntityKey getPrimaryKey(){
    // Built fresh on each call from the current id, so a key taken before setFormComponentId no
    // longer matches afterwards.
    return new FormExternalFieldEntityKey(this.formComponentId);
  }

  @Override
  public Row getRowWithPK(){
    // Row holding only the key column, enough to identify this record without the other values.
    Row row = new Row("Form_External_Field");
    row.set("FORM_COMPONENT_ID",formComponentId);
    return row;
  }
  @Override
  public Criteria getPrimaryKeyCriteria() {
      Criteria pkCriteria = null; 
      
      Column FORM_COMPONENT_IDColumn = new Column("Form_External_Field", "FORM_COMPONENT_ID");
      // Operator code 0 is the same code formComponentIdEqual passes, so this criteria matches the
      // single row whose key equals this entity's id.
      pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, formComponentId, 0);

      return pkCriteria;
  }
  /**
   * The single key column; isPrimaryKey and getPKColumnDetails both read this same array.
   */
  private static String[] pkColumns = {
      "FORM_COMPONENT_ID",
  };

  private java.lang.Long formComponentId;
  private java.lang.Long externalService;
  private java.lang.Long externalModule;
  private java.lang.Long externalField;
  private java.lang.Integer textWidth;
  private java.lang.Integer maxLength;

  /**
   * Related Form_Component, set only by updateRelations or the setter; it stays null when no
   * matching entity is found in the parent set.
   */
  private Form_Component formComponentIdBean;

  public static String[] getPKColumnDetails(){
    // Hands back the shared static array itself, the one isPrimaryKey checks against.
    return pkColumns;
  }

  public static boolean isPrimaryKey(String... keys)
  {
    // Every name passed must be a key column: ("FORM_COMPONENT_ID") gives true,
    // ("FORM_COMPONENT_ID","MAX_LENGTH") gives false, and a call with no arguments gives true
    // because the loop never runs.
    for(int i=0;i<keys.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns,keys[i]))
      {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public Object get(String columnName){
    // Column names are matched exactly and case-sensitively; an unknown name returns null, which
    // callers cannot tell apart from a column whose value is null.
    if("FORM_COMPONENT_ID".equals(columnName)){
      return getFormComponentId();
    }
    else if("EXTERNAL_SERVICE".equals(columnName)){
      return getExternalService();
    }
    else if("EXTERNAL_MODULE".equals(columnName)){
      return getExternalModule();
    }
    else if("EXTERNAL_FIELD".equals(columnName)){
      return getExternalField();
    }
    else if("TEXT_WIDTH".equals(columnName)){
      return getTextWidth();
    }
    else if("MAX_LENGTH".equals(columnName)){
      return getMaxLength();
    }
    return null;
  }
  
  public void setFormComponentId(java.lang.Long formComponentId){
    this.formComponentId=formComponentId;
  }
  public java.lang.Long getFormComponentId(){
    return formComponentId;
  }
  public void setExternalService(java.lang.Long externalService){
    this.externalService=externalService;
  }
  public java.lang.Long getExternalService(){
    return externalService;
  }
  public void setExternalModule(java.lang.Long externalModule){
    this.externalModule=externalModule;
  }
  public java.lang.Long getExternalModule(){
    return externalModule;
  }
  public void setExternalField(java.lang.Long externalField){
    this.externalField=externalField;
  }
  public java.lang.Long getExternalField(){
    return externalField;
  }
  public void setTextWidth(java.lang.Integer textWidth){
    this.textWidth=textWidth;
  }
  public java.lang.Integer getTextWidth(){
    return textWidth;
  }
  public void setMaxLength(java.lang.Integer maxLength){
    this.maxLength=maxLength;
  }
  public java.lang.Integer getMaxLength(){
    return maxLength;
  }
  public void setFormComponentIdBean(Form_Component formComponentIdBean){
    this.formComponentIdBean=formComponentIdBean;
  }
  public Form_Component getFormComponentIdBean(){
    return formComponentIdBean;
  }
  public static Predicate getPKPredicate(java.lang.Long formComponentId){
    // Wraps the single id predicate in an all-predicate, so it matches only entities whose id is
    // equal to the one given.
    return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
  }
  @Override
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    if(row != null){
      // Guards against loading a row from another table; the check compares the row's original
      // table name, so a row read through an alias still passes.
      if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
        throw new IllegalArgumentException("Tablenames do not match");
      }
      // Each cast assumes the row stores Long or Integer for these columns; a different numeric
      // type throws ClassCastException partway, leaving earlier fields already set.
      setFormComponentId((java.lang.Long)row.get("FORM_COMPONENT_ID"));
      setExternalService((java.lang.Long)row.get("EXTERNAL_SERVICE"));
      setExternalModule((java.lang.Long)row.get("EXTERNAL_MODULE"));
      setExternalField((java.lang.Long)row.get("EXTERNAL_FIELD"));
      setTextWidth((java.lang.Integer)row.get("TEXT_WIDTH"));
      setMaxLength((java.lang.Integer)row.get("MAX_LENGTH"));
    }
  }
  
  @Override
  public void update(EntityRow row) throws SQLException{
    if(row!=null){
      if(!row.getTableName().equals(getTableNameInDataBase())){
        throw new IllegalArgumentException("Table names do not match");
      }
      // Positions 0 to 5 follow the column order FORM_COMPONENT_ID, EXTERNAL_SERVICE,
      // EXTERNAL_MODULE, EXTERNAL_FIELD, TEXT_WIDTH, MAX_LENGTH; reordering the table columns
      // means changing every index here.
      if(row.allColumnValuesPresent()){
        setFormComponentId((java.lang.Long)row.get(0));
        setExternalService((java.lang.Long)row.get(1));
        setExternalModule((java.lang.Long)row.get(2));
        setExternalField((java.lang.Long)row.get(3));
        setTextWidth((java.lang.Integer)row.get(4));
        setMaxLength((java.lang.Integer)row.get(5));
      }
      else{
        // Partial row: only columns the row actually carries are written, so absent ones keep
        // their current values instead of being set to null.
        if(row.isColumnValuePresent(0)){
          setFormComponentId((java.lang.Long)row.get(0));
        }
        if(row.isColumnValuePresent(1)){
          setExternalService((java.lang.Long)row.get(1));
        }
        if(row.isColumnValuePresent(2)){
          setExternalModule((java.lang.Long)row.get(2));
        }
        if(row.isColumnValuePresent(3)){
          setExternalField((java.lang.Long)row.get(3));
        }
        if(row.isColumnValuePresent(4)){
          setTextWidth((java.lang.Integer)row.get(4));
        }
        if(row.isColumnValuePresent(5)){
          setMaxLength((java.lang.Integer)row.get(5));
        }
      }
    }  
  }
  
  
  @Override
  public void updateRelations()
  {
    // Without an id there is nothing to link, so the bean stays as it was; with an id,
    // parentDataSet must already be set.
    if(formComponentId!=null){
      Form_Component formExternalFieldFkEntity=null;
      // When Form_Component is keyed by this same column, the cheaper key lookup is used;
      // otherwise the set is searched with an equality predicate on the column.
      if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
        Form_Component.FormComponentEntityKey key=new Form_Component.FormComponentEntityKey(formComponentId);
        formExternalFieldFkEntity=(Form_Component)parentDataSet.getEntity("Form_Component", key);
      }else{
        BeanPredicate formExternalFieldFkPredicate=Form_Component.formComponentIdEqual(formComponentId);
        formExternalFieldFkEntity=(Form_Component) parentDataSet.getEntity(formExternalFieldFkPredicate);
      }
      // A missing parent leaves the bean unchanged; when found, the set also records the pair
      // under FORM_COMPONENT_ID so it can be navigated from the parent side.
      if(formExternalFieldFkEntity!=null){
        setFormComponentIdBean(formExternalFieldFkEntity);
        parentDataSet.updateRelationIndex(formExternalFieldFkEntity,this,"FORM_COMPONENT_ID");
      }
    }
  }
  
  @Override
  public boolean evaluate(String columnName,Object value,int operator){
    if("FORM_COMPONENT_ID".equals(columnName)){
      // Operator codes follow the predicate factories below: 0 equal, 1 not equal, 4 greater or
      // equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code falls out of the
      // switch and the method returns false.
      switch(operator){
        case 0:
          return BeanPredicateUtil.equal(getFormComponentId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getFormComponentId(),value);
        case 4:
          // Ordering operators cast value to Long, so passing an Integer or a String throws
          // ClassCastException instead of returning false; codes 8 and 9 need a Collection.
          return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(java.lang.Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getFormComponentId(),(java.lang.Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(java.lang.Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getFormComponentId(),(java.lang.Long)value);
        case 8:
          return BeanPredicateUtil.in(getFormComponentId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value);
      }
    }
    else if("EXTERNAL_SERVICE".equals(columnName)){
      switch(operator){
        case 0:
          return BeanPredicateUtil.equal(getExternalService(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getExternalService(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getExternalService(),(java.lang.Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getExternalService(),(java.lang.Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getExternalService(),(java.lang.Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getExternalService(),(java.lang.Long)value);
        case 8:
          return BeanPredicateUtil.in(getExternalService(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getExternalService(),(Collection)value);
      }
    }
    else if("EXTERNAL_MODULE".equals(columnName)){
      switch(operator){
        case 0:
          return BeanPredicateUtil.equal(getExternalModule(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getExternalModule(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getExternalModule(),(java.lang.Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getExternalModule(),(java.lang.Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getExternalModule(),(java.lang.Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getExternalModule(),(java.lang.Long)value);
        case 8:
          return BeanPredicateUtil.in(getExternalModule(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getExternalModule(),(Collection)value);
      }
    }
    else if("EXTERNAL_FIELD".equals(columnName)){
      switch(operator){
        case 0:
          return BeanPredicateUtil.equal(getExternalField(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getExternalField(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getExternalField(),(java.lang.Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getExternalField(),(java.lang.Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getExternalField(),(java.lang.Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getExternalField(),(java.lang.Long)value);
        case 8:
          return BeanPredicateUtil.in(getExternalField(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getExternalField(),(Collection)value);
      }
    }
    else if("TEXT_WIDTH".equals(columnName)){
      switch(operator){
        case 0:
          return BeanPredicateUtil.equal(getTextWidth(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getTextWidth(),value);
        case 4:
          // TEXT_WIDTH and MAX_LENGTH are Integer columns, so their ordering operators need an
          // Integer value, not a Long.
          return BeanPredicateUtil.greaterThanOrEqual(getTextWidth(),(java.lang.Integer)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getTextWidth(),(java.lang.Integer)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getTextWidth(),(java.lang.Integer)value);
        case 7:
          return BeanPredicateUtil.lessThan(getTextWidth(),(java.lang.Integer)value);
        case 8:
          return BeanPredicateUtil.in(getTextWidth(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getTextWidth(),(Collection)value);
      }
    }
    else if("MAX_LENGTH".equals(columnName)){
      switch(operator){
        case 0:
          return BeanPredicateUtil.equal(getMaxLength(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getMaxLength(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getMaxLength(),(java.lang.Integer)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getMaxLength(),(java.lang.Integer)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getMaxLength(),(java.lang.Integer)value);
        case 7:
          return BeanPredicateUtil.lessThan(getMaxLength(),(java.lang.Integer)value);
        case 8:
          return BeanPredicateUtil.in(getMaxLength(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getMaxLength(),(Collection)value);
      }
    }
    // Reached for an unknown column name or an operator code outside the listed cases.
    return false;
  }
  
  @Override
  public boolean equals(Object object){
    if (object==null){
      return false;
    }
    if (this == object) {
      return true;
    }
    // instanceof lets a subclass compare equal to this class, unlike the key's exact class check.
    if (!(object instanceof Form_External_Field)) {
      return false;
    }
    else {
      Form_External_Field passedForm_External_Field = (Form_External_Field) object;
      boolean isPassedFormComponentIdNull = passedForm_External_Field.getFormComponentId() == null;
      boolean isThisFormComponentIdNull = this.formComponentId == null;
      // Two null ids count as equal and a null against a non-null id does not; only the id is
      // compared, which matches hashCode using only the id.
      if (!isPassedFormComponentIdNull && !isThisFormComponentIdNull) {
        if (!passedForm_External_Field.getFormComponentId().equals(this.formComponentId)) {
            return false;
        }
      }
      else if(isPassedFormComponentIdNull != isThisFormComponentIdNull){
          return false;
      }
    }
    return true;
  }
  @Override
  public int hashCode(){
    // Adds the id's hash to the -1 start, so id 5 gives 4 and a null id gives -1. The cache is
    // kept because the result is no longer -1, but id 1 yields 0 and id 0 yields -1, so id 0 is
    // recomputed on each call with the same result.
    if(hashCode==-1 && this.formComponentId!= null){
      hashCode+=this.formComponentId.hashCode();
    }
    return hashCode;
  }
  @Override
  public String toString(){
    final String equal="=";
    final String comma=",";
    StringBuilder sb = new StringBuilder();
    // Output looks like
    // Form_External_Field={FORM_COMPONENT_ID=7,EXTERNAL_SERVICE=null,...,MAX_LENGTH=null}, with
    // null printed for unset columns.
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("FORM_COMPONENT_ID");
    sb.append(equal);
    sb.append(getFormComponentId());
    sb.append(comma);
    sb.append("EXTERNAL_SERVICE");
    sb.append(equal);
    sb.append(getExternalService());
    sb.append(comma);
    sb.append("EXTERNAL_MODULE");
    sb.append(equal);
    sb.append(getExternalModule());
    sb.append(comma);
    sb.append("EXTERNAL_FIELD");
    sb.append(equal);
    sb.append(getExternalField());
    sb.append(comma);
    sb.append("TEXT_WIDTH");
    sb.append(equal);
    sb.append(getTextWidth());
    sb.append(comma);
    sb.append("MAX_LENGTH");
    sb.append(equal);
    sb.append(getMaxLength());
    sb.append("}");
    return sb.toString();
  }
  @Override
  public void writeExternal(ObjectOutput out) throws IOException{
    // Each field is written as a marker byte, 'p' for null or 's' followed by the value. With
    // formComponentId 7 and the rest null, the stream is 's', an 8-byte long, then five 'p' bytes,
    // 14 bytes in all. The field order here must match readExternal exactly.
    if(formComponentId==null)
    {
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(formComponentId);
    }
    if(externalService==null)
    {
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(externalService);
    }
    if(externalModule==null)
    {
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(externalModule);
    }
    if(externalField==null)
    {
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(externalField);
    }
    if(textWidth==null)
    {
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      // Integer columns use writeInt, 4 bytes, so readExternal must use readInt at the same
      // positions.
      out.writeInt(textWidth);
    }
    if(maxLength==null)
    {
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeInt(maxLength);
    }

  }
  @Override
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
    // Any marker other than 'p' is read as present, so the values are read in the same order
    // writeExternal wrote them; a null marker leaves the field at its prior value, which is null
    // on a fresh instance.
    if(!((in.readByte())=='p'))
    {
      formComponentId=in.readLong();
    }
    if(!((in.readByte())=='p'))
    {
      externalService=in.readLong();
    }
    if(!((in.readByte())=='p'))
    {
      externalModule=in.readLong();
    }
    if(!((in.readByte())=='p'))
    {
      externalField=in.readLong();
    }
    if(!((in.readByte())=='p'))
    {
      textWidth=in.readInt();
    }
    if(!((in.readByte())=='p'))
    {
      maxLength=in.readInt();
    }

  }
  
  /*BeanPredicate*/
  
  public static BeanPredicate formComponentIdEqual(java.lang.Long formComponentId) {
    // Each factory stores the table, column, value and operator code that evaluate later
    // dispatches on; the value is not checked here, so a null argument is passed through as given.
    return   new BeanPredicate("Form_External_Field","FORM_COMPONENT_ID",formComponentId,0);
  }
  public static BeanPredicate formComponentIdGreaterThanOrEqual(java.lang.Long formComponentId) {
    return   new BeanPredicate("Form_External_Field","FORM_COMPONENT_ID",formComponentId,4);
  }
  public static BeanPredicate formComponentIdGreaterThan(java.lang.Long formComponentId) {
    return   new BeanPredicate("Form_External_Field","FORM_COMPONENT_ID",formComponentId,5);
  }
  /**
   * The list is stored as the predicate's value, and evaluate reads it as a Collection under
   * operator code 8.
   */
  public static BeanPredicate formComponentIdIn(List<java.lang.Long> formComponentId) {
    return   new BeanPredicate("Form_External_Field","FORM_COMPONENT_ID",formComponentId,8);
  }
  public static BeanPredicate formComponentIdLessThanOrEqual(java.lang.Long formComponentId) {
    return   new BeanPredicate("Form_External_Field","FORM_COMPONENT_ID",formComponentId,6);
  }
  public static BeanPredicate formComponentIdLessThan(java.lang.Long formComponentId) {
    return   new BeanPredicate("Form_External_Field","FORM_COMPONENT_ID",formComponentId,7);
  }
  public static BeanPredicate formComponentIdNotEqual(java.lang.Long formComponentId) {
    return   new BeanPredicate("Form_External_Field","FORM_COMPONENT_ID",formComponentId,1);
  }
  public static BeanPredicate formComponentIdNotIn(List<java.lang.Long> formComponentId) {
    return   new BeanPredicate("Form_External_Field","FORM_COMPONENT_ID",formComponentId,9);
  }
  /**
   * EXTERNAL_SERVICE factories follow the same code scheme as the id ones: 0, 4, 5, 8, 6, 7, 1, 9
   * in the order listed.
   */
  public static BeanPredicate externalServiceEqual(java.lang.Long externalService) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_SERVICE",externalService,0);
  }
  public static BeanPredicate externalServiceGreaterThanOrEqual(java.lang.Long externalService) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_SERVICE",externalService,4);
  }
  public static BeanPredicate externalServiceGreaterThan(java.lang.Long externalService) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_SERVICE",externalService,5);
  }
  public static BeanPredicate externalServiceIn(List<java.lang.Long> externalService) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_SERVICE",externalService,8);
  }
  public static BeanPredicate externalServiceLessThanOrEqual(java.lang.Long externalService) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_SERVICE",externalService,6);
  }
  public static BeanPredicate externalServiceLessThan(java.lang.Long externalService) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_SERVICE",externalService,7);
  }
  public static BeanPredicate externalServiceNotEqual(java.lang.Long externalService) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_SERVICE",externalService,1);
  }
  public static BeanPredicate externalServiceNotIn(List<java.lang.Long> externalService) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_SERVICE",externalService,9);
  }
  public static BeanPredicate externalModuleEqual(java.lang.Long externalModule) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_MODULE",externalModule,0);
  }
  public static BeanPredicate externalModuleGreaterThanOrEqual(java.lang.Long externalModule) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_MODULE",externalModule,4);
  }
  public static BeanPredicate externalModuleGreaterThan(java.lang.Long externalModule) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_MODULE",externalModule,5);
  }
  public static BeanPredicate externalModuleIn(List<java.lang.Long> externalModule) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_MODULE",externalModule,8);
  }
  public static BeanPredicate externalModuleLessThanOrEqual(java.lang.Long externalModule) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_MODULE",externalModule,6);
  }
  public static BeanPredicate externalModuleLessThan(java.lang.Long externalModule) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_MODULE",externalModule,7);
  }
  public static BeanPredicate externalModuleNotEqual(java.lang.Long externalModule) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_MODULE",externalModule,1);
  }
  public static BeanPredicate externalModuleNotIn(List<java.lang.Long> externalModule) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_MODULE",externalModule,9);
  }
  public static BeanPredicate externalFieldEqual(java.lang.Long externalField) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_FIELD",externalField,0);
  }
  public static BeanPredicate externalFieldGreaterThanOrEqual(java.lang.Long externalField) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_FIELD",externalField,4);
  }
  public static BeanPredicate externalFieldGreaterThan(java.lang.Long externalField) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_FIELD",externalField,5);
  }
  public static BeanPredicate externalFieldIn(List<java.lang.Long> externalField) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_FIELD",externalField,8);
  }
  public static BeanPredicate externalFieldLessThanOrEqual(java.lang.Long externalField) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_FIELD",externalField,6);
  }
  public static BeanPredicate externalFieldLessThan(java.lang.Long externalField) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_FIELD",externalField,7);
  }
  public static BeanPredicate externalFieldNotEqual(java.lang.Long externalField) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_FIELD",externalField,1);
  }
  public static BeanPredicate externalFieldNotIn(List<java.lang.Long> externalField) {
    return   new BeanPredicate("Form_External_Field","EXTERNAL_FIELD",externalField,9);
  }
  /**
   * Integer-typed factories; their values reach evaluate's Integer casts, so keep them as Integer
   * when building predicates by hand.
   */
  public static BeanPredicate textWidthEqual(java.lang.Integer textWidth) {
    return   new BeanPredicate("Form_External_Field","TEXT_WIDTH",textWidth,0);
  }
  public static BeanPredicate textWidthGreaterThanOrEqual(java.lang.Integer textWidth) {
    return   new BeanPredicate("Form_External_Field","TEXT_WIDTH",textWidth,4);
  }
  public static BeanPredicate textWidthGreaterThan(java.lang.Integer textWidth) {
    return   new BeanPredicate("Form_External_Field","TEXT_WIDTH",textWidth,5);
  }
  public static BeanPredicate textWidthIn(List<java.lang.Integer> textWidth) {
    return   new BeanPredicate("Form_External_Field","TEXT_WIDTH",textWidth,8);
  }
  public static BeanPredicate textWidthLessThanOrEqual(java.lang.Integer textWidth) {
    return   new BeanPredicate("Form_External_Field","TEXT_WIDTH",textWidth,6);
  }
  public static BeanPredicate textWidthLessThan(java.lang.Integer textWidth) {
    return   new BeanPredicate("Form_External_Field","TEXT_WIDTH",textWidth,7);
  }
  public static BeanPredicate textWidthNotEqual(java.lang.Integer textWidth) {
    return   new BeanPredicate("Form_External_Field","TEXT_WIDTH",textWidth,1);
  }
  public static BeanPredicate textWidthNotIn(List<java.lang.Integer> textWidth) {
    return   new BeanPredicate("Form_External_Field","TEXT_WIDTH",textWidth,9);
  }
  public static BeanPredicate maxLengthEqual(java.lang.Integer maxLength) {
    return   new BeanPredicate("Form_External_Field","MAX_LENGTH",maxLength,0);
  }
  public static BeanPredicate maxLengthGreaterThanOrEqual(java.lang.Integer maxLength) {
    return   new BeanPredicate("Form_External_Field","MAX_LENGTH",maxLength,4);
  }
  public static BeanPredicate maxLengthGreaterThan(java.lang.Integer maxLength) {
    return   new BeanPredicate("Form_External_Field","MAX_LENGTH",maxLength,5);
  }
  public static BeanPredicate maxLengthIn(List<java.lang.Integer> maxLength) {
    return   new BeanPredicate("Form_External_Field","MAX_LENGTH",maxLength,8);
  }
  public static BeanPredicate maxLengthLessThanOrEqual(java.lang.Integer maxLength) {
    return   new BeanPredicate("Form_External_Field","MAX_LENGTH",maxLength,6);
  }
  public static BeanPredicate maxLengthLessThan(java.lang.Integer maxLength) {
    return   new BeanPredicate("Form_External_Field","MAX_LENGTH",maxLength,7);
  }
  public static BeanPredicate maxLengthNotEqual(java.lang.Integer maxLength) {
    return   new BeanPredicate("Form_External_Field","MAX_LENGTH",maxLength,1);
  }
  public static BeanPredicate maxLengthNotIn(List<java.lang.Integer> maxLength) {
    return   new BeanPredicate("Form_External_Field","MAX_LENGTH",maxLength,9);
  }


  
  /** ## Class Level Join Methods **/ 

  public static Join getFormComponentIdJoin(int joinType)
  {
    // Joins Form_Component as the base table to Form_External_Field as the referenced table on
    // matching FORM_COMPONENT_ID, so the join starts from Form_Component.
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    String[] refColumns = {"FORM_COMPONENT_ID"};
    Join join = new Join("Form_Component","Form_External_Field",baseColumns ,refColumns , joinType);
    return join;
  }

  public static Join getReversedFormComponentIdJoin(int joinType)
   {
     // Same column pair with the tables swapped: Form_External_Field is the base and
     // Form_Component is referenced.
     String[] refColumns = {"FORM_COMPONENT_ID"};
     String[] baseColumns = {"FORM_COMPONENT_ID"};
     Join join = new Join("Form_External_Field","Form_Component",baseColumns ,refColumns , joinType);
     return join;
   }

  public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    String[] refColumns = {"FORM_COMPONENT_ID"};
    // A null or empty alias falls back to the bare table name, so callers can alias only one side
    // of the join.
    Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Form_Component", baseTableAlias) : new Table("Form_Component");
    Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Form_External_Field", refTableAlias) : new Table("Form_External_Field");
    Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }

  public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
     String[] refColumns = {"FORM_COMPONENT_ID"};
     String[] baseColumns = {"FORM_COMPONENT_ID"};
     // In this reversed form refTableAlias names the Form_Component side and baseTableAlias names
     // Form_External_Field, the opposite of the non-reversed overload.
     Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Form_Component", refTableAlias) : new Table("Form_Component");
     Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ?  new Table("Form_External_Field", baseTableAlias) : new Table("Form_External_Field");
     Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
     return join;
   }
}
