/*
 * Holds one ScriptTrashDetail table row as a bean with four columns, TRASH_ID, APPLICATION_ID,
 * TRASH_INFO and FILE_ID, filled from a persistence Row or an EntityRow through the update methods
 * and kept inside an EntityDataSet. Identity rests on TRASH_ID alone: equals, hashCode, the nested
 * key class, getRowWithPK and getPrimaryKeyCriteria all use only that value. After loading,
 * updateRelations resolves APPLICATION_ID to a WebApplication in the same dataset and records the
 * link there. The static factories create BeanPredicate objects carrying integer operator codes,
 * evaluate accepts the same codes to test a column in memory, and the Join factories pair this
 * table with WebApplication on APPLICATION_ID.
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

public class ScriptTrashDetail implements Entity,Externalizable {

  /**
   * Fixed stream version id that Java serialization compares when reading a stream back into this
   * class, so changing it stops previously written data from being read.
   */
  static final long serialVersionUID = 1747194570L;
  
  /**
   * holds the hashcode for this bean
   */
  private int hashCode = -1;
  
  /**
   * holds the parent dataset
   */
  private EntityDataSet parentDataSet;
  
  /**
   *for default constructor
   */
  public ScriptTrashDetail()
  {
    // -1 is the not-yet-computed marker that hashCode() checks before caching a value derived from
    // trashId.
    hashCode = -1;
  }
  /**
   * Creates an empty entity attached to the given dataset
   * @param parentDataSet the parent dataset of this entity
   */
  public ScriptTrashDetail ( EntityDataSet parentDataSet )
  {
    // The dataset given here is the one updateRelations searches for the related WebApplication
    // and registers the link in.
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Creates a copy of the given entity attached to the given dataset
   */
  public ScriptTrashDetail (EntityDataSet parentDataSet, ScriptTrashDetail wfscripttrashdetail)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    // Only the four column values are taken over; applicationIdBean is not, so the copy has no
    // related WebApplication until updateRelations runs against the new dataset.
    this.trashId = wfscripttrashdetail.getTrashId();
    this.applicationId = wfscripttrashdetail.getApplicationId();
    this.trashInfo = wfscripttrashdetail.getTrashInfo();
    this.fileId = wfscripttrashdetail.getFileId();
  }
  
  @Override
  public Entity getCopy(EntityDataSet parentDataSet){
  	// Delegates to the copy constructor, so the result carries the same column values but belongs
  	// to the dataset passed in.
  	return new ScriptTrashDetail(parentDataSet,this);
  }
  
  @Override
  public String getTableNameInDataBase()
  {
    return "ScriptTrashDetail";
  }
  
  @Override
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  
  @Override
  public void setParentDataSet( EntityDataSet parentDataSet) {//NO I18N
    this.parentDataSet = parentDataSet;
  }
  
  @Override
  public EntityKey getPrimaryKey()
  {
    // The key constructor takes a primitive long, so a null trashId fails with
    // NullPointerException on unboxing here.
    return new ScriptTrashDetail.ScriptTrashDetailEntityKey(trashId);
  }
  
  @Override
  public com.adventnet.persistence.Row getRowWithPK()
  {
    com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("ScriptTrashDetail");
    // Only the primary key column is set; the other three columns stay unset in the returned row.
    row.set("TRASH_ID",trashId);
    return row;
  }
  
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column TRASH_IDColumn = new Column("ScriptTrashDetail", "TRASH_ID");
    // Compares TRASH_ID with this entity's trashId using comparator code 0, the same code
    // trashIdEqual passes to BeanPredicate.
    pkCriteria = new Criteria(TRASH_IDColumn,this.trashId,0);
    return pkCriteria;
  }
/**
 * Single-entry list of key columns that isPrimaryKey checks names against; getPKColumnDetails
 * hands out this same array.
 */
private static String[] pkColumns = { "TRASH_ID" };private Long trashId;
private Long applicationId;
private String trashInfo;
private Long fileId;
/**
 * Filled only by updateRelations or setApplicationIdBean; neither update method nor readExternal
 * touches it, and writeExternal does not write it.
 */
