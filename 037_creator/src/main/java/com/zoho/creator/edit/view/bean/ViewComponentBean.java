/*
 * Holds the settings of one view component as a mutable bean. These cover its link and display
 * names, position, aggregate flags, custom-action details, merge and composite links, formatting
 * rule, expression trees and per-name symbol tables. Nearly every member is a plain getter/setter
 * pair over one field. Only a few methods derive anything: setComponentLinkName seeds the display
 * name, getFormComponentID and getOwnerZUID read through attached beans (so those must be set
 * first), and getFormattingFieldsArray splits a comma list. The class does no synchronization, so
 * one instance is filled and read without locking.
 */
package com.zoho.creator.edit.view.bean;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.tree.CommonTree;

public class ViewComponentBean 
{
	/**
	 * This Class object holds View Component Details
	 */
	
	private String componentLinkName = null;
	private String completeLinkName = null;
	private String referenceCompLinkName = null;
	
	private String componentDisplayName = null;
	/**
	 * Starts at -1 until setSeqNo is called. The setter accepts any int with no range or duplicate
	 * check, so any ordering among components is up to the callers.
	 */
	private int seqNo = -1;
	/**
	 * Typed as Object, so the getter hands back whatever was stored and callers must cast it to
	 * the id type they expect.
	 */
	private Object viewComponentID = null;
	private boolean enableSum = false;
	private boolean enableAverage = false;
	private boolean enableMin = false;
	private boolean enableMax = false;
	private boolean enableLink = false;
	/**
	 * Starts at -1 until a type is assigned, and no value is validated on set.
	 */
	private int componentType= -1;
	
	private String columnWidth=null;
	private String columnHeight=null;
	private String selectedDecision=null;
	private String unSelectedDecision=null;
	private String displayValue = null;
	/**
	 * Starts at -1, while locationDisplayFormat below starts at 0, so the two fields use different
	 * "not set" defaults.
	 */
	private int displayFormatValue = -1;
	private int locationDisplayFormat = 0;
	private String encrColDispType = null;
	/**
	 * Held as a wrapper type, so it stays null until set; a caller that unboxes the getter's
	 * result to int before a value is stored gets a NullPointerException.
	 */
	private Integer encrNVal = null;
	/**
	 * Like encrNVal, this stays null until set, so unboxing the getter's result to boolean before
	 * that throws a NullPointerException.
	 */
	private Boolean onDemVal = null;
	/**
	 * Starts at -1 and is read and written only through getShowEncrValueOnClick and
	 * setShowEncrValueOnClick.
	 */
	private int showEncrValueOnClick =  -1;
	/**
	 * Written by setSubViewComponentID and kept apart from the subViewId field below, which has
	 * its own accessor pair.
	 */
	private Object subViewComponentID = null;
	private Object subViewId = null;
	
	/**
	 * Starts false and is not kept in step with orderBy, which defaults to the ascending sort
	 * constant; the two can disagree unless both are set together.
	 */
	private boolean isAscending = false;
	private String unitOfWidth = null;
	private CommonTree componentTree = null;

	private  Actions customAction = null;
	private String customActName = null;
	private int customSeqNo = -1;
	private boolean enableCustomActHeader = false;
	private boolean enableCustomActEachRec = false;
	private boolean enableCustomActEditMenu = false;
	private boolean isCollectionRecExecute = false;
	
	private String customActSuccessMsg = null;
	private String customActAppName = null;
	private String customActNamespace = null;
	private String customActFuncName = null;
	private List<FormComponentBean> customActArgList = null;
	
	private String refViewLinkName = null;
	/**
	 * A Boolean that starts false and is independent of the primitive enableLink field; setting
	 * one never changes the other, and setIsLinkEnabled(null) makes getIsLinkEnabled return null.
	 */
	private Boolean isLinkEnabled = false;
	private Long linkedTo = null;
	/**
	 * Created at construction, so addToViewCompPropertyMap and getViewCompPropertyValue never meet
	 * a null map.
	 */
	private HashMap<String, String> viewComponentPropertyMap = new HashMap<String, String>();
	/**
	 * Both property and propValue start at -1 until their setters are called.
	 */
	private int property = -1;
	private int propValue = -1;	
	/**
	 * The width and height property codes start at -1, while the pixel values below start at 0.
	 */
	private int imageWidthProperty = -1;
	private int imageHeightProperty = -1;
	private int imageWidth = 0;
	private int imageHeight = 0;
	/**
	 * Stored as the string "false" by default, not as a boolean, so callers compare text.
	 */
	private String value = "false";
	private boolean isCustomComponent = false;
	private boolean isCompositeComponent = false;
	private String subFieldSortComponent = null;
	/**
	 * Null until setCompositeViewCompBeans is called; the map given there is kept by reference,
	 * not copied.
	 */
	private Map<String,ViewComponentBean> compositeViewCompMap = null;
	private Map<String,String> groupFieldsDisplayNameMap = null;
	
