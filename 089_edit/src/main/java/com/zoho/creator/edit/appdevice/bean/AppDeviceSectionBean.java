/*
 * Holds one section of an app device space: its own ids and display fields, a link to the parent
 * space, and the components placed in it. getInstance ties a new section to its parent space and
 * copies the parent's space and config ids once, at creation. After that, the section keeps no
 * live link to those ids. addToCompList is the single entry point that keeps compList and the
 * per-type lists in step. Each component goes into compList and into at most one typed list.
 */
package com.zoho.creator.edit.appdevice.bean;

import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.page.bean.PageDSBean;

import java.util.LinkedList;
import java.util.List;

public class AppDeviceSectionBean {

	// ****Start****
	// ****Description: To store appDeviceSpaceSecId
	private Long appDeviceSpaceSectionId = null;

	public Long getAppDeviceSpaceSectionId() {
		return appDeviceSpaceSectionId;
	}

	public void setAppDeviceSpaceSectionId(Long appDeviceSpaceSectionId) {
		this.appDeviceSpaceSectionId = appDeviceSpaceSectionId;
	}
	// ****End****

	// ****Start****
	// ****Description: To store appDeviceSpaceId
	private Long appDeviceSpaceId = null;

	public Long getAppDeviceSpaceId() {
		return appDeviceSpaceId;
	}

	public void setAppDeviceSpaceId(Long appDeviceSpaceId) {
		this.appDeviceSpaceId = appDeviceSpaceId;
	}
	// ****End****

	// ****Start****
	// ****Description: To store appDeviceConfigId
	private Long appDeviceConfigId = null;

	public Long getAppDeviceConfigId() {
		return appDeviceConfigId;
	}

	public void setAppDeviceConfigId(Long appDeviceConfigId) {
		this.appDeviceConfigId = appDeviceConfigId;
	}
	// ****End****

	// ****Start****
	// ****Description: To store appDeviceSectionDisplayName
	private String appDeviceSectionDisplayName = null;

	public String getAppDeviceSectionDisplayName() {
		return appDeviceSectionDisplayName;
	}

	public void setAppDeviceSectionDisplayName(String appDeviceSectionDisplayName) {
		this.appDeviceSectionDisplayName = appDeviceSectionDisplayName;
	}
	// ****End****

	// ****Start****
	// ****Description: To store appDeviceSectionLinkName
	private String appDeviceSectionLinkName = null;

	public String getAppDeviceSectionLinkName() {
		return appDeviceSectionLinkName;
	}

	public void setAppDeviceSectionLinkName(String appDeviceSectionLinkName) {
		this.appDeviceSectionLinkName = appDeviceSectionLinkName;
	}
	// ****End****

	// ****Start****
	// ****Description: To store appDeviceSectionIcon
	private String appDeviceSectionIcon = null;

	public String getAppDeviceSectionIcon() {
		return appDeviceSectionIcon;
	}

	public void setAppDeviceSectionIcon(String appDeviceSectionIcon) {
		this.appDeviceSectionIcon = appDeviceSectionIcon;
	}
	// ****End****

	// ****Start****
	// ****Description: To store sequenceNumber
	private int sequenceNumber = -1;

	/**
	 * Returns -1 until a sequence number has been set.
	 */
	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	// ****End****

	// ****Start****
	// ****Description: To store appDeviceSectionType
	private int appDeviceSectionType = -1;

	/**
	 * Returns -1 until a section type has been set.
	 */
	public int getAppDeviceSectionType() {
		return appDeviceSectionType;
	}

	public void setAppDeviceSectionType(int appDeviceSectionType) {
		this.appDeviceSectionType = appDeviceSectionType;
	}
	// ****End****

	// ****Start****
	// ****Description: To store all components and the components grouped by type
	public List<Object> compList = new LinkedList<>();
	/**
	 * These typed lists are filled only through addToCompList. Because compList is public, code
	 * that adds to it directly leaves these lists out of step with it.
	 */
	private List<FormBean> formsList = new LinkedList<>();
	private List<ReportBean> reportsList = new LinkedList<>();
	private List<ViewBean> viewsList = new LinkedList<>();
	private List<ViewBean> htmlViewList = new LinkedList<>();
	private List<PageDSBean> pagesList = new LinkedList<>();
	// ****End****

	// ****Start****
	// ****Description: For holding parent space info
	private AppDeviceSpaceBean appDeviceSpaceBean = null;

	public AppDeviceSpaceBean getAppDeviceSpaceBean() {
		return appDeviceSpaceBean;
	}

	public void setAppDeviceSpaceBean(AppDeviceSpaceBean appDeviceSpaceBean) {
		this.appDeviceSpaceBean = appDeviceSpaceBean;
	}
	// ****End****

	public static AppDeviceSectionBean getInstance(AppDeviceSpaceBean appDeviceSpaceBean) {
		// The parent must not be null, since its getters are called right away. The two ids are
		// copied as values, so changing them on the parent later does not change this section.
		AppDeviceSectionBean obj = new AppDeviceSectionBean();
		obj.appDeviceSpaceBean = appDeviceSpaceBean;
		obj.appDeviceSpaceId = appDeviceSpaceBean.getAppDeviceSpaceId();
		obj.appDeviceConfigId = appDeviceSpaceBean.getAppDeviceConfigId();
		return obj;
	}

	/**
	 * The bean is first added to compList, then matched by the first instanceof test it passes, so
	 * it lands in at most one typed list. A null bean, or one of any other type, is stored only in
	 * compList. Adding the same bean twice stores it twice in each list it joins.
	 */
	public void addToCompList(Object bean) {
		compList.add(bean);
		if (bean instanceof FormBean) {
			formsList.add((FormBean) bean);
		} else if (bean instanceof ViewBean) {
			ViewBean viewBean = (ViewBean) bean;
			// For example, a ViewBean with isHtmlView true goes to htmlViewList, while one with
			// isHtmlView false goes to viewsList.
			if (viewBean.isHtmlView) {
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
}