private WebApplication applicationIdBean;
/**
     * Static Class Created for serving as primary key to fetch data from entity.
     */
    public static class ScriptTrashDetailEntityKey implements Entity.EntityKey {
        private final long trashId;
        private final int hashCode ;
        /**
         * Constructor
         *
         * @param trashId A long value
         * 
         */
        public ScriptTrashDetailEntityKey(long trashId) {
            this.trashId = trashId;
            // The hash is fixed at construction because trashId is final; Long.hashCode folds the
            // high 32 bits into the low ones, so a key of 42 hashes to 42.
            this.hashCode = Long.hashCode(trashId);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Exact class match, so an instance of a subclass never equals a key of this class.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ScriptTrashDetailEntityKey passedEntityKey = (ScriptTrashDetailEntityKey) o;
            if (trashId != passedEntityKey.trashId) {
                return false;
            }
            return true;
            }

        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString() {
            // Prints the key in brackets, for example [42].
            return "["+trashId+"]";
        }
    }
public static String[] getPKColumnDetails()
{
// Returns the array itself rather than a copy, so writing into it changes what isPrimaryKey
// accepts.
return pkColumns;
}

public static boolean isPrimaryKey(String... names)
{
// True only when every passed name is a key column, compared case-sensitively: ("TRASH_ID") gives
// true, ("TRASH_ID", "FILE_ID") gives false, and a call with no names gives true because the loop
// never runs.
for(int i=0;i<names.length;i++){
if(!ArrayUtils.contains(pkColumns,names[i])){
return false;
}
}
return true;
}
@Override
public Object get( String columnName ) {
// Column names match case-sensitively; an unknown name returns null, the same result as a known
// column whose value is null.
if("TRASH_ID".equals(columnName)){
return getTrashId();
}
if("APPLICATION_ID".equals(columnName)){
return getApplicationId();
}
if("TRASH_INFO".equals(columnName)){
return getTrashInfo();
}
if("FILE_ID".equals(columnName)){
return getFileId();
}
return null;

}
/**
 * Sets the TrashId for the ScriptTrashDetail
 * @param trashId - Number
 */public void setTrashId(Long trashId){
this.trashId=trashId;
}
/**
 * Returns the TrashId of ScriptTrashDetail
 * @return Number 
 */
public Long getTrashId(){
return trashId;
}
/**
 * Sets the ApplicationId for the ScriptTrashDetail
 * @param applicationId - Number
 */public void setApplicationId(Long applicationId){
this.applicationId=applicationId;
}
/**
 * Returns the ApplicationId of ScriptTrashDetail
 * @return Number 
 */
public Long getApplicationId(){
return applicationId;
}
/**
 * Sets the TrashInfo for the ScriptTrashDetail
 * @param trashInfo - Text
 */public void setTrashInfo(String trashInfo){
this.trashInfo=trashInfo;
}
/**
 * Returns the TrashInfo of ScriptTrashDetail
 * @return Text 
 */
public String getTrashInfo(){
return trashInfo;
}
/**
 * Sets the FileId for the ScriptTrashDetail
 * @param fileId - Number
 */public void setFileId(Long fileId){
this.fileId=fileId;
}
/**
 * Returns the FileId of ScriptTrashDetail
 * @return Number 
 */
public Long getFileId(){
return fileId;
}
/**
 * Sets the ScriptTrashDetail's related WebApplication ApplicationIdBean
 * @param applicationIdBean - related WebApplication
 */
public void setApplicationIdBean ( WebApplication applicationIdBean )
{
this.applicationIdBean = applicationIdBean;
}

/**
 * Returns the ScriptTrashDetail's related WebApplication ApplicationIdBean
 * @return related WebApplication
 */
public WebApplication getApplicationIdBean ( )
{
return applicationIdBean;
}

