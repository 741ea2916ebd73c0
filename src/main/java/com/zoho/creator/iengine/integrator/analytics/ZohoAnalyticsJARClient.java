/*
 * Adapts the analytics client interface onto two transports. Most table, row, column, database and
 * report calls are handed to one IntegrationAPIClient, which process() builds from the live report
 * connection's auth key and admin ZUID. Workspace and organization calls go through the REST
 * integrator base with connectAndExecute instead. process() must run first, because the client
 * field stays null until then. Some methods change the shared client's read timeout, server URL or
 * retry flags, and those changes stay in place for later calls on the same instance until
 * process() builds a new client.
 */
package com.zoho.creator.iengine.integrator.analytics;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.zoho.client.report.IntegrationAPIClient;
import com.adventnet.zoho.client.report.ParseException;
import com.adventnet.zoho.client.report.ServerException;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.analytics.ReportsConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.IntegratorResource;
import com.zoho.creator.iengine.resource.analytics.DatabaseAPI;
import com.zoho.creator.iengine.resource.analytics.ZohoAnalyticsOrgAPI;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The enum bound on R lets the DatabaseAPI and ZohoAnalyticsOrgAPI constants be cast to R when
 * they are passed to connectAndExecute; those casts are unchecked.
 */
public class ZohoAnalyticsJARClient <R extends Enum<R> & IntegratorResource> extends ZCRESTIntegrator<R>  implements ZohoAnalyticsClient {
	/**
	 * Client service and properties are resolved once per instance and supply the server hosts,
	 * the request scheme and the feature flag checks.
	 */
	private IEClientServiceInterface clientService = IEClientFactory.getInstance();
	private IEClientProperties clientProperty = clientService.getClientProperties();
       
	/**
	 * Stays null until process() assigns it, so every delegating method depends on process()
	 * having run on this instance.
	 */
	private IntegrationAPIClient integAPIClient = null;
	private static final String ENCRYPTIONKEY = "com.zoho.creator.reports.integ";
	private static final String ISC_SCOPE = "zrintegscope";
	/**
	 * A full HTTPS service URL, used as the client's default server and as the base of the editor
	 * URL.
	 */
	private final String zohoReportsURL = clientProperty.getHttpsServiceUrl("reportsUrl");
	/**
	 * A bare qualified domain name with no scheme; getEmbedURL and getEditorURL put the current
	 * request's scheme in front of it.
	 */
	private final String zohoReportsEmbedURL = clientProperty.getQualifiedDomainName("integration.db.embed.server");

	/**
	 * Feature id passed to isFeatureEnabled in updateTable to decide whether the upload logging
	 * and retry flags are turned on.
	 */
	private static final int ZOHOANALYTICS_RESYNC = 76;
	
	 

    /**
     * Each call builds a new client, replacing the old one and dropping any timeout, URL or retry
     * setting that later methods had put on it. The read timeout starts at 60000 ms, which
     * copyDatabase later raises to 120000.
     */
    @Override
    public void process() throws Exception {
		ZCConnection zcConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
		String iscTicket = zcConnection.getAuthKey();
        // optString gives an empty string rather than null when the auth details have no admin
        // ZUID.
        String zuid = zcConnection.getAuthDetails().optString("adminUserZUID");
        integAPIClient = new  IntegrationAPIClient(iscTicket,ISC_SCOPE,zuid);
        integAPIClient.setEncryptionKey(ENCRYPTIONKEY);
        integAPIClient.setReadTimeout(60000);
        integAPIClient.setReportServerURL(zohoReportsURL);

    }

    @Override
    public  Long createTable(Long zrDbID, String zrTableName, HashMap dataTypeMapping, HashMap importConfig, File inputData) throws Exception 
    { 
   	  return integAPIClient.createTable(zrDbID, zrTableName, dataTypeMapping, importConfig, inputData);  
    }

    /**
     * The database id is not forwarded; the client finds the table or view by its object id alone,
     * as most row and column methods here also do.
     */
    @Override
    public void renameTblorView(Long zrDbID, Long zrObjetID, String zrObjetNewName) throws IOException, ParseException, ServerException,Exception   {
       integAPIClient.renameTblorView(zrObjetID, zrObjetNewName);
    }

    @Override
    public void deleteTblorView(Long zrDbID, Long zrObjetID) throws IOException, ParseException, ServerException {
        // No delete options are supported, so a null config is always passed.
        Map<String, Long> config=null;
        integAPIClient.deleteTblorView(zrObjetID,config);
    }
    
