/*
 * Serves the records of one report view as JSON for an API request, optionally wrapped as a
 * JavaScript variable assignment or callback call. execute checks a permission flag, runs the
 * parent action, and then reads view properties, the view query, metadata and an access result
 * from request attributes. It may replace the query's criteria with one built from the request's
 * criteria parameter, which replaceCriteria first rewrites by substituting user placeholders.
 * After checking owner, application and access, it fetches the primary keys for the requested
 * range and writes records in chunks of 1000 keys. Each chunk is rendered by getListJsonString and
 * spliced into a single array keyed by the form name; failures are written as a JSON error object
 * with a numeric code.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.action.LiveViewHeader;
import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.IOException;
import java.io.OutputStream;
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

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts action built on the live-view header action, so the parent's execute runs inside this one
 * before any data is streamed.
 */
public class ShowJson extends LiveViewHeader
{

    private static final Logger LOGGER = Logger.getLogger(ShowJson.class.getName());

    /**
     * Writes the whole response through the servlet writer and returns null on every path, so
     * Struts never forwards. Error responses take the shape
     * {"errorlist":{"error":{"code":2898,"message":"..."}}}.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException
    {
        // Both attributes are set before super.execute runs below, so they are already on the
        // request when the parent action reads it.
        request.setAttribute("isViewLiveMode", false);
        request.setAttribute("isApi", true);
        try
        {
            // errorJson wraps errJson under "errorlist", and errJson wraps errorJsonList under
            // "error". org.json stores the nested objects by reference, so code and message added
            // after nesting still appear in the final toString.
            JSONObject errorJson = new JSONObject();
            JSONObject errorJsonList = new JSONObject();
            JSONObject errJson = new JSONObject();
            PrintWriter pw = response.getWriter();
            StringBuffer build = new StringBuffer();

            response.setContentType("text/javascript");
            response.setCharacterEncoding("UTF-8");

            // Marks the body as a downloadable attachment named response.json, whatever wrapper or
            // content type is used.
            response.setHeader("Content-disposition", "attachment;filename=\"response.json\"");

            BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);

            // An absent attribute counts as no error. The check runs before super.execute, so a
            // denied request never reaches the parent action and gets only error 2898.
            boolean hasPermissionError = request.getAttribute("ZCAPIPERMISSIONERROR") != null ? ((Boolean) request.getAttribute("ZCAPIPERMISSIONERROR")).booleanValue() : false;

            if (hasPermissionError)
            {
                errJson.put("error", errorJsonList);
                errorJsonList.put("code", 2898);
                errorJsonList.put("message", "Permission Denied To View Record(s).");
                errorJson.put("errorlist", errJson);
                build.append(errorJson.toString());
                pw.println(build.toString());
                return null;
            }

            // Every request attribute read below is read after this call. If viewPropsMap or
            // viewParamsMap is missing, the resulting NullPointerException reaches the outer
            // catch, which only logs it.
            super.execute(mapping, form, request, response);

            String privateLinkName = request.getParameter("viewPrivateLink");

            String access = (String) request.getAttribute("result");

            String fname = "Exported_Data";

            String viewName = request.getParameter("viewLinkName");

            if (viewName != null && !viewName.equals(""))
            {
                fname = AppCreatorUtil.replaceSpace(viewName);
            }

            String loginUser = null;

            // Defaults apply when the parameters are absent. A non-numeric value throws
            // NumberFormatException, which the outer catch logs, and no JSON is written.
            int startIndex = 1;
            int limit = 0;

            String limitStr = request.getParameter("limit");
            String startIndexStr = request.getParameter("startindex");

            if (limitStr != null)
            {
                limit = Integer.parseInt(limitStr);
            }

            if (startIndexStr != null)
            {
                startIndex = Integer.parseInt(startIndexStr);
            }
            // Only the highest bracket exceeded is logged, and the limit itself is not changed.
            // For example, limit 750 logs only the "greater than 500" message, and a limit of 200
            // or less logs nothing.
            if (limit > 10000)
            {
                LOGGER.log(Level.SEVERE, "ShowJson.java - Limit parameter SIZE greater than to 10000 :::: {0}", new Object[]{Integer.valueOf(limit)});
            }
            else if (limit > 5000)
            {
                LOGGER.log(Level.SEVERE, "ShowJson.java - Limit parameter SIZE greater than to 5000 :::: {0}", new Object[]{Integer.valueOf(limit)});
            }
            else if (limit > 1000)
            {
                LOGGER.log(Level.SEVERE, "ShowJson.java - Limit parameter SIZE greater than to 1000 :::: {0}", new Object[]{Integer.valueOf(limit)});
            }
            else if (limit > 500)
            {
                LOGGER.log(Level.SEVERE, "ShowJson.java - Limit parameter SIZE greater than to 500 :::: {0}", new Object[]{Integer.valueOf(limit)});
            }
            else if (limit > 200)
            {
                LOGGER.log(Level.SEVERE, "ShowJson.java - Limit parameter SIZE greater than to 200 :::: {0}", new Object[]{Integer.valueOf(limit)});
            }
            // This range is what getPKListForView uses below to select which primary keys are
            // fetched.
            Range range = new Range(startIndex, limit);

            HashMap viewPropsMap = (HashMap) request.getAttribute("viewPropsMap");
            HashMap viewParamsMap = (HashMap) request.getAttribute("viewParamsMap");

            Long viewID = (Long) viewPropsMap.get("viewID");
            Long formID = (Long) viewPropsMap.get("viewFormID");

            String sharedBy = (String) request.getAttribute("sharedBy");
            String sharedByDisp = (String) request.getAttribute("sharedByDisp");
            String timeZone = (String) request.getAttribute("timeZone");
            String dateFormat = (String) request.getAttribute("dateFormat");
            String viewFormName = (String) viewParamsMap.get("viewFormName");
            String baseTableName = (String) viewPropsMap.get("baseTableName");

            String appLinkName = (String) request.getAttribute("appLinkName");

            List viewCompPropsList = (List) request.getAttribute("viewCompPropsList");
            HashMap mergeCompHashMap = (HashMap) request.getAttribute("mergeCompMap");

            DataObject viewDetailsDO = (DataObject) request.getAttribute("viewDetailsDO");
            DataObject formDetailsDO = (DataObject) request.getAttribute("formDetailsDO");

            SelectQuery viewQuery = (SelectQuery) request.getAttribute("viewQuery");
            Hashtable relationTableList = (Hashtable) request.getAttribute("relationTableList");

            List viewMetaData = (List) request.getAttribute("viewMetaData");
            List refCompList = (List) request.getAttribute("refCompList");
            String criteria = request.getParameter("criteria");

            List orderByList = (List) viewPropsMap.get("orderByList");

            // For such requests with no explicit private link, one is looked up for the app, view
            // and login user's id. It is later passed to the data fetch and used in upload-field
            // download URLs.
            boolean isDRESitesRequest = ZohoCreatorUtil.isDRESitesRequest(request);
            if (StringUtils.isEmpty(privateLinkName) && isDRESitesRequest) {
            	privateLinkName = ZohoCreatorUtil.getPrivateLinkForPrivilegedUsers(appLinkName, viewName, AppCreatorUtil.getLoginUserZuid(request));
            }

            // Passed to the criteria parser on the older query path, which receives an empty
            // "errors" list to fill.
            Hashtable statusDesc = new Hashtable();
            statusDesc.put("errors", new ArrayList());

            ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
            // Feature 53 chooses how the criteria parameter is turned into a Criteria below. It
            // also decides whether hidden, ungrouped columns consume a slot in each row inside
            // getListJsonString.
            boolean isNewReportQuery = zcBean.getIsFeatureEnabled(53);

            // Without a criteria parameter, the view query keeps the criteria it already carries.
            if (criteria != null)
            {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCApplication app = mmb.getApplication(appLinkName);
                ZCForm fm = app.getForm(viewFormName);
                ZCView viewobj = app.getView(viewName);

                StringBuffer buff = new StringBuffer();
                DataObject fdobj = ApiUtil.getFormAndFcDetailsDataObject(sharedBy, appLinkName, viewFormName, false);
                Criteria newCri = null;
                String loginUserEmail = (String) request.getAttribute("loginUserEmail");

                // Decides whether user placeholders in the criteria become numeric user ids (new
                // or migrated forms) or user names.
                boolean isNewForm = FormUtil.isNewForm(viewID, true) || FormUtil.isMigratedForm(viewID, true);

                if (isNewReportQuery)
                {
                    criteria = replaceCriteria(criteria, ZCAccountUsers.getInstance(), loginUserEmail, isNewForm);
                    Long criteriaExpId = BusinessUtil.isNewPopulation() ? viewobj.getBaseCriteriaFileID() : viewobj.getCriteriaExpressionId();
                    newCri = CommonUtil.getFinalCriteriaForApi(viewobj, criteria);
                    // Falls back to a criteria on the form table's record link id column with
                    // value 0. This keeps newCri non-null on this path, so the null check below
                    // can only trigger on the parser path.
                    if (newCri == null)
                    {
                        newCri = new Criteria(new Column(fm.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), new Long("0"), 0);
                    }

                }
                else
                {
                    criteria = replaceCriteria(criteria, ZCAccountUsers.getInstance(), loginUserEmail, isNewForm);
                    newCri = ApiUtil.parseAndGetCriteriaObject(sharedBy, fdobj, criteria, statusDesc, buff, "json", fm);
                }
                // A null criteria from the parser is reported with code 2894 and the same message
                // used for an unknown view.
                if (newCri == null)
                {
                    errJson.put("error", errorJsonList);
                    errorJsonList.put("code", 2894);
                    errorJsonList.put("message", "Specified view name is not valid. Provide a correct one.");
                    errorJson.put("errorlist", errJson);
                    build.append(errorJson.toString());
                    pw.println(build);
                    return null;
                }
                // Set before getPKListForView runs, so both the key selection and the later data
                // fetch use the new criteria.
                viewQuery.setCriteria(newCri);
            }

            try
            {
                // errorlist is attached once here, so each error branch below only has to fill in
                // "error" with its code and message.
                errorJson.put("errorlist", errJson);
                // The logged-in user's id is used as owner only when no sharedBy attribute was
                // supplied.
                loginUser = baseContext.getLoginUserZuid();
                if (loginUser != null && sharedBy == null)
                {
                    sharedBy = loginUser;
                }
                if (sharedBy == null)
                {
                    errJson.put("error", errorJsonList);
                    errorJsonList.put("code", 2832);
                    errorJsonList.put("message", "[application owner] parameter is not available in the request");
                    build.append(errorJson.toString());
                    pw.println(build);
                    return null;
                }

                if (appLinkName == null)
                {
                    errJson.put("error", errorJsonList);
                    errorJsonList.put("code", 2833);
                    errorJsonList.put("message", "[application name] parameter is not available in the request");
                    build.append(errorJson.toString());
                    pw.println(build);
                    return null;
                }

                // Both values are non-null here because of the returns above. Any exception from
                // the lookup is reported the same way as a missing application (2892).
                if (sharedBy != null && appLinkName != null)
                {
                    try
                    {
                        ApiBean apiBean = ApiUtil.getApiBean();
                        if (!apiBean.isAppPresent(appLinkName))
                        {
                            errJson.put("error", errorJsonList);
                            errorJsonList.put("code", 2892);
                            errorJsonList.put("message", "Specified application name is not valid.Provide a correct one.");
                            build.append(errorJson.toString());
                            pw.println(build);
                            return null;
                        }
                    }
                    catch (Exception appNameExp)
                    {
                        errJson.put("error", errorJsonList);
                        errorJsonList.put("code", 2892);
                        errorJsonList.put("message", "Specified application name is not valid.Provide a correct one.");
                        build.append(errorJson.toString());
                        pw.println(build);
                        return null;
                    }
                }

                // The access result maps to error codes as follows: "noapplication" gives 2892,
                // "nopage" gives 2894 and "noaccess" gives 2898. Any other value lets the request
                // proceed.
                if ("noapplication".equals(access))
                {
                    errJson.put("error", errorJsonList);
                    errorJsonList.put("code", 2892);
                    errorJsonList.put("message", "Specified application name is not valid.Provide a correct one.");
                    build.append(errorJson.toString());
                    pw.println(build);
                    return null;
                }

                if ("nopage".equals(access))
                {
                    errJson.put("error", errorJsonList);
                    errorJsonList.put("code", 2894);
                    errorJsonList.put("message", "Specified view name is not valid. Provide a correct one.");
                    build.append(errorJson.toString());
                    pw.println(build);
                    return null;
                }

                if ("noaccess".equals(access))
                {
                    errJson.put("error", errorJsonList);
                    errorJsonList.put("code", 2898);
                    errorJsonList.put("message", "Permission Denied To View Record(s).");
                    build.append(errorJson.toString());
                    pw.println(build);
                    return null;
                }

                // Only the exact string "true" enables raw mode, in which the JSON is written with
                // no JavaScript wrapper.
                boolean raw = "true".equals(request.getParameter("raw"));
                String cb = request.getParameter("callback");
                String var = request.getParameter("variable");

                // Only plain JavaScript identifiers are written into the script wrapper
                if (cb != null && !cb.matches("[A-Za-z_$][A-Za-z0-9_$.]*"))
                {
                    cb = null;
                }
                if (var != null && !var.matches("[A-Za-z_$][A-Za-z0-9_$]*"))
                {
                    var = null;
                }

                // The opening wrapper is chosen with variable first, then callback, then a default
                // name. For example, variable=data writes "var data = " and later ";", while
                // callback=fn alone writes "fn(" and later ");".
                if (!raw)
                {
                    String responseStr = "";
                    if (var != null && !"".equals(var))
                    {
                        responseStr = "var " + var + " = ";
                    }
                    else if (cb != null && !"".equals(cb))
                    {
                        responseStr = cb + "(";
                    }
                    else
                    {
                        // The default variable name joins sharedByDisp and viewLinkID from the
                        // request attributes, for example "var zoho" + owner + "view" + id + " =
                        // ".
                        responseStr = "var zoho" + request.getAttribute("sharedByDisp") + "view" + request.getAttribute("viewLinkID") + " = ";
                    }
                    pw.print(responseStr);
                }

                // Number of primary keys fetched and rendered per call to getListJsonString.
                int div = 1000;
                // A null key list is treated as zero keys, so only the empty wrapper
                // {"FormName":[]} is written.
                List pkList = ViewManager.getPKListForView(viewQuery, range,baseTableName);
                int pkListsize = pkList != null ? pkList.size() : 0;
                // Same highest-bracket-only logging as for limit, applied here to the number of
                // keys actually returned.
                if (pkListsize > 10000)
                {
                    LOGGER.log(Level.SEVERE, "ShowJson.java - PK LIST SIZE greater than 10000 :::: {0}", new Object[]{Integer.valueOf(pkListsize)});
                }
                else if (pkListsize > 5000)
                {
                    LOGGER.log(Level.SEVERE, "ShowJson.java - PK LIST SIZE greater than 5000 :::: {0}", new Object[]{Integer.valueOf(pkListsize)});
                }
                else if (pkListsize > 1000)
                {
                    LOGGER.log(Level.SEVERE, "ShowJson.java - PK LIST SIZE greater than 1000 :::: {0}", new Object[]{Integer.valueOf(pkListsize)});
                }
                else if (pkListsize > 500)
                {
                    LOGGER.log(Level.SEVERE, "ShowJson.java - PK LIST SIZE greater than 500 :::: {0}", new Object[]{Integer.valueOf(pkListsize)});
                }
                else if (pkListsize > 200)
                {
                    LOGGER.log(Level.SEVERE, "ShowJson.java - PK LIST SIZE greater than 200 :::: {0}", new Object[]{Integer.valueOf(pkListsize)});
                }

                List pkListCopy = new ArrayList();

                // The array is keyed by the view's form name. Each chunk string has no outer
                // brackets, so chunks join into this single array.
                pw.print("{\"" + viewFormName + "\":[");

                // Records are fetched and written in chunks of div primary keys
                for (int ii = 0; ii < pkListsize; ii++)
                {
                    pkListCopy.add(pkList.get(ii));

                    // Example with 2500 keys: chunks are written at ii=999 and ii=1999, each
                    // followed by a comma because keys remain, and the last 500 are written after
                    // the loop. With exactly 2000 keys, no comma follows the second chunk and
                    // nothing remains.
                    if ((ii + 1) % div == 0)
                    {
                        String jsonString = getListJsonString(sharedByDisp, appLinkName, viewName, sharedBy, isNewReportQuery, viewQuery, viewDetailsDO, relationTableList, viewMetaData, refCompList, viewID, baseTableName, pkListCopy, dateFormat, timeZone, request, viewCompPropsList, privateLinkName, mergeCompHashMap, orderByList);
                        pw.print(jsonString);
                        if (ii < (pkListsize - 1))
                        {
                            pw.print(",");
                        }
                        // The same list is reused for the next chunk, so it is cleared only after
                        // its JSON has been written.
                        pkListCopy.clear();
                    }
                }

                // Writes the final partial chunk; with fewer than 1000 keys this is the only
                // chunk.
                if (pkListCopy.size() > 0)
                {
                    String jsonString = getListJsonString(sharedByDisp, appLinkName, viewName, sharedBy, isNewReportQuery, viewQuery, viewDetailsDO, relationTableList, viewMetaData, refCompList, viewID, baseTableName, pkListCopy, dateFormat, timeZone, request, viewCompPropsList, privateLinkName, mergeCompHashMap, orderByList);
                    pw.print(jsonString);
                }
                pw.print("]}");

                // Closes whatever the opening wrapper started. The callback form gets ");" and the
                // variable and default forms get ";".
                if (!raw)
                {
                    if (cb != null && !"".equals(cb))
                    {
                        pw.print(");");
                    }
                    else
                    {
                        pw.print(";");
                    }
                }

                // With feature 304 disabled, raw responses are marked application/json; otherwise
                // the text/javascript type set earlier stays.
                if(raw && !FeatureUtil.isFeatureEnabled(304)) {
                	response.setContentType("application/json");
                }

            }
            catch (Exception e)
            {
                // Any failure during validation, key lookup or rendering is reported as code 2905
                // after logging. Output already written stays in the response ahead of the error
                // object.
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                try
                {
                    errJson.put("error", errorJsonList);
                    errorJsonList.put("code", 2905);
                    errorJsonList.put("message", "Error occurred while fetching data. Your data is safe. ");
                    build.append(errorJson.toString());
                    pw.println(build);
                    return null;
                }
                catch (Exception oo)
                {
                    build.append("// Error occurred while fetching data. Your data is safe.");
                    return null;
                }
            }

            // By this point build is empty, because every branch that appends to it returns first.
            // Both branches print it through the same response writer.
            if ("true".equals(request.getParameter("attach")))
            {
                pw.print(build.toString());
                return null;
            }			
            PrintWriter out = response.getWriter();
            out.print(build.toString());
            return null;
        }
        catch (Exception excp)
        {
            // Logs only, so the client receives whatever was already written, possibly nothing.
            LOGGER.log(Level.SEVERE, excp.getMessage(), excp);
        }
        return null;
    }

    /**
     * Fetches full row data for one chunk of primary keys through ViewManager and turns each row
     * into a JSON object keyed by field name. The objects are returned comma-joined without the
     * surrounding brackets, so execute can place several chunks in one array.
     */
    private String getListJsonString(String sharedByDisp, String appLinkName, String viewName, String sharedBy, boolean isNewReportQuery, SelectQuery viewQuery, DataObject viewDetailsDO, Hashtable relationTableList, List viewMetaData, List refCompList, Long viewID, String baseTableName, List<Long> pkListCopy, String dateFormat, String timeZone, HttpServletRequest request, List viewCompPropsList, String privateLinkName, HashMap mergeCompHashMap, List orderByList) throws DataAccessException, Exception
    {
        Hashtable viewDataVals = ViewManager.getActualDataForView(viewQuery, viewDetailsDO, relationTableList, viewMetaData, refCompList, viewID, baseTableName, pkListCopy, dateFormat, timeZone, request, viewCompPropsList, false, -1, -1, privateLinkName, true, mergeCompHashMap, true, orderByList, new HashMap());
        // Entry 0 is skipped by the loop below. Each later entry is one record's value list, whose
        // element 0 is the record ID.
        List masterList = (List) viewDataVals.get("masterList");

        // Boolean.parseBoolean is true only for "true", ignoring case. An absent parameter leaves
        // upload fields in the older URL form.
        boolean formatUploadFields = Boolean.parseBoolean(request.getParameter("formatUploadFields"));

        JSONArray viewArray = new JSONArray();

        for (int i = 1; i < masterList.size(); i++)
        {
            JSONObject viewJsonList = new JSONObject();
            // The object is added to the array before it is filled, which works because org.json
            // keeps the reference.
            viewArray.put(viewJsonList);
            List rowList = (List) masterList.get(i);
            if (rowList.size() > 0)
            {
                viewJsonList.put("ID", rowList.get(0));
            }

            // Index into rowList, starting after the ID. It advances once per visible column and
            // once more for type 25; hidden, ungrouped columns advance it only on the older query
            // path. Example with columns A visible, B hidden, C visible: the new path reads A at 1
            // and C at 2, while the older path reads A at 1, skips 2 and reads C at 3.
            int valueCount = 1;
            for (int compPropsCount = 0; compPropsCount < viewCompPropsList.size(); compPropsCount++)
            {
                HashMap compPropsMap = (HashMap) viewCompPropsList.get(compPropsCount);
                boolean isMergeColumn = compPropsMap.get("IS_TO_BE_MERGED") != null ? (Boolean) compPropsMap.get("IS_TO_BE_MERGED") : false;

                // Type-2 and merged columns are skipped without moving valueCount, so no row value
                // is read for them.
                if (((Integer) compPropsMap.get("VIEW_COMP_TYPE")) != 2 && !isMergeColumn)
                {
                    if ((((Boolean) compPropsMap.get("IS_HIDDEN")) && !((Boolean) compPropsMap.get("IS_GROUPED"))))
                    {
                        if (!isNewReportQuery)
                        {
                            valueCount++;
                        }
                    }
                    else
                    {
                        // The JSON key is the DELUGE_NAME when both it and
                        // MAPPING_SELECT_COMPONENT_ID are present; otherwise LABEL_NAME is used.
                        String labelName = compPropsMap.get("MAPPING_SELECT_COMPONENT_ID") != null && compPropsMap.get("DELUGE_NAME") != null ? (String) compPropsMap.get("DELUGE_NAME") : (String) compPropsMap.get("LABEL_NAME");

                        Integer type = (Integer) compPropsMap.get("COMPONENT_TYPE");

                        boolean isSubFormComp = compPropsMap.get("ISFORMCOMPSUBFORM") != null ? (Boolean) compPropsMap.get("ISFORMCOMPSUBFORM") : false;

                        Integer mappingSelCompType = compPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE") != null ? (Integer) compPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE") : -1;

                        // Subform components, and lookups whose mapped component is type 13, are
                        // all handled as type 13, so their value is written as its toString text.
                        if ((isSubFormComp || (mappingSelCompType == 13)))
                        {
                            type = 13;
                        }

                        Object val = rowList.get(valueCount);

                        // A type-25 column takes two slots in rowList. The first slot's value is
                        // used, and the extra increment here skips the second.
                        if (type == 25)
                        {
                            valueCount++;
                        }

                        // For types 18, 137 and 138, the field metadata is always labelled
                        // fieldType 18. With formatUploadFields set, the utility builds the output
                        // value; without it, only type 18 is rewritten into a URL, and 137 and 138
                        // keep the stored path.
                        if ((type == 18) || (type == 137) || (type == 138))
                        {
                            String path = (String) val;
                            JSONObject fieldMeta = new JSONObject();
                            fieldMeta.put("value", path);
                            fieldMeta.put("scopeName", sharedByDisp);
                            fieldMeta.put("recordID", rowList.get(0));
                            fieldMeta.put("appLinkName", appLinkName);
                            fieldMeta.put("fieldLinkName", labelName);
                            fieldMeta.put("componentLinkName", viewName);
                            fieldMeta.put("privateLink", privateLinkName);
                            fieldMeta.put("scheme", request.getScheme());
                            fieldMeta.put("serverName", request.getServerName());
                            fieldMeta.put("fieldType", 18);
                            if(formatUploadFields){
                                path = ZohoCreatorUtil.formatOldAPIUploadField(fieldMeta);
                            }
                            else if (type == 18)
                            {
                                if (privateLinkName != null && !"".equals(privateLinkName))
                                {
                                    // With a private link, the URL follows
                                    // server/owner/app/view/recordID/field/download/path with the
                                    // link appended. Otherwise the configured files location is
                                    // used with filepath and sharedBy query parameters.
                                    path = "http://" + request.getServerName() + "/" + sharedByDisp + "/" + appLinkName + "/" + viewName + "/" + rowList.get(0) + "/" + labelName + "/download/" + path + "&privatelink=" + privateLinkName;
                                }
                                else
                                {
                                    path = "http://" + request.getServerName() + PersistenceInitializer.getConfigurationValue("ZohoCreatorFilesLocation") + "?filepath=/" + path + "&sharedBy=" + sharedBy;
                                }
                            }
                            viewJsonList.put(labelName, path);
                        }
                        else if (type == 6)
                        {
                            // The raw value is written first and replaced by a formatted string
                            // only when it is non-blank. A NUMBER_FORMAT of 0 formats by the
                            // request locale; any other value formats with the currency symbol.
                            // NUMBER_FORMAT must be present, since it is unboxed to int.
                            int currencyFormat = (Integer) compPropsMap.get("NUMBER_FORMAT");
                            viewJsonList.put(labelName, val);
                            if (val != null && val.toString().trim().length() > 0)
                            {
                                String dispVal = "";
                                if (currencyFormat != 0)
                                {
                                    dispVal = ZohoCreatorUtil.getFormattedCurrencyWithSymbol(val.toString(), currencyFormat, compPropsMap.get("CURRENCY_TYPE").toString(), (Integer) compPropsMap.get("DECIMAL_LENGTH"));
                                }
                                else
                                {
                                    dispVal = AppCreatorUtil.currencyFormatByLocale(request.getLocale(), val.toString(), (Integer) compPropsMap.get("DECIMAL_LENGTH"), compPropsMap.get("CURRENCY_TYPE").toString());
                                }
                                viewJsonList.put(labelName, dispVal);
                            }
                        }
                        else if (type == 13)
                        {
                            viewJsonList.put(labelName, val.toString());
                        }
                        else
                        {
                            viewJsonList.put(labelName, val);
                        }
                        valueCount++;
                    }
                }
            }
        }

