/*
 * Exposes the objects of an OD model as a REST resource, with count, list, search, fetch, create,
 * rename and delete handlers. Each handler reads the parent model ID or the object's own ID from
 * the URI and hands the work to ODModelManager or AIModelAPIResource. Fetch, fetchAll and search
 * all build their output through getResourceObject, which turns one ODModelObject and its files
 * into JSON. Most failures are logged and replaced by a generic GENERAL_ERROR, while count and
 * deleteMulti only log them and return a fallback value.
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

public class ODObjectsResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER = Logger.getLogger(ODObjectsResource.class.getName());
	private static final String OBJECT_ID="object_id"; 
	private static final String OBJECT_NAME="object_name";
	private static final String OBJECT_SIZE="object_size";	
	private static final String OBJECT_FILES="object_files";
	private static final String OPERATION="operation";
	/**
	 * Value of the operation field that patch treats as a rename.
	 */
	private static final int RENAME = 1;

	@Override
	public long count(ICRESTUri restURI) throws ICRESTException
	{
		try
		{
			// The parent model ID comes from the aimodels URI segment; a missing or non-numeric
			// value fails to parse and ends in the catch below.
			Long ziaModelID =  Long.parseLong( String.valueOf(restURI.getResourceIdentifer("aimodels") ));
			String searchValue = restURI.getSearchValue();
			return AIModelAPIResource.getODModelObjectsCount(ziaModelID, searchValue);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		// Reached only when an exception was swallowed above, so -1 marks a failed count.
		return -1L;
	}
	
	@Override
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException
	{
		WriteResourceObject writeResourceObject = null;
		try
		{
			Long ziaModelID =  Long.parseLong( String.valueOf(restURI.getResourceIdentifer("aimodels") ));
			// The new name is the text of object_name; any failure reading it ends as a
			// GENERAL_ERROR.
			String newObjectName = resourceObject.get(OBJECT_NAME).toString();
			Long odObjectID = ODModelManager.createObject(ziaModelID, newObjectName);
							
			restURI.getRESTRepresentation().setMessage("New object created successfully");
			// The write result carries the ID that createObject returned for the new object.
			writeResourceObject = new WriteResourceObject(restURI, odObjectID);
		}
		catch(ICRESTException e)
		{
			// REST errors are rethrown unchanged so their own code reaches the client; only other
			// exceptions are masked as GENERAL_ERROR.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong");
		}
		return writeResourceObject;
	}
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException
	{

		// fetchAll and search share one path; any filtering comes from the URI's search value.
		return fetchAIModelObjects(restURI);
	}
	
	@Override
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException
	{
		return fetchAIModelObjects(restURI);
	}

	private List<ResourceObject> fetchAIModelObjects(ICRESTUri restURI) throws ICRESTException
	{
		ResourceObject resourceObj;
		List<ResourceObject> resourceObjList = new ArrayList<ResourceObject>();
		try
		{
			Long ziaModelID =  Long.parseLong( String.valueOf(restURI.getResourceIdentifer("aimodels") ));
			LOGGER.log(Level.SEVERE, "FETCH ALL AI OD MODEL OBJECTS FOR ZIA MODEL ID {0}",ziaModelID.toString());
			// Search text, sort field, direction, start index and page size all come from the URI,
			// so filtering and paging happen in AIModelAPIResource.
			List<ODModelObject> odModelObjects=AIModelAPIResource.getODModelObjects(ziaModelID,restURI.getSearchValue(),restURI.getSortBy(),restURI.isAsc(),restURI.getStartIndex(),restURI.getPerPage());
			
			for(ODModelObject odModelObject : odModelObjects)
			{
				// Each object becomes its JSON form wrapped for the REST layer; an empty result
				// gives an empty list.
				resourceObj = new DefaultResourceObject(getResourceObject(odModelObject));
				resourceObjList.add(resourceObj);
			}
			return resourceObjList;
		}  
		catch (Exception e) 
		{ 
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong");
		}
		
	}
	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException
	{
		ResourceObject resourceObj = null;
		try
		{
			// The identifier is the object's own ID, not the model's; a non-numeric value throws
			// and becomes a GENERAL_ERROR.
			Long odObjectID = Long.valueOf(identifier);
			LOGGER.log(Level.SEVERE, "FETCH AI OD MODEL OBJECT FOR OBJECT ID {0}",odObjectID.toString());
			ODModelObject odModelObject = ODModelManager.getODModelObject(odObjectID);
			resourceObj = new DefaultResourceObject(getResourceObject(odModelObject));
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong");
		}
		return resourceObj;

	}
	
	/**
	 * Builds the JSON shared by every read: the ID as text, the name, a size formatted by
	 * ZiaModelUtils.getFileSize from ODUtil.getODObjectSize, and an object_files array with one
	 * entry per file from ObjectFilesResource.getResourceObject.
	 */
	public static JSONObject getResourceObject(ODModelObject odModelObject) throws  Exception
	{
		JSONObject odObjectObj = new JSONObject();
		
		// A null object ID makes toString throw, and callers then report a GENERAL_ERROR.
		odObjectObj.put(OBJECT_ID, odModelObject.getObjectID().toString());
		odObjectObj.put(OBJECT_NAME, odModelObject.getObjectName());
		odObjectObj.put(OBJECT_SIZE, ZiaModelUtils.getFileSize(ODUtil.getODObjectSize(odModelObject)));	
		List<ODModelFile> odObjectFiles = odModelObject.getObjectFiles();
		JSONArray odObjectFilesObj = new JSONArray();
		// An object with no files gives an empty object_files array; a null list throws on
		// iteration.
		for(ODModelFile odObjectFile: odObjectFiles)
		{
			JSONObject odObjectFileObj = ObjectFilesResource.getResourceObject(odObjectFile);
			odObjectFilesObj.put(odObjectFileObj);
		}
		odObjectObj.put(OBJECT_FILES, odObjectFilesObj);
		
		return odObjectObj;
	}
	
	@Override
	public WriteResourceObject patch(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException
	{
		WriteResourceObject writeResourceObject = null;
		try
		{
			// Unlike create, patch reads the object's own ID from the odobjects URI segment.
			Long odObjectID = Long.parseLong( String.valueOf(restURI.getResourceIdentifer("odobjects") ));
			int operation = Integer.parseInt(resourceObject.get(OPERATION).toString());

			// Only operation 1 is handled; operation 2, for example, matches no case, sets no
			// message and still returns a write result for the object ID.
			switch (operation)
			{
				case RENAME:
					String newObjectName = resourceObject.get(OBJECT_NAME).toString();
					// The success message is set only when renameObject returns true; a false
					// result still returns the write result without it.
					if(ODModelManager.renameObject(odObjectID, newObjectName))
					{
						restURI.getRESTRepresentation().setMessage("Object name changed successfully");
					}
			}

			writeResourceObject = new WriteResourceObject(restURI, odObjectID);
		}
		catch(ICRESTException e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong");
		}
		return writeResourceObject;
	}
	@Override
	public boolean delete(ICRESTUri restURI, String identifier) throws ICRESTException
	{
		Boolean result=false;
		try
		{
			Long odObjectID = Long.valueOf(identifier);
			// The message is added only when deleteODObject reports true, and the same flag is
			// returned to the REST layer.
			result = ODModelManager.deleteODObject(odObjectID);
			if(result)
			{
				restURI.getRESTRepresentation().setMessage("Zia OD model object has been deleted successfully.");
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong");
		}
		return result;
	}
	@Override
	public boolean deleteMulti(ICRESTUri restURI, String[] identifier)
	{
		Boolean result = false;
		try
		{
			// The whole identifier array goes to one deleteODObject call, so the result is a
			// single flag for the batch, not one per ID.
			result = ODModelManager.deleteODObject(identifier);
			if(result)
			{
				restURI.getRESTRepresentation().setMessage("Zia OD model objects have been deleted successfully.");
			}
		}
		catch(Exception e)
		{
			// Unlike delete, failures here are only logged; the method returns false unless the
			// delete had already reported true.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return result;
	}
	
}