       /**
        * Parses the XML view list with XPath. Each /RESPONSE/ZVIEW element becomes a JSON object
        * holding six of its attributes as strings, and an absent attribute comes back as an empty
        * string. A response with no such elements gives an empty array, not null.
        */
       @Override
    public JSONArray getViewsList(Long zrDbID) throws IOException, ParseException, ServerException,Exception{
    JSONArray result = new JSONArray();
     String response = integAPIClient.getViewList(zrDbID,null);//No I18N
     InputSource xmlInputSource = new InputSource( new StringReader( response ) );
     DocumentBuilder db = SecurityUtil.getDocumentBuilder();
     Document document   = db.parse(xmlInputSource);
     document.getDocumentElement().normalize();
     XPathFactory appsFactory = XPathFactory.newInstance();
     XPath apiXmlXPath = appsFactory.newXPath();
     String appsXPathExpression = "/RESPONSE/ZVIEW";//No I18N
     NodeList appNodeList = (NodeList) apiXmlXPath.evaluate(appsXPathExpression, document, XPathConstants.NODESET);
     if(appNodeList.getLength()>0){
        for (int appIndex = 0; appIndex < appNodeList.getLength(); appIndex++)
        {
            Element appNode = (Element) appNodeList.item(appIndex);
            JSONObject view = new JSONObject();
            view.put("PARENTVIEWID", appNode.getAttribute("PARENTVIEWID"));//No I18N
            view.put("TABLE_NAME", appNode.getAttribute("TABLE_NAME"));//No I18N
            view.put("TABLE_TYPE", appNode.getAttribute("TABLE_TYPE"));//No I18N
            view.put("ID", appNode.getAttribute("ID"));//No I18N
            view.put("CREATEDTIME", appNode.getAttribute("CREATEDTIME"));//No I18N
            view.put("LASTMODIFIEDTIME", appNode.getAttribute("LASTMODIFIEDTIME"));//No I18N
            result.put(view);
        }
     }
    return result;
    }

      /**
       * Logging and stream retry are turned on only when the feature is enabled, and nothing turns
       * them off. Once set, they stay on for every later call on this client until process() runs
       * again.
       */
      @Override
    public Long updateTable(Long zrDbID, Long objID, String importType, HashMap operationMap, HashMap importConfig, File inputFile) throws IOException,ParseException,ServerException{
    if(clientProperty.isFeatureEnabled(ZOHOANALYTICS_RESYNC)){
		integAPIClient.setCanLogFileInfo(true);
		integAPIClient.setCanRetryOnStreamError(true);
	}    
    return integAPIClient.updateTable(objID,importType, operationMap, importConfig,inputFile);
    }
	
	@Override
    public Map addRow(Long zrDbID, Long objID, Map columnValue, Map<String, String> config) throws ServerException,ParseException, IOException {
        return integAPIClient.addRow(objID, columnValue, config);
    }
       
    @Override
    public void updateRow(Long zrDbID, Long objID, Map columnValue, String criteria, Map<String, String> config) throws IOException, ServerException, ParseException {
        integAPIClient.updateRow(objID, columnValue, criteria, config);
    }
    
    
    @Override
    public void deleteRow(Long zrDbID, Long objID, String criteria, Map<String, String> config) throws IOException, ServerException, ParseException {
        integAPIClient.deleteRow(objID, criteria, config);
    }
    
    /**
     * Not part of the interface; the overload below that takes a config map calls this one.
     */
    public String copyFormula(Long dbUserID, Long igDBUserID,Long objectID, List<String> colNames, String copyDBKey) throws IOException, ServerException, ParseException {
      return integAPIClient.copyFormula(dbUserID,igDBUserID,objectID, colNames, copyDBKey);
    }

    /**
     * The JAR client takes no options for copying formulas, so the config map is not used.
     */
    @Override
    public String copyFormula(Long dbUserID, Long igDBUserID, Long objectID, List<String> colNames, String copyDBKey, Map config) throws IOException, ServerException, ParseException {
      return copyFormula(dbUserID, igDBUserID, objectID, colNames, copyDBKey);
    }

       
  	/**
  	 * Returns response.result.aggregateformulas from the client's JSON, or null when the result
  	 * object is reported as null.
  	 */
  	@Override
    public JSONArray getAggFormulaList(Long zrDbID, Long objID) throws IOException,ParseException,ServerException,JSONException{
     JSONObject JSONObject = integAPIClient.getAggFormulaList(objID);
    if (JSONObject.getJSONObject("response").getJSONObject("result") != null) {//No I18N
      return JSONObject.getJSONObject("response").getJSONObject("result").getJSONArray("aggregateformulas");//No I18N
    }
    return null;
	}

