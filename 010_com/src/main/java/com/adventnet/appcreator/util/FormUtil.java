package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.cache.CacheUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Form-related lookups that build form details, form properties and form action maps from a data object.
 */
public class FormUtil {

	private static Logger logger = Logger.getLogger(FormUtil.class.getName());

	//Returns DataObject with Page_Component and related forms and forms components details (However for view the refered form components are columns in view)
	public static DataObject getFormDetails(Boolean tryFromCache, Long formID, boolean needFormDimDetails, boolean needFormAction, boolean needFCDetails, boolean needRefFCDetails, boolean needRelFCDetails, boolean needFBDetails)throws Exception
	{
		// tryFromCache is a boxed Boolean, so a null value throws NullPointerException when it is
		// unboxed.
		if(tryFromCache) {
			// The key includes every flag, so each flag combination is cached separately.
			// needFCOnly is not part of the key, and cached entries are always built with it
			// false.
			String cacheKey = "FORM-DETAILS-FOR-LIVEFORMHEADER-"+formID+'-'+needFormDimDetails+'-'+needFormAction+'-'+needFCDetails+'-'+needRefFCDetails+'-'+needRelFCDetails+'-'+needFBDetails;
			DataObject returnDOB = (DataObject) CacheUtil.getFromCGCache("CreatorData", cacheKey);
			if(returnDOB == null) {
				returnDOB=getFormDetails(formID, needFormDimDetails, needFormAction, needFCDetails, needRefFCDetails, needRelFCDetails, needFBDetails, false);
				// The cast assumes the built result is a WritableDataObject. It is made immutable
				// before being shared through the cache.
				WritableDataObject immutableDOBJ = (WritableDataObject)returnDOB;
				immutableDOBJ.makeImmutable();
				CacheUtil.putToCGCache("CreatorData", cacheKey, immutableDOBJ);
			}
			// Callers get a new WritableDataObject merged from the cached one, not the cached
			// instance itself.
			DataObject returnDO= new WritableDataObject();
			returnDO.merge(returnDOB);
			return returnDO;
		}
		return getFormDetails(formID, needFormDimDetails, needFormAction, needFCDetails, needRefFCDetails, needRelFCDetails, needFBDetails, false);
	}
	
	//Returns DataObject with Page_Component and related forms and forms components details (However for view the refered form components are columns in view)
	public static DataObject getFormDetails(Long formID, boolean needFormDimDetails, boolean needFormAction, boolean needFCDetails, boolean needRefFCDetails, boolean needRelFCDetails, boolean needFBDetails)throws Exception
	{
		return getFormDetails(formID, needFormDimDetails, needFormAction, needFCDetails, needRefFCDetails, needRelFCDetails, needFBDetails, false);
	}

	//Returns DataObject with Page_Component and related forms and forms components details (However for view the refered form components are columns in view)
	public static DataObject getFormDetails(Long formID, boolean needFormDimDetails, boolean needFormAction, boolean needFCDetails, boolean needRefFCDetails, boolean needRelFCDetails, boolean needFBDetails, boolean needFCOnly)throws Exception
	{
		// A single ID is wrapped so the list-based overload can build the query.
		List formIDList = new ArrayList();
		formIDList.add(formID);
		return getFormDetails(formIDList, needFormDimDetails, needFormAction, needFCDetails, needRefFCDetails, needRelFCDetails, needFBDetails, null, needFCOnly);
	}
	
	//Returns DataObject with Page_Component and related forms and forms components details (However for view the refered form components are columns in view)
	public static DataObject getFormDetails(List formIDList, boolean needFormDimDetails, boolean needFormAction, boolean needFCDetails, boolean needRefFCDetails, boolean needRelFCDetails, boolean needFBDetails, Criteria formCompCri)throws Exception
	{
		return getFormDetails(formIDList, needFormDimDetails, needFormAction, needFCDetails, needRefFCDetails, needRelFCDetails, needFBDetails, formCompCri, false);
	}
	
