/*
 * Holds fixed values for the canvas layout feature: file-system paths to its JSON resources, two
 * sample HTML blocks for a blueprint and a comment thread, numeric product, feature and source
 * codes, and an enum that maps field type keys to constants. All fields are computed once when the
 * class initialises, in declaration order. The message bundle is therefore read and the paths
 * resolved before any caller sees them, and a missing bundle or key makes class initialisation
 * fail.
 */
package com.zoho.creator.canvas;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.io.File;
import java.util.ResourceBundle;

public class CanvasConstants
{
	 /**
	  * Must stay declared above the COMMENT_CONTENT fields, because static initialisers run in
	  * textual order and would otherwise call getString on null. getBundle throws
	  * MissingResourceException if no MessageResources bundle is found.
	  */
	 private static ResourceBundle resourceBundle = ResourceBundle.getBundle("MessageResources");
		
	public static final String BLUEPRINT_ID = "Blueprint";
	public static final String COMMENT_ID = "Comment";
	
	/**
	 * On-premise builds start from the configured root directory; otherwise the web root under the
	 * servlet container home is used. For example, a home of /opt/tomcat on Unix gives
	 * /opt/tomcat/webapps/ROOT/canvas/json/. The trailing separator lets the constants below
	 * append bare file names.
	 */
	public static final String CANVAS_JSON_FOLDER_PATH = (ZohoCreatorUtil.IS_ONPREMISE ? ConfigUtil.getRootDir() : ConfigUtil.getCatalinaHome() + File.separator + "webapps" + File.separator + "ROOT") + File.separator + "canvas" + File.separator + "json" + File.separator;
	
	public static final String CANVAS_KEY_DEF_FILEPATH = CANVAS_JSON_FOLDER_PATH + "CanvasKeyDefinitions.json";
	
	public static final String DEFAULTS_JSON_FILEPATH = CANVAS_JSON_FOLDER_PATH + "defaults.json";
	public static final String TEMPLATES_JSON_FILEPATH = CANVAS_JSON_FOLDER_PATH + "rlConfig.json";
	/**
	 * Unlike its neighbours, this path gets no .json extension.
	 */
	public static final String GALLERY_TEMPLATES_JSON_FILEPATH = CANVAS_JSON_FOLDER_PATH + "gallerytemplates";
	public static final String THEMES_JSON_FILEPATH = CANVAS_JSON_FOLDER_PATH + "themes.json";
	
	/**
	 * Each lookup throws MissingResourceException if its key is absent from the bundle, which
	 * aborts class initialisation.
	 */
	public static final String COMMENT_CONTENT_1 = resourceBundle.getString("zc.canvas.customlayout.customfunc.record.comment.content");
	public static final String COMMENT_CONTENT_2 = resourceBundle.getString("zc.canvas.customlayout.customfunc.record.comment.content1");
	public static final String COMMENT_CONTENT_3 = resourceBundle.getString("zc.canvas.customlayout.customfunc.record.comment.dummyemail");
	/**
	 * Literal sample showing one blueprint stage with one transition link. As a compile-time
	 * constant it is inlined into callers, so they must be recompiled if it changes.
	 */
	public static final String BLUEPRINT_TEMPLATE = "<div class=\"clearfix zc-blue-print-admit-status\" elname=\"blueprint-container\">\n"
			+ "    <div class=\"zc-blue-print-admit-left\" elname=\"blueprint-separator\">\n"
			+ "        <p class=\"zc-bp-admit-status-title\" elname=\"blueprint-title\">Blueprint Stage</p>\n"
			+ "        <p class=\"zc-bp-admit-candit-name\" elname=\"blueprint-stage\">Stage1</p>\n" + "    </div>\n"
			+ "    <div class=\"flLeft zc-status-list\">\n"
			+ "        <ul class=\"clearfix\" elname=\"bp-transitions-list-container\">\n"
			+ "            <li class=\"flLeft\"><a elname=\"zc-blueprint-el\" href=\"javascript:;\" transitionid=\"57716000002483413\"\n"
			+ "                    reclinkid=\"57716000002484003\" class=\"zc-tooltip-el zc-outline-secondary-btn\"><span>Trans1</span></a>\n"
			+ "            </li>\n" + "        </ul>\n" + "    </div>\n" + "</div>";

