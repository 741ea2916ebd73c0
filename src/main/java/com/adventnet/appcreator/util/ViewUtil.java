package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedForm;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import com.adventnet.ds.query.Join;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Persistence;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.logging.Logger;
import org.json.JSONObject;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import org.json.JSONArray;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import java.util.LinkedHashMap;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Range;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import org.apache.commons.collections.IteratorUtils;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import javax.servlet.http.HttpServletResponse;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.ViewComponent;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.appcreator.scheduler.execute.QueryGenerationUtil;
import java.sql.Timestamp;
import java.util.Set;
import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.objects.ViewData;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.math.BigDecimal;
import java.util.Locale;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import java.text.ParseException;
import com.adventnet.appcreator.parser.urlex.TokenMgrError;
import com.adventnet.appcreator.parser.urlex.URLExpressionParser;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.edit.util.PopulationUtil;
import org.apache.commons.lang.StringUtils;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.ua.UAFormField;
import java.util.Optional;
import org.json.JSONException;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator;
import com.zoho.creator.live.exception.report.IntegReportException;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ua.UAApplication;
import com.zoho.creator.metaobject.ua.UAReport;
import com.zoho.creator.zcapi.util.MobileAgentVersionCheckHandler;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.entitymodel.appcreator.View_Component_Properties;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;
import com.zoho.creator.live.exception.report.ReportFetchingException;
import com.zoho.creator.live.report.data.Formatter;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.params.fieldoptions.FilterLookupFieldParams;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.form.LookupData;
import com.zoho.creator.live.form.SelectOptionFormatter;
import com.zoho.creator.live.util.LiveFormUtil;
import java.util.Collection;

public class ViewUtil
{
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(ViewUtil.class.getName());
	
	public static final int SUM      = 1;
	public static final int AVERAGE  = 2;
	public static final int COUNT	 = 3;
	public static final int LOOKUP_LINK = 4;
	public static final int MS_SEPARATOR = 5;
	public static final int MIN		= 6;
	public static final int MAX 	= 7;
	public static final int IMAGE_WIDTH  = 8;
	public static final int IMAGE_HEIGHT = 9;
	public static final int SELECT_DECISION = 11;
	public static final int UNSELECT_DECISION = 12;
	public static final int GROUP_SUM = 10;
	public static final int N_VAL = 19;
	public static final int ENCR_COL_DISP_TYPE = 20;
	public static final int DISPLAY_ENCRYPTED_VALUE = 21;
	public static final int DISPLAY_FORMATTING = 14;
	public static final int DISPLAY_VALUE = 15;
	public static final int IMAGE_PREVIEW = 10;
	public static final int LINK_TO_MAP = 20;
	public static final int DECIMAL_POINTS = 22;
	public static final int TEXT_OVERFLOW = 16;
	public static final int FILE_PREVIEW = 17;
	public static final int DATE_PREVIEW = 18;
	public static final int CHOICE_DELIMITER = 19;


	// View Components
	public static final int NORMAL_COLUMN = 1;
	public static final int CUSTOM_ACTION = 2;
	public static final int DERIVED_COLUMN = 3;
	
	public static final int MONTH = 1;
	public static final int WEEK = 2;
	public static final int DAY = 3;
	
	// View_Properties constants
	public static final int MORE_ACTIONS_VIEW_AS_GRID = 1;
	public static final int ENABLE_MORE_ACTION = 2;
	public static final int MORE_ACTIONS_IMPORT = 3;
	public static final int MORE_ACTIONS_EXPORT = 4;
	public static final int MORE_ACTIONS_PRINT = 5;
	public static final int MORE_ACTIONS_VIEW_AS = 6;
	public static final int MORE_ACTIONS_ENABLE_IN_EMBED = 7;
	public static final int RECORD_PRINT = 8;
	public static final int MORE_ACTION_ICALFEED = 9;
	public static final int MORE_ACTION_PERMALINK = 10;
	public static final int MORE_ACTION_EMBEDINYOURWEBSITE = 11;
	public static final int HIDE_VIEWDISPALYNAME = 12;
	public static final int SHOW_VIEW_LINK = 13;
	public static final int VIEW_LINK_COLUMN = 14;
	public static final int SHOW_VIEW_FIELDS_ONLY = 15;
	public static final int VIEW_HEADER_MENU_LEFT_ALIGN = 16;
	public static final int DISPLAY_GROUP_RECORD_COUNT = 17;
	public static final int RECORD_LAYOUT = 18;
	public static final int SHOW_APPORVAL_PROCESS = 19;
	public static final int LAYOUT_SUGGESTION = 20;
	public static final int SHOW_PRINT_ACTION =21;
	

	/**
	 * This Method is used to get View Details need to construct the view page
	 * @param viewID the view to read
	 * @param needUserViewComps whether the user view components are needed
	 * @return the view personality data object
	 */
	public static DataObject getViewDetails(Long viewID, boolean needUserViewComps) throws Exception
	{
		// The personality lookup takes a list, so the single id is wrapped.
		List viewIDList = new ArrayList();
		viewIDList.add(viewID);
		return (PersistenceUtil.getViewPersonality(viewIDList,needUserViewComps));
	}

	/**
	 * Builds the flags, rights, type and page size used to render a view. The request must carry a
	 * viewDetailsDO attribute, and savedViewsDO when it is a saved view.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap getViewPropsMap(HttpServletRequest request,String sharedBy,String loginUser, String appOwner, DataObject appDetails, HashMap formActionMap, DataObject formDetailsDO) throws Exception {
		Row viewRow = null;
		Row pageCompRow = null;
		HashMap viewPropsMap = new HashMap();
		Boolean isSavedView = (Boolean)request.getAttribute("isSavedView");
		// isSavedView must be set on the request; a null value throws on unboxing.
		if(isSavedView){
			DataObject savedViewsDO =  (DataObject)request.getAttribute("savedViewsDO");
			viewRow = savedViewsDO.getRow("AppCreator_Views");
			pageCompRow = savedViewsDO.getRow("Page_Component");
		}else{
			viewRow = appDetails.getRow("AppCreator_Views");
			pageCompRow = appDetails.getRow("Page_Component");
		}
		
		Boolean allowAdd = false;
		Boolean allowEdit = false;
		Boolean allowDelete =false;
		Boolean allowBulkEdit =false;
		Boolean allowDuplicate =false;
		int viewType = 1;
		allowAdd = (Boolean) viewRow.get("ALLOW_ADD");
		allowEdit = (Boolean) viewRow.get("ALLOW_EDIT");
		allowDelete =(Boolean) viewRow.get("ALLOW_DELETE");
		allowBulkEdit =(Boolean) viewRow.get("ALLOW_BULKEDIT");
		allowDuplicate = (Boolean)viewRow.get("ALLOW_DUPLICATE");
		viewType = (Integer) viewRow.get("VIEW_TYPE");
		boolean isMobileSite = ((Boolean) request.getAttribute("isMobileSite")) == null ? false :  ((Boolean) request.getAttribute("isMobileSite")).booleanValue();
	    
		// Mobile pages and one-record-per-page prints always render as type 3. Otherwise a string
		// viewType attribute overrides the stored one. When isPrint is true, isOneRecPerPage must
		// also be set or unboxing throws.
		if(isMobileSite || ((request.getAttribute("isPrint") != null && (Boolean) request.getAttribute("isPrint") && (Boolean) request.getAttribute("isOneRecPerPage")))){
	    	viewType = 3;
	    }else if(request.getAttribute("viewType") != null){
	    	viewType = Integer.parseInt((String)request.getAttribute("viewType"));
	    }
		
	    // Every more-action key gets a default here so later reads, such as the unboxing of
	    // MORE_ACTIONS_VIEW_AS_GRID, never see null.
	    viewPropsMap.put("ENABLE_MORE_ACTION", Boolean.FALSE);
		viewPropsMap.put("MORE_ACTIONS_IMPORT", Boolean.FALSE);
		viewPropsMap.put("MORE_ACTIONS_EXPORT", Boolean.FALSE);
		viewPropsMap.put("MORE_ACTIONS_PRINT", Boolean.FALSE);
		viewPropsMap.put("MORE_ACTIONS_VIEW_AS", Boolean.FALSE);
		viewPropsMap.put("MORE_ACTIONS_ENABLE_IN_EMBED", Boolean.FALSE);
		viewPropsMap.put("MORE_ACTIONS_VIEW_AS_GRID", Boolean.FALSE);
		
		if(request.getAttribute("isViewBeta") != null && (Boolean)request.getAttribute("isViewBeta")){
			viewPropsMap.put("RECORD_PRINT", (true));
		}else{
			viewPropsMap.put("RECORD_PRINT", (Boolean.FALSE));
		}
	
		viewPropsMap.put("MORE_ACTION_ICALFEED", Boolean.FALSE);
		viewPropsMap.put("MORE_ACTION_PERMALINK", Boolean.FALSE);
		viewPropsMap.put("MORE_ACTION_EMBEDINYOURWEBSITE", Boolean.FALSE);
		viewPropsMap.put("HIDE_VIEWDISPALYNAME", Boolean.FALSE);
		Boolean isEmbeddedView = ((Boolean) request.getAttribute("isEmbeddedView")) == null ? false :  ((Boolean) request.getAttribute("isEmbeddedView")).booleanValue();
		Boolean isPermaView = ((Boolean) request.getAttribute("isPermaView")) == null ? false : ((Boolean) request.getAttribute("isPermaView")).booleanValue();
		Boolean showHTMLOnly = (Boolean) request.getAttribute("showHTMLOnly") == null ? false : ((Boolean)request.getAttribute("showHTMLOnly")).booleanValue() ;
		String zc_LoadIn = request.getParameter("zc_LoadIn");
		Boolean IS_LINKED_VIEW = request.getAttribute("IS_LINKED_VIEW") == null ? false :(Boolean)request.getAttribute("IS_LINKED_VIEW") ;
		Boolean isSubFormView = (Boolean)request.getAttribute("isSubFormView");
		// Embedded, perma, HTML-only, load-in, subform and linked views keep the more actions off,
		// except for the service value checked here.
		if((isEmbeddedView  || isPermaView || showHTMLOnly || zc_LoadIn != null || isSubFormView != null || IS_LINKED_VIEW) && !("zohosites".equalsIgnoreCase((String)request.getAttribute("FROM_SERVICE"))) ){
			
		} 
		else {
			viewPropsMap.put("ENABLE_MORE_ACTION", Boolean.TRUE);
			viewPropsMap.put("MORE_ACTIONS_EXPORT", Boolean.TRUE);
			viewPropsMap.put("MORE_ACTIONS_PRINT", Boolean.TRUE);
			viewPropsMap.put("MORE_ACTIONS_VIEW_AS", Boolean.TRUE);
		}
		
		DataObject viewDetailsDo = ((DataObject)request.getAttribute("viewDetailsDO"));
		
		// Stored view properties override the defaults above. Property numbers with no case here
		// are ignored.
		Iterator viewPropItr = viewDetailsDo.getRows("View_Properties");
		while(viewPropItr.hasNext())
		{
			Row viewPropRow = (Row)viewPropItr.next();
			
			int property = ((Integer)viewPropRow.get("PROPERTY")).intValue();
			// Anything other than "true" in any case, including null, reads as false.
			boolean propValue = Boolean.parseBoolean(((String)viewPropRow.get("VALUE")));
			
			switch(property)
			{
				case MORE_ACTIONS_VIEW_AS_GRID :
					viewPropsMap.put("MORE_ACTIONS_VIEW_AS_GRID", Boolean.valueOf(propValue));
					break;
				case ENABLE_MORE_ACTION :	
					viewPropsMap.put("ENABLE_MORE_ACTION", Boolean.valueOf(propValue));
					break;
				case MORE_ACTIONS_IMPORT :	
					viewPropsMap.put("MORE_ACTIONS_IMPORT", Boolean.valueOf(propValue));
					break;
				case MORE_ACTIONS_EXPORT :	
					viewPropsMap.put("MORE_ACTIONS_EXPORT", Boolean.valueOf(propValue));
					break;
				case MORE_ACTIONS_PRINT :	
					viewPropsMap.put("MORE_ACTIONS_PRINT", Boolean.valueOf(propValue));
					break;
				case MORE_ACTIONS_VIEW_AS :	
					viewPropsMap.put("MORE_ACTIONS_VIEW_AS", Boolean.valueOf(propValue));
					break;
				case MORE_ACTIONS_ENABLE_IN_EMBED :	
					viewPropsMap.put("MORE_ACTIONS_ENABLE_IN_EMBED", Boolean.valueOf(propValue));
					break;
				case RECORD_PRINT :	
					viewPropsMap.put("RECORD_PRINT", Boolean.valueOf(propValue));
					break;
				case MORE_ACTION_ICALFEED :	
					viewPropsMap.put("MORE_ACTION_ICALFEED", Boolean.valueOf(propValue));
					break;
				case MORE_ACTION_PERMALINK :	
					viewPropsMap.put("MORE_ACTION_PERMALINK", Boolean.valueOf(propValue));
					break;
				case MORE_ACTION_EMBEDINYOURWEBSITE :	
					viewPropsMap.put("MORE_ACTION_EMBEDINYOURWEBSITE", Boolean.valueOf(propValue));
					break;
				case HIDE_VIEWDISPALYNAME :	
					viewPropsMap.put("HIDE_VIEWDISPALYNAME", Boolean.valueOf(propValue));
					break;
				case VIEW_HEADER_MENU_LEFT_ALIGN :	
					viewPropsMap.put("VIEW_HEADER_MENU_LEFT_ALIGN", Boolean.valueOf(propValue));
					break;
				case DISPLAY_GROUP_RECORD_COUNT :	
					viewPropsMap.put("DISPLAY_GROUP_RECORD_COUNT", Boolean.valueOf(propValue));
					break;
					
			}
		}
		// Types 4 and 6 fall back to type 1 when the form uses display formatting or select
		// decisions (unless grid is forced), or has a select workflow.
		if ( viewType == 4 || viewType == 6) {
			if(!formActionMap.isEmpty() && !((Boolean)viewPropsMap.get("MORE_ACTIONS_VIEW_AS_GRID"))){
				if(formActionMap.containsKey(DISPLAY_FORMATTING) && (Boolean)formActionMap.get(DISPLAY_FORMATTING))viewType = 1;
				if(formActionMap.containsKey(SELECT_DECISION) && (Boolean)formActionMap.get(SELECT_DECISION))viewType = 1;
			}
			if(formDetailsDO.containsTable("Form_Select_Workflow")){
				viewType = 1;
			}
		}
	    // The pageSize attribute is a string and overrides the stored PAGE_SIZE.
	    int pageSize = (request.getAttribute("pageSize") != null ? Integer.parseInt((String)request.getAttribute("pageSize")) : ((Integer)viewRow.get("PAGE_SIZE")).intValue());
        // Type 4 caps the page size at 30; a requested 50 becomes 30.
        pageSize = ( viewType == 4 && pageSize > 30 ) ? 30 : pageSize;
       
        //only owners of the application and user role can add,edit,delete,bulk edit
        if(request.isUserInRole("2") || loginUser.equals(appOwner))
        {
        	allowAdd = true;
			allowEdit = true;
			allowDelete =true;
			allowBulkEdit =true;
			allowDuplicate = true;
        }
        
        // This runs after the owner grant, so a subform view loses every right. The org block
        // below can still grant them again.
        if(request.getParameter("isSubFormView") != null)
        {
        	allowAdd = false;
			allowEdit = false;
			allowDelete =false;
			allowBulkEdit =false;
			allowDuplicate = false;
        }
		
		boolean isOrg = (Boolean) request.getAttribute("isOrg") == null ? false : ((Boolean)request.getAttribute("isOrg")).booleanValue();
		
		Long appId = (Long)request.getAttribute("appID");
		
		if(isOrg)
		{
			// The Sub_View row with VIEW_ORDER 1 supplies the form whose sharing profile decides
			// the rights. If no such row exists, the next line throws.
			Row subViewRow = viewDetailsDo.getRow("Sub_View",new Criteria(new Column("Sub_View", "VIEW_ORDER"), 1,0));	
			Long formId = (Long)subViewRow.get("FORM_ID");			
			MetaManagerBean mmbi =  MetaManagerBeanImpl.getInstance();
    		// In org mode loginUser must be a numeric user id, or parseLong throws.
    		ZCSharedForm sharedForm = mmbi.getSharedForm(Long.parseLong(loginUser),appId,formId);
    		// Import and export stay allowed unless a custom profile below denies them.
    		boolean allowImport = true;
    		boolean allowExport = true;
			
			if(null != sharedForm && sharedForm.exists())
			{
				if(sharedForm.isUserInProfiles(Arrays.asList("Administrator", "Member", "Developer")))
				{
					allowAdd = true;
					allowEdit = true;
					allowDelete =true;
					allowBulkEdit =true;
					allowDuplicate = true;
				}
				else if(sharedForm.isUserInProfiles(Arrays.asList("User")))
				{
					allowAdd = true;
					allowEdit = false;
					allowDelete = false;
					allowBulkEdit = false;
					allowDuplicate = true;
				}
				else {
					// A custom profile takes each right from its permissions. Bulk edit follows
					// edit and duplicate follows add.
					allowAdd = sharedForm.isPermitted(ProfileConstants.ADD_RECORD);
					allowEdit = sharedForm.isPermitted(ProfileConstants.EDIT_RECORD);
					allowDelete = sharedForm.isPermitted(ProfileConstants.DELETE_RECORD); 
					allowBulkEdit = allowEdit; 
					allowDuplicate = allowAdd; 
					allowImport = sharedForm.isPermitted(ProfileConstants.IMPORT_RECORDS);
					allowExport = sharedForm.isPermitted(ProfileConstants.EXPORT_RECORDS);
				}
			}
			Long viewId = (Long)viewRow.get("VIEW_ID");
			
			SelectQuery sql = new SelectQueryImpl(new Table("Component_Settings"));
 			sql.addSelectColumn(new Column("Component_Settings", "*"));
 			// Component settings are keyed by the view id used as PAGE_COMPONENT_ID.
 			Criteria criteria = new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), viewId, 0);
 			sql.setCriteria(criteria);			
 			DataObject dobj = AppCreatorUtil.getPersistence().get(sql);
			
			ZCApplication app = mmbi.getApplication(appId);
			Long appOwnerUserId = app.getResource().getApplicationOwner().getUserId();
			
			Row componentSettingsRow = dobj.getRow("Component_Settings");	
 			
			// Settings are applied only when a row exists and the user is neither the application
			// owner nor in the Developer profile. Otherwise the branch below grants import and
			// export outright.
			if(null != componentSettingsRow && (null == sharedForm ||(sharedForm != null && (!appOwnerUserId.equals(sharedForm.getUserId())) && !(sharedForm.isUserInProfiles(Arrays.asList("Developer")))))){			
 				String actions = (String)componentSettingsRow.get("SETTINGS");

 				// SETTINGS holds the allowed actions as a hexadecimal bit mask
 				Map<String,Integer> actionsMap = ProfileConstants.getActionsMap();
	            // SETTINGS is parsed as a hexadecimal bit mask, and an action is allowed when all
	            // of its bits are set. For example, "1f" parses to 31, so an action mask of 4
	            // passes because 31 & 4 == 4. A null or non-hex value, or one above 7fffffff,
	            // throws NumberFormatException. When every "all" bit is set and the shared form
	            // exists, the profile's import/export result is kept unchanged.
	            if(((Integer.parseInt(actions,16) & (actionsMap.get("all"))) == (actionsMap.get("all").intValue())) && null != sharedForm && sharedForm.exists())
	            {
	            	viewPropsMap.put("allowImport",allowImport);
	            	viewPropsMap.put("allowExport",allowExport);
	            }
	            else
	            {
	            	// An action is only re-checked against the mask when the profile already
	            	// granted it, or when no existing shared form exists. So for an existing
	            	// shared form the mask can only narrow the profile's rights, never widen them.
	            	if(allowAdd || null == sharedForm || !sharedForm.exists())
	            	{
	            		allowAdd = ((Integer.parseInt(actions,16) & (actionsMap.get("add").intValue())) == (actionsMap.get("add").intValue()));
	            		allowDuplicate = ((Integer.parseInt(actions,16) & (actionsMap.get("duplicate").intValue())) == (actionsMap.get("duplicate").intValue()));
	            	}
	            
	            	if(allowEdit || null == sharedForm || !sharedForm.exists())
	            	{
	            		allowEdit = ((Integer.parseInt(actions,16) & (actionsMap.get("edit").intValue())) == (actionsMap.get("edit").intValue()));
	            		allowBulkEdit = ((Integer.parseInt(actions,16) & (actionsMap.get("bulkedit").intValue())) == (actionsMap.get("bulkedit").intValue()));
	            	}
	            
	            	if(allowDelete || null == sharedForm || !sharedForm.exists())
	            	{
	            		allowDelete = ((Integer.parseInt(actions,16) & (actionsMap.get("delete").intValue())) == (actionsMap.get("delete").intValue()));
	            	}
	            	// Import and export are true only when both the profile and the mask allow
	            	// them.
	            	viewPropsMap.put("allowImport",(allowImport?((allowImport) && ((Integer.parseInt(actions,16) & (actionsMap.get("import").intValue())) == (actionsMap.get("import").intValue()))):false));
	            	viewPropsMap.put("allowExport",(allowExport?((allowExport) && ((Integer.parseInt(actions,16) & (actionsMap.get("export").intValue())) == (actionsMap.get("export").intValue()))):false));
	            }
	       	}
	    	else
	    	{
	    		viewPropsMap.put("allowImport",true);
	        	viewPropsMap.put("allowExport",true);
	    	}						
		}
		
  
		viewPropsMap.put("viewType", viewType);
		viewPropsMap.put("pageSize", pageSize);
	    viewPropsMap.put("allowAdd", allowAdd);
	    viewPropsMap.put("allowEdit", allowEdit);
	    viewPropsMap.put("allowDelete", allowDelete);
	    viewPropsMap.put("allowBulkEdit", allowBulkEdit);
	    viewPropsMap.put("allowDuplicate", allowDuplicate);
	    viewPropsMap.put("viewLinkID",viewRow.get("VIEW_LINK_ID"));	
	    // The display name is looked up under the key "Report." plus the view id, with
	    // DISPLAY_NAME passed as the second value.
	    viewPropsMap.put("viewDispName",TranslationUtil.getRebrandValue("Report."+((Long)viewRow.get("VIEW_ID")).toString(),(String)pageCompRow.get("DISPLAY_NAME")));
	    viewPropsMap.put("creationTime",pageCompRow.get("CREATION_TIME"));	
	    viewPropsMap.put("viewDescription",pageCompRow.get("DESCRIPTION"));
	    viewPropsMap.put("viewLinkName",pageCompRow.get("COMPONENT_NAME"));
	    viewPropsMap.put("pageID",pageCompRow.get("PAGE_ID"));
		return viewPropsMap;
		
	}
	
	
	/**
	 * Renders an encrypted column cell as HTML. Type "1" shows the first nValue characters
	 * followed by asterisk icons. Type "0" shows asterisk icons followed by the last nValue
	 * characters. Type "2" shows the whole value, and null or any other type shows only five
	 * icons. onDemVal is always unboxed, so it must not be null. For types "0" and "1", nValue
	 * must be non-null and non-negative.
	 */
	public static String encryptionFieldHandling(Object val,String viewLinkName,String recordLinkID,String columnName,String labelName,String encrColDispType,Integer nValue,Boolean onDemVal) {
		// null and the "&nbsp;" placeholder are both treated as an empty value.
		val=(val!=null && !"&nbsp;".equals(val))? val:"";
		String value=val.toString();
		String spannedVal="";
		String asteriskStr="<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>";
		String encAncStr=asteriskStr;
		if(onDemVal)
		{
			// Ids and names sit in single-quoted attributes, while the view link name sits in a
			// JavaScript string inside one, so each gets its own escaping.
			encAncStr="<a href='javascript:void(0);' id='encodedVal_"+escapeHtml(columnName)+"_"+escapeHtml(recordLinkID)+"' recLinkId='"+escapeHtml(recordLinkID)+"' colName='"+escapeHtml(columnName)+"' labelName='"+escapeHtml(labelName)+"' elname='decryptedVal' onclick='ZCView.showDecryptedValues(\""+escapeJsString(viewLinkName)+"\");'>"+asteriskStr+"</a>";
		}
		if(encrColDispType!=null)
		{
			//check Number of Characters
			if(encrColDispType.equals("1") && nValue<value.length())
			{
				// Example: "abcdef" with nValue 2 becomes "ab". A value no longer than nValue is
				// kept whole.
				value=value.substring(0, nValue);
			}
			else if(encrColDispType.equals("0") && nValue<value.length())
			{
				// Example: "abcdef" with nValue 2 becomes "ef".
				value=value.substring(value.length()-nValue,value.length());
			}
			spannedVal=!value.isEmpty()?"<span>"+escapeHtml(value)+"</span>":value;
		}
		if(encrColDispType!=null && encrColDispType.equals("2"))
		{
			return spannedVal;
		}
		else if(encrColDispType!=null && encrColDispType.equals("1"))
		{
			asteriskStr="<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>";
			// nValue 0 hides the value behind five icons, the same count as the default mask.
			if(nValue.equals(0))
			{
				spannedVal=asteriskStr+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>";
			}
			else if(value.length()==0)
			{
				spannedVal=asteriskStr;
			}
			else if(nValue<=value.length())
			{
				spannedVal=spannedVal+asteriskStr;
			}
			// Unlike the default mask, this link also wraps the visible characters.
			if(onDemVal)
			{
				spannedVal="<a href='javascript:void(0);' id='encodedVal_"+escapeHtml(columnName)+"_"+escapeHtml(recordLinkID)+"' recLinkId='"+escapeHtml(recordLinkID)+"' colName='"+escapeHtml(columnName)+"' labelName='"+escapeHtml(labelName)+"' elname='decryptedVal' onclick='ZCView.showDecryptedValues(\""+escapeJsString(viewLinkName)+"\");'>"+spannedVal+"</a>";
			}
			return spannedVal;
		}
		else if(encrColDispType!=null && encrColDispType.equals("0"))
		{
			asteriskStr="<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>";
			if(nValue.equals(0))
			{
				spannedVal=asteriskStr+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>";
			}
			else if(value.length()==0)
			{
				spannedVal=asteriskStr;
			}
			else if(nValue<=value.length())
			{
				spannedVal=asteriskStr+spannedVal;
			}
			if(onDemVal)
			{
				spannedVal="<a href='javascript:void(0);' id='encodedVal_"+escapeHtml(columnName)+"_"+escapeHtml(recordLinkID)+"' recLinkId='"+escapeHtml(recordLinkID)+"' colName='"+escapeHtml(columnName)+"' labelName='"+escapeHtml(labelName)+"' elname='decryptedVal' onclick='ZCView.showDecryptedValues(\""+escapeJsString(viewLinkName)+"\");'>"+spannedVal+"</a>";
			}
			return spannedVal;
		}
		// Null or unrecognised display types fall back to the full mask, wrapped in the decrypt
		// link when onDemVal is true.
		spannedVal=encAncStr;
		return spannedVal;
	}

	/**
	 * Escapes all five HTML-significant characters, covering both quote styles. A null argument
	 * becomes the text "null".
	 */
	private static String escapeHtml(Object obj) {
		String str = String.valueOf(obj);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeJsString(Object obj) {
		String str = String.valueOf(obj);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == ' ') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Plain-text counterpart of encryptionFieldHandling for exports, using "*" instead of icons
	 * and never producing a link. For types "0" and "1", an empty value with a positive nValue
	 * returns an empty string rather than asterisks.
	 */
	public static String encryptionFieldHandlingExport(Object val,String viewLinkName,String recordLinkID,String columnName,String encrColDispType,Integer nValue,Boolean onDemVal)
	{
		val=(val!=null && !"&nbsp;".equals(val))? val:"";
		String value=val.toString();
		String asteriskStr="*****";
		if(encrColDispType!=null)
		{
			if(encrColDispType.equals("1") && nValue<value.length())
			{
				value=value.substring(0, nValue);
			}
			else if(encrColDispType.equals("0") && nValue<value.length())
			{
				value=value.substring(value.length()-nValue,value.length());
			}
		}
		if(encrColDispType!=null && encrColDispType.equals("2"))
		{
			return value;
		}
		else if(encrColDispType!=null && encrColDispType.equals("1"))
		{
			asteriskStr="***";
			if(nValue.equals(0))
			{
				value=asteriskStr+"**";
			}
			else if(nValue<=value.length())
			{
				value=value+asteriskStr;
			}
			return value;
		}
		else if(encrColDispType!=null && encrColDispType.equals("0"))
		{
			asteriskStr="***";
			if(nValue.equals(0))
			{
				value=asteriskStr+"**";
			}
			else if(nValue<=value.length())
			{
				value=asteriskStr+value;
			}
			return value;
		}
		value=asteriskStr;
		return value;
	}
	
	 /**
	  * Returns "enable", "disable" or "notpublished", or null when the feed is already in the
	  * requested state. The feed table is written even when nothing changed. A Page_Component_Link
	  * row for the view marks the report as published.
	  */
	 public static String setIcalFeedStatus(long viewId, String loginuser, boolean isEnable) throws Exception {
	    String action = null;
		  Persistence pers = AppCreatorUtil.getPersistence(loginuser);
		SelectQuery pageCompsql = new SelectQueryImpl(new Table("Page_Component_Link"));
		pageCompsql.addSelectColumn(new Column(null,"*"));
		
		Criteria pageCompCriteria = ZCCriteria.get(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"), viewId, 0);
		pageCompsql.setCriteria(pageCompCriteria);
		DataObject pageComp_dobj = pers.get(pageCompsql);
		Row pageComprow = pageComp_dobj.getRow("Page_Component_Link");
		if(isEnable && pageComprow== null){
			action = "notpublished";
			logger.info("ICal feed has not been enabled for the user "+loginuser+" due to report not published");
		}
		else {
		// This method toggles feed type 1. setViewExportStatus toggles type 2 on the same table.
		SelectQuery sql = new SelectQueryImpl(new Table("View_Feeds"));
	    sql.addSelectColumn(new Column(null, "*"));
		  Criteria criteria = new Criteria(new Column("View_Feeds", "VIEW_ID"), viewId, 0);
		  	criteria = criteria.and(new Criteria(new Column("View_Feeds", "FEED_TYPE"), 1, 0));
			sql.setCriteria(criteria);
			DataObject feeds_dobj = pers.get(sql);
	    Row row = feeds_dobj.getRow("View_Feeds");
	    if (row != null){
	    	if(!isEnable){
	    		feeds_dobj.deleteRow(row);
	    		action = "disable";
	    		if(pageComprow!= null)
	    		{
	    		    ByteArrayInputStream publish_config_bytearr = (ByteArrayInputStream)pageComprow.get("CONFIG");
	    		    if(publish_config_bytearr != null){
	                      	// readAllBytes consumes the stream, and new String decodes with the
	                      	// platform default charset.
	                      	String publish_config = new String(publish_config_bytearr.readAllBytes());
	                      	JSONObject publish_config_list = new JSONObject(publish_config);
	                      	// The flag is cleared only when the key already exists, so configs
	                      	// without it stay untouched.
	                      	if(publish_config_list.length()>0 && publish_config_list.has("zc_iCalFeed")){
		                        publish_config_list.put("zc_iCalFeed", false);
		                        publish_config = publish_config_list.toString();
		                        pageComprow.set("CONFIG",publish_config);
		                        pageComp_dobj.updateRow(pageComprow);
		                        pers.update(pageComp_dobj);
	                      	}
	                    }
	    		}
	    	}
	    }else if(isEnable){
	    	Row enableIcalFeed = new Row("View_Feeds");
	    	enableIcalFeed.set("VIEW_ID", viewId);
	    	enableIcalFeed.set("FEED_TYPE", 1);
	    	feeds_dobj.addRow(enableIcalFeed);
	    	action = "enable";
	    	 // pageComprow cannot be null here, because enabling an unpublished report already
	    	 // returned "notpublished".
	    	 ByteArrayInputStream publish_config_bytearr = (ByteArrayInputStream)pageComprow.get("CONFIG");
		      	  if(publish_config_bytearr != null){
		        	String publish_config = new String(publish_config_bytearr.readAllBytes());
		        	JSONObject publish_config_list = new JSONObject(publish_config);
		        	// An empty config is left as it is, without the flag.
		        	if(publish_config_list.length()>0){
		            publish_config_list.put("zc_iCalFeed", true);
		            publish_config = publish_config_list.toString();
		            pageComprow.set("CONFIG",publish_config);
		            pageComp_dobj.updateRow(pageComprow);
		            pers.update(pageComp_dobj);
	        }
	      }
	    }
			// Page config changes are persisted before the feed row change.
			pers.update(feeds_dobj);		 
			logger.info("ICal feed "+action+" for the user"+loginuser);
		}
		return action;
	}
	
	/**
	 * Same toggle as setIcalFeedStatus for feed type 2, with no publish check. Returns null when
	 * nothing changed.
	 */
	public static String setViewExportStatus(long viewId, String loginuser, boolean isEnable) throws Exception {
	    String action = null;
		Persistence pers = AppCreatorUtil.getPersistence(loginuser);
		SelectQuery sql = new SelectQueryImpl(new Table("View_Feeds"));
	    sql.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("View_Feeds", "VIEW_ID"), viewId, 0); 
		criteria = criteria.and(new Criteria(new Column("View_Feeds", "FEED_TYPE"), 2, 0));
		sql.setCriteria(criteria);		 
		DataObject feeds_dobj = pers.get(sql); 	
	    Row row = feeds_dobj.getRow("View_Feeds");
	    if (row != null){
	    	if(!isEnable){
	    		feeds_dobj.deleteRow(row);
	    		action = "disable";
	    	}
	    }else if(isEnable){
	    	Row enableExportFeed = new Row("View_Feeds");
	    	enableExportFeed.set("VIEW_ID", viewId);
	    	enableExportFeed.set("FEED_TYPE", 2);
	    	feeds_dobj.addRow(enableExportFeed);
	    	action = "enable";
	    }
		pers.update(feeds_dobj);
		logger.info("Export "+action+" for the user"+loginuser);
		return action;
	}

	/**
	 * The sub view with VIEW_ORDER 1 supplies the base form. If viewDetailsDO has no such row for
	 * viewID, this throws a NullPointerException.
	 */
	public static Long getFormIDFromViewDetails(DataObject viewDetailsDO, Long viewID) throws Exception {
		Criteria subViewCri = new Criteria(new Column("Sub_View", "VIEW_ID"), viewID, 0);
    subViewCri = subViewCri.and(new Criteria(new Column("Sub_View", "VIEW_ORDER"), 1, 0));
    Row subViewRow = viewDetailsDO.getRow("Sub_View", subViewCri);
    return (Long)subViewRow.get("FORM_ID");
	}

	public static Integer getPageSize(HttpServletRequest request, HashMap viewParamsMap, HashMap viewPropsMap) throws Exception {
		// A pageSize request attribute must be a String, and otherwise the stored view setting is
		// used. viewType must be present, since it is unboxed.
		Integer pageSize = (request.getAttribute("pageSize") != null)?Integer.parseInt((String)request.getAttribute("pageSize")):(Integer) viewPropsMap.get("pageSize");
		// On view type 4, a size above 30 falls back to 10, not 30. Example: 50 becomes 10 there,
		// while 500 on any view is capped at 200 below.
		if ((Integer) viewPropsMap.get("viewType") == 4 && pageSize > 30) {
			pageSize = 10;
		}
		if(pageSize > 200) {
			pageSize = 200;
		}
		viewParamsMap.put("pageSize", pageSize);
		return pageSize;
	}
	
	/**
	 * fromIDX is 1-based. "next" has no upper bound, and "previous" clamps to 1: with size 10,
	 * fromIDX 5 gives 1 and fromIDX 21 gives 11. Any other showPage keeps the requested index. A
	 * non-numeric fromIDX throws NumberFormatException.
	 */
	public static void setPaginationIndices(HttpServletRequest request, HashMap viewParamsMap, HashMap viewPropsMap,String showPage) throws Exception {
		Integer pageSize = getPageSize(request, viewParamsMap, viewPropsMap);
		
		Integer fromIDX = (request.getParameter("fromIDX") != null)?Integer.parseInt(request.getParameter("fromIDX")):1;
		
  	if("next".equals(showPage)) {
  		fromIDX = fromIDX + pageSize;
  	} else if("first".equals(showPage)) {
  		fromIDX = 1;
  	} else if("previous".equals(showPage)) {
  		fromIDX = (fromIDX - pageSize)>0 ? fromIDX - pageSize : 1;
  	}
  	
  	viewParamsMap.put("fromIDX", fromIDX);
	}
	 
	/**
	 * Grouping entries are added before sorting entries, so group columns come first in the
	 * ordering. groupByIDs receives entries only from the grouping pass.
	 */
	public static List getOrderByList(DataObject viewDetailsDO,DataObject formDetailsDO,Long formID, Long viewID,List groupByIDs,HashMap viewParamsMap,HttpServletRequest request,String nViewName,HashMap tableAliasNameVsPathObj) throws Exception {		
		List orderByList = new ArrayList();
		String sortBy = (String) request.getAttribute("sortBy");
		String groupBy = (String) request.getAttribute("groupBy");
		boolean newLivePdfExport = (request.getParameter("zc_Pdf") != null)?  Boolean.parseBoolean((String) request.getParameter("zc_Pdf")):false;
		boolean isNewSchedulePdf = (request.getParameter("isNewSchedulePdf") != null)? Boolean.parseBoolean(request.getParameter("isNewSchedulePdf")):false;

		if (nViewName == null) {
            nViewName = AppCreatorUtil.getNViewName(formID);
        }
		ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
		ZCApplication app = null;
		if (zcForm.isInlineSubForm()) {
			app=BeanCreationUtil.getInlineSubFormApp(zcForm);
		} else {
			app=zcForm.getApplication();
		}
		boolean isCreator5App=ZohoCreatorUtil.isCreator5App(app);
		// Grouping: stored view settings unless a live group by is requested
		if (groupBy == null) {
			if (isCreator5App) {
				setC5EditModeOrderBy(request, viewDetailsDO, viewID, orderByList, groupByIDs, nViewName, tableAliasNameVsPathObj, true);
			} else {
				setEditModeOrderBy(request, viewDetailsDO, viewID, orderByList, groupByIDs, nViewName, tableAliasNameVsPathObj, true);
			}
		} else {
			viewParamsMap.put("groupBy", (String) groupBy);
			setLiveModeOrderBy(request, formDetailsDO, formID, orderByList, groupByIDs, (String) groupBy, nViewName, tableAliasNameVsPathObj, true);
		}
		// Sorting: stored view settings unless a live sort by is requested
		if (sortBy == null) {
			if (isCreator5App) {
				setC5EditModeOrderBy(request, viewDetailsDO, viewID, orderByList, groupByIDs, nViewName, tableAliasNameVsPathObj, false);
			} else {
				setEditModeOrderBy(request, viewDetailsDO, viewID, orderByList, groupByIDs, nViewName, tableAliasNameVsPathObj, false);
			}
		} else {
			viewParamsMap.put("sortBy", (String) sortBy);
			setLiveModeOrderBy(request, formDetailsDO, formID, orderByList, groupByIDs, (String) sortBy, nViewName, tableAliasNameVsPathObj, false);
		}
		return orderByList;
	}

	private static void setEditModeOrderBy(HttpServletRequest request,DataObject viewDetailsDO, Long viewID, List orderByList, List groupByIDs, String nViewName,HashMap tableAliasNameVsPathObj,boolean isGrouped)
			throws Exception {
		// isSavedView must be set on the request, since it is unboxed. A saved view reads the sort
		// and group settings of its child view.
		Long sortViewID = ((Boolean) request.getAttribute("isSavedView")) ? (Long)request.getAttribute("childViewID") : viewID;
		String  tableName = "View_Grouping";
		Criteria orderByCri;
		if(isGrouped) {
			orderByCri = new Criteria(new Column(tableName, "VIEW_ID"), sortViewID,0);
		}
		else {
			tableName = "View_Sorting";
			orderByCri = new Criteria(new Column(tableName, "VIEW_ID"), sortViewID,0);
		}
		Row viewSortRow = null;
		Iterator viewSortItr = viewDetailsDO.getRows(tableName,orderByCri);
		while (viewSortItr.hasNext()) {
			Hashtable orderByHash = new Hashtable();
			viewSortRow = (Row) viewSortItr.next();
			Long viewCompId = null;
			if(tableName.equals("View_Sorting")) {
				viewCompId = (Long)viewSortRow.get("VIEW_COMPONENT_ID");
			}
			else {
				viewCompId = (Long)viewSortRow.get("VIEW_COMPONENT_ID");
			}
			Criteria subViewCompCrit = new Criteria(new Column("SubView_Components", "VIEW_COMPONENT_ID"), viewCompId,0);
			Row subViewCompRow = viewDetailsDO.getRow("SubView_Components", subViewCompCrit);
			// Sort or group rows without a matching view component are skipped.
			if(subViewCompRow != null) {
				Long formCompID = (Long) subViewCompRow.get("FORM_COMPONENT_ID");
				Row fcRow = GetRow.formComponent(viewDetailsDO, formCompID);
				String refLabelName = (String) fcRow.get("LABEL_NAME");
				Integer compType = (Integer) fcRow.get("COMPONENT_TYPE");
				int seqNo = (int) fcRow.get("SEQUENCE_NUMBER");
				// Component type 13 marks the request to hide the grand total
				if(compType == 13){
					request.setAttribute("hideGrandTotal", true);
				}
				HashMap groupByDetails = new HashMap();
				groupByDetails.put("formcompid", formCompID);
				
				Long subViewId = (Long) subViewCompRow.get("SUBVIEW_ID");
				String mappingLabelName = null;
				Row subViewPathRow = GetRow.get(viewDetailsDO, "SubView_Path", "REFERENCE_SUBVIEW_ID", subViewId);
				if(subViewPathRow!=null) {
					Long mappingCompId = (Long)subViewPathRow.get("MAPPING_SELECT_COMPONENT");
					mappingLabelName = AppCreatorUtil.getLabelNameForFcid(mappingCompId);
					groupByDetails.put("mappingformcompid", mappingCompId);
					orderByHash.put("mappingformcompid", mappingCompId);
				}
				// Example: field "Name" reached through lookup "Customer" is sorted as
				// "Customer.Name".
				String labelNameToSort = (mappingLabelName != null) ? mappingLabelName + "." + refLabelName : refLabelName;
				String tableAliasName = "";
				// A component with sequence number -2104 is resolved through its component group.
				// The alias is built from the parent group component: parent id 42 under lookup
				// "Customer" gives "Customer_42_" followed by the alias table name.
				if (seqNo == -2104) {
						SelectQuery compositeQuery = new SelectQueryImpl(new Table("Form_Component_Group"));
						compositeQuery.addSelectColumn(new Column(null, "*"));
						compositeQuery.addJoin(new Join("Form_Component_Group", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
						compositeQuery.setCriteria(new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompID, 0));
						DataObject compositeDO = AppCreatorUtil.getCachedPer().get(compositeQuery);
						Row parentFCRow = compositeDO.getRow("Form_Component");
						Long parentFCID= (Long)parentFCRow.get("FORM_COMPONENT_ID");
						 Integer parentCompType = (Integer)parentFCRow.get("COMPONENT_TYPE");
						 String alTableName=AppCreatorUtil.getALTableName(parentCompType);
						tableAliasName=mappingLabelName != null ? mappingLabelName+"_"+parentFCID+"_"+ alTableName:parentFCID+"_"+alTableName;
				} else {
					DataObject pathDobj = DataAccess.constructDataObject();
					tableAliasName = getTableAliasFromDelugeName(labelNameToSort,nViewName,pathDobj);
					// A repeated alias replaces the earlier path object in the map.
					tableAliasNameVsPathObj.put(tableAliasName, pathDobj);
				}
				orderByHash.put("tablealiasname", tableAliasName);
				if(tableName.equals("View_Sorting")) {
				// isasc is stored as the string "true" or "false", and sorttype keeps the stored
				// value as text.
				orderByHash.put("isasc", String.valueOf(viewSortRow.getInt("SORT_BY") == ViewConstants.SortType.ASCENDING.getValue()));
				orderByHash.put("sorttype", viewSortRow.get("SORT_BY").toString());
				}else {
					orderByHash.put("isasc", String.valueOf(viewSortRow.getInt("GROUP_BY") == ViewConstants.SortType.ASCENDING.getValue()));
					orderByHash.put("sorttype", viewSortRow.get("GROUP_BY").toString());
				}
				orderByHash.put("formcompid", formCompID);
				orderByList.add(orderByHash);
				if (isGrouped) {
					groupByIDs.add(groupByDetails);
				}
			}
		}
	}

	private static void setC5EditModeOrderBy(HttpServletRequest request, DataObject viewDetailsDO,
			Long viewID, List orderByList, List groupByIDs, String nViewName, HashMap tableAliasNameVsPathObj, boolean isGrouped) throws Exception
	{
		// For a saved view, sort and group rows are read under childViewID. The ZCView itself is
		// still loaded by viewID.
		Long sortViewID = ((Boolean)request.getAttribute("isSavedView")).booleanValue()?(Long)request.getAttribute("childViewID"):viewID;
		ZCView view = MetaManagerBeanImpl.getInstance().getView(viewID);
		String tableName = "View_Grouping";
		Criteria orderByCri = null;
		if(isGrouped)
		{
			orderByCri = new Criteria(new Column(tableName, "VIEW_ID"), sortViewID, 0);
		}
		else
		{
			tableName = "View_Sorting";
			orderByCri = new Criteria(new Column(tableName, "VIEW_ID"), sortViewID, 0);
		}
		Iterator viewSortItr = viewDetailsDO.getRows(tableName,orderByCri);
		while (viewSortItr.hasNext()) 
		{
			Hashtable orderByHash = new Hashtable();
			Row viewSortRow = (Row)viewSortItr.next();
			String isAsc = "true";
			String sortType = String.valueOf(ViewConstants.SortType.ASCENDING.getValue());
			Long viewCompId = null;
			if(tableName.equals("View_Sorting"))
			{
				viewCompId = (Long) viewSortRow.get("VIEW_COMPONENT_ID");
				// Only the ASCENDING code yields "true", while sortType keeps the raw stored code.
				isAsc = String.valueOf(viewSortRow.getInt("SORT_BY").intValue() == ViewConstants.SortType.ASCENDING.getValue());
				sortType = viewSortRow.get("SORT_BY").toString();
			}
			else
			{
				viewCompId = (Long) viewSortRow.get("VIEW_COMPONENT_ID");
				isAsc = String.valueOf(viewSortRow.getInt("GROUP_BY").intValue() == ViewConstants.SortType.ASCENDING.getValue());
				sortType = viewSortRow.get("GROUP_BY").toString();
			}
			Criteria subViewCompCrit = ZCCriteria.get(new Column("SubView_Components", "VIEW_COMPONENT_ID"), viewCompId , 0);
			Row subViewCompRow =  viewDetailsDO.getRow("SubView_Components", subViewCompCrit);
			// Sort rows without a matching SubView_Components row are ignored, and they add no
			// group entry either.
			if(subViewCompRow != null)
			{
				Long formCompID =  (Long)subViewCompRow.get("FORM_COMPONENT_ID");
				Row fcRow = GetRow.formComponent(viewDetailsDO, formCompID);
				String refLabelName = (String)fcRow.get("LABEL_NAME");
				Integer compType = (Integer)fcRow.get("COMPONENT_TYPE");
				int seqNo = ((Integer)fcRow.get("SEQUENCE_NUMBER")).intValue();
				// Sorting on component type 13 suppresses the grand total.
				if(compType.intValue() == 13)
				{
					request.setAttribute("hideGrandTotal", true);
				}
				HashMap groupByDetails = new HashMap();
				groupByDetails.put("formcompid", formCompID);
				Long subViewId = (Long)subViewCompRow.get("SUBVIEW_ID");
				String mappingLabelName = null;
				Row subViewPathRow = GetRow.get(viewDetailsDO, "SubView_Path", "REFERENCE_SUBVIEW_ID", subViewId);
				if(subViewPathRow != null)
				{
					Long mappingCompId = (Long)subViewPathRow.get("MAPPING_SELECT_COMPONENT");
					mappingLabelName = AppCreatorUtil.getLabelNameForFcid(mappingCompId);
					groupByDetails.put("mappingformcompid", mappingCompId);
					orderByHash.put("mappingformcompid", mappingCompId);
				}
				// e.g. mapping label "Orders" and label "Amount" sort on "Orders.Amount".
				String labelNameToSort = (mappingLabelName !=null)?mappingLabelName + "." + refLabelName:refLabelName;
				String tableAliasName = "";
				Row formSelRow = GetRow.formSelect(viewDetailsDO, formCompID);
				if(formSelRow != null)
				{
					Integer selectType = (Integer)formSelRow.get("SELECT_TYPE");
					// With select type 4, every field in Form_Select_Fields gets its own entry,
					// and composite fields are routed as lookups.
					if(selectType.intValue() == 4)
					{
						Row formSelOptionRow = viewDetailsDO.getRow("Form_Select_Option", formSelRow);
						Iterator formSelectfields = viewDetailsDO.getRows("Form_Select_Fields", formSelOptionRow);
						while(formSelectfields.hasNext())
						{
							Row formSelectfield = (Row)formSelectfields.next();
							Long combinedFieldFCID =  (Long)formSelectfield.get("FORM_COMPONENT_ID");
							if(MetaManagerBeanImpl.getInstance().getFormField(combinedFieldFCID).isCompositeComponent())
							{
								getOrderByListForCompositeFields(fcRow, isAsc, combinedFieldFCID, orderByList, mappingLabelName, true, sortType);
							}
							else
							{
								orderByHash.put("tablealiasname", view.getViewField(formCompID).getRefFormTableAlias());
								orderByHash.put("isasc", isAsc);
								orderByHash.put("sorttype", sortType);
								orderByHash.put("formcompid", combinedFieldFCID);
								orderByList.add(orderByHash);
							}
						}
					}
					else
					{
						DataObject pathDobj = DataAccess.constructDataObject();
						tableAliasName = getTableAliasFromDelugeName(labelNameToSort, nViewName, pathDobj);
						// Putting the same alias twice replaces the earlier path object.
						tableAliasNameVsPathObj.put(tableAliasName, pathDobj);
						orderByHash.put("tablealiasname", tableAliasName);
						orderByHash.put("isasc", isAsc);
						orderByHash.put("sorttype", sortType);
						orderByHash.put("formcompid", formCompID);
						orderByList.add(orderByHash);
					}
				}
				else if(seqNo == -2104)
				{
					// Without a select row, sequence number -2104 marks a field that is handled as
					// a non-lookup composite.
					getOrderByListForCompositeFields(fcRow, isAsc, formCompID, orderByList, mappingLabelName, false, sortType);
				}
				else
				{
					DataObject pathDobj = DataAccess.constructDataObject();
					tableAliasName = getTableAliasFromDelugeName(labelNameToSort, nViewName, pathDobj);
					tableAliasNameVsPathObj.put(tableAliasName, pathDobj);
					orderByHash.put("tablealiasname", tableAliasName);
					orderByHash.put("isasc", isAsc);
					orderByHash.put("sorttype", sortType);
					orderByHash.put("formcompid", formCompID);
					orderByList.add(orderByHash);
				}
				if(isGrouped)
				{
					groupByIDs.add(groupByDetails);
				}
			}
		}
	}
	
	/**
	 * Builds one order entry for a grouped component. The alias is derived from its parent in
	 * Form_Component_Group, e.g. parent 500 gives "500_T", lookup field 42 gives "42_500_T", and
	 * mapping "Orders" gives "Orders_42_500_T".
	 */
	public static void getOrderByListForCompositeFields(Row fcRow, String isAsc, Long formCompID, List orderByList, String mappingLabelName, boolean isLookup, String sortType) throws Exception
	{
		Hashtable orderByHash = new Hashtable();
		SelectQuery compositeQuery = new SelectQueryImpl(new Table("Form_Component_Group"));
		compositeQuery.addSelectColumn(new Column(null, "*"));
		compositeQuery.addJoin(new Join("Form_Component_Group", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		compositeQuery.setCriteria(new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompID, 0));
		DataObject compositeDO = AppCreatorUtil.getCachedPer().get(compositeQuery);
		// The join is on the group's FORM_COMPONENT_ID, so this row is the parent, not formCompID.
		Row parentFCRow = compositeDO.getRow("Form_Component");
		Long parentFCID = (Long)parentFCRow.get("FORM_COMPONENT_ID");
		Integer parentCompType = (Integer)parentFCRow.get("COMPONENT_TYPE");
		String alTableName = AppCreatorUtil.getALTableName(parentCompType);
		String tableAliasName = parentFCID + "_" + alTableName;
		if(isLookup)
		{
			Long lookupFCId = (Long)fcRow.get("FORM_COMPONENT_ID");
			tableAliasName = lookupFCId + "_" + parentFCID + "_" + alTableName; 
		}
		tableAliasName = (mappingLabelName !=null)? (mappingLabelName + "_" + tableAliasName) : tableAliasName;
		orderByHash.put("tablealiasname", tableAliasName);
		orderByHash.put("isasc", isAsc);
		orderByHash.put("sorttype", sortType);
		orderByHash.put("formcompid", formCompID);
		orderByList.add(orderByHash);
	}

	/**
	 * orderByStr holds "name:flag" segments separated by ";". Empty segments are skipped, and any
	 * other segment needs a colon. Names that resolve to -1 add nothing.
	 */
	private static void setLiveModeOrderBy(HttpServletRequest request,
			DataObject formDetailsDO, Long formID, List orderByList,
			List groupByIDs, String orderByStr, String nViewName, HashMap tableAliasNameVsPathObj, boolean isGroupBy) throws Exception
	{
		String orderByArr[] = orderByStr.split(";");
		for(int orderByCount=0; orderByCount < orderByArr.length; orderByCount++)
		{
			Hashtable orderByHash = new Hashtable();
			String orderBy = orderByArr[orderByCount];
			if(!"".equalsIgnoreCase(orderBy))
			{
				int colonIDX = orderBy.indexOf(":");
				String delugeName = orderBy.substring(0,colonIDX);
				// Index 0 is the mapping component or -1, index 1 the component or -1, and index 2
				// the component type.
				List formCompDetails = getFormCompDetailsFromDelugeName(delugeName, formDetailsDO, formID);
				Long mappingFormCompID = (Long)formCompDetails.get(0);
				Long formCompID = (Long)formCompDetails.get(1);
				if(formCompID.longValue() != -1)
				{
					Integer formCompType = (Integer)formCompDetails.get(2);
					if(formCompType.intValue() == 13)
					{
						request.setAttribute("hideGrandTotal", true);
					}
					String tableAliasName = "";
					// Composite types 33 and 34 get an alias built from IDs, e.g. mapping 7 and
					// component 9 give "7_9_T" and no mapping gives "9_T", where T is the
					// getALTableName result. formCompID is then swapped for the form component
					// behind the first merged primary view component, so the stored entries name
					// that component rather than the composite.
					if(formCompType.intValue() == 33 || formCompType.intValue() == 34)
					{
						String alTableName = AppCreatorUtil.getALTableName(formCompType);
						tableAliasName = (mappingFormCompID.longValue() != -1)?(mappingFormCompID + "_" + formCompID + "_" + alTableName) : (formCompID + "_" + alTableName);
						SelectQuery compositeQuery = new SelectQueryImpl(new Table("Form_Component_Group"));
						compositeQuery.addSelectColumn(new Column(null, "*"));
						compositeQuery.addJoin(new Join("Form_Component_Group", "Form_Component", new String[]{"GROUPED_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
						compositeQuery.addJoin(new Join("Form_Component", "SubView_Components", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
						compositeQuery.addJoin(new Join("SubView_Components", "Sub_View", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 1));
						compositeQuery.addJoin(new Join("SubView_Components", "View_Component_Merge", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"PRIMARY_VIEW_COMPONENT_ID"}, 1));
						Criteria compositeCri = (new Criteria(new Column("Form_Component_Group", "FORM_COMPONENT_ID"), formCompID, 0)).and(new Criteria(new Column("Sub_View", "VIEW_ID"), request.getAttribute("viewID"), 0));
						if(mappingFormCompID.longValue() != -1)
						{
							compositeQuery.addJoin(new Join("Sub_View", "SubView_Path", new String[]{"SUBVIEW_ID"}, new String[]{"REFERENCE_SUBVIEW_ID"}, 1));
							compositeCri = compositeCri.and(new Criteria(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), mappingFormCompID, 0));
						}
						else
						{
							// With no mapping, only the sub view with VIEW_ORDER 1 of the current
							// view is searched.
							compositeCri = compositeCri.and(new Criteria(new Column("Sub_View", "VIEW_ORDER"), Integer.valueOf(1), 0));
						}
						compositeQuery.setCriteria(compositeCri);
						DataObject compositeDO = AppCreatorUtil.getCachedPer().get(compositeQuery);
						Row viewCompMergeRow = compositeDO.getFirstRow("View_Component_Merge");
						Row subViewCompRow = compositeDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "VIEW_COMPONENT_ID"), viewCompMergeRow.get("PRIMARY_VIEW_COMPONENT_ID"), 0));
						formCompID = (Long)subViewCompRow.get("FORM_COMPONENT_ID");
					}
					else
					{
						DataObject pathDobj = DataAccess.constructDataObject();
						tableAliasName = getTableAliasFromDelugeName(delugeName, nViewName, pathDobj);
						tableAliasNameVsPathObj.put(tableAliasName, pathDobj);
					}
					orderByHash.put("tablealiasname", tableAliasName);
					// The text after the colon is stored verbatim as the direction.
					orderByHash.put("isasc", orderBy.substring(colonIDX+1));
					// For type 9, the parsed flag only orders the property query. When a property
					// row comes back, PROPERTY 11 forces descending and anything else forces
					// ascending, overriding the text after the colon.
					if(formCompType.intValue() == 9){
						SelectQuery decisionQuery = new SelectQueryImpl(new Table("Form_Component"));
						decisionQuery.addSelectColumn(new Column(null, "*"));
						decisionQuery.addJoin(new Join("Form_Component",  "SubView_Components", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
						decisionQuery.addJoin(new Join("SubView_Components",  "View_Component_Properties", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 1));
						Criteria decisionCriteria = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
						decisionQuery.setCriteria(decisionCriteria);
						decisionQuery.addSortColumn(new SortColumn("View_Component_Properties", "VALUE", Boolean.parseBoolean(orderBy.substring(colonIDX + 1))));
						DataObject decisionObj = AppCreatorUtil.getCachedPer().get(decisionQuery);
						Row decRow = decisionObj.getRow("View_Component_Properties");
						if(decRow != null){
							if(decRow.get("PROPERTY").equals(11)){
								orderByHash.put("isasc", "false");
							}
							else{
								orderByHash.put("isasc", "true");
							}
						}
					}
					orderByHash.put("formcompid", formCompID);
					// The mapping ID is stored even when it is -1.
					orderByHash.put("mappingformcompid", mappingFormCompID);
					orderByList.add(orderByHash);
					if(isGroupBy)
					{
						HashMap groupByDetails = new HashMap();
						groupByDetails.put("formcompid", formCompID);
						groupByDetails.put("mappingformcompid", mappingFormCompID);
						groupByIDs.add(groupByDetails);
					}
				}
			}
		}
	}
	
	public static Long getBaseCriteriaExprID(DataObject viewDetailsDO, Long viewID) throws Exception
	{	
		return getBaseCriteriaExprID(viewDetailsDO, viewID, false);
	}
	
	/**
	 * isNewPopulation selects the workflow table and its FILE_ID. Otherwise CRITERIA_EXPRESSION_ID
	 * is used. The result is null when the view has no row.
	 */
	public static Long getBaseCriteriaExprID(DataObject viewDetailsDO, Long viewID, boolean isNewPopulation) throws Exception
	{
		Long baseCritExprID =  null;
		if(isNewPopulation)
		{
			Row viewToBaseCritWFRow = GetRow.get(viewDetailsDO, "View_To_BaseCriteria_Workflow", "VIEW_ID", viewID);
			if(viewToBaseCritWFRow != null)
			{
				baseCritExprID =  (Long)viewToBaseCritWFRow.get("FILE_ID");
			}
		}
		else
		{
			Row viewToBaseCritRow = GetRow.get(viewDetailsDO, "View_To_BaseCriteria", "VIEW_ID", viewID);
			if(viewToBaseCritRow != null)
			{
				baseCritExprID =  (Long)viewToBaseCritRow.get("CRITERIA_EXPRESSION_ID");
			}
		}
		return baseCritExprID;
	}
	
	/**
	 * Each ";" segment has the form "name:values", where values are split on
	 * FILTER_COMMA_CONSTANT. Values of one field are ORed, and separate fields are ANDed onto
	 * viewCrit. Segments "All" and ":All" are skipped.
	 */
	public static Long setFilterCriteria(HashMap viewPropsMap, String filterVal, DataObject formDetailsDO, Criteria viewCrit, Long formID, HashMap tableAliasNameVsPathObj, String timeZone, String dateFormat) throws Exception
	{
		Long filterCritExprID = null;
		List filterValList = new ArrayList();
		String filterValArr[] = filterVal.split(";");
		for(int filterCount =0; filterCount < filterValArr.length; filterCount++)
		{
			Hashtable filterValues = new Hashtable();
			String filter = filterValArr[filterCount];
			if(!"All".equals(filter) && !":All".equals(filter))
			{
				int colonIDX = filter.indexOf(":");
				String delugeName = filter.substring(0,colonIDX);
				String critVal = filter.substring(colonIDX+1);
				// Placeholders are restored only after the splits on ";" and ":", so escaped
				// delimiters inside a value do not break the segment.
				critVal = critVal.replaceAll(DataModelConstants.FILTER_COLON_CONSTANT, ":");
				critVal = critVal.replaceAll(DataModelConstants.FILTER_SEMICOLON_CONSTANT, ";");
				critVal = critVal.replaceAll(DataModelConstants.FILTER_QUOTS_CONSTANT, "\"");
				critVal = critVal.replaceAll(DataModelConstants.FILTER_SLASH_CONSTANT, "/");
				if(!delugeName.equalsIgnoreCase("CustomFilter"))
				{
					String filterMulArr[] = critVal.split(DataModelConstants.FILTER_COMMA_CONSTANT);
					for(int idx=0; idx<filterMulArr.length;idx++)
					{
						filterValList.add(delugeName + ":" + filterMulArr[idx]);
					}
					String nViewName = (String)viewPropsMap.get("nViewName");
					List formCompDet = getFormCompDetailsFromDelugeName(delugeName, formDetailsDO, formID);
					// The type stays 0 when there is no mapping component.
					Integer mappingCompType = 0;
					if(((Long)formCompDet.get(0)).longValue() != -1)
					{
						Row mappingFCRow = formDetailsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompDet.get(0), 0));
						mappingCompType = (Integer)mappingFCRow.get("COMPONENT_TYPE");
					}
					DataObject pathDobj = DataAccess.constructDataObject();
					String tableAliasName = null;
					// When the mapping field is composite, its alias is mappingId_T, and the path
					// object stays empty but is still stored.
					if(mappingCompType.intValue() == 33 || mappingCompType.intValue() == 34)
					{
						String alTableName = AppCreatorUtil.getALTableName(mappingCompType);
						tableAliasName = formCompDet.get(0)+"_"+alTableName;
					}
					else
					{
						tableAliasName = getTableAliasFromDelugeName(delugeName, nViewName, pathDobj);
					}
					Criteria formCompCrit = (Criteria) formCompDet.get(3);
					Row formCompRow = formDetailsDO.getRow("Form_Component", formCompCrit);
					Long formCompId = (Long) formCompRow.get("FORM_COMPONENT_ID");
					Integer compType = (Integer)formCompRow.get("COMPONENT_TYPE"); 
					// Types 12 and 13 filter on the referenced component's column under the alias.
					if(compType.intValue() == 12 || compType.intValue() == 13)
					{
						Row formSelRow = GetRow.formSelect(formDetailsDO, formCompId);
						Row formSelOptRow = formDetailsDO.getRow("Form_Select_Option", formSelRow);
						Long refCompId = (Long)formSelOptRow.get("REF_FORM_COMPONENT_ID");
						Row refFormCompRow = GetRow.formComponent(formDetailsDO, refCompId);
						String columnName = (String)refFormCompRow.get("COLUMN_NAME");
						Criteria tempCrit = null;
						for(int valIDX=0; valIDX<filterMulArr.length; valIDX++)
						{
							Criteria mulCrit =  new Criteria(new Column(tableAliasName, columnName), filterMulArr[valIDX], 0);
							tempCrit = (tempCrit == null)?mulCrit:tempCrit.or(mulCrit);
						}
						viewCrit = (viewCrit == null)?tempCrit:viewCrit.and(tempCrit);
					}
					else if(compType.intValue() == 10 || compType.intValue() == 22)
					{
						Criteria tempCrit = null;
						for(int valIDX=0; valIDX < filterMulArr.length; valIDX++)
						{
							// Date values are converted with the caller's time zone and format.
							Criteria mulCrit = AppCreatorUtil.getCriteriaForDateCrit(formCompId, filterMulArr[valIDX], timeZone, dateFormat);
							tempCrit = (tempCrit == null)?mulCrit:tempCrit.or(mulCrit);
						}
						viewCrit = (viewCrit == null)?tempCrit:viewCrit.and(tempCrit);
					}
					else
					{
						Row critFormRow = GetRow.form(formDetailsDO, formCompRow);
						String critTableName = (String) critFormRow.get("TABLE_NAME"); 
						// The alias wins over the form's own table name when present.
						critTableName = (tableAliasName != null) ? tableAliasName : critTableName;
						Criteria tempCrit = null;
						for(int valIDX=0; valIDX<filterMulArr.length; valIDX++)
						{
							Criteria mulCrit = new Criteria(new Column(critTableName, (String)formCompRow.get("COLUMN_NAME")), filterMulArr[valIDX], 0);
							tempCrit = (tempCrit == null)?mulCrit:tempCrit.or(mulCrit);
						}
						viewCrit = (viewCrit == null)?tempCrit:viewCrit.and(tempCrit);						
					}
					
					tableAliasNameVsPathObj.put(tableAliasName, pathDobj);
				}
				else
				{
					// A CustomFilter value must parse as a long. If several appear, the last one
					// wins.
					filterCritExprID = Long.parseLong(critVal);
				}
			}
		}
		// Reassigning viewCrit is not visible to the caller, so the combined criteria is handed
		// back through viewPropsMap along with the filter lists.
		viewPropsMap.put("viewCrit", viewCrit);
		viewPropsMap.put("filterValList", filterValList);
		viewPropsMap.put("filterCritExprID", filterCritExprID);
		return filterCritExprID;
	}

    /**
     * Builds search criteria for the view's components from the request values and
     * combines them with the given view criteria.
     */
    public static Criteria getCriteriaForView(Criteria viewCrit, List viewCompPropsList, HashMap viewParamsMap, HashMap viewPropsMap, DataObject formDetailsDO, Long formID, HttpServletRequest request, String dateFormat, String timeZone, HashMap tableAliasNameVsPathObj) throws Exception {

        boolean isMobileApi = request.getAttribute("isMobileApi") != null ? ((Boolean) request.getAttribute("isMobileApi")).booleanValue() : false;
        boolean setmobilecriteria = request.getParameter("websearchcriteria") != null ? Boolean.valueOf(request.getParameter("websearchcriteria")).booleanValue() : false;
        
        String critStr = (String) request.getAttribute("critStr");
        String searchedCrit = "";
        String critValDisp = "";

        if (critStr == null) {
            critStr = "";
        }

        Criteria colCrit = null;

        // When isFromAttr is set, only request attributes are read and parameters are ignored.
        // Attributes always take precedence.
        Boolean isFromAttr = request.getAttribute("isFromAttr") != null ? ((Boolean) request.getAttribute("isFromAttr")).booleanValue() : false;

        for (Iterator viewCompPropsItr = viewCompPropsList.iterator(); viewCompPropsItr.hasNext();) {

            HashMap viewCompPropsMap = (HashMap) viewCompPropsItr.next();
            if (((Integer) viewCompPropsMap.get("VIEW_COMP_TYPE")).intValue() == 2) {
                continue;
            }

            String delugeName = (String) viewCompPropsMap.get("DELUGE_NAME");

            String critVal = (String) request.getAttribute(delugeName);

            if ((critVal == null) && (!isFromAttr)) {
                critVal = request.getParameter(delugeName);
            }
            
            String withComma = "";
            // The original text with its @zohocomma@ markers is kept in withComma so later splits
            // can tell separator commas from commas inside a value. For example
            // "[\"a,b\"@zohocomma@\"c\"]" splits into two items, not three.
            if ((critVal != null) && (critVal.contains("@zohocomma@"))) {
                withComma = critVal;
                critVal   = critVal.replace("@zohocomma@", ",");
            }
            

            String critOper = (String) request.getAttribute(delugeName + "_op");

            if ((critOper == null) && (!isFromAttr)) {
                critOper = request.getParameter(delugeName + "_op");
            }
            
            // log the sub form search case
            if(viewCompPropsMap.get("IS_TO_BE_MERGED") != null && viewCompPropsMap.get("IS_TO_BE_MERGED").toString().equals("false") && viewCompPropsMap.get("ISFORMCOMPSUBFORM") != null && viewCompPropsMap.get("ISFORMCOMPSUBFORM").toString().equals("true")){
                logger.log(Level.INFO, "\n\n\nSub Form Search Case "+viewPropsMap.get("viewLinkName")+" "+critOper+" "+request.getParameter("appLinkName")+" "+AppCreatorUtil.getZohoSpaceId());
            }

            int formCompType = (Integer) viewCompPropsMap.get("COMPONENT_TYPE");
            
            // The default operator is 18. Type 9 maps true to 49, false to 50 and anything else to
            // -1, and types 13 and 3 default to 26. An explicit _op value overrides all of these;
            // a non-numeric one throws.
            int oper = 18;

                if (formCompType == 9) {
                    if ("true".equalsIgnoreCase(critVal)) {
                        oper = 49;
                    } else if ("false".equalsIgnoreCase(critVal)) {
                        oper = 50;
                    } else {
                        oper = -1;
                    }
                } else if (formCompType == 13 || formCompType == 3) {
                    oper = 26;
                }

                if (critOper != null) {
                    oper = Integer.parseInt(critOper);
                }
            
            String critValComma = withComma;

            if ((critVal != null) && (critVal.startsWith("[") && critVal.endsWith("]"))) {

                // For operators 29 to 63, except 58, a bracketed value is dropped. The component
                // still goes on, because the skip further down only applies outside that range.
                if (oper >= 29 && oper <= 63 && oper != 58) {
                    critVal = null;
                } else {

                    String searchCritValues[] = null;

                    if(isMobileApi && setmobilecriteria && !critValComma.equalsIgnoreCase("")){
                    	 String handlings = critValComma.substring(1, critValComma.length() - 1);
                    	 searchCritValues = handlings.split("@zohocomma@");
                    }
                    else {
                    	searchCritValues = critVal.substring(1, critVal.length() - 1).split(",");
                    }
                    
                    // Malformed bracketed text makes the JSONArray constructor throw, and that
                    // exception leaves this method.
                    JSONArray critValueArray = new JSONArray(critVal);

                    // A one-element array is unwrapped to its plain value, so ["abc"] becomes abc.
                    // A nested array or several elements fall to the branch below.
                    if ((critValueArray.length() == 1) && !(critValueArray.get(0) instanceof JSONArray)) {
                        critVal = String.valueOf(critValueArray.get(0));
                    } else {
                        // this will process when isMobileApi true and ISMobileSearchCriteria is equal to true.
                        if(isMobileApi && setmobilecriteria && (oper==18 || oper==19 || oper==26 || oper==27) ) {
                        	List<String> multiCritVal = new ArrayList<String>();
                        	for (String searchCritValue : searchCritValues) {
                        		searchCritValue = searchCritValue.trim();
                                // Every item must be quoted. One unquoted item drops the whole
                                // value, and since these operators are below 29 the component is
                                // then skipped.
                                if(searchCritValue.startsWith("\"") &&  searchCritValue.endsWith("\"")) {
                                   multiCritVal.add(searchCritValue);
                                }
                                else {
                                	multiCritVal = null;
                                	break;
                                }
							}
                        	// List.toString joins items with ", ", so two items give ["a", "b"],
                        	// still bracketed and quoted.
                        	critVal =  multiCritVal != null ? multiCritVal.toString() : null; 
                        }
                        else {
                        	continue;
                        }
                    }
                }
            }

            
	        
            if (critVal != null) {
                // The value is URL-encoded for display unless the operator is 58 or the field is a
                // date type (10 or 22).
                critVal = critVal.replace("&lt;", "<").replace("&gt;", ">");
                critValDisp = (oper != 58 && formCompType != 10 && formCompType != 22) ? URLEncoder.encode(critVal, "UTF-8") : critVal;

        		int refformCompType = viewCompPropsMap.containsKey("REF_COMPONENT_TYPE") ? ((Integer) viewCompPropsMap.get("REF_COMPONENT_TYPE")) : 0;
                // Numbers are reformatted for the request locale. DECIMAL_LENGTH must be present
                // or unboxing throws.
                if (formCompType == 6 || refformCompType == 6) {
                    int decimalLength = (Integer) viewCompPropsMap.get("DECIMAL_LENGTH");
                    critVal = getNumberFormatByLocal(request.getLocale(), critVal, decimalLength);
                }
            }

            // Without a value, only operators 29 to 63 continue.
            if ((critVal == null) && ((oper < 29) || (oper > 63))) {
                continue;
            }

            // critStr is a query string without URL encoding, for example Name=x&Name_op=18. The
            // separator for searchedCrit is chosen from critStr's emptiness, not its own.
            if (critVal != null) {
                if (!critStr.equals("")) {
                    critStr = critStr + "&" + delugeName + "=" + critVal;
                    searchedCrit = searchedCrit + DataModelConstants.FILTER_AMPERSAND_CONSTANT + delugeName + "=" + critVal;
                } else {
                    critStr = critStr + delugeName + "=" + critVal;
                    searchedCrit = searchedCrit + delugeName + "=" + critVal;
                }
            }

            if (!critStr.equals("")) {
                critStr = critStr + "&" + delugeName + "_op=" + oper;
                searchedCrit = searchedCrit + DataModelConstants.FILTER_AMPERSAND_CONSTANT + delugeName + "_op=" + oper;
            } else {
                critStr = critStr + delugeName + "_op=" + oper;
                searchedCrit = searchedCrit + delugeName + "_op=" + oper;
            }

            List<Long> critFCIDList = new ArrayList<Long>();
            Hashtable searchTextValues = new Hashtable();

            Long critFCID = (Long) viewCompPropsMap.get("FORM_COMPONENT_ID");

            // The operator is recorded even when no value was given.
            viewParamsMap.put(delugeName + "_op", oper);
            viewCompPropsMap.put("searchOper", oper);

            Criteria formCompCri = getFormCompCriFromDelugeName(delugeName, formDetailsDO, formID);
            Row critFCRow = formDetailsDO.getRow("Form_Component", formCompCri);
            // The component row must exist for this name, or this line throws.
            int fcType = ((Integer) critFCRow.get("COMPONENT_TYPE")).intValue();
            Row critFSRow = GetRow.formSelect(formDetailsDO, critFCRow);

            // A select field searches its referenced component's select fields, unless its type is
            // 29.
            if (critFSRow != null && fcType != 29) {

                Row critFSORow = formDetailsDO.getRow("Form_Select_Option", (Row) critFSRow);
                critFCID = (Long) critFSORow.get("REF_FORM_COMPONENT_ID");

                for (Iterator<Row> critFSFIter = formDetailsDO.getRows("Form_Select_Fields", critFSORow); critFSFIter.hasNext();) {
                    Row critFSFRow = critFSFIter.next();
                    Long refFCID = (Long) critFSFRow.get("FORM_COMPONENT_ID");

                    critFCIDList.add(refFCID);
                }

            }
            
            if(fcType == 33 || fcType == 34){
                critFCID = (Long) critFCRow.get("FORM_COMPONENT_ID");
            }

            if (critFCIDList.size() == 0) {
                critFCIDList.add(critFCID);
            }

            Criteria tempCrit = null;

            for (int i = 0; i < critFCIDList.size(); i++) {
                critFCID = critFCIDList.get(i);

                critFCRow = GetRow.formComponent(formDetailsDO, critFCID);
                
                if(critFCRow == null && critFCID != null){
                    critFCRow = formDetailsDO.getRow("Rel_FC_FSF", new Criteria(new Column("Rel_FC_FSF", "FORM_COMPONENT_ID"), critFCID, 0));
                }

                // When one search fans out to several fields, fields whose type cannot hold the
                // value are skipped. Numeric types need a long, so 1.5 skips them; date types need
                // Date.parse to succeed. A null value throws in both checks and is skipped too.
                if ((critFCIDList.size() > 1) && (critFCRow != null)) {
                    Integer critFCType = (Integer) critFCRow.get("COMPONENT_TYPE");
                    if ((critFCType.intValue() == 5) || (critFCType.intValue() == 6) || (critFCType.intValue() == 7) || (critFCType.intValue() == 31)) {
                        try {
                            Long.parseLong(critVal);
                        } catch (NumberFormatException nfe) {
                            continue;
                        }

                    } else if (critFCType.intValue() == 10 || critFCType.intValue() == 22) {
                        try {
                            Date.parse(critVal);
                        } catch (Exception dpe) {
                            continue;
                        }
                    }
                }
                String nViewName = (String) viewPropsMap.get("nViewName");

                String tableAliasName = ViewUtil.getTableAliasFromDelugeName(delugeName, nViewName,
						DataAccess.constructDataObject());

                // A referenced component missing from formDetailsDO is loaded with its Form row
                // and merged in, so GetRow.form below can resolve its table.
                if (critFSRow != null) {
                    critFCRow = GetRow.formComponent(formDetailsDO, critFCID);
                    
                    if(critFCRow == null){
                        SelectQuery relFieldQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table("Form_Component"));
                        relFieldQuery.addSelectColumn(new com.adventnet.ds.query.Column(null, "*"));
                        relFieldQuery.addJoin(new com.adventnet.ds.query.Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
                        relFieldQuery.setCriteria(new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column("Form_Component", "FORM_COMPONENT_ID"), critFCID, 0));
                        DataObject formCompDo = AppCreatorUtil.getCachedPer().get(relFieldQuery);
                        formDetailsDO.merge(formCompDo);
                        critFCRow = formCompDo.getRow("Form_Component");
                    }
                } else if (fcType == 12 || fcType == 13) {
                    Long fcID = (Long) critFCRow.get("FORM_COMPONENT_ID");
                        
                    SelectQuery relFieldQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table("Form_Select_Option"));
                    relFieldQuery.addSelectColumn(new com.adventnet.ds.query.Column(null, "*"));
                    relFieldQuery.addJoin(new com.adventnet.ds.query.Join("Form_Select_Option", "Form_Component", new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
                    relFieldQuery.addJoin(new com.adventnet.ds.query.Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
					relFieldQuery
							.setCriteria(new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column(
									"Form_Select_Option", "FORM_COMPONENT_ID"), fcID, 0));
                    DataObject relFieldDO = AppCreatorUtil.getCachedPer().get(relFieldQuery);
                    critFCRow = relFieldDO.getRow("Form_Component");
                    critFCID = (Long) critFCRow.get("FORM_COMPONENT_ID");
                    formDetailsDO.merge(relFieldDO);
                }

                if (critVal != null) {

                    // Only operators below 29 or above 57 store the value. It is re-escaped and
                    // then encoded with the platform default charset.
                    if(oper <  29 || oper > 57) {
                    	viewParamsMap.put(delugeName, URLEncoder.encode(critVal.replace("<", "&lt;").replace(">", "&gt;")));
                        viewParamsMap.put(delugeName+"_display",critValDisp);
                        viewCompPropsMap.put("isMobileSearchedColumn", true);
                    }
                    
                    searchTextValues.put(critFCID, critVal);
                }

                boolean isMobileSite = request.getAttribute("isMobileSite") == null ? false : ((Boolean) request.getAttribute("isMobileSite")).booleanValue();

                if (isMobileSite) {
                    String searchedVal = critValDisp;
                    // On the mobile site, boolean operators show as true or false instead of the
                    // value.
                    if (oper == 49 || oper == 50) {
                        viewCompPropsMap.put("isMobileSearchedColumn", true);
                        searchedVal = "false";
                        if (oper == 49) {
                            searchedVal = "true";
                        }
                    }
                    request.setAttribute("mobile_searched_val", searchedVal);
                    request.setAttribute("headerTitle", searchedVal);
                }

                Row critFormRow = GetRow.form(formDetailsDO, (Row) critFCRow);
                String critTableName = (String) critFormRow.get("TABLE_NAME");
                critTableName = tableAliasName != null ? tableAliasName : critTableName;
                String critColName = (String) critFCRow.get("COLUMN_NAME");
                Integer critFCType = (Integer) critFCRow.get("COMPONENT_TYPE");
                Boolean isEncrypted = (Boolean)critFCRow.get("IS_ENCRYPTED");
                
                // A formula field is compared by its expression's data type. Number or decimal
                // become type 5, datetime becomes 22, and boolean becomes 9 only for operators 29
                // and 30. A missing script row throws here.
                if (critFCType.intValue() == 15) {
                	Row formulaRow;
                    Boolean isNewPopulation = BusinessUtil.isNewPopulation();
                    if(isNewPopulation) {
                        formulaRow = GetRow.get(formDetailsDO, "Form_Script_Workflow", "FORM_COMPONENT_ID", critFCID);
                    }
                    else {
                        formulaRow = GetRow.get(formDetailsDO, "Form_Script_Field", "FORM_COMPONENT_ID", critFCID);
                    }
                    if (formulaRow == null) {
                        if(critFSRow != null) {
                        	if(isNewPopulation) {
    		                    formulaRow = formDetailsDO.getRow("Rel_FC_FSCRW", new Criteria(new Column("Rel_FC_FSCRW", "FORM_COMPONENT_ID"), critFCID, 0));
                        	}
                        	else {
                        		formulaRow = formDetailsDO.getRow("Rel_FC_FSCRF", new Criteria(new Column("Rel_FC_FSCRF", "FORM_COMPONENT_ID"), critFCID, 0));
                        	}
    		            }
                    }
                    String datatype = DataModelConstants.getDataType((String) formulaRow.get("EXP_DATATYPE"));

                    if (datatype.equals(DataModelConstants.NUMBER_TYPE) || datatype.equals(DataModelConstants.DECIMAL_TYPE)) {
                        critFCType = 5;
                    }

                    if (datatype.equals(DataModelConstants.DATETIME_TYPE)) {
                        critFCType = 22;
                    }
                    if (datatype.equals(DataModelConstants.BOOLEAN_TYPE) && (oper == 30 || oper == 29)) {
                        critFCType = 9;
                    }
                }

                if (critVal != null && (oper < 64 || oper > 71)) {
                    if (critFCType.intValue() == 10 || critFCType.intValue() == 22) {

                        Date theDate = null;
                        try {
                            if (critVal.indexOf(";") != -1) {
                                String critFormToValue[] = critVal.split(";");

                                theDate = DateTimeUtil.getDateObject(critFormToValue[0], dateFormat); //No i18n
                                // Calendar.setTime throws on a null date, so these otherwise
                                // unused calls make a null parse result fail into the catch below,
                                // just like a parse exception.
                                Calendar.getInstance().setTime(theDate);
                                theDate = DateTimeUtil.getDateObject(critFormToValue[1], dateFormat); //No i18n
                                Calendar.getInstance().setTime(theDate);
                            } else {
                                if ((critVal.startsWith("[") && critVal.endsWith("]"))) {
                                    String datemanips[] = null;
                                    if(withComma.contains("@zohocomma@")) {
                                    	datemanips = withComma.substring(1, withComma.length() - 1).split("@zohocomma@");
                                    }
                                    else {
                                    	datemanips = critVal.substring(1, critVal.length() - 1).split(",");
                                    }

                                    for (String datemanip : datemanips) {
                                        datemanip = datemanip.trim();
                                        theDate = DateTimeUtil.getDateObject(datemanip.substring(1, datemanip.length() - 1), dateFormat);
                                        Calendar.getInstance().setTime(theDate);
                                    }
                                } else {
                                    theDate = DateTimeUtil.getDateObject(critVal, dateFormat);
                                    Calendar.getInstance().setTime(theDate);
                                }
                            }
                        } catch (Exception e) {
                            // Any unparsable date stops the whole search: null is returned for
                            // every component, and the critStr and searchedCrit attributes are not
                            // written back.
                            viewParamsMap.put("inValidDate", true);
                            return null;
                        }
                    }
                }

                Criteria currCrit = new Criteria();
                
                if(viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE") != null && Integer.parseInt(viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE").toString()) == 13 || formCompType == 13){
                    logger.log(Level.SEVERE, "\n\n\nSub Form Search Case  "+AppCreatorUtil.getZohoSpaceId()+" "+request.getParameter("appLinkName")+" "+viewPropsMap.get("viewLinkName")+" "+oper+"\n");
                }
                
                // On the mobile path the marker-separated original goes to the operator builder
                // instead of the comma-joined value.
                if(critValComma.contains("@zohocomma@") && isMobileApi && setmobilecriteria) {
                	currCrit = getCriteriaForOperator(critTableName, critColName, critValComma,
                			oper, critFCType.intValue(), searchTextValues, critFCID, dateFormat, timeZone);
                }
                else {
                	currCrit = getCriteriaForOperator(critTableName, critColName, critVal,
                			oper, critFCType.intValue(), searchTextValues, critFCID, dateFormat, timeZone);
                }

                // Multi-select criteria use the form's own table name, not the alias, and
                // nViewName must parse as a long.
                if (fcType == 13) {
                    currCrit = getCriteriaForMultiSelect(formDetailsDO, 
                            formDetailsDO.getRow("Form_Select_Option", (Row) critFSRow),
                            (String) critFormRow.get("TABLE_NAME"), critColName, critVal, oper, critFCType, tableAliasNameVsPathObj, delugeName,
							Long.parseLong(nViewName), dateFormat, timeZone);

                } else if(fcType == 33 || fcType == 34){
                     // The composite criteria reuse the comparator of the criteria just built for
                     // this column.
                     currCrit = getCompositeFieldCriteria(viewCompPropsMap, critFCRow, fcType,currCrit.getComparator(),critTableName,critVal,oper);
                }
                
                // Operators 19 and 27 also accept a comparator-0 match against null.
                if (oper == 19 || oper == 27) {
                    currCrit = currCrit.or(new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column(critTableName, critColName), null, 0));
                }
                
                // Encrypted columns add no condition. A null IS_ENCRYPTED throws on unboxing.
                if (isEncrypted) {
                    currCrit = null;
                }

                // Across several fields of one component, operators 29 and 27 require all fields
                // (AND); every other operator accepts any field (OR).
                if (critFCIDList.size() > 1 && (oper == 29 || oper == 27)) {
                    tempCrit = (tempCrit == null) ? currCrit : tempCrit.and(currCrit);
                } else {
                    tempCrit = (tempCrit == null) ? currCrit : tempCrit.or(currCrit);
                }
            }

            if (tempCrit != null) {
                if (colCrit == null) {
                    colCrit = tempCrit;
                } else {
                    // Components are ANDed together unless the isOrComparator parameter is "true".
                    colCrit = Boolean.parseBoolean(request.getParameter("isOrComparator")) ? colCrit.or(tempCrit) : colCrit.and(tempCrit);
                }
            }
        }
        
        if (colCrit != null) {
            // Column criteria are ANDed onto the view criteria, or used alone when none were
            // given.
            viewCrit = (viewCrit == null) ? colCrit : viewCrit.and(colCrit);
        }

        request.setAttribute("critStr", critStr);
        request.setAttribute("searchedCrit", searchedCrit);

        return viewCrit;
    }
    
    /**
     * Criteria for a composite field (type 33 or 34), covering its main column and its merged
     * sub-fields.
     */
    private static Criteria getCompositeFieldCriteria(HashMap viewCompPropsMap, Row critFCRow, Integer fcType, int comparator, String critTableName,String critVal,int oper) throws Exception{
        ZCViewField viewFieldObj = (ZCViewField) viewCompPropsMap.get("ZCVFIELD");
        List<List> mergeCompListItr = viewFieldObj.getSubViewCompsMergeFileds();
        Criteria currCrit = null;
        
        // Operators 29 and 30 only compare the column with null, using comparators 0 and 1, and
        // ignore the value.
        if (oper == 29) {
            currCrit =  new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column(critTableName, "" + critFCRow.get("COLUMN_NAME")), null, 0); 
            return currCrit;
        }
        else if (oper == 30) {
            currCrit =  new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column(critTableName, "" + critFCRow.get("COLUMN_NAME")), null, 1);
            return currCrit;
        }
        
        String alTableName = AppCreatorUtil.getALTableName(fcType);
        
        // The table is named "<component id>_<table for the type>", for example 1234_X. The
        // passed-in table name is not used from here on.
        critTableName = critFCRow.get("FORM_COMPONENT_ID")+"_"+alTableName;
        
        currCrit = new Criteria(new Column(critTableName, viewFieldObj.getFormField().getColumnName()), critVal, comparator);
        
        if (oper == 19 || oper == 27) {
            currCrit = currCrit.or(new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column(critTableName, viewFieldObj.getFormField().getColumnName()), null, 0));
        }
        
        for(List mergeCompList : mergeCompListItr){
            ZCViewField mergeViewField = (ZCViewField) mergeCompList.get(0);
            Integer mergeFCType = mergeViewField.getFormField().getComponentType().toValue();
            
            // Numeric sub-fields are skipped unless the value is a long; a null value is skipped
            // as well.
            if (mergeFCType.intValue() == 5) {
                try {
                    Long.parseLong(critVal);
                } catch (NumberFormatException nfe) {
                    continue;
                }
            }
            
            Criteria mergeFieldCri = new Criteria(new Column(critTableName,mergeViewField.getFormField().getColumnName()), critVal, comparator);
            
            if (oper == 19 || oper == 27) {
                mergeFieldCri = mergeFieldCri.or(new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column(critTableName, mergeViewField.getFormField().getColumnName()), null, 0));
            }
            // Operator 27 requires every merged sub-field (AND); others accept any (OR).
            if(oper == 27){
                currCrit = currCrit.and(mergeFieldCri);
            }
            else {
                currCrit = currCrit.or(mergeFieldCri);
            }
        }
        return currCrit;
    }

	/**
	 * Resolves a Deluge name to the alias of the table it ends on, following a relation path when
	 * the lookup returns one.
	 */
	public static String getTableAliasFromDelugeName(String expr,String expr_type,DataObject pathDobj) throws Exception
	{
		SymbolAliasImpl symbImpl = new SymbolAliasImpl();

		Hashtable infoHash=new Hashtable();

		symbImpl.getTableColFromNView(expr_type, expr, DataAccess.constructDataObject(), 0, infoHash);
		if(infoHash.get("pathobject") != null)
		{
			if(pathDobj != null)
			{
				// The caller's object is changed in place, so its path rows gain the resolved
				// path.
				pathDobj.merge((DataObject)infoHash.get("pathobject"));
			}
			else
			{
				pathDobj = (DataObject)infoHash.get("pathobject");
			}
			// With three path rows this looks up SEQUENCE_ID 2, so sequence ids are taken to run
			// from 0. Merged rows from the caller count too.
			int noOfRows = pathDobj.size("Rename_Table_In_Path");
			// the alias of the last table in the path
			Criteria pathCrit = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),Integer.valueOf(noOfRows - 1),0); 

			Row tableAliasRow =	pathDobj.getRow("Rename_Table_In_Path",pathCrit);

			return (String)tableAliasRow.get("TABLE_ALIAS");

		}
		// Without a path object the alias comes straight from the lookup and can be null.
		return (String)infoHash.get("tablealias");
	}

	/**
	 * Returns the criteria for the view, with the view's base criteria applied, for the population
	 * mode in use.
	 */
	public static Criteria getCriteriaForSavedView(Criteria vc, HttpServletRequest request, DataObject viewDetailsDO) throws Exception 
	{
		// The request must carry isSavedView; a saved view takes its criteria from childViewID,
		// and any other view from viewID.
		Long critViewID = ((Boolean)request.getAttribute("isSavedView")).booleanValue() ? (Long)request.getAttribute("childViewID") : (Long)request.getAttribute("viewID");
		Boolean isNewPopulation = BusinessUtil.isNewPopulation();
		// Here a base criteria file replaces vc outright. Without one, vc is returned as it came
		// in.
		if(isNewPopulation)
		{
			MetaManagerBean metaBean = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApp = metaBean.getApplication((Long)request.getAttribute("appID"));
			ZCView zcView = metaBean.getView(critViewID);
			if(zcView.getBaseCriteriaFileID() != null)
			{
				return getBaseCriteria(zcApp, zcView);
			}
		}
		else
		{
			Row viewToBaseCritRow = GetRow.get(viewDetailsDO,"View_To_BaseCriteria", "VIEW_ID", critViewID);
			if(viewToBaseCritRow != null)
			{
				Long adminUserZuid = AppCreatorUtil.getOwnerZuid();
				Long savedViewCritExprID = (Long)viewToBaseCritRow.get("CRITERIA_EXPRESSION_ID");
				boolean hasLiveVariable = ((Boolean)viewToBaseCritRow.get("HAS_LIVE_VARIABLE")).booleanValue();
				// The criteria is built under the application owner's zuid, not the requesting
				// user's.
				Criteria savedViewCri = WorkEngineUtil.getCachedCriteriaForBooleanExp(savedViewCritExprID, new Hashtable(), new ClientInterfaceImpl((Long)request.getAttribute("appID"), null, adminUserZuid, null), hasLiveVariable, new ConnectionInterfaceImpl((Long)request.getAttribute("appID")));
				// Used alone when no criteria came in; otherwise ANDed with the incoming one.
				vc = vc==null? savedViewCri :vc.and(savedViewCri);
			}
		}
		return vc;
	}
	
	public static void getFilterConfigWithData(DataObject viewDetailsDO,DataObject formDetailsDO,Long viewID,LinkedHashMap autoFilterFieldsMap,HashMap autoFilterOptionMap, HashMap autoFilterOptionValueMap, LinkedHashMap customFilterOptionMap,boolean isStandAlone) throws Exception 
	{
		// The extra fields and the request default to null; isStandAlone is passed through.
		getFilterConfigWithData(viewDetailsDO, formDetailsDO, viewID, autoFilterFieldsMap, autoFilterOptionMap, autoFilterOptionValueMap, customFilterOptionMap,  null, null, null, null, null,isStandAlone);
	}
	
	public static void getFilterConfigWithData(DataObject viewDetailsDO,DataObject formDetailsDO,Long viewID,LinkedHashMap autoFilterFieldsMap,HashMap autoFilterOptionMap, HashMap autoFilterOptionValueMap, LinkedHashMap customFilterOptionMap) throws Exception 
	{
		// Ends with a null request, not stand-alone, and the old population mode.
		getFilterConfigWithData(viewDetailsDO, formDetailsDO, viewID, autoFilterFieldsMap, autoFilterOptionMap, autoFilterOptionValueMap, customFilterOptionMap,  null, null, null, null);
	}
	
	public static void getFilterConfigWithData(DataObject viewDetailsDO,DataObject formDetailsDO,Long viewID,LinkedHashMap autoFilterFieldsMap,HashMap autoFilterOptionMap, HashMap autoFilterOptionValueMap, LinkedHashMap customFilterOptionMap, Long sharedByZuid,Long applicationId,String timeZone,Hashtable workflowTempHash) throws Exception
	{
		getFilterConfigWithData(viewDetailsDO, formDetailsDO, viewID, autoFilterFieldsMap, autoFilterOptionMap, autoFilterOptionValueMap, customFilterOptionMap, sharedByZuid, applicationId, timeZone, workflowTempHash, null, false);
	}
	
	public static void getFilterConfigWithData(DataObject viewDetailsDO,DataObject formDetailsDO,Long viewID,LinkedHashMap autoFilterFieldsMap,HashMap autoFilterOptionMap, HashMap autoFilterOptionValueMap, LinkedHashMap customFilterOptionMap, Long sharedByZuid,Long applicationId,String timeZone,Hashtable workflowTempHash,HttpServletRequest request,boolean isStandAlone) throws Exception
	{
		getFilterConfigWithData(viewDetailsDO, formDetailsDO, viewID, autoFilterFieldsMap, autoFilterOptionMap, autoFilterOptionValueMap, customFilterOptionMap, sharedByZuid, applicationId, timeZone, workflowTempHash, request, isStandAlone, false);
	}
	
	public static void getFilterConfigWithData(DataObject viewDetailsDO,DataObject formDetailsDO,Long viewID,LinkedHashMap autoFilterFieldsMap,HashMap autoFilterOptionMap, HashMap autoFilterOptionValueMap, LinkedHashMap customFilterOptionMap, Long sharedByZuid,Long applicationId,String timeZone,Hashtable workflowTempHash,HttpServletRequest request,boolean isStandAlone,boolean isNewPopulation) throws Exception
	{
		// The last argument defaults to null.
		getFilterConfigWithData(viewDetailsDO, formDetailsDO, viewID, autoFilterFieldsMap, autoFilterOptionMap, autoFilterOptionValueMap, customFilterOptionMap, sharedByZuid, applicationId, timeZone, workflowTempHash, request, isStandAlone, isNewPopulation, null);
	}
	
	/**
	 * Adds the name of the custom filter criteria to arr. Nothing is added when critExpID is null
	 * or no criteria is found.
	 */
	public static void getCustomFilterCriteria(Long critExpID, JSONArray arr, ZCApplication application, ZCView view) throws Exception
	{
		if(critExpID != null)
		{
			Criteria customCrit = ViewUtil.getCustomFilterCriteria(application, view, critExpID);
			String critName = null;
			if(customCrit != null)
			{
				// The name is read from the workflow entity or the plain criteria entity, matching
				// the population mode.
				boolean isNewPopulation = BusinessUtil.isNewPopulation();
				if(isNewPopulation)
				{
					View_To_Criteria_Workflow criteria = view.getCustomFilterWorkflowCriteriaEntity(critExpID);
					critName = criteria.getCriteriaName();
				}
				else
				{
					View_To_Criteria criteria = view.getCustomFilterCriteriaEntity(critExpID); 
					critName = criteria.getCriteriaName();
				}
				arr = arr == null ? new JSONArray() : arr;
				if(arr != null)
				{
					arr.put(critName);
				}
			}
		}
	}

	/**
	 * Fills the four passed maps in place, keyed by the deluge name. A later field or criterion
	 * with the same key replaces the earlier entry.
	 */
	public static void getFilterConfigWithData(DataObject viewDetailsDO, DataObject formDetailsDO, Long viewID, LinkedHashMap autoFilterFieldsMap, HashMap autoFilterOptionMap, HashMap autoFilterOptionValueMap, LinkedHashMap customFilterOptionMap, Long sharedByZuid, Long applicationId, String timeZone, Hashtable workflowTempHash, HttpServletRequest request, boolean isStandAlone, boolean isNewPopulation, String dateFormat) throws Exception {

		// Get Auto Filters Details
		Criteria autoFilterCri = new Criteria(new Column("View_To_AutoCriteria", "VIEW_ID"), viewID, 0);
		// This criterion is used only when isNewPopulation is false; otherwise it is replaced
		// below.
		Criteria customFilterCri = new Criteria(new Column("View_To_Criteria", "VIEW_ID"), viewID, 0);

		// Getting auto filter details
		Iterator autoFilterItr = viewDetailsDO.getRows("View_To_AutoCriteria", autoFilterCri);
		while (autoFilterItr.hasNext()) {
			
			Row autoFilterRow = (Row) autoFilterItr.next();
			Long formCompID = (Long) autoFilterRow.get("FORM_COMPONENT_ID");
			Row formCompRow = GetRow.formComponent(formDetailsDO, formCompID);
			String delugeName = (String) formCompRow.get("LABEL_NAME");
			int formCompType = (Integer) formCompRow.get("COMPONENT_TYPE");
            int seqNo = (Integer) formCompRow.get("SEQUENCE_NUMBER");
            Long formID = (Long)formCompRow.get("FORM_ID");
            
			ZCFormField currentField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);

			// For a component in a group, the parent's label is prefixed. For example, parent
			// "Address" and field "City" give the key "Address.City".
			if(seqNo == -2104) {
				Row formCompGroupRow = formDetailsDO.getRow("Form_Component_Group", new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), 
																										formCompRow.get("FORM_COMPONENT_ID"), 0));
				Row parentFCRow = formDetailsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), 
																												formCompGroupRow.get("FORM_COMPONENT_ID"), 0));
				delugeName = parentFCRow.get("LABEL_NAME") + "." + delugeName;										
			}
			
			
			Row subViewCompRow = viewDetailsDO.getRow("SubView_Components", formCompRow);
			String displayName = (String) formCompRow.get("DISPLAY_NAME");

			if (subViewCompRow != null) {
				Row viewCompsRow = GetRow.viewComponent(viewDetailsDO, subViewCompRow);
				displayName = (String) viewCompsRow.get("DISPLAY_NAME");
			}
			autoFilterFieldsMap.put(delugeName, displayName);

			Row formSelRow = GetRow.formSelect(formDetailsDO, formCompID);
			// Select-based options are built only when the view is not standalone, a Form_Select
			// row exists, and the type is not 29.
			if (!(isStandAlone) && formSelRow != null && formCompType != 29) {
				
				Boolean sortEnabled = (Boolean) formSelRow.get("SORT_ENABLED");
				Integer selectType = (Integer) formSelRow.get("SELECT_TYPE");
				Row formSelOptionRow = formDetailsDO.getRow("Form_Select_Option", formSelRow);
				Long refFormCompID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
				Row refFormCompRow = GetRow.formComponent(formDetailsDO, refFormCompID);
				String refColumnName = (String) refFormCompRow.get("COLUMN_NAME");
				int refColumnType = (Integer) refFormCompRow.get("COMPONENT_TYPE");
				Long refFormId = (Long) refFormCompRow.get("FORM_ID");
				Row refFormRow = GetRow.form(formDetailsDO,refFormCompRow);
				String refTableName = (String) refFormRow.get("TABLE_NAME");

				Criteria formSelCrit = null;
				List critPathIdList = new ArrayList();
				List nullPathTableList = new ArrayList();
				Criteria newFormSelCrit = null;
				List newFormSelCritJoinList = null;
				HashMap relVarMap = new HashMap();				

				// Get Form Select Criteria and if available set it to the genTableQuery.
				Row formSelectCritRow = GetRow.get(formDetailsDO, "Form_Select_Criteria", "FORM_COMPONENT_ID", formCompID);
				Row formSelWorkflowRow = GetRow.get(formDetailsDO, "Form_Select_Workflow", "FORM_COMPONENT_ID", formCompID);
				
				// A Form_Select_Criteria row takes precedence over a workflow. Its criterion is
				// built only when sharedByZuid, applicationId and workflowTempHash are all
				// present; otherwise formSelCrit stays null and the options are not filtered by
				// it.
				if ( formSelectCritRow != null ) {
					Long formSelCritExpId = (Long) formSelectCritRow.get("CRITERIA_EXPRESSION_ID");
					if( sharedByZuid != null && applicationId != null && workflowTempHash != null ) {
						ClientInterfaceImpl clientObject = new ClientInterfaceImpl(applicationId, refFormId, new Long(sharedByZuid.longValue()), null);
						clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedByZuid.toString()));
						HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(formSelCritExpId, workflowTempHash, clientObject,new ConnectionInterfaceImpl(clientObject.getAppId()));
						critPathIdList = ((JoinDetail) criteriaDetails.get("joindetails")).getPathIDList();
						nullPathTableList = ((JoinDetail) criteriaDetails.get("joindetails")).getTableNameList();
						relVarMap.putAll(((JoinDetail) criteriaDetails.get("joindetails")).getRelVarDetails());
						
						formSelCrit = (Criteria) criteriaDetails.get("criteria");
					}
				} else if ( formSelWorkflowRow != null ) {
					Boolean isDynamic = (Boolean)formSelWorkflowRow.get("IS_DYNAMIC");
					// Only a non-dynamic workflow is run here. Its criteria and joins are read
					// from the resulting message.
					if ( isDynamic == false ) {
						ExecuteWorkFlow exec = new ExecuteWorkFlow();
						Hashtable tempWorkflowTempHash = new Hashtable();
						AppScriptUtil.setAdminAndLoginDetails(tempWorkflowTempHash, (String)workflowTempHash.get("MICKEY_ADMIN"), (String)workflowTempHash.get("MICKEY_ADMINMAILID"),(String)workflowTempHash.get("MICKEY_USER"), (String)workflowTempHash.get("MICKEY_USERMAILID"),(String) workflowTempHash.get("CURRENT_IP_ADDRESS"));
						
						ClientInterfaceImpl clientObject = new ClientInterfaceImpl(applicationId, refFormId, new Long(sharedByZuid.longValue()), null);
						clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(""+sharedByZuid));
						
						exec.start("appcreatorgen",(Long)formSelWorkflowRow.get("WORKFLOW_ID"), tempWorkflowTempHash,clientObject,true, false,new ConnectionInterfaceImpl(clientObject.getAppId()));
						WorkFlowMessage wfMessage = exec.getMessage();
						Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
						
						Map joinDetailHash = (Map) crAndJoinMap.get("joindetails");
						newFormSelCritJoinList = (List)joinDetailHash.get("joinlist");
						newFormSelCrit = (Criteria) crAndJoinMap.get("criteria");
					}
				}

				SelectQuery genTableQuery = new SelectQueryImpl(new Table(refTableName));
				// Only the first primary-key column is selected alongside the referenced column.
				String pkColName = (String) MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0);
				int limit = 1001;
				genTableQuery.addSelectColumn(new Column(refTableName, pkColName));
				genTableQuery.addSelectColumn(new Column(refTableName, refColumnName));
				genTableQuery.setRange(new Range(1, limit));
				// For select type 1 a sequence-number criterion is applied. When sorting is off,
				// the rows are also ordered by sequence number below.
				if (selectType.intValue() == 1) {
					Criteria seqNumberCriteria = new Criteria(new Column(refTableName, DataModelConstants.COLUMN_SEQUENCE_NUMBER), Integer.valueOf(-1), 5);
					genTableQuery.setCriteria(seqNumberCriteria);
				}
				
				boolean isCombinedFldAvail = Boolean.FALSE;
	
				SortedMap<Integer, Column> formSelFldColumOrder = new TreeMap<Integer,Column>();
			    Iterator formSelFldCompItr = formDetailsDO.getRows("Form_Select_Fields", formSelOptionRow);

			    List<String> addedAliasedTables = new ArrayList<String>();
			    
			    while (formSelFldCompItr.hasNext())
				{
					Row formSelFldRow = (Row) formSelFldCompItr.next();
					
					int formSelFldDispOrder = (Integer) formSelFldRow.get("DISPLAY_ORDER");
					
					// Fetching the corresponding Form Component Row.
					Row formSelFldCompRow = GetRow.formComponent(formDetailsDO, "FC_FSF", (Long) formSelFldRow.get("FORM_COMPONENT_ID"));
					
					// Fetching the corresponding Select Field Column Name
					String formSelFldCompColumnName = (String) formSelFldCompRow.get("COLUMN_NAME");
					
					int formSelFldCompSeqNo = Integer.parseInt(formSelFldCompRow.get("SEQUENCE_NUMBER").toString());
					Long formSelFldCompID = (Long) formSelFldCompRow.get("FORM_COMPONENT_ID");

					if (formSelFldCompSeqNo == -2104) {
						
						ZCFormField combinedField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formSelFldCompID);
						ZCFormField parentField = combinedField.getForm().getFormField(combinedField.getGroupComponentEntity().getFormComponentId());
						
						String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
						// The alias is the parent id joined to the table name, for example parent
						// 12 with table T gives "12_T". With select type 4 the current field id is
						// prefixed as well, so id 7 gives "7_12_T".
						String alTableAlias = parentField.getFormComponentId() + "_" + alTableName;
						
						if(currentField.getSelectType() == 4) {
							alTableAlias = currentField.getFormComponentId() + "_" + alTableAlias;
						}
						
						// Several grouped fields can share one parent, so the join and its key
						// columns are added only once per alias.
						if ( !addedAliasedTables.contains(alTableAlias) ) {
							Join groupFieldJoin = new Join(parentField.getTableName(), alTableName, new String[] {parentField.getColumnName()}, new String[] {alTableName + "_PK"}, combinedField.getTableName(), alTableAlias, 1);
							genTableQuery.addJoin(groupFieldJoin);
							genTableQuery.addSelectColumn(new Column(alTableAlias, alTableName + "_PK"));
							// The parent's column is selected so that a grouped field's value can
							// later be read by the parent column name.
							genTableQuery.addSelectColumn(new Column(combinedField.getTableName(), parentField.getColumnName()));
							
							addedAliasedTables.add(alTableAlias);
						}

						Column formSelFldCompColumn = new Column(alTableAlias, combinedField.getColumnName());
						genTableQuery.addSelectColumn(formSelFldCompColumn);
						formSelFldColumOrder.put(formSelFldDispOrder, formSelFldCompColumn);
					} else {
						Column formSelFldCompColumn = new Column(refTableName, formSelFldCompColumnName);
						genTableQuery.addSelectColumn(formSelFldCompColumn);
						formSelFldColumOrder.put(formSelFldDispOrder, formSelFldCompColumn);
					}
					
					// This is set for every select field, grouped or not, so it records only that
					// at least one select field exists.
					isCombinedFldAvail = Boolean.TRUE;
				}
				
			    if(sortEnabled){
					// Sort Option is set
					if(isCombinedFldAvail) {
						//Combined field with sort option enabled
						for(int i = 1;i <= formSelFldColumOrder.size();i++){
							
							genTableQuery.addSortColumn(new SortColumn(formSelFldColumOrder.get(i),true));
						}
					} else{
						genTableQuery.addSortColumn(new SortColumn(new Column(refTableName,refColumnName),true));
					}
				} else if (selectType.intValue() == 1) {
					genTableQuery.addSortColumn(new SortColumn(new Column(refTableName, DataModelConstants.COLUMN_SEQUENCE_NUMBER), true));
				}
			    
				if (formSelCrit != null) {

					HashMap relVarDetails = new HashMap();
					List aliasList = new ArrayList();
					List tablesInCriteria = new ArrayList();
					HashMap correctCriteriaAlias = new HashMap();
					
					ViewManager.getTableListInCriteria(formSelCrit, tablesInCriteria, Boolean.TRUE.booleanValue() );
					ViewManager.fillTablesForNullPathIds(refTableName, refFormId, genTableQuery, nullPathTableList, tablesInCriteria, correctCriteriaAlias, relVarMap);
					
					// The steps run in order. First the tables are collected from the criterion
					// and null-path tables are filled. The path aliases are then merged in, and
					// the criterion is rewritten to those aliases. Only after that are the joins
					// added and the criterion set.
					HashMap correctedInfoHash = PathCorrectionUtil.correctPath(refFormId, refTableName, critPathIdList);
					DataObject wePathDobj = (DataObject)correctedInfoHash.get("pathobject");
					correctCriteriaAlias.putAll ((HashMap)correctedInfoHash.get("alias"));
					
					ViewManager.correctCriteriaAlias(correctCriteriaAlias, formSelCrit, tablesInCriteria);
					ViewManager.fillTablesForCriteriaFromDeluge(genTableQuery, refTableName,tablesInCriteria, aliasList, critPathIdList, relVarDetails,  correctCriteriaAlias, wePathDobj);
					
					// This replaces the sequence-number criterion set for select type 1, because
					// setCriteria overwrites rather than combines. The same holds for the workflow
					// criterion below.
					genTableQuery.setCriteria(formSelCrit);
				} else if ( newFormSelCrit != null ) {
					genTableQuery.setCriteria(newFormSelCrit);
					for ( int i = 0; i < newFormSelCritJoinList.size(); i++ ) {
						genTableQuery.addJoin((Join)newFormSelCritJoinList.get(i));
					}
				}

				List optionsList = new ArrayList();
				List optionValuesList = new ArrayList();
				DataObject genTableDO = AppCreatorUtil.getCachedPer().get(genTableQuery);
				Iterator genTableItr = genTableDO.getRows(refTableName);
				while (genTableItr.hasNext()) {
					Row genTableRow = (Row) genTableItr.next();
					Object option = genTableRow.get(refColumnName);
					
					// The value half stays the raw column value, while option may be reformatted
					// or rebuilt below. A filter value therefore reads as "delugeName:raw", for
					// example "Status:12.5" even when the shown option is "12.50".
					Object optionValue = genTableRow.get(refColumnName);

					// Fetched again for every result row, because the inner loop below consumes
					// the iterator.
					formSelFldCompItr = formDetailsDO.getRows("Form_Select_Fields", formSelOptionRow);
					

					// Numeric reference values are formatted for the request locale. Null, empty
					// and "&nbsp;" values are left as they are.
					if ((refColumnType == 5 || refColumnType == 6 || refColumnType == 7) && option != null && !"".equals(option) && !option.equals("&nbsp;")) {
						Row refFormNumFieldRow = GetRow.get(formDetailsDO, "Form_Number_Field", "FORM_COMPONENT_ID", refFormCompRow);
						// The number of decimals falls back to 0 when the field has no
						// Form_Number_Field row.
						int decimalLength = refFormNumFieldRow != null ? (Integer) refFormNumFieldRow.get("DECIMAL_LENGTH") : 0;						
						
						Row refFormCurFieldRow = GetRow.get(formDetailsDO, "Form_Currency", "FORM_COMPONENT_ID", refFormCompRow);
						option = getNumberFormatForField(request.getLocale(), decimalLength, option.toString(), refColumnType,refFormCurFieldRow);
					}
					
					// When select fields exist, the shown option becomes their combined text
					// instead of the referenced column value.
					if (formSelFldCompItr.hasNext()) {
						
						SortedMap<Integer,String> formSelFldValueOrder = new TreeMap<Integer,String>();
						
						while (formSelFldCompItr.hasNext()) {
							String combinedVal = "";
							Row formSelFldRow = (Row) formSelFldCompItr.next();

							// Fetching display order of the Select Field Component
							int formSelFldDispOrder = (Integer) formSelFldRow.get("DISPLAY_ORDER");
							
							// Fetching separator value of the Select Field Component
							String formSelFldSep = (String) formSelFldRow.get("SEPARATOR");
							
							// Fetching separator trailing space of the Select Field Component
							int formSelFldSepTrailingSpace = (Integer) formSelFldRow.get("TRAILING_SPACE");
							
							// Fetching the corresponding Form Component Row.
							Row formSelFldCompRow = GetRow.formComponent(formDetailsDO, "FC_FSF", (Long) formSelFldRow.get("FORM_COMPONENT_ID"));
							
							String formSelFldCompColumnName = (String) formSelFldCompRow.get("COLUMN_NAME");
							int formSelFldCompType = (Integer) formSelFldCompRow.get("COMPONENT_TYPE");
							long formSelFldCompId = (Long) formSelFldCompRow.get("FORM_COMPONENT_ID");
							int formSelFldCompSeqNo = (Integer) formSelFldCompRow.get("SEQUENCE_NUMBER");
							
							
							if (formSelFldCompColumnName != null) {
								// Each part is built as separator, then the trailing-space count
								// as "&nbsp;", then the value. For example, separator "-" with 2
								// spaces and value "Bob" gives "-&nbsp;&nbsp;Bob".
								combinedVal = combinedVal + formSelFldSep;

								for (int i = 0; i < formSelFldSepTrailingSpace; i++) {
									combinedVal = combinedVal + "&nbsp;";
								}
								if(formSelFldCompSeqNo == -2104) {
									
									ZCFormField combinedField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formSelFldCompId);
									ZCFormField parentField = combinedField.getForm().getFormField(combinedField.getGroupComponentEntity().getFormComponentId());
									// Grouped fields are read through the parent's column name,
									// matching the column selected while the query was built.
									formSelFldCompColumnName = parentField.getColumnName();
								}
								Object columnVal = genTableRow.get(formSelFldCompColumnName);

								if (formSelFldCompType == 5 || formSelFldCompType == 6 || formSelFldCompType == 7) {
									if (columnVal != null && !"".equals(columnVal) && !columnVal.equals("&nbsp;")) {
										Row refFormnumberFieldRow = GetRow.get(formDetailsDO, "Form_Number_Field", "FORM_COMPONENT_ID", Long.valueOf(formSelFldCompId));
										int decimalLength = (Integer) refFormnumberFieldRow.get("DECIMAL_LENGTH");
										Row refFormCurFieldRow = GetRow.get(formDetailsDO, "Form_Currency", "FORM_COMPONENT_ID", Long.valueOf(formSelFldCompId));
										columnVal = getNumberFormatForField(request.getLocale(), decimalLength, columnVal.toString(), formSelFldCompType,refFormCurFieldRow);
									}
								} else if ((formSelFldCompType == 10 || formSelFldCompType == 22) && (columnVal != null && !"".equals(columnVal))) {
									// Only the date-time formatter is set to the given time zone.
									// The date-only formatter uses the JVM default zone.
									DateFormat appDateTimeFormater = new SimpleDateFormat(dateFormat+" HH:mm:ss");						
									appDateTimeFormater.setTimeZone(TimeZone.getTimeZone(timeZone));
									
									DateFormat appDateFormater = new SimpleDateFormat(dateFormat);
									if(formSelFldCompType == 10)
									  columnVal = appDateFormater.format(columnVal);
									else
									  columnVal = appDateTimeFormater.format(columnVal);
								}

								// A null value becomes empty so that the concatenation does not
								// print "null".
								if (columnVal == null) {
									columnVal = "";
								}

								combinedVal = combinedVal + columnVal;
							}

							// A select field with no column name still takes its display-order
							// slot with an empty string.
							formSelFldValueOrder.put(formSelFldDispOrder, combinedVal);
						}

						String val = "";
						
						// Joins the parts by looking up display orders 1 to n, so the same
						// contiguous-from-1 numbering is assumed as for sorting.
						for (int i = 1; i <= formSelFldValueOrder.size(); i++) {
							val = val + formSelFldValueOrder.get(i);
						}
						
						option = val;
					}

					optionsList.add(option);
					optionValuesList.add(delugeName+":" + optionValue);
				}
				autoFilterOptionMap.put(delugeName, optionsList);
				autoFilterOptionValueMap.put(delugeName, optionValuesList);
				
			} else if (formCompType == 29) {
								
				boolean isAlphaSortEnabled =(Boolean) formSelRow.get("SORT_ENABLED"); 
				
				List optionsList = new ArrayList();
				List optionValuesList = new ArrayList();

				ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);
				Iterator<Form_Picklist_Value> iterator;
				if (isAlphaSortEnabled) {
					iterator = zcFormField.getValueSortedPickListValuesIterator(true);
				} else {
					iterator = zcFormField.getSequenceSortedPickListValuesIterator();
				}

				Object val;

				while (iterator.hasNext()) {
					Form_Picklist_Value form_Picklist_Value = iterator.next();
					val = form_Picklist_Value.getOptionValue();
					// Only picklist values with a positive sequence number are listed.
					if ((form_Picklist_Value.getSequenceNumber().intValue() > 0)) {
						optionsList.add(val);
						optionValuesList.add(delugeName+":" + val);
					}
				}
				autoFilterOptionMap.put(delugeName, optionsList);
				autoFilterOptionValueMap.put(delugeName, optionValuesList);
			
			} else if (!(isStandAlone ) && (formCompType == 10 || formCompType == 22)) {

				String columnName = (String) formCompRow.get("COLUMN_NAME");
				Row formRow = GetRow.form(formDetailsDO,formCompRow);
				String tableName = (String) formRow.get("TABLE_NAME");

				// Fetching the distinct month-year values of the date field
				int limit=51;

				List<String> optionsList = UtilityManager.getInstance().getDistinctMonthYearValues(formID, formCompID, limit);
				List optionValuesList = new ArrayList();
				
				Iterator optionItr = optionsList.iterator();
				while(optionItr.hasNext()){
					String val = (String)optionItr.next();
					optionValuesList.add(delugeName+":" + val);
				}
				
				autoFilterOptionMap.put(delugeName, optionsList);
				autoFilterOptionValueMap.put(delugeName, optionValuesList);
			}
		}

		// Get custom filter details
		if(isNewPopulation){

			customFilterCri = new Criteria(new Column("View_To_Criteria_Workflow", "VIEW_ID"), viewID, 0);
			
			Iterator customFilterItr = viewDetailsDO.getRows("View_To_Criteria_Workflow", customFilterCri);

			while (customFilterItr.hasNext())
			{
				Row custFilterRow = (Row) customFilterItr.next();
				customFilterOptionMap.put(custFilterRow.get("CRITERIA_NAME"), custFilterRow.get("FILE_ID"));
			}
		}else{

			Iterator customFilterItr = viewDetailsDO.getRows("View_To_Criteria", customFilterCri);

			while (customFilterItr.hasNext())
			{
				Row custFilterRow = (Row) customFilterItr.next();
				customFilterOptionMap.put(custFilterRow.get("CRITERIA_NAME"), custFilterRow.get("CRITERIA_EXPRESSION_ID"));
			}
		}

	}

    /**
     * Operator codes here are the same codes getSearchOperString turns into labels, grouped by
     * field type. The date group is left empty. New maps are built on every call, so callers may
     * change the result.
     */
    public static HashMap getSearchOpValHash() throws Exception {
        HashMap searchOpValHash   = new HashMap();
        HashMap stringOpValHash   = new HashMap(); 
        HashMap numOpValHash      = new HashMap();
        HashMap dateOpValHash     = new HashMap();
        HashMap chkBoxOpValHash   = new HashMap();
        HashMap genOpValHash      = new HashMap();
       
        genOpValHash.put((Integer)18,"Is");
        genOpValHash.put((Integer)19,"Is Not");
        genOpValHash.put((Integer)29,"Is empty");
        genOpValHash.put((Integer)30,"Is not empty");
             
        chkBoxOpValHash.put((Integer)49,"True");
        chkBoxOpValHash.put((Integer)50,"False");
        
        stringOpValHash.put((Integer)24,"Starts with");
        stringOpValHash.put((Integer)25,"Ends with");
        stringOpValHash.put((Integer)28,"Like");
        stringOpValHash.put((Integer)26,"Contains");
        stringOpValHash.put((Integer)27,"Not contains");
             
        numOpValHash.put((Integer)20,"Less than");
        numOpValHash.put((Integer)21,"Greater than");
        numOpValHash.put((Integer)22,"Less than and equal to");
        numOpValHash.put((Integer)23,"Greater than and equal to");
        
        searchOpValHash.put("genOpValHash",genOpValHash);
        searchOpValHash.put("string", stringOpValHash);
        searchOpValHash.put("number", numOpValHash);
        searchOpValHash.put("date", dateOpValHash);
        searchOpValHash.put("checkbox", chkBoxOpValHash);
        
        return searchOpValHash;
    }

    /**
     * The replacements run in this order: quote entity, then the hash placeholder token, then the
     * ampersand constant. A value that is null, "undefined" or empty after them becomes "All".
     */
    public static String getFilterVal(String filterVal) throws Exception {
        filterVal = AppCreatorUtil.findReplace(filterVal,"&quot;","\"");
        filterVal = AppCreatorUtil.findReplace(filterVal,"zohohash","#");
        if(filterVal != null && filterVal.indexOf(DataModelConstants.FILTER_AMPERSAND_CONSTANT) != -1){
            filterVal = AppCreatorUtil.findReplace(filterVal,DataModelConstants.FILTER_AMPERSAND_CONSTANT,"&");
        }
        if(filterVal == null || filterVal.equals("undefined") || filterVal.equals("")){
            filterVal = "All";
        }
        return filterVal;
    }
    /**
     * Months are zero-based (0 to 11) and wrap around: 11 gives 0 going forward and 0 gives 11
     * going back.
     */
    public static int getPrevNextMonth(int currMonth,boolean isNext) throws Exception{
        return isNext ? (currMonth== 11 ? 0 : currMonth + 1) : (currMonth == 0 ? 11 :currMonth -1);
    }
    /**
     * Pass the same currMonth given to getPrevNextMonth, before it is updated. With currMonth 11
     * and isNext true the year goes up by one. With currMonth 0 and isNext false it goes down by
     * one. Any other month keeps the year.
     */
    public static int getYearOfPrevNextMonth(int currMonth, int currYear, boolean isNext) throws Exception {
        return isNext ? (currMonth == 11 ? (currYear+1) : currYear) : (currMonth == 0 ? (currYear-1) : currYear);
    }

    /**
     * Passes a null critVal, so use this overload only for codes that take no count.
     */
    public static String getSearchOperString(int operator, HttpServletRequest request) throws Exception{
        return getSearchOperString(operator,request,null);
    }
    /**
     * Codes 64 to 71 are the "last or next N" ranges. For those, critVal is the N filled into the
     * message, and the request locale is used directly. Code 58 and any unknown code fall through
     * to the "equals" label.
     */
    public static String getSearchOperString(int operator, HttpServletRequest request,String critVal) throws Exception{
        switch(operator){
            case 18 : return AppCreatorUtil.getMessage(request,"zc.viewlive.isequalto");
            case 19 : return AppCreatorUtil.getMessage(request,"zc.viewlive.isnotequalto");
            case 20 : return AppCreatorUtil.getMessage(request,"zc.viewlive.islessthan");
            case 21 : return AppCreatorUtil.getMessage(request,"zc.viewlive.isgreaterthan");
            case 22 : return AppCreatorUtil.getMessage(request,"zc.viewlive.islessthanorequalto");
            case 23 : return AppCreatorUtil.getMessage(request,"zc.viewlive.isgreaterthanorequalto");
            case 24 : return AppCreatorUtil.getMessage(request,"zc.viewlive.startswithtext");
            case 25 : return AppCreatorUtil.getMessage(request,"zc.viewlive.endswithtext");
            case 26 : return AppCreatorUtil.getMessage(request,"zc.viewlive.containstext");
            case 27 : return AppCreatorUtil.getMessage(request,"zc.viewlive.doesnotcontain");
            case 28 : return AppCreatorUtil.getMessage(request,"zc.viewlive.liketext");
             
            case 29 : return AppCreatorUtil.getMessage(request,"zc.viewlive.isemptytext");
            case 30 : return AppCreatorUtil.getMessage(request,"zc.viewlive.isnotemptytext");
            case 31 : return AppCreatorUtil.getMessage(request,"zc.viewlive.yesterdaydate");
            case 32 : return AppCreatorUtil.getMessage(request,"zc.viewlive.todaydate");
            case 33 : return AppCreatorUtil.getMessage(request,"zc.viewlive.tomorrowdate");
            case 34 : return AppCreatorUtil.getMessage(request,"zc.viewlive.last7daysdate");
            case 35 : return AppCreatorUtil.getMessage(request,"zc.viewlive.last30daysdate");
            case 36 : return AppCreatorUtil.getMessage(request,"zc.viewlive.last60daysdate");
            case 37 : return AppCreatorUtil.getMessage(request,"zc.viewlive.last90daysdate");
            case 38 : return AppCreatorUtil.getMessage(request,"zc.viewlive.last120daysdate");
            case 39 : return AppCreatorUtil.getMessage(request,"zc.viewlive.next7daysdate");
            case 40 : return AppCreatorUtil.getMessage(request,"zc.viewlive.next30daysdate");
            case 41 : return AppCreatorUtil.getMessage(request,"zc.viewlive.next60daysdate");
            case 42 : return AppCreatorUtil.getMessage(request,"zc.viewlive.next90daysdate");
            case 43 : return AppCreatorUtil.getMessage(request,"zc.viewlive.next120daysdate");
            case 44 : return AppCreatorUtil.getMessage(request,"zc.viewlive.lastmonthdate");
            case 45 : return AppCreatorUtil.getMessage(request,"zc.viewlive.thismonthdate");
            case 46 : return AppCreatorUtil.getMessage(request,"zc.viewlive.nextmonthdate");
            case 47 : return AppCreatorUtil.getMessage(request,"zc.viewlive.currentandpreviousm");
            case 48 : return AppCreatorUtil.getMessage(request,"zc.viewlive.currentandnextm");
            case 49 : return AppCreatorUtil.getMessage(request,"zc.viewlive.true");
            case 50 : return AppCreatorUtil.getMessage(request,"zc.viewlive.false");
            case 51 : return AppCreatorUtil.getMessage(request,"zc.viewlive.lastyeardate");
            case 52 : return AppCreatorUtil.getMessage(request,"zc.viewlive.currentyeardate");
            case 53 : return AppCreatorUtil.getMessage(request,"zc.viewlive.nextyeardate");
            case 54 : return AppCreatorUtil.getMessage(request,"zc.viewlive.last2yearsdate");
            case 55 : return AppCreatorUtil.getMessage(request,"zc.viewlive.next2yearsdate");
            case 56 : return AppCreatorUtil.getMessage(request,"zc.viewlive.currentandpreviousy");
            case 57 : return AppCreatorUtil.getMessage(request,"zc.viewlive.currentandnexty");
                
            case 59 : return AppCreatorUtil.getMessage(request,"zc.viewlive.thisweekdate");
            case 60 : return AppCreatorUtil.getMessage(request,"zc.viewlive.lastweekdate");
            case 61 : return AppCreatorUtil.getMessage(request,"zc.viewlive.nextweekdate");
            case 62 : return AppCreatorUtil.getMessage(request,"zc.viewlive.thisandprevweekdate");
            case 63 : return AppCreatorUtil.getMessage(request,"zc.viewlive.thisandnextweekdate");
            case 64 : return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.lastndaysdate",new String[]{critVal});
            case 65 : return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.nextndaysdate",new String[]{critVal});
            case 66 : return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.lastnweekdate",new String[]{critVal});
            case 67 : return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.nextnweekdate",new String[]{critVal});
            case 68 : return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.lastnmonthdate",new String[]{critVal});
            case 69 : return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.nextnmonthdate",new String[]{critVal});
            case 70 : return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.lastnyeardate",new String[]{critVal});
            case 71 : return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.nextnyeardate",new String[]{critVal});
                
            default : return  AppCreatorUtil.getMessage(request,"zc.viewlive.equals");
        }
    }
    
    /**
     * Splits a dotted name at its first dot: the prefix is the label of a component on this form
     * and the suffix is a field label, matched either inside that component's group or on the form
     * it references. Returns four entries in order: the prefix component's ID, the matched
     * component's ID, its type and the criteria used. IDs stay -1 and the type stays 0 when
     * nothing matches, so callers should test for -1 rather than null.
     */
    public static List getFormCompDetailsFromDelugeName(String delugeName,DataObject formDetailsDO,Long formID) throws Exception{
        Long mappingCompFCID = -1L, formCompId = -1L;
        int formCompType = 0;
        // Built from the full name, dot included, before the split. It is still the lookup used
        // when the prefix component is missing or no grouped component matches the suffix.
        Criteria formCompCrit = new Criteria(new Column("Form_Component", "LABEL_NAME"),
                              delugeName,0);
        formCompCrit = formCompCrit.and(new Criteria(new Column("Form_Component", "FORM_ID"),
                              formID,0));
        if(delugeName.indexOf(".") != -1){
            String mappingCompName = delugeName.substring(0,delugeName.indexOf("."));
            delugeName = delugeName.substring((delugeName.indexOf(".") + 1));
            Criteria mappingCompCri = new Criteria(new Column("Form_Component", "LABEL_NAME"),
                              mappingCompName,0);
            mappingCompCri = mappingCompCri.and(new Criteria(new Column("Form_Component", "FORM_ID"),
                              formID,0));
            Row mappingCompFCRow = formDetailsDO.getRow("Form_Component",mappingCompCri);
            if(mappingCompFCRow != null){
                mappingCompFCID = (Long) mappingCompFCRow.get("FORM_COMPONENT_ID");
                Integer mappingFCType = (Integer) mappingCompFCRow.get("COMPONENT_TYPE");
                // Types 33 and 34 hold their fields as grouped components. Any other prefix type
                // is resolved through the form its select option references.
                if(mappingFCType == 33 || mappingFCType == 34){
                    Row compositeRow = null;
                    Iterator<Row> formCompGroupItr = formDetailsDO.getRows("Form_Component_Group",
                              new Criteria(new Column("Form_Component_Group","FORM_COMPONENT_ID"),mappingCompFCID,0));
                    while(formCompGroupItr.hasNext()){
                        Row formCompGroupRow = formCompGroupItr.next();
                        compositeRow = formDetailsDO.getRow("Form_Component",
                                  new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompGroupRow.get("GROUPED_FORM_COMPONENT_ID"),0)
                                  .and(new Criteria(new Column("Form_Component", "LABEL_NAME"),delugeName,0)));
                        // Takes the first grouped component whose label equals the suffix; later
                        // matches are ignored.
                        if(compositeRow != null){
                            formCompCrit = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),compositeRow.get("FORM_COMPONENT_ID"),0);
                            break;
                        }
                    }
                }
                else{
                    Row formSelOptionRow = formDetailsDO.getRow("Form_Select_Option",
                              new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),mappingCompFCID,0));
                    Long refFCID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
                    Row refFCRow = GetRow.formComponent(formDetailsDO, refFCID);
                    Long refFormID = (Long) refFCRow.get("FORM_ID");
                    // From here the suffix is searched on the referenced form, not on formID.
                    formCompCrit = new Criteria(new Column("Form_Component","FORM_ID"),refFormID,0); //NO I18N
                    formCompCrit = formCompCrit.and(new Criteria(new Column("Form_Component", "LABEL_NAME"),
                              delugeName,0));
                }
            }
        }
        Row formCompRow = formDetailsDO.getRow("Form_Component",formCompCrit);
        if(formCompRow != null){
            formCompId = (Long) formCompRow.get("FORM_COMPONENT_ID");
            formCompType = (Integer) formCompRow.get("COMPONENT_TYPE");
        }
        List returnList = new ArrayList();
        returnList.add(mappingCompFCID);
        returnList.add(formCompId);
        returnList.add((Integer)formCompType);
        returnList.add(formCompCrit);
        return returnList;
    }

    /**
     * Builds the same lookup as getFormCompDetailsFromDelugeName, but every dotted name goes
     * through the prefix's select option, with no grouped-component branch. The prefix component
     * and its select option row are used without a null check.
     */
    public static Criteria getFormCompCriFromDelugeName(String delugeName,DataObject formDetailsDO,Long formID) throws Exception{
        Criteria formCompCri = new Criteria(new Column("Form_Component", "LABEL_NAME"),
                              delugeName,0);
        formCompCri = formCompCri.and(new Criteria(new Column("Form_Component", "FORM_ID"),
                              formID,0));
        if(delugeName.indexOf(".") != -1){
            String mappingCompName = delugeName.substring(0,delugeName.indexOf("."));
            delugeName = delugeName.substring((delugeName.indexOf(".") + 1));
            Criteria mappingCompCri = new Criteria(new Column("Form_Component", "LABEL_NAME"),
                              mappingCompName,0);
            mappingCompCri = mappingCompCri.and(new Criteria(new Column("Form_Component", "FORM_ID"),
                              formID,0));
            Row mappingCompFCRow = formDetailsDO.getRow("Form_Component",mappingCompCri);
            Long mappingCompFCID = (Long) mappingCompFCRow.get("FORM_COMPONENT_ID");
            Row formSelOptionRow = formDetailsDO.getRow("Form_Select_Option",
                      new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),mappingCompFCID,0));
            Long refFCID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
            Row refFCRow = formDetailsDO.getRow("Form_Component",
                      new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refFCID,0));
            Long refFormID = (Long) refFCRow.get("FORM_ID");
            formCompCri = new Criteria(new Column("Form_Component","FORM_ID"),refFormID,0); //NO I18N
            formCompCri = formCompCri.and(new Criteria(new Column("Form_Component", "LABEL_NAME"),
                              delugeName,0));
        }
        return formCompCri;
    }

    /**
     * Reads through the cached persistence handle.
     */
    public static DataObject getViewDimensionDetails(Long viewID,boolean needColumnWidth) throws DataAccessException{
        return getViewDimensionDetails(viewID,needColumnWidth,true);
    } 
    
    /**
     * getFromCache selects the cached persistence handle. Pass false to read through the uncached
     * persistence handle instead. Both joins hang off the view, so column width configs come back
     * with its components in one DataObject.
     */
    public static DataObject getViewDimensionDetails(Long viewID,boolean needColumnWidth,boolean getFromCache) throws DataAccessException{
		DataObject dobj = null;
		SelectQuery viewDimQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		viewDimQuery.addSelectColumn(new Column(null,"*"));
		viewDimQuery.addJoin(new Join("AppCreator_Views","View_Component",
				new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
        viewDimQuery.addJoin(new Join("View_Component","View_Column_Width_Config",
                              new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},1));
		viewDimQuery.setCriteria(new Criteria(new Column("AppCreator_Views","VIEW_ID"),viewID, 0));
		if(getFromCache){
			dobj = AppCreatorUtil.getCachedPer().get(viewDimQuery);
		}
		else{
			dobj = AppCreatorUtil.getPersistence().get(viewDimQuery);
		}
		return dobj;
	}

    /**
     * mergeCompMap and c5DetailViewCompMap are created here and never returned. Callers that need
     * what ends up in them must call the longer overload with their own maps.
     */
    public static List getViewCompPropsList(HttpServletRequest request,
              DataObject viewDetailsDO, Long viewID, DataObject formDetailsDO,
              Long formID, List dispNameList, List formCompIDList, List formCompTypeList,
              List svcIDList, HashMap hiddenColsMap, List groupByIDs, List groupByColIndices,
              LinkedHashMap autoFilterFieldsMap, HashMap autoFilterOptionMap, HashMap viewPropsMap) throws Exception{
        HashMap mergeCompMap = new HashMap();
        HashMap c5DetailViewCompMap = new HashMap();
        return getViewCompPropsList(request,viewDetailsDO,viewID,formDetailsDO,formID,dispNameList,formCompIDList,formCompTypeList,svcIDList,
                  hiddenColsMap,groupByIDs,groupByColIndices,autoFilterFieldsMap,autoFilterOptionMap,viewPropsMap,mergeCompMap,c5DetailViewCompMap);
    }

    public static List getViewCompPropsList(HttpServletRequest request,
              DataObject viewDetailsDO, Long viewID, DataObject formDetailsDO,
              Long formID, List dispNameList, List formCompIDList, List formCompTypeList,
              List svcIDList, HashMap hiddenColsMap, List groupByIDs, List groupByColIndices,
              LinkedHashMap autoFilterFieldsMap, HashMap autoFilterOptionMap, HashMap viewPropsMap,
              HashMap mergeCompMap, HashMap c5DetailViewCompMap) throws Exception{
        // Same as above: the two field sequence lists are local, so use the full overload to read
        // them back.
        List c5FieldSeq = new ArrayList();
        List c5GroupFieldSeq = new ArrayList();
        return getViewCompPropsList(request,viewDetailsDO,viewID,formDetailsDO,formID,dispNameList,formCompIDList,formCompTypeList,svcIDList,
                  hiddenColsMap,groupByIDs,groupByColIndices,autoFilterFieldsMap,autoFilterOptionMap,viewPropsMap,mergeCompMap,c5DetailViewCompMap,
                  c5FieldSeq,c5GroupFieldSeq);
    }

    //get the prop list of the view components
    public static List getViewCompPropsList(HttpServletRequest request, DataObject viewDetailsDO, Long viewID, DataObject formDetailsDO, Long formID, List dispNameList, List formCompIDList, List formCompTypeList, List svcIDList, HashMap hiddenColsMap, List groupByIDs, List groupByColIndices, LinkedHashMap autoFilterFieldsMap, HashMap autoFilterOptionMap, HashMap viewPropsMap, HashMap mergeCompMap,HashMap c5DetailViewCompMap,List c5FieldSeq,List c5GroupFieldSeq) throws Exception {
        List hiddenColumns = new ArrayList();
        List visibleColumns = new ArrayList();
        List viewCompPropsList = new ArrayList();
        List compositeViewFields = new ArrayList();
        Integer viewType = (Integer) viewPropsMap.get("viewType");
        Long sharedByID = (Long) request.getAttribute("sharedByID");
        Long loginUserID = (Long) request.getAttribute("loginUserID");
        String appOwner = (String) request.getAttribute("appOwner");
        String sharedBy = (String) request.getAttribute("sharedBy");
        String loginUser = (String) request.getAttribute("loginUser");
        String hiddenColumnsStr = (String) request.getAttribute("hideColumns");
        String visibleColumnsStr = (String) request.getAttribute("showColumns");
        boolean isSaveAsReport = request.getAttribute("saveReport")!=null?((Boolean) request.getAttribute("saveReport")).booleanValue():false;
	boolean isNewPopulation = BusinessUtil.isNewPopulation();
        boolean isOrg = request.getAttribute("isOrg") == null ? false : ((Boolean) request.getAttribute("isOrg")).booleanValue();
        boolean newLivePdfExport = request.getParameter("zc_Pdf")!=null?Boolean.parseBoolean(request.getParameter("zc_Pdf")):false;
        boolean isNewSchedulePdf = request.getParameter("isNewSchedulePdf")!=null?Boolean.parseBoolean(request.getParameter("isNewSchedulePdf")):false;
        boolean isSchedulePdfAttachment = (request.getRequestURI().equals("/viewAsPdfAttachment.do") || isNewSchedulePdf);
        
        // For org apps, the application owner replaces sharedByID. Every later User_View_Comps
        // lookup keyed by sharedByID then reads the owner's rows.
        if(isOrg){
            ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication((Long)request.getAttribute("appID")).getResource();
            if(resource.getApplicationOwner()!=null){
                sharedByID = resource.getApplicationOwner().getUserId();
            }
        }
        Boolean isSavedView = (Boolean) request.getAttribute("isSavedView");
        HashMap renameColMap = new HashMap();
        HashMap summationColMap = new HashMap();
        HashMap linkviewColMap = new HashMap();
	ZohoCreatorBean zcBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
	boolean isNewReportQuery=zcBean.getIsFeatureEnabled(53);
        // The secLevel attribute must be set; unboxing null throws NullPointerException.
        int secLevel = (Integer)request.getAttribute("secLevel");
        boolean hasUserViewComps = false;
        Criteria hasUserViewCompsCri = new Criteria(new Column("User_View_Comps", "VIEW_ID"), viewID, 0);
        // isSavedView must be set for the same reason. A saved view also counts rows stored under
        // childViewID.
        if(isSavedView){
            hasUserViewCompsCri = hasUserViewCompsCri.or(new Criteria(new Column("User_View_Comps", "VIEW_ID"),(Long) request.getAttribute("childViewID"), 0));
        }
        // Any matching User_View_Comps row switches on the per-user column visibility rules below.
        Row hasUserViewCompsRow = viewDetailsDO.getRow("User_View_Comps",hasUserViewCompsCri);
        if(hasUserViewCompsRow != null){
            hasUserViewComps = true;
        }
        // hideColumns is a semicolon list of deluge names, e.g. "Name;Email" gives [Name, Email].
        // Arrays.asList returns a fixed-size list.
        if (hiddenColumnsStr != null) {
            hiddenColumns = Arrays.asList(hiddenColumnsStr.split(";"));
            request.setAttribute("hiddenColumns", hiddenColumns);
        }
        List c5LayoutFields = new ArrayList();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = ZohoCreatorUtil.getZCAppFromForm((ZCForm) mmb.getForm(formID));
        // Gates the C5 layout ordering and the detail-view marking. This needs a Creator 5 app,
        // the feature check, and either a live PDF export or a scheduled PDF attachment.
        boolean isC5ExportOrAttachment = ZohoCreatorUtil.isCreator5App(app) && isNewReportQuery && (newLivePdfExport || isSchedulePdfAttachment);
        List c5GrpCompList = new ArrayList();
        ZCView view = mmb.getView(viewID);
        // Collects the view component ids of the layout fields, including merged sub-fields of
        // primary non-action, non-composite fields. Field components missing from this list are
        // marked as detail-view components.
        if(isC5ExportOrAttachment){
            Iterator<ZCViewField> qvFieldsItr = view.getViewFieldsBasedOnLayout(Integer.valueOf(1),Integer.valueOf(1));
            while(qvFieldsItr.hasNext()){
                ZCViewField qvField = qvFieldsItr.next();
                c5LayoutFields.add(qvField.getViewComponentId());
                if(!qvField.isCustomAction() && !qvField.isCompositeComponent() && qvField.isPrimaryViewField()){
                    Iterator<ZCViewField> c5MergeFields = qvField.getSubViewCompsMergeFields().iterator();
                    while(c5MergeFields.hasNext()){
                        c5LayoutFields.add(c5MergeFields.next().getViewComponentId());
                    }
                }
            }
            // View types 1 and 6 contribute only the first layout; other types add the second.
            if(view.getType()!=1 && view.getType()!=6){
                Iterator<ZCViewField> dvFieldsItr = view.getViewFieldsBasedOnLayout(Integer.valueOf(1),Integer.valueOf(2));
                while(dvFieldsItr.hasNext()){
                    ZCViewField dvField = dvFieldsItr.next();
                    c5LayoutFields.add(dvField.getViewComponentId());
                    
                }
            }
        }
        if (visibleColumnsStr != null) {
            visibleColumns = Arrays.asList(visibleColumnsStr.split(";"));
            request.setAttribute("visibleColumns", visibleColumns);
        }
        // Entries look like "Name:Full Name" and are split at the first colon, so the new name may
        // itself contain colons. An entry without a colon makes substring(0, -1) throw.
        if(request.getAttribute("renameColumns") != null){
            String renameColumns = (String)request.getAttribute("renameColumns");
            String[] renameColArr = renameColumns.split(";");
            int colonIDX;
            for (int colCount = 0; colCount < renameColArr.length; colCount++) {
                String column = renameColArr[colCount];
                colonIDX = column.indexOf(":");
                String newDispName = column.substring(colonIDX+1);
                String delugeName = column.substring(0,colonIDX);
                renameColMap.put(delugeName, newDispName);
            }
            request.setAttribute("renameColMap", renameColMap);
        }
        // Entries look like "Amount:true". Any value other than "true", case ignored, gives false.
        if(request.getAttribute("summationColumns") != null){
            String summationColumns = (String) request.getAttribute("summationColumns");
            String[] summationColArr = summationColumns.split(";");
            int colonIDX;
            for (int colCount = 0; colCount < summationColArr.length; colCount++) {
                String column = summationColArr[colCount];
                colonIDX = column.indexOf(":");
                Boolean isEnable = Boolean.valueOf(column.substring(colonIDX+1));
                String delugeName = column.substring(0,colonIDX);
                summationColMap.put(delugeName, isEnable);
            }
            request.setAttribute("summationColMap", summationColMap);
        }
        // Entries look like "Name:123". The value must parse as a Long, and -1 later removes the
        // column's link.
        if(request.getAttribute("linkviewColumns") != null){
            String linkviewColumns = (String) request.getAttribute("linkviewColumns");
            String[] linkviewArr = linkviewColumns.split(";");
            int colonIDX;
            for (int colCount = 0; colCount < linkviewArr.length; colCount++) {
                String column = linkviewArr[colCount];
                colonIDX = column.indexOf(":");
                Long linkViewID = Long.valueOf(column.substring(colonIDX+1));
                String delugeName = column.substring(0,colonIDX);
                linkviewColMap.put(delugeName, linkViewID);
            }
            request.setAttribute("linkviewColMap", linkviewColMap);
        }
        // One cached query loads every custom action of this view with its row, group and criteria
        // configuration, sorted by SEQUENCE_ID. The four lists below all read from it.
        Criteria customActionCri = new Criteria(new Column("View_Component", "VIEW_ID"), viewID, 0);
        customActionCri = customActionCri.or(new Criteria(new Column("View_Function", "VIEW_ID"), viewID, 0));
        SelectQuery customActionQuery = new SelectQueryImpl(new Table("View_Function"));
        customActionQuery.addSelectColumn(new Column(null, "*"));
        customActionQuery.addSortColumn(new SortColumn("View_Function", "SEQUENCE_ID", true));
        customActionQuery.addJoin(new Join("View_Function", "View_Component", new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"}, 1));
        customActionQuery.addJoin(new Join("View_Function", "CustomAction_Row_Config", new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 1));
        customActionQuery.addJoin(new Join("View_Function", "CustomAction_Group_Config", new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 1));
        customActionQuery.addJoin(new Join("View_Function", "CustomAction_Criteria", new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 1));
	customActionQuery.addJoin(new Join("View_Function", "CustomAction_Criteria_Workflow", new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 1));
        customActionQuery.setCriteria(customActionCri);
        DataObject customActionDO = AppCreatorUtil.getCachedPer().get(customActionQuery);
        List custActionList = new ArrayList();
        HashMap custActionConfig = new HashMap();
        Iterator viewFunctionItr = customActionDO.getRows("CustomAction_Group_Config");
        while (viewFunctionItr.hasNext()) {
            Row groupActionRow = (Row) viewFunctionItr.next();
            Long functionId = (Long) groupActionRow.get("FUNCTION_ID");
            Row custActionRow = GetRow.get(customActionDO, "View_Function", "FUNCTION_ID", functionId);
            Row custActionCriterisRow = customActionDO.getRow("CustomAction_Criteria", new Criteria(new Column("CustomAction_Criteria", "FUNCTION_ID"), functionId, 0));
	    Row custActCriFileRow = customActionDO.getRow("CustomAction_Criteria_Workflow", new Criteria(new Column("CustomAction_Criteria_Workflow", "FUNCTION_ID"), functionId, 0));
            int status = (Integer) custActionRow.get("STATUS");
            if (status != 0) {
                continue;
            }
            custActionConfig.put("hasGroupAction", Boolean.TRUE);
            Hashtable custActionHash = new Hashtable();
            custActionHash.put("functionID", custActionRow.get("FUNCTION_ID"));
	    
	    // The new population takes the workflow from CUSTOM_WF_ID and the criteria from the
	    // workflow file row. The old one uses WORKFLOW_ID and CRITERIA_EXPRESSION_ID. Both fall
	    // back to APP_WORKFLOW_ID.
	    if(!isNewPopulation){
		custActionHash.put("isFileBased",Boolean.FALSE);
		custActionHash.put("workflowID", custActionRow.get("WORKFLOW_ID")!= null?custActionRow.get("WORKFLOW_ID"):custActionRow.get("APP_WORKFLOW_ID"));
	    }
	    else{
		custActionHash.put("isFileBased",Boolean.TRUE);
		custActionHash.put("workflowID", custActionRow.get("CUSTOM_WF_ID")!= null?custActionRow.get("CUSTOM_WF_ID"):custActionRow.get("APP_WORKFLOW_ID"));
	    }
            custActionHash.put("displayName", TranslationUtil.getRebrandValue("CustomAction." +  custActionRow.get("FUNCTION_ID") , (String)custActionRow.get("DISPLAY_NAME")));
	    if(!isNewPopulation){
		if (custActionCriterisRow != null) {
		    custActionHash.put("criteriaExpID", custActionCriterisRow.get("CRITERIA_EXPRESSION_ID"));
		}
	    }else{
		if(custActCriFileRow !=null){
		    custActionHash.put("criteriaExpID", custActCriFileRow.get("FILE_ID"));
		}
	    }
            custActionList.add(custActionHash);
        }
        request.setAttribute("custActionList", custActionList);
        List custActionListForSheet = new ArrayList();
        // Record-menu actions for the sheet are built as JSON arrays. The display name is filtered
        // both before and after rebranding.
        Iterator viewFunctionItr1 = customActionDO.getRows("View_Function", new Criteria(new Column("View_Function","SHOW_IN_RECORD_MENU"),true,0));
        while (viewFunctionItr1.hasNext()) {
            Row custActionRow = (Row) viewFunctionItr1.next();
            Row custActionCriterisRow = customActionDO.getRow("CustomAction_Criteria", new Criteria(new Column("CustomAction_Criteria", "FUNCTION_ID"), custActionRow.get("FUNCTION_ID"), 0));
	    Row custActCriWfFileRow = customActionDO.getRow("CustomAction_Criteria_Workflow", new Criteria(new Column("CustomAction_Criteria_Workflow", "FUNCTION_ID"), custActionRow.get("FUNCTION_ID"), 0));
            int status = (Integer) custActionRow.get("STATUS");
            if (status != 0) {
                continue;
            }
	    JSONArray custActionArr = new JSONArray();
            JSONUtil.setInJSONArr(custActionArr,"functionID", custActionRow.get("FUNCTION_ID"));
	    if(!isNewPopulation){
		JSONUtil.setInJSONArr(custActionArr,"workflowID", custActionRow.get("WORKFLOW_ID")!= null?custActionRow.get("WORKFLOW_ID"):custActionRow.get("APP_WORKFLOW_ID"));
	    }
	    else{
		JSONUtil.setInJSONArr(custActionArr,"workflowID", custActionRow.get("CUSTOM_WF_ID")!= null?custActionRow.get("CUSTOM_WF_ID"):custActionRow.get("APP_WORKFLOW_ID"));
	    }
	    String colDispName = (String)custActionRow.get("DISPLAY_NAME");
	    colDispName = AppCreatorUtil.filterXss(colDispName);
            JSONUtil.setInJSONArr(custActionArr,"displayName",AppCreatorUtil.filterXss(TranslationUtil.getRebrandValue("CustomAction." + custActionRow.get("FUNCTION_ID") , colDispName)));
	    if(!isNewPopulation){
		if (custActionCriterisRow != null) {
		    JSONUtil.setInJSONArr(custActionArr,"criteriaExpID", custActionCriterisRow.get("CRITERIA_EXPRESSION_ID"));
		}
	    }else{
		if(custActCriWfFileRow !=null){
		    JSONUtil.setInJSONArr(custActionArr,"criteriaExpID", custActCriWfFileRow.get("FILE_ID"));
		}
	    }
            custActionListForSheet.add(custActionArr);
        }
        request.setAttribute("custActionListForSheet", custActionListForSheet);
        List custRowActionList = new ArrayList();
        // The same record-menu rows again, as Hashtables. Both criteria rows are read regardless
        // of population, and the workflow file id wins when both exist because it is put last.
        Iterator viewFunctionItr2 = customActionDO.getRows("View_Function", new Criteria(new Column("View_Function","SHOW_IN_RECORD_MENU"),true,0));
        while (viewFunctionItr2.hasNext()) {
            Row custActionRow = (Row) viewFunctionItr2.next();
            Row custActionCriterisRow = customActionDO.getRow("CustomAction_Criteria", new Criteria(new Column("CustomAction_Criteria", "FUNCTION_ID"), custActionRow.get("FUNCTION_ID"), 0));
	    Row custActCriFileRow = customActionDO.getRow("CustomAction_Criteria_Workflow", new Criteria(new Column("CustomAction_Criteria_Workflow", "FUNCTION_ID"), custActionRow.get("FUNCTION_ID"), 0));
            int status = (Integer) custActionRow.get("STATUS");
            if (status != 0) {
                continue;
            }
            custActionConfig.put("showInRecordMenu", Boolean.TRUE);
            Hashtable custActionHash = new Hashtable();
            custActionHash.put("functionID", custActionRow.get("FUNCTION_ID"));
	    if(!isNewPopulation){
		custActionHash.put("isFileBased",Boolean.FALSE);
		custActionHash.put("workflowID", custActionRow.get("WORKFLOW_ID")!= null?custActionRow.get("WORKFLOW_ID"):custActionRow.get("APP_WORKFLOW_ID"));
	    }
	    else{
		custActionHash.put("isFileBased",Boolean.TRUE);
		custActionHash.put("workflowID", custActionRow.get("CUSTOM_WF_ID")!= null?custActionRow.get("CUSTOM_WF_ID"):custActionRow.get("APP_WORKFLOW_ID"));
	    }
            custActionHash.put("displayName", custActionRow.get("DISPLAY_NAME"));
            if (custActionCriterisRow != null) {
                custActionHash.put("criteriaExpID", custActionCriterisRow.get("CRITERIA_EXPRESSION_ID"));
            }
	    if(custActCriFileRow !=null){
		custActionHash.put("criteriaExpID", custActCriFileRow.get("FILE_ID"));
	    }
            custRowActionList.add(custActionHash);
        }
        request.setAttribute("custRowActionList", custRowActionList);
        List custActionForEachRowList = new ArrayList();
        // Per-row actions carry no criteria id.
        Iterator viewFunctionItr3 = customActionDO.getRows("CustomAction_Row_Config");
        while (viewFunctionItr3.hasNext()) {
            Row custActionEachRow = (Row) viewFunctionItr3.next();
            Long functionId = (Long) custActionEachRow.get("FUNCTION_ID");
            Row custActionRow = GetRow.get(customActionDO, "View_Function", "FUNCTION_ID", functionId);
            int status = (Integer) custActionRow.get("STATUS");
            if (status != 0) {
                continue;
            }
            custActionConfig.put("showInEachRecord", Boolean.TRUE);
            Hashtable custActionHash = new Hashtable();
            custActionHash.put("functionID", custActionRow.get("FUNCTION_ID"));
	    if(!isNewPopulation){
		custActionHash.put("isFileBased",Boolean.FALSE);
		custActionHash.put("workflowID", custActionRow.get("WORKFLOW_ID")!= null?custActionRow.get("WORKFLOW_ID"):custActionRow.get("APP_WORKFLOW_ID"));
	    }
	    else{
		custActionHash.put("isFileBased",Boolean.TRUE);
		custActionHash.put("workflowID", custActionRow.get("CUSTOM_WF_ID")!= null?custActionRow.get("CUSTOM_WF_ID"):custActionRow.get("APP_WORKFLOW_ID"));
	    }
            custActionHash.put("displayName", custActionRow.get("DISPLAY_NAME"));
            custActionForEachRowList.add(custActionHash);
        }
        request.setAttribute("custActionForEachRowList", custActionForEachRowList);
        // An explicit view link component or show-link flag stored in the view properties takes
        // precedence over the default chosen in the loop.
        Criteria crit = new Criteria(new Column("View_Properties", "VIEW_ID"), viewID, 0);
        Criteria critVl = new Criteria(new Column("View_Properties", "PROPERTY"), Integer.valueOf(14), 0);
        Criteria critSVl = new Criteria(new Column("View_Properties", "PROPERTY"), Integer.valueOf(13), 0);
        Row viewPropRow = viewDetailsDO.getRow("View_Properties",crit.and(critVl));
        if(viewPropRow!=null){
            request.setAttribute("viewLinkCompID", Long.valueOf((String)viewPropRow.get("VALUE")));
        }
        viewPropRow = viewDetailsDO.getRow("View_Properties",crit.and(critSVl));
        if(viewPropRow!=null){
            request.setAttribute("showViewLink", Boolean.valueOf((String)viewPropRow.get("VALUE")));
        }
        SortedMap<Integer,HashMap> viewCompPropDetailMap = new TreeMap<Integer,HashMap>();
        // "key" is put first, so dispNameList entry i+1 lines up with viewCompPropsList entry i.
        // The other parallel lists have no such offset.
        dispNameList.add("key");
        Criteria viewIDCri = new Criteria(new Column("View_Component", "VIEW_ID"), viewID, 0);
        boolean isAllFieldPermitted = true;
        Long appId = (Long)request.getAttribute("appID");
        // The loginUser attribute must hold a numeric ZUID string, or parseLong throws.
        Long loginZuid = Long.parseLong((String) request.getAttribute("loginUser"));
        ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
        ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
        Long userID = zcAccountUser.getUserIdFromZuid(loginZuid);
        AuthModelContext authModelContext = new AuthModelContext(userID, loginZuid, zcAccountUser.getEmailId(userID));
        authModelContext.setApplication(new Variables(mmb.getForm(formID).getApplicationMeta().getApplicationLinkName(), mmb.getForm(formID).getLinkName()).getApplication());
        AuthModel authModel = AuthModel.getInstance(appId, authModelContext);
        // Users not present in the app resource keep full field access. Present users outside the
        // listed profiles fall back to the auth model, and then to the per-field check.
        if (zcAppResource.isUserPresent(userID)){
            isAllFieldPermitted = zcAppResource.isUserInProfiles(userID, Arrays.asList(new String[]{"Administrator", "Member", "User"}));
            if(!isAllFieldPermitted){
                isAllFieldPermitted = authModel.isAllFieldsVisible(formID);
            }
        }
	// Rules with no Conditional_Formatting row apply to the whole view. Here FILE_ID is preferred
	// whenever set, independent of population.
	Iterator conFormRows = viewDetailsDO.getRows("Conditional_Formatting_Rule");
	List conditionalFormattingEventList = new ArrayList();
        boolean isInLineSubForm = FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory((ZCForm) mmb.getForm(formID)));
	while (conFormRows.hasNext()) {
	    Row conFormRulwRow = (Row) conFormRows.next();
	    Row conFormRow = viewDetailsDO.getRow("Conditional_Formatting", new Criteria(new Column("Conditional_Formatting", "RULE_ID"), conFormRulwRow.get("RULE_ID"), 0));
	    if (conFormRow == null) {
		HashMap conForHashMap = new HashMap();
		conForHashMap.put("RULE_ID", (Long) conFormRulwRow.get("RULE_ID"));
		conForHashMap.put("RULE_NAME", (String) conFormRulwRow.get("RULE_NAME"));
		conForHashMap.put("SEQUENCE_ID", (Integer) conFormRulwRow.get("SEQUENCE_NUMBER"));
		if(conFormRulwRow.get("FILE_ID") != null){
		    conForHashMap.put("CRITERIA_EXPRESSION_ID", (Long) conFormRulwRow.get("FILE_ID"));
		}
		else{
		    conForHashMap.put("CRITERIA_EXPRESSION_ID", (Long)conFormRulwRow.get("CRITERIA_EXPRESSION_ID"));
		}
		String formattingOptions = "";
		if(conFormRulwRow.get("FORMATTING_STYLE") != null){
		    formattingOptions = (String) conFormRulwRow.get("FORMATTING_STYLE");
		}
		conForHashMap.put("FORMATTING_OPTIONS", formattingOptions);
		conditionalFormattingEventList.add(conForHashMap);
	    }
	}
	request.setAttribute("conditionalFormattingEventList", conditionalFormattingEventList);
        // ignoreList holds merged sub-fields of composite fields so they are not emitted as
        // columns of their own. Only components reached after the composite that listed them are
        // skipped.
        List<Long> ignoreList = new ArrayList<Long>();
        List<Long> viewCompIdList = new ArrayList<Long>();
        List<Integer> viewCompSeqNoList = new ArrayList<Integer>();
            Iterator viewCompItr = viewDetailsDO.getRows("View_Component" ,viewIDCri);
            while(viewCompItr.hasNext()){
                int searchOper = 26;
                HashMap viewCompPropsMap = new HashMap();
                Row viewCompRow = (Row)viewCompItr.next();
                Long viewCompId = (Long) viewCompRow.get("VIEW_COMPONENT_ID");
                Integer colSeqNo = (Integer) viewCompRow.get("SEQUENCE_NUMBER");
                String colDispName =(String) viewCompRow.get("DISPLAY_NAME");
                Integer colWidth = (Integer) viewCompRow.get("COLUMN_WIDTH");
                ZCViewField viewFieldObj = MetaManagerBeanImpl.getInstance().getViewField(viewCompId);
                if (ignoreList.contains(viewCompId)) {
                    continue;
                }
                Row linkedViewCompRow = GetRow.get(viewDetailsDO, "Linked_View_Components", "VIEW_COMPONENT_ID", viewCompId);
                Row colWidthConfigRow = GetRow.get(viewDetailsDO, "View_Column_Width_Config", "VIEW_COMPONENT_ID",viewCompId);
                Row subViewCompRow = viewDetailsDO.getRow("SubView_Components",viewCompRow);
                viewCompPropsMap.put("VIEW_COMP_TYPE",1);
                // A component with no SubView_Components row is treated as a custom action. Its
                // View_Function row must exist, since STATUS is unboxed. Only status 0 is shown,
                // and the action skips all field handling.
                if(subViewCompRow == null){
		    Row custActionRow = customActionDO.getRow("View_Function",viewCompRow);
                    int status = (Integer) custActionRow.get("STATUS");
		    if(status != 0){
			continue;
		    }
		    Long functionId = (Long)custActionRow.get("FUNCTION_ID");
		    viewCompPropsMap.put("VIEW_COMP_TYPE",2);
		    colDispName = AppCreatorUtil.filterXss(colDispName);
		    viewCompPropsMap.put("DISPLAY_NAME",AppCreatorUtil.filterXss(TranslationUtil.getRebrandValue("CustomAction." + functionId, colDispName)));
		    Row groupedCustActRow = GetRow.get(customActionDO, "CustomAction_Group_Config", "FUNCTION_ID", functionId);
		    Row rowCustActRow = GetRow.get(customActionDO, "CustomAction_Row_Config", "FUNCTION_ID", functionId);
		    Row custActionCriterisRow = customActionDO.getRow("CustomAction_Criteria", new Criteria(new Column("CustomAction_Criteria", "FUNCTION_ID"), functionId, 0));
		    Row custActCriFileRow = customActionDO.getRow("CustomAction_Criteria_Workflow", new Criteria(new Column("CustomAction_Criteria_Workflow", "FUNCTION_ID"), functionId, 0));
		    viewCompPropsMap.put("functionID", functionId);
		    if(!isNewPopulation){
                        viewCompPropsMap.put("isFileBased",Boolean.FALSE);
			viewCompPropsMap.put("workflowID",custActionRow.get("WORKFLOW_ID")!= null?custActionRow.get("WORKFLOW_ID"):custActionRow.get("APP_WORKFLOW_ID"));
		    }else{
                        viewCompPropsMap.put("isFileBased",Boolean.TRUE);
			viewCompPropsMap.put("workflowID",custActionRow.get("CUSTOM_WF_ID")!= null?custActionRow.get("CUSTOM_WF_ID"):custActionRow.get("APP_WORKFLOW_ID"));
			
		    }
		    viewCompPropsMap.put("actionName",custActionRow.get("DISPLAY_NAME"));
		    if(!isNewPopulation){
			if (custActionCriterisRow != null) {
			    viewCompPropsMap.put("criteriaExpID", custActionCriterisRow.get("CRITERIA_EXPRESSION_ID"));
			}
		    }else{
			if(custActCriFileRow !=null){
			    viewCompPropsMap.put("criteriaExpID", custActCriFileRow.get("FILE_ID"));
			}
		    }
		    // An action counts as grouped when it has a group config, and also when it has no row
		    // config, so an action with neither is grouped.
		    if (groupedCustActRow != null || rowCustActRow == null) {
			viewCompPropsMap.put("isGrouped", true);
		    }
		    if (rowCustActRow != null) {
			viewCompPropsMap.put("isRowAction", true);
			custActionConfig.put("hasRowAction", Boolean.TRUE);
		    }
		    // Entries are keyed by SEQUENCE_NUMBER. A later component with the same sequence
		    // number replaces the earlier one, and the TreeMap yields ascending sequence order.
		    viewCompPropDetailMap.put(colSeqNo,viewCompPropsMap);
		    continue;
                }
                // Defaults the view link to the first field component reached. This happens before
                // the permission check, so the chosen component may be one that is later skipped.
                if (request.getAttribute("viewLinkCompID") == null) {
                    request.setAttribute("viewLinkCompID",viewCompId);
                }
                Long subViewCompID = (Long) subViewCompRow.get("SUBVIEW_COMPONENT_ID");
                Long formCompID = (Long) subViewCompRow.get("FORM_COMPONENT_ID");
                Row formCompRow = GetRow.formComponent(formDetailsDO, formCompID);

                Integer formCompType = (Integer) formCompRow.get("COMPONENT_TYPE");
                Boolean isEncrypted = (Boolean) formCompRow.get("IS_ENCRYPTED");
                boolean isFieldPermitted = isAllFieldPermitted ? isAllFieldPermitted : isFieldAccessible(authModel, viewFieldObj);
                // Inline subform components are kept even when the field is not permitted.
                if(!isFieldPermitted && !isInLineSubForm){
                    continue;
                }
		boolean hasSubFormViews = Boolean.FALSE;
                boolean isToBeMerged = Boolean.FALSE;
                boolean colSumReqd = Boolean.FALSE;
                boolean colAverageReqd = Boolean.FALSE;
                boolean colMinReqd = Boolean.FALSE;
                boolean colMaxReqd = Boolean.FALSE;
                boolean isHiddenParentComp = Boolean.FALSE;
                // This component is merged into a primary column. mergeCompMap gathers the merged
                // components per primary id, in processing order.
                Criteria mergCrit = new Criteria(new Column("View_Component_Merge", "MERGE_VIEW_COMPONENT_ID"), viewCompId, 0);
                Row viewCompMergeRow = viewDetailsDO.getRow("View_Component_Merge", mergCrit);
                if (viewCompMergeRow != null) {
                    Long primaryVCID = (Long) viewCompMergeRow.get("PRIMARY_VIEW_COMPONENT_ID");
                    String separator = (String) viewCompMergeRow.get("SEPARATOR");
                    int trailSpace = (Integer) viewCompMergeRow.get("TRAILING_SPACE");
                    HashMap eachCompMap = new HashMap();
                    eachCompMap.put("VCID", viewCompId);
                    eachCompMap.put("SEPARATOR", separator);
                    eachCompMap.put("TRAILING_SPACE", trailSpace);
                    if (mergeCompMap.get(primaryVCID) != null) {
                        List mergeCompList = (List) mergeCompMap.get(primaryVCID);
                        mergeCompList.add(eachCompMap);
                    } else {
                        List mergeCompList = new ArrayList();
                        mergeCompList.add(eachCompMap);
                        mergeCompMap.put(primaryVCID, mergeCompList);
                    }
                    isToBeMerged = true;
                    // A merged component is hidden with its primary column. The primary's deluge
                    // name goes through the same showColumns/hideColumns rules as at the
                    // per-column check below. In the saved-view case, the row looked up is for
                    // this merged component itself, not for the primary.
                    if(isNewReportQuery && primaryVCID != null){
			Criteria userViewCompCri = new Criteria(new Column("User_View_Comps", "VIEW_ID"), viewID, 0);
			userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "VIEW_COMPONENT_ID"), primaryVCID, 0));
                        userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "USER_ID"),sharedByID, 0));
			Row userViewCompRow = viewDetailsDO.getRow("User_View_Comps",userViewCompCri);
                        if((Boolean)request.getAttribute("isSavedView")){
                            userViewCompCri = new Criteria(new Column("User_View_Comps", "VIEW_ID"),(Long)request.getAttribute("childViewID"), 0);
                            userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "USER_ID"),loginUserID, 0));
                            if(viewDetailsDO.getRow("User_View_Comps",userViewCompCri) != null){
                                userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "VIEW_COMPONENT_ID"), viewCompId, 0));
                                userViewCompRow = viewDetailsDO.getRow("User_View_Comps",userViewCompCri);
                            }
                        }
                        Criteria subViewCompCri = new Criteria(new Column("SubView_Components", "VIEW_COMPONENT_ID"), primaryVCID, 0);
                        Row subviewCompRow = viewDetailsDO.getRow("SubView_Components", subViewCompCri);
                        if(subviewCompRow != null){
                            Row FormCompRow = viewDetailsDO.getRow("Form_Component", subviewCompRow);
                            if(FormCompRow != null){
                                String subFromCompdelugeName = getDelugeName(formDetailsDO, viewDetailsDO, FormCompRow, subviewCompRow);
                                if(hasUserViewComps && !visibleColumns.contains(subFromCompdelugeName) && userViewCompRow == null){
                                    isHiddenParentComp = true;
                                }
                                if(hiddenColumns.contains(subFromCompdelugeName)){
                                    isHiddenParentComp = true;
                                }
                            }
                        }
                    }
                }
                viewCompPropsMap.put("IS_HIDDEN_PARENTCOMP", isHiddenParentComp);
                viewCompPropsMap.put("IS_TO_BE_MERGED", isToBeMerged);
                viewCompPropsMap.put("IS_EXTERNAL_FIELD", false);
                // zc_sep sets MS_SEPARATOR, but a property 5 row read below overrides it. A
                // non-numeric value throws NumberFormatException.
                if(request.getParameter("zc_sep") !=null){
                    int separator = Integer.parseInt(request.getParameter("zc_sep"));
                    viewCompPropsMap.put("MS_SEPARATOR", separator);
                }
                Iterator<Row> viewCompPropItr = viewDetailsDO.getRows("View_Component_Properties" ,viewCompRow);
                Boolean showViewLink = Boolean.TRUE;
                String image_width = null;
                String image_height = null;
                String selectedDecision = null;
                String unSelectedDecision = null;
                String encrColDispType = null;
                Integer nVal = 0;
                Boolean onDemVal = false;
                while(viewCompPropItr.hasNext()){
                    Row viewCompPropRow = viewCompPropItr.next();
                    // Properties are read by code: 1, 2, 6 and 7 are the sum/average/min/max
                    // flags, 5 the separator, 8 and 9 the image size, 11 and 12 the decision
                    // texts, 19 N_VAL, 20 the encrypted display type and 21 the on-demand flag.
                    // Unknown codes are ignored and a later duplicate wins.
                    switch ((Integer)viewCompPropRow.get("PROPERTY")) {
                        case 1:
                                                                             colSumReqd = Boolean.valueOf((String) viewCompPropRow.get("VALUE"));
                                                                             break;
                        case 2:
                                                                             colAverageReqd = Boolean.valueOf((String) viewCompPropRow.get("VALUE"));
                                                                             break;
                        case 6:
                                                                             colMinReqd = Boolean.valueOf((String) viewCompPropRow.get("VALUE"));
                                                                             break;
                        case 7:
                                                                             colMaxReqd = Boolean.valueOf((String) viewCompPropRow.get("VALUE"));
                                                                             break;
                        case 5:
                                                                             viewCompPropsMap.put("MS_SEPARATOR", Integer.parseInt((String) viewCompPropRow.get("VALUE")));
                                                                             break;
                        case 8:
                                                                             image_width =  (String) viewCompPropRow.get("VALUE");
                                                                             break;
                        case 9:
                                                                             image_height =  (String) viewCompPropRow.get("VALUE");
                                                                             break;
                        case 11:
                                                                             selectedDecision =  (String) viewCompPropRow.get("VALUE");
                                                                             break;
                        case 12:
                                                                             unSelectedDecision =  (String) viewCompPropRow.get("VALUE");
                                                                             break;
                        case 19:
                                                                             nVal =  Integer.parseInt(viewCompPropRow.get("VALUE").toString());
                                                                             break;
                        case 20:
                                                                             encrColDispType =  (String) viewCompPropRow.get("VALUE");
                                                                             break;
                         case 21:
                                                                             onDemVal =  Boolean.parseBoolean(viewCompPropRow.get("VALUE").toString());
                                                                             break;
                    }
                }
                viewCompPropsMap.put("IMAGE_WIDTH",image_width);
                viewCompPropsMap.put("IMAGE_HEIGHT",image_height);
                viewCompPropsMap.put("SELECT_DECISION",AppCreatorUtil.filterXss(selectedDecision));
                viewCompPropsMap.put("UNSELECT_DECISION",AppCreatorUtil.filterXss(unSelectedDecision));
                viewCompPropsMap.put("ENCR_COL_DISP_TYPE",AppCreatorUtil.filterXss(encrColDispType));
                viewCompPropsMap.put("N_VAL",nVal);
                viewCompPropsMap.put("DISPLAY_ENCRYPTED_VALUE",onDemVal);
                // selectType stays -1 when there is no Form_Select row.
                Row formSelRow = GetRow.formSelect(viewDetailsDO, formCompID);
                Integer selectType =-1;
                if(formSelRow != null){
                    selectType = (Integer) formSelRow.get("SELECT_TYPE");
                }
                viewCompPropsMap.put("ADV_DISPLAY_OPTIONS",Boolean.FALSE);
                viewCompPropsMap.put("LINK_VIEW_OPTION", Boolean.FALSE);
                // Select type 6 skips reference handling. It can only come from an existing row,
                // so formSelRow is non-null where OTHERS_OPTION is read.
                if(formSelRow != null && (selectType.intValue() != 6)){
                    Row formSelOptionRow = viewDetailsDO.getRow("Form_Select_Option",formSelRow);
                    Long refFormCompId = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
                    Row refFormCompRow = GetRow.formComponent(viewDetailsDO, refFormCompId);
                    int refFormCompType = (Integer)refFormCompRow.get("COMPONENT_TYPE");
                    Long refFormID = (Long)refFormCompRow.get("FORM_ID");
                    String refTableColumnName = (String)refFormCompRow.get("COLUMN_NAME");
                    viewCompPropsMap.put("REF_FORM_ID", refFormID);
		    viewCompPropsMap.put("REF_COLUMN_NAME",refTableColumnName);
                    if (selectType.intValue() == 4 || selectType.intValue() == 5) {
                        viewCompPropsMap.put("LINK_VIEW_LIST",AppCreatorUtil.getViewsListForFormID(refFormID));
                        viewCompPropsMap.put("LINK_VIEW_OPTION", Boolean.TRUE);
                    }
                    // Reference types 5, 6 and 7 take their decimal length from Form_Number_Field,
                    // or 0 without one. Type 6 also gets a currency code made of the first three
                    // characters of the currency display string.
                    if(refFormCompType == 5 || refFormCompType == 6 || refFormCompType == 7){
                        Row refFormNumFieldRow = GetRow.get(formDetailsDO, "Form_Number_Field", "FORM_COMPONENT_ID",refFormCompId);
                        viewCompPropsMap.put("DECIMAL_LENGTH",(refFormNumFieldRow!=null ? ((Integer)refFormNumFieldRow.get("DECIMAL_LENGTH")).intValue() : 0));
                        if(refFormCompType == 6){
                            Row refFormCurFieldRow = GetRow.get(formDetailsDO, "Form_Currency", "FORM_COMPONENT_ID",refFormCompId);
                            int currencyFormat = (refFormNumFieldRow!=null ? ((Integer)refFormNumFieldRow.get("FORMAT")).intValue():0);
                            if(refFormCurFieldRow != null){
                                int Cur = (Integer) refFormCurFieldRow.get("CURRENCY_TYPE");
                                String currencyName = AppCreatorUtil.getCurrencyDisplay(Cur);
                                String curtype = currencyName.substring(0,3);
                                viewCompPropsMap.put("CURRENCY_TYPE",curtype);
                                viewCompPropsMap.put("CURRENCY_TYPE_INT", Cur);
                                viewCompPropsMap.put("NUMBER_FORMAT",currencyFormat);
                            }
                        }
                    }
                    if (formSelOptionRow != null) {
                        // Only the first display field is used. It sets the advanced display
                        // flags, REF_FORM_COMP_ID and the reference type. A second display field
                        // clears the single-option flag, resets the reference type to this
                        // component's own type, and ends the loop.
                        Iterator<Row> formSelFldsItr = viewDetailsDO.getRows("Form_Select_Fields",formSelOptionRow);
                        int i= 0 ;
                        while (formSelFldsItr.hasNext()){
                            Row formSelFldRow = formSelFldsItr.next();
                            Long ado_FromCompId = (Long)formSelFldRow.get("FORM_COMPONENT_ID");
                            Row ado_FormCompRow = GetRow.formComponent(viewDetailsDO,"REF_Form_Component", ado_FromCompId);
                            int ado_FormCompType = (Integer)ado_FormCompRow.get("COMPONENT_TYPE");
                            if(i==1){
                                viewCompPropsMap.put("ADV_DISPLAY_SINGLE_OPTION", Boolean.FALSE);
                                refFormCompType = formCompType;
                                break;
                            }
                            viewCompPropsMap.put("ADV_DISPLAY_OPTIONS",Boolean.TRUE);
                            viewCompPropsMap.put("ADV_DISPLAY_SINGLE_OPTION",Boolean.TRUE);
                            refFormCompType = ado_FormCompType;
                            if(refFormCompType == 6 || refFormCompType == 19|| refFormCompType == 7){
                                Row currencyrow= GetRow.get(formDetailsDO,"Form_Number_Field","FORM_COMPONENT_ID",(Long)ado_FormCompRow.get("FORM_COMPONENT_ID"));
                                if(currencyrow == null){
				    currencyrow= GetRow.get(formDetailsDO,"Form_Number_Field","Rel_FC_FNF","FORM_COMPONENT_ID",(Long)ado_FormCompRow.get("FORM_COMPONENT_ID"));
                                }
                                viewCompPropsMap.put("DECIMAL_LENGTH", currencyrow.get("DECIMAL_LENGTH"));
                            }
                            if(refFormCompType == 15){
                                Row formScriptRow = GetRow.get(formDetailsDO, "Form_Script_Field", "FORM_COMPONENT_ID",(Long)ado_FormCompRow.get("FORM_COMPONENT_ID"));
                                String delugeType = null;
                                if(formScriptRow != null){
                                    delugeType = (String) formScriptRow.get("EXP_DATATYPE");
                                }
                                // Formula results typed BIGINT get 0 decimals and DOUBLE gets 2;
                                // other types set no decimal length.
                                if("BIGINT".equals(delugeType) ||"DOUBLE".equals(delugeType)){
                                    viewCompPropsMap.put("DECIMAL_LENGTH", "BIGINT".equals(delugeType)?0:2);
                                }
                                viewCompPropsMap.put("DELUGE_TYPE", delugeType);
                            }
                            viewCompPropsMap.put("REF_FORM_COMP_ID",ado_FormCompRow.get("FORM_COMPONENT_ID"));
                            i++;
                        }
                    }
                    viewCompPropsMap.put("REF_COMPONENT_TYPE", refFormCompType);
                    Row integrationRow = GetRow.get(viewDetailsDO, "Form_Integration_Field", "FORM_COMPONENT_ID",formCompID);
                    if (integrationRow != null) {
                        Row formSelectFieldsRow = viewDetailsDO.getRow("Form_Select_Fields", formSelOptionRow);
                        Long integFcID = (Long) formSelectFieldsRow.get("FORM_COMPONENT_ID");
                        Row integFcRow = GetRow.formComponent(viewDetailsDO, "REF_Form_Component", integFcID);
                        String fsField = (String) integFcRow.get("LABEL_NAME");
                        viewCompPropsMap.put("FS_FIELD", fsField);
                    }
                    // Service type 1 uses the CRM link name and 3 the SDPOD link name. Either
                    // marks the column as an external field.
                    Row formIntegFieldRow = GetRow.get(viewDetailsDO, "Form_Integ_Field", "FORM_COMPONENT_ID",formSelRow);
                    if(formIntegFieldRow != null){
                        Integer serType = (Integer) formIntegFieldRow.get("SERVICE_TYPE");
                        Integer modType = (Integer) formIntegFieldRow.get("MODULE_TYPE");
                        viewCompPropsMap.put("SER_TYPE", serType);
                        viewCompPropsMap.put("MOD_TYPE", modType);
                        if(serType.intValue()==1 || (serType.intValue()==3 && formSelOptionRow != null)){
                            Row formSelectFieldsRow = viewDetailsDO.getRow("Form_Select_Fields", formSelOptionRow);
                            Long extFcID = (Long) formSelectFieldsRow.get("FORM_COMPONENT_ID");
                            Row extFormCompRow = GetRow.formComponent(viewDetailsDO, "REF_Form_Component", extFcID);
                            String fsField = (String) extFormCompRow.get("LABEL_NAME");
                            viewCompPropsMap.put("FS_FIELD", fsField);
                            if(serType.intValue()==1){
                                viewCompPropsMap.put("ExternalModuleString",ZohoIntegrationUtil.getCRMLinkName(modType));
                            }else if(serType.intValue()==3){
                                viewCompPropsMap.put("ExternalModuleString",ZohoIntegrationUtil.getSDPODLinkName(modType));
                            }
                            viewCompPropsMap.put("IS_EXTERNAL_FIELD",true);
                        }
                    }
                }
                if(selectType.intValue()==6){
                    Object isOtheroptionNeeded =  formSelRow.get("OTHERS_OPTION");
                    viewCompPropsMap.put("isOthersEnabled",isOtheroptionNeeded);
                }
                Iterator subFormViewItr =  viewDetailsDO.getRows("Sub_Form_Views",subViewCompRow);
		if(subFormViewItr.hasNext()){
		    hasSubFormViews = true;
		}
                // Component types 14, 99 and 97 get no entry in viewCompPropDetailMap, so they
                // never reach any of the output lists.
                if(formCompType.intValue() == 14 ||formCompType.intValue() == 99 ||formCompType.intValue() == 97){
                    //do nothing
                }else{
                    Long colFormID = (Long)formCompRow.get("FORM_ID");
                    String colLabelName = (String) formCompRow.get("LABEL_NAME");
                    String columnName = (String) formCompRow.get("COLUMN_NAME");
                    String delugeName = getDelugeName(formDetailsDO, viewDetailsDO, formCompRow, subViewCompRow);
                    Boolean isHidden = FormUtil.getIsHidden(formCompRow, request);
		    int visibilityType = 1;
		    // VISIBILITY_TYPE -1 is treated as 1.
		    if((Integer)formCompRow.get("VISIBILITY_TYPE") != -1){
			visibilityType = (Integer)formCompRow.get("VISIBILITY_TYPE");
		    }
                    Boolean hideForGridView = false;
                    Long subViewID = (Long) subViewCompRow.get("SUBVIEW_ID");
                    Boolean isSum = Boolean.FALSE;
                    Row subViewPathRow = GetRow.get(viewDetailsDO, "SubView_Path", "REFERENCE_SUBVIEW_ID", subViewID);
                    Long mappSelCompID = null;
		    // A composite field is shown under its parent group field's label and component type.
		    // Its merged sub-fields are suppressed, and it is recorded for the group-by index
		    // adjustment.
		    ZCFormField primaryGroupField = viewFieldObj.getFormField();
                    if (primaryGroupField.isCompositeComponent()) {
			ZCFormField parentField = primaryGroupField.getForm().getFormField(primaryGroupField.getGroupComponentEntity().getFormComponentId());
                        viewCompPropsMap.put("ZCFIELD",parentField);
                        viewCompPropsMap.put("ZCVFIELD",viewFieldObj);
                        viewCompPropsMap.put("ADV_DISPLAY_OPTIONS",Boolean.TRUE);
                        compositeViewFields.add(viewCompId);
			colLabelName = parentField.getLabelName();
			formCompType = parentField.getComponentType().toValue();
                        List<List> mergeCompListItr = viewFieldObj.getSubViewCompsMergeFileds();
			for(List mergeCompList : mergeCompListItr){
                            ZCViewField mergeViewField =  (ZCViewField)mergeCompList.get(0);
                            ignoreList.add(mergeViewField.getViewComponentId());
			}
                    }
                    // A subview path means the field is reached through a lookup, so the deluge
                    // name is prefixed. For example, mapping "Customer", group "Address" and field
                    // "City" give "Customer.Address" for the primary field and
                    // "Customer.Address.City" otherwise. Without a path these are "Address" and
                    // "Address.City".
                    if(subViewPathRow != null){
                        mappSelCompID = (Long)subViewPathRow.get("MAPPING_SELECT_COMPONENT");
                        Row mappSelCompRow = GetRow.formComponent(formDetailsDO,mappSelCompID);
                        if(mappSelCompID != null && primaryGroupField.isCompositeComponent()){
                            delugeName =  viewFieldObj.isPrimaryViewField()?(viewFieldObj.getMappingSelectField().getLabelName()+ "."+ primaryGroupField.getParentGroupField().getLabelName()):(viewFieldObj.getMappingSelectField().getLabelName()+ "."+ primaryGroupField.getParentGroupField().getLabelName()+"."+primaryGroupField.getLabelName());
                        }
                        boolean isFormCompSubForm = false;
                        if(mappSelCompRow != null){
                            viewCompPropsMap.put("MAPPING_SELECT_COMPONENT_ID",mappSelCompID);
                            int mctype = (Integer)mappSelCompRow.get("COMPONENT_TYPE");
                            if(mctype == 13){
                                isFormCompSubForm = isFormCompSubForm(mappSelCompID);
                            }
                            viewCompPropsMap.put("ISFORMCOMPSUBFORM", isFormCompSubForm);
                            viewCompPropsMap.put("MAPPING_SELECT_COMPONENT_TYPE", (Integer)mappSelCompRow.get("COMPONENT_TYPE"));
                        }
			// REF_COMPONENT_TYPE exists only for select fields, so -1 here means none. A formula
			// reference inside a subform, not merged, reads its result type from the
			// population-specific table.
			String refCompType = viewCompPropsMap.get("REF_COMPONENT_TYPE") != null ? viewCompPropsMap.get("REF_COMPONENT_TYPE").toString():null;
			int refComponentType = refCompType != null ? Integer.parseInt(refCompType):-1;
			if(refComponentType == 15 && isFormCompSubForm && !isToBeMerged){
			    Row formScriptRow;
			    if(BusinessUtil.isNewPopulation()){
				formScriptRow = formDetailsDO.getRow("Rel_FC_FSCRW",new Criteria(new Column("Rel_FC_FSCRW","FORM_COMPONENT_ID"),viewCompPropsMap.get("REF_FORM_COMP_ID"),0));
			    }
			    else{
				formScriptRow = formDetailsDO.getRow("Rel_FC_FSCRF",new Criteria(new Column("Rel_FC_FSCRF","FORM_COMPONENT_ID"),viewCompPropsMap.get("REF_FORM_COMP_ID"),0));
			    }
			    String delugeType = null;
			    if(formScriptRow != null){
				delugeType = (String) formScriptRow.get("EXP_DATATYPE");
			    }
			    if("BIGINT".equals(delugeType) ||"DOUBLE".equals(delugeType)){
				viewCompPropsMap.put("DECIMAL_LENGTH", "BIGINT".equals(delugeType)?0:2);
			    }
			    viewCompPropsMap.put("DELUGE_TYPE", delugeType);
			}
                        logger.log(Level.INFO,"\n\n\nRef Form COmponent "+ refComponentType + " " +refCompType +" " + viewCompPropsMap +" " + isFormCompSubForm + " "+ isToBeMerged);
                    } else {
			if (primaryGroupField.isCompositeComponent()) {
			    delugeName = viewFieldObj.isPrimaryViewField() ? primaryGroupField.getParentGroupField().getLabelName() : primaryGroupField.getParentGroupField().getLabelName()+"."+primaryGroupField.getLabelName();
			}
                    }
                    // System components link within the current app's link name; others look up
                    // their own app.
                    if(linkedViewCompRow != null){
                        Long linkedTo = (Long)linkedViewCompRow.get("LINKED_TO");
                        Row linkedPageCompRow = GetRow.get(viewDetailsDO, "Page_Component", "PAGE_COMPONENT_ID", linkedTo);
                        boolean isSystemComponent = (Boolean)linkedPageCompRow.get("IS_SYSTEM_COMPONENT");
                        if(!isSystemComponent){
                            String linkedViewAppLinkName = AppCreatorUtil.getAppLinkNameForPageCompId((Long)linkedPageCompRow.get("PAGE_COMPONENT_ID"));
                            viewCompPropsMap.put("LINKED_VIEW_APP_LINK_NAME",linkedViewAppLinkName);
                        }else{
                            viewCompPropsMap.put("LINKED_VIEW_APP_LINK_NAME",request.getAttribute("appLinkName"));
                        }
                        viewCompPropsMap.put("LINKED_VIEW_ID",linkedTo);
                        viewCompPropsMap.put("LINKED_VIEW_NAME",(String)linkedPageCompRow.get("COMPONENT_NAME"));
                    }
                    // The display name is rebranded, then filtered, then special HTML characters
                    // are replaced when stored.
                    colDispName = AppCreatorUtil.filterXss(TranslationUtil.getRebrandValue("ReportField." + viewCompId.toString(),colDispName));
                    viewCompPropsMap.put("IS_HIDDEN",false);
                    viewCompPropsMap.put("IS_DETAILVIEW_COMP", false);
                    viewCompPropsMap.put("IS_GROUPED",false);
                    viewCompPropsMap.put("SUBVIEW_ID",subViewID);
                    viewCompPropsMap.put("COLUMN_WIDTH",colWidth);
                    viewCompPropsMap.put("DELUGE_NAME",delugeName);
                    viewCompPropsMap.put("LABEL_NAME",colLabelName);
                    viewCompPropsMap.put("SEQUENCE_NUMBER",colSeqNo);
                    viewCompPropsMap.put("DISPLAY_NAME",AppCreatorUtil.replaceSpecialHtmlChars(colDispName));
                    viewCompPropsMap.put("IS_SUM_REQUIRED",colSumReqd);
                    viewCompPropsMap.put("IS_AVERAGE_REQUIRED",colAverageReqd);
                    viewCompPropsMap.put("IS_MIN_REQUIRED",colMinReqd);
                    viewCompPropsMap.put("IS_MAX_REQUIRED",colMaxReqd);
                    viewCompPropsMap.put("COMPONENT_TYPE",formCompType);
                    viewCompPropsMap.put("IS_ENCRYPTED",isEncrypted);
                    viewCompPropsMap.put("FORM_COMPONENT_ID",formCompID);
                    viewCompPropsMap.put("SUBVIEW_COMPONENT_ID",subViewCompID);
                    viewCompPropsMap.put("VIEW_COMPONENT_ID",viewCompId);
		    viewCompPropsMap.put("HAS_SUBFORM_VIEWS",hasSubFormViews);
		    viewCompPropsMap.put("COLUMN_NAME",columnName);
                    viewCompPropsMap.put("FORMCOMP_SELECT_TYPE",selectType);
                    // Only field components are recorded here. The C5 path appends those not
                    // already emitted.
                    viewCompIdList.add(viewCompId);
                    viewCompSeqNoList.add(colSeqNo);
                    Criteria userViewCompCri = new Criteria(new Column("User_View_Comps", "VIEW_ID"), viewID, 0);
                    userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "VIEW_COMPONENT_ID"), viewCompId, 0));
                    // New-live users outside a saved view read the super admin's column choices;
                    // everyone else reads those of sharedByID, which for org apps is the
                    // application owner.
                    if(FeatureStatusUtil.isNewLiveUser(sharedBy) && !(Boolean)request.getAttribute("isSavedView")){
                        Long superAdminZuid = zcAccountUser.getSuperAdminZuid();
                        Long superAdminUserId = zcAccountUser.getUserIdFromZuid(superAdminZuid);
                        userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "USER_ID"),superAdminUserId, 0));
                    }else{
                        userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "USER_ID"),sharedByID, 0));
                    }
                    Row userViewCompRow = viewDetailsDO.getRow("User_View_Comps",userViewCompCri);
                    // For saved views, the login user's rows for the child view replace the
                    // lookup, but only if that user has at least one row there. Otherwise the
                    // result above stands.
                    if((Boolean)request.getAttribute("isSavedView")){
                        userViewCompCri = new Criteria(new Column("User_View_Comps", "VIEW_ID"),(Long)request.getAttribute("childViewID"), 0);
                        userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "USER_ID"),loginUserID, 0));
                        if(viewDetailsDO.getRow("User_View_Comps",userViewCompCri) != null){
                            userViewCompCri = userViewCompCri.and(new Criteria(new Column("User_View_Comps", "VIEW_COMPONENT_ID"), viewCompId, 0));
                            userViewCompRow = viewDetailsDO.getRow("User_View_Comps",userViewCompCri);
                        }
                    }
                    // Once any per-user column configuration exists, a column is hidden unless the
                    // user has a row for it or it is named in showColumns. hideColumns is checked
                    // afterwards and always hides the column, so a name in both lists stays
                    // hidden. Only hideColumns also sets isHidden, which makes the column
                    // non-editable.
                    if(hasUserViewComps && !visibleColumns.contains(delugeName) && userViewCompRow == null){
                        viewCompPropsMap.put("IS_HIDDEN",true);
                        hiddenColsMap.put(delugeName, colDispName);
                    }
                    if(hiddenColumns.contains(delugeName)){
                        viewCompPropsMap.put("IS_HIDDEN",true);
                        hiddenColsMap.put(delugeName, colDispName);
                        isHidden = true;
                    }
		    // In C5 exports, fields outside the layout list go to the detail view.
		    if(ZohoCreatorUtil.isCreator5App(app) && isNewReportQuery && (newLivePdfExport || isSchedulePdfAttachment) && !c5LayoutFields.contains(viewCompId)){
			viewCompPropsMap.put("IS_DETAILVIEW_COMP", true);
			c5DetailViewCompMap.put(delugeName, colDispName);
		    }
                    boolean isGroupByEnabled = Boolean.FALSE;
		    int groupCount = 0;
		    Long compositeViewComp = viewFieldObj.getViewComponentId();
		    Integer compositeSeqNo = viewFieldObj.getSequenceNumber();
                    // Finds the first group-by entry for this field. For a composite field, a
                    // match on any of its merged sub-fields counts and redirects the grouping
                    // lookup to that sub-field. A mapping component id that is present and not -1
                    // must also equal this field's mapping select component. If nothing matches,
                    // the loop ends with isGroupByEnabled false.
                    for(; groupCount < groupByIDs.size(); groupCount++){
                        HashMap groupByDet = (HashMap) groupByIDs.get(groupCount);
                        isGroupByEnabled = ((Long)groupByDet.get("formcompid")).equals(formCompID);
			if (viewFieldObj.getFormField().isCompositeComponent()) {
			    List<List> mergeCompListItr = viewFieldObj.getSubViewCompsMergeFileds();
			    for (List mergeCompList : mergeCompListItr) {
				ZCViewField mergeViewField = (ZCViewField) mergeCompList.get(0);
				if (((Long)groupByDet.get("formcompid")).equals(mergeViewField.getFormField().getFormComponentId())) {
				    compositeViewComp = mergeViewField.getViewComponentId();
				    compositeSeqNo = mergeViewField.getSequenceNumber();
				    isGroupByEnabled = true;
				    break;
				}
			    }
			}
                        if (isGroupByEnabled && groupByDet.get("mappingformcompid") != null && ((Long) groupByDet.get("mappingformcompid")).longValue() != -1L) {
                            isGroupByEnabled = ((Long)groupByDet.get("mappingformcompid")).equals(mappSelCompID);
                        }
                        if (isGroupByEnabled){
                            break;
                        }
                    }
                    if(isGroupByEnabled){
			Long groupByViewCompId = viewFieldObj.getFormField().isCompositeComponent() ? compositeViewComp : viewCompId;
                        Criteria viewGroupingCri = new Criteria(new Column("View_Grouping", "VIEW_ID"), viewID, 0);
                        viewGroupingCri = viewGroupingCri.and(new Criteria(new Column("View_Grouping", "VIEW_COMPONENT_ID"), groupByViewCompId, 0));
                        Row viewSortingRow = viewDetailsDO.getRow("View_Grouping", viewGroupingCri);
                        // In view types 1 and 4, a grouped column is hidden as a separate column
                        // unless it is listed in showColumns or the request saves a report. It is
                        // hidden when either the grouping row or the user column row is missing.
                        if(!visibleColumns.contains(delugeName) && ((viewSortingRow == null || userViewCompRow == null) && (viewType.intValue() == 1 || viewType.intValue() == 4)) && !isSaveAsReport){
                            viewCompPropsMap.put("IS_GROUPED",true);
                            viewCompPropsMap.put("IS_HIDDEN",true);
                            hiddenColsMap.put(delugeName, colDispName);
                        }
			// The group-by column index is the sequence number minus the merge sub-fields of every
			// other composite field processed so far, because those sub-fields are never emitted
			// as columns. For example, sequence 7 with one earlier composite holding 2 merged
			// fields gives index 5. Only composites reached before this component are counted.
			Integer compositeHiddenFields = 0; 
			for(int itr=0; itr <compositeViewFields.size(); itr++){
			    String compositeViewCompId = compositeViewFields.get(itr).toString();
			    if(!compositeViewCompId.equals(viewCompId.toString())){
				ZCViewField zcViewField = MetaManagerBeanImpl.getInstance().getViewField(Long.parseLong(compositeViewCompId));
				compositeHiddenFields += zcViewField.getSubViewCompsMergeFileds().size();
			    }
			}
                        Integer groupBySeqNo = colSeqNo -compositeHiddenFields; 
                        // groupByColIndices must already hold groupByIDs.size() entries; set()
                        // throws IndexOutOfBoundsException on a shorter list. groupCount is the
                        // index of the first matching group-by entry.
                        groupByColIndices.set(groupCount,groupBySeqNo);
			// In C5 exports, grouping columns are remembered for the index pass after the loop.
			// They are flagged grouped only when a View_Grouping row exists.
			if(isC5ExportOrAttachment){
			    c5GrpCompList.add(groupByViewCompId);
			    logger.log(Level.SEVERE,":::::: ISGROUPBY_ENABLED VIEW SORTING ROW ::::::" + viewSortingRow);
                            if(viewSortingRow != null){
				viewCompPropsMap.put("IS_GROUPED",true);
                            }
			}
                    }
                    // appOwner counts as set only when it is non-null and not the literal text
                    // "null".
                    if(!("null".equals(appOwner))&&(appOwner != null)) {
                        hideForGridView=true;
                    }
		    // Role "2" unhides a field unless its visibility type is 3.
		    if((request.isUserInRole("2") && visibilityType != 3) ||(hideForGridView && !isHidden)){
			isHidden=false;
		    }
                    columnName=(columnName==null)?"":columnName;
                    // Non-editable columns include fields from another form, hidden fields,
                    // computed or system types, and audit, id, record-link and IP columns.
                    viewCompPropsMap.put("IS_NON_EDITABLE",(colFormID.longValue() != formID.longValue() || isHidden || formCompType.intValue() == 21||formCompType.intValue() == 24 || formCompType.intValue() == 15||formCompType.intValue() == 20 || formCompType.intValue() == 36 || formCompType.intValue() == 18 || formCompType.intValue() == 31 || columnName.equals(DataModelConstants.COLUMN_ADDEDUSER) || columnName.equals(DataModelConstants.COLUMN_ADDEDTIME) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDTIME) || FormConstants.IP_FIELDS_LIST.contains(colLabelName) || columnName.equals("RECORD_LINK_ID") || columnName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)));
                    if(formCompType.intValue()==1){
                        Row formTextFieldRow = GetRow.get(formDetailsDO, "Form_Text_Field", "FORM_COMPONENT_ID", formCompID);
                        if (formTextFieldRow != null) {
                            viewCompPropsMap.put("MAX_LENGTH", (Integer) formTextFieldRow.get("MAX_LENGTH"));
                        }
                    }
                    // Numeric types allow sums except for a column displayed exactly as "ID", and
                    // switch the search operator to 18.
                    if(formCompType.intValue()==5 || formCompType.intValue()==6 || formCompType.intValue()==7){
                        if (!"ID".equals(colDispName)) {
                            isSum = Boolean.TRUE;
                        }
                        searchOper = 18;
                        Row formNumFieldRow = GetRow.get(formDetailsDO, "Form_Number_Field", "FORM_COMPONENT_ID",formCompID);
                        viewCompPropsMap.put("DECIMAL_LENGTH",(formNumFieldRow!=null ? ((Integer)formNumFieldRow.get("DECIMAL_LENGTH")).intValue() : 0));
                        if(formCompType.intValue() == 6){
                            Row formCurFieldRow = GetRow.get(formDetailsDO, "Form_Currency", "FORM_COMPONENT_ID",formCompID);
                            int currencyFormat = (formNumFieldRow!=null ? ((Integer)formNumFieldRow.get("FORMAT")).intValue():0);
                            if(formCurFieldRow != null){
                                int Cur = (Integer) formCurFieldRow.get("CURRENCY_TYPE");
                                String currencyName = AppCreatorUtil.getCurrencyDisplay(Cur);
                                String curtype = currencyName.substring(0,3);
                                viewCompPropsMap.put("CURRENCY_TYPE",curtype);
                                viewCompPropsMap.put("CURRENCY_TYPE_INT", Cur);
                                viewCompPropsMap.put("NUMBER_FORMAT",currencyFormat);
                            }
                        }
                        if(formNumFieldRow != null){
                            viewCompPropsMap.put("MAX_LENGTH", (Integer) formNumFieldRow.get("MAX_LENGTH"));
                        }
                    }
		    // External fields expose a companion id column named label plus "_ID", e.g. "Lead"
		    // gives "Lead_ID".
		    if(formCompType.intValue()==25){
                        logger.log(Level.INFO," EXPORT DATA DEBUG formCompID :::::::" + formCompID);
                        Row formExternalRow = GetRow.get(formDetailsDO,	"Form_External_Field","FORM_COMPONENT_ID",formCompID);
                        logger.log(Level.INFO," EXPORT DATA DEBUG formExternalRow :::::::" + formExternalRow);
                        Row formExternalLinkRow = formDetailsDO.getRow("Form_External_Link_Field", formExternalRow);
                        logger.log(Level.INFO," EXPORT DATA DEBUG formExternalLinkRow :::::::" + formExternalLinkRow);
                        Row formExternalLinkFCRow = GetRow.formComponent(formDetailsDO,(Long)formExternalLinkRow.get("FORM_COMPONENT_ID"));
                        logger.log(Level.INFO," EXPORT DATA DEBUG formExternalLinkFCRow :::::::" + formExternalLinkFCRow);
                        String idColName = (String)formExternalLinkFCRow.get("COLUMN_NAME");
                        Long extFcID = (Long)formExternalLinkFCRow.get("FORM_COMPONENT_ID");
                        Integer serviceType = ((Long)formExternalRow.get("EXTERNAL_SERVICE")).intValue();
                        Integer moduleType = ((Long)formExternalRow.get("EXTERNAL_MODULE")).intValue();
                        logger.log(Level.INFO," EXPORT DATA DEBUG VIEW COMP LIST idColName :::::::" + idColName);
                        viewCompPropsMap.put("SERVICE_TYPE",serviceType);
                        viewCompPropsMap.put("MODULE_TYPE",moduleType);
                        viewCompPropsMap.put("IDLABELNAME",idColName);
                        String urlString = ZohoIntegrationUtil.constructExternalURL(serviceType, moduleType, colLabelName, colLabelName+"_ID");
                        viewCompPropsMap.put("EXTERNAL_URL",urlString);
                        if(serviceType.intValue()==1){
                            viewCompPropsMap.put("ExternalModuleString",ZohoIntegrationUtil.getCRMLinkName(moduleType));
                        }else if(serviceType.intValue()==3){
                            viewCompPropsMap.put("ExternalModuleString",ZohoIntegrationUtil.getSDPODLinkName(moduleType));
                        }
                        viewCompPropsMap.put("IDCOMPONENT_TYPE",26);
                        viewCompPropsMap.put("IDFORM_COMPONENT_ID",extFcID);
                        viewCompPropsMap.put("IDLABEL_NAME",colLabelName+"_ID");

                    }
		    else if(formCompType.intValue() == 15){
                        Row formScriptRow = GetRow.get(formDetailsDO, "Form_Script_Field", "FORM_COMPONENT_ID",formCompID);
                        String delugeType=null ;
                        if(formScriptRow != null){
                            // Formula fields without a Form_Script_Field row read their type from
                            // Form_Script_Workflow instead. Numeric results are treated like
                            // number fields.
                            delugeType = (String) formScriptRow.get("EXP_DATATYPE");
                        }else{
                            Row formScriptWorkflowRow = GetRow.get(formDetailsDO, "Form_Script_Workflow", "FORM_COMPONENT_ID",formCompID);
                            delugeType = (String) formScriptWorkflowRow.get("EXP_DATATYPE");
                        }
                        if("BIGINT".equals(delugeType) ||"DOUBLE".equals(delugeType)){
                            viewCompPropsMap.put("DECIMAL_LENGTH", "BIGINT".equals(delugeType)?0:2);
                            searchOper = 18;
                            isSum = Boolean.TRUE;
                        }
                        viewCompPropsMap.put("DELUGE_TYPE", delugeType);
                    }
                    else if(formCompType.intValue() == 9 ){
                        searchOper = -1;
                    }
                    else if(formCompType.intValue() == 8 ) {
                        Row formPhoneNumberRow = formDetailsDO.getRow("Form_Phone_Field",new Criteria(new Column("Form_Phone_Field", "FORM_COMPONENT_ID"), formCompID, 0));
                        if(formPhoneNumberRow != null){
                            String allowedCountries = (String)formPhoneNumberRow.get("ALLOWED_COUNTRIES");
                            String defaultCountry = (String)formPhoneNumberRow.get("DEFAULT_COUNTRY");
                            viewCompPropsMap.put("ALLOWEDCOUNTRIES", allowedCountries);
                            viewCompPropsMap.put("DEFAULTCOUNTRY", defaultCountry);
                        }
                    }else if(formCompType.intValue() == 10||formCompType.intValue() == 22){
                        // Date and date-time fields outside subforms set view-wide flags in
                        // viewPropsMap. hasDateField is overwritten by each such field, false when
                        // it is encrypted.
                        if(viewCompPropsMap.get("ISFORMCOMPSUBFORM")==null || !(boolean)viewCompPropsMap.get("ISFORMCOMPSUBFORM")){
                            if(formCompType.intValue() == 22)
                                viewPropsMap.put("hasDateTimeFieldOnly", true);
                            Boolean hasDateField = isEncrypted?false:true;
                            viewPropsMap.put("hasDateField",hasDateField);
                        }
                    }
                    viewCompPropsMap.put("searchOper",searchOper);
                    viewCompPropsMap.put("showSumProps",isSum);
                    viewCompPropsMap.put("showAutoFilter",(autoFilterFieldsMap.containsKey(delugeName)));
                    // The configured width plus unit replaces the raw COLUMN_WIDTH put earlier.
                    // Without a config both values become empty strings.
                    viewCompPropsMap.put("COLUMN_WIDTH_UNIT", colWidthConfigRow != null ? ""+DataModelConstants.getUnitOfWidthStr(((Integer) colWidthConfigRow.get("UNIT_OF_WIDTH")).intValue()) : "");
                    viewCompPropsMap.put("COLUMN_WIDTH", (colWidthConfigRow != null ? colWidthConfigRow.get("COLUMN_WIDTH") + DataModelConstants.getUnitOfWidthStr(((Integer) colWidthConfigRow.get("UNIT_OF_WIDTH")).intValue()) : ""));
                    // Request-level overrides are applied last, so they win over stored names, sum
                    // flags and links.
                    if(renameColMap.get(delugeName) != null){
                        viewCompPropsMap.put("DISPLAY_NAME",TranslationUtil.getRebrandValue("ReportField."+viewCompId.toString(),(String)renameColMap.get(delugeName)));
                    }
                    if(summationColMap.get(delugeName) != null){
                        viewCompPropsMap.put("IS_SUM_REQUIRED", (Boolean) summationColMap.get(delugeName));
                    }
                    if(linkviewColMap.get(delugeName) != null){
                        Long linkedTo = (Long) linkviewColMap.get(delugeName);
                        // -1 removes the link. An unknown page component leaves any existing link
                        // in place.
                        if(linkedTo.equals(-1L)){
                            viewCompPropsMap.remove("LINKED_VIEW_ID");
                            viewCompPropsMap.remove("LINKED_VIEW_APP_LINK_NAME");
                            viewCompPropsMap.remove("LINKED_VIEW_NAME");
                        }else{
                            DataObject pageCompDObj = AppCreatorUtil.getCachedPer().get("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), linkedTo, 0));
                            Row linkedPageCompRow = pageCompDObj.getRow("Page_Component");
                            if (linkedPageCompRow != null) {
                                String linkedViewAppLinkName = AppCreatorUtil.getAppLinkNameForPageCompId((Long)linkedPageCompRow.get("PAGE_COMPONENT_ID"));
                                viewCompPropsMap.put("LINKED_VIEW_ID",linkedTo);
                                viewCompPropsMap.put("LINKED_VIEW_APP_LINK_NAME",linkedViewAppLinkName);
                                viewCompPropsMap.put("LINKED_VIEW_NAME",(String)linkedPageCompRow.get("COMPONENT_NAME"));
                            }
                        }
                    }
                    Iterator conFormattingRows = viewDetailsDO.getRows("Conditional_Formatting",new Criteria(new Column("Conditional_Formatting", "VIEW_COMPONENT_ID"), viewCompId, 0));
		    List conditionalFormattingList = new ArrayList();
		    while(conFormattingRows.hasNext()) {
			Row conFormRow = (Row) conFormattingRows.next();
			Row conFormRulwRow = viewDetailsDO.getRow("Conditional_Formatting_Rule", new Criteria(new Column("Conditional_Formatting_Rule", "RULE_ID"), conFormRow.get("RULE_ID"), 0));
			String formattingOptions = "";
			if (conFormRulwRow.get("FORMATTING_STYLE") != null) {
			    formattingOptions = (String) conFormRulwRow.get("FORMATTING_STYLE");
			}
			HashMap conForHashMap = new HashMap();
			conForHashMap.put("RULE_ID",(Long) conFormRulwRow.get("RULE_ID"));
			conForHashMap.put("RULE_NAME",(String) conFormRulwRow.get("RULE_NAME"));
			conForHashMap.put("SEQUENCE_ID",(Integer) conFormRulwRow.get("SEQUENCE_NUMBER"));
			// Per-component rules follow the population switch, unlike the view-level rules above.
			if(isNewPopulation){
			    conForHashMap.put("CRITERIA_EXPRESSION_ID", (Long) conFormRulwRow.get("FILE_ID"));
			}
			else{
			    conForHashMap.put("CRITERIA_EXPRESSION_ID", (Long) conFormRulwRow.get("CRITERIA_EXPRESSION_ID"));
			}
			conForHashMap.put("FORMATTING_OPTIONS",formattingOptions);
			conditionalFormattingList.add(conForHashMap);
		    }
                    viewCompPropsMap.put("CONDITIONAL_FORMATETTING",conditionalFormattingList);
                    // Same key as for custom actions: a duplicate sequence number overwrites the
                    // earlier entry.
                    viewCompPropDetailMap.put(colSeqNo,viewCompPropsMap);
                }
            }
	    // C5 export order: quick-view layout fields first, then group fields, then the remaining
	    // field components in processing order. Components already emitted are removed by sequence
	    // number through c5FieldSeq.
	    if(isC5ExportOrAttachment){
		List c5QuickViewFields = new ArrayList();
		logger.log(Level.SEVERE,"::::::: VIEW ID LIST OF QUICK VIEW FIELDS :::::::"+c5LayoutFields.toString());
                generationOfC5ViewCompPropsList(view,c5LayoutFields,viewCompPropDetailMap,viewCompPropsList,c5QuickViewFields,c5FieldSeq,dispNameList,formCompIDList,formCompTypeList,svcIDList,true);
		List c5GroupFields = IteratorUtils.toList(view.getGroupingCompIds());
		generationOfC5ViewCompPropsList(view,c5GroupFields,viewCompPropDetailMap,viewCompPropsList,c5QuickViewFields,c5FieldSeq,dispNameList,formCompIDList,formCompTypeList,svcIDList,false);
		viewCompSeqNoList.removeAll(c5FieldSeq);
		for(int index = 0; index < viewCompSeqNoList.size(); index++){
		    HashMap viewCompPropMap = viewCompPropDetailMap.get(viewCompSeqNoList.get(index));
		    viewCompPropsList.add(viewCompPropMap);
		    dispNameList.add(viewCompPropMap.get("DISPLAY_NAME"));
		    formCompIDList.add(viewCompPropMap.get("FORM_COMPONENT_ID"));
		    formCompTypeList.add(viewCompPropMap.get("COMPONENT_TYPE"));
		    svcIDList.add(viewCompPropMap.get("SUBVIEW_COMPONENT_ID"));
		}
		logger.log(Level.INFO,":::::: CONSTRUCTED C5 QUICK_GROUP FIELDS  ::::::"+c5QuickViewFields);
		logger.log(Level.INFO,"::::::: C5 GROUP FIELDS  :::::::"+c5GrpCompList.toString());
                int c5QuickViewItr = c5QuickViewFields.size();
                // Walks the group components from last to first. A component outside the
                // quick-view list gets the quick-view count plus the running sum of group
                // positions. A component inside it gets its position in that list. For example,
                // with 3 quick-view fields and group list [a, b], where b is absent and a is at
                // position 0, b gets 3 + 1 = 4 and a gets 0. This relies on c5GrpCompList
                // positions lining up with groupByIDs positions. c5GroupFieldSeq is filled in
                // reverse group order.
                for(int grpIndex = c5GrpCompList.size()-1; grpIndex >= 0; grpIndex--){
		    ZCViewField grpViewField = view.getField(Long.parseLong(c5GrpCompList.get(grpIndex).toString()));
                    if(c5QuickViewFields.indexOf(c5GrpCompList.get(grpIndex)) == -1){
                        c5QuickViewItr += grpIndex;
                        groupByColIndices.set(grpIndex, c5QuickViewItr);
                    }else{
			groupByColIndices.set(grpIndex, c5QuickViewFields.indexOf(c5GrpCompList.get(grpIndex)));
		    }
		    c5GroupFieldSeq.add(Integer.valueOf(grpViewField.getSequenceNumber()));
		}
	    }
	    else{
		// Non-C5 output follows ascending sequence number, with actions and fields interleaved.
		Iterator<Integer> keyItr = viewCompPropDetailMap.keySet().iterator();
		while(keyItr.hasNext()){
		    int key = keyItr.next();
		    HashMap viewCompPropMap = viewCompPropDetailMap.get(key);
		    viewCompPropsList.add(viewCompPropMap);
		    dispNameList.add(viewCompPropMap.get("DISPLAY_NAME"));
		    formCompIDList.add(viewCompPropMap.get("FORM_COMPONENT_ID"));
		    formCompTypeList.add(viewCompPropMap.get("COMPONENT_TYPE"));
		    svcIDList.add(viewCompPropMap.get("SUBVIEW_COMPONENT_ID"));
		}
	    }
	    // Set last so it includes the hasRowAction flag raised while components were processed.
	    request.setAttribute("custActionConfig", custActionConfig);
        return viewCompPropsList;
    }

	/**
	 * Walks the layout field IDs in order and appends one entry per accepted field to each of
	 * viewCompPropsList, c5FieldSeq, dispNameList, formCompIDList, formCompTypeList and svcIDList,
	 * so these lists stay index-aligned.
	 */
	public static void generationOfC5ViewCompPropsList(ZCView view,
            List c5LayoutFields, SortedMap viewCompPropDetailMap,
            List viewCompPropsList, List c5QuickViewFields,
            List c5FieldSeq, List dispNameList, List formCompIDList, List formCompTypeList,
            List svcIDList,boolean needToMergeFields) throws Exception
    {
        int c5QuickViewFieldSize = c5LayoutFields.size();
        for(int qvIndex=0;qvIndex < c5QuickViewFieldSize;qvIndex++){
            Long qViewCompId = Long.parseLong(c5LayoutFields.get(qvIndex).toString());
            // ignoring duplicates
            if(!c5QuickViewFields.contains(qViewCompId))
            {
                ZCViewField viewField = view.getField(qViewCompId);
               	int qViewFieldSeqNo = viewField.getSequenceNumber();
                // viewCompPropDetailMap is keyed by the field's sequence number, not by its
                // component ID.
                HashMap viewCompPropMap = (HashMap)viewCompPropDetailMap.get(qViewFieldSeqNo);

                viewCompPropsList.add(viewCompPropMap);
                if(!viewField.isSubformMergeField())
                {
                    c5QuickViewFields.add(qViewCompId);
                }
                c5FieldSeq.add(qViewFieldSeqNo);
                dispNameList.add(viewCompPropMap.get("DISPLAY_NAME"));
                formCompIDList.add(viewCompPropMap.get("FORM_COMPONENT_ID"));
                formCompTypeList.add(viewCompPropMap.get("COMPONENT_TYPE"));
                svcIDList.add(viewCompPropMap.get("SUBVIEW_COMPONENT_ID"));
            }
        }
    }


	public static boolean isFieldAccessible(AuthModel authModel, ZCViewField zcViewField) throws Exception {
		boolean isFieldPermitted = false;
		/*
		 * Form field accessibility check is needed (to filter out the related fields from skipped components)
		 * mapping field check is needed (to check the permission for the lookup or sub form fields in related views)
		 */
		if(!zcViewField.isInLocalSubView())
		{
			ZCFormField mappingField = zcViewField.getMappingSelectField();
			isFieldPermitted = authModel.isFieldAccessible(mappingField.getFormId(),mappingField.getFormComponentId());
			// For a non-subform mapping field, the field's own permission replaces the mapping
			// result. The log only records the case where the lookup is denied but the field is
			// allowed. For a subform mapping field, the mapping permission is final.
			if(!mappingField.isSubForm()){
			if(!isFieldPermitted && authModel.isFieldAccessible(zcViewField.getForm().getFormId(), zcViewField.getFormField().getFormComponentId())){
				logger.log(Level.SEVERE, " -- RELATED FIELD LOOKUP PERMISSION DENIED -- ");
			}
				isFieldPermitted = authModel.isFieldAccessible(zcViewField.getForm().getFormId(), zcViewField.getFormField().getFormComponentId());
			}
		}
		else
		{
			isFieldPermitted = authModel.isFieldAccessible(zcViewField.getForm().getFormId(), zcViewField.getFormField().getFormComponentId());
		}
		return isFieldPermitted;
	}

	/**
	 * Rewrites the first quoted value after "src". For src='a.png?x=1' it becomes
	 * 'a.png?x=1&appLinkName=..&viewLinkName=..'. A parameter is skipped when its name already
	 * occurs anywhere in the value.
	 */
	public static String getFormulaFieldLink(String dispVal, String appLinkName, String viewLinkName, String privateLink)
			throws Exception {
		int linkStartIDX = getLinkStartIDX(dispVal, "src");
		int linkEndIDX = getLinkEndIDX(dispVal, "src");
		// A start index of 0 means no opening quote was found (-1 + 1). An end index of -1 means
		// there is no closing quote.
		if (linkStartIDX > 0 && linkEndIDX > 0) {
			String src = dispVal.substring(linkStartIDX, linkEndIDX);
			if (src.indexOf("appLinkName") == -1) {
				src = src + "&appLinkName=" + appLinkName;
			}
			if (src.indexOf("viewLinkName") == -1) {
				src = src + "&viewLinkName=" + viewLinkName;
			}
			// A literal "null" string is treated the same as a missing private link.
			if (privateLink != null && !"".equals(privateLink) && !"null".equals(privateLink)) {
				src = src + "&privateLink=" + privateLink;
			}
			// start - 1 and end + 1 cut out the old quotes, and fresh single quotes are put around
			// the new value.
			dispVal = dispVal.substring(0, linkStartIDX - 1) + "'" + src + "'" + dispVal.substring(linkEndIDX + 1);
		} else {
			logger.severe("Non parsable string");
		}
		return dispVal;
	}

	/**
	 * Returns the index just after the first quote that follows linkType, or 0 when there is none.
	 */
	public static int getLinkStartIDX(String dispVal,String linkType) throws Exception {
		int srcStartIDX = dispVal.indexOf(linkType);
		int linkStartIDX = dispVal.indexOf("'", srcStartIDX) + 1;
		return linkStartIDX;
	}

	public static int getLinkEndIDX(String dispVal,String linkType) throws Exception {
		int srcStartIDX = dispVal.indexOf(linkType);
		int linkStartIDX = dispVal.indexOf("'", srcStartIDX) + 1;
		int linkEndIDX = dispVal.indexOf("'", linkStartIDX);
		return linkEndIDX;
	}

	public static String getDelugeName(DataObject formDetailsDO,
			DataObject viewDetailsDO, Row formCompRow, Row subViewCompRow)
			throws Exception {
		String delugeName = (String) formCompRow.get("LABEL_NAME");
		Long subViewID = (Long) subViewCompRow.get("SUBVIEW_ID");
		Row subViewPathRow = viewDetailsDO.getRow("SubView_Path",
				new Criteria(new Column("SubView_Path",
						"REFERENCE_SUBVIEW_ID"), subViewID,
						0));
		if (subViewPathRow != null) {
			// When the subview is reached through a path, the name is qualified by the mapping
			// select field's label, as in "Customer.Name".
			Long mappingCompFCID = (Long) (subViewPathRow
					.get("MAPPING_SELECT_COMPONENT"));
			Row mappingCompFCRow = formDetailsDO.getRow("Form_Component",
					new Criteria(new Column("Form_Component",
							"FORM_COMPONENT_ID"), mappingCompFCID,
							0));
			String mappingCompFCName = (String) (mappingCompFCRow
					.get("LABEL_NAME"));
			delugeName = mappingCompFCName + "." + delugeName;
		}
		return delugeName;
	}

	public static boolean setTemplateName(Long templateId, Long viewId, String templateName) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(
				new Table("Custom_Layout_Templates"));
		selQuery.addSelectColumn(new Column(null, "*"));
		Criteria viewIdCriteria = ZCCriteria.get(new Column(
				"Custom_Layout_Templates", "VIEW_ID"), viewId,
				0);
		selQuery.setCriteria(viewIdCriteria);
		DataObject templateDetailsDO = ZohoCreatorUtil.getPersistence().get(
				selQuery);
		boolean isLayoutNamePresent = false;
		Criteria displayNameCriteria = ZCCriteria.get(new Column(
				"Custom_Layout_Templates", "TEMPLATE_NAME"), templateName,
				0);
		Row templateRow = templateDetailsDO.getRow(
				"Custom_Layout_Templates", displayNameCriteria);
		// A name already used by any template of this view, including this one, blocks the rename,
		// and true is returned.
		if (templateRow != null) {
			isLayoutNamePresent = true;
		} else {
			Criteria templateIdCriteria = ZCCriteria.get(new Column(
					"Custom_Layout_Templates", "TEMPLATE_ID"), templateId,
					0);
			Row customLayoutTemplateRow = templateDetailsDO.getRow(
					"Custom_Layout_Templates", templateIdCriteria);
			customLayoutTemplateRow.set("TEMPLATE_NAME", templateName);
			templateDetailsDO.updateRow(customLayoutTemplateRow);
			ZohoCreatorUtil.getPersistence().update(templateDetailsDO);
		}
		// update the tracking information
		ReportBuilderUtil.updateTrackingInfo(viewId);
		return isLayoutNamePresent;
	}

	public static void deleteCustomTemplate(Long templateId, Long viewId) throws Exception {
		Criteria criteria = ZCCriteria.get(new Column(
				"Custom_Layout_Templates", "VIEW_ID"), viewId,
				0);
		// Both IDs must match, so only that view's template row is removed.
		criteria = criteria.and(ZCCriteria.get(new Column(
				"Custom_Layout_Templates", "TEMPLATE_ID"), templateId,
				0));
		ZohoCreatorUtil.getPersistence().delete(criteria);
	}

	public static String formatMultiselectData(String multiSelectVal,
			Integer viewType) {
		int openBracIDX = multiSelectVal.indexOf("[");
		int closedBracIDX = multiSelectVal.lastIndexOf("]");
		// Brackets are stripped only when "[" is the first character and "]" the last. Otherwise
		// the input is returned unchanged.
		if (openBracIDX == 0 && closedBracIDX == multiSelectVal.length() - 1) {
			openBracIDX++;
			multiSelectVal = multiSelectVal.substring(openBracIDX,
					multiSelectVal.length() - 1);
			// For view type 4, values are trimmed and each is followed by a comma, e.g. "[ a , b
			// ]" becomes "a,b,".
			if (viewType == 4) {
				String[] dispValArr = multiSelectVal.split(",");
				String newDispVal = "";
				for (int valCount = 0; valCount < dispValArr.length; valCount++) {
					newDispVal = newDispVal.trim()
							+ dispValArr[valCount].trim() + ",";
				}
				multiSelectVal = newDispVal;
			}
		}
		return multiSelectVal;
	}

	public static String formatMultiselectDataWithSeparator(List multiSelectValList, String delimiter,boolean needToDecode) {
		StringBuffer strBuffer = new StringBuffer();
		Iterator itr = multiSelectValList.iterator();
		while (itr.hasNext()) {
			String temp = needToDecode ? AppCreatorUtil
					.replaceSpecialHtmlChars(itr.next().toString()) : itr
					.next().toString();
			if (strBuffer.length() == 0) {
				strBuffer.append(temp);
			} else {
				strBuffer.append(delimiter);
				strBuffer.append(temp);
			}
		}
		return strBuffer.toString();
	}
	
	public static void setExportHeaders(HttpServletResponse response, String fileName, String ftype,
			HttpServletRequest request) {
		response.setHeader("Cache-Control", "private");
		// addHeader keeps the earlier value, so two Cache-Control values are sent.
		response.addHeader("Cache-Control", "max-age=0");
		response.setCharacterEncoding("UTF-8");
		if (fileName != null && ftype != null) {
			String usragnt = request.getHeader("user-agent");
			// Firefox, except "Firefox/8.0", gets the filename* form. Nothing is set unless both
			// name and type are given.
			if (usragnt != null && usragnt.indexOf("Firefox") != -1 && usragnt.indexOf("Firefox/8.0") == -1)
			{
				response.setHeader("Content-Disposition", "attachment;filename*=\"" + encodeExportFileName(fileName) + "."
						+ ftype + "\"");
			} else {
				response.setHeader("Content-Disposition", "attachment;filename=\"" + encodeExportFileName(fileName) + "."
						+ ftype + "\"");
			}
		}
	}
	
	public static String encodeExportFileName(String fileName)
	{
	   try{
		   if(fileName != null){
		   // URLEncoder turns spaces into "+". Hiding them behind a letters-and-underscore token,
		   // which it leaves alone, keeps real spaces, so "my a&b" becomes "my a%26b". Input
		   // already containing that token also ends up with a space there.
		   fileName = fileName.replace(" ","zc_fileName_space");
		   fileName = URLEncoder.encode(fileName,"UTF-8");
		   fileName = fileName.replace("zc_fileName_space", " ");
		   }
	   }
	   catch (UnsupportedEncodingException ioExcep) {
		   logger.log(Level.INFO, ioExcep.getMessage());
	   }
	return fileName;
	}

	public static String setTableAliasForCriteria(DataObject formDetailsDO,
			Long formID, String critColName, HashMap tableAliasNameVsPathObj) throws Exception {
		Row formRow = formDetailsDO.getRow("Form", new Criteria(new Column(
				"Form", "FORM_ID"), formID, 0));
		String nViewName = (String) formRow.get("TABLE_NAME");
		List formCompDet = getFormCompDetailsFromDelugeName(critColName,
				formDetailsDO, formID);
		Integer mappingCompType = 0;
		// The first entry is -1 when the deluge name has no mapping component, and the type then
		// stays 0.
		if (((Long) formCompDet.get(0)).longValue() != -1L) {
			Row mappingFCRow = formDetailsDO.getRow("Form_Component",
					new Criteria(new Column("Form_Component",
							"FORM_COMPONENT_ID"), formCompDet.get(0),
							0));
			mappingCompType = (Integer) mappingFCRow.get("COMPONENT_TYPE");
		}
		DataObject pathDobj = DataAccess.constructDataObject();
		String tableAliasName = null;
		if (mappingCompType == 33 || mappingCompType == 34) {
			String alTableName = AppCreatorUtil.getALTableName(mappingCompType);
			// Types 33 and 34 get an alias of the form "<componentId>_<table>".
			tableAliasName = formCompDet.get(0) + "_" + alTableName;
		} else {
			if (critColName.indexOf(".") != -1) {
				// Only the part before the first dot names the path, e.g. "Customer.Name" gives
				// "Customer".
				critColName = critColName.substring(0, critColName.indexOf("."));
			}
			tableAliasName = getTableAliasFromDelugeName(critColName,
					(formID).toString(), pathDobj);
		}
		logger.log(Level.INFO,"tableAlias while setTableAliasForCriteria ::: " + tableAliasName + "    tableName ::: " + formID);
		// A later call with the same alias replaces the stored path object.
		tableAliasNameVsPathObj.put(tableAliasName,pathDobj);
		return tableAliasName;
	}

	public static Criteria getCriteriaForMultiSelect(DataObject formDetailsDO,
			Row formSelOptionRow, String critTableName, String critColName,
			String critVal, int searchOperator, int critFcType,
			HashMap tableAliasNameVsPathObj, String delugeName, Long formID, String dateFormat, String timeZone) throws Exception {
		Long formCompID = (Long) formSelOptionRow.get("FORM_COMPONENT_ID");
		Long refFormCompID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
		Row formCompRow = formDetailsDO.getRow("Form_Component", new Criteria(
				new Column("Form_Component", "FORM_COMPONENT_ID"),
				formCompID, 0));
		Row refFormCompRow = formDetailsDO.getRow("Form_Component", new Criteria(
				new Column("Form_Component", "FORM_COMPONENT_ID"),
				refFormCompID, 0));
		// The referenced component and its form may come from the Rel_FC_FSO tables instead of
		// Form_Component and Form.
		if(refFormCompRow == null){
			refFormCompRow = formDetailsDO.getRow("Rel_FC_FSO", new Criteria(
				new Column("Rel_FC_FSO", "FORM_COMPONENT_ID"),
				refFormCompID, 0));
		}
		Row formRow = formDetailsDO.getRow("Form", formCompRow);
		Row refFormRow = formDetailsDO.getRow("Form", refFormCompRow);
		if(refFormRow == null){
			refFormRow = formDetailsDO.getRow("Rel_FC_FSO_Form", refFormCompRow);
		}
		String baseTableName = (String) formRow.get("TABLE_NAME");
		String refTableName = (String) refFormRow.get("TABLE_NAME");
		// Only the first primary-key column is used, so both tables are assumed to have
		// single-column keys.
		String baseTablePKName = (String) MetaDataUtil.getTableDefinitionByName(baseTableName).getPrimaryKey().getColumnList().get(0);
		String critTablePKName = (String) MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0);

		String mappingTableName = (String) formSelOptionRow.get("TABLE_NAME");
		String mappingTableAlias = mappingTableName + "Alias";
		Criteria parentCrit =new Criteria(new Column(
				critTableName, critColName), critVal,
				getMultiSelectQCForParent(searchOperator),false);
		// critVal holds "from;to", e.g. "10;20" gives from "10" and to "20". Without a ';' the
		// substring call throws. The condition holds for every field type except 7.
		if (searchOperator == 58) {
			if (critFcType == 5 || critFcType == 6 || critFcType != 7) {
				String fromVal = critVal
						.substring(0, critVal.indexOf(";"));
				String toVal = critVal.substring(critVal
						.indexOf(";") + 1);
				parentCrit = new Criteria(new Column(
						critTableName, critColName), fromVal,
						4, false);
				parentCrit = parentCrit.and(new Criteria(new Column(
						critTableName, critColName), toVal,
						6, false));
			}
		}
		if (critFcType == 10 || critFcType == 22
				|| critFcType == 30 || critFcType == 9) {
			// These field types go through getCriteriaForOperator, with operators 19, 29 and 27
			// mapped onto 18, 30 and 26.
			int oper = searchOperator;
			if(searchOperator==19){
				oper = 18;
			}
			else if(searchOperator == 29){
				oper  = 30;
			}
			else if(searchOperator == 27){
				oper = 26;
			}
			parentCrit = getCriteriaForOperator(critTableName, critColName, critVal, oper, critFcType, null, formCompID, dateFormat, timeZone);
			logger.log(Level.INFO,"\n\n\nDate Field Criteria " + parentCrit);
		}

		Connection conn = null;
		DataSet dataSet = null;
		List baseTablePKList = new ArrayList();
		SelectQuery dataQuery = new SelectQueryImpl(new Table(baseTableName));
		dataQuery.addSelectColumn(new Column(baseTableName, baseTablePKName));
		dataQuery.addSelectColumn(new Column(critTableName, critTablePKName));
		dataQuery.addSelectColumn(new Column(mappingTableName, "*"));
		dataQuery.addJoin(new Join(baseTableName, mappingTableName,
				new String[] { baseTablePKName },
				new String[] { baseTablePKName }, 2));
		dataQuery.addJoin(new Join(mappingTableName, critTableName,
				new String[] { critTablePKName },
				new String[] { critTablePKName }, 1));
		// For 18 and 19 the mapping table is joined to itself under the alias, so all options of a
		// base record can be compared in the default branch.
		if (searchOperator == 18 || searchOperator == 19) {
			dataQuery.addSelectColumn(new Column(mappingTableAlias, baseTablePKName));
			dataQuery.addSelectColumn(new Column(mappingTableAlias, critTablePKName));
			dataQuery.addJoin(new Join(new Table(mappingTableName),
					new Table(mappingTableName, mappingTableAlias),
					new String[] { baseTablePKName },
					new String[] { baseTablePKName }, 2));
		} else if (searchOperator == 29 || searchOperator == 30) {
			if (critFcType != 9
					&& critFcType != 30
					&& critFcType != 22
					&& critFcType != 10
					&& critFcType != 5
					&& critFcType != 6
					&& critFcType != 7
					&& critFcType != 31) {
				// Besides the operator's own match, a row is also accepted when the column equals
				// "".
				parentCrit = parentCrit.or(new Criteria(new Column(
						critTableName, critColName), "",
						getMultiSelectQCForParent(searchOperator)));
			}
		}
		else if ((searchOperator == 49 || searchOperator == 50) && critFcType == 15) {
			if(searchOperator==49){
				parentCrit = new Criteria(new Column(
						critTableName, critColName), Boolean.valueOf(true),
						getMultiSelectQCForParent(searchOperator));
			}
			else if(searchOperator==50){
				parentCrit = new Criteria(new Column(
						critTableName, critColName), Boolean.valueOf(false),
						getMultiSelectQCForParent(searchOperator));
			}
		}
		dataQuery.setCriteria(parentCrit);
		logger.log(Level.INFO,"\n\n\n\nCriteria For Multi Select " + dataQuery + " " + critFcType + " " + searchOperator);
		switch (searchOperator) {
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
			// query the database directly, grouped by the base table's primary key
			try {
				RelationalAPI relAPI = RelationalAPI.getInstance();
				conn = relAPI.getConnection();
				GroupByClause pkGroupByCaluse = new GroupByClause(
						new ArrayList<Column>() {
							{
								add(Column.getColumn(baseTableName,
										baseTablePKName));
							}

						});
				dataQuery.setCriteria(parentCrit);
				dataQuery.setGroupByClause(pkGroupByCaluse);
				dataSet = relAPI.executeQuery(dataQuery, conn);
				while (dataSet.next()) {
					Long baseTablePKValue = (Long) dataSet.getValue(baseTablePKName);
					if (!baseTablePKList.contains(baseTablePKValue)) {
						baseTablePKList.add(baseTablePKValue);
					}
				}
			} finally {
				if (conn != null) {
					conn.close();
				}
				if (dataSet != null) {
					dataSet.close();
				}
			}
			break;
		default:
			DataObject mappingDataDO = AppCreatorUtil.getCachedPer().get(dataQuery);
			IndexedDO indexedDO = new IndexedDO(mappingDataDO);
			Iterator refTableItr = indexedDO.getRows(critTableName);
			while (refTableItr.hasNext()) {
				Row critTableRow = (Row) refTableItr.next();
				Iterator mappingRowItr = indexedDO.getRows(mappingTableName,
						critTablePKName, critTableRow.get(critTablePKName));
				while (mappingRowItr.hasNext()) {
					Row mappingTableRow = (Row) mappingRowItr.next();
					Long baseTablePKValue = (Long) mappingTableRow.get(baseTablePKName);
					Long critTablePKValue = (Long) mappingTableRow.get(critTablePKName);
					Boolean addBaseTablePK = Boolean.TRUE;
					// A base record is kept only if every aliased mapping row for it points at the
					// same option as this row. With no alias join, this loop finds nothing and
					// every match is kept, possibly more than once.
					Iterator<Row> iter = indexedDO.getRows(mappingTableAlias, baseTablePKName, baseTablePKValue);
					while (iter.hasNext()) {
						Row mappingRow = iter.next();
						if (!mappingRow.get(critTablePKName).equals(critTablePKValue)) {
							addBaseTablePK = Boolean.FALSE;
							break;
						}
					}
					if (addBaseTablePK) {
						baseTablePKList.add(baseTablePKValue);
					}
				}
			}
			break;
		}
		String tableName = baseTableName;
		String aliasTableName = setTableAliasForCriteria(formDetailsDO, formID, delugeName, tableAliasNameVsPathObj);
		// The alias is used only when it contains the base table name. Otherwise the criteria stay
		// on the base table.
		if(aliasTableName != null && aliasTableName.contains(tableName)){
			tableName = aliasTableName;
		}
		return new Criteria(
				new Column(tableName, baseTablePKName),
				AppCreatorUtil.getPrimitiveLongArray(baseTablePKList),
				getMultiSelectQCForChild(searchOperator));
	}

	/**
	 * Maps a search operator to the query constant used on the parent side of a multi-select
	 * match. 26 and 27 share 12, 29 and 30 share 1, and any other operator gives 0.
	 */
	public static int getMultiSelectQCForParent(int searchOperator)
	{
		switch (searchOperator) 
		{
		case 20:
			return 7;

		case 21:
			return 5;

		case 22:
			return 6;

		case 23:
			return 4;

		case 24:
			return 10;

		case 25:
			return 11;

		case 26:
		case 27:
			return 12;

		case 28:
			return 2;

		case 29:
		case 30:
			return 1;
		}
		return 0;
	}
	
	/**
	 * 29, 27 and 19 give 9 and every other operator gives 8, including ones unknown here.
	 */
	public static int getMultiSelectQCForChild(int searchOperator)
	{
		if (searchOperator == 29 || 
				searchOperator == 27 ||
				searchOperator == 19)
		{
			return 9;
		}
		return 8;
	}
	
	/**
	 * Unlisted operators, among them 26, 29 and 30, keep the default 12. Operator 27 gives 13 here
	 * but 12 in getMultiSelectQCForParent.
	 */
	public static int getQueryConstant(int searchOperator)
	{
		int queryConstant = 12;

		switch (searchOperator) 
		{
		case 18:
			queryConstant = 0;
			break;

		case 19:
			queryConstant = 1;
			break;

		case 20:
			queryConstant = 7;
			break;

		case 21:
			queryConstant = 5;
			break;

		case 22:
			queryConstant = 6;
			break;

		case 23:
			queryConstant = 4;
			break;

		case 24:
			queryConstant = 10;
			break;

		case 25:
			queryConstant = 11;
			break;

		case 27:
			queryConstant = 13;
			break;

		case 28:
			queryConstant = 2;
			break;
		}
		return queryConstant;
	}

	public static JSONArray getResponseJSON(HashMap successHash, HashMap failureHash, String succMsg) throws Exception
	{
		return getResponseJSON(successHash, failureHash, succMsg, "");
	}

	/**
	 * Entries appear in a fixed order: success message, duration, successList, errorList. Each is
	 * added only when non-empty. Both maps must be non-null.
	 */
	public static JSONArray getResponseJSON(HashMap successHash, HashMap failureHash, String succMsg, String succMsgDuration) throws Exception
	{
		JSONArray responseArr = new JSONArray();
		if(succMsg != null && !"".equals(succMsg))
		{
			JSONObject succObj = new JSONObject();
			succObj.put("success", succMsg);
			responseArr.put(succObj);
		}
		if(succMsgDuration != null && !"".equals(succMsgDuration))
        {
            JSONObject succMsgDurationObj = new JSONObject();
            succMsgDurationObj.put("successMsgDuration", succMsgDuration);
            responseArr.put(succMsgDurationObj);
        }
		if(!successHash.isEmpty())
		{
			JSONObject succListObj = new JSONObject();
			succListObj.put("successList", getJSONArr(successHash));
			responseArr.put(succListObj);
		}
		if(!failureHash.isEmpty())
		{
			JSONObject errListObj = new JSONObject();
			errListObj.put("errorList", getJSONArr(failureHash));
			responseArr.put(errListObj);
		}
		return responseArr;
	}

	private static JSONArray getJSONArr(HashMap recordsHash) throws Exception
	{
		JSONArray recordsJSONArr = new JSONArray();
		Set recLinkIDs = recordsHash.keySet();
		Iterator recLinkIDItr = recLinkIDs.iterator();
		while(recLinkIDItr.hasNext())
		{
			JSONArray recordJSONArr = new JSONArray();
			// Records come out in HashMap iteration order, not insertion order.
			String recLinkID = ""+recLinkIDItr.next();
			// Keys are turned into text and parsed back, so every key must be a Long. A
			// non-numeric key throws NumberFormatException, and a numeric key of another type
			// finds no entry and fails on the null map below.
			HashMap resultHash = (HashMap)recordsHash.get(Long.parseLong(recLinkID));
			Set resultKeySet = resultHash.keySet();
			Iterator resultKeyItr = resultKeySet.iterator();
			while(resultKeyItr.hasNext())
			{
				String key = (String)resultKeyItr.next();
                JSONObject keyValJSONObj = new JSONObject();
				keyValJSONObj.put(key, resultHash.get(key));
				recordJSONArr.put(keyValJSONObj);
			}
			JSONObject eachRecJSONObj = new JSONObject();
			// Each record becomes {"<recLinkID>": [{key: value}, ...]}, one single-entry object
			// per field.
			eachRecJSONObj.put(recLinkID, recordJSONArr);
			recordsJSONArr.put(eachRecJSONObj);
		}
		return recordsJSONArr;
	}
	
	/**
	 * dispVal is read only when formCompType is 15, so a null dispVal fails only for that type.
	 */
	public static boolean isThumbNailField(String dispVal, int formCompType) throws Exception
	{
		boolean isThumbNailField = false;
		if((formCompType == 15) && dispVal.indexOf("<img") != -1)
		{
			int linkStartIDX = ViewUtil.getLinkStartIDX(dispVal, "src");
			int linkEndIDX = ViewUtil.getLinkEndIDX(dispVal, "src");
			// Both indexes must be above 0 before substring is taken.
			if(linkStartIDX > 0 && linkEndIDX > 0)
			{
				String src = dispVal.substring(linkStartIDX,linkEndIDX);
				if(src.indexOf("/DownloadFile.do") != -1)
				{
					isThumbNailField = true;
				}
			}
		}
		return isThumbNailField;
	}
	
	/**
	 * columndataType must be non-null.
	 */
	public static String correctDateValue(String columndataType, String pickListValue, String formatDate, 
			String frmTZone, String toTZone)
	{
		String dateValueTable="";

		dateValueTable=pickListValue;
		Timestamp ts = DateTimeUtil.getDateAndTimeObject(dateValueTable, formatDate);

		// DATE values are formatted without time and skip the time-zone conversion.
		if (columndataType.equals("DATE"))
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			pickListValue= sdf.format(new java.sql.Date(ts.getTime()));

		}
		else 
		{
			// Other types are shifted from frmTZone to toTZone before formatting.
			ts = DateTimeUtil.convertTimeZone(ts, frmTZone, toTZone);
			
			SimpleDateFormat sdf= new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");

			// SimpleDateFormat works on the underlying millis, so the time part is kept although
			// the value is wrapped in java.sql.Date. The text is rendered in the JVM default zone.
			pickListValue= sdf.format(new java.sql.Date(ts.getTime()));   

		}

		return pickListValue;
	}
	
	public static SelectQuery getViewQueryForReports(WebApplication webApplication, Long viewID)
	throws Exception
	{
		return getQueryForView(webApplication, viewID, true);
	}

	public static SelectQuery getQueryForView(WebApplication webApplication, Long viewID)
	throws Exception
	{
		return getQueryForView(webApplication, viewID, false);
	}

	/**
	 * Builds the select query for a view, adding joins for lookup and composite fields. forReports
	 * limits lookups to type 12.
	 */
	protected static SelectQuery getQueryForView(WebApplication webApplication, Long viewID, boolean forReports)
	throws Exception
	{
		try 
		{
			View view = (View)webApplication.getPageComponent(viewID);
			SelectQuery viewQuery = new SelectQueryImpl(new Table(view.form.tableName));

			viewQuery.addSelectColumn(new Column(view.form.tableName, "RECORD_LINK_ID"));
			viewQuery.addSelectColumn(new Column(view.form.tableName, view.form.getPrimaryKey()));
			// New forms select only ADDED_USER_ID. Older forms select ADDED_USER, and also
			// ADDED_USER_ID when migrated.
			boolean isNewForm = FormUtil.isNewForm(viewID, true); 
			if(!isNewForm)
            {
            if(FormUtil.isMigratedForm(viewID, true))
            {
			    viewQuery.addSelectColumn(new Column(view.form.tableName, "ADDED_USER_ID"));
            }
			  viewQuery.addSelectColumn(new Column(view.form.tableName, "ADDED_USER"));	
            }
            else
            {
               viewQuery.addSelectColumn(new Column(view.form.tableName, "ADDED_USER_ID"));	
            }
			List<String> alTableAliasList = new ArrayList<String>();
			Iterator viewComponentItr = view.viewComponents.iterator();
			while (viewComponentItr.hasNext()) 
			{
				ViewComponent viewComponent = (ViewComponent)viewComponentItr.next();
				FormComponent formComponent = viewComponent.formComponent;
				if (viewComponent.viewOrder == 1)
				{
					// sub-field of a composite field, read from its own table joined on the parent column
					if (formComponent.seqNo == -2104) 
					{
						FormComponent parenteFC = formComponent.compositeParent;
						String alTableName = AppCreatorUtil.getALTableName(parenteFC.componentType);
						// The parent component id is part of the alias, so two composite fields of
						// the same type get separate joins.
						String alTableAlias = parenteFC.formComponentID + "_" + alTableName;
						// alTableAliasList keeps each composite table joined once, even when
						// several of its sub-fields are in the view.
						if(!alTableAliasList.contains(alTableAlias))
						{	
							Join groupFieldJoin = new Join(
									view.form.tableName, alTableName, new String[]{parenteFC.columnName}, new String[]{alTableName+"_PK"}, view.form.tableName, alTableAlias, 1);
							viewQuery.addJoin(groupFieldJoin);
							viewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));
							viewQuery.addSelectColumn(new Column(view.form.tableName, parenteFC.columnName));
							alTableAliasList.add(alTableAlias);	
						}    
						viewQuery.addSelectColumn(new Column(alTableAlias, formComponent.columnName));
					}
					else
					{
						if (formComponent.componentType == 12 || formComponent.componentType == 13)
						{
							// For reports, type 13 lookups are skipped and only type 12 is kept.
							if(forReports && formComponent.componentType != 12)
							{
								continue;
							}
							if(view.form.aliasedFormComponents.contains(formComponent.formComponentID))
							{
								// This writes the alias onto the shared component object, so later
								// reads of refFormTableAlias see the prefixed alias.
								formComponent.refFormTableAlias = formComponent.formComponentID + "_" + formComponent.refFormComponent.form.tableName;
							}
							boolean addRefFormColumns = false;
							// The first lookup that uses this alias adds the mapping-table and
							// referenced-form joins. A later one only needs its display column,
							// and only if that column is not already selected.
							if(!hasTableInQuery(viewQuery.getTableList(), formComponent.refFormTableAlias))
							{
								addRefFormColumns = true;
								viewQuery.addSelectColumn(new Column(formComponent.mappingTableName, "*"));
								viewQuery.addSelectColumn(
										new Column(formComponent.refFormTableAlias, formComponent.refFormComponent.form.getPrimaryKey()));
								viewQuery.addJoin(new Join(view.form.tableName, formComponent.mappingTableName,
										new String[]{formComponent.form.getPrimaryKey()}, new String[]{formComponent.form.getPrimaryKey()}
								, 1));
								viewQuery.addJoin(new Join(new Table(formComponent.mappingTableName), 
										new Table(formComponent.refFormComponent.form.tableName, formComponent.refFormTableAlias),
										new String[]{formComponent.refFormComponent.form.getPrimaryKey()},new String[]{formComponent.refFormComponent.form.getPrimaryKey()}
								, 1));
							}
							else if(!hasColumnInQuery(viewQuery.getSelectColumns(), formComponent.refFormTableAlias, formComponent.refFormComponent.columnName))
							{
								addRefFormColumns = true;
							}
							if(addRefFormColumns)
							{
								viewQuery.addSelectColumn(new Column(formComponent.refFormTableAlias, formComponent.refFormComponent.columnName));
								if(formComponent.combinedLookupCompList.size() > 0)
							   	{
							   		for(int comps = 0; comps < formComponent.combinedLookupCompList.size(); comps++)
							   		{
							   			Map<String, Object> advDispCompProps = formComponent.combinedLookupCompList.get(comps);
							   			// Only a value whose text is "true" (any case) counts as
							   			// composite. A missing or other value means a plain column
							   			// of the referenced form.
							   			boolean isCompositeField = advDispCompProps.get("ISCOMPOSITE") != null ? Boolean.valueOf(""+advDispCompProps.get("ISCOMPOSITE")).booleanValue() : false;
							   			if(isCompositeField)
							   			{
							   				String alTableAlias = (String) advDispCompProps.get("ALTABLEALIAS");
							   				String alTableName = (String) advDispCompProps.get("ALTABLENAME");
							   				String parentColumn = (String) advDispCompProps.get("PARENTCOLUMN");
							   				if(!alTableAliasList.contains(alTableAlias))
							   				{	
							   					Join groupFieldJoin = new Join(
							   						formComponent.refFormTableAlias, alTableName, new String[]{parentColumn}, 
							   						new String[]{alTableName+"_PK"}, formComponent.refFormTableAlias, 
							   							alTableAlias, 1);
							   					viewQuery.addJoin(groupFieldJoin);
							   					viewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));
							   					viewQuery.addSelectColumn(new Column(formComponent.refFormTableAlias, parentColumn));
							   					alTableAliasList.add(alTableAlias);	
							   				}
							   				viewQuery.addSelectColumn(new Column(alTableAlias, (String) advDispCompProps.get("COLUMN_NAME")));
							   			}
							   			else
							   			{
											viewQuery.addSelectColumn(new Column(formComponent.refFormTableAlias, (String) advDispCompProps.get("COLUMN_NAME")));
							   			}
							   		}
							   	}
							}
						}
						else
						{
							viewQuery.addSelectColumn(new Column(view.form.tableName, formComponent.columnName));
						}
					}
				}
				else 
				{
					// A view order other than 1 means the field comes from another form, reached
					// through the lookup named by mappingSelectComponent.
					FormComponent mappingFormComponent = view.form.getFormComponent(viewComponent.mappingSelectComponent);
					// For reports, fields reached through a lookup whose type is not 12 are
					// dropped entirely.
					if(forReports && mappingFormComponent.componentType != 12)
					{
						continue;
					}
					if(view.form.aliasedFormComponents.contains(viewComponent.mappingSelectComponent))
					{
						mappingFormComponent.refFormTableAlias = mappingFormComponent.formComponentID + "_" + mappingFormComponent.refFormComponent.form.tableName;
					}
					if(!hasTableInQuery(viewQuery.getTableList(), mappingFormComponent.refFormTableAlias)){
						viewQuery.addSelectColumn(new Column(mappingFormComponent.mappingTableName, "*"));
						viewQuery.addSelectColumn(
								new Column(mappingFormComponent.refFormTableAlias, mappingFormComponent.refFormComponent.form.getPrimaryKey()));
						viewQuery.addJoin(new Join(view.form.tableName, mappingFormComponent.mappingTableName,
								new String[]{mappingFormComponent.form.getPrimaryKey()}, 
								new String[]{mappingFormComponent.form.getPrimaryKey()}
						, 1));
						viewQuery.addJoin(new Join(new Table(mappingFormComponent.mappingTableName), 
								new Table(mappingFormComponent.refFormComponent.form.tableName, mappingFormComponent.refFormTableAlias),
								new String[]{mappingFormComponent.refFormComponent.form.getPrimaryKey()}, 
								new String[]{mappingFormComponent.refFormComponent.form.getPrimaryKey()}
						, 1));
					}
					if (formComponent.seqNo == -2104) 
					{

						FormComponent parenteFC = formComponent.compositeParent;
						String alTableName = AppCreatorUtil.getALTableName(parenteFC.componentType);
						// The outer lookup id is added so the same composite field reached through
						// different lookups gets distinct joins.
						String alTableAlias = mappingFormComponent.formComponentID+"_" + parenteFC.formComponentID + "_" + alTableName;
						if(!alTableAliasList.contains(alTableAlias))
						{
							Join groupFieldJoin = new Join(
									mappingFormComponent.refFormTableAlias, alTableName, new String[]{parenteFC.columnName}, 
									new String[]{alTableName+"_PK"}, mappingFormComponent.refFormTableAlias, alTableAlias, 1);
							viewQuery.addJoin(groupFieldJoin);
							viewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));
							viewQuery.addSelectColumn(new Column(mappingFormComponent.refFormTableAlias, parenteFC.columnName));
							alTableAliasList.add(alTableAlias);	
						}    
						viewQuery.addSelectColumn(new Column(alTableAlias, formComponent.columnName));
					}
					else
					{
						if (formComponent.componentType == 12 || formComponent.componentType == 13)
						{
							if(forReports && formComponent.componentType != 12)
							{
								continue;
							}
							// Nested lookup aliases carry the outer lookup's id, so the same
							// lookup reached through two parents gets separate joins. Example:
							// mapping component 5, component 7, referenced component 9 give
							// "5_7_9" and mapping alias "5_7_Vs_9".
							formComponent.refFormTableAlias = mappingFormComponent.formComponentID+"_" + formComponent.formComponentID+"_"+formComponent.refFormComponentID;
							formComponent.mappingTableAlias = mappingFormComponent.formComponentID + "_" + formComponent.formComponentID+"_Vs_"+formComponent.refFormComponentID;
							boolean addRefFormColumns = false;
							if(!hasTableInQuery(viewQuery.getTableList(), formComponent.refFormTableAlias))
							{
								addRefFormColumns = true;
								viewQuery.addSelectColumn(new Column(formComponent.mappingTableAlias, "*"));
								viewQuery.addSelectColumn(
										new Column(formComponent.refFormTableAlias, formComponent.refFormComponent.form.getPrimaryKey()));
								viewQuery.addJoin(new Join(
										new Table( formComponent.form.tableName, mappingFormComponent.refFormTableAlias), 
										new Table( formComponent.mappingTableName, formComponent.mappingTableAlias),
										new String[]{formComponent.form.getPrimaryKey()}, 
										new String[]{formComponent.form.getPrimaryKey()}
								, 1));
								viewQuery.addJoin(new Join(
										new Table(formComponent.mappingTableName, formComponent.mappingTableAlias), 
										new Table(formComponent.refFormComponent.form.tableName, formComponent.refFormTableAlias),
										new String[]{formComponent.refFormComponent.form.getPrimaryKey()},
										new String[]{formComponent.refFormComponent.form.getPrimaryKey()}
								, 1));
							}
							else if(!hasColumnInQuery(viewQuery.getSelectColumns(), formComponent.refFormTableAlias, formComponent.refFormComponent.columnName))
							{
								addRefFormColumns = true;
							}
							if(addRefFormColumns)
							{
								viewQuery.addSelectColumn(new Column(formComponent.refFormTableAlias, formComponent.refFormComponent.columnName));
								if(formComponent.combinedLookupCompList.size() > 0)
							   	{
							   		for(int comps = 0; comps < formComponent.combinedLookupCompList.size(); comps++)
							   		{
							   			Map<String, Object> advDispCompProps = formComponent.combinedLookupCompList.get(comps);
							   			boolean isCompositeField = advDispCompProps.get("ISCOMPOSITE") != null ? Boolean.valueOf(""+advDispCompProps.get("ISCOMPOSITE")).booleanValue() : false;
							   			if(isCompositeField)
							   			{
							   				String alTableAlias = (String) advDispCompProps.get("ALTABLEALIAS");
							   				String alTableName = (String) advDispCompProps.get("ALTABLENAME");
							   				String parentColumn = (String) advDispCompProps.get("PARENTCOLUMN");
							   				if(!alTableAliasList.contains(alTableAlias))
							   				{	
							   					Join groupFieldJoin = new Join(
							   						formComponent.refFormTableAlias, alTableName, new String[]{parentColumn}, 
							   						new String[]{alTableName+"_PK"}, formComponent.refFormTableAlias, 
							   							alTableAlias, 1);
							   					viewQuery.addJoin(groupFieldJoin);
							   					viewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));
							   					viewQuery.addSelectColumn(new Column(formComponent.refFormTableAlias, parentColumn));
							   					alTableAliasList.add(alTableAlias);	
							   				}
							   				viewQuery.addSelectColumn(new Column(alTableAlias, (String) advDispCompProps.get("COLUMN_NAME")));
							   			}
							   			else
							   			{
											viewQuery.addSelectColumn(new Column(formComponent.refFormTableAlias, (String) advDispCompProps.get("COLUMN_NAME")));
							   			}
							   		}
							   	}
							}
						}
						else
						{
							viewQuery.addSelectColumn(new Column(mappingFormComponent.refFormTableAlias, formComponent.columnName));
						}
					}
				}
			}
			return viewQuery;
		}
		catch (Exception excp) 
		{
			logger.log(Level.SEVERE,"Exception",excp);
			return null;
		}
	}

	/**
	 * Returns null when the view has no criteria expression.
	 */
	public static Criteria getBaseCriteriaForView(WebApplication webApplication, View view, Hashtable workflowTempHash) throws Exception
	{
		Long adminUserZuid = AppCreatorUtil.getOwnerZuid();
		Criteria viewBaseCrit = null;
		if(view.criteriaExpressionID != null)
	    {
	      // The client is built with the owner's zuid, not the current user's.
	      ClientInterfaceImpl clientObject = new ClientInterfaceImpl(webApplication.applicationID, null, adminUserZuid, null);
	      clientObject.setViewDetails(true, view.viewID);
	      // isNewPopulation chooses between criteria read from file and the cached
	      // boolean-expression criteria.
	      if(BusinessUtil.isNewPopulation())
	      {
	     	 viewBaseCrit = QueryGenerationUtil.getCriteriaFromFile(view.formID, view.criteriaExpressionID, workflowTempHash);
	      }
	      else
	      {
	    	  viewBaseCrit = WorkEngineUtil.getCachedCriteriaForBooleanExp(view.criteriaExpressionID, workflowTempHash, clientObject, view.hasLiveVariable, new ConnectionInterfaceImpl(clientObject.getAppId()));
	      }
	    }
		return viewBaseCrit;
	}

    /**
     * Walks the criteria tree recursively and adds to viewQuery whatever joins and select columns
     * its leaf columns need. A node with no right criteria is handled as a leaf, and its own
     * column is resolved. Any exception is logged and swallowed, so the caller can get a partly
     * joined query and nothing is thrown from here.
     */
    public static void joinCriteriaTablesToQuery(WebApplication webApplication, View view, SelectQuery viewQuery, Criteria criteria, boolean addCritColumns)throws Exception
    {
        try
        {
            if(criteria != null)
            {
                Criteria leftCrit = criteria.getLeftCriteria();
                Criteria rightCrit = criteria.getRightCriteria();
                if(leftCrit != null)
                {
                    joinCriteriaTablesToQuery(webApplication, view, viewQuery, leftCrit, addCritColumns);
                }
                if(rightCrit != null)
                {
                    joinCriteriaTablesToQuery(webApplication, view, viewQuery, rightCrit, addCritColumns);
                }
                else
                {
                    Column critCol = criteria.getColumn();
                    if(critCol != null)
                    {
                        String critTableAlias = critCol.getTableAlias();
                        String columnAlias = critCol.getColumnAlias();
                        // The base table is added without an alias (see getViewData), so its alias
                        // is its table name. Any other alias has to come from a reference
                        // component.
                        if(!critTableAlias.equals(view.form.tableName))
                        {
                            Iterator formCompItr= view.form.formComponents.iterator();
                            while(formCompItr.hasNext())
                            {
                                FormComponent formComponent= (FormComponent) formCompItr.next();
                                if( (formComponent.componentType == 12) || (formComponent.componentType == 13) )
                                {
                                    if(view.form.aliasedFormComponents.contains(formComponent.formComponentID))
                                    {
                                        // For aliased components the alias becomes
                                        // "<formComponentID>_<referenced table>", e.g. component
                                        // 42 on table T gives "42_T". This writes into the shared
                                        // FormComponent, so later readers of refFormTableAlias see
                                        // the prefixed value.
                                        formComponent.refFormTableAlias = formComponent.formComponentID + "_" +formComponent.refFormComponent.form.tableName ;
                                    }
                                    if(formComponent.refFormTableAlias.equals(critTableAlias))
                                    {
                                        // The two joins are added once per alias: base table to
                                        // mapping table, then mapping table to the referenced
                                        // table under the alias. A second criterion on the same
                                        // reference reuses the existing join.
                                        if(!hasTableInQuery(viewQuery.getTableList(),critTableAlias))
                                        {
                                            viewQuery.addJoin(new Join (view.form.tableName, formComponent.mappingTableName,new String[]{formComponent.form.getPrimaryKey()} ,new String[]{formComponent.form.getPrimaryKey()}, 1));
                                            viewQuery.addJoin(new Join (new Table(formComponent.mappingTableName), new Table(formComponent.refFormComponent.form.tableName,formComponent.refFormTableAlias),new String[]{formComponent.refFormComponent.form.getPrimaryKey()}  ,new String[]{formComponent.refFormComponent.form.getPrimaryKey()} , 1));
                                            viewQuery.addSelectColumn(new Column(formComponent.mappingTableName,"*"));
                                            viewQuery.addSelectColumn(new Column(formComponent.refFormTableAlias,formComponent.refFormComponent.form.getPrimaryKey()));
                                        }
                                        if(!hasColumnInQuery(viewQuery.getSelectColumns(),formComponent.refFormTableAlias,columnAlias))
                                        {
                                            viewQuery.addSelectColumn(new Column(formComponent.refFormTableAlias,columnAlias));
                                        }
                                        // Only the first component whose alias matches is used.
                                        break;
                                    }
                                }
                            }
                        }
                        else
                        {
                            if(!hasColumnInQuery(viewQuery.getSelectColumns(),view.form.tableName,columnAlias))
                            {
                                viewQuery.addSelectColumn(new Column(view.form.tableName,columnAlias));
                            }
                        }
                    }
                }
            }
        }
        catch(Exception excp)
        {
            logger.log(Level.SEVERE, "Exception", excp);
        }
    }

    
    /**
     * Reads through the cached persistence when isCachedPer is set, otherwise straight from
     * persistence.
     */
    public static DataObject getViewData(SelectQuery viewQuery,boolean isCachedPer)throws Exception
    {
        DataObject viewDataDO = null;
        if(isCachedPer)
        {
            viewDataDO = AppCreatorUtil.getCachedPer().get(viewQuery);
        }
        else
        {
            viewDataDO = AppCreatorUtil.getPersistence().get(viewQuery);
        }
        return viewDataDO;
    }
    
    /**
     * Matches on table alias only. A null tableAlias throws NullPointerException.
     */
    public static boolean hasTableInQuery(List tableList, String tableAlias)
    {
        Iterator tableItr = tableList.iterator();
        while(tableItr.hasNext())
        {
            Table table= (Table)tableItr.next();
            if(tableAlias.equals(table.getTableAlias()))
            {
                return true;
            }
        }
        return false;
    }

    
    public static boolean hasColumnInQuery(List columnList, String tableAlias, String columnAlias)
    {
        Iterator columnItr = columnList.iterator();
        while(columnItr.hasNext())
        {
            Column column = (Column)columnItr.next();
            if(tableAlias.equals(column.getTableAlias()) && columnAlias.equals(column.getColumnAlias()))
            {
                return true;
            }
        }
        return false;
    }

    
    /**
     * Matches on column alias alone, so a column of that name from any table counts.
     */
    public static boolean hasColumnInQuery(List columnList,  String columnAlias)
    {
        Iterator columnItr = columnList.iterator();
        while(columnItr.hasNext())
        {
            Column column = (Column)columnItr.next();           
            if(columnAlias.equals(column.getColumnAlias()))
            {
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Resolves a criteria column to a FormComponent. The view's own form is tried first, then the
     * referenced forms whose table name matches the alias's table. The loop does not stop, so the
     * last matching form wins. Returns null when nothing matches.
     */
    public static FormComponent getFCFromViewQuery(SelectQuery viewQuery ,View view, String critTableAlias, String critColumnAlias)throws Exception{
        String critTableName = (String) viewQuery.getTableNameForTableAlias(critTableAlias);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCForm zcForm = (ZCForm)mmb.getForm(view.formID);
        ZCFormField zcFormField = zcForm.getFormFieldBasedOnColumnName(critColumnAlias);
        FormComponent formComponent= null;
        if(zcFormField != null){
            formComponent = (FormComponent)view.form.getFCForColumnName(critColumnAlias);
        }else{
            Iterator refFormItr = view.form.refFormsMap.values().iterator();
            while(refFormItr.hasNext()){
                Form refForm= (Form)refFormItr.next();
                if(critTableName.equals(refForm.tableName)){
                    formComponent = (FormComponent)refForm.getFCForColumnName(critColumnAlias);
                }
            }
        }
        return formComponent;
    }
   
     
    /**
     * The steps below must keep this order. Each uses view.form as set by the one before, and the
     * aliased components must exist before joinCriteriaTablesToQuery builds aliases. On failure
     * the full context is logged and the exception rethrown.
     */
    public static WebApplication getMetaDataModelForView(DataObject appDetailsDO, Row webAppRow, Long zcViewID)throws Exception
    {
        WebApplication webApplication = new WebApplication(appDetailsDO, webAppRow);
        try{
            View view= (View)webApplication.getPageComponent(zcViewID);
            view.setForm(appDetailsDO);
            view.form.setRefFormComponents(appDetailsDO,true);
            view.form.setAliasedFormComponents();
            view.setFormComponents(appDetailsDO);
        }catch(Exception e){
            logger.log(Level.SEVERE,"viewid :"+zcViewID+"webAppRow : "+webAppRow+" appDetailsDO : "+appDetailsDO +" exception message : "+e.getMessage(),e);
            throw e;
        }
        return webApplication;
    }
    
    
    /**
     * Builds a query selecting RECORD_LINK_ID and the primary key of the view's form, joins the
     * tables that the base criteria refers to, and collects the primary keys in the order the
     * DataObject returns the rows.
     */
    public static ViewData getViewData(DataObject viewDetailsDO, Long viewID, Hashtable workflowTempHash) throws Exception
    {
        WebApplication webApplication = getMetaDataModelForView(viewDetailsDO, viewDetailsDO.getRow("WebApplication"), viewID);
        View view = (View)webApplication.getPageComponent(viewID);
        SelectQuery viewPKQuery = new SelectQueryImpl(new Table(view.form.tableName));
        viewPKQuery.addSelectColumn(new Column(view.form.tableName, "RECORD_LINK_ID"));
        viewPKQuery.addSelectColumn(new Column(view.form.tableName,view.form.getPrimaryKey()));
        Criteria baseCriteria = getBaseCriteriaForView(webApplication, view, workflowTempHash);
        joinCriteriaTablesToQuery(webApplication, view, viewPKQuery, baseCriteria, true);
        DataObject viewPKDataDO = getViewData(viewPKQuery, false);
        List<Long> viewPKList = new ArrayList<Long>();
        Iterator baseTableRowItr = viewPKDataDO.getRows(view.form.tableName);
        while(baseTableRowItr.hasNext())
        {
            Row baseTableRow = (Row)baseTableRowItr.next();
            viewPKList.add((Long)baseTableRow.get(view.form.getPrimaryKey()));
        }
        return (new ViewData(webApplication, viewID, viewPKList));
    }

    public static List getIsolatedFieldList(Hashtable baseColPropHash){
        List systemFieldList = new ArrayList();
        List userFieldList = new ArrayList();
        Enumeration hm = baseColPropHash.keys();
        while (hm.hasMoreElements()) {
            Long fid = (Long) hm.nextElement();
            List baseColList = (List) baseColPropHash.get(fid);
            // This changes the caller's lists. Calling the method twice on the same hash appends
            // the key twice.
            baseColList.add(fid);
            // Index 12 must hold an Integer sequence number, and index 0 the display name. The key
            // is appended before index 12 is read, so each list must already hold at least 13
            // entries. Below 1 means system field, the same test as "<= 0" in isSystemField.
            int sNo = (Integer) baseColList.get(12);
            if(sNo<1){
                systemFieldList.add(baseColList);
            }else{
                userFieldList.add(baseColList);
            }
        }
        // Pairwise swap sort, ascending by display name ignoring case, O(n^2). A null name throws.
        for (int i = 0; i < systemFieldList.size() - 1; i++) {
            for (int j = i + 1; j < systemFieldList.size(); j++) {
                List sysCurrList = (List) systemFieldList.get(i);
                String sysCurrDname = (String) sysCurrList.get(0);
                List sysNextList = (List) systemFieldList.get(j);
                String sysNextDname = (String) sysNextList.get(0);
                if (sysCurrDname.compareToIgnoreCase(sysNextDname) > 0) {
                    List tempList = new ArrayList();
                    tempList =(List)systemFieldList.get(i);
                    systemFieldList.set(i, (List)systemFieldList.get(j));
                    systemFieldList.set(j, tempList);
                }
            }
        }

        for (int i = 0; i < userFieldList.size() - 1; i++) {
            for (int j = i + 1; j < userFieldList.size(); j++) {
                List useCurrList = (List) userFieldList.get(i);
                String useCurrDname = (String) useCurrList.get(0);
                List useNextList = (List) userFieldList.get(j);
                String useNextDname = (String) useNextList.get(0);
                if (useCurrDname.compareToIgnoreCase(useNextDname) > 0) {
                    List tempList = new ArrayList();
                    tempList = (List) userFieldList.get(i);
                    userFieldList.set(i, (List) userFieldList.get(j));
                    userFieldList.set(j, tempList);
                }
            }
        }
        List fieldList = new ArrayList();
        fieldList.add(systemFieldList);
        fieldList.add(userFieldList);
        // Result is always two lists: index 0 system fields, index 1 user fields.
        return fieldList;
    }

    /**
     * Splits view components into system and user groups and sorts each by display name, ignoring
     * case. Returns [system entries, user entries] as Map.Entry lists of view component id to
     * name.
     */
    public static List getSortedIsolatedFieldList(SortedMap viewCompIDMap,SortedMap dispNameMap, Hashtable baseColPropHash ,DataObject viewCompsDO){
        List fieldMapList = new ArrayList();
        HashMap userSortedMap = new HashMap();
        HashMap systemSortedMap = new HashMap();
        Iterator viewCompIDItr = viewCompIDMap.values().iterator();
        while(viewCompIDItr.hasNext())
        {
            Long viewCompId = (Long)viewCompIDItr.next();
            String dName = (String) dispNameMap.get(viewCompId);
            Criteria crit = new Criteria(new Column("SubView_Components","VIEW_COMPONENT_ID"),viewCompId,0);
            try{
                Row subViewCompRow = viewCompsDO.getRow("SubView_Components",crit);
                // A component with no SubView_Components row counts as a user field.
                if(subViewCompRow == null){
                    userSortedMap.put(viewCompId,dName);
                }else{
                    Long fcid = (Long)subViewCompRow.get("FORM_COMPONENT_ID");
                    if(!isSystemField(fcid,baseColPropHash)){
                        userSortedMap.put(viewCompId,dName);

                    }else{
                        systemSortedMap.put(viewCompId,dName);
                    }
                }
            }catch(Exception e){
                logger.log(Level.SEVERE, "Exception", e);
            }
        }
        // The input comes from a HashMap, so entries with equal names end up in no fixed order.
        ArrayList userSortedMapList = new ArrayList(userSortedMap.entrySet());
        Collections.sort(userSortedMapList,new Comparator(){

            public int compare(Object obj1, Object obj2) {
                Map.Entry e1 = (Map.Entry)obj1;
                Map.Entry e2 = (Map.Entry)obj2;
                String dname1 = (String)e1.getValue();
                String dname2 = (String)e2.getValue();
                return dname1.compareToIgnoreCase(dname2);
            }
        });
        ArrayList systemSortedMapList = new ArrayList(systemSortedMap.entrySet());
        Collections.sort(systemSortedMapList,new Comparator(){

            public int compare(Object obj1, Object obj2) {
                Map.Entry e1 = (Map.Entry)obj1;
                Map.Entry e2 = (Map.Entry)obj2;
                String dname1 = (String)e1.getValue();
                String dname2 = (String)e2.getValue();
                return dname1.compareToIgnoreCase(dname2);
            }
        });
        fieldMapList.add(systemSortedMapList);
        fieldMapList.add(userSortedMapList);
        return fieldMapList;
    }
    public static boolean isSystemField(Long subfcid,Hashtable baseColPropHash){
        boolean sysetmfield = false;
        Iterator it = baseColPropHash.keySet().iterator();
        while (it.hasNext()) {
            Long fcid = (Long) it.next();
            List colList = (List) baseColPropHash.get(fcid);
            // The sequence number is read before the id is compared, so every entry visited needs
            // an Integer at index 12. An id not in the hash gives false.
            int sNo = (Integer) colList.get(12);
            if(subfcid.equals(fcid)){
                if(sNo <= 0){
                    sysetmfield = true;
                }
                break;
            }
        }
        return sysetmfield;
    }

    /**
     * Maps each PROPERTY to a Boolean parsed from VALUE. Anything other than "true" (ignoring
     * case), including null, becomes false. For a repeated property the last row read wins.
     */
    public static HashMap getViewPropertiesMap(Long viewId) throws DataAccessException{

        HashMap viewPropertiesMap = new HashMap();
        int property = -1;
        String  propertyValue = "";
        SelectQuery viewPropQuery = new SelectQueryImpl(new Table("View_Properties"));
        viewPropQuery.addSelectColumn(new Column(null, "*"));
        Criteria viewPropCrit = new Criteria(new Column("View_Properties", "VIEW_ID"), viewId, 0);
        viewPropQuery.setCriteria(viewPropCrit);
        DataObject viewPropDo =  AppCreatorUtil.getPersistence().get(viewPropQuery);
        Iterator itr = viewPropDo.getRows("View_Properties");
        while(itr.hasNext())
        {
            Row viewPropRow = (Row) itr.next();
            property = (Integer) viewPropRow.get("PROPERTY");
            propertyValue = (String) viewPropRow.get("VALUE");
            boolean propValue = Boolean.parseBoolean(propertyValue);
            viewPropertiesMap.put(property,propValue);
        }
        return viewPropertiesMap;
    }
    /**
     * Keys must be Integer and values String. get(propKey) boxes the int back to Integer, so the
     * lookup matches. All additions and changes go out in one update. Properties missing from the
     * map are left as they are.
     */
    public static void addViewProperties(Long viewId , Map viewPropsMap)throws DataAccessException{
        Persistence pers = AppCreatorUtil.getPersistence();
        //get the view's existing view_properties
        Table table = new Table("View_Properties");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria c = new Criteria(new Column("View_Properties","VIEW_ID"),viewId,0);
        selectQuery.setCriteria(c);
        DataObject dobj = pers.get(selectQuery);
        Iterator it = viewPropsMap.keySet().iterator();
        while(it.hasNext()){
            int propKey = ((Integer)it.next()).intValue();
            String propValue = (String) viewPropsMap.get(propKey);
            dobj = addUpdateViewProps( dobj, viewId, propKey, propValue);
        }
        pers.update(dobj);
    }
    public static DataObject addUpdateViewProps(DataObject dobj,Long viewId ,int property , String propValue) throws DataAccessException{
        Row viewPropRow = dobj.getRow("View_Properties",new Criteria(new Column("View_Properties","PROPERTY"), Integer.valueOf(property), 0));
        if (viewPropRow != null) {
            String value = (String) viewPropRow.get("VALUE");
            // The row is marked for update only when the value differs. A null stored VALUE throws
            // here.
            if (!value.equals(propValue)) {
                viewPropRow.set("VALUE", propValue);
                dobj.updateRow(viewPropRow);
            }
        } else {
            viewPropRow = new Row("View_Properties");
            viewPropRow.set("VIEW_ID", viewId);
            viewPropRow.set("PROPERTY", Integer.valueOf(property));
            viewPropRow.set("VALUE", propValue);
            dobj.addRow(viewPropRow);
        }
        return dobj;
    }

    /**
     * Only removes the row from dobj; persisting is the caller's job.
     */
    public static DataObject removeViewProps(DataObject dobj,Long viewId ,int property) throws DataAccessException{
        Row viewPropRow = dobj.getRow("View_Properties",new Criteria(new Column("View_Properties","PROPERTY"), Integer.valueOf(property), 0));
        if (viewPropRow != null) {
            dobj.deleteRow(viewPropRow);
        }
        return dobj;
    }

    /**
     * Returns null when the view component id is not a Long. Otherwise returns only the rows for
     * property 14 of that component.
     */
    public static DataObject getViewComponentProperties(ViewComponentBean viewComponentBean) throws DataAccessException{
       DataObject vcProp = null;
       Persistence pers = AppCreatorUtil.getPersistence();
       SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Component_Properties"));
       selectQuery.addSelectColumn(new Column(null, "*"));
       if(viewComponentBean.getViewComponentID() instanceof Long){
            Criteria viewCompPropCriteria = new Criteria(new Column("View_Component_Properties","VIEW_COMPONENT_ID"),viewComponentBean.getViewComponentID(),0);
            viewCompPropCriteria = viewCompPropCriteria.and(new Criteria(new Column("View_Component_Properties" , "PROPERTY" ),Integer.valueOf(14),0));
            selectQuery.setCriteria(viewCompPropCriteria);
            vcProp = pers.get(selectQuery);
            return vcProp;
       }
        return null;
    }

    /**
     * Returns the SubView_Components rows of the given DataObject that have a
     * matching Criteria_Components entry, or an empty DataObject if there are none.
     */
    public static DataObject getViewCriteriaFormComponet(DataObject viewCompsDO) throws DataAccessException{
        List subViewCompIdList = new ArrayList();
        DataObject dobj = DataAccess.constructDataObject();
        Iterator itr = viewCompsDO.getRows("SubView_Components");
        while (itr.hasNext()) {
            Row subViewCompRow = (Row)itr.next();
            Long subViewCompId = (Long) subViewCompRow.get("SUBVIEW_COMPONENT_ID");
            subViewCompIdList.add(subViewCompId);
        }
        if(!subViewCompIdList.isEmpty()){
            SelectQuery critCompQuery = new SelectQueryImpl(new Table("SubView_Components"));
            critCompQuery.addSelectColumn(new Column(null, "*"));
            critCompQuery.addJoin(new Join("SubView_Components" ,"Criteria_Components",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
            critCompQuery.setCriteria(new Criteria(new Column("SubView_Components","SUBVIEW_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(subViewCompIdList), 8));
            dobj = AppCreatorUtil.getPersistence().get(critCompQuery);
        }
        return dobj;
    }

    public static boolean isFormCompSubForm( Long formComponentId ) throws MissingMetaObjectException ,Exception
    {
        ZCFormField zcFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
        return zcFormField.isSubForm();
    }
    
    /**
     * True only for a subform whose referenced form has an inline form category.
     */
    public static boolean isBlankSubform( Long formComponentId ) throws MissingMetaObjectException ,Exception
    {
        ZCFormField zcFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
        if( zcFormField.isSubForm() )
        {
            return FormEnums.FormCategory.isInlineForm( ZCFormWrapper.getFormCategory(  zcFormField.getRefForm() ));
        }
        return false;
    }
    

    /**
     * Renumbers the view's components to 1..n in their current order, e.g. 2, 5, 9 becomes 1, 2,
     * 3. Persistence is touched only if some number changed. Errors are logged, not thrown.
     */
    public static void sortViewCompSeqNum(Long viewid)
    {
        //get the view's components ordered by sequence number
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("View_Component"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.addSortColumn(new SortColumn("View_Component", "SEQUENCE_NUMBER", true));
        Criteria c = new Criteria(new Column("View_Component","VIEW_ID"),viewid,0);
        selectQuery.setCriteria(c);
        try{
            DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
            Iterator iter = dobj.getRows("View_Component");
            int seqcount = 1;
            boolean needsupdate = false;
            while(iter.hasNext())
            {
                Row row = (Row)iter.next();
                Integer seq = (Integer)row.get("SEQUENCE_NUMBER");
                if(seq.intValue() != seqcount)
                {
                    needsupdate = true;
                    row.set("SEQUENCE_NUMBER", new Integer(seqcount));
                    dobj.updateRow(row);
                }
                seqcount++;
            }
            if(needsupdate){
                dobj = AppCreatorUtil.getPersistence().update(dobj);
            }
        }catch(DataAccessException dae){
            logger.log(Level.SEVERE, "Exception", dae);
        }
    }

    /**
     * Delegates with null as the last argument.
     */
    public static DataObject updateViewCompProp(DataObject viewDetailsDobj, Long viewCompId, int property, boolean value)throws Exception {
        return updateViewCompProp(viewDetailsDobj, viewCompId, property, value,null);
    }

	/**
	 * New property and link rows go only into the returned DataObject, so the caller must persist
	 * it. Deletions are written to persistence straight away. An updated link row changes
	 * viewDetailsDObj in place.
	 */
	public static DataObject updateViewCompProp(DataObject viewDetailsDObj,Long viewCompID,int prop,boolean val, Long linkedToView) throws Exception
	{
		// Falls back to viewCompID itself when there is no SubView_Components row.
		Long subViewCompId = getSubViewCompId(viewCompID);
		DataObject returnDObj = DataAccess.constructDataObject();
		Row viewCompPropRow = null;
		Criteria compPropCriteria = new Criteria(new Column("View_Component_Properties", "PROPERTY"), prop, 0);
		compPropCriteria = compPropCriteria.and(new Criteria(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), viewCompID, 0));
		viewCompPropRow = viewDetailsDObj.getRow("View_Component_Properties", compPropCriteria);
		// When val is true, a fresh row is always built. The row found above is used only for
		// deletion.
		if(val)
		{
			viewCompPropRow = new Row("View_Component_Properties");
			viewCompPropRow.set("VIEW_COMPONENT_ID", viewCompID);
			viewCompPropRow.set("SUBVIEW_COMPONENT_ID", subViewCompId);
			viewCompPropRow.set("PROPERTY", prop);
			viewCompPropRow.set("VALUE", "true");
			returnDObj.addRow(viewCompPropRow);
		}
		else if(viewCompPropRow != null)
			AppCreatorUtil.getPersistence().delete(viewCompPropRow);
		
		// property 4 links the component to another view
		if(prop == 4)
		{
			Row viewLinkRow = null;
			Criteria linkedViewCriteria = new Criteria(new Column("Linked_View_Components", "VIEW_COMPONENT_ID"), viewCompID,0);
			viewLinkRow = viewDetailsDObj.getRow("Linked_View_Components", linkedViewCriteria);
			// Link rows are touched only when a target view is given. A null linkedToView with val
			// true leaves any existing link as it is.
			if(viewLinkRow != null && linkedToView != null && val)
			{
				viewLinkRow.set("LINKED_TO", linkedToView);
				viewDetailsDObj.updateRow(viewLinkRow);
			}
			else if(linkedToView != null && val)
			{
				viewLinkRow= new Row("Linked_View_Components");
				viewLinkRow.set("VIEW_COMPONENT_ID", viewCompID);
				viewLinkRow.set("SUBVIEW_COMPONENT_ID", subViewCompId);
				viewLinkRow.set("LINKED_TO",linkedToView);
				returnDObj.addRow(viewLinkRow);
			}
			if(viewLinkRow != null && !val)
				AppCreatorUtil.getPersistence().delete(viewLinkRow);
		}
		return returnDObj;
	}
	
	public static Long getSubViewCompId(Long viewCompID)
	{
		Long subViewComponentID = null;
		Column subViewComponentCol = new Column("SubView_Components", "VIEW_COMPONENT_ID");
		Criteria subViewComponentCriteria = new Criteria(subViewComponentCol,viewCompID,0);
		try
		{
			DataObject subViewDOBJ = AppCreatorUtil.getPersistence().get("SubView_Components", subViewComponentCriteria);
			Row subViewComponentRow = subViewDOBJ.getRow("SubView_Components");
			// When no row matches, getRow returns null and this throws. The catch then returns the
			// id that was passed in.
			viewCompID = (Long)subViewComponentRow.get("SUBVIEW_COMPONENT_ID");
		}
		catch(Exception exp)
		{
			logger.log(Level.SEVERE, "Exception", exp);
		}
		
		return viewCompID;
	}

	public static DataObject getCustomActionDetails(Long viewID) throws Exception{
		SelectQuery sQuery = new SelectQueryImpl(new Table("View_Component"));
		sQuery.addSelectColumn(new Column(null, "*"));
		sQuery.addSortColumn(new SortColumn("View_Function", "SEQUENCE_ID", true));
		// Rows come back ordered by View_Function SEQUENCE_ID, read through the cached
		// persistence.
		sQuery.addJoin(new Join("View_Component", "View_Function", new String [] {"VIEW_COMPONENT_ID"}, new String [] {"VIEW_COMPONENT_ID"},2));
		Criteria cri = new Criteria(new Column("View_Component","VIEW_ID"),viewID,0);
		sQuery.setCriteria(cri);
		DataObject existdobj = AppCreatorUtil.getCachedPer().get(sQuery);
		return existdobj;
	}
	
	public static void updateViewChangeLogs(String sharedBy, Long loginUserID, Long viewID, HashMap viewLog) throws DataAccessException
	{
		logger.log(Level.SEVERE, "VIEW_UNSAVED_CHANGES DATA : "+viewLog.toString());
		// An empty log deletes the stored row rather than saving an empty JSON object. This keeps
		// at most one row per view and user.
		if(viewLog.size() > 0){
			Persistence pers = AppCreatorUtil.getPersistence(sharedBy);
			JSONObject jsonObj = new JSONObject(viewLog);
	        String logString = jsonObj.toString();
			Criteria ct = new Criteria(new Column("View_Unsaved_Changes", "VIEW_ID"), viewID, 0);
			ct = ct.and(new Criteria(new Column("View_Unsaved_Changes", "USER_ID"), loginUserID, 0));
			DataObject logDObj =pers.get("View_Unsaved_Changes", ct);
			Row row = logDObj.getRow("View_Unsaved_Changes");
			if(row == null)
			{
				row = new Row("View_Unsaved_Changes");
				row.set("VIEW_ID", viewID);
				row.set("USER_ID", loginUserID);
				row.set("CHANGE_LOG", logString);
				logDObj.addRow(row);
			}
			else
			{
				row.set("CHANGE_LOG", logString);
				logDObj.updateRow(row);
			}
			pers.update(logDObj);
		} else {
			deleteViewChangeLogs(sharedBy, loginUserID, viewID);
		}
	}
	
	/**
	 * Reading also rewrites the stored log. Entries for fields no longer in the view are pruned
	 * and saved back, and the row is deleted if nothing is left.
	 */
	public static HashMap getViewChangeLogs(String sharedBy, Long loginUserID, Long viewID) throws Exception
	{
		HashMap viewLog = new HashMap();
		Criteria ct = new Criteria(new Column("View_Unsaved_Changes", "VIEW_ID"), viewID, 0);
		ct = ct.and(new Criteria(new Column("View_Unsaved_Changes", "USER_ID"), loginUserID, 0));
		DataObject logDObj =AppCreatorUtil.getPersistence(sharedBy).get("View_Unsaved_Changes", ct);
		Row row = logDObj.getRow("View_Unsaved_Changes");
		if(row != null)
		{
			String logString = (String)row.get("CHANGE_LOG");
			JSONObject jsonval=new JSONObject(logString);
			 Iterator itr= jsonval.keys();
		     while(itr.hasNext()){
		    	 String key = (String)itr.next();
		    	 // Every stored value must be a JSON string. Any other type fails the cast and the
		    	 // whole call throws.
		    	 String val = (String)jsonval.get(key);
		         viewLog.put(key, val);
		     }
		}
		getValidFilterViewLog(viewLog, viewID);
		getValidSortGroupViewLog(viewLog,viewID);
		updateViewChangeLogs(sharedBy, loginUserID, viewID,viewLog);
		return viewLog;
	}
	/**
	 * filterVal holds "field:value;" entries. An entry is kept only if its field is still in the
	 * base form and is still an auto filter. Example: "a:1;b:2" with only a as an auto filter
	 * becomes "a:1;". With no auto filters at all, the key is removed.
	 */
	public static void getValidFilterViewLog(HashMap viewLog,Long viewId) throws DataAccessException,MissingMetaObjectException{
		try {
			if(viewLog.containsKey("filterVal")){
				String key = "filterVal";
				String filterStr ="";
				ZCView view = MetaManagerBeanImpl.getInstance().getView(viewId);
				ZCForm filterform = view.getBaseForm();
				List<Long> filterFieldID = new ArrayList<>();
				for(ZCFormField autoFilter : view.getAutoFilters()){
					filterFieldID.add(autoFilter.getFormComponentId());
				}
				if(viewLog.get(key) != null && viewLog.get(key) != ""){
					String filterVal =viewLog.get(key).toString();
					String[] filterValArr = filterVal.split(";");
					String filteredFieldDelName = null;
					if(!filterFieldID.isEmpty()){
						for(int filterCount =0 ; filterCount < filterValArr.length ; filterCount++){
							String filter = filterValArr[filterCount];
							// An entry without ':' throws here. The catch logs it and leaves
							// filterVal as it was.
							filteredFieldDelName = filter.substring(0, filter.indexOf(":"));
							ZCFormField formField = filterform.getFormField(filteredFieldDelName);
							if(formField != null && filterFieldID.contains(formField.getFormComponentId())){
								filterStr =filterStr + filter+";";
							}
						}
					}
				}
				if(filterStr == null || filterStr == ""){
					viewLog.remove(key);
				}else{
					viewLog.put(key, filterStr);
				}
			}
		} catch (Exception e) {
			logger.log(Level.INFO,e.getMessage(),e);
		}
	}
	/**
	 * sortBy and groupBy entries are "field:..." or "lookup.field:...". The dotted form is
	 * resolved through the lookup's referenced form. An exception on sortBy also skips groupBy.
	 */
	public static void getValidSortGroupViewLog(HashMap viewLog,Long viewId) throws DataAccessException,MissingMetaObjectException{
		try {
			ArrayList<String> keys = new ArrayList<String>();
			keys.add("sortBy");
			keys.add("groupBy");
			for(String key : keys){
				if(viewLog.containsKey(key)){
					String newValue =  "";
					ZCView view = MetaManagerBeanImpl.getInstance().getView(viewId);
					ZCForm form = view.getBaseForm();
					String fieldDelName = null;
					if(viewLog.get(key) != null && viewLog.get(key) != ""){
						String val = viewLog.get(key).toString();
						String[] valArr = val.split(";"); 
						for(int count =0 ; count < valArr.length ; count++){
							String value = valArr[count];
							fieldDelName = value.substring(0,value.indexOf(":"));
							ZCFormField formField = null;
							if(fieldDelName.indexOf(".") != -1){
								String mappingCompName = fieldDelName.substring(0,fieldDelName.indexOf("."));
								fieldDelName = fieldDelName.substring(fieldDelName.indexOf(".")+1);
								formField = form.getFormField(mappingCompName);
								if(formField != null){
									formField = formField.getRefForm().getFormField(fieldDelName);
								}
							}else{
								formField = form.getFormField(fieldDelName);
							}
							if(formField != null){
								newValue = newValue + value+";";
							}
						}
					}
					if(newValue == null || newValue == ""){
						viewLog.remove(key);
					}else{
						viewLog.put(key, newValue);
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.INFO,e.getMessage(),e);
		}
	}
	public static void deleteViewChangeLogs(String sharedBy, Long loginUserID, Long viewID) throws DataAccessException
	{
		Criteria ct = new Criteria(new Column("View_Unsaved_Changes", "VIEW_ID"), viewID, 0);
		ct = ct.and(new Criteria(new Column("View_Unsaved_Changes", "USER_ID"), loginUserID, 0));
		AppCreatorUtil.getPersistence(sharedBy).delete(ct);
	}
	
	public static void removeViewCompProp(Long formCompId, int prop)
	{
		try
		{
			SelectQuery sql = new SelectQueryImpl(new Table("SubView_Components"));
			sql.addSelectColumn(new Column(null, "*"));
			sql.addJoin(new Join("SubView_Components", "View_Component_Properties", new String[] {"VIEW_COMPONENT_ID"}, new String[] {"VIEW_COMPONENT_ID"}, 1));
			Criteria viewCompPropCrit = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompId, 0);
			viewCompPropCrit = viewCompPropCrit.and(new Criteria(new Column("View_Component_Properties", "PROPERTY"), prop, 0));
			sql.setCriteria(viewCompPropCrit);
			DataObject viewCompPropDobj = AppCreatorUtil.getPersistence().get(sql);
			if(viewCompPropDobj.containsTable("View_Component_Properties"))
			{
				// Removes every matching property row for all subview components of this form
				// field in one update.
				viewCompPropDobj.deleteRows("View_Component_Properties", (Criteria)null);
				AppCreatorUtil.getPersistence().update(viewCompPropDobj);
			}					
		}
		catch(Exception exp)
		{
			logger.log(Level.SEVERE, "Exception", exp);
		}
	}
	
	
	
	public static String getNumberFormatByLocal(Locale locale, String value,int decimalLength)
	{
		String val = "";
		try{
				String[] valuearray = value.split(";");
				for (int i = 0; i < valuearray.length; i++) {
					String valueary = valuearray[i];
					valueary = valueary.replaceAll(" ", "");
					Object decval = AppCreatorUtil.currencyFormatForLocale(locale, valueary);
					// With no decimals, the formatted value is truncated to an int, not rounded.
					if(decimalLength == 0){
						decval = ((Double)decval).intValue();
					}
					if(i > 0){
						val = val+";"+decval;
					}else{
						val = val +decval;
					}
				}
		}
		catch(Exception e)
		{
			// On failure, the values formatted so far are returned.
			logger.log(Level.SEVERE,"Exception",e);
		}
		return val;
	}
	
	public static String getNumberFormatForField(Locale locale, int decimalLength, String value,int componentType,Row formDetailsRow)
	{
		if(decimalLength > 0 && value.length() > 0){
			Double doubleVal = Double.valueOf(value);
			// new BigDecimal(double) keeps the exact binary value, so rounding works on that
			// value. Example: "1.005" with 2 decimals becomes 1.00, because the double is slightly
			// below 1.005.
			BigDecimal decimalVal =new BigDecimal(doubleVal);
			value = decimalVal.setScale(decimalLength, BigDecimal.ROUND_HALF_DOWN).toString();
		}
		
		value = AppCreatorUtil.getCurrValuesCorrectedToDecimal(value, decimalLength);
		
		// component type 6 is a currency field
		if(componentType == 6){
			String curtype = null;
			if(formDetailsRow != null) {		
				int Cur =(Integer) formDetailsRow.get("CURRENCY_TYPE");
				String currencyName = AppCreatorUtil.getCurrencyDisplay(Cur);
				// The first three characters of the currency display name are passed as the
				// currency type. It stays null when no form details row is given.
				curtype = currencyName.substring(0,3);
			}
			value = AppCreatorUtil.currencyFormatByLocale(locale, value.toString(),decimalLength ,curtype);
		}
		
		return value;
	}

   /**
    * Builds the Criteria for one search filter from an operator code (oper), a field type code
    * (type) and the raw search text. dateFormat parses user-entered dates and timeZone is the
    * user's zone. Several branches return null when the value cannot be used; some of them first
    * blank the entry for fcId in searchTextValues, when that table is given.
    */
   public static Criteria getCriteriaForOperator(String crittname,String critcolumnName,String tempcritVal,int oper,int type,Hashtable searchTextValues,Long fcId,String dateFormat,String timeZone) throws DataAccessException,ParseException
	{
		// Any oper not listed in the switch keeps 12, including the relative date codes and 58,
		// which never read critOper.
		int critOper=12;
		String value=tempcritVal;
		String toTZone=DataModelConstants.DEFAULTTIMEZONE;
		
		// Maps oper to the operator code passed to Criteria. For type 30, codes 29 and 30 only
		// break here and are handled later in the type 30 branch.
		switch(oper)
		{
		
			case 18:
				critOper=0;
				break;
			case 19:
				critOper=1;
				break;
			case 28:
				critOper=2;
				break;
			case 21:
				critOper=5;
				break;
			case 20:
				critOper=7;
				break;
			case 23:
				critOper=4;
				break;
			case 22:
				critOper=6;
				break;
			case 24:
				critOper=10;
				break;
			case 25:
				critOper=11;
				break;
			case 26:
				critOper=12;
				break;
			case 27:
				critOper=13;
				break;
			case 29://is-empty
                                if(type!=30){
                                    Criteria c1= new Criteria(new Column(crittname,critcolumnName),null,0);
                                    // For types 9, 22, 10, 5, 6, 7 and 31 only null is tested;
                                    // every other type also treats "" as empty.
                                    if(type!=9 && type!=22 && type!=10 && type!=5 && type!=6 && type!=7 && type!=31)
                                    { 
                                      return c1.or(new Criteria(new Column(crittname,critcolumnName),"",0)); //match both null and empty string
                                     }
                                    return c1;
                                }
				break;
			case 30://is-not-empty
                                if(type!=30){
                                    Criteria c1= new Criteria(new Column(crittname,critcolumnName),null,1);
                                    if(type!=9 && type!=22 && type!=10 && type!=5 && type!=6 && type!=7 && type!=31)
                                    { 
                                      return c1.and(new Criteria(new Column(crittname,critcolumnName),"",1));    //exclude both null and empty string
                                     }
                                    return c1;
                                }
				break;
		}		
		// Both bounds start at the current moment in the user's zone, and every relative operator
		// below shifts them from there.
		Calendar fromDate=Calendar.getInstance(TimeZone.getTimeZone(timeZone));//timezone of user
		Calendar toDate=Calendar.getInstance(TimeZone.getTimeZone(timeZone));//timezone of user
		
		// Type 10 bounds are formatted as date only; all other types include the time.
		String dateTimeFormat=(type==10)?"yyyy-MM-dd":"yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat(dateTimeFormat);	
		
		if(oper==58)
		{
			Criteria retCrit=null;
			try
			{		
				if(value!=null && !"".equals(value))
				{
					String fullVal=value.toString();
					// The value must be "from;to", split at the first ';'. For example, "10;20"
					// gives "10" and "20". Without a ';', indexOf is -1 and substring throws, so
					// the catch logs it and null is returned.
					String fromVal=fullVal.substring(0,fullVal.indexOf(";"));
					String toVal=fullVal.substring(fullVal.indexOf(";")+1);
					if(type==10 || type==22)
					{
						Timestamp fromDate1 = DateTimeUtil.getDateObject(fromVal,dateFormat);
						Timestamp toDate1 = DateTimeUtil.getDateObject(toVal,dateFormat);
						
						if(type==22)
						{
							// Only type 22 bounds are moved from the user's zone to the default
							// zone; type 10 values are used as parsed.
							fromDate1=DateTimeUtil.convertTimeZone(fromDate1,timeZone,DataModelConstants.DEFAULTTIMEZONE);//User timeZone to default Time Zone
							toDate1=DateTimeUtil.convertTimeZone(toDate1,timeZone,DataModelConstants.DEFAULTTIMEZONE);//User timeZone to default Time Zone
						}										
						Calendar tempCal=Calendar.getInstance();	
						tempCal.setTime(fromDate1);
						long fromDateLong=tempCal.getTimeInMillis();						
						tempCal.setTime(toDate1);
						long toDateLong=tempCal.getTimeInMillis();
						Criteria fromCrit = new Criteria(new Column(crittname, critcolumnName), new java.sql.Date(fromDateLong), 4,false);
						Criteria toCrit=new Criteria(new Column(crittname, critcolumnName),new java.sql.Date(toDateLong),6,false);
						retCrit=fromCrit.and(toCrit);
					}
					else
					{
						Criteria fromc = new Criteria(new Column(crittname, critcolumnName),fromVal,4,false);
						Criteria  toc = new Criteria(new Column(crittname, critcolumnName),toVal,6,false);
						retCrit = fromc.and(toc);
					}
				}
			}
			catch(Exception excp)
			{
				logger.log(Level.SEVERE,"Exception",excp);
			}
			return retCrit;
		}// End of if(oper==58) i.e, Between		

		/*Relative date operators (today, last/next days, weeks, months and years):
		the from and to dates are calculated from today*/		
		if(oper>=31 && oper <=71 && oper!=49  && oper!=50)
		{ 
			Criteria dateCriteria = new Criteria();
			/***Date options***/
			{
				if(oper==32 || oper==31  || oper==34 || oper==35  || oper==36|| oper==37|| oper==38 || oper==64) 
				{
					int nCriteria=0;
					try
					{
						// A null or non-numeric value throws NumberFormatException here and leaves
						// nCriteria at 0.
						nCriteria=Integer.parseInt(value);
					}
					catch(NumberFormatException nfe)
					{
						logger.log(Level.SEVERE,"Exception",nfe);
					}
					int forFromDate=-1;          
					int forToDate=-1;				
					// The upper bound stays at -1, so these ranges end yesterday. For example,
					// oper 35 covers today-30 to today-1, and oper 64 with "10" covers today-10 to
					// today-1.
					if(oper==34|| oper==32){forFromDate=-7;}
					else if(oper==35){forFromDate=-30;}
					else if(oper==36){forFromDate=-60;}
					else if(oper==37){forFromDate=-90;}
					else if(oper==38){forFromDate=-120;}
					else if(oper==64){forFromDate=-nCriteria;}

					//for today selection
					if(oper==32){forFromDate=0; forToDate=0;}

					fromDate.add(Calendar.DATE,forFromDate);
					toDate.add(Calendar.DATE,forToDate);

				}
				else if(oper==33 || oper==39  || oper==40 || oper==41  || oper==42|| oper==43 || oper==65) 
				//next days after today
				{
					int nCriteria=0;
					try
					{
						nCriteria=Integer.parseInt(value);
					}
					catch(NumberFormatException nfe)
					{
						logger.log(Level.SEVERE,"Exception",nfe);
					}
					// These ranges start tomorrow. Oper 39 covers today+1 to today+7. With oper 65
					// and n=0, toDate becomes today, which is earlier than fromDate.
					int forFromDate=1;
					int forToDate=1;
					if(oper==39){forToDate=7;}
					else if(oper==40){forToDate=30;}
					else if(oper==41){forToDate=60;}
					else if(oper==42){forToDate=90;}
					else if(oper==43){forToDate=120;}
					else if(oper==65){forToDate=nCriteria;}
					fromDate.add(Calendar.DATE,forFromDate);
					toDate.add(Calendar.DATE,forToDate);
				}
				else if( oper==51 || oper==52  || oper==53 || oper==54  || oper==55|| oper==56 || oper==57 || oper==70 || oper==71)
				{
					int nCriteria=0;
					try
					{
						nCriteria=Integer.parseInt(value);
					}
					catch(NumberFormatException nfe){logger.log(Level.SEVERE,"Exception",nfe);}

					// Oper 52 shifts nothing, so it covers the current year. Oper 70 with n=3
					// covers Jan 1 three years back to Dec 31 of last year.
					if(oper==51){fromDate.add(Calendar.YEAR,-1);toDate.add(Calendar.YEAR,-1);}//last Year
					else if((oper==53)){fromDate.add(Calendar.YEAR,1);toDate.add(Calendar.YEAR,1);}//next Year
					else if(oper==54){fromDate.add(Calendar.YEAR,-2);toDate.add(Calendar.YEAR,-1);}//last two Year
					else if(oper==55){fromDate.add(Calendar.YEAR,1); toDate.add(Calendar.YEAR,2);}//next two Year
					else if(oper==56){fromDate.add(Calendar.YEAR,-1);}
					else if(oper==57){toDate.add(Calendar.YEAR,1);}
					else if(oper==70){fromDate.add(Calendar.YEAR,-nCriteria);toDate.add(Calendar.YEAR,-1);}//last n Year
					else if(oper==71){fromDate.add(Calendar.YEAR,1); toDate.add(Calendar.YEAR,nCriteria);}//next n Year
					// Day 1 is valid in January, so setting the month first cannot roll the date
					// over.
					fromDate.set(Calendar.MONTH,Calendar.JANUARY);
					fromDate.set(Calendar.DATE, 1);
					
					// December always has 31 days, so any current day of month is valid before the
					// day is moved to the end.
					toDate.set(Calendar.MONTH,Calendar.DECEMBER);
					int endDateOfMonth=toDate.getActualMaximum(Calendar.DATE);
					toDate.set(Calendar.DATE, endDateOfMonth);
				}
				else if(oper==44 || oper==45  || oper==46 || oper==47  || oper==48 || oper==68 || oper==69 ) //month ranges
				{	
					int nCriteria=0;
					try
					{
						nCriteria=Integer.parseInt(value);
					}
					catch(NumberFormatException nfe){logger.log(Level.SEVERE,"Exception",nfe);}

					Calendar cal=Calendar.getInstance(TimeZone.getTimeZone(timeZone));//for month and years			
					int currMonth = cal.get(Calendar.MONTH);
					int currYear = cal.get(Calendar.YEAR);
					int fromMonth=-1; int fromYear=-1;
					int toMonth=-1; int toYear=-1;int endDayOfToMonth=-1;		

					// These codes always span one month, whatever the value holds.
					if(oper==47 || oper==48 || oper==44 || oper== 46 ){nCriteria=1;}

					if(oper==68 || oper==44||oper==47||oper==45)//previous months
					{
						// For example, in February (month 1) with n=3, fromMonth is -2, which
						// wraps to 10 (November) of the previous year.
						fromMonth=currMonth-nCriteria; fromYear=currYear;
						while(fromMonth<0){ fromMonth=12+fromMonth; fromYear--;}

						// When n is 0, or for oper 47, the range ends in the current month instead
						// of the previous one.
						toMonth=currMonth-1; if(nCriteria==0||oper==47){toMonth=currMonth;} toYear=currYear;
						while(toMonth<0){ toMonth=12+toMonth; toYear--;}

						// Day 1 is set first so the lenient Calendar cannot roll a day such as 31
						// into the next month. getActualMaximum then gives the length of the
						// target month.
						toDate.set(toYear,toMonth,1);
						endDayOfToMonth=toDate.getActualMaximum(Calendar.DATE);
					}
					if(oper==69 || oper==46 || oper==48) //following months
					{
						fromMonth=currMonth+1; if(nCriteria==0||oper==48){fromMonth=currMonth;} fromYear=currYear;
						// fromMonth is at most 12 here (December + 1), and it becomes 0 with the
						// year advanced.
						while(fromMonth>11){ fromMonth=12-fromMonth; fromYear++;}

						toMonth=currMonth+nCriteria; toYear=currYear;
						// For example, in November (10) with n=3, toMonth is 13, which wraps to 1
						// (February) of the next year.
						while(toMonth>11){ toMonth=toMonth-12; toYear++;}

						toDate.set(toYear,toMonth,1);
						endDayOfToMonth=toDate.getActualMaximum(Calendar.DATE);
					}	
					// The day of fromDate is always the 1st, and the day of toDate is always the
					// last day of its month.
					fromDate.set(fromYear,fromMonth,1);
					toDate.set(toYear,toMonth,endDayOfToMonth);					
				}
				else if(oper==59 || oper==60  || oper==61 || oper==62  || oper==63 || oper==66 || oper==67 ) // This week, last week, next week, last to this week, this to next
				{	
					int nCriteria=1; 

					// A null value keeps one week, and a parse failure also leaves 1.
					try{ if(value!=null){nCriteria=Integer.parseInt(value);} }catch(NumberFormatException nfe){logger.log(Level.SEVERE,"Exception",nfe);}

					// Weeks run Sunday to Saturday whatever the locale. For example, on a
					// Wednesday (4) this week is -3 to +3 days.
					int weekNoOfToday=fromDate.get(Calendar.DAY_OF_WEEK); //to get today in week
					
					/*sample constants
					SUNDAY 1,MONDAY 2,TUESDAY  3,WEDNESDAY  4,THURSDAY  5,FRIDAY  6,SATURDAY 7*/
					
					if(oper==59) //This week
					{
						fromDate.add(Calendar.DATE,-(weekNoOfToday-1));//to place calendar to this week's first day
						toDate.add(Calendar.DATE,7-weekNoOfToday);//to place calendar to this week's last day
					}
					else if(oper==60) //Last week
					{
						// On a Wednesday this gives -10 (the previous Sunday) to -4 (the previous
						// Saturday).
						fromDate.add(Calendar.DATE,-(weekNoOfToday+6)); 
						toDate.add(Calendar.DATE,-weekNoOfToday);
					}
					else if(oper==61) //Next week
					{
						fromDate.add(Calendar.DATE,(7-weekNoOfToday+1)); 
						toDate.add(Calendar.DATE,(7-weekNoOfToday+7));
					}
					else if(oper==62) //Last to this week
					{
						fromDate.add(Calendar.DATE,-(weekNoOfToday+6)); 
						toDate.add(Calendar.DATE,(7-weekNoOfToday));
					}
					else if(oper==63) //This to next week
					{
						fromDate.add(Calendar.DATE,-(weekNoOfToday-1));
						toDate.add(Calendar.DATE,(7-weekNoOfToday+7)); 
					}
					else if(oper==66) // last n weeks
					{
						int lastNWeekDays = 7*nCriteria;//Ex: 1*7=7,2*7=14,3*7=21.......
						// For example, on a Wednesday with n=2 the range is -17 (Sunday two weeks
						// back) to -4 (last Saturday).
						fromDate.add(Calendar.DATE,-(weekNoOfToday+(lastNWeekDays - 1)));
						toDate.add(Calendar.DATE,-(weekNoOfToday));
					}
					else if(oper==67) // next n weeks
					{
						int nextNWeekDays = 7*nCriteria;//Ex: 1*7=7,2*7=14,3*7=21.......
						fromDate.add(Calendar.DATE,(7-weekNoOfToday) + 1);
						// For example, on a Wednesday with n=2 the range is +4 (next Sunday) to
						// +17 (Saturday two weeks ahead).
						toDate.add(Calendar.DATE,(7-weekNoOfToday) + nextNWeekDays);
					}
				}
				if(type==22)
				{
					// The bounds cover whole days in the user's zone and are then formatted in the
					// default zone, because that is the zone the stored values are compared in.
					fromDate.set(Calendar.HOUR_OF_DAY, 0);//from date hour 0
					fromDate.set(Calendar.MINUTE, 0);//from date minutes 0
					fromDate.set(Calendar.SECOND,0); //from date seconds 0
					
					toDate.set(Calendar.HOUR_OF_DAY, 23);
					toDate.set(Calendar.MINUTE, 59);
					toDate.set(Calendar.SECOND,59);

					simpleDateTimeFormat.setTimeZone(TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE));
					dateCriteria = new Criteria(new Column(crittname, critcolumnName),simpleDateTimeFormat.format(fromDate.getTime()),4,false);
					dateCriteria=dateCriteria.and((new Criteria(new Column(crittname, critcolumnName),simpleDateTimeFormat.format(toDate.getTime()),6,false)));
				}
				else if(type==10)
				{
					simpleDateTimeFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
					// Today is matched with operator 0 on the single date string rather than as a
					// range.
					if(oper==32) // Today selection
					{
						Criteria todayCrit = new Criteria(new Column(crittname, critcolumnName),simpleDateTimeFormat.format(fromDate.getTime()),0,false);
						return todayCrit;
					}
					dateCriteria = new Criteria(new Column(crittname, critcolumnName),simpleDateTimeFormat.format(fromDate.getTime()),4,false);
					dateCriteria=dateCriteria.and((new Criteria(new Column(crittname, critcolumnName),simpleDateTimeFormat.format(toDate.getTime()),6,false)));
					return dateCriteria;
				}
				// For types other than 22 and 10, an empty Criteria is returned.
				return dateCriteria;
				
			}
		}
		
		else if(type==10)
		{
			Timestamp theDate=null;
			List<Timestamp> dateManiples=new ArrayList();
			try{
				// A list value "[...]" is split on "@zohocomma@" when present, otherwise on
				// commas. A null value throws, and the catch returns null.
				if(value.startsWith("[") && value.endsWith("]")){
					String dateManipulators=value.substring(1, value.length()-1);
					String[] dateManipulator=value.contains("@zohocomma@")?dateManipulators.split("@zohocomma@"):dateManipulators.split(",");
					for (String theDateMan: dateManipulator) {
						theDateMan=theDateMan.trim();
						// Each item must carry one wrapping character at each end, which is
						// stripped. An item shorter than two characters throws, so the search text
						// is blanked and null is returned.
						dateManiples.add(DateTimeUtil.getDateObject(theDateMan.substring(1, theDateMan.length()-1),dateFormat));
					}
				}else{
					theDate = DateTimeUtil.getDateObject((String)value,dateFormat);
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception",e);
				if(searchTextValues!=null)
				{
					searchTextValues.put(fcId,"");
				}
				return null;
			}
			Calendar cd = Calendar.getInstance();
			Criteria c1=null;
			if(theDate!=null)
			{
			cd.setTime(theDate);
			java.sql.Date s = new java.sql.Date(cd.getTimeInMillis());
			c1 = new Criteria(new Column(crittname,critcolumnName),s,critOper,false);
				return new Criteria(new Column(crittname,critcolumnName),theDate,critOper,false);
			}else{
                            for (Timestamp timestamp : dateManiples) {
                        cd.setTime(timestamp);
                        java.sql.Date s = new java.sql.Date(cd.getTimeInMillis());
                        if(c1==null)
                            {
                                c1 = new Criteria(new Column(crittname,critcolumnName),timestamp,critOper,false);
                                continue;
                            }
                            else if((critOper == 1) || (critOper == 13)){ //negated operators on multiple values are combined with AND
                            c1 = c1.and(new Criteria(new Column(crittname,critcolumnName),timestamp,critOper,false));
                            continue;
                            }
                            c1 = c1.or(new Criteria(new Column(crittname,critcolumnName),timestamp,critOper,false));
                    }
                    return c1;
             }
            }
			else if(type==22)
			{				
				Timestamp theDate=null;
				List<Timestamp> dateManiples=new ArrayList();
				try
				{
					if(value.startsWith("[") && value.endsWith("]")){
						String dateManipulators=value.substring(1, value.length()-1);
						String[] dateManipulator=value.contains("@zohocomma@")?dateManipulators.split("@zohocomma@"):dateManipulators.split(",");
						for (String theDateMan: dateManipulator) {
							theDateMan=theDateMan.trim();
							dateManiples.add(DateTimeUtil.getDateObject(theDateMan.substring(1, theDateMan.length()-1),dateFormat));
						}
					}else{
						// A single value is parsed with its time and moved from the user's zone to
						// the default zone.
						theDate = DateTimeUtil.getDateAndTimeObject((String)value,dateFormat);
						theDate=DateTimeUtil.convertTimeZone(theDate,timeZone,toTZone);
					}
				}
				catch(Exception pe)
				{
					logger.log(Level.SEVERE,"Exception",pe);
					if(searchTextValues!=null)
						{
						searchTextValues.put(fcId,"");
						}
					return null;
				}
				Criteria c1=null;
				
				if(theDate!=null)
				{
				c1 = new Criteria(new Column(crittname,critcolumnName),theDate,critOper,false);
					return new Criteria(new Column(crittname,critcolumnName),theDate,critOper,false);
				}else{
                                    for (Timestamp timestamp : dateManiples) {
                                if(c1==null)
                                {
                                    c1 = new Criteria(new Column(crittname,critcolumnName),timestamp,critOper,false);
                                    continue;
                                }
                                else if((critOper == 1) || (critOper == 13)){ //negated operators on multiple values are combined with AND
                                c1 = c1.and(new Criteria(new Column(crittname,critcolumnName),timestamp,critOper,false));
                                continue;
                                }
                                c1 = c1.or(new Criteria(new Column(crittname,critcolumnName),timestamp,critOper,false));
                        }
                        return c1;
                    }
            }
			else if(type==17)
			{
				// The month abbreviation is parsed with the default Locale.
				SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
				Criteria tempcrit=null;
				try
				{  
					Date theDate=df.parse(value.toString());
					Calendar cd = Calendar.getInstance();
					cd.setTime(theDate);
					java.sql.Date s = new java.sql.Date(cd.getTimeInMillis()); 
					// The one date is compared against both the _To and _From columns with AND. On
					// a parse failure null is returned and searchTextValues is left unchanged.
					tempcrit = new Criteria(new Column(crittname,critcolumnName+"_To"),s,4,false);
					tempcrit = tempcrit.and(new Criteria(new Column(crittname,critcolumnName+"_From"),s,6,false));
				}
				catch(ParseException pe){logger.log(Level.SEVERE,"Exception",pe);}		
				return tempcrit;
			}
	else if(type==9) //for boolean
		{
			Criteria tempcrit=null;
			// Any oper other than 49 or 50 returns null for type 9.
			if(oper==49)
			{
				tempcrit= new Criteria(new Column(crittname,critcolumnName),Boolean.TRUE,0);
			}
			else if(oper==50)
			{
				tempcrit= new Criteria(new Column(crittname,critcolumnName),Boolean.FALSE,0);
			}
			return tempcrit;
		}
		
		else if((type==15) &&(oper==49 || oper==50)) //for boolean
		{
			Criteria tempcrit=null;
			if(oper==49)
			{
				tempcrit= new Criteria(new Column(crittname,critcolumnName),true,0);
			}
			else if(oper==50)
			{
				tempcrit= new Criteria(new Column(crittname,critcolumnName),false,0);
			}
			return tempcrit;
		}
                else if(type==5 || type==6 || type==7)
             {
                  try{
                      if(value!=null && value.startsWith("[") && value.endsWith("]"))
                                return getCritForMulSrValue(value, crittname, critcolumnName, critOper);
                            return new Criteria(new Column(crittname,critcolumnName),value,critOper,false);
                   }
                   catch(Exception e)
                   {
                     logger.log(Level.SEVERE,"Exception",e);
                     if(searchTextValues!=null)
                     {
                             searchTextValues.put(fcId,"");
                     }
                     return null;
                   }
                 
	   }
                else if(type==30)
                {
                  if(oper==29) //is-empty operator for user field
                  {
                      return new Criteria(new Column(crittname,critcolumnName),null,0);    //is empty
                  }
                 // When no user ids are resolved, the filter matches the value 0 instead.
                 Long valueArray[] = AppCreatorAuthUtil.getMyUserIds(value,oper);
                 try
                    {
                    if(valueArray==null)
                         return new Criteria(new Column(crittname,critcolumnName),0,0);
                         return new Criteria(new Column(crittname,critcolumnName),valueArray,8);
                    }
                   catch(Exception e)
                   {
                       logger.log(Level.SEVERE,"Exception",e);
                       if(searchTextValues!=null)
                       {
                               searchTextValues.put(fcId,"");
                       }
                       return null;
                   }
                 
            }
               else
                   if(value!=null && value.startsWith("[") && value.endsWith("]"))
                                return getCritForMulSrValue(value, crittname, critcolumnName, critOper);
                            return new Criteria(new Column(crittname,critcolumnName),value,critOper,false);
}

private static Criteria getCritForMulSrValue(String value, String crittname, String critcolumnName, int critOper) {
        String values = value.substring(1, value.length()-1);
        String valueitr[] = values.split("@zohocomma@");
        Criteria cr=null;
        for (String val : valueitr) {
            val = val.trim();
            if(cr==null){
                if(val.startsWith("\"") && val.endsWith("\""))
                    val=val.substring(1, val.length()-1);
                cr=new Criteria(new Column(crittname,critcolumnName),val,critOper,false);
            }
            else{
                if(val.startsWith("\"") && val.endsWith("\""))
                    val=val.substring(1, val.length()-1);
                if(critOper!=13 && critOper!=1){
                cr=cr.or(new Criteria(new Column(crittname,critcolumnName),val,critOper,false));
                }else{
                   cr=cr.and(new Criteria(new Column(crittname,critcolumnName),val,critOper,false));
                }
            }
        }
        return cr;
    }

    /**
     * This rewrites an image field value that points at a "/sharedBy/" image through
     * ZohoCreatorUtil, except for PDF attachments, and then adds the configured width and height.
     */
    public static String getImageFieldValue(String value,String appLinkName,String viewLinkName,String sharedByDisp,String delugeName,String pvtLinkfromReq,HashMap viewCompPropsMap,HttpServletRequest request,Integer viewType)throws Exception{

        if(value.indexOf("<img")!=-1 && value.indexOf("src")!=-1 && value.indexOf("/sharedBy/")!= -1){
            JSONObject fieldMeta= new JSONObject();                          
            Boolean showHTMLOnly = (Boolean)request.getAttribute("showHTMLOnly");                                                              
            boolean formatUploadFields = Boolean.parseBoolean(request.getParameter("formatUploadFields"));
            if(showHTMLOnly || viewType.intValue() == 6) {
                  fieldMeta.put("serverName",DataModelConstants.CREATORURL);
            }
            if(!StringUtils.isEmpty(pvtLinkfromReq)) {
                fieldMeta.put("privateLink",pvtLinkfromReq);
            }
            String recordLinkID = (String) request.getAttribute("recordLinkID");
            fieldMeta.put("value",value);
            fieldMeta.put("recordID",recordLinkID);
            fieldMeta.put("scopeName",sharedByDisp);
            fieldMeta.put("appLinkName",appLinkName);
            fieldMeta.put("fieldLinkName",delugeName);
            fieldMeta.put("componentLinkName",viewLinkName);
            String linkedViewParams=null;
            if(request.getParameter("linkedViewLinkName")!=null)
            {
               linkedViewParams="recLinkID="+request.getParameter("ZC_REC_ID")+"&linkSubViewCompId="+request.getParameter("linkSubViewCompId")+"&linkedViewAppLinkName="+request.getParameter("linkedViewAppLinkName")
                                                      +"&linkedViewLinkName="+request.getParameter("linkedViewLinkName");
            }
            // When there is no linked view, linkedViewParams is null, and org.json's put with a
            // null value removes the key rather than storing null.
            fieldMeta.put("queryParams",linkedViewParams);
            Boolean isPDFAttachment = Boolean.parseBoolean(request.getParameter("isPDFAttachment"));
            // For PDF attachments the stored value is kept, apart from the size attributes added
            // below.
            if(!isPDFAttachment){
                if(formatUploadFields){
                    fieldMeta.put("scheme",request.getScheme());
                    fieldMeta.put("fieldType", 20);
                    // This overwrites any serverName set above for HTML-only or type 6 views, so
                    // upload-field formatting always uses the current request's host and scheme.
                    fieldMeta.put("serverName",request.getServerName());
                    value = ZohoCreatorUtil.formatOldAPIUploadField(fieldMeta);
                }else{
                    value = ZohoCreatorUtil.formatImageURL(fieldMeta);
                }                
            }          
        }
        String image_Width=(String)viewCompPropsMap.get("IMAGE_WIDTH");
        String image_Height=(String)viewCompPropsMap.get("IMAGE_HEIGHT");
        String image_Value = "";
        // View type 6 always gets 100px for both width and height, overriding any IMAGE_WIDTH or
        // IMAGE_HEIGHT set on the component.
        if(image_Width!=null || viewType.intValue() == 6)
        {
            if(viewType.intValue() == 6) {
            	image_Width = "100";
            }
            image_Value +=" width="+image_Width+"px ";
        }
        if(image_Height!=null || viewType.intValue() == 6)
        {
            if(viewType.intValue() == 6) {
                image_Height = "100";
            }
            image_Value +=" height="+image_Height+"px ";
        }
        // The size attributes go in front of the first "></img>". For example, `<img
        // src="a"></img>` with width 100 becomes `<img src="a" width=100px ></img>`. Values
        // without that marker are returned unsized.
        if(!value.equals("&nbsp;") && value.indexOf("></img>")!=-1)
        {
          String Valuepfix = value.substring(0,value.indexOf("></img>"));
          String Valuesfix = value.substring(value.indexOf("></img>"),value.length());
          value = Valuepfix+image_Value+Valuesfix;
        }
     return value;
    }

    /**
     * This rebuilds an image field's markup from the parts found by URLExpressionParser,
     * optionally wrapped in a link. The whole result passes through filterXssContent.
     */
    public static String encodeImgString(String value) throws Exception{
        Hashtable splitHash=new Hashtable();
        String modImgString = value;
        boolean isCompressed = false;
        String sourceVal = "";
        if(value.contains("downqual") && value.contains("medqual") && value.contains("lowqual")) {
            isCompressed = true;
            // The offset of 7 skips the seven characters of `src = "`, and the end stops two
            // characters before "lowqual". This only lines up when the markup uses exactly that
            // spacing and quoting.
            sourceVal =  value.substring(value.indexOf("src")+7, value.indexOf("lowqual")-2);
            modImgString = "<img src = \""+IAMEncoder.encodeHTMLAttribute(sourceVal)+"\" rel=\"noreferrer\" border = \"0\"></img>";
        }
        try{
            logger.log(Level.SEVERE, "#JJ - URL Expression Parser in ViewUtil encodeImgString");
            URLExpressionParser urlpa = new URLExpressionParser(new java.io.StringReader(modImgString));
            splitHash = urlpa.Input(true);
        }catch(com.adventnet.appcreator.parser.urlex.ParseException pe){
            logger.log(Level.FINE,"EncodeImage Error", pe);
        }catch(TokenMgrError tme){
            logger.log(Level.FINE,"EncodeImage Error", tme);
        }
        // If parsing failed, splitHash stays empty, source is null and both branches are skipped.
        // The method then returns the filtered empty string.
        StringBuffer urlBuff = new StringBuffer();
        String target = (String)splitHash.get("zctarget-");
        String urllink = (String)splitHash.get("zcfieldlink-");
        String title= (String)splitHash.get("zctitle-");
        String alttext = (String)splitHash.get("zcalttext-");
        String source = (String)splitHash.get("zcsource-");
        if(StringUtils.isNotBlank(source)){
        	source = AppScriptUtil.filterXssContent(source,"htmlfilter_excludes_image");
        	source = AppScriptUtil.filterXssContent(source,"htmlfilter_excludes_image");
        }
        if(StringUtils.isNotBlank(urllink) && StringUtils.isNotBlank(source)){
            if(!urllink.startsWith("http://") && !urllink.startsWith("https://"))
            {
                urlBuff.append("<a href= \"http://");
            }
            else
            {  
                 urlBuff.append("<a href= \"");          	
            }  
            urlBuff.append(IAMEncoder.encodeHTMLAttribute(urllink)); 
            urlBuff.append("\"");                     
            if(StringUtils.isNotBlank(title)) {
                urlBuff.append(" title =\"");
                urlBuff.append(IAMEncoder.encodeHTMLAttribute(title));
                urlBuff.append("\"");
            }
            // Only the exact value "new" opens the link in a new window; any other target is
            // ignored.
            if("new".equals(target)){
                urlBuff.append(" target = \"");
                urlBuff.append("_blank");
                urlBuff.append("\"");
            }
            urlBuff.append(" rel=\"noreferrer\" ");
            urlBuff.append(">");
            urlBuff.append("<img src = \"");
            // source is appended as returned by filterXssContent above, without attribute
            // encoding.
            urlBuff.append(source);
            urlBuff.append("\"");
            if(StringUtils.isNotBlank(title)) {
                urlBuff.append(" title =\"");
                urlBuff.append(IAMEncoder.encodeHTMLAttribute(title));
                urlBuff.append("\"");
            }
            if(StringUtils.isNotBlank(alttext)) {
                urlBuff.append(" alt = \"");
                urlBuff.append(IAMEncoder.encodeHTMLAttribute(alttext));
                urlBuff.append("\"");
            }
            urlBuff.append(" border = \"0\"");
            urlBuff.append("></img>");
            urlBuff.append("</a>");
        }else if(StringUtils.isNotBlank(source)){
            urlBuff.append("<img src = \"");
            urlBuff.append(source);
            urlBuff.append("\"");
            if(StringUtils.isNotBlank(title)) {
                urlBuff.append(" title =\"");
                urlBuff.append(IAMEncoder.encodeHTMLAttribute(title));
                urlBuff.append("\"");
            }
            if(StringUtils.isNotBlank(alttext)) {
                urlBuff.append(" alt = \"");
                urlBuff.append(IAMEncoder.encodeHTMLAttribute(alttext));
                urlBuff.append("\"");
            }
            urlBuff.append(" rel=\"noreferrer\" ");
            urlBuff.append(" border = \"0\"");
            urlBuff.append("></img>");
        }
        if(isCompressed) {
            // For compressed markup the parsed link, title and alt text built in urlBuff are
            // discarded. Only the rebuilt single-source img tag is returned.
            return AppScriptUtil.filterXssContent(modImgString);
        }
	return AppScriptUtil.filterXssContent(urlBuff.toString());
    }

    private static String getCurrentURL(HttpServletRequest request) {
		String url = "";
        try {
        	url = request.getRequestURI();
		} catch (Exception ee) {
			url = "";
		}
		return url;
	}

	
    /**
     * This works like getImageFieldValue but tolerates a null value, skips the server name for
     * portals, and adds subform and scheduled-PDF parameters.
     */
    public static String getEncodedImageFieldValue(String value,String appLinkName,String viewLinkName,String sharedByDisp,String delugeName,String pvtLinkfromReq,HashMap viewCompPropsMap,HttpServletRequest request,Integer viewType)throws Exception{
        if(value != null && value.indexOf("<img")!=-1 && value.indexOf("src")!=-1 && value.indexOf("/sharedBy/")!= -1){
            JSONObject fieldMeta= new JSONObject();   
            String isSchedulePdf = request.getParameter("isSchedulePdf");
            String recordLinkID = (String) request.getAttribute("recordLinkID");
            Boolean showHTMLOnly = (Boolean)request.getAttribute("showHTMLOnly");          
            if(showHTMLOnly || viewType.intValue() == 6) {
                // A missing isPortal attribute counts as false. Portal requests never get the
                // fixed server name.
                boolean isPortal=request.getAttribute("isPortal") != null ? (Boolean) request.getAttribute("isPortal") : Boolean.FALSE;
            	if(!isPortal) {
                    fieldMeta.put("serverName",DataModelConstants.CREATORURL);
                }
            }
            if(!StringUtils.isEmpty(pvtLinkfromReq)) {
                fieldMeta.put("privateLink",pvtLinkfromReq);
             }
            fieldMeta.put("value",value);
            fieldMeta.put("recordID",recordLinkID);
            fieldMeta.put("scopeName",sharedByDisp);
            fieldMeta.put("appLinkName",appLinkName);
            fieldMeta.put("fieldLinkName",delugeName);
            fieldMeta.put("componentLinkName",viewLinkName);
            String queryParams = new String();
            if(request.getParameter("linkedViewLinkName")!=null){
               if(request.getAttribute("subFormLinkedViewId")!=null)
               {        
               queryParams="linkSubViewCompId="+request.getParameter("linkSubViewCompId")+"&linkedViewAppLinkName="+request.getParameter("linkedViewAppLinkName")+"&linkedViewLinkName="+request.getParameter("linkedViewLinkName")+"&subFormLinkedViewId="+request.getAttribute("subFormLinkedViewId");
               }else
               {               
                   queryParams="linkSubViewCompId="+request.getParameter("linkSubViewCompId")+"&linkedViewAppLinkName="+request.getParameter("linkedViewAppLinkName")+"&linkedViewLinkName="+request.getParameter("linkedViewLinkName");
               }
            }
            //add isSchedulePdf if schedule request
            if("true".equals(isSchedulePdf)) {
            	// The separator is added only when something precedes it. Without linked-view
            	// parameters the result is just "isSchedulePdf=true".
            	queryParams = queryParams+(StringUtils.isEmpty(queryParams) ? "isSchedulePdf=true":"&isSchedulePdf=true");
            }
            fieldMeta.put("queryParams",queryParams);            
            Boolean isPDFAttachment = Boolean.parseBoolean(request.getParameter("isPDFAttachment"));
            if(!isPDFAttachment){
                value = ZohoCreatorUtil.formatImageURL(fieldMeta);   
            }
        }
        String image_Width=(String)viewCompPropsMap.get("IMAGE_WIDTH");
        String image_Height=(String)viewCompPropsMap.get("IMAGE_HEIGHT");
        String image_Value = "";
        if(image_Width!=null || viewType.intValue() == 6)
        {
            if(viewType.intValue() == 6) {
            	image_Width = "100";
            }
            image_Value +=" width="+image_Width+"px ";
        }
        if(image_Height!=null || viewType.intValue() == 6)
        {
            if(viewType.intValue() == 6) {
                image_Height = "100";
            }
            image_Value +=" height="+image_Height+"px ";
        }
        // This variant inserts the size attributes before the first "/>", not "></img>", so it
        // only sizes markup ending in a self-closing tag.
        if(value != null && !value.equals("&nbsp;") && value.indexOf("/>")!=-1)
        {
          String Valuepfix = value.substring(0,value.indexOf("/>"));
          String Valuesfix = value.substring(value.indexOf("/>"),value.length());
          value = Valuepfix+image_Value+Valuesfix;
        }
     return value;
    }

    /**
     * This builds an anchor tag from the URL, link name, title and target parsed out of a URL
     * field value.
     */
    public static String encodeUrlField(String value) throws Exception{
        StringBuffer urlLinkbuff=new StringBuffer();
        Hashtable splitHash=new Hashtable();
        try{
            logger.log(Level.SEVERE, "#JJ - URL Expression Parser in ViewUtil encodeUrlField");
            URLExpressionParser urlpa = new URLExpressionParser(new java.io.StringReader(value));
            splitHash = urlpa.Input(false);
        }catch(com.adventnet.appcreator.parser.urlex.ParseException pe){
            logger.log(Level.FINE,"encodeUrlField Error", pe);
        }catch(TokenMgrError tme){
            logger.log(Level.FINE,"encodeUrlField Error", tme);
        }
        String urllink = (String)splitHash.get("zcurl-");
        String lnkname = (String)splitHash.get("zclnkname-");
        String title= (String)splitHash.get("zctitle-");
        String target = (String)splitHash.get("zctarg-");
        if(StringUtils.isNotBlank(urllink)){
            if(urllink.toLowerCase().startsWith("http://") || urllink.toLowerCase().startsWith("https://") || urllink.startsWith("#"))
            {
                urlLinkbuff.append("<a href= \"");
            } 
            else
            {
                urlLinkbuff.append("<a href= \"http://");            	          
            }
	    urlLinkbuff.append(IAMEncoder.encodeHTMLAttribute(urllink));                      
            urlLinkbuff.append("\"");
            if(StringUtils.isNotBlank(title)) {
                urlLinkbuff.append(" title = \"");
                urlLinkbuff.append(IAMEncoder.encodeHTMLAttribute(title));
                urlLinkbuff.append("\"");
            }
            if("new".equals(target)){
                urlLinkbuff.append(" target = \"");
                urlLinkbuff.append("_blank");
                urlLinkbuff.append("\"");            
            }
            urlLinkbuff.append(" rel='noreferrer' ");
            urlLinkbuff.append(">");
            // The visible text is the link name, or the URL itself when no name was parsed; either
            // way it is HTML-encoded.
            if(StringUtils.isNotBlank(lnkname)) {
                urlLinkbuff.append(IAMEncoder.encodeHTML(lnkname));
            }else{
                urlLinkbuff.append(IAMEncoder.encodeHTML(urllink));
            }
            urlLinkbuff.append("</a>");
        }
        // This returns an empty string when parsing failed or no URL was found.
        return urlLinkbuff.toString();
    }
	
    /**
     * getBaseCPACriteria - 
     * This method will return the base CPA criteria for the view mentioned in the ZCView object.
     */
    public static FieldCriteria getBaseCPACriteria(ZCApplication app, ZCView view) throws Exception{

            view.getCriteriaExpressionId();
            view.hasLiveVariable();
            Long sharedBy = AppCreatorUtil.getZohoSpaceId();
            ClientInterfaceImpl clientObject = new ClientInterfaceImpl(app.getApplicationId(),null,sharedBy,null);
            clientObject.setViewDetails(true, view.getViewId());
            Hashtable workflowTempHash = getWorkflowTempHash(app);
            boolean isNewPopulation = BusinessUtil.isNewPopulation();
            if(isNewPopulation){
                // This method returns null both when the view has no base criteria file and under
                // old population, so callers must handle null.
                if(view.getBaseCriteriaFileID() == null) return null;
                Long criteriaFileID = view.getBaseCriteriaFileID();
                logger.log(Level.INFO, "NewPopulation workflowTempHash "+workflowTempHash+" :criteriaFileID: "+criteriaFileID);
                ZCForm zcForm = view.getBaseForm();
                if(zcForm == null){
                    // When the view has no base form, the form is taken from the parent view
                    // recorded in Saved_Views for this child view. If no row exists, zcForm stays
                    // null and is passed on as is.
                    DataObject Dobj = PopulationUtil.getPersistence().get("Saved_Views", new Criteria(Column.getColumn("Saved_Views", "CHILD_VIEW_ID"), view.getViewId(), 0));
                    if(Dobj.containsTable("Saved_Views")){
                        Long parentViewId = (Long) Dobj.getFirstValue("Saved_Views", "PARENT_VIEW_ID");
                        zcForm = app.getView(parentViewId).getBaseForm();
                    }
                }
                if(view.isSystemComponent()){
                    return DelugeCriteria.getFieldCriteriaForAutoViewForm(criteriaFileID, app, zcForm, workflowTempHash);
                }
                else
                    return DelugeCriteria.getFieldCriteria(criteriaFileID, app, zcForm, workflowTempHash);
            }
            return null;
    }
    
    /**
     * This returns the view's base Criteria, from the criteria file under new population or from
     * the criteria expression otherwise.
     */
    public static Criteria getBaseCriteria(ZCApplication app,ZCView view)throws Exception{

            Long criteriaExpressionId= view.getCriteriaExpressionId();
            boolean hasLiveVariable = view.hasLiveVariable();
            Long sharedBy = AppCreatorUtil.getZohoSpaceId();
            ClientInterfaceImpl clientObject=new ClientInterfaceImpl(app.getApplicationId(),null,sharedBy,null);
            clientObject.setViewDetails(true, view.getViewId());
            // Internal PDF rendering for new live users builds its workflow hash with the
            // PDF-specific helper. The null check on AuthUtil.variables comes before isInternalPDF
            // is called.
            boolean isNewlivePDF =  FeatureStatusUtil.isNewLiveUser(sharedBy.toString()) && AuthUtil.variables.get() != null && AuthUtil.variables.get().isInternalPDF();
            Hashtable workflowTempHash = isNewlivePDF ? getWorkflowTempHashForPDF(app) : getWorkflowTempHash(app);
            boolean isNewPopulation = BusinessUtil.isNewPopulation();
            if(isNewPopulation){
                if(view.getBaseCriteriaFileID() == null) return null;
                Long criteriaFileID = view.getBaseCriteriaFileID();
                logger.log(Level.INFO, "NewPopulation workflowTempHash "+workflowTempHash+" :criteriaFileID: "+criteriaFileID);
                ZCForm zcForm = view.getBaseForm();
                if(zcForm == null){
                    DataObject Dobj = PopulationUtil.getPersistence().get("Saved_Views", new Criteria(Column.getColumn("Saved_Views", "CHILD_VIEW_ID"), view.getViewId(), 0));
                    if(Dobj.containsTable("Saved_Views")){
                        Long parentViewId = (Long) Dobj.getFirstValue("Saved_Views", "PARENT_VIEW_ID");
                        zcForm = app.getView(parentViewId).getBaseForm();
                    }
                }
                // System components go through the auto-view criteria builder; all other views use
                // the render-script variant.
                if(view.isSystemComponent()){
                    return DelugeCriteria.getCriteriaForAutoViewForm(criteriaFileID, app, zcForm, workflowTempHash);
                }
                else
                    return DelugeCriteria.getCriteriaWithRenderScript(criteriaFileID, app, zcForm, workflowTempHash);                
            }
           
            logger.log(Level.INFO, "OldPopulation workflowTempHash "+workflowTempHash+" :criteriaExpressionId: "+criteriaExpressionId);
            // Old population evaluates the view's criteria expression id through the work engine
            // cache instead of a criteria file.
            return WorkEngineUtil.getCachedCriteriaForBooleanExp(criteriaExpressionId, workflowTempHash,clientObject,hasLiveVariable,new ConnectionInterfaceImpl(clientObject.getAppId()));

    }
   
    
     public static Criteria getKanbanGrpFieldLookupCriteria(ZCApplication app,ZCView view,ZCFormField kanbanGrpFormField, Long kanbanRefFilterFileId)throws Exception{
        Long sharedBy = AppCreatorUtil.getZohoSpaceId();
        ClientInterfaceImpl clientObject=new ClientInterfaceImpl(app.getApplicationId(),null,sharedBy,null);
        clientObject.setViewDetails(true, view.getViewId());
        Hashtable workflowTempHash = getWorkflowTempHash(app);
        // A null filter file id yields null, but only after the client object and workflow hash
        // have been built.
        if(kanbanRefFilterFileId == null) return null;        
	// The criteria is built against the referenced form and its own application, not the app
	// passed in.
	return DelugeCriteria.getCriteriaWithRenderScript(kanbanRefFilterFileId, kanbanGrpFormField.getRefForm().getApplication(), kanbanGrpFormField.getRefForm(), workflowTempHash); 
    }

    public static Criteria getCustomFilterCriteria(ZCApplication app,ZCView view,Long criteriaExprID)throws DataAccessException,WorkEngineException,MetaDataException,MissingMetaObjectException,Exception
    {
        Long criteriaExpressionId       = view.getCustFilterCritExpressionId(criteriaExprID);
        boolean hasLiveVariable         = view.hasLiveVariableForCutmFilter(criteriaExprID);
        Long sharedBy               = AppCreatorUtil.getZohoSpaceId();
        ClientInterfaceImpl clientObject    = new ClientInterfaceImpl(app.getApplicationId(),null,sharedBy,null);
        clientObject.setViewDetails(true, view.getViewId());

        boolean isNewlivePDF = FeatureStatusUtil.isNewLiveUser(sharedBy.toString()) && AuthUtil.variables.get() != null && AuthUtil.variables.get().isInternalPDF();

        Hashtable workflowTempHash = isNewlivePDF ? getWorkflowTempHashForPDF(app) : getWorkflowTempHash(app);

        boolean isNewPopulation = BusinessUtil.isNewPopulation();

        if(isNewPopulation){

            logger.log(Level.INFO,"NewPopulation workflowTempHash "+workflowTempHash+" :criteriaFileID: "+criteriaExprID);
            ZCForm zcForm=view.getBaseForm();

            if(zcForm==null){
                DataObject Dobj= PopulationUtil.getPersistence().get("Saved_Views", new Criteria(Column.getColumn("Saved_Views", "CHILD_VIEW_ID"), view.getViewId(), 0));
                if(Dobj.containsTable("Saved_Views")){

                    Long parentViewId=   (Long)Dobj.getFirstValue("Saved_Views", "PARENT_VIEW_ID");
                    zcForm=app.getView(parentViewId).getBaseForm();

                }
                logger.log(Level.INFO,"NewPopulation Criteria For Saved View "+view.getViewId());
            }

            return DelugeCriteria.getCriteriaWithRenderScript(criteriaExprID, app,zcForm,workflowTempHash);

        }
        else
        {
            logger.log(Level.INFO,"OldPopulation workflowTempHash "+workflowTempHash+" :criteriaExpressionId: "+criteriaExpressionId);
            return WorkEngineUtil.getCachedCriteriaForBooleanExp(criteriaExpressionId,workflowTempHash,clientObject,hasLiveVariable,new ConnectionInterfaceImpl(clientObject.getAppId()));

        }

    }
    public static Criteria getCustomActionCriteria(ZCApplication app,ZCView view,Long criteriaExprID)throws DataAccessException,WorkEngineException,MetaDataException,MissingMetaObjectException,Exception
    {
        Long sharedBy               = AppCreatorUtil.getZohoSpaceId();

        Hashtable workflowTempHash  =    getWorkflowTempHash(app) ;

        boolean isNewPopulation = BusinessUtil.isNewPopulation();

        if(isNewPopulation){
            logger.log(Level.INFO,"NewPopulation workflowTempHash "+workflowTempHash+" :criteriaFileID: "+criteriaExprID);
            ZCForm zcForm=view.getBaseForm();


            if(zcForm==null){

                DataObject Dobj= PopulationUtil.getPersistence().get("Saved_Views", new Criteria(Column.getColumn("Saved_Views", "CHILD_VIEW_ID"), view.getViewId(), 0));
                if(Dobj.containsTable("Saved_Views")){

                    Long parentViewId=   (Long)Dobj.getFirstValue("Saved_Views", "PARENT_VIEW_ID");
                    zcForm=app.getView(parentViewId).getBaseForm();

                }
                logger.log(Level.INFO,"NewPopulation Criteria For Saved View "+view.getViewId());
            }

            return DelugeCriteria.getCriteriaWithRenderScript(criteriaExprID, app,zcForm,workflowTempHash);

        }
        else
        {

            logger.log(Level.INFO,"OldPopulation workflowTempHash "+workflowTempHash+" :criteriaExpressionId: "+criteriaExprID);

            boolean hasLiveVariable         = view.hasLiveVariableForCutmAction(criteriaExprID);
            ClientInterfaceImpl clientObject    = new ClientInterfaceImpl(app.getApplicationId(),null,sharedBy,null);
            clientObject.setViewDetails(true, view.getViewId());
            return WorkEngineUtil.getCachedCriteriaForBooleanExp(criteriaExprID,workflowTempHash,clientObject,hasLiveVariable,new ConnectionInterfaceImpl(clientObject.getAppId()));
        }

    }
    public static Criteria getCondFormattingCriteria(ZCApplication app,ZCView view,Long criteriaExprID)throws Exception
    {
        return getCondFormattingCriteria(app, view, criteriaExprID, null);
    }
     public static Criteria getCondFormattingCriteria(ZCApplication app,ZCView view,Long criteriaExprID,ExecutionReferencer referencer)throws Exception
    {

        boolean hasLiveVariable         = view.hasLiveVariableForConFormatting(criteriaExprID);
        Long sharedBy               = AppCreatorUtil.getZohoSpaceId();
        ClientInterfaceImpl clientObject    = new ClientInterfaceImpl(app.getApplicationId(),null,sharedBy,null);
        clientObject.setViewDetails(true, view.getViewId());
        boolean isNewlivePDF = FeatureStatusUtil.isNewLiveUser(sharedBy.toString()) && AuthUtil.variables.get() != null && AuthUtil.variables.get().isInternalPDF();
        Hashtable workflowTempHash = isNewlivePDF
                            ? getWorkflowTempHashForPDF(app) : getWorkflowTempHash(app);
        boolean isNewPopulation = BusinessUtil.isNewPopulation();

        if(isNewPopulation){
            logger.log(Level.INFO,"NewPopulation workflowTempHash "+workflowTempHash+" :criteriaFileID: "+criteriaExprID);
            ZCForm zcForm=view.getBaseForm();


            if(zcForm==null){

                DataObject Dobj= PopulationUtil.getPersistence().get("Saved_Views", new Criteria(Column.getColumn("Saved_Views", "CHILD_VIEW_ID"), view.getViewId(), 0));
                if(Dobj.containsTable("Saved_Views")){

                    Long parentViewId=   (Long)Dobj.getFirstValue("Saved_Views", "PARENT_VIEW_ID");
                    zcForm=app.getView(parentViewId).getBaseForm();

                }
                logger.log(Level.INFO,"NewPopulation Criteria For Saved View "+view.getViewId());
            }
            if(referencer != null){
                return DelugeCriteria.getCriteriaWithRenderScript(criteriaExprID, sharedBy, zcForm,referencer);
            }
            return DelugeCriteria.getCriteriaWithRenderScript(criteriaExprID, app,zcForm,workflowTempHash);

        }
        else
        {
            logger.log(Level.INFO,"OldPopulation workflowTempHash "+workflowTempHash+" :criteriaExpressionId: "+criteriaExprID);

            return WorkEngineUtil.getCachedCriteriaForBooleanExp(criteriaExprID,workflowTempHash,clientObject,hasLiveVariable,new ConnectionInterfaceImpl(clientObject.getAppId()));

        }
    }
    public static Hashtable getWorkflowTempHashForPDF(ZCApplication app){
        Hashtable<String,String> workflowTempHash = new Hashtable<String,String>();
        String loginMailId ="";
        try
        {
            Long ownerZuid          = AppCreatorUtil.getZohoSpaceId();
            String adminUserName    = AuthUtil.variables.get().getScope().getScopeName();
            String adminMailId      = AppCreatorUtil.getEmailFromZuid(ownerZuid);
            Long loginZuid          = AuthUtil.variables.get().getLogin().getLoginZuid();
            String loginUserName    = AuthUtil.variables.get().getLogin().getLoginName();
            loginMailId    = AuthUtil.variables.get().getLogin().getLoginEmail();
             String ipAddress           = "";
            HttpServletRequest currentRequest = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
            if(currentRequest != null && Boolean.parseBoolean(currentRequest.getParameter("isSchedulePDF")))
            {
                loginZuid = AppCreatorUtil.getOwnerZuid();
                ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
                Long loginUserId = zcAccountUser.getUserIdFromZuid(loginZuid);
                loginUserName = zcAccountUser.getUserName(loginUserId);
                loginMailId =   zcAccountUser.getEmailFromZuid(loginZuid);
            }
            if(currentRequest!=null)
            ipAddress = currentRequest.getRemoteAddr();
            if(adminUserName != null){
                workflowTempHash.put("MICKEY_ADMIN",adminUserName);
            }
            if(adminMailId != null){
                workflowTempHash.put("MICKEY_ADMINMAILID",adminMailId);
            }
            if(loginUserName != null){
                workflowTempHash.put("MICKEY_USER",loginUserName);
            }
            if(loginZuid != null){
                workflowTempHash.put("System.loginZUID",""+loginZuid);
            }
            if(adminMailId != null){
                workflowTempHash.put("MICKEY_ADMINMAILID",adminMailId);
            }
            if(loginMailId != null){
                 workflowTempHash.put("MICKEY_USERMAILID",loginMailId);
            }
            workflowTempHash.put("System.appname",app.getApplicationLinkName());
            workflowTempHash.put("System.adminZUID",""+ownerZuid);
            workflowTempHash.put("CURRENT_IP_ADDRESS",ipAddress);
            workflowTempHash.put("sharedBy",""+ownerZuid);
        }
        catch (Exception ex) {
            logger.log(Level.INFO,"PDF Generation WorkFlowTemplHash Exception ::::{0}",ex);
        }

        return workflowTempHash;

    }
     public static Hashtable getWorkflowTempHash(ZCApplication app) throws DataAccessException,MissingMetaObjectException{
        Hashtable<String,String> workflowTempHash = new Hashtable<String,String>();
        Long ownerZuid          = AppCreatorUtil.getZohoSpaceId();
        String adminUserName    = AppCreatorUtil.getScreenNameFromZuid(ownerZuid);
        String adminMailId      = AppCreatorUtil.getEmailFromZuid(ownerZuid);
        String loginUserZuid    = AppCreatorUtil.getLoginUserZuid();
        String loginUserName    = "";
        String loginMailId    = "";
        String ipAddress = "";
        Boolean isPortal = false;
        Boolean isOrg = false;
        HttpServletRequest currentRequest = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
        if(currentRequest != null){
            isPortal = currentRequest.getAttribute("isPortal")!=null?(Boolean)currentRequest.getAttribute("isPortal"):false;
            isOrg = currentRequest.getAttribute("isOrg") != null ? (Boolean)currentRequest.getAttribute("isOrg"): false;
            ipAddress = currentRequest.getRemoteAddr();
            if(Boolean.parseBoolean(currentRequest.getParameter("isPortal"))){
                isPortal = true;
            }
        }
        if(isPortal)
        {
            HashMap<String,String> userDetails = ClientPortalUtil.getUserDetails(""+ownerZuid, Long.parseLong(loginUserZuid));
            loginUserName = userDetails.get("userName");
            loginMailId = userDetails.get("emailId");
        }
        else
        {
            ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
            loginMailId = accountUsers.getEmailFromZuid(Long.parseLong(loginUserZuid));
            if(isOrg){
                try{
                    MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                    mmbi.getAccount();
                    loginUserName = accountUsers.getScreenName(loginMailId);
                }
                catch(Exception e){
                    logger.log(Level.INFO,e.getMessage());
                }
            }
            else{
                loginUserName = AppCreatorUtil.getLoginUserName();
            }
        }

        if(currentRequest == null && AuthUtil.variables.get() != null && AuthUtil.variables.get().isReportAttachment())
        {
                Long loginZuid = AppCreatorUtil.getOwnerZuid();
                ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
                Long loginUserId = zcAccountUser.getUserIdFromZuid(loginZuid);
                loginUserName = zcAccountUser.getUserName(loginUserId);
                loginMailId =   zcAccountUser.getEmailFromZuid(loginZuid);
                loginUserZuid  = loginZuid+"";
        }

        if(adminUserName != null){
            workflowTempHash.put("MICKEY_ADMIN",adminUserName);
        }
        if(adminMailId != null){
            workflowTempHash.put("MICKEY_ADMINMAILID",adminMailId);
        }
        if(loginUserName != null){
            workflowTempHash.put("MICKEY_USER",loginUserName);
        }
        if(loginUserZuid != null){
            workflowTempHash.put("System.loginZUID",loginUserZuid);
        }

        if(loginMailId != null){
            workflowTempHash.put("MICKEY_USERMAILID",loginMailId);
        }

        workflowTempHash.put("System.appname",app.getApplicationLinkName());
        workflowTempHash.put("System.adminZUID",""+ownerZuid);
        workflowTempHash.put("CURRENT_IP_ADDRESS",ipAddress);
        workflowTempHash.put("sharedBy",""+ownerZuid);
        return workflowTempHash;

    }

    public static String getMatchingDataTypes (List argfcTypeList,List argfcLabelNameList,List argcolDataTypeList,List argfcIDList,String dataType,String fromComponentId)
    {
        String fcOption = "";
        for(int op=0;op<argfcLabelNameList.size();op++)
        {
            Integer.parseInt("" + argfcTypeList.get(op));
            String functionDataType  = (String)argcolDataTypeList.get(op);
            if(functionDataType.equalsIgnoreCase(dataType))
            {
                Long argumentFormCompId = (Long)argfcIDList.get(op);
                String selected = "";
                if(fromComponentId != null)
                {
                    selected = argumentFormCompId.longValue() == Long.parseLong(fromComponentId)?"selected":"";
                }
                fcOption = fcOption + "<option type='1' "+selected+" value=" +  argumentFormCompId+ "-"+argcolDataTypeList.get(op)+ ">" + argfcLabelNameList.get(op) + "</option>";
            }
        }
        return fcOption;
    }
    public static HashMap getFieldDetailsFromViewCompId(Long viewCompId, Long viewId) throws Exception
    {
        HashMap fieldDetails = new HashMap();

        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCView view = mmbi.getView(viewId);
        Map<Long, ZCViewField> viewFieldMap = mmbi.getViewFieldsMap(viewId);

        ZCViewField zcViewField = viewFieldMap.get(viewCompId);

        ZCFormField zcFormField = view.getFormFieldFromViewCompID(zcViewField.getViewComponentId());

        int fieldType = zcFormField.getComponentType().toValue();//No I18N
        int selectType = zcFormField.getSelectType();
        int displayType = zcFormField.getDisplayType();
        String columnDataType = (zcFormField.getComponentType().getIntValue() == 15 ? zcFormField.getFormulaCharDisplayType() : "");
        boolean isLocalSubView = zcViewField.isInLocalSubView();
        if(zcFormField.isCompositeComponent())
        {
            ZCFormField parentField = zcFormField.getParentGroupField();
            fieldType = parentField.getComponentType().toValue();
            fieldDetails.put("parentDisplayName", parentField.getDisplayName());
            fieldDetails.put("parentDelugeName", parentField.getDelugeName());
            fieldDetails.put("ISCOORDINATEFRMT",hasCoordinateFormat(zcFormField, view));

        }
        String delugeName = zcFormField.getLabelName();
        if(zcFormField.isCompositeComponent())
        {
            delugeName = zcFormField.getParentGroupField().getDelugeName()+"."+delugeName;
        }
        if(!isLocalSubView)
        {
            ZCViewField viewFieldFromComp = zcViewField;
            viewFieldFromComp.getMappingSelectField();
            delugeName = viewFieldFromComp.getMappingSelectField().getLabelName()+"."+delugeName;
        }
        fieldDetails.put("delugeName", delugeName);
        fieldDetails.put("fieldType", fieldType);
        fieldDetails.put("selectType", selectType);
        fieldDetails.put("displayType", displayType);
        fieldDetails.put("columnDataType", columnDataType);
        return fieldDetails;
    }
    public static void addWorkflowPageParam(Long workflowPageID,String param) throws Exception
    {
        modifyWorkflowPageParams(workflowPageID, new String[]{param}, true);
    }

  public static void modifyWorkflowPageParams(Long workflowPageID,String[] param, boolean isAppend) throws Exception {

        Persistence per = PopulationUtil.getPersistence();
        DataObject dataObject = DataAccess.constructDataObject();
        Iterator<Row> paramsRows;
        SelectQueryImpl sel = new SelectQueryImpl(Table.getTable("Workflow_Page"));//No I18N
        sel.addSelectColumns(Arrays.asList(Column.getColumn("Workflow_Page", "*"), Column.getColumn("ParameterList", "*")));//No I18N
        sel.addJoin(new Join("Workflow_Page", "ParameterList", new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1));//No I18N
        sel.addJoin(new Join("ParameterList", "ParameterListValue", new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1));//No I18N
        sel.addJoin(new Join("ParameterListValue", "Parameter", new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 1));//No I18N

        sel.setCriteria(new Criteria(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"), workflowPageID, 0));
        sel.addSortColumn(new SortColumn(Column.getColumn("ParameterListValue", "SEQUENCE_NO"), true));

        dataObject = per.get(sel);
        Row workflowPageRow = dataObject.getRow("Workflow_Page");//No I18N
        Object paramListID = workflowPageRow.get("PARAM_LIST_ID");//No I18N

        if((param == null || param.length == 0) && paramListID != null && isAppend == false){

            //Delete
            dataObject.deleteRow(dataObject.getRow("ParameterList", new Criteria(new Column("ParameterList", "PARAM_LIST_ID"), paramListID, 0)));
        }
        else{

            if(paramListID == null){
                Row paramListRow = new Row("ParameterList");
                paramListID = paramListRow.get("PARAM_LIST_ID");//No I18N
                dataObject.addRow(paramListRow);
                workflowPageRow.set("PARAM_LIST_ID", paramListID);//No I18N
                dataObject.updateRow(workflowPageRow);
            }
            int seqNo = 0;
            paramsRows = (Iterator<Row>) dataObject.getRows("Parameter");//No I18N
            if(paramsRows != null && isAppend == false){
                while(paramsRows.hasNext()){
                    Row eachRow = paramsRows.next();
                    eachRow.set("PARAM_NAME", param[seqNo++]);//No I18N
                    eachRow.set("PARAM_TYPE", "STRING");//No I18N
                    dataObject.updateRow(eachRow);
                }

            }
            while(seqNo < param.length){
                Row paramRow = new Row("Parameter");//No I18N
                paramRow.set("PARAM_NAME", param[seqNo++]);//No I18N
                paramRow.set("PARAM_TYPE", "STRING");//No I18N
                dataObject.addRow(paramRow);
                Row paramListValRow = new Row("ParameterListValue");//No I18N
                paramListValRow.set("PARAM_ID", paramRow.get("PARAM_ID"));//No I18N
                paramListValRow.set("PARAM_LIST_ID", paramListID);//No I18N
                paramListValRow.set("SEQUENCE_NO",seqNo);//No I18N
                dataObject.addRow(paramListValRow);
            }

        }
        per.update(dataObject);
    }

	public static boolean isDownloadable(ZCViewField viewField,ZCFormField relatedFormField,ZCApplication app) throws DataAccessException, MissingMetaObjectException, Exception {
		if(relatedFormField==null) {
			UAFormField uaFormField=null;
			// With no related form field, the field's own download setting decides. Outside a
			// local subview that setting comes from the mapped select field, and inside one it
			// comes from the view field's form field.
			if(!viewField.isInLocalSubView()) {
				uaFormField=UAFormField.getInstance(viewField.getMappingSelectField().getFormComponentId());
			} else {
				uaFormField=UAFormField.getInstance(viewField.getFormField().getFormComponentId());
			}
			return uaFormField.isFieldDownloadable();
		} else {
			// A related field is checked against the application's auth model instead.
			AuthModel authModel=AuthModel.getInstance(app.getApplicationId());
			return authModel.isFieldDownloadable(relatedFormField.getForm().getFormId(), relatedFormField.getFormComponentId());
		}
	}
	public static ArrayList<Long> getCompositeComponentIds(Long viewComponentID) throws Exception {
		ArrayList<Long> compositeComponentIDs = new ArrayList<Long>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCViewField viewField = mmb.getViewField(viewComponentID);
		// Returns an empty list when the view field is missing or is not composite.
		if(viewField != null && viewField.isCompositeComponent()) 
		{
			ZCView zcview = viewField.getView();
			SortedMap<Integer,ZCFormField> compositeGroupFields = viewField.getFormField().getParentGroupField().getCompositeGroupFields();
			for(ZCFormField subField : compositeGroupFields.values()) 
			{
				ZCViewField subZCViewField = zcview.getViewField(subField.getFormComponentId());
				// Sub-fields not placed in this view are skipped. The order follows the group's
				// sorted keys.
				if( subZCViewField != null) 
				{
					compositeComponentIDs.add(subZCViewField.getViewComponentId());
				}
			}
		}
		return compositeComponentIDs;
	}
	
	public static boolean hasCoordinateFormat(ZCFormField zcField,ZCView viewObj) throws Exception {
		SortedMap<Integer,ZCFormField> compositeGroupFields = zcField.getParentGroupField().getCompositeGroupFields();
		for(ZCFormField subField : compositeGroupFields.values()) 
		{
			ZCViewField subZCViewField = viewObj.getViewField(subField.getFormComponentId());
			// True as soon as any sibling shown in the view uses the coordinate format.
			if( subZCViewField != null && subZCViewField.isCoordinateFormat()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns the type of conditional format based on View's type
	 */
	public static int getContionalFormatType(int viewType){
	    switch(viewType) {
	    // View types 2 and 15 share the calendar-event format. Every type not listed falls back to
	    // the field format.
	    case 2:
	    case 15:
	    	return ViewConstants.ConditionalFormatType.CALEVENT_FORMAT_TYPE.getIntValue();
	    case 20:
	    	return ViewConstants.ConditionalFormatType.MAPMARKER_FORMAT_TYPE.getIntValue();
	    default:
	    	return ViewConstants.ConditionalFormatType.FIELD_FORMAT_TYPE.getIntValue();
	    }
	}
	
	public static ExpressionField.DateFunction getDateFieldExpression(ZCViewField field) throws DataAccessException{
		String propValue=field.getDatePreviewProperty();
		if(propValue==null) {
			return null;
		}
		switch(propValue) {
		case "1":
			return ExpressionField.DateFunction.DAY_OF_MONTH;
		case "2":
			return ExpressionField.DateFunction.MONTH;
		case "3":
		// Both "3" and "5" map to YEAR. A null or unlisted value gives null.
		case "5":
			return ExpressionField.DateFunction.YEAR;
		case "4":
			return ExpressionField.DateFunction.DAY_OF_WEEK;
		default:
			return null;
				
		}
	}
	public static int getDateFieldValue(Timestamp ts,ExpressionField.DateFunction dateExp)
	{
		// Switching on a null enum throws, so a null result from getDateFieldExpression must not
		// be passed here.
		switch(dateExp) {
		case DAY_OF_MONTH:
			return DateTimeUtil.getDayOfMonthFromTimeStamp(ts);
		case MONTH:
			return DateTimeUtil.getMonthIntFromTimeStamp(ts);
		case YEAR:
			return DateTimeUtil.getYearFromTimeStamp(ts);
		case DAY_OF_WEEK:
			return DateTimeUtil.getWeekIntFromTimeStamp(ts);
		// Only reached for enum constants not listed above.
		default:
			return -1;
		}
	}
	public static String getCustomActionName(ZCViewField zcViewField) throws Exception {
		View_Actions viewAction = zcViewField.getCustomAction();
		if(viewAction != null) {
			return viewAction.getActionName();
		}
		return null;
	}
	public static void deleteSharedAnalyticsViews(Long userId) throws DataAccessException
    {
            // Deletes every Shared_Analytics row for this user id.
            Criteria ct = ZCCriteria.get(new Column("Shared_Analytics", "USER_ID"), userId,0);
            ZohoCreatorUtil.getPersistenceLite().delete(ct);

    }
	
	/**
	 * To get error code for validate the field
	 */
	public static int validateFieldPermissions(ZCFormField formField,ZCFormField baseFormField,boolean isDownload) throws Exception {
		ZCForm zcForm = formField!=null?formField.getForm():null;
		// The form of baseFormField wins over the form of formField. If both fields are null,
		// zcForm is null and the next line throws.
		zcForm=baseFormField!=null?baseFormField.getForm():zcForm;
		ZCApplication app = zcForm.getApplicationMeta();
		AuthModel authModel = AuthModel.getInstance(app.getApplicationId());
		AuthModel authModelRefApp=null;
		
		Variables variables=AuthUtil.variables.get();
		if(baseFormField!=null) {
			if(!variables.isCustomerPortal()) {
				if(baseFormField.isLookupField() && (baseFormField.getRefForm().getApplicationMetaId()!=app.getApplicationId())) {
					authModelRefApp = AuthModel.getInstance(baseFormField.getRefForm().getApplicationMetaId());
					if(!authModelRefApp.isAppAccessible()) {
						return 403;
					}
				}
				if(formField!=null && !baseFormField.getRefForm().isInlineSubForm()) {
					// A lookup into another application is checked against that application's auth
					// model. Otherwise the current application's model is used.
					boolean isFieldAccessible = authModelRefApp!=null?authModelRefApp.isFieldAccessible(formField.getFormId(), formField.getFormComponentId()):authModel.isFieldAccessible(formField.getFormId(), formField.getFormComponentId());
					if(!isFieldAccessible) {
						return 401;
					}
				}
			}
			// This runs for customer-portal users too. The base field is always checked against
			// its own form.
			if(!authModel.isFieldAccessible(zcForm.getFormId(), baseFormField.getFormComponentId())) {
				return 402;
			}
		}
		else{
			// In a customer portal, a field from a different application, or a linked report whose
			// destination link name differs, skips the field-access check below. This branch reads
			// formField, so formField must not be null when baseFormField is null.
			Boolean isPortalOtherAppField = false;
			if(variables.isCustomerPortal()) {
				Variables.Application application = variables.getApplication();
				if(application.getLinkedReportDetails() != null)
				{
					JSONObject linkedViewInfo = application.getLinkedReportDetails();
					String linkedAppLinkName = linkedViewInfo.getString("destapplinkname");
					if(!application.getAppLinkName().equals(linkedAppLinkName)) 
					{
						isPortalOtherAppField = true;
					}
				}
				if(!formField.getForm().getApplicationMeta().getApplicationId().equals(application.getAppId())) {
					isPortalOtherAppField = true;
				}
			}
			if(!isPortalOtherAppField && !authModel.isFieldAccessible(zcForm.getFormId(), formField.getFormComponentId())) {
				return 401;
			}
		}
		// Returns 400 when every check passes. The codes 401, 402, 403 and 405 each mark the check
		// that failed, and callers tell the outcomes apart by these values. This download check
		// reads formField, so formField must be set whenever isDownload is true and the app allows
		// downloadable fields.
		if(isDownload && ZohoCreatorUtil.isDownloadbleFieldAllowed(app) && DataModelConstants.DOWNLOADABLE_FIELDS.contains(formField.getComponentType())){
			if(variables.isCustomerPortal()) {
				if(!isReportAccessible()) {
					return 402;
				}
			}else {
				// The referenced app's model is queried with formField's own form id. The local
				// model is queried with zcForm's form id.
				boolean isMediaFieldDownloadable=authModelRefApp!=null?authModelRefApp.isFieldDownloadable(formField.getFormId(), formField.getFormComponentId()):authModel.isFieldDownloadable(zcForm.getFormId(), formField.getFormComponentId());
				if(!isMediaFieldDownloadable) {
					return 405;
				}
			}
		}
		return 400;
	}

    public static boolean checkRecordPermission(ZCApplication app, ZCView zcView, final Long recLinkId)
    {
        try{
            // A null map or a missing "hasCriteria" throws when unboxed. The catch below turns
            // that into false, so an error always denies access.
            Map<String, Object> validationMap = checkRecordPermission(app, zcView, new ArrayList<Long>(){{add(recLinkId);}});
            if((Boolean)validationMap.get("hasCriteria"))
            {
                if( ((List)validationMap.get("validRecordList")).contains(recLinkId))
                {
                    return true;
                }
                return false;
            }
            // The view has no criteria, so the record is allowed without being looked up.
            return true;
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE, "Error occured in record permission check -- Exception -- ", e);
            return false;
        }
    }

    public static Map<String, Object> checkRecordPermission(ZCApplication app, ZCView zcView, List<Long> recordLinkIdList)
    {
        try{
            Map<String, Object> validationMap = new HashMap<String, Object>();
            // More than 1000 ids returns a map holding only "recordLimitExceeded" and no
            // "hasCriteria". Callers must check that key first. Exactly 1000 ids still goes
            // through.
            if(recordLinkIdList.size() > 1000)
            {
                validationMap.put("recordLimitExceeded", true);
                return validationMap;
            }

            Long criteriaExpressionId = null;
            if(BusinessUtil.isNewPopulation())
            {
                criteriaExpressionId = zcView.getBaseCriteriaFileID();
            }
            else
            {
                criteriaExpressionId = zcView.getCriteriaExpressionId();
            }
            // With no criteria, "validRecordList" is absent and every id counts as permitted.
            validationMap.put("hasCriteria", false);

            if(criteriaExpressionId != null)
            {
                validationMap.put("hasCriteria", true);
                ZCForm zcForm = zcView.getBaseForm();
                String baseTableName = zcForm.getTableName();
                Long recLinkFormCompId = zcForm.getFormField("ID").getFormComponentId();

                RecordQuery query = RecordQuery.getInstance(zcForm.getFormId());
                query.addSelectField(FormFieldSet.getInstance(new Long[]{recLinkFormCompId}));
                Criteria recIdCrit = ZCCriteria.get(new Column(baseTableName, "RECORD_LINK_ID"), recordLinkIdList.toArray(), 8);
                Criteria viewBaseCrit = getBaseCriteria(app, zcView);
                query.setCriteria(viewBaseCrit.and(recIdCrit));

                RecordSet recSet=QueryManager.getInstance(CPAEnums.DataContext.LIVE,zcForm.isThirdpartyForm()?CPAEnums.DataOrigin.THIRD_PARTY:CPAEnums.DataOrigin.CREATOR).getRecordSet(query, CPAEnums.BatchSize.HUNDRED);
                Iterator<Optional<Record>> recordSetItr;
                Optional<Record> optRecord;
                List<Long> validRecordList = new ArrayList<Long>();
                // The first batch is read before fillNextBatch is ever called. Records arrive in
                // batches of a hundred, and empty Optionals are skipped. Ids that do not exist or
                // do not meet the criteria never appear in the list.
                do {
                    recordSetItr=recSet.getRecords();
                    while(recordSetItr.hasNext()) {
                        optRecord = recordSetItr.next();
                        if(optRecord.isPresent()) {
                            validRecordList.add((Long)optRecord.get().getValue(recLinkFormCompId));
                        }
                    }
                }while(recSet.fillNextBatch());

                validationMap.put("validRecordList", validRecordList);
            }

            return validationMap;
        }catch(Exception e)
        {
            logger.log(Level.SEVERE, "Error occured in record permission check -- Exception -- ", e);
            // Any failure returns null rather than a map, so callers must handle null.
            return null;
        }
    }

    public static Record getValidRecord(ZCApplication app, ZCView zcView, Long recordLinkId, String fieldLinkName)
    {
        try{
            Long criteriaExpressionId = null;
            if(BusinessUtil.isNewPopulation())
            {
                criteriaExpressionId = zcView.getBaseCriteriaFileID();
            }
            else
            {
                criteriaExpressionId = zcView.getCriteriaExpressionId();
            }
            ZCForm zcForm = zcView.getBaseForm();
            String baseTableName = zcForm.getTableName();
            Long recLinkFormCompId = zcForm.getFormField("ID").getFormComponentId();

            RecordQuery query = RecordQuery.getInstance(zcForm.getFormId());
            query.addSelectField(FormFieldSet.getInstance(new Long[]{recLinkFormCompId}));
            // The record link id is always selected, plus whatever fields fieldLinkName adds.
            addSelectFields(zcForm, fieldLinkName,query,false);
            Criteria recIdCrit = ZCCriteria.get(new Column(baseTableName, "RECORD_LINK_ID"), recordLinkId, 0);
            // The view's base criteria is combined only when a criteria id exists. Otherwise the
            // record is matched by its link id alone.
            query.setCriteria((criteriaExpressionId != null)? recIdCrit.and(getBaseCriteria(app, zcView)):recIdCrit);

            RecordSet recSet=QueryManager.getInstance(CPAEnums.DataContext.LIVE,zcForm.isThirdpartyForm()?CPAEnums.DataOrigin.THIRD_PARTY:CPAEnums.DataOrigin.CREATOR).getRecordSet(query);
            Iterator<Optional<Record>> recordSetItr=recSet.getRecords();
            // Returns null for a missing record, a record outside the view criteria, an empty
            // Optional, or an error. Only the first matching record is returned.
            if(!recordSetItr.hasNext()) {
                return null;
            }
            Optional<Record> optRecord = recordSetItr.next();
            if(!optRecord.isPresent()) {
                return null;
            }

            return optRecord.get();
        }catch(Exception e)
        {
            logger.log(Level.SEVERE, "Error occured in while fetching permission applied records  -- Exception -- ", e);
            return null;
        }
     }

    public static Map<String, Object> checkCustomActionCriteria(Long appWorkflowId, List<Long> recordLinkIdList, ZCView zcView)
    {
        try{
            Map<String, Object> validationMap = new HashMap<String, Object>();
            if(recordLinkIdList.size() > 1000)
            {
                validationMap.put("recordLimitExceeded", true);
                return validationMap;
            }
            View_Function viewFunction = zcView.getFunctionEntityForWorkflowId(appWorkflowId);
            // No function for this workflow also returns null, the same result as an error.
            // Callers cannot tell the two apart.
            if(viewFunction == null)
                return null;
            Long criteriaExpID = null;
            if(BusinessUtil.isNewPopulation())
            {
                // Only the first criteria row is read. Any further rows are ignored.
                Iterator<CustomAction_Criteria_Workflow> customActionWorkflowCriteriaItr = viewFunction.getChildEntities("CustomAction_Criteria_Workflow", new String[]{"FUNCTION_ID"});
                if(customActionWorkflowCriteriaItr.hasNext())
                {
                    CustomAction_Criteria_Workflow customActionWorkflowCriteria = customActionWorkflowCriteriaItr.next();
                    criteriaExpID = customActionWorkflowCriteria.getFileId();
                }
            }
            else
            {
                Iterator<CustomAction_Criteria> customActionCriteriaItr = viewFunction.getChildEntities("CustomAction_Criteria", new String[]{"FUNCTION_ID"});
                if(customActionCriteriaItr.hasNext())
                {
                    CustomAction_Criteria customActionCriteria = customActionCriteriaItr.next();
                    criteriaExpID = customActionCriteria.getCriteriaExpressionId();
                }

            }

            validationMap.put("hasCriteria", false);

            if(criteriaExpID != null)
            {
                validationMap.put("hasCriteria", true);
                ZCForm zcForm = zcView.getBaseForm();
                String baseTableName = zcForm.getTableName();
                Long recLinkFormCompId = zcForm.getFormField("ID").getFormComponentId();

                RecordQuery query = RecordQuery.getInstance(zcForm.getFormId());
                query.addSelectField(FormFieldSet.getInstance(new Long[]{recLinkFormCompId}));
                Criteria recIdCrit = ZCCriteria.get(new Column(baseTableName, "RECORD_LINK_ID"), recordLinkIdList.toArray(), 8);
                // The criteria is built from the view's own application, not from a passed-in app.
                Criteria custActionCrit = getCustomActionCriteria(zcView.getApplication(), zcView, criteriaExpID);
                query.setCriteria(recIdCrit.and(custActionCrit));

                RecordSet recSet=QueryManager.getInstance(CPAEnums.DataContext.LIVE,zcForm.isThirdpartyForm()?CPAEnums.DataOrigin.THIRD_PARTY:CPAEnums.DataOrigin.CREATOR).getRecordSet(query, CPAEnums.BatchSize.HUNDRED);
                Iterator<Optional<Record>> recordSetItr;
                Optional<Record> optRecord;
                List<Long> criteriaBasedRecordList = new ArrayList<Long>();
                do {
                    recordSetItr=recSet.getRecords();
                    while(recordSetItr.hasNext()) {
                        optRecord = recordSetItr.next();
                        if(optRecord.isPresent()) {
                            criteriaBasedRecordList.add((Long)optRecord.get().getValue(recLinkFormCompId));
                        }
                    }
                }while(recSet.fillNextBatch());

                validationMap.put("validRecordList", criteriaBasedRecordList);
            }

            return validationMap;
        }catch(Exception e)
        {
            logger.log(Level.SEVERE, "Error occured in custom action criteria check -- Exception -- ", e);
            return null;
        }
    }

    public static boolean isReportCustomAction(Long appWorkflowId, ZCView zcView)
    {
        try{
            Actions customAction = zcView.getCustomActionForActionId(appWorkflowId);
            // A missing action and a lookup error both give false.
            return customAction != null;
        }catch (Exception e)
        {
            logger.log(Level.SEVERE, "Error occured in report custom action validation -- Exception -- ", e);
            return false;
            }
    }

    public static Integer getAppReportType(Long appId, Long viewId)
    {
        try{

            AppComponentsMeta appCompMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppComponentsDetails();
            if(appCompMeta.isView(viewId) )
            {
               // Views return their own stored view type unchanged.
               return appCompMeta.getAppCreatorViewsEntity(viewId).getViewType();
            }
            else if(appCompMeta.isReport(viewId))
            {
                int reportType = appCompMeta.getAppCreatorReportsEntity(viewId).getReportType();
                // Report types 1 and 2 map to 8 and 7. Any other report type, an id that is
                // neither a view nor a report, and any error all give -1.
                if(reportType == 1)
                {
                    return 8;
                }
                else if(reportType == 2)
                {
                    return 7;
                }
                else
                {
                 return -1;
                }
            }
        }catch (Exception exp)
        {
            logger.log(Level.SEVERE, "Exception while getting Report type::"+exp.getMessage(), exp);
        }

        return -1;
    }

    public static JSONObject getRecordIdsForCustomAction(Finder finder, boolean accumulateKanbanCategory, JSONObject categoryCustActionRecIdObj) throws JSONException {
        JSONObject custActionInfo   = new JSONObject();
        JSONObject custActionRecIdObj = new JSONObject();
        HashMap<Long,List<Long>> customActionMap    = finder.getCustomActionMap();
        for (Map.Entry<Long,List<Long>> entry : customActionMap.entrySet()) {
            List<Long> value = entry.getValue();
            String workflowId   = entry.getKey().toString();
            JSONArray layoutRecordIdList  = new JSONArray();
            // When accumulating, the array stored for this workflow is appended to in place. Ids
            // therefore build up across calls. For example, a stored ["5"] plus id 7 becomes
            // ["5","7"]. When not accumulating, categoryCustActionRecIdObj is never read and may
            // be null.
            if(accumulateKanbanCategory && categoryCustActionRecIdObj.opt(workflowId)!=null){
                layoutRecordIdList = categoryCustActionRecIdObj.getJSONArray(workflowId);
            }
            for (int recordIdIndex = 0; recordIdIndex < value.size(); recordIdIndex++){
                layoutRecordIdList.put(value.get(recordIdIndex).toString());
            }
            if(accumulateKanbanCategory){
                categoryCustActionRecIdObj.put(workflowId,layoutRecordIdList);
            }
            // Stores the array as a string at this moment. When accumulating, it includes ids from
            // earlier calls.
            custActionRecIdObj.put(workflowId,layoutRecordIdList.toString());
        }
        if(accumulateKanbanCategory){
            custActionInfo.put("kanbanCategoryRecIdObj",categoryCustActionRecIdObj);
        }
        custActionInfo.put("custActionRecIdObj",custActionRecIdObj);
        return custActionInfo;
    }

    /**
     * This method returns component id for Display field on calendar view.
     */
    public static Long getCalendarDisplayComponentId(ZCView view, ZCView parentView, ZCForm form, ViewAttribute viewAttr) {
        // -1 is returned when no display field is found, or when a failure happens before any
        // source sets a value.
        Long displayDateFc = -1L;
        try {
            JSONObject calProps = null;
            if (viewAttr.getAttrVal("calProps") != null) {
                calProps = new JSONObject(viewAttr.getAttrVal("calProps").toString());
                // A dispField of -1 means no field was chosen, so the default is kept.
                if (calProps.length() > 0 && calProps.optLong("dispField") != -1L) {
                    displayDateFc = Long.parseLong(calProps.optString("dispField"));
                }
            }

            // The steps below run in order and each can override the one before: calendar
            // properties, then the view's calendar configuration, then the parent view when a
            // saved view is requested.
            Calendar_View_Conf calViewConf = view.getCalViewConfEntity();
            if (calViewConf != null && calViewConf.getDisplayComponentId() != null) { //preference
                displayDateFc = view.getSubViewComponentEntity(calViewConf.getDisplayComponentId()) != null ? view.getSubViewComponentEntity(calViewConf.getDisplayComponentId()).getFormComponentId() : displayDateFc;
            }
            if (viewAttr.getParameterValue("savedViewId") != null) {
                // A saved view resolves the configured sub-view component through the parent view,
                // not this view, and gives null when no display component is configured.
                displayDateFc = calViewConf.getDisplayComponentId() != null ? parentView.getSubViewComponentEntity(calViewConf.getDisplayComponentId()).getFormComponentId() : null;
            }
            // A subfield of a composite field is replaced by its parent group field, so callers
            // always get a top-level component id.
            ZCFormField formField = form.getFormField(displayDateFc);
            if (formField.isCompositeComponent()) {
                displayDateFc = formField.getParentGroupField().getFormComponentId();
            }
            
        } catch (Exception e) {
            // Failures are only logged; the method returns whatever id had been set before the
            // failure.
            logger.log(Level.SEVERE, "Exception for getCalendarDisplayComponentId ::" + e.getMessage(), e);
        }
        return displayDateFc;
    }

    /**
     * Adds isCreatedUser, isSharedUser, sharedAnalyticsUserName and isMobileOrTablet to
     * variablesMap for the given analytics user.
     */
    public static void addSharedAnalyticsDetails(ZCApplication app, ZCForm form, Long userId, JSONObject variablesMap) throws Exception {
        AuthModel authModel = AuthModel.getInstance(app.getApplicationId());
        MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
        Long loginUserId = AuthUtil.variables.get().getLogin().getLoginUserId();
        boolean isAppOwnerOrDeveloper = AuthUtil.variables.get().isAppOwner() || AuthUtil.variables.get().isDeveloper();
        // Owners and developers always count as the creating user; other users count only when
        // they are the logged-in user and may create live reports on this form.
        boolean isCreatedUser = isAppOwnerOrDeveloper || (userId.equals(loginUserId) && authModel.isLiveReportCreationAllowed(form.getFormId()));
        // Both flags can be false, for a logged-in user who is neither owner nor developer and may
        // not create live reports.
        boolean isSharedUser = !userId.equals(loginUserId) && !isAppOwnerOrDeveloper;
        boolean isMobileOrTablet = LiveUtil.isMobileOrTablet(AuthUtil.variables.get().getRequest(), AppCreatorUtil.getZohoSpaceId() + "", AppCreatorUtil.getLoginUserZuid());
        variablesMap.put("isCreatedUser", isCreatedUser);
        variablesMap.put("isSharedUser", isSharedUser);
        variablesMap.put("sharedAnalyticsUserName", myUsers.getName());
        variablesMap.put("isMobileOrTablet", isMobileOrTablet);
    }

    /**
     * Finds the view field that links into the linked report, taken from the last hop of the chain
     * described by linkedViewJSON.
     */
    public static ZCViewField getLinkingViewField(JSONObject linkedViewJSON, ZCView view, MetaManagerBean mmb) throws Exception {
        ZCViewField viewField;
        ZCView linkingView = view;
        if (!view.getViewLinkName().equals(linkedViewJSON.getString("baseviewlinkname"))) {
            ZCApplication baseApp = mmb.getApplication(linkedViewJSON.getString("baseapplinkname"));
            linkingView = baseApp.getView(linkedViewJSON.getString("baseviewlinkname"));
        }
        // With more than one level, the last hop (level count minus 1) decides the view and field;
        // for example a count of 3 reads the *_level_2 keys.
        int linkLevelCount = Integer.parseInt(linkedViewJSON.get("linklevelcount").toString());
        String fieldLinkName = linkedViewJSON.getString("basefieldlinkname");
        if (linkLevelCount != 1) {
            ZCApplication linkingApp = mmb.getApplication(linkedViewJSON.getString("applinkname_level_" + (linkLevelCount - 1)));
            linkingView = linkingApp.getView(linkedViewJSON.getString("viewlinkname_level_" + (linkLevelCount - 1)));
            fieldLinkName = linkedViewJSON.getString("linkingfieldlinkname_level_" + (linkLevelCount - 1));
        }
        // A dotted name refers to a field inside a subform; only the part before the first dot is
        // kept, so "Orders.Item" becomes "Orders", and the subform's primary view field is used.
        if (fieldLinkName.indexOf(".") != -1) {
            fieldLinkName = fieldLinkName.split("\\.")[0];
            ZCFormField zcFormField = linkingView.getBaseForm().getFormField(fieldLinkName);
            viewField = linkingView.getPrimaryViewFieldForSubform(zcFormField.getFormComponentId());
        } else {
            ZCFormField zcFormField = linkingView.getBaseForm().getFormField(fieldLinkName);
            viewField = linkingView.getViewField(zcFormField.getFormComponentId());
        }
        return viewField;
    }

    /**
     * An empty extension gets the same generic icon as DOC and unknown types.
     */
    public static String getMediaFieldIcons(String extension) {
        if (extension.isEmpty()) {
            return "files-single-folded-content";
        }
        String fileType = DataModelConstants.FileExtensions.getFileType(extension);
        switch (fileType) {
            case "GIF":
                return "files-box";
            case "PDF":
                return "pdf-outline";
            case "TEXT":
                return "text-outline";
            case "PPT":
                return "ppt-outline";
            case "ARCHIVE":
                return "files-zip-54";
            case "DOC":
                return "files-single-folded-content";
            case "IMAGE":
                return "files-image";
            case "AUDIO":
                return "tech-2-headphone";
            case "VIDEO":
                return "media-1-play-68";
            default:
                return "files-single-folded-content";
        }
    }

    public static String getMultiFileFieldIcons(String extension) { // returns an empty string for extensions not listed here
        // Matching is case-sensitive, so "PDF" or "Jpg" fall to the default.
        switch (extension) {
            case "pdf":
                return "zc-pdf-file";
            case "doc":
            case "docx":
                return "zc-word-file";
            case "xls":
            case "xlsx":
                return "zc-sheet-file";
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
                return "zc-image-file";
            case "ppt":
            case "pptx":
                return "zc-ppt-file";
            case "mp4":
            case "mkv":
            case "mov":
            case "avi":
                return "zc-media-file";
            case "mp3":
            case "wav":
            case "ogg":
                return "zc-audio-file";
            default:
                return "";
        }
    }

    /*
     * Checks if the base record is accessible and all the corresponding linked records of the base record are also accessible. 
     * Also checks if the linking fields of each level are accessible.
     */
    public static boolean isReportAccessible() throws Exception {
        Variables.Application application = AuthUtil.variables.get().getApplication();
        // Requests carrying a linked base parent are allowed here without further checks.
        if (application.getLinkedBaseParent() != null) {
            return true;
        }
        UAApplication uaApplication = UAApplication.getInstance(application.getAppId());
        // Reports handled by UAReport decide access on their own, and none of the checks below run
        // for them.
        if (uaApplication.isReport(application.getReportId())) {
            return UAReport.getInstance(application.getReportId(), application.getAppId()).isReportAccessible();
        }

        AuthModel authModel = AuthModel.getInstance(application.getAppId());
        // This result is what the method returns; the linked chain checks below can only turn it
        // into false or stop with an exception.
        boolean isReportAccessible = authModel.isViewRecordAllowed(application.getReportId());
        logger.log(Level.FINE, "[FILE PREVIEW AUTHORIZATION CHECK] - isReportAccessible : {0}", new Object[]{isReportAccessible});
        logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - LinkedReportDetails : {0}", new Object[]{application.getLinkedReportDetails()});
        if (application.getLinkedReportDetails() != null) { //Authenticating all the linked record chain of the base record

            AuthModel refAuthModel = null;
            JSONObject linkedViewInfo = application.getLinkedReportDetails();
            int linkLevelCount = Integer.parseInt(linkedViewInfo.get("linklevelcount").toString());
            boolean nextInlineSubform = false;
            ZCView refView = null;
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            // Chains deeper than five levels are always refused.
            if (linkLevelCount > 5) {
                logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - MAX LEVEL CASE ");
                return false;  //MAX LEVEL is 5
            }
            for (int i = 0; i < linkLevelCount; i++) {
                String appLinkName, viewLinkName, fieldLinkName;
                Long recordLinkId;
                // Level 0 is the report in the request; higher levels are read from the *_level_i
                // keys of the linked report details.
                if (i == 0) {
                    appLinkName = application.getAppLinkName();
                    viewLinkName = application.getReportLinkName();
                    fieldLinkName = linkedViewInfo.getString("basefieldlinkname");
                    recordLinkId = Long.parseLong(application.getRecordLinkId());
                } else {
                    appLinkName = linkedViewInfo.getString("applinkname_level_" + i);
                    viewLinkName = linkedViewInfo.getString("viewlinkname_level_" + i);
                    fieldLinkName = linkedViewInfo.getString("linkingfieldlinkname_level_" + i);
                    recordLinkId = Long.parseLong(linkedViewInfo.getString("linkedrecordid_level_" + i));
                }
                ZCApplication app = mmb.getApplication(appLinkName);
                if (app == null) {
                    logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - APP NULL CASE {0}", new Object[]{appLinkName});
                    return false;
                }

                if (!application.getAppLinkName().equals(app.getApplicationLinkName())) {
                    authModel = AuthModel.getInstance(app.getApplicationId()); //Each inline subform of a particular linked report might belong to different application . Re-creating the authModel object based on permissions of the other linked app
                }
                ZCView zcView = null;
                // When the previous hop pointed into an inline subform, the view found through
                // that hop's linked view is used instead of a lookup by name.
                if (nextInlineSubform) {
                    zcView = refView;
                } else {
                    zcView = app.getView(viewLinkName);
                }
                if (zcView == null) {
                    logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - VIEW NULL CASE {0} : nextInlineSubform{1} ", new Object[]{viewLinkName, nextInlineSubform});
                    return false;
                }
                if (i == 0 && !checkRecordPermission(app, zcView, recordLinkId)) { //Record permission is validated only for the base report
                    logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - RECORD PERMISSION CASE - recordLinkId {0} :: PERMISSION {1} ", new Object[]{recordLinkId, !checkRecordPermission(app, zcView, recordLinkId)});
                    return false;
                }
                ZCForm zcForm = zcView.getBaseForm();
                ZCFormField linkingField;
                if (fieldLinkName.indexOf(".") != -1) {
                    fieldLinkName = fieldLinkName.split("\\.")[0];
                }
                if (zcForm.getFormField(fieldLinkName) == null) {
                    logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - RECORD PERMISSION CASE - fieldLinkName {0} :: ", new Object[]{fieldLinkName});
                    return false;
                }
                linkingField = zcForm.getFormField(fieldLinkName);
                logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - FIELD PERMISSION CASE - permissioncheck {0} :: Form Id {1} :: linkingField Id {2} ::", new Object[]{!authModel.isFieldAccessible(zcForm.getFormId(), linkingField.getFormComponentId()), zcForm.getFormId(), linkingField.getFormComponentId()});
                if (!authModel.isFieldAccessible(zcForm.getFormId(), linkingField.getFormComponentId())) {
                    return false;
                }
                ZCViewField zcViewField;
                if (linkingField.isSubForm()) {
                    zcViewField = zcView.getPrimaryViewFieldForSubform(linkingField.getFormComponentId());
                } else {
                    zcViewField = zcView.getViewField(linkingField.getFormComponentId());
                }
                logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - FIELD PERMISSION CASE - LinkedViewCompId {0}  ::", new Object[]{zcViewField.getLinkedViewCompId()});
                // -1 means the linking field has no linked view, so the chain cannot continue.
                if (zcViewField.getLinkedViewCompId() == -1) {
                    return false;
                }
                ZCApplication refApp = linkingField.getRefForm().getApplicationMeta();
                // A linking form in another application also needs access to that application as a
                // whole.
                if (!application.getAppLinkName().equals(refApp.getApplicationLinkName())) {
                    refAuthModel = AuthModel.getInstance(refApp.getApplicationId());
                    if (!refAuthModel.isAppAccessible()) {
                        logger.log(Level.SEVERE, "[PERMISSION VIOLATED] -- Other app linked view accessed without app access permission --- [IS_CREATOR_5] ---> {0} --- [AUTHMODEL_TYPE] ---> {1}", new Object[]{ZohoCreatorUtil.isCreator5App(refApp), refAuthModel.getClass().getName()});
                        return false;
                    }
                }
                String linkedViewName;
                Long childRecordId;
                // The last hop must end at the destination view and record; earlier hops must
                // reach the next level's view and record.
                if (i + 1 == linkLevelCount) {
                    linkedViewName = linkedViewInfo.getString("destviewlinkname");
                    childRecordId = Long.parseLong(linkedViewInfo.getString("destrecordid"));
                } else {
                    linkedViewName = linkedViewInfo.getString("viewlinkname_level_" + (i + 1));
                    childRecordId = Long.parseLong(linkedViewInfo.getString("linkedrecordid_level_" + (i + 1)));
                }
                // The linked view comes from the field's own configuration, so a chain naming any
                // other view is refused.
                refView = mmb.getView(zcViewField.getLinkedViewCompId());
                logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - Link Report Validate - refViewLinkName {0} :: linkedViewName {1} ::", new Object[]{refView.getViewLinkName(), linkedViewName});
                if (!refView.getViewLinkName().equals(linkedViewName)) { //To validate if the ref record belongs to the next set of linked report hierarchy or else there might be some hack.
                    return false;
                }
                // Carried over so the next iteration reuses refView.
                nextInlineSubform = linkingField.getRefForm().isInlineSubForm();
                boolean isRelatedRecord = isRelatedRecord(zcForm, linkingField, refView, recordLinkId, childRecordId);
                logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - linked Record mapping validation - isRelatedRecord {0} ::", new Object[]{isRelatedRecord});
                // Returns false, stopping the chain at the first record that is not linked to its
                // parent.
                if (!isRelatedRecord) {
                    return isRelatedRecord;
                }

                // Only the last hop's view is stored on the request as the linked view.
                if (i == (linkLevelCount - 1)) {
                    application.setLinkedViewId(refView.getViewId());
                }

            }
        }
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(application.getAppLinkName());
        // Without a request the agent type is an empty string.
        String agentType = AuthUtil.variables.get().getRequest() != null ? AuthUtil.variables.get().getRequest().getHeader("AGENT-TYPE") : "";
        // Connection state is checked only for reports that are already accessible, and only for
        // agents that pass the mobile version check.
        if (app != null && isReportAccessible && MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT, agentType)) {
            ZCView view = app.getView(application.getReportLinkName());
            if (view != null) {
                ZCForm form = view.getBaseForm();
                // Preview actions skip the connection checks.
                if (form != null && form.isThirdpartyForm() && !AuthUtil.variables.get().isPreviewAction()) {
                    ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
                    ZCConnection connection = datasource.getConnection();
                    IntegrationErrorKeyGenerator.IntegError integError = null;
                    // The checks run in order and only the first failure is reported, so
                    // deprecation outranks a disabled connection, and so on.
                    if (connection.getConnector().isHardDeprecated()) {
                        integError = connection.getConnector().hasReplacementConnector() ? IntegrationErrorKeyGenerator.IntegError.DEPRECATED : IntegrationErrorKeyGenerator.IntegError.DEPRECATED_NO_REPLACEMENT;
                    } else if (!connection.isEnabled()) {
                        integError = IntegrationErrorKeyGenerator.IntegError.DISABLED;
                    } else if (!CommonUtil.isConnectionAllowed(connection.getConnectionId(), app.getApplicationId())) {
                        integError = IntegrationErrorKeyGenerator.IntegError.APP_ACCESS_DISABLED;
                    } else if (!connection.isConnected()) {
                        integError = IntegrationErrorKeyGenerator.IntegError.UNAUTHORIZED;
                    } else if (datasource.getStatus() == ZCDataSource.DatasourceStatus.DISABLED) {
                        integError = IntegrationErrorKeyGenerator.IntegError.DATASOURCE_DISABLED;
                    } else if (!ModuleUtil.isDatasourceAllowed(datasource.getModuleId(), app.getApplicationId())) {
                        integError = IntegrationErrorKeyGenerator.IntegError.DATASOURCE_NOT_ALLOWED;
                    } else if (datasource.getState() == ZCDataSource.State.SYNCING) {
                        integError = IntegrationErrorKeyGenerator.IntegError.DATASOURCE_IN_SYNC;
                    } else if (datasource.getState() == ZCDataSource.State.CONFIGURATION_REQUIRED && connection.getConnector().getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule()).getResourceConfigParams().length() > 0) {
                        integError = IntegrationErrorKeyGenerator.IntegError.DATASOURCE_CONFIG_REQUIRED;
                    }
                    // A connection problem is raised as an exception, not returned as false, so
                    // callers can show the specific integration error.
                    if (integError != null) { //throw error
                        throw new IntegReportException(app.getApplicationLinkName(), view.getLinkName(), datasource, view.getDisplayName(), integError);
                    }
                }
            }
        }
        logger.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - Final Return - isReportAccessible {0} ::", new Object[]{isReportAccessible});
        return isReportAccessible;
    }

    /**
     * Returns destinationApp, destinationView, destLinkingField and destRecordId for the last hop
     * of a linked report chain.
     */
    public static Map<String, Object> getLinkedViewDetails(JSONObject linkedViewJson, ZCView baseView) throws Exception {
        Map<String, Object> linkedViewMap = new HashMap<>();
        ZCView parentView;
        String linkingFieldName;
        int linkLevelCount = Integer.parseInt(linkedViewJson.get("linklevelcount").toString());
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        // A single level links straight from the base view; otherwise the last level's view and
        // linking field are used.
        if (linkLevelCount == 1) {
            parentView = baseView;
            linkingFieldName = linkedViewJson.getString("basefieldlinkname");
        } else {
            int lastLevel = (linkLevelCount - 1);
            ZCApplication parentApp = mmb.getApplication(linkedViewJson.getString("applinkname_level_" + lastLevel));
            parentView = parentApp.getView(linkedViewJson.getString("viewlinkname_level_" + lastLevel));
            linkingFieldName = linkedViewJson.getString("linkingfieldlinkname_level_" + lastLevel);
        }
        Long destRecId = Long.parseLong(linkedViewJson.getString("destrecordid"));
        ZCApplication destApp = mmb.getApplication(linkedViewJson.getString("destapplinkname"));
        ZCView destView;
        // Only the subform part of a dotted name is kept, as in getLinkingViewField.
        if (linkingFieldName.indexOf(".") != -1) {
            linkingFieldName = linkingFieldName.split("\\.")[0];
        }
        ZCFormField linkingField = parentView.getBaseForm().getFormField(linkingFieldName);
        // For an inline subform the destination view comes from the subform's primary view field,
        // and destviewlinkname is not read.
        if (linkingField.getRefForm().isInlineSubForm()) {
            destView = mmb.getView(parentView.getPrimaryViewFieldForSubform(linkingField.getFormComponentId()).getLinkedViewCompId());
        } else {
            destView = destApp.getView(linkedViewJson.getString("destviewlinkname"));
        }
        linkedViewMap.put("destinationApp", destApp);
        linkedViewMap.put("destinationView", destView);
        linkedViewMap.put("destLinkingField", linkingField);
        linkedViewMap.put("destRecordId", destRecId);

        return linkedViewMap;
    }

	/**
	 * Returns one page of filter options for a field. startValue must be an Integer start index
	 * for lookup and integration fields and a String options digest for select fields; any other
	 * type throws ClassCastException.
	 */
	public static JSONObject getMoreAutoFilterOptions(ZCFormField formField, Object startValue, boolean isApi) throws Exception {
		JSONObject resultJSON = new JSONObject();
		JSONArray valuesArray = new JSONArray();
		String newOptionsdigest = null;
		formField.getComponentType().toValue();
		if(formField.isIntegrationField() || formField.isLookupField()) {
			Integer startIndex = (Integer)startValue;
			valuesArray = getLookupIntegrationFieldOptions(formField, startIndex);
			// A page shorter than 200 values marks the lookup list as saturated.
			resultJSON.put("issaturated", valuesArray.length() < 200);
			resultJSON.put("islookupordate", true);
		} else if(formField.isInlineSingleSelct() || formField.isOldInlineSingleSelect() || formField.isSelectField()) {
			String optionsDigest = (String)startValue;
			Map.Entry<String, JSONArray> entry = com.zoho.creator.live.report.ReportsUtil.getInlineSelectFieldOptions(formField,optionsDigest);
			newOptionsdigest = entry.getKey();
			valuesArray = entry.getValue();
			// API callers get the digest under a different key name than other callers.
			resultJSON.put(isApi ? "options_digest" : "optionsdigest", newOptionsdigest);
			// A null digest back from the select options means no further page is available.
			resultJSON.put("issaturated", newOptionsdigest == null);
			resultJSON.put("islookupordate", false);
		} else {
			// Other field types get an empty object, with no values, labelname or displayname
			// keys.
			return new JSONObject();
		}
		resultJSON.put("values", valuesArray);
		resultJSON.put("labelname", formField.getDelugeName());
		resultJSON.put("displayname", formField.getDisplayName());
		return resultJSON;
	}
	
	public static JSONArray getAllAutoFilterOptions(ZCView view,ZCApplication app) throws Exception{
		return getAllAutoFilterOptions(view, app, false);
	}
	
	public static JSONArray getAllAutoFilterOptions(ZCView view,ZCApplication app, boolean isApi) throws Exception{
		Iterator<ZCFormField> autoFilters = view.getAutoFilters().iterator();
		JSONArray returnArray = new JSONArray();
		while(autoFilters.hasNext()) {
			ZCFormField formField = autoFilters.next();
			view.getViewField(formField.getFormComponentId());
			String delugeName = formField.getLabelName();
			if(formField.getSequenceNumber() == -2104) {
				ZCFormField groupField = formField.getGroupField();
				delugeName = groupField.getLabelName()+"_"+formField.getLabelName();
			}
			int componentType = formField.getComponentType().toValue();
			if(formField.isLookupField()) {
				// Lookup fields start at index 1 for the first page.
				Object startIndex = 1;
				JSONObject lookupJSON = getMoreAutoFilterOptions(formField, startIndex, isApi);
				returnArray.put(lookupJSON);
				continue;
			} else if(componentType == 10 || componentType == 22) {
				// date-type fields offer their distinct month-year values
				int limit = 51;
				List<String> dateOptionsList = UtilityManager.getInstance().getDistinctMonthYearValues(formField.getFormId(),formField.getFormComponentId(),limit);
				JSONObject dateJSON = new JSONObject();
				dateJSON.put("values", new JSONArray(dateOptionsList));
				dateJSON.put("labelname", formField.getDelugeName());
				dateJSON.put("displayname", formField.getDisplayName());
				// Date options are always reported as saturated, so no further page is requested
				// for them.
				dateJSON.put("issaturated", true);
				dateJSON.put("islookupordate", true);
				returnArray.put(dateJSON);
				continue;
			}
			if(formField.isInlineSingleSelct() || formField.isOldInlineSingleSelect() || formField.isSelectField()) {
				// A null digest requests the first page of select options.
				Object optionDigest = null;
				JSONObject lookupJSON = getMoreAutoFilterOptions(formField, optionDigest, isApi);
				returnArray.put(lookupJSON);
				continue;
			}
		}
		return returnArray;
	}
		
	public static String getLookupDisplayValueForAutoFilters(ZCFormField lookupField,String idVal) throws Exception {
		StringBuffer displayValue = new StringBuffer();
		ZCForm refForm = lookupField.getRefForm();
		Long refIdFormCompId = refForm.getFormField("ID").getFormComponentId();
		RecordQuery query = RecordQuery.getInstance(refForm.getFormId());
		query.addSelectField(FormFieldSet.getInstance(new Long[]{refIdFormCompId}));
		List<Form_Select_Fields> combinedLookupComponents = lookupField.getCombinedLookupComponents();
		// A column that fails to be added is logged and skipped; the query still runs without it.
		combinedLookupComponents.forEach(formSelField->{
			try {
				query.addSelectField(FormFieldSet.getInstance(new Long[]{formSelField.getFormComponentId()}));
			} catch (DataValidationException e) {
				logger.log(Level.SEVERE,"Exception in getLookupDisplayValueForAutoFilters ",e);
			}
		});
		FieldCriteria recIdCrit = new FieldCriteria(FormField.getInstance(refIdFormCompId),idVal, BasicFieldOperator.EQUAL);
		query.setCriteria(recIdCrit);
		// Only the first matching record is read.
		RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.LIVE).getRecordSet(query, CPAEnums.BatchSize.ONE);
		Iterator<Optional<Record>> records = recSet.getRecords();
		if(records.hasNext()) {
			Optional<Record> optRecord = records.next();
			if(optRecord.isPresent()) {
				Record record = optRecord.get();
				combinedLookupComponents.forEach(formSelField->{
					// Each value is preceded by its separator padded with trailing spaces,
					// including the first value. For example, separator "-" with trailing space 2
					// gives "-  ".
					displayValue.append(StringUtils.rightPad(formSelField.getSeparator(),formSelField.getTrailingSpace().intValue()+formSelField.getSeparator().length()));
					try {
						Object dispValue = record.getDisplayValue(formSelField.getFormComponentId());
						displayValue.append(dispValue!=null? dispValue : "");
					} catch (Exception e) {
						logger.log(Level.SEVERE,"Exception in getLookupDisplayValueForAutoFilters ",e);
					}
				});
			}
		}
		// Empty when no record has the given ID.
		return displayValue.toString();
	}

	public static boolean isSortGroupDeprecation(ZCFormField formField){
		ZCDBFormField.ComponentType componentType = formField.getComponentType();
		int componentIntValue = componentType.getIntValue();
		try{
			// Any exception here is only logged, and the result falls back to the deprecated-type
			// set.
			if(componentIntValue==15 && formField.getFormulaCharDisplayType().equals("html")) {
				return true;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in isSortGroupDeprecation for formula");
		}
		return DataModelConstants.GROUPSORTDEPRECATEDFIELDS.contains(componentIntValue);
	}
	
	public static Iterator getGroupingFields(ZCView zcView) throws Exception{
		// The entities are copied into a list, so removals below change only the copy.
		List<View_Grouping> newGroupFields = IteratorUtils.toList(zcView.getViewPropertiesDetails().getViewGroupingEntities());
		Iterator<View_Grouping> newGroupingItr = newGroupFields.iterator();
		while(newGroupingItr.hasNext()) {
			if(ViewUtil.isSortGroupDeprecation(zcView.getFormFieldFromViewCompID(newGroupingItr.next().getViewComponentId()))){
				newGroupingItr.remove();
			}
		}		
		// A fresh iterator is returned because the loop above has consumed the first one.
		return newGroupFields.iterator();
	}

	public static int validatePassword(String password, String retypedPassword) {
		// Mismatch is checked first, so two different short passwords report a mismatch rather
		// than a length violation. Exactly 6 characters is accepted.
		if(!password.equals(retypedPassword)) {
			return ViewConstants.PasswordValidationCodes.MISMATCHED_PASSWORD.getValidationCode();
		} else if(password.length() < 6) {
			return ViewConstants.PasswordValidationCodes.MINLENGTH_VIOLATION.getValidationCode();
		}
		return ViewConstants.PasswordValidationCodes.VALID.getValidationCode();
	}
	
	/**
	 * Returns an empty string when the location type is not 2, a coordinate is null, or no address
	 * label is found; returns null only when an exception was caught.
	 */
	public static String getDisplayAddressForMap(Maps_View_Conf mapViewConf){
		try
		{
			String displayAddress="";
			if(mapViewConf.getLocationType().intValue()==2){
				if(mapViewConf.getLatitude()!=null && mapViewConf.getLongitude()!=null){
					Double latitude = mapViewConf.getLatitude();
					Double longitude = mapViewConf.getLongitude();
					JSONObject addressObj = AddressUtil.getAddressFromlatlong(latitude.toString(), longitude.toString());
					if(addressObj!=null && addressObj.has("address")){
						JSONObject addressLabel=(JSONObject)addressObj.get("address");
						displayAddress=addressLabel.get("label").toString();
					}
				}
			}
			return displayAddress;
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return null;
	}
	
	public static int getFormulaFieldDecimalLength(ZCFormField formulaField) throws Exception{
		int maxLength = 2;
		// The result is never below 2. Input decimal lengths 1 and 4 give 4; a formula with no
		// input fields gives 2.
		maxLength = formulaField.getInputFieldsForFormula().stream()
		.map(formField -> formField.getDecimalLength()).reduce(maxLength, (a, b) -> Integer.max(a,b));
		return maxLength;
	}

	public static void validateMultiSelectData(int relRecordCount, ZCView view, ZCFormField ffield, boolean isSubForm, Formatter formatter, String recLinkId) throws Exception {
		// Counts up to 1000 pass silently. From 1001 to 2500 the count is only logged; above 2500
		// the request fails with ReportFetchingException.
		if(relRecordCount > 1000) {
			// The plan name is looked up once and cached on the formatter for later calls.
			if(formatter.planName.isEmpty()) {
				formatter.planName = PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo().intValue());
			}
			if(relRecordCount > 2500) {
				logger.log(Level.SEVERE, "New Related record count exceeded::::: viewId ---> {0} ::::: planName ---> {1} ::::: formCompId ---> {2} ::::: isSubForm ---> {3} ::::: recLinkId ---> {4}",
                                new Object[]{view.getViewId().toString(), formatter.planName, ffield.getFormComponentId().toString(), isSubForm, recLinkId});
				throw new ReportFetchingException(view.getApplication().getApplicationLinkName(), view.getViewLinkName(), AuthUtil.variables.get().getScope().getScopeName(), view.getDisplayName());
			} else {
				logger.log(Level.SEVERE, "New Related record count ::::: viewId ---> {0} ::::: planName ---> {1} ::::: formCompId ---> {2} ::::: isSubForm ---> {3} ::::: recordcount ---> {4}",
							new Object[]{view.getViewId().toString(), formatter.planName, ffield.getFormComponentId().toString(), isSubForm, String.valueOf(relRecordCount)});
			}
		}
	}
	
	public static int getMaxDecimalLength(int decimalLength) {
		// Caps the length at 19: 25 gives 19, and 5 stays 5.
		return decimalLength < 19 ? decimalLength : 19;
	}

	public static boolean isTruncatedEnabledForViewField(ZCViewField viewField) {
		String value = viewField.getViewComponentProperties(24).hasNext() ? ((View_Component_Properties) viewField.getViewComponentProperties(24).next()).getValue() 
				: null;
		// Only the exact value "1" enables truncation.
		return value != null? value.equals("1") : false;
	}

	private static boolean valueComparer(String value, String downloadType, ZCFormField downloadField, String comparer)
			throws Exception {
		// image and multiFile match on a substring, file needs an exact match. barcode parses
		// value as a long, so non-numeric input throws NumberFormatException.
		switch (downloadType) {
			case "image":
			case "multiFile":
				return value.contains(comparer);
			case "file":
				return value.equals(comparer);
			case "barcode":
				BarcodeStorageImpl storageImpl = new BarcodeStorageImpl(
						downloadField.getForm().getApplicationMeta().getApplicationId(),
						downloadField.getForm().getFormId(), downloadField.getFormComponentId());
				return storageImpl.getObjectFilePath(Long.parseLong(value)).equals(comparer);
			default:
				return false;
		}
	}

	/**
	 * True only if the record identified by baseRecordLinkId is linked through linkingField to the
	 * record identified by childRecordId.
	 */
	public static boolean isRelatedRecord(ZCForm zcForm, ZCFormField linkingField, ZCView refView, Long baseRecordLinkId, Long childRecordId) throws Exception {

			List<Long> recordLinkID = new ArrayList<>();
			Long baseFormId = zcForm.getFormId();
			Long baseIdFormCompId = zcForm.getFormField("ID").getFormComponentId();
			Long refIdFormCompId = refView.getBaseForm().getFormField("ID").getFormComponentId();
			Long parentRecId = baseRecordLinkId;
			Long childRecId = childRecordId;
			// When the linking field belongs to a different form than zcForm, the roles swap. The
			// query runs on the linking field's form, childRecordId becomes the parent ID, and the
			// related ID is matched against zcForm's ID component.
			if(!linkingField.getForm().equals(zcForm)) {
				refIdFormCompId = baseIdFormCompId;
				ZCForm baseForm = linkingField.getForm();
				baseFormId = baseForm.getFormId();
				baseIdFormCompId = baseForm.getFormField("ID").getFormComponentId();
				parentRecId = childRecordId;
				childRecId = baseRecordLinkId;
			}
			RecordQuery query = RecordQuery.getInstance(baseFormId);
			query.addSelectField(FormFieldSet.getInstance(new Long[] {baseIdFormCompId}));
			FieldOperator relfieldOperator = BasicFieldOperator.EQUAL;
			if(linkingField.isMultiSelectField()) {
				relfieldOperator = MultiSelectDeprecatedOperator.IN;
				recordLinkID.add(childRecId);
			}
			FieldCriteria recIdCrit = new FieldCriteria(FormField.getInstance(baseIdFormCompId), parentRecId, BasicFieldOperator.EQUAL);
			// recordLinkID is non-empty only for multi-select links, so IN always receives a list
			// and EQUAL always receives the single ID.
			recIdCrit = recIdCrit.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {linkingField.getFormComponentId()}), refIdFormCompId), (recordLinkID.size() > 0) ? recordLinkID : childRecId, relfieldOperator));
			query.setCriteria(recIdCrit);
			// Only existence matters, so one row is enough; any match means the two records are
			// related.
			RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.LIVE).getRecordSet(query, CPAEnums.BatchSize.ONE);
			return (recSet.pkSize() != 0); 
	}

	/**
	 * Resolves field link names to view fields. A "lookup.field" name is looked up in the lookup's
	 * referenced form. Composite fields and subforms are replaced by their primary display field.
	 * Names that cannot be resolved are skipped silently.
	 */
	public static List<ZCViewField> getViewFieldList(ZCView view, List<String> fieldsList,
			Collection<ZCViewField> deviceBasedfields) throws Exception {
		List<Long> selectedFieldsViewCompId = new ArrayList<>();
		ZCForm zcForm = view.getBaseForm();
		for (String fieldName : fieldsList) {
			Long viewCompId = null;
			// Only the first two dot-separated segments are used.
			if (fieldName.indexOf(".") != -1) {
				String[] splitFieldNames = fieldName.split("\\.");
				ZCFormField mappingFormField = zcForm.getFormField(splitFieldNames[0]);
				if (mappingFormField != null) {
					ZCFormField zcFormField = mappingFormField.getRefForm().getFormField(splitFieldNames[1]);
					if (zcFormField != null && zcFormField.isCompositeField()) {
						ZCViewField zcViewField = ViewBlockUtil.getPrimaryDisplayField(view, zcFormField,
								mappingFormField, deviceBasedfields);
						if (zcViewField != null) {
							zcFormField = zcViewField.getFormField();
						}
					}
					viewCompId = zcFormField != null
							? view.getRelFieldViewCompIdForFormCompId(zcFormField.getFormComponentId(),
									mappingFormField.getFormComponentId())
							: null;
				}
			} else {
				ZCFormField zcFormField = zcForm.getFormField(fieldName);
				if (zcFormField != null && (zcFormField.isCompositeField() || zcFormField.isSubForm())) {
					ZCViewField zcViewField;
					if (zcFormField.isCompositeField()) {
						zcViewField = ViewBlockUtil.getPrimaryDisplayField(view, zcFormField, null, deviceBasedfields);
					} else {
						zcViewField = ViewBlockUtil.getPrimaryDisplayField(view, null, zcFormField, deviceBasedfields);
					}
					if (zcViewField != null) {
						zcFormField = zcViewField.getFormField();
						viewCompId = zcViewField.getViewComponentId();
					}
				} else {
					viewCompId = zcFormField != null ? view.getViewCompIdForFormCompId(zcFormField.getFormComponentId())
							: null;
				}
			}
			if (viewCompId != null) {
				selectedFieldsViewCompId.add(viewCompId);
			}
		}
		// The returned list follows the view's own field order, not the order of fieldsList.
		List<ZCViewField> viewFieldList = IteratorUtils
				.toList(view.getViewFields(selectedFieldsViewCompId));
		return viewFieldList;
	}

	/**
	 * The returned map always carries isAuthorised. recordId is added only on success, and it is
	 * the record that holds the file.
	 */
	public static Map<String, Object> isFileAvailable(ZCForm zcForm, String fieldLinkName,long recordId,long relatedrecordid,String filePath) {
		Map<String,Object> fileAuthoriseMap = new HashMap<>();
		fileAuthoriseMap.put("isAuthorised", false);
		boolean isAuthorized = false;
		String comparer = null;
		String downloadType = "file";
		try {
			ZCApplication app = zcForm.getApplicationMeta();
			app.getDateFormat();
			app.getTimeZone();
			ZCFormField baseField = null,field =null;
			// filePath goes through findReplace with "/" and "" before any query criterion or
			// valueComparer uses it, so both see the same form of the path.
			filePath = AppCreatorUtil.findReplace(filePath, "/", "");
			String baseFieldLinkName = null;
			if(fieldLinkName.contains(".") ) {
				String[] split = fieldLinkName.split("\\.");
				baseFieldLinkName = split[0];
				baseField = zcForm.getFormField(baseFieldLinkName);
				field = baseField.getRefForm().getFormField(split[1]);			
			}else {
				field = zcForm.getFormField(fieldLinkName);
			}
			int fieldType = field.getComponentType().toValue();
			if(baseField != null) {
				zcForm=baseField.getForm();
				Long baseIdFormCompId = zcForm.getFormField("ID").getFormComponentId();
				RecordQuery query = RecordQuery.getInstance(zcForm.getFormId());
				FieldCriteria recIdCrit = null;
				recIdCrit = new FieldCriteria(FormField.getInstance(baseIdFormCompId), recordId, BasicFieldOperator.EQUAL);
				addSelectFields(zcForm, fieldLinkName, query,false);
				if(baseField.isMultiSelectField()) {
					recIdCrit = recIdCrit.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {baseField.getFormComponentId()}), field.getForm().getFormField("ID").getFormComponentId()), Arrays.asList(relatedrecordid), MultiSelectDeprecatedOperator.IN));
						// For types other than 42, 43 and 44, the path match is added to the query
						// itself. A returned row therefore already proves authorization, which is
						// why the branch below sets isAuthorized without comparing.
						if(fieldType != 42 && fieldType != 44 && fieldType != 43) {
							MultiSelectDeprecatedOperator operator = null;
							if(fieldType == 20) {
								operator = MultiSelectDeprecatedOperator.CONTAINS;
							}else {
								operator = MultiSelectDeprecatedOperator.IS;
							}
							recIdCrit = recIdCrit.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {baseField.getFormComponentId()}), field.getFormComponentId()), filePath, operator));
						}
					
				}
				query.setCriteria(recIdCrit);
				logger.log(Level.INFO, "Query while fetching data for Download file ::: {0}", new Object[] {query});
				RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.LIVE).getRecordSet(query, CPAEnums.BatchSize.ONE);
				Iterator<Optional<Record>> records = recSet.getRecords();
				if(!records.hasNext()) {
					return fileAuthoriseMap;
				}
				if(baseField.isMultiSelectField()) {
					// For multi-select lookups the reported recordId is the related record that
					// holds the file, not the base record.
					recordId = relatedrecordid;
					if(fieldType != 42) {
						if(fieldType == 44 ||fieldType == 43) {
							// For types 43 and 44, the stored value is read from the related
							// record whose ID equals relatedrecordid. It is compared after the
							// query because the query did not filter on the path.
							Optional<Record> optRecord = records.next();
							Iterator<Record> relatedRecords = optRecord.get().getRelatedRecords(baseField.getFormComponentId());
							while(relatedRecords.hasNext()) {
								Record record = relatedRecords.next();
								if((long) record.get("ID") == relatedrecordid) {
									comparer = record.getValue(field.getFormComponentId()).toString();
									break;
								}
							}
						
						}else {
							isAuthorized = true;
						}
					}
				}
				else if(baseField.isSingleSelectField()) {
					Optional<Record> optRecord = records.next();
					Iterator<Record> relatedRecords = optRecord.get().getRelatedRecords(baseField.getFormComponentId());
					if(relatedRecords.hasNext()) {
						Record record = relatedRecords.next();
						recordId = (long) record.get("ID");
						comparer = record.getValue(field.getFormComponentId()).toString();
					}
				}
				
			}else if(fieldType != 42){
				Long formCompId = zcForm.getFormField("ID").getFormComponentId();
				RecordQuery query = RecordQuery.getInstance(zcForm.getFormId());
				FieldCriteria recIdCrit = null;
				recIdCrit = new FieldCriteria(FormField.getInstance(formCompId), recordId, BasicFieldOperator.EQUAL);
				addSelectFields(zcForm, fieldLinkName, query,false);
				query.setCriteria(recIdCrit);
				logger.log(Level.INFO, "Query while fetching data for Download file ::: {0}", new Object[] {query});
				RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.LIVE).getRecordSet(query, CPAEnums.BatchSize.ONE);
				Iterator<Optional<Record>> records = recSet.getRecords();
				if(records.hasNext()) {
					comparer = records.next().get().getValue(field.getFormComponentId()).toString();
				}
			}
			
			// Type 42 never reads a stored value; the record ID itself is the value compared
			// against filePath.
			if(fieldType == 42) {
				downloadType = "barcode";
				comparer = Long.toString(recordId);
			}
			else if(fieldType == 43|| fieldType == 44) {
				downloadType = "multiFile";
			}
			
			// A comparison is skipped when the query already authorized the request, or when no
			// value was found (comparer stays null).
			if(!isAuthorized && comparer !=null) {
							if(valueComparer(comparer, downloadType, field, filePath)) {
								isAuthorized = true;}
			}
			if(isAuthorized) {
			     fileAuthoriseMap.put("recordId", recordId);
			     fileAuthoriseMap.put("isAuthorised", true);
			}
			
		}catch (Exception e) {
			logger.log(Level.SEVERE,"Exception in stratus file authorization :: ",e);
		}
		return fileAuthoriseMap;
	}

	/**
	 * True only if the file path matches a stored value on the record identified by recordId in
	 * fileParams; every failure returns false.
	 */
	public static boolean isFileAvailable(ZCView zcView,ZCForm zcForm, JSONObject fileParams){
		try {
			ZCApplication app = zcForm.getApplicationMeta();
			String dateFormat = app.getDateFormat();
			String timeZone = app.getTimeZone();
			Long recLinkID = fileParams.getLong("recordId");
			ZCFormField baseField = null,field =null;
			String downloadType = fileParams.optString("downloadType","file");
			String filePath = fileParams.getString("filePath");
			filePath = AppCreatorUtil.findReplace(filePath, "/", "");
			String fieldLinkName = fileParams.getString("fieldLinkName");
			String baseFieldLinkName = null;
			if(fieldLinkName.contains(".") ) {
				String[] split = fieldLinkName.split("\\.");
				baseFieldLinkName = split[0];
				baseField = zcForm.getFormField(baseFieldLinkName);
				field = baseField.getRefForm().getFormField(split[1]);			
			}else {
				field = zcForm.getFormField(fieldLinkName);
			}
			// Type 20 forces downloadType "image" whatever fileParams supplied.
			if(field.getComponentType().getIntValue() == 20) {
				downloadType = "image";
			}
			String criteriaString = "ID == " + recLinkID;
			CriteriaObject cObj = new CriteriaObject(criteriaString, zcForm, dateFormat, timeZone);
			Criteria mickeyCriteria = cObj.getMickeyCriteria();
			// A criteria string that cannot be turned into a query criteria denies access.
			if(mickeyCriteria == null) {
				return false;
			}
			// Outside linked views, the view's base criteria must also hold, so only records
			// visible in the view can authorize a download.
			if(!fileParams.optBoolean("isLinkedView")) {
				Criteria baseCriteria = getBaseCriteria(app, zcView);
				mickeyCriteria = (baseCriteria != null) ? mickeyCriteria.and(baseCriteria) : mickeyCriteria;
			}
			RecordQuery query = RecordQuery.getInstance(zcForm.getFormId());
			addSelectFields(zcForm, fieldLinkName, query,false);
			query.setCriteria(mickeyCriteria);
			logger.log(Level.INFO, "Query while fetching data for Download file ::: {0}", new Object[] {query});
			// Third-party forms are read through the THIRD_PARTY data origin; all others use
			// CREATOR.
			RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.LIVE, zcForm.isThirdpartyForm() ? CPAEnums.DataOrigin.THIRD_PARTY : CPAEnums.DataOrigin.CREATOR).getRecordSet(query);
			Iterator<Optional<Record>> records = recSet.getRecords();
			if(!records.hasNext()) {
				return false;
			}
			Optional<Record> optRecord = records.next();
			// With no lookup prefix, the record's own value decides. A null value falls through to
			// false.
			if(baseFieldLinkName == null || baseFieldLinkName == "" || baseField==null) {
				Record record = optRecord.get();
				if(record.getValue(field.getFormComponentId()) != null) {
				return valueComparer(record.getValue(field.getFormComponentId()).toString(), downloadType, field, filePath);
				}
			}else {
				// Through a lookup, any one related record whose value matches is enough.
				Iterator<Record> relatedRecords = optRecord.get().getRelatedRecords(baseField.getFormComponentId());
				while(relatedRecords.hasNext()) {
					Record record = relatedRecords.next();
					if(record.getValue(field.getFormComponentId()) != null && valueComparer(record.getValue(field.getFormComponentId()).toString(), downloadType, field, filePath)) {
						return true;
					}
				}
			}
						
		}catch (Exception e) {
			logger.log(Level.SEVERE,"Exception in fileAuthorization",e);
		}
		return false;
	}

	public static void addSelectFields(ZCForm zcForm, String fieldLinkName, RecordQuery query, Boolean isCanvas) {
		try {
			String baseFormField = fieldLinkName;
			String refField = null;
			// A label that itself contains "." and names a real component is kept whole. Only
			// otherwise is it split into lookup and referenced field.
			Form_Component formComponent = zcForm.getFormComponentByLabelName(fieldLinkName);
			if (formComponent == null && fieldLinkName.contains(".")) {
				String[] tempStr = fieldLinkName.split("\\.");
				baseFormField = tempStr[0];
				refField = tempStr[1];
			}
			ZCFormField field = zcForm.getFormField(baseFormField);
			if (field != null) {
				// Lookup fields select the referenced field through the relationship path. That is
				// the named field after the dot, or the referenced form's field from
				// getRefFormField when there is none.
				if (field.isSingleSelectField() || field.isMultiSelectField()) {
					ZCFormField refFormField=null;
					if(refField != null && !"".equals(refField)) {
						refFormField = field.getRefForm().getFormField(refField);
					}else {
						refFormField = field.getRefFormField();
					}
					Long refFormComId = refFormField.getFormComponentId();
					query.addSelectField(FormFieldSet
							.getInstance(RelationshipPath.getInstance(new Long[] { field.getFormComponentId() }),
									new Long[] { refFormComId }));
					// isCanvas is unboxed here, so null throws. The catch then leaves the query
					// with only the lookup select added above.
					if (isCanvas && field.isSubForm()) {
						Iterator<Form_Component> userFormComps = field.getRefForm().getUserFormComponents();
						while (userFormComps.hasNext()) {
							Form_Component subFormComponent = userFormComps.next();
							// Types 35 and 14 are never added to the select list.
							if (subFormComponent.getComponentType().intValue() == 35
									|| subFormComponent.getComponentType().intValue() == 14) {
								continue;
							}
							// Component types 34 and 33 are selected as compound fields with their child fields
							if(subFormComponent.getComponentType().intValue() == 34
									|| subFormComponent.getComponentType().intValue() == 33) {
								ZCFormField subFormField = field.getRefForm().getFormField((Long)subFormComponent.get("FORM_COMPONENT_ID"));
								Collection<ZCFormField> childFields = subFormField.getCompositeGroupFields().values();
								List<String> childFieldList = new ArrayList<>();
								for(ZCFormField compField : childFields) {
									childFieldList.add(compField.getLabelName());
								}
								query.addSelectField(new CompoundSubFieldSet(RelationshipPath.getInstance(
										new Long[] { field.getFormComponentId() }), subFormField.getLabelName(), childFieldList.toArray(new String[childFieldList.size()])));
								continue;
							}
							query.addSelectField(FormFieldSet
									.getInstance(RelationshipPath.getInstance(new Long[] { field.getFormComponentId() }),
											new Long[] { (Long) subFormComponent.get("FORM_COMPONENT_ID") }));
						}

					}
				} else {
					query.addSelectField(FormFieldSet.getInstance(new Long[] { field.getFormComponentId() }));
				}
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE,"Exception in addSelectFields",e);		
		}
	}

	/**
	 * Returns one page of up to 200 options starting at startIndex, as [{id, value}].
	 */
	public static JSONArray getCPAUnSupportedFieldOptions(ZCFormField formField,int startIndex) throws Exception {
		LookupData lookupData = new LookupData(formField);
		lookupData.setRange(com.zoho.creator.cpa.query.Range.getInstance(startIndex, 200));
		Map<String, Object> configMap = new HashMap<String, Object>();
		// Criteria are not applied for dynamic lookups.
		configMap.put("applyCriteria", !LiveFormUtil.isDynamicLookup(formField));
		configMap.put("isParentForm", true);
		configMap.put("encodeChoices", false);
		configMap.put("getIdValueForOldLookup", true);
		HashMap<String, List<String>> choicesList = lookupData.getChoiceLists(configMap, null);
		List<String> optionDisplayValues = choicesList.get(LookupData.combinedVal);
		List<String> optionIds = choicesList.get(LookupData.optionIds);
		JSONArray valuesArray = new JSONArray();
		// optionIds and the combined display values are read as parallel lists; optionIds sets the
		// count.
		for (int optionIndex = 0; optionIndex < optionIds.size(); optionIndex++) {
			JSONObject valueObject = new JSONObject();
			valueObject.put("id", optionIds.get(optionIndex));
			valueObject.put("value", optionDisplayValues.get(optionIndex));
			valuesArray.put(valueObject);
		}
		return valuesArray;
	}
	/**
	 * Returns the same [{id, value}] page shape as the unsupported path, so callers need not know
	 * which path ran.
	 */
	public static JSONArray getCPASupportedFieldOptions(ZCFormField formField, int startIndex) throws Exception {
		Long formComponentId = formField.getFormComponentId();
		ZCApplication app = formField.getForm().getApplication();
		SelectOptionFormatter dataFormatter = new SelectOptionFormatter(app.getDateFormat(), app.getTimeZone(), app.is24HourFormat());
		FilterLookupFieldParams fieldParams=new FilterLookupFieldParams(formComponentId,dataFormatter);
		// Options are referenced by the record link ID column of the referenced form.
		fieldParams.setReferenceFormCompId(formField.getRefForm().getFormFieldBasedOnColumnName(DataModelConstants.COLUMN_RECORDLINKID).getFormComponentId());
		fieldParams.setRange(com.zoho.creator.cpa.query.Range.getInstance(startIndex,200));
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.LIVE).getFieldOptions(fieldParams);
		List<LookupOption> options = lookupFieldOptions.getOptions();
		JSONArray valuesArray = new JSONArray();
		options.forEach(option -> {
			JSONObject valueObject = new JSONObject();
			valueObject.put("id", option.getRefValue());
			valueObject.put("value", option.getDisplayValue());
			valuesArray.put(valueObject);
		});
		return valuesArray;
	}

	public static JSONArray getLookupIntegrationFieldOptions(ZCFormField formField, int startIndex) throws Exception {
		// Picks the fetch path per field; both paths page in blocks of 200 from startIndex.
		boolean isCPAFetch = CPAImplUtil.canUseLookupFieldOptions(formField.getFormComponentId());
		if(isCPAFetch) {
			return getCPASupportedFieldOptions(formField, startIndex);
		}
		return getCPAUnSupportedFieldOptions(formField, startIndex);
	}

	public static JSONObject getMoreAutoFilterOptions(ZCFormField formField,Object startValue) throws Exception {
		return getMoreAutoFilterOptions(formField, startValue, false);
	}
}
