/*
 * Supplies the portal-specific settings that the inherited page-creation executor works with: the
 * intent and context type it serves and the portal builder editor type. It also gives a fixed
 * vision instruction that asks the AI service to turn a layout image into constrained HTML, the
 * set of allowed components, and a resolution pipeline for the parsed components. The pipeline's
 * menu step receives the portal's custom pages, fetched on each resolution call from the page
 * metadata of the context's content bean. aiContext is inherited and holds the image and content
 * bean these methods read.
 */
package com.zoho.creator.designstudio.modules.portal.aiservice.executor;

import com.zoho.creator.ai.DSBuilderAIService;
import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;
import com.zoho.creator.designstudio.aiservice.executor.DSPageCreationExecutor;
import com.zoho.creator.designstudio.aiservice.util.ComponentResolutionPipeline;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.modules.page.constants.PageConstants;
import com.zoho.creator.designstudio.modules.portal.aiservice.model.PortalPageContentAIContext;
import com.zoho.creator.designstudio.modules.portal.constants.PortalPageConstants;
import com.zoho.creator.designstudio.modules.portal.service.builder.PortalPageInstanceBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Unlike PortalCreationExecutor, which rewrites existing template text, this executor builds page
 * components from an image.
 */
public class PortalPageCreationExecutor extends DSPageCreationExecutor<PortalPageContentAIContext> {

    private static final Logger LOGGER = Logger.getLogger(PortalPageCreationExecutor.class.getName());

    @Override
    public DSAIConstants.IntentType getSupportedIntent() {
        // Keeps page generation from an image apart from PORTAL_CREATION, the intent
        // PortalCreationExecutor answers for template text rewriting.
        return DSAIConstants.IntentType.PORTAL_PAGE_GENERATION;
    }

    @Override
    public Class<PortalPageContentAIContext> getSupportedContext() {
        return PortalPageContentAIContext.class;
    }

    @Override
    public int getEditorType() {
        // Reports the same portal builder editor type as PortalCreationExecutor.
        return DSConstants.EditorType.PORTAL_BUILDER.getType();
    }

