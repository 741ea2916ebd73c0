/*
 * Maps one row of the Iterate_List table to a Java object and back. The six column values are held
 * as nullable wrappers and are loaded from a persistence Row or an EntityRow through update. They
 * go back out as a primary-key Row or Criteria, and writeExternal and readExternal stream them in
 * one fixed field order. TASK_TEMPLATE_ID is the only key column and drives getPrimaryKey, equals
 * and hashCode. Once an instance sits in an EntityDataSet, updateRelations links its four foreign
 * references to Task_Templates, List_Expressions, Template_Data and Statements objects from that
 * same data set. Static factories build BeanPredicate filters and Join objects for these columns,
 * using the integer operator codes that evaluate applies in memory.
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

/**
 * Each instance points to at most one EntityDataSet through parentDataSet, and updateRelations
 * reads that data set to find related objects. The plain column fields and the related-object
 * fields are kept apart: update only writes the first kind, and only updateRelations writes the
 * second.
 */
public class Iterate_List implements Entity, Externalizable { 	
	
	/**
	 * The stream layout is defined by writeExternal and readExternal themselves, so adding or
	 * reordering a column means changing both methods in step, not just this value.
	 */
	static final long serialVersionUID = 1130861135L;

	/**
	 * Cached result of hashCode(); -1 marks it as not yet computed, and every constructor sets it
	 * back to -1.
	 */
	private int hashCode=-1;
	
	/**
	 * The data set that updateRelations searches for related objects and where it records relation
	 * indexes; it must be non-null before updateRelations runs with any reference id set.
	 */
	private EntityDataSet parentDataSet;

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Iterate_List(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Iterate_List";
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
	 * Public no-argument constructor, which Java requires for Externalizable; readExternal then
	 * fills the fields of the instance it creates.
	 */
	public Iterate_List() {
		hashCode=-1;
	}
	
	public Iterate_List(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies only the six column values from bean, through its getters. The four related-object
	 * fields stay null here, so updateRelations has to run again on the copy before those getters
	 * return anything.
	 */
	public Iterate_List(EntityDataSet parentDataSet,  Iterate_List bean ) {		
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.taskTemplateId= bean.getTaskTemplateId();
		this.listExpressionId= bean.getListExpressionId();
		this.operator= bean.getOperator();
		this.outTemplateId= bean.getOutTemplateId();
		this.outVariableName= bean.getOutVariableName();
		this.statementId= bean.getStatementId();
	}
	@Override
    public EntityKey getPrimaryKey()
    {
        return new IterateListEntityKey(taskTemplateId);
    }

	/**
	 * Value key used to look up an Iterate_List in a data set. Two keys are equal exactly when
	 * their long ids match, and the exact-class check keeps keys of other entity types from
	 * comparing equal.
	 */
	public static class IterateListEntityKey implements EntityKey
    {
		private final long taskTemplateId;		
		private final int hashCode;
		public IterateListEntityKey(long taskTemplateId)
		{
			this.taskTemplateId = taskTemplateId;
			// The hash is computed once at construction, since the field is final; for id 42,
			// Long.hashCode gives 42.
			hashCode=Long.hashCode(taskTemplateId);	
		}

		@Override
		public boolean equals(java.lang.Object object) 
		{
			if(this==object)
			{
				return true;
			}
			else if(object==null || getClass()!=object.getClass())
			{
				return false;
			}
			else
			{
				IterateListEntityKey passedEntityKey = (IterateListEntityKey)object;
				if( this.taskTemplateId != passedEntityKey.taskTemplateId ) {
					return false;
				}
				
				return true;
			}
		}
	
		@Override
		public int hashCode()
		{
			return hashCode;
		}
		
		@Override
		public String toString()
		{
			StringBuilder entityKeySB = new StringBuilder();
			entityKeySB.append("[").append(taskTemplateId).append("]");

			return entityKeySB.toString();
		}			
	
	}
	
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Iterate_List");
	    row.set("TASK_TEMPLATE_ID",taskTemplateId);
		return row;
	}
		@Override
		public Criteria getPrimaryKeyCriteria()
		{
			Criteria pkCriteria = null;
			Column TASK_TEMPLATE_IDColumn = new Column("Iterate_List", "TASK_TEMPLATE_ID");
			pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn,taskTemplateId,0); 
			return pkCriteria;
		}
		
	/**
	 * Key column names in declaration order; isPrimaryKey checks membership against this array and
	 * getPKColumnDetails returns it.
	 */
	private static String[] pkColumns = {
		"TASK_TEMPLATE_ID",	
	};
	
