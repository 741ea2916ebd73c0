/*
 * Holds one record of the "Extension" table in memory as seven nullable column fields, and links
 * it to a ZC_Account entity. Column values come in through update(Row) or update(EntityRow).
 * updateRelations then resolves ZC_ACCOUNT_ID to a ZC_Account through the owning EntityDataSet, so
 * the data set must be set first. The static factories build BeanPredicates whose operator codes
 * are the same codes evaluate switches on, and the Join helpers pair this table with ZC_Account on
 * ZC_ACCOUNT_ID. equals and hashCode depend on EXTENSION_ID alone, and writeExternal and
 * readExternal stream the seven columns in one fixed order.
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
 * Entity bound to the table name "Extension". Instances are filled from persistence rows, looked
 * up inside an EntityDataSet, and serialized through the Externalizable methods below rather than
 * default field serialization.
 */
public  class Extension
  implements Entity, Externalizable {      static final long serialVersionUID = -1935723733;
        /**
         * Cached hash with -1 as the "not computed" marker. hashCode() replaces it on its first
         * call made while extensionId is non-null. Every constructor resets it, so copies never
         * carry over a cached value.
         */
        private int hashCode = -1;



      /**
       * Owning data set that updateRelations queries and whose relation index it updates.
       * writeExternal does not write it, so a deserialized instance has null here until
       * setParentDataSet is called.
       */
      private EntityDataSet parentDataSet;

      /**
       * Public no-argument constructor, which Externalizable needs to create the instance before
       * readExternal fills the fields. It leaves parentDataSet null.
       */
      public Extension()     {
        
        this.hashCode = -1;
        }

    public Extension(EntityDataSet parentDataSet)     {
        this.parentDataSet=parentDataSet;
        this.hashCode = -1;
      }
    /**
     * Copies the seven column values from ref and binds the copy to the given data set.
     * zcAccountIdBean is not copied, so the copy has no related account until updateRelations runs
     * against its new data set.
     */
    public Extension(EntityDataSet parentDataSet,Extension ref)    {
        this.parentDataSet=parentDataSet;
        this.hashCode = -1;
            this.extensionId = ref.getExtensionId();
            this.zcAccountId = ref.getZcAccountId();
            this.displayName = ref.getDisplayName();
            this.uuid = ref.getUuid();
            this.description = ref.getDescription();
            this.createdDatetime = ref.getCreatedDatetime();
            this.modifiedDatetime = ref.getModifiedDatetime();
      }

    /**
     * Returns a new instance built by the copy constructor, tied to the given data set instead of
     * this one's.
     */
    public Entity getCopy(EntityDataSet parentDataSet){
        return new Extension(parentDataSet,this);
    }
    public String getTableNameInDataBase(){
        return  "Extension";
    }
    public EntityDataSet getParentDataSet(){
        return this.parentDataSet;
    }
    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet=parentDataSet;
    }
    /**
     * Builds the key from the current extensionId on each call. A null id yields a key that wraps
     * null rather than an exception.
     */
    public  EntityKey getPrimaryKey(){
     return new com.zoho.creator.entitymodel.EntityKey(this.extensionId);
    }

    /**
     * Row for table "Extension" with only EXTENSION_ID set. It carries enough to identify the
     * record by key, without the other six columns.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Extension");
        row.set("EXTENSION_ID" , extensionId);
        return row;
    }
    /**
     * Builds a fresh criterion on Extension.EXTENSION_ID from the current id on every call, so it
     * reflects any later setExtensionId.
     */
    public Criteria getPrimaryKeyCriteria(){
        Criteria cri = null;
        Column EXTENSION_ID_Column = new Column("Extension","EXTENSION_ID");
        cri = new Criteria( EXTENSION_ID_Column,  extensionId,  0);
        return cri;
    }

    /**
     * The single key column name, checked by isPrimaryKey and returned by getPKColumnDetails.
     */
    private static String[] pkColumns = {
             "EXTENSION_ID" , 
    };

    /**
     * Returns the static array itself, so callers see the same array that isPrimaryKey reads.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }
    /**
     * True only if every given name is in pkColumns. For example, ("EXTENSION_ID") gives true, but
     * ("EXTENSION_ID", "UUID") gives false at the second name. With no arguments the loop never
     * runs, so the result is true.
     */
    public static boolean isPrimaryKey(String... columnNames) {
        for(int i=0;i<columnNames.length;i++) {
            if( ! ArrayUtils.contains(pkColumns, columnNames[i])) {
                return false;
            }
        }
        return true;
    }

     /**
      * Maps a column name to its getter by exact, case-sensitive match. An unknown name returns
      * null, which a caller cannot tell apart from a known column whose value is null.
      */
     public Object get(String columnName)
      {
        if ( "EXTENSION_ID".equals(columnName))   return getExtensionId();
        if ( "ZC_ACCOUNT_ID".equals(columnName))   return getZcAccountId();
        if ( "DISPLAY_NAME".equals(columnName))   return getDisplayName();
        if ( "UUID".equals(columnName))   return getUuid();
        if ( "DESCRIPTION".equals(columnName))   return getDescription();
        if ( "CREATED_DATETIME".equals(columnName))   return getCreatedDatetime();
        if ( "MODIFIED_DATETIME".equals(columnName))   return getModifiedDatetime();
         return null;
      }

     /**
      * Column values held as wrapper types, so each one can be null. A null is written by
      * writeExternal as the 'p' marker with no payload.
      */
     private Long extensionId;
     private Long zcAccountId;
     private String displayName;
     private String uuid;
     private String description;
     private Long createdDatetime;
     private Long modifiedDatetime;
     /**
      * Related account resolved by updateRelations. The update methods never set it, and it is
      * neither copied nor serialized.
      */
     private ZC_Account zcAccountIdBean;

     public void setExtensionId(Long extensionId){
        this.extensionId=extensionId;
    }
    public Long getExtensionId(){
        return extensionId;
    }
     public void setZcAccountId(Long zcAccountId){
        this.zcAccountId=zcAccountId;
    }
    public Long getZcAccountId(){
        return zcAccountId;
    }
     public void setDisplayName(String displayName){
        this.displayName=displayName;
    }
    public String getDisplayName(){
        return displayName;
    }
     public void setUuid(String uuid){
        this.uuid=uuid;
    }
    public String getUuid(){
        return uuid;
    }
     public void setDescription(String description){
        this.description=description;
    }
     public String getDescription(){
        return description;
    }
     public void setCreatedDatetime(Long createdDatetime){
        this.createdDatetime=createdDatetime;
    }
    public Long getCreatedDatetime(){
        return createdDatetime;
    }
     public void setModifiedDatetime(Long modifiedDatetime){
        this.modifiedDatetime=modifiedDatetime;
    }
    public Long getModifiedDatetime(){
        return modifiedDatetime;
    }


   public void setZcAccountIdBean(ZC_Account zcAccountIdEntity){
        this.zcAccountIdBean=zcAccountIdEntity;
    }
    public ZC_Account getZcAccountIdBean(){
        return zcAccountIdBean;
    }


    /**
     * Wraps the single EXTENSION_ID equality predicate in an all-of predicate. With one member,
     * the result is simply that predicate's verdict.
     */
    public static Predicate getPKPredicate(Long extensionId){
        return PredicateUtils.allPredicate(new Predicate[]{extensionIdEqual(extensionId)});
    }

    /**
     * A null row returns with nothing changed. Otherwise all seven setters run unconditionally, so
     * every field is overwritten with whatever the row holds for that column.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException  {
        if (row == null)
        {
          return;
        }
         // Guards against filling this entity from another table's row, whose column names would
         // not line up with these fields.
         if ( !row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
            // Each value is cast to the field's type. A row that holds a value of another type for
            // a column throws ClassCastException partway through, after the earlier setters have
            // already run.
            setExtensionId( (Long) row.get("EXTENSION_ID"));
            setZcAccountId( (Long) row.get("ZC_ACCOUNT_ID"));
            setDisplayName( (String) row.get("DISPLAY_NAME"));
            setUuid( (String) row.get("UUID"));
            setDescription( (String) row.get("DESCRIPTION"));
            setCreatedDatetime( (Long) row.get("CREATED_DATETIME"));
            setModifiedDatetime( (Long) row.get("MODIFIED_DATETIME"));
    }

     /**
      * Reads columns by position, in the order 0 EXTENSION_ID, 1 ZC_ACCOUNT_ID, 2 DISPLAY_NAME, 3
      * UUID, 4 DESCRIPTION, 5 CREATED_DATETIME, 6 MODIFIED_DATETIME. This order must match the
      * EntityRow layout for this table. A null row returns with nothing changed.
      */
     public void update(EntityRow row) throws SQLException {
         if (row == null) return;
         if ( !row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
         // When every column is present, all seven fields are overwritten in one pass. Otherwise
         // only the present positions are applied.
         if (row.allColumnValuesPresent()){
         setExtensionId(  (Long) row.get(0));
         setZcAccountId(  (Long) row.get(1));
         setDisplayName(  (String) row.get(2));
         setUuid(  (String) row.get(3));
         setDescription(  (String) row.get(4));
         setCreatedDatetime(  (Long) row.get(5));
         setModifiedDatetime(  (Long) row.get(6));
         }else{
         // Partial update. For example, a row with only positions 0 and 6 present changes
         // extensionId and modifiedDatetime and keeps the other five fields as they were.
         if(row.isColumnValuePresent(0)){
         setExtensionId(  (Long) row.get(0));
         }
         if(row.isColumnValuePresent(1)){
         setZcAccountId(  (Long) row.get(1));
         }
         if(row.isColumnValuePresent(2)){
         setDisplayName(  (String) row.get(2));
         }
         if(row.isColumnValuePresent(3)){
         setUuid(  (String) row.get(3));
         }
         if(row.isColumnValuePresent(4)){
         setDescription(  (String) row.get(4));
         }
         if(row.isColumnValuePresent(5)){
         setCreatedDatetime(  (Long) row.get(5));
         }
         if(row.isColumnValuePresent(6)){
         setModifiedDatetime(  (Long) row.get(6));
         }
         }
     }

   /**
    * Resolves zcAccountId to a ZC_Account held in parentDataSet and records the link in the data
    * set's relation index. It needs parentDataSet to be non-null whenever zcAccountId is non-null,
    * and it should run after an update so that it sees the current id.
    */
   public void updateRelations(){

     EntityKey entityKey=null;
     ZC_Account zcAccountIdBeanBean = null;
     // A null account id skips the lookup entirely, leaving any earlier bean in place.
     if(zcAccountId != null){
     // If ZC_ACCOUNT_ID is ZC_Account's key column, the entity is fetched directly by key.
     // Otherwise the data set is searched with an equality predicate on that column.
     if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
     entityKey=new com.zoho.creator.entitymodel.EntityKey(zcAccountId);
     zcAccountIdBeanBean = (ZC_Account)parentDataSet.getEntity("ZC_Account",entityKey);
     }else{
     BeanPredicate zcAccountIdBeanBeanPred = ZC_Account.zcAccountIdEqual(zcAccountId);
     zcAccountIdBeanBean = (ZC_Account)parentDataSet.getEntity(zcAccountIdBeanBeanPred);
     }

     }
     // When no account matches, both the bean field and the relation index are left unchanged.
     if(zcAccountIdBeanBean != null){
     this.setZcAccountIdBean(zcAccountIdBeanBean);
     // Registers this entity against the account under the column ZC_ACCOUNT_ID, so the data set
     // can find the related entities from the account side.
     parentDataSet.updateRelationIndex(zcAccountIdBeanBean,this,"ZC_ACCOUNT_ID");
     }
}

    /**
     * Tests one column against a value. The operator codes are: 0 equal, 1 not equal, 4 greater or
     * equal, 5 greater, 6 less or equal, 7 less, 8 in, and 9 not in, where 8 and 9 expect a
     * Collection. Codes 0 and 1 accept any Object, but the ordered codes cast the value to the
     * column type, so a mismatched type throws ClassCastException.
     */
    public boolean evaluate(String columnName,Object value,int operator) {
        if ( "EXTENSION_ID".equals(columnName) ) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getExtensionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getExtensionId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getExtensionId(), ( Long ) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getExtensionId(), ( Long ) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getExtensionId(), ( Long ) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getExtensionId(), ( Long ) value);
                case 8:
                    return BeanPredicateUtil.in(getExtensionId(), ( Collection ) value);
                case 9:
                    return BeanPredicateUtil.notIn(getExtensionId(), ( Collection ) value);
            }
        }
        else if ( "ZC_ACCOUNT_ID".equals(columnName) ) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getZcAccountId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getZcAccountId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), ( Long ) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getZcAccountId(), ( Long ) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), ( Long ) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getZcAccountId(), ( Long ) value);
                case 8:
                    return BeanPredicateUtil.in(getZcAccountId(), ( Collection ) value);
                case 9:
                    return BeanPredicateUtil.notIn(getZcAccountId(), ( Collection ) value);
            }
        }
        else if ( "DISPLAY_NAME".equals(columnName) ) {
            // String columns also accept 10 starts-with, 11 ends-with, 12 contains and 13
            // not-contains. The Long columns have no such cases, so those codes fall through to
            // false for them.
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getDisplayName(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getDisplayName(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), ( String ) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getDisplayName(), ( String ) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), ( String ) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getDisplayName(), ( String ) value);
                case 8:
                    return BeanPredicateUtil.in(getDisplayName(), ( Collection ) value);
                case 9:
                    return BeanPredicateUtil.notIn(getDisplayName(), ( Collection ) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getDisplayName(), ( String ) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getDisplayName(), ( String ) value);
                case 12:
                    return BeanPredicateUtil.contains(getDisplayName(), ( String ) value);
                case 13:
                    return BeanPredicateUtil.notContains(getDisplayName(), ( String ) value);
            }
        }
        else if ( "UUID".equals(columnName) ) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getUuid(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getUuid(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getUuid(), ( String ) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getUuid(), ( String ) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getUuid(), ( String ) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getUuid(), ( String ) value);
                case 8:
                    return BeanPredicateUtil.in(getUuid(), ( Collection ) value);
                case 9:
                    return BeanPredicateUtil.notIn(getUuid(), ( Collection ) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getUuid(), ( String ) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getUuid(), ( String ) value);
                case 12:
                    return BeanPredicateUtil.contains(getUuid(), ( String ) value);
                case 13:
                    return BeanPredicateUtil.notContains(getUuid(), ( String ) value);
            }
        }
        else if ( "DESCRIPTION".equals(columnName) ) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getDescription(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getDescription(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getDescription(), ( String ) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getDescription(), ( String ) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getDescription(), ( String ) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getDescription(), ( String ) value);
                case 8:
                    return BeanPredicateUtil.in(getDescription(), ( Collection ) value);
                case 9:
                    return BeanPredicateUtil.notIn(getDescription(), ( Collection ) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getDescription(), ( String ) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getDescription(), ( String ) value);
                case 12:
                    return BeanPredicateUtil.contains(getDescription(), ( String ) value);
                case 13:
                    return BeanPredicateUtil.notContains(getDescription(), ( String ) value);
            }
        }
        else if ( "CREATED_DATETIME".equals(columnName) ) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getCreatedDatetime(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), ( Long ) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getCreatedDatetime(), ( Long ) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), ( Long ) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getCreatedDatetime(), ( Long ) value);
                case 8:
                    return BeanPredicateUtil.in(getCreatedDatetime(), ( Collection ) value);
                case 9:
                    return BeanPredicateUtil.notIn(getCreatedDatetime(), ( Collection ) value);
            }
        }
        else if ( "MODIFIED_DATETIME".equals(columnName) ) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getModifiedDatetime(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), ( Long ) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getModifiedDatetime(), ( Long ) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), ( Long ) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getModifiedDatetime(), ( Long ) value);
                case 8:
                    return BeanPredicateUtil.in(getModifiedDatetime(), ( Collection ) value);
                case 9:
                    return BeanPredicateUtil.notIn(getModifiedDatetime(), ( Collection ) value);
            }
        }
        // Reached for an unknown column name or an operator the column's switch does not list,
        // such as 2 or 3. Both give false rather than an exception.
        return false;    }

    /**
     * Equality depends on extensionId alone. Two instances with the same id are equal even when
     * every other column differs, and two instances with null ids are also equal.
     */
    @Override
      public boolean equals(Object object)   {
        if (object == null)     {
          return false;
        }

        if (this == object) {
            return true;
          }

        if (!(object instanceof Extension))     {
            return false;
          }

          Extension passedExtension = (Extension) object;
          boolean isPassedExtensionIdNull = (passedExtension.getExtensionId() == null);
          boolean isThisExtensionIdNull = (extensionId == null);
          // When either id is null, the pair is equal only if both are null. When neither is null,
          // the ids are compared with Long.equals.
          if (isPassedExtensionIdNull || isThisExtensionIdNull)     {
              if (isPassedExtensionIdNull != isThisExtensionIdNull)       {
                  return false;
                }  
            }
          else       {
              if (!passedExtension.getExtensionId().equals(extensionId)) {
          return false;
        }
                }

        return true;
      }

    /**
     * Computed lazily as -1 plus the id's hash and then cached. For example, id 5 has Long hash 5,
     * so the result is 4. A null id returns -1 and caches nothing. After a value is cached, later
     * calls return it without reading extensionId again.
     */
    @Override
      public int hashCode()     {
        if ((this.hashCode == -1) && (extensionId != null)) {
            this.hashCode += this.extensionId.hashCode();
          }

        return this.hashCode;
      }

    /**
     * Produces the table name followed by every column in declaration order, for example
     * "Extension={EXTENSION_ID=7,ZC_ACCOUNT_ID=3,DISPLAY_NAME=null,...}". Null values print as the
     * text null.
     */
    @Override
      public String toString()
    {
        StringBuilder result=new StringBuilder();
        String equal="=";
        String comma=",";
        result.append(getTableNameInDataBase());
        result.append(equal);
        result.append("{");
        result.append( "EXTENSION_ID");
        result.append(equal);
        result.append(getExtensionId());

        result.append(comma);
        result.append( "ZC_ACCOUNT_ID");
        result.append(equal);
        result.append(getZcAccountId());

        result.append(comma);
        result.append( "DISPLAY_NAME");
        result.append(equal);
        result.append(getDisplayName());

        result.append(comma);
        result.append( "UUID");
        result.append(equal);
        result.append(getUuid());

        result.append(comma);
        result.append( "DESCRIPTION");
        result.append(equal);
        result.append(getDescription());

        result.append(comma);
        result.append( "CREATED_DATETIME");
        result.append(equal);
        result.append(getCreatedDatetime());

        result.append(comma);
        result.append( "MODIFIED_DATETIME");
        result.append(equal);
        result.append(getModifiedDatetime());

        result.append("}");
        return result.toString();
     }

