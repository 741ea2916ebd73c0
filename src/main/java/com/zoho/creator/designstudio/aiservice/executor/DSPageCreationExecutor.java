package com.zoho.creator.designstudio.aiservice.executor;

import com.zoho.creator.designstudio.aiservice.DSBuilderAIExecutor;
import com.zoho.creator.designstudio.aiservice.model.DSAIContext;
import com.zoho.creator.designstudio.aiservice.parser.DSFrameworkJsonBuilder;
import com.zoho.creator.designstudio.aiservice.parser.HtmlToComponentAstParser;
import com.zoho.creator.designstudio.aiservice.tools.SemanticIconResolver;
import com.zoho.creator.designstudio.aiservice.tools.SemanticImageResolver;
import com.zoho.creator.designstudio.aiservice.validator.DSJsonSchemaNormalizer;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.model.DSIconContent;
import com.zoho.creator.designstudio.model.DSImageContent;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

/**
 * Base executor that converts an HTML image-to-component response into the internal
 * page content JSON used by Design Studio.
 *
 * <p>Subclasses supply the available components, the component resolution and the HTML
 * generation; the common parsing pipeline lives here.</p>
 *
 * @param <T> the context type, must extend {@link DSAIContext}
 */
public abstract class DSPageCreationExecutor<T extends DSAIContext> implements DSBuilderAIExecutor<T> {

    private static final Logger LOGGER = Logger.getLogger(
            DSPageCreationExecutor.class.getName()
    );

    /**
     * Set by initialise. execute and the subclass hooks read it, so initialise must be called
     * first.
     */
    protected T aiContext;

    /**
     * Holds the result keys returned by {@link #execute()}.
     */
    public static final class ResultKeys {
        private ResultKeys() {}

        /** Key for the operation status. Values: {@code "success"}, {@code "failure"}. */
        public static final String STATUS = "status";

        /** Key for the resulting content JSON. */
        public static final String CONTENT_JSON = "contentJson";

    }

    @Override
    public void initialise(T aiContext) {
        this.aiContext = aiContext;
    }

    /**
     * Executes the AI service to generate a page component.
     *
     * <p>Pipeline:
     * <ol>
     *   <li>Generates HTML via {@link #getComponentsFromImage()}.</li>
     *   <li>Converts HTML AST to internal component JSON.</li>
     *   <li>Resolves components via {@link #resolveComponents(JSONObject)}.</li>
     *   <li>Builds the framework JSON and normalizes the schema.</li>
     *   <li>Maps images and icons via {@link SemanticImageResolver} / {@link SemanticIconResolver}.</li>
     * </ol>
     * </p>
     *
     * <p>The result map always contains the keys defined in {@link ResultKeys}:
     * <ul>
     *   <li>{@code status} — {@code "success"} or {@code "failure"}</li>
     *   <li>{@code contentJson} — the resulting {@link JSONObject}</li>
     * </ul>
     * </p>
     *
     * @return a map with keys: {@code status}, {@code contentJson}
     * @throws Exception if the AI call or parsing fails
     */
    @Override
    public final Map<String, Object> execute() throws Exception {
        // The AI call runs first. A null or empty reply ends the pipeline with failure and an
        // empty JSON, so no parsing or resolver calls happen.
        String htmlResponse = getComponentsFromImage();

        if (htmlResponse == null || htmlResponse.isEmpty()) {
            LOGGER.warning(
                    "execute: AI returned empty HTML response for intent=" + getSupportedIntent()
            );
            return buildResult("failure", new JSONObject());
        }

        // The parser gets the base element types together with the module's own components.
        List<String> availableComponents = getComponents();

        JSONObject componentJson = HtmlToComponentAstParser.convertHtmlToComponentJson(
                htmlResponse,
                availableComponents
        );

        LOGGER.log(
                Level.INFO,
                "execute: Converted HTML to component JSON for intent="
                        + getSupportedIntent()
                        + ". JSON: " + componentJson.toJSONString()
        );

        // Resolution works on the intermediate JSON before the framework JSON is built from it.
        componentJson = resolveComponents(componentJson);

        JSONObject contentJson = DSFrameworkJsonBuilder.build(componentJson);
        // The normalizer's result replaces contentJson, so image and icon mapping see the
        // sanitized object.
        contentJson = new DSJsonSchemaNormalizer().sanitizeResult(contentJson);

        // Both lookups find elements by type in the normalized JSON and work on that same object.
        mapImages(contentJson);
        mapIcons(contentJson);

        LOGGER.log(Level.INFO, "getCustomPageList: getPortalPagesMeta returned contentJson :::::: {0}", contentJson);

        // An empty JSON after every step counts as failure even though nothing threw.
        String status = contentJson.isEmpty() ? "failure" : "success";
        return buildResult(status, contentJson);
    }

