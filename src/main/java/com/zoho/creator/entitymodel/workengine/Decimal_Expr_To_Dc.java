/*
 * Maps one row of the Decimal_Expr_To_Dc table, which holds a nullable Long primary key
 * DECIMAL_EXPRESSION_ID and a nullable Long EXPRESSION_ID, to an in-memory entity owned by an
 * EntityDataSet. Values come in through update(Row) or update(EntityRow). updateRelations then
 * uses the parent data set to resolve the matching Decimal_Expressions and Expressions entities
 * and register the links. The evaluate method and the BeanPredicate factories share one
 * operator-code scheme for in-memory filtering, while the Criteria and Join builders describe the
 * same table for queries. writeExternal and readExternal serialize the two ids with a marker byte
 * in front of each.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Decimal_Expr_To_Dc implements Entity,Externalizable  {
static final long serialVersionUID=509500339;
/**
 * Cache for hashCode(); -1 means not yet computed, and the constructors set it to that value.
 */
private int hashCode;  // To keep cache of its hash value

     public Decimal_Expr_To_Dc() {
       hashCode = -1;
     }


 /**
  * Primary-key value object for this entity, compared and hashed only by the decimal expression
  * id.
  */
 public static class DecimalExprToDcEntityKey implements EntityKey {

   /**
    * Computed once in the constructor because the id is final.
    */
   private final int hashCode;
   
  private final long decimalExpressionId;
  
   /**
    * Takes a primitive long, so getPrimaryKey() unboxes the entity's Long id here and throws
    * NullPointerException if that id is still null.
    */
   public DecimalExprToDcEntityKey(long decimalExpressionId){
   this.decimalExpressionId=decimalExpressionId;
   hashCode=Long.hashCode(decimalExpressionId);   
   }
 
  public boolean equals(Object object) {
  if(this==object) {
    return true;
  }
  else if(object==null || getClass() != object.getClass()) {
    return false;
  }

  DecimalExprToDcEntityKey passedEntityKey=(DecimalExprToDcEntityKey)object;
                                                                                  if(decimalExpressionId != passedEntityKey.decimalExpressionId  )                                                                                    {
                                                                                          return false;
                                                                                        }
                                                                                         
   return true;
}

   
public int hashCode(){
 return hashCode;
}

/**
 * Renders only the id in brackets; an id of 42 gives "[42]".
 */
public String toString(){
StringBuilder sb=new StringBuilder();
sb.append("[");

               	sb.append(decimalExpressionId);


sb.append("]");
return sb.toString();
}
}

   /**
    * Data set this entity lives in; updateRelations looks related entities up in it and records
    * links there. The no-argument constructor leaves it null.
    */
   private EntityDataSet parentDataSet;
         public Decimal_Expr_To_Dc(EntityDataSet parentDataSet)
   {
     this.parentDataSet = parentDataSet;
     hashCode = -1;
   }
   
   /**
    * Copies only the two column values; the related beans are not carried over, the hash cache
    * restarts at -1, and the new entity belongs to the given data set rather than the source's.
    */
   public Decimal_Expr_To_Dc(EntityDataSet parentDataSet, Decimal_Expr_To_Dc source)
     { // Copy constructor implementation
       
         this.parentDataSet = parentDataSet;
         hashCode = -1;
               decimalExpressionId = source.getDecimalExpressionId();
       expressionId = source.getExpressionId();
         }
   
   public Entity getCopy(EntityDataSet parentDataSet)
   {
     return new Decimal_Expr_To_Dc(parentDataSet, this);
   }
      
      
   public String getTableNameInDataBase()
   {
     return "Decimal_Expr_To_Dc";
   }
   
   public EntityDataSet getParentDataSet()
   {
     return parentDataSet;
   }
   
   public void setParentDataSet(EntityDataSet parentDataSet)
   {
     this.parentDataSet = parentDataSet;
   }
   
   public EntityKey getPrimaryKey()
   {   
              return  new DecimalExprToDcEntityKey(decimalExpressionId);
       }
   
   /**
    * Builds a row holding only the primary-key column, enough to identify this record but not to
    * hold its other value.
    */
   public Row getRowWithPK()
   {
     Row row = new Row("Decimal_Expr_To_Dc");
               
              row.set("DECIMAL_EXPRESSION_ID",decimalExpressionId);      
         return row;
   }
   
    /**
     * Single-column equality criteria on the primary key; the code 0 is the same code that
     * evaluate and decimalExpressionIdEqual use for equality.
     */
    public Criteria getPrimaryKeyCriteria()
   {
     Criteria pkCriteria = null;

           Column DECIMAL_EXPRESSION_IDColumn = new Column("Decimal_Expr_To_Dc", "DECIMAL_EXPRESSION_ID");
                pkCriteria = new Criteria(DECIMAL_EXPRESSION_IDColumn,decimalExpressionId,0);       


     return pkCriteria;
   }

 /**
  * The only primary-key column of this table, used by isPrimaryKey and returned as-is by
  * getPKColumnDetails.
  */
 private static String[] pkColumns = {"DECIMAL_EXPRESSION_ID"};
 private Long decimalExpressionId;
 private Long expressionId;
      
   
   /**
    * Related entities filled in by updateRelations; they stay null until a matching entity is
    * found in the parent data set.
    */
   private Decimal_Expressions decimalExpressionIdBean;
   private Expressions expressionIdBean;
   
