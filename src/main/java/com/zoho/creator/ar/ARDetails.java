/*
 * Builds JSON views of an account's augmented-reality model sets, their models, camera positions
 * and marker file keys, reading everything from the AccountARMeta that getInstance loads. The id
 * and name lookups return null, or type 2 for the set type, when the entity is missing. The detail
 * builders nest models under their parent set and add each model file's download URL through
 * StratusApi. The bucket field is filled on first use and reused by later calls on the same
 * instance. Callers should use getInstance, because a plain constructor leaves zcARDetails unset
 * and every lookup then fails.
 */
package com.zoho.creator.ar;

import com.zoho.creator.entitymodel.appcreator.AR_Marker;
import com.zoho.creator.entitymodel.appcreator.AR_Model;
import com.zoho.creator.entitymodel.appcreator.AR_Model_Camera_Position;
import com.zoho.creator.entitymodel.appcreator.AR_Model_Set;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountARMeta;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ARDetails{
	private static Logger logger = Logger.getLogger(ARDetails.class.getName());
	public static final int MODEL = 0, THUMBNAIL = 1, MARKER = 2;
	/**
	 * Account-level AR metadata that every lookup reads from; only getInstance assigns it.
	 */
	private AccountARMeta zcARDetails;
	/**
	 * Starts null and is filled with the AR-type Stratus bucket the first time a model's details
	 * are built. It is then reused for every later download URL from this instance.
	 */
	Object bucket;
	/**
	 * Each call makes a fresh instance with metadata from the current account, so the bucket cache
	 * never carries over between instances.
	 */
	public static ARDetails getInstance() throws Exception{
		ARDetails arDetails = new ARDetails();
		arDetails.zcARDetails = MetaManagerBeanImpl.getInstance().getAccount().getZCARDetails();
		return arDetails;
	}

	private AccountARMeta getZCARDetails(){
		return zcARDetails;
	}

	public int getARModelSetType(Long arModelSetID) throws Exception{
		AR_Model_Set arModelSetEntity = zcARDetails.getARModelSetEntity(arModelSetID);
		if(arModelSetEntity != null){
			return arModelSetEntity.getModelType();
		}
		// Falls back to type 2 when no set has this id, rather than returning null like the other
		// lookups.
		return 2;
	}

	public String getARModelSetName(Long arModelSetID) throws Exception{
		AR_Model_Set arModelSetEntity = zcARDetails.getARModelSetEntity(arModelSetID);
		if(arModelSetEntity != null){
			return arModelSetEntity.getDisplayName();
		}
		return null;
	}

	public Long getARModelSetID(String arModelSetName) throws Exception{
		AR_Model_Set arModelSetEntity = zcARDetails.getARModelSetEntity(arModelSetName);
		if(arModelSetEntity != null){
			return arModelSetEntity.getArModelSetId();
		}
		return null;
	}

	/**
	 * Matches display names ignoring case, so "Chairs" finds a set named "chairs". It returns
	 * false when the account has no sets.
	 */
	public boolean isARModelSetExist(String arModelSetName){
		Iterator<com.zoho.creator.entitymodel.appcreator.AR_Model_Set> arSets = zcARDetails.getARModelSetEntities();
		while(arSets.hasNext()){
			AR_Model_Set arSet = arSets.next();
			if(arSet.getDisplayName().equalsIgnoreCase(arModelSetName)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Walks every set and each model id inside it, comparing display names ignoring case. The
	 * first match ends both loops.
	 */
	public boolean isARModelExist(String arModelName){
		Iterator<com.zoho.creator.entitymodel.appcreator.AR_Model_Set> arSets = zcARDetails.getARModelSetEntities();
		while(arSets.hasNext()){
			AR_Model_Set arSet = arSets.next();
			Iterator<Long> arModelIds = zcARDetails.getARModelIds(arSet.getArModelSetId());
			while(arModelIds.hasNext()){
				AR_Model arModel = zcARDetails.getARModelEntity(arModelIds.next());
				if(arModel.getDisplayName().equalsIgnoreCase(arModelName)){
					return true;
				}
			}
		}
		return false;
	}


	public String getARModelName(Long arModelID) throws Exception{
		AR_Model arModelEntity = zcARDetails.getARModelEntity(arModelID);
		if(arModelEntity != null){
			return arModelEntity.getDisplayName();
		}
		return null;
	}

	public Long getARModelID(String arModelName) throws Exception{
		AR_Model arModelEntity = zcARDetails.getARModelEntity(arModelName);
		if(arModelEntity != null){
			return arModelEntity.getArModelId();
		}
		return null;
	}
	public String getARModelFileKey(Long arModelID) throws Exception{
		AR_Model arModelEntity = zcARDetails.getARModelEntity(arModelID);
		if(arModelEntity != null){
			return arModelEntity.getModelFileKey();
		}
		return null;
	}

	public String getARModelThumbnailKey(Long arModelID) throws Exception{
		AR_Model arModelEntity = zcARDetails.getARModelEntity(arModelID);
		if(arModelEntity != null){
			return arModelEntity.getThumbnailFileKey();
		}
		return null;
	}

	/**
	 * Yields null when the model has no stored camera position, because getRenderDetailsJson
	 * returns null for that case.
	 */
	public JSONObject getARModelRenderDetails(Long arModelID) throws Exception{
		AR_Model_Camera_Position camera_position = zcARDetails.getARModelCameraPosition(arModelID);
		return getRenderDetailsJson(camera_position);
	}

	

	public List<JSONObject> getAllARSetDetails(boolean includeModelDetails) throws Exception{
		return getAllARSetDetails(includeModelDetails, false);
	}

	/**
	 * An exception while building any one set is logged, and an empty list is returned. A failure
	 * on one set therefore drops the whole result, not just that set.
	 */
	public List<JSONObject> getAllARSetDetails(boolean includeModelDetails, boolean includeModelCount){
		try{
			Iterator<com.zoho.creator.entitymodel.appcreator.AR_Model_Set> arSetsItr = zcARDetails.getARModelSetEntities();
			List<JSONObject> arSets = new ArrayList<JSONObject>();
			while(arSetsItr.hasNext()){
				arSets.add(getARSetDetails(arSetsItr.next(), includeModelDetails, includeModelCount));
			}
			return arSets;
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Error occured during fetching ar set", e);
		}
		return new ArrayList<JSONObject>();
	}

	/**
	 * Resolves each set id through getARSetDetails(long, ...), which never adds a model count. An
	 * empty iterator gives an empty array.
	 */
	public JSONArray getARSetDetails(Iterator<Long> arSetsItr, boolean includeModelDetails) throws Exception{
		JSONArray arSets = new JSONArray();
		while(arSetsItr.hasNext()){
			arSets.put(getARSetDetails(arSetsItr.next(), includeModelDetails));
		}
		return arSets;
	}

	/**
	 * Only the id, as a string, and the name are emitted. Sets of any other model type are
	 * skipped.
	 */
	public JSONArray getARSetDetailsByModelType(int modelType) throws Exception{
		Iterator<com.zoho.creator.entitymodel.appcreator.AR_Model_Set> arSetsItr = zcARDetails.getARModelSetEntities();
		JSONArray arSets = new JSONArray();
		while(arSetsItr.hasNext()){
			JSONObject arSetObj = new JSONObject();
			AR_Model_Set arSet = arSetsItr.next();
			if(arSet.getModelType() == modelType){
				arSetObj.put("ar_set_id", Long.toString(arSet.getArModelSetId()));
				arSetObj.put("ar_set_name", arSet.getDisplayName());
				arSets.put(arSetObj);
			}
		}
		return arSets;
	}

	public JSONObject getARSetDetails(long arSetId, boolean includeModelDetails) throws Exception{
		return getARSetDetails(zcARDetails.getARModelSetEntity(arSetId), includeModelDetails, false);
	}

	public JSONObject getARSetDetails(String arSetName, boolean includeModelDetails) throws Exception{
		return getARSetDetails(zcARDetails.getARModelSetEntity(arSetName), includeModelDetails, false);
	}

	/**
	 * Shared set builder that the other set methods delegate to. Model ids are walked only when
	 * details or a count are requested. The count includes every id even when details are off: a
	 * set with 3 models, count on and details off, gives "ar_model_count":3 and no "ar_models"
	 * key.
	 */
	public JSONObject getARSetDetails(AR_Model_Set arSet, boolean includeModelDetails, boolean includeModelCount) throws Exception{
		JSONObject arModelSetObj = new JSONObject();
		// The id is stored as a string by concatenation, while ar_set_type stays numeric.
		arModelSetObj.put("ar_set_id", "" + arSet.getArModelSetId());
		arModelSetObj.put("ar_set_name", arSet.getDisplayName());
		arModelSetObj.put("ar_set_type", arSet.getModelType());

		if(includeModelDetails || includeModelCount){
			Iterator<Long> arModelIds = zcARDetails.getARModelIds(arSet.getArModelSetId());
			JSONArray arModelsArray = new JSONArray();
			int modelCount = 0;
			while(arModelIds.hasNext()){
				modelCount++;
				Long modelId = arModelIds.next();
				if(includeModelDetails){
					AR_Model arModel = zcARDetails.getARModelEntity(modelId);
					JSONObject arModelObj = new JSONObject();
					arModelObj.put("model_name", arModel.getDisplayName());
					arModelObj.put("model_id", "" + arModel.getArModelId());
					arModelObj.put("model_file_key", arModel.getModelFileKey());
					arModelObj.put("thumbnail_file_key", arModel.getThumbnailFileKey());
					
					// The render_details key is left out entirely when there is no camera
					// position, instead of being stored as null.
					JSONObject renderDetails = getARModelRenderDetails(modelId);
					if(renderDetails != null){
						arModelObj.put("render_details", renderDetails);
					}
		
					// the bucket is looked up once and reused for later download urls
					if(bucket == null){
						StratusObject sObject = StratusObject.getInstance(StratusApi.Type.AR);
						bucket = StratusApi.getBucket(sObject);
					}
					// A separate StratusObject, keyed with this model's file key, produces its
					// URL. The one created above serves only the bucket lookup.
					StratusObject sObject = StratusObject.getInstance(StratusApi.Type.AR);
					sObject.setKey(arModel.getModelFileKey());
					arModelObj.put("model_file_url", StratusApi.getDownloadUrl(sObject,bucket));
					JSONArray arMarkersArray = new JSONArray();
					// Markers are listed only by file key, in the order the metadata iterator
					// returns them.
					Iterator<com.zoho.creator.entitymodel.appcreator.AR_Marker> arMarkersItr = zcARDetails.getARMarkers(modelId);
					while(arMarkersItr.hasNext()){
						com.zoho.creator.entitymodel.appcreator.AR_Marker arMarker = arMarkersItr.next();
						arMarkersArray.put(arMarker.getMarkerFileKey());
					}
					arModelObj.put("markers", arMarkersArray);
					arModelsArray.put(arModelObj);
				}
			}
			// These keys are set after the loop, so the count reflects every id walked.
			if(includeModelCount)
				arModelSetObj.put("ar_model_count", modelCount);
			if(includeModelDetails)
				arModelSetObj.put("ar_models", arModelsArray);
		}
		return arModelSetObj;
	}

	/**
	 * Groups the requested models under their parent sets. The LinkedHashMap keeps sets in the
	 * order they are first seen. For names [a, b, c], where a and c belong to set 10 and b to set
	 * 20, the result is set 10 with [a, c], then set 20 with [b].
	 */
	public JSONArray getARModelDetails(List<String> arModelNames) throws Exception{
		HashMap<Long, JSONArray> arSetMap = new LinkedHashMap<Long, JSONArray>();
		
		for (Iterator<String> arModelsItr = arModelNames.iterator(); arModelsItr.hasNext();) {
			// If a name is not found, the lookup returns an empty object. getLong("model_id") then
			// throws a JSONException, which escapes this method. For a found model, getLong parses
			// the string id back into a number.
			JSONObject arModel = getARModelDetails(arModelsItr.next(), false);
			// Only the first parent set id is used, so a model listed under several sets is
			// grouped under just one.
			Long arsetId = (Long) zcARDetails.getARModelSetIds(arModel.getLong("model_id")).next();
			if(arSetMap.containsKey(arsetId)){
				arSetMap.get(arsetId).put(arModel);
			}
			else{
				JSONArray arModels = new JSONArray();
				arModels.put(arModel);
				arSetMap.put(arsetId, arModels);
			}
		} 
		JSONArray arSets = new JSONArray();
		for(Map.Entry<Long, JSONArray> arSetEntry : arSetMap.entrySet()) {
			AR_Model_Set arSet = zcARDetails.getARModelSetEntity(arSetEntry.getKey());
			JSONObject arSetObj = new JSONObject();
			arSetObj.put("ar_set_id", "" + arSet.getArModelSetId());
			arSetObj.put("ar_set_name", arSet.getDisplayName());
			arSetObj.put("ar_set_type", arSet.getModelType());
			arSetObj.put("ar_models", arSetEntry.getValue());
			arSets.put(arSetObj);
		}
		return arSets;
	}

        /**
         * Returns the model alone, or wrapped in its parent set with a one-element ar_models
         * array. Any exception, including an unknown id that leaves model_id absent, is logged,
         * and an empty JSONObject is returned.
         */
        public JSONObject getARModelDetails(long arModelId, boolean includeSetDetails) {
                //includeSetDetails is to fetch the parent set details also with this ar model
                try{
                    JSONObject arModel = getARModelDetails(zcARDetails.getARModelEntity(arModelId));
                    if(!includeSetDetails)
                        return arModel;

                    // getARSetDetailsFromModelId is static and builds its own ARDetails. It
                    // therefore reads metadata through a fresh instance, not through this one.
                    JSONObject arSet = getARSetDetailsFromModelId(arModel.getLong("model_id"));
                    JSONArray arModels = new JSONArray();
                    arModels.put(arModel);
                    arSet.put("ar_models", arModels);
                    return arSet;
                }
                catch(Exception e)
                {
                    logger.log(Level.SEVERE, "Error occured during fetching ar model", e);
                }
                
                return new JSONObject();
        }
        /**
         * Same flow as the id overload, but the model is resolved by display name.
         */
        public JSONObject getARModelDetails(String arModelName, boolean includeSetDetails) {
                //includeSetDetails is to fetch the parent set details also with this ar model
                try{
                    JSONObject arModel = getARModelDetails(zcARDetails.getARModelEntity(arModelName));
                    if(!includeSetDetails)
                        return arModel;
                    
                    JSONObject arSet = getARSetDetailsFromModelId(arModel.getLong("model_id"));
                    JSONArray arModels = new JSONArray();
                    arModels.put(arModel);
                    arSet.put("ar_models", arModels);
                    return arSet;
                }
                catch(Exception e)
                {
                    logger.log(Level.SEVERE, "Error occured during fetching ar model", e);
                }
                return new JSONObject();
        }

	/**
	 * A null model gives an empty object. The keys match the nested models built in
	 * getARSetDetails, so callers see one shape from both paths.
	 */
	public JSONObject getARModelDetails(AR_Model arModel) throws Exception{
		JSONObject arModelObj = new JSONObject();
		if(arModel != null){
			arModelObj.put("model_name", arModel.getDisplayName());
			arModelObj.put("model_id", "" + arModel.getArModelId());
			arModelObj.put("model_file_key", arModel.getModelFileKey());
			arModelObj.put("thumbnail_file_key", arModel.getThumbnailFileKey());

			JSONObject renderDetails = getARModelRenderDetails(arModel.getArModelId());
			if(renderDetails != null){
				arModelObj.put("render_details", renderDetails);
			}

			// Shares the lazily filled bucket with the set builder, so whichever method runs first
			// on this instance does the bucket lookup.
			if(bucket == null){
				StratusObject sObject = StratusObject.getInstance(StratusApi.Type.AR);
				bucket = StratusApi.getBucket(sObject);
			}
			StratusObject sObject = StratusObject.getInstance(StratusApi.Type.AR);
			sObject.setKey(arModel.getModelFileKey());
			arModelObj.put("model_file_url", StratusApi.getDownloadUrl(sObject,bucket));
			JSONArray arMarkersArray = new JSONArray();
			Iterator<AR_Marker> arMarkersItr = zcARDetails.getARMarkers(arModel.getArModelId());
			while(arMarkersItr.hasNext()){
				AR_Marker arMarker = arMarkersItr.next();
				arMarkersArray.put(arMarker.getMarkerFileKey());
			}
			arModelObj.put("markers", arMarkersArray);
		}
		return arModelObj;
	}
        
        /**
         * Takes the model's first parent set id from the metadata and returns only that set's id,
         * name and type, without models.
         */
        public static JSONObject getARSetDetailsFromModelId(long modelId) throws Exception{
            AccountARMeta zcARDetails = ARDetails.getInstance().getZCARDetails();
            AR_Model_Set arSet = zcARDetails.getARModelSetEntity((Long) zcARDetails.getARModelSetIds(modelId).next());
            JSONObject arSetObj = new JSONObject();
            arSetObj.put("ar_set_id", "" + arSet.getArModelSetId());
            arSetObj.put("ar_set_name", arSet.getDisplayName());
            arSetObj.put("ar_set_type", arSet.getModelType());
            return arSetObj;
        }

	/**
	 * Wraps x, y and z under a camera_position key, for example
	 * {"camera_position":{"x":1,"y":2,"z":3}}. A null position yields null, so callers can skip
	 * the key.
	 */
	private static JSONObject getRenderDetailsJson(AR_Model_Camera_Position cameraPosition){
		if(cameraPosition != null){
			JSONObject cameraPositionJson = new JSONObject();
			cameraPositionJson.put("x", cameraPosition.getXCoordinate());
			cameraPositionJson.put("y", cameraPosition.getYCoordinate());
			cameraPositionJson.put("z", cameraPosition.getZCoordinate());
			JSONObject renderDetails = new JSONObject();
			renderDetails.put("camera_position", cameraPositionJson);
			return renderDetails;
		}
		return null;
	}
}
