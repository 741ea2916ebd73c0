/*
 * Holds one row of the App_Backup_Version table (application id, version text and modified time)
 * as a mutable bean inside an EntityDataSet, keyed by APPLICATION_ID alone. Rows arrive through
 * the two update methods, which fill the three column fields. updateRelations then resolves
 * APPLICATION_ID to the matching WebApplication in the same data set and records the link. The
 * static factories build BeanPredicates whose integer operator codes are the same codes evaluate
 * switches on, while the Join builders link this table to WebApplication on APPLICATION_ID.
 * Equality, hashing and the primary key all use APPLICATION_ID only, and writeExternal and
 * readExternal carry the three column values in one fixed order.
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
import org.apache.commons.lang3.ArrayUtils;

public class App_Backup_Version implements Entity,Externalizable {
    static final long serialVersionUID = 515636173L;
/**
 * Owning data set; updateRelations looks the linked WebApplication up here, so it must be set
 * before that call whenever applicationId is non-null.
 */
private EntityDataSet parentDataSet;
    
/**
 * Externalizable deserialization calls this public no-arg constructor before readExternal, so any
 * column read back as the null marker stays null and hashCode starts at -1.
 */
public App_Backup_Version(){
    this.hashCode=-1;
}

public App_Backup_Version(EntityDataSet parentDataSet1){
    this.parentDataSet=parentDataSet1;
    this.hashCode=-1;
}

/**
 * Copies only the three column values; applicationIdBean stays null, so the copy needs
 * updateRelations against its new data set to regain its WebApplication link, and its hash is
 * recomputed lazily from -1.
 */
public App_Backup_Version(EntityDataSet parentDataSet,App_Backup_Version sourceObject){
    this.parentDataSet=parentDataSet;
    this.hashCode=-1;
        this.applicationId = sourceObject.getApplicationId();
        this.version = sourceObject.getVersion();
        this.modifiedDatetime = sourceObject.getModifiedDatetime();
    
}

/**
 * Builds the copy through the copying constructor, attaching it to the given data set rather than
 * to this object's one.
 */
@Override
public Entity getCopy(EntityDataSet parentEntityDataSet){
    return new App_Backup_Version(parentEntityDataSet,this);
}

public String getTableNameInDataBase(){
    return "App_Backup_Version";
}

public EntityDataSet getParentDataSet(){
    return parentDataSet;
}    

public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
}

/**
 * Immutable key over the single primary-key column; the hash is fixed at construction, so keys can
 * be used safely as map keys.
 */
public static class AppBackupVersionEntityKey implements Entity.EntityKey{
    private final long applicationId;
    private final int hashCode;

    public AppBackupVersionEntityKey(long applicationId) {
       this.applicationId = applicationId;
       // Long.hashCode folds the high and low 32 bits together, so an id of 5 hashes to 5.
       this.hashCode=Long.hashCode(applicationId);
    }

    /**
     * Two keys match exactly when their application ids are equal; the class check uses getClass,
     * so a subclass instance never matches.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        AppBackupVersionEntityKey passedEntityKey = (AppBackupVersionEntityKey) object;
       if(applicationId != passedEntityKey.applicationId)return false;

        return true;
    }

    @Override
    public int hashCode() {
    return hashCode;
}

    @Override
    public String toString() {
        return "[" + applicationId + "]";
    }
}

    /**
     * applicationId is unboxed into the key's long parameter, so calling this while applicationId
     * is null throws NullPointerException.
     */
    public EntityKey getPrimaryKey(){
        return new AppBackupVersionEntityKey(applicationId);
    }
    
    /**
     * The row carries only the key column, which is enough to identify this record without its
     * other values.
     */
    public Row getRowWithPK(){
        Row thisRow= new Row("App_Backup_Version");
        thisRow.set("APPLICATION_ID",applicationId);
        return thisRow;
    }

    /**
     * Matches the column against the current applicationId using comparison code 0, the same code
     * this class uses for equality in BeanPredicates.
     */
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Column APPLICATION_IDColumn = new Column("App_Backup_Version", "APPLICATION_ID");
        pkCriteria = new Criteria(APPLICATION_IDColumn,applicationId,0);
        return pkCriteria;
    }

