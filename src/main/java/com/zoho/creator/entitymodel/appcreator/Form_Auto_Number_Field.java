/*
 * Holds one row of the Form_Auto_Number_Field table, with the columns FORM_COMPONENT_ID,
 * START_INDEX and STEP, as an in-memory entity inside an EntityDataSet. Values come in through
 * update(Row) or update(EntityRow). updateRelations then uses parentDataSet to link the row to the
 * Form_Component whose FORM_COMPONENT_ID matches. evaluate and the static BeanPredicate factories
 * share one set of operator codes for filtering in memory. getPrimaryKeyCriteria and the Join
 * builders feed database queries. Identity, equality and hashing depend on formComponentId alone,
 * and writeExternal/readExternal carry the three column values.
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

public class Form_Auto_Number_Field implements Entity, Externalizable
{
   /**
    * The Externalizable stream still checks this UID, so the class and its reader must agree on
    * it.
    */
   static final long serialVersionUID = -840499507;
   /**
    * Cached hash, where -1 means not yet computed; hashCode() adds to this starting value, and the
    * setters do not reset it.
    */
   private int hashCode=-1;
   
   private EntityDataSet parentDataSet;
   public Form_Auto_Number_Field()
   {
      hashCode=-1;
   }
   public Form_Auto_Number_Field(EntityDataSet parentDataSet)
   {
      this.parentDataSet = parentDataSet;
      hashCode=-1;
   }
   /**
    * Copies only the three column values; formComponentIdBean and the cached hash are not carried
    * over, so the copy needs its own updateRelations call to be linked again.
    */
   public Form_Auto_Number_Field(EntityDataSet parentDataSet,Form_Auto_Number_Field source){
      this.parentDataSet = parentDataSet;
      hashCode=-1;
      this.formComponentId = source.getFormComponentId();
      this.startIndex = source.getStartIndex();
      this.step = source.getStep();
   }
   /**
    * Key made from the single primary-key column; two keys are equal exactly when their
    * formComponentId values match, and the hash is fixed when the key is built.
    */
   public static class FormAutoNumberFieldEntityKey implements EntityKey
   {
      private final int hashCode;
      private final long formComponentId;
      public FormAutoNumberFieldEntityKey(long formComponentId)
      {
         this.formComponentId = formComponentId;
         // Long.hashCode folds the high and low 32 bits together with XOR, so an id of 42 hashes
         // to 42.
         this.hashCode = Long.hashCode(formComponentId);
      }
      @Override
      public boolean equals(Object object)
      {
         if (this == object) 
         {
            return true;
         }
         // Comparing getClass rather than using instanceof means an instance of a subclass is
         // never equal to this key.
         if ((object == null) || (this.getClass() != object.getClass()))
         {
            return false;
         }
         FormAutoNumberFieldEntityKey passedEntityKey = (FormAutoNumberFieldEntityKey)object;
         if(this.formComponentId != passedEntityKey.formComponentId)
         {
            return false;
         }
         return true;
      }
      
      @Override
      public int hashCode()
      {
         return this.hashCode;
      }
      @Override
      public String toString()
      {
         return "["
                   +this.formComponentId+
            "]";
      }
   }
   
   @Override
   public Entity getCopy(EntityDataSet parentDataSet)
   {
      // Builds the copy through the copying constructor, so the new entity belongs to the given
      // data set and starts with no linked Form_Component.
      return new Form_Auto_Number_Field(parentDataSet,this);
   }
   @Override
   public String getTableNameInDataBase(){
      return "Form_Auto_Number_Field";
   }
   public EntityDataSet getParentDataSet()
   {
      return parentDataSet;
   }
   public void setParentDataSet(EntityDataSet parentDataSet)
   {
      this.parentDataSet = parentDataSet;
   }
   
   @Override
   public EntityKey getPrimaryKey()
   {
      // The long parameter unboxes formComponentId, so calling this while the id is null throws
      // NullPointerException.
      return new FormAutoNumberFieldEntityKey(this.formComponentId);
   }
   public Row getRowWithPK()
   {
      // The Row carries only the key column, which is enough to identify the record for lookup or
      // delete.
      Row row = new Row("Form_Auto_Number_Field");
      row.set("FORM_COMPONENT_ID",formComponentId);
      return row;
   }
   @Override
   public Criteria getPrimaryKeyCriteria()
   {
      Criteria pkCriteria=null;
      Column FORM_COMPONENT_IDColumn= new Column("Form_Auto_Number_Field","FORM_COMPONENT_ID");
      // Operator code 0 is the same code that evaluate treats as equality and that
      // formComponentIdEqual uses.
      pkCriteria= new Criteria(FORM_COMPONENT_IDColumn , formComponentId , 0);
      return pkCriteria;
   }
   
   /**
    * getPKColumnDetails hands out this same array instance, so any change a caller makes to it
    * also changes what isPrimaryKey accepts.
    */
   private static String[] pkColumns={"FORM_COMPONENT_ID"};
   public static String[] getPKColumnDetails()
   {
      return pkColumns;
   }
   /**
    * Returns true only if every given name is a key column. With no arguments the loop never runs,
    * so the result is true. isPrimaryKey("FORM_COMPONENT_ID") is true, while adding "STEP" makes
    * it false at that element.
    */
   public static boolean isPrimaryKey(String...keys)
   {
      for(int i=0;i<keys.length;i++)
      {
         if(!(ArrayUtils.contains(pkColumns,keys[i])))
         {
            return false;
         }
      }
      return true;
   }
   
   @Override
   public Object get(String columnName)
   {
      if("FORM_COMPONENT_ID".equals(columnName))
      {
         return getFormComponentId();
      }
      else if("START_INDEX".equals(columnName))
      {
         return getStartIndex();
      }
      else if("STEP".equals(columnName))
      {
         return getStep();
      }
      return null;
   }
   /**
    * The columns are boxed so that null can mean "no value loaded"; equals, hashCode, toString and
    * writeExternal all handle null.
    */
   private Long formComponentId;
   private Long startIndex;
   private Integer step;
   public void setFormComponentId(Long formComponentId){
      this.formComponentId=formComponentId;
   }
   public Long getFormComponentId(){
      return formComponentId;
   }
   public void setStartIndex(Long startIndex){
      this.startIndex=startIndex;
   }
   public Long getStartIndex(){
      return startIndex;
   }
   public void setStep(Integer step){
      this.step=step;
   }
   public Integer getStep(){
      return step;
   }
   
   public static Predicate getPKPredicate(Long formComponentId)
   {
      // The key has one column, so the all-predicate wraps just the single equality test.
      return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
   }
   /**
    * Filled only by updateRelations from the parent data set; it is not serialized, not copied,
    * and not part of equality.
    */
   private Form_Component formComponentIdBean;
   public void setFormComponentIdBean(Form_Component formComponentIdBean){
      this.formComponentIdBean=formComponentIdBean;
   }
   public Form_Component getFormComponentIdBean(){
      return formComponentIdBean;
   }
   @Override
   public void update(Row row)throws DataAccessException,IllegalArgumentException{
      // A null row is ignored silently. A row from any other table is rejected before any field
      // changes.
      if(row == null) return;
      if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
         throw new IllegalArgumentException("Tablenames do not match");
      }
      // Every column is overwritten, so a column missing from the Row becomes null. A value of
      // another type makes the cast throw ClassCastException.
      setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
      setStartIndex((Long)row.get("START_INDEX"));
      setStep((Integer)row.get("STEP"));
   }
   
   /**
    * Reads the columns by position: 0 is FORM_COMPONENT_ID, 1 is START_INDEX and 2 is STEP.
    */
   public void update(EntityRow row) throws SQLException {
      if(row == null ) return;
      if(!(row.getTableName().equals(this.getTableNameInDataBase())) ){
         throw new IllegalArgumentException("Table names do not match");
      }
      if(row.allColumnValuesPresent()){
         setFormComponentId((Long)row.get(0));
         setStartIndex((Long)row.get(1));
         setStep((Integer)row.get(2));
      }
      else{
         if(row.isColumnValuePresent(0)){
            setFormComponentId((Long)row.get(0));
         }
         if(row.isColumnValuePresent(1)){
            setStartIndex((Long)row.get(1));
         }
         if(row.isColumnValuePresent(2)){
            setStep((Integer)row.get(2));
         }
      }
   }
   @Override
   public void updateRelations(){
      // Needs parentDataSet to be set whenever formComponentId is non-null, because both lookups
      // below dereference it.
      Form_Component formAutoNumberFieldFkEntity = null;
      if(formComponentId != null){
         // If Form_Component reports FORM_COMPONENT_ID as its key, the parent is fetched directly
         // by key; otherwise it is searched for with an equality predicate.
         if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
            Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
            formAutoNumberFieldFkEntity = (Form_Component)parentDataSet.getEntity("Form_Component" , key);
         }
         else{
            BeanPredicate formAutoNumberFieldFkPredicate = Form_Component.formComponentIdEqual(formComponentId);
            formAutoNumberFieldFkEntity = (Form_Component)parentDataSet.getEntity(formAutoNumberFieldFkPredicate);
         }
      }
      // If no parent is found, or the id is null, the earlier formComponentIdBean is left as it
      // was rather than cleared.
      if(formAutoNumberFieldFkEntity != null){
         setFormComponentIdBean(formAutoNumberFieldFkEntity);
         // Records the parent–child link in the data set's relation index under the
         // FORM_COMPONENT_ID column.
         parentDataSet.updateRelationIndex(formAutoNumberFieldFkEntity,this, "FORM_COMPONENT_ID");
      }
   }
   @Override
   public boolean evaluate(String columnName,Object value,int operator){
      if("FORM_COMPONENT_ID".equals(columnName)){
         switch(operator){
            case 0:
            {
               return BeanPredicateUtil.equal(getFormComponentId(), value);
            }
            case 1:
            {
               return BeanPredicateUtil.notEqual(getFormComponentId(), value);
            }
            case 4:
            {
               return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long)value);
            }
            case 5:
            {
               return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long)value);
            }
            case 6:
            {
               return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long)value);
            }
            case 7:
            {
               return BeanPredicateUtil.lessThan(getFormComponentId(), (Long)value);
            }
            case 8:
            {
               return BeanPredicateUtil.in(getFormComponentId(), (Collection)value);
            }
            case 9:
            {
               return BeanPredicateUtil.notIn(getFormComponentId(), (Collection)value);
            }
         }
      }
      else if("START_INDEX".equals(columnName)){
         switch(operator){
            case 0:
            {
               return BeanPredicateUtil.equal(getStartIndex(), value);
            }
            case 1:
            {
               return BeanPredicateUtil.notEqual(getStartIndex(), value);
            }
            case 4:
            {
               return BeanPredicateUtil.greaterThanOrEqual(getStartIndex(), (Long)value);
            }
            case 5:
            {
               return BeanPredicateUtil.greaterThan(getStartIndex(), (Long)value);
            }
            case 6:
            {
               return BeanPredicateUtil.lessThanOrEqual(getStartIndex(), (Long)value);
            }
            case 7:
            {
               return BeanPredicateUtil.lessThan(getStartIndex(), (Long)value);
            }
            case 8:
            {
               return BeanPredicateUtil.in(getStartIndex(), (Collection)value);
            }
            case 9:
            {
               return BeanPredicateUtil.notIn(getStartIndex(), (Collection)value);
            }
         }
      }
      else if("STEP".equals(columnName)){
         switch(operator){
            case 0:
            {
               return BeanPredicateUtil.equal(getStep(), value);
            }
            case 1:
            {
               return BeanPredicateUtil.notEqual(getStep(), value);
            }
            case 4:
            {
               return BeanPredicateUtil.greaterThanOrEqual(getStep(), (Integer)value);
            }
            case 5:
            {
               return BeanPredicateUtil.greaterThan(getStep(), (Integer)value);
            }
            case 6:
            {
               return BeanPredicateUtil.lessThanOrEqual(getStep(), (Integer)value);
            }
            case 7:
            {
               return BeanPredicateUtil.lessThan(getStep(), (Integer)value);
            }
            case 8:
            {
               return BeanPredicateUtil.in(getStep(), (Collection)value);
            }
            case 9:
            {
               return BeanPredicateUtil.notIn(getStep(), (Collection)value);
            }
         }
      }
      return false;
   }
   @Override
   public boolean equals(Object object)
   {
      if(object == null)
      {
         return false;
      }
      if(this == object)
      {
         return true;
      }
      // instanceof lets a subclass instance pass, unlike the key class, which compares getClass.
      if (!(object instanceof Form_Auto_Number_Field))
      {
         return false;
      }
      Form_Auto_Number_Field passedForm_Auto_Number_Field =(Form_Auto_Number_Field)object;
      boolean isPassedFormComponentIdNull=(passedForm_Auto_Number_Field.getFormComponentId()==null);
      boolean isThisFormComponentIdNull=(this.formComponentId == null);
      if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull)
      {
         if(!(passedForm_Auto_Number_Field.getFormComponentId().equals(this.formComponentId)))
         {
            return false;
         }
      }
      else if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
      {
         return false;
      }
      return true;
   }
   
   @Override
   public int hashCode()
   {
      // The hash is computed once from the starting value of -1. For example, an id of 42 gives -1
      // + 42 = 41, which is then cached. A null id leaves -1, so the check repeats on every call.
      if(this.hashCode == -1)
      {
         if(this.formComponentId != null)
         {
            this.hashCode+= this.formComponentId.hashCode();
         }
      }
      return this.hashCode;
   }
   
   @Override
   public String toString()
   {
      String equal="=";
      String comma=",";
      StringBuilder sb= new StringBuilder();
      sb.append(getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("FORM_COMPONENT_ID");
      sb.append(equal );
      sb.append(getFormComponentId());
      sb.append(comma);
      sb.append("START_INDEX");
      sb.append(equal );
      sb.append(getStartIndex());
      sb.append(comma);
      sb.append("STEP");
      sb.append(equal );
      sb.append(getStep());
      sb.append("}");
      return sb.toString();
   }
   @Override
   public void writeExternal(ObjectOutput out) throws IOException{
      if ( formComponentId == null ) {
         out.writeByte('p');
      }
      else {
         out.writeByte('s');
         out.writeLong( formComponentId.longValue() );
      }
      if ( startIndex == null ) {
         out.writeByte('p');
      }
      else {
         out.writeByte('s');
         out.writeLong( startIndex.longValue() );
      }
      if ( step == null ) {
         out.writeByte('p');
      }
      else {
         out.writeByte('s');
         out.writeInt( step.intValue() );
      }
      
   }
   @Override
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
      // Any marker other than 'p' is read as "value follows", and the fields must be read in the
      // same order writeExternal wrote them. parentDataSet stays unset after reading, so
      // setParentDataSet must come before updateRelations.
      if ( in.readByte() != 'p') {
         formComponentId = in.readLong();
      }
      if ( in.readByte() != 'p') {
         startIndex = in.readLong();
      }
      if ( in.readByte() != 'p') {
         step = in.readInt();
      }
   }
   /**
    * Each factory wraps the table, the column, the value and the same operator code that evaluate
    * switches on; this one uses 0 (equal).
    */
   public static BeanPredicate formComponentIdEqual(Long formComponentId){
      return new BeanPredicate("Form_Auto_Number_Field","FORM_COMPONENT_ID" , formComponentId , 0);
   }
   public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId){
      return new BeanPredicate("Form_Auto_Number_Field","FORM_COMPONENT_ID" , formComponentId , 4);
   }
   public static BeanPredicate formComponentIdGreaterThan(Long formComponentId){
      return new BeanPredicate("Form_Auto_Number_Field","FORM_COMPONENT_ID" , formComponentId , 5);
   }
   /**
    * The in and not-in factories take a List, which evaluate later handles as a Collection.
    */
   public static BeanPredicate formComponentIdIn(List<Long> formComponentId){
      return new BeanPredicate("Form_Auto_Number_Field","FORM_COMPONENT_ID" , formComponentId , 8);
   }
   public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId){
      return new BeanPredicate("Form_Auto_Number_Field","FORM_COMPONENT_ID" , formComponentId , 6);
   }
   public static BeanPredicate formComponentIdLessThan(Long formComponentId){
      return new BeanPredicate("Form_Auto_Number_Field","FORM_COMPONENT_ID" , formComponentId , 7);
   }
   public static BeanPredicate formComponentIdNotEqual(Long formComponentId){
      return new BeanPredicate("Form_Auto_Number_Field","FORM_COMPONENT_ID" , formComponentId , 1);
   }
   public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId){
      return new BeanPredicate("Form_Auto_Number_Field","FORM_COMPONENT_ID" , formComponentId , 9);
   }
   /**
    * The START_INDEX factories follow the same pattern as the FORM_COMPONENT_ID factories, with
    * Long values.
    */
   public static BeanPredicate startIndexEqual(Long startIndex){
      return new BeanPredicate("Form_Auto_Number_Field","START_INDEX" , startIndex , 0);
   }
   public static BeanPredicate startIndexGreaterThanOrEqual(Long startIndex){
      return new BeanPredicate("Form_Auto_Number_Field","START_INDEX" , startIndex , 4);
   }
   public static BeanPredicate startIndexGreaterThan(Long startIndex){
      return new BeanPredicate("Form_Auto_Number_Field","START_INDEX" , startIndex , 5);
   }
   public static BeanPredicate startIndexIn(List<Long> startIndex){
      return new BeanPredicate("Form_Auto_Number_Field","START_INDEX" , startIndex , 8);
   }
   public static BeanPredicate startIndexLessThanOrEqual(Long startIndex){
      return new BeanPredicate("Form_Auto_Number_Field","START_INDEX" , startIndex , 6);
   }
   public static BeanPredicate startIndexLessThan(Long startIndex){
      return new BeanPredicate("Form_Auto_Number_Field","START_INDEX" , startIndex , 7);
   }
   public static BeanPredicate startIndexNotEqual(Long startIndex){
      return new BeanPredicate("Form_Auto_Number_Field","START_INDEX" , startIndex , 1);
   }
   public static BeanPredicate startIndexNotIn(List<Long> startIndex){
      return new BeanPredicate("Form_Auto_Number_Field","START_INDEX" , startIndex , 9);
   }
   /**
    * The STEP factories use Integer values, matching the Integer casts that evaluate uses for the
    * STEP column.
    */
   public static BeanPredicate stepEqual(Integer step){
      return new BeanPredicate("Form_Auto_Number_Field","STEP" , step , 0);
   }
   public static BeanPredicate stepGreaterThanOrEqual(Integer step){
      return new BeanPredicate("Form_Auto_Number_Field","STEP" , step , 4);
   }
   public static BeanPredicate stepGreaterThan(Integer step){
      return new BeanPredicate("Form_Auto_Number_Field","STEP" , step , 5);
   }
   public static BeanPredicate stepIn(List<Integer> step){
      return new BeanPredicate("Form_Auto_Number_Field","STEP" , step , 8);
   }
   public static BeanPredicate stepLessThanOrEqual(Integer step){
      return new BeanPredicate("Form_Auto_Number_Field","STEP" , step , 6);
   }
   public static BeanPredicate stepLessThan(Integer step){
      return new BeanPredicate("Form_Auto_Number_Field","STEP" , step , 7);
   }
   public static BeanPredicate stepNotEqual(Integer step){
      return new BeanPredicate("Form_Auto_Number_Field","STEP" , step , 1);
   }
   public static BeanPredicate stepNotIn(List<Integer> step){
      return new BeanPredicate("Form_Auto_Number_Field","STEP" , step , 9);
   }
   /**
    * Form_Component is the base table and this table is the reference table, joined on
    * FORM_COMPONENT_ID in both; joinType is passed to Join unchanged.
    */
   public static Join getFormComponentIdJoin(int joinType){
      String[] baseColumns={"FORM_COMPONENT_ID"};
      String[] refColumns={"FORM_COMPONENT_ID"};
      return new Join("Form_Component","Form_Auto_Number_Field",baseColumns,refColumns , joinType) ;
   }
   /**
    * Same column pairing as getFormComponentIdJoin, but with the roles swapped, so this table is
    * the base table.
    */
   public static Join getReversedFormComponentIdJoin(int joinType){
      String[] refColumns={"FORM_COMPONENT_ID"};
      String[] baseColumns={"FORM_COMPONENT_ID"};
      return new Join("Form_Auto_Number_Field","Form_Component",baseColumns,refColumns , joinType) ;
   }
   /**
    * A null or empty alias falls back to the plain table name. Here baseTableAlias names
    * Form_Component and refTableAlias names this table.
    */
   public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
      String[] baseColumns={"FORM_COMPONENT_ID"};
      String[] refColumns={"FORM_COMPONENT_ID"};
      Table baseTable;
      if(baseTableAlias != null && !baseTableAlias.isEmpty()){
         baseTable=new Table("Form_Component",baseTableAlias);
      }
      else{
         baseTable=new Table("Form_Component");
      }
      Table refTable;
      if(refTableAlias != null && !refTableAlias.isEmpty()){
         refTable=new Table("Form_Auto_Number_Field",refTableAlias);
      }
      else{
         refTable=new Table("Form_Auto_Number_Field");
      }
      return new Join(baseTable,refTable,baseColumns,refColumns , joinType) ;
   }
   /**
    * In the reversed form the aliases follow the roles, not the tables: baseTableAlias now names
    * Form_Auto_Number_Field and refTableAlias names Form_Component.
    */
   public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
      String[] refColumns={"FORM_COMPONENT_ID"};
      String[] baseColumns={"FORM_COMPONENT_ID"};
      Table refTable;
      if(refTableAlias != null && !refTableAlias.isEmpty()){
         refTable=new Table("Form_Component",refTableAlias);
      }
      else{
         refTable=new Table("Form_Component");
      }
      Table baseTable;
      if(baseTableAlias != null && !baseTableAlias.isEmpty()){
         baseTable=new Table("Form_Auto_Number_Field",baseTableAlias);
      }
      else{
         baseTable=new Table("Form_Auto_Number_Field");
      }
      return new Join(baseTable,refTable,baseColumns,refColumns , joinType) ;
   }
}
