/*
 * Holds constants for the canvas layout feature: paths to its JSON configuration files, localized
 * comment text, sample HTML for a blueprint block and a comment block, and an enum mapping canvas
 * field types to string codes. All values are computed once, when the class initializes. The path
 * base depends on whether the deployment is on-premise.
 */
package com.zoho.creator.canvas;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.io.File;
import java.util.ResourceBundle;

public class CanvasConstants
{
  /**
   * Loaded during class initialization. It must be declared before the COMMENT_CONTENT fields
   * because static initializers run in textual order. A missing bundle throws
   * MissingResourceException and fails the whole class initialization.
   */
  private static ResourceBundle resourceBundle = ResourceBundle.getBundle("MessageResources");
  public static final String BLUEPRINT_ID = "Blueprint";
  public static final String COMMENT_ID = "Comment";
  /**
   * The base is the configured root directory on-premise; otherwise it is the servlet container
   * home plus webapps and ROOT. On Unix-style paths, for example, a container home of /srv/tc
   * yields /srv/tc/webapps/ROOT/canvasconfig/CanvasKeyDefinitions.json.
   */
  public static final String CANVAS_KEY_DEF_FILEPATH = (ZohoCreatorUtil.IS_ONPREMISE ? ConfigUtil.getRootDir() : ConfigUtil.getCatalinaHome() + File.separator + "webapps" + File.separator + "ROOT") + File.separator + "canvasconfig" + File.separator + "CanvasKeyDefinitions.json";
  public static final String DEFAULTS_JSON_FILEPATH = (ZohoCreatorUtil.IS_ONPREMISE ? ConfigUtil.getRootDir() : new StringBuilder().append(ConfigUtil.getCatalinaHome()).append(File.separator).append("webapps").append(File.separator).append("ROOT").toString()) + File.separator + "canvas" + File.separator + "json" + File.separator + "defaults.json";
  public static final String TEMPLATES_JSON_FILEPATH = (ZohoCreatorUtil.IS_ONPREMISE ? ConfigUtil.getRootDir() : new StringBuilder().append(ConfigUtil.getCatalinaHome()).append(File.separator).append("webapps").append(File.separator).append("ROOT").toString()) + File.separator + "canvas" + File.separator + "json" + File.separator + "rlConfig.json";
  /**
   * Unlike the sibling paths, this one names a directory and ends with a separator, so a template
   * file name can be appended directly.
   */
  public static final String GALLERY_TEMPLATES_JSON_FILEPATH = (ZohoCreatorUtil.IS_ONPREMISE ? ConfigUtil.getRootDir() : new StringBuilder().append(ConfigUtil.getCatalinaHome()).append(File.separator).append("webapps").append(File.separator).append("ROOT").toString()) + File.separator + "canvas" + File.separator + "json" + File.separator + "gallerytemplates" + File.separator;
  public static final String THEMES_JSON_FILEPATH = (ZohoCreatorUtil.IS_ONPREMISE ? ConfigUtil.getRootDir() : new StringBuilder().append(ConfigUtil.getCatalinaHome()).append(File.separator).append("webapps").append(File.separator).append("ROOT").toString()) + File.separator + "canvas" + File.separator + "json" + File.separator + "themes.json";
  /**
   * Each getString call throws MissingResourceException if the key is absent, which also aborts
   * class initialization.
   */
  public static final String COMMENT_CONTENT_1 = resourceBundle.getString("zc.canvas.customlayout.customfunc.record.comment.content");
  public static final String COMMENT_CONTENT_2 = resourceBundle.getString("zc.canvas.customlayout.customfunc.record.comment.content1");
  public static final String COMMENT_CONTENT_3 = resourceBundle.getString("zc.canvas.customlayout.customfunc.record.comment.dummyemail");
  /**
   * Static sample markup for a blueprint stage with one transition button. The elname attributes
   * label each part of the block.
   */
  public static final String BLUEPRINT_TEMPLATE = "<div class=\"clearfix zc-blue-print-admit-status\" elname=\"blueprint-container\">\n    <div class=\"zc-blue-print-admit-left\" elname=\"blueprint-separator\">\n        <p class=\"zc-bp-admit-status-title\" elname=\"blueprint-title\">Blueprint Stage</p>\n        <p class=\"zc-bp-admit-candit-name\" elname=\"blueprint-stage\">Stage1</p>\n    </div>\n    <div class=\"flLeft zc-status-list\">\n        <ul class=\"clearfix\" elname=\"bp-transitions-list-container\">\n            <li class=\"flLeft\"><a elname=\"zc-blueprint-el\" href=\"javascript:;\" transitionid=\"57716000002483413\"\n                    reclinkid=\"57716000002484003\" class=\"zc-tooltip-el zc-outline-secondary-btn\"><span>Trans1</span></a>\n            </li>\n        </ul>\n    </div>\n</div>";
  /**
   * Built by concatenation from the three COMMENT_CONTENT strings, so it must stay declared after
   * them. Otherwise they would still be null at initialization and the markup would contain the
   * text null. COMMENT_CONTENT_3 fills both the user-name link and the mention link.
   */
  public static final String COMMENT_TEMPLATE = "<div elname=\"commentsContainer\" class=\"zc-comments-container\" style=\"display: block;\">\n    <div elname=\"commentsListWrapper\" class=\"zc-view-comments-container\" style=\"display: block;\">\n        <h2 elname=\"totalCommentCount\" class=\"zc-view-total-comments\">1 Comment</h2>\n        <div elname=\"commentsListContainer\" class=\"zc-view-comments zc-dem-clearfix\">\n            <div elname=\"comment\"\n                class=\"zc-comments-wrapper\"><a href=\"javascript:void(0)\" class=\"zc-add-comments-profile\"><img\n                        src=\"https://contacts.example/file?fs=thumb&amp;ID=58120202\" class=\"\"></a>\n                <div class=\"zc-view-comments-contents\"><a href=\"javascript:void(0)\"\n                        class=\"zc-view-comments-username\">" + COMMENT_CONTENT_3 + "<p>" + COMMENT_CONTENT_1 + " <a elname=\"mentionValue\" type=\"commentLink\" class=\"zc-mention-value\">" + COMMENT_CONTENT_3 + "</a> " + COMMENT_CONTENT_2 + "</p>\n" + "                    <ul elname=\"commentFooter\" class=\"zc-dem-clearfix\">\n" + "                        <li class=\"zc-view-comments-date-time\"><span>15-Aug-2023 18:07</span></li>\n" + "                        <li elname=\"replyComment\" class=\"zc-view-comments-reply\"><a\n" + "                                href=\"javascript:;\" type=\"commentLink\" style=\"color: inherit;\">Reply</a></li>\n" + "                        <li elname=\"deleteComment\" class=\"zc-view-comments-delete\"><a\n" + "                                href=\"javascript:;\" type=\"commentLink\" style=\"color: inherit;\">Delete</a></li>\n" + "                    </ul>\n" + "                </div>\n" + "            </div>\n" + "        </div>\n" + "    </div>\n" + "    <div elname=\"commentComposer\" class=\"zc-add-comments zc-dem-clearfix\"><span class=\"zc-add-comments-profile\"><img\n" + "                src=\"https://contacts.example/file?fs=thumb&amp;ID=58120202\" class=\"\"></span>\n" + "        <div class=\"zc-add-comments-wrapper form-group\">\n" + "            <div elname=\"placeholder\" class=\"zc-add-comments-placeholder\" style=\"\">Write a comment...</div>\n" + "            <div elname=\"writeComment\" style=\"pointer-events: none;\" class=\"zc-add-comments-textarea form-control\" contenteditable=\"true\"></div>\n" + "            <button elname=\"addComment\" style=\"pointer-events: none;\" class=\"zc-add-comments-btn zc-live-primary-btn\">Comment</button>\n" + "            <p class=\"zc-comments-tag\">Type @ to tag a user</p>\n" + "        </div>\n" + "    </div>\n" + "</div>";
  
  /**
   * Each constant carries the string code used for that field type in canvas definitions.
   */
  public static enum CanvasFieldTypes
  {
    LINK("creator-link"),  NAME("creator-name"),  DATE("creator-date"),  FILELINK("creator-filelink"),  TEXTAREA("text-area"),  TEXT("text"),  PROFILEIMAGE("profileimage"),  NUMBER("number"),  BUTTON("button");
    
    private String str;
    
    private CanvasFieldTypes(String str)
    {
      this.str = str;
    }
    
    public String getStringValue()
    {
      return this.str;
    }
    
    /**
     * Matches by string code, not by constant name. An unknown code, or null, falls back to TEXT,
     * because equals never matches null. For example, text-area maps to TEXTAREA, while textarea
     * maps to TEXT.
     */
    public static CanvasFieldTypes getType(String str)
    {
      for (CanvasFieldTypes r : values()) {
        if (r.getStringValue().equals(str)) {
          return r;
        }
      }
      return TEXT;
    }
    
    /**
     * Returns the code, so concatenation prints creator-link rather than LINK. Because of this,
     * valueOf(toString()) does not round-trip; use getType to map a code back to its constant.
     */
    @Override
    public String toString()
    {
      return getStringValue();
    }
  }
}
