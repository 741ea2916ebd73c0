/*
 * Static helpers for a design-studio editor's page content JSON: reading JSON and text files kept
 * under DSConstants.DS_HOME, parsing request bodies, ordering elements for mobile layout, merging
 * global properties into elements, finding elements by type or id, regenerating element ids and
 * building status responses. Content JSON holds an "elements" map, either at top level or under
 * "page_content", whose entries the code reads for "type", "elementId" and an inner "element"
 * object with "axis", "data" and "style". The file readers log failures and return an empty
 * JSONObject or empty string instead of throwing. getDefaultContentJson chains a file read, id
 * replacement on the serialized text and a reparse.
 */
package com.zoho.creator.designstudio.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.constants.DSConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.LongBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class DSEditorUtil {
    
    
    private static final Logger LOGGER = Logger.getLogger(DSEditorUtil.class.getName());
    private static final JSONParser JSON_PARSER = new JSONParser();
    
    /**
     * Reads the default content file, swaps every element id for a fresh one by text substitution,
     * then parses the text back. If the file yields no elements map, or an empty one,
     * replaceElementIds returns null, the parse logs a warning, and null is returned.
     */
    public static JSONObject getDefaultContentJson() {
        JSONObject contentJson = getJsonFileContent(DSConstants.DEFAULT_CONTENT_JSON);
        return parseJSONObjectFromString(replaceElementIds(contentJson));
    }
    
    /**
     * This method is used to return an instance of {@link JSONObject} type object by parsing the String content
     * received as argument
     * @param data to parse
     * @return {@link JSONObject} instance of the data provided
     */
    public static JSONObject parseJSONObjectFromString(String data) {
        if (data == null || data.isEmpty()) {
            LOGGER.log(Level.WARNING, "Data provided to parse is empty or null");
            return null;
        }
        try {
            // A json-simple parser keeps lexer state, so a new one is made per call. Input that
            // parses to an array or a bare value fails the cast with a ClassCastException, which
            // is not caught here.
            return (JSONObject) new JSONParser().parse(data);
        } catch (ParseException e) {
            LOGGER.log(Level.INFO, "ParseException while parsing for data : " + data, e);
        }
        return null;
    }
    
    /**
     * The canonical path must start with the canonical DS_HOME path, so "../" segments are
     * resolved before the check. A path outside it, or one that cannot be resolved, gives an empty
     * object.
     */
    public static JSONObject getJsonFileContent(String filePath) {
        File jsonFile = new File(filePath);
        try {
            if (!jsonFile.getCanonicalPath().startsWith(new File(DSConstants.DS_HOME).getCanonicalPath())) {
                return new JSONObject();
                }
        }
        catch (IOException ex) {
            LOGGER.log(Level.SEVERE, "Invalid file path : " + filePath, ex);
            return new JSONObject();
        }
            
        return getJsonFileContent(jsonFile);
    }
    
    /**
     * Repeats the DS_HOME prefix check, so callers passing a File directly get the same limit.
     * Read and parse errors are logged and give an empty object.
     */
    public static JSONObject getJsonFileContent(File file) {
        try {
            if (file.getCanonicalPath().startsWith(new File(DSConstants.DS_HOME).getCanonicalPath())) {
                try (FileReader fileReader = new FileReader(file)) {
                    return (JSONObject) new JSONParser().parse(fileReader);
                } catch (IOException e) {
                    LOGGER.log(Level.SEVERE, "Error on File Read : " + file, e);
                } catch (ParseException e) {
                    LOGGER.log(Level.SEVERE, "Error on Parsing File Read : " + file, e);
                }
            }
        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE, "Invalid file path : " + file.getPath(), ex);
        }
        return new JSONObject();
    }
    
    /**
     * Same DS_HOME check as the JSON readers. A path outside it or a read failure returns "",
     * which callers cannot tell apart from an empty file.
     */
    public static String getFileContent(File file) {
        try {
            if (!file.getCanonicalPath().startsWith(new File(DSConstants.DS_HOME).getCanonicalPath())) {
                return "";
            }
            try (BufferedReader fileReader = new BufferedReader(new FileReader(file));) {
                StringBuilder fileContent = new StringBuilder();
                String line = "";
                while ((line = fileReader.readLine()) != null) {
                    // readLine drops line terminators, so each line is followed by a newline.
                    fileContent.append(line).append('\n');
                }
                return fileContent.toString();
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE, "Error on File Read : " + file, e);
            }
        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE, "Invalid file path : " + file.getPath(), ex);
        }
        return "";
    }
    
    /**
     * Creates or truncates the file at filePath and writes content. IO failures are logged, not
     * thrown, so a caller cannot tell whether the write succeeded.
     */
    public static void writeToFile(String filePath, String content) {
        try (Writer writer = new BufferedWriter(new FileWriter(filePath)) ) {
            writer.write(content);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Error on File Read : " + filePath, e);
        }
    }
    
    public static Map<String, File> getFolderFiles(String folderPath, String extn) {
        Map<String, File> files = new HashMap<>();
        // Strips any DS_HOME occurrence and every "..", then prefixes DS_HOME. With DS_HOME
        // "/opt/ds", the input "/opt/ds/templates/../x" becomes "/templates/../x", then
        // "/templates//x", then "/opt/ds/templates//x".
        folderPath = DSConstants.DS_HOME + folderPath.replace(DSConstants.DS_HOME, "").replaceAll("\\.\\.", "");
        File folder = new File(folderPath);
        
        // Unlike the file readers, a missing folder or a non-directory throws instead of returning
        // an empty result.
        if (!folder.exists() || !folder.isDirectory()) {
            throw new IllegalArgumentException("Error: Invalid folder path - " + folderPath);
        }
            
        File[] filesList = folder.listFiles();
        // listFiles returns null on an I/O error, which yields an empty map here.
        if (Objects.nonNull(filesList)) {
            for (File file : filesList) {
                if (file.isFile()) {
                    // A null or empty extn keeps every regular file. Otherwise it is a plain
                    // name-suffix match, so "json" matches both "a.json" and "ajson".
                    // Subdirectories are skipped, and the map is keyed by bare file name.
                    if (extn == null || extn.isEmpty()) {
                        files.put(file.getName(), file);
                    }
                    else {
                        if (file.getName().endsWith(extn)) {
                            files.put(file.getName(), file);
                        }
                    }
                }
            }
        }
        return files;
    }
    
    /**
     * Reads the whole request body into memory and parses it. An empty body gives null through
     * parseJSONObjectFromString.
     */
    public static JSONObject convertStreamToJson(ServletInputStream content) {
        byte[] contentBytes = AppCreatorUtil.readStream(content);
        // The bytes are decoded as UTF-8.
        String contentString = new String(contentBytes, StandardCharsets.UTF_8);
        return parseJSONObjectFromString(contentString);
    }
    
    /**
     * Mutates and returns the input. Non-canvas elements are grouped into rows by their axis "top"
     * value. Rows are ordered by top, and a row with several elements is ordered by "left". The
     * resulting flat id list is stored under "elements" of the canvas element. Any exception is
     * logged and null is returned. This includes a missing key, a non-string top, no canvas, or
     * several canvas elements, whose ids are concatenated into one lookup key that matches
     * nothing.
     */
    public static JSONObject travelJSONForMobile(JSONObject jsonObj) {
        try {
            // TreeMap orders rows by the "top" value numerically when it parses as a number.
            Map<String,List> hmap= new TreeMap<>(DSEditorUtil::comparePosition);
            JSONObject pageContent = (JSONObject) jsonObj;
            JSONObject elements = (JSONObject) pageContent.get("elements");
            StringBuilder canvasElementId = new StringBuilder();
            elements.keySet().forEach((elementId) -> {
                List<String> tpElements = new ArrayList();

                JSONObject elementObj1 = (JSONObject) elements.get(elementId);
                JSONObject elementInnerObj1 = (JSONObject) elementObj1.get("element");
                String elementType = (String) elementObj1.get("type");

                if(!elementType.equals("canvas")){
                    JSONObject obj1 = (JSONObject) elementInnerObj1.get("axis");
                    Object topObj = obj1.get("top");

                    // Elements without a "top" value are left out of the final list entirely.
                    if(topObj != null){
                        String top = (String) topObj;
                        // The TreeMap finds keys through comparePosition, so "10" and "10.0"
                        // compare equal and share one row.
                        if(hmap.get(top) == null){
                            tpElements.add((String) elementId);
                            hmap.put(top, tpElements);
                        }else{
                            List temp = hmap.get(top);
                            temp.add(elementId);
                            hmap.put(top, temp);
                        }
                    }
                }else{
                    canvasElementId.append(elementId);
                }
            });

            List<String> li = new ArrayList();
            // Example: A (top "10", left "5"), B (top "10", left "2") and C (top "3") give the row
            // "3" holding [C] and the row "10" holding [A, B]. The output is C, B, A.
            for(Map.Entry<String,List> entry : hmap.entrySet()){
                List<String> val = entry.getValue();

                // A one-element row needs no left ordering and is appended directly.
                if(val.size() == 1){
                    StringBuilder sb = new StringBuilder();
                    for(String s : val){
                        sb.append(s);
                    }
                    li.add(sb.toString());
                }else{
                    StringBuilder sb = new StringBuilder();
                    Map<String,List<String>> leftMap= new TreeMap<>(DSEditorUtil::comparePosition);
                    List<String> noLeft = new ArrayList<>();
                    for(String s : val){
                        JSONObject elementObj = (JSONObject) elements.get(s);
                        JSONObject elementInnerObj = (JSONObject) elementObj.get("element");
                        JSONObject obj = (JSONObject) elementInnerObj.get("axis");
                        Object lefObj = obj.get("left");
                        if(lefObj != null){
                            String lef = (String)lefObj;
                            // Within a row, elements lacking "left" follow the others. Elements
                            // sharing a "left" value keep their list order.
                            leftMap.computeIfAbsent(lef, k -> new ArrayList<>()).add(s);
                        } else {
                            noLeft.add(s);
                        }
                    }
                    // The TreeMap yields the left groups in ascending comparePosition order.
                    leftMap.forEach((key,value)->{
                        li.addAll(value);
                    });
                    li.addAll(noLeft);
                }
            }


            // An empty builder, when no canvas was seen, gives a null lookup. The put below then
            // throws and the catch returns null.
            JSONObject canvasObj = (JSONObject) elements.get(canvasElementId.toString());
            canvasObj.put("elements", li);

            return jsonObj;
            
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while travelJSONForMobile for content json : ", ex);
        }
        return null;
    }
    
    /**
     * Compares numerically when both values parse as doubles, so "9" sorts before "10". If either
     * value fails to parse, both are compared as strings, where "10" sorts before "9".
     */
    private static int comparePosition(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
    
    public static JSONObject getGlobalProperty(){
        return DSEditorUtil.getJsonFileContent(DSConstants.GLOBAL_PROPERTY_JSON);
    }
    
    /**
     * Round-trips through JSON text. json-simple parses whole numbers back as Long and decimals as
     * Double, so an Integer in the original comes back as a Long.
     */
    public static JSONObject deepClone(JSONObject original) {
        String jsonString = original.toJSONString();
        return parseJSONObjectFromString(jsonString);
    }
    
    /**
     * Each top-level key of globalProperty names a property group. For every element's inner
     * "element" object, an existing group is merged with the global one through mergeJSONObjects.
     * A missing group is set to the global object itself, so those elements share one instance. In
     * canvas mode a deep clone is changed instead of the caller's object. On an exception the
     * partly merged JSON is still returned.
     */
    public static JSONObject mergeGlobalProperty(JSONObject targetJson, JSONObject globalProperty, String renderingMode){

        try {
            if (Objects.equals(renderingMode, DSConstants.RenderingMode.CANVAS_MODE.getMode())) {
                targetJson = deepClone(targetJson);
            }
            JSONObject elements = (JSONObject) targetJson.get("elements");
            if(elements != null){
                for (Object globalKey : globalProperty.keySet()) {
                    JSONObject globalPropObject = (JSONObject) globalProperty.get(globalKey);
                    for (Object key : elements.keySet()) {
                        JSONObject elementContainer = (JSONObject) elements.get(key);
                        if (elementContainer.containsKey("element")) {
                            JSONObject elementObject = (JSONObject) elementContainer.get("element");
                        if (elementObject.containsKey(globalKey)) {
                            JSONObject elementPropObject = (JSONObject) elementObject.get(globalKey);
                            mergeJSONObjects(globalPropObject, elementPropObject);
                        }else{
                            elementObject.put(globalKey, globalPropObject);
                        }
                    }
                }
            }
            }
        }catch (Exception ex) {
           LOGGER.log(Level.SEVERE, "Exception while merging the global property to content JSON", ex);
        }
        return targetJson;
    }

    
    /**
     * Recursively merges JSON objects 
     * @param source JSONObject to merge from
     * @param target JSONObject to merge to
     */
    
    public static void mergeJSONObjects(JSONObject source, JSONObject target) {
        // Merges into target in place. Existing target values win, except empty-string values and
        // the string-selector case below. Keys absent from target receive the source value by
        // reference.
        for (Object key : source.keySet()) {
            Object sourceValue = source.get(key);
            if (target.containsKey(key)) {
                Object targetValue = target.get(key);
                
                
                // A string target selects a variant inside the source object. The variant's
                // non-empty properties are copied onto target itself, overwriting values already
                // there. Example: source {"preset":{"p1":{"color":"red","size":""}}} and target
                // {"preset":"p1"} give target {"preset":"p1","color":"red"}.
                if (targetValue instanceof String && sourceValue instanceof JSONObject) {  
                    String elementKey = (String)target.get(key);  
                    // An unknown selector, or a variant that is not an object, yields an empty
                    // object, so nothing is copied.
                    JSONObject propertyObject = source.get(key) != null && ((JSONObject) source.get(key)).get(elementKey) instanceof JSONObject ? (JSONObject) ((JSONObject) source.get(key)).get(elementKey) : new JSONObject();     
                    for(Object propertyKeyObj : propertyObject.keySet()){      
                        String propertyKey = (String)propertyKeyObj;
                        Object value = propertyObject.get(propertyKey);
                        if(value != null && !value.equals("") && !propertyKey.equals(key)){
                            target.put(propertyKey, value); 
                        }
                    }
                } else if (sourceValue instanceof JSONObject && targetValue instanceof JSONObject) {
                    mergeJSONObjects((JSONObject) sourceValue, (JSONObject) targetValue);
                } else if (targetValue != null && targetValue.toString().isEmpty()) {
                    target.put(key, sourceValue);
                }
            } else {
                target.put(key, sourceValue);
            }
        }
    } 
    
    
    /**
     * Returns elementId to inner "element" object for entries whose "type" equals type. The id is
     * taken from each entry's "elementId" field, not from its map key. An entry without "type"
     * throws NullPointerException.
     */
    public static Map<String, Object> getElementsByType(JSONObject contentJson, String type) {
        Map<String, Object> elementIdList = new HashMap<>();
        
        JSONObject elementJson = 
        (JSONObject) contentJson.get("page_content") != null ? (JSONObject) ((JSONObject) contentJson.get("page_content")).get("elements") : (JSONObject) contentJson.get("elements");
        
        for (Object elementKey : elementJson.keySet()) {
            JSONObject element = (JSONObject) elementJson.get(elementKey);
            
            if (element.get("type").equals(type)) {
                elementIdList.put(element.get("elementId").toString(), element.get("element"));
            }
        }
        
        return elementIdList;
    }
    
    /**
     * Scans linearly and returns the first entry whose "elementId" matches, in map iteration
     * order, or a new empty object if none match. An entry without "elementId" throws
     * NullPointerException.
     */
    public static JSONObject getElementJSONById(JSONObject contentJson, String elementId) {
        
       JSONObject elementsJSON = contentJson.get("page_content") != null
						    ? (JSONObject) ((JSONObject) contentJson.get("page_content")).get("elements")
						    : (JSONObject) contentJson.get("elements");

	for (Object key : elementsJSON.keySet()) {
	    JSONObject element = (JSONObject) elementsJSON.get(key);
		String element_id = (String) element.get("elementId");
	    if (element_id.equals(elementId)) {
		return element;
	    }
	}
	return new JSONObject();
    }
    
        /**
         * Same lookup as getElementsByType, but maps each id to the whole element entry rather
         * than its inner "element" object.
         */
        public static Map<String, Object> getElementsJSONByType(JSONObject contentJson, String type) {
        Map<String, Object> elementIdList = new HashMap<>();
        
        JSONObject elementJson = 
        (JSONObject) contentJson.get("page_content") != null ? (JSONObject) ((JSONObject) contentJson.get("page_content")).get("elements") : (JSONObject) contentJson.get("elements");
        
        for (Object elementKey : elementJson.keySet()) {
            JSONObject element = (JSONObject) elementJson.get(elementKey);
            
            if (element.get("type").equals(type)) {
                elementIdList.put(element.get("elementId").toString(), element);
            }
        }
        
        return elementIdList;
    }
    
    /**
     * Returns null when there is no "data". An entry without "element" throws
     * NullPointerException.
     */
    public static JSONObject getElementDataObject(JSONObject elementJSON) {
        JSONObject elementObject = (JSONObject) elementJSON.get("element");
        return (JSONObject) elementObject.get("data");   
    }
    
    /**
     * Returns null when there is no "style". An entry without "element" throws
     * NullPointerException.
     */
    public static JSONObject getStyleDataObject(JSONObject elementJSON) {
        JSONObject elementObject = (JSONObject) elementJSON.get("element");
        return (JSONObject) elementObject.get("style");   
    }
    
    public static String replacePlaceHolder(String content, String regex, String data) {
         // regex is used as a pattern, while data is quoted, so any "$" or "\" in data is inserted
         // literally.
         content = content.replaceAll(regex, Matcher.quoteReplacement(data));
        
        return content;
    }
    
    /**
     * Works on text. The map is serialized, one distinct fresh id is generated per element, and
     * each old id is replaced everywhere in the text. References to an id from other elements
     * therefore follow it. Returns null when there is no elements map or it is empty.
     */
    public static String replaceElementIds(Map<String, Object> contentJSONMap) {
         
        if (contentJSONMap == null) {
            throw new UnsupportedOperationException();
        }
        
        String outString = null;
        // For a JSONObject, toString returns its JSON text, which the caller reparses.
        String contentJSONString = contentJSONMap.toString();
        Map<String, Object> contentElements = 
        (JSONObject) contentJSONMap.get("page_content") != null ? (JSONObject) ((JSONObject) contentJSONMap.get("page_content")).get("elements") : (JSONObject) contentJSONMap.get("elements");
        
        if(contentElements != null){
           
            Set<String> elementIds = contentElements.keySet();
            
            if (!elementIds.isEmpty()) {
                Set<String> generatedIds = new HashSet<>();

                // The Set drops any repeated id, so generation continues until there are exactly
                // as many distinct ids as elements.
                do {
                    String genId = generateElementId();
                    generatedIds.add(genId);
                }
                while(generatedIds.size() != contentElements.size());

                Iterator<String> elemIdIterator = elementIds.iterator();
                Iterator<String> generatedIdIterator = generatedIds.iterator();

                // Old ids are paired with new ones in the two sets' iteration order, so which new
                // id an element gets is arbitrary.
                while (elemIdIterator.hasNext() && generatedIdIterator.hasNext()) {
                    String id = elemIdIterator.next();
                    String genId = generatedIdIterator.next();
                    // replaceAll treats the old id as a regex and replaces every occurrence in the
                    // whole document text.
                    contentJSONString = contentJSONString.replaceAll(id, genId);
                }
                outString = contentJSONString;
            }
        }
        return outString;
    }
    
    /**
     * The 16 UUID bytes encode to 24 Base64 characters ending in "=="; padding removal leaves 22.
     * The id is therefore "elm_" plus 22 characters, 26 in all.
     */
    public static String generateElementId(){
        
    StringBuilder elementID = new StringBuilder("elm_");
	// URL-safe form of the Base64 UUID, without padding
	elementID.append(generateSingleUUID().replaceAll("=", "").replaceAll("\\+", "-").replaceAll("\\/", "_"));
    return elementID.toString();
    }
    
    /**
     * Both halves of a random UUID, 128 bits, are packed into 16 bytes and encoded with the
     * standard Base64 alphabet.
     */
    public static String generateSingleUUID() {
	UUID uuid = UUID.randomUUID();
	long[] len = { uuid.getMostSignificantBits(), uuid.getLeastSignificantBits() };
	byte[] byt = longArrayToByteArray(len);
	return Base64.getEncoder().encodeToString(byt);
    }
    /**
     * Packs the given longs into a big-endian byte array.
     * @param lon values to pack
     * @return byte array holding 8 bytes per value
     */
    public static byte[] longArrayToByteArray(long[] lon){
        // ByteBuffer is big-endian by default, and the LongBuffer view writes through into bArray.
        // For {1L} the array is seven zero bytes followed by 0x01.
        byte[] bArray = new byte[lon.length * 8];
        ByteBuffer bBuffer = ByteBuffer.wrap(bArray);
        LongBuffer lBuffer = bBuffer.asLongBuffer();
        lBuffer.put(lon);
        return bArray;
      }
    
    /**
     * true gives status 200 with "Success"; false gives status 404 with "Failure".
     */
    public static JSONObject constructResponse(boolean isSuccess) {
        if (isSuccess) {
            return constructSuccessResponse("Success");
        }
        return constructFailureResponse("Failure");
    }
    
    private static JSONObject constructSuccessResponse(String message) {
        JSONObject response = new JSONObject();
        response.put("status", 200);
        response.put("message", message);
        return response;
    }
    
    private static JSONObject constructFailureResponse(String message) {
        JSONObject response = new JSONObject();
        response.put("status", 404);
        response.put("message", message);
        return response;
    }

    public static String getJsServerPrefix() {
	HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
	String jsApacheServer = PropertiesUtil.StaticResource.getIsDevSetup()
		? request.getServerName()
		: PropertiesUtil.StaticResource.getJsServer();

	return PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator"
		: request.getScheme() + "://" + jsApacheServer + "/creator";
    }
}