/**
* Returns the Primary Key Condition 
* @param trashId
* @return Predicate 
*/
public static Predicate getPKPredicate(Long trashId){
// allPredicate over a one-element array, so the result holds exactly when the TRASH_ID equality
// predicate does.
Predicate pkPredicate = PredicateUtils.allPredicate( new Predicate[]{ trashIdEqual(trashId)});
return pkPredicate;
}
public void update( Row row) throws DataAccessException,IllegalArgumentException
{
// A null row is ignored and leaves every field as it was.
if ( row == null )
{
return;
}
// Compares the row's original table name, so a row from any other table is rejected before any
// field changes.
if (!row.getOriginalTableName().equals( getTableNameInDataBase() ))//NO I18N
{
throw new IllegalArgumentException ("Tablenames do not match");//NO I18N
}
// All four fields are overwritten, nulls included, and each value must be a Long or String as
// cast, or a ClassCastException stops the update part way with the earlier fields already set.
setTrashId((Long)row.get("TRASH_ID"));//NO I18N
setApplicationId((Long)row.get("APPLICATION_ID"));//NO I18N
setTrashInfo((String)row.get("TRASH_INFO"));//NO I18N
setFileId((Long)row.get("FILE_ID"));//NO I18N
}
@Override
public void update(EntityRow entityRow) throws SQLException
{
// A null EntityRow is silently ignored; positions 0 to 3 stand for TRASH_ID, APPLICATION_ID,
// TRASH_INFO and FILE_ID in that order.
if(entityRow != null)
{
if(entityRow.getTableName().equals(getTableNameInDataBase())) //NO I18N
{
// With every column present all four fields are overwritten; otherwise only the present positions
// are set and the rest keep their current values, so a partial row can be merged into an already
// loaded entity.
if(entityRow.allColumnValuesPresent())
{
setTrashId((Long)entityRow.get(0));
setApplicationId((Long)entityRow.get(1));
setTrashInfo((String)entityRow.get(2));
setFileId((Long)entityRow.get(3));
}
else
{
if(entityRow.isColumnValuePresent(0))
{
setTrashId((Long)entityRow.get(0));
}
if(entityRow.isColumnValuePresent(1))
{
setApplicationId((Long)entityRow.get(1));
}
if(entityRow.isColumnValuePresent(2))
{
setTrashInfo((String)entityRow.get(2));
}
if(entityRow.isColumnValuePresent(3))
{
setFileId((Long)entityRow.get(3));
}
}
}
else
{
// Thrown unchecked, unlike the SQLException in the throws clause, and no field has been changed at
// this point.
throw new IllegalArgumentException ("Table names do not match");//NO I18N
}
}
}

