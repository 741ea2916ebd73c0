/*
 * Holds one row of the Connector_Configuration table as an object with three nullable Long
 * columns: its own id and two foreign-key ids. Values come in through update(Row) or
 * update(EntityRow) and go out through get, toString and the externalized byte form. The owning
 * EntityDataSet is shared state: updateRelations uses it to resolve the two foreign-key ids into
 * referenced entity objects and to record each link in its relation index, so ids must be loaded
 * before it is called. Static factories build BeanPredicate filters and Join descriptors, and
 * evaluate answers those same column and operator codes against the loaded values.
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
import java.util.Collection;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;


public class Connector_Configuration implements Entity, Externalizable
{
  
  static final long serialVersionUID = -1322784176L;
  
  private int hashCode=-1;
                           
     private EntityDataSet parentDataSet;
     /**
      * Public no-arg constructor, as Externalizable needs to rebuild an instance before
      * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
      */
     public Connector_Configuration() {
     hashCode = -1;
     }

    public Connector_Configuration(EntityDataSet parentDataSet) {
    this.parentDataSet=parentDataSet;
    hashCode = -1;
     
   
     
   } 
  /**
   * Copy constructor used by getCopy: only the three id columns are carried over, so the resolved
   * bean references start empty and the cached hash starts again at -1.
   */
  public  Connector_Configuration(EntityDataSet parentDataSet,Connector_Configuration e)
{
Connector_Configuration connector_Configuration =e;
this.parentDataSet=parentDataSet;
hashCode = -1;
connectorConfigId=connector_Configuration.getConnectorConfigId();
connectedServiceId=connector_Configuration.getConnectedServiceId();
connectorBaseConfigId=connector_Configuration.getConnectorBaseConfigId();

   }
     /**
      * Immutable lookup key built from the primary-key value, used by getPrimaryKey and by
      * data-set lookups. Its hash is computed once in the constructor with Long.hashCode, which
      * folds the high and low 32 bits together, so 5 hashes to 5.
      */
     public static class ConnectorConfigurationEntityKey implements EntityKey
    {
      private final int hashCode;
      private final long connectorConfigId;
      public ConnectorConfigurationEntityKey(long connectorConfigId)
      {
        this.connectorConfigId=connectorConfigId;
        hashCode=Long.hashCode(connectorConfigId);
      }
      public boolean equals(Object object)
      {
        if(this==object)
        {
          return true;
        }
        // Uses getClass rather than instanceof, so only keys of exactly this class can be equal;
        // two keys holding 5 are equal, keys holding 5 and 6 are not.
        if(object!=null && getClass()==object.getClass())
        {
          ConnectorConfigurationEntityKey passedEntityKey=(ConnectorConfigurationEntityKey)object;
          if(this.connectorConfigId != passedEntityKey.connectorConfigId){return false;}
          return true;
        }
        return false;  
      }
      public int hashCode()
      {
        return hashCode;
      }
      public String toString()
      {
        // For an id of 5 this yields "[5]".
        return "["+connectorConfigId+"]";
      }
    }
    
     public Entity getCopy(EntityDataSet parentDataSet){
     return new Connector_Configuration(parentDataSet,this);

   }

 public String getTableNameInDataBase()
 {
    return "Connector_Configuration";
 }

   public EntityDataSet getParentDataSet(){
    return parentDataSet;
  }
  public void setParentDataSet(EntityDataSet parentDataSet){
  this.parentDataSet=parentDataSet;
  }

  /**
   * The key constructor takes a primitive long, so connectorConfigId must be set here; a null id
   * fails on unboxing.
   */
  public EntityKey getPrimaryKey(){
    return new ConnectorConfigurationEntityKey(connectorConfigId);
  }


  
  /**
   * Returns a row carrying only the primary-key column, enough to identify this record without its
   * other values.
   */
  public Row getRowWithPK(){
    Row row = new Row("Connector_Configuration");
    row.set( "CONNECTOR_CONFIG_ID",this.connectorConfigId);
    return row;
  }

  /**
   * Builds a criteria on CONNECTOR_CONFIG_ID with operator code 0, the same code the equal
   * predicates in this class use.
   */
  public Criteria getPrimaryKeyCriteria(){
     Criteria pkCriteria = null;
     Column CONNECTOR_CONFIG_IDColumn =new Column("Connector_Configuration","CONNECTOR_CONFIG_ID");
    pkCriteria = new Criteria(CONNECTOR_CONFIG_IDColumn,this.connectorConfigId,0);
     return pkCriteria;
  }

 /**
  * The single primary-key column name; isPrimaryKey checks against this array and
  * getPKColumnDetails hands out the same array object, so a change made by a caller would change
  * what isPrimaryKey accepts.
  */
 private static String[] pkColumns = {"CONNECTOR_CONFIG_ID"};


         private Long connectorConfigId;
 private Long connectedServiceId;
 private Long connectorBaseConfigId;
 /**
  * Resolved referenced entities set by updateRelations; they take no part in equals, hashCode,
  * toString or serialization.
  */
 private   Connected_Service connectedServiceIdBean;
 private   Connector_Base_Configuration connectorBaseConfigIdBean;
 
  

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }  
 
 /**
  * Returns true only when every name given is a primary-key column, so ("CONNECTOR_CONFIG_ID")
  * gives true and ("CONNECTED_SERVICE_ID") gives false; with no arguments the loop never runs and
  * the result is true.
  */
 public static boolean isPrimaryKey(String ...keys){
 for(int i=0;i<keys.length;i++){
    if(!ArrayUtils.contains(Connector_Configuration.pkColumns, keys[i])){
           return false;
    }
 }
 return true;
 
}
 /**
  * Looks up a column value by its database name; an unknown name and a column whose value is null
  * both give null, so the caller cannot tell them apart.
  */
 public Object get(String columnName){
if("CONNECTOR_CONFIG_ID".equals(columnName)){
return this.getConnectorConfigId();
}
if("CONNECTED_SERVICE_ID".equals(columnName)){
return this.getConnectedServiceId();
}
if("CONNECTOR_BASE_CONFIG_ID".equals(columnName)){
return this.getConnectorBaseConfigId();
}
return null;
}
  
  
  
    public void setConnectorConfigId(Long passedConnectorConfigId)
    {
      this.connectorConfigId=passedConnectorConfigId;
    }
    public Long getConnectorConfigId(){
      return this.connectorConfigId;
    }
  
    public void setConnectedServiceId(Long passedConnectedServiceId)
    {
      this.connectedServiceId=passedConnectedServiceId;
    }
    public Long getConnectedServiceId(){
      return this.connectedServiceId;
    }
  
    public void setConnectorBaseConfigId(Long passedConnectorBaseConfigId)
    {
      this.connectorBaseConfigId=passedConnectorBaseConfigId;
    }
    public Long getConnectorBaseConfigId(){
      return this.connectorBaseConfigId;
    }
    
     public void setConnectedServiceIdBean(Connected_Service passedConnected_Service){
     this.connectedServiceIdBean=passedConnected_Service;

}
  
