/*
 * Holds one row of the View_Function table as a bean with thirteen nullable column fields, keyed
 * by FUNCTION_ID alone. The bean converts between persistence Row objects, positional EntityRow
 * objects, a compact Externalizable byte stream and a text form. get, toString, writeExternal,
 * readExternal and both update methods all walk the columns in one fixed order, and the positional
 * update and readExternal depend on that order. Static factories build BeanPredicate and Join
 * objects over the same columns, and evaluate answers the same comparison codes in memory.
 * updateRelations turns five foreign-key fields into referenced beans through the parent
 * EntityDataSet, so that data set must be set before it is called.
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

/**
 * <p>
 * The bean class to perform DML operations for <code>View_Function</code>
 * table.
 * </p>
 * <p>
 * The bean objects gets constructed from the available columns in the table
 * with indexed accessors using column names. <br>
 * For each column value, the data type is chosen based on the data type of the
 * column available in database.
 * </p>
 * <p>The following tasks can be achieved using the bean object</p>
 * <ul>
 * <li>Holds the data of a row for the table</li>
 * <li>Provides conversion of row to entity</li>
 * <li>Provide Criteria constructed on the fields can be used for querying on
 * this Bean or table</li>
 * <li>Provides in-memory query evaluation if case statement is build upon the
 * columnNames and the field accessors</li>
 * </ul>
 *
 */
public  class View_Function implements Entity, Externalizable
{
	/**
	 * Java serialization checks this value whenever a stream holds this class, so changing it
	 * makes streams written earlier unreadable.
	 */
	static final long serialVersionUID = 1397995838L;

	/**
	 * Holds the hash code for the particular entity object.
	 */
	private int hashCode=-1;

	/**
	 * Holds the entitydataset to which this entity is associated.
	 */
	private EntityDataSet parentDataSet;




