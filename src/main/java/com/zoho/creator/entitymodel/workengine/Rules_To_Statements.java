/*
 * Maps one row of the Rules_To_Statements table, keyed by RULE_ID and BOOLEAN_EXPRESSION_ID, onto
 * an in-memory entity held in an EntityDataSet. Column values arrive through update from a Row or
 * EntityRow. They are read back through typed getters or through get by column name, and they are
 * matched in memory by evaluate and the static BeanPredicate factories, which use the same
 * operator codes. updateRelations then finds the rows named by the four foreign-key columns in the
 * parent data set and stores them as beans. Equality and hashing use only the two key columns, and
 * writeExternal/readExternal carry the five column values but not the data set, the beans or the
 * cached hash.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity for one Rules_To_Statements row: five nullable Long columns, a back-reference to the data
 * set that owns it, and up to four related beans filled by updateRelations.
 */
public class Rules_To_Statements implements Entity,Externalizable {
	/**
	 * Still checked on deserialization even though the byte layout comes from
	 * writeExternal/readExternal rather than default field serialization.
	 */
	static final long serialVersionUID = -1420850828L;
	  /**
	   * Lazily computed hash; -1 means "not computed yet", and hashCode adds the key hashes onto
	   * this -1 starting value.
	   */
	  private int hashCode = -1;
	  /**
	   * Data set used by updateRelations to look up related entities; it is not written by
	   * writeExternal, so after readExternal it stays null until setParentDataSet is called.
	   */
	  private EntityDataSet parentDataSet;


	  
	  
	  /**
	   * Public no-arg constructor, required by Externalizable so readExternal can fill a fresh
	   * instance; the parent data set stays null.
	   */
	  public  Rules_To_Statements() {
		super();
	    hashCode = -1;
	  }
	  
	  
	  

	  /**
	   * Binds the entity to its owning data set; all columns start as null.
	   */
	  public Rules_To_Statements(EntityDataSet parentDataSet) {
		super();
		this.parentDataSet = parentDataSet;
	    hashCode = -1;
	  }
	  


	  /**
	   * Copies only the five column values from original; the related beans are not copied and the
	   * hash cache restarts at -1, so the copy needs its own updateRelations call to get beans.
	   */
	  public Rules_To_Statements(EntityDataSet parentDataSet,Rules_To_Statements original) {
		super();
		this.parentDataSet = parentDataSet;
	    hashCode = -1;
		ruleId = original.getRuleId();
		booleanExpressionId = original.getBooleanExpressionId();
		sequenceNumber = original.getSequenceNumber();
		trueStatementId = original.getTrueStatementId();
		falseStatementId = original.getFalseStatementId();
	  }

	  /**
	   * Value key for a row, holding the two primary-key columns as primitive longs; used with the
	   * data set's getEntity lookup and built by getPrimaryKey.
	   */
	  public static class RulesToStatementsEntityKey implements Entity.EntityKey {
	    

		private final long ruleId;
		    
		private final long booleanExpressionId;
		
		
	    
	    /**
	     * Computed once in the constructor because both key fields are final.
	     */
	    private final int hashcode;

	    /**
	     * Generic form used by getPrimaryKey: elements must be in pkColumns order (RULE_ID, then
	     * BOOLEAN_EXPRESSION_ID) and be Long. Any other type fails the cast, and a null element
	     * fails when it is unboxed into the long field.
	     */
	    protected RulesToStatementsEntityKey(Object... pkColArray) 
	    {
	      super();
	      // Guards against callers passing the wrong number of key values, for example a single
	      // RULE_ID.
	      if(pkColArray.length != 2){
	        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
	      }
	      ruleId = (Long) pkColArray[0];
	   	 
	   	  booleanExpressionId = (Long) pkColArray[1];
	   	 
	      
	      
	   // Same sum as Rules_To_Statements.hashCode, so a key and its entity hash alike. Example:
	   // ruleId 5 and booleanExpressionId 7 give -1 + 5 + 7 = 11.
	   int hashValue = -1;
	      
	   hashValue += Long.hashCode(ruleId);
	      
	   hashValue += Long.hashCode(booleanExpressionId);
	   
	   this.hashcode = hashValue;
	    }

	    /**
	     * Typed form for callers that already hold primitive ids; the hash is derived exactly as
	     * in the varargs constructor.
	     */
	    public RulesToStatementsEntityKey (
				long ruleId ,
	 long booleanExpressionId 
	 ) {
	      this.ruleId = ruleId;
	      this.booleanExpressionId = booleanExpressionId;
	      
	      
	   int hashValue = -1;
	      
	   hashValue += Long.hashCode(ruleId);
	      
	   hashValue += Long.hashCode(booleanExpressionId);
	   
	   this.hashcode = hashValue;
	    }
	   
	    /**
	     * Two keys are equal when both primitive ids match; a key is never equal to a
	     * Rules_To_Statements entity, because of the instanceof check.
	     */
	    @Override
		public boolean equals(Object object){
	      if(object == null){
	        return false;
	      }
	      if(this == object){
	        return true;
	      }
	      if(!(object instanceof RulesToStatementsEntityKey) ){
	        return false;
	      }
			RulesToStatementsEntityKey passedEntityKey = (RulesToStatementsEntityKey) object;
	      if(ruleId != passedEntityKey.ruleId){
	        return false;
	      }
	      if(booleanExpressionId != passedEntityKey.booleanExpressionId){
	        return false;
	      }
	      
	      return true;
	    }

	    
	    /**
	     * Returns the value fixed in the constructor, consistent with equals because it uses the
	     * same two ids.
	     */
	    @Override
		public int hashCode(){
	      return hashcode;
	    }
	    
	    /**
	     * Renders as "[ruleId,booleanExpressionId]", for example "[5,7]".
	     */
	    public String toString()
	    {

			String leftBrace = "[" ; String rightBrace = "]" ;String comma = ",";
			StringBuilder sb = new StringBuilder();
			sb.append(leftBrace);
			sb.append(ruleId);
			sb.append(comma);sb.append(booleanExpressionId);
			sb.append(rightBrace);

        return sb.toString();
      } 
	  }
	  