	/**
	 * Initialized to a boxed Long of -1. A caller that tests equals(-1) with an int literal
	 * autoboxes an Integer and gets false; it has to compare with -1L.
	 */
	private Object primarayViewComponentId = -1L;
	/**
	 * Shares the boxed Long -1 default of primarayViewComponentId, so the same -1L comparison rule
	 * applies.
	 */
	private Object mergeViewComponentId = -1L;
	private String separator = "";
	/**
	 * Together with separator and trailingSpace, starts at a non-null default that needs no null
	 * check before use.
	 */
	private int mergeCompDisplayOrder = 0;
	private int trailingSpace = 0;
	
	private List<ViewComponentBean> subFormMergeFields = null;
	/**
	 * Must be set before getOwnerZUID is called, because that method reads through this reference.
	 */
	private ViewBean viewBean = null;
	
	/**
	 * Must be set before getFormComponentID is called, because that method reads through this
	 * reference.
	 */
	private FormComponentBean formComponentBean = null;
	/**
	 * Read and written through getParentCompositeFormCompBean and setParentCompositeFormCompBean.
	 */
	private FormComponentBean parentFormComponentBean = null;
	private AppWorkflowBean appWorkflowBean = null;
	private Long customWorkflowID = null;	
	/**
	 * Has no initializer, so as a field it defaults to null until setComponentCriteriaTree is
	 * called.
	 */
	private CommonTree componentCriteriaTree; 
	private boolean isLazyComp = false;
	
	private String ruleName = null;
	private String format = null;
	private String formattingFields = null;
	
	private String fieldIdentifier = null;
	
	/**
	 * Created at construction and keyed by filter name; a second table stored under the same name
	 * replaces the first.
	 */
	private HashMap<String, WorkFlowSymbolTable> workflowDetails = new HashMap<String, WorkFlowSymbolTable>();
	
	/**
	 * Defaults to the value of the ascending sort type rather than to -1, unlike the other int
	 * settings here.
	 */
	private int orderBy = ViewConstants.SortType.ASCENDING.getValue();
	/**
	 * Starts at -1 until setFoldContent is called.
	 */
	private int foldContent = -1;
	
	public int getFoldContent() {
		return foldContent;
	}

	public void setFoldContent(int foldContent) {
		this.foldContent = foldContent;
	}

	/**
	 * @return the componentLinkName
	 */
	public String getComponentLinkName() {
		return componentLinkName;
	}
	
	/**
	 * @param componentLinkName the componentLinkName to set
	 * The display name defaults to the link name when it has not been set yet.
	 */
	public void setComponentLinkName(String componentLinkName) {
		
		// The display name is filled only while it is still null. If setComponentDisplayName runs
		// first, its value survives. Calling setComponentLinkName("Amount") and then
		// setComponentLinkName("Total") leaves the display name as "Amount" and the link name as
		// "Total". Passing null while the display name is null leaves both null.
		this.componentDisplayName = this.componentDisplayName == null ? componentLinkName : this.componentDisplayName;
		this.componentLinkName = componentLinkName;
	}
	
	public String getCompleteLinkName() {
		return completeLinkName;
	}

	public void setCompleteLinkName(String completeLinkName) {
		this.completeLinkName = completeLinkName;
	}

