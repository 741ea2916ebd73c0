/*
 * Loads an object-detection model's account record, plus one ODModelObject for each linked object
 * row, from persistence. It can decide whether the model may be trained and can train it. Training
 * packs each valid object's images from the ML bucket into a zip, checks its size, uploads it to
 * the remote training service and records the returned model as a new version. Queries send one
 * image to the active version's trained model and replace each detected class key with the
 * matching value from that version's data tags. Failures during training are recorded through
 * AccountModelManager.addModelFailure with numeric codes.
 */
package com.zoho.creator.ml.consumer.od;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.commons.file.stratus.ObjectInfo;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.ml.consumer.accountmodels.AIModel;
import com.zoho.creator.ml.consumer.accountmodels.AccountModel;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelVersion;
import com.zoho.creator.ml.consumer.accountmodels.ZiaConnection;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.iam.rest.exception.ICRESTException;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONObject;
import com.adventnet.iam.security.UploadedFileItem;
import java.io.FileInputStream;
import java.io.IOException;
import org.json.JSONArray;

public class ODModel extends AccountModel implements AIModel{
	
	private static final Logger LOGGER=Logger.getLogger(ODModel.class.getName());
	/**
	 * Starts as an empty list and is replaced only when the fetched rows include the Zia_OD_Object
	 * table, so a model without objects counts as having zero.
	 */
	private List<ODModelObject> modelObjects=new ArrayList<>();
	/**
	 * @return the modelObjects
	 */
	public List<ODModelObject> getModelObjects() {
		return modelObjects;
	}
	
	/**
	 * Throws MissingMetaObjectException when the joined query returns nothing for the given ID.
	 */
	static ODModel getInstance(Long ziaModelID) throws Exception{
		return new ODModel(getDataObject(ziaModelID));
	}
	
	private ODModel(DataObject dataObject) throws Exception{
		super(dataObject);
		populateMeta(dataObject);
	}
	
	private static DataObject getDataObject(Long ziaModelID) throws Exception{
		SelectQuery query=ZiaModelUtils.getAccountModelQuery(ziaModelID);
		// The join adds the model's Zia_OD_Object rows to the same DataObject, so populateMeta can
		// read them without a second query.
		query.addJoin(new Join("Zia_OD_Model", "Zia_OD_Object", new String[]{"ZIA_OD_MODEL_ID"}, new String[]{"ZIA_OD_MODEL_ID"}, 1));
		DataObject dataObject=ZohoCreatorUtil.getPersistence().get(query);
		if(dataObject.isEmpty()) {
			throw new MissingMetaObjectException("ODMODEL DOES NOT EXIST FOR ZIAMODELID", ODModel.class.getName(), String.valueOf(ziaModelID));
		}
		return dataObject;
	}
	
	/**
	 * Each row yields only an OBJECT_ID, and ODModelObject.getInstance loads that object again by
	 * ID, one lookup per row.
	 */
	private void populateMeta(DataObject dataObject) throws Exception {
		if(dataObject.containsTable("Zia_OD_Object")) {
			Iterator<?> iterator=dataObject.getRows("Zia_OD_Object");
			List<ODModelObject> odModelObjectsList=new ArrayList<>();
			while(iterator.hasNext()) {
				Row row=(Row)iterator.next();
				odModelObjectsList.add(ODModelObject.getInstance((Long)row.get("OBJECT_ID")));
			}
			modelObjects=odModelObjectsList;
		}
	}
	
	/**
	 * Needs at least two valid objects and any status except SCHEDULE_IN_QUEUE; for example, three
	 * objects with one invalid give a count of 2, which returns true unless the model is already
	 * queued.
	 */
	@Override
	public Boolean isTainable() {
		int objectCount=0;
		for(ODModelObject odObject:getModelObjects()) {
			if(odObject.isValidObject()) {
				objectCount++;
			}
		}
		if(objectCount>=2 && !getModelStatus().equals(ZiaModelUtils.ZiaModelStatus.SCHEDULE_IN_QUEUE)) {
			return true;
		}
		return false;
	}
	
	/**
	 * For model ID 42 the name is the group's parent path followed by "42-train.zip".
	 */
	private String getTrainingFilename() {
		return ZiaModelUtils.getStratusParentPath(getZiaModelGroup(), getZiaModelID().toString())+this.getZiaModelID().toString()+"-train.zip";
	}
	