	/**
	 * Built at class initialisation from the bundle strings, so it must come after them.
	 * COMMENT_CONTENT_3 fills both the user name and the mention link, with COMMENT_CONTENT_1
	 * before the mention and COMMENT_CONTENT_2 after it. The composer's text area and button carry
	 * pointer-events: none, so the rendered sample cannot be typed into or clicked.
	 */
	public static final String COMMENT_TEMPLATE = "<div elname=\"commentsContainer\" class=\"zc-comments-container\" style=\"display: block;\">\n"
			+ "    <div elname=\"commentsListWrapper\" class=\"zc-view-comments-container\" style=\"display: block;\">\n"
			+ "        <h2 elname=\"totalCommentCount\" class=\"zc-view-total-comments\">1 Comment</h2>\n"
			+ "        <div elname=\"commentsListContainer\" class=\"zc-view-comments zc-dem-clearfix\">\n"
			+ "            <div elname=\"comment\"\n"
			+ "                class=\"zc-comments-wrapper\"><a href=\"javascript:void(0)\" class=\"zc-add-comments-profile\"><img\n"
			+ "                        src=\"https://photos.example/file?fs=thumb&amp;ID=58120202\" class=\"\"></a>\n"
			+ "                <div class=\"zc-view-comments-contents\"><a href=\"javascript:void(0)\"\n"
			+ "                        class=\"zc-view-comments-username\">"
			+ COMMENT_CONTENT_3
			+ "<p>"
			+ COMMENT_CONTENT_1
			+ " <a elname=\"mentionValue\" type=\"commentLink\" class=\"zc-mention-value\">"
			+ COMMENT_CONTENT_3
			+ "</a> "
			+ COMMENT_CONTENT_2
			+ "</p>\n"
			+ "                    <ul elname=\"commentFooter\" class=\"zc-dem-clearfix\">\n"
			+ "                        <li class=\"zc-view-comments-date-time\"><span>15-Aug-2023 18:07</span></li>\n"
			+ "                        <li elname=\"replyComment\" class=\"zc-view-comments-reply\"><a\n"
			+ "                                href=\"javascript:;\" type=\"commentLink\" style=\"color: inherit;\">Reply</a></li>\n"
			+ "                        <li elname=\"deleteComment\" class=\"zc-view-comments-delete\"><a\n"
			+ "                                href=\"javascript:;\" type=\"commentLink\" style=\"color: inherit;\">Delete</a></li>\n"
			+ "                    </ul>\n" + "                </div>\n" + "            </div>\n" + "        </div>\n"
			+ "    </div>\n"
			+ "    <div elname=\"commentComposer\" class=\"zc-add-comments zc-dem-clearfix\"><span class=\"zc-add-comments-profile\"><img\n"
			+ "                src=\"https://photos.example/file?fs=thumb&amp;ID=58120202\" class=\"\"></span>\n"
			+ "        <div class=\"zc-add-comments-wrapper form-group\">\n"
			+ "            <div elname=\"placeholder\" class=\"zc-add-comments-placeholder\" style=\"\">Write a comment...</div>\n"
			+ "            <div elname=\"writeComment\" style=\"pointer-events: none;\" class=\"zc-add-comments-textarea form-control\" contenteditable=\"true\"></div>\n"
			+ "            <button elname=\"addComment\" style=\"pointer-events: none;\" class=\"zc-add-comments-btn zc-live-primary-btn\">Comment</button>\n"
			+ "            <p class=\"zc-comments-tag\">Type @ to tag a user</p>\n" + "        </div>\n" + "    </div>\n"
			+ "</div>";

	/**
	 * CREATOR and its detail-view feature and source codes all share the value 1, and the two
	 * BOOKINGS codes share 100, so these constants cannot be told apart by value alone.
	 */
	public static final int CREATOR = 1;
	public static final int REPORTS_DETAILVIEW_FEATURE_TYPE = 1;
	public static final int REPORTS_DETAILVIEW_SOURCE_TYPE = 1;
	
	public static final int BOOKINGS = 2;
	public static final int BOOKINGS_FORM_FEATURE_TYPE = 100;
	public static final int BOOKINGS_FORM_SOURCE_TYPE = 100;
	
	
	/**
	 * toString returns the string key rather than the constant name, so valueOf("DATE") works but
	 * valueOf("creator-date") does not.
	 */
	public enum CanvasFieldTypes
	{
		LINK("creator-link"),
		NAME("creator-name"),
		DATE("creator-date"),
		FILELINK("creator-filelink"),
		TEXTAREA("text-area"),
		TEXT("text"),
		PROFILEIMAGE("profileimage"),
		NUMBER("number"),
		BUTTON("button"),
		LAYOUTS("layouts");
		
		private String stringValue;

		private CanvasFieldTypes(String stringValue)
		{
			this.stringValue = stringValue;
		}

		public String getStringValue()
		{
			return stringValue;
		}
		
		/**
		 * Scans values() in declaration order and compares keys case-sensitively. Any key with no
		 * match, including null, falls back to TEXT: "creator-date" gives DATE, while
		 * "Creator-Date" gives TEXT.
		 */
		public static CanvasFieldTypes getType(String type)
		{
			for(CanvasFieldTypes fieldType : CanvasFieldTypes.values())
			{
				if(fieldType.getStringValue().equals(type))
				{
					return fieldType;
				}
			}
			return TEXT;
		}
		
		public String toString()
		{
			return getStringValue();
		}
	
	}
}
