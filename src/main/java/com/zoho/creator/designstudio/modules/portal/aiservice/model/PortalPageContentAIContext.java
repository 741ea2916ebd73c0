/*
 * Carries the data for an AI request on one portal page: the page bean given at construction, plus
 * text and image lists that setters fill in later. Page name and URL are not stored here but read
 * through the bean on every call, so replacing the bean with setContentBean changes what
 * getPageName and getPageUrl return.
 */
package com.zoho.creator.designstudio.modules.portal.aiservice.model;

import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;
import com.zoho.creator.designstudio.aiservice.model.DSAIContext;
import com.zoho.creator.designstudio.model.DSImageContent;
import com.zoho.creator.designstudio.model.DSTextContent;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;

import java.util.List;

public class PortalPageContentAIContext extends DSAIContext {

    private List<DSTextContent> textList; // For content generation
    private List<DSImageContent> imageList; // For image generation

    private PortalPageContentBean portalPageContentBean;

    /**
     * The bean must be non-null by the time getPageName or getPageUrl is called, since both
     * dereference it directly.
     */
    public PortalPageContentAIContext(DSAIConstants.IntentType intentType,
            PortalPageContentBean portalPageContentBean) {
        super(intentType);
        this.portalPageContentBean = portalPageContentBean;
    }

    public String getPageName() {
        return (portalPageContentBean.getPortalPageName());
    }

    public String getPageUrl() {
        return (portalPageContentBean.getPortalPageLinkUrl());
    }

    public void setTextList(List<DSTextContent> listText) {
        this.textList = listText;
    }

    public List<DSTextContent> getTextList() {
        return textList;
    }

    public void setImageList(List<DSImageContent> listImage) {
        this.imageList = listImage;
    }

    public List<DSImageContent> getImageList() {
        return imageList;
    }

    public void setContentBean(PortalPageContentBean portalPageContentBean) {
        this.portalPageContentBean = portalPageContentBean;
    }

    public PortalPageContentBean getContentBean() {
        return portalPageContentBean;
    }

}