	/**
	 * The default constructor for the bean.
	 */
	public View_Function(){
		// The value -1 marks the hash as not yet computed; hashCode() fills it in only while the
		// field still holds this value.
		hashCode=-1;
	}
	/**
	 * Constructor binding the bean to the given data set.
	 *
	 * @param parentDataSet reference to the EntityDataSet to which the bean refers.
	 */
	public View_Function(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	/**
	 * This constructor clones the column values of the given entity.
	 *
	 * @param parentDataSet reference to the EntityDataSet to which the bean refers.
	 * @param bean bean object from which the clone should happen
	 */
	public View_Function(EntityDataSet parentDataSet,View_Function bean){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
      	// Each column value is copied through the source's getters, so the copy shares the
      	// source's wrapper and String references. The related beans attached by updateRelations
      	// are not copied, so the copy has none until its own updateRelations runs.
      	this.functionId=	bean.getFunctionId();
      	this.viewComponentId=	bean.getViewComponentId();
      	this.viewId=	bean.getViewId();
      	this.workflowId=	bean.getWorkflowId();
      	this.displayName=	bean.getDisplayName();
      	this.sequenceId=	 bean.getSequenceId();
      	this.status=	 bean.getStatus();
      	this.isEnabled=	 bean.getIsEnabled();
      	this.executionType=	 bean.getExecutionType();
      	this.showInRecordMenu=	 bean.getShowInRecordMenu();
      	this.successMsg=	bean.getSuccessMsg();
      	this.customWfId=	bean.getCustomWfId();
      	this.appWorkflowId=	bean.getAppWorkflowId();
	}

	/**
	 * This holds the entityKey specific for the entity bean.
	 */
	public static class  ViewFunctionEntityKey implements EntityKey{

		/**
		 * holds the hashCode for the entity key.
		 */
		private final int hashCode;

		/**
		 * holds the value of the column for this entity key. 
		 */
		private final long functionId;



		/**
		 * Regular constructor for entityKey.
		 *
		 * @param functionId the value for the column to construct the unique entityKey.
		 */
		public ViewFunctionEntityKey(long functionId){
			this.functionId=functionId;
			// Caching the hash once is valid because functionId is final. Two keys with equal ids
			// therefore always hash alike, as equals requires.
			hashCode=Long.hashCode(functionId);
		}

		/**
		 * will check for the equality of object.
		 *
		 * @param DONOT_DISTURB the object to be compared.
		 */
		@Override
		public boolean equals(Object DONOT_DISTURB)
		{
			if(this == DONOT_DISTURB)
			{
				return true;
			}
			// The check needs the exact same runtime class, not just an instance of it. A key of
			// another entity type never matches, even when it carries the same id.
			if((DONOT_DISTURB == null) || (getClass() != DONOT_DISTURB.getClass()))
			{
				return false;
			}

			ViewFunctionEntityKey passedEntityKey=(ViewFunctionEntityKey)DONOT_DISTURB;
			// Both ids are primitive longs, so this is a value comparison and cannot hit a null.
			if(functionId != passedEntityKey.functionId){
				return false;
			}

			return true;
		}

		/**
		 * will give the hashCode for the object.
		 */
		@Override
		public int hashCode(){
			return hashCode;
		}

		/**
		 * will give the string representation of entityKey.
		 */
		@Override
		public String toString(){
			// A key for id 42, for example, renders as [42].
			return "["+functionId+"]";
		}	
	}

	/**
	 * Returns a copy of the entity.
	 * @param parentDataSet parent data set for the entity
	 * @return Entity A copy of the entity
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Delegates to the copy constructor and binds the copy to the data set passed in, not to
		// this bean's own parent data set.
		return new View_Function(parentDataSet,this);
	}

	/**
	 * Returns the table name of the beam in database.
	 * @return String the table name of the beam
	 */
	@Override
	public String getTableNameInDataBase() {
		return "View_Function";
	}

	/**
	 * Returns the parent data set to which the entity belongs
	 * @return EntityDataSet parent data set of the entity
	 */
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	/**
	 * Sets the parent data set to which the entity  is associated
	 * @param parentDataSet parent data set of the entity
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
	}

	/**
	 * Returns the primary key details of entity.
	 *
	 * @return EntityKey the primary key details of entity
	 */
	@Override
	public EntityKey getPrimaryKey(){
		// functionId must be set before this is called: it is unboxed to a long for the key
		// constructor, and a null value throws NullPointerException.
		return new ViewFunctionEntityKey(functionId);
	}

	/**
	 * Returns the row with the primary keys.
	 *
	 * @return Row row with primary key set
	 */
	@Override
	public Row getRowWithPK(){
		Row row=new Row("View_Function");
		// Only the primary-key column is set, so every other column of the returned row is left
		// unset.
		row.set("FUNCTION_ID", functionId);
		return row;
	}

	/**
	 * get the primary key criteria of what this bean represents.
	 *
	 * @return return the Criteria for the primary key columns.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria(){

		Criteria criteria=null;
		Column columnObj =new Column("View_Function","FUNCTION_ID");
		// The operator 0 is the code that evaluate and functionIdEqual treat as equality, so the
		// criteria reads FUNCTION_ID equal to functionId.
		criteria=new Criteria(columnObj, functionId, 0);

		return criteria;
	}



	/**
	 * a static object array to hold the primary key column names for the table.
	 */
	private static String[] pkColumns={"FUNCTION_ID"};



	/**
	 * This is the only primary-key column, and equals and hashCode look at nothing else.
	 */
	private Long functionId;



	/**
	 * Foreign key to View_Component.VIEW_COMPONENT_ID; the View_Component join methods and
	 * updateRelations use it.
	 */
	private Long viewComponentId;



	/**
	 * Foreign key to AppCreator_Views.VIEW_ID; the view join methods and updateRelations use it.
	 */
	private Long viewId;



	/**
	 * Foreign key to Workflow_Templates.WORKFLOW_TEMPLATE_ID, even though the column here is named
	 * WORKFLOW_ID. It is unrelated to appWorkflowId.
	 */
	private Long workflowId;



	private String displayName;



	private Integer sequenceId;



	private Integer status;



	private Boolean isEnabled;



	private Integer executionType;



	private Boolean showInRecordMenu;



	private String successMsg;



	/**
	 * Foreign key to Custom_Workflow.FUNCTION_ID, as the custom workflow join methods show.
	 */
	private Long customWfId;



	/**
	 * Foreign key to App_Workflows.WORKFLOW_ID, as the app workflow join methods show.
	 */
	private Long appWorkflowId;



	/**
	 * will give us the pkCloumns defined for this entity.
	 *
	 * @return String array of the primary key columns for the table or entity.
	 */
	public static String[] getPKColumnDetails(){
		// Returns the shared static array itself, not a copy, so callers must not write into it.
		return pkColumns;
	}

	/**
	 * will give us whether the set of column are pkcolumns.
	 *
	 * @param input the column names.
	 * @return boolean return whether the set of columns are pk columns.
	 */
	public static boolean isPrimaryKey(String...input){
		// Returns true only when every given name appears in pkColumns, matched case-sensitively.
		// For example, isPrimaryKey("FUNCTION_ID") is true and
		// isPrimaryKey("FUNCTION_ID","VIEW_ID") is false. A call with no names skips the loop and
		// returns true. The method does not check that all key columns were given.
		for(int i=0;i<input.length;i++){
			if(!ArrayUtils.contains(pkColumns, input[i])){
				return false;
			}
		}
		return true;
	}



	/**
	 * will give us the value corresponding to the column given.
	 *
	 * @param columnName the name of the column.
	 * @return Object the value of column, or null when the column name is unknown.
	 */
	@Override
	public Object get(String columnName){

		// Column names are matched case-sensitively through String.equals. A null or unknown name
		// falls through to the final null, which a caller cannot tell apart from a known column
		// whose value is null.
		if("FUNCTION_ID".equals(columnName)){
			return getFunctionId();
		} 
		if("VIEW_COMPONENT_ID".equals(columnName)){
			return getViewComponentId();
		} 
		if("VIEW_ID".equals(columnName)){
			return getViewId();
		} 
		if("WORKFLOW_ID".equals(columnName)){
			return getWorkflowId();
		} 
		if("DISPLAY_NAME".equals(columnName)){
			return getDisplayName();
		} 
		if("SEQUENCE_ID".equals(columnName)){
			return getSequenceId();
		} 
		if("STATUS".equals(columnName)){
			return getStatus();
		} 
		if("IS_ENABLED".equals(columnName)){
			return getIsEnabled();
		} 
		if("EXECUTION_TYPE".equals(columnName)){
			return getExecutionType();
		} 
		if("SHOW_IN_RECORD_MENU".equals(columnName)){
			return getShowInRecordMenu();
		} 
		if("SUCCESS_MSG".equals(columnName)){
			return getSuccessMsg();
		} 
		if("CUSTOM_WF_ID".equals(columnName)){
			return getCustomWfId();
		} 
		if("APP_WORKFLOW_ID".equals(columnName)){
			return getAppWorkflowId();
		} 
		return null;
	}
	/**
	 * Setters store the value without any check, nulls included. A null is later written as the
	 * 'p' marker by writeExternal.
	 */
	public void setFunctionId(Long functionId){
		this.functionId=functionId;
	}

	public Long getFunctionId(){
		return functionId;
	}


	public void setViewComponentId(Long viewComponentId){
		this.viewComponentId=viewComponentId;
	}

	public Long getViewComponentId(){
		return viewComponentId;
	}


	public void setViewId(Long viewId){
		this.viewId=viewId;
	}

	public Long getViewId(){
		return viewId;
	}


	public void setWorkflowId(Long workflowId){
		this.workflowId=workflowId;
	}

	public Long getWorkflowId(){
		return workflowId;
	}


	public void setDisplayName(String displayName){
		this.displayName=displayName;
	}

	public String getDisplayName(){
		return displayName;
	}


	public void setSequenceId(Integer sequenceId){
		this.sequenceId=sequenceId;
	}

	public Integer getSequenceId(){
		return sequenceId;
	}


	public void setStatus(Integer status){
		this.status=status;
	}

	public Integer getStatus(){
		return status;
	}


	public void setIsEnabled(Boolean isEnabled){
		this.isEnabled=isEnabled;
	}

	public Boolean getIsEnabled(){
		return isEnabled;
	}


	public void setExecutionType(Integer executionType){
		this.executionType=executionType;
	}

	public Integer getExecutionType(){
		return executionType;
	}


	public void setShowInRecordMenu(Boolean showInRecordMenu){
		this.showInRecordMenu=showInRecordMenu;
	}

	public Boolean getShowInRecordMenu(){
		return showInRecordMenu;
	}


	public void setSuccessMsg(String successMsg){
		this.successMsg=successMsg;
	}

	public String getSuccessMsg(){
		return successMsg;
	}


	public void setCustomWfId(Long customWfId){
		this.customWfId=customWfId;
	}

	public Long getCustomWfId(){
		return customWfId;
	}


	public void setAppWorkflowId(Long appWorkflowId){
		this.appWorkflowId=appWorkflowId;
	}

	public Long getAppWorkflowId(){
		return appWorkflowId;
	}



	/**
	 * updateRelations fills this with the AppCreator_Views entity found for viewId. Calling the
	 * setter directly does not change viewId, so the two can disagree.
	 */
	private AppCreator_Views viewIdBean;
	public void setViewIdBean(AppCreator_Views viewIdBean){
		this.viewIdBean=viewIdBean;
	}

	public AppCreator_Views getViewIdBean(){
		return this.viewIdBean;
	}


	/**
	 * updateRelations fills this with the Workflow_Templates entity whose WORKFLOW_TEMPLATE_ID
	 * equals workflowId.
	 */
	private Workflow_Templates workflowIdBean;
	public void setWorkflowIdBean(Workflow_Templates workflowIdBean){
		this.workflowIdBean=workflowIdBean;
	}

	public Workflow_Templates getWorkflowIdBean(){
		return this.workflowIdBean;
	}


	/**
	 * updateRelations fills this with the View_Component entity matching viewComponentId.
	 */
	private View_Component viewComponentIdBean;
	public void setViewComponentIdBean(View_Component viewComponentIdBean){
		this.viewComponentIdBean=viewComponentIdBean;
	}

	public View_Component getViewComponentIdBean(){
		return this.viewComponentIdBean;
	}


	/**
	 * updateRelations fills this with the Custom_Workflow entity whose FUNCTION_ID equals
	 * customWfId. It is not this bean's own functionId.
	 */
	private Custom_Workflow customWfIdBean;
	public void setCustomWfIdBean(Custom_Workflow customWfIdBean){
		this.customWfIdBean=customWfIdBean;
	}

	public Custom_Workflow getCustomWfIdBean(){
		return this.customWfIdBean;
	}


	/**
	 * updateRelations fills this with the App_Workflows entity whose WORKFLOW_ID equals
	 * appWorkflowId.
	 */
	private App_Workflows appWorkflowIdBean;
	public void setAppWorkflowIdBean(App_Workflows appWorkflowIdBean){
		this.appWorkflowIdBean=appWorkflowIdBean;
	}

	public App_Workflows getAppWorkflowIdBean(){
		return this.appWorkflowIdBean;
	}

	/**
	 * This will form a predicate based on the criteria made up of primarykeys.
	 *
	 * @param functionId will represent a field in pk of this table or bean.
	 * will return the predicate that will be helpful for getting the row based on the primarykeys..
	 */
	public static Predicate getPKPredicate(Long functionId){
		// allPredicate is true only when each listed predicate is true. With a single key column,
		// the result matches exactly what functionIdEqual(functionId) alone matches.
		return PredicateUtils.allPredicate(new Predicate[]{
				functionIdEqual(functionId)});
	}

	/**
	 * This will update the attributes declared in bean class from the row.
	 * Nothing happens when row is null.
	 *
	 * @param row an Row which contains the data to be updated to this bean object.
	 * @exception IllegalArgumentException when table of row is different from this bean class.
	 * @exception DataAccessException when some data access exception happens.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{

		// A null row is ignored and the bean keeps all its current values.
		if(row==null){
			return;
		}

		// A mismatched table throws before any setter runs, so a failed call leaves the bean
		// unchanged.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Every column is overwritten with whatever row.get returns for that name, so this is a
		// full replace, not a merge. Each cast throws ClassCastException if the row holds a value
		// of another type, and columns set before the failing one keep their new values.
		setFunctionId(( Long)row.get("FUNCTION_ID"));
		setViewComponentId(( Long)row.get("VIEW_COMPONENT_ID"));
		setViewId(( Long)row.get("VIEW_ID"));
		setWorkflowId(( Long)row.get("WORKFLOW_ID"));
		setDisplayName(( String)row.get("DISPLAY_NAME"));
		setSequenceId(( Integer)row.get("SEQUENCE_ID"));
		setStatus(( Integer)row.get("STATUS"));
		setIsEnabled(( Boolean)row.get("IS_ENABLED"));
		setExecutionType(( Integer)row.get("EXECUTION_TYPE"));
		setShowInRecordMenu(( Boolean)row.get("SHOW_IN_RECORD_MENU"));
		setSuccessMsg(( String)row.get("SUCCESS_MSG"));
		setCustomWfId(( Long)row.get("CUSTOM_WF_ID"));
		setAppWorkflowId(( Long)row.get("APP_WORKFLOW_ID"));


	}
	/**
	 * This will update the attributes declared in bean class from the row.
	 * Nothing happens when row is null; only present column values are taken over.
	 *
	 * @param row an EntityRow which contains the data to be updated to this bean object.
	 * @exception IllegalArgumentException when table of row is different from this bean class.
	 * @exception SQLException when reading a column value fails.
	 */
	@Override
	public void update(EntityRow row) throws SQLException{

		if(row!=null){
			// A mismatched table throws IllegalArgumentException, which is unchecked, before any
			// field changes.
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}

			// Positions 0 to 12 follow the column order of get, from FUNCTION_ID to
			// APP_WORKFLOW_ID. When all are present, every field is replaced. Otherwise only the
			// positions reported present are copied. For example, a row with only positions 0 and
			// 4 present changes functionId and displayName and leaves the other eleven fields as
			// they were.
			if(row.allColumnValuesPresent() ){

				setFunctionId(( Long)row.get(0));
				setViewComponentId(( Long)row.get(1));
				setViewId(( Long)row.get(2));
				setWorkflowId(( Long)row.get(3));
				setDisplayName(( String)row.get(4));
				setSequenceId(( Integer)row.get(5));
				setStatus(( Integer)row.get(6));
				setIsEnabled(( Boolean)row.get(7));
				setExecutionType(( Integer)row.get(8));
				setShowInRecordMenu(( Boolean)row.get(9));
				setSuccessMsg(( String)row.get(10));
				setCustomWfId(( Long)row.get(11));
				setAppWorkflowId(( Long)row.get(12));

			}else{
				if(row.isColumnValuePresent(0)){
					setFunctionId(( Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setViewComponentId(( Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					setViewId(( Long)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					setWorkflowId(( Long)row.get(3));
				}
				if(row.isColumnValuePresent(4)){
					setDisplayName(( String)row.get(4));
				}
				if(row.isColumnValuePresent(5)){
					setSequenceId(( Integer)row.get(5));
				}
				if(row.isColumnValuePresent(6)){
					setStatus(( Integer)row.get(6));
				}
				if(row.isColumnValuePresent(7)){
					setIsEnabled(( Boolean)row.get(7));
				}
				if(row.isColumnValuePresent(8)){
					setExecutionType(( Integer)row.get(8));
				}
				if(row.isColumnValuePresent(9)){
					setShowInRecordMenu(( Boolean)row.get(9));
				}
				if(row.isColumnValuePresent(10)){
					setSuccessMsg(( String)row.get(10));
				}
				if(row.isColumnValuePresent(11)){
					setCustomWfId(( Long)row.get(11));
				}
				if(row.isColumnValuePresent(12)){
					setAppWorkflowId(( Long)row.get(12));
				}

			}
		}
	}

	/**
	 * This method will help to initialize all the relationship objects available for the bean object.
	 */
	@Override
	public void updateRelations(){

		AppCreator_Views viewIdRef=null;
		// Each of the five relations follows the same steps. A null key field skips the lookup. If
		// the referenced class's isPrimaryKey accepts the referenced column, the lookup goes by
		// entity key; otherwise it falls back to a predicate lookup. parentDataSet must be
		// non-null whenever the key field is non-null.
		if(viewId !=null){
			if(AppCreator_Views.isPrimaryKey("VIEW_ID")){
				AppCreator_Views.AppCreatorViewsEntityKey key=new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
				viewIdRef=(AppCreator_Views)parentDataSet.getEntity("AppCreator_Views",key);
			}else{
				BeanPredicate viewIdPredicate=AppCreator_Views.viewIdEqual(viewId);
				viewIdRef=(AppCreator_Views)parentDataSet.getEntity(viewIdPredicate);
			}
		}
		// Only a found entity is attached and recorded in the data set's relation index. When
		// nothing is found, the bean set earlier stays as it was.
		if(viewIdRef !=null){
			setViewIdBean(viewIdRef);
			parentDataSet.updateRelationIndex(viewIdRef,this, "VIEW_ID");
		}
		Workflow_Templates workflowIdRef=null;
		if(workflowId !=null){
			// On the Workflow_Templates side the referenced column is WORKFLOW_TEMPLATE_ID,
			// although this table stores it in WORKFLOW_ID.
			if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")){
				Workflow_Templates.WorkflowTemplatesEntityKey key=new Workflow_Templates.WorkflowTemplatesEntityKey(workflowId);
				workflowIdRef=(Workflow_Templates)parentDataSet.getEntity("Workflow_Templates",key);
			}else{
				BeanPredicate workflowIdPredicate=Workflow_Templates.workflowTemplateIdEqual(workflowId);
				workflowIdRef=(Workflow_Templates)parentDataSet.getEntity(workflowIdPredicate);
			}
		}
		if(workflowIdRef !=null){
			setWorkflowIdBean(workflowIdRef);
			// The index entry uses this table's column name, WORKFLOW_ID, not the referenced
			// WORKFLOW_TEMPLATE_ID.
			parentDataSet.updateRelationIndex(workflowIdRef,this, "WORKFLOW_ID");
		}
		View_Component viewComponentIdRef=null;
		if(viewComponentId !=null){
			// On both tables the key column here is VIEW_COMPONENT_ID, so the names match.
			if(View_Component.isPrimaryKey("VIEW_COMPONENT_ID")){
				View_Component.ViewComponentEntityKey key=new View_Component.ViewComponentEntityKey(viewComponentId);
				viewComponentIdRef=(View_Component)parentDataSet.getEntity("View_Component",key);
			}else{
				BeanPredicate viewComponentIdPredicate=View_Component.viewComponentIdEqual(viewComponentId);
				viewComponentIdRef=(View_Component)parentDataSet.getEntity(viewComponentIdPredicate);
			}
		}
		if(viewComponentIdRef !=null){
			setViewComponentIdBean(viewComponentIdRef);
			parentDataSet.updateRelationIndex(viewComponentIdRef,this, "VIEW_COMPONENT_ID");
		}
		Custom_Workflow customWfIdRef=null;
		if(customWfId !=null){
			// CUSTOM_WF_ID points at Custom_Workflow's FUNCTION_ID, so both the key check and the
			// predicate use that column name.
			if(Custom_Workflow.isPrimaryKey("FUNCTION_ID")){
				Custom_Workflow.CustomWorkflowEntityKey key=new Custom_Workflow.CustomWorkflowEntityKey(customWfId);
				customWfIdRef=(Custom_Workflow)parentDataSet.getEntity("Custom_Workflow",key);
			}else{
				BeanPredicate customWfIdPredicate=Custom_Workflow.functionIdEqual(customWfId);
				customWfIdRef=(Custom_Workflow)parentDataSet.getEntity(customWfIdPredicate);
			}
		}
		if(customWfIdRef !=null){
			setCustomWfIdBean(customWfIdRef);
			parentDataSet.updateRelationIndex(customWfIdRef,this, "CUSTOM_WF_ID");
		}
		App_Workflows appWorkflowIdRef=null;
		if(appWorkflowId !=null){
			// APP_WORKFLOW_ID points at App_Workflows' WORKFLOW_ID. This is a different link from
			// this table's own WORKFLOW_ID field, which refers to Workflow_Templates.
			if(App_Workflows.isPrimaryKey("WORKFLOW_ID")){
				App_Workflows.AppWorkflowsEntityKey key=new App_Workflows.AppWorkflowsEntityKey(appWorkflowId);
				appWorkflowIdRef=(App_Workflows)parentDataSet.getEntity("App_Workflows",key);
			}else{
				BeanPredicate appWorkflowIdPredicate=App_Workflows.workflowIdEqual(appWorkflowId);
				appWorkflowIdRef=(App_Workflows)parentDataSet.getEntity(appWorkflowIdPredicate);
			}
		}
		if(appWorkflowIdRef !=null){
			setAppWorkflowIdBean(appWorkflowIdRef);
			parentDataSet.updateRelationIndex(appWorkflowIdRef,this, "APP_WORKFLOW_ID");
		}

	}

	/**
	 * will check the value through in-memory by having the bean object .
	 *
	 * @param fieldName the name of the column of the case statement.
	 * @param currentValue the current value to have the case statement evaluated.
	 * @param opValue the comparison operator.
	 * @return false for unknown columns or operators.
	 */
	@Override
	public boolean evaluate(String fieldName, Object currentValue,int opValue){

		// The opValue codes are: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
		// equal, 7 less, 8 in, 9 not in. String columns also accept 10 starts with, 11 ends with,
		// 12 contains and 13 not contains. Codes 2 and 3 have no case here. An unmatched code or
		// column falls through to the final false.
		if("FUNCTION_ID".equals(fieldName)){

			switch(opValue){
			case 0:
				// Equality passes currentValue on uncast, so a value of another type reaches
				// BeanPredicateUtil as it is.
				return BeanPredicateUtil.equal(getFunctionId(),currentValue);
			case 1:
				return BeanPredicateUtil.notEqual(getFunctionId(),currentValue);
			case 4:
				// The ordering codes cast currentValue to Long, so passing an Integer such as 5
				// instead of 5L throws ClassCastException.
				return BeanPredicateUtil.greaterThanOrEqual(getFunctionId(), (Long)currentValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getFunctionId(), (Long)currentValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFunctionId(), (Long)currentValue);
			case 7:
				return BeanPredicateUtil.lessThan(getFunctionId(), (Long)currentValue);
			case 8:
				// Codes 8 and 9 expect currentValue to be a Collection of candidate values, the
				// same kind the In and NotIn factories carry.
				return BeanPredicateUtil.in(getFunctionId(), (Collection)currentValue);
			case 9:
				return BeanPredicateUtil.notIn(getFunctionId(), (Collection)currentValue);
			}
		} 

		else if("VIEW_COMPONENT_ID".equals(fieldName)){

			switch(opValue){
			case 0:
				return BeanPredicateUtil.equal(getViewComponentId(),currentValue);
			case 1:
				return BeanPredicateUtil.notEqual(getViewComponentId(),currentValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getViewComponentId(), (Long)currentValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getViewComponentId(), (Long)currentValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getViewComponentId(), (Long)currentValue);
			case 7:
				return BeanPredicateUtil.lessThan(getViewComponentId(), (Long)currentValue);
			case 8:
				return BeanPredicateUtil.in(getViewComponentId(), (Collection)currentValue);
			case 9:
				return BeanPredicateUtil.notIn(getViewComponentId(), (Collection)currentValue);
			}
		} 

		else if("VIEW_ID".equals(fieldName)){

			switch(opValue){
			case 0:
				return BeanPredicateUtil.equal(getViewId(),currentValue);
			case 1:
				return BeanPredicateUtil.notEqual(getViewId(),currentValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long)currentValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getViewId(), (Long)currentValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long)currentValue);
			case 7:
				return BeanPredicateUtil.lessThan(getViewId(), (Long)currentValue);
			case 8:
				return BeanPredicateUtil.in(getViewId(), (Collection)currentValue);
			case 9:
				return BeanPredicateUtil.notIn(getViewId(), (Collection)currentValue);
			}
		} 

		else if("WORKFLOW_ID".equals(fieldName)){

			switch(opValue){
			case 0:
				return BeanPredicateUtil.equal(getWorkflowId(),currentValue);
			case 1:
				return BeanPredicateUtil.notEqual(getWorkflowId(),currentValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(), (Long)currentValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getWorkflowId(), (Long)currentValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(), (Long)currentValue);
			case 7:
				return BeanPredicateUtil.lessThan(getWorkflowId(), (Long)currentValue);
			case 8:
				return BeanPredicateUtil.in(getWorkflowId(), (Collection)currentValue);
			case 9:
				return BeanPredicateUtil.notIn(getWorkflowId(), (Collection)currentValue);
			}
		} 

		else if("DISPLAY_NAME".equals(fieldName)){

			switch(opValue){
			case 0:
				// DISPLAY_NAME is a String column, so it also takes the text codes 10 to 13.
				// Ordering codes cast currentValue to String.
				return BeanPredicateUtil.equal(getDisplayName(),currentValue);
			case 1:
				return BeanPredicateUtil.notEqual(getDisplayName(),currentValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String)currentValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getDisplayName(), (String)currentValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String)currentValue);
			case 7:
				return BeanPredicateUtil.lessThan(getDisplayName(), (String)currentValue);
			case 8:
				return BeanPredicateUtil.in(getDisplayName(), (Collection)currentValue);
			case 9:
				return BeanPredicateUtil.notIn(getDisplayName(), (Collection)currentValue);
			case 10:
				return BeanPredicateUtil.startsWith(getDisplayName(), (String)currentValue);
			case 11:
				return BeanPredicateUtil.endsWith(getDisplayName(), (String)currentValue);
			case 12:
				return BeanPredicateUtil.contains(getDisplayName(),(String)currentValue);
			case 13:
				return BeanPredicateUtil.notContains(getDisplayName(), (String)currentValue);
			}
		} 

		else if("SEQUENCE_ID".equals(fieldName)){

			// SEQUENCE_ID, STATUS and EXECUTION_TYPE are Integer columns, so their ordering codes
			// need an Integer, not a Long.
			switch(opValue){
			case 0:
				return BeanPredicateUtil.equal(getSequenceId(),currentValue);
			case 1:
				return BeanPredicateUtil.notEqual(getSequenceId(),currentValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSequenceId(), (Integer)currentValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getSequenceId(), (Integer)currentValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSequenceId(), (Integer)currentValue);
			case 7:
				return BeanPredicateUtil.lessThan(getSequenceId(), (Integer)currentValue);
			case 8:
				return BeanPredicateUtil.in(getSequenceId(), (Collection)currentValue);
			case 9:
				return BeanPredicateUtil.notIn(getSequenceId(), (Collection)currentValue);
			}
		} 

		else if("STATUS".equals(fieldName)){

			switch(opValue){
			case 0:
				return BeanPredicateUtil.equal(getStatus(),currentValue);
			case 1:
				return BeanPredicateUtil.notEqual(getStatus(),currentValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer)currentValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getStatus(), (Integer)currentValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer)currentValue);
			case 7:
				return BeanPredicateUtil.lessThan(getStatus(), (Integer)currentValue);
			case 8:
				return BeanPredicateUtil.in(getStatus(), (Collection)currentValue);
			case 9:
				return BeanPredicateUtil.notIn(getStatus(), (Collection)currentValue);
			}
		} 

		else if("IS_ENABLED".equals(fieldName)){

			// Boolean columns handle only codes 0, 1, 8 and 9. An ordering or text code breaks out
			// of the switch and yields false.
			switch(opValue){
			case 0:
				return BeanPredicateUtil.equal(getIsEnabled(),currentValue);
			case 1:
				return BeanPredicateUtil.notEqual(getIsEnabled(),currentValue);
			case 8:
				return BeanPredicateUtil.in(getIsEnabled(), (Collection)currentValue);
			case 9:
				return BeanPredicateUtil.notIn(getIsEnabled(), (Collection)currentValue);
			}
		} 

		else if("EXECUTION_TYPE".equals(fieldName)){

			switch(opValue){
			case 0:
				return BeanPredicateUtil.equal(getExecutionType(),currentValue);
			case 1:
				return BeanPredicateUtil.notEqual(getExecutionType(),currentValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getExecutionType(), (Integer)currentValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getExecutionType(), (Integer)currentValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getExecutionType(), (Integer)currentValue);
			case 7:
				return BeanPredicateUtil.lessThan(getExecutionType(), (Integer)currentValue);
			case 8:
				return BeanPredicateUtil.in(getExecutionType(), (Collection)currentValue);
			case 9:
				return BeanPredicateUtil.notIn(getExecutionType(), (Collection)currentValue);
			}
		} 

		else if("SHOW_IN_RECORD_MENU".equals(fieldName)){

			// SHOW_IN_RECORD_MENU is handled like IS_ENABLED: equality and membership only.
			switch(opValue){
			case 0:
				return BeanPredicateUtil.equal(getShowInRecordMenu(),currentValue);
			case 1:
				return BeanPredicateUtil.notEqual(getShowInRecordMenu(),currentValue);
			case 8:
				return BeanPredicateUtil.in(getShowInRecordMenu(), (Collection)currentValue);
			case 9:
				return BeanPredicateUtil.notIn(getShowInRecordMenu(), (Collection)currentValue);
			}
		} 

		else if("SUCCESS_MSG".equals(fieldName)){

			// SUCCESS_MSG takes the same string operator set as DISPLAY_NAME, codes 0 to 13 except
			// 2 and 3.
			switch(opValue){
			case 0:
				return BeanPredicateUtil.equal(getSuccessMsg(),currentValue);
			case 1:
				return BeanPredicateUtil.notEqual(getSuccessMsg(),currentValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSuccessMsg(), (String)currentValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getSuccessMsg(), (String)currentValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSuccessMsg(), (String)currentValue);
			case 7:
				return BeanPredicateUtil.lessThan(getSuccessMsg(), (String)currentValue);
			case 8:
				return BeanPredicateUtil.in(getSuccessMsg(), (Collection)currentValue);
			case 9:
				return BeanPredicateUtil.notIn(getSuccessMsg(), (Collection)currentValue);
			case 10:
				return BeanPredicateUtil.startsWith(getSuccessMsg(), (String)currentValue);
			case 11:
				return BeanPredicateUtil.endsWith(getSuccessMsg(), (String)currentValue);
			case 12:
				return BeanPredicateUtil.contains(getSuccessMsg(),(String)currentValue);
			case 13:
				return BeanPredicateUtil.notContains(getSuccessMsg(), (String)currentValue);
			}
		} 

		else if("CUSTOM_WF_ID".equals(fieldName)){

			// CUSTOM_WF_ID and APP_WORKFLOW_ID are Long columns with the same eight codes as
			// FUNCTION_ID.
			switch(opValue){
			case 0:
				return BeanPredicateUtil.equal(getCustomWfId(),currentValue);
			case 1:
				return BeanPredicateUtil.notEqual(getCustomWfId(),currentValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCustomWfId(), (Long)currentValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getCustomWfId(), (Long)currentValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCustomWfId(), (Long)currentValue);
			case 7:
				return BeanPredicateUtil.lessThan(getCustomWfId(), (Long)currentValue);
			case 8:
				return BeanPredicateUtil.in(getCustomWfId(), (Collection)currentValue);
			case 9:
				return BeanPredicateUtil.notIn(getCustomWfId(), (Collection)currentValue);
			}
		} 

		else if("APP_WORKFLOW_ID".equals(fieldName)){

			switch(opValue){
			case 0:
				return BeanPredicateUtil.equal(getAppWorkflowId(),currentValue);
			case 1:
				return BeanPredicateUtil.notEqual(getAppWorkflowId(),currentValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getAppWorkflowId(), (Long)currentValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getAppWorkflowId(), (Long)currentValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getAppWorkflowId(), (Long)currentValue);
			case 7:
				return BeanPredicateUtil.lessThan(getAppWorkflowId(), (Long)currentValue);
			case 8:
				return BeanPredicateUtil.in(getAppWorkflowId(), (Collection)currentValue);
			case 9:
				return BeanPredicateUtil.notIn(getAppWorkflowId(), (Collection)currentValue);
			}
		} 
		// This is reached for an unknown column, for a code the column does not handle, and for a
		// null fieldName.
		return false;
	}
	/**
	 * will compare the bean object with the objCompare.
	 *
	 * @param objCompare the object to be compared.
	 *
	 * @return boolean compared results.
	 */
	@Override
	public boolean equals(Object objCompare)
	{
		if(objCompare == null)
		{
			return false;
		}
		if(this == objCompare)
		{
			return true;
		}
		if(!(objCompare instanceof View_Function))
		{
			return false;
		}

		View_Function passedView_Function=(View_Function)objCompare;
		// Two beans are equal when both functionIds are null or when both hold equal values. Every
		// other column is ignored, so two beans with the same key but different display names
		// compare equal.
		boolean isPassedFunctionIdNull=passedView_Function.getFunctionId()==null;
		boolean isThisFunctionIdNull=functionId==null;
		if(!(isPassedFunctionIdNull || isThisFunctionIdNull)){
			if(!passedView_Function.getFunctionId().equals(functionId)){
				return false;
			}
		}else if(isPassedFunctionIdNull!=isThisFunctionIdNull){
			return false;
		}
		return true;
	}

	/**
	 * will give us the hashCode for the object.
	 *
	 * @return int hashCode for the object.
	 */
	@Override
	public int hashCode()
	{
		// The hash starts from the sentinel -1 and adds functionId.hashCode(). For example,
		// functionId 10 gives 9. A null functionId, or functionId 0 whose hash is 0, leaves the
		// value at -1, so the branch runs again on every call but the result stays -1. Any other
		// result is cached after the first call.
		if (hashCode == -1)
		{
			if(functionId!=null){
				hashCode+=functionId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * will give the string representation for the object.
	 *
	 * @return String string representation for the object.
	 */
	@Override
	public String toString()
	{
		// Produces text such as View_Function={FUNCTION_ID=5,VIEW_COMPONENT_ID=null,...}. Null
		// columns print as null, and the columns appear in the order used by get.
		final String equal="=";
		final String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FUNCTION_ID");
		sb.append(equal);
		sb.append(getFunctionId());
		sb.append(comma);
		sb.append("VIEW_COMPONENT_ID");
		sb.append(equal);
		sb.append(getViewComponentId());
		sb.append(comma);
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(getViewId());
		sb.append(comma);
		sb.append("WORKFLOW_ID");
		sb.append(equal);
		sb.append(getWorkflowId());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(getDisplayName());
		sb.append(comma);
		sb.append("SEQUENCE_ID");
		sb.append(equal);
		sb.append(getSequenceId());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());
		sb.append(comma);
		sb.append("IS_ENABLED");
		sb.append(equal);
		sb.append(getIsEnabled());
		sb.append(comma);
		sb.append("EXECUTION_TYPE");
		sb.append(equal);
		sb.append(getExecutionType());
		sb.append(comma);
		sb.append("SHOW_IN_RECORD_MENU");
		sb.append(equal);
		sb.append(getShowInRecordMenu());
		sb.append(comma);
		sb.append("SUCCESS_MSG");
		sb.append(equal);
		sb.append(getSuccessMsg());
		sb.append(comma);
		sb.append("CUSTOM_WF_ID");
		sb.append(equal);
		sb.append(getCustomWfId());
		sb.append(comma);
		sb.append("APP_WORKFLOW_ID");
		sb.append(equal);
		sb.append(getAppWorkflowId());
		sb.append("}");

		return sb.toString();
	}






	/**
	 * Each column is written as a marker byte, 'p' for null or 's' followed by the value.
	 */
	@Override
	public void writeExternal(ObjectOutput out)
	throws IOException
	{
		// Each column is written in the fixed order that readExternal reads back. Long columns use
		// writeLong, Integer columns writeInt, Boolean columns writeBoolean and String columns
		// writeUTF. A non-null Long column therefore takes nine bytes (marker plus eight) and a
		// null column takes one. parentDataSet, the cached hash and the related beans are not
		// written.
		if(functionId==null)
		{
			out.writeByte('p');
		}else
		{
			out.writeByte('s');
			out.writeLong(functionId);

		}
		if(viewComponentId==null)
		{
			out.writeByte('p');
		}else
		{
			out.writeByte('s');
			out.writeLong(viewComponentId);

		}
		if(viewId==null)
		{
			out.writeByte('p');
		}else
		{
			out.writeByte('s');
			out.writeLong(viewId);

		}
		if(workflowId==null)
		{
			out.writeByte('p');
		}else
		{
			out.writeByte('s');
			out.writeLong(workflowId);

		}
		if(displayName==null)
		{
			out.writeByte('p');
		}else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
			// and the same limit applies to successMsg.
			out.writeUTF(displayName);

		}
		if(sequenceId==null)
		{
			out.writeByte('p');
		}else
		{
			out.writeByte('s');
			out.writeInt(sequenceId);

		}
		if(status==null)
		{
			out.writeByte('p');
		}else
		{
			out.writeByte('s');
			out.writeInt(status);

		}
		if(isEnabled==null)
		{
			out.writeByte('p');
		}else
		{
			out.writeByte('s');
			out.writeBoolean(isEnabled);

		}
		if(executionType==null)
		{
			out.writeByte('p');
		}else
		{
			out.writeByte('s');
			out.writeInt(executionType);

		}
		if(showInRecordMenu==null)
		{
			out.writeByte('p');
		}else
		{
			out.writeByte('s');
			out.writeBoolean(showInRecordMenu);

		}
		if(successMsg==null)
		{
			out.writeByte('p');
		}else
		{
			out.writeByte('s');
			out.writeUTF(successMsg);

		}
		if(customWfId==null)
		{
			out.writeByte('p');
		}else
		{
			out.writeByte('s');
			out.writeLong(customWfId);

		}
		if(appWorkflowId==null)
		{
			out.writeByte('p');
		}else
		{
			out.writeByte('s');
			out.writeLong(appWorkflowId);

		}

	}
	/**
	 * Externalizable creates the object through the public no-argument constructor and then calls
	 * this method, so every field starts out null and the hash sentinel starts at -1.
	 */
	@Override
	public void readExternal(ObjectInput in)
	throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' means a value follows, so the read sequence must mirror
		// writeExternal exactly. One step out of order shifts every later field. A 'p' leaves the
		// field at its current value.
		if(in.readByte()!='p')
		{
			functionId=	in.readLong();

		}
		if(in.readByte()!='p')
		{
			viewComponentId=	in.readLong();

		}
		if(in.readByte()!='p')
		{
			viewId=	in.readLong();

		}
		if(in.readByte()!='p')
		{
			workflowId=	in.readLong();

		}
		if(in.readByte()!='p')
		{
			displayName=	in.readUTF();

		}
		if(in.readByte()!='p')
		{
			sequenceId=	in.readInt();

		}
		if(in.readByte()!='p')
		{
			status=	in.readInt();

		}
		if(in.readByte()!='p')
		{
			isEnabled=	in.readBoolean();

		}
		if(in.readByte()!='p')
		{
			executionType=	in.readInt();

		}
		if(in.readByte()!='p')
		{
			showInRecordMenu=	in.readBoolean();

		}
		if(in.readByte()!='p')
		{
			successMsg=	in.readUTF();

		}
		if(in.readByte()!='p')
		{
			customWfId=	in.readLong();

		}
		if(in.readByte()!='p')
		{
			appWorkflowId=	in.readLong();

		}

	}








	/**
	 * Each factory fixes the table View_Function, one column and the operator code that evaluate
	 * dispatches on. For example, functionIdGreaterThan(7L) carries code 5, which evaluate answers
	 * with greaterThan on FUNCTION_ID.
	 */
	public static BeanPredicate functionIdEqual(Long functionId){
		return new BeanPredicate("View_Function","FUNCTION_ID",functionId,0);
	}
	public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId){
		return new BeanPredicate("View_Function","FUNCTION_ID",functionId,4);
	}
	public static BeanPredicate functionIdGreaterThan(Long functionId){
		return new BeanPredicate("View_Function","FUNCTION_ID",functionId,5);
	}
	/**
	 * The In and NotIn factories take a List and use codes 8 and 9, which matches the Collection
	 * cast in evaluate.
	 */
	public static BeanPredicate functionIdIn(List<Long> functionId){
		return new BeanPredicate("View_Function","FUNCTION_ID",functionId,8);
	}
	public static BeanPredicate functionIdLessThanOrEqual(Long functionId){
		return new BeanPredicate("View_Function","FUNCTION_ID",functionId,6);
	}
	public static BeanPredicate functionIdLessThan(Long functionId){
		return new BeanPredicate("View_Function","FUNCTION_ID",functionId,7);
	}
	public static BeanPredicate functionIdNotEqual(Long functionId){
		return new BeanPredicate("View_Function","FUNCTION_ID",functionId,1);
	}
	public static BeanPredicate functionIdNotIn(List<Long> functionId){
		return new BeanPredicate("View_Function","FUNCTION_ID",functionId,9);
	}
	public static BeanPredicate viewComponentIdEqual(Long viewComponentId){
		return new BeanPredicate("View_Function","VIEW_COMPONENT_ID",viewComponentId,0);
	}
	public static BeanPredicate viewComponentIdGreaterThanOrEqual(Long viewComponentId){
		return new BeanPredicate("View_Function","VIEW_COMPONENT_ID",viewComponentId,4);
	}
	public static BeanPredicate viewComponentIdGreaterThan(Long viewComponentId){
		return new BeanPredicate("View_Function","VIEW_COMPONENT_ID",viewComponentId,5);
	}
	public static BeanPredicate viewComponentIdIn(List<Long> viewComponentId){
		return new BeanPredicate("View_Function","VIEW_COMPONENT_ID",viewComponentId,8);
	}
	public static BeanPredicate viewComponentIdLessThanOrEqual(Long viewComponentId){
		return new BeanPredicate("View_Function","VIEW_COMPONENT_ID",viewComponentId,6);
	}
	public static BeanPredicate viewComponentIdLessThan(Long viewComponentId){
		return new BeanPredicate("View_Function","VIEW_COMPONENT_ID",viewComponentId,7);
	}
	public static BeanPredicate viewComponentIdNotEqual(Long viewComponentId){
		return new BeanPredicate("View_Function","VIEW_COMPONENT_ID",viewComponentId,1);
	}
	public static BeanPredicate viewComponentIdNotIn(List<Long> viewComponentId){
		return new BeanPredicate("View_Function","VIEW_COMPONENT_ID",viewComponentId,9);
	}
	public static BeanPredicate viewIdEqual(Long viewId){
		return new BeanPredicate("View_Function","VIEW_ID",viewId,0);
	}
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId){
		return new BeanPredicate("View_Function","VIEW_ID",viewId,4);
	}
	public static BeanPredicate viewIdGreaterThan(Long viewId){
		return new BeanPredicate("View_Function","VIEW_ID",viewId,5);
	}
	public static BeanPredicate viewIdIn(List<Long> viewId){
		return new BeanPredicate("View_Function","VIEW_ID",viewId,8);
	}
	public static BeanPredicate viewIdLessThanOrEqual(Long viewId){
		return new BeanPredicate("View_Function","VIEW_ID",viewId,6);
	}
	public static BeanPredicate viewIdLessThan(Long viewId){
		return new BeanPredicate("View_Function","VIEW_ID",viewId,7);
	}
	public static BeanPredicate viewIdNotEqual(Long viewId){
		return new BeanPredicate("View_Function","VIEW_ID",viewId,1);
	}
	public static BeanPredicate viewIdNotIn(List<Long> viewId){
		return new BeanPredicate("View_Function","VIEW_ID",viewId,9);
	}
	public static BeanPredicate workflowIdEqual(Long workflowId){
		return new BeanPredicate("View_Function","WORKFLOW_ID",workflowId,0);
	}
	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId){
		return new BeanPredicate("View_Function","WORKFLOW_ID",workflowId,4);
	}
	public static BeanPredicate workflowIdGreaterThan(Long workflowId){
		return new BeanPredicate("View_Function","WORKFLOW_ID",workflowId,5);
	}
	public static BeanPredicate workflowIdIn(List<Long> workflowId){
		return new BeanPredicate("View_Function","WORKFLOW_ID",workflowId,8);
	}
	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId){
		return new BeanPredicate("View_Function","WORKFLOW_ID",workflowId,6);
	}
	public static BeanPredicate workflowIdLessThan(Long workflowId){
		return new BeanPredicate("View_Function","WORKFLOW_ID",workflowId,7);
	}
	public static BeanPredicate workflowIdNotEqual(Long workflowId){
		return new BeanPredicate("View_Function","WORKFLOW_ID",workflowId,1);
	}
	public static BeanPredicate workflowIdNotIn(List<Long> workflowId){
		return new BeanPredicate("View_Function","WORKFLOW_ID",workflowId,9);
	}
	/**
	 * Only the String columns get the Contains, EndsWith, NotContains and StartsWith factories,
	 * with codes 12, 11, 13 and 10.
	 */
	public static BeanPredicate displayNameContains(String displayName){
		return new BeanPredicate("View_Function","DISPLAY_NAME",displayName,12);
	}
	public static BeanPredicate displayNameEndsWith(String displayName){
		return new BeanPredicate("View_Function","DISPLAY_NAME",displayName,11);
	}
	public static BeanPredicate displayNameNotContains(String displayName){
		return new BeanPredicate("View_Function","DISPLAY_NAME",displayName,13);
	}
	public static BeanPredicate displayNameStartsWith(String displayName){
		return new BeanPredicate("View_Function","DISPLAY_NAME",displayName,10);
	}
	public static BeanPredicate displayNameEqual(String displayName){
		return new BeanPredicate("View_Function","DISPLAY_NAME",displayName,0);
	}
	public static BeanPredicate displayNameIn(List<String> displayName){
		return new BeanPredicate("View_Function","DISPLAY_NAME",displayName,8);
	}
	public static BeanPredicate displayNameNotEqual(String displayName){
		return new BeanPredicate("View_Function","DISPLAY_NAME",displayName,1);
	}
	public static BeanPredicate displayNameNotIn(List<String> displayName){
		return new BeanPredicate("View_Function","DISPLAY_NAME",displayName,9);
	}
	/**
	 * The Integer column factories take Integer values, in line with the Integer casts in
	 * evaluate.
	 */
	public static BeanPredicate sequenceIdEqual(Integer sequenceId){
		return new BeanPredicate("View_Function","SEQUENCE_ID",sequenceId,0);
	}
	public static BeanPredicate sequenceIdGreaterThanOrEqual(Integer sequenceId){
		return new BeanPredicate("View_Function","SEQUENCE_ID",sequenceId,4);
	}
	public static BeanPredicate sequenceIdGreaterThan(Integer sequenceId){
		return new BeanPredicate("View_Function","SEQUENCE_ID",sequenceId,5);
	}
	public static BeanPredicate sequenceIdIn(List<Integer> sequenceId){
		return new BeanPredicate("View_Function","SEQUENCE_ID",sequenceId,8);
	}
	public static BeanPredicate sequenceIdLessThanOrEqual(Integer sequenceId){
		return new BeanPredicate("View_Function","SEQUENCE_ID",sequenceId,6);
	}
	public static BeanPredicate sequenceIdLessThan(Integer sequenceId){
		return new BeanPredicate("View_Function","SEQUENCE_ID",sequenceId,7);
	}
	public static BeanPredicate sequenceIdNotEqual(Integer sequenceId){
		return new BeanPredicate("View_Function","SEQUENCE_ID",sequenceId,1);
	}
	public static BeanPredicate sequenceIdNotIn(List<Integer> sequenceId){
		return new BeanPredicate("View_Function","SEQUENCE_ID",sequenceId,9);
	}
	public static BeanPredicate statusEqual(Integer status){
		return new BeanPredicate("View_Function","STATUS",status,0);
	}
	public static BeanPredicate statusGreaterThanOrEqual(Integer status){
		return new BeanPredicate("View_Function","STATUS",status,4);
	}
	public static BeanPredicate statusGreaterThan(Integer status){
		return new BeanPredicate("View_Function","STATUS",status,5);
	}
	public static BeanPredicate statusIn(List<Integer> status){
		return new BeanPredicate("View_Function","STATUS",status,8);
	}
	public static BeanPredicate statusLessThanOrEqual(Integer status){
		return new BeanPredicate("View_Function","STATUS",status,6);
	}
	public static BeanPredicate statusLessThan(Integer status){
		return new BeanPredicate("View_Function","STATUS",status,7);
	}
	public static BeanPredicate statusNotEqual(Integer status){
		return new BeanPredicate("View_Function","STATUS",status,1);
	}
	public static BeanPredicate statusNotIn(List<Integer> status){
		return new BeanPredicate("View_Function","STATUS",status,9);
	}
	/**
	 * The Boolean columns get only the equality and membership factories, matching the four codes
	 * evaluate handles for them.
	 */
	public static BeanPredicate isEnabledEqual(Boolean isEnabled){
		return new BeanPredicate("View_Function","IS_ENABLED",isEnabled,0);
	}
	public static BeanPredicate isEnabledIn(List<Boolean> isEnabled){
		return new BeanPredicate("View_Function","IS_ENABLED",isEnabled,8);
	}
	public static BeanPredicate isEnabledNotEqual(Boolean isEnabled){
		return new BeanPredicate("View_Function","IS_ENABLED",isEnabled,1);
	}
	public static BeanPredicate isEnabledNotIn(List<Boolean> isEnabled){
		return new BeanPredicate("View_Function","IS_ENABLED",isEnabled,9);
	}
	public static BeanPredicate executionTypeEqual(Integer executionType){
		return new BeanPredicate("View_Function","EXECUTION_TYPE",executionType,0);
	}
	public static BeanPredicate executionTypeGreaterThanOrEqual(Integer executionType){
		return new BeanPredicate("View_Function","EXECUTION_TYPE",executionType,4);
	}
	public static BeanPredicate executionTypeGreaterThan(Integer executionType){
		return new BeanPredicate("View_Function","EXECUTION_TYPE",executionType,5);
	}
	public static BeanPredicate executionTypeIn(List<Integer> executionType){
		return new BeanPredicate("View_Function","EXECUTION_TYPE",executionType,8);
	}
	public static BeanPredicate executionTypeLessThanOrEqual(Integer executionType){
		return new BeanPredicate("View_Function","EXECUTION_TYPE",executionType,6);
	}
	public static BeanPredicate executionTypeLessThan(Integer executionType){
		return new BeanPredicate("View_Function","EXECUTION_TYPE",executionType,7);
	}
	public static BeanPredicate executionTypeNotEqual(Integer executionType){
		return new BeanPredicate("View_Function","EXECUTION_TYPE",executionType,1);
	}
	public static BeanPredicate executionTypeNotIn(List<Integer> executionType){
		return new BeanPredicate("View_Function","EXECUTION_TYPE",executionType,9);
	}
	public static BeanPredicate showInRecordMenuEqual(Boolean showInRecordMenu){
		return new BeanPredicate("View_Function","SHOW_IN_RECORD_MENU",showInRecordMenu,0);
	}
	public static BeanPredicate showInRecordMenuIn(List<Boolean> showInRecordMenu){
		return new BeanPredicate("View_Function","SHOW_IN_RECORD_MENU",showInRecordMenu,8);
	}
	public static BeanPredicate showInRecordMenuNotEqual(Boolean showInRecordMenu){
		return new BeanPredicate("View_Function","SHOW_IN_RECORD_MENU",showInRecordMenu,1);
	}
	public static BeanPredicate showInRecordMenuNotIn(List<Boolean> showInRecordMenu){
		return new BeanPredicate("View_Function","SHOW_IN_RECORD_MENU",showInRecordMenu,9);
	}
	public static BeanPredicate successMsgContains(String successMsg){
		return new BeanPredicate("View_Function","SUCCESS_MSG",successMsg,12);
	}
	public static BeanPredicate successMsgEndsWith(String successMsg){
		return new BeanPredicate("View_Function","SUCCESS_MSG",successMsg,11);
	}
	public static BeanPredicate successMsgNotContains(String successMsg){
		return new BeanPredicate("View_Function","SUCCESS_MSG",successMsg,13);
	}
	public static BeanPredicate successMsgStartsWith(String successMsg){
		return new BeanPredicate("View_Function","SUCCESS_MSG",successMsg,10);
	}
	public static BeanPredicate successMsgEqual(String successMsg){
		return new BeanPredicate("View_Function","SUCCESS_MSG",successMsg,0);
	}
	public static BeanPredicate successMsgIn(List<String> successMsg){
		return new BeanPredicate("View_Function","SUCCESS_MSG",successMsg,8);
	}
	public static BeanPredicate successMsgNotEqual(String successMsg){
		return new BeanPredicate("View_Function","SUCCESS_MSG",successMsg,1);
	}
	public static BeanPredicate successMsgNotIn(List<String> successMsg){
		return new BeanPredicate("View_Function","SUCCESS_MSG",successMsg,9);
	}
	public static BeanPredicate customWfIdEqual(Long customWfId){
		return new BeanPredicate("View_Function","CUSTOM_WF_ID",customWfId,0);
	}
	public static BeanPredicate customWfIdGreaterThanOrEqual(Long customWfId){
		return new BeanPredicate("View_Function","CUSTOM_WF_ID",customWfId,4);
	}
	public static BeanPredicate customWfIdGreaterThan(Long customWfId){
		return new BeanPredicate("View_Function","CUSTOM_WF_ID",customWfId,5);
	}
	public static BeanPredicate customWfIdIn(List<Long> customWfId){
		return new BeanPredicate("View_Function","CUSTOM_WF_ID",customWfId,8);
	}
	public static BeanPredicate customWfIdLessThanOrEqual(Long customWfId){
		return new BeanPredicate("View_Function","CUSTOM_WF_ID",customWfId,6);
	}
	public static BeanPredicate customWfIdLessThan(Long customWfId){
		return new BeanPredicate("View_Function","CUSTOM_WF_ID",customWfId,7);
	}
	public static BeanPredicate customWfIdNotEqual(Long customWfId){
		return new BeanPredicate("View_Function","CUSTOM_WF_ID",customWfId,1);
	}
	public static BeanPredicate customWfIdNotIn(List<Long> customWfId){
		return new BeanPredicate("View_Function","CUSTOM_WF_ID",customWfId,9);
	}
	public static BeanPredicate appWorkflowIdEqual(Long appWorkflowId){
		return new BeanPredicate("View_Function","APP_WORKFLOW_ID",appWorkflowId,0);
	}
	public static BeanPredicate appWorkflowIdGreaterThanOrEqual(Long appWorkflowId){
		return new BeanPredicate("View_Function","APP_WORKFLOW_ID",appWorkflowId,4);
	}
	public static BeanPredicate appWorkflowIdGreaterThan(Long appWorkflowId){
		return new BeanPredicate("View_Function","APP_WORKFLOW_ID",appWorkflowId,5);
	}
	public static BeanPredicate appWorkflowIdIn(List<Long> appWorkflowId){
		return new BeanPredicate("View_Function","APP_WORKFLOW_ID",appWorkflowId,8);
	}
	public static BeanPredicate appWorkflowIdLessThanOrEqual(Long appWorkflowId){
		return new BeanPredicate("View_Function","APP_WORKFLOW_ID",appWorkflowId,6);
	}
	public static BeanPredicate appWorkflowIdLessThan(Long appWorkflowId){
		return new BeanPredicate("View_Function","APP_WORKFLOW_ID",appWorkflowId,7);
	}
	public static BeanPredicate appWorkflowIdNotEqual(Long appWorkflowId){
		return new BeanPredicate("View_Function","APP_WORKFLOW_ID",appWorkflowId,1);
	}
	public static BeanPredicate appWorkflowIdNotIn(List<Long> appWorkflowId){
		return new BeanPredicate("View_Function","APP_WORKFLOW_ID",appWorkflowId,9);
	}
	/**
	 * pcTab is the referenced table and fcTab is View_Function, with pcCols[i] paired to
	 * fcCols[i]. joinType is passed straight to Join.
	 */
	public static Join getViewIdJoin(int joinType){
		String pcTab = "AppCreator_Views";
		String fcTab = "View_Function";
		String[] pcCols = {"VIEW_ID"};
		String[] fcCols = {"VIEW_ID"};

		return new Join(pcTab, fcTab, pcCols, fcCols, joinType);
	}
	/**
	 * The reversed form swaps both the tables and the column lists, so View_Function becomes
	 * pcTab.
	 */
	public static Join getReversedViewIdJoin(int joinType){
		String pcTab = "View_Function";
		String fcTab = "AppCreator_Views";
		String[] pcCols = {"VIEW_ID"};
		String[] fcCols = {"VIEW_ID"};

		return new Join(pcTab, fcTab, pcCols, fcCols, joinType);
	}
	/**
	 * A null or empty alias uses the bare table. For example, pcAlias "v" gives
	 * Table("AppCreator_Views","v"), while a null fcAlias gives a plain View_Function table.
	 */
	public static Join getViewIdJoin(int joinType,String pcAlias,String fcAlias){

		String pcTab="AppCreator_Views";
		String fcTab="View_Function";
		String[] pcCols = {"VIEW_ID"};
		String[] fcCols = {"VIEW_ID"};

		Table pcTable=null;
		if(pcAlias!=null && !pcAlias.isEmpty()){
			pcTable=new Table(pcTab, pcAlias);
		}else{
			pcTable=new Table(pcTab);
		}

		Table fcTable=null;
		if(fcAlias!=null && !fcAlias.isEmpty()){
			fcTable=new Table(fcTab, fcAlias);
		}else{
			fcTable=new Table(fcTab);
		}

		return new Join(pcTable, fcTable, pcCols, fcCols, joinType);
	}
	/**
	 * Same alias rule as the forward form, with View_Function as pcTab.
	 */
	public static Join getReversedViewIdJoin(int joinType,String pcAlias,String fcAlias){

		String pcTab="View_Function";
		String fcTab="AppCreator_Views";
		String[] pcCols = {"VIEW_ID"};
		String[] fcCols = {"VIEW_ID"};

		Table pcTable=null;
		if(pcAlias!=null && !pcAlias.isEmpty()){
			pcTable=new Table(pcTab, pcAlias);
		}else{
			pcTable=new Table(pcTab);
		}

		Table fcTable=null;
		if(fcAlias!=null && !fcAlias.isEmpty()){
			fcTable=new Table(fcTab, fcAlias);
		}else{
			fcTable=new Table(fcTab);
		}

		return new Join(pcTable, fcTable, pcCols, fcCols, joinType);
	}
	/**
	 * The column names differ across the two sides: WORKFLOW_TEMPLATE_ID on Workflow_Templates
	 * pairs with WORKFLOW_ID here.
	 */
	public static Join getWorkflowIdJoin(int joinType){
		String pcTab = "Workflow_Templates";
		String fcTab = "View_Function";
		String[] pcCols = {"WORKFLOW_TEMPLATE_ID"};
		String[] fcCols = {"WORKFLOW_ID"};

		return new Join(pcTab, fcTab, pcCols, fcCols, joinType);
	}
	/**
	 * The reversed form keeps each column paired with its own table: WORKFLOW_ID moves to pcCols
	 * together with View_Function.
	 */
	public static Join getReversedWorkflowIdJoin(int joinType){
		String pcTab = "View_Function";
		String fcTab = "Workflow_Templates";
		String[] pcCols = {"WORKFLOW_ID"};
		String[] fcCols = {"WORKFLOW_TEMPLATE_ID"};

		return new Join(pcTab, fcTab, pcCols, fcCols, joinType);
	}
	/**
	 * Same pairing as the two-argument form, with optional aliases applied by the null-or-empty
	 * rule.
	 */
	public static Join getWorkflowIdJoin(int joinType,String pcAlias,String fcAlias){

		String pcTab="Workflow_Templates";
		String fcTab="View_Function";
		String[] pcCols = {"WORKFLOW_TEMPLATE_ID"};
		String[] fcCols = {"WORKFLOW_ID"};

		Table pcTable=null;
		if(pcAlias!=null && !pcAlias.isEmpty()){
			pcTable=new Table(pcTab, pcAlias);
		}else{
			pcTable=new Table(pcTab);
		}

		Table fcTable=null;
		if(fcAlias!=null && !fcAlias.isEmpty()){
			fcTable=new Table(fcTab, fcAlias);
		}else{
			fcTable=new Table(fcTab);
		}

		return new Join(pcTable, fcTable, pcCols, fcCols, joinType);
	}
	public static Join getReversedWorkflowIdJoin(int joinType,String pcAlias,String fcAlias){

		String pcTab="View_Function";
		String fcTab="Workflow_Templates";
		String[] pcCols = {"WORKFLOW_ID"};
		String[] fcCols = {"WORKFLOW_TEMPLATE_ID"};

		Table pcTable=null;
		if(pcAlias!=null && !pcAlias.isEmpty()){
			pcTable=new Table(pcTab, pcAlias);
		}else{
			pcTable=new Table(pcTab);
		}

		Table fcTable=null;
		if(fcAlias!=null && !fcAlias.isEmpty()){
			fcTable=new Table(fcTab, fcAlias);
		}else{
			fcTable=new Table(fcTab);
		}

		return new Join(pcTable, fcTable, pcCols, fcCols, joinType);
	}
	/**
	 * VIEW_COMPONENT_ID carries the same name on both tables.
	 */
	public static Join getViewComponentIdJoin(int joinType){
		String pcTab = "View_Component";
		String fcTab = "View_Function";
		String[] pcCols = {"VIEW_COMPONENT_ID"};
		String[] fcCols = {"VIEW_COMPONENT_ID"};

		return new Join(pcTab, fcTab, pcCols, fcCols, joinType);
	}
	public static Join getReversedViewComponentIdJoin(int joinType){
		String pcTab = "View_Function";
		String fcTab = "View_Component";
		String[] pcCols = {"VIEW_COMPONENT_ID"};
		String[] fcCols = {"VIEW_COMPONENT_ID"};

		return new Join(pcTab, fcTab, pcCols, fcCols, joinType);
	}
	public static Join getViewComponentIdJoin(int joinType,String pcAlias,String fcAlias){

		String pcTab="View_Component";
		String fcTab="View_Function";
		String[] pcCols = {"VIEW_COMPONENT_ID"};
		String[] fcCols = {"VIEW_COMPONENT_ID"};

		Table pcTable=null;
		if(pcAlias!=null && !pcAlias.isEmpty()){
			pcTable=new Table(pcTab, pcAlias);
		}else{
			pcTable=new Table(pcTab);
		}

		Table fcTable=null;
		if(fcAlias!=null && !fcAlias.isEmpty()){
			fcTable=new Table(fcTab, fcAlias);
		}else{
			fcTable=new Table(fcTab);
		}

		return new Join(pcTable, fcTable, pcCols, fcCols, joinType);
	}
	public static Join getReversedViewComponentIdJoin(int joinType,String pcAlias,String fcAlias){

		String pcTab="View_Function";
		String fcTab="View_Component";
		String[] pcCols = {"VIEW_COMPONENT_ID"};
		String[] fcCols = {"VIEW_COMPONENT_ID"};

		Table pcTable=null;
		if(pcAlias!=null && !pcAlias.isEmpty()){
			pcTable=new Table(pcTab, pcAlias);
		}else{
			pcTable=new Table(pcTab);
		}

		Table fcTable=null;
		if(fcAlias!=null && !fcAlias.isEmpty()){
			fcTable=new Table(fcTab, fcAlias);
		}else{
			fcTable=new Table(fcTab);
		}

		return new Join(pcTable, fcTable, pcCols, fcCols, joinType);
	}
	/**
	 * Custom_Workflow's FUNCTION_ID pairs with CUSTOM_WF_ID here, not with this table's own
	 * FUNCTION_ID.
	 */
	public static Join getCustomWfIdJoin(int joinType){
		String pcTab = "Custom_Workflow";
		String fcTab = "View_Function";
		String[] pcCols = {"FUNCTION_ID"};
		String[] fcCols = {"CUSTOM_WF_ID"};

		return new Join(pcTab, fcTab, pcCols, fcCols, joinType);
	}
	/**
	 * In the reversed form CUSTOM_WF_ID moves to pcCols along with View_Function.
	 */
	public static Join getReversedCustomWfIdJoin(int joinType){
		String pcTab = "View_Function";
		String fcTab = "Custom_Workflow";
		String[] pcCols = {"CUSTOM_WF_ID"};
		String[] fcCols = {"FUNCTION_ID"};

		return new Join(pcTab, fcTab, pcCols, fcCols, joinType);
	}
	public static Join getCustomWfIdJoin(int joinType,String pcAlias,String fcAlias){

		String pcTab="Custom_Workflow";
		String fcTab="View_Function";
		String[] pcCols = {"FUNCTION_ID"};
		String[] fcCols = {"CUSTOM_WF_ID"};

		Table pcTable=null;
		if(pcAlias!=null && !pcAlias.isEmpty()){
			pcTable=new Table(pcTab, pcAlias);
		}else{
			pcTable=new Table(pcTab);
		}

		Table fcTable=null;
		if(fcAlias!=null && !fcAlias.isEmpty()){
			fcTable=new Table(fcTab, fcAlias);
		}else{
			fcTable=new Table(fcTab);
		}

		return new Join(pcTable, fcTable, pcCols, fcCols, joinType);
	}
	public static Join getReversedCustomWfIdJoin(int joinType,String pcAlias,String fcAlias){

		String pcTab="View_Function";
		String fcTab="Custom_Workflow";
		String[] pcCols = {"CUSTOM_WF_ID"};
		String[] fcCols = {"FUNCTION_ID"};

		Table pcTable=null;
		if(pcAlias!=null && !pcAlias.isEmpty()){
			pcTable=new Table(pcTab, pcAlias);
		}else{
			pcTable=new Table(pcTab);
		}

		Table fcTable=null;
		if(fcAlias!=null && !fcAlias.isEmpty()){
			fcTable=new Table(fcTab, fcAlias);
		}else{
			fcTable=new Table(fcTab);
		}

		return new Join(pcTable, fcTable, pcCols, fcCols, joinType);
	}
	/**
	 * App_Workflows' WORKFLOW_ID pairs with APP_WORKFLOW_ID here. This table's own WORKFLOW_ID
	 * column plays no part in this join.
	 */
	public static Join getAppWorkflowIdJoin(int joinType){
		String pcTab = "App_Workflows";
		String fcTab = "View_Function";
		String[] pcCols = {"WORKFLOW_ID"};
		String[] fcCols = {"APP_WORKFLOW_ID"};

		return new Join(pcTab, fcTab, pcCols, fcCols, joinType);
	}
	public static Join getReversedAppWorkflowIdJoin(int joinType){
		String pcTab = "View_Function";
		String fcTab = "App_Workflows";
		String[] pcCols = {"APP_WORKFLOW_ID"};
		String[] fcCols = {"WORKFLOW_ID"};

		return new Join(pcTab, fcTab, pcCols, fcCols, joinType);
	}
	public static Join getAppWorkflowIdJoin(int joinType,String pcAlias,String fcAlias){

		String pcTab="App_Workflows";
		String fcTab="View_Function";
		String[] pcCols = {"WORKFLOW_ID"};
		String[] fcCols = {"APP_WORKFLOW_ID"};

		Table pcTable=null;
		if(pcAlias!=null && !pcAlias.isEmpty()){
			pcTable=new Table(pcTab, pcAlias);
		}else{
			pcTable=new Table(pcTab);
		}

		Table fcTable=null;
		if(fcAlias!=null && !fcAlias.isEmpty()){
			fcTable=new Table(fcTab, fcAlias);
		}else{
			fcTable=new Table(fcTab);
		}

		return new Join(pcTable, fcTable, pcCols, fcCols, joinType);
	}
	/**
	 * The reversed aliased form puts View_Function with APP_WORKFLOW_ID first and applies the same
	 * null-or-empty alias rule to both tables.
	 */
	public static Join getReversedAppWorkflowIdJoin(int joinType,String pcAlias,String fcAlias){

		String pcTab="View_Function";
		String fcTab="App_Workflows";
		String[] pcCols = {"APP_WORKFLOW_ID"};
		String[] fcCols = {"WORKFLOW_ID"};

		Table pcTable=null;
		if(pcAlias!=null && !pcAlias.isEmpty()){
			pcTable=new Table(pcTab, pcAlias);
		}else{
			pcTable=new Table(pcTab);
		}

		Table fcTable=null;
		if(fcAlias!=null && !fcAlias.isEmpty()){
			fcTable=new Table(fcTab, fcAlias);
		}else{
			fcTable=new Table(fcTab);
		}

		return new Join(pcTable, fcTable, pcCols, fcCols, joinType);
	}

}