@Override
public void updateRelations()
{
        // When applicationId is non-null parentDataSet is dereferenced, so the entity must be
        // attached to a dataset first; a null applicationId or no matching WebApplication leaves
        // applicationIdBean unchanged rather than clearing it.
        WebApplication scripttrashdetailFk1Entity = null;
        if(applicationId!=null)
        {
            // If APPLICATION_ID is WebApplication's key, look it up by entity key; otherwise find
            // it through an equality predicate on that column.
            if(WebApplication.isPrimaryKey("APPLICATION_ID"))
            {
                WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
                scripttrashdetailFk1Entity = (WebApplication) parentDataSet.getEntity("WebApplication",key);
            }
            else
            {
            BeanPredicate scripttrashdetailFk1Predicate = WebApplication.applicationIdEqual(applicationId);
             scripttrashdetailFk1Entity = (WebApplication) parentDataSet.getEntity(scripttrashdetailFk1Predicate);
            }
        } 
        if(scripttrashdetailFk1Entity!=null)
        {
            setApplicationIdBean((WebApplication)scripttrashdetailFk1Entity);
            // Besides the bean link on this side, the dataset records this entity against the
            // found WebApplication under the APPLICATION_ID relation.
            parentDataSet.updateRelationIndex(scripttrashdetailFk1Entity, this, "APPLICATION_ID");
        } 
}
@Override
public boolean evaluate(String columnName, Object value, int predicate)
{
    // The column name picks the field and the code picks the comparison: 0 equal, 1 not equal, 4
    // at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. Range codes cast value to the
    // column's type and 8 and 9 cast it to Collection, so a value of the wrong type throws
    // ClassCastException. For example evaluate("FILE_ID", 7L, 5) returns
    // BeanPredicateUtil.greaterThan(fileId, 7L).
    if("TRASH_ID".equals(columnName))
 {
switch (predicate)
{
case 0:
return BeanPredicateUtil.equal(getTrashId(),value);
case 1:
return BeanPredicateUtil.notEqual(getTrashId(),value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(getTrashId(),(Long)value);
case 5:
return BeanPredicateUtil.greaterThan(getTrashId(),(Long)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getTrashId(),(Long)value);
case 7:
return BeanPredicateUtil.lessThan(getTrashId(),(Long)value);
case 8:
return BeanPredicateUtil.in(getTrashId(),(Collection)value);
case 9:
return BeanPredicateUtil.notIn(getTrashId(),(Collection)value);
}
}
else if("APPLICATION_ID".equals(columnName))
 {
switch (predicate)
{
case 0:
return BeanPredicateUtil.equal(getApplicationId(),value);
case 1:
return BeanPredicateUtil.notEqual(getApplicationId(),value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)value);
case 5:
return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)value);
case 7:
return BeanPredicateUtil.lessThan(getApplicationId(),(Long)value);
case 8:
return BeanPredicateUtil.in(getApplicationId(),(Collection)value);
case 9:
return BeanPredicateUtil.notIn(getApplicationId(),(Collection)value);
}
}
else if("TRASH_INFO".equals(columnName))
 {
// The text column also takes 10 starts with, 11 ends with, 12 contains and 13 does not contain,
// each with a String value.
switch (predicate)
{
case 0:
return BeanPredicateUtil.equal(getTrashInfo(),value);
case 1:
return BeanPredicateUtil.notEqual(getTrashInfo(),value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(getTrashInfo(),(String)value);
case 5:
return BeanPredicateUtil.greaterThan(getTrashInfo(),(String)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getTrashInfo(),(String)value);
case 7:
return BeanPredicateUtil.lessThan(getTrashInfo(),(String)value);
case 8:
return BeanPredicateUtil.in(getTrashInfo(),(Collection)value);
case 9:
return BeanPredicateUtil.notIn(getTrashInfo(),(Collection)value);
case 10:
return BeanPredicateUtil.startsWith(getTrashInfo(),(String)value);
case 11:
return BeanPredicateUtil.endsWith(getTrashInfo(),(String)value);
case 12:
return BeanPredicateUtil.contains(getTrashInfo(),(String)value);
case 13:
return BeanPredicateUtil.notContains(getTrashInfo(),(String)value);
}
}
else if("FILE_ID".equals(columnName))
 {
switch (predicate)
{
case 0:
return BeanPredicateUtil.equal(getFileId(),value);
case 1:
return BeanPredicateUtil.notEqual(getFileId(),value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(getFileId(),(Long)value);
case 5:
return BeanPredicateUtil.greaterThan(getFileId(),(Long)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getFileId(),(Long)value);
case 7:
return BeanPredicateUtil.lessThan(getFileId(),(Long)value);
case 8:
return BeanPredicateUtil.in(getFileId(),(Collection)value);
case 9:
return BeanPredicateUtil.notIn(getFileId(),(Collection)value);
}
}
// Reached for an unknown column or any code without a case, such as 2 or 3, or 10 to 13 on a
// number column.
return false;
}
public boolean equals( Object arg)
{
if ( arg == null )
{
return false;
}
if (this == arg) {
    return true;
}
// Uses instanceof, unlike the key class's exact class test, so a subclass instance can equal this
// one.
if ( ! ( arg instanceof ScriptTrashDetail ) )
{
return false;
}
ScriptTrashDetail passedScriptTrashDetail = (ScriptTrashDetail) arg;
boolean isPassedTrashIdNull = passedScriptTrashDetail.getTrashId()==null;
boolean isThisTrashIdNull = trashId==null;
// Only trashId decides equality: two entities with null trashId are equal whatever their other
// columns hold, one null and one set are unequal, and otherwise the Long values are compared.
if(isPassedTrashIdNull||isThisTrashIdNull)
{
if (isPassedTrashIdNull != isThisTrashIdNull)
{
return false;
}
}
else if(!passedScriptTrashDetail.getTrashId().equals(trashId))
{
return false;
}
return true;
}
public int hashCode()
{
// The first call with a non-null trashId stores -1 plus its hash, e.g. 9 for trashId 10; later
// calls return that stored value even if setTrashId changes the id, and a null id returns -1.
// trashId 0 gives -1 + 0, so the marker stays and the sum is redone on each call with the same
// result.
if (hashCode == -1 && (trashId!=null ))
{
hashCode = hashCode + trashId.hashCode();
}
return hashCode;
}
public String toString()
{
// Produces text such as ScriptTrashDetail={TRASH_ID=1,APPLICATION_ID=2,TRASH_INFO=null,FILE_ID=3}.
String equal = "=";//NO I18N
String comma = ",";//NO I18N
StringBuilder sb = new StringBuilder();
sb.append( getTableNameInDataBase() )
.append( equal )
.append( "{" )
.append( "TRASH_ID" )
.append( equal )
.append( getTrashId() )
.append( comma )
.append( "APPLICATION_ID" )
.append( equal )
.append( getApplicationId() )
.append( comma )
.append( "TRASH_INFO" )
.append( equal )
.append( getTrashInfo() )
.append( comma )
.append( "FILE_ID" )
.append( equal )
.append( getFileId() )
.append( "}" );//NO I18N
return sb.toString();
}
public void writeExternal(ObjectOutput out)throws IOException{ 
// Each column goes out as a marker byte, 'p' for null or 's' followed by the value, in the order
// TRASH_ID, APPLICATION_ID, TRASH_INFO, FILE_ID; readExternal reads in the same order, so both
// methods must change together. parentDataSet and applicationIdBean are not written.
if ( trashId == null) { 
out.writeByte('p');//NO I18N
} else { 
out.writeByte('s');//NO I18N
out.writeLong(trashId);
}
if ( applicationId == null) { 
out.writeByte('p');//NO I18N
} else { 
out.writeByte('s');//NO I18N
out.writeLong(applicationId);
}
if ( trashInfo == null) { 
out.writeByte('p');//NO I18N
} else { 
out.writeByte('s');//NO I18N
// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes, so longer
// trashInfo text cannot be written this way.
out.writeUTF(trashInfo);
}
if ( fileId == null) { 
out.writeByte('p');//NO I18N
} else { 
out.writeByte('s');//NO I18N
out.writeLong(fileId);
}
}
public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException { 
// Any marker other than 'p' means a value follows; on 'p' the field keeps its current value, which
// is null on an instance made with the public no-arg constructor.
if(in.readByte()!='p' ){
trashId = in.readLong();
}
if(in.readByte()!='p' ){
applicationId = in.readLong();
}
if(in.readByte()!='p' ){
trashInfo = in.readUTF();
}
if(in.readByte()!='p' ){
fileId = in.readLong();
}
}
/**
 * Each factory below yields a BeanPredicate naming this table, one column, the value and the
 * operator code that evaluate switches on, here 0 for equality.
 */
public static BeanPredicate trashIdEqual(Long trashIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "TRASH_ID", trashIdValue, 0);
}