	 /**
	  * Gives the data set a copy bound to the new parent, using the copy constructor.
	  */
	 @Override
	public Entity getCopy(EntityDataSet parentDataSet){
	    return new Rules_To_Statements(parentDataSet,this);
	  }

	  @Override
	public String getTableNameInDataBase(){
	    return "Rules_To_Statements";
	  }
	  
	 
	  
	  @Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	  
	  @Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	  /**
	   * Both key columns must be set here: a null ruleId or booleanExpressionId makes the key
	   * constructor fail when it unboxes the value.
	   */
	  @Override
	public Entity.EntityKey getPrimaryKey(){
	    Object[] pkValues = {	ruleId,
	 booleanExpressionId	 };
	    return new RulesToStatementsEntityKey(pkValues);
	  }
	  
	  /**
	   * Row holding only the two key columns, enough to identify this record in the database
	   * layer.
	   */
	  @Override
	public Row getRowWithPK(){
	    Row row = new Row("Rules_To_Statements");
	    row.set("RULE_ID", ruleId);
	    row.set("BOOLEAN_EXPRESSION_ID", booleanExpressionId);
	    return row;
	  }
	  
	  /**
	   * Builds RULE_ID matching ANDed with BOOLEAN_EXPRESSION_ID matching against this entity's
	   * current key values.
	   */
	  @Override
	  public Criteria getPrimaryKeyCriteria(){
	    Criteria pkCriteria = null;
	    Predicate[] pkPredicates = new Predicate[2];

Column RULE_IDColumn = new Column("Rules_To_Statements","RULE_ID");
	 pkCriteria = new Criteria(RULE_IDColumn,ruleId,0);

Column BOOLEAN_EXPRESSION_IDColumn = new Column("Rules_To_Statements","BOOLEAN_EXPRESSION_ID");
	 pkCriteria = pkCriteria.and(new Criteria(BOOLEAN_EXPRESSION_IDColumn,booleanExpressionId,0));
	 return pkCriteria;
	  }
    
    
	/**
	 * Primary-key column names in key order; the same order the varargs key constructor expects
	 * its values in.
	 */
	private static String[] pkColumns;
    	 
	 /**
	  * Column fields follow; each is a nullable Long, and null means the column has no value.
	  */
	 private  Long ruleId;
	   
	 private  Long booleanExpressionId;
	   
	 private  Long sequenceNumber;
	   
	 private  Long trueStatementId;
	   
	 private  Long falseStatementId;
	   

	  /**
	   * Related entities looked up by updateRelations: the Rules row for ruleId, the Statements
	   * rows for trueStatementId and falseStatementId, and the Boolean_Expressions row for
	   * booleanExpressionId.
	   */
	  private Rules ruleIdBean; 
  private Statements trueStatementIdBean; 
  private Boolean_Expressions booleanExpressionIdBean; 
  private Statements falseStatementIdBean; 
	
	static {
    
    		// Filled once when the class loads, before any static method can read it.
    		pkColumns = new String[]{ 
    		"RULE_ID" ,  		
    		"BOOLEAN_EXPRESSION_ID"  		
		    };
  }
	
	/**
	 * Returns the shared static array itself, so any write to its elements is also seen by
	 * isPrimaryKey.
	 */
	public  static String[] getPKColumnDetails() {
		return pkColumns;
	}

	
	  /**
	   * True only when every given name is a key column, compared with case-sensitive equals. A
	   * subset counts: isPrimaryKey("RULE_ID") is true, isPrimaryKey("RULE_ID","SEQUENCE_NUMBER")
	   * is false, and an empty argument list returns true.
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
	   * Looks up a column value by its database column name; an unknown name and an unset column
	   * both return null.
	   */
	  public  Object get(String columnName) 
   		{
			if ("RULE_ID".equals(columnName)) { 
		 		return getRuleId(); 
			} 
			if ("BOOLEAN_EXPRESSION_ID".equals(columnName)) { 
		 		return getBooleanExpressionId(); 
			} 
			if ("SEQUENCE_NUMBER".equals(columnName)) { 
		 		return getSequenceNumber(); 
			} 
			if ("TRUE_STATEMENT_ID".equals(columnName)) { 
		 		return getTrueStatementId(); 
			} 
			if ("FALSE_STATEMENT_ID".equals(columnName)) { 
		 		return getFalseStatementId(); 
			} 
		
		    return null;
   		}
	  
	      /**
	       * Plain setters and getters follow. The key setters do not reset the hash cache, so a
	       * hash taken before a key setter call keeps the earlier sum.
	       */
	      public   void setRuleId(Long ruleId) {
	     	 this.ruleId = ruleId;
	      }
	      
         public  Long getRuleId() {
        	 return ruleId;
          }
	   
	      public   void setBooleanExpressionId(Long booleanExpressionId) {
	     	 this.booleanExpressionId = booleanExpressionId;
	      }
	      
         public  Long getBooleanExpressionId() {
        	 return booleanExpressionId;
          }
	   
	      public   void setSequenceNumber(Long sequenceNumber) {
	     	 this.sequenceNumber = sequenceNumber;
	      }
	      
         public  Long getSequenceNumber() {
        	 return sequenceNumber;
          }
	   
	      public   void setTrueStatementId(Long trueStatementId) {
	     	 this.trueStatementId = trueStatementId;
	      }
	      
         public  Long getTrueStatementId() {
        	 return trueStatementId;
          }
	   
	      public   void setFalseStatementId(Long falseStatementId) {
	     	 this.falseStatementId = falseStatementId;
	      }
	      
         public  Long getFalseStatementId() {
        	 return falseStatementId;
          }
	   
	   