/**
 * Writes each of the seven columns in a fixed order. Each column starts with a marker byte: 'p'
 * for null with nothing following, or 's' followed by the value, using writeLong for Long fields
 * and writeUTF for String fields. readExternal must read in exactly this order.
 */
@Override
  public void writeExternal(ObjectOutput out)     throws IOException   { 
         if(this.extensionId == null){
           out.writeByte('p');
           }
         else {
           out.writeByte('s');
           out.writeLong(( Long )extensionId);
           }
         if(this.zcAccountId == null){
           out.writeByte('p');
           }
         else {
           out.writeByte('s');
           out.writeLong(( Long )zcAccountId);
           }
         if(this.displayName == null){
           out.writeByte('p');
           }
         else {
           out.writeByte('s');
           // writeUTF throws UTFDataFormatException when a string's modified-UTF-8 encoding
           // exceeds 65535 bytes. This applies to each of the three String columns.
           out.writeUTF(( String )displayName);
           }
         if(this.uuid == null){
           out.writeByte('p');
           }
         else {
           out.writeByte('s');
           out.writeUTF(( String )uuid);
           }
         if(this.description == null){
           out.writeByte('p');
           }
         else {
           out.writeByte('s');
           out.writeUTF(( String )description);
           }
         if(this.createdDatetime == null){
           out.writeByte('p');
           }
         else {
           out.writeByte('s');
           out.writeLong(( Long )createdDatetime);
           }
         if(this.modifiedDatetime == null){
           out.writeByte('p');
           }
         else {
           out.writeByte('s');
           out.writeLong(( Long )modifiedDatetime);
           }
       }

  /**
   * Reads the seven columns in the same order writeExternal wrote them. Any marker other than 'p'
   * is taken to mean that a value follows. parentDataSet, zcAccountIdBean and the cached hash are
   * not restored.
   */
  @Override
     public void readExternal(ObjectInput in)         throws IOException, ClassNotFoundException   { 
     // After a 'p' marker the field is not assigned, so it keeps its current value, which is null
     // on an instance made by the no-argument constructor.
     if(in.readByte() != 'p') { 
           extensionId=(Long)in.readLong();
           } 
     if(in.readByte() != 'p') { 
           zcAccountId=(Long)in.readLong();
           } 
     if(in.readByte() != 'p') { 
           displayName=(String)in.readUTF();
           } 
     if(in.readByte() != 'p') { 
           uuid=(String)in.readUTF();
           } 
     if(in.readByte() != 'p') { 
           description=(String)in.readUTF();
           } 
     if(in.readByte() != 'p') { 
           createdDatetime=(Long)in.readLong();
           } 
     if(in.readByte() != 'p') { 
           modifiedDatetime=(Long)in.readLong();
           } 
       }
