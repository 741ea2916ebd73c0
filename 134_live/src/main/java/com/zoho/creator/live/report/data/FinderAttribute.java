/*
 * Derives a set of flags from a view, its request attributes and its form, and later report code
 * reads them through getters. The constructor first works out the effective view type, then
 * applies the access mode, then one branch per view type, then overrides for linked or related
 * views, export mode, third-party forms and page criteria. Later blocks overwrite earlier ones, so
 * their order matters: for example, export mode clears calendar criteria after the calendar branch
 * has set it. Instances come from getInstance, and the public setters let callers adjust flags
 * after construction.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.logging.Logger;

import org.json.JSONObject;

public class FinderAttribute{
	private static final Logger LOGGER = Logger.getLogger(FinderAttribute.class.getName());
	private ZCView view;
	private ViewAttribute viewAttr;
	/**
	 * Starts as an empty JSONObject, not null, and is replaced only through setPermissions.
	 */
	private JSONObject permissions = new JSONObject();
	private int viewType;
	/**
	 * Defaults to true and is cleared only by the branches for view types 2, 15, 4 and 6.
	 */
	private boolean isCondFormatNeed = true;
	private boolean isCalendarCriteria = false;
	private boolean isSummaryFormat = false;
	private boolean isSheetFormat = false;
	private boolean isCustomReportFormat = false;
	private boolean isSummaryCriteria = false;
	private boolean isLinkedView = false;
	private boolean isCalCondFormatNeed = false;
	private boolean isExportDataFormat = false;
	private boolean isViewUnSavedLogsNeeded = false;
	private boolean isCustomActionForSummary = false;
	private boolean isMapFormat = false;
	private boolean isSimpleDataFormatter = false;
	private boolean isMapMarkerFormatNeeded = false;
	private boolean isApprovalEnabled = false;
	private boolean isRecLinkIdListNeed = false;
	private boolean isListDataNeeded = false;
	private boolean isGroupingEnabled = false;
	private boolean isAggregateNeeded = false;
	/**
	 * Defaults to true and is cleared only on the API, offline and REST path.
	 */
	private boolean patchForApi = true;
	private boolean patchForListSummary = false;
	private boolean patchForSheet = false;
	private boolean isCalColNeeded = false;
	private boolean isApiMode = false;
	private boolean isRestApiMode = false;
	private boolean isKanbanReportFormat = false;
	private boolean isCalendarReportFormat = false;
	private boolean isCalendarConditinalFormatting = false;
	/**
	 * Defaults to true; the constructor never changes it.
	 */
	private boolean isRecMenuNeeded = true;
	private boolean isExportMode = false;
	private boolean isThirdPartyView = false;
	/**
	 * This and the month below are never set by the constructor, so they stay null and 0 until
	 * their setters run.
	 */
	private String isCalCritYear;
	private int isCalCritMonth;
	private String groupHeader = "";
	private boolean isNotDateFieldInAutoFilter;
	private boolean isContextInfoNeeded = false;
	private boolean nonEmptyLatLonCriteria = false;
	private boolean hasC5PageCriteira = false;
	private boolean setKeyAsFormCompId = false;


	/**
	 * Package-private, so code outside this package goes through getInstance.
	 */
	FinderAttribute(ZCView view,ViewAttribute viewAttr,ZCForm form) throws Exception{
		this.view = view;
		this.viewAttr = viewAttr;
		// A request view type of -1 means no override and falls back to the view's own type.
		// Example: request type -1 with view type 9 gives 9.
		viewType = viewAttr.getViewType() != -1 ? viewAttr.getViewType() : view.getType();
		// A missing attribute gives false, and Boolean.parseBoolean accepts only "true", ignoring
		// case. The branch for view type 9 may later force this to true.
		setKeyAsFormCompId = viewAttr.getAttrVal("setKeyAsFormCompId") != null ? Boolean.parseBoolean(viewAttr.getAttrVal("setKeyAsFormCompId").toString()) : false;
		// Unlike the lookup above, this one has no null check, so an accessMode attribute is a
		// precondition.
		String accessMode = viewAttr.getAttrVal("accessMode").toString();
		// Forcing type 3 sends one-record-per-page requests into the branch for types 11 and 3
		// below.
		if(viewAttr.isoneRecPerPage()) {
			viewType = 3;
		}
		// This runs after the one-record check, so a forced type 3 is never changed here. Example:
		// type 6 on a form with a user-input script becomes 1, so it gets the list flags instead
		// of the sheet flags.
		if((form.hasOnLoad(14) || form.hasOnUserInputScript() || form.hasLookupCriteria()) && (viewType == 6 || viewType == 4)) {
			viewType = 1;
		}
		// Cursor-based export sets both REST and export mode, which makes isBulkReadMode true.
		// Because isRestApiMode() is now true, the next block also applies.
		if(accessMode.equalsIgnoreCase("exportMode") && viewAttr.isRecordCursorBased()) {
			setRestAPIMode(true);
			setExportMode(true);
		}
		// The else branch covers accessMode "restApiMode" and the cursor-based export case set
		// just above.
		if(accessMode.equalsIgnoreCase("apiMode") || accessMode.equalsIgnoreCase("isOffline") || accessMode.equalsIgnoreCase("restApiMode") || isRestApiMode()) {
			if(accessMode.equalsIgnoreCase("apiMode") || accessMode.equalsIgnoreCase("isOffline")) {
				setApiMode(true);
			}
			else {
				setRestAPIMode(true);
			}
			setPatchForApi(false);
			setExportDataFormat(true);
			setSimpleDataFormatter(true);
		}

		// This tests the raw request and view types, not the resolved viewType. So a calendar view
		// forced to type 3 by one-record-per-page still needs the calendar column.
		if(viewAttr.getViewType() == 2 || (viewAttr.getViewType() == 15) ||  (view.getType() == 2) || (view.getType() == 15)) {
			setCalColNeeded(true);
		}
		// These branches are exclusive and keyed on the resolved viewType; a type matching none of
		// them keeps the field defaults.
		if (viewType == 2 || viewType == 15) {
			setCalendarCriteria(true);
			setCalendarConditinalFormatting(true);
			setCondFormatNeed(false);
			setCalCondFormatNeed(true);
			setCalendarReportFormat(true);
		}
		else if(viewType == 4 || viewType == 6) {
			setCondFormatNeed(false);
			setRecLinkIdListNeed(true);
			setPatchForSheet(true);
			setSheetFormat(true);
		}		
		else if (viewType == 1) {
			setApprovalEnabled(true);
			setGroupingEnabled(true);
			setAggregateNeeded(true);
			setPatchForListSummary(true);
			setRecLinkIdListNeed(true);
		}
		else if(viewType == 11 || viewType == 3){
			// Related views skip the summary flags here and get their own flags further down.
			if(!viewAttr.getIsRelatedView()) {
				setSummaryFormat(true);
				setSummaryCriteria(true);
				setListDataNeeded(true);
				setPatchForListSummary(true);
				setCustomActionForSummary(true);
			}
		}
		else if(viewType == 9) {
			setExportDataFormat(true);
			setCustomReportFormat(true);
			// The report template is read only outside API, REST and export modes.
			if(!isApiMode() && !isRestApiMode() && !accessMode.equalsIgnoreCase("exportMode"))
			{
				ZCViewTemplate zcReportTemplate = view.getReportTemplate(1, 1);
				ViewBlock quickViewBlock = zcReportTemplate.getViewBlock();
				DataBlock quickDataBlockView = (DataBlock) quickViewBlock.getDataBlocks().get(0);
				int layoutType = quickDataBlockView.getLayoutType();
				// Layout type 0, or -1 when the request is a reset, forces the key flag to true.
				// This branch never sets it back to false.
				if (layoutType == 0 || (viewAttr.isReset() && layoutType == -1)) 
				{
					setSetKeyAsFormCompId(true);
				}
			}
		}
		else if(viewType == 20) {
			setMapFormat(true);
			setMapMarkerFormatNeeded(true);
			setNonEmptyLatLonCriteria(true);
		}
		else if(viewType == 16) {
			setKanbanReportFormat(true);
			setExportDataFormat(true);
			// Only apiMode, isOffline and exportMode keep the simple formatter on. Example:
			// accessMode "restApiMode" with type 16 has it set by the API block and cleared here.
			if(!accessMode.equalsIgnoreCase("apiMode") && !accessMode.equalsIgnoreCase("isOffline") && !accessMode.equalsIgnoreCase("exportMode")) {
				setSimpleDataFormatter(false);
			}
		}
		if(viewAttr.isLinkedView()){
			setLinkedView(true);
		}
		// A related view is also treated as linked and adds list-summary patching and export
		// formatting, whatever its type.
		if(viewAttr.getIsRelatedView()){
			setLinkedView(true);
			setPatchForListSummary(true);
			setExportDataFormat(true);
		}
		// Export mode runs after the type branches, so it overrides them: a calendar view exported
		// here loses calendar criteria and gets the simple formatter back.
		if(accessMode.equalsIgnoreCase("exportMode")) {
			setExportDataFormat(true);
			setExportMode(true);
			setCalendarCriteria(false);
			setSimpleDataFormatter(true);
		}
		// Third-party forms undo the sheet patch even after the sheet branch has set it.
		if(form.isThirdpartyForm()){
			setThirdPartyView(true);
			setPatchForSheet(false);
			setContextInfoNeeded(true);
		}
		// The flag is set only when both the pageId and elementId parameters are present.
		if(viewAttr.getParameterValue("pageId")!=null && viewAttr.getParameterValue("elementId")!=null){
			setHasC5PageCriteira(true);
		}
	}


	public boolean isSetKeyAsFormCompId() {
		return setKeyAsFormCompId;
	}

	public void setSetKeyAsFormCompId(boolean setKeyAsFormCompId) {
		this.setKeyAsFormCompId = setKeyAsFormCompId;
	}


	/**
	 * The only way code outside this package can build an instance; it passes through any
	 * exception from the constructor.
	 */
	public static FinderAttribute getInstance(ZCView view,ViewAttribute viewAttr,ZCForm form) throws Exception{
		return new FinderAttribute(view, viewAttr, form);
	}

	public boolean isCondFormatNeed() {
		return isCondFormatNeed;
	}
	public void setCondFormatNeed(boolean isCondFormatNeed){
		this.isCondFormatNeed = isCondFormatNeed;
	}

	public boolean isLinkedView() {
		return isLinkedView;
	}

	public void setLinkedView(boolean isLinkedView) {
		this.isLinkedView = isLinkedView;
	}

	public boolean isSummaryCriteria(){
		return isSummaryCriteria;
	}

	public void setSummaryCriteria(boolean isSummaryCriteria){
		this.isSummaryCriteria = isSummaryCriteria;
	}

	public boolean isCalendarCriteria() {
		return isCalendarCriteria;
	}

	public void setCalendarCriteria(boolean isCalendarCriteria) {
		this.isCalendarCriteria = isCalendarCriteria;
	}

	public boolean isApprovalEnabled() {
		return isApprovalEnabled;
	}

	public void setApprovalEnabled(boolean isApprovalEnabled) {
		this.isApprovalEnabled = isApprovalEnabled;
	}

	public boolean isRecLinkIdListNeed() {
		return isRecLinkIdListNeed;
	}

	public void setRecLinkIdListNeed(boolean isRecLinkIdListNeed) {
		this.isRecLinkIdListNeed = isRecLinkIdListNeed;
	}

	public boolean isListDataNeeded() {
		return isListDataNeeded;
	}

	public void setListDataNeeded(boolean isListDataNeeded) {
		this.isListDataNeeded = isListDataNeeded;
	}

	public boolean isRecMenuNeeded() {
		return isRecMenuNeeded;
	}

	public void setRecMenuNeeded(boolean isRecMenuNeeded) {
		this.isRecMenuNeeded = isRecMenuNeeded;
	}

	public boolean isGroupingEnabled() {
		return isGroupingEnabled;
	}

	public void setGroupingEnabled(boolean isGroupingEnabled) {
		this.isGroupingEnabled = isGroupingEnabled;
	}

	public boolean isAggregateNeeded() {
		return isAggregateNeeded;
	}

	public void setAggregateNeeded(boolean isAggregateNeeded) {
		this.isAggregateNeeded = isAggregateNeeded;
	}

	public boolean isPatchForListSummary() {
		return patchForListSummary;
	}

	public void setPatchForListSummary(boolean patchForListSummary) {
		this.patchForListSummary = patchForListSummary;
	}

	public boolean isPatchForSheet() {
		return patchForSheet;
	}

	public void setPatchForSheet(boolean patchForSheet) {
		this.patchForSheet = patchForSheet;
	}

	public boolean isCalCondFormatNeed() {
		return isCalCondFormatNeed;
	}

	public void setCalCondFormatNeed(boolean isCalCondFormatNeed) {
		this.isCalCondFormatNeed = isCalCondFormatNeed;
	}

	public boolean isSheetFormat() {
		return isSheetFormat;
	}

	public void setSheetFormat(boolean isSheetFormat) {
		this.isSheetFormat = isSheetFormat;
	}

	public String getIsCalCritYear() {
		return isCalCritYear;
	}

	public void setIsCalCritYear(String isCalCritYear) {
		this.isCalCritYear = isCalCritYear;
	}

	public int getIsCalCritMonth() {
		return isCalCritMonth;
	}

	public void setIsCalCritMonth(int isCalCritMonth) {
		this.isCalCritMonth = isCalCritMonth;
	}

	public boolean isNotDateFieldInAutoFilter() {
		return isNotDateFieldInAutoFilter;
	}

	public void setNotDateFieldInAutoFilter(boolean isNotDateFieldInAutoFilter) {
		this.isNotDateFieldInAutoFilter = isNotDateFieldInAutoFilter;
	}

	public boolean isExportDataFormat() {
		return isExportDataFormat;
	}

	public void setExportDataFormat(boolean isExportDataFormat) {
		this.isExportDataFormat = isExportDataFormat;
	}

	public boolean isViewUnSavedLogsNeeded() {
		return isViewUnSavedLogsNeeded;
	}

	public void setViewUnSavedLogsNeeded(boolean isViewUnSavedLogsNeeded) {
		this.isViewUnSavedLogsNeeded = isViewUnSavedLogsNeeded;
	}

	public boolean isCustomActionForSummary() {
		return isCustomActionForSummary;
	}

	public void setCustomActionForSummary(boolean isCustomActionForSummary) {
		this.isCustomActionForSummary = isCustomActionForSummary;
	}

	public boolean isCustomReportFormat() {
		return isCustomReportFormat;
	}

	public void setCustomReportFormat(boolean isCustomReportFormat) {
		this.isCustomReportFormat = isCustomReportFormat;
	}

	public String getGroupHeader() {
		return groupHeader;
	}

	public void setGroupHeader(String groupHeader) {
		this.groupHeader = groupHeader;
	}

	public boolean isMapFormat() {
		return isMapFormat;
	}

	public void setMapFormat(boolean isMapFormat) {
		this.isMapFormat = isMapFormat;
	}

	public boolean isMapMarkerFormatNeeded() {
		return isMapMarkerFormatNeeded;
	}

	public void setMapMarkerFormatNeeded(boolean isMapMarkerFormatNeeded) {
		this.isMapMarkerFormatNeeded = isMapMarkerFormatNeeded;
	}

	public boolean isPatchForApi() {
		return patchForApi;
	}

	public void setPatchForApi(boolean patchForApi) {
		this.patchForApi = patchForApi;
	}

	public boolean isSummaryFormat() {
		return isSummaryFormat;
	}

	public void setSummaryFormat(boolean isSummaryFormat) {
		this.isSummaryFormat = isSummaryFormat;
	}

	public JSONObject getPermissions() {
		return permissions;
	}

	public void setPermissions(JSONObject permissions) {
		this.permissions = permissions;
	}

	public boolean isCalColNeeded() {
		return isCalColNeeded;
	}

	public void setCalColNeeded(boolean isCalColNeeded) {
		this.isCalColNeeded = isCalColNeeded;
	}

	public boolean isApiMode() {
		return isApiMode;
	}

	public void setApiMode(boolean isApiMode) {
		this.isApiMode = isApiMode;
	}
	
	public boolean isRestApiMode() {
		return isRestApiMode;
	}

	public void setRestAPIMode(boolean isRestApiMode) {
		this.isRestApiMode = isRestApiMode;
	}
	
	/**
	 * From the constructor this holds only for cursor-based exportMode requests, though the
	 * setters can change it later.
	 */
	public boolean isBulkReadMode() {
		return isRestApiMode && isExportMode;
	}

	public boolean isKanbanReportFormat() {
		return isKanbanReportFormat;
	}

	public void setKanbanReportFormat(boolean isKanbanReportFormat) {
		this.isKanbanReportFormat = isKanbanReportFormat;
	}

	public boolean isCalendarReportFormat() {
		return isCalendarReportFormat;
	}

	public void setCalendarReportFormat(boolean isCalendarReportFormat) {
		this.isCalendarReportFormat = isCalendarReportFormat;
	}

	public boolean isSimpleDataFormatter() {
		return isSimpleDataFormatter;
	}

	public void setSimpleDataFormatter(boolean isSimpleDataFormatter) {
		this.isSimpleDataFormatter = isSimpleDataFormatter;
	}

	public boolean isExportMode() {
		return isExportMode;
	}

	public void setExportMode(boolean isExportMode) {
		this.isExportMode = isExportMode;
	}

	public boolean isThirdPartyView() {
		return isThirdPartyView;
	}

	public void setThirdPartyView(boolean isThirdPartyForm) {
		isThirdPartyView = isThirdPartyForm;
	}

	public boolean isContextInfoNeeded() {
		return isContextInfoNeeded;
	}

	public void setContextInfoNeeded(boolean isContextInfoNeeded) {
		this.isContextInfoNeeded = isContextInfoNeeded;
	}

	public boolean isCalendarConditinalFormatting() {
		return isCalendarConditinalFormatting;
	}

	public void setCalendarConditinalFormatting(boolean isCalendarConditinalFormatting) {
		this.isCalendarConditinalFormatting = isCalendarConditinalFormatting;
	}

	public boolean isNonEmptyLatLonCriteria() {
		return nonEmptyLatLonCriteria;
	}

	public void setNonEmptyLatLonCriteria(boolean nonEmptyLatLonCriteria) {
		this.nonEmptyLatLonCriteria = nonEmptyLatLonCriteria;
	}
	
	/**
	 * Reads the print and HTML-only settings from the request attributes on every call instead of
	 * caching them.
	 */
	public boolean isExportOrPrint() {
		return isExportMode() || viewAttr.isPrint() || viewAttr.getShowHTMLOnly();
	}

	public boolean hasC5PageCriteira() {
		return hasC5PageCriteira;
	}

	public void setHasC5PageCriteira(boolean hasC5PageCriteira) {
		this.hasC5PageCriteira = hasC5PageCriteira;
	}

}
