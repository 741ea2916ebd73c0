package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Lists;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.sql.Timestamp;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PopulationUtil {
	
	private static Logger logger = Logger.getLogger(PopulationUtil.class.getName());
	
	
	// Returns the separator without its trailing spaces, and the number of trailing spaces removed.
	public static String[] getFieldSeparator(String fieldSeparator) throws Exception{
		int trialingSpcCnt = 0;
		StringCharacterIterator seperatorItr = new StringCharacterIterator(fieldSeparator);
		// Walks backwards from the last character and stops at the first non-space. An empty
		// separator yields DONE at once, so it is returned unchanged with a count of 0.
		for(char sep = seperatorItr.last(); sep != CharacterIterator.DONE ; sep = seperatorItr.previous()){
			if(sep == ' '){
				trialingSpcCnt++;
			}
			else{
				break;
			}
		}
		// The length limit applies to the separator after trailing spaces are removed. For
		// example, ",   " becomes "," with a count of "3", and an all-space separator becomes ""
		// with its full length as the count.
		fieldSeparator = fieldSeparator.substring(0, (fieldSeparator.length() - trialingSpcCnt));
		// The exception message is the key "sepLengthExp", not readable text.
		if(fieldSeparator.length() > 10){
			throw new Exception("sepLengthExp");
		}
		String[] displayFormat = new String[2];
		displayFormat[0] = fieldSeparator;
		displayFormat[1] = trialingSpcCnt+"";
		return displayFormat;
	}
	
	
	public static Long getWorkflowID(String appLinkName,String nameSpace,String functionName) throws Exception
	{
		return 1L;
	}

	public static boolean isReferenceDependentFormComp(FormComponentBean formComponentBean) {
		if (formComponentBean.getComponentType() == 12) {
			RelatedFormComponentBean refFormCompBean = (RelatedFormComponentBean) formComponentBean;
			if (refFormCompBean.getDisplayType() == 101 || refFormCompBean.getDisplayType() == 100 ) {
				return true;
			}
		}
		if (formComponentBean.getComponentType() == 13) {
			RelatedFormComponentBean refFormCompBean = (RelatedFormComponentBean) formComponentBean;
			if (refFormCompBean.getDisplayType() == 102 || refFormCompBean.getDisplayType() == 103) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isRelationalComponent(FormComponentBean formComponentBean)
	{
		int formCompType = formComponentBean.getComponentType();
		return ((formCompType == 12) || (formCompType == 13) || (formCompType == 25) || (formCompType == 99) || (formCompType == 37));
	}
	
	public static boolean isSubFormFormComponent(FormComponentBean formComponentBean)
	{
		if (formComponentBean.getComponentType() == 13) {
			RelatedFormComponentBean refFormCompBean = (RelatedFormComponentBean) formComponentBean;
			if (refFormCompBean.getDisplayType() == 99 ||refFormCompBean.getDisplayType() == 97 || refFormCompBean.getDisplayType() == 98) {
				return true;
			}
		}
		return false;
	}
	
	 public static boolean isCompositeField(FormComponentBean formComponentBean)
	 {
		 int formCompType = formComponentBean.getComponentType();
		 return ((formCompType == 33) || (formCompType == 34));
	 }
	 
	 public static String getDisplayValueString(String value, int compType, ZCFormField compositeField) throws Exception
		{
			// Labels are joined with +""+. For example, flags "101" over fields A, B and C give
			// A+""+C.
			String spliter = "+\"\"+";
			String binStr = ViewConstants.FieldDisplayFormat.getCompositeDisplayPropertyValue(value, compType);
			
			List<String> labelName = new ArrayList<String>();
			SortedMap<Integer, ZCFormField> compositegroupFields = compositeField.getParentGroupField().getCompositeGroupFields();
			Iterator<Integer> keys = compositegroupFields.keySet().iterator();
			while(keys.hasNext())
			{	
				Integer seqNo = keys.next();
				ZCFormField groupField = compositegroupFields.get(seqNo);
				// Only group fields with sequence numbers 1 to 6 are checked against binStr, at
				// index seqNo-1. Fields numbered higher never appear in the result.
				if(seqNo <= 6)
				{
					// binStr holds one '0'/'1' flag per group field, by sequence number
					if(binStr.charAt(seqNo-1) == '1')
					{
						labelName.add(groupField.getLabelName());
					}
				}
			}
			return StringUtils.join(labelName, spliter);
		}

	/**
	 * Builds the reverse side of a relation. The new component points back at the source form and
	 * shows the source field. It is marked as an existing relation and not as bidirectional
	 * itself.
	 */
	public static void createBidirectionalRelatedFormComponentBean(RelatedFormComponentBean relatedFormComponentBean,RelatedFormComponentBean biDirectionalRelFormComp,long optionId) throws Exception {
			String fieldLinkName = relatedFormComponentBean.getBidirectionalField();
			int fieldType = relatedFormComponentBean.getBidirectionFieldType();
			biDirectionalRelFormComp.setIsUpdate(false);
			biDirectionalRelFormComp.setSelectType(4);
			biDirectionalRelFormComp.setReferenceApplication(relatedFormComponentBean.getFormBean().getAppBean().getAppLinkName());
			biDirectionalRelFormComp.setReferenceForm(relatedFormComponentBean.getFormBean().getFormLinkName());
			biDirectionalRelFormComp.setDisplayFields(fieldLinkName);
			biDirectionalRelFormComp.setSeperator("");
			biDirectionalRelFormComp.setBidirectionalField(relatedFormComponentBean.getLabelName());
			biDirectionalRelFormComp.setDisplayType(fieldType);
			biDirectionalRelFormComp.setIsBidirectional(false);
			biDirectionalRelFormComp.setIsExistingRelation(true);
			biDirectionalRelFormComp.setWidth(300);
			// Display types 100 and 101 get component type 12, matching
			// isReferenceDependentFormComp. Every other display type becomes type 13 with a fixed
			// height of 60.
			if( fieldType == 100 || fieldType == 101 ){
				biDirectionalRelFormComp.setComponentType(12);
			}
			else {
				biDirectionalRelFormComp.setComponentType(13);
				biDirectionalRelFormComp.setHeight(60);
			}
			ApplicationBean appBean = new ApplicationBean();
			appBean.setAppLinkName(relatedFormComponentBean.getReferenceApplication());
			FormBean formBean = BeanCreationUtil.getFormBean(""+relatedFormComponentBean.getOwnerZUID(), relatedFormComponentBean.getReferenceApplication(), relatedFormComponentBean.getReferenceForm(), null, true);
			formBean.setAppBean(appBean);
			biDirectionalRelFormComp.setFormBean(formBean);
			biDirectionalRelFormComp.setDisplayName(relatedFormComponentBean.getFormBean().getFormDisplayName() + " - " + relatedFormComponentBean.getFormBean().getFormComponentBean(fieldLinkName).getDisplayName());
			// The label is set to the display name first, so getCorrectedLabelName receives a bean
			// that already carries a label. ExLabelName then copies the corrected value.
			biDirectionalRelFormComp.setLabelName(biDirectionalRelFormComp.getDisplayName());
			biDirectionalRelFormComp.setLabelName(PopulationUtil.getCorrectedLabelName(biDirectionalRelFormComp, biDirectionalRelFormComp.getFormBean()));
			biDirectionalRelFormComp.setExLabelName(biDirectionalRelFormComp.getLabelName());
			biDirectionalRelFormComp.setCreationTime(new Timestamp(System.currentTimeMillis()));
			// Places the new component after the current last component of the referenced form.
			biDirectionalRelFormComp.setSequenceNumber(PopulationUtil.getLastFormCompSeqNo(formBean.getFormID())+1);
			biDirectionalRelFormComp.setReferenceFormBean(relatedFormComponentBean.getFormBean());
			PopulationUtil.setTrackingFields(biDirectionalRelFormComp);
		}
		
	
	
	/**
	 * When the lookup has no display fields, this persists one Form_Select_Fields row that makes
	 * the referenced field the only display field, with order 1 and an empty separator. It returns
	 * true only when it inserted that row.
	 */
	public static boolean checkDisplayFieldsConstrain(ZCFormField field) throws DataAccessException, MissingMetaObjectException {
		Iterator<Form_Select_Fields> displayFieldsItr = field.getCombinedLookupComponents().iterator();
		if(!displayFieldsItr.hasNext()){
			long refFormCompId = field.getRefFormField().getFormComponentId();
			long refOptionId = field.getFormSelectOptionEntity().getOptionId();
			Row formSelectFieldsRow = new Row("Form_Select_Fields");
			DataObject formSelectDO = DataAccess.constructDataObject();
			formSelectFieldsRow.set("OPTION_ID", refOptionId);
			formSelectFieldsRow.set("FORM_COMPONENT_ID", refFormCompId);
			formSelectFieldsRow.set("SEPARATOR", "");
			formSelectFieldsRow.set("DISPLAY_ORDER", 1);
			formSelectDO.addRow(formSelectFieldsRow);
			ZohoCreatorUtil.getPersistenceLite().add(formSelectDO);
			return true;
		}
		return false;
	}
	
	/**
	 * Replaces every empty-string value in the field's data column with null, across the whole
	 * data table. The update runs in a new transaction. Failures are only logged, so the caller
	 * cannot tell whether it ran.
	 */
	public static void convertEmptytoNull(Long fcid , Long formid)
	{
		try {
			SelectQueryImpl formQuery = new SelectQueryImpl(new Table("Form"));
			formQuery.addSelectColumn(new Column(null, "*"));
			formQuery.addJoin(new Join("Form", "Form_Component", new String[] {"FORM_ID"}, new String[] {"FORM_ID"}, 2));
			Criteria crit = new Criteria (new Column("Form", "FORM_ID"), formid, 0).and(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), fcid, 0));
			formQuery.setCriteria(crit);
			DataObject formDo = ZohoCreatorUtil.getPersistence().get(formQuery);
			String tableName = (String)formDo.getFirstValue("Form","TABLE_NAME");
			String columnName = (String)formDo.getFirstValue("Form_Component","COLUMN_NAME");
			// If either the form or the component cannot be resolved, there is no column to
			// update.
			if(tableName == null || columnName == null){
				return;
			}
			UpdateQueryImpl up = new UpdateQueryImpl(tableName);
			up.setUpdateColumn(columnName, null);
			up.setCriteria(new Criteria(new Column(tableName, columnName), "", 0));
			AppCreatorUtil.getNewTransactionPersistence().update(up);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception", e);
		}
	}

	public static Iterator<WebApplication> getAllEditableApps(String sharedBy, ZCApplication curApp) throws Exception {
		PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
		pMmbi.getZCUsersByZuid(Long.parseLong(sharedBy));
		ZCAccount zcAccApps = MetaManagerBeanImpl.getInstance().getAccount();
		List<WebApplication> editableApps = Lists.newArrayList();
		Iterator iterapps = IteratorUtils.EMPTY_ITERATOR;
		String zuid = AppCreatorUtil.getLoginUserZuid();
		// On the platform server, only the current application is offered.
		if (DataModelConstants.IS_PLATFORM_SERVER) {
			editableApps.add(curApp.getWebApplicationEntity());
			iterapps = editableApps.iterator();
		} else {
			if (EnvironmentUtil.isEnvironmentsEnabled()) {
				// IDE apps list the development-environment apps. Other apps list editable apps
				// with environment apps removed. Neither of these lists is sorted.
				if(EnvironmentUtil.isIdeApp(curApp.getApplicationId())) {
					iterapps = zcAccApps.getCreatorSixDevEnvApps(zuid);
				} else {
					editableApps = new ArrayList(zcAccApps.getEditableApps(zuid));
					List<WebApplication> environmentApps = new ArrayList();
					List<Long> environmentAppIds = EnvironmentUtil.getEnvironmentAppList();
					for (WebApplication eachApp : editableApps) {
						if (environmentAppIds.contains(eachApp.getApplicationId())) {
							environmentApps.add(eachApp);
						}
					}
					editableApps.removeAll(environmentApps);
					iterapps = editableApps.iterator();
				}
			} else {
				editableApps = new ArrayList(zcAccApps.getEditableApps(zuid));
				// A sandbox app takes the place of its production app in the list, so the two
				// never appear together.
				if (SandboxUtil.isSandboxApp(curApp)) {
					ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(SandboxUtil.getProductionAppId(curApp.getApplicationId()));

					editableApps.remove(productionApp.getWebApplicationEntity());
					editableApps.add(curApp.getWebApplicationEntity());
				}
				Collections.sort(editableApps, new Comparator<WebApplication>() {
					public int compare(WebApplication f1, WebApplication f2) {
						// Sorts by name, ignoring case. If a comparison throws, the two apps are
						// treated as equal rather than aborting the sort.
						try {
							return ((WebApplication) f1).getApplicationName().toLowerCase()
									.compareTo(((WebApplication) f2).getApplicationName().toLowerCase());
						} catch (Exception e) {
							logger.log(Level.SEVERE, "Exception", e);
						}
						return 0;
					}
				});
				iterapps = editableApps.iterator();
			}
		}
		return iterapps;
	}
	
	public static JSONObject getLookupRelation(String appLinkName, String formLinkName, boolean isForeignApp, String sharedBy, String curAppLinkName, boolean isNewLookupBuilder) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Iterator<WebApplication> apps = getAllEditableApps(sharedBy, app);
		JSONArray appsArray = new JSONArray();
		JSONObject fieldlistJson = new JSONObject();
		JSONArray formsArray = new JSONArray();
		JSONObject formsJson = null;
		JSONObject relationJson = new JSONObject();
		JSONObject responseJson = new JSONObject();
		while(apps.hasNext()) 
		{
			WebApplication application = (WebApplication) apps.next();
			JSONObject applicationsListJson = new JSONObject();
			applicationsListJson.put(application.getLinkName(),application.getApplicationName());
			appsArray.put(applicationsListJson);
		}
		Iterator<Long> formIdIterator = app.getFormIds().iterator();
		while(formIdIterator.hasNext()) 
		{
			JSONArray fieldsArray = new JSONArray();
			formsJson = new JSONObject();
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formIdIterator.next());
			 // Forms of type 2 are left out of both the FORM and FIELD lists.
			 if(form.getFormEntity().getFormType() != 2)
			 {
				formsJson.put(form.getLinkName(), form.getDisplayName());
				formsArray.put(formsJson);
				Iterator<Form_Component> formFieldItr = form.getSortedLookupFCEntities();
				while(formFieldItr.hasNext()) 
				{
					JSONObject fieldsJson = new JSONObject();
					Form_Component fc = formFieldItr.next();
					Boolean isEncrypted = fc.getIsEncrypted();
					// Excludes the added-user and modified-user columns and encrypted fields.
					// On-premise, component types 30 and 22 are also excluded.
					if (!fc.getColumnName().equals(DataModelConstants.COLUMN_ADDEDUSER_ID) && !fc.getColumnName().equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID) && !isEncrypted && (!PropertiesUtil.ZCProperties.isOnPremiseVersion() || (fc.getComponentType().intValue() != 30) && (fc.getComponentType().intValue() != 22))) 
					{
						if (fc.getComponentType().intValue() == 30) 
						{
							ZCFormField formField = mmb.getFormField(fc.getFormComponentId());
							// Type 30 fields with system display type 101 are skipped even when
							// the filter above admits them.
							if(formField.getSystemDisplayType() == 101) 
							{
								continue;
							}
						}
						// Only the display name is HTML-encoded; the label name is used as the key
						// unchanged.
						fieldsJson.put(fc.getLabelName(), IAMEncoder.encodeHTML(fc.getDisplayName()));
						fieldsArray.put(fieldsJson);
					}
				}
				fieldlistJson.put(form.getFormLinkName(),fieldsArray);
			 }
		}
		// RELATION is present only for a local app or the new lookup builder, and only when the
		// form is not of type 2. Otherwise the key is absent from the response.
		if(!isForeignApp || isNewLookupBuilder)
		{
			ZCForm form = null;
			if (!StringUtils.isBlank(curAppLinkName)) 
			{
				// A non-blank curAppLinkName makes the form be looked up in that app instead of
				// appLinkName.
				form = MetaManagerBeanImpl.getInstance().getApplication(curAppLinkName).getForm(formLinkName);
			} else {
				form = app.getForm(formLinkName);
			}
			if(form.getFormType().toValue() != 2) 
			{
				Iterator<ZCFormField> currFieldsItr = form.getLookupFields().iterator();
				// Collects the tables this form's lookups already reference, so reverse relations
				// to those tables are not offered again.
				List<String> currentRelatedFieldList = new ArrayList<String>();
				while(currFieldsItr.hasNext()) 
				{
					currentRelatedFieldList.add(currFieldsItr.next().getFormSelectOptionEntity().getTableName());
				}
				Iterator<Long> relFormIdItr = form.getDependentForms().iterator();
				while(relFormIdItr.hasNext())
				{
					ZCForm relform = MetaManagerBeanImpl.getInstance().getForm(relFormIdItr.next());
					JSONObject existing = new JSONObject();
					// A dependent form counts only if it has a page and belongs to appLinkName.
					if (relform.getPageComponentEntity().getPageId()!=0 && relform.getWebApplicationEntity().getLinkName().equals(appLinkName)) 
					{
							Iterator<Long> relFieldCompIdItr = form.getDependentLookupFields(relform.getFormId()).iterator();
							while(relFieldCompIdItr.hasNext())
							{
								ZCFormField zcfield = MetaManagerBeanImpl.getInstance().getFormField(relFieldCompIdItr.next());
								if(!currentRelatedFieldList.contains(zcfield.getFormSelectOptionEntity().getTableName()))
								{
									JSONObject relation = new JSONObject();
									// The old builder prefixes the related form's name, for
									// example "Orders-Customer". The new builder shows the field
									// name alone.
									relation.put("DISPLAY_NAME",isNewLookupBuilder? zcfield.getDisplayName() : (relform.getDisplayName()) + "-" + zcfield.getDisplayName());
									relation.put("ISSUBFORM", zcfield.isSubForm());
									existing.put(zcfield.getLabelName(), relation);
								}
							}
					}
					// Related forms of type 2, or with no remaining relations, are left out.
					if(relform.getFormEntity().getFormType() != 2 && existing.length() > 0 )
					{
						relationJson.put(relform.getLinkName(), existing);
					}
				}
			responseJson.put("RELATION", relationJson);
			}
		}
		responseJson.put("APP",appsArray);
		responseJson.put("FORM",formsArray);
		responseJson.put("FIELD",fieldlistJson);
		return responseJson;
	}
	
	/**
	 * Loads the view components merged into the subview mapped by mappingSelectComp. It then
	 * deletes those components and their Sub_View rows.
	 */
	public static void removeAllSubformMergeFields(Long mappingSelectComp, Long subviewId) throws Exception
	{
		SelectQuery subFormFields = new SelectQueryImpl(new Table("View_Component"));
		subFormFields.addSelectColumn(new Column(null, "*"));
		subFormFields.addJoin(new Join("View_Component", "SubView_Components", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 1));
		subFormFields.addJoin(new Join("SubView_Components", "Sub_View", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 1));
		subFormFields.addJoin(new Join("Sub_View", "SubView_Path", new String[]{"SUBVIEW_ID"}, new String[]{"REFERENCE_SUBVIEW_ID"}, 1));
		subFormFields.addJoin(new Join("View_Component", "View_Component_Merge", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"MERGE_VIEW_COMPONENT_ID"}, 1));
		Criteria cric = new Criteria(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), mappingSelectComp, 0);
		cric = cric.and(new Criteria(new Column("SubView_Path", "LOCAL_SUBVIEW_ID"), subviewId, 0));
		subFormFields.setCriteria(cric);
		DataObject subformDobj = ZohoCreatorUtil.getPersistence().get(subFormFields);
		// A null criteria removes every fetched row of that table. The deletions reach the
		// database only through the update call that follows.
		subformDobj.deleteRows("View_Component", (Criteria)null);
		subformDobj.deleteRows("Sub_View", (Criteria)null);
		ZohoCreatorUtil.getPersistence().update(subformDobj);
	}
	
	/**
	 * Removes the column-width settings of every component in the view. The View_Component rows
	 * themselves are kept.
	 */
	public static void deleteAllViewColumnWidth(Long viewID) throws Exception
	{
		SelectQuery viewCompQuery =  new SelectQueryImpl(new Table("Page_Component"));
		viewCompQuery.addSelectColumn(new Column(null, "*"));
		viewCompQuery.addJoin(new Join("Page_Component", "View_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1));
		viewCompQuery.addJoin(new Join("View_Component", "View_Column_Width_Config", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 1));
		viewCompQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0));
		DataObject viewCompDobj = ZohoCreatorUtil.getPersistence().get(viewCompQuery);
		// A null criteria drops all fetched width rows. The following update persists the
		// deletion.
		viewCompDobj.deleteRows("View_Column_Width_Config", (Criteria)null);
		ZohoCreatorUtil.getPersistence().update(viewCompDobj);
	}
	
}
