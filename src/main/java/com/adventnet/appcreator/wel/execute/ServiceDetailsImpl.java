/*
 * Implements the callbacks that the work engine's ClientServiceInterface asks of its host. Each
 * method answers one question by querying persistence tables, reading form metadata,
 * configuration, feature flags, cache pools or mail helpers. Many lookups take a form id passed as
 * a string (nViewName) and resolve it against tables such as Form_Component, Workflow_Templates
 * and Page_Component. Most methods catch failures, log them and return an empty string, null, -1
 * or an empty collection instead of throwing. getFormComponentID feeds updateDataObjVarTable, and
 * getNameAndMailId feeds getMailDomain. Instances come fresh from getInstance and keep only two
 * lazily filled fields: the database type and the platform interface.
 */
package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.monitor.PredictUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.UsageLimitNotificationUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.service.ClientServiceInterface;
import com.adventnet.workengine.service.PlatformInterface;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cachepool.CreatorCassandraCachePool;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.integration.ConnectionInterfaceImpl;
import com.zoho.creator.integration.internal.ZohoTransmailDKIM;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.mail.MailServerImpl;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.deluge.mail.Mail;
import com.zoho.deluge.query.CreatorMYSQLQueryTemplate;
import com.zoho.deluge.query.MYSQLQueryTemplate;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.services.connection.ConnectionInterface;
import com.zoho.workengine.services.integration.Proxy;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetailsImpl implements ClientServiceInterface
{

	private static Logger out = Logger.getLogger(ServiceDetailsImpl.class.getName());
	/**
	 * Database type remembered after the first successful lookup in getDBType; it stays null after
	 * a failed lookup, so the next call tries again.
	 */
	private String dbType  = null;
	/**
	 * Built on the first call to getPlatformInterface and reused by this instance afterwards.
	 */
	private PlatformInterfaceImpl platformInterfaceImpl = null;
	

	
	/**
	 * Every call returns a new object, so the cached dbType and platform interface belong to that
	 * caller and are not shared.
	 */
	public  static ServiceDetailsImpl getInstance()
	{
		return new ServiceDetailsImpl();
	}

	public String getZCPropValue(String propName)
	{
		return CreatorQueryUtil.getZCPropValue(propName);
	}

	public String getWorkFlowName(Long workFlowID)
	{
		SelectQuery query = new SelectQueryImpl(new Table("Workflow_Templates"));
		query.addSelectColumn(new Column(null, "*"));

		// Each LEFT JOIN brings in the row, if any, of one table that points at this template
		// through WORKFLOW_ID; because the joins are outer, a template used nowhere still comes
		// back with only its own row.
		query.addJoin(new Join("Workflow_Templates", "Form_Select_Workflow", new String[] {"WORKFLOW_TEMPLATE_ID"}, new String[] {"WORKFLOW_ID"}, Join.LEFT_JOIN));

		query.addJoin(new Join("Workflow_Templates", "Form_Script_Field", new String[] {"WORKFLOW_TEMPLATE_ID"}, new String[] {"WORKFLOW_ID"}, Join.LEFT_JOIN));

		query.addJoin(new Join("Workflow_Templates", "FormAction", new String[] {"WORKFLOW_TEMPLATE_ID"}, new String[] {"WORKFLOW_ID"}, Join.LEFT_JOIN));

		query.addJoin(new Join("Workflow_Templates", "FormCompAction", new String[] {"WORKFLOW_TEMPLATE_ID"}, new String[] {"WORKFLOW_ID"}, Join.LEFT_JOIN));

		query.addJoin(new Join("Workflow_Templates", "SubFormComp_CompAction", new String[] {"WORKFLOW_TEMPLATE_ID"}, new String[] {"WORKFLOW_ID"}, Join.LEFT_JOIN));

		query.addJoin(new Join("Workflow_Templates", "Application_Workflows", new String[] {"WORKFLOW_TEMPLATE_ID"}, new String[] {"WORKFLOW_ID"}, Join.LEFT_JOIN));

		query.addJoin(new Join("Workflow_Templates", "Html_Page", new String[] {"WORKFLOW_TEMPLATE_ID"}, new String[] {"WORKFLOW_ID"}, Join.LEFT_JOIN));

		query.addJoin(new Join("Workflow_Templates", "Form_Button_WFlow", new String[] {"WORKFLOW_TEMPLATE_ID"}, new String[] {"WORKFLOW_ID"}, Join.LEFT_JOIN));

		query.addJoin(new Join("Workflow_Templates", "ZC_Custom_Event", new String[] {"WORKFLOW_TEMPLATE_ID"}, new String[] {"WORKFLOW_ID"}, Join.LEFT_JOIN));

		query.addJoin(new Join("Workflow_Templates", "ZC_Form_Event", new String[] {"WORKFLOW_TEMPLATE_ID"}, new String[] {"WORKFLOW_ID"}, Join.LEFT_JOIN));

		Criteria cr = new Criteria(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"),workFlowID,QueryConstants.EQUAL);
		query.setCriteria(cr);

		String workflowName = "";

		try
		{
			DataObject dobj = AppCreatorUtil.getPersistence().get(query);
			Row lookupSetCri = dobj.getRow("Form_Select_Workflow");

			Row formulaRow  = dobj.getRow("Form_Script_Field");
			Row formActionRow  = dobj.getRow("FormAction");
			Row formCompRow  = dobj.getRow("FormCompAction");
			Row subformRow = dobj.getRow("SubFormComp_CompAction");
			Row funcRow = dobj.getRow("Application_Workflows");
			Row htmlpageRow = dobj.getRow("Html_Page");
			Row buttonWFRow = dobj.getRow("Form_Button_WFlow");
			Row customSchRow = dobj.getRow("ZC_Custom_Event");
			Row formSchRow = dobj.getRow("ZC_Form_Event");

			// The template's own name is the default text; several branches and the final fallback
			// build on it.
			workflowName = (String)dobj.getRow("Workflow_Templates").get("WORKFLOW_NAME");

			// Branches are tested in a fixed order, so when a template is referenced from several
			// tables only the first match decides the text; for example, a row in both FormAction
			// and Html_Page gives the form-action label.
			if(lookupSetCri != null)
			{
				return workflowName+" criteria.";
			}
			else if(formulaRow != null)
			{
				return workflowName+" formula.";
			}
			else if(formActionRow != null)
			{
				Integer event = (Integer)formActionRow.get("EVENT");
				// Maps the EVENT code to an add, edit or delete phase label; any other code yields
				// an empty string, and this branch never uses the template's name.
				switch(event)
				{
				case 1: workflowName = "<i>On Add - On Validate</i> script.";
				break;
				case 2: workflowName = "<i>On Add - On Success</i> script.";
				break;		
				case 3: workflowName = "<i>On Add - On Load</i> script.";
				break;		
				case 12: workflowName = "<i>On Edit - On Validate</i> script.";
				break;
				case 13: workflowName = "<i>On Edit - On Success</i> script.";
				break;	
				case 14: workflowName = "<i>On Edit - On Load</i> script.";
				break;		
				case 16: workflowName = "<i>On Delete - On Success</i>";
				break;
				case 15: workflowName = "<i>On Delete - On Validate</i>";
				break;
				default:
					workflowName = "";
				}
				return workflowName;
			}
			else if(formCompRow != null)
			{
				Long componentId = (Long)formCompRow.get("FORM_COMPONENT_ID");
				SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
				sq.addSelectColumn(new Column(null, "*"));
				sq.setCriteria(new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),componentId,QueryConstants.EQUAL));
				DataObject dobject = AppCreatorUtil.getPersistence().get(sq);
				// TYPE selects the prefix and the display name comes from the second query; for
				// example TYPE 10 with display name Amount gives "<i>On Update</i> script of
				// <i>Amount.</i>". An unlisted type leaves the prefix empty, so the text starts
				// with " script of".
				Integer type = (Integer)formCompRow.get("TYPE");
				String workflow = "";
				switch(type)
				{
				case 10: workflow = "<i>On Update</i>"; break;
				case 11: workflow = "<i>On User Input</i>"; break;
				case 23: workflow = "<i>On Add Row</i>"; break;
				case 24: workflow = "<i>On Delete Row</i>"; break;
				}
				Row r = dobject.getRow("Form_Component");
				workflow = workflow + " script of <i>"+r.get("DISPLAY_NAME")+".</i>";
				return workflow;		
			}
			else if(funcRow != null)
			{	
				return "<i>"+workflowName +"</i> workflow.";  	
			}
			else if(subformRow != null)
			{
				// For a subform link, the display name belongs to the component named by
				// SUB_FORM_COMP_COMPONENT_ID, not to the template.
				Long subformcompid = (Long)subformRow.get("SUB_FORM_COMP_COMPONENT_ID");
				SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
				sq.addSelectColumn(new Column(null, "*"));
				sq.setCriteria(new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),subformcompid,QueryConstants.EQUAL));
				DataObject dobject = AppCreatorUtil.getPersistence().get(sq);
				Row r = dobject.getRow("Form_Component");
				return "<i> On User Input</i> script of the field, <i>"+r.get("DISPLAY_NAME")+"</i>";
			}
			else if(htmlpageRow != null)
			{
				return "<i>"+workflowName+"</i>  view script.";
			}
			else if(buttonWFRow != null)
			{
				// The button's LABEL_NAME is fetched by BUTTON_ID with a separate query.
				Long buttonid = (Long)buttonWFRow.get("BUTTON_ID");		
				SelectQuery sq = new SelectQueryImpl(new Table("Form_Button"));
				sq.addSelectColumn(new Column(null, "*"));
				sq.setCriteria(new Criteria(new Column("Form_Button","BUTTON_ID"),buttonid,QueryConstants.EQUAL));
				DataObject db = AppCreatorUtil.getPersistence().get(sq);
				Row r = db.getRow("Form_Button");
				return "<i>On Click</i> script of the <i>"+r.get("LABEL_NAME")+" </i> button.";
			}
			else if(customSchRow != null)
			{
				// Both schedule branches look up ZC_Event by EVENT_ID and differ only in the
				// suffix they append.
				Long eventid = (Long)customSchRow.get("EVENT_ID");		
				SelectQuery sq = new SelectQueryImpl(new Table("ZC_Event"));
				sq.addSelectColumn(new Column(null, "*"));
				sq.setCriteria(new Criteria(new Column("ZC_Event","EVENT_ID"),eventid,QueryConstants.EQUAL));
				DataObject db = AppCreatorUtil.getPersistence().get(sq);
				Row r = db.getRow("ZC_Event");
				return "<i>"+r.get("EVENT_NAME")+"</i> script(Custom Schedule).";  		
			}
			else if(formSchRow != null)
			{
				Long eventid = (Long)formSchRow.get("EVENT_ID");
				SelectQuery sq = new SelectQueryImpl(new Table("ZC_Event"));
				sq.addSelectColumn(new Column(null, "*"));
				sq.setCriteria(new Criteria(new Column("ZC_Event","EVENT_ID"),eventid,QueryConstants.EQUAL));
				DataObject db = AppCreatorUtil.getPersistence().get(sq);
				Row r = db.getRow("ZC_Event");
				return "<i>"+r.get("EVENT_NAME")+"</i>(Form Schedule).";
			}
		}
		catch(DataAccessException e)
		{
			// Only DataAccessException is caught; a database failure yields an empty label, so
			// callers that build messages from it can carry on.
			out.log(Level.SEVERE, "DBException Suppressed while getting workflow names ::::",e);
			return "";
		}
		// Reached when none of the joined tables had a row: the template name is shown as a
		// generic script.
		return "<i>"+workflowName+"</i> script.";
	}

	public String getOperaterString(int operator)
	{
		// The shared operator table is consulted first, and the local switch covers only codes it
		// has no string for.
		String returnStr = OperatorConstants.getOperatorString(operator);
		if(returnStr == null)
		{
			switch(operator)
			{
			case 1 : 
				returnStr = "+";
			break;

			case 2 : 
				returnStr = "-";
			break;

			case 3 : 
				returnStr = "*";
			break;

			case 4 : 
				returnStr = "/";
			break;

			case 5: 
				returnStr = "%";
			break;

			case 200: 
				returnStr = "round()";
			break;

			case 201: 
				returnStr = "power()";
			break;

			case 202: 
				returnStr = "max()";
			break;

			case 203: 
				returnStr = "min()";
			break;

			case 204: 
				returnStr = "abs()";
			break;

			case 205: 
				returnStr = "log()";
			break;

			case 206: 
				returnStr = "sqrt()";
			break;

			case 209: 
				returnStr = "exp()";
			break;

			case 210: 
				returnStr = "sin()";
			break;

			case 211: 
				returnStr = "cos()";
			break;

			case 212: 
				returnStr = "tan()";
			break;

			case 1300: 
				returnStr = "get()";
				break;

			case 1304: 
				returnStr = "sublist()";
				break;

			case 1305: 
				returnStr = "toList()";
				break;

			case 1310: 
				returnStr = "toXmlList()";
				break;

			case 1315: 
				returnStr = "toJsonList()";
				break;

			// Unknown codes produce a NOT CONFIGURED text naming the support address instead of
			// null, so this method always returns a non-null string.
			default: returnStr = "NOT CONFIGURED(Report it to "+DataModelConstants.SUPPORT_EMAILID+")";
			break;
		}
	}
	return returnStr;
}

