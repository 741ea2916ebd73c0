/*
 * Exports the records of an application report as a CSV download. The LiveViewHeader superclass
 * runs first and leaves the access result, view properties, the prepared query and related
 * metadata as request attributes. This class reads those attributes, checks owner, application and
 * access, and applies an optional criteria parameter. It then fetches the matching primary keys
 * within the requested range. The rows are loaded and printed in batches of 1000 keys. A private
 * helper swaps the zoho.adminuser/zoho.loginuser placeholders in the criteria for real values
 * before the criteria is parsed.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.action.LiveViewHeader;
import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Depends on LiveViewHeader.execute having filled the request attributes read below; without that
 * call viewPropsMap would be null and the export would fail.
 */
public class ShowCSV extends LiveViewHeader 
{
	private static final Logger LOGGER = Logger.getLogger(ShowCSV.class.getName());

    public ShowCSV() 
    {

    }

    @Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		// Set before super.execute so that the header processing sees the report as not in live
		// mode.
		request.setAttribute("isViewLiveMode", false);
		super.execute(mapping, form, request, response);
				
		// "result" is the access outcome from the header (noapplication, nopage or noaccess on
		// failure), checked after the parameter checks.
		String access = (String) request.getAttribute("result");
        response.setContentType("text/csv");
        response.setCharacterEncoding("UTF-8");
        PrintWriter pw = response.getWriter();
        StringBuffer build = new StringBuffer();
        String apiKey = request.getParameter("apikey");
        String sharedBy = (String) request.getAttribute("sharedBy");
        String appLinkName = request.getParameter("appLinkName");
        // The download is named after the application, or "ApiData" when no application name was
        // given.
        String fname = appLinkName != null ? appLinkName : "ApiData";
        response.setHeader("Content-disposition", "attachment;filename=\"" + fname + ".csv\"");
        String loginUser = null;
        final BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        loginUser = baseContext.getLoginUserZuid();
        // When no owner attribute was set, the logged-in user is treated as the owner.
        if (loginUser != null && sharedBy == null) {
            sharedBy = loginUser;
        }
        // Errors are written as a single CSV line of the form "code  ,message", after which the
        // method returns. The checks run in this order: owner, application name, application
        // existence, then the header's access result.
        if (sharedBy == null) {
            build = build.append("2832  ,[application owner] parameter is not available in the request\n");
            pw.println(build);
            return null;
        }
        if (appLinkName == null) {
        	build = build.append("2833  ,[application name] parameter is not available in the request\n");
            pw.println(build);
            return null;
        }
        if (sharedBy != null && appLinkName != null) {
        	try
        	{
        		ApiBean apiBean = ApiUtil.getApiBean();
        		// Any exception during the existence check is reported the same way as an unknown
        		// application, 2892.
        		if (!apiBean.isAppPresent(appLinkName))
        		{
        			build = build.append("2892  ,Specified application name is not valid.Provide a correct one.\n");
             	   	pw.println(build);
        		   	return null;
        		}
            }
        	catch(Exception appNameExp)
        	{
        		 build = build.append("2892  ,Specified application name is not valid.Provide a correct one.\n");
                 pw.println(build);
                 return null;
        	}
        }
        if ("noapplication".equals(access)) {
            build = build.append("2892  ,Specified application name is not valid.Provide a correct one.\n");
            pw.println(build);
            return null;
        }
        if ("nopage".equals(access)) {
            build = build.append("2894  ,Specified view name is not valid. Provide a correct one.\n");
            pw.println(build);
            return null;
        }
        if ("noaccess".equals(access)) {
            build = build.append("2898  ,Permission Denied To View Record(s).\n");
            pw.println(build);
            return null;
        }
        HashMap viewPropsMap = (HashMap) request.getAttribute("viewPropsMap");
        HashMap viewParamsMap = (HashMap) request.getAttribute("viewParamsMap");

