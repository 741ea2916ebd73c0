package com.zoho.creator.designstudio.aiservice.util;

import com.zoho.creator.designstudio.constants.StyleConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * DSAIJsonConvertor
 * -----------------
 *
 * PURPOSE:
 *   Applies sparse AI-generated property patches to a DS page JSON.
 *   Condensed values (unit+value as flat strings) are expanded into the nested
 *   {@code {"unit":"px","value":"4"}} objects that the DS schema expects,
 *   read-only paths are skipped, and the known style shorthands are expanded.
 *
 * BEHAVIOR REFERENCE:
 *   - "text"             → converted to {@code {"content":"<p>value</p>"}} format.
 *   - "layout.width"     → expanded to {@code {"unit":"px","value":"124"}}.
 *   - "layout.height"    → expanded to {@code {"unit":"px","value":"124"}}.
 *   - Known style/layout paths → expanded per path.
 *   - Any other path     → written as-is via dot-notation split.
 *   - READ-ONLY paths    → skipped with a fine-level log.
 */
public class DSAIJsonConvertor {

    /**
     * updatedContentJson is the same object the caller passed in, not a copy.
     */
    public static class ConvertResult {
        public final JSONObject     updatedContentJson;
        public final List<String>   modifiedElementIds;

        ConvertResult(JSONObject updatedContentJson, List<String> modifiedElementIds) {
            this.updatedContentJson  = updatedContentJson;
            this.modifiedElementIds  = modifiedElementIds;
        }
    }

    // ================================================================
    // CONSTANTS
    // ================================================================

    private static final Logger LOGGER = Logger.getLogger(DSAIJsonConvertor.class.getName());

    /**
     * Only an optional minus, digits and an optional fraction are accepted. "1.5px" yields "1.5",
     * but ".5px" and "4 px" do not match.
     */
    private static final Pattern PX_PATTERN  = Pattern.compile("^(-?\\d+(?:\\.\\d+)?)px$");
    private static final Pattern PCT_PATTERN = Pattern.compile("^(-?\\d+(?:\\.\\d+)?)%$");

    // Corner radius label → preset value
    private static final Map<String, String> LABEL_TO_PRESET = new HashMap<>();
    static {
        LABEL_TO_PRESET.put("small",        "preset2");
        LABEL_TO_PRESET.put("small-medium", "preset3");
        LABEL_TO_PRESET.put("medium",       "preset4");
        LABEL_TO_PRESET.put("large",        "preset5");
        LABEL_TO_PRESET.put("full",         "preset6");
        // "none" maps to the first preset.
        LABEL_TO_PRESET.put("none",         "preset1");
    }

    // Lowercased WebFont label → raw font family value
    private static final Map<String, String> FONT_LABEL_TO_VALUE = new HashMap<>();
    static {
        // The labels are lowercased here. If two WebFont labels differ only by case, the later
        // enum constant wins.
        for (StyleConstants.WebFont font : StyleConstants.WebFont.values()) {
            FONT_LABEL_TO_VALUE.put(font.getLabel().toLowerCase(), font.getValue());
        }
    }

    /**
     * Paths that are never patched.
     * These are structural/identity fields. Any patch entry targeting them
     * is logged at fine level and skipped.
     */
    private static final java.util.Set<String> READONLY_PATHS =
            new HashSet<>(Arrays.asList(
                    "element_id",
                    "element_type",
                    "id",
                    "name",
                    "type",
                    "data.element_name",
                    "children"
            ));

    // ================================================================
    // PUBLIC API
    // ================================================================

