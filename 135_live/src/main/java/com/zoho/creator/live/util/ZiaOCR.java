/*
 * Extracts text from an image and returns it as a string. The image is the first value of the
 * input map, given either as an uploaded-file path or as an InputStream. A path is first turned
 * into a stream. The stream is closed once recognition finishes. A null result, or a string that
 * is not an uploaded-file path, yields an empty string.
 */
package com.zoho.creator.live.util;

import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.vertical.OCRTool;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.mlengine.vertical.algo.OCRService;

import java.io.InputStream;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZiaOCR extends ZiaService{
	private OCRTool ocrTool;
	private static Logger logger = Logger.getLogger(ZiaOCR.class.getName());
	public ZiaOCR(ZCFormField field) {
		super(field);
		ocrTool = Zia.getOCRTool(OCRService.OCRType.OCR);
	}

	@Override
	public Object getOutput(Map<String, Object>  input) throws Exception {
		// Uses whichever value the map iterates first, and an empty map throws
		// ArrayIndexOutOfBoundsException.
		Object inputObj = input.values().toArray()[0];
		if (inputObj instanceof String) {
			String imgVal = (String) inputObj;
			// A string that is not an uploaded-file path returns empty text rather than an error.
			if(!isUploadedFilePath(imgVal)) {
				return "";
			}
			inputObj = getImageInputStreamFromPath(imgVal);
		}
		if(inputObj instanceof InputStream) {
			InputStream inputStream = (InputStream) inputObj;
			String result;
			try {
				result = ocrTool.getTextFromImage(inputStream);
			} finally {
				inputStream.close();
			}
			if(result == null) {
				logger.log(Level.INFO, "Zia OCR Output is null for ziafield {0}", field.getFormComponentId());
				return "";
			}
			else {
				return result;
			}
		}
		else {
			// Any other value, including null (which fails instanceof), is rejected here.
			throw new RuntimeException("Invalide Input Stream");
		}
	}
	
}