    /**
     * Turns the layout image into HTML through the AI service. The instructions confine output to
     * div elements tagged with data-component values heading, image, icon, xycoordinates,
     * horizontal_flex, vertical_flex, menu or signin, and map buttons, form fields and separators
     * onto those types. Flex containers must carry explicit px or percent width and height without
     * calc, and backgrounds must be solid colors. The reply is returned as a string, with no
     * parsing here.
     */
    @Override
    protected String getComponentsFromImage() throws Exception {

        // The Java text block strips the common leading indentation and keeps a trailing newline
        // because the closing quotes sit on their own line. The \s escape keeps the space at the
        // end of the icon attribute line. The {{...}} markers are literal text for the model, not
        // Java formatting.
        return DSBuilderAIService
                .getInstance()
                .getComponentsFromImage(
                        aiContext.getImage(),
                        """
                                You are given an image of a webpage layout. Your task is to generate HTML only that visually matches the image by strictly following the rules below.
                                
                                Prioritize visual structure fidelity over semantic HTML. The output must be compatible with a component-driven visual editor, not a traditional webpage.
                                
                                COMPONENT SYSTEM (STRICT):
                                Use only <div> elements for all output. Every element MUST contain data-component="{{component_type}}".
                                ALLOWED COMPONENTS ARE: heading, image, icon, xycoordinates, flex (vertical_flex or horizontal_flex), menu, signin.
                                If a visual separator (divider/line) is present in the layout, represent it using data-component="xycoordinates".
                                DO NOT CREATE ANY OTHER COMPONENT TYPES beyond the ones specified, even if it seems visually appropriate. For example, do NOT create button components; instead, use heading components for any text that appears on buttons.
                                
                                ELEMENT MAPPING RULES:
                                All visible text must be generated as a heading component.
                                Images must be generated as an image component.
                                Decorative symbols or icons must be generated as an icon component.
                                MENU MAPPING RULES:
                                The navigation container should be created as a Menu component.
                                The heading inside the container should be generated as a Heading component.
                                However, if the menu includes icons along with a heading element, generate the structure as a horizontal_flex container with the icon and heading as children.
                                In this scenario, the navigation container should be generated as horizontal_flex or vertical_flex, and not as a Menu component.
                                Forms (inputs and CTA) must be grouped under a signin component.
                                Row layouts must be generated as horizontal_flex.
                                Column layouts must be generated as vertical_flex.
                                
                                CRITICAL DIMENSION RULE (NON-NEGOTIABLE):
                                Every horizontal_flex and vertical_flex MUST explicitly define both width and height using inline styles.
                                Never omit width or height for any flex container.
                                If exact dimensions are not visible, infer reasonable values based on layout and child content.
                                
                                DIMENSION FALLBACK RULE:
                                If dimensions cannot be inferred precisely, apply safe defaults.
                                Use width: 100%.
                                For horizontal_flex, use a fixed height in px.
                                For vertical_flex, use height: 100% or a fixed px value.
                                height: auto is NOT allowed.
                                
                                WIDTH / HEIGHT CALCULATION RULE (STRICT):
                                Do NOT use calc() for width or height under any circumstances.
                                Values like calc(100% - 36px), calc(50% + 10px), or any arithmetic-based CSS expressions are strictly prohibited.
                                Widths and heights MUST be explicit and use only percentage (%) or pixel (px) values.
                                When padding or gap is used, reduce child widths proportionally instead of compensating with calc().
                                CHILD WIDTH BUDGET RULE (STRICT):
                                If a flex container has width: 100%, the total of all child widths PLUS horizontal padding PLUS gap MUST NOT exceed 100%.
                                When gap or padding is used, child widths MUST be proportionally reduced to fit within the available space.
                                Prefer percentage-based widths that sum to <= 100% after accounting for gap and padding.
                                Never allow horizontal overflow caused by width + gap + padding exceeding the parent width.
                                
                                ATTRIBUTE RULES:
                                image components MUST include data-purpose="{{visual purpose}}" data-resolution="{{visual dimension}}".
                                icon components MUST include data-purpose="{{clearly describe the icon\u00e2\u0080\u0099s visual shape AND intended functional meaning, including action and context (e.g., call, contact, navigation, security), avoiding ambiguous or generic terms. The description must be optimized for semantic search and disambiguation}}".
                                If image component is chart, directly add data-purpose="chart" to the image component with data-resolution="{{visual dimension}}".
                                
                                TAG RESTRICTIONS:
                                Do NOT use <p>, <h1>\u00e2\u0080\u0093<h6>, <button>, <section>, or <article>.
                                All text must use <div data-component="heading" style="...">.
                                
                                HORIZONTAL_FLEX BEHAVIOR (MANDATORY):
                                horizontal_flex must always behave as a row flex container.
                                If display or flex-direction is missing, inject "display: flex" and "flex-direction: row".
                                
                                XYCOORDINATES RULE:
                                If a container has a background image OR contains absolutely positioned flex children, it MUST be generated as a xycoordinates component.
                                
                                BACKGROUND COLOR RULE (STRICT):
                                Do NOT use linear-gradient, radial-gradient, or any gradient values for background.
                                If a background is required, use only a solid color via background-color.
                                
                                OVERLAY / BUTTON RULE:
                                If a button is visually placed inside or over an image (overlay or absolute positioning), it MUST be generated as a heading component and never as a button element or form element.
                                DO NOT treat button element as form, convert it as heading.
                                
                                SINGIN RULE:
                                If a form exists in the image, all inputs and CTA must be grouped under a signin component.
                                
                                HEIGHT & POSITIONING CONSTRAINTS (STRICT):
                                Do NOT use inset: 0.
                                Do NOT use height in vh units.
                                Use height only in px or %.
                                
                                STYLING & LAYOUT:
                                Use inline styles only.
                                Preserve spacing, alignment, and hierarchy using gap, padding, font-size, font-weight, and color.
                                Prefer gap over margins where possible.
                                DO NOT include margin, replace it with padding wherever possible.
                                For Icon:
                                1. DO NOT include background-color unless it is explicitly there,
                                2. Include additional attributes data-icon-size='{size of the icon'}, data-icon-color='{color of the icon}', data-icon-type='{outline|solid},  data-purpose="{{clearly describe the icon\u00e2\u0080\u0099s visual shape AND intended functional meaning, including action and context}}'\s
                                
                                SELF-VALIDATION STEP (MANDATORY):
                                Before producing the final output, verify that every horizontal_flex and vertical_flex includes both width and height.
                                If any flex container is missing either dimension, regenerate it with explicit values.
                                ALWAYS include 'justify_content' and 'align_items' for flex.
                                
                                OUTPUT RULES:
                                Output HTML only.
                                Do NOT add explanations, comments, or markdown.
                                Ensure the result is deterministic, editor-safe, and fully compliant with all rules above.
                                """
                );
    }