    /**
     * The config argument is not forwarded; null is passed to the client instead.
     */
    @Override
    public Long createDataBase(String zrDBName, Map<?, ?> config) throws IOException, ParseException, ServerException {
        return integAPIClient.createDataBase(zrDBName,null);
    }

    @Override
    public void renameDatabase(Long zrDBID, String newDBName) throws IOException, ParseException, ServerException {
        integAPIClient.renameDatabase(zrDBID, newDBName);
    }

    /**
     * Raises the read timeout to 120000 ms for the copy. The higher timeout then stays on the
     * shared client for all later calls until process() builds a new one.
     */
    @Override
    public HashMap copyDatabase(Long srcZrDbID, String dstDBName, Map<Object,Object> copyConfig)throws IOException,ParseException,ServerException{
        integAPIClient.setReadTimeout(120000);
      return integAPIClient.copyDatabase(srcZrDbID,dstDBName,copyConfig);
    }
    
    @Override
    public HashMap copyDatabase(Long srcZrDbID, String dstDBName, String dstDbKey, Map<Object,Object> copyConfig)throws IOException,ParseException,ServerException{
        integAPIClient.setReadTimeout(120000);
      return integAPIClient.copyDatabase(srcZrDbID,dstDBName,dstDbKey,copyConfig);
    }
    
    @Override
    public String getCopyDBkey(long zrDbID, Map<Object,Object> copyConfig)throws IOException, ServerException, ParseException {
     return integAPIClient.getCopyDBkey(zrDbID,copyConfig);
    }


    @Override
    public void deleteDatabase(Long zrDBID) throws IOException, ParseException, ServerException {
        integAPIClient.deleteDatabase(zrDBID);
    }
    
	/**
	 * Points the shared client at the embed host for this call, for example "https" plus "://"
	 * plus the embed domain. The client keeps that server URL for later delegated calls until
	 * process() restores the reports URL.
	 */
	@Override
    public String getEmbedURL(Long zrDBID, Long zrObjectID, String viewAction, String customJSONStrings, Map embedConfigJSON) throws Exception {
		integAPIClient.setReportServerURL(clientService.getClientInfo().getScheme() + "://" + zohoReportsEmbedURL);
		return integAPIClient.getEmbedURL(zrObjectID, viewAction, customJSONStrings, embedConfigJSON);
	}

	/**
	 * Builds the editor URL locally from the reports URL rather than through the client. Only the
	 * map supplies the new-report flag, so the isNewReport parameter has no effect. Example: DBID
	 * 5, OBJID 7, FS "edit" and RSCONFIG "r1" give
	 * reportsURL/ZDBDataSheetView.cc?INTEGRATIONMODE=true&DBID=5&OBJID=7&FS=edit&RSCONFIG=r1&NEW_ENCRYPTION=true.
	 */
	@Override
    public String getEditorURL(Long zrDBID, Long zrObjectID, boolean isNewReport , String viewAction, Map editorConfig) throws Exception {
		integAPIClient.setReportServerURL(clientService.getClientInfo().getScheme() + "://" + zohoReportsEmbedURL);
		
		// Unboxing to boolean throws NullPointerException when the map has no ZOHO_NEW_REPORT
		// entry.
		boolean isNewReport_ = (Boolean)editorConfig.get("ZOHO_NEW_REPORT");
		String zrReportType_ = (String)editorConfig.get("ZOHO_REPORT_TYPE");
		String allowedColumns =  editorConfig.get("ZOHO_ALLOWED_COLUMNS") != null ? (String) editorConfig.get("ZOHO_ALLOWED_COLUMNS") : null;
		// A missing ZOHO_RSCONFIG is joined into the URL as the text "null"; no value in the URL
		// is URL-encoded.
		String rsConfig = (String) editorConfig.get("ZOHO_RSCONFIG");
		String zaEditorURL = zohoReportsURL+"/ZDBDataSheetView.cc?INTEGRATIONMODE=true&DBID="+zrDBID+"&OBJID="+zrObjectID+"&FS="+viewAction+"&RSCONFIG="+rsConfig+"&NEW_ENCRYPTION=true";

		// The columns parameter is added only when the value is non-null and non-empty.
		if (allowedColumns != null && !allowedColumns.isEmpty() ) {
			zaEditorURL = zaEditorURL + "&ALLOWED_COLUMNS="+allowedColumns;
		} 
		// Only new reports get the create-analysis action together with the report type taken from
		// ZOHO_REPORT_TYPE.
		if (isNewReport_ == true) {
			zaEditorURL= zaEditorURL+"&VIEWACTION=CREATEANALYSIS&ANALYSISTYPE="+zrReportType_;
		}
		return zaEditorURL;
	}



