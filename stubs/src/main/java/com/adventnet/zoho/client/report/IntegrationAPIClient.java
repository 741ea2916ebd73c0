package com.adventnet.zoho.client.report;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// Stand-in for the reporting (analytics) service's integration client, a remote service not part of this
// build. It keeps its settings; every remote call fails with a ServerException naming the action.
public class IntegrationAPIClient {

    private final String ticket;
    private final String scope;
    private final String zuid;
    private String reportServerURL;
    private String encryptionKey;
    private int readTimeout;
    private boolean canLogFileInfo;
    private boolean canRetryOnStreamError;

    public IntegrationAPIClient(String ticket, String scope, String zuid) {
        this.ticket = ticket;
        this.scope = scope;
        this.zuid = zuid;
    }

    public void setReportServerURL(String reportServerURL) {
        this.reportServerURL = reportServerURL;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setCanLogFileInfo(boolean canLogFileInfo) {
        this.canLogFileInfo = canLogFileInfo;
    }

    public void setCanRetryOnStreamError(boolean canRetryOnStreamError) {
        this.canRetryOnStreamError = canRetryOnStreamError;
    }

    public Long createDataBase(String dbName, Map config) throws IOException, ServerException, ParseException {
        throw unavailable("createDataBase");
    }

    public void renameDatabase(Long dbId, String newName) throws IOException, ServerException, ParseException {
        throw unavailable("renameDatabase");
    }

    public HashMap copyDatabase(Long dbId, String newName, Map<Object, Object> config) throws IOException, ServerException, ParseException {
        throw unavailable("copyDatabase");
    }

    public HashMap copyDatabase(Long dbId, String newName, String copyDbKey, Map<Object, Object> config) throws IOException, ServerException, ParseException {
        throw unavailable("copyDatabase");
    }

    public String getCopyDBkey(long dbId, Map<Object, Object> config) throws IOException, ServerException, ParseException {
        throw unavailable("getCopyDBkey");
    }

    public void deleteDatabase(Long dbId) throws IOException, ServerException, ParseException {
        throw unavailable("deleteDatabase");
    }

    public String getEmbedURL(Long objectId, String action, String criteria, Map config) throws IOException, ServerException, ParseException {
        throw unavailable("getEmbedURL");
    }

    public void exportData(Long objectId, String format, OutputStream out, String criteria, Map config) throws IOException, ServerException, ParseException {
        throw unavailable("exportData");
    }

    public Long createTable(Long dbId, String tableName, HashMap dataTypes, HashMap config, File data) throws IOException, ServerException, ParseException {
        throw unavailable("createTable");
    }

    public void renameTblorView(Long objectId, String newName) throws IOException, ServerException, ParseException {
        throw unavailable("renameTblorView");
    }

    public void deleteTblorView(Long objectId, Map<String, Long> config) throws IOException, ServerException, ParseException {
        throw unavailable("deleteTblorView");
    }

    public Long updateTable(Long tableId, String importType, HashMap dataTypes, HashMap config, File data) throws IOException, ServerException, ParseException {
        throw unavailable("updateTable");
    }

    public Map addRow(Long tableId, Map rowData, Map<String, String> config) throws IOException, ServerException, ParseException {
        throw unavailable("addRow");
    }

    public void updateRow(Long tableId, Map rowData, String criteria, Map<String, String> config) throws IOException, ServerException, ParseException {
        throw unavailable("updateRow");
    }

    public void deleteRow(Long tableId, String criteria, Map<String, String> config) throws IOException, ServerException, ParseException {
        throw unavailable("deleteRow");
    }

    public String copyFormula(Long srcDbId, Long destDbId, Long tableId, List<String> formulaNames, String copyDbKey) throws IOException, ServerException, ParseException {
        throw unavailable("copyFormula");
    }

    public JSONObject getAggFormulaList(Long objectId) throws IOException, ServerException, ParseException {
        throw unavailable("getAggFormulaList");
    }

    public String getViewList(Long dbId, Map config) throws IOException, ServerException, ParseException {
        throw unavailable("getViewList");
    }

    public Long saveAnalysis(String configXml, Long parentId, Long reportId, String reportType, String reportName) throws IOException, ServerException, ParseException {
        throw unavailable("saveAnalysis");
    }

    public Long copyReport(Long reportId, String newName) throws IOException, ServerException, ParseException {
        throw unavailable("copyReport");
    }

    public String copyReports(Long srcDbId, Long destDbId, List<Long> reportIds, String copyDbKey, Map<?, ?> config) throws IOException, ServerException, ParseException {
        throw unavailable("copyReports");
    }

    public void addColumn(Long tableId, String columnName, String dataType, Map<String, String> config) throws IOException, ServerException, ParseException {
        throw unavailable("addColumn");
    }

    public void changeFormat(Long tableId, String columnName, Map config) throws IOException, ServerException, ParseException {
        throw unavailable("changeFormat");
    }

    public ArrayList<Object[]> getColumnDet(Long tableId) throws IOException, ServerException, ParseException {
        throw unavailable("getColumnDet");
    }

    public void renameColumn(Long tableId, String oldName, String newName) throws IOException, ServerException, ParseException {
        throw unavailable("renameColumn");
    }

    public ArrayList deleteColumn(Long tableId, String columnName, Map config) throws IOException, ServerException, ParseException {
        throw unavailable("deleteColumn");
    }

    public JSONObject getColumnDependents(Long tableId, String columnName) throws IOException, ServerException, ParseException {
        throw unavailable("getColumnDependents");
    }

    private ServerException unavailable(String action) {
        return new ServerException("The reporting service is not available in this build", 0, 503, action, reportServerURL);
    }
}
