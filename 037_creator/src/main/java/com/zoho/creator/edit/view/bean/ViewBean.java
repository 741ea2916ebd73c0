/*
 * Holds the editable configuration of one report over a form: its names and identifiers, the
 * action permissions, criteria, sort and group trees, per-device layout and icons, and the
 * settings read by calendar, map, kanban, chart, conditional-formatting and related-list reports.
 * Nearly every member is a plain accessor over a private field, so callers fill a bean piece by
 * piece and read it back later. A few methods derive values instead: getEnabledActions packs the
 * permission flags into one hex string, getInstance builds a default list report from a form's
 * components, and the icon and layout-field methods resolve per-device or parsed values. The
 * getters for form ID, form link name and owner reach through formBean and appBean, so those must
 * be set before they are called. Nested ViewBean instances are kept per column, per related list
 * and per related group, so one bean can own a small tree of others.
 */
package com.zoho.creator.edit.view.bean;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.application.HiddenApplication;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Instances come either from the no-argument constructor, which is how getColIdVsProps makes
 * per-column entries, or from getInstance for a default report; neither path checks the fields for
 * consistency, so callers own that.
 */
public class ViewBean {
	/**
	 * In the shown code this logger is written to only by getLayoutFields, when the stored layout
	 * text does not parse as a JSON array.
	 */
	private static final Logger LOGGER = Logger.getLogger(ViewBean.class.getName());
	private String viewDisplayName = null;
	private String viewLinkName = null;
	/**
	 * getInstance copies this from the form's page, so a default report sits on the same page as
	 * its form.
	 */
	private Long pageID = null;
	/**
	 * Stays at -1 until set; getInstance sets it to the form's sequence number plus one, which
	 * places the default report directly after its form.
	 */
	private int seqNo = -1;
	/**
	 * The seven add, edit, delete, bulk edit, duplicate, import and export flags below are the
	 * inputs that getEnabledActions folds into its bitmask; all start false.
	 */
	private boolean allowToAdd =false;
	private boolean allowToEdit =false;
	private boolean allowToDelete =false;
	private boolean allowToBulkEdit = false;
	private boolean allowToDuplicate =false;
	/**
	 * Not one of the flags folded in by getEnabledActions, so enabling it alone leaves that
	 * method's result unchanged.
	 */
	private boolean allowToEditOnlyVisibleFields = false;
	private boolean displayGroupRecCount = false;
	private boolean allowToImport =false;
	private boolean allowToExport = false;
	/**
	 * Starts at 2 for every new bean, including those built by getInstance, unless a caller
	 * overrides it.
	 */
	private int visibilityTo = 2;
	private boolean allPortalusers = false;
	private boolean allAppusers = false;
	/**
	 * Defaults to 10 records per page; getInstance leaves this default in place.
	 */
	private int pageSize = 10;
	/**
	 * getInstance fills this with the last known view link ID plus one, read through
	 * PopulationUtil.
	 */
	private Long viewLinkID = null;
	/**
	 * Starts at 1; getInstance sets 1 again explicitly and then passes this value to ViewBlockUtil
	 * to pick the default layout blocks.
	 */
	private int viewType = 1;
	private Long viewID = null;
	private boolean isAutoView = false;
	private String criteria = null;
	/**
	 * Starts as an empty list, never null, for a freshly built bean; getInstance replaces it with
	 * its filtered component list, and the setter stores whatever it is given, null included.
	 */
	private List<ViewComponentBean> viewCompsList = new ArrayList<ViewComponentBean>();
	/**
	 * Null until setViewCompByLabelMap is called; it is exposed only through getViewCompByLabelMap
	 * and setViewCompByLabelMap, whose names differ from the field's.
	 */
	private HashMap<String, ViewComponentBean> viewCompBeansMap = null;
	private Map<String, String> changeSubformPrimaryFieldsMap = null;
	private String pageName = null;
	private String pageLinkName = null;
	private Object subViewID = null;
	/**
	 * The criteria, sort and group settings are kept as ANTLR parse trees rather than text; the
	 * raw criteria string sits separately in criteria.
	 */
	private CommonTree criteriaTree = null;
	private CommonTree sortingTree = null;
	private CommonTree groupingTree = null;
	private int labelWidth = -1;
	private int labelHeight = -1;
	private String icon = null;
	private String mobileIcon=null;
	private String tabletIcon=null;
	private Long sectionID = null;
	private CommonTree customLayoutTree;
	private ViewTree viewTree = null;
	/**
	 * Must be set before getFormID or getFormLinkName, which call through it without a null check;
	 * isThirdPartyReport, by contrast, tolerates it being null.
	 */
	private FormBean formBean = null;
	/**
	 * Must be set before getOwnerZUID, which reads the owner straight from it; getInstance takes
	 * it from the form's own application bean.
	 */
	private ApplicationBean appBean = null;
	private boolean leftAligned = true;
	private boolean isUpdate = true;
	private boolean isPrint = false;
	private boolean isPDF = false;
	/**
	 * The filter, sort and group component collections all start null, so readers must allow for
	 * an unset value.
	 */
	private LinkedList<String> filterComps = null;
	private List<ViewComponentBean> sortComps = null;
	private List<ViewComponentBean> groupComps = null;
	/**
	 * A LinkedHashMap, so custom filters come back in the order they were put in.
	 */
	private LinkedHashMap<String, CommonTree> customFilters = null;
	private String templateLinkName = null;
	private boolean hasLazyComp = false;
	private boolean isApprovalProcess = false;
	private String recordLayoutType = null;
	private JSONArray actionDetails;
	private Object layoutTemplateId;
	private boolean isDuplicateView = false;
	private boolean isLayoutInfoPopulated = false;
	/**
	 * Null until set through setSectionIdMap.
	 */
	private HashMap<String, Object> sectionIdMap = null;
	private Long baseFormID = null;
	private boolean hasCustomLazyComponent = false;
	/**
	 * Created empty with the bean, so getAddedViewComponentBeans returns a usable map unless a
	 * caller replaces it through the setter.
	 */
	private HashMap<String, ViewComponentBean> addedViewComponentBeans = new HashMap<String, ViewComponentBean>();
	/**
	 * Replaced as a whole by addQVCustomLayouts; nothing in this class merges new layouts into an
	 * existing map.
	 */
	private Map<String, Map<String, Object>> qvCustomLayoutMap = null;
	/**
	 * The chart type, height and width all start at -1 until set.
	 */
	private int chartType = -1;
	private int chartHeight = -1;
	private int charWidth = -1;
	private boolean legend = false;
	/**
	 * Public and without accessors, unlike the fields around it, so callers read and write it
	 * directly.
	 */
	public boolean isHtmlView = false;
	private String zrConfigXML = null;
	private Long zcReportParentID = null;
	private Long zcReportId = null;
	private Long zrTableId = null;
	/**
	 * Starts as the text "RIGHT" for every new bean.
	 */
	private String zcLPType = "RIGHT";
	/**
	 * Starts at 4 for every new bean.
	 */
	private int themeType = 4;
	private boolean isDataSyncRequired = false;
	private boolean isPivotAdd = false;
	private String ruleName = null;
	private Long ruleId = null;
	private String zc_Bold = null;
	private String zc_Italic = null;
	private String zc_Underline = null;
	private String zc_Linethroug = null;
	private String zc_Fcolor = null;
	private String zc_Bgcolor = null;
	private String actionFields;
	private Long criteriaExpId = null;
	private String map_Icon = null;
	private String map_IconColor = null;
	private int formatType = 1;
	/**
	 * Maps names to ANTLR trees; its companion below is a LinkedHashMap, so formatting components
	 * keep insertion order while this map does not.
	 */
	private HashMap<String,CommonTree> conditionalFormatting = null;
	private LinkedHashMap<String, ViewComponentBean> conditionalFormattingComp = null;
	
	private String relatedGroupName = null;
	private String relatedGroupLink = null;
	private String relatedListName = null;
	private String relatedListLink = null;
	private String relatedListFormLinkName = null;
	private String relatedListFieldLinkName = null;
	private HashMap<String, CommonTree> relatedGroups = null;
	/**
	 * The related groups, related lists and auto view are themselves ViewBean instances, which is
	 * how one report bean owns others.
	 */
	private HashMap<String, ViewBean> relatedGroupsMap = null;
	private HashMap<String, ViewBean> relatedLists = null;
	private ViewBean autoViewBean = null;
	private CommonTree autoViewTree = null;
	private FormComponentBean relatedFormCompBean = null;
	
	private boolean isCustomRelatedList = false;
	private String customRlFuncAppName = null;
	private String customRlFuncNamespace = null;
	private String customRlFuncName = null;
	/**
	 * Null until set; holds form components in list order.
	 */
	private List<FormComponentBean> customRlFuncArgList = null;
	
	private boolean isPopulateRelatedView = false;
	private boolean isPopulateRelatedViewFields = false;
	private boolean isDeleteViewAction = false;