/**
 * Static predicate factories, one per column and operator. Each passes the table name, the column
 * name, the operand and the operator code that evaluate uses for the same comparison. For example,
 * extensionIdEqual passes code 0, and evaluate maps code 0 to equal.
 */
public static BeanPredicate extensionIdEqual(Long extensionId)
{
        return new BeanPredicate("Extension","EXTENSION_ID", extensionId,0);
}


public static BeanPredicate extensionIdGreaterThanOrEqual(Long extensionId)
{
        return new BeanPredicate("Extension","EXTENSION_ID", extensionId,4);
}


public static BeanPredicate extensionIdGreaterThan(Long extensionId)
{
        return new BeanPredicate("Extension","EXTENSION_ID", extensionId,5);
}


/**
 * The In and NotIn factories take a List, which fills the Collection operand that evaluate expects
 * for codes 8 and 9.
 */
public static BeanPredicate extensionIdIn(List<Long> extensionId)
{
        return new BeanPredicate("Extension","EXTENSION_ID", extensionId,8);
}


public static BeanPredicate extensionIdLessThanOrEqual(Long extensionId)
{
        return new BeanPredicate("Extension","EXTENSION_ID", extensionId,6);
}


public static BeanPredicate extensionIdLessThan(Long extensionId)
{
        return new BeanPredicate("Extension","EXTENSION_ID", extensionId,7);
}


