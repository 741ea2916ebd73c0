/*
 * Exposes the objects of an AI model as a REST resource: counting, listing, searching, fetching,
 * creating, renaming and deleting them. Each handler reads either the parent "aimodels" identifier
 * or the object identifier from the URI, passes it to ODModelManager or AIModelAPIResource, and
 * turns the returned ODModelObject into JSON through the shared static getResourceObject. All
 * handlers except count and deleteMulti log unexpected failures and rethrow them as a generic
 * GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.aimodels;

import com.zoho.creator.framework.handlers.orgs.aimodels.odobjects.ObjectFilesResource;
import com.zoho.creator.ml.consumer.accountmodels.AIModelAPIResource;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;
import com.zoho.creator.ml.consumer.od.ODModelFile;
import com.zoho.creator.ml.consumer.od.ODModelManager;
import com.zoho.creator.ml.consumer.od.ODModelObject;
import com.zoho.creator.ml.consumer.od.ODUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ODObjectsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(ODObjectsResource.class.getName());

	/**
	 * JSON keys used both to read request bodies and to build the response for each object.
	 */
	private static final String OBJECT_ID = "object_id";
	private static final String OBJECT_NAME = "object_name";
	private static final String OBJECT_SIZE = "object_size";
	private static final String OBJECT_FILES = "object_files";
	
	private static final String OPERATION = "operation";
	
	/**
	 * Value of the "operation" field that patch treats as a rename; it is the only operation patch
	 * acts on.
	 */
	private static final int RENAME = 1;

	/**
	 * Counts the objects of the parent model, filtered by the URI search value. Any failure is
	 * logged and reported as -1 rather than thrown.
	 */
	public long count(ICRESTUri restURI) throws ICRESTException {
		try {
			// Concatenating with "" turns a null identifier into "null", so parsing fails and the
			// method returns -1.
			Long ziaModelID = Long.parseLong("" + restURI.getResourceIdentifer("aimodels"));
			return AIModelAPIResource.getODModelObjectsCount(ziaModelID, restURI.getSearchValue());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return -1;
	}	
	
	/**
	 * Creates an object under the parent model from the request's object_name and answers with the
	 * new object's id. REST exceptions pass through unchanged; any other failure becomes
	 * GENERAL_ERROR.
	 */
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		WriteResourceObject writeResourceObject = null;
		try {	
			Long ziaModelID = Long.parseLong("" + restURI.getResourceIdentifer("aimodels"));
			String newObjectName = resourceObject.get(OBJECT_NAME).toString();
			Long odObjectID = ODModelManager.createObject(ziaModelID, newObjectName);
			restURI.getRESTRepresentation().setMessage("New object created successfully");
			writeResourceObject = new WriteResourceObject(restURI, odObjectID);
		}	catch(ICRESTException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR)
					.setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return writeResourceObject;
	}

	/**
	 * Listing and searching share one path, because the search value from the URI already drives
	 * the filter.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		return fetchAIModelObjects(restURI);
	}
	
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
		return fetchAIModelObjects(restURI);
	}

	/**
	 * Passes the URI's search, sort, direction, start index and page size to the model API and
	 * converts each returned object into a resource.
	 */
	private List<ResourceObject> fetchAIModelObjects(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resourceObjList = new ArrayList<>();

		try {
			Long ziaModelID = Long.parseLong("" + restURI.getResourceIdentifer("aimodels"));
			LOGGER.log(Level.SEVERE, "FETCH ALL AI OD MODEL OBJECTS FOR ZIA MODEL ID {0}", ziaModelID.toString());
			List<ODModelObject> odModelObjects = AIModelAPIResource.getODModelObjects(ziaModelID,
																restURI.getSearchValue(),
																restURI.getSortBy(),
																restURI.isAsc(),
																restURI.getStartIndex(),
																restURI.getPerPage());	
			for (ODModelObject odModelObject : odModelObjects) {
				ResourceObject resourceObj = new DefaultResourceObject(getResourceObject(odModelObject));
				resourceObjList.add(resourceObj);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR)
					.setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return resourceObjList;
	}

	/**
	 * Looks up a single object by the path identifier; a non-numeric identifier fails in
	 * Long.valueOf and surfaces as GENERAL_ERROR.
	 */
	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		ResourceObject resourceObj = null;
		try {
			Long odObjectID = Long.valueOf(identifier);
			LOGGER.log(Level.SEVERE, "FETCH AI OD MODEL OBJECT FOR OBJECT ID {0}", odObjectID.toString());
			ODModelObject odModelObject = ODModelManager.getODModelObject(odObjectID);
			resourceObj = new DefaultResourceObject(getResourceObject(odModelObject));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR)
					.setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return resourceObj;
	}

	/**
	 * Builds the JSON for one object: its id as a string, its name, a formatted total size and an
	 * array holding each of its files, serialized by ObjectFilesResource.
	 */
	public static JSONObject getResourceObject(ODModelObject odModelObject) throws Exception {
		JSONObject odObjectObj = new JSONObject();
		odObjectObj.put(OBJECT_ID, odModelObject.getObjectID().toString());
		odObjectObj.put(OBJECT_NAME, odModelObject.getObjectName());
		odObjectObj.put(OBJECT_SIZE, ZiaModelUtils.getFileSize(ODUtil.getODObjectSize(odModelObject)));
		List<ODModelFile> odObjectFiles = odModelObject.getObjectFiles();
		JSONArray odObjectFilesObj = new JSONArray();
		for (ODModelFile odObjectFile : odObjectFiles) {
			JSONObject odObjectFileObj = ObjectFilesResource.getResourceObject(odObjectFile);
			odObjectFilesObj.put(odObjectFileObj);
		}
		odObjectObj.put(OBJECT_FILES, odObjectFilesObj);
		return odObjectObj;
	}

	/**
	 * Applies a partial update to the object named by the "odobjects" URI identifier, selected by
	 * the numeric "operation" field.
	 */
	public WriteResourceObject patch(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		WriteResourceObject writeResourceObject = null;
		try {	
			Long odObjectID = Long.parseLong("" + restURI.getResourceIdentifer("odobjects"));
			int operation = Integer.parseInt(resourceObject.get(OPERATION).toString());
			// Any other operation code is ignored, and the object id is still returned as though
			// the update succeeded.
			switch (operation) {
				case RENAME:
					String newObjectName = resourceObject.get(OBJECT_NAME).toString();
					// A rename that returns false sets no success message, but the response is
					// still built.
					if (ODModelManager.renameObject(odObjectID, newObjectName)) {
						restURI.getRESTRepresentation().setMessage("Object name changed successfully");
					}
					break;
			}
			writeResourceObject = new WriteResourceObject(restURI, odObjectID);
		}	catch(ICRESTException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR)
					.setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return writeResourceObject;
	}

	/**
	 * Deletes one object and sets the success message only when the manager reports success; the
	 * result is returned either way.
	 */
	public boolean delete(ICRESTUri restURI, String identifier) throws ICRESTException {
		Boolean result = false;
		try {
			Long odObjectID  = Long.valueOf(identifier);
			result = ODModelManager.deleteODObject(odObjectID);
			if (result) {
				restURI.getRESTRepresentation().setMessage("Zia OD model object has been deleted successfully.");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR)
					.setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return result;
	}

	/**
	 * Deletes several objects and returns true only if the array is non-empty and every delete
	 * succeeded. Exceptions are logged and not rethrown, and the value reached before the failure
	 * is returned.
	 */
	public boolean deleteMulti(ICRESTUri restURI, String[] identifier) {
		Boolean result = false;
		try {
			// An empty array starts as false, so nothing is deleted and no message is set.
			result = identifier.length > 0;
			for (String odObjectID : identifier) {
				// The delete call comes before && so it runs for every id even after an earlier
				// failure; for ids 5 and 6 where 5 fails, 6 is still deleted and the result stays
				// false.
				result = ODModelManager.deleteODObject(Long.valueOf(odObjectID)) && result;
			}
			if (result) {
				restURI.getRESTRepresentation().setMessage("Zia OD model objects have been deleted successfully.");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return result;
	}
}