	/**
	 * Starts at 2; label width selection starts at -1 until set.
	 */
	private int recordsPerRow = 2;
	private int labelWidthSel = -1;
	private String startDateField = null;
	private String endDateField = null;
	private String weekly = null;
	private int calendarDispType = 1;
	private String calendayDispField = null;
	private String allowedViews = null;
	private String defaultYearType = null;
	/**
	 * The default year, month and day values start at -1, while their type strings start null.
	 */
	private int defaultYearValue = -1;
	private String defaultMonthType = null;
	private int defaultMonthValue = -1;
	private String defaultDayType = null;
	private int defaultDayValue = -1;
	private String defalutDateValue = null;
	private Long mappingField = null;
	private String mappingFieldLinkName = null;
	/**
	 * Boxed Integer starting at 1; radius and units are boxed too and start null, so readers must
	 * allow for null there.
	 */
	private Integer locationType = 1;
	private String latitude = null;
	private String longitude = null;
	private Integer radius = null;
	private Integer units = null;
	/**
	 * Keyed by filter name; created empty with the bean and only added to, never cleared, by the
	 * methods here.
	 */
	private HashMap<String, WorkFlowSymbolTable> workflowDetails = new HashMap<String, WorkFlowSymbolTable>();
	/**
	 * Read through getDeviceType and written through setDeviceType1; starts at -1 until set.
	 */
	private int deviceType1 = -1;
	private Object viewDeviceConfigId = null;
	private boolean isFromLayout = false;
	/**
	 * Kept as raw JSON text and parsed afresh on every getLayoutFields call.
	 */
	private String layoutFields = null;
	private ViewComponentBean viewComponentBean = null;
	private Object tabId;
	/**
	 * New beans start on a tab named "Tab 1" with tab sequence number 1.
	 */
	private String tabName = "Tab 1";
	private Integer tabSeqNo = 1;
	private boolean isNeedToDeleteField = false;
	private int layoutType;
	private String layoutTypeIdentifier;
	private Object templateId;
	private int templateType;
	private int fieldIndex;
	private boolean isCustomLayout = false;
	private String layoutContent;
	/**
	 * Held apart from layoutContent; setLayoutCacheContent writes only this field.
	 */
	private String layoutCacheContent = null;
	private String layoutDisplayName;
	private String layoutLinkName;
	private Object viewTemplateConfigId = null;
	private String actions = null;
	private String dataBlockIdentifier = null;
	private String seqDataBlockIdentifiers = null;
	private String actionIdentifier = null;
	/**
	 * Starts at the FIELDSBLOCK constant from ViewConstants.
	 */
	private Integer blockType = ViewConstants.FIELDSBLOCK;
	private boolean isC5BasedReport = false;
	private Object quickViewTemplateConfigId = null;
	private Object detailViewTemplateConfigId = null;
	private String mappingFormCompID = null;
	/**
	 * A Boolean wrapper, not a primitive, so isSubFormFieldAdd can return null if a caller sets
	 * null.
	 */
	private Boolean isSubFormFieldAdd = false;
	private String subFormCompLinkName = null;
	private boolean isViewBlockChange = false;
	/**
	 * New beans carry the title "Overview" and the DISPLAY_TYPE constant from ViewConstants until
	 * set otherwise.
	 */
	private String title = "Overview";
	private Integer displayType = ViewConstants.DISPLAY_TYPE;
	private Boolean isTitleConfigured = false;
	/**
	 * Starts at -2 for every new bean.
	 */
	private Integer summaryLayoutType = -2;
	private boolean isHidden = false;
	/**
	 * Null until set, unlike layoutInfo below, which is created with the bean.
	 */
	private HashMap<Integer, HashMap<String, Object>> viewTemplateInfo = null;
	/**
	 * Outer key is a device type; each inner map holds the layout blocks for that device by name.
	 * getInstance fills only key 1.
	 */
	private HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo  = new HashMap<Integer, HashMap<String, ViewBlock>>();
	private Long groupingField = null;
	/**
	 * Boxed flag starting false; getIsKanbanShowCountEnabled returns the wrapper as it stands.
	 */
	private Boolean isKanbanShowCountEnabled = false;
	private boolean isShowKanbanEmptyCategory = false;
	private boolean isShowKanbanOtherCategory = false;
	private String kanbanEmptyCategoryName = null;
	private String kanbanOtherCategoryName = null;
	private String categoryFilterCriteriaStr = null;
	/**
	 * The category sort order and filter type are boxed Integers starting at 0, but their getters
	 * return int.
	 */
	private Integer categorySortOrder = 0;
	private Integer categoryFilterType = 0;
	private String kanbanGroupFieldLinkName = null;
	private String kanbanCategoryConfig = null;
	private String activePrintTemplateName = null;
	private boolean isThirdPartyReport = false;
	/**
	 * Created empty with the bean and keyed by device type; see getDeviceHiddenValue for the read
	 * rule.
	 */
	private Map<Integer, Boolean> deviceHiddenMap =new HashMap<Integer, Boolean>();

	
	
	/**
	 * @return the deviceHiddenMap
	 */
	public Map<Integer, Boolean> getDeviceHiddenMap() {
		return deviceHiddenMap;
	}
	/**
	 * @param deviceHiddenMap the deviceHiddenMap to set
	 */
	public void setDeviceHiddenMap(Map<Integer, Boolean> deviceHiddenMap) {
		this.deviceHiddenMap = deviceHiddenMap;
	}
	/**
	 * @param devicetype
	 * @param isHidden
	 */
	public void  addToDeviceHiddenMap(int devicetype,Boolean isHidden) {
		// Adds or overwrites the entry for this device type; the int key is boxed to Integer.
		deviceHiddenMap.put(devicetype, isHidden);
	}
	/**
	 * @param devicetype
	 * @return the hidden flag stored for the device type
	 */
	public boolean  getDeviceHiddenValue(int devicetype) {
		// Call only for a device type that already has a non-null value, because the stored
		// Boolean is unboxed into the primitive return.
		return deviceHiddenMap.get(devicetype);
	}
	/**
	 * @return whether the report or its form is third party
	 */
	public boolean isThirdPartyReport() {
		// True when either this report's own flag is set or its form reports itself as third
		// party; with no form bean set, only the own flag decides.
		return isThirdPartyReport || (formBean != null && formBean.getIsThirdPartyForm());
	}
	/**
	 * @param isThirdPartyReport
	 */
	public void setThirdPartyReport(boolean isThirdPartyReport) {
		this.isThirdPartyReport = isThirdPartyReport;
	}

	/**
	 * Package-private field read and written through the two methods below, the getter of which
	 * shares the field's name.
	 */
	boolean populateViewInFormSection = false;

	public  boolean populateViewInFormSection() {
		return populateViewInFormSection;
	}

	public  void setPopulateViewInFormSection(boolean populateViewInFormSection) {
		this.populateViewInFormSection = populateViewInFormSection;
	}

	public String getViewDisplayName() {
		return viewDisplayName;
	}
	public void setViewDisplayName(String viewDisplayName) {
		this.viewDisplayName = viewDisplayName;
	}
	public String getViewLinkName() {
		return viewLinkName;
	}
	public void setViewLinkName(String viewLinkName) {
		this.viewLinkName = viewLinkName;
	}
	public String getTemplateLinkName() {
		return templateLinkName;
	}
	public void setTemplateLinkName(String templateLinkName) {
		this.templateLinkName = templateLinkName;
	}
	public Long getPageID() {
		return pageID;
	}
	public void setPageID(Long pageID) {
		this.pageID = pageID;
	}
	public Long getSectionID() {
		return sectionID;
	}
	public void setSectionID(Long sectionID) {
		this.sectionID = sectionID;
	}
	public int getSeqNo() {
		return seqNo;
	}
	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
	public boolean isAllowToAdd() {
		return allowToAdd;
	}
	public void setAllowToAdd(boolean allowToAdd) {
		this.allowToAdd = allowToAdd;
	}
	public boolean isAllowToEdit() {
		return allowToEdit;
	}
	public void setAllowToEdit(boolean allowToEdit) {
		this.allowToEdit = allowToEdit;
	}
	public boolean isAllowToDelete() {
		return allowToDelete;
	}
	public void setAllowToDelete(boolean allowToDelete) {
		this.allowToDelete = allowToDelete;
	}
	public boolean isAllowToBulkEdit() {
		return allowToBulkEdit;
	}
	public void setAllowToBulkEdit(boolean allowToBulkEdit) {
		this.allowToBulkEdit = allowToBulkEdit;
	}
	public boolean isAllowToDuplicate() {
		return allowToDuplicate;
	}
	public void setAllowToDuplicate(boolean allowToDuplicate) {
		this.allowToDuplicate = allowToDuplicate;
	}
	/**
	 * @return the leftAligned
	 */
	public boolean isLeftAligned() {
		return leftAligned;
	}

	/**
	 * @param leftAligned the leftAligned to set
	 */
	public void setIsLeftAligned(boolean leftAligned) {
		// The setter pairs with isLeftAligned despite the "Is" in its name; leftAligned starts
		// true.
		this.leftAligned = leftAligned;
	}


