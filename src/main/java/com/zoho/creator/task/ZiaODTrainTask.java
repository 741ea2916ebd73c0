/*
 * Runs one scheduled job for an object-detection model. Key/value task inputs fill the fields, and
 * the task type then selects one of three actions: train a new version, delete the ML models named
 * in a stored object, or refresh one version's ML status. initVariables runs first because
 * initMeta and initTask depend on the taskType and IDs it sets. Only CREATE loads the model.
 * Errors are logged, and the task input is deleted whether the run succeeds or fails.
 */
package com.zoho.creator.task;

import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.od.ODModel;
import com.zoho.creator.ml.consumer.od.ODModelManager;
import com.zoho.creator.ml.consumer.od.ODUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZiaODTrainTask extends ZCSystemTask{

	private static final Logger LOGGER = Logger.getLogger(ZiaODTrainTask.class.getName());

	private Long ziaModelID;
	private Long ziaModelVersionID;
	private ODTaskInputType taskType;
	public enum ODTaskInput {
		ZIA_MODEL_ID, ZIA_MODEL_VERSION_ID, TASK_TYPE, DELETE_OBJ
	}

	public enum ODTaskInputType {
		CREATE, DELETE, UPDATESTATUS
	}

	private ODModel odModel;
	/**
	 * Set only when a DELETE_OBJ input is read successfully. It remains null otherwise, and
	 * delete() relies on it.
	 */
	private JSONObject deleteList;

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		try {
			initVariables(zcSystemSchedule.getTaskInput());
			initMeta();
			initTask();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [OD-MODEL-STATUS] : : : Exception while executing the Zia OD Model Schedule Task ::: " + e.getMessage() , e);
		} finally {
			try {
				// Placed in finally so the input is removed after both success and failure. A
				// failure here is only logged.
				zcSystemSchedule.deleteTaskInput();
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [OD-MODEL-STATUS] : : : Exception while deleting the Zia OD Model Task Input ::: " + e.getMessage() , e);
			}
		}
	}

	private void initVariables(Iterator<Map<String, String>> iterator) {
		iterator.forEachRemaining(map -> {
			// Any KEY outside ODTaskInput makes valueOf throw, which stops the run before
			// initMeta.
			ODTaskInput scheduleInput = ODTaskInput.valueOf(map.get("KEY"));
			String value = map.get("VALUE");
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
				// Downloads the named stored object, parses its text as JSON, and then removes the
				// object from storage. If the download or parse throws, the object is kept, the
				// error is logged, and deleteList remains null.
				try(InputStream is = ZiaModelUtils.downloadStratusObject(value);) {
					String fileContent = IOUtils.toString(is);
					deleteList = new JSONObject(fileContent);
					ZiaModelUtils.deleteStratusObject(value);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [OD-MODEL-STATUS] ::: " +  e.getMessage() , e);
				}
				break;
			}
		});
	}

	private void initMeta() throws Exception {
		// Only CREATE needs a loaded model. DELETE and UPDATESTATUS work from IDs alone.
		if (taskType == ODTaskInputType.CREATE) {
			odModel = ODModelManager.getODModel(ziaModelID);
		}
	}

	private void initTask() throws Exception {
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
		}
	}

	private void create() throws Exception {
		Boolean isTrained = odModel.trainModel();
		if(isTrained) {
			LOGGER.log(Level.INFO,"[ML-STATUS] ::: New OD Model Version trained Successfully for OD Model ::: {0}" , ziaModelID.toString());
		}
		else {
			LOGGER.log(Level.SEVERE,"[ML-STATUS] ::: Model Training failed for OD Model ::: {0}",ziaModelID.toString());
		}
	}

	private void delete() throws Exception {
		// Each MLMODELIDS entry must be a String because of the cast. Entries are deleted in
		// order, and the first failure skips the rest.
		JSONArray mlModelList = deleteList.getJSONArray("MLMODELIDS");
		for (int i=0;i<mlModelList.length();i++) {
			ODUtil.deleteODMLModel((String)mlModelList.get(i));
		}
	}

	private void updateStatus() throws Exception{
		// Relies on ZIA_MODEL_VERSION_ID being present in the input.
		ODModelManager.updateModelVersionMLStatus(ziaModelVersionID);
	}
}
