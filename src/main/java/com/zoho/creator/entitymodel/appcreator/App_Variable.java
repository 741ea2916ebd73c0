/*
 * Maps one row of the App_Variable table onto a mutable Java object and gives the rest of the
 * entity model a uniform way to read, filter, compare, serialize and link it. Column values come
 * in through the two update methods, either from a persistence Row or from an EntityRow read by
 * position. updateRelations then resolves the three foreign keys to entities held in the owning
 * EntityDataSet and registers each link in that data set's relation index. evaluate tests one
 * column against a value under a numeric operator code, and the static BeanPredicate factories
 * create predicates that carry those same codes. Identity rests only on VARIABLE_ID, which drives
 * equals, the cached hashCode, the primary-key Row, Criteria and EntityKey. writeExternal and
 * readExternal stream only the eight column values, each behind a one-byte null marker.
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

/**
 * Implements Externalizable, so deserialization creates an instance through the public no-arg
 * constructor and then fills it only through readExternal.
 */
public class App_Variable implements Entity,Externalizable {
    static final long serialVersionUID = -615697266L ;

    /**
     * Cache for hashCode(), with -1 meaning not yet computed; every constructor resets it so a new
     * instance never inherits a cached value.
     */
    private int hashCode = -1;
    /**
     * Data set that owns this entity; updateRelations looks up related entities in it and records
     * the links there, and neither serialization nor equals uses it.
     */
    private EntityDataSet parentDataSet;
    /**
     * Leaves parentDataSet null, so setParentDataSet must be called before updateRelations
     * whenever a foreign-key column is non-null.
     */
    public App_Variable () {
        this.hashCode = -1;
    }
    public App_Variable (EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    /**
     * Copies the eight column values from the source but not its three relation beans, which stay
     * null until updateRelations runs against the new data set.
     */
    public App_Variable (EntityDataSet parentDataSet,App_Variable app_Variable){
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.variableId= app_Variable.getVariableId() ;
        this.variableGroupId= app_Variable.getVariableGroupId() ;
        this.variableName= app_Variable.getVariableName() ;
        this.dataType= app_Variable.getDataType() ;
        this.createdBy= app_Variable.getCreatedBy() ;
        this.modifiedBy= app_Variable.getModifiedBy() ;
        this.createdDatetime= app_Variable.getCreatedDatetime() ;
        this.modifiedDatetime= app_Variable.getModifiedDatetime() ;
    }
    /**
     * The copy belongs to the given data set, and its relation beans are empty, so callers that
     * need them resolved must call updateRelations on the copy.
     */
    public Entity getCopy(EntityDataSet parentDataSet){
        return new App_Variable(parentDataSet,this);
    }
    /**
     * Both update methods compare against this name and reject rows from any other table, and
     * toString uses it as its prefix.
     */
    @Override
    public String getTableNameInDataBase() {
        return "App_Variable" ;
    }
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Wraps variableId as it is, so an entity whose id is not yet set still gets a key, and that
     * key holds null.
     */
    public EntityKey getPrimaryKey(){
        Object pkValue = (Object)variableId ;
        return new com.zoho.creator.entitymodel.EntityKey(pkValue) ;
    }

    /**
     * Sets only the key column, giving a Row that names one record without carrying its other
     * values.
     */
    public Row getRowWithPK(){
        Row row = new Row("App_Variable") ;
        row.set("VARIABLE_ID",this.variableId) ;
        return row ;
    }
    /**
     * Builds a VARIABLE_ID match for this entity's id; the operator 0 here is the same code that
     * variableIdEqual passes and that evaluate treats as equality.
     */
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Column VARIABLE_IDColumn = new Column("App_Variable","VARIABLE_ID") ;
        pkCriteria = new Criteria(VARIABLE_IDColumn,this.variableId,0) ;
        return pkCriteria;
    }
/**
 * Single-column primary key; isPrimaryKey checks against it, and getPKColumnDetails hands out this
 * same array instance.
 */
private static String[] pkColumns={"VARIABLE_ID"};

/**
 * Primary key value, and the only field that equals and hashCode read.
 */
private Long variableId ;
private Long variableGroupId ;
private String variableName ;
private Integer dataType ;
private Long createdBy ;
private Long modifiedBy ;
private Long createdDatetime ;
private Long modifiedDatetime ;

/**
 * Related entities filled in by updateRelations from the foreign-key ids below them; the setters
 * do not check that a bean matches the id stored beside it.
 */
private App_Variable_Group variableGroupIdBean;
private MyUsers createdByBean;
private MyUsers modifiedByBean;

/**
 * Returns the shared array itself, so a caller that writes into it changes what later isPrimaryKey
 * calls accept.
 */
public static String[] getPKColumnDetails(){
        return pkColumns;
    }
/**
 * Returns true only if every given name is in pkColumns, so ("VARIABLE_ID") gives true,
 * ("VARIABLE_ID","VARIABLE_NAME") gives false, and a call with no arguments gives true because the
 * loop never runs.
 */
public static boolean isPrimaryKey(String... keys){
    for(int i=0;i<keys.length;i++){
        if(!ArrayUtils.contains(pkColumns, keys[i]))
            return false;
    }
    return true;
}

/**
 * Looks up a column value by its database column name; an unknown name returns null, which cannot
 * be told apart from a known column whose value is null.
 */
public Object get(String column) {
if("VARIABLE_ID".equals(column))
        return this.getVariableId();
else if("VARIABLE_GROUP_ID".equals(column))
        return this.getVariableGroupId();
else if("VARIABLE_NAME".equals(column))
        return this.getVariableName();
else if("DATA_TYPE".equals(column))
        return this.getDataType();
else if("CREATED_BY".equals(column))
        return this.getCreatedBy();
else if("MODIFIED_BY".equals(column))
        return this.getModifiedBy();
else if("CREATED_DATETIME".equals(column))
        return this.getCreatedDatetime();
else if("MODIFIED_DATETIME".equals(column))
        return this.getModifiedDatetime();
else
    return null;
}