	/**
	 * @return the seqNo
	 */
	public int getSeqNo() {
		return seqNo;
	}
	/**
	 * @param seqNo the seqNo to set
	 */
	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
	/**
	 * @return the enableSum
	 */
	public boolean isEnableSum() {
		return enableSum;
	}
	/**
	 * @param enableSum the enableSum to set
	 */
	public void setEnableSum(boolean enableSum) {
		this.enableSum = enableSum;
	}
	/**
	 * @return the enableAverage
	 */
	public boolean isEnableAverage() {
		return enableAverage;
	}
	/**
	 * @param enableAverage the enableAverage to set
	 */
	public void setEnableAverage(boolean enableAverage) {
		this.enableAverage = enableAverage;
	}
	/**
	 * @return the enableMin
	 */
	public boolean isEnableMin() {
		return enableMin;
	}
	/**
	 * @param enableMin the enableMin to set
	 */
	public void setEnableMin(boolean enableMin) {
		this.enableMin = enableMin;
	}
	/**
	 * @return the enableMax
	 */
	public boolean isEnableMax() {
		return enableMax;
	}
	/**
	 * @param enableMax the enableMax to set
	 */
	public void setEnableMax(boolean enableMax) {
		this.enableMax = enableMax;
	}
	/**
	 * @return the enableLink
	 */
	public boolean isEnableLink() {
		return enableLink;
	}
	/**
	 * @param enableLink the enableLink to set
	 */
	public void setEnableLink(boolean enableLink) {
		this.enableLink = enableLink;
	}
	/**
	 * @return the componentType
	 */
	public int getComponentType() {
		return componentType;
	}
	/**
	 * @param componentType the componentType to set
	 */
	public void setComponentType(int componentType) {
		this.componentType = componentType;
	}
	
	/**
	 * @return the columnWidth
	 */
	public String getColumnWidth() {
		return columnWidth;
	}
	
	/**
	 * @param columnWidth the columnWidth to set
	 */
	public void setColumnWidth(String columnWidth) {
		this.columnWidth = columnWidth;
	}
	
	/**
	 * @return the columnHeight
	 */
	public String getColumnHeight() {
		return columnHeight;
	}
	
	/**
	 * @param columnHeight the columnHeight to set
	 */
	public void setColumnHeight(String columnHeight) {
		this.columnHeight = columnHeight;
	}
	
	/**
	 * @return the selectedDecision
	 */
	public String getSelectedDecision() {
		return selectedDecision;
	}
	
	/**
	 * @param selectedDecision the selectedDecision to set
	 */
	public void setSelectedDecision(String selectedDecision) {
		this.selectedDecision = selectedDecision;
	}
	
	/**
	 * @return the unSelectedDecision
	 */
	public String getUnSelectedDecision() {
		return unSelectedDecision;
	}
	
	/**
	 * @param unSelectedDecision the unSelectedDecision to set
	 */
	public void setUnSelectedDecision(String unSelectedDecision) {
		this.unSelectedDecision = unSelectedDecision;
	}

	public String getEncrColDispType()
	{
		return encrColDispType;
	}

	public void setEncrColDispType(String encrColDispType)
	{
		this.encrColDispType = encrColDispType;
	}

	public Integer getEncrNVal()
	{
		return encrNVal;
	}

	public void setEncrNVal(Integer encrNVal)
	{
		this.encrNVal = encrNVal;
	}

	public Boolean getOnDemVal()
	{
		return onDemVal;
	}

	public void setOnDemVal(Boolean onDemVal)
	{
		this.onDemVal = onDemVal;
	}

	/**
	 * This method returns the ViewComponentId
	 * @return the viewComponentID
	 */
	public Object getViewComponentID()
	{
		return viewComponentID;
	}

	/**
	 *This method sets the ViewComponentId
	 * @param viewComponentId the ViewComponentId to set
	 */
	public void setViewComponentID(Object viewComponentId)
	{
		this.viewComponentID = viewComponentId;
	}

	
	/**
	 * @return the subViewComponentID
	 */
	public Object getSubViewComponentID() {
		return subViewComponentID;
	}

	/**
	 * @param subViewId the subViewComponentID to set
	 */
	public void setSubViewComponentID(Object subViewId) {
		// Despite the parameter name, this writes subViewComponentID; the subViewId field is set
		// only by setSubViewId.
		this.subViewComponentID = subViewId;
	}

	/**
	 * This Method returns the FormComponentId of the FormComponentBean associated with Current ViewComponent 
	 * @return Long
	 */
	public Long getFormComponentID()
	{
		// Reads through the attached FormComponentBean and stores nothing of its own. It throws a
		// NullPointerException if setFormComponentBean has not been called with a non-null bean.
		return getFormComponentBean().getFormComponentId();
	}
	
	/**
	 * This Method tells whether the field should be displayed in 'Ascending' order or not 
	 * @return the isAscending
	 */
	public boolean isAscending() 
	{
		return isAscending;
	}

