/*
 * Extends a form component with what Deluge script compilation needs. It resolves a lookup's data
 * type and reference form lazily and caches them, and it classifies the component by numeric
 * component-type codes. When the type is set, it derives an SQL data type. It also keeps workflow
 * symbol tables per action type, both for this component and for components inside a subform. The
 * lazy-stack, unique-composite and lazy-flag setters go through getFormBean() and its
 * DelugeAppBean, so the owning form and app must be attached before those setters run.
 */
package com.zoho.creator.edit.form.deluge;

import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.deluge.DataTypes;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.util.BuiltInFunctions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

/**
 * Lets the workengine parser treat a form component as an NViewComponent. The overridden accessors
 * map the parser's ID, link name and reference view onto this bean's form data.
 */
public class DelugeFormComponentBean extends FormComponentBean implements NViewComponent{
	
	protected static Logger logger = Logger.getLogger(DelugeFormComponentBean.class.getName());

	public DelugeFormComponentBean(String defaultDisplayName, String defaultLabelName) {
		super(defaultDisplayName, defaultLabelName);
	}
	
	private CommonTree     formCompTree			= null;
	private String		   dataType   			= null;
	private boolean        isAliasedLookup    	= false;
	private boolean        isLookup     		= false;
	private String         relTableName     	= null;
	private List<String>  integDisplayName  	= null;
	private boolean        isSpecial          	= false;
	private boolean        isSubForm          	= false;
	private boolean        isInlineSubForm     	= false;
	private boolean        isUsersField        	= false;
	private boolean        isMultiUsersField   	= false;
	private boolean        isIntegrationField  	= false;
	private boolean        isSelfLookUp        	= false;
	private boolean        isRefCompSingleSelect= false;
	private boolean 	   isZiaField		   	= false;
	private int	           selectType          	= 0;
	private String         userTypeEmail		= null;
	private boolean        isUniqueCompositeField = false;
	private boolean        fieldAvailableInDefinition = false;
	private int			   datasourceFieldType;
	
	/**
	 * The resolved reference form. getRefNView fills it on first use, and setRefNView can set it
	 * directly.
	 */
	private DelugeFormBean 	refNView	 		= null;
	/**
	 * The referenced field's name. getRefNViewComp fills it from the reference field the first
	 * time it is read on a lookup.
	 */
	private String		 	refNViewComp 		= null;
	private String		 	refNViewCompDataType = null;
	/**
	 * Set only by setComponentType. It stays null until a type code covered by that switch is set.
	 */
	private String		 	sqlDataType 		= null;
	private Integer			argumentType		= null;
	private String			argumentValue 		= null;
	
	/**
	 * Workflow symbol tables keyed by action type. Each action type holds one table, and adding
	 * again for the same type replaces it.
	 */
	private HashMap<Integer,WorkFlowSymbolTable> workflowDet    = new HashMap<Integer,WorkFlowSymbolTable>(); 
	/**
	 * Outer key is a subform component's link name and inner key is the action type. Filled only
	 * through addToSubFormWorkflowDet.
	 */
	private HashMap<String,HashMap<Integer,WorkFlowSymbolTable>> subFormWorkflowDet    = new HashMap<String,HashMap<Integer,WorkFlowSymbolTable>>();
	private boolean        isLazyComponent  		   = false;
	private HashMap<String,HashMap<String,FormComponentBean>> inlineSubFormLazyStack = null;
	private List<FormComponentBean> inlineSubFormUniqueCompositeFields	= null;
	private List<Map<String,Object>> combinedLookupProp = null;

	public HashMap<String, HashMap<String, FormComponentBean>> getInlineSubFormLazyStack() {
		return inlineSubFormLazyStack;
	}

	/**
	 * Registers the owning form's link name with the app as holding lazy components, then stores
	 * the map. Registration happens even when the map passed is null.
	 */
	public void setInlineSubFormLazyStack(HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormLazyStack) {
		FormBean formBean = getFormBean();
		((DelugeAppBean)formBean.getAppBean()).addLazyComponent(formBean.getFormLinkName());
		this.inlineSubFormLazyStack = inlineSubFormLazyStack;
	}

