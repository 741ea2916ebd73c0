/*
 * Holds the HTML markup fragments for a record summary page: the page wrapper, header and footer
 * containers, the label/value tables for a field, related-field tables, image and barcode tags,
 * slash-joined path patterns and comment lists. Most fragments use numbered placeholders such as
 * {0} that callers fill by position, so a placeholder's index must stay tied to its meaning. The
 * comment fragment uses named ${...} tokens instead. getFieldsTemplates is the only method; it
 * picks one of the three private field layouts by number.
 */
package com.zoho.creator.recordsummary.elements.templates;

public class ElementsTemplate {
  /**
   * Outer page container: {2} is the page body, {0} its inline style, {9} an extra CSS class, and
   * the other indices fill header/footer flags, resize, orientation, layout type and the
   * background image attributes.
   */
  public static final String PAGE_HOLDER = "<div id=\"zppages\" class=\"zpcontent-wrapper builderContent builder_body_outer_wrapper recordSummarybuilder {9}\" isHeaderEnabled=\"{5}\" isFooterEnabled=\"{4}\" resize=\"{3}\" orientation=\"{8}\" style=\"{0}\" layoutType=\"{1}\" isZohoTemplatesbuilder=\"{7}\" imageId=\"{10}\" imageType=\"{11}\" fileName=\"{13}\" fileId=\"{12}\" >{2}</div>";
  public static final String FOOTER_PLACEHOLDER = "<div id=\"zctemplate-footerMsg\"><h2>Footer</h2><p>Drag and drop elements here.</p></div>";

  /**
   * Footer wrapper: {1} is the footer content, {0} its style, {2} an extra class, and {3} to {7}
   * carry the background image's component id, image id, type, file id and file name;
   * HEADER_TEMPLATE uses the same indices.
   */
  public static final String FOOTER_TEMPLATE =  "<div class=\"footerElem-wrapper\" eltype=\"header\" id=\"zctemplate-pageFooter\">" + 
                                                  "<div id=\"zctemplate-pageFooter-container\" class= \"pageFooter {2}\" style=\"{0}\" bgimgformcompid=\"{3}\" imageid=\"{4}\" imagetype=\"{5}\" fileid=\"{6}\" filename=\"{7}\" >{1}</div> </div>"; 

  public static final String HEADER_TEMPLATE =  "<div class=\"headerElem-wrapper\" eltype=\"header\" id=\"zctemplate-pageHeader\" >" +
                                                 "<div id=\"zctemplate-pageHeader-container\" class= \"zctemplate-pageHeader {2}\" style=\"{0}\"  bgimgformcompid=\"{3}\" imageid=\"{4}\" imagetype=\"{5}\" fileid=\"{6}\" filename=\"{7}\" >{1}</div> </div>"; 

  /**
   * Label and value sit side by side in two cells of one row. {0} layout, {1} component id, {2}
   * label text, {3} value markup, {4}/{5} cell styles, {7}/{8} inner div styles; {6}, {9} and {10}
   * fall inside the table tag unquoted, so they must be whole attribute strings or empty.
   */
  private static final String LAYOUT_1 = "<table layout=\"{0}\" cellspacing=\"0\" cellpadding=\"0\" style=\"width: 100%;\" formcompid=\"{1}\" {9} {6} {10}>" + 
                                        "<tbody>" +
                                          "\t<tr>" +
                                               "\t\t\t<td class=\"labelcontent\" style=\"{4}\" >" + 
                                                  "\t\t\t\t<div style=\"{7}\"><label>{2}</label> </div>" + 
                                                  "\t\t\t</td>" + 
                                                  "\t\t\t<td  class=\"value\"  style=\"{5}\">" + 
                                                  "\t\t\t\t<div style=\"{8}\">{3}</div>" + 
                                                  "\t\t\t</td>" + 
                                           "  </tr>\t</tbody></table>";


   /**
    * Same row structure and placeholder indices as LAYOUT_1; only the whitespace differs.
    */
   private static final String LAYOUT_2 = "<table layout=\"{0}\" cellspacing=\"0\" cellpadding=\"0\" style=\" width: 100%;\" formcompid=\"{1}\" {9} {6} {10}>" + 
                                           "<tbody>" +
                                              "\t<tr>" +
                                                    "\t\t\t<td class=\"labelcontent\" style=\"{4}\">" + 
                                                      "\t\t\t\t<div style=\"{7}\" ><label>{2}</label> </div>" + 
                                                     "\t\t\t</td>" + 
                                                     "\t\t\t<td class=\"value\" style= \"{5}\" >" + 
                                                     "\t\t\t\t<div style=\"{8}\" >{3}</div>" + 
                                                     "\t\t\t</td>" + 
                                              "  </tr>\t</tbody></table>";
                                          