/**
 * The single key column; getPKColumnDetails returns this array itself, so changing its elements
 * changes what isPrimaryKey accepts.
 */
private static String[] pkColumns={"APPLICATION_ID"};
private Long applicationId;
private String version;
private Long modifiedDatetime;
/**
 * Linked parent record, filled only by updateRelations or the setter; it is neither copied nor
 * serialized.
 */
private WebApplication applicationIdBean;

public static String[] getPKColumnDetails(){
    return pkColumns;
}
/**
 * True only when every given name is a key column; for example ("APPLICATION_ID", "VERSION") gives
 * false, and a call with no names gives true because the loop never runs.
 */
public static boolean isPrimaryKey(String...columnName){
    for(int i=0;i<columnName.length;i++){
        if(!ArrayUtils.contains(pkColumns, columnName[i])){
            return false;
        }
    }
    return true;
}

/**
 * Unknown column names return null, the same result as a known column whose value is null.
 */
public Object get(String columnName){
    if("APPLICATION_ID".equals(columnName)){
                return this.getApplicationId();
            }else if("VERSION".equals(columnName)){
                return this.getVersion();
            }else if("MODIFIED_DATETIME".equals(columnName)){
                return this.getModifiedDatetime();
            }
    return null;
}

    
public void setApplicationId(Long applicationId) {
        this.applicationId = applicationId;
    }
    public Long getApplicationId() {
        return this.applicationId;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public String getVersion() {
        return this.version;
    }
    public void setModifiedDatetime(Long modifiedDatetime) {
        this.modifiedDatetime = modifiedDatetime;
    }
    public Long getModifiedDatetime() {
        return this.modifiedDatetime;
    }
    public void setApplicationIdBean(WebApplication applicationIdBean) {
        this.applicationIdBean = applicationIdBean;
    }
    public WebApplication getApplicationIdBean() {
        return this.applicationIdBean;
    }


/**
 * Wraps the single equality predicate in an AND-of-all predicate, so it matches exactly the
 * records whose APPLICATION_ID equals the argument.
 */
public static Predicate getPKPredicate(Long applicationId){
    return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId)});
}


/**
 * A null row is ignored, and a row from another table throws before any field changes.
 */
public void update(Row row)throws DataAccessException, IllegalArgumentException{
    if(row==null){
        return ;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
        throw new IllegalArgumentException("Tablenames do not match");
    }
    // All three fields are overwritten, including with nulls; a value of the wrong type throws
    // ClassCastException partway, leaving the earlier fields already set.
    this.setApplicationId((Long)row.get("APPLICATION_ID"));
    this.setVersion((String)row.get("VERSION"));
    this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
}

/**
 * Columns are read by position: 0 is APPLICATION_ID, 1 is VERSION and 2 is MODIFIED_DATETIME.
 */
public void update(EntityRow row)throws SQLException{
    if(row==null){
        return ;
    }
    
    if(!row.getTableName().equals(getTableNameInDataBase())){
        throw new IllegalArgumentException("Table names do not match");
    }
    
    if(row.allColumnValuesPresent()){
        this.setApplicationId((Long)row.get(0));
        this.setVersion((String)row.get(1));
        this.setModifiedDatetime((Long)row.get(2));
    }
    else{
        // For a partial row only the present columns are written, so the other fields keep their
        // current values; for example, a row holding just position 1 changes only version.
        if(row.isColumnValuePresent(0)){
        this.setApplicationId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1)){
        this.setVersion((String)row.get(1));
        }
        if(row.isColumnValuePresent(2)){
        this.setModifiedDatetime((Long)row.get(2));
        }
    }
}

/**
 * Resolves the parent WebApplication for the current applicationId and registers this record under
 * it in the data set's relation index; nothing happens when applicationId is null.
 */
