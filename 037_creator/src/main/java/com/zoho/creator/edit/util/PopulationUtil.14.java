package com.zoho.creator.edit.util;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.edit.view.bean.ViewBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PopulationUtil {
	private static Logger logger = Logger.getLogger("com.zoho.creator.edit.util.PopulationUtil");

	/**
	 * Pushes a numeric field's decimal places, currency symbol and separator format to every
	 * analytics report column built from the form component formCompId. Reports are reached
	 * through the views that show the component; formID is not read.
	 */
	public static void updateNumeric(FormBean formBean, Long formID, Long formCompId, int decValue, String currencyType, Integer currencyFormat) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addJoin(new Join("Form_Component", "SubView_Components", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 2));
		selectQuery.addJoin(new Join("SubView_Components", "View_Component", new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"}, 1));
		selectQuery.addJoin(new Join("View_Component", "ZRTable_Select_Columns", new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"}, 1));
		selectQuery.addJoin(new Join("View_Component", "Page_Component", new String[]{"VIEW_ID"},new String[]{"PAGE_COMPONENT_ID"}, 1));
		

		Criteria ctr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formCompId,0);
		selectQuery.setCriteria(ctr);

		DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
		Row zrtableRow = dobj.getRow("ZRTable_Select_Columns");
		// Continue only if the component is a selected column in at least one view's report table.
		// Otherwise no report holds the field and nothing is sent.
		if(zrtableRow!=null)
		{
			Iterator itr = dobj.getRows("View_Component");
			while(itr.hasNext())
			{
				Row viewCompRow = (Row)(itr.next());
				Long viewid = (Long)(viewCompRow.get("VIEW_ID"));
				// A view's link name comes from its Page_Component row, whose PAGE_COMPONENT_ID
				// equals the view's VIEW_ID, matching the join above.
				String viewLinkName = (String)dobj.getRow("Page_Component",ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),viewid,0)).get("COMPONENT_NAME");
				SelectQuery selectQuery1 = new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
				selectQuery1.addSelectColumn(new Column(null,"*"));
				selectQuery1.addJoin(new Join("ZCComp_Vs_ReportsTable", "ZRTable_Columns", new String[]{"ZC_TABLE_ID"},new String[]{"ZC_TABLE_ID"}, 2));

				Criteria ctr1 = new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"),viewid,0);
				selectQuery1.setCriteria(ctr1);

				DataObject reportObj = ZohoCreatorUtil.getPersistence().get(selectQuery1);
				Row zccompRow = reportObj.getRow("ZCComp_Vs_ReportsTable");

				// Views with no ZCComp_Vs_ReportsTable mapping are skipped, since there is no
				// report table to update.
				if(zccompRow != null)
				{
					Long zrReportId = (Long)zccompRow.get("ZR_TABLE_ID");
					Long zcReportId = (Long)zccompRow.get("ZC_TABLE_ID");
					SelectQuery selectQuery2 = new SelectQueryImpl(new Table("Form_Component"));
					selectQuery2.addSelectColumn(new Column(null,"*"));
					selectQuery2.addJoin(new Join("Form_Component", "SubView_Components", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 2));
					selectQuery2.addJoin(new Join("SubView_Components", "ZRTable_Select_Columns", new String[]{"SUBVIEW_COMPONENT_ID"},new String[]{"SUBVIEW_COMPONENT_ID"}, 1));
					selectQuery2.addJoin(new Join("ZRTable_Select_Columns", "ZRTable_Columns", new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"}, 1));
		
					Criteria ctr2 = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formCompId,0);
					// Limit the columns to this view's report table so that other views sharing
					// the component are not changed here.
					ctr2 = ctr2.and(new Criteria(new Column("ZRTable_Columns", "ZC_TABLE_ID"),zcReportId,0));
					selectQuery2.setCriteria(ctr2);
				
					DataObject reportdobj = ZohoCreatorUtil.getPersistence().get(selectQuery2);
					Iterator itr1 = reportdobj.getRows("ZRTable_Columns");
					while(itr1.hasNext())
					{
						Row zrRow = (Row)(itr1.next());
						if(zrRow!=null)
						{
							String zrColumnName = (String)zrRow.get("COLUMN_NAME");
							String zrCurrencyValue = null;
							// With no currency type the currency value stays null and only
							// decimals and separators are sent.
							if(currencyType!=null)
							{
								zrCurrencyValue = (String)BusinessUtil.ZRCURRENCYHASHCODE.get(currencyType);
							}
				              HashMap<String, Integer> currencyFormatMap = new HashMap<String, Integer>();
                                                    // With no currency format an empty map is passed, so
                                                    // no separator settings go out.
                                                    if(currencyFormat!=null)
                                                      {
                                                         ZohoCreatorUtil.getZohoReportsValueSeparators(currencyFormat,currencyFormatMap);
                                                       } 
				      // When this flag is set, the change is queued in the app's pivot analytics
				      // data instead of being sent to the reports service at once.
				      if((Boolean)(AppScriptUtil.isADLMPublish.get()))
				      {
					PivotAnalyticsApp pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(formBean.getAppBean());
					// Create the view's entry on first use, with an empty reportBeanMap and a
					// ViewBean carrying id, link name and form. Later columns of the same view
					// then reuse it.
					if(pivotAnalyticsApp.getReportsMap().get(viewLinkName)==null)
                                        {
                                            Map<String,Object> basedOnViewDetails = new HashMap<>();
                                            basedOnViewDetails.put("reportBeanMap", new HashMap<>());
                                            ViewBean viewBean = new ViewBean();
                                            viewBean.setViewID(viewid);
                                            viewBean.setViewLinkName(viewLinkName);
                                            viewBean.setFormBean(formBean);
                                            basedOnViewDetails.put("viewBean", viewBean);
                                            pivotAnalyticsApp.getReportsMap().put(viewLinkName, basedOnViewDetails);
                                        }
                                        ReportsUtil.updateColumnsOperationMap(pivotAnalyticsApp.getReportsMap(), viewLinkName, new PivotColumn(zrColumnName,null,decValue,currencyFormatMap,zrCurrencyValue,true),3);
				      }
								else {
                                                 // Outside that publish mode each column is updated
                                                 // in the reports service immediately, once per
                                                 // matching column row.
                                                 ReportsClient.addDecimalLengthToZohoReports(null, zrReportId, zrColumnName, decValue,zrCurrencyValue,currencyFormatMap);
				      }
                                              }
					}

				}
			}
		}	
	}

	/**
	 * Renames a Deluge variable from oldName to newName in template variables, sub-form
	 * generate-JS tasks and pre-commit send-mail tasks of form formID. Persists the template rows
	 * that modifyTemplateVariable collects.
	 */
	public static void changeDelugeNamesInScript(Long formID,String oldName,String newName) throws Exception
	{
		Hashtable<String, List<DataObject>> varModHash = new Hashtable<String, List<DataObject>>();
		varModHash.put("add",new ArrayList<DataObject>());
		varModHash.put("update",new ArrayList<DataObject>());	
		// The "add" and "update" lists must exist before this call, which fills them with the data
		// objects to persist.
		AppScriptUtil.modifyTemplateVariable(varModHash,formID,oldName,newName);
		AppScriptUtil.modifySubFormGenerateJSTask(formID,oldName,newName);
		AppScriptUtil.modifyPreCommitSendMailTask(formID,oldName,newName);
		if(varModHash.get("add").size()>0)
		{
			for(int i=0;i<varModHash.get("add").size();i++)
			{
				ZohoCreatorUtil.getPersistenceLite().add(varModHash.get("add").get(i));
			}
			for(int i=0;i<varModHash.get("update").size();i++)
			{
				DataObject updateObject = varModHash.get("update").get(i);
				// Clone before the first update. The clone is then used for a second write that
				// removes rows.
				DataObject deleteObject = (DataObject)updateObject.clone();
				ZohoCreatorUtil.getPersistenceLite().update(updateObject);
				// Every Template_Data row held by the updated object is deleted from the clone, so
				// the second update takes those rows out of storage.
				Iterator<Row> itr=updateObject.getRows("Template_Data");
				while(itr.hasNext())
				{
					deleteObject.deleteRowIgnoreFK(itr.next());
				}
				ZohoCreatorUtil.getPersistenceLite().update(deleteObject);
			}
		}
	}

	/**
	 * Adds the four sub-fields of a name field in display order 1 to 4. Prefix and Suffix are
	 * added hidden.
	 */
	public static void addNameComponentFields(DelugeFormBean frmSymTable)
	{
	
		DelugeFormComponentBean sysObj = new RelatedFormComponentBean("Prefix","Prefix");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(29);
		sysObj.setExLabelName("Prefix");
		sysObj.setIsHidden(true);
		sysObj.setSequenceNumber(1);
		((RelatedFormComponentBean)sysObj).setSelectType(6);
		((RelatedFormComponentBean)sysObj).setDisplayType(1100);
		((RelatedFormComponentBean)sysObj).setChoices("Mr.ZC_SEPMs.ZC_SEPMrs.");
		frmSymTable.addField(sysObj);
	
		sysObj = new SingleLineComponentBean("First Name","First_Name");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("First_Name");
		sysObj.setSequenceNumber(2);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		frmSymTable.addField(sysObj);
	
		sysObj = new SingleLineComponentBean("Last Name","Last_Name");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Last_Name");
		sysObj.setSequenceNumber(3);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		frmSymTable.addField(sysObj);
	
		sysObj = new SingleLineComponentBean("Suffix","Suffix");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Suffix");
		sysObj.setSequenceNumber(4);
		sysObj.setIsHidden(true);
		sysObj.setShowto(2);
		sysObj.setWidth(150);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		frmSymTable.addField(sysObj);
	
	}

	/**
	 * Adds the six sub-fields of an address field in display order 1 to 6. Every text part is
	 * limited to 100 characters.
	 */
	public static void addAddressComponentFields(DelugeFormBean frmSymTable)
	{
		
		DelugeFormComponentBean sysObj = new SingleLineComponentBean("Address Line 1","Address_Line_1");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Address_Line_1");
		sysObj.setSequenceNumber(1);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		frmSymTable.addField(sysObj);
	
		sysObj = new SingleLineComponentBean("Address Line 2","Address_Line_2");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Address_Line_2");
		sysObj.setSequenceNumber(2);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		frmSymTable.addField(sysObj);
	
		sysObj = new SingleLineComponentBean("City","City");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("City");
		sysObj.setSequenceNumber(3);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		frmSymTable.addField(sysObj);
	
		sysObj = new SingleLineComponentBean("State/Province","State_Province");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("State_Province");
		sysObj.setSequenceNumber(4);
		sysObj.setWidth(150);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		frmSymTable.addField(sysObj);
	
		sysObj = new SingleLineComponentBean("Postal/Zip Code","Postal_Zip_Code");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Postal_Zip_Code");
		sysObj.setSequenceNumber(5);
		sysObj.setWidth(150);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		frmSymTable.addField(sysObj);
	
		sysObj = new RelatedFormComponentBean("Country","Country");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(29);
		sysObj.setExLabelName("Country");
		sysObj.setSequenceNumber(6);
		((RelatedFormComponentBean)sysObj).setSelectType(6);
		((RelatedFormComponentBean)sysObj).setDisplayType(1100);
		((RelatedFormComponentBean)sysObj).setChoices("AustraliaZC_SEPIndiaZC_SEPSpain");
		frmSymTable.addField(sysObj);
	}
	
	/**
	 * Sets FORM_NAME to newName on every generate-JS task linked to form formID. It covers three
	 * sources in turn: form actions, form component actions and sub-form component actions.
	 * oldName is not read.
	 */
	public static void changeDelugeFormNameInScript(Long formID,String oldName,String newName) throws Exception
	{
		// Generate_js task in Form Action 
		Table table =new Table("Form");
		SelectQueryImpl selectQuery=new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("Form","*"));
		selectQuery.addSelectColumn(new Column("Generatejs_Task","*"));
		selectQuery.addSelectColumn(new Column("Task_Templates","*"));
		String[] baseTableColumns = {"FORM_ID"};
		String[] referencedTableColumns = {"FORM_ID"};
		Join join=new Join("Form","FormAction",baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"WORKFLOW_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		join=new Join("FormAction","Task_Templates",baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		join=new Join("Task_Templates","Generatejs_Task",baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);	
		selectQuery.setCriteria(new Criteria(new Column("Form","FORM_ID"),formID, 0));
		DataObject appDetails = getPersistence().get(selectQuery);
		Iterator<Row> genRows = appDetails.getRows("Generatejs_Task");
		while(genRows.hasNext())
		{
			Row genJsRow=genRows.next();
			genJsRow.set("FORM_NAME",newName);
			appDetails.updateRow(genJsRow);
			// The cache key is "WorkFlow" plus the workflow template id, e.g. id 42 gives
			// "WorkFlow42". Dropping it keeps the old form name from being served from cache.
			String workflowKey="WorkFlow"+appDetails.getRow("Task_Templates",genJsRow).get("WORKFLOW_TEMPLATE_ID");
			AppScriptUtil.dropWorkflowCache("Html",workflowKey);
		}
		// All task rows changed in this pass are written in a single update.
		getPersistence().update(appDetails);

		// Generate_js task in Form Component Action 
		table =new Table("Form_Component");
		selectQuery=new SelectQueryImpl(table);
		
		selectQuery.addSelectColumn(new Column("Generatejs_Task","*"));
		selectQuery.addSelectColumn(new Column("Task_Templates","*"));
		baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
		referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
		join=new Join("Form_Component","FormCompAction",baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"WORKFLOW_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		join=new Join("FormCompAction","Task_Templates",baseTableColumns, referencedTableColumns,"FormCompAction","Task_Templates", 1);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		join=new Join("Task_Templates","Generatejs_Task",baseTableColumns, referencedTableColumns,"Task_Templates","Generatejs_Task", 1);
		selectQuery.addJoin(join);
		selectQuery.setCriteria(new Criteria(new Column("Form_Component","FORM_ID"),formID, 0));
		appDetails = getPersistence().get(selectQuery);
		genRows = appDetails.getRows("Generatejs_Task");
		while(genRows.hasNext())
		{
			Row genJsRow=genRows.next();
			genJsRow.set("FORM_NAME",newName);
			appDetails.updateRow(genJsRow);
			String workflowKey="WorkFlow"+appDetails.getRow("Task_Templates",genJsRow).get("WORKFLOW_TEMPLATE_ID");
			AppScriptUtil.dropWorkflowCache("Html",workflowKey);
		}
		getPersistence().update(appDetails);

		// Generate_js task in SubForm Component Action 
		table =new Table("Form_Component");
		selectQuery=new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("Generatejs_Task","*"));
		selectQuery.addSelectColumn(new Column("Task_Templates","*"));
		baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
		referencedTableColumns = new String[]{"SUB_FORM_COMPONENT_ID"};
		join=new Join("Form_Component","SubFormComp_CompAction",baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"WORKFLOW_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		join=new Join("SubFormComp_CompAction","Task_Templates",baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		join=new Join("Task_Templates","Generatejs_Task",baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join); 
		selectQuery.setCriteria(new Criteria(new Column("Form_Component","FORM_ID"),formID, 0));
		appDetails = getPersistence().get(selectQuery);
		genRows = appDetails.getRows("Generatejs_Task");
		while(genRows.hasNext())
		{
			Row genJsRow=genRows.next();
			genJsRow.set("FORM_NAME",newName);
			appDetails.updateRow(genJsRow);
			String workflowKey="WorkFlow"+appDetails.getRow("Task_Templates",genJsRow).get("WORKFLOW_TEMPLATE_ID");
			AppScriptUtil.dropWorkflowCache("Html",workflowKey);
		}
		getPersistence().update(appDetails);
	}

	/**
	 * Looks up key in rb and fills {0}, {1}, … with args. A null bundle always gives "", whatever
	 * the key.
	 */
	public static String getMessage(ResourceBundle rb,String key,String[] args)
	{
		if(rb == null)
		{
			return "";
		}
		else
		{
			// A missing key is logged and the key itself is returned, with its placeholders still
			// filled.
			String toRet=key;
			try
			{
				toRet = rb.getString(key);
			} 
			catch(MissingResourceException mre)
			{
				logger.log(Level.SEVERE,"Exception",mre);
			}
			if(args!=null)
			{
				// This is plain text replacement, in index order, not MessageFormat. "Form {0}
				// saved" with {"Orders"} gives "Form Orders saved". A null argument leaves its
				// placeholder in place, and "{1}" inside args[0] is replaced again in the next
				// step.
				for(int i=0;i<args.length;i++)
				{
					if(args[i]!=null)
						toRet = toRet.replace("{"+i+"}",args[i]);
				}
			}
			return toRet;
		}
	}

	public static String getBuilderMessage(String key,String[] args,Locale locale)
	{
		// getBundle throws MissingResourceException when the bundle itself is not found. That
		// exception is not caught here and reaches the caller.
		ResourceBundle rb = ResourceBundle.getBundle("MessageResources", locale);
		String toRet=key;
		try
		{
			toRet = rb.getString(key);
		} 
		catch(MissingResourceException mre)
		{
			// Fall back to the builder bundle when the key is not in the message resources
			try
			{
				// If BuilderMessages also lacks the key, the key is returned as the message.
				rb = ResourceBundle.getBundle("BuilderMessages", locale);
				toRet = rb.getString(key);
			} 
			catch(MissingResourceException e)
			{
				logger.log(Level.SEVERE,"Exception",e);
			}
		}
		// Substitution follows the same rules as getMessage, in index order, with null arguments
		// skipped.
		if(args!=null)
		{
			for(int i=0;i<args.length;i++)
			{
				if(args[i]!=null)
					toRet = toRet.replace("{"+i+"}",args[i]);
			}
		}
		if(rb==null)
		{
			return "";
		}
		else
			return toRet;
	}




}
