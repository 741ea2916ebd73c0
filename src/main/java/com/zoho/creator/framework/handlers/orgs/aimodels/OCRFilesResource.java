/*
 * Serves the REST operations for the OCR files that belong to one AI model: counting, uploading,
 * listing or searching, and deleting them. Count, upload and listing read the parent model id from
 * the "aimodels" segment of the URI and hand storage and lookup to OCRModelManager and
 * AIModelAPIResource. Each stored OCRFile is turned into a JSON representation by
 * getResourceObject before it is returned. Count, create and listing log any exception and rethrow
 * it as a general error with a fixed retry message, while the two deletes log the failure and
 * answer false.
 */
package com.zoho.creator.framework.handlers.orgs.aimodels;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.ml.consumer.accountmodels.AIModelAPIResource;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.ocr.OCRFile;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;
import com.zoho.creator.ml.consumer.ocr.OCRUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class OCRFilesResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(OCRFilesResource.class.getName());

	/**
	 * Keys of the JSON object that getResourceObject builds for each file.
	 */
	private static final String FILE_ID = "file_id";
	private static final String FILE_KEY = "file_key";
	private static final String FILE_THUMBNAIL_KEY = "file_thumb_key";
	private static final String FILE_CONTENT_KEY = "file_content_key";
	private static final String FILE_DOWNLOAD_URL = "file_download_url";
	private static final String FILE_THUMB_DOWNLOAD_URL = "file_thumb_download_url";
	
	
	
	/**
	 * Any failure is reported as a general error.
	 */
	public long count(ICRESTUri restURI) throws ICRESTException {
		try {
			// A missing "aimodels" identifier becomes the text "null", so parseLong throws and the
			// caller gets the general error below.
			Long ziaModelID = Long.parseLong(String.valueOf((Object)restURI.getResourceIdentifer("aimodels")));
			// The search value from the URI narrows the count the same way it narrows the listing
			// in fetchAIModelOCRFiles.
			return AIModelAPIResource.getOCRFilesCount(ziaModelID,restURI.getSearchValue());
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
	}

	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		// Stays null when the request has no multipart attribute or the upload list is empty, so
		// the method then returns null.
		WriteResourceObject writeResourceObject = null; 
		try{
			Long ziaModelID = Long.parseLong(String.valueOf((Object)restURI.getResourceIdentifer("aimodels")));
			HttpServletRequest request=SecurityUtil.getCurrentRequest();
			if(request.getAttribute("MULTIPART_FORM_REQUEST") != null)
			{
				// Every item must be an UploadedFileItem inside an ArrayList; any other type
				// throws ClassCastException and ends in the general error.
				List<?> filesList=(ArrayList<?>)request.getAttribute("MULTIPART_FORM_REQUEST");
				Iterator<?> fileListItr=filesList.iterator();
				while(fileListItr.hasNext())
				{
					UploadedFileItem uploadedFileItem=(UploadedFileItem) fileListItr.next();
					// Every uploaded file is stored, but each pass replaces writeResourceObject,
					// so with three uploads only the third file's id and representation are
					// returned.
					Long fileID = OCRModelManager.addFile(ziaModelID, uploadedFileItem);
					writeResourceObject = new WriteResourceObject(restURI, fileID);
					// The file is read back by its new id so that the response shows the stored
					// keys and paths.
					OCRFile ocrFile = OCRModelManager.getOCRFile(fileID);
					ResourceObject resourceObj = new DefaultResourceObject(getResourceObject(ocrFile,true));
					writeResourceObject.setResourceObject(resourceObj);
				}
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return writeResourceObject;
	}

	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		return fetchAIModelOCRFiles(restURI);
	}
	
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
		return fetchAIModelOCRFiles(restURI);
	}

	/**
	 * Failures are logged and reported as a general error.
	 */
	private List<ResourceObject> fetchAIModelOCRFiles(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resourceObjList = new ArrayList<>();
		try {
			Long ziaModelID = Long.parseLong(String.valueOf((Object)restURI.getResourceIdentifer("aimodels")));
			LOGGER.log(Level.SEVERE, "FETCH ALL OCR MODEL FILES FOR ZIA MODEL ID {0}", ziaModelID.toString());
			List<OCRFile> ocrFiles = AIModelAPIResource.getOCRFiles(ziaModelID, restURI.getSearchValue(), restURI.getSortBy(), restURI.isAsc(), restURI.getStartIndex(),restURI.getPerPage());
			for(OCRFile ocrFile : ocrFiles) {
				ResourceObject resourceObj = new DefaultResourceObject(getResourceObject(ocrFile,true));
				resourceObjList.add(resourceObj);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return resourceObjList;
	}

	/**
	 * Passing false leaves out the base64 content and its lookup; the four id and key fields are
	 * always written.
	 */
	public static JSONObject getResourceObject(OCRFile ocrFile,boolean isImageContent)throws Exception {
		JSONObject ocrFileObj = new JSONObject();
		ocrFileObj.put(FILE_ID, ocrFile.getFileID().toString());
		ocrFileObj.put(FILE_KEY, ocrFile.getFileKey());
		ocrFileObj.put(FILE_THUMBNAIL_KEY, ocrFile.getFileThumbKey());
		ocrFileObj.put(FILE_CONTENT_KEY, ocrFile.getFileContentKey());
		if(isImageContent) {
			String[] imageContent = OCRUtil.getBase64Content(ocrFile);
			// The "imageContent" key is written only when OCRUtil returns a non-null array, and
			// each array element becomes one entry of the JSON array.
			if(Objects.nonNull(imageContent)) {
				ocrFileObj.put("imageContent",new JSONArray(Arrays.asList(OCRUtil.getBase64Content(ocrFile))));
			}
		}
		// Download URLs are only available outside the development setup
		if(!PropertiesUtil.StaticResource.getIsDevSetup()) {
			ocrFileObj.put(FILE_DOWNLOAD_URL, ZiaModelUtils.getDownloadUrl(ocrFile.getStratusImagePath()));
		    ocrFileObj.put(FILE_THUMB_DOWNLOAD_URL, ZiaModelUtils.getDownloadUrl(ocrFile.getStratusThumbImagePath()));
		}
		return ocrFileObj;
	}

	public boolean delete(ICRESTUri restURI, String identifier) {
		Boolean result = Boolean.FALSE;
		try {
			// A non-numeric identifier throws here, is logged, and the method returns false
			// without setting a message.
			Long ocrFileID = Long.parseLong(identifier);
			result = OCRModelManager.deleteFile(ocrFileID);
			// The success message is set only when deleteFile reports true.
			if(result){
				restURI.getRESTRepresentation().setMessage("Zia OCR file has been deleted successfully.");
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return result;
	}
	
	public boolean deleteMulti(ICRESTUri restURI, String[] identifier) {
		Boolean result = Boolean.FALSE;
		try {
			
			// The identifiers are passed on as strings, without the parsing that delete does; any
			// exception leaves the result false.
			result = OCRModelManager.deleteFile(identifier);
			if(result){
				restURI.getRESTRepresentation().setMessage("Zia OCR file has been deleted successfully.");
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return result;
	}
	
}