public void updateRelations(){
    Entity fkEntity=null;
    if(this.applicationId !=null){
        // If APPLICATION_ID is WebApplication's primary key, a direct key lookup is used;
        // otherwise the data set is searched with an equality predicate on that column.
        if(WebApplication.isPrimaryKey("APPLICATION_ID")){
            EntityKey fkentityKey=new WebApplication.WebApplicationEntityKey(this.applicationId);
            fkEntity=parentDataSet.getEntity("WebApplication", fkentityKey);
        }
        else{
            BeanPredicate appBackupVersionFkPredicate=WebApplication.applicationIdEqual(this.applicationId);
            fkEntity=parentDataSet.getEntity(appBackupVersionFkPredicate);
        }
    }
    // When no parent is found, applicationIdBean keeps whatever value it already had instead of
    // being cleared.
    if(fkEntity!=null){
        this.setApplicationIdBean((WebApplication) fkEntity);
        parentDataSet.updateRelationIndex(fkEntity, this,"APPLICATION_ID");
    }
}

/**
 * Operator codes match the static factories: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at
 * most, 7 less, 8 in, 9 not in, and for VERSION 10 starts with, 11 ends with, 12 contains and 13
 * not contains.
 */
public boolean evaluate(String columnName,Object value,int operatorType){
    if("APPLICATION_ID".equals(columnName)){
        switch(operatorType){
            case 0:return BeanPredicateUtil.equal(this.getApplicationId(),value);
            case 1:return BeanPredicateUtil.notEqual(this.getApplicationId(),value);
            // Ordered comparisons cast the value to the column's type, so passing a value of
            // another type throws ClassCastException rather than returning false.
            case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)value);
            case 5:return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)value);
            case 6:return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)value);
            case 7:return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)value);
            case 8:return BeanPredicateUtil.in(this.getApplicationId(), (Collection)value);
            case 9:return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection)value);
        }
    }
    else if("VERSION".equals(columnName)){
        switch(operatorType){
            case 0:return BeanPredicateUtil.equal(this.getVersion(),value);
            case 1:return BeanPredicateUtil.notEqual(this.getVersion(),value);
            case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getVersion(),(String)value);
            case 5:return BeanPredicateUtil.greaterThan(this.getVersion(),(String)value);
            case 6:return BeanPredicateUtil.lessThanOrEqual(this.getVersion(),(String)value);
            case 7:return BeanPredicateUtil.lessThan(this.getVersion(),(String)value);
            case 8:return BeanPredicateUtil.in(this.getVersion(), (Collection)value);
            case 9:return BeanPredicateUtil.notIn(this.getVersion(), (Collection)value);
            // These text operators exist only for VERSION; the same codes on the other two columns
            // fall through to false.
            case 10:return BeanPredicateUtil.startsWith(this.getVersion(),(String) value);
            case 11:return BeanPredicateUtil.endsWith(this.getVersion(),(String) value);
            case 12:return BeanPredicateUtil.contains(this.getVersion(),(String) value);
            case 13:return BeanPredicateUtil.notContains(this.getVersion(),(String) value);
        }
    }
    else if("MODIFIED_DATETIME".equals(columnName)){
        switch(operatorType){
            case 0:return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
            case 1:return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
            case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value);
            case 5:return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value);
            case 6:return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value);
            case 7:return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value);
            case 8:return BeanPredicateUtil.in(this.getModifiedDatetime(), (Collection)value);
            case 9:return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (Collection)value);
        }
    }
    // Reached for unknown column names and for any code not listed above, including 2 and 3.
    return false;
}

    /**
     * Records are equal when both have the same applicationId or both have a null one; version and
     * modified time are ignored, matching the primary-key view.
     */
    @Override
    public boolean equals(Object object) {
        if(object==null){
            return false;
        }
        else if(this==object){
            return true;
        }
        else if(object instanceof App_Backup_Version){
            App_Backup_Version passedApp_Backup_Version=(App_Backup_Version)object;
            boolean isPassedApplicationIdNull=(passedApp_Backup_Version.getApplicationId()==null)?true:false;
            boolean isThisApplicationIdNull=(this.applicationId==null)?true:false;
            if(!isPassedApplicationIdNull && !isThisApplicationIdNull){
                if(!passedApp_Backup_Version.getApplicationId().equals(this.applicationId)){
                    return false;
                }
            }else if(isPassedApplicationIdNull != isThisApplicationIdNull){
                    return false;
                }
            return true;
        }
        return false;
    }
    /**
     * Cached hash, where -1 means not yet computed; the constructors reset it so that each object
     * computes its own.
     */
    private int hashCode=-1;
    /**
     * Computes -1 plus the id's hash once and then keeps it; for example, id 5 gives 4. A later
     * setApplicationId does not refresh the cached value. With a null id it stays -1, which equals
     * keeps consistent because all null-id records compare equal.
     */
    @Override
    public int hashCode(){
        if(hashCode==-1 && this.applicationId!=null){
            hashCode+=this.applicationId.hashCode();
        }
        return hashCode;
    }
    
    
