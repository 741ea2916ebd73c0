/*
 * Holds the editable settings of one report (view) while an application is built or changed, and
 * builds a default report for a form. getInstance starts from a FormBean: it picks the display
 * name and link name, copies the app and device-section data, turns the form's eligible fields
 * into numbered ViewComponentBeans, and attaches a default layout for device type 1. Other code
 * then fills the remaining state through setters: permission flags, criteria, sort and group parse
 * trees, per-device layouts, calendar, kanban, map and chart settings, custom actions and
 * conditional formatting rules. Most accessors store and return references as given, so a caller
 * that changes a returned list or map changes the bean itself. A few members compute results: an
 * action bitmask as hex, an icon chosen per device, maps that fill themselves lazily, and
 * replace-by-name adds for actions and formatting rules.
 */
package com.zoho.creator.edit.view.bean;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.deluge.dszip.ComponentBeanStatus;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.populate.PostDSPopulationHolder;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.application.HiddenApplication;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.View_To_BaseCriteria_Workflow;
import com.zoho.creator.metaobject.view.ViewMetaImpl;
import com.zoho.creator.ml.consumer.vertical.Zia;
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
import java.util.stream.Collectors;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fields are mostly given defaults here and then changed only through setters, which do no
 * validation. Several getters unbox or dereference fields, so some setters have to run before
 * those getters are called.
 */
public class ViewBean implements ComponentBeanStatus
{
	/**
	 * Used only by getLayoutFields, to record a JSON parse failure before that method returns
	 * null.
	 */
	private static final Logger LOGGER = Logger.getLogger(ViewBean.class.getName());
	private String viewDisplayName = null;
	private String viewLinkName = null;
	/**
	 * Stays null until set. getInstance sets it to 0 when the form carries device sections, and to
	 * the form's own page id otherwise.
	 */
	private Long pageID = null;//NO I18N
	/**
	 * -1 until assigned. getInstance gives a new report the form's sequence number plus one, so
	 * the report sorts right after its form.
	 */
	private int seqNo = -1;//NO I18N
	private boolean allowToAdd = false;//NO I18N
	private boolean allowToEdit = false;//NO I18N
	private boolean allowToDelete = false;//NO I18N
	private boolean allowToBulkEdit = false;//NO I18N
	private boolean allowToDuplicate = false;//NO I18N
	private boolean allowToEditOnlyVisibleFields = false;//NO I18N
	private boolean displayGroupRecCount = false;//NO I18N
	private boolean allowToImport = false;//NO I18N
	private boolean allowToExport = false;//NO I18N
	/**
	 * Default 2. getVisibilityTo returns it unchanged, and its meaning comes from whoever reads
	 * it.
	 */
	private int visibilityTo = 2;
	private boolean allPortalusers = false;//NO I18N
	private boolean allAppusers = false;//NO I18N
	/**
	 * Default 10 until setPageSize replaces it. No bounds are checked.
	 */
	private int pageSize = 10;//NO I18N
	private Long viewLinkID = null;
	/**
	 * getInstance sets this to 1 again explicitly. getDelugeType turns it into a type string
	 * through ViewConstants.getViewDelugeType.
	 */
	private int viewType = 1;
	private Long viewID = null;
	private boolean isAutoView = false;
	private String criteria = null;
	/**
	 * Starts as an empty raw ArrayList. setViewCompsList replaces it by reference, and
	 * getViewCompsList returns the live list. getViewCompsFieldsList returns a filtered copy of
	 * it.
	 */
	private List<ViewComponentBean> viewCompsList = new ArrayList();
	/**
	 * Null until setViewCompByLabelMap is called. getViewCompByLabelMap returns this same map,
	 * keyed by String.
	 */
	private HashMap<String, ViewComponentBean> viewCompBeansMap = null;
	/**
	 * Null until set. getChangeSubformPrimaryFieldsMap returns it as stored, so callers must allow
	 * for null.
	 */
	private Map<String,String> changeSubformPrimaryFieldsMap = null;
	private List<ConditionalFormattingBean> conditionalFormattingBeanList = new ArrayList<>();
	private String pageName = null;
	private String pageLinkName = null;
	private Object subViewID = null;
	
	/**
	 * This tree and the kanban, sorting and grouping trees below stay null until their setters
	 * run. No parsing happens inside this bean.
	 */
	private CommonTree criteriaTree = null;
	private CommonTree kanbanCustomCriteriaTree = null;
	private CommonTree sortingTree = null;
	private CommonTree groupingTree = null;
	
	/**
	 * Width and height both default to -1, which marks a value that was never assigned. The
	 * setters accept any int.
	 */
	private int labelWidth = -1;
	private int labelHeight = -1;
	/**
	 * getInstance may fill this from the icon recommender. getIcon(int) falls back to it for
	 * device types other than 2 and 3, and getIconMap puts it under key 1.
	 */
	private String icon = null;

	private String mobileIcon = null;

	private String tabletIcon = null;

	
	private Long sectionID = null;
	private CommonTree customLayoutTree;
	private ViewTree viewTree = null;
	private FormBean formBean = null;
	private FormBean kanbanRelFormBean = null;
	private ApplicationBean appBean = null;
	private boolean leftAligned = true;//NO I18N
	/**
	 * Defaults to true, so a bean counts as an update until setUpdate(false) is called.
	 */
	private boolean isUpdate = true;//method to differentiate update and Addition
	
	private boolean isPrint = false;
	private boolean isPDF = false;

	/**
	 * Null until set. getFilterCompsList returns a fresh empty LinkedList in that case, and that
	 * empty list is not stored, so anything added to it is lost.
	 */
	private LinkedList<String> filterComps = null;
	/**
	 * Null until set. getSortCompsList and getGroupCompsList return a new empty ArrayList in place
	 * of null, without storing it.
	 */
	private List<ViewComponentBean> sortComps = null;
	private List<ViewComponentBean> groupComps = null;
	/**
	 * A LinkedHashMap keeps filters in the order they were put in, keyed by name and holding each
	 * filter's parse tree.
	 */
	private LinkedHashMap<String,CommonTree> customFilters = null;
	/**
	 * Starts as an empty LinkedList rather than null, so getCustomFiltersList can be iterated
	 * without a null check unless a setter stores null.
	 */
	private List<HashMap<String,String>> customFiltersList = new LinkedList<HashMap<String, String>>();
	/**
	 * Searched linearly by getCustomAction, either by view component id or by name.
	 * setCustomActions replaces the whole list.
	 */
	private List<Actions> customActions = new ArrayList<Actions>();
	/**
	 * addCustomActionBean keeps at most one entry per base action name. The row and non-row
	 * getters split this list into new lists.
	 */
	private List<ActionBean> customActionBeans = new ArrayList<ActionBean>();
	private String templateLinkName = null;
	
	private boolean hasLazyComp = false;
	private boolean isApprovalProcess = false;
	private String recordLayoutType = null;
	private JSONArray actionDetails; // to capture report customActions details like action name, label name
	//layout withtemplate
	private Object layoutTemplateId;
	private boolean isDuplicateView = false;
	/**
	 * A plain flag with no logic attached inside this bean. It defaults to false and changes only
	 * through setLayoutInfoPopulated.
	 */
	private boolean isLayoutInfoPopulated = false;
	private HashMap<String,Object> sectionIdMap = null;
	private Long baseFormID = null;
	
	/*- * to capture whether this is a self managed one or using anyone of the master components */
	private boolean hasCustomLazyComponent = false;
	
	/*- * to capture the newly added fields */
	private HashMap<String,ViewComponentBean> addedViewComponentBeans = new HashMap<String,ViewComponentBean>();
	
	
	/**
	 * @return the isUVCPresent
	 */
	public boolean isUVCPresent() 
	{
		return isUVCPresent;
	}



	/**
	 * @param isUVCPresent the isUVCPresent to set
	 */
	public void setUVCPresent(boolean isUVCPresent) 
	{
		this.isUVCPresent = isUVCPresent;
	}

	
	/**
	 * Declared below its accessors, which Java allows. It defaults to false until setUVCPresent is
	 * called.
	 */
	private boolean isUVCPresent=false;	

	/**
	 * to capture uvc code fields fcid vs viewcompid
	 */
	private Map<String,Long> oldFieldsFCMap = new HashMap<String,Long>();

	/**
	 * Returns the live map, so a caller's changes show up in later reads.
	 */
	public Map<String,Long> getOldFieldsFCMap()
	{
		return oldFieldsFCMap;
	}
	
	/**
	 * HashMap.put replaces the view component id already stored for the same form component id, so
	 * the last call for a key wins.
	 */
	public void addToOldFieldsFCMap(String formCompId ,Long viewCompId)
	{
		this.oldFieldsFCMap.put(formCompId, viewCompId);
	}


	/**
	 * Both maps stay null until addQVCustomLayouts or addDVCustomLayouts runs. Those methods
	 * replace the map rather than merge into it, despite the "add" prefix.
	 */
	private Map<String,Map<String,Object>> qvCustomLayoutMap = null;
	private Map<String,Map<String,Object>> dvCustomLayoutMap = null;
	
	private Object uvcUserId = null;
	
	public Object getUvcUserId() {
		return uvcUserId;
	}



	public void setUvcUserId(Object uvcUserId) {
		this.uvcUserId = uvcUserId;
	}
	
	private boolean isAddField = false;

	/**
	 * @return the isAddField
	 */
	public boolean isAddField()
	{
		return isAddField;
	}

	/**
	 * @param isAddField the isAddField to set
	 */
	public void setAddField(boolean isAddField) {
		this.isAddField = isAddField;
	}

	//hidden state per device type
	private Map<Integer, Boolean> deviceHiddenMap = new HashMap<>();

	public Map<Integer, Boolean> getDeviceHiddenMap() {
		return deviceHiddenMap;
	}

