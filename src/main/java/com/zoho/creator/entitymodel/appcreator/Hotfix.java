/*
 * Maps one row of the Hotfix table to an object with six nullable column fields, plus the helpers
 * the entity framework uses around it. Values come in through update(Row) or update(EntityRow);
 * updateRelations then looks up the referenced ZC_Account and MyUsers entities in the parent
 * EntityDataSet and keeps them as beans. Identity rests on HOTFIX_ID alone: equals, hashCode,
 * getPrimaryKey, getPrimaryKeyCriteria and getRowWithPK all derive from hotfixId. evaluate tests a
 * column against a value using integer operator codes, the same codes the static predicate
 * factories store in BeanPredicate. The static join builders link this table to ZC_Account and
 * MyUsers, and writeExternal and readExternal stream the six columns with a marker byte before
 * each.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Externalizable means the public no-argument constructor below is needed so readExternal can fill
 * a fresh instance; only the six column fields travel, not parentDataSet or the relation beans.
 */
public class Hotfix implements Entity, Externalizable 
  {
    static final long serialVersionUID = -1075992260L;
    /**
     * Cached hash, with -1 meaning not yet computed; hashCode fills it from hotfixId on first use
     * and each constructor resets it to -1.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to; updateRelations resolves foreign keys through it, so it
     * must be set before that call when either key is non-null.
     */
    private EntityDataSet parentDataSet;
    
    public Hotfix(){
      hashCode = -1;
    }
    
    public Hotfix(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
    }
    
    /**
     * Copies the six column values from another Hotfix into a new entity bound to the given data
     * set; the relation beans and the hash cache are not copied, so updateRelations has to run
     * again against the new data set.
     */
    public Hotfix(EntityDataSet parentDataSet, Hotfix entity) {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
      setHotfixId(entity.getHotfixId());
      setZcAccountId(entity.getZcAccountId());
      setLinkName(entity.getLinkName());
      setStatus(entity.getStatus());
      setCreatedDatetime(entity.getCreatedDatetime());
      setCreatedBy(entity.getCreatedBy());
    }
    
    @Override
    public Entity.EntityKey getPrimaryKey() {
      // The key holds a primitive long, so hotfixId must be non-null here; unboxing a null Long
      // throws NullPointerException.
      Hotfix.HotfixEntityKey primaryKey = new Hotfix.HotfixEntityKey(hotfixId);
      return primaryKey;
    }
    
    /**
     * The single primary key column; isPrimaryKey and getPKColumnDetails read this array, and
     * getPKColumnDetails hands out the array itself rather than a copy.
     */
    private static String[] pkColumns = {
      "HOTFIX_ID",
    };
    
    
    public static String[] getPKColumnDetails(){
      return pkColumns;
    }
    
    /**
     * Returns true only when every given name is in pkColumns, so isPrimaryKey("HOTFIX_ID") is
     * true while isPrimaryKey("HOTFIX_ID", "STATUS") stops at STATUS and returns false; with no
     * arguments the loop never runs and the result is true.
     */
    public static boolean isPrimaryKey( String... columnNames){
      for ( int i = 0; i < columnNames.length; i++ ) {
        if ( !ArrayUtils.contains( pkColumns, columnNames[i] ) ) {
          return false;
        }
      }
      return true;
    }
    
    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
      // The copy shares no mutable state with this entity beyond the immutable boxed values and
      // String, so later setter calls on either object do not affect the other.
      Hotfix entity = new Hotfix(parentDataSet, this);
      return entity;
    }
    
    
    /**
     * Looks up a column value by its database name with exact, case-sensitive matching against the
     * six column names.
     */
    public Object get(String columnName){
      if ( "HOTFIX_ID".equals(columnName) ) {
        return getHotfixId();
      }
      if ( "ZC_ACCOUNT_ID".equals(columnName) ) {
        return getZcAccountId();
      }
      if ( "LINK_NAME".equals(columnName) ) {
        return getLinkName();
      }
      if ( "STATUS".equals(columnName) ) {
        return getStatus();
      }
      if ( "CREATED_DATETIME".equals(columnName) ) {
        return getCreatedDatetime();
      }
      if ( "CREATED_BY".equals(columnName) ) {
        return getCreatedBy();
      }
      // An unknown column name and a column whose value is null both return null, so callers
      // cannot tell them apart from the result alone.
      return null;
    }
    
    /**
     * Column values, all nullable wrappers so a missing database value stays null instead of
     * becoming zero.
     */
    private Long hotfixId;
    private Long zcAccountId;
    private String linkName;
    private Integer status;
    private Long createdDatetime;
    private Long createdBy;
    
    
    public void setHotfixId(Long hotfixId){
      this.hotfixId = hotfixId;
    }
    public  Long getHotfixId(){
      return this.hotfixId;
    }
    
    public void setZcAccountId(Long zcAccountId){
      this.zcAccountId = zcAccountId;
    }
    public  Long getZcAccountId(){
      return this.zcAccountId;
    }
    
    public void setLinkName(String linkName){
      this.linkName = linkName;
    }
    public  String getLinkName(){
      return this.linkName;
    }
    
    public void setStatus(Integer status){
      this.status = status;
    }
    public  Integer getStatus(){
      return this.status;
    }
    
    public void setCreatedDatetime(Long createdDatetime){
      this.createdDatetime = createdDatetime;
    }
    public  Long getCreatedDatetime(){
      return this.createdDatetime;
    }
    
    public void setCreatedBy(Long createdBy){
      this.createdBy = createdBy;
    }
    public  Long getCreatedBy(){
      return this.createdBy;
    }
    
    /**
     * Resolved referenced entities, set only by updateRelations or the setters below; they are not
     * serialized and not copied by the copy constructor.
     */
    private ZC_Account zcAccountIdBean;
    private MyUsers createdByBean;
    
    
    public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
      this.zcAccountIdBean = zcAccountIdBean;
    }
    public  ZC_Account getZcAccountIdBean(){
      return this.zcAccountIdBean;
    }
    
    public void setCreatedByBean(MyUsers createdByBean){
      this.createdByBean = createdByBean;
    }
    public  MyUsers getCreatedByBean(){
      return this.createdByBean;
    }
    
    /**
     * Wraps the single equality predicate on HOTFIX_ID in an all-of predicate, so the result
     * matches only entities whose hotfixId equals the argument.
     */
    public static Predicate getPKPredicate(Long hotfixId)
      {
        return PredicateUtils.allPredicate(
          hotfixIdEqual(hotfixId)
        );
      }
    
    
     public void update(Row row)
       throws  DataAccessException,  IllegalArgumentException{
       
       
       // A null row is ignored and leaves every field as it was.
       if(row == null){
         return;
       }
       // Guards against filling this entity from a row of another table; the comparison is exact,
       // so the row's original table name must be exactly "Hotfix".
       if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
         throw new IllegalArgumentException("Tablenames do not match");
       }
       // Every column is overwritten, including with null when the row holds no value; a value of
       // a different Java type than the cast expects throws ClassCastException.
       setHotfixId((Long)row.get("HOTFIX_ID"));
       setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
       setLinkName((String)row.get("LINK_NAME"));
       setStatus((Integer)row.get("STATUS"));
       setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
       setCreatedBy((Long)row.get("CREATED_BY"));
     }
     
    @Override
    /**
    *  Method to update the attributes of the entity via EntityRow.
    *  @param row
    *           Dynamic row object containing details of the columns
    */
    public void update(EntityRow row)
    throws  SQLException{
      // A null EntityRow is ignored, matching the Row overload.
      if(row != null){
        if(!row.getTableName().equals(getTableNameInDataBase())){
          throw new IllegalArgumentException("Table names do not match");
        }
         // Positions 0 to 5 follow the column order HOTFIX_ID, ZC_ACCOUNT_ID, LINK_NAME, STATUS,
         // CREATED_DATETIME, CREATED_BY; with every value present all six are set in one pass.
         if(row.allColumnValuesPresent()){
           setHotfixId((Long)row.get(0));
           setZcAccountId((Long)row.get(1));
           setLinkName((String)row.get(2));
           setStatus((Integer)row.get(3));
           setCreatedDatetime((Long)row.get(4));
           setCreatedBy((Long)row.get(5));
         }
         else{
           // Partial update: only columns the row reports as present are written, so absent
           // columns keep their current values rather than being cleared to null.
           if(row.isColumnValuePresent(0)){
             setHotfixId((Long)row.get(0));
           }
           if(row.isColumnValuePresent(1)){
             setZcAccountId((Long)row.get(1));
           }
           if(row.isColumnValuePresent(2)){
             setLinkName((String)row.get(2));
           }
           if(row.isColumnValuePresent(3)){
             setStatus((Integer)row.get(3));
           }
           if(row.isColumnValuePresent(4)){
             setCreatedDatetime((Long)row.get(4));
           }
           if(row.isColumnValuePresent(5)){
             setCreatedBy((Long)row.get(5));
           }
         }
      }
    }
     
    @Override
    public String getTableNameInDataBase(){
      // This name is used for the table check in both update methods, for the Column and Row built
      // from the primary key, and as the prefix of toString.
      return "Hotfix";
    }
    
    @Override
    public EntityDataSet getParentDataSet(){
      return this.parentDataSet;
    }
    
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet){
      this.parentDataSet = parentDataSet;
    }
    
    @Override
    /**
    *  Method to update relations
    */
    public void updateRelations(){
      // The same two locals serve both lookups in turn; entity is reassigned before each use so
      // the first result never leaks into the second.
      Entity entity;
      Entity.EntityKey entityKey;
      // When ZC_ACCOUNT_ID is the primary key of ZC_Account, the lookup goes by entity key;
      // otherwise it falls back to a predicate search in the data set.
      if (zcAccountId != null) {
        if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
          entityKey = new ZC_Account.ZCAccountEntityKey(zcAccountId);
          entity = parentDataSet.getEntity("ZC_Account", entityKey);
        }
        else{
          BeanPredicate predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
          entity = parentDataSet.getEntity(predicate);
        }
      }
      else {
        entity = null;
      }
      // When no entity is found, the bean and the relation index are left untouched, so a bean set
      // earlier is not cleared by a later failed lookup.
      if (entity != null) {
        setZcAccountIdBean((ZC_Account) entity);
        parentDataSet.updateRelationIndex(entity, this, "ZC_ACCOUNT_ID");
      }
      // CREATED_BY refers to USER_ID on MyUsers, so the key lookup is used only if USER_ID is the
      // primary key there.
      if (createdBy != null) {
        if (MyUsers.isPrimaryKey("USER_ID")){
          entityKey = new MyUsers.MyUsersEntityKey(createdBy);
          entity = parentDataSet.getEntity("MyUsers", entityKey);
        }
        else{
          BeanPredicate predicate = MyUsers.userIdEqual(createdBy);
          entity = parentDataSet.getEntity(predicate);
        }
      }
      else {
        entity = null;
      }
      if (entity != null) {
        setCreatedByBean((MyUsers) entity);
        parentDataSet.updateRelationIndex(entity, this, "CREATED_BY");
      }
    }
    
     /**
      *  Method to check whether a column value in an entity 
      *  satisfies the criteria condition.
     */
     public boolean evaluate(String columnName, Object value,int operatorType){
       // Codes here: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
       // 8 in, 9 not in; codes 4 to 9 cast value to Long or Collection of Long, so a value of
       // another type throws ClassCastException.
       if ( "HOTFIX_ID".equals(columnName) ) {
         switch(operatorType){
           case 0:
             return BeanPredicateUtil.equal(getHotfixId(), value);
           case 1:
             return BeanPredicateUtil.notEqual(getHotfixId(), value);
           case 4:
             return BeanPredicateUtil.greaterThanOrEqual(getHotfixId(), (Long)value);
           case 5:
             return BeanPredicateUtil.greaterThan(getHotfixId(), (Long)value);
           case 6:
             return BeanPredicateUtil.lessThanOrEqual(getHotfixId(), (Long)value);
           case 7:
             return BeanPredicateUtil.lessThan(getHotfixId(), (Long)value);
           case 8:
             return BeanPredicateUtil.in(getHotfixId(), (Collection<Long>)value);
           case 9:
             return BeanPredicateUtil.notIn(getHotfixId(), (Collection<Long>)value);
           // An unmatched code breaks out instead of returning, so control drops through the later
           // column checks, none of which match, and ends at the final return false.
           default:
             break;
         }
       }
       if ( "ZC_ACCOUNT_ID".equals(columnName) ) {
         switch(operatorType){
           case 0:
             return BeanPredicateUtil.equal(getZcAccountId(), value);
           case 1:
             return BeanPredicateUtil.notEqual(getZcAccountId(), value);
           case 4:
             return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
           case 5:
             return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
           case 6:
             return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
           case 7:
             return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
           case 8:
             return BeanPredicateUtil.in(getZcAccountId(), (Collection<Long>)value);
           case 9:
             return BeanPredicateUtil.notIn(getZcAccountId(), (Collection<Long>)value);
           default:
             break;
         }
       }
       // LINK_NAME is the only column that also takes the text operators 10 starts with, 11 ends
       // with, 12 contains and 13 not contains.
       if ( "LINK_NAME".equals(columnName) ) {
         switch(operatorType){
           case 0:
             return BeanPredicateUtil.equal(getLinkName(), value);
           case 1:
             return BeanPredicateUtil.notEqual(getLinkName(), value);
           case 4:
             return BeanPredicateUtil.greaterThanOrEqual(getLinkName(), (String)value);
           case 5:
             return BeanPredicateUtil.greaterThan(getLinkName(), (String)value);
           case 6:
             return BeanPredicateUtil.lessThanOrEqual(getLinkName(), (String)value);
           case 7:
             return BeanPredicateUtil.lessThan(getLinkName(), (String)value);
           case 8:
             return BeanPredicateUtil.in(getLinkName(), (Collection<String>)value);
           case 9:
             return BeanPredicateUtil.notIn(getLinkName(), (Collection<String>)value);
           case 10:
             return BeanPredicateUtil.startsWith(getLinkName(), (String)value);
           case 11:
             return BeanPredicateUtil.endsWith(getLinkName(), (String)value);
           case 12:
             return BeanPredicateUtil.contains(getLinkName(), (String)value);
           case 13:
             return BeanPredicateUtil.notContains(getLinkName(), (String)value);
           default:
             break;
         }
       }
       // STATUS holds Integer values, so the range and membership codes cast value to Integer or
       // Collection of Integer rather than Long.
       if ( "STATUS".equals(columnName) ) {
         switch(operatorType){
           case 0:
             return BeanPredicateUtil.equal(getStatus(), value);
           case 1:
             return BeanPredicateUtil.notEqual(getStatus(), value);
           case 4:
             return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer)value);
           case 5:
             return BeanPredicateUtil.greaterThan(getStatus(), (Integer)value);
           case 6:
             return BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer)value);
           case 7:
             return BeanPredicateUtil.lessThan(getStatus(), (Integer)value);
           case 8:
             return BeanPredicateUtil.in(getStatus(), (Collection<Integer>)value);
           case 9:
             return BeanPredicateUtil.notIn(getStatus(), (Collection<Integer>)value);
           default:
             break;
         }
       }
       if ( "CREATED_DATETIME".equals(columnName) ) {
         switch(operatorType){
           case 0:
             return BeanPredicateUtil.equal(getCreatedDatetime(), value);
           case 1:
             return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
           case 4:
             return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long)value);
           case 5:
             return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long)value);
           case 6:
             return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long)value);
           case 7:
             return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long)value);
           case 8:
             return BeanPredicateUtil.in(getCreatedDatetime(), (Collection<Long>)value);
           case 9:
             return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection<Long>)value);
           default:
             break;
         }
       }
       if ( "CREATED_BY".equals(columnName) ) {
         switch(operatorType){
           case 0:
             return BeanPredicateUtil.equal(getCreatedBy(), value);
           case 1:
             return BeanPredicateUtil.notEqual(getCreatedBy(), value);
           case 4:
             return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long)value);
           case 5:
             return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long)value);
           case 6:
             return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long)value);
           case 7:
             return BeanPredicateUtil.lessThan(getCreatedBy(), (Long)value);
           case 8:
             return BeanPredicateUtil.in(getCreatedBy(), (Collection<Long>)value);
           case 9:
             return BeanPredicateUtil.notIn(getCreatedBy(), (Collection<Long>)value);
           default:
             break;
         }
       }
       // Reached when the column name matches none of the six or the operator code is not handled
       // for that column.
       return false;
     }
    
     public Criteria getPrimaryKeyCriteria(){
       Criteria pkCriteria = null;
        // Builds the database-side equality condition on HOTFIX_ID using comparison code 0, the
        // same code hotfixIdEqual passes to BeanPredicate; a null hotfixId is passed through as
        // the value.
        Column HOTFIX_IDColumn =  new Column(getTableNameInDataBase(),"HOTFIX_ID");
       pkCriteria = new Criteria(HOTFIX_IDColumn, (Object)hotfixId, 0);
        return pkCriteria;
    }
    
    @Override
    public Row getRowWithPK(){
      // A row holding only the primary key column, which is enough to identify this entity in its
      // table.
      Row row = new Row(getTableNameInDataBase());
      row.set("HOTFIX_ID", hotfixId);
      return row;
    }
    
    
    @Override
    public boolean equals(Object object) {
      if(object == null){
        return false;
      }
      // Same reference returns true at once; any non-Hotfix object returns false; otherwise the
      // ids are compared.
      if (this != object) {
        if (!(object instanceof Hotfix)) {
          return false;
        }
      }
      else{
        return true;
      }
      Hotfix passedHotfix = (Hotfix) object;
      // Null-aware id comparison: two non-null ids must be equal, one null and one non-null are
      // unequal, and two null ids count as equal, so two unsaved entities without ids compare
      // equal.
      boolean isPassedHotfixIdNull = passedHotfix.getHotfixId() == null;
      boolean isThisHotfixIdNull = hotfixId == null;
      if((!(isPassedHotfixIdNull || isThisHotfixIdNull))){
        if((!passedHotfix.getHotfixId().equals(hotfixId))){
          return false;
        }
      }
      else if(isPassedHotfixIdNull != isThisHotfixIdNull){
        return false;
      }
      return true;
    }
    
    @Override
    public int hashCode() {
      // Computed once from the first non-null hotfixId and then kept; later setHotfixId calls do
      // not change it. With a null id the result is -1, and for example an id of 10 gives -1 + 10
      // = 9.
      if((hashCode == -1) && (hotfixId != null)){
        hashCode = hashCode + hotfixId.hashCode();
      }
      return hashCode;
    }
    
    /**
     * Lookup key for the data set, holding the id as a primitive long with its hash computed once
     * in the constructor.
     */
    public static class HotfixEntityKey implements Entity.EntityKey{
      
      
      
      private final long hotfixId;
      
      private final int hashCode;
      
      /**
       * Long.hashCode folds the high and low 32 bits together, so for an id of 10 the hash is 10.
       */
      public HotfixEntityKey(long hotfixId){
        this.hotfixId = hotfixId;
        hashCode = Long.hashCode(hotfixId);
      }
      
      @Override
      public boolean equals(Object object) {
        if(this == object){
          return true;
        }
        // Uses an exact class match, so a key of any other class, subclasses included, is never
        // equal to this one.
        if((object == null) || (getClass() != object.getClass())){
          return false;
        }
        Hotfix.HotfixEntityKey passedEntityKey = (Hotfix.HotfixEntityKey) object;
        if(hotfixId != passedEntityKey.hotfixId){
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
        // Renders the id in brackets, for example an id of 42 gives "[42]".
        return "["+hotfixId+"]";
      }
    }
    
    /**
     * Produces Table={COLUMN=value,...} with columns in fixed order, for example
     * Hotfix={HOTFIX_ID=7,ZC_ACCOUNT_ID=3,LINK_NAME=null,STATUS=1,CREATED_DATETIME=null,CREATED_BY=null};
     * null values print as the word null.
     */
    public String toString(){
      String equal = "=";
      String comma = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("HOTFIX_ID");
      sb.append(equal);
      sb.append(getHotfixId());
      sb.append(comma);
      sb.append("ZC_ACCOUNT_ID");
      sb.append(equal);
      sb.append(getZcAccountId());
      sb.append(comma);
      sb.append("LINK_NAME");
      sb.append(equal);
      sb.append(getLinkName());
      sb.append(comma);
      sb.append("STATUS");
      sb.append(equal);
      sb.append(getStatus());
      sb.append(comma);
      sb.append("CREATED_DATETIME");
      sb.append(equal);
      sb.append(getCreatedDatetime());
      sb.append(comma);
      sb.append("CREATED_BY");
      sb.append(equal);
      sb.append(getCreatedBy());
      sb.append("}");
      return sb.toString();
    }
    
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
      // Each column is written as one marker byte, 112 for null or 115 followed by the value; the
      // order of columns here must match readExternal exactly or later fields are read from the
      // wrong bytes.
      if(hotfixId == null){
        out.writeByte(112);
      }
      else{
        out.writeByte(115);
        out.writeLong(hotfixId);
      }
      if(zcAccountId == null){
        out.writeByte(112);
      }
      else{
        out.writeByte(115);
        out.writeLong(zcAccountId);
      }
      if(linkName == null){
        out.writeByte(112);
      }
      else{
        out.writeByte(115);
        // writeUTF encodes the string with a two-byte length prefix, so a string whose encoded
        // form exceeds 65535 bytes makes it throw UTFDataFormatException.
        out.writeUTF(linkName);
      }
      if(status == null){
        out.writeByte(112);
      }
      else{
        out.writeByte(115);
        out.writeInt(status);
      }
      if(createdDatetime == null){
        out.writeByte(112);
      }
      else{
        out.writeByte(115);
        out.writeLong(createdDatetime);
      }
      if(createdBy == null){
        out.writeByte(112);
      }
      else{
        out.writeByte(115);
        out.writeLong(createdBy);
      }
    }
    
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
      // Only 112 is treated as null; any other marker means a value follows. A null column is
      // skipped, so the field keeps whatever the instance held before, which is null on an
      // instance made by the no-argument constructor.
      if(in.readByte() != 112){
        hotfixId = in.readLong();
      }
      if(in.readByte() != 112){
        zcAccountId = in.readLong();
      }
      if(in.readByte() != 112){
        linkName = in.readUTF();
      }
      if(in.readByte() != 112){
        status = in.readInt();
      }
      if(in.readByte() != 112){
        createdDatetime = in.readLong();
      }
      if(in.readByte() != 112){
        createdBy = in.readLong();
      }
    }
    
    
    
    /**
     *  Predicate on HOTFIX_ID
     *  @param hotfixId
     * @return  Predicate  which can be used to constrain queries on the entity
     */
     public static BeanPredicate hotfixIdEqual(Long hotfixId){
      // Each factory builds a BeanPredicate for table Hotfix and one column, tagged with the
      // operator code that evaluate maps to a comparison, here 0 for equality.
      return new BeanPredicate("Hotfix", "HOTFIX_ID",hotfixId, 0);
    }
    public static BeanPredicate hotfixIdGreaterThanOrEqual(Long hotfixId){
      return new BeanPredicate("Hotfix", "HOTFIX_ID",hotfixId, 4);
    }
    public static BeanPredicate hotfixIdGreaterThan(Long hotfixId){
      return new BeanPredicate("Hotfix", "HOTFIX_ID",hotfixId, 5);
    }
    /**
     * The In and NotIn factories take a List, which evaluate later casts to a Collection for the
     * membership test under codes 8 and 9.
     */
    public static BeanPredicate hotfixIdIn(List<Long> hotfixId){
      return new BeanPredicate("Hotfix", "HOTFIX_ID",hotfixId, 8);
    }
    public static BeanPredicate hotfixIdLessThanOrEqual(Long hotfixId){
      return new BeanPredicate("Hotfix", "HOTFIX_ID",hotfixId, 6);
    }
    public static BeanPredicate hotfixIdLessThan(Long hotfixId){
      return new BeanPredicate("Hotfix", "HOTFIX_ID",hotfixId, 7);
    }
    public static BeanPredicate hotfixIdNotEqual(Long hotfixId){
      return new BeanPredicate("Hotfix", "HOTFIX_ID",hotfixId, 1);
    }
    public static BeanPredicate hotfixIdNotIn(List<Long> hotfixId){
      return new BeanPredicate("Hotfix", "HOTFIX_ID",hotfixId, 9);
    }
    /**
     *  Predicate on ZC_ACCOUNT_ID
     *  @param zcAccountId
     * @return  Predicate  which can be used to constrain queries on the entity
     */
     public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
      return new BeanPredicate("Hotfix", "ZC_ACCOUNT_ID",zcAccountId, 0);
    }
    public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
      return new BeanPredicate("Hotfix", "ZC_ACCOUNT_ID",zcAccountId, 4);
    }
    public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
      return new BeanPredicate("Hotfix", "ZC_ACCOUNT_ID",zcAccountId, 5);
    }
    public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){
      return new BeanPredicate("Hotfix", "ZC_ACCOUNT_ID",zcAccountId, 8);
    }
    public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
      return new BeanPredicate("Hotfix", "ZC_ACCOUNT_ID",zcAccountId, 6);
    }
    public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
      return new BeanPredicate("Hotfix", "ZC_ACCOUNT_ID",zcAccountId, 7);
    }
    public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
      return new BeanPredicate("Hotfix", "ZC_ACCOUNT_ID",zcAccountId, 1);
    }
    public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){
      return new BeanPredicate("Hotfix", "ZC_ACCOUNT_ID",zcAccountId, 9);
    }
    /**
     *  Predicate on LINK_NAME
     *  @param linkName
     * @return  Predicate  which can be used to constrain queries on the entity
     */
     public static BeanPredicate linkNameContains(String linkName){
      // Text matching factories exist only for LINK_NAME, using codes 12 contains, 11 ends with,
      // 13 not contains and 10 starts with.
      return new BeanPredicate("Hotfix", "LINK_NAME",linkName, 12);
    }
    public static BeanPredicate linkNameEndsWith(String linkName){
      return new BeanPredicate("Hotfix", "LINK_NAME",linkName, 11);
    }
    public static BeanPredicate linkNameNotContains(String linkName){
      return new BeanPredicate("Hotfix", "LINK_NAME",linkName, 13);
    }
    public static BeanPredicate linkNameStartsWith(String linkName){
      return new BeanPredicate("Hotfix", "LINK_NAME",linkName, 10);
    }
    public static BeanPredicate linkNameEqual(String linkName){
      return new BeanPredicate("Hotfix", "LINK_NAME",linkName, 0);
    }
    public static BeanPredicate linkNameIn(List<String> linkName){
      return new BeanPredicate("Hotfix", "LINK_NAME",linkName, 8);
    }
    public static BeanPredicate linkNameNotEqual(String linkName){
      return new BeanPredicate("Hotfix", "LINK_NAME",linkName, 1);
    }
    public static BeanPredicate linkNameNotIn(List<String> linkName){
      return new BeanPredicate("Hotfix", "LINK_NAME",linkName, 9);
    }
    /**
     *  Predicate on STATUS
     *  @param status
     * @return  Predicate  which can be used to constrain queries on the entity
     */
     public static BeanPredicate statusEqual(Integer status){
      return new BeanPredicate("Hotfix", "STATUS",status, 0);
    }
    public static BeanPredicate statusGreaterThanOrEqual(Integer status){
      return new BeanPredicate("Hotfix", "STATUS",status, 4);
    }
    public static BeanPredicate statusGreaterThan(Integer status){
      return new BeanPredicate("Hotfix", "STATUS",status, 5);
    }
    public static BeanPredicate statusIn(List<Integer> status){
      return new BeanPredicate("Hotfix", "STATUS",status, 8);
    }
    public static BeanPredicate statusLessThanOrEqual(Integer status){
      return new BeanPredicate("Hotfix", "STATUS",status, 6);
    }
    public static BeanPredicate statusLessThan(Integer status){
      return new BeanPredicate("Hotfix", "STATUS",status, 7);
    }
    public static BeanPredicate statusNotEqual(Integer status){
      return new BeanPredicate("Hotfix", "STATUS",status, 1);
    }
    public static BeanPredicate statusNotIn(List<Integer> status){
      return new BeanPredicate("Hotfix", "STATUS",status, 9);
    }
    /**
     *  Predicate on CREATED_DATETIME
     *  @param createdDatetime
     * @return  Predicate  which can be used to constrain queries on the entity
     */
     public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
      return new BeanPredicate("Hotfix", "CREATED_DATETIME",createdDatetime, 0);
    }
    public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
      return new BeanPredicate("Hotfix", "CREATED_DATETIME",createdDatetime, 4);
    }
    public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
      return new BeanPredicate("Hotfix", "CREATED_DATETIME",createdDatetime, 5);
    }
    public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
      return new BeanPredicate("Hotfix", "CREATED_DATETIME",createdDatetime, 8);
    }
    public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
      return new BeanPredicate("Hotfix", "CREATED_DATETIME",createdDatetime, 6);
    }
    public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
      return new BeanPredicate("Hotfix", "CREATED_DATETIME",createdDatetime, 7);
    }
    public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
      return new BeanPredicate("Hotfix", "CREATED_DATETIME",createdDatetime, 1);
    }
    public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
      return new BeanPredicate("Hotfix", "CREATED_DATETIME",createdDatetime, 9);
    }
    /**
     *  Predicate on CREATED_BY
     *  @param createdBy
     * @return  Predicate  which can be used to constrain queries on the entity
     */
     public static BeanPredicate createdByEqual(Long createdBy){
      return new BeanPredicate("Hotfix", "CREATED_BY",createdBy, 0);
    }
    public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
      return new BeanPredicate("Hotfix", "CREATED_BY",createdBy, 4);
    }
    public static BeanPredicate createdByGreaterThan(Long createdBy){
      return new BeanPredicate("Hotfix", "CREATED_BY",createdBy, 5);
    }
    public static BeanPredicate createdByIn(List<Long> createdBy){
      return new BeanPredicate("Hotfix", "CREATED_BY",createdBy, 8);
    }
    public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
      return new BeanPredicate("Hotfix", "CREATED_BY",createdBy, 6);
    }
    public static BeanPredicate createdByLessThan(Long createdBy){
      return new BeanPredicate("Hotfix", "CREATED_BY",createdBy, 7);
    }
    public static BeanPredicate createdByNotEqual(Long createdBy){
      return new BeanPredicate("Hotfix", "CREATED_BY",createdBy, 1);
    }
    public static BeanPredicate createdByNotIn(List<Long> createdBy){
      return new BeanPredicate("Hotfix", "CREATED_BY",createdBy, 9);
    }
    /**
     * Joins ZC_Account as the base table to Hotfix, matching ZC_ACCOUNT_ID on both sides; joinType
     * is passed to Join unchanged.
     */
    public static Join getZcAccountIdJoin(int joinType)
      {
        String[] baseTableColumns={"ZC_ACCOUNT_ID"};
        String[] referredColumns={"ZC_ACCOUNT_ID"};
        Join join = new Join("ZC_Account","Hotfix",baseTableColumns,referredColumns,joinType);
        return join;
      }
    /**
     * Same ZC_ACCOUNT_ID match as above with the tables swapped, so Hotfix is the base table and
     * ZC_Account the referred one.
     */
    public static Join getReversedZcAccountIdJoin(int joinType)
      {
        String[] referredTableColumns={"ZC_ACCOUNT_ID"};
        String[] baseTableColumns={"ZC_ACCOUNT_ID"};
        Join join = new Join("Hotfix","ZC_Account",baseTableColumns,referredTableColumns,joinType);
        return join;
      }
    public static Join getZcAccountIdJoin(int joinType, String baseAlias, String refAlias)
      {
        String[] baseTableColumns={"ZC_ACCOUNT_ID"};
        String[] referredColumns={"ZC_ACCOUNT_ID"};
        // A null or empty alias leaves the table unaliased; any other string becomes that table's
        // alias, which lets one query join the same table more than once.
        Table baseTable = baseAlias == null || baseAlias.isEmpty() ? new Table("ZC_Account") : new Table("ZC_Account",baseAlias);
        Table referredTable = refAlias == null || refAlias.isEmpty() ? new Table("Hotfix") : new Table("Hotfix",refAlias);
        Join join = new Join(baseTable,referredTable,baseTableColumns,referredColumns,joinType);
        return join;
      }
    public static Join getReversedZcAccountIdJoin(int joinType, String baseAlias, String refAlias)
      {
        String[] referredTableColumns={"ZC_ACCOUNT_ID"};
        String[] baseTableColumns={"ZC_ACCOUNT_ID"};
        // In the reversed form the aliases follow the swapped roles: refAlias names ZC_Account and
        // baseAlias names Hotfix.
        Table referredTable = refAlias == null || refAlias.isEmpty() ? new Table("ZC_Account") : new Table("ZC_Account",refAlias);
        Table baseTable = baseAlias == null || baseAlias.isEmpty() ? new Table("Hotfix") : new Table("Hotfix",baseAlias);
        Join join = new Join(baseTable,referredTable,baseTableColumns,referredTableColumns,joinType);
        return join;
      }
    /**
     * Unlike the account joins, the column names differ on each side: MyUsers.USER_ID is matched
     * to Hotfix.CREATED_BY.
     */
    public static Join getCreatedByJoin(int joinType)
      {
        String[] baseTableColumns={"USER_ID"};
        String[] referredColumns={"CREATED_BY"};
        Join join = new Join("MyUsers","Hotfix",baseTableColumns,referredColumns,joinType);
        return join;
      }
    /**
     * Reversed creator join, with Hotfix as base on CREATED_BY and MyUsers as the referred table
     * on USER_ID.
     */
    public static Join getReversedCreatedByJoin(int joinType)
      {
        String[] referredTableColumns={"USER_ID"};
        String[] baseTableColumns={"CREATED_BY"};
        Join join = new Join("Hotfix","MyUsers",baseTableColumns,referredTableColumns,joinType);
        return join;
      }
    public static Join getCreatedByJoin(int joinType, String baseAlias, String refAlias)
      {
        String[] baseTableColumns={"USER_ID"};
        String[] referredColumns={"CREATED_BY"};
        // Here baseAlias applies to MyUsers and refAlias to Hotfix, the opposite of the reversed
        // form below.
        Table baseTable = baseAlias == null || baseAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",baseAlias);
        Table referredTable = refAlias == null || refAlias.isEmpty() ? new Table("Hotfix") : new Table("Hotfix",refAlias);
        Join join = new Join(baseTable,referredTable,baseTableColumns,referredColumns,joinType);
        return join;
      }
    public static Join getReversedCreatedByJoin(int joinType, String baseAlias, String refAlias)
      {
        String[] referredTableColumns={"USER_ID"};
        String[] baseTableColumns={"CREATED_BY"};
        // refAlias names MyUsers and baseAlias names Hotfix; null or empty leaves either table
        // unaliased.
        Table referredTable = refAlias == null || refAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",refAlias);
        Table baseTable = baseAlias == null || baseAlias.isEmpty() ? new Table("Hotfix") : new Table("Hotfix",baseAlias);
        Join join = new Join(baseTable,referredTable,baseTableColumns,referredTableColumns,joinType);
        return join;
      }
  }