public  Connected_Service getConnectedServiceIdBean(){
return this.connectedServiceIdBean;
}
     public void setConnectorBaseConfigIdBean(Connector_Base_Configuration passedConnector_Base_Configuration){
     this.connectorBaseConfigIdBean=passedConnector_Base_Configuration;

}
  
public  Connector_Base_Configuration getConnectorBaseConfigIdBean(){
return this.connectorBaseConfigIdBean;
}
  
  
  

    /**
     * Wraps the single equality predicate on the primary key in an all-of predicate, so the result
     * matches exactly when that one condition holds.
     */
    public static Predicate getPKPredicate(Long connectorConfigId){
    return PredicateUtils.allPredicate(new Predicate[]{connectorConfigIdEqual(connectorConfigId)});
 }
    /**
     * Loads all three columns by name from a database row; a null row is ignored, and a row from
     * another table is rejected before any field is touched so a partial load cannot happen.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException{
    if(row == null ){
       return;
    }

    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }

           // Each value is cast to Long, so the row must hold Long values for these columns.
           setConnectorConfigId((Long)row.get("CONNECTOR_CONFIG_ID"));
        setConnectedServiceId((Long)row.get("CONNECTED_SERVICE_ID"));
        setConnectorBaseConfigId((Long)row.get("CONNECTOR_BASE_CONFIG_ID"));
    }


    /**
     * Loads from an EntityRow by position: index 0 is CONNECTOR_CONFIG_ID, 1 is
     * CONNECTED_SERVICE_ID and 2 is CONNECTOR_BASE_CONFIG_ID, the same order toString and
     * writeExternal use.
     */
    public void update(EntityRow row) throws java.sql.SQLException{
    if(row != null){
      
    if(!row.getTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // When every column is present all three are set at once; otherwise only the present positions
    // are copied and the other fields keep their current values, which lets a partial row update
    // just some columns.
    if(row.allColumnValuesPresent())
    {
    setConnectorConfigId((Long)row.get(0));
    setConnectedServiceId((Long)row.get(1));
    setConnectorBaseConfigId((Long)row.get(2));
    }
    else
    {
          if(row.isColumnValuePresent(0)){
        setConnectorConfigId((Long)row.get(0));
        }
          if(row.isColumnValuePresent(1)){
        setConnectedServiceId((Long)row.get(1));
        }
          if(row.isColumnValuePresent(2)){
        setConnectorBaseConfigId((Long)row.get(2));
        }
    }
    }
    }


 /**
  * Resolves both foreign-key ids into referenced entities held by parentDataSet, so the ids must
  * be loaded and parentDataSet must be set first. A null id or an entity not found leaves the bean
  * field as it was rather than clearing it.
  */
 public void updateRelations()
    {
      
   Connected_Service connectorConfigurationFkEntity =null;
      if(connectedServiceId!=null)
      {
       // If the referenced class keys itself by the same column, a direct key lookup is used;
       // otherwise the data set is searched with an equality predicate on that column.
       if(Connected_Service.isPrimaryKey("CONNECTED_SERVICE_ID"))
       {
        Connected_Service.ConnectedServiceEntityKey key=new Connected_Service.ConnectedServiceEntityKey(connectedServiceId);
        connectorConfigurationFkEntity =(Connected_Service)parentDataSet.getEntity("Connected_Service",key);
       }
       else
       {
        BeanPredicate connectorConfigurationFkPredicate = Connected_Service.connectedServiceIdEqual(connectedServiceId);
        connectorConfigurationFkEntity =(Connected_Service)parentDataSet.getEntity(connectorConfigurationFkPredicate);
       }
      }
      if(connectorConfigurationFkEntity != null)
      {
        setConnectedServiceIdBean(connectorConfigurationFkEntity);
        // Registers the link in the data set's relation index under the foreign-key column name,
        // so the referenced entity can later find this row.
        parentDataSet.updateRelationIndex(connectorConfigurationFkEntity,this,"CONNECTED_SERVICE_ID");
      }
   
   // Same resolution as above for the second foreign key, against Connector_Base_Configuration.
   Connector_Base_Configuration connectorConfigurationFk2Entity =null;
      if(connectorBaseConfigId!=null)
      {
       if(Connector_Base_Configuration.isPrimaryKey("CONNECTOR_BASE_CONFIG_ID"))
       {
        Connector_Base_Configuration.ConnectorBaseConfigurationEntityKey key=new Connector_Base_Configuration.ConnectorBaseConfigurationEntityKey(connectorBaseConfigId);
        connectorConfigurationFk2Entity =(Connector_Base_Configuration)parentDataSet.getEntity("Connector_Base_Configuration",key);
       }
       else
       {
        BeanPredicate connectorConfigurationFk2Predicate = Connector_Base_Configuration.connectorBaseConfigIdEqual(connectorBaseConfigId);
        connectorConfigurationFk2Entity =(Connector_Base_Configuration)parentDataSet.getEntity(connectorConfigurationFk2Predicate);
       }
      }
      if(connectorConfigurationFk2Entity != null)
      {
        setConnectorBaseConfigIdBean(connectorConfigurationFk2Entity);
        parentDataSet.updateRelationIndex(connectorConfigurationFk2Entity,this,"CONNECTOR_BASE_CONFIG_ID");
      }
 }

    /**
     * Tests one column against a value with the operator codes the predicate factories below
     * produce: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in
     * and 9 not in. The range codes cast value to Long and the in codes cast it to Collection, so
     * value must have the matching type; an unknown column or any other code gives false.
     */
    public boolean evaluate(String columnName,Object value,int operator){
    
    if("CONNECTOR_CONFIG_ID".equals(columnName)){
                         
    switch(operator){
    case 0:
    // For example, with connectorConfigId 10, evaluate("CONNECTOR_CONFIG_ID", 10L, 0) calls equal
    // and code 5 with 7L calls greaterThan.
    return BeanPredicateUtil.equal(getConnectorConfigId(),value);
    case 1:
    return BeanPredicateUtil.notEqual(getConnectorConfigId(),value);
    case 4:
    return BeanPredicateUtil.greaterThanOrEqual(getConnectorConfigId(),(Long)value);
    case 5:
    return BeanPredicateUtil.greaterThan(getConnectorConfigId(),(Long)value);
    case 6:
    return BeanPredicateUtil.lessThanOrEqual(getConnectorConfigId(),(Long)value);
    case 7:
    return BeanPredicateUtil.lessThan(getConnectorConfigId(),(Long)value);
    case 8:
    return BeanPredicateUtil.in(getConnectorConfigId(),(Collection)value);
    case 9:
    return BeanPredicateUtil.notIn(getConnectorConfigId(),(Collection)value);
    }
    } 
                   
    else if("CONNECTED_SERVICE_ID".equals(columnName)){
                         
    switch(operator){
    case 0:
    return BeanPredicateUtil.equal(getConnectedServiceId(),value);
    case 1:
    return BeanPredicateUtil.notEqual(getConnectedServiceId(),value);
    case 4:
    return BeanPredicateUtil.greaterThanOrEqual(getConnectedServiceId(),(Long)value);
    case 5:
    return BeanPredicateUtil.greaterThan(getConnectedServiceId(),(Long)value);
    case 6:
    return BeanPredicateUtil.lessThanOrEqual(getConnectedServiceId(),(Long)value);
    case 7:
    return BeanPredicateUtil.lessThan(getConnectedServiceId(),(Long)value);
    case 8:
    return BeanPredicateUtil.in(getConnectedServiceId(),(Collection)value);
    case 9:
    return BeanPredicateUtil.notIn(getConnectedServiceId(),(Collection)value);
    }
    } 
                   
    else if("CONNECTOR_BASE_CONFIG_ID".equals(columnName)){
                         
    switch(operator){
    case 0:
    return BeanPredicateUtil.equal(getConnectorBaseConfigId(),value);
    case 1:
    return BeanPredicateUtil.notEqual(getConnectorBaseConfigId(),value);
    case 4:
    return BeanPredicateUtil.greaterThanOrEqual(getConnectorBaseConfigId(),(Long)value);
    case 5:
    return BeanPredicateUtil.greaterThan(getConnectorBaseConfigId(),(Long)value);
    case 6:
    return BeanPredicateUtil.lessThanOrEqual(getConnectorBaseConfigId(),(Long)value);
    case 7:
    return BeanPredicateUtil.lessThan(getConnectorBaseConfigId(),(Long)value);
    case 8:
    return BeanPredicateUtil.in(getConnectorBaseConfigId(),(Collection)value);
    case 9:
    return BeanPredicateUtil.notIn(getConnectorBaseConfigId(),(Collection)value);
    }
    } 
 // Reached for an unknown column name or for an operator code that no case handles, such as 2 or
 // 3.
 return false;

       

    }
 /**
  * Equality rests on the primary key alone: two instances with id 5 are equal whatever their
  * foreign keys, two with null ids are equal, and a null id never equals a non-null one.
  */
 public boolean equals(Object object){
    if(object==null){return false;}
    if(this==object){return true;}
    if(!(object instanceof Connector_Configuration)){return false;}
    Connector_Configuration passedConnector_Configuration = (Connector_Configuration)object;

    boolean isPassedConnectorConfigIdNull = passedConnector_Configuration.getConnectorConfigId()==null;
     boolean isThisConnectorConfigIdNull = connectorConfigId==null;
    if(!isPassedConnectorConfigIdNull && !isThisConnectorConfigIdNull){
       if(!passedConnector_Configuration.getConnectorConfigId().equals(connectorConfigId) ){
    return false;
    }
    }
    else if(isPassedConnectorConfigIdNull != isThisConnectorConfigIdNull){
    return false;
    }

   return true;
  }

    /**
     * The hash is computed once and reused: starting from -1 it adds the id's hash, so id 5 gives
     * -1 + 5 = 4. With a null id the field stays -1 and the check runs again on the next call,
     * giving the same answer, which keeps it consistent with equals.
     */
    public int hashCode(){
    if((hashCode== -1)) {

    if( connectorConfigId!= null )
    hashCode = hashCode + connectorConfigId.hashCode();

  }
     return hashCode;
    }



 /**
  * For ids 5, 7 and null this produces
  * "Connector_Configuration={CONNECTOR_CONFIG_ID=5,CONNECTED_SERVICE_ID=7,CONNECTOR_BASE_CONFIG_ID=null}".
  */
 public String toString(){
      String EQUAL = "=";
      String COM=",";
     StringBuilder sb = new StringBuilder();
     sb.append( getTableNameInDataBase());
     sb.append(EQUAL);
     sb.append("{");
     sb.append("CONNECTOR_CONFIG_ID");
     sb.append(EQUAL);
     sb.append(this.getConnectorConfigId());
     sb.append(COM);
     sb.append("CONNECTED_SERVICE_ID");
     sb.append(EQUAL);
     sb.append(this.getConnectedServiceId());
     sb.append(COM);
     sb.append("CONNECTOR_BASE_CONFIG_ID");
     sb.append(EQUAL);
     sb.append(this.getConnectorBaseConfigId());
     sb.append("}");
    return sb.toString();
 }



   /**
    * Writes each of the three ids in fixed order as a marker byte, 'p' when null or 's' followed
    * by the 8-byte long; readExternal must read them back in this same order.
    */
   public void writeExternal(ObjectOutput out)throws IOException
    {
        if (connectorConfigId == null)
        {
          out.writeByte('p');
        }
        else {
          out.writeByte('s');
          out.writeLong(connectorConfigId);
        } 
        if (connectedServiceId == null)
        {
          out.writeByte('p');
        }
        else {
          out.writeByte('s');
          out.writeLong(connectedServiceId);
        } 
        if (connectorBaseConfigId == null)
        {
          out.writeByte('p');
        }
        else {
          out.writeByte('s');
          out.writeLong(connectorBaseConfigId);
        } 
    }
    /**
     * Reads the layout written by writeExternal: any marker other than 'p' is followed by a long.
     * For a null column nothing is assigned, so the field keeps its value from the no-arg
     * constructor, which is null.
     */
    public void readExternal(ObjectInput in)throws IOException , java.lang.ClassNotFoundException
    {
        if(in.readByte()!='p')
        {
          connectorConfigId=in.readLong();
        } 
        if(in.readByte()!='p')
        {
          connectedServiceId=in.readLong();
        } 
        if(in.readByte()!='p')
        {
          connectorBaseConfigId=in.readLong();
        } 
    }
 /**
  * Each factory below builds a predicate on this table for one column with the operator code that
  * evaluate switches on; the In and NotIn forms take a List, which satisfies evaluate's Collection
  * cast.
  */
 public  static BeanPredicate connectorConfigIdEqual(Long connectorConfigId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTOR_CONFIG_ID", connectorConfigId, 0);
    }

     public  static BeanPredicate connectorConfigIdGreaterThanOrEqual(Long connectorConfigId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTOR_CONFIG_ID", connectorConfigId, 4);
    }

     public  static BeanPredicate connectorConfigIdGreaterThan(Long connectorConfigId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTOR_CONFIG_ID", connectorConfigId, 5);
    }

     /**
      * Code 8 matches when the value is one of the listed ids.
      */
     public  static BeanPredicate connectorConfigIdIn(java.util.List<Long> connectorConfigId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTOR_CONFIG_ID", connectorConfigId, 8);
    }

     public  static BeanPredicate connectorConfigIdLessThanOrEqual(Long connectorConfigId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTOR_CONFIG_ID", connectorConfigId, 6);
    }

     public  static BeanPredicate connectorConfigIdLessThan(Long connectorConfigId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTOR_CONFIG_ID", connectorConfigId, 7);
    }

     public  static BeanPredicate connectorConfigIdNotEqual(Long connectorConfigId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTOR_CONFIG_ID", connectorConfigId, 1);
    }

     /**
      * Code 9 matches when the value is not one of the listed ids.
      */
     public  static BeanPredicate connectorConfigIdNotIn(java.util.List<Long> connectorConfigId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTOR_CONFIG_ID", connectorConfigId, 9);
    }

     /**
      * Same set of operators for the CONNECTED_SERVICE_ID foreign-key column.
      */
     public  static BeanPredicate connectedServiceIdEqual(Long connectedServiceId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 0);
    }

     public  static BeanPredicate connectedServiceIdGreaterThanOrEqual(Long connectedServiceId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 4);
    }

     public  static BeanPredicate connectedServiceIdGreaterThan(Long connectedServiceId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 5);
    }

     public  static BeanPredicate connectedServiceIdIn(java.util.List<Long> connectedServiceId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 8);
    }

     public  static BeanPredicate connectedServiceIdLessThanOrEqual(Long connectedServiceId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 6);
    }

     public  static BeanPredicate connectedServiceIdLessThan(Long connectedServiceId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 7);
    }

     public  static BeanPredicate connectedServiceIdNotEqual(Long connectedServiceId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 1);
    }

     public  static BeanPredicate connectedServiceIdNotIn(java.util.List<Long> connectedServiceId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 9);
    }

     /**
      * Same set of operators for the CONNECTOR_BASE_CONFIG_ID foreign-key column.
      */
     public  static BeanPredicate connectorBaseConfigIdEqual(Long connectorBaseConfigId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 0);
    }

     public  static BeanPredicate connectorBaseConfigIdGreaterThanOrEqual(Long connectorBaseConfigId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 4);
    }

     public  static BeanPredicate connectorBaseConfigIdGreaterThan(Long connectorBaseConfigId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 5);
    }

     public  static BeanPredicate connectorBaseConfigIdIn(java.util.List<Long> connectorBaseConfigId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 8);
    }

     public  static BeanPredicate connectorBaseConfigIdLessThanOrEqual(Long connectorBaseConfigId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 6);
    }

     public  static BeanPredicate connectorBaseConfigIdLessThan(Long connectorBaseConfigId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 7);
    }

     public  static BeanPredicate connectorBaseConfigIdNotEqual(Long connectorBaseConfigId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 1);
    }

     public  static BeanPredicate connectorBaseConfigIdNotIn(java.util.List<Long> connectorBaseConfigId) {
        return new BeanPredicate("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 9);
    }





  /**
   * Joins on CONNECTED_SERVICE_ID with Connected_Service as the base table and this table as the
   * referenced one; the reversed form below swaps the two tables, and the column is named the same
   * on both sides.
   */
  public static Join getConnectedServiceIdJoin(int joinType)
          {
           String[] baseColumns = {"CONNECTED_SERVICE_ID"};
           String[] refColumns = {"CONNECTED_SERVICE_ID"};
           return new Join("Connected_Service","Connector_Configuration",baseColumns,refColumns,joinType); 
          }
  public static Join getReversedConnectedServiceIdJoin(int joinType)
          {
           String[] refColumns = {"CONNECTED_SERVICE_ID"};
           String[] baseColumns = {"CONNECTED_SERVICE_ID"};
           return new Join("Connector_Configuration","Connected_Service",baseColumns,refColumns,joinType); 
          } 

   /**
    * As above with table aliases; an alias that is null or empty is ignored and the plain table
    * name is used, so ("a", null) aliases only Connected_Service.
    */
   public static Join getConnectedServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
           {
            String[] baseColumns = {"CONNECTED_SERVICE_ID"};
            String[] refColumns = {"CONNECTED_SERVICE_ID"};
            Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Connected_Service", baseTableAlias): new Table("Connected_Service");
            Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Connector_Configuration", refTableAlias): new Table("Connector_Configuration");
             return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
           }
/**
 * In the reversed aliased form this table is the base, so baseTableAlias applies to
 * Connector_Configuration and refTableAlias to Connected_Service.
 */
public static Join getReversedConnectedServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
         {
           String[] refColumns = {"CONNECTED_SERVICE_ID"};
           String[] baseColumns = {"CONNECTED_SERVICE_ID"};
           Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Connected_Service", refTableAlias): new Table("Connected_Service");
           Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Connector_Configuration", baseTableAlias): new Table("Connector_Configuration");
           return new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
         }
  /**
   * Joins on CONNECTOR_BASE_CONFIG_ID with Connector_Base_Configuration as the base table and this
   * table as the referenced one.
   */
  public static Join getConnectorBaseConfigIdJoin(int joinType)
          {
           String[] baseColumns = {"CONNECTOR_BASE_CONFIG_ID"};
           String[] refColumns = {"CONNECTOR_BASE_CONFIG_ID"};
           return new Join("Connector_Base_Configuration","Connector_Configuration",baseColumns,refColumns,joinType); 
          }
  public static Join getReversedConnectorBaseConfigIdJoin(int joinType)
          {
           String[] refColumns = {"CONNECTOR_BASE_CONFIG_ID"};
           String[] baseColumns = {"CONNECTOR_BASE_CONFIG_ID"};
           return new Join("Connector_Configuration","Connector_Base_Configuration",baseColumns,refColumns,joinType); 
          } 

   /**
    * Aliases follow the same rule: only a non-null, non-empty alias is applied to its table.
    */
   public static Join getConnectorBaseConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias)
           {
            String[] baseColumns = {"CONNECTOR_BASE_CONFIG_ID"};
            String[] refColumns = {"CONNECTOR_BASE_CONFIG_ID"};
            Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Connector_Base_Configuration", baseTableAlias): new Table("Connector_Base_Configuration");
            Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Connector_Configuration", refTableAlias): new Table("Connector_Configuration");
             return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
           }
/**
 * Reversed aliased form: baseTableAlias applies to Connector_Configuration and refTableAlias to
 * Connector_Base_Configuration.
 */
public static Join getReversedConnectorBaseConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
         {
           String[] refColumns = {"CONNECTOR_BASE_CONFIG_ID"};
           String[] baseColumns = {"CONNECTOR_BASE_CONFIG_ID"};
           Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Connector_Base_Configuration", refTableAlias): new Table("Connector_Base_Configuration");
           Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Connector_Configuration", baseTableAlias): new Table("Connector_Configuration");
           return new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
         }

}