	/**
	 * The six column values, each null until set by a setter, an update call or readExternal.
	 */
	private Long taskTemplateId;
	private Long listExpressionId;
	private Integer operator;
	private Long outTemplateId;
	private String outVariableName;
	private Long statementId;
	/**
	 * Related objects found by updateRelations. They are not serialized, not copied by the copy
	 * constructor and not part of equals or hashCode.
	 */
	private Task_Templates taskTemplateIdBean;
	private List_Expressions listExpressionIdBean;
	private Template_Data outTemplateIdOutVariableNameBean;
	private Statements statementIdBean;
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * <p> Checks if the passed String Values represents the composite primary key of Iterate_List.<br>
	 * The varArgs will have the column name 
	 * </p>
	 * <br><p> Eg : If Iterate_List has primary column as Iterate_List_ID then just pass "Iterate_List_ID".
	 * <br>
	 * Even if there are no primary key columns true will be returned because all of the n number of passed column values are primary keys.(No column values are passed) </p>
	 * <p> Otherwise false will be returned</p>
	 * @param keys 
	 */ 
	public static boolean isPrimaryKey(String... keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * <p> Returns the Object corresponding to the passed column</p>
	 * 
	 * @param columnName database column name of Iterate_List.
	 * <br>Eg : If Iterate_List has getTaskTemplateId as column name then pass "TASK_TEMPLATE_ID"
	 */
	
	public Object get(String columnName)
	{
		if("TASK_TEMPLATE_ID".equals(columnName)  )
		{
			return getTaskTemplateId();
		}
		if("LIST_EXPRESSION_ID".equals(columnName)  )
		{
			return getListExpressionId();
		}
		if("OPERATOR".equals(columnName)  )
		{
			return getOperator();
		}
		if("OUT_TEMPLATE_ID".equals(columnName)  )
		{
			return getOutTemplateId();
		}
		if("OUT_VARIABLE_NAME".equals(columnName)  )
		{
			return getOutVariableName();
		}
		if("STATEMENT_ID".equals(columnName)  )
		{
			return getStatementId();
		}
		return null;
	}
	
	public void setTaskTemplateId(Long taskTemplateId){
		this.taskTemplateId=taskTemplateId;
	}
	public Long getTaskTemplateId()
	{
		return taskTemplateId;
	}
	
	public void setListExpressionId(Long listExpressionId){
		this.listExpressionId=listExpressionId;
	}
	public Long getListExpressionId()
	{
		return listExpressionId;
	}
	
	public void setOperator(Integer operator){
		this.operator=operator;
	}
	public Integer getOperator()
	{
		return operator;
	}
	
	public void setOutTemplateId(Long outTemplateId){
		this.outTemplateId=outTemplateId;
	}
	public Long getOutTemplateId()
	{
		return outTemplateId;
	}
	
	public void setOutVariableName(String outVariableName){
		this.outVariableName=outVariableName;
	}
	public String getOutVariableName()
	{
		return outVariableName;
	}
	
	public void setStatementId(Long statementId){
		this.statementId=statementId;
	}
	public Long getStatementId()
	{
		return statementId;
	}
	
	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
	{
		this.taskTemplateIdBean=taskTemplateIdBean;
	}
	public Task_Templates getTaskTemplateIdBean()
	{
		return taskTemplateIdBean;
	}
	public void setListExpressionIdBean(List_Expressions listExpressionIdBean)
	{
		this.listExpressionIdBean=listExpressionIdBean;
	}
	public List_Expressions getListExpressionIdBean()
	{
		return listExpressionIdBean;
	}
	public void setOutTemplateIdOutVariableNameBean(Template_Data outTemplateIdOutVariableNameBean)
	{
		this.outTemplateIdOutVariableNameBean=outTemplateIdOutVariableNameBean;
	}
	public Template_Data getOutTemplateIdOutVariableNameBean()
	{
		return outTemplateIdOutVariableNameBean;
	}
	public void setStatementIdBean(Statements statementIdBean)
	{
		this.statementIdBean=statementIdBean;
	}
	public Statements getStatementIdBean()
	{
		return statementIdBean;
	}
    
	/**
	 * <p> Returns the PK predicate by passing values for all the primary keys</p>
	 * @parameters TaskTemplateId
	 * @returns Predicate
	 */
	 public static Predicate getPKPredicate(Long taskTemplateId) {
				
		return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
	 }
	
	
	/**
	 * A null row leaves this object untouched. Otherwise all six fields are overwritten, so a
	 * column missing from the row sets its field to null.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		  return;
		// getOriginalTableName is used rather than any alias, so a row read under an alias still
		// passes when it came from Iterate_List.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");
		// Each cast assumes the row holds Long, Integer or String exactly as declared here; any
		// other stored type throws ClassCastException partway through, after the earlier fields
		// were already changed.
		setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
		setListExpressionId((Long)row.get("LIST_EXPRESSION_ID"));
		setOperator((Integer)row.get("OPERATOR"));
		setOutTemplateId((Long)row.get("OUT_TEMPLATE_ID"));
		setOutVariableName((String)row.get("OUT_VARIABLE_NAME"));
		setStatementId((Long)row.get("STATEMENT_ID"));
	}
	
	/**
	 * Reads columns by position, 0 to 5, in the same order as the fields are declared:
	 * TASK_TEMPLATE_ID, LIST_EXPRESSION_ID, OPERATOR, OUT_TEMPLATE_ID, OUT_VARIABLE_NAME,
	 * STATEMENT_ID. A null row does nothing.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
				throw new IllegalArgumentException("Table names do not match");
			
			// When every column is present, all six are copied in one pass without checking each
			// index.
			if( row.allColumnValuesPresent() ) {
				this.setTaskTemplateId((Long)row.get(0));
				this.setListExpressionId((Long)row.get(1));
				this.setOperator((Integer)row.get(2));
				this.setOutTemplateId((Long)row.get(3));
				this.setOutVariableName((String)row.get(4));
				this.setStatementId((Long)row.get(5));
			} else {
				
			// Partial row: only positions reported present are copied, and the rest keep their
			// current values. For a row with just positions 0 and 4, only taskTemplateId and
			// outVariableName change.
			if( row.isColumnValuePresent(0) ) {
				this.setTaskTemplateId((Long)row.get(0));
			}
			if( row.isColumnValuePresent(1) ) {
				this.setListExpressionId((Long)row.get(1));
			}
			if( row.isColumnValuePresent(2) ) {
				this.setOperator((Integer)row.get(2));
			}
			if( row.isColumnValuePresent(3) ) {
				this.setOutTemplateId((Long)row.get(3));
			}
			if( row.isColumnValuePresent(4) ) {
				this.setOutVariableName((String)row.get(4));
			}
			if( row.isColumnValuePresent(5) ) {
				this.setStatementId((Long)row.get(5));
			}
			} 			
			
		}
	}
	
	
	/**
	 * <p>It updates all the relationships of this entity in the respective maps of the parentDataSet</p>
	 */
	
	 
	public void updateRelations() {		 
		Task_Templates iterateListFkEntity = null;
		if( this.taskTemplateId != null ) {
			// If TASK_TEMPLATE_ID is the target's key, a direct key lookup is used; otherwise the
			// data set is searched with an equality predicate on that column.
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")) {
				Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(taskTemplateId );
				iterateListFkEntity = (Task_Templates)parentDataSet.getEntity("Task_Templates",key);
			} else {
				BeanPredicate iterateListFkPredicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
				 iterateListFkEntity = (Task_Templates)parentDataSet.getEntity(iterateListFkPredicate);
			}
		}
		// The relation index is only touched when a target is found; a missing target leaves both
		// the bean field and the index unchanged.
		if(iterateListFkEntity != null) {
			setTaskTemplateIdBean(iterateListFkEntity);
			parentDataSet.updateRelationIndex(iterateListFkEntity, this,"TASK_TEMPLATE_ID");
		} 
		List_Expressions iterateListFk1Entity = null;
		if( this.listExpressionId != null ) {
			if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")) {
				List_Expressions.ListExpressionsEntityKey key = new List_Expressions.ListExpressionsEntityKey(listExpressionId );
				iterateListFk1Entity = (List_Expressions)parentDataSet.getEntity("List_Expressions",key);
			} else {
				BeanPredicate iterateListFk1Predicate = List_Expressions.listExpressionIdEqual(listExpressionId);
				 iterateListFk1Entity = (List_Expressions)parentDataSet.getEntity(iterateListFk1Predicate);
			}
		}
		if(iterateListFk1Entity != null) {
			setListExpressionIdBean(iterateListFk1Entity);
			parentDataSet.updateRelationIndex(iterateListFk1Entity, this,"LIST_EXPRESSION_ID");
		} 
		Template_Data iterateListFk2Entity = null;
		// The Template_Data reference spans two columns, so both outTemplateId and outVariableName
		// must be non-null before any lookup is tried.
		if( this.outTemplateId != null  && this.outVariableName != null ) {
			if(Template_Data.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME")) {
				// Key values are passed in the same order as the columns in the isPrimaryKey
				// check, template id first and then variable name.
				Template_Data.TemplateDataEntityKey key = new Template_Data.TemplateDataEntityKey(outTemplateId, outVariableName);
				iterateListFk2Entity = (Template_Data)parentDataSet.getEntity("Template_Data",key);
			} else {
				// Without a matching composite key, both column conditions are combined with
				// allPredicate, so a target must match template id and variable name at once.
				BeanPredicate iterateListFk2Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(outTemplateId), Template_Data.variableNameEqual(outVariableName)});
				 iterateListFk2Entity = (Template_Data)parentDataSet.getEntity(iterateListFk2Predicate);
			}
		}
		if(iterateListFk2Entity != null) {
			setOutTemplateIdOutVariableNameBean(iterateListFk2Entity);
			// Both local column names are passed, so the index records the two-column link rather
			// than a single column.
			parentDataSet.updateRelationIndex(iterateListFk2Entity, this,"OUT_TEMPLATE_ID","OUT_VARIABLE_NAME");
		} 
		Statements iterateListFk3Entity = null;
		if( this.statementId != null ) {
			if(Statements.isPrimaryKey("STATEMENT_ID")) {
				Statements.StatementsEntityKey key = new Statements.StatementsEntityKey(statementId );
				iterateListFk3Entity = (Statements)parentDataSet.getEntity("Statements",key);
			} else {
				BeanPredicate iterateListFk3Predicate = Statements.statementIdEqual(statementId);
				 iterateListFk3Entity = (Statements)parentDataSet.getEntity(iterateListFk3Predicate);
			}
		}
		if(iterateListFk3Entity != null) {
			setStatementIdBean(iterateListFk3Entity);
			parentDataSet.updateRelationIndex(iterateListFk3Entity, this,"STATEMENT_ID");
		} 
	}
	

	
	/**
	 * Tests one column of this object against columnValue, using the same operator codes as the
	 * static predicate factories. The operator argument is the comparison code, not the OPERATOR
	 * column, which is read through getOperator(). Codes 2 and 3 are not handled and give false.
	 */
	public boolean evaluate(String columnName, Object columnValue, int operator)
	{
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch(operator)
			{
				// Codes 0 and 1 take columnValue as a plain Object, while 4 to 7 cast it to Long,
				// so a value of another type throws ClassCastException.
				case 0 : return BeanPredicateUtil.equal(getTaskTemplateId(), columnValue);                
				case 1 : return BeanPredicateUtil.notEqual(getTaskTemplateId(), columnValue);                
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (java.lang.Long)columnValue);                
				case 5 : return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (java.lang.Long)columnValue);                
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (java.lang.Long)columnValue);                
				case 7 : return BeanPredicateUtil.lessThan(getTaskTemplateId(), (java.lang.Long)columnValue);                
				// Codes 8 and 9 require columnValue to be a Collection of candidate values; for
				// example, an id of 42 with the list [7, 42] matches code 8.
				case 8 : return BeanPredicateUtil.in(getTaskTemplateId(), (Collection)columnValue);                
				case 9 : return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection)columnValue);                
				default : return false;
			}
		}
	
		if("LIST_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getListExpressionId(), columnValue);                
				case 1 : return BeanPredicateUtil.notEqual(getListExpressionId(), columnValue);                
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getListExpressionId(), (java.lang.Long)columnValue);                
				case 5 : return BeanPredicateUtil.greaterThan(getListExpressionId(), (java.lang.Long)columnValue);                
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getListExpressionId(), (java.lang.Long)columnValue);                
				case 7 : return BeanPredicateUtil.lessThan(getListExpressionId(), (java.lang.Long)columnValue);                
				case 8 : return BeanPredicateUtil.in(getListExpressionId(), (Collection)columnValue);                
				case 9 : return BeanPredicateUtil.notIn(getListExpressionId(), (Collection)columnValue);                
				default : return false;
			}
		}
	
		if("OPERATOR".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getOperator(), columnValue);                
				case 1 : return BeanPredicateUtil.notEqual(getOperator(), columnValue);                
				// For this column the ordered comparisons cast columnValue to Integer, not Long,
				// to match the field type.
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (java.lang.Integer)columnValue);                
				case 5 : return BeanPredicateUtil.greaterThan(getOperator(), (java.lang.Integer)columnValue);                
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getOperator(), (java.lang.Integer)columnValue);                
				case 7 : return BeanPredicateUtil.lessThan(getOperator(), (java.lang.Integer)columnValue);                
				case 8 : return BeanPredicateUtil.in(getOperator(), (Collection)columnValue);                
				case 9 : return BeanPredicateUtil.notIn(getOperator(), (Collection)columnValue);                
				default : return false;
			}
		}
	
		if("OUT_TEMPLATE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getOutTemplateId(), columnValue);                
				case 1 : return BeanPredicateUtil.notEqual(getOutTemplateId(), columnValue);                
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getOutTemplateId(), (java.lang.Long)columnValue);                
				case 5 : return BeanPredicateUtil.greaterThan(getOutTemplateId(), (java.lang.Long)columnValue);                
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getOutTemplateId(), (java.lang.Long)columnValue);                
				case 7 : return BeanPredicateUtil.lessThan(getOutTemplateId(), (java.lang.Long)columnValue);                
				case 8 : return BeanPredicateUtil.in(getOutTemplateId(), (Collection)columnValue);                
				case 9 : return BeanPredicateUtil.notIn(getOutTemplateId(), (Collection)columnValue);                
				default : return false;
			}
		}
	
		if("OUT_VARIABLE_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getOutVariableName(), columnValue);                
				case 1 : return BeanPredicateUtil.notEqual(getOutVariableName(), columnValue);                
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getOutVariableName(), (java.lang.String)columnValue);                
				case 5 : return BeanPredicateUtil.greaterThan(getOutVariableName(), (java.lang.String)columnValue);                
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getOutVariableName(), (java.lang.String)columnValue);                
				case 7 : return BeanPredicateUtil.lessThan(getOutVariableName(), (java.lang.String)columnValue);                
				case 8 : return BeanPredicateUtil.in(getOutVariableName(), (Collection)columnValue);                
				case 9 : return BeanPredicateUtil.notIn(getOutVariableName(), (Collection)columnValue);                
				// Codes 10 to 13 are string matches, and only this text column accepts them; on
				// any other column these codes reach default and return false.
				case 10 : return BeanPredicateUtil.startsWith(getOutVariableName(), (String)columnValue);                
				case 11 : return BeanPredicateUtil.endsWith(getOutVariableName(), (String)columnValue);                
				case 12 : return BeanPredicateUtil.contains(getOutVariableName(), (String)columnValue);                
				case 13 : return BeanPredicateUtil.notContains(getOutVariableName(), (String)columnValue);                
				default : return false;
			}
		}
	
		if("STATEMENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getStatementId(), columnValue);                
				case 1 : return BeanPredicateUtil.notEqual(getStatementId(), columnValue);                
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getStatementId(), (java.lang.Long)columnValue);                
				case 5 : return BeanPredicateUtil.greaterThan(getStatementId(), (java.lang.Long)columnValue);                
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getStatementId(), (java.lang.Long)columnValue);                
				case 7 : return BeanPredicateUtil.lessThan(getStatementId(), (java.lang.Long)columnValue);                
				case 8 : return BeanPredicateUtil.in(getStatementId(), (Collection)columnValue);                
				case 9 : return BeanPredicateUtil.notIn(getStatementId(), (Collection)columnValue);                
				default : return false;
			}
		}
	
		// A column name not covered above, including null, always evaluates to false.
		return false;
	}	
	


	@Override
	public boolean equals(java.lang.Object object)
	{
		if(object==null)return false;
		if(this==object)
		{
			return true;
		}		
		else if(!(object instanceof Iterate_List))
		{
			return false;
		}
		else
		{
			Iterate_List passedIterate_List = (Iterate_List)object;
			// If exactly one side has a null id they differ; if both are non-null, Long.equals
			// compares them by value.
			boolean isPassedTaskTemplateIdNull= passedIterate_List.getTaskTemplateId()==null;
			boolean isThisTaskTemplateIdNull= taskTemplateId==null;
			if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull){
				if(!passedIterate_List.getTaskTemplateId().equals(taskTemplateId))
				{
					return false;
				}
			} else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull) {
				return false;
			}
		}
	
		return true;
	}

	@Override
	public int hashCode()
	{
		if(this.hashCode ==-1  && taskTemplateId!=null) {
			this.hashCode+=(taskTemplateId.hashCode());
		}
		return this.hashCode;
	}

	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase())
		.append(equal).append("{")
		.append("TASK_TEMPLATE_ID").append(equal).append(getTaskTemplateId()).append(comma)
		.append("LIST_EXPRESSION_ID").append(equal).append(getListExpressionId()).append(comma)
		.append("OPERATOR").append(equal).append(getOperator()).append(comma)
		.append("OUT_TEMPLATE_ID").append(equal).append(getOutTemplateId()).append(comma)
		.append("OUT_VARIABLE_NAME").append(equal).append(getOutVariableName()).append(comma)
		.append("STATEMENT_ID").append(equal).append(getStatementId())
		.append("}");
		return sb.toString();
	}

	/**
	 * <p>Serializes the DataObject into the ObjectOutput .</p>
	 * Each field is preceded by a marker byte: 112 for null, 115 for a present value.
	 */

	public void writeExternal(ObjectOutput out)throws IOException
	{
		if(taskTemplateId==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(taskTemplateId);
		}
		if(listExpressionId==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(listExpressionId);
		}
		if(operator==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(operator);
		}
		if(outTemplateId==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(outTemplateId);
		}
		if(outVariableName==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			// writeUTF writes a two-byte length followed by modified UTF-8, and throws
			// UTFDataFormatException when the encoded name exceeds 65535 bytes.
			out.writeUTF(outVariableName);
		}
		if(statementId==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(statementId);
		}
	}
	
	/**
	 * <p>Constructs a DataObject from  ObjectInput .</p>
	 */

	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
	{
		// Any marker byte other than 112 is taken to mean a value follows, not only 115.
		if(in.readByte()!=112){
			taskTemplateId=(java.lang.Long)in.readLong();
		}
		if(in.readByte()!=112){
			listExpressionId=(java.lang.Long)in.readLong();
		}
		if(in.readByte()!=112){
			operator=(java.lang.Integer)in.readInt();
		}
		if(in.readByte()!=112){
			outTemplateId=(java.lang.Long)in.readLong();
		}
		if(in.readByte()!=112){
			outVariableName=(java.lang.String)in.readUTF();
		}
		if(in.readByte()!=112){
			statementId=(java.lang.Long)in.readLong();
		}
	}
	

	/**
	 * Each factory below builds a BeanPredicate for one column and one code: 0 equal, 1 not equal,
	 * 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. These are the same
	 * codes that evaluate switches on.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate taskTemplateIdEqual(Long taskTemplateId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "TASK_TEMPLATE_ID",taskTemplateId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "TASK_TEMPLATE_ID",taskTemplateId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "TASK_TEMPLATE_ID",taskTemplateId,5);
	}

	/**
	 * The in and not-in forms take a List, matching the Collection cast that evaluate applies for
	 * codes 8 and 9.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "TASK_TEMPLATE_ID",taskTemplateId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "TASK_TEMPLATE_ID",taskTemplateId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate taskTemplateIdLessThan(Long taskTemplateId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "TASK_TEMPLATE_ID",taskTemplateId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "TASK_TEMPLATE_ID",taskTemplateId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "TASK_TEMPLATE_ID",taskTemplateId,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdEqual(Long listExpressionId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "LIST_EXPRESSION_ID",listExpressionId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "LIST_EXPRESSION_ID",listExpressionId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdGreaterThan(Long listExpressionId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "LIST_EXPRESSION_ID",listExpressionId,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdIn(List<Long> listExpressionId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "LIST_EXPRESSION_ID",listExpressionId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "LIST_EXPRESSION_ID",listExpressionId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdLessThan(Long listExpressionId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "LIST_EXPRESSION_ID",listExpressionId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdNotEqual(Long listExpressionId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "LIST_EXPRESSION_ID",listExpressionId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdNotIn(List<Long> listExpressionId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "LIST_EXPRESSION_ID",listExpressionId,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate operatorEqual(Integer operator){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OPERATOR",operator,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate operatorGreaterThanOrEqual(Integer operator){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OPERATOR",operator,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate operatorGreaterThan(Integer operator){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OPERATOR",operator,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate operatorIn(List<Integer> operator){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OPERATOR",operator,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate operatorLessThanOrEqual(Integer operator){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OPERATOR",operator,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate operatorLessThan(Integer operator){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OPERATOR",operator,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate operatorNotEqual(Integer operator){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OPERATOR",operator,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate operatorNotIn(List<Integer> operator){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OPERATOR",operator,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate outTemplateIdEqual(Long outTemplateId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OUT_TEMPLATE_ID",outTemplateId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate outTemplateIdGreaterThanOrEqual(Long outTemplateId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OUT_TEMPLATE_ID",outTemplateId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate outTemplateIdGreaterThan(Long outTemplateId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OUT_TEMPLATE_ID",outTemplateId,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate outTemplateIdIn(List<Long> outTemplateId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OUT_TEMPLATE_ID",outTemplateId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate outTemplateIdLessThanOrEqual(Long outTemplateId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OUT_TEMPLATE_ID",outTemplateId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate outTemplateIdLessThan(Long outTemplateId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OUT_TEMPLATE_ID",outTemplateId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate outTemplateIdNotEqual(Long outTemplateId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OUT_TEMPLATE_ID",outTemplateId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate outTemplateIdNotIn(List<Long> outTemplateId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OUT_TEMPLATE_ID",outTemplateId,9);
	}

	/**
	 * The text-only forms, 10 to 13, exist only for OUT_VARIABLE_NAME, the one String column here.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate outVariableNameContains(String outVariableName){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OUT_VARIABLE_NAME",outVariableName,12);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate outVariableNameEndsWith(String outVariableName){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OUT_VARIABLE_NAME",outVariableName,11);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate outVariableNameNotContains(String outVariableName){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OUT_VARIABLE_NAME",outVariableName,13);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate outVariableNameStartsWith(String outVariableName){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OUT_VARIABLE_NAME",outVariableName,10);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate outVariableNameEqual(String outVariableName){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OUT_VARIABLE_NAME",outVariableName,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate outVariableNameIn(List<String> outVariableName){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OUT_VARIABLE_NAME",outVariableName,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate outVariableNameNotEqual(String outVariableName){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OUT_VARIABLE_NAME",outVariableName,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate outVariableNameNotIn(List<String> outVariableName){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "OUT_VARIABLE_NAME",outVariableName,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate statementIdEqual(Long statementId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "STATEMENT_ID",statementId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate statementIdGreaterThanOrEqual(Long statementId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "STATEMENT_ID",statementId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate statementIdGreaterThan(Long statementId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "STATEMENT_ID",statementId,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate statementIdIn(List<Long> statementId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "STATEMENT_ID",statementId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate statementIdLessThanOrEqual(Long statementId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "STATEMENT_ID",statementId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate statementIdLessThan(Long statementId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "STATEMENT_ID",statementId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate statementIdNotEqual(Long statementId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "STATEMENT_ID",statementId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate statementIdNotIn(List<Long> statementId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Iterate_List", "STATEMENT_ID",statementId,9);
	}


	/**
	 * Task_Templates is the base table and Iterate_List the referenced one, joined on
	 * TASK_TEMPLATE_ID in both; joinType is passed through unchanged.
	 */
	public static Join getTaskTemplateIdJoin(int joinType){
			String[] baseColumns=new String[]{"TASK_TEMPLATE_ID"};
			String[] refColumns=new String[]{"TASK_TEMPLATE_ID"};
			return new Join("Task_Templates", "Iterate_List", baseColumns, refColumns, joinType);
	}

	/**
	 * Same condition as getTaskTemplateIdJoin with the two tables swapped, so Iterate_List becomes
	 * the base table.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType){
			String[] refColumns=new String[]{"TASK_TEMPLATE_ID"};
			String[] baseColumns=new String[]{"TASK_TEMPLATE_ID"};
			return new Join("Iterate_List", "Task_Templates", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the bare table name, so getTaskTemplateIdJoin(t, null,
	 * "") builds the same tables as getTaskTemplateIdJoin(t).
	 */
	public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias, String refTableAlias){
			String[] baseColumns=new String[]{"TASK_TEMPLATE_ID"};
			String[] refColumns=new String[]{"TASK_TEMPLATE_ID"};
			Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("Task_Templates", baseTableAlias): new Table("Task_Templates");
			Table refTable = refTableAlias!= null && !refTableAlias.isEmpty() ? new Table("Iterate_List", refTableAlias): new Table("Iterate_List");
			return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here the base alias applies to Iterate_List and the reference alias to Task_Templates, the
	 * reverse of the non-reversed form.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias, String refTableAlias){
			String[] refColumns=new String[]{"TASK_TEMPLATE_ID"};
			String[] baseColumns=new String[]{"TASK_TEMPLATE_ID"};
			Table refTable = refTableAlias!= null && !refTableAlias.isEmpty() ? new Table("Task_Templates", refTableAlias): new Table("Task_Templates");
			Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("Iterate_List", baseTableAlias): new Table("Iterate_List");
			return new Join(baseTable,refTable ,baseColumns, refColumns, joinType);
	}

	public static Join getListExpressionIdJoin(int joinType){
			String[] baseColumns=new String[]{"LIST_EXPRESSION_ID"};
			String[] refColumns=new String[]{"LIST_EXPRESSION_ID"};
			return new Join("List_Expressions", "Iterate_List", baseColumns, refColumns, joinType);
	}

	public static Join getReversedListExpressionIdJoin(int joinType){
			String[] refColumns=new String[]{"LIST_EXPRESSION_ID"};
			String[] baseColumns=new String[]{"LIST_EXPRESSION_ID"};
			return new Join("Iterate_List", "List_Expressions", baseColumns, refColumns, joinType);
	}

	public static Join getListExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias){
			String[] baseColumns=new String[]{"LIST_EXPRESSION_ID"};
			String[] refColumns=new String[]{"LIST_EXPRESSION_ID"};
			Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("List_Expressions", baseTableAlias): new Table("List_Expressions");
			Table refTable = refTableAlias!= null && !refTableAlias.isEmpty() ? new Table("Iterate_List", refTableAlias): new Table("Iterate_List");
			return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedListExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias){
			String[] refColumns=new String[]{"LIST_EXPRESSION_ID"};
			String[] baseColumns=new String[]{"LIST_EXPRESSION_ID"};
			Table refTable = refTableAlias!= null && !refTableAlias.isEmpty() ? new Table("List_Expressions", refTableAlias): new Table("List_Expressions");
			Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("Iterate_List", baseTableAlias): new Table("Iterate_List");
			return new Join(baseTable,refTable ,baseColumns, refColumns, joinType);
	}

	/**
	 * Two-column join with columns paired by position: TEMPLATE_ID to OUT_TEMPLATE_ID and
	 * VARIABLE_NAME to OUT_VARIABLE_NAME, so the two arrays must keep the same order.
	 */
	public static Join getOutTemplateIdOutVariableNameJoin(int joinType){
			String[] baseColumns=new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
			String[] refColumns=new String[]{"OUT_TEMPLATE_ID","OUT_VARIABLE_NAME"};
			return new Join("Template_Data", "Iterate_List", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps tables and column lists together, so the OUT_ columns of Iterate_List are now the base
	 * side.
	 */
	public static Join getReversedOutTemplateIdOutVariableNameJoin(int joinType){
			String[] refColumns=new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
			String[] baseColumns=new String[]{"OUT_TEMPLATE_ID","OUT_VARIABLE_NAME"};
			return new Join("Iterate_List", "Template_Data", baseColumns, refColumns, joinType);
	}

	public static Join getOutTemplateIdOutVariableNameJoin(int joinType,String baseTableAlias, String refTableAlias){
			String[] baseColumns=new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
			String[] refColumns=new String[]{"OUT_TEMPLATE_ID","OUT_VARIABLE_NAME"};
			Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("Template_Data", baseTableAlias): new Table("Template_Data");
			Table refTable = refTableAlias!= null && !refTableAlias.isEmpty() ? new Table("Iterate_List", refTableAlias): new Table("Iterate_List");
			return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Aliases follow the same rule as the other reversed joins: the base alias names Iterate_List
	 * and the reference alias names Template_Data.
	 */
	public static Join getReversedOutTemplateIdOutVariableNameJoin(int joinType,String baseTableAlias, String refTableAlias){
			String[] refColumns=new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
			String[] baseColumns=new String[]{"OUT_TEMPLATE_ID","OUT_VARIABLE_NAME"};
			Table refTable = refTableAlias!= null && !refTableAlias.isEmpty() ? new Table("Template_Data", refTableAlias): new Table("Template_Data");
			Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("Iterate_List", baseTableAlias): new Table("Iterate_List");
			return new Join(baseTable,refTable ,baseColumns, refColumns, joinType);
	}

	/**
	 * Statements is the base table and Iterate_List the referenced one, joined on STATEMENT_ID.
	 */
	public static Join getStatementIdJoin(int joinType){
			String[] baseColumns=new String[]{"STATEMENT_ID"};
			String[] refColumns=new String[]{"STATEMENT_ID"};
			return new Join("Statements", "Iterate_List", baseColumns, refColumns, joinType);
	}

	public static Join getReversedStatementIdJoin(int joinType){
			String[] refColumns=new String[]{"STATEMENT_ID"};
			String[] baseColumns=new String[]{"STATEMENT_ID"};
			return new Join("Iterate_List", "Statements", baseColumns, refColumns, joinType);
	}

	public static Join getStatementIdJoin(int joinType,String baseTableAlias, String refTableAlias){
			String[] baseColumns=new String[]{"STATEMENT_ID"};
			String[] refColumns=new String[]{"STATEMENT_ID"};
			Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("Statements", baseTableAlias): new Table("Statements");
			Table refTable = refTableAlias!= null && !refTableAlias.isEmpty() ? new Table("Iterate_List", refTableAlias): new Table("Iterate_List");
			return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed Statements join; a null or empty alias on either side leaves that table unaliased.
	 */
	public static Join getReversedStatementIdJoin(int joinType,String baseTableAlias, String refTableAlias){
			String[] refColumns=new String[]{"STATEMENT_ID"};
			String[] baseColumns=new String[]{"STATEMENT_ID"};
			Table refTable = refTableAlias!= null && !refTableAlias.isEmpty() ? new Table("Statements", refTableAlias): new Table("Statements");
			Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("Iterate_List", baseTableAlias): new Table("Iterate_List");
			return new Join(baseTable,refTable ,baseColumns, refColumns, joinType);
	}
}