public static String[] getPKColumnDetails()
 {
  return pkColumns;
 }
   
  /**
   * Returns true only when every given name is a primary-key column: ("DECIMAL_EXPRESSION_ID")
   * gives true, ("DECIMAL_EXPRESSION_ID", "EXPRESSION_ID") gives false, and a call with no names
   * gives true because the loop never runs.
   */
  public static boolean isPrimaryKey(String ...columns){
	  for(int i=0;i<columns.length;i++){
		  if(!ArrayUtils.contains(pkColumns,columns[i])){
			  return false;
		  }
	  }
  
	return true;
  }

     /**
      * Looks a value up by database column name; an unknown name returns null, which callers
      * cannot tell apart from a column whose value is null.
      */
     public Object get(String columnName){
      if("DECIMAL_EXPRESSION_ID".equals(columnName)){
                                return  getDecimalExpressionId();                                }
       if("EXPRESSION_ID".equals(columnName)){
                                return  getExpressionId();                                }
          
      return null;
     }

              public void setDecimalExpressionId(Long decimalExpressionId){           
                 this.decimalExpressionId=decimalExpressionId;
             }    
             public Long getDecimalExpressionId(){           
                 return decimalExpressionId;
             }
            
              public void setExpressionId(Long expressionId){           
                 this.expressionId=expressionId;
             }    
             public Long getExpressionId(){           
                 return expressionId;
             }
            
     
public void setDecimalExpressionIdBean(Decimal_Expressions decimalExpressionIdBean){
this.decimalExpressionIdBean=decimalExpressionIdBean;
}
public Decimal_Expressions getDecimalExpressionIdBean(){
return decimalExpressionIdBean;
}
    
