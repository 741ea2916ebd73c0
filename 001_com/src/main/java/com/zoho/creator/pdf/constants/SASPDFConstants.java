/*
 * Holds the key names and fixed value sets that the map-based bean writes into its property map.
 * The string constants are map keys. The three enums turn typed choices into the string values
 * stored under those keys. PAGE_SIZE pairs each paper name with a width and a height in
 * millimetres, and its lookup always yields a size and never null.
 */
package com.zoho.creator.pdf.constants;

public class SASPDFConstants {

  public static final String CONTENT = "html-content";
  public static final String ORIENTATION = "viewtype";
  public static final String HEADER_CONTENT = "header";
  public static final String HEADER_SPACING = "header-spacing";
  public static final String FOOTER_CONTENT = "footer";
  public static final String FOOTER_SPACING = "footer-spacing";
  public static final String PAGENUMBER = "page-number";
  public static final String PAGENUMBER_AT_HEADER = "header";
  public static final String PAGENUMBER_AT_FOOTER = "footer";
  public static final String TOP_MARGIN = "top-margin";
  public static final String BOTTOM_MARGIN = "bottom-margin";
  public static final String LEFT_MARGIN = "left-margin";
  public static final String RIGHT_MARGIN = "right-margin";
  public static final String PAGE_WIDTH = "page-width";
  public static final String PAGE_HEIGHT = "page-height";
  public static final String PAGESIZE = "page_size";
  public static final String WIDTH = "width";
  public static final String HEIGHT = "height";
  
  public static final String IMG_FORMAT = "format";
  public static final String IMG_QUALITY = "quality";
  public static final String IMG_RESOLUTION_FACTOR = "device-scale-factor";
  
  public static final String DISABLE_JAVASCRIPT = "disable-javascript";

  /**
   * getValue returns the same lowercase text as the constant's name; that text is what gets stored
   * under the viewtype key.
   */
  public enum Orientation_Type {

    portrait("portrait"),
    landscape("landscape");

    private String value;

    private Orientation_Type(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

  }

  /**
   * Each constant takes its width first and its height second. Both are kept as strings so they
   * can go straight into the string map. For example, A4 gives width 210 and height 297, which is
   * taller than wide.
   */
  public enum PAGE_SIZE {
    // width and height needs to be in mm
    A0("841", "1189"),
    A1("594", "841"),
    A2("420", "594"),
    A3("297", "420"),
    A4("210", "297"),
    A5("148", "210"),
    A6("105", "148"),
    A7("74", "105"),
    A8("52", "74"),
    A9("37", "52"),
    A10("26", "37"),
    B0("1000", "1414"),
    B1("707", "1000"),
    B2("500", "707"),
    B3("353", "500"),
    B4("250", "353"),
    B5("176", "250"),
    B6("125", "176"),
    B7("88", "125"),
    B8("62", "88"),
    B9("44", "62"),
    B10("31", "44"),
    C0("917", "1297"),
    C1("648", "917"),
    C2("458", "648"),
    C3("324", "458"),
    C4("229", "324"),
    C5("162", "229"),
    C6("114", "162"),
    C7("81", "114"),
    C8("57", "81"),
    C9("40", "57"),
    C10("28", "40"),
    LETTER("216","279"),
    LEGAL("216","356"),
    TABLOID("279","432"),
    EXECUTIVE("184","267");

    private final String width;
    private final String height;

    private PAGE_SIZE(String width,String height) {
      this.width = width;
      this.height = height;
    }
    public String getHeight(){
      return height;
    }
    public String getWidth(){
      return width;
    }
    /**
     * Scans every constant and compares enum names case-insensitively, so "a4" and "A4" both
     * match. Unknown, empty or null names fall through to A4, so callers never get null but are
     * not told that the name did not match.
     */
    public static PAGE_SIZE get(String pageSize){
      for(PAGE_SIZE size : PAGE_SIZE.values()){
        if(size.toString().equalsIgnoreCase(pageSize)){
          return size;
        }
      }
      return A4;
    }
  }

  /**
   * Stored under the format key by setFormat; as with orientation, the value text equals the
   * constant name.
   */
  public enum Image_Format {

    jpeg("jpeg"),
    png("png");
    
    private String value;
    
    private Image_Format(String value) {
      this.value = value;
    }
    
    public String getValue() {
      return this.value;
    }
    
  }

}
