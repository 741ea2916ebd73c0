/*
 * Holds one row of the Resource_Time_Field table in memory: a Long FIELD_ID, which is its whole
 * primary key, and a String TIME_FORMAT. Values come in through update from a persistence Row or
 * an EntityRow, and go out through get, toString and the Externalizable methods. updateRelations
 * uses the owning EntityDataSet to find the Service_Version_Resource_Field row with the same
 * FIELD_ID and links the two. The static BeanPredicate factories build filters whose operator
 * codes evaluate later tests against this bean. The static Join builders connect the two tables on
 * FIELD_ID.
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
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.PredicateUtils;

/**
 * Equality and hashing rest on fieldId alone, so the key should be set before instances go into
 * hashed collections.
 */
public class Resource_Time_Field implements Entity 
    ,Externalizable
{
    
    static final long serialVersionUID = 729985477L;
    /**
     * Cached hash; -1 means not yet computed, or fieldId was null when it was last asked for.
     */
    private int hashCode = -1;
    
    /**
     * Owning data set; updateRelations reads it to find the related parent row, so it must be set
     * before that call.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Needed by Externalizable, which builds an empty instance and then fills it through
     * readExternal.
     */
    public Resource_Time_Field()
    {
        hashCode=-1;
    }
    
    public Resource_Time_Field(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;
        hashCode=-1;
    }
    
    /**
     * Copies only the two column values; fieldIdBean is not carried over, so the copy has no
     * parent link until updateRelations runs in its new data set.
     */
    public Resource_Time_Field(EntityDataSet parentDataSet,Resource_Time_Field source)
    {
        this.parentDataSet=parentDataSet;
        hashCode=-1;
        
        this.fieldId = source.getFieldId();
        
        this.timeFormat = source.getTimeFormat();
        
    }
    
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // The copy belongs to the given data set, not this one.
        return new Resource_Time_Field(parentDataSet,this);
    }
    
    
    @Override
    public String getTableNameInDataBase()
    {
        return "Resource_Time_Field";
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
        
        // The key wraps fieldId alone, and a null id gives a key holding null.
        Object pkValue = fieldId;
        return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }
    
    /**
     * Builds a Row with only FIELD_ID set, enough to name this record by its key.
     */
    public Row getRowWithPK(){
        
        Row row = new Row("Resource_Time_Field");
        row.set("FIELD_ID", fieldId);
        
        return row;
    }
    
    public static org.apache.commons.collections.Predicate getPKPredicate(java.lang.Long fieldId) {
        // allPredicate over a single element passes exactly when fieldIdEqual does; the array form
        // keeps room for more key columns.
        return PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[] {
				fieldIdEqual(fieldId)
				});
    }
    
    public Criteria getPrimaryKeyCriteria(){
        
        Criteria pkCriteria = null;
        
        Column FIELD_IDColumn = new Column("Resource_Time_Field", "FIELD_ID");
        // Comparator code 0 on the FIELD_ID column, giving a criteria that selects by this row's
        // key.
        pkCriteria = new Criteria(FIELD_IDColumn,fieldId,0);
        
        return pkCriteria;
    }
    
    
    
    /**
     * The key column names; isPrimaryKey checks against this array.
     */
    private static String[] pkColumns = new String[]{"FIELD_ID"};
    
    public static String[] getPKColumnDetails()
    {
        // Returns the shared static array itself, so writing into it changes what isPrimaryKey
        // accepts.
        return pkColumns;
    }
    public static boolean isPrimaryKey(String... name)
    {
	// Every name given must be a key column. For example, ("FIELD_ID") gives true and
	// ("FIELD_ID","TIME_FORMAT") gives false. With no names the loop never runs, and the result is
	// true.
	for(int i=0; i<name.length; i++)
            if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns, name[i]))
                return false;
        
	return true;
    }

    
    public Object get(String columnName)
    {
        
        if("FIELD_ID".equals(columnName)){
            return(getFieldId());
        }
        
        if("TIME_FORMAT".equals(columnName)){
            return(getTimeFormat());
        }
        // Unknown column names give null, the same result as a known column whose value is null.
        return null;
    }
    
    
    private Long fieldId;
    public void setFieldId(Long fieldId){
        this.fieldId=fieldId;
    }
    
    public Long getFieldId()
    {
        return fieldId;
    }
    
    
    private String timeFormat;
    public void setTimeFormat(String timeFormat){
        this.timeFormat=timeFormat;
    }
    
    public String getTimeFormat()
    {
        return timeFormat;
    }
    
    
    
    /**
     * The related parent row, filled by updateRelations; it is not serialized, copied or compared.
     */
    private Service_Version_Resource_Field fieldIdBean;
    public void setFieldIdBean(Service_Version_Resource_Field fieldIdBean){
        this.fieldIdBean=fieldIdBean;
    }
    
    public Service_Version_Resource_Field getFieldIdBean()
    {
        return fieldIdBean;
    }
    
    
    public void update(Row row) throws DataAccessException, IllegalArgumentException{
        
        // A null row is ignored and leaves both fields as they were.
        if(row==null){
            return;
        }
        // Compares the row's original table name, so a row read under an alias still matches.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Both columns are overwritten even if absent from the row; casts throw ClassCastException
        // if the stored types differ.
        setFieldId((Long)row.get("FIELD_ID"));
        setTimeFormat((String)row.get("TIME_FORMAT"));
    }
    
    /**
     * Works by column position: index 0 is FIELD_ID and index 1 is TIME_FORMAT.
     */
    public void update(EntityRow row) throws SQLException{
        if(row!=null)
        {
            if(!row.getTableName().equals(getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            
            if(row.allColumnValuesPresent()){
                setFieldId((Long)row.get(0));
                setTimeFormat((String)row.get(1));
            }
            else{
                if(row.isColumnValuePresent(0)){
                    setFieldId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1)){
                    setTimeFormat((String)row.get(1));
                }
            }
        }
    }
    
    
    
    /**
     * With a null fieldId nothing is looked up, and an existing fieldIdBean stays as it is.
     */
    public void updateRelations(){
        
        Service_Version_Resource_Field resourceTimeFieldFkEntity = null;
        
        if(fieldId!=null) {
            
            // When FIELD_ID is the parent's key, a direct key lookup is used; otherwise the data
            // set is searched with an equality predicate.
            if(Service_Version_Resource_Field.isPrimaryKey("FIELD_ID"))
            {
                EntityKey FIELD_IDentityKey = new com.zoho.creator.entitymodel.EntityKey(fieldId);
                // The parent is found under its simple class name; parentDataSet must be non-null
                // here.
                resourceTimeFieldFkEntity = (Service_Version_Resource_Field)(parentDataSet.getEntity(Service_Version_Resource_Field.class.getSimpleName(), FIELD_IDentityKey));
            }
            else
            {
                BeanPredicate resourceTimeFieldFkPredicate = Service_Version_Resource_Field.fieldIdEqual(fieldId);resourceTimeFieldFkEntity = (Service_Version_Resource_Field)(parentDataSet.getEntity(resourceTimeFieldFkPredicate));
            }
        }
        
        // If no parent is found, the link is left unchanged rather than cleared.
        if(resourceTimeFieldFkEntity!=null){
            
            this.setFieldIdBean(resourceTimeFieldFkEntity);
            // Records the link in the data set under the column name, tying this child to the
            // parent it references.
            parentDataSet.updateRelationIndex(resourceTimeFieldFkEntity,this,"FIELD_ID");
        }
        
    }
     /**
      * Tests one column against a value with the same operator codes the static factories use. An
      * unknown column, or a code with no case here, falls through to false. Range cases cast value
      * to the column type, so a value of another type throws ClassCastException.
      */
     public boolean evaluate( String columnName,Object value, int operator)
    {
       
       
          if("FIELD_ID".equals(columnName)){
              
              switch (operator) {
              
                      case 0 :
                    return BeanPredicateUtil.equal(getFieldId(),value);
                
                      case 1 :
                    return BeanPredicateUtil.notEqual(getFieldId(),value);
                
                      case 4 :
                    // Codes 4 to 7 are the ordered comparisons: >=, >, <= and <.
                    return BeanPredicateUtil.greaterThanOrEqual(getFieldId(),(Long)value);
                
                      case 5 :;
                    return BeanPredicateUtil.greaterThan(getFieldId(),(Long)value);
                
                      case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getFieldId(),(Long)value);
                
                      case 7 :;
                    return BeanPredicateUtil.lessThan(getFieldId(),(Long)value);
                
                      case 8 :;
                    // Codes 8 and 9 expect a Collection and test membership.
                    return BeanPredicateUtil.in(getFieldId(),(Collection)value);
                
                      case 9 :
                    return BeanPredicateUtil.notIn(getFieldId(),(Collection)value);
                  
              }
            }
            
             if("TIME_FORMAT".equals(columnName)){
              
              switch (operator) {
              
                      case 0 :
                    return BeanPredicateUtil.equal(getTimeFormat(),value);
                
                      case 1 :
                    return BeanPredicateUtil.notEqual(getTimeFormat(),value);
                
                      case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getTimeFormat(),(String)value);
                
                      case 5 :;
                    return BeanPredicateUtil.greaterThan(getTimeFormat(),(String)value);
                
                      case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getTimeFormat(),(String)value);
                
                      case 7 :;
                    return BeanPredicateUtil.lessThan(getTimeFormat(),(String)value);
                
                      case 8 :;
                    return BeanPredicateUtil.in(getTimeFormat(),(Collection)value);
                
                      case 9 :
                    return BeanPredicateUtil.notIn(getTimeFormat(),(Collection)value);
                
                      // Codes 10 to 13 are string matches that only TIME_FORMAT supports; FIELD_ID
                      // returns false for them.
                      case 10 :
                    return BeanPredicateUtil.startsWith(getTimeFormat(),(String)value);
                
                      case 11 :
                    return BeanPredicateUtil.endsWith(getTimeFormat(),(String)value);
                
                      case 12 :
                    return BeanPredicateUtil.contains(getTimeFormat(),(String)value);
                
                      case 13 :
                    return BeanPredicateUtil.notContains(getTimeFormat(),(String)value);
                  
              }
            }
           
            
            return false;
        }
    
    
    public boolean equals(Object object)
    {
        if(object==null){
            return false;
        }
        
        if(this==object){
            return true;
        }
        
        if (!(object instanceof Resource_Time_Field)) {
            return false;
        }
        
        Resource_Time_Field passedResource_Time_Field=(Resource_Time_Field)object;
        
        // Two beans are equal when both ids are null or both are equal Longs; timeFormat is
        // ignored, so rows differing only in format count as equal.
        boolean isPassedFieldIdNull = (passedResource_Time_Field.getFieldId()==null);
        boolean isThisFieldIdNull = (fieldId==null);
        if(!isPassedFieldIdNull && !isThisFieldIdNull){
            
            if(!((passedResource_Time_Field.getFieldId()).equals(fieldId))){
                return false;
            }
        }
        else if(isPassedFieldIdNull!=isThisFieldIdNull){
            return false;
        }
        
        
        return true;
    }
    public int hashCode()
    {
        
        // Computed once, as -1 plus the Long's hash. For fieldId 5 the Long hash is 5, giving 4.
        // While fieldId is null it returns -1, and it is computed again on the next call.
        if(hashCode==-1 && fieldId!=null)
        {
            hashCode+=fieldId.hashCode();
        }
        
        
        return hashCode;
    }
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("FIELD_ID");
        sb.append(equal);
        sb.append(getFieldId());
        sb.append(comma);
        sb.append("TIME_FORMAT");
        sb.append(equal);
        sb.append(getTimeFormat());
        sb.append("}");
        
        
        return sb.toString();
    }
    /**
     * Each field is written as a marker byte, 'p' for null or 's' followed by its value, fieldId
     * before timeFormat. readExternal must read them in that same order.
     */
    public void writeExternal(ObjectOutput out) throws java.io.IOException{
        
        if(fieldId==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(fieldId);
        }
        if(timeFormat==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF throws if the encoded string is longer than 65535 bytes.
            out.writeUTF(timeFormat);
        }
    }
    public void readExternal(ObjectInput in) throws java.io.IOException, ClassNotFoundException{
        
        // Any marker other than 'p' is taken to mean a value follows. After a 'p' the field keeps
        // its current value, which is null for a new instance.
        if(in.readByte()!='p')
        {
            fieldId=(Long)in.readLong();
        }
        if(in.readByte()!='p')
        {
            timeFormat=(String)in.readUTF();
        }
    }
    
    /**
     * The factories below pair a column with an operator code: 0 equal, 1 not equal, 4 to 7
     * ordered comparisons, 8 and 9 in and not in, and 10 to 13 string matches, as evaluate reads
     * them.
     */
    public static BeanPredicate fieldIdEqual(Long fieldId)
    {
        return new BeanPredicate("Resource_Time_Field","FIELD_ID",fieldId,0);
    }
    
    public static BeanPredicate fieldIdGreaterThanOrEqual(Long fieldId)
    {
        return new BeanPredicate("Resource_Time_Field","FIELD_ID",fieldId,4);
    }
    
    public static BeanPredicate fieldIdGreaterThan(Long fieldId)
    {
        return new BeanPredicate("Resource_Time_Field","FIELD_ID",fieldId,5);
    }
    
    /**
     * The list is stored as the value, and evaluate reads it as a Collection under code 8.
     */
    public static BeanPredicate fieldIdIn(List<Long> fieldId)
    {
        return new BeanPredicate("Resource_Time_Field","FIELD_ID",fieldId,8);
    }
    
    public static BeanPredicate fieldIdLessThanOrEqual(Long fieldId)
    {
        return new BeanPredicate("Resource_Time_Field","FIELD_ID",fieldId,6);
    }
    
    public static BeanPredicate fieldIdLessThan(Long fieldId)
    {
        return new BeanPredicate("Resource_Time_Field","FIELD_ID",fieldId,7);
    }
    
    public static BeanPredicate fieldIdNotEqual(Long fieldId)
    {
        return new BeanPredicate("Resource_Time_Field","FIELD_ID",fieldId,1);
    }
    
    public static BeanPredicate fieldIdNotIn(List<Long> fieldId)
    {
        return new BeanPredicate("Resource_Time_Field","FIELD_ID",fieldId,9);
    }
    
    public static BeanPredicate timeFormatContains(String timeFormat)
    {
        return new BeanPredicate("Resource_Time_Field","TIME_FORMAT",timeFormat,12);
    }
    
    public static BeanPredicate timeFormatEndsWith(String timeFormat)
    {
        return new BeanPredicate("Resource_Time_Field","TIME_FORMAT",timeFormat,11);
    }
    
    public static BeanPredicate timeFormatNotContains(String timeFormat)
    {
        return new BeanPredicate("Resource_Time_Field","TIME_FORMAT",timeFormat,13);
    }
    
    public static BeanPredicate timeFormatStartsWith(String timeFormat)
    {
        return new BeanPredicate("Resource_Time_Field","TIME_FORMAT",timeFormat,10);
    }
    
    public static BeanPredicate timeFormatEqual(String timeFormat)
    {
        return new BeanPredicate("Resource_Time_Field","TIME_FORMAT",timeFormat,0);
    }
    
    public static BeanPredicate timeFormatIn(List<String> timeFormat)
    {
        return new BeanPredicate("Resource_Time_Field","TIME_FORMAT",timeFormat,8);
    }
    
    public static BeanPredicate timeFormatNotEqual(String timeFormat)
    {
        return new BeanPredicate("Resource_Time_Field","TIME_FORMAT",timeFormat,1);
    }
    
    public static BeanPredicate timeFormatNotIn(List<String> timeFormat)
    {
        return new BeanPredicate("Resource_Time_Field","TIME_FORMAT",timeFormat,9);
    }
    
    /**
     * Joins the parent table as base to this table as reference, FIELD_ID to FIELD_ID, with the
     * caller's join type.
     */
    public static Join getFieldIdJoin(int joinType){
        String[] baseCols = {"FIELD_ID"};
        String[] refCols = {"FIELD_ID"};
        return new Join("Service_Version_Resource_Field","Resource_Time_Field",baseCols,refCols,joinType);
    }
    
    public static Join getReversedFieldIdJoin(int joinType){
        String[] baseCols = {"FIELD_ID"};
        String[] refCols = {"FIELD_ID"};
        // The same column pair with the tables swapped, so this table becomes the base side.
        return new Join("Resource_Time_Field","Service_Version_Resource_Field",refCols,baseCols,joinType);
    }
    
    public static Join getFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseCols = {"FIELD_ID"};
        String[] refCols = {"FIELD_ID"};
        Table baseTable;
        // A null or empty alias leaves the table unaliased.
        if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
            baseTable = new Table("Service_Version_Resource_Field",baseTableAlias);
        }
        else{
            baseTable = new Table("Service_Version_Resource_Field");
        }
        Table refTable;
        if(refTableAlias!=null && !refTableAlias.isEmpty()){
            refTable = new Table("Resource_Time_Field",refTableAlias);
        }
        else{
            refTable = new Table("Resource_Time_Field");
        }
        return new Join(baseTable,refTable,baseCols,refCols,joinType);
    }
    
    /**
     * Here baseTableAlias applies to Resource_Time_Field and refTableAlias to the parent, matching
     * the reversed direction rather than the forward method's roles.
     */
    public static Join getReversedFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refCols = {"FIELD_ID"};
        String[] baseCols = {"FIELD_ID"};
        Table refTable;
        if(refTableAlias!=null && !refTableAlias.isEmpty()){
            refTable = new Table("Service_Version_Resource_Field",refTableAlias);
        }
        else{
            refTable = new Table("Service_Version_Resource_Field");
        }
        Table baseTable;
        if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
            baseTable = new Table("Resource_Time_Field",baseTableAlias);
        }
        else{
            baseTable = new Table("Resource_Time_Field");
        }
        return new Join(baseTable,refTable,baseCols,refCols,joinType);
    }
    
}