public void setExpressionIdBean(Expressions expressionIdBean){
this.expressionIdBean=expressionIdBean;
}
public Expressions getExpressionIdBean(){
return expressionIdBean;
}
    

  /**
   * Wraps the single equality predicate in an all-of predicate, so the result matches when the
   * entity's primary key equals the given id.
   */
  public static Predicate getPKPredicate(Long decimalExpressionId)
  {
    Predicate predicate = 	  PredicateUtils.allPredicate(new Predicate[] {
        Decimal_Expr_To_Dc.decimalExpressionIdEqual(decimalExpressionId)
      });
		return predicate;
  }

   /**
           * Method to update the values of the Row passed to the Entity.
           * @param row Row
           */
          public void update(Row row) throws DataAccessException,IllegalArgumentException {
              // A null row is ignored and leaves the current values unchanged.
              if(row==null) {
                  return;
              }
              // Compares against the row's original table name, so a row read through an alias is
              // still accepted.
              if (!row.getOriginalTableName().equals(getTableNameInDataBase())){
                  throw new IllegalArgumentException("Tablenames do not match");
              }
                           		   // Both columns are overwritten, with null when the row lacks a
                           		   // value; a stored value that is not a Long fails the cast with
                           		   // ClassCastException.
                           		   setDecimalExpressionId((Long)row.get("DECIMAL_EXPRESSION_ID"));  
    	   setExpressionId((Long)row.get("EXPRESSION_ID"));  
          }
          
          /**
           * Method to update the values of the EntityRow passed to the Entity.
           * @param row EntityRow
           */
          public void update(EntityRow row) throws SQLException {

              if(row!=null) {
                  if (!row.getTableName().equals(getTableNameInDataBase())){
                      throw new IllegalArgumentException("Table names do not match");
                  }
                              // Positions are fixed: index 0 is DECIMAL_EXPRESSION_ID and index 1
                              // is EXPRESSION_ID, the same order used by get and toString.
                              if(row.allColumnValuesPresent()){
                	   setDecimalExpressionId((Long)row.get(0));  
    	   setExpressionId((Long)row.get(1));  
                  }
                  else{
                              // For a partial row, only the columns that are present are copied,
                              // so a column missing from the row keeps this entity's earlier
                              // value.
                              if(row.isColumnValuePresent(0)){
                	   setDecimalExpressionId((Long)row.get(0));  
    	                  }
              if(row.isColumnValuePresent(1)){
                	   setExpressionId((Long)row.get(1));  
    	                  }
                      
                              }
                       }
          }
          
          /**
           * Method to manually set the relations of the Entity
           */
          public void updateRelations()
          {
             


  // Stays null when the id is null or nothing matches, and in that case the bean set by an earlier
  // call is left in place.
  Decimal_Expressions decimalExprToDcFkEntity = null;  
                  if(decimalExpressionId != null) {
                 
              
            
  // When DECIMAL_EXPRESSION_ID is the primary key of Decimal_Expressions, a direct key lookup is
  // used; otherwise the data set is searched with an equality predicate. Either path needs
  // parentDataSet to be non-null.
  if(Decimal_Expressions.isPrimaryKey("DECIMAL_EXPRESSION_ID")){
   Decimal_Expressions.DecimalExpressionsEntityKey key = new Decimal_Expressions.DecimalExpressionsEntityKey(decimalExpressionId);
   decimalExprToDcFkEntity =  (Decimal_Expressions)parentDataSet.getEntity("Decimal_Expressions", key);
  }
  else{
    BeanPredicate decimalExprToDcFkPredicate = Decimal_Expressions.decimalExpressionIdEqual(decimalExpressionId);  
decimalExprToDcFkEntity =  (Decimal_Expressions)parentDataSet.getEntity(decimalExprToDcFkPredicate);
  }
  
              }
              if(decimalExprToDcFkEntity != null){
                      setDecimalExpressionIdBean(decimalExprToDcFkEntity);
              
  // Records the link in the parent data set under the foreign-key column name, so the data set can
  // find this entity from the related one.
  parentDataSet.updateRelationIndex(decimalExprToDcFkEntity, this, "DECIMAL_EXPRESSION_ID");
                 
            
             }
             
             
                  // Same resolution as above for EXPRESSION_ID against Expressions, with its own
                  // key class and predicate.
                  Expressions decimalExprToDcFk1Entity = null;  
                  if(expressionId != null) {
                 
              
            
  if(Expressions.isPrimaryKey("EXPRESSION_ID")){
   Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(expressionId);
   decimalExprToDcFk1Entity =  (Expressions)parentDataSet.getEntity("Expressions", key);
  }
  else{
    BeanPredicate decimalExprToDcFk1Predicate = Expressions.expressionIdEqual(expressionId);  
decimalExprToDcFk1Entity =  (Expressions)parentDataSet.getEntity(decimalExprToDcFk1Predicate);
  }
  
              }
              if(decimalExprToDcFk1Entity != null){
                      setExpressionIdBean(decimalExprToDcFk1Entity);
              
  // Registered under EXPRESSION_ID so the two relations stay separate in the data set's index.
  parentDataSet.updateRelationIndex(decimalExprToDcFk1Entity, this, "EXPRESSION_ID");
                 
            
             }
             
          }
          
          
       /**
        * Tests one column against a value using the same codes the BeanPredicate factories pass: 0
        * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not
        * in. Any other code, such as 2 or 3, and any other column name give false. Codes 4 to 7
        * cast the value to Long, and codes 8 and 9 cast it to Collection, so a wrongly typed value
        * throws ClassCastException.
        */
       public boolean evaluate(String columnName, Object value, int op)
	     { 
                    if("DECIMAL_EXPRESSION_ID".equals(columnName)){
         switch(op){
                  case 0:         
                       return BeanPredicateUtil.equal(getDecimalExpressionId(), value);
                     case 1:
                       return BeanPredicateUtil.notEqual(getDecimalExpressionId(), value);
                                                   case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(getDecimalExpressionId(),  (Long)value);
                  case 5:
                    return BeanPredicateUtil.greaterThan(getDecimalExpressionId(),  (Long)value);
                case 6:
                   return BeanPredicateUtil.lessThanOrEqual(getDecimalExpressionId(),  (Long)value);
                 case 7:
                    return BeanPredicateUtil.lessThan(getDecimalExpressionId(),  (Long)value);
                         
                 case 8:
      return BeanPredicateUtil.in(getDecimalExpressionId(), (Collection)value);
    
    case 9:
      return BeanPredicateUtil.notIn(getDecimalExpressionId(), (Collection)value);
    
             }
		  }
                                  else
          if("EXPRESSION_ID".equals(columnName)){
         switch(op){
                  case 0:         
                       return BeanPredicateUtil.equal(getExpressionId(), value);
                     case 1:
                       return BeanPredicateUtil.notEqual(getExpressionId(), value);
                                                   case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(getExpressionId(),  (Long)value);
                  case 5:
                    return BeanPredicateUtil.greaterThan(getExpressionId(),  (Long)value);
                case 6:
                   return BeanPredicateUtil.lessThanOrEqual(getExpressionId(),  (Long)value);
                 case 7:
                    return BeanPredicateUtil.lessThan(getExpressionId(),  (Long)value);
                         
                 case 8:
      return BeanPredicateUtil.in(getExpressionId(), (Collection)value);
    
    case 9:
      return BeanPredicateUtil.notIn(getExpressionId(), (Collection)value);
    
             }
		  }
                          return false;
        }
         
 /**
  * Identity rests only on DECIMAL_EXPRESSION_ID: two entities with equal ids, or with both ids
  * null, are equal whatever their EXPRESSION_ID. The instanceof test also lets subclasses compare
  * equal.
  */
 public boolean equals(Object object) {
   if(object == null) {
     return false;
   }
   
   if(this == object) {
     return true;
   }
   
   if(!(object instanceof Decimal_Expr_To_Dc)){
     return false;
   } 
   
   Decimal_Expr_To_Dc passedDecimal_Expr_To_Dc=(Decimal_Expr_To_Dc)object;
        boolean isPassedDecimalExpressionIdNull=passedDecimal_Expr_To_Dc.getDecimalExpressionId()==null;
       boolean isThisDecimalExpressionIdNull=decimalExpressionId==null;
                   if(!isPassedDecimalExpressionIdNull && !isThisDecimalExpressionIdNull){
                       if(!passedDecimal_Expr_To_Dc.getDecimalExpressionId().equals(decimalExpressionId)){
                           return false;
                       }
                 }
                 else if(isPassedDecimalExpressionIdNull != isThisDecimalExpressionIdNull)
                return false;
                         
   
   return true;
 }
       
  /**
   * Starts from the -1 sentinel and adds the id's hash, so an id of 5 caches 4. With a null id, or
   * an id whose hash is 0, the result stays -1 and is recomputed on every call.
   */
  public int hashCode() {
 
   if( hashCode == -1 ){
             
              if( decimalExpressionId !=null ){
          hashCode += ( decimalExpressionId ).hashCode();
          }
          
           
  }   
   return hashCode;
 }
 
  /**
   * With id 7 and no expression id the output is
   * "Decimal_Expr_To_Dc={DECIMAL_EXPRESSION_ID=7,EXPRESSION_ID=null}".
   */
  public String toString() {
   final String equal = "=", comma=",";
   StringBuilder sb = new StringBuilder();
   sb.append(getTableNameInDataBase());
   sb.append(equal); 
   sb.append("{");
   sb.append("DECIMAL_EXPRESSION_ID");
        sb.append(equal);     
         sb.append(getDecimalExpressionId());
        sb.append(comma);  
      
         sb.append("EXPRESSION_ID");
        sb.append(equal);     
         sb.append(getExpressionId());
          
   sb.append("}");
   return sb.toString();
 }
 
            /**
             * Each field is written as a marker byte: 'p' for null with nothing after it, or 's'
             * followed by the 8-byte long. For example, id 7 with a null expression id takes 10
             * bytes: 's', the long, then 'p'. readExternal must read the fields in this same
             * order.
             */
            public void writeExternal( ObjectOutput out ) throws IOException {
           if(decimalExpressionId == null)
         out.writeByte('p');
        else
        {      
         out.writeByte('s');
         out.writeLong( decimalExpressionId );        
         }
                     if(expressionId == null)
         out.writeByte('p');
        else
        {      
         out.writeByte('s');
         out.writeLong( expressionId );        
         }
             }
             
      /**
       * Any marker other than 'p' is treated as a present value. A null field is simply not
       * assigned, so it keeps the value from the no-argument constructor that Externalizable uses.
       * The parent data set and related beans are not part of the stream.
       */
      public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
           byte decimalExpressionIdIndicator = in.readByte();
      if( decimalExpressionIdIndicator != 'p')
      {    
         decimalExpressionId = in.readLong();
             }      
             byte expressionIdIndicator = in.readByte();
      if( expressionIdIndicator != 'p')
      {    
         expressionId = in.readLong();
             }      
              }

