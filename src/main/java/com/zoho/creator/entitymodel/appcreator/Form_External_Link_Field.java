/*
 * Holds one row of the Form_External_Link_Field table as an in-memory entity keyed by
 * FORM_COMPONENT_ID, which also carries LINK_FORM_COMPONENT_ID. Values come in from a persistence
 * Row or an EntityRow through update. After that, updateRelations resolves the Form_Component and
 * Form_External_Field entities that the two ids point to, using the shared parent EntityDataSet,
 * and records both links in that data set's relation index. Static factories build BeanPredicates
 * that evaluate later checks against this entity's values, and Join builders connect the table to
 * its two referenced tables in queries. Equality, hash and primary key all rest on
 * FORM_COMPONENT_ID alone.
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
 * Externalizable needs the public no-argument constructor, because the stream reader creates an
 * empty instance and then calls readExternal to fill it.
 */
public class Form_External_Link_Field
      implements Entity, Externalizable{

    static final long serialVersionUID = -1168999198;
    /**
     * Cached hash, where -1 means not yet computed; after construction only hashCode() writes to
     * it.
     */
    private int hashCode = -1;
    /**
     * Data set that owns this entity. updateRelations looks up foreign-key targets through it, so
     * it must be set before that call.
     */
    private EntityDataSet parentDataSet;
    public Form_External_Link_Field(){
      hashCode = -1;
    }
    public Form_External_Link_Field(final EntityDataSet parentDataSet){
      this.parentDataSet = parentDataSet;
      hashCode = -1;
    }
    /**
     * Copies only the two ids. The linked beans and the cached hash are not carried over, so the
     * copy needs updateRelations against its new data set to get its beans again.
     */
    public Form_External_Link_Field(final EntityDataSet parentDataSet,Form_External_Link_Field externaldepobj){
      this.parentDataSet = parentDataSet;
      hashCode = -1;
      this.formComponentId = externaldepobj.getFormComponentId();
      this.linkFormComponentId = externaldepobj.getLinkFormComponentId();
    }
      /**
       * Primary-key wrapper whose hash is fixed at construction. Two keys are equal only when they
       * have exactly this class and the same id; for example, key(42) equals another key(42), and
       * both hash to Long.hashCode(42) = 42.
       */
      public static class FormExternalLinkFieldEntityKey implements Entity.EntityKey {
        private final int hashCode;
        private final long formComponentId;

        /**
         * Takes a primitive long, so getPrimaryKey auto-unboxes formComponentId and throws
         * NullPointerException while that id is null.
         */
        public FormExternalLinkFieldEntityKey(final long formComponentId) {
          this.formComponentId = formComponentId;
          this.hashCode = Long.hashCode(formComponentId);
        }

        public boolean equals(final Object object) {
          if (this == object) return true;
          if (object == null || getClass() != object.getClass()) return false;
          final FormExternalLinkFieldEntityKey passedEntityKey = (FormExternalLinkFieldEntityKey)object;
          if(formComponentId != passedEntityKey.formComponentId) return false;
          return true;
        }

        public int hashCode() {
          return this.hashCode;
        }

        public String toString() {
          return "["+this.formComponentId+"]";
        }
      }

      /**
       * Delegates to the copy constructor, so the same limits on what is copied apply.
       */
      public Entity getCopy(EntityDataSet parentDataSet){
        return new Form_External_Link_Field(parentDataSet,this);
      }

      public String getTableNameInDataBase(){
        return "Form_External_Link_Field";
      }

      public EntityDataSet getParentDataSet(){
        return parentDataSet;
      }
      public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
      }

      /**
       * Builds a fresh key on each call from the current id, so the key follows later
       * setFormComponentId calls.
       */
      public Entity.EntityKey getPrimaryKey(){
        return new FormExternalLinkFieldEntityKey(formComponentId);
      }
 
      /**
       * Only the primary-key column is set on the returned Row; LINK_FORM_COMPONENT_ID is left
       * out.
       */
      public Row getRowWithPK(){
        Row row = new Row("Form_External_Link_Field");
        row.set("FORM_COMPONENT_ID",formComponentId);
        return row;
      }
      public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Column FORM_COMPONENT_IDColumn = new Column("Form_External_Link_Field","FORM_COMPONENT_ID");
        pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,formComponentId,0);
        return pkCriteria;
      }
      /**
       * The whole primary key is this one column, which isPrimaryKey and getPKColumnDetails both
       * read.
       */
      private static String[] pkColumns = { "FORM_COMPONENT_ID" };
        private Long formComponentId;
        private Long linkFormComponentId;
        /**
         * Filled only by updateRelations or its setter, and null until then.
         */
        private Form_Component formComponentIdBean;
        private Form_External_Field linkFormComponentIdBean;

      /**
       * Returns the shared static array itself, so a caller that writes into it also changes what
       * isPrimaryKey accepts.
       */
      public static String[] getPKColumnDetails(){
        return pkColumns;
      }
      /**
       * Returns true only if every name passed is a key column, matched case-sensitively.
       * isPrimaryKey("FORM_COMPONENT_ID") gives true, adding "LINK_FORM_COMPONENT_ID" gives false,
       * and a call with no arguments skips the loop and gives true.
       */
      public static boolean isPrimaryKey(String ...columnName){
        for (int i = 0;i < columnName.length;i++ ){
          if(!ArrayUtils.contains(pkColumns,columnName[i])){
            return false;
          }
        }
        return true;
      }
      /**
       * The column match is exact and case-sensitive, so any other name, including a lower-case
       * spelling, returns null.
       */
      public Object get(String columnName){
        if("FORM_COMPONENT_ID".equals(columnName)){
        return getFormComponentId();
        }
        if("LINK_FORM_COMPONENT_ID".equals(columnName)){
        return getLinkFormComponentId();
        }
        else{
          return null;
        }
      }
        public void setFormComponentId(Long formComponentId){
          this.formComponentId = formComponentId;
        }

        public Long getFormComponentId(){
          return formComponentId;
        }

        public void setLinkFormComponentId(Long linkFormComponentId){
          this.linkFormComponentId = linkFormComponentId;
        }

        public Long getLinkFormComponentId(){
          return linkFormComponentId;
        }

        public void setFormComponentIdBean(Form_Component formComponentIdBean){
          this.formComponentIdBean = formComponentIdBean;
        }

        public Form_Component getFormComponentIdBean(){
          return formComponentIdBean;
        }

        public void setLinkFormComponentIdBean(Form_External_Field linkFormComponentIdBean){
          this.linkFormComponentIdBean = linkFormComponentIdBean;
        }

        public Form_External_Field getLinkFormComponentIdBean(){
          return linkFormComponentIdBean;
        }
      /**
       * Wraps the single equality predicate in an all-of predicate, so it matches exactly when
       * that one condition holds.
       */
      public static Predicate getPKPredicate(Long formComponentId){
        return PredicateUtils.allPredicate( new Predicate[]{ formComponentIdEqual(formComponentId) });
      }
      /**
       * A null row does nothing. A row whose original table name differs throws
       * IllegalArgumentException. Both fields are then overwritten, null included, and a stored
       * value that is not a Long throws ClassCastException.
       */
      public void update(Row row) throws DataAccessException,IllegalArgumentException{
        if(row == null)
        {
          return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
          throw new IllegalArgumentException("Tablenames do not match");
        }

        Long rowFormComponentId =(Long) row.get("FORM_COMPONENT_ID");
        setFormComponentId((Long)rowFormComponentId);

        Long rowLinkFormComponentId =(Long) row.get("LINK_FORM_COMPONENT_ID");
        setLinkFormComponentId((Long)rowLinkFormComponentId);

      }
      /**
       * Columns are read by position: 0 is FORM_COMPONENT_ID and 1 is LINK_FORM_COMPONENT_ID, so
       * this order must match how the EntityRow was built.
       */
      public void update(EntityRow row) throws SQLException{
        if(row==null) return;
        if(!row.getTableName().equals(getTableNameInDataBase())){
        throw new IllegalArgumentException("Table names do not match");
        }

        // When every column is present, both fields are set straight away. Otherwise only the
        // present columns are copied and any field without a value keeps what it had.
        if(row.allColumnValuesPresent()){

          Long rowFormComponentId =(Long) row.get(0);
          setFormComponentId((Long)rowFormComponentId);

          Long rowLinkFormComponentId =(Long) row.get(1);
          setLinkFormComponentId((Long)rowLinkFormComponentId);

        }
        else{

          if(row.isColumnValuePresent(0)){
          Long rowFormComponentId =(Long) row.get(0);
          setFormComponentId((Long)rowFormComponentId);
          }

          if(row.isColumnValuePresent(1)){
          Long rowLinkFormComponentId =(Long) row.get(1);
          setLinkFormComponentId((Long)rowLinkFormComponentId);
          }

        }
      }

      /**
       * Resolves each foreign key in turn through parentDataSet. A null id, or a lookup that finds
       * nothing, leaves the existing bean and relation index untouched rather than clearing them.
       */
      public void updateRelations(){
          Form_Component formExternalLinkFieldFkEntity = null;
          if(formComponentId == (((Long)null))) {
          }else {
            // If FORM_COMPONENT_ID is the whole primary key of Form_Component, a direct keyed
            // lookup is used; otherwise the data set is searched with an equality predicate.
            if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
                Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
              formExternalLinkFieldFkEntity = (Form_Component)parentDataSet.getEntity("Form_Component",key);
            }else{
                BeanPredicate  formExternalLinkFieldFkPredicate =Form_Component.formComponentIdEqual(formComponentId);
            formExternalLinkFieldFkEntity =  (Form_Component)parentDataSet.getEntity(formExternalLinkFieldFkPredicate);
            }
          }
          if(formExternalLinkFieldFkEntity != null){
          this.setFormComponentIdBean(formExternalLinkFieldFkEntity);
          // Records this entity under the FORM_COMPONENT_ID column in the data set's relation
          // index against the found parent, so the parent side can reach it.
          parentDataSet.updateRelationIndex(formExternalLinkFieldFkEntity,this,"FORM_COMPONENT_ID");
          }
          Form_External_Field formExternalLinkFieldFk1Entity = null;
          if(linkFormComponentId == (((Long)null))) {
          }else {
            // LINK_FORM_COMPONENT_ID points at the FORM_COMPONENT_ID column of
            // Form_External_Field, which is why that column name is checked here.
            if(Form_External_Field.isPrimaryKey("FORM_COMPONENT_ID")){
                Form_External_Field.FormExternalFieldEntityKey key = new Form_External_Field.FormExternalFieldEntityKey(linkFormComponentId);
              formExternalLinkFieldFk1Entity = (Form_External_Field)parentDataSet.getEntity("Form_External_Field",key);
            }else{
                BeanPredicate  formExternalLinkFieldFk1Predicate =Form_External_Field.formComponentIdEqual(linkFormComponentId);
            formExternalLinkFieldFk1Entity =  (Form_External_Field)parentDataSet.getEntity(formExternalLinkFieldFk1Predicate);
            }
          }
          if(formExternalLinkFieldFk1Entity != null){
          this.setLinkFormComponentIdBean(formExternalLinkFieldFk1Entity);
          // The relation is indexed under LINK_FORM_COMPONENT_ID, which keeps it apart from the
          // FORM_COMPONENT_ID link above.
          parentDataSet.updateRelationIndex(formExternalLinkFieldFk1Entity,this,"LINK_FORM_COMPONENT_ID");
          }
      }
      
      /**
       * Tests one of this entity's columns against a value. The codes are 0 equal, 1 not equal, 4
       * at least, 5 greater, 6 at most, 7 less, 8 in and 9 not in. Codes 4 to 7 cast the value to
       * Long and codes 8 and 9 cast it to Collection, so a value of the wrong type throws
       * ClassCastException. Unlisted codes, such as 2 or 3, and unknown column names fall through
       * to false.
       */
      public boolean evaluate(String columnName,Object object,int predicateType){
        if("FORM_COMPONENT_ID".equals(columnName)){
          switch(predicateType){
            case 0 :
                  return BeanPredicateUtil.equal(getFormComponentId(),(Object)object);
            case 1 :
                  return BeanPredicateUtil.notEqual(getFormComponentId(),(Object)object);
            case 4 :
                  return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)object);
            case 5 :
                  return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)object);
            case 6 :
                  return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)object);
            case 7 :
                  return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)object);
            case 8:
                return BeanPredicateUtil.in(getFormComponentId(),(Collection<Long>)object);
            case 9:
                return BeanPredicateUtil.notIn(getFormComponentId(),(Collection<Long>)object);
          }
        }
        else if("LINK_FORM_COMPONENT_ID".equals(columnName)){
          switch(predicateType){
            case 0 :
                  return BeanPredicateUtil.equal(getLinkFormComponentId(),(Object)object);
            case 1 :
                  return BeanPredicateUtil.notEqual(getLinkFormComponentId(),(Object)object);
            case 4 :
                  return BeanPredicateUtil.greaterThanOrEqual(getLinkFormComponentId(),(Long)object);
            case 5 :
                  return BeanPredicateUtil.greaterThan(getLinkFormComponentId(),(Long)object);
            case 6 :
                  return BeanPredicateUtil.lessThanOrEqual(getLinkFormComponentId(),(Long)object);
            case 7 :
                  return BeanPredicateUtil.lessThan(getLinkFormComponentId(),(Long)object);
            case 8:
                return BeanPredicateUtil.in(getLinkFormComponentId(),(Collection<Long>)object);
            case 9:
                return BeanPredicateUtil.notIn(getLinkFormComponentId(),(Collection<Long>)object);
          }
        }
        return false;
      }

      /**
       * Compares only FORM_COMPONENT_ID, so two entities with the same id but different link ids
       * are equal, and two entities whose ids are both null are also equal.
       */
      public boolean equals(Object obj){
        if(obj == null){
          return false;
        }
        if(this == obj){
          return true;
        }
        if(!(obj instanceof Form_External_Link_Field)){
          return false;
        }
        Form_External_Link_Field temp = (Form_External_Link_Field)obj;
                boolean isPassedFormComponentIdNull = temp.getFormComponentId()==null; 
                boolean isThisFormComponentIdNull = formComponentId==null; 
                if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull){
                  if(!temp.getFormComponentId().equals(this.formComponentId)) return false;
                }
                else{
                  if(isPassedFormComponentIdNull != isThisFormComponentIdNull) return false;
               }

        return true;
      }

      /**
       * The hash starts from -1 and adds the id's hash once, then stays cached. For id 42 the
       * result is -1 + 42 = 41. A null id, or an id whose hash is 0, leaves the value at -1, so
       * each call repeats the check and returns -1.
       */
      public int hashCode(){
        if(hashCode == -1)
        {
                if(formComponentId!= null){
                  hashCode+=formComponentId.hashCode();
                  }
         }
        return hashCode;
      }

        /**
         * Produces text such as
         * Form_External_Link_Field={FORM_COMPONENT_ID=5,LINK_FORM_COMPONENT_ID=null}.
         */
        public String toString(){
          String equal = "=";
          String comma = ",";
          final StringBuilder sb = new StringBuilder();
          sb.append(this.getTableNameInDataBase());
          sb.append(equal);
          sb.append("{");
          sb.append("FORM_COMPONENT_ID");
          sb.append(equal);
          sb.append(getFormComponentId());
          sb.append(comma);
          sb.append("LINK_FORM_COMPONENT_ID");
          sb.append(equal);
          sb.append(getLinkFormComponentId());
          sb.append("}");

          return sb.toString();
        }
       

        /**
         * Writes FORM_COMPONENT_ID and then LINK_FORM_COMPONENT_ID. Each is a flag byte, 'p' for
         * null or 's' followed by an 8-byte long, so one entity takes 2 to 18 bytes. readExternal
         * must read in the same order.
         */
        public void writeExternal(ObjectOutput out)
        throws IOException{
          if(formComponentId == null){
            out.writeByte('p');
          }
          else{
            out.writeByte('s');
                out.writeLong(formComponentId.longValue());
          }

          if(linkFormComponentId == null){
            out.writeByte('p');
          }
          else{
            out.writeByte('s');
                out.writeLong(linkFormComponentId.longValue());
          }

        }
        /**
         * Any flag byte other than 'p' is taken to mean a long follows. On a 'p' the field is left
         * as it was, which is null on an instance made by the no-argument constructor.
         */
        public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException{
            if(in.readByte() != 'p'){
            formComponentId = (Long)in.readLong();
            }

            if(in.readByte() != 'p'){
            linkFormComponentId = (Long)in.readLong();
            }

        }


        /**
         * The factories below differ only in column and code. They use the same codes that
         * evaluate interprets, for example 0 for equality here.
         */
        public static BeanPredicate formComponentIdEqual(Long formComponentId)
                 {

          BeanPredicate  predicate = new BeanPredicate("Form_External_Link_Field","FORM_COMPONENT_ID",formComponentId,0);
                 return predicate;
        }
        public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
                 {

          BeanPredicate  predicate = new BeanPredicate("Form_External_Link_Field","FORM_COMPONENT_ID",formComponentId,4);
                 return predicate;
        }
        public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
                 {

          BeanPredicate  predicate = new BeanPredicate("Form_External_Link_Field","FORM_COMPONENT_ID",formComponentId,5);
                 return predicate;
        }
        /**
         * The in and not-in forms take a List, which evaluate later reads as a Collection through
         * codes 8 and 9.
         */
        public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
                 {

          BeanPredicate  predicate = new BeanPredicate("Form_External_Link_Field","FORM_COMPONENT_ID",formComponentId,8);
                 return predicate;
        }
        public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
                 {

          BeanPredicate  predicate = new BeanPredicate("Form_External_Link_Field","FORM_COMPONENT_ID",formComponentId,6);
                 return predicate;
        }
        public static BeanPredicate formComponentIdLessThan(Long formComponentId)
                 {

          BeanPredicate  predicate = new BeanPredicate("Form_External_Link_Field","FORM_COMPONENT_ID",formComponentId,7);
                 return predicate;
        }
        public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
                 {

          BeanPredicate  predicate = new BeanPredicate("Form_External_Link_Field","FORM_COMPONENT_ID",formComponentId,1);
                 return predicate;
        }
        public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
                 {

          BeanPredicate  predicate = new BeanPredicate("Form_External_Link_Field","FORM_COMPONENT_ID",formComponentId,9);
                 return predicate;
        }
        public static BeanPredicate linkFormComponentIdEqual(Long linkFormComponentId)
                 {

          BeanPredicate  predicate = new BeanPredicate("Form_External_Link_Field","LINK_FORM_COMPONENT_ID",linkFormComponentId,0);
                 return predicate;
        }
        public static BeanPredicate linkFormComponentIdGreaterThanOrEqual(Long linkFormComponentId)
                 {

          BeanPredicate  predicate = new BeanPredicate("Form_External_Link_Field","LINK_FORM_COMPONENT_ID",linkFormComponentId,4);
                 return predicate;
        }
        public static BeanPredicate linkFormComponentIdGreaterThan(Long linkFormComponentId)
                 {

          BeanPredicate  predicate = new BeanPredicate("Form_External_Link_Field","LINK_FORM_COMPONENT_ID",linkFormComponentId,5);
                 return predicate;
        }
        public static BeanPredicate linkFormComponentIdIn(List<Long> linkFormComponentId)
                 {

          BeanPredicate  predicate = new BeanPredicate("Form_External_Link_Field","LINK_FORM_COMPONENT_ID",linkFormComponentId,8);
                 return predicate;
        }
        public static BeanPredicate linkFormComponentIdLessThanOrEqual(Long linkFormComponentId)
                 {

          BeanPredicate  predicate = new BeanPredicate("Form_External_Link_Field","LINK_FORM_COMPONENT_ID",linkFormComponentId,6);
                 return predicate;
        }
        public static BeanPredicate linkFormComponentIdLessThan(Long linkFormComponentId)
                 {

          BeanPredicate  predicate = new BeanPredicate("Form_External_Link_Field","LINK_FORM_COMPONENT_ID",linkFormComponentId,7);
                 return predicate;
        }
        public static BeanPredicate linkFormComponentIdNotEqual(Long linkFormComponentId)
                 {

          BeanPredicate  predicate = new BeanPredicate("Form_External_Link_Field","LINK_FORM_COMPONENT_ID",linkFormComponentId,1);
                 return predicate;
        }
        public static BeanPredicate linkFormComponentIdNotIn(List<Long> linkFormComponentId)
                 {

          BeanPredicate  predicate = new BeanPredicate("Form_External_Link_Field","LINK_FORM_COMPONENT_ID",linkFormComponentId,9);
                 return predicate;
        }
     /**
      * Joins Form_Component as the base table to this table, matching FORM_COMPONENT_ID on both
      * sides; joinType is passed to Join unchanged.
      */
     public static Join getFormComponentIdJoin(int joinType)
                 {
            String []baseTableColumns = {"FORM_COMPONENT_ID"};
            String []referencedTableColumns = {"FORM_COMPONENT_ID"};
            Join join = new Join("Form_Component","Form_External_Link_Field",baseTableColumns,referencedTableColumns,joinType);
              return join;
            }
             /**
              * Same column pair as above, but this table is the base and Form_Component is the
              * referenced side.
              */
             public static Join getReversedFormComponentIdJoin(int joinType)
                 {
            String []baseTableColumns = {"FORM_COMPONENT_ID"};
            String []referencedTableColumns = {"FORM_COMPONENT_ID"};
            Join join = new Join("Form_External_Link_Field","Form_Component",baseTableColumns,referencedTableColumns,joinType);
              return join;
            }
                 /**
                  * A null or empty alias yields an unaliased Table, so callers can alias one side
                  * and not the other.
                  */
                 public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
                 {
            String []baseTableColumns = {"FORM_COMPONENT_ID"};
            String []referencedTableColumns = {"FORM_COMPONENT_ID"};
                              Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Form_Component"):new Table("Form_Component",baseTableAlias); 
                              Table referencedTable =(referencedTableAlias == null || referencedTableAlias.isEmpty())?new Table("Form_External_Link_Field"):new Table("Form_External_Link_Field",referencedTableAlias);
            Join join = new Join(baseTable,referencedTable,baseTableColumns,referencedTableColumns,joinType);
              return join;
            }
             public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
                 {
            String []baseTableColumns = {"FORM_COMPONENT_ID"};
            String []referencedTableColumns = {"FORM_COMPONENT_ID"};
                              // Here Form_Component is the referenced table and this table is the
                              // base, mirroring the aliased forward join.
                              Table referencedTable = (referencedTableAlias == null || referencedTableAlias.isEmpty())?new Table("Form_Component"):new Table("Form_Component",referencedTableAlias); 
                               Table baseTable =(baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Form_External_Link_Field"):new Table("Form_External_Link_Field",baseTableAlias);
            Join join = new Join(baseTable,referencedTable,baseTableColumns,referencedTableColumns,joinType);
              return join;
            }
     /**
      * Matches Form_External_Field.FORM_COMPONENT_ID, the base side, to this table's
      * LINK_FORM_COMPONENT_ID.
      */
     public static Join getLinkFormComponentIdJoin(int joinType)
                 {
            String []baseTableColumns = {"FORM_COMPONENT_ID"};
            String []referencedTableColumns = {"LINK_FORM_COMPONENT_ID"};
            Join join = new Join("Form_External_Field","Form_External_Link_Field",baseTableColumns,referencedTableColumns,joinType);
              return join;
            }
             public static Join getReversedLinkFormComponentIdJoin(int joinType)
                 {
            String []baseTableColumns = {"FORM_COMPONENT_ID"};
            String []referencedTableColumns = {"LINK_FORM_COMPONENT_ID"};
            // With this table as the base, the column arrays are passed swapped, so
            // LINK_FORM_COMPONENT_ID sits on the base side and FORM_COMPONENT_ID on the
            // Form_External_Field side.
            Join join = new Join("Form_External_Link_Field","Form_External_Field",referencedTableColumns,baseTableColumns,joinType);
              return join;
            }
                 public static Join getLinkFormComponentIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
                 {
            String []baseTableColumns = {"FORM_COMPONENT_ID"};
            String []referencedTableColumns = {"LINK_FORM_COMPONENT_ID"};
                              // Null or empty aliases fall back to plain table names, in the same
                              // way as the FORM_COMPONENT_ID joins.
                              Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Form_External_Field"):new Table("Form_External_Field",baseTableAlias); 
                              Table referencedTable =(referencedTableAlias == null || referencedTableAlias.isEmpty())?new Table("Form_External_Link_Field"):new Table("Form_External_Link_Field",referencedTableAlias);
            Join join = new Join(baseTable,referencedTable,baseTableColumns,referencedTableColumns,joinType);
              return join;
            }
             public static Join getReversedLinkFormComponentIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
                 {
            String []baseTableColumns = {"FORM_COMPONENT_ID"};
            String []referencedTableColumns = {"LINK_FORM_COMPONENT_ID"};
                              Table referencedTable = (referencedTableAlias == null || referencedTableAlias.isEmpty())?new Table("Form_External_Field"):new Table("Form_External_Field",referencedTableAlias); 
                               Table baseTable =(baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Form_External_Link_Field"):new Table("Form_External_Link_Field",baseTableAlias);
            // The arrays are swapped here as in the unaliased reversed join, so each column stays
            // paired with its own table.
            Join join = new Join(baseTable,referencedTable,referencedTableColumns,baseTableColumns,joinType);
              return join;
            }
}
