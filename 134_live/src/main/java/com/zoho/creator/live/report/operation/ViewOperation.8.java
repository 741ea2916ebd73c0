package com.zoho.creator.live.report.operation;

import com.adventnet.appcreator.sql.SQLGenerator;
import com.adventnet.appcreator.sql.SQLStatement;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ViewOperation {

	protected ViewAttribute viewAttr;
	protected ZCView parentView;
	protected ZCForm form;
    
    
    private static List<String> getMonthListForData(String tblName, String colName,int type, int limit,String timeZone) throws DataAccessException, ParseException, SQLException {
        return SQLStatement.getValueList(SQLGenerator.getMonthListQuery(tblName, colName,limit));
    }

	
    
    
    public void getAutoFiltersValues(ZCView view, JSONObject relatedReportAutoFilters) throws Exception {
        JSONObject autoFilterOptionObj = new JSONObject();
        JSONObject autoFilterOptionValueObj = new JSONObject();
        LinkedHashMap<String,String> autoFilterFieldsObj = new LinkedHashMap<>();
        boolean fetchMoreAutoFilterOptions = false;
        Iterator autoFiltersItr = view.getAutoFilters().iterator();
        while (autoFiltersItr.hasNext()) {
            ZCFormField formField = (ZCFormField) autoFiltersItr.next();
            ZCViewField viewField = view.getViewField(formField.getFormComponentId());
            String delugeName = formField.getLabelName();
            String displayName = formField.getDisplayName();
            // Fields with this sequence number are keyed by their group field's label plus their
            // own, e.g. group "Address" and field "City" give "Address_City".
            if (formField.getSequenceNumber() == -2104) {
                ZCFormField groupField = formField.getGroupField();
                delugeName = groupField.getLabelName() + "_" + formField.getLabelName();
            }
            if (viewField != null) {
                displayName = TranslationUtil.getRebrandValue("ReportField." + viewField.getViewComponentId(), viewField.getDisplayName());
            }
            // Insertion order follows the view's auto filters, and a repeated deluge name keeps
            // only the last display name.
            autoFilterFieldsObj.put(delugeName, displayName);
          
            JSONArray optionsList = new JSONArray();
            JSONArray optionsValuesList = new JSONArray();
            // Select, inline single-select and AR fields list their options inline; every other
            // field, and every lookup field, sets the shared flag so more options are fetched
            // separately.
            if ((!formField.isSelectField() && !formField.isInlineSingleSelct() && !ZCFormFieldWrapper.getInstance(formField).isARField()) || formField.isLookupField()) {
                fetchMoreAutoFilterOptions = true;
            } else {
            	SortedMap<Object, String> options = formField.getOptions();
                Iterator<Map.Entry<Object, String>> optionsItr = options.entrySet().iterator();
                while (optionsItr.hasNext()) {
                    Map.Entry<Object, String> entry = (Map.Entry<Object, String>) optionsItr.next();
                    String choiceVal = (String) entry.getValue();
           
                    // Only the option values list is filled; the options list put beside it stays
                    // empty for every field.
                    optionsValuesList.put(choiceVal);
                }
            }
        
            
            autoFilterOptionObj.put(delugeName, optionsList);
            autoFilterOptionValueObj.put(delugeName, optionsValuesList);
            
        }
        relatedReportAutoFilters.put(RendererCons.AUTOFILTEROPTIONOBJ.toString(), autoFilterOptionObj);
        relatedReportAutoFilters.put(RendererCons.AUTOFILTEROPTIONVALUEOBJ.toString(), autoFilterOptionValueObj);
        relatedReportAutoFilters.put(RendererCons.AUTOFILTERFIELDSOBJ.toString(), autoFilterFieldsObj);
       
        addToMap(RendererCons.AUTOFILTEROPTIONOBJ, autoFilterOptionObj);
        addToMap(RendererCons.AUTOFILTEROPTIONVALUEOBJ, autoFilterOptionValueObj);
        addToMap(RendererCons.AUTOFILTERFIELDSOBJ, autoFilterFieldsObj);
        // The flag is true if any one auto filter needs more options, not per field.
        addToMap(RendererCons.FETCHMOREAUTOFILTEROPTIONS, fetchMoreAutoFilterOptions);
    }

  
    /**
     * The map keeps the view's filter order, and a repeated filter name keeps the last id. Its
     * values are criteria expression ids in one branch and file ids in the other.
     */
    private HashMap<String,Long> getCustomFiltersMap() throws DataAccessException {
   	 	 LinkedHashMap<String,Long> customFiltersMap = new LinkedHashMap<>();
         if(!BusinessUtil.isNewPopulation()) {
        	 Iterator<View_To_Criteria> customFiltersItr = parentView.getCustomFilters();
        	 while(customFiltersItr.hasNext()) {
        		 View_To_Criteria viewToCriteria  = customFiltersItr.next();
        		   String filterName = viewToCriteria.getCriteriaName();
        		   Long ExpressionId = viewToCriteria.getCriteriaExpressionId();
        		   customFiltersMap.put(filterName, ExpressionId);
        	 }
         }else {
        	 Iterator<View_To_Criteria_Workflow> customFiltersForFileItr = parentView.getCustomFiltersFromFile();
        	 while (customFiltersForFileItr.hasNext()) {
        		 View_To_Criteria_Workflow viewToCriteria  = customFiltersForFileItr.next();
        		 String filterName = viewToCriteria.getCriteriaName();
        		 Long ExpressionId = viewToCriteria.getFileId();
        		 customFiltersMap.put(filterName, ExpressionId);
        	 }
         }
         return customFiltersMap;
   }
    
    public com.adventnet.ds.query.Criteria addReportCriteria(com.adventnet.ds.query.Criteria c) throws Exception {
        String filterVal = viewAttr.getFilterVal();
    	// An empty filter value is treated as "All", which adds no filter criteria; the value must
    	// not be null.
    	if (filterVal.isEmpty()){
    		filterVal = "All";
    	}
    	
        JSONObject viewVariableMap = (JSONObject) getToMap("VIEWVARIABLESMAP");
        viewVariableMap.put("isSearchCriteia", false);        
		if (!filterVal.isEmpty() && !"All".equals(filterVal)) {
			com.adventnet.ds.query.Criteria filterCrit = getFilterCriteriaForReport(filterVal);
			// Each criteria is ANDed onto the incoming one, or becomes it when nothing came in.
			c = c != null ? c.and(filterCrit) : filterCrit;
			String filterValue = "filterVal="+ viewAttr.getFilterVal();
			// "#" in the filter string is replaced, e.g. "filterVal=a#b" becomes
			// "filterVal=azohohashb".
			viewVariableMap.put("critStr", AppCreatorUtil.findReplace(filterValue, "#", "zohohash"));
			if (filterCrit != null) {
				viewVariableMap.put("isSearchCriteia", true);
			}
		}
        // Search criteria are skipped when the search flag is "false" or the request asks to
        // remove criteria.
        if(!"false".equals(viewAttr.getSearchCrit()) && !viewAttr.isRemoveCritera()) {
        	com.adventnet.ds.query.Criteria searchCrit = getCriteriaForReport();
        	if(searchCrit != null) {
        		viewVariableMap.put("isSearchCriteia", true);
        	}
        	c = c != null ? c.and(searchCrit) : searchCrit;
        }
    	
        List recordLinkIDList = new ArrayList();
        String selectedGroup = viewAttr.getSelectRecLinkId();
        if(selectedGroup != null) {
        	// Ids are comma separated, and blank entries are skipped, so " 12, ,34" gives [12,
        	// 34]. A non-numeric entry throws NumberFormatException.
        	String[] selectGroupArr = selectedGroup.split(",");
        	for (int pkCount = 0; pkCount< selectGroupArr.length; pkCount++) {
        		String recLinkIDStr = selectGroupArr[pkCount].trim();
        		if(!"".equals(recLinkIDStr)) {
        			recordLinkIDList.add(Long.parseLong(recLinkIDStr));
        		}
        	}
        }
        // With no selected ids, no record link restriction is added.
        if(!recordLinkIDList.isEmpty()) {
	            com.adventnet.ds.query.Criteria selquryCriteria = null;
	            // 8 is the IN comparator
	            selquryCriteria = new com.adventnet.ds.query.Criteria(new Column(form.getTableName(), "RECORD_LINK_ID"), ReportsUtil.getPrimitiveLongArray(recordLinkIDList), 8);
	            c = c == null ? selquryCriteria : c.and(selquryCriteria);
        }
        return c;
    }
}
