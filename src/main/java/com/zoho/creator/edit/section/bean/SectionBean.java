/*
 * Models one section of an app and the components it contains. Components reach it by two routes.
 * addToCompList files each bean into compList and into the typed list for its class.
 * addToComponentList stores maps from an integer type key to a component, and
 * getComponentList(int) reads those maps by key. The typed getters return the lists filled by
 * addToCompList and rebuild a list from the component maps only when that list field is null.
 * Getters hand out the live lists, so changes made by callers alter the section.
 */
package com.zoho.creator.edit.section.bean;

import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.page.bean.PageDSBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SectionBean {

	private String sectionName;
	private String sectionLinkName;
	private Object sectionId;
	private boolean isHidden;
	private int sequenceNumber;
    private String iconName;
    private Long appDeviceConfigId;
    /**
     * Defaults to 1; getInstance overrides it with the value passed in.
     */
    private int deviceType=1;
    
    
    public boolean isUpdate = false;
    
    /**
     * The typed getters read key 2 as FormBean, keys 3 and 4 as ViewBean, key 5 as ReportBean and
     * key 14 as PageDSBean, so each map must hold values of those types under those keys.
     */
    private List<Map<Integer,Object>> componentList = new ArrayList<Map<Integer,Object>>();    
    private List <FormBean> formsList;
    private List <ReportBean> reportsList;
    private List<ViewBean> viewsList;
    private List<ViewBean> htmlViewList;
    private List<PageDSBean> pagesList;
    public List<Object> compList;  
    
	public void addToCompList(Object bean){
	
	    // Added first and unconditionally, so a null or unrecognised bean lands only in compList;
	    // instanceof is false for null, so none of the typed branches run.
	    compList.add(bean);
	    
	    if(bean instanceof FormBean) {
            formsList.add((FormBean) bean);
        }
	    else if(bean instanceof ViewBean){
	        
	        ViewBean viewBean = (ViewBean) bean;
	        // ViewBeans are split by their isHtmlView flag: true goes to htmlViewList, which
	        // getOldPageBeanList returns, and false goes to viewsList.
	        if(viewBean.isHtmlView){
	            htmlViewList.add(viewBean);
	        }
	        else{
	            viewsList.add(viewBean);
	        }	        
	    }
	    
	    else if(bean instanceof PageDSBean) {
            pagesList.add((PageDSBean) bean);
        }
	    else if(bean instanceof ReportBean) {
	    	reportsList.add((ReportBean)bean);
	    }
	
	}
	
	/**
	 * Creates every typed list and compList empty, so addToCompList can add without null checks;
	 * componentList is already created by its initializer.
	 */
	public SectionBean(){
	    formsList = new LinkedList<FormBean>();
        viewsList = new LinkedList<ViewBean>(); 
        htmlViewList = new LinkedList<ViewBean>();
        pagesList = new LinkedList<PageDSBean>();
        compList = new LinkedList<Object>();
        reportsList = new LinkedList<ReportBean>();
	}
	
	public static SectionBean getInstance(int deviceType){
	   
	    SectionBean   obj = new SectionBean(); 
	    obj.setDeviceType(deviceType);
 	    return obj;
	}
	
	
    public String getSectionName() {
        return sectionName;
    }
    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
    public String getSectionLinkName() {
        return sectionLinkName;
    }
    public void setSectionLinkName(String sectionLinkName) {
        this.sectionLinkName = sectionLinkName;
    }
    
    public Object getSectionId() {
        return sectionId;
    }
    public void setSectionId(Object sectionId) {
        this.sectionId = sectionId;
    }
    public boolean isHidden() {
        return isHidden;
    }
    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }
    public int getSequenceNumber() {
        return sequenceNumber;
    }
    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
    
    
    public String getIconName() {
        return iconName;
    }
    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
    public Long getAppDeviceConfigId() {
        return appDeviceConfigId;
    }
    public void setAppDeviceConfigId(Long appDeviceConfigId) {
        this.appDeviceConfigId = appDeviceConfigId;
    }
    public int getDeviceType() {
        return deviceType;
    }
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
    
    
    public List<Map<Integer,Object>> getComponentList() {
        return componentList;
    }
    public void setComponentList(List<Map<Integer,Object>> componentList) {
        this.componentList = componentList;
    }
    
    public void addToComponentList(Map<Integer,Object> component){
        componentList.add(component);
    }
    
    /**
     * Collects, in list order, the value under componentType from each map that has that key. Maps
     * without the key are skipped, and a key mapped to null adds a null. The result is a new list,
     * so changing it does not change componentList.
     */
    public List<Object> getComponentList(int componentType){
        List<Object> returnList = new ArrayList<Object>();
        for(Map<Integer,Object> tempMap:componentList){
            if(tempMap.containsKey(componentType)){
                returnList.add(tempMap.get(componentType)) ;
            }
        }
        return returnList;
    }
	
	public List<FormBean> getFormBeanList(){
	    
	    // The constructor creates formsList, so this branch runs only if the field is null. It
	    // then rebuilds the list from the component maps that hold key 2, casting each value to
	    // FormBean, which throws ClassCastException for any other type.
	    if(formsList == null){
	        formsList = new ArrayList<FormBean>();
    	    for(Map<Integer,Object> tempMap:componentList){
    	        if(tempMap.containsKey(2)){
    	            formsList.add((FormBean)tempMap.get(2)) ;
                }
    	    }
	    }
	    return formsList;
	}
	
	public List<ReportBean> getReportBeanList(){
		
	    if(reportsList == null){
	    	reportsList = new ArrayList<ReportBean>();
    	    for(Map<Integer,Object> tempMap:componentList){
    	        if(tempMap.containsKey(5)){
    	        	reportsList.add((ReportBean)tempMap.get(5)) ;
                }
    	    }
	    }
	    return reportsList;
	}
	
	public List<ViewBean> getViewBeanList(){
	    
	    if(viewsList == null){
	        viewsList = new ArrayList<ViewBean>();
            for(Map<Integer,Object> tempMap:componentList){
                if(tempMap.containsKey(3)){
                    viewsList.add((ViewBean)tempMap.get(3)) ;
                }
            }
	    }
	    return viewsList;
	}

	public List<ViewBean> getOldPageBeanList(){
	    
	    if(htmlViewList == null){
	        htmlViewList = new ArrayList<ViewBean>();
	        for(Map<Integer,Object> tempMap:componentList){
	            if(tempMap.containsKey(4)){
	                htmlViewList.add((ViewBean)tempMap.get(4)) ;
	            }
	        }
	    }
        return htmlViewList;
    }
	
	public List<PageDSBean> getPageBeanList(){
	    
	    if(pagesList == null){
	        pagesList = new ArrayList<PageDSBean>();
	        for(Map<Integer,Object> tempMap:componentList){
	            if(tempMap.containsKey(14)){
	                pagesList.add((PageDSBean)tempMap.get(14)) ;
	            }
	        }
	    }
        return pagesList;
    }
}
