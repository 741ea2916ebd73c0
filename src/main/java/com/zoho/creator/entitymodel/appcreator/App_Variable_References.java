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
import com.zoho.creator.entitymodel.EntityKey;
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
 * This class is mapped to the table <b>App_Variable_References</b> in the database.
 */
public class App_Variable_References implements Entity,Externalizable{

	static final long serialVersionUID = 1727062777L;

	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization needs this public no-arg constructor. The parent data set
	 * stays null until setParentDataSet is called.
	 */
	public App_Variable_References()
	{
		this.hashCode = -1;
	}

	public App_Variable_References( EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Only the two ids are copied. The relation beans and the cached hash start empty, and
	 * updateRelations can fill the beans again from the new parent data set.
	 */
	public App_Variable_References( EntityDataSet parentDataSet ,App_Variable_References passedApp_Variable_References)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.workflowId = passedApp_Variable_References.getWorkflowId();
		this.variableId = passedApp_Variable_References.getVariableId();
	}

	/**
	 * Method to get the copy of this entity. 
	 * @param parentDataSet An object of {@link EntityDataSet}.
	 * @return {@link Entity}
	 */
	@Override
	public Entity getCopy( EntityDataSet parentDataSet)
	{
		return new App_Variable_References(parentDataSet,this);
	}


	/**
	 * Method to get the tablename for the specific entity.
	 * @return {@link String}
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "App_Variable_References";
	}

	/**
	 * Method to get the parentDataset associated with the entity.
	 * @return {@link EntityDataSet}
	 */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	/**
	 * Method to set the parentDataset to the entity
	 * @param parentDataSet An object of {@link EntityDataSet}
	 */
	@Override
	public void setParentDataSet( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Method to get the primary key associated with the entity.
	 * @return {@link EntityKey}
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		// The key values must stay in pkColumns order, WORKFLOW_ID then VARIABLE_ID, to match
		// getRowWithPK and the EntityRow positions.
		Object pkValues[] =
				{
					this.workflowId,
					this.variableId				};

		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}



	/**
	 * Method to get the row associated with this entity
	 * @return {@link Row}
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("App_Variable_References");
		row.set("WORKFLOW_ID",this.workflowId);
		row.set("VARIABLE_ID",this.variableId);

		return row;
	}

	/**
	 * Method to get the criteria on primary key.
	 * @return {@link Criteria}
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Predicate[] pkPredicates = new Predicate[2];
		
		Column WORKFLOW_IDColumn = new Column("App_Variable_References","WORKFLOW_ID");
		// Comparator 0 is the equality code, the same one evaluate handles as case 0. The two
		// conditions are joined with AND, so both columns must match.
		pkCriteria = new Criteria(WORKFLOW_IDColumn,this.workflowId , 0);
		Column VARIABLE_IDColumn = new Column("App_Variable_References","VARIABLE_ID");
		pkCriteria = pkCriteria.and(new Criteria(VARIABLE_IDColumn,this.variableId , 0));

		return pkCriteria;
	}

	private static String[] pkColumns = { 
				"WORKFLOW_ID",
					"VARIABLE_ID"			};

	private Long workflowId;
	private Long variableId;

	private Workflow_Files workflowIdBean;
	private App_Variable variableIdBean;

	/**
	 * Method to get the primary key column details
	 * @return {@link String}
	 */
	public static String[] getPKColumnDetails()
	{
		// This returns the shared static array, not a copy, so writing into it changes the key
		// columns for every caller.
		return pkColumns;
	}

