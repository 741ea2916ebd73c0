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
import com.zoho.creator.entitymodel.workengine.Boolean_Expressions;

import java.io.ByteArrayInputStream;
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

public class Conditional_Formatting_Rule implements Entity , Externalizable {
	static final long serialVersionUID = -944654391L;
	/**
	 * -1 means the hash code has not been computed yet. Every constructor resets it so that a new
	 * bean or a copy computes its own value.
	 */
	private int hashCode = -1;
	
	/**
	 * Holds the reference of the parent DataSet
	 * which this entity object belongs to
	 */
	private EntityDataSet parentDataSet = null;


	/**
	 * Default constructor
	 * Creates an instance of this class
	 *
	 */
	public Conditional_Formatting_Rule() {
		this.hashCode = -1;
	}

	/**
	 * Creates an instance of this class
	 * with the specified parent DataSet
	 */
	public Conditional_Formatting_Rule(EntityDataSet parentDataSet) {
		
		// The parent DataSet must be set before updateRelations is called on a bean that has any
		// foreign-key value. That method dereferences it without a null check.
		this.parentDataSet = parentDataSet;
		
		this.hashCode = -1;
	}
	
	/**
	 * Creates a copy of the specified Conditional_Formatting_Rule bean
	 * (including the PK value) associated with the specified parent DataSet
	 * @param parentDataSet
	 * 		 	The parent DataSet which this newly created copy will be associated with
	 * @param source
	 * 		The Conditional_Formatting_Rule bean which has to be copied
	 */
	public  Conditional_Formatting_Rule(EntityDataSet parentDataSet,
			Conditional_Formatting_Rule source) {
		// SETTING THE PARENT DATASET OF THE NEW COPY
		this.parentDataSet = parentDataSet;
		// The copy starts with its own uncomputed hash code, and it gets no relationship beans
		// until updateRelations runs against the new parent DataSet.
		this.hashCode = -1;
		// COPYING THE VALUES FROM THE SOURCE ENTITY TO THIS ENTITY
		this.ruleId = source.getRuleId();
		this.ruleName = source.getRuleName();
		this.sequenceNumber = source.getSequenceNumber();
		this.viewId = source.getViewId();
		this.criteriaExpressionId = source.getCriteriaExpressionId();
		this.fileId = source.getFileId();
		this.hasLiveVariable = source.getHasLiveVariable();
		// Only the reference is copied, so source and copy share one ByteArrayInputStream. Reading
		// from either one moves the position seen by both.
		this.formattingOptions = source.getFormattingOptions();
		this.formattingStyle = source.getFormattingStyle();
		this.formatType = source.getFormatType();
		
	}
	
	/**
	 * Creates a copy (including the PK value) of this
	 * Conditional_Formatting_Rule bean using the specified parent DataSet
	 * and returns that copy
	 * @param parentDataSet
	 * 		 	The parent DataSet which this newly created copy will be associated with
	 * @return Conditional_Formatting_Rule
	 * 		The copy of this entity
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy keeps the same primary key, so it equals this bean and has the same hash code.
		return new Conditional_Formatting_Rule(parentDataSet,this);
	}
	
	/**
	 * Returns the actual table name in the DataBase
	 * corresponding to this Conditional_Formatting_Rule bean
	 * @return String
	 * 			The actual table name in the Data Base
	 */
	public String getTableNameInDataBase() {
		// RETURNING THE  ACTUAL TABLE NAME IN THE DATA BASE
		return "Conditional_Formatting_Rule";
	}
	