	/**
	* @param allowToEditOnlyVisibleFields
	*/
	public void setAllowToEditOnlyVisibleFields(boolean allowToEditOnlyVisibleFields){
		this.allowToEditOnlyVisibleFields = allowToEditOnlyVisibleFields;
	}
	/**
	 * @return the allowToEditOnlyVisibleFields
	 */
	public boolean isAllowToEditOnlyVisibleFields(){
		return allowToEditOnlyVisibleFields;
	}
	/**
	* @param displayGroupRecCount
	*/
	public void setDisplayGroupRecCount(boolean displayGroupRecCount){
		this.displayGroupRecCount = displayGroupRecCount;
	}
	/**
	 * @return the displayGroupRecCount
	 */
	public boolean isdisplayGroupRecCount(){
		return displayGroupRecCount;
	}
	/**
	 * @param allowToImport the allowToImport to set
	 */
	public void setAllowToImport(boolean allowToImport){
		this.allowToImport = allowToImport;
	}
	/**
	 * @return the allowToImport
	 */
	public boolean isAllowToEditImport(){
		// Getter paired with setAllowToImport; it returns allowToImport under this method name.
		return allowToImport;
	}
	/**
	 * @param allowToExport the allowToExport to set
	 */
	public void setAllowToExport(boolean allowToExport){
		this.allowToExport = allowToExport;
	}
	/**
	 * @return the allowToExport
	 */
	public boolean isAllowToExport(){
		return allowToExport;
	}
	/**
	 * @param visibilityTo the visibilityTo to set
	 */
	public void setVisibilityTo(int visibilityTo){
		this.visibilityTo = visibilityTo;
	}
	/**
	 * @return the visibilityTo
	 */
	public int getVisibilityTo(){
		return visibilityTo;
	}
	/**
	 * @return the allPortalusers
	 */
	public boolean isAllPortalusers() {
		return allPortalusers;
	}
	/**
	 * @param allPortalusers the allPortalusers to set
	 */
	public void setAllPortalusers(boolean allPortalusers) {
		this.allPortalusers = allPortalusers;
	}
	/**
	 * @return the allAppusers
	 */
	public boolean isAllAppusers() {
		return allAppusers;
	}
	/**
	 * @param allAppusers the allAppusers to set
	 */
	public void setAllAppusers(boolean allAppusers) {
		this.allAppusers = allAppusers;
	}
	/**
	 * @return the enabledActions
	 */
	public String getEnabledActions() {
		// Starts from zero and ORs in one bit value per enabled flag; with all seven flags off the
		// result is 0, returned as "0".
		Integer enabledActions = 0;
		// Bit values come from ProfileConstants, keyed "add", "edit", "delete", "bulkedit",
		// "duplicate", "export" and "import"; each key read must map to a non-null value, because
		// it is unboxed in the OR.
		Map<String, Integer> actionMap = ProfileConstants.getActionsMap();
		if(allowToAdd) {
			enabledActions = enabledActions | actionMap.get("add");
		}
		if(allowToEdit) {
			enabledActions = enabledActions | actionMap.get("edit");
		}
		if(allowToDelete) {
			enabledActions = enabledActions | actionMap.get("delete");
		}
		if(allowToBulkEdit) {
			enabledActions = enabledActions | actionMap.get("bulkedit");
		}
		if(allowToDuplicate) {
			enabledActions = enabledActions | actionMap.get("duplicate");
		}
		if(allowToExport) {
			enabledActions = enabledActions | actionMap.get("export");
		}
		if(allowToImport) {
			enabledActions = enabledActions | actionMap.get("import");
		}
		// Returned in lower-case hex, so for example a combined value of 26 becomes "1a" and 255
		// becomes "ff".
		return Integer.toHexString(enabledActions);
	}
	/**
	 * The shared group, role and user ID fields start as empty strings rather than null.
	 */
	private String sharedGroupIds = "";
	private String sharedRoleIds = "";	
	private String sharedUserIds = "";
	
	/**
	 * @return the sharedUserIds
	 */
	public String getSharedUserIds() {
		return sharedUserIds;
	}
	/**
	 * @param sharedUserIds the sharedUserIds to set
	 */
	public void setSharedUserIds(String sharedUserIds) {
		this.sharedUserIds = sharedUserIds;
	}
	
	/**
	 * @return the sharedGroupIds
	 */
	public String getSharedGroupIds() {
		return sharedGroupIds;
	}
	/**
	 * @param sharedGroupIds the sharedGroupIds to set
	 */
	public void setSharedGroupIds(String sharedGroupIds) {
		this.sharedGroupIds = sharedGroupIds;
	}
	/**
	 * @return the sharedRoleIds
	 */
	public String getSharedRoleIds() {
		return sharedRoleIds;
	}
	/**
	 * @param sharedRoleIds the sharedRoleIds to set
	 */
	public void setSharedRoleIds(String sharedRoleIds) {
		this.sharedRoleIds = sharedRoleIds;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public Long getViewLinkID() {
		return viewLinkID;
	}
	public void setViewLinkID(Long viewLinkID) {
		this.viewLinkID = viewLinkID;
	}
	public int getViewType() {
		return viewType;
	}
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	public Long getViewID() {
		return viewID;
	}
	public void setViewID(Long viewID) {
		this.viewID = viewID;
	}
	public boolean isAutoView() {
		return isAutoView;
	}
	public void setAutoView(boolean isAutoView) {
		this.isAutoView = isAutoView;
	}
	public String getCriteria() {
		return criteria;
	}
	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}
	public List<ViewComponentBean> getViewCompsList() {
		// Returns the stored list itself, so changes by the caller show up in this bean.
		return viewCompsList;
	}
	public void setViewCompsList(List<ViewComponentBean> viewCompsList) {
		this.viewCompsList = viewCompsList;
	}
	public HashMap<String, ViewComponentBean> getViewCompByLabelMap() {
		// Reads viewCompBeansMap; null unless setViewCompByLabelMap has stored one.
		return viewCompBeansMap;
	}
	public void setViewCompByLabelMap(
			HashMap<String, ViewComponentBean> viewCompBeansMap) {
		this.viewCompBeansMap = viewCompBeansMap;
	}
	public String getPageName() {
		return pageName;
	}
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
	public String getPageLinkName() {
		return pageLinkName;
	}
	public void setPageLinkName(String pageLinkName) {
		this.pageLinkName = pageLinkName;
	}
	public Object getSubViewID() {
		return subViewID;
	}
	public void setSubViewID(Object subViewID) {
		this.subViewID = subViewID;
	}
	public CommonTree getCriteriaTree() {
		return criteriaTree;
	}
	public void setCriteriaTree(CommonTree criteriaTree) {
		this.criteriaTree = criteriaTree;
	}
	public CommonTree getSortingTree() {
		return sortingTree;
	}
	public void setSortingTree(CommonTree sortingTree) {
		this.sortingTree = sortingTree;
	}
	public CommonTree getGroupingTree() {
		return groupingTree;
	}
	public void setGroupingTree(CommonTree groupingTree) {
		this.groupingTree = groupingTree;
	}

	public FormBean getFormBean() {
		return formBean;
	}
	public Object getFormID() {
		// Delegates to the form bean, so formBean must be set first.
		return getFormBean().getFormID();
	}
	public void setFormBean(FormBean formBean) {
		this.formBean = formBean;
	}
	public ApplicationBean getAppBean() {
		return appBean;
	}
	public void setAppBean(ApplicationBean appBean) {
		this.appBean = appBean;
	}

	public Long getOwnerZUID() {
		// Delegates to the application bean, so appBean must be set first.
		return getAppBean().getOwnerZUID();
	}
	public String getFormLinkName() {
		// Delegates to the form bean, so formBean must be set first.
		return getFormBean().getFormLinkName();
	}
	
	
	
	public String getZrConfigXML() {
		return zrConfigXML;
	}
	public void setZrConfigXML(String zrConfigXML) {
		this.zrConfigXML = zrConfigXML;
	}
	public Long getZcReportParentID() {
		return zcReportParentID;
	}
	public void setZcReportParentID(Long zcReportParentID) {
		this.zcReportParentID = zcReportParentID;
	}
	public Long getZcReportId() {
		return zcReportId;
	}
	public void setZcReportId(Long zcReportId) {
		this.zcReportId = zcReportId;
	}
	public Long getZrTableId() {
		return zrTableId;
	}
	public void setZrTableId(Long zrTableId) {
		this.zrTableId = zrTableId;
	}
	public String getZcLPType() {
		return zcLPType;
	}
	public void setZcLPType(String zcLPType) {
		this.zcLPType = zcLPType;
	}
	
	
	public int getThemeType() {
		return themeType;
	}
	public void setThemeType(int themeType) {
		this.themeType = themeType;
	}
	
	/**
	 * Plain key to string properties per column, read back through getColProps.
	 */
	private HashMap<String,String> colPropsMap = new HashMap<String,String>();
	/**
	 * Per-column nested beans, keyed the same way as colPropsMap; getColIdVsProps(String) creates
	 * entries on demand.
	 */
	private HashMap<String,ViewBean> colIdVsPropsMap = new HashMap<String,ViewBean>();
	
	public ViewBean getColIdVsProps (String key) {
		// A missing key, or one mapped to null, gets a new empty ViewBean stored under it, so
		// repeated calls with the same key return the same instance.
		if(colIdVsPropsMap.get(key) == null)
		{
			colIdVsPropsMap.put(key, new ViewBean());
			return colIdVsPropsMap.get(key);
		}
		return colIdVsPropsMap.get(key);
	}
	
	public void getColIdVsProps(String key,ViewBean viewBean)
	{
		// Despite its getter-style name, this overload stores viewBean under key and replaces any
		// bean already there.
		colIdVsPropsMap.put(key,viewBean);
	}
	public String getColProps(String key)
	{
		// Returns null for a key that was never set.
		return colPropsMap.get(key);
	}
	
	public void setColProps(String key,String value)
	{
		colPropsMap.put(key, value);
	}
	/**
	 * Returns the live raw-typed map, so entries added through it appear in this bean.
	 */
	public HashMap getColIdVsPropsMap() {
		return colIdVsPropsMap;
	}
	public HashMap getColPropsMap() {
		return colPropsMap;
	}
	