	/**
	 * This method sets weather the field need to be displayed in ascending order or not
	 * @param isAscending the isAscending to set
	 */
	public void setAscending(boolean isAscending) 
	{
		this.isAscending = isAscending;
	}
	
	/**
	 * This method returns the Unit of width used by current component 
	 * @return the unitOfWidth
	 */
	public String getUnitOfWidth() 
	{
		return unitOfWidth;
	}

	/**
	 *This method sets the unit of width used by current component
	 * @param unitOfWidth the unitOfWidth to set
	 */
	public void setUnitOfWidth(String unitOfWidth) 
	{
		this.unitOfWidth = unitOfWidth;
	}
	
	/**
	 * This method returns the Component Expression tree
	 * @return the componentTree
	 */
	public CommonTree getComponentTree() 
	{
		return componentTree;
	}
	
	/**
	 *This method sets the Expression tree for current viewcomponent
	 * @param componentTree the componentTree to set
	 */
	public void setComponentTree(CommonTree componentTree) 
	{
		this.componentTree = componentTree;
	}
	
	/**
	 * @return the componentDisplayName
	 */
	public String getComponentDisplayName() 
	{
		return componentDisplayName;
	}

	/**
	 * @param componentDisplayName the componentDisplayName to set
	 */
	public void setComponentDisplayName(String componentDisplayName) 
	{
		this.componentDisplayName = componentDisplayName;
	}

	public  Actions getAction()
	{
		// The getAction and setAction pair reads and writes the customAction field.
		return customAction;
	}

	public void setAction(Actions action)
	{
		this.customAction = action;
	}

	public String getCustomActName()
	{
		return customActName;
	}

	public void setCustomActName(String customActName)
	{
		this.customActName = customActName;
	}

	public boolean isEnableCustomActHeader()
	{
		return enableCustomActHeader;
	}

	public void setEnableCustomActHeader(boolean enableCustomActHeader)
	{
		this.enableCustomActHeader = enableCustomActHeader;
	}

	public boolean isEnableCustomActEachRec()
	{
		return enableCustomActEachRec;
	}

	public void setEnableCustomActEachRec(boolean enableCustomActEachRec)
	{
		this.enableCustomActEachRec = enableCustomActEachRec;
	}

	public boolean isEnableCustomActEditMenu()
	{
		return enableCustomActEditMenu;
	}

	public void setEnableCustomActEditMenu(boolean enableCustomActEditMenu)
	{
		this.enableCustomActEditMenu = enableCustomActEditMenu;
	}

	public boolean isCollectionRecExecute()
	{
		return isCollectionRecExecute;
	}

	public void setCollectionRecExecute(boolean isCollectionRecExecute)
	{
		this.isCollectionRecExecute = isCollectionRecExecute;
	}

	public String getCustomActSuccessMsg()
	{
		return customActSuccessMsg;
	}

	public void setCustomActSuccessMsg(String customActSuccessMsg)
	{
		this.customActSuccessMsg = customActSuccessMsg;
	}

	public String getCustomActAppName()
	{
		return customActAppName;
	}

	public void setCustomActAppName(String customActAppName)
	{
		this.customActAppName = customActAppName;
	}

	public String getCustomActNamespace()
	{
		return customActNamespace;
	}

	public void setCustomActNamespace(String customActNamespace)
	{
		this.customActNamespace = customActNamespace;
	}

	public String getCustomActFuncName()
	{
		return customActFuncName;
	}

	public void setCustomActFuncName(String customActFuncName)
	{
		this.customActFuncName = customActFuncName;
	}

	public List<FormComponentBean> getCustomActArgList()
	{
		return customActArgList;
	}

	public void setCustomActArgList(List<FormComponentBean> customActArgList)
	{
		// Keeps the caller's list by reference, so later changes to that list show through
		// getCustomActArgList.
		this.customActArgList = customActArgList;
	}
	
	public boolean isLazyComp() {
		return isLazyComp;
	}

	public void setLazyComp(boolean isLazyComp) {
		this.isLazyComp = isLazyComp;
	}

	public String getRefViewLinkName() {
		return refViewLinkName;
	}

	public void setRefViewLinkName(String refViewLinkName) {
		this.refViewLinkName = refViewLinkName;
	}

	public Boolean getIsLinkEnabled() {
		return isLinkEnabled;
	}