    /**
     * Does not reset the cached hashCode, so changing the id after hashCode has been computed
     * leaves the old hash in place.
     */
    public void setVariableId(Long variableId){
         this.variableId = variableId;
    }
    public Long getVariableId(){
         return this.variableId;
    }

    public void setVariableGroupId(Long variableGroupId){
         this.variableGroupId = variableGroupId;
    }
    public Long getVariableGroupId(){
         return this.variableGroupId;
    }

    public void setVariableName(String variableName){
         this.variableName = variableName;
    }
    public String getVariableName(){
         return this.variableName;
    }

    public void setDataType(Integer dataType){
         this.dataType = dataType;
    }
    public Integer getDataType(){
         return this.dataType;
    }

    public void setCreatedBy(Long createdBy){
         this.createdBy = createdBy;
    }
    public Long getCreatedBy(){
         return this.createdBy;
    }

    public void setModifiedBy(Long modifiedBy){
         this.modifiedBy = modifiedBy;
    }
    public Long getModifiedBy(){
         return this.modifiedBy;
    }

    public void setCreatedDatetime(Long createdDatetime){
         this.createdDatetime = createdDatetime;
    }
    public Long getCreatedDatetime(){
         return this.createdDatetime;
    }

    public void setModifiedDatetime(Long modifiedDatetime){
         this.modifiedDatetime = modifiedDatetime;
    }
    public Long getModifiedDatetime(){
         return this.modifiedDatetime;
    }

/**
 * Plain assignment with no check that variableGroupIdBean matches variableGroupId; updateRelations
 * is the code that keeps the two consistent.
 */
public void setVariableGroupIdBean(App_Variable_Group variableGroupIdBean){
         this.variableGroupIdBean = variableGroupIdBean;
    }
    public App_Variable_Group getVariableGroupIdBean(){
         return this.variableGroupIdBean;
    }

    public void setCreatedByBean(MyUsers createdByBean){
         this.createdByBean = createdByBean;
    }
    public MyUsers getCreatedByBean(){
         return this.createdByBean;
    }

    public void setModifiedByBean(MyUsers modifiedByBean){
         this.modifiedByBean = modifiedByBean;
    }
    public MyUsers getModifiedByBean(){
         return this.modifiedByBean;
    }




    /**
     * Wraps the single equality predicate in an all-of predicate, giving the same result as the
     * one predicate alone.
     */
    public static Predicate getPKPredicate(Long variableId){
        return PredicateUtils.allPredicate(new Predicate[]{
            variableIdEqual(variableId)
         });
    }
/**
 * A null row is ignored and leaves every field as it was, while a row from another table throws
 * before any field is touched.
 */
public void update(Row row) throws DataAccessException, IllegalArgumentException {
     if(row == null)
        return;
     if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        throw new IllegalArgumentException("Tablenames do not match") ;

     // Every column is overwritten from the row, and each value is cast to the field's type, so a
     // row holding, say, an Integer for VARIABLE_ID fails with ClassCastException partway through,
     // after the earlier fields have already been set.
     setVariableId((Long)row.get("VARIABLE_ID"));
     setVariableGroupId((Long)row.get("VARIABLE_GROUP_ID"));
     setVariableName((String)row.get("VARIABLE_NAME"));
     setDataType((Integer)row.get("DATA_TYPE"));
     setCreatedBy((Long)row.get("CREATED_BY"));
     setModifiedBy((Long)row.get("MODIFIED_BY"));
     setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
     setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
}

/**
 * Reads columns by position in the order VARIABLE_ID, VARIABLE_GROUP_ID, VARIABLE_NAME, DATA_TYPE,
 * CREATED_BY, MODIFIED_BY, CREATED_DATETIME, MODIFIED_DATETIME, the same order that get and
 * toString use.
 */
public void update(EntityRow row) throws SQLException {
     if(row == null)
        return;
     if(!row.getTableName().equals(this.getTableNameInDataBase()))
        throw new IllegalArgumentException("Table names do not match") ;

    // A full row overwrites all eight fields; otherwise only the positions the row reports as
    // present are applied, which allows a partial update.
    if(row.allColumnValuesPresent()){
        setVariableId((Long)row.get(0));
        setVariableGroupId((Long)row.get(1));
        setVariableName((String)row.get(2));
        setDataType((Integer)row.get(3));
        setCreatedBy((Long)row.get(4));
        setModifiedBy((Long)row.get(5));
        setCreatedDatetime((Long)row.get(6));
        setModifiedDatetime((Long)row.get(7));
    }
    else{
        // For example, a row that carries only positions 2 and 7 changes variableName and
        // modifiedDatetime and keeps the other six values.
        if(row.isColumnValuePresent(0)){
            setVariableId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1)){
            setVariableGroupId((Long)row.get(1));
        }
        if(row.isColumnValuePresent(2)){
            setVariableName((String)row.get(2));
        }
        if(row.isColumnValuePresent(3)){
            setDataType((Integer)row.get(3));
        }
        if(row.isColumnValuePresent(4)){
            setCreatedBy((Long)row.get(4));
        }
        if(row.isColumnValuePresent(5)){
            setModifiedBy((Long)row.get(5));
        }
        if(row.isColumnValuePresent(6)){
            setCreatedDatetime((Long)row.get(6));
        }
        if(row.isColumnValuePresent(7)){
            setModifiedDatetime((Long)row.get(7));
        }
    }
}