public static BeanPredicate extensionIdNotEqual(Long extensionId)
{
        return new BeanPredicate("Extension","EXTENSION_ID", extensionId,1);
}


public static BeanPredicate extensionIdNotIn(List<Long> extensionId)
{
        return new BeanPredicate("Extension","EXTENSION_ID", extensionId,9);
}


public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
{
        return new BeanPredicate("Extension","ZC_ACCOUNT_ID", zcAccountId,0);
}


public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
{
        return new BeanPredicate("Extension","ZC_ACCOUNT_ID", zcAccountId,4);
}


public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
{
        return new BeanPredicate("Extension","ZC_ACCOUNT_ID", zcAccountId,5);
}


public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
{
        return new BeanPredicate("Extension","ZC_ACCOUNT_ID", zcAccountId,8);
}


public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
{
        return new BeanPredicate("Extension","ZC_ACCOUNT_ID", zcAccountId,6);
}


public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
{
        return new BeanPredicate("Extension","ZC_ACCOUNT_ID", zcAccountId,7);
}


public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
{
        return new BeanPredicate("Extension","ZC_ACCOUNT_ID", zcAccountId,1);
}


public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
{
        return new BeanPredicate("Extension","ZC_ACCOUNT_ID", zcAccountId,9);
}


/**
 * Contains, EndsWith, NotContains and StartsWith exist only for the String columns, matching codes
 * 12, 11, 13 and 10 in evaluate's string cases.
 */
