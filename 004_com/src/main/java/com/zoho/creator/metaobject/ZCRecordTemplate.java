/*
 * Declares an abstract subtype of RecordTemplateMetaImpl whose methods return HTML strings, JSON
 * values, ids and related metaobjects, with each body left to a concrete subclass. The constructor
 * only hands the template id to RecordTemplateMetaImpl. The five methods before getLinkName have
 * no annotation, and every method from getLinkName on is @Deprecated.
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

public abstract class ZCRecordTemplate extends RecordTemplateMetaImpl
{
	/**
	 * Because the super call cannot sit in a try block, subclass constructors must declare both
	 * exceptions or a supertype of them.
	 */
	protected ZCRecordTemplate(Long templateId) throws EntityConstructionException, MissingMetaObjectException
	{
		super(templateId);
	}
	
	public abstract String getHtmlTemplate(Map<String, Object> userTimeDetails);

	public abstract JSONArray getUsedFields();
	
	public abstract String getVersion();
	
	/**
	 * This takes a HashMap, while getHtmlTemplate accepts any Map, so a caller holding a Map-typed
	 * variable needs a cast or a copy here.
	 */
	public abstract String getHtmlEditTemplate(HashMap<String, Object> userTimeDetails)  throws MissingMetaObjectException, DataAccessException;
	
	public abstract String processLiveData(String content, Map<String, Object> urlMap,Long recAdminId)throws Exception;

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
	public abstract String getReportBuilderLinkName() ;
	
	@Deprecated
	public abstract JSONObject getTemplateJSON() throws JSONException;	
	
	@Deprecated 
	public abstract String getJSONContentForDSExport(); 
	
	/**
	 * The raw HashMap return means reads need casts and give unchecked warnings.
	 */
	@Deprecated
	public abstract HashMap getLiveHTMLForInLineAttachmentTemplate(Long recAdminId);
	
	@Deprecated
	public abstract JSONObject getHipaaData();
	
	/**
	 * The parameter order is recAdminId then urlMap, the reverse of processLiveData.
	 */
	@Deprecated
	public abstract String getLiveHTMLTemplate(Long recAdminId, Map<String, Object> urlMap);
}
