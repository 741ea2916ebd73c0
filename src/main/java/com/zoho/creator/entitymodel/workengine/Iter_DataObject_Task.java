/*
 * Holds one row of the Iter_DataObject_Task table as an in-memory entity with five column fields,
 * identified by TASK_TEMPLATE_ID alone. Values arrive through update, from either a persistence
 * Row or an EntityRow. After that, updateRelations resolves the four foreign references against
 * the owning EntityDataSet and records each link in that set's relation index, so update must run
 * first and parentDataSet must be set. Filtering uses one shared set of integer operator codes:
 * the static factories build BeanPredicates with a code, and evaluate applies the same code to the
 * current field value. The other static helpers build Join objects toward the four referenced
 * tables, and writeExternal/readExternal stream the five column values with a presence byte per
 * field.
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
 * Equality and hashing use only taskTemplateId, so two instances with the same key, or both with a
 * null key, count as the same entity whatever their other four columns hold.
 */
public class Iter_DataObject_Task implements Entity, Externalizable
{
	static final long serialVersionUID = -590068160L;
	
	/**
	 * Cached hash, with -1 meaning not yet computed; every constructor resets it to -1, but no
	 * setter does.
	 */
	private int hashCode= -1 ;
	
	/**
	 * Owning data set; updateRelations calls getEntity and updateRelationIndex on it, so it must
	 * be non-null before that method runs while any foreign key is set.
	 */
	private EntityDataSet parentDataSet ;
	
	
	/**
	 * Public no-argument constructor, which Externalizable uses to create the instance before
	 * calling readExternal; parentDataSet stays null until setParentDataSet is called.
	 */
	public Iter_DataObject_Task(){
		hashCode= -1 ;
	}
	
	public Iter_DataObject_Task(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode= -1 ;
	}
	
	
	/**
	 * Copies only the five column values and resets the hash cache; the four resolved beans stay
	 * null, so updateRelations must run against the new parent set to relink the copy.
	 */
	public Iter_DataObject_Task(EntityDataSet parentDataSet, Iter_DataObject_Task source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.taskTemplateId = source.getTaskTemplateId();
		
		this.dataobjExpressionId = source.getDataobjExpressionId();
		
		this.outTemplateId = source.getOutTemplateId();
		
		this.outVariableName = source.getOutVariableName();
		
		this.statementId = source.getStatementId();
		
	}
	
	/**
	 * Value key wrapping the single primary-key column. equals requires exactly this class, so
	 * keys of other entity types never match, even with an equal long value. The hash is computed
	 * once in the constructor.
	 */
	public static class IterDataObjectTaskEntityKey implements EntityKey{
	
		private final int hashCode;
		private final long taskTemplateId;
		
		/**
		 * Takes a primitive long, so a caller passing a null Long gets a NullPointerException on
		 * unboxing.
		 */
		public IterDataObjectTaskEntityKey(long taskTemplateId){
			this.taskTemplateId = taskTemplateId;
			hashCode = Long.hashCode(taskTemplateId) ;
		}
		
		@Override
		public boolean equals(Object object){
			
	    	if (this == object)
	    	{
	    		return true;
	    	}
	    	if (object == null || getClass() != object.getClass())
	    	{
	    			return false;
	    	}
	    	
	    	IterDataObjectTaskEntityKey passedEntityKey = (IterDataObjectTaskEntityKey)object;
	    	
	    	if(this.taskTemplateId != passedEntityKey.taskTemplateId)
			{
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
			
			StringBuilder sb = new StringBuilder() ;
			
			// Renders as the bracketed id; for example, key 42 prints as [42].
			sb.append("[").append(this.taskTemplateId).append("]");
			
			return sb.toString() ;
		}
	}
	
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Returns a new instance owned by the given set; the copy constructor decides what is
		// carried over.
		return (Iter_DataObject_Task)(new Iter_DataObject_Task(parentDataSet, this));
	}
	