	/**
	 * Method to identify if the passed columns are primary keys in this table.
	 * @param passedColumns The columns to be tested for as primary keys.
	 * @return boolean
	 */
	public static boolean isPrimaryKey(String ...  passedColumns)
	{
		// This checks that each name given is a key column, not that every key column is given.
		// isPrimaryKey("WORKFLOW_ID") is true, and a call with no arguments is true.
		for (int i = 0; i < passedColumns.length; i++)
		{
			if (!(ArrayUtils.contains(pkColumns, passedColumns[i])))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Method to get the value for the column that has been passed.
	 * @param columnName Name of the column whose value is to be retrieved.
	 * @return {@link Object}
	 */
	@Override
	public Object get(String columnName)
	{
		// An unknown column name returns null, the same as a known column whose value is null.
		if ("WORKFLOW_ID".equals(columnName)) {
			return this.getWorkflowId();
		} 
		if ("VARIABLE_ID".equals(columnName)) {
			return this.getVariableId();
		} 
		

		return null;
	}

	/**
	 * Method to set the value to the passed column name
	 * @param passedWorkflowId {@link Long}
	 */
	public void setWorkflowId( Long passedWorkflowId ) 
	{
		this.workflowId = passedWorkflowId;
	}

	/**
	 * Method to get the value for column <b>App_Variable_References.WORKFLOW_ID</b>
	 * @return {@link Long}
	 */
	public Long getWorkflowId()
	{
		return workflowId;
	}

	/**
	 * Method to set the value to the passed column name
	 * @param passedVariableId {@link Long}
	 */
	public void setVariableId( Long passedVariableId ) 
	{
		this.variableId = passedVariableId;
	}

	/**
	 * Method to get the value for column <b>App_Variable_References.VARIABLE_ID</b>
	 * @return {@link Long}
	 */
	public Long getVariableId()
	{
		return variableId;
	}

	/**
	 * Method to set the Entity {@link Workflow_Files} to field WorkflowIdBean
	 * @param workflowIdBean workflowIdBean.
	 */
	public void setWorkflowIdBean(Workflow_Files workflowIdBean )
	{
		this.workflowIdBean = workflowIdBean;
	}

	/**
	 * Method to get the field workflowIdBean.
	 * @return {@link Workflow_Files}
	 */
	public Workflow_Files getWorkflowIdBean()
	{
		return this.workflowIdBean;
	}
	/**
	 * Method to set the Entity {@link App_Variable} to field variableIdBean
	 * @param variableIdBean variableIdBean.
	 */
	public void setVariableIdBean(App_Variable variableIdBean )
	{
		this.variableIdBean = variableIdBean;
	}

	/**
	 * Method to get the field variableIdBean.
	 * @return {@link App_Variable}
	 */
	public App_Variable getVariableIdBean()
	{
		return this.variableIdBean;
	}
	public static Predicate getPKPredicate(Long workflowId,Long variableId)
	{
		// Both predicates must hold, so this matches only on the full composite key.
		return PredicateUtils.allPredicate(new Predicate[]{workflowIdEqual( workflowId),
		variableIdEqual( variableId)});
	}

	/**
	 * Method to update the values of the entity with the row.
	 * @param row {@link Row}
	 * @throws DataAccessException
	 * @throws IllegalArgumentException
	 */
	@Override
	public void update(  Row row ) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the entity unchanged. A row from another table throws
		// instead.
		if (row == null) {
			return;
		}
		
		if (!(row.getOriginalTableName().equals( this.getTableNameInDataBase() ) ))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// A value that is not a Long fails with ClassCastException.
		setWorkflowId((Long) row.get("WORKFLOW_ID"));
		setVariableId((Long) row.get("VARIABLE_ID"));

	}

	/**
	 * Method to update the values of the entity with the row.
	 * @param row The {@link EntityRow} will be updated into this entity
	 */
	@Override
	public void update(  EntityRow row ) throws SQLException
	{
		if (row == null) {
			return;
		}
		
		if (!(row.getTableName().equals( this.getTableNameInDataBase() ) ))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// Positions 0 and 1 follow the pkColumns order, WORKFLOW_ID then VARIABLE_ID. A value that
		// is not a Long fails with ClassCastException.
		if (row.allColumnValuesPresent())
		{
			setWorkflowId((Long) row.get(0));
			setVariableId((Long) row.get(1));
			}
		else
		{
			// On a partial row, only the columns that are present are overwritten. The other id
			// keeps its current value.
			if(row.isColumnValuePresent(0))
			{
				setWorkflowId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setVariableId((Long) row.get(1));
			}
			}
	}

	/**
	 * Method to update the relationship bean's.
	 */
	@Override
	public void updateRelations()
	{
		// When an id is non-null this dereferences parentDataSet, so the entity must have a parent
		// data set first. A lookup that finds nothing leaves any bean set earlier in place.
		Workflow_Files appVariableReferencesFk1Entity = null;
		BeanPredicate appVariableReferencesFk1Predicate = null;
		if(this.workflowId != null)
		{
			// If WORKFLOW_ID is the key of Workflow_Files, the parent is found by key. Otherwise
			// it is found by scanning with a predicate on that column.
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.workflowId);
				appVariableReferencesFk1Entity=(Workflow_Files)this.parentDataSet.getEntity("Workflow_Files", key);
			}
			else
			{
				appVariableReferencesFk1Predicate=Workflow_Files.workflowIdEqual(this.workflowId);
				appVariableReferencesFk1Entity=(Workflow_Files)this.parentDataSet.getEntity(appVariableReferencesFk1Predicate);
			}

		}

