/*
 * Holds one row of the Form_Simple_Field table as an in-memory entity owned by an EntityDataSet: a
 * component id key plus initial and default text values. Values arrive from database rows through
 * the two update methods, are read back by column name through get, and are matched against filter
 * conditions by evaluate using integer operator codes that the static predicate factories also
 * produce. Once formComponentId and parentDataSet are set, updateRelations links the entity to the
 * Form_Text_Field row with the same id. Equality, hashing and the primary key all rest on
 * formComponentId alone, and writeExternal/readExternal stream the three values with a marker byte
 * before each.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Form_Simple_Field implements Entity,Externalizable {

    static final long serialVersionUID = 1829483188L;
    /**
     * Holds -1 until hashCode() first runs, then caches -1 plus the id's hash; every constructor
     * resets it to -1.
     */
    private int hashCode =-1;


    /**
     * Data set that owns this entity; updateRelations both looks up the related row in it and
     * records the link there, so it must be set before that call.
     */
    private EntityDataSet parentDataSet;
    
    public Form_Simple_Field(){
        
        hashCode =-1;
        
    }
    
    public Form_Simple_Field(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
        hashCode =-1;
        
    }
    
    /**
     * Only the three column values are carried over; formComponentIdBean stays null in the copy
     * until updateRelations runs against the new parent data set.
     */
    public Form_Simple_Field(EntityDataSet parentDataSet,Form_Simple_Field entity){
        this.parentDataSet =parentDataSet;
        this.hashCode =-1;
        this.formComponentId =entity.getFormComponentId();
        this.initialValue =entity.getInitialValue();
        this.defaultValue =entity.getDefaultValue();
        
    }
    
    /**
     * Immutable lookup key wrapping the primitive id, so it can be used in hashed maps of
     * entities; the hash is fixed at construction.
     */
    public static class FormSimpleFieldEntityKey implements EntityKey{
        
        private final int hashCode;
        private final long formComponentId;
        
        public FormSimpleFieldEntityKey(long formComponentId){
            this.formComponentId =formComponentId;
            
            this.hashCode =Long.hashCode(formComponentId);
            
        }
        
         @Override
        public boolean equals(Object object){
             if(this == object){
                 return true;
             }
             // Requires the exact same class, so a subclass key with the same id is not equal.
             if((object == null) || (getClass() != object.getClass())){
                 return false;
             }
            FormSimpleFieldEntityKey passedEntityKey =(FormSimpleFieldEntityKey)object;
            
                 if(this.formComponentId  != passedEntityKey.formComponentId){
                 return false;
                 }
            
            return true;
        }

        @Override
        public int hashCode(){
            return hashCode;
        }

        @Override
        public String toString(){
            // Prints the id in brackets, e.g. id 42 gives "[42]".
            return "["+formComponentId+"]";
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet){

        return new Form_Simple_Field(parentDataSet,this) ;

    }

    @Override
    public String getTableNameInDataBase(){

        return "Form_Simple_Field";

    }

    public EntityDataSet getParentDataSet(){
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet =parentDataSet;
    }

    /**
     * The key takes a primitive long, so formComponentId must be non-null here or unboxing throws
     * NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey(){

        return new FormSimpleFieldEntityKey(this.formComponentId);

    }

     /**
      * The row carries only the key column, which is enough to identify the record without the
      * other values.
      */
     @Override
    public Row getRowWithPK(){

        Row row =new Row("Form_Simple_Field");
        row.set("FORM_COMPONENT_ID",formComponentId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria =null;
        Column FORM_COMPONENT_IDColumn = new Column("Form_Simple_Field","FORM_COMPONENT_ID" );
    // Single-column criterion matching this entity's id, using comparator code 0, the same code
    // the bean predicates below use for equality.
    pkCriteria=new Criteria (FORM_COMPONENT_IDColumn ,this.formComponentId,0);
        return pkCriteria;
    }

    /**
     * The shared static array is what getPKColumnDetails hands out and what isPrimaryKey reads, so
     * changes to its contents affect both.
     */
    private  static String[] pkColumns={"FORM_COMPONENT_ID"};

    public static String[] getPKColumnDetails(){
        return pkColumns;
    }

    /**
     * Returns true only when every given name is a key column: ("FORM_COMPONENT_ID") gives true,
     * ("FORM_COMPONENT_ID","INITIAL_VALUE") gives false. With no arguments the loop never runs, so
     * it returns true.
     */
    public static boolean isPrimaryKey(String ... keys){
        for(int i =0;i<keys.length;i++){
            if(!ArrayUtils.contains(pkColumns, keys[i])){
                return false;
            }
        }
        return true;
    }
    
    private Long formComponentId;
    private String initialValue;
    private String defaultValue;
    
    
    /**
     * Related Form_Text_Field row, set only through the setter or updateRelations; writeExternal
     * does not stream it.
     */
    private Form_Text_Field formComponentIdBean;
    

    /**
     * Maps the upper-case database column name to its value. An unknown name returns null, which
     * looks the same as a known column holding null.
     */
    @Override
    public Object get(String columnName){
        if("FORM_COMPONENT_ID".equals(columnName)){
            return getFormComponentId();
        }
        if("INITIAL_VALUE".equals(columnName)){
            return getInitialValue();
        }
        if("DEFAULT_VALUE".equals(columnName)){
            return getDefaultValue();
        }
        return null;
    }
    
    public  void setFormComponentId(Long formComponentId){
        this.formComponentId=formComponentId;
        
    }
    
    public  Long getFormComponentId(){
        return this.formComponentId;
    }
    
    public  void setInitialValue(String initialValue){
        this.initialValue=initialValue;
        
    }
    
    public  String getInitialValue(){
        return this.initialValue;
    }
    
    public  void setDefaultValue(String defaultValue){
        this.defaultValue=defaultValue;
        
    }
    
    public  String getDefaultValue(){
        return this.defaultValue;
    }
    
    
    
    public void setFormComponentIdBean(Form_Text_Field formComponentIdBean){
        this.formComponentIdBean =formComponentIdBean;
    }

    public Form_Text_Field getFormComponentIdBean(){
        return formComponentIdBean;
    }

    /**
     * Wraps the single id condition in an all-of predicate, so it holds exactly when that one
     * condition holds.
     */
    public static Predicate getPKPredicate(Long formComponentId){
        return PredicateUtils.allPredicate(new Predicate[]{
            formComponentIdEqual(formComponentId)
        });
    }

    /**
     * A null row leaves the entity untouched. All three fields are overwritten from the row, and
     * each value must already have the cast type (Long, String) or a ClassCastException follows.
     */
    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException{
       if(row==null){
           return;
       } 
       // Guards against loading a row from another table, which would fill fields with unrelated
       // values.
       if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
           throw new IllegalArgumentException("Tablenames do not match");
       }
        this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
        this.setInitialValue((String)row.get("INITIAL_VALUE"));
        this.setDefaultValue((String)row.get("DEFAULT_VALUE"));
    }

    /**
     * Columns are read by position, 0 = FORM_COMPONENT_ID, 1 = INITIAL_VALUE, 2 = DEFAULT_VALUE,
     * so that order must match the row layout.
     */
    public void update(EntityRow row) throws SQLException{

        if(row != null){
            
            if(!row.getTableName().equals(getTableNameInDataBase())){

                    throw new IllegalArgumentException("Table names do not match");
            }
            // A full row sets all three fields; a partial row sets only the columns it holds and
            // keeps the current values of the rest, so a row with just column 2 changes only
            // defaultValue.
            if(row.allColumnValuesPresent()){

                this.setFormComponentId((Long)row.get(0));
                this.setInitialValue((String)row.get(1));
                this.setDefaultValue((String)row.get(2));
            }
            else{

                if(row.isColumnValuePresent(0)){

                    this.setFormComponentId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1)){

                    this.setInitialValue((String)row.get(1));
                }
                if(row.isColumnValuePresent(2)){

                    this.setDefaultValue((String)row.get(2));
                }
            }
        }

    }