public String getFormName(String nViewName)
{
	// nViewName must be a decimal number, or new Long throws NumberFormatException, which is not
	// caught here; the parsed id is looked up as a PAGE_COMPONENT_ID.
	return getPageCompName(new Long(nViewName));
}

public String getPageCompName(Long pageCompID)
{
	Criteria cr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID,QueryConstants.EQUAL);
	try
	{
		// Reads COMPONENT_NAME from the matching Page_Component row; a DataAccessException yields
		// an empty string.
		return (String)AppCreatorUtil.getPersistence().get("Page_Component",cr).getRow("Page_Component").get("COMPONENT_NAME");
	}
	catch(DataAccessException e)
	{
		out.log(Level.SEVERE, "DBException Suppressed while getting Page components name ::::",e);
		return "";
	}
}

public String getFormCompName(String nViewName, String tableName, String columName, DataObject pathObject)
{
	try 
	{
		SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
		return symbolAlias.getSymbolNameFromNView(nViewName, tableName, columName, pathObject);
	}
	catch(Exception e) 
	{
		out.log(Level.SEVERE, "Exception while getting form components name ::::",e);
		// Any failure returns the fixed marker ##UN_KNOWN## instead of null, so callers receive
		// text they can still display.
		return "##UN_KNOWN##";
	}
}


