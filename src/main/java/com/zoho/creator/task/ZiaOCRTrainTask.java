/*
 * Runs one scheduled job for an OCR model. It reads the key/value inputs into fields, then by task
 * type trains a new model version, deletes the ML models listed in a stored object, or refreshes a
 * version's ML status. initVariables must run first, since initMeta and initTask read taskType and
 * the IDs it sets, and the model is loaded only for CREATE. Failures are logged, and the task
 * input is deleted in every case.
 */
package com.zoho.creator.task;

import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.ocr.OCRModel;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;
import com.zoho.creator.ml.consumer.ocr.OCRUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZiaOCRTrainTask extends ZCSystemTask{

	private static final Logger LOGGER = Logger.getLogger(ZiaOCRTrainTask.class.getName());

	private Long ziaModelID;
	private Long ziaModelVersionID;
	private OCRTaskInputType taskType;
	public enum OCRTaskInput {
		ZIA_MODEL_ID, ZIA_MODEL_VERSION_ID, TASK_TYPE, DELETE_OBJ
	}

	public enum OCRTaskInputType {
		CREATE, DELETE, UPDATESTATUS
	}

	private OCRModel ocrModel;
	/**
	 * Filled only from the DELETE_OBJ input. delete() reads it, so a DELETE run without a readable
	 * object fails there.
	 */
	private JSONObject deleteList;

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		try {
			initVariables(zcSystemSchedule.getTaskInput());
			initMeta();
			initTask();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: Exception while executing the Zia OCR Model Schedule Task ::: " + e.getMessage() , e);
		} finally {
			try {
				// This runs in finally, so the task input is removed even when the run failed.
				zcSystemSchedule.deleteTaskInput();
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: Exception while deleting the Zia OCR Model Task Input ::: " + e.getMessage() , e);
			}
		}
	}

	private void initVariables(Iterator<Map<String, String>> iterator) {
		iterator.forEachRemaining(map -> {
			// An unknown KEY throws from valueOf, and the run ends before any task work.
			OCRTaskInput scheduleInput = OCRTaskInput.valueOf(map.get("KEY"));
			String value = map.get("VALUE");
			switch (scheduleInput) {
			case ZIA_MODEL_ID:
				ziaModelID = Long.valueOf(value);
				break;
			case ZIA_MODEL_VERSION_ID:
				ziaModelVersionID = Long.valueOf(value);
				break;
			case TASK_TYPE:
				taskType = OCRTaskInputType.valueOf(value);
				break;
			case DELETE_OBJ:
				// The value names a stored object whose content is parsed as a JSON object. The
				// stored object is removed only after parsing succeeds; on any error, the error is
				// logged and deleteList stays null.
				try(InputStream is = ZiaModelUtils.downloadStratusObject(value);) {
					String fileContent = IOUtils.toString(is);
					deleteList = new JSONObject(fileContent);
					ZiaModelUtils.deleteStratusObject(value);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: " +  e.getMessage() , e);
				}
				break;
			}
		});
	}

	private void initMeta() throws Exception {
		if (taskType == OCRTaskInputType.CREATE) {
		ocrModel = OCRModelManager.getOCRModel(ziaModelID);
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
		Boolean isTrained = ocrModel.trainModel();
		if(isTrained) {
			LOGGER.log(Level.INFO,"[ML-STATUS] ::: New OCR Model Version trained Successfully for OCR Model ::: {0}" , ziaModelID.toString());
		}
		else {
			LOGGER.log(Level.SEVERE,"[ML-STATUS] ::: Model Training FAILED for OCR Model ::: {0}",ziaModelID.toString());
		}
	}

	private void delete() throws Exception {
		// Expects {"MLMODELIDS": [...]} with string entries and deletes them in order. An
		// exception on one entry stops the rest.
		JSONArray mlModelList = deleteList.getJSONArray("MLMODELIDS");
		for (int i=0;i<mlModelList.length();i++) {
			OCRUtil.deleteOCRMLModel((String)mlModelList.get(i));
		}
	}

	private void updateStatus() throws Exception{
		// Uses the ZIA_MODEL_VERSION_ID input. ziaModelID is not needed for this task type.
		OCRModelManager.updateModelVersionMLStatus(ziaModelVersionID);
	}
}