/**
 * Produces, for example, App_Backup_Version={APPLICATION_ID=5,VERSION=1.0,MODIFIED_DATETIME=null},
 * with nulls printed as the word null.
 */
public String toString(){
    String equal="=";
    String comma=",";
    StringBuilder sb=new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal).append("{");
        sb.append("APPLICATION_ID").append(equal).append(this.getApplicationId()).append(comma);
        sb.append("VERSION").append(equal).append(this.getVersion()).append(comma);
        sb.append("MODIFIED_DATETIME").append(equal).append(this.getModifiedDatetime()).append("}");
    return sb.toString();
}

    // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
    public void writeExternal(ObjectOutput out) throws IOException{
        // The field order here must match readExternal exactly, because the stream carries no
        // column names.
        if(this.applicationId==null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeLong(this.applicationId);
        }
        if(this.version==null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeUTF(this.version);
        }
        if(this.modifiedDatetime==null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeLong(this.modifiedDatetime);
        }
    }
    
    /**
     * Any marker other than 'p' is taken to mean a value follows; on a 'p' the field is left
     * untouched, so it stays null only on a freshly constructed object.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
        if(in.readByte()!='p'){
            this.applicationId=in.readLong();
        }    
        if(in.readByte()!='p'){
            this.version=in.readUTF();
        }    
        if(in.readByte()!='p'){
            this.modifiedDatetime=in.readLong();
        }    
    }
/**
 * Each factory pairs the table and column name with an operator code that evaluate switches on;
 * the value is stored as given, including null.
 */
public static BeanPredicate applicationIdEqual(Long applicationId1){
    return new BeanPredicate("App_Backup_Version", "APPLICATION_ID", applicationId1, 0);
}
public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId1){
    return new BeanPredicate("App_Backup_Version", "APPLICATION_ID", applicationId1, 4);
}
public static BeanPredicate applicationIdGreaterThan(Long applicationId1){
    return new BeanPredicate("App_Backup_Version", "APPLICATION_ID", applicationId1, 5);
}
/**
 * The in and not-in factories take a list, which evaluate reads as a Collection for codes 8 and 9.
 */
public static BeanPredicate applicationIdIn(List<Long> applicationId1){
    return new BeanPredicate("App_Backup_Version", "APPLICATION_ID", applicationId1, 8);
}
public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId1){
    return new BeanPredicate("App_Backup_Version", "APPLICATION_ID", applicationId1, 6);
}
public static BeanPredicate applicationIdLessThan(Long applicationId1){
    return new BeanPredicate("App_Backup_Version", "APPLICATION_ID", applicationId1, 7);
}
public static BeanPredicate applicationIdNotEqual(Long applicationId1){
    return new BeanPredicate("App_Backup_Version", "APPLICATION_ID", applicationId1, 1);
}
public static BeanPredicate applicationIdNotIn(List<Long> applicationId1){
    return new BeanPredicate("App_Backup_Version", "APPLICATION_ID", applicationId1, 9);
}
/**
 * Only VERSION gets text-matching factories (codes 10 to 13), matching the string-only branch in
 * evaluate.
 */
