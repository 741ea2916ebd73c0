/*
 * Serves REST operations on the versions of one prediction model, taking the parent model ID from
 * the "predictionmodels" segment of the request URI. Reads (count, paged list, single fetch) go to
 * the prediction manager, and getResourceObject turns each version into a JSON resource. That
 * resource's creation time is formatted in the space administrator's time zone by
 * getAccountDateFormat. Patch can make a version the model's active one, and delete removes a
 * version through the persister unless it is active or not found on the model. Each public
 * operation catches its own exceptions, logs them and returns a fallback value instead of
 * rethrowing.
 */
package com.zoho.creator.framework.handlers.orgs.predictionmodels;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.ml.consumer.prediction.PredictionModel;
import com.zoho.creator.ml.consumer.prediction.PredictionModelVersion;
import com.zoho.creator.ml.consumer.prediction.ZiaPersister;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PredictionModelVersionsResource extends ICRESTResourceHandler {

  private static final Logger LOGGER = Logger.getLogger(
    PredictionModelVersionsResource.class.getName()
  );
  /**
   * JSON keys written into each version resource by getResourceObject.
   */
  private static final String VERSION_ID = "version_id";
  private static final String VERSION_NUMBER = "version_number";
  private static final String TRAINED_RECORDS_COUNT = "trained_records_count";
  private static final String VERSION_CREATION_TIME = "version_creation_time";
  private static final String VERSION_ACCURACY = "version_accuracy";
  private static final String OPERATION = "operation";
  /**
   * Value of "operation" in a patch body that activates the version; any other value leaves the
   * model unchanged.
   */
  private static final int ACTIVATE_OPERATION = 1;

  /**
   * The URI identifier is turned into a string and parsed, so a missing or non-numeric segment
   * throws NumberFormatException, which is caught below.
   */
  public long count(ICRESTUri restURI) throws ICRESTException {
    try {
      Long modelID = Long.parseLong(
        String.valueOf((Object) restURI.getResourceIdentifer("predictionmodels"))
      );
      return ZiaPredictionManager.getPredictionModelVersionsCount(modelID);
    } catch (Exception e) {
      LOGGER.log(
        Level.SEVERE,
        "Error occured while fetching count of prediction model versions",
        e
      );
      // Returning -1 keeps a failure distinct from a real count of zero.
      return -1L;
    }
  }

  public List<ResourceObject> fetchAll(ICRESTUri restURI)
    throws ICRESTException {
    try {
      List<ResourceObject> resultObjList = new ArrayList<>();
      Long modelID = Long.parseLong(
        String.valueOf((Object) restURI.getResourceIdentifer("predictionmodels"))
      );
      // Versions are listed only for models in the active app set; any other model ID yields an
      // empty list rather than an error.
      if (ZiaPredictionManager.getActiveAppPredictionModels().contains(modelID)
      ) {
        LOGGER.log(
          Level.SEVERE,
          "FETCH ALL PREDICTION MODEL VERSIONS FOR MODEL ID {0} ",
          (modelID.toString())
        );
        // Sort field, direction, start index and page size pass straight from the URI to the
        // manager, so paging and ordering happen there.
        List<PredictionModelVersion> predictionModelVersions =
          ZiaPredictionManager.getPredictionModelVersions(
            modelID,
            restURI.getSortBy(),
            restURI.isAsc(),
            restURI.getStartIndex(),
            restURI.getPerPage()
          );
        // One formatter is built per request and reused for every version on this page.
        DateFormat accountDateFormat = getAccountDateFormat();
        for (PredictionModelVersion predictionModelVersion : predictionModelVersions) {
          ResourceObject response = getResourceObject(
            predictionModelVersion,
            accountDateFormat
          );
          resultObjList.add(response);
        }
      }
      return resultObjList;
    } catch (Exception ex) {
      LOGGER.log(
        Level.SEVERE,
        "Error occured while fetching all prediction model versions",
        ex
      );
      // On any failure null is returned instead of a partial list.
      return null;
    }
  }

  @Override
  public ResourceObject fetch(ICRESTUri restURI, String identifier)
    throws ICRESTException {
    try {
      // The identifier is the version ID alone; the parent model ID in the URI is not read here.
      Long modelVersionID = Long.valueOf(identifier);
      LOGGER.log(
        Level.SEVERE,
        "FETCH PREDICTION MODEL VERSION FOR MODEL VERSION ID {0}",
        (modelVersionID.toString())
      );
      PredictionModelVersion predictionModelVersion = ZiaPredictionManager.getPredictionModelVersion(
        modelVersionID
      );
      DateFormat accountDateFormat = getAccountDateFormat();
      return getResourceObject(predictionModelVersion, accountDateFormat);
    } catch (Exception ex) {
      LOGGER.log(
        Level.SEVERE,
        "Error occured while fetching prediction model version",
        ex
      );
      return null;
    }
  }

  private ResourceObject getResourceObject(
    PredictionModelVersion ziaModelVersion,
    DateFormat accountDateFormat
  )
    throws Exception {
    JSONObject modelVersion = new JSONObject();
    // A version without an ID gets no fields, so an empty JSON object is wrapped and returned.
    if (Objects.nonNull(ziaModelVersion.getModelVersionID())) {
      modelVersion.put(
        VERSION_ID,
        ziaModelVersion.getModelVersionID().toString()
      );
      modelVersion.put(
        VERSION_NUMBER,
        ziaModelVersion.getVersionNumber().toString()
      );
      modelVersion.put(TRAINED_RECORDS_COUNT, ziaModelVersion.getTrainedDataCount());
      // The creation time is converted to a Timestamp and rendered with the account format, so the
      // text shows the administrator's local time.
      modelVersion.put(
        VERSION_CREATION_TIME,
        accountDateFormat.format(
          Timestamp.valueOf(ziaModelVersion.getCreationTime())
        )
      );
      modelVersion.put(VERSION_ACCURACY, ziaModelVersion.getAccuracy());
    }
    ResourceObject response = new DefaultResourceObject(modelVersion);
    return response;
  }

  public WriteResourceObject patch(ICRESTUri restURI, ResourceObject resourceObject)
    throws ICRESTException {
    try {
      Long modelID = Long.parseLong(
        String.valueOf((Object) restURI.getResourceIdentifer("predictionmodels"))
      );
      // Both IDs come from URI segments; the body only carries the operation.
      Long modelVersionID = Long.parseLong(
        String.valueOf((Object) restURI.getResourceIdentifer("predictionmodelversions"))
      );
      // The value is read as text and then parsed, so both the string "1" and the number 1
      // activate; a missing key throws, and null is returned.
      int operation = Integer.parseInt(
        resourceObject.get(OPERATION).toString()
      );
      LOGGER.log(
        Level.SEVERE,
        "CHANGE PREDICTION MODEL VERSION MODEL FOR MODEL {0} MODEL VERSION {1} ",
        new Object[] { modelID.toString(), modelVersionID.toString() }
      );
      if (operation == ACTIVATE_OPERATION) {
        PredictionModel predictionModel =
          ZiaPredictionManager.getPredictionModel(modelID);
        // The version is looked up on the model itself and then set as active; the success message
        // is set only after this call returns.
        predictionModel.setActiveModelVersion(
          predictionModel.getModelVersion(modelVersionID)
        );
        restURI
          .getRESTRepresentation()
          .setMessage("Version has been activated successfully.");
      }
      // A write object is returned for any operation value, so a patch with operation 2 succeeds
      // without changing anything or setting a message.
      WriteResourceObject writeResourceObject = new WriteResourceObject(
        restURI,
        modelVersionID
      );
      return writeResourceObject;
    } catch (Exception ex) {
      LOGGER.log(
        Level.WARNING,
        "Error occured while updating prediction model version",
        ex
      );
      return null;
    }
  }

  public boolean delete(ICRESTUri restURI, String identifier)
    throws ICRESTException {
    // Starts as false so that every exception path reports the version as not deleted.
    Boolean response = false;
    try {
      Long modelID = Long.parseLong(
        String.valueOf((Object) restURI.getResourceIdentifer("predictionmodels"))
      );
      Long modelVersionID = Long.valueOf(identifier);
      LOGGER.log(
        Level.SEVERE,
        "DELETE PREDICTION MODEL VERSION FORM MODEL {0} MODEL VERSION {1} ",
        new Object[] { modelID.toString(), modelVersionID.toString() }
      );
      PredictionModel predictionModel =
        ZiaPredictionManager.getPredictionModel(modelID);
      Long activeVersionID = predictionModel
        .getActiveVersion()
        .getModelVersionID();
      // Deleting the active version, or an ID not found on this model, is refused: false is
      // returned and no message is set. For example, passing the active version's own ID returns
      // false.
      if (activeVersionID.equals(modelVersionID)
        || Objects.isNull(predictionModel.getModelVersion(modelVersionID))) {
        response = Boolean.FALSE;
      } else {
        // The version is deleted by its ID only after both checks have passed.
        ZiaPersister.deletePredictionModelVersion(modelVersionID);
        restURI
          .getRESTRepresentation()
          .setMessage("Version has been deleted successfully.");
        response = true;
      }
    } catch (Exception ex) {
      LOGGER.log(
        Level.WARNING,
        "Error occured while deleting prediction model version",
        ex
      );
    }
    return response;
  }

  /**
   * Resolves the current space ID to its admin user ID, then to that user's time zone from IAM. A
   * new formatter is made on each call, so no instance is shared between requests.
   * TimeZone.getTimeZone falls back to GMT for an unrecognized zone ID.
   */
  private DateFormat getAccountDateFormat() throws Exception {
    String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(
      Long.toString(
        SpaceUtil.getAdminZuidForSpaceId(
          AppCreatorUtil.getZohoSpaceId()
        )
      )
    );
    DateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    sdf.setTimeZone(TimeZone.getTimeZone(toTimeZone));
    return sdf;
  }
}