public static BeanPredicate displayNameContains(String displayName)
{
        return new BeanPredicate("Extension","DISPLAY_NAME", displayName,12);
}


public static BeanPredicate displayNameEndsWith(String displayName)
{
        return new BeanPredicate("Extension","DISPLAY_NAME", displayName,11);
}


public static BeanPredicate displayNameNotContains(String displayName)
{
        return new BeanPredicate("Extension","DISPLAY_NAME", displayName,13);
}


public static BeanPredicate displayNameStartsWith(String displayName)
{
        return new BeanPredicate("Extension","DISPLAY_NAME", displayName,10);
}


public static BeanPredicate displayNameEqual(String displayName)
{
        return new BeanPredicate("Extension","DISPLAY_NAME", displayName,0);
}


public static BeanPredicate displayNameIn(List<String> displayName)
{
        return new BeanPredicate("Extension","DISPLAY_NAME", displayName,8);
}


public static BeanPredicate displayNameNotEqual(String displayName)
{
        return new BeanPredicate("Extension","DISPLAY_NAME", displayName,1);
}


public static BeanPredicate displayNameNotIn(List<String> displayName)
{
        return new BeanPredicate("Extension","DISPLAY_NAME", displayName,9);
}


public static BeanPredicate uuidContains(String uuid)
{
        return new BeanPredicate("Extension","UUID", uuid,12);
}


