/*
 * Maps one row of the Creator_Zids table, keyed by CREATOR_USER_ID, to a bean holding five
 * nullable Long columns and links to the Creator_ScreenNames and ZC_Account rows it references.
 * Values enter through the setters, the two update overloads or readExternal. They leave through
 * get, toString and writeExternal, and toString, writeExternal and the positional update all share
 * one column order. Once the column values are set and a parent EntityDataSet is attached,
 * updateRelations resolves the two foreign keys against that data set and records each link there.
 * Static helpers build BeanPredicate filters, whose operator codes evaluate reads back against a
 * bean, and Join objects for the two foreign-key relations.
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
 * Identity rests on CREATOR_USER_ID alone: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria all ignore the other four columns.
 */
public class Creator_Zids implements Entity,Externalizable{

     static final long serialVersionUID = -834312731l;
      
     /**
      * Cached hash, where -1 means not yet computed; every constructor resets it to that value.
      */
     private int hashCode = -1;
     /**
      * Data set that updateRelations searches for referenced rows; it is not serialized, so a bean
      * read back through readExternal has none until setParentDataSet is called.
      */
     private EntityDataSet parentDataSet;
      
                      /**
                       * Externalizable deserialization needs this public no-argument constructor;
                       * it leaves every column null and no parent data set.
                       */
                      public Creator_Zids() {
         
         hashCode = -1;
         
     }
      
     /**
      * Attaches the bean to a data set while leaving all five columns null.
      */
     public Creator_Zids( EntityDataSet parentDataSet ) {
        this.parentDataSet=parentDataSet;
        hashCode = -1;
         
     }
     
                       /**
                        * Copies the five column values into a bean attached to the given data set;
                        * the related beans are not carried over, so updateRelations must run on
                        * the copy to restore them.
                        */
                       public Creator_Zids(EntityDataSet parentDataSet,Creator_Zids e) {
         
                          this.parentDataSet=parentDataSet;
         hashCode=-1;
                          creatorUserId=e.getCreatorUserId(); 
       zid=e.getZid(); 
       signupTime=e.getSignupTime(); 
       screenNameId=e.getScreenNameId(); 
       zcAccountId=e.getZcAccountId(); 
                      }
      
     /**
      * Value key wrapping the primitive creatorUserId for data-set lookups; since the field is
      * final, its hash is computed once in the constructor.
      */
     public static class CreatorZidsEntityKey implements EntityKey {

         private final int hashCode;

         private final long creatorUserId;

         public CreatorZidsEntityKey(long creatorUserId) {

             this.creatorUserId = creatorUserId;

             // Long.hashCode folds the high and low 32 bits together, so a key of 42 hashes to 42.
             hashCode = Long.hashCode(creatorUserId);

         }

         @Override
         public boolean equals(Object object) {
             if (this == object) {
                 return true;
             } else if (object == null || getClass() != object.getClass()) {
                 return false;
             } else {

                 CreatorZidsEntityKey passedEntityKey = (CreatorZidsEntityKey) object;

                 if (creatorUserId != passedEntityKey.creatorUserId) {
                     return false;
                 }

                 return true;
             }
         }

         @Override
         public int hashCode() {
             return hashCode;
         }

         @Override
         public String toString() {
             // A key of 42 prints as [42].
             return "["+creatorUserId+"]";
         }

     }

     
                     /**
                      * The copy shares nothing with this bean except the Long column values.
                      */
                     public Entity getCopy(EntityDataSet parentDataSet){
         return new Creator_Zids(parentDataSet,this);
     }
     
     public String getTableNameInDataBase(){
         return "Creator_Zids";
     }
     public EntityDataSet getParentDataSet(){
         return parentDataSet;
     }
      
     public void setParentDataSet(EntityDataSet parentDataSet){
         this.parentDataSet = parentDataSet;
     }
      
     /**
      * creatorUserId is unboxed into the key's primitive long, so calling this while the key is
      * null throws NullPointerException.
      */
     public EntityKey getPrimaryKey() {
         
         return new CreatorZidsEntityKey(creatorUserId); 
         
     }
     
     /**
      * The row carries only the key column, which is enough to identify the record but holds none
      * of its other values.
      */
     public Row getRowWithPK() {
         
         Row row = new Row("Creator_Zids");

         row.set("CREATOR_USER_ID",creatorUserId);
         
         return row;
         
     }
     
