/*
 * Moves the prediction models tied to one Zia model out of the ML service into a stored dump and
 * back again. migrateMLModels exports the listed models as a zip, writes it to Stratus storage and
 * deletes the exported models, then reads the same zip back and sends it to the import endpoint.
 * Export and import find the dump through one shared path helper keyed by the Zia model id, so
 * both must be given the same id. Other helpers load the database rows of an old prediction model
 * and hand its migration to the creator bean.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.connection.MLConnector;
import com.zoho.creator.mlengine.utils.MLUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FilenameUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public final class PredictionMigration {

    private static final Logger LOGGER = Logger.getLogger(PredictionMigration.class.getName());

    /**
     * Reads one Zia_Models row by id in a single query, along with related rows: its prediction
     * model, dependent fields, versions, active version and failure tracker, plus the linked form
     * component with its select and picklist rows. All columns of every joined table are selected.
     */
    public static DataObject getOldPredictionDataObject(Long ziaModelID) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("Zia_Models"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(ZCCriteria.get(new Column("Zia_Models", "ZIA_MODEL_ID"), ziaModelID, 0));
        query.addJoin(new Join("Zia_Models", "Zia_Prediction_Models", new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, 2));
        query.addJoin(new Join("Zia_Prediction_Models", "Zia_Prediction_Dependent_Fields", new String[]{"ZIA_PREDICTION_MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, 1));
        query.addJoin(new Join("Zia_Prediction_Models", "Zia_Prediction_Model_Versions", new String[]{"ZIA_PREDICTION_MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, 1));
        query.addJoin(new Join("Zia_Prediction_Models", "Zia_Prediction_Model_Active_Version", new String[]{"ZIA_PREDICTION_MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, 1));
        query.addJoin(new Join("Zia_Prediction_Models", "Zia_Prediction_Model_Failure_Tracker", new String[]{"ZIA_PREDICTION_MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, 1));
        query.addJoin(new Join("Zia_Models", "Field_Zia_Model", new String[]{"ZIA_MODEL_ID"}, new String[]{"MODEL_ID"}, 1));
        query.addJoin(new Join("Field_Zia_Model", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        query.addJoin(new Join("Form_Component", "Form_Select", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        query.addJoin(new Join("Form_Component", "Form_Picklist_Value", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
        return dataObject;
    }

    /**
     * Hands the whole migration to the bean obtained from AppCreatorUtil; nothing else is done
     * here.
     */
    public static void migrateOldPrediction(Long ziaModelID) throws Exception {
        ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
        zohoBean.migrateOldPrediction(ziaModelID);
    }

    /**
     * Removes every character outside the bracketed set rather than escaping it, so "Sales#Model
     * 2" becomes "SalesModel 2". A null name throws NullPointerException.
     */
    public static String sanitizeModelName(String modelName) {
        return modelName.replaceAll("[^a-zA-Z0-9|-|_| |*|@|!|.|:|||~|&amp;]", "");
    }

    /**
     * Export writes this path and import reads it, so both sides meet at the prediction parent
     * path for the id followed by model-dump.zip.
     */
    private static String getStratusModelDumpPath(String ziaModelID) {
        return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.PREDICTION, ziaModelID) + "model-dump.zip";
    }

    /**
     * Export must finish first, because it stores the dump that import reads and also deletes the
     * source models. Any exception from export stops the call before import starts.
     */
    public static void migrateMLModels(Long ziaModelID, JSONArray mlModelsList) throws Exception {
        exportOldPredictionModels(ziaModelID, mlModelsList);
        importOldPrediction(ziaModelID);
    }

    private static void exportOldPredictionModels(Long ziaModelID, JSONArray mlModelsList) throws Exception {
        MLConnection<HttpGet> connection = MLConnector.getGetMethod(MLUtils.MLResources.MLModule.ML_IMPORT_EXPORT);
        connection.populateZLabsAuthorization();
        connection.addParameter("isPublic", Boolean.FALSE.toString());
        // The ids go as JSON array text, for example ["a1","b2"], unlike the comma-joined form
        // that the delete call sends.
        connection.addParameter("modelId", mlModelsList.toString());
        try (CloseableHttpResponse httpResp = connection.execute()) {
            int statusCode = httpResp.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                try (InputStream inputStream = httpResp.getEntity().getContent()) {
                    // The response body is streamed straight into storage rather than read into a
                    // string first.
                    ZiaModelUtils.uploadStratusObject(getStratusModelDumpPath(ziaModelID.toString()), inputStream);
                    LOGGER.log(Level.SEVERE, "ML MODEL EXPORT SUCCESSFULLY {0}", mlModelsList.toString());
                } catch (Exception e) {
                    throw e;
                }
                // Deletion runs only after the upload returned normally, so a failed upload leaves
                // the source models in place.
                deleteOldPredictionModels(mlModelsList);
                return;
            }

            // Any status other than 200 ends the export here, before anything is stored or
            // deleted.
            throw new Exception("ERROR WHILE EXPORT MODEL AND STATUS CODE " + statusCode);
        }
    }

    private static void importOldPrediction(Long ziaModelID) throws Exception {

        // Export and delete use ZLabs authorization, but this call goes through ZiaConnection,
        // which signs with ISC and allows a five-minute socket timeout.
        ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.ML_IMPORT_EXPORT, MLConnection.HttpMethod.PUT);
        String dumpFilePath = getStratusModelDumpPath(ziaModelID.toString());
        try (InputStream dumpInputStream = ZiaModelUtils.downloadStratusObject(dumpFilePath)) {
            ziaConnection.addFormBody("dump", dumpInputStream, FilenameUtils.getName(dumpFilePath));
            int statusCode = ziaConnection.sendRequest();
            if (statusCode == 200) {
                // The dump is removed only after a 200 response; when the import fails it stays in
                // storage under the same path.
                ZiaModelUtils.deleteStratusObject(dumpFilePath);
                LOGGER.log(Level.SEVERE, "ML IMPORT EXPORT SUCCESSFULLY {0}", ziaModelID.toString());
                return;
            } else {
                throw new Exception("ERROR WHILE IMPORT MODEL AND STATUS CODE " + statusCode);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns the raw body text for the given model id, whatever the status code.
     */
    private static String getMLModelDetails(String mlModelID) throws Exception {
        MLConnection<HttpGet> connection = MLConnector.getGetMethod(MLUtils.MLResources.MLModule.MODEL_DETAILS);
        connection.populateZLabsAuthorization();
        connection.addParameter("modelId", mlModelID);
        CloseableHttpResponse httpResp = connection.execute();
        String response = EntityUtils.toString(httpResp.getEntity());
        return response;
    }

    @SuppressWarnings("unchecked")
    private static void deleteOldPredictionModels(JSONArray mlModelIDList) throws Exception {
        MLConnection<HttpPost> connection = MLConnector.getPostMethod(MLUtils.MLResources.MLModule.ML_DELETE);
        connection.populateZLabsAuthorization();
        connection.addParameter("isPublic", Boolean.FALSE.toString());
        // Treats every element of the array as a string; for example ["a1","b2"] is joined into
        // "a1,b2" for the modelId parameter.
        List<String> mlModelList = new ArrayList<>((List<String>) (List<?>) mlModelIDList.toList());
        connection.addParameter("modelId", String.join(",", mlModelList));
        try (CloseableHttpResponse httpResp = connection.execute()) {
            int statusCode = httpResp.getStatusLine().getStatusCode();
            // The body is consumed before the status check, so it is fully read on both the
            // success path and the error path.
            EntityUtils.consumeQuietly(httpResp.getEntity());
            if (statusCode == 200) {
                LOGGER.log(Level.SEVERE, "EXPORTED MODEL DELETED SUCCESSFULLY {0}", mlModelIDList.toString());
                return;
            }
            throw new Exception("ERROR WHILE DELETING EXPORT MODEL AND STATUS CODE " + statusCode);
        }
    }
}
