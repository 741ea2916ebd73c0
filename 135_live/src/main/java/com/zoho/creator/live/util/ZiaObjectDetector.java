/*
 * Detects objects in an image and returns their category names joined by commas. The image is
 * resolved from the first map value the same way as for text recognition: a path string becomes a
 * stream, and the stream is closed after detection. A non-upload path or a null detector result
 * yields an empty string.
 */
package com.zoho.creator.live.util;

import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.vertical.ObjectDetector;
import com.zoho.creator.ml.consumer.vertical.Zia;

import java.io.InputStream;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZiaObjectDetector extends ZiaService {
	private ObjectDetector objectDetector;
	private static Logger logger = Logger.getLogger(ZiaObjectDetector.class.getName());
	
	public ZiaObjectDetector(ZCFormField field) {
		super(field);
		objectDetector = Zia.getObjectDetector();
	}

	@Override
	public Object getOutput(Map<String, Object>  input) throws Exception {
		// Only the first value the map iterates is used, and an empty map throws
		// ArrayIndexOutOfBoundsException.
		Object inputObj = input.values().toArray()[0];
		if (inputObj instanceof String) {
			String imgVal = (String) inputObj;
			if(!isUploadedFilePath(imgVal)) {
				return "";
			}
			inputObj = getImageInputStreamFromPath(imgVal);
		}
		if(inputObj instanceof InputStream) {
			InputStream inputStream = (InputStream) inputObj;
			JSONArray result;
			try {
				result = objectDetector.detectObjects(inputStream);
			} finally {
				// Closes the stream whether or not detection throws.
				inputStream.close();
			}
			if(result == null) {
				logger.log(Level.INFO, "Zia Object Detector Output is null for ziafield {0}", field.getFormComponentId());
				return "";
			}
			// Joins each element's category, so [{category:"cat"},{category:"dog"}] gives
			// "cat,dog" and an empty array gives "". An element without a category string makes
			// getString throw.
			StringBuilder output = new StringBuilder();
			String delimiter = ",";
			int size = result.length(); 
			for (int i = 0; i < size; i++) {
				JSONObject keyobj = result.getJSONObject(i);
				output.append(keyobj.getString("category"));
				// No delimiter follows the last element, so the output has no trailing comma.
				if(i!=size-1) {
					output.append(delimiter);
				}
			}
			return output.toString();
		}
		else {
			// Values that are neither strings nor streams, including null, end here.
			throw new RuntimeException("Invalide Input Stream");
		}
	}
	

}