// Factory methods for the bean predicates.
         public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId)
{
	 return new BeanPredicate("Decimal_Expr_To_Dc", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 0);
}
         public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId)
{
	 return new BeanPredicate("Decimal_Expr_To_Dc", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 4);
}
         public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId)
{
	 return new BeanPredicate("Decimal_Expr_To_Dc", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 5);
}
         /**
          * Takes a list for code 8, which evaluate reads as a Collection for membership testing.
          */
         public static BeanPredicate decimalExpressionIdIn(List<Long> decimalExpressionId)
{
	 return new BeanPredicate("Decimal_Expr_To_Dc", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 8);
}
         public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId)
{
	 return new BeanPredicate("Decimal_Expr_To_Dc", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 6);
}
         public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId)
{
	 return new BeanPredicate("Decimal_Expr_To_Dc", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 7);
}
         public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId)
{
	 return new BeanPredicate("Decimal_Expr_To_Dc", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 1);
}
         /**
          * Code 9 is the negated membership test in evaluate.
          */
         public static BeanPredicate decimalExpressionIdNotIn(List<Long> decimalExpressionId)
{
	 return new BeanPredicate("Decimal_Expr_To_Dc", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 9);
}
   
           /**
            * Same factory set as above for EXPRESSION_ID, with the same operator codes.
            */
           public static BeanPredicate expressionIdEqual(Long expressionId)
{
	 return new BeanPredicate("Decimal_Expr_To_Dc", "EXPRESSION_ID", expressionId, 0);
}
         public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId)
{
	 return new BeanPredicate("Decimal_Expr_To_Dc", "EXPRESSION_ID", expressionId, 4);
}
         public static BeanPredicate expressionIdGreaterThan(Long expressionId)
{
	 return new BeanPredicate("Decimal_Expr_To_Dc", "EXPRESSION_ID", expressionId, 5);
}
         public static BeanPredicate expressionIdIn(List<Long> expressionId)
{
	 return new BeanPredicate("Decimal_Expr_To_Dc", "EXPRESSION_ID", expressionId, 8);
}
         public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId)
{
	 return new BeanPredicate("Decimal_Expr_To_Dc", "EXPRESSION_ID", expressionId, 6);
}
         public static BeanPredicate expressionIdLessThan(Long expressionId)
{
	 return new BeanPredicate("Decimal_Expr_To_Dc", "EXPRESSION_ID", expressionId, 7);
}
         public static BeanPredicate expressionIdNotEqual(Long expressionId)
{
	 return new BeanPredicate("Decimal_Expr_To_Dc", "EXPRESSION_ID", expressionId, 1);
}
         public static BeanPredicate expressionIdNotIn(List<Long> expressionId)
{
	 return new BeanPredicate("Decimal_Expr_To_Dc", "EXPRESSION_ID", expressionId, 9);
}
   
    /**
     * Joins Decimal_Expressions as the base table to Decimal_Expr_To_Dc as the referencing table,
     * on DECIMAL_EXPRESSION_ID in both; joinType is passed through unchanged.
     */
    public static Join getDecimalExpressionIdJoin(int joinType){
      String  baseColumns[] = {"DECIMAL_EXPRESSION_ID"} ;
      String  refColumns[] = {"DECIMAL_EXPRESSION_ID"} ;
      return new Join("Decimal_Expressions", "Decimal_Expr_To_Dc", baseColumns, refColumns, joinType);
     }
   
                    /**
                     * Same column pair as getDecimalExpressionIdJoin but with the tables swapped,
                     * so Decimal_Expr_To_Dc is the base table.
                     */
                    public static Join getReversedDecimalExpressionIdJoin(int joinType){
     
         String  refColumns[] = {"DECIMAL_EXPRESSION_ID"} ;
        String  baseColumns[] = {"DECIMAL_EXPRESSION_ID"} ;
        return new  Join("Decimal_Expr_To_Dc", "Decimal_Expressions", baseColumns, refColumns, joinType);
   
  }
          
  /**
   * A null or empty alias falls back to the bare table name. baseTableAlias applies to
   * Decimal_Expressions and refTableAlias to Decimal_Expr_To_Dc.
   */
  public static Join getDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
     
       final String baseColumns[] = {"DECIMAL_EXPRESSION_ID"};
       final String refColumns[] = {"DECIMAL_EXPRESSION_ID"};
   
    Table baseTable;

    if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
       baseTable = new Table("Decimal_Expressions", baseTableAlias);
    }
    else {
       baseTable = new Table("Decimal_Expressions");
    }
    Table refTable;
    if(refTableAlias != null && !refTableAlias.isEmpty()) {
       refTable = new Table("Decimal_Expr_To_Dc", refTableAlias);
    }
    else {
       refTable = new Table("Decimal_Expr_To_Dc");
    }
   
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   
  }
   
      
   
        /**
         * Aliases follow the role, not the table: here baseTableAlias names Decimal_Expr_To_Dc and
         * refTableAlias names Decimal_Expressions, the opposite of the non-reversed form.
         */
        public static Join getReversedDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
     
   
        final String refColumns[] = {"DECIMAL_EXPRESSION_ID"};
         final String baseColumns[] = {"DECIMAL_EXPRESSION_ID"};
     
     
     Table refTable;
    if(refTableAlias != null && !refTableAlias.isEmpty()) {
       refTable = new Table("Decimal_Expressions", refTableAlias);
    }
    else {
       refTable = new Table("Decimal_Expressions");
    }
     
   
     Table baseTable;
    if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
       baseTable = new Table("Decimal_Expr_To_Dc", baseTableAlias);
    }
    else {
       baseTable = new Table("Decimal_Expr_To_Dc");
    }
     
   
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   
  }
  
                     /**
                      * Joins Expressions as the base table to Decimal_Expr_To_Dc on EXPRESSION_ID,
                      * mirroring the decimal expression join.
                      */
                     public static Join getExpressionIdJoin(int joinType){
      String  baseColumns[] = {"EXPRESSION_ID"} ;
      String  refColumns[] = {"EXPRESSION_ID"} ;
      return new Join("Expressions", "Decimal_Expr_To_Dc", baseColumns, refColumns, joinType);
     }
   
                    /**
                     * Swapped form, with Decimal_Expr_To_Dc as the base table and Expressions as
                     * the referenced one.
                     */
                    public static Join getReversedExpressionIdJoin(int joinType){
     
         String  refColumns[] = {"EXPRESSION_ID"} ;
        String  baseColumns[] = {"EXPRESSION_ID"} ;
        return new  Join("Decimal_Expr_To_Dc", "Expressions", baseColumns, refColumns, joinType);
   
  }
          
  /**
   * baseTableAlias applies to Expressions and refTableAlias to Decimal_Expr_To_Dc; a null or empty
   * alias means no alias.
   */
  public static Join getExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
     
       final String baseColumns[] = {"EXPRESSION_ID"};
       final String refColumns[] = {"EXPRESSION_ID"};
   
    Table baseTable;

    if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
       baseTable = new Table("Expressions", baseTableAlias);
    }
    else {
       baseTable = new Table("Expressions");
    }
    Table refTable;
    if(refTableAlias != null && !refTableAlias.isEmpty()) {
       refTable = new Table("Decimal_Expr_To_Dc", refTableAlias);
    }
    else {
       refTable = new Table("Decimal_Expr_To_Dc");
    }
   
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   
  }
   
      
   
        /**
         * As in the reversed decimal join, baseTableAlias names Decimal_Expr_To_Dc and
         * refTableAlias names Expressions.
         */
        public static Join getReversedExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
     
   
        final String refColumns[] = {"EXPRESSION_ID"};
         final String baseColumns[] = {"EXPRESSION_ID"};
     
     
     Table refTable;
    if(refTableAlias != null && !refTableAlias.isEmpty()) {
       refTable = new Table("Expressions", refTableAlias);
    }
    else {
       refTable = new Table("Expressions");
    }
     
   
     Table baseTable;
    if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
       baseTable = new Table("Decimal_Expr_To_Dc", baseTableAlias);
    }
    else {
       baseTable = new Table("Decimal_Expr_To_Dc");
    }
     
   
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   
  }
  
  }