	public Boolean trainModel() throws Exception {
		Instant startTime=Instant.now();
		Boolean isTrained = false;
		Bucket bucket=ZiaModelUtils.getMLBucket();
		// Keyed by the object's 1-based position in modelObjects, each value mapping the object
		// name to its image count; it is passed to createModelVersion.
		Map<Integer, Map<String, Integer>> trainedObjects=new HashMap<>();
		try {
			OutputStream os=bucket.createObject(getTrainingFilename(), ZiaModelUtils.getStratusObjParam());
			try(ZipOutputStream zos =new ZipOutputStream(os))
			{
				// Invalid objects are skipped but still use up a position, so folders can have
				// gaps; for objects A valid, B invalid and C valid, the zip holds dataset/1 and
				// dataset/3.
				for(int objSeq=1;objSeq<=getModelObjects().size();objSeq++) {
					ODModelObject odModelObject=getModelObjects().get(objSeq-1);
					if(odModelObject.isValidObject()) {
						Map<String, Integer> dataTags=new HashMap<>();
						int imagesCount=0;
						for(ODModelFile odModelFile:odModelObject.getObjectFiles()) {
							// fileActulPath is built only for the error log; the zip entry uses
							// the sequence folder instead of the object name.
							String fileWritePath="dataset"+File.separator+objSeq+File.separator+odModelFile.getFileKey();
							String fileActulPath=odModelObject.getZiaModelID()+File.separator+odModelObject.getObjectName()+File.separator+odModelFile.getFileKey();
							try(InputStream fis=ZiaModelUtils.downloadStratusObject(odModelFile.getStratusPath())){
								zos.putNextEntry(new ZipEntry(fileWritePath));
								byte[] bytes = new byte[1024];
								int length;
								// Copies in 1024-byte chunks until read returns -1 at end of
								// stream.
								while((length = fis.read(bytes)) >= 0) {
									zos.write(bytes, 0, length);
								}
								zos.closeEntry();
								imagesCount++;
							}catch(Exception e) {
								LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: ERROR WHILE READING IMAGE {0}", new Object[] {fileActulPath});
								// One unreadable image aborts the whole zip; the outer catch then
								// records failure code 3.
								throw e;
							}						
						}
						dataTags.put(odModelObject.getObjectName(), imagesCount);
						trainedObjects.put(objSeq, dataTags);
					}
				}
				LOGGER.log(Level.INFO, "[ML-INFO] ::: CREATED ZIP FILE DETAILS {0}",new Object[] {trainedObjects.toString()});
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception while OD training file creation {0}", new Object[] { getTrainingFilename() });
				throw e;
			}
			// The size is read only after the try-with-resources has closed the zip and bucket
			// streams, so the stored object is complete; an oversized file records code 2 and is
			// never uploaded.
			ObjectInfo trainingFileInfo=bucket.getObjectInfo(getTrainingFilename());
			if(Objects.nonNull(trainingFileInfo) && trainingFileInfo.getContentLength()>262144000L) {
				LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: OD MODEL CREATED TRAINING FILE SIZE IS {0}", new Object[] {trainingFileInfo.getContentLength().toString()});
				AccountModelManager.addModelFailure(getZiaModelID(), 2);
			}
			else {
				// The finished zip is downloaded again and sent as the multipart field "trainFile"
				// under its bare file name.
				try (InputStream inputStream =ZiaModelUtils.downloadStratusObject(getTrainingFilename()))
				{
					ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.FEWSHOT_TAIN);
					ziaConnection.addParameter("method", "train");
					ziaConnection.addFormBody("trainFile", inputStream ,FilenameUtils.getName(getTrainingFilename()));
					JSONObject httpResp =  ziaConnection.getResult();
					JSONObject mlModelResult = ODUtil.getItems(httpResp);
					// A null from ODUtil.getItems records code 1 without throwing, so isTrained
					// stays false and code 3 is not added.
					if (Objects.nonNull(mlModelResult)) {
						Long newModelVersionID = ODModelManager.createModelVersion(getZiaModelID(),mlModelResult.get("modelId")
																				.toString(),trainedObjects);												
						AccountModelVersion newModelVersion = AccountModelManager.getAccountModelVersion(newModelVersionID);
						// Appending the new version keeps this instance's in-memory version list
						// current without reloading.
						getModelVersions().add(newModelVersion);
						ODModelManager.ziaModelVersionStatusUpdate(newModelVersionID);
						isTrained = newModelVersionID != null;
					} else {
						LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception ZLABS API : ", new Object[]{httpResp.toString()} );
						AccountModelManager.addModelFailure(getZiaModelID(), 1);
					}
	
				}catch(Exception e) {
					LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception while OD training file reading");
					throw e;
				}
			}
		}catch(Exception e) {
			// Any exception from zipping, size checking or uploading records code 3 and is
			// rethrown.
			AccountModelManager.addModelFailure(getZiaModelID(), 3);
			throw e;
		}finally {
			// The temporary zip is trashed whether or not training succeeded; state is updated as
			// failed whenever no version was created.
			if(Objects.nonNull(bucket.getObjectInfo(getTrainingFilename()))) {
				bucket.trashObject((getTrainingFilename()));
			}
			if(!isTrained) {
				ZiaModelUtils.updateModelStateIfFailed(this);
			}
		}