        // The last "]" is removed before the first "[", so the first bracket's index is still
        // valid. Example: [{"ID":1},{"ID":2}] becomes {"ID":1},{"ID":2}, and [] becomes an empty
        // string.
        String jsonString = viewArray.toString();

        // Strip the outer array brackets so chunks can be joined into one array
        int lbr = jsonString.lastIndexOf("]");
        int fbr = jsonString.indexOf("[");

        return (new StringBuilder(jsonString).replace(lbr, lbr + 1, "").replace(fbr, fbr + 1, "").toString());
    }

    /**
     * Replaces the admin-user and login-user placeholders in the criteria text with quoted values.
     * Each userid-suffixed token is replaced before its shorter prefix token, so the shorter
     * replacement cannot break the longer one. On any exception the criteria is returned with the
     * replacements made so far.
     */
    private static String replaceCriteria(String criteria, ZCAccountUsers zcAccountUsers, String loginUserEmail, boolean isNewForm)
    {
        try
        {

            if (criteria.contains("zoho.adminuserid") || criteria.contains("zoho.adminuser"))
            {
                // The super admin's email replaces the admin userid token. The shorter admin token
                // becomes that admin's user id for new forms, or the user's name for older ones.
                String emailID = zcAccountUsers.getSuperAdminEmail();
                if (criteria.contains("zoho.adminuserid"))
                {
                    criteria = criteria.replaceAll("zoho.adminuserid", "\"" + emailID + "\"");
                }

                if (criteria.contains("zoho.adminuser"))
                {
                    Long userId = zcAccountUsers.getUserIdFromEmailid(emailID);
                    String userVal = isNewForm ? userId.toString() : zcAccountUsers.getUserName(userId);
                    criteria = criteria.replaceAll("zoho.adminuser", "\"" + userVal + "\"");
                }
            }

            if (criteria.contains("zoho.loginuserid") || criteria.contains("zoho.loginuser"))
            {
                // The login user's email replaces the login userid token. The shorter token
                // becomes the user id for new forms, or the user name for older ones; for example,
                // a new form gets "42" in quotes.
                if (criteria.contains("zoho.loginuserid"))
                {
                    criteria = criteria.replaceAll("zoho.loginuserid", "\"" + loginUserEmail + "\"");
                }

                if (criteria.contains("zoho.loginuser"))
                {
                    Long userId = zcAccountUsers.getUserIdFromEmailid(loginUserEmail);

                    String userVal = isNewForm ? userId.toString() : zcAccountUsers.getUserName(userId);
                    criteria = criteria.replaceAll("zoho.loginuser", "\"" + userVal + "\"");
                }
            }

        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return criteria;
    }

}
