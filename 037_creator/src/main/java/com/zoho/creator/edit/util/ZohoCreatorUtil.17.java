package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Layout;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Legend_Position;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.page.content.PageContent;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZohoCreatorUtil
{
	private static Logger out = Logger.getLogger(ZohoCreatorUtil.class.getName());

	/**
	 * Maps module field id to the label name of the form component linked to it, restricted to
	 * this form and to the data source's fields. If two rows share a module field id, the last row
	 * read wins.
	 */
	public static Map<Long, String> getDataSourceMappedFieldLableNameForForm(Long formId, ZCDataSource datasource) throws Exception
	{
		List<ZCDataSourceField> datasourceFields = datasource.getFields();
		List<Long> datasourceFieldIds = new ArrayList<>();
		datasourceFields.stream().forEach(field-> datasourceFieldIds.add(field.getModuleFieldId()));
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Integration_Module_Form_Component"));
		selQuery.addSelectColumn(Column.getColumn("Integration_Module_Form_Component", "*"));
		selQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
		selQuery.addSelectColumn(Column.getColumn("Form_Component", "LABEL_NAME"));

		Join join = new Join("Integration_Module_Form_Component", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2);
		Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"),formId, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Integration_Module_Form_Component", "MODULE_FIELD_ID") , datasourceFieldIds.toArray() , 8));
		selQuery.addJoin(join);
		selQuery.setCriteria(criteria);
		DataObject dObj = DataAccess.get(selQuery);
		Iterator<Row> rowIter = dObj.getRows("Integration_Module_Form_Component");
		Map<Long, String> fieldIdsVsFieldLabelName = new HashMap<>(); 
		while(rowIter.hasNext())
		{
			Row row = rowIter.next();
			Row fcRow = dObj.getRow("Form_Component", row);
			Long moduleFieldId = (Long) row.get("MODULE_FIELD_ID");
			String labelName = (String) fcRow.get("LABEL_NAME");
			fieldIdsVsFieldLabelName.put(moduleFieldId, labelName);
		}
		return fieldIdsVsFieldLabelName;
	}

	/**
	 * Returns the generated view link name. sharedBy must parse as a Long, because it is passed to
	 * the in-service migration below.
	 */
	public static String generateIntegrationReport(String appLinkName, String sharedBy, String formLinkName, String viewDisplayName) throws Exception
	{
		ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean();
		ZCApplication app = zohoCreatorBean.getApplication(appLinkName);
		ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy, app);
		ZCForm tpForm = app.getForm(formLinkName);
		JSONArray fieldsObj = getThirdPartyFormFields(tpForm);
		String viewLinkName = replaceSpace(viewDisplayName);
		viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(), viewLinkName, "view");
		ViewBean viewBean = createIntegrationReport(viewDisplayName, viewLinkName, fieldsObj, tpForm , appBean.getOwnerZUID());
		// The application is looked up again after the report is created, and the new view is then
		// found through the id that creation returned.
		app = zohoCreatorBean.getApplication(appLinkName);
		ZCView zcView = app.getView(viewBean.getViewID());
		ViewBlockUtil.triggerInServiceMigration(zcView, Long.valueOf(sharedBy));
		return viewLinkName;
	}

	/**
	 * Returns null when building or populating the script throws. The exception is logged and not
	 * rethrown, so callers must handle a null ViewBean.
	 */
	public static ViewBean createIntegrationReport(String viewDispName, String pageLinkName, JSONArray fieldsList, ZCForm tpForm, Long ownerZuid) throws Exception
	{
		try
		{
			Integer tabLength = 1;
			// build the report definition script, then populate it through a workflow bean
			StringBuffer reportDS = new StringBuffer();
			reportDS.append(GenerationUtil.getTabString(tabLength) + "list");
			reportDS.append(" " + pageLinkName + "" + "\n");
			reportDS.append(GenerationUtil.getTabString(tabLength) + "{" + "\n");
			// The display name is URL-decoded as UTF-8 before it is quoted. A malformed escape
			// sequence throws and ends in the null return.
			reportDS.append(GenerationUtil.getTabString(tabLength + tabLength) + "displayname = " + GenerationUtil.addQuotes(URLDecoder.decode(viewDispName, "UTF-8")) + "\n");
			reportDS.append(GenerationUtil.getTabString(tabLength + tabLength) + "show  all  rows  from  " + tpForm.getLinkName() + "\n");
			reportDS.append(GenerationUtil.getTabString(tabLength + tabLength) + "(" + "\n");
			// fieldsList is an array of single-key objects, each mapping a section name to an
			// array of objects with a "labelName". This is the shape getThirdPartyFormFields
			// returns. Only the first key of each section object is read.
			for (int j = 0; j < fieldsList.length(); j++)
			{
				JSONObject sectionObj = (JSONObject) fieldsList.getJSONObject(j);
				Iterator sectionFieldsItr = sectionObj.keys();
				String sectionName =  (String) sectionFieldsItr.next();
				JSONArray sectionCompsArray = (JSONArray) sectionObj.getJSONArray(sectionName);
				for (int i = 0; i < sectionCompsArray.length(); i++)
				{
					ZCFormField field = tpForm.getFormField(sectionCompsArray.getJSONObject(i).get("labelName").toString());

					// System fields and subform fields never appear in the report's column list.
					if (!field.isSystemField() && field.getComponentType().getIntValue() != ZCFormField.ComponentType.SUB_FORM.getIntValue())
					{
						reportDS.append(GenerationUtil.getTabString(tabLength + tabLength + tabLength) + field.getLabelName() + " as " + GenerationUtil.addQuotes(field.getDisplayName()) + "" + "\n");
					}
				}
			}
			reportDS.append("\n" + GenerationUtil.getTabString(tabLength + tabLength) + ")" + "\n");
			reportDS.append(GenerationUtil.getTabString(tabLength) + "}" + "\n");
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(ownerZuid);
			wfBean.setLoginZUID(ownerZuid);
			wfBean.setAppLinkName(tpForm.getApplication().getApplicationLinkName());
			wfBean.setThirdPartyReport(true);
			wfBean.setScript(reportDS.toString());
			ViewBean viewBean = DelugePopulationUtil.populateView(wfBean);
			return viewBean;
		}
		catch (Exception ee)
		{
			out.log(Level.SEVERE, " :::: Error while populating ds for integration report: DB Exception ::: ", ee);
			
		}
		return null;
	}

	/**
	 * Appends a non-mandatory component whose display name and link name are both the primary id.
	 * fieldType is stored as the string "1", not as a number.
	 */
	public static void addTpPrimaryIdFieldToFrmComps(JSONArray formComponents, String primaryID) throws JSONException
	{
		JSONObject idCompObj = new JSONObject();
		idCompObj.put("fieldType",Integer.toString(1));
		idCompObj.put("displayName", primaryID);
		idCompObj.put("linkName", primaryID);
		idCompObj.put("isMandatory", false);
		formComponents.put(idCompObj);
	}

	/**
	 * Returns a single "General" section holding every user component except type 35, in iteration
	 * order, e.g. [{"General": [{...}, {...}]}].
	 */
	public static JSONArray getThirdPartyFormFields(ZCForm form) throws Exception 
	{
		JSONArray toReturnFields =new JSONArray();
		JSONArray fields=new JSONArray();
	    ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
		Iterator<Form_Component> fcIter = form.getUserFormComponents();
	      while (fcIter.hasNext())
	      {
	    	  Form_Component formComponent=fcIter.next();
	    	  // component type 35 is skipped
	    	  if(formComponent.getComponentType().intValue() == 35){
	    		  continue;
	    	  }
	    	  else{
	    	  JSONObject field=new JSONObject();
	          ZCFormField formField=form.getFormField(formComponent.getFormComponentId());
	          int compType = formField.getComponentType().getIntValue();
			  // For NUMBER fields the icon key comes from the display type. Display type 0 keeps
			  // the plain NUMBER icon, and any other value is used as the icon key directly.
			  if (formField.getComponentType() == ZCFormField.ComponentType.NUMBER ) {
				  int dspType = formField.getDisplayType();
				  if (dspType == 0) {
					  compType = ZCFormField.ComponentType.NUMBER.getIntValue();
				  } else {
					  compType = dspType;
				  }
				}
	          Long moduleFieldId = formField.getIntegModuleFieldId();
	          ZCDataSourceField datasourceField = datasource.getFieldForModuleFieldId(moduleFieldId);
	          field.put("displayName",formComponent.getDisplayName());
	          field.put("labelName",formComponent.getLabelName());
	          field.put("isHidden",formComponent.getVisibilityType());
	          field.put("isMandatory",formComponent.getIsMandatory());
	          // The API mandatory flag comes from the data source field matched by module field
	          // id, not from the form component.
	          field.put("isApiMandatory",datasourceField.isMandatoryField());
	          field.put("iconClass",DataModelConstants.fieldIcons.getIconName(compType));
	          fields.put(field);
	          }
	      }
	     JSONObject section=new JSONObject();
	     section.put("General", fields);
	     toReturnFields.put(section);
		return toReturnFields;
	}

	/**
	 * Keeps only the first value of each parameter, e.g. {"a": ["x", "y"]} becomes {"a": "x"}. A
	 * key with an empty array throws ArrayIndexOutOfBoundsException.
	 */
	public static JSONObject convertToJSON(Map<String, String[]> serviceMeta)throws JSONException 
	{
		JSONObject obj = new JSONObject();
		for (Map.Entry<String, String[]> entry : serviceMeta.entrySet())
		{
			String key = entry.getKey();
			String value = entry.getValue()[0];
			obj.put(key, value);
		}
		return obj;
	}

	/**
	 * Only a JSON object counts as valid. An array text such as "[1]" or any other parse failure
	 * returns false.
	 */
	public static boolean isValidJSON(String value)
	{
		try
		{
			new JSONObject(value);
		}
		catch (Exception excep)
		{
			return false;
		}
		return true;
	}

	/**
	 * liveContents can hold fewer entries than the components collected. Unknown types and pages
	 * that are not new pages add nothing.
	 */
	public static Map<String, Object> getContentForLiveComponents(ZCApplication zcApp, Integer deviceType) throws MissingMetaObjectException, Exception
	{
		Map<String, Object> returnMap = new LinkedHashMap<>();
		JSONArray compJsonList = new JSONArray();
		JSONArray liveContentList = new JSONArray();
		JSONObject mobileCompJson = SectionUtil.getDeviceComponentDetails(zcApp,deviceType);
		JSONArray sectionArray = mobileCompJson.getJSONObject("AppLayout").getJSONArray("sections");
		// collect at most two visible components
		for (int secIndex = 0; secIndex < sectionArray.length(); secIndex++)
		{
			// The limit is checked in both loops, so collection stops as soon as two visible
			// components are found, in section order.
			if(compJsonList.length() >= 2)
			{
				break;
			}
			JSONArray sectionCompArray = sectionArray.getJSONObject(secIndex).getJSONArray("components");
			for (int compIndex = 0; compIndex < sectionCompArray.length(); compIndex++)
			{
				if(compJsonList.length() >= 2)
				{
					break;
				}
				JSONObject comp = sectionCompArray.getJSONObject(compIndex);
				if(!comp.getBoolean("is_hidden"))
				{
					compJsonList.put(comp);
				}
			}
		}
		for (int compIndex = 0; compIndex < compJsonList.length(); compIndex++)
		{
			JSONObject component = compJsonList.getJSONObject(compIndex);
			JSONObject mobileContent = new JSONObject();
			JSONObject content = new JSONObject();
			// Defaults used when a new page has no configuration for this device.
			String liveStyle = "onebyone";
			String displayType = "card";
			switch (component.get("type").toString())
			{
				case "form":
					ZCForm zcForm = zcApp.getForm(component.get("link_name").toString());
					content = MetaDataUtil.getComponentsJSON(zcForm, zcApp);
					content.put("layout", zcForm.getLayout(deviceType));
					mobileContent.put("MainContent", content);
					liveContentList.put(mobileContent);
					break;

				case "view":
				case "spreadsheet":
				case "kanban":
					ZCView zcView = zcApp.getView(component.get("link_name").toString());
					content.put("reportType", zcView.getType());
					content.put("layout_content", ViewBlockUtil.getZmlForApi(deviceType, zcView, "xml",true,null));
					content.put("componentType", "report");
					mobileContent.put("MainContent", content);
					liveContentList.put(mobileContent);
					break;
				
				case "calendar":
				case "timeline":
				case "map":
					zcView = zcApp.getView(component.get("link_name").toString());
					content.put("reportType", zcView.getType());
					content.put("componentType", "report");
					mobileContent.put("MainContent", content);
					liveContentList.put(mobileContent);
					break;
					
				case "pivotchart":
				case "pivottable":
					AppCreator_Reports appCreatorReport = zcApp.getAppCreatorReport(component.get("link_name").toString());
					// Report type 1 maps to reportType 8 and gets a chartLayoutType. Type 2 gets a
					// tableLayoutType. Any other type gets neither and is tagged 7.
					if (appCreatorReport.getReportType() == 1)
					{
						content.put("reportType", 8);
					}
					else
					{
						content.put("reportType", 7);
					}
					content.put("componentType", "report");
					if (appCreatorReport.getReportType() == 1)
					{
						Long reportId = zcApp.getComponentId(component.get("link_name").toString());
						ZC_Report_Legend_Position ZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLegendPosition(deviceType);
						String zcLpType = null;
						if (ZCReportLegendPosition != null)
						{
							zcLpType = ZCReportLegendPosition.getLegendPosition();
						}
						else if (deviceType == 2 || deviceType == 3)
						{
							// fall back to the device type 1 legend position
							ZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLegendPosition(1);
							if (ZCReportLegendPosition != null)
							{
								zcLpType = ZCReportLegendPosition.getLegendPosition();
								// Only device type 2 converts a LEFT or RIGHT legend inherited
								// from device type 1 to BOTTOMCENTER. Device type 3 keeps it as
								// is.
								if (deviceType == 2 && (zcLpType.equals("RIGHT") || zcLpType.equals("LEFT")))
								{
									zcLpType = "BOTTOMCENTER";
								}
							}
						}
						// zcLpType stays null when no legend position is found. org.json's put
						// with a null value removes the key, so chartLayoutType is then absent.
						content.put("chartLayoutType", zcLpType);
					}
					else if (appCreatorReport.getReportType() == 2)
					{
						Long reportId = zcApp.getComponentId(component.get("link_name").toString());
						ZC_Report_Layout ZCReportLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLayout(deviceType);
						// Stays 0 when neither this device nor the device type 1 fallback has a
						// layout.
						int themeType = 0;
						if (ZCReportLayout != null)
						{
							themeType = ZCReportLayout.getZcReportLayoutType();
						}
						else if (deviceType == 2 || deviceType == 3)
						{
							// fall back to the device type 1 layout
							ZCReportLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLayout(1);
							if (ZCReportLayout != null)
							{
								themeType = ZCReportLayout.getZcReportLayoutType();
							}
						}
						content.put("tableLayoutType", themeType);
					}
					mobileContent.put("MainContent", content);
					liveContentList.put(mobileContent);
					break;

				case "page":
					final ZCPage page = zcApp.getZCPage(component.get("link_name").toString());
					if(page.isNewPages())
					{
						Map<String, Object> context = new HashMap<String, Object>();
						context.put("zcapp", zcApp);
						context.put("isPreview", true);
						context.put("zcpage", page);
						context.put("appLinkName", zcApp.getApplicationLinkName());
						StringBuffer fileContent = new StringBuffer(page.getPageContent());
						PageContent pageContent = new PageContent(fileContent, context, page);
						content.put("componentType", "page");
						content.put("mobileContent", (Object) pageContent.getEditContent().get("template"));
						String deviceConf = page.getDeviceConfig(deviceType);
						if(deviceConf != null)
						{
							final JSONObject deviceConfJson = new JSONObject(deviceConf);
							// The design settings may sit under a "layout" object or at the top
							// level of the device config.
							final JSONObject deviceConfLayoutJson = deviceConfJson.optJSONObject("layout") != null ? deviceConfJson.getJSONObject("layout") : deviceConfJson;
							liveStyle = (String) deviceConfLayoutJson.get("design");
							displayType = (String) deviceConfLayoutJson.get("displayType");
						}
						content.put("liveStyle", liveStyle);
						content.put("displayType", displayType);
						mobileContent.put("MainContent", content);
						liveContentList.put(mobileContent);
					}
					break;
				default:
					break;
			}
		}
		mobileCompJson.put("liveContents", liveContentList);
		returnMap.put("liveComponents",mobileCompJson);
		return returnMap;
	} 
	
	/**
	 * Returns true when feature 505 has mode 1 or 3, or when 501 has mode 3 and 504 has mode 1 or
	 * 3. A missing row counts as mode 0. Any failure is logged and gives false.
	 */
	public static boolean isNewLiveDefault(String scopeId)
	{
		int newLiveAccKey = 0;
		int newLiveSharedUsr = 0;
		int newLiveNewSignup = 0;
		Boolean isNewLiveEnabled = false;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
		selectQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "*"));

		// Checking for New Live Access key - 501
		// New Live For Shared Users - 504
		// New Live for New Sign Up - 505
		Criteria newLiveCrit = new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), (new int[] { 501, 504, 505 }), 8);
		selectQuery.setCriteria(newLiveCrit);

		try
		{
			DataObject dataObject = AppCreatorUtil.getPersistenceLite(scopeId).get(selectQuery);
			Row row = dataObject.getRow("ZC_Feature_UsageMode", new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), 501, 0));
			if (row != null)
			{
				newLiveAccKey = Integer.parseInt(row.get("USAGE_MODE").toString());
			}
			row = dataObject.getRow("ZC_Feature_UsageMode", new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), 504, 0));
			if (row != null)
			{
				newLiveSharedUsr = Integer.parseInt(row.get("USAGE_MODE").toString());
			}
			row = dataObject.getRow("ZC_Feature_UsageMode", new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), 505, 0));
			if (row != null)
			{
				newLiveNewSignup = Integer.parseInt(row.get("USAGE_MODE").toString());
			}
			if (newLiveNewSignup == 1 || newLiveNewSignup == 3 || (newLiveAccKey == 3 && (newLiveSharedUsr == 3 || newLiveSharedUsr == 1)))
			{
				isNewLiveEnabled = true;
			}
		}
		catch (Exception exep)
		{
			out.log(Level.SEVERE, "[DASHBOARD_APPLISTING] :: (New Live Check)Excpetion in Checking New Live for the Scope :: " + scopeId, exep);
		}
		return isNewLiveEnabled;
	}

	/**
	 * Returns null unless the login user is an administrator or developer of the application. A
	 * lookup or parse failure is logged and also gives null.
	 */
	public static String getPrivateLinkForPrivilegedUsers(String appLinkName, String viewLinkName, String loginZUID)
	{
		String privateLink = null;
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApp = mmb.getApplication(appLinkName);
			ZCAppResource resources =  mmb.getResource(zcApp.getApplicationId());
			Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginZUID));
			if(resources.isAdministratorOrDeveloper(userID))
			{
				privateLink = zcApp.getView(viewLinkName).getPrivateLink();
			}
		}
		catch (Exception ee) 
		{
			out.log(Level.SEVERE, ee.getMessage(), ee);
		}
		return privateLink;
	}

	/**
	 * The service header is checked only when formatUploadFields parses as true (case-insensitive
	 * "true"). The header must then match exactly, including case.
	 */
	public static boolean isDRESitesRequest(HttpServletRequest request) {
		boolean isDRESites = Boolean.FALSE;
		if(Boolean.parseBoolean(request.getParameter("formatUploadFields"))) {
			out.log(Level.SEVERE, "X-ZOHO-FROMSERVICE  ---> " + request.getHeader("X-ZOHO-FROMSERVICE"));
			isDRESites = "ZohoSites".equals(request.getHeader("X-ZOHO-FROMSERVICE")) ? Boolean.TRUE : Boolean.FALSE;
		}
		return isDRESites;
	}
}