/**
 * Resolves VARIABLE_GROUP_ID, CREATED_BY and MODIFIED_BY to entities in parentDataSet, and needs
 * parentDataSet set whenever any of those ids is non-null. When an id is null or no matching
 * entity is found, the existing bean is left as it was rather than cleared.
 */
public void updateRelations(){

    App_Variable_Group appVariableFk1Entity = null;
    if(this.variableGroupId != null){
        // If VARIABLE_GROUP_ID is the group table's primary key, the lookup goes directly by
        // EntityKey; otherwise it falls back to a predicate match on that column.
        if(App_Variable_Group.isPrimaryKey("VARIABLE_GROUP_ID")){
            EntityKey key= new com.zoho.creator.entitymodel.EntityKey(this.variableGroupId);
            appVariableFk1Entity = (App_Variable_Group)parentDataSet.getEntity("App_Variable_Group", key);
        }
        else{
            BeanPredicate appVariableFk1Predicate = App_Variable_Group.variableGroupIdEqual(this.variableGroupId);
            appVariableFk1Entity = (App_Variable_Group)parentDataSet.getEntity(appVariableFk1Predicate);
        }
    }

    // Records the link in the data set's relation index under the foreign-key column name, so the
    // parent side can find this child again.
    if(appVariableFk1Entity != null){
        this.setVariableGroupIdBean(appVariableFk1Entity);
        parentDataSet.updateRelationIndex(appVariableFk1Entity,this,"VARIABLE_GROUP_ID");
    }

    // CREATED_BY and MODIFIED_BY both point at MyUsers.USER_ID and go through the same
    // key-or-predicate lookup; each stores into its own bean and uses its own index label.
    MyUsers appVariableFk2Entity = null;
    if(this.createdBy != null){
        if(MyUsers.isPrimaryKey("USER_ID")){
            EntityKey key= new com.zoho.creator.entitymodel.EntityKey(this.createdBy);
            appVariableFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
        }
        else{
            BeanPredicate appVariableFk2Predicate = MyUsers.userIdEqual(this.createdBy);
            appVariableFk2Entity = (MyUsers)parentDataSet.getEntity(appVariableFk2Predicate);
        }
    }

    if(appVariableFk2Entity != null){
        this.setCreatedByBean(appVariableFk2Entity);
        parentDataSet.updateRelationIndex(appVariableFk2Entity,this,"CREATED_BY");
    }

    MyUsers appVariableFk3Entity = null;
    if(this.modifiedBy != null){
        if(MyUsers.isPrimaryKey("USER_ID")){
            EntityKey key= new com.zoho.creator.entitymodel.EntityKey(this.modifiedBy);
            appVariableFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
        }
        else{
            BeanPredicate appVariableFk3Predicate = MyUsers.userIdEqual(this.modifiedBy);
            appVariableFk3Entity = (MyUsers)parentDataSet.getEntity(appVariableFk3Predicate);
        }
    }

    if(appVariableFk3Entity != null){
        this.setModifiedByBean(appVariableFk3Entity);
        parentDataSet.updateRelationIndex(appVariableFk3Entity,this,"MODIFIED_BY");
    }
}

/**
 * Tests one column of this entity against a value. Operator codes are 0 equal, 1 not equal, 4
 * greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in, 9 not in, and, for VARIABLE_NAME
 * only, 10 starts with, 11 ends with, 12 contains, 13 not contains.
 */