    /**
     * Returns the module-specific components available for image-to-component conversion.
     *
     * @return the component name set
     */
    protected abstract Set<String> getAvailableComponents();

    /**
     * Resolves parsed component references to Design Studio component structures.
     *
     * @param componentJson the intermediate component JSON produced from the HTML AST
     * @return the component JSON with component references resolved
     */
    protected abstract JSONObject resolveComponents(JSONObject componentJson);

    /**
     * Calls the AI service and returns the generated HTML response.
     * @return the generated HTML string
     */
    protected abstract String getComponentsFromImage() throws Exception;


    /**
     * Collects all IMAGE elements in {@code contentJson} that have a {@code src}, drops their
     * {@code resolution} entry and resolves them via {@link SemanticImageResolver}.
     *
     * @param contentJson the assembled content JSON
     */
    protected void mapImages(JSONObject contentJson) throws Exception {
        List<DSImageContent> imageEntityMap = new ArrayList<>();
        Map<String, Object> imageElements = DSEditorUtil.getElementsByType(contentJson, DSConstants.ElementType.IMAGE.getValue());

        // The src key decides whether an IMAGE element is sent for resolution.
        imageElements.forEach((elementId, elementJSON) -> {
            JSONObject dataObject = (JSONObject) ((JSONObject) elementJSON).get("data");

            if (dataObject.containsKey("src")) {
                String src = dataObject.get("src").toString();
                // A missing resolution is passed on as an empty string.
                String resolution = dataObject.containsKey("resolution")
                        ? dataObject.get("resolution").toString()
                        : "";

                imageEntityMap.add(new DSImageContent(elementId, src, "", resolution, false));
            }
            // This runs for every IMAGE element, with or without src, so the resolution key is
            // stripped from all of them.
            dataObject.remove("resolution");
        });

        // The resolver is not called when no IMAGE element has a src.
        if (!imageEntityMap.isEmpty()) {
            SemanticImageResolver.resolve(getImagePrompt(), imageEntityMap, contentJson, true);
        }
    }

    /**
     * Collects all ICON elements in {@code contentJson} that have a {@code content} description
     * and resolves them via {@link SemanticIconResolver}.
     *
     * @param contentJson the assembled content JSON
     */
    protected void mapIcons(JSONObject contentJson) throws Exception {
        List<DSIconContent> iconEntityMap = new ArrayList<>();
        Map<String, Object> iconElements = DSEditorUtil.getElementsByType(contentJson, DSConstants.ElementType.ICON.getValue());

        iconElements.forEach((elementId, elementJSON) -> {
            JSONObject dataObject = (JSONObject) ((JSONObject) elementJSON).get("data");

            // Icons without a content description are not sent to the resolver.
            if (dataObject.containsKey("content")) {
                String description = dataObject.get("content").toString();
                iconEntityMap.add(new DSIconContent(elementId, description));
            }
        });

        // The resolver is not called when no ICON element has a content description.
        if (!iconEntityMap.isEmpty()) {
            SemanticIconResolver.resolve(iconEntityMap, contentJson);
        }
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    /**
     * Returns the full list of components available for parsing,
     * combining the base elements with the module-specific ones.
     */
    private List<String> getComponents() {
        // Base elements come first. A name present in both sets appears twice, since nothing
        // removes duplicates.
        List<String> elements = new ArrayList<>();
        elements.addAll(getBaseElements());
        elements.addAll(getAvailableComponents());
        return new ArrayList<>(elements);
    }

    /**
     * Returns the base Design Studio element types.
     */
    private Set<String> getBaseElements() {
        return DSConstants.ElementType.getAvailableElements();
    }

    /**
     * Returns the image prompt supplied for semantic image resolution; empty by default.
     */
    protected String getImagePrompt() {
        // Subclasses may override this to pass their own prompt to SemanticImageResolver.
        return "";
    }

    /**
     * Builds the standard result map returned by {@link #execute()}.
     *
     * <p>Always contains the keys defined in {@link ResultKeys}:
     * <ul>
     *   <li>{@code status} — {@code "success"} or {@code "failure"}</li>
     *   <li>{@code contentJson} — the converted page content JSON ({@link JSONObject})</li>
     * </ul>
     * </p>
     *
     * @param status      the result status
     * @param contentJson the result content
     * @return the result map
     */
    private Map<String, Object> buildResult(String status, JSONObject contentJson) {
        // Only status and contentJson are set. Unlike the component update result, this map has no
        // message key.
        Map<String, Object> result = new HashMap<>();
        result.put(ResultKeys.STATUS, status);
        result.put(ResultKeys.CONTENT_JSON, contentJson);
        return result;
    }
}