		// Reached only when no exception was thrown.
		LOGGER.log(Level.SEVERE, "[ML-INFO] ::: TIME TAKEN {0} FOR {1} MODEL TRAINING",new Object[] {Duration.between(startTime, Instant.now()).toMillis(),getZiaModelID().toString()});
		
		return isTrained;
	}

	@Override
	public Boolean deleteModel() throws ICRESTException, Exception {
		return ODUtil.deleteODModel(this);
	}

	@Override
	public Boolean createScheduleForModelTrain() throws ICRESTException, Exception {
		return ODModelManager.createScheduleForModelTrain(this);
	}
	

	/**
	 * Stricter than isTainable: besides two valid objects, the status must be ACTIVE, INITIALIZING
	 * or ERROR.
	 */
	public Boolean getIsTainable() {
		int objectCount =0;
		for(ODModelObject odModelObject:getModelObjects()) {
			if(odModelObject.isValidObject()) {
				objectCount++;
			}
		}
		if(objectCount<2) {
			return Boolean.FALSE;
		}
		if(getModelStatus()!=ZiaModelUtils.ZiaModelStatus.ACTIVE && getModelStatus()!=ZiaModelUtils.ZiaModelStatus.INITIALIZING && getModelStatus() != ZiaModelUtils.ZiaModelStatus.ERROR) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	/**
	 * Returns an empty object when the model is not deployed or the call fails. On success it
	 * returns "data" with classes mapped to the active version's data tags. A response without
	 * "data" is returned under RESPONSEERROR.
	 */
	public JSONObject queryModel(UploadedFileItem uploadedfile,MLUtils.MLResources.MLModule queryType) {
		JSONObject result = new JSONObject();
		if(isModelDeployed()) {
			// The stream opened here is closed by try-with-resources; an IOException while opening
			// leaves the result empty.
			try(InputStream queryFile = new FileInputStream(uploadedfile.getUploadedFile())) {
				result = queryModel(queryFile, uploadedfile.getFileName(), queryType);
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception while getting querying ODModel ::: " + e.getMessage(), e);
			}
		}
		return result;
	}

	/**
	 * The caller owns queryFile, and this method does not close it.
	 */
	public JSONObject queryModel(InputStream queryFile, MLUtils.MLResources.MLModule queryType) {
		JSONObject result = new JSONObject();
		if(isModelDeployed()) {
			// no uploaded file name is available here, so a fixed one is used
			result = queryModel(queryFile, "Image.jpg", queryType);
		}
		return result;
	}

	private JSONObject queryModel(InputStream queryFile, String fileName, MLUtils.MLResources.MLModule queryType) {
		JSONObject result = new JSONObject();
		try {
			ZiaConnection ziaConnection = new ZiaConnection(queryType);
			ziaConnection.addFormBody("queryImage", queryFile, fileName);
			// The query goes to the active version's trained model ID, so that version must exist
			// once the model counts as deployed.
			ziaConnection.addParameter("modelId", getActiveVersion().getTrainedModelID());
			JSONObject respObj = ziaConnection.getResult();
			if (respObj.has("data")) {
				JSONObject dataTags = getActiveVersion().getDataTags();
				JSONArray detectedObjects = respObj.getJSONObject("data").getJSONArray("objects");
				for (int i = 0; i < detectedObjects.length(); i++) {
					JSONObject detectedObject = detectedObjects.getJSONObject(i);
					// If a detected class key is missing from the data tags, the lookup throws,
					// the catch below logs it, and an empty object is returned instead of the
					// partly mapped response.
					detectedObject.put("class", dataTags.get(detectedObject.get("class").toString()).toString());
				}
				result = respObj.getJSONObject("data");
			} else {
				result.put("RESPONSEERROR", respObj);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception while getting querying ODModel ::: " + e.getMessage(), e);
		}
		return result;
	}
}