	public void setDeviceHiddenMap(Map<Integer, Boolean> deviceHiddenMap) {
		this.deviceHiddenMap = deviceHiddenMap;
	}

	/**
	 * The int key is autoboxed to Integer. A second call for the same device type overwrites the
	 * first value.
	 */
	public void addToDeviceHiddenMap(int devicetype, Boolean isHidden) {
		this.deviceHiddenMap.put(devicetype, isHidden);
	}

	/**
	 * A device type with no entry makes get return null, and booleanValue then throws
	 * NullPointerException. Call addToDeviceHiddenMap for that type first.
	 */
	public boolean getDeviceHiddenValue(int devicetype) {
		return deviceHiddenMap.get(devicetype).booleanValue();
	}

	private boolean isSystemComponent = false;//to identify the system components

	/**
	 * Chart type, height and width all default to -1 until set.
	 */
	private int chartType = -1;
	private int chartHeight = -1;
	private int charWidth = -1;
	private boolean legend = false;//to support legends in gantt view
	
	/**
	 * Public with no accessor, so other code reads and writes it directly.
	 */
	public boolean isHtmlView = false;//NO I18N
	private String zrConfigXML = null;
	private Long zcReportParentID = null;
	private Long zcReportId = null;
	private Long zrTableId = null;
	
	//for mashup landing page
	private String zcLPType = "RIGHT";
	
	/**
	 * Defaults to 4 until setThemeType changes it.
	 */
	private int themeType = 4;

	/**
	 * For indicating whether data synchronization is required
	 */
	private boolean isDataSyncRequired = false;

	private boolean isPivotAdd =false;
	
	//condition Format Properties 

	private String ruleName = null;
	private Long ruleId = null;
	private String zc_Bold=null;
	private String zc_Italic=null;
	private String zc_Underline=null;
	private String zc_Linethroug=null;
	private String zc_Fcolor=null;
	private String zc_Bgcolor=null;
	private String actionFields = null;
	private Long criteriaExpId = null;
	
	//for maps
	private String map_Icon=null;
	private String map_IconColor=null;
	/**
	 * Defaults to 1 until setFormatType changes it.
	 */
	private int formatType = 1;
	
	/**
	 * Both conditional-formatting maps stay null until their setters run. The second one is a
	 * LinkedHashMap, so it keeps insertion order.
	 */
	private HashMap<String,CommonTree> conditionalFormatting = null;
	private LinkedHashMap<String,ViewComponentBean> conditionalFormattingComp = null;
	
	//for related list and group

	private String relatedGroupName = null;
	private String relatedGroupLink = null;
	private String relatedListName = null;
	private String relatedListLink = null;
	private String relatedListFormLinkName = null;
	private String relatedListFieldLinkName = null;
	private HashMap<String,CommonTree> relatedGroups = null;
	private HashMap<String,ViewBean> relatedGroupsMap = null;
	private HashMap<String,ViewBean> relatedLists = null;
	/**
	 * A nested ViewBean held by reference. It stays null until setAutoViewBean is called.
	 */
	private ViewBean autoViewBean = null;
	private CommonTree autoViewTree = null;
	private FormComponentBean relatedFormCompBean = null;
	private boolean isCustomRelatedList = false;
	private String customRlFuncAppName = null;
	private String customRlFuncNamespace = null;
	private String customRlFuncName = null;
	private List<FormComponentBean> customRlFuncArgList = null;
	
	private boolean isPopulateRelatedView = false;
	private boolean isPopulateRelatedViewFields = false;
	private boolean isDeleteViewAction = false;

	/**
	 * @return the isDeleteViewAction
	 */
	public boolean isDeleteViewAction() {
		return isDeleteViewAction;
	}



	/**
	 * @param isDeleteViewAction the isDeleteViewAction to set
	 */
	public void setIsDeleteViewAction(boolean isDeleteViewAction) {
		this.isDeleteViewAction = isDeleteViewAction;
	}
	
	/**
	 * Null until setComponentStatus runs. getComponentStatus returns it unchanged.
	 */
	private ComponentMetadataConstants.ComponentStatus componentStatus;

	 //for kanban view
	private int recordsPerRow = 2;
	private int labelWidthSel = -1;
   //for calendar alone
	private String startDateField = null;
	private String endDateField = null;
	private String weekly = null;
	/**
	 * Defaults to 1. The start, end and display field names next to it stay null until set.
	 */
	private int calendarDispType = 1;
	private String calendayDispField = null;
	//multiple calendar views params
	private String allowedViews = null;
	private String defaultYearType = null;
	/**
	 * The year, month and day values default to -1. Their setters take Integer and unbox it into
	 * int, so passing null throws NullPointerException.
	 */
	private int defaultYearValue = -1;
	private String defaultMonthType = null;
	private int defaultMonthValue = -1;
	private String defaultDayType = null;
	private int defaultDayValue = -1;
	private String defalutDateValue = null;
	
	//for map
	private Long mappingField=null;
	private String mappingFieldLinkName = null;
	/**
	 * A boxed Integer with default 1. The radius and units fields below stay null until set.
	 */
	private Integer locationType=1;
	private String latitude=null;
	private String longitude=null;
	private Integer radius=null;
	private Integer units=null;
	/**
	 * Keyed by filter name. getWorkflowDetails returns null for a name that was never added.
	 */
	private HashMap<String,WorkFlowSymbolTable> workflowDetails = new HashMap<String,WorkFlowSymbolTable>();
	
	
	/**
	 * Defaults to -1. Its getter is getDeviceType and its setter is setDeviceType1.
	 */
	private int deviceType1 = -1;
	private Object viewDeviceConfigId = null;
	private boolean isFromLayout = false;
	private String layoutFields = null;
	private ViewComponentBean viewComponentBean = null;
	
	private Object tabId;
	/**
	 * Tab name and sequence number start as "Tab 1" and 1.
	 */
	private String tabName = "Tab 1";
	private Integer tabSeqNo = 1;
	private boolean isNeedToDeleteField = false;
	
	
	/**
	 * layoutType, templateType and fieldIndex have no initializer, so they default to 0.
	 * layoutTypeIdentifier and templateId default to null.
	 */
	private int layoutType;
	private String layoutTypeIdentifier;
	private Object templateId;
	private int templateType;
	private int fieldIndex;
	private boolean isCustomLayout = false;
	/**
	 * Kept separately from layoutCacheContent. Each has its own setter, and nothing inside this
	 * bean links the two.
	 */
	private String layoutContent;
	private String layoutCacheContent = null;
	private String layoutDisplayName;
	private String layoutLinkName;
	private Object viewTemplateConfigId = null;
	private String actions = null;
	private String dataBlockIdentifier = null;
	private String seqDataBlockIdentifiers = null;
	private String actionIdentifier = null;
	/**
	 * Starts as ViewConstants.FIELDSBLOCK. setBlockType accepts any Integer, including null.
	 */
	private Integer blockType = ViewConstants.FIELDSBLOCK;
	private boolean isC5BasedReport = false;
	private Object quickViewTemplateConfigId = null;
	private Object detailViewTemplateConfigId = null;
	private String mappingFormCompID = null;
	/**
	 * A boxed Boolean that starts false. isSubFormFieldAdd returns it boxed, so a stored null
	 * reaches callers as null.
	 */
	private Boolean isSubFormFieldAdd = false;
	private String subFormCompLinkName = null;
	private boolean isViewBlockChange = false;
	/**
	 * The section title defaults to "Overview". The display type defaults to
	 * ViewConstants.DISPLAY_TYPE.
	 */
	private String title = "Overview";
	private Integer displayType = ViewConstants.DISPLAY_TYPE;
	private Boolean isTitleConfigured = false;	
	private Integer summaryLayoutType=-2;	
	private boolean isHidden=false;
	private HashMap<Integer, HashMap<String, Object>> viewTemplateInfo = null;
	/**
	 * Keyed first by device type, then by a String key for each ViewBlock. It starts empty, and
	 * getInstance replaces it with a map that holds only device type 1.
	 */
	private HashMap<Integer,HashMap<String,ViewBlock>> layoutInfo = new HashMap<>();
	private Long groupingField = null;
	
	//kanbanview related config
	private Boolean isKanbanShowCountEnabled = false;
	private boolean isShowKanbanEmptyCategory = false;
	private boolean isShowKanbanOtherCategory = false;
	private String kanbanEmptyCategoryName = null;
	private String kanbanOtherCategoryName = null;
	
	//KanbanViewSearchAPI - at tree level
	private String kanbanFilterCriteriaStr = null;
	private String kanbanGrpFieldSortOrderStr=null;
    private String kanbanGrpFilterTypeStr=null;
	/**
	 * Both start at 0 as Integer. getKanbanGrpFieldSortOrder and getKanbanGrpFilterType return
	 * them as int, so after a null was set those getters throw NullPointerException.
	 */
	private Integer categorySortOrder =0;
	private Integer categoryFilterType =0;



	
	public String getKanbanGrpFilterTypeStr() {
		return kanbanGrpFilterTypeStr;
	}



	public void setKanbanGrpFilterTypeStr(String kanbanGrpFilterTypeStr) {
		this.kanbanGrpFilterTypeStr = kanbanGrpFilterTypeStr;
	}



	public String getKanbanGrpFieldSortOrderStr() {
		return kanbanGrpFieldSortOrderStr;
	}



	public void setKanbanGrpFieldSortOrderStr(String kanbanGrpFieldSortOrderStr) {
		this.kanbanGrpFieldSortOrderStr = kanbanGrpFieldSortOrderStr;
	}



	//Kanban Category Configuration
	private String kanbanCategoryConfig = null;
	/**
	 * Starts as an empty ArrayList, and its getter returns the live list.
	 */
	private List<String> customSortAndGroupList = new ArrayList<>();