    	/**
    	 * Bean accessors below hold resolved related entities; updateRelations sets them only when
    	 * a match is found and never clears them.
    	 */
    	public void setRuleIdBean(Rules ruleIdBean) {
		this.ruleIdBean = ruleIdBean;
	 }

	 
	 
	 public Rules getRuleIdBean() {
		return ruleIdBean;
	 }
    
   
    	public void setTrueStatementIdBean(Statements trueStatementIdBean) {
		this.trueStatementIdBean = trueStatementIdBean;
	 }

	 
	 
	 public Statements getTrueStatementIdBean() {
		return trueStatementIdBean;
	 }
     
    	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean) {
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	 }

	 
	 
	 public Boolean_Expressions getBooleanExpressionIdBean() {
		return booleanExpressionIdBean;
	 }
    
   
    	public void setFalseStatementIdBean(Statements falseStatementIdBean) {
		this.falseStatementIdBean = falseStatementIdBean;
	 }

	 
	 
	 public Statements getFalseStatementIdBean() {
		return falseStatementIdBean;
	 }
   
	  /**
	   * Static in-memory matcher for one row: both equality predicates must hold, because
	   * PredicateUtils.allPredicate requires every member to be true.
	   */
	  public static  Predicate getPKPredicate( Long ruleId,Long booleanExpressionId ){
		    Predicate[] pkPredicates = new Predicate[2];
		    pkPredicates[0] = ruleIdEqual(ruleId);
		pkPredicates[1] = booleanExpressionIdEqual(booleanExpressionId);

		    return  PredicateUtils.allPredicate(pkPredicates);
		  }

	  
	  
	  
	  
	  /**
	   * Loads all five columns from a database Row. A null row does nothing, and a row from
	   * another table is rejected before any field changes. Each value must be a Long or the cast
	   * fails.
	   */
	  @Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			  return;
		}
		// Compares against the original table name rather than any alias, so aliased rows from
		// this table are still accepted.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			  throw new IllegalArgumentException("Tablenames do not match");
		}
		   // The order of these five setters does not matter, since none of them reads another
		   // field.
		   setRuleId((Long) row.get("RULE_ID")) ;
		   setBooleanExpressionId((Long) row.get("BOOLEAN_EXPRESSION_ID")) ;
		   setSequenceNumber((Long) row.get("SEQUENCE_NUMBER")) ;
		   setTrueStatementId((Long) row.get("TRUE_STATEMENT_ID")) ;
		   setFalseStatementId((Long) row.get("FALSE_STATEMENT_ID")) ;
	  }
	
	

	  
		/**
		 * Loads columns by position, in the order RULE_ID, BOOLEAN_EXPRESSION_ID, SEQUENCE_NUMBER,
		 * TRUE_STATEMENT_ID, FALSE_STATEMENT_ID. A null row is ignored.
		 */
		public void update(EntityRow row) throws java.sql.SQLException
		{
				if (row != null) {
						if(!row.getTableName().equals(getTableNameInDataBase())){
								throw new IllegalArgumentException("Table names do not match");
						}
						// With every column present, all five fields are overwritten in one pass.
						if (row.allColumnValuesPresent()) {
								setRuleId((Long) row.get(0)) ;
								setBooleanExpressionId((Long) row.get(1)) ;
								setSequenceNumber((Long) row.get(2)) ;
								setTrueStatementId((Long) row.get(3)) ;
								setFalseStatementId((Long) row.get(4)) ;
						} else {
								// Partial row: only the positions the row carries are written, so
								// absent columns keep their current values. For example, a row
								// with only position 2 changes just sequenceNumber.
								if (row.isColumnValuePresent(0)) {
										setRuleId((Long) row.get(0)) ;
								}
								if (row.isColumnValuePresent(1)) {
										setBooleanExpressionId((Long) row.get(1)) ;
								}
								if (row.isColumnValuePresent(2)) {
										setSequenceNumber((Long) row.get(2)) ;
								}
								if (row.isColumnValuePresent(3)) {
										setTrueStatementId((Long) row.get(3)) ;
								}
								if (row.isColumnValuePresent(4)) {
										setFalseStatementId((Long) row.get(4)) ;
								}
						}
				}
		}
	  /**
	   * Resolves each of the four foreign-key columns against the parent data set, then registers
	   * this entity in the data set's relation index under the column name. parentDataSet must be
	   * set whenever any of these ids is non-null. A null id or a failed lookup leaves the
	   * matching bean as it was.
	   */
	  @Override
	  public void updateRelations() {

		 // Rules lookup for RULE_ID: a direct key lookup when RULE_ID is a key column of Rules,
		 // otherwise a scan with a ruleIdEqual predicate.
		 Rules rulesToTasksFk1Entity = null;
		 if(this.ruleId != null){
           BeanPredicate rulesToTasksFk1Predicate;
           if(Rules.isPrimaryKey("RULE_ID")){
			   Rules.RulesEntityKey key = new Rules.RulesEntityKey(ruleId);
			   rulesToTasksFk1Entity = (Rules) parentDataSet.getEntity("Rules",key);
           }else{
			   rulesToTasksFk1Predicate = Rules.ruleIdEqual(ruleId);
			  rulesToTasksFk1Entity = (Rules) parentDataSet.getEntity(rulesToTasksFk1Predicate);
           }
       
         }
         // The relation index entry is keyed by this table's column name, so each foreign key is
         // tracked separately.
         if(rulesToTasksFk1Entity != null) {
			setRuleIdBean((Rules) rulesToTasksFk1Entity);
			parentDataSet.updateRelationIndex(rulesToTasksFk1Entity, this, "RULE_ID");
         
		}
		
		 // TRUE_STATEMENT_ID refers to the STATEMENT_ID column of Statements; the lookup strategy
		 // is chosen the same way as for RULE_ID.
		 Statements rulesToTasksFk2Entity = null;
		 if(this.trueStatementId != null){
           BeanPredicate rulesToTasksFk2Predicate;
           if(Statements.isPrimaryKey("STATEMENT_ID")){
			   Statements.StatementsEntityKey key = new Statements.StatementsEntityKey(trueStatementId);
			   rulesToTasksFk2Entity = (Statements) parentDataSet.getEntity("Statements",key);
           }else{
			   rulesToTasksFk2Predicate = Statements.statementIdEqual(trueStatementId);
			  rulesToTasksFk2Entity = (Statements) parentDataSet.getEntity(rulesToTasksFk2Predicate);
           }
       
         }
         if(rulesToTasksFk2Entity != null) {
			setTrueStatementIdBean((Statements) rulesToTasksFk2Entity);
			parentDataSet.updateRelationIndex(rulesToTasksFk2Entity, this, "TRUE_STATEMENT_ID");
         
		}
		
		 // BOOLEAN_EXPRESSION_ID is both part of this row's key and a reference to
		 // Boolean_Expressions.
		 Boolean_Expressions rulesToTasksFk3Entity = null;
		 if(this.booleanExpressionId != null){
           BeanPredicate rulesToTasksFk3Predicate;
           if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")){
			   Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
			   rulesToTasksFk3Entity = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions",key);
           }else{
			   rulesToTasksFk3Predicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
			  rulesToTasksFk3Entity = (Boolean_Expressions) parentDataSet.getEntity(rulesToTasksFk3Predicate);
           }
       
         }
         if(rulesToTasksFk3Entity != null) {
			setBooleanExpressionIdBean((Boolean_Expressions) rulesToTasksFk3Entity);
			parentDataSet.updateRelationIndex(rulesToTasksFk3Entity, this, "BOOLEAN_EXPRESSION_ID");
         
		}
		
		 // FALSE_STATEMENT_ID also resolves in Statements. It may point at the same entity as
		 // TRUE_STATEMENT_ID, and it is indexed under its own column name so the two links stay
		 // distinct.
		 Statements rulesToTasksFk4Entity = null;
		 if(this.falseStatementId != null){
           BeanPredicate rulesToTasksFk4Predicate;
           if(Statements.isPrimaryKey("STATEMENT_ID")){
			   Statements.StatementsEntityKey key = new Statements.StatementsEntityKey(falseStatementId);
			   rulesToTasksFk4Entity = (Statements) parentDataSet.getEntity("Statements",key);
           }else{
			   rulesToTasksFk4Predicate = Statements.statementIdEqual(falseStatementId);
			  rulesToTasksFk4Entity = (Statements) parentDataSet.getEntity(rulesToTasksFk4Predicate);
           }
       
         }
         if(rulesToTasksFk4Entity != null) {
			setFalseStatementIdBean((Statements) rulesToTasksFk4Entity);
			parentDataSet.updateRelationIndex(rulesToTasksFk4Entity, this, "FALSE_STATEMENT_ID");
         
		}
		

	  }
    /**
     * Tests one column against a value using the operator codes the BeanPredicate factories below
     * pass: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. Codes
     * 2, 3 and any other code fall out of the switch and return false.
     */
    @Override
    public boolean evaluate(String columnName,Object value,int operator){
		if ("RULE_ID".equals(columnName)) {
		  // Codes 4 to 7 require value to be a Long, and codes 8 and 9 require a Collection; any
		  // other type fails the cast. Codes 0 and 1 accept any Object.
		  switch (operator) {
			case 0 :
				return BeanPredicateUtil.equal(getRuleId(),value);
      				case 1 :
				return BeanPredicateUtil.notEqual(getRuleId(),value);
      				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getRuleId(),(Long) value);
      				case 5 :
				return BeanPredicateUtil.greaterThan(getRuleId(),(Long) value);
      				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getRuleId(),(Long) value);
      				case 7 :
				return BeanPredicateUtil.lessThan(getRuleId(),(Long) value);
      				case 8 :
				return BeanPredicateUtil.in(getRuleId(),(java.util.Collection<Long>) value);
      				case 9 :
				return BeanPredicateUtil.notIn(getRuleId(),(java.util.Collection<Long>) value);
      			  }	
		}else 
		if ("BOOLEAN_EXPRESSION_ID".equals(columnName)) {
		  switch (operator) {
			case 0 :
				return BeanPredicateUtil.equal(getBooleanExpressionId(),value);
      				case 1 :
				return BeanPredicateUtil.notEqual(getBooleanExpressionId(),value);
      				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(),(Long) value);
      				case 5 :
				return BeanPredicateUtil.greaterThan(getBooleanExpressionId(),(Long) value);
      				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(),(Long) value);
      				case 7 :
				return BeanPredicateUtil.lessThan(getBooleanExpressionId(),(Long) value);
      				case 8 :
				return BeanPredicateUtil.in(getBooleanExpressionId(),(java.util.Collection<Long>) value);
      				case 9 :
				return BeanPredicateUtil.notIn(getBooleanExpressionId(),(java.util.Collection<Long>) value);
      			  }	
		}else 
		if ("SEQUENCE_NUMBER".equals(columnName)) {
		  switch (operator) {
			case 0 :
				return BeanPredicateUtil.equal(getSequenceNumber(),value);
      				case 1 :
				return BeanPredicateUtil.notEqual(getSequenceNumber(),value);
      				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Long) value);
      				case 5 :
				return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Long) value);
      				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Long) value);
      				case 7 :
				return BeanPredicateUtil.lessThan(getSequenceNumber(),(Long) value);
      				case 8 :
				return BeanPredicateUtil.in(getSequenceNumber(),(java.util.Collection<Long>) value);
      				case 9 :
				return BeanPredicateUtil.notIn(getSequenceNumber(),(java.util.Collection<Long>) value);
      			  }	
		}else 
		if ("TRUE_STATEMENT_ID".equals(columnName)) {
		  switch (operator) {
			case 0 :
				return BeanPredicateUtil.equal(getTrueStatementId(),value);
      				case 1 :
				return BeanPredicateUtil.notEqual(getTrueStatementId(),value);
      				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getTrueStatementId(),(Long) value);
      				case 5 :
				return BeanPredicateUtil.greaterThan(getTrueStatementId(),(Long) value);
      				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getTrueStatementId(),(Long) value);
      				case 7 :
				return BeanPredicateUtil.lessThan(getTrueStatementId(),(Long) value);
      				case 8 :
				return BeanPredicateUtil.in(getTrueStatementId(),(java.util.Collection<Long>) value);
      				case 9 :
				return BeanPredicateUtil.notIn(getTrueStatementId(),(java.util.Collection<Long>) value);
      			  }	
		}else 
		if ("FALSE_STATEMENT_ID".equals(columnName)) {
		  switch (operator) {
			case 0 :
				return BeanPredicateUtil.equal(getFalseStatementId(),value);
      				case 1 :
				return BeanPredicateUtil.notEqual(getFalseStatementId(),value);
      				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getFalseStatementId(),(Long) value);
      				case 5 :
				return BeanPredicateUtil.greaterThan(getFalseStatementId(),(Long) value);
      				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getFalseStatementId(),(Long) value);
      				case 7 :
				return BeanPredicateUtil.lessThan(getFalseStatementId(),(Long) value);
      				case 8 :
				return BeanPredicateUtil.in(getFalseStatementId(),(java.util.Collection<Long>) value);
      				case 9 :
				return BeanPredicateUtil.notIn(getFalseStatementId(),(java.util.Collection<Long>) value);
      			  }	
		}
		// Reached for an unknown column name or an unhandled operator code, for example
		// evaluate("RULE_ID", 3L, 2).
		return false;
    }
      
    
	 /**
	  * Two entities are equal when both key columns match; two nulls count as a match. Sequence
	  * number and statement ids are ignored, so two rows with the same key but different targets
	  * compare equal.
	  */
	 @Override
	  public boolean equals	(Object object)
	  {
		    if (object == null) {
		      return false;
		    }
		    if (this == object) {
		      return true;
		    }
		    if (!(object instanceof Rules_To_Statements)) {
		      return false;
		    }
		    Rules_To_Statements passedRules_To_Statements	 = (Rules_To_Statements) object;
		    
			// Null-safe comparison: both set means compare values, exactly one null means unequal,
			// and both null falls through to the next column.
			boolean isPassedRuleIdNull = passedRules_To_Statements.getRuleId() == null;
		    boolean isThisRuleIdNull = ruleId == null;
		    if(!isPassedRuleIdNull && !isThisRuleIdNull){
		      if(!passedRules_To_Statements.getRuleId().equals(ruleId)) {
		        return false;
		      }
		    }else if(isPassedRuleIdNull != isThisRuleIdNull){
		        return false;
		    }
		 
		    

			boolean isPassedBooleanExpressionIdNull = passedRules_To_Statements.getBooleanExpressionId() == null;
		    boolean isThisBooleanExpressionIdNull = booleanExpressionId == null;
		    if(!isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull){
		      if(!passedRules_To_Statements.getBooleanExpressionId().equals(booleanExpressionId)) {
		        return false;
		      }
		    }else if(isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull){
		        return false;
		    }
		 
		    

		    
		    // Only the two key columns have been checked at this point.
		    return true;
		  }

		  /**
		   * Cached sum of the key hashes added onto -1; a null key column adds nothing. Example:
		   * ruleId 5, booleanExpressionId null gives -1 + 5 = 4.
		   */
		  @Override
		  public int hashCode()
		  {
		    if (hashCode == -1) {
		      if (ruleId != null) {
		        hashCode += ruleId.hashCode();
		      }
		      if (booleanExpressionId != null) {
		        hashCode += booleanExpressionId.hashCode();
		      }
		    }
		    return hashCode;
		  }
		  /**
		   * Example output:
		   * Rules_To_Statements={RULE_ID=5,BOOLEAN_EXPRESSION_ID=7,SEQUENCE_NUMBER=null,TRUE_STATEMENT_ID=2,FALSE_STATEMENT_ID=3}.
		   */
		  @Override
		  public String toString()
		  {
		    String equal = "=";
		    String comma = ",";
		    StringBuilder sb = new StringBuilder();
		    sb.append(getTableNameInDataBase());
		    sb.append(equal);
		    sb.append("{");
		    sb.append("RULE_ID");
			    sb.append(equal);
			    sb.append(getRuleId());
			    sb.append(comma);
		    sb.append("BOOLEAN_EXPRESSION_ID");
			    sb.append(equal);
			    sb.append(getBooleanExpressionId());
			    sb.append(comma);
		    sb.append("SEQUENCE_NUMBER");
			    sb.append(equal);
			    sb.append(getSequenceNumber());
			    sb.append(comma);
		    sb.append("TRUE_STATEMENT_ID");
			    sb.append(equal);
			    sb.append(getTrueStatementId());
			    sb.append(comma);
		    sb.append("FALSE_STATEMENT_ID");
			    sb.append(equal);
			    sb.append(getFalseStatementId());
			 
		    sb.append("}");
		    return sb.toString();
		  }

	    // Each column is preceded by a marker byte: 'p' for null, 's' for a value that follows
	    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	    {
		// Columns are written in fixed order, and readExternal must read them in the same order.
		// Example: ruleId 3 with the other four columns null writes 's', the eight bytes of 3,
		// then 'p' four times, which is 13 bytes in all.
		if(ruleId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
    			out.writeLong(ruleId) ; 
		}
		if(booleanExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
    			out.writeLong(booleanExpressionId) ; 
		}
		if(sequenceNumber == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
    			out.writeLong(sequenceNumber) ; 
		}
		if(trueStatementId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
    			out.writeLong(trueStatementId) ; 
		}
		if(falseStatementId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
    			out.writeLong(falseStatementId) ; 
		}
	 }


	  /**
	   * Mirrors writeExternal column by column; a column marked 'p' is left at its current value,
	   * which is null on an instance made by the no-arg constructor.
	   */
	  public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException
	  {
		byte x = in.readByte();
		// Any marker other than 'p' is taken as "a long follows", so the reader stays aligned only
		// if the stream came from writeExternal.
		if(x!='p') {	
	    	ruleId = in.readLong();
	    }
		x = in.readByte();
		if(x!='p') {	
	    	booleanExpressionId = in.readLong();
	    }
		x = in.readByte();
		if(x!='p') {	
	    	sequenceNumber = in.readLong();
	    }
		x = in.readByte();
		if(x!='p') {	
	    	trueStatementId = in.readLong();
	    }
		x = in.readByte();
		if(x!='p') {	
	    	falseStatementId = in.readLong();
	    }
	  }
 	  
	  
