/*
 * Holds one section of an app-device space: its IDs, display settings and the components placed in
 * it. getInstance ties a new section to a parent AppDeviceSpaceBean, and addToCompList then
 * records each component both in the ordered compList and in a per-type list chosen by the
 * component's class.
 */
package com.zoho.creator.edit.appdevice.bean;

import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.page.bean.PageDSBean;

import java.util.LinkedList;
import java.util.List;

public class AppDeviceSectionBean {

	private Long appDeviceSpaceSectionId = null;
	private Long appDeviceSpaceId = null;
	private Long appDeviceConfigId = null;
	private String appDeviceSectionDisplayName = null;
	private String appDeviceSectionLinkName = null;
	private String appDeviceSectionIcon = null;
	/**
	 * Both int fields stay at -1 until a setter assigns them.
	 */
	private int sequenceNumber = -1;
	private int appDeviceSectionType = -1;
	/**
	 * Public and mutable; adding here directly skips addToCompList, so the per-type lists would
	 * not get the component.
	 */
	public List<Object> compList = new LinkedList<Object>();
	private List<FormBean> formsList = new LinkedList<FormBean>();
	private List<ReportBean> reportsList = new LinkedList<ReportBean>();
	private List<ViewBean> viewsList = new LinkedList<ViewBean>();
	private List<ViewBean> htmlViewList = new LinkedList<ViewBean>();
	private List<PageDSBean> pagesList = new LinkedList<PageDSBean>();
	private AppDeviceSpaceBean appDeviceSpaceBean = null;
	
	/**
	 * The space and config IDs are copied once here, so a later setAppDeviceSpaceBean changes the
	 * parent reference but not these IDs. A null parent throws NullPointerException at the first
	 * getter call.
	 */
	public static AppDeviceSectionBean getInstance(AppDeviceSpaceBean appDeviceSpaceBean) {
		AppDeviceSectionBean obj = new AppDeviceSectionBean();
		obj.appDeviceSpaceBean = appDeviceSpaceBean;
		obj.appDeviceSpaceId = appDeviceSpaceBean.getAppDeviceSpaceId();
		obj.appDeviceConfigId = appDeviceSpaceBean.getAppDeviceConfigId();
		return obj;
	}
	
	public Long getAppDeviceSpaceSectionId() {
		return appDeviceSpaceSectionId;
	}
	public void setAppDeviceSpaceSectionId(Long appDeviceSpaceSectionId) {
		this.appDeviceSpaceSectionId = appDeviceSpaceSectionId;
	}


	public Long getAppDeviceSpaceId() {
		return appDeviceSpaceId;
	}
	public void setAppDeviceSpaceId(Long appDeviceSpaceId) {
		this.appDeviceSpaceId = appDeviceSpaceId;
	}
	public Long getAppDeviceConfigId() {
		return appDeviceConfigId;
	}
	public void setAppDeviceConfigId(Long appDeviceConfigId) {
		this.appDeviceConfigId = appDeviceConfigId;
	}
	public String getAppDeviceSectionDisplayName() {
		return appDeviceSectionDisplayName;
	}
	public void setAppDeviceSectionDisplayName(String appDeviceSectionDisplayName) {
		this.appDeviceSectionDisplayName = appDeviceSectionDisplayName;
	}
	public String getAppDeviceSectionLinkName() {
		return appDeviceSectionLinkName;
	}
	public void setAppDeviceSectionLinkName(String appDeviceSectionLinkName) {
		this.appDeviceSectionLinkName = appDeviceSectionLinkName;
	}
	public String getAppDeviceSectionIcon() {
		return appDeviceSectionIcon;
	}
	public void setAppDeviceSectionIcon(String appDeviceSectionIcon) {
		this.appDeviceSectionIcon = appDeviceSectionIcon;
	}
	public int getSequenceNumber() {
		return sequenceNumber;
	}
	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	public int getAppDeviceSectionType() {
		return appDeviceSectionType;
	}
	public void setAppDeviceSectionType(int appDeviceSectionType) {
		this.appDeviceSectionType = appDeviceSectionType;
	}
	public AppDeviceSpaceBean getAppDeviceSpaceBean() {
		return appDeviceSpaceBean;
	}
	public void setAppDeviceSpaceBean(AppDeviceSpaceBean appDeviceSpaceBean) {
		this.appDeviceSpaceBean = appDeviceSpaceBean;
	}
	/**
	 * Every bean is appended to compList, then to at most one typed list: the instanceof checks
	 * run as FormBean, ViewBean, PageDSBean, ReportBean and the first match wins. Other types, and
	 * null, stay only in compList.
	 */
	public void addToCompList(Object bean) {
		compList.add(bean);
		if(bean instanceof FormBean) 
		{
			formsList.add((FormBean) bean);
		} else if (bean instanceof ViewBean) {
			ViewBean viewBean = (ViewBean) bean;
			// Views are split by isHtmlView, so each lands in htmlViewList or viewsList, never
			// both.
			if(viewBean.isHtmlView) {
				htmlViewList.add(viewBean);
			} else {
				viewsList.add(viewBean);
			}
		} else if (bean instanceof PageDSBean) {
			pagesList.add((PageDSBean) bean);
		} else if (bean instanceof ReportBean) {
			reportsList.add((ReportBean) bean);
		}
	}
	
	/**
	 * Returns the live list rather than a copy.
	 */
	public List<Object> getCompList() {
		return compList;
	}
}
