/*
 * Loads an object-detection account model with its detection objects, trains it by zipping each
 * valid object's images into a bucket object and uploading that zip to a training connection, and
 * queries the active version with an image. getInstance fetches the model row left-joined to its
 * Zia_OD_Object rows, and the constructor builds the base model before filling modelObjects from
 * those rows. trainModel stores per-object image counts in a new model version. queryModel
 * replaces each detected class value with the matching entry from the active version's data tags.
 */
package com.zoho.creator.ml.consumer.od;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.commons.file.stratus.ObjectParams;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.ml.consumer.accountmodels.AccountModel;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelVersion;
import com.zoho.creator.ml.consumer.accountmodels.ZiaConnection;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.stratus.StratusApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ODModel extends AccountModel
{	
	private static final Logger LOGGER = Logger.getLogger(ODModel.class.getName());

	/**
	 * Starts empty and is replaced only when the fetched DataObject holds Zia_OD_Object rows, so a
	 * model without objects keeps an empty list.
	 */
	private List<ODModelObject> modelObjects = new ArrayList<ODModelObject>();
	
	@Override
	public String getErrorMessage() {
		return ODUtil.getModelErrorMsg(getErrorCode());
	}
	
	public List<ODModelObject> getModelObjects() {
		return modelObjects;
	}

	static ODModel getInstance(Long ziaModelID){
		return new ODModel(getDataObject(ziaModelID));
	}
	private ODModel(DataObject dataObject){
		super(dataObject);
		populateMeta(dataObject);
	}
	
	/**
	 * Failures are only logged: an empty result throws and is caught, so the empty DataObject is
	 * returned, and a failing query returns null to the constructor.
	 */
	private static DataObject getDataObject(Long ziaModelID) {
		DataObject dataObject = null;
		try {
			SelectQuery query = ZiaModelUtils.getAccountModelQuery(ziaModelID);
			// join type 1: left join
			query.addJoin(new Join("Zia_OD_Model","Zia_OD_Object", new String[] {"ZIA_OD_MODEL_ID"},new String[] {"ZIA_OD_MODEL_ID"},1));
			dataObject = ZohoCreatorUtil.getPersistence().get(query);
			if(dataObject.isEmpty()) {
				throw new MissingMetaObjectException("[ML-ALERT] Exception while fetching ODModel ::: ", ODModel.class.getName(),
						String.valueOf(ziaModelID));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return dataObject;
	}
	private void populateMeta(DataObject dataObject) {
		try {
			// Object rows are read only when the join produced that table.
			if(dataObject.containsTable("Zia_OD_Object")) {
				Iterator<?> iterator = dataObject.getRows("Zia_OD_Object");
				List<ODModelObject> odModelObjectsList = new ArrayList<ODModelObject>();
				while(iterator.hasNext()) {
					Row row = (Row)iterator.next();
					// Each OBJECT_ID loads its own ODModelObject; the list is assigned only after
					// the loop, so a failure on any row leaves modelObjects as it was.
					odModelObjectsList.add(ODModelObject.getInstance((Long) row.get("OBJECT_ID")));
				}
				this.modelObjects = odModelObjectsList;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Needs at least two valid objects and a status of ACTIVE, INITIALIZING or ERROR; for example
	 * three objects with one invalid give a count of 2 and pass the first check.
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
	public Boolean trainModel(){
		Instant startTime = Instant.now();
		Boolean isTrained = Boolean.FALSE;
		// The model ID plus the current millisecond names the zip, e.g. 42-1700000000000.zip.
		String zipFileName = getZiaModelID() +"-"+ System.currentTimeMillis() + ".zip";
		ObjectParams objParams = ObjectParams.instance().setTTL(86400L);
		
		Bucket bucket = ZiaModelUtils.getBucket(StratusApi.Type.COD);
		List<Map<String, Integer>> trainedObjects = new ArrayList<Map<String, Integer>>();
		try {
			try(OutputStream os = bucket.createObject(zipFileName, objParams);
					ZipOutputStream zos = new ZipOutputStream(os)){
				
				// objSeq advances only for valid objects, so their folders are numbered 1..n
				// without gaps; with A valid, B invalid and C valid, A goes under 1 and C under 2.
				int objSeq=1;
				for(ODModelObject odModelObject:getModelObjects()) {
					if(odModelObject.isValidObject()) {
						Map<String, Integer> dataTags = new HashMap<String, Integer>();
						int imagesCount=0;
						for(ODModelFile odModelFile:odModelObject.getObjectFiles()) {
							try(InputStream fis = ZiaModelUtils.downloadStratusObject(StratusApi.Type.COD,odModelFile.getStratusPath())){
								// The whole image is buffered before putNextEntry, so a download
								// failure is caught before any entry is opened for it.
								ByteArrayOutputStream imageBuffer = new ByteArrayOutputStream();
								byte[] bytes = new byte[1024];
								int length;
							    while((length = fis.read(bytes)) >= 0) {
							        imageBuffer.write(bytes, 0, length);
							    }
								zos.putNextEntry(new ZipEntry(odModelObject.getZiaModelID() + File.separator + objSeq+File.separator + odModelFile.getFileKey()));
							    imageBuffer.writeTo(zos);
							    zos.closeEntry();
							    imagesCount++;
							} catch (Exception e) {
								// skip the image and continue with the remaining ones
								LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: ERROR while getting image {0}", new Object[] {odModelFile.getFileKey()});
							}
						}
						// The count covers only images actually written, so an object whose
						// downloads all failed is still recorded with 0.
						dataTags.put(odModelObject.getObjectName(), imagesCount);
						trainedObjects.add(dataTags);
						objSeq++;
					}
				}
			}catch (Exception e) {
				// only logged; the size check below decides whether training goes on
				LOGGER.log(Level.SEVERE, e.getMessage());
			}
			// validate size before training
			if(ZiaModelUtils.getStratusObjectInfo(StratusApi.Type.COD, zipFileName).getContentLength() < (250*1024*1024)) {
				// Reached only when the zip is under 250 MiB (262,144,000 bytes); the stored zip
				// is read back from the bucket and sent as the supportSet form field.
				try (InputStream inputStream = ZiaModelUtils.downloadStratusObject(StratusApi.Type.COD, zipFileName)){
					ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.FEWSHOT_TAIN);
					ziaConnection.addFormBody("supportSet",inputStream,zipFileName);
					if(ziaConnection.execute()) {
						JSONObject mlModelResult = ziaConnection.getData();
						// The MODEL_ID from the training response and the per-object counts go
						// into the new version, which is also added to this model's in-memory
						// version list.
						Long newModelVersionID = ODModelManager.createModelVersion(getZiaModelID(), mlModelResult.get("MODEL_ID").toString(), trainedObjects);
						AccountModelVersion newModelVersion = AccountModelManager.getAccountModelVersion(newModelVersionID);
						getModelVersions().add(newModelVersion);
						ODModelManager.ziaModelVersionStatusUpdate(newModelVersionID);
						// The only place isTrained can become true, and only when a version ID
						// came back.
						isTrained = newModelVersionID!=null;
					} else {
						// Failure code 4 marks a training call that returned false; code 3 below
						// covers exceptions during upload or version creation.
						AccountModelManager.addModelFailure(getZiaModelID(), 4);
					}
				} catch (Exception e) {
					AccountModelManager.addModelFailure(getZiaModelID(), 3);
					LOGGER.log(Level.SEVERE, e.getMessage());
				}
			}
			else {
				// Code 2 marks a zip at or over the size limit.
				AccountModelManager.addModelFailure(getZiaModelID(), 2);
			}
		}catch (Exception e) {
			// Code 1 covers exceptions outside the inner handlers, such as the size lookup or
			// bucket access.
			AccountModelManager.addModelFailure(getZiaModelID(), 1);
			LOGGER.log(Level.SEVERE, e.getMessage());
		}finally {
			// The zip is trashed for every outcome, including success, since training has already
			// consumed it.
			bucket.trashObject(zipFileName);
		}
		if(!isTrained) {
			// Runs for every path that did not end with a new version, including size and
			// connection failures.
			ODUtil.updateModelStateIfFailed(this);
		}
		// Elapsed milliseconds are logged at SEVERE whether training succeeded or not.
		LOGGER.log(Level.SEVERE,"[ML-ALERT] ::: Time taken {0} for {1} model training",new Object[]{Duration.between(startTime, Instant.now()).toMillis(),getZiaModelID().toString()});
		return isTrained;
	}
	
	/**
	 * Returns an empty object when the model is not deployed or reading the upload fails; a failed
	 * call returns the service result under RESPONSEERROR instead of the data.
	 */
	public JSONObject queryModel(UploadedFileItem uploadedfile,MLUtils.MLResources.MLModule queryType) {
		JSONObject result = new JSONObject();
		if(isModelDeployed()) {
			try(InputStream queryFile = new FileInputStream(uploadedfile.getUploadedFile())) {
				ZiaConnection ziaConnection = new ZiaConnection(queryType);
				ziaConnection.addFormBody("queryImage",queryFile,uploadedfile.getFileName());
				ziaConnection.addParameter("modelId",getActiveVersion().getTrainedModelID());
				if(ziaConnection.execute())
				{
					JSONObject respObj = ziaConnection.getResult();
					JSONObject dataTags = getActiveVersion().getDataTags();
					JSONArray detectedObjects = respObj.getJSONObject("data").getJSONArray("objects");
					for (int i=0; i<detectedObjects.length(); i++) {
						JSONObject detectedObject = detectedObjects.getJSONObject(i);
						// Each returned class value must be a key in the active version's data
						// tags, since get throws when it is absent.
						detectedObject.put("class", dataTags.get(detectedObject.get("class").toString()).toString());
					}
					result = respObj.getJSONObject("data");
				}
				else {
					JSONObject respObj = ziaConnection.getResult();
					result.put("RESPONSEERROR", respObj);
				}
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception while getting querying ODModel ::: " + e.getMessage(), e);
			}
		}
		return result;
	}
	
	/**
	 * Same flow as the uploaded-file overload, but the caller owns queryFile and this method does
	 * not close it or catch exceptions.
	 */
	public JSONObject queryModel(InputStream queryFile, MLUtils.MLResources.MLModule queryType) {
		JSONObject result = new JSONObject();
		if(isModelDeployed()) {
			ZiaConnection ziaConnection = new ZiaConnection(queryType);
			// no uploaded file name is available here, so a fixed one is used
			ziaConnection.addFormBody("queryImage", queryFile, "Image.jpg");
			ziaConnection.addParameter("modelId", getActiveVersion().getTrainedModelID());
			if (ziaConnection.execute()) {
				JSONObject respObj = ziaConnection.getResult();
				JSONObject dataTags = getActiveVersion().getDataTags();
				JSONArray detectedObjects = respObj.getJSONObject("data").getJSONArray("objects");
				for (int i = 0; i < detectedObjects.length(); i++) {
					JSONObject detectedObject = detectedObjects.getJSONObject(i);
					detectedObject.put("class", dataTags.get(detectedObject.get("class").toString()).toString());
				}
				result = respObj.getJSONObject("data");
			} else {
				JSONObject respObj = ziaConnection.getResult();
				result.put("RESPONSEERROR", respObj);
			}
		}
		return result;
	}
}