        int limit = 0;
        int startIndex = 1;
        String limitStr = request.getParameter("limit");
        String startIndexStr = request.getParameter("startindex");
        // A limit above 1000 is cut to 1000, for example limit=5000 reads 1000 rows. A non-numeric
        // limit or startindex throws outside the try block, so the exception leaves execute.
        if (limitStr != null)
        {
        	limit = Integer.parseInt(limitStr);
            if (limit > 1000) 
            {
                limit = 1000;
            }
        }
        // Without startindex the range starts at 1.
        if (startIndexStr != null)
        {
        	startIndex = Integer.parseInt(startIndexStr);
        }
        // Larger page sizes are logged in bands (above 500, above 200) to track heavy exports.
        if (limit > 1000)
        {
            LOGGER.log(Level.SEVERE, "ShowCSV.java - Limit parameter SIZE greater than to 1000 :::: {0}", new Object[]
                    {
                        limit
                    });
        }
        else if (limit > 500) 
        {
            LOGGER.log(Level.SEVERE, "ShowCSV.java - Limit parameter SIZE greater than to 500 :::: {0}", new Object[]
                    {
                        limit
                    });
        }
        else if (limit > 200) 
        {
            LOGGER.log(Level.SEVERE, "ShowCSV.java - Limit parameter SIZE greater than to 200 :::: {0}", new Object[]
                    {
                        limit
                    });
        }
        Range range = new Range(startIndex, limit);
        request.getLocale();
        // viewPropsMap must have been set by the header; its entries give the view and form ids,
        // table name and ordering used by the queries below.
        Long viewID = (Long) viewPropsMap.get("viewID");
        Long formID = (Long) viewPropsMap.get("viewFormID");
        Long recLinkID = (Long) viewPropsMap.get("recLinkID");
        Long sharedByID = (Long) request.getAttribute("sharedByID");
        Long baseCritExprID = (Long) viewPropsMap.get("baseCritExprID");
        Long filterCritExprID = (Long) viewPropsMap.get("filterCritExprID");
        String timeZone = (String) request.getAttribute("timeZone");
        String dateFormat = (String) request.getAttribute("dateFormat");
        String viewFormName = (String) viewPropsMap.get("viewFormName");
        String baseTableName = (String) viewPropsMap.get("baseTableName");
        List orderByList = (List) viewPropsMap.get("orderByList");
        List viewCompPropsList = (List) request.getAttribute("viewCompPropsList");
        HashMap mergeCompHashMap = (HashMap) request.getAttribute("mergeCompMap");
        String criteria = request.getParameter("criteria");