public void trackScriptChange(Long formId, Map<Long, Long> pkRecordIdMap, int operation) 
{
}

@Override
public String getAlignedErrorMessage(List<String> errList)
{
	return ErrorMessage.getAlignedErrorMessage(errList, Boolean.TRUE);
}

public Long getFormComponentID(String nViewName, String updateTableName, String updateColumnName, DataObject pathObject) throws DataAccessException
{
	Long formID = new Long(nViewName);
	// Form data tables are named t_ followed by the form id; for example nViewName "42" gives
	// t_42, and an update aimed at that table belongs to this form itself.
	String domeTableName = "t_"+formID;
	Long returnFormCompID = null;

	SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
	query.addSelectColumn(new Column(null,"*"));

	Criteria fromCr = new Criteria(new Column("Form_Component","FORM_ID"),formID,QueryConstants.EQUAL);

	if(domeTableName.equals(updateTableName))
	{
		// Same-form case: the component is simply the one in this form whose COLUMN_NAME equals
		// the updated column.
		Criteria colCr = new Criteria(new Column("Form_Component","COLUMN_NAME"),updateColumnName,QueryConstants.EQUAL);
		query.setCriteria(fromCr.and(colCr));

		returnFormCompID = (Long)AppCreatorUtil.getPersistence().get(query).getRow("Form_Component").get("FORM_COMPONENT_ID");
		out.log(Level.INFO,"java_api_argument correction domTable eq updateTable [updateTableName : {0}, updateColumnName : {1}, formCompID : {2}]" , new Object[] {updateTableName, updateColumnName, returnFormCompID});
	}
	else if(pathObject != null)
	{
		// Otherwise the update runs through a relation: the path entry with SEQUENCE_ID 1 names
		// the related table, and the answer is this form's component whose Form_Select_Option row
		// points at that table.
		Criteria cr = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),1,QueryConstants.EQUAL);
		String relTableName = (String)pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_NAME");

		Join join = new Join("Form_Component", "Form_Select_Option",
				 new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.INNER_JOIN);

		query.addJoin(join);
		Criteria relTableCr = new Criteria(new Column("Form_Select_Option","TABLE_NAME"),relTableName,QueryConstants.EQUAL);

		query.setCriteria(fromCr.and(relTableCr));

		returnFormCompID = (Long)AppCreatorUtil.getPersistence().get(query).getRow("Form_Component").get("FORM_COMPONENT_ID");
		out.log(Level.INFO,"java_api_argument correction domTable not eq updateTable [domTable : {0}, updateTableName : {1}, updateColumnName : {2}, pathObject : {3}, formCompID : {4}]" , new Object[] {domeTableName, updateTableName, updateColumnName, pathObject, returnFormCompID});
	}
	else
	{
		// With no path object, resolution takes three queries: the form that owns updateTableName,
		// that form's component for updateColumnName, and then the component of this form whose
		// REF_FORM_COMPONENT_ID refers to it.
		SelectQuery q1 = new SelectQueryImpl(new Table("Form"));
		q1.addSelectColumn(new Column(null,"*"));

		q1.setCriteria(new Criteria(new Column("Form","TABLE_NAME"),updateTableName,QueryConstants.EQUAL));
		Long refFormID = (Long)AppCreatorUtil.getPersistence().get(q1).getRow("Form").get("FORM_ID");	

		SelectQuery q2 = new SelectQueryImpl(new Table("Form_Component"));
		q2.addSelectColumn(new Column(null,"*"));

		Criteria cr1 = new Criteria(new Column("Form_Component","FORM_ID"),refFormID,QueryConstants.EQUAL);
		Criteria cr2 = new Criteria(new Column("Form_Component","COLUMN_NAME"),updateColumnName,QueryConstants.EQUAL);
		q2.setCriteria(cr1.and(cr2));

		Long refFormCompID = (Long)AppCreatorUtil.getPersistence().get(q2).getRow("Form_Component").get("FORM_COMPONENT_ID");	

		SelectQuery q3 = new SelectQueryImpl(new Table("Form_Component"));
		q3.addSelectColumn(new Column(null,"*"));

		q3.addJoin(new Join("Form_Component", "Form_Select_Option",
				new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.INNER_JOIN));

		Criteria cr3 = new Criteria(new Column("Form_Component","FORM_ID"),formID,QueryConstants.EQUAL);
		Criteria cr4 = new Criteria(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"),refFormCompID,QueryConstants.EQUAL);
		q3.setCriteria(cr3.and(cr4));

		returnFormCompID = (Long)AppCreatorUtil.getPersistence().get(q3).getRow("Form_Component").get("FORM_COMPONENT_ID");
		out.log(Level.INFO,"java_api_argument correction domTable not eq updateTable [domTable : {0}, updateTableName : {1}, updateColumnName : {2}, pathObject : {3}, formCompID : {4}]" , new Object[] {domeTableName, updateTableName, updateColumnName, pathObject, returnFormCompID});
	}
	// Each branch reads only the first matching Form_Component row, and a DataAccessException from
	// any of the queries propagates to the caller.
	return returnFormCompID;
}

