/*
 * Connects board dashboard elements to Creator application metadata. When a board is saved,
 * changeLinkNametoIDs turns application, form and field link names into numeric IDs, and
 * changeIDstoLinkName turns them back for export. populateReferenceComps records the referenced
 * fields and criteria in a draft DAO. For live rendering, getBoardLiveData builds a query config,
 * passes it to PageCPAAdapter and numbers the returned rows by rank. The context map carries
 * values across these calls, such as boardFormId, boardGroupByFormId, drafDao and
 * boardImageAuthParams.
 */
package com.zoho.creator.page.dataconnector;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.query.PageCPAAdapter;
import com.zoho.creator.page.query.PageDelugeParser;
import com.zoho.creator.page.util.DataUtil;
import com.zoho.creator.page.util.ElementConfigUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.common.params.BoardParam;
import com.zoho.dashboard.common.params.ElementParam;
import com.zoho.dashboard.element.util.PageElementUtil;
import com.zoho.dashboard.proxy.BoardProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoardElementImpl implements BoardProxy
{
	private static Logger logger = Logger.getLogger(BoardElementImpl.class.getName());
	/**
	 * Shared delegate for saving criteria and for theme colour handling. It is the only
	 * per-instance state.
	 */
	ElementsImpl elementsImpl = new ElementsImpl();
	
	@Override
	public String getBoardImageUrl(String pgImageUrl,Map<String,Object> map)
	{
		// Wraps the resolved image URL in CSS url(...) form, for example url(/img/a.png).
		String url="url("+DataUtil.getImageUrl(map, pgImageUrl)+")";
		return url;
	}
	
	@Override
	public JSONObject getUpdatedCriteria(BoardParam bparam) throws Exception
	{
	    // The config object from the param is changed in place and returned. criteriaString is
	    // added only when a criteriaFileId is stored.
	    JSONObject boardConfig = (JSONObject) bparam.getParam("boardConfig");
	    if(boardConfig.has("criteriaFileId"))
	    {
	    	Long criteriaId = Long.valueOf(boardConfig.getLong("criteriaFileId"));
	    	String criteriaString = PagesUtil.getPageCriteriaFromFile(criteriaId,ComponentDraftUtil.getApp((Long) bparam.getParam("appId")));
			boardConfig.put("criteriaString", criteriaString);
	    }
		return boardConfig;
	}
	
	@Override
	public Map<String,Object> changeLinkNametoIDs(BoardParam bparam,Map<String,Object> context)throws Exception
	{
		String appLinkName = (String) bparam.getParam("appLinkName");
		// The link name is adjusted for the current environment before lookup, so the IDs resolved
		// here belong to that environment's application.
		appLinkName = ElementsImpl.getAppLinkNameForEnvironment(appLinkName, context);
    	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Map<String,Object> boardParamMap = new HashMap<String,Object>();
		// Each resolved ID is put in the returned map as a Long and also written back into bparam
		// as a String.
		boardParamMap.put("appId", (Long) app.getApplicationId());
	    bparam.updateParam("appId", String.valueOf(app.getApplicationId()));
	    ZCForm form = app.getForm((String)bparam.getParam("formLinkName"));
	    Long formId = form.getFormId();
	    boardParamMap.put("formId",(Long) formId);
	    bparam.updateParam("formId", String.valueOf(formId));	    
	    // Exposes the board's form ID to later steps that share this context.
	    context.put("boardFormId", formId);
        if (bparam.hasParam("groupBy"))
        {
	      String groupFieldId = ElementConfigUtil.getFieldIdAsString(form, (String)bparam.getParam("groupBy"));
	      boardParamMap.put("groupById",groupFieldId);
		  bparam.updateParam("groupById", String.valueOf(groupFieldId));
		  // Field ID strings can hold dot-separated parts, and only the part before the first dot
		  // is the field ID on this form. For example, "123.456" looks up field 123.
		  ZCFormField fld = form.getFormField(Long.valueOf(groupFieldId.split("\\.")[0]));
		  // For a lookup field, the referenced form's ID is stored. Otherwise the board's own form
		  // ID is stored.
		  context.put("boardGroupByFormId",fld.isLookupField() ? fld.getRefForm().getFormId():formId);
	    }
        if(bparam.hasParam("rankBy") && !((String)bparam.getParam("rankBy")).isEmpty())
        {
	      String rankFieldId = ElementConfigUtil.getFieldIdAsString(form, (String)bparam.getParam("rankBy"));
	      boardParamMap.put("rankById",rankFieldId);
		  bparam.updateParam("rankById", rankFieldId);
        }
        // Inline criteria are saved to a criteria file, which is skipped for DSP ZML contexts.
        // handlePageCriteriaInSave fills the temporary config with the new criteriaFileId, which
        // is then copied into both outputs.
        if(!((String)bparam.getParam("criteriaString")).isEmpty() && !context.containsKey("isDSPZml"))
		{
		  JSONObject config = new JSONObject();
		  elementsImpl.handlePageCriteriaInSave(config,(String)bparam.getParam("criteriaString"), form, 0L, context);
		  boardParamMap.put("criteriaFileId",config.get("criteriaFileId"));
		  bparam.updateParam("criteriaFileId", String.valueOf(config.get("criteriaFileId")));
		}
		return boardParamMap;
	}
	
	@Override
	public void populateReferenceComps(BoardParam bparam,Map<String,Object> context) throws Exception
	{
		// Expects the draft DAO under the key "drafDao" in context, and expects groupById,
		// rankById and criteriaFileId params to be present.
		PageDraftDAO pgDraftDao = (PageDraftDAO)context.get("drafDao");
		String groupById = (String)bparam.getParam("groupById");
		pgDraftDao.updateFormComps(DataUtil.getFieldIdFromString(groupById));
		// An empty rankById means no rank field, so nothing extra is registered.
		if(!((String)bparam.getParam("rankById")).isEmpty())
		{
			String rankById = (String)bparam.getParam("rankById");
			pgDraftDao.updateFormComps(DataUtil.getFieldIdFromString(rankById));
		}
		// A criteriaFileId of 0 means the board has no stored criteria.
		if(((Long)bparam.getParam("criteriaFileId")) != 0L)
		{
			pgDraftDao.updateCriteriaComps((Long)bparam.getParam("criteriaFileId"));
		}
	}
	
	@Override
	public Map<String,Object> changeIDstoLinkName(BoardParam bparam,Map<String,Object> context)throws Exception
	{
		ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication((Long)bparam.getParam("appId"));
		Map<String,Object> boardParamMap = new HashMap<String,Object>();
		String appLinkName = app.getApplicationLinkName();
		// Maps the stored link name back to its environment-independent form, reversing the step
		// in changeLinkNametoIDs.
		appLinkName = ElementsImpl.getActualAppLinkName(context, appLinkName);
		boardParamMap.put("appLinkName", appLinkName);
		ZCForm form = app.getForm((Long)bparam.getParam("formId"));
		boardParamMap.put("formLinkName", form.getFormLinkName());
		if(bparam.hasParam("groupById"))
		{
			String groupById = ElementConfigUtil.getFieldNameFromId((String)bparam.getParam("groupById"));
			boardParamMap.put("groupBy", groupById);
		}
		if(bparam.hasParam("rankById") && !((String)bparam.getParam("rankById")).isEmpty())
		{
			String rankById = ElementConfigUtil.getFieldNameFromId((String)bparam.getParam("rankById"));
			boardParamMap.put("rankBy", rankById);
		}
	    // The criteria text is read back from its file so that exported config carries the
	    // criteria inline.
	    if(((Long)bparam.getParam("criteriaFileId")) != 0L)
		{
	      String criteriaString = PagesUtil.getPageCriteriaFromFile((Long)bparam.getParam("criteriaFileId"), app);
		  boardParamMap.put("criteriaString", criteriaString);
		}
		return boardParamMap;
	}
	
	@Override
	public String getBoardImageUrlForLive(String pgImageUrl,Map<String,Object> context) throws Exception
	{
		// The live variant builds the image URL from the request held in context.
		String url="url("+DataUtil.getImageUrlForLive(context.get("request"), pgImageUrl)+")";
		return url;
	}
	
	@Override
	public JSONObject getBoardLiveData(BoardParam boardParam,Map<String,Object> context)
	{
		// Runs outside the try block, so exceptions thrown here reach the caller instead of being
		// logged.
		PageElementUtil.addFormElements(context,String.valueOf((Object) boardParam.getParam("formId")),boardParam);
		JSONObject boardResponse = new JSONObject();
		try
		{
			JSONObject boardConfig = new JSONObject();
			Long formid = (Long) boardParam.getParam("formId");
			boardConfig.put("formId",formid );
			ZCForm form = ComponentDraftUtil.getForm(formid);
			Boolean isGroupedByLookup = Boolean.FALSE;
			// This is the param's own array, so appending the rank field below also changes the
			// param's config.
			JSONArray yfields = (JSONArray) boardParam.getParam("config");
			String aggregationType="";
			// With a rank aggregate, the rank field is added as one more y field carrying that
			// aggFunction.
			if(!((String)boardParam.getParam("rankAggregate")).isEmpty()) 
			{
				aggregationType = (String)boardParam.getParam("rankAggregate");
				JSONObject yfield = ElementConfigUtil.getFieldConfigFromId(form,(String) boardParam.getParam("rankById"));
				yfield.put("aggFunction",aggregationType );
				yfields.put(yfield);
			}
			boardConfig.put("yfield", yfields);
			if (!((String)boardParam.getParam("groupById")).isEmpty())
			{
				JSONObject xfield = ElementConfigUtil.getFieldConfigFromId(form,(String) boardParam.getParam("groupById"));
				xfield.put("displayValue", (String) boardParam.getParam("groupById"));
				boardConfig.put("xfield",xfield );
				isGroupedByLookup = isLookUpFieldGroupingUsedInBoard(boardParam);
			}
			if(!((String)boardParam.getParam("rankById")).isEmpty())
			{
				JSONArray sortArray = new JSONArray();
				JSONObject sortField = ElementConfigUtil.getFieldConfigFromId(form,(String) boardParam.getParam("rankById"));
				// sort is true only for lowestToHighest, and any other order sorts descending.
				sortField.put("sort",((String)boardParam.getParam("rankOrder")).equalsIgnoreCase("lowestToHighest"));
				sortField.put("aggregateOperation", aggregationType);
				sortArray.put(sortField);
				boardConfig.put("sortByField",sortArray);
			}
			if(!((String)boardParam.getParam("dateGrouping")).isEmpty())
			{
				boardConfig.put("dateGrouping", (String)boardParam.getParam("dateGrouping"));
			}

			// A stored criteria file takes precedence. Otherwise the inline criteria string is
			// parsed to JSON and then to a Criteria object.
			if(((Long)boardParam.getParam("criteriaFileId")) != 0L)
			{
				Long criteriaId = (Long)boardParam.getParam("criteriaFileId");
				boardConfig.put("mickeyCriteria",PagesUtil.getMickeyCriteriaFromId(criteriaId, form,context));
			}
			else if(!((String)boardParam.getParam("criteriaString")).isEmpty()){
				Map<String, Object> deluge = PageDelugeParser.getConfigFromDeluge((String)boardParam.getParam("criteriaString"), form);
				Criteria crt = PageDelugeParser.getMickeyfromJSON(new JSONObject((deluge.get("json").toString())), form, context);
				boardConfig.put("mickeyCriteria",crt);
				
			}
			boardConfig.put("ranking", (Object)boardParam.getParam("ranking"));
			// When grouping by a lookup field and boardField is non-empty, the lookup form's ID
			// field component is appended to the field list. Its ID is also passed as idField.
			if(isGroupedByLookup && ((JSONArray) boardParam.getParam("boardField")).length() != 0)
			{
				ZCForm lookForm = MetaManagerBeanImpl.getInstance().getFormField(Long.valueOf(((String)boardParam.getParam("groupById")).split("\\.")[0])).getRefForm();
				JSONArray fieldvalues = (JSONArray) boardParam.getParam("boardField");
				fieldvalues.put(lookForm.getFormField("ID").getFormComponentId());
				boardConfig.put("lookupForm",lookForm.getFormId() );
				boardConfig.put("fieldValues",fieldvalues );		
				boardConfig.put("idField",lookForm.getFormField("ID").getFormComponentId());
			}
			// In DSP ZML contexts the element is identified by zmlId instead of the param id.
			boardConfig.put("elementId",context.containsKey("isDSPZml")?context.get("zmlId"):(Object)boardParam.getParam("id"));//NO I18N
			boardConfig.put("pageLinkName",((ZCPage)context.get("zcpage")).getLinkName());//NO I18N
			// isMobile is true whenever the key exists, whatever its value.
			boardConfig.put("isMobile", context.containsKey("isMobile"));//NO I18N
			int limit = (Integer)boardParam.getParam("limit");
			boardConfig.put("limit", limit);//NO I18N
			PageCPAAdapter ca = new PageCPAAdapter(boardConfig,CreatorIAMUtil.getCurrentRequest(),context);
			JSONArray boardresult = ca.getBoardData();
		    // Rows are numbered after the query. "default" counts up from 1, and any other value
		    // counts down from limit. For example, with limit 5 and three rows, default gives 1,
		    // 2, 3 and other values give 5, 4, 3.
		    if(boardConfig.has("ranking"))
		    {
		    	String ranking = boardConfig.getString("ranking");
		    	int rankValue = 1;
		    	if(boardConfig.has("ranking") && !ranking.equalsIgnoreCase("default"))
		    	{
		    		rankValue = (Integer)boardParam.getParam("limit");
		    	}
        		for(int i = 0; i<boardresult.length();i++)
        		{
            		JSONObject boardresultJson = boardresult.getJSONObject(i);
            		boardresultJson.put("rank", rankValue);
            		if(ranking.equalsIgnoreCase("default"))
            		{
            			rankValue++;
            		}
            		else
            		{
            			rankValue--;
            		}
        		}
		    }
			boardResponse.put("data", boardresult);
			// The auth params are moved into the response and removed from context, so a later
			// call on the same context does not send them again.
			if(context.containsKey("boardImageAuthParams")) {
				boardResponse.put("authParams",context.get("boardImageAuthParams"));
				context.remove("boardImageAuthParams");
			}
		}
		catch (Exception e)
		{
			// Errors are only logged, so the caller receives a response without "data" instead of
			// an exception.
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return boardResponse;
	}
	
	@Override
	public boolean isLookUpFieldGroupingUsedInBoard(BoardParam boardParam) throws Exception
	{
		// Checks only the field named by the part of groupById before the first dot, on the
		// board's own form.
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm((Long)boardParam.getParam("formId"));
		String[] groupFields = ((String)boardParam.getParam("groupById")).toString().split("\\.");
		ZCFormField groupField = form.getFormField(Long.valueOf(groupFields[0]));
		return groupField.isLookupField();
	}
	
	@Override
	public Map<String,String> processColorVariation(ElementParam eParam , Map<String,Object> context) throws Exception
	{
		// Colour variation is handled entirely by the shared ElementsImpl delegate.
		return elementsImpl.processThemeColorVariation(eParam, context);
	}
	
	
}
