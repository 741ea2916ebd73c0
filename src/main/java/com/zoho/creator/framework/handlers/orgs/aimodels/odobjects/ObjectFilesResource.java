/*
 * Exposes the files of an object-detection object over REST. Every operation reads the object id
 * from the "odobjects" path segment. Listing and search share one paged query, create stores
 * multipart uploads, and count and deleteAll report on and remove files. getResourceObject builds
 * the same JSON entry for listed files and for newly uploaded ones, adding download URLs only
 * outside dev setups.
 */
package com.zoho.creator.framework.handlers.orgs.aimodels.odobjects;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.ml.consumer.accountmodels.AIModelAPIResource;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.od.ODModelFile;
import com.zoho.creator.ml.consumer.od.ODModelManager;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class ObjectFilesResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(ObjectFilesResource.class.getName());
	private static final String FILE_KEY = "file_key";
	private static final String FILE_THUMB_KEY = "file_thumb_key";
	private static final String FILE_DOWNLOAD_URL = "file_download_url";
	private static final String FILE_THUMB_DOWNLOAD_URL = "file_thumb_download_url";
	private static final String FILTER_IMAGE_KEY="filter_image_key";
	

	@Override
	public long count(ICRESTUri restURI) throws ICRESTException {
		// Returns -1 instead of throwing when the id can't be parsed or the lookup fails. The
		// search value narrows the count the same way it narrows search results, so paging totals
		// match.
		try {
			Long odObjectID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("odobjects")));
			return AIModelAPIResource.getODObjectFilesCount(odObjectID, restURI.getSearchValue());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return -1;
		}
	}

	
	// Uploads file(s) to the Zia OD object
	@Override
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		WriteResourceObject writeResourceObject = null;
		try {
			Long odObjectID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("odobjects")));
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			// Uploads arrive as a list stored in this request attribute. Without it nothing is
			// stored and null is returned.
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				@SuppressWarnings("unchecked")
				List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				@SuppressWarnings("rawtypes")
				Iterator fileListItr = filesList.iterator();
				// Each file is stored and then read back by the name the manager returns. The
				// response is rebuilt on every pass, so with several uploads it describes only the
				// last one.
				while(fileListItr.hasNext()) {
					UploadedFileItem uploadedFileItem = (UploadedFileItem)fileListItr.next();
					String fileName = ODModelManager.addFileToObject(odObjectID, uploadedFileItem);
					writeResourceObject = new WriteResourceObject(restURI);
					ODModelFile odModelFile = ODModelManager.getODModelFile(odObjectID, fileName);
					ResourceObject resourceObj = new DefaultResourceObject(getResourceObject(odModelFile));
					writeResourceObject.setResourceObject(resourceObj);
				}
			}
		}catch(ICRESTException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new RuntimeException(e);
		}
		return writeResourceObject;
	}
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
			return fetchAIModelObjectFiles(restURI);
	}
	
	@Override
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException{
		return fetchAIModelObjectFiles(restURI);
	}

	/**
	 * fetchAll and search share this path. Search text, sort order and paging come straight from
	 * the URI, and any failure is rethrown unchecked.
	 */
	private List<ResourceObject> fetchAIModelObjectFiles(ICRESTUri restURI) {
		List<ResourceObject> resourceObjList = new ArrayList<ResourceObject>();
		try {
			Long odObjectID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("odobjects")));
			LOGGER.log(Level.SEVERE, "FETCH ALL AI OD MODEL OBJECT FILES FOR OBJECTS ID {0}", odObjectID.toString());
			
			// Sort field, direction, start index and page size go to the query unchanged, so each
			// page arrives already ordered and sliced.
			List<ODModelFile> odModelFiles = AIModelAPIResource.getODObjectFiles(odObjectID, restURI.getSearchValue(), restURI.getSortBy(), restURI.isAsc(), restURI.getStartIndex(), restURI.getPerPage());
			
			for(ODModelFile odModelFile : odModelFiles) {
				ResourceObject resourceObj = new DefaultResourceObject(getResourceObject(odModelFile));
				resourceObjList.add(resourceObj);
			}
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new RuntimeException(e);
		}
		return resourceObjList;
	}

	/**
	 * Public and static so other code can build the same entry. The two URLs come from the full
	 * and thumbnail storage paths.
	 */
	public static JSONObject getResourceObject(ODModelFile odModelFile) throws Exception {
		JSONObject odObjectFileObj = new JSONObject();
		odObjectFileObj.put(FILE_KEY, odModelFile.getFileKey());
		odObjectFileObj.put(FILE_THUMB_KEY, odModelFile.getFileThumbnailKey());
		// Download URLs are only available outside dev setups
		if (!PropertiesUtil.StaticResource.getIsDevSetup()) {
			odObjectFileObj.put(FILE_DOWNLOAD_URL, ZiaModelUtils.getDownloadUrl(odModelFile.getStratusPath()));
			odObjectFileObj.put(FILE_THUMB_DOWNLOAD_URL,ZiaModelUtils.getDownloadUrl(odModelFile.getThumbStratusPath()));
		}
		return odObjectFileObj;
	}

	@Override
	public boolean deleteAll(ICRESTUri restURI) {
		Boolean result = Boolean.FALSE;
		try { 
			Long odObjectID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("odobjects"))); 
			HttpServletRequest request = SecurityUtil.getCurrentRequest(); 
			// Keys arrive as one comma-separated request parameter, so "a.jpg,b.jpg" gives two
			// keys removed in a single call. If the parameter is missing, split throws; the catch
			// logs it and false is returned.
			String imageKey=request.getParameter(FILTER_IMAGE_KEY); 
			String deleteFileKeys[] = imageKey.split(","); 
			if(deleteFileKeys.length > 0) {
				result=ODModelManager.deleteImageFromObject(odObjectID, deleteFileKeys);
				// The success message is set only when the manager reports the deletion as done.
				// Otherwise false is returned with no message.
				if(result) { 
					restURI.getRESTRepresentation().setMessage("Zia OD model object file has been deleted successfully.");
				} 
			} 
		}catch (Exception e) { 
			LOGGER.log(Level.SEVERE, e.getMessage(), e); 
		} 
		return result;
	}

	
}