/**
 * Resolves and stores the Form_Text_Field row whose FORM_COMPONENT_ID equals this entity's id.
 * With a null id, or when no match is found, nothing changes and any earlier bean stays set.
 */
public void updateRelations(){
        Form_Text_Field formSimpleFieldFkEntity =null;
        if(this.formComponentId !=null){



            // When the column is that table's key, a direct key lookup in the data set is used;
            // otherwise a predicate search finds the first matching entity.
            if(Form_Text_Field.isPrimaryKey("FORM_COMPONENT_ID")){

                Form_Text_Field.FormTextFieldEntityKey key =new Form_Text_Field.FormTextFieldEntityKey(this.formComponentId);

                formSimpleFieldFkEntity =(Form_Text_Field)parentDataSet.getEntity("Form_Text_Field",key);
            }

            else{

                 BeanPredicate formSimpleFieldFkPredicate =Form_Text_Field.formComponentIdEqual(this.formComponentId);

                 formSimpleFieldFkEntity =(Form_Text_Field)parentDataSet.getEntity(formSimpleFieldFkPredicate);
            }


        }

        // Records the link both on this entity and in the data set's relation index, keyed by the
        // column name.
        if(formSimpleFieldFkEntity !=null){
            this.setFormComponentIdBean(formSimpleFieldFkEntity);
            parentDataSet.updateRelationIndex(formSimpleFieldFkEntity,this,"FORM_COMPONENT_ID");
        }
    }

    /**
     * Tests one column against a value using an operator code: 0 equal, 1 not equal, 4
     * greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in, 9 not in, 10 starts with, 11
     * ends with, 12 contains, 13 not contains. The static factories below emit the same codes.
     */
    @Override
    public boolean evaluate(String elementName,Object elementValue,int type){

        if("FORM_COMPONENT_ID".equals(elementName)){

            // The id column handles only codes 0, 1 and 4 to 9; the text codes 10 to 13 fall out
            // of the switch and yield false.
            switch(type){

              case 0:

                     return BeanPredicateUtil.equal(this.getFormComponentId(),elementValue);


                case 1:

                     return BeanPredicateUtil.notEqual(this.getFormComponentId(),elementValue);


                case 4:

                     // Ordering codes cast the value to Long, so the caller must pass a Long here,
                     // not an Integer or String.
                     return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(),(Long)elementValue);


                case 5:

                     return BeanPredicateUtil.greaterThan(this.getFormComponentId(),(Long)elementValue);


                case 6:

                     return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(),(Long)elementValue);


                case 7:

                     return BeanPredicateUtil.lessThan(this.getFormComponentId(),(Long)elementValue);


                case 8:

                     // Codes 8 and 9 expect a Collection, as produced by the factories that take a
                     // List.
                     return BeanPredicateUtil.in(this.getFormComponentId(),(java.util.Collection)elementValue);


                case 9:

                     return BeanPredicateUtil.notIn(this.getFormComponentId(),(java.util.Collection)elementValue);

            }

        }

        else if("INITIAL_VALUE".equals(elementName)){

            switch(type){

              case 0:

                            return BeanPredicateUtil.equal(this.getInitialValue(),elementValue);


                case 1:

                            return BeanPredicateUtil.notEqual(this.getInitialValue(),elementValue);


                case 4:

                            // For the text columns, codes 4 to 7 compare String values and require
                            // a String argument.
                            return BeanPredicateUtil.greaterThanOrEqual(this.getInitialValue(),(String)elementValue);


                case 5:

                            return BeanPredicateUtil.greaterThan(this.getInitialValue(),(String)elementValue);


                case 6:

                            return BeanPredicateUtil.lessThanOrEqual(this.getInitialValue(),(String)elementValue);


                case 7:

                            return BeanPredicateUtil.lessThan(this.getInitialValue(),(String)elementValue);


                case 8:

                            return BeanPredicateUtil.in(this.getInitialValue(),(java.util.Collection)elementValue);


                case 9:

                            return BeanPredicateUtil.notIn(this.getInitialValue(),(java.util.Collection)elementValue);


                case 10:

                            return BeanPredicateUtil.startsWith(this.getInitialValue(),(String)elementValue);


                case 11:

                            return BeanPredicateUtil.endsWith(this.getInitialValue(),(String)elementValue);


                case 12:

                            return BeanPredicateUtil.contains(this.getInitialValue(),(String)elementValue);


                case 13:

                            return BeanPredicateUtil.notContains(this.getInitialValue(),(String)elementValue);

            }

        }

        else if("DEFAULT_VALUE".equals(elementName)){

            switch(type){

              case 0:

                            return BeanPredicateUtil.equal(this.getDefaultValue(),elementValue);


                case 1:

                            return BeanPredicateUtil.notEqual(this.getDefaultValue(),elementValue);


                case 4:

                            return BeanPredicateUtil.greaterThanOrEqual(this.getDefaultValue(),(String)elementValue);


                case 5:

                            return BeanPredicateUtil.greaterThan(this.getDefaultValue(),(String)elementValue);


                case 6:

                            return BeanPredicateUtil.lessThanOrEqual(this.getDefaultValue(),(String)elementValue);


                case 7:

                            return BeanPredicateUtil.lessThan(this.getDefaultValue(),(String)elementValue);


                case 8:

                            return BeanPredicateUtil.in(this.getDefaultValue(),(java.util.Collection)elementValue);


                case 9:

                            return BeanPredicateUtil.notIn(this.getDefaultValue(),(java.util.Collection)elementValue);


                case 10:

                            return BeanPredicateUtil.startsWith(this.getDefaultValue(),(String)elementValue);


                case 11:

                            return BeanPredicateUtil.endsWith(this.getDefaultValue(),(String)elementValue);


                case 12:

                            return BeanPredicateUtil.contains(this.getDefaultValue(),(String)elementValue);


                case 13:

                            return BeanPredicateUtil.notContains(this.getDefaultValue(),(String)elementValue);

            }

        }
        
        // Reached for an unknown column, a code with no case (such as 2 or 3), or a text code on
        // the id column.
        return false;
    }
    
    

    /**
     * Two entities are equal when their ids are equal or both null; initialValue and defaultValue
     * are ignored, so id 7 with different text values still compares equal.
     */
    public boolean equals(Object object){

            if(object==null){
                return false;
            }

            Form_Simple_Field passedForm_Simple_Field =null;

            if(this==object){
                return true;
            }

            if (!(object instanceof Form_Simple_Field)) {return false;}

            passedForm_Simple_Field =(Form_Simple_Field)object;

                    boolean isPassedFormComponentIdNull =(passedForm_Simple_Field.getFormComponentId() ==null);
                    boolean isThisFormComponentIdNull =(this.formComponentId ==null);

                    // Case table: both set compares with Long.equals; one null and one set gives
                    // false; both null falls through to true.
                    if ((!isPassedFormComponentIdNull && !isThisFormComponentIdNull)) {
                        if (!passedForm_Simple_Field.getFormComponentId().equals(this.formComponentId)) {
                            return false;
                        }
                    } else if (!(isPassedFormComponentIdNull == isThisFormComponentIdNull)) {
                        return false;
                    }


            return true;
    }

    /**
     * Computed lazily from the id alone, matching equals. For id 5, Long.hashCode gives 5 and the
     * cached result is -1 + 5 = 4. With a null id the field stays -1 and is returned as is.
     */
    public int hashCode(){
        // Once a non-null id has been hashed, the cached value is returned even if
        // setFormComponentId later changes the id.
        if(this.hashCode ==-1){
            if(this.formComponentId!=null){
                this.hashCode +=this.formComponentId.hashCode();
            }
        }
        return this.hashCode;
    }


    /**
     * Formats as table name then braced column values, e.g.
     * Form_Simple_Field={FORM_COMPONENT_ID=42,INITIAL_VALUE=null,DEFAULT_VALUE=abc}.
     */
    @Override
    public String toString(){
        String equal="=";
        String comma=",";
        StringBuilder sb= new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("FORM_COMPONENT_ID");
        sb.append(equal);
        sb.append(getFormComponentId());
        sb.append(comma);
        sb.append("INITIAL_VALUE");
        sb.append(equal);
        sb.append(getInitialValue());
        sb.append(comma);
        sb.append("DEFAULT_VALUE");
        sb.append(equal);
        sb.append(getDefaultValue());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes each field in a fixed order, preceded by a marker byte: 'p' for null with no payload,
     * or 's' followed by the value. For id 42, null initial and "x" default the stream is 's',
     * 8-byte long 42, 'p', 's', then writeUTF's 2-byte length and the byte for x.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException{

        if(formComponentId ==(null)){

                out.writeByte('p');
        }
        else{

                out.writeByte('s');
                out.writeLong(formComponentId);
        }
        if(initialValue ==(null)){

                out.writeByte('p');
        }
        else{

                out.writeByte('s');
                // writeUTF limits the encoded string to 65535 bytes and throws
                // UTFDataFormatException beyond that.
                out.writeUTF(initialValue);
        }
        if(defaultValue ==(null)){

                out.writeByte('p');
        }
        else{

                out.writeByte('s');
                out.writeUTF(defaultValue);
        }
    }

    /**
     * Must read in the same order as writeExternal. Any marker other than 'p' is taken to mean a
     * value follows, and a null marker leaves the field at its current value, which is null on a
     * fresh instance.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{

        if(in.readByte()!='p'){
            formComponentId=in.readLong();
        }
        if(in.readByte()!='p'){
            initialValue=in.readUTF();
        }
        if(in.readByte()!='p'){
            defaultValue=in.readUTF();
        }
    }

    /**
     * Builds a condition on this table's id column with operator code 0 (equal); the factories
     * that follow differ only in the code they pass.
     */
    public static BeanPredicate formComponentIdEqual(Long formComponentId){

        return new BeanPredicate("Form_Simple_Field","FORM_COMPONENT_ID", formComponentId, 0);
    }

    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId){

        return new BeanPredicate("Form_Simple_Field","FORM_COMPONENT_ID", formComponentId, 4);
    }

    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId){

        return new BeanPredicate("Form_Simple_Field","FORM_COMPONENT_ID", formComponentId, 5);
    }

    /**
     * List-taking factories use codes 8 (in) and 9 (not in); the list is stored as the predicate
     * value and later cast to Collection by evaluate.
     */
    public static BeanPredicate formComponentIdIn(List<Long> formComponentId){

        return new BeanPredicate("Form_Simple_Field","FORM_COMPONENT_ID", formComponentId, 8);
    }

    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId){

        return new BeanPredicate("Form_Simple_Field","FORM_COMPONENT_ID", formComponentId, 6);
    }

    public static BeanPredicate formComponentIdLessThan(Long formComponentId){

        return new BeanPredicate("Form_Simple_Field","FORM_COMPONENT_ID", formComponentId, 7);
    }

    public static BeanPredicate formComponentIdNotEqual(Long formComponentId){

        return new BeanPredicate("Form_Simple_Field","FORM_COMPONENT_ID", formComponentId, 1);
    }

    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId){

        return new BeanPredicate("Form_Simple_Field","FORM_COMPONENT_ID", formComponentId, 9);
    }

    /**
     * Text-matching codes 10 to 13 are offered only for INITIAL_VALUE and DEFAULT_VALUE, matching
     * the cases evaluate handles for those columns.
     */
    public static BeanPredicate initialValueContains(String initialValue){

        return new BeanPredicate("Form_Simple_Field","INITIAL_VALUE", initialValue, 12);
    }

    public static BeanPredicate initialValueEndsWith(String initialValue){

        return new BeanPredicate("Form_Simple_Field","INITIAL_VALUE", initialValue, 11);
    }

    public static BeanPredicate initialValueNotContains(String initialValue){

        return new BeanPredicate("Form_Simple_Field","INITIAL_VALUE", initialValue, 13);
    }

    public static BeanPredicate initialValueStartsWith(String initialValue){

        return new BeanPredicate("Form_Simple_Field","INITIAL_VALUE", initialValue, 10);
    }

    public static BeanPredicate initialValueEqual(String initialValue){

        return new BeanPredicate("Form_Simple_Field","INITIAL_VALUE", initialValue, 0);
    }

    public static BeanPredicate initialValueIn(List<String> initialValue){

        return new BeanPredicate("Form_Simple_Field","INITIAL_VALUE", initialValue, 8);
    }

    public static BeanPredicate initialValueNotEqual(String initialValue){

        return new BeanPredicate("Form_Simple_Field","INITIAL_VALUE", initialValue, 1);
    }

    public static BeanPredicate initialValueNotIn(List<String> initialValue){

        return new BeanPredicate("Form_Simple_Field","INITIAL_VALUE", initialValue, 9);
    }

    public static BeanPredicate defaultValueContains(String defaultValue){

        return new BeanPredicate("Form_Simple_Field","DEFAULT_VALUE", defaultValue, 12);
    }

    public static BeanPredicate defaultValueEndsWith(String defaultValue){

        return new BeanPredicate("Form_Simple_Field","DEFAULT_VALUE", defaultValue, 11);
    }

    public static BeanPredicate defaultValueNotContains(String defaultValue){

        return new BeanPredicate("Form_Simple_Field","DEFAULT_VALUE", defaultValue, 13);
    }

    public static BeanPredicate defaultValueStartsWith(String defaultValue){

        return new BeanPredicate("Form_Simple_Field","DEFAULT_VALUE", defaultValue, 10);
    }

    public static BeanPredicate defaultValueEqual(String defaultValue){

        return new BeanPredicate("Form_Simple_Field","DEFAULT_VALUE", defaultValue, 0);
    }

    public static BeanPredicate defaultValueIn(List<String> defaultValue){

        return new BeanPredicate("Form_Simple_Field","DEFAULT_VALUE", defaultValue, 8);
    }

    public static BeanPredicate defaultValueNotEqual(String defaultValue){

        return new BeanPredicate("Form_Simple_Field","DEFAULT_VALUE", defaultValue, 1);
    }

    public static BeanPredicate defaultValueNotIn(List<String> defaultValue){

        return new BeanPredicate("Form_Simple_Field","DEFAULT_VALUE", defaultValue, 9);
    }

    /**
     * Join with Form_Text_Field as the base table and this table as the referencing one, pairing
     * FORM_COMPONENT_ID on both sides; joinType is passed through unchanged.
     */
    public static Join getFormComponentIdJoin(int joinType){
        String [] baseColumns={"FORM_COMPONENT_ID"};
        String [] refColumns={"FORM_COMPONENT_ID"};
    return new Join("Form_Text_Field","Form_Simple_Field",baseColumns,refColumns ,joinType);
    }
    
    /**
     * Same column pairing with the roles swapped, so this table is the base and Form_Text_Field
     * the referenced side.
     */
    public static Join getReversedFormComponentIdJoin(int joinType){
        String [] refColumns={"FORM_COMPONENT_ID"};
        String [] baseColumns={"FORM_COMPONENT_ID"};
    return new Join("Form_Simple_Field","Form_Text_Field",baseColumns,refColumns ,joinType);
    }
    /**
     * A null or empty alias yields a plain Table, so callers that need no alias can pass either.
     * Here baseTableAlias applies to Form_Text_Field and refTableAlias to this table.
     */
    public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String [] baseColumns={"FORM_COMPONENT_ID"};
        String [] refColumns={"FORM_COMPONENT_ID"};
        Table baseTable = null;
        Table refTable = null;
        
        if(baseTableAlias != null && !baseTableAlias.isEmpty()){
            baseTable = new Table("Form_Text_Field",baseTableAlias );
        }
        else{
            baseTable = new Table("Form_Text_Field");
        }
        if(refTableAlias != null && !refTableAlias.isEmpty()){
            refTable = new Table("Form_Simple_Field",refTableAlias );
        }
        else{
            refTable = new Table("Form_Simple_Field");
        }
        
    return new Join(baseTable,refTable,baseColumns,refColumns ,joinType);
    }
    
    /**
     * In the reversed form, baseTableAlias names this table and refTableAlias names
     * Form_Text_Field, the opposite of the non-reversed overload.
     */
    public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        
        String [] refColumns={"FORM_COMPONENT_ID"};
        String [] baseColumns={"FORM_COMPONENT_ID"};
        Table baseTable = null;
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty()){
            refTable = new Table("Form_Text_Field",refTableAlias );
        }
        else{
            refTable = new Table("Form_Text_Field");
        }
        if(baseTableAlias != null && !baseTableAlias.isEmpty()){
            baseTable = new Table("Form_Simple_Field",baseTableAlias );
        }
        else{
            baseTable = new Table("Form_Simple_Field");
        }
        
    return new Join(baseTable,refTable,baseColumns,refColumns ,joinType);
    }
}