/**
 * Predicate factories follow, one set per column; each passes the same operator code that evaluate
 * switches on, such as 0 for equality here.
 */
public static BeanPredicate ruleIdEqual(Long  ruleId){
  return new BeanPredicate("Rules_To_Statements", "RULE_ID",ruleId,0);
}
public static BeanPredicate ruleIdGreaterThanOrEqual(Long  ruleId){
  return new BeanPredicate("Rules_To_Statements", "RULE_ID",ruleId,4);
}
public static BeanPredicate ruleIdGreaterThan(Long  ruleId){
  return new BeanPredicate("Rules_To_Statements", "RULE_ID",ruleId,5);
}
/**
 * The In and NotIn forms take a List of values, which evaluate reads through the Collection cast
 * of codes 8 and 9.
 */
public static BeanPredicate ruleIdIn(java.util.List<Long> ruleId){
  return new BeanPredicate("Rules_To_Statements", "RULE_ID",ruleId,8);
}
public static BeanPredicate ruleIdLessThanOrEqual(Long  ruleId){
  return new BeanPredicate("Rules_To_Statements", "RULE_ID",ruleId,6);
}
public static BeanPredicate ruleIdLessThan(Long  ruleId){
  return new BeanPredicate("Rules_To_Statements", "RULE_ID",ruleId,7);
}
public static BeanPredicate ruleIdNotEqual(Long  ruleId){
  return new BeanPredicate("Rules_To_Statements", "RULE_ID",ruleId,1);
}
public static BeanPredicate ruleIdNotIn(java.util.List<Long> ruleId){
  return new BeanPredicate("Rules_To_Statements", "RULE_ID",ruleId,9);
}