   /**
    * Stacks the label row above the value row, with the same placeholder indices as the other
    * layouts.
    */
   private static final String LAYOUT_3 = "<table layout=\"{0}\" cellspacing=\"0\" cellpadding=\"0\"  style=\"width: 100%;\" formcompid=\"{1}\" {9} {6} {10}>" +
                                             "<tbody>" + 
                                              "\t<tr><td class=\"labelcontent\" style=\"{4}\"><div style=\"{7}\"><label>{2}</label> </div></td></tr>" + 
                                               "<tr>\t<td class=\"value\" style=\"{5}\" >\t\t<div style=\"{8}\">{3}</div>\t</td></tr></tbody></table>";      
   /**
    * The entities make the browser show the field name in literal angle brackets, e.g. "Name"
    * renders as < Name >, instead of reading them as a tag.
    */
   public static final String FORM_FIELD_VALUE_TEMPLATE = "&lt; {0} &gt;";


   public static final String PLACEHOLDER_IMAGE_NAME = "urlprofilebg.png";
   public static final String IMAGE_TAG_PLACEHOLDER ="<img src=\"{0}\" style=\"width:inherit;height:inherit;max-height:inherit;max-width:inherit;\" />";
   
   /**
    * Barcode images get only a height cap rather than inheriting the container size like the other
    * image tags.
    */
   public static final String BARCODE_IMG_TAG_PLACEHOLDER = "<img src=\"{0}\" style=\"max-height:42;\" />";
   /**
    * {0} image source, {1} the arConfig attribute value, {2} text centred below the image.
    */
   public static final String AR_TAG_PLACEHOLDER = "<img src=\"{0}\" style=\"width:inherit;height:inherit;max-height:inherit;max-width:inherit;\"  arConfig=\"{1}\"/><div style='text-align:center;'>{2}</div>";

   /**
    * {0} takes the header cells built from RELATED_FIELDS_LABEL_TEMPLATE, {1} the body rows built
    * from RELATED_FIELDS_VALUE_TEMPLATE, {2} the selected fields, {3} the related form id and {4}
    * the related field id.
    */
   public static final String RELATED_FIELDS_WRAPPER_TEMPLATE_PDF = "<div class=\"listArea\">  <table class=\"refValueTable\" width=\"100%\"  cellspacing=\"0\" cellpadding=\"0\" refFieldId = \"{4}\" refFormId =\"{3}\" selectedfields=\"{2}\">" +
                                                                           "    <thead>" + 
                                                                           "      <tr>{0}      </tr>\t</thead>\t<tbody>" +
                                                                           "      {1}    </tbody>" + 
                                                                           "   </table></div>"; 
   public static final String RELATED_FIELDS_LABEL_TEMPLATE = "<th  style=\" {1} \" class=\"labelcontent\" formCompId=\"{2}\" > <label>{0}</label></th>"; 
   public static final String RELATED_FIELDS_VALUE_TEMPLATE = "<td style=\" {1} \" class=\"value\" align=\"center\">{0}</td>";
  
   /**
    * Nine path segments joined by slashes; the download pattern takes eight and PDF_IMAGE_TEMPLATE
    * six.
    */
   public static final String LIVE_IMAGE_TEMPLATE = "{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}/{8}"; 
   public static final String LIVE_DOWNLOAD_TEMPLATE = "{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}"; 

   public static final String PDF_IMAGE_TEMPLATE = "{0}/{1}/{2}/{3}/{4}/{5}"; 

   /**
    * One comment list item, filled through the named tokens commentContent, commentAddedUser and
    * commentAddedTime rather than numbered indices.
    */
   public static final String SUB_COMMENTELEMENT =
              "\t<li>" +
              "\t\t<div  class=\"comment_text\" >" +
              "\t\t\t${commentContent}" +
              "\t\t</div>" +
              "\t\t<div class=\"mT10\">" +
              "\t\t\t<span class=\"name\"> ${commentAddedUser} </span>           <span class=\"date_time\"> ${commentAddedTime} </span>" +
              "\t\t</div>       <div class=\"clearBoth\"></div>" +
              "\t</li>";
   
   /**
    * {0} takes the joined SUB_COMMENTELEMENT items and {1} extra style appended after the fixed
    * margins.
    */
   public static final String COMMENTELEMENT = "<div class=\"comment_wrapper\"><ul style=\" margin: 20px 40px 20px 40px; {1} \">{0}</ul></div>";
    
  /**
   * Maps 1, 2 and 3 to their layouts and never returns null.
   */
  public static final String getFieldsTemplates(int layoutType) {
    String layoutString = null;
    switch (layoutType) {
      case 1:{
           layoutString = LAYOUT_1;
           break;
      }
      case 2:{
        layoutString = LAYOUT_2;
        break;
      }
      case 3:{
        layoutString = LAYOUT_3; 
        break;
      }
      // Any other number, such as 0 or 4, falls back to the side-by-side LAYOUT_2.
      default:
           layoutString = LAYOUT_2;
    }
    return layoutString;
  }
  
}
