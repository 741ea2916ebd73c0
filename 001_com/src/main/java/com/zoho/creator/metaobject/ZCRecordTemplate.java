/*
 * Declares what a record template object must provide. It is built from a template id handed to
 * RecordTemplateMetaImpl, and subclasses supply every accessor and rendering method. Most
 * accessors are marked deprecated; getVersion, getUsedFields, getHtmlTemplate, getHtmlEditTemplate
 * and processLiveData are not. No state is held here and no order of calls is required.
 */
package com.zoho.creator.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.template.RecordTemplateMetaImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZCRecordTemplate extends RecordTemplateMetaImpl {
	
	/**
	 * Only subclasses can call this constructor. The id goes straight to the superclass
	 * constructor, and its construction and missing-object exceptions pass through unchanged.
	 */
	protected ZCRecordTemplate(Long templateId) throws EntityConstructionException, MissingMetaObjectException {
		super(templateId);
	}
	
	@Deprecated
	public abstract Long getTemplateId();
	
	@Deprecated 
	public abstract String getLinkName();
	
	@Deprecated 
	public abstract String getDisplayName();
	
	@Deprecated
	public abstract ZCForm getBaseForm() throws Exception;
	
	@Deprecated
	public abstract ZCView getBaseView() throws Exception;
	
	public abstract String getVersion();
	
	@Deprecated
	public abstract int getLayoutType();
	
	@Deprecated 
	public abstract Long getFileId();
	
	public abstract JSONArray getUsedFields();
	
	@Deprecated 
	public abstract Integer getTemplateType();
	
	@Deprecated 
	public abstract String getApplicationLinkName() throws Exception;
	
	@Deprecated 
	public abstract String getBaseViewLinkName() throws Exception;
	
	@Deprecated 
	public abstract String getReportBuilderLinkName();
	
	@Deprecated 
	public abstract String getTemplateContent();
	
	@Deprecated 
	public abstract JSONObject getTemplateJSON() throws JSONException;

	@Deprecated 
	public abstract String getJSONContentForDSExport();
	
	/**
	 * The map is a raw HashMap, so callers get no type checking on its keys or values.
	 */
	@Deprecated 
	public abstract HashMap getLiveHTMLForInLineAttachmentTemplate(Long formId);
	
	@Deprecated
	public abstract JSONObject getHipaaData();
	
	@Deprecated
	public abstract String getLiveHTMLTemplate(Long formId, Map<String, Object> envComp);

	public abstract String getHtmlTemplate(Map<String, Object> envComp);
	
	/**
	 * This takes a HashMap, not a Map as getHtmlTemplate does, so callers must pass that concrete
	 * type.
	 */
	public abstract String getHtmlEditTemplate(HashMap<String, Object> mandatoryFldsMap) throws MissingMetaObjectException,DataAccessException;

	/**
	 * Any exception may come out of this, so callers must handle every checked failure a subclass
	 * raises.
	 */
	public abstract String processLiveData(String htmlTemplate, Map<String, Object> params, Long recordID) throws Exception;
	
}