	//Returns DataObject with Page_Component and related forms and forms components details (However for view the refered form components are columns in view)
	public static DataObject getFormDetails(List formIDList, boolean needFormDimDetails, boolean needFormAction, boolean needFCDetails, boolean needRefFCDetails, boolean needRelFCDetails, boolean needFBDetails, Criteria formCompCri, boolean needFCOnly)throws Exception
	{
		Criteria formDetailsCri = new Criteria(new Column("Form", "FORM_ID"), AppCreatorUtil.getPrimitiveLongArray(formIDList), 8);
		DataObject formDetailsDO = DataAccess.constructDataObject();
		SelectQuery formQuery = new SelectQueryImpl(new Table("Page_Component"));
		formQuery.addSelectColumn(new Column(null, "*"));
		formQuery.addJoin(new Join("Page_Component","Form",new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"}, 2));
		if(needFormDimDetails)
		{
			formQuery.addJoin(new Join("Form","Form_Label_Width_Config",new String[]{"FORM_ID"},new String[]{"FORM_ID"}, 1));
		}
		if(needFormAction)
		{
			formQuery.addJoin(new Join("Form","FormAction",new String[]{"FORM_ID"},new String[]{"FORM_ID"}, 1));
			formQuery.addJoin(new Join("Form","FormFileAction",new String[]{"FORM_ID"},new String[]{"FORM_ID"}, 1));
		}
		if(needFBDetails)
		{
			formQuery.addJoin(new Join("Form","Form_Button",new String[]{"FORM_ID"},new String[]{"FORM_ID"}, 1));
			formQuery.addJoin(new Join("Form_Button", "Form_Button_WFlow", new String[]{"BUTTON_ID"}, new String[]{"BUTTON_ID"}, 1));
			formQuery.addJoin(new Join("Form_Button", "ButtonFileAction", new String[]{"BUTTON_ID"}, new String[]{"BUTTON_ID"}, 1));
			formQuery.addJoin(new Join("Form_Button", "Button_Config", new String[]{"BUTTON_ID"}, new String[]{"BUTTON_ID"}, 1));
			// Buttons come back ordered by SEQUENCE_NUMBER.
			formQuery.addSortColumn(new SortColumn(new Column("Form_Button", "SEQUENCE_NUMBER"), true));
		}
		formQuery.setCriteria(formDetailsCri);
		formDetailsDO.merge(AppCreatorUtil.getCachedPer().get(formQuery));
		if(needFCDetails)
		{
			// With no caller criteria, one query covers all forms and honours the ref/rel flags.
			// With caller criteria, one query runs per form, and ref/rel details are never fetched
			// whatever the flags say.
			if(formCompCri == null)
			{
				// This reassigns the parameter only inside this call. The same ID list then
				// filters components as it filtered forms.
				formCompCri = new Criteria(new Column("Form_Component", "FORM_ID"), AppCreatorUtil.getPrimitiveLongArray(formIDList), 8);//No I18N
				formDetailsDO.merge(getFormCompDetails(formCompCri, needRefFCDetails, needRelFCDetails, needFCOnly));
			}
			else
			{
				Iterator formIDItr = formIDList.iterator();
				while(formIDItr.hasNext())
				{
					// Each element of formIDList must be a Long, or this cast fails.
					Criteria formIDCri = new Criteria(new Column("Form_Component","FORM_ID"), (Long)formIDItr.next(), 0);
					formIDCri = formIDCri.and(formCompCri);
					logger.finest("\n formIDCri : "+formIDCri);				//No I18N
					formDetailsDO.merge(getFormCompDetails(formIDCri, false, false, needFCOnly));
				}
			}
		}
		return formDetailsDO;
	}
	//Returns DataObject with Page_Component and related forms and forms components details (However for view the refered form components are columns in view)
	public static DataObject getFormDetailsForView(Long formID, DataObject viewDetailsDO)throws Exception
	{	
		Row viewRow = viewDetailsDO.getRow("AppCreator_Views");
		// VIEW_TYPE is unboxed here, so a null value throws NullPointerException.
		int viewType = (Integer) viewRow.get("VIEW_TYPE");		// No I18N
		return getFormDetailsForView(formID, viewType);
	}

	//Returns DataObject with Page_Component and related forms and forms components details (However for view the refered form components are columns in view)
	public static DataObject getFormDetailsForView(Long formID, int viewType)throws Exception
	{		
		Criteria formDetailsCri = new Criteria(new Column("Form", "FORM_ID"), formID, 0);
		DataObject formDetailsDO = DataAccess.constructDataObject();
		SelectQuery formQuery = new SelectQueryImpl(new Table("Page_Component")); 
		formQuery.addSelectColumn(new Column(null, "*"));// No I18N
		formQuery.addJoin(new Join("Page_Component","Form",new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"}, 2));
		formQuery.addJoin(new Join("Form","Form_Component",new String[]{"FORM_ID"},new String[]{"FORM_ID"}, 2));
		formQuery.addJoin(new Join("Form_Component","Form_Select",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Component","Form_Phone_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Component","Form_Number_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Component","Form_External_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Component","Form_External_Link_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Component","Form_Script_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Component","Form_Script_Workflow",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Select","Form_Select_Criteria",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Select", "Form_Select_Workflow", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Select", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Select_Option", "Form_Select_Fields", new String[]{"OPTION_ID"}, new String[]{"OPTION_ID"}, 1));
		// Form_Component is joined again under the aliases FC_FSF and FC_FSO, so the select fields
		// and option-referenced components are kept apart from the form's own components.
		formQuery.addJoin(new Join(new Table("Form_Select_Fields"),new Table("Form_Component", "FC_FSF"),new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join(new Table("Form_Select_Option"),new Table("Form_Component", "FC_FSO"),new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));		//No I18N
		
		// The population mode decides which action tables come back:
		// FormFileAction/FormCompFileAction or FormAction/FormCompAction. This pairs with
		// getFormFileActionsInMap and getFormActionsInMap.
		if(BusinessUtil.isNewPopulation()) {
			formQuery.addJoin(new Join("Form","FormFileAction",new String[]{"FORM_ID"},new String[]{"FORM_ID"}, 1));
			formQuery.addJoin(new Join("Form_Component","FormCompFileAction",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		} else {
			formQuery.addJoin(new Join("Form","FormAction",new String[]{"FORM_ID"},new String[]{"FORM_ID"}, 1));
			formQuery.addJoin(new Join("Form_Component","FormCompAction",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		}
		formQuery.addJoin(new Join("Form_Component","Form_Currency",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Component","Form_Text_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Component","Form_Date_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Component","Form_Integration_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Integration_Field", "Integration_Service_Module",new String[]{"SERVICE_MODULE_ID"},new String[]{"SERVICE_MODULE_ID"}, 1));
		formQuery.addJoin(new Join("Form_Component","Form_Component_Group",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
		
		formQuery.setCriteria(formDetailsCri);
		formDetailsDO.merge(AppCreatorUtil.getCachedPer().get(formQuery));
		// The FORM_ID of each FC_FSO row is a form referenced by a select option. The list may
		// hold the same ID once per referencing option.
		List<Long> refFormIDList = new ArrayList<Long>();
		Row refFormCompRow;
		Iterator<Row> refFormCompItr = formDetailsDO.getRows("FC_FSO");		//No I18N
		while(refFormCompItr.hasNext())
		{
			refFormCompRow = refFormCompItr.next();
			refFormIDList.add((Long)refFormCompRow.get("FORM_ID"));
		}
		// The second query runs only when some option references another form.
		if(!refFormIDList.isEmpty())
		{
			SelectQuery formRefQuery = new SelectQueryImpl(new Table("Form"));
			formRefQuery.addSelectColumn(new Column(null, "*"));
			formRefQuery.addJoin(new Join("Form","Form_Component",new String[]{"FORM_ID"},new String[]{"FORM_ID"}, 2));
			formRefQuery.addJoin(new Join("Form_Component","Form_Number_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
			formRefQuery.addJoin(new Join("Form_Component","Form_Script_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
			formRefQuery.addJoin(new Join("Form_Component","Form_Script_Workflow",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
			formRefQuery.addJoin(new Join("Form_Component","Form_Select",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
			formRefQuery.addJoin(new Join("Form_Component","Form_External_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
			formRefQuery.addJoin(new Join("Form_Component","Form_External_Link_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
			formRefQuery.addJoin(new Join("Form_Select", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
			formRefQuery.addJoin(new Join("Form_Select_Option", "Form_Select_Fields", new String[]{"OPTION_ID"}, new String[]{"OPTION_ID"}, 1));
			formRefQuery.addJoin(new Join(new Table("Form_Select_Option"),new Table("Form_Component", "Rel_FC_FSO"),new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));		//No I18N
			formRefQuery.addJoin(new Join(new Table("Form_Select_Fields"),new Table("Form_Component", "Rel_FC_FSF"),new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));	//No I18N
			// This pulls in the forms of components that the referenced forms themselves point to.
			// It goes one level further and no deeper.
			formRefQuery.addJoin(new Join(new Table("Form_Component", "Rel_FC_FSO"),new Table("Form", "Rel_FC_FSO_Form"),new String[]{"FORM_ID"},new String[]{"FORM_ID"}, 1));		//No I18N
			formRefQuery.addJoin(new Join("Form_Component","Form_Currency",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));		
			formRefQuery.addJoin(new Join(new Table("Form_Component", "Rel_FC_FSF"), new Table("Form_Number_Field", "Rel_FC_FNF"), new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));		//No I18N
			formRefQuery.addJoin(new Join(new Table("Form_Component", "Rel_FC_FSF"), new Table("Form_Script_Field", "Rel_FC_FSCRF"), new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));		//No I18N
			formRefQuery.addJoin(new Join(new Table("Form_Component", "Rel_FC_FSF"), new Table("Form_Script_Workflow", "Rel_FC_FSCRW"), new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));		//No I18N
			formRefQuery.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1)); // No I18N

			formRefQuery.setCriteria(new Criteria(new Column("Form","FORM_ID"), AppCreatorUtil.getPrimitiveLongArray(refFormIDList), 8));
			formDetailsDO.merge(AppCreatorUtil.getCachedPer().get(formRefQuery));
		}
		return formDetailsDO;
	}
	//Constructing Form Properties Maps
	public static HashMap getFormPropsMap(DataObject formDetailsDO, Long formID)throws Exception	//No I18N
	{
		Row formRow;
		Row pageCompRow;
		// formID is looked up as a PAGE_COMPONENT_ID, since Form.FORM_ID joins to that column.
		// formDetailsDO must already hold the Page_Component and Form rows for it.
		pageCompRow = formDetailsDO.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID, 0));		//No I18N
		formRow = formDetailsDO.getRow("Form", pageCompRow);		//No I18N
		HashMap formPropsMap = new HashMap();
		formPropsMap.put("formID", formID);		//No I18N
		formPropsMap.put("formType",formRow.get("FORM_TYPE"));		//No I18N
		formPropsMap.put("formMethod",formRow.get("FORM_METHOD"));		//No I18N
		formPropsMap.put("formAction",formRow.get("FORM_ACTION"));		//No I18N
		formPropsMap.put("successMsg",formRow.get("SUCCESS_MSG"));		//No I18N
		formPropsMap.put("formLinkID",formRow.get("FORM_LINK_ID"));		//No I18N
		formPropsMap.put("baseTableName",formRow.get("TABLE_NAME"));		//No I18N
		formPropsMap.put("captchaOption",formRow.get("CAPTCHA_OPTION"));		//No I18N
		formPropsMap.put("formAlignment",formRow.get("FORM_ALIGNMENT"));		//No I18N
		// The layout is always 1, whatever is stored for the form.
		formPropsMap.put("formLayout",1);
		formPropsMap.put("formDispName",pageCompRow.get("DISPLAY_NAME"));		//No I18N
		formPropsMap.put("creationTime",pageCompRow.get("CREATION_TIME"));		//No I18N
		formPropsMap.put("formDescription",pageCompRow.get("DESCRIPTION"));		//No I18N
		formPropsMap.put("formLinkName",pageCompRow.get("COMPONENT_NAME"));		//No I18N
		return formPropsMap;
	}
	
	/**
	 * Builds a map of subform component label names that have on-change actions, for one subform.
	 * A key's presence is the signal, and the value is always true. The label is read from
	 * Form_Component rows, so formActionDO must hold those components.
	 */
	public static HashMap<String,Boolean> getSubFormCmpOnChangeActionsInMap(DataObject formActionDO,Long subFormId)throws Exception{
		
		HashMap<String,Boolean> onChangeActionMap=new HashMap<String,Boolean>();
		Iterator<Row> iter;
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		// The two population modes keep the same link in differently named tables and columns.
		if(!isNewPopulation){
		 iter = formActionDO.getRows("SubFormComp_CompAction");
		 while(iter.hasNext())
			{
				Row row = iter.next();
				 // equals is called on the row value, so a null SUB_FORM_COMPONENT_ID throws. A
				 // value of another numeric type never matches the Long subFormId.
				 if( row.get("SUB_FORM_COMPONENT_ID").equals(subFormId)) // No I18N
				 {
					 Object id = row.get("SUB_FORM_COMP_COMPONENT_ID");// No I18N
					 Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),id, 0);
					 String labelName = (String) formActionDO.getValue("Form_Component","LABEL_NAME", cr); // No I18N
					onChangeActionMap.put(labelName, true);
					 
				 }
			}
		}
		else{

			iter = formActionDO.getRows("SubFormCompFileAction");
			while (iter.hasNext()) {
				Row subformRow = iter.next();
				// As above, a null FORM_COMPONENT_ID throws, and only an equal Long matches.
				if (subformRow.get("FORM_COMPONENT_ID").equals(subFormId)) {
					Object id = subformRow.get("SUBFORMCOMPONENT_ID"); 

					Criteria cr = new Criteria(
							new Column("Form_Component", "FORM_COMPONENT_ID"),
							id, 0);
					String subformCompName = (String) formActionDO.getValue(
							"Form_Component", "LABEL_NAME", cr);
					onChangeActionMap.put(subformCompName, true);
				}

			}
		}
			return onChangeActionMap;
	}
	
	/**
	 * Maps each form-level EVENT to true, and adds key 11 when any component of formID has an
	 * action of TYPE 11. FormAction rows are not filtered by formID, so every FormAction row in
	 * formActionDO counts.
	 */
	public static HashMap getFormActionsInMap(DataObject formActionDO, Long formID)throws Exception{	//No I18N
		HashMap formActionMap = new HashMap();
		Iterator formActionItr = formActionDO.getRows("FormAction");		//No I18N
		while(formActionItr.hasNext())
		{
			Row formActionRow = (Row)formActionItr.next();
			formActionMap.put((Integer)formActionRow.get("EVENT"), true);		// No I18N
		}
		Criteria formIDCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);		//No I18N
		Iterator formCompItr = formActionDO.getRows("Form_Component", formIDCri);		//No I18N
		while(formCompItr.hasNext())
		{
			Row formCompRow = (Row)formCompItr.next();
			Iterator formCompActionItr = formActionDO.getRows("FormCompAction", formCompRow);		//No I18N
			while(formCompActionItr.hasNext())
			{
				Row formCompActionRow = (Row)formCompActionItr.next();
				// A null TYPE throws NullPointerException on unboxing.
				if(((Integer)formCompActionRow.get("TYPE")).intValue() == 11)		//No I18N
				{
					// Key 11 shares the key space with form-level events, so a form-level event 11
					// and a component action give the same entry.
					formActionMap.put(11, true);		// No I18N
					// One match is enough for this component. Later components may put the same
					// key again, which leaves the map unchanged.
					break;
				}
			}
		}
		return formActionMap;
	}
	/**
	 * The file-action counterpart of getFormActionsInMap. It reads EVENT for both form and
	 * component rows, and like that method it does not filter form-level rows by form.
	 */
	public static HashMap getFormFileActionsInMap(DataObject formActionDO, Long formId)throws Exception	//No I18N
	{
		HashMap fileActionMap = new HashMap();
		Iterator fileActionItr = formActionDO.getRows("FormFileAction");		//No I18N
		while(fileActionItr.hasNext())
		{
			Row fileActionRow = (Row)fileActionItr.next();
			// EVENT is used uncast as the key. It matches the Integer 11 put below only if the
			// stored value is an Integer.
			fileActionMap.put(fileActionRow.get("EVENT"), true);		//No I18N
		}
		Criteria formIDCri = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);		//No I18N
		Iterator formCompItr = formActionDO.getRows("Form_Component", formIDCri);		//No I18N
		while(formCompItr.hasNext())
		{
			Row formCompRow = (Row)formCompItr.next();
			Iterator formCompActionItr = formActionDO.getRows("FormCompFileAction", formCompRow);		//No I18N
			while(formCompActionItr.hasNext())
			{
				Row formCompActionRow = (Row)formCompActionItr.next();
				// A null EVENT throws NullPointerException on unboxing.
				if(((Integer)formCompActionRow.get("EVENT")).intValue() == 11)		//No I18N
				{
					fileActionMap.put(11, true);
					break;
				}
			}
		}
		return fileActionMap;
	}
	
}