		if(appVariableReferencesFk1Entity != null)
		{
			this.setWorkflowIdBean(appVariableReferencesFk1Entity);
			this.parentDataSet.updateRelationIndex(appVariableReferencesFk1Entity,this,"WORKFLOW_ID");

		}

		App_Variable appVariableReferencesFk2Entity = null;
		BeanPredicate appVariableReferencesFk2Predicate = null;
		if(this.variableId != null)
		{
			// Same resolution as for WORKFLOW_ID: by key when VARIABLE_ID is the key of
			// App_Variable, otherwise by predicate.
			if(App_Variable.isPrimaryKey("VARIABLE_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.variableId);
				appVariableReferencesFk2Entity=(App_Variable)this.parentDataSet.getEntity("App_Variable", key);
			}
			else
			{
				appVariableReferencesFk2Predicate=App_Variable.variableIdEqual(this.variableId);
				appVariableReferencesFk2Entity=(App_Variable)this.parentDataSet.getEntity(appVariableReferencesFk2Predicate);
			}

		}

		if(appVariableReferencesFk2Entity != null)
		{
			this.setVariableIdBean(appVariableReferencesFk2Entity);
			this.parentDataSet.updateRelationIndex(appVariableReferencesFk2Entity,this,"VARIABLE_ID");

		}

	}