     /**
      * Builds a criterion on the table-qualified CREATOR_USER_ID column with the current key value
      * and comparator code 0, the code that evaluate and creatorUserIdEqual use for equality.
      */
     public Criteria getPrimaryKeyCriteria() {
         
         Criteria pkCriteria = null;
         
         Column CREATOR_USER_IDColumn = new Column("Creator_Zids", "CREATOR_USER_ID");
         pkCriteria = new Criteria( CREATOR_USER_IDColumn,creatorUserId,0);
         
         return pkCriteria;
         
     }

     
                                                                /**
                                                                 * Names of the primary-key columns; the single entry
                                                                 * makes this a one-column key.
                                                                 */
                                                                private static String[] pkColumns={
               "CREATOR_USER_ID"          };

      /**
       * Returns the shared array itself, so a caller that writes into it changes what isPrimaryKey
       * accepts.
       */
      public static String[] getPKColumnDetails() {
         return pkColumns;
      }

     
          /**
           * True only when every given name is a key column: isPrimaryKey("CREATOR_USER_ID") is
           * true, adding "ZID" makes it false, and a call with no names returns true because the
           * loop never runs.
           */
          public static boolean isPrimaryKey(String... keys) {

        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }

        return true;
    }
      
     
                         /**
                          * All five columns are nullable; null marks an absent value and is
                          * written as the 'p' marker by writeExternal.
                          */
                         private Long creatorUserId;
        
         private Long zid;
        
         private Long signupTime;
        
         private Long screenNameId;
        
         private Long zcAccountId;
        

              /**
               * Referenced rows filled in by updateRelations; they are neither copied by the copy
               * constructor nor serialized, and that method only sets them, never clears them.
               */
              private Creator_ScreenNames screenNameIdBean;

              private ZC_Account zcAccountIdBean;

    
     /**
      * Looks a column up by its database name; an unknown name and a column holding null both
      * return null, so callers cannot tell the two apart.
      */
     public Object get(String columnName){
         
         if("CREATOR_USER_ID".equals(columnName)){
             return getCreatorUserId();
         }
        else   
         if("ZID".equals(columnName)){
             return getZid();
         }
        else   
         if("SIGNUP_TIME".equals(columnName)){
             return getSignupTime();
         }
        else   
         if("SCREEN_NAME_ID".equals(columnName)){
             return getScreenNameId();
         }
        else   
         if("ZC_ACCOUNT_ID".equals(columnName)){
             return getZcAccountId();
         }
                 
         return null;
     }
       
     
    /**
     * Changing the key after hashCode has run leaves the cached hash stale, so set it before the
     * bean goes into any hashed collection.
     */
    public void setCreatorUserId(Long creatorUserId){
                            this.creatorUserId=creatorUserId;
                  }
        public Long getCreatorUserId(){
                     return creatorUserId;
         }
    
    public void setZid(Long zid){
                            this.zid=zid;
                  }
        public Long getZid(){
                     return zid;
         }
    
    public void setSignupTime(Long signupTime){
                            this.signupTime=signupTime;
                  }
        public Long getSignupTime(){
                     return signupTime;
         }
    
    /**
     * Setting the foreign key alone does not refresh screenNameIdBean; updateRelations has to run
     * again.
     */
    public void setScreenNameId(Long screenNameId){
                            this.screenNameId=screenNameId;
                  }
        public Long getScreenNameId(){
                     return screenNameId;
         }
    
    /**
     * As with screenNameId, zcAccountIdBean stays as it was until updateRelations runs again.
     */
    public void setZcAccountId(Long zcAccountId){
                            this.zcAccountId=zcAccountId;
                  }
        public Long getZcAccountId(){
                     return zcAccountId;
         }
    

                             
         public void setScreenNameIdBean(Creator_ScreenNames screenNameIdBean){
                     
          this.screenNameIdBean=screenNameIdBean;
         }
         
         public Creator_ScreenNames getScreenNameIdBean(){
             return screenNameIdBean;
         }

                          
         public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
                     
          this.zcAccountIdBean=zcAccountIdBean;
         }
         
         public ZC_Account getZcAccountIdBean(){
             return zcAccountIdBean;
         }

     
                         
    /**
     * Combines the predicates of every key column with PredicateUtils.allPredicate; for this
     * one-column key the array holds only creatorUserIdEqual.
     */
    public static Predicate getPKPredicate(Long creatorUserId){
        
         return PredicateUtils.allPredicate( 
                 new Predicate[] { 
             creatorUserIdEqual(creatorUserId)
                 }
         );
    } 

 
     /**
      * Copies all five columns by name from a persistence Row; a null row is silently ignored, and
      * each value is cast to Long, so a column of another type fails with ClassCastException.
      */
     public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        
        if(row == null)
        {
            return;
        }
        // A row for another table is rejected before any field changes, so that failure leaves the
        // bean as it was.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
                                       // Columns are assigned one after another, so a cast failure
                                       // part way through leaves the earlier fields already
                                       // updated.
                                       setCreatorUserId((Long) row.get("CREATOR_USER_ID"));
                         setZid((Long) row.get("ZID"));
                         setSignupTime((Long) row.get("SIGNUP_TIME"));
                         setScreenNameId((Long) row.get("SCREEN_NAME_ID"));
                         setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
             }
     
    /**
     * Positional counterpart of the Row overload: indexes 0 to 4 map to CREATOR_USER_ID, ZID,
     * SIGNUP_TIME, SCREEN_NAME_ID and ZC_ACCOUNT_ID, in that order.
     */
    @Override
    public void update(EntityRow row) throws SQLException {

        if (row == null) {
            return;
        }
        if (!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }

        // When every value is present, all five are copied without per-column checks, and null
        // values overwrite existing ones.
        if (row.allColumnValuesPresent()) {
                 setCreatorUserId((Long) row.get(0));
             setZid((Long) row.get(1));
             setSignupTime((Long) row.get(2));
             setScreenNameId((Long) row.get(3));
             setZcAccountId((Long) row.get(4));
               } else {
 

                          // Partial row: only present columns are overwritten, so a row holding
                          // just index 2 updates signupTime and leaves the other four fields as
                          // they were.
                          if(row.isColumnValuePresent(0)){
               setCreatorUserId((Long) row.get(0));
             }
             if(row.isColumnValuePresent(1)){
               setZid((Long) row.get(1));
             }
             if(row.isColumnValuePresent(2)){
               setSignupTime((Long) row.get(2));
             }
             if(row.isColumnValuePresent(3)){
               setScreenNameId((Long) row.get(3));
             }
             if(row.isColumnValuePresent(4)){
               setZcAccountId((Long) row.get(4));
             }
                 }
    }
         
         /**
          * Must run after the foreign-key values are set and a parent data set is attached; with a
          * non-null foreign key and no data set, the lookup throws NullPointerException. A foreign
          * key that is null, or that finds no row, leaves the existing bean untouched.
          */
         public void updateRelations(){
            
              
                                                          
                  Creator_ScreenNames creatorZidsFkEntity = null;

                  if (screenNameId != null) {
                                          // When SCREEN_NAME_ID is the target's primary key, the
                                          // row is fetched directly by key; otherwise the data set
                                          // is searched with the target class's own equality
                                          // predicate on that column.
                                          if(Creator_ScreenNames.isPrimaryKey("SCREEN_NAME_ID"))
                      {
                          Creator_ScreenNames.CreatorScreenNamesEntityKey key=new Creator_ScreenNames.CreatorScreenNamesEntityKey( screenNameId );
                          creatorZidsFkEntity = (Creator_ScreenNames)parentDataSet.getEntity("Creator_ScreenNames",key);
                      }
                                            else{
                          BeanPredicate creatorZidsFkPredicate = Creator_ScreenNames.screenNameIdEqual(screenNameId);
                          creatorZidsFkEntity = (Creator_ScreenNames)parentDataSet.getEntity(creatorZidsFkPredicate);
                      }
                                       
                  }
                  if (creatorZidsFkEntity != null) {
                      setScreenNameIdBean(creatorZidsFkEntity);
                      // Records in the data set that this bean references the found row through
                      // SCREEN_NAME_ID.
                      parentDataSet.updateRelationIndex(creatorZidsFkEntity,this,"SCREEN_NAME_ID");
                  }
               
              
                                                          
                  // Same resolution as above for ZC_ACCOUNT_ID, filling zcAccountIdBean and its
                  // relation index entry.
                  ZC_Account creatorZidsFk2Entity = null;

                  if (zcAccountId != null) {
                                          if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
                      {
                          ZC_Account.ZCAccountEntityKey key=new ZC_Account.ZCAccountEntityKey( zcAccountId );
                          creatorZidsFk2Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account",key);
                      }
                                            else{
                          BeanPredicate creatorZidsFk2Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
                          creatorZidsFk2Entity = (ZC_Account)parentDataSet.getEntity(creatorZidsFk2Predicate);
                      }
                                       
                  }
                  if (creatorZidsFk2Entity != null) {
                      setZcAccountIdBean(creatorZidsFk2Entity);
                      parentDataSet.updateRelationIndex(creatorZidsFk2Entity,this,"ZC_ACCOUNT_ID");
                  }
               
              
         }
      


    /**
     * Tests one column against a value using the operator codes emitted by the factories below: 0
     * equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in a collection, 9 not in
     * it.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {

                 if("CREATOR_USER_ID".equals(columnName))
         {
             switch(operator)
             {
                 case 0:
                     return BeanPredicateUtil.equal(getCreatorUserId(),value);
                 case 1:
                     return BeanPredicateUtil.notEqual(getCreatorUserId(),value);
                 // Range operators cast the value to Long, so a value of another type throws
                 // ClassCastException; only the two equality cases accept any Object.
                 case 4:
                     return BeanPredicateUtil.greaterThanOrEqual(getCreatorUserId(),(Long)value );
                 case 5:
                     return BeanPredicateUtil.greaterThan(getCreatorUserId(),(Long)value );
                 case 6:
                     return BeanPredicateUtil.lessThanOrEqual(getCreatorUserId(),(Long)value );
                 case 7:
                     return BeanPredicateUtil.lessThan(getCreatorUserId(),(Long)value );
                 case 8:
                    // For codes 8 and 9 the value must be a Collection, as the In and NotIn
                    // factories supply when given a List.
                    return BeanPredicateUtil.in(getCreatorUserId(), (Collection) value);  
                 case 9:
                    return BeanPredicateUtil.notIn(getCreatorUserId(), (Collection) value);                    
             }

         }
             
                  else                  if("ZID".equals(columnName))
         {
             switch(operator)
             {
                 case 0:
                     return BeanPredicateUtil.equal(getZid(),value);
                 case 1:
                     return BeanPredicateUtil.notEqual(getZid(),value);
                 case 4:
                     return BeanPredicateUtil.greaterThanOrEqual(getZid(),(Long)value );
                 case 5:
                     // For a bean whose zid is 12, evaluate("ZID", 10L, 5) reaches this line and
                     // returns BeanPredicateUtil.greaterThan(12, 10).
                     return BeanPredicateUtil.greaterThan(getZid(),(Long)value );
                 case 6:
                     return BeanPredicateUtil.lessThanOrEqual(getZid(),(Long)value );
                 case 7:
                     return BeanPredicateUtil.lessThan(getZid(),(Long)value );
                 case 8:
                    return BeanPredicateUtil.in(getZid(), (Collection) value);  
                 case 9:
                    return BeanPredicateUtil.notIn(getZid(), (Collection) value);                    
             }

         }
             
                  else                  if("SIGNUP_TIME".equals(columnName))
         {
             switch(operator)
             {
                 case 0:
                     return BeanPredicateUtil.equal(getSignupTime(),value);
                 case 1:
                     return BeanPredicateUtil.notEqual(getSignupTime(),value);
                 case 4:
                     return BeanPredicateUtil.greaterThanOrEqual(getSignupTime(),(Long)value );
                 case 5:
                     return BeanPredicateUtil.greaterThan(getSignupTime(),(Long)value );
                 case 6:
                     return BeanPredicateUtil.lessThanOrEqual(getSignupTime(),(Long)value );
                 case 7:
                     return BeanPredicateUtil.lessThan(getSignupTime(),(Long)value );
                 case 8:
                    return BeanPredicateUtil.in(getSignupTime(), (Collection) value);  
                 case 9:
                    return BeanPredicateUtil.notIn(getSignupTime(), (Collection) value);                    
             }

         }
             
                  else                  if("SCREEN_NAME_ID".equals(columnName))
         {
             switch(operator)
             {
                 case 0:
                     return BeanPredicateUtil.equal(getScreenNameId(),value);
                 case 1:
                     return BeanPredicateUtil.notEqual(getScreenNameId(),value);
                 case 4:
                     return BeanPredicateUtil.greaterThanOrEqual(getScreenNameId(),(Long)value );
                 case 5:
                     return BeanPredicateUtil.greaterThan(getScreenNameId(),(Long)value );
                 case 6:
                     return BeanPredicateUtil.lessThanOrEqual(getScreenNameId(),(Long)value );
                 case 7:
                     return BeanPredicateUtil.lessThan(getScreenNameId(),(Long)value );
                 case 8:
                    return BeanPredicateUtil.in(getScreenNameId(), (Collection) value);  
                 case 9:
                    return BeanPredicateUtil.notIn(getScreenNameId(), (Collection) value);                    
             }

         }
             
                  else                  if("ZC_ACCOUNT_ID".equals(columnName))
         {
             switch(operator)
             {
                 case 0:
                     return BeanPredicateUtil.equal(getZcAccountId(),value);
                 case 1:
                     return BeanPredicateUtil.notEqual(getZcAccountId(),value);
                 case 4:
                     return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value );
                 case 5:
                     return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value );
                 case 6:
                     return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value );
                 case 7:
                     return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value );
                 case 8:
                    return BeanPredicateUtil.in(getZcAccountId(), (Collection) value);  
                 case 9:
                    return BeanPredicateUtil.notIn(getZcAccountId(), (Collection) value);                    
             }

         }
             
         // Reached for an unknown column name or for an operator code that has no case, such as 2
         // or 3.
         return false;
    }
    /**
     * Equality uses only creatorUserId, matching hashCode: two beans with null keys are equal, and
     * other columns never matter. Because the check uses instanceof, subclasses can compare equal
     * as well.
     */
    public boolean equals(Object object)
    {
        if(object == null)
        {
            return false;
        }
        if(this == object )
        {
            return true;
        }
        if(!(object instanceof Creator_Zids))
        {
            return false;
        }

        Creator_Zids passedCreator_Zids = (Creator_Zids)object;
                     boolean isPassedCreatorUserIdNull = passedCreator_Zids.getCreatorUserId() == null ;
            boolean isThisCreatorUserIdNull = creatorUserId == null ;
                    
            // When either key is null, the beans are equal only if both keys are null.
            if(isPassedCreatorUserIdNull || isThisCreatorUserIdNull ){
                if(isPassedCreatorUserIdNull != isThisCreatorUserIdNull){
                    return false;
                }
            }else if(!passedCreator_Zids.getCreatorUserId().equals(creatorUserId))
            {
                return false;
            }
                            
        return true;
    }
    /**
     * Computed lazily from the -1 start value: a key of 5 gives -1 + 5 = 4, which is then cached.
     * A null key leaves -1, so the check reruns on every call until a key is set.
     */
    public int hashCode()
    {
        if(hashCode == -1){

                         if(creatorUserId != null){
                 hashCode +=creatorUserId.hashCode() ;
             }
             
         }
         return hashCode;
     }
     
     /**
      * Produces, for example,
      * Creator_Zids={CREATOR_USER_ID=7,ZID=null,SIGNUP_TIME=null,SCREEN_NAME_ID=null,ZC_ACCOUNT_ID=null},
      * with null columns printed as null.
      */
     public String toString(){

         String equal="=";
         String comma=",";

         StringBuilder sb=new StringBuilder();
         sb.append( getTableNameInDataBase() ).append(equal).append( "{" );
                     sb.append( "CREATOR_USER_ID" ).append( equal ).append(  getCreatorUserId()  ).append( comma );
            sb.append( "ZID" ).append( equal ).append(  getZid()  ).append( comma );
            sb.append( "SIGNUP_TIME" ).append( equal ).append(  getSignupTime()  ).append( comma );
            sb.append( "SCREEN_NAME_ID" ).append( equal ).append(  getScreenNameId()  ).append( comma );
            sb.append( "ZC_ACCOUNT_ID" ).append( equal ).append(  getZcAccountId()  );
                     
         sb.append("}");
         return sb.toString();
     }


      /**
       * Writes each column in fixed order as one marker byte, 'p' for null or 's' followed by the
       * eight-byte long. A bean with only creatorUserId 7 set takes 1 + 8 + 4 = 13 bytes. The
       * parent data set and related beans are not written.
       */
      public void writeExternal(ObjectOutput out) throws IOException {
                           if(creatorUserId == null)
        {
            out.writeByte( 'p' );
        }
        else
        {
            out.writeByte( 's' );
            out.writeLong(creatorUserId);
        }
              if(zid == null)
        {
            out.writeByte( 'p' );
        }
        else
        {
            out.writeByte( 's' );
            out.writeLong(zid);
        }
              if(signupTime == null)
        {
            out.writeByte( 'p' );
        }
        else
        {
            out.writeByte( 's' );
            out.writeLong(signupTime);
        }
              if(screenNameId == null)
        {
            out.writeByte( 'p' );
        }
        else
        {
            out.writeByte( 's' );
            out.writeLong(screenNameId);
        }
              if(zcAccountId == null)
        {
            out.writeByte( 'p' );
        }
        else
        {
            out.writeByte( 's' );
            out.writeLong(zcAccountId);
        }
               
     }


      /**
       * Reads the markers in the same order writeExternal wrote them, so the two must change
       * together. Any byte other than 'p' is taken as a value and consumes eight more bytes; on
       * 'p' the field keeps its current value, which is null on a bean built by the no-argument
       * constructor.
       */
      public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
                         if(in.readByte() != 'p')
        {
            creatorUserId = in.readLong();
        }
              if(in.readByte() != 'p')
        {
            zid = in.readLong();
        }
              if(in.readByte() != 'p')
        {
            signupTime = in.readLong();
        }
              if(in.readByte() != 'p')
        {
            screenNameId = in.readLong();
        }
              if(in.readByte() != 'p')
        {
            zcAccountId = in.readLong();
        }
                }


       
                        /**
                         * Each factory below pairs this table and one column with an operator code
                         * that evaluate understands; the In and NotIn variants pass the whole list
                         * as the value.
                         */
                        public static BeanPredicate creatorUserIdEqual(Long creatorUserId){

            return new BeanPredicate("Creator_Zids", "CREATOR_USER_ID",creatorUserId,0);
        }

                          public static BeanPredicate creatorUserIdGreaterThanOrEqual(Long creatorUserId){

            return new BeanPredicate("Creator_Zids", "CREATOR_USER_ID",creatorUserId,4);
        }

                              public static BeanPredicate creatorUserIdGreaterThan(Long creatorUserId){

            return new BeanPredicate("Creator_Zids", "CREATOR_USER_ID",creatorUserId,5);
        }

                              public static BeanPredicate creatorUserIdIn(List<Long> creatorUserId){

            return new BeanPredicate("Creator_Zids", "CREATOR_USER_ID",creatorUserId,8);
        }

                          public static BeanPredicate creatorUserIdLessThanOrEqual(Long creatorUserId){

            return new BeanPredicate("Creator_Zids", "CREATOR_USER_ID",creatorUserId,6);
        }

                              public static BeanPredicate creatorUserIdLessThan(Long creatorUserId){

            return new BeanPredicate("Creator_Zids", "CREATOR_USER_ID",creatorUserId,7);
        }

                            public static BeanPredicate creatorUserIdNotEqual(Long creatorUserId){

            return new BeanPredicate("Creator_Zids", "CREATOR_USER_ID",creatorUserId,1);
        }

                              public static BeanPredicate creatorUserIdNotIn(List<Long> creatorUserId){

            return new BeanPredicate("Creator_Zids", "CREATOR_USER_ID",creatorUserId,9);
        }

              
                        /**
                         * ZID filters, using the same code for each operator as the key filters
                         * above.
                         */
                        public static BeanPredicate zidEqual(Long zid){

            return new BeanPredicate("Creator_Zids", "ZID",zid,0);
        }

                          public static BeanPredicate zidGreaterThanOrEqual(Long zid){

            return new BeanPredicate("Creator_Zids", "ZID",zid,4);
        }

                              public static BeanPredicate zidGreaterThan(Long zid){

            return new BeanPredicate("Creator_Zids", "ZID",zid,5);
        }

                              public static BeanPredicate zidIn(List<Long> zid){

            return new BeanPredicate("Creator_Zids", "ZID",zid,8);
        }

                          public static BeanPredicate zidLessThanOrEqual(Long zid){

            return new BeanPredicate("Creator_Zids", "ZID",zid,6);
        }

                              public static BeanPredicate zidLessThan(Long zid){

            return new BeanPredicate("Creator_Zids", "ZID",zid,7);
        }

                            public static BeanPredicate zidNotEqual(Long zid){

            return new BeanPredicate("Creator_Zids", "ZID",zid,1);
        }

                              public static BeanPredicate zidNotIn(List<Long> zid){

            return new BeanPredicate("Creator_Zids", "ZID",zid,9);
        }

              
                        /**
                         * SIGNUP_TIME filters with the same operator codes.
                         */
                        public static BeanPredicate signupTimeEqual(Long signupTime){

            return new BeanPredicate("Creator_Zids", "SIGNUP_TIME",signupTime,0);
        }

                          public static BeanPredicate signupTimeGreaterThanOrEqual(Long signupTime){

            return new BeanPredicate("Creator_Zids", "SIGNUP_TIME",signupTime,4);
        }

                              public static BeanPredicate signupTimeGreaterThan(Long signupTime){

            return new BeanPredicate("Creator_Zids", "SIGNUP_TIME",signupTime,5);
        }

                              public static BeanPredicate signupTimeIn(List<Long> signupTime){

            return new BeanPredicate("Creator_Zids", "SIGNUP_TIME",signupTime,8);
        }

                          public static BeanPredicate signupTimeLessThanOrEqual(Long signupTime){

            return new BeanPredicate("Creator_Zids", "SIGNUP_TIME",signupTime,6);
        }

                              public static BeanPredicate signupTimeLessThan(Long signupTime){

            return new BeanPredicate("Creator_Zids", "SIGNUP_TIME",signupTime,7);
        }

                            public static BeanPredicate signupTimeNotEqual(Long signupTime){

            return new BeanPredicate("Creator_Zids", "SIGNUP_TIME",signupTime,1);
        }

                              public static BeanPredicate signupTimeNotIn(List<Long> signupTime){

            return new BeanPredicate("Creator_Zids", "SIGNUP_TIME",signupTime,9);
        }

              
                        /**
                         * SCREEN_NAME_ID filters with the same operator codes; updateRelations
                         * uses the counterpart of this equality filter on Creator_ScreenNames, not
                         * this one.
                         */
                        public static BeanPredicate screenNameIdEqual(Long screenNameId){

            return new BeanPredicate("Creator_Zids", "SCREEN_NAME_ID",screenNameId,0);
        }

                          public static BeanPredicate screenNameIdGreaterThanOrEqual(Long screenNameId){

            return new BeanPredicate("Creator_Zids", "SCREEN_NAME_ID",screenNameId,4);
        }

                              public static BeanPredicate screenNameIdGreaterThan(Long screenNameId){

            return new BeanPredicate("Creator_Zids", "SCREEN_NAME_ID",screenNameId,5);
        }

                              public static BeanPredicate screenNameIdIn(List<Long> screenNameId){

            return new BeanPredicate("Creator_Zids", "SCREEN_NAME_ID",screenNameId,8);
        }

                          public static BeanPredicate screenNameIdLessThanOrEqual(Long screenNameId){

            return new BeanPredicate("Creator_Zids", "SCREEN_NAME_ID",screenNameId,6);
        }

                              public static BeanPredicate screenNameIdLessThan(Long screenNameId){

            return new BeanPredicate("Creator_Zids", "SCREEN_NAME_ID",screenNameId,7);
        }

                            public static BeanPredicate screenNameIdNotEqual(Long screenNameId){

            return new BeanPredicate("Creator_Zids", "SCREEN_NAME_ID",screenNameId,1);
        }

                              public static BeanPredicate screenNameIdNotIn(List<Long> screenNameId){

            return new BeanPredicate("Creator_Zids", "SCREEN_NAME_ID",screenNameId,9);
        }

              
                        /**
                         * ZC_ACCOUNT_ID filters with the same operator codes.
                         */
                        public static BeanPredicate zcAccountIdEqual(Long zcAccountId){

            return new BeanPredicate("Creator_Zids", "ZC_ACCOUNT_ID",zcAccountId,0);
        }

                          public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){

            return new BeanPredicate("Creator_Zids", "ZC_ACCOUNT_ID",zcAccountId,4);
        }

                              public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){

            return new BeanPredicate("Creator_Zids", "ZC_ACCOUNT_ID",zcAccountId,5);
        }

                              public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){

            return new BeanPredicate("Creator_Zids", "ZC_ACCOUNT_ID",zcAccountId,8);
        }

                          public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){

            return new BeanPredicate("Creator_Zids", "ZC_ACCOUNT_ID",zcAccountId,6);
        }

                              public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){

            return new BeanPredicate("Creator_Zids", "ZC_ACCOUNT_ID",zcAccountId,7);
        }

                            public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){

            return new BeanPredicate("Creator_Zids", "ZC_ACCOUNT_ID",zcAccountId,1);
        }

                              public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){

            return new BeanPredicate("Creator_Zids", "ZC_ACCOUNT_ID",zcAccountId,9);
        }

              

              

                                        /**
                                         * Describes the link with Creator_ScreenNames as the base
                                         * table and Creator_Zids as the referencing table,
                                         * matching SCREEN_NAME_ID on both sides; joinType is
                                         * passed through unchanged.
                                         */
                                        public static Join getScreenNameIdJoin(int joinType){
                    String[] baseColumns = { "SCREEN_NAME_ID" };
                    String[] refColumns = { "SCREEN_NAME_ID" };
                    return new Join("Creator_ScreenNames","Creator_Zids",baseColumns,refColumns,joinType);
        }
           /**
            * Same column pair with the table roles swapped, so Creator_Zids becomes the base
            * table.
            */
           public static Join getReversedScreenNameIdJoin(int joinType){
                    String[] refColumns = { "SCREEN_NAME_ID" };
                    String[] baseColumns = { "SCREEN_NAME_ID" };
                    return new Join("Creator_Zids","Creator_ScreenNames",baseColumns,refColumns,joinType);
        }
        /**
         * A null or empty alias falls back to the plain table name, so passing ("sn", null)
         * aliases only Creator_ScreenNames.
         */
        public static Join getScreenNameIdJoin(int joinType, String baseTableAlias, String refTableAlias){
            String[] baseColumns = { "SCREEN_NAME_ID" };
            String[] refColumns = { "SCREEN_NAME_ID" };

            Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Creator_ScreenNames", baseTableAlias) : new Table("Creator_ScreenNames");
            Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("Creator_Zids", refTableAlias) : new Table("Creator_Zids");

            return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        }
           /**
            * Here baseTableAlias applies to Creator_Zids and refTableAlias to Creator_ScreenNames,
            * the reverse of the non-reversed overload.
            */
           public static Join getReversedScreenNameIdJoin(int joinType, String baseTableAlias, String refTableAlias){
            String[] refColumns = { "SCREEN_NAME_ID" };
            String[] baseColumns = { "SCREEN_NAME_ID" };

            Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("Creator_ScreenNames", refTableAlias) : new Table("Creator_ScreenNames");
            Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Creator_Zids", baseTableAlias) : new Table("Creator_Zids");

            return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        }
      

            
                        /**
                         * ZC_ACCOUNT_ID counterpart of the screen-name join, with ZC_Account as
                         * the base table and Creator_Zids as the referencing one.
                         */
                        public static Join getZcAccountIdJoin(int joinType){
                    String[] baseColumns = { "ZC_ACCOUNT_ID" };
                    String[] refColumns = { "ZC_ACCOUNT_ID" };
                    return new Join("ZC_Account","Creator_Zids",baseColumns,refColumns,joinType);
        }
           public static Join getReversedZcAccountIdJoin(int joinType){
                    String[] refColumns = { "ZC_ACCOUNT_ID" };
                    String[] baseColumns = { "ZC_ACCOUNT_ID" };
                    return new Join("Creator_Zids","ZC_Account",baseColumns,refColumns,joinType);
        }
        /**
         * A null or empty alias leaves that table unaliased, as in the screen-name overload.
         */
        public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
            String[] baseColumns = { "ZC_ACCOUNT_ID" };
            String[] refColumns = { "ZC_ACCOUNT_ID" };

            Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("ZC_Account", baseTableAlias) : new Table("ZC_Account");
            Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("Creator_Zids", refTableAlias) : new Table("Creator_Zids");

            return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        }
           /**
            * baseTableAlias applies to Creator_Zids and refTableAlias to ZC_Account, the reverse
            * of the non-reversed overload.
            */
           public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
            String[] refColumns = { "ZC_ACCOUNT_ID" };
            String[] baseColumns = { "ZC_ACCOUNT_ID" };

            Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("ZC_Account", refTableAlias) : new Table("ZC_Account");
            Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Creator_Zids", baseTableAlias) : new Table("Creator_Zids");

            return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        }
      

    }
