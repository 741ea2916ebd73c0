/*
 * A mutable bean that carries form, template and view identifiers, layout and styling strings,
 * page content, file references, action flags and sb_ strings. Nearly every member is a plain
 * accessor pair over one field. setTemplateId is the only setter that changes its input, and two
 * accessor pairs share the displayName field. No method depends on another, so properties can be
 * set in any order. Unset fields keep Java defaults or the initial values given here: templateId
 * null, isPage false and templateType 0.
 */
package com.zoho.creator.recordsummary.bean;

import com.zoho.creator.edit.application.bean.ApplicationBean;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordSummaryEditBean {
	private static final Logger LOGGER = Logger.getLogger(RecordSummaryEditBean.class.getName());
	private ApplicationBean appBean = null;
	String builderSetting;
	String formLinkName,templateLinkName,displayName;
	Long formId;
	public ApplicationBean getAppBean() {
		return appBean;
	}

	public void setAppBean(ApplicationBean appBean) {
		try{
			this.appBean = appBean;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);// No I18N
			}
	
	}

	public void setTemplateTypeVal(int templateTypeVal) {
		this.templateTypeVal = templateTypeVal;
	}

	public int getTemplateTypeVal() {
		return templateTypeVal;
	}
	
	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public String getTemplateLinkName() {
		return templateLinkName;
	}

	public void setTemplateLinkName(String templateLinkName) {
		this.templateLinkName = templateLinkName;
	}

	/**
	 * getTemplateDisplayName/setTemplateDisplayName and getDisplayName/setDisplayName both read
	 * and write displayName, so setting either overwrites what the other returns.
	 */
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

	public Long getFormId() {
		return formId;
	}


	public void setFormId(Long formId) {
		this.formId = formId;
	}


	public String getTemplateId() {
		return templateId;
	}

	/**
	 * Only the text before the first comma is kept, so "12,34" is stored as "12". A null argument
	 * throws NullPointerException. A string made only of commas splits to an empty array, so index
	 * 0 throws ArrayIndexOutOfBoundsException.
	 */
	public void setTemplateId(String templateId) {
		this.templateId = templateId.split(",")[0];
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	/**
	 * These fields are package-private, so other classes in this package can assign them directly
	 * and bypass the setters, for example the comma trimming in setTemplateId.
	 */
	String templateId = null;
	String linkName;
	String version;
	/**
	 * isViewTemplate, isCustomerPortal and isDefault are Boolean wrappers that stay null until
	 * set. Unboxing one of them into a boolean before it is set throws NullPointerException.
	 */
	Boolean isViewTemplate;
	boolean isPage = false;
	/**
	 * templateTypeVal and templateType are separate ints with separate accessors; setting one does
	 * not change the other.
	 */
	int templateTypeVal;
	Boolean isCustomerPortal;

	public void setVersion(String version){
		this.version = version;
	}
	
	public String getVersion(){
		return version;
	}
	
	public boolean getIsPage() {
		return isPage;
	}

	public void setIsPage(boolean isPage) {
		this.isPage = isPage;
	}

	int templateType = 0;
	
	String backGroundImage;
	String backGroundColor;
	String height;
	String width;
	String borderColor;
	String borderThickness;
	/**
	 * layoutType is a primitive int, so the Integer that getLayoutType boxes is never null and is
	 * 0 when unset.
	 */
	int layoutType;
	String pageContent;
	String viewLinkName;
	String viewId;

	Boolean isDefault;
	String imgFileId;
	String fileId;
	String imgFileName;

	public int getTemplateType() {
		return templateType;
	}

	public void setTemplateType(int templateType)
	{
		this.templateType = templateType;
	}
	
	
	
    public Boolean getIsCustomerPortal()
    {
	return isCustomerPortal;
    }

    
    public void setIsCustomerPortal(Boolean isCustomerPortal)
    {
	this.isCustomerPortal = isCustomerPortal;
    }

    public Boolean getIsViewTemplate()
    {
	return isViewTemplate;
    }

    
    public void setIsViewTemplate(Boolean isViewTemplate)
    {
	this.isViewTemplate = isViewTemplate;
    }

	/**
	 * The JSON text is stored as given; nothing here parses or validates it.
	 */
	public void setBuilderSetting(String jsonObject) {
		this.builderSetting = jsonObject;
	}
	public String getBuilderSetting() {
		return builderSetting;
	}
	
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
	 * The five action flags are independent and all start false. Nothing stops more than one of
	 * them being true at the same time.
	 */
	private boolean isAdd ;
	private boolean isAddOrUpdate;
	private boolean isUpdate;
	private boolean isContentUpdate;
	private boolean isDelete;

	String templateName;
	
	/**
	 * The sb_ fields are plain strings set and read through the accessors below, with no checks.
	 */
	String sb_tracking;
	String sb_compName;
	String sb_newCompName;
	String sb_deviceType;
	String sb_context;
	String sb_compCategory;
	
	public boolean isAddOrUpdate() {
		return isAddOrUpdate;
	}
	public void setAddOrUpdate(boolean isAddOrUpdate) {
		this.isAddOrUpdate = isAddOrUpdate;
	}
	public boolean isAdd() {
		return isAdd;
	}
	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}
	public boolean isUpdate() {
		return isUpdate;
	}
	public void setIsUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	public boolean isContentUpdate() {
		return isContentUpdate;
	}
	public void setContentUpdate(boolean isContentUpdate) {
		this.isContentUpdate = isContentUpdate;
	}
	public boolean isDelete() {
		return isDelete;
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
}