public static BeanPredicate booleanExpressionIdEqual(Long  booleanExpressionId){
  return new BeanPredicate("Rules_To_Statements", "BOOLEAN_EXPRESSION_ID",booleanExpressionId,0);
}
public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long  booleanExpressionId){
  return new BeanPredicate("Rules_To_Statements", "BOOLEAN_EXPRESSION_ID",booleanExpressionId,4);
}
public static BeanPredicate booleanExpressionIdGreaterThan(Long  booleanExpressionId){
  return new BeanPredicate("Rules_To_Statements", "BOOLEAN_EXPRESSION_ID",booleanExpressionId,5);
}
public static BeanPredicate booleanExpressionIdIn(java.util.List<Long> booleanExpressionId){
  return new BeanPredicate("Rules_To_Statements", "BOOLEAN_EXPRESSION_ID",booleanExpressionId,8);
}
public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long  booleanExpressionId){
  return new BeanPredicate("Rules_To_Statements", "BOOLEAN_EXPRESSION_ID",booleanExpressionId,6);
}
public static BeanPredicate booleanExpressionIdLessThan(Long  booleanExpressionId){
  return new BeanPredicate("Rules_To_Statements", "BOOLEAN_EXPRESSION_ID",booleanExpressionId,7);
}
public static BeanPredicate booleanExpressionIdNotEqual(Long  booleanExpressionId){
  return new BeanPredicate("Rules_To_Statements", "BOOLEAN_EXPRESSION_ID",booleanExpressionId,1);
}
public static BeanPredicate booleanExpressionIdNotIn(java.util.List<Long> booleanExpressionId){
  return new BeanPredicate("Rules_To_Statements", "BOOLEAN_EXPRESSION_ID",booleanExpressionId,9);
}


