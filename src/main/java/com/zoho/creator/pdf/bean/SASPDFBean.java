/*
 * Builds the string-keyed option map that SASPDFProcessor sends as request headers to the
 * conversion service. An instance initializer seeds every bean with uid, api-key, a signature and
 * an empty html-content. When isPdf is true, the constructor adds A4 page size, margins of "10",
 * and JavaScript and background defaults. Setters write single keys or groups of keys into the
 * same map, so later calls override earlier ones, including the constructor defaults.
 * getPropertiesMap hands out the live map, which the processor mutates, while getProperties
 * returns a read-only view of it.
 */
package com.zoho.creator.pdf.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.pdf.constants.SASPDFConstants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SASPDFBean {

    /**
     * Double-brace initialization creates an anonymous HashMap subclass whose entries are computed
     * per instance, so uid and the signature are fetched each time a bean is created, and anything
     * they throw surfaces from the constructor.
     */
    protected Map<String, String> propertiesMap= new HashMap<String, String>()
    {{
        put("uid", AppCreatorUtil.getZohoSpaceId().toString());
        put("api-key", "API_KEY_PLACEHOLDER");
        put("iscsignature", SecurityUtil.sign());
        put("html-content", "");
    }};

    /**
     * With isPdf false only the four seeded keys exist, so callers must set every dimension
     * themselves; with true, page-height and page-width come from A4 as "297" and "210".
     */
    public SASPDFBean(boolean isPdf) throws Exception {
        if(isPdf){
            propertiesMap.put("page-height", SASPDFConstants.PAGE_SIZE.get("A4").getHeight());
            propertiesMap.put("page-width", SASPDFConstants.PAGE_SIZE.get("A4").getWidth());
            propertiesMap.put("top-margin","10");
            propertiesMap.put("bottom-margin","10");
            propertiesMap.put("left-margin","10");
            propertiesMap.put("right-margin","10");
            propertiesMap.put("disable-javascript", "false");
            propertiesMap.put("print-background", "true");
        }
     }

    /**
     * Read-only view backed by the same map: later setter calls show through it, but put or remove
     * on it throws UnsupportedOperationException.
     */
    public Map getProperties(){
        return Collections.unmodifiableMap(propertiesMap);
    }
    
    /**
     * Returns the live map, so changes made through it, such as the removals done before sending a
     * request, alter this bean.
     */
    public Map getPropertiesMap(){
        return propertiesMap;
    }

    /**
     * A null builder throws NullPointerException here, while the String overload below stores null
     * as is.
     */
    public void setContent(StringBuilder content) {
        this.propertiesMap.put("html-content", content.toString());
    }

    public void setContent(String content) {
        this.propertiesMap.put("html-content", content);
    }
    
    public void setWidth(String width){
        this.propertiesMap.put("width", width);
    }

    public String getWidth(){
        return this.propertiesMap.get("width");
    }

    public void setHeight(String height){
        this.propertiesMap.put("height", height);
    }

    public String getHeight(){
        return this.propertiesMap.get("height");
    }

    public void setPageWidth(String width){
        this.propertiesMap.put("page-width", width);
    }
    
    public void setPageHeight(String height){
        this.propertiesMap.put("page-height", height);
    }
    
    /**
     * Unknown or null names fall back to A4 through PAGE_SIZE.get, so setPageSize("letter") writes
     * "279" and "216" but setPageSize("foo") writes the A4 pair without any error.
     */
    public void setPageSize(String pageSize){
    	this.propertiesMap.put("page-height", SASPDFConstants.PAGE_SIZE.get(pageSize).getHeight());
        this.propertiesMap.put("page-width", SASPDFConstants.PAGE_SIZE.get(pageSize).getWidth());
    }
    
    public void setPdfHeader(String content, String spacing){
        this.propertiesMap.put("header", content);
        this.propertiesMap.put("header-spacing", spacing);
    }
    
    public void setPdfFooter(String content, String spacing){
        this.propertiesMap.put("footer", content);
        this.propertiesMap.put("footer-spacing", spacing);
    }
    
    /**
     * Leaves any header-spacing set earlier untouched; the same holds for footer-spacing in the
     * footer overload below.
     */
    public void setPdfHeader(String content){
        this.propertiesMap.put("header", content);
    }
    
    public void setPdfFooter(String content){
        this.propertiesMap.put("footer", content);
    }
    
    public void setPageNumber(String pageNumber){
        this.propertiesMap.put("page-number", pageNumber);
    }
    
    public void setPassword(String password){
        this.propertiesMap.put("password", password);
    }

    /**
     * Writes one value to all four sides, replacing the constructor's "10" defaults; per-side
     * setters called afterwards can still override single sides.
     */
    public void setMargin(String value){
        this.propertiesMap.put("top-margin", value);
        this.propertiesMap.put("bottom-margin", value);
        this.propertiesMap.put("left-margin", value);
        this.propertiesMap.put("right-margin", value);
    }

    public void setTopMargin(String value){
        this.propertiesMap.put("top-margin", value);
    }
    
    public void setDisableJavascript(String value){
        this.propertiesMap.put("disable-javascript", value);
    }

    public void setBottomMargin(String value){
        this.propertiesMap.put("bottom-margin", value);
    }
    
    public void setLeftMargin(String value){
        this.propertiesMap.put("left-margin", value);
    }
    
    public void setRightMargin(String value){
        this.propertiesMap.put("right-margin", value);
    }

    /**
     * Stores the enum's lowercase value, for example png yields "png"; a null formatType throws
     * NullPointerException.
     */
    public void setFormat(SASPDFConstants.Image_Format formatType){
        this.propertiesMap.put("format", formatType.getValue());
    }

    public void setQuality(String quality){
        this.propertiesMap.put("quality", quality);
    }

    public void setResolutionFactor(String resolution){
        this.propertiesMap.put("device-scale-factor", resolution);
    }

    public void setUrl(String url){
        this.propertiesMap.put("url", url);
    }

    public String getUrl(){
        return this.propertiesMap.get("url");
    }

    public void setUnits(String unit){
        this.propertiesMap.put("units", unit);
    }
    
    /**
     * Stores val as is under the landscape key; no mapping from Orientation_Type happens here.
     */
    public void setOrientation(String val){
        this.propertiesMap.put("landscape", val);
    }    

    public void setScale(String val){
        this.propertiesMap.put("scale", val);
    }

    public void setDimensionOverrideByCss(String val){
        // Boolean.valueOf accepts "true" in any case, so "TRUE" stores "true", while null, "yes"
        // or "1" store "false"; only those two strings are ever written.
        if(Boolean.valueOf(val)){
            this.propertiesMap.put("prefer-CSSPageSize", "true");    
        }else{
            this.propertiesMap.put("prefer-CSSPageSize", "false");
        }
    }
}
