/*
 * Keeps the sections of one application for one device type, keyed by section link name in
 * insertion order. Lookups go through hasAppSection, which checks the in-memory map first and,
 * when the app has an ID, loads a missing section through BeanCreationUtil and caches it with
 * addSection. getSection relies on that to return cached or freshly loaded sections, while
 * getSectionID only reads what is already cached.
 */
package com.zoho.creator.edit.device.bean;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.section.bean.SectionBean;
import com.zoho.creator.edit.util.BeanCreationUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeviceBean {
	
	private static Logger logger = Logger.getLogger(DeviceBean.class .getName());

	public int deviceType = 1;
	public DelugeAppBean appBean = null;
	public Long appDeviceConfigID = null;
	public Map<String,SectionBean> sectionList = new LinkedHashMap<String, SectionBean>();

	public Hashtable<String, Object> customizeKeyValue = new Hashtable<String, Object>();
	
	public static DeviceBean getInstance(int deviceType,DelugeAppBean appBean){
		
		
		DeviceBean obj =  new DeviceBean();
		obj.deviceType = deviceType;
		obj.appBean = appBean;
		
		
		return obj;
	}
	
	public ArrayList<SectionBean> getSectionList() {  
		return new ArrayList<SectionBean>(sectionList.values());
	}
	/**
	 * Returns false without querying when the app has no ID yet; a lookup that throws is logged
	 * and also gives false, so callers cannot tell "absent" from "failed to load".
	 */
	public  boolean hasAppSection(String sectionLinkName) {
		if(sectionList.containsKey(sectionLinkName)){
			return true;
		}
		else if(appBean.getAppID() != null){
			try {
				SectionBean sectionBean = BeanCreationUtil.getSectionBean(appBean.getOwnerZUID().toString(), appBean.getAppID(), deviceType, sectionLinkName);
				if (sectionBean != null) {
					addSection(sectionBean);
					return true;
				}
			} 
			catch (Exception ex) {
				logger.log(Level.INFO,"ERROR WHILE GETTIG SECTION DETAILS");
			}
		}
		return false;
	}
	
	public void addSection(SectionBean sectionBean){
		
		// A second section with the same link name replaces the first, and the LinkedHashMap keeps
		// the first one's position in iteration order.
		sectionList.put(sectionBean.getSectionLinkName(), sectionBean);
	}
	
	public SectionBean getSection(String sectionLinkName){
		if(hasAppSection(sectionLinkName)){
			return sectionList.get(sectionLinkName);
		}
		return null;
	}
	
	/**
	 * Unlike getSection, this never triggers a load, so a section not yet cached yields null.
	 */
	public Object getSectionID(String sectionLinkNameName){
		SectionBean Obj = sectionList.get(sectionLinkNameName);
		if (Obj != null ) {
			return Obj.getSectionId();
		}
		return null;
	}

}
