/*
 * Holds the settings of one component in a view, such as its names, sort order, aggregate flags,
 * custom action, merge layout, image sizing, encrypted-value display, formatting and workflow
 * symbol tables. Nearly every member is a plain accessor, but a few derive values:
 * setComponentLinkName fills the display name when none is set yet, getFormComponentID and
 * getOwnerZUID read through the linked FormComponentBean and ViewBean, and
 * getFormattingFieldsArray splits a comma list. The property map and the workflow map are created
 * with the bean and filled through add methods, while the other collections stay null until a
 * setter supplies them.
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

/**
 * Plain mutable holder; each setter stores the reference it is given, so lists, maps and trees
 * passed in stay shared with the caller.
 */
public class ViewComponentBean 
{
	/**
	 * Short link name; setting it also seeds componentDisplayName when that is still null.
	 */
	private String componentLinkName=null;
	private String completeLinkName=null;
	private String referenceCompLinkName=null;
	private String componentDisplayName=null;
	/**
	 * Starts at -1 until setSeqNo is called.
	 */
	private int seqNo=-1;
	private Object viewComponentID=null;
	private boolean enableSum=false;
	private boolean enableAverage=false;
	private boolean enableMin=false;
	private boolean enableMax=false;
	private boolean enableLink=false;
	/**
	 * Starts at -1 until setComponentType is called.
	 */
	private int componentType=-1;
	private String columnWidth=null;
	private String columnHeight=null;
	private String selectedDecision=null;
	private String unSelectedDecision=null;
	private String displayValue=null;
	private int displayFormatValue=-1;
	/**
	 * Starts at 0, unlike the other int settings nearby, which start at -1.
	 */
	private int locationDisplayFormat=0;
	private String encrColDispType=null;
	/**
	 * Boxed so that null can mean no value was set, apart from any real number.
	 */
	private Integer encrNVal=null;
	/**
	 * Boxed like encrNVal; getOnDemVal returns null until a value is set.
	 */
	private Boolean onDemVal=null;
	private int showEncrValueOnClick=-1;
	private Object subViewComponentID=null;
	private Object subViewId=null;
	/**
	 * Independent of orderBy below; setAscending never changes orderBy, and setOrderBy never
	 * changes this flag.
	 */
	private boolean isAscending=false;
	private String unitOfWidth=null;
	private CommonTree componentTree=null;
	/**
	 * Read and written through getAction and setAction, not accessors named after the field.
	 */
	private Actions customAction=null;
	private String customActName=null;
	private int customSeqNo=-1;
	private boolean enableCustomActHeader=false;
	private boolean enableCustomActEachRec=false;
	private boolean enableCustomActEditMenu=false;
	private boolean isCollectionRecExecute=false;
	private String customActSuccessMsg=null;
	private String customActAppName=null;
	private String customActNamespace=null;
	private String customActFuncName=null;
	private List<FormComponentBean> customActArgList=null;
	private String refViewLinkName=null;
	/**
	 * Boxed but initialised to false, so it is null only after setIsLinkEnabled(null); it is
	 * separate from the primitive enableLink flag.
	 */
	private Boolean isLinkEnabled=false;
	private Long linkedTo=null;
	/**
	 * Created with the bean, so addToViewCompPropertyMap never meets a null map;
	 * getViewCompPropertyMap hands out this same map.
	 */
	private HashMap<String, String> viewComponentPropertyMap=new HashMap<String,String>();
	private int property=-1;
	private int propValue=-1;
	/**
	 * The two image property fields start at -1, while the two sizes below start at 0.
	 */
	private int imageWidthProperty=-1;
	private int imageHeightProperty=-1;
	private int imageWidth=0;
	private int imageHeight=0;
	/**
	 * Kept as text with the default "false", not as a boolean.
	 */
	private String value="false";
	private boolean isCustomComponent=false;
	private boolean isCompositeComponent=false;
	private String subFieldSortComponent=null;
	/**
	 * Null until setCompositeViewCompBeans stores the caller's map.
	 */
	private Map<String, ViewComponentBean> compositeViewCompMap=null;
	private Map<String, String> groupFieldsDisplayNameMap=null;
	
	/**
	 * Both ids are Object fields whose default is the boxed Long -1, so code comparing them with
	 * equals must compare against a Long.
	 */
	private Object primarayViewComponentId=-1L;
	private Object mergeViewComponentId=-1L;
	/**
	 * Defaults to the empty string, not null.
	 */
	private String separator="";
	private int mergeCompDisplayOrder=0;
	private int trailingSpace=0;
	/**
	 * Null until setSubFormMergeFields is called.
	 */
	private List<ViewComponentBean> subFormMergeFields=null;
	
