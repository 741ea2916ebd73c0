/*
 * Holds one row of the Link_Field_Join_Constant table in memory. The row is keyed by
 * FORM_COMPONENT_ID and ZC_MODULE_FIELD_NAME and has two more columns, a value and a type. The
 * fields are loaded from a persistence Row or an EntityRow through update; updateRelations then
 * uses the parent EntityDataSet to attach the matching Form_Link_Field and record the relation.
 * The nested key class, equals and hashCode all rest on the same two key columns, so for the same
 * non-null values the entity and its key hash alike. Static factories build BeanPredicate filters
 * whose operator codes evaluate applies to the fields, and the Join builders link this table to
 * Form_Link_Field on FORM_COMPONENT_ID.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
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

public class Link_Field_Join_Constant implements Entity, Externalizable {
   /**
    * Only the class descriptor is checked against this value; the field data itself goes through
    * writeExternal and readExternal.
    */
   static final long serialVersionUID = -465360829;
   
   /**
    * A value of -1 means the hash has not been computed yet; hashCode fills it in lazily from the
    * two key columns.
    */
   private int hashCode = -1;
   /**
    * The data set that owns this entity; updateRelations looks up the related Form_Link_Field
    * through it. It is not written by writeExternal.
    */
   private EntityDataSet parentDataSet;
   
   /**
    * Externalizable needs this public no-argument constructor: readExternal fills the fields of an
    * instance created through it.
    */
   public Link_Field_Join_Constant(){
       this.hashCode = -1;
   }
   
   public Link_Field_Join_Constant(EntityDataSet parentDateSet){
       this.parentDataSet = parentDateSet;
       this.hashCode = -1;
   }
   
   /**
    * Copies only the four column values. The related Form_Link_Field bean is not copied, and the
    * cached hash starts again at -1, so the copy computes it from its own key values.
    */
   public Link_Field_Join_Constant(EntityDataSet parentDataSet, Link_Field_Join_Constant passedLink_Field_Join_Constant){
       this.parentDataSet = parentDataSet;
       this.hashCode = -1;
       this.formComponentId = passedLink_Field_Join_Constant.getFormComponentId();
       this.zcModuleFieldName = passedLink_Field_Join_Constant.getZcModuleFieldName();
       this.zcModuleFieldValue = passedLink_Field_Join_Constant.getZcModuleFieldValue();
       this.zcModuleFieldType = passedLink_Field_Join_Constant.getZcModuleFieldType();
   }
   
   /**
    * Value-type key built from the two primary key columns. Both constructors need a non-null
    * name, because its hashCode is read at once.
    */
   public static class LinkFieldJoinConstantEntityKey implements EntityKey{
       private final int hashcode;
       private final long formComponentId;
       private final String zcModuleFieldName;
       
       /**
        * Takes the key values in pkColumns order: a Long that is unboxed, then a String. A length
        * other than two throws RuntimeException; a null id fails on unboxing and a wrong type
        * fails on the cast.
        */
       protected LinkFieldJoinConstantEntityKey(Object... pkColArray){
           if(pkColArray.length != 2){
               throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
           }
           this.formComponentId = (long) pkColArray[0];
           this.zcModuleFieldName = (String) pkColArray[1];
           // Same sum as the entity's hashCode, so an entity and its key agree. Example: id 5 and
           // name "a" give -1 + 5 + 97 = 101.
           int tmpHashCode = -1;
           tmpHashCode += Long.hashCode(this.formComponentId);
           tmpHashCode += this.zcModuleFieldName.hashCode();
           this.hashcode = tmpHashCode;
       }
       
       public LinkFieldJoinConstantEntityKey(long formComponentId, String zcModuleFieldName){
           this.formComponentId = formComponentId;
           this.zcModuleFieldName = zcModuleFieldName;
           int tmpHashCode = -1;
           tmpHashCode += Long.hashCode(this.formComponentId);
           tmpHashCode += this.zcModuleFieldName.hashCode();
           this.hashcode = tmpHashCode;
       }
       
       /**
        * Two keys are equal when the ids match numerically and the names match by Objects.equals;
        * any other class never matches.
        */
       public boolean equals(Object object){
           if(object == null){
               return false;
           }
           if(this == object){
               return true;
           }
           else if(!(object instanceof LinkFieldJoinConstantEntityKey)){
               return false;
           }

           LinkFieldJoinConstantEntityKey passedEntityKey = (LinkFieldJoinConstantEntityKey) object;

           if(this.formComponentId != passedEntityKey.formComponentId){
               return false;
           }
           if(!Objects.equals(this.zcModuleFieldName, passedEntityKey.zcModuleFieldName)){
               return false;
           }
           return true;
       }

       public int hashCode(){
           return this.hashcode;
       }
       
       /**
        * Renders the key as "[id,name]", for example "[5,a]" for id 5 and name "a".
        */
       @Override
       public String toString(){
           StringBuilder sb = new StringBuilder();
           String leftBrace = "[";
           String rightBrace = "]";
           String comma = ",";
           sb.append(leftBrace);
           sb.append(this.formComponentId);
           sb.append(comma);
           sb.append(zcModuleFieldName);
           sb.append(rightBrace);
           return sb.toString();
       }
   }
   
   /**
    * Produces a detached copy bound to the given data set, which can differ from this entity's
    * own.
    */
   public Entity getCopy(EntityDataSet parentDataSet){
       return new Link_Field_Join_Constant(parentDataSet, this);
   }
   
    /**
     * The name both update methods check incoming rows against, and the table used by the criteria
     * and row built below.
     */
    public String getTableNameInDataBase(){
        return "Link_Field_Join_Constant";
    }
    
    public EntityDataSet getParentDataSet(){
        return parentDataSet;
    }
        
    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * Boxes the two key fields into the varargs key constructor, so formComponentId must be
     * non-null here or unboxing throws.
     */
    @Override
    public EntityKey getPrimaryKey() {
        Object[] pkValues = { formComponentId, zcModuleFieldName };
        return new LinkFieldJoinConstantEntityKey(pkValues);
    }
   
     /**
      * Builds a row for this table that holds only the two key columns, set in the order given by
      * pkColumns.
      */
     public com.adventnet.persistence.Row getRowWithPK(){
        com.adventnet.persistence.Row row = new com.adventnet.persistence.Row(this.getTableNameInDataBase());
        row.set(pkColumns[0], this.getFormComponentId());
        row.set(pkColumns[1], this.getZcModuleFieldName());
        return row;
    }
    /**
     * ANDs one condition per key column on table-qualified columns, each with operator code 0, the
     * code evaluate treats as equality.
     */
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column FORM_COMPONENT_IDColumn=new Column(this.getTableNameInDataBase(),"FORM_COMPONENT_ID");
        pkCriteria= new Criteria(FORM_COMPONENT_IDColumn,this.getFormComponentId() , 0);
        Column ZC_MODULE_FIELD_NAMEColumn=new Column(this.getTableNameInDataBase(),"ZC_MODULE_FIELD_NAME");
        pkCriteria= pkCriteria.and(new Criteria(ZC_MODULE_FIELD_NAMEColumn,this.getZcModuleFieldName() , 0));
        return pkCriteria;
    }

    /**
     * Key column names in the order the key constructor expects its arguments; isPrimaryKey and
     * getRowWithPK rely on this order.
     */
    private static String[] pkColumns={"FORM_COMPONENT_ID","ZC_MODULE_FIELD_NAME"};

    /**
     * Column values are boxed so that null can mean no value; writeExternal and the equality
     * checks treat null as a state of its own.
     */
    private  Long formComponentId ;

    private  String zcModuleFieldName ;

    private  String zcModuleFieldValue ;

    private  Integer zcModuleFieldType ;

    /**
     * The related Form_Link_Field row, set by updateRelations. It is not copied, not serialized
     * and not part of equals or hashCode.
     */
    private Form_Link_Field formComponentIdBean;

    
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }

    /**
     * Returns true only when every name given is one of the two key columns, with case-sensitive
     * matching. Example: ("FORM_COMPONENT_ID") gives true, while ("FORM_COMPONENT_ID",
     * "ZC_MODULE_FIELD_VALUE") gives false. Called with no arguments, the loop never runs and the
     * result is true.
     */
    public static boolean isPrimaryKey(String... columns) {
        for (int i = 0; i < columns.length; i++) {
            if (!ArrayUtils.contains(pkColumns, columns[i])) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Looks a value up by database column name. An unknown name returns null, the same as a known
     * column whose field is null, so the two cases cannot be told apart.
     */
    public Object get(String columnName) {
        if ("FORM_COMPONENT_ID".equals(columnName)) {
            return getFormComponentId();
        }
        if ("ZC_MODULE_FIELD_NAME".equals(columnName)) {
            return getZcModuleFieldName();
        }
        if ("ZC_MODULE_FIELD_VALUE".equals(columnName)) {
            return getZcModuleFieldValue();
        }
        if ("ZC_MODULE_FIELD_TYPE".equals(columnName)) {
            return getZcModuleFieldType();
        }
        return null;
    }
    
    
    public void setFormComponentId(Long formComponentId){
       this.formComponentId = formComponentId;
    }
    
    
    public Long getFormComponentId(){
        return this.formComponentId;
    }
    

    public void setZcModuleFieldName(String zcModuleFieldName){
       this.zcModuleFieldName = zcModuleFieldName;
    }
    
    
    public String getZcModuleFieldName(){
        return this.zcModuleFieldName;
    }
    

    public void setZcModuleFieldValue(String zcModuleFieldValue){
       this.zcModuleFieldValue = zcModuleFieldValue;
    }
    
    
    public String getZcModuleFieldValue(){
        return this.zcModuleFieldValue;
    }
    

    public void setZcModuleFieldType(Integer zcModuleFieldType){
       this.zcModuleFieldType = zcModuleFieldType;
    }
    
    
    public Integer getZcModuleFieldType(){
        return this.zcModuleFieldType;
    }
    

    public void setFormComponentIdBean(Form_Link_Field formComponentIdBean){
       this.formComponentIdBean = formComponentIdBean;
    }
    
    
    public Form_Link_Field getFormComponentIdBean(){
        return this.formComponentIdBean;
    }
    
    /**
     * Commons Collections allPredicate holds only when both equality predicates hold, so this
     * matches one row by its full key.
     */
    public static Predicate getPKPredicate(Long formComponentId, String zcModuleFieldName) {
        return PredicateUtils.allPredicate(new Predicate[] { formComponentIdEqual(formComponentId), zcModuleFieldNameEqual(zcModuleFieldName) });
    }
    /**
     * A null row is ignored. A row from another table throws. Otherwise all four fields are
     * overwritten by column name, each cast to the field's type.
     */
    public void update(com.adventnet.persistence.Row row) throws  DataAccessException, IllegalArgumentException{
        if(row == null){
            return;
        }
        if(! row.getOriginalTableName().equals(this.getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
        this.setZcModuleFieldName((String)row.get("ZC_MODULE_FIELD_NAME"));
        this.setZcModuleFieldValue((String)row.get("ZC_MODULE_FIELD_VALUE"));
        this.setZcModuleFieldType((Integer)row.get("ZC_MODULE_FIELD_TYPE"));
    }
  /**
   * Reads columns by position: 0 is the component id, 1 the field name, 2 the value and 3 the
   * type. The table name must match, as in the other update.
   */
  public void update(EntityRow row) throws SQLException{
    if(row == null){
      return;
    }
    if(!row.getTableName().equals(this.getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
    }
    // With every column present all four are copied at once; otherwise only the present positions
    // are copied, and the other fields keep their current values.
    if( row.allColumnValuesPresent()  ){
      this.setFormComponentId( (Long) row.get( 0 ) );
      this.setZcModuleFieldName( (String) row.get( 1 ) );
      this.setZcModuleFieldValue( (String) row.get( 2 ) );
      this.setZcModuleFieldType( (Integer) row.get( 3 ) );
    }
    else{
      if( row.isColumnValuePresent(0) ){
        this.setFormComponentId( (Long) row.get( 0 ) );
      }
      if( row.isColumnValuePresent(1) ){
        this.setZcModuleFieldName( (String) row.get( 1 ) );
      }
      if( row.isColumnValuePresent(2) ){
        this.setZcModuleFieldValue( (String) row.get( 2 ) );
      }
      if( row.isColumnValuePresent(3) ){
        this.setZcModuleFieldType( (Integer) row.get( 3 ) );
      }
    }
  }

  public void updateRelations(){
    // Runs only when formComponentId is set, and then needs parentDataSet to be non-null. If
    // FORM_COMPONENT_ID alone is Form_Link_Field's key, the parent is fetched by key; otherwise it
    // is found by an equality predicate. When a parent is found it is stored as the bean and
    // indexed under FORM_COMPONENT_ID; when none is found the earlier bean is left as it was.
    Form_Link_Field linkFieldJoinConstantFkEntity = null;    if(this.formComponentId != null)    {        if(Form_Link_Field.isPrimaryKey("FORM_COMPONENT_ID") ){        Form_Link_Field.FormLinkFieldEntityKey key = new Form_Link_Field.FormLinkFieldEntityKey(formComponentId);        linkFieldJoinConstantFkEntity = (Form_Link_Field) this.parentDataSet.getEntity("Form_Link_Field", key);        }        else{        BeanPredicate linkFieldJoinConstantFkPredicate = Form_Link_Field.formComponentIdEqual(this.formComponentId);        linkFieldJoinConstantFkEntity = (Form_Link_Field) this.parentDataSet.getEntity(linkFieldJoinConstantFkPredicate );        }    }    if(linkFieldJoinConstantFkEntity != null)    {        this.setFormComponentIdBean(linkFieldJoinConstantFkEntity );        this.parentDataSet.updateRelationIndex(linkFieldJoinConstantFkEntity,this,"FORM_COMPONENT_ID");    }



  }
    
    /**
     * Applies one column condition to this entity. Operator codes: 0 equal, 1 not equal, 4 greater
     * or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for the two string columns
     * 10 starts with, 11 ends with, 12 contains, 13 not contains. A null or unknown column, or a
     * code not listed for that column, falls through to false.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        if (columnName == null) {
            return false;
        }
        // The value is cast to the column's type for ordering and text operators and to Collection
        // for 8 and 9, so a value of another type throws ClassCastException instead of returning
        // false.
        switch(columnName){
            case "FORM_COMPONENT_ID":
                switch (operator) {

                    case 0:
                        return BeanPredicateUtil.equal(this.getFormComponentId(), value);
                    case 1:
                        return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
                    case 4:
                        return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long) value);
                    case 5:
                        return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long) value);
                    case 6:
                        return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long) value);
                    case 7:
                        return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long) value);
                    case 8:
                        return BeanPredicateUtil.in(this.getFormComponentId(), (Collection)value);
                    case 9:
                        return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection)value);
                }
                break;
            case "ZC_MODULE_FIELD_NAME":
                switch (operator) {

                    case 0:
                        return BeanPredicateUtil.equal(this.getZcModuleFieldName(), value);
                    case 1:
                        return BeanPredicateUtil.notEqual(this.getZcModuleFieldName(), value);
                    case 4:
                        return BeanPredicateUtil.greaterThanOrEqual(this.getZcModuleFieldName(), (String) value);
                    case 5:
                        return BeanPredicateUtil.greaterThan(this.getZcModuleFieldName(), (String) value);
                    case 6:
                        return BeanPredicateUtil.lessThanOrEqual(this.getZcModuleFieldName(), (String) value);
                    case 7:
                        return BeanPredicateUtil.lessThan(this.getZcModuleFieldName(), (String) value);
                    case 8:
                        return BeanPredicateUtil.in(this.getZcModuleFieldName(), (Collection)value);
                    case 9:
                        return BeanPredicateUtil.notIn(this.getZcModuleFieldName(), (Collection)value);
                    // Text operators exist only for the two string columns; the same codes on
                    // FORM_COMPONENT_ID or ZC_MODULE_FIELD_TYPE break out and return false.
                    case 10:
                        return BeanPredicateUtil.startsWith(this.getZcModuleFieldName(), (String) value);
                    case 11:
                        return BeanPredicateUtil.endsWith(this.getZcModuleFieldName(), (String) value);
                    case 12:
                        return BeanPredicateUtil.contains(this.getZcModuleFieldName(), (String) value);
                    case 13:
                        return BeanPredicateUtil.notContains(this.getZcModuleFieldName(), (String) value);
                }
                break;
            case "ZC_MODULE_FIELD_VALUE":
                switch (operator) {

                    case 0:
                        return BeanPredicateUtil.equal(this.getZcModuleFieldValue(), value);
                    case 1:
                        return BeanPredicateUtil.notEqual(this.getZcModuleFieldValue(), value);
                    case 4:
                        return BeanPredicateUtil.greaterThanOrEqual(this.getZcModuleFieldValue(), (String) value);
                    case 5:
                        return BeanPredicateUtil.greaterThan(this.getZcModuleFieldValue(), (String) value);
                    case 6:
                        return BeanPredicateUtil.lessThanOrEqual(this.getZcModuleFieldValue(), (String) value);
                    case 7:
                        return BeanPredicateUtil.lessThan(this.getZcModuleFieldValue(), (String) value);
                    case 8:
                        return BeanPredicateUtil.in(this.getZcModuleFieldValue(), (Collection)value);
                    case 9:
                        return BeanPredicateUtil.notIn(this.getZcModuleFieldValue(), (Collection)value);
                    case 10:
                        return BeanPredicateUtil.startsWith(this.getZcModuleFieldValue(), (String) value);
                    case 11:
                        return BeanPredicateUtil.endsWith(this.getZcModuleFieldValue(), (String) value);
                    case 12:
                        return BeanPredicateUtil.contains(this.getZcModuleFieldValue(), (String) value);
                    case 13:
                        return BeanPredicateUtil.notContains(this.getZcModuleFieldValue(), (String) value);
                }
                break;
            case "ZC_MODULE_FIELD_TYPE":
                switch (operator) {

                    case 0:
                        return BeanPredicateUtil.equal(this.getZcModuleFieldType(), value);
                    case 1:
                        return BeanPredicateUtil.notEqual(this.getZcModuleFieldType(), value);
                    case 4:
                        return BeanPredicateUtil.greaterThanOrEqual(this.getZcModuleFieldType(), (Integer) value);
                    case 5:
                        return BeanPredicateUtil.greaterThan(this.getZcModuleFieldType(), (Integer) value);
                    case 6:
                        return BeanPredicateUtil.lessThanOrEqual(this.getZcModuleFieldType(), (Integer) value);
                    case 7:
                        return BeanPredicateUtil.lessThan(this.getZcModuleFieldType(), (Integer) value);
                    case 8:
                        return BeanPredicateUtil.in(this.getZcModuleFieldType(), (Collection)value);
                    case 9:
                        return BeanPredicateUtil.notIn(this.getZcModuleFieldType(), (Collection)value);
                }
                break;
        }
        return false;
    }

    /**
     * Compares only the two key columns, and a null key field equals only another null. Example:
     * (5, "a", value "x", type 1) equals (5, "a", value "y", type 2).
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        else if (! (object instanceof Link_Field_Join_Constant)) {
            return false;
        }

        Link_Field_Join_Constant passedLink_Field_Join_Constant = (Link_Field_Join_Constant)object;

        boolean isPassedFormComponentIdNull = passedLink_Field_Join_Constant.getFormComponentId() == null;
        boolean isThisFormComponentIdNull = this.formComponentId == null;
        // When either id is null the ids match only if both are null; when neither is null they
        // are compared with Long.equals.
        if(isPassedFormComponentIdNull || isThisFormComponentIdNull){
            if(isPassedFormComponentIdNull != isThisFormComponentIdNull){
                return false;
            }
        }
        else{
            if(! passedLink_Field_Join_Constant.getFormComponentId().equals(this.formComponentId)){
                return false;
            }
        }

        boolean isPassedZcModuleFieldNameNull = passedLink_Field_Join_Constant.getZcModuleFieldName() == null;
        boolean isThisZcModuleFieldNameNull = this.zcModuleFieldName == null;
        if(isPassedZcModuleFieldNameNull || isThisZcModuleFieldNameNull){
            if(isPassedZcModuleFieldNameNull != isThisZcModuleFieldNameNull){
                return false;
            }
        }
        else{
            if(! passedLink_Field_Join_Constant.getZcModuleFieldName().equals(this.zcModuleFieldName)){
                return false;
            }
        }

        return true;
    }

    /**
     * Computed once from the non-null key fields and cached, so setter calls made after the first
     * call do not change the result. Example: id 5 and name "a" give -1 + 5 + 97 = 101. With both
     * fields null the sum stays at -1 and is worked out again on each call.
     */
    public int hashCode() {
        if (this.hashCode == -1) {
            if (this.formComponentId != null) {
                this.hashCode += this.formComponentId.hashCode();
            }
            if (this.zcModuleFieldName != null) {
                this.hashCode += this.zcModuleFieldName.hashCode();
            }

        }
        return hashCode;
    }

    /**
     * Example result:
     * Link_Field_Join_Constant={FORM_COMPONENT_ID=5,ZC_MODULE_FIELD_NAME=a,ZC_MODULE_FIELD_VALUE=null,ZC_MODULE_FIELD_TYPE=3}.
     */
    public String toString() {
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("FORM_COMPONENT_ID");
        sb.append(equal);
        sb.append(getFormComponentId());
        sb.append(comma);
        sb.append("ZC_MODULE_FIELD_NAME");
        sb.append(equal);
        sb.append(getZcModuleFieldName());
        sb.append(comma);
        sb.append("ZC_MODULE_FIELD_VALUE");
        sb.append(equal);
        sb.append(getZcModuleFieldValue());
        sb.append(comma);
        sb.append("ZC_MODULE_FIELD_TYPE");
        sb.append(equal);
        sb.append(getZcModuleFieldType());
        sb.append("}");
        return sb.toString();
    }
    
    /**
     * Writes each column in a fixed order as a tag byte, 'p' for null or 's' followed by the
     * value. Example: id 42, name "x", no value and type 3 give 's', long 42, 's', UTF "x", 'p',
     * 's', int 3. writeUTF throws when a string encodes to more than 65535 bytes.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
            if (formComponentId == null) {
                        out.writeByte('p');
                    }
                    else {
                        out.writeByte('s');
                        out.writeLong(formComponentId);
                    }
            if (zcModuleFieldName == null) {
                        out.writeByte('p');
                    }
                    else {
                        out.writeByte('s');
                        out.writeUTF(zcModuleFieldName);
                    }
            if (zcModuleFieldValue == null) {
                        out.writeByte('p');
                    }
                    else {
                        out.writeByte('s');
                        out.writeUTF(zcModuleFieldValue);
                    }
            if (zcModuleFieldType == null) {
                        out.writeByte('p');
                    }
                    else {
                        out.writeByte('s');
                        out.writeInt(zcModuleFieldType);
                    }
    }

    /**
     * Reads the tags in the same order as writeExternal writes them; any tag other than 'p' is
     * taken to mean a value follows. A field whose tag is 'p' is left unassigned, so it stays null
     * on an instance built by the no-argument constructor.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if(in.readByte() != 'p'){
            formComponentId = in.readLong();
        }
        if(in.readByte() != 'p'){
            zcModuleFieldName = in.readUTF();
        }
        if(in.readByte() != 'p'){
            zcModuleFieldValue = in.readUTF();
        }
        if(in.readByte() != 'p'){
            zcModuleFieldType = in.readInt();
        }
    }
    
    /**
     * Each factory below pairs this table and one column with a value and the operator code
     * evaluate interprets. The In and NotIn forms take a List, which evaluate reads as a
     * Collection.
     */
    public static BeanPredicate formComponentIdEqual(Long formComponentId) {
        return new BeanPredicate("Link_Field_Join_Constant", "FORM_COMPONENT_ID", formComponentId, 0);
    }
    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId){
        return new BeanPredicate("Link_Field_Join_Constant", "FORM_COMPONENT_ID", formComponentId, 4);
    }
    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId){
        return new BeanPredicate("Link_Field_Join_Constant", "FORM_COMPONENT_ID", formComponentId, 5);
    }
    public static BeanPredicate formComponentIdIn(List<Long> formComponentId){
        return new BeanPredicate("Link_Field_Join_Constant", "FORM_COMPONENT_ID", formComponentId, 8);
    }
    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId){
        return new BeanPredicate("Link_Field_Join_Constant", "FORM_COMPONENT_ID", formComponentId, 6);
    }
    public static BeanPredicate formComponentIdLessThan(Long formComponentId){
        return new BeanPredicate("Link_Field_Join_Constant", "FORM_COMPONENT_ID", formComponentId, 7);
    }
    public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
        return new BeanPredicate("Link_Field_Join_Constant", "FORM_COMPONENT_ID", formComponentId, 1);
    }
    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId){
        return new BeanPredicate("Link_Field_Join_Constant", "FORM_COMPONENT_ID", formComponentId, 9);
    }
    /**
     * The four text operators, codes 10 to 13, are offered only for the two string columns,
     * matching the cases evaluate handles.
     */
    public static BeanPredicate zcModuleFieldNameContains(String zcModuleFieldName){
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_NAME", zcModuleFieldName, 12);
    }
    public static BeanPredicate zcModuleFieldNameEndsWith(String zcModuleFieldName){
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_NAME", zcModuleFieldName, 11);
    }
    public static BeanPredicate zcModuleFieldNameNotContains(String zcModuleFieldName){
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_NAME", zcModuleFieldName, 13);
    }
    public static BeanPredicate zcModuleFieldNameStartsWith(String zcModuleFieldName){
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_NAME", zcModuleFieldName, 10);
    }
    public static BeanPredicate zcModuleFieldNameEqual(String zcModuleFieldName) {
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_NAME", zcModuleFieldName, 0);
    }
    public static BeanPredicate zcModuleFieldNameIn(List<String> zcModuleFieldName) {
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_NAME", zcModuleFieldName, 8);
    }
    public static BeanPredicate zcModuleFieldNameNotEqual(String zcModuleFieldName) {
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_NAME", zcModuleFieldName, 1);
    }
    public static BeanPredicate zcModuleFieldNameNotIn(List<String> zcModuleFieldName){
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_NAME", zcModuleFieldName, 9);
    }
    public static BeanPredicate zcModuleFieldValueContains(String zcModuleFieldValue){
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_VALUE", zcModuleFieldValue, 12);
    }
    public static BeanPredicate zcModuleFieldValueEndsWith(String zcModuleFieldValue){
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_VALUE", zcModuleFieldValue, 11);
    }
    public static BeanPredicate zcModuleFieldValueNotContains(String zcModuleFieldValue){
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_VALUE", zcModuleFieldValue, 13);
    }
    public static BeanPredicate zcModuleFieldValueStartsWith(String zcModuleFieldValue){
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_VALUE", zcModuleFieldValue, 10);
    }
    public static BeanPredicate zcModuleFieldValueEqual(String zcModuleFieldValue) {
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_VALUE", zcModuleFieldValue, 0);
    }
    public static BeanPredicate zcModuleFieldValueIn(List<String> zcModuleFieldValue) {
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_VALUE", zcModuleFieldValue, 8);
    }
    public static BeanPredicate zcModuleFieldValueNotEqual(String zcModuleFieldValue) {
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_VALUE", zcModuleFieldValue, 1);
    }
    public static BeanPredicate zcModuleFieldValueNotIn(List<String> zcModuleFieldValue){
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_VALUE", zcModuleFieldValue, 9);
    }
    /**
     * The type column has the same numeric operator set as the component id: equality, ordering
     * and membership.
     */
    public static BeanPredicate zcModuleFieldTypeEqual(Integer zcModuleFieldType) {
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_TYPE", zcModuleFieldType, 0);
    }
    public static BeanPredicate zcModuleFieldTypeGreaterThanOrEqual(Integer zcModuleFieldType){
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_TYPE", zcModuleFieldType, 4);
    }
    public static BeanPredicate zcModuleFieldTypeGreaterThan(Integer zcModuleFieldType){
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_TYPE", zcModuleFieldType, 5);
    }
    public static BeanPredicate zcModuleFieldTypeIn(List<Integer> zcModuleFieldType){
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_TYPE", zcModuleFieldType, 8);
    }
    public static BeanPredicate zcModuleFieldTypeLessThanOrEqual(Integer zcModuleFieldType){
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_TYPE", zcModuleFieldType, 6);
    }
    public static BeanPredicate zcModuleFieldTypeLessThan(Integer zcModuleFieldType){
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_TYPE", zcModuleFieldType, 7);
    }
    public static BeanPredicate zcModuleFieldTypeNotEqual(Integer zcModuleFieldType) {
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_TYPE", zcModuleFieldType, 1);
    }
    public static BeanPredicate zcModuleFieldTypeNotIn(List<Integer> zcModuleFieldType){
        return new BeanPredicate("Link_Field_Join_Constant", "ZC_MODULE_FIELD_TYPE", zcModuleFieldType, 9);
    }
    /**
     * Form_Link_Field is the base table and this table the referenced one, joined on
     * FORM_COMPONENT_ID on both sides; joinType is passed straight to Join.
     */
    public static Join getFormComponentIdJoin(int joinType){
        String[] baseColumns={"FORM_COMPONENT_ID"};
        String[] refColumns={"FORM_COMPONENT_ID"};
        return new Join("Form_Link_Field","Link_Field_Join_Constant",baseColumns, refColumns, joinType);
    }
    /**
     * Same column pair as the join above with the roles swapped: this table is the base and
     * Form_Link_Field the referenced table.
     */
    public static Join getReversedFormComponentIdJoin(int joinType){
        String[] refColumns={"FORM_COMPONENT_ID"};
        String[] baseColumns={"FORM_COMPONENT_ID"};
        return new Join("Link_Field_Join_Constant","Form_Link_Field",baseColumns, refColumns, joinType);
    }


    /**
     * A null or empty alias leaves that table without an alias. baseTableAlias applies to
     * Form_Link_Field and refTableAlias to this table.
     */
    public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumns={"FORM_COMPONENT_ID"};
        String[] refColumns={"FORM_COMPONENT_ID"};
        Table baseTable;
        Table refTable;
        if(baseTableAlias == null || baseTableAlias.isEmpty()) {
        baseTable = new Table("Form_Link_Field");
        }
        else{
        baseTable = new Table("Form_Link_Field", baseTableAlias);
        }
        if(refTableAlias == null || refTableAlias.isEmpty()) {
        refTable = new Table("Link_Field_Join_Constant");
        }
        else{
        refTable = new Table("Link_Field_Join_Constant", refTableAlias);
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * In the reversed form baseTableAlias applies to this table and refTableAlias to
     * Form_Link_Field; as before, a null or empty alias means no alias.
     */
    public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns={"FORM_COMPONENT_ID"};
        String[] baseColumns={"FORM_COMPONENT_ID"};
        Table refTable;
        Table baseTable;
        if(refTableAlias == null || refTableAlias.isEmpty()) {
        refTable = new Table("Form_Link_Field");
        }
        else{
        refTable = new Table("Form_Link_Field", refTableAlias);
        }
        if(baseTableAlias == null || baseTableAlias.isEmpty()) {
        baseTable = new Table("Link_Field_Join_Constant");
        }
        else{
        baseTable = new Table("Link_Field_Join_Constant", baseTableAlias);
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
