/*
 * Carries the paths, layout options and content for one PDF job that runs as an external command.
 * Unlike the map-based bean, it uses plain fields. The processor fills the path fields and then
 * reads all of them back, in a fixed order, as that command's arguments. Orientation defaults to
 * portrait, scale to "-1" and the OS flag to the string "false". getFileName turns the caller's
 * name into a file-system-safe stem, and the processor builds the work directory, the HTML path
 * and the output path from that stem.
 */
package com.zoho.creator.pdf.bean;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.pdf.constants.PhantomJSConstants;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.io.InputStream;
import java.util.Map;

public class PhantomPDFBean {

  private String shellFilePath;
  private String jsFilePath;
  private String htmlFilePath;
  private String outPutFilePath;
  private String orientation;
  private String pageSize;
  private String margin;
  private String fileName;
  private String content;
  private String outDirPath;
  /**
   * Kept as a string, like the other options, because every value is passed through as a
   * command-line argument.
   */
  private String scale = "-1";
  private String pageOption;
  private String isWindowOS = "false";
  private Map<String, InputStream> imagesStream;

  /**
   * Computed once when the class loads. It is a bare slash when static resources are served on
   * premises; otherwise it is an https URL for the configured CDN domain, ending in a slash. It is
   * passed as the last command argument.
   */
  private static final String SERVER_PREFIX = StaticResourceUtil.IS_STATIC_SERVER_CONFIGURED_ONPREMISE ? "/" : "https://" + PropertiesUtil.ZCProperties.get("stratusCDNDomain") + "/";

  public String getServerPrefix() {
    return SERVER_PREFIX;
  }

  public PhantomPDFBean() {
    this.orientation = "portrait";
  }

  public String getOutDirPath() {
    return outDirPath;
  }

  public void setOutDirPath( String outDirPath ) {
    this.outDirPath = outDirPath;
  }

  public String getShellFilePath() {
    return shellFilePath;
  }

  public void setShellFilePath( String shellFilePath ) {
    this.shellFilePath = shellFilePath;
  }

  public String getJsFilePath() {
    return jsFilePath;
  }

  public void setJsFilePath( String jsFilePath ) {
    this.jsFilePath = jsFilePath;
  }

  public String getHtmlFilePath() {
    return htmlFilePath;
  }

  public void setHtmlFilePath( String htmlFilePath ) {
    this.htmlFilePath = htmlFilePath;
  }

  public String getOutPutFilePath() {
    return outPutFilePath;
  }

  public void setOutPutFilePath( String outPutFilePath ) {
    this.outPutFilePath = outPutFilePath;
  }

  public String getOrientation() {
    return orientation;
  }

  /**
   * Stores the enum's string value, so both setOrientation overloads end up in the same plain
   * string field.
   */
  public void setOrientation( PhantomJSConstants.Orientation_Type orientation_Type ) {
    this.orientation = orientation_Type.getValue();
  }
  
  public void setOrientation( String orientationType ) {
    this.orientation = orientationType;
  }

  public String getPageSize() {
    return pageSize;
  }

  public void setPageSize( String pageSize ) {
    this.pageSize = pageSize;
  }

  public String getMargin() {
    return margin;
  }

  public void setMargin( String margin ) {
    this.margin = margin;
  }

  public String getScale() {
    return scale;
  }

  public void setScale( String scale ) {
    this.scale = scale;
  }

  public String getPageOption() {
    return pageOption;
  }

  public void setPageOption( String pageOption ) {
    this.pageOption = pageOption;
  }


  public String getIsWindowOS() {
    return isWindowOS;
  }

  public void setIsWindowOS( String isWindowOS ) {
    this.isWindowOS = isWindowOS;
  }

  /**
   * setFileName must be called first, because isEmpty is called on the field. An empty name yields
   * the current time in milliseconds, which is a new value on every call. Otherwise each character
   * outside letters, digits, underscore and hyphen becomes an underscore, so "Q1 report/v2.pdf"
   * becomes "Q1_report_v2_pdf".
   */
  public String getFileName() {
    if ( fileName.isEmpty() ) {
      return String.valueOf( System.currentTimeMillis() );
    } else {
      String tempName = fileName.replaceAll( "[^a-zA-Z0-9_-]", "_" );
      return tempName;
    }
  }

  public void setFileName( String fileName ) {
    this.fileName = fileName;
  }

  public String getContent() {
    return content;
  }

  public void setContent( String content ) {
    this.content = content;
  }

  public Map<String, InputStream> getImagesStream() {
    return imagesStream;
  }

  /**
   * Each key is appended to the work directory path to form that image's file name, and the
   * processor reads every stream fully.
   */
  public void setImagesStream( Map<String, InputStream> imagesStream ) {
    this.imagesStream = imagesStream;
  }

}
