/*
 * Builds an OpenAPI document from the XML file OAS/configuration.xml in the config directory and
 * passes it to writeToStream under a chosen file name. The ref-id setters, when called before
 * parser, pick a tag and possibly a single API; parser uses that choice to narrow the converted
 * source before walking it. parser also stores the API version from getApiVersion in a field that
 * the version filters and path rewriting read. The walk goes paths → tag → path → endpoint, and
 * the processors fill shared objects for paths, responses and request bodies, which parser then
 * assembles with parameters, security schemes and the info header.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiActionBean;
import com.zoho.creator.zcapi.util.ApiConstants;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

public class OASAction extends ApiActionBean {
	
	private Logger logger = Logger.getLogger(OASAction.class.getName());
	/**
	 * Empty means no narrowing. Otherwise it must equal a tag's link_name and its name lowercased
	 * with spaces turned into underscores.
	 */
	private String tagChoice="";
	/**
	 * Empty means the whole tag is kept. Otherwise only the path whose link_name matches survives.
	 */
	private String apiChoice="";
	/**
	 * Default output name. The setters replace it with the chosen name plus fileExtension, so tag
	 * choice "x" gives "x_oas.json".
	 */
	private String fileName="openapi.json";
	private String fileExtension="_oas.json";
	/**
	 * Set at the start of parser. Every processor below reads it, so none of them gives meaningful
	 * output before parser runs.
	 */
	private String version="";
	
	/**
	 * Narrows source in place. paths becomes a single tag object, and tags becomes a one-element
	 * array, so basicInfo can still read tags.tag as an array. If nothing matches, the section is
	 * left as it was.
	 */
	private void modifyTagChoice(JSONObject source) {
		if(tagChoice!= "") {
    		// XML.toJSONObject turns repeated elements into a JSONArray and a lone element into a
    		// JSONObject. A lone tag is already narrowed, so it is left alone.
    		if (source.getJSONObject("paths").get("tag") instanceof JSONArray) {
				JSONArray tempPathsTagArray = source.getJSONObject("paths").getJSONArray("tag");
				for (int i = 0; i < tempPathsTagArray.length(); i++) {
					if(tempPathsTagArray.getJSONObject(i).getString("link_name").equals(tagChoice)) {
						source.put("paths",new JSONObject("{\"tag\":"+tempPathsTagArray.getJSONObject(i)+"}"));
						break;
					}
				}
			}
    		JSONArray tempTagsTagArray =source.getJSONObject("tags").getJSONArray("tag");
    		for(int i=0;i<tempTagsTagArray.length();i++) {
    			// Tag display names are matched in slug form, so "Form Data" matches tagChoice
    			// "form_data".
    			if(tempTagsTagArray.getJSONObject(i).getString("name").toLowerCase().replace(" ", "_").equals(tagChoice)) {
    				source.put("tags",new JSONObject("{\"tag\": ["+tempTagsTagArray.getJSONObject(i)+"]}"));
    				break;
    			}
    		}
    	}
	}
	
	/**
	 * Returns true after replacing paths with a single tag holding only this path. The tag name is
	 * copied across, so paths.tag must already be one object. A false result leaves source
	 * untouched.
	 */
	private boolean modifyPathObjProcessor(JSONObject source,JSONObject sourcePathObj) {
		if(sourcePathObj.getString("link_name").equals(apiChoice)) {
			source.put("paths",new JSONObject("{\"tag\":{\"path\":"+sourcePathObj+",\"name\":\""+source.getJSONObject("paths").getJSONObject("tag").getString("name")+"\"}}"));
			return true;
		}
		return false;
	}
	
	private void modifyPathArrayProcessor(JSONObject source,JSONArray sourcePathArray) {
		for(int i=0;i<sourcePathArray.length();i++) {
			if(modifyPathObjProcessor(source,sourcePathArray.getJSONObject(i))) {
				break;
			}
		}
	}
	
	/**
	 * Copies the header parts of source into a new root object. The info version is read as a
	 * double and turned back into text, so an XML value of 2 becomes "2.0".
	 */
	private JSONObject basicInfo(JSONObject source) {
		JSONObject oas = new JSONObject();
		oas.put("openapi",source.get("version"));
		JSONObject infoObj = source.getJSONObject("info");
		infoObj.put("contact",new JSONObject("{\"name\": \"API Support\",\"url\": \"https://help.example/docs/\",\"email\": \"support@help.example\"}"));
		infoObj.put("version",infoObj.getDouble("version")+"");
		oas.put("info",infoObj);
		oas.put("externalDocs",source.getJSONObject("docs"));
		oas.put("servers",source.getJSONObject("servers").getJSONArray("server"));
		oas.put("tags",source.getJSONObject("tags").getJSONArray("tag"));
		
		return oas;
	}
	
	/**
	 * Fills oasParametersObj keyed by parameter name and changes each entry in place. type moves
	 * into a schema object. For integers, format (required here) and any minimum or maximum also
	 * move there. Entries for which versionCompare returns 2 are skipped, and a later duplicate
	 * name replaces an earlier one.
	 */
	private void commonParameterProcessor(JSONArray parameterArray,JSONObject oasParametersObj) {
		for(int i=0;i<parameterArray.length();i++) {
			JSONObject parameterObj = parameterArray.getJSONObject(i);
			String version = parameterObj.get("version").toString();
			if(ApiUtil.versionCompare(this.version, version)!=2) {
				JSONObject schemaObj = new JSONObject();
				schemaObj.put("type",parameterObj.getString("type"));
				if(parameterObj.getString("type").equals("integer")) {
					schemaObj.put("format",parameterObj.getString("format"));
					parameterObj.remove("format");
					if(parameterObj.has("minimum")) {
						schemaObj.put("minimum",parameterObj.getDouble("minimum"));
						parameterObj.remove("minimum");
					}
					if(parameterObj.has("maximum")) {
						schemaObj.put("maximum",parameterObj.getDouble("maximum"));
						parameterObj.remove("maximum");
					}
				}
				parameterObj.put("schema",schemaObj);
				parameterObj.remove("type");
				oasParametersObj.put(parameterObj.getString("name"), parameterObj);
			}
		}
	}
	
	/**
	 * Uses single quotes so the text can sit inside the double-quoted JSON strings built by
	 * concatenation in endpointProcessor. Code 5 with message "bad" gives {'code': 5, 'message':
	 * 'bad'}.
	 */
	private String getErrorObjString(JSONObject errorObj) {
		return "{'code': "+errorObj.get("code")+", 'message': '"+errorObj.getString("message")+"'}";    
	}

	private void tagObjProcessor(JSONObject tagObj,JSONObject oasRequestBodiesObj,JSONObject oasResponsesObj,JSONObject oasPathsObj,JSONArray commonErrorResponsesArray) {
		// A tag with one path element arrives as an object and one with several arrives as an
		// array, because of the XML conversion.
		if(tagObj.get("path") instanceof JSONObject) {
			pathObjProcessor(tagObj.getJSONObject("path"),tagObj.getString("name"),oasRequestBodiesObj,oasResponsesObj,oasPathsObj,commonErrorResponsesArray);
		}else {
			pathArrayProcessor(tagObj.getJSONArray("path"),tagObj.getString("name"),oasRequestBodiesObj,oasResponsesObj,oasPathsObj,commonErrorResponsesArray);
		}
	}
	
	private void tagArrayProcessor(JSONArray tagArray,JSONObject oasRequestBodiesObj,JSONObject oasResponsesObj,JSONObject oasPathsObj,JSONArray commonErrorResponsesArray) {
		for(int i=0;i<tagArray.length();i++) {
			tagObjProcessor(tagArray.getJSONObject(i),oasRequestBodiesObj,oasResponsesObj,oasPathsObj,commonErrorResponsesArray);
		}
	}
	
	private void pathObjProcessor(JSONObject pathObj,String tag,JSONObject oasRequestBodiesObj,JSONObject oasResponsesObj,JSONObject oasPathsObj,JSONArray commonErrorResponsesArray) {
		JSONObject oasEndpointObj;
		// Dots become slashes and the version placeholder is filled in, so "api.{version}.form"
		// with version "2" gives "api/v2/form". This matches the key endpointProcessor writes.
		String pathValue = pathObj.getString("value").replace(".", "/").replace("{version}", "v"+version);
		// Reusing the existing path item lets several HTTP methods on one path share it instead of
		// the last one replacing the others.
		if(oasPathsObj.keySet().contains(pathValue)) {
			oasEndpointObj = oasPathsObj.getJSONObject(pathValue);
			endpointProcessor(oasEndpointObj,pathObj,oasRequestBodiesObj,oasResponsesObj,oasPathsObj,commonErrorResponsesArray,tag);
		}else {
			oasEndpointObj = new JSONObject();
			endpointProcessor(oasEndpointObj,pathObj,oasRequestBodiesObj,oasResponsesObj,oasPathsObj,commonErrorResponsesArray,tag);
		}
	}
	
	private void pathArrayProcessor(JSONArray pathArray,String tag,JSONObject oasRequestBodiesObj,JSONObject oasResponsesObj,JSONObject oasPathsObj,JSONArray commonErrorResponsesArray) {
		for(int i=0;i<pathArray.length();i++) {
			pathObjProcessor(pathArray.getJSONObject(i),tag,oasRequestBodiesObj,oasResponsesObj,oasPathsObj,commonErrorResponsesArray);
		}
	}
	
	/**
	 * Builds one operation and stores it under its method on oasEndpointObj. It also registers a
	 * response component and possibly a request-body component named after link_name, so two paths
	 * with the same link_name overwrite each other's components.
	 */
	private void endpointProcessor(JSONObject oasEndpointObj,JSONObject pathObj,JSONObject oasRequestBodiesObj,JSONObject oasResponsesObj,JSONObject oasPathsObj,JSONArray commonErrorResponsesArray,String tag) {
		JSONObject oasMethodObj = new JSONObject();
		
		// The tag name is wrapped unquoted, and the lenient org.json parser reads it back as a
		// one-element string array.
		oasMethodObj.put("tags", new JSONArray("["+tag+"]"));
		oasMethodObj.put("summary",pathObj.getString("summary"));
		oasMethodObj.put("description",pathObj.getString("description"));
		
		JSONArray oasParametersRefArray = new JSONArray();
		String tempValue = pathObj.getString("value");
		if(tempValue.contains(".")) {
			tempValue = tempValue.replace(".", "/");
		}
		pathObj.put("value",tempValue.replace("{version}", "v"+version));
		// tempValue still holds the {version} placeholder, so "api.{version}.{app}" yields $refs
		// to parameters "version" and "app". Those names must exist in components.parameters.
		String[] parametersArray1=tempValue.split("/");
		for(String parameter:parametersArray1) {
			if(parameter.contains("{")) {
				oasParametersRefArray.put(new JSONObject("{\"$ref\": \"#/components/parameters/"+parameter.substring(1, parameter.indexOf("}"))+"\"}"));
			}
		}
		if(pathObj.has("parameters")) {
			if(pathObj.get("parameters") instanceof JSONObject) {
				parametersObjProcessor(pathObj.getJSONObject("parameters"),oasParametersRefArray);
			}else {
				parametersArrayProcessor(pathObj.getJSONArray("parameters"),oasParametersRefArray);
			}
		}
		if(!oasParametersRefArray.isEmpty()) {
			oasMethodObj.put("parameters",oasParametersRefArray);
		}
		JSONObject responsesObj = pathObj.getJSONObject("responses");
		String responseNAME=pathObj.getString("link_name")+"_response";
		// The endpoint's own failure list must be an array. The common errors are appended to it,
		// which also changes the source object.
		JSONArray errorResponseArray = responsesObj.getJSONObject("failure").getJSONArray("error_response");
		for(int i=0;i<commonErrorResponsesArray.length();i++) {
			errorResponseArray.put(commonErrorResponsesArray.getJSONObject(i));
		}
		JSONObject oasEndpointResponsesObj = new JSONObject();
		String errorDescription200="";
		// Status 200 errors are joined into the success response description. Other statuses are
		// grouped by status code, and their descriptions are joined with ", " when a code repeats.
		// Two 400 errors give one "400" entry holding both strings.
		for(int i=0;i<errorResponseArray.length();i++) {
			JSONObject errorObj=errorResponseArray.getJSONObject(i);
			if(errorObj.getDouble("status")==200 && errorDescription200.equals("")) {
				errorDescription200=getErrorObjString(errorObj);
			}
			else if(errorObj.getDouble("status")==200 && !errorDescription200.equals("")) {
				errorDescription200+=", "+getErrorObjString(errorObj);
			}else if(!oasEndpointResponsesObj.keySet().contains(""+errorObj.get("status"))) {
				oasEndpointResponsesObj.put(""+errorObj.get("status"),new JSONObject("{\"description\": \""+getErrorObjString(errorObj)+"\"}"));
			}else {
				String errorDescriptionPLUS = oasEndpointResponsesObj.getJSONObject(""+errorObj.get("status")).getString("description");
				errorDescriptionPLUS+=", "+getErrorObjString(errorObj);
				oasEndpointResponsesObj.put(""+errorObj.get("status"),new JSONObject("{\"description\": \""+errorDescriptionPLUS+"\"}"));
			}
		}
		// Names containing "download" get a binary body. All others get a JSON object whose
		// properties are the path's success block.
		if(responseNAME.contains("download")) {
			oasResponsesObj.put(responseNAME, new JSONObject("{\"description\": \""+errorDescription200+"\", \"content\": {\"*/*\": {\"schema\": {\"type\": \"string\",\"format\":\"binary\"}}}}"));
		}else {
			oasResponsesObj.put(responseNAME, new JSONObject("{\"description\": \""+errorDescription200+"\", \"content\": {\"application/json\": {\"schema\": {\"type\": \"object\",\"properties\":"+responsesObj.getJSONObject("success")+"}}}}"));
		}
		// Set after the loop, so this $ref is the endpoint's 200 entry, while the collected 200
		// errors live in the referenced component's description.
		oasEndpointResponsesObj.put("200",new JSONObject("{\"$ref\": \"#/components/responses/"+responseNAME+"\"}"));
		oasMethodObj.put("responses",oasEndpointResponsesObj);
		if(pathObj.has("request")) {
			String requestNAME = pathObj.getString("link_name")+"_request";
			// Names containing "upload" get a fixed multipart schema with one binary file field,
			// and their declared request properties are ignored.
			if(requestNAME.contains("upload")) {
				oasRequestBodiesObj.put(requestNAME, new JSONObject("{\"content\":{\"multipart/form-data\":{\"schema\":{\"type\":\"object\",\"properties\":{\"file\":{\"type\":\"string\",\"format\":\"binary\"}}}}}}"));
			}else {
				requestObjProcessor(pathObj);
				oasRequestBodiesObj.put(requestNAME,new JSONObject("{\"content\": {\"application/json\": {\"schema\": {\"type\": \"object\",\"properties\":"+pathObj.getJSONObject("request")+"}}}}"));
			}
			oasMethodObj.put("requestBody",new JSONObject("{\"$ref\": \"#/components/requestBodies/"+requestNAME+"\"}"));
		}
		if(pathObj.has("scope")) {
			// The scope name refers to the "oauth2" scheme that parser adds to securitySchemes.
			oasMethodObj.put("security",new JSONArray("[{\"oauth2\": [\""+pathObj.getString("scope")+"\"]}]"));
		}
		oasEndpointObj.put(pathObj.getString("method"),oasMethodObj);
		// pathObj.value was rewritten above to the same form as pathValue in pathObjProcessor, so
		// an existing path item is put back under its own key.
		oasPathsObj.put(pathObj.getString("value"),oasEndpointObj);
	}
	 
	/**
	 * Does nothing once tagChoice is set. A tag taken from setApi_ref_id is therefore kept, while
	 * setApi_ref_id called later replaces whatever this set.
	 */
	public void setTag_ref_id(int tagRefId) throws APIV2Exception {
		if(tagChoice.equals("")) {
			tagChoice = ApiConstants.OASConstants.Tags.getTagChoice(tagRefId);
			fileName=tagChoice+fileExtension;
		}
	}
	
	/**
	 * Sets both choices from the API's data. The file is named after the API unless its choice is
	 * empty, in which case the tag is used.
	 */
	public void setApi_ref_id(int apiRefId) throws APIV2Exception {
		ApiConstants.OASConstants.Apis data= ApiConstants.OASConstants.Apis.getData(apiRefId);
		apiChoice=data.getApiChoice();
		tagChoice=data.getTagChoice();
		
		if(!apiChoice.equals("")) {
			fileName=apiChoice+fileExtension;
		}else {
			fileName=tagChoice+fileExtension;
		}
	}
	
	public void parser() throws APIV2Exception {

		version = getApiVersion();

		StringBuilder confXML = new StringBuilder();
		Scanner sc = null;
		try {
			// Lines are joined with no separator, so line breaks inside XML text content are lost.
			File fileObj = new File(ConfigUtil.getConfigDirPath() + "/OAS/configuration.xml");
			sc = new Scanner(fileObj);
			while (sc.hasNextLine()) {
				confXML.append(sc.nextLine());
			}
		} catch (FileNotFoundException e) {
			logger.log(Level.SEVERE, "::: File (configuration.xml) Not Found ::: ");
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
		} finally {
			if(sc!=null) {
				sc.close();
			}
		}

		JSONObject source = XML.toJSONObject(confXML.toString()).getJSONObject("oas");
		
		// Both branches narrow by tag first. Picking an API also needs paths.tag to be a single
		// object whose path is an array, otherwise the getters throw.
		if(apiChoice.equals("")) {
			modifyTagChoice(source);
		}else {
			modifyTagChoice(source);
			JSONObject tempPathsTagObj = source.getJSONObject("paths").getJSONObject("tag");
			modifyPathArrayProcessor(source, tempPathsTagObj.getJSONArray("path"));
		}
		
		JSONObject oasComponentsObj = new JSONObject();
		
		JSONObject componentsObj = source.getJSONObject("components");
		
		// common_error_response Processor

		JSONArray commonErrorResponsesArray = componentsObj.getJSONObject("common_error_responses").getJSONArray("error_response");
		
		// common_parameters Processor

		JSONArray parameterArray = componentsObj.getJSONObject("common_parameters").getJSONArray("parameter");
		JSONObject oasParametersObj = new JSONObject();
		// Parameters must be filled before paths are walked only in the sense that both rely on
		// the version already set above. The $refs built later are just strings pointing into this
		// map.
		commonParameterProcessor(parameterArray,oasParametersObj);
		oasComponentsObj.put("parameters", oasParametersObj);
		
		JSONObject oasPathsObj = new JSONObject();
		JSONObject oasResponsesObj = new JSONObject();
		JSONObject oasRequestBodiesObj = new JSONObject();
		
		JSONObject pathsObj = source.getJSONObject("paths");
		if(pathsObj.get("tag") instanceof JSONObject) {
			tagObjProcessor(pathsObj.getJSONObject("tag"),oasRequestBodiesObj,oasResponsesObj,oasPathsObj,commonErrorResponsesArray);
		}else {
			tagArrayProcessor(pathsObj.getJSONArray("tag"), oasRequestBodiesObj, oasResponsesObj, oasPathsObj, commonErrorResponsesArray);
		}
		
		oasComponentsObj.put("responses",oasResponsesObj);
		if(!oasRequestBodiesObj.isEmpty()) {
			oasComponentsObj.put("requestBodies",oasRequestBodiesObj);
		}

		JSONObject securitySchemesObj = componentsObj.getJSONObject("security_schemes");
		JSONObject oasSecuritySchemesObj=new JSONObject();
		oasSecuritySchemesObj.put("authorizationUrl",securitySchemesObj.getString("authorization_url"));
		oasSecuritySchemesObj.put("tokenUrl",securitySchemesObj.getString("token_url"));
		oasSecuritySchemesObj.put("scopes",securitySchemesObj.getJSONObject("scopes"));
		// Wraps the authorization URL, token URL and scopes from the source into one
		// authorization-code flow under the "oauth2" name that operations reference.
		oasComponentsObj.put("securitySchemes",new JSONObject("{\"oauth2\":{\"type\":\"oauth2\",\"flows\":{\"authorizationCode\":"+oasSecuritySchemesObj+"}}}"));

		// basicInfo runs after narrowing, so its tags list holds only the chosen tag when one was
		// picked.
		JSONObject oas = basicInfo(source);
		oas.put("paths",oasPathsObj);
		oas.put("components",oasComponentsObj);
		
		writeToStream(oas, fileName);
	}

	private void parametersObjProcessor(JSONObject parameterObj,JSONArray oasParametersRefArray) {
		// The whole group is skipped when versionCompare returns 2. Otherwise each comma-separated
		// name in content becomes a $ref to components.parameters.
		if(ApiUtil.versionCompare(this.version, parameterObj.get("version").toString())!=2) {
			String[] parametersArray = parameterObj.getString("content").split(",");
			for(String parameter:parametersArray) {
				oasParametersRefArray.put(new JSONObject("{\"$ref\": \"#/components/parameters/"+parameter+"\"}"));
			}
		}
	}
	
	private void parametersArrayProcessor(JSONArray parameterArray,JSONArray oasParametersRefArray) {
		for(Object o:parameterArray) {
			JSONObject parameterObj = (JSONObject)o; 
			parametersObjProcessor(parameterObj,oasParametersRefArray);
		}
	}
	
	/**
	 * Removes request properties for which versionCompare returns 2. Each property must be an
	 * object carrying a version. Keys are collected first and removed afterwards, because removing
	 * them while iterating over requestObj's keys could throw a ConcurrentModificationException.
	 */
	private void requestObjProcessor(JSONObject pathObj) {
		JSONObject requestObj=pathObj.getJSONObject("request");
		List<String> toRemoveKeys = new ArrayList<>();
		Iterator<String> keys = requestObj.keys();
		while(keys.hasNext()) {
			String key = keys.next();
			String version=requestObj.getJSONObject(key).get("version").toString();
			if(ApiUtil.versionCompare(this.version, version)==2) {
				toRemoveKeys.add(key);
			}
		}
		 for (String toRemoveKey : toRemoveKeys) {
		        requestObj.remove(toRemoveKey);
		 }
	}
}