	@Override
	public void exportData(Long zrDBID, Long zrObjectID, String format, OutputStream exportToStream, String criteria, Map exportConfig) throws IOException, ServerException, ParseException {
		integAPIClient.exportData(zrObjectID, format, exportToStream, criteria, exportConfig);
	}


	@Override
    public Long saveAnalysis(Long zrDBID, String analysisXML, Long baseViewId, Long viewId, String viewFolder, String fromService) throws IOException, ServerException, ParseException {
		return integAPIClient.saveAnalysis(analysisXML, baseViewId, viewId, viewFolder, fromService);
	}

	@Override
	public Long copyReport(Long dbID, Long zrObjectIDToCopy, String zrTableName) throws IOException, ServerException, ParseException {
		return integAPIClient.copyReport(zrObjectIDToCopy, zrTableName);
	}
	
 
	/**
	 * The client returns XML, and the destination id is read from the DestID attribute of each
	 * /response/ObjIds/View element.
	 */
	@Override
	public Long copyReports(Long srcDbID, Long dstDbID, List<Long> zrIDsToCopy, String copyDBKey, Map<?, ?> copyConfig) throws IOException, ServerException, ParseException, Exception {
		String zrTableIdResult = integAPIClient.copyReports(srcDbID, dstDbID, zrIDsToCopy , copyDBKey, copyConfig);
		String zrTableId = null;
		
		InputSource xmlInputSource = new InputSource( new StringReader( zrTableIdResult ) );
		DocumentBuilder db = SecurityUtil.getDocumentBuilder();
		Document document   = db.parse(xmlInputSource);
		document.getDocumentElement().normalize();
		XPathFactory appsFactory = XPathFactory.newInstance();
		XPath apiXmlXPath = appsFactory.newXPath();
		String appsXPathExpression = "/response/ObjIds/View";//No I18N
		NodeList appNodeList = (NodeList) apiXmlXPath.evaluate(appsXPathExpression, document, XPathConstants.NODESET);
		if(appNodeList.getLength()>0){
		   // Each pass overwrites zrTableId, so only the last View counts. With DestID values 11
		   // then 12, the method returns 12.
		   for (int appIndex = 0; appIndex < appNodeList.getLength(); appIndex++){
		       Element appNode = (Element) appNodeList.item(appIndex);
		       zrTableId = appNode.getAttribute("DestID");//No I18N
		   }
		}
		// Returns null when no View element matched. An empty DestID string makes Long.parseLong
		// throw NumberFormatException.
		return zrTableId != null ? Long.parseLong(zrTableId) : null;
		
	}


	@Override
	public void addColumn(Long dbUserID, Long igObjID, String columnName, String dataType, Map<String, String> config) throws ServerException, ParseException, IOException {
		integAPIClient.addColumn(igObjID, columnName, dataType, config);
	}


	/**
	 * The column id argument is not used; the column is picked by name.
	 */
	@Override
	public void changeFormat(Long dbUserID, Long igObjID, String columnName, Map<String, Long> response,String columnID) throws IOException, ServerException, ParseException {
		integAPIClient.changeFormat(igObjID, columnName, response);
		
	}


	/**
	 * Turns each Object[] row from the client into a JSON column object. Positions 0, 1, 2, 4 and
	 * 5 are copied as they are, and position 3 is skipped. Positions 6 and 7 are cast to int and
	 * mapped through the separator enums, so every row needs at least eight entries and ints at
	 * those two positions.
	 */
	@Override
	public JSONArray getColumnDet(Long igObjID) throws IOException, ParseException, ServerException {
		ArrayList<Object[]> columnDetails = integAPIClient.getColumnDet(igObjID);
		JSONArray formattedColumns = new JSONArray();
        JSONObject column;
        Object[] col;
        Iterator<Object[]> columnsIterator = columnDetails.iterator();
        while (columnsIterator.hasNext()) {
            col = columnsIterator.next();
            column = new JSONObject();
            column.put("columnName", col[0]);//NO I18N
            column.put("columnId", col[1]);//NO I18N
            column.put("dataTypeInt", col[2]);//NO I18N
            column.put("decimalLength", col[4]);//NO I18N
            column.put("currencyFormat", col[5]);//NO I18N
            column.put("thousandSeparator",ReportsConstants.ThousandSeperator.fromValue((int)col[6]));//NO I18N
            column.put("decimalSeparator",ReportsConstants.DecimalSeperator.fromValue((int)col[7]));//NO I18N
            formattedColumns.put(column);
        }
		return formattedColumns;
	}


