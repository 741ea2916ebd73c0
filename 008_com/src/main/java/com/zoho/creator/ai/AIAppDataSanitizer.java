/*
 * Cleans AI-generated form data in place so that it fits the app schema. Each row is a list of
 * strings, and the column at a given index lines up with a field's position in its form's field
 * list. The date, date-time and number validators each rewrite one column across all rows, and an
 * error on one row is logged without stopping the other rows. handleCircularLookup turns the
 * forms' lookup fields into a graph, finds the cycles with a depth-first search, and blanks one
 * lookup column per cycle so the data no longer refers around a loop.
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
    
    /**
     * Values already in dd-MMM-yyyy HH:mm:ss are left as they are. Other values are tried against
     * each pattern in DateTimeUtil.dateFormatList with " HH:mm:ss" added, and the first pattern
     * that parses is used to reformat the value. If no pattern parses, the cell is set to an empty
     * string.
     */
    protected static void validateDateTimeFieldDatum(List<List<String>> formDatum, Integer index) throws Exception {
        formDatum.forEach(formData -> {
            try {
                String dateValue = formData.get(index);
                if (!DateTimeUtil.isValidFormat(dateValue, "dd-MMM-yyyy HH:mm:ss")) {
                    LocalDateTime parsedDate = null;
                    for (String format : DateTimeUtil.dateFormatList) {
                        try {
                            DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern(format+" HH:mm:ss");
                            parsedDate = LocalDateTime.parse(dateValue, inputFormatter);
                            // Stops at the first pattern that parses, so the order of
                            // dateFormatList decides which reading wins when a value fits more
                            // than one pattern.
                            break;
                        } catch (Exception e) {
                            logger.log(Level.INFO, "AI DATA RECOMMENDATION - {0} DateTime Value is not parseable with the format {1}", new Object[]{dateValue, format});
                        }
                    }
                    
                    if(parsedDate != null) {
                        DateTimeFormatter outputFormat = DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm:ss");
                        formData.set(index, parsedDate.format(outputFormat));
                        logger.log(Level.SEVERE, "AI DATA RECOMMENDATION - {0} DateTime Value is edited as {1}", new Object[]{dateValue, String.valueOf(formData.get(index))});
                    } else {
                        logger.log(Level.SEVERE, "AI DATA RECOMMENDATION - {0} DateTime Value is edited as Empty.", dateValue);
                        formData.set(index, "");
                    }
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        });
    }
    
    /**
     * Does the same as the date-time version but with date-only patterns. SimpleDateFormat.parse
     * reads from the start of the string and can succeed without using all of it, so a value with
     * trailing text may still match an early pattern.
     */
    protected static void validateDateFieldDatum(List<List<String>> formDatum, Integer index) throws Exception {
        formDatum.forEach(formData -> {
            try {
                String dateValue = formData.get(index);
                if (!DateTimeUtil.isValidFormat(dateValue, "dd-MMM-yyyy")) {
                    Date parsedDate = null;
                    for (String format : DateTimeUtil.dateFormatList) {
                        try {
                            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
                            parsedDate = dateFormat.parse(dateValue);
                            break;
                        } catch (Exception e) {
                            logger.log(Level.INFO, "AI DATA RECOMMENDATION - {0} Date Value is not parseable with the format {1}", new Object[]{dateValue, format});
                        }
                    }
                    
                    if(parsedDate != null) {
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        formData.set(index, outputFormat.format(parsedDate));
                        logger.log(Level.SEVERE, "AI DATA RECOMMENDATION - {0} Date Value is edited as {1}", new Object[]{dateValue, String.valueOf(formData.get(index))});
                    } else {
                        logger.log(Level.SEVERE, "AI DATA RECOMMENDATION - {0} Date Value is edited as Empty.", dateValue);
                        formData.set(index, "");
                    }
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        });
    }
    
    /**
     * Rounds each non-empty numeric cell to at most two decimals without grouping, e.g. "3.14159"
     * becomes "3.14", "2.0" becomes "2" and "1234567.891" becomes "1234567.89". The literal text
     * "null" and empty cells are skipped.
     */
    protected static void validateNumberFieldDatum(List<List<String>> formDatum, Integer index) throws Exception {
        DecimalFormat df = new DecimalFormat("#.##");
        formDatum.forEach(formData -> {
            try {
                String dataValue = formData.get(index);
                if (StringUtils.isNotEmpty(dataValue) && !dataValue.equals("null")) {
                    formData.set(index, df.format(Double.parseDouble(dataValue)));
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        });
    }
    
    /**
     * Example: if A looks up B, B looks up C and C looks up A, the cycle found is [A, B, C]. The
     * last form, C, then has every field that refers to the first form, A, set to empty in all of
     * C's rows, which breaks the loop. A form that looks up itself gives the one-element cycle
     * [A], and A's self-lookup column is cleared.
     */
    protected static void handleCircularLookup(Pair<AppSchema, Map<String, List<List<String>>>> appWithData) throws Exception {
        AppSchema appSchema = appWithData.getLeft();
        Map<String, List<List<String>>> appData = appWithData.getRight();
        Map<String, ArrayList<String>> adjacentMappings = getLookupsMap(appSchema);
        List<List<String>> circularLookupPaths = findCircularLookupPaths(adjacentMappings);
        if(circularLookupPaths != null && circularLookupPaths.size() > 0) {
            for(List<String> circularLookupPath : circularLookupPaths) {
                FormSchema cyclicForm = appSchema.getForm(circularLookupPath.get(circularLookupPath.size()-1));
                for(FormField formField : cyclicForm.getFields()) {
                    if(formField.getRefForm() != null && formField.getRefForm().equals(circularLookupPath.get(0))) {
                        // Uses the field's position in getFields() as the column index, so the
                        // rows in appData must follow the schema's field order.
                        makeDatumEmpty(appData.get(cyclicForm.getFormName()), cyclicForm.getFields().indexOf(formField));
                    }
                }
            }
        }
    }
    
    /**
     * Maps each form name to the forms its lookup fields refer to, in field order, and keeps
     * duplicates. LinkedHashMap keeps the schema's form order, which sets the order in which the
     * search starts from each form.
     */
    private static LinkedHashMap<String, ArrayList<String>> getLookupsMap(AppSchema appSchema) {
        LinkedHashMap<String, ArrayList<String>> adjacentMappings = new LinkedHashMap<>();
        for(FormSchema formSchema : appSchema.getForms()) {
            ArrayList<String> formMappings = new ArrayList<>();
            for(FormField formField : formSchema.getFields()) {
                if(formField.getRefForm() != null) {
                    formMappings.add(formField.getRefForm());
                }
            }
            adjacentMappings.put(formSchema.getFormName(), formMappings);
        }
        
        return adjacentMappings;
    }
    
    /**
     * The visited list is shared across all start nodes, so each form is expanded at most once
     * over the whole search. A cycle is reported only when an edge points back to a form on the
     * current path.
     */
    private static List<List<String>> findCircularLookupPaths(Map<String, ArrayList<String>> adjacentMappings) throws Exception {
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
     * The caller passes its own copy of the path, so the removal at the end only trims that copy.
     * A reference to a form that is not a key in the map counts as having no outgoing lookups.
     */
    private static void DFSUtil(String v, List<String> visited, List<String> path, List<List<String>> result, Map<String, ArrayList<String>> adjacentMappings) throws Exception {
        visited.add(v);
        path.add(v);
        
        List<String> refForms = adjacentMappings.getOrDefault(v, new ArrayList<>());
        for (String refForm : refForms) {
            if (!visited.contains(refForm)) {
                List<String> newPath = new ArrayList<>(path);
                DFSUtil(refForm, visited, newPath, result, adjacentMappings);
            } else if (path.contains(refForm)) {
                // The cycle runs from the first appearance of the revisited form to the current
                // form. It is copied because subList is only a view of path, which changes after
                // this point.
                List<String> cyclePath = path.subList(path.indexOf(refForm), path.size());
                result.add(new ArrayList<>(cyclePath));
            }
        }
        
        path.remove(path.size() - 1);
    }
    
    /**
     * Overwrites the column in every row with an empty string, and does nothing when the list is
     * empty.
     */
    private static void makeDatumEmpty(List<List<String>> formDatum, int index) throws Exception {
        for(List<String> formData : formDatum) {
            formData.set(index, "");
        }
    }
}
