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
 * The <code>Iter_Table_Task</code> class represents an entity bean.
 * This can be used to store and retrieve an entity from the database.
 */
public class Iter_Table_Task implements Entity, Externalizable  //NO I18N
{

	static final long serialVersionUID = -1172146511L;

	/**
	 * Holds -1 until hashCode() first runs with a non-null taskTemplateId. It is not written by
	 * writeExternal and not copied by the copy constructor, so each instance computes its own
	 * value.
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	/**
	 * Constructor Iter_Table_Task.
	 */
	public Iter_Table_Task()
	{
		// Externalizable deserialization requires this public no-argument constructor.
		// readExternal then fills the columns, but parentDataSet and the related beans stay null
		// until they are set explicitly.
		hashCode = -1;
	}

	/**
	 * Constructor Iter_Table_Task.
	 */
	public Iter_Table_Task(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Constructor Iter_Table_Task.
	 */
	public Iter_Table_Task(EntityDataSet parentDataSet, Iter_Table_Task source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		// Reads go through the source's getters. Long and String values are immutable, so the copy
		// and the source can share them.
		taskTemplateId = source.getTaskTemplateId();
		templateId = source.getTemplateId();
		variableName = source.getVariableName();
		tableName = source.getTableName();
		statementId = source.getStatementId();
		booleanExpressionId = source.getBooleanExpressionId();
	}
	
	/**
	 * Constructs entity key based upon key argument provided.
	 */
	public static class IterTableTaskEntityKey implements Entity.EntityKey{
		
		private final long taskTemplateId;
		
		private final int hashCode;
	
		public IterTableTaskEntityKey(long taskTemplateId){
	
			this.taskTemplateId = taskTemplateId;
			// The hash is computed once from the immutable key. For example, Long.hashCode(5) is
			// 5, because the upper and lower 32-bit halves are XORed together.
			hashCode = Long.hashCode(taskTemplateId);
		}
		
	
		public boolean equals(Object object){
		
			if (this == object){
				return true;
			}
			
			if (object == null || getClass() != object.getClass()){
				return false;
			}
			
			IterTableTaskEntityKey passedEntityKey = (IterTableTaskEntityKey)object;
			// Keys are compared as primitive long values, so no null case arises. Keys of other
			// classes are rejected by the getClass check above.
			if (taskTemplateId != passedEntityKey.taskTemplateId){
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
			// Renders the key in brackets, so key 5 becomes "[5]".
			return "["+ new StringBuilder().append(taskTemplateId).append("]").toString(); //NO I18N
		}
	}

	/**
	 * This method will generate a copy of the entity. Modification to this entity will not be reflected and vice verse.
	 */
	public Entity getCopy(EntityDataSet allDataSets)
	{
		// Only the six column values are copied. The related beans and the cached hash are not, so
		// updateRelations must be run against allDataSets to link the copy's beans.
		return new Iter_Table_Task(allDataSets, this);
	}

	/**
	 * This method is used to get entity name
	 */
	public String getTableNameInDataBase()
	{
		return "Iter_Table_Task"; //NO I18N
	}

	/**
	 * This method is used to get parent dataset of the entity.
	 *
	 * @return EntityDataSet which is the parent of this entity.
	 */
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	 * This method is used to set parent dataset of the entity.
	 *
	 * @param  parentDataSet which is to be set as parent of this entity
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		// Replacing the parent dataset does not re-resolve the related beans. updateRelations must
		// be called again to link them from the new dataset.
		this.parentDataSet = parentDataSet;
	}

	
	/**
	 * Gets a entity key composed of or more than one columns that uniquely identifies an entity.
	 *
	 * @return Entity.EntityKey which is the key of this entity.
	 */
	public EntityKey getPrimaryKey(){
	
		// The key constructor takes a primitive long, so calling this while taskTemplateId is null
		// throws NullPointerException on unboxing.
		return new IterTableTaskEntityKey(taskTemplateId);
	}
	
	/**
	 * Returns the entity's row with primary key set in associated row object.
	 * @return Row
	 */
	@Override
	public Row getRowWithPK(){
	
		// Only the primary key column is set on this row; the other columns are left out.
		Row row = new Row("Iter_Table_Task");
		row.set("TASK_TEMPLATE_ID", taskTemplateId);
		return row;
	}
	
	/**
	 * method returns the primary key based criteria
	 * @return Criteria
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TASK_TEMPLATE_IDColumn = new Column("Iter_Table_Task","TASK_TEMPLATE_ID");//NO I18N
		// The criterion matches rows whose TASK_TEMPLATE_ID equals this entity's key. A null key
		// puts a null comparison value into the criterion.
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, (Object)taskTemplateId , 0);
		return pkCriteria;
	}
	
	private static String[] pkColumns = {"TASK_TEMPLATE_ID"};
	public static String[] getPKColumnDetails(){	
	
		// The shared static array is returned itself, not a copy. Writing into it changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is a primary key column. It does not require all key
	 * columns to be present, so calling it with no arguments returns true.
	 */
	public static boolean isPrimaryKey(String... colNames){
	
	    for(int i = 0; i < colNames.length; i++){
	      if(!ArrayUtils.contains(pkColumns, colNames[i])){
	           return false;
	      }
	    }
	    return true;
	}


	private Long taskTemplateId;
	private Long templateId;
	private String variableName;
	private String tableName;
	private Long statementId;
	private Long booleanExpressionId;


	/**
	 * These references are filled by updateRelations or the setters. They are not written by
	 * writeExternal and not copied by the copy constructor.
	 */
	private Task_Templates taskTemplateIdBean;
	private Statements statementIdBean;
	private DataObj_Variables templateIdVariableNameBean;
	private Boolean_Expressions booleanExpressionIdBean;


	/**
	 * This method is used to get column value.
	 *
	 * @param columnName name of field
	 * @return Object value of column
	 */
	public Object get(String columnName) //NO I18N
	{

		// Column names must match exactly, including case. An unknown name returns null, which
		// cannot be told apart from a column whose value is null.
		if("TASK_TEMPLATE_ID".equals(columnName))	//NO I18N
		{
			return getTaskTemplateId();
		}
		else if("TEMPLATE_ID".equals(columnName))	//NO I18N
		{
			return getTemplateId();
		}
		else if("VARIABLE_NAME".equals(columnName))	//NO I18N
		{
			return getVariableName();
		}
		else if("TABLE_NAME".equals(columnName))	//NO I18N
		{
			return getTableName();
		}
		else if("STATEMENT_ID".equals(columnName))	//NO I18N
		{
			return getStatementId();
		}
		else if("BOOLEAN_EXPRESSION_ID".equals(columnName))	//NO I18N
		{
			return getBooleanExpressionId();
		}

		return null;
	}

	/**
	 * This method is used to set value to the entity field.
	 *
	 * @param taskTemplateId value to set.
	 */
	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId = taskTemplateId;
	}

