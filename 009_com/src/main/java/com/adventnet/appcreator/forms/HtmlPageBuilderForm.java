/*
 * Holds the request state for building or editing an HTML page: page and parent-page ids, link
 * names, workflow and section ids, page arguments and a set of flags, on top of what
 * ScriptBuilderForm carries. Nearly every member is a plain getter/setter pair, so values pass
 * through unchanged. The one derived value is the related-component id list, which
 * setRelatedCompIds rebuilds from its comma-separated string each time that string is set.
 */
package com.adventnet.appcreator.forms;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class HtmlPageBuilderForm  extends ScriptBuilderForm
{
	private String htmlPageLinkName = null;
	
	private Long pageID = null;
	private String pageName = null;
	private String pageLinkName = null;
	/**
	 * These Boolean flags start as false rather than null, so their getters return false until a
	 * setter stores another value, including an explicit null.
	 */
	private Boolean isPopup = false;
	private Long workflowid = null;
    private Long htmlPageId = null; 
    /**
     * Package-private with no initializer, so it stays null until setParentPageID runs.
     */
    Long parentPageID;
	private Boolean isDuplicate = false;
	private String fromTemplate = null;
	private Boolean isNewPageCreation = false;
	private Boolean isPage4 = false;
	private Long applicationPageId = null;
	private Long sectionId=null;
	private String parentPageLinkName = null;
	private Boolean isEvalMode = false;
	/**
	 * A primitive boolean, unlike the Boolean flags above, so it can never be null.
	 */
	private boolean isPublishRelatedComps = false;

	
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

	private String relatedCompIds=null;
    /**
     * Derived from relatedCompIds and null until setRelatedCompIds runs; there is no setter that
     * takes a list directly.
     */
    private List<Long> relatedCompIdList=null;
    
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
	String componentLinkName = null;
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

	public void setHtmlPageId(Long htmlPageId)
    {
		this.htmlPageId = htmlPageId;
	}
 
	public String getScriptComponentLinkName() {
		return scriptComponentLinkName;
	}

	public void setScriptComponentLinkName(String scriptComponentLinkName) {
		this.scriptComponentLinkName = scriptComponentLinkName;
	}

	public String getHtmlPageLinkName() {
		return htmlPageLinkName;
	}

	public void setHtmlPageLinkName(String htmlPageLinkName) {
		this.htmlPageLinkName = htmlPageLinkName;
	}

	public Long getPageID() {
		return pageID;
	}
	public void setPageID(Long pageID) {
		this.pageID = pageID;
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
	
	public void setIsPopup(Boolean isPopup){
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
	 * Boolean.FALSE is unboxed into this primitive field, so it starts as false.
	 */
	boolean isNewPagesImport = Boolean.FALSE;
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
	
    public boolean isPublishRelatedComps(){
    	return isPublishRelatedComps;
    }

	public void setIsPublishRelatedComps(boolean isPublishRelatedComps) {
		this.isPublishRelatedComps = isPublishRelatedComps;
	}
    
    public List<Long> getRelatedCompIdList() {
		return this.relatedCompIdList;
	}

	public String getRelatedCompIds() {
		return this.relatedCompIds;
	}

	// Parses the comma-separated relatedCompIds into a list of ids
	public void setRelatedCompIdList() {
		List<String> relCompList = Arrays.asList(this.relatedCompIds.split(","));
		// Tokens are trimmed before parsing, so "12, 34 ,5" yields [12, 34, 5]; split drops
		// trailing empty tokens, so "12,34," yields [12, 34], but an inner or lone empty token, as
		// in "12,,34" or "", makes parseLong throw NumberFormatException.
		List<Long> relatedCompIdList = relCompList.stream().map(str -> Long.parseLong(str.trim())).collect(Collectors.toList());
		// The field is replaced only after every token has parsed, so a parse failure leaves the
		// previous list in place.
		this.relatedCompIdList = relatedCompIdList;
	}

	public void setRelatedCompIds(String relatedCompIds) {
		this.relatedCompIds = relatedCompIds;
		// Rebuilding here keeps the list in step with the string; if parsing throws, the new
		// string is already stored while the list still holds the old ids.
		setRelatedCompIdList();
	}

}
