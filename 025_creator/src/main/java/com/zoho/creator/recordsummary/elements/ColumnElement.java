/*
 * Models a multi-column layout element of a record summary template, built from a JSON object
 * whose "collayouts" array holds one column each and whose "split" string holds comma-separated
 * column widths. The JSON constructor parses these into fields, and getHtmlTemplate renders them
 * as an outer zpcolumns div with one floated div per column, pairing the i-th ColumnLayout with
 * the i-th width. The DS methods rebuild "collayouts" in place, handing each column's contents to
 * a single shared ColumnLayout and keeping that column's "style". validateJSONFromImportDS walks
 * the same array through the same kind of delegate.
 */
package com.zoho.creator.recordsummary.elements;

import com.zoho.creator.edit.form.bean.FormBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnElement implements BaseElement {
    
    private static Logger logger = Logger.getLogger("ColumnElement");
    int layoutType;
    /**
     * Comma-separated column widths in column order, read by getWidth; for example "30,70" gives a
     * first column of 30 and a second of 70.
     */
    String split; 
    JSONObject jsonObject;
    List<ColumnLayout> colLayoutList;
    String id;
    StringBuffer htmlContent;
    String borderProp, bgProp, elemStyle;
    
    public String getBorderProp(){
       return borderProp; 
   }
   public void setBorderProp(String borderProp){
       this.borderProp=borderProp;
   }
   
   public String getBgProp(){
       return bgProp; 
   }
   public void setBgProp(String bgProp){
       this.bgProp=bgProp;
   }
   
    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getSplit() {
        return split;
    }

    public void setSplit(String split) {
        this.split = split;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public List getColLayoutList() {
        return colLayoutList;
    }

    public void setColLayoutList(List colLayoutList) {
        this.colLayoutList = colLayoutList;
    }
    
    /**
     * Splits on every call; with split "30,70", index 1 returns "70". An index past the last width
     * throws ArrayIndexOutOfBoundsException, and a null split throws NullPointerException.
     */
    public String getWidth(int index){
        return split.split(",")[index];
    }
    
    public ColumnElement(){
        
    }
    @Override
    public JSONObject getDSTemplate(JSONObject layoutJSONObject, JSONArray selFieldsObj) {
        try {
            ColumnLayout colLayout = new ColumnLayout();
            
            // A missing or non-array "collayouts" makes getJSONArray throw, so the method logs the
            // error and returns null instead of a template.
            JSONArray colLayoutsArray = layoutJSONObject.getJSONArray("collayouts"); // No I18N
            JSONArray newColLayoutsArray = new JSONArray();
            if(colLayoutsArray != null) {
                for(int i=0; i<colLayoutsArray.length(); i++) {
                    JSONObject originalColLayout = colLayoutsArray.getJSONObject(i);
                    JSONObject colJSONObject = new JSONObject();
                    // Each rebuilt column object keeps only "colElements", produced by
                    // ColumnLayout from the original column, plus "style" if present; any other
                    // keys of the original column are dropped.
                    colJSONObject.put("colElements", colLayout.getDSTemplate(originalColLayout, selFieldsObj)); // No I18N
                    // optString with a null default returns null when "style" is absent, so the
                    // key is copied only when the original column has one.
                    java.util.Optional.ofNullable(originalColLayout.optString("style", null)) // No I18N
                        .ifPresent(style->colJSONObject.put("style", style)); // No I18N
                    newColLayoutsArray.put(colJSONObject);
                }
            } 
            
            // Overwrites the caller's object and returns that same instance, so the input JSON is
            // changed as well.
            layoutJSONObject.put("collayouts", newColLayoutsArray); // No I18N
            return layoutJSONObject;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occurred while preparing ds", e);
        }
        return null;
    }
    
    @Override
    public void validateJSONFromImportDS(JSONObject layoutJSONObject, FormBean formBean) throws Exception {
        ColumnLayout colLayout = new ColumnLayout();
        
        // Templates without a "collayouts" array are logged and skipped rather than validated.
        if(!layoutJSONObject.has("collayouts") || !(layoutJSONObject.get("collayouts") instanceof JSONArray)) // No I18N
        {
            logger.log(Level.SEVERE, "Old Record Template JSON Content Found in the DS");
            return;
        }
        JSONArray colLayoutsArray = layoutJSONObject.getJSONArray("collayouts"); // No I18N
        // Unlike the other DS methods, exceptions thrown by ColumnLayout validation are not caught
        // here and reach the caller.
        for(int i=0; i<colLayoutsArray.length(); i++) {
            JSONObject originalColLayout = colLayoutsArray.getJSONObject(i);
            colLayout.validateJSONFromImportDS(originalColLayout, formBean);
        }
        
        
    }
    
    @Override
    public JSONObject getJSONFromDSImport(JSONObject elemJSONObject, FormBean formBean, JSONArray usedFields) {
        try {
            ColumnLayout colLayout = new ColumnLayout();
            
            JSONArray colLayoutsArray = elemJSONObject.getJSONArray("collayouts"); // No I18N
            JSONArray newColLayoutsArray = new JSONArray();
            if(colLayoutsArray != null) {
                for(int i=0; i<colLayoutsArray.length(); i++) {
                    JSONObject originalColLayout = colLayoutsArray.getJSONObject(i);
                    JSONObject colJSONObject = new JSONObject();
                    // usedFields is handed to every column in turn, so all columns add to the same
                    // array.
                    colJSONObject.put("colElements", colLayout.getJSONFromDSImport(originalColLayout, formBean, usedFields)); // No I18N
                    java.util.Optional.ofNullable(originalColLayout.optString("style", null)) // No I18N
                        .ifPresent(style->colJSONObject.put("style", style)); // No I18N
                    newColLayoutsArray.put(colJSONObject);
                }
            } 
            
            elemJSONObject.put("collayouts", newColLayoutsArray); // No I18N
            return elemJSONObject;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occurred while importing ds", e);
        }
        return null;
    }

    public ColumnElement(JSONObject jsonObject,Map<String, Object> contextMap) {
        this.jsonObject = jsonObject;
        try{
        ColumnLayout colLayout =null;
        // A missing "split" throws here and the catch below swallows it, leaving the later fields
        // at their defaults and colLayoutList null.
        split = String.valueOf(jsonObject.get("split"));
        borderProp = jsonObject.has("borderProp")?String.valueOf(jsonObject.get("borderProp")):"";
        bgProp = jsonObject.has("colBG")?String.valueOf(jsonObject.get("colBG")):"";
        elemStyle = jsonObject.has("elemStyle")?String.valueOf(jsonObject.get("elemStyle")):"";
        // Without a stored id, a "u_elem_" id is built from System.nanoTime(), so two objects
        // built from the same JSON can get different ids.
        id= jsonObject.has("id")?String.valueOf(jsonObject.get("id")):"u_elem_"+System.nanoTime();
        JSONArray colLayoutsArray = jsonObject.getJSONArray("collayouts");
        // colLayoutList is created only when the array is read successfully; each ColumnLayout is
        // built with the same contextMap.
        if(colLayoutsArray != null){
            colLayoutList = new ArrayList<ColumnLayout>();
        for(int i=0; i<colLayoutsArray.length(); i++) {
                colLayout = new ColumnLayout(colLayoutsArray.getJSONObject(i),contextMap);
                colLayoutList.add(colLayout);
             }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE,"Exception",e);
        }
        
    }
    
    public String getElemStyle() {
        return elemStyle;
    }

    public void setElemStyle(String elemStyle) {
        this.elemStyle = elemStyle;
    }
    
    @Override
    public String getHtmlTemplate(JSONArray selFieldsObj) {
        // No I18N
        htmlContent = new StringBuffer("<div class='zpcolumns' style='"+encodeAttribute(getBorderProp()+getBgProp()+getElemStyle())+"'>");
        // Counts columns so that each one takes the width at the same position in split.
        int index=0;
        // A null colLayoutList renders just the empty outer wrapper.
        for(ColumnLayout colLayout : colLayoutList != null ? colLayoutList : new ArrayList<ColumnLayout>()){
              // The width is written to both the inline CSS width and the setwidth attribute. If
              // split has fewer entries than there are columns, getWidth throws at the first
              // column without a width.
              htmlContent.append("<div class='zpflLeft zpcolumn' id='"+encodeAttribute(colLayout.getColLayoutId())+"' style='width: "+encodeAttribute(getWidth(index))+"%;' setwidth='"+encodeAttribute(getWidth(index))+"'>");
              htmlContent.append(colLayout.getHTMLColLayout(selFieldsObj));
              htmlContent.append("</div>");
              index++;
          }
        
        htmlContent.append("</div>");
        return htmlContent.toString();
    }
    
    /**
     * Escapes &, <, >, double quote and single quote, so the result can sit inside attributes
     * quoted with either quote mark. A null value becomes the text "null" through String.valueOf.
     */
    private static String encodeAttribute(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    @Override
    public String getClassName(){
       // Two CSS class names separated by a space, for the element's wrapper.
       return "zpelement-wrapper zpcol-layout"; 
    }
    
    @Override
    public String getElType(){
       return "column"; 
    }
    
    @Override
    public String getId(){
       return id; 
    }
  
}