public static BeanPredicate sequenceNumberEqual(Long  sequenceNumber){
  return new BeanPredicate("Rules_To_Statements", "SEQUENCE_NUMBER",sequenceNumber,0);
}
public static BeanPredicate sequenceNumberGreaterThanOrEqual(Long  sequenceNumber){
  return new BeanPredicate("Rules_To_Statements", "SEQUENCE_NUMBER",sequenceNumber,4);
}
public static BeanPredicate sequenceNumberGreaterThan(Long  sequenceNumber){
  return new BeanPredicate("Rules_To_Statements", "SEQUENCE_NUMBER",sequenceNumber,5);
}
public static BeanPredicate sequenceNumberIn(java.util.List<Long> sequenceNumber){
  return new BeanPredicate("Rules_To_Statements", "SEQUENCE_NUMBER",sequenceNumber,8);
}
public static BeanPredicate sequenceNumberLessThanOrEqual(Long  sequenceNumber){
  return new BeanPredicate("Rules_To_Statements", "SEQUENCE_NUMBER",sequenceNumber,6);
}
public static BeanPredicate sequenceNumberLessThan(Long  sequenceNumber){
  return new BeanPredicate("Rules_To_Statements", "SEQUENCE_NUMBER",sequenceNumber,7);
}
public static BeanPredicate sequenceNumberNotEqual(Long  sequenceNumber){
  return new BeanPredicate("Rules_To_Statements", "SEQUENCE_NUMBER",sequenceNumber,1);
}
public static BeanPredicate sequenceNumberNotIn(java.util.List<Long> sequenceNumber){
  return new BeanPredicate("Rules_To_Statements", "SEQUENCE_NUMBER",sequenceNumber,9);
}


