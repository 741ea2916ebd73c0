/*
 * Derives the boolean rendering and query switches for one report request from the view, the
 * request's view attributes and the form behind it. The constructor first settles an effective
 * view type and the access mode. It then turns on the flag group for that type and lets linked,
 * related, export and third-party conditions override earlier choices, so the order of its blocks
 * decides the final values. Callers obtain instances through getInstance, read flags through
 * getters and may adjust them with setters afterwards. Calendar year and month, group header and
 * permissions are only stored here for callers to fill in.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCReportTemplate;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.ZCView;

import java.util.logging.Logger;

import org.json.JSONObject;

public class FinderAttribute {
	private static final Logger LOGGER = Logger.getLogger(FinderAttribute.class.getName());

	private ZCView view;
	/**
	 * Kept after construction so isExportOrPrint can read the request's print and HTML-only
	 * settings on each call.
	 */
	private ViewAttribute viewAttr;
	/**
	 * Starts as an empty JSON object, so getPermissions returns an empty object until a caller
	 * replaces it.
	 */
	private JSONObject permissions = new JSONObject();
	/**
	 * Effective type that picks the flag group below; it can differ from both the request's type
	 * and the view's own type.
	 */
	private int viewType;

	/**
	 * Only isCondFormatNeed, patchForApi and isRecMenuNeeded start true; every other flag starts
	 * false.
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
	private boolean	isViewUnSavedLogsNeeded = false;
	private boolean isCustomActionForSummary = false;
	private boolean isMapFormat = false;
	private boolean isSimpleDataFormatter = false;
	private boolean isMapMarkerFormatNeeded = false;
	private boolean isApprovalEnabled = false;
	private boolean isRecLinkIdListNeed = false;
	private boolean isListDataNeeded = false;
	private boolean isGroupingEnabled = false;
	private boolean isAggregateNeeded = false;
	private boolean patchForApi = true;
	private boolean patchForListSummary = false;
	private boolean patchForSheet = false;
	private boolean isCalColNeeded = false;
	private boolean isApiMode = false;
	private boolean isRestApiMode = false;
	private boolean isKanbanReportFormat = false;
	private boolean isCalendarReportFormat = false;
	private boolean isCalendarConditinalFormatting = false;
	private boolean isRecMenuNeeded = true;
	private boolean isExportMode = false;
	private boolean isThirdPartyView = false;
	/**
	 * The constructor never sets the calendar year and month; they stay null and 0 until their
	 * setters run.
	 */
	private String  isCalCritYear;
	private int isCalCritMonth;
	private String groupHeader = "";
	private boolean isNotDateFieldInAutoFilter;
	private boolean isContextInfoNeeded = false;
	private boolean nonEmptyLatLonCriteria = false;
	private boolean hasC5PageCriteira = false;
	private boolean setKeyAsFormCompId = false;
	

	/**
	 * Package-private, so getInstance is the outside entry point; exceptions from the view,
	 * template or form lookups propagate to the caller.
	 */
	FinderAttribute(ZCView view, ViewAttribute viewAttr, ZCForm form) throws Exception {
		this.view = view;
		this.viewAttr = viewAttr;
		
		// A request type of -1 means no override, so the view's own type is used; for example,
		// request -1 with view type 9 gives 9.
		this.viewType = (viewAttr.getViewType()!=-1)?viewAttr.getViewType():view.getType();
		// An absent attribute leaves false; otherwise the value is parsed from its string form, so
		// anything but "true" in any case gives false.
		this.setKeyAsFormCompId = (viewAttr.getAttrVal("setKeyAsFormCompId")!=null)?Boolean.parseBoolean(viewAttr.getAttrVal("setKeyAsFormCompId").toString()):false;
		String accessMode = viewAttr.getAttrVal("accessMode").toString();
		
		// Summary plus HTML-only forces type 11, but the one-record-per-page check runs next and
		// wins with 3 when both hold.
		if(viewAttr.getZc_Summary() && viewAttr.getShowHTMLOnly()) {
			this.viewType = 11;
		}
		if(viewAttr.isoneRecPerPage()) {
			this.viewType =3;
		}
		
		// For forms with any of these scripts or lookup criteria, types 6 and 4 become 1, so they
		// take the type-1 branch instead of the sheet branch.
		if((form.hasOnLoad(14) || form.hasOnUserInputScript() || form.hasLookupCriteria()) && (this.viewType == 6 || this.viewType == 4)) {
			this.viewType = 1;
		} 
		
		// Record-cursor export sets rest-API mode first, which is why the next condition also
		// tests isRestApiMode(): such requests get the API settings even though accessMode is
		// "exportMode".
		if(accessMode.equalsIgnoreCase("exportMode") && viewAttr.isRecordCursorBased()) {
			setRestAPIMode(true);
			this.setExportMode(true);
		}
		if(accessMode.equalsIgnoreCase("apiMode") || accessMode.equalsIgnoreCase("isOffline") || accessMode.equalsIgnoreCase("restApiMode") || isRestApiMode()) {
			// apiMode and isOffline set API mode; restApiMode access and cursor export set
			// rest-API mode instead. Both paths clear patchForApi and enable export data format
			// and simple formatting.
			if(accessMode.equalsIgnoreCase("apiMode") || accessMode.equalsIgnoreCase("isOffline")) {
				this.setApiMode(true);	
			} 
			else {
				setRestAPIMode(true);
			}
			this.setPatchForApi(false);
			setExportDataFormat(true);
			setSimpleDataFormatter(true);
		}

		// Tests the raw request and view types, not the effective one, so a view of type 2 shown
		// one record per page (effective type 3) still gets the calendar column.
		if(viewAttr.getViewType()==2 || viewAttr.getViewType()==15 || view.getType()==2 || view.getType()==15){
			setCalColNeeded(true);
		}
		// At most one branch runs for the effective type; a type none of them names keeps the
		// defaults and the access-mode flags.
		if(viewType==2 || viewType == 15){
			setCalendarCriteria(true);
			setCalendarConditinalFormatting(true);
			setCondFormatNeed(false);
			setCalCondFormatNeed(true);
			setCalendarReportFormat(true);
		} else if(viewType == 4 || viewType == 6) {
			setCondFormatNeed(false);
			setRecLinkIdListNeed(true);
			setPatchForSheet(true);
			setSheetFormat(true);
		} else if(viewType == 1) {
			setApprovalEnabled(true);
			setGroupingEnabled(true);
			setAggregateNeeded(true);
			setPatchForListSummary(true);
			setRecLinkIdListNeed(true);
		} else if((viewType == 11 || viewType == 3) && !viewAttr.getIsRelatedView()) {
			setSummaryFormat(true);
			setSummaryCriteria(true);
			setListDataNeeded(true);
			setPatchForListSummary(true);
			setCustomActionForSummary(true);
		} else if(viewType == 9) {
			setExportDataFormat(true);
			setCustomReportFormat(true);
			// The template lookup runs only outside API, rest-API and export access. It reads the
			// layout type of the first data block of the view's report template, so that template
			// needs at least one data block.
			if(!isApiMode() && !isRestApiMode() && !accessMode.equalsIgnoreCase("exportMode")) {
				ZCViewTemplate zcReportTemplate = view.getReportTemplate(1,1);
				ViewBlock quickViewBlock = zcReportTemplate.getViewBlock();
				DataBlock quickDataBlockView = (DataBlock) quickViewBlock.getDataBlocks().get(0);
				int layoutType = quickDataBlockView.getLayoutType();
				
				
				// Layout 0 always turns the flag on, and layout -1 does so only for a reset
				// request; this can only set it true, never clear a value read from the attribute
				// earlier.
				if(layoutType == 0 || (viewAttr.isReset() && layoutType == -1)) {
					setSetKeyAsFormCompId(true);
				}
			}
			
		} else if(viewType == 20) {
			setMapFormat(true);
			setMapMarkerFormatNeeded(true);
			setNonEmptyLatLonCriteria(true);
		} else if(viewType == 16) {
			setKanbanReportFormat(true);
			setExportDataFormat(true);
			// In these modes simple formatting keeps its earlier value. Any other mode forces it
			// false, which also undoes the true set earlier for restApiMode access.
			if(accessMode.equalsIgnoreCase("apiMode") || accessMode.equalsIgnoreCase("isOffline") || accessMode.equalsIgnoreCase("exportMode")) {
				//do nothing because inside apiMode,isOffline and bulkReadMode isSimpleDataFormatter must be true
			} else {
				setSimpleDataFormatter(false);
			}				
		}
		if(viewAttr.isLinkedView()) {
			setLinkedView(true);
		}
		
		// Related views also count as linked and get the list-summary patch and export data
		// format.
		if(viewAttr.getIsRelatedView()) {
			setLinkedView(true);
			setPatchForListSummary(true);
			setExportDataFormat(true);
		}
		
		// Runs after the type branches, so for types 2 and 15 it clears calendar criteria, and for
		// kanban it turns simple formatting back on.
		if(accessMode.equalsIgnoreCase("exportMode")) {
			setExportDataFormat(true);
			setExportMode(true);
			setCalendarCriteria(false);
			setSimpleDataFormatter(true);
		}

		// Runs late on purpose: it clears the sheet patch even when type 4 or 6 set it.
		if(form.isThirdpartyForm()) {
			setThirdPartyView(true);
			setPatchForSheet(false);
			setContextInfoNeeded(true);
		}
		
		// Both the pageId and elementId parameters must be present; either alone leaves the flag
		// false.
		if(viewAttr.getParameterValue("pageId") !=null && viewAttr.getParameterValue("elementId") != null){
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
	 * Builds a fresh instance on every call; nothing is cached or shared between requests.
	 */
	public static FinderAttribute getInstance(ZCView view, ViewAttribute viewAttr, ZCForm form) throws Exception {
		return new FinderAttribute(view, viewAttr, form);
	}


	public boolean isCondFormatNeed() {
		return isCondFormatNeed;
	}


	public void setCondFormatNeed(boolean isCondFormatNeed) {
		this.isCondFormatNeed = isCondFormatNeed;
	}	

	public boolean isLinkedView() {
		return isLinkedView;
	}
	
	public void setLinkedView(boolean isLinkedView) {
		this.isLinkedView = isLinkedView;
	}

	public boolean isSummaryCriteria() {
		return isSummaryCriteria;
	}

	public void setSummaryCriteria(boolean isSummaryCriteria) {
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

	/**
	 * Replaces the empty-string default; a null passed here is stored as is.
	 */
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

	/**
	 * Replaces the whole permissions object rather than merging into the existing one.
	 */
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
	 * Derived rather than stored: true only while both rest-API and export mode are set, which the
	 * constructor produces for record-cursor exportMode requests.
	 */
	public boolean isBulkReadMode() {
		return (isRestApiMode && isExportMode);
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
		this.isThirdPartyView = isThirdPartyForm;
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
	 * Combines the stored export flag with the request's print and HTML-only settings, read live
	 * from viewAttr each time.
	 */
	public  boolean isExportOrPrint(){
		return (isExportMode() || viewAttr.isPrint() || viewAttr.getShowHTMLOnly());
	}
	/**
	 * Reports what the constructor found in the request parameters unless a caller has since
	 * changed it through the setter.
	 */
	public boolean hasC5PageCriteira() {
		return hasC5PageCriteira;
	}

	public void setHasC5PageCriteira(boolean hasC5PageCriteira) {
		this.hasC5PageCriteira = hasC5PageCriteira;
	}
	
}
