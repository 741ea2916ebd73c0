/*
 * Counts how many records a view would show for the current user, filters and search, and writes
 * that count as JSON. It loads the view's components and form, builds the view properties, and
 * applies the optional filter, search and saved-view criteria. It then gathers ordering and
 * group-by columns, builds the view query and counts rows against the form's base table. Feature
 * flag 53 on the sharing user's bean chooses which query builder runs. Any failure is logged and
 * answered with totalRec 0 and errorMsg true; otherwise errorMsg is empty.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

public class RecordCount extends DispatchAction
{
	private static Logger logger = Logger.getLogger(RecordCount.class.getName());
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {

       boolean failed=false;

	Criteria viewCrit = null;

	Long filterCritExprID = null;

	List svcIDList = new ArrayList();
	List dispNameList = new ArrayList();
	List formCompIDList = new ArrayList();
	List formCompTypeList = new ArrayList();

	List groupByColIndices = new ArrayList();

	HashMap viewParamsMap = new HashMap();
	HashMap autoFilterOptionMap = new HashMap();
	Hashtable workflowTempHash = new Hashtable();

        // Stays 0 unless the count call completes, so any failure in the first try still yields a
        // response with totalRec 0.
        Integer totalRecords=0;

	LinkedHashMap autoFilterFieldsMap = new LinkedHashMap();

	Long viewID = (Long)request.getAttribute("viewID");
	String sharedBy = (String)request.getAttribute("sharedBy");
	String sharedByDisp = (String) request.getAttribute("sharedByDisp");

	String timeZone = (String)request.getAttribute("timeZone");
	String loginUser = (String)request.getAttribute("loginUser");
	String appOwner = (String)request.getAttribute("appOwner");
	String dateFormat = (String)request.getAttribute("dateFormat");

	Boolean isSavedView = (Boolean)request.getAttribute("isSavedView");
	String ownerEmailID=AppCreatorUtil.getEmailFromUserName(sharedBy);
	String loginUserDisp = (String)request.getAttribute("loginUserDisp");
	// Requests without the creator_EMAILID attribute use the public user email in the workflow
	// login details.
	String loginUserEmailID = (String) (request.getAttribute("creator_EMAILID") != null ? (String) request.getAttribute("creator_EMAILID") : DataModelConstants.PUBLIC_USER_EMAILID);
	String ipAddress = AppCreatorUtil.getIPAddress(request);

	try
	{
		// Fills workflowTempHash with owner and login details; the same hash later goes to the
		// page query builder.
		AppScriptUtil.setWEDirectAdminAndLoginDetails((Hashtable)workflowTempHash, sharedByDisp, ownerEmailID, loginUserDisp, loginUserEmailID, ipAddress);

		DataObject appDetails = (DataObject)request.getAttribute("appDetails");
		
		DataObject viewDetailsDO = PersistenceUtil.getActualViewComponents(viewID);
		
		
		// A viewFormID parameter, when sent, overrides the form found in the view details. A
		// non-numeric value throws NumberFormatException and ends in the failed response.
		Long formID = request.getParameter("viewFormID") != null ? Long.parseLong((String)request.getParameter("viewFormID")) : ViewUtil.getFormIDFromViewDetails(viewDetailsDO,viewID).longValue();
		DataObject formDetailsDO = FormUtil.getFormDetailsForView(formID,viewDetailsDO);		
		request.setAttribute("viewDetailsDO",viewDetailsDO);

		HashMap formActionMap = FormUtil.getFormActionsInMap(formDetailsDO,formID);
		HashMap viewPropsMap = ViewUtil.getViewPropsMap(request, sharedBy, loginUser, appOwner, appDetails, formActionMap, formDetailsDO);
		
		
		String nViewName = AppCreatorUtil.getNViewName(formID);
		viewPropsMap.put("nViewName",nViewName);
		// The base table is the form ID prefixed with t_; for example, form 1234 is counted
		// against t_1234.
		String baseTableName = "t_" + formID;

		Boolean isNewPopulation = BusinessUtil.isNewPopulation();
		Long baseCritExprID = ViewUtil.getBaseCriteriaExprID(viewDetailsDO, viewID, isNewPopulation);

		String filterVal=request.getParameter("filterVal");
		HashMap tableAliasNameVsPathObj = new HashMap();		
		
		// A missing filterVal is treated as All, which skips setting filter criteria.
		if(filterVal==null){
			filterVal = "All";
		}
		
		if(filterVal!=null && !"All".equals(filterVal))
		{
		    ViewUtil.setFilterCriteria(viewPropsMap, filterVal, formDetailsDO, viewCrit, formID, tableAliasNameVsPathObj, timeZone, dateFormat);
		}
		

		// Both values are read back from viewPropsMap, so whatever the earlier calls stored under
		// these keys decides the query criteria. Missing keys leave them null.
		viewCrit = (Criteria)viewPropsMap.get("viewCrit");
		filterCritExprID = (Long)viewPropsMap.get("filterCritExprID");

		if(request.getParameter("zc_Criteria") != null)
		{
			request.setAttribute("zc_Criteria",(request.getParameter("zc_Criteria")).toString());
		}

		List groupByIDs = new ArrayList();

		List orderByList = ViewUtil.getOrderByList(viewDetailsDO,formDetailsDO,formID,viewID,groupByIDs,viewParamsMap,request,nViewName,tableAliasNameVsPathObj);

        // Group-by columns are numbered from 1 in order; for example, two group-by IDs give
        // indices 1 and 2.
        for(int groupCount=0; groupCount<groupByIDs.size(); groupCount++)
        {
            groupByColIndices.add(groupCount,groupCount+1);
        }

		HashMap hiddenColsMap = new HashMap();

		List viewCompPropsList = ViewUtil.getViewCompPropsList(request, viewDetailsDO,viewID, formDetailsDO, formID, dispNameList, formCompIDList, formCompTypeList, svcIDList, hiddenColsMap, groupByIDs, groupByColIndices, autoFilterFieldsMap, autoFilterOptionMap, viewPropsMap);

		
		// Search criteria are applied unless searchCrit is exactly the string false, so a missing
		// parameter still applies them.
		if(!"false".equals(request.getParameter("searchCrit")))
		{
			viewCrit = ViewUtil.getCriteriaForView(viewCrit, viewCompPropsList, viewParamsMap, viewPropsMap, formDetailsDO, formID, request, dateFormat, timeZone, tableAliasNameVsPathObj);
		}
		// isSavedView is unboxed here, so a missing attribute throws and ends in the failed
		// response. When true, the saved view's criteria are folded into viewCrit.
		if(isSavedView)
		{
			viewCrit = ViewUtil.getCriteriaForSavedView(viewCrit, request, viewDetailsDO);
		}
		
		
		Hashtable relationTableList = new Hashtable();
		List viewMetaData = new ArrayList();

		List refCompList = new ArrayList();
		
		
		SelectQuery viewQuery = null;
		// Here the bean is looked up by the sharing user, not by space ID as in the regenerate
		// action. Feature 53 selects the report query builder; otherwise the page builder runs
		// with the workflow hash, base table name and relation lists.
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup((String) "ZohoCreatorBean", sharedBy);
		if(zcBean.getIsFeatureEnabled(53))
		{
			viewQuery = ViewManager.getActualQueryForReport(request, Boolean.FALSE, viewDetailsDO, appDetails, baseCritExprID, filterCritExprID, viewCrit, orderByList, viewMetaData, viewCompPropsList, new HashMap());
		}
		else
		{
			viewQuery = ViewManager.getActualQueryForPage(viewDetailsDO, appDetails, viewID, baseCritExprID, filterCritExprID, workflowTempHash, viewCrit, null, orderByList, baseTableName, sharedBy, relationTableList, viewMetaData, refCompList, tableAliasNameVsPathObj, new HashMap());
		}
		totalRecords = ViewManager.getTotalRecordsInView(viewQuery, baseTableName);

	}
	catch(Exception excp)
	{
	    
	    logger.log(Level.SEVERE, "Exception", excp);
	    failed=true;
	}//End of try block

        try {
	    // The response is always a two-element array, count object first and error object second,
	    // for example [{"totalRec":42},{"errorMsg":""}].
	    JSONArray responseArr = new JSONArray();
	    JSONObject recCount = new JSONObject();
	    recCount.put("totalRec",totalRecords);
	    responseArr.put(recCount);
	    JSONObject errMsgObj = new JSONObject();
	    // On failure errorMsg holds the boolean true rather than text; on success it is an empty
	    // string.
	    if(failed){
		errMsgObj.put("errorMsg", failed);
	    }else{
	        errMsgObj.put("errorMsg", "");
	    }
	    responseArr.put(errMsgObj);
	    PrintWriter out = response.getWriter();
	    response.setCharacterEncoding("UTF-8");
	    response.setContentType("text");
	    out.print(responseArr);
        }
        catch (Exception e) {

	    logger.log(Level.SEVERE, "Exception", e);
        }
		// Returns null because the body has already been written, so Struts makes no forward.
		return null;
	}
}