public static BeanPredicate uuidEndsWith(String uuid)
{
        return new BeanPredicate("Extension","UUID", uuid,11);
}


public static BeanPredicate uuidNotContains(String uuid)
{
        return new BeanPredicate("Extension","UUID", uuid,13);
}


public static BeanPredicate uuidStartsWith(String uuid)
{
        return new BeanPredicate("Extension","UUID", uuid,10);
}


public static BeanPredicate uuidEqual(String uuid)
{
        return new BeanPredicate("Extension","UUID", uuid,0);
}


public static BeanPredicate uuidIn(List<String> uuid)
{
        return new BeanPredicate("Extension","UUID", uuid,8);
}


public static BeanPredicate uuidNotEqual(String uuid)
{
        return new BeanPredicate("Extension","UUID", uuid,1);
}


public static BeanPredicate uuidNotIn(List<String> uuid)
{
        return new BeanPredicate("Extension","UUID", uuid,9);
}


public static BeanPredicate descriptionContains(String description)
{
        return new BeanPredicate("Extension","DESCRIPTION", description,12);
}


public static BeanPredicate descriptionEndsWith(String description)
{
        return new BeanPredicate("Extension","DESCRIPTION", description,11);
}


public static BeanPredicate descriptionNotContains(String description)
{
        return new BeanPredicate("Extension","DESCRIPTION", description,13);
}