public static BeanPredicate trashIdGreaterThanOrEqual(Long trashIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "TRASH_ID", trashIdValue, 4);
}

public static BeanPredicate trashIdGreaterThan(Long trashIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "TRASH_ID", trashIdValue, 5);
}

/**
 * List factories use codes 8 and 9, matching the Collection cast in evaluate.
 */
public static BeanPredicate trashIdIn(List<Long> trashIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "TRASH_ID", trashIdValue, 8);
}

public static BeanPredicate trashIdLessThanOrEqual(Long trashIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "TRASH_ID", trashIdValue, 6);
}

public static BeanPredicate trashIdLessThan(Long trashIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "TRASH_ID", trashIdValue, 7);
}

public static BeanPredicate trashIdNotEqual(Long trashIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "TRASH_ID", trashIdValue, 1);
}

public static BeanPredicate trashIdNotIn(List<Long> trashIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "TRASH_ID", trashIdValue, 9);
}

public static BeanPredicate applicationIdEqual(Long applicationIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "APPLICATION_ID", applicationIdValue, 0);
}

public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "APPLICATION_ID", applicationIdValue, 4);
}

public static BeanPredicate applicationIdGreaterThan(Long applicationIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "APPLICATION_ID", applicationIdValue, 5);
}

public static BeanPredicate applicationIdIn(List<Long> applicationIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "APPLICATION_ID", applicationIdValue, 8);
}

public static BeanPredicate applicationIdLessThanOrEqual(Long applicationIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "APPLICATION_ID", applicationIdValue, 6);
}

public static BeanPredicate applicationIdLessThan(Long applicationIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "APPLICATION_ID", applicationIdValue, 7);
}

public static BeanPredicate applicationIdNotEqual(Long applicationIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "APPLICATION_ID", applicationIdValue, 1);
}

public static BeanPredicate applicationIdNotIn(List<Long> applicationIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "APPLICATION_ID", applicationIdValue, 9);
}

/**
 * Codes 10 to 13 are built only for TRASH_INFO, the one column evaluate handles them for.
 */
public static BeanPredicate trashInfoContains(String trashInfoValue)
{
return new BeanPredicate("ScriptTrashDetail", "TRASH_INFO", trashInfoValue, 12);
}