	/**
	 * This method is used to retrieve value of the entity field.
	 *
	 * @return Long field taskTemplateId.
	 */
	public Long getTaskTemplateId()
	{
		return this.taskTemplateId;
	}

	/**
	 * This method is used to set value to the entity field.
	 *
	 * @param templateId value to set.
	 */
	public void setTemplateId(Long templateId)
	{
		this.templateId = templateId;
	}

	/**
	 * This method is used to retrieve value of the entity field.
	 *
	 * @return Long field templateId.
	 */
	public Long getTemplateId()
	{
		return this.templateId;
	}

	/**
	 * This method is used to set value to the entity field.
	 *
	 * @param variableName value to set.
	 */
	public void setVariableName(String variableName)
	{
		this.variableName = variableName;
	}

	/**
	 * This method is used to retrieve value of the entity field.
	 *
	 * @return String field variableName.
	 */
	public String getVariableName()
	{
		return this.variableName;
	}

	/**
	 * This method is used to set value to the entity field.
	 *
	 * @param tableName value to set.
	 */
	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	/**
	 * This method is used to retrieve value of the entity field.
	 *
	 * @return String field tableName.
	 */
	public String getTableName()
	{
		return this.tableName;
	}

	/**
	 * This method is used to set value to the entity field.
	 *
	 * @param statementId value to set.
	 */
	public void setStatementId(Long statementId)
	{
		this.statementId = statementId;
	}

	/**
	 * This method is used to retrieve value of the entity field.
	 *
	 * @return Long field statementId.
	 */
	public Long getStatementId()
	{
		return this.statementId;
	}

	/**
	 * This method is used to set value to the entity field.
	 *
	 * @param booleanExpressionId value to set.
	 */
	public void setBooleanExpressionId(Long booleanExpressionId)
	{
		this.booleanExpressionId = booleanExpressionId;
	}

	/**
	 * This method is used to retrieve value of the entity field.
	 *
	 * @return Long field booleanExpressionId.
	 */
	public Long getBooleanExpressionId()
	{
		return this.booleanExpressionId;
	}

	/**
	 * This method is used to set the related other entities to this entity object.
	 * For related rows, please use the corresponding getters.
	 *
	 * @param taskTemplateIdBean - entity bean to set
	 */
	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
	{
		this.taskTemplateIdBean = taskTemplateIdBean;
	}

	/**
	 * This method is used to retrieve the related entity based on the field taskTemplateId.
	 *
	 * @return Task_Templates is of type Task_Templates. can be null.
	 */
	public Task_Templates getTaskTemplateIdBean()
	{
		return taskTemplateIdBean;
	}

	/**
	 * This method is used to set the related other entities to this entity object.
	 * For related rows, please use the corresponding getters.
	 *
	 * @param statementIdBean - entity bean to set
	 */
	public void setStatementIdBean(Statements statementIdBean)
	{
		this.statementIdBean = statementIdBean;
	}

	/**
	 * This method is used to retrieve the related entity based on the field statementId.
	 *
	 * @return Statements is of type Statements. can be null.
	 */
	public Statements getStatementIdBean()
	{
		return statementIdBean;
	}

	/**
	 * This method is used to set the related other entities to this entity object.
	 * For related rows, please use the corresponding getters.
	 *
	 * @param templateIdVariableNameBean - entity bean to set
	 */
	public void setTemplateIdVariableNameBean(DataObj_Variables templateIdVariableNameBean)
	{
		this.templateIdVariableNameBean = templateIdVariableNameBean;
	}

	/**
	 * This method is used to retrieve the related entity based on the fields templateId and variableName.
	 *
	 * @return DataObj_Variables is of type DataObj_Variables. can be null.
	 */
	public DataObj_Variables getTemplateIdVariableNameBean()
	{
		return templateIdVariableNameBean;
	}

	/**
	 * This method is used to set the related other entities to this entity object.
	 * For related rows, please use the corresponding getters.
	 *
	 * @param booleanExpressionIdBean - entity bean to set
	 */
	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
	{
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}

	/**
	 * This method is used to retrieve the related entity based on the field booleanExpressionId.
	 *
	 * @return Boolean_Expressions is of type Boolean_Expressions. can be null.
	 */
	public Boolean_Expressions getBooleanExpressionIdBean()
	{
		return booleanExpressionIdBean;
	}