	@Override
	public String getTableNameInDataBase(){
		return TABLE;
	}
	
	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet ;
	}

	@Override
	public void setParentDataSet(EntityDataSet  parentDataSet){
			this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey(){
		
		// taskTemplateId is unboxed into the key's long parameter, so calling this before the id
		// is set throws NullPointerException.
		EntityKey key = new IterDataObjectTaskEntityKey(taskTemplateId ) ;
		
		return key ;
	}
	
	@Override
	public Row getRowWithPK(){
		// The row carries only the key column; the other four columns are not set on it.
		Row row = new Row(TABLE);
		
		row.set("TASK_TEMPLATE_ID",taskTemplateId);
		
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria(){
		
		Criteria pkCriteria = null ;
		
		Column TASK_TEMPLATE_IDColumn = new Column(TABLE, "TASK_TEMPLATE_ID");
		// Uses operator code 0, the same code that evaluate and taskTemplateIdEqual treat as
		// equality on this column.
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, taskTemplateId, 0 );
		
		return pkCriteria ;
	}
	
	private static final String TABLE="Iter_DataObject_Task";
	/**
	 * Shared, mutable static array. getPKColumnDetails hands out this same instance, so a caller
	 * that writes into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns={"TASK_TEMPLATE_ID"};
	
	private Long taskTemplateId;
	private Long dataobjExpressionId;
	private Long outTemplateId;
	private String outVariableName;
	private Long statementId;
	
	
	/**
	 * Resolved referenced records, filled only by updateRelations or the setters; getCopy, the
	 * copy constructor and writeExternal do not carry them.
	 */
	private Task_Templates taskTemplateIdBean ;
	
	private Statements statementIdBean ;
	
	private DataObj_Expressions dataobjExpressionIdBean ;
	
	private DataObj_Variables outTemplateIdOutVariableNameBean ;
	
	
	
	/**
	 * Returns the shared array itself, not a copy.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns ;
	}
	
	/**
	 * Returns true only when every given name is a key column. isPrimaryKey("TASK_TEMPLATE_ID") is
	 * true, and isPrimaryKey("TASK_TEMPLATE_ID","STATEMENT_ID") fails on the second name. A call
	 * with no names returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys){
	
		for (int i = 0; i < keys.length; i++)
		{
				if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false ;
			}
		}
		return true ;
	}
		
	
	
	/**
	 * Looks up a column by its exact, case-sensitive database name. An unknown name, or null,
	 * yields null, which looks the same as a column whose value is null.
	 */
	@Override
	public Object get(String columnName){
		
		if ("TASK_TEMPLATE_ID".equals(columnName))
		{
			return getTaskTemplateId();
		}
		if ("DATAOBJ_EXPRESSION_ID".equals(columnName))
		{
			return getDataobjExpressionId();
		}
		if ("OUT_TEMPLATE_ID".equals(columnName))
		{
			return getOutTemplateId();
		}
		if ("OUT_VARIABLE_NAME".equals(columnName))
		{
			return getOutVariableName();
		}
		if ("STATEMENT_ID".equals(columnName))
		{
			return getStatementId();
		}
		
		return null;
	}
	
	
	public void setTaskTemplateId(Long taskTemplateId){
		
		this.taskTemplateId = taskTemplateId;
	}
	public Long getTaskTemplateId(){
		
		return taskTemplateId;
	}
	
	
	public void setDataobjExpressionId(Long dataobjExpressionId){
		
		this.dataobjExpressionId = dataobjExpressionId;
	}
	public Long getDataobjExpressionId(){
		
		return dataobjExpressionId;
	}
	
	
	public void setOutTemplateId(Long outTemplateId){
		
		this.outTemplateId = outTemplateId;
	}
	public Long getOutTemplateId(){
		
		return outTemplateId;
	}
	
	
	public void setOutVariableName(String outVariableName){
		
		this.outVariableName = outVariableName;
	}
	public String getOutVariableName(){
		
		return outVariableName;
	}
	
	
	public void setStatementId(Long statementId){
		
		this.statementId = statementId;
	}
	public Long getStatementId(){
		
		return statementId;
	}
	
	
	
	
	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean){
	
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
	
	public Task_Templates getTaskTemplateIdBean(){
	
		return taskTemplateIdBean;
	}
	
	
	
	public void setStatementIdBean(Statements statementIdBean){
	
		this.statementIdBean = statementIdBean;
	}
	
	public Statements getStatementIdBean(){
	
		return statementIdBean;
	}
	
	
	
	public void setDataobjExpressionIdBean(DataObj_Expressions dataobjExpressionIdBean){
	
		this.dataobjExpressionIdBean = dataobjExpressionIdBean;
	}
	
	public DataObj_Expressions getDataobjExpressionIdBean(){
	
		return dataobjExpressionIdBean;
	}
	
	
	
	public void setOutTemplateIdOutVariableNameBean(DataObj_Variables outTemplateIdOutVariableNameBean){
	
		this.outTemplateIdOutVariableNameBean = outTemplateIdOutVariableNameBean;
	}
	
	public DataObj_Variables getOutTemplateIdOutVariableNameBean(){
	
		return outTemplateIdOutVariableNameBean;
	}
	
	
	
	/**
	 * Wraps the one key predicate in an all-of combination; with a single element it matches
	 * exactly when taskTemplateIdEqual does.
	 */
	public static Predicate getPKPredicate(Long taskTemplateId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
	}
	
	
	/**
	 * Overwrites all five fields from the row. A null row is ignored, and a row from another table
	 * is rejected before any field changes. A value of an unexpected type throws
	 * ClassCastException partway through, leaving the earlier fields already replaced.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
	    if (row == null)
	    {
	    	return;
	    }
	    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
	
		setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
		setDataobjExpressionId((Long)row.get("DATAOBJ_EXPRESSION_ID"));
		setOutTemplateId((Long)row.get("OUT_TEMPLATE_ID"));
		setOutVariableName((String)row.get("OUT_VARIABLE_NAME"));
		setStatementId((Long)row.get("STATEMENT_ID"));
	}
	
	/**
	 * Reads by position 0 to 4, in the order TASK_TEMPLATE_ID, DATAOBJ_EXPRESSION_ID,
	 * OUT_TEMPLATE_ID, OUT_VARIABLE_NAME, STATEMENT_ID, so a different column order in the row
	 * would assign values to the wrong fields.
	 */
	@Override
	public void update(EntityRow row) throws SQLException{
		
		if(row == null){
			return ;
		}
		
		if (!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Takes the fast path when every column is present. Otherwise only present positions are
		// copied and absent ones keep their current values, which allows a partial update of an
		// existing entity.
		if (row.allColumnValuesPresent())
		{
			
			setTaskTemplateId((Long)row.get(0));
			setDataobjExpressionId((Long)row.get(1));
			setOutTemplateId((Long)row.get(2));
			setOutVariableName((String)row.get(3));
			setStatementId((Long)row.get(4));
		}
		else
		{
			
			if (row.isColumnValuePresent(0))
			{
				setTaskTemplateId((Long)row.get(0));
			}
			
			if (row.isColumnValuePresent(1))
			{
				setDataobjExpressionId((Long)row.get(1));
			}
			
			if (row.isColumnValuePresent(2))
			{
				setOutTemplateId((Long)row.get(2));
			}
			
			if (row.isColumnValuePresent(3))
			{
				setOutVariableName((String)row.get(3));
			}
			
			if (row.isColumnValuePresent(4))
			{
				setStatementId((Long)row.get(4));
			}
		}
	}
	
	/**
	 * Resolves each foreign key to the referenced entity in parentDataSet, stores it in the
	 * matching bean field and registers the link under the referencing column names. A key that is
	 * null, or that finds no entity, leaves the previous bean in place rather than clearing it.
	 */
	@Override
	public void updateRelations(){
		
		Task_Templates iterDataobjectTaskFk1Entity = null;
		
		if(taskTemplateId != null)
		{
			
			// A direct key lookup applies only when TASK_TEMPLATE_ID is exactly the referenced
			// table's key; otherwise the set is searched with an equality predicate on that
			// column.
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")){
			
					Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);		
					iterDataobjectTaskFk1Entity = (Task_Templates)parentDataSet.getEntity("Task_Templates",key);
			}
			else{
				BeanPredicate iterDataobjectTaskFk1Predicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
				iterDataobjectTaskFk1Entity = (Task_Templates)parentDataSet.getEntity(iterDataobjectTaskFk1Predicate);
			}
		}
		
		// Links only after a lookup succeeds, so updateRelationIndex is never called with a null
		// entity.
		if(iterDataobjectTaskFk1Entity != null){
			
			this.setTaskTemplateIdBean(iterDataobjectTaskFk1Entity);
			parentDataSet.updateRelationIndex(iterDataobjectTaskFk1Entity, this, "TASK_TEMPLATE_ID");
		}
		Statements iterDataobjectTaskFk2Entity = null;
		
		if(statementId != null)
		{
			
			if(Statements.isPrimaryKey("STATEMENT_ID")){
			
					Statements.StatementsEntityKey key = new Statements.StatementsEntityKey(statementId);		
					iterDataobjectTaskFk2Entity = (Statements)parentDataSet.getEntity("Statements",key);
			}
			else{
				BeanPredicate iterDataobjectTaskFk2Predicate = Statements.statementIdEqual(statementId);
				iterDataobjectTaskFk2Entity = (Statements)parentDataSet.getEntity(iterDataobjectTaskFk2Predicate);
			}
		}
		
		if(iterDataobjectTaskFk2Entity != null){
			
			this.setStatementIdBean(iterDataobjectTaskFk2Entity);
			parentDataSet.updateRelationIndex(iterDataobjectTaskFk2Entity, this, "STATEMENT_ID");
		}
		DataObj_Expressions iterDataobjectTaskFk3Entity = null;
		
		if(dataobjExpressionId != null)
		{
			
			if(DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID")){
			
					DataObj_Expressions.DataObjExpressionsEntityKey key = new DataObj_Expressions.DataObjExpressionsEntityKey(dataobjExpressionId);		
					iterDataobjectTaskFk3Entity = (DataObj_Expressions)parentDataSet.getEntity("DataObj_Expressions",key);
			}
			else{
				BeanPredicate iterDataobjectTaskFk3Predicate = DataObj_Expressions.dataobjExpressionIdEqual(dataobjExpressionId);
				iterDataobjectTaskFk3Entity = (DataObj_Expressions)parentDataSet.getEntity(iterDataobjectTaskFk3Predicate);
			}
		}
		
		if(iterDataobjectTaskFk3Entity != null){
			
			this.setDataobjExpressionIdBean(iterDataobjectTaskFk3Entity);
			parentDataSet.updateRelationIndex(iterDataobjectTaskFk3Entity, this, "DATAOBJ_EXPRESSION_ID");
		}
		DataObj_Variables iterDataobjectTaskFk4Entity = null;
		
		// Looks up the composite reference only when both parts are non-null; if either is null
		// the bean is not touched.
		if(outTemplateId != null && outVariableName != null)
		{
			
			// A key lookup needs both TEMPLATE_ID and VARIABLE_NAME to be key columns of
			// DataObj_Variables. Otherwise the two equality predicates are combined, so a match
			// must satisfy both.
			if(DataObj_Variables.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME")){
			
					// outTemplateId is known to be non-null here, so longValue cannot throw.
					DataObj_Variables.DataObjVariablesEntityKey key = new DataObj_Variables.DataObjVariablesEntityKey(outTemplateId.longValue(),outVariableName);		
					iterDataobjectTaskFk4Entity = (DataObj_Variables)parentDataSet.getEntity("DataObj_Variables",key);
			}
			else{
				BeanPredicate iterDataobjectTaskFk4Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{DataObj_Variables.templateIdEqual(outTemplateId),DataObj_Variables.variableNameEqual(outVariableName)});
				iterDataobjectTaskFk4Entity = (DataObj_Variables)parentDataSet.getEntity(iterDataobjectTaskFk4Predicate);
			}
		}
		
		if(iterDataobjectTaskFk4Entity != null){
			
			this.setOutTemplateIdOutVariableNameBean(iterDataobjectTaskFk4Entity);
			// Registers the link under both referencing columns, in the order the join pairs them:
			// OUT_TEMPLATE_ID with TEMPLATE_ID, and OUT_VARIABLE_NAME with VARIABLE_NAME.
			parentDataSet.updateRelationIndex(iterDataobjectTaskFk4Entity, this, "OUT_TEMPLATE_ID","OUT_VARIABLE_NAME");
		}
	}
	
	
	
	/**
	 * Tests one column against value using the factories' codes: 0 equal, 1 not equal, 4 greater
	 * or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2 and 3 are not handled
	 * and return false, as an unknown column does. For example, with taskTemplateId 7,
	 * evaluate("TASK_TEMPLATE_ID", 5L, 5) returns greaterThan(7, 5).
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator){
		if ("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getTaskTemplateId(), value);
					
				case 1:
					return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
					
				case 4:
					// The ordering operators cast value to Long, so passing an Integer or a String
					// throws ClassCastException instead of returning false; codes 8 and 9 expect a
					// Collection.
					return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long)value);
					
				case 5:
					return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long)value);
					
				case 7:
					return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long)value);
					
				case 8:
					return BeanPredicateUtil.in(getTaskTemplateId(), (Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection)value);
					
				default:
					return false;
			}
				
		}
		if ("DATAOBJ_EXPRESSION_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getDataobjExpressionId(), value);
					
				case 1:
					return BeanPredicateUtil.notEqual(getDataobjExpressionId(), value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDataobjExpressionId(), (Long)value);
					
				case 5:
					return BeanPredicateUtil.greaterThan(getDataobjExpressionId(), (Long)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDataobjExpressionId(), (Long)value);
					
				case 7:
					return BeanPredicateUtil.lessThan(getDataobjExpressionId(), (Long)value);
					
				case 8:
					return BeanPredicateUtil.in(getDataobjExpressionId(), (Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(getDataobjExpressionId(), (Collection)value);
					
				default:
					return false;
			}
				
		}
		if ("OUT_TEMPLATE_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getOutTemplateId(), value);
					
				case 1:
					return BeanPredicateUtil.notEqual(getOutTemplateId(), value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getOutTemplateId(), (Long)value);
					
				case 5:
					return BeanPredicateUtil.greaterThan(getOutTemplateId(), (Long)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getOutTemplateId(), (Long)value);
					
				case 7:
					return BeanPredicateUtil.lessThan(getOutTemplateId(), (Long)value);
					
				case 8:
					return BeanPredicateUtil.in(getOutTemplateId(), (Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(getOutTemplateId(), (Collection)value);
					
				default:
					return false;
			}
				
		}
		// OUT_VARIABLE_NAME is the only string column, so only it also accepts codes 10 starts
		// with, 11 ends with, 12 contains and 13 not contains, each expecting a String value.
		if ("OUT_VARIABLE_NAME".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getOutVariableName(), value);
					
				case 1:
					return BeanPredicateUtil.notEqual(getOutVariableName(), value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getOutVariableName(), (String)value);
					
				case 5:
					return BeanPredicateUtil.greaterThan(getOutVariableName(), (String)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getOutVariableName(), (String)value);
					
				case 7:
					return BeanPredicateUtil.lessThan(getOutVariableName(), (String)value);
					
				case 8:
					return BeanPredicateUtil.in(getOutVariableName(), (Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(getOutVariableName(), (Collection)value);
					
				case 10:
					return BeanPredicateUtil.startsWith(getOutVariableName(), (String)value);
					
				case 11:
					return BeanPredicateUtil.endsWith(getOutVariableName(), (String)value);
					
				case 12:
					return BeanPredicateUtil.contains(getOutVariableName(), (String)value);
					
				case 13:
					return BeanPredicateUtil.notContains(getOutVariableName(), (String)value);
					
				default:
					return false;
			}
				
		}
		if ("STATEMENT_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getStatementId(), value);
					
				case 1:
					return BeanPredicateUtil.notEqual(getStatementId(), value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getStatementId(), (Long)value);
					
				case 5:
					return BeanPredicateUtil.greaterThan(getStatementId(), (Long)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStatementId(), (Long)value);
					
				case 7:
					return BeanPredicateUtil.lessThan(getStatementId(), (Long)value);
					
				case 8:
					return BeanPredicateUtil.in(getStatementId(), (Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(getStatementId(), (Collection)value);
					
				default:
					return false;
			}
				
		}
		
		
		return false;
	}
	
	/**
	 * Compares taskTemplateId only. Two instances whose ids are both null count as equal, one null
	 * and one set never do, and because instanceof is used a subclass instance can also match.
	 */
	@Override
	public boolean equals(Object object){
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		else if (!(object instanceof Iter_DataObject_Task))
		{
			return false;
		}
	Iter_DataObject_Task passedIter_DataObject_Task = (Iter_DataObject_Task)object;
		
	
		boolean isPassedTaskTemplateIdNull = (passedIter_DataObject_Task.getTaskTemplateId() == null);
		
		boolean isThisTaskTemplateIdNull = (this.taskTemplateId == null);
		
		
		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
		{
			if(!passedIter_DataObject_Task.getTaskTemplateId().equals(this.taskTemplateId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
			{
				return false;
			}
		}
		
	
		return true;
	
	}
	
	/**
	 * Computed lazily from taskTemplateId: for id 5 the cache goes from -1 to -1 + 5 = 4 on the
	 * first call and is returned after that, and with a null id it stays -1. setTaskTemplateId
	 * does not reset the cache, so set the id before the object goes into a hash-based collection.
	 */
	@Override
	public int hashCode(){
		if (this.hashCode == -1)
		{
			if(taskTemplateId != null)
			{
				hashCode += taskTemplateId.hashCode();
			}
			
		}
		return hashCode;
	}
	
	/**
	 * Produces, for example,
	 * Iter_DataObject_Task={TASK_TEMPLATE_ID=12,DATAOBJ_EXPRESSION_ID=null,OUT_TEMPLATE_ID=null,OUT_VARIABLE_NAME=null,STATEMENT_ID=null},
	 * printing null for unset columns.
	 */
	@Override
	public String toString(){
		final String equal ="=";
		final String comma =",";
		StringBuilder sb = new StringBuilder();
		
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTaskTemplateId());
		sb.append(comma);
		sb.append("DATAOBJ_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getDataobjExpressionId());
		sb.append(comma);
		sb.append("OUT_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getOutTemplateId());
		sb.append(comma);
		sb.append("OUT_VARIABLE_NAME");
		sb.append(equal);
		sb.append(getOutVariableName());
		sb.append(comma);
		sb.append("STATEMENT_ID");
		sb.append(equal);
		sb.append(getStatementId());
		sb.append("}");
		
		return sb.toString();
	}
	
	/**
	 * Writes the five columns in a fixed order, each with a marker byte: 'p' alone for null, or
	 * 's' followed by the value (8 bytes for a Long, modified UTF-8 for the name). With only
	 * taskTemplateId 12 set, the stream is 's', the long 12, then four 'p' bytes, 13 bytes in
	 * total. parentDataSet and the beans are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		if(taskTemplateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(taskTemplateId.longValue());
		}
		if(dataobjExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(dataobjExpressionId.longValue());
		}
		if(outTemplateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(outTemplateId.longValue());
		}
		if(outVariableName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(outVariableName);
		}
		if(statementId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(statementId.longValue());
		}
	}
	
		/**
		 * Must read in exactly the order writeExternal writes. Any marker byte other than 'p'
		 * means a value follows, and a 'p' leaves the field as it is, which is null on an instance
		 * made by the no-argument constructor.
		 */
		@Override
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
			if(in.readByte() != 'p'){
			taskTemplateId = in.readLong();
			}
			if(in.readByte() != 'p'){
			dataobjExpressionId = in.readLong();
			}
			if(in.readByte() != 'p'){
			outTemplateId = in.readLong();
			}
			if(in.readByte() != 'p'){
			outVariableName = in.readUTF();
			}
			if(in.readByte() != 'p'){
			statementId = in.readLong();
			}
		}
		
		/**
		 * Each factory builds a BeanPredicate on this table and column with the operator code that
		 * evaluate applies; the In and NotIn variants take a List, matching the Collection cast in
		 * evaluate.
		 */
		public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
		{
			return new BeanPredicate(TABLE, "TASK_TEMPLATE_ID", taskTemplateId, 0);
		}
		public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
		{
			return new BeanPredicate(TABLE, "TASK_TEMPLATE_ID", taskTemplateId, 4);
		}
		public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
		{
			return new BeanPredicate(TABLE, "TASK_TEMPLATE_ID", taskTemplateId, 5);
		}
		public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
		{
			return new BeanPredicate(TABLE, "TASK_TEMPLATE_ID",taskTemplateId, 8);
		}
		public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
		{
			return new BeanPredicate(TABLE, "TASK_TEMPLATE_ID", taskTemplateId, 6);
		}
		public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
		{
			return new BeanPredicate(TABLE, "TASK_TEMPLATE_ID", taskTemplateId, 7);
		}
		public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
		{
			return new BeanPredicate(TABLE, "TASK_TEMPLATE_ID", taskTemplateId, 1);
		}
		public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
		{
			return new BeanPredicate(TABLE, "TASK_TEMPLATE_ID",taskTemplateId, 9);
		}
		public static BeanPredicate dataobjExpressionIdEqual(Long dataobjExpressionId)
		{
			return new BeanPredicate(TABLE, "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 0);
		}
		public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual(Long dataobjExpressionId)
		{
			return new BeanPredicate(TABLE, "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 4);
		}
		public static BeanPredicate dataobjExpressionIdGreaterThan(Long dataobjExpressionId)
		{
			return new BeanPredicate(TABLE, "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 5);
		}
		public static BeanPredicate dataobjExpressionIdIn(List<Long> dataobjExpressionId)
		{
			return new BeanPredicate(TABLE, "DATAOBJ_EXPRESSION_ID",dataobjExpressionId, 8);
		}
		public static BeanPredicate dataobjExpressionIdLessThanOrEqual(Long dataobjExpressionId)
		{
			return new BeanPredicate(TABLE, "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 6);
		}
		public static BeanPredicate dataobjExpressionIdLessThan(Long dataobjExpressionId)
		{
			return new BeanPredicate(TABLE, "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 7);
		}
		public static BeanPredicate dataobjExpressionIdNotEqual(Long dataobjExpressionId)
		{
			return new BeanPredicate(TABLE, "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 1);
		}
		public static BeanPredicate dataobjExpressionIdNotIn(List<Long> dataobjExpressionId)
		{
			return new BeanPredicate(TABLE, "DATAOBJ_EXPRESSION_ID",dataobjExpressionId, 9);
		}
		public static BeanPredicate outTemplateIdEqual(Long outTemplateId)
		{
			return new BeanPredicate(TABLE, "OUT_TEMPLATE_ID", outTemplateId, 0);
		}
		public static BeanPredicate outTemplateIdGreaterThanOrEqual(Long outTemplateId)
		{
			return new BeanPredicate(TABLE, "OUT_TEMPLATE_ID", outTemplateId, 4);
		}
		public static BeanPredicate outTemplateIdGreaterThan(Long outTemplateId)
		{
			return new BeanPredicate(TABLE, "OUT_TEMPLATE_ID", outTemplateId, 5);
		}
		public static BeanPredicate outTemplateIdIn(List<Long> outTemplateId)
		{
			return new BeanPredicate(TABLE, "OUT_TEMPLATE_ID",outTemplateId, 8);
		}
		public static BeanPredicate outTemplateIdLessThanOrEqual(Long outTemplateId)
		{
			return new BeanPredicate(TABLE, "OUT_TEMPLATE_ID", outTemplateId, 6);
		}
		public static BeanPredicate outTemplateIdLessThan(Long outTemplateId)
		{
			return new BeanPredicate(TABLE, "OUT_TEMPLATE_ID", outTemplateId, 7);
		}
		public static BeanPredicate outTemplateIdNotEqual(Long outTemplateId)
		{
			return new BeanPredicate(TABLE, "OUT_TEMPLATE_ID", outTemplateId, 1);
		}
		public static BeanPredicate outTemplateIdNotIn(List<Long> outTemplateId)
		{
			return new BeanPredicate(TABLE, "OUT_TEMPLATE_ID",outTemplateId, 9);
		}
		/**
		 * Pattern-style factories exist only for OUT_VARIABLE_NAME and use codes 10 to 13.
		 */
		public static BeanPredicate outVariableNameContains(String outVariableName)
		{
			return new BeanPredicate(TABLE, "OUT_VARIABLE_NAME", outVariableName, 12);
		}
		public static BeanPredicate outVariableNameEndsWith(String outVariableName)
		{
			return new BeanPredicate(TABLE, "OUT_VARIABLE_NAME", outVariableName, 11);
		}
		public static BeanPredicate outVariableNameNotContains(String outVariableName)
		{
			return new BeanPredicate(TABLE, "OUT_VARIABLE_NAME", outVariableName, 13);
		}
		public static BeanPredicate outVariableNameStartsWith(String outVariableName)
		{
			return new BeanPredicate(TABLE, "OUT_VARIABLE_NAME", outVariableName, 10);
		}
		public static BeanPredicate outVariableNameEqual(String outVariableName)
		{
			return new BeanPredicate(TABLE, "OUT_VARIABLE_NAME", outVariableName, 0);
		}
		public static BeanPredicate outVariableNameIn(List<String> outVariableName)
		{
			return new BeanPredicate(TABLE, "OUT_VARIABLE_NAME",outVariableName, 8);
		}
		public static BeanPredicate outVariableNameNotEqual(String outVariableName)
		{
			return new BeanPredicate(TABLE, "OUT_VARIABLE_NAME", outVariableName, 1);
		}
		public static BeanPredicate outVariableNameNotIn(List<String> outVariableName)
		{
			return new BeanPredicate(TABLE, "OUT_VARIABLE_NAME",outVariableName, 9);
		}
		public static BeanPredicate statementIdEqual(Long statementId)
		{
			return new BeanPredicate(TABLE, "STATEMENT_ID", statementId, 0);
		}
		public static BeanPredicate statementIdGreaterThanOrEqual(Long statementId)
		{
			return new BeanPredicate(TABLE, "STATEMENT_ID", statementId, 4);
		}
		public static BeanPredicate statementIdGreaterThan(Long statementId)
		{
			return new BeanPredicate(TABLE, "STATEMENT_ID", statementId, 5);
		}
		public static BeanPredicate statementIdIn(List<Long> statementId)
		{
			return new BeanPredicate(TABLE, "STATEMENT_ID",statementId, 8);
		}
		public static BeanPredicate statementIdLessThanOrEqual(Long statementId)
		{
			return new BeanPredicate(TABLE, "STATEMENT_ID", statementId, 6);
		}
		public static BeanPredicate statementIdLessThan(Long statementId)
		{
			return new BeanPredicate(TABLE, "STATEMENT_ID", statementId, 7);
		}
		public static BeanPredicate statementIdNotEqual(Long statementId)
		{
			return new BeanPredicate(TABLE, "STATEMENT_ID", statementId, 1);
		}
		public static BeanPredicate statementIdNotIn(List<Long> statementId)
		{
			return new BeanPredicate(TABLE, "STATEMENT_ID",statementId, 9);
		}
		
		/**
		 * Forward joins take the referenced table as base and this table as the referencing side,
		 * pairing base and ref columns by array position; joinType is passed through unchanged.
		 */
		public static Join getTaskTemplateIdJoin(int joinType){
			String[] baseColumns = {"TASK_TEMPLATE_ID"};
			String[] refColumns = {"TASK_TEMPLATE_ID"};
			return new Join("Task_Templates",Iter_DataObject_Task.TABLE,baseColumns,refColumns,joinType);
		}
		
		/**
		 * Uses the same column pairing with the two tables swapped, so this table becomes the
		 * base.
		 */
		public static Join getReversedTaskTemplateIdJoin(int joinType){
			String[] refColumns = {"TASK_TEMPLATE_ID"};
			String[] baseColumns = {"TASK_TEMPLATE_ID"};
			return new Join(Iter_DataObject_Task.TABLE,"Task_Templates",baseColumns,refColumns,joinType);
		}
		
		/**
		 * A null or empty alias falls back to the unaliased table, so callers can alias either
		 * side on its own.
		 */
		public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] baseColumns = {"TASK_TEMPLATE_ID"};
			String[] refColumns = {"TASK_TEMPLATE_ID"};
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Task_Templates"):new Table("Task_Templates",baseTableAlias);
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table(Iter_DataObject_Task.TABLE):new Table(Iter_DataObject_Task.TABLE,refTableAlias);
			return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
		}
		
		/**
		 * In the reversed alias form, baseTableAlias applies to this table and refTableAlias to
		 * Task_Templates, the opposite of the forward form.
		 */
		public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] refColumns = {"TASK_TEMPLATE_ID"};
			String[] baseColumns = {"TASK_TEMPLATE_ID"};
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Task_Templates"):new Table("Task_Templates",refTableAlias);
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table(Iter_DataObject_Task.TABLE):new Table(Iter_DataObject_Task.TABLE,baseTableAlias);
			return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
		}
		
		
		/**
		 * The statement and expression joins follow the Task_Templates pattern, with a single
		 * same-named column on both sides.
		 */
		public static Join getStatementIdJoin(int joinType){
			String[] baseColumns = {"STATEMENT_ID"};
			String[] refColumns = {"STATEMENT_ID"};
			return new Join("Statements",Iter_DataObject_Task.TABLE,baseColumns,refColumns,joinType);
		}
		
		public static Join getReversedStatementIdJoin(int joinType){
			String[] refColumns = {"STATEMENT_ID"};
			String[] baseColumns = {"STATEMENT_ID"};
			return new Join(Iter_DataObject_Task.TABLE,"Statements",baseColumns,refColumns,joinType);
		}
		
		public static Join getStatementIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] baseColumns = {"STATEMENT_ID"};
			String[] refColumns = {"STATEMENT_ID"};
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Statements"):new Table("Statements",baseTableAlias);
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table(Iter_DataObject_Task.TABLE):new Table(Iter_DataObject_Task.TABLE,refTableAlias);
			return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
		}
		
		public static Join getReversedStatementIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] refColumns = {"STATEMENT_ID"};
			String[] baseColumns = {"STATEMENT_ID"};
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Statements"):new Table("Statements",refTableAlias);
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table(Iter_DataObject_Task.TABLE):new Table(Iter_DataObject_Task.TABLE,baseTableAlias);
			return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
		}
		
		
		public static Join getDataobjExpressionIdJoin(int joinType){
			String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
			String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
			return new Join("DataObj_Expressions",Iter_DataObject_Task.TABLE,baseColumns,refColumns,joinType);
		}
		
		public static Join getReversedDataobjExpressionIdJoin(int joinType){
			String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
			String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
			return new Join(Iter_DataObject_Task.TABLE,"DataObj_Expressions",baseColumns,refColumns,joinType);
		}
		
		public static Join getDataobjExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
			String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("DataObj_Expressions"):new Table("DataObj_Expressions",baseTableAlias);
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table(Iter_DataObject_Task.TABLE):new Table(Iter_DataObject_Task.TABLE,refTableAlias);
			return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
		}
		
		public static Join getReversedDataobjExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
			String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("DataObj_Expressions"):new Table("DataObj_Expressions",refTableAlias);
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table(Iter_DataObject_Task.TABLE):new Table(Iter_DataObject_Task.TABLE,baseTableAlias);
			return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
		}
		
		
		/**
		 * Composite join: TEMPLATE_ID pairs with OUT_TEMPLATE_ID and VARIABLE_NAME with
		 * OUT_VARIABLE_NAME by position, so both arrays must keep the same order.
		 */
		public static Join getOutTemplateIdOutVariableNameJoin(int joinType){
			String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
			String[] refColumns = {"OUT_TEMPLATE_ID","OUT_VARIABLE_NAME"};
			return new Join("DataObj_Variables",Iter_DataObject_Task.TABLE,baseColumns,refColumns,joinType);
		}
		
		/**
		 * In the reversed composite, the column arrays swap as well, so each OUT_ column stays
		 * paired with its DataObj_Variables counterpart.
		 */
		public static Join getReversedOutTemplateIdOutVariableNameJoin(int joinType){
			String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
			String[] baseColumns = {"OUT_TEMPLATE_ID","OUT_VARIABLE_NAME"};
			return new Join(Iter_DataObject_Task.TABLE,"DataObj_Variables",baseColumns,refColumns,joinType);
		}
		
		public static Join getOutTemplateIdOutVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
			String[] refColumns = {"OUT_TEMPLATE_ID","OUT_VARIABLE_NAME"};
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("DataObj_Variables"):new Table("DataObj_Variables",baseTableAlias);
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table(Iter_DataObject_Task.TABLE):new Table(Iter_DataObject_Task.TABLE,refTableAlias);
			return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
		}
		
		/**
		 * Here baseTableAlias names the Iter_DataObject_Task side and refTableAlias the
		 * DataObj_Variables side.
		 */
		public static Join getReversedOutTemplateIdOutVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
			String[] baseColumns = {"OUT_TEMPLATE_ID","OUT_VARIABLE_NAME"};
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("DataObj_Variables"):new Table("DataObj_Variables",refTableAlias);
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table(Iter_DataObject_Task.TABLE):new Table(Iter_DataObject_Task.TABLE,baseTableAlias);
			return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
		}
		
		
	
}
