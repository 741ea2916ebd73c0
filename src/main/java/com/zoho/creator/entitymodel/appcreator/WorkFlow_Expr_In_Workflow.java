/*
 * Represents one row of the WorkFlow_Expr_In_Workflow table, whose three Long columns together
 * form the primary key and point at two Workflow_Templates rows and one Expressions row. Ids
 * arrive through the setters or either update method. updateRelations then looks up the referenced
 * entities in the parent EntityDataSet, stores them as beans and registers each link in that data
 * set's relation index. The same ids feed the key object, the database Criteria, the in-memory
 * evaluate checks, equality, hashing and the byte stream written by writeExternal. Static helpers
 * build column predicates and table joins without needing an instance.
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

public  class WorkFlow_Expr_In_Workflow implements Entity, Externalizable {
	/**
	 * Version id for Java serialization; the stream content itself is defined by writeExternal and
	 * readExternal.
	 */
	static final long serialVersionUID = 156714427L;

	/**
	 * Leaves parentDataSet null, so setParentDataSet must run before updateRelations once any id
	 * is set; readExternal works on instances made through this public no-argument constructor, as
	 * Externalizable requires.
	 */
	public WorkFlow_Expr_In_Workflow() {
		hashCode = -1;
	}

	public WorkFlow_Expr_In_Workflow( EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the three ids from e. Beans are not carried over and the cached hash restarts at
	 * -1, so updateRelations must run against the new data set to relink them.
	 */
	public WorkFlow_Expr_In_Workflow( EntityDataSet parentDataSet, WorkFlow_Expr_In_Workflow e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.funcWorkflowId = e.getFuncWorkflowId(); 
   		this.callingWorkflowId = e.getCallingWorkflowId(); 
   		this.expressionId = e.getExpressionId(); 
	}

	/**
	 * Cached hash, with -1 meaning not yet computed; see hashCode.
	 */
	private int hashCode = -1;
	/**
	 * Data set used by updateRelations for entity lookups and relation index updates; equals,
	 * hashCode and serialization ignore it.
	 */
	private EntityDataSet parentDataSet;
		/**
		 * Immutable value key over the three ids in column order, used as this entity's identity
		 * inside a data set; its hash is computed once in the constructor.
		 */
		public  static class WorkFlowExprInWorkflowEntityKey implements EntityKey {
			private final long funcWorkflowId;
 			private final long callingWorkflowId;
 			private final long expressionId;
 		
			private final int hashcode;
			/**
			 * Takes the ids as boxed values in pkColumns order. Any count other than three throws,
			 * a null element fails when unboxed into the long field, and a non-Long element fails
			 * the cast.
			 */
			protected WorkFlowExprInWorkflowEntityKey(Object... pkColArray) {
				if(pkColArray.length != 3) {
				   throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
 			    }
 				funcWorkflowId = ((Long) pkColArray[0]);
 				callingWorkflowId = ((Long) pkColArray[1]);
 				expressionId = ((Long) pkColArray[2]);
 			
 				
				// Starts at -1 and adds each id's Long hash, the same formula the entity's
				// hashCode uses, so key (10, 20, 30) hashes to 59.
				int hashValue = -1;
 				hashValue+= Long.hashCode(funcWorkflowId);
 				hashValue += Long.hashCode(callingWorkflowId);
 				hashValue += Long.hashCode(expressionId);
 			
 				
				hashcode = hashValue;
			}
			public  WorkFlowExprInWorkflowEntityKey(long funcWorkflowId, long callingWorkflowId, long expressionId) {
				this.funcWorkflowId = funcWorkflowId;
 				this.callingWorkflowId = callingWorkflowId;
 				this.expressionId = expressionId;
 			
 				
				// Same hash as the varargs constructor, so keys built through either constructor
				// from equal ids are equal and hash alike.
				int hashValue = -1;
 				hashValue+= Long.hashCode(funcWorkflowId);
 				hashValue += Long.hashCode(callingWorkflowId);
 				hashValue += Long.hashCode(expressionId);
 			
 				
				hashcode = hashValue;
			}
			@Override
			public boolean equals(Object object) {
				if(object == null) {
					return false;
				}
				if(this == object) {
					return true;
				}
				if(! (object instanceof WorkFlowExprInWorkflowEntityKey)) {
					return false;
				}
				WorkFlowExprInWorkflowEntityKey passedEntityKey = (WorkFlowExprInWorkflowEntityKey) object;
				if(this.funcWorkflowId != passedEntityKey.funcWorkflowId) {
					return false;
				}
 				if(this.callingWorkflowId != passedEntityKey.callingWorkflowId) {
					return false;
				}
 				if(this.expressionId != passedEntityKey.expressionId) {
					return false;
				}
 				
				
				return true;
				
			}
			
			@Override
			public int hashCode(){
				return hashcode;
			}
			
			
			
			
			@Override
			public String toString() {
				StringBuilder sb = new StringBuilder();
				String leftBrace = "[";
				String rightBrace = "]";
				String comma = ",";
				sb.append(leftBrace);
				sb.append(funcWorkflowId);
				sb.append(comma);
 				sb.append(callingWorkflowId);
				sb.append(comma);
 				sb.append(expressionId);
				sb.append(rightBrace);
				return sb.toString();
			}	
		}
 		

 	

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new WorkFlow_Expr_In_Workflow(parentDataSet, this);
	}
 
	@Override
	public String getTableNameInDataBase() {
		return "WorkFlow_Expr_In_Workflow";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet dataSet) {
		this.parentDataSet = dataSet;
	}
 
	@Override
	public EntityKey getPrimaryKey() {
		 Object[] pkValues = new Object[3];
		 
 		pkValues[0] = this.funcWorkflowId;
 		pkValues[1] = this.callingWorkflowId;
 		pkValues[2] = this.expressionId;
 		
		return new WorkFlowExprInWorkflowEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("WorkFlow_Expr_In_Workflow");
		row.set("FUNC_WORKFLOW_ID",  this.funcWorkflowId ); 
		row.set("CALLING_WORKFLOW_ID",  this.callingWorkflowId ); 
		row.set("EXPRESSION_ID",  this.expressionId ); 
	
		return row;
	}
	
	/**
	 * Starts from the FUNC_WORKFLOW_ID criterion and ANDs on the other two, each built with
	 * operator code 0, so the returned criterion covers this row's full key.
	 */
	public Criteria getPrimaryKeyCriteria() {
		
		Criteria pkCriteria = null;		
 			
 		Predicate[] pkPredicates = new Predicate[3];
		 
 		Column FUNC_WORKFLOW_IDColumn = new Column("WorkFlow_Expr_In_Workflow", "FUNC_WORKFLOW_ID");
 		pkCriteria = new Criteria(FUNC_WORKFLOW_IDColumn, this.funcWorkflowId, 0);
 		Column CALLING_WORKFLOW_IDColumn = new Column("WorkFlow_Expr_In_Workflow", "CALLING_WORKFLOW_ID");
 		pkCriteria = pkCriteria.and(new Criteria(CALLING_WORKFLOW_IDColumn, this.callingWorkflowId, 0));
 		Column EXPRESSION_IDColumn = new Column("WorkFlow_Expr_In_Workflow", "EXPRESSION_ID");
 		pkCriteria = pkCriteria.and(new Criteria(EXPRESSION_IDColumn, this.expressionId, 0));
 		
		return pkCriteria;
	}

 	
	/**
	 * Key column names in the order used by the key constructors, by update(EntityRow) positions 0
	 * to 2, and by isPrimaryKey.
	 */
	private static String[] pkColumns = {"FUNC_WORKFLOW_ID", "CALLING_WORKFLOW_ID", "EXPRESSION_ID"};
 
	private Long funcWorkflowId; //No I18N 
 
	private Long callingWorkflowId; //No I18N 
 
	private Long expressionId; //No I18N 
 
	/**
	 * Beans filled in by updateRelations from the parent data set; each keeps its previous value
	 * until a lookup finds a match, and equality, hashing and serialization ignore them.
	 */
	private Workflow_Templates funcWorkflowIdBean; //No I18N
	private Workflow_Templates callingWorkflowIdBean; //No I18N
	private Expressions expressionIdBean; //No I18N

	/**
	 * Returns the static array itself rather than a copy, so any change a caller makes also
	 * changes what isPrimaryKey accepts.
	 */
	public static  String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True only when every given name is one of the three key columns. Order and repeats do not
	 * matter: isPrimaryKey("EXPRESSION_ID", "EXPRESSION_ID") is true and
	 * isPrimaryKey("EXPRESSION_ID", "OTHER") is false. A call with no names is true because the
	 * loop never runs.
	 */
	public static  boolean isPrimaryKey(String... keys){
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}

		}
		return true;
	}

	
	@Override
	public Object get(String columnName) {
		if("FUNC_WORKFLOW_ID".equals(columnName)){ //No I18N 
			return getFuncWorkflowId();
		} 
		if("CALLING_WORKFLOW_ID".equals(columnName)){ //No I18N 
			return getCallingWorkflowId();
		} 
		if("EXPRESSION_ID".equals(columnName)){ //No I18N 
			return getExpressionId();
		} 
 		return null;
	}
	public void setFuncWorkflowId( Long paramFuncWorkflowId) {
		this.funcWorkflowId = paramFuncWorkflowId;
	}
    
	public Long getFuncWorkflowId() {
		return funcWorkflowId;
	}
 	public void setCallingWorkflowId( Long paramCallingWorkflowId) {
		this.callingWorkflowId = paramCallingWorkflowId;
	}
    
	public Long getCallingWorkflowId() {
		return callingWorkflowId;
	}
 	public void setExpressionId( Long paramExpressionId) {
		this.expressionId = paramExpressionId;
	}
    
	public Long getExpressionId() {
		return expressionId;
	}
	
 	public void setFuncWorkflowIdBean(Workflow_Templates bean) {
   		this.funcWorkflowIdBean = bean;
   	}
   	public Workflow_Templates getFuncWorkflowIdBean(){
   		return funcWorkflowIdBean;
   	}
 	public void setCallingWorkflowIdBean(Workflow_Templates bean) {
   		this.callingWorkflowIdBean = bean;
   	}
   	public Workflow_Templates getCallingWorkflowIdBean(){
   		return callingWorkflowIdBean;
   	}
 	public void setExpressionIdBean(Expressions bean) {
   		this.expressionIdBean = bean;
   	}
   	public Expressions getExpressionIdBean(){
   		return expressionIdBean;
   	}
	
	/**
	 * Joins the three equality predicates with PredicateUtils.allPredicate, so it matches only
	 * when all three ids match; the trailing comma in the array initializer adds no element.
	 */
	public static Predicate getPKPredicate(Long paramFuncWorkflowId,Long paramCallingWorkflowId,Long paramExpressionId){
		return PredicateUtils.allPredicate(new Predicate[]{funcWorkflowIdEqual(paramFuncWorkflowId),callingWorkflowIdEqual(paramCallingWorkflowId),expressionIdEqual(paramExpressionId),});
	}
	/**
	 * A null row is ignored and a row from another table throws. Otherwise all three ids are
	 * overwritten with whatever the row returns for their columns, null included, and the cached
	 * hash is not reset.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFuncWorkflowId( ( Long )row.get("FUNC_WORKFLOW_ID"));//No I18N
 		setCallingWorkflowId( ( Long )row.get("CALLING_WORKFLOW_ID"));//No I18N
 		setExpressionId( ( Long )row.get("EXPRESSION_ID"));//No I18N
	}
	/**
	 * Reads values by position 0 to 2, in pkColumns order. When the row reports every column
	 * present, all three ids are set; otherwise only the present columns are copied and the rest
	 * keep their current value, so a row carrying only position 2 changes just expressionId.
	 */
	public void update(EntityRow row)throws SQLException{
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
 			this.setFuncWorkflowId((Long) row.get(0));
 			this.setCallingWorkflowId((Long) row.get(1));
 			this.setExpressionId((Long) row.get(2));
 		}
		else{
 			if(row.isColumnValuePresent(0)){
 				this.setFuncWorkflowId((Long) row.get(0));
 			}
 			if(row.isColumnValuePresent(1)){
 				this.setCallingWorkflowId((Long) row.get(1));
 			}
 			if(row.isColumnValuePresent(2)){
 				this.setExpressionId((Long) row.get(2));
 			}
 		}
	}
	/**
	 * Resolves each non-null id to its referenced entity in parentDataSet, so parentDataSet must
	 * be set once any id is. When the target table reports the referenced column as its primary
	 * key, the lookup goes through a key object; otherwise it searches with an equality predicate.
	 * A found entity is stored as the bean and registered in the relation index under this
	 * entity's column name.
	 */
	public void updateRelations() {
  	Workflow_Templates workflowExprInWorkflowFk1Entity = null;
  	if(funcWorkflowId!=null){
	  	if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")){
			Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(funcWorkflowId);
	  		workflowExprInWorkflowFk1Entity = (Workflow_Templates) parentDataSet.getEntity("Workflow_Templates", key);
  		} else {
	  		BeanPredicate workflowExprInWorkflowFk1Predicate = Workflow_Templates.workflowTemplateIdEqual(funcWorkflowId);
			workflowExprInWorkflowFk1Entity = (Workflow_Templates) parentDataSet.getEntity(workflowExprInWorkflowFk1Predicate );
  		}
	}
	// A null id or a failed lookup leaves both the bean and the relation index untouched.
	if(workflowExprInWorkflowFk1Entity!=null){
		this.setFuncWorkflowIdBean(workflowExprInWorkflowFk1Entity);
		parentDataSet.updateRelationIndex(workflowExprInWorkflowFk1Entity, this,"FUNC_WORKFLOW_ID");//No I18N
  	}
  	// Same steps for callingWorkflowId, which also references Workflow_Templates, so both beans
  	// hold the same template when the two ids are equal.
  	Workflow_Templates workflowExprInWorkflowFk2Entity = null;
  	if(callingWorkflowId!=null){
	  	if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")){
			Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(callingWorkflowId);
	  		workflowExprInWorkflowFk2Entity = (Workflow_Templates) parentDataSet.getEntity("Workflow_Templates", key);
  		} else {
	  		BeanPredicate workflowExprInWorkflowFk2Predicate = Workflow_Templates.workflowTemplateIdEqual(callingWorkflowId);
			workflowExprInWorkflowFk2Entity = (Workflow_Templates) parentDataSet.getEntity(workflowExprInWorkflowFk2Predicate );
  		}
	}
	if(workflowExprInWorkflowFk2Entity!=null){
		this.setCallingWorkflowIdBean(workflowExprInWorkflowFk2Entity);
		parentDataSet.updateRelationIndex(workflowExprInWorkflowFk2Entity, this,"CALLING_WORKFLOW_ID");//No I18N
  	}
  	// Same steps for expressionId against Expressions, keyed on its EXPRESSION_ID column.
  	Expressions workflowExprInWorkflowFk3Entity = null;
  	if(expressionId!=null){
	  	if(Expressions.isPrimaryKey("EXPRESSION_ID")){
			Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(expressionId);
	  		workflowExprInWorkflowFk3Entity = (Expressions) parentDataSet.getEntity("Expressions", key);
  		} else {
	  		BeanPredicate workflowExprInWorkflowFk3Predicate = Expressions.expressionIdEqual(expressionId);
			workflowExprInWorkflowFk3Entity = (Expressions) parentDataSet.getEntity(workflowExprInWorkflowFk3Predicate );
  		}
	}
	if(workflowExprInWorkflowFk3Entity!=null){
		this.setExpressionIdBean(workflowExprInWorkflowFk3Entity);
		parentDataSet.updateRelationIndex(workflowExprInWorkflowFk3Entity, this,"EXPRESSION_ID");//No I18N
  	}
	
	}
	
