/*
 * Holds one row of the WorkFlow_Expr_In_View table inside an EntityDataSet. The row has three Long
 * ids (FUNC_WORKFLOW_ID, VIEW_ID, EXPRESSION_ID) that together form the key, plus an Integer
 * CRITERIA_TYPE. Values arrive through the update methods or readExternal. The three ids then
 * drive getPrimaryKey, equals and hashCode, and updateRelations uses the parent data set to attach
 * the matching Workflow_Templates, AppCreator_Views and Expressions objects. The static
 * BeanPredicate factories and evaluate share one set of comparator codes for in-memory filtering.
 * The Criteria and Join builders describe the same columns for database queries.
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
import com.zoho.creator.entitymodel.workengine.Expressions;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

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

public class WorkFlow_Expr_In_View implements Entity,Externalizable{

	/**
	 * Externalizable streams still carry the class descriptor, so changing this value stops
	 * previously written streams of this class from being read back.
	 */
	static final long serialVersionUID= 292619937L;
	
	//This hashCode will be created only once and then used always
    private int hashCode = -1;
    /**
     * The owning data set. updateRelations looks up related entities here and records relation
     * index entries here, so it must be set before that call. It is not written by writeExternal,
     * so after deserialization it stays null until setParentDataSet runs.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs this public no-arg constructor: the object is created with it and
     * readExternal then fills the columns. Every column starts null.
     */
    public WorkFlow_Expr_In_View()
    {
    	hashCode = -1;
	}	
	
	public WorkFlow_Expr_In_View(EntityDataSet dataSet)
    {
		this.parentDataSet = dataSet;
		hashCode = -1;
    }
	
	/**
	 * Copies only the four column values into a new entity bound to dataSet. The related bean
	 * fields are not copied and the hash cache starts again at -1, so the copy has no linked beans
	 * until updateRelations runs against its new data set.
	 */
	public WorkFlow_Expr_In_View(EntityDataSet dataSet, WorkFlow_Expr_In_View workFlow_Expr_In_View)
	{
		this.parentDataSet = dataSet;
		hashCode = -1;
 
			this.funcWorkflowId = workFlow_Expr_In_View.getFuncWorkflowId();
			this.viewId = workFlow_Expr_In_View.getViewId();
			this.expressionId = workFlow_Expr_In_View.getExpressionId();
			this.criteriaType = workFlow_Expr_In_View.getCriteriaType();
		}
		   
	/**
	 * Immutable composite key over the three ids in the fixed order funcWorkflowId, viewId,
	 * expressionId. Both constructors compute the hash once with the same formula, so a key built
	 * from an Object array and one built from primitives are equal and hash alike.
	 */
	public static class WorkFlowExprInViewEntityKey implements Entity.EntityKey{
    	private final long funcWorkflowId;
		private final long viewId;
		private final long expressionId;

        private final int hashcode;

     	/**
     	 * Expects exactly three values in pkColumns order. Any other count throws
     	 * RuntimeException, a non-Long element throws ClassCastException, and a null element
     	 * throws NullPointerException when it is unboxed into the long field.
     	 */
     	protected WorkFlowExprInViewEntityKey(Object... args){
	        if(args.length != 3){
               throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
	        this.funcWorkflowId = (Long)args[0];
	        this.viewId = (Long)args[1];
	        this.expressionId = (Long)args[2];
            // Starts at -1 and adds each id's Long.hashCode; for ids 1, 2, 3 this is -1+1+2+3 = 5.
            // Because the parts are added, ids given in another order, such as 3, 2, 1, produce
            // the same hash, and only equals tells those keys apart.
            int tempHashCode = -1;
           	tempHashCode += Long.hashCode(this.funcWorkflowId);
	        tempHashCode += Long.hashCode(this.viewId);
	        tempHashCode += Long.hashCode(this.expressionId);
          	hashcode = tempHashCode;
        }
        
        /**
         * Primitive form for callers that already hold the three ids. It applies the same hash
         * formula as the varargs constructor.
         */
        public WorkFlowExprInViewEntityKey(long funcWorkflowId,long viewId,long expressionId){
        		this.funcWorkflowId = funcWorkflowId;
        		this.viewId = viewId;
        		this.expressionId = expressionId;
	        int tempHashCode = -1;
           	tempHashCode += Long.hashCode(this.funcWorkflowId);
	        tempHashCode += Long.hashCode(this.viewId);
	        tempHashCode += Long.hashCode(this.expressionId);
	        hashcode = tempHashCode;
        }
        
        /**
         * Compares the three ids as primitive longs, so two keys are equal only when all three
         * match.
         */
        @Override
		public boolean equals(Object object){
         	if(object == null){
         		return false;
         	}
         	if(this == object){
         		return true;
         	}
          	if(!(object instanceof WorkFlowExprInViewEntityKey)){
          		return false;
          	}
          	WorkFlowExprInViewEntityKey entityObj = (WorkFlowExprInViewEntityKey)object;
			
	        if(this.funcWorkflowId != entityObj.funcWorkflowId){
	          	return false;
		    }
	        if(this.viewId != entityObj.viewId){
	          	return false;
		    }
	        if(this.expressionId != entityObj.expressionId){
	          	return false;
		    }
	       	return true;
        }

        @Override
		public int hashCode(){
        	return hashcode;
        }
        
        /**
         * Renders the ids in key order inside brackets, for example [1,2,3] for ids 1, 2, 3.
         */
        @Override
		public String toString(){
        	StringBuilder strBuilder = new StringBuilder();
         	strBuilder.append("["); 
          	strBuilder.append(this.funcWorkflowId);
				strBuilder.append(",");
          	strBuilder.append(this.viewId);
				strBuilder.append(",");
          	strBuilder.append(this.expressionId);
				strBuilder.append("]");
                                              
         	return strBuilder.toString();
       	}
    }
    
	
	/**
	 * Delegates to the copy constructor, so the copy carries column values only and no related
	 * beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet dataSet){
		
		return new WorkFlow_Expr_In_View(dataSet,this);
	}
	
	@Override
    public String getTableNameInDataBase(){
        return "WorkFlow_Expr_In_View";
    }

	@Override
    public EntityDataSet getParentDataSet(){
        return parentDataSet;
    }

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
    /**
     * Boxes the three ids into the Object array that the varargs key constructor expects. That
     * constructor unboxes each element, so all three ids must be non-null before this is called.
     */
    @Override
    public EntityKey getPrimaryKey(){
    	
		Object[] objArr = {funcWorkflowId,viewId,expressionId};
		return new WorkFlowExprInViewEntityKey(objArr);
    }

    /**
     * The returned Row carries only the three key columns; CRITERIA_TYPE is not set on it.
     */
    @Override
    public Row getRowWithPK(){
        Row row = new Row("WorkFlow_Expr_In_View");
        row.set("FUNC_WORKFLOW_ID", funcWorkflowId );
        row.set("VIEW_ID", viewId );
        row.set("EXPRESSION_ID", expressionId );
        return row;
    }
    /**
     * Chains one single-column Criteria per key column with and, in key order. Each uses
     * comparator 0, the same code this class passes to its equal predicates and tests as equality
     * in evaluate.
     */
    @Override
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
 
       Predicate[] pkPredicates = new Predicate[3];
        Column FUNC_WORKFLOW_IDColumn = new Column("WorkFlow_Expr_In_View","FUNC_WORKFLOW_ID"); 
		pkCriteria = new Criteria( FUNC_WORKFLOW_IDColumn , funcWorkflowId , 0);
		Column VIEW_IDColumn = new Column("WorkFlow_Expr_In_View","VIEW_ID"); 
		pkCriteria = pkCriteria.and(new Criteria( VIEW_IDColumn , viewId , 0));
		Column EXPRESSION_IDColumn = new Column("WorkFlow_Expr_In_View","EXPRESSION_ID"); 
		pkCriteria = pkCriteria.and(new Criteria( EXPRESSION_IDColumn , expressionId , 0));

    	return pkCriteria;
    }
	
	/**
	 * Key column names in the same order the key class, getPrimaryKey and getRowWithPK use.
	 */
	private static String[] pkColumns={"FUNC_WORKFLOW_ID","VIEW_ID","EXPRESSION_ID"};

	/**
	 * Returns the very array that isPrimaryKey reads, not a copy, so writing into it changes which
	 * names isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true when every given name is a key column, so a subset such as VIEW_ID alone counts
	 * as a key. An empty argument list also returns true, because the loop never runs.
	 * ArrayUtils.contains matches with equals, so names are case-sensitive.
	 */
	public static boolean isPrimaryKey(String... columns){
		for(int i=0;i<columns.length;i++){
			if(!(ArrayUtils.contains(pkColumns,columns[i]))){
				return false;
			}
		}
		return true;
	}
    /**
     * Maps a column name to its getter. Names are case-sensitive, and an unknown name or null
     * yields null, the same result as a known column whose value is unset.
     */
    @Override
	public Object get(String columnName){
		Object value = null;
		if("FUNC_WORKFLOW_ID".equals(columnName)){
			return getFuncWorkflowId();
		}
		else if("VIEW_ID".equals(columnName)){
			return getViewId();
		}
		else if("EXPRESSION_ID".equals(columnName)){
			return getExpressionId();
		}
		else if("CRITERIA_TYPE".equals(columnName)){
			return getCriteriaType();
		}
		return value;
	}

	//Setters and Getters
	public void setFuncWorkflowId(Long funcWorkflowId)
	{
	  this.funcWorkflowId=funcWorkflowId;
	}

	public Long getFuncWorkflowId()
	{
	  return this.funcWorkflowId;
	}


	/**
	 * The id fields are boxed so that an unset column stays null. The null checks in equals,
	 * hashCode, updateRelations and writeExternal rely on this.
	 */
	private Long funcWorkflowId;


	public void setViewId(Long viewId)
	{
	  this.viewId=viewId;
	}

	public Long getViewId()
	{
	  return this.viewId;
	}


	private Long viewId;


	public void setExpressionId(Long expressionId)
	{
	  this.expressionId=expressionId;
	}

	public Long getExpressionId()
	{
	  return this.expressionId;
	}


	private Long expressionId;


	public void setCriteriaType(Integer criteriaType)
	{
	  this.criteriaType=criteriaType;
	}

	public Integer getCriteriaType()
	{
	  return this.criteriaType;
	}


	/**
	 * Not part of the key: getPrimaryKey, equals and hashCode all ignore this column.
	 */
	private Integer criteriaType;




  public void setFuncWorkflowIdBean(Workflow_Templates funcWorkflowIdBean)
  {
    this.funcWorkflowIdBean=funcWorkflowIdBean;
  }

  public Workflow_Templates getFuncWorkflowIdBean()
  {
    return this.funcWorkflowIdBean;
  }
  
  /**
   * The related-object fields are filled only by updateRelations. They are neither serialized nor
   * copied by getCopy.
   */
  private Workflow_Templates funcWorkflowIdBean;



  public void setViewIdBean(AppCreator_Views viewIdBean)
  {
    this.viewIdBean=viewIdBean;
  }

  public AppCreator_Views getViewIdBean()
  {
    return this.viewIdBean;
  }
  
  private AppCreator_Views viewIdBean;



  public void setExpressionIdBean(Expressions expressionIdBean)
  {
    this.expressionIdBean=expressionIdBean;
  }

  public Expressions getExpressionIdBean()
  {
    return this.expressionIdBean;
  }
  
  private Expressions expressionIdBean;


  /**
   * Combines the three equal predicates with PredicateUtils.allPredicate, so the result accepts an
   * object only when all three accept it.
   */
  public static Predicate getPKPredicate(Long funcWorkflowId,Long viewId,Long expressionId){
    Predicate p1 =funcWorkflowIdEqual(funcWorkflowId);
    Predicate p2 =viewIdEqual(viewId);
    Predicate p3 =expressionIdEqual(expressionId);
	return PredicateUtils.allPredicate(new Predicate[]{p1,p2,p3});
  }

  
	/**
	* This method updates this entity's properties with the corresponding
	* row object passed in the parameter
	* @param row one row of WorkFlow_Expr_In_View table
	* @throws IllegalArgumentException when the entity represents a different table
	*/
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and leaves the entity unchanged.
		if(row == null ){
			return;
		}
		// Rejects a Row that belongs to another table before any value is copied in.
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase()))){
			throw new IllegalArgumentException("Tablenames do not match");
		}
	 	// All four setters run, and each value is cast to its column's Java type; a value of
	 	// another type throws ClassCastException. Setting ids here does not reset a hash code that
	 	// has already been cached.
	 	setFuncWorkflowId((Long)row.get("FUNC_WORKFLOW_ID"));
	 	setViewId((Long)row.get("VIEW_ID"));
	 	setExpressionId((Long)row.get("EXPRESSION_ID"));
	 	setCriteriaType((Integer)row.get("CRITERIA_TYPE"));

	} 
	
	/**
	* This method updates this entity's properties with the corresponding
	* EntityRow object passed in the parameter
	* @param row one row
	* @throws IllegalArgumentException when the entity represents a different table
	*/
	@Override
	public void update(EntityRow row) throws SQLException{
		// A null row is ignored, in the same way as in update(Row).
		if(row == null ){
			return;
		}
		if(!(row.getTableName().equals(getTableNameInDataBase()))){
        	throw new IllegalArgumentException("Table names do not match");
        }
		// When every column is present, all four setters run with whatever row.get returns.
		// Otherwise only the positions flagged present are set and the other columns keep their
		// current values. Positions 0 to 3 follow the column order FUNC_WORKFLOW_ID, VIEW_ID,
		// EXPRESSION_ID, CRITERIA_TYPE.
		if(row.allColumnValuesPresent())
		{
			setFuncWorkflowId((Long)row.get(0));
			setViewId((Long)row.get(1));
			setExpressionId((Long)row.get(2));
			setCriteriaType((Integer)row.get(3));
		}
		else
		{
			if(row.isColumnValuePresent(0)){
					setFuncWorkflowId((Long)row.get(0));
			
			}
			if(row.isColumnValuePresent(1)){
					setViewId((Long)row.get(1));
			
			}
			if(row.isColumnValuePresent(2)){
					setExpressionId((Long)row.get(2));
			
			}
			if(row.isColumnValuePresent(3)){
					setCriteriaType((Integer)row.get(3));
			
			}
		}
	} 
	/**
	 * Resolves each non-null foreign-key id to an entity in parentDataSet. When a match is found,
	 * it stores the entity in the matching bean field and records the link with
	 * updateRelationIndex under this table's column name. A null id, or a lookup with no match,
	 * leaves that bean field as it was rather than clearing it.
	 */
	@Override
	public void updateRelations(){
		Workflow_Templates workflowExprInViewFk1Entity = null;
	 	if(this.funcWorkflowId != null){
			// If WORKFLOW_TEMPLATE_ID is the key of Workflow_Templates, the entity is fetched
			// directly by table name and key. Otherwise the data set is searched with an equality
			// predicate on that column.
			if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")){
				Workflow_Templates.WorkflowTemplatesEntityKey workflowExprInViewFk1EntityKey = new Workflow_Templates.WorkflowTemplatesEntityKey(this.funcWorkflowId);
				workflowExprInViewFk1Entity =(Workflow_Templates)parentDataSet.getEntity("Workflow_Templates",workflowExprInViewFk1EntityKey);
			}else{
	 			BeanPredicate workflowExprInViewFk1Predicate = Workflow_Templates.workflowTemplateIdEqual(this.funcWorkflowId);
				workflowExprInViewFk1Entity = (Workflow_Templates)parentDataSet.getEntity(workflowExprInViewFk1Predicate);
			}
		}
		
		// The relation index gets an entry only when a related entity was found, so an id with no
		// loaded counterpart adds nothing to the index.
		if(workflowExprInViewFk1Entity != null){
			setFuncWorkflowIdBean(workflowExprInViewFk1Entity);
			parentDataSet.updateRelationIndex(workflowExprInViewFk1Entity,this,"FUNC_WORKFLOW_ID");
		}
		// VIEW_ID is resolved against AppCreator_Views the same way, by key lookup when VIEW_ID is
		// that table's key and by predicate otherwise.
		AppCreator_Views workflowExprInViewFk2Entity = null;
	 	if(this.viewId != null){
			if(AppCreator_Views.isPrimaryKey("VIEW_ID")){
				AppCreator_Views.AppCreatorViewsEntityKey workflowExprInViewFk2EntityKey = new AppCreator_Views.AppCreatorViewsEntityKey(this.viewId);
				workflowExprInViewFk2Entity =(AppCreator_Views)parentDataSet.getEntity("AppCreator_Views",workflowExprInViewFk2EntityKey);
			}else{
	 			BeanPredicate workflowExprInViewFk2Predicate = AppCreator_Views.viewIdEqual(this.viewId);
				workflowExprInViewFk2Entity = (AppCreator_Views)parentDataSet.getEntity(workflowExprInViewFk2Predicate);
			}
		}
		
		if(workflowExprInViewFk2Entity != null){
			setViewIdBean(workflowExprInViewFk2Entity);
			parentDataSet.updateRelationIndex(workflowExprInViewFk2Entity,this,"VIEW_ID");
		}
		// EXPRESSION_ID is resolved against Expressions the same way as the other two links.
		Expressions workflowExprInViewFk3Entity = null;
	 	if(this.expressionId != null){
			if(Expressions.isPrimaryKey("EXPRESSION_ID")){
				Expressions.ExpressionsEntityKey workflowExprInViewFk3EntityKey = new Expressions.ExpressionsEntityKey(this.expressionId);
				workflowExprInViewFk3Entity =(Expressions)parentDataSet.getEntity("Expressions",workflowExprInViewFk3EntityKey);
			}else{
	 			BeanPredicate workflowExprInViewFk3Predicate = Expressions.expressionIdEqual(this.expressionId);
				workflowExprInViewFk3Entity = (Expressions)parentDataSet.getEntity(workflowExprInViewFk3Predicate);
			}
		}
		
		if(workflowExprInViewFk3Entity != null){
			setExpressionIdBean(workflowExprInViewFk3Entity);
			parentDataSet.updateRelationIndex(workflowExprInViewFk3Entity,this,"EXPRESSION_ID");
		}
	
    }

	/**
	 * Tests one column of this entity against value, using the codes that the static factories
	 * pass: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9
	 * not in. Codes 2, 3 and any other code, as well as any unknown column name, fall through to
	 * false. For codes 4 to 7 the value must be a Long, and for 8 and 9 a Collection, or the cast
	 * throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int comparator){
		if("FUNC_WORKFLOW_ID".equals(columnName)){
			switch(comparator){
			    case 0 :
				return BeanPredicateUtil.equal(getFuncWorkflowId(),value);
			    case 1 :
				return BeanPredicateUtil.notEqual(getFuncWorkflowId(),value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getFuncWorkflowId(),(Long)value);
				case 5 :
				return BeanPredicateUtil.greaterThan(getFuncWorkflowId(),(Long)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getFuncWorkflowId(),(Long)value);
				case 7 :
				return BeanPredicateUtil.lessThan(getFuncWorkflowId(),(Long)value);
				case 8 :
				return BeanPredicateUtil.in(getFuncWorkflowId(),(Collection<Long>)value);
				case 9 :
				return BeanPredicateUtil.notIn(getFuncWorkflowId(),(Collection<Long>)value);
			}
		}
		else if("VIEW_ID".equals(columnName)){
			switch(comparator){
			    case 0 :
				return BeanPredicateUtil.equal(getViewId(),value);
			    case 1 :
				return BeanPredicateUtil.notEqual(getViewId(),value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getViewId(),(Long)value);
				case 5 :
				return BeanPredicateUtil.greaterThan(getViewId(),(Long)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getViewId(),(Long)value);
				case 7 :
				return BeanPredicateUtil.lessThan(getViewId(),(Long)value);
				case 8 :
				return BeanPredicateUtil.in(getViewId(),(Collection<Long>)value);
				case 9 :
				return BeanPredicateUtil.notIn(getViewId(),(Collection<Long>)value);
			}
		}
		else if("EXPRESSION_ID".equals(columnName)){
			switch(comparator){
			    case 0 :
				return BeanPredicateUtil.equal(getExpressionId(),value);
			    case 1 :
				return BeanPredicateUtil.notEqual(getExpressionId(),value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getExpressionId(),(Long)value);
				case 5 :
				return BeanPredicateUtil.greaterThan(getExpressionId(),(Long)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getExpressionId(),(Long)value);
				case 7 :
				return BeanPredicateUtil.lessThan(getExpressionId(),(Long)value);
				case 8 :
				return BeanPredicateUtil.in(getExpressionId(),(Collection<Long>)value);
				case 9 :
				return BeanPredicateUtil.notIn(getExpressionId(),(Collection<Long>)value);
			}
		}
		else if("CRITERIA_TYPE".equals(columnName)){
			switch(comparator){
			    case 0 :
				return BeanPredicateUtil.equal(getCriteriaType(),value);
			    case 1 :
				return BeanPredicateUtil.notEqual(getCriteriaType(),value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getCriteriaType(),(Integer)value);
				case 5 :
				return BeanPredicateUtil.greaterThan(getCriteriaType(),(Integer)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getCriteriaType(),(Integer)value);
				case 7 :
				return BeanPredicateUtil.lessThan(getCriteriaType(),(Integer)value);
				case 8 :
				return BeanPredicateUtil.in(getCriteriaType(),(Collection<Integer>)value);
				case 9 :
				return BeanPredicateUtil.notIn(getCriteriaType(),(Collection<Integer>)value);
			}
		}
		return false;
	}
	/**
	 * Equality uses only the three key ids, the same ones getPrimaryKey uses, so two entities that
	 * differ only in CRITERIA_TYPE are equal. Each id pair matches when both are null, or when
	 * both are non-null and equal by Long.equals.
	 */
	@Override
    public boolean equals(Object workFlow_Expr_In_ViewObj){
        if(workFlow_Expr_In_ViewObj == null){
        	return false;
        }
        if(this == workFlow_Expr_In_ViewObj){
        	return true;
        }
        if(!(workFlow_Expr_In_ViewObj instanceof WorkFlow_Expr_In_View)){
        	return false;
        }
		WorkFlow_Expr_In_View workFlow_Expr_In_ViewObjResolvedObject = (WorkFlow_Expr_In_View)workFlow_Expr_In_ViewObj; 
		boolean passedFuncWorkflowNull = workFlow_Expr_In_ViewObjResolvedObject.getFuncWorkflowId()==null;
		boolean currentFuncWorkflowNull = this.funcWorkflowId==null;
		if(!passedFuncWorkflowNull  && !currentFuncWorkflowNull ){
			if(!workFlow_Expr_In_ViewObjResolvedObject.getFuncWorkflowId().equals(this.funcWorkflowId)){
					return false;
			}
		}else if(passedFuncWorkflowNull != currentFuncWorkflowNull){
			return false;
		}
		boolean passedViewNull = workFlow_Expr_In_ViewObjResolvedObject.getViewId()==null;
		boolean currentViewNull = this.viewId==null;
		if(!passedViewNull  && !currentViewNull ){
			if(!workFlow_Expr_In_ViewObjResolvedObject.getViewId().equals(this.viewId)){
					return false;
			}
		}else if(passedViewNull != currentViewNull){
			return false;
		}
		boolean passedExpressionNull = workFlow_Expr_In_ViewObjResolvedObject.getExpressionId()==null;
		boolean currentExpressionNull = this.expressionId==null;
		if(!passedExpressionNull  && !currentExpressionNull ){
			if(!workFlow_Expr_In_ViewObjResolvedObject.getExpressionId().equals(this.expressionId)){
					return false;
			}
		}else if(passedExpressionNull != currentExpressionNull){
			return false;
		}
		return true;
	}
    
    /**
     * Computed on the first call from the non-null ids, starting at -1, and cached in the field.
     * For ids 1, 2, 3 it gives -1+1+2+3 = 5, the same value the key class produces. With all ids
     * null nothing is added and the result is -1. Setters and update do not reset the cache, so
     * set every id before the first call, for example before putting the entity into a hash-based
     * collection.
     */
    @Override
    public int hashCode(){
		if(this.hashCode==-1){
			if(this.funcWorkflowId!=null){
				hashCode+=this.funcWorkflowId.hashCode();
			}
			if(this.viewId!=null){
				hashCode+=this.viewId.hashCode();
			}
			if(this.expressionId!=null){
				hashCode+=this.expressionId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Lists all four columns after the table name, for example
	 * WorkFlow_Expr_In_View={FUNC_WORKFLOW_ID=1,VIEW_ID=2,EXPRESSION_ID=3,CRITERIA_TYPE=null}.
	 */
	@Override
    public String toString(){

		StringBuffer buff = new StringBuffer();
		buff.append(this.getTableNameInDataBase());
		buff.append("=");
		buff.append("{");
		buff.append("FUNC_WORKFLOW_ID");
		buff.append("=");
		buff.append(getFuncWorkflowId());
		buff.append(",");
		buff.append("VIEW_ID");
		buff.append("=");
		buff.append(getViewId());
		buff.append(",");
		buff.append("EXPRESSION_ID");
		buff.append("=");
		buff.append(getExpressionId());
		buff.append(",");
		buff.append("CRITERIA_TYPE");
		buff.append("=");
		buff.append(getCriteriaType());
		buff.append("}");
      
		return buff.toString();
	}
	
	/**
	 * Writes the four columns in fixed order. Each starts with a one-byte tag: 'p' for null, or
	 * 's' followed by the value as an 8-byte long, or a 4-byte int for CRITERIA_TYPE. With all
	 * four columns set a record is 4 + 3*8 + 4 = 32 bytes; with all null it is 4 bytes.
	 * parentDataSet, the related beans and the hash cache are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out)
	          throws IOException{
		
		if(funcWorkflowId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(funcWorkflowId);
		}
			
		if(viewId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(viewId);
		}
			
		if(expressionId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(expressionId);
		}
			
		if(criteriaType==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeInt(criteriaType);
		}
		
	}
	
	/**
	 * Must read the fields in the same order writeExternal wrote them. Any tag other than 'p' is
	 * taken to mean a value follows. A field whose tag is 'p' keeps its current value, which after
	 * the no-arg constructor is null.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		
		//FuncWorkflowId
		if(in.readByte() != 'p')
		{
		funcWorkflowId=in.readLong();
		}
			
		//ViewId
		if(in.readByte() != 'p')
		{
		viewId=in.readLong();
		}
			
		//ExpressionId
		if(in.readByte() != 'p')
		{
		expressionId=in.readLong();
		}
			
		//CriteriaType
		if(in.readByte() != 'p')
		{
		criteriaType=in.readInt();
		}
	}
	
	/**
	 * Factories for single-column predicates on this table. The trailing int is the comparator
	 * code that evaluate interprets: 0 equal, 1 not equal, 4 to 7 ordering, and 8 and 9 for in and
	 * not in, which take a List.
	 */
	public static BeanPredicate funcWorkflowIdEqual(Long funcWorkflowId){
		return new BeanPredicate("WorkFlow_Expr_In_View","FUNC_WORKFLOW_ID",funcWorkflowId,0);
	}

	public static BeanPredicate funcWorkflowIdGreaterThanOrEqual(Long funcWorkflowId){
		return new BeanPredicate("WorkFlow_Expr_In_View","FUNC_WORKFLOW_ID",funcWorkflowId,4);
	}

	public static BeanPredicate funcWorkflowIdGreaterThan(Long funcWorkflowId){
		return new BeanPredicate("WorkFlow_Expr_In_View","FUNC_WORKFLOW_ID",funcWorkflowId,5);
	}

	public static BeanPredicate funcWorkflowIdIn(List<Long> funcWorkflowId){
		return new BeanPredicate("WorkFlow_Expr_In_View","FUNC_WORKFLOW_ID",funcWorkflowId,8);
	}

	public static BeanPredicate funcWorkflowIdLessThanOrEqual(Long funcWorkflowId){
		return new BeanPredicate("WorkFlow_Expr_In_View","FUNC_WORKFLOW_ID",funcWorkflowId,6);
	}

	public static BeanPredicate funcWorkflowIdLessThan(Long funcWorkflowId){
		return new BeanPredicate("WorkFlow_Expr_In_View","FUNC_WORKFLOW_ID",funcWorkflowId,7);
	}

	public static BeanPredicate funcWorkflowIdNotEqual(Long funcWorkflowId){
		return new BeanPredicate("WorkFlow_Expr_In_View","FUNC_WORKFLOW_ID",funcWorkflowId,1);
	}

	public static BeanPredicate funcWorkflowIdNotIn(List<Long> funcWorkflowId){
		return new BeanPredicate("WorkFlow_Expr_In_View","FUNC_WORKFLOW_ID",funcWorkflowId,9);
	}
	/**
	 * Same eight comparators for VIEW_ID, taking Long values or a List of Long.
	 */
	public static BeanPredicate viewIdEqual(Long viewId){
		return new BeanPredicate("WorkFlow_Expr_In_View","VIEW_ID",viewId,0);
	}

	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId){
		return new BeanPredicate("WorkFlow_Expr_In_View","VIEW_ID",viewId,4);
	}

	public static BeanPredicate viewIdGreaterThan(Long viewId){
		return new BeanPredicate("WorkFlow_Expr_In_View","VIEW_ID",viewId,5);
	}

	public static BeanPredicate viewIdIn(List<Long> viewId){
		return new BeanPredicate("WorkFlow_Expr_In_View","VIEW_ID",viewId,8);
	}

	public static BeanPredicate viewIdLessThanOrEqual(Long viewId){
		return new BeanPredicate("WorkFlow_Expr_In_View","VIEW_ID",viewId,6);
	}

	public static BeanPredicate viewIdLessThan(Long viewId){
		return new BeanPredicate("WorkFlow_Expr_In_View","VIEW_ID",viewId,7);
	}

	public static BeanPredicate viewIdNotEqual(Long viewId){
		return new BeanPredicate("WorkFlow_Expr_In_View","VIEW_ID",viewId,1);
	}

	public static BeanPredicate viewIdNotIn(List<Long> viewId){
		return new BeanPredicate("WorkFlow_Expr_In_View","VIEW_ID",viewId,9);
	}
	/**
	 * Same eight comparators for EXPRESSION_ID, taking Long values or a List of Long.
	 */
	public static BeanPredicate expressionIdEqual(Long expressionId){
		return new BeanPredicate("WorkFlow_Expr_In_View","EXPRESSION_ID",expressionId,0);
	}

	public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId){
		return new BeanPredicate("WorkFlow_Expr_In_View","EXPRESSION_ID",expressionId,4);
	}

	public static BeanPredicate expressionIdGreaterThan(Long expressionId){
		return new BeanPredicate("WorkFlow_Expr_In_View","EXPRESSION_ID",expressionId,5);
	}

	public static BeanPredicate expressionIdIn(List<Long> expressionId){
		return new BeanPredicate("WorkFlow_Expr_In_View","EXPRESSION_ID",expressionId,8);
	}

	public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId){
		return new BeanPredicate("WorkFlow_Expr_In_View","EXPRESSION_ID",expressionId,6);
	}

	public static BeanPredicate expressionIdLessThan(Long expressionId){
		return new BeanPredicate("WorkFlow_Expr_In_View","EXPRESSION_ID",expressionId,7);
	}

	public static BeanPredicate expressionIdNotEqual(Long expressionId){
		return new BeanPredicate("WorkFlow_Expr_In_View","EXPRESSION_ID",expressionId,1);
	}

	public static BeanPredicate expressionIdNotIn(List<Long> expressionId){
		return new BeanPredicate("WorkFlow_Expr_In_View","EXPRESSION_ID",expressionId,9);
	}
	/**
	 * Same eight comparators for CRITERIA_TYPE. They take Integer values, which matches the
	 * Integer casts in evaluate.
	 */
	public static BeanPredicate criteriaTypeEqual(Integer criteriaType){
		return new BeanPredicate("WorkFlow_Expr_In_View","CRITERIA_TYPE",criteriaType,0);
	}

	public static BeanPredicate criteriaTypeGreaterThanOrEqual(Integer criteriaType){
		return new BeanPredicate("WorkFlow_Expr_In_View","CRITERIA_TYPE",criteriaType,4);
	}

	public static BeanPredicate criteriaTypeGreaterThan(Integer criteriaType){
		return new BeanPredicate("WorkFlow_Expr_In_View","CRITERIA_TYPE",criteriaType,5);
	}

	public static BeanPredicate criteriaTypeIn(List<Integer> criteriaType){
		return new BeanPredicate("WorkFlow_Expr_In_View","CRITERIA_TYPE",criteriaType,8);
	}

	public static BeanPredicate criteriaTypeLessThanOrEqual(Integer criteriaType){
		return new BeanPredicate("WorkFlow_Expr_In_View","CRITERIA_TYPE",criteriaType,6);
	}

	public static BeanPredicate criteriaTypeLessThan(Integer criteriaType){
		return new BeanPredicate("WorkFlow_Expr_In_View","CRITERIA_TYPE",criteriaType,7);
	}

	public static BeanPredicate criteriaTypeNotEqual(Integer criteriaType){
		return new BeanPredicate("WorkFlow_Expr_In_View","CRITERIA_TYPE",criteriaType,1);
	}

	public static BeanPredicate criteriaTypeNotIn(List<Integer> criteriaType){
		return new BeanPredicate("WorkFlow_Expr_In_View","CRITERIA_TYPE",criteriaType,9);
	}
	/**
	 * Links Workflow_Templates.WORKFLOW_TEMPLATE_ID as the base to this table's FUNC_WORKFLOW_ID
	 * as the reference; joinType is handed to Join unchanged.
	 */
	public static Join getFuncWorkflowIdJoin(int joinType){
		Join join = null;
		String[] baseColumn;
		String[] referenceColumn;

		baseColumn = new String[]{"WORKFLOW_TEMPLATE_ID"};
		referenceColumn = new String[]{"FUNC_WORKFLOW_ID"};
		join = new Join("Workflow_Templates","WorkFlow_Expr_In_View",baseColumn, referenceColumn,joinType);
		return join;
	}

	/**
	 * The same link with the roles swapped: this table is the base on FUNC_WORKFLOW_ID and
	 * Workflow_Templates is the reference on WORKFLOW_TEMPLATE_ID.
	 */
	public static Join getReversedFuncWorkflowIdJoin(int joinType){
		Join join = null;
		String[] baseColumn;
		String[] referenceColumn;

		referenceColumn = new String[]{"WORKFLOW_TEMPLATE_ID"};
		baseColumn = new String[]{"FUNC_WORKFLOW_ID"};
		join = new Join("WorkFlow_Expr_In_View","Workflow_Templates",baseColumn, referenceColumn,joinType);
		return join;
	}

	/**
	 * Alias overload: baseTableAlias applies to Workflow_Templates and referenceTableAlias to this
	 * table. A null or empty alias falls back to the plain table, so passing null and "w" aliases
	 * only this table.
	 */
	public static Join getFuncWorkflowIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
		Join join = null;
		String[] baseColumn;
		String[] referenceColumn;

		baseColumn = new String[]{"WORKFLOW_TEMPLATE_ID"};
		referenceColumn = new String[]{"FUNC_WORKFLOW_ID"};
		Table baseTable = null;
		Table referenceTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Workflow_Templates",baseTableAlias);
		}else{
				baseTable = new Table("Workflow_Templates");
		}
		if(referenceTableAlias != null && !referenceTableAlias.isEmpty()){
			referenceTable = new Table("WorkFlow_Expr_In_View",referenceTableAlias);
		}else{
				referenceTable = new Table("WorkFlow_Expr_In_View");
		}
		join = new Join(baseTable ,referenceTable ,baseColumn, referenceColumn,joinType);
		return join;
	}

	/**
	 * In the reversed alias overload, baseTableAlias names this table and referenceTableAlias
	 * names Workflow_Templates, following their swapped roles. An empty alias is treated like
	 * null.
	 */
	public static Join getReversedFuncWorkflowIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
		Join join = null;
		String[] baseColumn;
		String[] referenceColumn;

		referenceColumn = new String[]{"WORKFLOW_TEMPLATE_ID"};
		baseColumn = new String[]{"FUNC_WORKFLOW_ID"};
		Table baseTable = null;
		Table referenceTable = null;

		if(referenceTableAlias != null && !referenceTableAlias.isEmpty()){
			referenceTable = new Table("Workflow_Templates",referenceTableAlias);
		}else{
				referenceTable = new Table("Workflow_Templates");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("WorkFlow_Expr_In_View",baseTableAlias);
		}else{
				baseTable = new Table("WorkFlow_Expr_In_View");
		}
		join = new Join(baseTable ,referenceTable ,baseColumn, referenceColumn,joinType);
		return join;
	}
	/**
	 * Both sides use VIEW_ID. AppCreator_Views is the base and this table the reference.
	 */
	public static Join getViewIdJoin(int joinType){
		Join join = null;
		String[] baseColumn;
		String[] referenceColumn;

		baseColumn = new String[]{"VIEW_ID"};
		referenceColumn = new String[]{"VIEW_ID"};
		join = new Join("AppCreator_Views","WorkFlow_Expr_In_View",baseColumn, referenceColumn,joinType);
		return join;
	}

	/**
	 * Reversed view link, with this table as the base and AppCreator_Views as the reference.
	 */
	public static Join getReversedViewIdJoin(int joinType){
		Join join = null;
		String[] baseColumn;
		String[] referenceColumn;

		referenceColumn = new String[]{"VIEW_ID"};
		baseColumn = new String[]{"VIEW_ID"};
		join = new Join("WorkFlow_Expr_In_View","AppCreator_Views",baseColumn, referenceColumn,joinType);
		return join;
	}

	/**
	 * baseTableAlias applies to AppCreator_Views and referenceTableAlias to this table. A null or
	 * empty alias leaves that table unaliased.
	 */
	public static Join getViewIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
		Join join = null;
		String[] baseColumn;
		String[] referenceColumn;

		baseColumn = new String[]{"VIEW_ID"};
		referenceColumn = new String[]{"VIEW_ID"};
		Table baseTable = null;
		Table referenceTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("AppCreator_Views",baseTableAlias);
		}else{
				baseTable = new Table("AppCreator_Views");
		}
		if(referenceTableAlias != null && !referenceTableAlias.isEmpty()){
			referenceTable = new Table("WorkFlow_Expr_In_View",referenceTableAlias);
		}else{
				referenceTable = new Table("WorkFlow_Expr_In_View");
		}
		join = new Join(baseTable ,referenceTable ,baseColumn, referenceColumn,joinType);
		return join;
	}

	/**
	 * baseTableAlias applies to this table and referenceTableAlias to AppCreator_Views, because
	 * the roles are reversed.
	 */
	public static Join getReversedViewIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
		Join join = null;
		String[] baseColumn;
		String[] referenceColumn;

		referenceColumn = new String[]{"VIEW_ID"};
		baseColumn = new String[]{"VIEW_ID"};
		Table baseTable = null;
		Table referenceTable = null;

		if(referenceTableAlias != null && !referenceTableAlias.isEmpty()){
			referenceTable = new Table("AppCreator_Views",referenceTableAlias);
		}else{
				referenceTable = new Table("AppCreator_Views");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("WorkFlow_Expr_In_View",baseTableAlias);
		}else{
				baseTable = new Table("WorkFlow_Expr_In_View");
		}
		join = new Join(baseTable ,referenceTable ,baseColumn, referenceColumn,joinType);
		return join;
	}
	/**
	 * Both sides use EXPRESSION_ID. Expressions is the base and this table the reference.
	 */
	public static Join getExpressionIdJoin(int joinType){
		Join join = null;
		String[] baseColumn;
		String[] referenceColumn;

		baseColumn = new String[]{"EXPRESSION_ID"};
		referenceColumn = new String[]{"EXPRESSION_ID"};
		join = new Join("Expressions","WorkFlow_Expr_In_View",baseColumn, referenceColumn,joinType);
		return join;
	}

	/**
	 * Reversed expression link, with this table as the base and Expressions as the reference.
	 */
	public static Join getReversedExpressionIdJoin(int joinType){
		Join join = null;
		String[] baseColumn;
		String[] referenceColumn;

		referenceColumn = new String[]{"EXPRESSION_ID"};
		baseColumn = new String[]{"EXPRESSION_ID"};
		join = new Join("WorkFlow_Expr_In_View","Expressions",baseColumn, referenceColumn,joinType);
		return join;
	}

	/**
	 * baseTableAlias applies to Expressions and referenceTableAlias to this table. A null or empty
	 * alias leaves that table unaliased.
	 */
	public static Join getExpressionIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
		Join join = null;
		String[] baseColumn;
		String[] referenceColumn;

		baseColumn = new String[]{"EXPRESSION_ID"};
		referenceColumn = new String[]{"EXPRESSION_ID"};
		Table baseTable = null;
		Table referenceTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Expressions",baseTableAlias);
		}else{
				baseTable = new Table("Expressions");
		}
		if(referenceTableAlias != null && !referenceTableAlias.isEmpty()){
			referenceTable = new Table("WorkFlow_Expr_In_View",referenceTableAlias);
		}else{
				referenceTable = new Table("WorkFlow_Expr_In_View");
		}
		join = new Join(baseTable ,referenceTable ,baseColumn, referenceColumn,joinType);
		return join;
	}

	/**
	 * baseTableAlias applies to this table and referenceTableAlias to Expressions, matching the
	 * swapped roles.
	 */
	public static Join getReversedExpressionIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
		Join join = null;
		String[] baseColumn;
		String[] referenceColumn;

		referenceColumn = new String[]{"EXPRESSION_ID"};
		baseColumn = new String[]{"EXPRESSION_ID"};
		Table baseTable = null;
		Table referenceTable = null;

		if(referenceTableAlias != null && !referenceTableAlias.isEmpty()){
			referenceTable = new Table("Expressions",referenceTableAlias);
		}else{
				referenceTable = new Table("Expressions");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("WorkFlow_Expr_In_View",baseTableAlias);
		}else{
				baseTable = new Table("WorkFlow_Expr_In_View");
		}
		join = new Join(baseTable ,referenceTable ,baseColumn, referenceColumn,joinType);
		return join;
	}

}
