/*
 * Imports connector packages, each a ZIP archive holding an index JSON, a connector JSON, an API
 * script JSON and a properties file. These are read in that order and merged into one
 * ConnectorInfo, which is then handed to the connector processor bean. Instances come from three
 * factories: an outer ZIP of such archives extracted beside itself, a single file, or a
 * directory's visible regular files. processImport then works through the held list and returns
 * one response per file, so an exception in one file does not stop the rest. Files extracted by
 * getZIPInstance are deleted after processing, and also when extraction fails part way.
 */
package com.zoho.creator.ipaas.connector.importflow;

import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.ipaas.connector.importflow.exception.ConnectorImportException;
import com.zoho.creator.ipaas.connector.util.ZCCConfigProperty;
import com.zoho.creator.ipaas.connector.util.ZCCConfigPropertyCategory;
import com.zoho.creator.ipaas.connector.util.ZCCFileNameGenerator;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.processor.connector.bean.ConnectorProcessorBean;
import com.zoho.creator.ipaas.processor.connector.bean.ConnectorProcessorBeanImpl;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ConnectorImportHandler {

    private static final Logger LOGGER = Logger.getLogger(ConnectorImportHandler.class.getName());

    /**
     * Files to import, in the order processImport handles them; each constructor copies the
     * caller's files into this list rather than keeping the caller's list.
     */
    private final List<File> connectorFiles = new ArrayList<>();
    /**
     * True only for instances built by getZIPInstance; it tells processImport that the listed
     * files are temporary extractions to delete once import finishes.
     */
    private final boolean isZCCZIPInstance;

    private ConnectorImportHandler(List<File> connectorFiles) {
        this.connectorFiles.addAll(connectorFiles);
        isZCCZIPInstance = false;
    }

    private ConnectorImportHandler(List<File> connectorFiles, boolean isZCCZIPInstance) {
        this.connectorFiles.addAll(connectorFiles);
        this.isZCCZIPInstance = isZCCZIPInstance;
    }

    private ConnectorImportHandler(File connectorFile) {
        this.connectorFiles.add(connectorFile);
        isZCCZIPInstance = false;
    }

    /**
     * Writes every entry of the outer ZIP into the ZIP's own parent folder under the entry name,
     * overwriting any file of that name, and lists the written files for import. Each entry is
     * read fully into memory before writing. On any exception the files already written are
     * deleted and the exception is rethrown, so the caller gets no instance.
     */
    public static ConnectorImportHandler getZIPInstance(File zccZipFile) throws Exception {
        List<File> connectorFiles = new ArrayList<>();
        String zipFileFolderPath = zccZipFile.getParentFile().getCanonicalPath();
        try (ZipFile zipFile = new ZipFile(zccZipFile)) {
            Enumeration<? extends ZipEntry> zipEntryIterator = zipFile.entries();
            while (zipEntryIterator.hasMoreElements()) {
                ZipEntry entry = zipEntryIterator.nextElement();
                // With folder /data/in and entry name ../x, the canonical path becomes /data/x,
                // which fails the prefix test below; the trailing separator in that test also
                // rejects a sibling such as /data/input.
                File connectorFile = new File(zipFileFolderPath + File.separator + entry.getName());
                // Reject entries that would be extracted outside the ZIP file's folder
                if (!connectorFile.getCanonicalPath().startsWith(zipFileFolderPath + File.separator)) {
                    LOGGER.log(Level.SEVERE, "Possibility of ZIP SLIP exploitation. Aborting the process. ZIP File Name : {0} ; Entry File Name : {1}",
                            new Object[]{zccZipFile.getName(), connectorFile.getName()});
                    throw new ConnectorImportException("Possibility of ZIP SLIP exploitation. Aborting the process.");
                }
                try (FileOutputStream outputStream = new FileOutputStream(connectorFile); InputStream inputStream = zipFile.getInputStream(entry)) {
                    outputStream.write(inputStream.readAllBytes());
                }
                connectorFiles.add(connectorFile);
            }
        } catch (Exception e) {
            clearZCCZIPExtractedFiles(connectorFiles);
            throw e;
        }
        return new ConnectorImportHandler(connectorFiles, true);
    }

    /**
     * Nothing is checked here; a missing or non-ZIP file only shows up later as a failed response
     * from processImport.
     */
    public static ConnectorImportHandler getFileInstance(File zccFile) throws Exception {
        return new ConnectorImportHandler(zccFile);
    }

    /**
     * Collects the directory's non-hidden regular files without descending into subdirectories;
     * their order is whatever listFiles returns. A directory holding only hidden files or
     * subfolders passes the emptiness check but yields an empty list, which processImport then
     * rejects.
     */
    public static ConnectorImportHandler getDirectoryInstance(File directoryFile) throws Exception {

        Objects.requireNonNull(directoryFile, "directoryFile cannot be null");

        if (!directoryFile.isDirectory()) {
            throw new IllegalArgumentException("Not a directory: " + directoryFile);
        }

        // File.list returns null when the directory cannot be read, and requireNonNull turns that
        // into a NullPointerException.
        if (Objects.requireNonNull(directoryFile.list()).length == 0) {
            throw new RuntimeException("No files in directory: " + directoryFile);
        }
        List<File> connectorFiles = new ArrayList<>();
        for (File connectorFile : Objects.requireNonNull(directoryFile.listFiles())) {
            if (!connectorFile.isHidden() && !connectorFile.isDirectory()) {
                connectorFiles.add(connectorFile);
            }
        }
        return new ConnectorImportHandler(connectorFiles);
    }

    /**
     * Throws only when the list is empty; otherwise every file gets a response, success or
     * failure, added in list order.
     */
    public List<ConnectorImportResponseInfo> processImport() throws Exception {
        if (connectorFiles.isEmpty()) {
            LOGGER.log(Level.SEVERE, "No connector files found for processing.");
            throw new RuntimeException("No connector files found for processing.");
        }
        List<ConnectorImportResponseInfo> connectorImportResponseInfo = new ArrayList<>();
        for (File zccFile : connectorFiles) {
            connectorImportResponseInfo.add(processIndividualConnectorFile(zccFile));
        }
        // Cleanup runs after the loop; since each file's exceptions are turned into responses, one
        // failing file does not skip the deletion.
        if (isZCCZIPInstance) {
            clearZCCZIPExtractedFiles(connectorFiles);
        }
        return connectorImportResponseInfo;
    }

    /**
     * Reads the index to learn the connector identifier, derives the other entry names from it,
     * builds ConnectorInfo from the connector JSON, layers scripts and properties onto it, then
     * imports it. Any exception becomes a failure response instead of propagating.
     */
    private ConnectorImportResponseInfo processIndividualConnectorFile(File zccFile) throws Exception {
        ConnectorInfo connectorInfo = null;
        try (ZipFile zipFile = new ZipFile(zccFile)) {

            ZipEntry indexFileZipEntry;
            indexFileZipEntry = zipFile.getEntry(".index.json");
            // Without the index the file is not treated as a connector package; this failure is
            // returned without logging and with no connector info set.
            if (indexFileZipEntry == null) {
                ConnectorImportResponseInfo importResponseInfo = new ConnectorImportResponseInfo();
                importResponseInfo.setSuccessfullyProcessed(false);
                importResponseInfo.setFailureReason("Index entry not found. Not a valid ZCC file.");
                return importResponseInfo;
            }

            String assumedConnectorLinkName;
            try (InputStream inputStream = zipFile.getInputStream(indexFileZipEntry)) {
                JSONObject indexJson = new JSONObject(new JSONTokener(inputStream));
                inputStream.close();
                // A missing connector_identifier key makes getString throw, which the outer catch
                // turns into a failure response.
                assumedConnectorLinkName = indexJson.getString("connector_identifier");
            }

            ZCCFileNameGenerator zccFileNameGenerator = ZCCFileNameGenerator.getInstance(assumedConnectorLinkName);

            ZipEntry connectorZipEntry;
            // If the named entry is absent, getEntry returns null and getInputStream then throws;
            // the outer catch turns that into a failure response, and the same applies to the
            // script and properties entries below.
            connectorZipEntry = zipFile.getEntry(zccFileNameGenerator.getConnectorFileName());
            try (InputStream inputStream = zipFile.getInputStream(connectorZipEntry)) {
                JSONObject connectorJson = new JSONObject(new JSONTokener(inputStream));
                inputStream.close();
                connectorInfo = ConnectorUtil.populateConnectorDto(connectorJson);
            }

            ZipEntry connectorApiScriptZipEntry;
            connectorApiScriptZipEntry = zipFile.getEntry(zccFileNameGenerator.getApiScriptFileName());
            try (InputStream inputStream = zipFile.getInputStream(connectorApiScriptZipEntry)) {
                JSONObject connectorApiScriptJson = new JSONObject(new JSONTokener(inputStream));
                inputStream.close();
                // Only APIs with a key in the script JSON are changed; for those, an absent script
                // key sets the field to null, replacing anything populated from the connector
                // JSON.
                connectorInfo.getApis().forEach((apiInfo) -> {
                    String apiLinkName = apiInfo.getLinkName();
                    if (connectorApiScriptJson.has(apiLinkName)) {
                        JSONObject apiScriptJson = connectorApiScriptJson.getJSONObject(apiLinkName);
                        apiInfo.setPreProcessScript(apiScriptJson.has("pre_process_script") ? apiScriptJson.getString("pre_process_script") : null);
                        apiInfo.setPostProcessScripts(apiScriptJson.has("post_process_scripts") ? apiScriptJson.getJSONArray("post_process_scripts") : null);
                    }
                });
            }

            ZipEntry configPropertiesZipEntry;
            configPropertiesZipEntry = zipFile.getEntry(zccFileNameGenerator.getConfigPropertiesFileName());
            try (InputStream inputStream = zipFile.getInputStream(configPropertiesZipEntry)) {
                Properties configProperties = new Properties();
                configProperties.load(inputStream);
                inputStream.close();
                // Apply each configured property onto the parsed connector
                for (Map.Entry<Object, Object> entry : configProperties.entrySet()) {
                    // Properties loaded from a stream hold only String keys and values, so these
                    // casts hold.
                    String propertyKeyString = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    // Both the category and the ordered link names that fill the key's
                    // placeholders are derived from the property key.
                    ZCCConfigPropertyCategory configPropertyCategory = ZCCConfigProperty.getPropertyCategory(propertyKeyString);
                    List<String> propertyKeyPlaceholderValues = ZCCConfigProperty.getPropertyKeyPlaceholderValues(propertyKeyString);
                    switch (configPropertyCategory) {
                        case GLOBAL_STATIC_PARAM -> {
                            String globalParamLinkName = propertyKeyPlaceholderValues.get(0);
                            // If no global parameter matches, get() throws NoSuchElementException;
                            // the whole file fails through the outer catch, and properties applied
                            // so far stay on the partial connectorInfo in that response.
                            ApiParamInfo globalParamInfo = connectorInfo.getGlobalParams().stream().filter((apiParamInfo) -> (apiParamInfo.getLinkName().equals(globalParamLinkName))).findFirst().get();
                            globalParamInfo.setParamValue(value);
                        }
                        case API_LOCAL_STATIC_PARAM -> {
                            String apiLinkName = propertyKeyPlaceholderValues.get(0);
                            // The first placeholder selects the API and the second selects the
                            // parameter within that API.
                            String apiLocalParamLinkName = propertyKeyPlaceholderValues.get(1);
                            ApiInfo apiInfo = connectorInfo.getApis().stream().filter((api) -> api.getLinkName().equals(apiLinkName)).findFirst().get();
                            ApiParamInfo globalParamInfo = apiInfo.getApiParams().stream().filter((apiParamInfo) -> apiParamInfo.getLinkName().equals(apiLocalParamLinkName)).findFirst().get();
                            globalParamInfo.setParamValue(value);
                        }
                        case AUTH_PARAM -> {
                            String authParamLinkName = propertyKeyPlaceholderValues.get(0);
                            ServiceAuthParam authParam = connectorInfo.getAuthParams().stream().filter((param) -> param.getLinkName().equals(authParamLinkName)).findFirst().get();
                            authParam.setInitialValue(value);
                        }
                        case AUTH_META -> {
                            String authMetaPropertyLinkName = propertyKeyPlaceholderValues.get(0);
                            JSONObject authMeta = connectorInfo.getAuthMeta();
                            // Only keys already present in authMeta are touched, and an empty
                            // value deletes the key instead of storing an empty string.
                            if (authMeta.has(authMetaPropertyLinkName)) {
                                if (value == null || value.isEmpty()) {
                                    authMeta.remove(authMetaPropertyLinkName);
                                } else {
                                    authMeta.put(authMetaPropertyLinkName, value);
                                }
                            }
                        }
                        case ACCESS_META -> {
                            String accessMetaPropertyLinkName = propertyKeyPlaceholderValues.get(0);
                            JSONObject accessMeta = connectorInfo.getAccessMeta();
                            // Unlike the auth case, an empty value is stored as is; keys not
                            // already present are ignored.
                            if (accessMeta.has(accessMetaPropertyLinkName)) {
                                accessMeta.put(accessMetaPropertyLinkName, value);
                            }
                        }
                        case REQUEST_PARAM -> {
                            String requestParamLinkName = propertyKeyPlaceholderValues.get(0);
                            JSONObject requestParams = connectorInfo.getRequestParams();
                            // A connector without request parameters gets a new object, so any key
                            // is added here, unlike the two meta cases that only update existing
                            // keys.
                            requestParams = requestParams != null ? requestParams : new JSONObject();
                            requestParams.put(requestParamLinkName, value);
                            connectorInfo.setRequestParams(requestParams);
                        }
                    }
                }
            }
            // A processor and bean are obtained for every file imported.
            ConnectorProcessor connectorProcessor = ConnectorProcessor.getInstance(false, false, true);
            ConnectorProcessorBean connectorProcessorBean = ConnectorProcessorBeanImpl.getInstance();
            try {
                return connectorProcessorBean.importConnectorNewFlow(connectorProcessor, connectorInfo);
            } catch (ConnectorImportException cIE) {
                return cIE.getConnectorImportResponseInfo();
            }
        } catch (Exception ex) {
            String zccFileName = zccFile.getName();
            // For a file a.zcc whose exception message is boom, the failure reason becomes a.zcc :
            // boom.
            String failureMessage = zccFileName + " : " + ex.getMessage();
            LOGGER.log(Level.SEVERE, "Exception while processing connector : {0}", failureMessage);
            LOGGER.log(Level.SEVERE, "Exception trace : ", ex);
            ConnectorImportResponseInfo connectorImportResponseInfo = new ConnectorImportResponseInfo();
            // connectorInfo is null when the failure came before the connector JSON was parsed, or
            // only partly configured when it came later.
            connectorImportResponseInfo.setProcessedConnectorInfo(connectorInfo);
            connectorImportResponseInfo.setSuccessfullyProcessed(false);
            connectorImportResponseInfo.setFailureReason(failureMessage);
            return connectorImportResponseInfo;
        }
    }

    /**
     * Deletes the given files and only logs any that could not be deleted, never throwing, so the
     * extraction error path still rethrows its original exception.
     */
    private static void clearZCCZIPExtractedFiles(List<File> files) {
        if (files.isEmpty()) {
            LOGGER.log(Level.SEVERE, "No files extracted from ZIP for processing. Skipping clearing process.");
            return;
        }
        LOGGER.log(Level.SEVERE, "Clearing ZCC files extracted from ZIP for processing. File count : {0}", files.size());
        int deletedCount = 0;
        for (File file : files) {
            if (file.delete()) {
                LOGGER.log(Level.SEVERE, "Deleted File name : {0}", file.getName());
                deletedCount++;
            }
        }
        // Compares deletions with the list size; for 3 files where 2 deleted, the partial-failure
        // message reports 3 vs 2.
        if (deletedCount == files.size()) {
            LOGGER.log(Level.SEVERE, "Cleared all ZCC files extracted from ZIP.");
        } else {
            LOGGER.log(Level.SEVERE, "Failed to clear some ZCC files extracted from ZIP. Total files : {0} vs Deleted files : {1}", new Object[]{files.size(), deletedCount});
        }
    }

}