	private String kanbanGroupFieldLinkName = null;
	
	//PrintTemplates
	private String activePrintTemplateName = null;	
	private boolean isThirdPartyReport = false;
	private Boolean hasCustomLayouts = false;
	private View_To_BaseCriteria_Workflow viewCriteriaWorkflowEntity = null;
	private Boolean isDefaultView = false;
	/**
	 * Keyed first by device type, then by an Integer block key. getQVViewBlockBean reads key 1 and
	 * getDVViewBlockBean reads key 2.
	 */
	private HashMap<Integer, HashMap<Integer, ViewBlockBean>> layoutInfoNew=new HashMap<>();
	
	/**
	 * Starts as an empty raw ArrayList, and getPermissionsList returns the live list.
	 */
	private List<ViewMetaImpl.Permission> permissionsList = new ArrayList(); //For resource permission
	
	
	/**
	 * @return the isThirdPartyReport
	 */
	public boolean isThirdPartyReport() {
		// True when this bean's own flag is set, or when a form is attached and that form reports
		// itself as third party. The form check runs only when formBean is non-null.
		return isThirdPartyReport || (formBean != null && (formBean.getIsThirdPartyForm()));
	}

	/**
	 * @param isThirdPartyReport the isThirdPartyReport to set
	 */
	public void setThirdPartyReport(boolean isThirdPartyReport) 
	{
		this.isThirdPartyReport = isThirdPartyReport;
	}

	/**
	 * Package-private with no modifier. populateViewInFormSection() and its setter read and write
	 * it.
	 */
	boolean populateViewInFormSection = false;
	
	private Long applicationId = null;
	/**
	 * getInstance sets this together with the three section beans below, copied from the form, but
	 * only when the form reports device sections as present.
	 */
	private boolean isAppDeviceSectionBeanPresent = false;
	private AppDeviceSectionBean appDeviceWebSectionBean =null;
	private AppDeviceSectionBean appDeviceMobileSectionBean =null;
	private AppDeviceSectionBean appDeviceTabletSectionBean =null;
	

	public boolean populateViewInFormSection() {
		return populateViewInFormSection;
	}

	public void setPopulateViewInFormSection(boolean populateViewInFormSection) {
		this.populateViewInFormSection = populateViewInFormSection;
	}

	public String getViewDisplayName()
	{
		return viewDisplayName;
	}
	public void setViewDisplayName(String viewDisplayName)
	{
		this.viewDisplayName = viewDisplayName;
	}
	public String getViewLinkName()
	{
		return viewLinkName;
	}
	public void setViewLinkName(String viewLinkName)
	{
		this.viewLinkName = viewLinkName;
	}
	
	public String getTemplateLinkName() 
	{
		return templateLinkName;
	}

	public void setTemplateLinkName(String templateLinkName)
	{
		this.templateLinkName = templateLinkName;
	}
	
