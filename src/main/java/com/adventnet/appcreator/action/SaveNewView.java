/*
 * Saves the current state of a live report for the requesting user and answers with a JSON array.
 * The execute method reads prepared maps and rows from request attributes after the parent
 * action's execute has run. It then takes one of three paths: it stores a named custom filter,
 * builds and fills a new view, or edits the existing view's rows. Both view paths pass one
 * DataObject to the handle* helpers, which change it in memory until a persistence update stores
 * it. Filter and search state becomes an expression string through getFilterCriteriaStr and
 * getSearchCriteriaStr, and handleCriteria records it as the view's base criteria.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;

import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.IteratorUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

public class SaveNewView extends LiveViewHeader
{
    /**
     * Receives the SEVERE record of any exception raised while saving, before execute turns it
     * into a failure reply.
     */
    private static Logger logger = Logger.getLogger(SaveNewView.class.getName());

	/**
	 * Writes its own reply and returns null. Access is granted when the login zuid is not -100 and
	 * BusinessUtil.isUserActive accepts it for sharedBy, when the user is the owner, or when the
	 * zuid is -104; anyone else gets the savedfailure message. Any exception in the saving block
	 * is logged and gives a failure reply with the savedfailureexp message. An exception while
	 * building the reply prints a plain FAILURE text instead of JSON.
	 */
	@Override
	public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
			throws ServletException, IOException
	{
		// Starts as success. Only a duplicate filter name, a failed access check or an exception
		// set it to failure, and only a success reply carries the link and display names.
		String status = "success";
		String statusMsg = "";
		// The content type and UTF-8 encoding are set before getWriter is called, since the
		// servlet API applies a character encoding only when it is set before the writer is
		// obtained.
		response.setContentType( "text/json" );
		response.setCharacterEncoding( "UTF-8" );
		PrintWriter out = response.getWriter();
        // These ids are request attributes, so they are set during server-side handling of this
        // request and are not read from the query string.
        Long appID = (Long) request.getAttribute( "appID" );
        Long loginUserID = (Long) request.getAttribute( "loginUserID" );
        Long publicUserID = (Long) request.getAttribute( "publicUserID" );
        Long sharedByID = (Long) request.getAttribute( "sharedByID" );
        // Set only on the new-view branch, from the VIEW_ID of the AppCreator_Views row that
        // addNewView returns.
        Long addedViewId = null;

        // isNewView is compared only with the exact string "true". Any other value, or none, means
        // editing the existing view, unless the user is neither owner nor org developer.
        String isNewView = request.getParameter( "isNewView" );
		String newViewName = request.getParameter( "newViewName" );
		String viewLinkName = request.getParameter( "viewLinkName" );
		String appLinkName = request.getParameter( "appLinkName" );
		String viewDispName = request.getParameter( "viewDispName" );
        String sharedBy = (String) request.getAttribute( "sharedBy" );
        String timeZone = (String) request.getAttribute( "timeZone" );
        String appOwner = (String) request.getAttribute( "appOwner" );
        String loginUserZuid = (String) request.getAttribute( "loginUser" );
        String dateFormat = (String) request.getAttribute( "dateFormat" );
        String saveType = request.getParameter( "saveType" );
        String remoteIP = (String) request.getRemoteAddr();
        String emailID = AppCreatorUtil.getEmailFromUserName( sharedBy );
        String loginUserEmailID = request.getAttribute( "creator_EMAILID" ) != null ? (String) request.getAttribute( "creator_EMAILID" ) : DataModelConstants.PUBLIC_USER_EMAILID;
		// Set on the request before the parent execute runs, so code reached from that call can
		// see it.
		request.setAttribute( "saveReport", true );

		try
		{
			// The forward it returns is discarded. appDetails, viewPropsMap and the other
			// attributes used below are read only after this call has returned.
			super.execute( mapping, form, request, response );
            // Absent isOrg and isOrgDeveloper attributes both count as false.
            boolean isOrg = request.getAttribute( "isOrg" ) == null ? false : ((Boolean) request.getAttribute( "isOrg" )).booleanValue();
            // When the role check fails, a null loginUser attribute makes equals throw, which ends
            // in the savedfailureexp reply.
            boolean isOwner = request.isUserInRole( "2" ) || loginUserZuid.equals( appOwner );
            boolean isOrgDeveloper = request.getAttribute( "isOrgDeveloper" ) != null ? ((Boolean) request.getAttribute( "isOrgDeveloper" )).booleanValue() : false;
            // For org apps, sharedByID is replaced by the application owner's user id when the
            // resource has an owner. User_View_Comps rows made by an owner are stored under this
            // id.
            if ( isOrg )
            {
                ZCAppResource resource = (ZCAppResource) MetaManagerBeanImpl.getInstance().getResource( appID );
                if ( resource.getApplicationOwner() != null )
                {
                    sharedByID = resource.getApplicationOwner().getUserId();
                }
            }
            // WebApplication and Page_Component rows are read here, and the AppCreator_Views row
            // on the new-view path. A missing row leads to a NullPointerException and the
            // exception reply.
            DataObject appDetails = (DataObject) request.getAttribute( "appDetails" );
            Row webAppRow = appDetails.getRow( "WebApplication" );
            boolean isPublic = ((Boolean) webAppRow.get( "IS_PUBLIC" )).booleanValue();
            Row pageCompRow = appDetails.getRow( "Page_Component" );
            Long pageID = (Long) pageCompRow.get( "PAGE_ID" );
            // Owners create new views on the current page. For everyone else, page id 0 is passed
            // to addNewView.
            Long newPageID = isOwner ? pageID.longValue() : 0L;

            // Long.parseLong throws NumberFormatException for a non-numeric zuid, even for owners,
            // because it is evaluated first; that ends in the exception reply. isUserActive is
            // called only when the zuid is not -100, because of the short-circuit &&.
            if ( (Long.parseLong( loginUserZuid ) != -100L && BusinessUtil.isUserActive( loginUserZuid, sharedBy )) || isOwner || Long.parseLong( loginUserZuid ) == -104L )
            {
                // viewPropsMap carries ids, view type, page size and the sort and group lists.
                // viewCompPropsList holds one map per column with DELUGE_NAME, VIEW_COMP_TYPE,
                // IS_HIDDEN and component ids.
                HashMap viewPropsMap = (HashMap) request.getAttribute( "viewPropsMap" );
                List viewCompPropsList = (List) request.getAttribute( "viewCompPropsList" );
                DataObject viewDetailsDO = (DataObject) request.getAttribute( "viewDetailsDO" );
                DataObject formDetailsDO = (DataObject) request.getAttribute( "formDetailsDO" );

                // A "filter" save (case ignored) stores only a named custom filter on the source
                // view. The view's own rows, including its base criteria, are left unchanged.
                if ( "filter".equalsIgnoreCase( saveType ) )
                {
                    Long viewID = (Long)viewPropsMap.get("viewID");
                    Long viewFormID = (Long)viewPropsMap.get("viewFormID");
                    String nViewName = (String)viewPropsMap.get("nViewName");
                    // Duplicate names are checked against the source viewID before anything is
                    // stored. On a duplicate nothing is written and the reply is a failure.
                    boolean isFilNameDuplicate = ReportsUtil.isCustomFilterNameExist(viewID, newViewName, null);
                    if (!isFilNameDuplicate)
                    {
                        addNewCustomFilter(request, newViewName, nViewName, viewDetailsDO, viewID, formDetailsDO, viewFormID, viewCompPropsList,loginUserID);
                        statusMsg = AppCreatorUtil.getMessage( AppCreatorUtil.getLocale( request ), "zc.viewlive.customfiltersuccess" );
                    }
                    else
                    {
                        status = "failure";
                        // The name is HTML-encoded before it goes into the message text sent back
                        // to the page.
                        statusMsg = AppCreatorUtil.getMessage( AppCreatorUtil.getLocale( request ), "zc.viewlive.duplicatefiltername", new String[]
                            { IAMEncoder.encodeHTML( newViewName ) } );
                    }
                }
                else
                {
                    // Unlike the three maps below, hiddenColsMap gets no empty-map default, so it
                    // must be present; the isEmpty calls on it throw on null.
                    HashMap hiddenColsMap = (HashMap) request.getAttribute( "hiddenColsMap" );
                    // Optional maps fall back to empty maps, so the isEmpty checks below simply
                    // skip their handlers.
                    HashMap linkviewColMap = request.getAttribute( "linkviewColMap" ) != null ? (HashMap) request.getAttribute( "linkviewColMap" ) : new HashMap();
                    HashMap renameColMap = request.getAttribute( "renameColMap" ) != null ? (HashMap) request.getAttribute( "renameColMap" ) : new HashMap();
                    HashMap summationColMap = request.getAttribute( "summationColMap" ) != null ? (HashMap) request.getAttribute( "summationColMap" ) : new HashMap();

                    List showHideColList = (List) request.getAttribute( "showHideCompList" );
                    Long viewID = (Long) viewPropsMap.get( "viewID" );
                    Long viewFormID = (Long) viewPropsMap.get( "viewFormID" );
                    List groupByIDs = (List) viewPropsMap.get( "groupByIDs" );
                    List orderByList = (List) viewPropsMap.get( "orderByList" );
                    // viewType and pageSize are unboxed in the comparisons below, so both must be
                    // present in viewPropsMap.
                    Integer viewType = (Integer) viewPropsMap.get( "viewType" );
                    Integer pageSize = (Integer) viewPropsMap.get( "pageSize" );
                    Long calViewFormCompId = (Long) viewPropsMap.get( "zc_calFormCompID" );
                    Long calDispFormCompId = (Long) viewPropsMap.get( "zc_calDispCompID" );
                    // A new view is built when asked for, and also whenever the user is neither
                    // owner nor org developer. Such users therefore never edit the source view;
                    // they get a personal copy tied to it by a Saved_Views row.
                    if ( "true".equals( isNewView ) || (!isOwner && !isOrgDeveloper) )
                    {
                        Row appViewRow = null;
                        boolean allowAdd = false;
                        boolean allowEdit = false;
                        boolean allowDelete = false;
                        boolean allowBulkEdit = false;
                        boolean allowDuplicate = false;
                        Row newAppViewRow;
                        Row newPageCompRow;
                        // The source view's allow flags are copied into the new view, except for
                        // non-owners, whose flags are all cleared below.
                        appViewRow = appDetails.getRow( "AppCreator_Views" );
                        allowAdd = ((Boolean) appViewRow.get( "ALLOW_ADD" )).booleanValue();
                        allowEdit = ((Boolean) appViewRow.get( "ALLOW_EDIT" )).booleanValue();
                        allowDelete = ((Boolean) appViewRow.get( "ALLOW_DELETE" )).booleanValue();
                        allowBulkEdit = ((Boolean) appViewRow.get( "ALLOW_BULKEDIT" )).booleanValue();
                        allowDuplicate = ((Boolean) appViewRow.get( "ALLOW_DUPLICATE" )).booleanValue();
                        // Page sizes of 1, 2 or 5 are replaced by 10 unless viewType is 3.
                        // Example: viewType 1 with pageSize 5 saves 10; viewType 3 with pageSize 5
                        // keeps 5; viewType 1 with pageSize 25 keeps 25.
                        if ( viewType != 3 && (pageSize == 1 || pageSize == 2 || pageSize == 5) )
                        {
                            pageSize = 10;
                        }
                        // A copy made by a non-owner never allows add, edit, delete, bulk edit or
                        // duplicate, whatever the source view allows.
                        if ( !isOwner )
                        {
                            allowAdd = false;
                            allowEdit = false;
                            allowDelete = false;
                            allowBulkEdit = false;
                            allowDuplicate = false;
                        }
                        ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
                        // Holds the calendar start and display component ids. org.json's put
                        // removes the key when the value is null, so a missing id leaves its key
                        // out.
                        JSONObject calProps = new JSONObject();
                        calProps.put( "startDateVal", calViewFormCompId );
                        calProps.put( "dispField", calDispFormCompId );
                        // The returned DataObject is the working set for the new view. Its
                        // Page_Component and AppCreator_Views rows are read below, and every
                        // handler after this adds to it or changes it before the persistence
                        // update.
                        DataObject viewCreationDO = zohoBean.addNewView( appID, viewFormID, newPageID, loginUserZuid, newViewName, allowAdd, allowEdit, allowDelete, allowDuplicate, allowBulkEdit, viewType.intValue(), pageSize.intValue(), null, Long.valueOf( 0 ), isOwner, false, false, showHideColList, "", calProps, null );

                        newPageCompRow = viewCreationDO.getRow( "Page_Component" );
                        newAppViewRow = viewCreationDO.getRow( "AppCreator_Views" );
                        Long newViewID = (Long) newAppViewRow.get( "VIEW_ID" );
                        addedViewId = newViewID;
                        // handleRestrictVisibility writes its own rows through persistence at
                        // once, separately from viewCreationDO.
                        if ( isOrg )
                        {
                            handleRestrictVisibility( newViewID, loginUserID );
                        }

                        // The generated COMPONENT_NAME becomes the viewLinkName in the success
                        // reply.
                        String newViewLinkName = (String) newPageCompRow.get( "COMPONENT_NAME" );

                        // Only copies made by non-owners are linked to the source view.
                        // SEQUENCE_NUMBER continues this user's saved views of the parent: if
                        // getLastSavedViewSeqNo returns 3, the new row gets 4.
                        if ( !isOwner )
                        {
                            Row savedViewsRow = new Row( "Saved_Views" );
                            savedViewsRow.set( "USER_ID", loginUserID );
                            savedViewsRow.set( "PARENT_VIEW_ID", viewID );
                            savedViewsRow.set( "CHILD_VIEW_ID", newViewID );
                            savedViewsRow.set( "SEQUENCE_NUMBER", Integer.valueOf( AppCreatorUtil.getLastSavedViewSeqNo( loginUserID, viewID ) + 1 ) );
                            viewCreationDO.addRow( savedViewsRow );
                        }
                        // Per-user column rows are written for the new view only when some column
                        // state was sent. handleUserViewComps itself reads the columns from
                        // viewCompPropsList.
                        if ( !hiddenColsMap.isEmpty() )
                        {
                            handleUserViewComps( formDetailsDO, viewFormID, viewCreationDO, newViewID, hiddenColsMap, viewCompPropsList, loginUserID, sharedByID, isOwner );
                        }
                        // Runs even when the order and group lists are empty. Its loops then do
                        // nothing, and only its closing deleteRows calls run.
                        handleGroupingAndSorting( orderByList, groupByIDs, viewDetailsDO, formDetailsDO, viewFormID, viewCreationDO, newViewID, isOwner );
                        // The rename, sum and link handlers look up each named column's
                        // SubView_Components row in viewCreationDO. A column without one there
                        // causes a NullPointerException and the exception reply.
                        if ( !renameColMap.isEmpty() )
                        {
                            handleRenameColumns( viewDetailsDO, formDetailsDO, viewFormID, viewCreationDO, renameColMap );
                        }
                        if ( !summationColMap.isEmpty() )
                        {
                            handleSumColumns( viewDetailsDO, formDetailsDO, viewFormID, viewCreationDO, summationColMap );
                        }
                        if ( !linkviewColMap.isEmpty() )
                        {
                            handleLinkViewColumns( viewDetailsDO, formDetailsDO, viewFormID, viewCreationDO, linkviewColMap );
                        }
                        // The view and its column rows are stored here, before handleCriteria.
                        // Rows that handleCriteria adds afterwards reach the database through the
                        // merge into viewDetailsDO and the update after the branch.
                        AppCreatorUtil.getPersistence().update( viewCreationDO );

                        // newViewID differs from the source viewID, so in the file-based scheme
                        // handleCriteria adds a fresh base criteria row instead of editing the
                        // source view's row.
                        handleCriteria( request, viewDetailsDO, newViewID, formDetailsDO, viewFormID, viewCreationDO, viewCompPropsList, viewPropsMap );

                        // Merging puts the new view's rows into viewDetailsDO, so the single
                        // update after the branch also stores the base criteria rows added by
                        // handleCriteria.
                        viewDetailsDO.merge( viewCreationDO );
                        // The reply then names the new view, not the one the user started from.
                        viewLinkName = newViewLinkName;
                        viewDispName = newViewName;
                    }
                    else
                    {
                        // This branch is reached only by owners or org developers, so from here
                        // isOwner is always true. handleUserViewComps therefore stores rows under
                        // sharedByID and resolves component ids from the view's own rows.
                        isOwner = isOwner || isOrgDeveloper ? true : false;
                        // This path edits viewDetailsDO in place. It is both the source and the
                        // target DataObject passed to every handler below.
                        Row appViewRow = viewDetailsDO.getRow( "AppCreator_Views" );

                        int origViewType = ((Integer) appViewRow.get( "VIEW_TYPE" )).intValue();
                        int origPageSize = ((Integer) appViewRow.get( "PAGE_SIZE" )).intValue();
                        if ( viewType != 3 && (origPageSize == 1 || origPageSize == 2 || origPageSize == 5) )
                        {
                            pageSize = 10;
                        }
                        // Only changed values are set, then updateRow marks the AppCreator_Views
                        // row for the update after the branch.
                        if ( origViewType != viewType )
                        {
                            appViewRow.set( "VIEW_TYPE", viewType );
                        }
                        if ( origPageSize != pageSize )
                        {
                            appViewRow.set( "PAGE_SIZE", pageSize );
                        }
                        viewDetailsDO.updateRow( appViewRow );
                        // Also runs when the view already has User_View_Comps rows, so rows for
                        // columns now marked hidden are removed even when hiddenColsMap is empty.
                        if ( !hiddenColsMap.isEmpty() || viewDetailsDO.containsTable( "User_View_Comps" ) )
                        {
                            handleUserViewComps( formDetailsDO, viewFormID, viewDetailsDO, viewID, hiddenColsMap, viewCompPropsList, loginUserID, sharedByID, isOwner );
                        }
                        if ( !renameColMap.isEmpty() )
                        {
                            handleRenameColumns( viewDetailsDO, formDetailsDO, viewFormID, viewDetailsDO, renameColMap );
                        }
                        if ( !summationColMap.isEmpty() )
                        {
                            handleSumColumns( viewDetailsDO, formDetailsDO, viewFormID, viewDetailsDO, summationColMap );
                        }
                        if ( !linkviewColMap.isEmpty() )
                        {
                            handleLinkViewColumns( viewDetailsDO, formDetailsDO, viewFormID, viewDetailsDO, linkviewColMap );
                        }
                        // The existing viewID goes into the newViewID parameter, so sorting and
                        // grouping rows are stamped with the view being edited.
                        handleGroupingAndSorting( orderByList, groupByIDs, viewDetailsDO, formDetailsDO, viewFormID, viewDetailsDO, viewID, isOwner );

                        // viewID equals the source id here, so in the file-based scheme the
                        // existing base criteria row is updated unless the isNewView parameter is
                        // "true".
                        handleCriteria( request, viewDetailsDO, viewID, formDetailsDO, viewFormID, viewDetailsDO, viewCompPropsList, viewPropsMap );

                        if ( isOrg )
                        {
                            // For org apps the visibility links are checked again for the edited
                            // view; handleRestrictVisibility adds only the links that are missing.
                            handleRestrictVisibility( viewID, loginUserID );
                        }
                        // ViewUtil.deleteViewChangeLogs is called with sharedBy, the login user
                        // and viewID after the rows are prepared but before the update that stores
                        // them.
                        ViewUtil.deleteViewChangeLogs( sharedBy, loginUserID, viewID );
                    }
                    // The message is built before the update. If that update throws, the catch
                    // replaces both the status and the message.
                    statusMsg = AppCreatorUtil.getMessage( AppCreatorUtil.getLocale( request ), "zc.viewlive.savedsuccess", new String[]
                        { IAMEncoder.encodeHTML( viewDispName ) } );

                    // One update stores every in-memory change from either view path: the edits to
                    // the existing view, or the merged rows of the new view.
                    AppCreatorUtil.getPersistence().update( viewDetailsDO );

                }
            }
            else
            {
                // Reached when the access check fails; nothing is read or written.
                status = "failure";
                statusMsg = AppCreatorUtil.getMessage( AppCreatorUtil.getLocale( request ), "zc.viewlive.savedfailure" );
            }
		}
        catch (Exception ioe)
        {
            status = "failure";
            logger.log(Level.SEVERE, "Exception", ioe);
            statusMsg = AppCreatorUtil.getMessage( AppCreatorUtil.getLocale( request ), "zc.viewlive.savedfailureexp" );
        }

		try
		{

			// The reply is an array of one-key objects, in order: status, statusMsg, then on
			// success viewLinkName and viewDispName.
			JSONArray responseArr = new JSONArray();
			JSONObject statusObj = new JSONObject();
			statusObj.put( "status", status );
			responseArr.put( statusObj );
			JSONObject statusMsgObj = new JSONObject();
			statusMsgObj.put( "statusMsg", statusMsg );
			responseArr.put( statusMsgObj );
			if ( "success".equals( status ) )
			{
				JSONObject linkNameObj = new JSONObject();
				linkNameObj.put( "viewLinkName", viewLinkName );
				responseArr.put( linkNameObj );
				JSONObject dispNameObj = new JSONObject();
				dispNameObj.put( "viewDispName", viewDispName );
				responseArr.put( dispNameObj );
			}
            // Runs whatever the status. Unless isNewView is "true", the source view is marked
            // MODIFIED. With isNewView "true", addedViewId is marked as ADDED, and that
            // id is null unless a view was created.
            if (!"true".equals( isNewView ))
            {
                // viewPropsMap is read again here, outside the saving block. If it is absent, the
                // exception leads to the plain FAILURE text, even after a successful save.
                HashMap viewPropsMap = (HashMap) request.getAttribute( "viewPropsMap" );
                AppUpdateManager.getInstance( appID ).updateModifiedTime( PackageConstants.PackageComponentType.REPORT, (Long) viewPropsMap.get( "viewID" ), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null );
            }
            else
            {
                AppUpdateManager.getInstance( appID ).updateModifiedTime( PackageConstants.PackageComponentType.REPORT, addedViewId, PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null );
            }
            // The JSON is written only after the package update call, so a failure in that call
            // replaces the whole JSON reply with the plain text below.
            out.print( responseArr );
        }
        catch (Exception excp)
        {
            // The reply here is plain text rather than a JSON array.
            out.print( "FAILURE:Error occurred while saving the view. \nKindly refresh the page and try again later." );
        }
		// No forward is used, because the response body has already been written.
		return null;
	}

    /**
     * Saves a named custom filter for viewID from the current filter and search state, writing
     * straight to persistence. The criteria string is built as in handleCriteria: filter criteria
     * first, then search criteria joined by &&. When that string exists and
     * BusinessUtil.isNewPopulation is on, the criteria go to a file with a
     * View_To_Criteria_Workflow row. Otherwise, including when there is no criteria,
     * ConstrainedPopulation builds an expression, and a View_To_Criteria row is stored if it
     * returns an id.
     */
    private static void addNewCustomFilter(HttpServletRequest request, String filterName, String nViewName, DataObject viewDetailsDO, Long viewID, DataObject formDetailsDO, Long viewFormID, List viewCompPropsList, Long loginUserID) throws Exception
    {
        String criteriaStr = null;
        String filterVal = ViewUtil.getFilterVal( (String) request.getAttribute( "filterVal" ) );
        boolean isNewPopulation = BusinessUtil.isNewPopulation();
        String appLinkName = request.getParameter( "appLinkName" );
        String formLinkName = request.getParameter( "viewFormName" );
        String sharedBy = (String) request.getAttribute( "sharedBy" );
        // A filterVal of "All" leaves criteriaStr null, so only the search criteria, if any, are
        // saved.
        if ( !filterVal.equals( "All" ) )
        {
            criteriaStr = getFilterCriteriaStr( filterVal, viewDetailsDO, viewID, formDetailsDO, viewFormID );
        }
        List fieldList = new ArrayList();
        // Search criteria are skipped only when the searchCrit attribute is exactly "false"; an
        // absent attribute still includes them.
        if ( !"false".equals( (String) request.getAttribute( "searchCrit" ) ) )
        {
            // The result of this call is only tested for null. The text that is kept comes from a
            // second call to the two-argument overload.
            String critStr = getSearchCriteriaStr( viewCompPropsList, request, fieldList );
            if( critStr != null )
            {
                critStr = "("+getSearchCriteriaStr( viewCompPropsList, request)+")";
                // Example: filter "(A)" and search "B" give "(A)&&(B)"; with no filter, the result
                // is "(B)".
                criteriaStr = criteriaStr != null ? criteriaStr + "&&" + critStr : critStr;
            }
        }
        if ( criteriaStr != null && isNewPopulation )
        {
            Row viewToCriteriaWorkflowRow;
            Persistence pers = AppCreatorUtil.getPersistence();
            // The form bean is built from sharedBy and the appLinkName and viewFormName
            // parameters, and is passed to populateBooleanExpression with the criteria string.
            FormBean formBean = BeanCreationUtil.getFormBean( sharedBy, appLinkName, formLinkName, null, true );
            HashMap criteriaDetails = DelugePopulationUtil.populateBooleanExpression( criteriaStr, formBean );
            DataObject dObj = pers.get( "View_To_Criteria_Workflow", new Criteria( new Column( "View_To_Criteria_Workflow", "VIEW_ID" ), viewID, 0 ) );
            ZCView zcview = MetaManagerBeanImpl.getInstance().getView( viewID );
            // The sequence number continues from the last filter returned by
            // getCustomFiltersFromFile: its SEQUENCE_NUMBER plus one, or 1 when the view has none.
            // Example: a last filter numbered 4 gives 5.
            List<View_To_Criteria_Workflow> customFilterList = IteratorUtils.toList( zcview.getCustomFiltersFromFile() );
            int seqNo = 0;
            if( customFilterList.size() > 0 )
            {
                seqNo = customFilterList.get( customFilterList.size() - 1 ).getSequenceNumber();
            }
            seqNo++;
            viewToCriteriaWorkflowRow = new Row( "View_To_Criteria_Workflow" );
            viewToCriteriaWorkflowRow.set( "VIEW_ID", viewID );
            // FILE_ID and HAS_LIVE_VARIABLE come from the map that populateBooleanExpression
            // returns for the criteria string.
            viewToCriteriaWorkflowRow.set( "FILE_ID", criteriaDetails.get( "fileID" ) );
            viewToCriteriaWorkflowRow.set( "HAS_LIVE_VARIABLE", (Boolean) criteriaDetails.get( "hasLiveVariable" ) );
            viewToCriteriaWorkflowRow.set( "CRITERIA_NAME", filterName );
            viewToCriteriaWorkflowRow.set( "SEQUENCE_NUMBER", seqNo );
            // A fresh DataObject holds only the new row, so pers.add stores just this filter.
            dObj = DataAccess.constructDataObject();
            dObj.addRow( viewToCriteriaWorkflowRow );
            pers.add( dObj );
        }
        else
        {
            boolean hasLiveVariable = true;

            Hashtable expidHash = new Hashtable();
            String ipAddress = request.getRemoteAddr();
            String loginZuid = (String)request.getAttribute( "loginUser" );
            CreatorRequest populateRequest = new CreatorRequest(ipAddress,loginZuid);
            // The returned table supplies expid, hasLiveVariable and dataObject, all read below. A
            // missing hasLiveVariable fails when it is unboxed.
            expidHash = ConstrainedPopulation.populateGuiCriteria(nViewName, viewID, filterName, criteriaStr, populateRequest);

            Long exprId = (Long) expidHash.get("expid");
            hasLiveVariable = (boolean) expidHash.get("hasLiveVariable");

            // With no expression id, nothing is stored and the method returns normally.
            if(exprId != null)
            {
                DataObject toAdd = DataAccess.constructDataObject();

                Row viewToCriteria = new Row( "View_To_Criteria" );
                viewToCriteria.set( "VIEW_ID", viewID );
                viewToCriteria.set( "CRITERIA_EXPRESSION_ID", exprId );
                viewToCriteria.set( "CRITERIA_NAME", filterName );
                // The live-variable flag is set through AppScriptUtil.addLiveVariableColumn, as in
                // the expression branch of handleCriteria.
                AppScriptUtil.addLiveVariableColumn(viewToCriteria, "HAS_LIVE_VARIABLE", hasLiveVariable);
                toAdd.addRow( viewToCriteria );

                DataObject exprObj = (DataObject) expidHash.get("dataObject");
                // The expression's DataObject rows are attached for viewID through
                // addWorkFlowExprToViewTable with code 2. The view row and these rows are then
                // added in one persistence call.
                AppScriptUtil.addWorkFlowExprToViewTable(toAdd, viewID, exprObj,2);
                AppCreatorUtil.getPersistence().add( toAdd );
            }
        }
    }

	/**
	 * Builds the combined filter and search criteria and records it as the base criteria of viewID
	 * in viewCreationDO, in memory only; the caller's persistence update stores it. When filterVal
	 * is "All" and no search criteria exist, criteriaStr stays null and nothing changes, so any
	 * stored base criteria stays. The source view's own base criteria is joined with && to the new
	 * text. BusinessUtil.isNewPopulation picks the file-based View_To_BaseCriteria_Workflow table
	 * or the expression-based View_To_BaseCriteria table.
	 */
	private static void handleCriteria( HttpServletRequest request, DataObject viewDetailsDO, Long viewID, DataObject formDetailsDO, Long viewFormID, DataObject viewCreationDO, List viewCompPropsList, HashMap viewPropsMap )
			throws Exception
	{
		String criteriaStr = null;
		String filterVal = ViewUtil.getFilterVal( (String) request.getAttribute( "filterVal" ) );
        boolean isNewPopulation = BusinessUtil.isNewPopulation();
		if ( !filterVal.equals( "All" ) )
		{
			criteriaStr = getFilterCriteriaStr( filterVal, viewDetailsDO, viewID, formDetailsDO, viewFormID );
		}
		if ( !"false".equals( (String) request.getAttribute( "searchCrit" ) ) )
		{
			String critStr = getSearchCriteriaStr( viewCompPropsList, request );
            if( critStr != null )
            {
                critStr = "("+critStr+")";
            	// With no filter criteria, the wrapped search text alone is used, e.g. "(B)".
            	criteriaStr = criteriaStr != null ? criteriaStr + "&&" + critStr : critStr;
            }
        }

        if ( criteriaStr != null )
        {
            String appLinkName = request.getParameter( "appLinkName" );
            String sharedBy = (String) request.getAttribute( "sharedBy" );
            String formLinkName = request.getParameter( "viewFormName" );
            FormBean formBean = BeanCreationUtil.getFormBean( sharedBy, appLinkName, formLinkName, null, true );
            // True on the new-view path, where viewID is the new id. On the edit path it follows
            // the isNewView parameter.
            boolean isNewView = Boolean.parseBoolean( request.getParameter( "isNewView" ) ) || !viewID.equals( viewPropsMap.get( "viewID" ) );
            if( isNewPopulation )
            {
                // The lookup uses the source view's id from viewPropsMap, not viewID, so a new
                // view inherits the source view's base criteria.
                Criteria baseCritRowCri = new Criteria( new Column("View_To_BaseCriteria_Workflow", "VIEW_ID"), (Long) viewPropsMap.get("viewID") , 0);
                Row viewToBaseCriteriaWorkflowRow = viewDetailsDO.getRow("View_To_BaseCriteria_Workflow", baseCritRowCri);
                if( viewToBaseCriteriaWorkflowRow != null )
                {
                    // The stored criteria is turned back into script and appended: new text "(A)"
                    // and stored script S give "(A) && (S)". On the edit path this row is the
                    // view's own, so each save joins the previous base criteria to the new text.
                    criteriaStr = criteriaStr + " && (" + FilePopulationUtil.generateScript((Long) viewToBaseCriteriaWorkflowRow.get( "FILE_ID" ),Long.valueOf( sharedBy ),formBean.getAppBean().getAppID()) + ")";
                }
                HashMap criteriaDetails = DelugePopulationUtil.populateBooleanExpression( criteriaStr, formBean );
                // A new view, or a view without a base criteria row, gets a new row pointing at
                // the new file. Otherwise the existing row is repointed to it.
                if( isNewView || viewToBaseCriteriaWorkflowRow == null )
                {
                    viewToBaseCriteriaWorkflowRow = new Row( "View_To_BaseCriteria_Workflow" );
                    viewToBaseCriteriaWorkflowRow.set("VIEW_ID",viewID);
                    viewToBaseCriteriaWorkflowRow.set( "FILE_ID", criteriaDetails.get( "fileID" ) );
                    viewToBaseCriteriaWorkflowRow.set( "HAS_LIVE_VARIABLE", (Boolean)criteriaDetails.get( "hasLiveVariable" ) );
                    viewCreationDO.addRow(viewToBaseCriteriaWorkflowRow);
                }
                else
                {
                    if( viewToBaseCriteriaWorkflowRow != null )
                    {
                        viewToBaseCriteriaWorkflowRow.set( "FILE_ID", criteriaDetails.get( "fileID" ) );
                        viewToBaseCriteriaWorkflowRow.set( "HAS_LIVE_VARIABLE", (Boolean)criteriaDetails.get( "hasLiveVariable" ) );
                        viewCreationDO.updateRow( viewToBaseCriteriaWorkflowRow );
                    }
                }
            }
            else
            {
                // Expression scheme: the base criteria is an expression id on
                // View_To_BaseCriteria, looked up in the same way by the source view's id.
                Criteria baseCritRowCri = new Criteria( new Column("View_To_BaseCriteria", "VIEW_ID"), (Long) viewPropsMap.get("viewID") , 0);
                Row viewToBaseCriteriaRow = viewDetailsDO.getRow("View_To_BaseCriteria", baseCritRowCri);
                if( viewToBaseCriteriaRow != null )
                {
                    // The stored expression is rendered back to text with a mapper built from
                    // viewID and viewCreationDO, then joined with && as in the file-based branch.
                    criteriaStr = criteriaStr + " && (" + AppScriptUtil.getBooleanExpressionString( CreatorWorkflowMapper.createFromViewID(viewID,viewCreationDO), (Long) viewToBaseCriteriaRow.get("CRITERIA_EXPRESSION_ID"), viewFormID.toString(), new SymbolAliasImpl() ) + ")";
                }
                // When viewCreationDO already holds a row matching the source id, that row is
                // updated; this is the case on the edit path, where viewCreationDO is
                // viewDetailsDO. Otherwise a new row for viewID is added and used instead.
                if(viewCreationDO.getRow("View_To_BaseCriteria", baseCritRowCri)==null)
                {
                    viewToBaseCriteriaRow = new Row( "View_To_BaseCriteria" );
                    viewToBaseCriteriaRow.set("VIEW_ID",viewID);
                    viewCreationDO.addRow(viewToBaseCriteriaRow);
                }
                // The full text is stored as a new expression. Its EXPRESSION_ID and live-variable
                // flag replace those on the row.
                HashMap exprIDHash = DelugePopulationUtil.populateBooleanExpression( criteriaStr, formBean );
                Row expressionRow = (Row) exprIDHash.get( "expressionRow" );
                Long exprID = (Long) expressionRow.get( "EXPRESSION_ID" );
                boolean hasLiveVariable = (boolean) exprIDHash.get( "hasLiveVariable" );

                viewToBaseCriteriaRow.set( "CRITERIA_EXPRESSION_ID", exprID );
                AppScriptUtil.addLiveVariableColumn( viewToBaseCriteriaRow, "HAS_LIVE_VARIABLE", hasLiveVariable );
                viewCreationDO.updateRow(viewToBaseCriteriaRow);
            }

		}
	}

    /**
     * Makes sure the login user has a Unique_Resources row, and that viewId is linked to it in
     * Shared_Components and to the user in User_Components. Each link is added only when a query
     * finds none, so calling it again for the same view and user adds nothing new. It writes
     * through persistence itself, not through the caller's DataObject.
     */
    private static void handleRestrictVisibility( Long viewId, Long loginUserId ) throws Exception
    {
        Persistence pers = AppCreatorUtil.getPersistence();
        DataObject viewDO = DataAccess.constructDataObject();
        Criteria criteria = new Criteria( new Column( "Unique_Resources", "USER_ID" ), loginUserId, 0 );
        SelectQuery selQry = new SelectQueryImpl( new Table( "Unique_Resources" ) );
        selQry.addSelectColumn( new Column( "Unique_Resources", "*" ) );
        selQry.setCriteria( criteria );
        DataObject dobj = pers.get( selQry );
        Row sharedRow = dobj.getRow( "Unique_Resources" );
        // A user without a resource row gets one with TYPE 4. It is added at once, before its
        // RESOURCE_ID is read for the Shared_Components lookup.
        if ( sharedRow == null )
        {
            sharedRow = new Row( "Unique_Resources" );
            sharedRow.set( "USER_ID", loginUserId );
            sharedRow.set( "TYPE", Integer.valueOf( 4 ) );
            viewDO.addRow( sharedRow );
            pers.add( viewDO );
        }
        // The view id is stored in the PAGE_COMPONENT_ID column of both link tables.
        Criteria sharedCompsCrit = new Criteria( new Column( "Shared_Components", "RESOURCE_ID" ), sharedRow.get( "RESOURCE_ID" ), 0 );
        sharedCompsCrit = sharedCompsCrit.and( new Column( "Shared_Components", "PAGE_COMPONENT_ID" ), viewId, 0 );
        if ( pers.get( "Shared_Components", sharedCompsCrit ).size( "Shared_Components" ) == 0 )
        {
            Row sharedComponentRow = new Row( "Shared_Components" );
            sharedComponentRow.set( "RESOURCE_ID", sharedRow.get( "RESOURCE_ID" ) );
            sharedComponentRow.set( "PAGE_COMPONENT_ID", viewId );
            viewDO.addRow( sharedComponentRow );
        }
        Criteria userCompsCrit = new Criteria( new Column( "User_Components", "PAGE_COMPONENT_ID" ), viewId, 0 );
        userCompsCrit = userCompsCrit.and( new Criteria( new Column( "User_Components", "USER_ID" ), loginUserId, 0 ) );
        if ( pers.get( "User_Components", userCompsCrit ).size( "User_Components" ) == 0 )
        {
            Row userRow = new Row( "User_Components" );
            userRow.set( "PAGE_COMPONENT_ID", viewId );
            userRow.set( "USER_ID", loginUserId );
            viewDO.addRow( userRow );
        }

        // One update stores whichever links were missing; viewDO also still holds the resource row
        // added above.
        pers.update( viewDO );

    }

	/**
	 * Syncs the User_View_Comps rows of viewID with each column's IS_HIDDEN flag in
	 * viewCompPropsList. Owners resolve subview and view component ids by matching the column's
	 * form component in viewCreationDO; other users take the ids straight from the props map. Rows
	 * belong to sharedByID for owners and to loginUserID for everyone else.
	 */
	private static void handleUserViewComps( DataObject formDetailsDO, Long formID, DataObject viewCreationDO, Long viewID, HashMap hiddenColsMap, List viewCompPropsList, Long loginUserID,
			Long sharedByID, boolean isOwner ) throws Exception
	{
		Row userViewCompRow;
        List subFormCompIdList = new ArrayList();
		Iterator viewCompPropsItr = viewCompPropsList.iterator();
		while ( viewCompPropsItr.hasNext() )
		{
			Long subViewCompID = null;
			Long viewCompID = null;
			HashMap viewCompPropsMap = (HashMap) viewCompPropsItr.next();
			// Entries with VIEW_COMP_TYPE 2 are skipped here and in getSearchCriteriaStr, so they
			// get no per-user row.
			if ( ((Integer) viewCompPropsMap.get( "VIEW_COMP_TYPE" )).intValue() == 2 )
			{
				continue;
			}
			String delugeName = (String) viewCompPropsMap.get( "DELUGE_NAME" );
			Boolean isHidden = (Boolean) viewCompPropsMap.get( "IS_HIDDEN" );
			Row formCompRow;
			Row subViewCompRow;
			Row testUVCRow;
			// Owners resolve ids from the view's SubView_Components rows by form component. A
			// column with no match makes getRow return null, and the save fails with a
			// NullPointerException.
			if ( isOwner )
			{
				Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName( delugeName, formDetailsDO, formID );
				formCompRow = formDetailsDO.getRow( "Form_Component", formCompCri );
				Long formCompId = (Long) formCompRow.get( "FORM_COMPONENT_ID" );
				// subFormCompIdList starts empty and gains each matched SUBVIEW_COMPONENT_ID. The
				// lookup combines comparator 9 over that list with the FORM_COMPONENT_ID match.
				Criteria subViewCompCrit = new Criteria( new Column( "SubView_Components", "SUBVIEW_COMPONENT_ID" ), AppCreatorUtil.getPrimitiveLongArray( subFormCompIdList ), 9 );
				subViewCompCrit = subViewCompCrit.and( new Criteria( new Column( "SubView_Components", "FORM_COMPONENT_ID" ), formCompId, 0 ) );
				subViewCompRow = viewCreationDO.getRow( "SubView_Components", subViewCompCrit );
				subViewCompID = (Long) subViewCompRow.get( "SUBVIEW_COMPONENT_ID" );
				viewCompID = (Long) subViewCompRow.get( "VIEW_COMPONENT_ID" );
                subFormCompIdList.add(subViewCompID);
            }
			else
			{
				// Non-owners take the ids already carried in the column's props map.
				subViewCompID = (Long) viewCompPropsMap.get( "SUBVIEW_COMPONENT_ID" );
				viewCompID = (Long) viewCompPropsMap.get( "VIEW_COMPONENT_ID" );
			}

            userViewCompRow = new Row( "User_View_Comps" );
			userViewCompRow.set( "VIEW_ID", viewID );
			// Owner rows belong to sharedByID, which execute may have replaced by the owner of an
			// org app. Other users' rows belong to themselves.
			if ( isOwner )
			{
				userViewCompRow.set( "USER_ID", sharedByID );
			}
			else
			{
				userViewCompRow.set( "USER_ID", loginUserID );
			}

			userViewCompRow.set( "SUBVIEW_COMPONENT_ID", subViewCompID );
			userViewCompRow.set( "VIEW_COMPONENT_ID", viewCompID );
			// The new, unsaved row is used as the match template to look for an equal row already
			// in viewCreationDO.
			testUVCRow = viewCreationDO.getRow( "User_View_Comps", userViewCompRow );
			// Rows mark visible columns. A hidden column that has a row loses it, and a visible
			// column without a row gets one; the other two cases change nothing. IS_HIDDEN must be
			// present, since it is unboxed.
			if ( isHidden && testUVCRow != null )
			{
				viewCreationDO.deleteRow( testUVCRow );
			}
            else
            {
                if ( testUVCRow == null && !isHidden )
                {
                    viewCreationDO.addRow( userViewCompRow );
                }
            }
        }
	}

	/**
	 * For each delugeName in renameColMap, sets DISPLAY_NAME on the column's View_Component row in
	 * viewCreationDO. The chain runs from delugeName to the Form_Component row in formDetailsDO,
	 * then to the SubView_Components row matched by it, then through its VIEW_COMPONENT_ID to the
	 * View_Component row. A name with no Form_Component or SubView_Components row throws a
	 * NullPointerException.
	 */
	private static void handleRenameColumns( DataObject viewDetailsDO, DataObject formDetailsDO, Long formID, DataObject viewCreationDO, HashMap renameColMap ) throws Exception
	{
		new ArrayList();
		Iterator itr = renameColMap.keySet().iterator();
		while ( itr.hasNext() )
		{
			String delugeName = (String) itr.next();
			String newDispName = (String) renameColMap.get( delugeName ); 
			Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName( delugeName, formDetailsDO, formID );
			Row formCompRow = formDetailsDO.getRow( "Form_Component", formCompCri );
			Long formCompId = (Long) formCompRow.get( "FORM_COMPONENT_ID" );
			// getRow is given the Form_Component row itself as the match, so the
			// SubView_Components row is found through that row rather than through an id criteria.
			Row svCompRow = viewCreationDO.getRow( "SubView_Components", formCompRow );
			Long viewcompid = (Long) svCompRow.get( "VIEW_COMPONENT_ID" );
			Criteria viewPropCt = new Criteria( new Column( "View_Component", "VIEW_COMPONENT_ID" ), viewcompid, 0 );
			Row viewCompRow = viewCreationDO.getRow( "View_Component", viewPropCt );
			if ( viewCompRow != null )
			{
				viewCompRow.set( "DISPLAY_NAME", (String) renameColMap.get( delugeName ) );
			}
			viewCreationDO.updateRow( viewCompRow );
		}
	}

	/**
	 * Stores each column's summation flag as a View_Component_Properties row with PROPERTY 1 in
	 * viewCreationDO. True adds a row with VALUE "true" or sets VALUE "true" on the existing row;
	 * false deletes matching rows. Example: {price: true} on a view with no such row adds one row
	 * for price's subview component, and a later {price: false} deletes it.
	 */
	private static void handleSumColumns( DataObject viewDetailsDO, DataObject formDetailsDO, Long formID, DataObject viewCreationDO, HashMap sumColMap ) throws Exception
	{
		new ArrayList();
		Iterator itr = sumColMap.keySet().iterator();
		while ( itr.hasNext() )
		{
			String delugeName = (String) itr.next();
			Boolean isSum = (Boolean) sumColMap.get( delugeName );
			Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName( delugeName, formDetailsDO, formID );
			Row formCompRow = formDetailsDO.getRow( "Form_Component", formCompCri );
			Row svCompRow = viewCreationDO.getRow( "SubView_Components", formCompRow );
			Long svcidTemp = (Long) svCompRow.get( "SUBVIEW_COMPONENT_ID" );
			Criteria viewPropCt = new Criteria( new Column( "View_Component_Properties", "SUBVIEW_COMPONENT_ID" ), svcidTemp, 0 );
			viewPropCt = viewPropCt.and( new Criteria( new Column( "View_Component_Properties", "PROPERTY" ), Integer.valueOf( 1 ), 0 ) );
			// A null flag in the map throws when it is unboxed here.
			if ( !isSum )
			{
				viewCreationDO.deleteRows( "View_Component_Properties", viewPropCt );
				continue;
			}
			Row viewCompPropRow = viewCreationDO.getRow( "View_Component_Properties", viewPropCt );
			if ( viewCompPropRow == null )
			{
				viewCompPropRow = new Row( "View_Component_Properties" );
				viewCompPropRow.set( "VIEW_COMPONENT_ID", (Long) svCompRow.get( "VIEW_COMPONENT_ID" ) );
				viewCompPropRow.set( "SUBVIEW_COMPONENT_ID", svcidTemp );
				viewCompPropRow.set( "PROPERTY", Integer.valueOf( 1 ) );
				viewCompPropRow.set( "VALUE", "true" );
				viewCreationDO.addRow( viewCompPropRow );
			}
			else
			{
				viewCompPropRow.set( "VALUE", "true" );
				viewCreationDO.updateRow( viewCompPropRow );
			}
		}
	}

	/**
	 * Stores each column's link target from linkviewColMap in viewCreationDO. The value -1 removes
	 * the Linked_View_Components row and the PROPERTY 4 property row. Any other id is written as
	 * LINKED_TO, adding the link row if missing, and a PROPERTY 4 row with VALUE "true" is added
	 * or set. Example: {name: 42} links name's subview component to 42 and marks it; {name: -1}
	 * removes both.
	 */
	private static void handleLinkViewColumns( DataObject viewDetailsDO, DataObject formDetailsDO, Long formID, DataObject viewCreationDO, HashMap linkviewColMap ) throws Exception
	{
		new ArrayList();
		Iterator itr = linkviewColMap.keySet().iterator();
		while ( itr.hasNext() )
		{
			String delugeName = (String) itr.next();
			Long linkViewID = (Long) linkviewColMap.get( delugeName );
			Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName( delugeName, formDetailsDO, formID );
            Row linkedViewRow;
			Row formCompRow = formDetailsDO.getRow( "Form_Component", formCompCri );
			Row svCompRow = viewCreationDO.getRow( "SubView_Components", formCompRow );
			Long svcidTemp = (Long) svCompRow.get( "SUBVIEW_COMPONENT_ID" );
			Long vcId = (Long) svCompRow.get( "VIEW_COMPONENT_ID" );
			Criteria viewPropCt = new Criteria( new Column( "View_Component_Properties", "SUBVIEW_COMPONENT_ID" ), svcidTemp, 0 );
			viewPropCt = viewPropCt.and( new Criteria( new Column( "View_Component_Properties", "PROPERTY" ), Integer.valueOf( 4 ), 0 ) );
			Criteria linkViewCt = new Criteria( new Column( "Linked_View_Components", "SUBVIEW_COMPONENT_ID" ), svcidTemp, 0 );
			// -1 is compared as a Long; a null value in the map throws here.
			if ( linkViewID.equals( Long.valueOf( -1 ) ) )
			{
				viewCreationDO.deleteRows( "View_Component_Properties", viewPropCt );
				viewCreationDO.deleteRows( "Linked_View_Components", linkViewCt );
				continue;
			}
			linkedViewRow = viewCreationDO.getRow( "Linked_View_Components", linkViewCt );
			if ( linkedViewRow == null )
			{
				linkedViewRow = new Row( "Linked_View_Components" );
				linkedViewRow.set( "SUBVIEW_COMPONENT_ID", svcidTemp );
				linkedViewRow.set( "VIEW_COMPONENT_ID", vcId );
				linkedViewRow.set( "LINKED_TO", linkViewID );
				viewCreationDO.addRow( linkedViewRow );
			}
			else
			{
				linkedViewRow.set( "LINKED_TO", linkViewID );
				viewCreationDO.updateRow( linkedViewRow );
			}
			Row viewCompPropRow = viewCreationDO.getRow( "View_Component_Properties", viewPropCt );
			if ( viewCompPropRow == null )
			{
				viewCompPropRow = new Row( "View_Component_Properties" );
				viewCompPropRow.set( "SUBVIEW_COMPONENT_ID", svcidTemp );
				viewCompPropRow.set( "PROPERTY", Integer.valueOf( 4 ) );
				viewCompPropRow.set( "VALUE", "true" );
				viewCreationDO.addRow( viewCompPropRow );
			}
			else
			{
				viewCompPropRow.set( "VALUE", "true" );
				viewCreationDO.updateRow( viewCompPropRow );
			}
		}
	}

	/**
	 * Writes one View_Sorting or View_Grouping row per orderByList entry into viewCreationDO,
	 * keyed by VIEW_COMPONENT_ID and stamped with newViewID. An entry is a grouping when
	 * groupByIDs holds the same formcompid, and also the same mapping id when that group entry's
	 * mappingformcompid is set and not -1. After the loop, deleteRows runs on both tables with
	 * comparator 9 over the VIEW_COMPONENT_IDs written in this pass. isOwner decides which
	 * DataObject supplies SubView_Components.
	 */
	private static void handleGroupingAndSorting( List orderByList, List groupByIDs, DataObject viewDetailsDO, DataObject formDetailsDO, Long formID, DataObject viewCreationDO, Long newViewID, boolean isOwner )
			throws Exception
	{
		int sortOrder = 0;
		boolean isGrouped = false;
        List viewCompIdList = new ArrayList();
        List groupviewCompIdList = new ArrayList();
		for ( int orderByCount = 0; orderByCount < orderByList.size(); orderByCount++ )
        {
            // sortOrder counts entries from 1 and is written as either SORT_ORDER or GROUP_ORDER.
            sortOrder++;
            Hashtable orderByHash = (Hashtable) orderByList.get( orderByCount );
            long formCompID = ((Long) orderByHash.get( "formcompid" )).longValue();
            Long mappingCompId = (Long) orderByHash.get( "mappingformcompid" );
            boolean isAsc = Boolean.parseBoolean( (String) orderByHash.get( "isasc" ) );
			Criteria formCompCri = new Criteria( new Column( "SubView_Components", "FORM_COMPONENT_ID" ), Long.valueOf( formCompID ), 0 );

            Row subViewCompRow = null;
            Iterator<Row> subViewCompRowItr = null;
            // On the new-view path, an owner reads the new view's SubView_Components from
            // viewCreationDO. Non-owners read the source view's rows from viewDetailsDO.
            if ( isOwner )
			{
                subViewCompRowItr = viewCreationDO.getRows( "SubView_Components", formCompCri );
            }
            else
            {
                subViewCompRowItr = viewDetailsDO.getRows( "SubView_Components", formCompCri );
            }
            
            // Stops at the row whose SubView_Path MAPPING_SELECT_COMPONENT equals the entry's
            // mappingformcompid. With no such row, the last row iterated is used; with no rows at
            // all, the lookup below throws.
            while ( subViewCompRowItr.hasNext() )
            {
                subViewCompRow = subViewCompRowItr.next();
                Long subViewId = (Long) subViewCompRow.get( "SUBVIEW_ID" );
                Criteria subViewPathCrit = new Criteria( new Column( "SubView_Path", "REFERENCE_SUBVIEW_ID" ), subViewId, 0 );
                Row subViewPathRow = viewDetailsDO.getRow( "SubView_Path", subViewPathCrit );
                if ( subViewPathRow != null && mappingCompId != null && mappingCompId.equals( subViewPathRow.get( "MAPPING_SELECT_COMPONENT" ) ) )
                {
                    break;
                }
            }

            Long subViewCompID = (Long) subViewCompRow.get( "SUBVIEW_COMPONENT_ID" );
			Long viewCompId = (Long) subViewCompRow.get( "VIEW_COMPONENT_ID" );
			boolean isGroupByEnabled = Boolean.FALSE;
			for ( int groupCount = 0; groupCount < groupByIDs.size(); groupCount++ )
			{
				HashMap groupByDet = (HashMap) groupByIDs.get( groupCount );
				// Each group entry overwrites the flag, and the loop stops at the first match, so
				// the flag ends true only when some entry matched.
				isGroupByEnabled = ((Long) groupByDet.get( "formcompid" )).equals( formCompID );
				if ( isGroupByEnabled && groupByDet.get( "mappingformcompid" ) != null && ((Long) groupByDet.get( "mappingformcompid" )).longValue() != -1 )
				{
					Long mappSelCompID = (Long) orderByHash.get( "mappingformcompid" );
					isGroupByEnabled = ((Long) groupByDet.get( "mappingformcompid" )).equals( mappSelCompID );
				}
				if ( isGroupByEnabled )
				{
					break;
				}
			}
			// The first sort entry after a group restarts sortOrder at 1. Example: with entries
			// G1, G2, S1, S2 where G1 and G2 are grouped, the group orders are 1 and 2; S1 arrives
			// with 3 and is reset to 1, and S2 gets 2.
			if ( isGroupByEnabled )
			{
				isGrouped = true;
			}
			else if ( isGrouped )
			{
				sortOrder = 1;
				isGrouped = false;
			}
			if ( !isGrouped )
			{
                // An existing row for the same view component is reused, so saving the same sort
                // again updates it instead of adding a second row.
                Criteria viewSortCrit = new Criteria( new Column( "View_Sorting", "VIEW_COMPONENT_ID" ), viewCompId, 0 );
                Row viewSortingRow = viewCreationDO.getRow( "View_Sorting", viewSortCrit );
				if ( viewSortingRow == null )
				{
					viewSortingRow = new Row( "View_Sorting" );
					viewCreationDO.addRow( viewSortingRow );
				}
				viewSortingRow.set( "VIEW_ID", newViewID );
				viewSortingRow.set( "VIEW_COMPONENT_ID", viewCompId );
				viewSortingRow.set( "SUBVIEW_COMPONENT_ID", subViewCompID );
				viewSortingRow.set( "IS_ASCENDING", Boolean.valueOf( isAsc ) );
                viewSortingRow.set( "SORT_ORDER", Integer.valueOf( sortOrder ) );
                viewSortingRow.set( "IS_GROUPED", Boolean.valueOf( isGrouped ) );
				// updateRow is also called on a row just added, after its columns are set.
				viewCreationDO.updateRow( viewSortingRow );
                viewCompIdList.add(viewCompId);
			}
            else
            {
                Criteria viewGroupCrit = new Criteria( new Column( "View_Grouping", "VIEW_COMPONENT_ID" ), viewCompId, 0 );
                Row viewGroupingRow = viewCreationDO.getRow( "View_Grouping", viewGroupCrit );
                if ( viewGroupingRow == null )
                {
                    viewGroupingRow = new Row( "View_Grouping" );
                    viewCreationDO.addRow( viewGroupingRow );
                }
                viewGroupingRow.set( "VIEW_ID", newViewID );
                viewGroupingRow.set( "VIEW_COMPONENT_ID", viewCompId );
                viewGroupingRow.set( "SUBVIEW_COMPONENT_ID", subViewCompID );
                viewGroupingRow.set( "IS_ASCENDING", Boolean.valueOf( isAsc ) );
                viewGroupingRow.set( "GROUP_ORDER", Integer.valueOf( sortOrder ) );
                viewCreationDO.updateRow( viewGroupingRow );
                groupviewCompIdList.add(viewCompId);
            }
        }
        viewCreationDO
            .deleteRows("View_Sorting", new Criteria(new Column("View_Sorting", "VIEW_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(viewCompIdList), 9));
        viewCreationDO
            .deleteRows("View_Grouping", new Criteria(new Column("View_Grouping", "VIEW_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(groupviewCompIdList), 9));
    }

	/**
	 * Turns the filterVal string into an expression string, or "" when no entry produces one.
	 * Entries are separated by ";". "All" entries are skipped, "CustomFilter:<id>" renders a
	 * stored expression, and "<delugeName>:<values>" builds one clause per value. Values of one
	 * entry are joined with " || " and wrapped, entries are joined with "&&", and the whole is
	 * wrapped once more. Example for a field whose type is not 5, 6, 7, 10, 22 or 31, with values
	 * Open and Closed: ((Status == "Open" || Status == "Closed")).
	 */
	private static String getFilterCriteriaStr( String filterVal, DataObject viewDetailsDO, Long viewID, DataObject formDetailsDO, Long formID ) throws Exception
	{

		String filterCriStr = "";
		if ( filterVal != null )
		{
			List filterList = new ArrayList();
			String[] filterValArr = filterVal.split( ";" );
			for ( int filterCount = 0; filterCount < filterValArr.length; filterCount++ )
			{
				String tmpCt = "";
				Hashtable filterColHash = new Hashtable();
				String filter = filterValArr[ filterCount ];
				if ( !"All".equals( filter ) )
				{
					// The name is the text before the first ':'. An entry without ':' throws
					// StringIndexOutOfBoundsException.
					String delugeName = filter.substring( 0, filter.indexOf( ":" ) );
					String critVal = filter.substring( filter.indexOf( ":" ) + 1 );
					// The placeholder constants are turned back into ':', ';', '"' and '/'.
					// Entries were already split on ';', so a semicolon restored here stays inside
					// its value. replaceAll treats each constant as a regular expression.
					critVal = critVal.replaceAll( DataModelConstants.FILTER_COLON_CONSTANT, ":" );
					critVal = critVal.replaceAll( DataModelConstants.FILTER_SEMICOLON_CONSTANT, ";" );
					critVal = critVal.replaceAll( DataModelConstants.FILTER_QUOTS_CONSTANT, "\"" );
					critVal = critVal.replaceAll( DataModelConstants.FILTER_SLASH_CONSTANT, "/" );

					if( !delugeName.equalsIgnoreCase( "CustomFilter" ) )
					{
						// The values of one entry are separated by FILTER_COMMA_CONSTANT, which is
						// also used as a regular expression.
						String[] filterMulArr = critVal.split( DataModelConstants.FILTER_COMMA_CONSTANT );
						Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName( delugeName, formDetailsDO, formID );
						Row formCompRow = formDetailsDO.getRow( "Form_Component", formCompCri );
						int formCompType = ((Integer) formCompRow.get( "COMPONENT_TYPE" )).intValue();

                        // For a select field with SELECT_TYPE 4, the component type comes from the
                        // referenced Form_Component, found through its Form_Select_Option row.
                        Row formSelectRow = GetRow.formSelect(formDetailsDO, ((Long)formCompRow.get( "FORM_COMPONENT_ID" )));
                        if ( formSelectRow != null )
                        {
                            int formSelectType = ((Integer) formSelectRow.get( "SELECT_TYPE" )).intValue();
                            if( formSelectType == 4 )
                            {
                                Row formSelectOptionRow = formDetailsDO.getRow( "Form_Select_Option", formSelectRow );
                                Row refFormCompRow = formDetailsDO.getRow( "Form_Component", formSelectOptionRow );
                                formCompType = ((Integer) refFormCompRow.get( "COMPONENT_TYPE" )).intValue();
                            }
                        }
                        // Types 10 and 22 give an inclusive range per value. The bounds come from
                        // DateTimeUtil.getDateStr with true and with false, and getCritValue
                        // quotes them with operator 18: ((D >= 'first') && (D <= 'second')).
                        // Ranges for several values are joined with " || ".
                        if( formCompType == 10 || formCompType == 22 )
						{
							 for ( int valIDX = 0; valIDX < filterMulArr.length; valIDX++)
							 {
								String Crit = filterMulArr[ valIDX ];
                                String mulCrit = "((" + delugeName  + " >= " + getCritValue(DateTimeUtil.getDateStr(true , Crit) , formCompType , 18) + ") && (" + delugeName  + " <= " + getCritValue(DateTimeUtil.getDateStr( false, Crit) , formCompType , 18) + "))";
								tmpCt = ( tmpCt == "" ? mulCrit : tmpCt + " || " + mulCrit);
							 }
							 tmpCt = "(" + tmpCt + ")";
                        }
						else
                        {
							for ( int valIDX = 0; valIDX < filterMulArr.length; valIDX++)
							{
								String Crit = filterMulArr[ valIDX ];
								// Other types use operator 18 per value, so each clause is an
								// equality, e.g. Qty == 5 for a type 5 field. A non-numeric value
								// for a numeric type throws NumberFormatException.
								String mulCrit = getCriteriaStr( delugeName, Crit, 18, formCompType );
								tmpCt = ( tmpCt == "" ? mulCrit : tmpCt + " || " + mulCrit);
							}
							tmpCt = "(" + tmpCt + ")";
						}
					}
					else
					{
						// A CustomFilter value is an expression id, and non-numeric text throws
						// NumberFormatException. The expression is rendered through a mapper built
						// from viewID and viewDetailsDO.
						Long filterCritExprID = Long.parseLong( critVal );
						tmpCt = "(" + AppScriptUtil.getBooleanExpressionString( CreatorWorkflowMapper.createFromViewID(viewID,viewDetailsDO), filterCritExprID, formID.toString(), new SymbolAliasImpl() ) + ")";
                    }

					// The first non-empty clause starts the string, and later non-empty clauses
					// are added with "&&".
					if( "".equals( filterCriStr ) )
					{
						filterCriStr = tmpCt;
                    }
                    else if( !"".equals( tmpCt ) )
                    {
						filterCriStr = filterCriStr + "&&" + tmpCt;
					}
				}
			}
			if( !"".equals( filterCriStr ) )
			{
				filterCriStr = "(" + filterCriStr + ")";
			}
		}
		return filterCriStr;
	}

	/**
	 * Same as the three-argument form, with a throwaway field list.
	 */
	private static String getSearchCriteriaStr( List viewCompPropsList, HttpServletRequest request ) throws Exception
	{
		return getSearchCriteriaStr( viewCompPropsList, request, new ArrayList() );
	}

	/**
	 * Builds search criteria from request attributes for each column whose VIEW_COMP_TYPE is not 2
	 * and which has a "<name>_op" attribute. "<name>" holds the value and "<name>_op" holds the
	 * operator code as decimal text. Column clauses are joined with "&&", and null is returned
	 * when no column has an operator. Each searched name and its _op name are appended to
	 * fieldList. Types 12 and 13 spread the search over linked sub-fields; other types give one
	 * clause through splitBetween.
	 */
	private static String getSearchCriteriaStr( List viewCompPropsList, HttpServletRequest request, List fieldList ) throws Exception
	{
		String searchCritStr = null;
		Iterator viewCompPropsItr = viewCompPropsList.iterator();
		while ( viewCompPropsItr.hasNext() )
		{
			HashMap viewCompPropsMap = (HashMap) viewCompPropsItr.next();
			if ( ((Integer) viewCompPropsMap.get( "VIEW_COMP_TYPE" )).intValue() == 2 )
			{
				continue;
			}
			String delugeName = (String) viewCompPropsMap.get( "DELUGE_NAME" );
			if ( request.getAttribute( delugeName + "_op" ) != null )
			{
				// compType, the column's own type, decides the select expansion below.
				// formCompType, which REF_COMPONENT_TYPE overrides when present, decides how
				// values are quoted.
				int compType = ((Integer) viewCompPropsMap.get( "COMPONENT_TYPE" )).intValue();
				String critVal = (String) request.getAttribute( delugeName );
				String critOper = (String) request.getAttribute( delugeName + "_op" );
				int formCompType = ((Integer) viewCompPropsMap.get( "COMPONENT_TYPE" )).intValue();
                fieldList.add(delugeName);
                fieldList.add(delugeName + "_op");
				if(viewCompPropsMap.get("REF_COMPONENT_TYPE")!=null)
				{
					formCompType = ((Integer)viewCompPropsMap.get("REF_COMPONENT_TYPE")).intValue();
				}
				// Type 15 with DELUGE_TYPE DOUBLE or BIGINT is treated as type 5, so its value is
				// written as a bare number.
				if ( formCompType == 15 )
				{
					String dataType = (String) viewCompPropsMap.get( "DELUGE_TYPE" );
                    if ( "DOUBLE".equals( dataType ) || "BIGINT".equals( dataType ) )
                    {
                        formCompType = 5;
                    }
				}
				if ( compType == 12 || compType == 13 )
				{
					Long compId = (Long) viewCompPropsMap.get( "FORM_COMPONENT_ID" );
					// Loads the Form_Component rows linked to this select field through
					// Form_Select_Option and Form_Select_Fields. Each one becomes a sub-field
					// named "<delugeName>.<LABEL_NAME>".
					SelectQuery selOptQry = new SelectQueryImpl( new Table( "Form_Select_Option" ) );
					selOptQry.addSelectColumn( new Column( null, "*" ) );
					Criteria selOptCri = new Criteria( new Column( "Form_Select_Option", "FORM_COMPONENT_ID" ), compId, 0 );
					selOptQry.setCriteria( selOptCri );
					String[] optionIDs =
					{ "OPTION_ID" };
					String[] fieldOptionIDs =
					{ "OPTION_ID" };
					Join optionVsFiled = new Join( "Form_Select_Option", "Form_Select_Fields", optionIDs, fieldOptionIDs, 1 );
					selOptQry.addJoin( optionVsFiled );
					String[] fieldIDs =
					{ "FORM_COMPONENT_ID" };
					String[] formCompIDs =
					{ "FORM_COMPONENT_ID" };
					Join fieldVsFComp = new Join( "Form_Select_Fields", "Form_Component", fieldIDs, formCompIDs, 1 );
					selOptQry.addJoin( fieldVsFComp );
					DataObject selOptDtObj = AppCreatorUtil.getPersistence().get( selOptQry );
					int rowSize = selOptDtObj.size( "Form_Component" );
					// With no linked components, the column falls back to a single clause on its
					// own name.
					if ( rowSize > 0 )
					{
						Iterator frmCmpRows = selOptDtObj.getRows( "Form_Component" );
						String advCrit = "";
						// The operator is parsed once, then adjusted for each sub-field below.
						int critOperInt = Integer.parseInt( critOper );
						Long appId = (Long) request.getAttribute( "appID" );
						String dateFormat = AppCreatorUtil.getDateFormat( appId );
						String iterCritStr = "";
						while ( frmCmpRows.hasNext() )
						{
							Row frmCmpRow = (Row) frmCmpRows.next();
							String advDlgName = (String) frmCmpRow.get( "LABEL_NAME" );
							int fldCmpType = ((Integer) frmCmpRow.get( "COMPONENT_TYPE" )).intValue();
							boolean typeCast = false;
							String combDlgName = delugeName + "." + advDlgName;
							advCrit = "";
							if ( fldCmpType == 15 )
							{
								String dataType = (String) viewCompPropsMap.get( "DELUGE_TYPE" );
                                if ( "DOUBLE".equals( dataType ) || "BIGINT".equals( dataType ) )
                                {
                                    fldCmpType = 5;
                                }
							}
							// For types 5, 6, 7, 31 and 10, operator 26 becomes 18 and 27 becomes
							// 19; any other type resets to the parsed code. Example: with 26, a
							// type 5 sub-field compares with == while a following sub-field of
							// another type goes back to .contains.
							if ( fldCmpType == 5 || fldCmpType == 6 || fldCmpType == 7 || fldCmpType == 31 || fldCmpType == 10 )
							{
								if ( critOperInt == 26 )
								{
									critOperInt = 18;
								}
								else if ( critOperInt == 27 )
								{
									critOperInt = 19;
								}
							}
							else
							{
								critOperInt = Integer.parseInt( critOper );
							}
							if ( ( critOperInt == 29 || critOperInt == 30 ) )
							{
								advCrit = constructCritStr( combDlgName, critVal, critOperInt, fldCmpType, null );
							}
							else if ( fldCmpType == 10 )
							{
								// Unless the operator is 29 or 30, a type 10 sub-field is skipped
								// when the value does not parse with the app's date format, and a
								// numeric one when Float.parseFloat rejects it. So one typed value
								// searches only the sub-fields it fits: "abc" skips numeric
								// sub-fields and still searches the others.
								try
								{
                                    SimpleDateFormat df = new SimpleDateFormat( dateFormat );
                                    df.parse( critVal );
                                    typeCast = true;
                                }
                                catch (Exception e)
                                {
                                    continue;
                                }
                            }
                            else if (fldCmpType == 5 || fldCmpType == 6 || fldCmpType == 7 || fldCmpType == 31)
                            {
                                try
                                {
                                    Float.parseFloat(critVal);
                                    typeCast = true;
                                }
                                catch (Exception e)
                                {
                                    continue;
                                }
                            }
                            // Each kept sub-field gets its own clause from splitBetween, starting
                            // from null so it stands alone.
                            advCrit = splitBetween(combDlgName, critVal, critOperInt, fldCmpType, null);
                            if (!advCrit.equals(""))
                            {
                                // The first clause starts the string. Later clauses join with
                                // "||", except under operators 29 and 27, which join with "&&".
                                // Example for sub-fields A and B of X, neither of type 5, 6, 7,
                                // 10, 22 or 31: 26 gives (X.A.contains("v"))||(X.B.contains("v")).
                                // With 27, each clause is ((!X.A.contains("v")) || (X.A IS NULL))
                                // and the clauses join with "&&".
                                if (iterCritStr != "")
                                {
                                    if (critOperInt != 29 && critOperInt != 27)
                                    {
                                        if (!advCrit.equals("") && combDlgName.indexOf(".") != -1 && (critOperInt == 29 || critOperInt == 30))
                                        {
                                            if (critOperInt == 29)
                                            {
                                                String newsearchCritStr = "(" + combDlgName + " IS NULL)";
                                                advCrit = "(" + advCrit + " || " + newsearchCritStr + ")";
                                            }
                                            else if (critOperInt == 30)
                                            {
                                                String newsearchCritStr = "(" + combDlgName + " IS NOT NULL)";
                                                advCrit = "(" + advCrit + " && " + newsearchCritStr + ")";
                                            }
                                        }
                                        iterCritStr = iterCritStr + "||" + advCrit;
                                    }
                                    else
                                    {
                                        if (!advCrit.equals(""))
                                        {
                                            if (combDlgName.indexOf(".") != -1 && (critOperInt == 29 || critOperInt == 30))
                                            {
                                                if (critOperInt == 29)
                                                {
                                                    String newsearchCritStr = "(" + combDlgName + " IS NULL)";
                                                    advCrit = "(" + advCrit + " || " + newsearchCritStr + ")";
                                                }
                                                else if (critOperInt == 30)
                                                {
                                                    String newsearchCritStr = "(" + combDlgName + " IS NOT NULL)";
                                                    advCrit = "(" + advCrit + " && " + newsearchCritStr + ")";
                                                }
                                            }
                                        }
                                        iterCritStr = iterCritStr + "&&" + advCrit;
                                    }
                                }
                                else if (critOperInt == 29 || critOperInt == 30)
                                {
                                    // When the first kept clause uses 29 or 30 and the sub-field
                                    // type is not 10, 22, 5, 7, 6, 31 or 9, a plain null
                                    // comparison is added; with 29 the text ends in " || X.A ==
                                    // null".
                                    String critOperval = getDelugeOperator(critOperInt, combDlgName, critVal);
                                    iterCritStr = advCrit;
                                    if (fldCmpType != 10 && fldCmpType != 22 && fldCmpType != 5 && fldCmpType != 7 && fldCmpType != 6 && fldCmpType != 31 && fldCmpType != 9)
                                    {
                                        iterCritStr = advCrit + " || " + combDlgName + critOperval + "null";
                                    }
                                }
                                else
                                {
                                    iterCritStr = advCrit;
                                    if (!iterCritStr.equals("") && combDlgName.indexOf(".") != -1 && (critOperInt == 29 || critOperInt == 30))
                                    {
                                        if (critOperInt == 29)
                                        {
                                            String newsearchCritStr = "(" + combDlgName + " IS NULL)";
                                            iterCritStr = "(" + iterCritStr + " || " + newsearchCritStr + ")";
                                        }
                                        else if (critOperInt == 30)
                                        {
                                            String newsearchCritStr = "(" + combDlgName + " IS NOT NULL)";
                                            iterCritStr = "(" + iterCritStr + " && " + newsearchCritStr + ")";
                                        }
                                    }
                                }
                            }
                        }
                        // Each expanded column is wrapped and joined with "&&" to the earlier
                        // columns; the first column's text is used unwrapped.
                        searchCritStr = searchCritStr != null ? searchCritStr + "&&(" + iterCritStr + ")" : iterCritStr;
					}
					else
					{
						searchCritStr = splitBetween( delugeName, critVal, Integer.parseInt( critOper ), formCompType, searchCritStr );
					}
				}
				else
				{
					// Other types give one clause, joined with "&&" to the clauses of earlier
					// columns inside splitBetween.
					searchCritStr = splitBetween( delugeName, critVal, Integer.parseInt( critOper ), formCompType, searchCritStr );
                    // For a dotted name, operator 29 adds an IS NULL alternative and 30 adds an IS
                    // NOT NULL requirement around the text. Example: X.Y with 30 and value v gives
                    // ((X.Y != "v") && (X.Y IS NOT NULL)).
                    if(!searchCritStr.equals("") && delugeName.lastIndexOf('.') != -1)
                    {
                        Integer oper = Integer.parseInt( critOper );
                        if(oper == 29 || oper == 30)
                        {
                            if(oper == 29)
                            {
                                String newsearchCritStr = "("+delugeName+" IS NULL)";
                                searchCritStr = "("+searchCritStr+" || "+newsearchCritStr+")";
                            }
                            else if(oper == 30)
                            {
                                String newsearchCritStr = "("+delugeName+" IS NOT NULL)";
                                searchCritStr = "("+searchCritStr+" && "+newsearchCritStr+")";
                            }
                        }
                    }
				}
			}
		}
		return searchCritStr;
	}

	/**
	 * Operator 58 takes "low;high", split at the first ';', and gives two clauses, >= low (23) and
	 * <= high (22), joined with "&&". Every other operator gives one clause. Example on a type 5
	 * field N with "10;20": (N >= 10)&&(N <= 20). A value for 58 without ';' throws
	 * StringIndexOutOfBoundsException.
	 */
	private static String splitBetween( String delugeName, String critVal, int critOper, int formCompType, String searchCritStr ) throws Exception
	{
		if ( critOper == 58 )
		{
			searchCritStr = constructCritStr( delugeName, critVal.substring( 0, critVal.indexOf( ";" ) ), 23, formCompType, searchCritStr );
			searchCritStr = constructCritStr( delugeName, critVal.substring( critVal.indexOf( ";" ) + 1 ), 22, formCompType, searchCritStr );
		}
		else
		{
			searchCritStr = constructCritStr( delugeName, critVal, critOper, formCompType, searchCritStr );
		}
		return searchCritStr;
	}

	/**
	 * Wraps one clause in parentheses and adds an IS NULL alternative for operators 27, 19 and 29.
	 * The result is appended to searchCritStr with "&&", or returned alone when searchCritStr is
	 * null. Example: operator 19 with 5 on a type 5 field N gives ((N != 5) || (N IS NULL)).
	 */
	private static String constructCritStr( String delugeName, String critVal, int operator, int formCompType, String searchCritStr ) throws Exception
	{
		String critStr = "(" + getCriteriaStr( delugeName, critVal, operator, formCompType ) + ")";
		if ( operator == 27 || operator == 19 || operator == 29 )
		{
			String newNullCritStr = "(" + delugeName + " IS NULL)";
			critStr = "(" + critStr + " || " + newNullCritStr + ")";
		}
		searchCritStr = searchCritStr != null ? searchCritStr + "&&" + critStr : critStr;
		return searchCritStr;
	}

	/**
	 * Gives "<name><operator fragment><value>", with "!" in front of the name for operator 27 so
	 * that .contains is negated. Example: operator 24 with "ab" on a field whose type is not 10 or
	 * 22 gives Name.startsWith("ab").
	 */
	private static String getCriteriaStr( String delugeName, String critVal, int operator, int formCompType ) throws Exception
	{
		String critStr = operator == 27 ? "!" + delugeName : delugeName;
		String critOper = getDelugeOperator( operator, delugeName, critVal );
		// Relative date operators carry their whole expression in the operator fragment
        if ( operator == 44 || operator == 45 || operator == 46 || operator == 47 || operator == 48 || operator == 60
				|| operator == 59 || operator == 61 || operator == 62 || operator == 63 || operator == 51
				|| operator == 52 || operator == 53 || operator == 57 || operator == 56 || operator == 54
				|| operator == 55 || operator == 70 || operator == 71 || operator == 68 || operator == 69
				|| operator == 66 || operator == 67 || operator == 64 || operator == 65 )
		{
			// Example, writing AppScriptUtil.CURRENT_DATE as CD: operator 64 with 3 gives Name >=
			// (CD.subDay(3)) && (Name < (CD)).
			return critStr + critOper;
		}
        // All other codes append the value that getCritValue formats for this field type and
        // operator.
        String critValue = getCritValue( critVal, formCompType, operator );
        return critStr + critOper + critValue;
    }

	// Maps a criteria operator code to its Deluge expression fragment
	private static String getDelugeOperator( int operator, String delugeName, String critVal ) throws Exception
	{
		if ( operator >= 64 && operator <= 71 )
		{
			critVal = toNumberLiteral( critVal );
		}
		switch ( operator )
		{
        case 18:
            {
                return " == ";
            }
        case 19:
            {
                return " != ";
            }
        case 20:
            {
                return " < ";
            }
        case 21:
            {
                return " > ";
            }
        case 22:
            {
                return " <= ";
            }
        case 23:
            {
                return " >= ";
            }
        case 24:
            {
                return ".startsWith";
            }
        case 25:
            {
                return ".endsWith";
            }
        case 26:
            {
                return ".contains";
            }
        case 27:
            {
                return ".contains";
            }
        case 29:
            {
                return " == ";
            }
        case 30:
            {
                return " != ";
            }
        case 31:
            {
                return " == (" + AppScriptUtil.CURRENT_DATE + " - '1D')";
            }
        case 32:
            {
                return " == (" + AppScriptUtil.CURRENT_DATE + ")";
            }
        case 33:
            {
                return " == (" + AppScriptUtil.CURRENT_DATE + " + '1D')";
            }
        // Codes 34 to 43 close the range on the name themselves; 34 gives Name >= (CD - '7D') &&
        // (Name <= (CD)). For types 10 and 22, getCritValue adds no value after it.
        case 34:
            {
                return " >= (" + AppScriptUtil.CURRENT_DATE + " - '7D') && (" + delugeName + " <= (" + AppScriptUtil.CURRENT_DATE + "))";
            }
        case 35:
            {
                return " >= (" + AppScriptUtil.CURRENT_DATE + " - '30D') && (" + delugeName + " <= (" + AppScriptUtil.CURRENT_DATE + "))";
            }
        case 36:
            {
                return " >= (" + AppScriptUtil.CURRENT_DATE + " - '60D') && (" + delugeName + " <= (" + AppScriptUtil.CURRENT_DATE + "))";
            }
        case 37:
            {
                return " >= (" + AppScriptUtil.CURRENT_DATE + " - '90D') && (" + delugeName + " <= (" + AppScriptUtil.CURRENT_DATE + "))";
            }
        case 38:
            {
                return " >= (" + AppScriptUtil.CURRENT_DATE + " - '120D') && (" + delugeName + " <= (" + AppScriptUtil.CURRENT_DATE + "))";
            }
        case 39:
            {
                return " <= (" + AppScriptUtil.CURRENT_DATE + " + '7D') && (" + delugeName + " >= (" + AppScriptUtil.CURRENT_DATE + "))";
            }
        case 40:
            {
                return " <= (" + AppScriptUtil.CURRENT_DATE + " + '30D') && (" + delugeName + " >= (" + AppScriptUtil.CURRENT_DATE + "))";
            }
        case 41:
            {
                return " <= (" + AppScriptUtil.CURRENT_DATE + " + '60D') && (" + delugeName + " >= (" + AppScriptUtil.CURRENT_DATE + "))";
            }
        case 42:
            {
                return " <= (" + AppScriptUtil.CURRENT_DATE + " + '90D') && (" + delugeName + " >= (" + AppScriptUtil.CURRENT_DATE + "))";
            }
        case 43:
            {
                return " <= (" + AppScriptUtil.CURRENT_DATE + " + '120D') && (" + delugeName + " >= (" + AppScriptUtil.CURRENT_DATE + "))";
            }
        // Codes 44 to 48 and 51 to 57 build both ends of the range from CD with getDay or
        // getDayOfYear, and getCriteriaStr returns them without a value.
        case 44:
            {
                return " > (" + AppScriptUtil.CURRENT_DATE + ".subMonth(1).subDay(" + AppScriptUtil.CURRENT_DATE + ".getDay())) && (" + delugeName + "<= " + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDay()))";
            }
        case 45:
            {
                return " > (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDay())) && " + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDay())).addMonth(1)";
            }
        case 46:
            {
                return " >= (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDay())).addMonth(1) && " + delugeName + " <= (" + AppScriptUtil.CURRENT_DATE +
                       ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDay())).addMonth(2)";
            }
        case 47:
            {
                return " >= (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDay())).subMonth(1) && " + delugeName + " < (" + AppScriptUtil.CURRENT_DATE +
                       ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDay())).addMonth(1)";
            }
        case 48:
            {
                return " > (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDay())) && " + delugeName + " <= (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDay())).addMonth(2)";
            }
        case 49:
            {
                return " == ";
            }
        case 50:
            {
                return " == ";
            }
        case 51:
            {
                return " > (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear())).subYear(1) && " + delugeName + " <= (" + AppScriptUtil.CURRENT_DATE + ".subDay(" +
                       AppScriptUtil.CURRENT_DATE + ".getDayOfYear()))";
            }
        case 52:
            {
                return " > (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear())) && " + delugeName + " <= (" + AppScriptUtil.CURRENT_DATE + ".subDay(" +
                       AppScriptUtil.CURRENT_DATE + ".getDayOfYear())).addYear(1)";
            }
        case 53:
            {
                return " > (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear())).addYear(1) && " + delugeName + " <= (" + AppScriptUtil.CURRENT_DATE +
                       ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear())).addYear(2)";
            }
        case 54:
            {
                return " > (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear())).subYear(2) && " + delugeName + " <= (" + AppScriptUtil.CURRENT_DATE +
                       ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear()))";
            }
        case 55:
            {
                return " > (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear())).addYear(1) && " + delugeName + " <= (" + AppScriptUtil.CURRENT_DATE +
                       ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear())).addYear(3)";
            }
        case 56:
            {
                return " > (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear())).subYear(1) && " + delugeName + " <= (" + AppScriptUtil.CURRENT_DATE +
                       ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear())).addYear(1)";
            }
        case 57:
            {
                return " > (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear())) && " + delugeName + " <= (" + AppScriptUtil.CURRENT_DATE + ".subDay(" +
                       AppScriptUtil.CURRENT_DATE + ".getDayOfYear())).addYear(2)";
            }
        // Codes 59 to 63 build their ranges from CD.getDayOfWeek(). Codes 60 and 62 share the same
        // lower bound and differ only in the upper one.
        case 59:
            {
                return " >= " + AppScriptUtil.CURRENT_DATE + ".subDay((" + AppScriptUtil.CURRENT_DATE + ".getDayOfWeek() - 1)) && " + delugeName + " <= " + AppScriptUtil.CURRENT_DATE +
                       ".addDay((7 - " + AppScriptUtil.CURRENT_DATE + ".getDayOfWeek()))";
            }
        case 60:
            {
                return " >= " + AppScriptUtil.CURRENT_DATE + ".subDay((" + AppScriptUtil.CURRENT_DATE + ".getDayOfWeek()  +  6)) && " + delugeName + " <= " + AppScriptUtil.CURRENT_DATE + ".subDay(" +
                       AppScriptUtil.CURRENT_DATE + ".getDayOfWeek())";
            }
        case 61:
            {
                return " >= " + AppScriptUtil.CURRENT_DATE + ".addDay((7 - " + AppScriptUtil.CURRENT_DATE + ".getDayOfWeek() + 1)) && " + delugeName + " <= " + AppScriptUtil.CURRENT_DATE +
                       ".addDay((7 - " + AppScriptUtil.CURRENT_DATE + ".getDayOfWeek() + 7))";
            }
        case 62:
            {
                return " >= " + AppScriptUtil.CURRENT_DATE + ".subDay((" + AppScriptUtil.CURRENT_DATE + ".getDayOfWeek()  +  6)) && " + delugeName + " <= " + AppScriptUtil.CURRENT_DATE +
                       ".addDay((7 - " + AppScriptUtil.CURRENT_DATE + ".getDayOfWeek()))";
            }
        case 63:
            {
                return " >= " + AppScriptUtil.CURRENT_DATE + ".subDay((" + AppScriptUtil.CURRENT_DATE + ".getDayOfWeek() - 1)) && " + delugeName + " <= " + AppScriptUtil.CURRENT_DATE +
                       ".addDay((7 - " + AppScriptUtil.CURRENT_DATE + ".getDayOfWeek() + 7))";
            }
        // Codes 64 to 71 take their count from critVal. For example, 68 with 2 puts subMonth(2) in
        // the lower bound, and 69 with 2 puts addMonth(2+1) in the upper one.
        case 64:
            {
                return " >= (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + critVal + ")) && (" + delugeName + " < (" + AppScriptUtil.CURRENT_DATE + "))";
            }
        case 65:
            {
                return " <= (" + AppScriptUtil.CURRENT_DATE + ".addDay(" + critVal + ")) && (" + delugeName + " > (" + AppScriptUtil.CURRENT_DATE + "))";
            }
        case 66:
            {
                return " > " + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfWeek()).subWeek(" + critVal + ") && " + delugeName + " <= " + AppScriptUtil.CURRENT_DATE +
                       ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfWeek())";
            }
        case 67:
            {
                return " > " + AppScriptUtil.CURRENT_DATE + ".addDay((7 - " + AppScriptUtil.CURRENT_DATE + ".getDayOfWeek())) && " + delugeName + " <= " + AppScriptUtil.CURRENT_DATE + ".addDay(7 - " +
                       AppScriptUtil.CURRENT_DATE + ".getDayOfWeek()).addWeek(" + critVal + ")";
            }
        case 68:
            {
                return " > (" + AppScriptUtil.CURRENT_DATE + ".subMonth(" + critVal + ").subDay(" + AppScriptUtil.CURRENT_DATE + ".getDay())) && (" + delugeName + "<= " + AppScriptUtil.CURRENT_DATE +
                       ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDay()))";
            }
        case 69:
            {
                return " > (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDay())).addMonth(1) && " + delugeName + " <= (" + AppScriptUtil.CURRENT_DATE +
                       ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDay())).addMonth(" + critVal + "+1)";
            }
        case 70:
            {
                return " > (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear())).subYear(" + critVal + ") && " + delugeName + " <= (" + AppScriptUtil.CURRENT_DATE +
                       ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear()))";
            }
        case 71:
            {
                return " > (" + AppScriptUtil.CURRENT_DATE + ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear())).addYear(1) && " + delugeName + " <= (" + AppScriptUtil.CURRENT_DATE +
                       ".subDay(" + AppScriptUtil.CURRENT_DATE + ".getDayOfYear())).addYear(" + critVal + "+1)";
            }
            // Codes without a case, such as 28, are treated as equality.
            default:
                return " == ";
		}
	}

	/**
	 * Formats the value half of a clause for getCriteriaStr and for the date ranges in
	 * getFilterCriteriaStr; a null critVal is treated as "". The branches are tried in order, so
	 * the rules for types 10 and 22 win over the operator rules below.
	 */
	private static String getCritValue( String critVal, int formCompType, int operator ) throws Exception
	{
		critVal = critVal == null ? "" : critVal;
		// Types 10 and 22 take single-quoted values. Codes 29 and 30 compare against null, and
		// codes 31 to 43 take no value.
		if ( formCompType == 10 || formCompType == 22 )
		{
			if ( operator == 29 || operator == 30 )
			{
				critVal = "null";
			}
			else if ( operator == 31 || operator == 32 || operator == 33 || operator == 34
					|| operator == 35 || operator == 36 || operator == 37
					|| operator == 38 || operator == 39 || operator == 40 || operator == 41
					|| operator == 42 || operator == 43 )
			{
				// The operator fragment is complete, so no value is added
				critVal = "";
			}
			else
			{
				// Example: O'Brien becomes 'O\'Brien'.
				critVal = "'" + escapeLiteral( critVal, '\'' ) + "'";
			}
		}
		else if (operator == 24 || operator == 25 || operator == 26 || operator == 27)
		{
			// The string operators wrap the value as a call argument: He said "hi" becomes ("He
			// said \"hi\"").
			critVal = "(\"" + escapeLiteral( critVal, '"' ) + "\")";
		}
		else if ( operator == 49 || operator == 50 )
		{
			// Codes 49 and 50 ignore the value and compare with true or with false.
			critVal = operator == 49 ? "true" : "false";
		}
		else if ( formCompType == 5 || formCompType == 7 || formCompType == 6 || formCompType == 31 )
		{
			if ( operator == 29 || operator == 30 )
			{
				// For numeric types, 29 and 30 return null, which string concatenation in
				// getCriteriaStr writes as null: N == null.
				critVal = null;
			}
			else
			{
				// Other numeric values are trimmed and must parse as a BigDecimal: " 12 " gives
				// 12, while "abc" throws NumberFormatException, which fails the save.
				critVal = toNumberLiteral( critVal );
			}
        }
        else
        {
            // All other cases give a double-quoted, escaped string: ab becomes "ab".
            critVal = "\"" + escapeLiteral( critVal, '"' ) + "\"";
        }
		return critVal;
	}

	/**
	 * Puts a backslash before every backslash and every quote character, so the value cannot end
	 * its enclosing quotes early. Example with quote ': a'b\c becomes a\'b\\c.
	 */
	private static String escapeLiteral( String value, char quote )
	{
		StringBuilder sb = new StringBuilder( value.length() );
		for ( char c : value.toCharArray() )
		{
			if ( c == '\\' || c == quote )
			{
				sb.append( '\\' );
			}
			sb.append( c );
		}
		return sb.toString();
	}

	/**
	 * Returns the trimmed text unchanged once new BigDecimal accepts it, so forms such as 1e3 or
	 * -0.5 pass through as written. Null and blank input become "" and throw
	 * NumberFormatException.
	 */
	private static String toNumberLiteral( String value )
	{
		String trimmed = value == null ? "" : value.trim();
		new BigDecimal( trimmed );
		return trimmed;
	}

}