public static BeanPredicate trashInfoEndsWith(String trashInfoValue)
{
return new BeanPredicate("ScriptTrashDetail", "TRASH_INFO", trashInfoValue, 11);
}

public static BeanPredicate trashInfoNotContains(String trashInfoValue)
{
return new BeanPredicate("ScriptTrashDetail", "TRASH_INFO", trashInfoValue, 13);
}

public static BeanPredicate trashInfoStartsWith(String trashInfoValue)
{
return new BeanPredicate("ScriptTrashDetail", "TRASH_INFO", trashInfoValue, 10);
}

public static BeanPredicate trashInfoEqual(String trashInfoValue)
{
return new BeanPredicate("ScriptTrashDetail", "TRASH_INFO", trashInfoValue, 0);
}

public static BeanPredicate trashInfoIn(List<String> trashInfoValue)
{
return new BeanPredicate("ScriptTrashDetail", "TRASH_INFO", trashInfoValue, 8);
}

public static BeanPredicate trashInfoNotEqual(String trashInfoValue)
{
return new BeanPredicate("ScriptTrashDetail", "TRASH_INFO", trashInfoValue, 1);
}

public static BeanPredicate trashInfoNotIn(List<String> trashInfoValue)
{
return new BeanPredicate("ScriptTrashDetail", "TRASH_INFO", trashInfoValue, 9);
}

public static BeanPredicate fileIdEqual(Long fileIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "FILE_ID", fileIdValue, 0);
}

public static BeanPredicate fileIdGreaterThanOrEqual(Long fileIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "FILE_ID", fileIdValue, 4);
}

public static BeanPredicate fileIdGreaterThan(Long fileIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "FILE_ID", fileIdValue, 5);
}

public static BeanPredicate fileIdIn(List<Long> fileIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "FILE_ID", fileIdValue, 8);
}

public static BeanPredicate fileIdLessThanOrEqual(Long fileIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "FILE_ID", fileIdValue, 6);
}

public static BeanPredicate fileIdLessThan(Long fileIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "FILE_ID", fileIdValue, 7);
}

public static BeanPredicate fileIdNotEqual(Long fileIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "FILE_ID", fileIdValue, 1);
}

public static BeanPredicate fileIdNotIn(List<Long> fileIdValue)
{
return new BeanPredicate("ScriptTrashDetail", "FILE_ID", fileIdValue, 9);
}

/**
 * WebApplication is the base table and ScriptTrashDetail the referenced one, joined where their
 * APPLICATION_ID columns match, with joinType passed straight to Join.
 */
public static Join getApplicationIdJoin(int joinType)
{
String[] baseColumns = { "APPLICATION_ID"  };
String[] refColumns = { "APPLICATION_ID"  };
return new Join("WebApplication", "ScriptTrashDetail", baseColumns,refColumns,joinType);//NO I18N
}

public static Join getReversedApplicationIdJoin(int joinType)
{
//Reversed baseTable and refTable add in refColumns and baseColumns resp
String[] refColumns = { "APPLICATION_ID"  };
String[] baseColumns = { "APPLICATION_ID"  };
// Same column pair with the tables swapped, so ScriptTrashDetail becomes the base table.
return new Join("ScriptTrashDetail", "WebApplication", baseColumns,refColumns,joinType);//NO I18N
}

public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
String[] baseColumns = { "APPLICATION_ID"  };
String[] refColumns = { "APPLICATION_ID"  };
// A null or empty alias gives the plain table, anything else the aliased one.
Table baseTable=baseTableAlias==null || baseTableAlias.isEmpty()?new Table("WebApplication"):new Table("WebApplication",baseTableAlias);
Table refTable=refTableAlias==null || refTableAlias.isEmpty()?new Table("ScriptTrashDetail"):new Table("ScriptTrashDetail",refTableAlias);
return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
String[] refColumns = { "APPLICATION_ID"  };
String[] baseColumns = { "APPLICATION_ID"  };

// Here refTableAlias applies to WebApplication and baseTableAlias to ScriptTrashDetail, the
// reverse of the alias roles in getApplicationIdJoin.
Table refTable=refTableAlias==null || refTableAlias.isEmpty()?new Table("WebApplication"):new Table("WebApplication",refTableAlias);
Table baseTable=baseTableAlias==null || baseTableAlias.isEmpty()?new Table("ScriptTrashDetail"):new Table("ScriptTrashDetail",baseTableAlias);
return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}
}
