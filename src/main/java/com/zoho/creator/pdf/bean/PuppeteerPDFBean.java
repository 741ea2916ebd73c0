/*
 * SASPDFBean variant for the Puppeteer service. It drops the viewtype orientation key and always
 * asks for background printing. Orientation, units, scale, URL and CSS page sizing are stored
 * under the key names that PuppeteerConstants lists.
 */
package com.zoho.creator.pdf.bean;

import java.util.Map;

public class PuppeteerPDFBean extends SASPDFBean {

    public PuppeteerPDFBean() throws Exception{
        super(true);
        propertiesMap.remove("viewtype");
        propertiesMap.put("print-background","true");
        propertiesMap.put("units","px");
    }
    public PuppeteerPDFBean(Map<String, String> propertiesMap) throws Exception{
        super(true);
        // Adopts the caller's map itself, so edits made here and by SASPDFProcessor change the
        // caller's map. No units default is added. The puppeteer flag steers getServiceUrl to the
        // Puppeteer endpoint.
        this.propertiesMap = propertiesMap;
        this.propertiesMap.remove("viewtype");
        this.propertiesMap.put("print-background","true");
        this.propertiesMap.put("puppeteer","true");
    }
    public void setUrl(String url){
        propertiesMap.put("url",url);
    }
    public String getUrl(){
       return propertiesMap.get("url");
    }
    public void setUnits(String unit){
        propertiesMap.put("units",unit);
    }
    public void setOrientation(String val){
        propertiesMap.put("landscape",val);
    }
    
    public void setScale(String val) {
    	propertiesMap.put("scale", val);
    }
    
    public void setDimensionOverrideByCss(String val) {
    	// Boolean.valueOf is true only for "true" in any letter case; null or any other text
    	// stores "false".
    	if(Boolean.valueOf(val)) {
    		propertiesMap.put("prefer-CSSPageSize","true");
    	}else {
    		propertiesMap.put("prefer-CSSPageSize","false");
    	}
    }
}
