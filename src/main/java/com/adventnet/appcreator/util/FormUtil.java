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
import com.adventnet.persistence.ReadOnlyPersistence;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.HashSet;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.monitor.PredictUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Range;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.deluge.execute.WFHashHolder;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.iam.xss.XSSUtil;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCSharedForm;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import com.adventnet.appcreator.wel.util.MetadataUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.persistence.DataAccessException;
import java.io.ByteArrayInputStream;
import java.util.Locale;
import org.json.JSONArray;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import java.text.SimpleDateFormat;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.metaobject.ZCAccount;
import com.adventnet.db.api.RelationalAPI;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.ds.graph.Graph;
import com.zoho.commons.ds.graph.TopologicalSort;
import com.zoho.commons.ds.graph.Vertex;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.entitymodel.appcreator.GeoFencing;
import com.zoho.creator.entitymodel.appcreator.WF_In_File_ModuleComp;
import com.zoho.creator.metaobject.ZCDBFormField;
import java.sql.Connection;
import java.util.Collections;
import java.util.Deque;
import java.util.stream.Collectors;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.entitymodel.appcreator.Form_Field_Template_PlaceHolders;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Pass_Parameter;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper.SubFormSortingField;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.references.ConnectionReferenceUtilImpl;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Values;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.ipaas.exception.WorkflowConnectionInfo;
import com.zoho.creator.live.blueprint.promptaction.PromptAction;
import com.zoho.creator.live.exception.form.IntegFormException;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.MobileAgentVersionCheckHandler;
import java.util.Objects;
import java.util.regex.Matcher;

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
	
    /**
     * Searches only rows already held in formDetailsDO, so a component that was not loaded counts
     * as absent.
     */
    public static boolean showButton(DataObject formDetailsDO, Long formID) throws Exception {    //No I18N
        Criteria formButtonCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0); //No I18N
        formButtonCri = formButtonCri.and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), 0, 5)); //No I18N
        formButtonCri = formButtonCri.and(new Criteria(new Column("Form_Component", "COMPONENT_TYPE"), 14, 1)); //No I18N
        Row fcRow = formDetailsDO.getRow("Form_Component", formButtonCri); //No I18N
        return fcRow != null;
    }

    public static List getFormButtonPropsList(HttpServletRequest request, DataObject formDetailsDO, Long formID, int buttonActionType, int secLevel) throws Exception {
        List formButtonPropsList = new ArrayList();
        boolean isNewPopulation = BusinessUtil.isNewPopulation();
        // The app id and user id are resolved once before the loop, since every button of the form
        // shares them.
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Long appId = mmb.getForm(formID).getApplicationId();
        Long loginZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
        Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(loginZuid);
        // Buttons are listed in the order the DataObject yields matching Form_Button rows; no sort
        // is applied here.
        Iterator formButtonItr = formDetailsDO.getRows("Form_Button", new Criteria(new Column("Form_Button", "ACTION_TYPE"), buttonActionType, 0)); //No I18N
        while (formButtonItr.hasNext()) {
            HashMap formButtonPropsMap = new HashMap();
            Row formButtonRow = (Row) formButtonItr.next();
            Row buttonConfigRow = formDetailsDO.getRow("Button_Config", formButtonRow); //No I18N
            Row formButtonWFlowRow = formDetailsDO.getRow("Form_Button_WFlow", formButtonRow); //No I18N
            Row buttonFileActionRow = formDetailsDO.getRow("ButtonFileAction", formButtonRow);    //No I18N
            int buttonType = (Integer) buttonConfigRow.get("BUTTON_TYPE"); //No I18N
            String labelName = (String) formButtonRow.get("LABEL_NAME"); //No I18N
            String dispName = (String) formButtonRow.get("DISPLAY_NAME"); //No I18N
            // For type 62 the name may come from request parameter zc_SubmitVal, for type 63 from
            // zc_ResetVal.
            if (buttonType ==62 || buttonType == 63){
                String btnDispVal= ""; //No I18N
                if (buttonType ==62){
                    btnDispVal= (String) request.getParameter("zc_SubmitVal");    //No I18N
                }else{
                    btnDispVal= (String) request.getParameter("zc_ResetVal");    //No I18N
                }
                // A request value replaces the stored display name only when it is non-null and
                // non-empty.
                if ((btnDispVal != null) && !"".equals(btnDispVal)){  //No I18N
                    dispName= btnDispVal;                           
                }
            }
            String buttonDesc = (String) formButtonRow.get("DESCRIPTION"); //No I18N
            formButtonPropsMap.put("LABEL_NAME", labelName); //No I18N
            // Which XSS filter wraps the display name depends on whether app security is enabled
            // for the logged-in user in this app.
            if(BusinessUtil.isAppSecurityEnabledForUser(appId, userID)){
            // The rebrand key is built from the button id, so BUTTON_ID 42 looks up
            // "FormButton.42" with dispName as the value passed alongside.
            formButtonPropsMap.put("DISPLAY_NAME", AppScriptUtil.filterXssContent(TranslationUtil.getRebrandValue("FormButton." + ((Long) formButtonRow.get("BUTTON_ID")).toString(), dispName)));  //No I18N //No I18N
            }else{
            formButtonPropsMap.put("DISPLAY_NAME", AppCreatorUtil.detectAndFilterXSS(request,TranslationUtil.getRebrandValue("FormButton." + ((Long) formButtonRow.get("BUTTON_ID")).toString(), dispName)));  //No I18N //No I18N
            }
            formButtonPropsMap.put("DESCRIPTION", buttonDesc); //No I18N
            formButtonPropsMap.put("BUTTON_ID", formButtonRow.get("BUTTON_ID")); //No I18N
            formButtonPropsMap.put("ACTION_TYPE", formButtonRow.get("ACTION_TYPE")); //No I18N
            formButtonPropsMap.put("COMPONENT_TYPE", formButtonRow.get("COMPONENT_TYPE")); //No I18N
            formButtonPropsMap.put("SEQUENCE_NUMBER", formButtonRow.get("SEQUENCE_NUMBER")); //No I18N
            // EVENT comes from Form_Button_WFlow or ButtonFileAction depending on isNewPopulation;
            // with no matching row the map has no EVENT key.
            if (!isNewPopulation) {
                if (formButtonWFlowRow != null) {
                    formButtonPropsMap.put("EVENT", formButtonWFlowRow.get("EVENT")); //No I18N
                }
            } else {
                if (buttonFileActionRow != null) {    //No I18N
                    formButtonPropsMap.put("EVENT", buttonFileActionRow.get("EVENT"));
                }
            }
            formButtonPropsMap.put("BUTTON_TYPE_VALUE", buttonType); //No I18N
            formButtonPropsMap.put("BUTTON_TYPE", DataModelConstants.getButtonTypeStrForLiveMode(buttonType)); //No I18N
            formButtonPropsMap.put("BUTTON_NAME", DataModelConstants.getStringforButtonType(buttonType));
            formButtonPropsList.add(formButtonPropsMap);
        }
        return formButtonPropsList;
    }

    public static DataObject getFormCompDetails(Criteria formCompCri, boolean needRefFCDetails, boolean needRelFCDetails, boolean needFCOnly) throws Exception {
        List refFormIDList = new ArrayList();
        List refFormCompIDList = new ArrayList();
        DataObject formCompDetails = DataAccess.constructDataObject();        
        formCompDetails.merge(getFormCompPers(formCompCri, needRefFCDetails, needFCOnly));
        // The referenced-form lookup reads FC_FSO rows, which getFormCompPers returns only on its
        // needFCOnly path and when needRefFCDetails is set, so needFCOnly skips this step.
        if (!needFCOnly) {
            Iterator refFormCompItr = formCompDetails.getRows("FC_FSO"); //No I18N
            while (refFormCompItr.hasNext()) {
                Row refFormCompRow = (Row) refFormCompItr.next();
                refFormIDList.add(refFormCompRow.get("FORM_ID")); //No I18N
                refFormCompIDList.add(refFormCompRow.get("FORM_COMPONENT_ID")); //No I18N
            }
            if (!refFormIDList.isEmpty()) {
                // True needRelFCDetails loads the referenced forms with no component filter, so
                // whole forms come back; false limits them to the FORM_COMPONENT_ID values
                // collected from FC_FSO.
                formCompCri = needRelFCDetails==Boolean.TRUE ? null : (new Criteria((new Column("Form_Component", "FORM_COMPONENT_ID")), AppCreatorUtil.getPrimitiveLongArray(refFormCompIDList), 8));    //No I18N
                formCompDetails.merge(getFormDetails(refFormIDList, false, false, true, false, false, false, formCompCri));
            }
        }
        return formCompDetails;
    }

    private static DataObject getFormCompPers(Criteria formPersCri, boolean needRefFCDetails, boolean needFCOnly) throws Exception {
        if(needFCOnly) {
            SelectQuery formCompPersQuery = new SelectQueryImpl(new Table("Form_Component")); //No I18N
            formCompPersQuery.addSelectColumn(new Column("Form_Component", "*")); //No I18N

            String[] baseTableColumns = {"FORM_COMPONENT_ID"}; //No I18N
            String[] referencedTableColumns = {"FORM_COMPONENT_ID"}; //No I18N
            Join join = new Join("Form_Component", "Form_Select_Option", baseTableColumns, referencedTableColumns, 1); //No I18N
            formCompPersQuery.addJoin(join);
            formCompPersQuery.addSelectColumn(new Column("Form_Select_Option", "*")); //No I18N

            formCompPersQuery.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1)); //No I18N

            baseTableColumns = new String[]{"FORM_COMPONENT_ID"}; //No I18N
            referencedTableColumns = new String[]{"FORM_COMPONENT_ID"}; //No I18N
            join = new Join("Form_Component", "Form_Select_Criteria", baseTableColumns, referencedTableColumns, 1); //No I18N
            formCompPersQuery.addJoin(join);
            formCompPersQuery.addSelectColumn(new Column("Form_Select_Criteria", "*")); //No I18N
            formCompPersQuery.addSortColumn(new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER"), true));    //No I18N
            formCompPersQuery.setCriteria(formPersCri);
            
            SelectQuery formSelectWorkflow = new SelectQueryImpl(new Table("Form_Component")); //No I18N
            formSelectWorkflow.addSelectColumn(new Column(null, "*")); //No I18N
            join = new Join("Form_Component", "Form_Select_Criteria_Workflow", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1); //No I18N
            formSelectWorkflow.addJoin(join);
            formSelectWorkflow.addSortColumn(new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER"), true));    //No I18N
            // This uses the same criteria as the component query, so its workflow rows belong to
            // the same components.
            formSelectWorkflow.setCriteria(formPersCri);

            join = new Join("Form_Select_Criteria_Workflow", "Workflow_Files", new String[]{"FILE_ID"}, new String[]{"WORKFLOW_ID"}, 2); //No I18N
            formSelectWorkflow.addJoin(join);

            if (needRefFCDetails) {
                formCompPersQuery.addSelectColumn(new Column("FC_FSO", "*")); //No I18N
                // Form_Component is joined a second time under the alias FC_FSO through
                // REF_FORM_COMPONENT_ID, so referenced components come back as FC_FSO rows, apart
                // from the form's own components.
                formCompPersQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "FC_FSO"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1)); //No I18N
            }

            ReadOnlyPersistence pers = AppCreatorUtil.getCachedPer();
            DataObject dataObject = new WritableDataObject(); //TODO see if this is required
            // Results of both queries are merged into one new DataObject so callers get
            // components, options, criteria and workflows together.
            dataObject.merge(pers.get(formCompPersQuery));
            dataObject.merge(pers.get(formSelectWorkflow));
            return dataObject;
        }
        DataObject formDO = PersistenceUtil.getFormCompDetailsDO(Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, formPersCri);
        // Sets drop repeats, so an option or a referenced component shared by several rows is
        // queried once.
        Set<Long> optionIDs = new HashSet<Long>();
        Set<Long> refFormCompIDs = new HashSet<Long>();
        Iterator<Row> iter = formDO.getRows("Form_Select_Option");
        while(iter.hasNext()) {
            Row row = iter.next();
            optionIDs.add((Long)row.get("OPTION_ID"));
            refFormCompIDs.add((Long)row.get("REF_FORM_COMPONENT_ID"));
        }
        SelectQuery query = new SelectQueryImpl(new Table("Form_Select_Fields")); //No I18N
        // Form_Select_Fields is queried only when options exist, so no query with an empty
        // OPTION_ID list is built.
        if(optionIDs.size() > 0) {
            query.addSelectColumn(new Column(null, "*")); //No I18N
            query.addSortColumn(new SortColumn(new Column("Form_Select_Fields", "DISPLAY_ORDER"), true)); //No I18N
            query.setCriteria(new Criteria(new Column("Form_Select_Fields", "OPTION_ID"), optionIDs.toArray(), 8)); //No I18N
            formDO.merge(AppCreatorUtil.getCachedPer().get(query));
        }
        // This path fills FC_FSO from the collected REF_FORM_COMPONENT_ID values with a separate
        // query instead of a join.
        if (needRefFCDetails && refFormCompIDs.size() > 0) {
            query = new SelectQueryImpl(new Table("Form_Component", "FC_FSO")); //No I18N
            query.addSelectColumn(new Column("FC_FSO", "*")); //No I18N
            query.setCriteria(new Criteria(new Column("FC_FSO", "FORM_COMPONENT_ID"), refFormCompIDs.toArray(), 8)); //No I18N
            formDO.merge(AppCreatorUtil.getCachedPer().get(query));
        }
        return formDO;
    }

    public static void getDataForRelatedFields(HttpServletRequest request, String sharedByZuid, String loginUserZuid, DataObject formCompDetails,
                                               Long formID, HashMap relFieldsDataMap, HashMap relFieldsValueMap) throws Exception {
        HashMap<String, HashMap> relFieldsDataAndValueMap = new HashMap<String, HashMap>();
        relFieldsDataAndValueMap.put("data", relFieldsDataMap);
        relFieldsDataAndValueMap.put("value", relFieldsValueMap);
        // The two maps are wrapped under the keys "data" and "value", and a new empty field list
        // is passed on.
        getDataForRelatedFields(request, sharedByZuid, loginUserZuid, formCompDetails, formID, relFieldsDataAndValueMap, new ArrayList());
    }

    public static void getDataForRelatedFields(HttpServletRequest request, String sharedByZuid, String loginUserZuid, DataObject formCompDetails,
                                               Long formID, HashMap<String, HashMap> relFieldsDataAndValueMap, List formFieldsList) throws Exception {
        // Both trailing flags are fixed to false for this overload.
        getDataForRelatedFields(request, sharedByZuid, loginUserZuid, formCompDetails, formID, relFieldsDataAndValueMap, formFieldsList,false,false);
    }

	/**
	 * Method to get the data for related fields via add and edit/view details page.
	 * @param request
	 * @param sharedByZuid
	 * @param loginUserZuid
	 * @param formCompDetails
	 * @param formID
	 * @param relFieldsDataAndValueMap
	 * @param formFieldsList
	 * @param isSubform
	 * @param isForSheetView
	 * @throws Exception
	 */
	 @SuppressWarnings({ "unchecked", "rawtypes" })
 	public static void getDataForRelatedFields(HttpServletRequest request , String sharedByZuid , String loginUserZuid , DataObject formCompDetails , Long formID , HashMap<String, HashMap> relFieldsDataAndValueMap, List formFieldsList, boolean isSubform, boolean isForSheetView)throws Exception
	{
		// Fills the "data" and "value" maps of relFieldsDataAndValueMap with per-label option
		// lists, plus "<label>_HiddenDataList" and "<label>_HiddenValueList" for hidden options.
		// Per-field paging and search state is published as request attributes. The
		// "dynamicrelcache" and "relcache" maps are used only when isSubform is true.
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		Boolean isPortal = request.getAttribute("isPortal") != null ? (Boolean)request.getAttribute("isPortal") : false;
		Boolean isOrg = request.getAttribute("isOrg") != null ? (Boolean)request.getAttribute("isOrg") : false;
		String loginUser = null;
		String loginUserEmailId = null;
		// The login user's name and email are resolved differently for portal, organisation and
		// plain accounts. They feed the workflow and criteria template values below.
		if(isPortal)
		{
			HashMap<String,String> userDetails = ClientPortalUtil.getUserDetails(sharedByZuid,Long.parseLong(loginUserZuid));
			loginUser = userDetails.get("userName");
			loginUserEmailId = userDetails.get("emailId");
		}
		else if(isOrg)
		{
			MetaManagerBeanImpl.getInstance().getAccount();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			loginUser = zcAccountUsers.getUserName(zcAccountUsers.getUserIdFromZuid(Long.parseLong(loginUserZuid)));//No I18N
			loginUserEmailId = AppCreatorUtil.getEmailFromUserName(loginUserZuid);
		}
		else
		{
			loginUser = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(loginUserZuid)));
			loginUserEmailId = AppCreatorUtil.getEmailFromUserName(loginUserZuid);
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long applicationId = mmb.getForm(formID).getApplicationId();
		Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUserZuid));
		HashMap relFieldsDataMap = relFieldsDataAndValueMap.get("data");//No I18N
		HashMap relFieldsValueMap = relFieldsDataAndValueMap.get("value");//No I18N
		HashMap<RelFieldKey,Map> dynamicRelCache = relFieldsDataAndValueMap.get("dynamicrelcache");//No I18N
		HashMap<String,Map> relCache = relFieldsDataAndValueMap.get("relcache");//No I18N
		
		HashMap relFieldsFormIDMap = new HashMap();
		HashMap searchFCIndexMap = new HashMap();
		// These maps are taken from the request when present, so results for several subforms
		// collect across calls, keyed by form ID.
		HashMap subFormRelFieldsFormIDMap = request.getAttribute("subFormRelFieldsFormIDMap") != null ? (HashMap)request.getAttribute("subFormRelFieldsFormIDMap") : new HashMap(); //No I18N
		HashMap subFormSearchFCIndexMap = request.getAttribute("subFormSearchFCIndexMap") != null ? (HashMap)request.getAttribute("subFormSearchFCIndexMap") : new HashMap(); //No I18N
		Iterator formSelItr = formCompDetails.getRows("Form_Select");//No I18N
		while(formSelItr.hasNext())
		{
			// Paging and grouping state is reset for each select field.
			int startIndex = 0;
			int totRecords = 0;
			int numOfObjects = 100;
			boolean isNext = false;
			Integer formCompType = null;
			Column groupByCol = null;
			
			Row formSelRow = (Row)formSelItr.next();
			int selectType = (Integer)formSelRow.get("SELECT_TYPE");//No I18N
			Boolean sortEnabled = (Boolean)formSelRow.get("SORT_ENABLED");//No I18N
			int srchOption = (Integer)formSelRow.get("SEARCH_OPTION");//No I18N
			Row formSelOptionRow = formCompDetails.getRow("Form_Select_Option",formSelRow);//No I18N
			// From here on srchOption is never AUTO_SEARCH in this iteration, so the AUTO_SEARCH
			// tests below never hold.
			if(srchOption == DataModelConstants.AUTO_SEARCH)
			{
				srchOption = DataModelConstants.DISABLE_SEARCH;
			}
			Row formIntegRow = GetRow.get(formCompDetails,"Form_Integ_Field", "FORM_COMPONENT_ID", formSelRow);
			String dateFormat = (String)request.getAttribute("dateFormat");//No I18N
			String timeZone = (String)request.getAttribute("timeZone");//No I18N
			// Only select types 1, 4 and 5 with an option row are read from the referenced table.
			// Every other row takes the inline picklist path, which handles only component type
			// 29.
			if((formSelOptionRow!= null) && ((selectType == 1) || (selectType == 4) || (selectType == 5)))
			{
				Long baseFormCompID = (Long)formSelOptionRow.get("FORM_COMPONENT_ID");//No I18N
				Long refFormCompID= (Long)formSelOptionRow.get("REF_FORM_COMPONENT_ID");//No I18N
				Row baseFormCompRow = GetRow.formComponent(formCompDetails, baseFormCompID);
				// Fields that sit inside a subform are skipped here.
				if(AppScriptUtil.isSubformField(baseFormCompRow,formCompDetails))
				{
						logger.log(Level.FINE, "subFormcomp rel data fetch eliminated : {0}",baseFormCompRow);
						continue;
				}
				Row refFormCompRow = GetRow.formComponent(formCompDetails, refFormCompID);
				Row formSelCriRow = GetRow.get(formCompDetails,"Form_Select_Criteria", "FORM_COMPONENT_ID", formSelRow);
				Row formSelWorkflowRow = GetRow.get(formCompDetails,"Form_Select_Workflow", "FORM_COMPONENT_ID", formSelRow);
				Row formSelCriFileRow = GetRow.get(formCompDetails,"Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID", formSelRow);
				// Under the new population model, dynamism comes from the criteria file row
				// instead of the workflow row.
				Boolean isDynamic = formSelWorkflowRow != null ? (Boolean)formSelWorkflowRow.get("IS_DYNAMIC") : Boolean.FALSE;//No I18N
				if(isNewPopulation) {
					isDynamic = formSelCriFileRow != null ? (Boolean)formSelCriFileRow.get("IS_DYNAMIC") : Boolean.FALSE;//No I18N
				}
				RelFieldKey relFieldKey = null;
				String labelName = (String)baseFormCompRow.get("LABEL_NAME");//No I18N
				// Static (non-dynamic) options depend only on the field, so subform rows reuse the
				// first result cached under the label name. The caches are read and written only
				// when isSubform is true.
				if(isSubform && !isDynamic && relCache.containsKey(baseFormCompRow.get("LABEL_NAME")))
				{
					Map subformDataAndValue = (Map)relCache.get(labelName);
					List relFieldDataList = (List)subformDataAndValue.get("data");
					List relFieldValueList = (List)subformDataAndValue.get("value");
					addDataAndValueList(formFieldsList,labelName,relFieldDataList,relFieldValueList);
					continue;
				}
				formCompType = (Integer)baseFormCompRow.get("COMPONENT_TYPE");//No I18N
				// Only fields that belong to the requested form are filled.
				if(((Long)baseFormCompRow.get("FORM_ID")).longValue() == formID.longValue())//No I18N
				{
					Row refFormRow = GetRow.form(formCompDetails, refFormCompRow);
					Long refFormID = (Long)refFormRow.get("FORM_ID");//No I18N
					String refTableName  = (String)refFormRow.get("TABLE_NAME");//No I18N
					String refColumnName = (String)refFormCompRow.get("COLUMN_NAME");//No I18N
					// The first primary-key column is used as the reference table's key.
					String refTablePKName = (String)MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0);
					int  refCompType = (Integer)refFormCompRow.get("COMPONENT_TYPE"); //No I18N
					Long baseFormID = (Long)baseFormCompRow.get("FORM_ID");//No I18N
					labelName = (String)baseFormCompRow.get("LABEL_NAME");//No I18N
					relFieldsFormIDMap.put(labelName,refFormID);
					Criteria formSelCrit = null;
					Map crAndJoinMap = null;
					if(formSelCriRow != null)
					{
						Hashtable workflowTempHash = new Hashtable();
						Long formSelCritExpId = (Long)formSelCriRow.get("CRITERIA_EXPRESSION_ID");//No I18N
						boolean hasLiveVariable = (Boolean)formSelCriRow.get("HAS_LIVE_VARIABLE");//No I18N
						// Admin details come from the sharing owner and login details from the
						// current user.
						AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash , AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(sharedByZuid)))  , AppCreatorUtil.getEmailFromUserName(sharedByZuid), loginUser ,loginUserEmailId, AppCreatorUtil.getIPAddress (request));
						ClientInterfaceImpl clientObject = new ClientInterfaceImpl((Long)request.getAttribute("appID"), baseFormID, new Long(sharedByZuid), null);
						clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedByZuid));
						formSelCrit = WorkEngineUtil.getCachedCriteriaForBooleanExp(formSelCritExpId,workflowTempHash,clientObject,hasLiveVariable,new ConnectionInterfaceImpl(clientObject.getAppId()));
						// Live-variable criteria depend on the request, so the page is marked as
						// not cacheable.
						if(hasLiveVariable)
						{
							request.setAttribute("canBeCached", "false");//No I18N
						}
						if(srchOption == DataModelConstants.ENABLE_SEARCH)
						{
							Long criteriaExpId = (Long)formSelCriRow.get("CRITERIA_EXPRESSION_ID");//No I18N
							Criteria criteriaCompCrit = new Criteria(new Column("Criteria_Components", "BOOLEAN_EXPRESSION_ID"),criteriaExpId,0);//No I18N
							
							Iterator criteiaCompIterator = formCompDetails.getRows("Criteria_Components",criteriaCompCrit);//No I18N
							while(criteiaCompIterator.hasNext())
							{
								Row criteriaComp = (Row) criteiaCompIterator.next();
								Criteria refCompCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),criteriaComp.get("FORM_COMPONENT_ID"),0);//No I18N
								Row refFormComponentRow = formCompDetails.getRow("Form_Component", refCompCrit);//No I18N
								int refFCType = (Integer)refFormComponentRow.get("COMPONENT_TYPE");//No I18N
								// When the criteria refers to a type-13 component, rows are
								// grouped by the reference table's primary key. The grouping is
								// applied only where the capped range is set below.
								if(refFCType == 13)
								{
									groupByCol = new Column(refTableName, refTablePKName);
									break;
								}
							}
						}
					}
					else if(formSelWorkflowRow != null)
					{
						ExecuteWorkFlow exec = new ExecuteWorkFlow();
						Hashtable workflowTempHash = new Hashtable();
						AppScriptUtil.setAdminAndLoginDetails(workflowTempHash , AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(sharedByZuid)))  , AppCreatorUtil.getEmailFromUserName(sharedByZuid), loginUser, loginUserEmailId , AppCreatorUtil.getIPAddress (request));
						// Only dynamic workflows receive the current form field values.
						if(isDynamic && formFieldsList != null)
						{
							AppScriptUtil.setWorkFlowTemplateValuesFormFieldDetails(workflowTempHash, formFieldsList, dateFormat);
						}
						ClientInterfaceImpl clientObject = new ClientInterfaceImpl((Long)request.getAttribute("appID"), baseFormID, new Long(sharedByZuid),null);
						clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedByZuid));
						
						exec.start("appcreatorgen" , (Long)formSelWorkflowRow.get("WORKFLOW_ID") ,workflowTempHash , clientObject ,true,false,new ConnectionInterfaceImpl(clientObject.getAppId()) );//No I18N
						WorkFlowMessage wfMessage = exec.getMessage();
						crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
						relFieldKey = new RelFieldKey(labelName,(Criteria)crAndJoinMap.get("criteria"));//No I18N
						// Dynamic options depend on the criteria the workflow just produced. The
						// cache key therefore pairs the label with that criteria, and a different
						// criteria misses the cache.
						if(isSubform && isDynamic && dynamicRelCache.containsKey(relFieldKey))
						{
							Map subformDataAndValue = (Map)dynamicRelCache.get(relFieldKey);
							List relFieldDataList = (List)subformDataAndValue.get("data");
							List relFieldValueList = (List)subformDataAndValue.get("value");
							addDataAndValueList(formFieldsList,labelName,relFieldDataList,relFieldValueList);
							continue;
						}
						if(srchOption == DataModelConstants.ENABLE_SEARCH)
						{
							Long workFlowId = (Long)formSelWorkflowRow.get("WORKFLOW_ID");//No I18N
							Criteria workFlowCompCrit = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"),workFlowId,0);//No I18N
							
							Iterator workFlowCompIterator = formCompDetails.getRows("Workflow_FormComponents",workFlowCompCrit);//No I18N
							while(workFlowCompIterator.hasNext())
							{
								Row workFlowComp = (Row) workFlowCompIterator.next();
								Criteria refCompCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),workFlowComp.get("FORM_COMPONENT_ID"),0);//No I18N
								Row refFormComponentRow = formCompDetails.getRow("Form_Component", refCompCrit);//No I18N
								int refFCType = (Integer)refFormComponentRow.get("COMPONENT_TYPE");//No I18N
								if(refFCType == 13)
								{
									groupByCol = new Column(refTableName, refTablePKName);
									break;
								}
							}
						}
					}
					List<Long>aliasedFCList = new ArrayList<Long>();//No I18N
					SelectQuery refTableQuery = new SelectQueryImpl(new Table(refTableName));
					refTableQuery.addSelectColumn(new Column(refTableName, refTablePKName));
					refTableQuery.addSelectColumn(new Column(refTableName, "RECORD_LINK_ID"));//No I18N
					refTableQuery.addSelectColumn(new Column(refTableName, refColumnName));
					// Under the new population model, the Deluge file criteria overwrite any
					// crAndJoinMap the workflow branch built. isDynamic was also taken from this
					// same row.
					if(isNewPopulation && formSelCriFileRow != null) {
						Long fileID = (Long)formSelCriFileRow.get("FILE_ID");//No I18N
						Long lookupCompID = (Long)formSelCriFileRow.get("FORM_COMPONENT_ID");//No I18N
						HashMap<String, Object> workflowTempHash = new HashMap<String, Object>();
						Long adminZuid = Long.parseLong(sharedByZuid);
						AppScriptUtil.setAdminAndLoginDetails(workflowTempHash , AppCreatorUtil.getScreenNameFromZuid(adminZuid)  , AppCreatorUtil.getEmailFromUserName(sharedByZuid), loginUser, loginUserEmailId , AppCreatorUtil.getIPAddress (request));
						if(formFieldsList != null && !formFieldsList.isEmpty()) {
							AppScriptUtil.setWorkFlowTemplateValues(workflowTempHash, formFieldsList, dateFormat);
						}
						HashMap<String, Object> systemProps = (HashMap) request.getAttribute("systemProps");
						String appLinkName = (String) request.getAttribute("appLinkName");
						ZCApplication app = mmb.getApplication(appLinkName);
						ZCForm baseForm = (ZCForm)mmb.getForm( baseFormID);
						crAndJoinMap = DelugeCriteria.getCriteriaAndJoin(fileID, Long.valueOf(sharedByZuid), app, baseForm, lookupCompID, WFHashHolder.getInstance(workflowTempHash), systemProps, 11, isSubform);
					}
					DataObject refFormCompDO = DataAccess.constructDataObject();
					Row formSelFldsRow = formCompDetails.getRow("Form_Select_Fields", formSelOptionRow);//No I18N
					// Select type 4 adds the combined display fields, their joins and the
					// criteria.
					if(selectType == 4)
					{
						if(formSelFldsRow != null || formSelCrit != null)
						{
							List<String>critTableList = new ArrayList<String>();//No I18N
							aliasedFCList = TableGenerationUtil.getAliasedLookupFields(refFormID);
							Long refFormSelOptionID = (Long)formSelOptionRow.get("OPTION_ID");//No I18N
							Criteria formSelOptIDCri = new Criteria(new Column("Form_Select_Fields","OPTION_ID"),refFormSelOptionID,0);//No I18N
							
							if(formSelCrit != null)
							{
								refTableQuery.setCriteria(formSelCrit);
								ViewManager.getTableListInCriteria(formSelCrit,critTableList);
							}
							
							refFormCompDO = FormUtil.getFormDetailsDO(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), refFormID, 0), false, true, true, false);
							List<String> compositeAliasList=new ArrayList<String>();//No I18N
							SortedMap<Integer, Column> sortCombinedFields = new TreeMap<Integer, Column>();
							Iterator refFormFCRowItr = refFormCompDO.getRows("Form_Component",new Criteria(new Column("Form_Component","FORM_ID") , refFormID , 0));//No I18N
							while(refFormFCRowItr.hasNext())
							{
								Row refFormFCRow = (Row)refFormFCRowItr.next();
								Long refFormFCID = (Long)refFormFCRow.get("FORM_COMPONENT_ID");//No I18N
								String refFormFCColName= (String)refFormFCRow.get("COLUMN_NAME");//No I18N
								Criteria formSelFldsCri = formSelOptIDCri.and(new Criteria(new Column("Form_Select_Fields","FORM_COMPONENT_ID"),refFormFCID,0));//No I18N
								Row currFormSelFldsRow = formCompDetails.getRow("Form_Select_Fields", formSelFldsCri);//No I18N
								int refFldFCType = (Integer)refFormFCRow.get("COMPONENT_TYPE");//No I18N
								int refFldSeqNo = (Integer)refFormFCRow.get("SEQUENCE_NUMBER");//No I18N
								if((refFldFCType == 12) || (refFldFCType == 13)){
									Row refFormFSRow = GetRow.formSelect(refFormCompDO, refFormFCRow);
									Row refFormFSORow = refFormCompDO.getRow("Form_Select_Option", refFormFSRow);//No I18N
									Long refFormRefFCID = (Long)refFormFSORow.get("REF_FORM_COMPONENT_ID");//No I18N
									Row refFormRefFCRow = GetRow.formComponent(refFormCompDO, refFormRefFCID);
									Row refFormRefFormRow = GetRow.form(refFormCompDO, refFormRefFCRow);
									String refFormRefTblName = (String)refFormRefFormRow.get("TABLE_NAME");//No I18N
									String refFormRefTblAlias = refFormRefTblName;
									// Aliased lookup fields join their target table as
									// "<componentId>_<table>". For example, component 123 on table
									// T becomes "123_T". The read loop builds the same alias to
									// find the joined rows, so both places must stay in step.
									if(aliasedFCList.contains(refFormFCID))
									{
										refFormRefTblAlias = refFormFCID+"_"+refFormRefTblName;//No I18N
									}
									// A nested lookup is joined only if it is displayed or named
									// in the criteria. Any other nested lookup is skipped, so no
									// extra joins are added.
									if(currFormSelFldsRow == null && !critTableList.contains(refFormRefTblAlias))
									{
										continue;
									}
				
									String refFormRefMappTblName = (String)refFormFSORow.get("TABLE_NAME");//No I18N
									String refFormRefTblPKName = (String)MetaDataUtil.getTableDefinitionByName(refFormRefTblName).getPrimaryKey().getColumnList().get(0);
									String refFormRefColName = (String)refFormRefFCRow.get("COLUMN_NAME");//No I18N
				
									//1. JOIN - Lookup table --> MAPPING table --> LOOKUP REF table (--> LOOKUP REF MAPPING tables UP TO ONE LEVEL)
									if(!ViewUtil.hasTableInQuery(refTableQuery.getTableList(), refFormRefTblAlias))
									{
										refTableQuery.addJoin(new Join(refTableName, refFormRefMappTblName, new String[] {refTablePKName}, new String[] {refTablePKName}, 1));
										refTableQuery.addJoin(new Join(new Table(refFormRefMappTblName), new Table(refFormRefTblName,refFormRefTblAlias), new String[] {refFormRefTblPKName}, new String[] {refFormRefTblPKName}, 1));
										refTableQuery.addSelectColumn(new Column(refFormRefMappTblName, "*"));
										refTableQuery.addSelectColumn(new Column(refFormRefTblAlias,refFormRefTblPKName));
									}
									//2. Select LOOKUP REF table
									if(currFormSelFldsRow != null)
									{
										Column selectColumn = new Column(refFormRefTblAlias, refFormRefColName);
										if(!ViewUtil.hasColumnInQuery(refTableQuery.getSelectColumns(),refFormRefColName))
										{	
											refTableQuery.addSelectColumn(selectColumn);
										}
										if(sortEnabled)
										{
											sortCombinedFields.put((Integer)currFormSelFldsRow.get("DISPLAY_ORDER"), selectColumn);
										}
									}
								}
								else
								{
									if((currFormSelFldsRow != null) && (refFldFCType!=14))
									{
										Column selectColumn = new Column(refTableName, refFormFCColName);
										// Components with sequence number -2104 are read through
										// their group component's AL table. That table is joined
										// once per "<groupId>_<alTable>" alias and tracked in
										// compositeAliasList.
										if(refFldSeqNo == -2104) 
										{
											Row formCompGroup=refFormCompDO.getRow("REV_Form_Component_Group",new Criteria(new Column("REV_Form_Component_Group","GROUPED_FORM_COMPONENT_ID"),refFormFCID,0));//No I18N
											Row groupFormCompRow = refFormCompDO.getRow("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompGroup.get("FORM_COMPONENT_ID"),0));//No I18N
											Long groupFormCompID = (Long)groupFormCompRow.get("FORM_COMPONENT_ID");//No I18N
											Integer groupFormCompType = (Integer)groupFormCompRow.get("COMPONENT_TYPE");//No I18N
											String groupFormCompColName = (String)groupFormCompRow.get("COLUMN_NAME");//No I18N
											String alTableName=AppCreatorUtil.getALTableName(groupFormCompType);
											String alTableAlias = groupFormCompID+"_"+alTableName; //No I18N
											if(!compositeAliasList.contains(alTableAlias))
											{
												//1. JOIN LOOKUP table with COMPOSITE lookup component alTable
												Join compositeJoin = new Join(refTableName,alTableName,new String[]{groupFormCompColName},new String[]{alTableName+"_PK"},refTableName,alTableAlias,1); //No I18N
												refTableQuery.addJoin(compositeJoin);
												
												//2. Select compositeComponent's pk and the column name
												Column alTablePKColumn = new Column(alTableAlias, alTableName+"_PK" , alTableAlias+"_"+alTableName+"_PK"); //No I18N
												refTableQuery.addSelectColumn(alTablePKColumn);
												refTableQuery.addSelectColumn(new Column(refTableName,groupFormCompColName,refTableName+"_"+groupFormCompColName));
												compositeAliasList.add(alTableAlias);
											}
											
											//3. Select the column from the alias table
											selectColumn = new Column(alTableAlias, refFormFCColName, alTableAlias+"_"+refFormFCColName);
										}
										// The lookup's own display column is already selected
										// above, so it is not added twice.
										if((refFormFCID != refFormCompID) && !ViewUtil.hasColumnInQuery(refTableQuery.getSelectColumns(),refFormFCColName))
										{	
											refTableQuery.addSelectColumn(selectColumn);
										}
										if(sortEnabled)
										{
											sortCombinedFields.put((Integer)currFormSelFldsRow.get("DISPLAY_ORDER"), selectColumn);
										}
									}
								}
							}
							// The TreeMap orders sort columns by ascending DISPLAY_ORDER. For
							// example, orders 2 and 1 sort by the order-1 column first. Two fields
							// with the same order keep only the later column.
							Iterator<Integer> dispOrderItr = sortCombinedFields.keySet().iterator();
							while(dispOrderItr.hasNext())
							{
								int dispOrder = dispOrderItr.next();
								Column sortColumn = sortCombinedFields.get(dispOrder);
								refTableQuery.addSortColumn(new SortColumn(sortColumn,Boolean.TRUE));
							}
						}
						if(crAndJoinMap != null)
						{
							List joinList = null;
							if(isNewPopulation) {
								joinList = (List)crAndJoinMap.get("joindetails");//No I18N
							} else {
								Map joinDetailHash = (Map)crAndJoinMap.get("joindetails");//No I18N
								if((joinDetailHash != null)&&(joinDetailHash.containsKey("joinlist")))//No I18N
								{
									joinList = (List)joinDetailHash.get("joinlist");//No I18N
								}
							}
							if(joinList != null)
							{
								List addedJoinList = refTableQuery.getJoins();
								for(int i=0;i < joinList.size(); i++)
								{
									Join join = (Join)joinList.get(i);
									// Joins that the query already has are not added again,
									// because a duplicate would repeat the same table.
									if(!addedJoinList.contains(join))
									{
										refTableQuery.addJoin(join);
									}
								}
							}
							Criteria criteria = (Criteria)crAndJoinMap.get("criteria");//No I18N
							// This replaces any criteria set earlier from formSelCrit. Criteria
							// and joins from crAndJoinMap are applied only for select type 4,
							// because this block sits inside that branch.
							refTableQuery.setCriteria(criteria);
						}
					}
					// With no combined display fields, sorting falls back to the lookup's own
					// display column.
					if(sortEnabled && (formSelFldsRow == null))
					{
						refTableQuery.addSortColumn( new SortColumn(new Column(refTableName, refColumnName), Boolean.TRUE));
					}
					// SEQUENCE_NUMBER is selected because the read loop uses it for translation
					// keys and hidden flags. Options follow it whenever value sorting is off.
					if(selectType == 1)
					{
						refTableQuery.addSelectColumn(new Column(refTableName,"SEQUENCE_NUMBER"));//No I18N
						if(!sortEnabled)
						{
							refTableQuery.addSortColumn( new SortColumn(new Column(refTableName, "SEQUENCE_NUMBER"), Boolean.TRUE)); //No I18N
						}
					}
					Integer displayType = 0;
					boolean setRange = false;
					if(formCompType == 12)//No I18N
					{
						Row formSingleSelRow = formCompDetails.getRow("Form_Single_Select", formSelRow);
						if(formSingleSelRow != null)
						{
							displayType = (Integer)formSingleSelRow.get("DISPLAY_TYPE");//No I18N
						}
					}
					else
					{
						Row formMultiSelRow = formCompDetails.getRow("Form_Multi_Select", formSelRow);
						if(formMultiSelRow != null)
						{
							displayType = (Integer)formMultiSelRow.get("DISPLAY_TYPE");//No I18N
						}
					}
					// Only dropdown and multiselect display types (100, 102) on select type 4 get
					// the 200-row cap. Other display types fetch every row unless search, sheet
					// view or integration applies.
					if((displayType == 100 || displayType == 102) && selectType == 4)
					{
						setRange = true;
					}
					if(formIntegRow != null)
					{
						// Fetches numOfObjects + 1 rows (101 with the default of 100) so the extra
						// row can show that another page exists.
						refTableQuery.setRange(new Range(startIndex , (numOfObjects + 1)));
					}
					else if(setRange || isForSheetView || srchOption == DataModelConstants.ENABLE_SEARCH || srchOption == DataModelConstants.AUTO_SEARCH)//AUTO_SEARCH won't be possible here as we would have disabled it
					{
						if(groupByCol != null)
						{
							refTableQuery.addGroupByColumn(groupByCol);
						}
						// Fetches 201 rows so that reaching a 201st row proves there are more than
						// 200 matches; the read loop stops there and isSaturated reports it.
						refTableQuery.setRange(new Range(0 , (200 + 1)));
					}
					DataObject refTableDataDO = AppCreatorUtil.getCachedPer().get(refTableQuery);
					List relFieldDataList = new ArrayList();
					List relFieldValueList = new ArrayList();
					List hiddenRelFieldDataList = new ArrayList();
					List hiddenRelFieldValueList = new ArrayList();
					HashMap searchIndexMap = new HashMap();
					formSelFldsRow = formCompDetails.getRow("Form_Select_Fields", formSelOptionRow);//No I18N
					int count = 0;
					int searchCounter = 0;
					
					// Large lookups without search are logged, since every row is rendered as an
					// option.
					long lookupLogSize = refTableDataDO.size(refTableName); 
					if((lookupLogSize > 200) && (srchOption != DataModelConstants.ENABLE_SEARCH) && (selectType == 4))
					{
						String logMsg = "[ Costly Lookups Logging ] ";
						if((displayType == 101) || (displayType == 103)) 
						{
							logMsg += "(Radio and Checkbox) " ;//No I18N
						}
						else if((displayType == 100) || (displayType == 102)) 
						{
							logMsg += "(Dropdown and Multiselect) ";//No I18N
						}
						logMsg += " ::sharedByZuid:: "+sharedByZuid+" ::loginUserZuid:: "+ loginUserZuid + " ::refTableName:: "+ refTableName +" ::formID:: "+formID+" ::formCompID:: "+baseFormCompID;//No I18N
						logger.severe(logMsg);
					}
					if(lookupLogSize > 5000) {
						// Failures in raising the prediction event are only logged, so option
						// building continues.
						try {
							long referenceCount = refTableDataDO.size(refTablePKName);
							if(referenceCount > 25000) {
								Map<Object, Object> data = new HashMap<>();
								data.put("FORM_SEL_OPT_ROW", formSelOptionRow);
								data.put("SIZE", refTableDataDO.size(refTableName));
								PredictUtil.risePredictEventViaAsyncSchedule("TOO_MANY_OPTION_FETCH_FOR_REL_FIELD", data);//No I18N
							}
						} catch (Throwable t) {
							logger.log(Level.SEVERE, "Error", t);
						}
						logger.severe("[Lookup Limit Exceeds 5000] sharedByZuid :: "+sharedByZuid+" :: loginUserZuid :: "+ loginUserZuid + " :: refTableName :: "+ refTableName +" :: formID :: "+formID);
					}
					boolean isLogsCaptured = false;
					Iterator refTblDataRowItr = refTableDataDO.getRows(refTableName);
					while(refTblDataRowItr.hasNext())
					{
						// Integration fields are paged 100 at a time. The check runs before
						// next(), so the 101st row fetched is never read; it only sets isNext.
						// count is stepped back, so it equals the number of rows kept (at most
						// 100).
						if(formIntegRow != null)
						{
							startIndex = 1;
							if(++count >  numOfObjects)
							{
								isNext = true;
								--count;
								break;
							}
						}
						Row refTblDataRow = (Row)refTblDataRowItr.next();
						Object refFieldValue = refTblDataRow.get(refColumnName);
						searchCounter++;
						// The 201st row is dropped, so these modes add at most 200 entries.
						// searchCounter then stays at 201, which makes isSaturated false.
						if((srchOption == DataModelConstants.ENABLE_SEARCH || srchOption == DataModelConstants.AUTO_SEARCH || isForSheetView) && searchCounter == (200 + 1))
						{
							break;
						}
						// Date values are parsed with the database format: date-time for type 22
						// and date only for type 10.
						String dateFormatInDB = (refCompType == 22)?"yyyy-MM-dd HH:mm:ss":"yyyy-MM-dd";//No I18N
						if((refCompType == 10 || refCompType == 22) && (refFieldValue != null) && (!"".equals(refFieldValue.toString().trim())))
						{
							refFieldValue = DateTimeUtil.formatDateString(refFieldValue, dateFormatInDB);
							refFieldValue = DateTimeUtil.getDisplayDateValue(""+refFieldValue,refCompType , dateFormat, timeZone , "yyyy-MM-dd");//No I18N
						}
						Object refFieldData = refFieldValue;
						boolean isHiddenValue = false;
						// The display text is built per field in this order: separator, then
						// trailing spaces, then value. For example, fields A (no separator, 0
						// spaces) and B (separator "-", 1 space) give "A- B".
						if(formSelFldsRow != null)
						{
							String refFieldDataStr = "";
							Iterator formSelFldsRowItr =  formCompDetails.getRows("Form_Select_Fields", formSelOptionRow);
							while(formSelFldsRowItr.hasNext())
							{
								Row currFormSelFldsRow = (Row)formSelFldsRowItr.next();
								String fldSeperator = (String)currFormSelFldsRow.get("SEPARATOR");//No I18N
								int trailingSpaceCount = (Integer)currFormSelFldsRow.get("TRAILING_SPACE");//No I18N
								Long formSelFldsFCID = (Long)currFormSelFldsRow.get("FORM_COMPONENT_ID");//No I18N
								if(fldSeperator != null){
									refFieldDataStr += fldSeperator;
								}		
								for(int i = 0; i < trailingSpaceCount; i++)
								{
									refFieldDataStr += " ";
								}
								// A row with no component adds only its separator and spaces.
								if(formSelFldsFCID == null)
								{
									continue;
								}
								Row refFormFCRow = GetRow.formComponent(refFormCompDO, formSelFldsFCID);
								int formSelFldFCType = (Integer)refFormFCRow.get("COMPONENT_TYPE");//No I18N
								int formSelFldSeqNo = (Integer)refFormFCRow.get("SEQUENCE_NUMBER");//No I18N
								// isLogsCaptured lasts for the whole select field, so only the
								// first display field read is checked, and only once.
								if(!isLogsCaptured) {
									isLogsCaptured = true;
									List<Integer> supportedCompTypes = Arrays.asList(new Integer[]{1, 4, 5, 19, 7, 6, 31, 15, 8});
									if(!supportedCompTypes.contains(formSelFldFCType)) {
										logger.log(Level.SEVERE, "OLD LIVE LOOKUP LOGS - Unsupported Fields --> CompType - " + formSelFldFCType+" ,FormCompId - "+baseFormCompID);//No I18N
									}
								}
								Object currFieldValue = null;
								if(formSelFldSeqNo == -2104) 
								{
									Row formCompGroup=refFormCompDO.getRow("REV_Form_Component_Group",refFormFCRow);//No I18N
									Row groupFormCompRow = refFormCompDO.getRow("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompGroup.get("FORM_COMPONENT_ID"),0));//No I18N
									Long groupFormCompID = (Long)groupFormCompRow.get("FORM_COMPONENT_ID");//No I18N
									Integer groupFormCompType = (Integer)groupFormCompRow.get("COMPONENT_TYPE");//No I18N
									Object colVal = refTblDataRow.get((String)groupFormCompRow.get("COLUMN_NAME"));
									if(colVal != null)
									{
										String alTableName=AppCreatorUtil.getALTableName(groupFormCompType);
										String alTableAlias = groupFormCompID+"_"+alTableName; //No I18N
										Row alTableRow = refTableDataDO.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName+"_PK"),colVal,0));//No I18N
										currFieldValue = alTableRow.get((String)refFormFCRow.get("COLUMN_NAME"));
									}
								}
								else if((formSelFldFCType == 12) || (formSelFldFCType == 13))
								{
									Row refFormFSRow = GetRow.formSelect(refFormCompDO, refFormFCRow);
									Row refFormFSORow = refFormCompDO.getRow("Form_Select_Option", refFormFSRow);//No I18N
									Long refFormRefFCID = (Long)refFormFSORow.get("REF_FORM_COMPONENT_ID");//No I18N
									Row refFormRefFCRow = GetRow.formComponent(refFormCompDO, refFormRefFCID);
									Row refFormRefFormRow = GetRow.form(refFormCompDO, refFormRefFCRow);
									String refFormRefMappTblName = (String)refFormFSORow.get("TABLE_NAME");//No I18N
									String refFormRefTblName = (String)refFormRefFormRow.get("TABLE_NAME");//No I18N
									String refFormRefTblAlias = refFormRefTblName;
									if(aliasedFCList.contains(formSelFldsFCID))
									{
										refFormRefTblAlias = formSelFldsFCID+"_"+refFormRefTblName;//No I18N
									}
									Row refTblMappTblRow = refTableDataDO.getRow(refFormRefMappTblName, refTblDataRow);
									if(refTblMappTblRow != null)
									{
										Row refTblRefTblRow = refTableDataDO.getRow(refFormRefTblAlias, refTblMappTblRow);
										currFieldValue = refTblRefTblRow.get((String)refFormRefFCRow.get("COLUMN_NAME"));
									}
								}
								else{
									currFieldValue = refTblDataRow.get((String)refFormFCRow.get("COLUMN_NAME"));
								}
								// Null values become "" so the concatenation never adds the text
								// "null".
								if(currFieldValue == null){
									currFieldValue = "";
								}
								if((currFieldValue != null) && ("".equals(currFieldValue.toString().trim())!=true))
								{
									if((formSelFldFCType == 10) || (formSelFldFCType == 22))
									{
										String dateFormatFSF =  (formSelFldFCType == 22) ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";//No I18N
										currFieldValue = DateTimeUtil.formatDateString(currFieldValue, dateFormatFSF);
										currFieldValue = DateTimeUtil.getDisplayDateValue(""+currFieldValue,formSelFldFCType , dateFormat, timeZone , "yyyy-MM-dd");//No I18N
									}
									else if((formSelFldFCType == 5) || (formSelFldFCType == 6) ||(formSelFldFCType == 7))
									{
										Row numRow = GetRow.get(formCompDetails,"Form_Number_Field", "FORM_COMPONENT_ID", formSelFldsFCID);//No I18N
										if(numRow != null)
										{
											int decimalLength = (Integer)numRow.get("DECIMAL_LENGTH");//No I18N
											currFieldValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(currFieldValue, decimalLength);
											currFieldValue = trimDecimalValues(currFieldValue,decimalLength);
										}
									}
									else if(formSelFldFCType == 30) {
										MetaManagerBeanImpl.getInstance().getAccount();
										ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
										Criteria criteria = new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"), refFormFCRow.get("FORM_COMPONENT_ID"), 0);//No I18N
										Row lookupTemplateRow = AppCreatorUtil.getCachedPer().get("System_Lookup_Template", criteria).getRow("System_Lookup_Template");//No I18N
										currFieldValue = (lookupTemplateRow != null && lookupTemplateRow.get("TEMPLATE").equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue()))? zcAccountUsers.getEmailId((Long)currFieldValue): zcAccountUsers.getUserName((Long)currFieldValue);//No I18N
									}
									// Each value is HTML-encoded on its own. Separators and
									// spacing are appended unencoded.
									currFieldValue = IAMEncoder.encodeHTML(currFieldValue.toString());
								}
								refFieldDataStr += currFieldValue;
							}
							// Without search, spaces become &nbsp; so separators and trailing
							// spaces keep their width when shown as HTML.
							if(srchOption != DataModelConstants.ENABLE_SEARCH)
							{
								refFieldDataStr = refFieldDataStr.replaceAll(" ", "&nbsp;");
							}
							refFieldData = refFieldDataStr;
						}
						else if(refFieldData != null)
						{
							// Numeric display values are rounded to the field's decimal length.
							// The stored value is changed too only for sheet view or when feature
							// 201 is on.
							if((("".equals(refFieldData.toString().trim()))!=true) &&((refCompType == 5) || (refCompType == 6) ||(refCompType == 7)))
							{
								Row numRow = GetRow.get(formCompDetails,"Form_Number_Field", "FORM_COMPONENT_ID", refFormCompID);////No I18N
								int decimalLength = (Integer)numRow.get("DECIMAL_LENGTH");//No I18N
								refFieldData = AppCreatorUtil.getCurrValuesCorrectedToDecimal(refFieldData, decimalLength);
								if(isForSheetView || FeatureUtil.isFeatureEnabled(201)) {
									refFieldValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(refFieldValue, decimalLength);
								}
							}
							refFieldData = IAMEncoder.encodeHTML(refFieldData.toString());
							// Picklist options are translated by the key
							// "PicklistOption.<componentId>.<sequence>". A negative sequence marks
							// the option as hidden, and it goes to the hidden lists.
							if(selectType == 1 || selectType == 6)
							{
								Long sqNo = (Long)refTblDataRow.get("SEQUENCE_NUMBER");//No I18N
								if(BusinessUtil.isAppSecurityEnabledForUser(applicationId, userID)) {
									refFieldData =  AppScriptUtil.filterXssContent(TranslationUtil.getRebrandValue("PicklistOption."+baseFormCompID+"."+sqNo, refFieldData.toString()));
								} else {
									refFieldData =  AppCreatorUtil.detectAndFilterXSS(request, TranslationUtil.getRebrandValue("PicklistOption."+baseFormCompID+"."+sqNo, refFieldData.toString()));
								}
								if(sqNo!= null && sqNo < 0L)
								{
									isHiddenValue = true;
								}
							}
						}
						// The new sheet view stores each entry quoted, with inner quotes escaped.
						// For example, O'Neil becomes 'O&#39;Neil'.
						if(Boolean.valueOf(""+request.getAttribute("isNewSheetView")))//No I18N
						{
							String refFieldDataStr = String.valueOf(refFieldData);
							String refFieldValueStr = String.valueOf(refFieldValue);
							refFieldDataStr = AppCreatorUtil.filterXss(refFieldDataStr);
							if(refFieldDataStr.indexOf("'") != -1)//No I18N
							{
								refFieldDataStr = refFieldDataStr.replace("'", "&#39;");
							}
							refFieldValueStr = AppCreatorUtil.filterXss(refFieldValueStr);
							if(refFieldValueStr.indexOf("'") != -1)//No I18N
							{
								refFieldValueStr = refFieldValueStr.replace("'", "&#39;");
							}
							if(isHiddenValue)
							{
								hiddenRelFieldDataList.add("'"+refFieldDataStr+"'");//No I18N
								hiddenRelFieldValueList.add("'"+refFieldValueStr+"'");//No I18N
							}
							else
							{
								relFieldDataList.add("'"+refFieldDataStr+"'");//No I18N
								relFieldValueList.add("'"+refFieldValueStr+"'");//No I18N
							}
						}
						else
						{
							// This is grid view: sheet view without the new sheet view flag. Only
							// there is the stored value HTML-encoded as well.
							boolean isGridView = isForSheetView && (request.getAttribute("isNewSheetView") == null || (request.getAttribute("isNewSheetView") != null && !Boolean.valueOf(request.getAttribute("isNewSheetView").toString())));//No I18N
							Object refFieldValueObj = isGridView? IAMEncoder.encodeHTML(refFieldValue.toString()): refFieldValue;
							if(isHiddenValue)
							{
								hiddenRelFieldDataList.add(refFieldData);
								hiddenRelFieldValueList.add(refFieldValueObj);
							}
							else
							{
								relFieldDataList.add(refFieldData);
								relFieldValueList.add(refFieldValueObj);
							}
						}
					}
					// After paging, numOfObjects holds the count kept and is reported as endIndex.
					numOfObjects = count;
					relFieldsDataMap.put(labelName,relFieldDataList);
					relFieldsValueMap.put(labelName , relFieldValueList);
					relFieldsDataMap.put(labelName+"_HiddenDataList" , hiddenRelFieldDataList);//No I18N
					relFieldsValueMap.put(labelName+"_HiddenValueList" , hiddenRelFieldValueList);//No I18N
					if(formIntegRow!= null)
					{
						searchIndexMap.put("startIndex", startIndex);//No I18N
						searchIndexMap.put("endIndex", numOfObjects);//No I18N
						searchIndexMap.put("isNext", isNext);//No I18N
					}
					if(groupByCol!=null) {
						searchIndexMap.put("groupByColumnName", groupByCol.getColumnAlias());//No I18N
						searchIndexMap.put("groupByTableName", groupByCol.getTableAlias());//No I18N
					}
					// True when 200 or fewer rows were read. For example, 150 rows gives true, and
					// a capped read that stops at 201 gives false.
					searchIndexMap.put("isSaturated",searchCounter<=200);//No I18N
					searchIndexMap.put("srchOption",srchOption);//No I18N
					searchFCIndexMap.put(labelName,searchIndexMap);
					// Subform results are cached by criteria key when dynamic, or by label
					// otherwise, so later subform rows skip the query.
					if(isSubform) 
					{
						Map map = new HashMap();
						map.put("data",relFieldDataList);//No I18N
						map.put("value",relFieldValueList);//No I18N
						if(isDynamic) {
							dynamicRelCache.put(relFieldKey,map);
						}
						else {
							relCache.put(labelName,map);
						}
						addDataAndValueList(formFieldsList,labelName,relFieldDataList,relFieldValueList);
					}
				}
			}
			else
			{
				Long formCompId = (Long)formSelRow.get("FORM_COMPONENT_ID");
				Row formCompRow = GetRow.formComponent(formCompDetails, formCompId);
				formCompType = (Integer)formCompRow.get("COMPONENT_TYPE");//No I18N
				String labelName = (String) formCompRow.get("LABEL_NAME");//No I18N
				// Type 29 options come from field metadata: in value order when sorting is on,
				// otherwise in sequence order.
				if(formCompType == 29 ) {
					if(((Long)formCompRow.get("FORM_ID")).longValue() == formID.longValue())//No I18N
					{
						Boolean isOptionSortable = (Boolean)formSelRow.get("SORT_ENABLED");//No I18N
						ZCFormField zcFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formCompId);
						Iterator<Form_Picklist_Value> iterator = isOptionSortable.booleanValue()?zcFormField.getValueSortedPickListValuesIterator(true):zcFormField.getSequenceSortedPickListValuesIterator();
						List relFieldValueList = new ArrayList();
						List relFieldDataList = new ArrayList();
						List hiddenRelFieldDataList = new ArrayList();//No I18N
						List hiddenRelFieldValueList =new ArrayList();//No I18N
						Object pickValue = null;
						while(iterator.hasNext()){
							Form_Picklist_Value picklistValue=iterator.next();
							pickValue = picklistValue.getOptionValue();
							fillInlineSingleSelectDataAndValue(request,formCompId,pickValue,picklistValue.getSequenceNumber(),relFieldValueList,relFieldDataList,isForSheetView);
						}
						// Choices stored with sequence number -1 are collected as hidden options.
						Criteria frmCompCriteria = ZCCriteria.get(new Column("Form_Picklist_Value","FORM_COMPONENT_ID"), formCompId, 0);//No I18N
						Criteria negativeChoiceCriteria = ZCCriteria.get(new Column("Form_Picklist_Value","SEQUENCE_NUMBER"),-1,0);//No I18N
						negativeChoiceCriteria = negativeChoiceCriteria.and(frmCompCriteria); 
						DataObject negChoiceDO = formCompDetails.getDataObject("Form_Picklist_Value",negativeChoiceCriteria);//No I18N
						if(isOptionSortable){
							SortColumn sortColumn=new SortColumn(new Column("Form_Picklist_Value","OPTION_VALUE"),Boolean.TRUE);//No I18N
							negChoiceDO.sortRows("Form_Picklist_Value", new SortColumn[]{sortColumn});//No I18N
						}
						Iterator<Row> negChoiceIterator=negChoiceDO.getRows("Form_Picklist_Value");//No I18N
						while(negChoiceIterator.hasNext()){
							Row formPicklistValueRow = negChoiceIterator.next();
							pickValue = formPicklistValueRow.get("OPTION_VALUE");//No I18N
							fillInlineSingleSelectDataAndValue(request,formCompId,pickValue,-1,hiddenRelFieldDataList,hiddenRelFieldValueList,isForSheetView);
						}
						relFieldsValueMap.put(labelName , relFieldValueList);
						relFieldsDataMap.put(labelName , relFieldDataList);
						relFieldsDataMap.put(labelName+"_HiddenDataList" ,hiddenRelFieldDataList);//No I18N
						relFieldsValueMap.put(labelName+"_HiddenValueList" ,hiddenRelFieldValueList);//No I18N
						if(isSubform) {
							Map map = new HashMap();
							map.put("data",relFieldValueList);
							map.put("value",relFieldValueList);
							relCache.put(labelName,map);
							addDataAndValueList(formFieldsList,labelName,relFieldValueList,relFieldValueList);
						}
					}
				}
			}
		}
		// For subforms, the form-ID map keeps the first entry stored for a form, while the search
		// index map is replaced on every call.
		if(isSubform) 
		{
			if(!subFormRelFieldsFormIDMap.containsKey(formID))
			{
				subFormRelFieldsFormIDMap.put(formID, relFieldsFormIDMap);
			}
			request.setAttribute("subFormRelFieldsFormIDMap", subFormRelFieldsFormIDMap);
			request.setAttribute("subFormSearchFCIndexMap", subFormSearchFCIndexMap);
			subFormSearchFCIndexMap.put(formID, searchFCIndexMap);
		}
		else 
		{
			request.setAttribute("relFieldsFormIDMap", relFieldsFormIDMap);
			request.setAttribute("searchFCIndexMap", searchFCIndexMap);
		}
	}

	private static void fillInlineSingleSelectDataAndValue(HttpServletRequest request, Long formCompId, Object pickValue, Integer sqNo, List fieldValueList, List fieldDataList, boolean isForSheetView) throws Exception {
		if (pickValue != null) {
			// A missing attribute turns into the string "null", which reads as false and selects
			// the else branch.
			if (Boolean.valueOf(""+request.getAttribute("isNewSheetView"))) {
				String pickValueStr = pickValue.toString();
				pickValueStr = AppCreatorUtil.filterXss(pickValueStr);
				// The value is wrapped in single quotes below, so any quote inside it is replaced
				// by its entity to keep the literal intact.
				if (pickValueStr.indexOf("'") != -1) {
					pickValueStr = pickValueStr.replace("'","&#39;");
				}
				// Option labels are looked up under "PicklistOption.<formCompId>.<sqNo>", with the
				// raw pick value passed alongside.
				String relFiledDataStr = TranslationUtil.getRebrandValue("PicklistOption." + formCompId + "." + sqNo, pickValue.toString());
				relFiledDataStr = AppCreatorUtil.filterXss(relFiledDataStr);
				if (relFiledDataStr.indexOf("'") != -1) {
					relFiledDataStr = relFiledDataStr.replace("'","&#39;");
				}
				fieldValueList.add("'" + pickValueStr + "'");
				fieldDataList.add("'" + relFiledDataStr + "'");
			} else {
				// In this branch isNewSheetView is already absent or not "true". So this reduces
				// to isForSheetView, and only grid view output is HTML-encoded.
				boolean isGridView = isForSheetView && (request.getAttribute("isNewSheetView") == null || (request.getAttribute("isNewSheetView") != null && !Boolean.valueOf(request.getAttribute("isNewSheetView").toString())));
				Object refFieldValueObj = isGridView ? IAMEncoder.encodeHTML(pickValue.toString()) : pickValue;
				String relFieldDataStr = TranslationUtil.getRebrandValue("PicklistOption." + formCompId + "." + sqNo, pickValue.toString());
				relFieldDataStr = isGridView ? IAMEncoder.encodeHTML(relFieldDataStr) : relFieldDataStr;
				// Value and display lists grow together, so their indexes stay aligned. A null
				// pickValue adds nothing to either.
				fieldValueList.add(refFieldValueObj);
				fieldDataList.add(relFieldDataStr);
			}
		}
	}

	/**
	 * Truncates or pads the fraction to decimalPlaces without rounding. For 2 places, "12.34567"
	 * becomes "12.34"; for 3 places, "12.3" becomes "12.300". A value with no dot, such as "12",
	 * is returned unchanged.
	 */
	private static String trimDecimalValues(Object fieldVal, int decimalPlaces) {
		String trimmedVal = fieldVal.toString();
		String numberPart = "";
		String decimalDigits = "";
		int decimalLength = 0;

		if (trimmedVal.indexOf(".") != -1) {
			numberPart = trimmedVal.substring(0, trimmedVal.indexOf("."));
			decimalDigits = trimmedVal.substring(trimmedVal.indexOf(".") + 1);
			decimalLength = decimalDigits.length();
			if(decimalLength >= decimalPlaces) {
				decimalDigits = decimalDigits.substring(0, decimalPlaces);
			}
			else {
				for (int i = 0; i < (decimalPlaces - decimalLength); i++) {
					decimalDigits = decimalDigits + "0";
				}
			}
			trimmedVal = numberPart + "." + decimalDigits;
		}
		return trimmedVal;
	}

	private static void addDataAndValueList(List list, String labelName, List relFieldDataList, List relFieldValueList) {
		// The maps to update are in the first element of list, which must not be empty.
		// Reassigning the parameter does not change the caller's reference.
		list = (List) list.get(0);
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			// Only the first map whose labelName matches is updated.
			if (labelName.equals(map.get("labelName"))) {
				map.put("relFieldDataList", relFieldDataList);
				map.put("relFieldValueList", relFieldValueList);
				break;
			}
		}
	}
	/**
	 * Collects one page of related-field data for a select option component
	 * and stores it in the request as "resultMap".
	 *
	 * @param request
	 * @param formID
	 * @param formCompID
	 * @param sharedByZuid
	 * @param loginUserZuid
	 * @param showPage
	 * @throws Exception
	 */
	public static void getDataForRelatedField(HttpServletRequest request, Long formID, Long formCompID, String sharedByZuid, String loginUserZuid, String showPage) throws Exception {

		HashMap returnMap = new HashMap();
		boolean isNext = false;
		// Both indexes must be numeric request parameters, even for "first". A missing or
		// non-numeric value makes Integer.valueOf throw.
		Integer startIndex = Integer.valueOf(request.getParameter("startIndex"));
		Integer endIndex = Integer.valueOf(request.getParameter("endIndex"));
		int numOfObjects = 100;

    	int totRecords = 0;

		List relFieldDataList = new ArrayList();
		List relFieldValueList = new ArrayList();

		SelectQuery formQuery = new SelectQueryImpl(new Table("Page_Component"));
		formQuery.addSelectColumn(new Column(null, "*"));
		formQuery.addJoin(new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2));
		formQuery.addJoin(new Join("Form", "Form_Component", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
		formQuery.addJoin(new Join("Form_Component", "Form_Select", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Select", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Select", "Form_Select_Criteria", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Select", "Form_Select_Fields", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));

		formQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "FC_FSO"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join(new Table("Form_Component", "FC_FSO"), new Table("Form", "FC_FSO_Form"), new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		formQuery.setCriteria(new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), formCompID, 0));

		DataObject formCompDetails = AppCreatorUtil.getCachedPer().get(formQuery);

		Row formSelRow = formCompDetails.getRow("Form_Select");
		int selectType = (Integer) formSelRow.get("SELECT_TYPE");
		Boolean sortEnabled = (Boolean) formSelRow.get("SORT_ENABLED");
		Row formSelOptionRow = formCompDetails.getRow("Form_Select_Option", formSelRow);
		String dateFormat = ((String) request.getAttribute("dateFormat"));
		String timeZone = (String) request.getAttribute("timeZone");

		// Only select type 4 fills the lists. Any other type stores empty lists together with the
		// request's own indexes.
		if (selectType == 4) {
			Long baseFormCompID = (Long) formSelOptionRow.get("FORM_COMPONENT_ID");
			Long refFormCompID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
			Criteria baseFormCompCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), baseFormCompID, 0);
			Criteria refFormCompCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0);
			Row baseFormCompRow = formCompDetails.getRow("Form_Component", baseFormCompCri);
			// The referenced component comes from the FC_FSO alias, which is reached through
			// REF_FORM_COMPONENT_ID. The base component row is picked by its own id from the
			// unaliased Form_Component table.
			Row refFormCompRow = formCompDetails.getRow("FC_FSO");

			Row formSelCriRow = formCompDetails.getRow("Form_Select_Criteria", formSelRow);
			Row refFormRow = formCompDetails.getRow("FC_FSO_Form");

			Long refFormID = (Long) refFormRow.get("FORM_ID");
			String refTableName = (String) refFormRow.get("TABLE_NAME");
			String refColumnName = (String) refFormCompRow.get("COLUMN_NAME");
			int refCompType = (Integer) refFormCompRow.get("COMPONENT_TYPE");

			Long baseFormID = (Long) baseFormCompRow.get("FORM_ID");
			String labelName = (String) baseFormCompRow.get("LABEL_NAME");

			Criteria formSelCrit = null;
			SortColumn sortColumn = null;
			if(sortEnabled){
				sortColumn = new SortColumn(new Column(refTableName,refColumnName), true);
			}
			if (formSelCriRow != null) {
				Hashtable workflowTempHash = new Hashtable();
				Long formSelCritExpId = (Long) formSelCriRow.get("CRITERIA_EXPRESSION_ID");
				boolean hasLiveVariable = (Boolean) formSelCriRow.get("HAS_LIVE_VARIABLE");

				// Both zuids must be numeric strings, or parseLong throws.
				AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(sharedByZuid))),
										AppCreatorUtil.getEmailFromUserName(sharedByZuid),
										AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(loginUserZuid))), AppCreatorUtil.getEmailFromUserName(loginUserZuid),
										AppCreatorUtil.getIPAddress(request));
				ClientInterfaceImpl clientObject = new ClientInterfaceImpl((Long) request.getAttribute("appID"), baseFormID, new Long(sharedByZuid), null);
				clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedByZuid));

				formSelCrit = WorkEngineUtil.getCachedCriteriaForBooleanExp(formSelCritExpId, workflowTempHash, clientObject, hasLiveVariable, new ConnectionInterfaceImpl(clientObject.getAppId()));
				if(hasLiveVariable) {
					// A criteria with a live variable depends on the current request, so the
					// response is marked as not cacheable.
					request.setAttribute("canBeCached", "false");
				}
			}

			List<Long> aliasedFCList = new ArrayList<Long>();
			// Only the first primary key column is used as the join key for the referenced table.
			String refTablePKName = ((String) MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0)).toString();

			SelectQuery refTableQuery = new SelectQueryImpl(new Table(refTableName));
			refTableQuery.addSelectColumn(new Column(refTableName,refTablePKName));
			refTableQuery.addSelectColumn(new Column(refTableName, "RECORD_LINK_ID"));
			refTableQuery.addSelectColumn(new Column(refTableName,refColumnName));
			DataObject refFormCompDO = DataAccess.constructDataObject();

			// Check Form select fileds or form criteria is available
			Row formSelFldsRow = formCompDetails.getRow("Form_Select_Fields", formSelOptionRow);
			if ((formSelFldsRow != null) || (formSelCrit != null)) {

				List<String> critTableList=new ArrayList<String>();

				// Listed lookup fields have their target table joined under the alias
				// "<componentId>_<table>". This lets the same table be joined once per lookup. The
				// alias must match the names the criteria uses, which are gathered in
				// critTableList.
				aliasedFCList = TableGenerationUtil.getAliasedLookupFields(refFormID);
				Long refFormSelOptionID = (Long) formSelOptionRow.get("OPTION_ID");
				Criteria formSelOptIDCri = new Criteria(new Column("Form_Select_Fields", "OPTION_ID"), refFormSelOptionID, 0);

				if (formSelCrit != null) {
					refTableQuery.setCriteria(formSelCrit);
					ViewManager.getTableListInCriteria(formSelCrit,critTableList);
				}

				refFormCompDO = getFormDetailsDO(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), refFormID, 0), false, true, true, false);
				Iterator refFormFCRowItr = refFormCompDO.getRows("Form_Component", new Criteria(new Column("Form_Component", "FORM_ID"), refFormID, 0));
				while (refFormFCRowItr.hasNext()) {
					Row refFormFCRow = (Row) refFormFCRowItr.next();
					Long refFormFCID = (Long) refFormFCRow.get("FORM_COMPONENT_ID");
					String refFormFCColName = (String) refFormFCRow.get("COLUMN_NAME");
					Criteria formSelFldsCri = formSelOptIDCri.and(new Criteria(new Column("Form_Select_Fields", "FORM_COMPONENT_ID"), refFormFCID, 0));
					Row currFormSelFldsRow = formCompDetails.getRow("Form_Select_Fields", formSelFldsCri);
					int refFldFCType = (Integer) refFormFCRow.get("COMPONENT_TYPE");

					if ((refFldFCType == 12) || (refFldFCType == 13)) {
						Row refFormFSRow = refFormCompDO.getRow("Form_Select", refFormFCRow);
						Row refFormFSORow = refFormCompDO.getRow("Form_Select_Option", refFormFSRow);

						Long refFormRefFCID = (Long) refFormFSORow.get("REF_FORM_COMPONENT_ID");
						Row refFormRefFCRow = refFormCompDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormRefFCID, 0));
						Row refFormRefFormRow = refFormCompDO.getRow("Form", refFormRefFCRow);
						String refFormRefTblName = (String) refFormRefFormRow.get("TABLE_NAME");

						String refFormRefTblAlias = refFormRefTblName;
						if (aliasedFCList.contains(refFormFCID)) {
							refFormRefTblAlias = refFormFCID + "_" + refFormRefTblName;
						}

						// A lookup's tables are joined when the field is displayed, or when the
						// criteria refers to that alias. Otherwise the criteria would name a table
						// that is absent from the query.
						if ((currFormSelFldsRow != null) || (critTableList.contains(refFormRefTblAlias))) {
							String refFormRefMappTblName = (String) refFormFSORow.get("TABLE_NAME");

				            String refFormRefTblPKName = ((String) MetaDataUtil.getTableDefinitionByName(refFormRefTblName).getPrimaryKey().getColumnList().get(0)).toString();
				            // Join each alias only once, even if several fields or the criteria
				            // need it.
				            if(!ViewUtil.hasTableInQuery(refTableQuery.getTableList(),refFormRefTblAlias)) {
								refTableQuery.addJoin(new Join(refTableName, refFormRefMappTblName, new String[]{refTablePKName}, new String[]{refTablePKName}, 1));
								refTableQuery.addJoin(new Join(new Table(refFormRefMappTblName), new Table(refFormRefTblName, refFormRefTblAlias), new String[]{refFormRefTblPKName}, new String[]{refFormRefTblPKName},
										1));
								refTableQuery.addSelectColumn(new Column(refFormRefMappTblName, "*"));
								refTableQuery.addSelectColumn(new Column(refFormRefTblAlias, refFormRefTblPKName));
				            }
							String refFormRefColName = (String) refFormRefFCRow.get("COLUMN_NAME");
							// Columns are added only for displayed fields, and never twice.
							if (currFormSelFldsRow!=null && (!ViewUtil.hasColumnInQuery(refTableQuery.getSelectColumns(),refFormRefColName))) {
								refTableQuery.addSelectColumn(new Column(refFormRefTblAlias, refFormRefColName));
							}
						}
					}
					else if (refFormFCID == refFormCompID) {
						continue;
					}
					else if (currFormSelFldsRow != null && !ViewUtil.hasColumnInQuery(refTableQuery.getSelectColumns(), refFormFCColName) && (refFldFCType!=14)) {
						refTableQuery.addSelectColumn(new Column(refTableName, refFormFCColName));
					}
				}
			}

			if ("first".equals(showPage)) {
				startIndex = 1;
			}
			else if ("previous".equals(showPage)) {
				startIndex = startIndex-numOfObjects;
			}
			else if ("next".equals(showPage)) {
				startIndex = endIndex + 1;
			}
           else if ("last".equals(showPage)) {

              totRecords = ViewManager.getTotalRecordsInView(refTableQuery,refTableName);
              // Last page start, with pages of 100. With 250 records: 250 % 100 = 50, so nothing
              // is subtracted and the start is 2 * 100 + 1 = 201. With 300 records: the remainder
              // is 0, so 1 is subtracted and the start is (3 - 1) * 100 + 1 = 201. The literal 100
              // here must stay equal to numOfObjects.
              int valToSubtract = (totRecords%100 > 0) ? 0 : 1;
              startIndex = ((totRecords / 100) - valToSubtract) * 100 + 1;
           }
            // Fetch one row more than a page (100 + 1). The extra row is never shown; it only
            // tells the loop below whether another page exists.
            refTableQuery.setRange(new Range(startIndex,numOfObjects+1));

			int count = 0;
			DataObject refTableDataDO = AppCreatorUtil.getCachedPer().get(refTableQuery);
			formSelFldsRow = formCompDetails.getRow("Form_Select_Fields", formSelOptionRow);
			Iterator refTblDataRowItr = refTableDataDO.getRows(refTableName);
			while (refTblDataRowItr.hasNext()) {
				// On the 101st row, set isNext, take count back to 100 and stop before reading
				// that row. So at most numOfObjects entries reach the lists.
				if(++count > numOfObjects) {
					isNext = true;
					count--;
					break;
				}
				Row refTblDataRow = (Row) refTblDataRowItr.next();

				Object refFieldValue = refTblDataRow.get(refColumnName);
				// Type 22 values are stored with date and time; the other date type is date only.
				String dateFormatInDB = (refCompType == 22) ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd" ;
				if (((refCompType == 10) || (refCompType == 22)) && (refFieldValue != null) && (!"".equals(refFieldValue.toString().trim()))) {
					refFieldValue= DateTimeUtil.formatDateString(refFieldValue, dateFormatInDB);
				}
				Object refFieldData = refFieldValue;

				if (formSelFldsRow != null) {
					String refFieldDataStr = "";
					Iterator formSelFldsRowItr = formCompDetails.getRows("Form_Select_Fields", formSelOptionRow);
					while(formSelFldsRowItr.hasNext()) {
						Row currFormSelFldsRow = (Row)formSelFldsRowItr.next();
						String fldSeperator = (String) currFormSelFldsRow.get("SEPARATOR");
						Long formSelFldsFCID = (Long) currFormSelFldsRow.get("FORM_COMPONENT_ID");
						Object currFieldValue = null;
						// The separator is appended before the null-id check. A row that holds
						// only a separator therefore adds just its separator text.
						if (fldSeperator!=null) {
							refFieldDataStr+=fldSeperator;
						}
						if (formSelFldsFCID == null) {
							continue;
						}
						Row refFormFCRow = refFormCompDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formSelFldsFCID, 0));
						int formSelFldFCType = (Integer) refFormFCRow.get("COMPONENT_TYPE");
						if ((formSelFldFCType == 12) || (formSelFldFCType == 13)) {
							Row refFormFSRow = refFormCompDO.getRow("Form_Select", refFormFCRow);
							Row refFormFSORow = refFormCompDO.getRow("Form_Select_Option", refFormFSRow);

							Long refFormRefFCID = (Long) refFormFSORow.get("REF_FORM_COMPONENT_ID");
							Row refFormRefFCRow = refFormCompDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormRefFCID, 0));
							Row refFormRefFormRow = refFormCompDO.getRow("Form", refFormRefFCRow);
							String refFormRefMappTblName = (String) refFormFSORow.get("TABLE_NAME");
							String refFormRefTblName = (String) refFormRefFormRow.get("TABLE_NAME");
							String refFormRefTblAlias = refFormRefTblName;

							// refCompType is reassigned per displayed field. The new value is kept
							// for later fields and later rows.
							refCompType = (Integer) refFormRefFCRow.get("COMPONENT_TYPE");

							if (aliasedFCList.contains(formSelFldsFCID)) {
								refFormRefTblAlias = formSelFldsFCID + "_" + refFormRefTblName;
							}
							
							// A record with no entry in the mapping table leaves currFieldValue
							// null.
							Row refTblMappTblRow = refTableDataDO.getRow(refFormRefMappTblName, refTblDataRow);
							if (refTblMappTblRow !=null) {
								Row refTblRefTblRow = refTableDataDO.getRow(refFormRefTblAlias, refTblMappTblRow);
								currFieldValue = refTblRefTblRow.get((String) refFormRefFCRow.get("COLUMN_NAME"));
							}
						} 
						else {
							refCompType = formSelFldFCType;
							currFieldValue = refTblDataRow.get((String) refFormFCRow.get("COLUMN_NAME"));
						}
						if (currFieldValue != null && !"".equals(currFieldValue.toString().trim())) {
							if(refCompType == 10 || refCompType == 22) {
								currFieldValue= DateTimeUtil.formatDateString(currFieldValue, dateFormatInDB);
								// First normalise the stored value to the database pattern, then
								// convert it to the user's format and time zone.
								currFieldValue = DateTimeUtil.getDisplayDateValue(""+currFieldValue, refCompType, dateFormat, timeZone, "yyyy-MM-dd");
							}
							else if((refCompType == 5) || (refCompType == 6) || (refCompType == 7)) {
								Row tempRow = new Row("Form_Number_Field");
								tempRow.set("FORM_COMPONENT_ID", refFormCompID);
								Row numRow = formCompDetails.getRow("Form_Number_Field", tempRow);
								if(numRow != null) {
									int decimalLength = (Integer) numRow.get("DECIMAL_LENGTH");
									currFieldValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(currFieldValue, decimalLength);
								}
							}

							// Escaping comes after date or number formatting, so the final display
							// text is what gets filtered.
							currFieldValue = AppCreatorUtil.filterXss(currFieldValue.toString());
						}
						refFieldDataStr+=currFieldValue;
					}
					refFieldData = refFieldDataStr;
				}
				else {
					if (refFieldData != null && (!"".equals(refFieldData.toString().trim()))) {
						if ((refCompType == 10) || (refCompType == 22)) {
							refFieldData= DateTimeUtil.formatDateString(refFieldData, dateFormatInDB);
							refFieldData = DateTimeUtil.getDisplayDateValue(""+refFieldData, refCompType, dateFormat, timeZone,"yyyy-MM-dd");
						}else if((refCompType == 5) || (refCompType == 6) || (refCompType == 7)) {
							Row tempRow = new Row("Form_Number_Field");
							tempRow.set("FORM_COMPONENT_ID", refFormCompID);
							Row numRow = formCompDetails.getRow("Form_Number_Field", tempRow);
							if(numRow != null) {
								int decimalLength = (Integer) numRow.get("DECIMAL_LENGTH");
								refFieldData = AppCreatorUtil.getCurrValuesCorrectedToDecimal(refFieldData, decimalLength);
							}
						}
						refFieldData = AppCreatorUtil.filterXss(refFieldData.toString());
					}
				}
				relFieldDataList.add(refFieldData);
				// The value list keeps the stored value and the data list keeps the display text.
				// Both lists are index-aligned, one entry per record.
				relFieldValueList.add(refFieldValue);
			}
			// endIndex moves forward by the number of rows actually kept, which is 0 to 100.
			endIndex = endIndex + count;
		}

		returnMap.put("relFieldDataList", relFieldDataList);
		returnMap.put("relFieldValueList", relFieldValueList);
		returnMap.put("startIndex", startIndex);
		returnMap.put("endIndex", endIndex);
		returnMap.put("isNext", isNext);
		request.setAttribute("resultMap", returnMap);
	}

    /**
     * returns List[firstColFieldsList, secondColFieldsList]
     **/
    public static List getFieldDetailsList(HttpServletRequest request, Long formID, HashMap formPropsMap, DataObject formCompDetails, DataObject recEditDO) throws Exception {
        Boolean isOrg = request.getAttribute("isOrg") != null ? (Boolean) request.getAttribute("isOrg") : false;
        boolean isAllowedToEdit = false;
        boolean isViewFieldsOnly = false;
        if(request.getAttribute("isViewFieldsOnly") != null){
            isViewFieldsOnly = (boolean) request.getAttribute("isViewFieldsOnly");
        }
        List formFieldsList = new ArrayList();
        List firstColFieldsList = new ArrayList();
        List secondColFieldsList = new ArrayList();
        HashMap AllFieldsDataMap = new HashMap();
        // Each form's records live in a table named from its ID; for example, form 12345 uses
        // "t_12345".
        String baseTblName = "t_" + formID;
        String calBasedOn = request.getParameter("zc_calBasedOn");
        String endDateCompID = request.getParameter("zc_endDateCompID");
        String appOwner = (String) request.getAttribute("appOwner");
        String sharedBy = (String) request.getAttribute("sharedBy");
        String timeZone = (String) request.getAttribute("timeZone");
        String loginUser = (String) request.getAttribute("loginUser");
        String dateFormat = (String) request.getAttribute("dateFormat");
        Boolean isMobileApi = request.getAttribute("isMobile") != null ? (Boolean) request.getAttribute("isMobile") : false;
        boolean isNewPopulation = BusinessUtil.isNewPopulation();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Long applicationId = mmb.getForm(formID).getApplicationId();
        Criteria formIDCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0).and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), -2104, 1));
        Row baseTableRow = recEditDO.getRow(baseTblName);
        List depFormComp = new ArrayList();
        List<Long> dynamicLKFCID = new ArrayList<>();
        List<Long> fsWorkFlowId = new ArrayList<>();
        // Components used by visible script workflows are marked as formula-dependent. The
        // new-population path reads file tables keyed by FILE_ID and MODULE_COMPONENT_ID; the old
        // path reads workflow tables.
        if (isNewPopulation) {
            Iterator formScriptItr = formCompDetails.getRows("Form_Script_Workflow", (new Criteria(new Column("Form_Script_Workflow", "IS_VISIBLE"), true, 0)));
            while (formScriptItr.hasNext()) {
                Row formulaRow = (Row) formScriptItr.next();
                fsWorkFlowId.add((Long) formulaRow.get("FILE_ID"));
            }
        }
        else{
            Iterator formScriptItr = formCompDetails.getRows("Form_Script_Field", (new Criteria(new Column("Form_Script_Field", "IS_VISIBLE"), true, 0)));
            while (formScriptItr.hasNext()) {
                Row formulaRow = (Row) formScriptItr.next();
                fsWorkFlowId.add((Long) formulaRow.get("WORKFLOW_ID"));
            }
        }
        if(isNewPopulation) {
            Iterator fsformCompItr = formCompDetails.getRows("WF_In_File_ModuleComp", new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fsWorkFlowId.toArray(), 8));
            while (fsformCompItr.hasNext()) {
                Row depFieldRow = (Row) fsformCompItr.next();
                depFormComp.add(depFieldRow.get("MODULE_COMPONENT_ID"));
            }
        }else{
            Iterator fsformCompItr = formCompDetails.getRows("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), fsWorkFlowId.toArray(), 8));
            while (fsformCompItr.hasNext()) {
                Row depFieldRow = (Row) fsformCompItr.next();
                depFormComp.add(depFieldRow.get("FORM_COMPONENT_ID"));
            }
        }
        // The same list is reused for the second ID set. Without this clear, the select-workflow
        // IDs gathered next would be mixed with the script IDs and would mark the wrong components
        // as dynamic lookups.
        fsWorkFlowId.clear();
        if(!isNewPopulation) {
            Iterator<Row> formSelWFItr = formCompDetails.getRows("Form_Select_Workflow");
            while (formSelWFItr.hasNext()) {
                fsWorkFlowId.add((Long)formSelWFItr.next().get("WORKFLOW_ID"));
            }
        }else {
            Iterator<Row> formSelCriWFItr = formCompDetails.getRows("Form_Select_Criteria_Workflow");
            while (formSelCriWFItr.hasNext()) {
                fsWorkFlowId.add((Long)formSelCriWFItr.next().get("FILE_ID"));
            }
        }
        if (isNewPopulation) {
            if(fsWorkFlowId.size()>0) {
                // Only the new-population path fetches these rows from persistence and merges them
                // into the caller's formCompDetails before filtering. The old path reads only what
                // formCompDetails already holds, so the caller must have loaded
                // Workflow_FormComponents for it.
                DataObject lookupCriComps = PopulationUtil.getPersistence().get("WF_In_File_ModuleComp", new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fsWorkFlowId.toArray(), 8));
                formCompDetails.merge(lookupCriComps);
                Iterator fsformCompItr = formCompDetails.getRows("WF_In_File_ModuleComp", new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fsWorkFlowId.toArray(), 8));
                while (fsformCompItr.hasNext()) {
                    Row depFieldRow = (Row) fsformCompItr.next();
                    dynamicLKFCID.add((Long)depFieldRow.get("MODULE_COMPONENT_ID"));
                }
            }
        }

        else{

            Iterator fsformCompItr = formCompDetails.getRows("Workflow_FormComponents", (new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), fsWorkFlowId.toArray(), 8)));
            while (fsformCompItr.hasNext()) {
                Row depFieldRow = (Row) fsformCompItr.next();
                dynamicLKFCID.add((Long) depFieldRow.get("FORM_COMPONENT_ID"));
            }
        }
        boolean isAllFieldPermitted = true;
        boolean isDeveloper = false;
        ZCAppResource zcAppResource=MetaManagerBeanImpl.getInstance().getApplication((Long)request.getAttribute("appID")).getResource();
        MetaManagerBeanImpl.getInstance().getAccount();
        // loginUser must be a numeric string; null or other text throws NumberFormatException.
        Long userID=ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUser));
        if(zcAppResource.isUserPresent(userID)){
            isDeveloper = zcAppResource.isDeveloper(userID);
            // Users in the Administrator, Member or User profiles see every field. Anyone else
            // falls through to the per-form AuthModel check.
            isAllFieldPermitted=zcAppResource.isUserInProfiles(userID, Arrays.asList(new String[]{"Administrator", "Member", "User"}));
            if(!isAllFieldPermitted){
                String loginEmailId=ZCAccountUsers.getInstance().getEmailFromZuid(Long.parseLong(loginUser));
                AuthModelContext authModelContext = new AuthModelContext(userID, Long.valueOf(Long.parseLong(loginUser)), loginEmailId);
                authModelContext.setApplication(new Variables(mmb.getForm(formID).getApplicationMeta().getApplicationLinkName(), mmb.getForm(formID).getLinkName()).getApplication());
                AuthModel authModel=AuthModel.getInstance(applicationId,authModelContext);
                isAllFieldPermitted=authModel.isAllFieldsVisible(formID);
            }
        }
        // This runs after the profile check and overwrites the isDeveloper value set there. For
        // non-org apps with an owner, only the app owner counts as a developer for the
        // hidden-field rules below.
        if(!isOrg && appOwner!=null){
            Long appOwnerId=ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(appOwner));
            isDeveloper = appOwnerId.equals(userID);
        }
        Iterator formCompItr = formCompDetails.getRows("Form_Component", formIDCri);
        while (formCompItr.hasNext()) {
            Row formCompRow = (Row) formCompItr.next();
            HashMap fieldPropMap = new HashMap();
            HashMap formParamsMap = (HashMap)request.getAttribute("formParamsMap");
            Integer displayColumn = (Integer) formCompRow.get("DISPLAY_COLUMN");
            Integer fieldType = (Integer) formCompRow.get("COMPONENT_TYPE");
            Integer seqNo = (Integer) formCompRow.get("SEQUENCE_NUMBER");

            // IS_ENCRYPTED must be non-null, or unboxing throws.
            boolean isEncrypted=(Boolean) formCompRow.get("IS_ENCRYPTED");
            Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
            boolean readOnly=false;
            boolean isFieldPermitted=isAllFieldPermitted || fieldType==14;
            // A field the user may not see is skipped entirely. It then appears in neither column
            // list nor in AllFieldsDataMap. Type 14 fields are always let through.
            if(!isFieldPermitted && !zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID)).isFieldPermitted(formCompID,ProfileConstants.FIELD_VISIBILITY)){
                continue;
            }else{
                if(zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID))!=null){
                    readOnly = zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID)).isFieldPermitted(formCompID, ProfileConstants.FIELD_READONLY);
                }else{
                    readOnly = false;
                }
            }
            fieldPropMap.put("readOnly", readOnly);
            boolean isFormCompSubForm = ViewUtil.isFormCompSubForm(formCompID);
            Row subViewCompRow = null;
            if(isFormCompSubForm){
                Criteria viewCompCrit = new Criteria(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), formCompID, 0);
                subViewCompRow = formCompDetails.getRow("SubView_Path",viewCompCrit);
            }else{
                Criteria viewCompCrit = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompID, 0);
                subViewCompRow = formCompDetails.getRow("SubView_Components",viewCompCrit);
            }
            // In view-fields-only mode, fields outside the sub view are left out.
            if(subViewCompRow ==null && isViewFieldsOnly){
                continue;
            }
            Boolean isHidden = getIsHidden(formCompRow,null);
            String heightvalue=null;
            String widthvalue=null;
            String displayName = (String) formCompRow.get("DISPLAY_NAME");
            String fieldDesc = AppCreatorUtil.encodeTags((String) formCompRow.get("DESCRIPTION"));
            String labelName = (String) formCompRow.get("LABEL_NAME");
            String colName = (String) formCompRow.get("COLUMN_NAME");
            String fieldStatus = isHidden ? "hideenabletask_" : "showenabletask_";
            // The request parameter named after the field label is the starting default; most
            // branches below replace it.
            String defaultValue = request.getParameter(labelName);
            String url = null, link = null, title = null;
            String imgSrc = null, imgLink = null, imgTitle = null, imgAltText = null, imgType = null;
            if (fieldType == 21) {
                // Link and image values arrive under prefixed parameter names; for example, label
                // "Site" reads "zcurl-Site".
                url = request.getParameter("zcurl-"+labelName);
                link = request.getParameter("zclnkname-"+labelName);
                title = request.getParameter("zctitle-"+labelName);
            } else if (fieldType == 20) {
                imgSrc = request.getParameter("zcsource-"+labelName);
                imgLink = request.getParameter("zcfieldlink-"+labelName);
                imgTitle = request.getParameter("zctitle-"+labelName);
                imgAltText = request.getParameter("zcalttext-"+labelName);
                imgType = request.getParameter("zcimagetype-"+labelName);
            }
            // Ignoring system fields
            String lastEncValStr = "";
            // System columns, type 34 fields with a negative sequence number, IP fields and the
            // payment label are never rendered. The payment-label check sits outside the colName
            // null guard, so it applies even when colName is null.
            if(colName != null && ((fieldType == 34 && seqNo <0) || colName.equals("RECORD_STATUS") || colName.equals("RECORD_LINK_ID") || colName.equals("ADDED_USER") || colName.equals("ADDED_USER_ID") || colName.equals("ADDED_TIME")|| colName.equals("MODIFIED_USER") || colName.equals("MODIFIED_USER_ID") || colName.equals("MODIFIED_TIME")||FormConstants.IP_FIELDS_LIST.contains(labelName)) || labelName.equals(DataModelConstants.LABEL_ZC_PAYMENT)){
                continue;
            }
            // The literal description "Web application" is shown as empty.
            if("Web application".equals(fieldDesc)){
                fieldDesc = "";
            }
            if(BusinessUtil.isAppSecurityEnabledForUser(applicationId, userID)){
                fieldDesc = AppScriptUtil.filterXssContent(fieldDesc);
            }else{
                fieldDesc =  AppCreatorUtil.detectAndFilterXSS(request, fieldDesc);
            }
            XSSUtil xssUtil = CommonUtil.getXSSUtil("antisamyfilter_creator");
            displayName = xssUtil.filterXSS(displayName);
            // The name is re-serialised only when it holds target=_blank links. This adds
            // rel="noopener noreferrer" and leaves other names exactly as filtered.
            Document document = Jsoup.parse(displayName);
            Elements fieldElement = document.select("a[target=_blank]");
            if (!fieldElement.isEmpty()) {
                fieldElement.attr("rel", "noopener noreferrer");
                displayName = document.body().html();
            }
            fieldPropMap.put("fieldType", fieldType);
            fieldPropMap.put("isEncrypted", isEncrypted);
            fieldPropMap.put("labelName", labelName);
            fieldPropMap.put("fieldDesc", fieldDesc);
            // The translated value goes through the same filter, since it can differ from the
            // already-filtered displayName.
            fieldPropMap.put("fieldName", xssUtil.filterXSS(TranslationUtil.getRebrandValue("FormField."+formCompID.toString(), displayName)));
            fieldPropMap.put("formCompID", formCompID);
            fieldPropMap.put("isUnique", formCompRow.get("IS_UNIQUE"));
            fieldPropMap.put("isMandatory", formCompRow.get("IS_MANDATORY"));
            // This recomputes isHidden with the request, replacing the value taken without it
            // above. The request-free value only feeds fieldStatus.
            isHidden = getIsHidden(formCompRow,request);
            int visibilityType = 1;
            // A VISIBILITY_TYPE of -1 leaves the request-aware isHidden in effect, except that
            // developers see such hidden fields. Type 2 fields are shown to developers. Every
            // other type keeps isHidden as computed.
            if((Integer)formCompRow.get("VISIBILITY_TYPE") != -1){
                visibilityType = (Integer)formCompRow.get("VISIBILITY_TYPE");
                if(visibilityType == 2 && isDeveloper){
                    isHidden = false;
                }
            }else if(isHidden){
                isHidden = isDeveloper ? false : true;
            }
            fieldPropMap.put("isHidden", isHidden);
            // Types 12 and 13 get their type later, from the referenced column.
            if(fieldType != 12 && fieldType != 13) {
              if(fieldType == 5){
                       int decimalLength = (int)formCompDetails.getValue("Form_Number_Field", "DECIMAL_LENGTH", new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), formCompID, 0));
                       // A positive decimal length types the number as DECIMAL; for example, 2
                       // gives DECIMAL and 0 gives BIGINT.
                       String type = decimalLength>0? "DECIMAL" : "BIGINT";
                        fieldPropMap.put("delugeType",type);
              }else{
                  fieldPropMap.put("delugeType", getDelugeTypeForField(fieldType, baseTblName, colName));
              }
            }

            if(!isViewFieldsOnly) {
              if(!isNewPopulation) {
                Iterator formCompActionItr = formCompDetails.getRows("FormCompAction", formCompRow);
                while (formCompActionItr.hasNext()) {
                    Row formCompActionRow = (Row) formCompActionItr.next();
                    // Action types are stored as Integer keys next to the String keys in the same
                    // map.
                    fieldPropMap.put((Integer) formCompActionRow.get("TYPE"), true);
                }
              }
              else{
                Iterator formCompFileActItr = formCompDetails.getRows("FormCompFileAction", formCompRow);
                while (formCompFileActItr.hasNext()) {
                    Row formCompFileActRow = (Row) formCompFileActItr.next();
                    fieldPropMap.put((Integer) formCompFileActRow.get("EVENT"), true);
                }
              }
          }

            // Type 15 fields are never marked as formula-dependent, even when a script references
            // them.
            if(fieldType != 15 && (depFormComp.contains(formCompID) || dynamicLKFCID.contains(formCompID)))
            {
                fieldPropMap.put("isformulaexist",true);
            }
            switch (fieldType) {
                case 1:
                case 4:
                case 8:
                case 20:
                case 21:
                    Row formTxtFieldRow = formCompDetails.getRow("Form_Text_Field", formCompRow);
                    if (formTxtFieldRow != null) {
                        fieldPropMap.put("textWidth", formTxtFieldRow.get("TEXT_WIDTH"));
                        fieldPropMap.put("maxLength", formTxtFieldRow.get("MAX_LENGTH"));
                    }
                    if (fieldType == 20) {
                        Row formImageFieldRow = formCompDetails.getRow("Form_Image_Field", formTxtFieldRow);
                        fieldPropMap.put("altTextReq", formImageFieldRow.get("ALT_REQUIRED"));
                        fieldPropMap.put("imgLinkReq", formImageFieldRow.get("LINK_REQUIRED"));
                        fieldPropMap.put("imgTitleReq", formImageFieldRow.get("TITLE_REQUIRED"));
                        fieldPropMap.put("imgTargetReq", formImageFieldRow.get("TARGET_REQUIRED"));
                        fieldPropMap.put("imgTarget", formImageFieldRow.get("TARGET"));
                        int imageType = (Integer) formImageFieldRow.get("TYPE");
                        Boolean isLocalImageReq = false, isLinkImageReq = false;
                        if (imageType == 3) {
                            isLinkImageReq = true;
                            // Type 3 images always allow links, and also allow local upload unless
                            // formAccessType is 4. Type 2 allows only local upload, and any other
                            // type allows only links.
                            if (((Integer)formPropsMap.get("formAccessType")) != 4) {
                                isLocalImageReq = true;
                            }
                        } else if (imageType == 2) {
                            isLocalImageReq = true;
                        } else {
                            isLinkImageReq = true;
                        }
                        fieldPropMap.put("isLocalImageReq", isLocalImageReq);
                        fieldPropMap.put("isLinkImageReq", isLinkImageReq);
                        // Any image field that allows local upload marks the whole form as needing
                        // file upload in the caller's formPropsMap.
                        if (isLocalImageReq) {
                            formPropsMap.put("hasFileUpload",true);
                        }
                        fieldPropMap.put("imgSRC", imgSrc);
                        fieldPropMap.put("imgAltTxt", imgAltText);
                        fieldPropMap.put("imgLink", imgLink);
                        fieldPropMap.put("imgTitle", imgTitle);
                        fieldPropMap.put("imgType", imgType);
                        if (baseTableRow != null) {
                            String imageVal = (String) baseTableRow.get(colName);
                            AllFieldsDataMap.put(labelName,imageVal);
                            if (imageVal != null && !"".equals(imageVal)) {
                                Hashtable imageValHash = AppCreatorUtil.parseImgString(imageVal);
                                fieldPropMap.put("isLocalImgSRC", false);
                                String imgsrcval=(String) imageValHash.get("imgsource");
                                // Local images keep only the file name after the last slash; for
                                // example, "/sharedBy/appLinkName/a.png" gives "a.png". imgSRC
                                // below still gets the full stored path.
                                if(imgsrcval != null && imgsrcval != "" && imgsrcval.startsWith("/sharedBy/appLinkName/")){
                                    imgsrcval = imgsrcval.substring(imgsrcval.lastIndexOf("/")+1,imgsrcval.length());
                                    fieldPropMap.put("isLocalImgSRC", true);
                                    fieldPropMap.put("LocalImgSRC", imgsrcval);
                                }
                                // A non-empty stored value replaces the request-parameter image
                                // values set above.
                                fieldPropMap.put("imgSRC", imageValHash.get("imgsource"));
                                fieldPropMap.put("imgAltTxt", imageValHash.get("imgalttext"));
                                fieldPropMap.put("imgLink", imageValHash.get("imgfieldlink"));
                                fieldPropMap.put("imgTitle", imageValHash.get("imgtitle"));
                                fieldPropMap.put("sameWindow", imageValHash.get("imgtargetsame"));
                                fieldPropMap.put("newWindow", imageValHash.get("imgtargetnew"));
                            }
                        }
                        heightvalue = (String) formParamsMap.get("zc_ImageHeight");
                        widthvalue = (String) formParamsMap.get("zc_ImageWidth");
                    } else if (fieldType == 1) {
                        Row formSimpleFieldRow = formCompDetails.getRow("Form_Simple_Field", formTxtFieldRow);
                        defaultValue = getDefaultValue(formSimpleFieldRow, "INITIAL_VALUE", (Row) baseTableRow, colName, defaultValue);
                        // An initial value that PopulationUtil reports as a system field is
                        // blanked, not shown.
                        defaultValue=PopulationUtil.isInitialValSystemField(defaultValue,fieldType) ? "":defaultValue;
                        heightvalue = (String) formParamsMap.get("zc_InpFieldHeight");
                        widthvalue = (String) formParamsMap.get("zc_InpFieldWidth");
                        AllFieldsDataMap.put(labelName,defaultValue);
                    } else if (fieldType == 4) {
                        Row formEmailFieldRow = formCompDetails.getRow("Form_Email_Field", formTxtFieldRow);
                        defaultValue = getDefaultValue(formEmailFieldRow, "INITIAL_VALUE", (Row) baseTableRow, colName, defaultValue);
                        defaultValue=PopulationUtil.isInitialValSystemField(defaultValue,fieldType) ? "":defaultValue;
                        heightvalue = (String) formParamsMap.get("zc_InpFieldHeight");
                        widthvalue = (String) formParamsMap.get("zc_InpFieldWidth");
                        AllFieldsDataMap.put(labelName,defaultValue);
                    } else if (fieldType == 8) {
                        Row formPhoneNumberRow = formCompDetails.getRow("Form_Phone_Field", formCompRow);
                        if (formPhoneNumberRow != null) {
                            if (baseTableRow != null) {
                                // A stored phone value wins only when it is non-null. Nothing goes
                                // into AllFieldsDataMap without a Form_Phone_Field row.
                                defaultValue = baseTableRow.get(colName) != null ? "" + baseTableRow.get(colName) : defaultValue;
                            }
                            String allowedCountries = (String) formPhoneNumberRow.get("ALLOWED_COUNTRIES");
                            String defaultCountry = (String) formPhoneNumberRow.get("DEFAULT_COUNTRY");
                            fieldPropMap.put("allowedCountries", allowedCountries);
                            fieldPropMap.put("defaultCountry", defaultCountry);
                            AllFieldsDataMap.put(labelName,defaultValue);
                        }
                    } else if (fieldType == 21) {
                        Row formURLFieldRow = formCompDetails.getRow("Form_Url_Field", formTxtFieldRow);
                        if (url != null) {
                            fieldPropMap.put("urlSRC",url);
                        }
                        if (link != null) {
                            fieldPropMap.put("urlLinkName",link);
                        }
                        if (title != null) {
                            fieldPropMap.put("urlTitle",title);
                        }
                        defaultValue = getDefaultValue(formURLFieldRow, "DEFAULT_VALUE", (Row) baseTableRow, colName, defaultValue);
                        fieldPropMap.put("linkNameReq", formURLFieldRow.get("LINKNAME_REQUIRED"));
                        fieldPropMap.put("titleReq", formURLFieldRow.get("TITLE_REQUIRED"));
                        fieldPropMap.put("targetReq", formURLFieldRow.get("TARGET_REQUIRED"));
                        fieldPropMap.put("urlTarget", formURLFieldRow.get("TARGET"));
                        if (baseTableRow != null) {
                            String urlVal = (String) baseTableRow.get(colName);
                            AllFieldsDataMap.put(labelName,urlVal);
                            if (urlVal != null && !"".equals(urlVal)) {
                                Hashtable urlValHash = AppCreatorUtil.parseUrlString(urlVal);
                                // A non-empty stored URL replaces the request-parameter values set
                                // above.
                                fieldPropMap.put("urlSRC", urlValHash.get("zcurl"));
                                fieldPropMap.put("urlTitle", urlValHash.get("zctitle"));
                                fieldPropMap.put("urlLinkName", urlValHash.get("zclnkname"));
                                fieldPropMap.put("sameWindow", urlValHash.get("zctargsame"));
                                fieldPropMap.put("newWindow", urlValHash.get("zctargnew"));
                            }
                        }
                        heightvalue = (String) formParamsMap.get("zc_UrlHeight");
                        widthvalue = (String) formParamsMap.get("zc_UrlWidth");
                    } else {
                        Row formSimpleFieldRow = formCompDetails.getRow("Form_Simple_Field", formTxtFieldRow);
                        defaultValue = getDefaultValue(formSimpleFieldRow, "INITIAL_VALUE", (Row) baseTableRow, colName, defaultValue);
                        AllFieldsDataMap.put(labelName,defaultValue);
                    }
                    break;
                case 3:
                    Row formTXTAreaRow = formCompDetails.getRow("Form_Text_Area", formCompRow);
                    if (formTXTAreaRow != null) {
                        fieldPropMap.put("textRows", formTXTAreaRow.get("TEXT_ROWS"));
                        fieldPropMap.put("textColumns", formTXTAreaRow.get("TEXT_COLUMNS"));
                        fieldPropMap.put("isRichText", formTXTAreaRow.get("IS_RICHTEXT"));
                    }
                    defaultValue = getDefaultValue(null, "", baseTableRow, colName, defaultValue);
                    heightvalue = (String) formParamsMap.get("zc_TextAreaHeight");
                    widthvalue = (String) formParamsMap.get("zc_TextAreaWidth");
                    AllFieldsDataMap.put(labelName,defaultValue);
                    break;
                case 5:
                case 6:
                case 7:
                    Row formNumFieldRow = formCompDetails.getRow("Form_Number_Field", formCompRow);
                    Row formPercentageRow = formCompDetails.getRow("Form_Percentage", formNumFieldRow);
                    Row formCurrencyRow = formCompDetails.getRow("Form_Currency", formNumFieldRow);
                    // The Form_Number_Field row and its DECIMAL_LENGTH must be present; a null
                    // throws on unboxing.
                    int decimalLength = (int) formNumFieldRow.get("DECIMAL_LENGTH");
                    defaultValue = getDefaultValue(formNumFieldRow, "INITIAL_VALUE", (Row) baseTableRow, colName, defaultValue);
                    if (defaultValue != null && !"".equals(defaultValue)) {
                        defaultValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(defaultValue, decimalLength);
                    }
                    fieldPropMap.put("displayType", formNumFieldRow.get("DISPLAY_TYPE"));
                    fieldPropMap.put("textWidth", formNumFieldRow.get("TEXT_WIDTH"));
                    fieldPropMap.put("maxLength", formNumFieldRow.get("MAX_LENGTH"));
                    fieldPropMap.put("decimalLength", formNumFieldRow.get("DECIMAL_LENGTH"));
                    if (formCurrencyRow != null) {
                        int currencyType = (Integer) formCurrencyRow.get("CURRENCY_TYPE");
                        String currencyName = AppCreatorUtil.getCurrencyDisplay(currencyType);
                        fieldPropMap.put("currencyType", currencyType);
                        // The currency display text must be at least 4 characters: the first 3 are
                        // the short form and the rest from index 4 is the name. For example, "XYZ
                        // Name" gives "XYZ" and "Name".
                        fieldPropMap.put("currencyName", currencyName.substring(4));
                        fieldPropMap.put("currencyDisp", currencyName.substring(0, 3));
                    }
                    heightvalue = (String) formParamsMap.get("zc_NumberFieldHeight");
                    widthvalue = (String) formParamsMap.get("zc_NumberFieldWidth");
                    AllFieldsDataMap.put(labelName,defaultValue);
                    break;
                case 9:
                    // A "true" or "false" request value is passed on as a String. Otherwise
                    // isChecked is a Boolean from the stored record or from the field's default,
                    // so consumers must accept both.
                    if("true".equals(defaultValue) || "false".equals(defaultValue)){
                        fieldPropMap.put("isChecked", defaultValue);
                        AllFieldsDataMap.put(labelName,defaultValue);
                    }else{
                        Row formCheckBoxRow = formCompDetails.getRow("Form_Check_Box", formCompRow);
                        // For new records a Form_Check_Box row must exist.
                        Boolean isChecked = baseTableRow != null ? (Boolean) baseTableRow.get(colName) : (Boolean) formCheckBoxRow.get("IS_CHECKED");
                        fieldPropMap.put("isChecked", isChecked);
                        AllFieldsDataMap.put(labelName,isChecked);
                    }
                    break;
                case 10:
                case 22:
                    if(fieldType == 10){
                        heightvalue = (String) formParamsMap.get("zc_DateHeight");
                        widthvalue = (String) formParamsMap.get("zc_DateWidth");
                    }else{
                        heightvalue = (String) formParamsMap.get("zc_DateTimeHeight");
                        widthvalue = (String) formParamsMap.get("zc_DateTimeWidth");
                    }
                    Row formDateFieldRow = formCompDetails.getRow("Form_Date_Field", formCompRow);
                    if(formDateFieldRow != null){
                        fieldPropMap.put("dateFormat", formDateFieldRow.get("FORMAT"));
                        if(formDateFieldRow.get("WORK_WEEK") != null){
                            fieldPropMap.put("workWeek", formDateFieldRow.get("WORK_WEEK"));
                        }
                    }
                    // The request value is normalised to dd-MMM-yyyy before getDefaultValue. Date
                    // fields keep their clock time. Date-time fields are first shifted from the
                    // user's time zone to DEFAULTTIMEZONE. If parsing fails, the request value is
                    // left as it was.
                    if (defaultValue != null && !defaultValue.isEmpty()) {
                        Timestamp ts=null;
                        String toTZone = DataModelConstants.DEFAULTTIMEZONE;
                        if(fieldType == 10){
                                ts = DateTimeUtil.getDateObject(defaultValue,dateFormat);
                                    if(ts != null){
                                        Long timeVal = ts.getTime();
                                        Date date = new Date(timeVal);
                                        defaultValue = DateTimeUtil.handleTimeStampField(date,fieldType,"dd-MMM-yyyy").toString();
                                    }

                        }else{
                            ts = DateTimeUtil.getDateObject(defaultValue,dateFormat+" HH:mm:ss");
                            if(ts != null){
                                ts = DateTimeUtil.convertTimeZone(ts, timeZone, toTZone);
                                defaultValue = DateTimeUtil.handleTimeStampField(ts,fieldType,"dd-MMM-yyyy").toString();
                            }
                        }
                    }
                    defaultValue = getDefaultValue(formDateFieldRow, "DEFAULT_VALUE", (Row) baseTableRow, colName, defaultValue);
                    AllFieldsDataMap.put(labelName,defaultValue);
                    // A non-numeric zc_calBasedOn or zc_endDateCompID throws
                    // NumberFormatException. When either is absent, 0 is used.
                    Long startDate = calBasedOn != null && !calBasedOn.equals("") ? Long.parseLong(calBasedOn) : 0L;
                    Long endDate = endDateCompID != null && !endDateCompID.equals("") ? Long.parseLong(endDateCompID) : 0L;
                    if (startDate.equals(formCompID) || endDate.equals(formCompID)) {
                        String jsonObject = request.getParameter("dateJsonObject");
                        Calendar gregCal = new GregorianCalendar();
                        int month = gregCal.get(Calendar.MONTH);
                        int year = gregCal.get(Calendar.YEAR);
                        int day = gregCal.get(Calendar.DAY_OF_MONTH);
                        int hours = gregCal.get(Calendar.HOUR_OF_DAY);
                        int minutes = gregCal.get(Calendar.MINUTE);
                        int seconds = gregCal.get(Calendar.SECOND);
                        if (jsonObject != null) {
                            JSONObject jsonObj = new JSONObject(jsonObject);
                            JSONObject dateJSONObject = null;
                            // When the same component is both the start and the end field, the
                            // endDate entry of the JSON wins.
                            if (endDate.equals(formCompID)) {
                                dateJSONObject = (JSONObject) jsonObj.get("endDate");
                            } else {
                                dateJSONObject = (JSONObject) jsonObj.get("startDate");
                            }
                            // The JSON values go straight into GregorianCalendar, whose months are
                            // zero-based, so month 0 is January. The current-date fallback above
                            // uses the same zero-based month.
                            day = (Integer) dateJSONObject.get("day");
                            month = (Integer) dateJSONObject.get("month");
                            year = (Integer) dateJSONObject.get("year");
                            hours = (Integer) dateJSONObject.get("hours");
                            minutes = (Integer) dateJSONObject.get("minutes");
                            seconds = (Integer) dateJSONObject.get("seconds");
                        }
                        gregCal.setTimeZone(TimeZone.getTimeZone(timeZone));
                        gregCal = new GregorianCalendar(year, month, day);
                        gregCal.set(Calendar.HOUR_OF_DAY, hours);
                        gregCal.set(Calendar.MINUTE, minutes);
                        gregCal.set(Calendar.SECOND, seconds);
                        if (fieldType == 10) {
                            defaultValue = (String) DateTimeUtil.handleTimeStampField(new Date(gregCal.getTimeInMillis()), fieldType, dateFormat);
                        } else {
                            defaultValue = (String) DateTimeUtil.handleTimeStampField(new Timestamp(gregCal.getTimeInMillis()), fieldType, dateFormat);
                        }
                    } else if(defaultValue != null && !"".equals(defaultValue.trim()) && !"null".equals(defaultValue.trim())) {
                        String dateVal = "";
                        if(baseTableRow != null){
                            dateVal="yyyy-MM-dd";
                        }else{
                            dateVal="dd-MMM-yyyy";
                        }
                        defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue, fieldType, dateFormat, timeZone, dateVal);
                    }
                    break;
                case 12:
                case 13:
                    Row formSelectRow = formCompDetails.getRow("Form_Select", formCompRow);
                    Row formSingleSelRow = formCompDetails.getRow("Form_Single_Select", formSelectRow);
                    Row formMultiSelRow = formCompDetails.getRow("Form_Multi_Select", formSelectRow);
                    Row formSelWorkflowRow = formCompDetails.getRow("Form_Select_Workflow",formSelectRow);
                    boolean isSubForm=false;
                    if(formSelWorkflowRow != null && (boolean)formSelWorkflowRow.get("IS_DYNAMIC")){
                        fieldPropMap.put("isDynamicLookup",Boolean.TRUE);
                    }
                    if (formSingleSelRow != null) {
                        lastEncValStr = "zcdefsetvalue";
                        fieldPropMap.put("displayType", formSingleSelRow.get("DISPLAY_TYPE"));
                    } else if (formMultiSelRow != null) {
                        int multiSelDispType = (int)formMultiSelRow.get("DISPLAY_TYPE");
                        // Display types 97 and 99 are reported to the page as fieldType 23. The
                        // local fieldType stays 13, so the switch branches below still take the
                        // multi-select path.
                        if (multiSelDispType == 97 || multiSelDispType == 99) {
                            fieldPropMap.put("fieldType", 23);
                            isSubForm=true;
                        }
                        fieldPropMap.put("displayType", formMultiSelRow.get("DISPLAY_TYPE"));
                    }
                    // Exactly one of the single- or multi-select rows must exist. Otherwise
                    // displayType is null and intValue throws.
                    Integer displayType=(Integer) fieldPropMap.get("displayType");
                    if(101 == displayType.intValue() || 103 == displayType.intValue()){
                        fieldPropMap.put("layout", formSelectRow.get("LAYOUT"));
                    }
                    Row formSelOptionRow = formCompDetails.getRow("Form_Select_Option", formSelectRow);
                    Long refFormCompID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
                    Criteria refFormCompCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0);
                    Row refFormCompRow = formCompDetails.getRow("Form_Component", refFormCompCri);
                    Row refFormRow = formCompDetails.getRow("Form", refFormCompRow);

                    //Handling 'show parent form link' in live mode
                    Criteria formSelPropCri = new Criteria(new Column("Form_Select_Properties", "FORM_COMPONENT_ID"), formSelectRow.get("FORM_COMPONENT_ID"), 0);
                    Row formSelPropRow = formCompDetails.getRow("Form_Select_Properties",formSelPropCri);
                    // The link is offered when a Form_Select_Properties row exists. For logged-in
                    // app users who are neither developers nor the owner, it is then kept only if
                    // they are users of the referenced form's app and may add records to that
                    // form.
                    Boolean showParentFormLink = formSelPropRow != null;

                    Long appId = (Long) request.getAttribute("appID");
                    ZCAppResource currentAppResource=MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
                    Long loginUserId = (Long) request.getAttribute("loginUserID");
                    if(loginUserId != null && currentAppResource.isUserPresent(loginUserId) && !currentAppResource.isDeveloper(loginUserId)) {
                        Application_Owner applicationOwner=currentAppResource.getApplicationOwner();
                        Long appOwnerId=applicationOwner!=null ? applicationOwner.getUserId() : null;
                        if(appOwnerId ==null || !appOwnerId.equals(loginUserId)){
                            Long refFormId = (Long)refFormRow.get("FORM_ID");
                            ZCForm refZCform = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(refFormId);
                            Long refAppId = refZCform.getApplicationId();
                            if(refAppId != null && MetaManagerBeanImpl.getInstance().getApplication(refAppId).getResource().isAppUser(loginUserId)){
                                ZCSharedForm sharedForm = MetaManagerBeanImpl.getInstance().getSharedForm(Long.parseLong(loginUser), refAppId, refFormId);
                                boolean isAddPermitted=sharedForm.isPermitted(ProfileConstants.ADD_RECORD);
                                showParentFormLink = isAddPermitted ? showParentFormLink : false;
                            } else {
                                showParentFormLink = false;
                            }
                        }
                    }
                    Boolean pickAddedValue=Boolean.TRUE;
                    String liveModeText="";
                    int liveModeTextAlign=1;
                    // The configured pick-added flag, text and alignment are read only while the
                    // link stays enabled. Otherwise the defaults set above (true, empty text,
                    // align 1) are sent.
                    if (showParentFormLink){
                        pickAddedValue=(Boolean)formSelPropRow.get("PICK_ADDED_VALUE");
                        liveModeText=(String)formSelPropRow.get("TEXT");
                        liveModeTextAlign=(Integer)formSelPropRow.get("TEXT_ALIGN");
                    }

                    Row pageCompRow = formCompDetails.getRow("Page_Component", refFormRow);
                    String refFormName = (String)pageCompRow.get("COMPONENT_NAME");
                    String refTableName = (String)refFormRow.get("TABLE_NAME");
                    String refColName = (String)refFormCompRow.get("COLUMN_NAME");
                    int refCompType = (int) refFormCompRow.get("COMPONENT_TYPE");
                    Integer selectType = (Integer) formSelectRow.get("SELECT_TYPE");
                    Integer srchOption = (Integer) formSelectRow.get("SEARCH_OPTION");
                    // AUTO_SEARCH is remapped here, so srchOption never equals AUTO_SEARCH
                    // afterwards. In the multi-select branch, only ENABLE_SEARCH triggers the
                    // value lookup.
                    if(srchOption.intValue() == DataModelConstants.AUTO_SEARCH){
                        srchOption = DataModelConstants.DISABLE_SEARCH;
                    }
                    // For select type 4, the flag records whether the first other lookup on the
                    // same mapping table is a type 12 field. It is false when no such lookup
                    // exists.
                    if (selectType.intValue() == 4) {
                        SelectQuery sq = new SelectQueryImpl(new Table("Form_Select_Option"));
                        sq.addJoin(new Join("Form_Select_Option", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
                        sq.addSelectColumn(new Column(null, "*"));
                        Criteria othereSideRowCrit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompID, 1);
                        othereSideRowCrit = new Criteria(new Column("Form_Select_Option", "TABLE_NAME"),(String) formSelOptionRow.get("TABLE_NAME"), 0).and(othereSideRowCrit);
                        sq.setCriteria(othereSideRowCrit);
                        DataObject relTableDo = AppCreatorUtil.getPersistence().get(sq);
                        Row otherSideComp = relTableDo.getRow("Form_Select_Option");
                        boolean isOtherSideCompSingleSelect = false;
                        if(otherSideComp != null){
                            Row otherSideLookupCompRow = relTableDo.getRow("Form_Component",otherSideComp);
                            int otherSideCompType= (int) otherSideLookupCompRow.get("COMPONENT_TYPE");
                            isOtherSideCompSingleSelect = otherSideCompType == 12 ? true : false;
                        }
                        fieldPropMap.put("isOtherSideCompSingleSelect",isOtherSideCompSingleSelect);
                    }
                    fieldPropMap.put("refFormCompName",refFormCompRow.get("LABEL_NAME"));
                    fieldPropMap.put("refFormName", refFormName);
                    fieldPropMap.put("sortEnabled", formSelectRow.get("SORT_ENABLED"));
                    fieldPropMap.put("selectType", selectType);
                    fieldPropMap.put("srchOption", srchOption);
                    fieldPropMap.put("showParentFormLink",showParentFormLink);
                    fieldPropMap.put("pickAddedValue",pickAddedValue);
                    fieldPropMap.put("liveModeText",liveModeText);
                    fieldPropMap.put("liveModeTextAlign",liveModeTextAlign);
                    fieldPropMap.put("delugeType", getDelugeTypeForField(fieldType, (String)refFormRow.get("TABLE_NAME"), (String)refFormCompRow.get("COLUMN_NAME")));
                    if(selectType.intValue() == 5){
                        Row referPage = formCompDetails.getRow("Page_Component", refFormRow);
                        String referLabelName = (String)referPage.get("COMPONENT_NAME");
                        String urlString = "http://lookup-test.example:8080/crm/Search.do?searchmodule="+referLabelName+"&fldName="+labelName+"&fldId="+labelName+"ID";
                        fieldPropMap.put("url",urlString);
                    }
                    Criteria refTableCri = null;
                    // In edit mode the record's mapping-table rows give the referenced primary
                    // keys. The criteria is then an IN over them; for example, mapping rows
                    // pointing at 11 and 12 give IN [11, 12]. Only the first primary-key column is
                    // used. refTableCri stays null for new records and for select type 5.
                    if (selectType != 5 && baseTableRow != null) {
                        List refTablePKList = new ArrayList();
                        String refTablePKName = MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0).toString();
                        logger.finest("\n refTablePKName : " + refTablePKName);
                        String pkName = MetaDataUtil.getTableDefinitionByName(baseTblName).getPrimaryKey().getColumnList().get(0).toString();
                        Long pkValue = (Long) recEditDO.getRow(baseTblName).get(pkName);
                        String mappingTableName = (String) formSelOptionRow.get("TABLE_NAME");
                        Criteria mappingTableCri = new Criteria(new Column(mappingTableName, pkName), pkValue, 0);
                        Iterator mappingTableItr = recEditDO.getRows(mappingTableName, mappingTableCri);

                        while (mappingTableItr.hasNext()) {
                            Row mappingTableRow = (Row) mappingTableItr.next();
                            refTablePKList.add((Long) mappingTableRow.get(refTablePKName));
                        }
                        refTableCri = new Criteria(new Column(refTableName, refTablePKName), AppCreatorUtil.getPrimitiveLongArray(refTablePKList), 8);
                    }
                    Integer dispType = (Integer) fieldPropMap.get("displayType");
                    fieldPropMap.put("showExtDialog",false);
                    if (dispType == 100 || dispType == 95) {
                        heightvalue = (String) formParamsMap.get("zc_DropDownHeight");
                        widthvalue = (String) formParamsMap.get("zc_DropDownWidth");
                        Row formSelFieldsRow = formCompDetails.getRow("Form_Select_Fields", formSelOptionRow);

                        if(GetRow.get(formCompDetails, "Form_Integration_Field", "FORM_COMPONENT_ID", (Long)formSelectRow.get("FORM_COMPONENT_ID")) != null){
                            Row integRow = formCompDetails.getRow("Form_Integration_Field",formCompRow);
                            if(integRow!=null){
                                ZCFormField field=MetaManagerBeanImpl.getInstance().getForm(formID).getFormField(formCompID);
                                ZCDataSource datasource=ZCDataSource.getInstance(field.getServiceModuleId());
                                ZCConnection connection=datasource.getConnection();
                                String connectorName=connection.getConnector().getDisplayName();
                                fieldPropMap.put("isIntegrationField",true);
                                fieldPropMap.put("primaryID", ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource,field.getRefForm()));
                            }
                            String fsField = AppCreatorUtil.getLabelNameForFcid((Long) formSelFieldsRow.get("FORM_COMPONENT_ID"));
                            fieldPropMap.put("fsField",fsField);
                            fieldPropMap.put("showDialog",true);
                            AllFieldsDataMap.put(labelName,defaultValue);
                            Row refTableRow = recEditDO.getRow(refTableName,refTableCri);


                        } else if (dispType == 95) {
                            Row extRow = formCompDetails.getRow("Form_Integ_Field", formSelectRow);
                            Integer serType, modType;
                            serType = null;
                            modType = null;
                            if (extRow != null) {
                                serType = (Integer) extRow.get("SERVICE_TYPE");
                                modType = (Integer) extRow.get("MODULE_TYPE");
                            }
                            String fsField = "";
                            if (formSelFieldsRow != null) {
                                fsField = AppCreatorUtil.getLabelNameForFcid((Long) formSelFieldsRow.get("FORM_COMPONENT_ID"));
                                fieldPropMap.put("showExtDialog", true);
                                // When Form_Select_Fields exists, Form_Integ_Field must exist too,
                                // since serType is unboxed here.
                                if (serType == 1) {
                                    fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getCRMLinkName(modType));
                                } 
                                else if(serType == 3){
                                    fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getSDPODLinkName(modType));
                                }
                                Long refFormID = (Long) refFormCompRow.get("FORM_ID");
                                Row refTableRow = recEditDO.getRow(refTableName, refTableCri);
                                List extFieldPropList = ZohoIntegrationUtil.getFormDetailsForModule(refFormID,modType,refTableRow);
                                fieldPropMap.put("primaryID", ZohoIntegrationUtil.getPrimaryIDForModule(modType));
                                fieldPropMap.put("extFieldPropList", extFieldPropList);
                                // From here on, refColName names the integration field's own
                                // column. The BIGINT check and value lookups below then run
                                // against it, not against the lookup's referenced column.
                                refColName = PersistenceUtil.getColumnName((Long) formSelFieldsRow.get("FORM_COMPONENT_ID"));
                            }
                            fieldPropMap.put("fsField", fsField);
                            fieldPropMap.put("serType", serType);
                            fieldPropMap.put("modType", modType);
                        }
                    }
                    // sharedBy must be a numeric string, or the Long constructor throws.
                    ClientInterfaceImpl clientObject = new ClientInterfaceImpl(Long.parseLong(request.getAttribute("appID").toString()), formID, new Long(sharedBy), null);
                    clientObject.setUserLocale(AppCreatorUtil.getLocale(request));
                    WorkFlowContext context = new WorkFlowContext();

                    if (fieldType == 12) {
                        if(defaultValue != null){
                            // A non-digit default for a BIGINT reference column is dropped before
                            // it reaches a query. For example, "42" is kept, while "-5" and "abc"
                            // become null, because StringUtils.isNumeric accepts digits only.
                            if(MetaDataUtil.getTableDefinitionByName(refTableName).getColumnDefinitionByName(refColName).getDataType().equals("BIGINT") && !StringUtils.isNumeric(defaultValue)){
                                defaultValue = null;
                            }
                        }
                        Row refTableRow = recEditDO.getRow(refTableName, refTableCri);
                        boolean isValueAvailable = false;
                        String urlCombinedValue = "";
                        // This checks that the requested value exists in the referenced table.
                        // Only the first matching row feeds the combined display value.
                        if (defaultValue != null && !defaultValue.isEmpty()) {
                            SelectQuery sq = new SelectQueryImpl(new Table(refTableName));
                            sq.addSelectColumn(new Column(refTableName, refTableName + "_PK"));
                            sq.addSelectColumn(new Column(refTableName, "RECORD_LINK_ID"));
                            sq.addSelectColumn(new Column(refTableName, refColName));
                            Criteria crit = new Criteria(new Column(refTableName, refColName), defaultValue, 0);
                            sq.setCriteria(crit);
                            DataObject dob = AppCreatorUtil.getPersistence().get(sq);
                            if (dob.containsTable(refTableName)) {
                                isValueAvailable = true;
                            }
                            if(defaultValue != null && !defaultValue.isEmpty() && isValueAvailable){
                                Row row = dob.getRow(refTableName);
                                urlCombinedValue = (String)clientObject.getCombinedLookupDisplayValue(labelName,null,false,row.get(refColName),context);
                            }
                        }
                        if (refTableRow != null) {
                            isValueAvailable = true;
                        }
                        defaultValue = getDefaultValue(formSelectRow, "DEFAULT_VALUE", (Row) refTableRow, refColName, defaultValue);
                        if(!"".equals(defaultValue) && defaultValue != null && !(Boolean)fieldPropMap.get("showExtDialog")){
                            if(refTableRow != null && selectType != 4 && (dispType == 100 || dispType == 101)) {
                                boolean isHiddenValue = refTableRow.get("SEQUENCE_NUMBER") != null ? ((Long)refTableRow.get("SEQUENCE_NUMBER")) < 0 : false;
                                fieldPropMap.put("isHiddenValue",isHiddenValue);
                            }
                            if(refCompType == 10 || refCompType == 22){
                                defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue,refCompType,dateFormat,timeZone,"yyyy-MM-dd");
                            }else if(refCompType == 5 || refCompType == 6 || refCompType == 7){
                                Row numRow = formCompDetails.getRow("Form_Number_Field", refFormCompRow);
                                // decimalLength was declared under case 5-7 but shares the switch
                                // scope. It is assigned here before it is read.
                                decimalLength = (int) numRow.get("DECIMAL_LENGTH");
                                defaultValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(defaultValue, decimalLength);
                            }
                        }
                        String editRecCombinedValue = getCombinedValueForLookup((Long)refFormRow.get("FORM_ID"), formCompDetails, formSelOptionRow, refTableRow, dateFormat, timeZone, recEditDO);
                        // The combined value is set only when the value exists in the referenced
                        // table or comes from the edited record. Precedence: the value found from
                        // the request, then the edited record's combined value, then the raw
                        // default.
                        if(isValueAvailable){
                            if(!urlCombinedValue.isEmpty()){
                                fieldPropMap.put("combinedValue",urlCombinedValue);
                            } else if(!editRecCombinedValue.isEmpty()){
                                fieldPropMap.put("combinedValue",editRecCombinedValue);
                            } else {
                                fieldPropMap.put("combinedValue", defaultValue);
                            }
                        }
                        AllFieldsDataMap.put(labelName,defaultValue);
                    } else {
                        List selValList= new ArrayList();
                        List selHiddenValList= new ArrayList();
                        List seValListCombined= new ArrayList();
                        if(request.getParameterValues(labelName) != null){
                            selValList = Arrays.asList(request.getParameterValues(labelName));
                        }
                        int selValListSize = selValList.size();
                        if(selValListSize > 0) {
                            List selValListDup = new ArrayList<>();
                            boolean isNumericExpected = MetaDataUtil.getTableDefinitionByName(refTableName).getColumnDefinitionByName(refColName).getDataType().equals("BIGINT");
                            // For a BIGINT reference, request values that are not all digits are
                            // discarded; for example, ["12", "x", "7"] gives ["12", "7"]. The
                            // result also turns the fixed-size Arrays.asList view into an
                            // ArrayList.
                            for (int i = 0; i < selValListSize; i++) {
                                if(!isNumericExpected || (isNumericExpected && StringUtils.isNumeric("" + selValList.get(i)))){
                                    selValListDup.add(selValList.get(i));
                                }
                            }
                            selValList = selValListDup;
                        }
                        if((srchOption.intValue() == DataModelConstants.ENABLE_SEARCH || srchOption.intValue() == DataModelConstants.AUTO_SEARCH) && !selValList.isEmpty()){
                            SelectQuery sq = new SelectQueryImpl(new Table(refTableName));
                            sq.addSelectColumn(new Column(refTableName, refTableName + "_PK"));
                            sq.addSelectColumn(new Column(refTableName, "RECORD_LINK_ID"));
                            sq.addSelectColumn(new Column(refTableName, refColName));
                            Criteria crit = new Criteria(new Column(refTableName, refColName), AppCreatorUtil.getPrimitiveStringArray(selValList), 8);
                            sq.setCriteria(crit);
                            DataObject dob = AppCreatorUtil.getPersistence().get(sq);
                            Iterator itr = selValList.iterator();
                            while (itr.hasNext()) {
                                String actualValue = (String)itr.next();
                                Criteria valCrit = new Criteria(new Column(refTableName, refColName), actualValue, 0);
                                Row valRow = dob.getRow(refTableName, valCrit);
                                boolean isValueAvailable = false;
                                if (valRow != null) {
                                    isValueAvailable = true;
                                }
                                if(isValueAvailable){
                                    String urlCombinedValue = "";
                                    if(!actualValue.isEmpty()){
                                        urlCombinedValue = (String)clientObject.getCombinedLookupDisplayValue(labelName,null,false,valRow.get(refColName),context);
                                    }
                                    if(!urlCombinedValue.isEmpty()){
                                        seValListCombined.add(urlCombinedValue);
                                    } else{
                                        seValListCombined.add(actualValue);
                                    }
                                }
                            }

                        }
                        // Stored values are used only when the request gave no usable values. Each
                        // iteration resets defaultValue to null, so the next row falls back to
                        // null, not to the previous row's value. After the loop, the field's
                        // defaultValue is null.
                        if(selValList != null && selValList.size() <= 0){
                            Iterator itr = recEditDO.getRows(refTableName, refTableCri);
                            while (itr.hasNext()) {
                                boolean isHiddenValue = false;
                                Row refMulTableRow = (Row) itr.next();
                                defaultValue = getDefaultValue(formSelectRow, "DEFAULT_VALUE", (Row) refMulTableRow, refColName, defaultValue);
                                if(!"".equals(defaultValue) && defaultValue != null) {
                                    // Hidden-value marking applies only to type 13 fields with
                                    // display type 102 or 103 that are not select type 4.
                                    if (refMulTableRow != null && selectType != 4 && fieldType == 13 && (dispType == 102 || dispType == 103)) {
                                        isHiddenValue = refMulTableRow.get("SEQUENCE_NUMBER") != null ? ((Long)refMulTableRow.get("SEQUENCE_NUMBER")) < 0 : false;
                                        fieldPropMap.put("isHiddenValue", isHiddenValue);
                                    }
                                    if(refCompType == 10 || refCompType == 22){
                                        defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue,refCompType,dateFormat,timeZone,"yyyy-MM-dd");
                                    }else if(refCompType == 5 || refCompType == 6 || refCompType == 7){
                                        Row numRow = formCompDetails.getRow("Form_Number_Field", refFormCompRow);
                                        decimalLength = (int) numRow.get("DECIMAL_LENGTH");
                                        defaultValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(defaultValue, decimalLength);
                                    }
                                }
                                String editRecCombinedValue = getCombinedValueForLookup((Long)refFormRow.get("FORM_ID"), formCompDetails, formSelOptionRow, refMulTableRow, dateFormat, timeZone, recEditDO);
                                if(!editRecCombinedValue.isEmpty()){
                                    seValListCombined.add(editRecCombinedValue);
                                } else{
                                    seValListCombined.add(defaultValue);
                                }
                                if(isHiddenValue){
                                    selHiddenValList.add(defaultValue);
                                }
                                // Adding is safe here because an empty selValList is always an
                                // ArrayList, either the initial one or the filtered copy.
                                selValList.add(defaultValue);
                                defaultValue = null;
                            }
                        }

                        fieldPropMap.put(labelName, selValList);
                        fieldPropMap.put(labelName+"_HiddenValueList", selHiddenValList);
                        AllFieldsDataMap.put(labelName,selValList);
                        fieldPropMap.put("CombinedValList", seValListCombined);
                    }
                    if (dispType == 102) {
                        heightvalue = (String) formParamsMap.get("zc_MultiSelectHeight");
                        widthvalue = (String) formParamsMap.get("zc_MultiSelectWidth");
                    }
                    // Display types 97 and 99 embed the referenced form. Its components are loaded
                    // in sequence-number order together with their form, page, app and lookup
                    // targets.
                    if (dispType == 97  || dispType == 99) {
                        SelectQuery subFormSelectQuery = new SelectQueryImpl(new Table("Form_Component"));
                        subFormSelectQuery.addSelectColumn(new Column(null, "*"));
                        subFormSelectQuery.addSortColumn(new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER"), true));
                        subFormSelectQuery.addJoin(new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
                        subFormSelectQuery.addJoin(new Join("Form", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
                        subFormSelectQuery.addJoin(new Join("Page_Component", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
                        Criteria criteria = ZCCriteria.get(new Column("Form_Component","FORM_ID"), refFormRow.get("FORM_ID"), 0);
                        subFormSelectQuery.setCriteria(criteria);
                        subFormSelectQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                        subFormSelectQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "refFormComp"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                        subFormSelectQuery.addJoin(new Join(new Table("Form_Component", "refFormComp"), new Table("Form", "refForm"), new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
                        DataObject subFormDO = AppCreatorUtil.getCachedPer().get(subFormSelectQuery);
                        Row subFormRow = subFormDO.getRow("Form");
                        Row subFormPageCompRow = subFormDO.getRow("Page_Component");
                        Row subFormWebAppRow = subFormDO.getRow("WebApplication", subFormPageCompRow);
                        // A normal-category referenced form supplies its own link and display
                        // names. Otherwise the parent form's names are used. isNewTypeSubform is
                        // the string "true" or "false", not a Boolean.
                        if(FormEnums.FormCategory.isNormalForm((Integer)subFormRow.get("CATEGORY"))){
                            fieldPropMap.put("subFormLinkName", subFormPageCompRow.get("COMPONENT_NAME"));
                            fieldPropMap.put("subFormDispName", subFormPageCompRow.get("DISPLAY_NAME"));
                            fieldPropMap.put("isNewTypeSubform", "false");
                        }else{
                            fieldPropMap.put("subFormLinkName", formPropsMap.get("formLinkName"));
                            fieldPropMap.put("subFormDispName", formPropsMap.get("formDispName"));
                            fieldPropMap.put("isNewTypeSubform", "true");
                        }
                        if( subFormWebAppRow != null){
                            fieldPropMap.put("subFormAppLinkName",subFormWebAppRow.get("LINK_NAME"));
                        }else{
                            fieldPropMap.put("subFormAppLinkName",request.getAttribute("appLinkName"));
                        }
                        Long refFormID = (Long) refFormRow.get("FORM_ID");
                        fieldPropMap.put("refFormID", refFormID);
                        fieldPropMap.put("referringCompId", formCompID);
                        fieldPropMap.put("referredCompId", refFormCompID);
                        Row formSubFormRow = formCompDetails.getRow("Form_SubForm_Field", formMultiSelRow);
                        // Without a Form_SubForm_Field row the defaults are 0 initial rows, -1 for
                        // max rows and auto width on.
                        int defRows = formSubFormRow != null ? (int) formSubFormRow.get("DEF_ROWS") : 0;
                        int maxRows = formSubFormRow != null ? (int) formSubFormRow.get("MAX_ROWS") : -1;
                        boolean autoWidth = formSubFormRow != null ? (boolean) formSubFormRow.get("AUTO_WIDTH") : true;
                        fieldPropMap.put("defRows", defRows);
                        fieldPropMap.put("maxRows", maxRows);
                        fieldPropMap.put("autoWidth", autoWidth);
                        ArrayList subFormDataList = getSubFormDataList(refFormID, subFormDO, recEditDO, refTableName, refTableCri, sharedBy);
                        fieldPropMap.put("subFormDataList", subFormDataList);
                        // recordsCount is the size of the valList in the first entry. Each entry
                        // must be a HashMap holding an ArrayList under valList.
                        if (subFormDataList.size() > 0) {
                            fieldPropMap.put("recordsCount",((ArrayList)((HashMap)subFormDataList.get(0)).get("valList")).size());
                        } else {
                            fieldPropMap.put("recordsCount", 0);
                        }

                    }
                    break;
                case 14:
                    Row plainTextRow = formCompDetails.getRow("Plain_Text", formCompRow);
                    // Plain text is filtered, then gets the same rel treatment for target=_blank
                    // links as field names.
                    String plainText = getValueForPlainText(plainTextRow.get("TEXT_VALUE"));
                    plainText = AppScriptUtil.filterXssContent(plainText,"antisamyfilter_creator");
                    Document doc = Jsoup.parse(plainText);
                    Elements element = doc.select("a[target=_blank]");
                    if (!element.isEmpty()) {
                        element.attr("rel", "noopener noreferrer");
                        plainText = doc.body().html();
                    }
                    fieldPropMap.put("textValue", plainText);
                    break;
                case 15:
                    Boolean isVisible=Boolean.FALSE;
                    if(isNewPopulation) {
                        isVisible = (Boolean)formCompDetails.getValue("Form_Script_Workflow", "IS_VISIBLE", formCompRow);
                    }else {
                        isVisible = (Boolean) formCompDetails.getValue("Form_Script_Field", "IS_VISIBLE", formCompRow);
                    }
                    fieldPropMap.put("isVisible", isVisible);
                    if(baseTableRow!=null){
                        Object value = baseTableRow.get(colName);
                        // Numbers are printed without exponents. A Double goes through its string
                        // form, so 1.0E7 becomes "10000000" and 1.5E-5 becomes "0.000015". A null
                        // stored value becomes the string "null".
                        if(value instanceof BigDecimal) {
                            defaultValue = ((BigDecimal) value).toPlainString();
                        }else if(value instanceof Double) {
                            defaultValue=new BigDecimal(String.valueOf(value)).toPlainString();
                        }else{
                            defaultValue = "" + value;
                        }
                    }
                    fieldPropMap.put("Script","");
                    AllFieldsDataMap.put(labelName,defaultValue);
                    break;
                case 18:
                    formPropsMap.put("hasFileUpload",true);
                    Row fileUploadFieldRow = formCompDetails.getRow("Form_File_Upload", formCompRow);
                    defaultValue = getDefaultValue(fileUploadFieldRow, "DEFAULT_VALUE", (Row) baseTableRow, colName, defaultValue);
                    String fileName="";
                    if(defaultValue!=null && !defaultValue.isEmpty()){
                        // Stored file values are comma-separated. Everything up to and including
                        // the first underscore is removed from each; for example,
                        // "123_report.pdf,456_a_b.txt" gives "report.pdf,a_b.txt". A name without
                        // an underscore is kept whole, since indexOf returns -1.
                        String[] defaultValues=defaultValue.split(",");
                        int defaultValueLen=defaultValues.length;
                        for(int i=0;i<defaultValueLen;i++){
                            fileName+=defaultValues[i].substring(defaultValues[i].indexOf("_") + 1) + (i + 1 < defaultValueLen ? "," : "");
                            fileName = AppCreatorUtil.filterXss(fileName);
                        }
                    }
                    fieldPropMap.put("fileName",fileName);
                    fieldPropMap.put("buttonText", fileUploadFieldRow.get("BUTTON_TEXT"));
                    fieldPropMap.put("textWidth", fileUploadFieldRow.get("TEXT_WIDTH"));
                    fieldPropMap.put("maxLength", fileUploadFieldRow.get("MAX_LENGTH"));
                    // Upload limits are fixed at one file here.
                    int minFiles = 1;
                    int maxFiles = 1;

                    fieldPropMap.put("minFiles",minFiles);
                    fieldPropMap.put("maxFiles",maxFiles);
                    Boolean isBrowseOption = (Boolean) fileUploadFieldRow.get("IS_BROWSE_OPTION");
                    Boolean isGoogleDocOption = (Boolean) fileUploadFieldRow.get("IS_GOOGLEDOC_OPTION");
                    Boolean isZohoDocOption = false;
                    Boolean isOneFileUploadOption = false;
                    String browseOptStr = (String)fileUploadFieldRow.get("BROWSE_OPTION");

                    if(browseOptStr != null && !browseOptStr.equals(""))
                    {
                        // BROWSE_OPTION is a bit mask that overrides the two boolean columns: bit
                        // 1 enables browse and bit 2 enables the Google doc option. For example,
                        // "3" enables both and "2" enables only Google doc. A non-numeric value
                        // throws NumberFormatException.
                        int browseOpt = Integer.parseInt(browseOptStr);
                        isBrowseOption = ((browseOpt & 1) == 1) ? true : false;
                        isGoogleDocOption = ((browseOpt & 2) == 2) ? true : false;
                    }

                    // With the third doc flag fixed to false, the outcomes are: no option selected
                    // falls back to browse as the single option, browse plus Google doc allows
                    // more than one option, and any single option is the only one.
                    if((!isBrowseOption && !isGoogleDocOption && !isZohoDocOption) || (isGoogleDocOption && isZohoDocOption)){
                        isBrowseOption = true;
                        isOneFileUploadOption = true;
                    }else if((isBrowseOption && (isGoogleDocOption || isZohoDocOption)) || (isGoogleDocOption && (isBrowseOption || isZohoDocOption))){
                        isOneFileUploadOption = false;
                    }else{
                        isOneFileUploadOption = true;
                    }

                    fieldPropMap.put("isBrowseOption", isBrowseOption);
                    fieldPropMap.put("isGoogleDocOption", isGoogleDocOption);
                    fieldPropMap.put("isZohoDocOption", isZohoDocOption);
                    fieldPropMap.put("isOneFileUploadOption", isOneFileUploadOption);
                    AllFieldsDataMap.put(labelName,defaultValue);
                    break;
                case 24:
                    fieldPropMap = AppCreatorUtil.getRichTextTools(fieldPropMap, formCompDetails, formCompRow);
                    defaultValue = AppScriptUtil.filterXssContent(getDefaultValue(null, "", (Row) baseTableRow, colName, defaultValue));
                    heightvalue = (String) formParamsMap.get("zc_RichTextHeight");
                    widthvalue = (String) formParamsMap.get("zc_RichTextWidth");
                    AllFieldsDataMap.put(labelName,defaultValue);
                    request.setAttribute("hasRichTextField",true);
                    break;
                case 25:
                    formPropsMap.put("hasExternalField",true);
                    Row formExternalFieldRow = formCompDetails.getRow("Form_External_Field", formCompRow);
                    // The service and module IDs are stored as Long and narrowed to int.
                    Integer serviceType = ((Long) formExternalFieldRow.get("EXTERNAL_SERVICE")).intValue();
                    Integer moduleType = ((Long) formExternalFieldRow.get("EXTERNAL_MODULE")).intValue();
                    Row formExternalLinkRow = formCompDetails.getRow("Form_External_Link_Field", formExternalFieldRow);
                    Criteria externalCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formExternalLinkRow.get("FORM_COMPONENT_ID"), 0);
                    Row formExternalLinkFCRow = formCompDetails.getRow("Form_Component", externalCri);
                    String idLabelName = (String) formExternalLinkFCRow.get("LABEL_NAME");
                    String urlString = ZohoIntegrationUtil.constructExternalURL(serviceType, moduleType, labelName, idLabelName);
                    String externalidcolName = (String) formExternalLinkFCRow.get("COLUMN_NAME");
                    defaultValue = getDefaultValue(null, "", baseTableRow, colName, defaultValue);
                    String externalfieldid = getDefaultValue(null, "", baseTableRow, externalidcolName, null);
                    // The request parameter for the ID field wins over the stored ID.
                    String idValue = request.getParameter(idLabelName) != null ? request.getParameter(idLabelName) : externalfieldid;
                    fieldPropMap.put("idValue", idValue);
                    fieldPropMap.put("serviceType", serviceType);
                    fieldPropMap.put("moduleType", moduleType);
                    fieldPropMap.put("externalfieldid", externalfieldid);
                    fieldPropMap.put("idLabelName", idLabelName);
                    fieldPropMap.put("idDelugeType", "BIGINT");
                    fieldPropMap.put("ExternalURL", urlString);
                    if (serviceType == 1) {
                        fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getCRMLinkName(moduleType));
                    } else if (serviceType == 3) {
                        fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getSDPODLinkName(moduleType));
                    }
                    if (moduleType == 18) {
                        fieldPropMap.put("showDialog", true);
                    } else {
                        fieldPropMap.put("showDialog", false);
                    }
                    AllFieldsDataMap.put(labelName,defaultValue);
                    break;
                case 29:
                    Row formSelRow = formCompDetails.getRow("Form_Select", formCompRow);
                    Row picklistSingleSelRow = formCompDetails.getRow("Form_Single_Select", formSelRow);
                    Integer isEnableOthers = (Integer) formSelRow.get("OTHERS_OPTION");
                    fieldPropMap.put("displayType", picklistSingleSelRow.get("DISPLAY_TYPE"));
                    fieldPropMap.put("fieldType", 29);
                    fieldPropMap.put("isEnableOthers", isEnableOthers);
                    fieldPropMap.put("layout", formSelRow.get("LAYOUT"));
                    defaultValue = getDefaultValue(formSelRow, "DEFAULT_VALUE", baseTableRow, colName, defaultValue);
                    // When the "others" option is off and the value is not among the field's
                    // picklist options, isEnableOthers is forced to 1 so the value can still be
                    // shown.
                    if (defaultValue != null && defaultValue != "null" && !defaultValue.isEmpty() && isEnableOthers != 1) {
                        Criteria crit = new Criteria(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), formCompID, 0).and(new Criteria(new Column("Form_Picklist_Value", "OPTION_VALUE"), defaultValue, 0));
                        Row frmPickListRow = formCompDetails.getRow("Form_Picklist_Value", crit);
                        if (formCompDetails.getRow("Form_Picklist_Value", crit) == null) {
                            fieldPropMap.put("isEnableOthers", 1);
                        } else if (frmPickListRow != null) {
                            boolean isHiddenValue = frmPickListRow.get("SEQUENCE_NUMBER") != null ? ((Integer) frmPickListRow.get("SEQUENCE_NUMBER")) < 0 : false;
                            fieldPropMap.put("isHiddenValue", isHiddenValue);
                        }
                    }
                    AllFieldsDataMap.put(labelName,defaultValue);
                    break;
                case 30:
                    Long compId = (Long) formCompRow.get("FORM_COMPONENT_ID");
                    appId = (Long) request.getAttribute("appID");
                    Map usersList =null;
                    Row systemSelRow = formCompDetails.getRow("Form_System_Select", formCompRow);
                    int systemSelectType = (Integer) systemSelRow.get("SELECT_TYPE");
                    if(systemSelectType == DataModelConstants.SYSTEM_USERS_FIELD){
                        usersList = OrgUtil.getUserList(compId, appId);
                    }else{
                        usersList = OrgUtil.getCustomerPortalUserList(compId, appId);
                    }
                    boolean isSaturated = true;
                    // Lists of more than 200 users are marked not saturated, and lists of more
                    // than 10 turn search on. For example, 150 users give isSaturated true and
                    // searchOption 1.
                    if(usersList.size() > 200){
                        isSaturated = false;
                    }
                    fieldPropMap.put("isSaturated",isSaturated);
                    int searchOption = 0;
                    if(usersList.size() > 10){
                        searchOption = 1;
                    }
                    fieldPropMap.put("searchOption",searchOption);
                    fieldPropMap.put("pickAddedValue",true);
                    fieldPropMap.put("usersList",usersList);
                    fieldPropMap.put("displayType",systemSelRow.get("DISPLAY_TYPE"));
                    fieldPropMap.put("fieldType",30);
                    // For new records the configured default is used, not the request parameter.
                    // When editing, the stored value must be a numeric user ID. It is shown as a
                    // user name, or as an email address when the lookup template is EMAILID.
                    defaultValue = String.valueOf(systemSelRow.get("DEFAULT_VALUE") == null ? "" : systemSelRow.get("DEFAULT_VALUE"));
                    if(baseTableRow != null) {
                        defaultValue = String.valueOf(baseTableRow.get(colName) == null ? "" : baseTableRow.get(colName));
                        if(!defaultValue.equals("")){
                            String defaultVal = AppCreatorAuthUtil.getUserName(Long.parseLong(defaultValue));
                            Criteria criteria = new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"),compId, 0);
                            DataObject dataObject = AppCreatorUtil.getCachedPer().get("System_Lookup_Template", criteria);
                            Row lookupTemplateRow = dataObject.getRow("System_Lookup_Template");
                            if(lookupTemplateRow != null && lookupTemplateRow.get("TEMPLATE").equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue())){
                                defaultVal = AppCreatorAuthUtil.getUserEmailId(Long.parseLong(defaultValue));
                            }
                            fieldPropMap.put("displayValue",defaultVal);
                        }
                    }
                    break;
                case 33:
                case 34:
                    ZCFormField field=MetaManagerBeanImpl.getInstance().getForm(formID).getFormField(formCompID);
                    fieldPropMap.put("ZCFIELD",field);
                    if (baseTableRow != null) {
                        Iterator<ZCFormField> groupFieldsItr = field.getGroupFields().values().iterator();
                        HashMap compositeDataMap = new HashMap();
                        String alTableName=AppCreatorUtil.getALTableName(fieldType);
                        defaultValue = ""+baseTableRow.get(colName);
                        // The alias pairs the component ID with the table name. For example,
                        // component 5001 and table "X" give "5001_X", and the group row is found
                        // by that table's _PK column.
                        String alTableAlias = formCompID + "_" + alTableName;
                        Row groupRow = recEditDO.getRow(alTableAlias,new Criteria(new Column(alTableAlias,alTableName+"_PK"),baseTableRow.get(colName),0));
                        if (groupRow != null) {
                            while (groupFieldsItr.hasNext()) {
                                ZCFormField groupField = groupFieldsItr.next();
                                compositeDataMap.put(groupField.getLabelName(),groupRow.get(groupField.getColumnName()));
                            }
                        }
                        fieldPropMap.put("compositeDataMap",compositeDataMap);
                        AllFieldsDataMap.put(labelName,compositeDataMap);
                    }
                    break;
                case 36:
                    if (baseTableRow != null) {
                        defaultValue = baseTableRow.get(colName) != null ? "" +baseTableRow.get(colName) : defaultValue;
                        AllFieldsDataMap.put(labelName,defaultValue);
                    }
                    break;
            }
            // These fixed rich-text sizes are only fallbacks. Sizes from formParamsMap or from the
            // HEIGHT and WIDTH columns replace them below.
            if (fieldType == 24) {
                fieldPropMap.put("fieldHeight", "200px");
                fieldPropMap.put("fieldWidth", "382px");
            }
            if(heightvalue == null){
                if(formCompRow.get("HEIGHT") != null){
                    fieldPropMap.put("fieldHeight", formCompRow.get("HEIGHT")+"px");
                }
            }else{
                fieldPropMap.put("fieldHeight", heightvalue);
            }
            if(widthvalue == null){
                if(formCompRow.get("WIDTH") != null){
                    fieldPropMap.put("fieldWidth", formCompRow.get("WIDTH")+"px");
                    fieldPropMap.put("exactFieldWidth", formCompRow.get("WIDTH"));
                }
            }else{
                // A trailing "px" is removed; for example, "300px" becomes "300". fieldWidth from
                // formParamsMap therefore has no unit, while a width from the WIDTH column keeps
                // "px".
                if(widthvalue.indexOf("px") != -1){
                    widthvalue = widthvalue.substring(0, widthvalue.length()-2);
                }
                fieldPropMap.put("fieldWidth", widthvalue);
                fieldPropMap.put("exactFieldWidth", widthvalue);
            }
            // The custom dropdown width is the field width minus 20; for example, "300px" gives
            // "280px". Only widths containing "p" get here, so widths taken from formParamsMap
            // never set it. A prefix that is not an integer, such as "30.5px", throws
            // NumberFormatException.
            if (fieldType == 12 && fieldPropMap.get("fieldWidth") != null) {
                String wid=(String)fieldPropMap.get("fieldWidth");
                if(wid.contains("p")){
                    String[] widthArr=wid.split("p");
                    Integer intWid=Integer.valueOf(widthArr[0])-20;
                    fieldPropMap.put("fieldWidthCustomdd", intWid+"px");
                }
            }
            fieldPropMap.put("defaultValue",defaultValue);
            fieldPropMap.put("showDescBelow",false);
            // The second column is used only when the field asks for column 2, formAccessType is
            // not 4 and the request is not a mobile API call. formPropsMap must hold
            // formAccessType. Placing a field there also records the two-column layout in
            // formPropsMap.
            if (displayColumn == 2 && ((int) formPropsMap.get("formAccessType")) != 4 && !isMobileApi) {
                formPropsMap.put("formLayout", displayColumn);
                secondColFieldsList.add(fieldPropMap);
            } else {
                firstColFieldsList.add(fieldPropMap);
            }
        }
        // AllFieldsDataMap holds only the fields that reached a put above. Skipped, plain-text and
        // system-select fields are absent.
        request.setAttribute("AllFieldsDataMap",AllFieldsDataMap);
        formFieldsList.add(firstColFieldsList);
        formFieldsList.add(secondColFieldsList);
        return formFieldsList;
    }

    public static ArrayList getSubFormDataList(Long formID,DataObject subFormDO,DataObject recEditDO,String tablename,Criteria tableCri, String sharedBy) throws Exception {
        ArrayList returnList = new ArrayList();

        List tableRecLinkIDs = new ArrayList();   
        Iterator itr = recEditDO.getRows(tablename,tableCri);
        while (itr.hasNext()) {
            Row tableRow = (Row) itr.next();
            tableRecLinkIDs.add((Long)tableRow.get("RECORD_LINK_ID"));
        }
        // Only records whose RECORD_LINK_ID came from the matching rows are loaded, and every
        // lookup below reads from relatedDataDO.
        Criteria recLinkIDCri = new Criteria(new Column(tablename, "RECORD_LINK_ID"),AppCreatorUtil.getPrimitiveLongArray(tableRecLinkIDs), 8);
        DataObject relatedDataDO = ViewManager.getActualDataObjectForPage(formID, tablename, recLinkIDCri, sharedBy);

        Criteria formIDCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
        Criteria seqCri = new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), 0, 4);
        
        Iterator itr1 = subFormDO.getRows("Form_Component", formIDCri.and(seqCri));
        while (itr1.hasNext()) {
            Row formCompRow = (Row) itr1.next();
            // Each component gets one valList entry per row of tablename matching tableCri, in the
            // same iteration order, so entries at the same index in different valLists belong to
            // the same record.
            int compType = (Integer) formCompRow.get("COMPONENT_TYPE");
            String labelName = (String) formCompRow.get("LABEL_NAME");
            HashMap compDetailsMap = new HashMap();

            List valList = new ArrayList();
            if (compType == 12 || compType == 13) {
                Row formSelOptionRow = subFormDO.getRow("Form_Select_Option", formCompRow);
                Row refFormCompRow = subFormDO.getRow("refFormComp", formSelOptionRow);
                Row refFormRow = subFormDO.getRow("refForm", refFormCompRow);
                String refColumnName = (String) refFormCompRow.get("COLUMN_NAME");
                String refTableName = (String) refFormRow.get("TABLE_NAME");
                String refTablePKName = MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0).toString();
                // Only the first primary key column is used, both here and for the referenced
                // table.
                String pkName = MetaDataUtil.getTableDefinitionByName(tablename).getPrimaryKey().getColumnList().get(0).toString();//Get Primary Key
                //Get value for each row
                Iterator valItr = recEditDO.getRows(tablename,tableCri);
                while(valItr.hasNext()){
                  Row valTableRow = (Row) valItr.next();
                  Long pkValue = (Long)valTableRow.get(pkName);
                  String mappingTableName = (String)formSelOptionRow.get("TABLE_NAME");
                  Criteria mappingTableCri = new Criteria(new Column(mappingTableName, pkName), pkValue, 0);
                  List refTablePKList = new ArrayList();

                  java.util.Iterator mappingTableItr = relatedDataDO.getRows(mappingTableName,mappingTableCri);
                  while (mappingTableItr.hasNext()) {
                      Row mappingTableRow = (Row) mappingTableItr.next();
                      Long refTablePKValue = (Long)mappingTableRow.get(refTablePKName);
                      refTablePKList.add(refTablePKValue);
                  }
                  //common for checkbox and dropdown
                  Criteria refTableCri = new Criteria(new Column(refTableName, refTablePKName), AppCreatorUtil.getPrimitiveLongArray(refTablePKList), 8);
                  Object val = "";
                  List multiValList = new ArrayList();
                  Iterator relatedValItr = relatedDataDO.getRows(refTableName,refTableCri);
                  while(relatedValItr.hasNext()){
                    Row refTableValRow = (Row) relatedValItr.next();
                    // Type 12 keeps only the last referenced value matched; type 13 joins all of
                    // them with commas. For matches "Red" then "Blue", 12 yields "Blue" and 13
                    // yields "Red,Blue". With no match both stay "".
                    if (compType == 12) {
                        val = refTableValRow.get(refColumnName);
                     } else {
                        val = val.toString() + refTableValRow.get(refColumnName);
                        if(relatedValItr.hasNext())
                          val = val.toString()+",";
                     }                 
                  }
                  // A type 13 value is wrapped in its own single-element list, so its valList
                  // holds lists, not plain values.
                  if (compType == 13) {
                      multiValList.add(val);
                      valList.add(multiValList);
                  } else {
                      valList.add(val);
                  }
                }                
            } else if (compType != 14) {
                String columnName = (String) formCompRow.get("COLUMN_NAME");
                Iterator valItr = recEditDO.getRows(tablename,tableCri);
                while(valItr.hasNext()){
                    Row valTableRow = (Row) valItr.next();
                    valList.add(valTableRow.get(columnName));
                }
            }
            
            
            compDetailsMap.put("valList", valList);
            compDetailsMap.put("dispName", formCompRow.get("DISPLAY_NAME"));
            compDetailsMap.put("type", compType);
            compDetailsMap.put("labelName", labelName);
            returnList.add(compDetailsMap);
        }
        return returnList;
    }
    

    private static String getDefaultValue(Row defaultValRow, String defaultValColName, Row dataTableRow, String dataColName, String defaultValue) throws Exception {
        // A non-null defaultValue is returned unchanged. Otherwise a non-null dataTableRow takes
        // precedence even when its column is null, in which case defaultValRow is never consulted
        // and null is returned.
        if (defaultValue == null) {
            if (dataTableRow != null) {
                if (dataTableRow.get(dataColName) != null) {
                    // String concatenation turns any column type into its string form.
                    defaultValue = "" + dataTableRow.get(dataColName);
                }
            } else if (defaultValRow != null && defaultValRow.get(defaultValColName) != null) {
                defaultValue = "" + defaultValRow.get(defaultValColName);
            }
        }
        return defaultValue;
    }

    public static String getDelugeTypeForField(int fieldType, String tableName, String columnName) throws Exception {
        // Field types not handled below, including unknown ones, stay STRING.
        String delugeType = "STRING";
        switch (fieldType) {
            case 5:
            case 12:
                delugeType = MetadataUtil.getColumnDataType(tableName, columnName);
                break;
            case 6:
            case 7:
                delugeType = "DECIMAL";
                break;
            case 9:
                delugeType = "BOOLEAN";
                break;
            case 10:
            case 22:
                delugeType = "TIMESTAMP";
                break;
            case 13:
                String clDataType = MetadataUtil.getColumnDataType(tableName, columnName);
                // Type 13 resolves to a list type built from the column's element type.
                delugeType = WELUtil.getListTypeFromElement(clDataType);
                break;
        }
        return delugeType;
    }

    public static DataObject getFormDimensionDetails(Long formID) throws DataAccessException {
        //Form Dimension
        SelectQuery formDimQuery = new SelectQueryImpl(new Table("Form"));
        formDimQuery.addSelectColumn(new Column(null, "*"));
        formDimQuery.addJoin(new Join("Form", "Form_Label_Width_Config", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
        formDimQuery.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formID, 0));
        return AppCreatorUtil.getPersistence().get(formDimQuery);
    }

    public static DataObject getFormRestrictions(Long formID) throws DataAccessException {
        SelectQuery formRestrictionQuery = new SelectQueryImpl(new Table("Form"));
        formRestrictionQuery.addSelectColumn(new Column(null, "*"));
        formRestrictionQuery.addJoin(new Join("Form", "Form_Restriction", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
        formRestrictionQuery.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formID, 0));
        return AppCreatorUtil.getPersistence().get(formRestrictionQuery);
    }

    public static DataObject createDefaultEntries(DataObject dataObject, Long formid, int dataStorage, Locale locale) throws Exception {
        try {
            //Button
            dataObject = setButtonRowProps(dataObject, 1, formid, 1, AppCreatorUtil.getMessage(locale, "zc.home.submit"), "submit", "", DataModelConstants.BUTTON_ON_ADD, 62, dataStorage);
            dataObject = setButtonRowProps(dataObject, 1, formid, 1, AppCreatorUtil.getMessage(locale, "zc.home.update"), "update", "", DataModelConstants.BUTTON_ON_EDIT, 62, dataStorage);
            dataObject = setButtonRowProps(dataObject, 2, formid, 1, AppCreatorUtil.getMessage(locale, "zc.formlive.reset"), "reset", "", DataModelConstants.BUTTON_ON_ADD, 63, dataStorage);
            dataObject = setButtonRowProps(dataObject, 2, formid, 1, AppCreatorUtil.getMessage(locale, "zc.formlive.cancel"), "cancel", "", DataModelConstants.BUTTON_ON_EDIT, 64, dataStorage);
            // The persisted result replaces dataObject only if every step succeeds; otherwise the
            // caller gets the object as it stood when the exception was thrown, without being
            // told.
            dataObject = AppCreatorUtil.getPersistence().update(dataObject);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return dataObject;
    }

    public static DataObject setButtonRowProps(DataObject dataObject, int seqNo, Long formID, int compType, String displayName, String labelName, String title, int actionType, int button_type, int dataStorage) throws Exception {
        Row formButtonRow = null;
        try {
            formButtonRow = new Row("Form_Button");
            formButtonRow.set("SEQUENCE_NUMBER", seqNo);
            formButtonRow.set("FORM_ID", formID);
            formButtonRow.set("COMPONENT_TYPE", compType);
            formButtonRow.set("DISPLAY_NAME", displayName);
            formButtonRow.set("LABEL_NAME", labelName);
            formButtonRow.set("DESCRIPTION", title);
            formButtonRow.set("ACTION_TYPE", actionType);
            dataObject.addRow(formButtonRow);
            Row conditonRow = new Row("Button_Config");
            if (button_type == 62 || button_type == 63) {
                // Adding a type 62 button when dataStorage is not 1 moves every existing 62 config
                // row to 61, so the new button is the only one left with 62.
                if (button_type == 62 && dataStorage != 1) {
                    Criteria c1 = new Criteria(new Column("Button_Config", "BUTTON_TYPE"), 62, 0);
                    Iterator its1 = dataObject.getRows("Button_Config", c1);
                    while (its1.hasNext()) {
                        Row fcRow = (Row) its1.next();
                        fcRow.set("BUTTON_TYPE", 61);
                        dataObject.updateRow(fcRow);
                    }
                    conditonRow.set("BUTTON_ID", formButtonRow.get("BUTTON_ID"));
                    conditonRow.set("BUTTON_TYPE", button_type);
                } else {
                    // Existing type 63 config rows are moved to 61 before the new config row is
                    // added.
                    Criteria c1 = new Criteria(new Column("Button_Config", "BUTTON_TYPE"), 63, 0);
                    Iterator its1 = dataObject.getRows("Button_Config", c1);
                    while (its1.hasNext()) {
                        Row fcRow = (Row) its1.next();
                        fcRow.set("BUTTON_TYPE", 61);
                        dataObject.updateRow(fcRow);
                    }
                    conditonRow.set("BUTTON_ID", formButtonRow.get("BUTTON_ID"));
                    conditonRow.set("BUTTON_TYPE", button_type);
                }
            } else {
                conditonRow.set("BUTTON_ID", formButtonRow.get("BUTTON_ID"));
                conditonRow.set("BUTTON_TYPE", button_type);
            }
            dataObject.addRow(conditonRow);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return dataObject;
    }

    public static JSONArray currentFormCompsJSONArray(Long formID) throws Exception {
        // This is logged at SEVERE on every call, not just on errors.
        logger.log(Level.SEVERE,"Method Usage Tracking Log for CompositeSubField CommonLinkName Changes in FormUtil.currentFormCompsJSONArray");
        JSONArray returnjsonArr;
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Component"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria ctr = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
        selectQuery.setCriteria(ctr);
        // Reads go through the cached persistence, not the one used for the writes in this class.
        DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
        returnjsonArr = new JSONArray();

        Iterator formCompItr = dobj.getRows("Form_Component");
        while (formCompItr.hasNext()) {
            Row formCompRow = (Row) formCompItr.next();
            int fcType = (Integer) formCompRow.get("COMPONENT_TYPE");
            // The listed component types are left out of the result, so only the other components
            // are offered.
            if ((fcType != 3) && (fcType != 9) && (fcType != 12) && (fcType != 13) && (fcType != 14) && (fcType != 23) && (fcType != 25) && (fcType != 26) && (fcType != 18) && (fcType != 20) && (fcType != 21)) {
                JSONObject refferedComps = new JSONObject();
                refferedComps.put("compName", String.valueOf(formCompRow.get("DISPLAY_NAME")));
                refferedComps.put("compLabelName", String.valueOf(formCompRow.get("LABEL_NAME")));
                // The ID is emitted as a string, so consumers must not expect a JSON number.
                refferedComps.put("compID", String.valueOf(formCompRow.get("FORM_COMPONENT_ID")));
                returnjsonArr.put(refferedComps);
            }
        }
        return returnjsonArr;
    }
    
    public static String getValueForPlainText(Object colValue) {
        // colValue must be a ByteArrayInputStream, otherwise this cast throws ClassCastException.
        String value = AppScriptUtil.byteToStringUTFSupport((ByteArrayInputStream) colValue);
        // Each marker string is replaced with its character: "aAbBcC" with "<", "xAyBzC" with ">",
        // and "aXbYcZ" with a double quote.
        value = value.replace("aAbBcC", "<");
        value = value.replace("xAyBzC", ">");
        value = value.replace("aXbYcZ", "\"");
        return value;
    }

	/**
	 * Loads a form's page component, the form and its components into one DataObject, plus
	 * optional tables chosen by the flags, then follows lookup references into other forms by
	 * calling itself. The returned object is built fresh and merged from every query and nested
	 * call.
	 */
	public static DataObject getFormDetailsDO(Criteria formDetailsCri, boolean needFormActions, boolean needFieldProperties, boolean needRefFormComp, boolean needRelFormComp) throws Exception
	{
		// Starts empty so the results of several queries can be merged into one object.
		DataObject formDetailsDO = DataAccess.constructDataObject();
		SelectQuery formDetailsQuery = new SelectQueryImpl(  new Table("Page_Component"));
		formDetailsQuery.addSelectColumn(  new Column( null , "*" ));
		// The inner join keeps only page components that are forms. The left join on the next line
		// still returns a form that has no components.
		formDetailsQuery.addJoin(  new Join( "Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN) );
		formDetailsQuery.addJoin(  new Join( "Form", "Form_Component", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN) );
		// Components come back in ascending sequence order. Select fields are ordered by
		// DISPLAY_ORDER after that, when those tables are joined.
		formDetailsQuery.addSortColumn(  new SortColumn( new Column("Form_Component", "SEQUENCE_NUMBER" ), true ) );

		if(needFormActions)
		{
			formDetailsQuery.addJoin(  new Join( "Form", "FormAction", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form", "FormFileAction", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN));
			formDetailsQuery.addJoin(  new Join( "Form_Component", "FormCompAction", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "FormCompFileAction", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
		}

		//If fieldProperties needed for a form, then 'needFieldProperties' is set to true
		if(needFieldProperties)
		{
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Zia_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Check_Box", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Text_Area", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Rich_Text_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Script_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Script_Workflow", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_File_Upload", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Date_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Plain_Text", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_TimeField", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );

			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Text_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Text_Field", "Form_Simple_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Text_Field", "Form_Email_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Text_Field", "Form_Image_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Text_Field", "Form_Url_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );

			formDetailsQuery.addJoin(  new Join( "Form_Rich_Text_Field", "Form_RichTextEditor_Options", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Number_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Number_Field", "Form_Currency", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Number_Field", "Form_Percentage", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Integration_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Component_Group", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			// The same table is joined a second time under an alias, through
			// GROUPED_FORM_COMPONENT_ID. This finds the rows where this component is the grouped
			// member rather than the group owner.
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Component_Group", new String[] { "FORM_COMPONENT_ID" }, new String[] { "GROUPED_FORM_COMPONENT_ID" }, "Form_Component", "REV_Form_Component_Group", Join.LEFT_JOIN) );
		}

		//Lookup specific tables should be added when fieldProperties or referenced formCompInfo or related formCompInfo needed
		if(needFieldProperties || needRefFormComp || needRelFormComp)
		{
			formDetailsQuery.addJoin(  new Join( "Form_Component", "Form_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Select", "Form_Single_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Single_Select", "Form_Inline_Select_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Select", "Form_Multi_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Select", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Select_Option", "Form_Integ_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Select_Option", "Form_Select_Fields", new String[] { "OPTION_ID" }, new String[] { "OPTION_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addSortColumn(  new SortColumn( new Column("Form_Select_Fields", "DISPLAY_ORDER" ), true ) );
		}

		if(needRefFormComp || needRelFormComp)
		{
			// This aliased copy keeps referenced components apart from the form's own
			// Form_Component rows. They are read back by this alias below. The join hangs off
			// Form_Select_Option, so the lookup joins above must also be present.
			formDetailsQuery.addJoin(  new Join( new Table( "Form_Select_Option"), new Table("Form_Component", "REF_FORM_COMPONENT" ), new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
			formDetailsQuery.addJoin(  new Join( "Form_Component", "System_Lookup_Template", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.LEFT_JOIN) );
		}

		formDetailsQuery.setCriteria(  formDetailsCri );
		formDetailsDO.merge(AppCreatorUtil.getCachedPer().get(  formDetailsQuery));

		if(needFormActions)
		{
			List<Long> workflowIDList = new ArrayList<>(); //To add the workflows shown for form or formComp actions
			List<Long> scriptCompWFIDList = new ArrayList<>(); //Workflows of script fields, whose form components are fetched as well
			// Only the first Page_Component row is read here, so actions are gathered for that one
			// form.
			Row pageCompRow = formDetailsDO.getRow( "Page_Component");
			Row formRow = formDetailsDO.getRow( "Form", pageCompRow );
			Row formActionRow = formDetailsDO.getRow( "FormAction", formRow );
			if(formActionRow != null)
			{
				workflowIDList.add(  (Long) formActionRow.get( "WORKFLOW_ID" ) );
			}
			// Collects the workflow of each component action and script field, so their templates
			// can be fetched in a single IN query.
			Iterator formCompRowItr = formDetailsDO.getRows( "Form_Component", formRow );
			while(formCompRowItr.hasNext()) //Getting workflows for FormComponent actions
			{
				Row formCompRow = (Row)formCompRowItr.next();
				Row formCompActionRow = formDetailsDO.getRow( "FormCompAction", formCompRow );
				Row formScriptFldRow = formDetailsDO.getRow( "Form_Script_Field", formCompRow );

				if(formCompActionRow != null)
				{
					workflowIDList.add( ( Long) formCompActionRow.get("WORKFLOW_ID") );
				}
				if(formScriptFldRow != null) //Script field workflows are collected from 'Form_Script_Field' rows
				{
					Long workflowid = (Long) formScriptFldRow.get( "WORKFLOW_ID" );
					workflowIDList.add( workflowid );
					// Script field workflows are also kept apart, because only these need their
					// Workflow_FormComponents rows.
					scriptCompWFIDList.add( workflowid );
				}
			}
			if(scriptCompWFIDList.size() >0) //No script fields: skip fetching Workflow_FormComponents
			{
				formDetailsDO.merge(AppCreatorUtil.getCachedPer().get( "Workflow_FormComponents", new Criteria( new Column( "Workflow_FormComponents", "WORKFLOW_ID" ), AppCreatorUtil.getPrimitiveLongArray( scriptCompWFIDList ), QueryConstants.IN) ) );
			}
			formDetailsDO.merge(AppCreatorUtil.getCachedPer().get( "Workflow_Templates", new Criteria( new Column( "Workflow_Templates", "WORKFLOW_TEMPLATE_ID" ), AppCreatorUtil.getPrimitiveLongArray( workflowIDList ), QueryConstants.IN) ) );
		}
		if(needRefFormComp || needRelFormComp)
		{
			List refFormIDList = new ArrayList(); //To add the refForm ids which will be used in the next recursive call
			List refFormCompIDList = new ArrayList(); //To add the refFormComp ids which will be used in the next recursive call
			Iterator refFormCompItr = formDetailsDO.getRows(  "REF_FORM_COMPONENT" );
			while(refFormCompItr.hasNext())
			{
				Row refFormCompRow = (Row)refFormCompItr.next();
				Long refFormCompID = (Long)refFormCompRow.get(  "FORM_COMPONENT_ID" );
				Long refFormID = (Long)refFormCompRow.get(  "FORM_ID" );
				// IDs are kept unique, so the IN lists for the nested call hold each form and
				// component once.
				if(!refFormCompIDList.contains(  refFormCompID ))
				{
					refFormCompIDList.add(  refFormCompID );
				}
				if(!refFormIDList.contains(  refFormID ))
				{
					refFormIDList.add(  refFormID );
				}
			}
			// Without any referenced components there is nothing further to load, and the
			// recursion stops.
			if(!refFormIDList.isEmpty())
			{
				// The caller's criteria has already been applied above, so replacing the parameter
				// here only affects the nested call.
				formDetailsCri = new Criteria( new Column("Page_Component", "PAGE_COMPONENT_ID" ), AppCreatorUtil.getPrimitiveLongArray( refFormIDList ), QueryConstants.IN);
				// With only needRefFormComp set, this narrows the query to the referenced
				// components. With needRelFormComp set, the whole referenced form is loaded.
				if(!needRelFormComp)
				{
					formDetailsCri = formDetailsCri.and(  new Criteria( new Column("Form_Component", "FORM_COMPONENT_ID" ), AppCreatorUtil.getPrimitiveLongArray( refFormCompIDList ), QueryConstants.IN));
				}
				// The nested call always passes needRelFormComp as false, so every level below the
				// first fetches only the referenced components, not whole forms. For example, if a
				// lookup on form A points at component 5 of form B, the next level loads form B
				// with component 5 alone.
				formDetailsDO.merge(  getFormDetailsDO( formDetailsCri, needFormActions, needFieldProperties, needRefFormComp, false ));
			}
		}
		return formDetailsDO;
	}

	/**
	 * Builds, for each sub-form field of formID, a map from component label to its display details
	 * and the list of values across the records linked to recLinkID.
	 */
	public static HashMap getSubFormsData(HashMap allSubFormsData, Long formID, Long recLinkID) throws DataAccessException{
		SelectQuery subFormDetailsQuery = new SelectQueryImpl(new Table("Form_Component"));
		subFormDetailsQuery.addSelectColumn(new Column(null, "*"));
		Criteria formIDCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
		// Sub-form fields whose DISPLAY_TYPE is 3 are left out of the metadata, so they get no
		// joins and no entry in the result.
		Criteria subFormDispTypeCri = new Criteria(new Column("Sub_Form_Field","DISPLAY_TYPE"),Integer.valueOf(3),1);
		formIDCri = formIDCri.and(subFormDispTypeCri);
		subFormDetailsQuery.setCriteria(formIDCri);
		subFormDetailsQuery.addJoin(new Join("Form_Component", "Sub_Form_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
		subFormDetailsQuery.addJoin(new Join("Sub_Form_Field","Form_Select_Option",new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
		subFormDetailsQuery.addJoin(new Join(new Table("Form_Select_Option"),new Table("Form_Component", "refFCTable"),new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
		subFormDetailsQuery.addJoin(new Join(new Table("Form_Component","refFCTable"),new Table("Form","subForm"),new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
		subFormDetailsQuery.addJoin(new Join(new Table("Form","subForm"),new Table("Page_Component","refPageCompTable"),new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
		subFormDetailsQuery.addJoin(new Join(new Table("Form","subForm"),new Table("Form_Component","subFormCompsTable"),new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
		// From here the joins use type 1 rather than 2, so select rows for the sub-form's
		// components may be missing. Later lookups check subFormSelRow and relTableRow for null
		// for that reason.
		subFormDetailsQuery.addJoin(new Join(new Table("Form_Component","subFormCompsTable"),new Table("Form_Select","subFormSelTable"),new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		subFormDetailsQuery.addJoin(new Join(new Table("Form_Select","subFormSelTable"),new Table("Form_Select_Option","subFormSelOptTable"),new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		subFormDetailsQuery.addJoin(new Join(new Table("Form_Select","subFormSelTable"),new Table("Form_Single_Select","subFormSingleSelTable"),new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		subFormDetailsQuery.addJoin(new Join(new Table("Form_Select","subFormSelTable"),new Table("Form_Multi_Select","subFormMultiSelTable"),new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		subFormDetailsQuery.addJoin(new Join(new Table("Form_Select_Option","subFormSelOptTable"),new Table("Form_Component","subFormRefFCTable"),new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		
		DataObject subFormDetailsDO = AppCreatorUtil.getCachedPer().get(subFormDetailsQuery);

		// Record tables are named "t_" plus the form ID, with a "<table>_PK" key column. For
		// example, form 42 gives "t_42" and "t_42_PK".
		String baseTableName = "t_"+formID;
		SelectQuery subFormDataQuery = new SelectQueryImpl(new Table(baseTableName));
		subFormDataQuery.addSelectColumn(new Column(null, "*"));
		Iterator subFormItr = subFormDetailsDO.getRows("Form_Component");
		while(subFormItr.hasNext()){
			Row formCompRow = (Row)subFormItr.next();
			Row subFormFieldRow = subFormDetailsDO.getRow("Sub_Form_Field",formCompRow);
			Long lookUpFieldID = (Long) subFormFieldRow.get("REF_FORM_COMPONENT_ID");
			Row formSelRow = subFormDetailsDO.getRow("Form_Select_Option",subFormFieldRow);
			Row refFCRow = subFormDetailsDO.getRow("refFCTable", formSelRow);
			String refTableName = "t_"+refFCRow.get("FORM_ID");
			String relTable1 = (String) formSelRow.get("TABLE_NAME");
			// The base table reaches the referenced form's table through the relation table,
			// matching on each side's PK column.
			Join j1 = new Join(baseTableName, relTable1, new String[] { baseTableName+"_PK" }, new String[] { baseTableName+"_PK" }, 1);
			Join j2 = new Join(relTable1, refTableName, new String[] { refTableName+"_PK" }, new String[] { refTableName+"_PK" }, 1);
			subFormDataQuery.addJoin(j1);
			subFormDataQuery.addJoin(j2);
			Row formRow = subFormDetailsDO.getRow("subForm", refFCRow);
			Criteria subFormIDCtr = new Criteria(new Column("subFormCompsTable", "FORM_ID"),formRow.get("FORM_ID"),0);
			Iterator subFormCompsItr = subFormDetailsDO.getRows("subFormCompsTable",subFormIDCtr);
			while(subFormCompsItr.hasNext()){
				Row subFormCompsRow = (Row) subFormCompsItr.next();
				Row subFormSelRow = subFormDetailsDO.getRow("subFormSelTable",subFormCompsRow);
				if(subFormSelRow != null){
					Row formSelOptRow = subFormDetailsDO.getRow("subFormSelOptTable",subFormSelRow);
					// The lookup field that points back to the main form is skipped here, because
					// j1/j2 already join that path.
					if(lookUpFieldID != (Long) formSelOptRow.get("FORM_COMPONENT_ID")){
						Row subFormRefFCRow = subFormDetailsDO.getRow("subFormRefFCTable",formSelOptRow);
						String relatedTableName = "t_"+subFormRefFCRow.get("FORM_ID");
						String relTable2 = (String) formSelOptRow.get("TABLE_NAME");
						// Each lookup gets its own aliases so several sub-form fields can join the
						// same relation and target tables in one query. For example, relation
						// "rel_5_7" and target "t_12" give the alias "rel_5_7t_12".
						String relatedTableNameAlias = relTable2 + relatedTableName;
						String relTable2Alias = relTable1 + formSelOptRow.get("TABLE_NAME");
						Join j3 = new Join(new Table(refTableName), new Table(relTable2,relTable2Alias) , new String[] { refTableName+"_PK" }, new String[] { refTableName+"_PK" }, 1);
						Join j4 = new Join(new Table(relTable2,relTable2Alias), new Table(relatedTableName,relatedTableNameAlias), new String[] {  relatedTableName+"_PK" }, new String[] { relatedTableName+"_PK" }, 1);
						subFormDataQuery.addJoin(j3);
						subFormDataQuery.addJoin(j4);
					}
				}
			}
		}
		// The filter is set once, after all joins are added, so only the base rows linked to
		// recLinkID are fetched.
		Criteria recLinkIDCrit = new Criteria(new Column(baseTableName,"RECORD_LINK_ID"), recLinkID, 0);
		subFormDataQuery.setCriteria(recLinkIDCrit);
		DataObject subFormDataDO = AppCreatorUtil.getPersistence().get(subFormDataQuery);
		// This is a second pass over the same metadata rows, run after the single data query. It
		// reads values back using the same table names and aliases that the first pass joined.
		Iterator subFormItr1 = subFormDetailsDO.getRows("Form_Component");
		while(subFormItr1.hasNext()){
			Row formCompRow = (Row)subFormItr1.next();
			Row subFormFieldRow = subFormDetailsDO.getRow("Sub_Form_Field",formCompRow);
			String labelName = (String) formCompRow.get("LABEL_NAME");
			Long lookUpFieldID = (Long) subFormFieldRow.get("REF_FORM_COMPONENT_ID");
			Row formSelRow = subFormDetailsDO.getRow("Form_Select_Option",subFormFieldRow);
			Row refFCRow = subFormDetailsDO.getRow("refFCTable", formSelRow);
			Row formRow = subFormDetailsDO.getRow("subForm", refFCRow);
			String formTableName = "t_"+formRow.get("FORM_ID");
			ArrayList subFormData = new ArrayList();
			String relTable1 = (String) formSelRow.get("TABLE_NAME");
			HashMap subFormsData = new HashMap();
			Criteria subFormIDCtr = new Criteria(new Column("subFormCompsTable", "FORM_ID"),formRow.get("FORM_ID"),0);
			// Only sub-form components with a SEQUENCE_NUMBER above 0 become columns in the
			// result.
			Criteria seqNumCr = new Criteria(new Column("subFormCompsTable","SEQUENCE_NUMBER"),Integer.valueOf(0),5);
			Iterator subFormCompsItr = subFormDetailsDO.getRows("subFormCompsTable",(subFormIDCtr.and(seqNumCr)));
			while(subFormCompsItr.hasNext()){
				Row subFormCompsRow = (Row) subFormCompsItr.next();
				Row subFormSelRow = subFormDetailsDO.getRow("subFormSelTable",subFormCompsRow);
				HashMap subFormsCompDetail = new HashMap();
				subFormsCompDetail.put("dispName", subFormCompsRow.get("DISPLAY_NAME"));
				subFormsCompDetail.put("seq", subFormCompsRow.get("SEQUENCE_NUMBER"));			
				subFormsCompDetail.put("labelName",subFormCompsRow.get("LABEL_NAME"));
				subFormsCompDetail.put("type", subFormCompsRow.get("COMPONENT_TYPE"));
				subFormsCompDetail.put("formCompID", subFormCompsRow.get("FORM_COMPONENT_ID"));
				List valList = new ArrayList();
				Iterator vals = subFormDataDO.getRows(formTableName);
				while (vals.hasNext()) {
					Row valRow = (Row) vals.next();
					// A component without a Form_Select row is a plain column and is read straight
					// from the sub-form table row.
					if (subFormSelRow == null) {
						String columnName = (String) subFormCompsRow.get("COLUMN_NAME");
						valList.add(valRow.get(columnName));
					} else {
						Row subFormSingleSelRow = subFormDetailsDO.getRow("subFormSingleSelTable",subFormSelRow);
						Row subFormMultiSelRow = subFormDetailsDO.getRow("subFormMultiSelTable",subFormSelRow);
						Row subFormSelOptRow = subFormDetailsDO.getRow("subFormSelOptTable",subFormSelRow);
						Row subFormRefFCRow = subFormDetailsDO.getRow("subFormRefFCTable",subFormSelOptRow);
						Long refFormID = (Long) subFormRefFCRow.get("FORM_ID");
						String refColumnName = (String) subFormRefFCRow.get("COLUMN_NAME");
						String relTableName = (String)subFormSelOptRow.get("TABLE_NAME");
						String refTableName = "t_"+refFormID;
						// These two aliases must be built exactly as the j3/j4 aliases in the
						// first loop, relTable1 + TABLE_NAME and TABLE_NAME + "t_" + form ID, or
						// getRow finds no rows for the joined tables.
						String relTableAlias = relTable1 +subFormSelOptRow.get("TABLE_NAME");
						String refTableNameAlias = relTableName + refTableName;
						Row relTableRow = subFormDataDO.getRow(relTableAlias, valRow);
						if(relTableRow != null){
							if (subFormSingleSelRow != null) {
								Row refTableRow = subFormDataDO.getRow(refTableNameAlias, relTableRow);
								valList.add(refTableRow.get(refColumnName));
							}else{
								List mulVal = new ArrayList();
								Iterator relatedDataItr = subFormDataDO.getRows(relTableAlias,valRow);
								while(relatedDataItr.hasNext()){
									relTableRow = (Row)relatedDataItr.next();
									Row refTableRow = subFormDataDO.getRow(refTableNameAlias, relTableRow);
									mulVal.add(refTableRow.get(refColumnName));
								}
								// A multi-select adds one nested list per record, so valList mixes
								// plain values and lists.
								valList.add(mulVal);
							}
						}else{
							// A placeholder keeps valList the same length as the record rows when
							// a select field has no related row.
							valList.add("");
						}
					}
				}
				subFormsCompDetail.put("valList", valList);
				// Entries are keyed by label name, so two components or sub-form fields with the
				// same label overwrite each other.
				subFormsData.put(subFormCompsRow.get("LABEL_NAME"),subFormsCompDetail);
			}
			// The caller's map is filled in place and also returned.
			allSubFormsData.put(labelName, subFormsData);
		}	
		return allSubFormsData;
	}
	
	/**
	 * The page component for zcFormID is cast to Form, so the ID must name a form. The whole
	 * application model is returned, with that form's reference and alias components filled in.
	 */
	public static WebApplication getMetaDataModelForForm(DataObject appDetailsDO, Row webAppRow, Long zcFormID) throws Exception{
		WebApplication webApplication = new WebApplication(appDetailsDO,webAppRow);
		Form form = (Form)webApplication.getPageComponent(zcFormID);
		form.setRefFormComponents(appDetailsDO,true);
		form.setAliasedFormComponents();
		return webApplication;
	}
	
	/**
	 * Returns a map from each grid sub-form field's label to its actions, properties, records,
	 * related-field data and record count.
	 */
	public static HashMap loadSubFormsData(HttpServletRequest request, String sharedBy, String loginUser, HashMap mainFormPropsMap, List mainFormFieldsList, Long mainFormPKValue, boolean isViewFieldsOnly) throws Exception {
		
		Long mainFormID = (Long) mainFormPropsMap.get("formID");
		String mainFormBaseTableName = (String) mainFormPropsMap.get("baseTableName");
		Integer mainFormLayout = (Integer) mainFormPropsMap.get("formLayout");
		
		HashMap allSubFormDetailsMap = new HashMap();
		
		Iterator mainFormFieldColumnIterator = mainFormFieldsList.iterator();
		while(mainFormFieldColumnIterator.hasNext()){
			List fieldList = (List)mainFormFieldColumnIterator.next();
			Iterator mainFormFieldIterator = fieldList.iterator();
			while(mainFormFieldIterator.hasNext()){
				HashMap mainFormFieldPropsMap = (HashMap)mainFormFieldIterator.next();
				Integer mainFormFieldType = (Integer)mainFormFieldPropsMap.get("fieldType");
				String mainFormFieldLabelName = (String) mainFormFieldPropsMap.get("labelName");
				// Sub forms will be rendered here
				if(mainFormFieldType.intValue() == 23){
					Integer mainFormFieldDisplayType = (Integer) mainFormFieldPropsMap.get("displayType");
					// Grid layout
					if(mainFormFieldDisplayType.intValue() == 99){
						Long referringCompId = (Long) mainFormFieldPropsMap.get("referringCompId");
						Long referredCompId = (Long) mainFormFieldPropsMap.get("referredCompId");
						Long subFormID = (Long) mainFormFieldPropsMap.get("refFormID");	
									
						DataObject subFormDetailsDO = DataAccess.constructDataObject();
						
						// The form details go into a fresh object first, so the two action merges
						// below add to it rather than replace it.
						subFormDetailsDO.merge(getFormDetails(subFormID, true, true, true, true, true, true));
						
						Criteria cr = new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID"),referringCompId,0);
						cr = cr.and(new Criteria(new Column("SubFormComp_CompAction","TYPE"),Integer.valueOf(21),0));
						subFormDetailsDO.merge(AppCreatorUtil.getPersistence().get("SubFormComp_CompAction", cr));
						
						Criteria cr1 = new Criteria(new Column("SubFormCompFileAction","FORM_COMPONENT_ID"),referringCompId,0);
						cr1 = cr1.and(new Criteria(new Column("SubFormCompFileAction","EVENT"),Integer.valueOf(21),0));
						subFormDetailsDO.merge(AppCreatorUtil.getPersistence().get("SubFormCompFileAction", cr1));
						
						HashMap<String, Boolean> subFormCmpOnChangeActionMap = new HashMap<String, Boolean>();
						HashMap subFormActionMap = new HashMap();
						// When only fields are viewed, both maps stay empty but not null, so later
						// code can read them without checks.
						if(!isViewFieldsOnly) {
							// Get the onChange action info
							subFormCmpOnChangeActionMap = getSubFormCmpOnChangeActionsInMap(subFormDetailsDO, referringCompId);
							
							// load subform actions
							subFormActionMap = getFormActionsInMap(subFormDetailsDO,subFormID);
						}
						
						HashMap subFormPropsMap = getFormPropsMap(subFormDetailsDO, subFormID);
						
						DataObject subFormRecordsDO = DataAccess.constructDataObject();
						
						String subFormBaseTableName = (String)subFormPropsMap.get("baseTableName");
						
						// autoWidth comes from the main form's field settings, not from the
						// sub-form's own properties.
						subFormPropsMap.put("autoWidth", mainFormFieldPropsMap.get("autoWidth"));
						
						List subFormPKList = new ArrayList();
						
						// For a new record with no main-form PK, the list stays empty and the
						// criterion below is built from an empty array.
						if(mainFormPKValue != null){
							// The relation table name joins the two component IDs. For example,
							// referringCompId 10 and referredCompId 20 give "rel_10_20".
							String relTableName = "rel_"+referringCompId+"_"+referredCompId;
							String relTableMainFormColumnName = mainFormBaseTableName+"_PK";
							String relTableSubFormColumnName = subFormBaseTableName+"_PK";
							DataObject subFormPKDetailsDO = DataAccess.constructDataObject();
							SelectQuery subFormPKQuery = new SelectQueryImpl(new Table(relTableName));
							Criteria subFormPKQueryCri = new Criteria(new Column(relTableName,relTableMainFormColumnName),mainFormPKValue,0);
							subFormPKQuery.addSelectColumn(new Column(null,"*"));
							subFormPKQuery.setCriteria(subFormPKQueryCri);
							
							subFormPKDetailsDO.merge(AppCreatorUtil.getCachedPer().get(subFormPKQuery));
							
							Iterator subFormPKIterator = subFormPKDetailsDO.getRows(relTableName);
							while(subFormPKIterator.hasNext()){
								Row subFormPKRow = (Row) subFormPKIterator.next();
								subFormPKList.add(subFormPKRow.get(relTableSubFormColumnName));
							}
						}
						
						Criteria recLinkIDCri = new Criteria(new Column(subFormBaseTableName, subFormBaseTableName+"_PK"),subFormPKList.toArray(), 8);
						
						subFormRecordsDO = ViewManager.getActualDataObjectForPage(subFormID, subFormBaseTableName, recLinkIDCri, sharedBy);
						List subFormRecordDetailsList = getGridSubFormFieldDetailsList(request, subFormID, subFormPropsMap, subFormDetailsDO, subFormRecordsDO, subFormCmpOnChangeActionMap, mainFormID, mainFormFieldLabelName);
						
						// if subform has file upload field, set hasFileUpload flag to true in mainFormPropsMap
						// So that main form knows it has file upload field.
						if(subFormPropsMap.get("hasFileUpload") != null && (Boolean) subFormPropsMap.get("hasFileUpload") == true){
							mainFormPropsMap.put("hasFileUpload", true);
						}
						
						HashMap subFormRelFieldsDataMap = new HashMap();
						HashMap subFormRelFieldsValueMap = new HashMap();
						
						HashMap<String,HashMap> subFormRelFieldsDataAndValueMap = new HashMap<String,HashMap>();
						subFormRelFieldsDataAndValueMap.put("data", subFormRelFieldsDataMap);
						subFormRelFieldsDataAndValueMap.put("value", subFormRelFieldsValueMap);
						subFormRelFieldsDataAndValueMap.put("dynamicrelcache", new HashMap());
						subFormRelFieldsDataAndValueMap.put("relcache", new HashMap());
						// Each record is passed alone in a one-element list, but all calls share
						// one map, so the "data", "value" and cache maps build up across records.
						for(int i=0; i<subFormRecordDetailsList.size(); i++) {
							List subFormFirstRecordDetailsList = new ArrayList();
							subFormFirstRecordDetailsList.add(subFormRecordDetailsList.get(i));
							getDataForRelatedFields(request, sharedBy, loginUser, subFormDetailsDO, subFormID, subFormRelFieldsDataAndValueMap, subFormFirstRecordDetailsList, true, false);
						}
						HashMap subFormDetailsMap = new HashMap();
						subFormDetailsMap.put("subFormActionMap", subFormActionMap);
						subFormDetailsMap.put("subFormPropsMap", subFormPropsMap);
						subFormDetailsMap.put("subFormRecordDetailsList", subFormRecordDetailsList);
						subFormDetailsMap.put("subFormRelFieldsDataMap", subFormRelFieldsDataMap);
						subFormDetailsMap.put("subFormRelFieldsValueMap", subFormRelFieldsValueMap);
						subFormDetailsMap.put("recordCount", subFormRecordDetailsList.size());
						allSubFormDetailsMap.put(mainFormFieldLabelName, subFormDetailsMap);		
					}
				}
			}
		}
		return allSubFormDetailsMap;
	}

    /*
     * Builds the field property maps of a grid sub form: the first list holds the fields of the
     * entry row with their default values, each following list holds the fields of one record
     * of the sub form table.
     */
    public static List getGridSubFormFieldDetailsList(HttpServletRequest request, Long formID, HashMap formPropsMap, DataObject formCompDetails, DataObject recEditDO, HashMap subFormCmpOnChangeActionMap, Long mainFormID, String mainFormFieldLabelName) throws Exception {

        ((Integer) request.getAttribute("secLevel")).intValue();

        boolean isNewPopulation = BusinessUtil.isNewPopulation();

        List formRecordsList = new ArrayList();
        List formFieldsList = new ArrayList();

        // Example: formID 42 gives the table name "t_42".
        String baseTblName = "t_" + formID;
        String calBasedOn = request.getParameter("zc_calBasedOn");

        String appOwner = (String) request.getAttribute("appOwner");
        String sharedBy = (String) request.getAttribute("sharedBy");
        String timeZone = (String) request.getAttribute("timeZone");
        String loginUser = (String) request.getAttribute("loginUser");
        String dateFormat = (String) request.getAttribute("dateFormat");

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Long appId = mmb.getForm(mainFormID).getApplicationId();

        // Both loops use this criteria, so the entry row and every record row go over the same
        // components, in the order formCompDetails returns them.
        Criteria formIDCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0).and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), -2104, 1));

        List depFormComp = new ArrayList();
        List dynamicLKFCID = new ArrayList();
        List fsWorkFlowId = new ArrayList();

        // Only visible script fields and script workflows count. Script fields add their
        // WORKFLOW_ID and script workflows their FILE_ID, both into one list.
        for (Iterator formScriptItr = formCompDetails.getRows("Form_Script_Field", new Criteria(new Column("Form_Script_Field", "IS_VISIBLE"), true, 0)); formScriptItr.hasNext();) {
            Row formulaRow = (Row) formScriptItr.next();
            fsWorkFlowId.add((Long) formulaRow.get("WORKFLOW_ID"));
        }

        for (Iterator formScriptItr = formCompDetails.getRows("Form_Script_Workflow", new Criteria(new Column("Form_Script_Workflow", "IS_VISIBLE"), true, 0)); formScriptItr.hasNext();) {
            Row formulaRow = (Row) formScriptItr.next();
            fsWorkFlowId.add((Long) formulaRow.get("FILE_ID"));
        }

        if (isNewPopulation) {
            DataObject lookupCriComps = PopulationUtil.getPersistence().get("WF_In_File_ModuleComp", new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fsWorkFlowId.toArray(), 8));
            // The WF_In_File_ModuleComp rows are fetched and merged into formCompDetails before
            // they are read back. The getRows call below only sees what the DataObject already
            // holds, so without the merge depFormComp would stay empty. The merge also changes the
            // caller's formCompDetails.
            formCompDetails.merge(lookupCriComps);
            for (Iterator fsformCompItr = formCompDetails.getRows("WF_In_File_ModuleComp", new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fsWorkFlowId.toArray(), 8)); fsformCompItr.hasNext();) {
                Row depFieldRow = (Row) fsformCompItr.next();
                depFormComp.add(depFieldRow.get("MODULE_COMPONENT_ID"));
            }
        } else {
            for (Iterator fsformCompItr = formCompDetails.getRows("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), fsWorkFlowId.toArray(new Long[0]), 8)); fsformCompItr.hasNext();) {
                Row depFieldRow = (Row) fsformCompItr.next();
                depFormComp.add(depFieldRow.get("FORM_COMPONENT_ID"));
            }
        }
        // The list is cleared and reused for the select workflows. Ids gathered for script fields
        // must not feed dynamicLKFCID, and both lists are later read only through contains().
        fsWorkFlowId.clear();
        for (Iterator<Row> formSelWFItr = formCompDetails.getRows("Form_Select_Workflow"); formSelWFItr.hasNext();) {
            fsWorkFlowId.add((Long) formSelWFItr.next().get("WORKFLOW_ID"));
        }
        for (Iterator<Row> formSelWFItr = formCompDetails.getRows("Form_Select_Criteria_Workflow"); formSelWFItr.hasNext();) {
            fsWorkFlowId.add((Long) formSelWFItr.next().get("FILE_ID"));
        }

        if (isNewPopulation) {
            // Same fetch and merge as for script fields, now keyed by the select workflow ids.
            // Rows already merged above stay in formCompDetails, which is why the read below
            // filters on FILE_ID again.
            DataObject lookupCriComps = PopulationUtil.getPersistence().get("WF_In_File_ModuleComp", new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fsWorkFlowId.toArray(), 8));
            formCompDetails.merge(lookupCriComps);
            for (Iterator fsformCompItr = formCompDetails.getRows("WF_In_File_ModuleComp", new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fsWorkFlowId.toArray(), 8)); fsformCompItr.hasNext();) {
                Row depFieldRow = (Row) fsformCompItr.next();
                dynamicLKFCID.add((Long) depFieldRow.get("MODULE_COMPONENT_ID"));
            }
        } else {
            for (Iterator fsformCompItr = formCompDetails.getRows("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), fsWorkFlowId.toArray(), 8)); fsformCompItr.hasNext();) {
                Row depFieldRow = (Row) fsformCompItr.next();
                dynamicLKFCID.add((Long) depFieldRow.get("FORM_COMPONENT_ID"));
            }
        }

        // baseTableRow is assigned only in the record loop, so in the entry-row loop every
        // baseTableRow != null branch is skipped. There, values come only from request parameters
        // and the field definitions.
        Row baseTableRow = null;
        boolean isDeveloper = false;
        // A missing isOrg attribute counts as false.
        Boolean isOrg = request.getAttribute("isOrg") != null ? (Boolean) request.getAttribute("isOrg") : false;
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
        ZCAppResource zcAppResource = zohoCreatorBean.getResource((Long) request.getAttribute("appID"));
        // loginUser and appOwner must be numeric strings, otherwise Long.parseLong throws
        // NumberFormatException before any field is built.
        Long userID = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(loginUser));
        // A user who is not in the app resource is not a developer unless the owner check below
        // makes them one.
        if (zcAppResource.isUserPresent(userID)) {
            isDeveloper = zcAppResource.isDeveloper(userID);
        }
        // In a non-org app with a known owner, this replaces the result above: only the owner
        // counts as a developer, even if the resource lists the user as one.
        if (!isOrg && appOwner != null) {
            Long appOwnerId = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(appOwner));
            isDeveloper = appOwnerId.equals(userID) ? true : false;
        }
        // Fields of the entry row, filled with their default values
        for (Iterator formCompItr = formCompDetails.getRows("Form_Component", formIDCri); formCompItr.hasNext();) {

            Row formCompRow = (Row) formCompItr.next();

            HashMap fieldPropMap = new HashMap();
            // formParamsMap must be set on the request, because every size lookup below reads from
            // it.
            HashMap formParamsMap = (HashMap) request.getAttribute("formParamsMap");

            Integer displayColumn = (Integer) formCompRow.get("DISPLAY_COLUMN");
            Integer fieldType = (Integer) formCompRow.get("COMPONENT_TYPE");
            Integer seqNo = (Integer) formCompRow.get("SEQUENCE_NUMBER");
            Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
            Boolean isHidden = getIsHidden(formCompRow, null);
            String heightvalue = null, widthvalue = null;
            String displayName = (String) formCompRow.get("DISPLAY_NAME");
            String fieldDesc = AppCreatorUtil.encodeTags((String) formCompRow.get("DESCRIPTION"));

            String labelName = (String) formCompRow.get("LABEL_NAME");
            String colName = (String) formCompRow.get("COLUMN_NAME");

            String fieldStatus = (isHidden) ? "hideenabletask_" : "showenabletask_";
            // Entry-row defaults come from the parameter "<main form label>.<field label>", for
            // example "Orders.Qty". Record rows read the plain field label instead.
            String defaultValue = request.getParameter(mainFormFieldLabelName + "." + labelName);
            String lastEncValStr = "";

            if (colName != null) {
                // The entry row drops more than a record row does: RECORD_STATUS, ADDED_USER_ID,
                // MODIFIED_USER_ID and type 34 components with a negative sequence number are
                // skipped here but kept in each record.
                if ((fieldType == 34 && seqNo < 0) || colName.equals("RECORD_STATUS") || colName.equals("ADDED_USER_ID") || colName.equals("MODIFIED_USER_ID") || colName.equals("ADDED_USER") || colName.equals("ADDED_TIME") || colName.equals("MODIFIED_USER") || colName.equals("MODIFIED_TIME") || FormConstants.IP_FIELDS_LIST.contains(labelName)) {
                    continue;// Skip system, audit and IP fields
                }
            }

            // A description of exactly "Web application" is shown as empty.
            if ("Web application".equals(fieldDesc)) {
                fieldDesc = "";
            }

            // The app security setting chooses the filter: filterXssContent when it is on,
            // request-based detection otherwise.
            if (BusinessUtil.isAppSecurityEnabledForUser(appId, userID)) {
                fieldDesc = AppScriptUtil.filterXssContent(fieldDesc);
                displayName = AppScriptUtil.filterXssContent(displayName);
            } else {
                fieldDesc = AppCreatorUtil.detectAndFilterXSS(request, fieldDesc);
                displayName = AppCreatorUtil.detectAndFilterXSS(request, displayName, "htmlfilter_excludes_image");
            }

            // jsoup re-serialises the name only when a link opens a new tab, adding rel="noopener
            // noreferrer". Any other display name keeps the filtered text exactly as it was.
            Document document = Jsoup.parse(displayName);
            Elements fieldElement = document.select("a[target=_blank]");
            if (!fieldElement.isEmpty()) {
                fieldElement.attr("rel", "noopener noreferrer");
                displayName = document.body().html();
            }

            fieldPropMap.put("fieldType", fieldType);
            fieldPropMap.put("labelName", labelName);
            fieldPropMap.put("fieldDesc", fieldDesc);
            if (BusinessUtil.isAppSecurityEnabledForUser(appId, userID)) {
                // The rebranded text under the key "FormField.<id>" (for example "FormField.5012")
                // is filtered again here. The filtering above covered only the raw display name,
                // not the rebranded value.
                fieldPropMap.put("fieldName", AppScriptUtil.filterXssContent(TranslationUtil.getRebrandValue("FormField." + formCompID.toString(), displayName)));
            } else {
                fieldPropMap.put("fieldName", AppCreatorUtil.detectAndFilterXSS(request, TranslationUtil.getRebrandValue("FormField." + formCompID.toString(), displayName), "htmlfilter_excludes_image"));
            }
            fieldPropMap.put("formCompID", formCompID);
            fieldPropMap.put("isUnique", formCompRow.get("IS_UNIQUE"));
            fieldPropMap.put("isMandatory", formCompRow.get("IS_MANDATORY"));

            if (subFormCmpOnChangeActionMap.containsKey(labelName)) {
                // The key is the Integer 11, not a String, so readers of the map must look it up
                // with an Integer key.
                fieldPropMap.put(11, true);
            }

            /* Conditionally hidden fields are shown to developers */
            if (colName != null && colName.equals("RECORD_LINK_ID")) {
                fieldPropMap.put("isHidden", true);
            } else {
                // This second getIsHidden call takes the request, unlike the first one that only
                // set fieldStatus, so the request can change the visibility stored for the field.
                isHidden = getIsHidden(formCompRow, request);
                int visibilityType = 1;
                if ((Integer) formCompRow.get("VISIBILITY_TYPE") != -1) {
                    visibilityType = (Integer) formCompRow.get("VISIBILITY_TYPE");
                    if (visibilityType == 2 && isDeveloper) {
                        isHidden = false;
                    }
                } else if (isHidden) {
                    isHidden = !isDeveloper ? true : false;
                }
                fieldPropMap.put("isHidden", isHidden);
            }

            // Select fields (12 and 13) take their deluge type from the referenced column further
            // down. Number fields choose by decimal length: DECIMAL_LENGTH 2 gives "DECIMAL", 0
            // gives "BIGINT".
            if (fieldType != 12 && fieldType != 13) {
                if (fieldType == 5) {
                    int decimalLength = (Integer) formCompDetails.getValue("Form_Number_Field", "DECIMAL_LENGTH", new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), formCompID, 0));
                    String type = decimalLength > 0 ? "DECIMAL" : "BIGINT";
                    fieldPropMap.put("delugeType", type);
                } else {
                    fieldPropMap.put("delugeType", getDelugeTypeForField(fieldType, baseTblName, colName));
                }

            }
            // Type 15 components are never flagged as formula, even when a workflow lists them.
            if (fieldType != 15 && (depFormComp.contains(formCompID) || dynamicLKFCID.contains(formCompID))) {
                fieldPropMap.put("isFormula", true);
            }
            switch (fieldType) {
            case 1:
            case 4:
            case 20:
            case 21: {
                Row formTxtFieldRow = formCompDetails.getRow("Form_Text_Field", formCompRow);
                if (formTxtFieldRow != null) {
                    fieldPropMap.put("textWidth", formTxtFieldRow.get("TEXT_WIDTH"));
                    fieldPropMap.put("maxLength", formTxtFieldRow.get("MAX_LENGTH"));
                }

                if (fieldType == 20) {
                    // A type 20 field must have a Form_Image_Field row, otherwise the gets below
                    // throw NullPointerException.
                    Row formImageFieldRow = formCompDetails.getRow("Form_Image_Field", formTxtFieldRow);

                    fieldPropMap.put("altTextReq", formImageFieldRow.get("ALT_REQUIRED"));
                    fieldPropMap.put("imgLinkReq", formImageFieldRow.get("LINK_REQUIRED"));
                    fieldPropMap.put("imgTitleReq", formImageFieldRow.get("TITLE_REQUIRED"));
                    fieldPropMap.put("imgTargetReq", formImageFieldRow.get("TARGET_REQUIRED"));
                    fieldPropMap.put("imgTarget", formImageFieldRow.get("TARGET"));

                    // TYPE must be set, or unboxing throws.
                    int imageType = (Integer) formImageFieldRow.get("TYPE");

                    Boolean isLocalImageReq = false, isLinkImageReq = false;
                    // Type 3 allows both local and linked images, type 2 local only, and every
                    // other value linked only.
                    if (imageType == 3) {
                        isLinkImageReq = true;
                        isLocalImageReq = true;
                    } else if (imageType == 2) {
                        isLocalImageReq = true;
                    } else {
                        isLinkImageReq = true;
                    }

                    fieldPropMap.put("isLocalImageReq", isLocalImageReq);
                    fieldPropMap.put("isLinkImageReq", isLinkImageReq);

                    if (isLocalImageReq) {
                        // formPropsMap belongs to the caller. hasFileUpload is only ever set to
                        // true here, never reset, so one image field that allows local images
                        // marks the whole form.
                        formPropsMap.put("hasFileUpload", true);
                    }

                    if (baseTableRow != null) {
                        String imageVal = (String) baseTableRow.get(colName);
                        if (imageVal != null && !"".equals(imageVal)) {
                            Hashtable imageValHash = AppCreatorUtil.parseImgString(imageVal);

                            fieldPropMap.put("isLocalImgSRC", false);

                            String imgsrcval = (String) imageValHash.get("imgsource");

                            if (imgsrcval != null && imgsrcval != "" && imgsrcval.startsWith("/sharedBy/appLinkName/")) {
                                // Sources under "/sharedBy/appLinkName/" keep only their last path
                                // segment: "/sharedBy/appLinkName/img/photo.png" gives
                                // "photo.png". imgSRC below still receives the full source.
                                imgsrcval = imgsrcval.substring(imgsrcval.lastIndexOf("/") + 1, imgsrcval.length());
                                fieldPropMap.put("isLocalImgSRC", true);
                                fieldPropMap.put("LocalImgSRC", imgsrcval);
                            }

                            fieldPropMap.put("imgSRC", imageValHash.get("imgsource"));
                            fieldPropMap.put("imgAltTxt", imageValHash.get("imgalttext"));
                            fieldPropMap.put("imgLink", imageValHash.get("imgfieldlink"));
                            fieldPropMap.put("imgTitle", imageValHash.get("imgtitle"));

                            fieldPropMap.put("sameWindow", imageValHash.get("imgtargetsame"));
                            fieldPropMap.put("newWindow", imageValHash.get("imgtargetnew"));
                        }
                    }
                    heightvalue = (String) formParamsMap.get("zc_ImageHeight");
                    widthvalue = (String) formParamsMap.get("zc_ImageWidth");
                } else if (fieldType == 1) {
                    Row formSimpleFieldRow = formCompDetails.getRow("Form_Simple_Field", formTxtFieldRow);
                    defaultValue = getDefaultValue(formSimpleFieldRow, "INITIAL_VALUE", baseTableRow, colName, defaultValue);
                    // An initial value that refers to a system field is blanked, so the reference
                    // text is not shown as data.
                    defaultValue = PopulationUtil.isInitialValSystemField(defaultValue, fieldType) ? "" : defaultValue;

                    heightvalue = (String) formParamsMap.get("zc_InpFieldHeight");
                    widthvalue = (String) formParamsMap.get("zc_InpFieldWidth");
                } else if (fieldType == 4) {
                    Row formEmailFieldRow = formCompDetails.getRow("Form_Email_Field", formTxtFieldRow);
                    defaultValue = getDefaultValue(formEmailFieldRow, "INITIAL_VALUE", baseTableRow, colName, defaultValue);
                    defaultValue = PopulationUtil.isInitialValSystemField(defaultValue, fieldType) ? "" : defaultValue;

                    heightvalue = (String) formParamsMap.get("zc_InpFieldHeight");
                    widthvalue = (String) formParamsMap.get("zc_InpFieldWidth");
                } else if (fieldType == 21) {
                    Row formURLFieldRow = formCompDetails.getRow("Form_Url_Field", formTxtFieldRow);
                    // A null row is passed here, so the stored URL never becomes defaultValue. The
                    // stored value is split into its parts below instead.
                    defaultValue = getDefaultValue(formURLFieldRow, "DEFAULT_VALUE", null, colName, defaultValue);

                    fieldPropMap.put("linkNameReq", formURLFieldRow.get("LINKNAME_REQUIRED"));
                    fieldPropMap.put("titleReq", formURLFieldRow.get("TITLE_REQUIRED"));
                    fieldPropMap.put("targetReq", formURLFieldRow.get("TARGET_REQUIRED"));
                    fieldPropMap.put("urlTarget", formURLFieldRow.get("TARGET"));

                    if (baseTableRow != null) {
                        String urlVal = (String) baseTableRow.get(colName);
                        if (urlVal != null && !"".equals(urlVal)) {
                            Hashtable urlValHash = AppCreatorUtil.parseUrlString(urlVal);

                            fieldPropMap.put("urlSRC", urlValHash.get("zcurl"));
                            fieldPropMap.put("urlTitle", urlValHash.get("zctitle"));
                            fieldPropMap.put("urlLinkName", urlValHash.get("zclnkname"));

                            fieldPropMap.put("sameWindow", urlValHash.get("zctargsame"));
                            fieldPropMap.put("newWindow", urlValHash.get("zctargnew"));
                        }
                    }

                    heightvalue = (String) formParamsMap.get("zc_UrlHeight");
                    widthvalue = (String) formParamsMap.get("zc_UrlWidth");
                } else {
                    Row formSimpleFieldRow = formCompDetails.getRow("Form_Simple_Field", formTxtFieldRow);
                    defaultValue = getDefaultValue(formSimpleFieldRow, "INITIAL_VALUE", baseTableRow, colName, defaultValue);
                }
                break;
            }
            case 3: {
                Row formTXTAreaRow = formCompDetails.getRow("Form_Text_Area", formCompRow);
                if (formTXTAreaRow != null) {
                    fieldPropMap.put("textRows", formTXTAreaRow.get("TEXT_ROWS"));
                    fieldPropMap.put("textColumns", formTXTAreaRow.get("TEXT_COLUMNS"));
                    fieldPropMap.put("isRichText", formTXTAreaRow.get("IS_RICHTEXT"));
                }
                defaultValue = getDefaultValue(null, "", baseTableRow, colName, defaultValue);
                heightvalue = (String) formParamsMap.get("zc_TextAreaHeight");
                widthvalue = (String) formParamsMap.get("zc_TextAreaWidth");
                break;
            }
            case 5:
            case 6:
            case 7: {
                Row formNumFieldRow = formCompDetails.getRow("Form_Number_Field", formCompRow);
                formCompDetails.getRow("Form_Percentage", formNumFieldRow);
                Row formCurrencyRow = formCompDetails.getRow("Form_Currency", formNumFieldRow);

                // Every number, percentage or currency component needs a Form_Number_Field row
                // with DECIMAL_LENGTH set, or this unboxing throws.
                int decimalLength = (Integer) formNumFieldRow.get("DECIMAL_LENGTH");

                defaultValue = getDefaultValue(formNumFieldRow, "INITIAL_VALUE", baseTableRow, colName, defaultValue);
                // Only a non-empty value is passed on for decimal correction.
                if (defaultValue != null && !"".equals(defaultValue)) {
                    defaultValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(defaultValue, decimalLength);
                }

                fieldPropMap.put("displayType", formNumFieldRow.get("DISPLAY_TYPE"));
                fieldPropMap.put("textWidth", formNumFieldRow.get("TEXT_WIDTH"));
                fieldPropMap.put("maxLength", formNumFieldRow.get("MAX_LENGTH"));
                fieldPropMap.put("decimalLength", formNumFieldRow.get("DECIMAL_LENGTH"));
                if (formCurrencyRow != null) {
                    int currencyType = (Integer) formCurrencyRow.get("CURRENCY_TYPE");
                    String currencyName = AppCreatorUtil.getCurrencyDisplay(currencyType);

                    fieldPropMap.put("currencyType", currencyType);
                    // getCurrencyDisplay must return at least four characters. The first three are
                    // shown as the code, character four is skipped, and the rest is the name:
                    // "USD-US Dollar" gives "USD" and "US Dollar". A shorter string throws
                    // StringIndexOutOfBoundsException.
                    fieldPropMap.put("currencyName", currencyName.substring(4));
                    fieldPropMap.put("currencyDisp", currencyName.substring(0, 3));
                }

                heightvalue = (String) formParamsMap.get("zc_NumberFieldHeight");
                widthvalue = (String) formParamsMap.get("zc_NumberFieldWidth");
                break;
            }
            case 9: {
                // A posted "true" or "false" wins and is stored as a String. Otherwise a Boolean
                // comes from the record or the field's IS_CHECKED, so readers of isChecked must
                // accept both types.
                if ("true".equals(defaultValue) || "false".equals(defaultValue)) {
                    fieldPropMap.put("isChecked", defaultValue);
                } else {
                    Row formCheckBoxRow = formCompDetails.getRow("Form_Check_Box", formCompRow);
                    // For the entry row baseTableRow is null, so the field's IS_CHECKED is used,
                    // and a Form_Check_Box row must exist.
                    Boolean isChecked = (baseTableRow != null) ? (Boolean) baseTableRow.get(colName) : (Boolean) formCheckBoxRow.get("IS_CHECKED");
                    fieldPropMap.put("isChecked", isChecked);
                }

                break;
            }
            case 10:
            case 22: {
                String toTZone = DataModelConstants.DEFAULTTIMEZONE;

                if (fieldType == 10) {
                    heightvalue = (String) formParamsMap.get("zc_DateHeight");
                    widthvalue = (String) formParamsMap.get("zc_DateWidth");
                } else {
                    heightvalue = (String) formParamsMap.get("zc_DateTimeHeight");
                    widthvalue = (String) formParamsMap.get("zc_DateTimeWidth");
                }

                Row formDateFieldRow = formCompDetails.getRow("Form_Date_Field", formCompRow);
                if (formDateFieldRow != null) {
                    fieldPropMap.put("dateFormat", formDateFieldRow.get("FORMAT"));
                }

                if (defaultValue != null) {
                    Timestamp ts = null;

                    if (fieldType == 10) {
                        // For a date, a value that does not parse with the user's dateFormat
                        // returns null and getTime() then throws. Date-times are converted only
                        // when parsing succeeds.
                        ts = DateTimeUtil.getDateObject(defaultValue, dateFormat);
                        Long timeVal = ts.getTime();
                        Date date = new Date(timeVal);
                        defaultValue = DateTimeUtil.handleTimeStampField(date, fieldType, "dd-MMM-yyyy").toString();
                    } else {
                        ts = DateTimeUtil.getDateObject(defaultValue, dateFormat + " HH:mm:ss");

                        if (ts != null) {
                            // Date-times are moved from the user's zone to the default zone before
                            // formatting as "dd-MMM-yyyy". The display step below converts them
                            // back.
                            ts = DateTimeUtil.convertTimeZone(ts, timeZone, toTZone);
                            defaultValue = DateTimeUtil.handleTimeStampField(ts, fieldType, "dd-MMM-yyyy").toString();
                        }
                    }
                }
                // getDefaultValue runs after the request value was reformatted, so the formats of
                // both sources meet in one variable.
                defaultValue = getDefaultValue(formDateFieldRow, "DEFAULT_VALUE", baseTableRow, colName, defaultValue);

                if (labelName.equals(calBasedOn)) {

                    Calendar gregCal = new GregorianCalendar();
                    // month is taken as a Calendar month, which is zero-based: month=0 is January.
                    // A non-numeric month, year or day parameter throws NumberFormatException.
                    int month = (request.getParameter("month") != null) ? Integer.parseInt(request.getParameter("month")) : gregCal.get(Calendar.MONTH);
                    int year = (request.getParameter("year") != null) ? Integer.parseInt(request.getParameter("year")) : gregCal.get(Calendar.YEAR);
                    int day = (request.getParameter("day") != null) ? Integer.parseInt(request.getParameter("day")) : gregCal.get(Calendar.DAY_OF_MONTH);

                    // The zone is switched only after day, month and year are read. The date
                    // therefore comes from the JVM default zone, while hour, minute and second
                    // come from the default data zone. Swapping these steps changes the date near
                    // midnight.
                    gregCal.setTimeZone(TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE));
                    int hour = gregCal.get(Calendar.HOUR_OF_DAY);
                    int minute = gregCal.get(Calendar.MINUTE);
                    int second = gregCal.get(Calendar.SECOND);

                    // The new calendar uses the JVM default zone. Only the time of day is copied
                    // from the zoned calendar above.
                    gregCal = new GregorianCalendar(year, month, day);

                    gregCal.set(Calendar.HOUR_OF_DAY, hour);
                    gregCal.set(Calendar.MINUTE, minute);
                    gregCal.set(Calendar.SECOND, second);

                    if (fieldType == 10) {
                        defaultValue = (String) DateTimeUtil.handleTimeStampField(new Date(gregCal.getTimeInMillis()), fieldType, dateFormat);
                    } else {
                        // The date-time is converted from the default data zone to the user's zone
                        // before it is formatted with the user's dateFormat.
                        defaultValue = (String) DateTimeUtil.handleTimeStampField(DateTimeUtil.convertTimeZone(new Timestamp(gregCal.getTimeInMillis()), DataModelConstants.DEFAULTTIMEZONE, timeZone), fieldType, dateFormat);
                    }
                } else {
                    if (defaultValue != null && !"".equals(defaultValue.trim()) && !"null".equals(defaultValue.trim())) {
                        // Stored record values are read as "yyyy-MM-dd". Request and field
                        // defaults were already turned into "dd-MMM-yyyy" above.
                        String simpleFormat = baseTableRow != null ? "yyyy-MM-dd" : "dd-MMM-yyyy"; //No I18N
                        defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue, fieldType, dateFormat, timeZone, simpleFormat);
                    }
                }

                break;
            }
            case 12:
            case 13: {
                Row formSelectRow = formCompDetails.getRow("Form_Select", formCompRow);
                Row formSingleSelRow = formCompDetails.getRow("Form_Single_Select", formSelectRow);
                Row formMultiSelRow = formCompDetails.getRow("Form_Multi_Select", formSelectRow);
                Row formSelPropRow = formCompDetails.getRow("Form_Select_Properties", formSelectRow);

                if (formSingleSelRow != null) {
                    // lastEncValStr is set only for single selects.
                    lastEncValStr = "zcdefsetvalue";
                    fieldPropMap.put("displayType", formSingleSelRow.get("DISPLAY_TYPE"));
                } else if (formMultiSelRow != null) {
                    int mulType = (Integer) formMultiSelRow.get("DISPLAY_TYPE");

                    // Display types 99 and 97 flag the field as isSubForm.
                    if (mulType == 99 || mulType == 97) {
                        fieldPropMap.put("isSubForm", true);
                    }
                    fieldPropMap.put("displayType", formMultiSelRow.get("DISPLAY_TYPE"));
                }

                Row formSelOptionRow = formCompDetails.getRow("Form_Select_Option", formSelectRow);

                // A select field must have a Form_Select_Option row, and the referenced component
                // and its Form row must already be in formCompDetails, or the gets below throw.
                Long refFormCompID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
                Criteria refFormCompCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0);
                Row refFormCompRow = formCompDetails.getRow("Form_Component", refFormCompCri);

                Row refFormRow = formCompDetails.getRow("Form", refFormCompRow);

                Long optionId = (Long) formSelOptionRow.get("OPTION_ID");

                boolean isBidirctionalToMainForm = false;

                // The bidirectional lookup check runs only when the lookup points back at the main
                // form. In every other case the flag stays false.
                if (((Long) refFormRow.get("FORM_ID")).equals(mainFormID)) {
                    isBidirctionalToMainForm = AppCreatorUtil.isBidirectionalLookUp(optionId);
                }
                fieldPropMap.put("IS_BIDIRECT_TO_MAINFORM", isBidirctionalToMainForm);

                String refTableName = (String) refFormRow.get("TABLE_NAME");
                String refColName = (String) refFormCompRow.get("COLUMN_NAME");
                ((Integer) refFormCompRow.get("COMPONENT_TYPE")).intValue();

                if (formSelPropRow != null) {
                    fieldPropMap.put("showParentFormLink", true);
                    // A Form_Select_Properties row turns on the parent form link with its text.
                    fieldPropMap.put("liveModeText", (String) formSelPropRow.get("TEXT"));
                }

                Integer srchOption = (Integer) formSelectRow.get("SEARCH_OPTION");
                // Auto search is turned into disabled search for fields shown inside this grid.
                if (srchOption.intValue() == DataModelConstants.AUTO_SEARCH) {
                    srchOption = DataModelConstants.DISABLE_SEARCH;
                }

                fieldPropMap.put("srchOption", srchOption);
                fieldPropMap.put("refFormCompName", refFormCompRow.get("LABEL_NAME"));
                fieldPropMap.put("sortEnabled", formSelectRow.get("SORT_ENABLED"));
                fieldPropMap.put("selectType", formSelectRow.get("SELECT_TYPE"));

                fieldPropMap.put("delugeType", getDelugeTypeForField(fieldType, (String) refFormRow.get("TABLE_NAME"), (String) refFormCompRow.get("COLUMN_NAME")));

                Criteria refTableCri = null;
                if (baseTableRow != null) {
                    List refTablePKList = new ArrayList();
                    // Only the first primary key column of each table is used, so both tables are
                    // taken to have a single Long key column.
                    String refTablePKName = (MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0)).toString();
                    logger.finest("\n refTablePKName : " + refTablePKName);
                    String pkName = (MetaDataUtil.getTableDefinitionByName(baseTblName).getPrimaryKey().getColumnList().get(0)).toString();

                    Long pkValue = (Long) recEditDO.getRow(baseTblName).get(pkName);

                    String mappingTableName = (String) formSelOptionRow.get("TABLE_NAME");
                    Criteria mappingTableCri = new Criteria(new Column(mappingTableName, pkName), pkValue, 0);

                    Iterator mappingTableItr = recEditDO.getRows(mappingTableName, mappingTableCri);

                    while (mappingTableItr.hasNext()) {
                        Row mappingTableRow = (Row) mappingTableItr.next();
                        refTablePKList.add((Long) mappingTableRow.get(refTablePKName));
                    }
                    // Holds the referenced keys linked to this record through the mapping table.
                    // The list may be empty, in which case no referenced row matches.
                    refTableCri = new Criteria(new Column(refTableName, refTablePKName), AppCreatorUtil.getPrimitiveLongArray(refTablePKList), 8);
                }

                Integer dispType = (Integer) fieldPropMap.get("displayType");

                fieldPropMap.put("showExtDialog", false);

                if (dispType == 100 || dispType == 95) {
                    heightvalue = (String) formParamsMap.get("zc_DropDownHeight");
                    widthvalue = (String) formParamsMap.get("zc_DropDownWidth");

                    // Display type 95 adds the external dialog settings, but only when both a
                    // Form_Integ_Field row and a Form_Select_Fields row exist. Otherwise
                    // showExtDialog stays false and the extra keys are stored as empty or null.
                    if (dispType == 95) {
                        Row extRow = formCompDetails.getRow("Form_Integ_Field", formSelectRow);

                        Integer serType = null;
                        Integer modType = null;

                        Row formSelFieldsRow = formCompDetails.getRow("Form_Select_Fields", formSelOptionRow);
                        String fsField = "";

                        if (extRow != null && formSelFieldsRow != null) {
                            fsField = AppCreatorUtil.getLabelNameForFcid((Long) formSelFieldsRow.get("FORM_COMPONENT_ID"));

                            serType = (Integer) extRow.get("SERVICE_TYPE");
                            modType = (Integer) extRow.get("MODULE_TYPE");

                            fieldPropMap.put("showExtDialog", true);
                            if (serType == 1) {
                                fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getCRMLinkName(modType));
                            }
                            else if (serType == 3) {
                                fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getSDPODLinkName(modType));
                            }

                            Long refFormID = (Long) refFormCompRow.get("FORM_ID");
                            Row refTableRow = recEditDO.getRow(refTableName, refTableCri);
                            List extFieldPropList = ZohoIntegrationUtil.getFormDetailsForModule(refFormID, modType, refTableRow);
                            fieldPropMap.put("primaryID", ZohoIntegrationUtil.getPrimaryIDForModule(modType));
                            fieldPropMap.put("extFieldPropList", extFieldPropList);

                            refColName = PersistenceUtil.getColumnName((Long) formSelFieldsRow.get("FORM_COMPONENT_ID"));
                        }

                        // The entry row starts with an empty external id.
                        fieldPropMap.put("idDefaultValue", "");
                        fieldPropMap.put("fsField", fsField);
                        fieldPropMap.put("serviceType", serType);
                        fieldPropMap.put("moduleType", modType);
                    }
                }
                if (dispType == 102) {
                    heightvalue = (String) formParamsMap.get("zc_MultiSelectHeight");
                    widthvalue = (String) formParamsMap.get("zc_MultiSelectWidth");
                }

                break;
            }
            case 14: {
                Row plainTextRow = formCompDetails.getRow("Plain_Text", formCompRow);
                // Plain text is filtered with the "antisamyfilter_creator" policy regardless of
                // the app security setting used for names and descriptions.
                fieldPropMap.put("textValue", AppScriptUtil.filterXssContent(getValueForPlainText(plainTextRow.get("TEXT_VALUE")), "antisamyfilter_creator"));
                break;
            }
            case 15: {
                Boolean isVisible = Boolean.FALSE;
                // The visibility source follows the same population mode that picked the workflow
                // tables at the start, so both must stay in step.
                if (isNewPopulation) {
                    isVisible = (Boolean) formCompDetails.getValue("Form_Script_Workflow", "IS_VISIBLE", formCompRow);
                } else {
                    isVisible = (Boolean) formCompDetails.getValue("Form_Script_Field", "IS_VISIBLE", formCompRow);
                }

                fieldPropMap.put("isVisible", isVisible);
                break;
            }
            case 18: {
                formPropsMap.put("hasFileUpload", true);
                Row fileUploadFieldRow = formCompDetails.getRow("Form_File_Upload", formCompRow);

                defaultValue = getDefaultValue(fileUploadFieldRow, "DEFAULT_VALUE", baseTableRow, colName, defaultValue);

                String fileName = "";

                if (defaultValue != null && !defaultValue.isEmpty()) {
                    // The shown file name is the part after the first underscore:
                    // "1699_report.pdf" gives "report.pdf". With no underscore, indexOf returns -1
                    // and the whole value is kept.
                    fileName = defaultValue.substring(defaultValue.indexOf("_") + 1);
                    fileName = AppCreatorUtil.filterXss(fileName);
                }
                fieldPropMap.put("fileName", fileName);

                Boolean isOneFileUploadOption = false;
                boolean isBrowseOption = (Boolean) fileUploadFieldRow.get("IS_BROWSE_OPTION");
                boolean isGoogleDocOption = (Boolean) fileUploadFieldRow.get("IS_GOOGLEDOC_OPTION");
                // The entry row never offers the zoho doc option. Record rows read
                // IS_ZOHODOC_OPTION instead.
                boolean isZohoDocOption = false;
                String browseOptStr = (String) fileUploadFieldRow.get("BROWSE_OPTION");
                if (browseOptStr != null && !browseOptStr.equals("")) {
                    // A non-empty BROWSE_OPTION overrides both flags as a bit mask: bit 1 means
                    // browse, bit 2 means google doc. "3" turns on both and "2" only google doc. A
                    // non-numeric value throws NumberFormatException.
                    int browseOpt = Integer.parseInt(browseOptStr);
                    isBrowseOption = (browseOpt & 1) == 1 ? true : false;
                    isGoogleDocOption = (browseOpt & 2) == 2 ? true : false;
                }
                // With no option on, browse is forced on. isOneFileUploadOption is true exactly
                // when a single option is left.
                if ((!isBrowseOption && !isGoogleDocOption && !isZohoDocOption)) {
                    isBrowseOption = true;
                    isOneFileUploadOption = true;
                } else if ((isBrowseOption && !isGoogleDocOption && !isZohoDocOption) || (!isBrowseOption && isGoogleDocOption && !isZohoDocOption) || (!isBrowseOption && !isGoogleDocOption && isZohoDocOption)) {
                    isOneFileUploadOption = true;
                }
                fieldPropMap.put("isBrowseOption", isBrowseOption);
                fieldPropMap.put("isGoogleDocOption", isGoogleDocOption);
                fieldPropMap.put("isZohoDocOption", isZohoDocOption);
                fieldPropMap.put("isOneFileUploadOption", isOneFileUploadOption);

                fieldPropMap.put("buttonText", fileUploadFieldRow.get("BUTTON_TEXT"));
                fieldPropMap.put("textWidth", fileUploadFieldRow.get("TEXT_WIDTH"));
                fieldPropMap.put("maxLength", fileUploadFieldRow.get("MAX_LENGTH"));

                break;
            }
            case 24:
                fieldPropMap = AppCreatorUtil.getRichTextTools(fieldPropMap, formCompDetails, formCompRow);
                defaultValue = AppScriptUtil.filterXssContent(getDefaultValue(null, "", baseTableRow, colName, defaultValue));
                break;
            case 25: {
                Row formExtFieldRow = formCompDetails.getRow("Form_External_Field", formCompRow);
                // The stored Long values are narrowed with intValue(), so ids above the int range
                // would wrap.
                Integer serviceType = ((Long) formExtFieldRow.get("EXTERNAL_SERVICE")).intValue();
                Integer moduleType = ((Long) formExtFieldRow.get("EXTERNAL_MODULE")).intValue();

                Row formExtLinkRow = formCompDetails.getRow("Form_External_Link_Field", formExtFieldRow);
                Criteria externalCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formExtLinkRow.get("FORM_COMPONENT_ID"), 0);
                Row formExtLinkFCRow = formCompDetails.getRow("Form_Component", externalCri);
                String idLabelName = (String) formExtLinkFCRow.get("LABEL_NAME");

                String urlString = ZohoIntegrationUtil.constructExternalURL(serviceType, moduleType, labelName, idLabelName);

                fieldPropMap.put("ExternalURL", urlString);
                fieldPropMap.put("serviceType", serviceType);
                fieldPropMap.put("moduleType", moduleType);
                fieldPropMap.put("idLabelName", idLabelName);

                String extraParams = "";

                if (serviceType == 1) {
                    fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getCRMLinkName(moduleType));
                    fieldPropMap.put("BaseUrl", ZohoIntegrationUtil.ZOHOCRM_BASEURL);
                }
                else if (serviceType == 3) {
                    fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getSDPODLinkName(moduleType));
                    fieldPropMap.put("BaseUrl", ZohoIntegrationUtil.SDPOD_URL);

                    try {
                        JSONObject configParams = null;

                        // A failure reading the connection config is only logged. The field is
                        // still built, with extraParams left empty.
                        ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.SDPOD);
                        if (systemConnection != null) {
                            configParams = systemConnection.getConfigParams();
                        }

                        if (configParams != null && configParams.length() > 0) {
                            // Example: config {"appid":"123"} gives "&appid=123". A missing key
                            // gives "&appid=" with an empty value.
                            extraParams = "&appid=" + configParams.optString("appid");
                        }
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "EXCEPTION FOR SDPOD FIELD :: " + ex.getMessage(), ex);
                    }
                }
                fieldPropMap.put("extraParams", extraParams);
                fieldPropMap.put("externalfieldid", "");
                // External ids are always typed BIGINT.
                fieldPropMap.put("idDelugeType", "BIGINT");
                break;
            }
            case 29: {
                Row formSelRow = formCompDetails.getRow("Form_Select", formCompRow);
                Row frmSingleSelRow = formCompDetails.getRow("Form_Single_Select", formSelRow);
                Integer isEnableOthers = (Integer) formSelRow.get("OTHERS_OPTION");
                fieldPropMap.put("displayType", frmSingleSelRow.get("DISPLAY_TYPE"));
                // fieldType is stored again as 29, the same value set above.
                fieldPropMap.put("fieldType", 29);
                fieldPropMap.put("isEnableOthers", isEnableOthers);
                fieldPropMap.put("layout", formSelRow.get("LAYOUT"));
                // String.valueOf turns a missing default into the text "null", not null.
                defaultValue = String.valueOf(formSelRow.get("DEFAULT_VALUE"));
                if (baseTableRow != null) {
                    defaultValue = String.valueOf(baseTableRow.get(colName));
                }
                if (defaultValue != null && defaultValue != "null" && !defaultValue.isEmpty() && isEnableOthers != 1) {
                    Criteria crit = new Criteria(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), formCompID, 0)
                            .and(new Criteria(new Column("Form_Picklist_Value", "OPTION_VALUE"), defaultValue, 0));
                    // A value that is not one of the field's picklist options turns isEnableOthers
                    // on, so the value can still be kept.
                    if (formCompDetails.getRow("Form_Picklist_Value", crit) == null) {
                        fieldPropMap.put("isEnableOthers", 1);
                    }
                }
                break;
            }
            case 33:
            case 34: {
                ZCFormField field = MetaManagerBeanImpl.getInstance().getForm(formID).getFormField(formCompID);
                fieldPropMap.put("ZCFIELD", field);
                break;
            }
            default:
                break;
            }

            // formPropsMap must contain a Boolean autoWidth, or unboxing throws. An explicit form
            // parameter size always wins. Otherwise the component's own size is used only when
            // autoWidth is false, so HEIGHT 30 gives "30px".
            Boolean isPropEnabled = !(Boolean) formPropsMap.get("autoWidth");
            if (heightvalue == null) {
                if (isPropEnabled) {
                    fieldPropMap.put("fieldHeight", formCompRow.get("HEIGHT") + "px");
                }
            } else {
                fieldPropMap.put("fieldHeight", heightvalue);
            }

            if (widthvalue == null) {
                if (isPropEnabled) {
                    fieldPropMap.put("fieldWidth", formCompRow.get("WIDTH") + "px");
                }
            } else {
                fieldPropMap.put("fieldWidth", widthvalue);
            }

            // Type 12 also gets a width 20 pixels narrower: "200px" gives "180px". Widths without
            // a "p", such as "50%", are skipped. A value like "12.5px" throws
            // NumberFormatException.
            if (fieldType == 12 && fieldPropMap.get("fieldWidth") != null) {
                String wid = (String) fieldPropMap.get("fieldWidth");
                if (wid.contains("p")) {

                    String[] widthArr = wid.split("p");
                    Integer intWid = Integer.valueOf(widthArr[0]) - 20;
                    fieldPropMap.put("fieldWidthCustomdd", intWid + "px");
                }
            }

            fieldPropMap.put("defaultValue", defaultValue);
            fieldPropMap.put("showDescBelow", false);

            formFieldsList.add(fieldPropMap);
        }
        // The entry row is always index 0 of the result, and records follow in recEditDO order.
        // With no records, the result holds only the entry row.
        formRecordsList.add(formFieldsList);

        for (Iterator formDataItr = recEditDO.getRows(baseTblName); formDataItr.hasNext();) {

            // From here on baseTableRow holds the current record, so the branches that read stored
            // values are active in this loop.
            baseTableRow = (Row) formDataItr.next();
            formFieldsList = new ArrayList();

            // Fields of one sub form record, filled with the record's values
            for (Iterator formCompItr = formCompDetails.getRows("Form_Component", formIDCri); formCompItr.hasNext();) {

                Row formCompRow = (Row) formCompItr.next();

                HashMap fieldPropMap = new HashMap();
                HashMap formParamsMap = (HashMap) request.getAttribute("formParamsMap");

                Integer displayColumn = (Integer) formCompRow.get("DISPLAY_COLUMN");
                Integer fieldType = (Integer) formCompRow.get("COMPONENT_TYPE");
                Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
                Boolean isHidden = getIsHidden(formCompRow, null);
                String heightvalue = null, widthvalue = null;
                String displayName = (String) formCompRow.get("DISPLAY_NAME");
                String fieldDesc = AppCreatorUtil.encodeTags((String) formCompRow.get("DESCRIPTION"));

                String labelName = (String) formCompRow.get("LABEL_NAME");
                String colName = (String) formCompRow.get("COLUMN_NAME");

                String fieldStatus = (isHidden) ? "hideenabletask_" : "showenabletask_";
                // Record rows read the parameter named by the plain label, not the "<main form
                // label>.<field label>" form used for the entry row.
                String defaultValue = request.getParameter(labelName);
                String lastEncValStr = "";

                // Only the audit and IP fields are skipped here. Status, user id and type 34
                // components stay in each record.
                if (colName != null && (colName.equals("ADDED_USER") || colName.equals("ADDED_TIME") || colName.equals("MODIFIED_USER") || colName.equals("MODIFIED_TIME") || FormConstants.IP_FIELDS_LIST.contains(labelName))) {
                    continue;// Skip audit and IP fields
                }

                if ("Web application".equals(fieldDesc)) {
                    fieldDesc = "";
                }

                if (BusinessUtil.isAppSecurityEnabledForUser(appId, userID)) {
                    fieldDesc = AppScriptUtil.filterXssContent(fieldDesc);
                    displayName = AppScriptUtil.filterXssContent(displayName);
                } else {
                    fieldDesc = AppCreatorUtil.detectAndFilterXSS(request, fieldDesc);
                    displayName = AppCreatorUtil.detectAndFilterXSS(request, displayName, "htmlfilter_excludes_image");
                }

                Document document = Jsoup.parse(displayName);
                Elements fieldElement = document.select("a[target=_blank]");
                if (!fieldElement.isEmpty()) {
                    fieldElement.attr("rel", "noopener noreferrer");
                    displayName = document.body().html();
                }

                fieldPropMap.put("fieldType", fieldType);
                fieldPropMap.put("labelName", labelName);
                fieldPropMap.put("fieldDesc", fieldDesc);
                if (BusinessUtil.isAppSecurityEnabledForUser(appId, userID)) {
                    fieldPropMap.put("fieldName", AppScriptUtil.filterXssContent(TranslationUtil.getRebrandValue("FormField." + formCompID.toString(), displayName)));
                } else {
                    fieldPropMap.put("fieldName", AppCreatorUtil.detectAndFilterXSS(request, TranslationUtil.getRebrandValue("FormField." + formCompID.toString(), displayName), "htmlfilter_excludes_image"));
                }
                fieldPropMap.put("formCompID", formCompID);
                fieldPropMap.put("isUnique", formCompRow.get("IS_UNIQUE"));
                fieldPropMap.put("isMandatory", formCompRow.get("IS_MANDATORY"));

                if (subFormCmpOnChangeActionMap.containsKey(labelName)) {
                    fieldPropMap.put(11, true);
                }
                /* Conditionally hidden fields are shown to developers */
                if (colName != null && colName.equals("RECORD_LINK_ID")) {
                    fieldPropMap.put("isHidden", true);
                } else {
                    isHidden = getIsHidden(formCompRow, request);
                    int visibilityType = 1;
                    if ((Integer) formCompRow.get("VISIBILITY_TYPE") != -1) {
                        visibilityType = (Integer) formCompRow.get("VISIBILITY_TYPE");
                        if (visibilityType == 2 && isDeveloper) {
                            isHidden = false;
                        }
                    } else if (isHidden) {
                        isHidden = !isDeveloper ? true : false;
                    }
                    fieldPropMap.put("isHidden", isHidden);
                }

                if (fieldType != 12 && fieldType != 13) {
                    if (fieldType == 5) {
                        int decimalLength = (Integer) formCompDetails.getValue("Form_Number_Field", "DECIMAL_LENGTH", new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), formCompID, 0));
                        String type = decimalLength > 0 ? "DECIMAL" : "BIGINT";
                        fieldPropMap.put("delugeType", type);
                    } else {
                        fieldPropMap.put("delugeType", getDelugeTypeForField(fieldType, baseTblName, colName));
                    }
                }
                if (fieldType != 15 && (depFormComp.contains(formCompID) || dynamicLKFCID.contains(formCompID))) {
                    fieldPropMap.put("isFormula", true);
                }

                switch (fieldType) {
                case 1:
                case 4:
                case 20:
                case 21: {
                    Row formTxtFieldRow = formCompDetails.getRow("Form_Text_Field", formCompRow);
                    if (formTxtFieldRow != null) {
                        fieldPropMap.put("textWidth", formTxtFieldRow.get("TEXT_WIDTH"));
                        fieldPropMap.put("maxLength", formTxtFieldRow.get("MAX_LENGTH"));
                    }

                    if (fieldType == 20) {
                        Row formImageFieldRow = formCompDetails.getRow("Form_Image_Field", formTxtFieldRow);

                        fieldPropMap.put("altTextReq", formImageFieldRow.get("ALT_REQUIRED"));
                        fieldPropMap.put("imgLinkReq", formImageFieldRow.get("LINK_REQUIRED"));
                        fieldPropMap.put("imgTitleReq", formImageFieldRow.get("TITLE_REQUIRED"));
                        fieldPropMap.put("imgTargetReq", formImageFieldRow.get("TARGET_REQUIRED"));
                        fieldPropMap.put("imgTarget", formImageFieldRow.get("TARGET"));

                        int imageType = (Integer) formImageFieldRow.get("TYPE");

                        Boolean isLocalImageReq = false, isLinkImageReq = false;
                        if (imageType == 3) {
                            isLinkImageReq = true;
                            isLocalImageReq = true;
                        } else if (imageType == 2) {
                            isLocalImageReq = true;
                        } else {
                            isLinkImageReq = true;
                        }

                        fieldPropMap.put("isLocalImageReq", isLocalImageReq);
                        fieldPropMap.put("isLinkImageReq", isLinkImageReq);

                        if (isLocalImageReq) {
                            formPropsMap.put("hasFileUpload", true);
                        }

                        if (baseTableRow != null) {
                            String imageVal = (String) baseTableRow.get(colName);
                            if (imageVal != null && !"".equals(imageVal)) {
                                Hashtable imageValHash = AppCreatorUtil.parseImgString(imageVal);

                                fieldPropMap.put("isLocalImgSRC", false);

                                String imgsrcval = (String) imageValHash.get("imgsource");

                                if (imgsrcval != null && imgsrcval != "" && imgsrcval.startsWith("/sharedBy/appLinkName/")) {
                                    imgsrcval = imgsrcval.substring(imgsrcval.lastIndexOf("/") + 1, imgsrcval.length());
                                    fieldPropMap.put("isLocalImgSRC", true);
                                    fieldPropMap.put("LocalImgSRC", imgsrcval);
                                }

                                fieldPropMap.put("imgSRC", imageValHash.get("imgsource"));
                                fieldPropMap.put("imgAltTxt", imageValHash.get("imgalttext"));
                                fieldPropMap.put("imgLink", imageValHash.get("imgfieldlink"));
                                fieldPropMap.put("imgTitle", imageValHash.get("imgtitle"));

                                fieldPropMap.put("sameWindow", imageValHash.get("imgtargetsame"));
                                fieldPropMap.put("newWindow", imageValHash.get("imgtargetnew"));
                            }
                        }
                        heightvalue = (String) formParamsMap.get("zc_ImageHeight");
                        widthvalue = (String) formParamsMap.get("zc_ImageWidth");
                    } else if (fieldType == 1) {
                        Row formSimpleFieldRow = formCompDetails.getRow("Form_Simple_Field", formTxtFieldRow);

                        defaultValue = getDefaultValue(formSimpleFieldRow, "INITIAL_VALUE", baseTableRow, colName, defaultValue);
                        defaultValue = PopulationUtil.isInitialValSystemField(defaultValue, fieldType) ? "" : defaultValue;

                        heightvalue = (String) formParamsMap.get("zc_InpFieldHeight");
                        widthvalue = (String) formParamsMap.get("zc_InpFieldWidth");
                    } else if (fieldType == 4) {
                        Row formEmailFieldRow = formCompDetails.getRow("Form_Email_Field", formTxtFieldRow);

                        defaultValue = getDefaultValue(formEmailFieldRow, "INITIAL_VALUE", baseTableRow, colName, defaultValue);
                        defaultValue = PopulationUtil.isInitialValSystemField(defaultValue, fieldType) ? "" : defaultValue;

                        heightvalue = (String) formParamsMap.get("zc_InpFieldHeight");
                        widthvalue = (String) formParamsMap.get("zc_InpFieldWidth");
                    } else if (fieldType == 21) {
                        Row formURLFieldRow = formCompDetails.getRow("Form_Url_Field", formTxtFieldRow);

                        defaultValue = getDefaultValue(formURLFieldRow, "DEFAULT_VALUE", null, colName, defaultValue);

                        fieldPropMap.put("linkNameReq", formURLFieldRow.get("LINKNAME_REQUIRED"));
                        fieldPropMap.put("titleReq", formURLFieldRow.get("TITLE_REQUIRED"));
                        fieldPropMap.put("targetReq", formURLFieldRow.get("TARGET_REQUIRED"));
                        fieldPropMap.put("urlTarget", formURLFieldRow.get("TARGET"));

                        if (baseTableRow != null) {
                            String urlVal = (String) (baseTableRow.get(colName));

                            if (urlVal != null && !"".equals(urlVal)) {
                                Hashtable urlValHash = AppCreatorUtil.parseUrlString(urlVal);

                                fieldPropMap.put("urlSRC", urlValHash.get("zcurl"));
                                fieldPropMap.put("urlTitle", urlValHash.get("zctitle"));
                                fieldPropMap.put("urlLinkName", urlValHash.get("zclnkname"));

                                fieldPropMap.put("sameWindow", urlValHash.get("zctargsame"));
                                fieldPropMap.put("newWindow", urlValHash.get("zctargnew"));
                            }
                        }

                        heightvalue = (String) formParamsMap.get("zc_UrlHeight");
                        widthvalue = (String) formParamsMap.get("zc_UrlWidth");
                    } else {
                        Row formSimpleFieldRow = formCompDetails.getRow("Form_Simple_Field", formTxtFieldRow);
                        defaultValue = getDefaultValue(formSimpleFieldRow, "INITIAL_VALUE", baseTableRow, colName, defaultValue);
                    }

                    break;
                }
                case 3: {
                    Row formTXTAreaRow = formCompDetails.getRow("Form_Text_Area", formCompRow);
                    if (formTXTAreaRow != null) {
                        fieldPropMap.put("textRows", formTXTAreaRow.get("TEXT_ROWS"));
                        fieldPropMap.put("textColumns", formTXTAreaRow.get("TEXT_COLUMNS"));
                        fieldPropMap.put("isRichText", formTXTAreaRow.get("IS_RICHTEXT"));
                    }
                    defaultValue = getDefaultValue(null, "", baseTableRow, colName, defaultValue);
                    heightvalue = (String) formParamsMap.get("zc_TextAreaHeight");
                    widthvalue = (String) formParamsMap.get("zc_TextAreaWidth");
                    break;
                }
                case 5:
                case 6:
                case 7: {
                    Row formNumFieldRow = formCompDetails.getRow("Form_Number_Field", formCompRow);
                    formCompDetails.getRow("Form_Percentage", formNumFieldRow);
                    Row formCurrencyRow = formCompDetails.getRow("Form_Currency", formNumFieldRow);

                    int decimalLength = (Integer) formNumFieldRow.get("DECIMAL_LENGTH");

                    defaultValue = getDefaultValue(formNumFieldRow, "INITIAL_VALUE", baseTableRow, colName, defaultValue);
                    if (defaultValue != null && !"".equals(defaultValue)) {
                        defaultValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(defaultValue, decimalLength);
                    }

                    fieldPropMap.put("displayType", formNumFieldRow.get("DISPLAY_TYPE"));
                    fieldPropMap.put("textWidth", formNumFieldRow.get("TEXT_WIDTH"));
                    fieldPropMap.put("maxLength", formNumFieldRow.get("MAX_LENGTH"));
                    fieldPropMap.put("decimalLength", formNumFieldRow.get("DECIMAL_LENGTH"));
                    if (formCurrencyRow != null) {
                        int currencyType = (Integer) formCurrencyRow.get("CURRENCY_TYPE");
                        String currencyName = AppCreatorUtil.getCurrencyDisplay(currencyType);

                        fieldPropMap.put("currencyType", currencyType);
                        fieldPropMap.put("currencyName", currencyName.substring(4));
                        fieldPropMap.put("currencyDisp", currencyName.substring(0, 3));
                    }

                    heightvalue = (String) formParamsMap.get("zc_NumberFieldHeight");
                    widthvalue = (String) formParamsMap.get("zc_NumberFieldWidth");
                    break;
                }
                case 9: {
                    if ("true".equals(defaultValue) || "false".equals(defaultValue)) {
                        fieldPropMap.put("isChecked", defaultValue);
                    } else {
                        Row formCheckBoxRow = formCompDetails.getRow("Form_Check_Box", formCompRow);

                        Boolean isChecked = (baseTableRow != null) ? (Boolean) baseTableRow.get(colName) : (Boolean) formCheckBoxRow.get("IS_CHECKED");
                        fieldPropMap.put("isChecked", isChecked);
                    }

                    break;
                }
                case 10:
                case 22: {
                    String toTZone = DataModelConstants.DEFAULTTIMEZONE;

                    if (fieldType == 10) {
                        heightvalue = (String) formParamsMap.get("zc_DateHeight");
                        widthvalue = (String) formParamsMap.get("zc_DateWidth");
                    } else {
                        heightvalue = (String) formParamsMap.get("zc_DateTimeHeight");
                        widthvalue = (String) formParamsMap.get("zc_DateTimeWidth");
                    }

                    Row formDateFieldRow = formCompDetails.getRow("Form_Date_Field", formCompRow);
                    if (formDateFieldRow != null) {
                        fieldPropMap.put("dateFormat", formDateFieldRow.get("FORMAT"));
                    }

                    if (defaultValue != null) {
                        Timestamp ts = null;

                        if (fieldType == 10) {
                            ts = DateTimeUtil.getDateObject(defaultValue, dateFormat);
                            Long timeVal = ts.getTime();
                            Date date = new Date(timeVal);
                            defaultValue = DateTimeUtil.handleTimeStampField(date, fieldType, "dd-MMM-yyyy").toString();
                        } else {
                            ts = DateTimeUtil.getDateObject(defaultValue, dateFormat + " HH:mm:ss");

                            if (ts != null) {
                                ts = DateTimeUtil.convertTimeZone(ts, timeZone, toTZone);
                                defaultValue = DateTimeUtil.handleTimeStampField(ts, fieldType, "dd-MMM-yyyy").toString();
                            }
                        }
                    }
                    defaultValue = getDefaultValue(formDateFieldRow, "DEFAULT_VALUE", baseTableRow, colName, defaultValue);

                    if (labelName.equals(calBasedOn)) {

                        Calendar gregCal = new GregorianCalendar();
                        int month = (request.getParameter("month") != null) ? Integer.parseInt(request.getParameter("month")) : gregCal.get(Calendar.MONTH);
                        int year = (request.getParameter("year") != null) ? Integer.parseInt(request.getParameter("year")) : gregCal.get(Calendar.YEAR);
                        int day = (request.getParameter("day") != null) ? Integer.parseInt(request.getParameter("day")) : gregCal.get(Calendar.DAY_OF_MONTH);

                        gregCal.setTimeZone(TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE));
                        int hour = gregCal.get(Calendar.HOUR_OF_DAY);
                        int minute = gregCal.get(Calendar.MINUTE);
                        int second = gregCal.get(Calendar.SECOND);

                        gregCal = new GregorianCalendar(year, month, day);

                        gregCal.set(Calendar.HOUR_OF_DAY, hour);
                        gregCal.set(Calendar.MINUTE, minute);
                        gregCal.set(Calendar.SECOND, second);

                        if (fieldType == 10) {
                            defaultValue = (String) DateTimeUtil.handleTimeStampField(new Date(gregCal.getTimeInMillis()), fieldType, dateFormat);
                        } else {
                            defaultValue = (String) DateTimeUtil.handleTimeStampField(DateTimeUtil.convertTimeZone(new Timestamp(gregCal.getTimeInMillis()), DataModelConstants.DEFAULTTIMEZONE, timeZone), fieldType, dateFormat);
                        }
                    } else {
                        // Blank values and the text "null" are left unformatted.
                        if (defaultValue != null && !"".equals(defaultValue.trim()) && !"null".equals(defaultValue.trim())) {
                            String simpleFormat = baseTableRow != null ? "yyyy-MM-dd" : "dd-MMM-yyyy"; //No I18N
                            defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue, fieldType, dateFormat, timeZone, simpleFormat);
                        }
                    }

                    break;
                }
                case 12:
                case 13: {
                    Row formSelectRow = formCompDetails.getRow("Form_Select", formCompRow);
                    Row formSingleSelRow = formCompDetails.getRow("Form_Single_Select", formSelectRow);
                    Row formMultiSelRow = formCompDetails.getRow("Form_Multi_Select", formSelectRow);
                    Row formSelPropRow = formCompDetails.getRow("Form_Select_Properties", formSelectRow);

                    if (formSingleSelRow != null) {
                        lastEncValStr = "zcdefsetvalue";
                        fieldPropMap.put("displayType", formSingleSelRow.get("DISPLAY_TYPE"));
                    } else if (formMultiSelRow != null) {
                        int mulType = (Integer) formMultiSelRow.get("DISPLAY_TYPE");

                        if (mulType == 99 || mulType == 97) {
                            fieldPropMap.put("isSubForm", true);
                        }
                        fieldPropMap.put("displayType", formMultiSelRow.get("DISPLAY_TYPE"));
                    }

                    Row formSelOptionRow = formCompDetails.getRow("Form_Select_Option", formSelectRow);

                    Long refFormCompID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
                    Criteria refFormCompCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0);
                    Row refFormCompRow = formCompDetails.getRow("Form_Component", refFormCompCri);

                    Row refFormRow = formCompDetails.getRow("Form", refFormCompRow);

                    Long optionId = (Long) formSelOptionRow.get("OPTION_ID");

                    boolean isBidirctionalToMainForm = false;

                    if (((Long) refFormRow.get("FORM_ID")).equals(mainFormID)) {
                        isBidirctionalToMainForm = AppCreatorUtil.isBidirectionalLookUp(optionId);
                    }
                    fieldPropMap.put("IS_BIDIRECT_TO_MAINFORM", isBidirctionalToMainForm);

                    String refTableName = (String) refFormRow.get("TABLE_NAME");
                    String refColName = (String) refFormCompRow.get("COLUMN_NAME");
                    int refCompType = (Integer) refFormCompRow.get("COMPONENT_TYPE");

                    if (formSelPropRow != null) {
                        fieldPropMap.put("showParentFormLink", true);
                        fieldPropMap.put("liveModeText", (String) formSelPropRow.get("TEXT"));
                    }

                    Integer srchOption = (Integer) formSelectRow.get("SEARCH_OPTION");
                    if (srchOption.intValue() == DataModelConstants.AUTO_SEARCH) {
                        srchOption = DataModelConstants.DISABLE_SEARCH;
                    }

                    fieldPropMap.put("srchOption", srchOption);
                    fieldPropMap.put("refFormCompName", refFormCompRow.get("LABEL_NAME"));
                    fieldPropMap.put("sortEnabled", formSelectRow.get("SORT_ENABLED"));
                    fieldPropMap.put("selectType", formSelectRow.get("SELECT_TYPE"));

                    fieldPropMap.put("delugeType", getDelugeTypeForField(fieldType, (String) refFormRow.get("TABLE_NAME"), (String) refFormCompRow.get("COLUMN_NAME")));

                    Criteria refTableCri = null;
                    if (baseTableRow != null) {
                        List refTablePKList = new ArrayList();
                        String refTablePKName = (MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0)).toString();
                        logger.finest("\n refTablePKName : " + refTablePKName);
                        String pkName = (MetaDataUtil.getTableDefinitionByName(baseTblName).getPrimaryKey().getColumnList().get(0)).toString();

                        // The key comes from the current record, so each record resolves only its
                        // own mapping rows.
                        Long pkValue = (Long) baseTableRow.get(pkName);

                        String mappingTableName = (String) formSelOptionRow.get("TABLE_NAME");
                        Criteria mappingTableCri = new Criteria(new Column(mappingTableName, pkName), pkValue, 0);

                        Iterator mappingTableItr = recEditDO.getRows(mappingTableName, mappingTableCri);

                        while (mappingTableItr.hasNext()) {
                            Row mappingTableRow = (Row) mappingTableItr.next();
                            refTablePKList.add((Long) mappingTableRow.get(refTablePKName));
                        }
                        // An empty key list still builds a criteria.
                        refTableCri = new Criteria(new Column(refTableName, refTablePKName), AppCreatorUtil.getPrimitiveLongArray(refTablePKList), 8);
                    }

                    Integer dispType = (Integer) fieldPropMap.get("displayType");
                    Integer selectType = (Integer) fieldPropMap.get("selectType");

                    if (fieldType == 12) {
                        // refTableCri is set here, because baseTableRow is never null inside this
                        // loop. The single lookup takes its value from the first referenced row
                        // found.
                        Row refTableRow = recEditDO.getRow(refTableName, refTableCri);

                        defaultValue = getDefaultValue(formSelectRow, "DEFAULT_VALUE", refTableRow, refColName, defaultValue);

                        if (!"".equals(defaultValue) && defaultValue != null)
                        {
                            // Selects of type 4 and display types other than 100 and 101 never get
                            // the hidden value flag.
                            if (refTableRow != null && selectType != 4 && (dispType == 100 || dispType == 101)) {
                                // A referenced record with a negative SEQUENCE_NUMBER marks the
                                // value as hidden. Here the number is read as a Long.
                                boolean isHiddenValue = refTableRow.get("SEQUENCE_NUMBER") != null ? (((Long) refTableRow.get("SEQUENCE_NUMBER")) < 0l) : false;
                                fieldPropMap.put("isHiddenValue", isHiddenValue);
                            }

                            switch (refCompType) {
                            case 22:
                            case 10:
                                defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue, refCompType, dateFormat, timeZone, "yyyy-MM-dd");
                                break;
                            case 5:
                            case 6:
                            case 7:
                                Row numRow = formCompDetails.getRow("Form_Number_Field", refFormCompRow);

                                int decimalLength = (Integer) numRow.get("DECIMAL_LENGTH");
                                defaultValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(defaultValue, decimalLength);
                                break;
                            }

                        }
                        // When the lookup has no combined display text, the plain value is shown
                        // instead.
                        String combinedValue = FormUtil.getCombinedValueForLookup((Long) refFormRow.get("FORM_ID"), formCompDetails, formSelOptionRow, refTableRow, dateFormat, timeZone, recEditDO);
                        if ("".equals(combinedValue)) {
                            combinedValue = defaultValue;
                        }
                        fieldPropMap.put("combinedValue", combinedValue);

                    } else {
                        boolean isHiddenValue = false;
                        List selValList = new ArrayList();
                        List seValListCommbined = new ArrayList();
                        List selHiddenValList = new ArrayList();

                        // Posted values win for a multi-select. The referenced rows are read only
                        // when nothing was posted.
                        if (request.getParameterValues(labelName) != null) {
                            selValList = Arrays.asList(request.getParameterValues(labelName));
                        }

                        Iterator itr;

                        // A posted list of values skips loading from the record, even when those
                        // values differ from what is stored.
                        if (selValList != null && selValList.size() <= 0)
                        {
                            itr = recEditDO.getRows(refTableName, refTableCri);
                            while (itr.hasNext()) {
                                Row refMulTableRow = (Row) itr.next();

                                // Each referenced row gives one value. defaultValue is reset to
                                // null after each row, so a value never carries into the next row,
                                // and the stored defaultValue ends as null.
                                defaultValue = getDefaultValue(formSelectRow, "DEFAULT_VALUE", refMulTableRow, refColName, defaultValue);

                                if (!"".equals(defaultValue) && defaultValue != null)
                                {
                                    if (refMulTableRow != null && selectType != 4 && fieldType == 13 && (dispType == 102 || dispType == 103))
                                    {
                                        isHiddenValue = refMulTableRow.get("SEQUENCE_NUMBER") != null ? (((Long) refMulTableRow.get("SEQUENCE_NUMBER")) < 0l) : false;
                                        fieldPropMap.put("isHiddenValue", isHiddenValue);
                                    }
                                    switch (refCompType) {
                                    case 22:
                                    case 10:
                                        defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue, refCompType, dateFormat, timeZone, "yyyy-MM-dd");
                                        break;
                                    case 5:
                                    case 6:
                                    case 7:
                                        Row numRow = formCompDetails.getRow("Form_Number_Field", refFormCompRow);

                                        int decimalLength = (Integer) numRow.get("DECIMAL_LENGTH");
                                        defaultValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(defaultValue, decimalLength);
                                        break;
                                    }
                                }
                                String combinedValue = FormUtil.getCombinedValueForLookup((Long) refFormRow.get("FORM_ID"), formCompDetails, formSelOptionRow, refMulTableRow, dateFormat, timeZone, recEditDO);
                                if ("".equals(combinedValue)) {
                                    combinedValue = defaultValue;
                                }

                                // seValListCommbined and selValList grow in step, one entry per
                                // referenced row, so index i of each refers to the same record.
                                seValListCommbined.add(combinedValue);
                                if (isHiddenValue)
                                {
                                    selHiddenValList.add(defaultValue);
                                }

                                // The same list object is stored again on every pass, so the map
                                // always shows the hidden values gathered so far.
                                fieldPropMap.put(labelName + "_HiddenValueList", selHiddenValList);
                                selValList.add(defaultValue);
                                defaultValue = null;
                            }

                        }

                        fieldPropMap.put(labelName, selValList);
                        fieldPropMap.put("CombinedValList", seValListCommbined);

                    }

                    fieldPropMap.put("showExtDialog", false);

                    if (dispType == 100 || dispType == 95) {
                        heightvalue = (String) formParamsMap.get("zc_DropDownHeight");
                        widthvalue = (String) formParamsMap.get("zc_DropDownWidth");

                        if (dispType == 95) {
                            Row extRow = formCompDetails.getRow("Form_Integ_Field", formSelectRow);

                            Integer serType = null;
                            Integer modType = null;

                            String idDefaultValue = "";

                            if (extRow != null) {
                                serType = (Integer) extRow.get("SERVICE_TYPE");
                                modType = (Integer) extRow.get("MODULE_TYPE");
                            }

                            // Unlike the entry row, the dialog here depends only on
                            // Form_Select_Fields. A type 95 field without a Form_Integ_Field row
                            // leaves serType null, and the comparison below then throws.
                            Row formSelFieldsRow = formCompDetails.getRow("Form_Select_Fields", formSelOptionRow);
                            String fsField = "";
                            if (formSelFieldsRow != null) {
                                fsField = AppCreatorUtil.getLabelNameForFcid((Long) formSelFieldsRow.get("FORM_COMPONENT_ID"));

                                fieldPropMap.put("showExtDialog", true);
                                if (serType == 1) {
                                    fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getCRMLinkName(modType));
                                }
                                else if (serType == 3) {
                                    fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getSDPODLinkName(modType));
                                }

                                Long refFormID = (Long) refFormCompRow.get("FORM_ID");

                                Row refTableRow = recEditDO.getRow(refTableName, refTableCri);
                                List extFieldPropList = ZohoIntegrationUtil.getFormDetailsForModule(refFormID, modType, refTableRow);

                                fieldPropMap.put("primaryID", ZohoIntegrationUtil.getPrimaryIDForModule(modType));
                                fieldPropMap.put("extFieldPropList", extFieldPropList);
                                // idDefaultValue is the referenced value stored for this record.
                                // The entry row always leaves it empty.
                                idDefaultValue = getDefaultValue(formSelectRow, "DEFAULT_VALUE", refTableRow, refColName, null);
                            }
                            fieldPropMap.put("idDefaultValue", idDefaultValue);
                            fieldPropMap.put("fsField", fsField);
                            fieldPropMap.put("serviceType", serType);
                            fieldPropMap.put("moduleType", modType);

                        }
                    }
                    if (dispType == 102) {
                        heightvalue = (String) formParamsMap.get("zc_MultiSelectHeight");
                        widthvalue = (String) formParamsMap.get("zc_MultiSelectWidth");
                    }

                    break;
                }
                case 14: {
                    Row plainTextRow = formCompDetails.getRow("Plain_Text", formCompRow);
                    fieldPropMap.put("textValue", AppScriptUtil.filterXssContent(getValueForPlainText(plainTextRow.get("TEXT_VALUE")), "antisamyfilter_creator"));
                    break;
                }
                case 15: {
                    Boolean isVisible = Boolean.FALSE;
                    if (isNewPopulation) {
                        isVisible = (Boolean) formCompDetails.getValue("Form_Script_Workflow", "IS_VISIBLE", formCompRow);
                    } else {
                        isVisible = (Boolean) formCompDetails.getValue("Form_Script_Field", "IS_VISIBLE", formCompRow);
                    }
                    fieldPropMap.put("isVisible", isVisible);
                    if (baseTableRow != null) {
                        // Script fields show the value stored in the record.
                        defaultValue = getDefaultValue(null, null, baseTableRow, colName, defaultValue);
                    }
                    break;
                }
                case 18: {
                    formPropsMap.put("hasFileUpload", true);
                    Row fileUploadFieldRow = formCompDetails.getRow("Form_File_Upload", formCompRow);
                    defaultValue = getDefaultValue(fileUploadFieldRow, "DEFAULT_VALUE", baseTableRow, colName, defaultValue);
                    String fileName = "";

                    if (defaultValue != null && !defaultValue.isEmpty()) {
                        fileName = defaultValue.substring(defaultValue.indexOf("_") + 1);
                        fileName = AppCreatorUtil.filterXss(fileName);
                    }

                    fieldPropMap.put("fileName", fileName);

                    Boolean isOneFileUploadOption = false;
                    boolean isBrowseOption = (Boolean) fileUploadFieldRow.get("IS_BROWSE_OPTION");
                    boolean isGoogleDocOption = (Boolean) fileUploadFieldRow.get("IS_GOOGLEDOC_OPTION");
                    boolean isZohoDocOption = (Boolean) fileUploadFieldRow.get("IS_ZOHODOC_OPTION");
                    String browseOptStr = (String) fileUploadFieldRow.get("BROWSE_OPTION");
                    if (browseOptStr != null && !browseOptStr.equals("")) {
                        int browseOpt = Integer.parseInt(browseOptStr);
                        isBrowseOption = (browseOpt & 1) == 1 ? true : false;
                        isGoogleDocOption = (browseOpt & 2) == 2 ? true : false;
                    }
                    if ((!isBrowseOption && !isGoogleDocOption && !isZohoDocOption)) {
                        isBrowseOption = true;
                        isOneFileUploadOption = true;
                    } else if ((isBrowseOption && !isGoogleDocOption && !isZohoDocOption) || (!isBrowseOption && isGoogleDocOption && !isZohoDocOption) || (!isBrowseOption && !isGoogleDocOption && isZohoDocOption)) {
                        isOneFileUploadOption = true;
                    }
                    fieldPropMap.put("isBrowseOption", isBrowseOption);
                    fieldPropMap.put("isGoogleDocOption", isGoogleDocOption);
                    fieldPropMap.put("isZohoDocOption", isZohoDocOption);
                    fieldPropMap.put("isOneFileUploadOption", isOneFileUploadOption);

                    fieldPropMap.put("buttonText", fileUploadFieldRow.get("BUTTON_TEXT"));
                    fieldPropMap.put("textWidth", fileUploadFieldRow.get("TEXT_WIDTH"));
                    fieldPropMap.put("maxLength", fileUploadFieldRow.get("MAX_LENGTH"));

                    break;
                }
                case 24:
                    fieldPropMap = AppCreatorUtil.getRichTextTools(fieldPropMap, formCompDetails, formCompRow);
                    defaultValue = AppScriptUtil.filterXssContent(getDefaultValue(null, "", baseTableRow, colName, defaultValue));
                    break;
                case 25: {
                    Row formExtFieldRow = formCompDetails.getRow("Form_External_Field", formCompRow);
                    Integer serviceType = ((Long) formExtFieldRow.get("EXTERNAL_SERVICE")).intValue();
                    Integer moduleType = ((Long) formExtFieldRow.get("EXTERNAL_MODULE")).intValue();

                    Row formExtLinkRow = formCompDetails.getRow("Form_External_Link_Field", formExtFieldRow);
                    Criteria externalCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formExtLinkRow.get("FORM_COMPONENT_ID"), 0);
                    Row formExtLinkFCRow = formCompDetails.getRow("Form_Component", externalCri);
                    String idLabelName = (String) formExtLinkFCRow.get("LABEL_NAME");

                    String externalidcolName = (String) formExtLinkFCRow.get("COLUMN_NAME");

                    // The external id comes from the stored column of the linked id component, not
                    // from the request.
                    String externalfieldid = getDefaultValue(null, "", baseTableRow, externalidcolName, null);

                    String urlString = ZohoIntegrationUtil.constructExternalURL(serviceType, moduleType, labelName, idLabelName);

                    fieldPropMap.put("ExternalURL", urlString);
                    fieldPropMap.put("serviceType", serviceType);
                    fieldPropMap.put("moduleType", moduleType);
                    fieldPropMap.put("idLabelName", idLabelName);

                    if (serviceType == 1) {
                        fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getCRMLinkName(moduleType));
                        fieldPropMap.put("BaseUrl", ZohoIntegrationUtil.ZOHOCRM_BASEURL);
                    }
                    else if (serviceType == 3) {
                        fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getSDPODLinkName(moduleType));
                        fieldPropMap.put("BaseUrl", ZohoIntegrationUtil.SDPOD_URL);
                    }
                    fieldPropMap.put("externalfieldid", externalfieldid);

                    fieldPropMap.put("idDelugeType", "BIGINT");
                    defaultValue = getDefaultValue(null, "", baseTableRow, colName, defaultValue);
                    break;
                }
                case 29: {
                    Row formselRow = formCompDetails.getRow("Form_Select", formCompRow);
                    Row formsingleselRow = formCompDetails.getRow("Form_Single_Select", formselRow);
                    Integer isenableothers = (Integer) formselRow.get("OTHERS_OPTION");
                    fieldPropMap.put("displayType", formsingleselRow.get("DISPLAY_TYPE"));
                    fieldPropMap.put("fieldType", 29);
                    fieldPropMap.put("isEnableOthers", isenableothers);
                    fieldPropMap.put("layout", formselRow.get("LAYOUT"));
                    defaultValue = String.valueOf(formselRow.get("DEFAULT_VALUE"));
                    if (baseTableRow != null) {
                        defaultValue = String.valueOf(baseTableRow.get(colName));
                    }
                    if (defaultValue != null && defaultValue != "null" && !defaultValue.isEmpty() && isenableothers != 1) {
                        Criteria crit = new Criteria(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), formCompID, 0)
                                .and(new Criteria(new Column("Form_Picklist_Value", "OPTION_VALUE"), defaultValue, 0));
                        Row frmPickListRow = formCompDetails.getRow("Form_Picklist_Value", crit);
                        if (formCompDetails.getRow("Form_Picklist_Value", crit) == null) {
                            fieldPropMap.put("isEnableOthers", 1);
                        } else if (frmPickListRow != null) {
                            // Picklist SEQUENCE_NUMBER is read as an Integer here, while the
                            // lookup rows above read it as a Long. A negative number marks the
                            // option as hidden.
                            boolean isHiddenValue = frmPickListRow.get("SEQUENCE_NUMBER") != null ? ((Integer) frmPickListRow.get("SEQUENCE_NUMBER") < 0) : false;
                            fieldPropMap.put("isHiddenValue", isHiddenValue);
                        }
                    }
                    break;
                }
                case 33:
                case 34:
                    if (baseTableRow != null) {
                        ZCFormField field = MetaManagerBeanImpl.getInstance().getForm(formID).getFormField(formCompID);
                        fieldPropMap.put("ZCFIELD", field);
                        Iterator<ZCFormField> groupFieldsItr = field.getGroupFields().values().iterator();
                        HashMap compositeDataMap = new HashMap();
                        String alTableName = AppCreatorUtil.getALTableName(fieldType);
                        // defaultValue becomes the stored group key as text, and "null" when none
                        // is stored.
                        defaultValue = baseTableRow.get(colName) + "";
                        String alTableAlias = formCompID + "_" + alTableName;
                        // The group rows sit under the alias "<component id>_<table name>", for
                        // example "5012_" followed by the table name. They are matched on "<table
                        // name>_PK" against the stored key.
                        Row groupRow = recEditDO.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), baseTableRow.get(colName), 0));
                        if (groupRow != null) {
                            while (groupFieldsItr.hasNext()) {
                                ZCFormField groupField = groupFieldsItr.next();
                                // Group values are keyed by the sub field's label. If no group row
                                // exists the map stays empty.
                                compositeDataMap.put(groupField.getLabelName(), groupRow.get(groupField.getColumnName()));
                            }
                        }
                        fieldPropMap.put("compositeDataMap", compositeDataMap);
                    }
                    break;
                case 36:
                    if (baseTableRow != null) {
                        // A stored value wins only when it is not null. Otherwise the request
                        // value stays.
                        defaultValue = (baseTableRow.get(colName) != null) ? (baseTableRow.get(colName) + "") : defaultValue;
                    }
                    break;
                case 137:
                case 138: {
                    // Types 137 and 138 always count as a single-option upload and mark the form
                    // as having a file upload.
                    Boolean isOneFileUploadOption = true;
                    formPropsMap.put("hasFileUpload", true);
                    fieldPropMap.put("isOneFileUploadOption", isOneFileUploadOption);
                    break;
                }
                default:
                    break;
                }

                Boolean isPropEnabled = !(Boolean) formPropsMap.get("autoWidth");
                if (heightvalue == null) {
                    if (isPropEnabled) {
                        fieldPropMap.put("fieldHeight", formCompRow.get("HEIGHT") + "px");
                    }
                } else {
                    fieldPropMap.put("fieldHeight", heightvalue);
                }

                if (widthvalue == null) {
                    if (isPropEnabled) {
                        fieldPropMap.put("fieldWidth", formCompRow.get("WIDTH") + "px");
                    }
                } else {
                    fieldPropMap.put("fieldWidth", widthvalue);
                }

                fieldPropMap.put("defaultValue", defaultValue);
                fieldPropMap.put("showDescBelow", false);

                if (colName != null && colName.equals("RECORD_LINK_ID")) {
                    // The RECORD_LINK_ID field is put first in each record's list, while the entry
                    // row keeps component order, so positions differ between the entry row and
                    // record rows.
                    formFieldsList.add(0, fieldPropMap);
                } else {
                    formFieldsList.add(fieldPropMap);
                }
            }
            // One list per record, added after the entry row.
            formRecordsList.add(formFieldsList);
        }

        return formRecordsList;
    }

    /**
     * Returns the form's detail rows merged with its super DO mapping and view configuration rows.
     * The form is resolved by name within the given app.
     */
    public static DataObject getFormDetailsByName(Long appId, String formName, boolean needFormDimDetails, boolean needFormAction, boolean needFCDetails, boolean needRefFCDetails, boolean needRelFCDetails, boolean needFBDetails, boolean needFCOnly) throws Exception {
        Long formID = AppScriptUtil.getFormIdForFormName(appId, formName);
        List formIDList = new ArrayList();
        formIDList.add(formID);
        DataObject dataObj = getFormDetails(formIDList, needFormDimDetails, needFormAction, needFCDetails, needRefFCDetails, needRelFCDetails, needFBDetails, null, needFCOnly);
        //Also fetch the form's super DO mapping and its view configuration rows
        Table table = new Table("Form");
        SelectQuery selectQuery = new SelectQueryImpl(table);
        String[] baseTableColumns = {"FORM_ID"};
        String[] referencedTableColumns = {"FORM_ID"};
        Join join = new Join("Form", "Form_To_SuperDO", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"NVIEW_ID"};
        referencedTableColumns = new String[]{"VIEWID"};
        join = new Join("Form_To_SuperDO", "NviewConfiguration", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        selectQuery.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formID, 0));
        // Selects every column of all three joined tables, so the merge brings in rows for each
        // table.
        selectQuery.addSelectColumn(new Column(null, "*"));
        DataObject dataObj1 = AppCreatorUtil.getCachedPer().get(selectQuery);
        dataObj.merge(dataObj1);
        return dataObj;
    }

    /**
     * Marks the alias confirmed and mirrors it into the public database when that database has no
     * alias for the same form link. Every exception is logged and swallowed, so callers never see
     * a failure despite the throws clause.
     */
    public static void confirmFormEmailAlias(HttpServletRequest request, Long emailAliasId) throws Exception {
        try {
            Persistence per = AppCreatorUtil.getPersistence("" + emailAliasId);
            UpdateQuery updateQuery = new UpdateQueryImpl("FormEmailAlias");
            Criteria updateQueryCriteria = new Criteria(new Column("FormEmailAlias", "FORM_EMAIL_ALIAS_ID"), emailAliasId, 0);
            updateQuery.setCriteria(updateQueryCriteria);
            updateQuery.setUpdateColumn("STATUS", 1);
            per.update(updateQuery);
            SelectQuery formQuery = new SelectQueryImpl(new Table("FormEmailAlias"));
            formQuery.addSelectColumn(new Column("FormEmailAlias", "*"));
            Criteria selectQueryCriteria = new Criteria(new Column("FormEmailAlias", "FORM_EMAIL_ALIAS_ID"), emailAliasId, 0);
            formQuery.setCriteria(selectQueryCriteria);
            // Re-reads the row after the update, so the public copy is made only when the stored
            // status really reads 1.
            DataObject dobj = per.get(formQuery);
            Row aliasRow = dobj.getRow("FormEmailAlias");
            // A missing alias row or a null STATUS throws here and ends up only in the log.
            Integer confirmStatus = (Integer) aliasRow.get("STATUS");
            Long userZuid = (Long) aliasRow.get("USER_ZUID");
            String formAliasEmailId = (String) aliasRow.get("ALIAS_EMAIL_ID");
            Long formLinkId = (Long) aliasRow.get("FORM_LINK_ID");
            if (confirmStatus == 1) {
                SelectQuery formQueryPublic = new SelectQueryImpl(new Table("FormEmailAlias"));
                formQueryPublic.addSelectColumn(new Column("FormEmailAlias", "*"));
                // Looks up by FORM_LINK_ID rather than the alias id, so confirming twice, or a
                // second alias on the same link, adds no duplicate public row.
                Criteria selectQueryCriteriaPublic = new Criteria(new Column("FormEmailAlias", "FORM_LINK_ID"), formLinkId, 0);
                formQueryPublic.setCriteria(selectQueryCriteriaPublic);
                DataObject dobj1 = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(formQueryPublic);
                Row publicAliasRow = dobj1.getRow("FormEmailAlias");
                if (publicAliasRow == null) {
                    Row addPublicAliasRow = new Row("FormEmailAlias");
                    addPublicAliasRow.set("FORM_LINK_ID", formLinkId);
                    addPublicAliasRow.set("USER_ZUID", userZuid);
                    addPublicAliasRow.set("ALIAS_EMAIL_ID", formAliasEmailId);
                    addPublicAliasRow.set("STATUS", 1);
                    dobj1.addRow(addPublicAliasRow);
                    // The new row goes into the object read from the read persistence but is saved
                    // through the write persistence.
                    PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().add(dobj1);
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
    }


    /**
     * True at the first component of the form whose multi-select display type marks a subform.
     * False when the form has no components or none has a multi-select row.
     */
    public static boolean hasSubForm(DataObject formDetailsDO, Long formID) throws Exception {
        boolean hasSubFormComp = false;
        Criteria formCriteria = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
        Iterator itr = formDetailsDO.getRows("Form_Component", formCriteria);
        while (itr.hasNext()) {
            Row formCompRow = (Row) itr.next();
            Long formcompid = (Long) formCompRow.get("FORM_COMPONENT_ID");
            Criteria crit = new Criteria(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), formcompid, 0);
            Row formMultiSelRow = formDetailsDO.getRow("Form_Multi_Select", crit);
            if (formMultiSelRow == null) {
                continue;
            }
            // A null DISPLAY_TYPE fails when it is unboxed here.
            int dispType = (Integer) formMultiSelRow.get("DISPLAY_TYPE");
            // Display types 97 and 99 mark subform components
            if (dispType == 97 || dispType == 99) {
                hasSubFormComp = true;
                break;
            }

        }
        return hasSubFormComp;
    }

	// Duplicates the given records of a form: copies each field value, duplicates sub-form and
	// lookup relations, runs formulas and scripts on the new rows and saves them.
	public static DataObject duplicateRecord(HttpServletRequest request,
			Long appId, Long _formID, String tablename,
			List labelValueList, String[] values, List msgList,
			boolean isSubFormDuplicate) {
		logger.log(Level.SEVERE, "Method Usage Tracking Log for CompositeSubField CommonLinkName Changes in FormUtil.duplicateRecord");
		// msgList is a four-slot contract shared with the caller and with the sub-form recursion:
		// 0 success message, 1 list of per-record error value lists, 2 error message, 3 error flag
		// as a non-null Boolean. It is rebuilt in the same order before every return.
		String sucessmsg = (String) msgList.get(0);
		List errorlist = (List)msgList.get(1);
		String errmsg = (String) msgList.get(2);
		boolean error = (Boolean) msgList.get(3);
		String loginUser_Disp =(String)request.getAttribute("sharedByDisp");
		String loginUser =(String)request.getAttribute("sharedBy");
		String login_UserZUID = AppCreatorUtil.getLoginUserZuid(request); 
		String loginuser_name = AppCreatorUtil.getLoginUserName(request);//Login user Disp Name
		String ipAddress=AppCreatorUtil.getIPAddress(request);
		String frmTZone=request.getParameter("timeZone");
		if(frmTZone == null){		
			frmTZone=DataModelConstants.DEFAULTTIMEZONE;
	    }
		List workflowIDList = new ArrayList();
		List columnNamesList1 = new ArrayList();
		List labelNamesList1 = new ArrayList();
		List formComponentList = new ArrayList();
		// When the form has a script or a formula, each record's rows go into toaddScriptObj and
		// are saved inside the loop. Otherwise every record is collected in toaddObject and saved
		// once after the loop, and only if no error was flagged.
		Boolean isScript=AppCreatorUtil.isScriptPresent(_formID);
		long fileUploadSize = 0L;
		 String toTZone = DataModelConstants.DEFAULTTIMEZONE;
		 HashMap bidirecionalMap = new HashMap();//caching the result for further usage (bidirectional single select)
		 int valuecount=0;
		 if(AppCreatorUtil.isFormulaPresent(_formID))
		 {
			 isScript=true;
		 }
        DataObject formComponent = null;
		DataObject toaddObject = null, returnObj = null;
		DataObject pageComponent = null;	
		try {
			toaddObject = DataAccess.constructDataObject();
			returnObj=DataAccess.constructDataObject();
			formComponent =PersistenceUtil.getFormComponentDetailsForFormId (_formID,true);
		} 
		catch (Exception e) {
			error = true;
			logger.log(Level.SEVERE, "Exception", e);
		}
		try {
            pageComponent=PersistenceUtil.getFormDetails(_formID, false);
            String strformName = (String)pageComponent.getRow("Form").get("TABLE_NAME");  //base table name, used when running the OnCommit script
			Hashtable workflowTemplateVars=new Hashtable();
			String strPKCol = "";
			// A top-level call matches the ids in values against RECORD_LINK_ID. The sub-form
			// recursion passes sub-form primary keys, so it matches against the table's
			// "<table>_PK" column instead.
			if(isSubFormDuplicate ==false) {
				strPKCol = "RECORD_LINK_ID";
			}
			else {
				strPKCol = tablename+"_PK";
			}


			Table table1 = new Table("Form_Component");
			SelectQueryImpl selQuery = new SelectQueryImpl(table1);
			selQuery.addSelectColumn(new Column(null,"*"));
			selQuery.addSortColumn(new SortColumn("Form_Component","SEQUENCE_NUMBER", true));
			String id="ID";
			Criteria crit = new Criteria(new Column("Form_Component","FORM_ID"),_formID,0);
			crit = crit.and(new Criteria(new Column("Form_Component","LABEL_NAME"),id,1));
			selQuery.setCriteria(crit);
			DataObject dObj = AppCreatorUtil.getCachedPer().get(selQuery);
			Iterator iterForLabel =dObj.getRows("Form_Component");
			List errVec = new ArrayList();
			List errList = null;

			while(iterForLabel.hasNext())
			{
				Row rowToFindLabel =(Row) iterForLabel.next();
				String dispName =(String) rowToFindLabel.get("LABEL_NAME");
				int comptype = (Integer)rowToFindLabel.get("COMPONENT_TYPE");

				// The caller's labelValueList is appended to, not cleared. It receives display
				// names in SEQUENCE_NUMBER order, skipping the ID field and component type 14.
				if(!(dispName.equalsIgnoreCase("ID")) && comptype!= 14)
					labelValueList.add((String)rowToFindLabel.get("DISPLAY_NAME"));
			}

			Table table = new Table(tablename);
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column(null,"*"));
			Criteria crit1 = new Criteria(new Column(tablename,strPKCol),values,8);
	   		selectQuery.setCriteria(crit1);


			DataObject dObj1 = AppCreatorUtil.getCachedPer().get(selectQuery);
			Iterator iter1 =dObj1.getRows(tablename);
			Row oldRow = null;
			Boolean status = false;
			boolean isNewForm = isNewForm(_formID);
			Long loginUserId = AppCreatorAuthUtil.getUserID(login_UserZUID);
			if(loginUserId == null){
				loginUserId = AppCreatorAuthUtil.getPublicUserID();
			}
			while(iter1.hasNext())
			{
				valuecount++;
				oldRow=(Row)iter1.next();

				Row newRow = new Row(tablename);

				// errList collects this record's display values in component order. It reaches the
				// caller only when the OnSubmit script rejects the record.
				errList = new ArrayList();
				DataObject toaddScriptObj= DataAccess.constructDataObject();
				DataObject resultantObject = DataAccess.constructDataObject();
				for(Iterator iter= formComponent.getRows("Form_Component");iter.hasNext();)
				{
					Row formComponentRow =(Row)iter.next();
					String colName = null;
					String tempLabelName = (String)formComponentRow.get("LABEL_NAME");
					
					if(tempLabelName.equals("ID"))
						continue;
					colName = (String)formComponentRow.get("COLUMN_NAME");
					String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
					Long formComponentID =(Long)formComponentRow.get("FORM_COMPONENT_ID");
					int fieldType =(Integer)formComponentRow.get("COMPONENT_TYPE");

					boolean uniq =(Boolean)formComponentRow.get("IS_UNIQUE");
					// pkNam is the first primary key column. pkVal is the source record's value in
					// it and is used to find that record's relation rows.
					PrimaryKeyDefinition pkd= MetaDataUtil.getTableDefinitionByName(tablename).getPrimaryKey();
					String pkNam =(String)pkd.getColumnList().get(0);	

					Long pkVal= (Long)oldRow.get(pkNam);
					if(AppCreatorUtil.containsRow(formComponent,"Form_External_Field","FORM_COMPONENT_ID",formComponentID))
					{
						Row formExLinkRow = formComponent.getRow("Form_External_Link_Field",new Criteria(new Column("Form_External_Link_Field","LINK_FORM_COMPONENT_ID"),formComponentID,0));
						Row formExLinkFCRow = formComponent.getRow("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formExLinkRow.get("FORM_COMPONENT_ID"),0));
						String linkColName = (String)formExLinkFCRow.get("COLUMN_NAME");
						Object value = oldRow.get(colName);
						Object valueID = oldRow.get(linkColName);
						// A unique field is left empty in the copy so it doesn't repeat a value
						// that must be unique. Non-unique lookups copy both the display column and
						// the linked id column.
						if(uniq == false)
						{
							newRow.set(colName,value);
							newRow.set(linkColName,valueID);
						}
						else
						{
							newRow.set(colName,null);
							newRow.set(colName,null);
						}
						if(value == null)
							errList.add("");
						else
						{
							errList.add(value);
							workflowTemplateVars.put(labelName,value);
						}
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Text_Field","FORM_COMPONENT_ID",formComponentID))
					{
            			// Only these four text subtypes are copied; other text fields are left
            			// unset in the new row.
            			if(AppCreatorUtil.containsRow(formComponent,"Form_Simple_Field","FORM_COMPONENT_ID",formComponentID)|| 
            				AppCreatorUtil.containsRow(formComponent,"Form_Password_Field","FORM_COMPONENT_ID",formComponentID)||
            				AppCreatorUtil.containsRow(formComponent,"Form_Image_Field","FORM_COMPONENT_ID",formComponentID)||
            				AppCreatorUtil.containsRow(formComponent,"Form_Url_Field","FORM_COMPONENT_ID",formComponentID)){
            				Object value = oldRow.get(colName);
            				if(uniq == false)
            				{
            					newRow.set(colName,value);
            				}
            				else
            				{
            					newRow.set(colName,null);
            				}
            				if(value == null)
            					errList.add("");
            				else
            				{
            					errList.add(value);
            					workflowTemplateVars.put(labelName,value);
            				}
            			}
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Phone_Field","FORM_COMPONENT_ID",formComponentID))
					{
						Object value = oldRow.get(colName);
						if(uniq == false)
						{
							newRow.set(colName,value);
						}
						else
						{
							newRow.set(colName,null);
						}
						if(value == null)
							errList.add("");
						else
						{
							errList.add(value);
							workflowTemplateVars.put(labelName,value);
						}
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_File_Upload","FORM_COMPONENT_ID",formComponentID)) 
					{
						String pattern="[^a-zA-Z0-9_.-]{1,}";
						String oldFilePath = (String) oldRow.get(colName);
						logger.log(Level.INFO, "The filepath from dataobject is ::::::::"+oldFilePath+"and the column name is "+colName);
						if(oldFilePath != null && !oldFilePath.isEmpty())
						{
							// The new file name is the current epoch milliseconds plus the part
							// after the first underscore of the old name. Runs of characters
							// outside [a-zA-Z0-9_.-] become "_". For example, "17_my report.pdf"
							// becomes "<millis>_my_report.pdf". With no underscore, the whole old
							// name is kept.
							String newFilePath="";
							newFilePath= oldFilePath.substring(oldFilePath.indexOf("_") + 1);
							newFilePath = new java.util.Date().getTime() + "_" + newFilePath;
							newFilePath=newFilePath.replaceAll(pattern, "_");
							try{
							HashMap fileDetail = AppCreatorUtil.DuplicateFiles(oldFilePath, newFilePath, loginUser_Disp);
							if(fileDetail.size() > 0)
							{
								// The bytes copied are summed so the owner's attachment usage can
								// be raised once after the loop.
								fileUploadSize += (Long) fileDetail.get("fileSize");
							}
							}
							catch(Exception e)
							{
								error =true;
								errmsg = "Error inDuplicating the File please Try after sometime";
								errorlist.add("Error inDuplicating the File please Try after sometime     ");
								logger.log(Level.SEVERE, "Exception", e);
							}
							if(uniq == false)
							{
								newRow.set(colName,newFilePath);
							}
							else
							{
								newRow.set(colName,null);
							}
							if(newFilePath == null)
								errList.add("");
							else
							{
								errList.add(newFilePath);
								workflowTemplateVars.put(labelName,newFilePath);
							}
						}
					}
					// This starts a new if chain, so it is tested for every component, including
					// ones already handled above.
					if(AppCreatorUtil.containsRow(formComponent,"Form_Email_Field","FORM_COMPONENT_ID",formComponentID))
					{
						Object value = oldRow.get(colName);
						if(uniq == false)
						{
							newRow.set(colName,value);
						}
						else
						{
							newRow.set(colName,null);
						}
						if(value == null)
							errList.add("");
						else
						{
							errList.add(value);
							workflowTemplateVars.put(labelName,value);
						}
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Date_Field","FORM_COMPONENT_ID",formComponentID))
					{
						Object value = oldRow.get(colName);
						if(uniq == false)
						{
							newRow.set(colName,value);
						}
						else
						{
							newRow.set(colName,null);
						}
						
						String val="";
						if(value !=null){
							if(value instanceof Date){
								Date d = (Date)value;									
								// The template variable receives the date even when its display
								// string stays empty.
								workflowTemplateVars.put(labelName,d);
								if(d.getTime()!=-19800000L){
									SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
									val=df.format(d);
								}								
							}
							if(value instanceof Timestamp){
								Timestamp d = (Timestamp)value;
								// toTZone is always the default zone. Timestamps are shifted from
								// it into the request's timeZone before formatting and before they
								// go to the scripts.
								d = DateTimeUtil.convertTimeZone(d, toTZone,frmTZone);	
								workflowTemplateVars.put(labelName,d);
								if(d.getTime()!=-19800000L){
									SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
									val=df.format(d);
								}
							}
						}
						errList.add(val);
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Text_Area","FORM_COMPONENT_ID",formComponentID))
					{
						Object value = oldRow.get(colName);
						if(uniq == false)
						{
							newRow.set(colName,value);
						}
						else
						{
							newRow.set(colName,null);
						}
						if(value == null)
							errList.add("");
						else
						{
							errList.add(value);
							workflowTemplateVars.put(labelName,value);
						}
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Rich_Text_Field","FORM_COMPONENT_ID",formComponentID))
					{
						Object value = oldRow.get(colName);
						if(uniq == false)
						{
							newRow.set(colName,value);
						}
						else
						{
							newRow.set(colName,null);
						}
						if(value == null)
							errList.add("");
						else
						{
							errList.add(value);
							workflowTemplateVars.put(labelName,value);
						}
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Script_Field","FORM_COMPONENT_ID",formComponentID))
					{
						// Script fields are not copied. Their workflows are collected and run
						// after all fields are set, because the workflows read
						// workflowTemplateVars.
						Row scriptFieldRow = formComponent.getRow("Form_Script_Field",formComponentRow);
						Long workflowId = (Long)scriptFieldRow.get("WORKFLOW_ID");
						workflowIDList.add(workflowId);
						columnNamesList1.add(colName);
						labelNamesList1.add(tempLabelName);
						formComponentList.add(formComponentID);
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Check_Box","FORM_COMPONENT_ID",formComponentID))
					{
						Object value = oldRow.get(colName);
						if(uniq == false)
						{
							newRow.set(colName,value);
						}
						else
						{
							newRow.set(colName,null);
						}
						errList.add(value);
						// The value is unboxed as a Boolean, so a stored checkbox must be non-null
						// here.
						if(((Boolean)value).booleanValue())
							workflowTemplateVars.put(labelName,Boolean.TRUE);
						else
							workflowTemplateVars.put(labelName,Boolean.FALSE);
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Number_Field","FORM_COMPONENT_ID",formComponentID) )
					{
						Object value = oldRow.get(colName);
						if(uniq == false)
						{
							newRow.set(colName,value);
						}
						else
						{
							newRow.set(colName,null);
						}
						if(value == null)
							errList.add("");
						else
						{
							errList.add(value);
							workflowTemplateVars.put(labelName,value);
						}
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_System_Select","FORM_COMPONENT_ID",formComponentID))
					{
						// The added-user and modified-user id columns get the current user's id,
						// which falls back to the public user id. All other system columns are
						// copied unchanged.
						if (colName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID) || colName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)) {
							newRow.set(colName,loginUserId);
						}
						else
						{
							Object value = oldRow.get(colName);
							newRow.set(colName,value);
						}
					}
					else if(fieldType == 29)
					{
						Object value = oldRow.get(colName);
						newRow.set(colName,value);
						if(value == null)
							errList.add("");
						else
						{
							errList.add(value);
							workflowTemplateVars.put(labelName,value);
						}
					}
					else if(AppCreatorUtil.containsRow(formComponent,"Form_Select","FORM_COMPONENT_ID",formComponentID))
					{
						Long formCompId = (Long)formComponentRow.get("FORM_COMPONENT_ID");
						Criteria mulcri = new Criteria(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), formCompId, 0);
						Row formMulSelRow = formComponent.getRow("Form_Multi_Select", mulcri);
						boolean isSubForm = false;
						if(formMulSelRow != null) {
							int multiSelType = (Integer) (formMulSelRow.get("DISPLAY_TYPE"));
							// Multi-selects with these display types are treated as sub-forms, and
							// their linked records are duplicated too.
							if(multiSelType == 99 || multiSelType == 97){
								isSubForm =true;
							}
						}
						if (isSubForm)//multi select
						{
							Row subFormNewrow = null;
							DataObject retobj = null;
							List subFormMsgList = new ArrayList();
							
							Row formSelRow = formComponent.getRow("Form_Select_Option",new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formComponentID,0));
							Long refFormCompId = (Long)formSelRow.get("REF_FORM_COMPONENT_ID");
							String mapTableName = (String)formSelRow.get("TABLE_NAME");
							
							String subFormSuccessMsg = null;
							String subFormErrMsg = "Error occurred while duplicating records";
							request.getParameter("viewstatus");
							Long refFormID = AppCreatorUtil.getFormId(refFormCompId);
							Long refAppId=0L;
							List subFormErrorlist = new ArrayList();
							String refTableName = AppCreatorUtil.getTableNameOfForm(refFormID);
							
							List<String> subFormLabelValueList = new ArrayList<String>();
							
							boolean subFormError = false;
							// The mapping table's primary key has two columns. The first holds the
							// parent record's key and the second holds the sub-form record's key.
							PrimaryKeyDefinition pkdef = MetaDataUtil.getTableDefinitionByName(mapTableName).getPrimaryKey();
							String pk1 = (String)pkdef.getColumnList().get(0);
							String pk2 = (String)pkdef.getColumnList().get(1);
							
							SelectQuery sq = new SelectQueryImpl(new Table(mapTableName));
							sq.addSelectColumn(new Column(null,"*"));
							sq.setCriteria(new Criteria(new Column(mapTableName,pk1),pkVal,0));
							DataObject refDob = AppCreatorUtil.getPersistence().get(sq);
							int i=0;
							List subFormValList = new ArrayList();
							for(Iterator itr = refDob.getRows(mapTableName) ; itr.hasNext();) {
								Row mapRow = (Row)itr.next();
								String recPk = Long.toString((Long)mapRow.get(pk2));
								subFormValList.add(recPk);
								i++;
							}
							
							String[] subFormValues = (String[])subFormValList.toArray(new String[0]);
							Row row=null ;
							try{
								DataObject refdobj = AppCreatorUtil.getAppDetailsForCompId(refFormID);
								row = refdobj.getRow("WebApplication");
							}
							catch(Exception ee){ 
								logger.log(Level.SEVERE, "Exception", ee);
							}
							//Evaluation check
							if(row!=null){
								// refAppId stays 0 when the sub-form's application row cannot be
								// read, and then none of the status or limit checks run.
								refAppId=(Long)row.get("APPLICATION_ID");
								int evalappstatus=(Integer)row.get("EVALUATION_STATUS");
								int appstatus=(Integer)row.get("STATUS");
								if(appstatus == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()){
									subFormError = true;
									// Users in role "2" get a message saying what to change.
									// Others are told to contact the owner.
									if(request.isUserInRole("2")){
										  subFormErrMsg = "The SubForm application is disabled. You cannot duplicate any records in that.\\nPlease enable that application in the Home Page and then duplicate records." ;
									  }
									  else{
										  subFormErrMsg = "The SubForm application is disabled. Please contact the owner of this application." ;
									  }
								}
								else if(evalappstatus==2){
									subFormError = true;
									if(request.isUserInRole("2")){
										  subFormErrMsg = "The SubForm application is disabled. You cannot duplicate any records in that.\\nPlease upgrade that application and then duplicate records." ;
									  }
									  else{
										  subFormErrMsg = "The SubForm application is disabled. Please contact the owner of this application." ;
									  }
								  }
								else{
									  Hashtable recCountHash = CassandraUtil.getRecordCount();
									  long curRecVal = (Long) recCountHash.get("currentCount");
									  long recMaxVal = (Long) recCountHash.get("maximumCount");
									  // The limit is checked against the number of parent records
									  // being duplicated. For example, a current count of 98, a
									  // maximum of 100 and 3 values gives 101 > 100, so the
									  // sub-form copy is refused.
									  if((curRecVal + values.length) > recMaxVal) {
										  subFormError = true;
										  if(request.isUserInRole("2")){
											  subFormErrMsg = "Usage limit reached for the SubForm Application. Your limit is "+recMaxVal+". Your current count is "+curRecVal+".\\nYou are trying to duplicate "+values.length+" records. Please purchase Add ons or delete some records in that application." ;
										  }
										  else{
											  subFormErrMsg = "Error : Usage limit reached for the SubForm Application. Please contact the owner of this application." ;
										  }
									  }
								  }
							}
							subFormMsgList.add(subFormSuccessMsg);
							subFormMsgList.add(subFormErrorlist);
							subFormMsgList.add(subFormErrMsg);
							subFormMsgList.add(subFormError);
							if(subFormError == false && subFormValues != null ){
							// The recursion passes true, so the sub-form ids gathered above are
							// matched against the sub-form table's own primary key. Only the
							// copies it returns are linked to the new parent row.
							retobj =  duplicateRecord(request, refAppId, refFormID, refTableName, subFormLabelValueList, subFormValues, subFormMsgList, true);
							
							
							for(Iterator mapItr = retobj.getRows(refTableName); mapItr.hasNext();){
								Row nRow = (Row)mapItr.next();
								Long nRecId = (Long)nRow.get(refTableName+"_PK");
								subFormNewrow = new Row(mapTableName);
								// Each mapping row pairs the new parent row's key with one freshly
								// copied sub-form record.
								subFormNewrow.set(pk1, newRow.get(pkNam));
								subFormNewrow.set(pk2, nRecId);
								if(isScript){
									toaddScriptObj.addRow(subFormNewrow);
								}
								else{
									toaddObject.addRow(subFormNewrow);
								}
							}
							}
							else{
								// A blocked sub-form replaces the caller's messages with the
								// sub-form's and returns null. This skips the post-loop save, the
								// record count, the file quota and the report sync. Records
								// already saved inside the loop on the script path stay saved.
								msgList.clear();
								msgList.add(subFormSuccessMsg);
								msgList.add(subFormErrorlist);
								msgList.add(subFormErrMsg);
								msgList.add(subFormError);
								return null;
							}
							
						}
						else  //single select
						{
							// retrieving the mapping table name from Form_Select_Option
							formComponent.getRow("Form_Select",new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"),formComponentID,0));
							Table pickTab = new Table("Form_Select_Option");
							SelectQueryImpl Query = new SelectQueryImpl(pickTab);
							Query.addSelectColumn(new Column(null,"*"));
							Criteria cri = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formComponentID,0);
							Query.setCriteria(cri);
							DataObject dObject = AppCreatorUtil.getCachedPer().get(Query);
							Iterator iterforpick = dObject.getRows("Form_Select_Option");
							// At least one Form_Select_Option row must exist for this field, or
							// next() throws and the outer catch flags the error.
							Row rowforpick = (Row)iterforpick.next();
							String name = (String) rowforpick.get("TABLE_NAME");
							Long refId = (Long) rowforpick.get("REF_FORM_COMPONENT_ID");
							String refTableName = PersistenceUtil.getTableName(refId);


							Table tab1 = new Table("Form_Component");
							SelectQueryImpl selQuery3 = new SelectQueryImpl(tab1);
							selQuery3.addSelectColumn(new Column(null,"*"));
							Criteria crit2 =new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refId,0);
							selQuery3.setCriteria(crit2);
							DataObject dObj4 = AppCreatorUtil.getCachedPer().get(selQuery3);
							Iterator iter2 = dObj4.getRows("Form_Component");
							Row rows1 =(Row) iter2.next();
							String refColName = (String)rows1.get("COLUMN_NAME");


							Table tabletb = new Table(name);
							SelectQueryImpl sQuery = new SelectQueryImpl(tabletb);
							sQuery.addSelectColumn(new Column(null,"*"));
							Criteria cr = new Criteria(new Column(name,pkNam),pkVal,0);
							sQuery.setCriteria(cr);
							DataObject dObject1  = AppCreatorUtil.getCachedPer().get(sQuery);
							Iterator refiter = dObject1.getRows(name);

							Row RLnewrow = null;
							Row rows = null;
							Object value = null;
							StringBuffer sb = new StringBuffer();
							List valueList = new ArrayList();
							boolean isOtherSideCompSingleSelect=false;
							
							// Only a cached true skips the lookup. A cached false, or no entry,
							// runs the query again.
							if(bidirecionalMap.get(formComponentID)!=null && (Boolean)bidirecionalMap.get(formComponentID)){
								isOtherSideCompSingleSelect = (Boolean)bidirecionalMap.get(formComponentID);
							}
							else{
								
								SelectQuery sq = new SelectQueryImpl(new Table("Form_Select_Option"));
								sq.addJoin(new Join("Form_Select_Option","Form_Component",new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},2));
								sq.addSelectColumn(new Column(null, "*"));
								Criteria othereSideRowCrit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"),formComponentID,1);
								othereSideRowCrit = new Criteria(new Column("Form_Select_Option", "TABLE_NAME"),(String)rowforpick.get("TABLE_NAME"),0).and(othereSideRowCrit);
								sq.setCriteria(othereSideRowCrit);
								DataObject relTableDo = AppCreatorUtil.getPersistence().get(sq);
								Row otherSideComp = relTableDo.getRow("Form_Select_Option");
								if(otherSideComp!=null){
									Row otherSideLookupCompRow = relTableDo.getRow("Form_Component",otherSideComp);
									int otherSideCompType = (Integer)otherSideLookupCompRow.get("COMPONENT_TYPE");
									if(otherSideCompType == 12 || otherSideCompType == 13){
										isOtherSideCompSingleSelect=true;
									}
								}
							}
							bidirecionalMap.put(formComponentID,isOtherSideCompSingleSelect);
							// When the other side of the relation is a single select, no mapping
							// rows are copied. The field then shows an empty string in errList.
							if(!isOtherSideCompSingleSelect){
							while(refiter.hasNext())
							{
								rows =(Row) refiter.next();
								PrimaryKeyDefinition pkd1= MetaDataUtil.getTableDefinitionByName(name).getPrimaryKey();
								String firstPk =(String)pkd1.getColumnList().get(0);
								String secondPk =(String)pkd1.getColumnList().get(1);
								TableDefinition td = MetaDataUtil.getTableDefinitionByName(refTableName);
								boolean isTableContainsColumn = td.hasColumn(firstPk);
								String selName = "";
								String sel = "";
								// The referenced table's own key column is found by checking which
								// of the two mapping key columns exists in that table. The other
								// column receives the new record's key.
								if(isTableContainsColumn)
								{
									selName = firstPk;
									sel = secondPk;
								}
								else
								{
									selName = secondPk;
									sel = firstPk;
								}
								Object selVal = rows.get(selName);
								Object setpkVal = newRow.get(pkNam);
								RLnewrow = new Row(name);

								RLnewrow.set(selName,selVal);
								RLnewrow.set(sel,setpkVal);	  


								Table rr  =new Table(refTableName);
								SelectQueryImpl selQuery2 = new SelectQueryImpl(rr);
								selQuery2.addSelectColumn(new Column(null,"*"));
								Criteria ct = new Criteria(new Column(refTableName,selName),selVal,0);
								selQuery2.setCriteria(ct);

								DataObject dObj3 = AppCreatorUtil.getCachedPer().get(selQuery2);
								resultantObject.merge(dObj3);
								Iterator iter3 = dObj3.getRows(refTableName);
								Row rows2 = (Row)iter3.next();
								value = rows2.get(refColName);
								if(value != null)
									valueList.add(value);

								// Null display values are skipped, but the comma still depends
								// only on whether more mapping rows follow. For example, values a,
								// null and c give "a,,c".
								if(value != null)
									sb.append(value.toString());
								if(refiter.hasNext())
								{
									sb.append(",");
								}
								if(isScript)
									toaddScriptObj.addRow(RLnewrow);
								else
									toaddObject.addRow(RLnewrow);    
							}
							}	
							errList.add(sb.toString());
							if(AppCreatorUtil.containsRow(formComponent,"Form_Single_Select","FORM_COMPONENT_ID",formComponentID))
							{
								if(valueList.size()>0)
									workflowTemplateVars.put(labelName,valueList.get(0));
							}
							else if(AppCreatorUtil.containsRow(formComponent,"Form_Multi_Select","FORM_COMPONENT_ID",formComponentID))
							{
								workflowTemplateVars.put(labelName,valueList);
							}

						}
					}
				}

				// The copy gets new audit values. The user-name columns are written only for forms
				// where isNewForm is false.
				Timestamp addedTime=new Timestamp(System.currentTimeMillis());
				if(!isNewForm) {
					newRow.set("ADDED_USER",loginuser_name);
					newRow.set("MODIFIED_USER",loginuser_name);
				}
				newRow.set("ADDED_TIME",addedTime);
				newRow.set("MODIFIED_TIME",addedTime);
				newRow.set("RECORD_TYPE",Integer.valueOf(1));
				if(ZohoCreatorUtil.hasIPAddressColumns(tablename)) {
					HashMap<String, ZCFormField> ipAddressFieldsMap = ZCFormWrapper.getInstance(_formID).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
					newRow.set(ipAddressFieldsMap.get("Added_User_IP_Address").getColumnName(),ipAddress);
					newRow.set(ipAddressFieldsMap.get("Modified_User_IP_Address").getColumnName(),ipAddress);
				}      
				// Audit template variables are filled in only when none of these six labels were
				// set by the fields above.
				if(!workflowTemplateVars.containsKey(DataModelConstants.LABEL_ADDEDUSER) &&
						!workflowTemplateVars.containsKey(DataModelConstants.LABEL_ADDEDTIME) &&
						!workflowTemplateVars.containsKey(DataModelConstants.LABEL_MODIFIEDUSER) &&
						!workflowTemplateVars.containsKey(DataModelConstants.LABEL_MODIFIEDTIME) && 
						!workflowTemplateVars.containsKey(DataModelConstants.LABEL_ADDED_IP_ADDRESS) && 
						!workflowTemplateVars.containsKey(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS))
				{
					workflowTemplateVars.put(DataModelConstants.LABEL_ADDEDUSER,loginuser_name);
					workflowTemplateVars.put(DataModelConstants.LABEL_ADDEDTIME,DateTimeUtil.convertTimeZone(addedTime, toTZone, frmTZone));
					workflowTemplateVars.put(DataModelConstants.LABEL_MODIFIEDUSER,loginuser_name);
					workflowTemplateVars.put(DataModelConstants.LABEL_MODIFIEDTIME,DateTimeUtil.convertTimeZone(addedTime, toTZone, frmTZone));
				}
				if(isScript)
					toaddScriptObj.addRow(newRow);
				else
					toaddObject.addRow(newRow);
				// The request attribute "sharedBy" must be a numeric string, or the Long
				// constructor throws and the whole copy is flagged as an error.
				ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, _formID, new Long(loginUser), null);
                clientObject.setUserLocale(AppCreatorUtil.getLocale(request));
                String timeZone=AppScriptUtil.getUserTimeZoneFromIAM(login_UserZUID);
				clientObject.setUserTimeZone(timeZone);
				Boolean isPortal = request.getAttribute("isPortal") != null ? ((Boolean) request.getAttribute("isPortal")).booleanValue() : false;
                String loginUserEmail = null;
				// Portal users get the email from the current login. Everyone else gets it from
				// their ZUID.
				if (isPortal)
				{
					loginUserEmail = AppCreatorUtil.getLoginUserEmail();
				}
				else
				{
					loginUserEmail = AppCreatorUtil.getEmailFromUserName(login_UserZUID);
				}
				AppScriptUtil.calculateFormula(appId,newRow,workflowTemplateVars,workflowIDList,columnNamesList1,labelNamesList1,formComponentList,loginUser_Disp,AppCreatorUtil.getEmailFromUserName(loginUser),loginuser_name, loginUserEmail,ipAddress, clientObject, loginUser);
				for(int p=0;p<workflowIDList.size();p++)
				{
					Long workflowid = (Long)workflowIDList.get(p);
					String colName = (String)columnNamesList1.get(p);
					String labelName =(String) labelNamesList1.get(p);
					Long formcompId = (Long)formComponentList.get(p);
					Object value = null;
					try{
						ExecuteWorkFlow exec = new ExecuteWorkFlow();
						exec.start("appcreatorgen",workflowid,workflowTemplateVars, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));

						WorkFlowMessage wfMessage =exec.getMessage();

						value = wfMessage.getTemplateData(com.adventnet.appcreator.wel.util.CommonUtil.getWorkflowNameWithoutNSpace(workflowid),labelName);

					}
					catch(Exception e)
					{
						error =true;
          				logger.log(Level.SEVERE, "Exception", e);
					}

				}
				java.util.Date startUpDate = new java.util.Date();
				long starttime = startUpDate.getTime();
				if(isScript)
				{
					status = false;
					List wfInstanceList = new ArrayList();
					String adminMailID = AppCreatorUtil.getEmailFromUserName(loginUser);
					String loginMailID = loginUserEmail;
					try
					{
						AppScriptUtil.setAdminAndLoginDetails(workflowTemplateVars,loginUser_Disp, adminMailID,loginuser_name, loginMailID,ipAddress);
					 	 status = AppScriptUtil.executeOnSubmit(pageComponent, workflowTemplateVars,wfInstanceList, clientObject,new Hashtable());
						request.setAttribute("status",status);
						
					}
					catch(Exception exp1)
					{
						error = true;
          				logger.log(Level.SEVERE, "Exception", exp1);
					}
					java.util.Date endUpDate = new java.util.Date();
					long endtime=endUpDate.getTime();
					
					// A rejected record is not saved. Its values are reported, and its per-record
					// toaddScriptObj is dropped when the loop moves on.
					if(status != null && (Boolean)status == false)
					{
						errorlist.add(errList);
						continue;
					}

					// In script mode each record is persisted immediately, before OnCommit runs,
					// so a later failure does not undo earlier records.
					returnObj.merge(AppCreatorUtil.getPersistence().add(toaddScriptObj));
					//creating the type 3 schedule
					ScheduleIntegrationUtil.addType3DataSchedule(_formID, pageComponent, toaddScriptObj);
					java.util.Date startUpDate1= new java.util.Date();
					starttime=startUpDate1.getTime();
					//Applying the OnCommit Script 
					try
					{
						// The row is taken from toaddScriptObj after the add so that ID is read
						// from the saved row. Formulas run again, and an update is issued only if
						// they changed a column.
						newRow = toaddScriptObj.getRow(newRow.getTableName(),newRow);
						workflowTemplateVars.put("ID",(Long)newRow.get("RECORD_LINK_ID"));
						AppScriptUtil.calculateFormula(appId,newRow,workflowTemplateVars,workflowIDList,columnNamesList1,labelNamesList1,formComponentList,loginUser_Disp,AppCreatorUtil.getEmailFromUserName(loginUser),loginuser_name, loginUserEmail,ipAddress, clientObject, loginUser);
						if (newRow.getChangedColumnIndices() != null) {
							toaddScriptObj.updateRow(newRow);
							AppCreatorUtil.getPersistence().update(toaddScriptObj);
						}
						AppScriptUtil.executeOnCommit(pageComponent,AppScriptUtil.getPkValue(toaddScriptObj.getRow(strformName)),wfInstanceList, appId,loginUser_Disp,adminMailID,loginuser_name,loginMailID,ipAddress, false,new Hashtable(),formComponent,workflowTemplateVars,toaddScriptObj,resultantObject, clientObject, loginUser);
					} 
					catch (Exception exp)
	  				{
						error = true;
					}
	  				java.util.Date endUpDate1= new java.util.Date();
					endtime=endUpDate1.getTime();
				}
			}
			if(valuecount==1){
				sucessmsg=AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.viewlive.duplicatemsg");
			}
			else{
				sucessmsg=AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.viewlive.duplicatemsg");
			}
		}
		catch(Exception e){
			error = true;
			logger.log(Level.SEVERE, "Exception", e);
		}
		try
		{
			// The non-script path writes everything in one add and only when no error was flagged.
			// The type 3 schedule is still created either way.
			if(isScript == false)
			{
				if(error == false)
				{
					returnObj = AppCreatorUtil.getPersistence().add(toaddObject);
				}
				//creating the type 3 schedule
				ScheduleIntegrationUtil.addType3DataSchedule(_formID, pageComponent, toaddObject);
			}

		}
		catch(Exception e)
		{
			error =true;
			logger.log(Level.SEVERE, "Exception", e);
		}
		try
		{
			//To update the records count of the form
			RecordCountUtil.increaseCountForForm(_formID.longValue(), valuecount);
			// The quota update uses the total bytes copied for all file-upload fields across all
			// records.
			BusinessUtil.checkAndUpdFileAttCnt((String)request.getAttribute("sharedBy"), fileUploadSize, true);
		}
		catch(Exception e)
		{
			error =true;
			logger.log(Level.SEVERE, "Exception", e);
		}
		try
		{
			List recLinkIDList = new ArrayList();
			List pkValueList = new ArrayList();
			// Only base-table rows present in returnObj are sent to Reports. With nothing saved,
			// both lists are empty.
			for(Iterator baseTableItr = returnObj.getRows("t_" + _formID); baseTableItr.hasNext();) {
				Row baseTableRow = (Row)baseTableItr.next();
				recLinkIDList.add((Long)baseTableRow.get("RECORD_LINK_ID"));
				pkValueList.add(AppScriptUtil.getPkValue(baseTableRow));
			}
			HashMap paramsMap = ReportsUtil.getParamsMapForSynching(request,_formID);
			logger.log(Level.FINE, "REPORTSINTEGTASK DEBUG :: FORMUTIL ADD RECORD ACTION");
			ReportsUtil.syncRecordsInZohoReports("ADDRECORD", paramsMap, recLinkIDList, pkValueList);
		}
		catch(Exception e)
		{
			error = true;
			logger.log(Level.SEVERE, "Exception", e);
		}
		msgList.clear();
		msgList.add(sucessmsg);
		msgList.add(errorlist);
		msgList.add(errmsg);
		msgList.add(error);
		return returnObj;
	}

	public static List<String> getOptionList(String tableName,String columnName)throws Exception
	{
		List<String> optionsList = new ArrayList<String>();

		SelectQuery formCompQuery = new SelectQueryImpl(new Table(tableName));
		formCompQuery.addSelectColumn(new Column(tableName, "*"));
		// Rows come back in ascending SEQUENCE_NUMBER, so the table must have that column. The
		// chosen column must hold strings, and nulls are kept in the list.
		formCompQuery.addSortColumn(new SortColumn(new Column(tableName,"SEQUENCE_NUMBER"),Boolean.TRUE));
		DataObject formCompOptDobj = AppCreatorUtil.getPersistence().get(formCompQuery);

		Iterator<Row> formCompOptItr = formCompOptDobj.getRows(tableName);

		while(formCompOptItr.hasNext())
		{
			Row formCompOptRow = formCompOptItr.next();
			optionsList.add((String)formCompOptRow.get(columnName));
		}

		return optionsList;
	}

	public static DataObject getViewComponentDetails(Long viewId) throws Exception
	{
		// The result holds View_Component, SubView_Components, SubView_Path and View_Properties
		// rows; callers read them by these table names.
		SelectQuery viewQuery = new SelectQueryImpl(new Table("View_Component"));
		viewQuery.addSelectColumn(new Column(null, "*"));
		viewQuery.addJoin(new Join("View_Component","SubView_Components", new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));
    	viewQuery.addJoin(new Join("SubView_Components","SubView_Path", new String[]{"SUBVIEW_ID"},new String[]{"REFERENCE_SUBVIEW_ID"},1));
		viewQuery.addJoin(new Join("View_Component","View_Properties", new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
    	Criteria viewCrit = new Criteria(new Column("View_Component","VIEW_ID"),viewId , 0);
        viewCrit = viewCrit.and(new Criteria(new Column("View_Properties", "PROPERTY"),15, 0));
		viewQuery.setCriteria(viewCrit);
		return AppCreatorUtil.getPersistence().get(viewQuery);
	}

	/**
	 * Method to get combined values as string for lookup columns
	 * @param refFormID   - Parent form Id
	 * @param formDetailsDO - Database details for Form
	 */
	public static String getCombinedValueForLookup(Long refFormID, DataObject formDetailsDO, Row formSelOptRow, Row valueRow, String dateFormat, String toTZone, DataObject editRecDO)
	{
		// Returns "" when valueRow is null. On any exception the error is logged and the text
		// built so far is returned.
		String combinedVal = "";
		try
		{
			if(valueRow != null)
			{
				DataObject relFormCompsDO = PersistenceUtil.getFormComponentDetailsForFormId(refFormID, true);
				// The referenced form's components are merged into the caller's DataObject, so
				// Form_Component lookups by id below can find them.
				formDetailsDO.merge(relFormCompsDO);
				// Each select field appends its separator, then its trailing spaces, then its
				// value. For example, "A", then separator "-" with TRAILING_SPACE 1 and value "B",
				// gives "A- B".
				Iterator formSelFldsRowItr = formDetailsDO.getRows("Form_Select_Fields", formSelOptRow);

				while(formSelFldsRowItr.hasNext())
				{
					Row currFormSelFldsRow = (Row)formSelFldsRowItr.next();
					String fldSeperator = (String)currFormSelFldsRow.get("SEPARATOR");
					// TRAILING_SPACE must not be null; unboxing would throw, and the remaining
					// fields would be dropped.
					int trailingSpaceCount = (Integer)currFormSelFldsRow.get("TRAILING_SPACE");

					Long formSelFldsFCID = (Long)currFormSelFldsRow.get("FORM_COMPONENT_ID");

					if(fldSeperator != null)
					{
						combinedVal += fldSeperator;
					}
					for(int i = 0; i < trailingSpaceCount; i++)
					{
						combinedVal += " ";
					}
					Row refFormFCRow = formDetailsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formSelFldsFCID, 0));
					int formSelFldFCType = (Integer)refFormFCRow.get("COMPONENT_TYPE");
					int formSelFldSeqNo = (Integer)refFormFCRow.get("SEQUENCE_NUMBER");
					Object currFieldValue = null;
					if(formSelFldSeqNo == -2104)
					{
						// Field inside a group: its value is read from the grouped field's own table row
						Row formCompGroupRow = formDetailsDO.getRow("Form_Component_Group", new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formSelFldsFCID, 0));
						if(formCompGroupRow != null)
						{
							Row parentFCRow = formDetailsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompGroupRow.get("FORM_COMPONENT_ID"), 0));
							if(parentFCRow != null)
							{
								// The parent column's value is the key of the grouped row. The
								// alias must match the one used when editRecDO was built; ids 11
								// and 22 give "11_22_" followed by the table name.
								if(valueRow.get((String)parentFCRow.get("COLUMN_NAME")) != null)
								{
									String alTableName = AppCreatorUtil.getALTableName((Integer)parentFCRow.get("COMPONENT_TYPE"));
									String alTableAlias = formSelOptRow.get("FORM_COMPONENT_ID") + "_" +parentFCRow.get("FORM_COMPONENT_ID")+"_"+alTableName;
									Row alTableRow = editRecDO.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName+"_PK"),valueRow.get((String)parentFCRow.get("COLUMN_NAME")), 0));
									currFieldValue = alTableRow.get((String)refFormFCRow.get("COLUMN_NAME"));
								}
							}
						}
					}
					else
					{
						currFieldValue = valueRow.get((String)refFormFCRow.get("COLUMN_NAME"));
					}
					// Null becomes "" so that nothing, rather than "null", is appended. Blank
					// values skip formatting and are appended unchanged.
					if(currFieldValue == null)
					{
						currFieldValue = "";
					}
					if((currFieldValue != null) && !("".equals(currFieldValue.toString().trim())))
					{
						if((formSelFldFCType == 10) || (formSelFldFCType == 22))
						{
							// Type 22 is parsed with a time part and type 10 as a date only. Both
							// are then shown in dateFormat and toTZone.
							String dateFormatFSF = (formSelFldFCType == 22) ? 
									"yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
									currFieldValue = DateTimeUtil.formatDateString(currFieldValue, dateFormatFSF);

									currFieldValue = DateTimeUtil.getDisplayDateValue(""+currFieldValue,
											formSelFldFCType, dateFormat, toTZone, "yyyy-MM-dd");
						}
						else if(formSelFldFCType == 5 || 
								formSelFldFCType == 6 || 
								formSelFldFCType == 7)
							{
								Row tempRow = new Row("Form_Number_Field");
								tempRow.set("FORM_COMPONENT_ID", formSelFldsFCID);
								Row numRow = formDetailsDO.getRow("Form_Number_Field", tempRow);
								// Rounding to the decimal length happens only when the component
								// has a Form_Number_Field row; otherwise the raw value is used.
								if(numRow != null)
								{
									int decimalLength = (Integer)numRow.get("DECIMAL_LENGTH");
									currFieldValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(currFieldValue, decimalLength);
									currFieldValue = trimDecimalValues(currFieldValue, decimalLength);
								}
							}
						else if(formSelFldFCType == 30)
						{
							// The value must parse as a long. Otherwise NumberFormatException ends
							// the loop through the catch below.
							currFieldValue = ZCAccountUsers.getInstance().getUserName(Long.parseLong(currFieldValue.toString()));
						}
					}
					combinedVal += currFieldValue;
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception",e);
		}
		return combinedVal;
	}


	public static boolean isNewForm(Long viewId, boolean isView) {
		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn( new Column(null,"*"));
		// The form is the one on the view's first sub view (VIEW_ORDER 1). A missing row or any
		// error yields false.
		query.addJoin(new Join("Form", "Sub_View", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		Criteria crit = new Criteria(new Column("Sub_View", "VIEW_ID"), viewId, 0);
		crit = crit.and(new Criteria(new Column("Sub_View", "VIEW_ORDER"), 1, 0));
		query.setCriteria(crit);
		try {
			DataObject dobj  =AppCreatorUtil.getPersistence().get(query);
			Row row = dobj.getRow("Form");
			if(row != null && (int)row.get("STRUCTURE_TYPE") == 1) {
				return true;
			}
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception",e);
		}
		return false;
	}

	public static boolean isMigratedForm(Long viewId, boolean isView) {
		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn( new Column(null,"*"));
		query.addJoin(new Join("Form", "Sub_View", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		Criteria crit = new Criteria(new Column("Sub_View", "VIEW_ID"), viewId, 0);
		crit = crit.and(new Criteria(new Column("Sub_View", "VIEW_ORDER"), 1, 0));
		query.setCriteria(crit);
		try {
			DataObject dobj  =AppCreatorUtil.getPersistence().get(query);
			Row row = dobj.getRow("Form");
			// Same query as isNewForm, but matches STRUCTURE_TYPE 2.
			if(row != null && (int)row.get("STRUCTURE_TYPE") == 2) {
				return true;
			}
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception",e);
		}
		return false;
	}

	public static boolean isNewForm(Long formId) {
		try {
			// Decided by the form's metadata flag rather than STRUCTURE_TYPE; false if the form
			// cannot be loaded.
			ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			return zcForm.isAddedUserIDBased();
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception",e);
		}
		return false;
	}

	public static boolean isMigratedForm(String tableName) {
		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn( new Column(null,"*"));
		Criteria crit = new Criteria(new Column("Form", "TABLE_NAME"), tableName, 0);
		query.setCriteria(crit);

		try {
			// Reads through the cached persistence, unlike the view-based variants.
			DataObject dobj  =AppCreatorUtil.getCachedPer().get(query);
			Row row = dobj.getRow("Form");
			if(row != null && (int)row.get("STRUCTURE_TYPE") == 2) {
				return true;
			}
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception",e);
		}
		return false;
	}

	public static boolean isNewForm(String tableName) {
		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn( new Column(null,"*"));
		Criteria crit = new Criteria(new Column("Form", "TABLE_NAME"), tableName, 0);
		query.setCriteria(crit);

		try {
			DataObject dobj  =AppCreatorUtil.getCachedPer().get(query);
			Row row = dobj.getRow("Form");
			if(row != null && (int)row.get("STRUCTURE_TYPE") == 1) {
				return true;
			}
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception",e);
		}
		return false;
	}
	public static List<Long> getFormCompUsingInFormula(Long formId) throws Exception {
		SelectQuery formulaQuery = new SelectQueryImpl(new Table("Form_Component"));
		formulaQuery.addSelectColumn(new Column(null, "*"));
		Criteria formulaCrit = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);
		formulaCrit = formulaCrit.and(new Criteria(new Column("Form_Component", "COMPONENT_TYPE"), 15, 0));
		formulaQuery.setCriteria(formulaCrit);
		formulaQuery.addJoin(new Join("Form_Component", "Form_Script_Field", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
		// Collects every component referenced by the workflows of the form's type-15 fields. The
		// list may contain duplicates and is empty when there are none.
		formulaQuery.addJoin(new Join("Form_Script_Field", "Workflow_FormComponents", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 1));
		DataObject formulaDobj = AppCreatorUtil.getPersistence().get(formulaQuery);
		List<Long> compsInFormula = new ArrayList<Long>();
		Iterator formulaCompRowItr = formulaDobj.getRows("Workflow_FormComponents");
		while(formulaCompRowItr.hasNext()) {
			Row formulaCompRow = (Row)formulaCompRowItr.next();
			compsInFormula.add((Long)formulaCompRow.get("FORM_COMPONENT_ID"));
		}
		return compsInFormula;
	}

	public static String getRestrictionMsg(Long formID, Locale locale) throws Exception {
		String formLockMsg ="";
		String startTimeMsg = AppCreatorUtil.getMessage(locale,"zc.formlive.starttimemsg");
		String endTimeMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.endtimemsg");
		// Both bounds default to -1 ms. With no start row, the current time is never before it, so
		// no start message is shown. With no end row, the current time is after it, but endMsg is
		// still "" and so "" is returned.
		Timestamp startTime = new Timestamp(-1),endTime = new Timestamp(-1);
		String startMsg = "";
		String endMsg = "";
		List<Row> restrictionRowList = new ArrayList<Row>();
		SelectQuery restrictionsQuery = new SelectQueryImpl(new Table("Form_Restriction"));
		restrictionsQuery.addSelectColumn(new Column(null, "*"));
		Criteria restrictionCri = new Criteria(new Column("Form_Restriction","FORM_ID"), formID, 0);
		restrictionsQuery.setCriteria(restrictionCri);
		DataObject restrictionsDO = AppCreatorUtil.getPersistence().get(restrictionsQuery);
		Iterator restrictionsItr = restrictionsDO.getRows("Form_Restriction");
		while(restrictionsItr.hasNext()) {
			Row restrictionRow = (Row)restrictionsItr.next();
			// Type 1 sets the start and type 2 sets the end; other types are ignored. A later row
			// of the same type overwrites an earlier one.
			Long restrictionType = (Long)restrictionRow.get("RESTRICTION_TYPE");
			Timestamp restrictionValue = new Timestamp((Long)restrictionRow.get("RESTRICTION_VALUE"));
			String restrictionMsg ="";
			if(restrictionRow.get("RESTRICTION_MESSAGE")!=null) {
				restrictionMsg = (String) restrictionRow.get("RESTRICTION_MESSAGE");
			}
			if(1==restrictionType) {
				startTime = restrictionValue;
				// A null or empty stored message falls back to the localized default.
				startMsg = !"".equals(restrictionMsg)?restrictionMsg:startTimeMsg;
			}else if(2==restrictionType){
				endTime = restrictionValue;
				endMsg = !"".equals(restrictionMsg)?restrictionMsg:endTimeMsg;
			}
		}
		Timestamp curTime = new Timestamp(System.currentTimeMillis()); 
		// The start check runs first, so a time before the start wins over an end restriction.
		// Inside the window the result is "".
		if(curTime.before(startTime)) {
			formLockMsg=startMsg;
		}else if(curTime.after(endTime)) {
			formLockMsg = endMsg;
		}
		return formLockMsg;
	}
	public static boolean isMigratedForm(Long formId) {
		try {
			ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			return zcForm.isBothAddedUserIDNameBased();
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception",e);
		}
		return false;
	}

	@Deprecated
	public static Map validateAddRecord (BaseContext baseContext,LiveUpdateContext mainContext,ZCApplication app,ZCForm form)
	{
		Map addRecordValidationsErrorMap = new HashMap();
		String errorMsg = null;
		String user = baseContext.getLoginUserZuid();
		String owner = baseContext.getAdminUser().getZuid().toString();
		Long loginUserId = baseContext.getLoginUserId();
		int appstatus = app.getWebApplicationEntity().getStatus();
		int evalappstatus = app.getWebApplicationEntity().getEvaluationStatus();
		int formAccessType = mainContext.getFormAccessType();
		Integer structureType = form.getFormEntity().getStructureType();
		String dataTableName = form.getTableName();
		String ipAddress = mainContext.getIpAddress();
		String loginUser = baseContext.getLoginUserName();
		Locale locale = mainContext.getLocale();
		Long formID = form.getFormId();
		String latlon = mainContext.getLatLon();
		boolean isFromNativeApp = mainContext.getIsFromNativeApp();

		// The owner comparison is the default. It is replaced by the super-admin check only when
		// an account exists, and it stands if that check fails.
		boolean isAdmin = owner.equals(user);
		try {
		ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
		if(zcAccount != null) {
			isAdmin = ZCAccountUsers.getInstance().isSuperAdmin(loginUserId);
		}  
		}catch(Exception e) {
			logger.log(Level.SEVERE,"EXCEPTION IN ADMIN USER CHECK",e);
		}
		// Checks run in order: disabled app, then evaluation status, then per-form validations.
		// Only the first matching case applies.
		if(appstatus==DataModelConstants.WebApplicationStatus.DISABLE.getIntValue())
		{
			errorMsg = isAdmin ? "This application is disabled. You cannot add any records.\nPlease enable this application in the Home Page and then add record." : 
				"This application is disabled. Please contact the owner of this application.";
		}
		else if(evalappstatus==2)
		{
			errorMsg = isAdmin ? "This application is disabled. You cannot add any records.\nPlease upgrade this application and then add record." :
				"This application is disabled. Please contact the owner of this application.";
		}
		else if(formAccessType != -1)
		{
			Map userConfiguredValidationsErrorMap = validateUserConfiguredValidations(user, formID, dataTableName, ipAddress, loginUser, locale,formAccessType,structureType,loginUserId);
			Map geofencingValidationsErrorMap = new HashMap();
			// Geofencing is skipped only for API calls whose agent type is in the creator agents
			// list.
			if(!mainContext.isApi() || (!DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(baseContext.getAgentType()))) {
				geofencingValidationsErrorMap = validateGeofencing(formID, locale, latlon, isFromNativeApp,app);
			}
			// User-configured errors take precedence and are returned without the geofencing
			// errors.
			if(!userConfiguredValidationsErrorMap.isEmpty()) {
				return userConfiguredValidationsErrorMap;
			}
			else if(!geofencingValidationsErrorMap.isEmpty()) {
				return geofencingValidationsErrorMap;	
			}
		}
		// errorMsg is set only by the status branches.
		if(errorMsg != null)
		{
			addRecordValidationsErrorMap.put("errorMsg", errorMsg);
		}
		return addRecordValidationsErrorMap;
	}
	@Deprecated
	public static Map validateUpdateRecord(BaseContext baseContext, LiveUpdateContext mainContext,ZCForm form,ZCApplication app) 
	{
		Locale locale = mainContext.getLocale();
		Long formID = form.getFormId();
		String latlon = mainContext.getLatLon();
		boolean isFromNativeApp = mainContext.getIsFromNativeApp();
		Map addRecordValidationsErrorMap = new HashMap();
		Map geofencingValidationsErrorMap = new HashMap();
		// Updates are checked only for geofencing, with the same API agent exemption as adds.
		if(!mainContext.isApi() || (!DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(baseContext.getAgentType()))) {
			geofencingValidationsErrorMap = validateGeofencing(formID, locale, latlon, isFromNativeApp,app);
		}
	    if(!geofencingValidationsErrorMap.isEmpty()) {
        	addRecordValidationsErrorMap = geofencingValidationsErrorMap;
        }
		return addRecordValidationsErrorMap;

	}

    public static Map validateUserConfiguredValidations(String user, Long formID, String dataTableName, String ipAddress, String loginUser, Locale locale, int formAccessType, Integer structureType, Long loginUserId) {

        Map userConfiguredValidationsErrorMap = new HashMap();
        String errorMsg = null;

        //We need to validate all the user configured validations and returned the respective error messages:
        //1) One entry per IP:
        //Here we have to check with user ip address of data table and ip restricted value added for current form and if both are same we have to send error msg
        //2) One entry per user:
        //Here we have to check with public/user name of data table and restricted value added for current form and if both are same we have to send error msg
        //3) No. of allowed entries:
        //Here we have to check with restriction no. of allowed values for current form and already no. of values inseted into dataTable, if it is reached we have to send error msg

        List validationList = new ArrayList();
        validationList.add(Integer.valueOf(5));
        validationList.add(Integer.valueOf(4));
        validationList.add(Integer.valueOf(3));
        SelectQuery sq = new SelectQueryImpl(new Table("Form_Restriction"));
        sq.addSelectColumn(new Column(null, "*"));
        Criteria cri = new Criteria(new Column("Form_Restriction", "FORM_ID"), formID, 0);
        cri = cri.and(new Criteria(new Column("Form_Restriction", "RESTRICTION_TYPE"), validationList.toArray(), 8));
        sq.setCriteria(cri);

        java.sql.Connection connection = null;
        ZCDataSet ds = null;
        try {
            DataObject dobj = AppCreatorUtil.getPersistence().get(sq);

            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            connection = relationalAPI.getConnection();
            ds = null;

            //Here we constructing a select query to find valid data table record for validating one by one
            SelectQuery dataTableSQ = new SelectQueryImpl(new Table(dataTableName));//No i18n
            dataTableSQ.addSelectColumn(new Column(dataTableName, dataTableName + "_PK"));//No i18n
            dataTableSQ.addSelectColumn(new Column(dataTableName, DataModelConstants.COLUMN_RECORDLINKID));//No i18n

            //One entry per IP
            Criteria ipRestrictionCri = new Criteria(new Column("Form_Restriction", "RESTRICTION_TYPE"), Integer.valueOf(3), 0);//No i18n
            Row ipRestrictionRow = dobj.getRow("Form_Restriction", ipRestrictionCri);
            if (ipRestrictionRow != null) {
                Long ipCount = (Long) ipRestrictionRow.get("RESTRICTION_VALUE");
                if (ipCount > 0) {
                    Column addedIpAddress = new Column(dataTableName, MetaManagerBeanImpl.getInstance().getForm(formID).getFormField("Added_User_IP_Address").getColumnName());//No i18n
                    Criteria addedIpAddressCri = new Criteria(addedIpAddress, ipAddress, 0);
                    dataTableSQ.setCriteria(addedIpAddressCri);
                    Range dataTableRange = new Range(1, 1);
                    dataTableSQ.setRange(dataTableRange);
                    ds = CreatorDataAccess.getDBAccess().getDataSet(dataTableSQ);
                    if (ds.next()) {
                        Long recLinkID = (Long) ds.getValue(2);
                        errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.oneentryperip");
                        if (ipRestrictionRow.get("RESTRICTION_MESSAGE") != null) {
                            errorMsg = (String) ipRestrictionRow.get("RESTRICTION_MESSAGE");
                        }
                    }
                }
            }

            //One entry per user
            Criteria userRestrictionCri = new Criteria(new Column("Form_Restriction", "RESTRICTION_TYPE"), Integer.valueOf(4), 0);//No i18n
            Row userRestrictionRow = dobj.getRow("Form_Restriction", userRestrictionCri);
            if (userRestrictionRow != null) {
                Long userCount = (Long) userRestrictionRow.get("RESTRICTION_VALUE");
                if (userCount > 0) {
                    String loginUserName = "Public"; //No i18n
                    if (!user.equals("Public")) { //No i18n
                        loginUserName = loginUser;
                        if (structureType.equals(1)) {
                            Column addedUser = new Column(dataTableName, DataModelConstants.COLUMN_ADDEDUSER_ID);//No i18n
                            Criteria addedUserCriteria = new Criteria(addedUser, loginUserId, 0);
                            dataTableSQ.setCriteria(addedUserCriteria);
                        } else {
                            Column addedUser = new Column(dataTableName, DataModelConstants.COLUMN_ADDEDUSER); //No i18n
                            Criteria addedUserCriteria = new Criteria(addedUser, loginUserName, 0);
                            dataTableSQ.setCriteria(addedUserCriteria);
                        }
                        Range dataTableRange = new Range(1, 1);
                        dataTableSQ.setRange(dataTableRange);
                        ds = CreatorDataAccess.getDBAccess().getDataSet(dataTableSQ);
                        if (ds.next()) {
                            Long recLinkID = (Long) ds.getValue(2);
                            errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.oneentryperuser");
                            if (userRestrictionRow.get("RESTRICTION_MESSAGE") != null) {
                                errorMsg = (String) userRestrictionRow.get("RESTRICTION_MESSAGE");
                            }
                        }
                    }
                }
            }

            //No. of allowed Entries
            Criteria entriesRestrictionCri = new Criteria(new Column("Form_Restriction", "RESTRICTION_TYPE"), Integer.valueOf(5), 0);
            Row entriesRestrictionRow = dobj.getRow("Form_Restriction", entriesRestrictionCri);
            if (entriesRestrictionRow != null) {
                Long entriesCount = (Long) entriesRestrictionRow.get("RESTRICTION_VALUE");
                if (entriesCount > 0) {
                    Range dataTableRange = new Range(entriesCount.intValue(), 1);
                    dataTableSQ.setRange(dataTableRange);
                    ds = CreatorDataAccess.getDBAccess().getDataSet(dataTableSQ);
                    while (ds.next()) {
                        errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.noofallowedentries");
                        if (entriesRestrictionRow.get("RESTRICTION_MESSAGE") != null) {
                            errorMsg = (String) entriesRestrictionRow.get("RESTRICTION_MESSAGE");
                        }
                    }
                }
            }
            // to check form scheduling

            if (1 == formAccessType || 2 == formAccessType || 5 == formAccessType) {
                String restrictionMsg = getRestrictionMsg(formID, locale);
                if (!restrictionMsg.equals("")) {
                    errorMsg = restrictionMsg;
                    if(!AppCreatorUtil.getMessage(locale, "zc.formlive.starttimemsg").equals(errorMsg) && !AppCreatorUtil.getMessage(locale, "zc.formlive.endtimemsg").equals(errorMsg)) {
                        userConfiguredValidationsErrorMap.put("isUserConfiguredMsg", "true");
                    }
                }
            }

        } catch (Exception ex) {
            logger.log(Level.SEVERE, "EXCEPTION WHILE CHECKING FORM'S USER CONFIGURED VALIDATIONS : " + ex.getMessage(), ex);
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
        }

        if (errorMsg != null) {
            userConfiguredValidationsErrorMap.put("errorMsg", errorMsg);
        }

        return userConfiguredValidationsErrorMap;
    }

    //To construct the cloud option for file upload fields
    public static String getCloudServiceOption(int browseOpt) {
        String cloudUrl = "";
        if((browseOpt & 1) == 1) {
            cloudUrl += ",mycomputer";
        }
        if((browseOpt & 4) == 4) {
            cloudUrl += ",workdrive";
        }
        if((browseOpt & 2) == 2) {
            cloudUrl += ",gdrive";
        }
        if((browseOpt & 8) == 8) {
            cloudUrl += ",skydrive";
        }
        if((browseOpt & 0x10) == 16) {
            cloudUrl += ",dropbox";
        }
        if((browseOpt & 0x20) == 32) {
            cloudUrl += ",box";
        }
        cloudUrl = cloudUrl.substring(1, cloudUrl.length());
        return cloudUrl;
    }

    /**
     * @param formID form id in which geo fencing is enabled
     * @param locale current locale
     * @return map holding the error message, if any
     */
    public static Map validateGeofencing(Long formID, Locale locale, String latlon, boolean isFromNativeApp, ZCApplication app) {

        Map userConfiguredValidationsErrorMap = new HashMap();
        String errorMsg = null;

        try {
            ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
            // If the location is UNAVAILABLE, the fence is not checked and the entry is allowed.
            if (!latlon.equalsIgnoreCase("UNAVAILABLE")) {

                Form_Restriction form_Restriction = zcForm.getFormRestriction(6L);
                if(form_Restriction != null) {
                    if (!isFromNativeApp && !ZohoCreatorUtil.isCreator5App(app)) {
                        errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.geofencingEnabled");
                    } else {
                        if (!latlon.equalsIgnoreCase("POSITION_UNAVAILABLE")) {
                            Double srcLatitude = null;
                            Double srcLongitude = null;
                            Double lat = null;
                            Double lon = null;
                            Double radius = null;
                            String unit = null;
                            Boolean isInside = false;
                            GeoFencing geoFencing = zcForm.getGeoFencingEntity(form_Restriction.getFormRestrictionId());
                            if(geoFencing != null) {
                                srcLatitude = geoFencing.getLatitude();
                                srcLongitude = geoFencing.getLongitude();
                                radius = geoFencing.getRadius();
                                unit = geoFencing.getUnits();
                            }
                            List<String> latlonList = Arrays.asList(latlon.split(","));
                            boolean validLocation = latlonList.size() >= 2;
                            if (validLocation) {
                                try {
                                    lat = Double.parseDouble(latlonList.get(0).trim());
                                    lon = Double.parseDouble(latlonList.get(1).trim());
                                } catch (NumberFormatException nfe) {
                                    validLocation = false;
                                }
                            }

                            if (validLocation) {
                                isInside = isInsideFence(srcLatitude, srcLongitude, radius, unit.charAt(0), lat, lon);
                            }
                            if (!isInside) {
                                errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.geofencing");
                                if (form_Restriction != null) {
                                    if (form_Restriction.getRestrictionMessage() != null) {
                                        errorMsg = form_Restriction.getRestrictionMessage();
                                    }
                                }
                            }
                        } else {
                            errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.geolocationDenied");
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE, "EXCEPTION WHILE CHECKING FORM'S GEOFENCING VALIDATIONS : " + ex.getMessage(), ex);
        }

        if (errorMsg != null) {
            userConfiguredValidationsErrorMap.put("errorMsg", errorMsg);
        }

        return userConfiguredValidationsErrorMap;
    }

    private static boolean isInsideFence(double srcLatitude, double srclongitude, double radius, char unit, double latitude, double longitude) {
        //Geo fence the user entries, if it is true then, it is within the geo fence otherwise, it is outside the geo fence.
        boolean insideFence = false;
        double theta = srclongitude - longitude;
        double dist = Math.sin(degToRad(srcLatitude)) * Math.sin(degToRad(latitude))
                + Math.cos(degToRad(srcLatitude)) * Math.cos(degToRad(latitude)) * Math.cos(degToRad(theta));
        dist = Math.acos(Math.min(1.0, Math.max(-1.0, dist)));
        dist = radToDeg(dist);
        dist = dist * 60 * 1.1515;
        if (unit == 'K') {
            dist = dist * 1.609344;
        } else if (unit == 'N') {
            dist = dist * 0.8684;
        }
        if(dist <= radius) {
            insideFence = true;
        }

        return insideFence;
    }

    /*:::  This function converts decimal degrees to radians             :::*/
    private static double degToRad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /*:::  This function converts radians to decimal degrees             :::*/
    private static double radToDeg(double rad) {
        return (rad * 180 / Math.PI);
    }

    /**
     *
     * @param field A {@link ZCFormField} object for which the group fields required
     * @return A list of {@link ZCFormField} objects, which are the group fields of the passed group composite field.
     * @throws Exception
     */
    public static List<ZCFormField> getGroupFieldsAsList(ZCFormField field) throws Exception {
        return new ArrayList<>(field.getCompositeGroupFields().values());
    }
    public static boolean getIsHidden(Row formCompRow,HttpServletRequest request) {
        try {
            Boolean isHidden = false;
        	String appOwner = null, sharedBy = null, loginUser = null;
            if(request != null) {
                appOwner = (String) request.getAttribute("appOwner");
                sharedBy = (String) request.getAttribute("sharedBy");
                loginUser = (String) request.getAttribute("loginUser");
            }
            if((int) formCompRow.get("VISIBILITY_TYPE") != -1) {
                int visibilityType = (int) formCompRow.get("VISIBILITY_TYPE");
                isHidden = visibilityType != 1;
                if(isHidden && request != null) {
                    if (visibilityType == 2) {
                        isHidden = !(loginUser.equals(sharedBy)) && !(loginUser.equals(appOwner));
                    }
                }
            } else {
                isHidden = (Boolean) formCompRow.get("IS_HIDDEN");
                if(request != null) {
                    if (isHidden) {
                        isHidden = !(loginUser.equals(sharedBy)) && !(loginUser.equals(appOwner));
                    }
                }
            }
            return isHidden;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "EXCEPTION WHILE TRYING TO CHECK WHETHER A FIELD IS HIDDEN IN getIsHidden METHOD: ", e);
            return false;
        }
    }
    
    public static boolean getIsHidden(Form_Component formCompEntity) {
        // Without role information the field's own visibility settings decide
        return getIsHidden(formCompEntity, null, null);
    }

    public static boolean getIsHidden(Form_Component formCompEntity, Boolean isAdmin, Boolean isDeveloper) {
        try {
            Boolean isHidden = false;
            if(formCompEntity.getVisibilityType().intValue() != -1) {
                int visibilityType = formCompEntity.getVisibilityType();
                isHidden = visibilityType != 1;
                if(isHidden && isAdmin != null && isDeveloper != null) {
                    if (visibilityType == 2) {
                        isHidden = !(isAdmin) && !(isDeveloper);
                    }
                }
            } else {
                isHidden = formCompEntity.getIsHidden();
                if(isHidden && isAdmin != null && isDeveloper != null) {
                    isHidden = !(isAdmin) && !(isDeveloper);
                }
            }
            return isHidden;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "EXCEPTION WHILE TRYING TO CHECK WHETHER A FIELD IS HIDDEN IN getIsHidden METHOD: ", e);
            return false;
        }
    }
    
    /**
     * Returns a {@link Row} from FormEmailAlias, with the given FormLinkID and user zuid
     * @param form the form
     * @param sharedByZUID the zuid of the user
     * @return a {@link Row} from FormEmailAlias
     * @throws DataAccessException
     */
    public static Row getFormEmailAliasAddressRow(ZCForm form, Long sharedByZUID) throws DataAccessException {
        SelectQuery selQuery = new SelectQueryImpl(new Table("FormEmailAlias"));//No i18n
        selQuery.addSelectColumn(new Column(null, "*"));
        Criteria formEmailAliasCriteria = new Criteria(new Column("FormEmailAlias", "USER_ZUID"), sharedByZUID, 0);
        formEmailAliasCriteria = formEmailAliasCriteria.and(new Criteria(new Column("FormEmailAlias", "FORM_LINK_ID"), form.getFormLinkID(), 0));
        selQuery.setCriteria(formEmailAliasCriteria);
        DataObject dao = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selQuery);
        return dao.getRow("FormEmailAlias");
    }

    static class FormulaFieldUtil {

        private static final String PARTICIPATEDFORMCOMPTABLEALIAS = "Fields_In_Formula_Form_Component";

        public static Multimap<Long, Long> getParticipatedFieldsinFormula(Long[] formCompIds, Integer[] compTypesToFilter, Long[] formIdsToFilter) throws DataAccessException {
            SelectQuery query = constructQueryForParticipatedFieldsInFormula(formCompIds, compTypesToFilter, formIdsToFilter);

            DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
            Iterator<Row> formulaCompRowItr = dataObject.getRows("Form_Script_Workflow");

            Multimap<Long, Long> multimap = LinkedListMultimap.create();

            while(formulaCompRowItr.hasNext()) {
                Row formulaCompRow = formulaCompRowItr.next();
                Long formulaFieldCompID = (Long) formulaCompRow.get("FORM_COMPONENT_ID");

                Row wfRow = dataObject.getRow("Workflow_Files", formulaCompRow);

                Iterator<Row> wfModuleCompItr = dataObject.getRows("WF_In_File_ModuleComp", wfRow);
                while(wfModuleCompItr.hasNext()) {
                    Row wfModuleCompRow = wfModuleCompItr.next();
                    Row row =  dataObject.getRow(PARTICIPATEDFORMCOMPTABLEALIAS, wfModuleCompRow);

                    Long formCompID = (Long) row.get("FORM_COMPONENT_ID");
                    multimap.put(formulaFieldCompID, formCompID);
                }
            }
            return multimap;
        }

        private static SelectQuery constructQueryForParticipatedFieldsInFormula(Long[] formCompIds, Integer[] compTypesToFilter, Long[] formIdsToFilter) {
            SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
            query.addSelectColumn(new Column(null, "*"));
            Criteria formCompCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompIds, 8);
            query.setCriteria(formCompCri);
            query.addJoin(Form_Script_Workflow.getFormComponentIdJoin(2));
            query.addJoin(Form_Script_Workflow.getReversedFileIdJoin(2));
            query.addJoin(WF_In_File_ModuleComp.getFileIdJoin(2));
            query.addJoin(WF_In_File_ModuleComp.getReversedModuleComponentIdJoin(2, "WF_In_File_ModuleComp", PARTICIPATEDFORMCOMPTABLEALIAS));//No i18n

            Criteria c1 = compTypesToFilter != null ? new Criteria(new Column(PARTICIPATEDFORMCOMPTABLEALIAS, "COMPONENT_TYPE"), compTypesToFilter, 8) : null;//No i18n
            Criteria c2 = formIdsToFilter != null ? new Criteria(new Column(PARTICIPATEDFORMCOMPTABLEALIAS, "FORM_ID"), formIdsToFilter, 8) : null;//No i18n

            Criteria c = c1 != null && c2 != null ? c1.and(c2) : (c1 != null ? c1 : c2);
            if (c != null) {
                // keep the filter on the requested formula fields
                query.setCriteria(formCompCri.and(c));
            }

            return query;
        }

        /**
         * This function sorts a list of formula field in a order such that the independent formula field comes first followed by the dependent and
         * this ensures that run time formula calculation results the expected result.
         * @param formCompIDArr formula field component ID in req(array)
         * @return sorted list of those component ID
         */
        public static List<Long> getFormulaCompIds_in_DependantOrder(Long[] formCompIDArr, Long formID) {
            Multimap<Long, Long> adjacencyList = null;
            Graph dependancyGraph = null;
            try {
                adjacencyList = getParticipatedFieldsinFormula(formCompIDArr, new Integer[] {ZCDBFormField.ComponentType.SCRIPT.getIntValue()}, new Long[] {formID});
                dependancyGraph = new Graph(true);
                for (Long k : adjacencyList.keySet()) {
                    for (Long v : adjacencyList.get(k)) {
                        dependancyGraph.addEdge(k, v);
                    }
                }
            } catch (DataAccessException dae) {
                logger.log(Level.SEVERE, "Exception in formula calculation - FormUtil.FormulaFieldUtil.getFormulaCompIds_in_DependantOrder", dae);
                return Arrays.asList(formCompIDArr);
            }

            TopologicalSort<Long> topSortHandle = new TopologicalSort<>();
            Deque<Vertex<Long>> deque = topSortHandle.topSort(dependancyGraph);

            List<Long> dependantOrder = deque.stream().map(v ->  v.getData()).collect(Collectors.toList());
            Collections.reverse(dependantOrder);
            // include remaining indepenadent formulas which are not included
            for (Long formulaCompID : formCompIDArr) {
                if (!dependantOrder.contains(formulaCompID)) {
                    dependantOrder.add(formulaCompID);
                }
            }

            return dependantOrder;
        }
    }

    public static List<Long> getFormulaCompIds_in_DependantOrder(Long[] formCompIDArr, Long formID) {
        return FormulaFieldUtil.getFormulaCompIds_in_DependantOrder(formCompIDArr, formID);
    }

    public static Multimap<Long, Long> getParticipatedFieldsinFormula(Long[] formCompIds, Integer[] compTypesToFilter, Long[] formIdsToFilter) throws DataAccessException {
        return FormulaFieldUtil.getParticipatedFieldsinFormula(formCompIds, compTypesToFilter, formIdsToFilter);
    }

    public static Long getZiaFieldsCurrentUsage() throws Exception {
        return FormBuilderUtil.getZiaFieldsCurrentUsage();
    }

    public static Long getPredictionFieldsCurrentUsage() throws Exception {
        return FormBuilderUtil.getPredictionFieldsCurrentUsage();
    }

    /**
     * Collects model IDs of prediction fields, descending only into inline subforms; other
     * subforms are separate forms and are not walked. Fields with no model ID are skipped.
     */
    public static Set<Long> getOldPredictionModelsInForm(ZCForm form) throws Exception
    {
        Set<Long> oldPredictionModels = new HashSet<>();
        
        Iterator<ZCFormField> fieldIterator = form.getFormFields();
        
        while( fieldIterator.hasNext())
        {
            ZCFormField fld = fieldIterator.next();
            
            if(fld.isPredictionField() && fld.getZiaModelID() != null)
            {
                oldPredictionModels.add(fld.getZiaModelID());
            }
            else if(fld.isSubForm() && fld.getRefForm().isInlineSubForm())
            {
                oldPredictionModels.addAll(getOldPredictionModelsInForm(fld.getRefForm()));
            }
        }
        
        return oldPredictionModels;
    }
  
    public static void deleteOldPredictionModelsInForm(ZCForm form) throws Exception
    {
        Set<Long> oldPredictionModels = getOldPredictionModelsInForm(form);
        
        // Deletion is scheduled only when at least one model was found, so an empty form schedules
        // nothing.
        if( !oldPredictionModels.isEmpty())
        {
            ZiaPredictionManager.scheduleModelDeletion(new ArrayList(oldPredictionModels));
        }
    }

    /**
     * Adds into the caller's set instead of returning one, so the recursion into inline subforms
     * shares a single accumulator. Unlike getOldPredictionModelsInForm, only fields whose wrapper
     * marks them as new prediction model fields count.
     */
    public static void getPredictionModelsInForm(ZCForm form, Set<Long> newPredictionModels) throws Exception
    {
        Iterator<ZCFormField> fieldIterator = form.getFormFields();
        
        while( fieldIterator.hasNext())
        {
            ZCFormField fld = fieldIterator.next();
            
            ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(fld);
            
            if(fld.isPredictionField() && fieldMeta.isNewPredictionModelField())
            {
                newPredictionModels.add(fieldMeta.getZiaModelId());
            }
            else if(fld.isSubForm() && fld.getRefForm().isInlineSubForm())
            {
                getPredictionModelsInForm(fld.getRefForm(), newPredictionModels);
            }
        }
    }
    
    /**
     * Null on either side gives false. An exception thrown by equals is logged and also gives
     * false.
     */
    public static boolean isFormSameAsReferredForm(Object curFormValue, Object refFormValue) {
        try {
            return curFormValue != null && refFormValue != null && curFormValue.equals(refFormValue);
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception while checking Form with referred Form", ex);
        }
        return false;
    }
    
    /**
     * When both values are equal the name gets a "ref_" prefix so it differs from the current
     * form's own key, e.g. 42 and 42 give "ref_42". refFormValue must not be null, or toString
     * fails.
     */
    public static String getResolvedRefFormPkName(Object curFormValue, Object refFormValue) {
        if(isFormSameAsReferredForm(curFormValue, refFormValue)) {
            return "ref_" + refFormValue;
        }
        return refFormValue.toString();
    }
    
    public static List<Long> getAllDependentZiaFields(Long formID, List<Long> inputFieldIds) throws Exception
    {
        ZCForm form = ( (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID));
        // A set, so a Zia field depending on several input fields is listed once. The order of the
        // returned list is not defined.
        Set<Long> ziaFields = new HashSet<>();
        for(Long fieldId : inputFieldIds)
        {
            ZCFormField inputField = form.getFormField(fieldId);
            ziaFields.addAll(inputField.getDependentPredictionFieldIds());
            ziaFields.addAll(inputField.getDependentZiaVerticalFieldIds());
        }
        return new ArrayList<>(ziaFields);
    }

    /**
     * Records which components the given form, button or field depends on. Pass-parameter fields
     * are added as unreflective; everything else is reflective.
     */
    public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
        Long appId = dependencyHolderObj.getAppId();
        Long compId = dependencyHolderObj.getComponentId();
        CreatorComponentType type = dependencyHolderObj.getType();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appId);
        if(type == CreatorComponentType.FORM) {
            ZCForm form = app.getForm(compId);
            // Page sections are looked up per device: 1 web, 2 mobile, 3 tablet. A missing section
            // is skipped.
            Long webSectionId = app.getPageCompSectionId(compId, 1);
            if(webSectionId != null) {
                dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.SECTION, webSectionId);
            }
            Long mobileSectionId = app.getPageCompSectionId(compId, 2);
            if(mobileSectionId != null) {
                dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.MOBILESECTION, mobileSectionId);
            }
            Long tabletSectionId = app.getPageCompSectionId(compId, 3);
            if(tabletSectionId != null) {
                dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.TABLETSECTION, tabletSectionId);
            }
            JSONObject openUrl = ZohoCreatorUtil.getPreOnCommit(form, ValidateTree.TaskType.URL_REDIRECTION.getIntValue());
            if(openUrl != null && openUrl.length() > 0) {
                String openurlType = openUrl.getString("type");
                JSONArray components = openUrl.optJSONArray("COMPONENTS");
                // Only a non-"url" redirect that names at least one component adds a dependency,
                // and only the first component is used. "form" maps to FORM, "view" to VIEW, any
                // other type to PAGE.
                if(!openurlType.equals("url") && (components != null && components.length() > 0)) {
                    String componentName = components.getString(0);
                    Long refCompId = app.getPageComponentEntity(componentName).getPageComponentId();
                    CreatorComponentType packageComponentType = openurlType.equals("form") ? CreatorComponentType.FORM : openurlType.equals("view") ? CreatorComponentType.VIEW : CreatorComponentType.PAGE;
                    dependencyHolderObj.addReflectiveComponent(appId, packageComponentType, refCompId);
                }
            }
            String recordOwnerField = form.getRecordOwnerFieldName();
            // Added_User adds nothing here; any other record owner field adds that field as a
            // dependency.
            if(!recordOwnerField.equals("Added_User")) {
                dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(form.getFormField(recordOwnerField)).getFormComponentId());
            }
            Iterator<ZCFormField> formFields = form.getFormFields();

            boolean isBlueprintV2 = FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(dependencyHolderObj.getAppId());

            while (formFields.hasNext()) {
                ZCFormField field = formFields.next();
                int seqNo = field.getSequenceNumber();
                // System fields are matched by sequence number together with their label. The
                // blueprint field is number -11 without blueprint v2 and -12 with it, never both.
                if (seqNo == -5 && "Added_User_IP_Address".equals(field.getLabelName())
                        || seqNo == -6 && "Modified_User_IP_Address".equals(field.getLabelName())
                        || seqNo == -8 && "Added_Location".equals(field.getLabelName())
                        || seqNo == -9 && "Modified_Location".equals(field.getLabelName())
                        || !isBlueprintV2 && seqNo == -11
                        || isBlueprintV2 && seqNo == -12) {
                    dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(field).getFormComponentId());
                }
            }
        }
        else if(type == CreatorComponentType.FORMBUTTON)
        {
            // getButtonFormId returns null when the button has no row.
            dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORM, getButtonFormId(compId));
        }
        else if(type == CreatorComponentType.FORMFIELD)
        {
            ZCFormField field = (ZCFormField) mmb.getFormField(compId);
            int fieldComponentType = field.getFormComponentEntity().getComponentType();
            // A field inside an inline subform depends on the subform field of the outer form, not
            // on a form. Any other field depends on its form and its enclosing section, if it has
            // one.
            if(field.getForm().isInlineSubForm()){
                dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(field.getParentFieldForInlineSubformField()).getFormComponentId());
            }
            else{
                dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORM, field.getFormId());
                ZCFormField parentSectionField = field.getParentSectionField();
                if(parentSectionField != null) {
                    dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(parentSectionField).getFormComponentId());
                }
            }
            // Set only for old-style prediction fields, lookups and formula fields. Its workflow
            // is scanned after the type branches.
            Long workflowId = null;
            if(field.isZiaField())
            {
                if(field.getZiaType().intValue() == 1)
                {
                    ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(field);
                    // Only models that are not new-style depend on a base field and a criteria
                    // workflow. Dependent field IDs are added for both kinds.
                    if(!fieldMeta.isNewPredictionModelField()) {
                        dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(field.getPredictionBaseField()).getFormComponentId());
                        workflowId = field.getPredictionCriteriaWorkflowId();
                    }
                    for(Long depFieldId : fieldMeta.getPredictionDependentFieldIds())
                    {
                        dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, depFieldId);
                    }
                }
                else
                {
                    dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, field.getBaseFieldId());
                }
            }
            else if(field.isSubForm())
            {
                dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORM, field.getRefFormID());
                for(SubFormSortingField subFormSortingField : ZCFormFieldWrapper.getInstance(field).getSubFormSortingFields()) {
                    if(subFormSortingField.getSortingField() != null) {
                        // A sorting field in an inline subform has no form of its own to add, so
                        // only its field is added.
                        if(!subFormSortingField.getSortingField().getForm().isInlineSubForm()) {
                            dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORM, subFormSortingField.getSortingField().getFormId());
                        }
                        dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(subFormSortingField.getSortingField()).getFormComponentId());
                        if(subFormSortingField.getRelatedSortingField() != null) {
                            // The related sorting field may belong to another application, so its
                            // own application ID is used.
                            Long refAppId = subFormSortingField.getRelatedSortingField().getForm().getApplicationMetaId();
                            dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FORM, subFormSortingField.getRelatedSortingField().getFormId());
                            dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(subFormSortingField.getRelatedSortingField()).getFormComponentId());
                        }
                    }
                }
            }
            else if(field.isLookupField())
            {
                // Lookups can point to another application, so every referenced form and field is
                // registered under the referred form's application ID.
                Long refAppId = field.getRefForm().getApplicationMetaId();
                dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FORM, field.getRefFormID());
                dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FORMFIELD, field.getRefFormComponentId());
                Iterator<ZCFormField> displayFields = field.getCombinedLookupFormFields();
                while(displayFields.hasNext()) {
                    dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(displayFields.next()).getFormComponentId());
                }
                if(field.isBidirectionalLookup()) {
                    dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(field.getOtherSideComponent()).getFormComponentId());
                }
                if(field.getFormSelectPropertiesEntity() != null) {
                    Iterator<Form_Select_Pass_Parameter> passParameters = field.getFormSelectPassParameterEntities();
                    while(passParameters.hasNext()) {
                        Form_Select_Pass_Parameter passParameter = passParameters.next();
                        // The target field is resolved in the referred form and the source field
                        // in this field's form. Each is registered under its own application ID.
                        ZCFormField refFormField = field.getRefForm().getFormField(passParameter.getRelatedFormTargetField());
                        ZCFormField baseFormField = field.getForm().getFormField(passParameter.getBaseFormSourceField());
                        dependencyHolderObj.addUnReflectiveComponent(refAppId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(refFormField).getFormComponentId());
                        dependencyHolderObj.addUnReflectiveComponent(appId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(baseFormField).getFormComponentId());
                    }
                }
                workflowId = field.getLookupCriteriaWorkflowId();
            }
            else if(field.isFormulaField())
            {
                workflowId = field.getFormulaFileWorkflowId();
            }

            else if (field.isBlueprintStageField()) {
                Iterator<Blueprint> blueprintsItr = field.getParentForm().getFormBlueprintDetails().getBlueprints();
                while (blueprintsItr.hasNext()) {
                    dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.BLUEPRINT_WORKFLOW, blueprintsItr.next().getBlueprintId());
                }
            }

            else if(field.isSystemLookupField())
            {
                dependencyHolderObj.addUnReflectiveComponent(appId, CreatorComponentType.ROLE, new ArrayList(getUserFieldResourceDetails(field).get(1).values()));
            } else if (fieldComponentType == 42) {
                ZCBarcodeField barcodeField = (ZCBarcodeField) field;
                Iterator<Form_Field_Template_PlaceHolders> placeHolderEntities = barcodeField.getFormFieldTemplatePlaceholderEntities();
                while (placeHolderEntities.hasNext()) {
                    Form_Field_Template_PlaceHolders placeHolderEntity = placeHolderEntities.next();
                    ZCFormField refFormCompFieldMeta = (ZCFormField) mmb.getFormField(placeHolderEntity.getReferredFormComponentId());
                    ZCApplication refApp = refFormCompFieldMeta.getForm().getApplicationMeta();
                    dependencyHolderObj.addReflectiveComponent(refApp.getApplicationId(), CreatorComponentType.FORMFIELD, refFormCompFieldMeta.getFormComponentId());
                }
            }

            if(workflowId  != null)
            {
                for(Long formCompId : ReferenceUtil.getCompsBasedOnFileId(workflowId))
                {
                    ZCFormField worflowDepField = (ZCFormField) mmb.getFormField(formCompId);
                    // Composite components are not added as field dependencies.
                    if(!worflowDepField.isCompositeComponent()) {
                        Long refAppId = worflowDepField.getForm().getApplicationMetaId();
                        dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FORMFIELD, formCompId);
                    }
                }


                for(Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(workflowId))
                {
                    // A function may live in another application, so its application ID is looked
                    // up per function.
                    Long refAppId = AppCreatorUtil.getAppIdForFunctionId(functionId);
                    dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FUNCTION, functionId);
                }
                
                ReferenceUtil.fillVariableDependency(dependencyHolderObj, workflowId);
            }
        }
    }
    /**
     * Returns the FORM_ID of the button's row, or null when no row matches. The data set is closed
     * by try-with-resources.
     */
    public static Long getButtonFormId(Long buttonId) throws Exception
    {
        Long formId = null;
        SelectQuery query = new SelectQueryImpl(Table.getTable("Form_Button"));
        query.addSelectColumn(new Column("Form_Button", "FORM_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Form_Button", "BUTTON_ID"), buttonId, 0));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
            if (zcDataSet.next()) {
                formId = (Long) zcDataSet.getValue(1);
            }
        }
        return formId;
    }

    public static boolean noduplicateValidation(String targetLinkName,JSONObject params) throws Exception{
        // opt returns null for a missing key, so the subform lookup runs only when
        // "subformlinkname" is present.
        String subformLinkName = (String) params.opt("subformlinkname");
        ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(targetLinkName).getForm(params.optString("formlinkname"));
        if(subformLinkName != null) {
            form = form.getFormField(subformLinkName).getRefForm();
        }
        return isUniqueColumn(form.getFormField(params.optString("fieldlinkname")));
    }

    /**
     * Field types outside Fields.noDuplicateColumnList return false without querying. Otherwise
     * the values are grouped with a criterion on their count, and true is returned only if no
     * group comes back.
     */
    public static boolean isUniqueColumn(ZCFormField field) throws Exception{
        if(!Fields.noDuplicateColumnList.contains(field.getComponentType().getIntValue())) {
            return false;
        }
        String tableName = field.getForm().getTableName();
        Column optionColumn = new Column(tableName, field.getColumnName());
        SelectQuery countQuery = new SelectQueryImpl(new Table(tableName));
        countQuery.addSelectColumn(optionColumn);
        Integer componentType = field.getComponentType().getIntValue();
        // The criteria named skipEmptyRecords, built on an empty string and on null, apply only to
        // component types 1, 4 and 8.
        if(componentType.intValue() == 1 || componentType.intValue() == 4 || componentType.intValue() == 8) {
            Criteria skipEmptyRecords = (new Criteria(optionColumn, "", 1, true)).and(ZCCriteria.get(optionColumn, null, 1));
            countQuery.setCriteria(skipEmptyRecords);
        }
        List<GroupByColumn> groupList = new ArrayList<GroupByColumn>();
        groupList.add(new GroupByColumn(optionColumn, false));
        Criteria criteria = ZCCriteria.get(optionColumn.count(), 1, 5);
        countQuery.setGroupByClause(new GroupByClause(groupList, criteria));
        // One returned group already decides the result, so at most one row is fetched.
        countQuery.setRange(new Range(1,1));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)) {
            if (!zcDataSet.next()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefixes a plain label with the parent component ID, e.g. 123 and "Name" give "123.Name". A
     * label that already contains a dot is returned unchanged.
     */
    public static  String getSubFieldLinkNameWithParentFormComponentID(Long parentComponentID, String labelName) {
        if(labelName.indexOf(".") == -1) {
            return parentComponentID.toString() + "." + labelName;
        }
        return labelName;
    }

    /**
     * Strips everything up to the first dot, e.g. "123.Name" gives "Name" and "a.b.c" gives "b.c".
     * A label without a dot is returned as is.
     */
    public static String getCommonSubFieldLinkName(String labelName){
        if(labelName.indexOf(".") != -1) {
            return labelName.substring(labelName.indexOf(".") + 1);
        }
        return labelName;
    }

    public static String getLabelNameFromRow(Row formCompRow) {
        // Only rows with sequence number -2104 have the prefix stripped. SEQUENCE_NUMBER must not
        // be null, or unboxing fails.
        if (((Integer) formCompRow.get("SEQUENCE_NUMBER")).intValue() == -2104) {
            return getCommonSubFieldLinkName((String) formCompRow.get("LABEL_NAME"));
        } else {
            return (String) formCompRow.get("LABEL_NAME");
        }
    }

    /**
     * With flag 70 on, a new object is built and the input is left unchanged. Otherwise the input
     * is edited in place and returned.
     */
    public static JSONObject processCompositeDataForAPI(JSONObject compositeData, ZCFormField parentField) throws Exception {
    	List<ZohoCreatorUtil.CompositeDetails> compositeFlds = ZohoCreatorUtil.CompositeDetails.getCompositeField(parentField.getComponentType().getIntValue());
        if(FeatureUtil.isFeatureEnabled(70)){ // No I18N
            JSONObject processedCompositeData = new JSONObject();
            Map<String, ZCFormField> groupFieldsByLabelName = parentField.getGroupFieldsByLabelName();
            for(Iterator<String> subFieldNamesInData = compositeData.keys(); subFieldNamesInData.hasNext();) {
                String subFieldNameInData = subFieldNamesInData.next(), labelNameInDB = subFieldNameInData;
                if (!groupFieldsByLabelName.containsKey(subFieldNameInData)) {
                    String subFieldName = subFieldNameInData.toLowerCase();
                    for(ZohoCreatorUtil.CompositeDetails compDetails : compositeFlds) {
                        // Keys that are not exact group labels are matched by case-insensitive
                        // prefix. The first entry in compositeFlds order wins, so a key "FOO_1"
                        // maps to a detail labelled "Foo". Keys that match nothing keep their own
                        // name.
                        if (subFieldName.startsWith(compDetails.getLabelName().toLowerCase())) {
                            labelNameInDB = compDetails.getLabelName();
                            break;
                        }
                    }
                }
                // If two incoming keys resolve to the same label, the later one overwrites the
                // earlier one.
                processedCompositeData.put(labelNameInDB, compositeData.get(subFieldNameInData));
            }
            return processedCompositeData;
    	}
    	Map<String, ZCFormField> groupFieldsByColName = parentField.getGroupFieldsByColName();
    	for ( ZohoCreatorUtil.CompositeDetails field : compositeFlds ) {
            if(groupFieldsByColName.get(field.getColumnName()) != null) {
                String labelNameInDB = groupFieldsByColName.get(field.getColumnName()).getLabelName();
                if(compositeData.has(field.getLabelName()) && !labelNameInDB.equals(field.getLabelName())) {
                    // The value is put under the stored label before the default-label key is
                    // removed, so it is never lost between the two steps.
                    compositeData.put(labelNameInDB, compositeData.get(field.getLabelName())); //To handle new labelNames
                    compositeData.remove(field.getLabelName());
                }else if("postal_Code".equals(field.getLabelName()) && 
                        compositeData.has("postal_code") && !labelNameInDB.equals("postal_code")) {
                    compositeData.put(labelNameInDB, compositeData.get("postal_code")); //To handle postal code
                    compositeData.remove("postal_code");
                }
            }
        }
        return compositeData;
    }

    /**
     * An exception from the standard lookup is taken to mean the label is not a standard composite
     * sub-field, so the form bean decides instead.
     */
    public static boolean isCompositeSubFieldComponentExist(FormBean formBean, String labelName) {
        try {
            ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(labelName);
            return true;
        } catch (Exception ex) {
            return formBean.hasUniqueCompositeSubFieldComponent(labelName);
        }
    }

    public static ZCFormField getCompositeSubField(ZCForm form, String labelName) throws Exception {
        if(FeatureUtil.isFeatureEnabled(70)) {
            // Each candidate is "<component id>.<label>", one per composite field. For example, id
            // 12 and label X give "12.X".
            Iterator<ZCFormField> fields = form.getCompositeFields().iterator();
            List<String> labelNameList = new ArrayList<>();
            while(fields.hasNext()) {
                labelNameList.add(fields.next().getFormComponentId()+"."+labelName);
            }
            return form.getCompositeSubFieldByLabelName(labelNameList);
        }
        return form.getFormField(labelName);
    }

    public static boolean isEncryptionSupportedField(int componentType) {
        return Fields.earSupportedFieldsList.contains(componentType);
    }

    public static void trackFieldRenamedChoices(Long formComponentId, Map<String, String> renameChoiceMap) throws Exception {
        // Case sensitivity is the inverse of feature flag 305.
        boolean isCaseSensitive = !FeatureUtil.isFeatureEnabled(305);
        trackFieldRenamedChoices(formComponentId, renameChoiceMap, isCaseSensitive);
    }
    /**
     * Loads every tracking row for the component once, applies all renames in memory and writes
     * them in a single update, so an exception thrown midway leaves nothing written by this call.
     */
    public static void trackFieldRenamedChoices(Long formComponentId, Map<String, String> renameChoiceMap, boolean isCaseSensitive) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Field_Choice_Rename_Tracking"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Field_Choice_Rename_Tracking", "FORM_COMPONENT_ID"), formComponentId, 0));
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        for (String choice : renameChoiceMap.keySet()) {
            String newChoice = renameChoiceMap.get(choice);
            Row oldRow = dataObject.getRow("Field_Choice_Rename_Tracking", ZCCriteria.get(new Column("Field_Choice_Rename_Tracking", "OLD_NAME"), choice, 0));
            if(oldRow == null) {
                Row row = new Row("Field_Choice_Rename_Tracking");
                row.set("FORM_COMPONENT_ID", formComponentId);
                row.set("OLD_NAME", choice);
                row.set("NEW_NAME", newChoice);
                dataObject.addRow(row);
            } else {
                // A row found by the OLD_NAME lookup whose stored name is not exactly equal to the
                // choice counts as a duplicate and aborts the whole batch.
                if(!choice.equals((String) oldRow.get("OLD_NAME"))) {
                    logger.log(Level.SEVERE, "Renaming Duplicate Choice");
                    throw new CreatorCustomException("duplicate_choice_rename"); //No I18N
                }
            }
            // Rows whose NEW_NAME is the choice being renamed are moved to the new name, so
            // renames chain. For example, with A→B stored, renaming B to C adds B→C and changes
            // A→B to A→C. With several entries, the result depends on map iteration order when one
            // entry's new name is another's old name.
            Iterator<Row> rows = dataObject.getRows("Field_Choice_Rename_Tracking", new Criteria(new Column("Field_Choice_Rename_Tracking", "NEW_NAME"), choice, 0, isCaseSensitive));
            while (rows.hasNext()) {
                Row row = rows.next();
                row.set("NEW_NAME", newChoice);
                dataObject.updateRow(row);
            }
        }
        AppCreatorUtil.getPersistence().update(dataObject);
    }

    /**
     * Inserts or updates the alias row. The read comes from the public read persistence and the
     * write goes through the write persistence. On an existing row only STATUS changes, and if
     * several rows match, only the first is used.
     */
    public static void updateFormEmailDataPermission(Long zuid, Long formLinkID, Integer permission) throws Exception {
        SelectQuery selQuery = new SelectQueryImpl(new Table("FormEmailAlias"));
        selQuery.addSelectColumn(new Column("FormEmailAlias", "FORM_EMAIL_ALIAS_ID"));
        selQuery.addSelectColumn(new Column("FormEmailAlias", "STATUS"));
        Criteria criteria = ZCCriteria.get(new Column("FormEmailAlias", "FORM_LINK_ID"), formLinkID, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("FormEmailAlias", "USER_ZUID"), zuid, 0));
        selQuery.setCriteria(criteria);
        DataObject dao = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selQuery);
        Row emailRow =  dao.getRow("FormEmailAlias");
        if(emailRow == null){
            ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zuid);
            // Alias format is "<screenName>-<formLinkID>@<domain>". For example, screen name "jo"
            // and id 42 give "jo-42@" followed by the configured domain.
            String formEmailId = zcuser.getScreenName()+"-"+formLinkID+"@"+ CreatorQueryUtil.getEmailDataDomain();
            emailRow = new Row("FormEmailAlias");
            emailRow.set("USER_ZUID", zuid);
            emailRow.set("FORM_LINK_ID", formLinkID);
            emailRow.set("ALIAS_EMAIL_ID", formEmailId);
            emailRow.set("STATUS", permission);
            dao.addRow(emailRow);
        }else {
            emailRow.set("STATUS", permission);
            dao.updateRow(emailRow);
        }
        PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(dao);
    }

    /**
     * Rows with a null field or a sequence number of 0 or less are skipped. Types 33 and 34 emit
     * only their sub-fields as "Parent.Child", never the parent itself. Listed types, subforms and
     * non-input fields are left out.
     */
    public static JSONArray getFieldsTemplate(ZCForm form) throws Exception {
        JSONArray fieldsArray = new JSONArray();
        SortedMap<Integer, ZCFormField> fieldsItr = form.getUserFields();
        for (Map.Entry<Integer, ZCFormField> eachField : fieldsItr.entrySet()) {
            ZCFormField field = eachField.getValue();
            if (field == null || field.getSequenceNumber() <= 0) {
                continue;
            }
            int componentType = field.getComponentType().getIntValue();
            if((componentType == 33) || 
               (componentType == 34)) {
                SortedMap<Integer, ZCFormField> groupFieldsItr = field.getGroupFields();
                for (Map.Entry<Integer, ZCFormField> eachGrpField : groupFieldsItr.entrySet()) {
                    fieldsArray.put(field.getDisplayName()+"."+eachGrpField.getValue().getDisplayName());
                }
            } else if (componentType != 35    
                 && componentType != 14 
                 && componentType != 15  
                 && componentType != 137
                 && componentType != 138 
                 && componentType != 43
                 && componentType != 44
                 && componentType != 31
                 && !field.isSubForm() && field.isUserInputField()) {            
                     fieldsArray.put(field.getDisplayName());
            }
        }
        return fieldsArray;
    }

    /**
     * Always false for a bean that is not an update. When the bean has no components loaded, the
     * saved form meta is checked. If that lookup fails, the bean is used.
     */
    public static boolean hasFieldinForm(String labelName, DelugeFormBean formBean) {
        if(formBean.isUpdate()) {
            if(formBean.getFormComponents().isEmpty()) {
                try {
                    MetaManagerBean meta = MetaManagerBeanImpl.getInstance();
                    ZCForm form = (ZCForm)meta.getForm(formBean.getFormID());
                    return form.getFormComponentEntities(Form_Component.labelNameEqual(labelName)).hasNext();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Error While fetching form meta", e);
                }
            }
            return formBean.hasFormComponent(labelName);
        }
        return false;
    }
      
    /**
     * Issues one delete per column. Each delete removes alt table rows whose "<alTableName>_PK"
     * joins to that column. An empty list deletes nothing.
     */
    public static void deleteAltTableRecords(String alTableName, String tableName, List<String> columnNames) throws Exception {
        for (String columnName : columnNames) {
            DeleteQuery altTableDataDeleteQuery = new DeleteQueryImpl(alTableName);
            altTableDataDeleteQuery.addJoin(new Join(alTableName, tableName, new String[]{alTableName +"_PK"}, new String[]{columnName}, 2));
            CreatorDataAccess.getDBAccess().delete(altTableDataDeleteQuery);
        }
    }

    /**
     * The IP address check comes before the type check. Types 1, 4 and 8 get 255, and any other
     * type throws.
     */
    public static Integer getVarcharFieldInitialColumnLength(ZCFormField field) throws Exception {
        if(field.isIPAddressField()) {
            return 50;
        }
        int compType=field.getComponentType().getIntValue();
        if(compType == 1
                || compType == 4
                || compType == 8) {
            return 255;
        }
        throw new IllegalArgumentException("Invalid Field Type"); // No I18N
    }

    public static boolean invalidLinkName(String linkName) {
        // matches() requires the whole name to fit the pattern. A true result means the name is
        // invalid.
        Matcher matcher = DataModelConstants.VALID_LINK_NAME_PATTERN.matcher(linkName);
        return !matcher.matches();
    }
    
    /**
     * The set holds the lower-cased link names seen so far, so the check ignores case.
     */
    public static boolean duplicateLinkName(String linkName, Set<String> uniqueLinkNames) {
        return uniqueLinkNames != null && uniqueLinkNames.contains(linkName.toLowerCase());
    }

    /**
     * Deletes the trained prediction models built on the given form.
     */
    public static void deletePredictionModels(ZCForm form) throws Exception {
        List<Long> ziaModelIDs = new ArrayList<>();
        for (com.zoho.creator.ml.consumer.prediction.PredictionModel predictionModel : ZiaPredictionManager.getPredictionModels(form.getApplicationId(), form.getFormId())) {
            ziaModelIDs.add(predictionModel.getZiaModelID());
        }
        if (!ziaModelIDs.isEmpty()) {
            ZiaPredictionManager.deletePredictionModels(ziaModelIDs);
        }
    }

    public static boolean exceedsMaxLength(String linkName) {
        // Exactly 100 characters is still allowed.
        return linkName.length() > 100;
    }

    /**
     * Only a JSON object counts. Array text such as "[1]" returns false, and parse errors are
     * swallowed rather than thrown.
     */
    public static boolean hasJSONdata(String dataVal) throws Exception {
        try {
            new org.json.JSONObject(dataVal);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    
    public static boolean isDraftFeatureSupported(Long formId) throws Exception{
        ZCForm form = (ZCForm) (MetaManagerBeanImpl.getInstance().getForm(formId));
        Long appId = form.getApplicationId();
        // All three must hold: the draft property is on, the form is not stateless, and the app is
        // neither an environment nor a sandbox app.
        return form.getIsFeatureEnabled(FormProperty.PROPERTY.SAVE_DRAFT.getStringValue())&& !form.isStatelessForm()&&isNonProductionApp(appId);
    }
    
    public static boolean isNonProductionApp(Long appId) throws Exception{
		return (!EnvironmentUtil.isEnvironmentApp(appId) && !SandboxUtil.isSandboxApp(appId));
	}
    
    /**
     * Returns the formula component ids that are NOT in the skip set stored under
     * "<linkName>-skip-formula-calculation". That value must be a Set<Long>. Without the key, the
     * form's own list is returned as is.
     */
    public static List<Long> getSkippedFormulaCompIds(ZCForm form, Hashtable workflowTemplateVars) throws Exception {
        List<Long> formulaCompIds = form.getFormulaComponentIds();
        if (workflowTemplateVars.containsKey(form.getLinkName() + "-" +"skip-formula-calculation")) { //No i18n
            Set<Long> formulaFieldsToSkip = (Set<Long>) workflowTemplateVars.get(form.getLinkName() + "-" +"skip-formula-calculation"); //No i18n
            List<Long> skippedFormulaCompIds = new ArrayList<>();
            for (Long formCompId : formulaCompIds) {
                if (!formulaFieldsToSkip.contains(formCompId)) {
                    skippedFormulaCompIds.add(formCompId);
                }
            }
            return skippedFormulaCompIds;
        }
        return formulaCompIds;
    }

    /**
     * Mobile agents on a disallowed version return without any check. Forms without an application
     * are not checked either.
     */
    public static void checkFormIntegWFs(Long formId, int accessTypeIntVal, ConnectionReferenceUtilImpl.EventType formEvent) throws Exception {
        Variables variables = AuthUtil.variables.get();
        String agentType = variables.getRequest().getHeader("AGENT-TYPE");
        if(MobileAgentVersionCheckHandler.isMobileAgentAndNotAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT, agentType)){
            return;
        }
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCForm form = (ZCForm) mmbi.getForm(formId);
        ZCApplication app = form.getApplication();
        if(app != null) {
            ConnectionReferenceUtilImpl connectionsInfo = new ConnectionReferenceUtilImpl(app.getApplicationId());
            ConnectionReferenceUtilImpl.AccessType accessType = ConnectionReferenceUtilImpl.AccessType.getAccessType(accessTypeIntVal);
            WorkflowConnectionInfo formIntegWorkflows = connectionsInfo.getWorkflowConnectionInfoForForm(formId, accessType, formEvent);
            // Throws when the form's workflows use a disallowed connection or have an invalid
            // payment configuration for this access type and event.
            if (!Objects.isNull(formIntegWorkflows) && (formIntegWorkflows.hasDisallowedCxn() || formIntegWorkflows.hasInvalidPaymentConfiguration())) {
                throw new IntegFormException(form.getApplication().getApplicationLinkName(),
                        form.getLinkName(),
                        AuthUtil.variables.get().getScope().getScopeName(),
                        AuthUtil.variables.get().getLogin().getLoginEmail(),
                        form.getDisplayName(),
                        formIntegWorkflows,
                        accessType,
                        formEvent
                );
            }
        }
    }

    public static boolean isBpDuringAction() {
        Variables variables = AuthUtil.variables.get();
        // No Variables for the current request means this is not a blueprint-during action.
        if(!Objects.isNull(variables)){
            return (LiveUtil.AccessType.BLUEPRINT_DURING_ADD == variables.getAccessType())
                    || (LiveUtil.AccessType.BLUEPRINT_DURING_EDIT == variables.getAccessType());
        }
        return false;
    }

    public static boolean isBPDuringRequestAllowed() throws Exception {
        Variables variables = AuthUtil.variables.get();
        try{

            if(!isBpDuringAction()){
                return false;
            }
            // V2 API requests resolve the form from the configured action form link name. Other
            // requests use the form id in the request's application.
            ZCForm form = AuthUtil.variables.get().isV2Api()
                    ? MetaManagerBeanImpl.getInstance().getApplication(variables.getApplication().getAppLinkName()).getForm((String) ApiUtil.getBpDuringConfigMap().get(PromptAction.CONFIGURATION_TYPE.ACTION_FORM_LINKNAME))
                    : (ZCForm) MetaManagerBeanImpl.getInstance().getForm(variables.getApplication().getFormId());
            FormAttribute formAttr = CreatorAttribute.getFormAttribute(form);
            long reportId = form.getApplication().getView((String) formAttr.getBluePrintDuringConfigMap().get(PromptAction.CONFIGURATION_TYPE.BASE_REPORT_LINKNAME)).getViewId();
            // Both must hold: the base report must be viewable and the during-action validation
            // must have passed.
            return AuthModel.getInstance(form.getApplicationId()).isViewRecordAllowed(reportId) && formAttr.getBlueprintDuringActionBeanInstance().isValidationPassed();
        }catch (Exception e){
            logger.log(Level.SEVERE,"Exception occured during blueprint during validation.", e);
        }
        return false;
    }

    // Returns [resource id -> display name, resource id -> user/role/group id] for a system lookup field
    public static List<Map> getUserFieldResourceDetails(ZCFormField formField) throws Exception{
        if(formField.getComponentType() != ZCDBFormField.ComponentType.SYSTEM_LOOKUP){
            return List.of();
        }
        Map<Long,String> resourceIdVsResourceName = new HashMap<>();
        Map<Long,Long> resourceIdVsActualResourceId = new HashMap<>();
        List<Map> list = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("System_Lookup_Values")); //No i18n
        selectQuery.addSelectColumn(new Column("Unique_Resources", "RESOURCE_ID")); //No i18n
        selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID")); //No i18n
        selectQuery.addSelectColumn(new Column("MyUsers", "USER_NAME")); //No i18n
        selectQuery.addSelectColumn(new Column("Roles", "ROLE_ID")); //No i18n
        selectQuery.addSelectColumn(new Column("Roles", "NAME")); //No i18n
        selectQuery.addSelectColumn(new Column("ZC_Groups", "ZC_GROUP_ID")); //No i18n
        selectQuery.addSelectColumn(new Column("ZC_Groups", "GROUP_NAME")); //No i18n
        selectQuery.addSelectColumn(new Column("MyUsers", "FIRST_NAME")); //No i18n
        selectQuery.addSelectColumn(new Column("MyUsers", "LAST_NAME")); //No i18n
        selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID")); //No i18n

        selectQuery.addJoin(System_Lookup_Values.getReversedResourceIdJoin(2));
        selectQuery.addJoin(Unique_Resources.getReversedUserIdJoin(1));
        selectQuery.addJoin(Unique_Resources.getReversedRoleIdJoin(1));
        selectQuery.addJoin(new Join("Unique_Resources", "ZC_Groups",
                new String[] { "ZC_GROUP_ID" },
                new String[] { "ZC_GROUP_ID" }, 1));  //No i18n

        selectQuery.setCriteria(ZCCriteria.get(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0)); //No i18n
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            while(dataSet.next()) {
                // getValue indexes follow the select column order above: 1 resource, 2–3 user, 4–5
                // role, 6–7 group, 8–10 first name, last name and email.
                Long resourceId = (Long) dataSet.getValue(1);
                // Each row resolves to user first, then role, then group. A row with none of them
                // is left out of both maps.
                if (dataSet.getValue(2) != null) {
                    if(ZohoCreatorUtil.isCreator5Server()){
                        // Builds first name, last name and email, each separated by a space, and
                        // skips any null name part. First name "Ann", a null last name and email E
                        // give "Ann E".
                        StringBuilder str = new StringBuilder();
                        if(dataSet.getValue(8) != null){
                            str.append((String) dataSet.getValue(8));
                            str.append(" ");
                        }
                        if(dataSet.getValue(9) != null){
                            str.append((String) dataSet.getValue(9));
                            str.append(" ");
                        }
                        str.append((String) dataSet.getValue(10));
                        resourceIdVsResourceName.put(resourceId, str.toString());
                    }else{
                        resourceIdVsResourceName.put(resourceId, (String) dataSet.getValue(3));
                    }
                    resourceIdVsActualResourceId.put(resourceId, (Long) dataSet.getValue(2));
                } else if (dataSet.getValue(4) != null) {
                    resourceIdVsResourceName.put(resourceId, (String) dataSet.getValue(5));
                    resourceIdVsActualResourceId.put(resourceId, (Long) dataSet.getValue(4));
                } else if (dataSet.getValue(6) != null) {
                    resourceIdVsResourceName.put(resourceId, (String) dataSet.getValue(7));
                    resourceIdVsActualResourceId.put(resourceId, (Long) dataSet.getValue(6));
                }
            }
        }
        list.add(resourceIdVsResourceName);
        list.add(resourceIdVsActualResourceId);
        return list;
    }
}
