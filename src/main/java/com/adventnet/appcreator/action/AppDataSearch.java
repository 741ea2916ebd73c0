/*
 * Searches application data across the forms listed in selectedLayouts. Each form gets a
 * SearchResult built from a plain search term, or from a criteria JSONArray when isAdvancedSearch
 * is true. Searching stops once four forms have produced matches. For a normal request the list of
 * results is forwarded to the success view. For the API URI it is serialized to JSON: per form,
 * the field labels, an edit/delete flag pair for each row, and the row values produced by the
 * result's transformers.
 */
package com.adventnet.appcreator.action;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.search.SearchResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.Transformer;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppDataSearch extends DispatchAction{

	/**
	 * This caps the number of forms that produce matches, not the number of forms visited.
	 */
	public static final int MAX_LAYOUT_SIZE = 4;
	public static final int MAX_RECORD_COUNT = 10;
	public static final int MAX_RECORD_COUNT_FOR_API = 20;
	public static final int MAX_RECORD_COUNT_ADV_SEARCH = 20;
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws DataAccessException, MissingMetaObjectException, Exception {
		
		String uri = request.getRequestURI();
		// The comparison uses the whole request URI, which includes any context path.
		Boolean isAPI = "/appDataSearchApi.do".equals(uri);
		
		// Boolean.valueOf yields true only for "true" in any letter case; anything else, including
		// a missing parameter, means a plain search.
		Boolean isAdvSearch = request.getParameter("isAdvancedSearch") == null ? Boolean.FALSE : Boolean.valueOf(request.getParameter("isAdvancedSearch"));
		
		// API calls get 20 records, advanced searches get 20, and plain searches get 10. The API
		// check wins over the advanced flag.
		int maxRecordCount = isAPI ? MAX_RECORD_COUNT_FOR_API : (isAdvSearch ? MAX_RECORD_COUNT_ADV_SEARCH : MAX_RECORD_COUNT);
		
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(request.getParameter("appLinkName"));
		Object searchTerm = isAdvSearch ? new JSONArray(request.getParameter("searchCriteriaArray")) : request.getParameter("searchTerm");
		JSONArray layouts = new JSONArray(request.getParameter("selectedLayouts"));
		List<SearchResult> resultList = new ArrayList<>();
		
		int layoutWithMatchingResult = 0;
		// With layouts A–F where A, B, D and E match, the loop stops after E. C is still searched
		// and kept, and F is never searched.
		for(int i=0; i<layouts.length() && layoutWithMatchingResult<MAX_LAYOUT_SIZE; i++){
			String layout = String.valueOf(layouts.get(i));
			SearchResult searchResult = new SearchResult(zcApp.getForm(layout), searchTerm, 1, maxRecordCount, isAPI);
			if(searchResult.hasMatchingResult()){
				layoutWithMatchingResult++;
			}
			// Forms without matches are still added to the list, so callers see them with no rows.
			resultList.add(searchResult);
		}
		
		if(!isAPI){
			request.setAttribute("resultList", resultList);
			return mapping.findForward("success");
		}
		else{
			JSONArray resultantJsonArray = new JSONArray();
			for(SearchResult searchResult : resultList){
				JSONObject formResultDetails = new JSONObject();
				// The object is added before it is filled. The array keeps the same JSONObject, so
				// the later puts show up in the output.
				resultantJsonArray.put(formResultDetails);
				ZCForm zcForm = searchResult.getZCForm();
				formResultDetails.put("formLinkName", zcForm.getFormLinkName());
				formResultDetails.put("formDisplayName", zcForm.getDisplayName());
				formResultDetails.put("hasMoreElements", searchResult.hasMoreElements());
				JSONArray fieldDetailsArray = new JSONArray();
				for(ZCFormField formField : searchResult.getFormFields()){
					JSONObject fieldDetail = new JSONObject();
					// Each field detail is a single-key object mapping the label name to the
					// display name, in getFormFields order.
					fieldDetail.put(formField.getLabelName(), formField.getDisplayName());
					fieldDetailsArray.put(fieldDetail);
				}
				formResultDetails.put("fieldDetails", fieldDetailsArray);
				JSONArray records = new JSONArray();
				List<Transformer> formFieldDataTransformerList = searchResult.getFormFieldDataTransformer();
				Iterator<Row> iter = searchResult.getRowIterator();
				while(iter.hasNext()){
					Row row = iter.next();
					JSONObject record = new JSONObject();
					records.put(record);
					record.put("isEditable", searchResult.isRecordEditable(row));
					record.put("isDeletable", searchResult.isRecordDeletable(row));
					JSONArray values = new JSONArray();
					// Each record's values array holds one entry per transformer, in
					// transformer-list order.
					for(Transformer transformer : formFieldDataTransformerList){
						values.put(transformer.transform(row));
					}
					record.put("values",values);
				}
				formResultDetails.put("records", records);
			}
			// Uses the same jsonp content type and download headers as the other JSON search
			// endpoint.
			response.setContentType("application/jsonp");
			response.setHeader("Content-Disposition", "attachment; filename=test.txt;");
			response.setHeader("X-Download-Options", "noopen");
			
			response.setCharacterEncoding("UTF-8");
			response.getWriter().print(resultantJsonArray);
		}
		return null;
	} 
	
}
