/*
 * Collects PDF service parameters in one string map, and SASPDFProcessor sends its entries as
 * request headers. Each instance starts from defaults: space id, service key, signature, empty
 * HTML, portrait, A4 size and margins of 10. The setters simply overwrite entries.
 * getPropertiesMap hands out the live map, which the processor edits before sending, while
 * getProperties gives a read-only view of that same map.
 */
package com.zoho.creator.pdf.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.pdf.constants.PuppeteerConstants;
import com.zoho.creator.pdf.constants.SASPDFConstants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class SASPDFBean {
    /**
     * Filled by an instance initializer on an anonymous HashMap subclass, so the utility calls,
     * including SecurityUtil.sign(), run again for each bean. The field is protected so subclasses
     * can edit or replace the map.
     */
    protected Map<String, String> propertiesMap = new HashMap<String, String>() {{
        put("uid",AppCreatorUtil.getZohoSpaceId().toString());
        put("api-key", BusinessUtil.getRebrandValForKey("sas.pdf.service.apikey"));
        put("iscsignature",SecurityUtil.sign());
        put("html-content","");
        put(SASPDFConstants.ORIENTATION,SASPDFConstants.Orientation_Type.portrait.getValue());
        put(SASPDFConstants.PAGE_HEIGHT,SASPDFConstants.PAGE_SIZE.get("A4").getHeight());
        put(SASPDFConstants.PAGE_WIDTH,SASPDFConstants.PAGE_SIZE.get("A4").getWidth());
        put(SASPDFConstants.TOP_MARGIN, "10");
        put(SASPDFConstants.BOTTOM_MARGIN, "10");
        put(SASPDFConstants.LEFT_MARGIN, "10");
        put(SASPDFConstants.RIGHT_MARGIN, "10");
    }};

    private static Logger logger = Logger.getLogger(SASPDFBean.class.getName());

    public SASPDFBean() throws Exception {
    }
    /**
     * A read-only view, not a copy: later setter calls and the processor's removals show through
     * it.
     */
    public Map getProperties(){
        return Collections.unmodifiableMap(this.propertiesMap);
    }

    /**
     * Returns the mutable map itself. SASPDFProcessor removes flag keys from it, so those keys do
     * not survive a request if the bean is reused.
     */
    public Map getPropertiesMap() {
        return propertiesMap;
    }

    /**
     * The builder is converted once here, so later appends to it do not reach the map.
     */
    public void setContent(StringBuilder content){
        propertiesMap.put("html-content",content.toString());
    }
    public void setContent(String content){
        propertiesMap.put("html-content",content);
    }

    public void setOrientation(SASPDFConstants.Orientation_Type orientationType){
        propertiesMap.put(SASPDFConstants.ORIENTATION,orientationType.getValue());
    }
    public void setWidth(String width){
        propertiesMap.put(SASPDFConstants.PAGE_WIDTH,width);
    }
    public String getWidth(){
        return propertiesMap.get(SASPDFConstants.PAGE_WIDTH);
    }
    public void setHeight(String height){
        propertiesMap.put(SASPDFConstants.PAGE_HEIGHT,height);
    }
    public String getHeight(){
        return propertiesMap.get(SASPDFConstants.PAGE_HEIGHT);
    }
    /**
     * Unknown or null names fall back to A4 through PAGE_SIZE.get, so "legal" sets 216 by 356 and
     * "foo" sets 210 by 297.
     */
    public void setPageSize(String pageSize){
        propertiesMap.put(SASPDFConstants.PAGE_HEIGHT,SASPDFConstants.PAGE_SIZE.get(pageSize).getHeight());
        propertiesMap.put(SASPDFConstants.PAGE_WIDTH,SASPDFConstants.PAGE_SIZE.get(pageSize).getWidth());
    }
    public void setHeader(String content,String spacing){
        propertiesMap.put(SASPDFConstants.HEADER_CONTENT, content);
        propertiesMap.put(SASPDFConstants.HEADER_SPACING, spacing);

    }
    public void setFooter(String content,String spacing){
        propertiesMap.put(SASPDFConstants.FOOTER_CONTENT, content);
        propertiesMap.put(SASPDFConstants.FOOTER_SPACING, spacing);
    }
    /**
     * Leaves any earlier header spacing entry in place.
     */
    public void setHeader(String content){
        propertiesMap.put(SASPDFConstants.HEADER_CONTENT, content);
    }
    public void setFooter(String content){
        propertiesMap.put(SASPDFConstants.FOOTER_CONTENT, content);
    }
    public void setPageNumber(String pageNumber){
        propertiesMap.put(SASPDFConstants.PAGENUMBER, pageNumber);
    }

    /**
     * Stored under the Puppeteer constant key, but it is still sent as a plain header like every
     * other entry.
     */
    public void setPassword(String password){
        propertiesMap.put(PuppeteerConstants.PASSWORD, password);
    }
    /**
     * Overwrites all four margin entries; the per-side setters below can then adjust single sides.
     */
    public void setMargin(String value){
        propertiesMap.put(SASPDFConstants.TOP_MARGIN, value);
        propertiesMap.put(SASPDFConstants.BOTTOM_MARGIN, value);
        propertiesMap.put(SASPDFConstants.LEFT_MARGIN, value);
        propertiesMap.put(SASPDFConstants.RIGHT_MARGIN, value);
    }
    public void setTopMargin(String value) {
        propertiesMap.put(SASPDFConstants.TOP_MARGIN, value);
    }
    public void setBottomMargin(String value){
        propertiesMap.put(SASPDFConstants.BOTTOM_MARGIN, value);
    }
    public void setLeftMargin(String value){
        propertiesMap.put(SASPDFConstants.LEFT_MARGIN, value);
    }
    public void setRightMargin(String value){
        propertiesMap.put(SASPDFConstants.RIGHT_MARGIN, value);
    }



}