public static BeanPredicate trueStatementIdEqual(Long  trueStatementId){
  return new BeanPredicate("Rules_To_Statements", "TRUE_STATEMENT_ID",trueStatementId,0);
}
public static BeanPredicate trueStatementIdGreaterThanOrEqual(Long  trueStatementId){
  return new BeanPredicate("Rules_To_Statements", "TRUE_STATEMENT_ID",trueStatementId,4);
}
public static BeanPredicate trueStatementIdGreaterThan(Long  trueStatementId){
  return new BeanPredicate("Rules_To_Statements", "TRUE_STATEMENT_ID",trueStatementId,5);
}
public static BeanPredicate trueStatementIdIn(java.util.List<Long> trueStatementId){
  return new BeanPredicate("Rules_To_Statements", "TRUE_STATEMENT_ID",trueStatementId,8);
}
public static BeanPredicate trueStatementIdLessThanOrEqual(Long  trueStatementId){
  return new BeanPredicate("Rules_To_Statements", "TRUE_STATEMENT_ID",trueStatementId,6);
}
public static BeanPredicate trueStatementIdLessThan(Long  trueStatementId){
  return new BeanPredicate("Rules_To_Statements", "TRUE_STATEMENT_ID",trueStatementId,7);
}
public static BeanPredicate trueStatementIdNotEqual(Long  trueStatementId){
  return new BeanPredicate("Rules_To_Statements", "TRUE_STATEMENT_ID",trueStatementId,1);
}
public static BeanPredicate trueStatementIdNotIn(java.util.List<Long> trueStatementId){
  return new BeanPredicate("Rules_To_Statements", "TRUE_STATEMENT_ID",trueStatementId,9);
}


public static BeanPredicate falseStatementIdEqual(Long  falseStatementId){
  return new BeanPredicate("Rules_To_Statements", "FALSE_STATEMENT_ID",falseStatementId,0);
}
public static BeanPredicate falseStatementIdGreaterThanOrEqual(Long  falseStatementId){
  return new BeanPredicate("Rules_To_Statements", "FALSE_STATEMENT_ID",falseStatementId,4);
}
public static BeanPredicate falseStatementIdGreaterThan(Long  falseStatementId){
  return new BeanPredicate("Rules_To_Statements", "FALSE_STATEMENT_ID",falseStatementId,5);
}
public static BeanPredicate falseStatementIdIn(java.util.List<Long> falseStatementId){
  return new BeanPredicate("Rules_To_Statements", "FALSE_STATEMENT_ID",falseStatementId,8);
}
public static BeanPredicate falseStatementIdLessThanOrEqual(Long  falseStatementId){
  return new BeanPredicate("Rules_To_Statements", "FALSE_STATEMENT_ID",falseStatementId,6);
}
public static BeanPredicate falseStatementIdLessThan(Long  falseStatementId){
  return new BeanPredicate("Rules_To_Statements", "FALSE_STATEMENT_ID",falseStatementId,7);
}
public static BeanPredicate falseStatementIdNotEqual(Long  falseStatementId){
  return new BeanPredicate("Rules_To_Statements", "FALSE_STATEMENT_ID",falseStatementId,1);
}
public static BeanPredicate falseStatementIdNotIn(java.util.List<Long> falseStatementId){
  return new BeanPredicate("Rules_To_Statements", "FALSE_STATEMENT_ID",falseStatementId,9);
}

/**
 * Join from Rules to this table on RULE_ID = RULE_ID; the referenced table comes first.
 */
public static Join getRuleIdJoin(int joinType) {
	String[] references0 = new String[] { "RULE_ID" };
	String[] columns0 = new String[] { "RULE_ID" };
	return new Join("Rules", "Rules_To_Statements", references0, columns0, joinType);
}
/**
 * Same link with this table first, for queries that start from Rules_To_Statements.
 */
public static Join getReversedRuleIdJoin(int joinType) {
	String[] columns0 = new String[] { "RULE_ID" };
	String[] references0 = new String[] { "RULE_ID" };
	return new Join("Rules_To_Statements", "Rules", columns0, references0, joinType);
}
/**
 * In every aliased join builder, tableAlias1 names the join's first table and tableAlias2 the
 * second. A null or empty alias uses the plain table name.
 */
public static Join getRuleIdJoin(int joinType,String tableAlias1,String tableAlias2) {
	String[] references0 = new String[] { "RULE_ID" };
	String[] columns0 = new String[] { "RULE_ID" };
	Table table1 = (tableAlias1 != null && !tableAlias1.isEmpty()) ? new Table("Rules",tableAlias1) : new Table("Rules");
	Table table2 = (tableAlias2 != null && !tableAlias2.isEmpty()) ? new Table("Rules_To_Statements",tableAlias2) : new Table("Rules_To_Statements");
	return new Join(table1, table2 , references0, columns0, joinType);
}
/**
 * In the reversed form, tableAlias1 goes to Rules_To_Statements, which is now the first table, and
 * tableAlias2 goes to Rules.
 */
public static Join getReversedRuleIdJoin(int joinType,String tableAlias1, String tableAlias2) {
	String[] columns0 = new String[] { "RULE_ID" };
	String[] references0 = new String[] { "RULE_ID" };
	Table table1 = (tableAlias2 != null && !tableAlias2.isEmpty()) ? new Table("Rules",tableAlias2) : new Table("Rules");
	Table table2 = (tableAlias1 != null && !tableAlias1.isEmpty()) ? new Table("Rules_To_Statements",tableAlias1) : new Table("Rules_To_Statements");
	return new Join(table2, table1, columns0, references0, joinType);
}
/**
 * Links Statements.STATEMENT_ID to this table's TRUE_STATEMENT_ID; the column names differ, so
 * references and columns are not interchangeable.
 */
