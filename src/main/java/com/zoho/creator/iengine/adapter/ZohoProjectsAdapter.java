/*
 * Serves read requests for one Zoho Projects module, chosen by the module API link name the query
 * carries. getRecords, searchRecords and getRecordsForIds each build a string parameter map and
 * call the integrator: fetchProjects for "projects", fetchModuleRecords for any other module. Each
 * then passes the result to getFormatterResponse, which rewrites the response data in place into a
 * JSON array of rows keyed by field label, converting date values through fieldValueTransformation
 * on the way. The static getPortals and getProjects call their endpoints directly and reduce each
 * entry to an id and a name.
 */
package com.zoho.creator.iengine.adapter;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZohoProjectsIntegrator;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.resource.ZohoProjectsAPI;
import com.zoho.creator.iengine.util.AdapterUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZohoProjectsAdapter implements ModuleManager {
    
    /**
     * Each module name is compared with moduleApiLinkName to pick the fetch call and the id-filter
     * parameter; "issues" is the key under which bug search results arrive.
     */
    private static final String PROJECTS_MODULE = "projects";
    private static final String MILESTONES_MODULE = "milestones";
    private static final String BUGS_MODULE = "bugs";
    private static final String TASKS_MODULE = "tasks";
    private static final String ISSUES_MODULE = "issues";
    
    /**
     * These two formats are passed to AdapterUtil.convertDateStrToFormat when a date field is
     * formatted for a row.
     */
    private static final String ZOHO_PROJECTS_DATE_FORMAT = "MM-dd-yyyy";
    private static final String ZOHO_PROJECTS_DATE_GET_FORMAT = "yyyy-MM-dd";
    /**
     * criteriaMetaForFieldType reports this operator for every field type.
     */
    private static final String CONTAINS = "CONTAINS";

    private static Logger logger = Logger.getLogger(ZohoProjectsAdapter.class.getName());

    private ServiceModuleQuery moduleQuery;
    private String moduleApiLinkName;

    /**
     * Handed to ZohoProjectsIntegrator.getInstance on every fetch.
     */
    private JSONObject configParams;
    private ZCDataSource datasource; 
    
    /**
     * Caches the datasource and the module link name from the query, so every fetch and formatting
     * step reads the same module.
     */
    public ZohoProjectsAdapter(ServiceModuleQuery moduleQuery) {
        this.moduleQuery = moduleQuery;
        this.datasource = this.moduleQuery.getDatasource();
        moduleApiLinkName = this.moduleQuery.getModuleApiLinkName();
    }

    /**
     * Writes are not carried out here; callers receive null rather than a response object.
     */
    @Override
    public IntegResponseInfo addRecord(JSONObject paramObj) throws Exception {
        return null;
    }

    @Override
    public IntegResponseInfo updateRecord(JSONObject paramObj) throws Exception {
        return null;
    }

    /**
     * Paging example: a start index of 1 with 20 objects sends index "1" and range "21", because
     * range is the start plus the count.
     */
    @Override
    public IntegResponseInfo getRecords() throws Exception {
        IntegResponseInfo responseInfo = new IntegResponseInfo();
        try {
            List<String> reqApiLinkNames = moduleQuery.getApiLinkNames();

            // Appends the identifier field so that each formatted row carries the record id next
            // to the requested fields.
            reqApiLinkNames.add(datasource.getIdentifierField().getApiLinkName());

            Map<String, String> params = new HashMap<>();
            params.put("index", moduleQuery.getRange().getStartIndex()+"");
            params.put("range", (moduleQuery.getRange().getStartIndex()+moduleQuery.getRange().getNumOfObjects())+"");

            ZohoProjectsIntegrator projectsIntegrator = ZohoProjectsIntegrator.getInstance(moduleQuery,configParams);

            if(PROJECTS_MODULE.equals(moduleApiLinkName)) {
                responseInfo = projectsIntegrator.fetchProjects(params);
            } else {
                responseInfo = projectsIntegrator.fetchModuleRecords(params);
            }

            // The formatter replaces the data of responseInfo in place, so the same object is
            // returned.
            getFormatterResponse(responseInfo, reqApiLinkNames);
        } catch(Exception e) {
            // If the integrator returned null before the failure, a fresh object takes its place;
            // only the message is set, and any status already on the object is kept.
            responseInfo = responseInfo != null ? responseInfo : new IntegResponseInfo();
            responseInfo.setMessage("Failed to fetch records");
            logger.log(Level.SEVERE, "ZOHO PROJECTS GET RECORDS FAILED  ::: ",e);
        }
        return responseInfo;
    }

    /**
     * Builds one output row per returned record, with one entry for each required API link name.
     * The identifier is keyed by its API name and every other field by its label.
     */
    private void getFormatterResponse(IntegResponseInfo responseInfo, List<String> requiredApiLinkNames) throws JSONException, Exception {
        // A bugs search returns its rows under "issues", with "issue_"-prefixed keys for the identifier and title
        boolean isBugsSearchAction = moduleQuery.getCriteria() != null ? !moduleQuery.getCriteria().getValue().isEmpty() && BUGS_MODULE.equals(moduleApiLinkName) : false;
        // Example: an identifier named "id" becomes "issue_id" during a bugs search, matching the
        // key those rows use.
        String primaryId = datasource.getIdentifierField().getApiLinkName();
        primaryId = isBugsSearchAction ? "issue_"+primaryId : primaryId;

        JSONArray recordsForReport = new JSONArray();

        // The data is parsed before the status is checked, so it must be JSON object text even on
        // failure; otherwise the JSONException reaches the caller's catch.
        JSONObject response = new JSONObject(responseInfo.getData());

        // On failure the data is left unchanged and the message comes from the error-message key
        // of the log info.
        if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.FAILURE) {
            responseInfo.setMessage(responseInfo.getLogInfo().optString(APIConstants.Common.ERROR_MSG.getKey()));
            logger.log(Level.SEVERE,"ZOHO PROJECTS GET RECORDS FAILED  :::  {0}  :::  "
                                    ,new Object[]{responseInfo.getLogInfo()} );
        } else if(response.length() == 0) {
            // An empty object counts as success and leaves the data as "{}".
            responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
        } else {
            // A missing module key gives an empty array, so the data becomes "[]".
            JSONArray rowArr = response.has(moduleApiLinkName) ? response.optJSONArray(moduleApiLinkName) : new JSONArray();

            if(isBugsSearchAction) {
                rowArr = response.has(ISSUES_MODULE) ? response.optJSONArray(ISSUES_MODULE) : new JSONArray();
            }

            for(int i = 0; i < rowArr.length(); i++) {
                JSONObject recordObj = rowArr.optJSONObject(i);

                JSONObject recForReport = new JSONObject();

                for(String apiLinkName : requiredApiLinkNames) {
                    String fieldLabelName = primaryId.equals(apiLinkName) ? primaryId : moduleQuery.getLabelNameForApiLinkName(apiLinkName);
                    String value = recordObj.optString(apiLinkName);

                    // Bug search rows may hold the title only under "issue_title", so that key is
                    // read when "title" is empty.
                    if ( isBugsSearchAction && value.isEmpty() && "title".equals(apiLinkName)) {
                        value = recordObj.optString("issue_"+apiLinkName);
                    }
                    recForReport.put(fieldLabelName,value);

                    // The label is passed because fieldValueTransformation, with forward mapping
                    // off, maps the label back to its API name; identifiers and empty values are
                    // never transformed.
                    if(moduleQuery.isValueTransformationNeeded() && !primaryId.equals(apiLinkName) && !value.isEmpty()) {
                        fieldValueTransformation(fieldLabelName, recForReport, false);
                    }
                }
                recordsForReport.put(recForReport);
            }
            responseInfo.setData(recordsForReport.toString());
        }
    }

    /**
     * Same flow as getRecords, with a search term added to the parameters.
     */
    @Override
    public IntegResponseInfo searchRecords() throws Exception {
        IntegResponseInfo responseInfo = new IntegResponseInfo();
        try {
            List<String> reqApiLinkNames = moduleQuery.getApiLinkNames();

            reqApiLinkNames.add(datasource.getIdentifierField().getApiLinkName());

            // Only the first non-empty search value is used

            JSONArray searchValues = moduleQuery.getSearchValues();

            Map<String, String> params = new HashMap<>();

            // Example: values [{"value":""},{"value":"login"}] send search_term "login". When
            // every value is empty, no search_term is sent.
            for(int i = 0; i < searchValues.length(); i++) {
                JSONObject dispFieldMeta = searchValues.getJSONObject(i);

                String searchValue = dispFieldMeta.optString("value");

                if(!searchValue.isEmpty()) {
                    params.put("search_term", searchValue);
                    break;
                }
            }
            
            params.put("index", moduleQuery.getRange().getStartIndex()+"");
            params.put("range", (moduleQuery.getRange().getStartIndex()+moduleQuery.getRange().getNumOfObjects())+"");

            ZohoProjectsIntegrator projectsIntegrator = ZohoProjectsIntegrator.getInstance(moduleQuery,configParams);

            if(PROJECTS_MODULE.equals(moduleApiLinkName)) {
                responseInfo = projectsIntegrator.fetchProjects(params);
            } else {
                responseInfo = projectsIntegrator.fetchModuleRecords(params);
            }

            getFormatterResponse(responseInfo, reqApiLinkNames);

            // Returns the same object that the line after the catch would return.
            return responseInfo;
        } catch(Exception e) {
            responseInfo = responseInfo != null ? responseInfo : new IntegResponseInfo();
            responseInfo.setMessage("Failed to fetch records");
            logger.log(Level.SEVERE,"ZOHO PROJECTS GET RECORDS FAILED  ::: ",e);
        }
        return responseInfo;
    }

    /**
     * Fetches specific records by id; no index or range parameters are sent, only the module's id
     * filter.
     */
    @Override
    public IntegResponseInfo getRecordsForIds() throws Exception {
        IntegResponseInfo responseInfo = new IntegResponseInfo();
        try {
            List<String> reqApiLinkNames = moduleQuery.getApiLinkNames();

            reqApiLinkNames.add(datasource.getIdentifierField().getApiLinkName());
            Map<String, String> params = populateIdsListParams();

            ZohoProjectsIntegrator projectsIntegrator = ZohoProjectsIntegrator.getInstance(moduleQuery,configParams);

            if(PROJECTS_MODULE.equals(moduleApiLinkName)) {
                responseInfo = projectsIntegrator.fetchProjects(params);
            } else {
                responseInfo = projectsIntegrator.fetchModuleRecords(params);
            }

            getFormatterResponse(responseInfo, reqApiLinkNames);
        } catch(Exception e) {
            responseInfo = responseInfo != null ? responseInfo : new IntegResponseInfo();
            responseInfo.setMessage("Failed to fetch records");
            logger.log(Level.SEVERE,"ZOHO PROJECTS GET RECORDS FOR IDS FAILED  :::  ",e);
        }
        return responseInfo;
    }

    /**
     * Turns the query's record ids into the module's filter parameter. Example with ids "1" and
     * "2": projects gives json_string {"filter":{"project_ids":["1","2"]}}, milestones gives
     * milestoneids ["1","2"], bugs gives bugids ["1","2"], and tasks gives tasks_ids "1","2". Any
     * other module gives an empty map.
     */
    private Map<String, String> populateIdsListParams() throws Exception{
        JSONArray idArray = new JSONArray(); 
        String moduleName = this.moduleApiLinkName;
        Map<String, String> map = new HashMap<>();

        for(String id : moduleQuery.getRecordIds()) {
            idArray.put(id);
        }

        if(PROJECTS_MODULE.equals(moduleName)) {
            JSONObject projectIds = new JSONObject();
            projectIds.put("project_ids",idArray);

            JSONObject ids = new JSONObject();
            ids.put("filter",projectIds);

            map.put("json_string", ids.toString());
        } else if(MILESTONES_MODULE.equals(moduleName)) {
            map.put("milestoneids", idArray.toString());
        } else if(BUGS_MODULE.equals(moduleName)) {
            map.put("bugids", idArray.toString());
        } else if(TASKS_MODULE.equals(moduleName)) {
            // The array text keeps the quotes around each id; only the outer brackets are removed.
            String idString = idArray.toString();
            // strip the enclosing brackets
            map.put("tasks_ids", idString.substring(1,idString.length() - 1));
        }
        return map;
    }

    @Override
    public IntegResponseInfo getRecordsForReport() throws Exception {
        return null;
    }

    @Override
    public IntegResponseInfo getRecordForEdit() throws Exception {
        return null;
    }

    /**
     * The field type is ignored; every field is searched with the same operator.
     */
    @Override
    public JSONObject criteriaMetaForFieldType(int fieldType) throws JSONException {
        JSONObject criteriaMeta = new JSONObject();
        criteriaMeta.put(APIConstants.Common.CRITERIA_OPERATOR.getKey(), CONTAINS);
        return criteriaMeta;
    }

    /**
     * With forward mapping off, linkName is a label that is converted to its API name; the field
     * type comes from the datasource when one is set, otherwise from AdapterUtil. With forward
     * mapping on, the lookups still run but the value is left unchanged.
     */
    public void fieldValueTransformation(String linkName,JSONObject paramObj, boolean isForwardMapping) throws Exception {
        // Rejected before any lookup, so a null or empty key fails with a JSONException instead of
        // at the datasource.
        if(linkName == null || linkName.isEmpty()) {
            throw new JSONException("Field Identifier is Empty / Null :  "+linkName);
        }

        String apiLinkName = isForwardMapping ? linkName : moduleQuery.getApiLinkNameForLabelName(linkName);
        int fieldType = datasource != null ? datasource.getFieldForApiLinkName(apiLinkName).getFieldType().intValue() : AdapterUtil.getFieldType(moduleQuery,apiLinkName);

        // org.json get throws when the key is absent, so the caller must have put the field into
        // paramObj first.
        String valToParse = paramObj.get(linkName).toString();

        if(!isForwardMapping) {
            switch(fieldType) {
                // date field
                case 10:
                    String projectsFormattedDateStr = AdapterUtil.convertDateStrToFormat(valToParse, ZOHO_PROJECTS_DATE_FORMAT, ZOHO_PROJECTS_DATE_GET_FORMAT);
                    paramObj.put(linkName,projectsFormattedDateStr);
                break;

                default:
                break;
            }
        }
    }
    
    /**
     * Lists the portals visible to a connection, authenticating with the connection's header map.
     * A 200 response holding "portals" yields status "success" with entries of id, portalName and
     * companyName. A 200 response without that key returns an empty object. Any exception is
     * logged, and whatever was built so far is returned.
     */
    public static JSONObject getPortals(ZCConnection systemConnection) {
        JSONObject responseObj = new JSONObject();
        try {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("scope", "projectsapi");

            HttpClientFactory requestObj = HttpClientFactory.getInstance(ZohoProjectsAPI.FETCH_ALL_PORTALS.get(),ZohoProjectsAPI.FETCH_ALL_PORTALS.getMethod(), parameters);
            requestObj.setHeaders(systemConnection.getAuthInfo().getHeaderMap());

            HttpClientResponse response = requestObj.execute();

            if (response.getStatusCode() == 200) {
                JSONObject responseJSON = new JSONObject(response.getResponse());
                if(responseJSON.has("portals")) {
                    
                    JSONArray portalsResponseArray = responseJSON.optJSONArray("portals");

                    JSONArray portals = new JSONArray();
                    for(int i = 0; i < portalsResponseArray.length(); i++) {
                        JSONObject portal = portalsResponseArray.optJSONObject(i);

                        String portalName = portal.optString("name");
                        String id = portal.optString("id");
                        // The company name is read from the nested "settings" object of each
                        // portal.
                        String companyName = portal.optJSONObject("settings").optString("company_name");

                        portal = new JSONObject();
                        portal.put("id", id);
                        portal.put("portalName", portalName);
                        portal.put("companyName", companyName);

                        portals.put(portal);
                    }

                    responseObj.put("status","success");
                    responseObj.put("portals", portals);
                }
            } else if(response.getStatusCode() == 204) {
                responseObj.put("status", "error");
                responseObj.put("message", "No Portals found");
            } else {
                // For other codes, the message is taken from the "error" object in the body, or
                // left as an empty string when that object is absent.
                JSONObject responseJson = new JSONObject(response.getResponseText()).optJSONObject("error");
                responseObj.put("status", "error");
                responseObj.put("message", responseJson != null ?  responseJson.optString("message") : "");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE,"EXCEPTION WHILE FETCHING PORTALS FOR ZOHO PROJECTS ",e);
        }
		return responseObj;
    }

    /**
     * Lists the projects of one portal. The portal id is placed into the endpoint, and the
     * connection's auth key is sent as the authtoken parameter instead of as headers. The status
     * handling follows getPortals, with entries of id and projectName.
     */
    public static JSONObject getProjects(ZCConnection connectionInfo, String portalId) {
        JSONObject responseObj = new JSONObject();
        try {
            Map<String, String> parameters = new HashMap<>();

            parameters.put("authtoken", connectionInfo.getAuthKey());
            parameters.put("scope", "projectsapi");

            HttpClientFactory requestObj = HttpClientFactory.getInstance(ZohoProjectsAPI.FETCH_ALL_PROJECTS.get(portalId),ZohoProjectsAPI.FETCH_ALL_PROJECTS.getMethod(), parameters);

            HttpClientResponse response = requestObj.execute();

            if (response.getStatusCode() == 200) {
                JSONObject responseJSON = new JSONObject(response.getResponse());
                if(responseJSON.has("projects")) {
                    
                    JSONArray projectsResponseArray = responseJSON.optJSONArray("projects");

                    JSONArray projects = new JSONArray();
                    for(int i = 0; i < projectsResponseArray.length(); i++) {
                        JSONObject project = projectsResponseArray.optJSONObject(i);

                        // Each project's "name" is stored under projectName.
                        String portalName = project.optString("name");
                        String id = project.optString("id");

                        project = new JSONObject();
                        project.put("id", id);
                        project.put("projectName", portalName);

                        projects.put(project);
                    }

                    responseObj.put("status","success");
                    responseObj.put("projects", projects);
                }
            } else if(response.getStatusCode() == 204) {
                responseObj.put("status", "error");
                responseObj.put("message", "No Projects found");
            } else {
                JSONObject responseJson = new JSONObject(response.getResponseText()).optJSONObject("error");
                responseObj.put("status", "error");
                responseObj.put("message", responseJson != null ?  responseJson.optString("message") : "");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE,"EXCEPTION WHILE FETCHING PORTALS FOR ZOHO PROJECTS ",e);
        }
		return responseObj;
    }

}