	/**
	 * Method to compare the value of a field with the passed value.
	 * @param columnName The name of the column whose value has to be compared.
	 * @param value The value that the column is compared with.
	 * @param operator The operator that can be used for comparing values.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// The operator codes match the BeanPredicate factories below: 0 equal, 1 not equal, 4 to 7
		// the ordered comparisons, 8 in, 9 not in. Any other code, and any other column name,
		// falls through to false. For 4 to 9 the value must be a Long or a Collection, or the cast
		// throws ClassCastException.
		if ("WORKFLOW_ID".equals(columnName)) {
			switch(operator) {
					case 0	   : 
							return BeanPredicateUtil.equal(this.getWorkflowId(), value);

					case 1  : 
							return BeanPredicateUtil.notEqual(this.getWorkflowId(), value);

					case 4 : 
							return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowId(),(Long) value);

					case 5	  : 
							return BeanPredicateUtil.greaterThan(this.getWorkflowId(),(Long) value);

					case 6 : 
							return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowId(),(Long) value);

					case 7	  : 
							return BeanPredicateUtil.lessThan(this.getWorkflowId(),(Long) value);

					case 8      		:
							return BeanPredicateUtil.in(this.getWorkflowId(),(Collection)value);

					case 9         :
							return BeanPredicateUtil.notIn(this.getWorkflowId(),(Collection)value);

					default 		   : 
							break;
			}
		} 
		if ("VARIABLE_ID".equals(columnName)) {
			switch(operator) {
					case 0	   : 
							return BeanPredicateUtil.equal(this.getVariableId(), value);

					case 1  : 
							return BeanPredicateUtil.notEqual(this.getVariableId(), value);

					case 4 : 
							return BeanPredicateUtil.greaterThanOrEqual(this.getVariableId(),(Long) value);

					case 5	  : 
							return BeanPredicateUtil.greaterThan(this.getVariableId(),(Long) value);

					case 6 : 
							return BeanPredicateUtil.lessThanOrEqual(this.getVariableId(),(Long) value);

					case 7	  : 
							return BeanPredicateUtil.lessThan(this.getVariableId(),(Long) value);

					case 8      		:
							return BeanPredicateUtil.in(this.getVariableId(),(Collection)value);

					case 9         :
							return BeanPredicateUtil.notIn(this.getVariableId(),(Collection)value);

					default 		   : 
							break;
			}
		} 
		
		return false;
	}

	/**
	 * Method to compare this entity with the passed entity
	 * @param object An object of {@link App_Variable_References}
	 */
	@Override
	public boolean equals(Object object)
	{
		if (object == null) {
			return false;
		}	
			if (this == object) {
				return true;
			}
			if (!(object instanceof App_Variable_References)) {
				return false;
		}
		App_Variable_References passedApp_Variable_References = (App_Variable_References) object;

		// Two null ids count as equal. A null and a non-null id are unequal. This matches
		// hashCode, where a null id adds nothing.
		boolean isPassedWorkflowIdNull = passedApp_Variable_References.getWorkflowId() == null; 
		boolean isThisWorkflowIdNull = this.workflowId == null;
		if(!isPassedWorkflowIdNull && !isThisWorkflowIdNull){
			if(!passedApp_Variable_References.getWorkflowId().equals(this.workflowId)){
				return false;
			}
		}else{
			if(isPassedWorkflowIdNull != isThisWorkflowIdNull){
				return false;
			}
		}
		boolean isPassedVariableIdNull = passedApp_Variable_References.getVariableId() == null; 
		boolean isThisVariableIdNull = this.variableId == null;
		if(!isPassedVariableIdNull && !isThisVariableIdNull){
			if(!passedApp_Variable_References.getVariableId().equals(this.variableId)){
				return false;
			}
		}else{
			if(isPassedVariableIdNull != isThisVariableIdNull){
				return false;
			}
		}

		return true;
	}

