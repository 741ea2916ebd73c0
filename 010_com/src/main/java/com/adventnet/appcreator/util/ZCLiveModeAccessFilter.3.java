package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.http.HttpServletRequest;

public class ZCLiveModeAccessFilter implements Filter
{
	private static Logger logger = Logger.getLogger(ZCLiveModeAccessFilter.class.getName());

	// Decides whether a view shared with the user (directly, via organisation settings, via groups
	// or via a permission-model app profile) grants the requested form action.
	private static boolean checkViewSharedComp(Integer formAccessType,Long formId,Long viewId,Long loginUserID,Long publicUserID,Long domainUserID)throws Exception{
        Criteria publicUserIDMSCCri  = new Criteria(new Column("My_Shared_Components","USER_ID"),publicUserID,0);
        Criteria loginUserIDMSCCri   = new Criteria(new Column("My_Shared_Components","USER_ID"),loginUserID,0);
        Criteria domainUserIDMSCCri  = new Criteria(new Column("My_Shared_Components","USER_ID"),domainUserID,0);
        Criteria viewSharedCri  = new Criteria(new Column("Sub_View","FORM_ID"),formId,0);
        // Without a viewId, the form's view with VIEW_ORDER 1 is checked.
        if(viewId == null){
        	viewSharedCri      = viewSharedCri.and(new Criteria(new Column("Sub_View","VIEW_ORDER"),1,0));
        }else{
        	viewSharedCri      = viewSharedCri.and(new Criteria(new Column("Sub_View","VIEW_ID"),viewId,0));
        }
        boolean isOrg = false;
		// There may be no current request, for example outside a servlet thread; isOrg then stays
		// false and component settings are not joined.
		HttpServletRequest req=IAMUtil.getCurrentRequest();
    	if(req!=null){
    		isOrg  = req.getAttribute("isOrg")==null?false:(Boolean)req.getAttribute("isOrg");
    	}
        SelectQuery viewSharedQuery   = new SelectQueryImpl(new Table("AppCreator_Views"));
        viewSharedQuery.addSelectColumn(new Column(null,"*"));
        viewSharedQuery.addJoin(new Join("AppCreator_Views","Sub_View", new String[] {"VIEW_ID"}, new String[] {"VIEW_ID"}, 2));
        viewSharedQuery.addJoin(new Join("Sub_View","My_Shared_Components", new String[] {"VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
        if(isOrg){
        	viewSharedQuery.addJoin(new Join("Sub_View","Component_Settings", new String[] {"VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 1));
        }
        // A share matches if it was made to the public, login or domain user id.
        viewSharedQuery.setCriteria(viewSharedCri.and(publicUserIDMSCCri.or(loginUserIDMSCCri.or(domainUserIDMSCCri))));
        DataObject viewSharedDO	      = AppCreatorUtil.getCachedPer().get(viewSharedQuery);
        Row shareRow		      =  viewSharedDO.getRow("My_Shared_Components");
        if(shareRow != null){
        	boolean isAllowed = false;
        	if(isOrg){
             Row componentSettingsRow     			= viewSharedDO.getRow("Component_Settings");
                if(componentSettingsRow != null) {
                 String actions = (String)componentSettingsRow.get("SETTINGS");
                 Map<String,Integer> actionMap = ProfileConstants.getActionsMap();
                 if(formAccessType==2){
                     // SETTINGS is parsed as hex and every bit of the action's mask must be set.
                     // For example, "6" parses to 6, and a mask of 4 gives 6 & 4 == 4, so the
                     // action is allowed. Non-hex text throws NumberFormatException out of this
                     // method.
                     isAllowed = (Integer.parseInt(actions, 16) & actionMap.get("add")) == actionMap.get("add");
                 }else if(formAccessType==3){
                     isAllowed = (Integer.parseInt(actions, 16) & actionMap.get("edit")) == actionMap.get("edit");
                 }else if(formAccessType==4){
                     isAllowed = (Integer.parseInt(actions, 16) & actionMap.get("bulkedit")) == actionMap.get("bulkedit");
                 }
             }
            }
        	// If org component settings are absent or don't grant the action, the view's own
        	// ALLOW_ADD, ALLOW_EDIT or ALLOW_BULKEDIT flag can still allow it.
        	if(!isAllowed){
	    		if(formAccessType==2){
		    		Criteria cri	      = new Criteria(new Column("AppCreator_Views","ALLOW_ADD"),true,0);
		    		Row viewRow	      =  viewSharedDO.getRow("AppCreator_Views",cri);
		    		if(viewRow!=null){
		    			isAllowed = true;
		    		}
	    		}else if(formAccessType==3){
		    		Criteria cri	      = new Criteria(new Column("AppCreator_Views","ALLOW_EDIT"),true,0);
		    		Row viewRow	      =  viewSharedDO.getRow("AppCreator_Views",cri);
		    		if(viewRow!=null){
		    			isAllowed = true;
		    		}
	    		}else if(formAccessType==4){
		    		Criteria cri	      = new Criteria(new Column("AppCreator_Views","ALLOW_BULKEDIT"),true,0);
		    		Row viewRow	      =  viewSharedDO.getRow("AppCreator_Views",cri);
		    		if(viewRow!=null){
		    			isAllowed = true;
		    		}
	    		}
        	}
            // Only access types 2, 3 and 4 can be allowed here. Any other value returns false once
            // a direct share row exists.
            return isAllowed;
        }
        else
        {
        	if( loginUserID != publicUserID )
        	{
         viewSharedQuery    = new SelectQueryImpl(new Table("AppCreator_Views"));
         viewSharedQuery.addSelectColumn(new Column(null,"*"));
         viewSharedQuery.addJoin(new Join("AppCreator_Views","Sub_View", new String[] {"VIEW_ID"}, new String[] {"VIEW_ID"}, 2));
         viewSharedQuery.addJoin(new Join("Sub_View","Group_Shared_Components", new String[] {"VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
         viewSharedQuery.addJoin(new Join("Group_Shared_Components","Zoho_Groups", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 1));
         viewSharedQuery.addJoin(new Join("Group_Shared_Components","Google_Groups", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"},1));
         // Only the view criteria apply here, so rows for all groups come back; the user's
         // membership is matched below.
         viewSharedQuery.setCriteria(viewSharedCri);
         viewSharedDO		= AppCreatorUtil.getCachedPer().get(viewSharedQuery);
         if( viewSharedDO.containsTable("Group_Shared_Components") )
         {
        	 List zohoSharedGroup = new ArrayList();
        	 List googleSharedGroup = new ArrayList();
        	 Iterator iter = viewSharedDO.getRows("Zoho_Groups");
        	 while(iter.hasNext()){
        		 Row myRow = (Row)iter.next();
        		 	zohoSharedGroup.add((String)myRow.get("ZOHO_GROUP_ID"));
        	 }
        	 iter = viewSharedDO.getRows("Google_Groups");
        	 while(iter.hasNext()){
        		 Row myRow = (Row)iter.next();
        		 	googleSharedGroup.add((String)myRow.get("GOOGLE_GROUP_ID"));
        	 } 
        	 if( zohoSharedGroup.size() > 0 )
        	 {
        	     long ZUID = ShareUtil.getZUID();
        	     List userGroupList = ShareUtil.getGroupList(ZUID);
        	     if( userGroupList.size() > 0 )
        	     {
        	    	 for( int listIndex = 0;listIndex < zohoSharedGroup.size();listIndex++ )
        	    	 {
        	    		 // Zoho group ids are stored as strings and compared as Long against the
        	    		 // user's groups. A non-numeric id throws out of this method.
        	    		 if( userGroupList.contains(Long.valueOf((String) zohoSharedGroup.get(listIndex)) ) )
        	    		 {
        	    			 // Membership in any shared group grants access for every
        	    			 // formAccessType, without the ALLOW_ flags being checked.
        	    			 return Boolean.TRUE;
        	    		 }
        	    	 }
        	     }
        	 }
        	 if( googleSharedGroup.size() > 0)
        	 {
        		 List userGroupList = GAppsIntegrationUtil.getUserGroupListFromGApps();
        		 // A null group list from Google Apps skips the Google group check.
        		 if( userGroupList != null)
        		 {
	        		 for( int listIndex = 0;listIndex < googleSharedGroup.size();listIndex++ )
	    	    	 {
	    	    		 if( userGroupList.contains((String) googleSharedGroup.get(listIndex)) )
	    	    		 {
	    	    			 return Boolean.TRUE;
	    	    		 }
	    	    	 }
        		 }
        	 }
         }
        	}
           
        }
        // This point is reached only when no direct share row was found and no group matched. Any
        // exception in this block is logged and the method returns false.
        try{
        	
        	if(ZohoCreatorUtil.isCreator5App(req.getParameter("appLinkName")))
            {
        		boolean isPermitted = Boolean.FALSE;
        		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        		String appLinkName = req.getParameter("appLinkName");
        		String viewLinkName = req.getParameter("viewLinkName");
        		if(appLinkName != null){
        			ZCApplication app = mmb.getApplication(appLinkName);        				
        			if ( app != null && app.isPermissionModelApp()) {
        				ZCAppResource zcresource = app.getResource();
        				if(zcresource != null && viewLinkName != null ){
        					ZCView zcview = app.getView(viewLinkName);        							
        					Long targetViewId = viewId;
        					// With no viewId, the same criteria (the form's VIEW_ORDER 1 view)
        					// resolve which view is being checked.
        					if(targetViewId == null){
        						SelectQuery subViewQuery = new SelectQueryImpl(new Table("Sub_View"));
        						subViewQuery.addSelectColumn(new Column(null,"*"));
        						subViewQuery.setCriteria(viewSharedCri);
        						DataObject subViewDO = AppCreatorUtil.getCachedPer().get(subViewQuery);
        						Row subViewRow = subViewDO.getRow("Sub_View");
        						if(subViewRow != null){
        							targetViewId = (Long)subViewRow.get("VIEW_ID");
        						}
        					}
        					// The view named by viewLinkName must be the same view the form
        					// criteria resolved to; otherwise access is denied.
        					if(zcview == null || targetViewId == null || !targetViewId.equals(zcview.getViewId())){
        						return Boolean.FALSE;
        					}
        					final Long profileId = zcresource.getProfileId(loginUserID);
        					
        					isPermitted = zcresource.isProfileAdministrator(profileId) || zcresource.isProfileDeveloper(profileId);
        					isPermitted = !isPermitted ? ShareUtil.getZUID() == -104L : isPermitted;
        					logger.log(Level.INFO,"ISMAINUSER L3073 "+isPermitted);
        					// The result is the profile's EDIT_RECORD permission on the view,
        					// whatever formAccessType was asked for.
        					isPermitted = zcresource.getProfilePermissions(profileId).isPermitted(zcview.getViewId(), ProfileConstants.EDIT_RECORD);
        					
        				}
        			}
        		}
        		return isPermitted;
            }
        	
        }catch(Exception e){
        	logger.log(Level.SEVERE,"ZCLIVEMODEACCESSFILTER checkViewSharedComp Error L3083",e);
        }
        return Boolean.FALSE;
	}
}
