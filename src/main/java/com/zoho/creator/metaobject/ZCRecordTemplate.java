/*
 * Declares an abstract template object, built from a template id through RecordTemplateMetaImpl,
 * whose subclasses render HTML from parameter maps, list used fields as JSON and merge live data
 * into HTML. Only getVersion, getHtmlTemplate, getUsedFields, getHtmlEditTemplate and
 * processLiveData are left undeprecated; the deprecated rest expose metadata, JSON import and
 * export, and per-record HTML.
 */
package com.zoho.creator.metaobject;

import com.zoho.creator.metaobject.instance.ZCForm;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.metaobject.template.RecordTemplateMetaImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZCRecordTemplate extends RecordTemplateMetaImpl
{
	/**
	 * Both checked exceptions are declared here, so every subclass constructor must declare them
	 * too, since a super call cannot sit inside a try block.
	 */
	protected ZCRecordTemplate(Long templateId) throws EntityConstructionException, MissingMetaObjectException
	{
		super(templateId);
	}

	public abstract String getVersion();
	
	public abstract String getHtmlTemplate(Map<String, Object> params);
	
	public abstract JSONArray getUsedFields();

	/**
	 * Takes a HashMap rather than the Map accepted by getHtmlTemplate, so a caller holding another
	 * Map type must copy it into a HashMap first.
	 */
	public abstract String getHtmlEditTemplate(HashMap<String, Object> params) throws MissingMetaObjectException, DataAccessException;

	public abstract String processLiveData(String htmlContent, Map<String, Object> params, Long userId) throws Exception;
	
	@Deprecated
	public abstract String getLinkName();
	
	@Deprecated
	public abstract String getDisplayName();

	@Deprecated
	public abstract Long getTemplateId();

	@Deprecated
	public abstract ZCForm getBaseForm() throws Exception;

	@Deprecated
	public abstract int getLayoutType();


	@Deprecated
	public abstract Long getFileId();

	@Deprecated
	public abstract Integer getTemplateType();

	@Deprecated
	public abstract Long getCacheFileId();

	@Deprecated
	public abstract String getTemplateContent();

	@Deprecated
	public abstract ZCView getBaseView() throws Exception;

	@Deprecated
	public abstract String getApplicationLinkName() throws Exception;

	@Deprecated
	public abstract String getBaseViewLinkName() throws Exception;

	@Deprecated
	public abstract String getReportBuilderLinkName();

	@Deprecated
	public abstract JSONObject getTemplateJSON() throws JSONException;
	
	@Deprecated
	public abstract JSONObject dsJSONImport(JSONObject templateJson, JSONArray dependencyArr);

	@Deprecated
	public abstract String getJSONContentForDSExport();

	/**
	 * Returns a raw HashMap, so reading entries yields Object values and any casts are unchecked
	 * at compile time.
	 */
	@Deprecated
	public abstract HashMap getLiveHTMLForInLineAttachmentTemplate(Long recordId);

	@Deprecated
	public abstract JSONObject getHipaaData();

	@Deprecated
	public abstract String getLiveHTMLTemplate(Long recordId, Map<String, Object> params);

}
