/*
 * Handles the tagged data of a single OCR file, whose ID is read from the "ocrfiles" segment of
 * the request URI. create tags a word range of the file to an OCR field through OCRModelManager.
 * delete removes a field's tagging from the file. After either change succeeds, the field's
 * current tagged-file count is added to the response. fetchAll and search both return
 * getResourceObject's view of the file: word bounding boxes plus a map from word ranges to tagged
 * data IDs. Failures are logged and not rethrown, so callers see null, an empty list or false
 * instead of an error.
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

public class OCRTaggedDataResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER = Logger.getLogger(OCRTaggedDataResource.class.getName());
	/**
	 * JSON keys shared by the request body (field_id, word_index) and the response (the rest).
	 */
	private static final String FIELD_ID="field_id";
	private static final String WORD_INDEX="word_index";
	private static final String WORD_BOUNDING_BOX="word_bounding_box";
	private static final String FILE_TAGGED_FIELDS="file_tagged_fields";
	private static final String TAGGED_DATAS="tagged_datas";

	@Override
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject)
	{
		WriteResourceObject writeResourceObject=null;
		try
		{
			// The file ID comes from the parent path segment; a non-numeric value throws
			// NumberFormatException, which is caught below so the method returns null.
			Long ocrFileID = Long.parseLong( String.valueOf(restURI.getResourceIdentifer("ocrfiles") ));
			Long ocrFieldID = Long.parseLong(resourceObject.get(FIELD_ID).toString());
			JSONArray wordsIndex = (JSONArray) resourceObject.get(WORD_INDEX);
			List<String> ocrTaggedDataIDs = OCRModelManager.addTaggedData(ocrFileID, ocrFieldID, wordsIndex);
			OCRField ocrField = OCRModelManager.getOCRField(ocrFieldID);
			// The field is reloaded after addTaggedData so the count includes the new tagging; the
			// property is keyed by the field ID itself, e.g. field 42 now tagged in 3 files gives
			// "42": 3.
			restURI.getRESTRepresentation().addCustomProperty(ocrFieldID.toString(), ocrField.getTaggedFiles().size());
			restURI.getRESTRepresentation().addCustomProperty(TAGGED_DATAS, ocrTaggedDataIDs);
			// The written resource is identified by the field ID, while the new tagged data IDs
			// travel only in the custom property set above.
			writeResourceObject = new WriteResourceObject(restURI, ocrFieldID);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		return writeResourceObject;
	}
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException
	{
		return fetchAIModelOCRFiles(restURI);
	}
	
	@Override
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException
	{
		return fetchAIModelOCRFiles(restURI);
	}
	
	private List<ResourceObject> fetchAIModelOCRFiles(ICRESTUri restURI)
	{
		ResourceObject resourceObj;
		List<ResourceObject> resourceObjList = new ArrayList<ResourceObject>();
		try
		{
			Long ocrFileID =  Long.parseLong( String.valueOf(restURI.getResourceIdentifer("ocrfiles") ));
			LOGGER.log(Level.SEVERE, "FETCH AI OCR TAGGEDDATA FOR FILE ID {0}",ocrFileID.toString());

			// The result holds exactly one entry for the file, or none when parsing or loading
			// throws.
			resourceObj = new DefaultResourceObject(getResourceObject(ocrFileID));
			resourceObjList.add(resourceObj);
		}  
		catch (Exception e) 
		{ 
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		return resourceObjList;
	}

	/**
	 * Builds the file's tagging view by flattening every field's tagged data into one object keyed
	 * "start-end", e.g. words 3 to 5 with ID 900 gives "3-5": "900". The owning field is not
	 * included in the output, and a repeated range replaces the earlier entry.
	 */
	public static JSONObject getResourceObject(Long ocrFileID) throws  Exception
	{
		JSONObject taggedDetails = new JSONObject();
		OCRFile ocrFile = OCRModelManager.getOCRFile(ocrFileID);
		JSONArray wordBoundingBox = OCRUtil.getWordBoundingBox(ocrFile,true);
		taggedDetails.put(WORD_BOUNDING_BOX, wordBoundingBox);
		Map<OCRField, List<OCRTaggedData>> ocrTaggedDataLists = ocrFile.getOCRTaggedData();
		JSONObject fileTaggedFields= new JSONObject();
		for(Map.Entry<OCRField, List<OCRTaggedData>> ocrModelTaggedDataList: ocrTaggedDataLists.entrySet())
		{
			for(OCRTaggedData ocrModelTaggedData: ocrModelTaggedDataList.getValue())
			{
				fileTaggedFields.put(ocrModelTaggedData.getWordStartIndex()+"-"+ocrModelTaggedData.getWordEndIndex(), ocrModelTaggedData.getTaggedDataID().toString());	
			}
		}
		taggedDetails.put(FILE_TAGGED_FIELDS, fileTaggedFields);
		return taggedDetails;
	}
	@Override
	public boolean delete(ICRESTUri restURI, String identifier)
	{
		// Stays false when the IDs fail to parse or the delete throws.
		Boolean result = false;
		try
		{
			Long ocrFileID =  Long.parseLong( String.valueOf(restURI.getResourceIdentifer("ocrfiles") ));
			// The identifier names the OCR field whose tagging is removed from this file, not a
			// tagged data ID.
			Long ocrFieldID = Long.parseLong(identifier);
			result = OCRModelManager.deleteTaggedData(ocrFileID,ocrFieldID);
			if(result)
			{
				OCRField ocrField = OCRModelManager.getOCRField(ocrFieldID);
				restURI.getRESTRepresentation().addCustomProperty(ocrFieldID.toString(), ocrField.getTaggedFiles().size());
				restURI.getRESTRepresentation().setMessage("Zia OCR TaggedData has been deleted successfully.");
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		
		return result;
	}
	
}