public int getFormComponentType(String nViewName, String columnName)
{
	// The value -1 means unknown: it is returned when no field has this column, and when parsing
	// the id or loading the form throws.
	int formComponentType = -1;
	try
	{
		Long formID = Long.parseLong(nViewName);
		ZCForm zcForm = BeanCreationUtil.getForm(formID);
		ZCFormField field  = zcForm.getFormFieldBasedOnColumnName(columnName);
		if(field != null)
		{
			formComponentType = field.getComponentType().toValue();
		}
	}
	catch (Exception e) 
	{
		out.log(Level.SEVERE, "Exception while getting form component types ::::",e);
	}
	return formComponentType;
}

public List getFileUploadFields(Long formID)
{
	List fileUploadField = new ArrayList();
	try{
		ZCForm zcform = BeanCreationUtil.getForm(formID);
		Iterator<ZCFormField> formFields = zcform.getFormFields();
		while(formFields.hasNext())
		{
			ZCFormField zcFormField = formFields.next();
			if(zcFormField != null)
			{
				// Type 18, tested by isFileUploadField, marks a file-upload field; such fields
				// without a column name are skipped.
				boolean isFileUpload = isFileUploadField(zcFormField.getComponentType().toValue());
				if(isFileUpload)
				{
					if(zcFormField.getColumnName() != null)
					{
						fileUploadField.add(zcFormField.getColumnName());
					}
				}
			}
		}
	}
	catch (Exception e) 
	{
		// The list is filled as the loop runs, so a failure partway through returns the columns
		// collected so far.
		out.log(Level.SEVERE, "Exception while getting file upload fields ::::",e);
	}
	return fileUploadField;
}

