/*
 * Renders the stylesheet for a sign-in page as one string, built from a nested style map. The
 * constructor wraps four entries of the params map in FaceValue fields. execute then walks
 * element's style tree (typography, field, link, button) and appends CSS rules in a fixed order.
 * Each declaration is emitted only when its node and its color or family both pass
 * parseBooleanValue. Every rule is assembled from the string constants, and each rule opener
 * starts with the closing brace of the rule before it, so the constants and the order of appends
 * must be changed together. Any exception stops rendering and appends an error note after the CSS
 * already written.
 */
package com.zoho.creator.designstudio.face.templates.editor.portal;

import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class contentsignincss implements FaceTemplate {

    private static final Logger LOGGER = Logger.getLogger(contentsignincss.class.getName());

    FaceValue elementId;
    FaceValue mobile_view;
    FaceValue rendering_mode;
    /**
     * Root of the style tree; execute reads element.style.* from it, so the shape of this map
     * decides which declarations appear in the output.
     */
    FaceValue element;
    /**
     * Form for callers that have no options; it delegates with an empty map and so behaves the
     * same as passing an empty map.
     */
    public contentsignincss(Map params) {
        this(params, new HashMap());
    }

    /**
     * Each value is looked up by key in params and wrapped; an absent key reaches FaceValue as
     * null. Nothing is checked here, so a badly shaped element only shows up when execute reads
     * it.
     */
    public contentsignincss(Map params, Map options) {
        this.elementId  = new FaceValue(params.get("elementId"));
        this.mobile_view  = new FaceValue(params.get("mobile_view"));
        this.rendering_mode  = new FaceValue(params.get("rendering_mode"));
        this.element  = new FaceValue(params.get("element"));
    }
    
    /**
     * Opens the first rule. Unlike the later *_RULE_OPEN constants, it has no leading closing
     * brace, because no rule precedes it.
     */
    private static final String HEADTITLE_OPEN = "#headtitle {\n    ";

    private static final String INDENT_8 = "\n        ";

    private static final String TYPOGRAPHY_KEY = "typography";

    private static final String STYLE_KEY = "style";

    private static final String FONT_KEY = "font";

    private static final String FAMILY_KEY = "family";

    private static final String FONT_FAMILY_RULE_START = "\n            font-family: ";

    private static final String FONT_FAMILY_RULE_START_8 = "\n        font-family: ";

    private static final String IMPORTANT_CLOSE_8 = " !important;\n        ";

    private static final String HEADING_KEY = "heading";

    private static final String COLOR_RULE_START_8 = "\n        color: ";

    private static final String COLOR_KEY = "color";

    /**
     * Starts with the brace that closes the #headtitle block, then opens the shared rule for
     * inputs and select boxes; the later *_RULE_OPEN constants follow the same close-then-open
     * pattern.
     */
    private static final String INPUT_RULE_OPEN = "\n}\n\ninput, .selectbox_options_container, .selectbox_options, .selectbox_search {\n    ";

    private static final String FIELD_KEY = "field";

    private static final String BACKGROUND_COLOR_RULE_START = "\n            background-color: ";

    /**
     * Fallback written when no background color is set, so field and button backgrounds are forced
     * to transparent.
     */
    private static final String BACKGROUND_TRANSPARENT_RULE = "\n            background-color:transparent !important;\n        ";

    private static final String BACKGROUND_KEY = "background";

    private static final String BORDER_COLOR_RULE_START = "\n            border-color: ";

    private static final String BORDER_TRANSPARENT_RULE = "\n            border-color: transparent !important;\n        ";

    private static final String VALUE_KEY = "value";

    private static final String INDENT_4 = "\n    ";

    private static final String IMPORTANT_CLOSE_4 = " !important;\n    ";

    private static final String PLACEHOLDER_RULE_OPEN = "\n}\n\ninput::placeholder {\n    ";

    private static final String COLOR_RULE_START_10 = "\n            color: ";

    private static final String PLACEHOLDER_KEY = "placeholder";

    private static final String SIGNIN_FED_RULE_OPEN = "\n}\n\n\n.signin_fed_text, .nopassword_message{\n    ";

    private static final String BODY_KEY = "body";

    private static final String SERVICE_RULE_OPEN = "\n}\n.service_name, .backup_desc, .pass_name{\n    ";

    private static final String BORDER_COLOR_RULE_START_8 = "\n        border-color: ";

    private static final String BORDER_TRANSPARENT_RULE_8 = "\n        border-color: transparent !important;\n    ";

    private static final String USERNAME_RULE_OPEN = "\n}\n\n.bluetext_action.resendotp.nonclickelem, .username{\n     ";

    private static final String LINK_RULE_OPEN = "\n}\n\na, a:hover, .bluetext_action, .bluetext{\n\t";

    private static final String LINK_KEY = "link";

    private static final String INDENT_TAB = "\n\t";

    private static final String FONT_FAMILY_RULE_START_TAB = "\n\t\tfont-family: ";

    private static final String IMPORTANT_CLOSE_TAB = " !important;\n\t";

    private static final String COLOR_RULE_START_TAB = "\n\t\tcolor: ";

    private static final String BUTTON_RULE_OPEN = "\n}\n\n.btn, btn:hover, .btn.blue:hover, .btn.blue:focus {\n    ";

    private static final String TEXT_KEY = "text";

    /**
     * Closes the button rule, writes a fixed transparent .signin_box rule, then opens the country
     * search icon svg rule, whose fill comes from the placeholder color.
     */
    private static final String SIGNIN_BOX_RULE_OPEN = "\n}\n\n.signin_box {\n    background: transparent;\n    border-color: transparent;\n}\n\n.select_search_icon.select_search_icon--country_implement svg {\n    ";

    private static final String FILL_RULE_START = "\n        fill: ";

    /**
     * Closes the svg rule and ends the sheet with a fixed arrow rule. It is the last append in
     * execute, so a render with no exception ends with a closed brace.
     */
    private static final String SELECTBOX_ARROW_RULE = "\n}\n\n.selectbox_arrow b {\n    border-color: transparent #CCCCCC #CCCCCC transparent !important;\n}";

    private static final String LABEL_KEY = "label";

    private static final String BLANK_LINE_INDENT_8 = "\n\n        ";

    private static final String BORDER_KEY = "border";

    /**
     * Name added to the error text in execute so that a failed render can be traced to this
     * template; an empty value drops the suffix.
     */
    String currentFile = "contentsignincss";

    int includeDepth = 0;

    private static final int MAX_DEPTH = 50;

    /**
     * Builds the whole stylesheet in one StringBuilder. output and out refer to the same builder,
     * so whatever the catch block appends lands after the partial CSS, and the return includes
     * both.
     */
    public String execute(Map params) {

        StringBuilder out = new StringBuilder();
        StringBuilder output = out;

        try {
        {
            FaceValue includeParams = new FaceValue(new HashMap());
            Map optionsPortal = new HashMap<>();
            output = out;
            // Example: with family Arial and heading color #333, this block puts font-family:
            // Arial !important; and color: #333 !important; inside #headtitle. If style or
            // typography fails its check, the rule is still opened and later closed, but it stays
            // empty.
            output.append( HEADTITLE_OPEN );
            if(new FaceValue( element.get("style") ).parseBooleanValue() && new FaceValue( element.get("style").get("typography") ).parseBooleanValue()){
                output.append( INDENT_8 );
                // Font family and heading color are tested independently, so either can appear
                // without the other.
                if(new FaceValue( element.get("style").get("typography").get("font") ).parseBooleanValue() && new FaceValue( element.get("style").get("typography").get("font").get("family") ).parseBooleanValue()){
                    output.append( FONT_FAMILY_RULE_START );
                    output.append(new FaceValue( element.get("style").get("typography").get("font").get("family") ));
                    output.append( IMPORTANT_CLOSE_8 );
                }
                output.append( INDENT_8 );
                if(new FaceValue( element.get("style").get("typography").get("heading") ).parseBooleanValue() && new FaceValue( element.get("style").get("typography").get("heading").get("color") ).parseBooleanValue()){
                    output.append( COLOR_RULE_START_10 );
                    output.append(new FaceValue( element.get("style").get("typography").get("heading").get("color") ));
                    output.append( IMPORTANT_CLOSE_8 );
                }
                output.append( INDENT_4 );
            }
            output.append( INPUT_RULE_OPEN );
            // Field styles: label and value colors are written only when set, while background and
            // border always produce a declaration, falling back to transparent. Label and value
            // both write color into this same rule, so when both are set, the value color, written
            // later, takes effect by normal CSS order.
            if(new FaceValue( element.get("style") ).parseBooleanValue() && new FaceValue( element.get("style").get("field") ).parseBooleanValue()){
                output.append( INDENT_8 );
                if(new FaceValue( element.get("style").get("field").get("label") ).parseBooleanValue() && new FaceValue( element.get("style").get("field").get("label").get("color") ).parseBooleanValue()){
                    output.append( COLOR_RULE_START_10 );
                    output.append(new FaceValue( element.get("style").get("field").get("label").get("color") ));
                    output.append( IMPORTANT_CLOSE_8 );
                }
                output.append( INDENT_8 );
                if(new FaceValue( element.get("style").get("field").get("background") ).parseBooleanValue() && new FaceValue( element.get("style").get("field").get("background").get("color") ).parseBooleanValue()){
                    output.append( BACKGROUND_COLOR_RULE_START );
                    output.append(new FaceValue( element.get("style").get("field").get("background").get("color") ));
                    output.append( IMPORTANT_CLOSE_8 );
                }else{
                    output.append( BACKGROUND_TRANSPARENT_RULE );
                }
                output.append( BLANK_LINE_INDENT_8 );
                // Same pattern as the background: a set border color is used, otherwise the border
                // is forced transparent.
                if(new FaceValue( element.get("style").get("field").get("border") ).parseBooleanValue() && new FaceValue( element.get("style").get("field").get("border").get("color") ).parseBooleanValue()){
                    output.append( BORDER_COLOR_RULE_START );
                    output.append(new FaceValue( element.get("style").get("field").get("border").get("color") ));
                    output.append( IMPORTANT_CLOSE_8 );
                }else{
                    output.append( BORDER_TRANSPARENT_RULE );
                }
                output.append( INDENT_8 );
                if(new FaceValue( element.get("style").get("field").get("value") ).parseBooleanValue() && new FaceValue( element.get("style").get("field").get("value").get("color") ).parseBooleanValue()){
                    output.append( COLOR_RULE_START_10 );
                    output.append(new FaceValue( element.get("style").get("field").get("value").get("color") ));
                    output.append( IMPORTANT_CLOSE_8 );
                }
                output.append( INDENT_4 );
            }
            // Still inside the input rule. The font family is added after the field block and
            // outside its guard, so inputs get it even when no field styles exist.
            output.append( INDENT_4 );
            if(new FaceValue( element.get("style").get("typography").get("font") ).parseBooleanValue() && new FaceValue( element.get("style").get("typography").get("font").get("family") ).parseBooleanValue()){
                output.append( FONT_FAMILY_RULE_START_8 );
                output.append(new FaceValue( element.get("style").get("typography").get("font").get("family") ));
                output.append( IMPORTANT_CLOSE_4 );
            }
            output.append( PLACEHOLDER_RULE_OPEN );
            // The placeholder color needs all four levels to pass the check. The same color is
            // used again later as the svg icon fill.
            if(new FaceValue( element.get("style") ).parseBooleanValue() && new FaceValue( element.get("style").get("field") ).parseBooleanValue() && new FaceValue( element.get("style").get("field").get("placeholder") ).parseBooleanValue() && new FaceValue( element.get("style").get("field").get("placeholder").get("color") ).parseBooleanValue()){
                output.append( COLOR_RULE_START_8 );
                output.append(new FaceValue( element.get("style").get("field").get("placeholder").get("color") ));
                output.append( IMPORTANT_CLOSE_4 );
            }
            output.append( INDENT_4 );
            // The font family is written again here and in each later rule group, so each selector
            // group sets it for itself.
            if(new FaceValue( element.get("style").get("typography").get("font") ).parseBooleanValue() && new FaceValue( element.get("style").get("typography").get("font").get("family") ).parseBooleanValue()){
                output.append( FONT_FAMILY_RULE_START_8 );
                output.append(new FaceValue( element.get("style").get("typography").get("font").get("family") ));
                output.append( IMPORTANT_CLOSE_4 );
            }
            // The federated text rule takes the font, the body text color and the field border
            // color. With no border color, it gets transparent borders, as the inputs do.
            output.append( SIGNIN_FED_RULE_OPEN );
            if(new FaceValue( element.get("style").get("typography").get("font") ).parseBooleanValue() && new FaceValue( element.get("style").get("typography").get("font").get("family") ).parseBooleanValue()){
                output.append( FONT_FAMILY_RULE_START_8 );
                output.append(new FaceValue( element.get("style").get("typography").get("font").get("family") ));
                output.append( IMPORTANT_CLOSE_4 );
            }
            output.append( INDENT_4 );
            if(new FaceValue( element.get("style").get("typography").get("body") ).parseBooleanValue() && new FaceValue( element.get("style").get("typography").get("body").get("color") ).parseBooleanValue()){
                output.append( COLOR_RULE_START_8 );
                output.append(new FaceValue( element.get("style").get("typography").get("body").get("color") ));
                output.append( IMPORTANT_CLOSE_4 );
            }
            output.append( INDENT_4 );
            // The border is read from field, not from typography, so this rule's border follows
            // the input border setting.
            if(new FaceValue( element.get("style").get("field").get("border") ).parseBooleanValue() && new FaceValue( element.get("style").get("field").get("border").get("color") ).parseBooleanValue()){
                output.append( BORDER_COLOR_RULE_START_8 );
                output.append(new FaceValue( element.get("style").get("field").get("border").get("color") ));
                output.append( IMPORTANT_CLOSE_4 );
            }else{
                output.append( BORDER_TRANSPARENT_RULE_8 );
            }
            // Service, backup and password names take only the body text color.
            output.append( SERVICE_RULE_OPEN );
            if(new FaceValue( element.get("style").get("typography").get("body") ).parseBooleanValue() && new FaceValue( element.get("style").get("typography").get("body").get("color") ).parseBooleanValue()){
                output.append( COLOR_RULE_START_8 );
                output.append(new FaceValue( element.get("style").get("typography").get("body").get("color") ));
                output.append( IMPORTANT_CLOSE_4 );
            }
            // Username text reuses the field value color, so it matches what the user typed into
            // the inputs.
            output.append( USERNAME_RULE_OPEN );
            if(new FaceValue( element.get("style").get("field").get("value") ).parseBooleanValue() && new FaceValue( element.get("style").get("field").get("value").get("color") ).parseBooleanValue()){
                output.append( COLOR_RULE_START_8 );
                output.append(new FaceValue( element.get("style").get("field").get("value").get("color") ));
                output.append( IMPORTANT_CLOSE_4 );
            }
            // The link rule uses the tab-indented constants. Its guard checks typography before
            // font, while some other font checks start at font.
            output.append( LINK_RULE_OPEN );
            if(new FaceValue( element.get("style").get("typography") ).parseBooleanValue() && new FaceValue( element.get("style").get("typography").get("font") ).parseBooleanValue() && new FaceValue( element.get("style").get("typography").get("font").get("family") ).parseBooleanValue()){
                output.append( FONT_FAMILY_RULE_START_TAB );
                output.append(new FaceValue( element.get("style").get("typography").get("font").get("family") ));
                output.append( IMPORTANT_CLOSE_TAB );
            }
            output.append( INDENT_TAB );
            // Link color needs link, text and color to all pass. When any of them fails, links get
            // no color declaration from this template.
            if(new FaceValue( element.get("style").get("link") ).parseBooleanValue() && new FaceValue( element.get("style").get("link").get("text") ).parseBooleanValue() && new FaceValue( element.get("style").get("link").get("text").get("color") ).parseBooleanValue()){
                output.append( COLOR_RULE_START_TAB );
                output.append(new FaceValue( element.get("style").get("link").get("text").get("color") ));
                output.append( IMPORTANT_CLOSE_TAB );
            }
            output.append( BUTTON_RULE_OPEN );
            // Button styles: text color is optional, while background and border fall back to
            // transparent, as the field styles do.
            if(new FaceValue( element.get("style").get("button") ).parseBooleanValue()){
                output.append( INDENT_8 );
                if(new FaceValue( element.get("style").get("button").get("text") ).parseBooleanValue() && new FaceValue( element.get("style").get("button").get("text").get("color") ).parseBooleanValue()){
                    output.append( COLOR_RULE_START_10 );
                    output.append(new FaceValue( element.get("style").get("button").get("text").get("color") ));
                    output.append( IMPORTANT_CLOSE_8 );
                }
                output.append( INDENT_8 );
                if(new FaceValue( element.get("style").get("button").get("background") ).parseBooleanValue() && new FaceValue( element.get("style").get("button").get("background").get("color") ).parseBooleanValue()){
                    output.append( BACKGROUND_COLOR_RULE_START );
                    output.append(new FaceValue( element.get("style").get("button").get("background").get("color") ));
                    output.append( IMPORTANT_CLOSE_8 );
                }else{
                    output.append( BACKGROUND_TRANSPARENT_RULE );
                }
                output.append( INDENT_8 );
                if(new FaceValue( element.get("style").get("button").get("border") ).parseBooleanValue() && new FaceValue( element.get("style").get("button").get("border").get("color") ).parseBooleanValue()){
                    output.append( BORDER_COLOR_RULE_START );
                    output.append(new FaceValue( element.get("style").get("button").get("border").get("color") ));
                    output.append( IMPORTANT_CLOSE_8 );
                }else{
                    output.append( BORDER_TRANSPARENT_RULE );
                }
                output.append( INDENT_4 );
            }
            // Added after the button block and outside its guard, so buttons get the font family
            // even without button styles.
            output.append( INDENT_4 );
            if(new FaceValue( element.get("style").get("typography").get("font") ).parseBooleanValue() && new FaceValue( element.get("style").get("typography").get("font").get("family") ).parseBooleanValue()){
                output.append( FONT_FAMILY_RULE_START_8 );
                output.append(new FaceValue( element.get("style").get("typography").get("font").get("family") ));
                output.append( IMPORTANT_CLOSE_4 );
            }
            output.append( SIGNIN_BOX_RULE_OPEN );
            // The svg fill uses the placeholder color. Without it, the svg rule is opened and
            // closed with no declarations.
            if(new FaceValue( element.get("style") ).parseBooleanValue() && new FaceValue( element.get("style").get("field") ).parseBooleanValue() && new FaceValue( element.get("style").get("field").get("placeholder") ).parseBooleanValue() && new FaceValue( element.get("style").get("field").get("placeholder").get("color") ).parseBooleanValue()){
                output.append( FILL_RULE_START );
                output.append(new FaceValue( element.get("style").get("field").get("placeholder").get("color") ));
                output.append( IMPORTANT_CLOSE_4 );
            }
            output.append( SELECTBOX_ARROW_RULE );
        }
        } catch (Exception e) {
            // Any exception thrown during rendering is logged and turned into text appended after
            // the partial CSS; the method then returns normally instead of throwing.
            LOGGER.log(Level.SEVERE, "Exception occured in generating content", e);
            output.append("Error occured in generating content");
            // For example, a failed render ends with: Error occured in generating content in
            // contentsignincss.
            if(!currentFile.isEmpty()) {
                output.append(" in ").append(currentFile);
            }
        }
        return out.toString();
    }
    /**
     * Parses a JSON string with json-simple and wraps the result. Malformed input produces a
     * FaceValue around an empty JSONObject instead of a ParseException.
     */
    private FaceValue parseJSON(String dataJSON) {
        try {
            return new FaceValue(new JSONParser().parse(dataJSON));
        } catch (ParseException e) {
            return new FaceValue(new JSONObject());
        }
    }
}