/**
 * Tests one column against a value in memory, with operator codes as labelled inline. Codes not
 * listed, such as 2 and 3, and any unknown column give false. Equality passes the value uncast,
 * while ordering casts it to Long and in or not in cast it to Collection, so a value of the wrong
 * type throws ClassCastException rather than returning false. For example,
 * evaluate("EXPRESSION_ID", 5L, 5) with expressionId 7 calls greaterThan(7, 5).
 */
public boolean evaluate(String conditionColumn, Object conditionExpression, int expressionType ){
if("FUNC_WORKFLOW_ID".equals(conditionColumn)){//No i18N
switch(expressionType){
case 0:// '='
	return BeanPredicateUtil.equal(getFuncWorkflowId(), conditionExpression);
 case 1:// "<>"
 	return BeanPredicateUtil.notEqual(getFuncWorkflowId(), conditionExpression);
 case 4:// ">="
 	return BeanPredicateUtil.greaterThanOrEqual(getFuncWorkflowId(), (Long)conditionExpression);
 case 5:// ">"
 	return BeanPredicateUtil.greaterThan(getFuncWorkflowId(), (Long)conditionExpression);
 case 6:// "<="
 	return BeanPredicateUtil.lessThanOrEqual(getFuncWorkflowId(), (Long)conditionExpression);
 case 7:// "<"
 	return BeanPredicateUtil.lessThan(getFuncWorkflowId(), (Long)conditionExpression);
 case 8:// "in"
 	return BeanPredicateUtil.in(getFuncWorkflowId(), (Collection)conditionExpression);
 case 9:// "not in"
 	return BeanPredicateUtil.notIn(getFuncWorkflowId(), (Collection)conditionExpression);
 default :
 	return false;
 
}  	
}
// Same operator table applied to callingWorkflowId.
if("CALLING_WORKFLOW_ID".equals(conditionColumn)){//No i18N
switch(expressionType){
case 0:// '='
	return BeanPredicateUtil.equal(getCallingWorkflowId(), conditionExpression);
 case 1:// "<>"
 	return BeanPredicateUtil.notEqual(getCallingWorkflowId(), conditionExpression);
 case 4:// ">="
 	return BeanPredicateUtil.greaterThanOrEqual(getCallingWorkflowId(), (Long)conditionExpression);
 case 5:// ">"
 	return BeanPredicateUtil.greaterThan(getCallingWorkflowId(), (Long)conditionExpression);
 case 6:// "<="
 	return BeanPredicateUtil.lessThanOrEqual(getCallingWorkflowId(), (Long)conditionExpression);
 case 7:// "<"
 	return BeanPredicateUtil.lessThan(getCallingWorkflowId(), (Long)conditionExpression);
 case 8:// "in"
 	return BeanPredicateUtil.in(getCallingWorkflowId(), (Collection)conditionExpression);
 case 9:// "not in"
 	return BeanPredicateUtil.notIn(getCallingWorkflowId(), (Collection)conditionExpression);
 default :
 	return false;
 
}  	
}
// Same operator table applied to expressionId.
if("EXPRESSION_ID".equals(conditionColumn)){//No i18N
switch(expressionType){
case 0:// '='
	return BeanPredicateUtil.equal(getExpressionId(), conditionExpression);
 case 1:// "<>"
 	return BeanPredicateUtil.notEqual(getExpressionId(), conditionExpression);
 case 4:// ">="
 	return BeanPredicateUtil.greaterThanOrEqual(getExpressionId(), (Long)conditionExpression);
 case 5:// ">"
 	return BeanPredicateUtil.greaterThan(getExpressionId(), (Long)conditionExpression);
 case 6:// "<="
 	return BeanPredicateUtil.lessThanOrEqual(getExpressionId(), (Long)conditionExpression);
 case 7:// "<"
 	return BeanPredicateUtil.lessThan(getExpressionId(), (Long)conditionExpression);
 case 8:// "in"
 	return BeanPredicateUtil.in(getExpressionId(), (Collection)conditionExpression);
 case 9:// "not in"
 	return BeanPredicateUtil.notIn(getExpressionId(), (Collection)conditionExpression);
 default :
 	return false;
 
}  	
}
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
 		if(!(object instanceof WorkFlow_Expr_In_Workflow)){
 			return false;
 		}
 
 		WorkFlow_Expr_In_Workflow passedWorkFlow_Expr_In_Workflow = (WorkFlow_Expr_In_Workflow) object;
 		// A single null side means not equal; both null counts as a match and moves on to the next
 		// id.
 		boolean isPassedFuncWorkflowIdNull = (passedWorkFlow_Expr_In_Workflow.getFuncWorkflowId() == null);
 		boolean isThisFuncWorkflowIdNull   =  (funcWorkflowId == null);
 		if(isPassedFuncWorkflowIdNull || isThisFuncWorkflowIdNull){
 		    if(isPassedFuncWorkflowIdNull != isThisFuncWorkflowIdNull){
 		      return false;
 		    }
 		}
 		else{
 			if(!passedWorkFlow_Expr_In_Workflow.getFuncWorkflowId().equals(this.funcWorkflowId)){					
 				return false;
 			}
 		}
 
 
 		boolean isPassedCallingWorkflowIdNull = (passedWorkFlow_Expr_In_Workflow.getCallingWorkflowId() == null);
 		boolean isThisCallingWorkflowIdNull   =  (callingWorkflowId == null);
 		if(isPassedCallingWorkflowIdNull || isThisCallingWorkflowIdNull){
 		    if(isPassedCallingWorkflowIdNull != isThisCallingWorkflowIdNull){
 		      return false;
 		    }
 		}
 		else{
 			if(!passedWorkFlow_Expr_In_Workflow.getCallingWorkflowId().equals(this.callingWorkflowId)){					
 				return false;
 			}
 		}
 
 
 		boolean isPassedExpressionIdNull = (passedWorkFlow_Expr_In_Workflow.getExpressionId() == null);
 		boolean isThisExpressionIdNull   =  (expressionId == null);
 		if(isPassedExpressionIdNull || isThisExpressionIdNull){
 		    if(isPassedExpressionIdNull != isThisExpressionIdNull){
 		      return false;
 		    }
 		}
 		else{
 			if(!passedWorkFlow_Expr_In_Workflow.getExpressionId().equals(this.expressionId)){					
 				return false;
 			}
 		}
 
 
 		return true;
 
 	}
 
 
	@Override
	public int hashCode() {
		 if( hashCode == -1){
 			 if(this.funcWorkflowId != null){
 			  	hashCode += this.funcWorkflowId.hashCode();
 			  }
 			 if(this.callingWorkflowId != null){
 			  	hashCode += this.callingWorkflowId.hashCode();
 			  }
 			 if(this.expressionId != null){
 			  	hashCode += this.expressionId.hashCode();
 			  }
		 }
		return hashCode;
	}
	@Override
	public String toString() {
		String equal = "=";  //No I18N
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{")
 			.append("FUNC_WORKFLOW_ID").append(equal).append( this.getFuncWorkflowId()).append(comma) 
 			.append("CALLING_WORKFLOW_ID").append(equal).append( this.getCallingWorkflowId()).append(comma) 
 			.append("EXPRESSION_ID").append(equal).append( this.getExpressionId()) 
 		
		 .append("}"); //No I18N
		return sb.toString();
	}
	/**
	 * Writes each id in column order as one marker byte: 'p' when null, or 's' followed by the
	 * eight-byte long when set. Ids (5, null, 7) take 9, 1 and 9 bytes, 19 in all. The data set,
	 * beans and cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
 		if(this.funcWorkflowId ==null ){
 			out.writeByte('p');
 		} 
 		else{
 			out.writeByte('s');
 			out.writeLong(this.funcWorkflowId);
 		}
 		
 		
		if(this.callingWorkflowId ==null ){
 			out.writeByte('p');
 		} 
 		else{
 			out.writeByte('s');
 			out.writeLong(this.callingWorkflowId);
 		}
 		
 		
		if(this.expressionId ==null ){
 			out.writeByte('p');
 		} 
 		else{
 			out.writeByte('s');
 			out.writeLong(this.expressionId);
 		}
 		
 		
		
	}

	/**
	 * Reads the markers in the same order writeExternal wrote them. Any byte other than 'p' is
	 * taken to precede a long; for 'p' the field is left as it was, which is null on an instance
	 * made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if( in.readByte() != 'p'){
 			this.funcWorkflowId = in.readLong();
 		}
 		
 		
		if( in.readByte() != 'p'){
 			this.callingWorkflowId = in.readLong();
 		}
 		
 		
		if( in.readByte() != 'p'){
 			this.expressionId = in.readLong();
 		}
 		
 		
		
	}

	/**
	 * Factories for predicates on FUNC_WORKFLOW_ID. The last argument is the operator code,
	 * matching the labels in evaluate: 0 equal, 1 not equal, 4 to 7 the ordering tests, and 8 or 9
	 * membership in a list.
	 */
	public static  BeanPredicate  funcWorkflowIdEqual(Long FUNC_WORKFLOW_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","FUNC_WORKFLOW_ID",FUNC_WORKFLOW_ID, 0); // No  I18N
	}
 
	public static  BeanPredicate  funcWorkflowIdGreaterThanOrEqual(Long FUNC_WORKFLOW_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","FUNC_WORKFLOW_ID",FUNC_WORKFLOW_ID, 4); // No  I18N
	}
 
	public static  BeanPredicate  funcWorkflowIdGreaterThan(Long FUNC_WORKFLOW_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","FUNC_WORKFLOW_ID",FUNC_WORKFLOW_ID, 5); // No  I18N
	}
 
	public static  BeanPredicate  funcWorkflowIdIn(List<Long> FUNC_WORKFLOW_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","FUNC_WORKFLOW_ID",FUNC_WORKFLOW_ID, 8); // No  I18N
	}
 
	public static  BeanPredicate  funcWorkflowIdLessThanOrEqual(Long FUNC_WORKFLOW_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","FUNC_WORKFLOW_ID",FUNC_WORKFLOW_ID, 6); // No  I18N
	}
 
	public static  BeanPredicate  funcWorkflowIdLessThan(Long FUNC_WORKFLOW_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","FUNC_WORKFLOW_ID",FUNC_WORKFLOW_ID, 7); // No  I18N
	}
 
	public static  BeanPredicate  funcWorkflowIdNotEqual(Long FUNC_WORKFLOW_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","FUNC_WORKFLOW_ID",FUNC_WORKFLOW_ID, 1); // No  I18N
	}
 
	public static  BeanPredicate  funcWorkflowIdNotIn(List<Long> FUNC_WORKFLOW_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","FUNC_WORKFLOW_ID",FUNC_WORKFLOW_ID, 9); // No  I18N
	}
 
	/**
	 * Same operator codes for CALLING_WORKFLOW_ID.
	 */
	public static  BeanPredicate  callingWorkflowIdEqual(Long CALLING_WORKFLOW_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","CALLING_WORKFLOW_ID",CALLING_WORKFLOW_ID, 0); // No  I18N
	}
 
	public static  BeanPredicate  callingWorkflowIdGreaterThanOrEqual(Long CALLING_WORKFLOW_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","CALLING_WORKFLOW_ID",CALLING_WORKFLOW_ID, 4); // No  I18N
	}
 
	public static  BeanPredicate  callingWorkflowIdGreaterThan(Long CALLING_WORKFLOW_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","CALLING_WORKFLOW_ID",CALLING_WORKFLOW_ID, 5); // No  I18N
	}
 
	public static  BeanPredicate  callingWorkflowIdIn(List<Long> CALLING_WORKFLOW_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","CALLING_WORKFLOW_ID",CALLING_WORKFLOW_ID, 8); // No  I18N
	}
 
	public static  BeanPredicate  callingWorkflowIdLessThanOrEqual(Long CALLING_WORKFLOW_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","CALLING_WORKFLOW_ID",CALLING_WORKFLOW_ID, 6); // No  I18N
	}
 
	public static  BeanPredicate  callingWorkflowIdLessThan(Long CALLING_WORKFLOW_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","CALLING_WORKFLOW_ID",CALLING_WORKFLOW_ID, 7); // No  I18N
	}
 
	public static  BeanPredicate  callingWorkflowIdNotEqual(Long CALLING_WORKFLOW_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","CALLING_WORKFLOW_ID",CALLING_WORKFLOW_ID, 1); // No  I18N
	}
 
	public static  BeanPredicate  callingWorkflowIdNotIn(List<Long> CALLING_WORKFLOW_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","CALLING_WORKFLOW_ID",CALLING_WORKFLOW_ID, 9); // No  I18N
	}
 
	/**
	 * Same operator codes for EXPRESSION_ID; these predicates name this table, unlike the
	 * Expressions.expressionIdEqual used in updateRelations.
	 */
	public static  BeanPredicate  expressionIdEqual(Long EXPRESSION_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","EXPRESSION_ID",EXPRESSION_ID, 0); // No  I18N
	}
 
	public static  BeanPredicate  expressionIdGreaterThanOrEqual(Long EXPRESSION_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","EXPRESSION_ID",EXPRESSION_ID, 4); // No  I18N
	}
 
	public static  BeanPredicate  expressionIdGreaterThan(Long EXPRESSION_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","EXPRESSION_ID",EXPRESSION_ID, 5); // No  I18N
	}
 
	public static  BeanPredicate  expressionIdIn(List<Long> EXPRESSION_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","EXPRESSION_ID",EXPRESSION_ID, 8); // No  I18N
	}
 
	public static  BeanPredicate  expressionIdLessThanOrEqual(Long EXPRESSION_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","EXPRESSION_ID",EXPRESSION_ID, 6); // No  I18N
	}
 
	public static  BeanPredicate  expressionIdLessThan(Long EXPRESSION_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","EXPRESSION_ID",EXPRESSION_ID, 7); // No  I18N
	}
 
	public static  BeanPredicate  expressionIdNotEqual(Long EXPRESSION_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","EXPRESSION_ID",EXPRESSION_ID, 1); // No  I18N
	}
 
	public static  BeanPredicate  expressionIdNotIn(List<Long> EXPRESSION_ID){
		return new BeanPredicate("WorkFlow_Expr_In_Workflow","EXPRESSION_ID",EXPRESSION_ID, 9); // No  I18N
	}
 

	
	/**
	 * Joins Workflow_Templates.WORKFLOW_TEMPLATE_ID as the base side to this table's
	 * FUNC_WORKFLOW_ID as the referencing side; the reversed form swaps which table is the base.
	 */
	public static Join getFuncWorkflowIdJoin( int joinType){
 		String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"}; //No I18N 
  		String[] refColumns = {"FUNC_WORKFLOW_ID"};  //No I18N 
 		return new Join("Workflow_Templates", "WorkFlow_Expr_In_Workflow", baseColumns, refColumns, joinType); // No  I18N
 	}
 	
 	public static Join getReversedFuncWorkflowIdJoin( int joinType){
 		String[] refColumns = {"WORKFLOW_TEMPLATE_ID"}; //No I18N 
  		String[] baseColumns = {"FUNC_WORKFLOW_ID"};  //No I18N 
 		return new Join("WorkFlow_Expr_In_Workflow", "Workflow_Templates", baseColumns, refColumns, joinType);// No  I18N
 	}
 
  	/**
  	 * A null or empty alias leaves that table unaliased. The func and calling joins both target
  	 * Workflow_Templates, so a query that uses both needs distinct aliases to tell the two copies
  	 * apart.
  	 */
  	public static Join getFuncWorkflowIdJoin( int joinType,String baseTableAlias, String refTableAlias) {
  		String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"}; //No I18N 
   		String[] refColumns = {"FUNC_WORKFLOW_ID"};  //No I18N 
  	 	Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ) ? new Table("Workflow_Templates", baseTableAlias) : new Table("Workflow_Templates");
  	 	Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() ) ? new Table("WorkFlow_Expr_In_Workflow", refTableAlias) : new Table("WorkFlow_Expr_In_Workflow");
  	  	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  	}
  	
  	/**
  	 * Here the alias arguments follow the swapped roles: baseTableAlias names this table and
  	 * refTableAlias names Workflow_Templates.
  	 */
  	public static Join getReversedFuncWorkflowIdJoin( int joinType,String baseTableAlias, String refTableAlias) {
  		String[] refColumns = {"WORKFLOW_TEMPLATE_ID"}; //No I18N 
   		String[] baseColumns = {"FUNC_WORKFLOW_ID"};  //No I18N 
  	 	Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() ) ? new Table("Workflow_Templates", refTableAlias) : new Table("Workflow_Templates");
  	 	Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ) ? new Table("WorkFlow_Expr_In_Workflow", baseTableAlias) : new Table("WorkFlow_Expr_In_Workflow");
  	  	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  	}
  	 
	
	/**
	 * Same shape as the FUNC_WORKFLOW_ID joins, on CALLING_WORKFLOW_ID.
	 */
	public static Join getCallingWorkflowIdJoin( int joinType){
 		String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"}; //No I18N 
  		String[] refColumns = {"CALLING_WORKFLOW_ID"};  //No I18N 
 		return new Join("Workflow_Templates", "WorkFlow_Expr_In_Workflow", baseColumns, refColumns, joinType); // No  I18N
 	}
 	
 	public static Join getReversedCallingWorkflowIdJoin( int joinType){
 		String[] refColumns = {"WORKFLOW_TEMPLATE_ID"}; //No I18N 
  		String[] baseColumns = {"CALLING_WORKFLOW_ID"};  //No I18N 
 		return new Join("WorkFlow_Expr_In_Workflow", "Workflow_Templates", baseColumns, refColumns, joinType);// No  I18N
 	}
 
  	public static Join getCallingWorkflowIdJoin( int joinType,String baseTableAlias, String refTableAlias) {
  		String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"}; //No I18N 
   		String[] refColumns = {"CALLING_WORKFLOW_ID"};  //No I18N 
  	 	Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ) ? new Table("Workflow_Templates", baseTableAlias) : new Table("Workflow_Templates");
  	 	Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() ) ? new Table("WorkFlow_Expr_In_Workflow", refTableAlias) : new Table("WorkFlow_Expr_In_Workflow");
  	  	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  	}
  	
  	public static Join getReversedCallingWorkflowIdJoin( int joinType,String baseTableAlias, String refTableAlias) {
  		String[] refColumns = {"WORKFLOW_TEMPLATE_ID"}; //No I18N 
   		String[] baseColumns = {"CALLING_WORKFLOW_ID"};  //No I18N 
  	 	Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() ) ? new Table("Workflow_Templates", refTableAlias) : new Table("Workflow_Templates");
  	 	Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ) ? new Table("WorkFlow_Expr_In_Workflow", baseTableAlias) : new Table("WorkFlow_Expr_In_Workflow");
  	  	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  	}
  	 
	
	/**
	 * The column is named EXPRESSION_ID on both tables, so the base and referencing column arrays
	 * hold the same name.
	 */
	public static Join getExpressionIdJoin( int joinType){
 		String[] baseColumns = {"EXPRESSION_ID"}; //No I18N 
  		String[] refColumns = {"EXPRESSION_ID"};  //No I18N 
 		return new Join("Expressions", "WorkFlow_Expr_In_Workflow", baseColumns, refColumns, joinType); // No  I18N
 	}
 	
 	public static Join getReversedExpressionIdJoin( int joinType){
 		String[] refColumns = {"EXPRESSION_ID"}; //No I18N 
  		String[] baseColumns = {"EXPRESSION_ID"};  //No I18N 
 		return new Join("WorkFlow_Expr_In_Workflow", "Expressions", baseColumns, refColumns, joinType);// No  I18N
 	}
 
  	public static Join getExpressionIdJoin( int joinType,String baseTableAlias, String refTableAlias) {
  		String[] baseColumns = {"EXPRESSION_ID"}; //No I18N 
   		String[] refColumns = {"EXPRESSION_ID"};  //No I18N 
  	 	Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ) ? new Table("Expressions", baseTableAlias) : new Table("Expressions");
  	 	Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() ) ? new Table("WorkFlow_Expr_In_Workflow", refTableAlias) : new Table("WorkFlow_Expr_In_Workflow");
  	  	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  	}
  	
  	/**
  	 * As with the other reversed overloads, baseTableAlias applies to this table and refTableAlias
  	 * to Expressions.
  	 */
  	public static Join getReversedExpressionIdJoin( int joinType,String baseTableAlias, String refTableAlias) {
  		String[] refColumns = {"EXPRESSION_ID"}; //No I18N 
   		String[] baseColumns = {"EXPRESSION_ID"};  //No I18N 
  	 	Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() ) ? new Table("Expressions", refTableAlias) : new Table("Expressions");
  	 	Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ) ? new Table("WorkFlow_Expr_In_Workflow", baseTableAlias) : new Table("WorkFlow_Expr_In_Workflow");
  	  	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  	}
  	 

	
}