	/**
	 * Builds a default list report for the given form.
	 */
	public static ViewBean getInstance(FormBean formBean) throws Exception {
		// The suffix joins the form link name to form the link base: "Orders" gives
		// "Orders_Report", or "Orders_View" when HiddenApplication reports the app as hidden.
		String reportLinkName = "_Report";
		if (HiddenApplication.isHiddenApplication(formBean.getAppBean()
				.getAppLinkName())) {
			reportLinkName = "_View";
		}
		ViewBean viewBean = new ViewBean();
		String frmLinkName = formBean.getFormLinkName();
		String frmDisplayName = "";
		String viewDisplayName = "";
		String tempViewLinkName = "";
		// Falls back to the AppMessageResources bundle when the form has no bundle of its own, so
		// the message lookup below always has a bundle to use.
		ResourceBundle rb = formBean.getResourceBundle();
		if(rb == null) {
			rb = ResourceBundle.getBundle("AppMessageResources");
		}
		// Uses the form's suggested default report name only when the app passes the isCreator5App
		// check and that suggestion exists and is non-empty; otherwise names come from the form.
		if (ZohoCreatorUtil.isCreator5App(formBean.getAppBean().getAppLinkName())
				&& formBean.getZiaSuggestedNames() != null
				&& StringUtils.isNotEmpty(formBean.getZiaSuggestedNames()
						.getDefaultReportName())) {
			frmDisplayName = formBean.getZiaSuggestedNames()
					.getDefaultReportName();
			// Names longer than 43 characters keep their first 43; a 50-character suggestion
			// becomes its first 43 characters, while one of exactly 43 is kept whole. In this
			// branch the same text is also the link base, with no suffix.
			viewDisplayName = (frmDisplayName.length() > 43) ? frmDisplayName
					.substring(0, 43) : frmDisplayName;
			tempViewLinkName = viewDisplayName;
		} else {
			frmDisplayName = formBean.getFormDisplayName();
			// Same 43-character cap, applied to the form display name; a null name is left as
			// null.
			frmDisplayName = (frmDisplayName != null && frmDisplayName.length() > 43) ? frmDisplayName
					.substring(0, 43) : frmDisplayName;
			// Joins the capped form name, a space and the message looked up under the report key,
			// so a form named "Orders" becomes "Orders " followed by that message text.
			viewDisplayName = frmDisplayName 
					+ " "
					+ PopulationUtil.getMessage(rb, "zc.appedit.pagehead.report", null);
			// The link name gets the same 43-character cap before the suffix is added, so the
			// capped base plus "_Report" is at most 50 characters.
			frmLinkName = (frmLinkName != null && frmLinkName.length() > 43) ? frmLinkName
					.substring(0, 43) : frmLinkName;
			tempViewLinkName = frmLinkName + reportLinkName;
		}
		// The generator receives the app ID, the temporary link base and the kind "view"; its
		// result, not tempViewLinkName, is what the bean stores.
		String viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(
				formBean.getAppBean().getAppID(), tempViewLinkName, "view");
		viewBean.setViewLinkName(viewLinkName);
		viewBean.setViewDisplayName(viewDisplayName);
		viewBean.setFormBean(formBean);
		viewBean.setAppBean(formBean.getAppBean());
		viewBean.setPageID(formBean.getPageID());
		// Places the report right after its form: a form with sequence number 4 yields a report
		// with sequence number 5.
		viewBean.setSeqNo(formBean.getSequenceNumber() + 1);
		// One more than the last view link ID that PopulationUtil reports.
		viewBean.setViewLinkID(PopulationUtil.getLastViewLinkId() + 1L);

		HashMap<String, FormComponentBean> formCompBeans = formBean
				.getFormComponents();
		// Walks a HashMap's keys, so components are visited in no set order; the sequence number
		// copied onto each view component is what records the form's order.
		Iterator<String> formCompNames = formCompBeans.keySet().iterator();
		List<ViewComponentBean> viewCompsList = new ArrayList<ViewComponentBean>();
		while (formCompNames.hasNext()) {
			String formCompLinkName = formCompNames.next();
			// The checks below skip components whose sequence number is -12 and those that
			// PopulationUtil identifies as default fields, buttons, plain text, subforms or
			// sections; each remaining component becomes one column.
			FormComponentBean formCompBean = formCompBeans.get(formCompLinkName);
			// Components with sequence number -12 are skipped
			if (formCompBean.getSequenceNumber() != -12) {
				// Checking for default Fields
				if (PopulationUtil.isDefaultField(formCompLinkName)) {
					continue;
				}
				// Checking for Button type Component
				if (PopulationUtil.isButtonComp(formCompBean)) {
					continue;
				}
				// Checking if it is of Plain_Text Type so that no need to include
				if (PopulationUtil.isPlainTextComp(formCompBean)) {
					continue;
				}
				// Checking if it is of Subform Type
				if (PopulationUtil.isSubFormFormComponent(formCompBean)) {
					continue;
				}
				if(PopulationUtil.isSectionField(formCompBean))
				{
					continue;
				}
			} else {
				// Components with sequence number -12 are dropped here before any other check
				// runs.
				continue;
			}
			// Each view component takes its display name and sequence number from the form
			// component and keeps a reference to that component.
			ViewComponentBean viewCompBean = new ViewComponentBean();
			viewCompBean.setComponentDisplayName(formCompBean.getDisplayName());
			viewCompBean.setFormComponentBean(formCompBean);
			// Copying the form's sequence number keeps the column order tied to the field order,
			// since the iteration order above does not provide one.
			viewCompBean.setSeqNo(formCompBean.getSequenceNumber());
			viewCompsList.add(viewCompBean);
		}
		viewBean.setViewCompsList(viewCompsList);
		viewBean.setViewType(1);
		HashMap<Integer,HashMap<String, ViewBlock>> layoutInfo = new HashMap<Integer,HashMap<String, ViewBlock>>();
		// Default layout blocks are fetched for device type 1 only, using the view type and the
		// app ID; no other device gets an entry here.
		HashMap<String, ViewBlock> deviceSpecificLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(viewBean.getViewType(), 1,formBean.getAppBean().getAppID());
		layoutInfo.put(1,deviceSpecificLayoutInfo);
		// Replaces the map created with the bean, so the returned report holds exactly one device
		// layout.
		viewBean.setLayoutInfo(layoutInfo);
		return viewBean;
	}
	public boolean isUpdate() {
		return isUpdate;
	}
	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	public int getChartType() {
		return chartType;
	}
	public void setChartType(int chartType) {
		this.chartType = chartType;
	}
	public int getChartHeight() {
		return chartHeight;
	}
	public void setChartHeight(int chartHeight) {
		this.chartHeight = chartHeight;
	}
	public int getCharWidth() {
		return charWidth;
	}
	public void setCharWidth(int charWidth) {
		this.charWidth = charWidth;
	}
	public boolean isLegend() {
		return legend;
	}
	public void setLegend(boolean legend) {
		this.legend = legend;
	}
	
	public int getLabelWidth() {
		return labelWidth;
	}
	public void setLabelWidth(int labelWidth) {
		this.labelWidth = labelWidth;
	}

	public int getLabelHeight() {
		return labelHeight;
	}
	public void setLabelHeight(int labelHeight) {
		this.labelHeight = labelHeight;
	}
	
	public int getRecordsPerRow() {
		return recordsPerRow;
	}
	public void setRecordsPerRow(int recordsPerRow) {
		this.recordsPerRow = recordsPerRow;
	}
	
	public int getLabelWidthSel() {
		return labelWidthSel;
	}
	public void setLabelWidthSel(int labelWidthSel) {
		this.labelWidthSel = labelWidthSel;
	}
	
	public WorkFlowSymbolTable getWorkflowDetails(String filterName) {
		// Returns null for a filter name that was never added.
		return workflowDetails.get(filterName);
	}
	
	public void addToWorkflowDetails(String filterName,WorkFlowSymbolTable wfSymTable) {
		this.workflowDetails.put(filterName, wfSymTable);
	}
	
	public LinkedList<String> getFilterComps() {
		return filterComps;
	}

	public void setFilterComps(LinkedList<String> filterComps) {
		this.filterComps = filterComps;
	}
	
	public List<ViewComponentBean> getSortComps() {
		return sortComps;
	}

	public void setSortComps(List<ViewComponentBean> sortComps) {
		this.sortComps = sortComps;
	}
	
	public List<ViewComponentBean> getGroupComps() {
		return groupComps;
	}

	public void setGroupComps(List<ViewComponentBean> groupComps) {
		this.groupComps = groupComps;
	}
	
	public LinkedHashMap<String, CommonTree> getCustomFilters() {
		return customFilters;
	}

	public void setCustomFilters(LinkedHashMap<String, CommonTree> customFilters) {
		this.customFilters = customFilters;
	}

	public String getStartDateField() {
		return startDateField;
	}

	public void setStartDateField(String startDateField) {
		this.startDateField = startDateField;
	}

	public String getEndDateField() {
		return endDateField;
	}

	public void setEndDateField(String endDateField) {
		this.endDateField = endDateField;
	}

	public String getWeekly() {
		return weekly;
	}

	public void setWeekly(String weekly) {
		this.weekly = weekly;
	}
	
	public int getCalendarDispType() {
		return calendarDispType;
	}
	public void setCalendarDispType(int calendarDispType) {
		this.calendarDispType = calendarDispType;
	}
	
	public String getCalendayDispField() {
		return calendayDispField;
	}
	public void setCalendayDispField(String calendayDispField) {
		this.calendayDispField = calendayDispField;
	}
	
	/**
	 * @return the hasLazyComp
	 */
	public boolean hasLazyComp() {
		return hasLazyComp;
	}
	/**
	 * @param hasLazyComp the hasLazyComp to set
	 */
	public void setHasLazyComp(boolean hasLazyComp) {
		this.hasLazyComp = hasLazyComp;
	}
	public void setIsPrint(boolean isPrint) {
		this.isPrint = isPrint;
	}

	public boolean isPrint() {
		return isPrint;
	}
	
	public void setIsPDF(boolean isPDF) {
		this.isPDF = isPDF;
	}