public List<String> getRelatedTableList(String nViewName) throws DataAccessException
{
	Long formID = new Long(nViewName);
	List<String> relTableList = new ArrayList<String>();
	SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
	// Only Form_Select_Option columns are selected, and the inner join keeps just the components
	// of this form that have a select option.
	query.addSelectColumn(new Column("Form_Select_Option","*"));
	Criteria criteria = new Criteria(new Column("Form_Component","FORM_ID"),(Object)formID,QueryConstants.EQUAL);
	query.setCriteria(criteria);
	Join join = new Join("Form_Component", "Form_Select_Option",
			new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, Join.INNER_JOIN);
	query.addJoin(join);
	DataObject dataObj= AppCreatorUtil.getPersistence().get(query);
	Iterator<Row> iter = dataObj.getRows("Form_Select_Option");
	while(iter.hasNext())
	{
		// The value is read by column position 4, so the result depends on the column order of
		// Form_Select_Option, and it is cast to String.
		relTableList.add((String)iter.next().get(4));
	}
	return relTableList;
}

public boolean isFileUploadField(int compType)throws DataAccessException
{
	if(compType == 18)
	{
		return true;
	}
	else
	{
		return false;
	}
}

public boolean isImageField(int compType)
{
	if(compType == 20)
	{
		return true;
	}
	else
	{
		return false;
	}
}

public boolean isSystemLookupField(int compType) throws DataAccessException
{
	if(compType == 30)
	{
		return true;
	}
	else
	{
		return false;
	}
}

public Row updateDataObjVarTable(String nViewName, String argName, String tableName, String columnName, Row updVarDO, DataObject pathObject) throws DataAccessException
{
	Long argID = null;
	try
	{
		// Resolve the component, register an argument named argName for it, then point every
		// Upd_DataObj_Var_Task row of this task template at the new ARGUMENT_ID.
		Long compID = getFormComponentID(nViewName,tableName,columnName, pathObject);
		Row argListRow = WELUtil.addToArgumentTable(argName,compID+"",null);
		argID = (Long)argListRow.get("ARGUMENT_ID");
		UpdateQueryImpl up = new UpdateQueryImpl("Upd_DataObj_Var_Task");
		up.setUpdateColumn("ARGUMENT_ID", argID);
		up.setCriteria(new Criteria(new Column("Upd_DataObj_Var_Task", "TASK_TEMPLATE_ID"), updVarDO.get("TASK_TEMPLATE_ID"), QueryConstants.EQUAL));
		AppCreatorUtil.getPersistence().update(up);
		return argListRow;
	}
	catch(Exception ex)
	{
		// Any failure, including a DataAccessException from getFormComponentID, is logged and
		// becomes a null return, so a null result is the only failure signal from these steps.
		out.log(Level.SEVERE, "Exception while updating data object variable table ::::",ex);
		return null;
	}
}

