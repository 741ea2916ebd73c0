/*
 * Serves the OCR fields of a model over REST: counting, creating, listing or searching, fetching
 * one, patching (rename or tag removal) and deleting. Model-scoped calls parse the "aimodels" path
 * segment, patch parses "ocrfields", and fetch and delete use the identifier argument.
 * getResourceObject builds the one JSON shape returned by both fetch and the list path.
 * ICRESTException from the managers is rethrown unchanged; other exceptions are logged and
 * replaced by GENERAL_ERROR with a generic retry message.
 */
package com.zoho.creator.framework.handlers.orgs.aimodels;

import com.zoho.creator.ml.consumer.accountmodels.AIModelAPIResource;
import com.zoho.creator.ml.consumer.ocr.OCRField;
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
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class OCRFieldsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(OCRFieldsResource.class.getName());

	/**
	 * JSON keys used both to read request bodies in create and patch and to write field objects in
	 * getResourceObject.
	 */
	private static final String FIELD_ID = "field_id";
	private static final String FIELD_NAME = "field_name";
	private static final String FIELD_TYPE = "field_type";
	private static final String FIELD_DATE_FORMAT = "field_date_format";
	private static final String FIELD_TAGGED_FILES_COUNT = "field_tagged_files_count";
	private static final String FIELD_TAGGED_FILES = "field_tagged_files";
	private static final String FIELD_TAGGED_DATA = "field_tagged_data";
	private static final String FIELD_HAS_REFERRED = "field_has_referred";
	private static final String OPERATION = "operation";

	/**
	 * Values of the "operation" key that patch switches on.
	 */
	private static final int RENAME = 1;
	private static final int REMOVE_TGAS = 2;

	/**
	 * Returns -1 rather than throwing when parsing or the lookup fails, so a negative count
	 * signals failure; the URI search value filters the count the same way it filters the list.
	 */
	public long count(ICRESTUri restURI) throws ICRESTException {
		try {
			Long ziaModelID = Long.parseLong(String.valueOf((Object)restURI.getResourceIdentifer("aimodels")));
			return AIModelAPIResource.getOCRFieldsCount(ziaModelID, restURI.getSearchValue());
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return -1;
	}

	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		WriteResourceObject writeResourceObject = null; 
		try {
			Long ziaModelID = Long.parseLong(String.valueOf((Object)restURI.getResourceIdentifer("aimodels")));
			String fieldName = resourceObject.get(FIELD_NAME).toString();
			// field_type must be an integer string; otherwise parseInt throws and the request ends
			// with GENERAL_ERROR.
			OCRUtil.OCRFieldDataType fieldType = OCRUtil.OCRFieldDataType.getInstance(Integer.parseInt(resourceObject.get(FIELD_TYPE).toString()));
			// The date format defaults to DATE_FORMAT_1 when the body has no field_date_format,
			// and it is passed for every field type, not only DATE.
			OCRUtil.MLDateFormat fieldDateFormat=OCRUtil.MLDateFormat.DATE_FORMAT_1;
			if(Objects.nonNull(resourceObject.get(FIELD_DATE_FORMAT))) {
				 fieldDateFormat=OCRUtil.MLDateFormat.getInstance(Integer.parseInt(resourceObject.get(FIELD_DATE_FORMAT).toString()));
			}
			Long ocrFieldID = OCRModelManager.createField(ziaModelID, fieldName, fieldType,fieldDateFormat);
			restURI.getRESTRepresentation().setMessage("New OCR field created successfully");
			writeResourceObject = new WriteResourceObject(restURI, ocrFieldID);
		}
		catch (ICRESTException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return writeResourceObject;
	}

	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		return fetchAIOCRObjects(restURI);
	}

	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
		return fetchAIOCRObjects(restURI);
	}

	/**
	 * Shared by fetchAll and search: search value, sort key, direction, start index and page size
	 * all come from the URI and pass straight to the lookup, and each OCRField is converted
	 * through getResourceObject.
	 */
	private List<ResourceObject> fetchAIOCRObjects(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resourceObjList = new ArrayList<>();
		try {
			Long ziaModelID = Long.parseLong(String.valueOf((Object)restURI.getResourceIdentifer("aimodels")));
			LOGGER.log(Level.SEVERE, "FETCH ALL AI OCR MODEL FIELDS FOR ZIA MODEL ID {0}", ziaModelID.toString());
			List<OCRField> ocrFields = AIModelAPIResource.getOCRFields(ziaModelID, restURI.getSearchValue(), restURI.getSortBy(), restURI.isAsc(), restURI.getStartIndex(),restURI.getPerPage());
			for(OCRField ocrField : ocrFields) {
				ResourceObject resourceObj = new DefaultResourceObject(getResourceObject(ocrField));
				resourceObjList.add(resourceObj);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return resourceObjList;
	}

	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		ResourceObject resourceObj = null;
		try {
			Long ocrFieldID = Long.valueOf(identifier);
			LOGGER.log(Level.SEVERE, "FETCH AI OCR MODEL FIELD FOR FIELD ID {0}", ocrFieldID.toString());
			OCRField ocrField = OCRModelManager.getOCRField(ocrFieldID);
			resourceObj = new DefaultResourceObject(getResourceObject(ocrField));
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return resourceObj;
	}

	/**
	 * field_id is written as a string, and field_tagged_files_count is the size of the same list
	 * written as field_tagged_files. field_date_format is added only for DATE fields, so a field
	 * of any other type has no such key.
	 */
	public static JSONObject getResourceObject(OCRField ocrField) {
		JSONObject ocrFieldObj = new JSONObject();
		ocrFieldObj.put(FIELD_ID, ocrField.getFieldID().toString());
		ocrFieldObj.put(FIELD_NAME, ocrField.getFieldName());
		ocrFieldObj.put(FIELD_TYPE, ocrField.getFieldType().getDataType());
		ocrFieldObj.put(FIELD_TAGGED_FILES_COUNT, ocrField.getTaggedFiles().size());
		ocrFieldObj.put(FIELD_TAGGED_FILES,new JSONArray(ocrField.getTaggedFiles()));
		ocrFieldObj.put(FIELD_TAGGED_DATA,new JSONArray(ocrField.gettaggedDatas()));
		ocrFieldObj.put(FIELD_HAS_REFERRED, ocrField.hasReferred());
		if(OCRUtil.OCRFieldDataType.DATE.equals(ocrField.getFieldType())) {
			ocrFieldObj.put(FIELD_DATE_FORMAT, ocrField.getDateFormat().getdateFormatInt());
		}
		return ocrFieldObj;
	}

	/**
	 * Operation 1 renames the field and may also change its type and date format; operation 2
	 * removes its tags. Any other value matches no case, so null is returned with no message.
	 */
	public WriteResourceObject patch(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		WriteResourceObject writeResourceObject=null;
		try{
			Long fieldID = Long.parseLong(String.valueOf((Object)restURI.getResourceIdentifer("ocrfields")));
			int operation = Integer.parseInt(resourceObject.get(OPERATION).toString());
			switch(operation) {
			case RENAME:

				String newFieldName = resourceObject.get(FIELD_NAME).toString();
				// fieldType stays null when the body omits field_type and is passed to renameField
				// as null.
				OCRUtil.OCRFieldDataType fieldType =null;
				
				if(Objects.nonNull(resourceObject.get(FIELD_TYPE))) {
					fieldType = OCRUtil.OCRFieldDataType.getInstance(Integer.parseInt(resourceObject.get(FIELD_TYPE).toString()));
				}
				
				// As in create, the date format falls back to DATE_FORMAT_1 when absent.
				OCRUtil.MLDateFormat fieldDateFormat=OCRUtil.MLDateFormat.DATE_FORMAT_1;
				if(Objects.nonNull(resourceObject.get(FIELD_DATE_FORMAT))) {
					 fieldDateFormat=OCRUtil.MLDateFormat.getInstance(Integer.parseInt(resourceObject.get(FIELD_DATE_FORMAT).toString()));
				}
				
				OCRModelManager.renameField(fieldID, newFieldName, fieldType,fieldDateFormat);
				restURI.getRESTRepresentation().setMessage("Field name changed successfully");
		    	writeResourceObject = new WriteResourceObject(restURI, fieldID);
				
			break;
			
			case REMOVE_TGAS:
				OCRModelManager.removeTags(fieldID);
				restURI.getRESTRepresentation().setMessage("Removed tags from all documents");
				writeResourceObject = new WriteResourceObject(restURI, fieldID);
			break;
			}
		}
		catch (ICRESTException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return writeResourceObject;
	}

	public boolean delete(ICRESTUri restURI, String identifier) throws ICRESTException {
		Boolean result = Boolean.FALSE;
		try {
			// A non-numeric identifier makes valueOf throw, which is turned into GENERAL_ERROR.
			Long ocrFieldID = Long.valueOf(identifier);
			result = OCRModelManager.deleteField(ocrFieldID);
			// A false result from deleteField is returned without a message or error.
			if(result){
				restURI.getRESTRepresentation().setMessage("Zia OCR Field has been deleted successfully.");
			}
		}
		catch (ICRESTException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return result;
	}
	
}
