package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZohoCreator implements Initializable, ZohoCreatorBean
{
   private static final Logger LOGGER = Logger.getLogger(com.adventnet.appcreator.bean.ZohoCreator.class.getName());
    
    public void saveViewSharing(HttpServletRequest request, Long viewId) 
    {      
        String permissionsJson = request.getParameter("permissions");
    
        boolean success = false;
        
        try {
            List<Long> userIdsList = new ArrayList<Long>();
            List<Long> groupIdsList = new ArrayList<Long>();
            List<Long> roleIdsList = new ArrayList<Long>();
            List<Long> subRolesIdsList = new ArrayList<Long>();

            DataObject dobj = DataAccess.constructDataObject();
            // Without a shareType parameter, the view is shared with the logged-in user (type 2).
            // A non-numeric value throws, and the catch below ends the save with nothing written.
            Integer shareType = request.getParameter("shareType") == null ? 2 : Integer.parseInt(request.getParameter("shareType"));

            if(shareType.equals(3)) {
                Integer sharedType;
                Long sharedId;
                
                Criteria criteria = null;
                
                // Share type 3 needs a "permissions" parameter holding both a "permissions" array
                // and an "actions" array; both are read in this call.
                JSONArray permissions = (JSONArray)(new JSONObject(permissionsJson)).get("permissions");
                
                // type 1: group, 2: role, 3: role with its sub roles, 4: user
                for(int i = 0; i < permissions.length(); i++) {
                    JSONObject jsonObj = permissions.getJSONObject(i);

                    sharedType = jsonObj.getInt("type");
                    sharedId=Long.parseLong(jsonObj.get("id").toString());
                    Criteria ct = null;
                    String sharedColumn = "";
                    
                    if(sharedType.equals(1)) 
                    {
                        ct = ZCCriteria.get(new Column("Unique_Resources", "ZC_GROUP_ID"), sharedId, 0);
                        sharedColumn = "GROUP_ID";
                        groupIdsList.add(sharedId);
                    }
                    else if(sharedType.equals(2)) 
                    {
                        ct = new Criteria(new Column("Unique_Resources", "ROLE_ID"), sharedId, 0);
                        sharedColumn = "ROLE_ID";
                        roleIdsList.add(sharedId);
                    }
                    else if(sharedType.equals(3)) 
                    {
                        ct = new Criteria(new Column("Unique_Resources", "ROLE_ID"), sharedId, 0);
                        sharedColumn = "ROLE_ID";
                        subRolesIdsList.add(sharedId); 
                    }
                    else if(sharedType.equals(4)) 
                    {
                        ct = new Criteria(new Column("Unique_Resources", "USER_ID"), sharedId, 0);
                        sharedColumn = "USER_ID";
                        userIdsList.add(sharedId);
                    }
                    // Entries are OR-ed into one query. With an empty array the criteria stays
                    // null.
                    if(criteria == null)
                    {
                        criteria = ct;
                    } 
                    else 
                    {
                        criteria = criteria.or(ct);
                    }
                }
                
                SelectQuery selQry = new SelectQueryImpl(new Table("Unique_Resources"));
                selQry.addSelectColumn(new Column("Unique_Resources", "*"));
                selQry.setCriteria(criteria);
                // dobj now holds the existing Unique_Resources rows for every entry. The next loop
                // reuses a matching row and adds a new one only when none exists.
                dobj = AppCreatorUtil.getPersistence().get(selQry);
                
                // Second pass over the same entries. Types 2 and 3 both key on ROLE_ID but also
                // match on TYPE, so a role shared with and without its sub roles gets two resource
                // rows.
                for(int i = 0; i < permissions.length(); i++) {
                    JSONObject jsonObj = permissions.getJSONObject(i);

                    sharedType = jsonObj.getInt("type");
                    sharedId = Long.parseLong(jsonObj.get("id").toString());
                    String sharedColumn = "";
                    if(sharedType.equals(1)) 
                    {
                        sharedColumn= "ZC_GROUP_ID";
                    }
                    else if(sharedType.equals(2) || sharedType.equals(3))
                    {
                        sharedColumn = "ROLE_ID";
                    }
                    else if(sharedType.equals(4))
                    {
                        sharedColumn = "USER_ID";
                    }
                    
                    Criteria sharedCriteria = new Criteria(new Column("Unique_Resources", sharedColumn),sharedId, 0);
                    sharedCriteria = sharedCriteria.and(new Criteria(new Column("Unique_Resources", "TYPE"), sharedType, 0));
                    Row sharedRow = dobj.getRow("Unique_Resources", sharedCriteria);
                    
                    if(sharedRow == null)
                    {
                        sharedRow = new Row("Unique_Resources");
                        sharedRow.set(sharedColumn, sharedId);
                        sharedRow.set("TYPE", sharedType);
                        dobj.addRow(sharedRow);
                    }

                    Row sharedComponentRow = new Row("Shared_Components");
                    sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
                    sharedComponentRow.set("PAGE_COMPONENT_ID", viewId);
                    dobj.addRow(sharedComponentRow);
                }
            } 
            else if(shareType.equals(2)) 
            {
                Long loginUserId = (Long)request.getAttribute("loginUserID");
                Criteria sharedCriteria = new Criteria(new Column("Unique_Resources", "USER_ID"), loginUserId, 0);
                sharedCriteria = sharedCriteria.and(new Criteria(new Column("Unique_Resources", "TYPE"), 4, 0));
                
                // On this path dobj was built empty above, so no row is found and a new user
                // resource is always added.
                Row sharedRow = dobj.getRow("Unique_Resources", sharedCriteria);
            
                if(sharedRow == null)
                {
                    sharedRow = new Row("Unique_Resources");
                    sharedRow.set("USER_ID", loginUserId);
                    sharedRow.set("TYPE", 4);
                    dobj.addRow(sharedRow);
                }
                
                Row sharedComponentRow = new Row("Shared_Components");
                sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
                sharedComponentRow.set("PAGE_COMPONENT_ID", viewId);
                dobj.addRow(sharedComponentRow);
            }
            // Recipients are expanded into individual users so that User_Components gets one row
            // per user. The contains checks keep user and role ids unique.
            if(shareType.equals(3)) 
            {
                LOGGER.log( Level.SEVERE, "Group_User_Members table read operation called");
                SelectQuery selQry = new SelectQueryImpl(new Table("Group_User_Members"));
                selQry.addSelectColumn(new Column("Group_User_Members", "*"));
                selQry.setCriteria(new Criteria(new Column("Group_User_Members", "GROUP_ID"), groupIdsList.toArray(), 8));
                
                DataObject groupDobj = AppCreatorUtil.getPersistence().get(selQry);
                SelectQuery selQry3 = new SelectQueryImpl(new Table("Roles"));
                selQry3.addSelectColumn(new Column("Roles", "*"));
                // All roles are loaded once and then filtered in memory for each selected role.
                DataObject subRoleDobj = AppCreatorUtil.getPersistence().get(selQry3);
                
                // Collects all the sub roles of the selected roles
                for(Long roleId : subRolesIdsList) 
                {
                    // Each sub-role id must exist in Roles, otherwise reading LEVEL fails and the
                    // catch ends the save.
                    Row row = subRoleDobj.getRow("Roles", new Criteria(new Column("Roles", "ROLE_ID"), roleId, 0));
                    Criteria ct2 = new Criteria(new Column("Roles", "LEVEL"), (String)row.get("LEVEL") + "*", 2);
                    ct2 = ct2.or(new Criteria(new Column("Roles", "PARENT_ROLE_ID"), (Long)row.get("PARENT_ROLE_ID"), 2));
                    Iterator<Row> roleIterator = subRoleDobj.getRows("Roles", ct2);
                    while(roleIterator.hasNext()) 
                    {
                        Row roleRow = roleIterator.next();
                        if(!roleIdsList.contains((Long) roleRow.get("ROLE_ID")))
                        {
                            roleIdsList.add((Long) roleRow.get("ROLE_ID"));
                        }
                    }
                }
                SelectQuery selQry2 = new SelectQueryImpl(new Table("MyAppUsers"));
                selQry2.addSelectColumn(new Column("MyAppUsers", "*"));
                Criteria criteria = new Criteria(new Column("MyAppUsers", "ROLE_ID"), roleIdsList.toArray(), 8);
                criteria = criteria.and(new Criteria(new Column("MyAppUsers", "ROLE_ID"), null, 1)); 

                selQry2.setCriteria(criteria);
                DataObject roleDobj = AppCreatorUtil.getPersistence().get(selQry2);

                Iterator<Row> groupUsers = groupDobj.getRows("Group_User_Members");
                while(groupUsers.hasNext()) 
                {
                    Row groupUser = groupUsers.next();
                    if(!userIdsList.contains((Long) groupUser.get("USER_ID")))
                    {
                        userIdsList.add((Long) groupUser.get("USER_ID"));
                    }
                }
                Iterator<Row> roleUsers = roleDobj.getRows("MyAppUsers");
                while(roleUsers.hasNext()) {
                    Row roleUser = roleUsers.next();
                    if(!userIdsList.contains((Long) roleUser.get("USER_ID")))
                    {
                        userIdsList.add((Long) roleUser.get("USER_ID"));
                    }
                }                
            }  
            else if(shareType.equals(2)) 
            {
                // Only the requesting user is recorded, matching the resource row added for share
                // type 2.
                userIdsList.add((Long)request.getAttribute("loginUserID"));
            }
            else
            {
                // Share type 1, and any value other than 2 or 3, records only the current app
                // user.
                userIdsList.add(AppCreatorAuthUtil.getAppUserId());
            }
            
            Row userRow;
            
            for(Long userId : userIdsList) {
                userRow = new Row("User_Components");
                userRow.set("PAGE_COMPONENT_ID", viewId);
                userRow.set("USER_ID", userId);
                dobj.addRow(userRow);
            }
            // With no permissions parameter, every action is granted. The value is stored as
            // lowercase hex without a prefix, like the other branches.
            if(permissionsJson  == null)
            {
                Row row = new Row("Component_Settings");
                row.set("PAGE_COMPONENT_ID", viewId);
                row.set("SETTINGS",Integer.toHexString((Integer) ProfileConstants.getActionsMap().get("all")));
                dobj.addRow(row);
            }
            else
            {
                JSONArray actionsArray = (JSONArray) (new JSONObject(permissionsJson)).get("actions");
                Row row = new Row("Component_Settings");
                row.set("PAGE_COMPONENT_ID", viewId);
                if(shareType.equals(1))
                {
                    // Shared with share type 1, the action bits get 0x80 added on top. For
                    // example, actions that OR to 0x05 give "5", which is parsed back as 5,
                    // becomes 5 | 0x80 = 133 and is stored as "85".
                    row.set("SETTINGS",Integer.toHexString(Integer.parseInt(getHexString(actionsArray), 16) | 0x80));
                }
                else
                {
                    row.set("SETTINGS",getHexString(actionsArray));
                }
                dobj.addRow(row); 
            }
            // Old rows for this view are deleted before the single update below, so a re-save
            // replaces the sharing rather than adding to it. User_Components rows for the public
            // user are kept, so public access survives a re-save.
            Criteria deleteCriteria = new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), viewId , 0);
            deleteCriteria = deleteCriteria.and(new Criteria(new Column("User_Components", "USER_ID"), AppCreatorAuthUtil.getPublicUserID() , 1));
            AppCreatorUtil.getPersistence().delete(deleteCriteria);
            AppCreatorUtil.getPersistence().delete(new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), viewId, 0));
            AppCreatorUtil.getPersistence().delete(new Criteria(new Column("Shared_Components", "PAGE_COMPONENT_ID"), viewId, 0));
        
            AppCreatorUtil.getPersistence().update(dobj);

            success = true;
        } 
        catch(Exception ex) 
        {
            // Any failure, including bad JSON or a missing shareType 3 payload, is logged and not
            // rethrown. The caller gets no signal, and deletes that already ran stay done.
            LOGGER.log(Level.SEVERE, "Exception", ex);
        }
    }

    /**
     * Returns the OR of the bit values of the named actions, as hex. For example, two actions
     * mapped to 1 and 4 give 5, returned as "5". An empty array gives "0". A name missing from the
     * actions map fails on unboxing.
     */
    public String getHexString(JSONArray actionsArray) throws JSONException 
    {
        Map<String, Integer> actionsMap = ProfileConstants.getActionsMap();
        Integer action = 0x00;
        for(int i = 0; i < actionsArray.length(); i++) 
        {
            action |= ((Integer)actionsMap.get(String.valueOf(actionsArray.get(i)))).intValue();
        }
        
        return Integer.toHexString(action);
    }
    public DataObject addNewHtmlPage(Long appId, Long selectedPageId, String loginUser, String viewName,String inputString,CreatorRequest populateRequest, String newPageName) throws Exception
    {
        Long pageID = null;
        
        DataObject pageDobj = AppCreatorUtil.getAllPageDetails(appId);
        
        DataObject viewDO = DataAccess.constructDataObject();
        String vlabelName = "";
        // selectedPageId must be non-null. -1 asks for a new page named newPageName, and its id
        // then replaces the -1.
        if(selectedPageId.longValue() == -1l)
        {
             selectedPageId = (Long) createPage(newPageName, newPageName, appId);
        }
        // Null is reached only when createPage returned null; the first Application_Page row of
        // the app is used then.
        if(selectedPageId != null) 
        {
            pageID = selectedPageId;
        } 
        else 
        {
            Row appPageRow = pageDobj.getRow("Application_Page");
            pageID = (Long) appPageRow.get("PAGE_ID");
        }
        String inputStr = "";
        String viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appId, viewName, "htmlview");
        // inputString must be non-null. Empty input yields a minimal htmlpage script named after
        // the view, with an empty body.
        if(inputString.equals(""))
        {
            inputStr = "htmlpage \"" + viewLinkName + "\"()\n"+"displayname="+GenerationUtil.addQuotes(viewName) + "\n" + "<%{%><%}%>";
        }
        else
        {
            inputStr = inputString; 
        }
        // The workflow bean returns the final names, which replace viewName and become the
        // component name.
        Hashtable returnHash = ((ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean")).addHtmlPageWorkflow(appId, inputStr,populateRequest);
        viewName = (String) returnHash.get("wfDisplayName");
        vlabelName = (String) returnHash.get("wfNameWithNameSpace");
        Long workflowid = (Long)returnHash.get("workflowid");
        
        Row pageCompRow = new Row("Page_Component");
        pageCompRow.set( "PAGE_ID", pageID);
        pageCompRow.set( "COMPONENT_NAME", vlabelName);
        pageCompRow.set( "DISPLAY_NAME", viewName);
        // Places the new component after the last one on the page.
        pageCompRow.set( "SEQUENCE_NUMBER", AppCreatorUtil.getLastCompSeqNumber(pageID)+1 );
        pageCompRow.set( "CREATION_TIME", new Timestamp(System.currentTimeMillis()));
        viewDO.addRow(pageCompRow);
        
        Row htmlPageRow = new Row("Html_Page");
        // Html_Page takes its id from the unsaved Page_Component row; both rows are written by the
        // one update below.
        htmlPageRow.set( "HTML_PAGE_ID", pageCompRow.get("PAGE_COMPONENT_ID"));
        htmlPageRow.set( "WORKFLOW_ID", workflowid);
        htmlPageRow.set( "HEADER_OPTIONS", returnHash.get("printopt"));
        htmlPageRow.set( "PDF_OPTIONS", returnHash.get("pdfopt"));
        viewDO.addRow(htmlPageRow);
        
        viewDO = AppCreatorUtil.getPersistence().update(viewDO);


        // No section mapping is done when the page id is 0.
        if(selectedPageId.longValue() != 0) {

            ZohoCreatorUtil.mapPageCompToSection(appId, (Long)pageCompRow.get("PAGE_COMPONENT_ID"), pageID,new HashMap<>());
        }
        
        // The id is read from the update result, not the row built above.
        Long htmlPageID = (Long)viewDO.getRow("Html_Page").get("HTML_PAGE_ID");
        
        if(!pageDobj.isEmpty()){
            
            // A public app shares the new page with the public user straight away.
            if(((Boolean)pageDobj.getRow("WebApplication").get("IS_PUBLIC")))
            {
                List pubList = new ArrayList();
                pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
                shareToUsers(pubList, loginUser, htmlPageID, pageID, appId,"","","","view",null);
            }
        }
        // Callers receive the new rows together with the page details.
        viewDO.merge(pageDobj);
        return viewDO;
        
    }
    
        /**
         * Same row layout as addNewHtmlPage, but header and PDF options come from the caller. No
         * section mapping or public sharing is done here.
         */
        public DataObject copyHtmlView(DataObject pageDobj,Long appId, Long pageID,String loginUser, String vlabelName, String inputStr, int printOpt, int pdfOpt, CreatorRequest populateRequest)throws Exception {
        DataObject viewDO = DataAccess.constructDataObject();

        ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();

        Hashtable returnHash = zcBean.copyHtmlView(appId,inputStr,vlabelName,populateRequest);
        String viewName = (String) returnHash.get("wfDisplayName");
        vlabelName = (String) returnHash.get("wfNameWithNameSpace");
        Long workflowid = (Long)returnHash.get("workflowid");
        
        Row pageCompRow = new Row("Page_Component");
        pageCompRow.set( "PAGE_ID", pageID);
        pageCompRow.set( "COMPONENT_NAME", vlabelName);
        pageCompRow.set( "DISPLAY_NAME", viewName);
        pageCompRow.set( "SEQUENCE_NUMBER", AppCreatorUtil.getLastCompSeqNumber(pageID)+1 );
        pageCompRow.set( "CREATION_TIME", new Timestamp(System.currentTimeMillis()));
        viewDO.addRow(pageCompRow);
        
        Row htmlPageRow = new Row("Html_Page");
        htmlPageRow.set( "HTML_PAGE_ID", pageCompRow.get("PAGE_COMPONENT_ID"));
        htmlPageRow.set( "WORKFLOW_ID", workflowid);
        htmlPageRow.set( "HEADER_OPTIONS", printOpt);
        htmlPageRow.set( "PDF_OPTIONS", pdfOpt);
        viewDO.addRow(htmlPageRow);
        
        viewDO = AppCreatorUtil.getPersistence().update(viewDO);
        viewDO.merge(pageDobj);
        return viewDO;
    }
       
    /**
     * Gets the number of users the application is shared with, leaving out the
     * editing user and the portal user, plus the groups it is shared with when
     * that user count is at most one.
     *
     * @param appId
     * @param editUserId
     * @param portalUserId
     * @return count of shared
     */
        
    public int getSharedCount(Long appId, Long editUserId, Long portalUserId)
    {
        int appSharedCount = 0;
        RelationalAPI relationalAPI = RelationalAPI.getInstance();
        Connection connection = null;
        DataSet ds = null;
        
        try
        {
            connection = relationalAPI.getConnection();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Applications"));
            // Both the editing user and the portal user are left out of the user count.
            Criteria crit = new Criteria(new Column("User_Applications", "USER_ID"), editUserId, 1);
            crit = crit.and(new Criteria(new Column("User_Applications", "APPLICATION_ID"), appId, 0));
            crit = crit.and(new Criteria(new Column("User_Applications", "USER_ID"), portalUserId, 1));
            Column c = new Column("User_Applications", "USER_ID");
            selectQuery.addSelectColumn(c.count());
            selectQuery.setCriteria(crit);        
            ds = relationalAPI.executeQuery(selectQuery,connection);
           
            if(ds.next())
            {
                // The count column is read as Integer; if the first query fails, 0 is returned.
                appSharedCount = (Integer)ds.getValue(1);
            }
            
	    // Groups are added only when at most one other user has the app, so the result can mix
	    // users and groups.
	    if(appSharedCount <= 1) {
                SelectQuery selectQuery2 = new SelectQueryImpl(new Table("Group_Applications"));
                Criteria crit2 = new Criteria(new Column("Group_Applications", "APPLICATION_ID"), appId, 0);
                selectQuery2.setCriteria(crit2);
                selectQuery2.addSelectColumn(new Column("Group_Applications", "GROUP_ID").count());
                ds = relationalAPI.executeQuery(selectQuery2,connection);
            
                if(ds.next())
                {
                    appSharedCount += (Integer)ds.getValue(1);
                }
            }    
        }
        catch(Exception e)
        {
            LOGGER.log( Level.SEVERE, "Exception", e);
        }
        finally
        {
            // Each close has its own try so that a failure closing the data set still lets the
            // connection close.
            try{
                if(ds!=null){ 
                    ds.close();
                }
            }catch(Exception dse){ 
                LOGGER.log( Level.SEVERE, "Exception", dse);
            }
            try{
                if(connection!=null){ 
                    connection.close();
                }
            }catch(Exception conne){ 
                LOGGER.log( Level.SEVERE, "Exception", conne); 
            }
            
        }  
       
        return appSharedCount;
    }
	
}
