/*
 * Collects the settings for one render request in a single string map, using the key names from
 * the constants class. The map is seeded with an account id, an API key, a signature and an empty
 * content entry each time a bean is built. The constructor then adds A4 page defaults when the
 * caller asks for PDF output. Each setter overwrites one or a few keys, so the last call for a key
 * wins. Callers read the result through getProperties for a read-only view, or through
 * getPropertiesMap for the live map.
 */
package com.zoho.creator.pdf.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.pdf.constants.SASPDFConstants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import static com.zoho.creator.pdf.constants.SASPDFConstants.*;

public class SASPDFBean {

  /**
   * An anonymous HashMap subclass fills these four entries once per instance, so the signature and
   * key are taken when the bean is constructed. CONTENT is the same key as html-content, so
   * setContent replaces the empty placeholder and does not add a second entry.
   */
  protected Map<String,String> propertiesMap = new HashMap<String,String>() {{
    put("uid",AppCreatorUtil.getZohoSpaceId().toString());
    put("api-key",BusinessUtil.getRebrandValForKey("sas.pdf.service.apikey"));
    put("iscsignature",SecurityUtil.sign());
    put("html-content","");
  }};

  private static Logger logger = Logger.getLogger(SASPDFBean.class.getName());

  /**
   * The view is backed by the live map, so later setter calls still show through it, but calling
   * put on the view throws UnsupportedOperationException.
   */
  public Map getProperties() {
    return Collections.unmodifiableMap(propertiesMap);
  }
  public Map getPropertiesMap() {
    return propertiesMap;
  }

  /**
   * With isPdf false, only the four seeded entries exist, and width, height, format and quality
   * are left to the setters. With true, A4 stores page-width 210 and page-height 297, every margin
   * is set to "10", and disable-javascript is set to "false".
   */
  public SASPDFBean(boolean isPdf) throws Exception{
    if(isPdf){
      propertiesMap.put(ORIENTATION,SASPDFConstants.Orientation_Type.portrait.getValue());
      propertiesMap.put(PAGE_HEIGHT, SASPDFConstants.PAGE_SIZE.get("A4").getHeight());
      propertiesMap.put(PAGE_WIDTH, SASPDFConstants.PAGE_SIZE.get("A4").getWidth());

      propertiesMap.put(TOP_MARGIN,"10");
      propertiesMap.put(BOTTOM_MARGIN,"10");
      propertiesMap.put(LEFT_MARGIN,"10");
      propertiesMap.put(RIGHT_MARGIN,"10");

      propertiesMap.put(DISABLE_JAVASCRIPT,"false");
    }
  }

  public void setContent(StringBuilder content){
    propertiesMap.put(CONTENT,content.toString());
  }

  public void setContent(String content){
    propertiesMap.put(CONTENT,content);
  }

  public void setOrientation(Orientation_Type orientationType) {
    propertiesMap.put(ORIENTATION,orientationType.getValue());
  }

  public void setWidth(String width) {
    propertiesMap.put(WIDTH,width);
  }  
  
  public String getWidth() {
    return propertiesMap.get(WIDTH);
  }

  public void setHeight(String height) {
    propertiesMap.put(HEIGHT,height);
  }
  
  public String getHeight() {
    return propertiesMap.get(HEIGHT);
  }
  
  public void setPageWidth(String width) {
    propertiesMap.put(PAGE_WIDTH,width);
  }
  
  public String getPageWidth() {
    return propertiesMap.get(PAGE_WIDTH);
  }

  public void setPageHeight(String height) {
    propertiesMap.put(PAGE_HEIGHT, height);
  }
  
  public String getPageHeight(){
    return propertiesMap.get(PAGE_HEIGHT);
  }
  //page height and width will be derived from the pageSize
  public void setPageSize(String pageSize) {
    // PAGE_SIZE.get matches names case-insensitively and falls back to A4, so
    // setPageSize("letter") stores 216 by 297... precisely 216 wide by 279 high, while an unknown
    // or null name silently stores 210 by 297.
    propertiesMap.put(PAGE_HEIGHT, SASPDFConstants.PAGE_SIZE.get(pageSize).getHeight());
    propertiesMap.put(PAGE_WIDTH, SASPDFConstants.PAGE_SIZE.get(pageSize).getWidth());
  }

  /**
   * The two-argument header and footer forms also set the spacing key; the one-argument forms
   * below leave any earlier spacing value in place.
   */
  public void setPdfHeader(String content,String spacing) {
    propertiesMap.put(HEADER_CONTENT, content);
    propertiesMap.put(HEADER_SPACING, spacing);
  }

  public void setPdfFooter(String content,String spacing) {
    propertiesMap.put(FOOTER_CONTENT, content);
    propertiesMap.put(FOOTER_SPACING, spacing);
  }
  public void setPdfHeader(String content) {
    propertiesMap.put(HEADER_CONTENT, content);
  }

  public void setPdfFooter(String content) {
    propertiesMap.put(FOOTER_CONTENT, content);
  }

  public void setPageNumber(String pageNumber) {
    propertiesMap.put(PAGENUMBER, pageNumber);
  }

  public void setPassword(String password) {
    propertiesMap.put("password", password);
  }

  /**
   * Writes the same value to all four sides; a per-side setter called afterwards overrides just
   * that one side.
   */
  public void setMargin(String value) {
    propertiesMap.put(TOP_MARGIN, value);
    propertiesMap.put(BOTTOM_MARGIN, value);
    propertiesMap.put(LEFT_MARGIN, value);
    propertiesMap.put(RIGHT_MARGIN, value);
  }


  public void setTopMargin(String value) {
    propertiesMap.put(TOP_MARGIN, value);
  }

  public void setDisableJavascript(String value) {
    propertiesMap.put(DISABLE_JAVASCRIPT, value);
  }
  public void setBottomMargin(String value) {
    propertiesMap.put(BOTTOM_MARGIN, value);
  }
  public void setLeftMargin(String value) {
    propertiesMap.put(LEFT_MARGIN, value);
  }
  public void setRightMargin(String rightMargin) {
    propertiesMap.put(RIGHT_MARGIN, rightMargin);
  }

  /**
   * The enum's lowercase text is stored, not the enum itself, because the map holds only strings.
   */
  public void setFormat(Image_Format formatType) {
    propertiesMap.put(IMG_FORMAT, formatType.getValue());
  }
  
  public void setQuality(String quality) {
    propertiesMap.put(IMG_QUALITY, quality);
  }
  
  public void setResolutionFactor(String resolution) {
    propertiesMap.put(IMG_RESOLUTION_FACTOR, resolution);
  }
  
  public String getResolutionFactor() {
    return propertiesMap.get(IMG_RESOLUTION_FACTOR);
  }
}