	public void setIsLinkEnabled(Boolean isLinkEnabled) {
		this.isLinkEnabled = isLinkEnabled;
	}
	
	public ViewBean getViewBean() 
	{
		return this.viewBean;
	}

	public void setViewBean(ViewBean viewBean)
	{
		this.viewBean = viewBean;
	}
	
	public FormComponentBean getFormComponentBean() 
	{
		return this.formComponentBean;
	}
	
	public void setAppWorkflowBean(AppWorkflowBean appWorkflowBean) 
	{
		this.appWorkflowBean = appWorkflowBean;
	}
	
	public AppWorkflowBean getAppWorkflowBean()
	{
		return this.appWorkflowBean;
	}
	
	public void setFormComponentBean(FormComponentBean formComponentBean) 
	{
		this.formComponentBean =formComponentBean;
	}
	
	public Long getOwnerZUID()
	{
		// Reads the owner from the attached ViewBean each time. It throws a NullPointerException
		// when setViewBean has not supplied one.
		return getViewBean().getOwnerZUID();
	}

	public boolean isCustomComponent() {
		return isCustomComponent;
	}

	public void setCustomComponent(boolean isCustomComponent) {
		this.isCustomComponent = isCustomComponent;
	}
	
	public String getReferenceCompLinkName() {
		return referenceCompLinkName;
	}

	public void setReferenceCompLinkName(String referenceCompLinkName) {
		this.referenceCompLinkName = referenceCompLinkName;
	}
	
	public Long getCustomWorkflowID() {
		return customWorkflowID;
	}

	public void setCustomWorkflowID(Long customWorkflowID) {
		this.customWorkflowID = customWorkflowID;
	}
	
	public Long getLinkedTo() {
		return linkedTo;
	}

	public void setLinkedTo(Long linkedTo) {
		this.linkedTo = linkedTo;
	}
	
	public int getProperty() {
		return property;
	}

	public void setProperty(int property) {
		this.property = property;
	}

	public void setValue(String value) {	
			this.value = value;
	}
	
	public String getValue() {
		return value;
	}

	public Object getPrimarayViewComponentId() {
		return primarayViewComponentId;
	}

	public void setPrimarayViewComponentId(Object primarayViewComponentId) {
		this.primarayViewComponentId = primarayViewComponentId;
	}

	public Object getMergeViewComponentId() {
		return mergeViewComponentId;
	}

	public void setMergeViewComponentId(Object mergeViewComponentId) {
		this.mergeViewComponentId = mergeViewComponentId;
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	public int getMergeCompDisplayOrder() {
		return mergeCompDisplayOrder;
	}

	public void setMergeCompDisplayOrder(int mergeCompDisplayOrder) {
		this.mergeCompDisplayOrder = mergeCompDisplayOrder;
	}

	public int getTrailingSpace() {
		return trailingSpace;
	}

	public void setTrailingSpace(int trailingSpace) {
		this.trailingSpace = trailingSpace;
	}
	
	public int getCustomSeqNo() {
		return customSeqNo;
	}

	public void setCustomSeqNo(int customSeqNo) {
		this.customSeqNo = customSeqNo;
	}
	
	public CommonTree getComponentCriteriaTree() {
		return componentCriteriaTree;
	}

	public void setComponentCriteriaTree(CommonTree componentCriteriaTree) {
		this.componentCriteriaTree = componentCriteriaTree;
	}
	
	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}
	
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
	
	public String getFormattingFields() {
		return formattingFields;
	}
	
	public String[] getFormattingFieldsArray(){
		// Uses String.split with a comma, which drops trailing empty parts and does no trimming.
		// For example, "f1, f2," gives ["f1", " f2"], and "a,,b" keeps an empty middle element. It
		// throws a NullPointerException if setFormattingFields was never called with a non-null
		// value.
		return this.formattingFields.split(",");
	}

	public void setFormattingFields(String formattingFields) {
		this.formattingFields = formattingFields;
	}
	
	public WorkFlowSymbolTable getWorkflowDetails(String name){
		// Returns null for a name that was never added; HashMap also allows a null name as a key.
		return workflowDetails.get(name);
	}
	
	public void addToWorkflowDetails(String filterName, WorkFlowSymbolTable wfSymTable){
		// Overwrites any symbol table already stored under filterName, so only the last one added
		// for a name is kept.
		workflowDetails.put(filterName, wfSymTable);
	}

