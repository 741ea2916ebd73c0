/*
 * Runs one scheduled OD-model job whose kind and parameters arrive as KEY/VALUE rows of the
 * schedule's task input. execute reads those rows into fields and loads the ODModel only for
 * CREATE. It then dispatches on the task type to train a model, to delete ML models and stored
 * files listed in a downloaded JSON object, or to refresh a model version's status. Later steps
 * read only the fields that initVariables sets, so the three calls must keep their order; any
 * exception is logged, not rethrown, and the task input is deleted in every case.
 */
package com.zoho.creator.task;

import com.zoho.creator.ml.consumer.accountmodels.AccountModelVersion;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.od.ODModel;
import com.zoho.creator.ml.consumer.od.ODModelManager;
import com.zoho.creator.ml.consumer.od.ODUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.stratus.StratusApi;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link ZCSystemTask} to train the OD-Model.
 */
public class ZiaODTrainTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(ZiaODTrainTask.class.getName());

	public static enum ODTaskInput {
		ZIA_MODEL_ID,   // to identify the OD-Model
		ZIA_MODEL_VERSION_ID,
		TASK_TYPE, 		// to identify the type of Task (CREATE/DELETE/UPDATESTATUS)
		DELETE_OBJ 		// MLModelIDs and FilePaths while deleting
	};

	public static enum ODTaskInputType {
		CREATE, DELETE, UPDATESTATUS
	};

	private Long ziaModelID;
	private Long ziaModelVersionID;
	private ODTaskInputType taskType;
	private ODModel odModel;
	private JSONObject deleteList;

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		try {
			// The task input is read only here; every later step works from the fields filled by
			// this call.
			initVariables(zcSystemSchedule.getTaskInput()); // No I18N
			initMeta();
			initTask();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [OD-MODEL-STATUS] : : : Exception while executing the Zia OD Model Schedule Task ::: " + e.getMessage(), e); // No I18N
		} finally {
			// Deleting the input runs even after a failure, and its own exception is caught
			// separately so execute never throws.
			try {
				// Deleting the task_input
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [OD-MODEL-STATUS] : : : Exception while deleting the Zia OD Model Task Input ::: " + e.getMessage(), e); // No I18N
			}
		}
	}

	private void initVariables(Iterator<Map<String, String>> iterator) {
		iterator.forEachRemaining(map -> {
			// valueOf throws for a KEY outside ODTaskInput, which stops reading the remaining rows
			// and lands in execute's catch.
			ODTaskInput scheduleInput = ODTaskInput.valueOf(map.get("KEY")); // No I18N
			String value = map.get("VALUE"); // No I18N
			switch (scheduleInput) {
				case ZIA_MODEL_ID:
					ziaModelID = Long.valueOf(value);
					break;
				case ZIA_MODEL_VERSION_ID:
					ziaModelVersionID = Long.valueOf(value);
					break;
				case TASK_TYPE:
					taskType = ODTaskInputType.valueOf(value);
					break;
				case DELETE_OBJ:
					// For DELETE_OBJ the VALUE is a storage path to a JSON file; its content
					// becomes deleteList. If download or parsing fails, the error is only logged
					// and deleteList stays null.
					try (InputStream inputStream = ZiaModelUtils.downloadStratusObject(StratusApi.Type.COD, value)) {
						String fileContent = IOUtils.toString(inputStream);
						deleteList = new JSONObject(fileContent);
						// The stored file is removed only after its content parsed, since a parse
						// exception skips this call.
						ZiaModelUtils.deleteStratusObject(StratusApi.Type.COD, value);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [OD-MODEL-STATUS] ::: " + e.getMessage(), e); // No I18N
					}
					break;
				default:
					break;
			}
		});
	}

	private void initMeta() {
		// Only CREATE needs the model object; the other task types work from ids or deleteList
		// alone.
		if (taskType == ODTaskInputType.CREATE) {
			odModel = ODModelManager.getODModel(ziaModelID);
		}
	}

	private void initTask() throws Exception {
		// If no TASK_TYPE row was given, taskType is null and this switch throws, which execute
		// catches and logs.
		switch (taskType) {
			case CREATE:
				create();
				break;
			case DELETE:
				delete();
				break;
			case UPDATESTATUS:
				updateStatus();
				break;
			default:
				break;
		}
	}

	private void create() {
		Boolean isTrained = odModel.trainModel();
		
		if(isTrained) {
			LOGGER.log(Level.INFO, "[ML-STATUS] -|- [OD-MODEL-STATUS] : : : New OD Model Version trained Successfully for OD Model ::: {0}", ziaModelID.toString()); // No I18N
		} else {
			LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [OD-MODEL-STATUS] : : : Model Training FAILED for OD Model ::: {0}", ziaModelID.toString()); // No I18N
		}
	}

	/**
	 * Expects deleteList to hold string arrays MLMODELIDS and FILEPATHS. ML models are removed
	 * first, then the files; an exception on any entry skips everything after it.
	 */
	private void delete() {

		// Delete MLModelIDs
		JSONArray mlModelList = deleteList.getJSONArray("MLMODELIDS"); // No I18N
		for (int i = 0; i < mlModelList.length(); i++) {
			ODUtil.deleteODMLModel((String)mlModelList.get(i));
		}

		// Delete Files from stratus
		JSONArray filePaths = deleteList.getJSONArray("FILEPATHS"); // No I18N
		for (int i = 0; i < filePaths.length(); i++) {
			ZiaModelUtils.deleteStratusObject(StratusApi.Type.COD, (String)filePaths.get(i));
		}
	}

	private void updateStatus() {
		ODModelManager.updateModelVersionMLStatus(ziaModelVersionID);
		
		// The version is read after the ML status update, and the version status update runs only
		// while the version is not marked processed.
		AccountModelVersion odModelVersion = ODModelManager.getODModelVersion(ziaModelVersionID);
		if (!odModelVersion.isProcessed()) {
			ODModelManager.ziaModelVersionStatusUpdate(ziaModelVersionID);
		}
	}
}
