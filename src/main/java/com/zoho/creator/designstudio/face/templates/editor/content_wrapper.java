/*
 * Renders one complete HTML page as a string from the values supplied under the content_wrapper
 * argument. The constructor takes that map and the rendering mode once, and each call to execute
 * builds the page in order. The head gets the escaped application name as the title, then the
 * scripts, a webfonts stylesheet link and the style content. An optional analytics block follows,
 * using either the gtag loader or the older ga loader with a sign-in or sign-up event. The body
 * holds the page content, plus phone-field markup in live mode. If any step throws, the exception
 * is logged and the page built so far is returned with an error note appended.
 */
package com.zoho.creator.designstudio.face.templates.editor;

import com.zoho.creator.designstudio.util.I18N;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class content_wrapper implements FaceTemplate {

    /**
     * Only the catch block in execute uses this logger, at SEVERE level with the exception
     * attached.
     */
    private static final Logger LOGGER = Logger.getLogger(content_wrapper.class.getName());

    /**
     * The catch block appends this name to the error text as " in content_wrapper", but only while
     * the field is non-empty.
     */
    String currentFile = "content_wrapper";

    /**
     * Comes from the context map. The one-argument constructor passes an empty map, so this stays
     * null there.
     */
    I18N i18n;

    int includeDepth = 0;
    private static final int MAX_DEPTH = 50;

    private static final String IS_GA_ANALYTICS_ENABLED_KEY = "is_ga_analytics_enabled";
    private static final String GOOGLE_ANALYTICS_ID_KEY = "google_analytics_id";
    private static final String ACTION_KEY = "action";
    private static final String ACTION_LOGIN = "login";
    private static final String ACTION_PERMALOGIN = "permalogin";
    private static final String ACTION_SIGNUP = "signup";
    private static final String ACTION_PERMASIGNUP = "permasignup";
    private static final String PORTAL_NAME_KEY = "portal_name";
    private static final String NONCE_KEY = "nonce";
    private static final String APPLICATION_NAME_KEY = "application_name";
    private static final String WEBFONTS_URL_KEY = "webfonts_url";
    private static final String SCRIPTS_KEY = "scripts";
    private static final String STYLE_CONTENT_KEY = "style_content";
    private static final String PAGE_CONTENT_KEY = "page_content";
    private static final String RENDERING_MODE_LIVE = "live";
    /**
     * When the analytics ID, passed through the first and trim filters, equals this marker, the
     * gtag branch is taken; every other ID goes to the ga branch.
     */
    private static final String GTAG_ID_MARKER = "G";

    private static final String HEAD_START = "<html>\n    <head>\n        <title>";
    private static final String HEAD_META = "</title>\n        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, shrink-to-fit=no\">\n        <!-- DS_SYSTEM_RESOURCES -->\n        ";
    private static final String WEBFONTS_LINK_START = "\n\n        <link rel=\"stylesheet\" type=\"text/css\" href=\"/zohocreator/css/grid.css\">\n        <!-- webfonts Url -->\n        <link rel=\"stylesheet\" href=\"";
    /**
     * The value of webfonts_url is written just before this string, so it is the base of the
     * stylesheet href. This path with the font family list completes the URL and closes both the
     * href quote and the link tag.
     */
    private static final String WEBFONTS_FAMILIES = "/css?family=Lato:100,100i,300,300i,400,400i,700,700i,900,900i/Barlow:100,100i,200,200i,300,300i,400,400i,500,500i,600,600i,700,700i,800,800i,900,900i/Comfortaa:300,400,700/Montserrat:100,100i,200,200i,300,300i,400,400i,500,500i,600,600i,700,700i,800,800i,900,900i/Nunito:200,200i,300,300i,400,400i,600,600i,700,700i,800,800i,900,900i/Open+Sans:300,300i,400,400i,600,600i,700,700i,800,800i/Poppins:100,100i,200,200i,300,300i,400,400i,500,500i,600,600i,700,700i,800,800i,900,900i/Quicksand:300,400,500,700/Raleway:100,100i,200,200i,300,300i,400,400i,500,500i,600,600i,700,700i,800,800i,900,900i/Rubik:300,300i,400,400i,500,500i,600,600i,700,700i,800,800i,900,900i/Source+Sans+Pro:200,200i,300,300i,400,400i,600,600i,700,700i,900,900i\" />\n\n        ";
    private static final String STYLE_CONTENT_END = "\n\n        ";
    private static final String GA_BLOCK_START = "\n\n            ";
    private static final String GA_BLOCK_END = "\n        ";
    private static final String GTAG_SCRIPT_START = "\n                <script async src=\"https://www.googletagmanager.com/gtag/js?id=";
    private static final String GTAG_SCRIPT_MID = "\"></script>\n                <script nonce=\"";
    private static final String GTAG_CONFIG_START = "\">\n                    window.dataLayer = window.dataLayer || [];\n                    function gtag(){dataLayer.push(arguments);}\n                    gtag('js', new Date()); \n                    gtag('config', '";
    private static final String GTAG_CONFIG_END = "');\n                </script>\n            ";
    private static final String UA_SCRIPT_START = "\n\n                <script nonce=\"";
    private static final String UA_INIT_SCRIPT = "\">\n                    (function(i,s,o,g,r,a,m){i['GoogleAnalyticsObject']=r;i[r]=i[r]||function(){\n                    (i[r].q=i[r].q||[]).push(arguments)},i[r].l=1*new Date();a=s.createElement(o),\n                    m=s.getElementsByTagName(o)[0];a.async=1;a.src=g;m.parentNode.insertBefore(a,m)\n                    })(window,document,'script','https://www.google-analytics.com/analytics.js','ga');\n\n                    ga('create', '";
    private static final String UA_PAGEVIEW_END = "', 'auto');\t\t\t\n                    ga('send', 'pageview');\n                    ";
    private static final String EVENT_PREFIX = "\n                        ga('send', 'event', 'Zoho Creator - ";
    private static final String SIGN_IN_EVENT_END = "', 'Page View', 'Access Sign-In Page')\n                    \n                    ";
    private static final String SIGN_UP_EVENT_END = "', 'Page View', 'Access Sign-Up Page');\n                    ";
    private static final String UA_SCRIPT_CLOSE = "\n                </script>\n\n            ";
    private static final String BODY_START = "\n\n    </head>\n\n    <body>\n    <svg style=\"display: none;\">\n            <svg xmlns=\"http://www.w3.org/2000/svg\" width=\"24\" height=\"24\" viewBox=\"0 0 24 24\" id=\"Zcnavmenu\">\n                <path d=\"M18.7246 16.25C19.1529 16.2502 19.5 16.5859 19.5 17C19.5 17.4141 19.1529 17.7498 18.7246 17.75H5.27539C4.84711 17.7498 4.5 17.4141 4.5 17C4.5 16.5859 4.84711 16.2502 5.27539 16.25H18.7246ZM18.7246 11.25C19.1529 11.2502 19.5 11.5859 19.5 12C19.5 12.4141 19.1529 12.7498 18.7246 12.75H5.27539C4.84711 12.7498 4.5 12.4141 4.5 12C4.5 11.5859 4.84711 11.2502 5.27539 11.25H18.7246ZM18.7246 6.25C19.1529 6.25025 19.5 6.58594 19.5 7C19.5 7.41406 19.1529 7.74975 18.7246 7.75H5.27539C4.84711 7.74975 4.5 7.41406 4.5 7C4.5 6.58594 4.84711 6.25025 5.27539 6.25H18.7246Z\"/>\n            </svg>\n         </svg>\n        ";
    private static final String PHONE_FIELD_MARKUP = "\n            <div class=\"zc-phone-country-field-container\" id=\"phoneFieldWrapper\">\n            </div>\n            <div class=\"Error-msg\">\n                <span class=\"error_icon\"></span>\n                <span class=\"error_message\"></span>\n            </div>\n        ";
    private static final String BODY_END = "\n    </body>\n</html>\n";

    /**
     * Holds the page data map that execute reads by key. Set only in the constructor, so repeated
     * execute calls render the same values.
     */
    FaceValue content_wrapper;
    /**
     * Only compared with "live", to decide whether the phone-field markup goes into the body.
     */
    FaceValue rendering_mode;

    /**
     * Delegates with an empty context, so no i18n object is available to this instance.
     */
    public content_wrapper(Map zia_arguments) {
        this(zia_arguments, new HashMap());
    }

    /**
     * Reads the two template arguments by fixed key. The cast of the context's i18n entry to I18N
     * throws ClassCastException if that entry holds any other type.
     */
    public content_wrapper(Map zia_arguments, Map context) {
        content_wrapper = new FaceValue(zia_arguments.get("content_wrapper"));
        rendering_mode = new FaceValue(zia_arguments.get("rendering_mode"));
        i18n = (I18N) context.get("i18n");
    }

    public String execute(Map zia_params) {

        // The only output buffer. Because the catch block appends to it rather than replacing it,
        // a failure returns the partial HTML followed by the error text.
        StringBuilder enc = new StringBuilder();
        StringBuilder faceBuf = new StringBuilder();
        try {
            FaceValue include_tmpl_path = new FaceValue();
            FaceValue query_params = new FaceValue(new HashMap());
            Map temp_hash = new HashMap();

            enc.append(HEAD_START);
            // The title is HTML-escaped. The scripts written two lines later are appended as-is,
            // so they must already be valid head markup.
            enc.append(new FaceFilters(new FaceValue(content_wrapper.get(APPLICATION_NAME_KEY))).escHtml().toFaceValue());
            enc.append(HEAD_META);
            enc.append(new FaceValue(content_wrapper.get(SCRIPTS_KEY)));
            enc.append(WEBFONTS_LINK_START);
            enc.append(new FaceValue(content_wrapper.get(WEBFONTS_URL_KEY)));
            enc.append(WEBFONTS_FAMILIES);
            // Style content is written raw into the head, so it must carry its own style or link
            // tags.
            enc.append(new FaceValue(content_wrapper.get(STYLE_CONTENT_KEY)));
            enc.append(STYLE_CONTENT_END);

            // The whole analytics block, gtag or ga, is written only when this flag parses as
            // true. Otherwise the head ends right after the style content.
            if (new FaceValue(content_wrapper.get(IS_GA_ANALYTICS_ENABLED_KEY)).parseBooleanValue()) {
                // Process Google Analytics code only if it is enabled
                enc.append(GA_BLOCK_START);
                
                FaceValue gaContainerIdWithG = new FaceValue(new FaceFilters(new FaceFilters(new FaceValue(content_wrapper.get(GOOGLE_ANALYTICS_ID_KEY))).first().trim().toFaceValue()).equalExp(new FaceValue(GTAG_ID_MARKER)));
                enc.append(GA_BLOCK_START);
                
                if (gaContainerIdWithG.parseBooleanValue()) {
                    // Google Analytics 4 Implementation
                    enc.append(GTAG_SCRIPT_START);
                    // Inside the script src attribute the ID is HTML-escaped. The same ID inside
                    // gtag('config', ...) is JS-escaped, because there it sits in a single-quoted
                    // JavaScript string.
                    enc.append(new FaceFilters(new FaceValue(content_wrapper.get(GOOGLE_ANALYTICS_ID_KEY))).escHtml().toFaceValue());
                    enc.append(GTAG_SCRIPT_MID);
                    // The nonce is copied into the attribute unescaped, so it has to be
                    // attribute-safe already.
                    enc.append(new FaceValue(content_wrapper.get(NONCE_KEY)));
                    enc.append(GTAG_CONFIG_START);
                    enc.append(jsStringContent(new FaceValue(content_wrapper.get(GOOGLE_ANALYTICS_ID_KEY))));
                    enc.append(GTAG_CONFIG_END);
                    
                } else {
                    // Universal Analytics Implementation
                    enc.append(UA_SCRIPT_START);
                    enc.append(new FaceValue(content_wrapper.get(NONCE_KEY)));
                    enc.append(UA_INIT_SCRIPT);
                    enc.append(jsStringContent(new FaceValue(content_wrapper.get(GOOGLE_ANALYTICS_ID_KEY))));
                    enc.append(UA_PAGEVIEW_END);
                    
                    // Both login actions emit the sign-in event and both signup actions emit the
                    // sign-up event. Any other action, or no action, gets only the create and
                    // pageview calls.
                    if (new FaceFilters(new FaceValue(content_wrapper.get(ACTION_KEY))).equalExp(new FaceValue(ACTION_LOGIN))
                            || new FaceFilters(new FaceValue(content_wrapper.get(ACTION_KEY))).equalExp(new FaceValue(ACTION_PERMALOGIN))) {
                        enc.append(EVENT_PREFIX);
                        enc.append(jsStringContent(new FaceValue(content_wrapper.get(PORTAL_NAME_KEY))));
                        enc.append(SIGN_IN_EVENT_END);
                    } else if (new FaceFilters(new FaceValue(content_wrapper.get(ACTION_KEY))).equalExp(new FaceValue(ACTION_SIGNUP))
                            || new FaceFilters(new FaceValue(content_wrapper.get(ACTION_KEY))).equalExp(new FaceValue(ACTION_PERMASIGNUP))) {
                        enc.append(EVENT_PREFIX);
                        enc.append(jsStringContent(new FaceValue(content_wrapper.get(PORTAL_NAME_KEY))));
                        enc.append(SIGN_UP_EVENT_END);
                    }
                    
                    // Closes the ga script on every path through the action checks, including when
                    // no event was written.
                    enc.append(UA_SCRIPT_CLOSE);
                }
                
                enc.append(GA_BLOCK_END);
            }
            
            enc.append(BODY_START);
            enc.append(new FaceValue(content_wrapper.get(PAGE_CONTENT_KEY)));
            enc.append("\n        ");
            
            // The phone-field container and error spans are added only for live rendering. All
            // other modes end the body right after the page content.
            if (new FaceFilters(rendering_mode).equalExp(new FaceValue(RENDERING_MODE_LIVE))) {
                enc.append(PHONE_FIELD_MARKUP);
            }
            
            enc.append(BODY_END);

        } catch (Exception ex) {
            // Any exception from the steps above, including a failing FaceValue or FaceFilters
            // call, ends up here.
            LOGGER.log(Level.SEVERE, "Exception occured in generating content", ex);
            enc.append("Error occured in generating content");
            if (!currentFile.isEmpty()) {
                enc.append(" in ").append(currentFile);
            }

        }
        return enc.toString();
    }

    private static String jsStringContent(FaceValue value) {
        // The text comes from the FaceValue's string form.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Parses a JSON string into a FaceValue. If the text cannot be parsed, it returns a FaceValue
     * over an empty JSONObject instead of throwing, so callers always get an object-shaped value.
     */
    private FaceValue parseJSON(String jsonStr) {
        try {
            return new FaceValue(new JSONParser().parse(jsonStr));
        } catch (ParseException e) {
            return new FaceValue(new JSONObject());
        }
    }

}
