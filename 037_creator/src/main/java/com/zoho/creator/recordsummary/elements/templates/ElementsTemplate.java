/*
 * Holds the HTML and URL format strings for the record summary builder, with numbered {n}
 * placeholders that callers fill in. The page holder wraps everything, the header and footer
 * templates hold their own content, and the field layouts, related-field tables, image tags and
 * comment lists supply the pieces that go inside. The two static methods choose a field layout by
 * layout type and an empty-value placeholder by field type. The comment templates use named ${...}
 * tokens rather than numbered ones, so they need a different substitution step.
 */
package com.zoho.creator.recordsummary.elements.templates;

public class ElementsTemplate {

    /**
     * The indexes are not in markup order: {2} is the page body, {0} the inline style, {1} the
     * layout type, {3} the resize flag, {4} and {5} the footer and header flags, {8} the
     * orientation and {9} an extra CSS class appended to the fixed ones.
     */
    public static final String PAGE_HOLDER = "<div id=\"zppages\" class=\"zpcontent-wrapper builderContent builder_body_outer_wrapper recordSummarybuilder {9}\" " +
            "isHeaderEnabled=\"{5}\" isFooterEnabled=\"{4}\" resize=\"{3}\" orientation=\"{8}\" style=\"{0}\" layoutType=\"{1}\" isZohoTemplatesbuilder=\"{7}\" >{2}</div>";


    public static final String FOOTER_PLACEHOLDER = "<div id=\"footerMsg\"><h2>Footer</h2><p>Drag and drop elements here.</p></div>";

    /**
     * {1} is the footer content and {2} an extra class. {0} and {3} through {7} carry the style
     * and the background image attributes.
     */
    public static final String FOOTER_TEMPLATE =
            "<div class=\"footerElem-wrapper\" eltype=\"header\" id=\"zctemplate-pageFooter\"><div id=\"zctemplate-pageFooter-container\" "
                    + "class= \"pageFooter {2}\" style=\"{0}\" bgimgformcompid=\"{3}\" imageid=\"{4}\" imagetype=\"{5}\" fileid=\"{6}\" "
                    + "filename=\"{7}\" >{1}</div> </div>";

    /**
     * Uses the same index meanings as FOOTER_TEMPLATE, so one argument order serves both header
     * and footer.
     */
    public static final String HEADER_TEMPLATE = "<div class=\"headerElem-wrapper\" eltype=\"header\" id=\"zctemplate-pageHeader\" >"
            + "<div id=\"zctemplate-pageHeader-container\" class= \"zctemplate-pageHeader {2}\" style=\"{0}\"  bgimgformcompid=\"{3}\" "
            + "imageid=\"{4}\" imagetype=\"{5}\" fileid=\"{6}\" filename=\"{7}\" >{1}</div> </div>";

    /*
     * Form Fields Layouts Templates
     */
    private static final String LAYOUT_1 = "<table layout=\"{0}\" cellspacing=\"0\" cellpadding=\"0\" style=\"width: 100%;\" formcompid=\"{1}\" {9} {6} {10}><tbody>" +
            "	<tr>" +
            "			<td class=\"labelcontent\" style=\"{4}\" >" +
            "				<div style=\"{7}\"><label>{2}</label> </div>" +
            "			</td>" +
            "			<td  class=\"value\"  style=\"{5}\">" +
            "				<div style=\"{8}\">{3}</div>" +
            "			</td>  </tr>" +
            "	</tbody></table>";

    /**
     * Index meanings are shared by all three layouts: {0} layout number, {1} component id, {2}
     * label, {3} value, {4} and {5} cell styles, {7} and {8} inner div styles. {6}, {9} and {10}
     * are inserted as raw text inside the table tag, so they must be whole attributes or empty.
     */
    private static final String LAYOUT_2 = "<table layout=\"{0}\" cellspacing=\"0\" cellpadding=\"0\" style=\" width: 100%;\" formcompid=\"{1}\" {9} {6} {10}><tbody>" +
            "	<tr>" +
            "			<td class=\"labelcontent\" style=\"{4}\">" +
            "				<div style=\"{7}\" ><label>{2}</label> </div>" +
            "			</td>" +
            "			<td class=\"value\" style= \"{5}\" >" +
            "				<div style=\"{8}\" >{3}</div>" +
            "			</td>  </tr>" +
            "	</tbody></table>";

    /**
     * Unlike LAYOUT_1 and LAYOUT_2, which put label and value side by side in one row, this stacks
     * the label row above the value row.
     */
    private static final String LAYOUT_3 = "<table layout=\"{0}\" cellspacing=\"0\" cellpadding=\"0\"  style=\"width: 100%;\" formcompid=\"{1}\" {9} {6} {10}><tbody>" +
            "	<tr><td class=\"labelcontent\" style=\"{4}\"><div style=\"{7}\"><label>{2}</label> </div></td></tr>" +
            "<tr>" +
            "	<td class=\"value\" style=\"{5}\" >" +
            "		<div style=\"{8}\">{3}</div>" +
            "	</td></tr></tbody></table>";

    /**
     * The brackets are escaped so the field name shows as literal text, e.g. "&lt; Name &gt;"
     * renders as "< Name >".
     */
    public static final String FORM_FIELD_VALUE_TEMPLATE = "&lt; {0} &gt;";