	public List<FormComponentBean> getInlineSubFormUniqueCompositeFields() {
		return inlineSubFormUniqueCompositeFields;
	}

	/**
	 * Registers the owning form with the app for unique composite field handling before storing
	 * the list. As with the lazy stack, registration does not depend on the list's content.
	 */
	public void setInlineSubFormUniqueCompositeFields(
			List<FormComponentBean> inlineSubFormUniqueCompositeFields) {
		FormBean formBean = getFormBean();
		((DelugeAppBean)formBean.getAppBean()).addUniqueCompositeFieldFormComponent(formBean.getFormLinkName());
		this.inlineSubFormUniqueCompositeFields = inlineSubFormUniqueCompositeFields;
	}

	public boolean isMandatory() {
		return getIsMandatory();
	}
	
	@Override
	public Long getComponentID() {
		return super.getFormComponentId();
	}
	
	/**
	 * @return the dataType
	 */
	@Override
	public String getDataType() {
		// Resolves a lookup's type only while none is cached. The cast assumes a lookup is always
		// a RelatedFormComponentBean, and relCompBean is this same object, so setDataType fills
		// the cached field. On any exception the failure is logged at INFO and the field stays
		// null, so the next call tries again.
		if(dataType == null && isLookup())
		{
			try
			{	
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)this;
				ApplicationBean symTable		 = getFormBean().getAppBean();
				FormBean 	refFormBean			 = symTable.getFormBean(relCompBean.getReferenceForm());
				relCompBean.setReferenceFormBean(refFormBean);
				// This local shadows the field. The base type is the type of the referenced field
				// in the referenced form.
				String dataType 	= ((DelugeFormBean)refFormBean).getNViewCompDataType(relCompBean.getReferenceField());
				// A subform's type is the referenced form's link name. A multi-select (code 13)
				// wraps the referenced field's type as a list type, and any other lookup keeps the
				// referenced field's type unchanged.
				if(relCompBean.isSubForm())
				{
					dataType = refFormBean.getFormLinkName();
				}else if(isMultiSelectComponent())
				{
					dataType = BuiltInFunctions.getListType(dataType);
				}
				relCompBean.setDataType(dataType);
				
			}catch(Exception    ex)
			{
				 logger.log(Level.INFO,"Invalid Component not able to find dataType");
			}
		}
		// System lookups (code 30) and group fields always report STRING. The lookup resolution
		// above still runs first and caches its result.
		if(isSystemLookup()) {
			return "STRING";
		}else if(isGroupComponent()) {
			return "STRING";
		}
		return dataType;
	}
	
	public void setDataType(String dataType)
	{
		this.dataType =  dataType;
	}
	
	@Override
	public String getLinkName() {
		return super.getLabelName();
	}

	public Object getNViewID() {
		return super.getFormBean().getFormID();
	}

	/**
	 * Goes through getRefNView, so the reference form is resolved and cached on first call.
	 */
	public Long getRefNViewID() {
		return getRefNView().getFormID();
	}

	/**
	 * @param relTableName the relTableName to set
	 */
	public void setRelTableName(String relTableName) {
		this.relTableName = relTableName;
	}
	/**
	 * @return the integDisplayName
	 */
	public List<String> getIntegDisplayColumnName() {
		return integDisplayName;
	}
	/**
	 * @param integDisplayName the integDisplayName to set
	 */
	public void setIntegDisplayColumnName(List<String> integDisplayName) {
		this.integDisplayName = integDisplayName;
	}
	/**
	 * @return the relTableName
	 */
	public String getRelTableName() {
		// For an external component of module 18, the table name is read from its related
		// component, which may itself delegate the same way. Every other component returns its own
		// stored name.
		if(this instanceof ExternalComponentBean){
			ExternalComponentBean exCompBean = (ExternalComponentBean) this;
			// external module 18 takes its table from the related component
			if(exCompBean.getExternalModule() == 18){
				DelugeFormComponentBean refCompBean = exCompBean.getRelCompBean();
				return refCompBean.getRelTableName();
			}
		}
		return relTableName;
	}
	
	
	/**
	 * @param isAliasedLookup the isAliasedLookup to set
	 */
	public void setIsAliasedLookup(boolean isAliasedLookup) {
		this.isAliasedLookup = isAliasedLookup;
	}
	
	/**
	 * @return the isAliasedLookup
	 */
	public boolean isAliasedLookup() {
		return isAliasedLookup;
	}

	/**
	 * @param isLookup the isLookup to set
	 */
	public void setIsLookup(boolean isLookup) {
		this.isLookup = isLookup;
	}

	/**
	 * @return the isLookup
	 */
	public boolean isLookup() {
		return isLookup;
	}
	
	public boolean isEditableComponent() {
		return true;
	}
	
	/**
	 * @return the isSubForm
	 */
	public boolean isSubForm() {
		return isSubForm;
	}
	/**
	 * @param isSubForm the isSubForm to set
	 */
	public void setIsSubForm(boolean isSubForm) {
		this.isSubForm = isSubForm;
	}
	/**
	 * @return the isInlineSubForm
	 */
	public boolean isInlineSubForm() {
		return isInlineSubForm;
	}
	/**
	 * @param isInlineSubForm the isInlineSubForm to set
	 */
	public void setIsInlineSubForm(boolean isInlineSubForm) {
		this.isInlineSubForm = isInlineSubForm;
	}
	
	public int getSelectType() {
		return selectType;
	}

	/**
	 * Select components are codes 12, 13 and 29. The helpers below split these into single (12),
	 * inline (29) and multi (13).
	 */
	public boolean isSelectComponent() {
		int compType = super.getComponentType();
		return compType == 12 || compType == 13 || compType == 29;  
	}
	
	public boolean isSingleSelectComponent() {
		int compType = super.getComponentType();
		return compType == 12;  
	}
	
	public boolean isInlineComponent() {
		int compType = super.getComponentType();
		return compType == 29;  
	}
	
	public boolean isMultiSelectComponent() {
		return super.getComponentType().intValue()  == 13;  
	}

	public boolean isDateComponent() {
		return super.getComponentType().intValue() == 10;
	}
	
	public boolean isDateTimeComponent() {
		// Code 22 counts directly. Code 15 (script) counts only when its data type equals
		// TIMESTAMP's string form, and because of short-circuiting getDataType is read only for
		// code 15.
		return super.getComponentType().intValue() ==  22 || (super.getComponentType().intValue() == 15 && getDataType().equals(DataTypes.DelugeType.TIMESTAMP.getTypeAsString()));
	}

	public boolean isDecisionField() {
		return super.getComponentType().intValue() == 9;
	}
	
	@Override
	public String getRefNViewName() {
		return getRefNView().getFormLinkName();
	}

	@Override
	public boolean isValidatedValueNeeded() 
	{
		// True in three cases: a lookup whose referenced field in the reference form itself needs
		// a validated value, code 22, or code 5 whose data type is not BIGINT. For example, code 5
		// whose data type matches BIGINT ignoring case gives false.
		return (isLookup && getRefNView().getNViewCompDetail(getRefNViewComp()).isValidatedValueNeeded()) || 
						getComponentType().intValue() == 22 ||
							(getComponentType().intValue() == 5  && !getDataType().equalsIgnoreCase(DataTypes.DelugeType.BIGINT.getTypeAsString()));
	}

	public boolean isNotesComponent() {
		return getComponentType().intValue() == 14;
	}
	
	public boolean isSectionComponent() 
	{
		return getComponentType().intValue() == 35;
	}
	
	@Override
	public boolean isScriptComponent() {
		return super.getComponentType().intValue() == 15;
	}
	
	public boolean isAutoNumberComponent() {
		return getComponentType().intValue() == 31;
	}
	
	@Override
	public boolean isButtonComponent() {
		// Only ButtonComponentBean instances whose button type is 61, 62, 63 or 64 count as
		// buttons. Every other component returns false.
		if(this instanceof ButtonComponentBean) {
			ButtonComponentBean buttonCompBean = (ButtonComponentBean) this; 
			int buttontype =  buttonCompBean.getButtonType();
			if(buttontype == 62 || buttontype == 64 || buttontype == 63 || buttontype == 61){
				return true;
			}
		}
		return false;
	}
	
	public boolean isSystemLookup() {
		return super.getComponentType().intValue() == 30;
	}
	
	public boolean isExternalComponent() {
		return super.getComponentType().intValue() == 25;
	}
	
	public boolean isExternaIDComponent() {
		return super.getComponentType().intValue() == 26;
	}
	public boolean isTimeComponent() {
		// Code 11, or a script component (code 15) whose data type equals TIME's string form.
		return getComponentType().intValue() == 11|| (super.getComponentType().intValue() == 15 && getDataType().equals(DataTypes.DelugeType.TIME.getTypeAsString()));
	}
	
	
	public boolean isIntegrationComponent(){
		return isIntegrationField;
	}
	public void setIsIntegrationComponent(boolean isIntegrationField){
		this.isIntegrationField=isIntegrationField;
	}
	
	/**
	 * Stores one table per action type. A second call for the same action type overwrites the
	 * first.
	 */
	public void addActionDetails(int actionType,WorkFlowSymbolTable wfSymTable)
	{
		workflowDet.put(actionType, wfSymTable);
	}

	public WorkFlowSymbolTable getWorkflowSymbolTable(int actionType)
	{
		return workflowDet.get(actionType);
	}
	public String getRefNViewPK()
	{
		return getRefNView().getPk();
	}

	public String getSelfLookUpRelPK()
	{
		// Prefixes the reference form's primary key name. A key named "id", for example, yields
		// "ref_id".
		return "ref_"+getRefNViewPK();
	}

	public String getRefNViewTableName() {
		return getRefNView().getTableName();
	}
	/**
	 * @return the isLazyComponent
	 */
	public boolean isLazyComponent() {
		return isLazyComponent;
	}
	/**
	 * @param isLazyComponent the isLazyComponent to set
	 */
	public void setLazyComponent(boolean isLazyComponent) {
		// Registers the owning form with the app as having lazy components even when the flag
		// passed is false.
		FormBean formBean = getFormBean();
		((DelugeAppBean)formBean.getAppBean()).addLazyComponent(formBean.getFormLinkName());
		this.isLazyComponent = isLazyComponent;
	}
	public CommonTree getFormCompTree() {
		return formCompTree;
	}
	public void setFormCompTree(CommonTree formCompTree) {
		this.formCompTree = formCompTree;
	}
	
	public String getRefNViewCompDataType() {
		// Checked in order. A subform returns the referenced form's link name, a multi-select
		// returns the stored type wrapped as a list type, and anything else returns the stored
		// type unchanged.
		if(isSubForm())
		{
			return getRefNView().getFormLinkName();
		}
		if(isMultiSelectComponent())
		{
			return BuiltInFunctions.getListType(refNViewCompDataType);
		}
		return refNViewCompDataType;
	}
	public void setRefNViewCompDataType(String refNViewCompDataType) {
		this.refNViewCompDataType = refNViewCompDataType;
	}

	/**
	 * Reuses the inner map for this link name or creates one, then puts the action entry. The
	 * outer put is a no-op for an existing map but is needed to attach a newly created one.
	 */
	public void addToSubFormWorkflowDet(String formCompLinkName, int actionType, WorkFlowSymbolTable wfSymTable) {
		HashMap<Integer,WorkFlowSymbolTable> subFormCompWorkflowDet = null;
		if(subFormWorkflowDet.containsKey(formCompLinkName)){
			subFormCompWorkflowDet = subFormWorkflowDet.get(formCompLinkName);
		}
		else{
			subFormCompWorkflowDet = new HashMap<Integer,WorkFlowSymbolTable>();
		}
		subFormCompWorkflowDet.put(actionType, wfSymTable);
		subFormWorkflowDet.put(formCompLinkName, subFormCompWorkflowDet);
	}

	/**
	 * Returns null when either the link name or the action type has no entry.
	 */
	public WorkFlowSymbolTable getSubFormWorkflowDet(String formCompLinkName, int actionType) {
		if(subFormWorkflowDet.containsKey(formCompLinkName)){
		HashMap<Integer,WorkFlowSymbolTable> subFormComWorkflowDet = subFormWorkflowDet.get(formCompLinkName);
		return subFormComWorkflowDet.get(actionType);
		}
		return null;
	}
	/**
	 * @return the refNView
	 */
	@Override
	public DelugeFormBean getRefNView() {
		// Resolves only while nothing is cached. A null result is never cached, so an unresolved
		// reference is looked up again on every call.
		if(refNView == null)
		{
			try{
				if(this instanceof ExternalComponentBean){
					ExternalComponentBean exComp = (ExternalComponentBean)this;
					// external module 18 takes its reference form from the related component
					if(exComp.getExternalModule() == 18){
						refNView = exComp.getRelCompBean().getRefNView();
						setRefNView(refNView);
						return refNView;
					}
				}
				// With no reference application, the form is looked up through the own app's
				// getNView. When the reference names the own app, getFormBean is used instead. For
				// another app, it is looked up only when hasApplication reports that app, and
				// otherwise the result is null.
				RelatedFormComponentBean relCompBean 		= (RelatedFormComponentBean)this;
				DelugeFormBean referenceFormBean 			= null;
				if(relCompBean.getReferenceApplication() == null){
					referenceFormBean = (DelugeFormBean)((DelugeAppBean)getFormBean().getAppBean()).getNView(relCompBean.getReferenceForm());	
				}else if(relCompBean.getReferenceApplication().equals(getFormBean().getAppBean().getAppLinkName())){
					referenceFormBean = (DelugeFormBean)((DelugeAppBean)getFormBean().getAppBean()).getFormBean(relCompBean.getReferenceForm());
				}else{
					if(getFormBean().getAppBean().hasApplication(relCompBean.getReferenceApplication())){
						referenceFormBean = (DelugeFormBean)((DelugeAppBean)getFormBean().getAppBean().getAppBean(relCompBean.getReferenceApplication())).getNView(relCompBean.getReferenceForm());
					}
				}
			setRefNView(referenceFormBean);
			}catch(Exception ex){
			// Any failure, including the cast to RelatedFormComponentBean on a non-related
			// component, is logged at SEVERE and yields null without caching.
			logger.log(Level.SEVERE, "Unable to resolve the reference form of component " + getLinkName(), ex);
			return null;
		}
		}
		return refNView;
	}

	public void setRefNView(DelugeFormBean refNView) {
		this.refNView = refNView;
	}
	/**
	 * @return the refNViewComp
	 */
	public String getRefNViewComp() {
		// For lookups, copies the reference field name on first read. A non-lookup returns
		// whatever was set, which may be null.
		if(refNViewComp == null && isLookup()){
			refNViewComp = ((RelatedFormComponentBean)this).getReferenceField();
		}
		return refNViewComp;
	}
	/**
	 * @param refNViewComp the refNViewComp to set
	 */
	public void setRefNViewComp(String refNViewComp) {
		this.refNViewComp = refNViewComp;
	}
	
	/**
	 * File components are codes 18, 137 and 138. isFileBasedComponent additionally counts code 20,
	 * the image type.
	 */
	public boolean isFileComponent(){
		int compType = super.getComponentType();
		return compType == 18 || compType == 137 || compType == 138;
	}

	public NView getNView() {
		return (DelugeFormBean) super.getFormBean();
	}

	public boolean isGroupComponent()
	{
		return super.isGroupField();
	}

	public NViewComponent getGroupComponent(String labelName)
	{
		return (DelugeFormComponentBean) super.getGroupComponentBean(labelName);
	}

	/**
	 * @param combinedLookupProp the combinedLookupProp to set
	 */
	public void setCombinedLookupProp(List<Map<String, Object>> combinedLookupProp) {
		this.combinedLookupProp = combinedLookupProp;
	}
	
	public List<Map<String, Object>> getCombinedLookupProp() {
		return combinedLookupProp;
	}
	/**
	 * Sets the component type and derives its SQL data type from it.
	 * @param fieldType
	 */
	public void setComponentType(int fieldType) {
		// Sets the type on the parent, then maps the code to an SQL type. Codes outside the switch
		// leave sqlDataType as it was: setComponentType(19) gives DOUBLE, and a later
		// setComponentType(12) still leaves DOUBLE.
		super.setComponentType(fieldType);
		switch (fieldType) 
		{	
			case 1:
			case 2:
			case 3:
			case 4:
			case 8:
			case 14:
			case 18:
			case 20:
			case 21:
			case 24:
				sqlDataType = "CHAR";
				break;
			case 5:
			case 6:
			case 7:
				sqlDataType = "BIGINT";
				break;
			case 9:
				sqlDataType = "BOOLEAN";
				break;
			case 10:
			case 22:
				sqlDataType = "DATETIME";
				break;
			case 19:
				sqlDataType = "DOUBLE";
				break;
			case 26:
			case 31:
				sqlDataType = "BIGINT";
				break;
			case 38:
				sqlDataType = "TINYINT";
				break;
		}
	}
	
	/**
	 * The Boolean is unboxed into a primitive field, so passing null throws a
	 * NullPointerException.
	 */
	public void setIsSpecialComponent(Boolean isSpecial){
		this.isSpecial = isSpecial;
	}
	
	public Boolean isSpecialComponent(){
		return isSpecial;
	}
	public String getSqlDataType() {
		return sqlDataType;
	}
	
	
	/**
	 * A component is custom when ComponentUtil reports sub-components for its type code.
	 * getSubComponents returns that utility's map for the same code.
	 */
	public boolean isCustomField(){
		return ComponentUtil.hasSubComponents(getComponentType());
	}
	
	public HashMap<String, HashMap<String,Object>> getSubComponents() {
		return ComponentUtil.getSubComponentMap(getComponentType());
	}
	
	
	public Integer getArgumentType() {
		return argumentType;
	}
	
	/**
	 * @param userTypeEmail the userTypeEmail to set
	 */
	public void setUserTypeEmail(String userTypeEmail) {
		this.userTypeEmail = userTypeEmail;
	}
	/**
	 * @return the userTypeEmail
	 */
	public String getUserTypeEmail() {
		return userTypeEmail;
	}
	/**
	 * @param argumentType the argumentType to set
	 */
	public void setArgumentType(Integer argumentType) {
		this.argumentType = argumentType;
	}
	
	public String getArgumentValue() {
		return argumentValue;
	}



	public void setArgumentValue(String argumentValue) {
		this.argumentValue = argumentValue;
	}


	/**
	 * @param isUsersField the isUsersField to set
	 */
	public void setIsUsersField(boolean isUsersField) {
		this.isUsersField = isUsersField;
	}
	/**
	 * @return the isUsersField
	 */
	public boolean isUsersField() {
		return isUsersField;
	}
	/**
	 * @param isMultiUsersField the isMultiUsersField to set
	 */
	public void setIsMultiSelectUsersField(boolean isMultiUsersField) {
		this.isMultiUsersField = isMultiUsersField;
	}
	/**
	 * @return the isMultiUsersField
	 */
	public boolean isMultiSelectUsersField() {
		return isMultiUsersField;
	}

	/**
	 * @param isRefCompSingleSelect the isRefCompSingleSelect to set
	 */
	public void setIsRefCompSingleSelect(boolean isRefCompSingleSelect) {
		this.isRefCompSingleSelect = isRefCompSingleSelect;
	}

	/**
	 * @return the isRefCompSingleSelect
	 */
	public boolean isRefCompSingleSelect() {
		return isRefCompSingleSelect;
	}

	public boolean isMultiLineComponent() {
		return getComponentType().intValue() == 3;
	}

	/**
	 * True only for codes 8, 33, 34, 35, 37, 137 and 138. Callers must still handle the declared
	 * checked Exception.
	 */
	public boolean isC5NewField() throws Exception {
		int comptype = super.getComponentType();
		switch(comptype)
		{
			case 8 : 
			case 33 : 
			case 34 : 
			case 35 :
			case 37 :
			case 137 : 
			case 138 : 
				return true;
		}
		return false;
	}
	/**
	 * @return the isSelfLookUp
	 */
	public boolean isSelfLookUp() {
		return isSelfLookUp;
	}
	/**
	 * @param isSelfLookUp the isSelfLookUp to set
	 */
	public void setSelfLookUp(boolean isSelfLookUp) {
		this.isSelfLookUp = isSelfLookUp;
	}
	/**
	 * @return the isZiaField
	 */
	public boolean isZiaField() {
		return isZiaField;
	}
	/**
	 * @param isZiaField the isZiaField to set
	 */
	public void setZiaField(boolean isZiaField) {
		this.isZiaField = isZiaField;
	}
	public boolean isUrlComponent() {
		return getComponentType().intValue() == 21;
	}
	
	public boolean isAddressComponent() {
		return getComponentType().intValue() == 34;
	}
	
	public boolean isFileBasedComponent() 
	{
		int compType = super.getComponentType();
		switch (compType)
		{
			case 18 :
			case 20 :
			case 137 :
			case 138 :
				return true;
		}
		return false;
	}
	
	public boolean isImageComponent() {
		return getComponentType().intValue() == 20;
	}
	
	public boolean isUniqueCompositeField() {
		return isUniqueCompositeField ;
	}
	
	public void setUniqueCompositeField(boolean isUniqueCompositeField) {
		this.isUniqueCompositeField = isUniqueCompositeField;
	}
	
	public boolean isAudioOrVideoComponent(){
		// Audio and video share codes 137 and 138. isVideoComponent below matches 138 alone.
		return getComponentType().intValue() == 137 ||
			   getComponentType().intValue() == 138;
	}
	
	public boolean isLinkField(){
		return getComponentType().intValue() == 39;
	}

	public boolean isFieldAvailableInDefinition() {
		return fieldAvailableInDefinition;
	}
	
	public void setFieldAvailableInDefinition(boolean fieldAvailableInDefinition) {
		this.fieldAvailableInDefinition = fieldAvailableInDefinition;
	}
	
	public int getDatasourceFieldType(){
		return datasourceFieldType;
	}

	public void setDatasourceFieldType(int datasourceFieldType){
		this.datasourceFieldType = datasourceFieldType;
	}

	/**
	 * Only a LinkComponentBean whose link field type is 4 counts. Any other component returns
	 * false.
	 */
	public boolean isARField() {
		if(this instanceof LinkComponentBean) {
			LinkComponentBean linkComp = (LinkComponentBean) this;
			return linkComp.getLinkFieldType() == 4;
		}
		return false;
	}

	/**
	 * AR link fields act like select components (codes 12, 13, 29) for dropdown handling.
	 */
	public boolean isDropDownBehaviour() {
		return isSelectComponent() || isARField();
	}

	public boolean isClientActionRestricted() {
		// Restricted components are script (15), external ID (26), auto number (31), and link
		// fields (39) except AR link fields.
		return isScriptComponent() || isExternaIDComponent() || isAutoNumberComponent() || (isLinkField() && !isARField());
	}

	public boolean isVideoComponent() {
		return getComponentType().intValue() == 138;
	}
}
