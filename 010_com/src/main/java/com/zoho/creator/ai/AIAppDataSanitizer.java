/*
 * Cleans form data held as rows of string cells, where each row is one record and an index picks
 * one field's column. The validate methods each rewrite one column across every row in place,
 * either blanking it, moving date and date-time values to one pattern, or rounding numbers.
 * handleCircularLookup takes a schema with its data keyed by form name and builds a map from each
 * form to the forms its lookup fields reference. It then searches that map depth-first for cycles
 * and blanks the lookup column that closes each cycle.
 */
package com.zoho.creator.ai;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.llm_interface.response_parser.Pair;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class AIAppDataSanitizer {
	
	private static Logger logger = Logger.getLogger(AIAppDataSanitizer.class.getName());
	
	protected static void validateIntegrationField(List<List<String>> formDatum, Integer index) throws Exception {
		
		// A row shorter than index + 1 throws, and the exception leaves forEach and the method.
		formDatum.forEach(formData -> formData.set(index,""));
		
	}
	
	protected static void validateDateTimeFieldDatum(List<List<String>> formDatum, Integer index) throws Exception {
    	formDatum.forEach(formData ->{
    		// Each row has its own try, so a failing row is logged and the remaining rows are
    		// still processed.
    		try {
    			String dateValue = formData.get(index);
    			// Values already in the target pattern are left as they are; only the others go
    			// through the format list.
    			if(!DateTimeUtil.isValidFormat(dateValue, "dd-MMM-yyyy HH:mm:ss")) {			
    				LocalDateTime parsedDate = null;
    				// Formats are tried in list order with the time part appended, and the first
    				// one that parses wins, so list order decides ambiguous values such as
    				// day-month against month-day.
    				for(String format : DateTimeUtil.dateFormatList) {
    					try {
    						DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern(format + " HH:mm:ss");
    						parsedDate = LocalDateTime.parse(dateValue, inputFormatter);
    						break;
    					}catch (Exception e) {
							logger.log(Level.INFO, "AI DATA RECOMMENDATION - {0} DateTime Value is not parseable with the format {1}",new Object[]{dateValue,format});
						}
    				} 
    				if(parsedDate != null) {
    					DateTimeFormatter outputFormat = DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm:ss");
    					formData.set(index,parsedDate.format(outputFormat));
    					logger.log(Level.SEVERE, "AI DATA RECOMMENDATION - {0} DateTime Value is edited as {1}",new Object[]{dateValue,formData.get(index)});
    				}else {
						// No format parsed, so the cell is cleared rather than kept unreadable.
						logger.log(Level.SEVERE, "AI DATA RECOMMENDATION - {0} DateTime Value is edited as Empty.",dateValue);
						formData.set(index,"");	
    				}
    			}
    		}catch (Exception ex) {
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}});
	}
	
	protected static void validateDateFieldDatum(List<List<String>> formDatum, Integer index) throws Exception {
    	formDatum.forEach(formData ->{
    		try {
    			String dateValue = formData.get(index);
    			if(!DateTimeUtil.isValidFormat(dateValue, "dd-MMM-yyyy")) {			
    				Date parsedDate = null;
    				// SimpleDateFormat is lenient by default, and parse accepts text that only
    				// begins with a match, so an early format can win over a more exact later one.
    				for(String format : DateTimeUtil.dateFormatList) {
    					try {
    						SimpleDateFormat dateFormat = new SimpleDateFormat(format);
    						parsedDate = dateFormat.parse(dateValue);
    						break;
    					}catch (Exception e) {
							logger.log(Level.INFO, "AI DATA RECOMMENDATION - {0} Date Value is not parseable with the format {1}",new Object[]{dateValue,format});
						}
    				} 
    				if(parsedDate != null) {
    					SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
    					formData.set(index,outputFormat.format(parsedDate));
    					logger.log(Level.SEVERE, "AI DATA RECOMMENDATION - {0} Date Value is edited as {1}",new Object[]{dateValue,formData.get(index)});
    				}else {
						logger.log(Level.SEVERE, "AI DATA RECOMMENDATION - {0} Date Value is edited as Empty.",dateValue);
						formData.set(index,"");	
    				}
    			}
    		}catch (Exception ex) {
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}});
	}

    protected static void validateNumberFieldDatum(List<List<String>> formDatum, Integer index) throws  Exception {
    	// The pattern keeps at most two decimals, with no grouping and no trailing zeros, using
    	// half-even rounding: "3.14159" becomes "3.14", "2.50" becomes "2.5" and "1000" stays
    	// "1000".
    	DecimalFormat df = new DecimalFormat("#.##");
    	formDatum.forEach(formData ->{ 
    		try {
    			String dataValue = formData.get(index);
    			// Empty cells and the literal text "null" are skipped; text that
    			// Double.parseDouble rejects throws, is logged, and the cell keeps its old value.
    			if(StringUtils.isNotEmpty(dataValue) && !dataValue.equals("null")) {
    				formData.set(index, df.format(Double.parseDouble(dataValue)));
    			}
    		}catch (Exception ex) {
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
    	        });
    	}
    
	protected static void handleCircularLookup(Pair<AppSchema, Map<String, List<List<String>>>> appWithData) throws Exception {
		AppSchema appSchema = appWithData.getLeft();
		Map<String,List<List<String>>> appData = appWithData.getRight();
		Map<String,ArrayList<String>> adjacentMappings = getLookupsMap(appSchema);
		List<List<String>> circularLookupPaths = findCircularLookupPaths(adjacentMappings);
		if(circularLookupPaths!=null && circularLookupPaths.size()>0) {
			for (List<String> circularLookupPath : circularLookupPaths) {
				// The last form on a cycle path is the one whose lookup points back to the first,
				// so for A→B→A the path is [A, B] and B's lookups to A are blanked; a self lookup
				// gives [A] and clears A's own field.
				FormSchema cyclicForm = appSchema.getForm(circularLookupPath.get(circularLookupPath.size() - 1));
				for(FormField formField : cyclicForm.getFields()) {
					if(formField.getRefForm() != null && formField.getRefForm().equals(circularLookupPath.get(0)) && appData.get(cyclicForm.getFormName()) != null) {
						// The field's position in the form is taken as its column index in each
						// data row; forms without data are skipped.
						makeDatumEmpty(appData.get(cyclicForm.getFormName()), cyclicForm.getFields().indexOf(formField));
					}
				}
			
			}
		}
	}
	
	private static LinkedHashMap<String, ArrayList<String>> getLookupsMap(AppSchema appSchema){
		// Insertion order keeps the schema's form order, which sets the DFS start order; a form
		// with no lookups still gets an empty list, and a form referenced twice appears twice.
		LinkedHashMap<String,ArrayList<String>> adjacentMappings = new LinkedHashMap<>();
		for(FormSchema formSchema : appSchema.getForms()) {
			ArrayList<String> formMappings = new ArrayList<>();
			
			for (FormField formField : formSchema.getFields()) {
				if (formField.getRefForm() != null) {
					formMappings.add(formField.getRefForm());
				}
			}
			adjacentMappings.put(formSchema.getFormName(), formMappings);
		}
		return adjacentMappings;
	}
	
	

	private static List<List<String>> findCircularLookupPaths(Map<String, ArrayList<String>> adjacentMappings) throws Exception {
        // visited is shared across all roots, so each form is expanded once.
        ArrayList<String> visited = new ArrayList<>();
        List<List<String>> result = new ArrayList<>();

        for (String node : adjacentMappings.keySet()) {
            if (!visited.contains(node)) {
                List<String> path = new ArrayList<>();
                DFSUtil(node, visited, path, result, adjacentMappings);
            }
        }
        return result;
    }

	 /**
	  * A cycle is recorded only when an edge reaches a form that is still on the current path.
	  */
	 private static void DFSUtil(String v, List<String> visited, List<String> path, List<List<String>> result, Map<String, ArrayList<String>> adjacentMappings) throws Exception {
	        visited.add(v);
	        path.add(v);

	        List<String> refForms = adjacentMappings.getOrDefault(v, new ArrayList<>());
	        for (String refForm : refForms) {
	            if (!visited.contains(refForm)) {
	                // Each child gets its own copy of the path, so sibling branches never see each
	                // other's forms on it.
	                List<String> newPath = new ArrayList<>(path);
	                DFSUtil(refForm, visited, newPath, result, adjacentMappings);
	            } else if (path.contains(refForm)) {
	                // subList is only a view of path, so it is copied before being stored.
	                List<String> cyclePath = path.subList(path.indexOf(refForm), path.size());
	                result.add(new ArrayList<>(cyclePath));
	            }
	        }

	        path.remove(path.size() - 1);
	    }
	 
	 /**
	  * Unlike the validate methods, errors here are not caught and go on to handleCircularLookup's
	  * caller.
	  */
	 private static void makeDatumEmpty(List<List<String>> formDatum, int index) throws Exception {
		 for (List<String> formData : formDatum) {
			formData.set(index, ""); 
		 }
	 }
	
}