    /**
     * Shows the same image as PLACEHOLDER_IMAGE_URL, already wrapped in an img tag.
     */
    public static final String IMAGE_VALUE_TEMPLATE = "<img src=\"/appbuilder/edit/templates/images/urlprofilebg.png\">";

    public static final String ANCHOR_VALUE_TEMPLATE = "<img src=\"/appbuilder/edit/templates/images/URLlinkIcon.png\" style=\"height: 80px; opacity: 0.3;\">";

    public static final String DEFAULT_VALUE_TEMPLATE = "&lt; value &gt;";

    public static final String PLACEHOLDER_IMAGE_URL = "/appbuilder/edit/templates/images/urlprofilebg.png";

    /**
     * {0} is the image source. The inherit sizes make the image follow its container's width,
     * height and max limits.
     */
    public static final String IMAGE_TAG_PLACEHOLDER = "<img src=\"{0}\" style=\"width:inherit;height:inherit;max-height:inherit;max-width:inherit;\" />";
    
    /**
     * Same sizing as IMAGE_TAG_PLACEHOLDER, plus {1} as the arConfig attribute and {2} as a
     * centered caption below the image.
     */
    public static final String AR_TAG_PLACEHOLDER = "<img src=\"{0}\" style=\"width:inherit;height:inherit;max-height:inherit;max-width:inherit;\"  arConfig=\"{1}\"/><div style='text-align:center;'>{2}</div>";

    /**
     * {0} is the label cells for the header row and {1} the value rows. {2} is the selected
     * fields, {3} the referenced form id and {4} the referenced field id. This PDF variant puts
     * the labels in a thead.
     */
    public static final String RELATED_FIELDS_WRAPPER_TEMPLATE_PDF = "<div class=\"listArea\">  "
            + "<table class=\"refValueTable\" width=\"100%\"  cellspacing=\"0\" cellpadding=\"0\" "
            + "refFieldId = \"{4}\" refFormId =\"{3}\" selectedfields=\"{2}\">    <thead>      "
            + "<tr>{0}      </tr>"
            + "	</thead>"
            + "	<tbody>      {1}    </tbody>   </table></div>";

    
    /**
     * Same indexes as the PDF variant, but the label row is the first body row instead of a thead.
     */
    public static final String RELATED_FIELDS_WRAPPER_TEMPLATE = "<div class=\"listArea\">  "
            + "<table class=\"refValueTable\" width=\"100%\"  cellspacing=\"0\" cellpadding=\"0\" "
            + "refFieldId = \"{4}\" refFormId =\"{3}\" selectedfields=\"{2}\">    <tbody>      "
            + "<tr>{0}              </tr>"
            + "      {1}    </tbody>   </table></div>";

    /**
     * {0} is the label text, {1} an inline style and {2} the component id.
     */
    public static final String RELATED_FIELDS_LABEL_TEMPLATE = "<th  style=\" {1} \" class=\"labelcontent\" formCompId=\"{2}\" > <label>{0}</label></th>";
    
    public static final String RELATED_FIELDS_VALUE_TEMPLATE = "<td style=\" {1} \" class=\"value\" align=\"center\">{0}</td>";
    
    /**
     * Joins nine arguments with slashes. The download and PDF forms below join eight and six.
     */
    public static final String LIVE_IMAGE_TEMPLATE = "{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}/{8}";

    public static final String LIVE_DOWNLOAD_TEMPLATE = "{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}";
    
    public static final String PDF_IMAGE_TEMPLATE = "{0}/{1}/{2}/{3}/{4}/{5}";
    
    /**
     * Produces one list item per comment, with the content, user and time substituted by token
     * name.
     */
    public static final String SUB_COMMENTELEMENT = "	<li>" +
            "		<div  class=\"comment_text\" >" +
            "			${commentContent}" +
            "		</div>" +
            "		<div class=\"mT10\">" +
            "			<span class=\"name\"> ${commentAddedUser} </span>           <span class=\"date_time\"> ${commentAddedTime} </span>" +
            "		</div>       <div class=\"clearBoth\"></div>" +
            "	</li>";

    /**
     * {0} is the joined comment items and {1} extra style appended after the fixed margins.
     */
    public static final String COMMENTELEMENT = "<div class=\"comment_wrapper\"><ul style=\" margin: 20px 40px 20px 40px; {1} \">{0}</ul></div>";

    /**
     * Any value other than 1, 2 or 3, for example 0 or 7, falls back to LAYOUT_2, so the result is
     * never null.
     */
    public static final String getFieldsTemplates(int layoutType) {
        String layoutString = null;
        switch (layoutType) {
            case 1:
                layoutString = LAYOUT_1;
                break;
            case 2:
                layoutString = LAYOUT_2;
                break;
            case 3:
                layoutString = LAYOUT_3;
                break;
            default:
                layoutString = LAYOUT_2;
                break;
        }
        return layoutString;
    }

    /**
     * Unknown field types get the generic "&lt; value &gt;" text, so this never returns null.
     */
    public static final String getEmptyValuesHolder(int fieldType) {

        String placeholder = null;

        // Field type codes: 20 shows the image placeholder, 18 and 21 the link icon
        switch (fieldType) {
            case 20:
                placeholder = IMAGE_VALUE_TEMPLATE;
                break;
            case 18:
            case 21:
                placeholder = ANCHOR_VALUE_TEMPLATE;
                break;
            default:
                placeholder = DEFAULT_VALUE_TEMPLATE;
                break;

        }
        return placeholder;
    }


}
