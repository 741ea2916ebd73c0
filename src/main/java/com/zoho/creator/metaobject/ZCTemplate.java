/*
 * Loads one template's stored configuration and turns it into HTML for editing, live record
 * display and inline mail attachments. A static factory fills an EntityDataSet from two queries:
 * the Template_Config row joined with its form and summary configuration, and the matching
 * Record_Print_Config rows. The accessors then read Template_Config by templateId, plus the first
 * summary or print child row. Each render call (getHtmlTemplate, getInLineMailTemplate) replaces
 * selectedFieldsObj, and getHtmlEditTemplate, processLiveData and getHipaaData read that list, so
 * a render has to run before them on the same instance. Live output flows from
 * getLiveHTMLForInLineAttachmentTemplate through getLiveHTMLTemplate to processLiveData, sharing
 * one mutable params map.
 */
package com.zoho.creator.metaobject;

import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Record_Print_Config;
import com.zoho.creator.entitymodel.appcreator.Record_Summary_Config;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.recordsummary.elements.TemplateElement;
import com.zoho.creator.recordsummary.processor.RecordTemplateProcessor;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ZCTemplate {

	private static Logger logger = Logger.getLogger(ZCTemplate.class.getName());

	/**
	 * Rows loaded by getTemplateDS; every accessor checks it for null before looking up the
	 * template row.
	 */
	private EntityDataSet templateDetails;

	private MetaManagerBean metaManagerBean;

	/**
	 * Key used to find the Template_Config entity in templateDetails; getTemplateId returns the
	 * stored row's id instead, so it yields null when no row was loaded.
	 */
	private Long templateId;

	/**
	 * Last template text built by getHtmlTemplate; it is overwritten on each call.
	 */
	private String templateString;

	/**
	 * Field descriptors used by the most recent render, as JSON objects with keys such as
	 * formCompId and relFields. Render calls replace it, and it starts empty, so getHipaaData
	 * before any render returns an empty object.
	 */
	private JSONArray selectedFieldsObj = new JSONArray();
	/**
	 * Stays "1" unless getHtmlTemplate receives a "version" entry; getInLineMailTemplate does not
	 * change it.
	 */
	private String version = "1";

	/**
	 * Returns null only when the dataset could not be loaded; a missing template row still gives
	 * an instance, so callers check exists().
	 */
	public static ZCTemplate getInstance(MetaManagerBean metaContextBeanImpl, Long templateId) {
		return getZCTemplate(metaContextBeanImpl, templateId, getTemplateDS(templateId));
	}

	public JSONArray getUsedFields() {
		return selectedFieldsObj;
	}
	
	private static ZCTemplate getZCTemplate(MetaManagerBean metaContextBeanImpl, Long templateId, EntityDataSet eds) {
		if (eds != null) {
			return new ZCTemplate(metaContextBeanImpl, templateId, eds);
		}
		return null;
	}

	protected ZCTemplate(MetaManagerBean metaContextBeanImpl, Long templateId, EntityDataSet templateDS) {
		this.metaManagerBean = metaContextBeanImpl;
		this.templateId = templateId;
		this.templateDetails = templateDS;
	}

	/**
	 * Both queries are filled into one dataset so the print rows can be reached as children of
	 * Template_Config. Returns null when no persistence is available or when filling throws
	 * EntityConstructionException, which is logged.
	 */
	private static EntityDataSet getTemplateDS(Long templateId) {
		ReadOnlyPersistence persistence = MetaManagerBeanImpl.getPersistence();
		if (persistence != null) {
			try {
				SelectQuery sq = getSelectQuery(new Criteria(new Column("Template_Config", "TEMPLATE_ID"), templateId, 0));
				EntityDataSet eds = new EntityDataSet();
				List<SelectQuery> selectQueryList = new ArrayList<>();
				selectQueryList.add(sq);
				
				// Print configurations of the template are fetched with a separate query
				sq = new SelectQueryImpl(new Table("Record_Print_Config"));
				sq.addSelectColumn(new Column("Record_Print_Config", "*"));
				Criteria reccriteria = CDACriteria.get(new Column("Record_Print_Config", "TEMPLATE_ID"), templateId, 0);
				sq.setCriteria(reccriteria);
				selectQueryList.add(sq);

				eds.fill(selectQueryList);
				return eds;
			} catch (EntityConstructionException ex) {
				logger.log(Level.SEVERE, "Exception", ex);
			}
		}
		return null;
	}

	/**
	 * Starts from the Form table and adds the three joins in list order; the null table name in
	 * the select column requests all columns of every joined table.
	 */
	private static SelectQuery getSelectQuery(Criteria criteria) {
		List<Join> joins = Arrays.asList(Template_Config.getFormIdJoin(1), Record_Summary_Config.getTemplateIdJoin(1),Record_Summary_Config.getReversedViewIdJoin(1));
		SelectQuery sq = new SelectQueryImpl(new Table("Form"));
		for (Join j : joins) {
			sq.addJoin(j);
		}
		sq.addSelectColumn(new Column(null, "*"));
		sq.setCriteria(criteria);
		return sq;
	}

	public Template_Config getTemplateConfigEntity() {
		if (templateDetails != null) {
			EntityKey key = new EntityKey(new Object[] { templateId });
			Template_Config templateConfig = (Template_Config) templateDetails.getEntity("Template_Config", key);
			return templateConfig;
		}
		return null;

	}

	/**
	 * Only the first print row returned by the child iterator is used; later rows are ignored.
	 */
	public Record_Print_Config getRecordPrintEntity() {
		Template_Config templateConfig = getTemplateConfigEntity();
		if (templateConfig != null) {
			Iterator<Record_Print_Config> recordSummaryConfigs = templateConfig.getChildEntities("Record_Print_Config", new String[] { "TEMPLATE_ID" });
			if (recordSummaryConfigs.hasNext()) {
				return recordSummaryConfigs.next();
			}
		}
		return null;
	}
	
	public Record_Summary_Config getRecordSummaryEntity() {
		Template_Config templateConfig = getTemplateConfigEntity();
		if (templateConfig != null) {
			Iterator<Record_Summary_Config> recordSummaryConfigs = templateConfig.getChildEntities("Record_Summary_Config", new String[] { "TEMPLATE_ID" });
			if (recordSummaryConfigs.hasNext()) {
				return recordSummaryConfigs.next();
			}
		}
		return null;
	}

	/**
	 * A summary configuration takes precedence; the print configuration's view is used only when
	 * no summary row exists, and null comes back when neither exists.
	 */
	public ZCView getBaseView() throws Exception {
		Record_Summary_Config recConfig = getRecordSummaryEntity();
		if (recConfig != null) {
			return metaManagerBean.getView(recConfig.getViewId());
		} 
		
		Record_Print_Config recPrintConfig = getRecordPrintEntity();
		if(recPrintConfig != null) {
			return metaManagerBean.getView(recPrintConfig.getViewId());
		}
		else {
			return null;
		}
	}

	public String getBaseViewLinkName() throws Exception {
		ZCView view = getBaseView();
		if (view != null) {
			return view.getLinkName();
		}
		return null;
	}
	
	/**
	 * Falls back to the first view of the base form when the template has no view of its own. Any
	 * exception along the way is logged and the empty string is returned, never null.
	 */
	public String getReportBuilderLinkName() {
		try {
			ZCView view = getBaseView();
			if (view != null) {
				return view.getLinkName();
			} else {
				Long viewID = ((AppCreator_Views)getBaseForm().getViews().get(0)).getViewId();
				return metaManagerBean.getView(viewID).getLinkName();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error Occurred while preparing report URL", e);
		}
		return "";
	}

	public String getLinkName() {
		Template_Config templateConfig = getTemplateConfigEntity();
		if (templateConfig != null) {
			return templateConfig.getLinkName();
		}
		return null;
	}

	public String getDisplayName() {
		Template_Config templateConfig = getTemplateConfigEntity();
		if (templateConfig != null) {
			return templateConfig.getDisplayName();
		}
		return null;
	}

	public boolean exists() {
		return getTemplateConfigEntity() != null;
	}

	public Long getTemplateId() {
		Template_Config templateConfig = getTemplateConfigEntity();
		if(templateConfig == null)
		{
			return null;
		}
		else
		{
			return templateConfig.getTemplateId();
		}
	}

	/**
	 * Looks the form up through metaManagerBean by the form id stored on the template row; null
	 * when that row is missing.
	 */
	public ZCForm getBaseForm() throws Exception {
		Template_Config templateConfig = getTemplateConfigEntity();
		if (templateConfig != null) {
			return metaManagerBean.getForm(templateConfig.getFormId());
		}
		return null;
	}
	
	/**
	 * Builds the template through TemplatesUtil, passing the current field list and the caller's
	 * context, then resets all three state fields from the returned map. When no config exists the
	 * map stays empty, which gives template "", an empty field list and version "1". The account
	 * comes from MetaManagerBeanImpl.getInstance() rather than from metaManagerBean.
	 */
	public String getHtmlTemplate(Map<String, Object> contextMap) throws Exception {
		Template_Config templateConfig = getTemplateConfigEntity();
		Map<String,Object> templateMap = new HashMap<>();
		if(templateConfig != null) {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCAccount account = mmbi.getAccount();
			templateMap = com.zoho.creator.recordsummary.util.TemplatesUtil.getInstance().getHtmlTemplate(templateConfig,account.getZohoSpaceId(),selectedFieldsObj,contextMap);
		}
		templateString = templateMap != null && templateMap.containsKey("template") ? String.valueOf(templateMap.get("template")) : ""; 
		selectedFieldsObj = templateMap != null && templateMap.containsKey("selFields") ? ( JSONArray )(JSONArray) templateMap.get("selFields") : new JSONArray();
		version = templateMap != null && templateMap.containsKey("version") ? String.valueOf(templateMap.get("version")) : "1";
		return templateString;
	}
	
	/**
	 * Expects the template row to be loaded. It re-reads the stored content by id and returns null
	 * when that content is null. It marks the caller's map with isInlineMailTemplate, so the flag
	 * stays in that map afterwards. A fresh field array is handed to TemplateElement so this
	 * render starts from an empty used-field list.
	 */
	public String getInLineMailTemplate(Map<String, Object> contextMap) throws Exception {
		Template_Config templateConfig = getTemplateConfigEntity();
		String jsonString = MetaManagerBeanImpl.getInstance().getTemplate(templateConfig.getTemplateId()).getTemplateContent();
		if(jsonString == null) {
			return null;
		}
		JSONObject json = new JSONObject(jsonString);
		contextMap.put("isInlineMailTemplate", true);
		TemplateElement templateElement = new TemplateElement(json,contextMap);
		selectedFieldsObj = new JSONArray();
		return templateElement.getHtmlTemplate(templateConfig.getLayoutType(),selectedFieldsObj);
	}
	
	/**
	 * Returns -1 as the value for a missing template row.
	 */
	public int getLayoutType() throws Exception {
		Template_Config templateConfig = getTemplateConfigEntity();
		if(templateConfig != null) {
			return templateConfig.getLayoutType();
		}
		return -1;
	}
	
	public String getVersion() {
		return version;
	}

	/**
	 * Produces the designer preview. After rendering, it maps each used field to label and
	 * placeholder values, e.g. formCompId 12 with display name "Customer" gives "12LabelName" =
	 * "Customer" and "12fieldValue" = "&lt; Customer &gt;", then substitutes them into the
	 * template.
	 */
	public String getHtmlEditTemplate(HashMap<String, Object> contextMap) throws Exception {
		Map<String,Object> valuesMap = new HashMap<>();
		ZCFormField formField = null;
		String htmlTemplate = getHtmlTemplate(contextMap);
			Map<String,Object> tempValueMap = new HashMap<>();
			for(int i=0; i < selectedFieldsObj.length() ; i++)
			{
				JSONObject jsonObj = selectedFieldsObj.getJSONObject(i);
				if(jsonObj.has("formCompId"))
				{
					// The ids are compared as strings; for "-1" or "0" there is no form field to
					// look up, so only the generic placeholders are pointed at templateKey and the
					// rest of the entry is skipped.
					if(jsonObj.get("formCompId").equals("-1") || jsonObj.get("formCompId").equals("0")) {
						valuesMap.put(FormFieldElementUtil.fieldPlaceHolder, FormFieldElementUtil.templateKey);
						valuesMap.put(FormFieldElementUtil.relFieldPlaceHolder, FormFieldElementUtil.templateKey);
						continue;
					}
					Long formCompId = Long.valueOf(String.valueOf(jsonObj.get("formCompId")));
					formField = metaManagerBean.getFormField(formCompId);
					valuesMap.put(formCompId+"LabelName",formField.getDisplayName());
					// Related fields are keyed both alone ("<relId>fieldValue") and qualified by
					// the parent ("<formId>.<relId>fieldValue"), so either placeholder form in the
					// template resolves.
					if(jsonObj.has("relFields"))
					{
						JSONArray relFieldsArray = jsonObj.getJSONArray("relFields");
						ZCFormField refFormField = null;
						for(int j =0 ; j < relFieldsArray.length() ;j++ )
						{
							Long relFcId =	Long.valueOf(String.valueOf(relFieldsArray.get(j)));
							refFormField = metaManagerBean.getFormField(relFcId);
							valuesMap.put(relFcId+"LabelName",refFormField.getDisplayName());
							// The display name is HTML-encoded before it is wrapped. For example
							// "Name" becomes "&lt; Name &gt;", which the editor shows as "< Name
							// >".
							String formattedFieldVal = ContentGenerationUtil.getFormattedString(new Object[] {IAMEncoder.encodeHTML(refFormField.getDisplayName())},"&lt; {0} &gt;"); 
							valuesMap.put(formField.getFormComponentId()+"."+relFcId+"fieldValue",formattedFieldVal);
							valuesMap.put(relFcId+"fieldValue",formattedFieldVal);
							if(jsonObj.has("isInsertField"))
							{
								// With isInsertField the placeholder becomes a merge expression
								// built from label names, e.g. "${Customer_Ref.Email}", rather
								// than a display string.
								valuesMap.put(formCompId+"."+relFcId,"${"+formField.getLabelName()+"."+refFormField.getLabelName()+"}");
							}
							// The placeholder template is written again on every related-field
							// pass under the same key, so one entry per field descriptor remains.
							if(jsonObj.has("relFieldsTemplate"))
							{
								String placeHolder = String.valueOf(jsonObj.get("placeHolderID"));
								String lkTemplate =	String.valueOf(jsonObj.get("relFieldsTemplate"));
								tempValueMap.put(placeHolder,lkTemplate);
							}
						}
					}
					// Each member of a composite field gets its own "<id>fieldValue" entry,
					// because the template can place the members separately.
					if(formField.isCompositeField())
					{
						Iterator<ZCFormField> compFieldIterator = formField.getGroupFields().values().iterator();
						while(compFieldIterator.hasNext())
						{
							ZCFormField compField = compFieldIterator.next(); 
							valuesMap.put(String.valueOf(compField.getFormComponentId())+"fieldValue",ContentGenerationUtil.getFormattedString(new Object[] {IAMEncoder.encodeHTML(compField.getDisplayName())},"&lt; {0} &gt;"));
						}
					}
					if(jsonObj.has("isInsertField")) {
						valuesMap.put(String.valueOf(formCompId),"${"+formField.getLabelName()+"}");
					}
					// Image fields get a fixed sample image path instead of the encoded
					// display-name text.
					if(jsonObj.has("isImageTrue"))
					{
						valuesMap.put(formCompId+"imgfieldValue","/appbuilder/edit/templates/images/urlprofilebg.png");
					}
					else
					{
						valuesMap.put(formCompId+"fieldValue",ContentGenerationUtil.getFormattedString(new Object[] {IAMEncoder.encodeHTML(formField.getDisplayName())},"&lt; {0} &gt;")); 
					}
				}
			}
		// Preview text for the comment placeholder; processLiveData sets the same key to an empty
		// string for live output.
		valuesMap.put("commentElement", "&lt;comment element&gt;");
		// Lookup placeholder templates are substituted first, so the field placeholders they bring
		// in are filled by the second pass.
		String htmlEditTemplate = ContentGenerationUtil.getInstance().getValueString(tempValueMap, htmlTemplate);
		htmlEditTemplate = ContentGenerationUtil.getInstance().getValueString(valuesMap, htmlEditTemplate);
		return htmlEditTemplate;

	}

	public String getApplicationLinkName() throws Exception {
		return getBaseForm().getApplication().getApplicationLinkName();
	}

	/**
	 * Builds the params for a live render of one record, renders it, then returns a map with
	 * "content" (styled HTML) and "attachmentTable" (inline image entries). Because paramsMap is a
	 * Hashtable, any null value put into it, such as a null link name, throws; the catch logs it
	 * and the method returns null.
	 */
	public HashMap getLiveHTMLForInLineAttachmentTemplate(Long recID) {
		try {
			Map<String,Object> paramsMap = new Hashtable<>();
			Long zuid = metaManagerBean.getAccount().getZohoSpaceId();
			paramsMap.put("sharedBy", AppCreatorUtil.getScreenNameFromZuid(zuid));
			paramsMap.put("sharedByZUID", zuid);
			paramsMap.put("appLinkName", getApplicationLinkName());
			paramsMap.put("recordLinkId", String.valueOf(recID));
			paramsMap.put("serverURL", "https://"+PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver"));
			Variables variables = AuthUtil.variables.get();
			HttpServletRequest request = IAMUtil.getCurrentRequest();
			// For customer portal requests the portal host of the current request is passed on as
			// cxPortalDomain.
			if (variables != null && variables.isCustomerPortal() && request != null) {
				paramsMap.put("cxPortalDomain", "https://" + request.getServerName());
			}

			// View-based templates pass the view link name and id; without a view, the template is
			// marked form-based and the form link name is sent instead.
			if(getBaseView() != null) {
				paramsMap.put("viewLinkName", getBaseView().getLinkName());
				paramsMap.put("viewId", getBaseView().getViewId());
			}else {
				paramsMap.put("isFormBased",Boolean.TRUE);
				paramsMap.put("formLinkName", getBaseForm().getFormLinkName());
			}
			paramsMap.put("templateLinkName", getLinkName());	
			paramsMap.put("isInLineMailTemplate", true);
			String liveHTMLString = getLiveHTMLTemplate(recID, paramsMap);
			Hashtable attachmentMap = new Hashtable();
			// None of the keys set above contain "contentid_image", so any entries copied here
			// were added to paramsMap during rendering.
			Iterator<?> itr = paramsMap.entrySet().iterator();
			while(itr.hasNext()) {

				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) itr.next();
				if(String.valueOf(entry.getKey()).contains("contentid_image")) {
					attachmentMap.put(entry.getKey(), entry.getValue());
				}
			}

			HashMap returnHashMap = new HashMap();


			Document document = Jsoup.parse(ContentGenerationUtil.prepareInLineStyledTemplateContent(liveHTMLString));

			// Images in table cells under .field elements get the inherit sizes appended to their
			// style; with no prior style the attribute becomes "width:inherit;height:inherit".
			Elements images = document.select(".field td img");
			for (Element img : images) {
				img.attr("style",img.attr("style")+"width:inherit;height:inherit");
			}	
			
			returnHashMap.put("content",  document.toString());
			returnHashMap.put("attachmentTable", attachmentMap);
			return returnHashMap;
		} catch(Exception e) {
			logger.log(Level.SEVERE,"Error Occurred while preparing the data for the inlineattachment",e);
		}
		return null;
	}
	
	/**
	 * Classifies the fields used by the last render. A lookup entry is judged by its related
	 * fields, each listed as "Parent.Related", e.g. "Patient.SSN"; plain fields are listed by
	 * display name. Each id is counted once, ephi wins over pii, and an empty category is omitted,
	 * so no sensitive fields gives {}.
	 */
	public JSONObject getHipaaData() throws Exception {
		
		ArrayList<String> allFields = new ArrayList<String>();
		JSONObject hipaaFields = new JSONObject();
		JSONArray ephiFields = new JSONArray();
		JSONArray piiFields = new JSONArray();
			
		JSONArray fieldsJson = getUsedFields();
		for(int count=0;count<fieldsJson.length();count++) {
			JSONObject json = fieldsJson.getJSONObject(count);
			String fcid = json.get("formCompId").toString();
			ZCFormField field = TemplatesUtil.getUsedField(fcid); 
			if(field!= null) {
				if(json.has("relFields")) {
					JSONArray relFields = (JSONArray) json.get("relFields");
					for(int relCount=0;relCount<relFields.length();relCount++) {
						String relFcid = relFields.get(relCount).toString();
						if(!allFields.contains(relFcid)) {
							allFields.add(relFcid);
							ZCFormField relField = TemplatesUtil.getUsedField(relFcid);
							if(relField != null) {
								if(relField.isEphi()) {
									ephiFields.put(field.getDisplayName()+"."+relField.getDisplayName());
								}else if(relField.isPii()) {
									piiFields.put(field.getDisplayName()+"."+relField.getDisplayName());
								}
							}
						}
					}
				}else if(!allFields.contains(fcid)) {
					allFields.add(fcid);
					if(field.isEphi()) {
						ephiFields.put(field.getDisplayName());
					}else if(field.isPii()) {
						piiFields.put(field.getDisplayName());
					}
				}
			}
		}
		if(ephiFields.length() != 0) {
			hipaaFields.put("ephiFields", ephiFields);
		}
		if(piiFields.length() != 0) {
			hipaaFields.put("piiFields", piiFields);
		}
		return hipaaFields;
	}
	
	/**
	 * Keys are tested by presence, not value, so a false isInLineMailTemplate still picks the
	 * inline path. Steps: store envUrlFragment, render, rewrite live URLs when either live flag is
	 * present, then fill record data. Any exception is logged and the content built so far is
	 * returned ("" if rendering failed).
	 */
	public String getLiveHTMLTemplate(Long recId,Map<String,Object> paramsMap)
	{
		String templateContent = "";
		try {
			logger.log(Level.SEVERE, "RecordSummary Live mode accessed from the application :" + getApplicationLinkName() + " by the user :" + paramsMap.get("sharedBy"));

			String envUrlFragment = LiveUtil.getEnvironmentUrlFragment();
			paramsMap.put("envUrlFragment", envUrlFragment);
			if(paramsMap.containsKey("isInLineMailTemplate")) {
				templateContent = getInLineMailTemplate(paramsMap);
			} else {
				templateContent = getHtmlTemplate(paramsMap);
			}
			if(paramsMap.containsKey("isLiveTemplate") || paramsMap.containsKey("isNewLiveTemplate")) {
				templateContent = ContentGenerationUtil.getInstance().handleLiveURLINTemplate(templateContent,paramsMap);
			} 
			templateContent = processLiveData(templateContent,paramsMap,recId);
		} catch(Exception e) {
			logger.log(Level.SEVERE,"Error occurred while preparing live template",e);
		}
		return templateContent;
	}

	/**
	 * Record values come from RecordTemplateProcessor unless both isPreviewAction is true and
	 * masterDataList is present. For example, isPreviewAction=true with masterDataList gives
	 * !(true) || !(true) = false, so TemplatesUtil supplies the values. Either way, the system
	 * placeholders are substituted afterwards.
	 */
	public String processLiveData(String templateContent, Map<String, Object> paramsMap,Long recId) throws Exception {
		Map<String, Object> valuesMap = new HashMap<>();
		Criteria dataCri = CDACriteria.get(new Column(getBaseForm().getTableName(),"RECORD_LINK_ID"), recId, 0);
		if (!(paramsMap.containsKey("isPreviewAction") && (Boolean) paramsMap.get("isPreviewAction")) || !paramsMap.containsKey("masterDataList")) {
			RecordTemplateProcessor rtObj = new RecordTemplateProcessor(getBaseForm(), selectedFieldsObj, templateContent, dataCri);
			rtObj.processTemplate(paramsMap);
			templateContent = rtObj.getString();
		}else {
			valuesMap = TemplatesUtil.getValuesForDisplay(paramsMap,valuesMap,selectedFieldsObj);
		}
		ZCForm zcForm = getBaseForm();
		StringBuffer comments = new StringBuffer();
		// Both formats use the application's date format and time zone; currenttime appends
		// HH:mm:ss to that pattern.
		SimpleDateFormat DateFormat = new SimpleDateFormat(zcForm.getApplication().getDateFormat());
		DateFormat.setTimeZone(TimeZone.getTimeZone(zcForm.getApplication().getTimeZone()));
		SimpleDateFormat TimeFormat = new SimpleDateFormat(zcForm.getApplication().getDateFormat() + " HH:mm:ss");
		TimeFormat.setTimeZone(TimeZone.getTimeZone(zcForm.getApplication().getTimeZone()));
		// With sharedBy "owner1", envUrlFragment "/dev" and formatted app name "crm" this gives
		// "/owner1/dev/crm/"; a missing map entry is concatenated as the text "null".
		String appUri="/"+paramsMap.get("sharedBy")+paramsMap.get("envUrlFragment")+"/"+TemplatesUtil.getFormattedAppLinkName(paramsMap)+"/";
		valuesMap.put("adminuserid",paramsMap.get("adminuserid"));
		valuesMap.put("loginuserid",paramsMap.get("loginuserid"));
		valuesMap.put("adminuser",paramsMap.get("sharedBy"));
		valuesMap.put("loginuser",paramsMap.get("loginuser"));
		valuesMap.put("appuri",appUri);
		valuesMap.put("currentdate",DateFormat.format(new Date()));
		valuesMap.put("currenttime",TimeFormat.format(new Date()));
		valuesMap.put("appname",paramsMap.get("appLinkName"));
		valuesMap.put("ipaddress",paramsMap.get("ipaddress"));
		valuesMap.put("commentElement", comments.toString());
		templateContent = ContentGenerationUtil.getInstance().getValueString(valuesMap,templateContent);
		// The marker contains no regex metacharacters, so replaceAll replaces it literally with
		// the record id.
		templateContent = templateContent.replaceAll("zcTempRecLinkId",recId.toString());
		return templateContent;
	}
	
	/**
	 * Expects the template row to be loaded. Content stored under the template id is preferred;
	 * otherwise it is read from the file id, and a read failure is logged and yields null.
	 */
	public String getTemplateContent() {
		Template_Config templateConfig = getTemplateConfigEntity();
		TemplatesUtil templatesUtil = TemplatesUtil.getInstance();
		String jsonString = templatesUtil.getTemplateContent(templateConfig.getTemplateId());
		if (jsonString != null) {
			return jsonString;
		}

		try {
			Long fileId = templateConfig.getFileId();
			jsonString = templatesUtil.getFileContent(fileId);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred while extracting the JSON", e);
			return null;
		}
		return jsonString;
	}
	
	public JSONObject getTemplateJSON() throws JSONException{
		return new JSONObject(getTemplateContent());
	}
	
	
	/**
	 * Both log calls are wrapped separately, so a failure while building the log message does not
	 * stop the export. Any failure in parsing or conversion returns null.
	 */
	public String getJSONContentForDSExport() {
		String dsExportString = null;
		try {
			try {
				logger.severe("DS export starts for template "+getLinkName()+" with file ID "+getFileId());
			}catch(Exception e) {
				logger.log(Level.WARNING, e.getMessage());
			}
			JSONObject metaJSON = getTemplateJSON();
			if(metaJSON == null) {
				return null;
			}
			
			TemplateElement templateElem = new TemplateElement();
			JSONObject dsJSON = templateElem.getDSTemplate(metaJSON, new JSONArray());
			dsExportString = dsJSON.toString();
			 
			
			try {
				logger.severe("DS export ends for template "+getLinkName()+" with file ID "+getFileId());
			}catch(Exception e) {
				logger.log(Level.WARNING, e.getMessage());
			}
		}catch (Exception ex) {
			logger.log(Level.SEVERE, "Error occurred while exporting template ds", ex);
		}
		
		return dsExportString;
	}
	
	/**
	 * Adapts imported DS JSON to this template's base form; null input or any failure returns
	 * null.
	 */
	public JSONObject dsJSONImport(JSONObject templateMetaJSON) {
		if(templateMetaJSON != null) {
			try {
				TemplateElement templateElem = new TemplateElement();
				JSONObject templateAdaptedJSON = templateElem.getJSONFromDSImport(templateMetaJSON, getBaseForm(), new JSONArray());
				return templateAdaptedJSON;
			}catch (Exception e) {
				logger.log(Level.SEVERE, "Error occurred while importing ds", e);
			}
		}
		return null;
	}

	public Long getFileId() {
		Template_Config templateConfig = getTemplateConfigEntity();
		if(templateConfig != null) {
			return templateConfig.getFileId();
		}
		return null;
	}
	/**
	 * Like the other config getters, returns null when the template row is not loaded.
	 */
	public Integer getTemplateType() {
		Template_Config templateConfig = getTemplateConfigEntity();
		if(templateConfig != null) {
			return templateConfig.getTemplateType();
		}
		return null;		
	}

	public Long getCacheFileId() {
		Template_Config templateConfig = getTemplateConfigEntity();
		if(templateConfig != null) {
			return templateConfig.getCacheFileId();
		}
		return null;
	}

}
