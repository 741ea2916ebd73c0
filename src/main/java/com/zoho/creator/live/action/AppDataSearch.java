/*
 * Searches the application's forms named in the selectedLayouts JSON array for the searchTerm. It
 * builds one SearchResult per form with MAX_RECORD_COUNT, and stores the list as the resultList
 * request attribute for the success view.
 */
package com.zoho.creator.live.action;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AppDataSearch extends LiveContext {

	public static final int MAX_LAYOUT_SIZE = 4;
	public static final int MAX_RECORD_COUNT = 10; 
	
	@SuppressWarnings("deprecation")
	public String access() throws Exception {
		
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(request.getParameter("appLinkName"));
		String searchTerm = request.getParameter("searchTerm");
		
		JSONArray layouts = new JSONArray(request.getParameter("selectedLayouts"));
		
		List<SearchResult> resultList = new ArrayList<>();
		int layoutWithMatchingResult = 0 ;
		for(int i = 0; i < layouts.length(); i++){
			
			// The loop stops once MAX_LAYOUT_SIZE forms have matched, but forms without matches
			// are still added. With six layouts matching at indexes 0, 1, 2 and 4, index 5 is
			// skipped and the list holds five results.
			if(layoutWithMatchingResult < MAX_LAYOUT_SIZE){
				String layout = layouts.get(i).toString();
				SearchResult searchResult = new SearchResult(zcApp.getForm(layout),searchTerm,1,MAX_RECORD_COUNT, false);
				if(searchResult.hasMatchingResult()){
					layoutWithMatchingResult++;
				}
				resultList.add(searchResult);
			}
			else{
				break;
			}
		}
		request.setAttribute("resultList", resultList);
		return "success";
	}
}