public static BeanPredicate descriptionStartsWith(String description)
{
        return new BeanPredicate("Extension","DESCRIPTION", description,10);
}


public static BeanPredicate descriptionEqual(String description)
{
        return new BeanPredicate("Extension","DESCRIPTION", description,0);
}


public static BeanPredicate descriptionIn(List<String> description)
{
        return new BeanPredicate("Extension","DESCRIPTION", description,8);
}


public static BeanPredicate descriptionNotEqual(String description)
{
        return new BeanPredicate("Extension","DESCRIPTION", description,1);
}


public static BeanPredicate descriptionNotIn(List<String> description)
{
        return new BeanPredicate("Extension","DESCRIPTION", description,9);
}


public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
{
        return new BeanPredicate("Extension","CREATED_DATETIME", createdDatetime,0);
}


public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
{
        return new BeanPredicate("Extension","CREATED_DATETIME", createdDatetime,4);
}


public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
{
        return new BeanPredicate("Extension","CREATED_DATETIME", createdDatetime,5);
}


public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
{
        return new BeanPredicate("Extension","CREATED_DATETIME", createdDatetime,8);
}


public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
{
        return new BeanPredicate("Extension","CREATED_DATETIME", createdDatetime,6);
}


public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
{
        return new BeanPredicate("Extension","CREATED_DATETIME", createdDatetime,7);
}


