/*
 * Resolves the settings one report request carries: each named style and functional parameter
 * comes from the request, from a public component's private-link configuration, or from a built-in
 * default, and is stored through the inherited addStyleAttr and addFunctionalAttr.
 * processFunctionalAttribute also copies per-field search values with their "_op" operators and
 * merges the user's saved report changes, rewriting saved dates and times into the application's
 * display format. Typed getters cast those stored values back, some falling back to servlet
 * request attributes, so the process methods run first. Other helpers match sort, group and
 * column-width strings to view fields and build readable search text.
 */
package com.zoho.creator.live.request;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cachepool.CreatorCassandraCachePool;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request-scoped attribute holder for one ZCView. Besides the stored style and functional
 * attributes, it keeps plain per-request fields that callers set directly (map view data, hidden
 * columns, export limits, cursor paging, selected columns) and that nothing here derives.
 */
public class ViewAttribute extends CreatorAttribute<ZCView> {
	
	private static Logger logger = Logger.getLogger(ViewAttribute.class.getName());
	/**
	 * Set by each constructor and reassigned from getMeta() at the start of both process methods;
	 * the field-matching helpers read it directly, so they see whichever view was last assigned.
	 */
	ZCView view;
	
	public ExpressionField expressionField = null;
	public HashMap<String, ZCFormField> mapFields = new HashMap<String, ZCFormField>();
	/**
	 * Starts as "100", the same text as the DISTANCE functional default, but is independent of
	 * that attribute and changes only through setMapDistance.
	 */
	public String mapDistance = "100";
	public HashMap<String, String> hiddenColsMap = new HashMap<String, String>();
	/**
	 * Users-field search criteria dropped from this request (field name to its search value),
	 * e.g. because the search matched more users than the plan's limit.
	 */
	private Map<String, String> removedUserFieldsSearchCriteriaMap = new HashMap<String, String>();
	/**
	 * Most records one export of this report may hold.
	 */
	private int exportRecordLimit;
	
	/**
	 * batchSize, isRecordCursorBased and recordCursor are plain holders filled by callers; this
	 * class reads them only in their own getters.
	 */
	private int batchSize;
	private boolean isRecordCursorBased;
	private String recordCursor;
	/**
	 * Stays null until setParamCriteriaStr is called; nothing here derives it from the request.
	 */
	private String paramCriteriaStr = null;
	/**
	 * Null until setSelectedColumns is called, so getSelectedColumns returns null rather than an
	 * empty list for a request that never set it.
	 */
	private List<ZCViewField> selectedFields = null;
	private boolean isPrintTemplate;
	/**
	 * Lazily built by getLinkedViewInfo and reused on later calls within the same instance.
	 */
	private JSONObject linkedViewReqJSON = null;
	private boolean isGroupSortDepricated = false;
	
	/**
	 * Public and also reachable through setIsRecordCommentsEnabled and isRecordCommentsEnabled;
	 * both paths touch the same field.
	 */
	public boolean isRecCommentsEnabled = false;
	
	/**
	 * Built once from every ViewStyleParams name into an unmodifiable set, so isStyleParam is a
	 * constant-time membership test that no caller can alter.
	 */
	private static Set<String> styleParamNamesSet = Collections.unmodifiableSet(Arrays.stream(ViewStyleParams.values()).map(ViewStyleParams::getParamName).collect(Collectors.toSet()));
	/**
	 * Same construction for ViewFunctionalParams; names are compared exactly, so case matters, as
	 * in "privatelink" versus "privateLink".
	 */
	private static Set<String> functionalParamNamesSet = Collections.unmodifiableSet(Arrays.stream(ViewFunctionalParams.values()).map(ViewFunctionalParams::getParamName).collect(Collectors.toSet()));
	
	public ViewAttribute(HttpServletRequest request, ZCView view) {
		super(request, view);
		this.view = view;
	}
	
	/**
	 * Used when the report is shown inside another view; with a parent present,
	 * processFunctionalAttribute and the group and sort list helpers read the parent's view fields
	 * instead of this view's.
	 */
	public ViewAttribute(HttpServletRequest request,ZCView view,ZCView parentView){
		super(request,view,parentView);
		this.view = view;
	}

	/**
	 * Builds an instance with no servlet request; the request-based helpers then fall back, e.g.
	 * getLocale to the JVM default, isUserInRole to true, getScheme to "https" and getParameterMap
	 * to an empty map.
	 */
	public ViewAttribute(ZCView view) {
		super(view);
		this.view = view;
	}

	/**
	 * Creates a fresh attribute object for another view on the same request; only the request is
	 * passed on, none of this instance's processed attributes or fields.
	 */
	public ViewAttribute cloneFormAttr(ZCView view) {
		ViewAttribute viewAttribute = new ViewAttribute(request,view);
		return viewAttribute;
	}
	
	/**
	 * Each entry pairs a request parameter name with a default and the StyleParam type used when
	 * storing it; processStyleAttribute walks every entry in declaration order.
	 */
	private static enum  ViewStyleParams {
		
		VIEWHEADERCOLOR("zc_HdrClr","",StyleParam.StyleParamTypes.BGCOLOR),
		VIEWBORDERCOLOR("zc_BdrClr","",StyleParam.StyleParamTypes.BDRCOLOR),
		VIEWGRPHEADERCOLOR("zc_GrpHdrClr","",StyleParam.StyleParamTypes.BGCOLOR);
		
		String paramName;
		StyleParam.StyleParamTypes type;
		Object defaultValue;
		private ViewStyleParams( String paramName, Object defaultValue, StyleParam.StyleParamTypes type ) {
			this.paramName = paramName;
			this.defaultValue = defaultValue;
			this.type = type;
		}
		
		public String getParamName() {
			return this.paramName;
		}	
		
	}
	
	/**
	 * Stores one StyleParam per ViewStyleParams entry. Any exception is logged at INFO and
	 * swallowed, so entries after the failing one are left unstored.
	 */
	@Override
	public void processStyleAttribute() { 
		
		JSONObject privateConf = null;
		try {
			view = this.getMeta();
			privateConf = view.getPrivateLinkConfig();
			Object paramValue;
			for( ViewStyleParams param : ViewStyleParams.values()) {
				paramValue = this.getValue(param.paramName, null);
				// Private-link values win for a public component unless this is a preview action
				// that already has a request value. Traced: public, not preview, request "red",
				// config "blue" gives "blue"; public, preview, request "red" keeps "red"; public,
				// preview, no request value, config "blue" gives "blue". Non-public components
				// ignore the config.
				if(isPublicComponent() && (!((Variables) AuthUtil.variables.get()).isPreviewAction() || paramValue==null) && privateConf!=null && privateConf.has(param.paramName)){
					paramValue = privateConf.get(param.paramName);	
				}
				// All three style defaults are "", so an unset colour is stored as an empty
				// string, never null.
				paramValue = paramValue != null ? paramValue : param.defaultValue;
				addStyleAttr( param.paramName, new StyleParam( param.paramName, paramValue, param.type ) );	
			}
		}
		catch( Exception e ) {
			logger.log(Level.INFO, e.getMessage(), e);
		}
	}
	
	/**
	 * Each entry names a request parameter, its fallback value and the FunctionalParam type it is
	 * stored as. When neither the request nor the private-link config supplies a value,
	 * processFunctionalAttribute stores the default listed here, e.g. APPID falls back to -1l and
	 * PAGESIZE to -1.
	 */
	private static enum ViewFunctionalParams{
		