	/**
	 * Method to get the hashcode value.
	 * @return int
	 */
	@Override
	public int hashCode()
	{
		// The hash is computed once and cached; the setters and readExternal do not clear it, so
		// it keeps the key values from the first call. The sum starts from -1: WORKFLOW_ID 10 and
		// VARIABLE_ID 20 give -1 + 10 + 20 = 29. If both ids are null, or their hashes sum to 0,
		// the result stays -1 and is recomputed the same way on each call.
		if( hashCode == -1)
		{
			if(  this.workflowId!= null ) {
				hashCode += this.workflowId.hashCode();
			}
			if(  this.variableId!= null ) {
				hashCode += this.variableId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Method to get the toString implementation.
	 * @return {@link String}
	 */
	@Override
	public String toString()
	{
		// For example, ids 10 and 20 give
		// "App_Variable_References={WORKFLOW_ID=10,VARIABLE_ID=20}". A null id prints as "null".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("WORKFLOW_ID");
		sb.append(equal);
		sb.append(this.getWorkflowId());
		sb.append(comma);
		sb.append("VARIABLE_ID");
		sb.append(equal);
		sb.append(this.getVariableId());
		sb.append("}");

		return sb.toString();

	}

	/**
	 * This is an implementation of the write external to handle serialization of EntityObject.
	 * A marker byte precedes each value: 112 for null, 115 for a present value.
	 * @param objectOutput  The stream into which this object is to be Externalized
	 * @exception IOException The Exception is thrown while externalising.
	 */
	@Override
	public void writeExternal( ObjectOutput objectOutput )throws IOException 
	{
		// Each field is written as one marker byte, followed by an 8-byte long only when the id is
		// present. Changing this order or layout breaks readExternal for streams already written.
		if(this.workflowId==null) {
			objectOutput.writeByte(112);
		}
		else {
			objectOutput.writeByte(115);
			objectOutput.writeLong( workflowId);
		}
		if(this.variableId==null) {
			objectOutput.writeByte(112);
		}
		else {
			objectOutput.writeByte(115);
			objectOutput.writeLong( variableId);
		}
		
	}

	/**
	 * This is an implementation of the read external  to handle deserialization of EntityObject.
	 * @param objectInput  The stream to read data from in order to restore the object.
	 * @exception IOException ,ClassNotFoundException The Exception is thrown while externalising.
	 */
	@Override
	public void readExternal( ObjectInput objectInput )throws IOException, ClassNotFoundException 
	{
		// Fields are read in the order writeExternal writes them, WORKFLOW_ID then VARIABLE_ID.
		// Any marker other than 112 is taken as present. On 112 the field is not assigned, so it
		// keeps its current value, which is null on an instance made by the no-arg constructor.
		if (objectInput.readByte() != 112) { 
			this.workflowId=objectInput.readLong();
		}
		if (objectInput.readByte() != 112) { 
			this.variableId=objectInput.readLong();
		}
		
		
	}

	/**
	 * Prepares predicate for App_Variable_References.WORKFLOW_ID.
	 * @param workflowId  Bean Query literal.
	 * @return  {@link BeanPredicate} - Predicate for App_Variable_References.WORKFLOW_ID.
	 */
	public static BeanPredicate workflowIdEqual(Long workflowId)
	{
		return new BeanPredicate("App_Variable_References","WORKFLOW_ID",workflowId, 0);
	}
	/**
	 * Prepares predicate for App_Variable_References.WORKFLOW_ID.
	 * @param workflowId  Bean Query literal.
	 * @return  {@link BeanPredicate} - Predicate for App_Variable_References.WORKFLOW_ID.
	 */
	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
	{
		return new BeanPredicate("App_Variable_References","WORKFLOW_ID",workflowId, 4);
	}
	/**
	 * Prepares predicate for App_Variable_References.WORKFLOW_ID.
	 * @param workflowId  Bean Query literal.
	 * @return  {@link BeanPredicate} - Predicate for App_Variable_References.WORKFLOW_ID.
	 */
	public static BeanPredicate workflowIdGreaterThan(Long workflowId)
	{
		return new BeanPredicate("App_Variable_References","WORKFLOW_ID",workflowId, 5);
	}
	/**
	 * Prepares predicate for App_Variable_References.WORKFLOW_ID.
	 * @param workflowId  Bean Query literal.
	 * @return  {@link BeanPredicate} - Predicate for App_Variable_References.WORKFLOW_ID.
	 */
	public static BeanPredicate workflowIdIn(List<Long> workflowId)
	{
		// evaluate casts the value for code 8 to Collection, so the list is tested for membership
		// as a whole.
		return new BeanPredicate("App_Variable_References","WORKFLOW_ID",workflowId, 8);
	}
	/**
	 * Prepares predicate for App_Variable_References.WORKFLOW_ID.
	 * @param workflowId  Bean Query literal.
	 * @return  {@link BeanPredicate} - Predicate for App_Variable_References.WORKFLOW_ID.
	 */
	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
	{
		return new BeanPredicate("App_Variable_References","WORKFLOW_ID",workflowId, 6);
	}
	/**
	 * Prepares predicate for App_Variable_References.WORKFLOW_ID.
	 * @param workflowId  Bean Query literal.
	 * @return  {@link BeanPredicate} - Predicate for App_Variable_References.WORKFLOW_ID.
	 */
	public static BeanPredicate workflowIdLessThan(Long workflowId)
	{
		return new BeanPredicate("App_Variable_References","WORKFLOW_ID",workflowId, 7);
	}
	/**
	 * Prepares predicate for App_Variable_References.WORKFLOW_ID.
	 * @param workflowId  Bean Query literal.
	 * @return  {@link BeanPredicate} - Predicate for App_Variable_References.WORKFLOW_ID.
	 */
	public static BeanPredicate workflowIdNotEqual(Long workflowId)
	{
		return new BeanPredicate("App_Variable_References","WORKFLOW_ID",workflowId, 1);
	}
	/**
	 * Prepares predicate for App_Variable_References.WORKFLOW_ID.
	 * @param workflowId  Bean Query literal.
	 * @return  {@link BeanPredicate} - Predicate for App_Variable_References.WORKFLOW_ID.
	 */
	public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
	{
		return new BeanPredicate("App_Variable_References","WORKFLOW_ID",workflowId, 9);
	}
	
	/**
	 * Prepares predicate for App_Variable_References.VARIABLE_ID.
	 * @param variableId  Bean Query literal.
	 * @return  {@link BeanPredicate} - Predicate for App_Variable_References.VARIABLE_ID.
	 */
	public static BeanPredicate variableIdEqual(Long variableId)
	{
		return new BeanPredicate("App_Variable_References","VARIABLE_ID",variableId, 0);
	}
	/**
	 * Prepares predicate for App_Variable_References.VARIABLE_ID.
	 * @param variableId  Bean Query literal.
	 * @return  {@link BeanPredicate} - Predicate for App_Variable_References.VARIABLE_ID.
	 */
	public static BeanPredicate variableIdGreaterThanOrEqual(Long variableId)
	{
		return new BeanPredicate("App_Variable_References","VARIABLE_ID",variableId, 4);
	}
	/**
	 * Prepares predicate for App_Variable_References.VARIABLE_ID.
	 * @param variableId  Bean Query literal.
	 * @return  {@link BeanPredicate} - Predicate for App_Variable_References.VARIABLE_ID.
	 */
	public static BeanPredicate variableIdGreaterThan(Long variableId)
	{
		return new BeanPredicate("App_Variable_References","VARIABLE_ID",variableId, 5);
	}
	/**
	 * Prepares predicate for App_Variable_References.VARIABLE_ID.
	 * @param variableId  Bean Query literal.
	 * @return  {@link BeanPredicate} - Predicate for App_Variable_References.VARIABLE_ID.
	 */
	public static BeanPredicate variableIdIn(List<Long> variableId)
	{
		return new BeanPredicate("App_Variable_References","VARIABLE_ID",variableId, 8);
	}
	/**
	 * Prepares predicate for App_Variable_References.VARIABLE_ID.
	 * @param variableId  Bean Query literal.
	 * @return  {@link BeanPredicate} - Predicate for App_Variable_References.VARIABLE_ID.
	 */
	public static BeanPredicate variableIdLessThanOrEqual(Long variableId)
	{
		return new BeanPredicate("App_Variable_References","VARIABLE_ID",variableId, 6);
	}
	/**
	 * Prepares predicate for App_Variable_References.VARIABLE_ID.
	 * @param variableId  Bean Query literal.
	 * @return  {@link BeanPredicate} - Predicate for App_Variable_References.VARIABLE_ID.
	 */
	public static BeanPredicate variableIdLessThan(Long variableId)
	{
		return new BeanPredicate("App_Variable_References","VARIABLE_ID",variableId, 7);
	}
	/**
	 * Prepares predicate for App_Variable_References.VARIABLE_ID.
	 * @param variableId  Bean Query literal.
	 * @return  {@link BeanPredicate} - Predicate for App_Variable_References.VARIABLE_ID.
	 */
	public static BeanPredicate variableIdNotEqual(Long variableId)
	{
		return new BeanPredicate("App_Variable_References","VARIABLE_ID",variableId, 1);
	}
	/**
	 * Prepares predicate for App_Variable_References.VARIABLE_ID.
	 * @param variableId  Bean Query literal.
	 * @return  {@link BeanPredicate} - Predicate for App_Variable_References.VARIABLE_ID.
	 */
	public static BeanPredicate variableIdNotIn(List<Long> variableId)
	{
		return new BeanPredicate("App_Variable_References","VARIABLE_ID",variableId, 9);
	}
	

	/**
	 * Method to get the join columns
	 * @param joinType -Type of the join
	 * @return {@link Join} object
	 */
	public static Join getWorkflowIdJoin(int joinType)
	{
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"WORKFLOW_ID"};

		// Workflow_Files is the base table and this table is the referencing side, joined on
		// WORKFLOW_ID in both.
		return new Join("Workflow_Files", "App_Variable_References", baseColumns, refColumns, joinType);
	}

	/**
	 * Method to get the reverse join columns
	 * @param joinType -Type of the join
	 * @return {@link Join} object
	 */
	public static Join getReversedWorkflowIdJoin(int joinType)
	{
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"WORKFLOW_ID"};

		// This is the same join with the sides swapped: this table is the base and Workflow_Files
		// is the referenced table.
		return new Join("App_Variable_References", "Workflow_Files", baseColumns, refColumns, joinType);
	}

	/**
	 * Method to get the join columns
	 * @param joinType -Type of the join
	 * @return {@link Join} object
	 */
	public static Join getWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"WORKFLOW_ID"};
		Table baseTable;
		// A null or empty alias gives the table without an alias.
		if(baseTableAlias != null && ! baseTableAlias.isEmpty()){
			baseTable = new Table("Workflow_Files", baseTableAlias);
		}
		else{
			baseTable = new Table("Workflow_Files");
		}