public Map<Long,Integer> getFormComponentType(Set<Long> compIDs) throws DataAccessException
{
	Map<Long,Integer> returnMap = new HashMap<Long , Integer>();
	// An empty set returns an empty map without running a query; ids that have no Form_Component
	// row are simply absent from the map.
	if(compIDs.size()>0)
	{
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(new Column(null,"*"));
		Criteria ct = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), compIDs.toArray(), QueryConstants.IN);
		query.setCriteria(ct);
		Iterator<Row> it = AppCreatorUtil.getPersistence().get(query).getRows("Form_Component");
		while(it.hasNext())
		{
			Row  formCompRow = it.next();
			long compID = (Long)formCompRow.get("FORM_COMPONENT_ID");
			int compType = (Integer)formCompRow.get("COMPONENT_TYPE");
			returnMap.put(compID, compType);
		}
	}
	return returnMap;
}
public Map getDuplicatedPath(String oldFilePath, String appOwner)throws Exception{
	Map fileDetail = new HashMap();
	
	// Fails when the owner's zuid cannot be resolved
	AppCreatorUtil.getZuidFromScreenName(appOwner).toString();
	// Drops everything up to and including the first underscore, then adds the current time in
	// milliseconds as a prefix: 123_report.pdf becomes <millis>_report.pdf. A name with no
	// underscore keeps its full text, because indexOf returns -1.
	String newFilePath = oldFilePath.substring(oldFilePath.indexOf("_")+1);
	newFilePath= (new Date().getTime())+"_"+newFilePath;

	// The copy runs only if the old file exists under a leading slash; otherwise the empty map is
	// returned.
	if(CreatorFileAPI.getInstance().doesFileExist("/" + oldFilePath)){
		fileDetail = AppCreatorUtil.DuplicateFiles(oldFilePath, newFilePath, appOwner);
	}
	return fileDetail;
}

@Override
public Long getFileSize(String zuid, String filePath)
{
	try
	{
		// Returns null both when the file is missing and when the lookup throws, so callers cannot
		// tell those two cases apart.
		if(!CreatorFileAPI.getInstance().isFileExist(filePath))
		{
			return null;
		}

		DFileInfo fileInfo = CreatorFileAPI.getInstance().getFileDetails(filePath);
		return fileInfo.getFileSize();
	}

	catch(Exception ex)
	{
		out.log(Level.SEVERE, "Exception captured while getting file size ::::", ex);
		return null;
	}
}

public void raisePredictEvent(String eventName, Map<Object, Object> comment)
{
	PredictUtil.risePredictEventViaAsyncSchedule(eventName,comment);
}

public String getExceptionMailFromAddress()
{
	return DataModelConstants.EXCP_MAIL_FROM_ADDR;
}

public String getSendMailServerAddr()
{
	return null;
}

public String getExceptionMailID()
{
	return DataModelConstants.EXCEPTION_MAILID;
}

public void notifyUsageLimitSendMail(String mailFor, String limit) throws DataAccessException
{
	UsageLimitNotificationUtil.notifyUsageLimitMail(mailFor, limit, null);
}

public InputStream getInputStream(String content)
{
	return null;
}

public String filterXssInValAddedViaScript(int compType,String value)
{
	return AppScriptUtil.filterXssInValAddedViaScript(compType, value);
}

public String getMailIdFromZuid(String zuid)
{
	return AppCreatorUtil.getEmailFromUserName(zuid);
}

@Override
public Long getZohoSpaceId()
{
	return AppCreatorUtil.getZohoSpaceId();
}

public String getUserTimeZone()
{
	// The time zone comes from the application owner's zuid, not from whoever is running the
	// script.
	return AppScriptUtil.getUserTimeZoneFromIAM(AppCreatorUtil.getOwnerZuid().toString());
}

public String getCassandraClusterIps()
{
	// Each of the three cluster settings is read from business configuration under a fixed key on
	// every call.
	return BusinessUtil.getCassaValueForKey("cassandra.seednodes");
}
public String getCassandraClusterName()
{
	return BusinessUtil.getCassaValueForKey("cassandra.clustername");
}

public String getCassandraDCName()
{
	return BusinessUtil.getCassaValueForKey("cassandra.localDC");
}

public Boolean useNewStringExprFetchCode()
{
	return CreatorQueryUtil.useNewStringExprFetchCode();
}

public Boolean isFeatureEnabled(int featureId) throws DataAccessException
{
	return FeatureUtil.isFeatureEnabled(featureId);
}

public String getServiceName()
{
	return BusinessUtil.getRebrandValForKey("servicename");
}

public String getConfigDirPath()
{
	return ConfigUtil.getConfigDirPath();
}

public Boolean isReadOnlyMode()
{
	return ConfigUtil.getIsReadOnlyMode();
}

public boolean makeUseAppLogs()
{
	return AppLogsUtil.makeUseAppLogs();
}

public void integrationLog(Long appId, JSONObject logDetails) 
{
	AppLogsUtil.integrationLog(appId, logDetails);
}

public int getDecimalLength(Long formId, String columnName) throws Exception
{
	ZCForm form = BeanCreationUtil.getForm(formId);
	ZCFormField field = form.getFormFieldBasedOnColumnName(columnName);
	return field.getDecimalLength();
}

public void putToCache(String poolName, String key, Object value) throws Exception
{
	// poolName selects which cache pool receives the key; getFromCache and invalidate must use the
	// same poolName to reach this entry.
	CreatorCassandraCachePool cachePool = CreatorCassandraCachePool.getInstance(poolName);
	cachePool.putToCache(key, value);
}

public Object getFromCache(String poolName, String key) throws Exception
{
	CreatorCassandraCachePool cachePool = CreatorCassandraCachePool.getInstance(poolName);
	return cachePool.getFromCache(key);
}

