/*
 * Holds one row of the App_Studio_Associated_ZCPage table. Its only column, ZCPAGES_ID, is both
 * the primary key and the link to a ZCPages row. Values arrive through either update method.
 * updateRelations then finds the matching ZCPages bean in the parent data set and records the link
 * there. The key object, criteria, row, equality, hash, serialized form and predicates all come
 * from that single id. Static helpers build predicates and joins on the same column for queries
 * elsewhere.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class App_Studio_Associated_ZCPage implements Entity,Externalizable {
    
    static final long serialVersionUID = -1848704390L;
    
    /**
     * A value of -1 means "not computed yet", and hashCode() fills the field on first use. The
     * field is not recomputed afterwards while it holds any other value.
     */
    private int hashCode = -1;
    
    /**
     * updateRelations reads this without a null check, so it must be set, through a constructor or
     * setParentDataSet, before relations are resolved.
     */
    private EntityDataSet parentDataSet;
    
//Constructors
    public App_Studio_Associated_ZCPage(){
    hashCode = -1;
  }

  public App_Studio_Associated_ZCPage(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  
  
  /**
   * Only the id is copied. The linked ZCPages bean is not carried over and the hash starts
   * uncomputed, so the copy must run updateRelations against its new data set to get its link
   * back.
   */
  public App_Studio_Associated_ZCPage(EntityDataSet parentDataSet, App_Studio_Associated_ZCPage o) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    
    this.zcpagesId = o.getZcpagesId();
  }
    
  @Override
  public Entity getCopy(EntityDataSet parentDataSet){
    return new App_Studio_Associated_ZCPage(parentDataSet, this);
  }
  
  @Override
  public String getTableNameInDataBase(){
    return "App_Studio_Associated_ZCPage";
  }
  
    /**
     * Lookup key used by data sets. It keeps the id as a primitive long and works out the hash
     * once in the constructor, so equality is a plain numeric compare. For id 42, toString gives
     * "[42]".
     */
    public static class AppStudioAssociatedZCPageEntityKey implements Entity.EntityKey{
        
        private final long zcpagesId;
        
        private final int hashCode;
        
        public AppStudioAssociatedZCPageEntityKey(long zcpagesId){
            this.zcpagesId = zcpagesId;
            hashCode = Long.hashCode(zcpagesId);
        }
        
        @Override
        public boolean equals(Object passedObj){
            
            if(this == passedObj){
                return true;
            }
            // getClass() rather than instanceof means a subclass key never equals this key, even
            // with the same id.
            if((passedObj == null) || getClass() != passedObj.getClass()){
                return false;
            }
            
            AppStudioAssociatedZCPageEntityKey passedEntityKey = (AppStudioAssociatedZCPageEntityKey)passedObj;
            if(zcpagesId != passedEntityKey.zcpagesId){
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
            return "[" + zcpagesId + "]";
        }
    }
    
    
    public EntityDataSet getParentDataSet(){
      return parentDataSet;
    }


    @Override
    public void setParentDataSet(EntityDataSet parentDataSet){
      this.parentDataSet = parentDataSet;
    }
    /**
     * This method will return the primary key Object
     */
    @Override
    public EntityKey getPrimaryKey() {
        // The Long id is unboxed into the key's long parameter, so calling this before the id is
        // set throws NullPointerException.
        return new AppStudioAssociatedZCPageEntityKey(zcpagesId);
    }
  
  /**
     * This method will return the Row Object with Table Name and primary key column, value set in it
     * @return A com.adventnet.persistence.Row Object corresponding to this Bean
     */
    @Override
    public  com.adventnet.persistence.Row getRowWithPK(){
      
      // The Row carries only the table name and the key column. It is enough to identify the row,
      // not to describe all of its values.
      com.adventnet.persistence.Row row = new com.adventnet.persistence.Row( "App_Studio_Associated_ZCPage");
      row.set("ZCPAGES_ID",zcpagesId);
      return row;
    }

    /**
    * Returns a Criteria on the Primary Key . 
    * With the help of returned criteria, we can construct a DataObject with select query for some bean 
    */
    public  com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
    {
      com.adventnet.ds.query.Criteria pkCriteria = null;
      com.adventnet.ds.query.Column ZCPAGES_IDColumn = new Column("App_Studio_Associated_ZCPage", "ZCPAGES_ID");
      // operator 0: equal
      pkCriteria = new Criteria(ZCPAGES_IDColumn, zcpagesId, 0);
      return pkCriteria;
    }

    /**
     * Shared by getPKColumnDetails, which hands out this array itself and not a copy.
     */
    private static String pkColumns[] = {"ZCPAGES_ID"};
    public static String[] getPKColumnDetails(){return pkColumns;}
    /**
     * Returns true only if every given name is a key column. For example, ("ZCPAGES_ID") gives
     * true and ("ZCPAGES_ID", "OTHER") gives false. With no arguments the loop never runs and the
     * result is true.
     */
    public static boolean isPrimaryKey(String... statPKColumns) {   
        for (int i = 0; i < statPKColumns.length; i++){
            if (!ArrayUtils.contains(pkColumns, statPKColumns[i])){
                return  false;
            }
        }  
        return true;
    }
     
    @Override
    public Object get(String colName ){
      // Any other column name gives null, which looks the same as a ZCPAGES_ID that is not set.
      if( "ZCPAGES_ID".equals(colName)){
        return getZcpagesId();
      } 
      return null;
    }
    

    /**
     * Sets the given value to the column ZCPAGES_ID in the bean corresponding to the 
     * com.zoho.creator.entitymodel.appcreator.App_Studio_Associated_ZCPage table.
     * This column is the primary key column.
     */
    public void setZcpagesId(Long lid)
    {
      this.zcpagesId = lid;
    }
     /** 
     * Returns the value of the column ZCPAGES_ID from the bean corresponding to the 
     * com.zoho.creator.entitymodel.appcreator.App_Studio_Associated_ZCPage table
     * 
     */
    public Long getZcpagesId()
    {
      return this.zcpagesId;
    }
  
        private Long zcpagesId;
          /**  
          *Sets the value of ZCPages  to a bean equivalent  of the com.zoho.creator.entitymodel.appcreator.ZCPages table 
          * @param zcpagesIdBean 
          */
          public void setZcpagesIdBean(ZCPages  zcpagesIdBean){
            this.zcpagesIdBean = zcpagesIdBean;
          }
          
          /**  
          *Returns the value of ZCPages  bean of the com.zoho.creator.entitymodel.appcreator.App_Studio_Associated_ZCPage table
          */
          public ZCPages  getZcpagesIdBean(){
            return this.zcpagesIdBean;
          }
        private ZCPages  zcpagesIdBean;

  /**
   * Wraps the single equality predicate in an all-of predicate, giving the same shape a
   * multi-column key would produce.
   */
  public static Predicate getPKPredicate( Long zcpagesId) {
    return PredicateUtils.allPredicate(new Predicate[]{zcpagesIdEqual( zcpagesId)});
  }
  
    /*
   * This method updates this bean with the values of 
   * all columns available in the passed Row for this Bean
   */
    @Override
  public void update(com.adventnet.persistence.Row row)throws DataAccessException, IllegalArgumentException {
    // A null row is ignored and leaves the bean unchanged.
    if(row==null){
      return;
    }
    // getOriginalTableName is compared rather than an alias, so a row read under a table alias
    // still matches.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new  IllegalArgumentException("Tablenames do not match"); 
    }
    // The cast expects the row to hold a Long and throws ClassCastException for any other type.
    setZcpagesId((Long) row.get("ZCPAGES_ID"));
  }
    
    @Override
    public void update(EntityRow row) throws SQLException{
      if(row != null){
        // A null row is skipped, but a row from another table is rejected with an exception.
        if(row.getTableName().equals(getTableNameInDataBase()) == false){
          throw new IllegalArgumentException("Table names do not match");
        }
        // Column index 0 is ZCPAGES_ID. It is read when the row is complete or when just that
        // value is present. Otherwise the current id is kept.
        if(row.allColumnValuesPresent()){
          setZcpagesId((Long)row.get(0));
        }
        else if(row.isColumnValuePresent(0)){
          setZcpagesId((Long)row.get(0));
        }
        
      }
    }
    
    //This method will update Relations of this Bean
    @Override
    public void updateRelations(){
      // Resolves the ZCPages row this id points to. A null id, or no match found, leaves
      // zcpagesIdBean as it was and does not clear it.
      EntityDataSet parentEntityDS = this.parentDataSet;
      com.zoho.creator.entitymodel.appcreator.ZCPages appStudioAssociatedZcpageFkEntity = null;
      if(this.zcpagesId != null){
        // When ZCPAGES_ID is the primary key of ZCPages, a direct key lookup is used. Otherwise it
        // falls back to searching by an equality predicate.
        if(com.zoho.creator.entitymodel.appcreator.ZCPages.isPrimaryKey("ZCPAGES_ID")){
          com.zoho.creator.entitymodel.appcreator.ZCPages.ZCPagesEntityKey entityKey = new com.zoho.creator.entitymodel.appcreator.ZCPages.ZCPagesEntityKey(zcpagesId);
          appStudioAssociatedZcpageFkEntity = (com.zoho.creator.entitymodel.appcreator.ZCPages) parentEntityDS.getEntity("ZCPages", entityKey);
        }
        else{
          BeanPredicate beanPredicate = com.zoho.creator.entitymodel.appcreator.ZCPages.zcpagesIdEqual(zcpagesId);
          appStudioAssociatedZcpageFkEntity = (com.zoho.creator.entitymodel.appcreator.ZCPages) parentEntityDS.getEntity(beanPredicate);
        }
      }
      if(appStudioAssociatedZcpageFkEntity != null){
        setZcpagesIdBean(appStudioAssociatedZcpageFkEntity);
        // Records this entity in the data set's relation index under the ZCPAGES_ID column, next
        // to the resolved ZCPages entity.
        parentEntityDS.updateRelationIndex(appStudioAssociatedZcpageFkEntity, this, "ZCPAGES_ID");
      }
      
    }
    
    @Override
    public boolean evaluate(String variableName, Object compareTo, int operatorType) {
      // The operator codes match those the static factories below put into BeanPredicate: 0 equal,
      // 1 not equal, 4 to 7 for ordering, 8 in and 9 not in. Codes 2 and 3, any other code and any
      // other column give false. A compareTo of the wrong type for the chosen code throws
      // ClassCastException.
      if("ZCPAGES_ID".equals(variableName)) {
          switch(operatorType) {
            case 0:
              return BeanPredicateUtil.equal(getZcpagesId(), compareTo);
            case 1:
              return BeanPredicateUtil.notEqual(getZcpagesId(), compareTo);
            case 4:
              return BeanPredicateUtil.greaterThanOrEqual(getZcpagesId(), (Long)compareTo);
            case 5:
              return BeanPredicateUtil.greaterThan(getZcpagesId(), (Long)compareTo);
            case 6:
              return BeanPredicateUtil.lessThanOrEqual(getZcpagesId(), (Long)compareTo);
            case 7:
              return BeanPredicateUtil.lessThan(getZcpagesId(), (Long)compareTo);
            case 8:
              return BeanPredicateUtil.in(getZcpagesId(), (Collection)compareTo);
            case 9:
              return BeanPredicateUtil.notIn(getZcpagesId(), (Collection)compareTo);
          }
      }
      return false;
    }
    @Override
  public boolean equals( Object objectToBeCompared ) {  
    //To check if both the objects are same  
      
      if ( objectToBeCompared == null ) {  
          return false;  
      }  
      if (this == objectToBeCompared ) {  
          return true;  
      }  
      // instanceof lets a subclass instance compare equal when the ids match.
      if( !(objectToBeCompared instanceof App_Studio_Associated_ZCPage) )
      {  
          return false;  
      }  
      App_Studio_Associated_ZCPage passedApp_Studio_Associated_ZCPage = ( App_Studio_Associated_ZCPage  )objectToBeCompared; 
      // Two beans whose ids are both null count as equal. A null id and a set id never do.
      boolean isPassedZcpagesIdNull = passedApp_Studio_Associated_ZCPage.getZcpagesId() == null; 
      boolean isThisZcpagesIdNull = this.zcpagesId == null;  
      if ( !isPassedZcpagesIdNull && !isThisZcpagesIdNull ) {  
          if ( !(passedApp_Studio_Associated_ZCPage.getZcpagesId().equals(this.zcpagesId)) )
          {  
                  return false;  
          }  
      }  

      else if ( isPassedZcpagesIdNull != isThisZcpagesIdNull ) {  
          return false;  
      }    
      return true;  
  }  

   /**
     * Returns the hash code value for this object. This method is supported for the benefit of Sets and Map collection classes. 
     * this.equals(Object o) method is overridden . Hence it is advised to override the hashCode() also
     */    
  public int hashCode() {  
    // With id 5, the cached value becomes -1 + 5 = 4. With a null id, the field stays -1, so the
    // check runs again on every call and -1 is returned.
    if ( hashCode == -1 ) { 
          if (this.zcpagesId != null ) {
                hashCode = hashCode + this.zcpagesId.hashCode();
          }
      }  
      return hashCode;  
  }

   /**
    * Returns a String representation of the bean object. 
    * @return String A String representation of the Object
    * */
  public String toString()
  {
    String middle = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    // Produces, for example, "App_Studio_Associated_ZCPage={ZCPAGES_ID=7}", or "...=null}" when no
    // id is set.
    sb.append(getTableNameInDataBase());
    sb.append(middle);
    sb.append("{");
    sb.append("ZCPAGES_ID");
    sb.append(middle);
    sb.append(getZcpagesId());
    sb.append("}");
    return sb.toString();

  }
  /**
   * Only the id is written. The parent data set, the linked bean and the cached hash are not part
   * of the stream.
   */
  public void writeExternal(ObjectOutput out)throws IOException{
    
    if(zcpagesId == null){
      // The marker byte 'p' stands for a null id, and 's' is followed by the 8-byte id.
      // readExternal depends on this layout.
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(zcpagesId);
    }
  }
  
  public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
    // Any marker other than 'p' is read as the 's' case. After a 'p', the id keeps whatever value
    // the instance had before the read, which is null when it was built with the no-argument
    // constructor.
    if(in.readByte() != 'p'){
      zcpagesId = in.readLong();
    }
  }
  
    /**
     * Each factory builds a predicate on ZCPAGES_ID, and the number passed in is the operator code
     * that evaluate switches on.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate zcpagesIdEqual( Long value) {
    return new com.zoho.creator.entitymodel.BeanPredicate("App_Studio_Associated_ZCPage",  "ZCPAGES_ID", value, 0);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate zcpagesIdGreaterThanOrEqual( Long value) {
    return new com.zoho.creator.entitymodel.BeanPredicate("App_Studio_Associated_ZCPage",  "ZCPAGES_ID", value, 4);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate zcpagesIdGreaterThan( Long value) {
    return new com.zoho.creator.entitymodel.BeanPredicate("App_Studio_Associated_ZCPage",  "ZCPAGES_ID", value, 5);
    }

    /**
     * The list is stored as the predicate value. evaluate then treats it as a Collection for
     * membership tests.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate zcpagesIdIn( List<Long> value) {
    return new com.zoho.creator.entitymodel.BeanPredicate("App_Studio_Associated_ZCPage",  "ZCPAGES_ID", value, 8);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate zcpagesIdLessThanOrEqual( Long value) {
    return new com.zoho.creator.entitymodel.BeanPredicate("App_Studio_Associated_ZCPage",  "ZCPAGES_ID", value, 6);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate zcpagesIdLessThan( Long value) {
    return new com.zoho.creator.entitymodel.BeanPredicate("App_Studio_Associated_ZCPage",  "ZCPAGES_ID", value, 7);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate zcpagesIdNotEqual( Long value) {
    return new com.zoho.creator.entitymodel.BeanPredicate("App_Studio_Associated_ZCPage",  "ZCPAGES_ID", value, 1);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate zcpagesIdNotIn( List<Long> value) {
    return new com.zoho.creator.entitymodel.BeanPredicate("App_Studio_Associated_ZCPage",  "ZCPAGES_ID", value, 9);
    }
  
  /**
  * Returns a Join Object to join ZCPages and App_Studio_Associated_ZCPage
  * @param joinType the join type
  * @return Join JOIN Object based on the parameter specified
  */
  public static Join getZcpagesIdJoin( int joinType ){ 
    String baseColumns[] = new String[]{"ZCPAGES_ID"};
    String refColumns[] = new String[]{"ZCPAGES_ID"};
    return new Join("ZCPages","App_Studio_Associated_ZCPage", baseColumns, refColumns, joinType );
  }
  /**
   * The same column pairing as getZcpagesIdJoin, but with the table roles swapped, so this table
   * becomes the base of the join.
   */
  public static Join getReversedZcpagesIdJoin( int joinType ){ 
    String refColumns[] = new String[]{"ZCPAGES_ID"};
    String baseColumns[] = new String[]{"ZCPAGES_ID"};
    return new Join("App_Studio_Associated_ZCPage","ZCPages", baseColumns, refColumns, joinType );
  }
  
  /**
   * A null or empty alias falls back to the bare table name. This lets a caller alias just one
   * side of the join.
   */
  public static Join getZcpagesIdJoin( int joinType, String baseTableAlias, String refTableAlias  ){ 
    String baseColumns[] = new String[]{"ZCPAGES_ID"};
    String refColumns[] = new String[]{"ZCPAGES_ID"};
    Table baseTable = null, refTable = null;
    
    if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
      baseTable = new Table("ZCPages", baseTableAlias );
    }
    else {
      baseTable = new Table("ZCPages");
    }
    
    if(refTableAlias != null && !refTableAlias.isEmpty()) {
      refTable = new Table("App_Studio_Associated_ZCPage", refTableAlias );
    }
    else {
      refTable = new Table("App_Studio_Associated_ZCPage");
    }
    
    return new Join( baseTable, refTable, baseColumns, refColumns, joinType);
  }
  /**
   * Here baseTableAlias names this table and refTableAlias names ZCPages, the opposite of the
   * unreversed overload.
   */
  public static Join getReversedZcpagesIdJoin( int joinType, String baseTableAlias, String refTableAlias){ 
    String refColumns[] = new String[]{"ZCPAGES_ID"};
    String baseColumns[] = new String[]{"ZCPAGES_ID"};
    Table refTable = null, baseTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty()) {
      refTable = new Table("ZCPages", refTableAlias );
    }
    else {
      refTable = new Table("ZCPages");
    }
    
    if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
      baseTable = new Table("App_Studio_Associated_ZCPage", baseTableAlias );
    }
    else {
      baseTable = new Table("App_Studio_Associated_ZCPage");
    }
    return new Join( baseTable,refTable, baseColumns, refColumns, joinType);
  }
}
