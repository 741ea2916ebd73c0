/*
 * Holds the option keys, dimension unit names and enums used to build conversion requests. Many of
 * the string constants spell the same keys that SASPDFBean writes as literals. PAGE_SIZE maps
 * paper names to width and height strings that the bean copies into page-width and page-height.
 * PAGE_SIZE.get is the lookup by name and falls back to A4, while Image_Format supplies the format
 * value for image output.
 */
package com.zoho.creator.pdf.constants;

public class SASPDFConstants {

    /**
     * These values duplicate literals used in SASPDFBean, so changing one here does not change
     * what the bean writes.
     */
    public static final String CONTENT="html-content";
    public static final String ORIENTATION="viewtype";
    public static final String HEADER_CONTENT="header";
    public static final String HEADER_SPACING="header-spacing";
    public static final String FOOTER_CONTENT="footer";
    public static final String FOOTER_SPACING="footer-spacing";
    public static final String PAGENUMBER="page-number";
    /**
     * Both page-number placement values equal the header and footer keys above, "header" and
     * "footer".
     */
    public static final String PAGENUMBER_AT_HEADER="header";
    public static final String PAGENUMBER_AT_FOOTER="footer";
    public static final String TOP_MARGIN="top-margin";
    public static final String BOTTOM_MARGIN="bottom-margin";
    public static final String LEFT_MARGIN="left-margin";
    public static final String RIGHT_MARGIN="right-margin";
    public static final String PAGE_WIDTH="page-width";
    public static final String PAGE_HEIGHT="page-height";
    /**
     * Spelled with an underscore, unlike the hyphenated keys around it.
     */
    public static final String PAGESIZE="page_size";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String IMG_FORMAT = "format";
    public static final String IMG_QUALITY = "quality";
    public static final String IMG_RESOLUTION_FACTOR = "device-scale-factor";
    public static final String DISABLE_JAVASCRIPT = "disable-javascript";
    public static final String IS_LANDSCAPE = "landscape";
    public static final String UNITS="units";
    public static final String ENABLE_BACKGROUND_GRAPHICS="print-background";
    /**
     * Key written by SASPDFBean.setDimensionOverrideByCss, which always stores "true" or "false"
     * under it.
     */
    public static final String ENABLE_CSS_PAGEORIENTATION = "prefer-CSSPageSize";
    public static final String URL="url";
    public static final String SCALE="scale";
    public static final String PASSWORD = "password";

    /**
     * Unit strings for the units option; SASPDFBean.setUnits stores whatever string it is given,
     * so these are not enforced there.
     */
    public static final String DIMENTION_UNIT_IN_MM="mm";
    public static final String DIMENTION_UNIT_IN_PX="px";
    public static final String DIMENTION_UNIT_IN_IN="in";
    public static final String DIMENTION_UNIT_IN_CM="cm";

    /**
     * Each constant's value equals its own name.
     */
    public enum Orientation_Type{
        portrait("portrait"),
        landscape("landscape");
        private String value;

        private Orientation_Type(String value) {
          this.value = value;
        }
        public String getValue() {
            return value;
        }
    };
    /**
     * Each constant takes width first and height second, so A4("210","297") gives getWidth "210"
     * and getHeight "297". The values are strings so they can go straight into the string option
     * map.
     */
    public enum PAGE_SIZE{
    	A0("841","1189"),A1("594","841"),A2("420","594"),A3("297","420"),A4("210","297"),
    	A5("148","210"),A6("105","148"),A7("74","105"),A8("52","74"),A9("37","52"),
    	A10("26","37"),
    	B0("1000","1414"),B1("707","1000"),B2("500","707"),B3("353","500"),B4("250","353"),
    	B5("176","250"),B6("125","176"),B7("88","125"),B8("62","88"),B9("44","62"),
    	B10("31","44"),
    	C0("917","1297"),C1("648","917"),C2("458","648"),C3("324","458"),C4("229","324"),
    	C5("162","229"),C6("114","162"),C7("81","114"),C8("57","81"),C9("40","57"),
    	C10("28","40"),
    	LETTER("216","279"), LEGAL("216","356"), TABLOID("279","432"), EXECUTIVE("184","267");
    	
    	private final String width;
    	private final String height;
    	
		private PAGE_SIZE(String width, String height) {
			this.width=width;
			this.height=height;
		}

		public String getHeight() {
			return height;
		}

		public String getWidth() {
			return width;
		}
		
		/**
		 * Linear scan comparing constant names while ignoring case, so "a4" and "Letter" both
		 * match; a null or unknown name matches nothing and returns A4 instead of throwing.
		 */
		public static PAGE_SIZE get(String pageSize ){
			for(PAGE_SIZE size : PAGE_SIZE.values()){
				if(size.toString().equalsIgnoreCase( pageSize )){
					return size;
				}
			}
			return PAGE_SIZE.A4;
		}
	};
	
	/**
	 * Values are lowercase names copied into the format option by SASPDFBean.setFormat.
	 */
	public enum Image_Format{
	    jpeg("jpeg"),
	    png("png");

	    private String value;

	    private Image_Format(String value) {
	      this.value = value;
	    }

	    public String getValue() {
	        return value;
	    }
	};
}