	private ViewBean viewBean=null;
	private FormComponentBean formComponentBean=null;
	/**
	 * Reached through getParentCompositeFormCompBean and setParentCompositeFormCompBean.
	 */
	private FormComponentBean parentFormComponentBean=null;
	private AppWorkflowBean appWorkflowBean=null;
	private Long customWorkflowID=null;
	
	/**
	 * No initialiser, so the field is null until set.
	 */
	private CommonTree componentCriteriaTree;
	
	private boolean isLazyComp=false;
	private String ruleName=null; 
	private String format=null;
	private String formattingFields=null;
	private String fieldIdentifier=null;
	/**
	 * Symbol tables keyed by name; created with the bean, like the property map.
	 */
	private HashMap<String,WorkFlowSymbolTable> workflowDetails=new HashMap<String,WorkFlowSymbolTable>();
	/**
	 * Default taken from the ascending sort type in ViewConstants, stored as its int value.
	 */
	private int orderBy=ViewConstants.SortType.ASCENDING.getValue();
	
	public String getComponentLinkName() {
		return componentLinkName;
	}
	/**
	 * The display name is filled only while it is null, so call order matters: with no display
	 * name, setComponentLinkName("Amount") sets both to "Amount", and a later
	 * setComponentLinkName("Total") changes only the link name. A setComponentDisplayName call
	 * made before keeps its value.
	 */
	public void setComponentLinkName(String componentLinkName) {
		this.componentDisplayName=(componentDisplayName==null?componentLinkName:componentDisplayName);
		this.componentLinkName = componentLinkName;
	}
	public String getCompleteLinkName() {
		return completeLinkName;
	}
	public void setCompleteLinkName(String completeLinkName) {
		this.completeLinkName = completeLinkName;
	}
	public int getSeqNo() {
		return seqNo;
	}
	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
	public boolean isEnableSum() {
		return enableSum;
	}
	public void setEnableSum(boolean enableSum) {
		this.enableSum = enableSum;
	}
	public boolean isEnableAverage() {
		return enableAverage;
	}
	public void setEnableAverage(boolean enableAverage) {
		this.enableAverage = enableAverage;
	}
	public boolean isEnableMin() {
		return enableMin;
	}
	public void setEnableMin(boolean enableMin) {
		this.enableMin = enableMin;
	}
	public boolean isEnableMax() {
		return enableMax;
	}
	public void setEnableMax(boolean enableMax) {
		this.enableMax = enableMax;
	}
	public boolean isEnableLink() {
		return enableLink;
	}
	public void setEnableLink(boolean enableLink) {
		this.enableLink = enableLink;
	}
	public int getComponentType() {
		return componentType;
	}
	public void setComponentType(int componentType) {
		this.componentType = componentType;
	}
	public String getColumnWidth() {
		return columnWidth;
	}
	public void setColumnWidth(String columnWidth) {
		this.columnWidth = columnWidth;
	}
	public String getColumnHeight() {
		return columnHeight;
	}
	public void setColumnHeight(String columnHeight) {
		this.columnHeight = columnHeight;
	}
	public String getSelectedDecision() {
		return selectedDecision;
	}
	public void setSelectedDecision(String selectedDecision) {
		this.selectedDecision = selectedDecision;
	}
	public String getUnSelectedDecision() {
		return unSelectedDecision;
	}
	public void setUnSelectedDecision(String unSelectedDecision) {
		this.unSelectedDecision = unSelectedDecision;
	}
	public String getEncrColDispType() {
		return encrColDispType;
	}
	public void setEncrColDispType(String encrColDispType) {
		this.encrColDispType = encrColDispType;
	}
	public Integer getEncrNVal() {
		return encrNVal;
	}
	public void setEncrNVal(Integer encrNVal) {
		this.encrNVal = encrNVal;
	}
	public Boolean getOnDemVal() {
		return onDemVal;
	}
	public void setOnDemVal(Boolean onDemVal) {
		this.onDemVal = onDemVal;
	}
	public Object getViewComponentID() {
		return viewComponentID;
	}
	public void setViewComponentID(Object viewComponentID) {
		this.viewComponentID = viewComponentID;
	}
	public Object getSubViewComponentID() {
		return subViewComponentID;
	}
	public void setSubViewComponentID(Object subViewComponentID) {
		this.subViewComponentID = subViewComponentID;
	}
	/**
	 * Reads the id from the linked FormComponentBean; if setFormComponentBean was never called
	 * this throws NullPointerException.
	 */
	public Long getFormComponentID()
	{
		return getFormComponentBean().getFormComponentId();
	}
	public boolean isAscending() {
		return isAscending;
	}
	public void setAscending(boolean isAscending) {
		this.isAscending = isAscending;
	}
	public String getUnitOfWidth() {
		return unitOfWidth;
	}
	public void setUnitOfWidth(String unitOfWidth) {
		this.unitOfWidth = unitOfWidth;
	}
	public CommonTree getComponentTree() {
		return componentTree;
	}
	public void setComponentTree(CommonTree componentTree) {
		this.componentTree = componentTree;
	}
	public String getComponentDisplayName() {
		return componentDisplayName;
	}
	/**
	 * Overrides any name copied from the link name; setting null here lets the next
	 * setComponentLinkName fill it again.
	 */
	public void setComponentDisplayName(String componentDisplayName) {
		this.componentDisplayName = componentDisplayName;
	}
	public Actions getAction() {
		return customAction;
	}
	public void setAction(Actions action) {
		this.customAction = action;
	}
	public String getCustomActName() {
		return customActName;
	}
	public void setCustomActName(String customActName) {
		this.customActName = customActName;
	}
	
