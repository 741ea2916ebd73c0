/*
 * Repairs sample rows produced for an app schema, where each row is a list of strings and a
 * field's value sits at that field's index in the form. Each validate method rewrites one column
 * in place: dates and date-times are reparsed into one fixed pattern or blanked, numbers are cut
 * to at most two decimals, and integration columns are cleared. handleCircularLookup builds a
 * graph of form-to-form lookups and finds cycles with a depth-first search. It breaks each cycle
 * by loosening the closing lookup field and blanking its data.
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

import org.apache.commons.lang3.StringUtils;

public class AIAppDataSanitizer {

    private static Logger logger = Logger.getLogger(AIAppDataSanitizer.class.getName());

    /**
     * Blanks the column in every row, whatever it held.
     */
    protected static void validateIntegrationField(List<List<String>> formDatum, Integer index) throws Exception {
        formDatum.forEach(formData -> formData.set(index, ""));
    }

    protected static void validateDateTimeFieldDatum(List<List<String>> formDatum, Integer index) throws Exception {
        formDatum.forEach((formData) -> {
            try {
                String dateValue = formData.get(index);
                // Values already in dd-MMM-yyyy HH:mm:ss are kept; any other value is reparsed.
                if (! DateTimeUtil.isValidFormat(dateValue, "dd-MMM-yyyy HH:mm:ss")) {
                    LocalDateTime parsedDate = null;
                    // Each pattern from DateTimeUtil.dateFormatList is tried with " HH:mm:ss"
                    // appended, so the input must carry a time after the date. The first pattern
                    // that parses wins.
                    for (String format: DateTimeUtil.dateFormatList) {
                        try {
                            DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern(format + " HH:mm:ss");
                            parsedDate = LocalDateTime.parse(dateValue, inputFormatter);
                            break;
                        } catch (Exception ex) {
                            logger.log(Level.INFO, "AI DATA RECOMMENDATION - {0} DateTime Value is not parseable with the format {1}", new Object[]{dateValue, format});
                        }
                    }
                    if(parsedDate != null) {
                        DateTimeFormatter outputFormat = DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm:ss");
                        formData.set(index, parsedDate.format(outputFormat));
                        logger.log(Level.SEVERE, "AI DATA RECOMMENDATION - {0} DateTime Value is edited as {1}", new Object[]{dateValue, formData.get(index)});
                    } else {
                        logger.log(Level.SEVERE, "AI DATA RECOMMENDATION - {0} DateTime Value is edited as Empty.", new Object[]{dateValue});
                        formData.set(index, "");
                    }
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        });
    }

    protected static void validateDateFieldDatum(List<List<String>> formDatum, Integer index) throws Exception {
        formDatum.forEach((formData) -> {
            try {
                String dateValue = formData.get(index);
                if (!DateTimeUtil.isValidFormat(dateValue, "dd-MMM-yyyy")) {
                    Date parsedDate = null;
                    // Same search as the date-time case, but with SimpleDateFormat and the
                    // patterns as given; the first pattern that parses decides the date.
                    for (String format: DateTimeUtil.dateFormatList) {
                        try {
                            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
                            parsedDate = dateFormat.parse(dateValue);
                            break;
                        } catch (Exception ex) {
                            logger.log(Level.INFO, "AI DATA RECOMMENDATION - {0} Date Value is not parseable with the format {1}", new Object[]{dateValue, format});
                        }
                    }
                    if(parsedDate != null) {
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        formData.set(index, outputFormat.format(parsedDate));
                        logger.log(Level.SEVERE, "AI DATA RECOMMENDATION - {0} Date Value is edited as {1}", new Object[]{dateValue, formData.get(index)});
                    } else {
                        logger.log(Level.SEVERE, "AI DATA RECOMMENDATION - {0} Date Value is edited as Empty.", new Object[]{dateValue});
                        formData.set(index, "");
                    }
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }

        });
    }

    protected static void validateNumberFieldDatum(List<List<String>> formDatum, Integer index) throws Exception {
        // change the number format to #.##

        DecimalFormat df = new DecimalFormat("#.##");
        formDatum.forEach((formData) -> {

            try {
                String dataValue = formData.get(index);
                // Empty values and the literal text null are left alone. Text that is not a number
                // throws inside the try, is logged and stays unchanged.
                if(StringUtils.isNotEmpty(dataValue) && !dataValue.equals("null")) {
                    formData.set(index, df.format(Double.parseDouble(dataValue)));
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        });
    }

    protected static void handleCircularLookup(Pair<AppSchema, Map<String, List<List<String>>>> appWithData) throws Exception {

        AppSchema appSchema = appWithData.getLeft();
        Map<String, List<List<String>>> appData = appWithData.getRight();

        // Example: {f1: [f2], f2: [f3], f3: [f2], f4: [], f5: []}
        Map<String, ArrayList<String>> adjacentMappings = getLookupsMap(appSchema);
        List<List<String>> circularLookupPaths = findCircularLookupPaths(adjacentMappings);

        if(circularLookupPaths != null && circularLookupPaths.size() > 0) {
            for(List<String> circularLookupPath : circularLookupPaths) {
                // For the example above, the search yields the cycle [f2, f3]. Its last form, f3,
                // holds the lookup back to the first form, f2, so that field becomes optional and
                // non-unique and its column in f3's rows is blanked, while f2's lookup to f3 is
                // kept.
                FormSchema cyclicForm = appSchema.getForm(circularLookupPath.get(circularLookupPath.size() - 1));
                for(FormField formField : cyclicForm.getFields()) {
                    if(formField.getRefForm() != null && formField.getRefForm().equals(circularLookupPath.get(0))) {
                        // making cyclic lookup not mandatory and not unique, and turned the lookup field to empty
                        formField.setMandatory(Boolean.FALSE);
                        formField.setUnique(Boolean.FALSE);
                        makeDatumEmpty(appData.get(cyclicForm.getFormName()), cyclicForm.getFields().indexOf(formField));
                    }
                }
            }
        }
    }

    /**
     * Keeps the schema's form order, so the search starts roots in that order. A form with no
     * lookups still gets an empty list, and a form referenced by two fields appears twice.
     */
    private static LinkedHashMap<String, ArrayList<String>> getLookupsMap(AppSchema appSchema) {
        LinkedHashMap<String, ArrayList<String>> adjacentMappings = new LinkedHashMap<>();
        for (FormSchema formSchema : appSchema.getForms()) {
            ArrayList<String> formMappings = new ArrayList<>();
            for (FormField formField : formSchema.getFields()) {
                if(formField.getRefForm() != null) {
                    formMappings.add(formField.getRefForm());
                }
            }
            adjacentMappings.put(formSchema.getFormName(), formMappings);
        }

        return adjacentMappings;
    }

    private static List<List<String>> findCircularLookupPaths(Map<String, ArrayList<String>> adjacentMappings) throws Exception {
        // Shared across all roots, so each form is expanded at most once in the whole search.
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
     * Depth-first step in which path is the chain of forms from the root to v. Each child gets its
     * own copy of path, so the final remove trims only the list this call received. A reference to
     * a form already on the path closes a cycle, which is recorded from that form to v; a
     * reference to a visited form off the path is skipped. For {f1:[f2], f2:[f3], f3:[f2]}, the
     * path grows to [f1, f2, f3], f3's reference to f2 is on it, and [f2, f3] is recorded.
     */
    private static void DFSUtil(String v, List<String> visited, List<String> path, List<List<String>> result, Map<String, ArrayList<String>> adjacentMappings) throws Exception {
        visited.add(v);
        path.add(v);

        // A reference target that is not a form of the schema has no entry and is treated as
        // having no lookups.
        List<String> refForms = adjacentMappings.getOrDefault(v, new ArrayList<>());
        for (String refForm : refForms) {
            if (!visited.contains(refForm)) {
                List<String> newPath = new ArrayList<>(path);
                DFSUtil(refForm, visited, newPath, result, adjacentMappings);
            } else if (path.contains(refForm)) {
                List<String> cyclePath = path.subList(path.indexOf(refForm), path.size());
                result.add(new ArrayList<>(cyclePath));
            }
        }

        path.remove(path.size() - 1);
    }

    private static void makeDatumEmpty(List<List<String> > formDatum, int index) throws Exception {
        for (List<String> formData : formDatum) {
            formData.set(index, "");
        }
    }
}
