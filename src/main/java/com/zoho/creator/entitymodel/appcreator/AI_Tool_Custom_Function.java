/*
 * Maps one row of the AI_Tool_Custom_Function table to an in-memory entity held in an
 * EntityDataSet; the row is keyed by AI_TOOL_ID and also carries ZC_ACCOUNT_ID and FUNCTION_ID.
 * Values arrive through the update methods from a Row or an EntityRow. updateRelations then
 * resolves each id to the matching AI_Tool, ZC_Account or Custom_Workflow entity in the same data
 * set and records the link there. Static predicate, criteria and join builders describe queries
 * against this table, using the same numeric condition codes that evaluate interprets. Equality,
 * hashing and the primary key depend on AI_TOOL_ID alone, while the Externalizable stream form
 * carries all three ids.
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

public class AI_Tool_Custom_Function implements Entity , Externalizable{

    /**
     * Externalizable streams still check this value, so changing it makes previously written
     * streams unreadable by this class.
     */
    static final long serialVersionUID =  1491285538;

		/**
		 * Cache for hashCode(); -1 marks a hash that has not been computed yet.
		 */
		private int hashCode=-1;
    private EntityDataSet parentDataSet;

    /**
     * Public no-arg constructor, which java.io needs to rebuild an Externalizable object before
     * calling readExternal; parentDataSet stays null until setParentDataSet is called.
     */
    public AI_Tool_Custom_Function(){
    hashCode=-1;

    }

    public AI_Tool_Custom_Function(EntityDataSet parentDataSet){
      this.parentDataSet=parentDataSet;
      hashCode=-1;

    }

    /**
     * Copies only the three id values; the resolved beans are not carried over and the cached hash
     * restarts at -1, so updateRelations must run again against the new data set to restore the
     * links.
     */
    public AI_Tool_Custom_Function(EntityDataSet parentDataSet,AI_Tool_Custom_Function entity){

      AI_Tool_Custom_Function entityTemp=(AI_Tool_Custom_Function)entity;
      this.parentDataSet=parentDataSet;
      hashCode=-1;

      aiToolId=entityTemp.getAiToolId();
      zcAccountId=entityTemp.getZcAccountId();
      functionId=entityTemp.getFunctionId();

    }

    /**
     * Map key for this entity inside an EntityDataSet, built from AI_TOOL_ID alone.
     */
    public static class AIToolCustomFunctionEntityKey implements EntityKey {
       private final int hashCode;
       private final long aiToolId;

       public AIToolCustomFunctionEntityKey(long aiToolId){
        this.aiToolId=aiToolId;
        // Hash is computed once because the key is immutable, so two keys with equal ids always
        // produce equal hashes.
        this.hashCode=Long.hashCode(aiToolId);
       }

       @Override
       public boolean equals(Object object){
         if(this == object){
           return true;
         }
         // Uses an exact class match, so a key of another entity type never equals this one, even
         // when it wraps the same long.
         if(object==null || getClass() != object.getClass()){
           return false ;
         }
         AIToolCustomFunctionEntityKey passedEntityKey=(AIToolCustomFunctionEntityKey)object;
         if(aiToolId != passedEntityKey.aiToolId){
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
        // For aiToolId 42 this yields "[42]".
        return "["+aiToolId+"]";
      }
    }

   @Override
   public Entity getCopy(EntityDataSet parentDataSet){
        return new AI_Tool_Custom_Function(parentDataSet,this);
    }

   @Override
   public String getTableNameInDataBase(){
        return "AI_Tool_Custom_Function";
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
        // aiToolId must be set first, because unboxing a null Long into the long constructor
        // parameter throws NullPointerException.
        return new AIToolCustomFunctionEntityKey(aiToolId);
    }

    @Override
    public Row getRowWithPK(){
      Row row=new Row("AI_Tool_Custom_Function");
      row.set("AI_TOOL_ID", aiToolId);
       return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria(){
      Criteria pkCriteria = null;
      // The column is qualified with this table's name so that the criteria stays unambiguous
      // inside joined queries.
      Column AI_TOOL_IDColumn= new Column("AI_Tool_Custom_Function", "AI_TOOL_ID");
        // Condition code 0 is the equality code, the same code aiToolIdEqual and evaluate use.
        pkCriteria=new Criteria(AI_TOOL_IDColumn,aiToolId,0);

     return pkCriteria;
    }

    /**
     * getPKColumnDetails returns this very array, so writing into the returned array also changes
     * what isPrimaryKey accepts for every caller.
     */
    private static String pkColumns[] = {"AI_TOOL_ID"};

    public static String[] getPKColumnDetails(){
        return pkColumns;
    }

    /**
     * Returns true only when every given name appears in pkColumns, compared with case-sensitive
     * equals; for example ("AI_TOOL_ID") gives true and ("AI_TOOL_ID","FUNCTION_ID") gives false.
     * With no arguments the loop never runs and the result is true.
     */
    public static boolean isPrimaryKey(String... keys){
      for(int i=0; i < keys.length;i++){
         if(!ArrayUtils.contains(pkColumns,keys[i])){
            return false;
         }
      }
      return true;
    }

    /**
     * Looks up a value by database column name; an unknown name and a column that is still null
     * both return null, so a null result cannot tell the two cases apart.
     */
    @Override
		public Object get(String columnName){
	     if("AI_TOOL_ID".equals(columnName)){
	 			return getAiToolId();
	 		}
	    if("ZC_ACCOUNT_ID".equals(columnName)){
	 			return getZcAccountId();
	 		}
	    if("FUNCTION_ID".equals(columnName)){
	 			return getFunctionId();
	 		}
	     return null;
	   }

     private Long aiToolId;
     private Long zcAccountId;
     private Long functionId;
     /**
      * These bean references are filled only by updateRelations and are never written to a stream.
      */
     private AI_Tool aiToolIdBean;
     private ZC_Account zcAccountIdBean;
     private Custom_Workflow functionIdBean;

     public void setAiToolId( Long aiToolId){
       this.aiToolId =aiToolId;
      }

		 public Long getAiToolId(){
		 	return aiToolId;
		}

     public void setZcAccountId( Long zcAccountId){
       this.zcAccountId =zcAccountId;
      }

		 public Long getZcAccountId(){
		 	return zcAccountId;
		}

     public void setFunctionId( Long functionId){
       this.functionId =functionId;
      }

		 public Long getFunctionId(){
		 	return functionId;
		}


     public void setAiToolIdBean( AI_Tool aiToolIdBean){
       this.aiToolIdBean =aiToolIdBean;
     }

		 public AI_Tool getAiToolIdBean(){
		 	return aiToolIdBean;
		}

     public void setZcAccountIdBean( ZC_Account zcAccountIdBean){
       this.zcAccountIdBean =zcAccountIdBean;
     }

		 public ZC_Account getZcAccountIdBean(){
		 	return zcAccountIdBean;
		}

     public void setFunctionIdBean( Custom_Workflow functionIdBean){
       this.functionIdBean =functionIdBean;
     }

		 public Custom_Workflow getFunctionIdBean(){
		 	return functionIdBean;
		}


    public static Predicate getPKPredicate(Long aiToolId ){
      // Wraps the single equality predicate in allPredicate; the trailing comma in the array
      // initializer does not add an element, so the array holds exactly one predicate.
      return PredicateUtils.allPredicate(new Predicate[]{aiToolIdEqual(aiToolId),});
    }

    @Override
    public void update(Row row )throws DataAccessException,IllegalArgumentException{
      // A null row leaves the entity unchanged instead of failing.
      if(row == null){
        return;
      }
      // Compares against the row's original table name, so a row for any other table is rejected
      // before any field changes.
      if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
       throw new IllegalArgumentException("Tablenames do not match");
      }
       // All three fields are overwritten from the row, and each value is cast to Long, so a
       // column that holds a different type throws ClassCastException.
       setAiToolId((Long)row.get("AI_TOOL_ID"));
       setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
       setFunctionId((Long)row.get("FUNCTION_ID"));
    }

    @Override
    public void update(EntityRow row )throws SQLException{
      if(row != null){
        if(!row.getTableName().equals(getTableNameInDataBase())){
        throw new IllegalArgumentException("Table names do not match");
       }
      // A complete row overwrites every field; a partial row falls to the else branch.
      if(row.allColumnValuesPresent()){
       setAiToolId((Long)row.get(0));
       setZcAccountId((Long)row.get(1));
       setFunctionId((Long)row.get(2));
      }
      else{
        // Columns missing from a partial row keep their current values, so a sparse row merges
        // into the existing state instead of clearing it.
        if(row.isColumnValuePresent(0)){
          setAiToolId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1)){
          setZcAccountId((Long)row.get(1));
        }
        if(row.isColumnValuePresent(2)){
          setFunctionId((Long)row.get(2));
        }
      }
     }
    }

    @Override
    public void updateRelations(){
      AI_Tool aiToolCustomFunctionFk1Entity=null;
      if(aiToolId!=null){
     		// When AI_TOOL_ID is the primary key of AI_Tool, the lookup goes through its entity
     		// key; otherwise it falls back to a predicate search over the data set.
     		if(AI_Tool.isPrimaryKey("AI_TOOL_ID")){
     			AI_Tool.AIToolEntityKey key=new AI_Tool.AIToolEntityKey(aiToolId);
     			aiToolCustomFunctionFk1Entity = (AI_Tool)parentDataSet.getEntity("AI_Tool",key );
     		}
     		else{
     			BeanPredicate aiToolCustomFunctionFk1Predicate=AI_Tool.aiToolIdEqual(aiToolId);
     			aiToolCustomFunctionFk1Entity = (AI_Tool)parentDataSet.getEntity(aiToolCustomFunctionFk1Predicate);
     		 }
       }
     		// If the id is null or nothing matches, the bean is left as it was rather than
     		// cleared, so a bean from an earlier call can outlive a changed id.
     		if(aiToolCustomFunctionFk1Entity != null){
     				setAiToolIdBean(aiToolCustomFunctionFk1Entity);
             // The column name passed here tells the data set which of this entity's foreign keys
             // the link belongs to.
             parentDataSet.updateRelationIndex(aiToolCustomFunctionFk1Entity,this,"AI_TOOL_ID");
     			}
      ZC_Account aiToolCustomFunctionFk2Entity=null;
      if(zcAccountId!=null){
     		// Same key-or-predicate choice as above, applied to ZC_Account through ZC_ACCOUNT_ID.
     		if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
     			ZC_Account.ZCAccountEntityKey key=new ZC_Account.ZCAccountEntityKey(zcAccountId);
     			aiToolCustomFunctionFk2Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account",key );
     		}
     		else{
     			BeanPredicate aiToolCustomFunctionFk2Predicate=ZC_Account.zcAccountIdEqual(zcAccountId);
     			aiToolCustomFunctionFk2Entity = (ZC_Account)parentDataSet.getEntity(aiToolCustomFunctionFk2Predicate);
     		 }
       }
     		if(aiToolCustomFunctionFk2Entity != null){
     				setZcAccountIdBean(aiToolCustomFunctionFk2Entity);
             parentDataSet.updateRelationIndex(aiToolCustomFunctionFk2Entity,this,"ZC_ACCOUNT_ID");
     			}
      Custom_Workflow aiToolCustomFunctionFk3Entity=null;
      if(functionId!=null){
     		// Same key-or-predicate choice, applied to Custom_Workflow through FUNCTION_ID.
     		if(Custom_Workflow.isPrimaryKey("FUNCTION_ID")){
     			Custom_Workflow.CustomWorkflowEntityKey key=new Custom_Workflow.CustomWorkflowEntityKey(functionId);
     			aiToolCustomFunctionFk3Entity = (Custom_Workflow)parentDataSet.getEntity("Custom_Workflow",key );
     		}
     		else{
     			BeanPredicate aiToolCustomFunctionFk3Predicate=Custom_Workflow.functionIdEqual(functionId);
     			aiToolCustomFunctionFk3Entity = (Custom_Workflow)parentDataSet.getEntity(aiToolCustomFunctionFk3Predicate);
     		 }
       }
     		if(aiToolCustomFunctionFk3Entity != null){
     				setFunctionIdBean(aiToolCustomFunctionFk3Entity);
             parentDataSet.updateRelationIndex(aiToolCustomFunctionFk3Entity,this,"FUNCTION_ID");
     			}

    }

    @Override
    public boolean evaluate(String columnName, Object value, int conditionType) {
     if("AI_TOOL_ID".equals(columnName)){
     switch(conditionType){
      case 0:
       return BeanPredicateUtil.equal(getAiToolId(),value);
      case 1:
       return BeanPredicateUtil.notEqual(getAiToolId(),value);
      case 4:
       // Code 4 passes the current id and the value to greaterThanOrEqual; for example, with
       // aiToolId 7 the call becomes greaterThanOrEqual(7L, (Long) value).
       return BeanPredicateUtil.greaterThanOrEqual(getAiToolId(),(Long)value);
      case 5:
       return BeanPredicateUtil.greaterThan(getAiToolId(),(Long)value);
      case 6:
       return BeanPredicateUtil.lessThanOrEqual(getAiToolId(),(Long)value);
      case 7:
       return BeanPredicateUtil.lessThan(getAiToolId(),(Long)value);
      case 8:
       // Codes 8 and 9 expect a Collection, matching the List arguments that aiToolIdIn and
       // aiToolIdNotIn place in their predicates.
       return BeanPredicateUtil.in(getAiToolId(),(Collection)value);
      case 9:
       return BeanPredicateUtil.notIn(getAiToolId(),(Collection)value);
       }
     }
    else if("ZC_ACCOUNT_ID".equals(columnName)){
     switch(conditionType){
      case 0:
       return BeanPredicateUtil.equal(getZcAccountId(),value);
      case 1:
       return BeanPredicateUtil.notEqual(getZcAccountId(),value);
      case 4:
       return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
      case 5:
       return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
      case 6:
       return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
      case 7:
       return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
      case 8:
       return BeanPredicateUtil.in(getZcAccountId(),(Collection)value);
      case 9:
       return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value);
       }
     }
    else if("FUNCTION_ID".equals(columnName)){
     switch(conditionType){
      case 0:
       return BeanPredicateUtil.equal(getFunctionId(),value);
      case 1:
       return BeanPredicateUtil.notEqual(getFunctionId(),value);
      case 4:
       return BeanPredicateUtil.greaterThanOrEqual(getFunctionId(),(Long)value);
      case 5:
       return BeanPredicateUtil.greaterThan(getFunctionId(),(Long)value);
      case 6:
       return BeanPredicateUtil.lessThanOrEqual(getFunctionId(),(Long)value);
      case 7:
       return BeanPredicateUtil.lessThan(getFunctionId(),(Long)value);
      case 8:
       return BeanPredicateUtil.in(getFunctionId(),(Collection)value);
      case 9:
       return BeanPredicateUtil.notIn(getFunctionId(),(Collection)value);
       }

     }
    // Reached for unknown columns and for unhandled condition codes alike.
    return false;
  }


  @Override
  public boolean equals(Object object){
        if(object == null){
          return false;
        }
        if(this == object){
          return true;
        }
        if(!(object instanceof AI_Tool_Custom_Function)){
          return false;
        }
        AI_Tool_Custom_Function passedAI_Tool_Custom_Function=(AI_Tool_Custom_Function)object;
           boolean isPassedAiToolIdNull= passedAI_Tool_Custom_Function.getAiToolId() == null;
           boolean isThisAiToolIdNull= aiToolId==null;
        if(!isPassedAiToolIdNull && !isThisAiToolIdNull){
          if(!passedAI_Tool_Custom_Function.getAiToolId().equals(aiToolId)){
            return false;
          }
         }
         else{
          // Reached when at least one side is null; the objects are equal only if both sides are
          // null.
          if(!(isPassedAiToolIdNull == isThisAiToolIdNull)){
           return false;
          }
         }
       return true;
      }

  @Override
  public int hashCode(){
    if(hashCode == -1 ){
     if(aiToolId != null){
      hashCode += this.aiToolId.hashCode();
    }
   }
   return hashCode;
  }

  @Override
  public String toString(){

        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append('{');
        sb.append("AI_TOOL_ID");
        sb.append(equal);
        sb.append(getAiToolId());
        sb.append(comma);
        sb.append("ZC_ACCOUNT_ID");
        sb.append(equal);
        sb.append(getZcAccountId());
        sb.append(comma);
        sb.append("FUNCTION_ID");
        sb.append(equal);
        sb.append(getFunctionId());
        sb.append('}');
    return sb.toString();
  }

  /**
   * Writes each id in fixed order as a marker byte: 'p' for null, or 's' followed by the 8-byte
   * long. For aiToolId 5 with the other ids null, that is 's', 5L, 'p', 'p', 11 bytes in total.
   * Only the three ids are written, not parentDataSet or the beans.
   */
  public void writeExternal(ObjectOutput out)throws IOException{
   if(aiToolId==null){
    out.writeByte('p');
   }
   else{
    out.writeByte('s');
    out.writeLong(aiToolId);
   }
   if(zcAccountId==null){
    out.writeByte('p');
   }
   else{
    out.writeByte('s');
    out.writeLong(zcAccountId);
   }
   if(functionId==null){
    out.writeByte('p');
   }
   else{
    out.writeByte('s');
    out.writeLong(functionId);
   }
  }

  /**
   * Must read in the same order as writeExternal. Any marker other than 'p' counts as present and
   * is followed by a long. A 'p' leaves the field untouched, which is null on an instance built by
   * the no-arg constructor.
   */
  public void readExternal(ObjectInput in)throws IOException ,ClassNotFoundException{
    if(in.readByte()!='p'){
      aiToolId=in.readLong();
    }
    if(in.readByte()!='p'){
      zcAccountId=in.readLong();
    }
    if(in.readByte()!='p'){
      functionId=in.readLong();
    }
  }

   /**
    * Predicate factories pair a column with a condition code: 0 equal, 1 not equal, 4 greater or
    * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. evaluate interprets the same
    * codes.
    */
   public static  BeanPredicate aiToolIdEqual(Long aiToolId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "AI_TOOL_ID", aiToolId , 0);
   }

   public static  BeanPredicate aiToolIdGreaterThanOrEqual(Long aiToolId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "AI_TOOL_ID", aiToolId , 4);
   }

   public static  BeanPredicate aiToolIdGreaterThan(Long aiToolId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "AI_TOOL_ID", aiToolId , 5);
   }

   /**
    * The in and not-in variants take a List, which evaluate later reads as a Collection.
    */
   public static  BeanPredicate aiToolIdIn(List<Long> aiToolId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "AI_TOOL_ID", aiToolId , 8);
   }

   public static  BeanPredicate aiToolIdLessThanOrEqual(Long aiToolId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "AI_TOOL_ID", aiToolId , 6);
   }

   public static  BeanPredicate aiToolIdLessThan(Long aiToolId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "AI_TOOL_ID", aiToolId , 7);
   }

   public static  BeanPredicate aiToolIdNotEqual(Long aiToolId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "AI_TOOL_ID", aiToolId , 1);
   }

   public static  BeanPredicate aiToolIdNotIn(List<Long> aiToolId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "AI_TOOL_ID", aiToolId , 9);
   }

   /**
    * ZC_ACCOUNT_ID factories, using the same code table as the AI_TOOL_ID ones.
    */
   public static  BeanPredicate zcAccountIdEqual(Long zcAccountId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "ZC_ACCOUNT_ID", zcAccountId , 0);
   }

   public static  BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "ZC_ACCOUNT_ID", zcAccountId , 4);
   }

   public static  BeanPredicate zcAccountIdGreaterThan(Long zcAccountId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "ZC_ACCOUNT_ID", zcAccountId , 5);
   }

   public static  BeanPredicate zcAccountIdIn(List<Long> zcAccountId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "ZC_ACCOUNT_ID", zcAccountId , 8);
   }

   public static  BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "ZC_ACCOUNT_ID", zcAccountId , 6);
   }

   public static  BeanPredicate zcAccountIdLessThan(Long zcAccountId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "ZC_ACCOUNT_ID", zcAccountId , 7);
   }

   public static  BeanPredicate zcAccountIdNotEqual(Long zcAccountId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "ZC_ACCOUNT_ID", zcAccountId , 1);
   }

   public static  BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "ZC_ACCOUNT_ID", zcAccountId , 9);
   }

   /**
    * FUNCTION_ID factories, using the same code table; updateRelations uses the matching factory
    * on Custom_Workflow when FUNCTION_ID is not that table's key.
    */
   public static  BeanPredicate functionIdEqual(Long functionId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "FUNCTION_ID", functionId , 0);
   }

   public static  BeanPredicate functionIdGreaterThanOrEqual(Long functionId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "FUNCTION_ID", functionId , 4);
   }

   public static  BeanPredicate functionIdGreaterThan(Long functionId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "FUNCTION_ID", functionId , 5);
   }

   public static  BeanPredicate functionIdIn(List<Long> functionId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "FUNCTION_ID", functionId , 8);
   }

   public static  BeanPredicate functionIdLessThanOrEqual(Long functionId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "FUNCTION_ID", functionId , 6);
   }

   public static  BeanPredicate functionIdLessThan(Long functionId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "FUNCTION_ID", functionId , 7);
   }

   public static  BeanPredicate functionIdNotEqual(Long functionId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "FUNCTION_ID", functionId , 1);
   }

   public static  BeanPredicate functionIdNotIn(List<Long> functionId ){
        return new BeanPredicate("AI_Tool_Custom_Function", "FUNCTION_ID", functionId , 9);
   }

  /**
   * Joins AI_Tool as the base table to this table on AI_TOOL_ID, which has the same name on both
   * sides; joinType is passed through unchanged.
   */
  public static Join getAiToolIdJoin(int joinType){
    String[] baseColumns = new String[]{"AI_TOOL_ID"};
    String[] refColumns = new String[]{"AI_TOOL_ID"};
        return new Join("AI_Tool","AI_Tool_Custom_Function",baseColumns,refColumns,joinType);
  }

  /**
   * Swaps the roles, so this table is the base and AI_Tool is the referenced side.
   */
  public static Join getReversedAiToolIdJoin(int joinType){
   String[] refColumns = new String[]{"AI_TOOL_ID"};
   String[] baseColumns = new String[]{"AI_TOOL_ID"};
        return new Join("AI_Tool_Custom_Function","AI_Tool",baseColumns,refColumns,joinType);
  }

  /**
   * A null or empty alias falls back to the plain table name, so either alias may be omitted
   * independently.
   */
  public static Join getAiToolIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns = new String[]{"AI_TOOL_ID"};
    String[] refColumns = new String[]{"AI_TOOL_ID"};
     Table baseTable=null;
     if( baseTableAlias != null && !baseTableAlias.isEmpty()){
     baseTable=new Table("AI_Tool",baseTableAlias);
    }
    else{
     baseTable=new Table("AI_Tool");
    }
     Table refTable=null;
    if( refTableAlias != null && !refTableAlias.isEmpty()){
     refTable=new Table("AI_Tool_Custom_Function",refTableAlias);
    }
    else{
     refTable=new Table("AI_Tool_Custom_Function");
    }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * In the reversed form baseTableAlias applies to this table and refTableAlias applies to
   * AI_Tool, the opposite of the unreversed overload.
   */
  public static Join getReversedAiToolIdJoin(int joinType,String baseTableAlias,String refTableAlias){
   String[] refColumns = new String[]{"AI_TOOL_ID"};
   String[] baseColumns = new String[]{"AI_TOOL_ID"};
    Table refTable=null;
     if( refTableAlias != null && !refTableAlias.isEmpty()){
     refTable = new Table("AI_Tool",refTableAlias);
    }
    else{
     refTable = new Table("AI_Tool");
    }
    Table baseTable=null;
    if( baseTableAlias != null && !baseTableAlias.isEmpty()){
     baseTable=new Table("AI_Tool_Custom_Function",baseTableAlias);
    }
    else{
     baseTable=new Table("AI_Tool_Custom_Function");
    }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);

  }

  /**
   * Same join shape on ZC_ACCOUNT_ID, with ZC_Account as the base table.
   */
  public static Join getZcAccountIdJoin(int joinType){
    String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
    String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
        return new Join("ZC_Account","AI_Tool_Custom_Function",baseColumns,refColumns,joinType);
  }

  public static Join getReversedZcAccountIdJoin(int joinType){
   String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
   String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
        return new Join("AI_Tool_Custom_Function","ZC_Account",baseColumns,refColumns,joinType);
  }

  /**
   * Alias handling matches getAiToolIdJoin: an empty or null alias means no alias.
   */
  public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
    String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
     Table baseTable=null;
     if( baseTableAlias != null && !baseTableAlias.isEmpty()){
     baseTable=new Table("ZC_Account",baseTableAlias);
    }
    else{
     baseTable=new Table("ZC_Account");
    }
     Table refTable=null;
    if( refTableAlias != null && !refTableAlias.isEmpty()){
     refTable=new Table("AI_Tool_Custom_Function",refTableAlias);
    }
    else{
     refTable=new Table("AI_Tool_Custom_Function");
    }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * baseTableAlias names this table here and refTableAlias names ZC_Account.
   */
  public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
   String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
   String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
    Table refTable=null;
     if( refTableAlias != null && !refTableAlias.isEmpty()){
     refTable = new Table("ZC_Account",refTableAlias);
    }
    else{
     refTable = new Table("ZC_Account");
    }
    Table baseTable=null;
    if( baseTableAlias != null && !baseTableAlias.isEmpty()){
     baseTable=new Table("AI_Tool_Custom_Function",baseTableAlias);
    }
    else{
     baseTable=new Table("AI_Tool_Custom_Function");
    }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);

  }

  /**
   * Same join shape on FUNCTION_ID, with Custom_Workflow as the base table.
   */
  public static Join getFunctionIdJoin(int joinType){
    String[] baseColumns = new String[]{"FUNCTION_ID"};
    String[] refColumns = new String[]{"FUNCTION_ID"};
        return new Join("Custom_Workflow","AI_Tool_Custom_Function",baseColumns,refColumns,joinType);
  }

  public static Join getReversedFunctionIdJoin(int joinType){
   String[] refColumns = new String[]{"FUNCTION_ID"};
   String[] baseColumns = new String[]{"FUNCTION_ID"};
        return new Join("AI_Tool_Custom_Function","Custom_Workflow",baseColumns,refColumns,joinType);
  }

  /**
   * Alias handling matches the other aliased joins; Custom_Workflow takes baseTableAlias.
   */
  public static Join getFunctionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns = new String[]{"FUNCTION_ID"};
    String[] refColumns = new String[]{"FUNCTION_ID"};
     Table baseTable=null;
     if( baseTableAlias != null && !baseTableAlias.isEmpty()){
     baseTable=new Table("Custom_Workflow",baseTableAlias);
    }
    else{
     baseTable=new Table("Custom_Workflow");
    }
     Table refTable=null;
    if( refTableAlias != null && !refTableAlias.isEmpty()){
     refTable=new Table("AI_Tool_Custom_Function",refTableAlias);
    }
    else{
     refTable=new Table("AI_Tool_Custom_Function");
    }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * baseTableAlias names this table here and refTableAlias names Custom_Workflow.
   */
  public static Join getReversedFunctionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
   String[] refColumns = new String[]{"FUNCTION_ID"};
   String[] baseColumns = new String[]{"FUNCTION_ID"};
    Table refTable=null;
     if( refTableAlias != null && !refTableAlias.isEmpty()){
     refTable = new Table("Custom_Workflow",refTableAlias);
    }
    else{
     refTable = new Table("Custom_Workflow");
    }
    Table baseTable=null;
    if( baseTableAlias != null && !baseTableAlias.isEmpty()){
     baseTable=new Table("AI_Tool_Custom_Function",baseTableAlias);
    }
    else{
     baseTable=new Table("AI_Tool_Custom_Function");
    }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);

  }

}