	public boolean isEnableCustomActHeader() {
		return enableCustomActHeader;
	}
	public void setEnableCustomActHeader(boolean enableCustomActHeader) {
		this.enableCustomActHeader = enableCustomActHeader;
	}
	public boolean isEnableCustomActEachRec() {
		return enableCustomActEachRec;
	}
	public void setEnableCustomActEachRec(boolean enableCustomActEachRec) {
		this.enableCustomActEachRec = enableCustomActEachRec;
	}
	public boolean isEnableCustomActEditMenu() {
		return enableCustomActEditMenu;
	}
	public void setEnableCustomActEditMenu(boolean enableCustomActEditMenu) {
		this.enableCustomActEditMenu = enableCustomActEditMenu;
	}
	public boolean isCollectionRecExecute() {
		return isCollectionRecExecute;
	}
	public void setCollectionRecExecute(boolean isCollectionRecExecute) {
		this.isCollectionRecExecute = isCollectionRecExecute;
	}
	
	public String getCustomActSuccessMsg() {
		return customActSuccessMsg;
	}
	public void setCustomActSuccessMsg(String customActSuccessMsg) {
		this.customActSuccessMsg = customActSuccessMsg;
	}
	
	public String getCustomActAppName() {
		return customActAppName;
	}
	public void setCustomActAppName(String customActAppName) {
		this.customActAppName = customActAppName;
	}
	public String getCustomActNamespace() {
		return customActNamespace;
	}
	public void setCustomActNamespace(String customActNamespace) {
		this.customActNamespace = customActNamespace;
	}
	public String getCustomActFuncName() {
		return customActFuncName;
	}
	public void setCustomActFuncName(String customActFuncName) {
		this.customActFuncName = customActFuncName;
	}
	public List<FormComponentBean> getCustomActArgList() {
		return customActArgList;
	}
	public void setCustomActArgList(List<FormComponentBean> customActArgList) {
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
	
	/**
	 * Returns the boxed value, so a caller that unboxes it fails with NullPointerException after
	 * setIsLinkEnabled(null).
	 */
	public Boolean getIsLinkEnabled() {
		return isLinkEnabled;
	}
	public void setIsLinkEnabled(Boolean isLinkEnabled) {
		this.isLinkEnabled = isLinkEnabled;
	}
	
	public ViewBean getViewBean() {
		return viewBean;
	}
	public void setViewBean(ViewBean viewBean) {
		this.viewBean = viewBean;
	}
	public FormComponentBean getFormComponentBean() {
		return formComponentBean;
	}
	public void setAppWorkflowBean(AppWorkflowBean appWorkflowBean) {
		this.appWorkflowBean  = appWorkflowBean;
	}
	public AppWorkflowBean getAppWorkflowBean() {
		return appWorkflowBean;
	}
	public void setFormComponentBean(FormComponentBean formComponentBean) {
		this.formComponentBean = formComponentBean;
	}
	/**
	 * Delegates to the ViewBean; throws NullPointerException if setViewBean was not called first.
	 */
	public Long getOwnerZUID()
	{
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
	
	/**
	 * Stores the text as given; no check keeps it to "true" or "false".
	 */
	public void setValue(String value) {
		this.value = value;
	}
	public String getValue() {
		return value;
	}
	/**
	 * Returns the boxed Long -1 until a setter replaces it.
	 */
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
	public CommonTree getComponentCriteriaTree()
	{
		return componentCriteriaTree;
	}
	public void setComponentCriteriaTree(CommonTree componentCriteriaTree)
	{
		this.componentCriteriaTree=componentCriteriaTree;
	}
	public String getRuleName()
	{
		return ruleName;
	}
	public void setRuleName(String ruleName)
	{
		this.ruleName=ruleName;
	}
	public String getFormat()
	{
		return format;
	}
	public void setFormat(String format)
	{
		this.format=format;
	}
	public String getFormattingFields()
	{
		return formattingFields;
	}
	/**
	 * Splits on commas with no trimming, so "a, b" gives "a" and " b"; throws NullPointerException
	 * when formattingFields is null.
	 */
	public String[] getFormattingFieldsArray()
	{
		return formattingFields.split(",");
	}
	public void setFormattingFields(String formattingFields)
	{
		this.formattingFields=formattingFields;
	}
	/**
	 * Returns null when no table was stored under this name.
	 */
	public WorkFlowSymbolTable getWorkflowDetails(String name)
	{
		return workflowDetails.get(name);
	}
	/**
	 * A second call with the same filterName replaces the earlier table.
	 */
	public void addToWorkflowDetails(String filterName,WorkFlowSymbolTable wfSymTable)
	{
		workflowDetails.put(filterName, wfSymTable);
	}
	public int getOrderBy()
	{
		return orderBy;
	}
	/**
	 * Stores the int as given; isAscending is left unchanged.
	 */
	public void setOrderBy(int orderBy)
	{
		this.orderBy=orderBy;
	}
	public List<ViewComponentBean> getSubFormMergeFields()
	{
		return subFormMergeFields;
	}
	/**
	 * Keeps the given list itself, so later changes by the caller show here.
	 */
	public void setSubFormMergeFields(List<ViewComponentBean> subFormMergeFields)
	{
		this.subFormMergeFields=subFormMergeFields;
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
	/**
	 * Returns the parent composite form component, or null if none was set.
	 */
	public FormComponentBean getParentCompositeFormCompBean() {
		return parentFormComponentBean;
	}
	public void setParentCompositeFormCompBean(
			FormComponentBean parentFormComponentBean) {
		this.parentFormComponentBean = parentFormComponentBean;
	}
	public boolean isCompositeComponent() {
		return isCompositeComponent;
	}
	public void setCompositeComponent(boolean isCompositeComponent) {
		this.isCompositeComponent = isCompositeComponent;
	}
	public Map<String, String> getGroupFieldsDisplayNameMap() {
		return groupFieldsDisplayNameMap;
	}
	public void setGroupFieldsDisplayNameMap(
			Map<String, String> groupFieldsDisplayNameMap) {
		this.groupFieldsDisplayNameMap = groupFieldsDisplayNameMap;
	}
	/**
	 * Returns the subFieldSortComponent field; the accessor name differs from the field name.
	 */
	public String getSubFldSortCompColName() {
		return subFieldSortComponent;
	}
	public void setSubFldSortCompColName(String subFieldSortComponent) {
		this.subFieldSortComponent = subFieldSortComponent;
	}
	/**
	 * Keeps the caller's map rather than a copy.
	 */
	public void setCompositeViewCompBeans(
			Map<String, ViewComponentBean> viewCompBeanMap) {
		this.compositeViewCompMap = viewCompBeanMap;
	}
	public Map<String, ViewComponentBean> getCompositeViewCompBeans() {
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
	/**
	 * Setting the width property leaves imageWidth unchanged; the two are stored apart.
	 */
	public void setImageWidthProperty(int prop) {
		imageWidthProperty=prop;
	}
	public int getImageWidthProperty() {
		return imageWidthProperty;
	}
	/**
	 * Stores the width as given, with no check on its sign.
	 */
	public void setImageWidth(int width) {
		imageWidth=width;
	}
	public int getImageWidth() {
		return imageWidth;
	}
	/**
	 * Setting the height property leaves imageHeight unchanged.
	 */
	public void setImageHeightProperty(int prop) {
		imageHeightProperty=prop;
	}
	public int getImageHeightProperty() {
		return imageHeightProperty;
	}
	public void setImageHeight(int height) {
		imageHeight=height;
	}
	public int getImageHeight() {
		return imageHeight;
	}
	public int getPropValue() {
		return propValue;
	}
	public void setPropValue(int propValue) {
		this.propValue = propValue;
	}
	/**
	 * A repeated property key replaces its earlier value.
	 */
	public void addToViewCompPropertyMap(String property,String propertyValue) {
		viewComponentPropertyMap.put(property, propertyValue);
	}
	/**
	 * Returns null when the property was never added.
	 */
	public String getViewCompPropertyValue(String property) {
		return viewComponentPropertyMap.get(property);
	}
	/**
	 * Returns the live map, so entries put through it show in getViewCompPropertyValue.
	 */
	public HashMap<String, String> getViewCompPropertyMap() {
		return viewComponentPropertyMap;
	}
	/**
	 * Starts at -1 until setShowEncrValueOnClick is called.
	 */
	public int getShowEncrValueOnClick() {
		return showEncrValueOnClick;
	}
	public void setShowEncrValueOnClick(int showEncrValueOnClick) {
		this.showEncrValueOnClick = showEncrValueOnClick;
	}
}
