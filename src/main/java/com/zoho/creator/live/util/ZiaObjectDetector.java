/*
 * Produces a text list of the objects detected in an uploaded image for one form field. getOutput
 * reads the first input value and opens it as a stream. If the field has a model id, the stream
 * goes to that custom detection model; otherwise it goes to the built-in Zia object detector. The
 * matching parse method turns the JSON result into a delimited string of names. Empty input,
 * disallowed usage and unsupported strings give an empty string.
 */
package com.zoho.creator.live.util;

import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.od.ODModelManager;
import com.zoho.creator.ml.consumer.vertical.Zia;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZiaObjectDetector extends ZiaService{
	private static Logger logger = Logger.getLogger(ZiaObjectDetector.class.getName());

	public ZiaObjectDetector(ZCFormField field)
	{
		super(field);
	}

	@Override
	public Object getOutput(Map<String, Object> input) throws Exception 
	{
		// An empty map or a null first value returns an empty string before usage is checked.
		if(input.isEmpty() || Objects.isNull(input.values().toArray()[0])) 
		{
			return "";
		}

		if(!validateZiaUsage()) {
			return "";
		}

		Object inputObj = input.values().toArray()[0];
		if(inputObj instanceof String)
		{
			String imgVal = (String) inputObj;
			if(!isUploadedFilePath(imgVal))
			{ 
				//Only Uploaded file is supported at the moment
				return "";
			}
			inputObj = getImageInputStreamFromPath(imgVal);
		}

		if(!(inputObj instanceof InputStream))
		{
			throw new RuntimeException("Invalide Input Stream");
		}

		InputStream inputStream = (InputStream) inputObj;

		// Stays null if the query throws, so a failed query returns null rather than an empty
		// string.
		String output = null;
		try
		{
			Long modelId = ZCFormFieldWrapper.getInstance(field).getZiaModelId();
			if(modelId != null)
			{
				JSONObject result = ODModelManager.queryModel(modelId, inputStream);
				output = parseCustomResult(result);
			}
			else
			{
				JSONArray result =  Zia.getObjectDetector().detectObjects(inputStream);
				output = parseResult(result);
			}
		}catch (Exception e) 
		{
			logger.log(Level.SEVERE, "Error in ZiaODManager Query for ziafield " + field.getFormComponentId(), e);
		}finally
		{
			if(inputStream != null){
				inputStream.close();
			}
		}

		return output;
	}

	private String parseResult(JSONArray result)
	{
		if (result == null) 
		{
			logger.log(Level.INFO, "Zia Object Detector Output is null for ziafield {0}", field.getFormComponentId());
			return "";
		}
		StringBuilder output = new StringBuilder();
		String delimiter = ",";
		int size = result.length();
		// Categories are joined with a bare comma, e.g. "cat,dog"; an empty array gives "".
		for(int i = 0; i < size; i++)
		{
			JSONObject keyobj = result.getJSONObject(i);
			output.append(keyobj.getString("category"));
			if(i != size-1)
			{
				output.append(delimiter);
			}
		}
		return output.toString();
	}

	private String parseCustomResult(JSONObject result)
	{
		if(result == null)
		{
			logger.log(Level.INFO, "Zia Object Detector Output is null for ziafield {0}", field.getFormComponentId());
			return "";
		}

		// Custom classes are joined with a comma and space, e.g. "cat, dog"; a result without
		// "objects" gives "".
		if(result.has("objects")) {				
			List<String> detected = new ArrayList<>();
			JSONArray detectedObjects = result.getJSONArray("objects");

			for(int i = 0; i < detectedObjects.length(); i++) {
				JSONObject detectedObject = detectedObjects.getJSONObject(i);
				detected.add(detectedObject.getString("class"));				
			}
			return StringUtils.join(detected.toArray(), ", ");
		}
		else {
			return "";
		}			
	}
}
