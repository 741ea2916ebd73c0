/*
 * Key names matching the literals that PuppeteerPDFBean writes, plus unit strings for the units
 * entry. It extends SASPDFConstants, so the shared keys and PAGE_SIZE are also reachable through
 * this class.
 */
package com.zoho.creator.pdf.constants;

public class PuppeteerConstants extends SASPDFConstants{ 
    public static final String IS_LANDSCAPE ="landscape";
    public static final String UNITS="units";
    public static final String ENABLE_BACKGROUND_GRAPHICS="print-background";
    public static final String ENABLE_CSS_PAGEORIENTATION="prefer-CSSPageSize";
    public static final String URL="url";
    public static final String SCALE="scale";
    public static final String PASSWORD="password";
    public static final String DIMENTION_UNIT_IN_MM="mm";
    public static final String DIMENTION_UNIT_IN_PX="px";
    public static final String DIMENTION_UNIT_IN_IN="in";
    public static final String DIMENTION_UNIT_IN_CM="cm";

}
