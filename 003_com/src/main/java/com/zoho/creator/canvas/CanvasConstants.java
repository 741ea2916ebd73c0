/*
 * Holds shared canvas settings: paths to the JSON configuration files, app codes and feature and
 * source type codes, localized comment strings, and sample HTML for comment and blueprint blocks.
 * It also holds an enum that maps field types to their string forms. All values are computed once
 * during class initialization, in declaration order. So the message bundle must load before the
 * strings that read it, and those strings must exist before the comment markup that embeds them.
 */
package com.zoho.creator.canvas;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.io.File;
import java.util.ResourceBundle;

public class CanvasConstants {

	/**
	 * Loaded during class initialization; if the MessageResources bundle cannot be found,
	 * getBundle throws and the whole class fails to initialize. It must stay above the
	 * COMMENT_CONTENT fields, because static initializers run top to bottom and those fields read
	 * from it.
	 */
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("MessageResources");
	
	/**
	 * The parenthesized ternary picks only the base directory: on-premise uses the configured root
	 * directory alone, otherwise the servlet container home plus webapps/ROOT. The suffix is
	 * appended in both cases, so a base of B gives B/canvasconfig/CanvasKeyDefinitions.json with
	 * the platform separator.
	 */
	public static final String CANVAS_KEY_DEF_FILEPATH = (ZohoCreatorUtil.IS_ONPREMISE ? ConfigUtil.getRootDir() : ConfigUtil.getCatalinaHome() + File.separator+"webapps"+File.separator+"ROOT")+File.separator+"canvasconfig"+File.separator+"CanvasKeyDefinitions.json";
	public static final String DEFAULTS_JSON_FILEPATH = (ZohoCreatorUtil.IS_ONPREMISE ? ConfigUtil.getRootDir() : ConfigUtil.getCatalinaHome() + File.separator+"webapps"+File.separator+"ROOT")+File.separator+"canvas"+File.separator+"json"+File.separator+"defaults.json";
	public static final String TEMPLATES_JSON_FILEPATH = (ZohoCreatorUtil.IS_ONPREMISE ? ConfigUtil.getRootDir() : ConfigUtil.getCatalinaHome() + File.separator+"webapps"+File.separator+"ROOT")+File.separator+"canvas"+File.separator+"json"+File.separator+"rlConfig.json";
	/**
	 * Unlike the other paths, this one ends with a separator, so it names a directory and a
	 * template file name must be appended to it.
	 */
	public static final String GALLERY_TEMPLATES_JSON_FILEPATH = (ZohoCreatorUtil.IS_ONPREMISE ? ConfigUtil.getRootDir() : ConfigUtil.getCatalinaHome() + File.separator+"webapps"+File.separator+"ROOT")+File.separator+"canvas"+File.separator+"json"+File.separator+"gallerytemplates"+File.separator;
    public static final String THEMES_JSON_FILEPATH = (ZohoCreatorUtil.IS_ONPREMISE ? ConfigUtil.getRootDir() : ConfigUtil.getCatalinaHome() + File.separator+"webapps"+File.separator+"ROOT")+File.separator+"canvas"+File.separator+"json"+File.separator+"themes.json";
    
    /**
     * App code checked in CanvasAPI.saveCanvas; it selects the report detail-view feature and
     * source types with no validation step.
     */
    public static final int CREATOR = 1;
    
    /**
     * getString throws MissingResourceException if a key is absent, which would abort class
     * initialization. These are not compile-time constants, so they must stay above
     * COMMENT_TEMPLATE; otherwise the template would embed the text null.
     */
    public static final String COMMENT_CONTENT_1 = resourceBundle.getString("zc.canvas.customlayout.customfunc.record.comment.content");
    public static final String COMMENT_CONTENT_2 = resourceBundle.getString("zc.canvas.customlayout.customfunc.record.comment.content1");
    public static final String COMMENT_CONTENT_3 = resourceBundle.getString("zc.canvas.customlayout.customfunc.record.comment.dummyemail");
    
    public static final String BLUEPRINT_ID = "Blueprint";
    public static final String COMMENT_ID = "Comment";
    
