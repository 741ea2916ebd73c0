/*
 * Holds one submitted form record: single values as strings, multi-select values as string arrays,
 * composite and subform values as nested objects per field, and attachment streams per field.
 * Subform and composite entries are created on first access by key. getFieldValueMap builds a
 * merged lookup, and the record-status checks read the "record::status" field from it. Callers
 * close the attachment streams through closeAttachmentInpStreams when they are done.
 */
package com.adventnet.appcreator.forms;

import com.adventnet.appcreator.util.AppCreatorUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FormData {

    private HashMap singleValuedMap = new HashMap();
    private HashMap multiValuedMap = new HashMap();
    private HashMap subFormDetails = new HashMap();
    private HashMap compositeDetails = new HashMap();
    
    private Map<String, Object> fieldValueMap = null;
    private Map<String, InputStream> attachmentMap = new HashMap(); 
    /**
     * Creates and stores an empty SubFormData on first request for a key, so later calls with that
     * key return and fill the same instance.
     */
    public SubFormData getSubFormDetails(String key) {
        if (subFormDetails.get(key) != null) {
            return (SubFormData) subFormDetails.get(key);
        }
        subFormDetails.put(key, new SubFormData());
        return (SubFormData) subFormDetails.get(key);
    }

    public void setSubFormDetails(String key, SubFormData subFormBean) {
        subFormDetails.put(key, subFormBean);
    }

    /**
     * Copies every composite entry into the single-valued map on each call, so the returned map
     * also holds CompositeData values, and a composite key replaces a single value stored under
     * the same key.
     */
    public HashMap getSingleValuedMap() {
        singleValuedMap.putAll(compositeDetails);
        return this.singleValuedMap;
    }
    public HashMap getMultiValuedMap(){
        return this.multiValuedMap;
    }
    
    public HashMap getCompositeMap(){
        return compositeDetails;
        
    }

    /**
     * Built once on first use and then reused, so values set or maps replaced afterwards are not
     * seen. Multi values are added last and win on a duplicate key, and composites appear only if
     * getSingleValuedMap ran earlier.
     */
    public Map<String, Object> getFieldValueMap() {
        if(fieldValueMap == null) {
           fieldValueMap = new HashMap<String,Object>();
           fieldValueMap.putAll(singleValuedMap);
           fieldValueMap.putAll(multiValuedMap);
        }
        return fieldValueMap;
    }
    
    public Object getFieldValue(String key) {
        return getFieldValueMap().get(key);
    }
    
    public String getSV(String key) {
        return (String) this.singleValuedMap.get(key);
    }

    public void setSV(String key, String value) {
        this.singleValuedMap.put(key, value);
    }
    public void setCF(String key,CompositeData value){
        this.compositeDetails.put(key, value);
    }
    public CompositeData getCF(String key){
        if(compositeDetails.get(key)!= null)
            return (CompositeData)compositeDetails.get(key);
        compositeDetails.put(key, new CompositeData());
        return (CompositeData)compositeDetails.get(key);
            
    }
    public String[] getMV(String key) {
        return (String[]) this.multiValuedMap.get(key);
    }

    public void setMV(String key, String[] value) {
        this.multiValuedMap.put(key, value);
    }

    public String toString() {
        return singleValuedMap + "::" + multiValuedMap.toString();
    }
    
    public void setSingleValuedMap(HashMap singleValuedMap){
        this.singleValuedMap=singleValuedMap;
    }
    
    public void setMultiValuedMap(HashMap multiValuedMap){
        this.multiValuedMap=multiValuedMap;
    }
    
    public Map<String, InputStream> getAttachmentMap() {
        return attachmentMap;
    }
    
    public void setAttachmentMap(Map<String, InputStream> attachmentMap) {
        this.attachmentMap = attachmentMap;
    }
    
    /**
     * String.valueOf turns a missing status into "null", which matches none of the three checks
     * below.
     */
    public String getRecordStatus(){
    		return String.valueOf(getFieldValue("record::status"));
    }
    
    public boolean isRecordDeleted(){
    		return "deleted".equals(getRecordStatus());
    }
    
    public boolean isRecordAdded(){
    		return "added".equals(getRecordStatus());
    }
    
    public boolean isRecordNoChange(){
    		return "nochange".equals(getRecordStatus());
    }
    
    public void closeAttachmentInpStreams(){
    		for (Map.Entry<String, InputStream> attachEntry : getAttachmentMap().entrySet()) {
				AppCreatorUtil.closeResource(attachEntry.getValue());
			}
    }
}
