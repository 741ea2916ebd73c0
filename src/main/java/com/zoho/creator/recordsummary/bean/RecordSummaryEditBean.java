/*
 * Holds the editable settings of one record summary template as a mutable bean: form and template
 * identity, page layout and styling, view linkage, image file references, tracking strings, and
 * add, update and delete flags. Callers fill it through setters and read it back through getters,
 * and most pairs simply store and return a field. Only a few places carry logic. The template id
 * setter keeps just the first comma-separated entry. The add and update checks derive their answer
 * from the component status, set through the ComponentBeanStatus interface, whenever that status
 * is not null.
 */
package com.zoho.creator.recordsummary.bean;

import com.zoho.creator.deluge.dszip.ComponentBeanStatus;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.application.bean.ApplicationBean;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordSummaryEditBean implements ComponentBeanStatus {

	private static final Logger LOGGER = Logger.getLogger(RecordSummaryEditBean.class.getName());

	private ApplicationBean appBean = null;

	public ApplicationBean getAppBean() {
		return appBean;
	}

	public void setAppBean(ApplicationBean appBean) {

		try {
			this.appBean = appBean;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
	}

	/**
	 * Writes templateTypeVal, a field separate from templateType below, so setting one of the two
	 * never changes the other.
	 */
	public void setTemplateTypeVal(int templateTypeVal) {
		this.templateTypeVal = templateTypeVal;
	}

	public int getTemplateTypeVal() {
		return this.templateTypeVal;
	}

	String formLinkName;

	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	String formDisplayName;

	public String getFormDisplayName() {
		return formDisplayName;
	}

	public void setFormDisplayName(String formDisplayName) {
		this.formDisplayName = formDisplayName;
	}

	String templateLinkName;

	public String getTemplateLinkName() {
		return templateLinkName;
	}

	public void setTemplateLinkName(String templateLinkName) {
		this.templateLinkName = templateLinkName;
	}

	/**
	 * Backs both the template display name accessors and the plain display name accessors, so a
	 * write through either pair is what both getters return.
	 */
	String displayName;

	public String getTemplateDisplayName() {
		return displayName;
	}

	public void setTemplateDisplayName(String templateDisplayName) {
		this.displayName = templateDisplayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Boxed and null until set, so a caller that unboxes the result of getFormId before it is set
	 * gets a NullPointerException.
	 */
	Long formId;

	public Long getFormId() {
		return formId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	String templateId = null;

	public String getTemplateId() {
		return templateId;
	}

	/**
	 * Keeps only the text before the first comma: "123,456" stores "123", "789" stores "789", and
	 * ",5" stores an empty string; a null argument throws NullPointerException from split before
	 * anything is stored.
	 */
	public void setTemplateId(String templateId) {		
		this.templateId = templateId.split(",")[0];
	}

	String linkName;

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	String version;
	/**
	 * Boxed flags such as isViewTemplate, isCustomerPortal and isDefault stay null until set,
	 * unlike the primitive isPage, which starts false.
	 */
	Boolean isViewTemplate;
	boolean isPage = false;
	int templateTypeVal;

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return this.version;
	}

	public boolean getIsPage() {
		return isPage;
	}

	public void setIsPage(boolean isPage) {
		this.isPage = isPage;
	}

	/**
	 * Starts at 0, so getTemplateType returns 0 for a bean whose template type was never set.
	 */
	int templateType = 0;

	public int getTemplateType() {
		return templateType;
	}

	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}

	Boolean isCustomerPortal;

	public Boolean getIsCustomerPortal() {
		return isCustomerPortal;
	}

	public void setIsCustomerPortal(Boolean isCustomerPortal) {
		this.isCustomerPortal = isCustomerPortal;
	}

	public Boolean getIsViewTemplate() {
		return isViewTemplate;
	}

	public void setIsViewTemplate(Boolean isViewTemplate) {
		this.isViewTemplate = isViewTemplate;
	}

	String builderSetting;

	public void setBuilderSetting(String builderSetting) {
		this.builderSetting = builderSetting;
	}

	public String getBuilderSetting() {
		return this.builderSetting;
	}

	String backGroundImage, backGroundColor, height, width, borderColor, borderThickness, pageContent;

	int layoutType;

	/**
	 * Boxes the primitive layoutType, so the result is never null and is 0 when no layout was set.
	 */
	public Integer getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public String getBackGroundImage() {
		return backGroundImage;
	}

	public void setBackGroundImage(String backGroundImage) {
		this.backGroundImage = backGroundImage;
	}

	public String getBackGroundColor() {
		return backGroundColor;
	}

	public void setBackGroundColor(String backGroundColor) {
		this.backGroundColor = backGroundColor;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	public String getBorderThickness() {
		return borderThickness;
	}

	public void setBorderThickness(String borderThickness) {
		this.borderThickness = borderThickness;
	}

	public String getPageContent() {
		return pageContent;
	}

	public void setPageContent(String pageContent) {
		this.pageContent = pageContent;
	}

	String viewLinkName, viewId;
	Boolean isDefault;

	public Boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public String getViewLinkName() {
		return viewLinkName;
	}

	public void setViewLinkName(String viewLinkName) {
		this.viewLinkName = viewLinkName;
	}

	String imgFileId, fileId, imgFileName;

	public String getImgFileId() {
		return imgFileId;
	}

	public void setImgFileId(String imgFileId) {
		this.imgFileId = imgFileId;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getImgFileName() {
		return imgFileName;
	}

	public void setImgFileName(String imgFileName) {
		this.imgFileName = imgFileName;
	}

	/**
	 * All five operation flags start false and are plain stored values, except that isAdd and
	 * isUpdate may be overwritten when read, as described below.
	 */
	private boolean isAdd = false;
	private boolean isAddOrUpdate = false;
	private boolean isUpdate = false;
	private boolean isContentUpdate = false;
	private boolean isDelete = false;
	String templateName;

	/**
	 * Independent of the component status; it returns only what setAddOrUpdate last stored.
	 */
	public boolean isAddOrUpdate() {
		return this.isAddOrUpdate;
	}

	public void setAddOrUpdate(boolean isAddOrUpdate) {
		this.isAddOrUpdate = isAddOrUpdate;
	}

	/**
	 * When a status is present, the stored isAdd flag is recomputed as status equals ADDED, and
	 * that result is written back before it is returned. So setAdd(true) followed by a MODIFIED
	 * status reads false, and the field keeps false even if the status is later set to null. With
	 * a null status, the last stored value is returned unchanged.
	 */
	public boolean isAdd() {
		if (getComponentStatus() != null) {
			isAdd = getComponentStatus().equals(ComponentMetadataConstants.ComponentStatus.ADDED);
		}
		return this.isAdd;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	/**
	 * Same pattern as isAdd but tests for MODIFIED: a bean with status ADDED reads false here and
	 * true from isAdd, and the computed value replaces whatever setIsUpdate stored.
	 */
	public boolean isUpdate() {
		if (getComponentStatus() != null) {
			isUpdate = getComponentStatus().equals(ComponentMetadataConstants.ComponentStatus.MODIFIED);
		}
		return this.isUpdate;
	}

	public void setIsUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public boolean isContentUpdate() {
		return this.isContentUpdate;
	}

	public void setContentUpdate(boolean isContentUpdate) {
		this.isContentUpdate = isContentUpdate;
	}

	/**
	 * Reads only the flag stored by setDelete; the component status is not consulted here.
	 */
	public boolean isDelete() {
		return this.isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	/**
	 * Tracking and component descriptors held as plain strings with no parsing or checks; each
	 * getter returns null until its setter runs.
	 */
	String sb_tracking, sb_compName, sb_newCompName, sb_deviceType, sb_context, sb_compCategory;

	public String getSb_context() {
		return sb_context;
	}

	public void setSb_context(String sb_context) {
		this.sb_context = sb_context;
	}

	public String getSb_tracking() {
		return sb_tracking;
	}

	public void setSb_tracking(String sb_tracking) {
		this.sb_tracking = sb_tracking;
	}

	public String getSb_compName() {
		return sb_compName;
	}

	public void setSb_compName(String sb_compName) {
		this.sb_compName = sb_compName;
	}

	public String getSb_newCompName() {
		return sb_newCompName;
	}

	public void setSb_newCompName(String sb_newCompName) {
		this.sb_newCompName = sb_newCompName;
	}

	public String getSb_deviceType() {
		return sb_deviceType;
	}

	public void setSb_deviceType(String sb_deviceType) {
		this.sb_deviceType = sb_deviceType;
	}

	public String getSb_compCategory() {
		return sb_compCategory;
	}

	public void setSb_compCategory(String sb_compCategory) {
		this.sb_compCategory = sb_compCategory;
	}

	int recSummaryTreeLineNo;

	public void setRecSummaryTreeLineNo(int recSummaryTreeLineNo) {
		this.recSummaryTreeLineNo = recSummaryTreeLineNo;
	}

	public int getRecSummaryTreeLineNo() {
		return recSummaryTreeLineNo;
	}

	private String portalStyleHtml;

	public void setPortalStyleHtml(String portalStyleHtml) {
		this.portalStyleHtml = portalStyleHtml;
	}

	public String getPortalStyleHtml() {
		return portalStyleHtml;
	}

	/**
	 * Null until setComponentStatus runs; while null, isAdd and isUpdate fall back to their stored
	 * flags.
	 */
	private ComponentMetadataConstants.ComponentStatus componentStatus;

	/**
	 * Only stores the status; the isAdd and isUpdate fields are not touched until one of those
	 * getters is next called.
	 */
	@Override
	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
		this.componentStatus = componentStatus;
	}

	@Override
	public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
		return componentStatus;
	}
}