    /**
     * Applies all AI-provided patches to the page JSON in place and returns it
     * together with the IDs of the modified elements.
     *
     * <p>Handles two AI output formats:
     * <ul>
     *   <li><b>results[] format</b> (delta-patch): each entry has
     *       {@code element_id} + {@code changes}. Only changed keys are present.</li>
     *   <li><b>element format</b>: AI returns
     *       {@code {"element": {…nested tree…}, "elementId": "…"}}.
     *       The full nested tree is walked and every node is patched into
     *       the {@code elements} map.</li>
     * </ul>
     *
     * <p>On parse or other errors the page JSON is returned with whatever
     * modifications were made so far.
     *
     * @param pageContentJson  the page JSON, either wrapped in {@code page_content} or not
     * @param aiOutputJson     the raw JSON string returned by the AI
     * @return ConvertResult containing the updated JSON and list of modified element IDs
     */
    public static ConvertResult convert(JSONObject pageContentJson, String aiOutputJson) {

        List<String> modifiedIds = new ArrayList<>();

        try

        {
            JSONParser parser = new JSONParser();
            // A top-level JSON array, or a value of the wrong type anywhere below, throws
            // ClassCastException. The catch blocks below handle it and return the page JSON with
            // the edits made so far.
            JSONObject aiOutput = (JSONObject) parser.parse(aiOutputJson);

            // ── FORMAT B: element format (full structure) ───────
            // AI returns: {"element": {…nested tree…}, "elementId": "…"}
            // The full nested tree is walked and every node is written into the elements map.
            if (aiOutput.containsKey("element") && !aiOutput.containsKey("results")) {

                // Edits go into the nested page_content object, but the outer object is the one
                // returned.
                JSONObject pageContent = pageContentJson.containsKey("page_content")
                        ? (JSONObject) pageContentJson.get("page_content")
                        : pageContentJson;

                JSONObject elements = (JSONObject) pageContent.get("elements");

                if (elements == null) {
                    LOGGER.warning("DSPageAIPatcher.convert: full-element format \u00e2\u0080\u0094 'elements' map not found");
                } else {
                    JSONObject serializedElement = (JSONObject) aiOutput.get("element");
                    String rootElementId = getString(aiOutput, "elementId");
                    applyFullElementFormat(
                            elements, serializedElement, rootElementId, modifiedIds);
                }

                return new ConvertResult(
                        pageContentJson, modifiedIds);
            }

            // ── FORMAT A: results[] format (delta-patch) ──────
            JSONArray results = (JSONArray) aiOutput.get("results");

            // An empty results array is treated the same as a missing one, and the page comes back
            // untouched.
            if (results == null || results.isEmpty()) {
                LOGGER.warning("DSPageAIPatcher.patch: no 'results' array in AI output");
                return new ConvertResult(
                        pageContentJson, modifiedIds);
            }

            JSONObject pageContent = pageContentJson.containsKey("page_content")
                    ? (JSONObject) pageContentJson.get("page_content") : pageContentJson;

            JSONObject elements = (JSONObject) pageContent.get("elements");

            if (elements == null) {
                LOGGER.warning("DSPageAIPatcher.patch: 'elements' map not found in pageContentJson");
                return new ConvertResult(
                        pageContentJson, modifiedIds );
            }

            // "skipped" counts only missing nodes or a missing "element" sub-object. Entries
            // without an id or changes are dropped uncounted.
            int patched = 0;
            int skipped = 0;

            for (Object resultObj : results) {
                if (!(resultObj instanceof JSONObject)) continue;

                JSONObject result = (JSONObject) resultObj;
                String elementId  = getString(result, "element_id");

                if (isEmpty(elementId)) continue;

                JSONObject changes = (JSONObject) result.get("changes");
                if (changes == null || changes.isEmpty()) continue;

                JSONObject rawNode = (JSONObject) elements.get(elementId);
                if (rawNode == null) {
                    LOGGER.warning("DSPageAIPatcher: element not found in elements map: " + elementId);
                    skipped++;
                    continue;
                }

                JSONObject elementData = (JSONObject) rawNode.get("element");
                if (elementData == null) {
                    LOGGER.warning("DSPageAIPatcher: 'element' sub-object missing for: " + elementId);
                    skipped++;
                    continue;
                }

                // The element is counted as patched even if every one of its keys failed inside
                // applyChanges.
                applyChanges(elementData, changes, elementId);
                // The same element_id appearing in two results is applied twice and listed twice.
                modifiedIds.add(elementId);
                patched++;
            }

            LOGGER.info(String.format(
                    "DSPageAIPatcher.patch: patched=%d skipped=%d", patched, skipped));

            return new ConvertResult(
                    pageContentJson, modifiedIds);
        }

        catch (ParseException e)
        {
            LOGGER.log(Level.SEVERE, "DSPageAIPatcher.patch: failed to parse AI output JSON", e);
        }

        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "DSPageAIPatcher.patch: unexpected error", e);
        }

        // This is reached only after an exception. modifiedIds may still list elements that were
        // already changed.
        return new ConvertResult(
                pageContentJson, modifiedIds);
    }

    // ================================================================
    // FULL ELEMENT FORMAT HANDLER (Format B)
    // ================================================================

    /**
     * Handles the full-element format.
     *
     * <p>The AI returns a single root node as {@code {"element": {…}, "elementId": "…"}}.
     * The node may itself carry a recursive {@code children[]} array. This method:
     * <ol>
     *   <li>Resolves the node's ID from its {@code id} field, falling back to {@code elementId}.</li>
     *   <li>Applies the node's keys onto the existing {@code elements.<id>.element} object.</li>
     *   <li>Recurses into {@code children[]}, using each child's {@code id}.</li>
     * </ol>
     *
     * @param elements          the {@code elements} map from pageContent
     * @param serializedElement the incoming node
     * @param elementId         fallback element ID
     * @param modifiedIds       accumulator — each written element's ID is appended here
     */
    private static void applyFullElementFormat(
            JSONObject elements,
            JSONObject serializedElement,
            String elementId,
            List<String> modifiedIds) {

        // A node is skipped when neither its own id nor elementId is set. A
        // child with no id arrives here with an empty elementId, so that child and its whole
        // subtree are skipped.
        if (serializedElement == null) return;

        // 1. Derive the canonical ID — prefer node's own "id" field, fall back to elementId
        String resolvedId = getString(serializedElement, "id");
        if (isEmpty(resolvedId)) resolvedId = elementId;
        if (isEmpty(resolvedId)) return;

        // 2. Locate the existing element in the elements map
        JSONObject rawNode = (JSONObject) elements.get(resolvedId);
        if (rawNode == null) {
            LOGGER.warning(
                    "DSPageAIPatcher: full-element format \u00e2\u0080\u0094 element not found: " + resolvedId);
        } else {
            JSONObject elementData = (JSONObject) rawNode.get("element");
            if (elementData != null) {
                // 3. Apply the serialized node's keys onto the existing element,
                //    treating them like the "changes" map of format A.
                applyChanges(elementData, serializedElement, resolvedId);
                // Repeated ids in the tree lead to repeated entries in modifiedIds.
                modifiedIds.add(resolvedId);
                LOGGER.info("DSPageAIPatcher: applied full-element format for: " + resolvedId);
            } else {
                LOGGER.warning(
                        "DSPageAIPatcher: full-element format \u00e2\u0080\u0094 'element' sub-object missing for: "
                                + resolvedId);
            }
        }

        // 4. Recurse into every child node
        Object childrenRaw = serializedElement.get("children");
        if (childrenRaw instanceof JSONArray) {
            for (Object childObj : (JSONArray) childrenRaw) {
                if (childObj instanceof JSONObject) {
                    JSONObject childSerialized = (JSONObject) childObj;
                    String childId = getString(childSerialized, "id");
                    applyFullElementFormat(elements, childSerialized, childId, modifiedIds);
                }
            }
        }
    }

    // ================================================================
    // CHANGE APPLICATION  (single element)
    // ================================================================

    /**
     * Iterates over each key in the {@code changes} map and applies it
     * to {@code elementData}. Read-only paths in {@link #READONLY_PATHS}
     * are skipped before any mutation attempt.
     *
     * @param elementData raw {@code element} sub-object of the target node
     * @param changes     map of path → condensed value
     * @param elementId   element ID (used in log messages)
     */
    private static void applyChanges(JSONObject elementData, JSONObject changes, String elementId) {
        for (Object keyObj : changes.keySet()) {
            String path = keyObj.toString();
            Object condensedValue = changes.get(keyObj);

            // Read-only guard — covers exact matches only
            // (e.g. "element_id", "element_type", "data.element_name")
            if (READONLY_PATHS.contains(path)) {
                LOGGER.fine("DSPageAIPatcher: skipping read-only path [" + path + "] on " + elementId);
                continue;
            }

            // A failure on one key is logged and skipped, so the remaining keys of the same
            // element are still applied.
            try {
                applyChange(elementData, path, condensedValue);
            } catch (Exception e) {
                LOGGER.warning(
                        "DSPageAIPatcher: failed to apply [" + path + "] on " + elementId
                                + ": " + e.getMessage());
            }
        }
    }

    /**
     * Applies a single condensed path+value to the raw element data object.
     *
     * <p>Special cases:
     * <ul>
     *   <li>{@code text} — stored under {@code content} wrapped in {@code <p>…</p>}</li>
     *   <li>{@code layout.width / layout.height} — delegates to
     *       {@link #expandUnit} to reconstruct {@code {"unit":…,"value":…}}</li>
     *   <li>Known style/layout paths — expanded per path</li>
     *   <li>All remaining paths — written to {@code elementData} via
     *       dot-notation split, value used as-is</li>
     * </ul>
     */
    private static void applyChange(JSONObject elementData, String path, Object condensedValue) {

        // 1. Text → content with <p> wrapping
        if ("text".equals(path)) {
            // The text is inserted as-is, with no escaping. A null value throws here, and
            // applyChanges logs it and moves on to the next key.
            elementData.put("content", "<p>" + condensedValue.toString() + "</p>");
            return;
        }

        // 2. style (object) → recurse into individual style keys
        //    e.g. {"font":{"color":"x","size":"14"},"text_align":"LEFT"}
        if ("style".equals(path) && condensedValue instanceof JSONObject) {
            JSONObject styleObj = (JSONObject) condensedValue;
            for (Object subKey : styleObj.keySet()) {
                String subPath = "style." + subKey.toString();
                try {
                    applyChange(elementData, subPath, styleObj.get(subKey));
                } catch (Exception e) {
                    LOGGER.warning("DSPageAIPatcher: failed to apply style sub-key [" + subPath + "]: " + e.getMessage());
                }
            }
            return;
        }

        // 3. layout (object) → recurse into individual layout keys
        //    e.g. {"width":"300","height":"fill-content"}
        if ("layout".equals(path) && condensedValue instanceof JSONObject) {
            JSONObject layoutObj = (JSONObject) condensedValue;
            for (Object subKey : layoutObj.keySet()) {
                String subPath = "layout." + subKey.toString();
                try {
                    applyChange(elementData, subPath, layoutObj.get(subKey));
                } catch (Exception e) {
                    LOGGER.warning("DSPageAIPatcher: failed to apply layout sub-key [" + subPath + "]: " + e.getMessage());
                }
            }
            return;
        }

        // 4. style.font (object) → recurse into font keys
        //    e.g. {"color":"red","size":"14"}
        if ("style.font".equals(path) && condensedValue instanceof JSONObject) {
            JSONObject fontObj = (JSONObject) condensedValue;
            for (Object subKey : fontObj.keySet()) {
                String subPath = "style.font." + subKey.toString();
                try {
                    applyChange(elementData, subPath, fontObj.get(subKey));
                } catch (Exception e) {
                    LOGGER.warning("DSPageAIPatcher: failed to apply font sub-key [" + subPath + "]: " + e.getMessage());
                }
            }
            return;
        }

        // 5. style.flex (object) → direct put
        if ("style.flex".equals(path) && condensedValue instanceof JSONObject) {
            JSONObject flexObj = (JSONObject) condensedValue;
            JSONObject rawFlex = ensureObject(ensureObject(elementData, "style"), "flex");
            for (Object subKey : flexObj.keySet()) {
                String fKey = subKey.toString();
                // A null flex value is stored as "" rather than being left out.
                String fVal = flexObj.get(subKey) != null ? flexObj.get(subKey).toString() : "";
                // flex.gap: strip unit suffix
                if ("gap".equals(fKey)) {
                    rawFlex.put(fKey, stripUnit(fVal));
                } else {
                    rawFlex.put(fKey, fVal);
                }
            }
            return;
        }

        // 6. style.align (object or string) → direct put
        if ("style.align".equals(path)) {
            JSONObject rawAlign = ensureObject(ensureObject(elementData, "style"), "align");
            if (condensedValue instanceof JSONObject) {
                JSONObject src = (JSONObject) condensedValue;
                String horizontal = getString(src, "horizontal");
                String vertical = getString(src, "vertical");
                if (!isEmpty(horizontal)) rawAlign.put("horizontal", horizontal);
                if (!isEmpty(vertical)) rawAlign.put("vertical", vertical);
            } else {
                // A plain string sets only the horizontal alignment, and vertical keeps its
                // current value.
                rawAlign.put("horizontal", condensedValue.toString());
            }
            return;
        }

        // 7. style.background (string) → create object with color
        if ("style.background".equals(path)) {
            // Only the color key is written. Other background keys are preserved if background is
            // already an object.
            ensureObject(ensureObject(elementData, "style"), "background")
                    .put("color", condensedValue.toString());
            return;
        }

        // 8. style.border (object) → expand keys. EDGE case: strip "px" from thickness.
        if ("style.border".equals(path)) {
            if (condensedValue instanceof JSONObject) {
                JSONObject src = (JSONObject) condensedValue;
                JSONObject rawBorder = ensureObject(ensureObject(elementData, "style"), "border");
                String color = getString(src, "color");
                String thickness = getString(src, "thickness");
                if (!isEmpty(color)) rawBorder.put("color", color);
                // replace removes every "px", so "2px" becomes "2". A "%" suffix is kept, unlike
                // stripUnit.
                if (!isEmpty(thickness)) rawBorder.put("thickness", thickness.replace("px", "").trim());
            }
            return;
        }

        // 9. style.shadow (object) → expand shadow object
        if ("style.shadow".equals(path)) {
            if (condensedValue instanceof JSONObject) {
                JSONObject src = (JSONObject) condensedValue;
                JSONObject rawShadow = ensureObject(ensureObject(elementData, "style"), "shadow");
                String presetVal = getString(src, "preset");
                // A preset takes precedence, and any color, blur or offsets sent alongside it are
                // ignored.
                if (!isEmpty(presetVal)) {
                    rawShadow.put("preset", presetVal);
                } else {
                    expandShadow(rawShadow, src);
                }
            }
            return;
        }

        // 10. style.corner_radius → radius label or value, expand to preset value
        if ("style.corner_radius".equals(path)) {
            String condensedStr = condensedValue.toString();
            // This lookup is case-sensitive, so "Small" misses the label map and goes to
            // fromRadius.
            String preset = LABEL_TO_PRESET.get(condensedStr);
            if (preset == null) {
                preset = StyleConstants.CornerRadius.fromRadius(condensedStr).getValue();
            }
            ensureObject(ensureObject(elementData, "style"), "corner_radius").put("preset", preset);
            return;
        }

        // 11. style.padding → supports string (even) and object (sides)
        if ("style.padding".equals(path)) {
            expandPadding(ensureObject(elementData, "style"), condensedValue);
            return;
        }

        // 12. style.opacity → strip unit suffix, stored as string
        if ("style.opacity".equals(path)) {
            String stripped = stripUnit(condensedValue.toString());
            ensureObject(elementData, "style").put("opacity", stripped);
            return;
        }

        // 13. layout.width / layout.height → expand to {unit, value}
        if ("layout.width".equals(path) || "layout.height".equals(path)) {
            String lastKey = path.equals("layout.width") ? "width" : "height";
            // The whole width or height object is replaced. A Long 124 becomes "124", which
            // expands to px.
            ensureObject(elementData, "layout").put(lastKey, expandUnit(condensedValue.toString()));
            return;
        }

        // 14. layout.constraints → expand individual side values
        if ("layout.constraints".equals(path) && condensedValue instanceof JSONObject) {
            JSONObject src = (JSONObject) condensedValue;
            JSONObject rawConstraints = ensureObject(ensureObject(elementData, "layout"), "constraints");
            String position = getString(src, "position");
            if (!isEmpty(position)) rawConstraints.put("position", position);
            for (String axis : new String[]{"top", "left", "right", "bottom"}) {
                Object axisVal = src.get(axis);
                if (axisVal != null) {
                    JSONObject rawAxis = ensureObject(rawConstraints, axis);
                    // Any axis present in the patch is enabled. Axes not mentioned keep their
                    // previous state.
                    rawAxis.put("is_enabled", Boolean.TRUE);
                    // Reconstruct {unit, value} from condensed string e.g. "20px"
                    JSONObject expanded = expandUnit(axisVal.toString());
                    rawAxis.put("unit", expanded.get("unit"));
                    rawAxis.put("value", expanded.get("value"));
                }
            }
            return;
        }

        // 15. style.font.family → WebFont label back to font value; unknown labels stored as-is
        if ("style.font.family".equals(path)) {
            String label = condensedValue.toString();
            // The lookup is lowercased to match the map keys, so "Roboto" and "roboto" resolve to
            // the same value.
            String rawFamily = FONT_LABEL_TO_VALUE.get(label.toLowerCase());
            if (rawFamily == null) {
                LOGGER.warning("DSPageAIPatcher: unknown WebFont label '" + label + "', storing as-is");
                rawFamily = label;
            }
            ensureObject(ensureObject(elementData, "style"), "font").put("family", rawFamily);
            return;
        }
        // 16. style.font.size → reconstruct {"value": "14"} from leaf e.g. "14"
        if ("style.font.size".equals(path)) {
            // The existing size object is replaced, not merged, so any other keys it held are
            // dropped.
            JSONObject sizeObj = new JSONObject();
            sizeObj.put("value", stripUnit(condensedValue.toString()));
            ensureObject(ensureObject(elementData, "style"), "font").put("size", sizeObj);
            return;
        }

        // 16b. data (object) → apply individual data keys, skipping read-only ones
        if ("data".equals(path) && condensedValue instanceof JSONObject) {
            JSONObject dataObj = (JSONObject) condensedValue;
            for (Object subKey : dataObj.keySet()) {
                String subPath = "data." + subKey.toString();
                if (READONLY_PATHS.contains(subPath)) continue;
                try {
                    applyChange(elementData, subPath, dataObj.get(subKey));
                } catch (Exception e) {
                    LOGGER.warning("DSPageAIPatcher: failed to apply data sub-key [" + subPath + "]: " + e.getMessage());
                }
            }
            return;
        }

        // 17. Default — dot-notation split, value used as-is
        String[] parts = path.split("\\.", -1);
        JSONObject cursor = elementData;
        for (int i = 0; i < parts.length - 1; i++) {
            // Any intermediate value that is not an object is replaced by an empty object, and its
            // old value is lost.
            cursor = ensureObject(cursor, parts[i]);
        }
        cursor.put(parts[parts.length - 1], condensedValue);
    }

    // ================================================================
    // VALUE EXPANSION HELPERS
    // ================================================================

    private static void expandShadow(JSONObject rawShadow, JSONObject condensed) {
        String color = getString(condensed, "color");
        String blur = getString(condensed, "blur");
        String yOffset = getString(condensed, "y_offset");
        String xOffset = getString(condensed, "x_offset");
        if (!isEmpty(color)) rawShadow.put("color", color);
        if (!isEmpty(blur)) rawShadow.put("blur", stripUnit(blur));
        if (!isEmpty(yOffset)) rawShadow.put("y_offset", stripUnit(yOffset));
        if (!isEmpty(xOffset)) rawShadow.put("x_offset", stripUnit(xOffset));
        // Explicit shadow values always switch the preset to "custom", overwriting any earlier
        // preset.
        rawShadow.put("preset", "custom");
    }

    private static void expandPadding(JSONObject style, Object condensedValue) {
        JSONObject rawPadding = ensureObject(style, "padding");
        // A string means one even value, e.g. "8px" becomes is_even=true, value "8". A number
        // such as 8 is treated the same way.
        if (condensedValue instanceof String || condensedValue instanceof Number) {
            String numericVal = stripUnit(condensedValue.toString());
            rawPadding.put("is_even", Boolean.TRUE);
            rawPadding.put("value", numericVal);
        } else if (condensedValue instanceof JSONObject) {
            rawPadding.put("is_even", Boolean.FALSE);
            JSONObject sides = (JSONObject) condensedValue;
            // Only the sides present are written. Sides not mentioned keep their previous values,
            // while is_even is forced to false.
            for (String side : new String[]{"top", "right", "bottom", "left"}) {
                String val = getString(sides, side);
                if (!isEmpty(val)) {
                    ensureObject(rawPadding, side).put("value", stripUnit(val));
                }
            }
        }
    }

    /**
     * <p>Transforms a condensed flat-string unit+value back to the DS schema object shape:
     * <ul>
     *   <li>{@code "124px"}          → {@code {"unit":"px","value":"124"}}</li>
     *   <li>{@code "50%"}            → {@code {"unit":"%","value":"50"}}</li>
     *   <li>{@code "auto"}           → {@code {"unit":"auto","value":""}}</li>
     *   <li>{@code "fill-content"}   → {@code {"unit":"fill-content","value":""}}</li>
     *   <li>{@code "124"} (no unit)  → {@code {"unit":"px","value":"124"}}</li>
     * </ul>
     *
     * @param condensed condensed unit+value string
     * @return expanded {@code JSONObject} with {@code unit} and {@code value} keys
     */
    private static JSONObject expandUnit(String condensed) {
        JSONObject raw = new JSONObject();

        // The special keywords are matched exactly, without trimming or case folding. "Auto" or "
        // 12px" falls to the px default with the text unchanged as the value.
        if ("auto".equals(condensed)) {
            raw.put("unit",  "auto");
            raw.put("value", "");
            return raw;
        }

        if ("fill-content".equals(condensed)) {
            raw.put("unit",  "fill-content");
            raw.put("value", "");
            return raw;
        }

        Matcher px = PX_PATTERN.matcher(condensed);
        if (px.matches()) {
            raw.put("unit",  "px");
            raw.put("value", px.group(1));
            return raw;
        }

        Matcher pct = PCT_PATTERN.matcher(condensed);
        if (pct.matches()) {
            raw.put("unit",  "%");
            raw.put("value", pct.group(1));
            return raw;
        }

        // No unit suffix — default to px
        raw.put("unit",  "px");
        raw.put("value", condensed);
        return raw;
    }

    // ================================================================
    // NODE NAVIGATION HELPERS
    // ================================================================

    /**
     * Returns the child object at {@code key} of {@code parent},
     * replacing it with a new empty {@code JSONObject} if it is missing or not an object.
     */
    private static JSONObject ensureObject(JSONObject parent, String key) {
        Object existing = parent.get(key);
        if (existing instanceof JSONObject) return (JSONObject) existing;
        // A value that exists but is not an object is overwritten by the new empty object.
        JSONObject newObj = new JSONObject();
        parent.put(key, newObj);
        return newObj;
    }

    /**
     * Strips a {@code px} or {@code %} suffix if present and returns the numeric string.
     * Values with no recognised unit suffix are returned trimmed.
     *
     * <p>Examples:
     * <pre>
     *   "124px"  → "124"
     *   "50%"    → "50"
     *   "124"    → "124"
     *   "auto"   → "auto"
     * </pre>
     */
    private static String stripUnit(String value) {
        // A null or blank value is returned unchanged and untrimmed, so "  " stays "  ".
        if (isEmpty(value)) return value;
        String trimmed = value.trim();
        Matcher px  = PX_PATTERN.matcher(trimmed);
        if (px.matches())  return px.group(1);
        Matcher pct = PCT_PATTERN.matcher(trimmed);
        if (pct.matches()) return pct.group(1);
        return trimmed;
    }

    // ================================================================
    // JSON UTILITY HELPERS
    // ================================================================

    private static String getString(JSONObject obj, String key) {
        // Missing keys and null values both come back as "", so callers need only the isEmpty
        // check.
        if (obj == null) return "";
        Object val = obj.get(key);
        return val != null ? val.toString() : "";
    }

    private static boolean isEmpty(String val) {
        return val == null || val.trim().isEmpty();
    }
}