	public Long getPageID()
	{
		return pageID;
	}
	public void setPageID(Long pageID) 
	{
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
	public void setSeqNo(int seqNo) 
	{
		this.seqNo = seqNo;
	}
	public boolean isAllowToAdd()
	{
		return allowToAdd;
	}

	public void setAllowToAdd(boolean allowToAdd) 
	{
		this.allowToAdd = allowToAdd;
	}
	public boolean isAllowToEdit() 
	{
		return allowToEdit;
	}
	public void setAllowToEdit(boolean allowToEdit)
	{
		this.allowToEdit = allowToEdit;
	}
	public boolean isAllowToDelete()
	{
		return allowToDelete;
	}
	public void setAllowToDelete(boolean allowToDelete)
	{
		this.allowToDelete = allowToDelete;
	}
	public boolean isAllowToBulkEdit() 
	{
		return allowToBulkEdit;
	}
	public void setAllowToBulkEdit(boolean allowToBulkEdit)
	{
		this.allowToBulkEdit = allowToBulkEdit;
	}
	public boolean isAllowToDuplicate()
	{
		return allowToDuplicate;
	}
	public void setAllowToDuplicate(boolean allowToDuplicate) 
	{
		this.allowToDuplicate = allowToDuplicate;
	}
	
	public boolean isLeftAligned() 
	{
		return leftAligned;
	}
	public void setIsLeftAligned(boolean leftAligned)
	{
		this.leftAligned = leftAligned;
	}
	
	public void setAllowToEditOnlyVisibleFields(boolean allowToEditOnlyVisibleFields) 
	{
		 this.allowToEditOnlyVisibleFields = allowToEditOnlyVisibleFields;
	}
	public boolean isAllowToEditOnlyVisibleFields()
	{
		return allowToEditOnlyVisibleFields;
	}
	
	public void setDisplayGroupRecCount(boolean displayGroupRecCount) 
	{
		 this.displayGroupRecCount = displayGroupRecCount;
	}
	public boolean isdisplayGroupRecCount()
	{
		return displayGroupRecCount;
	}
	
	public void setAllowToImport(boolean allowToImport) 
	{
		 this.allowToImport = allowToImport;
	}
	public boolean isAllowToEditImport()
	{
		return allowToImport;
	}
	
	public void setAllowToExport(boolean allowToExport) 
	{
		 this.allowToExport = allowToExport;
	}
	public boolean isAllowToExport()
	{
		return allowToExport;
	}
	
	
	/**
	 * @param visibilityTo the visibilityTo to set
	 */
	public void setVisibilityTo(int visibilityTo) 
	{
		this.visibilityTo = visibilityTo;
	}
	/**
	 * This method is used to get View is Public, Owner Only or Group Members
	 * @return
	 */
	public int getVisibilityTo() {
		return visibilityTo;
	}
	
	/**
	 * This method is used to identify if all portal users can access the view
	 * @return
	 */
	public boolean isAllPortalusers() {
		return allPortalusers;
	}
	public void setAllPortalusers(boolean allPortalusers) 
	{
		this.allPortalusers = allPortalusers;
	}
	
	
	/**
	 * This method is used to identify if all application users can access the view
	 * @return
	 */
	public boolean isAllAppusers() 
	{
		return allAppusers;
	}
	public void setAllAppusers(boolean allAppusers) 
	{
		this.allAppusers = allAppusers;
	}
	
	
	/**
	 * This method is used to get enabled actions on the view
	 * @return
	 */
	public String getEnabledActions() 
	{
		// Starts from 0 and ORs in the bit that ProfileConstants.getActionsMap gives for each
		// allowed action. allowToEditOnlyVisibleFields and displayGroupRecCount add nothing. If
		// add mapped to 1 and delete to 4, a bean allowing only those two would return "5".
		Integer enabledActions = 0;
		Map<String, Integer> actionMap = ProfileConstants.getActionsMap();
		
		// Each key looked up must exist in the map whenever its flag is set. A null value would
		// fail on unboxing in the OR.
		if(allowToAdd)
			enabledActions = enabledActions | (actionMap.get("add"));  //NO I18N
		if(allowToEdit)
			enabledActions = enabledActions | (actionMap.get("edit"));  //NO I18N
		if(allowToDelete)
			enabledActions = enabledActions | (actionMap.get("delete"));  //NO I18N
		if(allowToBulkEdit)
			enabledActions = enabledActions | (actionMap.get("bulkedit"));  //NO I18N
		if(allowToDuplicate)
			enabledActions = enabledActions | (actionMap.get("duplicate"));  //NO I18N
		if(allowToExport)
			enabledActions = enabledActions | (actionMap.get("export"));  //NO I18N
		if(allowToImport)
			enabledActions = enabledActions | (actionMap.get("import"));  //NO I18N
		
		// Integer.toHexString writes lowercase hex without padding, and returns "0" when no flag
		// is set.
		return Integer.toHexString(enabledActions);
	}
	
	/**
	 * The group, role and user id strings start empty rather than null, so callers can append to
	 * or split them without a null check.
	 */
	private String sharedGroupIds = "";  //NO I18N
	private String sharedRoleIds = "";  //NO I18N
	private String sharedUserIds = "";  //NO I18N
	public String getSharedUserIds()
	{
		return sharedUserIds;
	}
	
	public void setSharedUserIds(String sharedUserIds)
	{
		this.sharedUserIds = sharedUserIds;
	}
	
	public String getSharedGroupIds()
	{
		return sharedGroupIds;
	}
	
	public void setSharedGroupIds(String sharedGroupIds)
	{
		this.sharedGroupIds = sharedGroupIds;
	}
	
	public String getSharedRoleIds()
	{
		return sharedRoleIds;
	}
	
	public void setSharedRoleIds(String sharedRoleIds)
	{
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
		return viewCompsList;
	}
	public List<ViewComponentBean> getViewCompsFieldsList() {
		// Builds a new list that holds only components whose isCustomAction() is false. The
		// element beans are still shared with viewCompsList.
		return viewCompsList.stream().filter(viewComp -> (!viewComp.isCustomAction())).collect(Collectors.toList());
	}
	
	public void setViewCompsList(List<ViewComponentBean> viewCompsList) 
	{
		this.viewCompsList = viewCompsList;
	}
	public HashMap<String, ViewComponentBean> getViewCompByLabelMap() 
	{
		return viewCompBeansMap;
	}
	public void setViewCompByLabelMap(HashMap<String, ViewComponentBean> viewCompBeansMap) 
	{
		this.viewCompBeansMap = viewCompBeansMap;
	}
	public String getPageName() 
	{
		return pageName;
	}
	public void setPageName(String pageName) 
	{
		this.pageName = pageName;
	}
	public String getPageLinkName() 
	{
		return pageLinkName;
	}
	public void setPageLinkName(String pageLinkName) 
	{
		this.pageLinkName = pageLinkName;
	}
	public Object getSubViewID() 
	{
		return subViewID;
	}
	public void setSubViewID(Object subViewID) 
	{
		this.subViewID = subViewID;
	}
	public CommonTree getCriteriaTree() 
	{
		return criteriaTree;
	}
	public void setCriteriaTree(CommonTree criteriaTree) 
	{
		this.criteriaTree = criteriaTree;
	}

	public CommonTree getKanbanCustomCriteriaTree() {
		return kanbanCustomCriteriaTree;
	}



	public void setKanbanCustomCriteriaTree(CommonTree kanbanCustomCriteriaTree) {
		this.kanbanCustomCriteriaTree = kanbanCustomCriteriaTree;
	}



	public CommonTree getSortingTree() 
	{
		return sortingTree;
	}
	public void setSortingTree(CommonTree sortingTree) 
	{
		this.sortingTree = sortingTree;
	}
	
	public CommonTree getGroupingTree() 
	{
		return groupingTree;
	}
	public void setGroupingTree(CommonTree groupingTree) 
	{
		this.groupingTree = groupingTree;
	}
	
	
	
	
	public FormBean getFormBean() {
		return formBean;
	}
	public Object getFormID() {
		// Dereferences formBean, so setFormBean must run first. getOwnerZUID needs appBean and
		// getFormLinkName needs formBean in the same way.
		return getFormBean().getFormID();
	}
	public void setFormBean(FormBean formBean) {
		this.formBean = formBean;
	}
	
	
	public FormBean getKanbanRelFormBean() {
		return kanbanRelFormBean;
	}



	public void setKanbanRelFormBean(FormBean kanbanRefFormBean) {
		this.kanbanRelFormBean = kanbanRefFormBean;
	}



	public ApplicationBean getAppBean() {
		return appBean;
	}
	public void setAppBean(ApplicationBean appBean) {
		this.appBean = appBean;
	}
	public Long getOwnerZUID() {
		return  getAppBean().getOwnerZUID();
	}
	public String getFormLinkName()
	{
		return	getFormBean().getFormLinkName();
	}
	
	////CRMREPORT////
	public String getZrConfigXML()
	{
		return zrConfigXML;
	}
	public void setZrConfigXML(String zrConfigXML) 
	{
		this.zrConfigXML = zrConfigXML;
	}

	public Long getZcReportParentID()
	{
		return zcReportParentID;
	}
	public void setZcReportParentID(Long zcReportParentID) 
	{
		this.zcReportParentID = zcReportParentID;
	}
	
	public Long getZcReportId()
	{
		return zcReportId;
	}
	
	public void setZcReportId(Long zcReportId) 
	{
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
	 * String-to-String properties. getColProps returns null for a key that was never set.
	 */
	private HashMap<String,String> colPropsMap = new HashMap<String,String>();
	
	
	/**
	 * Holds one ViewBean of properties per column id. Entries are created on demand by
	 * getColIdVsProps(String).
	 */
	private HashMap<String,ViewBean> colIdVsPropsMap = new HashMap<String,ViewBean>();
	
	/**
	 * For a missing key, or a key mapped to null, this stores a new empty ViewBean and returns it.
	 * Later calls with the same key return that same instance, so callers can fill it in place.
	 */
	public ViewBean getColIdVsProps(String key)
	{
		if(colIdVsPropsMap.get(key) == null)
		{
			colIdVsPropsMap.put(key, new ViewBean());
			return colIdVsPropsMap.get(key);
		}
		return colIdVsPropsMap.get(key);
	}
	
	
	/**
	 * Despite its get prefix, this overload stores viewBean under key and replaces any earlier
	 * entry.
	 */
	public void getColIdVsProps(String key , ViewBean viewBean)
	{
		colIdVsPropsMap.put(key, viewBean);
	}
	
	public String getColProps(String key)
	{
		return colPropsMap.get(key);
	}
	public void setColProps(String key , String value)
	{
		colPropsMap.put(key, value);
	}


	/**
	 * Returns the live map as a raw HashMap, so callers have to cast its values.
	 */
	public HashMap getColIdVsPropsMap() 
	{
		return colIdVsPropsMap;
	}
	
	public HashMap getColPropsMap()
	{
		return colPropsMap;
	}
	/**
	 * Build a default report for formBean. The steps: choose the display name and link name, copy
	 * app and device data, turn eligible form fields into view components, then attach a default
	 * layout for device type 1. The formBean's app bean must be set. Exceptions from helper calls
	 * are passed on to the caller.
	 */
	public static ViewBean getInstance(FormBean formBean) throws Exception
	{
		// The link-name suffix is "_Report", or "_View" when HiddenApplication says the app is
		// hidden. The suffix is used only in the non-suggestion branch below.
		String reportLinkName = "_Report";

		if(HiddenApplication.isHiddenApplication(formBean.getAppBean().getAppLinkName()))
		{
			reportLinkName = "_View";
		}

		ViewBean viewBean = new ViewBean();
		String frmLinkName = formBean.getFormLinkName();
		String frmDisplayName = "";
		String viewDisplayName = "";
		String tempViewLinkName = "";
		ResourceBundle rb = formBean.getResourceBundle();
		// Without a bundle on the form, the default "AppMessageResources" bundle is loaded. It
		// supplies the localized word appended to the display name.
		if(rb == null){
			rb = ResourceBundle.getBundle("AppMessageResources");
		}

		// Chosen only for a Creator 5 app whose form has a non-empty suggested default report
		// name. The suggestion, cut to 43 characters, becomes both the display name and the base
		// of the link name. A 50-character suggestion keeps its first 43 characters.
		if(ZohoCreatorUtil.isCreator5App(formBean.getAppBean().getAppLinkName()) && formBean.getZiaSuggestedNames() != null && StringUtils.isNotEmpty(formBean.getZiaSuggestedNames().getDefaultReportName())){
			frmDisplayName = formBean.getZiaSuggestedNames().getDefaultReportName();
			viewDisplayName = frmDisplayName.length() > 43 ? frmDisplayName.substring(0, 43) : frmDisplayName;
			tempViewLinkName = viewDisplayName;
		}
		else{
			// Otherwise the form's display name is cut to 43 characters, then a space and the
			// localized report word are appended. The form link name is also cut to 43 characters,
			// and the suffix is added to it. A form linked as "Orders" gives the base
			// "Orders_Report".
			frmDisplayName = formBean.getFormDisplayName();
			frmDisplayName = (frmDisplayName !=null && frmDisplayName.length() > 43) ?  frmDisplayName.substring(0, 43) : frmDisplayName;
			viewDisplayName = frmDisplayName + " " +PopulationUtil.getMessage(rb, "zc.appedit.pagehead.report", null);//First Form's view
			frmLinkName = (frmLinkName !=null && frmLinkName.length() > 43) ? frmLinkName.substring(0, 43) : frmLinkName;
			tempViewLinkName = frmLinkName+reportLinkName;
		}
		// The link name actually stored comes from generateDelugeFmNameWithAppid, using the app id
		// and the base name, with kind "view". The base itself is never stored.
		String viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(formBean.getAppBean().getAppID(), tempViewLinkName, "view");
		viewBean.setViewLinkName(viewLinkName);
		viewBean.setViewDisplayName(viewDisplayName);
		viewBean.setFormBean(formBean);
		viewBean.setAppBean(formBean.getAppBean());
		// When the form has device sections, all three section beans are copied by reference, an
		// icon is requested, and pageID is set to 0. Otherwise the report takes the form's page
		// id.
		if(formBean.isAppDeviceSectionBeanPresent()) {
			viewBean.setAppDeviceWebSectionBean(formBean.getAppDeviceWebSectionBean());
			viewBean.setAppDeviceMobileSectionBean(formBean.getAppDeviceMobileSectionBean());
			viewBean.setAppDeviceTabletSectionBean(formBean.getAppDeviceTabletSectionBean());
			viewBean.setAppDeviceSectionBeanPresent(true);
			List<String> list = new ArrayList<>();
			list.add(viewDisplayName);
			// The recommender is asked about this view's display name, and the first recommended
			// icon is set on this view. An empty result leaves the view's
			// icon unset.
			Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
			if(!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(viewDisplayName).size() > 0) {
				viewBean.setIcon(iconRecommendationMap.get(viewDisplayName).get(0));
			}
			// The cast makes the literal a long, so it autoboxes to Long 0 for setPageID.
			viewBean.setPageID((long)0);
		} else {
            viewBean.setPageID(formBean.getPageID());
        }
		
		viewBean.setApplicationId(formBean.getApplicationId());
		viewBean.setSystemComponent(formBean.isSystemComponent());
		
		// Places the report one step after its form in the sequence.
		viewBean.setSeqNo(formBean.getSequenceNumber() + 1);
		// The link id is one more than PopulationUtil's last view link id. If that value were 41,
		// this report would get 42.
		viewBean.setViewLinkID(PopulationUtil.getLastViewLinkId() + 1L);
		
		HashMap<String, FormComponentBean> formCompBeans = formBean.getFormComponents();
		Iterator<String> formCompNames = formCompBeans.keySet().iterator();
		List<ViewComponentBean> viewCompsList = new ArrayList<ViewComponentBean>();
		// Numbering starts at 1 and goes up only when a component is actually added, so skipped
		// fields leave no gaps.
		int seqNo = 1;
		while(formCompNames.hasNext())
		{
			String formCompLinkName = (String) formCompNames.next();
			FormComponentBean formCompBean = formCompBeans.get(formCompLinkName);
			// For a form being duplicated, the loop stops once seqNo passes 50, that is, after 50
			// components were added. The check runs before the skip test, so skipped fields never
			// count toward the limit.
			if("duplicate".equals(formBean.getFormAction()) && seqNo > 50) //No I18N
			{
				break;
			}
			// Skips fields whose sequence number is -12, default fields, buttons, plain text,
			// subform fields and section fields, so none of these become report columns.
			if(formCompBean.getSequenceNumber().intValue() == -12 || PopulationUtil.isDefaultField(formCompLinkName) || PopulationUtil.isButtonComp(formCompBean) || PopulationUtil.isPlainTextComp(formCompBean) ||PopulationUtil.isSubFormFormComponent(formCompBean) ||PopulationUtil.isSectionField(formCompBean))
			{
				continue;
			}
		
			// Each report column keeps the form field's link name and display name, and a
			// reference to the field's FormComponentBean.
			ViewComponentBean viewCompBean = new ViewComponentBean();
			viewCompBean.setComponentLinkName(formCompLinkName);
			viewCompBean.setComponentDisplayName(formCompBean.getDisplayName());
			viewCompBean.setFormComponentBean(formCompBean);
			viewCompBean.setSeqNo(seqNo++);
			viewCompsList.add(viewCompBean);
		}
		viewBean.setViewCompsList(viewCompsList);
		viewBean.setViewType(1);

		HashMap<Integer,HashMap<String,ViewBlock>> layoutInfo = new HashMap<Integer, HashMap<String,ViewBlock>>();
		// Asks ViewBlockUtil for the default blocks for this view type and device type 1, for this
		// app.
		HashMap<String,ViewBlock> deviceSpecificLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(viewBean.getViewType(), 1,formBean.getAppBean().getAppID());	
		// Only when the form asks for quick and detail views are the new components placed into
		// the default data blocks.
		if(formBean.isPopulateQuickViewAndDetailView())
		{
			ViewBlockUtil.setDefaultDatablockFields(viewCompsList,deviceSpecificLayoutInfo);
		}
		// The layout map holds only device type 1. Other device types can be added later through
		// addToLayoutInfo.
		layoutInfo.put(1,deviceSpecificLayoutInfo);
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
	
	//KANBANVIEW
	
	public int getRecordsPerRow()
	{
		return recordsPerRow;
	}
	
	public void setRecordsPerRow(int recordsPerRow)
	{
		this.recordsPerRow = recordsPerRow;
	}
	
	public int getLabelWidthSel() {
		return labelWidthSel;
	}

	public void setLabelWidthSel(int labelWidthSel) {
		this.labelWidthSel = labelWidthSel;
	}
	
	public WorkFlowSymbolTable getWorkflowDetails(String filterName) {
		return workflowDetails.get(filterName);
	}
	public void addToWorkflowDetails(String filterName,WorkFlowSymbolTable wfSymTable) {
		this.workflowDetails.put(filterName, wfSymTable);
	}
	
	public LinkedList<String> getFilterComps() {
		return filterComps;
	}
	public LinkedList<String> getFilterCompsList() {
		// Hands back an empty list that is not stored, so the field stays null afterwards.
		if(filterComps == null) {
			return new LinkedList<String>();
		}
		return filterComps;
	}
	public void setFilterComps(LinkedList<String> filterComps) {
		this.filterComps = filterComps;
	}
	public List<ViewComponentBean> getSortComps() {
		return sortComps;
	}
	public List<ViewComponentBean> getSortCompsList() {
		if(sortComps == null) {
			return new ArrayList<ViewComponentBean>();
		}
		return sortComps;
	}
	public void setSortComps(List<ViewComponentBean> sortComps) {
		this.sortComps = sortComps;
	}
	public List<ViewComponentBean> getGroupComps() {
		return groupComps;
	}
	public List<ViewComponentBean> getGroupCompsList() {
		if(groupComps == null) {
			return new ArrayList<ViewComponentBean>();
		}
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
	
	public boolean hasLazyComp() {
		return hasLazyComp;
	}

	public void setHasLazyComp(boolean hasLazyComp) {
		this.hasLazyComp = hasLazyComp;
	}

	public void setIsPrint(boolean isPrint)
	{
		this.isPrint = isPrint;	
	}
	
	public boolean isPrint()
	{
		return isPrint;
	}
	
	public void setIsPDF(boolean isPDF)
	{
		this.isPDF = isPDF;	
	}
	
	public boolean isPDF()
	{
		return isPDF;
	}


	public String getRuleName() {
		return ruleName;
	}
	
	 public void setRuleName(String ruleName) {
		    this.ruleName= ruleName;
	  }
	 
	public String getZc_Bold() {
			return zc_Bold;
	 }
		
	public void setZc_Bold(String zc_Bold) {
				this.zc_Bold = zc_Bold;
	 }

	public String getZc_Italic() {
				return zc_Italic;
	 }
			
		
	public void setZc_Italic(String zc_Italic) {
		    this.zc_Italic= zc_Italic;
	 }
		
		public String getZc_Underline() {
				return zc_Underline;
		}
				
		
		public void setZc_Underline(String zc_Underline) {
			this.zc_Underline= zc_Underline;
		}
		
		public String getZc_Linethroug() {
			return zc_Linethroug;
		}
				
		
		public void setZc_Linethroug(String zc_Linethroug) {
			this.zc_Linethroug= zc_Linethroug;
		}
		
		public String getZc_Fcolor() {
			return zc_Fcolor;
		}
				
		
		public void setZc_Fcolor(String zc_Fcolor) {
			this.zc_Fcolor= zc_Fcolor;
		}
		
		public String getZc_Bgcolor() {
			return zc_Bgcolor;
		}
				
		
		public void setZc_Bgcolor(String zc_Bgcolor) {
			this.zc_Bgcolor= zc_Bgcolor;
		}
		
		
		
		public String getMap_Icon() {
			return map_Icon;
		}

		public void setMap_Icon(String map_Icon) {
			this.map_Icon = map_Icon;
		}
		
		public String getMap_IconColor() {
			return map_IconColor;
		}

		public void setMap_IconColor(String map_IconColor) {
			this.map_IconColor = map_IconColor;
		}
		
		public int getFormatType() {
			return formatType;
		}
		
		public void setFormatType(int formatType) {
			this.formatType = formatType;
		}
		 
		public HashMap<String,CommonTree> getConditionalFormatting() {
			return conditionalFormatting;
		}
		
		public void setConditionalFormatting(HashMap<String,CommonTree> conditionalFormatting) {
			this.conditionalFormatting = conditionalFormatting;
		}
		public LinkedHashMap<String, ViewComponentBean> getConditionalFormattingComp() {
			return conditionalFormattingComp;
		}
		
		public void setConditionalFormattingComp(LinkedHashMap<String, ViewComponentBean> conditionalFormattingComp) {
			this.conditionalFormattingComp = conditionalFormattingComp;
		}
		
		public String getActionFields() {
			return actionFields;
		}
		
		public String[] getActionFieldsArray() {
			// Needs actionFields to be set, since split is called on it directly. "a,b" gives
			// ["a","b"], and String.split drops trailing empty strings, so "a,b," gives the same
			// result.
			return actionFields.split(",");
		}
		
		public void setActionFields(String actionFields) 
		{
			this.actionFields = actionFields;
		}
		public Long getRuleId() 
		{
			return ruleId;
		}
		
		public void setRuleId(Long ruleId) {
			this.ruleId = ruleId;
		}
		
		public Long getCriteriaExpId() {
			return criteriaExpId;
		}
		
		public void setCriteriaExpId(Long criteriaExpId) {
			this.criteriaExpId = criteriaExpId;
		}
		
		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public Object getLayoutTemplateId() {
			return layoutTemplateId;
		}


		public void setLayoutTemplateId(Object layoutTemplateId) {
			this.layoutTemplateId = layoutTemplateId;
		}
			
		public HashMap<String, CommonTree> getRelatedGroups() {
			return relatedGroups;
		}
		
		public void setRelatedGroups(HashMap<String, CommonTree> relatedGroups) {
			this.relatedGroups = relatedGroups;
		}
		
		public String getRelatedGroupName() {
			return relatedGroupName;
		}
		
		public void setRelatedGroupName(String relatedGroupName) {
			this.relatedGroupName = relatedGroupName;
		}
		
		public String getRelatedGroupLink() {
			return relatedGroupLink;
		}
		
		public void setRelatedGroupLink(String relatedGroupLink) {
			this.relatedGroupLink = relatedGroupLink;
		}
		
		public String getRelatedListName() {
			return relatedListName;
		}
		
		public void setRelatedListName(String relatedListName) {
			this.relatedListName = relatedListName;
		}
		
		public String getRelatedListLink() {
			return relatedListLink;
		}
		
		public void setRelatedListLink(String relatedListLink) {
			this.relatedListLink = relatedListLink;
		}
		
		public HashMap<String,ViewBean> getRelatedLists() {
			return relatedLists;
		}
		
		public void setRelatedLists(HashMap<String,ViewBean> relatedLists) {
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
		 * check whether the approval options exists
		 * @return boolean 
		 */
		public boolean isApprovalProcess() {
			return isApprovalProcess;
		}



		public void setIsApprovalProcess(boolean isApprovalProcess) {
			this.isApprovalProcess = isApprovalProcess;
		}



		public String getRecordLayoutType() {
			return recordLayoutType;
		}



		public void setRecordLayoutType(String recordLayoutType) {
			this.recordLayoutType = recordLayoutType;
		}

		public boolean isCustomRelatedList() {
			return isCustomRelatedList;
		}

		public void setCustomRelatedList(boolean isCustomRelatedList) {
			this.isCustomRelatedList = isCustomRelatedList;
		}

		public String getCustomRlFuncAppName() {
			return customRlFuncAppName;
		}

		public void setCustomRlFuncAppName(String customRlFuncAppName) {
			this.customRlFuncAppName = customRlFuncAppName;
		}

		public String getCustomRlFuncNamespace() {
			return customRlFuncNamespace;
		}

		public void setCustomRlFuncNamespace(String customRlFuncNamespace) {
			this.customRlFuncNamespace = customRlFuncNamespace;
		}

		public String getCustomRlFuncName() {
			return customRlFuncName;
		}

		public void setCustomRlFuncName(String customRlFuncName) {
			this.customRlFuncName = customRlFuncName;
		}

		public List<FormComponentBean> getCustomRlFuncArgList() {
			return customRlFuncArgList;
		}

		public void setCustomRlFuncArgList(List<FormComponentBean> customRlFuncArgList) {
			this.customRlFuncArgList = customRlFuncArgList;
		}

		public Map<String,Map<String, Object>> getQVCustomLayouts() {
			return qvCustomLayoutMap;
		}


		public void addQVCustomLayouts(Map<String, Map<String, Object>> customLayoutMap) 
		{
			this.qvCustomLayoutMap = customLayoutMap;
		}
		
		
		public Map<String,Map<String, Object>> getDVCustomLayouts() {
			return dvCustomLayoutMap;
		}


		public void addDVCustomLayouts(Map<String, Map<String, Object>> customLayoutMap) 
		{
			this.dvCustomLayoutMap = customLayoutMap;
		}

		public CommonTree getCustomLayoutTree() {
			return customLayoutTree;
		}
		
		public void setCustomLayoutTree(CommonTree customLayoutTree) {
			this.customLayoutTree = customLayoutTree;
		}
		
		public ViewTree getViewTree() {
			return viewTree;
		}
	
		public void setViewTree(ViewTree viewTree) {
			this.viewTree = viewTree;
		}

		public Object getViewDeviceConfigId() {
			return viewDeviceConfigId;
		}

		public void setViewDeviceConfigId(Object viewDeviceConfigId) {
			this.viewDeviceConfigId = viewDeviceConfigId;
		}

		public int getDeviceType() {
			return deviceType1;
		}

		public void setDeviceType1(int deviceType1) {
			this.deviceType1 = deviceType1;
		}

		public JSONArray getLayoutFields() {
			// Parses the stored string into a new JSONArray on every call, so changes to the
			// returned array do not affect the bean. A null string returns null, and JSON that
			// does not parse is logged at SEVERE and also returns null.
			try {
				return layoutFields != null ? new JSONArray(layoutFields) : null;
			} catch (JSONException e) {
				LOGGER.log(Level.SEVERE, e.getMessage());
				return null;
			}
		}

		public void setLayoutFields(String layoutFields) {
			this.layoutFields = layoutFields;
		}

		public ViewComponentBean getViewComponentBean() 
		{
			return viewComponentBean;
		}
	
		public void setViewComponentBean(ViewComponentBean viewComponentBean) 
		{
			this.viewComponentBean = viewComponentBean;
		}

		public Object getTabId() {
			return tabId;
		}

		public void setTabId(Object tabId) {
			this.tabId = tabId;
		}

		public String getTabName() {
			return tabName;
		}

		public void setTabName(String tabName) {
			this.tabName = tabName;
		}

		public Integer getTabSeqNo() {
			return tabSeqNo;
		}

		public void setTabSeqNo(Integer tabSeqNo) {
			this.tabSeqNo = tabSeqNo;
		}
		
		public boolean isNeedToDeleteField() {
			return isNeedToDeleteField;
		}

		public void setNeedToDeleteField(boolean isNeedToDeleteField) {
			this.isNeedToDeleteField = isNeedToDeleteField;
		}

		public int getLayoutType()
		{
			return layoutType;
		}

		public void setLayoutType(int layoutType)
		{
			this.layoutType=layoutType;
		}
		
		public String getLayoutTypeIdentifier()
		{
			return layoutTypeIdentifier;
		}

		public void setLayoutTypeIdentifier(String layoutTypeIdentifier)
		{
			this.layoutTypeIdentifier=layoutTypeIdentifier;
		}

		public Object getTemplateId() 
		{
			return templateId;
		}

		public void setTemplateId(Object templateId)
		{
			this.templateId=templateId;
		}

		public int getTemplateType()
		{
			return templateType;
		}

		public void setTemplateType(int templateType)
		{
			this.templateType=templateType;
		}
		
		public int getFiedIndex()
		{
			return fieldIndex;
		}

		public void setFieldIndex(int fieldIndex)
		{
			this.fieldIndex=fieldIndex;
		}
		
		public boolean isCustomLayout() 
		{
			return isCustomLayout;
		}
		
		public void setCustomLayout(boolean isCustomLayout)
		{
			this.isCustomLayout = isCustomLayout;
		}

		public String getLayoutContent()
		{
			return layoutContent;
		}

		public void setLayoutContent(String layoutContent)
		{
			this.layoutContent=layoutContent;
		}
		
		public String getLayoutCacheContent()
		{
			return layoutCacheContent;
		}

		public void setLayoutCacheContent(String layoutContent)
		{
			this.layoutCacheContent=layoutContent;
		}

		public String getLayoutDisplayName()
		{
			return layoutDisplayName;
		}

		public void setLayoutDisplayName(String layoutDisplayName)
		{
			this.layoutDisplayName=layoutDisplayName;
		}
		
		public String getLayoutLinkName()
		{
			return layoutLinkName;
		}

		public void setLayoutLinkName(String layoutLinkName)
		{
			this.layoutLinkName=layoutLinkName;
		}

		public String getAllowedViews() {
			return allowedViews;
		}

		public String[] getAllowedViewsList() {
			// A null value gives an empty array instead of null. "day,week" gives ["day","week"].
			return allowedViews != null ? allowedViews.split(",") : new String[0];
		}
		public void setAllowedViews(String allowedViews) {
			this.allowedViews = allowedViews;
		}

		public String getDefaultYearType() {
			return defaultYearType;
		}

		public void setDefaultYearType(String defaultYearType) {
			this.defaultYearType = defaultYearType;
		}

		public int getDefaultYearValue() {
			return defaultYearValue;
		}

		/**
		 * Takes Integer but stores an int, so a null argument throws NullPointerException during
		 * unboxing. The month and day setters below behave the same way.
		 */
		public void setDefaultYearValue(Integer defaultYearValue) {
			this.defaultYearValue = defaultYearValue;
		}

		public String getDefaultMonthType() {
			return defaultMonthType;
		}

		public void setDefaultMonthType(String defaultMonthType) {
			this.defaultMonthType = defaultMonthType;
		}

		public int getDefaultMonthValue() {
			return defaultMonthValue;
		}

		public void setDefaultMonthValue(Integer defaultMonthValue) {
			this.defaultMonthValue = defaultMonthValue;
		}

		public String getDefaultDayType() {
			return defaultDayType;
		}

		public void setDefaultDayType(String defaultDayType) {
			this.defaultDayType = defaultDayType;
		}

		public int getDefaultDayValue() {
			return defaultDayValue;
		}

		public void setDefaultDayValue(Integer defaultDayValue) {
			this.defaultDayValue = defaultDayValue;
		}
		
		public JSONArray getActionDetails() {
			return actionDetails;
		}

		public void setActionDetails(JSONArray actionDetails) {
			this.actionDetails = actionDetails;
		}

		public Integer getBlockType() {
			return blockType;
		}

		public void setBlockType(Integer blockType) {
			this.blockType = blockType;
		}

		public Object getViewTemplateConfigId() {
			return viewTemplateConfigId;
		}

		public void setViewTemplateConfigId(Object viewTemplateConfigId) {
			this.viewTemplateConfigId = viewTemplateConfigId;
		}

		public Object getQuickViewTemplateConfigId() {
			return quickViewTemplateConfigId;
		}

		public void setQuickViewTemplateConfigId(Object quickViewTemplateConfigId) {
			this.quickViewTemplateConfigId = quickViewTemplateConfigId;
		}
		
		public Object getDetailViewViewTemplateConfigId() {
			return detailViewTemplateConfigId;
		}

		public void setDetailViewTemplateConfigId(Object detailViewTemplateConfigId) {
			this.detailViewTemplateConfigId = detailViewTemplateConfigId;
		}

		public HashMap<Integer, HashMap<String, Object>> getViewTemplateInfo() {
			return viewTemplateInfo;
		}

		public void setViewTemplateInfo(HashMap<Integer, HashMap<String, Object>> viewTemplateInfo) {
			this.viewTemplateInfo = viewTemplateInfo;
		}

		public HashMap<Integer,HashMap<String, ViewBlock>> getLayoutInfo() {
			return this.layoutInfo;
		}

		public void setLayoutInfo(HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo) {
			this.layoutInfo = layoutInfo;
		}
		public void addToLayoutInfo(Integer devicetype, HashMap<String, ViewBlock> layoutInfo) {
			// Creates the outer map when it is null, for example after setLayoutInfo(null). An
			// existing entry for the same device type is replaced.
			if (this.layoutInfo==null){
				this.layoutInfo=new HashMap<Integer, HashMap<String,ViewBlock>>();
			}
			this.layoutInfo.put(devicetype,layoutInfo);
		}
		
		public void addToLayoutInfoNew(Integer devicetype, HashMap<Integer, ViewBlockBean> layoutInfoNew) {
			// No null check is made here. The outer map must be non-null, which holds unless
			// setLayoutInfoNew stored null.
			this.layoutInfoNew.put(devicetype,layoutInfoNew);
		}	
		public ViewBlockBean getQVViewBlockBean(Integer devicetype)
		{
			// Returns block key 1 for the given device. It returns null when the device has no
			// entry or when that entry has no key 1.
			HashMap<Integer, ViewBlockBean> deviceLayout = this.layoutInfoNew.get(devicetype);
			return deviceLayout!=null?deviceLayout.get(1):null;
		}
		
		public ViewBlockBean getDVViewBlockBean(Integer devicetype)
		{
			HashMap<Integer, ViewBlockBean> deviceLayout = this.layoutInfoNew.get(devicetype);
			// Works the same way as getQVViewBlockBean, but reads block key 2.
			return deviceLayout!=null?deviceLayout.get(2):null;
		}
		public String getActions() {
			return actions;
		}

		public void setActions(String actions) {
			this.actions = actions;
		}
		public String getActionIdentifier() {
			return actionIdentifier;
		}

		public void setActionIdentifier(String actionIdentifier) {
			this.actionIdentifier = actionIdentifier;
		}
		public String getDataBlockIdentifier() {
			return dataBlockIdentifier;
		}

		public void setDataBlockIdentifier(String dataBlockIdentifier) {
			this.dataBlockIdentifier = dataBlockIdentifier;
		}
		public String getSeqDataBlockIdentifiers() {
			return seqDataBlockIdentifiers;
		}

		public void setSeqDataBlockIdentifiers(String seqDataBlockIdentifiers) {
			this.seqDataBlockIdentifiers = seqDataBlockIdentifiers;
		}

		public String getMappingFormCompID()
		{
			return mappingFormCompID;
		}
		public void setMappingFormCompID(String mappingFormCompID)
		{
			this.mappingFormCompID=mappingFormCompID;
		}

		public Boolean isSubFormFieldAdd() {
			return isSubFormFieldAdd;
		}

		public void setIsSubFormFieldAdd(Boolean isSubFormFieldAdd) {
			this.isSubFormFieldAdd = isSubFormFieldAdd;
		}

		public String getSubFormCompLinkName() {
			return subFormCompLinkName;
		}
		public void setSubFormCompLinkName(String subFormCompLinkName) {
			this.subFormCompLinkName = subFormCompLinkName;
		}

		public boolean isViewBlockChange() {
			return isViewBlockChange;
		}
		public void setIsViewBlockChange(boolean isViewBlockChange) {
			this.isViewBlockChange = isViewBlockChange;
		}

		public void setTitle(String title) 
		{
			this.title=title;
		}
		public String getTitle() 
		{
			return title;
		}
		public void setDisplayType(Integer displayType) 
		{
			this.displayType=displayType;
		}
		public Integer getDisplayType() 
		{
			return displayType;
		}
		public void setIsTitleConfigured(Boolean isTitleConfigured) 
		{
			this.isTitleConfigured=isTitleConfigured;
		}
		public Boolean isTitleConfigured() 
		{
			return isTitleConfigured;
		}
		
		//KanbanView
		public Long getGroupingField() 
		{
			return groupingField;
		}
		public void setGroupingField(Long groupingField) 
		{
			this.groupingField=groupingField;
		}
		public boolean getIsShowEmptyCategory() 
		{
			return isShowKanbanEmptyCategory;
		}
		public void setIsShowEmptyCategory(boolean showEmptyCategory)
		{
			this.isShowKanbanEmptyCategory = showEmptyCategory;
		}
		
		public boolean getIsShowOtherCategory()
		{
			return isShowKanbanOtherCategory;
		}
		public void setIsShowOtherCategory(boolean showOtherCategory)
		{
			this.isShowKanbanOtherCategory = showOtherCategory;
		}

		public String getKanbanEmptyCategoryName() 
		{
			return kanbanEmptyCategoryName;
		}
		public void setKanbanEmptyCategoryName(String emptyCategoryName) 
		{
			this.kanbanEmptyCategoryName=emptyCategoryName;
		}
		public String getKanbanOtherCategoryName() 
		{
			return kanbanOtherCategoryName;
		}
		public void setKanbanOtherCategoryName(String otherCategoryName) 
		{
			this.kanbanOtherCategoryName=otherCategoryName;
		}
	
		
		public String getKanbanFilterCriteriaStr() {
			return kanbanFilterCriteriaStr;
		}

		public void setKanbanFilterCriteriaStr(String kanbanFilterCriteriaStr) {
			this.kanbanFilterCriteriaStr = kanbanFilterCriteriaStr;
		}

		public Boolean getIsKanbanShowCountEnabled() 
		{
			return isKanbanShowCountEnabled;
		}
		public void setIsKanbanShowCountEnabled(Boolean isKanbanShowCountEnabled) 
		{
			this.isKanbanShowCountEnabled=isKanbanShowCountEnabled;
		}
		public int getKanbanGrpFilterType()
		{
			return categoryFilterType;
		}
		public void setKanbanGrpFilterType(Integer kanbanGrpFieldFilterType)
		{
			this.categoryFilterType=kanbanGrpFieldFilterType;
		}
		public int getKanbanGrpFieldSortOrder()
		{
			return categorySortOrder;
		}
		public void setKanbanGrpFieldSortOrder(Integer kanbanGrpFieldSortOrder)
		{
			this.categorySortOrder=kanbanGrpFieldSortOrder;
		}
		
		public String getKanbanCategoryConfig() {
			return kanbanCategoryConfig;
		}

		public void setKanbanCategoryConfig(String kanbanCategoryConfig) {
			this.kanbanCategoryConfig = kanbanCategoryConfig;
		}

		public List<String> getCustomSortAndGroupList() {
			return customSortAndGroupList;
		}

		public void setCustomSortAndGroupList(List<String> customSortAndGroupList) {
			this.customSortAndGroupList = customSortAndGroupList;
		}

		public String getKanbanGroupFieldLinkName() {
			return kanbanGroupFieldLinkName;
		}

		public void setKanbanGroupFieldLinkName(String kanbanGroupFieldLinkName) {
			this.kanbanGroupFieldLinkName = kanbanGroupFieldLinkName;
		}
		public boolean isDuplicateView() 
		{
			return isDuplicateView;
		}
		public void setDuplicateView(boolean isDuplicateView)
		{
			this.isDuplicateView=isDuplicateView;
		}

		public boolean isLayoutInfoPopulated() 
		{
			return isLayoutInfoPopulated;
		}
		public void setLayoutInfoPopulated(boolean isLayoutInfoPopulated)
		{
			this.isLayoutInfoPopulated=isLayoutInfoPopulated;
		}
		public HashMap<String,Object> getSectionIdMap()
		{
			return sectionIdMap;
		}

		public void setSectionIdMap(HashMap<String,Object> sectionIdMap)
		{
			this.sectionIdMap = sectionIdMap;
		}
		public Long getBaseFormID() 
		{
			return baseFormID;
		}

		public void setBaseFormID(Long baseFormID) 
		{
			this.baseFormID = baseFormID;
		}

		public Long getMappingField() {
			return mappingField;
		}

		public void setMappingField(Long mappingField) {
			this.mappingField = mappingField;
		}

		public Integer getLocationType() {
			return locationType;
		}

		public void setLocationType(Integer locationType) {
			this.locationType = locationType;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public Integer getRadius() {
			return radius;
		}

		public void setRadius(Integer radius) {
			this.radius = radius;
		}

		public Integer getUnits() {
			return units;
		}

		public void setUnits(Integer units) {
			this.units = units;
		}

		public String getMappingFieldLinkName() {
			return mappingFieldLinkName;
		}

		public void setMappingFieldLinkName(String mappingFieldLinkName) {
			this.mappingFieldLinkName = mappingFieldLinkName;
		}
		
		public boolean isPopulateRelatedView()
		{
			return isPopulateRelatedView;
		}
		public void setIsPopulateRelatedView(boolean isPopulateRelatedView)
		{	
			this.isPopulateRelatedView=isPopulateRelatedView;
		}
		
		public boolean isPopulateRelatedViewFields()
		{
			return isPopulateRelatedViewFields;
		}
		public void setIsPopulateRelatedViewFields(boolean isPopulateRelatedViewFields)
		{	
			this.isPopulateRelatedViewFields=isPopulateRelatedViewFields;
		}
		public boolean isHidden() {
			return isHidden;
		}

		public void setHidden(boolean isHidden) {
			this.isHidden = isHidden;
		}
		
		public String getActivePrintTemplateName() {
			return activePrintTemplateName;
		}

		public void setActivePrintTemplateName(String activePrintTemplateName) {
			this.activePrintTemplateName = activePrintTemplateName;
		}

		public String getMobileIcon() {
			return mobileIcon;
		}

		public void setMobileIcon(String mobileIcon) {
			this.mobileIcon = mobileIcon;
		}

		public String getTabletIcon() {
			return tabletIcon;
		}

		public void setTabletIcon(String tabletIcon) {
			this.tabletIcon = tabletIcon;
		}

		public String getIcon(int deviceType) {
			// Device type 2 returns mobileIcon and 3 returns tabletIcon. Any other value falls
			// through to the web icon, even when the device-specific icon is null.
			switch (deviceType) {
			case 2:
				return mobileIcon;
			case 3:
				return tabletIcon;
			}
			return icon;
		}

		private HashMap<Integer, String> iconMap = null;
		public HashMap<Integer, String> getIconMap() {
			// Created on first use and then kept. Each call copies the non-null icons into keys 1,
			// 2 and 3, which match getIcon(int). An entry already in the map stays there after its
			// field is set to null.
			if(iconMap == null){
				iconMap = new HashMap<>();
			}
			if(icon != null) {
				iconMap.put(1, icon);
			}
			if(mobileIcon != null) {
				iconMap.put(2, mobileIcon);
			}
			if(tabletIcon != null) {
				iconMap.put(3, tabletIcon);
			}
			return iconMap;
		}

		public String getDefalutDateValue() {
			return defalutDateValue;
		}

		public void setDefalutDateValue(String defalutDateValue) {
			this.defalutDateValue = defalutDateValue;
		}

		
		/**
		 *  view type - kanban , lazy component
		 * @return
		 */
		public boolean isHasCustomLazyComponent() {
			return hasCustomLazyComponent;
		}


		public void setHasCustomLazyComponent(boolean hasCustomLazyComponent) {
			this.hasCustomLazyComponent = hasCustomLazyComponent;
		}


		public HashMap<String, ViewComponentBean>  getAddedViewComponentBeans() {
			return addedViewComponentBeans;
		}


		public void setAddedViewComponentBeans(HashMap<String, ViewComponentBean> addedViewComponentBeans) {
			this.addedViewComponentBeans = addedViewComponentBeans;
		}
		public boolean isDataSyncRequired() {
			return isDataSyncRequired;
		}
	
		public void setDataSyncRequired(boolean isDataSyncRequired) {
			this.isDataSyncRequired = isDataSyncRequired;
		}
	
	    public void setC5BasedReport(boolean isC5BasedReport)
	    {
	    		this.isC5BasedReport = isC5BasedReport;
	    }
	    
	    public boolean isC5BasedReport()
	    {
	    		return isC5BasedReport;
	    }
	    
	    public boolean isPivotAdd() {
			return isPivotAdd;
		}
	
		public void setPivotAdd(boolean isPivotAdd) {
			this.isPivotAdd = isPivotAdd;
		}
	
	    public Map<String, String> getChangeSubformPrimaryFieldsMap() 
		{
			return changeSubformPrimaryFieldsMap;
		}
	
		public void setChangeSubformPrimaryFieldsMap(Map<String, String> changeSubformPrimaryFieldsMap) 
		{
			this.changeSubformPrimaryFieldsMap = changeSubformPrimaryFieldsMap;
		}
	
		public AppDeviceSectionBean getAppDeviceWebSectionBean() 
		{
			return appDeviceWebSectionBean;
		}
		public void setAppDeviceWebSectionBean(AppDeviceSectionBean appDeviceWebSectionBean)
		{
			this.appDeviceWebSectionBean=appDeviceWebSectionBean;
		}

		public AppDeviceSectionBean getAppDeviceMobileSectionBean() 
		{
			return appDeviceMobileSectionBean;
		}
		public void setAppDeviceMobileSectionBean(AppDeviceSectionBean appDeviceMobileSectionBean)
		{
			this.appDeviceMobileSectionBean=appDeviceMobileSectionBean;
		}
		public AppDeviceSectionBean getAppDeviceTabletSectionBean() 
		{
			return appDeviceTabletSectionBean;
		}
		public void setAppDeviceTabletSectionBean(AppDeviceSectionBean appDeviceTabletSectionBean)
		{
			this.appDeviceTabletSectionBean=appDeviceTabletSectionBean;
		}
		public boolean isAppDeviceSectionBeanPresent() {
			return isAppDeviceSectionBeanPresent;
		}
	
		public void setAppDeviceSectionBeanPresent(boolean appDeviceSectionBeanPresent) {
			this.isAppDeviceSectionBeanPresent = appDeviceSectionBeanPresent;
		}
		
		public Long getApplicationId() {
			return applicationId;
		}
	
		public void setApplicationId(Long applicationId) {
			this.applicationId = applicationId;
		}
		
		public boolean isSystemComponent() {
			return isSystemComponent;
		}
	
		public void setSystemComponent(boolean isSystemComponent) {
			this.isSystemComponent = isSystemComponent;
		}

	private PostDSPopulationHolder postInstallationHolder = null;

	public void setPostInstallationHolder(String viewLinkName,PostDSPopulationHolder postInstallationHolder) {
		// The holder is cleared first, so a call that fails the checks leaves no holder from an
		// earlier call. It is kept only when it has a post-installation map for component 3 and
		// its report map contains the given link name. It then loads the lazy holder for that
		// name.
		this.postInstallationHolder = null;
		if(postInstallationHolder != null && postInstallationHolder.hasPostInstallationMapForComponent(3)
				&& postInstallationHolder.getReportPostInstallationMap().containsKey(viewLinkName)) {
			this.postInstallationHolder = postInstallationHolder;
			postInstallationHolder.loadViewLazyHolder(viewLinkName);
		}
	}

	public PostDSPopulationHolder getPostInstallationHolder() {
		return postInstallationHolder;
	}

	public String getDelugeType() {
		// Derived from viewType on every call, so a later setViewType changes the result.
		return ViewConstants.getViewDelugeType(viewType);
	}

	public View_To_BaseCriteria_Workflow getViewCriteriaWorkflowEntity()
	{
		return viewCriteriaWorkflowEntity;
	}

	public void setViewCriteriaWorkflowEntity(View_To_BaseCriteria_Workflow viewCriteriaWorkflowEntity)
	{
		this.viewCriteriaWorkflowEntity = viewCriteriaWorkflowEntity;
	}
	
	public Boolean isDefaultView()
	{
		return isDefaultView;
	}

	public void setIsDefaultView(Boolean isDefaultView)
	{
		this.isDefaultView = isDefaultView;
	}

	public Boolean hasCustomLayouts() {
		return this.hasCustomLayouts;
	}
	public void setHasCustomLayouts(Boolean hasCustomLayouts) {
		this.hasCustomLayouts = hasCustomLayouts;
	}

	public String getQVCustomLayoutTemplateName(String templateId) {
		// Needs addQVCustomLayouts to have run, because containsKey is called on the map directly.
		// Each entry's "name" value is cast to String, and a missing template id returns null.
		if(qvCustomLayoutMap.containsKey(templateId)){
			return (String) qvCustomLayoutMap.get(templateId).get("name");
		}
		return null;
	}

	public String getQVCustomLayoutTemplateContent(String templateId) {
		// Follows the same rules as getQVCustomLayoutTemplateName, but reads the "content" value.
		if(qvCustomLayoutMap.containsKey(templateId)){
			return (String) qvCustomLayoutMap.get(templateId).get("content");
		}
		return null;
	}
	
	public Map<String, Map<String, Object>> getqvCustomLayoutMap(Boolean isRecentFirst) {
		return  qvCustomLayoutMap;
	}

	public HashMap<Integer, HashMap<Integer, ViewBlockBean>> getLayoutInfoNew() {
		return layoutInfoNew;
	}

	public void setLayoutInfoNew(HashMap<Integer, HashMap<Integer, ViewBlockBean>> layoutInfoNew) {
		this.layoutInfoNew = layoutInfoNew;
	}

	public List<HashMap<String,String>> getCustomFiltersList() {
		return customFiltersList;
	}

	public void setCustomFiltersList(List<HashMap<String,String>> customFiltersList) {
		this.customFiltersList = customFiltersList;
	}

	public List<Actions> getCustomActions() {
		return customActions;
	}
	
	public void addCustomActionBean(ActionBean actionBean) {
		// Removes any bean with the same base action name, then appends the new one. Replacing an
		// action therefore moves it to the end of the list. Existing entries must have a non-null
		// base action name.
		customActionBeans.removeIf(value -> value.getBaseActionName().equals(actionBean.getBaseActionName()));
		customActionBeans.add(actionBean);
	}

	public List<ActionBean> getNonRowCustomActionBeans() {
		// Returns a new list of the beans whose isRowAction() is false. getRowCustomActionBeans
		// returns the rest, and together the two lists cover every bean.
		return customActionBeans.stream().filter(actionBean -> !actionBean.isRowAction()).collect(Collectors.toList());
	}

	public List<ActionBean> getRowCustomActionBeans() {
		return customActionBeans.stream().filter(actionBean -> actionBean.isRowAction()).collect(Collectors.toList());
	}
	
	public List<ActionBean> getCustomActionBeans() {
		return customActionBeans;
	}

	public ActionBean getCustomActionBean(String actionName) {
		// A linear scan that returns the first bean whose base action name equals actionName, or
		// null if there is none. actionName must be non-null.
		for(ActionBean action : customActionBeans) {
			if(actionName.equals(action.getBaseActionName())) {
				return action;
			}
		}
		return null;
	}
	
	public Actions getCustomAction(Long viewCompId) {
		// Matches with Long.equals, so the lookup compares values rather than references.
		// viewCompId must be non-null.
		for(Actions action: customActions) {
			if(viewCompId.equals(action.getViewCompId())) {
				return action;
			}
		}
		return null;
	}
	
	public Actions getCustomAction(String actionName) {
		// Returns the first action whose name equals actionName, or null. actionName must be
		// non-null.
		for(Actions action: customActions) {
			if(actionName.equals(action.getName())) {
				return action;
			}
		}
		return null;
	}
	
	public void setCustomActions(List<Actions> customActions) {
		this.customActions = customActions;
	}

	public List<ConditionalFormattingBean> getConditionalFormattingBeanList() {
		return conditionalFormattingBeanList;
	}

	public void setConditionalFormattingBeanList(List<ConditionalFormattingBean> conditionalFormattingBeanList) {
		this.conditionalFormattingBeanList = conditionalFormattingBeanList;
	}
	
	public void addConditionalFormattingBean(ConditionalFormattingBean conditionalFormattingBean) {
		// Works the same way as addCustomActionBean, keyed by rule name: an older rule with the
		// same name is dropped and the new one goes last.
		conditionalFormattingBeanList.removeIf(value -> value.getRuleName().equals(conditionalFormattingBean.getRuleName()));
		conditionalFormattingBeanList.add(conditionalFormattingBean);
	}
	
	//for view permissions
	public List<ViewMetaImpl.Permission> getPermissionsList()
	{
		return permissionsList;
	}
	public void setPermissionsList(List<ViewMetaImpl.Permission> permissionsList)
	{
		this.permissionsList=permissionsList;
	}
	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus)
	{
		this.componentStatus = componentStatus;
	}
	public ComponentMetadataConstants.ComponentStatus getComponentStatus()
	{
		return componentStatus;
	}
		private boolean isMICSUpdateNeeded = false;
		/**
		 * Takes a Boolean but stores a boolean, so passing null throws NullPointerException during
		 * unboxing.
		 */
		public void setMICSUpdateNeeded( Boolean isMICSUpdateNeeded)
	    {
			this.isMICSUpdateNeeded = isMICSUpdateNeeded;
		}
		public boolean isMICSUpdateNeeded() {
			return isMICSUpdateNeeded;
		}
	
}