    /**
     * Built once at class load as sample markup: a comments block with one filled-in comment, plus
     * a composer whose text area and button have pointer events disabled. The third localized
     * string is used both as the commenter name and as the mention text, which sits between the
     * first and second strings.
     */
    public static final String COMMENT_TEMPLATE = new StringBuilder()
    		.append("<div elname=\"commentsContainer\" class=\"zc-comments-container\" style=\"display: block;\">\n")
    		.append("    <div elname=\"commentsListWrapper\" class=\"zc-view-comments-container\" style=\"display: block;\">\n")
    		.append("        <h2 elname=\"totalCommentCount\" class=\"zc-view-total-comments\">1 Comment</h2>\n")
    		.append("        <div elname=\"commentsListContainer\" class=\"zc-view-comments zc-dem-clearfix\">\n")
    		.append("            <div elname=\"comment\"\n")
    		.append("                class=\"zc-comments-wrapper\"><a href=\"javascript:void(0)\" class=\"zc-add-comments-profile\"><img\n")
    		.append("                        src=\"https://contacts.example/file?fs=thumb&amp;ID=10000001\" class=\"\"></a>\n")
    		.append("                <div class=\"zc-view-comments-contents\"><a href=\"javascript:void(0)\"\n")
    		.append("                        class=\"zc-view-comments-username\">"+COMMENT_CONTENT_3+"<p>"+COMMENT_CONTENT_1+" <a elname=\"mentionValue\" type=\"commentLink\" class=\"zc-mention-value\">"+COMMENT_CONTENT_3+"</a> "+COMMENT_CONTENT_2+"</p>\n")
    		.append("                    <ul elname=\"commentFooter\" class=\"zc-dem-clearfix\">\n")
    		.append("                        <li class=\"zc-view-comments-date-time\"><span>15-Aug-2023 18:07</span></li>\n")
    		.append("                        <li elname=\"replyComment\" class=\"zc-view-comments-reply\"><a\n")
    		.append("                                href=\"javascript:;\" type=\"commentLink\" style=\"color: inherit;\">Reply</a></li>\n")
    		.append("                        <li elname=\"deleteComment\" class=\"zc-view-comments-delete\"><a\n")
    		.append("                                href=\"javascript:;\" type=\"commentLink\" style=\"color: inherit;\">Delete</a></li>\n")
    		.append("                    </ul>\n")
    		.append("                </div>\n")
    		.append("            </div>\n")
    		.append("        </div>\n")
    		.append("    </div>\n")
    		.append("    <div elname=\"commentComposer\" class=\"zc-add-comments zc-dem-clearfix\"><span class=\"zc-add-comments-profile\"><img\n")
    		.append("                src=\"https://contacts.example/file?fs=thumb&amp;ID=10000001\" class=\"\"></span>\n")
    		.append("        <div class=\"zc-add-comments-wrapper form-group\">\n")
    		.append("            <div elname=\"placeholder\" class=\"zc-add-comments-placeholder\" style=\"\">Write a comment...</div>\n")
    		.append("            <div elname=\"writeComment\" style=\"pointer-events: none;\" class=\"zc-add-comments-textarea form-control\" contenteditable=\"true\"></div>\n")
    		.append("            <button elname=\"addComment\" style=\"pointer-events: none;\" class=\"zc-add-comments-btn zc-live-primary-btn\">Comment</button>\n")
    		.append("            <p class=\"zc-comments-tag\">Type @ to tag a user</p>\n")
    		.append("        </div>\n")
    		.append("    </div>\n")
    		.append("</div>")
    		.toString();

    /**
     * Fixed sample markup for a blueprint block showing one stage and one transition link; unlike
     * the comment template, it has no localized parts.
     */
    public static final String BLUEPRINT_TEMPLATE = new StringBuilder()
    		.append("<div class=\"clearfix zc-blue-print-admit-status\" elname=\"blueprint-container\">\n")
    		.append("    <div class=\"zc-blue-print-admit-left\" elname=\"blueprint-separator\">\n")
    		.append("        <p class=\"zc-bp-admit-status-title\" elname=\"blueprint-title\">Blueprint Stage</p>\n")
    		.append("        <p class=\"zc-bp-admit-candit-name\" elname=\"blueprint-stage\">Stage1</p>\n")
    		.append("    </div>\n")
    		.append("    <div class=\"flLeft zc-status-list\">\n")
    		.append("        <ul class=\"clearfix\" elname=\"bp-transitions-list-container\">\n")
    		.append("            <li class=\"flLeft\"><a elname=\"zc-blueprint-el\" href=\"javascript:;\" transitionid=\"57716000002483413\"\n")
    		.append("                    reclinkid=\"57716000002484003\" class=\"zc-tooltip-el zc-outline-secondary-btn\"><span>Trans1</span></a>\n")
    		.append("            </li>\n")
    		.append("        </ul>\n")
    		.append("    </div>\n")
    		.append("</div>")
    		.toString();

    /**
     * Feature and source type pair passed on by CanvasAPI.saveCanvas when the app code is CREATOR.
     */
    public static final int REPORTS_DETAILVIEW_FEATURE_TYPE = 1;
    public static final int REPORTS_DETAILVIEW_SOURCE_TYPE = 1;
    
    /**
     * App code that selects the pair of codes of 100 below and also triggers canvas validation
     * before saving.
     */
    public static final int BOOKINGS = 2;
    public static final int BOOKINGS_FORM_FEATURE_TYPE = 100;
    public static final int BOOKINGS_FORM_SOURCE_TYPE = 100;

    /**
     * Canvas field types, each carrying the string form that getType matches against and that
     * toString returns.
     */
    public static enum CanvasFieldTypes
    {
        LINK("creator-link"),
        NAME("creator-name"),
        DATE("creator-date"),
        FILELINK("creator-filelink"),
        TEXTAREA("text-area"),
        TEXT("text"),
        PROFILEIMAGE("profileimage"),
        NUMBER("number"),
        BUTTON("button");
        private String value;
        
        private CanvasFieldTypes(String name) {
            value = name;
        }
        
        public String getStringValue() {
            return value;
        }
        
        /**
         * Linear scan using case-sensitive equals against each string form. An unknown name or
         * null falls back to TEXT instead of failing, so getType("creator-date") gives DATE, while
         * getType("Creator-Date") gives TEXT.
         */
        public static CanvasFieldTypes getType(String thiz) {
            for(CanvasFieldTypes obj:CanvasFieldTypes.values()) {
                if(obj.getStringValue().equals(thiz))
                    return obj;
            }
            return CanvasFieldTypes.TEXT;
         }
        
        /**
         * Returns the string form instead of the constant name, so concatenating LINK yields
         * creator-link; valueOf still expects constant names such as LINK.
         */
        @Override
        public String toString() {
            return getStringValue();
        }
        
    }
}
