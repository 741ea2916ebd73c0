/*
 * Holds the settings of one component (column) of a view as a mutable bean: display names,
 * aggregate toggles, sizing, sorting, custom-action settings, encrypted-value display options,
 * composite sub-field data, parsed ANTLR trees, and free-form string properties. Nearly every
 * member is a plain getter/setter pair over one field, so callers fill the bean by setters and
 * read it back later. A few methods derive values: setting the link name seeds the display name,
 * the form component id and owner id are read through the linked FormComponentBean and ViewBean,
 * and the formatting-fields string is split on commas. Two string-keyed maps, one for component
 * properties and one for workflow symbol tables, are created eagerly and filled by add methods.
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

public class ViewComponentBean {

	private String componentLinkName = null;
	private String completeLinkName = null;
	private String referenceCompLinkName = null;
	private String formattedDisplayFields = null;
	private String componentDisplayName = null;
	/**
	 * Boxed Boolean flags start as false, but their setters accept null, and a getter then returns
	 * null, which throws NullPointerException if the caller unboxes it to a primitive boolean.
	 */
	private Boolean isEncrypted = false;
	private Boolean isMappingSelectFieldSubform = false;
	
	/**
	 * -1 marks a sequence number that has not been assigned; nothing in this class checks or
	 * orders by it.
	 */
	private int seqNo = -1;
	private Object viewComponentID = null;
	private boolean enableSum = false;
	private boolean enableAverage = false;
	private boolean enableMin = false;
	private boolean enableMax = false;
	private boolean enableLink = false;
	/**
	 * -1 is the unset type code; the class never compares it against any constant itself.
	 */
	private int componentType = -1;
	private String columnWidth = null;
	private String columnHeight = null;

	private String selectedDecision = null;
	private String unSelectedDecision = null;
	private String displayValue = null;
	/**
	 * displayFormatValue starts at -1 while locationDisplayFormat starts at 0, so the two unset
	 * defaults differ and callers testing for "not set" must use the matching sentinel.
	 */
	private int displayFormatValue = -1;
	private int locationDisplayFormat = 0;
	//Encr_Input
	private String encrColDispType = null;
	/**
	 * Unlike most boxed flags here, encrNVal and onDemVal start as null rather than false, so
	 * readers must allow for null until a setter runs.
	 */
	private Integer encrNVal = null;
	private Boolean onDemVal = null;
	/**
	 * The int showEncrValueOnClick (default -1) and the Boolean isShowValueOnClick (default false)
	 * are separate fields with separate accessors; setting one does not change the other.
	 */
	private int showEncrValueOnClick = -1;
	private Object subViewComponentID = null;
	private Object subViewId = null;
	
	private boolean isAscending = false;
	private String unitOfWidth = null;
	/**
	 * Parsed ANTLR tree for this component, stored and returned as the same reference with no
	 * copying or validation.
	 */
	private CommonTree componentTree = null;
	
	/**
	 * Whether this field is null is the only thing isCustomAction checks, so clearing it with
	 * setAction(null) makes the component no longer count as a custom action.
	 */
	private Actions customAction = null;
	private String customActName = null;
	/**
	 * Separate from seqNo; -1 means no custom-action position has been set.
	 */
	private int customSeqNo = -1;
	private boolean enableCustomActHeader = false;
	private boolean enableCustomActEachRec = false;
	private boolean enableCustomActEditMenu = false; 
	//this variable is to differentiate different header custom action in par with same header button settings
	private boolean isCollectionRecExecute = false;
	private String customActSuccessMsg = null;
	private String customActAppName = null;
	private String customActNamespace = null;
	private String customActFuncName = null;
	/**
	 * Stored by reference, so later changes to the caller's list show through this bean.
	 */
	private List<FormComponentBean> customActArgList = null;
	private String refViewLinkName = null;
	private Boolean isLinkEnabled = false;
	private Long linkedTo = null;
	
	/**
	 * Created when the bean is constructed, so the add, get and has methods for properties never
	 * meet a null map.
	 */
	private HashMap<String, String> viewComponentPropertyMap = new HashMap<String, String>();
	
	private String compositeFieldPropertyString = null;
	
	private int property = -1;
	private int propValue = -1;
	
	private int imageWidthProperty = -1;
	private int imageHeightProperty = -1;
	
	private int imageWidth = 0;
	private int imageHeight = 0;
	
	/**
	 * Held as the string "false", not a boolean, so callers comparing it must compare text.
	 */
	private String value = "false";
	
	private boolean isCustomComponent = false;
	//this will be used only while display any composite field in view
	private boolean isCompositeComponent = false;
	
	//used only for composite sub-fields(linked sub-form, linked simple or composite fields) sorting in READ_ONLY/DETAILED view's components and in report type view components
	private String subFieldSortComponent = null;
	/**
	 * Stays null until setCompositeViewCompBeans is called; getCompositeViewCompBeans then returns
	 * the same map object, keyed by string.
	 */
	private Map<String, ViewComponentBean> compositeViewCompMap = null;
	
	private Map<String, String> groupFieldsDisplayNameMap = null;

	//This variable is used only for major view components (Except display_merge, report_header and report_total_fields) in report types (report_card, report and report_proportional view)
	private Object primarayViewComponentId = -1L;
	//This variable is used only DISPLAY_MERGE in report_header view
	private Object mergeViewComponentId = -1L;
	/**
	 * Empty rather than null by default, so joining merged values with it needs no null check
	 * until a caller sets null.
	 */
	private String separator = "";
	
	private int mergeCompDisplayOrder = 0;
	private int trailingSpace = 0;
	
	/**
	 * Nested beans of this same class; null until set, and never filled by this class itself.
	 */
	private List<ViewComponentBean> subFormMergeFields = null;
	
	private ViewBean viewBean = null;
	private FormComponentBean formComponentBean = null;
	private FormComponentBean parentFormComponentBean = null;
	
	private AppWorkflowBean appWorkflowBean = null;
	private Long customWorkflowID = null;
	private CommonTree componentCriteriaTree; 
	private boolean isLazyComp = false;
	private String ruleName = null;
	private String format = null;
	
	private String formattingFields = null;
	private String fieldIdentifier = null;
	
	/**
	 * Keyed by a filter name; a second add under the same name replaces the earlier symbol table,
	 * as HashMap.put does.
	 */
	private HashMap<String, WorkFlowSymbolTable> workflowDetails = new HashMap<String, WorkFlowSymbolTable>();
	
	/**
	 * Starts at the ascending value of ViewConstants.SortType and is independent of the boolean
	 * isAscending field; changing one leaves the other as it was.
	 */
	private int orderBy = ViewConstants.SortType.ASCENDING.getValue();
	
	private int foldContent = -1;
	private String dateFormat = null;
	private String choiceDelimiterText = null;
	private String richTextDisplayFormat = null;
	private String truncationValue = null;
	/**
	 * A two-slot array whose slots both start as null; the setter replaces the whole array, and
	 * the getter returns that same array, so writes into it change the bean.
	 */
	private String[] phoneNumberProperties = new String[2];
	private String imagePreviewText = null;
	
	//This is used only for view type image. (Used to display report action in image field for view type image)
	private String customActionName = null;
	
	private String linkedComponentName = null;
	//used only for composite sub-fields in view componetns whether the sub-field display name is different from the parent compsite field
	private String parentGroupFieldLabelName = null;
	
	private Long referenceViewCompId = null;
	
	private Boolean hasFieldDefinition = false;
	
	private String viewCompDisplayName = null;
	
	private Boolean isPrimaryViewField = false;
	private Boolean isSubformMergeField = false;
	private Boolean isSubformField = false;
	private Boolean isBlueprintStageField = false;
	/**
	 * Set only through its setter; it is not derived from viewComponentPropertyMap, so it can
	 * disagree with hasViewCompPropertyMap.
	 */
	private Boolean hasViewComponentProperties = false;
	
	private Boolean isDisplayEncr = false;
	private Boolean isShowValueOnClick = false;
	
	/**
	 * Leaves every field at its declared default; all values arrive later through setters.
	 */
	public ViewComponentBean(){
		
	}
	
	public int getFoldContent() {
		return foldContent;
	}

	public void setFoldContent(int foldContent) {
		this.foldContent = foldContent;
	}

	public String getComponentLinkName() {
		return componentLinkName;
	}

	/**
	 * The display name is filled from the link name only while it is still null. For example,
	 * setComponentLinkName("Name") on a fresh bean makes the display name "Name", a later
	 * setComponentLinkName("Full") leaves it as "Name", and setComponentDisplayName called at any
	 * time overrides it.
	 */
	public void setComponentLinkName(String componentLinkName) {
		if (componentDisplayName == null) {
			componentDisplayName = componentLinkName;
		}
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
	
	//Encr_Input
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
	 * Reads the id through the linked FormComponentBean, so setFormComponentBean must have been
	 * called first or this throws NullPointerException.
	 */
	public Long getFormComponentID() {
		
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
	
	public void setComponentDisplayName(String componentDisplayName) {
		this.componentDisplayName = componentDisplayName;
	}

	public Actions getAction() {
		return customAction;
	}
	
	/**
	 * Derived, not stored: true exactly when setAction has been given a non-null Actions object.
	 */
	public Boolean isCustomAction(){
		return customAction != null;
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
	 * Separate from the primitive enableLink field read by isEnableLink; the two flags are set
	 * independently.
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
		this.appWorkflowBean = appWorkflowBean;
	}
	
	public AppWorkflowBean getAppWorkflowBean() {
		
		return appWorkflowBean;
	}
	
	public void setFormComponentBean(FormComponentBean formComponentBean) {
		this.formComponentBean = formComponentBean;
	}
	
	/**
	 * Delegates to the attached ViewBean, so setViewBean must run first or this throws
	 * NullPointerException.
	 */
	public Long getOwnerZUID() {
		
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
	
	/**
	 * Typed as Object and defaulting to a boxed Long of -1, so any id type can be stored and unset
	 * beans still return a non-null value.
	 */
	public Object getPrimarayViewComponentId() {
		return primarayViewComponentId;
	}

	public void setPrimarayViewComponentId(Object primarayViewComponentId) {
		this.primarayViewComponentId = primarayViewComponentId;
	}

	/**
	 * Same default of boxed -1L as the primary id; the two ids are stored and set separately.
	 */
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
	
	/**
	 * Splits the stored string on commas with String.split, so "a,b" gives ["a", "b"], trailing
	 * empty entries are dropped ("a,b," also gives ["a", "b"]), no spaces are trimmed, and a null
	 * string throws NullPointerException.
	 */
	public String[] getFormattingFieldsArray() {
		return formattingFields.split(",");
	}
	
	public void setFormattingFields(String formattingFields) {
		this.formattingFields = formattingFields;
	}
	
	/**
	 * Returns null when no table was added under the name, the same result as when null itself was
	 * added.
	 */
	public WorkFlowSymbolTable getWorkflowDetails(String name) {
		return workflowDetails.get(name);
	}
	
	
	/**
	 * A null name or table is accepted, since HashMap allows a null key and null values.
	 */
	public void addToWorkflowDetails(String filterName, WorkFlowSymbolTable wfSymTable) {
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

	/**
	 * Reads and writes the parentFormComponentBean field despite the method names, which speak of
	 * a composite parent.
	 */
	public FormComponentBean getParentCompositeFormCompBean() {
		return parentFormComponentBean;
	}

	public void setParentCompositeFormCompBean(FormComponentBean parentFormComponentBean) {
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
	 * Reads the subFieldSortComponent field; the "ColName" accessor names and the field name refer
	 * to the same value.
	 */
	public String getSubFldSortCompColName() {
		return subFieldSortComponent;
	}
	
	public void setSubFldSortCompColName(String subFieldSortComponent) {
		this.subFieldSortComponent = subFieldSortComponent;
	}
	
	public void setCompositeViewCompBeans(Map<String, ViewComponentBean> compositeViewCompMap) {
		this.compositeViewCompMap = compositeViewCompMap;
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
	
	public void setImageWidthProperty(int prop) {
		imageWidthProperty = prop;
	}
	
	public int getImageWidthProperty() {
		return imageWidthProperty;
	}
	
	public void setImageWidth(int width) {
		imageWidth = width;
	}
	
	public int getImageWidth() {
		return imageWidth;
	}
	
	public void setImageHeightProperty(int prop) {
		imageHeightProperty = prop;
	}
	
	public int getImageHeightProperty() {
		return imageHeightProperty;
	}
	
	public void setImageHeight(int height) {
		imageHeight = height;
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
	 * Adding an existing property name overwrites its earlier value.
	 */
	public void addToViewCompPropertyMap(String property, String propertyValue) {
		this.viewComponentPropertyMap.put(property, propertyValue);
	}
	
	/**
	 * Returns null both when the property is absent and when it was stored with a null value, so
	 * use hasViewCompPropertyValue to tell these cases apart.
	 */
	public String getViewCompPropertyValue(String property) {
		if(viewComponentPropertyMap.containsKey(property)) {
			return viewComponentPropertyMap.get(property);
		}
		return null;
	}
	
	/**
	 * True even if the property was stored with a null value, because only the key is checked.
	 */
	public Boolean hasViewCompPropertyValue(String property) {
		
		return viewComponentPropertyMap.containsKey(property);
	}
	
	/**
	 * Returns the bean's own map, not a copy, so changes made by the caller affect later lookups
	 * and hasViewCompPropertyMap.
	 */
	public HashMap<String, String> getViewCompPropertyMap() {
		
		return viewComponentPropertyMap;
	}
	
	/**
	 * True when at least one property has been added, however its value was set; an empty map
	 * gives false.
	 */
	public Boolean hasViewCompPropertyMap() {
		
		return viewComponentPropertyMap.size() > 0;
	}

	public int getShowEncrValueOnClick() {
		return showEncrValueOnClick;
	}

	public void setShowEncrValueOnClick(int showEncrValueOnClick) {
		this.showEncrValueOnClick = showEncrValueOnClick;
	}

	public String getCustomActionName() {
		return customActionName;
	}

	public void setCustomActionName(String customActionName) {
		this.customActionName = customActionName;
	}

	/**
	 * Returns the boxed field, so it can be null after setIsPrimaryViewField(null).
	 */
	public Boolean isPrimaryViewField() {
		return isPrimaryViewField;
	}

	public void setIsPrimaryViewField(Boolean isPrimaryViewField) {
		this.isPrimaryViewField = isPrimaryViewField;
	}

	public Boolean isSubformMergeField() {
		return isSubformMergeField;
	}

	public void setIsSubformMergeField(Boolean isSubformMergeField) {
		this.isSubformMergeField = isSubformMergeField;
	}

	/**
	 * Reads isSubformField; the setter for it is setIsSubformField.
	 */
	public Boolean isSubform() {
		return isSubformField;
	}

	public void setIsSubformField(Boolean isSubformField) {
		this.isSubformField = isSubformField;
	}

	public String getViewCompDisplayName() {
		return viewCompDisplayName;
	}

	public void setViewCompDisplayName(String viewCompDisplayName) {
		this.viewCompDisplayName = viewCompDisplayName;
	}

	public Long getReferenceViewCompId() {
		return referenceViewCompId;
	}

	public void setReferenceViewCompId(Long referenceViewCompId) {
		this.referenceViewCompId = referenceViewCompId;
	}

	public String getLinkedComponentName() {
		return linkedComponentName;
	}

	public void setLinkedComponentName(String linkedComponentName) {
		this.linkedComponentName = linkedComponentName;
	}
	public String getParentGroupFieldLabelName() {
		return parentGroupFieldLabelName;
	}

	public void setParentGroupFieldLabelName(String parentGroupFieldLabelName) {
		this.parentGroupFieldLabelName = parentGroupFieldLabelName;
	}

	public Boolean isBlueprintStageField() {
		return isBlueprintStageField;
	}

	public void setIsBlueprintStageField(Boolean isBlueprintStageField) {
		this.isBlueprintStageField = isBlueprintStageField;
	}

	public Boolean hasFieldDefinition() {
		return hasFieldDefinition;
	}

	public void setHasFieldDefinition(Boolean hasFieldDefinition) {
		this.hasFieldDefinition = hasFieldDefinition;
	}
	
	public Boolean getIsDisplayEncr() {
		return isDisplayEncr;
	}

	public void setIsDisplayEncr(Boolean isDisplayEncr) {
		this.isDisplayEncr = isDisplayEncr;
	}
	
	public Boolean getIsShowValueOnClick() {
		return isShowValueOnClick;
	}

	public void setIsShowValueOnClick(Boolean isShowValueOnClick) {
		this.isShowValueOnClick = isShowValueOnClick;
	}
	
	/**
	 * Reports the stored flag only; an empty or filled property map does not affect it.
	 */
	public Boolean hasViewComponentProperties() {
		return hasViewComponentProperties;
	}

	public void setHasViewComponentProperties(Boolean hasViewComponentProperties) {
		this.hasViewComponentProperties = hasViewComponentProperties;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getChoiceDelimiterText() {
		return choiceDelimiterText;
	}

	public void setChoiceDelimiterText(String choiceDelimiterText) {
		this.choiceDelimiterText = choiceDelimiterText;
	}

	public String getRichTextDisplayFormat() {
		return richTextDisplayFormat;
	}

	public void setRichTextDisplayFormat(String richTextDisplayFormat) {
		this.richTextDisplayFormat = richTextDisplayFormat;
	}

	public String getTruncationValue() {
		return truncationValue;
	}

	public void setTruncationValue(String truncationValue) {
		this.truncationValue = truncationValue;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this bean.
	 */
	public String[] getPhoneNumberProperties() {
		return phoneNumberProperties;
	}

	public void setPhoneNumberProperties(String[] phoneNumberProperties) {
		this.phoneNumberProperties = phoneNumberProperties;
	}

	public String getImagePreviewText() {
		return imagePreviewText;
	}

	public void setImagePreviewText(String imagePreviewText) {
		this.imagePreviewText = imagePreviewText;
	}

	/**
	 * Accessor for isMappingSelectFieldSubform, named as it stands; its setter is
	 * setIsMappingSelectFieldSubform.
	 */
	public Boolean sMappingSelectFieldSubform() {
		return isMappingSelectFieldSubform;
	}

	public void setIsMappingSelectFieldSubform(Boolean isMappingSelectFieldSubform) {
		this.isMappingSelectFieldSubform = isMappingSelectFieldSubform;
	}
	
	/**
	 * Returns the boxed isEncrypted flag, false by default and null only if a caller stored null.
	 */
	public Boolean isEncrypted() {
		return isEncrypted;
	}

	public void setIsEncrypted(Boolean isEncrypted) {
		this.isEncrypted = isEncrypted;
	}

	public String getFormattedDisplayFields() {
		return formattedDisplayFields;
	}

	public void setFormattedDisplayFields(String formattedDisplayFields) {
		this.formattedDisplayFields = formattedDisplayFields;
	}

	/**
	 * Stored as one string with no parsing here, unlike formattingFields, which has a splitting
	 * accessor.
	 */
	public String getCompositeFieldPropertyString() {
		return compositeFieldPropertyString;
	}

	public void setCompositeFieldPropertyString(String compositeFieldPropertyString) {
		this.compositeFieldPropertyString = compositeFieldPropertyString;
	}
}
