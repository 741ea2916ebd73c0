/*
 * Struts form bean for building or importing an HTML page. It extends ScriptBuilderForm with page
 * identifiers, link names, flags for popup, duplicate, template, new-page and evaluation modes,
 * design content, and three per-device section beans. Almost every member is a plain property. The
 * one piece of logic is that setting the related-component-ids string parses it at once into a
 * list of longs, so getRelatedCompIdList reflects the latest string set. Several fields are
 * package-private, and some accessors are named differently from their field, such as
 * setNewPagesImport for isNewPagesImport.
 */
package com.adventnet.appcreator.forms;

import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class HtmlPageBuilderForm extends ScriptBuilderForm
{
	private String htmlPageLinkName =null;
	private Long pageID = null;
	private String pageName = null;
	private String pageLinkName = null;
	/**
	 * Boolean wrapper fields start as false rather than null, so unboxing them is fine until a
	 * null is set.
	 */
	private Boolean isPopup = false;
	private Long workflowid = null;
	private Long htmlPageId = null;
	/**
	 * Package-private, unlike most fields here, and null until set.
	 */
	Long parentPageID ;
	private Boolean isDuplicate = false;
	private String fromTemplate = null;
	private Boolean isNewPageCreation=false;
	private Boolean isPage4 = false;
	private Long applicationPageId = null;
	private Long sectionId = null;
	
	private String parentPageLinkName = null;
	
	private Boolean isEvalMode=false;
	private boolean isPublishRelatedComps = false;
	private String relatedCompIds = null;
	private List<Long> relatedCompIdList = null;
	private Boolean isloadBuilderHTML=false;
	
	public String getParentPageLinkName() {
		return parentPageLinkName;
	}

	public void setParentPageLinkName(String parentPageLinkName) {
		this.parentPageLinkName = parentPageLinkName;
	}

	public Boolean getIsEvalMode() {
		return isEvalMode;
	}

	public void setIsEvalMode(Boolean evalMode) {
		isEvalMode = evalMode;
	}

	public Long getApplicationPageId() {
		return applicationPageId;
	}

	public void setApplicationPageId(Long applicationPageId) {
		this.applicationPageId = applicationPageId;
	}
	public Long getSectionId() {
		return sectionId;
	}

	public void setSectionId(Long sectionId) {
		this.sectionId = sectionId;
	}
	public Boolean getIsPage4() {
		return isPage4;
	}
	public void setIsPage4(Boolean isPage4) {
		this.isPage4 = isPage4;
	}
	public Long getParentPageID() {
		return parentPageID;
	}
	public void setParentPageID(Long parentPageID) {
		this.parentPageID = parentPageID;
	}
	String pageArguments = null;
	String componentLinkName=null;
	private String scriptComponentLinkName;
	public String getComponentLinkName() {
		return componentLinkName;
	}
	public void setComponentLinkName(String componentLinkName) {
		this.componentLinkName = componentLinkName;
	}
	public Long getHtmlPageId() {
		return htmlPageId;
	}
	public void setHtmlPageId(Long htmlPageId) {
		this.htmlPageId = htmlPageId;
	}
	public String getScriptComponentLinkName() {
		return scriptComponentLinkName;
	}

	public void setScriptComponentLinkName(String scriptComponentLinkName) {
		this.scriptComponentLinkName = scriptComponentLinkName;
	}

	public String getHtmlPageLinkName()
	{
		return htmlPageLinkName;
	}
	public void setHtmlPageLinkName(String htmlPageLinkName)
	{
		this.htmlPageLinkName = htmlPageLinkName;
	}


	public Long getPageID() {
		return pageID;
	}

	public void setPageID(Long objID) {
		this.pageID = objID;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getPageLinkName() {
		return pageLinkName;
	}

	public void setPageLinkName(String pageLinkName) {
		this.pageLinkName = pageLinkName;
	}
	
	public void setIsPopup(Boolean isPopup) {
		this.isPopup = isPopup;
	}

	public Boolean getIsPopup() {
		return isPopup;
	}

	public Long getWorkflowid() {
		return workflowid;
	}

	public void setWorkflowid(Long workflowid) {
		this.workflowid = workflowid;
	}

	public String getPageArguments() {
		return pageArguments;
	}

	public void setPageArguments(String pageArguments) {
		this.pageArguments = pageArguments;
	}
	/**
	 * Assigned from Boolean.FALSE, which unboxes to false.
	 */
	boolean isNewPagesImport=Boolean.FALSE;
	String inputString;
	public boolean isNewPagesImport() {
		return isNewPagesImport;
	}

	public void setNewPagesImport(boolean isNewPagesImport) {
		this.isNewPagesImport = isNewPagesImport;
	}

	public String getInputString() {
		return inputString;
	}

	public void setInputString(String inputString) {
		this.inputString = inputString;
	}

	public Boolean getIsDuplicate() {
		return isDuplicate;
	}

	public void setIsDuplicate(Boolean isDuplicate) {
		this.isDuplicate = isDuplicate;
	}

	public Boolean getIsNewPageCreation() {
		return isNewPageCreation;
	}
	public void setIsNewPageCreation(Boolean isNewPageCreation) {
		this.isNewPageCreation = isNewPageCreation;
	}

	public String getFromTemplate() {
		return fromTemplate;
	}

	public void setFromTemplate(String fromTemplate) {
		this.fromTemplate = fromTemplate;
	}

	public boolean isPublishRelatedComps() {
		return isPublishRelatedComps;
	}

	public void setIsPublishRelatedComps(boolean isPublishRelatedComps) {
		this.isPublishRelatedComps = isPublishRelatedComps;
	}

	public List<Long> getRelatedCompIdList() {
		return relatedCompIdList;
	}

	public String getRelatedCompIds() {
		return relatedCompIds;
	}

	/**
	 * Splits relatedCompIds on commas and parses each piece as a long; e.g. "12, 34" gives [12,
	 * 34]. relatedCompIds must be non-null. A piece that is blank or not a number throws
	 * NumberFormatException, and so does an empty whole string.
	 */
	public void setRelatedCompIdList() {
		List<String> relCompList=Arrays.asList(relatedCompIds.split(","));
		List<Long> relatedCompIdList = relCompList.stream().map(str -> Long.parseLong(str.trim())) // remove leading or trailing spaces and parse
                .collect(Collectors.toList());
		this.relatedCompIdList = relatedCompIdList;
	}

	/**
	 * Stores the string and then derives the list, so the two agree after this call;
	 * setRelatedCompIdList takes no argument, so this is the only way to supply ids.
	 */
	public void setRelatedCompIds(String relatedCompIds) {
		this.relatedCompIds = relatedCompIds;
		setRelatedCompIdList();
	}

	/**
	 * Returns the Boolean wrapper, so the result is null if null was set.
	 */
	public Boolean isloadBuilderHTML() {
		return isloadBuilderHTML;
	}

	public void setIsloadBuilderHTML(Boolean isloadBuilderHTML) {
		this.isloadBuilderHTML = isloadBuilderHTML;
	}

	private String icon = null;
	private String contentJSON = null;
	private boolean isDesignStudioPage = false;
	/**
	 * A flag with its own setter; setting the three section beans below does not update it.
	 */
	private boolean isAppDeviceSectionBeanPresent = false;
	/**
	 * The web, mobile and tablet sections are held separately, each null until set.
	 */
	private AppDeviceSectionBean appDeviceWebSectionBean = null;
	private AppDeviceSectionBean appDeviceMobileSectionBean = null;
	private AppDeviceSectionBean appDeviceTabletSectionBean = null;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getContentJSON() {
		return contentJSON;
	}

	public void setContentJSON(String contentJSON) {
		this.contentJSON = contentJSON;
	}

	/**
	 * A primitive boolean read through a get-prefixed accessor, which gives the bean property the
	 * name isDesignStudioPage.
	 */
	public boolean getIsDesignStudioPage() {
		return isDesignStudioPage;
	}

	public void setIsDesignStudioPage(boolean isDesignStudioPage) {
		this.isDesignStudioPage = isDesignStudioPage;
	}

	public boolean isAppDeviceSectionBeanPresent() {
		return isAppDeviceSectionBeanPresent;
	}

	public void setAppDeviceSectionBeanPresent(boolean appDeviceSectionBeanPresent) {
		this.isAppDeviceSectionBeanPresent = appDeviceSectionBeanPresent;
	}

	public AppDeviceSectionBean getAppDeviceWebSectionBean() {
		return appDeviceWebSectionBean;
	}

	public void setAppDeviceWebSectionBean(AppDeviceSectionBean appDeviceWebSectionBean) {
		this.appDeviceWebSectionBean = appDeviceWebSectionBean;
	}

	public AppDeviceSectionBean getAppDeviceMobileSectionBean() {
		return appDeviceMobileSectionBean;
	}

	public void setAppDeviceMobileSectionBean(AppDeviceSectionBean appDeviceMobileSectionBean) {
		this.appDeviceMobileSectionBean = appDeviceMobileSectionBean;
	}

	public AppDeviceSectionBean getAppDeviceTabletSectionBean() {
		return appDeviceTabletSectionBean;
	}

	public void setAppDeviceTabletSectionBean(AppDeviceSectionBean appDeviceTabletSectionBean) {
		this.appDeviceTabletSectionBean = appDeviceTabletSectionBean;
	}
}//End of HtmlPageBuilderForm.java