public void invalidate(String poolName, String key)
{
	CreatorCassandraCachePool cachePool = CreatorCassandraCachePool.getInstance(poolName);
	cachePool.invalidate(key);
}

public Object getFromCGCache(String key, Object value)
{
	return null;
}

public void putToCGCache(String key, Object value, Object expTime)
{
	
}

public boolean useSafeRegexExecutor() throws DataAccessException
{
	// Safe regex execution depends on a fixed feature flag that is checked on every call, not
	// cached.
	return FeatureUtil.isFeatureEnabled(298);
}

public ClientInterface getClientServiceInfo()
{
	return null;
}

public Long clientZAID()
{
	return null;
}

public Object getSubscription(Long appId)
{
	JSONObject result = new JSONObject();
	try
	{
		// Resolves the application link name and the client space id, maps them to the developer's
		// scope id, and then asks the payment utility for the subscription.
		String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationLinkName(); 
		Long clientSpaceId = getZohoSpaceId();
		out.log(Level.SEVERE, "getSubscription detail clientSpaceId :: {0}", clientSpaceId);
		Long developerSpaceId = AuthUtil.getDeveloperScopeId(clientSpaceId,appLinkName);
		result = ServicePaymentUtil.getSubscription(appLinkName, developerSpaceId.toString(), clientSpaceId.toString());
	}
	catch(Exception e)
	{
		// Any failure, including a null developer scope id reaching toString, leaves the empty
		// JSON object as the result.
		out.log(Level.SEVERE, "Error in getting current subscription detail ::::",e);
	}
	return result;
}

public MYSQLQueryTemplate getMySqlQueryTemplate()
{
	return CreatorMYSQLQueryTemplate.getInstance();
}

public String getDBType()
{
	// Only a successful lookup is cached; on failure the method returns "mysql" without storing
	// it, so a later call queries the adapter again.
	if ( dbType != null )
	{
		return dbType;
	}

	try
	{
		dbType = RelationalAPI.getInstance().getDBAdapter().getDBType();
	}
	catch ( Exception e )
	{
		out.log(Level.SEVERE,"EXCEPTION WHILE FETCHING DBTYPE ::::",e);
		return "mysql";
	}
	return dbType;
}

public String getMailDomain(String mailAddress)
{
	String domain = "";
	try
	{
		JSONObject mailObj = getNameAndMailId(mailAddress);
		// The domain is the text after the first "@" of the parsed address, so "a@b@c" gives "b";
		// with no "@" the index 1 access throws, the error is logged and the empty string is
		// returned.
		domain = mailObj.getString("address").split("@")[1];
		// An address that fails validation is only logged; its domain is still returned.
		if( !IAMUtil.isValidEmailId(mailObj.getString("address")) )
		{
			out.log(Level.SEVERE, "TRANSMAIL :: INVALID EMAIL ADDRESS : {0,e} :: {1,e}", new Object[]{mailAddress,mailObj.getString("address")});
		}
	}
	catch(Exception e)
	{
		out.log(Level.SEVERE, "ERROR IN DOMAIN SPLIT {0,e}",mailAddress);
		out.log(Level.SEVERE, "ERROR IN DOMAIN SPLIT ::::",e);
	}
	return domain;
}

public JSONObject getNameAndMailId(String mailAddress) throws JSONException
{
	JSONObject mailObject = new JSONObject(); 
	String name = "";
	// Splits input of the form "Name <local@host>": the text between the first < and the first >,
	// and the text left after removing that bracketed part, are each tested, and whichever is a
	// valid address becomes the address while the other becomes the name.
	if(mailAddress.indexOf("<") != -1 && mailAddress.indexOf(">") != -1 )
	{
		String taggedStr = mailAddress.substring(mailAddress.indexOf("<") + 1, mailAddress.indexOf(">"));
		String untaggedStr = mailAddress.replace("<" + taggedStr + ">", "");
		// The bracketed text is tested first, so it wins when both parts are valid; if neither is
		// valid, or the input has no brackets, the name stays empty and the whole input becomes
		// the address. A > before the < makes substring throw StringIndexOutOfBoundsException.
		if(IAMUtil.isValidEmailId(taggedStr.trim()))
		{
			name = untaggedStr;
			mailAddress = taggedStr;
		}
		else if(IAMUtil.isValidEmailId(untaggedStr.trim()))
		{
			name = taggedStr;
			mailAddress = untaggedStr;
		}
	}
	mailObject.put("name", name.trim());
	mailObject.put("address", mailAddress.trim());
	return mailObject;
}

@Override
public boolean sendErrorTransmail(Mail mail, JSONObject responseObj, String scope, String appName, String formName, String actionType)
{
	boolean retVal = true;
	try
	{
		// A true result means the response is not a listed new-style error: a "code" key returns
		// true at once, and an "error" key returns false only when its value is in the new
		// error-code set.
		if (responseObj.has("code"))
		{
			return true;
		}

		if (responseObj.has("error"))
		{
			return !SendMailUtil.getTransMailNewErrorCode().contains(responseObj.getString("error"));
		}
	}
	catch (Exception ex)
	{
		// Any response without either key stays true, while an exception while reading the
		// response gives false.
		retVal = false;
		out.log(Level.SEVERE, "Exception while sending [TransMail] [Users Mail]. Exception captured ::::", ex);
	}
	return retVal;
}