        try
        {
            DataObject viewDetailsDO = (DataObject) request.getAttribute("viewDetailsDO");
            SelectQuery viewQuery = (SelectQuery) request.getAttribute("viewQuery");
            Hashtable relationTableList = (Hashtable) request.getAttribute("relationTableList");
            List viewMetaData = (List) request.getAttribute("viewMetaData");
            List refCompList = (List) request.getAttribute("refCompList");
            Hashtable statusDesc = new Hashtable();
            statusDesc.put("errors", new ArrayList());

            ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
            // Feature flag 53 selects which parser turns the criteria parameter into a Criteria
            // object.
            boolean isNewReportQuery = zcBean.getIsFeatureEnabled(53);
            
            // The criteria parameter is optional. When present, its login/admin placeholders are
            // resolved first, then it is parsed and set on the header's view query before the keys
            // are fetched.
            if (criteria != null)
            {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCApplication app = mmb.getApplication(appLinkName);
                ZCForm fm=app.getForm(viewFormName);
                StringBuffer buff = new StringBuffer();
                DataObject fdobj = ApiUtil.getFormAndFcDetailsDataObject(sharedBy, appLinkName, viewFormName, false);
                String loginUserEmail = (String) request.getAttribute("loginUserEmail");
                boolean isNewForm = FormUtil.isNewForm(viewID, true) || FormUtil.isMigratedForm(viewID, true);
                Criteria newCri = null;
                // The new-report path needs a form id and builds the criteria from the ZCView. The
                // other path parses against the form's DataObject and collects problems in
                // statusDesc and buff.
                if (isNewReportQuery && formID != null) 
                {
                	criteria = replaceCriteria(criteria, ZCAccountUsers.getInstance(), loginUserEmail, isNewForm);
                	ZCView view = app.getView(viewID);
                    newCri = CommonUtil.getFinalCriteriaForApi(view, criteria);
                }
                else 
                {
                	criteria = replaceCriteria(criteria, ZCAccountUsers.getInstance(), loginUserEmail, isNewForm);
                    newCri = ApiUtil.parseAndGetCriteriaObject(sharedBy, fdobj, criteria, statusDesc, buff, "csv", fm);
                }
                // A criteria that cannot be parsed gives error 2921 and no records.
                if (newCri == null) 
                {
                    build = build.append("2921  ,Invalid criteria specified.\n");
                    pw.println(build.toString());
                    return null;
                }
                viewQuery.setCriteria(newCri);
            }
            // Only primary keys within the range are fetched here; the row data is loaded
            // afterwards in batches of div keys.
            List pkList = ViewManager.getPKListForView(viewQuery, range, baseTableName);
            int div = 1000;
            int pkListsize = pkList != null ? pkList.size() : 0;
            if (pkListsize > 1000) 
            {
                LOGGER.log(Level.SEVERE, "SHOW CSV -- PK LIST SIZE :: {0}", new Object[]
                        {
                            pkListsize
                        });
            }
            List pkListCopy = new ArrayList();
            boolean isHeaderNeeded = true;
            int ii = 0;
            // Keys are collected into pkListCopy and flushed on every 1000th key. With 2500 keys,
            // the flushes happen at ii=999 and ii=1999, and the last 500 are handled after the
            // loop.
            while (ii < pkListsize)
            {
                pkListCopy.add(pkList.get(ii));
                if ((ii + 1) % div == 0) 
                {
                    Hashtable viewDataVals = ViewManager.getActualDataForView(viewQuery, viewDetailsDO, relationTableList, viewMetaData, refCompList, viewID, baseTableName, pkListCopy, dateFormat, timeZone, request, viewCompPropsList, true, mergeCompHashMap, false, orderByList, new HashMap());
                    List masterList = (List)viewDataVals.get("masterList");
                    List valList;
                    for (int valListCount = 0; valListCount < masterList.size(); valListCount++)
                    {
                        valList = (List) masterList.get(valListCount);
                        // Row 0 of each masterList is the header line and is printed only for the
                        // first batch, so the CSV has one header. Column 0 of every row is skipped
                        // and printing starts at column 1.
                        if (isHeaderNeeded || valListCount != 0){
                            for (int colCount = 1; colCount < valList.size(); colCount++)
                               {
                                String val = valList.get(colCount) + "";
                                if (colCount != 1)
                                {
                                    pw.print(",");
                                }
                                // A value that contains a comma is wrapped in double quotes so it
                                // stays one field, for example a,b is printed as "a,b".
                                boolean hasSeparator = val.indexOf(",") != -1;
                                if (hasSeparator)
                                {
                                    pw.print("\"");
                                }
                                pw.print(val);
                                if (hasSeparator) 
                                {
                                    pw.print("\"");
                                }
                            }
                            pw.println("");
                        }
                    }
                    // A fresh list starts the next batch, and later batches drop their header row.
                    pkListCopy = new ArrayList();
                    isHeaderNeeded = false;
                }
                ++ii;
            }
            // Prints the keys left over after the last full batch. With an exact multiple of 1000
            // keys, or with no keys, the list is empty and nothing more is printed, not even a
            // header.
            if (pkListCopy.size() > 0) 
            {
                Hashtable viewDataVals = ViewManager.getActualDataForView(viewQuery, viewDetailsDO, relationTableList, viewMetaData, refCompList, viewID, baseTableName, pkListCopy, dateFormat, timeZone, request, viewCompPropsList, true, mergeCompHashMap, false, orderByList, new HashMap());
                List masterList = (List)viewDataVals.get("masterList");
                List valList;
                for (int valListCount = 0; valListCount < masterList.size(); valListCount++)
                {
                    valList = (List) masterList.get(valListCount);
                    if (isHeaderNeeded || valListCount != 0) 
                    {
                        for (int colCount = 1; colCount < valList.size(); colCount++) 
                        {
                            String val = valList.get(colCount) + "";
                            if (colCount != 1) 
                            {
                                pw.print(",");
                            }
                            boolean hasSeparator = val.indexOf(",") != -1;
                            if (hasSeparator) 
                            {
                                pw.print("\"");
                            }
                            pw.print(val);
                            if (hasSeparator) 
                            {
                                pw.print("\"");
                            }
                        }
                        pw.println("");
                    }
                }
            }
        }
        catch (Exception excp){
            LOGGER.log(Level.SEVERE, "Exception", excp);
        }
        return null;
    }

     /**
      * Replaces the admin and login placeholders in a criteria string with quoted values. Email
      * forms are used for the ...id placeholders. The plain placeholders become the user id when
      * isNewForm is true, or the user name otherwise.
      */
     private static String replaceCriteria(String criteria, ZCAccountUsers zcAccountUsers,String loginUserEmail, boolean isNewForm) 
    {
    	try
    	{
    		
    		if(criteria.contains("zoho.adminuserid") || criteria.contains("zoho.adminuser") )
    		{
    			String emailID  =  zcAccountUsers.getSuperAdminEmail();
            	// The ...id placeholder must be replaced first because "zoho.adminuser" is its
            	// prefix. In the other order, "zoho.adminuserid" would become the quoted user
            	// value followed by "id".
            	if(criteria.contains("zoho.adminuserid"))
            	{
            		criteria=criteria.replaceAll("zoho.adminuserid", '"'+emailID+'"');
            	}
            	if(criteria.contains("zoho.adminuser"))
            	{
                    Long userId = zcAccountUsers.getUserIdFromEmailid(emailID);
                    String userVal = isNewForm ? userId.toString() : zcAccountUsers.getUserName(userId);
            		criteria=criteria.replaceAll("zoho.adminuser", '"'+userVal+'"');
            	}
    		}
    		if(criteria.contains("zoho.loginuserid") || criteria.contains("zoho.loginuser") )
    		{
    			if(criteria.contains("zoho.loginuserid"))
            	{
            		// The login user's email comes from the request attribute set by the header;
            		// the same id-before-plain order applies as for the admin placeholders.
            		criteria = criteria.replaceAll("zoho.loginuserid", '"' + loginUserEmail + '"');
            	}
            	if(criteria.contains("zoho.loginuser"))
            	{
                    Long userId = zcAccountUsers.getUserIdFromEmailid(loginUserEmail);
                    String userVal = isNewForm ? userId.toString() : zcAccountUsers.getUserName(userId);
            		criteria = criteria.replaceAll("zoho.loginuser", '"' + userVal + '"');
            	}
    		}
    	}
    	catch(Exception e)
    	{
    		LOGGER.log(Level.SEVERE, e.getMessage(), e);
    	}
    	return criteria;
    }
}