		Table refTable;
		if(refTableAlias != null && ! refTableAlias.isEmpty()){
			refTable = new Table("App_Variable_References", refTableAlias);
		}
		else{
			refTable = new Table("App_Variable_References");
		}


		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Method to get the reverse join columns
	 * @param joinType -Type of the join
	 * @return {@link Join} object
	 */
	public static Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"WORKFLOW_ID"};

		Table refTable;
		if(refTableAlias != null && ! refTableAlias.isEmpty()){
			refTable = new Table("Workflow_Files", refTableAlias);
		}
		else{
			refTable = new Table("Workflow_Files");
		}

		Table baseTable;
		if(baseTableAlias != null && ! baseTableAlias.isEmpty()){
			baseTable = new Table("App_Variable_References", baseTableAlias);
		}
		else{
			baseTable = new Table("App_Variable_References");
		}

		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Method to get the join columns
	 * @param joinType -Type of the join
	 * @return {@link Join} object
	 */
	public static Join getVariableIdJoin(int joinType)
	{
		String[] baseColumns = {"VARIABLE_ID"};
		String[] refColumns = {"VARIABLE_ID"};

		// App_Variable is the base table and this table is the referencing side, joined on
		// VARIABLE_ID in both.
		return new Join("App_Variable", "App_Variable_References", baseColumns, refColumns, joinType);
	}

	/**
	 * Method to get the reverse join columns
	 * @param joinType -Type of the join
	 * @return {@link Join} object
	 */
	public static Join getReversedVariableIdJoin(int joinType)
	{
		String[] refColumns = {"VARIABLE_ID"};
		String[] baseColumns = {"VARIABLE_ID"};

		// This is the same join with the sides swapped: this table is the base and App_Variable is
		// the referenced table.
		return new Join("App_Variable_References", "App_Variable", baseColumns, refColumns, joinType);
	}

	/**
	 * Method to get the join columns
	 * @param joinType -Type of the join
	 * @return {@link Join} object
	 */
	public static Join getVariableIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"VARIABLE_ID"};
		String[] refColumns = {"VARIABLE_ID"};
		Table baseTable;
		if(baseTableAlias != null && ! baseTableAlias.isEmpty()){
			baseTable = new Table("App_Variable", baseTableAlias);
		}
		else{
			baseTable = new Table("App_Variable");
		}

		Table refTable;
		if(refTableAlias != null && ! refTableAlias.isEmpty()){
			refTable = new Table("App_Variable_References", refTableAlias);
		}
		else{
			refTable = new Table("App_Variable_References");
		}


		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Method to get the reverse join columns
	 * @param joinType -Type of the join
	 * @return {@link Join} object
	 */
	public static Join getReversedVariableIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"VARIABLE_ID"};
		String[] baseColumns = {"VARIABLE_ID"};

		Table refTable;
		if(refTableAlias != null && ! refTableAlias.isEmpty()){
			refTable = new Table("App_Variable", refTableAlias);
		}
		else{
			refTable = new Table("App_Variable");
		}

		Table baseTable;
		if(baseTableAlias != null && ! baseTableAlias.isEmpty()){
			baseTable = new Table("App_Variable_References", baseTableAlias);
		}
		else{
			baseTable = new Table("App_Variable_References");
		}

		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
}