public static BeanPredicate versionContains(String version1){
    return new BeanPredicate("App_Backup_Version", "VERSION", version1, 12);
}
public static BeanPredicate versionEndsWith(String version1){
    return new BeanPredicate("App_Backup_Version", "VERSION", version1, 11);
}
public static BeanPredicate versionNotContains(String version1){
    return new BeanPredicate("App_Backup_Version", "VERSION", version1, 13);
}
public static BeanPredicate versionStartsWith(String version1){
    return new BeanPredicate("App_Backup_Version", "VERSION", version1, 10);
}
public static BeanPredicate versionEqual(String version1){
    return new BeanPredicate("App_Backup_Version", "VERSION", version1, 0);
}
public static BeanPredicate versionIn(List<String> version1){
    return new BeanPredicate("App_Backup_Version", "VERSION", version1, 8);
}
public static BeanPredicate versionNotEqual(String version1){
    return new BeanPredicate("App_Backup_Version", "VERSION", version1, 1);
}
public static BeanPredicate versionNotIn(List<String> version1){
    return new BeanPredicate("App_Backup_Version", "VERSION", version1, 9);
}
public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime1){
    return new BeanPredicate("App_Backup_Version", "MODIFIED_DATETIME", modifiedDatetime1, 0);
}
public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime1){
    return new BeanPredicate("App_Backup_Version", "MODIFIED_DATETIME", modifiedDatetime1, 4);
}
public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime1){
    return new BeanPredicate("App_Backup_Version", "MODIFIED_DATETIME", modifiedDatetime1, 5);
}
public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime1){
    return new BeanPredicate("App_Backup_Version", "MODIFIED_DATETIME", modifiedDatetime1, 8);
}
public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime1){
    return new BeanPredicate("App_Backup_Version", "MODIFIED_DATETIME", modifiedDatetime1, 6);
}
public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime1){
    return new BeanPredicate("App_Backup_Version", "MODIFIED_DATETIME", modifiedDatetime1, 7);
}
public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime1){
    return new BeanPredicate("App_Backup_Version", "MODIFIED_DATETIME", modifiedDatetime1, 1);
}
public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime1){
    return new BeanPredicate("App_Backup_Version", "MODIFIED_DATETIME", modifiedDatetime1, 9);
}

/**
 * WebApplication is the base table and App_Backup_Version the reference table, joined on
 * APPLICATION_ID in both; joinType is passed through unchanged.
 */
public static Join getApplicationIdJoin(int joinType){
    String[] baseColumnName = {"APPLICATION_ID"};
    String[] referenceColumnName = {"APPLICATION_ID"};
    return new Join("WebApplication", "App_Backup_Version", baseColumnName, referenceColumnName, joinType);
}

/**
 * Swaps the roles, so App_Backup_Version becomes the base table and WebApplication the reference
 * table.
 */
public static Join getReversedApplicationIdJoin(int joinType){
    String[] referenceColumnName = {"APPLICATION_ID"};
    String[] baseColumnName = {"APPLICATION_ID"};
    return new Join("App_Backup_Version", "WebApplication", baseColumnName, referenceColumnName, joinType);
}

/**
 * A null or empty alias uses the plain table name; baseTableAlias applies to WebApplication and
 * referenceTableAlias to App_Backup_Version.
 */
public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
    String[] baseColumnName = {"APPLICATION_ID"};
    String[] referenceColumnName = {"APPLICATION_ID"};
    Table baseTable;
    Table refrenceTable;if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
        baseTable= new Table("WebApplication",baseTableAlias);
    }else{
        baseTable= new Table("WebApplication");
    }if(referenceTableAlias!=null && !referenceTableAlias.isEmpty()){
        refrenceTable= new Table("App_Backup_Version",referenceTableAlias);
    }else{
        refrenceTable= new Table("App_Backup_Version");
    }
    return new Join(baseTable, refrenceTable, baseColumnName, referenceColumnName, joinType);
}

/**
 * The aliases follow the roles, not the tables: here baseTableAlias applies to App_Backup_Version
 * and referenceTableAlias to WebApplication, the reverse of the non-reversed overload.
 */
public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
    String[] referenceColumnName = {"APPLICATION_ID"};
    String[] baseColumnName = {"APPLICATION_ID"};
    Table baseTable;
    Table refrenceTable;if(referenceTableAlias!=null && !referenceTableAlias.isEmpty()){
        refrenceTable= new Table("WebApplication",referenceTableAlias);
    }else{
        refrenceTable= new Table("WebApplication");
    }if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
        baseTable= new Table("App_Backup_Version",baseTableAlias);
    }else{
        baseTable= new Table("App_Backup_Version");
    }
    return new Join(baseTable, refrenceTable, baseColumnName, referenceColumnName, joinType);
}

}
