package com.zoho.creator.ar;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ARUtil {

	private static Logger logger = Logger.getLogger(ARUtil.class.getName());

	/* Uploads an AR asset to Stratus with a one hour TTL */
	public static String uploadARObject(InputStream fileInputStream,
			String fileName) throws Exception {

		// The millisecond prefix keeps two uploads of the same file name apart when they happen in
		// different milliseconds. With a clock value of 123 and "chair.glb", the key starts as
		// "123_chair.glb", and every match of the zfsExcludedParamList pattern in it is then
		// replaced by an underscore.
		String objectKey = System.currentTimeMillis() + "_" + fileName;
		objectKey = objectKey.replaceAll(
				DataModelConstants.zfsExcludedParamList, "_");
		// The object is owned by the admin zuid of the current space, not by the user who uploads
		// it.
		Long zuid = SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil
				.getZohoSpaceId());

		StratusObject fileObject = StratusObject
				.getInstance(StratusApi.Type.AR);
		fileObject.setOwner(zuid);
		// The TTL lets an upload whose key is never saved expire; validateARAssets calls
		// resetObjectTTl on keys that do get stored in rows.
		fileObject.setTtl(3600L);
		fileObject.setKey(objectKey);

		StratusApi.uploadObject(fileObject, fileInputStream);
		// The returned key, not the file name, is the handle later used for download, validation
		// and deletion.
		return objectKey;
	}

	// Delete AR model associated files from Stratus
	public static void deleteObjectFromStratus(final Set<String> zosObjectKeys)
			throws Exception {
		// Each key is deleted in its own try block, so a failing delete is logged and the loop
		// goes on with the rest. No exception from a delete reaches the caller, and an empty set
		// does nothing.
		for (final String zosObjectKey : zosObjectKeys) {
			try {
				StratusObject fileObject = StratusObject
						.getInstance(StratusApi.Type.AR);
				fileObject.setKey(zosObjectKey);
				StratusApi.deleteObject(fileObject);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "AR Model download exception :: {0}",
						new Object[] { e });
			}
		}
	}

	/**
	 * Returns the stream StratusApi gives for the key; this method does not close it.
	 */
	public static InputStream downloadObjectFromStratus(String fileKey)
			throws Exception {
		StratusObject fileObject = StratusObject
				.getInstance(StratusApi.Type.AR);
		fileObject.setKey(fileKey);
		return StratusApi.downloadObject(fileObject);
	}

	/**
	 * Passes the field's model set id iterator to ARDetails with true as the second argument, and
	 * returns the JSON array ARDetails builds from it.
	 */
	public static JSONArray getARFieldMeta(ZCFormField field) throws Exception {
		Iterator<Long> arSetIds = field.getARFieldMeta().getModelSetIds();
		ARDetails ar = ARDetails.getInstance();
		JSONArray arModelSets = ar.getARSetDetails(arSetIds, true);
		return arModelSets;
	}

	/**
	 * Builds a map from each model_id to its model_name over all sets linked to the field; the
	 * TreeMap keeps entries ordered by id, and a model id seen twice keeps the name put last. Any
	 * exception is logged and the map built so far is returned, so a failure on the second set
	 * still yields the first set's options, and a failure at the start yields an empty map.
	 */
	public static SortedMap<Object, String> getARFieldOptions(ZCFormField field) {
		SortedMap<Object, String> optionsMap = new TreeMap<Object, String>();
		try {

			Iterator<Long> arModelSetIds = field.getARFieldMeta()
					.getModelSetIds();
			ARDetails arDetails = ARDetails.getInstance();
			while (arModelSetIds.hasNext()) {
				Long arSetId = arModelSetIds.next();
				JSONObject arSet = arDetails.getARSetDetails(
						arSetId.longValue(), true);

				// Each set object must carry its models under "ar_models"; a set without that key
				// throws and ends the whole loop through the catch below.
				JSONArray arModels = (JSONArray) arSet.get("ar_models");
				for (Object arModelObj : arModels) {
					JSONObject arModel = (JSONObject) arModelObj;
					optionsMap.put(arModel.get("model_id"),
							arModel.getString("model_name"));
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					"Exception while fetching AR field options :: {0}",
					new Object[] { e });
		}
		return optionsMap;
	}

	/**
	 * Calls getAllARSetDetails with false and keeps only each set's ar_set_name, in the order of
	 * the returned list.
	 */
	public static JSONArray getAllARModelSetNames() throws Exception {
		ARDetails arDetails = ARDetails.getInstance();
		List<JSONObject> allARModelSets = arDetails.getAllARSetDetails(false);

		JSONArray arModelSetNames = new JSONArray();
		for (JSONObject arModelSet : allARModelSets) {
			arModelSetNames.put(arModelSet.getString("ar_set_name"));
		}
		return arModelSetNames;
	}

	/* AR Service Handlers */

	public static Long addARSet(JSONObject arSetObject) throws Exception {
		// The set row and the model rows go into one DataObject, so a single update call persists
		// the set together with all its models.
		DataObject dob = new WritableDataObject();

		addARSetToDO(arSetObject, dob);
		// The id is read from the set row before the update so that every mapping row built by
		// addARModelsToDO refers to this same value.
		Object setId = dob.getRow("AR_Model_Set").get(
				"AR_MODEL_SET_ID");

		if (arSetObject.has("ar_models")) {
			addARModelsToDO(arSetObject.getJSONArray("ar_models"), dob, setId);
		}

		ZohoCreatorUtil.getPersistenceLite().update(dob);
		// The id is read again after the update, so the caller gets whatever value the row holds
		// once it has been persisted.
		return (Long) dob.getRow("AR_Model_Set").get(
				"AR_MODEL_SET_ID");
	}

	public static JSONObject updateARSet(JSONObject arSetObject)
			throws Exception {

		// fetchARSet loads the set with its mapping, model, marker and camera rows, which
		// updateARSetToDO and updateARModelDO then look up by id.
		DataObject dob = fetchARSet(arSetObject.getLong("ar_set_id"));
		JSONObject updateResult = updateARSetToDO(arSetObject, dob);
		// The rows are persisted before the replaced files are deleted; if update throws,
		// deleteObjectFromStratus is not reached and the old keys stay in the store.
		ZohoCreatorUtil.getPersistenceLite().update(dob);
		Set<String> modelFileKeys = new HashSet<String>();
		for (Object fileKey : updateResult.getJSONArray("model_file_keys")) {
			modelFileKeys.add((String) fileKey);
		}
		deleteObjectFromStratus(modelFileKeys);
		return null;
	}

	/**
	 * Collects the file keys and model ids from ARDetails first, since the rows they come from are
	 * removed below. Deletion is staged in the loaded DataObject and reaches the database only
	 * with the update call, after which the files are deleted.
	 */
	public static void deleteARSet(long arSetId) throws Exception {

		// Getting all models associated with the set
		JSONArray arModels = (JSONArray) ARDetails.getInstance()
				.getARSetDetails(arSetId, true).get("ar_models");

		Set<String> modelFileKeys = ARUtil.getFileKeysFromModelArray(arModels);
		List<Long> arModelIds = ARUtil.getModelIdsFromSetObject(arModels);

		DataObject arSetDO = ARUtil.fetchARSet(arSetId);
		arSetDO.deleteRows(
				"AR_Model_Set",
				ZCCriteria.get(new Column("AR_Model_Set",
						"AR_MODEL_SET_ID"), arSetId,
						0));

		arSetDO.deleteRows(
				"AR_Model",
				ZCCriteria.get(new Column("AR_Model",
						"AR_MODEL_ID"), arModelIds
						.toArray(), 8));
		ZohoCreatorUtil.getPersistenceLite().update(arSetDO);

		// deleting associated files from Stratus
		deleteObjectFromStratus(modelFileKeys);
	}

	/**
	 * Looks up the target set by ar_set_name through ARDetails, then adds each model in ar_models,
	 * with its mapping, marker and camera rows, into a fresh DataObject that is persisted by one
	 * update.
	 */
	public static JSONObject addARModel(JSONObject arModelObject)
			throws Exception {
		DataObject dob = new WritableDataObject();
		String arSetName = arModelObject.getString("ar_set_name");
		JSONArray arModelsObject = (JSONArray) arModelObject.get("ar_models");

		long arSetId = ARDetails.getInstance().getARModelSetID(arSetName);
		addARModelsToDO(arModelsObject, dob, arSetId);

		ZohoCreatorUtil.getPersistenceLite().update(dob);
		return null;
	}

	public static JSONObject updateARModel(JSONObject arModelObject)
			throws Exception {
		// fetchARModel loads the model with its mapping, set, marker and camera rows so that
		// updateARModelDO finds them in dob.
		DataObject dob = fetchARModel(arModelObject.getLong("model_id"));
		Set<String> stratusFilesToDelete = updateARModelDO(arModelObject, dob);
		ZohoCreatorUtil.getPersistenceLite().update(dob);
		deleteObjectFromStratus(stratusFilesToDelete);
		return null;
	}

	/**
	 * Applies one model's JSON to the rows already in dob and returns the object-store keys the
	 * change made obsolete, leaving their deletion to the caller after persisting. Precondition:
	 * dob must hold the AR_Model row for model_id, as loaded by fetchARModel or fetchARSet. A
	 * changed file key queues the old key and stores the new key after validateARAssets. Example:
	 * MODEL_FILE_KEY "a" with JSON model_file_key "b" queues "a" and stores "b"; equal keys leave
	 * the row and the returned set untouched.
	 */
	public static Set<String> updateARModelDO(JSONObject arModelObject,
			DataObject dob) throws Exception {

		Set<String> stratusFilesToDelete = new HashSet<String>();
		Row arModelRow = dob
				.getRow("AR_Model",
						ZCCriteria.get(
								new Column("AR_Model",
										"AR_MODEL_ID"),
								arModelObject.getLong("model_id"),
								0));

		if (!arModelRow.get("DISPLAY_NAME")
				.equals(arModelObject.getString("model_name"))) {
			arModelRow.set("DISPLAY_NAME",
					arModelObject.getString("model_name"));
		}

		if (!arModelRow.getString("MODEL_FILE_KEY")
				.equals(arModelObject.getString("model_file_key"))) {
			stratusFilesToDelete.add(arModelRow
					.getString("MODEL_FILE_KEY"));
			arModelRow.set(
					"MODEL_FILE_KEY",
					validateARAssets(arModelObject.getString("model_file_key")));
		}

		if (!arModelRow
				.getString("THUMBNAIL_FILE_KEY")
				.equals(arModelObject.getString("thumbnail_file_key"))) {
			stratusFilesToDelete.add(arModelRow
					.getString("THUMBNAIL_FILE_KEY"));
			arModelRow
					.set("THUMBNAIL_FILE_KEY",
							validateARAssets(arModelObject
									.getString("thumbnail_file_key")));
		}
		// The modification time and user are stamped even when no field differed.
		setARTrackingDetails(arModelRow);
		dob.updateRow(arModelRow);

		Row markerRow = dob
				.getRow("AR_Marker",
						ZCCriteria.get(
								new Column(
										"AR_Marker",
										"AR_MODEL_ID"),
								arModelObject.getLong("model_id"),
								0));

		// Only the first element of markers is used. There are three cases. Markers given and no
		// row adds a marker row. Markers given with a different key replaces the key and queues
		// the old one. Markers absent while a row exists deletes the row and queues its file.
		if (arModelObject.has("markers")) {
			if (markerRow == null) {

				markerRow = new Row("AR_Marker");
				markerRow.set(
						"AR_MODEL_ID",
						arModelRow
								.get("AR_MODEL_ID"));
				markerRow
						.set("MARKER_FILE_KEY",
								validateARAssets(arModelObject.getJSONArray(
										"markers").getString(0)));
				dob.addRow(markerRow);
			} else if (!markerRow.getString(
					"MARKER_FILE_KEY").equals(
					arModelObject.getJSONArray("markers").getString(0))) {
				stratusFilesToDelete
						.add(markerRow
								.getString("MARKER_FILE_KEY"));
				markerRow
						.set("MARKER_FILE_KEY",
								validateARAssets(arModelObject.getJSONArray(
										"markers").getString(0)));
				dob.updateRow(markerRow);
			}
		} else if (markerRow != null) {
			stratusFilesToDelete.add(markerRow
					.getString("MARKER_FILE_KEY"));
			dob.deleteRow(markerRow);
		}

		if (arModelObject.has("render_details")) {
			// render_details must contain camera_position with x, y and z, or getJSONObject and
			// get throw.
			JSONObject cameraPosition = arModelObject
					.getJSONObject("render_details").getJSONObject(
							"camera_position");

			Row cameraPositionRow = new Row(
					"AR_Model_Camera_Position");
			cameraPositionRow
					.set("AR_MODEL_ID",
							arModelRow
									.get("AR_MODEL_ID"));
			// Concatenating with an empty string lets a number or a numeric string be parsed
			// alike: x given as 1.5 becomes "1.5" and then 1.5, and x given as "2" becomes 2.0.
			cameraPositionRow
					.set("X_COORDINATE",
							Double.parseDouble(""
									+ cameraPosition.get("x")));
			cameraPositionRow
					.set("Y_COORDINATE",
							Double.parseDouble(""
									+ cameraPosition.get("y")));
			cameraPositionRow
					.set("Z_COORDINATE",
							Double.parseDouble(""
									+ cameraPosition.get("z")));

			Criteria cr = ZCCriteria.get(
					new Column(
							"AR_Model_Camera_Position",
							"AR_MODEL_ID"),
					arModelObject.getLong("model_id"), 0);

			// The lookup uses the camera row loaded by the fetch; a model loaded without one gets
			// the new row added instead of updated.
			if (dob.getRow("AR_Model_Camera_Position",
					cr) != null) {
				dob.updateRow(cameraPositionRow);
			} else {
				dob.addRow(cameraPositionRow);
			}

		}
		return stratusFilesToDelete;
	}

	/**
	 * Parses every value as a long, so a non-numeric entry throws NumberFormatException before
	 * anything is deleted. Each model's details are read through ARDetails to collect its
	 * thumbnail, model and first marker keys.
	 */
	public static void deleteARModel(String[] modelValues) throws Exception {
		DataObject arModelsDo = new WritableDataObject();
		long[] modelIds;

		Set<String> modelFileKeys = new HashSet<String>();
		JSONArray modelArray = new JSONArray();
		modelIds = new long[modelValues.length];
		for (int i = 0; i < modelValues.length; i++) {
			modelIds[i] = Long.parseLong(modelValues[i]);
			JSONObject arModel = ARDetails.getInstance().getARModelDetails(
					modelIds[i], false);
			modelArray.put(arModel);
		}
		// All listed models are loaded in one query. Deletions staged in arModelDo are merged into
		// arModelsDo, which is persisted once, and object-store files are deleted only after that
		// update.
		DataObject arModelDo = fetchARModels(modelIds);
		modelFileKeys.addAll(ARUtil.getFileKeysFromModelArray(modelArray));

		for (int i = 0; i < modelIds.length; i++) {
			long arModelId = modelIds[i];
			arModelDo
					.deleteRows(
							"AR_Model",
							ZCCriteria.get(
									new Column(
											"AR_Model",
											"AR_MODEL_ID"),
									arModelId, 0));

			arModelsDo.merge(arModelDo);
		}
		ZohoCreatorUtil.getPersistenceLite().update(arModelsDo);
		deleteObjectFromStratus(modelFileKeys);
	}

	/* DataObject Helper Methods */

	public static JSONObject addARSetToDO(final JSONObject arSetObject,
			DataObject dob) throws Exception {

		Row arModelSetRow = new Row("AR_Model_Set");
		arModelSetRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		arModelSetRow.set("DISPLAY_NAME",
				arSetObject.getString("ar_set_name"));
		arModelSetRow.set("MODEL_TYPE",
				arSetObject.getString("ar_set_type"));
		setARTrackingDetails(arModelSetRow, true);
		dob.addRow(arModelSetRow);

		return null;
	}

	/**
	 * Updates a set whose rows were loaded by fetchARSet, changing only the name or type keys
	 * present in the JSON. Each entry in ar_models is handled by its status. "deleted" collects
	 * the model's file keys and stages removal of its AR_Model row. "added" stages a new model
	 * under ar_set_id. "changed" goes through updateARModelDO. Entries without a status, or with
	 * any other status, are ignored.
	 */
	public static JSONObject updateARSetToDO(final JSONObject arSetObject,
			final DataObject dob) throws Exception {
		// dob is expected to come from fetchARSet, whose criteria limits it to the one set being
		// updated.
		Row arSetRow = dob.getRow("AR_Model_Set");

		if (arSetObject.has("ar_set_name")) {
			arSetRow.set("DISPLAY_NAME",
					arSetObject.getString("ar_set_name"));
		}

		if (arSetObject.has("ar_set_type")) {
			arSetRow.set("MODEL_TYPE",
					arSetObject.getString("ar_set_type"));
		}

		Set<String> modelFileKeys = new HashSet<String>();
		if (arSetObject.has("ar_models")) {
			JSONArray arModels = arSetObject.getJSONArray("ar_models");
			for (int i = 0; i < arModels.length(); i++) {

				JSONObject arModel = arModels.getJSONObject(i);
				if (arModel.has("status")) {
					if (arModel.getString("status").equals("deleted")) {
						// Only model_id is read from the deleted entry; its file keys come from
						// the details ARDetails returns for that id.
						JSONObject arModelObject = ARDetails.getInstance()
								.getARModelDetails(arModel.getLong("model_id"),
										false);
						modelFileKeys.addAll(ARUtil
								.getFileKeysFromModelArray(new JSONArray()
										.put(arModelObject)));
						dob.deleteRows(
								"AR_Model",
								ZCCriteria.get(
										new Column(
												"AR_Model",
												"AR_MODEL_ID"),
										arModel.get("model_id"),
										0));
					} else if (arModel.getString("status").equals("added")) {
						// The new model is linked to ar_set_id from the outer set object, not to
						// any id inside the model entry.
						addARModelToDO(arModel, dob, arSetObject.get("ar_set_id"));
					} else if (arModel.getString("status").equals("changed")) {
						modelFileKeys.addAll(updateARModelDO(arModel, dob));
					}
				}
			}
		}
		setARTrackingDetails(arSetRow);
		dob.updateRow(arSetRow);
		// The replaced Stratus keys are returned so the caller deletes them after saving dob.
		return new JSONObject().put("model_file_keys", new JSONArray(modelFileKeys));
	}

	public static void addARModelsToDO(JSONArray arModelsObject,
			DataObject dob, Object arSetId) throws Exception {
		// Every element must be a JSONObject, and all models are linked to the same arSetId.
		for (Object arModelObject : arModelsObject) {
			JSONObject arModel = (JSONObject) arModelObject;
			addARModelToDO(arModel, dob, arSetId);
		}
	}

	/**
	 * Stages an AR_Model row and its mapping row to arSetId. It also stages a marker row when
	 * markers has a first element, and a camera row when render_details is given.
	 * thumbnail_file_key and model_file_key are required, and each key passes through
	 * validateARAssets before it is stored.
	 */
	public static void addARModelToDO(JSONObject arModel, DataObject dob,
			Object arSetId) throws Exception {

		String modelName = arModel.getString("model_name");
		String thumbnailFileKey = validateARAssets(arModel
				.getString("thumbnail_file_key"));
		String modelFileKey = validateARAssets(arModel
				.getString("model_file_key"));
		JSONArray arMarkers = arModel.has("markers") ? arModel
				.getJSONArray("markers") : new JSONArray();
		// An absent or empty markers array gives null, which validateARAssets returns unchanged,
		// so no marker row is added below.
		String markerFileKey = validateARAssets(arMarkers.length() > 0 ? arMarkers
				.getString(0) : null);

		// AR_Model
		Row arModelRow = new Row("AR_Model");
		arModelRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		arModelRow.set("DISPLAY_NAME", modelName);
		arModelRow.set("MODEL_FILE_KEY",
				modelFileKey);
		arModelRow.set("THUMBNAIL_FILE_KEY",
				thumbnailFileKey);
		setARTrackingDetails(arModelRow, true);
		dob.addRow(arModelRow);

		// AR_Models_In_Model_Set
		Row arSetModelMappingRow = new Row(
				"AR_Models_In_Model_Set");
		// AR_MODEL_ID is read from the model row after addRow, so the mapping, marker and camera
		// rows carry the same id value as the model row within dob.
		arSetModelMappingRow.set(
				"AR_MODEL_ID",
				arModelRow.get("AR_MODEL_ID"));
		arSetModelMappingRow.set(
				"AR_MODEL_SET_ID", arSetId);
		dob.addRow(arSetModelMappingRow);

		// AR_Marker
		if (markerFileKey != null) {
			Row markerRow = new Row("AR_Marker");
			markerRow.set("AR_MODEL_ID",
					arModelRow.get("AR_MODEL_ID"));
			markerRow.set("MARKER_FILE_KEY",
					markerFileKey);
			dob.addRow(markerRow);
		}

		// AR_Model_Camera_Position
		if (arModel.has("render_details")) {
			JSONObject renderDetails = arModel.getJSONObject("render_details");
			JSONObject cameraPosition = renderDetails
					.getJSONObject("camera_position");

			Row cameraPositionRow = new Row(
					"AR_Model_Camera_Position");
			cameraPositionRow.set(
					"AR_MODEL_ID",
					arModelRow.get("AR_MODEL_ID"));
			cameraPositionRow
					.set("X_COORDINATE",
							Double.parseDouble(""+
									cameraPosition.get("x")));
			cameraPositionRow
					.set("Y_COORDINATE",
							Double.parseDouble(""+
									cameraPosition.get("y")));
			cameraPositionRow
					.set("Z_COORDINATE",
							Double.parseDouble(""+
									cameraPosition.get("z")));
			dob.addRow(cameraPositionRow);
		}
	}

	/* Additional Utils */

	public static void setARTrackingDetails(Row arRow)
			throws DataAccessException {
		ARUtil.setARTrackingDetails(arRow, false);
	}

	/**
	 * MODIFIED_BY and CREATED_BY hold the user id that AppCreatorAuthUtil maps from the login
	 * user's zuid. With isAdd the creation stamps are set as well; the two currentTimeMillis calls
	 * may differ by a millisecond.
	 */
	public static void setARTrackingDetails(Row arRow, boolean isAdd)
			throws DataAccessException {
		Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil
				.getLoginUserZuid());

		arRow.set("MODIFIED_DATETIME",
				System.currentTimeMillis());
		arRow.set("MODIFIED_BY", loginUserId);

		if (isAdd) {
			arRow.set("CREATED_DATETIME",
					System.currentTimeMillis());
			arRow.set("CREATED_BY", loginUserId);
		}
	}

	/**
	 * Loads the set row for setId and, joined through the mapping table, its model rows with their
	 * marker and camera position rows. All columns are selected, so the result holds the rows the
	 * update and delete handlers look up.
	 */
	public static DataObject fetchARSet(final long setId) throws Exception {

		SelectQuery arSetQuery = new SelectQueryImpl(new Table(
				"AR_Model_Set"));
		arSetQuery.addSelectColumn(new Column(null, "*"));

		// Join Creation

		final Join join1 = new Join("AR_Model_Set",
				"AR_Models_In_Model_Set",
				new String[] { "AR_MODEL_SET_ID" },
				new String[] { "AR_MODEL_SET_ID" },
				1);

		final Join join2 = new Join(
				"AR_Models_In_Model_Set",
				"AR_Model",
				new String[] { "AR_MODEL_ID" },
				new String[] { "AR_MODEL_ID" },
				1);

		final Join join3 = new Join("AR_Model",
				"AR_Marker",
				new String[] { "AR_MODEL_ID" },
				new String[] { "AR_MODEL_ID" },
				1);
		
		final Join join4 = new Join("AR_Model","AR_Model_Camera_Position",new String[]{"AR_MODEL_ID"},new String[]{"AR_MODEL_ID"},1);

		arSetQuery.addJoin(join1);
		arSetQuery.addJoin(join2);
		arSetQuery.addJoin(join3);
		arSetQuery.addJoin(join4);

		// Criteria Creation
		Criteria cr = ZCCriteria.get(new Column(
				"AR_Model_Set", "AR_MODEL_SET_ID"),
				setId, 0);
		arSetQuery.setCriteria(cr);

		DataObject arSetDo = ZohoCreatorUtil.getPersistenceLite().get(
				arSetQuery);
		return arSetDo;
	}

	/**
	 * Loads one model row with its mapping row, the set it belongs to, its marker and its camera
	 * position, so that updateARModelDO can find each of these rows in the returned DataObject.
	 */
	public static DataObject fetchARModel(final long modelId) throws Exception {

		SelectQuery arModelQuery = new SelectQueryImpl(new Table(
				"AR_Model"));
		arModelQuery.addSelectColumn(new Column(null, "*"));

		// Join Creation
		final Join join1 = new Join("AR_Model",
				"AR_Models_In_Model_Set",
				new String[] { "AR_MODEL_ID" },
				new String[] { "AR_MODEL_ID" },
				1);

		final Join join2 = new Join(
				"AR_Models_In_Model_Set",
				"AR_Model_Set",
				new String[] { "AR_MODEL_SET_ID" },
				new String[] { "AR_MODEL_SET_ID" },
				1);

		final Join join3 = new Join("AR_Model",
				"AR_Marker",
				new String[] { "AR_MODEL_ID" },
				new String[] { "AR_MODEL_ID" },
				1);
		
		final Join join4 = new Join("AR_Model","AR_Model_Camera_Position",new String[]{"AR_MODEL_ID"},new String[]{"AR_MODEL_ID"},1);

		arModelQuery.addJoin(join1);
		arModelQuery.addJoin(join2);
		arModelQuery.addJoin(join3);
		arModelQuery.addJoin(join4);
		
		// Criteria Creation
		Criteria cr = ZCCriteria.get(new Column(
				"AR_Model",
				"AR_MODEL_ID"), modelId,
				0);
		arModelQuery.setCriteria(cr);

		DataObject arModelDo = ZohoCreatorUtil.getPersistenceLite().get(
				arModelQuery);
		return arModelDo;
	}
	
	/**
	 * Uses the same joins as fetchARModel, but the criteria takes the whole id array, so
	 * deleteARModel loads all listed models in one query.
	 */
	public static DataObject fetchARModels(long[] modelId) throws Exception {

		SelectQuery arModelQuery = new SelectQueryImpl(new Table(
				"AR_Model"));
		arModelQuery.addSelectColumn(new Column(null, "*"));

		// Join Creation
		final Join join1 = new Join("AR_Model",
				"AR_Models_In_Model_Set",
				new String[] { "AR_MODEL_ID" },
				new String[] { "AR_MODEL_ID" },
				1);

		final Join join2 = new Join(
				"AR_Models_In_Model_Set",
				"AR_Model_Set",
				new String[] { "AR_MODEL_SET_ID" },
				new String[] { "AR_MODEL_SET_ID" },
				1);

		final Join join3 = new Join("AR_Model",
				"AR_Marker",
				new String[] { "AR_MODEL_ID" },
				new String[] { "AR_MODEL_ID" },
				1);
		
		final Join join4 = new Join("AR_Model","AR_Model_Camera_Position",new String[]{"AR_MODEL_ID"},new String[]{"AR_MODEL_ID"},1);

		arModelQuery.addJoin(join1);
		arModelQuery.addJoin(join2);
		arModelQuery.addJoin(join3);
		arModelQuery.addJoin(join4);
		
		// Criteria Creation
		Criteria cr = ZCCriteria.get(new Column(
				"AR_Model",
				"AR_MODEL_ID"), modelId,
				8);
		arModelQuery.setCriteria(cr);

		DataObject arModelDo = ZohoCreatorUtil.getPersistenceLite().get(
				arModelQuery);
		return arModelDo;
	}

	/**
	 * Returns fileKey unchanged. A null key passes straight through. A key found in the store has
	 * resetObjectTTl called on it. A key not found is still returned and stored by the caller.
	 */
	public static String validateARAssets(String fileKey) throws Exception {

		if (fileKey != null) {
			StratusObject stratusObject = StratusObject
					.getInstance(StratusApi.Type.AR);
			stratusObject.setKey(fileKey);
			if (StratusApi.hasObject(stratusObject)) {
				StratusApi.resetObjectTTl(stratusObject);
			}
		}
		return fileKey;
	}

	/**
	 * Collects each model's thumbnail and model keys plus its first marker key. The set removes
	 * duplicates, so two models sharing thumbnail "t1" add it once, and a missing
	 * thumbnail_file_key or model_file_key makes getString throw.
	 */
	public static Set<String> getFileKeysFromModelArray(final JSONArray arModels) {
		Set<String> fileList = new HashSet<String>();
		for (Object arModelObject : arModels) {
			JSONObject arModel = (JSONObject) arModelObject;
			fileList.add(arModel.getString("thumbnail_file_key"));
			fileList.add(arModel.getString("model_file_key"));

			if (arModel.has("markers")) {
				JSONArray markerJson = arModel.getJSONArray("markers");
				if (markerJson.length() > 0) {
					fileList.add(markerJson.getString(0));
				}
			}
		}
		return fileList;
	}

	/**
	 * model_id is read as a string and parsed, so an id given as "42" becomes 42L; the list keeps
	 * input order and any duplicates.
	 */
	public static List<Long> getModelIdsFromSetObject(final JSONArray arModels)
			throws Exception {
		List<Long> arModelIdList = new ArrayList<Long>();
		for (Object arModelObject : arModels) {
			JSONObject arModel = (JSONObject) arModelObject;
			arModelIdList.add(Long.parseLong(arModel.getString("model_id")));
		}
		return arModelIdList;
	}

	/**
	 * Turns every "zc_ar_dot" back into a dot, so "chairzc_ar_dotglb" becomes "chair.glb". The
	 * pattern holds no regex metacharacters, so replaceAll matches it literally.
	 */
	public static String removeDotConstantFromArFileName(String fileName) {
		return fileName.replaceAll("zc_ar_dot", ".");
    }
    
    /**
     * The trimmed name is written back into arSet, so later steps and callers see it without
     * surrounding spaces, and a name already in use throws code 901. When ar_models is present,
     * the count check covers new models only. Then every model name is checked, and each duplicate
     * is recorded with its array index instead of stopping at the first. All duplicates are
     * reported together in one 903 error under "errors"; exceptions other than ICRESTException
     * from a name check are not caught.
     */
    public static void validateArSetName(JSONObject arSet) throws Exception {

        if(arSet.has("ar_set_name"))
        {
            arSet.put("ar_set_name",arSet.getString("ar_set_name").trim());
            ARDetails arDetails = ARDetails.getInstance();
            
            if (arDetails.isARModelSetExist(arSet.getString("ar_set_name"))) {
                ICRESTException icrestException = new ICRESTException(
                        ICRESTErrorCode.GENERAL_ERROR);
                icrestException.setCustomErrorCode("901");
                icrestException
                        .setCustomErrorMessage("Set name already exists. Please enter a different name.");

                throw icrestException;
            }
        }

        if(arSet.has("ar_models"))
        {
            ARUtil.validateArModelCount(arSet, false);
            JSONArray errors = new JSONArray();

            JSONArray arModels = arSet.getJSONArray("ar_models");
            for (int i = 0; i < arModels.length(); i++) {
                try {
                    ARUtil.validateArModelName(arModels.getJSONObject(i));
                } catch (ICRESTException e) {
                    JSONObject error = new JSONObject();
                    error.put("row", i);
                    error.put("message",
                            "Model name already exists. Please enter a different name.");
                    errors.put(error);
                }
            }

            if (errors.length() > 0) {
                ICRESTException icrestException = new ICRESTException(
                        ICRESTErrorCode.GENERAL_ERROR);
                JSONObject errorObject = new JSONObject();
                errorObject.put("code", "903");
                errorObject.put("message",
                        "Model name already exists. Please enter a different name.");

                errorObject.put("error", errors);
                icrestException.addCustomData("errors", new JSONArray()
                        .put(errorObject));

                throw icrestException;
            }

        }
    }

    /**
     * More than 49 existing sets throws code 902: the check passes with 49 sets and fails with 50.
     */
    public static void validateArSetCount() throws Exception {
        
        ARDetails ar = ARDetails.getInstance();
        if (ar.getAllARSetDetails(false,false).size() > 49) {
            ICRESTException icrestException = new ICRESTException(
                    ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorCode("902");
            icrestException
                    .setCustomErrorMessage("Maximum set limit exceeds");

            throw icrestException;
        }
    }

    /**
     * Adds the number of models in ar_models to the count already stored for the set named
     * ar_set_name, which is looked up only when checkExistingModelCount is true. A total above 50
     * throws 904. Example: 45 existing plus 5 new gives 50 and passes, while 45 plus 6 gives 51
     * and throws.
     */
    public static void validateArModelCount(JSONObject arSet,
            boolean checkExistingModelCount) throws Exception {
        
        int existingModelCount = 0;
        int newModelCount = arSet.getJSONArray("ar_models").length();
        
        if (checkExistingModelCount) {
            ARDetails ar = ARDetails.getInstance();
            JSONObject arSetObject = ar.getARSetDetails(
                    arSet.getString("ar_set_name"), true);
            
            if (arSetObject.has("ar_models")) {
                existingModelCount = arSetObject.getJSONArray("ar_models")
                        .length();
            }
        }
        
        if ((existingModelCount + newModelCount) > 50) {
            ICRESTException icrestException = new ICRESTException(
                    ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorCode("904");
            icrestException
                    .setCustomErrorMessage("Maximum model limit per set exceeds");

            throw icrestException;
        }
    }

    /**
     * Trims model_name in place before the check, so the stored name and the lookup both use the
     * trimmed form. A taken name throws 903 only when isModelCheckNeeded reports the name as new
     * or changed.
     */
    public static void validateArModelName(JSONObject arModel) throws Exception
    {
        
        arModel.put("model_name",arModel.getString("model_name").trim());
        ARDetails arDetails = ARDetails.getInstance();
        
        if (isModelCheckNeeded(arModel)) {
            if(arDetails.isARModelExist(arModel.getString("model_name")))
            {
                ICRESTException icrestException = new ICRESTException(
                        ICRESTErrorCode.GENERAL_ERROR);
                icrestException.setCustomErrorCode("903");
                icrestException
                        .setCustomErrorMessage("Model name already exists. Please enter a different name.");

                throw icrestException;
            }
        }
    }

    /**
     * No status means the model is checked as new, and "added" is checked too. "changed" is
     * checked only when the stored name for model_id differs from the given one. Any other status,
     * such as "deleted", skips the check.
     */
    public static boolean isModelCheckNeeded(JSONObject arModel)
            throws Exception {
        
        if (arModel.has("status")) {
            String status = arModel.getString("status");
            if (status.equals("added")) {
                return true;
            } else if (status.equals("changed")) {
                long arModelId = arModel.getLong("model_id");
                if(!ARDetails.getInstance().getARModelName(arModelId).equals(arModel.getString("model_name")))
                {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Moves models to setId by rewriting AR_MODEL_SET_ID on their mapping rows; the model, marker
     * and camera rows are left as they are. Ids that have no mapping row are skipped, since only
     * fetched rows are changed, and all changes are persisted in one update.
     */
    public static void moveArModels(String[] modelValues, long setId) throws Exception {
        
        long[] modelIds = new long[modelValues.length];
        for (int i = 0; i < modelValues.length; i++) {
            modelIds[i] = Long.parseLong(modelValues[i]);
        }

        SelectQuery arModelQuery = new SelectQueryImpl(new Table(
                "AR_Models_In_Model_Set"));

        arModelQuery.addSelectColumn(new Column(
                "AR_Models_In_Model_Set", "*"));

        // Criteria Creation
        Criteria cr = ZCCriteria.get(new Column(
                "AR_Models_In_Model_Set",
                "AR_MODEL_ID"),
                modelIds, 8);
        arModelQuery.setCriteria(cr);

        DataObject arModelsDo = ZohoCreatorUtil.getPersistenceLite().get(
                arModelQuery);

        Iterator<Row> modelMappingRows = arModelsDo
                .getRows("AR_Models_In_Model_Set");

        while (modelMappingRows.hasNext()) {
            Row modelMappingRow = modelMappingRows.next();
            modelMappingRow.set("AR_MODEL_SET_ID", setId);
            arModelsDo.updateRow(modelMappingRow);
        }

        ZohoCreatorUtil.getPersistenceLite().update(arModelsDo);
    }
}