	/**
	 * Returns the parent DataSet of this object
	 * @return EntityDataSet
	 * 			The parent DataSet of this object
	 */
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	/**
	 * Sets the parent DataSet for this object
	 * 
	 * @param parentDataSet
	 * 		The parent DataSet of this object
	 */
	public void setParentDataSet(final EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Returns the primary key (PK) object 
	 * representing the primary key of this bean
	 * @return EntityKey
	 * 			The PK of this bean, an instance of EntityKey
	 */
	public EntityKey getPrimaryKey() {

		
			Object pkValue = this.ruleId;
			
			// The key holds the boxed ruleId as is, so a bean with no RULE_ID yields a key
			// wrapping null.
			return new com.zoho.creator.entitymodel.EntityKey(pkValue);
		
	}
	

	/**
	 * Returns a new Row object representing the Row with PK of this bean
	 * @return Row
	 * 			The Row present in the DataBase represented by this bean along with PK.
	 */
	public Row getRowWithPK() {
		// Only RULE_ID is set on the returned row. It identifies the record but carries none of
		// its other values.
		Row row = new Row(getTableNameInDataBase());

		row.set("RULE_ID", this.ruleId);
		return row;
	}
	
	/**
	 * Returns a Criteria object representing an equal condition with the PK of this bean as
	 * <code>"this PK column == this PK value"</code>
	 * @return Criteria
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;

		Column RULE_IDColumn = new Column(getTableNameInDataBase(), "RULE_ID");
		// Operator 0 builds an equality condition on RULE_ID.
		pkCriteria = new Criteria(RULE_IDColumn, (Long) this.ruleId, 0);
		
		return pkCriteria;
	}
	private static String[] pkColumns = {
		"RULE_ID"
	};
	
	/**
	 * Returns String[] representing set of column names which are present in the PK
	 * @return String[]
	 */
	public static String[] getPKColumnDetails() {
		
		// Returns the shared static array itself. Callers must not change its elements, since
		// isPrimaryKey reads the same array.
		return pkColumns;
	}
	
	/**
	 * Returns a boolean value indicating whether
	 * all the passed column names are PK columns in this entity or not
	 * 
	 * @param columnName
	 * 		The column names that have to be checked for PK
	 * @return boolean
	 * 		whether the passed column names are PK columns in this entity or not
	 */
	public static boolean isPrimaryKey(final String...columnName)
	{
		// Every name passed must be a PK column. With no arguments the loop never runs and the
		// result is true.
		for(int i=0;i<columnName.length;i++) {
			if(!ArrayUtils.contains(pkColumns, columnName[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	private Long ruleId;
	private String ruleName;
	private Integer sequenceNumber;
	private Long viewId;
	private Long criteriaExpressionId;
	private Long fileId;
	private Boolean hasLiveVariable;
	private ByteArrayInputStream formattingOptions;
	private String formattingStyle;
	private Integer formatType;
	private Boolean_Expressions criteriaExpressionIdBean;
	private AppCreator_Views viewIdBean;
	private Workflow_Files fileIdBean;

	/**
	 * Returns the property value represented by the columnName passed 
	 * @param columnName
	 * 			The columnName whose property value is needed in Conditional_Formatting_Rule bean
	 * @return Object
	 * 		The property value of the columnName passed in <b>Conditional_Formatting_Rule</b> bean
	 */
	public Object get(String columnName) {
		
		// Column names must match exactly in upper case. An unknown name returns null, which
		// cannot be told apart from a known column holding null.
		if("RULE_ID".equals(columnName)) {
			return this.getRuleId();
		}
	
		if("RULE_NAME".equals(columnName)) {
			return this.getRuleName();
		}
	
		if("SEQUENCE_NUMBER".equals(columnName)) {
			return this.getSequenceNumber();
		}
	
		if("VIEW_ID".equals(columnName)) {
			return this.getViewId();
		}
	
		if("CRITERIA_EXPRESSION_ID".equals(columnName)) {
			return this.getCriteriaExpressionId();
		}
	
		if("FILE_ID".equals(columnName)) {
			return this.getFileId();
		}
	
		if("HAS_LIVE_VARIABLE".equals(columnName)) {
			return this.getHasLiveVariable();
		}
	
		if("FORMATTING_OPTIONS".equals(columnName)) {
			return this.getFormattingOptions();
		}
	
		if("FORMATTING_STYLE".equals(columnName)) {
			return this.getFormattingStyle();
		}
	
		if("FORMAT_TYPE".equals(columnName)) {
			return this.getFormatType();
		}
	
		return null;
	}

	/**
	 * sets the value of RULE_ID
	 *
	 * @param ruleId
	 * 		The RuleId to set
	 */
	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}
	
	/**
	 * Returns the value of RULE_ID
	 * @return RuleId 
	 * 			The RuleId value in this entity
	 */
	public Long getRuleId(){
		
		return this.ruleId;
	}
	
	/**
	 * sets the value of RULE_NAME
	 *
	 * @param ruleName
	 * 		The RuleName to set
	 */
	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}
	
	/**
	 * Returns the value of RULE_NAME
	 * @return RuleName 
	 * 			The RuleName value in this entity
	 */
	public String getRuleName(){
		
		return this.ruleName;
	}
	
	/**
	 * sets the value of SEQUENCE_NUMBER
	 *
	 * @param sequenceNumber
	 * 		The SequenceNumber to set
	 */
	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
	/**
	 * Returns the value of SEQUENCE_NUMBER
	 * @return SequenceNumber 
	 * 			The SequenceNumber value in this entity
	 */
	public Integer getSequenceNumber(){
		
		return this.sequenceNumber;
	}
	
	/**
	 * sets the value of VIEW_ID
	 *
	 * @param viewId
	 * 		The ViewId to set
	 */
	public void setViewId(Long viewId) {
		this.viewId = viewId;
	}
	
	/**
	 * Returns the value of VIEW_ID
	 * @return ViewId 
	 * 			The ViewId value in this entity
	 */
	public Long getViewId(){
		
		return this.viewId;
	}
	
	/**
	 * sets the value of CRITERIA_EXPRESSION_ID
	 *
	 * @param criteriaExpressionId
	 * 		The CriteriaExpressionId to set
	 */
	public void setCriteriaExpressionId(Long criteriaExpressionId) {
		this.criteriaExpressionId = criteriaExpressionId;
	}
	
	/**
	 * Returns the value of CRITERIA_EXPRESSION_ID
	 * @return CriteriaExpressionId 
	 * 			The CriteriaExpressionId value in this entity
	 */
	public Long getCriteriaExpressionId(){
		
		return this.criteriaExpressionId;
	}
	
	/**
	 * sets the value of FILE_ID
	 *
	 * @param fileId
	 * 		The FileId to set
	 */
	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}
	
	/**
	 * Returns the value of FILE_ID
	 * @return FileId 
	 * 			The FileId value in this entity
	 */
	public Long getFileId(){
		
		return this.fileId;
	}
	
	/**
	 * sets the value of HAS_LIVE_VARIABLE
	 *
	 * @param hasLiveVariable
	 * 		The HasLiveVariable to set
	 */
	public void setHasLiveVariable(Boolean hasLiveVariable) {
		this.hasLiveVariable = hasLiveVariable;
	}
	
	/**
	 * Returns the value of HAS_LIVE_VARIABLE
	 * @return HasLiveVariable 
	 * 			The HasLiveVariable value in this entity
	 */
	public Boolean getHasLiveVariable(){
		
		return this.hasLiveVariable;
	}
	
	/**
	 * sets the value of FORMATTING_OPTIONS
	 *
	 * @param formattingOptions
	 * 		The FormattingOptions to set
	 */
	public void setFormattingOptions(ByteArrayInputStream formattingOptions) {
		this.formattingOptions = formattingOptions;
	}
	
	/**
	 * Returns the value of FORMATTING_OPTIONS
	 * @return FormattingOptions 
	 * 			The FormattingOptions value in this entity
	 */
	public ByteArrayInputStream getFormattingOptions(){
		
		return this.formattingOptions;
	}
	
	/**
	 * sets the value of FORMATTING_STYLE
	 *
	 * @param formattingStyle
	 * 		The FormattingStyle to set
	 */
	public void setFormattingStyle(String formattingStyle) {
		this.formattingStyle = formattingStyle;
	}
	
	/**
	 * Returns the value of FORMATTING_STYLE
	 * @return FormattingStyle 
	 * 			The FormattingStyle value in this entity
	 */
	public String getFormattingStyle(){
		
		return this.formattingStyle;
	}
	
	/**
	 * sets the value of FORMAT_TYPE
	 *
	 * @param formatType
	 * 		The FormatType to set
	 */
	public void setFormatType(Integer formatType) {
		this.formatType = formatType;
	}
	
	/**
	 * Returns the value of FORMAT_TYPE
	 * @return FormatType 
	 * 			The FormatType value in this entity
	 */
	public Integer getFormatType(){
		
		return this.formatType;
	}
	
	/**
	 * sets the Boolean_Expressions bean referenced by CRITERIA_EXPRESSION_ID
	 *
	 * @param criteriaExpressionIdBean
	 * 		The CriteriaExpressionIdBean to set
	 */
	public void setCriteriaExpressionIdBean(Boolean_Expressions criteriaExpressionIdBean) {
		this.criteriaExpressionIdBean = criteriaExpressionIdBean;
	}
	
	/**
	 * Returns the Boolean_Expressions bean referenced by CRITERIA_EXPRESSION_ID
	 * @return CriteriaExpressionIdBean 
	 * 			The CriteriaExpressionIdBean value in this entity
	 */
	public Boolean_Expressions getCriteriaExpressionIdBean(){
		
		return this.criteriaExpressionIdBean;
	}
	
	/**
	 * sets the AppCreator_Views bean referenced by VIEW_ID
	 *
	 * @param viewIdBean
	 * 		The ViewIdBean to set
	 */
	public void setViewIdBean(AppCreator_Views viewIdBean) {
		this.viewIdBean = viewIdBean;
	}
	
	/**
	 * Returns the AppCreator_Views bean referenced by VIEW_ID
	 * @return ViewIdBean 
	 * 			The ViewIdBean value in this entity
	 */
	public AppCreator_Views getViewIdBean(){
		
		return this.viewIdBean;
	}
	
	/**
	 * sets the Workflow_Files bean referenced by FILE_ID
	 *
	 * @param fileIdBean
	 * 		The FileIdBean to set
	 */
	public void setFileIdBean(Workflow_Files fileIdBean) {
		this.fileIdBean = fileIdBean;
	}
	
	/**
	 * Returns the Workflow_Files bean referenced by FILE_ID
	 * @return FileIdBean 
	 * 			The FileIdBean value in this entity
	 */
	public Workflow_Files getFileIdBean(){
		
		return this.fileIdBean;
	}
	
	/**
	 * Returns the PrimaryKey predicate using the PK value passed
	 * @param ruleId
	 * 		The RuleId value
	 * @return org.apache.commons.collections.Predicate
	 */
	public static Predicate getPKPredicate(Long ruleId)
	{
		// Wraps the single RULE_ID equality predicate in an all-of predicate, so it matches
		// exactly when RULE_ID equals the given value.
		return PredicateUtils.allPredicate(new Predicate[] { ruleIdEqual(ruleId) });
	}
	
	/**
	 * Update the properties of this entity from the corresponding columns present in the row object passed
	 * @param row
	 * 		com.adventnet.persistence.Row
	 * @throws DataAccessException 
	 * @throws IllegalArgumentException
	 */
	public void update(final Row row) throws DataAccessException,
			IllegalArgumentException {
		// A null row is ignored and leaves the bean unchanged.
		if (row == null) {
			return;
		}
		// Compares against the row's original table name. A row from any other table throws
		// IllegalArgumentException before any field is changed.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Every column is assigned, including FORMATTING_OPTIONS. Each value is cast to the
		// field's type, so a row holding a different type throws ClassCastException partway
		// through and leaves the bean partly updated.
		this.setRuleId( (Long) row.get("RULE_ID") );
		this.setRuleName( (String) row.get("RULE_NAME") );
		this.setSequenceNumber( (Integer) row.get("SEQUENCE_NUMBER") );
		this.setViewId( (Long) row.get("VIEW_ID") );
		this.setCriteriaExpressionId( (Long) row.get("CRITERIA_EXPRESSION_ID") );
		this.setFileId( (Long) row.get("FILE_ID") );
		this.setHasLiveVariable( (Boolean) row.get("HAS_LIVE_VARIABLE") );
		this.setFormattingOptions( (ByteArrayInputStream) row.get("FORMATTING_OPTIONS") );
		this.setFormattingStyle( (String) row.get("FORMATTING_STYLE") );
		this.setFormatType( (Integer) row.get("FORMAT_TYPE") );
		
	}

	/**
	 * Update the properties of this entity from the corresponding columns present in the EntityRow object passed
	 * @param entityRow
	 * 		com.zoho.creator.entitymodel.EntityRow
	 *  @throws SQLException
	 */
	public void update(final EntityRow entityRow)
			throws SQLException {
		// A null EntityRow is ignored. A row from another table throws before any field is set.
		if (entityRow == null) {
			return;
		}
		if(!entityRow.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		 
		// EntityRow positions follow the column order RULE_ID(0), RULE_NAME(1),
		// SEQUENCE_NUMBER(2), VIEW_ID(3), CRITERIA_EXPRESSION_ID(4), FILE_ID(5),
		// HAS_LIVE_VARIABLE(6), FORMATTING_OPTIONS(7), FORMATTING_STYLE(8), FORMAT_TYPE(9). This
		// mapping must stay in step with how the rows are built.
		if(entityRow.allColumnValuesPresent())
		{
			this.setRuleId( (Long) entityRow.get(0) );
		
			this.setRuleName( (String) entityRow.get(1) );
		
			this.setSequenceNumber( (Integer) entityRow.get(2) );
		
			this.setViewId( (Long) entityRow.get(3) );
		
			this.setCriteriaExpressionId( (Long) entityRow.get(4) );
		
			this.setFileId( (Long) entityRow.get(5) );
		
			this.setHasLiveVariable( (Boolean) entityRow.get(6) );
		
			this.setFormattingOptions( (ByteArrayInputStream) entityRow.get(7) );
		
			this.setFormattingStyle( (String) entityRow.get(8) );
		
			this.setFormatType( (Integer) entityRow.get(9) );
		
		}
		else
		{
			// For a partial row only the columns marked present are copied, and the others keep
			// their current values. This lets a partial row act as a patch.
			if(entityRow.isColumnValuePresent(0))
			{
				this.setRuleId( (Long) entityRow.get(0) );
			
			}
			if(entityRow.isColumnValuePresent(1))
			{
				this.setRuleName( (String) entityRow.get(1) );
			
			}
			if(entityRow.isColumnValuePresent(2))
			{
				this.setSequenceNumber( (Integer) entityRow.get(2) );
			
			}
			if(entityRow.isColumnValuePresent(3))
			{
				this.setViewId( (Long) entityRow.get(3) );
			
			}
			if(entityRow.isColumnValuePresent(4))
			{
				this.setCriteriaExpressionId( (Long) entityRow.get(4) );
			
			}
			if(entityRow.isColumnValuePresent(5))
			{
				this.setFileId( (Long) entityRow.get(5) );
			
			}
			if(entityRow.isColumnValuePresent(6))
			{
				this.setHasLiveVariable( (Boolean) entityRow.get(6) );
			
			}
			if(entityRow.isColumnValuePresent(7))
			{
				this.setFormattingOptions( (ByteArrayInputStream) entityRow.get(7) );
			
			}
			if(entityRow.isColumnValuePresent(8))
			{
				this.setFormattingStyle( (String) entityRow.get(8) );
			
			}
			if(entityRow.isColumnValuePresent(9))
			{
				this.setFormatType( (Integer) entityRow.get(9) );
			
			}
			
		}

	}
	
	/**
	 * update the relationship beans of this entity
	 * by looking up the referenced beans in the parent DataSet
	 * (Does not update the mutual relationship beans of the referenced beans)
	 *
	 */
	public void updateRelations() {
			

			/**
			 * Updates the relationship bean CriteriaExpressionIdBean
			 * to represent a row in the Boolean_Expressions table using the
			 * CRITERIA_EXPRESSION_ID column in the Conditional_Formatting_Rule table
			 */
			Boolean_Expressions formattingRuleFkEntity = null;
			BeanPredicate formattingRuleFkPredicate = null;
			// A null foreign key skips the lookup entirely. The existing relationship bean, if
			// any, is then left as it was rather than cleared.
			if(criteriaExpressionId != null ){
				
				// When the referenced column is the target's whole primary key, a direct key
				// lookup in the parent DataSet is used. Otherwise the DataSet is searched with an
				// equality predicate on that column.
				if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
				{
					// Looking up the referenced bean by its primary key
					EntityKey key = new com.zoho.creator.entitymodel.EntityKey(criteriaExpressionId);
					// Requires parentDataSet to be non-null. The result is null when the
					// referenced Boolean_Expressions row is not loaded in this DataSet.
					formattingRuleFkEntity = (Boolean_Expressions) this.parentDataSet.getEntity("Boolean_Expressions",key);
				}
				else
				{
					formattingRuleFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(criteriaExpressionId);
					formattingRuleFkEntity = (Boolean_Expressions) this.parentDataSet.getEntity(formattingRuleFkPredicate);
				}
				
			}
			// The bean is set and indexed only when the referenced entity was found. A missing
			// target leaves both the field and the index untouched.
			if(formattingRuleFkEntity != null)
			{
				
				
				// SETTING THE RELATIONSHIP BEAN 
				setCriteriaExpressionIdBean(formattingRuleFkEntity);
				// Records in the DataSet's relation index that this rule refers to the expression
				// through CRITERIA_EXPRESSION_ID. The referenced bean's own fields are not changed
				// here.
				this.parentDataSet.updateRelationIndex(formattingRuleFkEntity,this,"CRITERIA_EXPRESSION_ID");
				
				
			}
			


			/**
			 * Updates the relationship bean ViewIdBean
			 * to represent a row in the AppCreator_Views table using the
			 * VIEW_ID column in the Conditional_Formatting_Rule table
			 */
			AppCreator_Views formattingRuleFk1Entity = null;
			BeanPredicate formattingRuleFk1Predicate = null;
			if(viewId != null ){
				
				// VIEW_ID in this table refers to VIEW_ID in AppCreator_Views.
				if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
				{
					// Looking up the referenced bean by its primary key
					EntityKey key = new com.zoho.creator.entitymodel.EntityKey(viewId);
					formattingRuleFk1Entity = (AppCreator_Views) this.parentDataSet.getEntity("AppCreator_Views",key);
				}
				else
				{
					formattingRuleFk1Predicate = AppCreator_Views.viewIdEqual(viewId);
					formattingRuleFk1Entity = (AppCreator_Views) this.parentDataSet.getEntity(formattingRuleFk1Predicate);
				}
				
			}
			if(formattingRuleFk1Entity != null)
			{
				
				
				// SETTING THE RELATIONSHIP BEAN 
				setViewIdBean(formattingRuleFk1Entity);
				// Registers this rule under VIEW_ID in the parent DataSet's relation index.
				this.parentDataSet.updateRelationIndex(formattingRuleFk1Entity,this,"VIEW_ID");
				
				
			}
			


			/**
			 * Updates the relationship bean FileIdBean
			 * to represent a row in the Workflow_Files table using the
			 * FILE_ID column in the Conditional_Formatting_Rule table
			 */
			Workflow_Files formattingRuleFk2Entity = null;
			BeanPredicate formattingRuleFk2Predicate = null;
			if(fileId != null ){
				
				// FILE_ID in this table refers to WORKFLOW_ID in Workflow_Files, not to a column
				// named FILE_ID.
				if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
				{
					// Looking up the referenced bean by its primary key
					EntityKey key = new com.zoho.creator.entitymodel.EntityKey(fileId);
					formattingRuleFk2Entity = (Workflow_Files) this.parentDataSet.getEntity("Workflow_Files",key);
				}
				else
				{
					formattingRuleFk2Predicate = Workflow_Files.workflowIdEqual(fileId);
					formattingRuleFk2Entity = (Workflow_Files) this.parentDataSet.getEntity(formattingRuleFk2Predicate);
				}
				
			}
			if(formattingRuleFk2Entity != null)
			{
				
				
				// SETTING THE RELATIONSHIP BEAN 
				setFileIdBean(formattingRuleFk2Entity);
				// Registers this rule under FILE_ID in the parent DataSet's relation index.
				this.parentDataSet.updateRelationIndex(formattingRuleFk2Entity,this,"FILE_ID");
				
				
			}
			

	}
	
	
	
	/**
	 * Evaluates the corresponding get method value in this bean using the passed value and the operator
	 * @param columnName
	 * 			The column name corresponding to Conditional_Formatting_Rule bean
	 * @param value
	 * 						The value that has to be compared with the getter value
	 * @param operator
	 * 		The operator value to be used for comparison
	 * @return boolean
	 * 		The evaluated result which will be true if it satisfies the condition else false
	 */
	public boolean evaluate(String columnName, Object value,
			int operator)
	{
		
		// Operator codes used throughout this class: 0 equal, 1 not equal, 4 greater or equal, 5
		// greater, 6 less or equal, 7 less, 8 in, 9 not in, 10 starts with, 11 ends with, 12
		// contains, 13 not contains. For ordering and text operators, value must have the column's
		// Java type (Long, Integer or String), or the cast throws ClassCastException. For 8 and 9
		// it must be a Collection.
		if("RULE_ID".equals(columnName)) {
			switch (operator) {
			case 0:
					return BeanPredicateUtil.equal(this.getRuleId(),value);
			case 1:
					return BeanPredicateUtil.notEqual(this.getRuleId(),value);
			case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getRuleId(),(Long)value);
			case 5:
					return BeanPredicateUtil.greaterThan(this.getRuleId(),(Long)value);
			case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getRuleId(),(Long)value);
			case 7:
					return BeanPredicateUtil.lessThan(this.getRuleId(),(Long)value);
			case 8:
					return BeanPredicateUtil.in(this.getRuleId(),(Collection) value);
			case 9:
					return BeanPredicateUtil.notIn(this.getRuleId(),(Collection) value);
			default:
				break;
			}
		}
	
		if("RULE_NAME".equals(columnName)) {
			switch (operator) {
			case 0:
					return BeanPredicateUtil.equal(this.getRuleName(),value);
			case 1:
					return BeanPredicateUtil.notEqual(this.getRuleName(),value);
			case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getRuleName(),(String)value);
			case 5:
					return BeanPredicateUtil.greaterThan(this.getRuleName(),(String)value);
			case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getRuleName(),(String)value);
			case 7:
					return BeanPredicateUtil.lessThan(this.getRuleName(),(String)value);
			case 8:
					return BeanPredicateUtil.in(this.getRuleName(),(Collection) value);
			case 9:
					return BeanPredicateUtil.notIn(this.getRuleName(),(Collection) value);
			case 10:
					return BeanPredicateUtil.startsWith(this.getRuleName(),(String)value);
			case 11:
					return BeanPredicateUtil.endsWith(this.getRuleName(),(String)value);
			case 12:
					return BeanPredicateUtil.contains(this.getRuleName(),(String)value);
			case 13:
					return BeanPredicateUtil.notContains(this.getRuleName(),(String)value);
			default:
				break;
			}
		}
	
		if("SEQUENCE_NUMBER".equals(columnName)) {
			switch (operator) {
			case 0:
					return BeanPredicateUtil.equal(this.getSequenceNumber(),value);
			case 1:
					return BeanPredicateUtil.notEqual(this.getSequenceNumber(),value);
			case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),(Integer)value);
			case 5:
					return BeanPredicateUtil.greaterThan(this.getSequenceNumber(),(Integer)value);
			case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),(Integer)value);
			case 7:
					return BeanPredicateUtil.lessThan(this.getSequenceNumber(),(Integer)value);
			case 8:
					return BeanPredicateUtil.in(this.getSequenceNumber(),(Collection) value);
			case 9:
					return BeanPredicateUtil.notIn(this.getSequenceNumber(),(Collection) value);
			default:
				break;
			}
		}
	
		if("VIEW_ID".equals(columnName)) {
			switch (operator) {
			case 0:
					return BeanPredicateUtil.equal(this.getViewId(),value);
			case 1:
					return BeanPredicateUtil.notEqual(this.getViewId(),value);
			case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getViewId(),(Long)value);
			case 5:
					return BeanPredicateUtil.greaterThan(this.getViewId(),(Long)value);
			case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getViewId(),(Long)value);
			case 7:
					return BeanPredicateUtil.lessThan(this.getViewId(),(Long)value);
			case 8:
					return BeanPredicateUtil.in(this.getViewId(),(Collection) value);
			case 9:
					return BeanPredicateUtil.notIn(this.getViewId(),(Collection) value);
			default:
				break;
			}
		}
	
		if("CRITERIA_EXPRESSION_ID".equals(columnName)) {
			switch (operator) {
			case 0:
					return BeanPredicateUtil.equal(this.getCriteriaExpressionId(),value);
			case 1:
					return BeanPredicateUtil.notEqual(this.getCriteriaExpressionId(),value);
			case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCriteriaExpressionId(),(Long)value);
			case 5:
					return BeanPredicateUtil.greaterThan(this.getCriteriaExpressionId(),(Long)value);
			case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCriteriaExpressionId(),(Long)value);
			case 7:
					return BeanPredicateUtil.lessThan(this.getCriteriaExpressionId(),(Long)value);
			case 8:
					return BeanPredicateUtil.in(this.getCriteriaExpressionId(),(Collection) value);
			case 9:
					return BeanPredicateUtil.notIn(this.getCriteriaExpressionId(),(Collection) value);
			default:
				break;
			}
		}
	
		if("FILE_ID".equals(columnName)) {
			switch (operator) {
			case 0:
					return BeanPredicateUtil.equal(this.getFileId(),value);
			case 1:
					return BeanPredicateUtil.notEqual(this.getFileId(),value);
			case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(),(Long)value);
			case 5:
					return BeanPredicateUtil.greaterThan(this.getFileId(),(Long)value);
			case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFileId(),(Long)value);
			case 7:
					return BeanPredicateUtil.lessThan(this.getFileId(),(Long)value);
			case 8:
					return BeanPredicateUtil.in(this.getFileId(),(Collection) value);
			case 9:
					return BeanPredicateUtil.notIn(this.getFileId(),(Collection) value);
			default:
				break;
			}
		}
	
		// The Boolean column supports only codes 0, 1, 8 and 9. Any other operator falls through
		// and the method returns false.
		if("HAS_LIVE_VARIABLE".equals(columnName)) {
			switch (operator) {
			case 0:
					return BeanPredicateUtil.equal(this.getHasLiveVariable(),value);
			case 1:
					return BeanPredicateUtil.notEqual(this.getHasLiveVariable(),value);
			case 8:
					return BeanPredicateUtil.in(this.getHasLiveVariable(),(Collection) value);
			case 9:
					return BeanPredicateUtil.notIn(this.getHasLiveVariable(),(Collection) value);
			default:
				break;
			}
		}
	
		// The stream column likewise supports only 0, 1, 8 and 9, and it compares the
		// ByteArrayInputStream objects passed to BeanPredicateUtil.
		if("FORMATTING_OPTIONS".equals(columnName)) {
			switch (operator) {
			case 0:
					return BeanPredicateUtil.equal(this.getFormattingOptions(),value);
			case 1:
					return BeanPredicateUtil.notEqual(this.getFormattingOptions(),value);
			case 8:
					return BeanPredicateUtil.in(this.getFormattingOptions(),(Collection) value);
			case 9:
					return BeanPredicateUtil.notIn(this.getFormattingOptions(),(Collection) value);
			default:
				break;
			}
		}
	
		if("FORMATTING_STYLE".equals(columnName)) {
			switch (operator) {
			case 0:
					return BeanPredicateUtil.equal(this.getFormattingStyle(),value);
			case 1:
					return BeanPredicateUtil.notEqual(this.getFormattingStyle(),value);
			case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormattingStyle(),(String)value);
			case 5:
					return BeanPredicateUtil.greaterThan(this.getFormattingStyle(),(String)value);
			case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormattingStyle(),(String)value);
			case 7:
					return BeanPredicateUtil.lessThan(this.getFormattingStyle(),(String)value);
			case 8:
					return BeanPredicateUtil.in(this.getFormattingStyle(),(Collection) value);
			case 9:
					return BeanPredicateUtil.notIn(this.getFormattingStyle(),(Collection) value);
			case 10:
					return BeanPredicateUtil.startsWith(this.getFormattingStyle(),(String)value);
			case 11:
					return BeanPredicateUtil.endsWith(this.getFormattingStyle(),(String)value);
			case 12:
					return BeanPredicateUtil.contains(this.getFormattingStyle(),(String)value);
			case 13:
					return BeanPredicateUtil.notContains(this.getFormattingStyle(),(String)value);
			default:
				break;
			}
		}
	
		if("FORMAT_TYPE".equals(columnName)) {
			switch (operator) {
			case 0:
					return BeanPredicateUtil.equal(this.getFormatType(),value);
			case 1:
					return BeanPredicateUtil.notEqual(this.getFormatType(),value);
			case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormatType(),(Integer)value);
			case 5:
					return BeanPredicateUtil.greaterThan(this.getFormatType(),(Integer)value);
			case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormatType(),(Integer)value);
			case 7:
					return BeanPredicateUtil.lessThan(this.getFormatType(),(Integer)value);
			case 8:
					return BeanPredicateUtil.in(this.getFormatType(),(Collection) value);
			case 9:
					return BeanPredicateUtil.notIn(this.getFormatType(),(Collection) value);
			default:
				break;
			}
		}
	
		// An unknown column name, or an operator not listed for that column, yields false rather
		// than an exception.
		return false;
	}

	
	/**
	 * Returns true if the argument <code>Object</code> is a <code>Conditional_Formatting_Rule</code> bean and 
	 * any one of the following constraints are satisfied
	 * <ul>
	 * <li>The Object passed is the same Conditional_Formatting_Rule object represented by <code>this</code></li>
	 * <li>The Object passed has the same persistent data (for primary key columns) of the value in <code>this</code> bean</li>
	 * </ul>
	 * @param object
	 * 			The object with which the comparison has to be performed
	 * @return boolean
	 */
	public boolean equals(Object object) {


		// CHECKS FOR NULL
		if (object == null) {
			return false;
		}
		// CHECKS FOR PASSED OBJECT BEING THE CURRENT OBJECT
		if (this == object) {
			return true;
		}
		// CHECKS FOR PASSED OBJECT BEING AN INSTANCE OF CONDITIONAL_FORMATTING_RULE BEAN
		if (!(object instanceof Conditional_Formatting_Rule)) {
			return false;
		}

		Conditional_Formatting_Rule passedConditional_Formatting_Rule = (Conditional_Formatting_Rule) object;
		
		// Equality depends only on RULE_ID; name, view, style and the other columns are ignored.
		// Two beans that both have a null RULE_ID compare equal, and a null and a non-null RULE_ID
		// never do.
		boolean isPassedRuleIdNull = (passedConditional_Formatting_Rule.getRuleId() == null);
		boolean isThisRuleIdNull = (this.ruleId == null);
		
		if( (!isPassedRuleIdNull && !isThisRuleIdNull ) )
		{
			if(!passedConditional_Formatting_Rule.getRuleId().equals(this.ruleId))
			{
				// RULE_ID COLUMN VALUES IN THE OBJECTS ARE NOT EQUAL
				return false;
			}
		}
		else if (!(isPassedRuleIdNull == isThisRuleIdNull))
		{
			// ATLEAST ONE OF THE RULE_ID COLUMN VALUES IS NULL
			// BUT NOT BOTH AS THEY ARE NOT EQUAL
			return false;
		}		
		// Reached when both RULE_IDs are equal or both are null.
		return true;
	
	}

	/**
	 * Returns the hashcode of this object
	 * The hashCode is computed once from the hashCode of the PK column in this bean
	 * 
	 * @return int
	 * 			The hashCode for this Conditional_Formatting_Rule bean
	 */
	public int hashCode() {
		
			// Computed on the first call and then cached. The result is -1 plus the hash of
			// ruleId, so ruleId 5 gives 4. A null ruleId leaves -1, which matches equals treating
			// two null-keyed beans as equal. When the sum is itself -1 (ruleId 0), the value is
			// recomputed on each call and still comes out the same.
			if(hashCode == -1){
				
					if(ruleId !=null)hashCode += ruleId.hashCode();
				
			}
			return hashCode;
		
	}
	/**
	 * Produces text such as
	 * Conditional_Formatting_Rule={RULE_ID=5,RULE_NAME=null,...,FORMAT_TYPE=2}. Null fields print
	 * as null.
	 */
	public String toString(){
		char equal = '=';
		char comma = ',';
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append('{');
		
		sb.append("RULE_ID");
		sb.append(equal);
		sb.append(getRuleId());
		sb.append(comma);
		
		sb.append("RULE_NAME");
		sb.append(equal);
		sb.append(getRuleName());
		sb.append(comma);
		
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());
		sb.append(comma);
		
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(getViewId());
		sb.append(comma);
		
		sb.append("CRITERIA_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getCriteriaExpressionId());
		sb.append(comma);
		
		sb.append("FILE_ID");
		sb.append(equal);
		sb.append(getFileId());
		sb.append(comma);
		
		sb.append("HAS_LIVE_VARIABLE");
		sb.append(equal);
		sb.append(getHasLiveVariable());
		sb.append(comma);
		
		sb.append("FORMATTING_OPTIONS");
		sb.append(equal);
		// Appends the stream object's own toString, not its bytes, and leaves the stream position
		// unchanged.
		sb.append(getFormattingOptions());
		sb.append(comma);
		
		sb.append("FORMATTING_STYLE");
		sb.append(equal);
		sb.append(getFormattingStyle());
		sb.append(comma);
		
		sb.append("FORMAT_TYPE");
		sb.append(equal);
		sb.append(getFormatType());
		sb.append('}');
		
		return sb.toString();
	}
	
	/**
	 * Writes each field in a fixed order, RULE_ID first and FORMAT_TYPE last, as one marker byte
	 * followed by the value when it is present. readExternal reads the same sequence back, so any
	 * added, removed or reordered field has to change both methods together. parentDataSet, the
	 * cached hashCode and the three relationship beans are not written, so a deserialized bean has
	 * no parent DataSet and no resolved relations.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		
		// 'p' marks a null field and is written with no value after it. 's' marks a present field
		// and is followed by its value. For example, a null ruleId costs 1 byte, and ruleId 7
		// costs 1 + 8 bytes.
		if(this.ruleId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.ruleId);
		}
		
		if(this.ruleName == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF uses modified UTF-8 with a two-byte length prefix. It throws
			// UTFDataFormatException if the encoded name is longer than 65535 bytes, and the same
			// limit applies to FORMATTING_STYLE.
			out.writeUTF(this.ruleName);
		}
		
		if(this.sequenceNumber == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.sequenceNumber);
		}
		
		if(this.viewId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.viewId);
		}
		
		if(this.criteriaExpressionId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.criteriaExpressionId);
		}
		
		if(this.fileId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.fileId);
		}
		
		if(this.hasLiveVariable == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeBoolean(this.hasLiveVariable);
		}
		
		if(this.formattingOptions == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// Only the bytes not yet read are serialized, because available() counts from the
			// stream's current position. For a 10-byte stream already read up to position 4, 6
			// bytes are written.
			ByteArrayInputStream formattingOptionsBais = this.formattingOptions;
			byte[] formattingOptionsBytes =  new byte[formattingOptionsBais.available()];
			// copy the remaining bytes and restore the stream position afterwards
			formattingOptionsBais.mark(0);
			formattingOptionsBais.read(formattingOptionsBytes, 0, formattingOptionsBytes.length);
			formattingOptionsBais.reset();
			// The bytes are written as one byte[] object rather than raw bytes, so readExternal
			// must fetch them with readObject and a cast.
			out.writeObject(formattingOptionsBytes);
		}
		
		if(this.formattingStyle == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(this.formattingStyle);
		}
		
		if(this.formatType == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.formatType);
		}
	}
	
	/**
	 * Reads fields in exactly the order writeExternal wrote them. A field whose marker is 'p' is
	 * left untouched, so it stays null only when this instance was freshly created through the
	 * no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		// Any marker other than 'p' is taken to mean a value follows, so the reader depends on the
		// writer using only 'p' and 's'.
		if(in.readByte() == 'p'){}
		else{
			this.ruleId =  in.readLong();
		}
		if(in.readByte() == 'p'){}
		else{
			this.ruleName =  in.readUTF();
		}
		if(in.readByte() == 'p'){}
		else{
			this.sequenceNumber =  in.readInt();
		}
		if(in.readByte() == 'p'){}
		else{
			this.viewId =  in.readLong();
		}
		if(in.readByte() == 'p'){}
		else{
			this.criteriaExpressionId =  in.readLong();
		}
		if(in.readByte() == 'p'){}
		else{
			this.fileId =  in.readLong();
		}
		if(in.readByte() == 'p'){}
		else{
			this.hasLiveVariable =  in.readBoolean();
		}
		if(in.readByte() == 'p'){}
		else{
			// Rebuilds the stream from the serialized bytes, so it starts at position 0 and holds
			// only the bytes that were unread when the bean was written.
			byte[] formattingOptionsBytes = (byte[])in.readObject();
			this.formattingOptions = new ByteArrayInputStream(formattingOptionsBytes);
		}
		if(in.readByte() == 'p'){}
		else{
			this.formattingStyle =  in.readUTF();
		}
		if(in.readByte() == 'p'){}
		else{
			this.formatType =  in.readInt();
		}
		
	}
	
		

	/**
	 * Predicate factories for RULE_ID. The last argument is the operator code listed at evaluate,
	 * for example 0 for equality here and 4 for greater or equal below.
	 */
	public static BeanPredicate ruleIdEqual(Long ruleId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "RULE_ID", ruleId, 0);
    }
    
    public static BeanPredicate ruleIdGreaterThanOrEqual(Long ruleId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "RULE_ID", ruleId, 4);
    }
    
    public static BeanPredicate ruleIdGreaterThan(Long ruleId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "RULE_ID", ruleId, 5);
    }
    
    /**
     * The In and NotIn factories take a List of values and use operator codes 8 and 9.
     */
    public static BeanPredicate ruleIdIn(List<Long> ruleId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "RULE_ID", ruleId, 8);    
	}

    public static BeanPredicate ruleIdLessThanOrEqual(Long ruleId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "RULE_ID", ruleId, 6);
    }
    
    public static BeanPredicate ruleIdLessThan(Long ruleId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "RULE_ID", ruleId, 7);
    }
    
    public static BeanPredicate ruleIdNotEqual(Long ruleId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "RULE_ID", ruleId, 1);
    }
    
    public static BeanPredicate ruleIdNotIn(List<Long> ruleId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "RULE_ID", ruleId, 9);    
	}

	/**
	 * Text factories for RULE_NAME use codes 12 (contains), 11 (ends with), 13 (not contains) and
	 * 10 (starts with).
	 */
	public static BeanPredicate ruleNameContains(String ruleName) {
		return new BeanPredicate("Conditional_Formatting_Rule", "RULE_NAME", ruleName, 12);
    }
    
    public static BeanPredicate ruleNameEndsWith(String ruleName) {
		return new BeanPredicate("Conditional_Formatting_Rule", "RULE_NAME", ruleName, 11);
    }
    
    public static BeanPredicate ruleNameNotContains(String ruleName) {
		return new BeanPredicate("Conditional_Formatting_Rule", "RULE_NAME", ruleName, 13);
    }
    
    public static BeanPredicate ruleNameStartsWith(String ruleName) {
		return new BeanPredicate("Conditional_Formatting_Rule", "RULE_NAME", ruleName, 10);
    }
    
    public static BeanPredicate ruleNameEqual(String ruleName) {
		return new BeanPredicate("Conditional_Formatting_Rule", "RULE_NAME", ruleName, 0);
    }
    
    public static BeanPredicate ruleNameIn(List<String> ruleName) {
		return new BeanPredicate("Conditional_Formatting_Rule", "RULE_NAME", ruleName, 8);    
	}

    public static BeanPredicate ruleNameNotEqual(String ruleName) {
		return new BeanPredicate("Conditional_Formatting_Rule", "RULE_NAME", ruleName, 1);
    }
    
    public static BeanPredicate ruleNameNotIn(List<String> ruleName) {
		return new BeanPredicate("Conditional_Formatting_Rule", "RULE_NAME", ruleName, 9);    
	}

	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber) {
		return new BeanPredicate("Conditional_Formatting_Rule", "SEQUENCE_NUMBER", sequenceNumber, 0);
    }
    
    public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber) {
		return new BeanPredicate("Conditional_Formatting_Rule", "SEQUENCE_NUMBER", sequenceNumber, 4);
    }
    
    public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber) {
		return new BeanPredicate("Conditional_Formatting_Rule", "SEQUENCE_NUMBER", sequenceNumber, 5);
    }
    
    public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber) {
		return new BeanPredicate("Conditional_Formatting_Rule", "SEQUENCE_NUMBER", sequenceNumber, 8);    
	}

    public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber) {
		return new BeanPredicate("Conditional_Formatting_Rule", "SEQUENCE_NUMBER", sequenceNumber, 6);
    }
    
    public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber) {
		return new BeanPredicate("Conditional_Formatting_Rule", "SEQUENCE_NUMBER", sequenceNumber, 7);
    }
    
    public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber) {
		return new BeanPredicate("Conditional_Formatting_Rule", "SEQUENCE_NUMBER", sequenceNumber, 1);
    }
    
    public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber) {
		return new BeanPredicate("Conditional_Formatting_Rule", "SEQUENCE_NUMBER", sequenceNumber, 9);    
	}

	public static BeanPredicate viewIdEqual(Long viewId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "VIEW_ID", viewId, 0);
    }
    
    public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "VIEW_ID", viewId, 4);
    }
    
    public static BeanPredicate viewIdGreaterThan(Long viewId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "VIEW_ID", viewId, 5);
    }
    
    public static BeanPredicate viewIdIn(List<Long> viewId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "VIEW_ID", viewId, 8);    
	}

    public static BeanPredicate viewIdLessThanOrEqual(Long viewId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "VIEW_ID", viewId, 6);
    }
    
    public static BeanPredicate viewIdLessThan(Long viewId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "VIEW_ID", viewId, 7);
    }
    
    public static BeanPredicate viewIdNotEqual(Long viewId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "VIEW_ID", viewId, 1);
    }
    
    public static BeanPredicate viewIdNotIn(List<Long> viewId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "VIEW_ID", viewId, 9);    
	}

	public static BeanPredicate criteriaExpressionIdEqual(Long criteriaExpressionId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 0);
    }
    
    public static BeanPredicate criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 4);
    }
    
    public static BeanPredicate criteriaExpressionIdGreaterThan(Long criteriaExpressionId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 5);
    }
    
    public static BeanPredicate criteriaExpressionIdIn(List<Long> criteriaExpressionId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 8);    
	}

    public static BeanPredicate criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 6);
    }
    
    public static BeanPredicate criteriaExpressionIdLessThan(Long criteriaExpressionId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 7);
    }
    
    public static BeanPredicate criteriaExpressionIdNotEqual(Long criteriaExpressionId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 1);
    }
    
    public static BeanPredicate criteriaExpressionIdNotIn(List<Long> criteriaExpressionId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 9);    
	}

	public static BeanPredicate fileIdEqual(Long fileId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FILE_ID", fileId, 0);
    }
    
    public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FILE_ID", fileId, 4);
    }
    
    public static BeanPredicate fileIdGreaterThan(Long fileId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FILE_ID", fileId, 5);
    }
    
    public static BeanPredicate fileIdIn(List<Long> fileId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FILE_ID", fileId, 8);    
	}

    public static BeanPredicate fileIdLessThanOrEqual(Long fileId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FILE_ID", fileId, 6);
    }
    
    public static BeanPredicate fileIdLessThan(Long fileId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FILE_ID", fileId, 7);
    }
    
    public static BeanPredicate fileIdNotEqual(Long fileId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FILE_ID", fileId, 1);
    }
    
    public static BeanPredicate fileIdNotIn(List<Long> fileId) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FILE_ID", fileId, 9);    
	}

	/**
	 * HAS_LIVE_VARIABLE has only equality and membership factories, matching the operators
	 * evaluate accepts for it.
	 */
	public static BeanPredicate hasLiveVariableEqual(Boolean hasLiveVariable) {
		return new BeanPredicate("Conditional_Formatting_Rule", "HAS_LIVE_VARIABLE", hasLiveVariable, 0);
    }
    
    public static BeanPredicate hasLiveVariableIn(List<Boolean> hasLiveVariable) {
		return new BeanPredicate("Conditional_Formatting_Rule", "HAS_LIVE_VARIABLE", hasLiveVariable, 8);    
	}

    public static BeanPredicate hasLiveVariableNotEqual(Boolean hasLiveVariable) {
		return new BeanPredicate("Conditional_Formatting_Rule", "HAS_LIVE_VARIABLE", hasLiveVariable, 1);
    }
    
    public static BeanPredicate hasLiveVariableNotIn(List<Boolean> hasLiveVariable) {
		return new BeanPredicate("Conditional_Formatting_Rule", "HAS_LIVE_VARIABLE", hasLiveVariable, 9);    
	}

	/**
	 * FORMATTING_OPTIONS also has only equality and membership factories.
	 */
	public static BeanPredicate formattingOptionsEqual(ByteArrayInputStream formattingOptions) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMATTING_OPTIONS", formattingOptions, 0);
    }
    
    public static BeanPredicate formattingOptionsIn(List<ByteArrayInputStream> formattingOptions) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMATTING_OPTIONS", formattingOptions, 8);    
	}

    public static BeanPredicate formattingOptionsNotEqual(ByteArrayInputStream formattingOptions) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMATTING_OPTIONS", formattingOptions, 1);
    }
    
    public static BeanPredicate formattingOptionsNotIn(List<ByteArrayInputStream> formattingOptions) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMATTING_OPTIONS", formattingOptions, 9);    
	}

	public static BeanPredicate formattingStyleContains(String formattingStyle) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMATTING_STYLE", formattingStyle, 12);
    }
    
    public static BeanPredicate formattingStyleEndsWith(String formattingStyle) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMATTING_STYLE", formattingStyle, 11);
    }
    
    public static BeanPredicate formattingStyleNotContains(String formattingStyle) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMATTING_STYLE", formattingStyle, 13);
    }
    
    public static BeanPredicate formattingStyleStartsWith(String formattingStyle) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMATTING_STYLE", formattingStyle, 10);
    }
    
    public static BeanPredicate formattingStyleEqual(String formattingStyle) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMATTING_STYLE", formattingStyle, 0);
    }
    
    public static BeanPredicate formattingStyleIn(List<String> formattingStyle) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMATTING_STYLE", formattingStyle, 8);    
	}

    public static BeanPredicate formattingStyleNotEqual(String formattingStyle) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMATTING_STYLE", formattingStyle, 1);
    }
    
    public static BeanPredicate formattingStyleNotIn(List<String> formattingStyle) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMATTING_STYLE", formattingStyle, 9);    
	}

	public static BeanPredicate formatTypeEqual(Integer formatType) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMAT_TYPE", formatType, 0);
    }
    
    public static BeanPredicate formatTypeGreaterThanOrEqual(Integer formatType) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMAT_TYPE", formatType, 4);
    }
    
    public static BeanPredicate formatTypeGreaterThan(Integer formatType) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMAT_TYPE", formatType, 5);
    }
    
    public static BeanPredicate formatTypeIn(List<Integer> formatType) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMAT_TYPE", formatType, 8);    
	}

    public static BeanPredicate formatTypeLessThanOrEqual(Integer formatType) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMAT_TYPE", formatType, 6);
    }
    
    public static BeanPredicate formatTypeLessThan(Integer formatType) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMAT_TYPE", formatType, 7);
    }
    
    public static BeanPredicate formatTypeNotEqual(Integer formatType) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMAT_TYPE", formatType, 1);
    }
    
    public static BeanPredicate formatTypeNotIn(List<Integer> formatType) {
		return new BeanPredicate("Conditional_Formatting_Rule", "FORMAT_TYPE", formatType, 9);    
	}

	/**     
	 * Returns the Join from the Boolean_Expressions table to the Conditional_Formatting_Rule table
	 * on BOOLEAN_EXPRESSION_ID = CRITERIA_EXPRESSION_ID
	 * @param joinType
	 * 		The join type between the two tables
	 * @return Join
	 * 			The Join object representing the join between the two tables 
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType){
			// The first table and column list belong to Boolean_Expressions and the second to
			// Conditional_Formatting_Rule. Columns are paired by position, BOOLEAN_EXPRESSION_ID
			// with CRITERIA_EXPRESSION_ID.
			return new Join("Boolean_Expressions", "Conditional_Formatting_Rule",new String[] { "BOOLEAN_EXPRESSION_ID" },new String[] { "CRITERIA_EXPRESSION_ID" },
				joinType);
	}				

	/**     
	 * Returns the Join from the Conditional_Formatting_Rule table to the Boolean_Expressions table
	 * on CRITERIA_EXPRESSION_ID = BOOLEAN_EXPRESSION_ID
	 * @param joinType
	 * 		The join type between the two tables
	 * @return Join
	 * 			The Join object representing the join between the two tables 
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType){
			return new Join("Conditional_Formatting_Rule", "Boolean_Expressions",new String[] { "CRITERIA_EXPRESSION_ID" },new String[] { "BOOLEAN_EXPRESSION_ID" },
				joinType);
	}				


	/**     
	 * Returns the Join from the Boolean_Expressions table to the Conditional_Formatting_Rule table
	 * on BOOLEAN_EXPRESSION_ID = CRITERIA_EXPRESSION_ID
	 * @param joinType
	 * 		The join type between the two tables
	 * @param baseTableAlias
	 * 			The alias for the Boolean_Expressions table, if any
	 * @param refTableAlias
	 * 			The alias for the Conditional_Formatting_Rule table, if any
	 * @return Join
	 * 			The Join object representing the join between the two tables 
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] thisCols = { "BOOLEAN_EXPRESSION_ID" };
		String[] refCols = { "CRITERIA_EXPRESSION_ID" };
		Table thisTable;
		Table referencedTable;
		// A null or empty alias means the table is used under its own name.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			thisTable = new Table("Boolean_Expressions",baseTableAlias);
		} 
		else 
		{
			thisTable = new Table("Boolean_Expressions");
		}
	
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			referencedTable = new Table("Conditional_Formatting_Rule",refTableAlias);
		} 
		else
		{
			referencedTable = new Table("Conditional_Formatting_Rule");
		}
		return new Join(thisTable, referencedTable,thisCols,refCols,joinType);
	}				

	/**     
	 * Returns the Join from the Conditional_Formatting_Rule table to the Boolean_Expressions table
	 * on CRITERIA_EXPRESSION_ID = BOOLEAN_EXPRESSION_ID
	 * @param joinType
	 * 		The join type between the two tables
	 * @param baseTableAlias
	 * 			The alias for the Conditional_Formatting_Rule table, if any
	 * @param refTableAlias
	 * 			The alias for the Boolean_Expressions table, if any
	 * @return Join
	 * 			The Join object representing the join between the two tables 
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refCols = { "BOOLEAN_EXPRESSION_ID" };
		String[] thisCols = { "CRITERIA_EXPRESSION_ID" };
		Table thisTable;
		Table referencedTable;
		// In the reversed form, thisTable holds the referenced Boolean_Expressions table and takes
		// refTableAlias. baseTableAlias goes to Conditional_Formatting_Rule, which comes first in
		// the Join.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			thisTable = new Table("Boolean_Expressions",refTableAlias);
		} 
		else 
		{
			thisTable = new Table("Boolean_Expressions");
		}
	
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			referencedTable = new Table("Conditional_Formatting_Rule",baseTableAlias);
		} 
		else
		{
			referencedTable = new Table("Conditional_Formatting_Rule");
		}
		// thisCols holds CRITERIA_EXPRESSION_ID and pairs with the first table,
		// Conditional_Formatting_Rule. refCols pairs with Boolean_Expressions.
		return new Join(referencedTable,thisTable,thisCols,refCols,joinType);
	}				


	/**     
	 * Returns the Join from the AppCreator_Views table to the Conditional_Formatting_Rule table
	 * on VIEW_ID = VIEW_ID
	 * @param joinType
	 * 		The join type between the two tables
	 * @return Join
	 * 			The Join object representing the join between the two tables 
	 */
	public static Join getViewIdJoin(int joinType){
			// Both tables name the joined column VIEW_ID, so swapping the column lists would make
			// no difference here, unlike the other two joins.
			return new Join("AppCreator_Views", "Conditional_Formatting_Rule",new String[] { "VIEW_ID" },new String[] { "VIEW_ID" },
				joinType);
	}				

	/**     
	 * Returns the Join from the Conditional_Formatting_Rule table to the AppCreator_Views table
	 * on VIEW_ID = VIEW_ID
	 * @param joinType
	 * 		The join type between the two tables
	 * @return Join
	 * 			The Join object representing the join between the two tables 
	 */
	public static Join getReversedViewIdJoin(int joinType){
			return new Join("Conditional_Formatting_Rule", "AppCreator_Views",new String[] { "VIEW_ID" },new String[] { "VIEW_ID" },
				joinType);
	}				


	/**     
	 * Returns the Join from the AppCreator_Views table to the Conditional_Formatting_Rule table
	 * on VIEW_ID = VIEW_ID
	 * @param joinType
	 * 		The join type between the two tables
	 * @param baseTableAlias
	 * 			The alias for the AppCreator_Views table, if any
	 * @param refTableAlias
	 * 			The alias for the Conditional_Formatting_Rule table, if any
	 * @return Join
	 * 			The Join object representing the join between the two tables 
	 */
	public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] thisCols = { "VIEW_ID" };
		String[] refCols = { "VIEW_ID" };
		Table thisTable;
		Table referencedTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			thisTable = new Table("AppCreator_Views",baseTableAlias);
		} 
		else 
		{
			thisTable = new Table("AppCreator_Views");
		}
	
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			referencedTable = new Table("Conditional_Formatting_Rule",refTableAlias);
		} 
		else
		{
			referencedTable = new Table("Conditional_Formatting_Rule");
		}
		return new Join(thisTable, referencedTable,thisCols,refCols,joinType);
	}				

	/**     
	 * Returns the Join from the Conditional_Formatting_Rule table to the AppCreator_Views table
	 * on VIEW_ID = VIEW_ID
	 * @param joinType
	 * 		The join type between the two tables
	 * @param baseTableAlias
	 * 			The alias for the Conditional_Formatting_Rule table, if any
	 * @param refTableAlias
	 * 			The alias for the AppCreator_Views table, if any
	 * @return Join
	 * 			The Join object representing the join between the two tables 
	 */
	public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refCols = { "VIEW_ID" };
		String[] thisCols = { "VIEW_ID" };
		Table thisTable;
		Table referencedTable;
		// Here too thisTable is the referenced AppCreator_Views table, aliased with refTableAlias.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			thisTable = new Table("AppCreator_Views",refTableAlias);
		} 
		else 
		{
			thisTable = new Table("AppCreator_Views");
		}
	
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			referencedTable = new Table("Conditional_Formatting_Rule",baseTableAlias);
		} 
		else
		{
			referencedTable = new Table("Conditional_Formatting_Rule");
		}
		// Conditional_Formatting_Rule is placed first, so the join runs from the rule to the view.
		return new Join(referencedTable,thisTable,thisCols,refCols,joinType);
	}				


	/**     
	 * Returns the Join from the Workflow_Files table to the Conditional_Formatting_Rule table
	 * on WORKFLOW_ID = FILE_ID
	 * @param joinType
	 * 		The join type between the two tables
	 * @return Join
	 * 			The Join object representing the join between the two tables 
	 */
	public static Join getFileIdJoin(int joinType){
			// Pairs WORKFLOW_ID in Workflow_Files with FILE_ID in this table, the same pairing
			// used by updateRelations.
			return new Join("Workflow_Files", "Conditional_Formatting_Rule",new String[] { "WORKFLOW_ID" },new String[] { "FILE_ID" },
				joinType);
	}				

	/**     
	 * Returns the Join from the Conditional_Formatting_Rule table to the Workflow_Files table
	 * on FILE_ID = WORKFLOW_ID
	 * @param joinType
	 * 		The join type between the two tables
	 * @return Join
	 * 			The Join object representing the join between the two tables 
	 */
	public static Join getReversedFileIdJoin(int joinType){
			return new Join("Conditional_Formatting_Rule", "Workflow_Files",new String[] { "FILE_ID" },new String[] { "WORKFLOW_ID" },
				joinType);
	}				


	/**     
	 * Returns the Join from the Workflow_Files table to the Conditional_Formatting_Rule table
	 * on WORKFLOW_ID = FILE_ID
	 * @param joinType
	 * 		The join type between the two tables
	 * @param baseTableAlias
	 * 			The alias for the Workflow_Files table, if any
	 * @param refTableAlias
	 * 			The alias for the Conditional_Formatting_Rule table, if any
	 * @return Join
	 * 			The Join object representing the join between the two tables 
	 */
	public static Join getFileIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] thisCols = { "WORKFLOW_ID" };
		String[] refCols = { "FILE_ID" };
		Table thisTable;
		Table referencedTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			thisTable = new Table("Workflow_Files",baseTableAlias);
		} 
		else 
		{
			thisTable = new Table("Workflow_Files");
		}
	
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			referencedTable = new Table("Conditional_Formatting_Rule",refTableAlias);
		} 
		else
		{
			referencedTable = new Table("Conditional_Formatting_Rule");
		}
		return new Join(thisTable, referencedTable,thisCols,refCols,joinType);
	}				

	/**     
	 * Returns the Join from the Conditional_Formatting_Rule table to the Workflow_Files table
	 * on FILE_ID = WORKFLOW_ID
	 * @param joinType
	 * 		The join type between the two tables
	 * @param baseTableAlias
	 * 			The alias for the Conditional_Formatting_Rule table, if any
	 * @param refTableAlias
	 * 			The alias for the Workflow_Files table, if any
	 * @return Join
	 * 			The Join object representing the join between the two tables 
	 */
	public static Join getReversedFileIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refCols = { "WORKFLOW_ID" };
		String[] thisCols = { "FILE_ID" };
		Table thisTable;
		Table referencedTable;
		// thisTable is the referenced Workflow_Files table, aliased with refTableAlias.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			thisTable = new Table("Workflow_Files",refTableAlias);
		} 
		else 
		{
			thisTable = new Table("Workflow_Files");
		}
	
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			referencedTable = new Table("Conditional_Formatting_Rule",baseTableAlias);
		} 
		else
		{
			referencedTable = new Table("Conditional_Formatting_Rule");
		}
		// Conditional_Formatting_Rule comes first, with FILE_ID paired to WORKFLOW_ID.
		return new Join(referencedTable,thisTable,thisCols,refCols,joinType);
	}				

	public static class ConditionalFormattingRuleEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public ConditionalFormattingRuleEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