@Override
public String attachmentSizeExceed()
{
	try
	{
		// The alert text is localized for the super admin's locale, and any failure returns the
		// empty string.
		Long adminUserZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
		Locale locale = GeneralUtil.getLocale(String.valueOf(adminUserZuid));
		return AppCreatorUtil.getMessage(locale, "zc.usagelimit.emailAttachmentAlert");
	}
	catch(Exception e)
	{
		out.log(Level.SEVERE,"Email Attachment message Fetch Exception ::::",e);
		return "";
	}
}

public String getCreatorDomain()
{
	return PropertiesUtil.ZCProperties.getCreatorDomain();
}

/**
 *
 * Returns the plan version based on user admin zuid
 */
public String getPlanVersion(Long adminZUID)
{
	String planVersion = "";
	try
	{
		PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
		ZCUsers users = bean.getZCUsersBySpaceId(adminZUID);
		// The version stays empty unless the account found for this id is a creator account;
		// failures are logged and also leave it empty.
		if (users.isCreatorAccount())
		{
			planVersion = UpdatePlanImpl.getInstance().getPlanVersion();
		}
	}
	catch (Exception ex)
	{
		out.log(Level.SEVERE,"GETPLANVERSION : Error in connecting user scope : {0}.", adminZUID);
		out.log(Level.SEVERE, "Exception captured ::::", ex);
	}
	// The log shows EMPTY instead of an empty string so that a missing version stays visible in
	// the log.
	String temName = "".equals(planVersion) ? "EMPTY" : planVersion;
	out.log(Level.SEVERE,"INTEGRATION TASK - PALN VERSION : {0} :: {1}", new Object[]{adminZUID,temName});
	return planVersion;
}

@Override
public Mail getMailInstance(String from, List<String> to, String subject)
{
	return new MailServerImpl(from,to,subject);
}

/**
 *
 * Returns the static domain name suffix (Key : staticSuffixDomainName)
 * @return The static domain name suffix
 */
public String getStaticDomainSuffix()
{
	return BusinessUtil.getRebrandValForKey("staticSuffixDomainName");
}

public String getCreatorPropertyValue(String propName)
{
	return ServerSettings.getCreatorProperty(propName);
}

public JSONObject getPublishedDKIMSelector(String domainName) throws DataAccessException
{
	JSONObject resultObj = new JSONObject();
	ZohoTransmailDKIM dkimObj = ZohoTransmailDKIM.getInstance();
	Map<String, String> domainDKIMDetail = dkimObj.getDKIMDetailForDomain(domainName);
	// With no DKIM details for the domain the empty object is returned; otherwise domain_id must
	// hold a decimal long, or parseLong throws NumberFormatException.
	if(!domainDKIMDetail.isEmpty())
	{
		resultObj = dkimObj.getPublishedDKIMSelector(Long.parseLong(domainDKIMDetail.get("domain_id")));
	}
	return resultObj;
}

public com.zoho.creator.deluge.services.connection.ConnectionInterface getConnectionMeta()
{
	return ConnectionInterfaceImpl.getInstance();
}

public boolean isDRESpecific()
{
	return false;
}

public InputStream getServerKeystore(String scopeId) throws Exception
{
	return null;
}

public String getServerKeystorePass()
{
	return null;
}

public Boolean triggerCRMWF()
{
	return false;
}

public void removeCustomLogs(String customLogName)
{
}

public void addCustomLogs(String customLogName, Object val)
{
}

public boolean isCacheEnabled()
{
	return false;
}

public boolean isProxyRequired(String url)
{
	return true;
}

public PlatformInterface getPlatformInterface()
{
	// Lazy creation: the first call builds the platform interface and later calls on this instance
	// return the same object.
	if(platformInterfaceImpl == null)
	{
		platformInterfaceImpl = new PlatformInterfaceImpl();
	}

	return platformInterfaceImpl;
}

public Proxy getProxyDetails(boolean isProxyNeeded, String url)
{
	return new WorkFlowInfoImpl().getProxyDetails(isProxyNeeded, url);
}

public String getScopeID()
{
	try
	{
		// The current account's space id as text, or null when the account lookup throws.
		return MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString();
	}
	catch (Exception ex)
	{
		out.log(Level.SEVERE, "Error while fetching scopeId .Exception captured ::::", ex);
		return null;
	}
}

public boolean isExternalProxyPropertyEnabled()
{
	return FeatureUtil.isFeatureEnabled(599);
}

public void validateFromAddress(String fromAddress)
{
	// In dev-zone or extension accounts this throws PopulateException with the key
	// hardcodedFromAddress, whatever fromAddress holds; for all other accounts it returns
	// normally.
	if(DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount())
	{
		throw new PopulateException("hardcodedFromAddress");
	}
}

}
