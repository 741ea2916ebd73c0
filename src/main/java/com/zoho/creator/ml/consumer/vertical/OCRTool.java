package com.zoho.creator.ml.consumer.vertical;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.mlengine.factory.MLService;
import com.zoho.creator.mlengine.factory.MLServiceFactory;
import com.zoho.creator.mlengine.vertical.algo.OCRService;
import com.zoho.creator.mlengine.vertical.query.OCRQuery;
import com.zoho.creator.mlengine.vertical.result.OCRResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OCRTool
{
	private static final Logger LOGGER = Logger.getLogger(OCRTool.class.getName());
	/**
	 * Compared exactly, case included, with the subtype after "/" in the detected content type.
	 */
	private static final List<String> OCR_INPUT_TYPES = new ArrayList<>(Arrays.asList("png", "jpg", "jpeg"));
	private MLService<OCRQuery, OCRResult> mlService;
	/**
	 * One query instance is reused by every call on this tool.
	 */
	private OCRQuery query;
	/**
	 * Holds the last parsed text. A rejected image returns this previous value, or null if there
	 * is none.
	 */
	private String resultString;

	OCRTool(OCRService.OCRType type) {
		mlService = MLServiceFactory.getOCRTool(type);
		query = mlService.getQueryInstance();
	}
    /** 
     * Get Image Text Data, Takes UploadFileItem as Input. 
     * @param uploadedFileItem UploadedFileItem which has the image.
     * @return String - Parsed text of Image.
     */
	public String getTextFromImage( UploadedFileItem uploadedFileItem )
	{
		if(getImage(uploadedFileItem))
		{
			query.addImage( uploadedFileItem.getUploadedFile() );
			resultString = mlService.getResult(query).getParsedResult();
		}
		return resultString;
	}
	/** 
     * Get Image Text Data, Takes InputStream as Input. 
     * @param imageStream InputStream of File.
     * @return String - Parsed text of Image.
     */
	public String getTextFromImage(InputStream imageStream)
	{
		// The caller's stream is closed when the call ends, including on failure. Only IOException
		// is caught here.
		try(InputStream image = imageStream)
		{
			query.addImage(image);
			resultString =  mlService.getResult(query).getParsedResult();
		}
		catch (IOException e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|-  [OCR-ALERT] : : : Exception during image from Input Stream of OCR Tool ::: "+e.getMessage(), e);
		}
		return resultString;
	}
	//checks whether given image is valid for analysis or not
	private Boolean getImage(UploadedFileItem fileItem)
	{
		// 2097152 bytes is 2 * 1024 * 1024. Files of exactly that size are rejected. A content
		// type without "/" throws.
		return (OCR_INPUT_TYPES.contains(fileItem.getDetectedContentType().split("/")[1]) && fileItem.getFileSize() < 2097152);
	}
}
