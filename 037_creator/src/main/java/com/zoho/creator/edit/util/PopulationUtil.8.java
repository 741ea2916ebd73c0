package com.zoho.creator.edit.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds persistence queries that load form, view and form-component metadata for the editor. Each
 * query starts at one table, and optional tables are added through joins.
 */
public class PopulationUtil {
	private static Logger logger = Logger.getLogger(PopulationUtil.class.getName());
	/**
	 * Loads the form's rows with one query. Component rows are merged in only when formAlone is
	 * false and formComponentIDs is non-null. Button rows are merged last. The returned DataObject
	 * is the one from the first query, with the others merged into it.
	 */
	public static DataObject getFormMetaDataObject(Long ownerZUID, Long formID, Long[] formComponentIDs, boolean formAlone) throws DataAccessException {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		// A form's Page_Component row shares its id with the form, so the page component is joined
		// on PAGE_COMPONENT_ID = FORM_ID, and the criteria below filter on formID.
		selectQuery.addJoin(new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2));
		
		selectQuery.addJoin(new Join("Form", "Form_Restriction", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		selectQuery.addJoin(new Join("Form", "Form_Label_Width_Config", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		selectQuery.addJoin(new Join("Form", "Form_Title", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		
		// Component_Settings is keyed by PAGE_COMPONENT_ID, which for a form equals FORM_ID.
		selectQuery.addJoin(new Join("Form", "Component_Settings", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
		
		selectQuery.addJoin(new Join("Form", "Form_Device_Config", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		// Layout mappings are reached only through the form's device configs, so this join must
		// come after the Form_Device_Config join.
		selectQuery.addJoin(new Join("Form_Device_Config", "Form_Layout_Mapping", new String[]{"FORM_DEVICE_CONFIG_ID"}, new String[]{"FORM_DEVICE_CONFIG_ID"}, 1));
		
		selectQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID, 0));
		
		Persistence pers = getPersistence(ownerZUID);
		
		DataObject dobj = pers.get(selectQuery);
		
		if (!formAlone && formComponentIDs != null) {
			selectQuery = getFormCompMetaDataQuery(ownerZUID, formComponentIDs);
			dobj.merge(pers.get(selectQuery));
		}
		
		selectQuery = getButtonsQuery(formID);
		DataObject buttonObject = pers.get(selectQuery);
		// The button result is merged only when it holds at least one table, so a form with no
		// buttons leaves dobj unchanged.
		if(buttonObject.getTableNames().size() > 0){
			dobj.merge(buttonObject);
		}
		
		return dobj;
	}
	
	/**
	 * Query for every button of the form, with each button's Button_Config rows.
	 */
	public static SelectQuery getButtonsQuery(Long formID){
		SelectQuery formButtonQuery = new SelectQueryImpl(new Table("Form_Button"));
		formButtonQuery.addSelectColumn(new Column(null,"*"));
		Join buttonConfigJoin = new Join("Form_Button","Button_Config",new String[]{"BUTTON_ID"},new String[]{"BUTTON_ID"},1);

		formButtonQuery.addJoin(buttonConfigJoin);
		Criteria buttonCriteria = new Criteria(new Column("Form_Button","FORM_ID"), formID, 0);
		formButtonQuery.setCriteria(buttonCriteria);

		return formButtonQuery;
	}
	
	public static SelectQuery getWorkflowQuery(Long formID){
		SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
		query.addSelectColumn(new Column(null, "*"));
		
		query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		query.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		query.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
		query.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields", new String[]{"ACTION_ID"}, new String[]{"ACTION_ID"}, 1));
		
		// Workflows are selected by the form of their events, not by a column on App_Workflows.
		Criteria crit = new Criteria(new Column("App_Workflow_Events","FORM_ID"), formID, 0);
		
		// Criteria.and returns the combined criteria, so the result is assigned back to crit each
		// time.
		crit = crit.and(new Criteria(new Column("App_Workflows","TYPE"), 1, 0));
		crit = crit.and(new Criteria(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"),  null, 0));
		query.setCriteria(crit);
		
		return query;
	}
	
	/**
	 * Runs six separate queries keyed by viewID and merges them all into the first result.
	 * deviceType is used only in the template-config query.
	 */
	public static DataObject getViewMetaDataObject(Long ownerZUID, Integer deviceType, Long viewID, boolean viewAlone) throws DataAccessException {
		
		Persistence pers = getPersistence(ownerZUID);
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		selectQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
		// A third-party report row shares its id with the view, joined as VIEW_ID =
		// THIRD_PARTY_REPORT_ID.
		selectQuery.addJoin(new Join("AppCreator_Views", "Third_Party_Report", new String[]{"VIEW_ID"}, new String[]{"THIRD_PARTY_REPORT_ID"}, 1));
		selectQuery.addJoin(new Join("AppCreator_Views", "Form_To_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
		selectQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
		
		selectQuery.addJoin(new Join("AppCreator_Views", "Calendar_View_Conf", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
		
		selectQuery.addJoin(new Join("Sub_View", "SubView_Components", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 1));
		// SubView_Path is matched on its LOCAL_SUBVIEW_ID.
		selectQuery.addJoin(new Join("Sub_View", "SubView_Path", new String[]{"SUBVIEW_ID"}, new String[]{"LOCAL_SUBVIEW_ID"}, 1));
		
		selectQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0));
		
		DataObject dobj1 = pers.get(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		selectQuery.addJoin(new Join("AppCreator_Views", "View_Component", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
		selectQuery.addJoin(new Join("View_Component", "Linked_View_Components", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 1));
		selectQuery.addJoin(new Join("View_Component", "View_Column_Width_Config", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 1));
		
		// Only merge rows in which this component is the primary one are joined.
		selectQuery.addJoin(new Join("View_Component", "View_Component_Merge", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"PRIMARY_VIEW_COMPONENT_ID"}, 1));
		
		selectQuery.addJoin(new Join("AppCreator_Views", "Custom_Layout_Templates", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
		
		selectQuery.setCriteria(new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewID, 0));
		DataObject dobj2 = pers.get(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("View_Function"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		selectQuery.addJoin(new Join("View_Function", "CustomAction_Row_Config", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
		
		selectQuery.setCriteria(new Criteria(new Column("View_Function", "VIEW_ID"), viewID, 0));
		DataObject dobj3 = pers.get(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("View_Component_Action"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(new Criteria(new Column("View_Component_Action", "VIEW_ID"), viewID, 0));
		DataObject dobj4 = pers.get(selectQuery);
	
		selectQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		selectQuery.addJoin(new Join("AppCreator_Views", "View_Device_Config", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
		selectQuery.addJoin(new Join("View_Device_Config", "View_Template_Config", new String[]{"VIEW_DEVICE_CONFIG_ID"}, new String[]{"VIEW_DEVICE_CONFIG_ID"}, 1));
		selectQuery.addJoin(new Join("View_Template_Config", "Template_Config_Fields", new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, 1));
		selectQuery.addJoin(new Join("View_Template_Config", "Template_Config_Actions", new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, 1));
		selectQuery.addJoin(new Join("View_Template_Config", "Template_Config_Related_List", new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, 1));
		// Template rows are reached through View_Template_Config's TEMPLATE_ID.
		selectQuery.addJoin(new Join("View_Template_Config", "Layout_Templates", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 2));
		
		// Related-list tables hang off Template_Config_Related_List, so that join must be present
		// first.
		selectQuery.addJoin(new Join("Template_Config_Related_List", "Related_List", new String[]{"RELATED_LIST_ID"}, new String[]{"RELATED_LIST_ID"}, 1));
		selectQuery.addJoin(new Join("Related_List", "Internal_Related_List", new String[]{"RELATED_LIST_ID"}, new String[]{"RELATED_LIST_ID"}, 1));
		selectQuery.addJoin(new Join("Related_List", "Custom_Related_List", new String[]{"RELATED_LIST_ID"}, new String[]{"RELATED_LIST_ID"}, 1));
		selectQuery.addJoin(new Join("Related_List", "RL_Argument_Conf", new String[]{"RELATED_LIST_ID"}, new String[]{"RELATED_LIST_ID"}, 1));
		
		Criteria criteria = new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewID, 0);
		
		criteria.and(new Criteria(new Column("View_Device_Config", "DEVICE_TYPE"), deviceType, 0));
		
		selectQuery.setCriteria(criteria);
		DataObject dobj5 = pers.get(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("View_Actions"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		selectQuery.addJoin(new Join("View_Actions", "View_CustomAction_Message", new String[]{"VIEW_ACTION_ID"}, new String[]{"VIEW_ACTION_ID"}, 1));
		
		selectQuery.setCriteria(new Criteria(new Column("View_Actions", "VIEW_ID"), viewID, 0));
		DataObject dobj6 = pers.get(selectQuery);
		
		// Everything is merged into dobj1, the Page_Component-rooted result, which is returned.
		dobj1.merge(dobj2);
		dobj1.merge(dobj3);
		dobj1.merge(dobj4);
		dobj1.merge(dobj5);
		dobj1.merge(dobj6);
		return dobj1;
	}
	
	/**
	 * Builds one query for a set of component ids that may be of different types. For that reason,
	 * the tables for every component type are joined here. This differs from the bean-based
	 * lookup, which joins only the tables for one type.
	 */
	public static SelectQuery getFormCompMetaDataQuery(Long ownerZUID, Long[] formComponentIDs) {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		// The whole formComponentIDs array is passed as the criteria value, so rows match any id
		// in the set.
		selectQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentIDs, 8));
		
		addFormCompPropQuery(selectQuery);
		addTextCompTables(selectQuery, true);
		addMultiLineCompTables(selectQuery);
		addNumberCompTable(selectQuery);
		addEmailCompTables(selectQuery, false);
		addUrlCompTable(selectQuery, false);
		addDecisionBoxCompTables(selectQuery);
		addDateCompTables(selectQuery);
		addTimeCompTables(selectQuery);
		addCurrencyCompQuery(selectQuery, false);
		addImageCompTables(selectQuery, false);
		addRichTextCompQuery(selectQuery);
		addFileUploadCompQuery(selectQuery);
		addPlainTextCompQuery(selectQuery);
		
		addAutoNumberCompQuery(selectQuery);
		addSelectCompQuery(selectQuery);
		addSingleSelectCompQuery(selectQuery, -1);
		addMultiSelectCompQuery(selectQuery);
		addScriptFieldCompQuery(selectQuery);
		addLookupCompQuery(selectQuery);
		addSubformCompQuery(selectQuery);
		addExternalFieldCompQuery(selectQuery);
		addForm_User_InputTable(selectQuery);
		addPhoneNumberCompTables(selectQuery);
		addMediaCompTables(selectQuery, false);
		addAddressFieldQuery(selectQuery);
		addSectionCompQuery(selectQuery);
		addIntegrationCompTable(selectQuery);
		
		addLinkFieldTables(selectQuery);
		addARCompTables(selectQuery);
		addSystemLookupCompTable(selectQuery);
		
		return selectQuery;
	}
	
	/**
	 * Form_Text_Field is joined only when isAddTextField is true; Form_Media_Field is always
	 * joined.
	 */
	private static void addMediaCompTables(SelectQuery query, boolean isAddTextField){
		if(isAddTextField){
			addForm_Text_FieldTable(query);
		}
		query.addJoin(new Join("Form_Component", "Form_Media_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
	}
	
	/**
	 * Runs the multi-component query built by getFormCompMetaDataQuery and returns its result
	 * unmerged.
	 */
	public static DataObject getFormCompMetaDataObject(Long ownerZUID, Long[] formComponentIDs) throws DataAccessException {
		
		Persistence pers = getPersistence();
		
		SelectQuery compQuery = getFormCompMetaDataQuery(ownerZUID, formComponentIDs);
		
		return pers.get(compQuery);
	}
	
	/**
	 * Loads one component of a form, matched by the form's FORM_ID and the component's LABEL_NAME.
	 * Button components are read from Form_Button; all others are read from Form_Component. Only
	 * the tables for the component's type are then joined.
	 */
	public static DataObject getFormCompMetaDataObject(FormComponentBean formComponentBean) throws Exception {
		
		int formCompType = formComponentBean.getComponentType();
		
		long formID = formComponentBean.getFormBean().getFormID();
		
		String formCompLinkName = formComponentBean.getExLabelName();
		logger.log(Level.INFO, "logger for formcomponentbean details:::: {0}  {1}  {2,e} ", new Object[]{formCompType, formID, formCompLinkName});
		long ownerZUID = formComponentBean.getOwnerZUID();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		Criteria compCrit = new Criteria(new Column("Form", "FORM_ID"), formID, 0);
		
		// This choice decides which table the later joins can hang off. Helpers that join from
		// Form_Component need the first branch, and addButtonCompQuery needs the second.
		if (!isButtonComp(formComponentBean)) {
			selectQuery.addJoin(new Join("Form", "Form_Component", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
			
			compCrit = compCrit.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), formCompLinkName, 0));
		}else{
			selectQuery.addJoin(new Join("Form", "Form_Button", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
			
			compCrit = compCrit.and(new Criteria(new Column("Form_Button", "LABEL_NAME"), formCompLinkName, 0));
		}
		
		selectQuery.setCriteria(compCrit);
		
		// Adds the tables that hold the settings of the component's type
		switch (formCompType) {
		case 1:
			addTextCompTables(selectQuery, true);
			addForm_User_InputTable(selectQuery);
			break;
		case 3:
			
			addMultiLineCompTables(selectQuery);
			addForm_User_InputTable(selectQuery);
			break;
			
		case 4:
			addEmailCompTables(selectQuery, true);
			addForm_User_InputTable(selectQuery);
			break;
				
		case 5:
		case 7:
		case 19:
			addNumberCompTable(selectQuery);
			addForm_User_InputTable(selectQuery);
			break;
			
		case 6:
			addCurrencyCompQuery(selectQuery, true);
			addForm_User_InputTable(selectQuery);
			break;
			
		case 8:
			addPhoneNumberCompTables(selectQuery);
			break;
		case 9:
			addDecisionBoxCompTables(selectQuery);
			break;
		case 10:
		case 22:
			addDateCompTables(selectQuery);
			break;
		case 11:
			addTimeCompTables(selectQuery);
			break;
		case 12:
		case 29:
			addSelectCompQuery(selectQuery);
			// Types 12 and 29 require the bean to be a RelatedFormComponentBean, or this cast
			// throws ClassCastException.
			addSingleSelectCompQuery(selectQuery, formCompType, ((RelatedFormComponentBean) formComponentBean).getFieldChoices() != null);
			if (formCompType == 12) {
				addLookupCompQuery(selectQuery);
			}
			break;
		case 13:
			addSelectCompQuery(selectQuery);
			addMultiSelectCompQuery(selectQuery);
			addLookupCompQuery(selectQuery);
			// Type 13 also casts to RelatedFormComponentBean, and it joins the subform tables only
			// for display type 99.
			if (((RelatedFormComponentBean) formComponentBean).getDisplayType() == 99) {
				addSubformCompQuery(selectQuery);
			}
			break;
		case 14:
			addPlainTextCompQuery(selectQuery);
			break;
		case 15:
			addScriptFieldCompQuery(selectQuery);
			addFormCompPropQuery(selectQuery);
			break;
		case 18:
			addFileUploadCompQuery(selectQuery);
			break;
		case 20:
			addImageCompTables(selectQuery, true);
			addMc_Camera_Properties(selectQuery);
			break;
		case 21:
			addUrlCompTable(selectQuery, true);
			addForm_User_InputTable(selectQuery);
			break;
			
		case 24:
			addRichTextCompQuery(selectQuery);
			break;
		case 25:
		
			addExternalFieldCompQuery(selectQuery);
			break;
			
		case 30:
			addSystemLookupCompTable(selectQuery);
			break;
			
		case 31:
			addAutoNumberCompQuery(selectQuery);
			break;
			
		case 33:
		case 34:
			addSelectCompQuery(selectQuery);
			addSingleSelectCompQuery(selectQuery, formCompType);
			addCompositeQuery(selectQuery);
			if(formCompType == 34){
				addAddressFieldQuery(selectQuery);
			}
			break;
        case 37:
            addIntegrationCompTable(selectQuery);
            addSelectCompQuery(selectQuery);
            addSingleSelectCompQuery(selectQuery, formCompType);
            addLookupCompQuery(selectQuery);
		case 35:
			addSectionCompQuery(selectQuery);
			break;
		case 36:
			addImageCompTables(selectQuery, true);
			break;
        case 39 :
        	// Type 39 requires a LinkComponentBean. Link types other than 3 and 4 get only the
        	// link field tables.
        	if (((LinkComponentBean)formComponentBean).getLinkFieldType() == 3) {
        		addSelectCompQuery(selectQuery);
    			addSingleSelectCompQuery(selectQuery, -1);
        	} else if (((LinkComponentBean)formComponentBean).getLinkFieldType() == 4) {
        		addSelectCompQuery(selectQuery);
    			addSingleSelectCompQuery(selectQuery, formCompType);
    			addARCompTables(selectQuery);
    			addMc_Camera_Properties(selectQuery);
        	}
        	
        	addLinkFieldTables(selectQuery);
        	break;
		case 61 :
		case 62 :
		case 63 :
		case 64 :
			addButtonCompQuery(selectQuery);
			break;
        case 137:
        case 138:
        	addMediaCompTables(selectQuery, true);
        	break;
		default:
			break;
		}
		
		DataObject dataObject = getPersistence(ownerZUID).get(selectQuery);
		// The loaded DataObject is logged only when INFO logging is enabled.
		if (logger.isLoggable(Level.INFO)) {
			logger.log(Level.INFO, "logger for formcomponentbean dataobject:::: {0,e}", new Object[]{dataObject});
		}
		return dataObject;
	}

	private static void addFormCompPropQuery(SelectQuery query){
		query.addJoin(new Join("Form_Component", "Form_Component_Properties", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
	}
	
	/**
	 * Every caller that joins Form_User_Input also gets Mc_Camera_Properties through this helper.
	 */
	private static void addForm_User_InputTable(SelectQuery query){
		query.addJoin(new Join("Form_Component", "Form_User_Input", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		
		addMc_Camera_Properties(query);
	}
	
	private static void addMc_Camera_Properties(SelectQuery query){
		query.addJoin(new Join("Form_Component", "Mc_Camera_Properties", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
	}
	
	/**
	 * Joins from Form_Button, so it works only on a query that already contains Form_Button. In
	 * this class, that happens only in the button branch of the bean-based lookup.
	 */
	private static void addButtonCompQuery(SelectQuery query){
		query.addJoin(new Join("Form_Button", "Button_Config", new String[]{"BUTTON_ID"}, new String[]{"BUTTON_ID"}, 1));
	}
	
	/**
	 * Joins from Form_Component, so the query must already include that table.
	 */
	private static void addForm_Text_FieldTable(SelectQuery query){
		query.addJoin(new Join("Form_Component", "Form_Text_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
	}
	
}