@SuppressWarnings("unchecked")
    public boolean evaluate(String columnName,Object value,int operator){

      if("VARIABLE_ID".equals(columnName)){
            switch(operator){
               case 0:
                    return BeanPredicateUtil.equal(this.getVariableId(), value);
               case 1:
                    return BeanPredicateUtil.notEqual(this.getVariableId() , value);
               // Ordering operators cast value to the column's own type, so a Long column compared
               // with an Integer value throws ClassCastException instead of returning false.
               case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getVariableId() , (Long) value);
               case 5:
                    return BeanPredicateUtil.greaterThan(this.getVariableId() , (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getVariableId() , (Long)value);
               case 7:
                    return BeanPredicateUtil.lessThan(this.getVariableId() , (Long)value);
               case 8:
                    // For in and not in, value must be a Collection, which is what the List passed
                    // by the ...In and ...NotIn factories satisfies.
                    return BeanPredicateUtil.in(this.getVariableId() , (Collection)value);
               case 9:
                    return BeanPredicateUtil.notIn(this.getVariableId() , (Collection)value);
            }
      }
      else if("VARIABLE_GROUP_ID".equals(columnName)){
            switch(operator){
               case 0:
                    return BeanPredicateUtil.equal(this.getVariableGroupId(), value);
               case 1:
                    return BeanPredicateUtil.notEqual(this.getVariableGroupId() , value);
               case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getVariableGroupId() , (Long) value);
               case 5:
                    return BeanPredicateUtil.greaterThan(this.getVariableGroupId() , (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getVariableGroupId() , (Long)value);
               case 7:
                    return BeanPredicateUtil.lessThan(this.getVariableGroupId() , (Long)value);
               case 8:
                    return BeanPredicateUtil.in(this.getVariableGroupId() , (Collection)value);
               case 9:
                    return BeanPredicateUtil.notIn(this.getVariableGroupId() , (Collection)value);
            }
      }
      else if("VARIABLE_NAME".equals(columnName)){
            switch(operator){
               case 0:
                    return BeanPredicateUtil.equal(this.getVariableName(), value);
               case 1:
                    return BeanPredicateUtil.notEqual(this.getVariableName() , value);
               case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getVariableName() , (String) value);
               case 5:
                    return BeanPredicateUtil.greaterThan(this.getVariableName() , (String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getVariableName() , (String)value);
               case 7:
                    return BeanPredicateUtil.lessThan(this.getVariableName() , (String)value);
               case 8:
                    return BeanPredicateUtil.in(this.getVariableName() , (Collection)value);
               case 9:
                    return BeanPredicateUtil.notIn(this.getVariableName() , (Collection)value);
               // The text-matching codes 10 to 13 exist only under this column; sending them for
               // any other column falls through to false.
               case 10:
                    return BeanPredicateUtil.startsWith(this.getVariableName() , (String)value);
               case 11:
                    return BeanPredicateUtil.endsWith(this.getVariableName() , (String)value);
               case 12:
                    return BeanPredicateUtil.contains(this.getVariableName() , (String)value);
               case 13:
                    return BeanPredicateUtil.notContains(this.getVariableName() , (String)value);
            }
      }
      else if("DATA_TYPE".equals(columnName)){
            switch(operator){
               case 0:
                    return BeanPredicateUtil.equal(this.getDataType(), value);
               case 1:
                    return BeanPredicateUtil.notEqual(this.getDataType() , value);
               case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getDataType() , (Integer) value);
               case 5:
                    return BeanPredicateUtil.greaterThan(this.getDataType() , (Integer)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getDataType() , (Integer)value);
               case 7:
                    return BeanPredicateUtil.lessThan(this.getDataType() , (Integer)value);
               case 8:
                    return BeanPredicateUtil.in(this.getDataType() , (Collection)value);
               case 9:
                    return BeanPredicateUtil.notIn(this.getDataType() , (Collection)value);
            }
      }
      else if("CREATED_BY".equals(columnName)){
            switch(operator){
               case 0:
                    return BeanPredicateUtil.equal(this.getCreatedBy(), value);
               case 1:
                    return BeanPredicateUtil.notEqual(this.getCreatedBy() , value);
               case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy() , (Long) value);
               case 5:
                    return BeanPredicateUtil.greaterThan(this.getCreatedBy() , (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy() , (Long)value);
               case 7:
                    return BeanPredicateUtil.lessThan(this.getCreatedBy() , (Long)value);
               case 8:
                    return BeanPredicateUtil.in(this.getCreatedBy() , (Collection)value);
               case 9:
                    return BeanPredicateUtil.notIn(this.getCreatedBy() , (Collection)value);
            }
      }
      else if("MODIFIED_BY".equals(columnName)){
            switch(operator){
               case 0:
                    return BeanPredicateUtil.equal(this.getModifiedBy(), value);
               case 1:
                    return BeanPredicateUtil.notEqual(this.getModifiedBy() , value);
               case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy() , (Long) value);
               case 5:
                    return BeanPredicateUtil.greaterThan(this.getModifiedBy() , (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy() , (Long)value);
               case 7:
                    return BeanPredicateUtil.lessThan(this.getModifiedBy() , (Long)value);
               case 8:
                    return BeanPredicateUtil.in(this.getModifiedBy() , (Collection)value);
               case 9:
                    return BeanPredicateUtil.notIn(this.getModifiedBy() , (Collection)value);
            }
      }
      else if("CREATED_DATETIME".equals(columnName)){
            switch(operator){
               case 0:
                    return BeanPredicateUtil.equal(this.getCreatedDatetime(), value);
               case 1:
                    return BeanPredicateUtil.notEqual(this.getCreatedDatetime() , value);
               case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime() , (Long) value);
               case 5:
                    return BeanPredicateUtil.greaterThan(this.getCreatedDatetime() , (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime() , (Long)value);
               case 7:
                    return BeanPredicateUtil.lessThan(this.getCreatedDatetime() , (Long)value);
               case 8:
                    return BeanPredicateUtil.in(this.getCreatedDatetime() , (Collection)value);
               case 9:
                    return BeanPredicateUtil.notIn(this.getCreatedDatetime() , (Collection)value);
            }
      }
      else if("MODIFIED_DATETIME".equals(columnName)){
            switch(operator){
               case 0:
                    return BeanPredicateUtil.equal(this.getModifiedDatetime(), value);
               case 1:
                    return BeanPredicateUtil.notEqual(this.getModifiedDatetime() , value);
               case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime() , (Long) value);
               case 5:
                    return BeanPredicateUtil.greaterThan(this.getModifiedDatetime() , (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime() , (Long)value);
               case 7:
                    return BeanPredicateUtil.lessThan(this.getModifiedDatetime() , (Long)value);
               case 8:
                    return BeanPredicateUtil.in(this.getModifiedDatetime() , (Collection)value);
               case 9:
                    return BeanPredicateUtil.notIn(this.getModifiedDatetime() , (Collection)value);
            }
      }
     // Reached for an unknown column name or for an operator code the column does not handle (2,
     // 3, or 10 and above on a non-text column), which all evaluate to false.
     return false;
}
    /**
     * Two App_Variable objects count as equal when their variableIds are equal or both null; the
     * other columns, the beans and the data set are ignored, so two unsaved entities with null ids
     * are equal.
     */
    public boolean equals(Object object){
        
        if(object == null){
            return false;
        }
        
        if (this == object) {
            return true;
        }
        
        if(!(object instanceof App_Variable)){
            return false;
        }
        
        App_Variable passedApp_Variable = (App_Variable)object;
        
        // Worked cases: ids 5 and 5 are equal; 5 and 6 return false at the inner check; 5 and null
        // return false at the null-mismatch branch; null and null fall through to true.
        boolean isPassedVariableIdNull = passedApp_Variable.getVariableId() == null;
        boolean isThisVariableIdNull = this.variableId == null;
        
        if(!isPassedVariableIdNull && !isThisVariableIdNull){
            if(!passedApp_Variable.getVariableId().equals(this.variableId)){
                return false;
            }
        }
        else if(isPassedVariableIdNull != isThisVariableIdNull){
            return false;
        }
        
        return true;
    }
    
    /**
     * Computed once as variableId.hashCode() - 1 and cached, so id 5L gives -1 + 5 = 4. A null id
     * returns -1 without caching, which keeps the result consistent with equals treating all
     * null-id objects as equal.
     */
    public int hashCode(){
        // If the sum happens to be -1, as with id 0L whose hash is 0, the cache looks unset and
        // the sum is recomputed on each call, giving the same value each time.
        if(this.hashCode == -1 && this.variableId != null){
            this.hashCode += this.variableId.hashCode();
        }
        return hashCode;
    }
    
    /**
     * Produces App_Variable={VARIABLE_ID=5,VARIABLE_GROUP_ID=null,...,MODIFIED_DATETIME=...}, with
     * nulls printed as null and no comma before the closing brace.
     */
    public String toString(){
        String equal = "=", comma = ",";
        StringBuilder sb = new StringBuilder();
        
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        
        sb.append("{");
        
        sb.append("VARIABLE_ID");
        sb.append(equal);
        sb.append(this.getVariableId());
        sb.append(comma);
        
        sb.append("VARIABLE_GROUP_ID");
        sb.append(equal);
        sb.append(this.getVariableGroupId());
        sb.append(comma);
        
        sb.append("VARIABLE_NAME");
        sb.append(equal);
        sb.append(this.getVariableName());
        sb.append(comma);
        
        sb.append("DATA_TYPE");
        sb.append(equal);
        sb.append(this.getDataType());
        sb.append(comma);
        
        sb.append("CREATED_BY");
        sb.append(equal);
        sb.append(this.getCreatedBy());
        sb.append(comma);
        
        sb.append("MODIFIED_BY");
        sb.append(equal);
        sb.append(this.getModifiedBy());
        sb.append(comma);
        
        sb.append("CREATED_DATETIME");
        sb.append(equal);
        sb.append(this.getCreatedDatetime());
        sb.append(comma);
        
        sb.append("MODIFIED_DATETIME");
        sb.append(equal);
        sb.append(this.getModifiedDatetime());
        
        sb.append("}");
    
        return sb.toString();
    }
    
    /**
     * Writes each field in a fixed order as a marker byte, 'p' for null, or 's' followed by the
     * value. readExternal must read the fields in exactly the same order and with the same types,
     * or every later field is misread.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if(this.variableId==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(this.variableId);
        }
        if(this.variableGroupId==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(this.variableGroupId);
        }
        if(this.variableName==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            // writeUTF stores a length prefix followed by modified UTF-8, and readUTF reads that
            // same layout back.
            out.writeUTF(this.variableName);
        }
        if(this.dataType==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeInt(this.dataType);
        }
        if(this.createdBy==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(this.createdBy);
        }
        if(this.modifiedBy==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(this.modifiedBy);
        }
        if(this.createdDatetime==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(this.createdDatetime);
        }
        if(this.modifiedDatetime==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(this.modifiedDatetime);
        }
    }
    
    /**
     * Any marker other than 'p' is taken to mean a value follows. A null marker skips the setter
     * and leaves the field as it was, which is null on a freshly constructed instance. Relation
     * beans and parentDataSet are not in the stream and stay unset after reading.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if(in.readByte()!='p'){
            this.setVariableId(in.readLong());
        }
        if(in.readByte()!='p'){
            this.setVariableGroupId(in.readLong());
        }
        if(in.readByte()!='p'){
            this.setVariableName(in.readUTF());
        }
        if(in.readByte()!='p'){
            this.setDataType(in.readInt());
        }
        if(in.readByte()!='p'){
            this.setCreatedBy(in.readLong());
        }
        if(in.readByte()!='p'){
            this.setModifiedBy(in.readLong());
        }
        if(in.readByte()!='p'){
            this.setCreatedDatetime(in.readLong());
        }
        if(in.readByte()!='p'){
            this.setModifiedDatetime(in.readLong());
        }
    }

    /**
     * Each factory builds a predicate on one App_Variable column using the same operator codes
     * that evaluate switches on, so a predicate made here and evaluate applied directly to the
     * same column and value agree.
     */
    public static BeanPredicate variableIdEqual(Long variableId){
        return new BeanPredicate("App_Variable","VARIABLE_ID",variableId,0);
    }

    public static BeanPredicate variableIdGreaterThanOrEqual(Long variableId){
        return new BeanPredicate("App_Variable","VARIABLE_ID",variableId,4);
    }

    public static BeanPredicate variableIdGreaterThan(Long variableId){
        return new BeanPredicate("App_Variable","VARIABLE_ID",variableId,5);
    }

    /**
     * The In and NotIn forms take a List, which serves as the Collection that evaluate casts the
     * value to for codes 8 and 9.
     */
    public static BeanPredicate variableIdIn(List<Long> variableId){
        return new BeanPredicate("App_Variable","VARIABLE_ID",variableId,8);
    }

    public static BeanPredicate variableIdLessThanOrEqual(Long variableId){
        return new BeanPredicate("App_Variable","VARIABLE_ID",variableId,6);
    }

    public static BeanPredicate variableIdLessThan(Long variableId){
        return new BeanPredicate("App_Variable","VARIABLE_ID",variableId,7);
    }

    public static BeanPredicate variableIdNotEqual(Long variableId){
        return new BeanPredicate("App_Variable","VARIABLE_ID",variableId,1);
    }

    public static BeanPredicate variableIdNotIn(List<Long> variableId){
        return new BeanPredicate("App_Variable","VARIABLE_ID",variableId,9);
    }

    public static BeanPredicate variableGroupIdEqual(Long variableGroupId){
        return new BeanPredicate("App_Variable","VARIABLE_GROUP_ID",variableGroupId,0);
    }

    public static BeanPredicate variableGroupIdGreaterThanOrEqual(Long variableGroupId){
        return new BeanPredicate("App_Variable","VARIABLE_GROUP_ID",variableGroupId,4);
    }

    public static BeanPredicate variableGroupIdGreaterThan(Long variableGroupId){
        return new BeanPredicate("App_Variable","VARIABLE_GROUP_ID",variableGroupId,5);
    }

    public static BeanPredicate variableGroupIdIn(List<Long> variableGroupId){
        return new BeanPredicate("App_Variable","VARIABLE_GROUP_ID",variableGroupId,8);
    }

    public static BeanPredicate variableGroupIdLessThanOrEqual(Long variableGroupId){
        return new BeanPredicate("App_Variable","VARIABLE_GROUP_ID",variableGroupId,6);
    }

    public static BeanPredicate variableGroupIdLessThan(Long variableGroupId){
        return new BeanPredicate("App_Variable","VARIABLE_GROUP_ID",variableGroupId,7);
    }

    public static BeanPredicate variableGroupIdNotEqual(Long variableGroupId){
        return new BeanPredicate("App_Variable","VARIABLE_GROUP_ID",variableGroupId,1);
    }

    public static BeanPredicate variableGroupIdNotIn(List<Long> variableGroupId){
        return new BeanPredicate("App_Variable","VARIABLE_GROUP_ID",variableGroupId,9);
    }

    /**
     * Only this column has the text-matching factories, with codes 12 contains, 11 ends with, 13
     * not contains and 10 starts with, and these are handled only in the VARIABLE_NAME branch of
     * evaluate.
     */
    public static BeanPredicate variableNameContains(String variableName){
        return new BeanPredicate("App_Variable","VARIABLE_NAME",variableName,12);
    }

    public static BeanPredicate variableNameEndsWith(String variableName){
        return new BeanPredicate("App_Variable","VARIABLE_NAME",variableName,11);
    }

    public static BeanPredicate variableNameNotContains(String variableName){
        return new BeanPredicate("App_Variable","VARIABLE_NAME",variableName,13);
    }

    public static BeanPredicate variableNameStartsWith(String variableName){
        return new BeanPredicate("App_Variable","VARIABLE_NAME",variableName,10);
    }

    public static BeanPredicate variableNameEqual(String variableName){
        return new BeanPredicate("App_Variable","VARIABLE_NAME",variableName,0);
    }

    public static BeanPredicate variableNameIn(List<String> variableName){
        return new BeanPredicate("App_Variable","VARIABLE_NAME",variableName,8);
    }

    public static BeanPredicate variableNameNotEqual(String variableName){
        return new BeanPredicate("App_Variable","VARIABLE_NAME",variableName,1);
    }

    public static BeanPredicate variableNameNotIn(List<String> variableName){
        return new BeanPredicate("App_Variable","VARIABLE_NAME",variableName,9);
    }

    /**
     * DATA_TYPE predicates carry Integer values, which matches the Integer cast used for this
     * column in evaluate and update.
     */
    public static BeanPredicate dataTypeEqual(Integer dataType){
        return new BeanPredicate("App_Variable","DATA_TYPE",dataType,0);
    }

    public static BeanPredicate dataTypeGreaterThanOrEqual(Integer dataType){
        return new BeanPredicate("App_Variable","DATA_TYPE",dataType,4);
    }

    public static BeanPredicate dataTypeGreaterThan(Integer dataType){
        return new BeanPredicate("App_Variable","DATA_TYPE",dataType,5);
    }

    public static BeanPredicate dataTypeIn(List<Integer> dataType){
        return new BeanPredicate("App_Variable","DATA_TYPE",dataType,8);
    }

    public static BeanPredicate dataTypeLessThanOrEqual(Integer dataType){
        return new BeanPredicate("App_Variable","DATA_TYPE",dataType,6);
    }

    public static BeanPredicate dataTypeLessThan(Integer dataType){
        return new BeanPredicate("App_Variable","DATA_TYPE",dataType,7);
    }

    public static BeanPredicate dataTypeNotEqual(Integer dataType){
        return new BeanPredicate("App_Variable","DATA_TYPE",dataType,1);
    }

    public static BeanPredicate dataTypeNotIn(List<Integer> dataType){
        return new BeanPredicate("App_Variable","DATA_TYPE",dataType,9);
    }

    /**
     * CREATED_BY holds a MyUsers USER_ID, as the lookup in updateRelations and getCreatedByJoin
     * show.
     */
    public static BeanPredicate createdByEqual(Long createdBy){
        return new BeanPredicate("App_Variable","CREATED_BY",createdBy,0);
    }

    public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
        return new BeanPredicate("App_Variable","CREATED_BY",createdBy,4);
    }

    public static BeanPredicate createdByGreaterThan(Long createdBy){
        return new BeanPredicate("App_Variable","CREATED_BY",createdBy,5);
    }

    public static BeanPredicate createdByIn(List<Long> createdBy){
        return new BeanPredicate("App_Variable","CREATED_BY",createdBy,8);
    }

    public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
        return new BeanPredicate("App_Variable","CREATED_BY",createdBy,6);
    }

    public static BeanPredicate createdByLessThan(Long createdBy){
        return new BeanPredicate("App_Variable","CREATED_BY",createdBy,7);
    }

    public static BeanPredicate createdByNotEqual(Long createdBy){
        return new BeanPredicate("App_Variable","CREATED_BY",createdBy,1);
    }

    public static BeanPredicate createdByNotIn(List<Long> createdBy){
        return new BeanPredicate("App_Variable","CREATED_BY",createdBy,9);
    }

    public static BeanPredicate modifiedByEqual(Long modifiedBy){
        return new BeanPredicate("App_Variable","MODIFIED_BY",modifiedBy,0);
    }

    public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy){
        return new BeanPredicate("App_Variable","MODIFIED_BY",modifiedBy,4);
    }

    public static BeanPredicate modifiedByGreaterThan(Long modifiedBy){
        return new BeanPredicate("App_Variable","MODIFIED_BY",modifiedBy,5);
    }

    public static BeanPredicate modifiedByIn(List<Long> modifiedBy){
        return new BeanPredicate("App_Variable","MODIFIED_BY",modifiedBy,8);
    }

    public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy){
        return new BeanPredicate("App_Variable","MODIFIED_BY",modifiedBy,6);
    }

    public static BeanPredicate modifiedByLessThan(Long modifiedBy){
        return new BeanPredicate("App_Variable","MODIFIED_BY",modifiedBy,7);
    }

    public static BeanPredicate modifiedByNotEqual(Long modifiedBy){
        return new BeanPredicate("App_Variable","MODIFIED_BY",modifiedBy,1);
    }

    public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy){
        return new BeanPredicate("App_Variable","MODIFIED_BY",modifiedBy,9);
    }

    public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
        return new BeanPredicate("App_Variable","CREATED_DATETIME",createdDatetime,0);
    }

    public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
        return new BeanPredicate("App_Variable","CREATED_DATETIME",createdDatetime,4);
    }

    public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
        return new BeanPredicate("App_Variable","CREATED_DATETIME",createdDatetime,5);
    }

    public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
        return new BeanPredicate("App_Variable","CREATED_DATETIME",createdDatetime,8);
    }

    public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
        return new BeanPredicate("App_Variable","CREATED_DATETIME",createdDatetime,6);
    }

    public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
        return new BeanPredicate("App_Variable","CREATED_DATETIME",createdDatetime,7);
    }

    public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
        return new BeanPredicate("App_Variable","CREATED_DATETIME",createdDatetime,1);
    }

    public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
        return new BeanPredicate("App_Variable","CREATED_DATETIME",createdDatetime,9);
    }

    public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime){
        return new BeanPredicate("App_Variable","MODIFIED_DATETIME",modifiedDatetime,0);
    }

    public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime){
        return new BeanPredicate("App_Variable","MODIFIED_DATETIME",modifiedDatetime,4);
    }

    public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime){
        return new BeanPredicate("App_Variable","MODIFIED_DATETIME",modifiedDatetime,5);
    }

    public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime){
        return new BeanPredicate("App_Variable","MODIFIED_DATETIME",modifiedDatetime,8);
    }

    public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime){
        return new BeanPredicate("App_Variable","MODIFIED_DATETIME",modifiedDatetime,6);
    }

    public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime){
        return new BeanPredicate("App_Variable","MODIFIED_DATETIME",modifiedDatetime,7);
    }

    public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime){
        return new BeanPredicate("App_Variable","MODIFIED_DATETIME",modifiedDatetime,1);
    }

    public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime){
        return new BeanPredicate("App_Variable","MODIFIED_DATETIME",modifiedDatetime,9);
    }

    /**
     * Joins App_Variable_Group as the base table to App_Variable as the referencing table on
     * VARIABLE_GROUP_ID in both tables; the meaning of joinType is left to Join.
     */
    public static Join getVariableGroupIdJoin(int joinType){
        String[] baseColumns = {"VARIABLE_GROUP_ID"};
        String[] refColumns = {"VARIABLE_GROUP_ID"};
        return new Join("App_Variable_Group","App_Variable",baseColumns,refColumns,joinType);
    }

    /**
     * Same column pair with the table roles swapped, so App_Variable is the base and
     * App_Variable_Group the referenced side.
     */
    public static Join getReversedVariableGroupIdJoin(int joinType){
        String[] refColumns = {"VARIABLE_GROUP_ID"};
        String[] baseColumns = {"VARIABLE_GROUP_ID"};
        return new Join("App_Variable","App_Variable_Group",baseColumns,refColumns,joinType);
    }

    /**
     * Works like the two-table form but lets each side carry an alias; a null or empty alias falls
     * back to the bare table name, so passing ("g", null) aliases only App_Variable_Group.
     */
    public static Join getVariableGroupIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"VARIABLE_GROUP_ID"};
        String[] refColumns = {"VARIABLE_GROUP_ID"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("App_Variable_Group",baseTableAlias):new Table("App_Variable_Group");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("App_Variable",refTableAlias):new Table("App_Variable");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * In the reversed form baseTableAlias applies to App_Variable and refTableAlias to
     * App_Variable_Group, the opposite of the non-reversed overload.
     */
    public static Join getReversedVariableGroupIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {"VARIABLE_GROUP_ID"};
        String[] baseColumns = {"VARIABLE_GROUP_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("App_Variable_Group",refTableAlias):new Table("App_Variable_Group");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("App_Variable",baseTableAlias):new Table("App_Variable");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Links MyUsers.USER_ID as the base column to App_Variable.CREATED_BY as the referencing
     * column.
     */
    public static Join getCreatedByJoin(int joinType){
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        return new Join("MyUsers","App_Variable",baseColumns,refColumns,joinType);
    }

    /**
     * Reversed form: App_Variable.CREATED_BY is the base column and MyUsers.USER_ID the referenced
     * one.
     */
    public static Join getReversedCreatedByJoin(int joinType){
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"CREATED_BY"};
        return new Join("App_Variable","MyUsers",baseColumns,refColumns,joinType);
    }

    /**
     * Aliased form; null or empty aliases fall back to the bare MyUsers and App_Variable table
     * names.
     */
    public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("App_Variable",refTableAlias):new Table("App_Variable");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * baseTableAlias applies to App_Variable and refTableAlias to MyUsers here, swapped compared
     * with the non-reversed overload.
     */
    public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"CREATED_BY"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("MyUsers",refTableAlias):new Table("MyUsers");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("App_Variable",baseTableAlias):new Table("App_Variable");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Same shape as the CREATED_BY join but on MODIFIED_BY; giving the two MyUsers joins different
     * aliases lets both appear in one query.
     */
    public static Join getModifiedByJoin(int joinType){
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"MODIFIED_BY"};
        return new Join("MyUsers","App_Variable",baseColumns,refColumns,joinType);
    }

    /**
     * Reversed form with App_Variable.MODIFIED_BY as the base column.
     */
    public static Join getReversedModifiedByJoin(int joinType){
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"MODIFIED_BY"};
        return new Join("App_Variable","MyUsers",baseColumns,refColumns,joinType);
    }

    /**
     * Aliased form; an alias is applied only when it is non-null and non-empty.
     */
    public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"MODIFIED_BY"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("App_Variable",refTableAlias):new Table("App_Variable");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * baseTableAlias names App_Variable and refTableAlias names MyUsers, following the other
     * reversed overloads.
     */
    public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"MODIFIED_BY"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("MyUsers",refTableAlias):new Table("MyUsers");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("App_Variable",baseTableAlias):new Table("App_Variable");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
}