    @Override
    protected Set<String> getAvailableComponents() {
        // The accepted component set comes from the page module's element constants rather than a
        // portal-specific list.
        return PageConstants.ElementType.getAvailableElements();
    }

    @Override
    protected JSONObject resolveComponents(JSONObject componentJson) {
        // The custom pages are fetched anew on every call, so the menu step sees the metadata as
        // it stands at resolution time.
        List<JSONObject> customPageList = getCustomPageList();

		/*
		 * MenuProcessor receives the custom portal pages.
		 */
        ComponentResolutionPipeline pipeline =
                new ComponentResolutionPipeline(
                        List.of(
                                new ComponentResolutionPipeline.ColorAndAlignProcessor(),
                                new ComponentResolutionPipeline.FlexProcessor(),
                                new ComponentResolutionPipeline.MenuProcessor(customPageList)
                        )
                );

        // A new pipeline is built on each call with its processors in List.of order: color and
        // alignment, flex, then menu. process returns the resulting component JSON.
        return pipeline.process(componentJson);
    }

    @Override
    protected String getImagePrompt() {
        // Appends the app name to a fixed phrase, so an app named Clinic yields "for a portal
        // related to Clinic"; string concatenation turns a null name into the text null.
        return "for a portal related to "+aiContext.getContentBean().getAppName();
    }

    /**
     * Returns the portal pages whose page_type equals the custom page type, in metadata order.
     * Null metadata gives an empty list, and entries that are not JSON objects are skipped.
     */
    private List<JSONObject> getCustomPageList(){
        // Metadata comes from the builder service instance for the context's content bean, as a
        // json-simple array.
        JSONArray dataArray= PortalPageInstanceBuilder.getServiceInstance(aiContext.getContentBean()).getPortalPagesMeta();

        // A null array is logged and replaced by an empty list, so the menu processor receives an
        // empty list rather than null.
        if(dataArray==null){
            LOGGER.warning("getCustomPageList: getPortalPagesMeta returned null");
            return new ArrayList<>();
        }

        List<JSONObject> customPageList=new ArrayList<>();

        // Iterates by index because json-simple's JSONArray is a list.
        for(int index=0;index<dataArray.size();index++){

            // Entries of any other type are ignored rather than cast.
            if(dataArray.get(index) instanceof JSONObject) {

                JSONObject object = (JSONObject) dataArray.get(index);

                // Parsing the string form accepts both a numeric value such as the Long 5 and the
                // string "5", since both print as 5.
                int pageType = Integer.parseInt(object.get("page_type").toString());

                // Only custom pages are passed on; other page types never reach the menu
                // processor.
                if (pageType == PortalPageConstants.PageType.CUSTOM.getType()) {

                    // The whole metadata object is kept, not just its id or name.
                    customPageList.add(object);

                }
            }
        }
        // A fresh list is returned on each call, and resolveComponents hands it straight to the
        // MenuProcessor.
        return customPageList;
    }
}
