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
	
	
}