	public boolean isPDF() {
		return isPDF;
	}

	/**
	 * @return the ruleName
	 */
	public String getRuleName() {
		return ruleName;
	}
	/**
	 * @param ruleName the ruleName to set
	 */
	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}
	
	/**
	 * @return the zc_Bold
	 */
	public String getZc_Bold() {
		return zc_Bold;
	}
	/**
	 * @param zc_Bold the zc_Bold to set
	 */
	public void setZc_Bold(String zc_Bold) {
		this.zc_Bold = zc_Bold;
	}
	/**
	 * @return the zc_Italic
	 */
	public String getZc_Italic() {
		return zc_Italic;
	}
	/**
	 * @param zc_Italic the zc_Italic to set
	 */
	public void setZc_Italic(String zc_Italic) {
		this.zc_Italic = zc_Italic;
	}
	/**
	 * @return the zc_Underline
	 */
	public String getZc_Underline() {
		return zc_Underline;
	}
	/**
	 * @param zc_Underline the zc_Underline to set
	 */
	public void setZc_Underline(String zc_Underline) {
		this.zc_Underline = zc_Underline;
	}
	/**
	 * @return the zc_Linethroug
	 */
	public String getZc_Linethroug() {
		return zc_Linethroug;
	}
	/**
	 * @param zc_Linethroug the zc_Linethroug to set
	 */
	public void setZc_Linethroug(String zc_Linethroug) {
		this.zc_Linethroug = zc_Linethroug;
	}
	/**
	 * @return the zc_Fcolor
	 */
	public String getZc_Fcolor() {
		return zc_Fcolor;
	}
	/**
	 * @param zc_Fcolor the zc_Fcolor to set
	 */
	public void setZc_Fcolor(String zc_Fcolor) {
		this.zc_Fcolor = zc_Fcolor;
	}
	/**
	 * @return the zc_Bgcolor
	 */
	public String getZc_Bgcolor() {
		return zc_Bgcolor;
	}
	/**
	 * @param zc_Bgcolor the zc_Bgcolor to set
	 */
	public void setZc_Bgcolor(String zc_Bgcolor) {
		this.zc_Bgcolor = zc_Bgcolor;
	}
	
	/**
	 * @return the map_Icon
	 */
	public String getMap_Icon() {
		return map_Icon;
	}
	
	/**
	 * @param map_Icon the map_Icon to set
	 */
	public void setMap_Icon(String map_Icon) {
		this.map_Icon = map_Icon;
	}
	/**
	 * @return the map_IconColor
	 */
	public String getMap_IconColor() {
		return map_IconColor;
	}
	/**
	 * @param map_IconColor the map_IconColor to set
	 */
	public void setMap_IconColor(String map_IconColor) {
		this.map_IconColor = map_IconColor;
	}
	/**
	 * @return the formatType
	 */
	public int getFormatType() {
		return formatType;
	}
	/**
	 * @param formatType the formatType to set
	 */
	public void setFormatType(int formatType) {
		this.formatType = formatType;
	}
	
	/**
	 * @return the conditionalFormatting
	 */
	public HashMap<String, CommonTree> getConditionalFormatting() {
		return conditionalFormatting;
	}
	/**
	 * @param conditionalFormatting the conditionalFormatting to set
	 */
	public void setConditionalFormatting(HashMap<String, CommonTree> conditionalFormatting) {
		this.conditionalFormatting = conditionalFormatting;
	}
	/**
	 * @return the conditionalFormattingComp
	 */
	public LinkedHashMap<String, ViewComponentBean> getConditionalFormattingComp() {
		return conditionalFormattingComp;
	}
	/**
	 * @param conditionalFormattingComp the conditionalFormattingComp to set
	 */
	public void setConditionalFormattingComp(LinkedHashMap<String, ViewComponentBean> conditionalFormattingComp) {
		this.conditionalFormattingComp = conditionalFormattingComp;
	}
	
	public String getActionFields() {
		return actionFields;
	}
	public String[] getActionFieldsArray() {
		// Requires actionFields to be set; String.split drops trailing empty pieces, so "a,b,,"
		// gives {"a","b"}, while an empty string gives one empty element.
		return actionFields.split(",");
	}
	public void setActionFields(String actionFields) {
		this.actionFields = actionFields;
	}
	/**
	 * @return the ruleId
	 */
	public Long getRuleId() {
		return ruleId;
	}
	/**
	 * @param ruleId the ruleId to set
	 */
	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}
	/**
	 * @return the criteriaExpId
	 */
	public Long getCriteriaExpId() {
		return criteriaExpId;
	}
	/**
	 * @param criteriaExpId the criteriaExpId to set
	 */
	public void setCriteriaExpId(Long criteriaExpId) {
		this.criteriaExpId = criteriaExpId;
	}
	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}
	/**
	 * @param icon the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}
    /**
     * @return the layoutTemplateId
     */
	public Object getLayoutTemplateId() {
		return layoutTemplateId;
	}
	/**
	 * @param layoutTemplateId the layoutTemplateId to set
	 */
	public void setLayoutTemplateId(Object layoutTemplateId) {
		this.layoutTemplateId = layoutTemplateId;
	}
	/**
	 * @return the relatedGroups
	 */
	public HashMap<String, CommonTree> getRelatedGroups() {
		return relatedGroups;
	}
	/**
	 * @param relatedGroups the relatedGroups to set
	 */
	public void setRelatedGroups(HashMap<String, CommonTree> relatedGroups) {
		this.relatedGroups = relatedGroups;
	}
	/**
	 * @return the relatedGroupName
	 */
	public String getRelatedGroupName() {
		return relatedGroupName;
	}
	/**
	 * @param relatedGroupName the relatedGroupName to set
	 */
	public void setRelatedGroupName(String relatedGroupName) {
		this.relatedGroupName = relatedGroupName;
	}
	/**
	 * @return the relatedGroupLink
	 */
	public String getRelatedGroupLink() {
		return relatedGroupLink;
	}
	/**
	 * @param relatedGroupLink the relatedGroupLink to set
	 */
	public void setRelatedGroupLink(String relatedGroupLink) {
		this.relatedGroupLink = relatedGroupLink;
	}
	/**
	 * @return the relatedListName
	 */
	public String getRelatedListName() {
		return relatedListName;
	}
	/**
	 * @param relatedListName the relatedListName to set
	 */
	public void setRelatedListName(String relatedListName) {
		this.relatedListName = relatedListName;
	}
	/**
	 * @return the relatedListLink
	 */
	public String getRelatedListLink() {
		return relatedListLink;
	}
	/**
	 * @param relatedListLink the relatedListLink to set
	 */
	public void setRelatedListLink(String relatedListLink) {
		this.relatedListLink = relatedListLink;
	}
	/**
	 * @return the relatedLists
	 */
	public HashMap<String, ViewBean> getRelatedLists() {
		return relatedLists;
	}
	/**
	 * @param relatedLists the relatedLists to set
	 */
	public void setRelatedLists(HashMap<String, ViewBean> relatedLists) {
		this.relatedLists = relatedLists;
	}
	
	public ViewBean getAutoViewBean() {
		return autoViewBean;
	}
	
	public void setAutoViewBean(ViewBean autoViewBean) {
		this.autoViewBean = autoViewBean;
	}
	
	public String getRelatedListFormLinkName() {
		return relatedListFormLinkName;
	}
	
	public void setRelatedListFormLinkName(String relatedListFormLinkName) {
		this.relatedListFormLinkName = relatedListFormLinkName;
	}
	
	public String getRelatedListFieldLinkName() {
		return relatedListFieldLinkName;
	}
	
	public void setRelatedListFieldLinkName(String relatedListFieldLinkName) {
		this.relatedListFieldLinkName = relatedListFieldLinkName;
	}
	
	public HashMap<String, ViewBean> getRelatedGroupsMap() {
		return relatedGroupsMap;
	}
	
	public void setRelatedGroupsMap(HashMap<String, ViewBean> relatedGroupsMap) {
		this.relatedGroupsMap = relatedGroupsMap;
	}
	
	public CommonTree getAutoViewTree() {
		return autoViewTree;
	}
	
	public void setAutoViewTree(CommonTree autoViewTree) {
		this.autoViewTree = autoViewTree;
	}
	
	public FormComponentBean getRelatedFormCompBean() {
		return relatedFormCompBean;
	}
	
	public void setRelatedFormCompBean(FormComponentBean relatedFormCompBean) {
		this.relatedFormCompBean = relatedFormCompBean;
	}
	
	
	/**
	 * @return isApprovalProcess
	 */
	public boolean isApprovalProcess() {
		return isApprovalProcess;
	}
	
	/**
	 * @param isApprovalProcess
	 */
	public void setIsApprovalProcess(boolean isApprovalProcess) {
		this.isApprovalProcess = isApprovalProcess;
	}
	
	/**
	 * @return the recordLayoutType
	 */
	public String getRecordLayoutType() {
		return recordLayoutType;
	}
	/**
	 * @param recordLayoutType the recordLayoutType to set
	 */
	public void setRecordLayoutType(String recordLayoutType) {
		this.recordLayoutType = recordLayoutType;
	}
	
	/**
	 * @return the isCustomRelatedList
	 */
	public boolean isCustomRelatedList() {
		return isCustomRelatedList;
	}
	/**
	 * @param isCustomRelatedList the isCustomRelatedList to set
	 */
	public void setCustomRelatedList(boolean isCustomRelatedList) {
		this.isCustomRelatedList = isCustomRelatedList;
	}
	
	/**
	 * @return the customRlFuncAppName
	 */
	public String getCustomRlFuncAppName() {
		return customRlFuncAppName;
	}
	/**
	 * @param customRlFuncAppName the customRlFuncAppName to set
	 */
	public void setCustomRlFuncAppName(String customRlFuncAppName) {
		this.customRlFuncAppName = customRlFuncAppName;
	}
	/**
	 * @return the customRlFuncNamespace
	 */
	public String getCustomRlFuncNamespace() {
		return customRlFuncNamespace;
	}
	/**
	 * @param customRlFuncNamespace the customRlFuncNamespace to set
	 */
	public void setCustomRlFuncNamespace(String customRlFuncNamespace) {
		this.customRlFuncNamespace = customRlFuncNamespace;
	}
	/**
	 * @return the customRlFuncName
	 */
	public String getCustomRlFuncName() {
		return customRlFuncName;
	}
	/**
	 * @param customRlFuncName the customRlFuncName to set
	 */
	public void setCustomRlFuncName(String customRlFuncName) {
		this.customRlFuncName = customRlFuncName;
	}
	/**
	 * @return the customRlFuncArgList
	 */
	public List<FormComponentBean> getCustomRlFuncArgList() {
		return customRlFuncArgList;
	}
	/**
	 * @param customRlFuncArgList the customRlFuncArgList to set
	 */
	public void setCustomRlFuncArgList(List<FormComponentBean> customRlFuncArgList) {
		this.customRlFuncArgList = customRlFuncArgList;
	}
	
	/**
	 * @return the quick view custom layouts map
	 */
	public Map<String, Map<String, Object>> getQVCustomLayouts() {
		return qvCustomLayoutMap;
	}
	/**
	 * Replaces the quick view custom layouts map.
	 */
	public void addQVCustomLayouts(Map<String, Map<String, Object>> customLayoutMap ) {
		// Despite its name, this replaces the whole quick view layout map rather than adding
		// entries.
		this.qvCustomLayoutMap = customLayoutMap;
	}
	
	/**
	 * @return the customLayoutTree
	 */
	public CommonTree getCustomLayoutTree() {
		return customLayoutTree;
	}
	/**
	 * @param customLayoutTree the customLayoutTree to set
	 */
	public void setCustomLayoutTree(CommonTree customLayoutTree) {
		this.customLayoutTree = customLayoutTree;
	}
	/**
	 * @return the viewTree
	 */
	public ViewTree getViewTree() {
		return viewTree;
	}
	/**
	 * @param viewTree the viewTree to set
	 */
	public void setViewTree(ViewTree viewTree) {
		this.viewTree = viewTree;
	}
	/** 
	 * @return viewDeviceConfigId
	 */
	public Object getViewDeviceConfigId() {
		return viewDeviceConfigId;
	}
	/**
	 * @param viewDeviceConfigId
	 */
	public void setViewDeviceConfigId(Object viewDeviceConfigId) {
		this.viewDeviceConfigId = viewDeviceConfigId;
	}
	/** 
	 * @return int
	 */
	public int getDeviceType() {
		// Reads deviceType1, the field written by setDeviceType1.
		return deviceType1;
	}
	/**
	 * @param deviceType1
	 */
	public void setDeviceType1(int deviceType1) {
		this.deviceType1 = deviceType1;
	}
	/** 
	 * @return JSONArray
	 */
	public JSONArray getLayoutFields() {
		// A null field gives null without parsing; otherwise a new JSONArray is built each call,
		// so callers never share one parsed array.
		try {
			return this.layoutFields != null ? new JSONArray(this.layoutFields) : null;
		} catch (JSONException e) {
			// Malformed text is logged at SEVERE and the method returns null, so a null result
			// means either unset or unparseable text.
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return null;
	}
	/**
	 * @param layoutFields
	 */
	public void setLayoutFields(String layoutFields) {
		this.layoutFields = layoutFields;
	}
	/**
	 * @return viewComponentBean
	 */
	public ViewComponentBean getViewComponentBean() {
		return viewComponentBean;
	}
	/**
	 * @param viewComponentBean
	 */
	public void setViewComponentBean(ViewComponentBean viewComponentBean) {
		this.viewComponentBean = viewComponentBean;
	}
	/** 
	 * @return Object
	 */
	public Object getTabId() {
		return tabId;
	}
	/**
	 * @param tabId
	 */
	public void setTabId(Object tabId) {
		this.tabId = tabId;
	}
	/** 
	 * @return String
	 */
	public String getTabName() {
		return tabName;
	}
	/**
	 * @param tabName
	 */
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	/** 
	 * @return Integer
	 */
	public Integer getTabSeqNo() {
		return tabSeqNo;
	}
	/**
	 * @param tabSeqNo
	 */
	public void setTabSeqNo(Integer tabSeqNo) {
		this.tabSeqNo = tabSeqNo;
	}
	/** 
	 * @return boolean
	 */
	public boolean isNeedToDeleteField() {
		return isNeedToDeleteField;
	}
	/**
	 * @param isNeedToDeleteField
	 */
	public void setNeedToDeleteField(boolean isNeedToDeleteField) {
		this.isNeedToDeleteField = isNeedToDeleteField;
	}
	/**
	 * @return int
	 */
	public int getLayoutType() {
		return layoutType;
	}
	/**
	 * @param layoutType
	 */
	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}
	/**
	 * @return String
	 */
	public String getLayoutTypeIdentifier() {
		return layoutTypeIdentifier;
	}
	/**
	 * @param layoutTypeIdentifier
	 */
	public void setLayoutTypeIdentifier(String layoutTypeIdentifier) {
		this.layoutTypeIdentifier = layoutTypeIdentifier;
	}
	/**
	 * @return Object
	 */
	public Object getTemplateId() {
		return templateId;
	}
	/**
	 * @param templateId
	 */
	public void setTemplateId(Object templateId) {
		this.templateId = templateId;
	}
	/**
	 * @return int
	 */
	public int getTemplateType() {
		return templateType;
	}
	/**
	 * @param templateType
	 */
	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}
	/**
	 * @return int
	 */
	public int getFiedIndex() {
		// Getter paired with setFieldIndex; it returns fieldIndex under this method name.
		return fieldIndex;
	}
	/**
	 * @param fieldIndex
	 */
	public void setFieldIndex(int fieldIndex) {
		this.fieldIndex = fieldIndex;
	}
	/**
	 * @return boolean
	 */
	public boolean isCustomLayout() {
		return isCustomLayout;
	}
	/**
	 * @param isCustomLayout
	 */
	public void setCustomLayout(boolean isCustomLayout) {
		this.isCustomLayout = isCustomLayout;
	}
	/**
	 * @return String
	 */
	public String getLayoutContent() {
		return layoutContent;
	}
	/**
	 * @param layoutContent
	 */
	public void setLayoutContent(String layoutContent) {
		this.layoutContent = layoutContent;
	}
	public String getLayoutCacheContent() {
		return layoutCacheContent;
	}
	/**
	 * @param layoutContent
	 */
	public void setLayoutCacheContent(String layoutContent) {
		// The parameter is named layoutContent, but only layoutCacheContent is written;
		// layoutContent is left alone.
		this.layoutCacheContent = layoutContent;
	}
	/**
	 * @return String
	 */
	public String getLayoutDisplayName() {
		return layoutDisplayName;
	}
	/**
	 * @param layoutDisplayName
	 */
	public void setLayoutDisplayName(String layoutDisplayName) {
		this.layoutDisplayName = layoutDisplayName;
	}
	/**
	 * @return String
	 */
	public String getLayoutLinkName() {
		return layoutLinkName;
	}
	/**
	 * @param layoutLinkName
	 */
	public void setLayoutLinkName(String layoutLinkName) {
		this.layoutLinkName = layoutLinkName;
	}
	/**
	 * @return allowedViews
	 */
	public String getAllowedViews() {
		return allowedViews;
	}
	/**
	 * @return allowedViews split on commas, or an empty array when unset
	 */
	public String[] getAllowedViewsList() {
		// Null gives an empty array instead of null; "1,3" gives {"1","3"}.
		return allowedViews != null ? allowedViews.split(",") : new String[0];
	}
	/**
	 * @param allowedViews
	 */
	public void setAllowedViews(String allowedViews) {
		this.allowedViews = allowedViews;
	}
	
	/**
	 * @return defaultYearType
	 */
	public String getDefaultYearType() {
		return defaultYearType;
	}
	/**
	 * @param defaultYearType
	 */
	public void setDefaultYearType(String defaultYearType) {
		this.defaultYearType = defaultYearType;
	}
	/**
	 * @return defaultYearValue
	 */
	public int getDefaultYearValue() {
		return defaultYearValue;
	}
	/**
	 * @param defaultYearValue
	 */
	public void setDefaultYearValue(int defaultYearValue) {
		this.defaultYearValue = defaultYearValue;
	}
	/**
	 * @return defaultMonthType
	 */
	public String getDefaultMonthType() {
		return defaultMonthType;
	}
	/**
	 * @param defaultMonthType
	 */
	public void setDefaultMonthType(String defaultMonthType) {
		this.defaultMonthType = defaultMonthType;
	}
	/**
	 * @return defaultMonthValue
	 */
	public int getDefaultMonthValue() {
		return defaultMonthValue;
	}
	/**
	 * @param defaultMonthValue
	 */
	public void setDefaultMonthValue(int defaultMonthValue) {
		this.defaultMonthValue = defaultMonthValue;
	}
	/**
	 * @return defaultDayType
	 */
	public String getDefaultDayType() {
		return defaultDayType;
	}
	/**
	 * @param defaultDayType
	 */
	public void setDefaultDayType(String defaultDayType) {
		this.defaultDayType = defaultDayType;
	}
	/**
	 * @return defaultDayValue
	 */
	public int getDefaultDayValue() {
		return defaultDayValue;
	}
	/**
	 * @param defaultDayValue
	 */
	public void setDefaultDayValue(int defaultDayValue) {
		this.defaultDayValue = defaultDayValue;
	}
	/**
	 * @return JSONArray 
	 */
	public JSONArray getActionDetails() {
		return actionDetails;
	}
	/**
	 * @param actionDetails
	 */
	public void setActionDetails(JSONArray actionDetails) {
		this.actionDetails = actionDetails;
	}
	/**
	 * @return Integer
	 */
	public Integer getBlockType() {
		return blockType;
	}
	/**
	 * @param blockType
	 */
	public void setBlockType(Integer blockType) {
		this.blockType = blockType;
	}
	/**
	 * @return Object
	 */
	public Object getViewTemplateConfigId() {
		return viewTemplateConfigId;
	}
	/**
	 * @param viewTemplateConfigId
	 */
	public void setViewTemplateConfigId(Object viewTemplateConfigId) {
		this.viewTemplateConfigId = viewTemplateConfigId;
	}
	/**
	 * @return Object
	 */
	public Object getQuickViewTemplateConfigId() {
		return quickViewTemplateConfigId;
	}
	/**
	 * @param quickViewTemplateConfigId
	 */
	public void setQuickViewTemplateConfigId(Object quickViewTemplateConfigId) {
		this.quickViewTemplateConfigId = quickViewTemplateConfigId;
	}
	/**
	 * @return Object
	 */
	public Object getDetailViewViewTemplateConfigId() {
		// Getter paired with setDetailViewTemplateConfigId; it returns detailViewTemplateConfigId.
		return detailViewTemplateConfigId;
	}
	/**
	 * @param detailViewTemplateConfigId
	 */
	public void setDetailViewTemplateConfigId(Object detailViewTemplateConfigId) {
		this.detailViewTemplateConfigId = detailViewTemplateConfigId;
	}
	/**
	 * @return HashMap
	 */
	public HashMap<Integer, HashMap<String, Object>> getViewTemplateInfo() {
		return viewTemplateInfo;
	}
	/**
	 * @param viewTemplateInfo
	 */
	public void setViewTemplateInfo(HashMap<Integer, HashMap<String, Object>> viewTemplateInfo) {
		this.viewTemplateInfo = viewTemplateInfo;
	}
	/**
	 * @return HashMap
	 */
	public HashMap<Integer, HashMap<String, ViewBlock>> getLayoutInfo() {
		// Returns the live map, so callers that change it change this bean's layout directly.
		return layoutInfo;
	}
	/**
	 * @param layoutInfo
	 */
	public void setLayoutInfo(HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo) {
		this.layoutInfo = layoutInfo;
	}
	/**
	 * @param devicetype
	 * @param layoutInfo
	 */
	public void addToLayoutInfo(Integer devicetype, HashMap<String, ViewBlock> layoutInfo) {
		// Recreates the map when setLayoutInfo has stored null, so adding a device layout never
		// fails on a missing outer map.
		if (this.layoutInfo == null) {
			this.layoutInfo = new HashMap<Integer, HashMap<String, ViewBlock>>();
		}
		// Replaces any layout already stored for this device type rather than merging blocks.
		this.layoutInfo.put(devicetype, layoutInfo);
	}
	/**
	 * @return String
	 */
	public String getActions() {
		return actions;
	}
	/**
	 * @param actions
	 */
	public void setActions(String actions) {
		this.actions = actions;
	}
	/**
	 * @return String
	 */
	public String getActionIdentifier() {
		return actionIdentifier;
	}
	/**
	 * @param actionIdentifier
	 */
	public void setActionIdentifier(String actionIdentifier) {
		this.actionIdentifier = actionIdentifier;
	}
	/**
	 * @return String
	 */
	public String getDataBlockIdentifier() {
		return dataBlockIdentifier;
	}
	/**
	 * @param dataBlockIdentifier
	 */
	public void setDataBlockIdentifier(String dataBlockIdentifier) {
		this.dataBlockIdentifier = dataBlockIdentifier;
	}
	/**
	 * @return String
	 */
	public String getSeqDataBlockIdentifiers() {
		return seqDataBlockIdentifiers;
	}
	/**
	 * @param seqDataBlockIdentifiers
	 */
	public void setSeqDataBlockIdentifiers(String seqDataBlockIdentifiers) {
		this.seqDataBlockIdentifiers = seqDataBlockIdentifiers;
	}
	/**
	 * @return String
	 */
	public String getMappingFormCompID() {
		return mappingFormCompID;
	}
	/**
	 * @param mappingFormCompID
	 */
	public void setMappingFormCompID(String mappingFormCompID) {
		this.mappingFormCompID = mappingFormCompID;
	}
	/**
	 * @return Boolean
	 */
	public Boolean isSubFormFieldAdd() {
		// Returns the Boolean wrapper, which is null only if a caller stored null.
		return isSubFormFieldAdd;
	}
	/**
	 * @param isSubFormFieldAdd
	 */
	public void setIsSubFormFieldAdd(Boolean isSubFormFieldAdd) {
		this.isSubFormFieldAdd = isSubFormFieldAdd;
	}
	/**
	 * @return String
	 */
	public String getSubFormCompLinkName() {
		return subFormCompLinkName;
	}
	/**
	 * @param subFormCompLinkName
	 */
	public void setSubFormCompLinkName(String subFormCompLinkName) {
		this.subFormCompLinkName = subFormCompLinkName;
	}
	/**
	 * @return boolean
	 */
	public boolean isViewBlockChange() {
		return isViewBlockChange;
	}
	/**
	 * @param isViewBlockChange
	 */
	public void setIsViewBlockChange(boolean isViewBlockChange) {
		this.isViewBlockChange = isViewBlockChange;
	}
	/**
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param displayType
	 */
	public void setDisplayType(Integer displayType) {
		this.displayType = displayType;
	}
	/**
	 * @return Integer
	 */
	public Integer getDisplayType() {
		return displayType;
	}
	/**
	 * @param isTitleConfigured
	 */
	public void setIsTitleConfigured(Boolean isTitleConfigured) {
		this.isTitleConfigured = isTitleConfigured;
	}
	/**
	 * @return Boolean
	 */
	public Boolean isTitleConfigured() {
		// Returns the Boolean wrapper as stored, starting false.
		return isTitleConfigured;
	}
	/**
	 * @return Long
	 */
	public Long getGroupingField() {
		return groupingField;
	}
	/**
	 * @param groupingField
	 */
	public void setGroupingField(Long groupingField) {
		this.groupingField = groupingField;
	}
	/**
	 * @return boolean
	 */
	public boolean getIsShowEmptyCategory() {
		// These accessors read and write isShowKanbanEmptyCategory although their names leave out
		// "Kanban"; the "other category" pair below does the same with its own field.
		return this.isShowKanbanEmptyCategory;
	}
	/**
	 * @param showEmptyCategory
	 */
	public void setIsShowEmptyCategory(boolean showEmptyCategory) {
		this.isShowKanbanEmptyCategory = showEmptyCategory;
	}
	/**
	 * @return boolean
	 */
	public boolean getIsShowOtherCategory() {
		return this.isShowKanbanOtherCategory;
	}
	/**
	 * @param showOtherCategory
	 */
	public void setIsShowOtherCategory(boolean showOtherCategory) {
		this.isShowKanbanOtherCategory = showOtherCategory;
	}
	/**
	 * @return kanbanEmptyCategoryName
	 */
	public String getKanbanEmptyCategoryName() {
		return kanbanEmptyCategoryName;
	}
	/**
	 * @param emptyCategoryName
	 */
	public void setKanbanEmptyCategoryName(String emptyCategoryName) {
		this.kanbanEmptyCategoryName = emptyCategoryName;
	}
	/**
	 * @return kanbanOtherCategoryName
	 */
	public String getKanbanOtherCategoryName() {
		return kanbanOtherCategoryName;
	}
	/**
	 * @param otherCategoryName
	 */
	public void setKanbanOtherCategoryName(String otherCategoryName) {
		this.kanbanOtherCategoryName = otherCategoryName;
	}
	/**
	 * @return String
	 */
	public String getKanbanFilterCriteriaStr() {
		// Reads categoryFilterCriteriaStr, which the matching setter writes.
		return categoryFilterCriteriaStr;
	}
	/**
	 * @param categoryCritStr
	 */
	public void setKanbanFilterCriteriaStr(String categoryCritStr) {
		this.categoryFilterCriteriaStr = categoryCritStr;
	}
	/**
	 * @return isKanbanShowCountEnabled
	 */
	public Boolean getIsKanbanShowCountEnabled() {
		return isKanbanShowCountEnabled;
	}
	/**
	 * @param isKanbanShowCountEnabled
	 */
	public void setIsKanbanShowCountEnabled(Boolean isKanbanShowCountEnabled) {
		this.isKanbanShowCountEnabled = isKanbanShowCountEnabled;
	}
	/**
	 * @return int
	 */
	public int getKanbanGrpFilterType() {
		// Unboxes categoryFilterType, so pass a non-null Integer to the setter.
		return this.categoryFilterType;
	}
	/**
	 * @param kanbanGrpFieldFilterType
	 */
	public void setKanbanGrpFilterType(Integer kanbanGrpFieldFilterType) {
		this.categoryFilterType = kanbanGrpFieldFilterType;
	}
	/**
	 * @return int
	 */
	public int getKanbanGrpFieldSortOrder() {
		// Unboxes categorySortOrder, so pass a non-null Integer to the setter.
		return this.categorySortOrder;
	}

	/**
	 * @param kanbanGrpFieldSortOrder
	 */
	public void setKanbanGrpFieldSortOrder(Integer kanbanGrpFieldSortOrder) {
		this.categorySortOrder = kanbanGrpFieldSortOrder;
	}
	/**
	 * @return kanbanCategoryConfig
	 */
	public String getKanbanCategoryConfig() {
		return kanbanCategoryConfig;
	}
	/**
	 * @param kanbanCategoryConfig
	 */
	public void setKanbanCategoryConfig(String kanbanCategoryConfig) {
		this.kanbanCategoryConfig = kanbanCategoryConfig;
	}
	/**
	 * @return kanbanGroupFieldLinkName
	 */
	public String getKanbanGroupFieldLinkName() {
		return kanbanGroupFieldLinkName;
	}
	/**
	 * @param kanbanGroupFieldLinkName
	 */
	public void setKanbanGroupFieldLinkName(String kanbanGroupFieldLinkName) {
		this.kanbanGroupFieldLinkName = kanbanGroupFieldLinkName;
	}
	/**
	 * @return boolean
	 */
	public boolean isDuplicateView() {
		return isDuplicateView;
	}
	/**
	 * @param isDuplicateView
	 */
	public void setDuplicateView(boolean isDuplicateView) {
		this.isDuplicateView = isDuplicateView;
	}
	/**
	 * @return boolean
	 */
	public boolean isLayoutInfoPopulated() {
		return isLayoutInfoPopulated;
	}
	/**
	 * @param isLayoutInfoPopulated
	 */
	public void setLayoutInfoPopulated(boolean isLayoutInfoPopulated) {
		this.isLayoutInfoPopulated = isLayoutInfoPopulated;
	}
	/**
	 * @return HashMap<String,Object>
	 */
	public HashMap<String, Object> getSectionIdMap() {
		return sectionIdMap;
	}
	/**
	 * @param sectionIdMap
	 */
	public void setSectionIdMap(HashMap<String, Object> sectionIdMap) {
		this.sectionIdMap = sectionIdMap;
	}
	/**
	 * @return Long
	 */
	public Long getBaseFormID() {
		return baseFormID;
	}
	/**
	 * @param baseFormID
	 */
	public void setBaseFormID(Long baseFormID) {
		this.baseFormID = baseFormID;
	}
	/**
	 * @return Long
	 */
	public Long getMappingField() {
		return mappingField;
	}
	/**
	 * @param mappingField
	 */
	public void setMappingField(Long mappingField) {
		this.mappingField = mappingField;
	}
	/**
	 * @return Integer
	 */
	public Integer getLocationType() {
		return locationType;
	}
	/**
	 * @param locationType
	 */
	public void setLocationType(Integer locationType) {
		this.locationType = locationType;
	}
	/**
	 * @return String
	 */
	public String getLatitude() {
		return latitude;
	}
	/**
	 * @param latitude
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	/**
	 * @return String
	 */
	public String getLongitude() {
		return longitude;
	}
	/**
	 * @param longitude
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	/**
	 * @return Integer
	 */
	public Integer getRadius() {
		return radius;
	}
	/**
	 * @param radius
	 */
	public void setRadius(Integer radius) {
		this.radius = radius;
	}
	/**
	 * @return Integer
	 */
	public Integer getUnits() {
		return units;
	}
	/**
	 * @param units
	 */
	public void setUnits(Integer units) {
		this.units = units;
	}
	/**
	 * @return String
	 */
	public String getMappingFieldLinkName() {
		return mappingFieldLinkName;
	}
	/**
	 * @param mappingFieldLinkName
	 */
	public void setMappingFieldLinkName(String mappingFieldLinkName) {
		this.mappingFieldLinkName = mappingFieldLinkName;
	}
	/**
	 * @return boolean
	 */
	public boolean isPopulateRelatedView() {
		return isPopulateRelatedView;
	}
	/**
	 * @param isPopulateRelatedView
	 */
	public void setIsPopulateRelatedView(boolean isPopulateRelatedView) {
		this.isPopulateRelatedView = isPopulateRelatedView;
	}
	public boolean isPopulateRelatedViewFields() {
		return isPopulateRelatedViewFields;
	}
	public void setIsPopulateRelatedViewFields(boolean isPopulateRelatedViewFields) {
		this.isPopulateRelatedViewFields = isPopulateRelatedViewFields;
	}
	public boolean isDeleteViewAction() {
		return isDeleteViewAction;
	}
	public void setIsDeleteViewAction(boolean isDeleteViewAction) {
		this.isDeleteViewAction = isDeleteViewAction;
	}
	/**
	 * @return the isHidden
	 */
	public boolean isHidden() {
		return isHidden;
	}
	/**
	 * @param isHidden the isHidden to set
	 */
	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}
	/**
	 * @return activePrintTemplateName
	 */
	public String getActivePrintTemplateName() {
		return activePrintTemplateName;
	}
	/**
	 * @param activePrintTemplateName the activePrintTemplateName to set
	 */
	public void setActivePrintTemplateName(String activePrintTemplateName) {
		this.activePrintTemplateName = activePrintTemplateName;
	}
	/**
	 * @return the mobileIcon
	 */
	public String getMobileIcon() {
		return mobileIcon;
	}
	/**
	 * @param mobileIcon the mobileIcon to set
	 */
	public void setMobileIcon(String mobileIcon) {
		this.mobileIcon = mobileIcon;
	}
	/**
	 * @return the tabletIcon
	 */
	public String getTabletIcon() {
		return tabletIcon;
	}
	/**
	 * @param tabletIcon the tabletIcon to set
	 */
	public void setTabletIcon(String tabletIcon) {
		this.tabletIcon = tabletIcon;
	}
	/**
	 * @param deviceType
	 * @return icon from deviceType
	 */
	public String getIcon(int deviceType) {
		// Device type 2 picks the mobile icon, 3 the tablet icon, and any other value, 1 included,
		// the general icon; the pick can be null if that icon was never set.
		switch (deviceType) {
		case 2:
			return mobileIcon;
		case 3:
			return tabletIcon;
		default:
			return icon;
		}
	}
	private HashMap<Integer, String> iconMap = null;
	public HashMap<Integer, String> getIconMap() {
		// The map is created on first call and then kept, with keys matching getIcon(int): 1, 2
		// and 3.
		if(iconMap == null) {
			iconMap = new HashMap<Integer, String>();
		}
		// Only non-null icons are written, and entries are only added or overwritten, so a key
		// already in the map keeps its earlier value if its icon field has since become null.
		if(icon != null) {
			iconMap.put(1, icon);
		}
		if(mobileIcon != null) {
			iconMap.put(2, mobileIcon);
		}
		if(tabletIcon != null) {
			iconMap.put(3, tabletIcon);
		}
		// Returns the stored map itself, so callers see and can change this bean's copy.
		return iconMap;
	}
	/**
	 * @return defalutDateValue
	 */
	public String getDefalutDateValue() {
		return defalutDateValue;
	}
	/**
	 * @param defalutDateValue the defalutDateValue to set
	 */
	public void setDefalutDateValue(String defalutDateValue) {
		this.defalutDateValue = defalutDateValue;
	}
	/**
	 * @return hasCustomLazyComponent
	 */
	public boolean isHasCustomLazyComponent() {
		return hasCustomLazyComponent;
	}
	/**
	 * @param hasCustomLazyComponent the hasCustomLazyComponent to set
	 */
	public void setHasCustomLazyComponent(boolean hasCustomLazyComponent) {
		this.hasCustomLazyComponent = hasCustomLazyComponent;
	}
	/**
	 * @return HashMap<String, ViewComponentBean>
	 */
	public HashMap<String, ViewComponentBean> getAddedViewComponentBeans() {
		// Returns the live map; it starts empty with the bean.
		return addedViewComponentBeans;
	}
	/**
	 * @param addedViewComponentBeans
	 */
	public void setAddedViewComponentBeans(
			HashMap<String, ViewComponentBean> addedViewComponentBeans) {
		this.addedViewComponentBeans = addedViewComponentBeans;
	}
	/**
	 * @return isDataSyncRequired
	 */
	public boolean isDataSyncRequired() {
		return isDataSyncRequired;
	}
	/**
	 * @param isDataSyncRequired
	 */
	public void setDataSyncRequired(boolean isDataSyncRequired) {
		this.isDataSyncRequired = isDataSyncRequired;
	}
	

	public void setC5BasedReport(boolean isC5BasedReport) {
		 this.isC5BasedReport = isC5BasedReport;
	}

	public boolean isC5BasedReport() {
		return isC5BasedReport;
	}
	/**
	 * @return isPivotAdd
	 */
	public boolean isPivotAdd() {
		return isPivotAdd;
	}
	/**
	 * @param isPivotAdd
	 */
	public void setPivotAdd(boolean isPivotAdd) {
		this.isPivotAdd = isPivotAdd;
	}
	/**
	 * @return changeSubformPrimaryFieldsMap
	 */
	public Map<String, String> getChangeSubformPrimaryFieldsMap() {
		// Null until set through setChangeSubformPrimaryFieldsMap.
		return changeSubformPrimaryFieldsMap;
	}
	/**
	 * @param changeSubformPrimaryFieldsMap
	 */
	public void setChangeSubformPrimaryFieldsMap(
			Map<String, String> changeSubformPrimaryFieldsMap) {
		this.changeSubformPrimaryFieldsMap = changeSubformPrimaryFieldsMap;
	}
}
