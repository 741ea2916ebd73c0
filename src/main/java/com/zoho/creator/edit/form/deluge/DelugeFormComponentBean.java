/*
 * Describes one form field to the script parser. It answers type questions from the numeric
 * component type and resolves, on first need, its data type, the form it references and the field
 * name it references, keeping what it finds. It also stores one workflow symbol table per action
 * type, both for itself and for each component of an inline subform. Group (composite) fields
 * answer from their own table info and group components instead of a referenced form.
 * setLazyComponent, setInlineSubFormLazyStack and setInlineSubFormUniqueCompositeFields register
 * the owning form with its application bean, so a form bean whose app bean is a DelugeAppBean must
 * be attached before they are called.
 */
package com.zoho.creator.edit.form.deluge;

import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.DataTypes;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.VariableDataType;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.util.BuiltInFunctions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class DelugeFormComponentBean extends FormComponentBean implements NViewComponent
	{
	private static final Logger LOGGER = Logger.getLogger(DelugeFormComponentBean.class.getName());
	
	/**
	 * Only the two names go to the superclass; every other field keeps its default until a setter
	 * or a lazy getter fills it.
	 */
	public DelugeFormComponentBean(String defaultDisplayName, String defaultLabelName)
		{
		super(defaultDisplayName, defaultLabelName);
		}

	private CommonTree formCompTree = null;
	/**
	 * Holds the resolved data type; null means not yet resolved, and getDataType fills it on first
	 * use.
	 */
	private String dataType = null;
	private boolean isAliasedLookup = false;
	private boolean isLookup = false;
	private String relTableName = null;
	private List<String> integDisplayName = null;
	private boolean isSubForm = false;
	private boolean isInlineSubForm = false;
	private boolean isUsersField = false;
	private boolean isMultiUsersField = false;
	private boolean isIntegrationField = false;
	private boolean isSelfLookUp = false;
	private boolean isRefCompSingleSelect = false;
	private boolean isZiaField = false;
	/**
	 * Read by isOldPicklistComponent, where only the value 1 qualifies; it stays 0 unless set
	 * elsewhere.
	 */
	private int selectType;
	private boolean isUniqueCompositeField = false;
	private boolean fieldAvailableInDefinition = false;
	private int datasourceFieldType;
	/**
	 * Holds the result of getRefNView; while it stays null, each call to getRefNView tries to
	 * resolve it again.
	 */
	private DelugeFormBean refNView = null;
	private String refNViewComp = null;
	private String refNViewCompDataType = null;
	/**
	 * Written only by setComponentType, so it stays null until a matching component type is set.
	 */
	private String sqlDataType = null;
	private Integer argumentType = null;
	private String argumentValue = null;
	/**
	 * groupTableName, groupTablePk and groupFormId are filled together by setGroupTableInfo and
	 * used in place of the referenced form for group fields.
	 */
	private String groupTableName = null;
	private String groupTablePk = null;
	private Long groupFormId = null;
	private String groupFieldDataType = null;
	private DelugeFormComponentBean nestedFormCompBean = null;
	
	//This is used to store the Symbol table for all workflows with it's FORM component in the form
	private final HashMap<Integer, WorkFlowSymbolTable> workflowDet = new HashMap<Integer, WorkFlowSymbolTable>();
	
	//This is used to store the Symbol table for all workflows with it's inline subform component and it's form component in the subform
	private final HashMap<String, HashMap<Integer, WorkFlowSymbolTable>> subFormWorkflowDet = new HashMap<String, HashMap<Integer, WorkFlowSymbolTable>>();
	private boolean isLazyComponent = false;
	private HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormLazyStack = null;
	private List<FormComponentBean> inlineSubFormUniqueCompositeFields = null;

	//For Combined Lookup, a list of maps holding the details of each part.
	private List<Map<String, Object>> combinedLookupProp = null;
	
	private int lineNo;
	
	public HashMap<String, HashMap<String, FormComponentBean>> getInlineSubFormLazyStack() {
		return inlineSubFormLazyStack;
	}

	/**
	 * Registers the owning form's link name as lazy with the application bean before storing the
	 * map, so the form bean must already be attached.
	 */
	public void setInlineSubFormLazyStack(
			HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormLazyStack) {
		FormBean formBean = getFormBean();
		((DelugeAppBean)formBean.getAppBean()).addLazyComponent(formBean.getFormLinkName());
		this.inlineSubFormLazyStack = inlineSubFormLazyStack;
	}
	
	public List<FormComponentBean> getInlineSubFormUniqueCompositeFields() {
		return inlineSubFormUniqueCompositeFields;
	}

	/**
	 * Registers the owning form with the application bean before storing the list, in the same way
	 * as setInlineSubFormLazyStack.
	 */
	public void setInlineSubFormUniqueCompositeFields(
			List<FormComponentBean> inlineSubFormUniqueCompositeFields) {
		FormBean formBean = getFormBean();
		((DelugeAppBean)formBean.getAppBean()).addUniqueCompositeFieldFormComponent(formBean.getFormLinkName());
		this.inlineSubFormUniqueCompositeFields = inlineSubFormUniqueCompositeFields;
	}
	

	public boolean isMandatory()
		{
		return getIsMandatory();
		}
	
	@Override
	public Long getComponentID()
		{
		return super.getFormComponentId();
		}
	
	@Override
	public String getDataType()
		{
		// Group fields and system lookups always report "STRING" and skip the stored value, even
		// when setDataType was called.
		if(isGroupField() || isSystemLookup()) {
			return "STRING";
		}
		
		// The first source is the form field metadata; any exception from it is rethrown unchecked
		// rather than logged.
		if (dataType == null)
			{
			try
				{
				ZCFormField formField = getFormField();
				if (Objects.nonNull(formField)) {
					dataType = DelugeUtil.getDataType(formField);
				}
				}
			catch (Exception e)
				{
				throw new RuntimeException(e);
				}
			}
		// Falls back, for lookups only, to the data type of the referenced field in the referenced
		// form.
		if(dataType == null && isLookup()) {
			try {
				// The cast assumes a lookup is a RelatedFormComponentBean; a failed cast is caught
				// below, and the method returns null.
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) this;
				ApplicationBean symTable = getFormBean().getAppBean();
				FormBean refFormBean = symTable.getFormBean(relCompBean.getReferenceForm());
				// Stores the resolved reference form on the component as a side effect of asking
				// for its type.
				relCompBean.setReferenceFormBean(refFormBean);
				// This local shadows the field, so the value reaches the cache only through the
				// setDataType call below.
				String dataType = ((DelugeFormBean) refFormBean).getNViewCompDataType(relCompBean.getReferenceField());
				// A subform takes the referenced form's link name as its type; a multi-select
				// lookup wraps the referenced type through getListType.
				if (relCompBean.isSubForm())
					{
					dataType = refFormBean.getFormLinkName();
					}
				else if (isMultiSelectComponent())
					{
					dataType = BuiltInFunctions.getListType(dataType);
					}
				// relCompBean is this object, so this call writes the field and later calls return
				// the cached type.
				relCompBean.setDataType(dataType);
			}catch(Exception ex) {
				// A failure is only logged at INFO; dataType stays null and the next call tries
				// again.
				LOGGER.log(Level.INFO,"Invalid Component not able to find dataType");
			}
		}
		return dataType;
		}

	public void setDataType(String dataType)  {
		this.dataType = dataType;
	}

	@Override
	public String getLinkName()
		{
		return super.getLabelName();
		}

	public Long getRefNViewID()
		{
		// Group fields use the ID parsed in setGroupTableInfo; other fields resolve the referenced
		// form first through getRefNView.
		return isGroupField() ? groupFormId:getRefNView().getFormID();
		}

	public void setRelTableName(String relTableName)
		{
		this.relTableName = relTableName;
		}

	public List<String> getIntegDisplayColumnName()
		{
		return integDisplayName;
		}

	public void setIntegDisplayColumnName(List<String> integDisplayName)
		{
		this.integDisplayName = integDisplayName;
		}
	
	public String getRelTableName(){
		// An external component of module 18 takes the table of its related component, the same
		// redirect that getRefNView makes.
		if(this instanceof ExternalComponentBean) {
			ExternalComponentBean exCompBean = (ExternalComponentBean)this;
			if(exCompBean.getExternalModule() == 18){
				DelugeFormComponentBean refCompBean = exCompBean.getRelCompBean();
				return refCompBean.getRelTableName();
			}
		}
		return relTableName;
	}
	
	public void setIsAliasedLookup(boolean isAliasedLookup)
		{
		this.isAliasedLookup = isAliasedLookup;
		}

	public boolean isAliasedLookup()
		{
		return isAliasedLookup;
		}
	
	public void setIsLookup(boolean isLookup)
		{
		this.isLookup = isLookup;
		}

	public boolean isLookup()
		{
		return isLookup;
		}
	
	public boolean isEditableComponent()
		{
		return true;
		}
	
	public boolean isSubForm()
		{
		return isSubForm;
		}
	
	public void setIsSubForm(boolean isSubForm)
		{
		this.isSubForm = isSubForm;
		}
	
	public boolean isInlineSubForm()
		{
		return isInlineSubForm;
		}
	
	public void setIsInlineSubForm(boolean isInlineSubForm)
		{
		this.isInlineSubForm = isInlineSubForm;
		}
	
	public int getSelectType()
		{
		return selectType;
		}
	
	public boolean isSelectComponent()
		{
		int compType = super.getComponentType();
		// Types 12, 13 and 29 count as select components; the checks below single out 12, 13 and
		// 29 one at a time.
		return (compType == 12 || compType == 13 || compType == 29);
		}
	
	public boolean isSingleSelectComponent()
		{
		int compType = super.getComponentType();
		return (compType == 12);
		}

	public boolean isInlineComponent()
		{
		int compType = super.getComponentType();
		return (compType == 29);
		}
	
	public boolean isOldPicklistComponent()
		{
		// All four conditions must hold: type 12, select type 1, a RelatedFormComponentBean, and
		// display type 100 or 101.
		if (getComponentType() == 12 && getSelectType() == 1 && this instanceof RelatedFormComponentBean)
			{
			RelatedFormComponentBean componentBean = (RelatedFormComponentBean) this;
			return (componentBean.getDisplayType() == 100 || componentBean.getDisplayType() == 101);
			}
		return false;
		}

	public boolean isMultiSelectComponent()
		{
		return super.getComponentType() == 13;
		}
	
	public boolean isDateComponent()
		{
		return super.getComponentType() == 10;
		}
	
	public boolean isDateTimeComponent()
		{
		// getDataType is reached only for type 15, because of short-circuit evaluation; type 15
		// counts only when its resolved type is TIMESTAMP.
		return super.getComponentType() == 22 || (super.getComponentType() == 15 && getDataType().equals(DataTypes.DelugeType.TIMESTAMP.getTypeAsString()));
		}
	
	public boolean isDecisionField()
		{
		return super.getComponentType() == 9;
		}
	
	public String getRefNViewName()
		{
		return getRefNView().getFormLinkName();
		}
	
	public boolean isValidatedValueNeeded()
		{
		// True in three cases: a lookup whose referenced field itself needs it, type 22, or type 5
		// whose data type is not BIGINT in any letter case, so type 5 with "bigint" gives false.
		return (isLookup && getRefNView().getNViewCompDetail(getRefNViewComp()).isValidatedValueNeeded()) || (getComponentType() == 22) || (getComponentType() == 5 && !(getDataType().equalsIgnoreCase(DataTypes.DelugeType.BIGINT.getTypeAsString())));
		}
	public boolean isNotesComponent()
		{
		return (getComponentType() == 14);
		}
	
	public boolean isSectionComponent() {
		return (getComponentType() == 35);
	}

	public boolean isScriptComponent()
		{
		return super.getComponentType() == 15;
		}
	
	public boolean isAutoNumberComponent()
		{
		return getComponentType() == 31;
		}
	
	@Override
	public boolean isButtonComponent()
		{
		// Only ButtonComponentBean instances with button type 61, 62, 63 or 64 qualify; all other
		// beans return false.
		if(this instanceof ButtonComponentBean)
			{
			ButtonComponentBean buttonCompBean = (ButtonComponentBean)this;
			int buttontype = buttonCompBean.getButtonType();
			return (buttontype == 62 || buttontype == 64 || buttontype == 63 || buttontype==61);
			}
		return false;
		}
	public boolean isSystemLookup()
		{
		return super.getComponentType() == 30;
		}
	
	public boolean isExternalComponent()
		{
		return super.getComponentType() == 25;
		}
	public boolean isExternalIDComponent()
		{
		return super.getComponentType() == 26;
		}
	
	public boolean isTimeComponent()
		{
		// Same pattern as isDateTimeComponent: type 11, or type 15 whose resolved data type is
		// TIME.
		return getComponentType() == 11 || (super.getComponentType() == 15 && getDataType().equals(DataTypes.DelugeType.TIME.getTypeAsString()));
		}
	
	public boolean isIntegrationComponent()
		{
		return isIntegrationField;
		}

	public void setIsIntegrationComponent(boolean isIntegrationField)
		{
		this.isIntegrationField = isIntegrationField;
		}

	/**
	 * One table per action type; adding the same action type again replaces the earlier table.
	 */
	public void addActionDetails(int actionType,WorkFlowSymbolTable wfSymTable)
		{
		workflowDet.put(actionType, wfSymTable);
		}
	
	public WorkFlowSymbolTable getWorkflowSymbolTable (int actionType)
		{
		return workflowDet.get(actionType);
		}
	
	public String getRefNViewPK()
		{
		return isGroupField() ? groupTablePk:getRefNView().getPk();
		}
	/**
	 * Prefixes the referenced key name, so a key named X_PK gives ref_X_PK.
	 */
	public String getSelfLookUpRelPK()
		{
		return "ref_"+ getRefNViewPK();
		}
	
	public String getRefNViewTableName() {
		return isGroupField() ? groupTableName:getRefNView().getTableName();
	}

	public boolean isLazyComponent() {
		return isLazyComponent;
	}

	/**
	 * Registers the owning form as lazy with the application bean even when the flag passed is
	 * false.
	 */
	public void setLazyComponent(boolean isLazyComponent) {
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
	
	/**
	 * The order matters: subform first, then multi-select, then group field.
	 */
	public String getRefNViewCompDataType() {
		if(isSubForm()) {
			return getRefNView().getFormLinkName();
		}
		if(isMultiSelectComponent()) {
			// Wraps the stored type for the result only and leaves the field unchanged.
			return BuiltInFunctions.getListType(refNViewCompDataType);
		}
		if(isGroupField()){
			// For group fields getDataType returns "STRING", and that value is kept in the field.
			refNViewCompDataType = getDataType();
		}
		return this.refNViewCompDataType;
	}

	public void setRefNViewCompDataType(String refNViewCompDataType) {
		this.refNViewCompDataType = refNViewCompDataType;
	}
	
	/**
	 * Creates the inner map on first use for a component; a repeated action type for that
	 * component replaces its table.
	 */
	public void addToSubFormWorkflowDet(String formCompLinkName,int actionType,WorkFlowSymbolTable wfSymTable){
		HashMap<Integer, WorkFlowSymbolTable> subFormCompWorkflowDet;
		if(subFormWorkflowDet.containsKey(formCompLinkName)){
			subFormCompWorkflowDet = subFormWorkflowDet.get(formCompLinkName);
		}else{
			subFormCompWorkflowDet = new HashMap<Integer, WorkFlowSymbolTable>();
		}
		subFormCompWorkflowDet.put(actionType, wfSymTable);
		subFormWorkflowDet.put(formCompLinkName, subFormCompWorkflowDet);
	}
	/**
	 * Returns null when either the component link name or the action type has no entry.
	 */
	public WorkFlowSymbolTable getSubFormWorkflowDet(String formCompLinkName,int actionType){
		if(subFormWorkflowDet.containsKey(formCompLinkName)){
			HashMap<Integer, WorkFlowSymbolTable> subFormComWorkflowDet = subFormWorkflowDet.get(formCompLinkName);
			return subFormComWorkflowDet.get(actionType);
		}
		return null;
	}

	
	@Override
	public DelugeFormBean getRefNView() {
			// Resolution runs only while nothing is cached; a null outcome is stored, so the next
			// call tries again.
			if(refNView == null){
				try {
					/* An external component of module 18 takes the referenced form of its related component */
					if(this instanceof ExternalComponentBean) {
						ExternalComponentBean exComp = (ExternalComponentBean)this; 
						if(exComp.getExternalModule() == 18) { 
							refNView = exComp.getRelCompBean().getRefNView();
							setRefNView(refNView);
							return refNView;
						}
					}
					DelugeFormBean referenceFormBean = null;
					// Every other component is cast to RelatedFormComponentBean; a failed cast
					// lands in the catch, is logged and yields null.
					RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)this;
					// No reference application means the current application's views; a matching
					// app link name means the current app's forms; a known other application is
					// searched next; any other case stores null.
					if(relCompBean.getReferenceApplication() == null){
						referenceFormBean = ((DelugeAppBean)this.getFormBean().getAppBean()).getNView(relCompBean.getReferenceForm());
					}else if(relCompBean.getReferenceApplication().equals(this.getFormBean().getAppBean().getAppLinkName())){
						referenceFormBean = (DelugeFormBean)this.getFormBean().getAppBean().getFormBean(relCompBean.getReferenceForm());
					}else if(this.getFormBean().getAppBean().hasApplication(relCompBean.getReferenceApplication())){
						referenceFormBean = ((DelugeAppBean)this.getFormBean().getAppBean().getAppBean(relCompBean.getReferenceApplication())).getNView(relCompBean.getReferenceForm());
					}
					
					setRefNView(referenceFormBean);
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "Unable to resolve the reference form of component " + getLinkName(), ex);
					return null;
				}
			}		
		return refNView;
	}
	
	public void setRefNView(DelugeFormBean refNView){
		this.refNView = refNView;
	}
	
	public String getRefNViewComp() {
		// Filled only for lookups from the reference field, and kept once it is non-null.
		if(this.refNViewComp == null && isLookup()){
			refNViewComp = ((RelatedFormComponentBean)this).getReferenceField();
		}
		return refNViewComp;
	}

	public void setRefNViewComp(String refNViewComp) {
		this.refNViewComp = refNViewComp;
	}
	
	public NView getNView() {
		// Returns the owning form bean, cast for the NView interface.
		return (DelugeFormBean)super.getFormBean();
	}
	@Override
	public boolean isGroupField() {
		return super.isGroupField();
	}
	public boolean isCompatible(VariableDataType vdt) {
		String dataType = vdt.getDataType();
		// NULLTYPE and OBJECT values fit any component; otherwise the value must carry a component
		// of the same component type, and data types are not compared.
		if("NULLTYPE".equals(dataType) || "OBJECT".equals(dataType)) {
			return true;
		}
		return (vdt.getNViewComponent() != null  && vdt.getNViewComponent().getComponentType().equals(this.getComponentType()));
		
	}	   
	
	@Override
	public DelugeFormComponentBean getGroupComponent(String labelName) {
		return (DelugeFormComponentBean)super.getGroupComponentBean(labelName);
	}
	
	@Override
	public DelugeFormComponentBean getGroupComponent(Long componentId) {
		// findAny().get() throws NoSuchElementException when no group component has this ID.
		return (DelugeFormComponentBean)getGroupComponents().stream().filter(fc -> fc.getFormComponentId().equals(componentId)).findAny().get();
	}

	public void setCombinedLookupProp(List<Map<String, Object>> combinedLookupProp)
		{
		this.combinedLookupProp = combinedLookupProp;
		}

	public List<Map<String, Object>> getCombinedLookupProp()
		{
		return combinedLookupProp;
		}
	
	public void setComponentType(int fieldType) {
		// Stores the type first, then derives sqlDataType from it; unlisted types fall to default
		// and leave any earlier sqlDataType unchanged, so setting type 1 and then type 99 keeps
		// "CHAR".
		super.setComponentType(fieldType);
		switch(fieldType) {
		// TO-DO: Do we need to include subform and combined lookup ?
		//Text Box
			case 1:
			//Single Choice
			case 2:
			//Paragraph
			case 3:
			//Mulit Choice
			case 4:
			//Image
			case 20:
			case 14:
			case 21:
			case 24:
			case 8:
			case 18:
				sqlDataType = "CHAR";
				break;
			//Number
			case 5:
			// AutoNumber
			case 31:
				sqlDataType = "BIGINT";
				break;
			//Decimal
			case 6:
				// Decimal maps to BIGINT here, the same as Number.
				sqlDataType = "BIGINT";
				break;
			//Currency Field
			case 7:
			//External ID
			case 26:
				sqlDataType = "BIGINT";
				break;
			//Checkbox
			case 9:
				sqlDataType = "BOOLEAN";
				break;
			//Date
			case 10:
			//DateTime
			case 22:
				sqlDataType = "DATETIME";
				break;
			//Time
			case 11:
				sqlDataType = "TIME";
				break;
			case 19:
				sqlDataType = "DOUBLE";
				break;
			case 38:
				sqlDataType = "TINYINT";
				break;
			default :
				break;
		}
	}
	public String getSqlDataType() {
		return sqlDataType;
	}
	/**
	 * Used to check whether the component has sub-components.
	 */
	public boolean isCustomField() {
		return ComponentUtil.hasSubComponents(getComponentType());
	}

	/**
	 * @return the argumentType
	 */
	public Integer getArgumentType() {
		return argumentType;
	}

	/**
	 * @param argumentType the argumentType to set
	 */
	public void setArgumentType(Integer argumentType) {
		this.argumentType = argumentType;
	}

	/**
	 * @return the argumentValue
	 */
	public String getArgumentValue() {
		return argumentValue;
	}
	

	/**
	 * @param argumentValue the argumentValue to set
	 */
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
	 * @return isUsersField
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
	 * @return isMultiUsersField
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
	 * @return isRefCompSingleSelect
	 */
	public boolean isRefCompSingleSelect() {
		return isRefCompSingleSelect;
	}

	public boolean isMultiLineComponent()
		{
		return getComponentType() == 3;
		}

	public boolean isC5NewField() {
		int comptype = super.getComponentType();
		switch(comptype) {
			// True only for types 8, 33, 34, 35, 37, 137 and 138.
			case 33 : 
			case 34 : 
			case 35 : 
			case 8: 
			case 37:
			case 137 : 
			case 138 : 
				return true;
			default : 
				return false;
			}
		}

	public boolean isSelfLookUp() {
		return isSelfLookUp;
	}

	public void setSelfLookUp(boolean isSelfLookUp) {
		this.isSelfLookUp = isSelfLookUp;
	}

	public boolean isZiaField() {
		return isZiaField;
	}

	public void setZiaField(boolean isZiaField) {
		this.isZiaField = isZiaField;
	}
	
	public boolean isAddressComponent() {
		return getComponentType() == 34;
	}

	public boolean isSingleFileComponent() {
		int compType = super.getComponentType();
		// Single-file types are 18, 20, 137 and 138; the multi-file check below covers 43 and 44,
		// and isFileBasedComponent accepts both sets.
		switch(compType) {
		case 18 : return true;
		case 20 : return true;
		case 137 : return true;
		case 138 : return true;
		}
		return false;
	}
	public boolean isMultiFileComponent() {
		int compType = super.getComponentType();
		switch(compType) {
		case 43 : return true;
		case 44 : return true;
		}
		return false;
	}
	public boolean isFileBasedComponent() {
		int compType = super.getComponentType();
		switch(compType) {
		case 18 : return true;
		case 20 : return true;
		case 43 : return true;
		case 44 : return true;
		case 137 : return true;
		case 138 : return true;
		}
		return false;
	}
	public boolean isImageComponent() {
		return getComponentType() == 20;
	}

	public boolean isUniqueCompositeField() {
		return isUniqueCompositeField;
	}

	public void setUniqueCompositeField(boolean isUniqueCompositeField) {
		this.isUniqueCompositeField = isUniqueCompositeField;
	}


	public boolean isAudioOrVideoComponent() {
		return (getComponentType() == 137 || getComponentType() == 138);
	}


	public boolean isLinkField() {
		return FieldEnums.FieldUISpecificComponentType.isLinkField(getComponentType());
	}


	public boolean isFieldAvailableInDefinition() {
		return fieldAvailableInDefinition;
	}


	public void setFieldAvailableInDefinition(boolean fieldAvailableInDefinition) {
		this.fieldAvailableInDefinition = fieldAvailableInDefinition;
	}


	public int getDatasourceFieldType() {
		return datasourceFieldType;
	}


	public void setDatasourceFieldType(int datasourceFieldType) {
		this.datasourceFieldType = datasourceFieldType;
	}
	
	public boolean isARField() {
		// Only LinkComponentBean instances with link field type 4 count.
		if(this instanceof LinkComponentBean) {
			return ((LinkComponentBean) this).getLinkFieldType() == 4;
		}
		return false;
	}

	public boolean isBlueprintLookupField() {
		// All three must hold: link name "Blueprint", a lookup, and sequence number -12.
		return getLinkName().equals("Blueprint") && isLookup() && getSequenceNumber() == -12;  
	}
	public boolean isDropDownBehaviour() {
		return isSelectComponent() || isARField();
	}
	
	public boolean isClientActionRestricted() {
		// Link fields are restricted unless isARField is true.
		return isScriptComponent() || isExternalIDComponent() || isAutoNumberComponent() || (isLinkField() && !isARField());
	}


	public boolean isVideoComponent() {
		return getComponentType() == 138;
	}

	public boolean hasNextComponent(String componentName) {
		// Group fields search their own group components; other fields search the referenced
		// form's component names.
		return isGroupField() ? hasGroupComponent(componentName) : getRefNView().hasNViewComp(componentName);
	}
	
	@Override
	public DelugeFormComponentBean getNextComponent(String componentName) {
		// Group fields resolve among their own group components; other fields load the referenced
		// form's components before the lookup.
		if(isGroupField()) {
			return getGroupComponent(componentName);
		}
		DelugeFormBean formBean = loadFormComponents();
		return formBean.getNViewCompDetail(componentName);
	}

	@Override
	public DelugeFormComponentBean getNextComponent(Long componentId) {
		if(isGroupField()) {
			return getGroupComponent(componentId);
		}
		DelugeFormBean formBean = loadFormComponents();
		return formBean.getNViewCompDetail(componentId);
	}
	/**
	 * A loading exception is only logged, and the form bean is still returned, so the lookup runs
	 * on whatever details were loaded.
	 */
	private DelugeFormBean loadFormComponents() {
		DelugeFormBean formBean = getRefNView();
		try {
			formBean.loadNViewCompDetails();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in loading form components", e);
		}
		return formBean;
	}


	/**
	 * Needs the component type set first; only types 33 and 34 are accepted, and any other type
	 * throws IllegalArgumentException.
	 */
	public void setGroupFieldDataType() {
		switch (getComponentType()) {
			case 33:
				this.groupFieldDataType = "Name Field";
				break;
			case 34:
				this.groupFieldDataType = "Address Field";
				break;
			default:
				throw new IllegalArgumentException("Invalid componentType for composite field");
		}
	}
	public String getGroupFieldDataType() {
		return this.groupFieldDataType;
	}

	/**
	 * The key name is the table name plus "_PK", so table T gives T_PK; the form ID is derived
	 * from the same table name.
	 */
	public void setGroupTableInfo(String groupTableName) {
		this.groupTableName = groupTableName;
		this.groupTablePk = groupTableName+"_PK";
		this.groupFormId = DelugeUtil.getFormIDFromALTableName(groupTableName);
		
	}
	public Long getGroupFormId() {
		return this.groupFormId;
	}

	public boolean isFocusTaskRestricted() {
		// Extends the client-action checks with blueprint lookups, Zia, notes, button and section
		// components, latitude or longitude columns, and default fields matched by link name; the
		// column name is null-checked first.
		return isScriptComponent() || 
				isExternalIDComponent() || 
				isAutoNumberComponent() ||
				(isLinkField() && !isARField()) ||
				isBlueprintLookupField() ||
				isZiaField() ||
				isNotesComponent() ||
				isButtonComponent() ||
				isSectionComponent() ||
				(getColumnName() !=null && (getColumnName().equals("latitude") || getColumnName().equals("longitude"))) ||
				PopulationUtil.isDefaultField(getLinkName())
				;
	}


	public boolean isBarCode() {
		return (getComponentType() == 42);
	}


	public int getLineNo() {
		return lineNo;
	}


	public void setLineNo(int lineNo) {
		this.lineNo = lineNo;
	}
	@Override
	public DelugeFormComponentBean getNestedFormCompBean() {
		return nestedFormCompBean;
	}


	public void setNestedFormCompBean(DelugeFormComponentBean nestedFormCompBean) {
		this.nestedFormCompBean = nestedFormCompBean;
	}

	public boolean isHiddenField() {
		// A field counts as hidden only when its label name equals the record-type system field's
		// label name.
		return getLabelName().equals(FieldEnums.SystemFields.RECORD_TYPE.getLabelName());
	}
}