	/**
	 * Renames by column name; the column id argument is ignored.
	 */
	@Override
	public void renameColumn(Long dbUserID, Long igObjID, String columnName, String newColName,String columnID) throws IOException, ParseException, ServerException {

		integAPIClient.renameColumn(igObjID, columnName, newColName);
		
	}

	@Override
	public ArrayList deleteColumn(Long dbUserID, Long igObjID, String columnName, Map<String, String> config,String columnID) throws IOException, ParseException, ServerException {
		return integAPIClient.deleteColumn(igObjID, columnName, config);
    }


    /**
     * Returns response.result.views when both keys are present; otherwise the method returns null
     * rather than an empty array.
     */
    @Override
    public JSONArray getColumnDependents(Long dbUserID, Long igObjID, String columnName,String columnID) throws IOException, ParseException, ServerException, JSONException {
        org.json.JSONObject responseObj = integAPIClient.getColumnDependents(igObjID, columnName);
		if (responseObj.has("response") && responseObj.getJSONObject("response").has("result")) {//NO I18N
			JSONArray formattedFiles = responseObj.getJSONObject("response").getJSONObject("result").getJSONArray("views");//NO I18N
			return formattedFiles;
		}
		return null;
    }

    /**
     * No query object is built for this client; callers get null.
     */
    public BaseQuery initQuery(){
        return null;
    }

	 /**
	  * Uses the REST path, not the JAR client, requesting workspace details for the database id as
	  * a decimal string. It returns data.workspaces.orgId, or null when the body is empty or any
	  * of those keys is absent.
	  */
	 @Override
    public String getOrgID(Long zrDbID) throws Exception {
        IntegResponseInfo httpResp = connectAndExecute((R) DatabaseAPI.GET_WORKSPACE_DETAILS_PUBLIC, DatabaseAPI.GET_WORKSPACE_DETAILS_PUBLIC.get(Long.toString(zrDbID)));
        String httpRespStr = httpResp.getData();
        if (httpRespStr != null && httpRespStr.length() > 0) {
            JSONObject responseObj = new JSONObject(httpRespStr);
                if (responseObj.has("data")) {
                    JSONObject dataObj = responseObj.optJSONObject("data");
                    if (dataObj.has("workspaces") && dataObj.optJSONObject("workspaces").has("orgId")) {
                        return dataObj.optJSONObject("workspaces").optString("orgId");
                    }
                }
        }
        return null;
    }

    /**
     * Organization changes go through the REST API, with the org id taken from the live report
     * connection's config.
     */
    @Override
    public void changeOwner(Long newAdminZuid) throws Exception {
        JSONObject orgParams = new JSONObject();
        orgParams.put("newAdminZuid", Long.toString(newAdminZuid));
        executeOrgAPI(ZohoAnalyticsOrgAPI.UPDATE_ADMIN, orgParams);
    }

    /**
     * Goes through the same organization request path as changeOwner, sending the new name under
     * orgName.
     */
    @Override
    public void updateOrgName(String orgName) throws Exception {
        JSONObject orgParams = new JSONObject();
        orgParams.put("orgName", orgName);
        executeOrgAPI(ZohoAnalyticsOrgAPI.UPDATE_ORG_NAME, orgParams);
    }

    /**
     * Wraps the parameters as one JSON string under the CONFIG request parameter. For example,
     * updateOrgName("Sales") sends CONFIG={"orgName":"Sales"}. The org id header comes from the
     * live report connection config, and is null when that config has no organization id.
     */
    private void executeOrgAPI(ZohoAnalyticsOrgAPI orgAPI, JSONObject orgParams) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("CONFIG", orgParams.toString());
        // Request parameters and headers are set on the integrator before connectAndExecute, which
        // sends them with this request.
        setRequestParams(params);
        JSONObject configParams = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT).getConfigParams();
        setAdditionalHeader("ZANALYTICS-ORGID", configParams.optString(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), null));
        IntegResponseInfo httpResp = connectAndExecute((R) orgAPI, orgAPI.get());
        String httpRespStr = httpResp.getData();
        // An empty body counts as success. A body whose status is "failure" is thrown as an
        // Exception carrying the raw response text.
        if (httpRespStr != null && httpRespStr.length() > 0) {
            JSONObject responseObj = new JSONObject(httpRespStr);
            if ("failure".equals(responseObj.optString("status"))) {
                throw new Exception(httpRespStr);
            }
        }
    }
}