public static Join getTrueStatementIdJoin(int joinType) {
	String[] references0 = new String[] { "STATEMENT_ID" };
	String[] columns0 = new String[] { "TRUE_STATEMENT_ID" };
	return new Join("Statements", "Rules_To_Statements", references0, columns0, joinType);
}
public static Join getReversedTrueStatementIdJoin(int joinType) {
	String[] columns0 = new String[] { "TRUE_STATEMENT_ID" };
	String[] references0 = new String[] { "STATEMENT_ID" };
	return new Join("Rules_To_Statements", "Statements", columns0, references0, joinType);
}
public static Join getTrueStatementIdJoin(int joinType,String tableAlias1,String tableAlias2) {
	String[] references0 = new String[] { "STATEMENT_ID" };
	String[] columns0 = new String[] { "TRUE_STATEMENT_ID" };
	Table table1 = (tableAlias1 != null && !tableAlias1.isEmpty()) ? new Table("Statements",tableAlias1) : new Table("Statements");
	Table table2 = (tableAlias2 != null && !tableAlias2.isEmpty()) ? new Table("Rules_To_Statements",tableAlias2) : new Table("Rules_To_Statements");
	return new Join(table1, table2 , references0, columns0, joinType);
}
public static Join getReversedTrueStatementIdJoin(int joinType,String tableAlias1, String tableAlias2) {
	String[] columns0 = new String[] { "TRUE_STATEMENT_ID" };
	String[] references0 = new String[] { "STATEMENT_ID" };
	Table table1 = (tableAlias2 != null && !tableAlias2.isEmpty()) ? new Table("Statements",tableAlias2) : new Table("Statements");
	Table table2 = (tableAlias1 != null && !tableAlias1.isEmpty()) ? new Table("Rules_To_Statements",tableAlias1) : new Table("Rules_To_Statements");
	return new Join(table2, table1, columns0, references0, joinType);
}
/**
 * Links Boolean_Expressions to this table on BOOLEAN_EXPRESSION_ID, a column that is also part of
 * this table's key.
 */
public static Join getBooleanExpressionIdJoin(int joinType) {
	String[] references0 = new String[] { "BOOLEAN_EXPRESSION_ID" };
	String[] columns0 = new String[] { "BOOLEAN_EXPRESSION_ID" };
	return new Join("Boolean_Expressions", "Rules_To_Statements", references0, columns0, joinType);
}
public static Join getReversedBooleanExpressionIdJoin(int joinType) {
	String[] columns0 = new String[] { "BOOLEAN_EXPRESSION_ID" };
	String[] references0 = new String[] { "BOOLEAN_EXPRESSION_ID" };
	return new Join("Rules_To_Statements", "Boolean_Expressions", columns0, references0, joinType);
}
public static Join getBooleanExpressionIdJoin(int joinType,String tableAlias1,String tableAlias2) {
	String[] references0 = new String[] { "BOOLEAN_EXPRESSION_ID" };
	String[] columns0 = new String[] { "BOOLEAN_EXPRESSION_ID" };
	Table table1 = (tableAlias1 != null && !tableAlias1.isEmpty()) ? new Table("Boolean_Expressions",tableAlias1) : new Table("Boolean_Expressions");
	Table table2 = (tableAlias2 != null && !tableAlias2.isEmpty()) ? new Table("Rules_To_Statements",tableAlias2) : new Table("Rules_To_Statements");
	return new Join(table1, table2 , references0, columns0, joinType);
}
public static Join getReversedBooleanExpressionIdJoin(int joinType,String tableAlias1, String tableAlias2) {
	String[] columns0 = new String[] { "BOOLEAN_EXPRESSION_ID" };
	String[] references0 = new String[] { "BOOLEAN_EXPRESSION_ID" };
	Table table1 = (tableAlias2 != null && !tableAlias2.isEmpty()) ? new Table("Boolean_Expressions",tableAlias2) : new Table("Boolean_Expressions");
	Table table2 = (tableAlias1 != null && !tableAlias1.isEmpty()) ? new Table("Rules_To_Statements",tableAlias1) : new Table("Rules_To_Statements");
	return new Join(table2, table1, columns0, references0, joinType);
}
/**
 * Same Statements link as the true-statement join but on FALSE_STATEMENT_ID; using both in one
 * query needs distinct Statements aliases through the aliased form.
 */
public static Join getFalseStatementIdJoin(int joinType) {
	String[] references0 = new String[] { "STATEMENT_ID" };
	String[] columns0 = new String[] { "FALSE_STATEMENT_ID" };
	return new Join("Statements", "Rules_To_Statements", references0, columns0, joinType);
}
public static Join getReversedFalseStatementIdJoin(int joinType) {
	String[] columns0 = new String[] { "FALSE_STATEMENT_ID" };
	String[] references0 = new String[] { "STATEMENT_ID" };
	return new Join("Rules_To_Statements", "Statements", columns0, references0, joinType);
}
public static Join getFalseStatementIdJoin(int joinType,String tableAlias1,String tableAlias2) {
	String[] references0 = new String[] { "STATEMENT_ID" };
	String[] columns0 = new String[] { "FALSE_STATEMENT_ID" };
	Table table1 = (tableAlias1 != null && !tableAlias1.isEmpty()) ? new Table("Statements",tableAlias1) : new Table("Statements");
	Table table2 = (tableAlias2 != null && !tableAlias2.isEmpty()) ? new Table("Rules_To_Statements",tableAlias2) : new Table("Rules_To_Statements");
	return new Join(table1, table2 , references0, columns0, joinType);
}
/**
 * As with the other reversed builders, tableAlias1 is for Rules_To_Statements and tableAlias2 is
 * for Statements.
 */
public static Join getReversedFalseStatementIdJoin(int joinType,String tableAlias1, String tableAlias2) {
	String[] columns0 = new String[] { "FALSE_STATEMENT_ID" };
	String[] references0 = new String[] { "STATEMENT_ID" };
	Table table1 = (tableAlias2 != null && !tableAlias2.isEmpty()) ? new Table("Statements",tableAlias2) : new Table("Statements");
	Table table2 = (tableAlias1 != null && !tableAlias1.isEmpty()) ? new Table("Rules_To_Statements",tableAlias1) : new Table("Rules_To_Statements");
	return new Join(table2, table1, columns0, references0, joinType);
}
}
