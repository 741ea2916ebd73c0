/*
 * Holds one row of the Custom_Workflow table as a mutable bean of twelve nullable column fields,
 * identified by FUNCTION_ID alone. Values arrive through the copy constructor, update(Row) or
 * update(EntityRow). updateRelations then resolves the six foreign-key ids against the parent
 * EntityDataSet, stores each matched entity in a bean field and records the link with the data
 * set. The static BeanPredicate builders target evaluate by column name and operator code for
 * in-memory filtering, and the static Join builders describe the same foreign-key links for
 * queries. Equality and hash code depend only on functionId, and writeExternal and readExternal
 * carry the twelve column values, but not the beans or the data set, in one fixed order.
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
import org.apache.commons.lang.ArrayUtils;

public class Custom_Workflow implements Entity, Externalizable{
			
	/**
	 * Kept fixed so that streams written by writeExternal stay readable by this class; the field
	 * order in writeExternal and readExternal must still agree on its own.
	 */
	static final long serialVersionUID = -1772853543L;

    /**
     * Public no-argument constructor, which Externalizable deserialization needs before it calls
     * readExternal. parentDataSet stays null until setParentDataSet runs, and updateRelations
     * depends on it.
     */
    public Custom_Workflow()
    {
    	// -1 marks the hash as not yet computed, and hashCode() tests for exactly this value.
    	this.hashCode = -1;
    }

    /**
     * Creates an empty entity tied to a data set; every column field and every related bean starts
     * null.
     */
    public Custom_Workflow(EntityDataSet parentDataSet )
    {
    	this.parentDataSet = parentDataSet;
    	this.hashCode = -1;
    }
	
    /**
     * Copies the twelve column values from another instance and attaches the copy to the given
     * data set. The related bean fields are not copied, so updateRelations must run on the copy
     * before getNamespaceIdBean and the other bean getters return anything. The copy's hash starts
     * uncomputed and is later derived from the copied functionId.
     */
    public Custom_Workflow(EntityDataSet parentDataSet,  Custom_Workflow entityFromDataBase)
    {
    	this.parentDataSet = parentDataSet;
    	this.hashCode = -1;
		this.functionId = entityFromDataBase.getFunctionId();
		this.functionName = entityFromDataBase.getFunctionName();
		this.namespaceId = entityFromDataBase.getNamespaceId();
		this.paramListId = entityFromDataBase.getParamListId();
		this.returntype = entityFromDataBase.getReturntype();
		this.fileId = entityFromDataBase.getFileId();
		this.language = entityFromDataBase.getLanguage();
		this.zcloudFunctionId = entityFromDataBase.getZcloudFunctionId();
		this.createdDatetime = entityFromDataBase.getCreatedDatetime();
		this.modifiedDatetime = entityFromDataBase.getModifiedDatetime();
		this.createdBy = entityFromDataBase.getCreatedBy();
		this.modifiedBy = entityFromDataBase.getModifiedBy();
    }
    
    /**
     * Delegates to the copy constructor, so the result has the same column values and equals this
     * entity, but has no related beans.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
      return new Custom_Workflow( parentDataSet, this);
    }
    
	/**
	 * Method to get the table name in the database2. 
	 * 
	 * Method to get the table name in the database2. 
	 * @return String as table name.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		// Both update methods compare incoming rows against this name, so a Row or EntityRow from
		// any other table is rejected with IllegalArgumentException.
		return "Custom_Workflow";
	}
	
	/**
	 * Method to get the dataSet this entity belongs to.
	 * 
	 * Method to get the dataSet this entity belongs to.
	 * @return EntityDataSet this entity belongs to.
	 */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	/**
	 * Method to set the dataSet to which this entity belongs to.
	 * 
	 * Method to set the dataSet to which this entity belongs to.
	 * @param parentDataSet The EntityDataSet to which this entity belongs. 
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		// Only replaces the lookup source for later updateRelations calls; beans already resolved
		// from the previous data set stay in place.
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Lookup source for updateRelations; null after the no-argument constructor until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cache for hashCode(); -1 means not computed yet.
	 */
	private int hashCode = -1;
	
	/**
	 * Method to get the primary key of the entity from the database2. 
	 * 
	 * Method to get the primary key of the entity from the database2. 
	 * @return
	 */
	@Override
	public Entity.EntityKey getPrimaryKey() {
		// The key constructor takes a primitive long, so a null functionId throws
		// NullPointerException on unboxing here; set the id first.
		return new CustomWorkflowEntityKey( this.functionId);
	}

	/**
	 * Method to get the Row having the primary key in the database2. 
	 * 
	 * Method to get the Row having the primary key in the database2. 
	 * @return The Row with primary key defined.
	 */
	@Override
	public Row getRowWithPK() {
		// Carries only FUNCTION_ID, the one entry in pkColumns, so the row identifies the entity
		// without any other column values.
		Row row = new Row("Custom_Workflow");
			row.set("FUNCTION_ID", this.functionId);
		return row;
	} 
	
	/**
	 * Method to get the criteria for finding the entity having the primary key in the database. 
	 * 
	 * Method to get the criteria for finding the entity having the primary key in the database. 
	 * @return The criteria having the primary key.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
			Column FUNCTION_IDColumn = new Column("Custom_Workflow", "FUNCTION_ID");
			// Single-column criteria on FUNCTION_ID with comparison code 0 and this entity's
			// functionId; no other column is added because pkColumns holds just one name.
			pkCriteria = new Criteria( FUNCTION_IDColumn, this.functionId, 0);
		return pkCriteria;
	}

	/**
	 * CustomWorkflowEntityKey is a inner class of Custom_Workflow.
	 *
	 * This class is designed to get the primary key object for the type corresponding to "CustomWorkflow". 
	 */
	public static class CustomWorkflowEntityKey implements Entity.EntityKey
	{
		/**
		 * The id is final, so the hash is computed once here; Long.hashCode folds the two 32-bit
		 * halves, giving 42 for id 42, while ids 0 and 4294967297 both give 0 and only equals
		 * tells them apart.
		 */
		public CustomWorkflowEntityKey(long functionId)
		{
			this.functionId = functionId;
			hashCode = Long.hashCode(functionId);
		}
		
		private final long functionId;

		private final int hashCode;
		/**
		 * Uses an exact class match instead of instanceof, so a subclass key never equals this
		 * one; ids are compared as primitive longs.
		 */
		@Override
		public boolean equals(Object object)
		{
			if(this == object){
				return true;
			}
			if(object == null || getClass() != object.getClass()){
				return false;
			}
			CustomWorkflowEntityKey passedEntityKey = (CustomWorkflowEntityKey) object;
			if(this.functionId != passedEntityKey.functionId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashCode;
		}

		@Override
		public String toString()
		{
			// Renders the id in brackets, e.g. [42] for id 42.
			return "[" + functionId + "]";
		}
	}

	/**
	 * One-element list of key columns, read by isPrimaryKey and handed out directly by
	 * getPKColumnDetails.
	 */
	private static String[] pkColumns = {"FUNCTION_ID"};
	
	/**
	 * Method to get the column names comprising the primary key. 
	 * 
	 * Method to get the column names comprising the primary key. 
	 * @return Array of column names.
	 */
	public static String[] getPKColumnDetails() {
		// Returns the static array itself, so a caller writing into it changes what isPrimaryKey
		// accepts for every later caller.
		return pkColumns;
	}

	/**
	 * Method to check if a set of column names are part of the primary key.
	 * 
	 * Method to check if a set of column names are part of the primary key.
	 * @param keys
	 * @return returns true if a set of column names are part of the primary key otherwise false
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		// Every passed name must appear in pkColumns: ("FUNCTION_ID") gives true, ("FUNCTION_ID",
		// "FUNCTION_NAME") gives false at the second name, a call with no names gives true because
		// the loop never runs, and a null array throws NullPointerException on keys.length.
		for (int i = 0; i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Column values, all boxed so each can hold null; update(EntityRow) reads them by positions 0
	 * to 11 in exactly this declaration order, and writeExternal writes them in the same order.
	 */
	private Long functionId;
	private String functionName;
	private Long namespaceId;
	private Long paramListId;
	private String returntype;
	private Long fileId;
	private Integer language;
	private Long zcloudFunctionId;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;

	/**
	 * Related entities filled only by updateRelations from the matching id fields; changing an id
	 * through its setter neither clears nor refreshes the bean.
	 */
	private NameSpace namespaceIdBean;
	private ParameterList paramListIdBean;
	private Workflow_Files fileIdBean;
	private ZCloud_Function zcloudFunctionIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

	/**
	 * Method to get the column values for the given column name.
	 * 
	 * Method to get the column values for the given column name.
	 * @param columnName Name of the column
	 * @return The value corresponding to the column name.
	 */
	public Object get(String columnName){
	
		// Matches the exact upper-case column name. An unknown name, a differently cased name or
		// null all return null, which a caller cannot tell apart from a known column whose value
		// is null.
		if("FUNCTION_ID".equals(columnName)){
			return getFunctionId();
		}
		if("FUNCTION_NAME".equals(columnName)){
			return getFunctionName();
		}
		if("NAMESPACE_ID".equals(columnName)){
			return getNamespaceId();
		}
		if("PARAM_LIST_ID".equals(columnName)){
			return getParamListId();
		}
		if("RETURNTYPE".equals(columnName)){
			return getReturntype();
		}
		if("FILE_ID".equals(columnName)){
			return getFileId();
		}
		if("LANGUAGE".equals(columnName)){
			return getLanguage();
		}
		if("ZCLOUD_FUNCTION_ID".equals(columnName)){
			return getZcloudFunctionId();
		}
		if("CREATED_DATETIME".equals(columnName)){
			return getCreatedDatetime();
		}
		if("MODIFIED_DATETIME".equals(columnName)){
			return getModifiedDatetime();
		}
		if("CREATED_BY".equals(columnName)){
			return getCreatedBy();
		}
		if("MODIFIED_BY".equals(columnName)){
			return getModifiedBy();
		}
		return null;
	}

	/**
	 * Sets the value for functionId.
	 * @param functionId 
	 */
	public void setFunctionId(Long functionId){
		// Set the id before the entity is hashed: hashCode() keeps its first computed value and
		// does not follow later changes, while equals always reads the current id.
		this.functionId = functionId;
	}

	/**
	 * Returns the value of functionId.
	 *
	 * @return Long
	 */
	public Long getFunctionId(){
		return functionId;
	}

	/**
	 * Sets the value for functionName.
	 * @param functionName 
	 */
	public void setFunctionName(String functionName){
		this.functionName = functionName;
	}

	/**
	 * Returns the value of functionName.
	 *
	 * @return String
	 */
	public String getFunctionName(){
		return functionName;
	}

	/**
	 * Sets the value for namespaceId.
	 * @param namespaceId 
	 */
	public void setNamespaceId(Long namespaceId){
		this.namespaceId = namespaceId;
	}

	/**
	 * Returns the value of namespaceId.
	 *
	 * @return Long
	 */
	public Long getNamespaceId(){
		return namespaceId;
	}

	/**
	 * Sets the value for paramListId.
	 * @param paramListId 
	 */
	public void setParamListId(Long paramListId){
		this.paramListId = paramListId;
	}

	/**
	 * Returns the value of paramListId.
	 *
	 * @return Long
	 */
	public Long getParamListId(){
		return paramListId;
	}

	/**
	 * Sets the value for returntype.
	 * @param returntype 
	 */
	public void setReturntype(String returntype){
		this.returntype = returntype;
	}

	/**
	 * Returns the value of returntype.
	 *
	 * @return String
	 */
	public String getReturntype(){
		return returntype;
	}

	/**
	 * Sets the value for fileId.
	 * @param fileId 
	 */
	public void setFileId(Long fileId){
		this.fileId = fileId;
	}

	/**
	 * Returns the value of fileId.
	 *
	 * @return Long
	 */
	public Long getFileId(){
		return fileId;
	}

	/**
	 * Sets the value for language.
	 * @param language 
	 */
	public void setLanguage(Integer language){
		// language is the only Integer column; writeExternal and readExternal carry it as a 4-byte
		// int rather than an 8-byte long.
		this.language = language;
	}

	/**
	 * Returns the value of language.
	 *
	 * @return Integer
	 */
	public Integer getLanguage(){
		return language;
	}

	/**
	 * Sets the value for zcloudFunctionId.
	 * @param zcloudFunctionId 
	 */
	public void setZcloudFunctionId(Long zcloudFunctionId){
		this.zcloudFunctionId = zcloudFunctionId;
	}

	/**
	 * Returns the value of zcloudFunctionId.
	 *
	 * @return Long
	 */
	public Long getZcloudFunctionId(){
		return zcloudFunctionId;
	}

	/**
	 * Sets the value for createdDatetime.
	 * @param createdDatetime 
	 */
	public void setCreatedDatetime(Long createdDatetime){
		this.createdDatetime = createdDatetime;
	}

	/**
	 * Returns the value of createdDatetime.
	 *
	 * @return Long
	 */
	public Long getCreatedDatetime(){
		return createdDatetime;
	}

	/**
	 * Sets the value for modifiedDatetime.
	 * @param modifiedDatetime 
	 */
	public void setModifiedDatetime(Long modifiedDatetime){
		this.modifiedDatetime = modifiedDatetime;
	}

	/**
	 * Returns the value of modifiedDatetime.
	 *
	 * @return Long
	 */
	public Long getModifiedDatetime(){
		return modifiedDatetime;
	}

	/**
	 * Sets the value for createdBy.
	 * @param createdBy 
	 */
	public void setCreatedBy(Long createdBy){
		this.createdBy = createdBy;
	}

	/**
	 * Returns the value of createdBy.
	 *
	 * @return Long
	 */
	public Long getCreatedBy(){
		return createdBy;
	}

	/**
	 * Sets the value for modifiedBy.
	 * @param modifiedBy 
	 */
	public void setModifiedBy(Long modifiedBy){
		this.modifiedBy = modifiedBy;
	}

	/**
	 * Returns the value of modifiedBy.
	 *
	 * @return Long
	 */
	public Long getModifiedBy(){
		return modifiedBy;
	}

	/**
	 * Sets the entity bean namespaceId.
	 *
	 * @param namespaceIdBean value of entity bean namespaceId.
	 */
	public void setNamespaceIdBean(NameSpace namespaceIdBean){
		// Sets only the bean; namespaceId and the data set's relation index stay unchanged,
		// whereas updateRelations sets the bean and records the index together.
		this.namespaceIdBean = namespaceIdBean;
	}

	/**
	 * Returns the entity bean namespaceId.
	 *
	 * @return NameSpace
	 */
	public NameSpace getNamespaceIdBean(){
		return this.namespaceIdBean;
	}

	/**
	 * Sets the entity bean paramListId.
	 *
	 * @param paramListIdBean value of entity bean paramListId.
	 */
	public void setParamListIdBean(ParameterList paramListIdBean){
		this.paramListIdBean = paramListIdBean;
	}

	/**
	 * Returns the entity bean paramListId.
	 *
	 * @return ParameterList
	 */
	public ParameterList getParamListIdBean(){
		return this.paramListIdBean;
	}

	/**
	 * Sets the entity bean fileId.
	 *
	 * @param fileIdBean value of entity bean fileId.
	 */
	public void setFileIdBean(Workflow_Files fileIdBean){
		this.fileIdBean = fileIdBean;
	}

	/**
	 * Returns the entity bean fileId.
	 *
	 * @return Workflow_Files
	 */
	public Workflow_Files getFileIdBean(){
		return this.fileIdBean;
	}

	/**
	 * Sets the entity bean zcloudFunctionId.
	 *
	 * @param zcloudFunctionIdBean value of entity bean zcloudFunctionId.
	 */
	public void setZcloudFunctionIdBean(ZCloud_Function zcloudFunctionIdBean){
		this.zcloudFunctionIdBean = zcloudFunctionIdBean;
	}

	/**
	 * Returns the entity bean zcloudFunctionId.
	 *
	 * @return ZCloud_Function
	 */
	public ZCloud_Function getZcloudFunctionIdBean(){
		return this.zcloudFunctionIdBean;
	}

	/**
	 * Sets the entity bean createdBy.
	 *
	 * @param createdByBean value of entity bean createdBy.
	 */
	public void setCreatedByBean(MyUsers createdByBean){
		this.createdByBean = createdByBean;
	}

	/**
	 * Returns the entity bean createdBy.
	 *
	 * @return MyUsers
	 */
	public MyUsers getCreatedByBean(){
		return this.createdByBean;
	}

	/**
	 * Sets the entity bean modifiedBy.
	 *
	 * @param modifiedByBean value of entity bean modifiedBy.
	 */
	public void setModifiedByBean(MyUsers modifiedByBean){
		this.modifiedByBean = modifiedByBean;
	}

	/**
	 * Returns the entity bean modifiedBy.
	 *
	 * @return MyUsers
	 */
	public MyUsers getModifiedByBean(){
		return this.modifiedByBean;
	}

	/**
	 * Wraps the single FUNCTION_ID equality predicate from functionIdEqual in an all-of predicate,
	 * so a match depends on that one test alone.
	 */
	public static Predicate getPKPredicate(Long functionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{
		functionIdEqual(functionId)});
	}

	/**
	 * A null row is ignored and leaves every field as it was, and a row from another table throws
	 * before any field is touched. All twelve columns are then read by name and cast, so a value
	 * of another Java type throws ClassCastException partway through, leaving the earlier fields
	 * already overwritten.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null){
			return;
		}
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase()))){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFunctionId((Long)row.get("FUNCTION_ID"));
		setFunctionName((String)row.get("FUNCTION_NAME"));
		setNamespaceId((Long)row.get("NAMESPACE_ID"));
		setParamListId((Long)row.get("PARAM_LIST_ID"));
		setReturntype((String)row.get("RETURNTYPE"));
		setFileId((Long)row.get("FILE_ID"));
		setLanguage((Integer)row.get("LANGUAGE"));
		setZcloudFunctionId((Long)row.get("ZCLOUD_FUNCTION_ID"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setModifiedBy((Long)row.get("MODIFIED_BY"));
	}

	/**
	 * Reads values by position, 0 for FUNCTION_ID through 11 for MODIFIED_BY, so the EntityRow
	 * must list its columns in the same order as the field declarations.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if( row == null){
			return;
		}
		if( !( row.getTableName().equals( this.getTableNameInDataBase() ) ) ){
			throw new IllegalArgumentException("Table names do not match");
		}
		// With every position present, all twelve fields take whatever the row holds, including
		// null values.
		if( row.allColumnValuesPresent() ){
		setFunctionId( (Long) row.get(0) );
		setFunctionName( (String) row.get(1) );
		setNamespaceId( (Long) row.get(2) );
		setParamListId( (Long) row.get(3) );
		setReturntype( (String) row.get(4) );
		setFileId( (Long) row.get(5) );
		setLanguage( (Integer) row.get(6) );
		setZcloudFunctionId( (Long) row.get(7) );
		setCreatedDatetime( (Long) row.get(8) );
		setModifiedDatetime( (Long) row.get(9) );
		setCreatedBy( (Long) row.get(10) );
		setModifiedBy( (Long) row.get(11) );
		}
		else
		{
			// A partial row updates only the positions it holds. For example, a row holding only
			// positions 0 and 1 sets functionId and functionName and leaves the other ten fields
			// untouched.
			if( row.isColumnValuePresent(0) )
			{
				setFunctionId( (Long) row.get(0) );
			}
			if( row.isColumnValuePresent(1) )
			{
				setFunctionName( (String) row.get(1) );
			}
			if( row.isColumnValuePresent(2) )
			{
				setNamespaceId( (Long) row.get(2) );
			}
			if( row.isColumnValuePresent(3) )
			{
				setParamListId( (Long) row.get(3) );
			}
			if( row.isColumnValuePresent(4) )
			{
				setReturntype( (String) row.get(4) );
			}
			if( row.isColumnValuePresent(5) )
			{
				setFileId( (Long) row.get(5) );
			}
			if( row.isColumnValuePresent(6) )
			{
				setLanguage( (Integer) row.get(6) );
			}
			if( row.isColumnValuePresent(7) )
			{
				setZcloudFunctionId( (Long) row.get(7) );
			}
			if( row.isColumnValuePresent(8) )
			{
				setCreatedDatetime( (Long) row.get(8) );
			}
			if( row.isColumnValuePresent(9) )
			{
				setModifiedDatetime( (Long) row.get(9) );
			}
			if( row.isColumnValuePresent(10) )
			{
				setCreatedBy( (Long) row.get(10) );
			}
			if( row.isColumnValuePresent(11) )
			{
				setModifiedBy( (Long) row.get(11) );
			}
		}
	}

	/**
	 * For each of the six foreign-key ids that is non-null, asks the referenced class whether the
	 * referenced column is its primary key. If it is, the entity is fetched by key; otherwise an
	 * equality predicate on that column is used. A found entity is stored in the bean field and
	 * recorded through updateRelationIndex under this table's column name. A null id or an entity
	 * that is not found leaves the previous bean in place. parentDataSet must be set whenever any
	 * id is non-null.
	 */
	@Override
	public void updateRelations()
	{
		NameSpace customWorkflowFkEntity = null;
		// NAMESPACE_ID refers to the same-named column in NameSpace, matching getNamespaceIdJoin.
		if(this.namespaceId != null)
		{
			if(NameSpace.isPrimaryKey("NAMESPACE_ID"))
			{
				NameSpace.NameSpaceEntityKey key = new NameSpace.NameSpaceEntityKey(this.namespaceId);
				customWorkflowFkEntity = (NameSpace) parentDataSet.getEntity("NameSpace", key);
			}
			else
			{
				BeanPredicate customWorkflowFkPredicate = NameSpace.namespaceIdEqual(this.namespaceId);
				customWorkflowFkEntity = (NameSpace)parentDataSet.getEntity(customWorkflowFkPredicate);
			}
		}
		if(customWorkflowFkEntity	 != null)
		{
			this.setNamespaceIdBean(customWorkflowFkEntity);
			parentDataSet.updateRelationIndex(customWorkflowFkEntity, this, "NAMESPACE_ID");
		}
		ParameterList customWorkflowFk1Entity = null;
		// PARAM_LIST_ID refers to the same-named column in ParameterList; the lookup runs only
		// when paramListId is non-null.
		if(this.paramListId != null)
		{
			if(ParameterList.isPrimaryKey("PARAM_LIST_ID"))
			{
				ParameterList.ParameterListEntityKey key = new ParameterList.ParameterListEntityKey(this.paramListId);
				customWorkflowFk1Entity = (ParameterList) parentDataSet.getEntity("ParameterList", key);
			}
			else
			{
				BeanPredicate customWorkflowFk1Predicate = ParameterList.paramListIdEqual(this.paramListId);
				customWorkflowFk1Entity = (ParameterList)parentDataSet.getEntity(customWorkflowFk1Predicate);
			}
		}
		if(customWorkflowFk1Entity	 != null)
		{
			this.setParamListIdBean(customWorkflowFk1Entity);
			parentDataSet.updateRelationIndex(customWorkflowFk1Entity, this, "PARAM_LIST_ID");
		}
		Workflow_Files customWorkflowFk2Entity = null;
		if(this.fileId != null)
		{
			// FILE_ID refers to WORKFLOW_ID in Workflow_Files, so the key and predicate are built
			// from fileId but tested against WORKFLOW_ID, the same pairing getFileIdJoin uses.
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
			{
				Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.fileId);
				customWorkflowFk2Entity = (Workflow_Files) parentDataSet.getEntity("Workflow_Files", key);
			}
			else
			{
				BeanPredicate customWorkflowFk2Predicate = Workflow_Files.workflowIdEqual(this.fileId);
				customWorkflowFk2Entity = (Workflow_Files)parentDataSet.getEntity(customWorkflowFk2Predicate);
			}
		}
		if(customWorkflowFk2Entity	 != null)
		{
			this.setFileIdBean(customWorkflowFk2Entity);
			parentDataSet.updateRelationIndex(customWorkflowFk2Entity, this, "FILE_ID");
		}
		ZCloud_Function customWorkflowFk3Entity = null;
		if(this.zcloudFunctionId != null)
		{
			// ZCLOUD_FUNCTION_ID refers to FUNCTION_ID in ZCloud_Function, a column with the same
			// name as this table's own key; only zcloudFunctionId is passed here, never
			// functionId.
			if(ZCloud_Function.isPrimaryKey("FUNCTION_ID"))
			{
				ZCloud_Function.ZCloudFunctionEntityKey key = new ZCloud_Function.ZCloudFunctionEntityKey(this.zcloudFunctionId);
				customWorkflowFk3Entity = (ZCloud_Function) parentDataSet.getEntity("ZCloud_Function", key);
			}
			else
			{
				BeanPredicate customWorkflowFk3Predicate = ZCloud_Function.functionIdEqual(this.zcloudFunctionId);
				customWorkflowFk3Entity = (ZCloud_Function)parentDataSet.getEntity(customWorkflowFk3Predicate);
			}
		}
		if(customWorkflowFk3Entity	 != null)
		{
			this.setZcloudFunctionIdBean(customWorkflowFk3Entity);
			parentDataSet.updateRelationIndex(customWorkflowFk3Entity, this, "ZCLOUD_FUNCTION_ID");
		}
		MyUsers customWorkflowFk4Entity = null;
		// createdBy and modifiedBy both resolve against MyUsers.USER_ID but are recorded under
		// different column names, CREATED_BY and MODIFIED_BY, and can point to the same user.
		if(this.createdBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
				customWorkflowFk4Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate customWorkflowFk4Predicate = MyUsers.userIdEqual(this.createdBy);
				customWorkflowFk4Entity = (MyUsers)parentDataSet.getEntity(customWorkflowFk4Predicate);
			}
		}
		if(customWorkflowFk4Entity	 != null)
		{
			this.setCreatedByBean(customWorkflowFk4Entity);
			parentDataSet.updateRelationIndex(customWorkflowFk4Entity, this, "CREATED_BY");
		}
		MyUsers customWorkflowFk5Entity = null;
		if(this.modifiedBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
				customWorkflowFk5Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate customWorkflowFk5Predicate = MyUsers.userIdEqual(this.modifiedBy);
				customWorkflowFk5Entity = (MyUsers)parentDataSet.getEntity(customWorkflowFk5Predicate);
			}
		}
		if(customWorkflowFk5Entity	 != null)
		{
			this.setModifiedByBean(customWorkflowFk5Entity);
			parentDataSet.updateRelationIndex(customWorkflowFk5Entity, this, "MODIFIED_BY");
		}
	}
	
	/**
	 * Tests one column of this entity against value using an operator code; the BeanPredicate
	 * builders below produce these same codes. An unknown column, or a code missing from that
	 * column's switch, returns false, and codes 2 and 3 appear in no switch at all. Ordering codes
	 * 4 to 7 cast value to the column's type and codes 8 and 9 cast it to Collection, so a value
	 * of the wrong type throws ClassCastException instead of returning false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Example: with functionId 7, evaluate("FUNCTION_ID", 5L, 5) calls
		// BeanPredicateUtil.greaterThan(7, 5), while passing Integer 5 with the same code fails
		// the Long cast.
		if("FUNCTION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(this.getFunctionId(), (Object)value);
				} 
				case 1:{
					return BeanPredicateUtil.notEqual(this.getFunctionId(), (Object)value);
				} 
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFunctionId(), (Long)value);
				} 
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getFunctionId(), (Long)value);					} 
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getFunctionId(), (Long)value);
				} 
				case 7:{
					return BeanPredicateUtil.lessThan(this.getFunctionId(), (Long)value);
				} 
				case 8:{
					return BeanPredicateUtil.in(this.getFunctionId(), (Collection) value);
				} 
				case 9:{
					return BeanPredicateUtil.notIn(this.getFunctionId(), (Collection) value);
				} 
				default:
					return false;
			}
		}
		else if("FUNCTION_NAME".equals(columnName))
		{
			// Text columns also accept codes 10 to 13 for startsWith, endsWith, contains and
			// notContains; numeric columns fall to default and return false for those codes.
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(this.getFunctionName(), (Object)value);
				} 
				case 1:{
					return BeanPredicateUtil.notEqual(this.getFunctionName(), (Object)value);
				} 
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFunctionName(), (String)value);
				} 
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getFunctionName(), (String)value);					} 
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getFunctionName(), (String)value);
				} 
				case 7:{
					return BeanPredicateUtil.lessThan(this.getFunctionName(), (String)value);
				} 
				case 8:{
					return BeanPredicateUtil.in(this.getFunctionName(), (Collection) value);
				} 
				case 9:{
					return BeanPredicateUtil.notIn(this.getFunctionName(), (Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getFunctionName(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getFunctionName(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getFunctionName(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getFunctionName(), (String)value);
				}
				default:
				return false;
			}
		}
		else if("NAMESPACE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(this.getNamespaceId(), (Object)value);
				} 
				case 1:{
					return BeanPredicateUtil.notEqual(this.getNamespaceId(), (Object)value);
				} 
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getNamespaceId(), (Long)value);
				} 
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getNamespaceId(), (Long)value);					} 
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getNamespaceId(), (Long)value);
				} 
				case 7:{
					return BeanPredicateUtil.lessThan(this.getNamespaceId(), (Long)value);
				} 
				case 8:{
					return BeanPredicateUtil.in(this.getNamespaceId(), (Collection) value);
				} 
				case 9:{
					return BeanPredicateUtil.notIn(this.getNamespaceId(), (Collection) value);
				} 
				default:
					return false;
			}
		}
		else if("PARAM_LIST_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(this.getParamListId(), (Object)value);
				} 
				case 1:{
					return BeanPredicateUtil.notEqual(this.getParamListId(), (Object)value);
				} 
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getParamListId(), (Long)value);
				} 
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getParamListId(), (Long)value);					} 
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getParamListId(), (Long)value);
				} 
				case 7:{
					return BeanPredicateUtil.lessThan(this.getParamListId(), (Long)value);
				} 
				case 8:{
					return BeanPredicateUtil.in(this.getParamListId(), (Collection) value);
				} 
				case 9:{
					return BeanPredicateUtil.notIn(this.getParamListId(), (Collection) value);
				} 
				default:
					return false;
			}
		}
		else if("RETURNTYPE".equals(columnName))
		{
			// RETURNTYPE is the only other text column and accepts the same twelve codes as
			// FUNCTION_NAME.
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(this.getReturntype(), (Object)value);
				} 
				case 1:{
					return BeanPredicateUtil.notEqual(this.getReturntype(), (Object)value);
				} 
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getReturntype(), (String)value);
				} 
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getReturntype(), (String)value);					} 
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getReturntype(), (String)value);
				} 
				case 7:{
					return BeanPredicateUtil.lessThan(this.getReturntype(), (String)value);
				} 
				case 8:{
					return BeanPredicateUtil.in(this.getReturntype(), (Collection) value);
				} 
				case 9:{
					return BeanPredicateUtil.notIn(this.getReturntype(), (Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getReturntype(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getReturntype(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getReturntype(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getReturntype(), (String)value);
				}
				default:
				return false;
			}
		}
		else if("FILE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(this.getFileId(), (Object)value);
				} 
				case 1:{
					return BeanPredicateUtil.notEqual(this.getFileId(), (Object)value);
				} 
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(), (Long)value);
				} 
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getFileId(), (Long)value);					} 
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getFileId(), (Long)value);
				} 
				case 7:{
					return BeanPredicateUtil.lessThan(this.getFileId(), (Long)value);
				} 
				case 8:{
					return BeanPredicateUtil.in(this.getFileId(), (Collection) value);
				} 
				case 9:{
					return BeanPredicateUtil.notIn(this.getFileId(), (Collection) value);
				} 
				default:
					return false;
			}
		}
		else if("LANGUAGE".equals(columnName))
		{
			// LANGUAGE is Integer-typed, so ordering codes cast value to Integer, and a Long
			// argument throws ClassCastException.
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(this.getLanguage(), (Object)value);
				} 
				case 1:{
					return BeanPredicateUtil.notEqual(this.getLanguage(), (Object)value);
				} 
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getLanguage(), (Integer)value);
				} 
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getLanguage(), (Integer)value);					} 
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getLanguage(), (Integer)value);
				} 
				case 7:{
					return BeanPredicateUtil.lessThan(this.getLanguage(), (Integer)value);
				} 
				case 8:{
					return BeanPredicateUtil.in(this.getLanguage(), (Collection) value);
				} 
				case 9:{
					return BeanPredicateUtil.notIn(this.getLanguage(), (Collection) value);
				} 
				default:
					return false;
			}
		}
		else if("ZCLOUD_FUNCTION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(this.getZcloudFunctionId(), (Object)value);
				} 
				case 1:{
					return BeanPredicateUtil.notEqual(this.getZcloudFunctionId(), (Object)value);
				} 
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcloudFunctionId(), (Long)value);
				} 
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getZcloudFunctionId(), (Long)value);					} 
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getZcloudFunctionId(), (Long)value);
				} 
				case 7:{
					return BeanPredicateUtil.lessThan(this.getZcloudFunctionId(), (Long)value);
				} 
				case 8:{
					return BeanPredicateUtil.in(this.getZcloudFunctionId(), (Collection) value);
				} 
				case 9:{
					return BeanPredicateUtil.notIn(this.getZcloudFunctionId(), (Collection) value);
				} 
				default:
					return false;
			}
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			// The datetime columns are held as Long and use the same codes and Long casts as the
			// id columns.
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(this.getCreatedDatetime(), (Object)value);
				} 
				case 1:{
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(), (Object)value);
				} 
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(), (Long)value);
				} 
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(), (Long)value);					} 
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(), (Long)value);
				} 
				case 7:{
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(), (Long)value);
				} 
				case 8:{
					return BeanPredicateUtil.in(this.getCreatedDatetime(), (Collection) value);
				} 
				case 9:{
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(), (Collection) value);
				} 
				default:
					return false;
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(this.getModifiedDatetime(), (Object)value);
				} 
				case 1:{
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(), (Object)value);
				} 
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long)value);
				} 
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long)value);					} 
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long)value);
				} 
				case 7:{
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long)value);
				} 
				case 8:{
					return BeanPredicateUtil.in(this.getModifiedDatetime(), (Collection) value);
				} 
				case 9:{
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (Collection) value);
				} 
				default:
					return false;
			}
		}
		else if("CREATED_BY".equals(columnName))
		{
			// The user columns compare the raw ids only; the resolved MyUsers beans play no part
			// in evaluation.
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(this.getCreatedBy(), (Object)value);
				} 
				case 1:{
					return BeanPredicateUtil.notEqual(this.getCreatedBy(), (Object)value);
				} 
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long)value);
				} 
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long)value);					} 
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (Long)value);
				} 
				case 7:{
					return BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long)value);
				} 
				case 8:{
					return BeanPredicateUtil.in(this.getCreatedBy(), (Collection) value);
				} 
				case 9:{
					return BeanPredicateUtil.notIn(this.getCreatedBy(), (Collection) value);
				} 
				default:
					return false;
			}
		}
		else if("MODIFIED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(this.getModifiedBy(), (Object)value);
				} 
				case 1:{
					return BeanPredicateUtil.notEqual(this.getModifiedBy(), (Object)value);
				} 
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(), (Long)value);
				} 
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(), (Long)value);					} 
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(), (Long)value);
				} 
				case 7:{
					return BeanPredicateUtil.lessThan(this.getModifiedBy(), (Long)value);
				} 
				case 8:{
					return BeanPredicateUtil.in(this.getModifiedBy(), (Collection) value);
				} 
				case 9:{
					return BeanPredicateUtil.notIn(this.getModifiedBy(), (Collection) value);
				} 
				default:
					return false;
			}
		}
		// Reached only when columnName matches none of the twelve columns, including when it is
		// null.
		return false;
	}

	/**
	 * Method to find whether a passed entity instance is equivalent to this entity.
	 * 
	 * Method to find whether a passed entity instance is equivalent to this entity.
	 * @param object Instance for comparison.
	 * @return Returns true if the object's row representation is equivalent to the entity's row representation otherwise returns false.
	 */
	@Override
	public boolean equals(Object object) {
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		// instanceof accepts subclasses here, unlike the key class's exact class test.
		if(!(object instanceof Custom_Workflow))
		{
			return false;
		}
		Custom_Workflow passedCustom_Workflow = (Custom_Workflow)object;
		// Only functionId decides. Two non-null ids compare with Long.equals, exactly one null
		// gives false, and two nulls give true, so two entities without ids are equal even if
		// every other field differs.
		boolean isPassedFunctionIdNull = (passedCustom_Workflow.getFunctionId() == null);
		boolean isThisFunctionIdNull  = (functionId == null);
		if(!isPassedFunctionIdNull &&!isThisFunctionIdNull)
		{
			if(!(passedCustom_Workflow.getFunctionId().equals(functionId ))){
						return false;
			}
		}
		else if (isPassedFunctionIdNull != isThisFunctionIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Method to return the hashcode of the entity based on the primary key.
	 * 
	 * Method to return the hashcode of the entity based on the primary key.
	 * @return int as hashcode.
	 */
	@Override
	public int hashCode()
	{
		// The sum starts from the -1 sentinel, so the stored result is functionId.hashCode() minus
		// 1: functionId 10 stores 9. A null functionId, or an id whose hash is 0 such as 0, leaves
		// -1, so the check runs again on every call and returns -1.
		if ( hashCode == -1)
		{
			if(functionId != null)
			{
				
		hashCode += functionId.hashCode();
			
			}
		}
		return hashCode;
	}

	/**
	 * Builds text such as Custom_Workflow={FUNCTION_ID=5,FUNCTION_NAME=null,...,MODIFIED_BY=3} in
	 * column order; null fields print as null, and the related beans are left out.
	 */
	public String toString()
	{
		final String EQUAL = "=";
		final String COMMA = ",";
		StringBuilder returnValue = new StringBuilder();
		returnValue.append(this.getTableNameInDataBase())
		.append(EQUAL)
		.append("{")
		.append("FUNCTION_ID")
		.append(EQUAL)
		.append(this.getFunctionId())
		.append(COMMA)
		.append("FUNCTION_NAME")
		.append(EQUAL)
		.append(this.getFunctionName())
		.append(COMMA)
		.append("NAMESPACE_ID")
		.append(EQUAL)
		.append(this.getNamespaceId())
		.append(COMMA)
		.append("PARAM_LIST_ID")
		.append(EQUAL)
		.append(this.getParamListId())
		.append(COMMA)
		.append("RETURNTYPE")
		.append(EQUAL)
		.append(this.getReturntype())
		.append(COMMA)
		.append("FILE_ID")
		.append(EQUAL)
		.append(this.getFileId())
		.append(COMMA)
		.append("LANGUAGE")
		.append(EQUAL)
		.append(this.getLanguage())
		.append(COMMA)
		.append("ZCLOUD_FUNCTION_ID")
		.append(EQUAL)
		.append(this.getZcloudFunctionId())
		.append(COMMA)
		.append("CREATED_DATETIME")
		.append(EQUAL)
		.append(this.getCreatedDatetime())
		.append(COMMA)
		.append("MODIFIED_DATETIME")
		.append(EQUAL)
		.append(this.getModifiedDatetime())
		.append(COMMA)
		.append("CREATED_BY")
		.append(EQUAL)
		.append(this.getCreatedBy())
		.append(COMMA)
		.append("MODIFIED_BY")
		.append(EQUAL)
		.append(this.getModifiedBy())
		.append("}");
		return returnValue.toString();
	}
	
	/**
	 * Writes the twelve column fields in declaration order. parentDataSet, the hash cache and the
	 * related beans are not written, so an entity read back has none of them until
	 * setParentDataSet and updateRelations run.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
		if(this.functionId == null){
		out.writeByte(112);
		} else {
		out.writeByte(115);
		out.writeLong(this.functionId);
		}
		if(this.functionName == null){
		out.writeByte(112);
		} else {
		out.writeByte(115);
		// A functionName whose modified UTF-8 form exceeds 65535 bytes makes writeUTF throw
		// UTFDataFormatException after functionId has already been written; returntype has the
		// same limit.
		out.writeUTF(this.functionName);
		}
		if(this.namespaceId == null){
		out.writeByte(112);
		} else {
		out.writeByte(115);
		out.writeLong(this.namespaceId);
		}
		if(this.paramListId == null){
		out.writeByte(112);
		} else {
		out.writeByte(115);
		out.writeLong(this.paramListId);
		}
		if(this.returntype == null){
		out.writeByte(112);
		} else {
		out.writeByte(115);
		out.writeUTF(this.returntype);
		}
		if(this.fileId == null){
		out.writeByte(112);
		} else {
		out.writeByte(115);
		out.writeLong(this.fileId);
		}
		if(this.language == null){
		out.writeByte(112);
		} else {
		out.writeByte(115);
		// language is written as a 4-byte int, unlike the 8-byte longs of the other numeric
		// fields, and readExternal reads it with readInt at the same position.
		out.writeInt(this.language);
		}
		if(this.zcloudFunctionId == null){
		out.writeByte(112);
		} else {
		out.writeByte(115);
		out.writeLong(this.zcloudFunctionId);
		}
		if(this.createdDatetime == null){
		out.writeByte(112);
		} else {
		out.writeByte(115);
		out.writeLong(this.createdDatetime);
		}
		if(this.modifiedDatetime == null){
		out.writeByte(112);
		} else {
		out.writeByte(115);
		out.writeLong(this.modifiedDatetime);
		}
		if(this.createdBy == null){
		out.writeByte(112);
		} else {
		out.writeByte(115);
		out.writeLong(this.createdBy);
		}
		if(this.modifiedBy == null){
		out.writeByte(112);
		} else {
		out.writeByte(115);
		out.writeLong(this.modifiedBy);
		}
	}

	/**
	 * Reads the fields back in the exact order writeExternal wrote them. Any marker other than 112
	 * is taken to mean a value follows, so a stream in another order or format is misread rather
	 * than rejected. For functionId 5 and functionName null, the stream starts with 115 and eight
	 * bytes of 5, then 112, which sets functionId to 5 and skips functionName. A null marker
	 * leaves the field as it was, which is null on an instance from the no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 112){	
		this.functionId = in.readLong();
		}
		if(in.readByte() != 112){	
		this.functionName = in.readUTF();
		}
		if(in.readByte() != 112){	
		this.namespaceId = in.readLong();
		}
		if(in.readByte() != 112){	
		this.paramListId = in.readLong();
		}
		if(in.readByte() != 112){	
		this.returntype = in.readUTF();
		}
		if(in.readByte() != 112){	
		this.fileId = in.readLong();
		}
		if(in.readByte() != 112){	
		this.language = in.readInt();
		}
		if(in.readByte() != 112){	
		this.zcloudFunctionId = in.readLong();
		}
		if(in.readByte() != 112){	
		this.createdDatetime = in.readLong();
		}
		if(in.readByte() != 112){	
		this.modifiedDatetime = in.readLong();
		}
		if(in.readByte() != 112){	
		this.createdBy = in.readLong();
		}
		if(in.readByte() != 112){	
		this.modifiedBy = in.readLong();
		}
	
	}
	
	/**
	 * Code 0 is the one evaluate routes to BeanPredicateUtil.equal. The builders below pair a
	 * column with the code evaluate gives the matching test: 1 notEqual, 4 to 7 the ordering
	 * tests, 8 in and 9 notIn.
	 */
	public static BeanPredicate functionIdEqual(Long functionId)
	{
		return new BeanPredicate("Custom_Workflow", "FUNCTION_ID", functionId, 0);
	}

	public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId)
	{
		return new BeanPredicate("Custom_Workflow", "FUNCTION_ID", functionId, 4);
	}

	public static BeanPredicate functionIdGreaterThan(Long functionId)
	{
		return new BeanPredicate("Custom_Workflow", "FUNCTION_ID", functionId, 5);
	}

	/**
	 * Takes a List, which fits the Collection cast evaluate applies for code 8.
	 */
	public static BeanPredicate functionIdIn(List<Long> functionId)
	{
		return new BeanPredicate("Custom_Workflow", "FUNCTION_ID", functionId, 8);
	}

	public static BeanPredicate functionIdLessThanOrEqual(Long functionId)
	{
		return new BeanPredicate("Custom_Workflow", "FUNCTION_ID", functionId, 6);
	}

	public static BeanPredicate functionIdLessThan(Long functionId)
	{
		return new BeanPredicate("Custom_Workflow", "FUNCTION_ID", functionId, 7);
	}

	public static BeanPredicate functionIdNotEqual(Long functionId)
	{
		return new BeanPredicate("Custom_Workflow", "FUNCTION_ID", functionId, 1);
	}

	public static BeanPredicate functionIdNotIn(List<Long> functionId)
	{
		return new BeanPredicate("Custom_Workflow", "FUNCTION_ID", functionId, 9);
	}

	/**
	 * Codes 10 to 13 are accepted by evaluate only for FUNCTION_NAME and RETURNTYPE, so these
	 * builders exist for the two text columns alone.
	 */
	public static BeanPredicate functionNameContains(String functionName)
	{
		return new BeanPredicate("Custom_Workflow", "FUNCTION_NAME", functionName, 12);
	}

	public static BeanPredicate functionNameEndsWith(String functionName)
	{
		return new BeanPredicate("Custom_Workflow", "FUNCTION_NAME", functionName, 11);
	}

	public static BeanPredicate functionNameNotContains(String functionName)
	{
		return new BeanPredicate("Custom_Workflow", "FUNCTION_NAME", functionName, 13);
	}

	public static BeanPredicate functionNameStartsWith(String functionName)
	{
		return new BeanPredicate("Custom_Workflow", "FUNCTION_NAME", functionName, 10);
	}

	public static BeanPredicate functionNameEqual(String functionName)
	{
		return new BeanPredicate("Custom_Workflow", "FUNCTION_NAME", functionName, 0);
	}

	public static BeanPredicate functionNameIn(List<String> functionName)
	{
		return new BeanPredicate("Custom_Workflow", "FUNCTION_NAME", functionName, 8);
	}

	public static BeanPredicate functionNameNotEqual(String functionName)
	{
		return new BeanPredicate("Custom_Workflow", "FUNCTION_NAME", functionName, 1);
	}

	public static BeanPredicate functionNameNotIn(List<String> functionName)
	{
		return new BeanPredicate("Custom_Workflow", "FUNCTION_NAME", functionName, 9);
	}

	/**
	 * Names this table, so it filters Custom_Workflow entities by their NAMESPACE_ID;
	 * updateRelations uses NameSpace.namespaceIdEqual instead.
	 */
	public static BeanPredicate namespaceIdEqual(Long namespaceId)
	{
		return new BeanPredicate("Custom_Workflow", "NAMESPACE_ID", namespaceId, 0);
	}

	public static BeanPredicate namespaceIdGreaterThanOrEqual(Long namespaceId)
	{
		return new BeanPredicate("Custom_Workflow", "NAMESPACE_ID", namespaceId, 4);
	}

	public static BeanPredicate namespaceIdGreaterThan(Long namespaceId)
	{
		return new BeanPredicate("Custom_Workflow", "NAMESPACE_ID", namespaceId, 5);
	}

	public static BeanPredicate namespaceIdIn(List<Long> namespaceId)
	{
		return new BeanPredicate("Custom_Workflow", "NAMESPACE_ID", namespaceId, 8);
	}

	public static BeanPredicate namespaceIdLessThanOrEqual(Long namespaceId)
	{
		return new BeanPredicate("Custom_Workflow", "NAMESPACE_ID", namespaceId, 6);
	}

	public static BeanPredicate namespaceIdLessThan(Long namespaceId)
	{
		return new BeanPredicate("Custom_Workflow", "NAMESPACE_ID", namespaceId, 7);
	}

	public static BeanPredicate namespaceIdNotEqual(Long namespaceId)
	{
		return new BeanPredicate("Custom_Workflow", "NAMESPACE_ID", namespaceId, 1);
	}

	public static BeanPredicate namespaceIdNotIn(List<Long> namespaceId)
	{
		return new BeanPredicate("Custom_Workflow", "NAMESPACE_ID", namespaceId, 9);
	}

	/**
	 * PARAM_LIST_ID builders follow the same code layout as the other Long columns.
	 */
	public static BeanPredicate paramListIdEqual(Long paramListId)
	{
		return new BeanPredicate("Custom_Workflow", "PARAM_LIST_ID", paramListId, 0);
	}

	public static BeanPredicate paramListIdGreaterThanOrEqual(Long paramListId)
	{
		return new BeanPredicate("Custom_Workflow", "PARAM_LIST_ID", paramListId, 4);
	}

	public static BeanPredicate paramListIdGreaterThan(Long paramListId)
	{
		return new BeanPredicate("Custom_Workflow", "PARAM_LIST_ID", paramListId, 5);
	}

	public static BeanPredicate paramListIdIn(List<Long> paramListId)
	{
		return new BeanPredicate("Custom_Workflow", "PARAM_LIST_ID", paramListId, 8);
	}

	public static BeanPredicate paramListIdLessThanOrEqual(Long paramListId)
	{
		return new BeanPredicate("Custom_Workflow", "PARAM_LIST_ID", paramListId, 6);
	}

	public static BeanPredicate paramListIdLessThan(Long paramListId)
	{
		return new BeanPredicate("Custom_Workflow", "PARAM_LIST_ID", paramListId, 7);
	}

	public static BeanPredicate paramListIdNotEqual(Long paramListId)
	{
		return new BeanPredicate("Custom_Workflow", "PARAM_LIST_ID", paramListId, 1);
	}

	public static BeanPredicate paramListIdNotIn(List<Long> paramListId)
	{
		return new BeanPredicate("Custom_Workflow", "PARAM_LIST_ID", paramListId, 9);
	}

	/**
	 * RETURNTYPE builders mirror the FUNCTION_NAME set, including the text-matching codes 10 to
	 * 13.
	 */
	public static BeanPredicate returntypeContains(String returntype)
	{
		return new BeanPredicate("Custom_Workflow", "RETURNTYPE", returntype, 12);
	}

	public static BeanPredicate returntypeEndsWith(String returntype)
	{
		return new BeanPredicate("Custom_Workflow", "RETURNTYPE", returntype, 11);
	}

	public static BeanPredicate returntypeNotContains(String returntype)
	{
		return new BeanPredicate("Custom_Workflow", "RETURNTYPE", returntype, 13);
	}

	public static BeanPredicate returntypeStartsWith(String returntype)
	{
		return new BeanPredicate("Custom_Workflow", "RETURNTYPE", returntype, 10);
	}

	public static BeanPredicate returntypeEqual(String returntype)
	{
		return new BeanPredicate("Custom_Workflow", "RETURNTYPE", returntype, 0);
	}

	public static BeanPredicate returntypeIn(List<String> returntype)
	{
		return new BeanPredicate("Custom_Workflow", "RETURNTYPE", returntype, 8);
	}

	public static BeanPredicate returntypeNotEqual(String returntype)
	{
		return new BeanPredicate("Custom_Workflow", "RETURNTYPE", returntype, 1);
	}

	public static BeanPredicate returntypeNotIn(List<String> returntype)
	{
		return new BeanPredicate("Custom_Workflow", "RETURNTYPE", returntype, 9);
	}

	/**
	 * Filters on this table's FILE_ID value, not on the WORKFLOW_ID column of Workflow_Files that
	 * it refers to.
	 */
	public static BeanPredicate fileIdEqual(Long fileId)
	{
		return new BeanPredicate("Custom_Workflow", "FILE_ID", fileId, 0);
	}

	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
	{
		return new BeanPredicate("Custom_Workflow", "FILE_ID", fileId, 4);
	}

	public static BeanPredicate fileIdGreaterThan(Long fileId)
	{
		return new BeanPredicate("Custom_Workflow", "FILE_ID", fileId, 5);
	}

	public static BeanPredicate fileIdIn(List<Long> fileId)
	{
		return new BeanPredicate("Custom_Workflow", "FILE_ID", fileId, 8);
	}

	public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
	{
		return new BeanPredicate("Custom_Workflow", "FILE_ID", fileId, 6);
	}

	public static BeanPredicate fileIdLessThan(Long fileId)
	{
		return new BeanPredicate("Custom_Workflow", "FILE_ID", fileId, 7);
	}

	public static BeanPredicate fileIdNotEqual(Long fileId)
	{
		return new BeanPredicate("Custom_Workflow", "FILE_ID", fileId, 1);
	}

	public static BeanPredicate fileIdNotIn(List<Long> fileId)
	{
		return new BeanPredicate("Custom_Workflow", "FILE_ID", fileId, 9);
	}

	/**
	 * Takes Integer to match the Integer casts evaluate applies to LANGUAGE.
	 */
	public static BeanPredicate languageEqual(Integer language)
	{
		return new BeanPredicate("Custom_Workflow", "LANGUAGE", language, 0);
	}

	public static BeanPredicate languageGreaterThanOrEqual(Integer language)
	{
		return new BeanPredicate("Custom_Workflow", "LANGUAGE", language, 4);
	}

	public static BeanPredicate languageGreaterThan(Integer language)
	{
		return new BeanPredicate("Custom_Workflow", "LANGUAGE", language, 5);
	}

	public static BeanPredicate languageIn(List<Integer> language)
	{
		return new BeanPredicate("Custom_Workflow", "LANGUAGE", language, 8);
	}

	public static BeanPredicate languageLessThanOrEqual(Integer language)
	{
		return new BeanPredicate("Custom_Workflow", "LANGUAGE", language, 6);
	}

	public static BeanPredicate languageLessThan(Integer language)
	{
		return new BeanPredicate("Custom_Workflow", "LANGUAGE", language, 7);
	}

	public static BeanPredicate languageNotEqual(Integer language)
	{
		return new BeanPredicate("Custom_Workflow", "LANGUAGE", language, 1);
	}

	public static BeanPredicate languageNotIn(List<Integer> language)
	{
		return new BeanPredicate("Custom_Workflow", "LANGUAGE", language, 9);
	}

	/**
	 * Filters on this table's ZCLOUD_FUNCTION_ID, whereas functionIdEqual filters on this table's
	 * own key.
	 */
	public static BeanPredicate zcloudFunctionIdEqual(Long zcloudFunctionId)
	{
		return new BeanPredicate("Custom_Workflow", "ZCLOUD_FUNCTION_ID", zcloudFunctionId, 0);
	}

	public static BeanPredicate zcloudFunctionIdGreaterThanOrEqual(Long zcloudFunctionId)
	{
		return new BeanPredicate("Custom_Workflow", "ZCLOUD_FUNCTION_ID", zcloudFunctionId, 4);
	}

	public static BeanPredicate zcloudFunctionIdGreaterThan(Long zcloudFunctionId)
	{
		return new BeanPredicate("Custom_Workflow", "ZCLOUD_FUNCTION_ID", zcloudFunctionId, 5);
	}

	public static BeanPredicate zcloudFunctionIdIn(List<Long> zcloudFunctionId)
	{
		return new BeanPredicate("Custom_Workflow", "ZCLOUD_FUNCTION_ID", zcloudFunctionId, 8);
	}

	public static BeanPredicate zcloudFunctionIdLessThanOrEqual(Long zcloudFunctionId)
	{
		return new BeanPredicate("Custom_Workflow", "ZCLOUD_FUNCTION_ID", zcloudFunctionId, 6);
	}

	public static BeanPredicate zcloudFunctionIdLessThan(Long zcloudFunctionId)
	{
		return new BeanPredicate("Custom_Workflow", "ZCLOUD_FUNCTION_ID", zcloudFunctionId, 7);
	}

	public static BeanPredicate zcloudFunctionIdNotEqual(Long zcloudFunctionId)
	{
		return new BeanPredicate("Custom_Workflow", "ZCLOUD_FUNCTION_ID", zcloudFunctionId, 1);
	}

	public static BeanPredicate zcloudFunctionIdNotIn(List<Long> zcloudFunctionId)
	{
		return new BeanPredicate("Custom_Workflow", "ZCLOUD_FUNCTION_ID", zcloudFunctionId, 9);
	}

	/**
	 * Datetime builders carry plain Long values, compared by evaluate with the Long casts shared
	 * by the id columns.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Custom_Workflow", "CREATED_DATETIME", createdDatetime, 0);
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Custom_Workflow", "CREATED_DATETIME", createdDatetime, 4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Custom_Workflow", "CREATED_DATETIME", createdDatetime, 5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Custom_Workflow", "CREATED_DATETIME", createdDatetime, 8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Custom_Workflow", "CREATED_DATETIME", createdDatetime, 6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Custom_Workflow", "CREATED_DATETIME", createdDatetime, 7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Custom_Workflow", "CREATED_DATETIME", createdDatetime, 1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Custom_Workflow", "CREATED_DATETIME", createdDatetime, 9);
	}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Custom_Workflow", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Custom_Workflow", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Custom_Workflow", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Custom_Workflow", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Custom_Workflow", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Custom_Workflow", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Custom_Workflow", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Custom_Workflow", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}

	/**
	 * Matches the stored CREATED_BY id only; the resolved MyUsers bean plays no part.
	 */
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Custom_Workflow", "CREATED_BY", createdBy, 0);
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Custom_Workflow", "CREATED_BY", createdBy, 4);
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Custom_Workflow", "CREATED_BY", createdBy, 5);
	}

	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Custom_Workflow", "CREATED_BY", createdBy, 8);
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Custom_Workflow", "CREATED_BY", createdBy, 6);
	}

	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Custom_Workflow", "CREATED_BY", createdBy, 7);
	}

	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Custom_Workflow", "CREATED_BY", createdBy, 1);
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Custom_Workflow", "CREATED_BY", createdBy, 9);
	}

	/**
	 * Matches the stored MODIFIED_BY id only, with the same code layout as the CREATED_BY
	 * builders.
	 */
	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("Custom_Workflow", "MODIFIED_BY", modifiedBy, 0);
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Custom_Workflow", "MODIFIED_BY", modifiedBy, 4);
	}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("Custom_Workflow", "MODIFIED_BY", modifiedBy, 5);
	}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Custom_Workflow", "MODIFIED_BY", modifiedBy, 8);
	}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Custom_Workflow", "MODIFIED_BY", modifiedBy, 6);
	}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("Custom_Workflow", "MODIFIED_BY", modifiedBy, 7);
	}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("Custom_Workflow", "MODIFIED_BY", modifiedBy, 1);
	}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Custom_Workflow", "MODIFIED_BY", modifiedBy, 9);
	}

	/**
	 * NameSpace is the base table and Custom_Workflow the referencing one, joined on NAMESPACE_ID
	 * in both; joinType is passed unchanged to Join.
	 */
	public static Join getNamespaceIdJoin(int joinType)
	{
		String baseColumns[] = {"NAMESPACE_ID"};
		String refColumns[] = {"NAMESPACE_ID"};
		return new Join("NameSpace", "Custom_Workflow",baseColumns, refColumns, joinType);
	}

	/**
	 * Reverse direction: Custom_Workflow becomes the base table and NameSpace the referenced one,
	 * with NAMESPACE_ID on both sides.
	 */
	public static Join getReversedNamespaceIdJoin(int joinType)
	{
		String refColumns[] = {"NAMESPACE_ID"};
		String baseColumns[] = {"NAMESPACE_ID"};
		return new Join("Custom_Workflow", "NameSpace",baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the bare table name, so passing "" behaves like the
	 * one-argument form; baseTableAlias "ns" gives NameSpace aliased as ns.
	 */
	public static Join getNamespaceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] = {"NAMESPACE_ID"};
		String refColumns[] = {"NAMESPACE_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("NameSpace", baseTableAlias) : new Table("NameSpace");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Custom_Workflow", refTableAlias) : new Table("Custom_Workflow");
		return new Join(baseTable, refTable, baseColumns,refColumns, joinType);
	}

	/**
	 * In the reversed form baseTableAlias applies to Custom_Workflow and refTableAlias to
	 * NameSpace, the opposite of the forward form.
	 */
	public static Join getReversedNamespaceIdJoin(int joinType,  String baseTableAlias, String refTableAlias)
	{
		String refColumns[] = {"NAMESPACE_ID"};
		String baseColumns[] = {"NAMESPACE_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("NameSpace", refTableAlias) : new Table("NameSpace");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Custom_Workflow", baseTableAlias) : new Table("Custom_Workflow");
		return new Join(baseTable, refTable, baseColumns,refColumns, joinType);
	}

	/**
	 * Same shape as the NameSpace join, with ParameterList as the base and PARAM_LIST_ID on both
	 * sides.
	 */
	public static Join getParamListIdJoin(int joinType)
	{
		String baseColumns[] = {"PARAM_LIST_ID"};
		String refColumns[] = {"PARAM_LIST_ID"};
		return new Join("ParameterList", "Custom_Workflow",baseColumns, refColumns, joinType);
	}

	public static Join getReversedParamListIdJoin(int joinType)
	{
		String refColumns[] = {"PARAM_LIST_ID"};
		String baseColumns[] = {"PARAM_LIST_ID"};
		return new Join("Custom_Workflow", "ParameterList",baseColumns, refColumns, joinType);
	}

	public static Join getParamListIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] = {"PARAM_LIST_ID"};
		String refColumns[] = {"PARAM_LIST_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ParameterList", baseTableAlias) : new Table("ParameterList");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Custom_Workflow", refTableAlias) : new Table("Custom_Workflow");
		return new Join(baseTable, refTable, baseColumns,refColumns, joinType);
	}

	public static Join getReversedParamListIdJoin(int joinType,  String baseTableAlias, String refTableAlias)
	{
		String refColumns[] = {"PARAM_LIST_ID"};
		String baseColumns[] = {"PARAM_LIST_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ParameterList", refTableAlias) : new Table("ParameterList");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Custom_Workflow", baseTableAlias) : new Table("Custom_Workflow");
		return new Join(baseTable, refTable, baseColumns,refColumns, joinType);
	}

	/**
	 * The column names differ: Workflow_Files.WORKFLOW_ID is the base column and
	 * Custom_Workflow.FILE_ID the referencing one, the same pairing updateRelations uses.
	 */
	public static Join getFileIdJoin(int joinType)
	{
		String baseColumns[] = {"WORKFLOW_ID"};
		String refColumns[] = {"FILE_ID"};
		return new Join("Workflow_Files", "Custom_Workflow",baseColumns, refColumns, joinType);
	}

	/**
	 * The arrays swap roles here, so FILE_ID is the base column on Custom_Workflow and WORKFLOW_ID
	 * the referenced one on Workflow_Files.
	 */
	public static Join getReversedFileIdJoin(int joinType)
	{
		String refColumns[] = {"WORKFLOW_ID"};
		String baseColumns[] = {"FILE_ID"};
		return new Join("Custom_Workflow", "Workflow_Files",baseColumns, refColumns, joinType);
	}

	public static Join getFileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] = {"WORKFLOW_ID"};
		String refColumns[] = {"FILE_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Workflow_Files", baseTableAlias) : new Table("Workflow_Files");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Custom_Workflow", refTableAlias) : new Table("Custom_Workflow");
		return new Join(baseTable, refTable, baseColumns,refColumns, joinType);
	}

	public static Join getReversedFileIdJoin(int joinType,  String baseTableAlias, String refTableAlias)
	{
		String refColumns[] = {"WORKFLOW_ID"};
		String baseColumns[] = {"FILE_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Workflow_Files", refTableAlias) : new Table("Workflow_Files");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Custom_Workflow", baseTableAlias) : new Table("Custom_Workflow");
		return new Join(baseTable, refTable, baseColumns,refColumns, joinType);
	}

	/**
	 * ZCloud_Function.FUNCTION_ID pairs with Custom_Workflow.ZCLOUD_FUNCTION_ID, not with this
	 * table's own FUNCTION_ID key.
	 */
	public static Join getZcloudFunctionIdJoin(int joinType)
	{
		String baseColumns[] = {"FUNCTION_ID"};
		String refColumns[] = {"ZCLOUD_FUNCTION_ID"};
		return new Join("ZCloud_Function", "Custom_Workflow",baseColumns, refColumns, joinType);
	}

	public static Join getReversedZcloudFunctionIdJoin(int joinType)
	{
		String refColumns[] = {"FUNCTION_ID"};
		String baseColumns[] = {"ZCLOUD_FUNCTION_ID"};
		return new Join("Custom_Workflow", "ZCloud_Function",baseColumns, refColumns, joinType);
	}

	public static Join getZcloudFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] = {"FUNCTION_ID"};
		String refColumns[] = {"ZCLOUD_FUNCTION_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ZCloud_Function", baseTableAlias) : new Table("ZCloud_Function");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Custom_Workflow", refTableAlias) : new Table("Custom_Workflow");
		return new Join(baseTable, refTable, baseColumns,refColumns, joinType);
	}

	public static Join getReversedZcloudFunctionIdJoin(int joinType,  String baseTableAlias, String refTableAlias)
	{
		String refColumns[] = {"FUNCTION_ID"};
		String baseColumns[] = {"ZCLOUD_FUNCTION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ZCloud_Function", refTableAlias) : new Table("ZCloud_Function");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Custom_Workflow", baseTableAlias) : new Table("Custom_Workflow");
		return new Join(baseTable, refTable, baseColumns,refColumns, joinType);
	}

	/**
	 * The CREATED_BY and MODIFIED_BY joins both target MyUsers.USER_ID; when both are used in one
	 * query, the alias forms give the two MyUsers tables distinct names.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String baseColumns[] = {"USER_ID"};
		String refColumns[] = {"CREATED_BY"};
		return new Join("MyUsers", "Custom_Workflow",baseColumns, refColumns, joinType);
	}

	public static Join getReversedCreatedByJoin(int joinType)
	{
		String refColumns[] = {"USER_ID"};
		String baseColumns[] = {"CREATED_BY"};
		return new Join("Custom_Workflow", "MyUsers",baseColumns, refColumns, joinType);
	}

	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] = {"USER_ID"};
		String refColumns[] = {"CREATED_BY"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Custom_Workflow", refTableAlias) : new Table("Custom_Workflow");
		return new Join(baseTable, refTable, baseColumns,refColumns, joinType);
	}

	public static Join getReversedCreatedByJoin(int joinType,  String baseTableAlias, String refTableAlias)
	{
		String refColumns[] = {"USER_ID"};
		String baseColumns[] = {"CREATED_BY"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Custom_Workflow", baseTableAlias) : new Table("Custom_Workflow");
		return new Join(baseTable, refTable, baseColumns,refColumns, joinType);
	}

	/**
	 * Same shape as the CREATED_BY join, with MODIFIED_BY as the referencing column.
	 */
	public static Join getModifiedByJoin(int joinType)
	{
		String baseColumns[] = {"USER_ID"};
		String refColumns[] = {"MODIFIED_BY"};
		return new Join("MyUsers", "Custom_Workflow",baseColumns, refColumns, joinType);
	}

	public static Join getReversedModifiedByJoin(int joinType)
	{
		String refColumns[] = {"USER_ID"};
		String baseColumns[] = {"MODIFIED_BY"};
		return new Join("Custom_Workflow", "MyUsers",baseColumns, refColumns, joinType);
	}

	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] = {"USER_ID"};
		String refColumns[] = {"MODIFIED_BY"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Custom_Workflow", refTableAlias) : new Table("Custom_Workflow");
		return new Join(baseTable, refTable, baseColumns,refColumns, joinType);
	}

	/**
	 * As with every reversed alias form, baseTableAlias names Custom_Workflow and refTableAlias
	 * names MyUsers.
	 */
	public static Join getReversedModifiedByJoin(int joinType,  String baseTableAlias, String refTableAlias)
	{
		String refColumns[] = {"USER_ID"};
		String baseColumns[] = {"MODIFIED_BY"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Custom_Workflow", baseTableAlias) : new Table("Custom_Workflow");
		return new Join(baseTable, refTable, baseColumns,refColumns, joinType);
	}
}