	/**
	 * Returns the predicate matching the given primary key.
	 *
	 * @return the predicate on the primary key columns
	 */
	public static Predicate getPKPredicate(Long taskTemplateId)
	{
		// Wraps the single key predicate in commons-collections allPredicate. With one element it
		// matches exactly when taskTemplateIdEqual matches.
		return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
	}

	/**
	 * This method is used to set value to entity field with the data from row object provided.
	 * The passed row object's table name should correspond to this entity instance.
	 *
	 * @param row data row object which should correspond to this entity instance
	 * @throws IllegalArgumentException if the table names do not match.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row leaves the entity unchanged. A row from a different table is rejected before
		// any field is assigned, so a mismatch never leaves the entity half-updated.
		if(row == null){
			return;
		}
	
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
	
		// The casts require the row to hold a Long or String for each column. A value of another
		// type throws ClassCastException, and the fields assigned before it keep their new values.
		setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
		setTemplateId((Long)row.get("TEMPLATE_ID"));
		setVariableName((String)row.get("VARIABLE_NAME"));
		setTableName((String)row.get("TABLE_NAME"));
		setStatementId((Long)row.get("STATEMENT_ID"));
		setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
	}

	/**
	 * This method is used to set value to entity field with the row values from EntityRow.
	 * Only the column values present in the row are set.
	 *
	 * @param row EntityRow object from which the values are to be set to this entity object.
	 * @throws IllegalArgumentException if the table names do not match.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
	
		if (!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Values are read by position in the order TASK_TEMPLATE_ID, TEMPLATE_ID, VARIABLE_NAME,
		// TABLE_NAME, STATEMENT_ID, BOOLEAN_EXPRESSION_ID. The indexes must follow that column
		// order.
		if (row.allColumnValuesPresent())
		{
			setTaskTemplateId((Long)row.get(0));
			setTemplateId((Long)row.get(1));
			setVariableName((String)row.get(2));
			setTableName((String)row.get(3));
			setStatementId((Long)row.get(4));
			setBooleanExpressionId((Long)row.get(5));
		}
		else
		{
			// For a partial row, only the columns the row reports as present are assigned. Absent
			// columns keep their current values instead of becoming null.
			if (row.isColumnValuePresent(0))
			{
				setTaskTemplateId((Long)row.get(0));
			}
			
			if (row.isColumnValuePresent(1))
			{
				setTemplateId((Long)row.get(1));
			}
			
			if (row.isColumnValuePresent(2))
			{
				setVariableName((String)row.get(2));
			}
			
			if (row.isColumnValuePresent(3))
			{
				setTableName((String)row.get(3));
			}
			
			if (row.isColumnValuePresent(4))
			{
				setStatementId((Long)row.get(4));
			}
			
			if (row.isColumnValuePresent(5))
			{
				setBooleanExpressionId((Long)row.get(5));
			}
		}
	}

	/**
	 * This method can be used to update the related entity object references pertaining to this entity from the parent dataset.
	 */
	@Override
	public void updateRelations(){
	
		Task_Templates iterTableTaskFkEntity = null;
		
		// Each foreign key is resolved independently against parentDataSet, so parentDataSet must
		// be set whenever any key field is non-null. If the referenced column is the target's
		// whole primary key, the lookup goes by entity key; otherwise it uses a predicate match. A
		// null key field or a missing target leaves the existing bean reference as it was and
		// records no relation index.
		if(this.taskTemplateId != null){
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")){
				Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId);
				iterTableTaskFkEntity = (Task_Templates)parentDataSet.getEntity("Task_Templates", key);
			}else{
				BeanPredicate iterTableTaskFkPredicate = Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
				iterTableTaskFkEntity = (Task_Templates)parentDataSet.getEntity(iterTableTaskFkPredicate);
			}
		}
		if(iterTableTaskFkEntity != null){
			
			this.setTaskTemplateIdBean(iterTableTaskFkEntity);
			parentDataSet.updateRelationIndex(iterTableTaskFkEntity, this, "TASK_TEMPLATE_ID");
		}
		Statements iterTableTaskFk1Entity = null;
		
		if(this.statementId != null){
			if(Statements.isPrimaryKey("STATEMENT_ID")){
				Statements.StatementsEntityKey key = new Statements.StatementsEntityKey(this.statementId);
				iterTableTaskFk1Entity = (Statements)parentDataSet.getEntity("Statements", key);
			}else{
				BeanPredicate iterTableTaskFk1Predicate = Statements.statementIdEqual(this.statementId);
				iterTableTaskFk1Entity = (Statements)parentDataSet.getEntity(iterTableTaskFk1Predicate);
			}
		}
		if(iterTableTaskFk1Entity != null){
			
			this.setStatementIdBean(iterTableTaskFk1Entity);
			parentDataSet.updateRelationIndex(iterTableTaskFk1Entity, this, "STATEMENT_ID");
		}
		DataObj_Variables iterTableTaskFk2Entity = null;
		
		// This composite reference is looked up only when both templateId and variableName are
		// non-null. If either is null, the DataObj_Variables bean is not touched.
		if(this.templateId != null && this.variableName != null){
			if(DataObj_Variables.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME")){
				DataObj_Variables.DataObjVariablesEntityKey key = new DataObj_Variables.DataObjVariablesEntityKey(this.templateId, this.variableName);
				iterTableTaskFk2Entity = (DataObj_Variables)parentDataSet.getEntity("DataObj_Variables", key);
			}else{
				BeanPredicate iterTableTaskFk2Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{DataObj_Variables.templateIdEqual(this.templateId), DataObj_Variables.variableNameEqual(this.variableName)});
				iterTableTaskFk2Entity = (DataObj_Variables)parentDataSet.getEntity(iterTableTaskFk2Predicate);
			}
		}
		if(iterTableTaskFk2Entity != null){
			
			this.setTemplateIdVariableNameBean(iterTableTaskFk2Entity);
			// Passing both column names records the relation under the composite key, in the same
			// order as the join column arrays below.
			parentDataSet.updateRelationIndex(iterTableTaskFk2Entity, this, "TEMPLATE_ID", "VARIABLE_NAME");
		}
		Boolean_Expressions iterTableTaskFk3Entity = null;
		
		if(this.booleanExpressionId != null){
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")){
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(this.booleanExpressionId);
				iterTableTaskFk3Entity = (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions", key);
			}else{
				BeanPredicate iterTableTaskFk3Predicate = Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);
				iterTableTaskFk3Entity = (Boolean_Expressions)parentDataSet.getEntity(iterTableTaskFk3Predicate);
			}
		}
		if(iterTableTaskFk3Entity != null){
			
			this.setBooleanExpressionIdBean(iterTableTaskFk3Entity);
			parentDataSet.updateRelationIndex(iterTableTaskFk3Entity, this, "BOOLEAN_EXPRESSION_ID");
		}
	}

	/**
	 * Evaluates filter criteria with field value
	 *
	 * @param	columnName field name for checking value
	 * @param   value  value to check in filter criteria
	 * @param   criteria criteria to check in filter criteria
	 *
	 * @return boolean after evaluating filter value
	 */
	public boolean evaluate(String columnName, Object value, int criteria) //NO I18N
	{
		if("TASK_TEMPLATE_ID".equals(columnName)) //NO I18N
		{
			// Criteria codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8
			// in, 9 not in, and for string columns also 10 starts with, 11 ends with, 12 contains,
			// 13 does not contain. Any other code, or an unknown column, falls through to return
			// false.
			switch(criteria)
			{
				case 0 :
					return BeanPredicateUtil.equal(getTaskTemplateId(), value);

				case 1 :
					return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);


				case 4 :
					// The comparison and membership codes cast the value. A value of the wrong
					// type, such as an Integer here or a List passed where a single value is
					// expected, throws ClassCastException. Codes 0 and 1 pass the value through
					// without a cast.
					return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long)value);

				case 8 :
					return BeanPredicateUtil.in(getTaskTemplateId(), (Collection<Long>)value);

				case 9 :
					return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection<Long>)value);

				default:
					break;
			}	
		}
		else if("TEMPLATE_ID".equals(columnName)) //NO I18N
		{
			switch(criteria)
			{
				case 0 :
					return BeanPredicateUtil.equal(getTemplateId(), value);

				case 1 :
					return BeanPredicateUtil.notEqual(getTemplateId(), value);


				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getTemplateId(), (Long)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getTemplateId(), (Long)value);

				case 8 :
					return BeanPredicateUtil.in(getTemplateId(), (Collection<Long>)value);

				case 9 :
					return BeanPredicateUtil.notIn(getTemplateId(), (Collection<Long>)value);

				default:
					break;
			}	
		}
		else if("VARIABLE_NAME".equals(columnName)) //NO I18N
		{
			switch(criteria)
			{
				case 0 :
					return BeanPredicateUtil.equal(getVariableName(), value);

				case 1 :
					return BeanPredicateUtil.notEqual(getVariableName(), value);


				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getVariableName(), (String)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getVariableName(), (String)value);

				case 8 :
					return BeanPredicateUtil.in(getVariableName(), (Collection<String>)value);

				case 9 :
					return BeanPredicateUtil.notIn(getVariableName(), (Collection<String>)value);

				case 10 :
					// Codes 10 to 13 apply only to the two string columns. On the Long columns
					// these codes hit the default branch and return false.
					return BeanPredicateUtil.startsWith(getVariableName(), (String)value);

				case 11 :
					return BeanPredicateUtil.endsWith(getVariableName(), (String)value);

				case 12 :
					return BeanPredicateUtil.contains(getVariableName(), (String)value);

				case 13 :
					return BeanPredicateUtil.notContains(getVariableName(), (String)value);

				default:
					break;
			}	
		}
		else if("TABLE_NAME".equals(columnName)) //NO I18N
		{
			switch(criteria)
			{
				case 0 :
					return BeanPredicateUtil.equal(getTableName(), value);

				case 1 :
					return BeanPredicateUtil.notEqual(getTableName(), value);


				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getTableName(), (String)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getTableName(), (String)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getTableName(), (String)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getTableName(), (String)value);

				case 8 :
					return BeanPredicateUtil.in(getTableName(), (Collection<String>)value);

				case 9 :
					return BeanPredicateUtil.notIn(getTableName(), (Collection<String>)value);

				case 10 :
					return BeanPredicateUtil.startsWith(getTableName(), (String)value);

				case 11 :
					return BeanPredicateUtil.endsWith(getTableName(), (String)value);

				case 12 :
					return BeanPredicateUtil.contains(getTableName(), (String)value);

				case 13 :
					return BeanPredicateUtil.notContains(getTableName(), (String)value);

				default:
					break;
			}	
		}
		else if("STATEMENT_ID".equals(columnName)) //NO I18N
		{
			switch(criteria)
			{
				case 0 :
					return BeanPredicateUtil.equal(getStatementId(), value);

				case 1 :
					return BeanPredicateUtil.notEqual(getStatementId(), value);


				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getStatementId(), (Long)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getStatementId(), (Long)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getStatementId(), (Long)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getStatementId(), (Long)value);

				case 8 :
					return BeanPredicateUtil.in(getStatementId(), (Collection<Long>)value);

				case 9 :
					return BeanPredicateUtil.notIn(getStatementId(), (Collection<Long>)value);

				default:
					break;
			}	
		}
		else if("BOOLEAN_EXPRESSION_ID".equals(columnName)) //NO I18N
		{
			switch(criteria)
			{
				case 0 :
					return BeanPredicateUtil.equal(getBooleanExpressionId(), value);

				case 1 :
					return BeanPredicateUtil.notEqual(getBooleanExpressionId(), value);


				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (Long)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (Long)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (Long)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (Long)value);

				case 8 :
					return BeanPredicateUtil.in(getBooleanExpressionId(), (Collection<Long>)value);

				case 9 :
					return BeanPredicateUtil.notIn(getBooleanExpressionId(), (Collection<Long>)value);

				default:
					break;
			}	
		}

		// Reached for an unknown column name or for a code not handled by that column's switch.
		return false;
	}

	/**
	 * @param	Object obj to check
	 *
	 * @return boolean after property check
	 */
	@Override
	public boolean equals(Object obj)
	{
		if(obj == null)
		{
			return false;
		}

		if(this == obj)
		{
			return true;
		}

		// The check uses instanceof rather than getClass(), so an instance of a subclass with the
		// same key compares equal.
		if(!(obj instanceof Iter_Table_Task))
		{
			return false;
		}

		Iter_Table_Task passedIter_Table_Task = (Iter_Table_Task)obj;
		boolean isPassedTaskTemplateIdNull = passedIter_Table_Task.getTaskTemplateId() == null;
		// Equality depends only on taskTemplateId, so two instances with the same key are equal
		// even if their other columns differ. Two instances whose keys are both null also compare
		// equal. This matches hashCode(), which uses only the same field.
		boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
		if(isPassedTaskTemplateIdNull || isThisTaskTemplateIdNull)
		{
			if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
			{
				return false;
			}// else do nothing {both are null}
		}
		else if(!passedIter_Table_Task.getTaskTemplateId().equals(this.taskTemplateId))
		{
			return false;
		}


		
		return true;
	}

	/**
	 * hash code generator for all fields
	 * @return int value of hash code for all fields
	 */
	@Override
	public int hashCode()
	{
		// The hash is computed once and cached: it starts at the -1 marker and adds the key's
		// hash, so taskTemplateId 5 gives -1 + 5 = 4, and every later call returns 4. Because the
		// cache is never reset, taskTemplateId must be final before the entity goes into a hashed
		// collection. A null key leaves -1 in place. Key 0 also gives -1 + 0 = -1, which is simply
		// recomputed on each call with the same result.
		if(hashCode == -1   && this.taskTemplateId != null)
		{
			this.hashCode += this.taskTemplateId.hashCode();
		}
	
		return hashCode;
	}

	/**
	 * This method returns string representation of this entity bean.
	 */
	@Override
	public String toString()
	{
		String equal = "="; //NO I18N
		String comma = ",";	//NO I18N
		// Produces text like Iter_Table_Task={TASK_TEMPLATE_ID=5,TEMPLATE_ID=null,...};
		// StringBuilder renders null fields as the text "null".
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTaskTemplateId());
		sb.append(comma);
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_NAME");
		sb.append(equal);
		sb.append(getVariableName());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(getTableName());
		sb.append(comma);
		sb.append("STATEMENT_ID");
		sb.append(equal);
		sb.append(getStatementId());
		sb.append(comma);
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getBooleanExpressionId());
		sb.append("}");
		return sb.toString();
	}



	/**
	 * Override this method to serialize the entity in more efficient manner.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Write a null indicator for each field :: real value = 115 byte, null value = 112 byte
		// Then write the actual value if it is not null

		if(this.taskTemplateId == null)
		{
			// Each of the six fields is written as one marker byte (112 for null, 115 for
			// present), followed by the value only when present. Example: with only taskTemplateId
			// set, the output is 1 + 8 bytes, then five single 112 bytes, for 14 bytes in total.
			// The field order here must stay identical to readExternal.
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.taskTemplateId);
		}

		if(this.templateId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.templateId);
		}

		if(this.variableName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF encodes modified UTF-8 with a two-byte length prefix. A string that encodes
			// to more than 65535 bytes throws UTFDataFormatException, and the stream is left
			// part-written.
			out.writeUTF(this.variableName);
		}

		if(this.tableName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.tableName);
		}

		if(this.statementId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.statementId);
		}

		if(this.booleanExpressionId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.booleanExpressionId);
		}

	}

	/**
	 * Override this method to correctly un-serialize the entity.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads back the fields in the order written by writeExternal; a 112 byte marks a null value.

		// read for taskTemplateId

		if(in.readByte() != 112)
		{
			// Fields are read in the fixed order writeExternal uses. Any marker byte other than
			// 112 is treated as present and the value that follows is read. A 112 marker leaves
			// the field untouched rather than setting it to null, which relies on readExternal
			// running on a freshly constructed instance.
			this.taskTemplateId = (Long)in.readLong();
		}

		// read for templateId

		if(in.readByte() != 112)
		{
			this.templateId = (Long)in.readLong();
		}

		// read for variableName

		if(in.readByte() != 112)
		{
			this.variableName = (String)in.readUTF();
		}

		// read for tableName

		if(in.readByte() != 112)
		{
			this.tableName = (String)in.readUTF();
		}

		// read for statementId

		if(in.readByte() != 112)
		{
			this.statementId = (Long)in.readLong();
		}

		// read for booleanExpressionId

		if(in.readByte() != 112)
		{
			this.booleanExpressionId = (Long)in.readLong();
		}

	}


	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
		// These factory methods build predicates on this table. Their operator codes match the
		// cases in evaluate: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in,
		// 9 not in, 10 starts with, 11 ends with, 12 contains, 13 does not contain.
		return new BeanPredicate("Iter_Table_Task", "TASK_TEMPLATE_ID", (Long)taskTemplateId, 0); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Iter_Table_Task", "TASK_TEMPLATE_ID", (Long)taskTemplateId, 4); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new BeanPredicate("Iter_Table_Task", "TASK_TEMPLATE_ID", (Long)taskTemplateId, 5); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		// The in and not-in forms take the whole list as the comparison value. evaluate casts that
		// value to a Collection.
		return new BeanPredicate("Iter_Table_Task", "TASK_TEMPLATE_ID", taskTemplateId, 8); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Iter_Table_Task", "TASK_TEMPLATE_ID", (Long)taskTemplateId, 6); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new BeanPredicate("Iter_Table_Task", "TASK_TEMPLATE_ID", (Long)taskTemplateId, 7); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Iter_Table_Task", "TASK_TEMPLATE_ID", (Long)taskTemplateId, 1); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Iter_Table_Task", "TASK_TEMPLATE_ID", taskTemplateId, 9); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate("Iter_Table_Task", "TEMPLATE_ID", (Long)templateId, 0); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Iter_Table_Task", "TEMPLATE_ID", (Long)templateId, 4); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("Iter_Table_Task", "TEMPLATE_ID", (Long)templateId, 5); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		return new BeanPredicate("Iter_Table_Task", "TEMPLATE_ID", templateId, 8); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Iter_Table_Task", "TEMPLATE_ID", (Long)templateId, 6); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("Iter_Table_Task", "TEMPLATE_ID", (Long)templateId, 7); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("Iter_Table_Task", "TEMPLATE_ID", (Long)templateId, 1); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		return new BeanPredicate("Iter_Table_Task", "TEMPLATE_ID", templateId, 9); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate variableNameContains(String variableName)
	{
		return new BeanPredicate("Iter_Table_Task", "VARIABLE_NAME", (String)variableName, 12); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate variableNameEndsWith(String variableName)
	{
		return new BeanPredicate("Iter_Table_Task", "VARIABLE_NAME", (String)variableName, 11); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate variableNameNotContains(String variableName)
	{
		return new BeanPredicate("Iter_Table_Task", "VARIABLE_NAME", (String)variableName, 13); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate variableNameStartsWith(String variableName)
	{
		return new BeanPredicate("Iter_Table_Task", "VARIABLE_NAME", (String)variableName, 10); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate variableNameEqual(String variableName)
	{
		return new BeanPredicate("Iter_Table_Task", "VARIABLE_NAME", (String)variableName, 0); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate variableNameIn(List<String> variableName)
	{
		return new BeanPredicate("Iter_Table_Task", "VARIABLE_NAME", variableName, 8); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate variableNameNotEqual(String variableName)
	{
		return new BeanPredicate("Iter_Table_Task", "VARIABLE_NAME", (String)variableName, 1); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate variableNameNotIn(List<String> variableName)
	{
		return new BeanPredicate("Iter_Table_Task", "VARIABLE_NAME", variableName, 9); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate tableNameContains(String tableName)
	{
		return new BeanPredicate("Iter_Table_Task", "TABLE_NAME", (String)tableName, 12); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate tableNameEndsWith(String tableName)
	{
		return new BeanPredicate("Iter_Table_Task", "TABLE_NAME", (String)tableName, 11); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate tableNameNotContains(String tableName)
	{
		return new BeanPredicate("Iter_Table_Task", "TABLE_NAME", (String)tableName, 13); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate tableNameStartsWith(String tableName)
	{
		return new BeanPredicate("Iter_Table_Task", "TABLE_NAME", (String)tableName, 10); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate tableNameEqual(String tableName)
	{
		return new BeanPredicate("Iter_Table_Task", "TABLE_NAME", (String)tableName, 0); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate tableNameIn(List<String> tableName)
	{
		return new BeanPredicate("Iter_Table_Task", "TABLE_NAME", tableName, 8); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate tableNameNotEqual(String tableName)
	{
		return new BeanPredicate("Iter_Table_Task", "TABLE_NAME", (String)tableName, 1); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate tableNameNotIn(List<String> tableName)
	{
		return new BeanPredicate("Iter_Table_Task", "TABLE_NAME", tableName, 9); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate statementIdEqual(Long statementId)
	{
		return new BeanPredicate("Iter_Table_Task", "STATEMENT_ID", (Long)statementId, 0); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate statementIdGreaterThanOrEqual(Long statementId)
	{
		return new BeanPredicate("Iter_Table_Task", "STATEMENT_ID", (Long)statementId, 4); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate statementIdGreaterThan(Long statementId)
	{
		return new BeanPredicate("Iter_Table_Task", "STATEMENT_ID", (Long)statementId, 5); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate statementIdIn(List<Long> statementId)
	{
		return new BeanPredicate("Iter_Table_Task", "STATEMENT_ID", statementId, 8); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate statementIdLessThanOrEqual(Long statementId)
	{
		return new BeanPredicate("Iter_Table_Task", "STATEMENT_ID", (Long)statementId, 6); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate statementIdLessThan(Long statementId)
	{
		return new BeanPredicate("Iter_Table_Task", "STATEMENT_ID", (Long)statementId, 7); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate statementIdNotEqual(Long statementId)
	{
		return new BeanPredicate("Iter_Table_Task", "STATEMENT_ID", (Long)statementId, 1); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate statementIdNotIn(List<Long> statementId)
	{
		return new BeanPredicate("Iter_Table_Task", "STATEMENT_ID", statementId, 9); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Iter_Table_Task", "BOOLEAN_EXPRESSION_ID", (Long)booleanExpressionId, 0); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Iter_Table_Task", "BOOLEAN_EXPRESSION_ID", (Long)booleanExpressionId, 4); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Iter_Table_Task", "BOOLEAN_EXPRESSION_ID", (Long)booleanExpressionId, 5); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate("Iter_Table_Task", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Iter_Table_Task", "BOOLEAN_EXPRESSION_ID", (Long)booleanExpressionId, 6); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Iter_Table_Task", "BOOLEAN_EXPRESSION_ID", (Long)booleanExpressionId, 7); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Iter_Table_Task", "BOOLEAN_EXPRESSION_ID", (Long)booleanExpressionId, 1); //NO I18N
	}

	/**
	 * method returns the predicate for the field
	 * @return BeanPredicate
	 */
	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate("Iter_Table_Task", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9); //NO I18N
	}

	/**
	 * method returns join object for entity relation
	 * @return join object
	 */
	public static Join getTaskTemplateIdJoin(int joinType)
	{
		String[] baseColumns = new String[1];
		baseColumns[0] = "TASK_TEMPLATE_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "TASK_TEMPLATE_ID";

		// Task_Templates is the base table here and this table is the referencing side.
		// baseColumns[i] is paired with refColumns[i].
		Join join = new Join("Task_Templates", "Iter_Table_Task", baseColumns, refColumns, joinType); //NO I18N

		return join;
	}

	/**
	 * method returns join object for entity relation
	 * @return join object
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String[] refColumns = new String[1];
		refColumns[0] = "TASK_TEMPLATE_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "TASK_TEMPLATE_ID";

		// The reversed form makes this table the base of the join. The column arrays hold the same
		// names, so swapping their declaration order changes nothing.
		Join join = new Join("Iter_Table_Task", "Task_Templates", baseColumns, refColumns, joinType); //NO I18N

		return join;
	}

	/**
	 * method returns join object for entity relation
	 * @return join object
	 */
	public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[1];
		baseColumns[0] = "TASK_TEMPLATE_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "TASK_TEMPLATE_ID";

		Table baseTable = null, refTable = null;
		// A null or empty alias produces an unaliased Table, so both cases give the same join as
		// the two-argument form.
		if(baseTableAlias != null && !"".equals(baseTableAlias))
		{
			baseTable = new Table("Task_Templates", baseTableAlias); //NO I18N
		}
		else
		{
			baseTable = new Table("Task_Templates"); //NO I18N
		}
		if(refTableAlias != null && !"".equals(refTableAlias))
		{
			refTable = new Table("Iter_Table_Task", refTableAlias); //NO I18N
		}
		else
		{
			refTable = new Table("Iter_Table_Task"); //NO I18N
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}


	/**
	 * method returns join object for entity relation
	 * @return join object
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[1];
		refColumns[0] = "TASK_TEMPLATE_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "TASK_TEMPLATE_ID";

		Table refTable = null, baseTable = null;
		// In the reversed form, refTableAlias applies to Task_Templates and baseTableAlias applies
		// to this table.
		if(refTableAlias != null && !"".equals(refTableAlias))
		{
			refTable = new Table("Task_Templates", refTableAlias); //NO I18N
		}
		else
		{
			refTable = new Table("Task_Templates"); //NO I18N
		}
		if(baseTableAlias != null && !"".equals(baseTableAlias))
		{
			baseTable = new Table("Iter_Table_Task", baseTableAlias); //NO I18N
		}
		else
		{
			baseTable = new Table("Iter_Table_Task"); //NO I18N
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}


	/**
	 * method returns join object for entity relation
	 * @return join object
	 */
	public static Join getStatementIdJoin(int joinType)
	{
		String[] baseColumns = new String[1];
		baseColumns[0] = "STATEMENT_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "STATEMENT_ID";

		Join join = new Join("Statements", "Iter_Table_Task", baseColumns, refColumns, joinType); //NO I18N

		return join;
	}

	/**
	 * method returns join object for entity relation
	 * @return join object
	 */
	public static Join getReversedStatementIdJoin(int joinType)
	{
		String[] refColumns = new String[1];
		refColumns[0] = "STATEMENT_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "STATEMENT_ID";

		Join join = new Join("Iter_Table_Task", "Statements", baseColumns, refColumns, joinType); //NO I18N

		return join;
	}

	/**
	 * method returns join object for entity relation
	 * @return join object
	 */
	public static Join getStatementIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[1];
		baseColumns[0] = "STATEMENT_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "STATEMENT_ID";

		Table baseTable = null, refTable = null;
		if(baseTableAlias != null && !"".equals(baseTableAlias))
		{
			baseTable = new Table("Statements", baseTableAlias); //NO I18N
		}
		else
		{
			baseTable = new Table("Statements"); //NO I18N
		}
		if(refTableAlias != null && !"".equals(refTableAlias))
		{
			refTable = new Table("Iter_Table_Task", refTableAlias); //NO I18N
		}
		else
		{
			refTable = new Table("Iter_Table_Task"); //NO I18N
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}


	/**
	 * method returns join object for entity relation
	 * @return join object
	 */
	public static Join getReversedStatementIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[1];
		refColumns[0] = "STATEMENT_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "STATEMENT_ID";

		Table refTable = null, baseTable = null;
		if(refTableAlias != null && !"".equals(refTableAlias))
		{
			refTable = new Table("Statements", refTableAlias); //NO I18N
		}
		else
		{
			refTable = new Table("Statements"); //NO I18N
		}
		if(baseTableAlias != null && !"".equals(baseTableAlias))
		{
			baseTable = new Table("Iter_Table_Task", baseTableAlias); //NO I18N
		}
		else
		{
			baseTable = new Table("Iter_Table_Task"); //NO I18N
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}


	/**
	 * method returns join object for entity relation
	 * @return join object
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType)
	{
		// For the composite reference, each position in baseColumns pairs with the same position
		// in refColumns. TEMPLATE_ID and VARIABLE_NAME must stay in the same order in both arrays.
		String[] baseColumns = new String[2];
		baseColumns[0] = "TEMPLATE_ID";
		baseColumns[1] = "VARIABLE_NAME";
		String[] refColumns = new String[2];
		refColumns[0] = "TEMPLATE_ID";
		refColumns[1] = "VARIABLE_NAME";

		Join join = new Join("DataObj_Variables", "Iter_Table_Task", baseColumns, refColumns, joinType); //NO I18N

		return join;
	}

	/**
	 * method returns join object for entity relation
	 * @return join object
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType)
	{
		String[] refColumns = new String[2];
		refColumns[0] = "TEMPLATE_ID";
		refColumns[1] = "VARIABLE_NAME";
		String[] baseColumns = new String[2];
		baseColumns[0] = "TEMPLATE_ID";
		baseColumns[1] = "VARIABLE_NAME";

		Join join = new Join("Iter_Table_Task", "DataObj_Variables", baseColumns, refColumns, joinType); //NO I18N

		return join;
	}

	/**
	 * method returns join object for entity relation
	 * @return join object
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[2];
		baseColumns[0] = "TEMPLATE_ID";
		baseColumns[1] = "VARIABLE_NAME";
		String[] refColumns = new String[2];
		refColumns[0] = "TEMPLATE_ID";
		refColumns[1] = "VARIABLE_NAME";

		Table baseTable = null, refTable = null;
		if(baseTableAlias != null && !"".equals(baseTableAlias))
		{
			baseTable = new Table("DataObj_Variables", baseTableAlias); //NO I18N
		}
		else
		{
			baseTable = new Table("DataObj_Variables"); //NO I18N
		}
		if(refTableAlias != null && !"".equals(refTableAlias))
		{
			refTable = new Table("Iter_Table_Task", refTableAlias); //NO I18N
		}
		else
		{
			refTable = new Table("Iter_Table_Task"); //NO I18N
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}


	/**
	 * method returns join object for entity relation
	 * @return join object
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		// The same pairing rule holds after reversal. Index 0 joins TEMPLATE_ID to TEMPLATE_ID and
		// index 1 joins VARIABLE_NAME to VARIABLE_NAME.
		String[] refColumns = new String[2];
		refColumns[0] = "TEMPLATE_ID";
		refColumns[1] = "VARIABLE_NAME";
		String[] baseColumns = new String[2];
		baseColumns[0] = "TEMPLATE_ID";
		baseColumns[1] = "VARIABLE_NAME";

		Table refTable = null, baseTable = null;
		if(refTableAlias != null && !"".equals(refTableAlias))
		{
			refTable = new Table("DataObj_Variables", refTableAlias); //NO I18N
		}
		else
		{
			refTable = new Table("DataObj_Variables"); //NO I18N
		}
		if(baseTableAlias != null && !"".equals(baseTableAlias))
		{
			baseTable = new Table("Iter_Table_Task", baseTableAlias); //NO I18N
		}
		else
		{
			baseTable = new Table("Iter_Table_Task"); //NO I18N
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}


	/**
	 * method returns join object for entity relation
	 * @return join object
	 */
	public static Join getBooleanExpressionIdJoin(int joinType)
	{
		String[] baseColumns = new String[1];
		baseColumns[0] = "BOOLEAN_EXPRESSION_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "BOOLEAN_EXPRESSION_ID";

		Join join = new Join("Boolean_Expressions", "Iter_Table_Task", baseColumns, refColumns, joinType); //NO I18N

		return join;
	}

	/**
	 * method returns join object for entity relation
	 * @return join object
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[1];
		refColumns[0] = "BOOLEAN_EXPRESSION_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "BOOLEAN_EXPRESSION_ID";

		Join join = new Join("Iter_Table_Task", "Boolean_Expressions", baseColumns, refColumns, joinType); //NO I18N

		return join;
	}

	/**
	 * method returns join object for entity relation
	 * @return join object
	 */
	public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[1];
		baseColumns[0] = "BOOLEAN_EXPRESSION_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "BOOLEAN_EXPRESSION_ID";

		Table baseTable = null, refTable = null;
		if(baseTableAlias != null && !"".equals(baseTableAlias))
		{
			baseTable = new Table("Boolean_Expressions", baseTableAlias); //NO I18N
		}
		else
		{
			baseTable = new Table("Boolean_Expressions"); //NO I18N
		}
		if(refTableAlias != null && !"".equals(refTableAlias))
		{
			refTable = new Table("Iter_Table_Task", refTableAlias); //NO I18N
		}
		else
		{
			refTable = new Table("Iter_Table_Task"); //NO I18N
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}


	/**
	 * method returns join object for entity relation
	 * @return join object
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[1];
		refColumns[0] = "BOOLEAN_EXPRESSION_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "BOOLEAN_EXPRESSION_ID";

		Table refTable = null, baseTable = null;
		if(refTableAlias != null && !"".equals(refTableAlias))
		{
			refTable = new Table("Boolean_Expressions", refTableAlias); //NO I18N
		}
		else
		{
			refTable = new Table("Boolean_Expressions"); //NO I18N
		}
		if(baseTableAlias != null && !"".equals(baseTableAlias))
		{
			baseTable = new Table("Iter_Table_Task", baseTableAlias); //NO I18N
		}
		else
		{
			baseTable = new Table("Iter_Table_Task"); //NO I18N
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}


}
