/*
 * REST handler for the tagged data of one OCR file, taken from the parent "ocrfiles" identifier in
 * the URI. Tagged data links a field on a page to ranges of words. Creating and deleting tags go
 * through OCRModelManager. Both then report the field's tagged-file count as a custom property
 * keyed by field ID, so a client can update that count without another request. Listing returns a
 * single object with the file's word bounding boxes, file sizes and every tagged range. Failures
 * are logged and give null, an empty list or false.
 */
package com.zoho.creator.framework.handlers.orgs.aimodels.ocrfiles;

import com.zoho.creator.ml.consumer.ocr.OCRField;
import com.zoho.creator.ml.consumer.ocr.OCRFile;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;
import com.zoho.creator.ml.consumer.ocr.OCRTaggedData;
import com.zoho.creator.ml.consumer.ocr.OCRUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class OCRTaggedDataResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(OCRTaggedDataResource.class.getName());
	/**
	 * Keys read from the create request body and written into the tagged-data JSON.
	 */
	private static final String PAGE_ID = "page_id";
	private static final String FIELD_ID = "field_id";
	private static final String WORD_INDEX = "word_index";
	private static final String WORD_BOUNDING_BOX = "word_bounding_box";
	private static final String FILE_TAGGED_FIELDS = "file_tagged_fields";
	private static final String FILE_SIZES = "file_sizes";
		
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) {
		WriteResourceObject writeResourceObject = null;
		try {
			Long ocrFileID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("ocrfiles")));
			// page_id, field_id and word_index must all be present. A missing key, a non-numeric
			// value, or a word_index that is not a JSON array ends in the catch and returns null.
			int ocrPageID = Integer.parseInt(resourceObject.get(PAGE_ID).toString());
			Long ocrFieldID = Long.parseLong(resourceObject.get(FIELD_ID).toString());
			JSONArray wordsIndex = (JSONArray) resourceObject.get(WORD_INDEX);
			OCRModelManager.addTaggedData(ocrFileID, ocrPageID, ocrFieldID, wordsIndex);
			
			// The field is read after the tag is stored, and its tagged-file count goes into the
			// response under the field ID.
			OCRField ocrField = OCRModelManager.getOCRField(ocrFieldID);
			restURI.getRESTRepresentation().addCustomProperty(ocrFieldID.toString(), ocrField.getTaggedFiles().size());
			
			// The written object is identified by the field ID, not the file ID.
			writeResourceObject = new WriteResourceObject(restURI, ocrFieldID);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return writeResourceObject;
	}
	
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		return fetchAIModelOCRTaggedData(restURI);
	}
	
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
		return fetchAIModelOCRTaggedData(restURI);
	}

	/**
	 * fetchAll and search both return this same single-entry list. The URI's search value is not
	 * read here.
	 */
	private List<ResourceObject> fetchAIModelOCRTaggedData(ICRESTUri restURI) {
		List<ResourceObject> resourceObjList = new ArrayList<ResourceObject>();
		try {
			Long ocrFileID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("ocrfiles")));	
			LOGGER.log(Level.SEVERE, "FETCH AI OCR TAGGEDDATA FOR FILE ID {0}",ocrFileID.toString());						
			ResourceObject resourceObj = new DefaultResourceObject(getResourceObject(ocrFileID));
			resourceObjList.add(resourceObj);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return resourceObjList;
	}
	
	/**
	 * Builds the file's tagged-data JSON. file_tagged_fields maps page ID to field ID to an array
	 * of "start-end" word ranges. For example, a field with ID 42 tagged on page 1 over words 3 to
	 * 5 gives {"1":{"42":["3-5"]}}.
	 */
	public static JSONObject getResourceObject(Long ocrFileID) throws Exception {
		JSONObject taggedDetails = new JSONObject();
		OCRFile ocrFile = OCRModelManager.getOCRFile(ocrFileID);
		
		// The true flag is passed on to OCRUtil. Only the bounding_box and file_size arrays of its
		// result are kept.
		JSONObject ocrFileDetails = OCRUtil.getOCRFileDetails(ocrFile, true);
		taggedDetails.put(WORD_BOUNDING_BOX, ocrFileDetails.getJSONArray("bounding_box"));
		taggedDetails.put(FILE_SIZES, ocrFileDetails.getJSONArray("file_size"));
		
		JSONObject ocrModelTaggedDataMapObj = new JSONObject();
		Map<Integer, Map<OCRField, List<OCRTaggedData>>> ocrModelTaggedDataMap = ocrFile.getOCRTaggedData();
		for (Integer ocrModelTaggedDataPageID : ocrModelTaggedDataMap.keySet()) {
			JSONObject ocrPageTaggedDataObj = new JSONObject();
			Map<OCRField, List<OCRTaggedData>> ocrPageTaggedData = ocrModelTaggedDataMap.get(ocrModelTaggedDataPageID);
			for (OCRField ocrfield : ocrPageTaggedData.keySet()) {
				List<OCRTaggedData> ocrFieldTaggedDataList = ocrPageTaggedData.get(ocrfield);
				JSONArray wordIndex = new JSONArray();
				for (OCRTaggedData ocrFieldTaggedData : ocrFieldTaggedDataList) {
					// Each tag becomes one range string, so a field tagged twice on a page holds
					// two entries.
					wordIndex.put(ocrFieldTaggedData.getWordStartIndex() +"-"+ ocrFieldTaggedData.getWordEndIndex());
				}
				ocrPageTaggedDataObj.put(ocrfield.getFieldID().toString(), wordIndex);
			}
			ocrModelTaggedDataMapObj.put(ocrModelTaggedDataPageID.toString(), ocrPageTaggedDataObj);
		}
		taggedDetails.put(FILE_TAGGED_FIELDS, ocrModelTaggedDataMapObj);		
		return taggedDetails;
	}

	/**
	 * The file comes from the parent URI and the identifier is the field ID, so this removes that
	 * field's tags from that file. The count and message are set only when the manager returns
	 * true.
	 */
	public boolean delete(ICRESTUri restURI, String identifier) {
		Boolean result = Boolean.FALSE;
		try {
			Long ocrFileID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("ocrfiles")));
			Long ocrFieldID = Long.parseLong(identifier);
			result = OCRModelManager.deleteTaggedData(ocrFileID, ocrFieldID);
			if (result) {
				OCRField ocrField = OCRModelManager.getOCRField(ocrFieldID);
				restURI.getRESTRepresentation().addCustomProperty(ocrFieldID.toString(), ocrField.getTaggedFiles().size());
				restURI.getRESTRepresentation().setMessage("Zia OCR TaggedData has been deleted successfully.");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return result;
	}
	
}
