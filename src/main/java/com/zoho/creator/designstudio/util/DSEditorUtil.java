package com.zoho.creator.designstudio.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.exception.DSErrorCode;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.LongBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class DSEditorUtil {


    private static final Logger LOGGER = Logger.getLogger(DSEditorUtil.class.getName());

    private static final JSONParser JSON_PARSER = new JSONParser();

    /**
     * To get the default content JSON object which is needed for the editor while creating/editing page
     *
     * @return JSONObject -> Default Content JSON structure
     */
    public static JSONObject getDefaultContentJson() {
        // The ids read from the template file are replaced with freshly generated ones, so each
        // new page gets unique element ids.
        JSONObject contentJson = getJsonFileContent(DSConstants.DEFAULT_CONTENT_JSON);
        // Returns null when the template has no elements or lies outside DS_HOME, because no
        // string is produced to parse.
        return parseJSONObjectFromString(replaceElementIds(contentJson));
    }


    /**
     * This function is used to parse the data as a JSONObject
     *
     * @param jsonString
     * @return JSONObject - parsed input data
     */
    public static JSONObject parseJSONObjectFromString(String jsonString) {
        // Null, empty or unparseable input returns null. Valid JSON that is not an object, such as
        // an array, throws ClassCastException to the caller.
        if (jsonString != null && !jsonString.isEmpty()) {
            try {
                return (JSONObject) new JSONParser().parse(jsonString);
            } catch (ParseException e) {
                LOGGER.log(Level.WARNING, "ParseException while parsing for data : " + jsonString, e);
            }
        } else {
            LOGGER.log(Level.WARNING, "Data provided to parse is empty or null");
        }
        return null;

    }

    /**
     * To get the json content inside the file.
     *
     * @param filePath
     * @return JSONObject -> parsed content
     */
    @SuppressWarnings("unchecked")
    // no I18N
    public static JSONObject getJsonFileContent(String filePath) {
        File jsonFile = new File(filePath);
        try {
            // Only files whose canonical path, with ".." and links resolved, starts with DS_HOME
            // are read. Anything else gives an empty object, never null.
            if (!jsonFile.getCanonicalPath().startsWith(new File(DSConstants.DS_HOME).getCanonicalPath())) {
                return new JSONObject();
            }
            getJsonFileContent(jsonFile);
        } catch (IOException ex) {
            LOGGER.log(java.util.logging.Level.SEVERE, "Invalid file path : " + filePath, ex);
            return new JSONObject();
        }
        return getJsonFileContent(jsonFile);
    }

    /**
     * To get a JSON array from a file that contains a JSON array.
     *
     * @param filePath path of the JSON file
     * @return parsed JSONArray, or an empty JSONArray on error
     */
    public static JSONArray getJsonArrayFileContent(String filePath) {
        // Files outside DS_HOME and read or parse errors give an empty array. A file holding a
        // JSON object throws ClassCastException to the caller.
        File jsonFile = new File(filePath);
        JSONParser parser = new JSONParser();
        try {
            if (!jsonFile.getCanonicalPath()
                    .startsWith(new File(DSConstants.DS_HOME).getCanonicalPath())) {
                return new JSONArray();
            }
            try (FileReader reader = new FileReader(jsonFile)) {
                Object obj = parser.parse(reader);
                return (JSONArray) obj;
            }
        } catch (IOException | ParseException ex) {
            LOGGER.log(Level.SEVERE, "Error reading JSON array file : " + filePath, ex);
            return new JSONArray();
        }
    }

    /**
     * To get the json content inside the file.
     *
     * @param file Reference of the file.
     * @return JSONObject -> parsed content
     */
    @SuppressWarnings("unchecked")
    public static JSONObject getJsonFileContent(File file) {
        try {
            // Read and parse errors are logged and give an empty object, never null.
            if (file.getCanonicalPath().startsWith(new File(DSConstants.DS_HOME).getCanonicalPath())) {
                try (FileReader fileReader = new FileReader(file);) {
                    return (JSONObject) new JSONParser().parse(fileReader);
                } catch (IOException e) {
                    LOGGER.log(Level.SEVERE, "Error on File Read : " + file, e); // no I18N
                } catch (ParseException e) {
                    LOGGER.log(Level.SEVERE, "Error on Parsing File Read : " + file, e); // no I18N
                }
            }
        } catch (IOException ex) {
            LOGGER.log(java.util.logging.Level.SEVERE, "Invalid file path : " + file.getPath(), ex);
        }
        return new JSONObject();
    }

    /**
     * To get the content inside the file.
     *
     * @param file Reference of the file.
     * @return String -> file content
     */
    public static String getFileContent(File file) {
        try {
            if (!file.getCanonicalPath().startsWith(new File(DSConstants.DS_HOME).getCanonicalPath())) {
                return "";
            }
            // readLine drops line terminators, so each line is followed by a newline. For
            // example, "a\nb" is returned as "a\nb\n".
            try (BufferedReader fileReader = new BufferedReader(new FileReader(file));) {
                StringBuilder fileContent = new StringBuilder();
                String line;
                while ((line = fileReader.readLine()) != null) {
                    fileContent.append(line).append('\n');
                }
                return fileContent.toString();
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE, "Error on File Read : " + file, e); // no I18N
            }
        } catch (IOException ex) {
            LOGGER.log(java.util.logging.Level.SEVERE, "Invalid file path : " + file.getPath(), ex);
        }
        return "";
    }

    /**
     * To write the string content into the provided file
     *
     * @param filePath
     * @param content
     */
    public static void writeToFile(String filePath, String content) {
        // FileWriter truncates an existing file and uses the platform default charset. A failure
        // is logged, not thrown.
        try (Writer writer = new BufferedWriter(new FileWriter(filePath))) {
            writer.write(content);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Error on File Read : " + filePath, e); // no I18N
        }
    }

    /**
     * Returns all direct child files of the given folder, optionally filtered by extension.
     *
     * @param folderPath Relative path of the folder, relative to {@link DSConstants#DS_HOME}
     * @param extn File extension to filter by (e.g. {@code "txt"}, {@code "js"}), or {@code null} / empty to return all files
     * @return Map of file name to {@link File} object for each matching file; never {@code null}
     * @throws IllegalArgumentException if the resolved path is not an existing directory
     */
    public static Map<String, File> getFolderFiles(String folderPath, String extn){
        Map<String, File> files = new HashMap<>();

        // Any DS_HOME text is removed and every ".." is stripped before DS_HOME is prefixed back.
        // For example, "a/../b" becomes DS_HOME + "a//b". The two parts are joined directly, so
        // one of them must supply the separator.
        folderPath = DSConstants.DS_HOME + folderPath.replace(DSConstants.DS_HOME, "").replaceAll("\\.\\.", ""); // no I18N

        File folder = new File(folderPath);
        if (!folder.exists() || !folder.isDirectory()) {
            throw new IllegalArgumentException("Error: Invalid folder path - " + folderPath); // no I18N
        }
        File[] filesList = folder.listFiles();
        // listFiles returns null on an I/O error, which leaves the map empty.
        if (Objects.nonNull(filesList)) {
            for (File file : filesList) {
                if (file.isFile()) {
                    // The match uses endsWith without a dot, so "js" also matches "app.mjs". Only
                    // direct children are listed; subfolders are skipped.
                    if(extn != null && !extn.isEmpty()){
                        if(file.getName().endsWith(extn)) {
                            files.put(file.getName(), file);
                        }
                    }
                    else {
                        files.put(file.getName(), file);
                    }
                }
            }
        }
        return files;
    }

    /**
     * To convert the {@link ServletInputStream} into {@link JSONObject}
     *
     * @param content -> Content in Stream format
     * @return JSONObject -> Stream data converted into JSON format.
     */
    public static JSONObject convertStreamToJson(ServletInputStream content) {
        byte[] contentBytes = AppCreatorUtil.readStream(content);
        // Decoded as UTF-8.
        String contentString = new String(contentBytes, java.nio.charset.StandardCharsets.UTF_8);
        return parseJSONObjectFromString(contentString);
    }

    /**
     * To transform positioning properties (top/left) of elements within supported container types
     * and adjust their layout constraints to support mobile-friendly responsive behavior.
     * <p>
     * This method performs the following actions:
     * <ul>
     *     <li>Converts elements with top/left positions into appropriate container layouts.</li>
     *     <li>Replaces absolute positioning with flex-based alignment for layout containers.</li>
     *     <li>Updates constraint metadata to reflect responsive layout structure.</li>
     * </ul>
     * <p>
     * Canvas-type containers are excluded from the top/left transformation logic.
     *
     * @param json The full JSON structure containing all Design Studio elements.
     * @return A JSONObject containing the transformed element positions and layout configurations.
     */
    public static JSONObject travelJSONForMobile(JSONObject json) {
        // Without an "elements" map the input is returned untouched. Otherwise the same object is
        // changed in place and returned.
        JSONObject elements = (JSONObject) json.get("elements");
        if (elements == null) return json;

        // 1e12 marks an unknown position (missing, percentage or unparseable). 15.0 px is the
        // largest top difference at which two elements still count as the same row.
        final double MISSING       = 1e12;
        final double ROW_THRESHOLD = 15.0;

        // All positions are captured here, before anything is changed. The later constraint
        // clearing blanks the top/left values, but the sorting and grouping below still see the
        // original numbers.
        Map<String, double[]>         posMap       = buildPositionMap(elements);
        BiFunction<String,String,Double>             pos          = buildPosAccessor(posMap);
        Function<List<String>,List<String>>          humanSort    = buildHumanSorter(pos);
        Function<List<String>,Boolean>               isHorizontal = buildOrientationDetector(pos);
        Consumer<JSONObject>                         clearConstraints = buildConstraintCleaner();

        // The xycoordinates containers are converted before the canvas sections are wrapped. Both
        // steps read positions from the same snapshot.
        convertXYCoordinatesToFlex(elements, pos, humanSort, clearConstraints);
        wrapCanvasSections(json, elements, pos, humanSort, isHorizontal, clearConstraints);

        return json;
    }

    /**
     * Builds a map from element id to {top, left} in pixels. A missing, empty, percentage or
     * unparseable value stays at 1e12, so that axis sorts after every positioned element. For
     * example, "120px" gives 120.0 and "10%" gives 1e12.
     */
    private static Map<String, double[]> buildPositionMap(JSONObject elements) {
        Map<String, double[]> posMap = new HashMap<>();
        for (Object key : elements.keySet()) {
            String id = (String) key;
            double top = 1e12, left = 1e12;
            try {
                JSONObject node = (JSONObject) elements.get(id);
                if (node != null) {
                    JSONObject el = (JSONObject) node.get("element");
                    if (el != null) {
                        JSONObject layout = (JSONObject) el.get("layout");
                        if (layout != null) {
                            JSONObject cons = (JSONObject) layout.get("constraints");
                            if (cons != null) {
                                JSONObject t = (JSONObject) cons.get("top");
                                JSONObject l = (JSONObject) cons.get("left");
                                if (t != null && t.get("value") != null) {
                                    String rawTop = String.valueOf(t.get("value")).trim();
                                    // Only a "px" suffix is removed. Any other unit, such as
                                    // "2em", makes parseDouble throw. The exception is logged and
                                    // the remaining axis keeps 1e12, but a top already parsed is
                                    // kept.
                                    if (!rawTop.endsWith("%") && !rawTop.isEmpty()) top = Double.parseDouble(rawTop.replace("px", ""));
                                }
                                if (l != null && l.get("value") != null) {
                                    String rawLeft = String.valueOf(l.get("value")).trim();
                                    if (!rawLeft.endsWith("%") && !rawLeft.isEmpty()) left = Double.parseDouble(rawLeft.replace("px", ""));
                                }
                            }
                        }
                    }
                }
            } catch (NumberFormatException | ClassCastException ex) {
                LOGGER.log(Level.WARNING, "Failed to parse position for element: " + id, ex);
            }
            posMap.put(id, new double[]{top, left});
        }
        return posMap;
    }

    /**
     * An id missing from the map yields 1e12 for both axes. Any axis name other than "top" reads
     * the left value.
     */
    private static BiFunction<String,String,Double> buildPosAccessor(Map<String, double[]> posMap) {
        return (id, axis) -> {
            double[] arr = posMap.get(id);
            if (arr == null) return 1e12;
            return "top".equals(axis) ? arr[0] : arr[1];
        };
    }

    /**
     * Elements are ordered by top and grouped into rows; an element joins the current row when its
     * top is within 15 of the row's first top. Each row is then ordered by left. For example,
     * A(top 100, left 200) and B(top 110, left 50) sort as B, A.
     * Null or empty input returns an immutable empty list.
     */
    private static Function<List<String>,List<String>> buildHumanSorter(BiFunction<String,String,Double> pos) {
        return ids -> {
            if (ids == null || ids.isEmpty()) return Collections.<String>emptyList();
            List<String> sorted = new ArrayList<>(ids);
            sorted.sort((a, b) -> Double.compare(pos.apply(a, "top"), pos.apply(b, "top")));
            List<String> result = new ArrayList<>();
            int start = 0;
            for (int i = 1; i <= sorted.size(); i++) {
                if (i == sorted.size() || Math.abs(pos.apply(sorted.get(i), "top") - pos.apply(sorted.get(start), "top")) > 15.0) {
                    List<String> row = new ArrayList<>(sorted.subList(start, i));
                    row.sort((a, b) -> Double.compare(pos.apply(a, "left"), pos.apply(b, "left")));
                    result.addAll(row);
                    start = i;
                }
            }
            return result;
        };
    }

    /**
     * Reports true (one row, horizontal) for null, empty or single-row input. The caller passes
     * ids already sorted by the human sorter. An unknown top is counted as 0 here, so tops 100 and
     * 1e12 become 100 and 0, which gives two rows and therefore a vertical layout.
     */
    private static Function<List<String>,Boolean> buildOrientationDetector(BiFunction<String,String,Double> pos) {
        return ids -> {
            if (ids == null || ids.isEmpty()) return true;
            List<Double> tops = new ArrayList<>();
            for (String id : ids) {
                double t = pos.apply(id, "top");
                tops.add(t >= 1e12 ? 0.0 : t);
            }
            int rows = 0; Double ref = null;
            for (double t : tops) {
                // A new row starts only when a top differs from the first top of the current row
                // by more than 15.
                if (ref == null) { ref = t; rows = 1; }
                else if (Math.abs(t - ref) > 15.0) { rows++; ref = t; }
            }
            return rows <= 1;
        };
    }

    /**
     * Sets position to relative and disables top, left, right and bottom with empty values. A
     * missing constraints object or side object is created. A null child, element or layout makes
     * it return without change, which tolerates ids with no entry in elements.
     */
    private static Consumer<JSONObject> buildConstraintCleaner() {
        return child -> {
            try {
                if (child == null) return;
                JSONObject el = (JSONObject) child.get("element");
                if (el == null) return;
                JSONObject layout = (JSONObject) el.get("layout");
                if (layout == null) return;
                JSONObject cons = (JSONObject) layout.get("constraints");
                if (cons == null) { cons = new JSONObject(); layout.put("constraints", cons); }
                cons.put("position", "relative");
                for (String k : Arrays.asList("top", "left", "right", "bottom")) {
                    JSONObject a = (JSONObject) cons.get(k);
                    if (a == null) { a = new JSONObject(); cons.put(k, a); }
                    a.put("is_enabled", false);
                    a.put("value", "");
                }
            } catch (ClassCastException ex) {
                LOGGER.log(Level.WARNING, "Failed to clear constraints for element", ex);
            }
        };
    }

    /**
     * Each xycoordinates container becomes a horizontal_flex when it has no children or a single
     * row. Otherwise it becomes a vertical_flex whose children are generated horizontal_flex row
     * wrappers.
     */
    private static void convertXYCoordinatesToFlex(JSONObject elements,
            BiFunction<String,String,Double> pos,
            Function<List<String>,List<String>> humanSort,
            Consumer<JSONObject> clearConstraints) {

        // Snapshot keys first – new row elements are added while iterating
        List<String> keys = new ArrayList<>();
        for (Object k : elements.keySet()) keys.add((String) k);

        for (String id : keys) {
            JSONObject node = (JSONObject) elements.get(id);
            if (node == null || !"xycoordinates".equals(node.get("type"))) continue;
            JSONArray kidsArr = (JSONArray) node.get("elements");
            // An empty container is only retyped. The continue skips the constraint reset and the
            // flex style below.
            if (kidsArr == null || kidsArr.isEmpty()) { node.put("type", "horizontal_flex"); continue; }

            List<String> kids = new ArrayList<>();
            for (Object o : kidsArr) kids.add((String) o);
            List<String> ordered = humanSort.apply(kids);

            // Group children into rows by top proximity
            List<List<String>> rowGroups = new ArrayList<>();
            // Each child is compared with the first child of the current row, not with the
            // previous child. With tops 0, 10 and 20, the first two form one row; 20 is 20 away
            // from 0, so it starts a new row even though it is only 10 below its neighbour.
            for (String cid : ordered) {
                double t = pos.apply(cid, "top");
                if (rowGroups.isEmpty()) {
                    List<String> g = new ArrayList<>(); g.add(cid); rowGroups.add(g);
                    continue;
                }
                List<String> last = rowGroups.get(rowGroups.size() - 1);
                double repTop = pos.apply(last.get(0), "top");
                // An unknown top (1e12) on either side always joins the current row. Unknown
                // positions sort last, so they end up in the final row.
                if (t >= 1e12 || repTop >= 1e12 || Math.abs(t - repTop) <= 15.0) {
                    last.add(cid);
                } else {
                    List<String> g = new ArrayList<>(); g.add(cid); rowGroups.add(g);
                }
            }

            // A single row group means every child's top was within 15 of the first child's top
            // (or unknown).
            boolean allSameTop = rowGroups.size() == 1;

            if (allSameTop) {
                // All in one row → replace this xycoordinates node directly
                node.put("type", "horizontal_flex");
                node.put("elements", new JSONArray());
                for (String cid : ordered) ((JSONArray) node.get("elements")).add(cid);

            } else {
                // Multiple rows → wrap each row in a horizontal_flex sub-element
                JSONArray newKids = new JSONArray();
                int rowIndex = 0;
                for (List<String> row : rowGroups) {
                    String subId = id + "_row_" + rowIndex++;
                    JSONObject subFlex = new JSONObject();
                    subFlex.put("elementId", subId);
                    // Each row wrapper gets the id "<container id>_row_<n>", with n counting from
                    // 0 per container, e.g. "elm_a_row_0" and "elm_a_row_1". Putting it into
                    // elements replaces any entry already stored under that id.
                    subFlex.put("type", "horizontal_flex");
                    JSONArray subArr = new JSONArray();
                    // Sort sub-row left-to-right
                    row.sort((a, b) -> Double.compare(pos.apply(a, "left"), pos.apply(b, "left")));
                    for (String cid : row) subArr.add(cid);
                    subFlex.put("elements", subArr);
                    JSONObject flexEl = new JSONObject();
                    JSONObject style  = new JSONObject();
                    JSONObject flex   = new JSONObject();
                    flex.put("direction",   "row");
                    flex.put("align_items", "flex-start");
                    flex.put("gap",         "0");
                    style.put("flex", flex);
                    flexEl.put("style", style);
                    subFlex.put("element", flexEl);
                    // Row wrappers go into the shared elements map but not into the key snapshot,
                    // so the outer loop never visits them. They are also absent from the position
                    // map, so the position accessor reports 1e12 for them.
                    elements.put(subId, subFlex);
                    // Clear constraints on children — flex takes over
                    for (String cid : row) clearConstraints.accept((JSONObject) elements.get(cid));
                    newKids.add(subId);
                }
                node.put("type", "vertical_flex");
                node.put("elements", newKids);
            }

            // Reset element.layout.constraints to position:relative
            try {
                JSONObject el = (JSONObject) node.get("element");
                if (el != null) {
                    JSONObject layout = (JSONObject) el.get("layout");
                    if (layout != null) {
                        JSONObject cons = (JSONObject) layout.get("constraints");
                        if (cons == null) { cons = new JSONObject(); layout.put("constraints", cons); }
                        cons.put("position", "relative");
                        for (String k : Arrays.asList("top", "left", "right", "bottom")) {
                            JSONObject a = (JSONObject) cons.get(k);
                            if (a == null) { a = new JSONObject(); cons.put(k, a); }
                            a.put("is_enabled", false);
                            a.put("value", "");
                        }
                    }
                }
            } catch (ClassCastException ex) {
                LOGGER.log(Level.WARNING, "Failed to reset layout for element: " + id, ex);
            }

            // Set element.style.flex to the new flex direction
            JSONObject xyElement = (JSONObject) node.get("element");
            if (xyElement != null) {
                JSONObject style = (JSONObject) xyElement.get("style");
                if (style == null) { style = new JSONObject(); xyElement.put("style", style); }
                JSONObject flex = (JSONObject) style.get("flex");
                if (flex == null) { flex = new JSONObject(); style.put("flex", flex); }
                // The direction matches the type set above: "row" for horizontal_flex and "column"
                // for vertical_flex.
                flex.put("direction",   allSameTop ? "row" : "column");
                flex.put("align_items", "flex-start");
                flex.put("gap",         "0");
            }

            // Clearing is repeatable. In the multi-row case it sets the same values that were
            // already written when each row was built.
            for (String cid : ordered) clearConstraints.accept((JSONObject) elements.get(cid));
        }
    }

    /**
     * For each id in "sections", the canvas children move into a new flex node
     * "elm_flex_<canvasId>". Afterwards the canvas holds only that node. The canvas itself keeps
     * its own constraints.
     */
    private static void wrapCanvasSections(JSONObject json, JSONObject elements,
            BiFunction<String,String,Double> pos,
            Function<List<String>,List<String>> humanSort,
            Function<List<String>,Boolean> isHorizontal,
            Consumer<JSONObject> clearConstraints) {

        JSONArray sections = (JSONArray) json.get("sections");
        if (sections == null) return;
        for (Object s : sections) {
            String canvasId = (String) s;
            JSONObject canvas = (JSONObject) elements.get(canvasId);
            if (canvas == null) continue;
            JSONArray ckids = (JSONArray) canvas.get("elements");
            // A missing or empty canvas is left as is, and no wrapper is created.
            if (ckids == null || ckids.isEmpty()) continue;

            List<String> kids = new ArrayList<>();
            for (Object o : ckids) kids.add((String) o);

            List<String> ordered = humanSort.apply(kids);
            boolean horizontal = isHorizontal.apply(ordered);
            String flexId = "elm_flex_" + canvasId;

            // Build flex struct
            JSONObject flexNode = new JSONObject();
            flexNode.put("elementId", flexId);
            flexNode.put("type", horizontal ? "horizontal_flex" : "vertical_flex");
            JSONArray flexKids = new JSONArray();
            for (String cid : ordered) flexKids.add(cid);
            flexNode.put("elements", flexKids);

            JSONObject flexEl = new JSONObject();
            JSONObject layout = new JSONObject();
            // The wrapper spans the full width (100%), and its height uses unit "auto" with an
            // empty value.
            JSONObject w = new JSONObject(); w.put("unit", "%");    w.put("value", "100");
            JSONObject h = new JSONObject(); h.put("unit", "auto"); h.put("value", "");
            layout.put("width", w); layout.put("height", h);
            JSONObject cons = new JSONObject();
            cons.put("position", "relative");
            for (String k : Arrays.asList("top", "left", "right", "bottom")) {
                JSONObject a = new JSONObject(); a.put("is_enabled", false); a.put("value", "");
                cons.put(k, a);
            }
            layout.put("constraints", cons);
            flexEl.put("layout", layout);

            JSONObject style    = new JSONObject();
            JSONObject flexStyle = new JSONObject();
            flexStyle.put("direction",   horizontal ? "row" : "column");
            flexStyle.put("align_items", "flex-start");
            flexStyle.put("gap",         "0");
            style.put("flex", flexStyle);
            flexEl.put("style", style);
            flexEl.put("data", new JSONObject());
            flexNode.put("element", flexEl);

            elements.put(flexId, flexNode);
            for (String cid : ordered) clearConstraints.accept((JSONObject) elements.get(cid));
            JSONArray onlyFlex = new JSONArray();
            onlyFlex.add(flexId);
            canvas.put("elements", onlyFlex);
        }
    }

    /**
     * to get the JSONObject from Global property.json file
     *
     * @return the JSONObject for Global Property.
     */
    public static JSONObject getGlobalProperty() {
        return getJsonFileContent(DSConstants.GLOBAL_PROPERTY_JSON);
    }
    
    /**
     * Creates a deep copy of the given JSONObject by serializing it and parsing it back.
     * 
     * @param original The JSONObject to be cloned
     * @return A deep copy of the original JSONObject, or {@code null} if it could not be parsed back
     */
    public static JSONObject deepClone(JSONObject original) {
        // The copy goes through json-simple parsing, so numbers come back as Long or Double. A
        // null original throws NullPointerException.
        String jsonString = original.toJSONString();
        return parseJSONObjectFromString(jsonString);
    }


    /**
     * To merge given global property.json into provided contentJSON to apply the global property.
     *
     * @param targetJson the main contentJSON file which is constructed
     * @param globalProperty the JSONObject for globalProperty
     * @param renderingMode should not be null for now, it can be either canvasMode or staticMode. for canvasMode, no need to update the map.
     * @return the edited contentJSON with the global Properties
     */
    @SuppressWarnings("unchecked")
    // no I18N
    public static JSONObject mergeGlobalProperty(JSONObject targetJson, JSONObject globalProperty, String renderingMode) {
        // In canvas mode the target is cloned, so the caller's object is not changed. In every
        // other mode it is changed in place. A ClassCastException or NullPointerException is
        // logged, and the target is returned as merged so far.
        try {
            if (DSConstants.RenderingMode.CANVAS_MODE.getMode().equals(renderingMode)) {
                targetJson = deepClone(targetJson);
            }
            JSONObject elements = (JSONObject) targetJson.get("elements"); // no I18N
            if (elements != null) {
                for (Object globalKey : globalProperty.keySet()) {
                    JSONObject globalPropObject = (JSONObject) globalProperty.get(globalKey);
                    for (Object key : elements.keySet()) {
                        JSONObject elementContainer = (JSONObject) elements.get(key);
                        // Entries without an "element" object are skipped.
                        if (elementContainer.containsKey("element")) {
                            JSONObject elementObject = (JSONObject) elementContainer.get("element");
                            if (elementObject.containsKey(globalKey)) {
                                JSONObject elementPropObject = (JSONObject) elementObject.get(globalKey);
                                mergeJSONObjects(globalPropObject, elementPropObject);
                            } else {
                                // The same global property object is stored on every element that
                                // lacks the key; it is not copied. A later change made through one
                                // element shows in all of them and in globalProperty.
                                elementObject.put(globalKey, globalPropObject);
                            }
                        }
                    }
                }
            }
        } catch (ClassCastException | NullPointerException ex) {
            LOGGER.log(Level.SEVERE, "Exception while merging the global property to content JSON", ex);
        }
        return targetJson;
    }

    /**
     * To merge two JSONObject
     *
     * @param source the source json
     * @param target the target json to merge
     */
    @SuppressWarnings("unchecked")
    public static void mergeJSONObjects(JSONObject source, JSONObject target) {
        // Merge rules per key. A key absent from target gets the source value, as the same
        // instance. When both values are objects, they merge recursively. An empty-string target
        // takes the source value. Any other target value is kept, including a null stored under
        // the key.
        for (Object key : source.keySet()) {
            Object sourceValue = source.get(key);
            if (target.containsKey(key)) {
                Object targetValue = target.get(key);
                // A string target picks an entry from the source object, and that entry's
                // properties are copied onto target. For example, source
                // {"font":{"heading":{"size":"20px","font":"x"}}} and target {"font":"heading"}
                // give target size "20px". The "font" entry itself is skipped, so target.font
                // stays "heading".
                if (targetValue instanceof String && sourceValue instanceof JSONObject) {
                    String elementKey = (String) target.get(key);
                    JSONObject propertyObject = (((JSONObject) source.get(key)).get(elementKey) instanceof JSONObject) ? (JSONObject) (((JSONObject) source.get(key)).get(elementKey)) : new JSONObject();
                    for (Object propertyKeyObj : propertyObject.keySet()) {
                        String propertyKey = (String) propertyKeyObj;
                        Object value = propertyObject.get(propertyKey);
                        // Null and empty-string properties are not copied, so they never blank out
                        // existing target values.
                        if (value != null && !value.equals("") && !propertyKey.equals(key)) {
                            target.put(propertyKey, value);
                        }
                    }
                } else if (sourceValue instanceof JSONObject && targetValue instanceof JSONObject) {
                    mergeJSONObjects((JSONObject) sourceValue, (JSONObject) targetValue);
                } else if (targetValue != null && targetValue.toString().isEmpty()) {
                    target.put(key, sourceValue);
                }
            } 
            else {
                target.put(key, sourceValue);
            }
        }
    }

    /**
     * This function is to fetch the element data by passing the element type to be fetched. The elements can be text, gif or button. So the
     * elements present in the page can be fetched by passing the respective element type in {@code type} variable as a parameter.
     *
     * @param contentJson
     * @param type -> Can be one of the {@code DSConstants.ElementType} values
     * @return map of element id to the "element" object of each element of the specified type; empty if no elements are present.
     */
    public static Map<String, Object> getElementsByType(JSONObject contentJson, String type) {
        Map<String, Object> elementIdList = new HashMap<>();
        // Keys are taken from each entry's "elementId" field, not the map key, and values are the
        // inner "element" object. A null type or an entry without an elementId throws
        // NullPointerException.
        JSONObject elementJson = contentJson.get("page_content") != null ? (JSONObject) ((JSONObject) contentJson.get("page_content")).get("elements") : (JSONObject) contentJson.get("elements"); // no I18N
        if (elementJson == null) {
            return elementIdList;
        }
        for (Object elementKey : elementJson.keySet()) {
            JSONObject element = (JSONObject) elementJson.get(elementKey);
            if (type.equals(element.get("type"))) {
                elementIdList.put(element.get("elementId").toString(), element.get("element"));
            }
        }
        return elementIdList;
    }

    /**
     * To get the JSON of the element by passing the elementId you want to get
     *
     * @param contentJson
     * @param elementId
     * @return JSONObject of the provided element id
     */
    public static JSONObject getElementJSONById(JSONObject contentJson, String elementId) {
        // Every entry needs an "elementId", or this throws NullPointerException. The first match
        // is returned; when nothing matches, a new empty object is returned.
        JSONObject elementsJSON = contentJson.get("page_content") != null ? (JSONObject) ((JSONObject) contentJson.get("page_content")).get("elements") : (JSONObject) contentJson.get("elements"); // no I18N
        if (elementsJSON == null) {
            return new JSONObject();
        }
        for (Object key : elementsJSON.keySet()) {
            JSONObject element = (JSONObject) elementsJSON.get(key);
            String element_id = (String) element.get("elementId"); // no I18N
            if (element_id.equals(elementId)) {
                return element;
            }
        }
        return new JSONObject();
    }


    /**
     * Updates the contentJson by replacing the existing element with the provided updatedElement
     * that matches the given elementId.
     *
     * @param contentJson The JSON object containing all page content
     * @param elementId The ID of the element to be updated
     * @param updatedElement The new element JSONObject to replace the existing one
     * @return The updated contentJson, or an empty JSONObject if the parameters are invalid or the elements are null
     */
    public static JSONObject updateElementById(JSONObject contentJson, String elementId, JSONObject updatedElement) {
        // Validate input parameters
        if (contentJson == null || elementId == null || elementId.isEmpty() || updatedElement == null) {
            LOGGER.log(Level.WARNING, "updateElementById called with null or invalid parameters");
            return new JSONObject();
        }

        // Get elements object from contentJson
        JSONObject elementsJSON = contentJson.containsKey("elements") ? 
            (JSONObject) contentJson.get("elements") : 
            new JSONObject();
        
        // This is null only when "elements" is present with a null value. An absent key yields an
        // empty map, which is then written back at the end.
        if (elementsJSON == null) {
            LOGGER.log(Level.WARNING, "No elements found in content JSON for elementId: {0}", elementId);
            return new JSONObject();
        }

        boolean found = false;
        // Iterate through elements to find the one with matching elementId
        for (Object key : elementsJSON.keySet()) {
            JSONObject element = (JSONObject) elementsJSON.get(key);
            String element_id = (String) element.get("elementId"); // no I18N
            
            // Every entry with a matching id is replaced, not just the first. Replacing the value
            // of an existing key is not a structural change, so the keySet iteration is not
            // disturbed.
            if (element_id != null && element_id.equals(elementId)) {
                // Replace the element with corresponding key from elementsJSON
                elementsJSON.put(key, updatedElement);
                LOGGER.log(Level.INFO, "Successfully updated element with ID: {0}", elementId);
                found = true;
            }            
        }

        if (!found) {
            // Element not found
            LOGGER.log(Level.WARNING, "Element not found for elementId: {0}", elementId);
        }
        // The same contentJson is returned even when no element matched.
        contentJson.put("elements", elementsJSON);
        return contentJson;
    }


    /**
     * This function is to fetch the element data by passing the element type to be fetched. The elements can be text, gif or button. So the
     * elements present in the page can be fetched by passing the respective element type in {@code type} variable as a parameter.
     *
     * @param contentJson
     * @param type -> Can be one of the {@code DSConstants.ElementType} values
     * @return map of element key to the element JSONObject of each element of the specified type; empty if no elements are present.
     */
    public static Map<String, Object> getElementsJSONByType(JSONObject contentJson, String type) {
        Map<String, Object> elementIdList = new HashMap<>();
        JSONObject elementJson = contentJson.get("page_content") != null ? (JSONObject) ((JSONObject) contentJson.get("page_content")).get("elements") : (JSONObject) contentJson.get("elements"); // no I18N
        if (elementJson == null) {
            return elementIdList;
        }
        for (Object elementKey : elementJson.keySet()) {
            JSONObject element = (JSONObject) elementJson.get(elementKey);
            if (type.equals(element.get("type"))) {
                // Unlike getElementsByType, this one is keyed by map key and holds the whole
                // entry.
                elementIdList.put((String) elementKey, element);
            }
        }
        return elementIdList;
    }

    /** To get the data object of the given element JSON
     *
     * @param elementJSON -> Each element JSONObject
     * @return get the "data" JSONObject inside the element
     */
    public static JSONObject getElementDataObject(JSONObject elementJSON) {
        JSONObject elementObject = (JSONObject) elementJSON.get("element"); // no I18N
        if(elementObject == null) {
            return null;
        }
        return (JSONObject) elementObject.get("data");
    }

    /** To get the style object of the given element JSON
     *
     * @param elementJSON -> Each element JSONObject
     * @return get the "style" JSONObject inside the element
     */
    public static JSONObject getStyleDataObject(JSONObject elementJSON) {
        JSONObject elementObject = (JSONObject) elementJSON.get("element"); // no I18N
        if(elementObject == null) {
            return null;
        }
        return (JSONObject) elementObject.get("style");
    }

    /**
     * This function is used to find and replace the required string with the values provided.
     * <p>
     * <b>Note:</b> If a pattern occured more than once then all will be replaced.
     *
     * @param content    -> original String
     * @param regex
     * @param data
     * @return replaced string
     */
    public static String replacePlaceHolder(String content, String regex, String data) {
        // regex is a regular expression. data is inserted literally, so "$" and "\" are kept as
        // they are.
        content = content.replaceAll(regex, java.util.regex.Matcher.quoteReplacement(data));
        return content;
    }


    /**
     * This function uses to replace the element ids in the string that is input
     *
     * @param contentJSONMap -> Content JSONObject which has ids that need to be replaced
     * @return -> The new content JSONObject as string with replaced element ids
     */
    public static String replaceElementIds(Map<String, Object> contentJSONMap) {
        // A null map throws UnsupportedOperationException. The method returns null when there are
        // no elements or the elements map is empty.
        if (contentJSONMap == null) {
            throw new UnsupportedOperationException();
        }
        String outString = null;
        String contentJSONString = contentJSONMap.toString();
        // Ids come from "page_content.elements" when "page_content" is present, otherwise from
        // "elements".
        Map<String, Object> contentElements = (contentJSONMap.get("page_content") != null) ? (JSONObject) ((JSONObject) contentJSONMap.get("page_content")).get("elements") : (JSONObject) contentJSONMap.get("elements"); // no I18N
        if (contentElements != null) {
            Set<String> elementIds = contentElements.keySet();
            if (!elementIds.isEmpty()) {
                Set<String> generatedIds = new HashSet<>();
                do {
                    String genId = generateElementId();
                    generatedIds.add(genId);
                } while (generatedIds.size() != contentElements.size());
                Iterator<String> elemIdIterator = elementIds.iterator();
                Iterator<String> generatedIdIterator = generatedIds.iterator();
                // Pairs each old id with a fresh one in set iteration order, so which new id an
                // element gets is arbitrary. Every occurrence in the serialized text is replaced,
                // including the child id arrays, so parent and child links stay consistent.
                while (elemIdIterator.hasNext() && generatedIdIterator.hasNext()) {
                    String id = elemIdIterator.next();
                    String genId = generatedIdIterator.next();
                    contentJSONString = contentJSONString.replaceAll(id, genId);
                }
                outString = contentJSONString;
            }
        }
        return outString;
    }

    /**
     * Just to generate the element id for the elements being added in the page
     *
     * @return elementId in String
     */
    public static String generateElementId() {
        // 16 random bytes encode to 24 Base64 chars ending in "==". Dropping the padding leaves 22
        // chars, and "+" and "/" are mapped to "-" and "_". The id is "elm_" plus those 22 chars,
        // 26 chars in all.
        return "elm_" + generateSingleUUID().replaceAll("=", "").replaceAll("\\+", "-").replaceAll("/", "_");
    }

    /**
     * Finds the parent element of the specified child element within the provided page JSON structure.
     *
     * @param pageJson The JSON object representing the full page structure, expected to contain an "elements" map where
     *                 each key is a parent element's ID and the value is a {@link JSONObject} representing the parent element,
     *                 which includes an "elements" array listing the IDs of its child elements.
     * @param childElementId The unique ID of the child element whose parent is to be found.
     * @return The {@link JSONObject} representing the parent element, or {@code null} if the child is not found or pageJson is invalid.
     * @implNote This method performs a linear search through all parent elements to locate the one that includes the specified child ID.
     *           It does not validate structural integrity, so malformed input may yield unexpected results.
     */
    public static JSONObject findParentElement(JSONObject pageJson, String childElementId) {
        // Returns the first parent found. If several list the child, which one is returned follows
        // map iteration order. Only String ids can match.
        if (pageJson == null || childElementId == null) {
            return null;
        }

        Map<String, JSONObject> elements = (Map<String, JSONObject>) pageJson.get("elements");
        if (elements == null) {
            return null;
        }

        for (Map.Entry<?, ?> entry : elements.entrySet()) {
            @SuppressWarnings("unchecked")
            JSONObject element = (JSONObject) ((Map.Entry<String, JSONObject>) entry).getValue();
            JSONArray children = (JSONArray) element.get("elements");
            if (children == null) {
                continue;
            }

            for (Object childId : children) {
                if (childElementId.equals(childId)) {
                    return element;
                }
            }
        }
        return null;
    }

    /**
     * Retrieves all direct child elements of a given parent element from the specified page JSON structure.
     *
     * @param pageJson The JSON object representing the full page structure. It is expected to contain an "elements" map,
     *                 which maps element IDs to their corresponding {@link JSONObject} definitions.
     * @param parentElementId The unique ID of the parent element whose children are to be retrieved.
     * @return A {@link List} of {@link JSONObject} instances representing each direct child of the specified parent element.
     *         If the parent element is not found, has no children, or if the input is invalid, an empty list is returned.
     * @implNote This method assumes that the structure of {@code pageJson} conforms to a nested format where each parent element
     *           contains an "elements" array listing its child IDs. It performs defensive null-checks to avoid runtime errors.
     */
    public static List<JSONObject> getChildElements(JSONObject pageJson, String parentElementId) {
        List<JSONObject> childElements = new ArrayList<>();
        if (pageJson == null || parentElementId == null) {
            return childElements;
        }

        Map<String, JSONObject> elements = (Map<String, JSONObject>) pageJson.get("elements");
        if (elements == null) {
            return childElements;
        }

        JSONObject parentElement = elements.get(parentElementId);
        if (parentElement == null) {
            return childElements;
        }

        JSONArray children = (JSONArray) parentElement.get("elements");
        if (children == null) {
            return childElements;
        }

        // Null and unknown child ids are skipped, and the remaining children keep their listed
        // order.
        for (Object childIdObj : children) {
            if (childIdObj == null) {
                continue;
            }
            String childId = childIdObj.toString();
            JSONObject childElement = elements.get(childId);
            if (childElement != null) {
                childElements.add(childElement);
            }
        }
        return childElements;
    }

    /**
     * To generate a UUID and return that in Byte Base64 String
     *
     * @return UUID in String
     */
    public static String generateSingleUUID() {
        // The 128 UUID bits are split into two longs and written as 16 big-endian bytes.
        UUID uuid = UUID.randomUUID();
        long[] len = {uuid.getMostSignificantBits(), uuid.getLeastSignificantBits()};
        byte[] byt = longArrayToByteArray(len);
        return Base64.getEncoder().encodeToString(byt);
    }


    /**
     * converting long array to byte array
     *
     * @param lon
     * @return byte[]
     */
    public static byte[] longArrayToByteArray(long[] lon) {
        // 8 bytes per long. ByteBuffer defaults to big-endian, and the LongBuffer view writes
        // straight into bArray, so returning bArray returns the data.
        byte[] bArray = new byte[8 * lon.length];
        ByteBuffer bBuffer = ByteBuffer.wrap(bArray);
        LongBuffer lBuffer = bBuffer.asLongBuffer();
        lBuffer.put(lon);
        return bArray;
    }

    /**
     * To send the Success or Failure Response regarding the page editing operation
     *
     * @param isSuccess
     * @return constructed {@link JSONObject}
     */
    public static JSONObject constructResponse(boolean isSuccess) {
        // Success is status 200 and failure is status 404, each with a fixed message.
        if (isSuccess) {
            return constructSuccessResponse("Success");
        }
        return constructFailureResponse("Failure");
    }


    /**
     * To construct Success Response based on the success message
     *
     * @param message -> success message
     * @return JSONObject
     */
    private static JSONObject constructSuccessResponse(String message) {
        JSONObject response = new JSONObject();
        response.put("status", 200);
        response.put("message", message);
        return response;
    }

    /**
     * To construct Failure Response based on the failure message
     *
     * @param message -> failure message
     * @return JSONObject
     */
    private static JSONObject constructFailureResponse(String message) {
        JSONObject response = new JSONObject();
        response.put("status", 404);
        response.put("message", message);
        return response;
    }

    /**
     * Builds the base URL for static JS resources based on server configuration.
     * Used for client-side JavaScript rendering of Design Studio pages.
     * @return the JavaScript server prefix URL (e.g., "https://js.example.com/creator" or "/creator" in dev)
     */
    public static String getJsServerPrefix(){
        HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
        // Outside dev setup this needs a current request, since its scheme is used. The result is
        // the request scheme plus the configured JS server plus "/creator".
        String jsApacheServer = PropertiesUtil.StaticResource.getIsDevSetup()?request.getServerName():PropertiesUtil.StaticResource.getJsServer();
        return PropertiesUtil.StaticResource.getIsDevSetup()?"/creator":request.getScheme() + "://" + jsApacheServer + "/creator";
    }

    /**
     * Converts a display name into a URL-safe link name by replacing special characters with hyphens.
     * Consecutive special characters are collapsed into a single hyphen, and trailing hyphens are removed.
     * <p>
     * Example: "My Page &amp; More!" becomes "My-Page-More"
     *
     * @param displayName the display name to convert into a link name
     * @return the URL-safe link name, or null if input is null/empty or an error occurs
     */
    public static String constructLinkName(String displayName) {
        if(displayName == null || displayName.isEmpty()){
            return null;
        }
        try {
            // Any of these characters becomes a single hyphen. Characters not in the set, such as
            // letters of any script, digits and underscores, are kept.
            Set<Character> specialCharacters = Set.of(' ', '&', '!', '@', '#', '$', '^', '*', '+', '?', ',', '/', '\\','`', '~', '|', ':', '<', '>','=', '(', ')', '[', ']', '{', '}', ';', '\u2026', '%', '\n', '\t', '\u00a0', '.','\'', '"', '\u2018', '\u2019', '\u201C', '\u201D');
            StringBuilder linkName = new StringBuilder();
            // Starting with '-' drops leading separators and leading hyphens. For example, "--ab"
            // gives "ab" and "!Hi" gives "Hi".
            char  prevChar = '-';
            for (char chr: displayName.toCharArray()) {
                // A literal hyphen right after another hyphen, written or generated, is dropped.
                // Runs therefore collapse to one.
                if(chr == '-' && prevChar == '-'){
                    continue;
                }
                if(specialCharacters.contains(chr)){
                    if(prevChar != '-') { // no I18N
                        linkName.append('-');
                        prevChar = '-'; // no I18N
                    }
                }else {
                    linkName.append(chr);
                    prevChar = chr;
                }
            }
            if(linkName.length() > 0 && linkName.charAt(linkName.length()-1) == '-'){ // no I18N
                linkName.setLength(linkName.length() - 1);
            }
            // Input made only of special characters ends up empty, and null is returned.
            return linkName.length() > 0 ? linkName.toString() : null; // no I18N
        }catch (Exception ex){
            LOGGER.log(Level.WARNING, "Failed to construct link name for displayName: " + displayName, ex);
            return null;
        }
    }

    /**
     * Only null is rejected.
     */
    public static void validateRenderingMode(DSConstants.RenderingMode mode) {
        if (mode == null) {
            throw new DesignStudioException.Builder(DSErrorCode.INVALID_RENDERING_MODE)
                    .withMetadata("renderingMode", null)
                    .build();
        }
    }

    /**
     * Throws DS_GENERIC when called outside a request context.
     */
    public static HttpServletRequest getRequestOrThrow() {
        HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
        if (request == null) {
            throw new DesignStudioException.Builder(DSErrorCode.DS_GENERIC)
                    .withMessage("HttpServletRequest is null \u00e2\u0080\u0094 not in a request context")
                    .build();
        }
        return request;
    }

    /**
     * Only the first array item is used, and it needs both "type" and "base64". A non-object item,
     * or a missing field, gives null.
     */
    public static AppImage getNormalisedImage(JSONArray imageArray){
        if(imageArray == null || imageArray.isEmpty()) {
            LOGGER.log(Level.SEVERE,"getNormalisedImage called with null or empty array");
            return null;
        }

        try {
            JSONObject imageObj = (JSONObject) imageArray.get(0);
            if (imageObj == null || imageObj.get("type") == null || imageObj.get("base64") == null) { // no I18N
                LOGGER.log(Level.SEVERE, "getNormalisedImage: image object missing required fields");
                return null;
            }
            return new AppImage(
                    imageObj.get("type").toString(), // no I18N
                    null,
                    imageObj.get("base64").toString() // no I18N
            );
        } catch (ClassCastException | IndexOutOfBoundsException ex) {
            LOGGER.log(Level.SEVERE, "getNormalisedImage: failed to parse image array", ex);
            return null;
        }
    }

    /**
     * Names of non-environment apps are returned unchanged. Any failure, including a lookup that
     * throws, is logged and the input name is returned.
     */
    public static String getProductionAppLinkName(String appLinkName) {
        String productionAppLinkName = appLinkName;
        if (EnvironmentUtil.isEnvironmentApp(appLinkName)) {
            ZCApplication zcApplication = null;
            try {
                zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                productionAppLinkName = EnvironmentUtil.getProductionAppLinkName(zcApplication.getApplicationId());
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception in getting production app link name for environment enabled app :::: ", ex);
            }
        }
        return productionAppLinkName;
    }

    public static void validateNotNull(Object param){
        //StackTraceElement[0] = Thread.getStackTrace, StackTraceElement[1] = validateNotNull, StackTraceElement[2] = caller method
        if(param == null){
            // This depends on stack depth. Calling it through another helper would report that
            // helper's name instead of the real caller.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[2];
            String methodName = caller.getMethodName();
            LOGGER.log(Level.SEVERE,"InstanceBuilder.{0}() - required parameter is null", methodName);
            throw new DesignStudioException.Builder(DSErrorCode.SOMETHING_WENT_WRONG)
                    .withMessage("Required parameter is null in InstanceBuilder." + methodName + "()")
                    .build();
        }
    }
}