		RECLINKID("recLinkID",-1L,FunctionalParam.FuntionalParamTypes.RECLINKID),
		APPID("appID",-1l,FunctionalParam.FuntionalParamTypes.LONG),
		VIEWID("viewID",-1l,FunctionalParam.FuntionalParamTypes.LONG),
		VIEWFORMID("viewFormID",1l,FunctionalParam.FuntionalParamTypes.LONG),
		APPLINKNAME("appLinkName","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		VIEWLINKNAME("viewLinkName","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		VIEWFORMNAME("viewFormName","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		VIEWDISPNAME("viewDispName","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		TABLENAME("tableName","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		VIEWTYPE("viewType",-1,FunctionalParam.FuntionalParamTypes.INTEGER),
		VIEWLINKID("viewLinkID",1,FunctionalParam.FuntionalParamTypes.INTEGER),
		PAGESIZE("pageSize",-1,FunctionalParam.FuntionalParamTypes.INTEGER),
		FROMIDX("fromIDX",-1,FunctionalParam.FuntionalParamTypes.INTEGER),
		TOIDX("toIDX",-1,FunctionalParam.FuntionalParamTypes.INTEGER),
		TOTALRECORDS("totalRecords",-1,FunctionalParam.FuntionalParamTypes.INTEGER),
		FORMATTEDTOTALRECORDS("formattedTotalRecords",-1,FunctionalParam.FuntionalParamTypes.INTEGER),
		/**
		 * Two entries differ only in letter case; getPrivateLink reads the lower-case one first
		 * and falls back to the camel-case one when it is empty.
		 */
		PRIVATELINK("privatelink","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		PRIVATELINKDUP("privateLink","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		LINKEDVIEW("linkedView","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		RENAMECOLUMNS("renameColumns","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		SUMMATIONCOLUMNS("summationColumns","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		HIDECOLUMNS("hideColumns","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		SHOWCOLUMNS("showColumns","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		LINKVIEWCOLUMNS("linkviewColumns","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		LINKSUBVIEWCOMPID("linkSubViewCompId",-1L,FunctionalParam.FuntionalParamTypes.LONG),
		LINKEDVIEWAPPLINKNAME("linkedViewAppLinkName","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		LINKEDVIEWLINKNAME("linkedViewLinkName","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		ZC_ANALYTICS_ID("zc_Analytics_Id","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		GROUPBY("groupBy","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		SORTBY("sortBy","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		YEAR("year",-1,FunctionalParam.FuntionalParamTypes.INTEGER),
		MONTH("month",-1,FunctionalParam.FuntionalParamTypes.INTEGER),
		PREVMONTH("prevMonth",-1,FunctionalParam.FuntionalParamTypes.INTEGER),
		NEXTMONTH("nextMonth",-1,FunctionalParam.FuntionalParamTypes.INTEGER),
		PREVYEAR("prevYear",-1,FunctionalParam.FuntionalParamTypes.INTEGER),
		NEXTYEAR("nextYear",-1,FunctionalParam.FuntionalParamTypes.INTEGER),
		CURRYEAR("currYear",-1,FunctionalParam.FuntionalParamTypes.INTEGER),
		ZC_CALBASEDON("zc_calBasedOn",1l ,FunctionalParam.FuntionalParamTypes.LONG),
		ZC_ENDDATECOMPID("zc_endDateCompID",1l,FunctionalParam.FuntionalParamTypes.LONG),
		ZC_CALFORMCOMPID("zc_calFormCompID",1l,FunctionalParam.FuntionalParamTypes.LONG),
		ALLOWADD("allowAdd",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		OPENSEARCH("openSearch",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		SEARCHCRIT("searchCrit","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		NEWCODEBASE("newcodebase",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		NEWCODEBASEENABLED("newCodeBaseEnabled",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ZC_CRITERIA("zc_Criteria",1l,FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		SHOWPAGE("showPage","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		ZC_SUMMARY("zc_Summary",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		SHOWHTMLONLY("showHTMLOnly",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ISHTML("isHTML",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ISSUBFORMVIEW("isSubFormView",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ZC_REMOVECRIT("zc_RemoveCrit",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		REFTABLENAME("refTableName","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		FILTERVAL("filterVal","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		WEEKSTARTDATE("weekStartDate","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		ISWEEKPREVNAVIGATION("isWeekPrevNavigation",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ISCUSTOMFILTERAPPLIED("isCustomFilterApplied",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ISAUTOFILTERAPPLIED("isAutoFilterApplied",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ISREMOVEFILTER("isRemoveFilter",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ISRESET("isReset",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		REMOVECHANGES("removeChanges",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		PARENTVIEWTYPE("parentViewType","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		ISPRINT("isPrint",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		FILTERCRITEXPRID("filterCritExprID",-1l,FunctionalParam.FuntionalParamTypes.LONG),
		ZC_ONERECORDPERPAGE("zc_OneRecordPerPage",false ,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		SAVETYPE("saveType","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		ISNEWVIEW("isNewView",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		NEWVIEWNAME("newViewName","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		ISUPDATERECORDS("isUpdateRecords",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ZC_SELECTEDRECID("zc_SelectedRecId","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		SHOWSUMMARYOPTIONS("showSummaryOptions",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		/**
		 * The zc_ toggles below mostly default to true, so a feature stays enabled unless the
		 * request or the private-link configuration turns it off.
		 */
		VIEWHEADERENABLE("zc_Header",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWFOOTERENABLE("zc_Footer",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWSEARCHENABLE("zc_Search",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWPAGINGENABLW("zc_Paging",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWPRINTENABLE("zc_Print",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWEXPORTENABLE("zc_Export",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		/**
		 * Read back in processFunctionalAttribute as zc_LoadIn; the value "html" skips loading the
		 * saved report changes.
		 */
		VIEWLOADINGENABLE("zc_LoadIn","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		VIEWADDRECENABLE("zc_AddRec",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWDELRECENABLE("zc_DelRec",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWFILTERENABLE("zc_Filter",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWCOLMENUENABLE("zc_ColMenu",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWSUMROWENABLE("zc_SumRow",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWEDITRECENABLE("zc_EditRec",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWDUPRECENABLE("zc_DuplRec",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWSAVERECENABLE("zc_SaveRec",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWCALFIELDENABLE("zc_CalField",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWREORDSCROLLENABLE("zc_RecordScroll",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWRECSELECTENABLE("zc_RecSelect",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWSECHEADERENABLE("zc_SecHeader",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWALTROWCLRENABLE("zc_AltRowClr",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWEDITBULKRECENABLE("zc_EditBulkRec",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWRECPRINTENABLE("zc_RecPrint",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWIMPORTENABLE("zc_Import",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWSHOWASENABLE("zc_ShowAs",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWBULKDELETEENABLE("zc_BulkDelete",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWBULKDUPLICATEENABLE("zc_BulkDuplicate",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		VIEWREPORTNAME("zc_ReportName",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ISPDF("zc_Pdf",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ZC_SCROLLLEFT("zc_ScrollLeft",0,FunctionalParam.FuntionalParamTypes.INTEGER),
		ZC_SCROLLTOP("zc_ScrollTop",0,FunctionalParam.FuntionalParamTypes.INTEGER),
		CALVIEWTYPE("calViewType",-1,FunctionalParam.FuntionalParamTypes.INTEGER),
		LINKEDVIEWID("linkedViewId",-1l,FunctionalParam.FuntionalParamTypes.LONG),
		ZC_ELLIPSE("zc_ellipse",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ZC_MOREACTION("zc_MoreAction",true,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ISPERMAOREMBED("isPermaOrEmbed",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ZC_FILENAME("zc_FileName","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		RECORDINDEX("recordIndex",-1,FunctionalParam.FuntionalParamTypes.INTEGER),
		ISAJAXSEND("isAjaxSend",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ISNEXTRECORD("isNextRecord",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ISPREVIOUSRECORD("isPreviousRecord",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		PREVIOUSFROMIDX("previousfromIDX",-1,FunctionalParam.FuntionalParamTypes.INTEGER),
		PREVIOUSTOIDX("previoustoIDX",-1,FunctionalParam.FuntionalParamTypes.INTEGER),
		ISREPORTSSAVECHANGES("isReportsSaveChanges",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		COLUMNWIDTH("columnWidth","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		DATASIZE("dataSize",0,FunctionalParam.FuntionalParamTypes.INTEGER),
		ISSELECTALLRECORD("isSelectAllRecord",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		/**
		 * isExportMode compares the stored value with "exportMode"; this default keeps that test
		 * false unless something supplies the export value.
		 */
		ACCESSSMODE("accessMode","liveMode",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		ISOFFLINE("isoffline",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		DEVICETYPE("deviceType",1,FunctionalParam.FuntionalParamTypes.INTEGER),
		/**
		 * The only entry with a null default, so the attribute stays null when the request gives
		 * no value.
		 */
		CALPROPS("calProps",null,FunctionalParam.FuntionalParamTypes.JSONVALUE),
		ISMAPDRAGORZOOM("isMapDragOrZoom",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		/**
		 * The map view settings use hyphenated names and are stored as strings, including the
		 * numeric-looking defaults "100" and "0".
		 */
		DISTANCE("zc-distance","100",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		LATITUDE("zc-latitude","0",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		LONGITUDE("zc-longitude","0",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		UNITS("zc-units","0",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		ZC_REPORT_FILTER("zcfilter",0l,FunctionalParam.FuntionalParamTypes.LONG),
		KANBANVALLIST("kanbanValList","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		GRPFIELD("grpField","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		FETCHDATAINDEX("fetchDataIndex","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		/**
		 * The kanban and aggregate getters below test the stored value with != "", a reference
		 * comparison that matches the interned "" literal used as these defaults.
		 */
		ISKANBANUPDATE("iskanbanupdate", "", FunctionalParam.FuntionalParamTypes.BOOLEAN ),
		KANBANUPDATEIDLIST("updateIdList", "", FunctionalParam.FuntionalParamTypes.FIELDVALUE ),
		AGGREGATEOPOBJ("aggregateOpObj","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		ISRELATEDVIEW("isRelatedView",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ISPDFGENERATE("isPDFGenerate",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ISATTACHMENTGENERATION("isAttachmentGeneration",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ATTACHMENTCRTISTR("attachmentCritStr","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		FORMATTYPE("formatType","",FunctionalParam.FuntionalParamTypes.FIELDVALUE),
		ISPDFPREVIEW("isPDFPreview",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		ISNEWEXPORTSETTINGS("isNewExportSettings",false,FunctionalParam.FuntionalParamTypes.BOOLEAN),
		/**
		 * getExportFilterType casts this to a primitive int, so the stored value must be an
		 * Integer; the default -1 is one.
		 */
		EXPORTFITLERTYPE("exportFilterType",-1,FunctionalParam.FuntionalParamTypes.INTEGER);
		
		
		String paramName;
		Object defaultValue;
		FunctionalParam.FuntionalParamTypes type;
		private ViewFunctionalParams( String paramName,  Object defaultValue, FunctionalParam.FuntionalParamTypes type ) {
			this.paramName = paramName;
			this.defaultValue = defaultValue;
			this.type = type;
		}
		
		public String getParamName() {
			return this.paramName;
		}
		
	}

	/**
	 * Runs four stages on the shared attribute store: resolve every enum parameter, copy per-field
	 * search values and operators, classify date, date-time and time fields, then merge the saved
	 * change log. Finally it records whether the private-link config carries the bulk delete and
	 * duplicate keys. Any exception is logged at INFO and swallowed, leaving every later stage
	 * unapplied.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void processFunctionalAttribute() {
		ZCForm form = null;
		ZCApplication app = null;
		JSONObject privateConf = null;
		try{
			view = this.getMeta();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			// The application is looked up from the id in the thread-bound Variables; it supplies
			// application property 11 and the date and 24-hour settings used when rewriting saved
			// values.
			app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
			privateConf = view.getPrivateLinkConfig();
			Object paramValue;
			Collection<ZCViewField> fields = null;
			for( ViewFunctionalParams param : ViewFunctionalParams.values() ) {
				paramValue = this.getValue(param.paramName, null);
				// Same override rule as for style parameters: a public component's private-link
				// config replaces the request value unless a preview action already has one.
				if(isPublicComponent() && (!((Variables) AuthUtil.variables.get()).isPreviewAction() || paramValue==null) && privateConf!=null && privateConf.has(param.paramName)){
					paramValue = privateConf.get(param.paramName);	
				}				
				paramValue = paramValue != null ? paramValue : param.defaultValue;
				addFunctionalAttr( param.paramName, new FunctionalParam( param.paramName, paramValue, param.type ) );	
			}
			
			// Field names for search keys come from the parent view when one exists, so a nested
			// report reads criteria named after the parent's columns.
			if( this.hasParentMeta() ) {
				fields = this.getParentMeta().getViewFields(); 
			}
			else {
				fields = view.getViewFields();
			}
			
			if(!fields.isEmpty()){
				Iterator<ZCViewField> fieldsItr = fields.iterator();
				while(fieldsItr.hasNext()){
					ZCViewField viewField = (ZCViewField)fieldsItr.next();
					// Custom-action columns are skipped; every other column may carry a search
					// value under its computed name.
					if(viewField != null && !viewField.isCustomAction()){
						ZCFormField formField = viewField.getFormField();
						String labelname = formField.getLabelName();
						
						// A composite sub-field is addressed as group label plus "." plus its own
						// label, e.g. group "Address" and sub-field "City" give "Address.City";
						// outside the local subview the mapping select field's label is prefixed,
						// giving "Lookup1.Address.City". The search counts as advanced when either
						// the value or its "_op" operator is present under that full name.
						if(formField.isCompositeComponent()){
							String compLabelName = formField.getGroupField().getLabelName()+"."+labelname;
							boolean isCompositeAdvancedSearch = false;
							if(!viewField.isInLocalSubView()){
								ZCFormField mappingSelectField = viewField.getMappingSelectField();
								String mappingCompLabelName = mappingSelectField.getLabelName()+"."+compLabelName;
								isCompositeAdvancedSearch = this.getValue(mappingCompLabelName, null) != null || this.getValue(mappingCompLabelName+"_op", null) != null;
							}
							else{
								isCompositeAdvancedSearch = this.getValue(compLabelName, null) != null || this.getValue(compLabelName+"_op", null) != null;
							}
							// Without an advanced search, a non-merge composite also stores the
							// value and operator sent under the bare group name; the "_op" key is
							// stored with the group name as its FunctionalParam name.
							if(!viewField.isSubformMergeField() && !isCompositeAdvancedSearch){
								labelname = formField.getGroupField().getLabelName();
								String paramValue1 = (String) this.getValue(labelname, null);
								String opValue = (String) this.getValue(labelname+"_op", null);
								if( paramValue1 != null && !isReset()){
									addFunctionalAttr( labelname, new FunctionalParam( labelname, paramValue1, FunctionalParam.FuntionalParamTypes.FIELDVALUE ));	
								}
								if(opValue != null && !isReset()){
									addFunctionalAttr( labelname+"_op", new FunctionalParam( labelname, opValue, FunctionalParam.FuntionalParamTypes.FIELDVALUE ));
								}
							}
							// The name carried on is the full composite path for an advanced
							// search and the group label otherwise, so the block below reads the
							// value again with the mapping prefix added.
							if(isCompositeAdvancedSearch){
								labelname = compLabelName;
							}
							else{
								labelname =formField.getGroupField().getLabelName();
							}
						}
						
						// Local-subview columns use the plain label; others are prefixed with the
						// mapping select field's label, e.g. "Lookup1" and "Amount" give
						// "Lookup1.Amount". The same names are used as keys in the saved change
						// log.
						String delugeName = labelname;
						if(!viewField.isInLocalSubView()){
							ZCFormField mappingSelectField = viewField.getMappingSelectField();
							delugeName = mappingSelectField.getLabelName()+"."+labelname;
						}
						
						String paramValue1 = (String) this.getValue(delugeName, null);
						String opValue = (String) this.getValue(delugeName+"_op", null);
						// isReset reads the ISRESET attribute stored by the first loop, so that
						// loop must precede this one; in reset mode request search values are
						// dropped.
						if(paramValue1 != null && !isReset()){
							addFunctionalAttr( delugeName, new FunctionalParam( delugeName, paramValue1, FunctionalParam.FuntionalParamTypes.FIELDVALUE ));	
						}
						if(opValue != null && !isReset()){
							addFunctionalAttr( delugeName+"_op", new FunctionalParam( delugeName, opValue, FunctionalParam.FuntionalParamTypes.FIELDVALUE ));
						}
					}
				}
			}
			
			// These sets hold the names of date, date-time and time columns so the change-log
			// merge below knows which saved values to reformat.
			Set<String> dateFieldSet = new HashSet<String>();
			Map<String,ZCFormField> dateTimeFieldMap = new HashMap<String,ZCFormField>();
			Map<String,ZCFormField> timeFieldMap = new HashMap<String,ZCFormField>();
			if(fields.isEmpty()!=true){
				Iterator<ZCViewField> fieldsItr = fields.iterator();
				while(fieldsItr.hasNext()){
					ZCViewField viewField = (ZCViewField)fieldsItr.next();
					if(viewField.isCustomAction()){
			       		continue;
					}
					ZCDBFormField.ComponentType componentType = viewField.getComponentType();
					ZCFormField formField=viewField.getFormField();
					// A single-select lookup with exactly one combined lookup component takes the
					// type of the looked-up field when that field is a date, date-time or time;
					// formField is replaced too, so the date-time and time maps keep the looked-up
					// field's 24-hour and show-seconds settings.
					if(formField!=null && formField.isLookupField()  && formField.getComponentType()==ZCDBFormField.ComponentType.SINGLE_SELECT  && formField.getCombinedLookupComponents().size()==1){
						formField = (ZCFormField) viewField.getCombinedLookupFormFields().next();
						if(formField.getComponentType() == ZCDBFormField.ComponentType.DATE || formField.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME || formField.getComponentType() ==ZCDBFormField.ComponentType.TIME){
						componentType = formField.getComponentType();
						}
					}
			       	// Built with the same naming rule as the search keys above, so change-log keys
			       	// can be matched against these sets.
			       	String delugeName = "";
			       	if(viewField.isInLocalSubView()){
			       		delugeName = viewField.getFormField().getLabelName();
			       	}
			       	else{
			       		delugeName = viewField.getMappingSelectField().getLabelName()+"."+viewField.getFormField().getLabelName();
			       	}
					if(componentType == ZCDBFormField.ComponentType.DATE ){
			       		dateFieldSet.add(delugeName);
			       	}else if(componentType == ZCDBFormField.ComponentType.DATE_TIME){
			       		dateTimeFieldMap.put(delugeName,formField);
			       	}else if(componentType == ZCDBFormField.ComponentType.TIME ){
			       		timeFieldMap.put(delugeName,formField);
			       	}
				}
			}
			
			//persistent logic starts here
			HashMap viewLog = new HashMap();
			// Read from the raw request with the enum default, not from the stored attribute, so a
			// private-link value for zc_LoadIn does not affect this check.
			String zc_LoadIn = (String) getValue(ViewFunctionalParams.VIEWLOADINGENABLE.paramName, ViewFunctionalParams.VIEWLOADINGENABLE.defaultValue);
			// Syncing is skipped when a custom layout is configured for this user and view, or
			// when the stored isoffline attribute reads "true"; that attribute is set by the first
			// loop.
			boolean skipSync = ReportsUtil.isC5LayoutConfigured(getScopeZuid() + "", getLoginUserId(), getMeta().getViewId(), request);
			skipSync = (Boolean.parseBoolean(getAttrVal(ViewFunctionalParams.ISOFFLINE.paramName).toString())) || skipSync; 
			if(!zc_LoadIn.equals("html") && !skipSync){
				// The log maps functional parameter names and field names to saved values, with
				// "_op" companion entries holding operators for field searches.
				viewLog = ReportsUtil.getViewChangeLogs(getScopeZuid() + "", getLoginUserId(), getMeta().getViewId());
				if (viewLog != null && !viewLog.isEmpty()) { // to remove unwanted autofilters from the viewlog
					// Prunes the saved filterVal in place so only auto-filter entries for fields
					// that still exist survive.
					getValidViewLog(viewLog);
				}
			}
				// Saving defaults to on; when application property 11 holds any value, only the
				// text "2" keeps it on and any other value turns it off.
				Boolean isSaveViewStrip = true;
				
				String allowSaveviewstrip=null; 
				if(app!=null){
				Application_Properties property = app.getApplicationProperty(11);
						
					if(property!=null)
						allowSaveviewstrip =  property.getValue();
				}
				
				if(allowSaveviewstrip!=null){
					isSaveViewStrip="2".equals(allowSaveviewstrip); //when sent value is 2, setting it as true
				}
				
				// Saved changes apply only when saving is on, the log has entries, and the request
				// is neither a perma nor an embed view, judged both from the thread-bound
				// Variables and from the isPermaOrEmbed attribute.
				if(isSaveViewStrip && viewLog!=null && viewLog.size()>0 && !((Variables) AuthUtil.variables.get()).isPerma() && !((Variables) AuthUtil.variables.get()).isEmbed() && !this.isPermaOrEmbed()){
					Iterator itr = viewLog.keySet().iterator();
					while(itr.hasNext()){
						String key = (String) itr.next();
						// In reset mode every log key that names a functional parameter is reset
						// to its enum default, overriding any request value; field search keys are
						// left alone.
						if(this.isReset()){ //To remove filter in reset mode if filter is exists in persistant
							ViewFunctionalParams param = getViewFunctionalParams(key);
							if( param != null ){
								addFunctionalAttr( param.paramName, new FunctionalParam( param.paramName, param.defaultValue, param.type ) );
							}
						}else if((getAttrVal(key) != null) && !getAttrVal(key).equals("")){
							if(getAttrVal(key) instanceof Integer){
								if(Integer.parseInt(""+getAttrVal(key)) == -1){
									addFunctionalAttr(key,new FunctionalParam(key,viewLog.get(key), FunctionalParam.FuntionalParamTypes.INTEGER));
								}
							}else if(getAttrVal(key) instanceof String){
								if(!(getAttrVal(key) != null && !getAttrVal(key).equals(""))){
									addFunctionalAttr(key,new FunctionalParam(key,viewLog.get(key), FunctionalParam.FuntionalParamTypes.FIELDVALUE));		
								}
							}else if(getAttrVal(key) instanceof JSONObject){
								if(getAttrVal(key) == null){
									addFunctionalAttr(key,new FunctionalParam(key,viewLog.get(key), FunctionalParam.FuntionalParamTypes.JSONVALUE));
								}
							}
						}else if(key.equals("filterVal") || key.equals("sortBy") || key.equals("groupBy") || key.equals("columnWidth")){
							if(!isRemoveChanges()){
								addFunctionalAttr(key,new FunctionalParam(key,viewLog.get(key), FunctionalParam.FuntionalParamTypes.FIELDVALUE));
							}
						}else{
							// Saved field search values are restored only when openSearch is
							// false; with it set, the saved criteria are not applied.
							if(!getOpenSearch()){
								if(dateFieldSet.contains(key) || dateTimeFieldMap.containsKey(key)){
									String oper_key = key+"_op";
									// The operator comes from the companion key plus "_op" and is
									// parsed as an int; a missing or non-numeric entry throws, and
									// the outer catch then ends the whole method.
									int oper = Integer.parseInt((String)viewLog.get(oper_key));
									// Only operators 58 and 18 to 21 have their saved values
									// reformatted into the application's display format; every
									// other operator is restored as saved.
									if(oper == 58 || (oper >= 18 && oper <= 21)){
										boolean isDateTimeField = dateTimeFieldMap.containsKey(key);
										ZCFormField formField = null;
										String timeFormat ="";
										if(isDateTimeField){
											formField = dateTimeFieldMap.get(key);
											// Date-time fields append a time pattern built from
											// the application's 24-hour setting and the field's
											// show-seconds setting, so the display format covers
											// both parts.
											timeFormat = " "+DateTimeUtil.getTimeFormat(app.is24HourFormat(), formField.isShowSecondsEnabled());
										}
										DateFormat appDateFormat = null;
										DateFormat defaultDateFormat = null;
										// The saved value is a JSON array string; each element may
										// hold several dates joined by ';', and each element is
										// rewritten in place.
										JSONArray valArray = new JSONArray((String)viewLog.get(key));
										appDateFormat = new SimpleDateFormat(app.getDateFormat()+timeFormat);
										defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd");
										for(int k = 0;k < valArray.length();k++){
											String[] dates = valArray.get(k).toString().split(";");
											String dateStringVal = "";
											try{
												for(String str : dates){
													int dateStringItr = 1;
													Date d = null;
													try{
														// A saved date is parsed first as "yyyy-MM-dd", with
														// the field's time pattern for date-time fields, and
														// if that fails with the application's own date
														// format; either way it is reformatted with
														// appDateFormat.
														if(isDateTimeField){
															String savedDateTimeFormat = DateTimeUtil.getTimeFormat(formField.is24HourFormat(), true);
															DateFormat savedDateTimeFormatter = null;
															savedDateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd "+savedDateTimeFormat);
															d = savedDateTimeFormatter.parse(str);
														} else {
															d = defaultDateFormat.parse(str);
														}
													}catch(Exception e){
														if(isDateTimeField){
															String savedDateTimeFormat = DateTimeUtil.getTimeFormat(formField.is24HourFormat(), true);
															DateFormat savedDateTimeFormatter = null;
															savedDateTimeFormatter = new SimpleDateFormat(app.getDateFormat()+" "+savedDateTimeFormat);
															d = savedDateTimeFormatter.parse(str);
														} else {
															d = (new SimpleDateFormat(app.getDateFormat())).parse(str);
														}
													}
													dateStringVal += appDateFormat.format(d);
													valArray.put(k, dateStringVal);
													if(dateStringItr != dates.length){
														dateStringVal += ";";
													}
													dateStringItr++;
												}
											}catch(Exception e){
												int dateStringItr = 1;
												dateStringVal = "";
												valArray.put(k, dateStringVal);
												for(String s:dates){
													Date d2 = DateTimeUtil.getDateObject(s,"yyyy-MM-dd"+timeFormat);
													dateStringVal += appDateFormat.format(d2);
													valArray.put(k, dateStringVal);
													if(dateStringItr != dates.length){

														dateStringVal += ";";
													}
													dateStringItr++;
												}
												addFunctionalAttr(key,new FunctionalParam(key,valArray.toString(), FunctionalParam.FuntionalParamTypes.FIELDVALUE));
											}
										}
										// Stores the whole rewritten array as one FIELDVALUE
										// string under the field name.
										addFunctionalAttr(key,new FunctionalParam(key,valArray.toString(), FunctionalParam.FuntionalParamTypes.FIELDVALUE));		
									}else{
										addFunctionalAttr(key,new FunctionalParam(key,viewLog.get(key), FunctionalParam.FuntionalParamTypes.FIELDVALUE));
									}
								}else if(timeFieldMap.containsKey(key)){
									// Time values are parsed with Time.from and formatted with the
									// formatter keyed by the application's 24-hour setting and the
									// field's show-seconds setting; a parse failure is logged and
									// rethrown, so the outer catch ends the method.
									Boolean isShowSecondsEnabled = timeFieldMap.get(key).isShowSecondsEnabled();
									JSONArray valArray = new JSONArray((String)viewLog.get(key));
									for(int k = 0;k < valArray.length();k++){
										String[] times = valArray.get(k).toString().split(";");
										String timeStringVal = "";
										try{
											int dateStringItr = 1;
											for(String str : times){
												Pair<Boolean,Boolean> booleanPair = new Pair(app.is24HourFormat(),isShowSecondsEnabled);
												Time time = Time.from(str);
												timeStringVal += time.format((Time.TimeFormat) CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
												valArray.put(k, timeStringVal);
												if(dateStringItr != times.length){
													timeStringVal += ";";
												}
												dateStringItr++;
											}
										}catch(Exception e){
											logger.log(Level.INFO,"Error While Parsing Time");
											throw new Exception(e);
										}
									}
									addFunctionalAttr(key,new FunctionalParam(key,valArray.toString(), FunctionalParam.FuntionalParamTypes.FIELDVALUE));
								}else{
									addFunctionalAttr(key,new FunctionalParam(key,viewLog.get(key), FunctionalParam.FuntionalParamTypes.FIELDVALUE));
								}
							}
						}	
					}
				}
			// True only for a public component whose private-link config contains the
			// zc_BulkDuplicate key; hasZcBulkDuplicateKey reads it back.
			boolean hasBulkDuplicateKey = isPublicComponent() && privateConf!=null && privateConf.has(ViewFunctionalParams.VIEWBULKDUPLICATEENABLE.paramName);
			addFunctionalAttr( "hasBulkDuplicateKey", new FunctionalParam( "hasBulkDuplicateKey", hasBulkDuplicateKey, FunctionalParam.FuntionalParamTypes.BOOLEAN ) );
			// Same rule for the zc_BulkDelete key, read by hasZcBulkDeleteKey.
			boolean hasBulkDeleteKey = isPublicComponent() && privateConf!=null &&  privateConf.has(ViewFunctionalParams.VIEWBULKDELETEENABLE.paramName);
			addFunctionalAttr( "hasBulkDeleteKey", new FunctionalParam( "hasBulkDeleteKey", hasBulkDeleteKey, FunctionalParam.FuntionalParamTypes.BOOLEAN ) );
		}
		catch( Exception e ) {
			logger.log(Level.INFO, e.getMessage(), e);
		}	
	}

	/**
	 * Linear scan over every enum entry with an exact, case-sensitive name match; returns null for
	 * field names and unknown keys, which the reset branch then skips.
	 */
	public ViewFunctionalParams getViewFunctionalParams(String key) {
		for( ViewFunctionalParams param : ViewFunctionalParams.values() ) {
			if(param.paramName.equals(key)){
				return param;
			}
		}
		return null;
	}

	/**
	 * Returns the field itself, so changes made by a caller are visible to later readers of this
	 * instance.
	 */
	public Map<String, String> getRemovedUserFieldsSearchCriteriaMap() {
		return removedUserFieldsSearchCriteriaMap;
	}

	public void addRemovedUserFieldSearchCriteria(String fieldName, String searchValue) {
		removedUserFieldsSearchCriteriaMap.put(fieldName, searchValue);
	}

	public int getExportRecordLimit() {
		return exportRecordLimit;
	}

	public void setExportRecordLimit(int exportRecordLimit) {
		this.exportRecordLimit = exportRecordLimit;
	}

	/**
	 * Uses the request's preferred locale, or the JVM default when the instance has no request.
	 */
	public Locale getLocale() {
		return request != null? request.getLocale() : Locale.getDefault();
	}
	
	/**
	 * Checks servlet role "2" on the request; with no request the result is true.
	 */
	public Boolean isUserInRole() {
		Boolean isAdmin = true;
		isAdmin = request != null? request.isUserInRole("2") : true;
		return isAdmin;
	}

        /**
         * Reads the Boolean request attribute isPortal; false when the attribute or the request is
         * absent.
         */
        public Boolean isPortal() {
		return request != null && (Boolean) request.getAttribute("isPortal") != null ? (Boolean) request.getAttribute("isPortal") : false;
	}
        
        //Record Actions
        public Boolean isRecSummaryUrl() {
	    return request != null && (Boolean) request.getAttribute("isRecordSummaryUrl") != null ? (Boolean) request.getAttribute("isRecordSummaryUrl")  : false;
	}
	
	/**
	 * True when either the Boolean request attribute or the request parameter isDetailedView is
	 * true; the parameter is parsed with Boolean.parseBoolean, so "TRUE" counts and any other text
	 * is false.
	 */
	public Boolean isDetailedView() {
	    return (this.getAttributeValue("isDetailedView")!=null && (Boolean) this.getAttributeValue("isDetailedView")) || (this.getParameterValue("isDetailedView")!=null && Boolean.parseBoolean(this.getParameterValue("isDetailedView").toString())) ? true : false;
	}
	
	
    /**
     * Falls back to a new empty map when there is no request, so callers can iterate without a
     * null check.
     */
    public Map getParameterMap() {
		return request != null ? request.getParameterMap() : new HashMap();
	}
    
    public Object getParameterValue(String paramName) {
		return request != null ? request.getParameter(paramName) : null;
	}
    
    public Object getAttributeValue(String paramName) {
		return request != null ? request.getAttribute(paramName) : null;
	}
    
	/**
	 * Scope, login and application details come from the thread-bound Variables, so these helpers
	 * rely on that value being set for the current thread.
	 */
	public String getScopeName() {
		return ((Variables) AuthUtil.variables.get()).getScope().getScopeName();
	}
	
	public Long getScopeZuid() {
		return ((Variables) AuthUtil.variables.get()).getScope().getScopeId();
	}

	public Long getLoginZuid() {
		return ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid();
	}

	/**
	 * Maps the super admin's id to a user id through AppCreatorAuthUtil; returns null when no
	 * super admin id is available.
	 */
	public Long getSharedById() throws Exception {
		Long ownerZid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
		return ownerZid != null ? AppCreatorAuthUtil.getUserID(String.valueOf(ownerZid)) : null;		
	}

	/**
	 * Same mapping for the logged-in user; processFunctionalAttribute passes the result when
	 * loading the saved change log.
	 */
	public Long getLoginUserId() throws Exception {
		Long loginZuid = getLoginZuid();
		return loginZuid != null ? AppCreatorAuthUtil.getUserID(String.valueOf(loginZuid)) : null;		
	}

	public boolean isAdmin() {
		return ((Variables) AuthUtil.variables.get()).isAdmin();
	}
	
	public String getIpAddress() throws Exception {
		return ((Variables) AuthUtil.variables.get()).getIPAddress();
	}
	
	/**
	 * Returns the stored search value for a field name, or null when nothing was stored under it.
	 */
	public String getCriteriaVal(String delugeName){
		return getAttrVal(delugeName)!= null ? (String) getAttrVal(delugeName) : null;
	}

	/**
	 * Expects the name with its "_op" suffix already appended, matching the keys stored by
	 * processFunctionalAttribute.
	 */
	public String getCriteriaOpVal(String delugeNameOp){
		return (String) getAttrVal(delugeNameOp);
	}
	
	//Functional I/Ps
	public Object getRecLinkID() {
		return getAttrVal( ViewFunctionalParams.RECLINKID.paramName );
	}	
	
    /**
     * Converts through toString and parseInt, so a stored Integer or numeric String both work; the
     * default is 1.
     */
    public Integer getDeviceType() {
		return Integer.parseInt(getAttrVal( ViewFunctionalParams.DEVICETYPE.paramName ).toString());
	}
    
    
    public Long getAppID() {
		return (Long) getAttrVal( ViewFunctionalParams.APPID.paramName );
	}
    
    public Long getViewID() {
		return (Long) getAttrVal( ViewFunctionalParams.VIEWID.paramName );
	}
    
	public Long getFormID() {
		return (Long) getAttrVal( ViewFunctionalParams.VIEWFORMID.paramName );
	}

	public String getAppLinkName() {
		return (String) getAttrVal( ViewFunctionalParams.APPLINKNAME.paramName );
	}
	
	public String getViewLinkName() {
		return (String) getAttrVal( ViewFunctionalParams.VIEWLINKNAME.paramName );
	}
	
	
	public String getFormLinkName() {
		return (String) getAttrVal( ViewFunctionalParams.VIEWFORMNAME.paramName );
	}

	public String getViewDisplayName() {
		return (String) getAttrVal( ViewFunctionalParams.VIEWDISPNAME.paramName );
	}

	public String getTableName() {
		return (String) getAttrVal( ViewFunctionalParams.TABLENAME.paramName );
	}	

	public Integer getViewType() {
		return (Integer) getAttrVal( ViewFunctionalParams.VIEWTYPE.paramName );
	}
	
	public Integer getViewLinkID() {
		return (Integer) getAttrVal( ViewFunctionalParams.VIEWLINKID.paramName );
	}
	
	public Integer getPageSize() {
		return (Integer) getAttrVal( ViewFunctionalParams.PAGESIZE.paramName );
	}
	
	public Integer getFromIDX() {
		return (Integer) getAttrVal( ViewFunctionalParams.FROMIDX.paramName );
	}

	public Integer getToIDX() {
		return (Integer) getAttrVal( ViewFunctionalParams.TOIDX.paramName );
	}

	public Integer getTotalRecords() {
		return (Integer) getAttrVal( ViewFunctionalParams.TOTALRECORDS.paramName );
	}
	
	public Integer getFormattedTotalRecords() {
		return (Integer) getAttrVal( ViewFunctionalParams.FORMATTEDTOTALRECORDS.paramName );
	}

	
	/**
	 * Prefers the lower-case privatelink value and falls back to privateLink when it is null or
	 * empty.
	 */
	public String getPrivateLink() {
		String privateKeyValue = (String) getAttrVal( ViewFunctionalParams.PRIVATELINK.paramName );
		if(privateKeyValue != null && !privateKeyValue.equalsIgnoreCase("")){
			return privateKeyValue;
		}
		return (String) getAttrVal( ViewFunctionalParams.PRIVATELINKDUP.paramName );
	}
		
	public String getLinkedView() {
		return (String) getAttrVal( ViewFunctionalParams.LINKEDVIEW.paramName );
	}

	public String getRenameColumns() {
		return (String) getAttrVal( ViewFunctionalParams.RENAMECOLUMNS.paramName );
	}

	public String getSummationColumns() {
		return (String) getAttrVal( ViewFunctionalParams.SUMMATIONCOLUMNS.paramName );
	}

	public String getHideColumns() {
		return (String) getAttrVal( ViewFunctionalParams.HIDECOLUMNS.paramName );
	}

	public int getExportFilterType() {
		return (int) getAttrVal( ViewFunctionalParams.EXPORTFITLERTYPE.paramName );
	}

	/**
	 * True when the stored attribute is true or, failing that, when the Boolean request attribute
	 * isNewExportSettings is true.
	 */
	public boolean isNewExportSettings() {
		boolean isNewExportSettings = (boolean) getAttrVal( ViewFunctionalParams.ISNEWEXPORTSETTINGS.paramName );
		if(!isNewExportSettings){
			isNewExportSettings = this.getAttributeValue("isNewExportSettings") != null ? (Boolean) this.getAttributeValue("isNewExportSettings") : false;
		}
		return isNewExportSettings;
	}

	/**
	 * Parsed once from the ';'-separated hideColumns value, e.g. "a;b" gives [a, b]; later calls
	 * return the same mutable list even if the attribute changes.
	 */
	private List<String> hiddenColumns = new ArrayList();
	public List<String> getHideColumnsList(){
		String hideColumnStr = getHideColumns();
		if(hiddenColumns.isEmpty() && !StringUtils.isEmpty(hideColumnStr)){
			hiddenColumns = new ArrayList<>(Arrays.asList(hideColumnStr.split(";")));
		}
		return hiddenColumns;
	}

	public String getShowColumns() {
		return (String) getAttrVal( ViewFunctionalParams.SHOWCOLUMNS.paramName );
	}

	/**
	 * Same once-only parse of the showColumns value into a mutable list.
	 */
	private List<String> showColumns = new ArrayList();
	public List<String> getShowColumnsList(){
		String showColumnStr = getShowColumns();
		if(showColumns.isEmpty() && !StringUtils.isEmpty(showColumnStr)){
			showColumns = new ArrayList<>(Arrays.asList(showColumnStr.split(";")));
		}
		return showColumns;
	}

	public String getLinkviewColumns() {
		return (String) getAttrVal( ViewFunctionalParams.LINKVIEWCOLUMNS.paramName );
	}
	
	public Long getLinkSubViewCompId(){
		return (Long) getAttrVal( ViewFunctionalParams.LINKSUBVIEWCOMPID.paramName );
	}
	
	public String getLinkedViewAppLinkName() {
		return (String) getAttrVal( ViewFunctionalParams.LINKEDVIEWAPPLINKNAME.paramName );
	}

	public String getLinkedViewLinkName() {
		return (String) getAttrVal( ViewFunctionalParams.LINKEDVIEWLINKNAME.paramName );
	}

	public String getZc_Analytics_Id() {
		return (String) getAttrVal( ViewFunctionalParams.ZC_ANALYTICS_ID.paramName );
	}
	
	public String getGroupBy() {
		return (String) getAttrVal( ViewFunctionalParams.GROUPBY.paramName );
	}
	
	public String getSortBy() {
		return (String) getAttrVal( ViewFunctionalParams.SORTBY.paramName );
	}
	
	public String getParentViewType() {
		return (String) getAttrVal( ViewFunctionalParams.PARENTVIEWTYPE.paramName );
	}
	
	/**
	 * Splits groupBy at ';' into entries of the form name:flag; each entry needs a ':' since the
	 * name is everything before the first one. Only names that match a current view field are
	 * kept, in request order, e.g. "Amount:true;Gone:false" gives [Amount] when no field is named
	 * Gone.
	 */
	public List<String> getGroupByList() throws Exception{
		List<String> groupByList = new ArrayList<String>();
			// The != "" test is a reference comparison with the interned default, so the default
			// becomes an empty string and any other value is converted with + "".
			String groupby = getAttrVal( ViewFunctionalParams.GROUPBY.paramName ) != "" ? getAttrVal( ViewFunctionalParams.GROUPBY.paramName ) +"" : "";
		if(!groupby.isEmpty()){
			String[] orderByArr = groupby.split(";");
			for(int orderByCount=0;orderByCount<orderByArr.length;orderByCount++){
				String orderBy = orderByArr[orderByCount];
				int colonIDX = orderBy.indexOf(":");
				Collection<ZCViewField> fields = null;
				String isAsc = orderBy.substring(colonIDX+1);
				String delugeName = orderBy.substring(0,colonIDX);
				String ascDescStr = "true".equals(isAsc) ? "Asc" : "Desc";
				if(hasParentMeta()){
					fields = getParentMeta().getViewFields();
				}
				else{
					fields = view.getViewFields();
				}
				if(!fields.isEmpty()){
					Iterator<ZCViewField> fieldsItr = fields.iterator();
					
					while(fieldsItr.hasNext()){
						ZCViewField viewField = (ZCViewField)fieldsItr.next();
						// Null columns, custom actions and subform merge columns that are not
						// composite never match.
						if(viewField == null || (viewField.isSubformMergeField() && !viewField.isCompositeComponent()) || viewField.isCustomAction()){
							continue;
						}
						// Outside the local subview a column's name is mapping label plus "." plus
						// field label; for a composite it uses the parent group field, giving
						// "Lookup1.Address" for the primary column and "Lookup1.Address.City"
						// otherwise. Local-subview columns follow the same rule without the
						// mapping prefix.
						if(!viewField.isInLocalSubView()){
							ZCFormField mappingSelectField = viewField.getMappingSelectField();
							ZCFormField formField = viewField.getFormField();
							String fielddelugeName = mappingSelectField.getLabelName()+"."+formField.getLabelName();
							if(formField.isCompositeComponent()){
								ZCFormField parentField = viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
								fielddelugeName = viewField.isPrimaryViewField() ? mappingSelectField.getLabelName()+"."+parentField.getLabelName():mappingSelectField.getLabelName()+"."+parentField.getLabelName()+"."+formField.getLabelName();
							}
							if(fielddelugeName.equals(delugeName)){
								groupByList.add(delugeName);
								break;
							}
						}
						else{
							ZCFormField formField = viewField.getFormField();
							String fielddelugeName = formField.isCompositeComponent() ? viewField.isPrimaryViewField() ? formField.getParentGroupField().getLabelName() : formField.getParentGroupField().getLabelName()+"."+formField.getLabelName() : formField.getLabelName();
							if(fielddelugeName.equals(delugeName)){
								groupByList.add(delugeName);
								break;
							}
						}
					}
				}
			}
		}
		return groupByList;
	}
	
	/**
	 * Same matching as getGroupByList but over the sortBy string; the result still keeps only
	 * names that match current view fields.
	 */
	public List<String> getSortByList() throws Exception{
		List<String> groupByList = new ArrayList<String>();
			String groupby = getAttrVal( ViewFunctionalParams.SORTBY.paramName ) != "" ? getAttrVal( ViewFunctionalParams.SORTBY.paramName ) +"" : "";
		if(!groupby.isEmpty()){
			String[] orderByArr = groupby.split(";");
			for(int orderByCount=0;orderByCount<orderByArr.length;orderByCount++){
				String orderBy = orderByArr[orderByCount];
				int colonIDX = orderBy.indexOf(":");
				Collection<ZCViewField> fields = null;
				String isAsc = orderBy.substring(colonIDX+1);
				String delugeName = orderBy.substring(0,colonIDX);
				String ascDescStr = "true".equals(isAsc) ? "Asc" : "Desc";
				if(hasParentMeta()){
					fields = getParentMeta().getViewFields();
				}
				else{
					fields = view.getViewFields();
				}
				if(!fields.isEmpty()){
					Iterator<ZCViewField> fieldsItr = fields.iterator();
					
					while(fieldsItr.hasNext()){
						ZCViewField viewField = (ZCViewField)fieldsItr.next();
						if(viewField == null || (viewField.isSubformMergeField() && !viewField.isCompositeComponent()) || viewField.isCustomAction()){
							continue;
						}
						if(!viewField.isInLocalSubView()){
							ZCFormField mappingSelectField = viewField.getMappingSelectField();
							ZCFormField formField = viewField.getFormField();
							String fielddelugeName = mappingSelectField.getLabelName()+"."+formField.getLabelName();
							if(formField.isCompositeComponent()){
								ZCFormField parentField = viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
								fielddelugeName = viewField.isPrimaryViewField() ? mappingSelectField.getLabelName()+"."+parentField.getLabelName():mappingSelectField.getLabelName()+"."+parentField.getLabelName()+"."+formField.getLabelName();
							}
							if(fielddelugeName.equals(delugeName)){
								groupByList.add(delugeName);
								break;
							}
						}
						else{
							ZCFormField formField = viewField.getFormField();
							String fielddelugeName = formField.isCompositeComponent() ? viewField.isPrimaryViewField() ? formField.getParentGroupField().getLabelName() : formField.getParentGroupField().getLabelName()+"."+formField.getLabelName() : formField.getLabelName();
							if(fielddelugeName.equals(delugeName)){
								groupByList.add(delugeName);
								break;
							}
						}
					}
				}
			}
		}
		return groupByList;
	}

	/**
	 * Reads sortBy when isSort is true, otherwise groupBy, and returns one triple per matching
	 * entry: encoded display name, "Asc" or "Desc", and the field name. Only the exact text "true"
	 * after the colon gives "Asc", so "Amount:false" yields [display, "Desc", "Amount"].
	 */
	public List<String[]> getOrderByList(Boolean isSort) throws Exception{
		List<String[]> sortByList = new ArrayList<String[]>();
		String sortby ="";
		if(isSort){
			sortby = getAttrVal( ViewFunctionalParams.SORTBY.paramName ) != "" ? getAttrVal( ViewFunctionalParams.SORTBY.paramName ) +"" : "";
		}else{
			sortby = getAttrVal( ViewFunctionalParams.GROUPBY.paramName ) != "" ? getAttrVal( ViewFunctionalParams.GROUPBY.paramName ) +"" : "";
		}
		if(!sortby.isEmpty()){
			String[] orderByArr = sortby.split(";");
			for(int orderByCount=0;orderByCount<orderByArr.length;orderByCount++){
				String orderBy = orderByArr[orderByCount];
				int colonIDX = orderBy.indexOf(":");
				Collection<ZCViewField> fields = null;
				String isAsc = orderBy.substring(colonIDX+1);
				String delugeName = orderBy.substring(0,colonIDX);
				String ascDescStr = "true".equals(isAsc) ? "Asc" : "Desc";
				// A related view uses its own fields even when a parent view is present.
				if(hasParentMeta() && !this.getIsRelatedView()){
					fields = getParentMeta().getViewFields();
				}
				else{
					fields = view.getViewFields();
				}
				if(!fields.isEmpty()){
					Iterator<ZCViewField> fieldsItr = fields.iterator();
					while(fieldsItr.hasNext()){
						ZCViewField viewField = (ZCViewField)fieldsItr.next();
						if(viewField == null || (viewField.isSubformMergeField() && !viewField.isCompositeComponent()) || viewField.isCustomAction()){
							continue;
						}
						if(!viewField.isInLocalSubView()){
							ZCFormField mappingSelectField = viewField.getMappingSelectField();
							ZCFormField formField = viewField.getFormField();
							String fielddelugeName = mappingSelectField.getLabelName()+"."+formField.getLabelName();
							if(formField.isCompositeComponent()){
								ZCFormField parentField = viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
								fielddelugeName = viewField.isPrimaryViewField() ? mappingSelectField.getLabelName()+"."+parentField.getLabelName():mappingSelectField.getLabelName()+"."+parentField.getLabelName()+"."+formField.getLabelName();
							}
							if(fielddelugeName.equals(delugeName)){
								// The display name is translated through the rebrand key
								// "ReportField." plus the view component id, then tag-encoded,
								// before it is placed in the triple.
								sortByList.add(new String[]{AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+viewField.getViewComponentId(),viewField.getDisplayName())),ascDescStr,delugeName});
								break;
							}
						}
						else{
							ZCFormField formField = viewField.getFormField();
							String fielddelugeName = formField.isCompositeComponent() ? viewField.isPrimaryViewField() ? formField.getParentGroupField().getLabelName() : formField.getParentGroupField().getLabelName()+"."+formField.getLabelName() : formField.getLabelName();
							if(fielddelugeName.equals(delugeName)){
								sortByList.add(new String[]{AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+viewField.getViewComponentId(),viewField.getDisplayName())),ascDescStr,delugeName});
								break;
							}
						}
					}
				}
			}
		}
		return sortByList;
	}
	
	public Integer getMonth(){

		return (Integer) getAttrVal(ViewFunctionalParams.MONTH.paramName);
	}
	
	public Integer getYear(){
		return (Integer) getAttrVal(ViewFunctionalParams.YEAR.paramName);
	}

	public Integer getPrevMonth(){
		return (Integer) getAttrVal(ViewFunctionalParams.PREVMONTH.paramName);
	}
	
	public Integer getNextMonth(){
		return (Integer) getAttrVal(ViewFunctionalParams.NEXTMONTH.paramName);
	}

	public Integer getPrevYear(){
		return (Integer) getAttrVal(ViewFunctionalParams.PREVYEAR.paramName);
	}
	
	public Integer getNextYear(){
		return (Integer) getAttrVal(ViewFunctionalParams.NEXTYEAR.paramName);
	}	

	public Integer getCurrYear(){
	    return (Integer) getAttrVal(ViewFunctionalParams.CURRYEAR.paramName);
	}
		
	public Long getCalBasedOnID(){
		return (Long) this.getAttrVal(ViewFunctionalParams.ZC_CALBASEDON.paramName);
	}	
	
	public Long getCalEndDateCompID(){
		return (Long) this.getAttrVal(ViewFunctionalParams.ZC_ENDDATECOMPID.paramName);
	}
	
	
	public Long getCalStartDateCompID(){
		return (Long) this.getAttrVal(ViewFunctionalParams.ZC_CALFORMCOMPID.paramName); 
	}


	public Boolean getAllowAdd(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ALLOWADD.paramName);
	}

	public Boolean getOpenSearch(){
		return (Boolean) getAttrVal(ViewFunctionalParams.OPENSEARCH.paramName);
	}
	
	public String getSearchCrit(){
		return (String) getAttrVal(ViewFunctionalParams.SEARCHCRIT.paramName);
	}
	
	public Boolean getNewcodebase(){
		return (Boolean) getAttrVal(ViewFunctionalParams.NEWCODEBASE.paramName);
	}

    public Boolean getNewCodeBaseEnabled(){
		return (Boolean) getAttrVal(ViewFunctionalParams.NEWCODEBASEENABLED.paramName);
	}
	
	public String getZcCriteria(){
		return (String) getAttrVal(ViewFunctionalParams.ZC_CRITERIA.paramName);
	}
	
	public String getShowPage(){
		return (String) getAttrVal(ViewFunctionalParams.SHOWPAGE.paramName);
	}
	
	/**
	 * True when the stored attribute is true or, failing that, when the Boolean request attribute
	 * zc_Summary is true.
	 */
	public Boolean getZc_Summary(){
	    Boolean isSummary = (Boolean) getAttrVal(ViewFunctionalParams.ZC_SUMMARY.paramName);
	    if(!isSummary){
	    	isSummary = this.getAttributeValue("zc_Summary") != null ? (Boolean) this.getAttributeValue("zc_Summary") : false;
	    }
		return isSummary;
	}
	
	/**
	 * The request attribute can only turn this on; a stored true is never overridden by the
	 * attribute.
	 */
	public Boolean getShowHTMLOnly(){
		Boolean showHTMLOnly = (Boolean) getAttrVal(ViewFunctionalParams.SHOWHTMLONLY.paramName);
		if(!showHTMLOnly && request!=null && request.getAttribute("showHTMLOnly")!=null){
			showHTMLOnly = (Boolean) request.getAttribute("showHTMLOnly");
		}
		return showHTMLOnly;
	}
	
	/**
	 * Same pattern: a true stored value wins, otherwise the Boolean request attribute isHTML
	 * decides when present.
	 */
	public Boolean getIsHTML(){
		Boolean isHTML = (Boolean) getAttrVal(ViewFunctionalParams.ISHTML.paramName);
		if(!isHTML && request!=null && request.getAttribute("isHTML")!=null){
			isHTML = (Boolean) request.getAttribute("isHTML");
		}
		return isHTML;
	}
	
	public Boolean isSubFormView(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ISSUBFORMVIEW.paramName);
	}
	
	public Boolean isRemoveCritera(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ZC_REMOVECRIT.paramName);
	}
	
	/**
	 * processFunctionalAttribute reads this while copying search values and merging the change
	 * log, so ISRESET must be stored before those stages run.
	 */
	public Boolean isReset(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ISRESET.paramName);
	}
	
	public Boolean isRemoveChanges(){
		return (Boolean) getAttrVal(ViewFunctionalParams.REMOVECHANGES.paramName);
	}
	
	/**
	 * Same pattern as getIsHTML, using the isPrint request attribute as the fallback.
	 */
	public Boolean isPrint(){
		Boolean isPrint = (Boolean) getAttrVal(ViewFunctionalParams.ISPRINT.paramName);
		if(!isPrint && request!=null && request.getAttribute("isPrint")!=null){
			isPrint = (Boolean) request.getAttribute("isPrint");
		}
		return isPrint;
	}
	
	
	public Boolean isoneRecPerPage(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ZC_ONERECORDPERPAGE.paramName);
	}

	public String getRefTableName() {
		return (String) getAttrVal(ViewFunctionalParams.REFTABLENAME.paramName);
	}
	
	public Long getFilterCritExprID(){
		return (Long) getAttrVal(ViewFunctionalParams.FILTERCRITEXPRID.paramName);
	}

	public Boolean isNewView() {
		return (Boolean) getAttrVal(ViewFunctionalParams.ISNEWVIEW.paramName);
	}
	
	public Boolean isUpdateRecords() {
		return (Boolean) getAttrVal(ViewFunctionalParams.ISUPDATERECORDS.paramName);
	}
	
	public Boolean isShowSummaryOptions() {
		return (Boolean) getAttrVal(ViewFunctionalParams.SHOWSUMMARYOPTIONS.paramName);
	}
	
	public String getSaveType() {
		return (String) getAttrVal(ViewFunctionalParams.SAVETYPE.paramName);
	}
	
	public String getNewViewName() {
		return (String) getAttrVal(ViewFunctionalParams.NEWVIEWNAME.paramName);
	}
	
	public String getZCFileName(){
		return (String) getAttrVal(ViewFunctionalParams.ZC_FILENAME.paramName);  
	}
	
	public String getSelectRecLinkId(){
		return (String) getAttrVal(ViewFunctionalParams.ZC_SELECTEDRECID.paramName);  
	}
	
	public Boolean isPdf(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ISPDF.paramName);
	}
	
	public Integer getScrollLeft(){
	    return (Integer) getAttrVal(ViewFunctionalParams.ZC_SCROLLLEFT.paramName);
	}
	
	public Integer getScrollTop(){
	    return (Integer) getAttrVal(ViewFunctionalParams.ZC_SCROLLTOP.paramName);
	}
	
	public Integer getDataSize(){
	    return (Integer) getAttrVal(ViewFunctionalParams.DATASIZE.paramName);
	}

	
	public Integer getCalViewType(){
	    return (Integer) getAttrVal(ViewFunctionalParams.CALVIEWTYPE.paramName);
	}
	
	public Long getLinkedViewID(){
	    return (Long) getAttrVal(ViewFunctionalParams.LINKEDVIEWID.paramName);
	}
	
	public Integer  getRecordIndex(){
	    return (Integer) getAttrVal(ViewFunctionalParams.RECORDINDEX.paramName);
	}

	public String getWeekStartDate(){
		return (String) getAttrVal(ViewFunctionalParams.WEEKSTARTDATE.paramName);
	}
	
	public Boolean isWeekPrevNavigation(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ISWEEKPREVNAVIGATION.paramName);
	}
	
	public Boolean isCustomFilterApplied(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ISCUSTOMFILTERAPPLIED.paramName);
	}
	
	public Boolean isAutoFilterApplied(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ISAUTOFILTERAPPLIED.paramName);
	}
	
	public Boolean isRemoveFilter(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ISREMOVEFILTER.paramName);
	}
	
	/**
	 * Returns the stored filter string after normalising it with ReportsUtil.getFilterVal.
	 */
	public String getFilterVal() throws Exception {
		String filterVal = (String) getAttrVal(ViewFunctionalParams.FILTERVAL.paramName);
		filterVal = ReportsUtil.getFilterVal(filterVal);
		String fcID = null;
		boolean isFilterAssigned=false;
		String valFilter=null;
		if(!"All".equals(filterVal) && filterVal.indexOf(":")!=-1 && !"CustomFilter".equalsIgnoreCase(filterVal.substring(0, filterVal.indexOf(":")))){
			fcID = filterVal.substring(0, filterVal.indexOf(":"));
			valFilter = filterVal.substring(filterVal.indexOf(":")+1);
		}
		else if(!"All".equals(filterVal)){
		}
		return filterVal;
	}
	
	/**
	 * Keeps only filterVal entries whose field name, the text before the first ':', resolves on
	 * the base form to one of the view's auto filters; kept entries are joined with a trailing
	 * ';'. E.g. with only Status as an auto filter, "Status:Open;Owner:x" becomes "Status:Open;".
	 * When nothing survives, including when the view has no auto filters, the key is removed.
	 * Exceptions are logged and swallowed.
	 */
	public void getValidViewLog(HashMap viewLog) throws DataAccessException,MissingMetaObjectException{
		try {
			if (viewLog.containsKey("filterVal")) {
				String key = "filterVal";
				String filterStr = "";
				ZCForm filterform = view.getBaseForm();
				List<Long> filterFieldID = new ArrayList<Long>();
				for(ZCFormField autoFilter : view.getAutoFilters()){
					filterFieldID.add(autoFilter.getFormComponentId());
				}
				
					if (viewLog.get(key) != null && viewLog.get(key) != "") {
						String filterVal = viewLog.get(key).toString();
						String[] filterValArr = filterVal.split(";");
						String filteredFieldDelName = null;
						if(!filterFieldID.isEmpty()){
							for (int filterCount = 0; filterCount < filterValArr.length; filterCount++) {
								String filter = filterValArr[filterCount];
								filteredFieldDelName = filter.substring(0, filter.indexOf(":"));
								ZCFormField formField =  filterform.getFormField(filteredFieldDelName);
								if(formField!=null){
									if (filterFieldID.contains( formField.getFormComponentId() )){
										filterStr = filterStr + filter + ";";
									}
								}
							}
						}
				}
				if(filterStr != null && filterStr != ""){
					viewLog.put(key,filterStr);
				}else{
					viewLog.remove(key);
				}
			}
		
		} catch (Exception e) {
			logger.log(Level.INFO, e.getMessage(),e);
		}
	}
	
	/**
	 * Defaults to "https" when the instance has no request.
	 */
	public String getScheme(){
		return request != null ? request.getScheme() : "https";
	}
	
	public String getServerName(){
		// The configured rebrand server name is fetched even when a request exists; it is used
		// only when the request is absent.
		String defaultServerName = BusinessUtil.getRebrandValForKey("creatorservername");
		String serverName = request != null ? request.getServerName() : defaultServerName;
		return serverName;
	}
	
	public String getServerPrefix(){
		// A port suffix is added only when a serving port is configured, so the prefix is scheme,
		// "://", server name and an optional ":port".
		String serverPort = PropertiesUtil.StaticResource.getServingPort() != null ? ":" + PropertiesUtil.StaticResource.getServingPort() : "";
		String serverPrefix = getScheme() + "://" + getServerName() + serverPort;
		return serverPrefix;
	}
	
	public String getExportServerPrefix(){
		String exportServerName = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
		return exportServerName;
	}
	
	public String getViewTypeString(int viewType) throws Exception{
		return ReportsUtil.getViewTypeString(viewType, request);
	}
	
	/**
	 * Two values start with the localised "either" text between spaces; one value or more than two
	 * start with a single space; an empty array gives "".
	 */
	private static String getSearchCriteriaStartString(JSONArray critValArray, HttpServletRequest request){
		String startsWith = "";
		if(critValArray.length() == 2){
			startsWith = " " + AppCreatorUtil.getMessage(request, "zc.viewlive.either") + " ";
		}else if(critValArray.length() >= 1){
			startsWith = " ";
		}
		return startsWith;
	}
	
	/**
	 * Builds readable criteria text such as display name, operator text and quoted values. A value
	 * not wrapped in brackets is first turned into a one-element JSON array, e.g. abc becomes
	 * ["abc"]. Values are HTML-encoded and bolded when toBeFormatted is true.
	 */
	public static String searchListStr(String displayName, int oper, String critVal, boolean toBeFormatted, boolean isDate, HttpServletRequest request) throws Exception{
		String tempStr = "";
		String temp = null;
		String separator = ",";
		String critvalue = null;
		String boldtagOpen = "";
		String boldtagClose = "";
		if(toBeFormatted){
			boldtagOpen = "<b>";
			boldtagClose = "</b>";
		}
		if(!critVal.startsWith("[") || !critVal.endsWith("]")){
			critVal = "[\"" + critVal + "\"]";
		}
		JSONArray critValArray = new JSONArray(critVal);
		String startsWith = getSearchCriteriaStartString(critValArray, request);
		if(oper != 58){
			for(int index = 0; index < critValArray.length(); index++){
				Object searchValue = critValArray.get(index);
				critvalue = null;
				// A nested array is flattened by joining its parts with " & ".
				if(searchValue instanceof JSONArray){
					JSONArray searchValArr = (JSONArray) searchValue;
					for(int indx = 0; indx < searchValArr.length(); indx++){
						critvalue = critvalue == null ? searchValArr.get(indx).toString() : critvalue + " & " + searchValArr.get(indx).toString();
					}
					searchValue = critvalue;
				}
				// Values are joined with "," except before the last, which uses the localised "or"
				// text; three values a, b, c give "a", "b", then or and "c".
				if(index == critValArray.length() - 1){
					separator = AppCreatorUtil.getMessage(request, "zc.viewlive.or");
				}
				temp = temp == null ? startsWith + "\"" + boldtagOpen + IAMEncoder.encodeHTML(searchValue.toString()) + boldtagClose + "\"" : temp + separator + "\"" + boldtagOpen + IAMEncoder.encodeHTML(searchValue.toString()) + "\"" + boldtagClose;
			}
		}else{
			String tempCritVal = critValArray.get(0).toString();
			String firstVal = tempCritVal.substring(0, tempCritVal.indexOf(";"));
			String secondVal = tempCritVal.substring(tempCritVal.indexOf(";") + 1);
			temp = " \"" + boldtagOpen + IAMEncoder.encodeHTML(firstVal) + boldtagClose + "\"" + AppCreatorUtil.getMessage(request, "zc.viewlive.and") + "\"" + boldtagOpen + IAMEncoder.encodeHTML(secondVal) + boldtagClose + "\"";
		}
		// Operators 64 to 71, and 29 to 63 except 58, end after the operator text with no values;
		// every other operator appends the values built above.
		if(oper != 64 && oper != 68 && oper != 66 && oper != 70 && oper != 65 && oper != 69 && oper != 67 && oper != 71 && (oper < 29 || oper > 63 || oper == 58)){
			if(isDate){
				// For date fields operators 20 and 21 use the localised before and after texts
				// instead of the general operator text.
				if(oper == 20){
					tempStr = boldtagOpen + displayName + boldtagClose + " " + AppCreatorUtil.getMessage(request, "zc.viewlive.before") + temp;
				}else if(oper == 21){
					tempStr = boldtagOpen + displayName + boldtagClose + " " + AppCreatorUtil.getMessage(request, "zc.viewlive.after") + temp;
				}else{
					tempStr = boldtagOpen + displayName + boldtagClose + " " + ReportsUtil.getSearchOperString(oper, request, temp) + temp;
				}
			}else{
				tempStr = boldtagOpen + displayName + boldtagClose + " " + ReportsUtil.getSearchOperString(oper, request, temp) + temp;
			}
		}else{
			tempStr = boldtagOpen + displayName + boldtagClose + " " + ReportsUtil.getSearchOperString(oper, request, temp) + " ";
		}
		return tempStr;
	}
	
	/**
	 * Instance convenience that supplies this object's request for localised messages.
	 */
	public String searchListStr(String displayName, int oper, String critVal, boolean toBeFormatted, boolean isDate) throws Exception{
		return searchListStr(displayName, oper, critVal, toBeFormatted, isDate, request);
	}
	
	public String getSearchOperString(int operator) throws Exception{
		return getSearchOperString(operator, request);
	}
	
	public static String getSearchOperString(int operator, HttpServletRequest request) throws Exception{
		return ReportsUtil.getSearchOperString(operator, request, null);
	}
	
	/**
	 * These three read the raw request value, without private-link override or default, whereas
	 * the getZc_...Color getters below return the processed style attribute.
	 */
	public String getZc_HdrCr(){
		return (String) getValue(ViewStyleParams.VIEWHEADERCOLOR.paramName, null);
	}
	
	public String getZc_BdrClr(){
		return (String) getValue(ViewStyleParams.VIEWBORDERCOLOR.paramName, null);
	}
	
	public String getZc_GrpHdrClr(){
		return (String) getValue(ViewStyleParams.VIEWGRPHEADERCOLOR.paramName, null);
	}
	
	public String getZc_HeaderColor(){
		return (String) getStyleAttrVal(ViewStyleParams.VIEWHEADERCOLOR.paramName);
	}
	
	public String getZc_BorderColor(){
		return (String) getStyleAttrVal(ViewStyleParams.VIEWBORDERCOLOR.paramName);
	}
	
	public String getZc_GroupHeaderColor(){
		return (String) getStyleAttrVal(ViewStyleParams.VIEWGRPHEADERCOLOR.paramName);
	}
	
	public Boolean getZc_ReportName(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWREPORTNAME.paramName);
	}
	
	public Boolean getZc_Header(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWHEADERENABLE.paramName);
	}
	
	public Boolean getZc_Footer(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWFOOTERENABLE.paramName);
	}
	
	/**
	 * True only when both the main header and the secondary header are enabled.
	 */
	public Boolean getZc_SecHeader(){
		return getZc_Header() && (Boolean) getAttrVal(ViewFunctionalParams.VIEWSECHEADERENABLE.paramName);
	}
	
	public Boolean getZc_Print(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWPRINTENABLE.paramName);
	}
	
	public Boolean getZc_Export(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWEXPORTENABLE.paramName);
	}
	
	public Boolean getZc_Import(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWIMPORTENABLE.paramName);
	}
	
	public Boolean getZc_ShowAs(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWSHOWASENABLE.paramName);
	}
	
	public Boolean getZc_Search(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWSEARCHENABLE.paramName);
	}
	
	public Boolean getZc_RecSelect(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWRECSELECTENABLE.paramName);
	}
	
	public Boolean getZc_ColMenu(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWCOLMENUENABLE.paramName);
	}
	
	public Boolean getZc_SumRow(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWSUMROWENABLE.paramName);
	}
	
	public Boolean getZc_AddRec(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWADDRECENABLE.paramName);
	}
	
	public Boolean getZc_EditRec(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWEDITRECENABLE.paramName);
	}
	
	public Boolean getZc_DelRec(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWDELRECENABLE.paramName);
	}
	
	public Boolean getZc_EditBulkRec(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWEDITBULKRECENABLE.paramName);
	}
	
	public Boolean getZc_BulkDeleteRec(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWBULKDELETEENABLE.paramName);
	}
	
	public Boolean getZc_BulkDuplicateRec(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWBULKDUPLICATEENABLE.paramName);
	}
	
	public Boolean getZc_DuplRec(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWDUPRECENABLE.paramName);
	}
	
	public Boolean getZc_SaveRec(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWSAVERECENABLE.paramName);
	}
	
	public Boolean getZc_Filter(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWFILTERENABLE.paramName);
	}
	
	public Boolean getZc_Ellipse(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ZC_ELLIPSE.paramName);
	}
	
	public Boolean getZc_RecPrint(){
		return (Boolean) getAttrVal(ViewFunctionalParams.VIEWRECPRINTENABLE.paramName);
	}
	
	public Boolean getZc_MoreAction(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ZC_MOREACTION.paramName);
	}
	
	/**
	 * Read from the thread-bound Variables; it decides whether private-link configuration may
	 * override request values.
	 */
	public boolean isPublicComponent(){
		return ((Variables) AuthUtil.variables.get()).isPublicComponent();
	}
	
	/**
	 * True when the private-link config carried the bulk delete key, or when the request sends
	 * that parameter at all, whatever its value.
	 */
	public Boolean hasZcBulkDeleteKey(){
		return (getAttrVal("hasBulkDeleteKey") != null && (Boolean) getAttrVal("hasBulkDeleteKey")) || getValue(ViewFunctionalParams.VIEWBULKDELETEENABLE.paramName, null) != null;
	}
	
	/**
	 * Same rule for the bulk duplicate key.
	 */
	public Boolean hasZcBulkDuplicateKey(){
		return (getAttrVal("hasBulkDuplicateKey") != null && (Boolean) getAttrVal("hasBulkDuplicateKey")) || getValue(ViewFunctionalParams.VIEWBULKDUPLICATEENABLE.paramName, null) != null;
	}
	
	public Boolean isPermaOrEmbed(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ISPERMAOREMBED.paramName);
	}
	
	public Long getReportFilter(){
		return (Long) getAttrVal(ViewFunctionalParams.ZC_REPORT_FILTER.paramName);
	}
	
	/**
	 * String.valueOf turns a missing attribute into the text "null" rather than returning null.
	 */
	public String getZc_LoadIn(){
		return String.valueOf(getAttrVal(ViewFunctionalParams.VIEWLOADINGENABLE.paramName));
	}
	
	public Boolean isAjaxSend(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ISAJAXSEND.paramName);
	}

	public Boolean isNextRecord(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ISNEXTRECORD.paramName);
	}
	
	public Boolean isPreviousRecord(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ISPREVIOUSRECORD.paramName);
	}
	
	public Boolean isSelectAllRecord(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ISSELECTALLRECORD.paramName);
	}
	
	public Integer getPreviousFromIDX() {
		return (Integer) getAttrVal( ViewFunctionalParams.PREVIOUSFROMIDX.paramName );
	}
	
	public Integer getPreviousToIDX() {
		return (Integer) getAttrVal( ViewFunctionalParams.PREVIOUSTOIDX.paramName ); 
	}
	
	public Boolean isReportSaveChanges(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ISREPORTSSAVECHANGES.paramName);
	}

	/**
	 * Concatenation with "" turns a null attribute into the text "null", which getColumnWidthList
	 * would then try to parse.
	 */
	public String getColumnWidth() {
		return getAttrVal( ViewFunctionalParams.COLUMNWIDTH.paramName ) + "";
	}
	
	//For Map View
	public Boolean isMapDragOrZoom(){
		return (Boolean) this.getAttrVal(ViewFunctionalParams.ISMAPDRAGORZOOM.paramName);
	}
	
	public String getDistance(){
		return (String) this.getAttrVal(ViewFunctionalParams.DISTANCE.paramName);
	}
	
	public String getLatitude(){
		return (String) this.getAttrVal(ViewFunctionalParams.LATITUDE.paramName);
	}
	
	public String getLongitude(){
		return (String) this.getAttrVal(ViewFunctionalParams.LONGITUDE.paramName);
	}
	
	public String getUnits(){
		return (String) this.getAttrVal(ViewFunctionalParams.UNITS.paramName);
	}
	
	// For Map View End
	
	public List<String[]> getColumnWidthList() throws Exception{
		List<String[]> columnWidthList = new ArrayList<String[]>();
		String columnWidth = getColumnWidth();
		if(!columnWidth.isEmpty()){
			String[] columnWidthArray = columnWidth.split(";");
			for(int i=0;i<columnWidthArray.length;i++){
				String columnWidthVal = columnWidthArray[i];
				int colonIDX = columnWidthVal.indexOf(":");
				String columnWidthUnit = columnWidthVal.substring(colonIDX+1);
				String delugeName = columnWidthVal.substring(0,colonIDX);
				Collection<ZCViewField> fields = view.getViewFields();
				if(!fields.isEmpty()){
					Iterator<ZCViewField> fieldsItr = fields.iterator();
					
					while(fieldsItr.hasNext()){
						ZCViewField viewField = (ZCViewField)fieldsItr.next();
						if(viewField == null || viewField.isSubformMergeField() || viewField.isCustomAction()){
							continue;
						}
						if(!viewField.isInLocalSubView()){
							ZCFormField mappingSelectField = viewField.getMappingSelectField();
							ZCFormField formField = viewField.getFormField();
							String fielddelugeName = mappingSelectField.getLabelName()+"."+formField.getLabelName();
							if(formField.isCompositeComponent()){
								ZCFormField parentField = viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
								// A composite under a subform mapping field with no subview merge
								// fields is treated as primary, so its name ends at the parent
								// group label.
								boolean isPrimary = mappingSelectField.isSubForm() && viewField.getSubViewCompsMergeFileds().size()==0 ? true:viewField.isPrimaryViewField();
								fielddelugeName = isPrimary ? mappingSelectField.getLabelName()+"."+parentField.getLabelName():mappingSelectField.getLabelName()+"."+parentField.getLabelName()+"."+formField.getLabelName();
							}
							if(fielddelugeName.equals(delugeName)){
								columnWidthList.add(new String[]{viewField.getDisplayName(),columnWidthUnit,delugeName});
								break;
							}
						}
						else{
							ZCFormField formField = viewField.getFormField();
							String fielddelugeName = formField.isCompositeComponent() ? viewField.isPrimaryViewField() ? formField.getParentGroupField().getLabelName() : formField.getParentGroupField().getLabelName()+"."+formField.getLabelName() : formField.getLabelName();
							if(fielddelugeName.equals(delugeName)){
								columnWidthList.add(new String[]{viewField.getDisplayName(),columnWidthUnit,delugeName});
								break;
							}
						}
					}
				}
			}
		}
		return columnWidthList;
	}
	
	/**
	 * Overwrites the stored zc_Summary attribute, so later getZc_Summary calls return this value
	 * unless it is false and the request attribute says otherwise.
	 */
	public void setIsRecordSummary(Boolean isRecSummary) {
		String paramName=ViewFunctionalParams.ZC_SUMMARY.paramName;
		addFunctionalAttr( paramName, new FunctionalParam( paramName, isRecSummary, FunctionalParam.FuntionalParamTypes.BOOLEAN ) );
	}
	
	/**
	 * Meant for requests that supplied iskanbanupdate; the stored value is then cast to Boolean
	 * and unboxed.
	 */
	public boolean isKanbanUpdateRecord() {
		return getAttrVal(ViewFunctionalParams.ISKANBANUPDATE.paramName) != "" ? ((Boolean)getAttrVal(ViewFunctionalParams.ISKANBANUPDATE.paramName)).booleanValue() : null;
	}

	public String getKanbanUpdateRecordIds() {
		return getAttrVal(ViewFunctionalParams.KANBANUPDATEIDLIST.paramName) != "" ? (String) getAttrVal(ViewFunctionalParams.KANBANUPDATEIDLIST.paramName) : null;
	}

	/**
	 * Returns "0" when the request gave no fetch index, so callers start from the first group.
	 */
	public String getKanbanFetchDataIndex() {
		return  getAttrVal(ViewFunctionalParams.FETCHDATAINDEX.paramName)!="" ?  (String)getAttrVal(ViewFunctionalParams.FETCHDATAINDEX.paramName) :"0";
	}
	
	public String getKanbanValList() {
		return getAttrVal(ViewFunctionalParams.KANBANVALLIST.paramName) != "" ?(String) getAttrVal(ViewFunctionalParams.KANBANVALLIST.paramName) : null;
	}
	
	public String getAggregateOpObj() {
		return getAttrVal(ViewFunctionalParams.AGGREGATEOPOBJ.paramName)!="" ? (String) getAttrVal(ViewFunctionalParams.AGGREGATEOPOBJ.paramName) :null ;
	}
	
	public ExpressionField getMapExpressionField(){
		return this.expressionField;
	}
	
	public void setMapExpressionField(ExpressionField expressionField){
		this.expressionField = expressionField;
	}
	
	public HashMap<String,ZCFormField> getMapFields(){
		return this.mapFields;
	}
	
	public void setMapFields(HashMap<String,ZCFormField> mapFields){
		this.mapFields = mapFields;
	}
	
	public String getMapDistance(){
		return this.mapDistance;
	}
	
	public void setMapDistance(String distance){
		this.mapDistance = distance;
	}

	public boolean getIsRelatedView(){
		return (Boolean) getAttrVal(ViewFunctionalParams.ISRELATEDVIEW.paramName);
	}
	
	public Boolean getZc_RecordScroll(){
		return (Boolean)getAttrVal(ViewFunctionalParams.VIEWREORDSCROLLENABLE.paramName);
	}
	
	/**
	 * A stored true wins; otherwise the request attribute with the same isPDFGenerate name decides
	 * when present.
	 */
	public boolean getIsPDFGeneration() {
		boolean isPDFGenerate = (Boolean) getAttrVal(ViewFunctionalParams.ISPDFGENERATE.paramName);
		if(!isPDFGenerate && request!=null && request.getAttribute(ViewFunctionalParams.ISPDFGENERATE.paramName)!=null){
			isPDFGenerate = (Boolean) request.getAttribute(ViewFunctionalParams.ISPDFGENERATE.paramName);
		}
		return isPDFGenerate;
	}
	
	/**
	 * Reads zc_LoadIn straight from the request with "" as default, so a private-link value does
	 * not affect it.
	 */
	public boolean isPageEmbed() {
		String zcLoad = (String) getValue("zc_LoadIn","");
		return zcLoad.equals("html");
	}
	
	public void setHiddenColsMap(HashMap<String, String> map){
		this.hiddenColsMap = map;
	}
	
	public HashMap<String,String> getHiddenColsMap(){
		return this.hiddenColsMap;
	}
	
	public void setIsRecordCommentsEnabled(boolean isEnabled){
		this.isRecCommentsEnabled = isEnabled;
	}
	
	public boolean isRecordCommentsEnabled(){
		return this.isRecCommentsEnabled;
	}
	
	public boolean isRecordCursorBased() {
		return isRecordCursorBased;
	}

	public void setRecordCursorBased(boolean isRecordCursorBased) {
		this.isRecordCursorBased = isRecordCursorBased;
	}

	public String getRecordCursor() {
		return recordCursor;
	}

	public void setRecordCursor(String recordCursor) {
		this.recordCursor = recordCursor;
	}

	public int getBatchSize() {
		return batchSize;
	}

	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public String getParamCriteriaStr() {
		return paramCriteriaStr;
	}

	public void setParamCriteriaStr(String paramCriteriaStr) {
		this.paramCriteriaStr = paramCriteriaStr;
	}
	
	public void setSelectedColumns(List<ZCViewField> selectedFields) {
		this.selectedFields = selectedFields;
	}

	public List<ZCViewField> getSelectedColumns() {
		return this.selectedFields;
	}
		
	public void setIsPrintTemplate(boolean isPrintTemplate) {
		this.isPrintTemplate = isPrintTemplate;
	}

	public boolean isPrintTemplate() {
		return isPrintTemplate;
	}

	//for linked page report component
	public JSONObject getLinkedViewInfo() throws JSONException{
		if(this.linkedViewReqJSON == null && (this.getParameterValue("linkedviewinfo")!=null)){
			Variables.Application application = ((Variables)AuthUtil.variables.get()).getApplication();
			JSONObject linkedViewReqJSON = application.getLinkedReportDetails();
			linkedViewReqJSON.put("baseapplinkname", application.getAppLinkName()); 
			linkedViewReqJSON.put("baseviewlinkname", application.getReportLinkName()); 
			linkedViewReqJSON.put("baserecordid", application.getRecordLinkId()); 
			this.linkedViewReqJSON = linkedViewReqJSON;
		}
		return this.linkedViewReqJSON;
	}
	
	/**
	 * True when linked view info exists or the stored linkedViewId differs from its -1 default.
	 */
	public boolean isLinkedView() throws JSONException{
		return this.getLinkedViewInfo() !=null || this.getLinkedViewID() != -1l;
	}

	public boolean isGroupSortDepricated() {
		return this.isGroupSortDepricated;
	}

	public void setGroupSortDepricated(boolean isGroupSortDepricated) {
		this.isGroupSortDepricated = isGroupSortDepricated;
	}
	
	public boolean isAttachmentGeneration(){
		return (Boolean) this.getAttrVal(ViewFunctionalParams.ISATTACHMENTGENERATION.paramName);
	}

	/**
	 * A non-empty stored attribute is returned as a Criteria. Otherwise, during PDF attachment
	 * generation with a key available, the criteria is read from a named cache pool and the entry
	 * is invalidated after the read, so each key serves one call; a missing entry throws. All
	 * other cases return null.
	 */
	public Criteria getAttachmentCriteria() throws Exception{
		Object attachmentCrit=getAttrVal(ViewFunctionalParams.ATTACHMENTCRTISTR.paramName);
		if (attachmentCrit != null && !"".equals(attachmentCrit)) {
			return (Criteria)attachmentCrit;
		} else if (this.isAttachmentGeneration() && this.getIsPDFGeneration() && (this.getPDFAttachmentCritKey() != null)) {
			String pdfAttachCritKey = this.getPDFAttachmentCritKey();
			CreatorCassandraCachePool creatorCachePool = CreatorCassandraCachePool.getInstance("DelugeWorkFlowPool");
			Criteria pdfAttachCrit = (Criteria)creatorCachePool.getFromCache(pdfAttachCritKey);
			if(pdfAttachCrit != null){
				creatorCachePool.invalidate(pdfAttachCritKey);
				return pdfAttachCrit;
			}
			else{
				throw new Exception(" Exception while fetching pdf Attachment Criteria " + pdfAttachCritKey);
			}
		}
		return null;
	}
	
	/**
	 * The key is taken from the stored attribute first, then from the request parameter, else
	 * null.
	 */
	public String getPDFAttachmentCritKey(){
		return (this.getAttrVal("pdfAttachCritKey") != null)?this.getAttrVal("pdfAttachCritKey").toString():(this.getParameterValue("pdfAttachCritKey")!=null)?this.getParameterValue("pdfAttachCritKey").toString():null;
	}
	
	/**
	 * Static lookup against the precomputed name set, usable without an instance.
	 */
	public static boolean isFunctionalParam( String paramName ) {
		return functionalParamNamesSet.contains( paramName );
	}
	
	public static boolean isStyleParam( String paramName ) {
		return styleParamNamesSet.contains( paramName );
	}
	
	public boolean isCustomerPortal(){
		return ((Variables)AuthUtil.variables.get()).isCustomerPortal();
	}
	
	public String getExportFormatType() {
		return (String) getAttrVal(ViewFunctionalParams.FORMATTYPE.paramName);
	}
	
	public boolean isPDFPreview(){
		Boolean isPDFPreview = (Boolean) this.getAttrVal(ViewFunctionalParams.ISPDFPREVIEW.paramName);
		if(!isPDFPreview && request != null && request.getAttribute("isPDFPreview")!= null){
			isPDFPreview = (Boolean) request.getAttribute("isPDFPreview");
		}
		return isPDFPreview;
	}
	
	/**
	 * True when either the PDF preview or the print preview check holds.
	 */
	public boolean isExportPrintPreview(){
	    return isPDFPreview() || isPrintPreview();
	}
	
	public boolean isHTMLExport(){
		return request != null && request.getAttribute("isHTMLExport") != null && Boolean.parseBoolean(request.getAttribute("isHTMLExport").toString());
	}
	
	/**
	 * A stored "exportMode" decides directly. Otherwise a request attribute accessMode decides
	 * when present, and without one the result falls to isHTMLExport. Traced: stored "liveMode"
	 * and attribute "exportMode" gives true; stored "liveMode", no attribute and an HTML export
	 * also gives true.
	 */
	public boolean isExportMode(){
		boolean isExportMode  = "exportMode".equals(this.getAttrVal("accessMode").toString());
		return !isExportMode && request!=null && request.getAttribute("accessMode")!=null   ? request.getAttribute("accessMode").equals("exportMode") : isExportMode || isHTMLExport(); 
				
	}

	
	/**
	 * Returns the request held in the thread-bound Variables, which may differ from the request
	 * this instance was built with.
	 */
	public HttpServletRequest getRequest(){
		return ((Variables) AuthUtil.variables.get()).getRequest()!=null ? ((Variables) AuthUtil.variables.get()).getRequest() : null;
	}
	
	/**
	 * True when the stored isPrintPreview value parses as true or the Boolean request attribute is
	 * true.
	 */
	public boolean isPrintPreview(){
		return (this.getAttrVal("isPrintPreview")!=null && Boolean.parseBoolean(this.getAttrVal("isPrintPreview").toString())) || (this.getAttributeValue("isPrintPreview")!=null && (Boolean)this.getAttributeValue("isPrintPreview"));
	}
	
	public boolean isBatchPrint(){
		return (this.getAttributeValue("isBatchPrint")!=null && (Boolean)this.getAttributeValue("isBatchPrint"));
	}
	
	/**
	 * Parses the pageWidth request parameter; 0 when absent, and non-numeric text throws
	 * NumberFormatException.
	 */
	public int getPageWidth(){
		return this.getParameterValue("pageWidth")!=null ? Integer.parseInt(this.getParameterValue("pageWidth").toString()) : 0;
	}
	
	/**
	 * True only for a view print request with no selected record id, which is empty by default.
	 */
	public boolean applyRangeForPrint(){
	    return (this.getAttributeValue("isViewPrint")!=null && Boolean.parseBoolean(this.getAttributeValue("isViewPrint").toString())) && "".equals(this.getSelectRecLinkId());
	}

}
