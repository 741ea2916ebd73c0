/*
 * Removes the sharing of an application, one of its pages or one of its components from the users
 * and groups picked in the request. The method first reads the app's page and component ids
 * through cached persistence. It then loads the share rows for the chosen users, and separately
 * for the chosen groups, and deletes rows at the level named by ajaxCompType. Where nothing is
 * left at a level, the removal carries up from component to page to application. It writes the
 * rows back and then clears invitation records for users, or group sharing info, whose application
 * share is gone. On exit it sets an errorMsg attribute and forwards to /showShareEditNew.do.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cassandra.metadata.EmailInvitedUsers;
import com.zoho.creator.cassandra.metadata.InvitedApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Overriding execute means every request mapped to this action runs this single method;
 * DispatchAction's dispatch by parameter to named methods is not used.
 */
public class RemoveUserSharing extends DispatchAction {

    private static final Logger LOGGER = Logger.getLogger(RemoveUserSharing.class.getName());
    /**
     * ajaxCompType is expected to be "app", "page" or "comp". Any other value deletes nothing, yet
     * the loaded DataObjects are still passed to update.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // The dispatcher is fetched before the try block so that the forward at the end runs after
        // both success and failure.
        RequestDispatcher rd = request.getRequestDispatcher("/showShareEditNew.do");
        // Starts as the success text and is replaced only in the catch block, so the page sees
        // success unless something threw.
        String errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.successunsharecomp");
        try {
            String ajaxCompType = request.getParameter("ajaxCompType");
            String sharedBy = (String) request.getAttribute("sharedBy");
            List<Long> emailIdList = new ArrayList<Long>();
            List emailIdStrList = new ArrayList();
            String emailIdStr[];

            // If the parameter is absent, the list stays empty, emailCount is 0 and the whole user
            // section below is skipped.
            if (request.getParameterValues("emailIdList") != null) {
                emailIdStr = request.getParameterValues("emailIdList");
                emailIdStrList = Arrays.asList(emailIdStr);
            }

            int emailCount = emailIdStrList.size();

            for (int i = 0; i < emailCount; i++) {
                // Each value is parsed into a Long, so "123" becomes 123L. A non-numeric value
                // throws NumberFormatException, which the catch turns into the failure message
                // before anything is deleted.
                emailIdList.add(new Long((String) emailIdStrList.get(i)));
            }
            AppCreatorUtil.getPrimitiveLongArray(emailIdList);
            
            List<Long> groupIdList = new ArrayList<Long>();
            List groupIdStrList = new ArrayList();
            String groupIdStr[] = null;
            if (request.getParameterValues("groupIdList") != null) {
                groupIdStr = request.getParameterValues("groupIdList");
                groupIdStrList = Arrays.asList(groupIdStr);
            }

            int groupCount = groupIdStrList.size();
            for (int i = 0; i < groupCount; i++) {
                groupIdList.add(new Long((String) groupIdStrList.get(i)));
            }
            AppCreatorUtil.getPrimitiveLongArray(groupIdList);

            // Both ids are required, since parseLong of a missing parameter throws. zcCompId means
            // the page id for a page removal and the component id for a component removal; it is
            // unused for "app".
            Long zcCompId = Long.parseLong(request.getParameter("zcCompId"));
            Long appId = Long.parseLong(request.getParameter("appId"));
            Boolean hasEditPrivilege = false;
            String pageLinkName = request.getParameter("pageLinkName");
            String appLinkName = request.getParameter("applink");

            // The public flag is turned off only for an application-level removal. This happens
            // before any share rows change, and the catch block does not undo it if a later step
            // fails.
            if ("true".equalsIgnoreCase(request.getParameter("isPublic"))
                && ajaxCompType.equals("app")) {
                ShareUtil.changeApplicationPublicSharing(appId, false);
            }

            // Joins WebApplication to Tab_Layout, Application_Page and Page_Component for appId.
            // The result holds every page and component of the app, which later limits share rows
            // to this app and maps a page to its components.
            SelectQuery shareQuery = new SelectQueryImpl(new Table("WebApplication"));
            shareQuery.addSelectColumn(new Column(null,"*"));

            Criteria activeCt = null;
            activeCt = new Criteria(new Column("WebApplication","APPLICATION_ID"), appId,0);

            String baseTableColumns[] ={"LAYOUT_ID"};
            String referencedTableColumns[]={"LAYOUT_ID"};
            Join join = new Join("WebApplication","Tab_Layout",baseTableColumns,referencedTableColumns,1);
            shareQuery.addJoin(join);
            baseTableColumns = new String[]{"PAGE_ID"};
            referencedTableColumns = new String[]{"PAGE_ID"};
            join = new Join("Tab_Layout","Application_Page",baseTableColumns,referencedTableColumns,1);
            shareQuery.addJoin(join);
            baseTableColumns = new String[]{"PAGE_ID"};
            referencedTableColumns = new String[]{"PAGE_ID"};
            join = new Join("Application_Page","Page_Component",baseTableColumns,referencedTableColumns,1);
            shareQuery.addJoin(join);
            shareQuery.setCriteria(activeCt);
            // Read through the cached persistence, since these structure rows are only read and
            // never written back.
            DataObject compDetailsDobj = AppCreatorUtil.getCachedPer().get(shareQuery);

            List compIdList = new ArrayList();
            List pageIdList = new ArrayList();
            // Collects every component id of the app; these ids scope the user and group share
            // queries to this application.
            Iterator iter = compDetailsDobj.get("Page_Component","PAGE_COMPONENT_ID");
            while(iter.hasNext())
            {
                compIdList.add((Long)iter.next());
            }
            Iterator iter1 = compDetailsDobj.get("Application_Page","PAGE_ID");
            while(iter1.hasNext())
            {
                pageIdList.add((Long)iter1.next());
            }


            // User section: it runs only when at least one user id was posted.
            if (emailCount > 0) {
                SelectQuery usersQuery = new SelectQueryImpl(new Table("User_Applications"));

                usersQuery.addSelectColumn(new Column(null,"*"));

                baseTableColumns = new String[]{"USER_ID"};
                referencedTableColumns = new String[]{"USER_ID"};
                // User_Applications, My_Shared_Pages and My_Shared_Components are chained on
                // USER_ID. The result then holds each selected user's application row with their
                // page and component share rows.
                join = new Join("User_Applications","My_Shared_Pages",baseTableColumns,referencedTableColumns,1);
                usersQuery.addJoin(join);

                baseTableColumns = new String[]{"USER_ID"};
                referencedTableColumns = new String[]{"USER_ID"};

                join = new Join("My_Shared_Pages","My_Shared_Components",baseTableColumns,referencedTableColumns,1);
                usersQuery.addJoin(join);

                Criteria usersCrit = null;
                usersCrit = new Criteria(new Column("User_Applications", "APPLICATION_ID"), appId,0);

                // The user ids, page ids and component ids are each passed as arrays with
                // comparator 8. Only rows for the selected users and for this app's own pages and
                // components are loaded.
                usersCrit = usersCrit.and(new Criteria(new Column("User_Applications", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(emailIdList), 8));
                usersCrit = usersCrit.and(new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(pageIdList), 8));
                usersCrit = usersCrit.and(new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(compIdList), 8));
                usersQuery.setCriteria(usersCrit);
                
                // Loaded through the non-cached persistence, because these rows are deleted in
                // memory and written back at the update call below.
                DataObject usersShareDobj = AppCreatorUtil.getPersistence().get(usersQuery);

                List removeInvitedEmail = new ArrayList();
                // At application level all three share tables are cleared for the selected users.
                // Every selected user is queued for invitation cleanup: the queue is the very list
                // of posted ids.
                if ("app".equals(ajaxCompType)) {
                    removeInvitedEmail = emailIdList;
                    usersShareDobj.deleteRows("User_Applications", new Criteria(new Column("User_Applications", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(emailIdList), 8));
                    usersShareDobj.deleteRows("My_Shared_Pages", new Criteria(new Column("My_Shared_Pages", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(emailIdList), 8));
                    usersShareDobj.deleteRows("My_Shared_Components", new Criteria(new Column("My_Shared_Components", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(emailIdList), 8));
                }

                // At page level the page's share rows are removed for every loaded user, not only
                // for one user, because the DataObject already holds only the selected users.
                if ("page".equals(ajaxCompType)) {
                    usersShareDobj.deleteRows("My_Shared_Pages", new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), zcCompId, 0));

                    List pageCompList = new ArrayList();
                    Row pageCompRow = new Row("Page_Component");
                    //each Compoenets
                    Iterator iter2 = compDetailsDobj.getRows("Page_Component",new Criteria(new Column("Page_Component", "PAGE_ID"), zcCompId, 0));
                    while (iter2.hasNext()) {
                        pageCompRow = (Row) iter2.next();
                        pageCompList.add(pageCompRow.get("PAGE_COMPONENT_ID"));
                    }
                    // Component ids of the page come from the cached structure, so the component
                    // shares inside that page go together with the page share.
                    usersShareDobj.deleteRows("My_Shared_Components", new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompList), 8));

                    // Carries the removal up. A user with no My_Shared_Pages row left for this app
                    // loses the User_Applications row and is queued for invitation cleanup. If
                    // user 5 shared pages P1 and P2 and P1 is removed, the P2 row keeps user 5.
                    for (int i = 0; i < emailCount; i++) {
                        if (usersShareDobj.getRow("My_Shared_Pages", new Criteria(new Column("My_Shared_Pages", "USER_ID"), emailIdList.get(i), 0)) == null) {
                            removeInvitedEmail.add(emailIdList.get(i));
                            usersShareDobj.deleteRows("User_Applications", new Criteria(new Column("User_Applications", "USER_ID"), emailIdList.get(i), 0));
                        }
                    }
                }

                // At component level only that component's share rows are removed first. The
                // checks that follow decide whether the parent page and the application share go
                // too.
                if ("comp".equals(ajaxCompType)) {
                    usersShareDobj.deleteRows("My_Shared_Components", new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), zcCompId, 0));

                    // The parent page is found by pageLinkName in the cached structure, and its
                    // component list is built the same way as in the page case.
                    Row pageRow = compDetailsDobj.getRow("Application_Page", new Criteria(new Column("Application_Page", "PAGE_LINK_NAME"), pageLinkName, 0));
                    List pageCompList = new ArrayList();
                    Row pageCompRow = new Row("Page_Component");
                    Iterator iter2 = compDetailsDobj.getRows("Page_Component",new Criteria(new Column("Page_Component", "PAGE_ID"), pageRow.get("PAGE_ID"), 0));
                    while (iter2.hasNext()) {
                        pageCompRow = (Row) iter2.next();
                        pageCompList.add(pageCompRow.get("PAGE_COMPONENT_ID"));
                    }

                    // A user who has no component shared on that page loses the page share. This
                    // loop has to run before the next one, or an emptied page could not carry the
                    // removal up to the application row.
                    for (int i = 0; i < emailCount; i++) {
                        if (usersShareDobj.getRow("My_Shared_Components", new Criteria(new Column("My_Shared_Components", "USER_ID"), emailIdList.get(i), 0).and(new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompList), 8))) == null) {
                            usersShareDobj.deleteRows("My_Shared_Pages", new Criteria(new Column("My_Shared_Pages", "USER_ID"), emailIdList.get(i), 0).and(new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), pageRow.get("PAGE_ID"), 0)));
                        }
                    }

                    // Same carry-up as in the page case: users left with no shared page lose the
                    // application share and are queued.
                    for (int i = 0; i < emailCount; i++) {
                        if (usersShareDobj.getRow("My_Shared_Pages", new Criteria(new Column("My_Shared_Pages", "USER_ID"), emailIdList.get(i), 0)) == null) {
                            removeInvitedEmail.add(emailIdList.get(i));
                            usersShareDobj.deleteRows("User_Applications", new Criteria(new Column("User_Applications", "USER_ID"), emailIdList.get(i), 0));
                        }
                    }
                }

                // All in-memory deletions for users are written in this one call. The group
                // section later writes its rows in a separate update.
                usersShareDobj = AppCreatorUtil.getPersistence().update(usersShareDobj);

                // Invitation cleanup runs only for users whose application-level share was
                // removed, not for users who still hold other pages.
                if(removeInvitedEmail.size() > 0){
                    SelectQuery queryMyUsers = new SelectQueryImpl(new Table("MyUsers"));
                    queryMyUsers.addSelectColumn(new Column("MyUsers", "*"));
                    Criteria ctMyUsers = new Criteria(new Column("MyUsers", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(removeInvitedEmail), 8);
                    queryMyUsers.setCriteria(ctMyUsers);
                    // MyUsers rows supply the ZUID and email for each queued user id, and they
                    // decide which invitation store is updated.
                    DataObject dOUsers = (DataObject) AppCreatorUtil.getCachedPer().get(queryMyUsers);

                    List<String> nonZohoUsersList = new ArrayList<String>();
                    Row myUserRow;
                    Long zuidLong;
                    String emailID;

                    for (Iterator Iter = dOUsers.getRows("MyUsers"); Iter.hasNext();) {
                       myUserRow = (Row) Iter.next();
                       zuidLong = (Long) myUserRow.get("ZUID");
                       emailID = (String) myUserRow.get("EMAIL_ID");

                       // ZUIDs -100 and -101 are skipped; 0 means the user is known only by email
                       if(zuidLong != -100 && zuidLong != -101){
                           // A nonzero ZUID selects the InvitedApplication record kept for that
                           // ZUID, and this app's id is removed from it.
                           if (zuidLong != 0) {
                               InvitedApplication invitedApplication = new InvitedApplication(zuidLong);
                               invitedApplication.removeSharedAppId(appId);
                           }
                           else {
                               // Email-only users are gathered first and handled after the loop in
                               // a separate store.
                               nonZohoUsersList.add(emailID);
                           }
                       }
                    }

                    if(nonZohoUsersList.size() > 0){
                        // Each email's EmailInvitedUsers record drops appId. An empty list skips
                        // this, and the size check around it gives the same result.
                        for(String email : nonZohoUsersList){
                            EmailInvitedUsers emailInvitedUser = new EmailInvitedUsers(email);
                            emailInvitedUser.removeAppId(appId);
                        }
                    }
                }
            }

            // Collects the groups whose application-level share was removed, for the group sharing
            // cleanup at the end of the group section.
            List<Long> grpshareIds = new ArrayList<Long>();
            if(groupCount > 0) {
                // Group section: it mirrors the user section and runs only when group ids were
                // posted.
                SelectQuery groupsQuery = new SelectQueryImpl(new Table("Group_Applications"));
                groupsQuery.addSelectColumn(new Column(null,"*"));

                baseTableColumns = new String[]{"GROUP_ID"};
                referencedTableColumns = new String[]{"GROUP_ID"};
                join = new Join("Group_Applications","Group_Shared_Pages",baseTableColumns,referencedTableColumns,1);
                groupsQuery.addJoin(join);

                baseTableColumns = new String[]{"GROUP_ID"};
                referencedTableColumns = new String[]{"GROUP_ID"};
                join = new Join("Group_Shared_Pages","Group_Shared_Components",baseTableColumns,referencedTableColumns,1);
                groupsQuery.addJoin(join);

                baseTableColumns = new String[]{"GROUP_ID"};
                referencedTableColumns = new String[]{"GROUP_ID"};
                // MyGroups, Zoho_Groups and Google_Groups are joined as well, so their rows load
                // into the DataObject; only the three share tables have rows deleted.
                join = new Join("Group_Shared_Pages","MyGroups",baseTableColumns,referencedTableColumns,1);
                groupsQuery.addJoin(join);

                baseTableColumns = new String[]{"GROUP_ID"};
                referencedTableColumns = new String[]{"GROUP_ID"};
                join = new Join("MyGroups","Zoho_Groups",baseTableColumns,referencedTableColumns,1);
                groupsQuery.addJoin(join);

                baseTableColumns = new String[]{"GROUP_ID"};
                referencedTableColumns = new String[]{"GROUP_ID"};
                join = new Join("MyGroups","Google_Groups",baseTableColumns,referencedTableColumns,1);
                groupsQuery.addJoin(join);
 

                Criteria groupsCrit = null;
                groupsCrit = new Criteria(new Column("Group_Applications", "APPLICATION_ID"), appId,0);
                // Scoped like the user query: this app, the selected group ids, and the app's own
                // pages and components.
                groupsCrit = groupsCrit.and(new Criteria(new Column("Group_Applications", "GROUP_ID"), AppCreatorUtil.getPrimitiveLongArray(groupIdList), 8));
                groupsCrit = groupsCrit.and(new Criteria(new Column("Group_Shared_Pages", "PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(pageIdList), 8));
                groupsCrit = groupsCrit.and(new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(compIdList), 8));
                groupsQuery.setCriteria(groupsCrit);

                DataObject groupsShareDobj = AppCreatorUtil.getPersistence().get(groupsQuery);

                // At application level all three group share tables are cleared for the selected
                // groups, and every selected group is queued.
                if ("app".equals(ajaxCompType)) {



                    groupsShareDobj.deleteRows("Group_Applications",new Criteria(new Column("Group_Applications", "GROUP_ID"), AppCreatorUtil.getPrimitiveLongArray(groupIdList),8));
                    groupsShareDobj.deleteRows("Group_Shared_Pages", new Criteria(new Column("Group_Shared_Pages", "GROUP_ID"), AppCreatorUtil.getPrimitiveLongArray(groupIdList), 8));
                    groupsShareDobj.deleteRows("Group_Shared_Components", new Criteria(new Column("Group_Shared_Components", "GROUP_ID"), AppCreatorUtil.getPrimitiveLongArray(groupIdList), 8));

                    grpshareIds.addAll(groupIdList);
                }
                
                // At page level the page share and the shares of its components are removed for
                // all loaded groups.
                if ("page".equals(ajaxCompType)) {
                    groupsShareDobj.deleteRows("Group_Shared_Pages", new Criteria(new Column("Group_Shared_Pages", "PAGE_ID"), zcCompId, 0));

                    List pageCompList = new ArrayList();
                    Row pageCompRow = new Row("Page_Component");
                    //each Compoenets
                    Iterator iter2 = compDetailsDobj.getRows("Page_Component",new Criteria(new Column("Page_Component", "PAGE_ID"), zcCompId, 0));
                    while (iter2.hasNext()) {
                        pageCompRow = (Row) iter2.next();
                        pageCompList.add(pageCompRow.get("PAGE_COMPONENT_ID"));
                    }
                    groupsShareDobj.deleteRows("Group_Shared_Components", new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompList), 8));
                    // A group with no page share left loses its application row and is queued for
                    // cleanup.
                    for (int i = 0; i < groupCount; i++) {
                        if (groupsShareDobj.getRow("Group_Shared_Pages", new Criteria(new Column("Group_Shared_Pages", "GROUP_ID"), groupIdList.get(i), 0)) == null) {
                            groupsShareDobj.deleteRows("Group_Applications", new Criteria(new Column("Group_Applications", "GROUP_ID"), groupIdList.get(i), 0));
                            grpshareIds.add(groupIdList.get(i));
                        }
                    } 
                }

                // At component level the same two passes as for users run: first component to
                // page, then page to application, in that order.
                if ("comp".equals(ajaxCompType)) {
                    groupsShareDobj.deleteRows("Group_Shared_Components", new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), zcCompId, 0));

                    Row pageRow = compDetailsDobj.getRow("Application_Page", new Criteria(new Column("Application_Page", "PAGE_LINK_NAME"), pageLinkName, 0));
                    List pageCompList = new ArrayList();
                    Row pageCompRow = new Row("Page_Component");
                    Iterator iter2 = compDetailsDobj.getRows("Page_Component",new Criteria(new Column("Page_Component", "PAGE_ID"), pageRow.get("PAGE_ID"), 0));
                    while (iter2.hasNext()) {
                        pageCompRow = (Row) iter2.next();
                        pageCompList.add(pageCompRow.get("PAGE_COMPONENT_ID"));
                    }

                    for (int i = 0; i < groupCount; i++) {
                        // A group with no component left on the parent page loses its share of
                        // that page.
                        if (groupsShareDobj.getRow("Group_Shared_Components", new Criteria(new Column("Group_Shared_Components", "GROUP_ID"), groupIdList.get(i), 0).and(new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompList), 8))) == null) {
                            groupsShareDobj.deleteRows("Group_Shared_Pages", new Criteria(new Column("Group_Shared_Pages", "GROUP_ID"), groupIdList.get(i), 0).and(new Criteria(new Column("Group_Shared_Pages", "PAGE_ID"), pageRow.get("PAGE_ID"), 0)));
                        }
                    }

                    // Groups with no shared page left lose the Group_Applications row and are
                    // queued.
                    for (int i = 0; i < groupCount; i++) {
                        if (groupsShareDobj.getRow("Group_Shared_Pages", new Criteria(new Column("Group_Shared_Pages", "GROUP_ID"), groupIdList.get(i), 0)) == null) {
                            groupsShareDobj.deleteRows("Group_Applications", new Criteria(new Column("Group_Applications", "GROUP_ID"), groupIdList.get(i), 0));
                            grpshareIds.add(groupIdList.get(i));
                        }
                    }
                }
                // Writes the group deletions. Any user changes were already written by the earlier
                // update, so they stay even if this call fails.
                groupsShareDobj = AppCreatorUtil.getPersistence().update(groupsShareDobj);


                // The queued groups are looked up in Zoho_Groups, and those rows are passed with
                // appId to ShareUtil for the group sharing cleanup. A queued group with no
                // Zoho_Groups row is not in that result.
                if(grpshareIds.size() > 0) {
                    IAMProxy.getInstance().getGroupAPI();
                    DataObject zohoGrpDObj = AppCreatorUtil.getPersistence().get("Zoho_Groups", new Criteria(new Column("Zoho_Groups", "GROUP_ID"), AppCreatorUtil.getPrimitiveLongArray(grpshareIds), 8));
                    ShareUtil.deleteGroupSharingInfoInCassandra(zohoGrpDObj,appId);
                }

            }
        } catch (Exception ee) {
            // Any parse, query, update or invitation-store failure ends here. Changes written
            // before the failure, such as the public flag or the user update, are kept.
            LOGGER.log(Level.SEVERE, "Exception", ee);
            // The "errorMsg:" prefix sets the failure text apart from the plain success text.
            errorMsg = "errorMsg:"+AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.unabletoremoveshare");
        }
        // Set on the request so the forwarded page can show the outcome.
        request.setAttribute("errorMsg", errorMsg);
        rd.forward(request, response);
        return mapping.findForward("success");
    }
}