	public int getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(int orderBy) {
		this.orderBy = orderBy;
	}
	
	public List<ViewComponentBean> getSubFormMergeFields() {
		return subFormMergeFields;
	}

	public void setSubFormMergeFields(List<ViewComponentBean> subFormMergeFields) {
		// The list is stored by reference and may stay null; callers of getSubFormMergeFields must
		// handle both cases.
		this.subFormMergeFields = subFormMergeFields;
	}
	
	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}
	
	public int getDisplayFormatValue() {
		return displayFormatValue;
	}

	public void setDisplayFormatValue(int displayFormatValue) {
		this.displayFormatValue = displayFormatValue;
	}
	
	public int getLocationDisplayFormat() {
		return locationDisplayFormat;
	}

	public void setLocationDisplayFormat(int locationDisplayFormat) {
		this.locationDisplayFormat = locationDisplayFormat;
	}
	
	public FormComponentBean getParentCompositeFormCompBean() {
		return parentFormComponentBean;
	}

	/**
	 * Stores into the parentFormComponentBean field, even though the accessor names say composite.
	 */
	public void setParentCompositeFormCompBean(FormComponentBean parentFormComponentBean) {
		this.parentFormComponentBean = parentFormComponentBean;
	}
	
	public boolean isCompositeComponent() {
		return isCompositeComponent;
	}

	public void setCompositeComponent(boolean isCompositeComponent) {
		this.isCompositeComponent = isCompositeComponent;
	}
	
	public Map<String,String> getGroupFieldsDisplayNameMap(){
		return groupFieldsDisplayNameMap;
	}
	
	public void setGroupFieldsDisplayNameMap(Map<String,String> groupFieldsDisplayNameMap){
		// Stored by reference with no copy, and it stays null until this setter is called.
		this.groupFieldsDisplayNameMap = groupFieldsDisplayNameMap;
	}

	public String getSubFldSortCompColName() {
		return subFieldSortComponent;
	}

	public void setSubFldSortCompColName(String subFieldSortComponent) {
		// Stores into the subFieldSortComponent field; the accessor pair uses the column-name
		// wording.
		this.subFieldSortComponent = subFieldSortComponent;
	}
	
	public void setCompositeViewCompBeans(Map<String,ViewComponentBean> compositeViewCompMap){
		this.compositeViewCompMap = compositeViewCompMap;
	}
	
	public Map<String,ViewComponentBean> getCompositeViewCompBeans(){
		return compositeViewCompMap;
	}
	
	public String getFieldIdentifier() {
		return fieldIdentifier;
	}

	public void setFieldIdentifier(String fieldIdentifier) {
		this.fieldIdentifier = fieldIdentifier;
	}
	
	public Object getSubViewId() {
		return subViewId;
	}

	public void setSubViewId(Object subViewId) {
		this.subViewId = subViewId;
	}
	public void setImageWidthProperty(int prop){
		imageWidthProperty = prop;
	}
	
	public int getImageWidthProperty(){
		return imageWidthProperty;
	}
	
	public void setImageWidth(int width){
		imageWidth = width;
	}
	
	public int getImageWidth(){
		return imageWidth;
	}
	
	public void setImageHeightProperty(int prop){
		imageHeightProperty = prop;
	}
	
	public int getImageHeightProperty(){
		return imageHeightProperty;
	}
	
	public void setImageHeight(int height){
		imageHeight = height;
	}
	
	public int getImageHeight(){
		return imageHeight;
	}

	public int getPropValue() {
		return propValue;
	}

	public void setPropValue(int propValue) {
		this.propValue = propValue;
	}
	public void addToViewCompPropertyMap(String property,String propertyValue){
		// Replaces any value already held for the same property key.
		viewComponentPropertyMap.put(property, propertyValue);
	}
	public String getViewCompPropertyValue(String property){
		// Returns null both for a key that was never added and for one stored with a null value.
		return viewComponentPropertyMap.get(property);
	}
	public HashMap<String, String> getViewCompPropertyMap(){
		// Returns the live internal map, so changes made by the caller alter this bean's
		// properties directly.
		return viewComponentPropertyMap;
	}
	public int getShowEncrValueOnClick(){
		return this.showEncrValueOnClick;
	}
	public void setShowEncrValueOnClick(int value){
		// The parameter named value is only the local int and has no link to the value string
		// field.
		this.showEncrValueOnClick = value;
	}
	
}