public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
{
        return new BeanPredicate("Extension","CREATED_DATETIME", createdDatetime,1);
}


public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
{
        return new BeanPredicate("Extension","CREATED_DATETIME", createdDatetime,9);
}


public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
{
        return new BeanPredicate("Extension","MODIFIED_DATETIME", modifiedDatetime,0);
}


public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
{
        return new BeanPredicate("Extension","MODIFIED_DATETIME", modifiedDatetime,4);
}


public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
{
        return new BeanPredicate("Extension","MODIFIED_DATETIME", modifiedDatetime,5);
}


public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
{
        return new BeanPredicate("Extension","MODIFIED_DATETIME", modifiedDatetime,8);
}


public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
{
        return new BeanPredicate("Extension","MODIFIED_DATETIME", modifiedDatetime,6);
}


public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
{
        return new BeanPredicate("Extension","MODIFIED_DATETIME", modifiedDatetime,7);
}


public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
{
        return new BeanPredicate("Extension","MODIFIED_DATETIME", modifiedDatetime,1);
}


public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
{
        return new BeanPredicate("Extension","MODIFIED_DATETIME", modifiedDatetime,9);
}


 /**
  * Join with ZC_Account as the base table and Extension as the referenced table, matching
  * ZC_ACCOUNT_ID on both sides. The caller supplies the join type.
  */
 public static Join getZcAccountIdJoin(int joinType)
 {
        String[] baseColumns={"ZC_ACCOUNT_ID"};
        String[] refColumns = {"ZC_ACCOUNT_ID"};
        return new Join("ZC_Account","Extension", baseColumns, refColumns, joinType);
 }
 /**
  * Same column pairing as getZcAccountIdJoin, but with Extension as the base table and ZC_Account
  * as the referenced table.
  */
 public static Join getReversedZcAccountIdJoin(int joinType){
        String[] refColumns={"ZC_ACCOUNT_ID"};
        String[] baseColumns = {"ZC_ACCOUNT_ID"};
        return new Join("Extension","ZC_Account", baseColumns, refColumns, joinType);
}

 /**
  * Aliased form of getZcAccountIdJoin. baseTableAlias applies to ZC_Account and refTableAlias
  * applies to Extension. A null or empty alias falls back to the plain table name.
  */
 public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
 {
        String[] baseColumns={"ZC_ACCOUNT_ID"};
        String[] refColumns = {"ZC_ACCOUNT_ID"};
        Table baseTable=null;
 Table refTable=null;
 if(baseTableAlias != null && !baseTableAlias.isEmpty()){
 baseTable=new Table("ZC_Account",baseTableAlias);
 }else{
 baseTable=new Table("ZC_Account");
 }
 if(refTableAlias != null && !refTableAlias.isEmpty()){
 refTable=new Table("Extension",refTableAlias);
 }else{
 refTable=new Table("Extension");
 }

        return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
 }
 /**
  * Aliased reversed join. Here refTableAlias names ZC_Account and baseTableAlias names Extension,
  * the opposite of the non-reversed aliased method. A null or empty alias gives an unaliased
  * table.
  */
 public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns={"ZC_ACCOUNT_ID"};
        String[] baseColumns = {"ZC_ACCOUNT_ID"};
        Table refTable = null;
 Table baseTable = null;
 if(refTableAlias != null && !refTableAlias.isEmpty()){
 refTable=new Table("ZC_Account",refTableAlias);
 }else{
 refTable=new Table("ZC_Account");
 }
 if(baseTableAlias != null && !baseTableAlias.isEmpty()){
 baseTable=new Table("Extension",baseTableAlias);
 }else{
 baseTable=new Table("Extension");
 }
        return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
 }

	/**
	 * Key subtype for this entity that forwards its key values unchanged to the EntityKey
	 * constructor.
	 */
	public static class ExtensionEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public ExtensionEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
