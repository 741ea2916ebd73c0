/*
 * Streams the records of a view as JSON, optionally wrapped in parentheses or in a variable
 * assignment. The inherited header action runs first and leaves on the request the access result,
 * view properties, query and component metadata that everything below reads. Primary keys for the
 * requested range are resolved to row data in batches of 10000. Each row is mapped onto the labels
 * of the components that pass the filter, converted according to the component type, and written
 * as one object in an array named after the form. On any exception the error is logged and a plain
 * message is written instead.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShowJson extends LiveViewHeader{
	private static final Logger LOGGER = Logger.getLogger(ShowJson.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		// Both attributes are set before the inherited execute so that the header logic runs in
		// export mode rather than live mode.
		request.setAttribute("isViewLiveMode", false);
		request.setAttribute("isFromExport", true);

		super.execute(mapping, form, request, response);
		// The header action leaves its access check outcome here; "nopage" and "noaccess" get a
		// text message instead of JSON.
		String access = (String) request.getAttribute("result");
		org.json.JSONObject viewJsonList =new org.json.JSONObject();
		
		response.setContentType("text/javascript");
		response.setCharacterEncoding("UTF-8");
		
		String fname = "Exported_Data";
		String viewName = request.getParameter("viewLinkName");
		
		// The view link name, with its spaces replaced, becomes the download file name; without it
		// the name is "Exported_Data".
		if (viewName != null && !viewName.equals("")) {
			 	fname = AppCreatorUtil.replaceSpace(viewName);
		}
		
		Writer out = null;
		if("true".equals(request.getParameter("attach"))) {

            ViewUtil.setExportHeaders(response,fname,"json", request);
            OutputStream outstream = response.getOutputStream();
            out = new OutputStreamWriter(outstream);
        } else {
        	out = response.getWriter();
            response.setHeader("Content-disposition", "attachment;filename=\"" + fname +".json\"");
        }
		
        

		if("nopage".equals(access)) {
			out.write("There is no such view");
		}
		else if("noaccess".equals(access)) {
			out.write("This is a private view");
		}
		else{
			try{
				
				HashMap viewPropsMap = (HashMap)request.getAttribute("viewPropsMap");
				HashMap viewParamsMap = (HashMap)request.getAttribute("viewParamsMap");
				// This default range is kept unless the request is a download export or a feed
				// link export.
				Range range = new Range(1,0);
				request.getLocale();
				Long viewID = (Long)viewPropsMap.get("viewID");
				String sharedBy = (String)request.getAttribute("sharedBy");
				String timeZone = (String)request.getAttribute("timeZone");
				String privateLink = (String)request.getAttribute("privateLink");
				String appLinkName = (String)request.getAttribute("appLinkName");
				String dateFormat = (String) request.getAttribute("dateFormat");
				String viewLinkName = (String)viewPropsMap.get("viewLinkName");
				String baseTableName = (String)viewPropsMap.get("baseTableName");
				List orderByList = (List)viewPropsMap.get("orderByList");
				List viewCompPropsList = (List)request.getAttribute("viewCompPropsList");
				
				HashMap mergeCompHashMap = (HashMap) request.getAttribute("mergeCompMap");
				DataObject viewDetailsDO = (DataObject) request.getAttribute("viewDetailsDO");
				SelectQuery viewQuery = (SelectQuery)request.getAttribute("viewQuery");
				Hashtable relationTableList = (Hashtable)request.getAttribute("relationTableList");
				List viewMetaData = (List)request.getAttribute("viewMetaData");

				List refCompList = (List)request.getAttribute("refCompList");

				// Each flag is null-checked before it is unboxed; when either is true, startIndex
				// and noOfRecords must be present as Integer attributes.
				if((request.getAttribute("isDownloadExportView") != null && (Boolean)request.getAttribute("isDownloadExportView")) || (request.getAttribute("isExportViewFeedLink") != null && (Boolean)request.getAttribute("isExportViewFeedLink"))){
					Integer startIndex = (Integer)request.getAttribute("startIndex");
					Integer noOfRecords = (Integer)request.getAttribute("noOfRecords");
					range = new Range(startIndex ,noOfRecords);
				 }
				 String cb = request.getParameter("callback");
				 String var = request.getParameter("variable");
				 String vlid = request.getParameter("viewlinkId");

				 // When no variable name is given but a viewlinkId parameter is, a default name is
				 // built from sharedBy and the view link ID.
				 if((var == null || var.equals(""))&& vlid != null){

					 var = "zoho"+sharedBy+"view"+ viewParamsMap.get("viewLinkID");
				 }
				 // A name that fails the identifier check is dropped, so no var prefix is written;
				 // for example "a-b" becomes null while "myView1" is kept.
				 if(var != null && !var.equals("") && !isScriptIdentifier(var)) {
					 var = null;
				 }
				Gson gson = new Gson();
				// The callback takes priority over the variable: if both are given, only "(" is
				// written here and ");" at the end.
				if(cb != null && !"".equals(cb)) 
					 out.append("(");

				 else if (var != null && (!"".equals(var))) {
					 out.append("var " + var +" = " );
				 }
				 // The JsonWriter shares the same Writer, so the prefix, the JSON body and the
				 // suffix are written to one stream in order, giving for example var v =
				 // {"FormName":[{...},{...}]};
				 JsonWriter writer = new JsonWriter(out);
		            writer.beginObject();
		            writer.name((String)viewParamsMap.get("viewFormName"));
		            writer.beginArray();
				 // The below loop gets all the records in batches and creates json.
		            List pkList =ViewManager.getPKListForView(viewQuery,range,baseTableName);
						
					// The batching works like this: for 25000 keys the loop fetches the slices
					// 0-10000, 10000-20000 and 20000-25000, with the last toIndex clamped to the
					// list size.
					int fetchLimit = 10000;
					int fetchedRecCount = 0;
					int toIndex =0;
					
					if(pkList != null) {
						while( pkList.size() > fetchedRecCount) {
		
							int fromIndex = fetchedRecCount;
							toIndex = fetchedRecCount + fetchLimit;
							if(toIndex > pkList.size()) {
								toIndex = pkList.size();	
							}
			
							List basePKValues = pkList.subList(fromIndex,toIndex);
							// The counter is advanced by the actual slice size, so the loop stops
							// exactly at pkList.size().
							fetchedRecCount = fetchedRecCount + basePKValues.size();
						
							Hashtable viewDataVals = ViewManager.getActualDataForView(viewQuery,viewDetailsDO,relationTableList,viewMetaData,refCompList,viewID,baseTableName,basePKValues,dateFormat,timeZone,request,viewCompPropsList,true,mergeCompHashMap,true,orderByList,new HashMap());
							
							List masterList = (List)viewDataVals.get("masterList");
							
						
							// The loop starts at index 1, so entry 0 of masterList is never
							// written as a record.
							for(int i=1; i<masterList.size(); i++) {
							// A fresh object is created for each row, so no values carry over from
							// one record to the next.
							viewJsonList =new org.json.JSONObject();
							List rowList = (List)masterList.get(i);
							// valueCount tracks the column position in rowList separately from the
							// component index, because components that are filtered out use no
							// column; it starts at 1, so rowList entry 0 is never read.
							int valueCount = 1;
							// To get the rowList and display the record values against the proper labels.
							for(int compPropsCount=0; compPropsCount<viewCompPropsList.size(); compPropsCount++) {
								HashMap compPropsMap = (HashMap) viewCompPropsList.get(compPropsCount);
								
								boolean isMergeColumn = (compPropsMap.get("IS_TO_BE_MERGED") != null)? ((Boolean)compPropsMap.get("IS_TO_BE_MERGED")).booleanValue() : false;
								// A component is written only if VIEW_COMP_TYPE is not 2, it is
								// not merged, and it is either not hidden or grouped.
								if(!(((Integer)compPropsMap.get("VIEW_COMP_TYPE")).intValue() == 2) && !isMergeColumn && (!((Boolean)compPropsMap.get("IS_HIDDEN")) || ((Boolean)compPropsMap.get("IS_GROUPED")))) {
									// DELUGE_NAME is used as the key only when
									// MAPPING_SELECT_COMPONENT_ID is also set; otherwise
									// LABEL_NAME is used.
									String labelName = (compPropsMap.get("MAPPING_SELECT_COMPONENT_ID") != null && compPropsMap.get("DELUGE_NAME") != null)? (String)compPropsMap.get("DELUGE_NAME"): (String)compPropsMap.get("LABEL_NAME");
									
									Integer type = (Integer)compPropsMap.get("COMPONENT_TYPE");
									
									boolean isSubFormComp = compPropsMap.get("ISFORMCOMPSUBFORM") != null ? (Boolean) compPropsMap.get("ISFORMCOMPSUBFORM") : false;
									// Subform components take the type 13 path, so their values
									// are written as JSON arrays.
									if(isSubFormComp)
									{
										type = 13;
									}

									Object val = ((Object)rowList.get(valueCount));
										if(type == 13) {
											JSONArray mulSelArray = new JSONArray();
											viewJsonList.put(labelName , mulSelArray);
											List valList  =new ArrayList();
											
											// A List is used as is, a string such as "a,b,c"
											// becomes ["a","b","c"], and an empty string gives an
											// empty array.
											if(val instanceof List) {
												valList  = (List)val;
											}
											else if(!val.equals("")) {
												String temStr[] = val.toString().split(",");
												valList = Arrays.asList(temStr);
											}
		
											int valListSize = valList.size();
											for(int k=0; k<valListSize; k++) {
												mulSelArray.put(valList.get(k));
											}
		
										}
										else if (type == 18) {
											String fileName = (String)val;
											// The file value is turned into a URL made of the
											// server name, the configured files location and query
											// parameters; privateLink is added only when it is
											// non-empty and not the literal "null".
											String url ="http://"+request.getServerName()+PersistenceInitializer.getConfigurationValue("ZohoCreatorFilesLocation")+"?filepath=/"+fileName+"&sharedBy="+sharedBy+"&appLinkName="+appLinkName+"&viewLinkName="+viewLinkName;
											if(privateLink != null && !privateLink.equals("") && !privateLink.equals("null")) {
												url = url+"&privateLink="+privateLink;
											}
											viewJsonList.put(labelName , url);
										}
		
										else if(type == 21) {
	
											// Only the "zcurl" entry of the parsed value is
											// written.
											Hashtable urlValHash = AppCreatorUtil.parseUrlString((String)val);
											String dispVal = (String)urlValHash.get("zcurl");
											viewJsonList.put(labelName ,dispVal );
		
										}
										else if(type == 20) {
											// Only the "imgsource" entry of the parsed value is
											// written.
											Hashtable imgValHash = AppCreatorUtil.parseImgString((String) val);
											String dispVal = (String) imgValHash.get("imgsource");
											viewJsonList.put(labelName, dispVal);
									    }
										else if(type==6){
											// The raw value is stored first and is replaced only
											// when it is non-blank, so null and blank values are
											// written unformatted.
											viewJsonList.put(labelName , val);
											if(val != null && val.toString().trim().length() > 0) {
												String dispVal = "";
												// Encrypted values are written as their string form,
												// without locale currency formatting.
												boolean isEncrypted = (boolean)compPropsMap.get("IS_ENCRYPTED");
												if(!isEncrypted) {
													dispVal = AppCreatorUtil.currencyFormatByLocale(request.getLocale(), val.toString(),(int)compPropsMap.get("DECIMAL_LENGTH"),compPropsMap.get("CURRENCY_TYPE").toString() );
												}
												else {
													dispVal = val.toString();
												}
												viewJsonList.put(labelName , dispVal);
											}
										}
									
		
									else {
										viewJsonList.put(labelName , val);
									}
									// A type 25 component uses two row columns: if A is type 25
									// and B follows, A reads rowList[1] and B reads rowList[3].
									if(type == 25) {
										valueCount = valueCount + 1;
									}
									valueCount = valueCount + 1;
								}
							}
							// The org.json object is round-tripped through its string form into a
							// Gson tree, so that it can be streamed as the next element of the
							// open JsonWriter array.
							JsonElement jsonElement = gson.fromJson(viewJsonList.toString(), JsonElement.class);
							gson.toJson(jsonElement, writer);
						}
					}
		   }
					// The array and object are closed even when pkList is null, which gives an
					// empty array under the form name.
					writer.endArray();
					 writer.endObject();
						if(cb != null && !"".equals(cb)) 
							 out.append(");");
						else if(var != null && (!"".equals(var)))
							 out.append(";");
					 // Closing the JsonWriter also closes the underlying Writer, so the suffix
					 // must be appended before this call.
					 writer.close();
						
			}
			catch(Exception e){
				// The exception is logged and a fallback text is written through the response
				// writer.
				LOGGER.log(Level.SEVERE,"Exception",e);
				out = response.getWriter();
				out.write("Error occurred while fetching data. Your data is safe.");
			}
		}
		return null;
	}

	/**
	 * Accepts only names that follow Java identifier rules with no ignorable characters; for
	 * example "$v_1" passes, while "1abc", "a b" and an empty or null name fail.
	 */
	private static boolean isScriptIdentifier(String name) {
		if(name == null || name.isEmpty() || !Character.isJavaIdentifierStart(name.charAt(0))) {
			return false;
		}
		for(int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if(!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
				return false;
			}
		}
		return true;
	}
}
