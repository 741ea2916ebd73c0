/*
 * Static helpers behind a record API: adding and updating form records through an ApiBean looked
 * up once at class load, reading records with lookup tables joined in, turning criteria text into
 * persistence Criteria, and rendering results and metadata as XML, JSON or CSV. Record calls share
 * a statusDesc Hashtable whose "errors" list gathers messages; getMsg then appends, per form name,
 * an operation, its values or criteria text and a status, which the response builders read back in
 * groups of three. Metadata queries join WebApplication, Page_Component, Form and Form_Component
 * by application link and component name. Most failures are logged and become null, false or empty
 * results.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.util.FormFieldDetails;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import java.util.Enumeration;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilder;
import org.w3c.dom.Document;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.adventnet.appcreator.util.PersistenceUtil;
import java.io.StringWriter;
import java.util.Map;
import java.util.Set;
import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import com.adventnet.appcreator.util.CaptchaGenerator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.Collections;
import org.json.XML;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.zoho.creator.deluge.adaptor.WorkEngineTreeAdaptor;
import com.zoho.workengine.parser.grammar.ApplicationParser;
import com.zoho.workengine.parser.grammar.ApplicationParser_ExpressionParser;
import com.zoho.workengine.parser.grammar.ExpressionLexer;
import com.zoho.workengine.parser.tool.ANTLRCaseInSensitiveStringStream;
import java.util.LinkedHashMap;
import java.util.SortedMap;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTree;
import java.util.StringTokenizer;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;

public class ApiUtil {

	/**
	 * Shared by all helpers; caught exceptions are logged here at SEVERE under the message
	 * "Exception", except the view lookup in getFNameForViewName, which logs at INFO.
	 */
	private static final Logger LOGGER = Logger.getLogger(ApiUtil.class.getName());
	/**
	 * Filled once by the static block below and read through getApiBean; it stays null if that
	 * lookup fails, and callers that use the bean then fail on their first call to it.
	 */
	private static ApiBean apiBean = null;

	static {
		try {
			// Looks the bean up by its registered name when the class first loads; a failure is
			// logged and is not retried later.
			apiBean = (ApiBean) BeanUtil.lookup("ApiBean");
		}
		catch (Exception estat) {
			LOGGER.log(Level.SEVERE,"Exception", estat);
		}
	}

	/**
	 * Returns the bean cached at class load, or null if that lookup failed; no new lookup is made
	 * here.
	 */
	public static ApiBean getApiBean() {
		try {
			return apiBean;
		}
		catch (Exception ee) {
			LOGGER.log(Level.SEVERE,"Exception", ee);
			return null;
		}
	}

	/**
	 * Passes null as toaddObject, so the full add path runs, including the on-commit script and
	 * the reports sync in the core addRecord.
	 */
	public static Hashtable addRecord(HttpServletRequest request, String appOwner, String loginUser, String formName, Hashtable htbl, Hashtable mulHtbl, Hashtable statusDesc, DataObject dobject,Locale locale) {
		return addRecord(null,request, appOwner, loginUser, formName, htbl, mulHtbl, statusDesc, dobject,locale);
	}

	/**
	 * Resolves the form id from the "Form" row of dobject and delegates to the id-based overload.
	 * With no "Form" row the id stays null. A DataAccessException is logged and the statusDesc
	 * passed in is returned unchanged.
	 */
	public static Hashtable addRecord(DataObject toaddObject,HttpServletRequest request, String appOwner, String loginUser, String formName, Hashtable htbl, Hashtable mulHtbl, Hashtable statusDesc, DataObject dobject,Locale locale) {
		Long fid = null;
		try {
			Row row = dobject.getRow("Form");
			if (row != null) {
				fid = (Long) row.get("FORM_ID");
			}   
			// A missing login user is replaced by "-100" before the add; updateRecords applies the
			// same default.
			if (loginUser == null) {
				loginUser = "-100";
			}
			statusDesc=addRecord(toaddObject,request,appOwner, loginUser, fid, htbl, mulHtbl, statusDesc,locale);
		}   
		catch (DataAccessException dd) {
			LOGGER.log(Level.SEVERE, "Exception", dd);
		}
		return statusDesc;
	}

	/**
	 * Core add. Marks htbl as an API call, resolves owner and login emails, asks the ApiBean to
	 * add the record, copies the new row's RECORD_LINK_ID into htbl under "ID", and for a
	 * standalone add with no errors runs the on-commit script and syncs sub-form records to
	 * reports. An OnSubmitException turns into a single plain-text error; other exceptions are
	 * logged and the current statusDesc is returned.
	 */
	public static Hashtable addRecord(DataObject toaddObject,HttpServletRequest request, String appOwner, String loginUser, Long fid, Hashtable htbl, Hashtable mulHtbl, Hashtable statusDesc, Locale locale) {
		// Handed to apiBean.addRecord and read back in the OnSubmitException handler in groups of
		// three: a message map, a workflow instance id and a workflow type.
		List dummyList=new ArrayList();
		List err = new ArrayList();
		String errMsg="";
		String statusMsg="";
		int start=0;
		int end=0;

		try {
			ApiBean apiBean = getApiBean();
			// Writes into the caller's own table, so the flag is still present in htbl after this
			// call returns.
			htbl.put(DataModelConstants.API_CONSTANT,true);

			// Request attributes take precedence over looking the email up by user name, so
			// request must not be null even when those attributes are absent.
			String appOwnerEmail = request.getAttribute("sharedByEmailID") != null ? (String)request.getAttribute("sharedByEmailID") : AppCreatorUtil.getEmailFromUserName(appOwner);
			String loginUserEmail = request.getAttribute("loginUserEmail") != null ? (String)request.getAttribute("loginUserEmail") : AppCreatorUtil.getEmailFromUserName(loginUser);

			statusDesc = apiBean.addRecord(toaddObject,request,fid, appOwner, htbl, mulHtbl, dummyList, loginUser, appOwnerEmail, loginUserEmail, locale);
			// The bean reports the data table it wrote to and the DataObject it added; the added
			// row of that table supplies the record link id.
			String tableName = (String)statusDesc.get("tableName");
			DataObject valueDob=(DataObject)statusDesc.get("addedDobj");
			if(valueDob!=null){
				Row addedRow=valueDob.getRow(tableName);
				// Lets the caller read the new record's link id from htbl after the call.
				htbl.put("ID", addedRow.get("RECORD_LINK_ID"));
			}
			// statusDesc from the bean must carry an "errors" list; an empty list means the add
			// succeeded.
			List errors = (List)statusDesc.get("errors");
			// With a toaddObject supplied the on-commit script and reports sync are skipped here,
			// so only a standalone add triggers them.
			if(errors.isEmpty() && toaddObject == null) {
				//execute on commit script

				statusDesc = AppCreatorUtil.executeOnCommitScript(statusDesc);

				HashMap onSuccParamsMap = (HashMap) statusDesc.get("onSuccParamsMap");

				//re-synching with reports:

				Hashtable workflowTemplateVars = (Hashtable) onSuccParamsMap.get("workflowTemplateVars");
				// Maps each sub-form to a list whose items 0 and 1 are passed to the sync, item 2
				// is the sub-form's form id and item 3 its application id.
				HashMap subFormRecsMapForReports = (HashMap) onSuccParamsMap.get("subFormRecsMapForReports");

				// Sync failures are only logged; they don't turn the successful add into an error.
				try {

					Long recLinkID = ((Long) workflowTemplateVars.get("ID"));
					HashMap paramsMap = ReportsUtil.getParamsMapForSynching(request,fid);
					// The parameters are cloned once so each sub-form's ZCFORMID and ZCAPPID
					// overwrite the copy, not the map returned for the parent form.
					HashMap subFormParamsMap = (HashMap)paramsMap.clone();
					for(Iterator keyItr = subFormRecsMapForReports.keySet().iterator(); keyItr.hasNext();) {
						List eachSubFormCompList = (List)subFormRecsMapForReports.get(keyItr.next());
						subFormParamsMap.put("ZCFORMID", ((Long)eachSubFormCompList.get(2)));
						subFormParamsMap.put("ZCAPPID", ((Long)eachSubFormCompList.get(3)));
						ReportsUtil.syncRecordsInZohoReports("ADDRECORD", subFormParamsMap,  ((List)eachSubFormCompList.get(0)),((List)eachSubFormCompList.get(1)));
					}

				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception", e);
				}


			}
		}
		catch (OnSubmitException ose) {
			// A submit-time validation failure: its message is flattened to plain text, the
			// workflow messages gathered in dummyList are appended, and the result replaces the
			// errors list.
			LOGGER.log(Level.SEVERE, "Exception", ose);

			Iterator it=dummyList.iterator();

			errMsg=ose.getErrorMessage();

			//Removing <strong> & </strong> and replacing <br>, <h2> & </h2> with empty space
			errMsg = errMsg.replace("<strong>","");
			// Line breaks and headings become spaces while bold tags are dropped, so
			// "<h2>Error</h2><strong>Bad</strong>" becomes "Error Bad" after trimming.
			errMsg = errMsg.replace("<br>"," ");
			errMsg = errMsg.replace("<h2>"," ");
			errMsg = errMsg.replace("</h2>"," ");
			errMsg = errMsg.replace("</strong>","");

			errMsg = errMsg.trim();

			// Consumes dummyList three items at a time; only the map and workflow type are passed
			// on, with message level 3.
			while(it.hasNext()) {
				HashMap map= (HashMap) it.next();
				Long wfInstanceID = (Long) it.next();
				int wfType = (Integer) it.next();
				statusMsg +=ErrorMessage.getUserMessages(map,3, wfType);

			}

			//Removing HTML tags from statusMesage
			StringBuffer sb = new StringBuffer(statusMsg);
			// Removes every tag-like span, each replaced by a space. When a '>' comes before the
			// first '<', the span from that '>' to the '<' is replaced instead: "a>b<c>" becomes
			// "a c>", which has no '<' left, so the loop ends. A '<' with no '>' anywhere stops
			// the loop.
			while(sb.indexOf("<")>-1)
			{
				start = sb.indexOf("<");
				end = sb.indexOf(">");
				if(end < 0)
				{
					break;
				}
				if(start > end)
				{
					sb = sb.replace(end,start+1, " ");
				}
				else {
					sb = sb.replace(start, end+1," ");
				}
			}
			statusMsg = sb.toString();
			statusMsg = statusMsg.trim();


			// The validation message comes first, then the workflow messages, separated by a
			// space.
			errMsg += " "+statusMsg;
			err.add(errMsg);
			// Replaces any earlier errors with this single combined entry.
			statusDesc.put("errors",err);
			return statusDesc;
		}
		catch (Exception addExp) {
			// Any other failure leaves statusDesc as it stood, either the bean's result or the
			// table passed in.
			LOGGER.log(Level.SEVERE, "Exception", addExp);
		}
		return statusDesc;
	}

	/**
	 * Updates every record of the named form that matches ct. For each matched row it writes the
	 * values from dataTable1 (single values) and dataTable2 (arrays for checkboxes and
	 * multi-selects) into the columns of the form's components, rewires lookup relation rows,
	 * evaluates formulas and stamps the modifier. All changes are persisted by one per.update,
	 * after which schedules and on-commit workflows run. Errors are reported through statusDesc's
	 * "errors" list, which must exist on entry.
	 */
	public static Hashtable updateRecords(String appOwner , String loginUser, String appName , String formName , DataObject fcDobj , Criteria ct , Hashtable statusDesc, Hashtable dataTable1, Hashtable dataTable2, String ipAddress, String sharedByDisp, String loginUserDisp, HttpServletRequest request)throws DataAccessException
	{
    	// Same default login user as addRecord.
    	if (loginUser == null)
	{
	    loginUser = "-100";
	}
		List err = new ArrayList();
		String infoMsg = "";
		String statusMsg = "";
		String generatedJs = "";
		String alertMsg = "";
		List onUpdateRelList = new ArrayList();

		// These emails are passed as the admin and login mail to workflow variables, formulas and
		// on-commit scripts.
		String adminMailID = AppCreatorUtil.getEmailFromUserName(appOwner);
		String loginMailID = AppCreatorUtil.getEmailFromUserName(loginUser);

		DataObject dobj = null;
		try
		{
		    // sharing is false, so only the form's own metadata is fetched and no sharing rows are
		    // merged in.
		    dobj = getFormAndFcDetailsDataObject( appOwner ,  appName , formName , false);
		}
		catch(Exception exp1)
		{
		    LOGGER.log(Level.SEVERE,"Exception",exp1);
		}

		// The application's date format and time zone are used below to parse date and date-time
		// values.
		Hashtable webAppsHash = AppCreatorUtil.getWebAppDetails(appName);
		String dateFormat = (String)webAppsHash.get("dateFormat");
		String timeZone = (String)webAppsHash.get("timeZone");

		Row formRow = dobj.getRow("Form");
		Long id = (Long)formRow.get("FORM_ID");

		Long appid = AppCreatorUtil.getAppIdForPageCompId(id);

		// appOwner is parsed as a long here, so it must be a numeric string or the
		// NumberFormatException escapes this method.
		ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appid, id, Long.parseLong(appOwner), null);
		String tableName = (String)formRow.get("TABLE_NAME");

		ApiBean apiBean = ApiUtil.getApiBean();
		// dobject holds the form's components together with the type-specific rows
		// (Form_Text_Field, Form_Select and so on) that the loop below checks with containsRow to
		// pick each component's handling.
		DataObject dobject = apiBean.getFormDetails(id,true,true,false);

		Persistence per = AppCreatorUtil.getPersistence(appOwner);

		String errorMsg = "";

		// errorMsg is empty at this point, so the update branch runs.
		if(errorMsg.equals(""))
		{
			// The four list variables after wfInstanceList grow in step, one entry each per script
			// field, so index i across them describes the same field when calculateFormula reads
			// them.
			List wfInstanceList = new ArrayList();
			List workflowIDList = new ArrayList();
			List columnNamesList = new ArrayList();
			List labelNamesList = new ArrayList();
			List formComponentList = new ArrayList();

			try
			{

				FormFieldDetails refFieldDetails = AppScriptUtil.getRefFormComponentTypesAsHash(dobject, formRow);
				ApiBean bean = ApiUtil.getApiBean();
				DataObject formComponentDetail =  bean.getFormComponentDetailsForFormId(id, true);

				// Rows of the referenced forms whose lookup column equals a submitted single
				// value; used below to find the primary key a single-select relation should point
				// to.
				DataObject newDataObject = getDataObjectForNewVal(appOwner, dobject, dataTable1, id);
				// Same lookup for array values, matching any of the submitted choices; used for
				// multi-selects.
				DataObject mulDataObject = getDataObjectForNewMultiVal(appOwner, dobject, dataTable2, id);

				// Starts from the submitted data; the loop overwrites entries with the values
				// actually written so formulas and scripts see them.
				Hashtable workflowTemplateVars = AppCreatorUtil.getWorkFlowTemplateVars(appid,dobject, dataTable1, dataTable2, refFieldDetails, appOwner, adminMailID, loginUser, loginMailID, ipAddress, formComponentDetail, clientObject);

				// Without a criterion nothing is updated and "Invalid or null criteria specified"
				// is reported, if no error is already present.
				if(ct != null)
				{
					// Fetches all rows matching ct. Clearing pending operations means only changes
					// made below are persisted, and clearing the errors list means earlier
					// messages don't block the updateRow guard further down.
					DataObject dob = ViewManager.getActualDataObjectForPage(id, tableName, ct, appOwner);
					((WritableDataObject)dob).clearOperations();
					((List)statusDesc.get("errors")).clear();

					Row updFinalRow = dob.getRow(tableName);

			 		// No match gives the "No Records Found With Specified Criteria" error and
			 		// skips straight to per.update with nothing changed.
			 		if(updFinalRow == null)
			 		{
			 			if(((List)statusDesc.get("errors")).isEmpty())
			 			{
							statusDesc.put("errors",new ArrayList());
							((List)statusDesc.get("errors")).add("No Records Found With Specified Criteria");
			 			}
					}
			 		else
			 		{
			 			Iterator ilk = dob.getRows(tableName);

						while(ilk.hasNext())
						{
						    Row tableRow = (Row)ilk.next();

							if(tableRow == null)
							{
								if(((List)statusDesc.get("errors")).isEmpty())
								{
									statusDesc.put("errors",new ArrayList());
									((List)statusDesc.get("errors")).add("No Records Found With Specified Criteria");
								}
							}
							else
							{
								// Every component of the form is visited for each matched row; the
								// first type table that contains the component picks its handling.
								Iterator itt = dobject.getRows("Form_Component");
								while(itt.hasNext())
								{

									Object value = null;
									Row formComponentRow = (Row)itt.next();
									String colName = null;
									Object oldVal = null;
									String displayName = (String)formComponentRow.get("DISPLAY_NAME");
									Long theFormComponentID =(Long) formComponentRow.get("FORM_COMPONENT_ID");
									String tempLabelName = (String)formComponentRow.get("LABEL_NAME");
									colName = (String)formComponentRow.get("COLUMN_NAME");
									String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
									int frmCmpType = ((Integer)formComponentRow.get("COMPONENT_TYPE")).intValue();
									Long formComponentID = (Long)formComponentRow.get("FORM_COMPONENT_ID");

									// One encrypted component aborts the whole update before
									// per.update runs; the exception is caught by the final
									// generic handler, which only logs it.
									boolean isEncrypted = ((Boolean)formComponentRow.get("IS_ENCRYPTED")).booleanValue();

									if(isEncrypted)
									{
									    throw new CreatorCustomException("Encryption field not supported in this API");
									}

									// Text-field family: simple, password and email fields share
									// one path, image and URL fields have their own.
									if(AppCreatorUtil.containsRow(dobject,"Form_Text_Field","FORM_COMPONENT_ID", formComponentID))
									{
										if(AppCreatorUtil.containsRow(dobject,"Form_Simple_Field","FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(dobject,"Form_Password_Field","FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(dobject,"Form_Email_Field","FORM_COMPONENT_ID", formComponentID))//Simple, password , Email fields
										{

												// A value is taken only when the label is present in
												// dataTable1; an absent label leaves the column as
												// it is.
												if(dataTable1.get(labelName) != null)
												{
													value = (String)dataTable1.get(labelName);
												}

											oldVal = (String)tableRow.get(colName);

											Boolean validate = true;
											// Component type 4 is checked as an email address; an
											// invalid address is skipped without adding an error.
											if(frmCmpType == 4)//Email Field
											{
												validate = Validation.isValidEmailAddress((String)value);
											}

											if(value != null && validate)
											{
												tableRow.set(colName, value);
												workflowTemplateVars.put(labelName, value);
											}
										}
										else if(AppCreatorUtil.containsRow(dobject,"Form_Image_Field","FORM_COMPONENT_ID", formComponentID))//Image field
										{
											// A non-empty image value replaces the column; an
											// empty or absent one writes back the old value,
											// leaving it unchanged.
											String resultStr = (String)dataTable1.get(labelName);
											String oldVal1 = "";
											if(resultStr != null && !(resultStr.equals(""))){
												tableRow.set(colName, resultStr);
											}
											else
											{
												oldVal1 = (String)tableRow.get(colName);
												tableRow.set(colName, oldVal1);
											}
										}
										else if(AppCreatorUtil.containsRow(dobject,"Form_Url_Field","FORM_COMPONENT_ID", formComponentID))//Url field
										{
											// The URL field's stored value is built from
											// dataTable1 by parseUrlField; an empty result keeps
											// the old value.
											String result = AppCreatorUtil.parseUrlField(dataTable1, labelName);
											String oldVal1 = "";
											if(!(result.equals("")) && result != null){
												tableRow.set(colName, result);
											}
											else
											{
												oldVal1 = (String)tableRow.get(colName);
												tableRow.set(colName, oldVal1);
											}

										}
									}
									else if(AppCreatorUtil.containsRow(dobject,"Form_Phone_Field","FORM_COMPONENT_ID", formComponentID))//Phone Field
									{

										// Phone and file-upload values are stored as given, with
										// no format check.
										if(dataTable1.get(labelName) != null)
										{
											value = (String)dataTable1.get(labelName);
										}

										oldVal = (String)tableRow.get(colName);

										if(value != null)
										{
											tableRow.set(colName, value);
											workflowTemplateVars.put(labelName, value);
										}

									}
									else if(AppCreatorUtil.containsRow(dobject,"Form_File_Upload","FORM_COMPONENT_ID", formComponentID))//File Upload
									{
										if(dataTable1.get(labelName) != null)
										{
											value = (String)dataTable1.get(labelName);
										}

										oldVal = (String)tableRow.get(colName);

										if(value != null)
										{
											tableRow.set(colName, value);
											workflowTemplateVars.put(labelName, value);
										}
									}
									else if(AppCreatorUtil.containsRow(dobject,"Form_Date_Field","FORM_COMPONENT_ID", formComponentID))
									{

										if(dataTable1.get(labelName) != null)
										{
											value = dataTable1.get(labelName);
										}

										try
										{
											if(value!=null && !((String)value).trim().equals(""))
			 								{

			 									if(frmCmpType == 22)
			 									{
			 										// With dateFormat "dd-MMM-yyyy", a value such as
			 										// "05-Jan-2020 10:30:00" parses; a value without the
			 										// time part throws ParseException.
			 										SimpleDateFormat df1 = new SimpleDateFormat(dateFormat + " HH:mm:ss");
				 									Date theDate1 = new Date();
					 								theDate1 = df1.parse((String)value);
					 								Calendar cd1 = Calendar.getInstance();
										 			cd1.setTime(df1.parse((String)value));
										 			Timestamp ss = new Timestamp(cd1.getTimeInMillis());
										 			java.sql.Timestamp oldss = (java.sql.Timestamp)tableRow.get(colName);

													// An app with no time zone falls back to the
													// default, making the conversion below a no-op.
													if(timeZone == null || "".equals(timeZone))
													{
														timeZone = DataModelConstants.DEFAULTTIMEZONE;
													}
													// Stored in the default time zone; viewRecords
													// converts back to the app's zone when reading.
													ss = DateTimeUtil.convertTimeZone(ss, timeZone, DataModelConstants.DEFAULTTIMEZONE);
									 				tableRow.set(colName, ss);
									 				workflowTemplateVars.put(labelName,ss);
			 									}

			 							 		else if(frmCmpType == 10)
			 							 		{
				 							 	 	SimpleDateFormat df = new SimpleDateFormat(dateFormat);
				 								 	Date theDate = new Date();
					 								theDate = df.parse((String)value);
					 								Calendar cd = Calendar.getInstance();
										 			cd.setTime(theDate);
										 			Timestamp ss = new Timestamp(cd.getTimeInMillis());
										 			java.sql.Date oldss = (java.sql.Date)tableRow.get(colName);
										 			tableRow.set(colName, ss);
										 			workflowTemplateVars.put(labelName,ss);
								 				}
		 					 		 		}

							 			}
							 			catch (ParseException pe)
							 			{
								 			// A parse failure replaces the errors list with one
								 			// message naming the field, which also stops this
								 			// row's updateRow below.
								 			statusDesc.put("errors",new ArrayList());
											((List)statusDesc.get("errors")).add("Invalid date format for the field, " + labelName);
											LOGGER.log(Level.SEVERE,"Exception",pe);
							 			}
									}
									else if(AppCreatorUtil.containsRow(dobject,"Form_FromTo_Field","FORM_COMPONENT_ID", formComponentID))
									{

										String fromvalue = (String)dataTable1.get(labelName+"_From");
										String tovalue = (String)dataTable1.get(labelName+"_To");
										SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");

										try
										{
											if(fromvalue != null && (!fromvalue.trim().equals("")))
											{
												Date theDate = df.parse(fromvalue);
												Calendar cd = Calendar.getInstance();
										 		cd.setTime(theDate);
									 			Timestamp ss = new Timestamp(cd.getTimeInMillis());
									 			Timestamp oldss = (Timestamp)tableRow.get(colName+"_From");
									 			tableRow.set(colName+"_From", ss);
											}
											else
								 			{
								 				tableRow.set(colName+"_From", null);
								 			}
											if(fromvalue != null)
											{
												// The workflow variables receive the raw strings,
												// not the parsed timestamps.
												workflowTemplateVars.put(labelName+"_From",fromvalue);
											}
											if(tovalue != null && (!tovalue.trim().equals("")))
											{
												Date theDate = df.parse(tovalue);
												Calendar cd = Calendar.getInstance();
										 		cd.setTime(theDate);
									 			Timestamp ss = new Timestamp(cd.getTimeInMillis());
									 			Timestamp oldss = (Timestamp)tableRow.get(colName+"_To");
									 			tableRow.set(colName+"_To", ss);
											}
											else
								 			{
								 				tableRow.set(colName+"_To", null);
								 			}
											if(tovalue != null)
											{
												workflowTemplateVars.put(labelName+"_To",tovalue);
											}
									 	}
									 	catch (ParseException pe)
									 	{
											LOGGER.log(Level.SEVERE,"Exception",pe);
									 	}
									}
									else if(AppCreatorUtil.containsRow(dobject,"Form_Text_Area","FORM_COMPONENT_ID", formComponentID))
									{

											// Text areas and rich text take any non-null value,
											// including an empty string, which clears the column.
											value = dataTable1.get(labelName);

										oldVal = tableRow.get(colName);

										if(value != null)
										{

											tableRow.set(colName, value);
											workflowTemplateVars.put(labelName,value);
										}
									}
									else if(AppCreatorUtil.containsRow(dobject,"Form_Rich_Text_Field","FORM_COMPONENT_ID", formComponentID))
									{

											value = dataTable1.get(labelName);

										oldVal = tableRow.get(colName);

										if(value != null)
										{

											tableRow.set(colName, value);
											workflowTemplateVars.put(labelName,value);
										}
									}
									else if(AppCreatorUtil.containsRow(dobject,"Form_Script_Field","FORM_COMPONENT_ID", formComponentID))
									{
											// Script fields are not written here; their workflow,
											// column, label and component id are queued for
											// calculateFormula, which runs after all other fields
											// are set.
											Row scriptFieldRow = dobject.getRow("Form_Script_Field", formComponentRow);
											Long workflowid = (Long)scriptFieldRow.get("WORKFLOW_ID");

											workflowIDList.add(workflowid);
											columnNamesList.add(colName);
											labelNamesList.add(tempLabelName);
											formComponentList.add(formComponentID);
									}
									else if(AppCreatorUtil.containsRow(dobject,"Form_Check_Box","FORM_COMPONENT_ID", formComponentID ))
									{
											// Checkbox values arrive as an array in dataTable2;
											// only the first element counts.
											String[] values = (String[])dataTable2.get(labelName);

										oldVal = (Boolean)tableRow.get(colName);

										if(values != null && values.length > 0)
										{
											// "zc_checked" or "true" gives TRUE; any other first
											// element, such as "zc_unchecked", gives FALSE.
											Boolean tempValue = values[0].equals("zc_checked")||values[0].equals("true");

											tableRow.set(colName ,tempValue );
									 		workflowTemplateVars.put(labelName, tempValue);
										}
										else
										{
								 			// An absent or empty array keeps the old value and
								 			// still exposes it to workflows.
								 			tableRow.set(colName, oldVal);
								 			workflowTemplateVars.put(labelName,oldVal);
										}
									}
									else if(AppCreatorUtil.containsRow(dobject,"Form_Number_Field","FORM_COMPONENT_ID", formComponentID ))
							 		{

							 			// The column's data type from the table metadata decides
							 			// whether the text is parsed as Double, Long or Integer.
							 			Row numberFieldRow = dobject.getRow("Form_Number_Field", formComponentRow);
							 			int maxLength = ((Integer)numberFieldRow.get("MAX_LENGTH")).intValue();
							 			int decimalLength = ((Integer)numberFieldRow.get("DECIMAL_LENGTH")).intValue();

										String dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(colName).getDataType();

										if(dataType.equals("DOUBLE"))
										{
											String dValue = null;
											if(dataTable1.get(labelName) != null)
											{
												dValue = (String)dataTable1.get(labelName);
											}

											oldVal = (Double)tableRow.get(colName);

											if(dValue != null)
											{
											 	Double doubleVal = null;

									 			try{

									 				// A non-numeric value is logged and the column keeps
									 				// its old value; no error is added to statusDesc.
									 				doubleVal = Double.valueOf(dValue);

									 			}
									 			catch(NumberFormatException nfe)
									 			{
									 				LOGGER.log(Level.SEVERE,"Exception",nfe);
									 			}

												if(doubleVal != null)
												{

													tableRow.set(colName, doubleVal);
													workflowTemplateVars.put(labelName,doubleVal);
												}
											}
											else
											{
												if(oldVal != null)
												{
										 			tableRow.set(colName, oldVal);
										 			workflowTemplateVars.put(labelName,oldVal);
										 		}
											}
										}
										else if(dataType.equals("BIGINT"))
										{

											String lValue = null;

											if(dataTable1.get(labelName) != null)
											{
												lValue = (String)dataTable1.get(labelName);
											}

											oldVal = (Long)tableRow.get(colName);

											// BIGINT values are parsed like doubles, except that
											// the record link id column is left as it is.
											if(lValue != null)
											{
												// the record link id column is never overwritten
												if(!colName.equalsIgnoreCase("Record_link_id"))
												{
											 		Long longVal = null;

												 	try{

											 			longVal = Long.valueOf(lValue);

												 	}
												 	catch(NumberFormatException nfee)
												 	{
												 		LOGGER.log(Level.SEVERE,"Exception",nfee);
												 	}

													if(longVal != null)
													{
														tableRow.set(colName, longVal);
														workflowTemplateVars.put(labelName,longVal);
													}
												}

											}
											else
											{
									 			// With no BIGINT value only the workflow variable is
									 			// set; the column itself isn't re-set as in the
									 			// DOUBLE and INTEGER branches.
									 			if(oldVal != null)
									 			{
									 				workflowTemplateVars.put(labelName,oldVal);
									 			}
											}
										}
										else if(dataType.equals("INTEGER"))
										{

											String iValue = null;

											if(dataTable1.get(labelName) != null)
											{
												iValue = (String)dataTable1.get(labelName);
											}

											oldVal = (Integer)tableRow.get(colName);

											if(iValue != null)
											{
											 	Integer intVal = null;

									 			try{

									 				intVal = Integer.valueOf(iValue);

									 			}
									 			catch(NumberFormatException nn)
									 			{
									 				LOGGER.log(Level.SEVERE,"Exception",nn);
									 			}

											 	if(intVal != null)
											 	{
													tableRow.set(colName, intVal);
													workflowTemplateVars.put(labelName,intVal);
											 	}
											}
											else
											{
								 				if(oldVal != null)
								 				{
										 			tableRow.set(colName, oldVal);
										 			workflowTemplateVars.put(labelName,oldVal);
										 		}
											}

									 		  	}
							 		}
									else if(AppCreatorUtil.containsRow(dobject,"Form_Select","FORM_COMPONENT_ID", formComponentID ))
								 	{
								 		// Select fields: a single-select with display type 100,
								 		// 101 or 95 reads one value from dataTable1, a
								 		// multi-select with type 103 or 102 reads an array from
								 		// dataTable2. Both keep the chosen records in a relation
								 		// table named by Form_Select_Option, whose rows pair this
								 		// record's primary key with the referenced record's.
								 		Row formSelectRow = dobject.getRow("Form_Select", formComponentRow);

								 		if(AppCreatorUtil.containsRow(dobject,"Form_Single_Select","FORM_COMPONENT_ID", formComponentID ))
								 		{
								 			Row singleSelectRow = dobject.getRow("Form_Single_Select", formSelectRow);
								 			Integer displayTypeInt = (Integer)singleSelectRow.get("DISPLAY_TYPE");
								 			int displayType = displayTypeInt.intValue();

								 			if(displayType==100 || (displayType==101) || displayType == 95)
								 			{
								 				String pickValue = (String)dataTable1.get(labelName);

								 				// A missing or empty value leaves the relation
								 				// untouched.
								 				if(pickValue != null && (!pickValue.equals("")))
								 				{

									 				Criteria ctk = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
													Row singleSelectOptionRow = dobject.getRow("Form_Select_Option", ctk);

										 			String relTableName = null;
										 			Long refIdForData = null;

													if(singleSelectOptionRow != null)
													{
														relTableName = (String)singleSelectOptionRow.get("TABLE_NAME");
														refIdForData = (Long)singleSelectOptionRow.get("REF_FORM_COMPONENT_ID");
													}

													// The first primary key column of the form's table
													// is the column relation rows use to point back at
													// this record.
													PrimaryKeyDefinition origPKD =  MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();
													String theOrigColPK = (String)origPKD.getColumnList().get(0);
													Object origPKVal = tableRow.get(theOrigColPK);
													// Matches every relation row of this record; used
													// only when the value is "-Select-".
													Criteria delCrit = new Criteria(new Column(relTableName, theOrigColPK), origPKVal, 0);

													onUpdateRelList.add(relTableName);

													// For a real value the referenced component, its
													// form's table and that table's "_PK" column are
													// found; the referenced row is the one in
													// newDataObject whose lookup column equals the
													// value. For tables "Emp" and "Dept", the relation
													// row gets Dept_PK set to that Dept row's key.
													if(!pickValue.equalsIgnoreCase("-Select-"))
													{
														if(singleSelectOptionRow != null &&  refIdForData != null)
														{
															Criteria newRefCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refIdForData, 0);
															Row newRefCritRow = dobject.getRow("Form_Component", newRefCrit);
															String refTableForData = null;
															String refColForData = null;
															String refTablePK = null;

															if(newRefCritRow != null)
															{
																Long formID = (Long)newRefCritRow.get("FORM_ID");
																Criteria formIDCrit = new Criteria(new Column("Form", "FORM_ID"), formID,0);
																Row refFormRow = dobject.getRow("Form" , formIDCrit);
																refTableForData = (String)refFormRow.get("TABLE_NAME");
																refTablePK = refTableForData+"_PK";

																refColForData = (String)newRefCritRow.get("COLUMN_NAME");

															}

													    		Criteria abc = new Criteria(new Column(refTableForData, refColForData) , dataTable1.get(labelName) , 0);
													    		Row refRow = newDataObject.getRow(refTableForData, abc);

														    	if(refRow != null)
														    	{
																	Object newRelRowPk = refRow.get(refTablePK);

																	if(newRelRowPk != null)
														 			{

														 				// Relation rows of this record already fetched in
														 				// dob.
														 				Iterator oldRelRowIt = dob.getRows(relTableName, tableRow);

														 				// an existing relation row is repointed, otherwise a new one is added
														 				if(oldRelRowIt.hasNext())
														 				{
														 					workflowTemplateVars.put(labelName, pickValue);

														 					onUpdateRelList.add(relTableName);

														 					// Repointing keeps one relation row per existing row
														 					// instead of adding duplicates.
														 					while(oldRelRowIt.hasNext())
														 					{
														 						Row oldRelRow = (Row)oldRelRowIt.next();
														 						oldRelRow.set(refTablePK, newRelRowPk);
														 						dob.updateRow(oldRelRow);
															 				}
														 				}
														 				else
														 				{
														 					workflowTemplateVars.put(labelName, pickValue);

														 					onUpdateRelList.add(relTableName);

														 					// With no relation yet, a new relation row links
														 					// this record's key to the referenced key.
														 					Row newRelRow = new Row(relTableName);
															 				newRelRow.set(refTablePK, newRelRowPk);
															 				newRelRow.set(theOrigColPK, origPKVal);
															 				dob.addRow(newRelRow);
														 				}
													 				}
																}
															}
														}
													else if(pickValue.equalsIgnoreCase("-Select-"))
													{
														// "-Select-" clears the relation
														AppCreatorUtil.getPersistence(appOwner).delete(delCrit);
													}
								 				}
								 			}
								 		}
								 		else if(AppCreatorUtil.containsRow(dobject,"Form_Multi_Select","FORM_COMPONENT_ID", formComponentID ))
								 		{
								 			// Multi-select handling: the first array element
								 			// decides between replacing the choices and clearing
								 			// them.
								 			Row multiSelectRow = dobject.getRow("Form_Multi_Select", formSelectRow);
								 			Integer mulDisplayTypeInt = (Integer)multiSelectRow.get("DISPLAY_TYPE");
								 			int mulDisplayType = mulDisplayTypeInt.intValue();
								 			if(mulDisplayType == 103 || mulDisplayType == 102)
								 			{
								 				String[] pickValues = (String[])dataTable2.get(labelName);

								 				if(pickValues != null)
								 				{

									 				Criteria ctk = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
													Row singleSelectOptionRow = dobject.getRow("Form_Select_Option", ctk);

										 			String relTableName = null;
										 			Long refIdForData = null;

													if(singleSelectOptionRow != null)
													{
														relTableName = (String)singleSelectOptionRow.get("TABLE_NAME");
														refIdForData = (Long)singleSelectOptionRow.get("REF_FORM_COMPONENT_ID");
													}

													PrimaryKeyDefinition origPKD =  MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();
													String theOrigColPK = (String)origPKD.getColumnList().get(0);
													Object origPKVal = tableRow.get(theOrigColPK);
													Criteria delCrit = new Criteria(new Column(relTableName, theOrigColPK), origPKVal, 0);

													onUpdateRelList.add(relTableName);

													if(!pickValues[0].equalsIgnoreCase("-Select-"))
													{
														if(singleSelectOptionRow != null &&  refIdForData != null)
														{
															Criteria newRefCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refIdForData, 0);
															Row newRefCritRow = dobject.getRow("Form_Component", newRefCrit);
															String refTableForData = null;
															String refColForData = null;
															String refTablePK = null;

															if(newRefCritRow != null)
															{
																Long formID = (Long)newRefCritRow.get("FORM_ID");
																Criteria formIDCrit = new Criteria(new Column("Form", "FORM_ID"), formID,0);
																Row refFormRow = dobject.getRow("Form" , formIDCrit);
																refTableForData = (String)refFormRow.get("TABLE_NAME");
																refTablePK = refTableForData+"_PK";

																refColForData = (String)newRefCritRow.get("COLUMN_NAME");

															}

														 			// all existing relation rows are removed and rebuilt from the picked values
														 			Iterator oldRelRowIt = dob.getRows(relTableName, tableRow);
														 			// Rows are collected first and deleted afterwards so
														 			// deletion doesn't run while the relation iterator
														 			// is still in use.
														 			List temp = new ArrayList();
																	if(oldRelRowIt.hasNext())
																	{
																		while(oldRelRowIt.hasNext())
																		{
																			Row oldRelRow = (Row)oldRelRowIt.next();
																			temp.add(oldRelRow);
														 				}
														 			}

														 			Iterator tempIt = temp.iterator();
														 			while(tempIt.hasNext())
														 			{
														 				Row temps = (Row)tempIt.next();
														 				dob.deleteRow(temps);
														 			}

																	// Comparator 8 with the whole array selects each
																	// referenced row whose column equals any picked
																	// value, so "HR" and "IT" give two relation rows.
																	Criteria abc = new Criteria(new Column(refTableForData, refColForData) , dataTable2.get(labelName) , 8);
																	Iterator itCri = mulDataObject.getRows(refTableForData,abc);

																	while(itCri.hasNext())
																	{
																		Row refRow = (Row)itCri.next();
																		if(refRow!=null)
																		{

																			Object newRelRowPk = refRow.get(refTablePK);

																			if(newRelRowPk != null)
																			{
																				workflowTemplateVars.put(labelName, pickValues);

																				onUpdateRelList.add(relTableName);

																					Row newRelRow = new Row(relTableName);
											 												newRelRow.set(refTablePK, newRelRowPk);
											 												newRelRow.set(theOrigColPK, origPKVal);
											 												dob.addRow(newRelRow);
																			}
																		}
																	}
												 			}

													}
													else if(pickValues[0].equalsIgnoreCase("-Select-"))
													{
														// "-Select-" clears the relation
														AppCreatorUtil.getPersistence(appOwner).delete(delCrit);
													}
												}
								 			}
								 		}

								 	}

								}

							 	// Runs after every other field is set, so formulas and script
							 	// fields see the new values in tableRow and workflowTemplateVars.
							 	AppScriptUtil.calculateFormula(null, tableRow, workflowTemplateVars, workflowIDList, columnNamesList, labelNamesList, formComponentList, sharedByDisp, adminMailID, loginUserDisp, loginMailID, ipAddress, clientObject, appOwner);

					  	// Every matched row gets the modifier and current time; the IP address
					  	// column is set only when the table has such columns.
					  	tableRow.set("MODIFIED_USER", loginUserDisp);
				 		tableRow.set("MODIFIED_TIME", new Timestamp(System.currentTimeMillis()));

				 		if(ZohoCreatorUtil.hasIPAddressColumns(tableName))
						{
							tableRow.set(MetaManagerBeanImpl.getInstance().getForm(id).getFormField("Modified_User_IP_Address").getColumnName(), ipAddress);
						}

								// The row is marked for update only while the errors list is
								// empty, so a date parse error on this or an earlier row keeps
								// this row's column changes out of dob.
								if(((List)statusDesc.get("errors")).isEmpty())
									{
						  				dob.updateRow(tableRow);
						  			}
									// Changed column indexes are one-based, hence the k-1 when
									// reading the column name.
									int[] changedColIndices = tableRow.getChangedColumnIndex();

									List changedList = new ArrayList();
									if(changedColIndices != null)
									{
										for(int j=0;j<changedColIndices.length;j++)
										{
											int k =changedColIndices[j];

											List listOfCols = tableRow.getColumns();

											String changedColName = (String)listOfCols.get(k-1);

											changedList.add(changedColName);
										}
									}

							}

						}

					}
					// One call persists the changes on dob: updated rows plus added, repointed or
					// deleted relation rows.
					per.update(dob);

					String successMsg = "Data updated Successfully!";
					try{

				 		// A schedule configuration failure is logged and its message kept as
				 		// statusMsg; statusDesc is not changed.
				 		ScheduleIntegrationUtil.editType3DataSchedule((Long)formRow.get("FORM_ID"), dobject, dob);
				 		}
				 		catch (ScheduleConfigureException sce) {
				 			LOGGER.log(Level.SEVERE,"Exception",sce);
				 			statusMsg = sce.getMessage();
				 			errorMsg = "";
						}
					try
					{

						// On-commit workflows run for the first matched row's primary key only,
						// with empty tables and DataObjects for the remaining arguments; they fill
						// wfInstanceList.
						AppScriptUtil.executeOnCommit(dobject, AppScriptUtil.getPkValue(dob.getRow(tableName)), wfInstanceList, null, sharedByDisp, adminMailID, loginUserDisp, loginMailID, ipAddress, true,new Hashtable(),DataAccess.constructDataObject(),new Hashtable(),DataAccess.constructDataObject(), DataAccess.constructDataObject(), clientObject, appOwner);
					}
					catch(WorkEngineException ew)
					{
						LOGGER.log(Level.SEVERE,"Exception",ew);
						StringBuffer sb = new StringBuffer();

						// A workflow failure is turned into a user-facing message kept in
						// statusMsg, not in statusDesc.
						errorMsg = ErrorMessage.getErrorMessage(ew, appOwner, loginUser, clientObject.getAppId());
						statusMsg = errorMsg;
						errorMsg = "";
					}
					catch(Exception exp)
					{
						LOGGER.log(Level.SEVERE,"Exception",exp);
						errorMsg = exp.getMessage();
					}
					try
					{
						Row resultRow = dob.getRow(tableName);

						Long recLinkID = (Long)resultRow.get("RECORD_LINK_ID");

						ReportsUtil.getParamsMapForSynching(request, id);
					}
					catch(Exception e)
					{
						LOGGER.log(Level.SEVERE,"Exception",e);
					}

					// wfInstanceList is read three items at a time, as in addRecord, building info
					// messages at level 2.
					Iterator it = wfInstanceList.iterator();
					while(it.hasNext())
					 {
					 	HashMap map = (HashMap)it.next();
						Long wfInstanceID = (Long)it.next();
						int wfType = ((Integer)it.next()).intValue();

						infoMsg = infoMsg + ErrorMessage.getUserMessages(map,2,wfType);
				 }

					wfInstanceList.clear();
					Iterator ita = wfInstanceList.iterator();

					while(ita.hasNext())
					 {
					 	try{
					 		Iterator it1 = ((List)ita.next()).iterator();
							HashMap map = (HashMap)it1.next();
							Long wfInstanceID = (Long)it1.next();
							int wfTypes = ((Integer)it1.next()).intValue();
							String compName = (String)it1.next();
							String errMsg = (String)it1.next();
							infoMsg = infoMsg + ErrorMessage.getUserMessages(map,2,wfTypes,compName,errMsg,it.hasNext());
						}
						catch(Exception e)
						{
							LOGGER.log(Level.SEVERE,"Exception",e);
							errorMsg = "<br>Error at on update script.<br><br>Note: We are working on giving more meaningful error messages on script failures";
						}
				 	}

				 	// Escaped for XML so the messages can be embedded in a response.
				 	infoMsg = AppCreatorUtil.replaceSpecialCharsForXml(infoMsg);
					alertMsg = AppCreatorUtil.replaceSpecialCharsForXml(alertMsg);
			}
			else if(((List)statusDesc.get("errors")).isEmpty())
			{
				statusDesc.put("errors",new ArrayList());
				((List)statusDesc.get("errors")).add("Invalid or null criteria specified ");
			}
		}
		catch(DataAccessException daeUpd)
		{
			LOGGER.log(Level.SEVERE,"Exception",daeUpd);
			statusDesc.put("errors",new ArrayList());
			((List)statusDesc.get("errors")).add("No Records Found With Specified Crtiteria");
		return statusDesc;
		}
		catch(MetaDataException dk)
		{
			LOGGER.log(Level.SEVERE,"Exception",dk);
		}
		catch(OnSubmitException oe)
		{
			LOGGER.log(Level.SEVERE,"Exception",oe);
			errorMsg = oe.getErrorMessage();
			statusMsg = oe.getStatusMessage();
			generatedJs = oe.getGeneratedJS();
			Iterator it = wfInstanceList.iterator();
			while(it.hasNext())
			 {
			 	HashMap map = (HashMap)it.next();
				Long wfInstanceID = (Long)it.next();
				int wfType = ((Integer)it.next()).intValue();

				infoMsg = infoMsg + ErrorMessage.getUserMessages(map,2,wfType);
				alertMsg = alertMsg +  ErrorMessage.getUserMessages(map,3,wfType);
		 	}
		 	wfInstanceList.clear();
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		}
		else
		{
			err.add(errorMsg);
			statusDesc.put("errors",err);
		}
		return statusDesc;
	}

    /**
     * For each submitted label that names a lookup component of form fid, queries the referenced
     * form's table for rows whose referenced column equals the submitted text and merges them into
     * one DataObject. Labels without a Form_Select_Option row are skipped. Values must be Strings.
     */
    public static DataObject getDataObjectForNewVal(final String appOwner, final DataObject dobj, final Hashtable newValTable, final Long fid) throws DataAccessException {
        final DataObject finalObject = DataAccess.constructDataObject();
        final Enumeration en = newValTable.keys();
        while (en.hasMoreElements()) {
            final String key = (String) en.nextElement();
            final String val = (String) newValTable.get(key);
            Criteria ct = new Criteria(new Column("Form_Component", "LABEL_NAME"), key, 0);
            ct = ct.and(new Criteria(new Column("Form_Component", "FORM_ID"), fid, 0));
            // Both the label and the form id must match, so a label reused by another form in dobj
            // isn't picked.
            final Row formCompRow = dobj.getRow("Form_Component", ct);
            if (formCompRow != null) {
                final Criteria ccl = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompRow.get("FORM_COMPONENT_ID"), 0);
                final Row formSelectRow = dobj.getRow("Form_Select_Option", ccl);
                if (formSelectRow != null) {
                    final Long refFormCompId = (Long) formSelectRow.get("REF_FORM_COMPONENT_ID");
                    final Row fetchRow = new Row("Form_Component");
                    fetchRow.set("FORM_COMPONENT_ID", refFormCompId);
                    // A template row carrying only the component id finds the referenced component
                    // in dobj.
                    final Row newCritRow = dobj.findRow(fetchRow);
                    String mulSelectTable = null;
                    String colname = null;
                    String mulSelectTablePK = null;
                    if (newCritRow != null) {
                        final Long formID = (Long) newCritRow.get("FORM_ID");
                        final Criteria formIDCrit = new Criteria(new Column("Form", "FORM_ID"), formID, 0);
                        final Row refFormRow = dobj.getRow("Form", formIDCrit);
                        mulSelectTable = (String) refFormRow.get("TABLE_NAME");
                        mulSelectTablePK = mulSelectTable + "_PK";
                        colname = (String) newCritRow.get("COLUMN_NAME");
                    }
                    final String relTableName = (String) formSelectRow.get("TABLE_NAME");
                    final SelectQuery query = new SelectQueryImpl(new Table(mulSelectTable));
                    query.addSelectColumn(new Column(mulSelectTable, "*"));
                    final Criteria cc = new Criteria(new Column(mulSelectTable, colname), val, 0);
                    query.setCriteria(cc);
                    // The query runs against the app owner's persistence, so rows come from the
                    // live data tables, not the metadata in dobj.
                    final DataObject temp = AppCreatorUtil.getPersistence(appOwner).get(query);
                    finalObject.merge(temp);
                }
            }
        }
        return finalObject;
    }

    /**
     * Same as getDataObjectForNewVal but each value is a String array and comparator 8 matches any
     * of its elements.
     */
    public static DataObject getDataObjectForNewMultiVal(final String appOwner, final DataObject dobj, final Hashtable newValTable, final Long fid) throws DataAccessException {
        final DataObject finalObject = DataAccess.constructDataObject();
        final Enumeration en = newValTable.keys();
        while (en.hasMoreElements()) {
            final String key = (String) en.nextElement();
            final String[] val = (String[]) newValTable.get(key);
            Criteria ct = new Criteria(new Column("Form_Component", "LABEL_NAME"), key, 0);
            ct = ct.and(new Criteria(new Column("Form_Component", "FORM_ID"), fid, 0));
            final Row formCompRow = dobj.getRow("Form_Component", ct);
            if (formCompRow != null) {
                final Criteria ccl = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompRow.get("FORM_COMPONENT_ID"), 0);
                final Row formSelectRow = dobj.getRow("Form_Select_Option", ccl);
                if (formSelectRow != null) {
                    final Long refFormCompId = (Long) formSelectRow.get("REF_FORM_COMPONENT_ID");
                    final Criteria newCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompId, 0);
                    final Row newCritRow = dobj.getRow("Form_Component", newCrit);
                    String mulSelectTable = null;
                    String colname = null;
                    String mulSelectTablePK = null;
                    if (newCritRow != null) {
                        final Long formID = (Long) newCritRow.get("FORM_ID");
                        final Criteria formIDCrit = new Criteria(new Column("Form", "FORM_ID"), formID, 0);
                        final Row refFormRow = dobj.getRow("Form", formIDCrit);
                        mulSelectTable = (String) refFormRow.get("TABLE_NAME");
                        mulSelectTablePK = mulSelectTable + "_PK";
                        colname = (String) newCritRow.get("COLUMN_NAME");
                    }
                    final String relTableName = (String) formSelectRow.get("TABLE_NAME");
                    final SelectQuery query = new SelectQueryImpl(new Table(mulSelectTable));
                    query.addSelectColumn(new Column(mulSelectTable, "*"));
                    final Criteria cc = new Criteria(new Column(mulSelectTable, colname), val, 8);
                    query.setCriteria(cc);
                    final DataObject temp = AppCreatorUtil.getPersistence(appOwner).get(query);
                    finalObject.merge(temp);
                }
            }
        }
        return finalObject;
    }

    /**
     * Reads records of a form's table, newest first by RECORD_LINK_ID, and returns a Hashtable
     * with "header" (label names) and "row0", "row1" and so on, one value list per record in
     * header order. Lookup values are joined from their relation and referenced tables and shown
     * as comma-separated text. When nothing matches, "No Records Found With Specified Criteria" is
     * added to statusDesc's errors, which must exist.
     */
    public static Hashtable viewRecords(final String appOwner, final String appName, final String formName, final Criteria ct, final Hashtable statusDesc, final Integer stIndex, final Integer limit) throws DataAccessException {
        final DataObject dobj = getFormAndFcDetailsDataObject(appOwner, appName, formName, false);
        final Row formRow = dobj.getRow("Form");
        final Long id = (Long) formRow.get("FORM_ID");
        final String tableName = (String) formRow.get("TABLE_NAME");
        DataObject dobject = null;
        try {
            final ApiBean apiBean = getApiBean();
            dobject = apiBean.getFormDetails(id, true, true, false);
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        final Persistence per = AppCreatorUtil.getPersistence();
        final SelectQuery query = new SelectQueryImpl(new Table(tableName));
        // A column with no table and "*" selects every column of every joined table, so relation
        // and referenced rows come back in the result DataObject.
        query.addSelectColumn(new Column((String) null, "*"));
        // false sorts descending, putting the newest records first.
        final SortColumn sort = new SortColumn(new Column(tableName, "RECORD_LINK_ID"), false);
        query.addSortColumn(sort);
        final Hashtable fcIdHeaderMap = new Hashtable();
        final ArrayList fcidList = new ArrayList();
        final Hashtable headerHtbl = new Hashtable();
        headerHtbl.put("header", new ArrayList());
        final Hashtable typeMap = new Hashtable();
        final Hashtable refAliases = new Hashtable();
        // Component ids of lookups that need an alias for their referenced table; used to build
        // the alias below.
        final List aliasedLookups = TableGenerationUtil.getAliasedLookupFields(id);
        Iterator itt = dobject.getRows("Form_Component", formRow);
        while (itt.hasNext()) {
            final Row itRow = (Row) itt.next();
            final Integer compTypeInt = (Integer) itRow.get("COMPONENT_TYPE");
            final int compType = compTypeInt;
            final String dispName = (String) itRow.get("DISPLAY_NAME");
            final String colName = (String) itRow.get("COLUMN_NAME");
            final String labelName = (String) itRow.get("LABEL_NAME");
            final Long fcid = (Long) itRow.get("FORM_COMPONENT_ID");
            final int seqNo = (Integer) itRow.get("SEQUENCE_NUMBER");
            // Components of type 14 or 35, and those with sequence number -2104, get no header and
            // no value.
            if (compType != 14 && compType != 35 && seqNo != -2104) {
                ((ArrayList) headerHtbl.get("header")).add(labelName);
                fcidList.add(fcid);
                typeMap.put(fcid, compTypeInt);
            }
            // Only components backed by a column are mapped; the value loop skips the rest.
            if (colName != null) {
                fcIdHeaderMap.put(fcid, colName);
            }
            // Only components of type 12 or 13 with a select option row add joins.
            if (compType != 13 && compType != 12) {
                continue;
            }
            final Criteria mulCriteria = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), fcid, 0);
            final Row mulRow = dobject.getRow("Form_Select_Option", mulCriteria);
            if (mulRow == null) {
                continue;
            }
            final Long refFormCompId = (Long) mulRow.get("REF_FORM_COMPONENT_ID");
            final Criteria newCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompId, 0);
            final Row newCritRow = dobject.getRow("Form_Component", newCrit);
            String mulSelectTable = null;
            if (newCritRow != null) {
                final Long formID = (Long) newCritRow.get("FORM_ID");
                final Criteria formIDCrit = new Criteria(new Column("Form", "FORM_ID"), formID, 0);
                final Row refFormRow = dobject.getRow("Form", formIDCrit);
                mulSelectTable = (String) refFormRow.get("TABLE_NAME");
                final String s = (String) newCritRow.get("COLUMN_NAME");
            }
            final String relTableName = (String) mulRow.get("TABLE_NAME");
            // A select component joins its referenced table under the table's own name, and one the
            // form's aliased lookups name (a later one on the same table) or one on the form's own
            // table under the select component id plus the table name, e.g. 42 and "Dept" give
            // "42_Dept", as a criterion on the component names it (getCriteria). The value loop
            // reads the joined rows under the alias kept here.
            final String multiSelectTableAlias = mulSelectTable.equals(tableName) || aliasedLookups.contains(fcid) ? fcid + "_" + mulSelectTable : mulSelectTable;
            refAliases.put(fcid, multiSelectTableAlias);
            // This adds two joins. The first links the main table to the link table on the main
            // table's _PK column. The second links the link table to the aliased referenced table
            // on the referenced table's _PK column. For example, Emp.Emp_PK = Emp_Dept.Emp_PK,
            // then Emp_Dept.Dept_PK = 42_Dept.Dept_PK.
            query.addJoin(new Join(tableName, relTableName, new String[] { tableName + "_PK" }, new String[] { tableName + "_PK" }, 1));
            query.addJoin(new Join(new Table(relTableName), new Table(mulSelectTable, multiSelectTableAlias), new String[] { mulSelectTable + "_PK" }, new String[] { mulSelectTable + "_PK" }, 1));
        }
        // The criterion is applied as given, so it must use the same table aliases as the joins,
        // as getCriteria builds them.
        if (ct != null) {
            query.setCriteria(ct);
        }
        // Limits the query to limit rows starting at stIndex.
        final Range currRange = new Range(stIndex, limit);
        query.setRange(currRange);
        final DataObject dob = per.get(query);
        int i = 0;
        itt = dob.getRows(tableName);
        while (itt.hasNext()) {
            final Row itRow = (Row) itt.next();
            final String parentPk = tableName + "_PK";
            final Object parentPkVal = itRow.get(parentPk);
            final ArrayList recordList = new ArrayList();
            final Iterator ss = fcidList.iterator();
            while (ss.hasNext()) {
                final Long fcID = (Long) ss.next();
                final Integer compType2 = (Integer) typeMap.get(fcID);
                final String colName2 = (String) fcIdHeaderMap.get(fcID);
                // Lookup value: each relation row of this record is mapped to its referenced row
                // under the alias stored in refAliases, and the referenced column is appended;
                // "HR" and "IT" give "HR,IT". The StringBuffer itself is put in the list.
                if (compType2 == 12 || compType2 == 13) {
                    final StringBuffer finalValue = new StringBuffer();
                    final Criteria clt = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), fcID, 0);
                    final Row fsRow = dobject.getRow("Form_Select_Option", clt);
                    final Long refFcID = (Long) fsRow.get("REF_FORM_COMPONENT_ID");
                    final String relTableName2 = (String) fsRow.get("TABLE_NAME");
                    final String relTablePK = relTableName2 + "_PK";
                    final Criteria newCrit2 = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFcID, 0);
                    final Row newCritRow2 = dobject.getRow("Form_Component", newCrit2);
                    String refTable = null;
                    String refTablePK = null;
                    if (newCritRow2 != null) {
                        final Long refFormID = (Long) newCritRow2.get("FORM_ID");
                        final String refColName = (String) newCritRow2.get("COLUMN_NAME");
                        final Criteria formIDCrit2 = new Criteria(new Column("Form", "FORM_ID"), refFormID, 0);
                        final Row refFormRow2 = dobject.getRow("Form", formIDCrit2);
                        if (refFormRow2 != null) {
                            refTable = (String) refFormRow2.get("TABLE_NAME");
                            refTablePK = refTable + "_PK";
                            final Criteria relCrit = new Criteria(new Column(relTableName2, parentPk), parentPkVal, 0);
                            Iterator relRows = null;
                            try {
                                relRows = dob.getRows(relTableName2, itRow);
                            }
                            catch (Exception e2) {
                                LOGGER.log(Level.SEVERE, "Exception", e2);
                            }
                            while (relRows.hasNext()) {
                                if (finalValue.length() > 0) {
                                    finalValue.append(",");
                                }
                                final Row relRow = (Row) relRows.next();
                                final String aliasRefTable = (String) refAliases.get(fcID);
                                final Row refRow = dob.getRow(aliasRefTable, relRow);
                                final Object value = refRow.get(refColName);
                                finalValue.append(value);
                            }
                        }
                    }
                    recordList.add(finalValue);
                }
                else if (compType2 == 17) {
                    final List fromToList = new ArrayList();
                    Object vals = null;
                    Object objVal = itRow.get(colName2 + "_From");
                    if (objVal != null && objVal instanceof Timestamp) {
                        final Timestamp d = (Timestamp) objVal;
                        if (d.getTime() != -19800000L) {
                            final SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                            vals = df.format(d);
                            fromToList.add(vals);
                        }
                        else {
                            vals = "";
                            fromToList.add(" ");
                        }
                    }
                    objVal = itRow.get(colName2 + "_To");
                    if (objVal != null && objVal instanceof Timestamp) {
                        final Timestamp d = (Timestamp) objVal;
                        if (d.getTime() != -19800000L) {
                            final SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                            vals = df.format(d);
                            fromToList.add(vals);
                        }
                        else {
                            vals = "";
                            fromToList.add(" ");
                        }
                    }
                    vals = fromToList;
                    recordList.add(vals);
                }
                else {
                    // Timestamps become text: type 22 is converted from the default time zone to
                    // the app's and shown with the time, others with the date only.
                    if (colName2 == null) {
                        continue;
                    }
                    Object val = itRow.get(colName2);
                    if (val != null && val instanceof Timestamp) {
                        Timestamp d2 = (Timestamp) val;
                        SimpleDateFormat df2 = new SimpleDateFormat();
                        if (d2.getTime() != -19800000L) {
                            final Hashtable webAppsHash = AppCreatorUtil.getWebAppDetails(appName);
                            String toTZone = (String) webAppsHash.get("timeZone");
                            if (toTZone == null || "".equals(toTZone)) {
                                toTZone = DataModelConstants.DEFAULTTIMEZONE;
                            }
                            if (compType2 == 22) {
                                d2 = DateTimeUtil.convertTimeZone(d2, DataModelConstants.DEFAULTTIMEZONE, toTZone);
                                df2 = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                            }
                            else {
                                df2 = new SimpleDateFormat("dd-MMM-yyyy");
                            }
                            val = df2.format(d2);
                        }
                        else {
                            val = "";
                        }
                    }
                    recordList.add(val);
                }
            }
            // Row keys are numbered from 0 in the order rows come back from dob.
            headerHtbl.put("row" + i, recordList);
            ++i;
        }
        // i is the count of rows read, so 0 means no match.
        if (i == 0 && ((List)statusDesc.get("errors")).isEmpty()) {
            statusDesc.put("errors", new ArrayList());
            ((List)statusDesc.get("errors")).add("No Records Found With Specified Criteria");
        }
        return headerHtbl;
    }

    /**
     * Wraps a single value in an array for the general overload.
     */
    public static Criteria getCriteria(final Criteria ct, final Hashtable statusDesc, final Long fcId, final String tableName, final String colName, final String colValue, final String operator, final String relOperator, final int compType, String timeZone, String dateFormat) throws DataAccessException, ParseException {
        final String[] colValues = { colValue };
        return getCriteria(ct, statusDesc, fcId, tableName, colName, colValues, operator, relOperator, compType, timeZone, dateFormat);
    }

    /**
     * Builds a criterion for one column and combines it with ct. Defaults are "dd-MMM-yyyy" and
     * "America/Los_Angeles". For a type 9 component the operator is replaced by 49 when the value
     * is "true" and 50 otherwise. With ct null the new criterion is the start; with ct given it is
     * added only through relOperator "and" or "or", and any other relOperator returns ct
     * unchanged.
     */
    public static Criteria getCriteria(final Criteria ct, final Hashtable statusDesc, final Long fcId, final String tableName, final String colName, final Object[] colValues, final String operator, final String relOperator, final int compType, String timeZone, String dateFormat) throws DataAccessException, ParseException {
        if (dateFormat == null || "".equals(dateFormat)) {
            dateFormat = "dd-MMM-yyyy";
        }
        if (timeZone == null || "".equals(timeZone)) {
            timeZone = "America/Los_Angeles";
        }
        Criteria c1 = null;
        int constValue = getConstant(operator);
        if (compType == 9) {
            final String colValue = colValues[0].toString();
            if (colValue.equalsIgnoreCase("true")) {
                constValue = 49;
                c1 = AppCreatorUtil.getCriteriaForOperator(tableName, colName, colValues, constValue, compType, null, fcId, dateFormat, timeZone);
            }
            else {
                constValue = 50;
                c1 = AppCreatorUtil.getCriteriaForOperator(tableName, colName, colValues, constValue, compType, null, fcId, dateFormat, timeZone);
            }
        }
        else {
            c1 = AppCreatorUtil.getCriteriaForOperator(tableName, colName, colValues, constValue, compType, null, fcId, dateFormat, timeZone);
        }
        Criteria finalCriteria;
        if (ct == null) {
            finalCriteria = c1;
        }
        else {
            finalCriteria = ct;
        }
        if (relOperator != null) {
            if (relOperator.equalsIgnoreCase("and")) {
                finalCriteria = finalCriteria.and(c1);
            }
            else if (relOperator.equalsIgnoreCase("or")) {
                finalCriteria = finalCriteria.or(c1);
            }
        }
        return finalCriteria;
    }

    /**
     * Finds the view by display name, then returns FORM_ID from its Sub_View row, or null when
     * either step finds nothing or fails.
     */
    private static Long getFormViewId(final String appOwner, final String viewName) {
        final Long viewId = getViewId(appOwner, viewName);
        Long id = null;
        final Table tab = new Table("Sub_View");
        final SelectQueryImpl selectQuery = new SelectQueryImpl(tab);
        selectQuery.addSelectColumn(new Column("Sub_View", "*"));
        final Criteria cri = new Criteria(new Column("Sub_View", "VIEW_ID"), viewId, 0);
        selectQuery.setCriteria(cri);
        try {
            final Persistence pers = AppCreatorUtil.getPersistence(appOwner);
            final DataObject dob = pers.get(selectQuery);
            final Row r = dob.getRow("Sub_View");
            if (r != null) {
                id = (Long) r.get("FORM_ID");
            }
        }
        catch (Exception fidExp) {
            LOGGER.log(Level.SEVERE, "Exception", fidExp);
        }
        return id;
    }

    /**
     * Returns the PAGE_COMPONENT_ID of the first page component whose DISPLAY_NAME equals
     * viewName; null for a null name, no match or a failure.
     */
    private static Long getViewId(final String appOwner, final String viewName) {
        Long viewId = null;
        if (viewName == null) {
            return null;
        }
        final Table table = new Table("Page_Component");
        final SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column("Page_Component", "*"));
        final Criteria c = new Criteria(new Column("Page_Component", "DISPLAY_NAME"), viewName, 0);
        selectQuery.setCriteria(c);
        try {
            final Persistence pers = AppCreatorUtil.getPersistence(appOwner);
            final DataObject dobj = pers.get(selectQuery);
            final Row row = dobj.getRow("Page_Component");
            if (row != null) {
                viewId = (Long) row.get("PAGE_COMPONENT_ID");
            }
        }
        catch (DataAccessException daExp) {
            LOGGER.log(Level.SEVERE, "Exception", daExp);
        }
        catch (Exception exp) {
            LOGGER.log(Level.SEVERE, "Exception", exp);
        }
        return viewId;
    }

	/**
	 * Loads the app's non-system component named formName with its Form and Form_Component rows
	 * through the cached persistence wrapper; left joins keep a non-form component's page row.
	 * Returns null on a data access failure.
	 */
	public static DataObject getFormDetails(String appOwner,String appLink,String formName){
    		Table table = new Table("WebApplication");
    		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
    		selectQuery.addSelectColumn(new Column(null,"*"));
			String baseTableColumns[] = new String[]{"APPLICATION_ID"};
			String referencedTableColumns[] = new String[]{"APPLICATION_ID"};
			Join join = new Join("WebApplication","Page_Component",baseTableColumns , referencedTableColumns, Join.INNER_JOIN);
			selectQuery.addJoin(join);
			baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
			referencedTableColumns = new String[]{"FORM_ID"};
			join = new Join("Page_Component","Form",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
			selectQuery.addJoin(join);
			baseTableColumns = new String[]{"FORM_ID"};
          	referencedTableColumns = new String[]{"FORM_ID"};
          	join = new Join("Form","Form_Component",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
          	selectQuery.addJoin(join);
			Criteria cct = new Criteria(new Column("WebApplication","LINK_NAME"),appLink,Criteria.EQUAL);
			cct = cct.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"),false,Criteria.EQUAL));
			cct = cct.and(new Criteria(new Column("Page_Component","COMPONENT_NAME"),formName,Criteria.EQUAL));
    		selectQuery.setCriteria(cct);
			DataObject dobj = null;
			try {
					 dobj = CachedPersistenceWrapper.get(selectQuery);
			}catch(DataAccessException dae) {  
			  LOGGER.log(Level.SEVERE, "Exception", dae);
			}
    		return dobj;
	}






	/**
	 * Like getFormDetails but left-joins the view table, so the result holds the named component
	 * and its view row when it is a view.
	 */
	public static DataObject getViewDetails(String appOwner,String appLink,String viewName){
		
			Table table = new Table("WebApplication");
            SelectQueryImpl selectQuery = new SelectQueryImpl(table);
            selectQuery.addSelectColumn(new Column(null,"*"));
            String baseTableColumns[] = new String[]{"APPLICATION_ID"};
            String referencedTableColumns[] = new String[]{"APPLICATION_ID"};
            Join join = new Join("WebApplication","Page_Component",baseTableColumns , referencedTableColumns, Join.INNER_JOIN);
            selectQuery.addJoin(join);
            baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
            referencedTableColumns = new String[]{"VIEW_ID"};
            join = new Join("Page_Component", "AppCreator_Views",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
            selectQuery.addJoin(join);
            Criteria criteria=ZCCriteria.get(new Column("WebApplication","LINK_NAME"),appLink,Criteria.EQUAL);
            criteria=criteria.and(ZCCriteria.get(new Column("Page_Component","COMPONENT_NAME"),viewName,Criteria.EQUAL));
			criteria = criteria.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"),false,Criteria.EQUAL));
            selectQuery.setCriteria(criteria);
			DataObject dobj = null;
			try {
					 dobj = CachedPersistenceWrapper.get(selectQuery);
			}catch(DataAccessException dae) {  
			  LOGGER.log(Level.SEVERE, "Exception", dae);
			}
			return dobj;
	}






	/**
	 * Matches the component name across everything the owner's persistence holds, with no
	 * application filter; the inner join keeps only forms. Returns null for a null name, and an
	 * empty or null result on failure.
	 */
	public static DataObject getFormDetails(String appOwner,String formName){
			Long fid = null;
		 if(formName == null)
		 {
			 return null;
		 }
		 String getName = "COMPONENT_NAME";
		 Table table = new Table("Page_Component");
		 SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		 selectQuery.addSelectColumn(new Column(null, "*"));
		 Join jn = new Join("Page_Component","Form",new String[] {"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, Join.INNER_JOIN);
		 selectQuery.addJoin(jn);
		 Criteria c=new Criteria(new Column("Page_Component",getName),formName,Criteria.EQUAL);
		 selectQuery.setCriteria(c);
		 DataObject dobj=null;
		 try{
			 dobj = DataAccess.constructDataObject();
			 Persistence pers = AppCreatorUtil.getPersistence(appOwner);
			 dobj = pers.get(selectQuery);
		 }catch(DataAccessException dae){
			 LOGGER.log(Level.SEVERE, "Exception", dae);
		 }catch(Exception ee){
			 LOGGER.log(Level.SEVERE, "Exception", ee);
		 }
		 return dobj;
	}
    /**
     * Plain form metadata, without the extra joins used for native clients.
     */
    public static DataObject getFormAndFcDetailsDataObject(String appOwner, String appLink, String formName, boolean sharing){
       return getFormAndFcDetailsDataObject(appOwner, appLink, formName, sharing, false);
    }
    /**
     * Loads the app's non-system component named formName with its Form and Form_Component rows,
     * sorted by page component sequence. A native client also gets buttons, component actions,
     * select properties and options, and the referenced component, its form's page component and
     * application under aliases. With sharing, the shared-component rows of the loaded page
     * components are merged in. Returns null on a data access failure.
     */
    public static DataObject getFormAndFcDetailsDataObject(String appOwner, String appLink, String formName, boolean sharing, boolean nativeClient){
    		Table table = new Table("WebApplication");
    		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			SortColumn scol = new SortColumn("Page_Component", "SEQUENCE_NUMBER", true);
			selectQuery.addSortColumn(scol);
    		selectQuery.addSelectColumn(new Column(null,"*"));
			String baseTableColumns[] = new String[]{"APPLICATION_ID"};
			String referencedTableColumns[] = new String[]{"APPLICATION_ID"};
			Join join = new Join("WebApplication","Page_Component",baseTableColumns , referencedTableColumns, Join.INNER_JOIN);
			selectQuery.addJoin(join);
			baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
			referencedTableColumns = new String[]{"FORM_ID"};
			join = new Join("Page_Component","Form",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
			selectQuery.addJoin(join);
			baseTableColumns = new String[]{"FORM_ID"};
          	referencedTableColumns = new String[]{"FORM_ID"};
          	join = new Join("Form","Form_Component",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
          	selectQuery.addJoin(join);
            if(nativeClient) {
                baseTableColumns = new String[]{"FORM_ID"};
                referencedTableColumns = new String[]{"FORM_ID"};
                join = new Join("Form","Form_Button",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
                referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
                join = new Join("Form_Component","FormCompAction",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
                referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
                join = new Join("Form_Component","Form_Select",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
                referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
                join = new Join("Form_Select","Form_Select_Properties",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
                referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
                join = new Join("Form_Select","Form_Multi_Select",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
                referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
                join = new Join("Form_Select","Form_Select_Option",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"REF_FORM_COMPONENT_ID"};
                referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
                // The referenced component is joined under the alias Form_Component1 so it doesn't
                // clash with the form's own Form_Component rows.
                join = new Join("Form_Select_Option","Form_Component",baseTableColumns , referencedTableColumns,"Form_Select_Option", "Form_Component1", Join.LEFT_JOIN);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"FORM_ID"};
                referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
                join = new Join("Form", "Page_Component",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
                join = new Join("Form", "Page_Component",baseTableColumns , referencedTableColumns,"Form", "Page_Component1", Join.LEFT_JOIN);
                // The join added links Form to a second copy of Page_Component named
                // Page_Component1, keeping the referenced form's page row apart from the main one.
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"APPLICATION_ID"};
                referencedTableColumns = new String[]{"APPLICATION_ID"};
                join = new Join("Page_Component", "WebApplication",baseTableColumns , referencedTableColumns, Join.INNER_JOIN);
                join = new Join("Page_Component", "WebApplication",baseTableColumns , referencedTableColumns, "Page_Component1", "WebApplication1", Join.INNER_JOIN);
                // Likewise, the referenced form's application is joined as WebApplication1.
                selectQuery.addJoin(join);
            }
			Criteria cct = new Criteria(new Column("WebApplication","LINK_NAME"),appLink,Criteria.EQUAL);
			cct = cct.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"),false,Criteria.EQUAL));
			cct = cct.and(new Criteria(new Column("Page_Component","COMPONENT_NAME"),formName,Criteria.EQUAL));
    		selectQuery.setCriteria(cct);
			DataObject dobj = null;
			Long pageId = null; 
            DataObject dobj1 = null;
			try {
				// A fresh DataObject is filled by merging so the sharing rows can be merged into
				// the same result.
				dobj1 = DataAccess.constructDataObject();
				dobj = AppCreatorUtil.getCachedPer(appOwner).get(selectQuery);
				dobj1.merge(dobj);
				if(sharing){
					List<Long> pageCompIds = new ArrayList();
					Iterator iter = dobj.getRows("Page_Component");
					while(iter.hasNext()){
						Row pgCompRow = (Row) iter.next();
						pageCompIds.add((Long) pgCompRow.get("PAGE_COMPONENT_ID"));
					}
					Table table1 = new Table("My_Shared_Components");
					SelectQueryImpl selQuery = new SelectQueryImpl(table1);
					selQuery.addSelectColumn(new Column(null,"*"));
					// Matches shared-component rows whose page component id is in the loaded list.
					selQuery.setCriteria(new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"), getPrimitiveLongArray(pageCompIds), Criteria.IN));
					DataObject shareDobj =  AppCreatorUtil.getCachedPer(appOwner).get(selQuery);
					dobj1.merge(shareDobj);
				}
			} catch (DataAccessException dae) {
				LOGGER.log(Level.SEVERE, "Exception", dae);
				return null;
			}
                return dobj1;
	}

	/**
	 * The form a request works on: formName, or the base form of the view viewLinkName of the application when a view
	 * is named.
	 */
	public static String getFNameForViewName(String appLinkName, String formName, String viewLinkName, String loginUser, String appOwner, String operation)
	{
		// Without an application or view link name, the form name passed in is used.
		if(appLinkName == null || viewLinkName == null)
		{
			return formName;
		}
		try
		{
			com.zoho.creator.metaobject.ZCView view = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getView(viewLinkName);
			// A view that doesn't exist falls back to formName; otherwise its base form's link
			// name replaces it.
			return view == null ? formName : view.getBaseForm().getFormLinkName();
		}
		catch(Exception e)
		{
			LOGGER.log(Level.INFO, "No view " + viewLinkName + " for " + operation + " in " + appLinkName, e);
			return formName;
		}
	}

	/**
	 * Looks up the application whose LINK_NAME equals appName and returns that LINK_NAME, so the
	 * result is appName when it exists and null otherwise or on failure.
	 */
	public static String getLinkName( String appOwner, String appName) {
		String getName = "LINK_NAME";
		String linkName=null;
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("WebApplication","*"));
		Criteria c=new Criteria(new Column("WebApplication",getName),appName,Criteria.EQUAL);
		selectQuery.setCriteria(c);
		try{
			Persistence pers = AppCreatorUtil.getPersistence(appOwner);
			DataObject dobj = pers.get(selectQuery);
			Row row=dobj.getRow("WebApplication");
			if(row !=null){
				linkName=(String)row.get("LINK_NAME");
			}
		}catch(DataAccessException daex){
			LOGGER.log(Level.SEVERE, "Exception", daex);
		}catch(Exception linkExp){
			LOGGER.log(Level.SEVERE, "Exception", linkExp);
		}
		return linkName;
	}
	/**
	 * Builds a single-column join of the given type.
	 */
	public static Join getJoin(String baseTable, String refTable, String baseCol, String refCol, int type){
		return new Join(baseTable, refTable,new String[]{baseCol}, new String[]{refCol}, type);
	}

	 /**
	  * True when the application with this link name has a non-system component named formName
	  * that is a form; any failure gives false.
	  */
	 public static boolean isFormPresent(String linkName, String formName){
		 try{
			 Table table = new Table("WebApplication");
			 SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			 selectQuery.addSelectColumn(new Column("Form", "FORM_ID"));
			 selectQuery.addJoin(getJoin("WebApplication","Page_Component","APPLICATION_ID","APPLICATION_ID",Join.INNER_JOIN));
			 selectQuery.addJoin(getJoin("Page_Component", "Form","PAGE_COMPONENT_ID","FORM_ID",Join.INNER_JOIN));
			 Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"),linkName, Criteria.EQUAL);
			 criteria = criteria.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"),false,Criteria.EQUAL));
			 criteria = criteria.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formName, Criteria.EQUAL));
			 selectQuery.setCriteria(criteria);
			 DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
			 return(dataObj.getRow("Form")!=null);
		 }catch(Exception e){
			 LOGGER.log(Level.SEVERE, "ERROR", e);
			 return false;
		 }
	 }

	/**
	 * True when the app's form and view details contain a component named viewName that has an
	 * AppCreator_Views row; no match or a failure gives false.
	 */
	public static boolean isViewPresent(String linkName, String viewName){
       
		 Long pgCmpId = null;
		 String getName = "FORM_ID";
		 try{
			 DataObject dobj = AppCreatorUtil.getFormAndViewDetailsDataObject(linkName,false);
			 Criteria crit = new Criteria(new Column("Page_Component","COMPONENT_NAME"), viewName, Criteria.EQUAL);
			 Row r = dobj.getRow("Page_Component",crit);
			 if(r == null){
				 return false;
			 }
			 pgCmpId = (Long)r.get("PAGE_COMPONENT_ID");
			 Criteria viewCrit = new Criteria(new Column("AppCreator_Views", "VIEW_ID"), pgCmpId, Criteria.EQUAL);
			 Row row = dobj.getRow("AppCreator_Views",viewCrit);
			 if(row == null){
				 return false;
			 }
				 return true;
		 } catch(Exception eisValid){
			 LOGGER.log(Level.SEVERE, "Exception", eisValid);
			 return false;
		 }
	 }
	 /**
	  * All Form_Component rows of form fid, or null on failure.
	  */
	 public static DataObject getDataObject(String appOwner, Long fid){
		 DataObject dobject = null;
		 try{
			 Persistence per = AppCreatorUtil.getPersistence(appOwner);
			 Table tab = new Table("Form_Component");
			 SelectQueryImpl selectQuery= new SelectQueryImpl(tab);
			 selectQuery.addSelectColumn(new Column("Form_Component","*"));
			 Criteria cri = new Criteria(new Column("Form_Component","FORM_ID"),fid,Criteria.EQUAL);
			 selectQuery.setCriteria(cri);
			 dobject = per.get(selectQuery);
		 } catch(Exception dobjEx){
			 LOGGER.log(Level.SEVERE, "Exception", dobjEx);
		 }
		 return dobject;
	 }
	 /**
	  * Checks that every key of htbl except "timeZone" and "dateFormat" is a label of form fid;
	  * the first unknown key adds "Invalid Column Name" when the errors list is empty. The errors
	  * list is cleared first and must exist; the form's components are queried again for each key.
	  */
	 private static boolean isValidColumnName(String appOwner,Long fid, Hashtable htbl, Hashtable statusDesc){
		 String colname = null;
		 String lbname = null;
		 try{
			 ((List)statusDesc.get("errors")).clear();
			 if(!htbl.isEmpty()){
				 Iterator it = htbl.keySet().iterator();
				 while(it.hasNext()){
					 colname = (String)it.next();
					 lbname = colname;
					 if(colname.equals("timeZone") || colname.equals("dateFormat")){
						 continue;
					 }
					 Criteria crit = new Criteria(new Column("Form_Component","LABEL_NAME"),colname,Criteria.EQUAL);
					 DataObject dobject = getDataObject(appOwner, fid);
					 Row row = dobject.getRow("Form_Component",crit);
					 if(row == null){
						 if(((List)statusDesc.get("errors")).isEmpty()){
							 statusDesc.put("errors",new ArrayList());
							 ((List)statusDesc.get("errors")).add("Invalid Column Name\""+colname+"\"");
							 return false;
						 }
						 return false;
						}
					}
					return true;
			 }
			 return true;
		 } catch(Exception colExp){
			 LOGGER.log(Level.SEVERE, "Exception", colExp);
			 return false;
		 }
	 }
    /**
     * Appends the condition as plain text: ("Age", "30", "GreaterThan", "And") appends " And Age
     * GreaterThan 30". A null relOperator adds no prefix, as for the first condition.
     */
    public static StringBuffer getValuesForCriteria(String keyname,String keyvalue,String  operator, String relOperator,StringBuffer buf){
		if(relOperator!=null){
			buf.append(" ");
			buf.append(relOperator);
			buf.append(" ");
		}
		  buf.append(keyname);
		  buf.append(" ");
		  buf.append(operator);
		  buf.append(" ");
		  buf.append(keyvalue);
		  return buf;
	}
    	  /**
    	   * Appends one field element: ("Name", "Bob") gives <field
    	   * name="Name"><value><![CDATA[Bob]]></value></field>.
    	   */
    	  public static StringBuffer getNewValuesForXML(String elementName,String updValue,StringBuffer buff ){
			buff.append("<field name=\""+escapeXmlAttribute(elementName)+"\">");
			buff.append("<value><![CDATA["+escapeCData(updValue)+"]]></value>");
			buff.append("</field>");
			return buff;
		}
	private static String escapeXmlAttribute(String value){
		if(value == null){
			return null;
		}
		// "&" is replaced first so the entities added for the other characters aren't escaped a
		// second time.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	private static String escapeCData(String value){
		if(value == null){
			return null;
		}
		// Splits "]]>" across two CDATA sections: "a]]>b" becomes "a]]]]><![CDATA[>b", which reads
		// back as "a]]>b" once wrapped in a CDATA section.
		return value.replace("]]>", "]]]]><![CDATA[>");
	}
     /**
      * Builds a readable summary of the request per operation. add: "k = v" pairs joined by " , ",
      * array values quoted and comma-joined, braces turned into spaces. delete and view: " label
      * op value" joined by " AND ", with operators taken from mulHtbl. update: the same condition
      * text, then " SET " and " k = v" for each new value.
      */
     public static String getValues( String operation,Hashtable htbl,Hashtable mulHtbl,Hashtable newvalhtbl) {
		 String values = "";
		 if(operation.equalsIgnoreCase("add")) {
			 values = "";
			 if(htbl != null) {
				  Iterator it = htbl.keySet().iterator();
				  while(it.hasNext()) {
					 String key = it.next().toString();
					 // The API marker key isn't part of the submitted data, so it is left out.
					 if(key.equalsIgnoreCase("creator_API")){
						 continue;
					 }
					 values = values + key+" = "+htbl.get(key);
					 if(it.hasNext()){
						 values = values+" , ";
					 }
				 }
			 }
			 if(mulHtbl != null){
				 String keyName = null;
				 int length = 0;
				 Iterator getKeyIterator = mulHtbl.keySet().iterator();
				 while(getKeyIterator.hasNext()) {
					 keyName = ""; 
					 keyName = (String)getKeyIterator.next();
					 values = values + keyName +" = \"";
					 String []getValue = (String[])mulHtbl.get(keyName);
					 length = getValue.length;
					 for(int i = 0;i < length;i++) {
						 values = values + getValue[i];
						 if(i < length - 1) {
							 values = values + ",";
						 }
					 }
					 values = values + "\"";
					 if(getKeyIterator.hasNext()) {
						 values = values + " , ";
					 }
				 }
			 }
				 values = values.replace('{',' ');
				 values = values.replace('}',' ');

		 }
		 if(operation.equalsIgnoreCase("delete")||operation.equalsIgnoreCase("view")){
			 String lbname = null;
			 values = "";
			 Iterator it = htbl.keySet().iterator();
			 while(it.hasNext()){
				 lbname = (String)it.next();
				 if(values != ""){
					 values = values+" AND ";
				 }
				 // For delete and view, mulHtbl maps each label to its operator rather than to
				 // values, so label "Age", operator ">" and value 30 give " Age > 30".
				 values =  values + " "+lbname+" "+(String)mulHtbl.get(lbname)+" "+htbl.get(lbname);

			 }
		 }
		 if(operation.equalsIgnoreCase("update")){
			 String lbname = null;
			 values = "";
			 Iterator itUpd = htbl.keySet().iterator();
			 while(itUpd.hasNext()){
				 lbname = (String)itUpd.next();
				 if(values != ""){
					 values = values+" AND ";
				 }
				 values = values + lbname+" "+(String)mulHtbl.get(lbname)+" "+htbl.get(lbname);
			 }
			 Iterator itNew = newvalhtbl.keySet().iterator();
			 values = values +" SET ";
			 while(itNew.hasNext()){
				 lbname = (String)itNew.next();
				 values = values+" "+lbname+" = "+newvalhtbl.get(lbname);
			 }
		 }
	 	return values;
 }

    /**
     * Builds the XML body for an add: each single value as a field with a CDATA value, each multi
     * value as a field of options. When htbl carries a RecordActionForm under "ZCGridActionForm"
     * and the field is a sub-form with records, the field holds one <add> block per sub-form
     * record instead. htbl must not be null when mulHtbl is given.
     */
    public static String getXMLValuesForAdd(Hashtable htbl, Hashtable mulHtbl) {

        String xmlVal = "";

        if (htbl != null) {

            Iterator it = htbl.keySet().iterator();

            while (it.hasNext()) {
                if (it.hasNext()) {

                    String key = (String) it.next().toString();

                    // The API marker and the grid form object are not data fields.
                    if (!key.equalsIgnoreCase("creator_API") && !key.equalsIgnoreCase("ZCGridActionForm")) {
                        xmlVal = xmlVal + "<field name=" + "\"" + escapeXml(key) + "\""+ ">";
                        xmlVal = xmlVal + "<value><![CDATA[" + escapeCData(htbl.get(key)) + "]]></value>";
                        xmlVal = xmlVal + "</field>";
                    }
                }
            }
        }
        if (mulHtbl != null) {

            String keyName = null;
            int length = 0;
            Iterator getKeyIterator = mulHtbl.keySet().iterator();
            RecordActionForm raf = (RecordActionForm) htbl.get("ZCGridActionForm"); //NO I18N
            while (getKeyIterator.hasNext()) {

                keyName = "";
                keyName = (String) getKeyIterator.next();
                xmlVal = xmlVal + "<field name=" + "\"" + escapeXml(keyName) + "\">";
                String subFormXmlVal = "";
                if (raf != null) {
                    SubFormData sfd = raf.getSF(keyName);
                    // A sub-form with records is written as nested adds; one with none falls back
                    // to plain options.
                    int subFormRecCnt = sfd.getFormDataLength();
                    if (subFormRecCnt > 0) {
                        subFormXmlVal = getXMLValuesForSubFormAdd(sfd);
                    }
                }
                if (subFormXmlVal.equals("")) {
                    xmlVal = xmlVal + "<options>";
                    String[] getValue = (String[]) mulHtbl.get(keyName);
                    length = getValue.length;
                    for (int i = 0; i < length; i++) {
                        // Checkbox markers become booleans: "zc_checked" gives "true" and
                        // "zc_unchecked" gives "false"; other values pass unchanged.
                        String tempValue = getValue[i].equals("zc_checked")==true?"true":getValue[i]; // NO I18N
                        tempValue = tempValue.equals("zc_unchecked")==true?"false":tempValue;    //NO I18N
                        xmlVal = xmlVal + "<option>"; //NO I18N
                        xmlVal = xmlVal + "<![CDATA[" + escapeCData(tempValue) + "]]>"; //NO I18N
                        xmlVal = xmlVal + "</option>";
                    }
                    xmlVal = xmlVal + "</options>";
                } else {
                    xmlVal = xmlVal + subFormXmlVal;
                }

                xmlVal = xmlVal + "</field>";
            }
        }
        return xmlVal;
    }

    /**
     * String.valueOf turns null into "null", which is then written as text; apostrophes become
     * &apos;.
     */
    private static String escapeXml(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break; //NO I18N
                case '<': sb.append("&lt;"); break; //NO I18N
                case '>': sb.append("&gt;"); break; //NO I18N
                case '"': sb.append("&quot;"); break; //NO I18N
                case '\'': sb.append("&apos;"); break; //NO I18N
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Object version of the CDATA split; null becomes "null".
     */
    private static String escapeCData(Object value) {
        return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>"); //NO I18N
    }

    /**
     * Writes one <add> block per sub-form record, converting its single and multi value maps and
     * reusing getXMLValuesForAdd, so nested sub-forms recurse.
     */
    public static String getXMLValuesForSubFormAdd(SubFormData subFrmData){
        String subFrmXmlVal = "";

        HashMap hm = subFrmData.getRecordsMap();
        Iterator itr = hm.keySet().iterator();
        while(itr.hasNext()){
            String key = (String)itr.next();
            FormData frmData = subFrmData.getFD(key);
            Hashtable singleValMap = convertMapToTable(frmData.getSingleValuedMap());
            Hashtable multiValMap = convertMapToTable(frmData.getMultiValuedMap());
            subFrmXmlVal = subFrmXmlVal +"<add>"+getXMLValuesForAdd(singleValMap, multiValMap)+"</add>";
        }
        return subFrmXmlVal;
    }

    /**
     * Copies a HashMap into a Hashtable; a null key or value makes the put throw
     * NullPointerException.
     */
    public static Hashtable convertMapToTable(HashMap ht) {
        Hashtable hm = new Hashtable();
        Iterator itr = ht.keySet().iterator();
        while (itr.hasNext()) {
            String key = (String) itr.next();
            Object value = ht.get(key);
            hm.put(key, value);
        }
        return hm;
    }

    public static StringBuffer getXMLValuesForCriteria(String keyname, String keyvalue, String operator, String relOperator,StringBuffer buf) {

        // The relation operator, when present, becomes its own element ahead of the field it
        // joins.
        if(relOperator!=null){
            buf.append("<reloperator>");   //NO I18N
            buf.append(escapeXml(relOperator));
            buf.append("</reloperator>");    //NO I18N
        }

        // Example: keyname "Age", operator ">", value "30" appends <field name="Age"
        // compOperator="&gt;" value="30"></field>. The same buffer is returned so calls can be
        // chained.
        buf.append("<" + "field" + " " + "name=" + "\"" + escapeXml(keyname) + "\"" + " " + "compOperator=" + "\"" + escapeXml(operator) + "\"" + " " + "value=" + "\"" + escapeXml(keyvalue) + "\"" + ">");
        buf.append("</field>");
        return buf;
    }

    /**
     * Records one operation in successMsg under formName as three items: operName, values and a
     * status. A non-empty errList gives "Failure"; otherwise the status comes from statusDesc's
     * errors: "Success" when the list is empty, else "Failure, " plus the cleaned messages joined
     * by ". ". successMsg must not be null.
     */
    public static Hashtable getMsg(String operName, String formName, String values, Hashtable statusDesc, Hashtable errList, Hashtable successMsg) {
        boolean successFlag = true;

        Iterator itSuccess = null;
        String frmName = null;
        if (successMsg != null) {
            // A form already present keeps its list, so later operations on it append after
            // earlier ones.
            itSuccess = successMsg.keySet().iterator();
            while (itSuccess.hasNext()) {
                frmName = (String) itSuccess.next();
                if (frmName.equals(formName)) {
                    successFlag = false;
                    break;
                }
            }
        }
        if(successFlag){
            ArrayList opTypeList = new ArrayList();
            successMsg.put(formName,  opTypeList);
        }
        ((ArrayList) successMsg.get(formName)).add(operName); // NO I18N
        ((ArrayList) successMsg.get(formName)).add(values); // NO I18N
        // With request-level errors the status is "Failure" and statusDesc is not read.
        if(!errList.isEmpty()){
            ((ArrayList) successMsg.get(formName)).add("Failure"); // NO I18N
        }
        if (errList.isEmpty()) {
            String errString = "";
            List errors = (List) statusDesc.get("errors");
            String err = "";
            Iterator frmIt = errors.iterator();
            while (frmIt.hasNext()) {
                err = (String) frmIt.next();
                if (err != null) {
                    // The same tag clean-up as addRecord: errors "<strong>Bad</strong>" and "x"
                    // give "Failure, Bad. x".
                    err = err.replace("<strong>", "");
                    err = err.replace("<br>", " ");
                    err = err.replace("<h2>", " ");
                    err = err.replace("</h2>", " ");
                    err = err.replace("</strong>", "");
                    err = err.trim();
                }
                errString = errString + err;
                if (frmIt.hasNext()) {
                    errString = errString + ". ";
                }
            }
            if(errString == "")
                ((ArrayList) successMsg.get(formName)).add("Success"); // NO I18N
            else
                ((ArrayList) successMsg.get(formName)).add("Failure, "+errString); // NO I18N
        }
        return successMsg;
    }

    /**
     * Unboxes the ids in order; a null list gives null and a null element throws
     * NullPointerException.
     */
    public static long[] getPrimitiveLongArray(List<Long> list) {
        if(list == null){
            return null;
        }
        int len = list.size();
        long[] toRet = new long[len];
        for(int i=0; i<len; i++){
            toRet[i] = list.get(i).longValue();
        }
        return toRet;
    }

    /**
     * Link names or application names, depending on islink, with no user passed to the cached
     * query.
     */
    public static List getNames(List appIDList,Boolean islink) {
        return getNames(appIDList, islink, null);
    }

    /**
     * With an empty id list every WebApplication row is read; otherwise only rows whose id is in
     * the list. islink picks LINK_NAME over APPLICATION_NAME. A data access failure is logged and
     * yields the names gathered so far.
     */
    public static List getNames(List appIDList, Boolean islink, String username) {
        //Constructing a Query in persistence
        com.adventnet.persistence.Row row = null;
        List<String> rowList = new ArrayList<String>();
        com.adventnet.ds.query.Table table = new com.adventnet.ds.query.Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        com.adventnet.ds.query.Column columnName = new com.adventnet.ds.query.Column(null, "*");
        selectQuery.addSelectColumn(columnName);
        if (appIDList.size() > 0) {
            Criteria c = new Criteria(new com.adventnet.ds.query.Column("WebApplication","APPLICATION_ID"), getPrimitiveLongArray(appIDList), 8);
            selectQuery.setCriteria(c);
        }
        try {
             DataObject dobj = CachedPersistenceWrapper.get(selectQuery, username);
             Iterator iter = dobj.getRows("WebApplication");
             while (iter.hasNext()) {
                row= (Row) iter.next();
                String linkname = row.get("LINK_NAME").toString();
                String appName = row.get("APPLICATION_NAME").toString();
                if (islink) {
                    rowList.add(linkname);
                } else {
                    rowList.add(appName);
                }
            }
            } catch (DataAccessException dae) {
                LOGGER.log(Level.SEVERE, "Exception", dae);
            }
        return rowList;
    }

    public static Long getAppId(String appname,Boolean isLink, Integer appType) {
        return AppCreatorUtil.getAppId(appname, isLink, appType);
    }

    /**
     * An empty id list makes getNames return every application's link name.
     */
    public static List getAppNames() {
        List appIds = new ArrayList();
        return getNames(appIds, true);
    }

    /**
     * Compares appName against every link name, so it loads all applications on each call.
     */
    public static boolean isAppPresent(String appName) {
        List appnames = getAppNames();
        if (appnames.contains(appName)) {
                return true;
            } else {
            return false;
        }
    }

    /**
     * Reads the rows matching appId, keeps the last APPLICATION_ID seen and reports whether it
     * equals appId.
     */
    public static boolean isAppIdPresent(Long appId) {

            List appIds = null;
            com.adventnet.persistence.Row row = null;
            Long appIdLong = null;
            com.adventnet.ds.query.Table table = new com.adventnet.ds.query.Table("WebApplication");
            SelectQueryImpl selectQuery = new SelectQueryImpl(table);
            com.adventnet.ds.query.Column columnName = new com.adventnet.ds.query.Column(null, "*");
            selectQuery.addSelectColumn(columnName);
            if (appId != null) {
                Criteria c = new Criteria(new com.adventnet.ds.query.Column("WebApplication","APPLICATION_ID"),appId, 0);
                selectQuery.setCriteria(c);
            }
            try {
                DataObject dobj = CachedPersistenceWrapper.get(selectQuery, null);
                Iterator iter = dobj.getRows("WebApplication");
                while (iter.hasNext()) {
                    row= (Row) iter.next();
                    appIdLong = (Long) row.get("APPLICATION_ID");
                }
            } catch (DataAccessException dae) {
                LOGGER.log(Level.SEVERE, "Exception", dae);
            }
            if (appId.equals(appIdLong)) {
                return true;
            } else {
            return false;
        }
    }

    /**
     * True when a ZC_Properties query on the owner's persistence completes; the rows returned are
     * not checked, and any exception gives false.
     */
    public static boolean isAppOwnerValid(String appOwnerName) {
        com.adventnet.ds.query.Table tab = new com.adventnet.ds.query.Table("ZC_Properties");
        SelectQueryImpl selectQuery = new SelectQueryImpl(tab);
        com.adventnet.ds.query.Column col = new com.adventnet.ds.query.Column("ZC_Properties", "*");
        selectQuery.addSelectColumn(col);
        try {
            Persistence pers = AppCreatorUtil.getPersistence(appOwnerName);
            pers.get(selectQuery);
            return true;
        } catch (Exception dae) {
                LOGGER.log(Level.SEVERE, "Exception", dae);
        }
        return false;
    }

    /**
     * Maps an operator word or symbol, case-insensitively, to the int code that
     * getCriteriaForOperator takes: "GreaterThan" and ">" both give 21, "in" gives 72, and
     * anything unknown gives -1. Week phrases contain spaces, such as "this week". The spelling
     * "Tommorrow" is the only one accepted for 33.
     */
    public static int getConstant(String operator) {
        if (operator.equalsIgnoreCase("Is") || operator.equalsIgnoreCase("Equals") || operator.equalsIgnoreCase("==") || operator.equalsIgnoreCase("=")) {
            return 18;
        }
        if (operator.equalsIgnoreCase("IsNot") || operator.equalsIgnoreCase("NotEqual") || operator.equalsIgnoreCase("!=")) {
            return 19;
        }
        if (operator.equalsIgnoreCase("Before") || operator.equalsIgnoreCase("LessThan") || operator.equalsIgnoreCase("<")) {
            return 20;
        }
        if (operator.equalsIgnoreCase("After") || operator.equalsIgnoreCase("GreaterThan") || operator.equalsIgnoreCase(">")) {
            return 21;
        }
        if (operator.equalsIgnoreCase("LessThanOrEqual") || operator.equalsIgnoreCase("<=")) {
            return 22;
        }
        if (operator.equalsIgnoreCase("GreaterThanOrEqual") || operator.equalsIgnoreCase(">=")) {
            return 23;
        }
        if (operator.equalsIgnoreCase("StartsWith")) {
            return 24;
        }
        if (operator.equalsIgnoreCase("EndsWith")) {
            return 25;
        }
        if (operator.equalsIgnoreCase("Contains")) {
            return 26;
        }
        if (operator.equalsIgnoreCase("NotContains")) {
            return 27;
        }
        if (operator.equalsIgnoreCase("Like")) {
            return 28;
        }
        if (operator.equalsIgnoreCase("Empty")) {
            return 29;
        }
        if (operator.equalsIgnoreCase("NotEmpty")) {
            return 30;
        }
        if (operator.equalsIgnoreCase("Yesterday")) {
            return 31;
        }
        if (operator.equalsIgnoreCase("Today")) {
            return 32;
        }
        if (operator.equalsIgnoreCase("Tommorrow")) {
            return 33;
        }
        if (operator.equalsIgnoreCase("Last7Days")) {
            return 34;
        }
        if (operator.equalsIgnoreCase("Last30Days")) {
            return 35;
        }
        if (operator.equalsIgnoreCase("Last60Days")) {
            return 36;
        }
        if (operator.equalsIgnoreCase("Last90Days")) {
            return 37;
        }
        if (operator.equalsIgnoreCase("Last120Days")) {
            return 38;
        }
        if (operator.equalsIgnoreCase("Next7Days")) {
            return 39;
        }
        if (operator.equalsIgnoreCase("Next30Days")) {
            return 40;
        }
        if (operator.equalsIgnoreCase("Next60Days")) {
            return 41;
        }
        if (operator.equalsIgnoreCase("Next90Days")) {
            return 42;
        }
        if (operator.equalsIgnoreCase("Next120Days")) {
            return 43;
        }
        if (operator.equalsIgnoreCase("LastMonth")) {
            return 44;
        }
        if (operator.equalsIgnoreCase("ThisMonth")) {
            return 45;
        }
        if (operator.equalsIgnoreCase("NextMonth")) {
            return 46;
        }
        if (operator.equalsIgnoreCase("CurrentPrevMonth")) {
            return 47;
        }
        if (operator.equalsIgnoreCase("CurrentNextMonth")) {
            return 48;
        }
        if (operator.equalsIgnoreCase("True")) {
            return 49;
        }
        if (operator.equalsIgnoreCase("False")) {
            return 50;
        }
        if (operator.equalsIgnoreCase("LastYear")) {
            return 51;
        }
        if (operator.equalsIgnoreCase("CurrentYear")) {
            return 52;
        }
        if (operator.equalsIgnoreCase("NextYear")) {
            return 53;
        }
        if (operator.equalsIgnoreCase("Previous2Year")) {
            return 54;
        }
        if (operator.equalsIgnoreCase("Next2Year")) {
            return 55;
        }
        if (operator.equalsIgnoreCase("CurrentPreviousYear")) {
            return 56;
        }
        if (operator.equalsIgnoreCase("CurrentNextYear")) {
            return 57;
        }
        if (operator.equalsIgnoreCase("this week")) {
            return 59;
        }
        if (operator.equalsIgnoreCase("next week")) {
            return 61;
        }

        if (operator.equalsIgnoreCase("last week")) {
            return 60;
        }
        if (operator.equalsIgnoreCase("last weeks")) {
            return 66;
        }
        if (operator.equalsIgnoreCase("next weeks")) {
            return 67;
        }
        if (operator.equalsIgnoreCase("in")) {
            return 72;
        }
        return -1;
    }


    /**
     * Checks that an operator suits a component type. Unknown operators fail and "in" passes for
     * every type. Types 1 to 4, 12, 13 and 14 reject codes 20 to 23 and above 30; types 5 to 8 and
     * 19 reject 24 to 28 and above 30. Type 9 accepts only 18, 19, 49 and 50, and type 10 rejects
     * 22 to 28. For type 5, "Contains" gives 26 and is rejected.
     */
    public static boolean isValidOperator(int compType, String operator) {
        int constValue = getConstant(operator);
        if (constValue == -1) {
            return false;
        }
        if (constValue == 72) {
            return true;
        }
        if (((compType >= 1 && compType <= 4) || compType == 12 || compType == 13 || compType == 14) && ((constValue >= 20 && constValue <= 23) || constValue > 30)) {
            return false;
        }
        if (((compType >= 5 && compType <= 8) || compType == 19) && ((constValue >= 24 && constValue <= 28) || constValue > 30)) {
            return false;
        }
        if (compType == 9) {
            if (constValue != 49 && constValue != 50 && constValue != 18 && constValue != 19) {
                return false;
            }
        }
        if (compType == 10) {
            if (constValue >= 22 && constValue <= 28) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fetches a record from the integrated service using the current user's ticket, parses the XML
     * reply with the secured document builder and extracts the column values for the module. Any
     * failure is logged and gives an empty map.
     */
    public static HashMap getValuesFromCRM(String columnName, String key, int serType, int modType, Long formCompId) {
        HashMap columnValues = new HashMap();
        try {
                String userTicket= IAMUtil.getCurrentTicket();
                String result = ZohoIntegrationUtil.getZohoDataFromRecordID(userTicket, serType, modType, columnName);
                DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
                InputStream xmlShareDetails = new ByteArrayInputStream(result.getBytes("UTF-8"));
                Document xmlDoc = docBuilder.parse(xmlShareDetails);
                xmlDoc.getDocumentElement().normalize();
                columnValues = ZohoIntegrationUtil.getColumnValuesForModule(modType, xmlDoc, key, columnName, formCompId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return columnValues;
    }
    /**
     * Returns false only when fcid is a lookup whose referenced table has no row with the column
     * equal to columnName; a non-lookup component or any failure gives true.
     */
    public static Boolean isPossibleValue(String appOwner, Long fcid, String columnName) {
        Hashtable ht = new Hashtable();
        String formCompId = null;
        String mulSelectTable = null;
        String relTableName = null;
        String colname = null;
        try {
            Persistence per = AppCreatorUtil.getPersistence(appOwner);
            Criteria mulCriteria = new Criteria(new com.adventnet.ds.query.Column("Form_Select_Option","FORM_COMPONENT_ID"), fcid, 0);
            Row mulRow = per.get("Form_Select_Option", mulCriteria).getFirstRow("Form_Select_Option");//nO I18N
            if (mulRow != null) {
                formCompId = ((Long) mulRow.get("REF_FORM_COMPONENT_ID")).toString(); //No I18N
                Criteria newCrit = new Criteria(new com.adventnet.ds.query.Column("Form_Component","FORM_COMPONENT_ID"), formCompId, 0); //No I18N
                Row newCritRow = per.get("Form_Component", newCrit).getFirstRow("Form_Component");//No I18N
                if (newCritRow != null) {
                    Long formID = (Long) newCritRow.get("FORM_ID"); //No I18N
                    mulSelectTable = AppCreatorUtil.getTableNameOfForm(formID);
                    colname = (String) newCritRow.get("COLUMN_NAME"); //No I18N
                }
                                 relTableName = (String) mulRow.get("TABLE_NAME"); //No I18N
                                 Criteria cr = new Criteria(new com.adventnet.ds.query.Column(mulSelectTable,colname), columnName, 0);
                                 DataObject dob = per.get(mulSelectTable, cr);
                                 if(dob.isEmpty()){
                                     return false;
                                 }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return true;
    }

  /**
   * Same escaping as escapeXml except that an apostrophe becomes &#39;.
   */
  private static String escapeMarkup(Object value)
  {
    String text = String.valueOf(value);
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Lists, as strings, every value of the column that lookup component formCompId refers to. The
   * referenced table's name is "t_" plus the referenced form's id, so form 1234 gives table
   * "t_1234" and key column "t_1234_PK". Rows with a null value are skipped and any failure is
   * logged, returning what was gathered.
   */
  public static List getPossibleValues( String strApp, Long formCompId,String lblName )
  {
    Hashtable trgList = new Hashtable();
    String refFormCompId = null;
    String selectOptionTable = null;
    String pkColumn = null;
    String selectColName = null;
    Object rowVal = null;
    List valList = new ArrayList();
    try
    {

      DataObject dataObject = null;
      Persistence per = AppCreatorUtil.getPersistence(strApp);

      Criteria crit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, 0);
      Row row = per.get("Form_Select_Option", crit).getFirstRow("Form_Select_Option");

      if (row != null)
      {
        refFormCompId = ((Long) row.get("REF_FORM_COMPONENT_ID")).toString();

        Criteria newCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompId, 0);

        Row refFormCompRow = per.get("Form_Component", newCrit).getFirstRow("Form_Component");

        if (refFormCompRow != null)
        {
          selectOptionTable = ((Long) refFormCompRow.get("FORM_ID")).toString();
          selectOptionTable = "t_" + selectOptionTable;
          pkColumn = (String) refFormCompRow.get("COLUMN_NAME");
        }
        selectColName = (String) row.get("TABLE_NAME");
        SelectQuery sqlQuery = new SelectQueryImpl(new Table(selectOptionTable));
        sqlQuery.addSelectColumn(new Column(selectOptionTable, selectOptionTable + "_PK"));
        sqlQuery.addSelectColumn(new Column(selectOptionTable, pkColumn));

        dataObject = per.get(sqlQuery);

        Iterator primaryKeyItr = dataObject.getRows(selectOptionTable);

        while (primaryKeyItr.hasNext())
        {
          Row rIt = (Row) primaryKeyItr.next();
          if (rIt != null)
          {
            rowVal = rIt.get(pkColumn);
            if (rowVal!=null)
            {
              valList.add(rowVal.toString());
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception", e);
    }
    return valList;
  }

  /**
   * True when the page component has a shared-component row for a user whose ZUID is -100 or, when
   * zuId is given, whose USER_NAME equals it.
   */
  public static boolean isPageComponentShared(Long pageComponentId, String zuId)
  {
    Table table = new Table("My_Shared_Components");
    SelectQueryImpl selectQuery = new SelectQueryImpl(table);
    selectQuery.addSelectColumn(new Column(null, "*"));
    String[] baseTableColumns =
    { "USER_ID" };
    String[] referencedTableColumns =
    { "USER_ID" };
    Join join = new Join("My_Shared_Components", "MyUsers", baseTableColumns, referencedTableColumns, 2);
    selectQuery.addJoin(join);
    Criteria crit = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), pageComponentId, 0);
    Criteria crit1 = new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(-100L), 0);
    if (zuId != null)
    {
      crit1 = crit1.or(new Criteria(new Column("MyUsers", "USER_NAME"), zuId, 0));
    }
    crit = crit.and(crit1);
    selectQuery.setCriteria(crit);

    DataObject dobj;
    try
    {
      dobj = CachedPersistenceWrapper.get(selectQuery);
      Iterator iter = dobj.getRows("My_Shared_Components");
      if (iter.hasNext())
        return true;
    }
    catch (DataAccessException dae)
    {
      LOGGER.log(Level.SEVERE, "Exception", dae);
    }
    return false;
  }

  /**
   * loginUser is parsed as a numeric user id; true when the app owned by ownerUsername is among
   * that user's shared applications. A null link name or a failure gives false.
   */
  public static boolean isSharedAppPresent(String applinkName, String ownerUsername, String loginUser)
  {
    if (applinkName != null)
    {
      try
      {
        return SharedApplicationsApi.getInstance().getApplicationsForZohoUser(Long.parseLong(loginUser))
            .contains(AppCreatorUtil.getAppId(applinkName, ownerUsername));
      }
      catch (Exception e)
      {
        LOGGER.log(Level.SEVERE, "Exception", e);
      }
    }
    return false;
  }

  /**
   * Walks each form's operation triples into JSON objects keyed "Operation", "Status" and "Values"
   * or "Criteria"; the method returns null.
   */
  public static String formJsonResponse(Hashtable errorList, Hashtable successMessages) throws JSONException
  {
    String errMessage = "";
    String successMessage = "";
    String finalOutput = "";
    if (successMessages != null)
    {
      Iterator itrSuccessMessages = successMessages.keySet().iterator();
      while (itrSuccessMessages.hasNext())
      {
        String formName = (String) itrSuccessMessages.next();
        Iterator it = ((ArrayList) successMessages.get(formName)).iterator();
        JSONObject jsonObj = new JSONObject();
        JSONArray resultArray = new JSONArray();
        jsonObj.put(formName, resultArray);
        while (it.hasNext())
        {
          String operationName = (String) it.next();
          String addValues = (String) it.next();
          String operationStatus = (String) it.next();

          JSONObject innerJson = new JSONObject();
          resultArray.put(innerJson);
          innerJson.put("Operation", operationName);
          innerJson.put("Status", operationStatus);

          if (operationName.equalsIgnoreCase("Add"))
          {
            innerJson.put("Values", addValues);
          }
          else
          {
            innerJson.put("Criteria", addValues);
          }

        }
      }
    }
    return null;
  }

  /**
   * This method is used to prepare the XML Response of the API.
   */
  public static String getXMLResponse(Hashtable errorList, Hashtable successMessages)
  {
    return getXMLResponse(errorList, successMessages, false);
  }

  /**
   * This method is used to prepare the XML Response of the API.
   */
  public static String getXMLResponse(Hashtable errorList, Hashtable successMessages, boolean isNativeClient)
  {
    String errMessage = "";
    String successMessage = "";
    String finalOutput = "";

    if (errorList != null)
    {
      Iterator errorIterator = errorList.keySet().iterator();
      while (errorIterator.hasNext())
      {
        int key = (Integer) errorIterator.next();
        errMessage += "<error>";
        errMessage += "<code>" + key + "</code>";
        String lmessage = "";
        lmessage = (String) errorList.get(key);
        lmessage = lmessage.replace("<", "&lt;");
        lmessage = lmessage.replace(">", "&gt;");
        lmessage = lmessage.replace("\\", " ");
        errMessage += "<message><![CDATA[" + lmessage + "]]></message>";
        errMessage += "</error>";
      }
    }

    if (successMessages != null)
    {
      Iterator itrSuccess = successMessages.keySet().iterator();
      while (itrSuccess.hasNext())
      {
        String formName = (String) itrSuccess.next();
        successMessage += "<result><form name=\"" + escapeMarkup(formName) + "\">";
        Iterator it = ((ArrayList) successMessages.get(formName)).iterator();
        while (it.hasNext())
        {
          String operation = (String) it.next();
          String lValues = (String) it.next();
          String operationStatus = (String) it.next();
          successMessage += "<" + operation + ">";
          if (operation.equalsIgnoreCase("Add"))
          {
            // Add and addorupdate values are inserted unescaped, so they must already be
            // well-formed XML, such as the output of getXMLValuesForAdd.
            successMessage += "<values>" + lValues + "</values>";
          }
          else if (operation.equalsIgnoreCase("Delete"))
          {
            successMessage += "<criteria>" + lValues + "</criteria>";
          }
          else if (operation.equalsIgnoreCase("update"))
          {
            successMessage += "<criteria>" + lValues + " ";
          }
          else if (operation.equalsIgnoreCase("addorupdate"))
          {
            successMessage += "<values>" + lValues + "</values>";
            // addorupdate entries carry a fourth item, the operation message, which must follow
            // the status in the list.
            String operationMsg = (String) it.next();
            successMessage += "<operation>" + operationMsg + "</operation>";
          }
          successMessage += "<status>" + escapeMarkup(operationStatus) + "</status>";
          successMessage += "</" + operation + ">";
        }
        successMessage += "</form></result>";
      }
    }
    if (!successMessage.equals(""))
    {
      finalOutput += successMessage;
      if (!errMessage.equals(""))
      {
        finalOutput += "<errorlist>" + errMessage + "</errorlist>";
      }

    }
    else
    {
      finalOutput += "<errorlist>" + errMessage + "</errorlist>";
    }
    return finalOutput;
  }

  /**
   * Builds a CSV-like text with each newline replaced by "<br>". Failure entries carry a fourth
   * item, the message, read after the status. The first operation name is written once after the
   * first form name.
   */
  public static String getCSVResponse(Hashtable errorList, Hashtable successMessages)
  {
    String errMessage = "";
    String successMessage = "";

    String addMsg = "";
    String failedMsg = "";
    String finalOutput = "";
    int successCount = 0;
    int failureCount = 0;
    int count = 1;

    if (errorList.size() > 0)
    {
      errMessage += "Error Code,message\n";
      Iterator errorIterator = errorList.keySet().iterator();
      while (errorIterator.hasNext())
      {
        int key = (Integer) errorIterator.next();
        // Each error becomes a line of the code and the escaped message.
        errMessage += "   " + key + "  ," + escapeMarkup(errorList.get(key)) + "\n";
      }
    }
    if (successMessages != null)
    {
      Iterator itrSuccess = successMessages.keySet().iterator();
      while (itrSuccess.hasNext())
      {
        String formName = (String) itrSuccess.next();
        successMessage += "Form Name, Operation\n";
        successMessage += escapeMarkup(formName) + ",";
        Iterator it = ((ArrayList) successMessages.get(formName)).iterator();
        while (it.hasNext())
        {
          String operation = (String) it.next();
          String lValues = (String) it.next();
          String operationStatus = (String) it.next();

          if (count == 1)
          {
            successMessage += operation + "\n";
          }
          count++;
          if (operation.equalsIgnoreCase("Add"))
          {
            if (!operationStatus.equalsIgnoreCase("Failure"))
            {
              if (successCount == 0)
              {
                addMsg += "Status,Values\n";
              }
              successCount++;
              addMsg += escapeMarkup(operationStatus) + ",[" + escapeMarkup(lValues) + "]\n";
            }
            else
            {
              if (failureCount == 0)
              {
                failedMsg += "Status,Values,message\n";
              }
              failureCount++;
              failedMsg += escapeMarkup(operationStatus) + ",[" + escapeMarkup(lValues) + "]," + escapeMarkup(it.next()) + "\n";
            }
          }
          else if (operation.equalsIgnoreCase("Delete") || operation.equalsIgnoreCase("Update"))
          {
            if (!operationStatus.equalsIgnoreCase("Failure"))
            {
              if (successCount == 0 && !lValues.equals(""))
              {
                addMsg += "Status,Criteria\n";
              }
              successCount++;
              if (!lValues.equals(""))
                addMsg += escapeMarkup(operationStatus) + ",[" + escapeMarkup(lValues) + "]\n";
            }
            else
            {
              if (failureCount == 0)
              {
                failedMsg += "Status,Criteria,message\n";
              }
              failureCount++;
              failedMsg += escapeMarkup(operationStatus) + ",[" + escapeMarkup(lValues) + "]," + escapeMarkup(it.next()) + "\n";
            }
          }
        }
      }
    }
    // Newlines are turned into HTML line breaks for display.
    addMsg = addMsg.replaceAll("\n", "<br>");
    failedMsg = failedMsg.replaceAll("\n", "<br>");
    successMessage = successMessage.replaceAll("\n", "<br>");
    finalOutput += successMessage;

    if (!addMsg.equalsIgnoreCase("Values,Status<br>"))
      finalOutput += addMsg;
    if (!failedMsg.equalsIgnoreCase("Values,Status,message<br>"))
      finalOutput += failedMsg;
    if (!errMessage.equalsIgnoreCase("Error Code,message<br>"))
      finalOutput += errMessage;

    return finalOutput;
  }

  /**
   * Renders view results as text lines with newlines replaced by "<br>". A successful entry writes
   * a line of its criteria and status, then the header labels and one line per "rowN" entry of
   * headerList, in the table's key order. A status of "Failure, No records found with specified
   * criteria" writes a failure line instead.
   */
  public static String getViewCSVResponse(Hashtable errorList, Hashtable successMessages, Hashtable headerList)
  {
    String errMessage = "";
    String successMessage = "";
    String addMsg = "";
    String failedMsg = "";
    String finalOutput = "";
    int successCount = 0;
    int failureCount = 0;
    int headerCount = 0;

    if (errorList.size() > 0)
    {
      errMessage += "Error Code , message\n";
      Iterator errorIterator = errorList.keySet().iterator();
      while (errorIterator.hasNext())
      {
        int key = (Integer) errorIterator.next();
        errMessage += "   " + key + "  ," + escapeMarkup(errorList.get(key)) + "\n";
      }
    }
    if (successMessages != null)
    {
      Iterator itrSuccess = successMessages.keySet().iterator();
      while (itrSuccess.hasNext())
      {
        String formName = (String) itrSuccess.next();
        Iterator it = ((ArrayList) successMessages.get(formName)).iterator();
        while (it.hasNext())
        {
          String operation = (String) it.next();
          String lValues = (String) it.next();
          String operationStatus = (String) it.next();

          if (operationStatus.equalsIgnoreCase("Failure, No records found with specified criteria"))
          {
            failedMsg += " Form Name , Criteria , Status & message \n";
            failedMsg += " " + escapeMarkup(formName) + " ," + escapeMarkup(lValues) + " ," + escapeMarkup(operationStatus);
          }
          else
          {
            if (successCount == 0 && !lValues.equals(""))
            {
              addMsg += "Form Name , Criteria , Status\n";
            }
            successCount++;
            if (!lValues.equals(""))
            {
              addMsg += escapeMarkup(formName) + " ," + escapeMarkup(lValues) + " ," + escapeMarkup(operationStatus) + "\n";
              if (headerList != null)
              {
                Iterator headerIter = ((ArrayList) headerList.get("header")).iterator(); // header creation
                while (headerIter.hasNext())
                {
                  addMsg += escapeMarkup((String) headerIter.next());
                  if (headerIter.hasNext())
                  {
                    addMsg += " ,";
                  }
                }
                addMsg += "\n"; // header creation - ends here
                Iterator ite = headerList.keySet().iterator();
                while (ite.hasNext())
                {
                  String lvalues = "";
                  lvalues = (String) ite.next();
                  if (!lvalues.equals("header"))
                  {
                    Iterator headIt = ((ArrayList) headerList.get(lvalues)).iterator();
                    while (headIt.hasNext())
                    {
                      String a = "";
                      try
                      {
                        // A value containing a comma after its first character is quoted: "Smith,
                        // J" becomes "\"Smith, J\"". A null value throws here and is written as a
                        // blank.
                        a = escapeMarkup(headIt.next().toString());
                        if (a.indexOf(",") > 0)
                        {
                          a = "\"" + a + "\"";  // handles (,) in the record
                          addMsg += a;
                        }
                        else
                        {
                          addMsg += a;
                        }
                      }
                      catch (NullPointerException npe)
                      {
                        a = " ";
                        addMsg += a;
                      }
                      if (headIt.hasNext())
                      {
                        addMsg += " , ";
                      }
                    }
                    addMsg += "\n";
                  }
                }
              }
            }
          }
        }
      }
    }
    addMsg = addMsg.replaceAll("\n", "<br>");
    failedMsg = failedMsg.replaceAll("\n", "<br>");

    if (!addMsg.equalsIgnoreCase("View Name , Criteria , Status"))
    {
      finalOutput += "<b>" + addMsg + "</b>";
    }
    if (!failedMsg.equalsIgnoreCase("View Name , Criteria , Status , message <br>"))
    {
      finalOutput += "<b>" + failedMsg + "</b>";
    }
    if (!errMessage.equalsIgnoreCase("Error Code , message<br>"))
    {
      finalOutput += "<b>" + errMessage + "</b>";
    }
    return finalOutput;
  }

  /**
   * This method is used to prepare the JSON Response of the Get Records API request.
   *
   * @param successMessages
   * @param headerList
   * @param errorList
   * @return the JSON response as a string
   */
  public static String getViewJsonResponse(Hashtable successMessages, Hashtable headerList, Hashtable errorList)
  {
    String finalOutput = "";
    String errMessage = "";
    String successMessage = "";

    try
    {
      JSONObject errorObj = new JSONObject();
      // Errors become {"errorlist":[{"error":[code, message]}, ...]}; with no errors errMessage
      // stays empty.
      if (errorList.size() > 0) //error handling in json
      {
        JSONArray errorArray = new JSONArray();
        errorObj.put("errorlist", errorArray);
        Iterator itErr = errorList.keySet().iterator();

        while (itErr.hasNext())
        {
          JSONObject jsonObj = new JSONObject();
          errorArray.put(jsonObj);
          JSONArray errArray = new JSONArray();
          jsonObj.put("error", errArray);
          Integer lv = (Integer) itErr.next();
          errArray.put(lv);
          errArray.put(errorList.get(lv));
        }
        errMessage += errorObj.toString();
      }
      JSONObject outerObject = new JSONObject();
      String key = "";
      if (successMessages.size() > 0)
      {
        String columnName = "";
        String data = "";
        Iterator ite = successMessages.keySet().iterator();
        while (ite.hasNext())
        {
          key = ite.next().toString(); //viewname
          List dummy = (List) successMessages.get(key);
          Iterator iterat = dummy.iterator();
          String lv = "";
          String alv1 = "";
          String alv2 = "";
          // Only the last triple of each form is kept, and outerObject is shared across forms, so
          // the last form's values win.
          while (iterat.hasNext())
          {
            lv = (String) iterat.next();
            alv1 = (String) iterat.next();
            alv2 = (String) iterat.next();
          }

          JSONArray finalArray = new JSONArray();
          finalArray.put(outerObject);
          outerObject.put("Criteria", alv1);
          if (!alv2.equalsIgnoreCase("failure"))
          {
            if (headerList.size() > 0)
            {
              JSONArray array = new JSONArray();
              outerObject.put("records", array);
              Iterator it = headerList.keySet().iterator();
              while (it.hasNext())
              {
                String keyValue = (String) it.next();
                Iterator headerIt = ((ArrayList) headerList.get("header")).iterator(); //header holds header of the report fields
                if (!keyValue.equals("header"))
                {
                  JSONObject jsonObj = new JSONObject();
                  array.put(jsonObj);
                  // Header labels and row values advance together, each label keyed to the value
                  // at the same position.
                  while (headerIt.hasNext())
                  {
                    Iterator headIt = ((ArrayList) headerList.get(keyValue)).iterator();
                    if (!headIt.hasNext())
                    {
                      columnName = (String) headerIt.next(); //header
                    }
                    while (headIt.hasNext())
                    {
                      try
                      {
                        columnName = (String) headerIt.next(); // header -- > data
                        // A null record value is written as an empty string.
                        data = java.util.Objects.toString(headIt.next(), ""); // record data
                      }
                      catch (Exception nse)
                      {
                        if (data == null)
                        {
                          data = "";
                        }
                        if (columnName == null)
                        {
                          columnName = "";
                          data = "";
                        }
                      }
                      jsonObj.put(columnName, data);
                    }
                  }
                }
              }
            }
          }
          outerObject.put("status", alv2);
        }

        // The form name written is the last key iterated.
        successMessage += "{\"form\":[{\"name\":\"" + key + "\"}," + outerObject.toString() + "]}";
      }
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception", e);
    }
    // Success is returned only when no errors were built, and errors only when nothing succeeded.
    if (errMessage.equals(""))
    {
      finalOutput += successMessage;
    }
    if (successMessage.equals(""))
    {
      finalOutput += errMessage;
    }
    return finalOutput;
  }

    /**
     * Builds the add response JSON: each form's last triple gives its operation and status, the
     * values are taken from htbl and the arrays of mulHtbl. The "creator_API" key is removed from
     * the caller's htbl first.
     */
    public static String getJsonResponseForAdd(Hashtable htbl, Hashtable mulHtbl, Hashtable errList, Hashtable successMsg) {
        String finalOutput = "";
        String errMessage = "";
        String successMessage = "";
        htbl.remove("creator_API");

        try {
            JSONObject errListJson = new JSONObject();
            if (errList.size() > 0) {
                JSONArray errListArray = new JSONArray();
                errListJson.put("errorlist", errListArray);
                Iterator itErr = errList.keySet().iterator();
                while (itErr.hasNext()) {
                    JSONObject errJson = new JSONObject();
                    errListArray.put(errJson);
                    JSONArray errArray = new JSONArray();
                    errJson.put("error", errArray);
                    Integer keyErr = (Integer) itErr.next();
                    errArray.put(keyErr);
                    errArray.put(errList.get(keyErr));
                }
            }
            // An empty error object serialises as "{}", which marks "no errors" below.
            errMessage += errListJson.toString();

            JSONObject msgList = new JSONObject();
            if (successMsg.size() > 0) {
                JSONArray frmArray = new JSONArray();
                msgList.put("formname", frmArray);
                Iterator itFrm = successMsg.keySet().iterator();
                while (itFrm.hasNext()) {
                    String formName = itFrm.next().toString();
                    frmArray.put(formName);
                    List dummyList = (List) successMsg.get(formName);
                    Iterator itList = dummyList.iterator();
                    String operation = "";
                    String val = "";
                    String status = "";
                    while (itList.hasNext()) {
                        operation = (String) itList.next();
                        val = (String) itList.next();
                        status = (String) itList.next();
                    }
                    JSONObject oper = new JSONObject();
                    frmArray.put(oper);
                    JSONArray operArray = new JSONArray();
                    oper.put("operation", operArray);
                    operArray.put(operation);
                    JSONObject valJson = new JSONObject();
                    operArray.put(valJson);
                    JSONArray valArray = new JSONArray();
                    valJson.put("values", valArray);

                    JSONObject val1Json = new JSONObject();
                    valArray.put(val1Json);
                    Set set = htbl.entrySet();
                    Iterator it = set.iterator();
                    JSONArray val1Array = new JSONArray();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        val1Json.put(entry.getKey().toString(), entry.getValue());
                    }
                    Iterator itmul = mulHtbl.keySet().iterator();
                    while (itmul.hasNext()) {
                        String mulkey = (String) itmul.next();
                        String[] str = (String[]) mulHtbl.get(mulkey);
                        List strlst = new ArrayList();

                        JSONObject mulJson = new JSONObject();
                        JSONArray mulSelArray = new JSONArray();
                        valArray.put(mulJson);

                        mulJson.put(mulkey, mulSelArray);
                        for (int i = 0; i < str.length; i++) {
                            mulSelArray.put(str[i]);
                        }
                    }
                    JSONObject stat = new JSONObject();
                    valArray.put(stat);
                    JSONArray statArray = new JSONArray();
                    stat.put("status", statArray);
                    statArray.put(status);
                }
            }
            successMessage += msgList.toString();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception",e);
        }
        // Output is the success JSON when there were no errors, the error JSON when there was no
        // success, or both when both are empty objects.
        if (errMessage.equals("{}")) {
            finalOutput += successMessage;
        }
        if (successMessage.equals("{}")) {
            finalOutput += errMessage;
        }
        return finalOutput;
    }

    /**
     * Same layout as the add response, with the criteria text in place of the values.
     */
    public static String getJsonResponseForCriteria(Hashtable errList, Hashtable successMsg) {
        String finalOutput = "";
        String errMessage = "";
        String successMessage = "";
        try {
            JSONObject errListJson = new JSONObject();
            if (errList.size() > 0) {
                JSONArray errListArray = new JSONArray();
                errListJson.put("errorlist", errListArray);
                Iterator itErr = errList.keySet().iterator();
                while (itErr.hasNext()) {
                    JSONObject errJson = new JSONObject();
                    errListArray.put(errJson);
                    JSONArray errArray = new JSONArray();
                    errJson.put("error", errArray);
                    Integer keyErr = (Integer) itErr.next();
                    errArray.put(keyErr);
                    errArray.put(errList.get(keyErr));
                }
            }
            errMessage += errListJson.toString();

            JSONObject msgList = new JSONObject();
            if (successMsg.size() > 0) {
                JSONArray frmArray = new JSONArray();
                msgList.put("formname", frmArray);
                Iterator itFrm = successMsg.keySet().iterator();
                while (itFrm.hasNext()) {
                    String formName = itFrm.next().toString();
                    frmArray.put(formName);
                    List dummyList = (List) successMsg.get(formName);
                    Iterator itList = dummyList.iterator();
                    String operation = "";
                    String val = "";
                    String status = "";
                    while (itList.hasNext()) {
                        operation = (String) itList.next();
                        val = (String) itList.next();
                        status = (String) itList.next();
                    }
                    JSONObject oper = new JSONObject();
                    frmArray.put(oper);
                    JSONArray operArray = new JSONArray();
                    oper.put("operation", operArray);
                    operArray.put(operation);
                    JSONObject valJson = new JSONObject();
                    operArray.put(valJson);
                    JSONArray valArray = new JSONArray();
                    valJson.put("Criteria", valArray);
                    valArray.put(val);
                    JSONObject stat = new JSONObject();
                    operArray.put(stat);
                    JSONArray statArray = new JSONArray();
                    stat.put("status", statArray);
                    statArray.put(status);
                }
            }
            successMessage += msgList.toString();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception",e);
        }
        if (errMessage.equals("{}")) {
            finalOutput += successMessage;
        }
        if (successMessage.equals("{}")) {
            finalOutput += errMessage;
        }
        return finalOutput;
    }

    /**
     * Update response with the criteria included and the new values taken from newHtbl.
     */
    public static String getJsonResponseForUpdateCriteria(Hashtable newHtbl, Hashtable errList, Hashtable successMsg) {
        return getJsonResponseForUpdateCriteria(newHtbl, errList, successMsg, true, null);
    }

    /**
     * Update response: isCriteria false omits the Criteria entry; newJsonOb, when given, is
     * written as the new values instead of newHtbl.
     */
    public static String getJsonResponseForUpdateCriteria(Hashtable newHtbl, Hashtable errList, Hashtable successMsg, boolean isCriteria, JSONObject newJsonOb) {
        String finalOutput = "";
        String errMessage = "";
        String successMessage = "";
        try {
            JSONObject errListJson = new JSONObject();
            if (errList.size() > 0) {
                JSONArray errListArray = new JSONArray();
                errListJson.put("errorlist", errListArray);
                Iterator itErr = errList.keySet().iterator();
                while (itErr.hasNext()) {
                    JSONObject errJson = new JSONObject();
                    errListArray.put(errJson);
                    JSONArray errArray = new JSONArray();
                    errJson.put("error", errArray);
                    Integer keyErr = (Integer) itErr.next();
                    errArray.put(keyErr);
                    errArray.put(errList.get(keyErr));
                }
            }
            errMessage += errListJson.toString();

            JSONObject msgList = new JSONObject();
            if (successMsg.size() > 0) {
                JSONArray frmArray = new JSONArray();
                msgList.put("formname", frmArray);
                Iterator itFrm = successMsg.keySet().iterator();
                while (itFrm.hasNext()) {
                    String formName = itFrm.next().toString();
                    frmArray.put(formName);
                    List dummyList = (List) successMsg.get(formName);
                    Iterator itList = dummyList.iterator();
                    String operation = "";
                    String val = "";
                    String status = "";
                    while (itList.hasNext()) {
                        operation = (String) itList.next();
                        val = (String) itList.next();
                        status = (String) itList.next();
                    }
                    JSONObject oper = new JSONObject();
                    frmArray.put(oper);
                    JSONArray operArray = new JSONArray();
                    oper.put("operation", operArray);
                    operArray.put(operation);
                    if (isCriteria) {
                        JSONObject valJson = new JSONObject();
                        operArray.put(valJson);
                        JSONArray valArray = new JSONArray();
                        valJson.put("Criteria", valArray);
                        valArray.put(val);
                    }
                    JSONObject newvalJson = new JSONObject();
                    operArray.put(newvalJson);
                    JSONArray newArr = new JSONArray();
                    newvalJson.put("newvalues", newArr);
                    if (newJsonOb == null) {
                        newArr.put(newHtbl);
                    } else {
                        newArr.put(newJsonOb);
                    }
                    JSONObject stat = new JSONObject();
                    operArray.put(stat);
                    JSONArray statArray = new JSONArray();
                    stat.put("status", statArray);
                    statArray.put(status);
                }
            }
            successMessage += msgList.toString();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception",e);
        }
        if (errMessage.equals("{}")) {
            finalOutput += successMessage;
        }
        if (successMessage.equals("{}")) {
            finalOutput += errMessage;
        }
        return finalOutput;
    }

    /**
     * Builds a JSON description of the form's fields: the form's link id is read from its metadata
     * and the component details loaded by it are rendered by getFormJson under the application and
     * form names. With errors present only the error JSON is returned.
     */
    public static String getFormComponentJsonResponse(String appOwner, String loginUser, String appName, String formName, Hashtable errList, String ipAddress) {
        String finalOutput = "";
        String errMessage = "";
        String successMessage = "";

        try {
            JSONObject errListJson = new JSONObject();
            if (errList.size() > 0) {
                JSONArray errListArray = new JSONArray();
                errListJson.put("errorlist", errListArray);
                Iterator itErr = errList.keySet().iterator();
                while (itErr.hasNext()) {
                    JSONObject errJson = new JSONObject();
                    errListArray.put(errJson);
                    JSONArray errArray = new JSONArray();
                    errJson.put("error", errArray);
                    Integer keyErr = (Integer) itErr.next();
                    errArray.put(keyErr);
                    errArray.put(errList.get(keyErr));
                }
            }
            errMessage += errListJson.toString();
            if (errMessage.equals("{}") || errMessage.equals("")) {
                JSONObject frmcmpList = new JSONObject();
                String fieldType = "";
                String dispName = "";
                String labelName = "";
                String isMandatory = "";
                String isUnique = "";
                String isHidden = "";
                Long fcid = null;
                Integer makeEdit = 0;
                List selList = new ArrayList();
                Long formLinkId = null;

                JSONArray appNameArray = new JSONArray();
                frmcmpList.put("application-name", appNameArray);
                appNameArray.put(appName);

                JSONObject frmObj = new JSONObject();
                appNameArray.put(frmObj);
                JSONArray frmArr = new JSONArray();
                frmObj.put("form-name", frmArr);
                frmArr.put(formName);
                DataObject fdobj = ApiUtil.getFormAndFcDetailsDataObject(appOwner, appName, formName, false);
                Row newRow1 = fdobj.getRow("Form");
                if (newRow1 != null) {
                    formLinkId = (Long) newRow1.get("FORM_LINK_ID");
                }
                try {
                    DataObject dob = PersistenceUtil.getFormComponentDetailsForFormLinkId(formLinkId, appOwner);
                    JSONObject finalJSON = new JSONObject();
                    finalJSON = AppCreatorUtil.getFormJson(dob, appOwner, loginUser, ipAddress);
                    frmArr.put(finalJSON);
                } catch (DataAccessException daeJSON) {
                    LOGGER.log(Level.SEVERE,"Exception",daeJSON);
                }
                successMessage += frmcmpList.toString();
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception",e);
        }
        if (errMessage.equals("{}")) {
            finalOutput += successMessage;
        }
        if (successMessage.equals("{}") || successMessage.equals("") || successMessage == null) {
            finalOutput += errMessage;
        }
        return finalOutput;
    }

    public static String getFormComponentXmlResponse(String appOwner, String loginUser, String appName, String formName, Hashtable errList, String ipAddress) {
        return ApiUtil.getFormComponentXmlResponse(appOwner, loginUser, appName, formName, errList, ipAddress, false, false);
    }

    public static String getFormComponentXmlResponse(String appOwner, String loginUser, String appName, String formName, Hashtable errList, String ipAddress, boolean nativeClient, boolean combinedLookup) {
        return ApiUtil.getFormComponentXmlResponse(appOwner, loginUser, appName, formName, errList, ipAddress, nativeClient, combinedLookup, null);
    }

    /**
     * Renders the form's field metadata as XML: getFormJson builds a JSON description, toString
     * turns it into DOM elements under <result>, and the document is serialised without an XML
     * declaration. Error messages are written unescaped. A failure is logged and leaves only the
     * error list, if any.
     */
    public static String getFormComponentXmlResponse(String appOwner, String loginUser, String appName, String formName, Hashtable errList, String ipAddress, boolean nativeClient, boolean combinedLookup, HashMap dataMap) {
        String errMessage = "";
        String successMessage = "";
        String finalOutput = "";

        if (errList.size() > 0) {
            Iterator errIt = errList.keySet().iterator();
            while (errIt.hasNext()) {
                int code = (Integer) errIt.next();
                errMessage += "<error>";
                errMessage += "<code>" + code + "</code>";
                errMessage += "<message>" + errList.get(code) + "</message>";
                errMessage += "</error>";
            }
        }

        if (errMessage.equals("")) {
            try {
                Long formLinkId = null;
                DataObject fdobj = ApiUtil.getFormAndFcDetailsDataObject(appOwner, appName, formName, false,nativeClient);
                Row newRow1 = fdobj.getRow("Form");
                if (newRow1 != null) {
                    formLinkId = (Long) newRow1.get("FORM_LINK_ID");
                }

                DataObject dob = PersistenceUtil.getFormComponentDetailsForFormLinkId(formLinkId, appOwner ,nativeClient);
                JSONObject finalJSON = new JSONObject();
                finalJSON = AppCreatorUtil.getFormJson(dob, appOwner, loginUser, ipAddress, null, nativeClient, nativeClient, nativeClient, combinedLookup, dataMap);
                
                DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
                Document responseXMLDocument = docBuilder.newDocument();
                Element parentEle = responseXMLDocument.createElement("result");
                ApiUtil.toString(finalJSON, responseXMLDocument, parentEle);
                responseXMLDocument.appendChild(parentEle);

                StringWriter sw = new StringWriter();
                TransformerFactory tf = TransformerFactory.newInstance();
                // Blocks access to external DTDs and stylesheets while transforming, as the JAXP
                // attributes define.
                tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
                tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
                Transformer t = tf.newTransformer();
                t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                t.transform(new DOMSource(responseXMLDocument), new StreamResult(sw));
                successMessage = sw.toString();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE,"Exception",e);
            }
        }

        if (!successMessage.equals("")) {
            finalOutput += successMessage;
        }
        if (!errMessage.equals("")) {
            finalOutput += "<errorlist>" + errMessage + "</errorlist>";
        }
        return finalOutput;
    }

    // Converts a JSON object into child elements of parentEle; array entries repeat the key's element
    public static void toString(Object o, Document responseXMLDocument, Element parentEle) throws Exception {
        StringBuffer sb = new StringBuffer();
        // A JSON object maps each key to a child element named after it; {"a":[1,2]} gives
        // <a>1</a><a>2</a>, with each scalar in a CDATA section. Array elements that are
        // themselves arrays give empty elements.
        if (o instanceof JSONObject) {
            JSONObject tmpObject = (JSONObject) o;
            Iterator<String> keyItr = tmpObject.keys();
            while (keyItr.hasNext()) {
                String key = keyItr.next();
                Object valueObject = tmpObject.get(key);
                if (valueObject instanceof JSONArray) {
                    JSONArray tmpArray = (JSONArray) valueObject;
                    for (int i = 0; i < tmpArray.length(); i++) {
                        Element childEle = responseXMLDocument.createElement(key);
                        Object value = tmpArray.get(i);
                        toString(value, responseXMLDocument, childEle);
                        parentEle.appendChild(childEle);
                    }
                } else if (valueObject instanceof JSONObject) {
                    Element childEle = responseXMLDocument.createElement(key);
                    toString(valueObject, responseXMLDocument, childEle);
                    parentEle.appendChild(childEle);
                } else {
                    Element childEle = responseXMLDocument.createElement(key);
                    // A JSON null becomes the text "null" through String.valueOf.
                    String value = String.valueOf(valueObject);
                    if (value != null && value != "") {
                        CDATASection cdataSection = responseXMLDocument.createCDATASection(value);
                        childEle.appendChild(cdataSection);
                    }
                    parentEle.appendChild(childEle);
                }
            }
        }
    }

    /**
     * Builds the XML response for a form's component metadata, covering its fields, buttons,
     * choices and sub-form details, and appends any error list to the result.
     */
    public static String getFormComponentXmlResponse(HttpServletRequest request, String appOwner, String loginUser, String appName, String formName, Hashtable errList, String ipAddress, boolean nativeClient, boolean combinedLookup) {
        // Reads precomputed metadata from request attributes: formPropsMap, formFieldDetailsList,
        // relFieldsDataMap, relFieldsValueMap, AllFieldsDataMap and allSubFormDetailsMap, plus
        // formButtonPropsList for native clients and relFieldsFormIDMap when a parent-form link is
        // shown. Each must be set by the caller or the method fails and returns only any error
        // list.
        String errMessage = "";
        String successMessage = "";
        String finalOutput = "";
        StringBuffer respString = new StringBuffer("");
        int code;
        if (errList.size() > 0) {
            Iterator errIt = errList.keySet().iterator();
            while (errIt.hasNext()) {
                code = (Integer) errIt.next();
                errMessage = errMessage + "<error>";
                errMessage = errMessage + "<code>" + code + "</code>";
                errMessage = errMessage + "<message>" + errList.get(code) + "</message>";
                errMessage = errMessage + "</error>";
            }
        }
        if (errMessage.equals("")) {
            try {

                respString.append("<result>");

                // Complete metadata is always included in the response.
                Boolean completeMetaData = true;
                Boolean simpleMetaData = false;

                HashMap formPropsMap = (HashMap) request.getAttribute("formPropsMap");
                respString.append("<DisplayName><![CDATA[" + formPropsMap.get("formDispName") + "]]></DisplayName>");

                if (completeMetaData || nativeClient) {
                    respString.append("<formLinkId>" + formPropsMap.get("formLinkID") + "</formLinkId>");
                    respString.append("<formid>" + formPropsMap.get("formID") + "</formid>");
                    respString.append("<tableName>" + formPropsMap.get("baseTableName") + "</tableName>");
                    respString.append("<formLinkName>" + formPropsMap.get("formLinkName") + "</formLinkName>");
                }

                // captchaOption must be present as a Boolean, since it is unboxed.
                boolean isCaptcha = (Boolean) formPropsMap.get("captchaOption");
                if (isCaptcha) {
                    respString.append("<Captcha>" + CaptchaGenerator.generatePassword() + "</Captcha>");
                }

                if (nativeClient) {
                    List formButtonPropsList = (List) request.getAttribute("formButtonPropsList");
                    HashMap formButtonPropsMap;
                    for (int i = 0; i < formButtonPropsList.size(); i++) {
                        formButtonPropsMap = (HashMap) formButtonPropsList.get(i);
                        respString.append("<buttons>");
                        respString.append("<displayname><![CDATA[" + formButtonPropsMap.get("DISPLAY_NAME") + "]]></displayname>");
                        respString.append("<buttonname>" + formButtonPropsMap.get("LABEL_NAME") + "</buttonname>");
                        respString.append("<sequence>" + formButtonPropsMap.get("SEQUENCE_NUMBER") + "</sequence>");
                        respString.append("<type>" + formButtonPropsMap.get("BUTTON_TYPE_VALUE") + "</type>");
                        respString.append("<actiontype>" + formButtonPropsMap.get("ACTION_TYPE") + "</actiontype>");

                        // A button whose EVENT is 51 is flagged as having an on-click action.
                        if (formButtonPropsMap.get("EVENT") != null && (Integer) formButtonPropsMap.get("EVENT") == 51) {

                            respString.append("<onClickExists>" + true + "</onClickExists>");

                        }
                        respString.append("</buttons>");
                    }
                }

                DataObject subFormEventDObj = null;

                // Sub-form metadata is requested with the isSubFormMeta parameter; refAppLinkName,
                // refFormLinkName and refFieldName then locate the sub-form field whose type 21
                // actions are loaded.
                Boolean isSubFormMeta = request.getParameter("isSubFormMeta") != null ? Boolean.valueOf(request.getParameter("isSubFormMeta")) : false;

                if (isSubFormMeta) {
                    MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                    ZCApplication refapplication = mmbi.getApplication(request.getParameter("refAppLinkName"));
                    refapplication.getApplicationId();
                    ZCForm refformObject = refapplication.getForm(request.getParameter("refFormLinkName"));
                    ZCFormField reffieldObject = refformObject.getFormField(request.getParameter("refFieldName"));
                    Long refformCompId = reffieldObject.getFormComponentId();
                    Criteria cr = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), refformCompId, 0);
                    cr = cr.and(new Criteria(new Column("SubFormComp_CompAction", "TYPE"), Integer.valueOf(21), 0));
                    subFormEventDObj = AppCreatorUtil.getPersistence().get("SubFormComp_CompAction", cr);
                }
                List formFieldDetailsList = (List) request.getAttribute("formFieldDetailsList");
                // The attribute holds a list whose first element is the list of field property
                // maps.
                formFieldDetailsList = (List) formFieldDetailsList.get(0);
                HashMap fieldPropMap;
                for (Object obj : formFieldDetailsList) {
                    respString.append("<Fields>");

                    fieldPropMap = (HashMap) obj;
                    Long formCompID = (Long) fieldPropMap.get("formCompID");
                    Integer type = (Integer) fieldPropMap.get("fieldType");
                    // Hidden fields are still shown to the application owner.
                    Boolean isVisible = !((Boolean) fieldPropMap.get("isHidden")) || appOwner.equals(loginUser);

                    // For native clients, types 14 and 15 get their Reqd, id and on-change flags
                    // here because the block for visible fields below excludes them.
                    if (nativeClient && (type == 15 || type == 14) && isVisible) {
                        respString.append("<Reqd>" + fieldPropMap.get("isMandatory") + "</Reqd>");
                        if (completeMetaData || nativeClient) {
                            respString.append("<formcompid>" + fieldPropMap.get("formCompID") + "</formcompid>");
                        }

                        /*For sub-form metadata the on-change action row is looked up by component id.
                         Otherwise the field's on-change flag is used */
                        if (isSubFormMeta) {
                            Row formActionRow = subFormEventDObj.getRow("SubFormComp_CompAction", new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), formCompID, 0));
                            if (formActionRow != null) {
                                respString.append("<onChangeExists>" + true + "</onChangeExists>");
                            }
                        } else {
                            // Integer keys in the field map carry event flags: 11 on-change, 23
                            // on-add and 24 on-delete, as the elements written for them show.
                            if ((fieldPropMap.get(11) != null) && (Boolean) fieldPropMap.get(11)) {
                                respString.append("<onChangeExists>" + true + "</onChangeExists>");
                            }
                        }
                    }
                    respString.append("<DisplayName><![CDATA[" + fieldPropMap.get("fieldName") + "]]></DisplayName>");
                    respString.append("<delugeType>" + fieldPropMap.get("delugeType") + "</delugeType>");
                    respString.append("<FieldName>" + fieldPropMap.get("labelName") + "</FieldName>");
                    respString.append("<Unique>" + fieldPropMap.get("isUnique") + "</Unique>");
                    respString.append("<Tooltip>" + fieldPropMap.get("fieldDesc") + "</Tooltip>");
                    switch (type) {
                        case 14:
                            respString.append("<Type>" + type + "</Type>");
                            // Non-breaking space entities are removed from the text before it is
                            // wrapped in CDATA.
                            respString.append("<Text><![CDATA[" + ((String)fieldPropMap.get("textValue")).replaceAll("&nbsp;","") + "]]></Text>");
                            break;
                        case 15:
                            respString.append("<Type>" + type + "</Type>");
                            respString.append("<Visiblity>" + fieldPropMap.get("isVisible") + "</Visiblity>");
                            break;
                    }

                    if (isVisible && type != 15 && type != 14) {

                        respString.append("<Reqd>" + fieldPropMap.get("isMandatory") + "</Reqd>");
                        if (completeMetaData || nativeClient) {
                            respString.append("<formcompid>" + fieldPropMap.get("formCompID") + "</formcompid>");
                            /*For sub-form metadata the on-change action row is looked up by component id.
                             Otherwise the field's on-change flag is used */
                            if (isSubFormMeta) {
                                Row formActionRow = subFormEventDObj.getRow("SubFormComp_CompAction", new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), formCompID, 0));
                                if (formActionRow != null) {
                                    respString.append("<onChangeExists>" + true + "</onChangeExists>");
                                }
                            } else {
                                if ((fieldPropMap.get(11) != null) && (Boolean) fieldPropMap.get(11)) {
                                    respString.append("<onChangeExists>" + true + "</onChangeExists>");
                                }
                            }
                            if ((fieldPropMap.get(24) != null) && (Boolean) fieldPropMap.get(24)) {
                                respString.append("<onDeleteExists>" + true + "</onDeleteExists>");
                            }

                            if ((fieldPropMap.get(23) != null) && (Boolean) fieldPropMap.get(23)) {
                                respString.append("<onAddExists>" + true + "</onAddExists>");
                            }
                            if (fieldPropMap.get("isformulaexist") != null && (Boolean) fieldPropMap.get("isformulaexist")) {
                                respString.append("<formulaExists>" + true + "</formulaExists>");
                            }
                            if (type == 18){
                                respString.append("<fromLocalComputer>" + fieldPropMap.get("isBrowseOption") + "</fromLocalComputer>");
                                respString.append("<fromGoogleDoc>" + fieldPropMap.get("isGoogleDocOption") + "</fromGoogleDoc>");
                                respString.append("<fromZohoDoc>" + fieldPropMap.get("isZohoDocOption") + "</fromZohoDoc>");
                                
                            }
                        }
                    }

                    if (simpleMetaData) {
                        respString.append("</Fields>");
                        continue;
                    }

                    // Per-type details: text-like fields get a default value and length,
                    // checkboxes their checked state, selects their choices, image and URL fields
                    // their options, CRM-linked fields their service and module, and sub-forms
                    // their field metadata and existing records.
                    switch (type) {
                        case 1:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            if (fieldPropMap.get("defaultValue") != null) {
                                respString.append("<Initial><![CDATA[" + fieldPropMap.get("defaultValue") + "]]></Initial>");
                            }
                            respString.append("<Type>" + type + "</Type>");
                            respString.append("<MaxChar>" + fieldPropMap.get("maxLength") + "</MaxChar>");
                            if (type == 6) {
                                respString.append("<CurrencyType>" + fieldPropMap.get("currencyDisp") + "</CurrencyType>");
                            }
                            break;
                        case 9:
                            if (fieldPropMap.get("isChecked") != null) {
                                respString.append("<Initial><![CDATA[" + fieldPropMap.get("isChecked") + "]]></Initial>");
                            }
                            respString.append("<Type>" + type + "</Type>");
                            break;
                        case 12:
                        case 13:
                        case 29:

                            Integer displayType = (Integer) fieldPropMap.get("displayType");
                            String fieldName = (String) fieldPropMap.get("labelName");
                            // Display types 100 and 101 are reported as 1100 and 1101.
                            if (displayType == 100) {
                                displayType = 1100;
                            } else if (displayType == 101) {
                                displayType = 1101;
                            }

                            respString.append("<Type>" + displayType + "</Type>");
                            Integer selectType = (Integer) fieldPropMap.get("selectType");

                            HashMap relFieldsDataMap = (HashMap) request.getAttribute("relFieldsDataMap");
                            HashMap relFieldsValueMap = (HashMap) request.getAttribute("relFieldsValueMap");

                            List dataList =(List) relFieldsDataMap.get(fieldName);
                            List valueList = (List) relFieldsValueMap.get(fieldName);

                            // With select type 4 each choice becomes a JSON string pairing value
                            // with display text: value 7 and "HR" give {"7":"HR"}. dataList and
                            // valueList must have the same length.
                            if (selectType != null && selectType == 4) {
                                List finalDataList = new ArrayList();
                                for (int i = 0; i < dataList.size(); i++) {
                                    JSONObject advanceDisplayObj = new JSONObject();
                                    advanceDisplayObj.put(String.valueOf(valueList.get(i)), dataList.get(i));
                                    Object val = advanceDisplayObj;
                                    finalDataList.add(val.toString());
                                }
                                dataList = finalDataList;
                            }
                            // Sort the choices when sorting is enabled for the field.
                            if ((fieldPropMap.get("sortEnabled") != null) && (Boolean) fieldPropMap.get("sortEnabled")) {
                                // Sorts the choices as strings in natural order, after any
                                // conversion to JSON text.
                                Collections.sort(dataList);
                            }
                            int i = 0;
                            respString.append("<Choices>");
                            for (i = 0; i < dataList.size(); i++) {
                                // Each choice is written as a numbered element.
                                String options = "choice" + (i+1);
                                String val = (((String) (dataList.get(i))).replaceAll("&nbsp;"," "));
                                respString.append("<" + options + "><![CDATA[" + val + "]]></" + options + ">");
                            }
                            respString.append("</Choices>");
                            // When the field links to its parent form, that form's link name,
                            // display name, application and field are written from the referenced
                            // form's page component.
                            if (fieldPropMap.get("showParentFormLink") != null && (Boolean) fieldPropMap.get("showParentFormLink")) {
                                HashMap relFieldsFormIDMap = (HashMap) request.getAttribute("relFieldsFormIDMap");
                                DataObject appDetails = AppCreatorUtil.getAppDetailsForFormId(((Long) relFieldsFormIDMap.get(fieldName)),false);
                                Row pageCompRow = appDetails.getRow("Page_Component");
                                if (pageCompRow != null) {
                                    String refFormLinkName = (String) pageCompRow.get("COMPONENT_NAME");
                                    String refDispName = (String) pageCompRow.get("DISPLAY_NAME");
                                    respString.append("<ref_addtext><![CDATA[" + fieldPropMap.get("liveModeText") + "]]></ref_addtext>");
                                    respString.append("<ref_formname>" + refFormLinkName + "</ref_formname>");
                                    respString.append("<ref_formdispname><![CDATA[" + refDispName + "]]></ref_formdispname>");
                                    Row webAppRow = appDetails.getRow("WebApplication", pageCompRow);
                                    String refAppLinkName = (String) webAppRow.get("LINK_NAME");
                                    respString.append("<ref_appname>" + refAppLinkName + "</ref_appname>");
                                }
                                respString.append("<ref_fieldname>" + fieldPropMap.get("refFormCompName") + "</ref_fieldname>");
                            }
                            HashMap AllFieldsDataMap = (HashMap) request.getAttribute("AllFieldsDataMap");
                            if (AllFieldsDataMap.get(fieldName) != null) {
                                respString.append("<Initial><![CDATA[" + AllFieldsDataMap.get(fieldName) + "]]></Initial>");
                            }
                            break;

                        case 20:
                            respString.append("<Type>" + type + "</Type>");
                            if (fieldPropMap.get("defaultValue") != null) {
                                respString.append("<Initial><![CDATA[" + fieldPropMap.get("defaultValue") + "]]></Initial>");
                            }
                            respString.append("<altTxtReq>" + fieldPropMap.get("altTextReq") + "</altTxtReq>");
                            respString.append("<imgLinkReq>" + fieldPropMap.get("imgLinkReq") + "</imgLinkReq>");
                            respString.append("<imgTitleReq>" + fieldPropMap.get("imgTitleReq") + "</imgTitleReq>");
                            break;
                        case 21:
                            respString.append("<Type>" + type + "</Type>");
                            if (fieldPropMap.get("defaultValue") != null) {
                                respString.append("<Initial><![CDATA[" + fieldPropMap.get("defaultValue") + "]]></Initial>");
                            }
                            respString.append("<urlLinkNameReq>" + fieldPropMap.get("linkNameReq") + "</urlLinkNameReq>");
                            respString.append("<urlTitleReq>" + fieldPropMap.get("titleReq") + "</urlTitleReq>");
                            break;

                        case 25:
                            if (fieldPropMap.get("defaultValue") != null) {
                                respString.append("<Initial><![CDATA[" + fieldPropMap.get("defaultValue") + "]]></Initial>");
                            }
                            respString.append("<Type>" + type + "</Type>");
                            respString.append("<ServiceType>" + fieldPropMap.get("serviceType") + "</ServiceType>");
                            respString.append("<ModuleType>" + fieldPropMap.get("moduleType") + "</ModuleType>");

                            break;
                            
                        // Sub-form: loads the sub-form's component metadata by its form link id,
                        // renders it with getFormJson, copies on-change flags from
                        // allSubFormDetailsMap onto matching fields and writes the fields with
                        // XML.toString, then writes existing records.
                        case 23:
                            respString.append("<Type>" + type + "</Type>");
                            respString.append("<ref_formname>" + fieldPropMap.get("subFormLinkName") + "</ref_formname>");
                            respString.append("<ref_formdispname><![CDATA[" + fieldPropMap.get("subFormDispName") + "]]></ref_formdispname>");
                            respString.append("<ref_appname>" + fieldPropMap.get("subFormAppLinkName") + "</ref_appname>");
                            AppCreatorUtil.getAppDetailsForFormId(((Long) fieldPropMap.get("refFormID")),false);
                            Row refFormCompRow;
                            DataObject dobj1;
                            dobj1 = AppCreatorUtil.getPersistence(appOwner).get("Form", new Criteria(new Column("Form", "FORM_ID"), fieldPropMap.get("refFormID"), 0));
                            Long formLinkId = (Long) dobj1.getRow("Form").get("FORM_LINK_ID");
                            dobj1 = PersistenceUtil.getFormComponentDetailsForFormLinkId(formLinkId,appOwner);
                            refFormCompRow = dobj1.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), fieldPropMap.get("referredCompId"), 0));
                            
                            JSONObject formJson1 = new JSONObject();
                            formJson1 = AppCreatorUtil.getFormJson(dobj1, appOwner, loginUser, ipAddress, null, nativeClient,true,false,combinedLookup);
                            respString.append("<ref_fieldname>" + refFormCompRow.get("LABEL_NAME") + "</ref_fieldname>");
                            JSONObject fieldsObj = new JSONObject();
                            JSONArray fieldsArray = (JSONArray) formJson1.get("Fields");
                            /**
                             * to get the list of onchange subformfields
                             */
                            HashMap subformFieldMap = null;

                            HashMap allSubFormDetailsMap = (HashMap) request.getAttribute("allSubFormDetailsMap");
                            if (allSubFormDetailsMap.get(fieldPropMap.get("labelName")) != null) {
                                HashMap subFormDetailsMap = (HashMap) allSubFormDetailsMap.get(fieldPropMap.get("labelName"));
                                List subFormRecordDetailsList = (List) subFormDetailsMap.get("subFormRecordDetailsList");
                                for (i = 0; i < fieldsArray.length(); i++) {
                                    JSONObject item = fieldsArray.getJSONObject(i);
                                    for (Object subformObj : ((List) subFormRecordDetailsList.get(0))) {
                                        subformFieldMap = (HashMap) subformObj;
                                        String labelName = (String) subformFieldMap.get("labelName");
                                        String itemlabelName = (String) item.get("FieldName");
                                        // A sub-form field receives the on-change flag of the
                                        // record detail with the same label.
                                        if (itemlabelName.equals(labelName) && subformFieldMap.get(11) != null) {
                                            item.put("onChangeExists", subformFieldMap.get(Integer.valueOf(11)));
                                        }
                                    }
                                    fieldsArray.put(i, item);
                                }
                            }
                            fieldsObj.put("Field", fieldsArray);

                            respString.append("<SubFormFields>" + XML.toString(fieldsObj) + "</SubFormFields>");
                            respString.append("<Initial>");

                            if (fieldPropMap.get("recordsCount") != null && (Integer) fieldPropMap.get("recordsCount") > 0) {

                                ArrayList subFormDataList = (ArrayList) fieldPropMap.get("subFormDataList");
                                HashMap valIDMap = null;

                                // The first column's valList supplies the record ids; every
                                // column's valList is read at the same index, so all lists must be
                                // as long as the first.
                                valIDMap = (HashMap) subFormDataList.get(0);
                                List idsList = (List) valIDMap.get("valList");

                                List columnValueList = null;
                                HashMap compDetailsMap = null;

                                for (i = 0; i < idsList.size(); i++) {
                                    respString.append("<record id=\"" + idsList.get(i) + "\">");

                                    for (Object objVal : subFormDataList) {
                                        compDetailsMap = (HashMap) objVal;
                                        columnValueList = (List) compDetailsMap.get("valList");

                                        respString.append("<column name=\"" + compDetailsMap.get("labelName") + "\">");
                                        respString.append("<value><![CDATA[" + columnValueList.get(i) + "]]></value>");
                                        respString.append("</column>");
                                    }

                                    respString.append("</record>");
                                }

                            }

                            respString.append("</Initial>");
                            break;

                        default:
                            respString.append("<Type>" + type + "</Type>");
                            if (fieldPropMap.get("defaultValue") != null) {
                                respString.append("<Initial><![CDATA[" + fieldPropMap.get("defaultValue") + "]]></Initial>");
                            }
                            break;
                    }
                    respString.append("</Fields>");

                }
                respString.append("</result>");

                finalOutput = respString.toString();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception", e);
            }
        }
        if (!successMessage.equals("")) {
            finalOutput = finalOutput + successMessage;
        }
        if (!errMessage.equals("")) {
            finalOutput = finalOutput + "<errorlist>" + errMessage + "</errorlist>";
        }
        return finalOutput;
    }

	/**
	 * Same "]]>" split as escapeCData, for CDATA content built in the methods below.
	 */
	private static String escapeCdata(Object value) {
		return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>");
	}

	

	/**
	 * Lists an application's forms and views as XML. Each form's list holds display name then link
	 * id; each view's holds display name, link id and the base form's link name. With errors, only
	 * the error list is returned.
	 */
	public static String getFormAndViewXmlResponse(String appOwner, String loginUser, String appName, LinkedHashMap frmList, int formCnt, LinkedHashMap viewList, int viewCnt, Hashtable errList){
		String errMessage = "";
		String successMessage = "";
		String finalOutput = "";
		
		if(errList.size()>0) {
			Iterator errIt=errList.keySet().iterator();
			while(errIt.hasNext()) {
				int code=(Integer) errIt.next();
				errMessage += "<error>";
				errMessage += "<code>"+code+"</code>";
				errMessage+="<message>"+escapeXml(errList.get(code))+"</message>" ;
				errMessage+="</error>";
			}
		}

		if(errMessage.equals("")) {
			successMessage += "<application name = \""+escapeXml(appName)+"\">";
			successMessage += "<formlist>";
			
                        successMessage += "<formcount>"+formCnt+"</formcount>";
			
			Iterator it=frmList.keySet().iterator();
			while(it.hasNext()) {
				String key=(String)it.next();
				successMessage +="<form>";
				List dummyList = (List) frmList.get(key);
				Iterator itList = dummyList.iterator();
				successMessage+="<displayname><![CDATA["+escapeCdata(itList.next())+"]]></displayname>";
				successMessage+="<componentname>"+escapeXml(key)+"</componentname>";
  				successMessage+="<linkid>"+escapeXml(itList.next())+"</linkid>";

				successMessage +="</form>";
			}
			successMessage += "</formlist>";
			
			Iterator itView=viewList.keySet().iterator();
			successMessage += "<viewlist>";
			
                        successMessage += "<viewcount>"+viewCnt+"</viewcount>";
			
			while(itView.hasNext()) {
				String viewKey = (String)itView.next();
				successMessage+="<view>";
				List dummy = (List) viewList.get(viewKey);
				Iterator itViewList = dummy.iterator();
				successMessage+="<displayname><![CDATA["+escapeCdata(itViewList.next())+"]]></displayname>";
				successMessage+="<componentname>"+escapeXml(viewKey)+"</componentname>";
				successMessage+="<linkid>"+escapeXml(itViewList.next())+"</linkid>";
				successMessage+="<formlinkname>"+escapeXml(itViewList.next())+"</formlinkname>";
				
				successMessage+="</view>";
			}
			successMessage += "</viewlist>";
			successMessage += "</application>";
		}
			
		if(!successMessage.equals("")) {
			finalOutput+=successMessage;
		}
		if(!errMessage.equals("")) {
			finalOutput+="<errorlist>"+errMessage+"</errorlist>";
		}
		
		return finalOutput;
	}

	/**
	 * Renders view results as XML: for each form, each operation triple writes its criteria, the
	 * records from headerList (one per "rowN" key, pairing header labels with values in order)
	 * unless the status is "Failure", and the status.
	 */
	public static String getViewXMLResponse(Hashtable errList,Hashtable successMsg,Hashtable headerList){
			String errMessage = "";
			StringBuffer successMessage = new StringBuffer();
			String finalOutput = "";
			if(errList != null)
			{
				Iterator errIt=errList.keySet().iterator();
				while(errIt.hasNext()) {
					int code=(Integer) errIt.next();
					errMessage += "<error>";
					errMessage += "<code>"+code+"</code>";
					String msg = "";
					msg = (String)errList.get(code);
					msg = msg.replace("<","&lt;");
					msg = msg.replace(">","&gt;");
					// Slashes become "\/" and then every backslash becomes a space, so "a/b" ends
					// up as "a /b".
					msg = msg.replace("/","\\/");
					msg = msg.replace("\\"," ");
					msg = msg.replace("\"","&quot;");
					
					errMessage+="<message>"+msg+"</message>" ;
					errMessage+="</error>";
				}
			}			
			if(successMsg != null)
			{
				Iterator msgIt = successMsg.keySet().iterator();
				while(msgIt.hasNext())
				{
					String formName = (String)msgIt.next();
					successMessage.append("<form name=\"");
					successMessage.append(escapeXml(formName));
					successMessage.append("\">");
					
					Iterator opIt = ((ArrayList)successMsg.get(formName)).iterator();
					while(opIt.hasNext())
					{
						String opName = (String)opIt.next();
						String values = (String)opIt.next();
						String status = (String)opIt.next();
						successMessage.append("<criteria>");
						successMessage.append(escapeXml(values));
						successMessage.append("</criteria>");
						successMessage.append("<records>");
						// Record rows are written only for a non-failure status with a header
						// table present.
						if(!status.equalsIgnoreCase("Failure") && headerList != null)
						{
							Iterator keyIt = headerList.keySet().iterator();
							while(keyIt.hasNext())
							{
								Iterator headerIt = ((ArrayList)headerList.get("header")).iterator();
								String keyValue = (String)keyIt.next();
								String colName = "";
								String colValue = "";
								if(!keyValue.equals("header"))
								{
									successMessage.append("<record>");
									while(headerIt.hasNext())
									{
										Iterator valIt = ((ArrayList)headerList.get(keyValue)).iterator();
										while(valIt.hasNext())
										{
											if(valIt.hasNext())
											{
												colName = (String)headerIt.next();
												try
												{
													successMessage.append("<column name=\"");
													successMessage.append(escapeXml(colName));
													successMessage.append("\">");
													successMessage.append("<value>");
													// The column data is wrapped in a CDATA section so that
													// characters such as "<>/\" do not break XML parsing
													successMessage.append("<![CDATA["); 
													successMessage.append(escapeCdata(valIt.next()));
													successMessage.append("]]>");

													successMessage.append("</value>");
												}
												catch (java.lang.NullPointerException npe)
												{
													successMessage.append("<column name=\"");
													successMessage.append(escapeXml(colName));
													successMessage.append(">");
													successMessage.append("</value>");
												}
												successMessage.append("</column>");
											}
										}
									}
									successMessage.append("</record>");
								}
							}
						}
						successMessage.append("</records>");
						successMessage.append("<status>");
						successMessage.append(escapeXml(status));
						successMessage.append("</status>");
						successMessage.append("</form>");
					}
				}
			}
			if(!successMessage.equals("")) {
				finalOutput = finalOutput + successMessage;
			}
			if(!errMessage.equals("")) {
				finalOutput = finalOutput + "<errorlist>"+errMessage+"</errorlist>";
			}
			return finalOutput;
	}


	/**
	 * JSON version of getFormAndViewXmlResponse: the form list starts with a formCount object and
	 * the view list with a viewCount object; a view's fourth list item, when present, becomes
	 * componentid.
	 */
	public static String getFormAndViewJsonResponse(String appOwner, String loginUser, String appName, LinkedHashMap frmList, int formCnt, LinkedHashMap viewList, int viewCnt, Hashtable errList){
		String errMessage = "";
		String successMessage = "";
		String finalOutput = "";

		try
		{

			JSONObject errListJson = new JSONObject();
			if(errList.size()>0) 
			{
				JSONArray errListArray = new JSONArray();
				errListJson.put("errorlist",errListArray);
				Iterator itErr = errList.keySet().iterator();
				while(itErr.hasNext()) 
				{
					JSONObject errJson = new JSONObject();
					errListArray.put(errJson);
					JSONArray errArray = new JSONArray();
					errJson.put("error", errArray);
					Integer keyErr = (Integer)itErr.next();
					errArray.put(keyErr);
					errArray.put(errList.get(keyErr));
				}
			}
			errMessage+=errListJson.toString();
				
			JSONObject appObj = new JSONObject();
			if(errMessage.equals("{}") || errMessage.equals("")) 
			{
					
				JSONArray appNameArray = new JSONArray();
				appObj.put("application-name", appNameArray);
				appNameArray.put(appName);

				JSONObject frmListObj = new JSONObject();
				appNameArray.put(frmListObj);
				
				JSONArray frmListArr1 = new JSONArray();
				frmListObj.put("formList",frmListArr1);
				
				JSONObject fcount = new JSONObject();
				frmListArr1.put(fcount);

				JSONArray fcountArr = new JSONArray();
				fcount.put("formCount",formCnt);
				
				Iterator itFrm =frmList.keySet().iterator();
				while(itFrm.hasNext()) 
				{
					JSONObject frm = new JSONObject();
					frmListArr1.put(frm);
					String frmKey=(String)itFrm.next();

					frm.put("componentname", frmKey);
					
					List dummyList = (List) frmList.get(frmKey);
					Iterator itList = dummyList.iterator();
					frm.put("displayname", itList.next());
					frm.put("linkid", itList.next());
				}

				JSONArray viewListArr1 = new JSONArray();
				frmListObj.put("viewList",viewListArr1);

				JSONObject vcount = new JSONObject();
				viewListArr1.put(vcount);

				JSONArray vcountArr = new JSONArray();
				vcount.put("viewCount",viewCnt);
				
				Iterator itView=viewList.keySet().iterator();
				while(itView.hasNext()) 
				{
					JSONObject view = new JSONObject();
					viewListArr1.put(view);
					String viewKey = (String)itView.next();
					view.put("componentname", viewKey);	
					List dummy = (List) viewList.get(viewKey);
					Iterator itViewList = dummy.iterator();
					view.put("displayname", itViewList.next());
					view.put("linkid", itViewList.next());
					view.put("formlinkname", itViewList.next());
					if (itViewList.hasNext()) {
						view.put("componentid", itViewList.next());
					}
						
				}
			}
			successMessage+=appObj.toString();
				
		}catch(Exception jsonExp)
		{
			LOGGER.log(Level.SEVERE,"Exception",jsonExp);
		}	
			
		if(errMessage.equals("{}"))
		{
			finalOutput+=successMessage;
		}
		if(successMessage.equals("{}") || successMessage.equals("") || successMessage==null)
		{
			finalOutput+=(errMessage);
		}
			
		return finalOutput;
	}

	
	/**
	 * Describes one function's arguments as XML. A path of "Default" is looked up as the empty
	 * namespace, and an empty path is shown as "Default". Arguments are numbered from 0 in sqno. A
	 * null path or function gives an empty string.
	 */
	public static String getFunctionArgsXMLResponse(Long appID, String path, String function)
	{
		StringBuilder finalOutput = new StringBuilder();
		try
		{
			if(path != null && function != null)
			{
				finalOutput = finalOutput.append("<namespace>");
				List argsList = AppScriptUtil.getListFunctionArgs(appID, (path.equals("Default")) ? "" : path, function);
				if(path.equals(""))
				{
					path = "Default";
				}
				finalOutput = finalOutput.append("<path>" + escapeXml(path) + "</path>");
				finalOutput = finalOutput.append("<function>");
				finalOutput = finalOutput.append("<name>" + escapeXml(function) + "</name>");
				if(argsList.size() > 0)
				{
					finalOutput = finalOutput.append("<argumentcount>" + argsList.size() + "</argumentcount>");
					finalOutput = finalOutput.append("<arguments>");
					for(int i=0; i<argsList.size(); i++)
					{
						Hashtable argHash = (Hashtable)argsList.get(i);
						finalOutput = finalOutput.append("<argument sqno=\""+i+"\">");
						finalOutput = finalOutput.append("<datatype>" + escapeXml(argHash.get("type")) + "</datatype>");
						finalOutput = finalOutput.append("<name>" + escapeXml(argHash.get("name")) + "</name>");
						finalOutput = finalOutput.append("</argument>");
					}
					finalOutput = finalOutput.append("</arguments>");
				}
				finalOutput = finalOutput.append("</function>");
				finalOutput = finalOutput.append("</namespace>");
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		return finalOutput.toString();
	}
 
	 /**
	  * Lists every namespace of the app with its functions and their return types; the empty
	  * namespace is shown as "Default". Arguments are added only for the function matching path
	  * and function, with "Default" mapped back to the empty path before the lookup.
	  */
	 public static String getFunctionXMLResponse(Long appID, String path, String function)
	 {
			StringBuilder finalOutput = new StringBuilder();
			try
			{
				Hashtable workflowDetails = AppScriptUtil.getAppWorkflowDetails(appID);
				SortedMap nameSpaceMap = (SortedMap)workflowDetails.get("namespaces");
				finalOutput = finalOutput.append("<namespacecount>" + nameSpaceMap.size() + "</namespacecount>");
				
				Iterator naItr = nameSpaceMap.keySet().iterator();
				while(naItr.hasNext())
				{
					String key = (String)naItr.next();
					SortedMap nameSpaceDet = (SortedMap)nameSpaceMap.get(key);
					
					String nameSpace = "";
					if(key.trim().equals(""))
					{
						nameSpace = "Default";
					}
					else
					{
						nameSpace = key;
					}

					finalOutput = finalOutput.append("<namespace>");
					finalOutput = finalOutput.append("<path>" + escapeXml(nameSpace) + "</path>");
					if(nameSpaceDet != null)
					{
						finalOutput = finalOutput.append("<functioncount>" + nameSpaceDet.size() + "</functioncount>");
						finalOutput = finalOutput.append("<functions>"); 
						Iterator nItr1 = nameSpaceDet.keySet().iterator();
						while(nItr1.hasNext())
						{
							Hashtable workflowHash = (Hashtable)nameSpaceDet.get(nItr1.next());
							String wfName = (String)workflowHash.get("name");
							finalOutput = finalOutput.append("<function>");
							finalOutput = finalOutput.append("<name>" + escapeXml(wfName) + "</name>");
							if(path != null && path.equals(nameSpace) && function != null && function.equals(wfName))
							{
								if(path.equals("Default"))
								{
									path = "";
								}
								List argsList = AppScriptUtil.getListFunctionArgs(appID, path, function);
								if(argsList.size() > 0)
								{
									finalOutput = finalOutput.append("<argumentcount>" + argsList.size() + "</argumentcount>");
									finalOutput = finalOutput.append("<arguments>");
									for(int i=0; i<argsList.size(); i++)
									{
										Hashtable argHash = (Hashtable)argsList.get(i);
										finalOutput = finalOutput.append("<argument sqno=\""+i+"\">");
										finalOutput = finalOutput.append("<datatype>" + escapeXml(argHash.get("type")) + "</datatype>");
										finalOutput = finalOutput.append("<name>" + escapeXml(argHash.get("name")) + "</name>");
										finalOutput = finalOutput.append("</argument>");
									}
									finalOutput = finalOutput.append("</arguments>");
								}
							}
							Long workflowid = (Long)workflowHash.get("workflowid");
							String returnDataType = WELUtil.getWorkflowReturnType(workflowid);
							finalOutput = finalOutput.append("<returntype>" + escapeXml(returnDataType) + "</returntype>");
							finalOutput = finalOutput.append("</function>");
						}
						finalOutput = finalOutput.append("</functions>");
					}
					finalOutput = finalOutput.append("</namespace>");
				}
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE,"Exception",e);
			}
			return finalOutput.toString();
		}
	 
	/**
	 * Starts with a fresh list for the component names used by the criteria.
	 */
	public static Criteria parseAndGetCriteriaObject(String appOwner, DataObject dobj, String criteria, Hashtable errList, StringBuffer buff, String type, ZCForm zcform) throws Exception {
		List<String> criteriaCompList = new ArrayList<>();
		return parseAndGetCriteriaObject(appOwner, dobj, criteria, errList, buff, type, zcform, criteriaCompList);
	}

	/**
	 * Parses criteria text as a boolean expression into a tree and converts the tree into a
	 * Criteria; names of the referenced fields are appended to criteriaCompList.
	 */
	public static Criteria parseAndGetCriteriaObject(String appOwner, DataObject dobj, String criteria, Hashtable errList, StringBuffer buff, String type, ZCForm zcform, List<String> criteriaCompList) throws Exception {
		// Parse the criteria text as a boolean expression and walk the resulting tree
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(criteria));
		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);
		WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(tokenStream);
		expParser.setTreeAdaptor(workEngineTreeadap);
		ApplicationParser_ExpressionParser.booleanExpression_return workFlowTree = expParser.booleanExpression();
		CommonTree appTree = (CommonTree) workFlowTree.getTree();
		return getCriteriaObjectForTree(appOwner, dobj, "", appTree, errList, buff, type, null, zcform, criteriaCompList);
	}
	 
	/**
	 * Converts a parsed criteria tree: an AND or OR node converts both children and joins them,
	 * anything else becomes one condition. For AND(x, OR(y, z)) the result is cx.and(cy.or(cz)). A
	 * null result from a child condition makes the join throw.
	 */
	private static Criteria getCriteriaObjectForTree(String appOwner, DataObject dobj, String relOperator, CommonTree tree, Hashtable errList, StringBuffer buff, String type, Criteria ct, ZCForm zcform, List<String> criteriaCompList) {
    	int childCount = tree.getChildCount();
        int treeType = tree.getType();
        if (childCount == 0) {
            ct = getCriteriaObject(appOwner, dobj, tree, ct, relOperator, errList, buff, type, zcform, criteriaCompList);
        } else if (treeType == 750 || treeType == 749) {
            // 750 is a logical AND node, 749 a logical OR node
            Criteria cri0 = getCriteriaObjectForTree(appOwner, dobj, "", (CommonTree) tree.getChild(0), errList, buff, type, ct, zcform, criteriaCompList);
            Criteria cri1 = getCriteriaObjectForTree(appOwner, dobj, "", (CommonTree) tree.getChild(1), errList, buff, type, ct, zcform, criteriaCompList);
            if (treeType == 750) {
                ct = cri0.and(cri1);
            } else {
                ct = cri0.or(cri1);
            }
        } else {
            ct = getCriteriaObject(appOwner, dobj, tree, ct, relOperator, errList, buff, type, zcform, criteriaCompList);
        }
        return ct;
    }
	
    /**
     * Unwraps a node that has exactly one child, except for nodes of type 28, which are kept
     * whole.
     */
    public static CommonTree childCommonTree(CommonTree ct){
		if(ct.getChildCount() == 1 && ct.getType() != 28){
			 return (CommonTree)ct.getChild(0);
		}
		else{
			return ct;
		}
	}

	/**
	 * Turns one condition node into a Criteria. It reads a name, operator and value from the node,
	 * checks the name against the form's labels and the operator against the component type,
	 * converts date-time values to the default time zone, checks lookup values against their
	 * possible values, builds the criterion, appends readable text to buff and, for single-select
	 * lookups, resolves matches to a list of record keys. Errors go into errList with codes 2900
	 * to 2902 and give null.
	 */
	private static Criteria getCriteriaObject(String appOwner,DataObject dobj,CommonTree criteriaTree,Criteria cri,String prevRelOperator,Hashtable errList,StringBuffer buff,String type,ZCForm zcform,List<String> crteriaCompList)
	{
		String name = null,value = null,operator = null;
		int typ = -1;
		Object[] values = new Object[0];
		typ = criteriaTree.getType();
		int cCount = criteriaTree.getChildCount();
		// A bare name is read as "name == true", and a type 751 node around a name as "name ==
		// false".
		if(cCount == 0){
			name = criteriaTree.getText();
			operator = "==";
			value = "true";
		}
		else if(typ == 751){
			name = ((CommonTree)criteriaTree.getChild(0)).getText();
			operator = "==";
			value = "false";
		}
		else if(typ == 29){
			CommonTree comTree = (CommonTree)criteriaTree.getChild(0);
			CommonTree leftComTree = (CommonTree)comTree.getChild(0);
			leftComTree = childCommonTree(leftComTree);
			CommonTree rightComTree = (CommonTree)comTree.getChild(1);
			rightComTree = childCommonTree(rightComTree);
			name = leftComTree.getText();
			value = rightComTree.getText();
			operator = comTree.getText();
			// A quoted string keeps its text without the quotes: "\"abc\"" becomes "abc".
			if(rightComTree.getType() == 805){//A string is surrounded with double quotes
				value = value.substring(1,value.length()-1);
			}
		}
		else{
			name = ((CommonTree)criteriaTree.getChild(0)).getText();
			CommonTree valTree = (CommonTree)criteriaTree.getChild(1);
			operator = criteriaTree.getText();
			// An "in" condition collects every child of the value node into values; value is left
			// empty.
			if(operator.equalsIgnoreCase("in")){
				values = new Object[valTree.getChildCount()];
				for(int i=0;i<valTree.getChildCount();i++)
				{
					values[i] = valTree.getChild(i).getText();
				}
				value = "";
			} else {
				value = valTree.getText();
				int valType = valTree.getType();
				if(valType == 805){//A string is surrounded with double quotes
					value = value.substring(1,value.length()-1);
				}
			}
		}
		if(name != null){
			crteriaCompList.add(name);
		}

		int i = -1,cmpType = -1;
		String dbColName = null;
		Long id = null,delfcId = null;
		String tableName = null,compOper = null,dateFormat = "dd-MMM-yyyy",frmTZone = DataModelConstants.DEFAULTTIMEZONE;
		String applinkname = "";

		// Symbols become operator words that getConstant and isValidOperator accept; "<=" becomes
		// "LessThanOrEqual", code 22. Other operators, such as "Contains", pass as written.
		if(operator.equals("!="))
		{
			compOper = "NotEqual";
			i =  getConstant(compOper);
		}
		else if(operator.equals("<="))
		{
			compOper = "LessThanOrEqual";
			i =  getConstant(compOper);
		}
		else if(operator.equals(">="))
		{
			compOper = "GreaterThanOrEqual";
			i =  getConstant(compOper);
		}
		else if(operator.equals("<"))
		{
			compOper = "LessThan";
			i =  getConstant(compOper);
		}
		else if(operator.equals(">"))
		{
			compOper = "GreaterThan";
			i =  getConstant(compOper);
		}
		else if(operator.equals("=="))
		{
			compOper = "Equals";
			i =  getConstant(compOper);
		}
		else if(operator.equals("="))
		{
			compOper = "Equals";
			i =  getConstant(compOper);
		}
		else
		{
			compOper = operator;
			i =  getConstant(compOper);
		}
		try{
			Row row = dobj.getRow("Form");
			if(row != null)
			{
				tableName = (String)row.get("TABLE_NAME");
				id = (Long) row.get("FORM_ID");
			}
			Criteria crit = new Criteria(new Column("Form_Component","LABEL_NAME"),name,0);
			Row lbRow = dobj.getRow("Form_Component",crit);
			// An unknown field name adds error 2900 and stops this condition.
			if(lbRow == null){
				errList.put(2900,"Invalid column name \""+name+"\"specified");
				return null;
			}
			cmpType = (Integer)lbRow.get("COMPONENT_TYPE");
			delfcId = (Long)lbRow.get("FORM_COMPONENT_ID");
			dbColName = (String)lbRow.get("COLUMN_NAME");
		}catch(DataAccessException oo){
			LOGGER.log(Level.SEVERE,"Exception",oo);
		}
		 try{
			 Row applnRow = dobj.getRow("WebApplication");
			 if(applnRow != null)
			 {
				 applinkname = (String)applnRow.get("LINK_NAME");
			 }
			 
		 }catch(DataAccessException dae){
			  LOGGER.log(Level.SEVERE,"Exception",dae);
		  }      		
		 // The application's own date format and time zone replace the defaults when its link name
		 // is known.
		 if(applinkname != null && !"".equals(applinkname)){
			 Hashtable webAppsHash = AppCreatorUtil.getWebAppDetails(applinkname);
			 dateFormat = (String)webAppsHash.get("dateFormat");
			 frmTZone = (String)webAppsHash.get("timeZone");
		 }

        if(!isValidOperator(cmpType,compOper)){
        	errList.put(2901,"Invalid operator \""+compOper+"\" specified for "+name);
        	return null;
        }
        // Date-time values are parsed with the app's format, converted to the default zone and
        // turned into Timestamp text such as "2020-01-05 10:30:00.0".
        if(cmpType == 22){
			Timestamp ts = DateTimeUtil.getDateAndTimeObject(value,dateFormat);
			if(frmTZone == null || "".equals(frmTZone)){
        		frmTZone = DataModelConstants.DEFAULTTIMEZONE;
        	}
        	ts = DateTimeUtil.convertTimeZone(ts,frmTZone,DataModelConstants.DEFAULTTIMEZONE);
        	value = ts.toString();
		}
        // For lookups the criterion targets the referenced table and column, and the value must be
        // one of that column's values, or error 2902 is added.
        if(cmpType == 13 || cmpType == 12){
        	try
        	{
        		ApiBean bean = getApiBean();
				DataObject fcDobj = bean.getFormDetails(id,true,true,false);
				Criteria ccl = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),delfcId,0);
				Row fsRow = fcDobj.getRow("Form_Select_Option",ccl);

				Long refFcId1 = (Long)fsRow.get("REF_FORM_COMPONENT_ID");
				Criteria cclt = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refFcId1,0);
				Row refFcRow = fcDobj.getRow("Form_Component",cclt);
				String dbRefColName = (String)refFcRow.get("COLUMN_NAME");
				Row refFormRow = fcDobj.getRow("Form",refFcRow);
				String refTableName = (String)refFormRow.get("TABLE_NAME");
				tableName = refTableName;
				dbColName = dbRefColName;
				List possVal1 = new ArrayList();
				possVal1 = getPossibleValues(appOwner,delfcId,name);
				if(!possVal1.contains(value))
				{
					errList.put(2902,"Invalid column value \""+value+"\"specified");
					return null;
				}
			}catch(Exception exp)
		     {
				LOGGER.log(Level.SEVERE,"Exception",exp);
			 }
		}
        try{
        	Hashtable dummy = null;
        	if(compOper.equalsIgnoreCase("in")){
        		cri = getCriteria(cri,dummy,delfcId,tableName,dbColName,values,compOper,prevRelOperator,cmpType,frmTZone,dateFormat);
        	}
        	else{
        		cri = getCriteria(cri,dummy,delfcId,tableName,dbColName,value,compOper,prevRelOperator,cmpType,frmTZone,dateFormat);
        	}
			// buff gets the condition in the response format: XML elements for "xml", plain text
			// for "csv" and "json".
			if(type.equalsIgnoreCase("xml"))
		    {
			    buff = getXMLValuesForCriteria(name,value,compOper,prevRelOperator,buff);
		    }
		    else if(type.equalsIgnoreCase("csv"))
		    {
		    	buff = getValuesForCriteria(name,value,compOper,prevRelOperator,buff);
		    }
		    else if(type.equalsIgnoreCase("json"))
		    {
		    	buff = getValuesForCriteria(name,value,compOper,prevRelOperator,buff);
		    }
            // zcform must be supplied; a dotted name refers to a field of the looked-up form and
            // skips the key resolution below.
            ZCFormField formField = zcform.getFormField(name);
        	if(!name.contains(".") && formField.isSingleSelectField() && formField.isLookupField()) {
        		SelectQuery query = new SelectQueryImpl(new Table(zcform.getTableName()));
        		query.addSelectColumn(new Column(zcform.getTableName(),zcform.getPKColumnName()));
        		query.addSelectColumn(new Column(formField.getMappingTableName(), "*"));
        		
				query.addSelectColumn(new Column(formField.getRefFormTableAlias(), formField.getRefFormPKColumnName()));
				query.addSelectColumn(new Column(formField.getRefFormTableAlias(), formField.getRefFieldColumnName()));
				
				if(formField.isCombinedLookupField()) {
					Iterator<ZCFormField> combinedLookupFields = formField.getCombinedLookupFormFields();
					while(combinedLookupFields.hasNext()) {
						ZCFormField combinedLookupField = combinedLookupFields.next();
						query.addSelectColumn(new Column(formField.getRefFormTableAlias(), combinedLookupField.getColumnName()));
					}
				}
				
				query.addJoin(new Join(zcform.getTableName(), formField.getMappingTableName(), new String[]{zcform.getPKColumnName()}, new String[]{zcform.getPKColumnName()}, 1));
				if(formField.isAliasedField()) {
					query.addJoin(new Join(new Table(formField.getMappingTableName()), new Table(formField.getRefFormField().getTableName(), formField.getRefFormTableAlias()), new String[]{formField.getRefFormPKColumnName()},new String[]{formField.getRefFormPKColumnName()}, 1));
				}else {
					query.addJoin(new Join(formField.getMappingTableName(), formField.getRefFormTableAlias(), new String[]{formField.getRefFormPKColumnName()},new String[]{formField.getRefFormPKColumnName()}, 1));
				}
				// A criterion on the referenced column under another table alias is moved onto the
				// alias used in these joins.
				if(cri.getColumn().getColumnAlias().equals(formField.getRefFieldColumnName()) && !cri.getColumn().getTableAlias().equals(formField.getRefFormTableAlias())) {
					cri.getColumn().setTableAlias(formField.getRefFormTableAlias());
				}
				query.setCriteria(cri);
				List<Long> pkList = new ArrayList<Long>();
				DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
				Iterator<Row> rowItr = dataObject.getRows(zcform.getTableName());
				while (rowItr.hasNext()) {
					Row row = rowItr.next();
					pkList.add((Long)row.get(zcform.getPKColumnName()));
				}
				Long[] idArray = pkList.toArray(new Long[pkList.size()]);
				// The result matches this form's records whose key is among those found; no match
				// gives an empty array.
				cri = new Criteria(new Column(zcform.getTableName(),zcform.getPKColumnName()), idArray, 8);
        	}
		 }catch(Exception e)
		  {
			 LOGGER.log(Level.SEVERE,"Exception",e);
			 return null;
		  }
		  return cri;
	}
	/**
	 * Parses comma-separated conditions such as "Age>30,Name=\"Bob\"": the first stands alone and
	 * each later one is joined with relOperator, normalised to "And" or "Or". Values can't contain
	 * commas. A condition that fails returns null at once.
	 */
	public static Criteria getFinalCriteria(String appOwner,DataObject dobj,String relOperator,String criteria,Hashtable errList,StringBuffer buff,String type){
		Criteria ct = null;
		if(relOperator.equalsIgnoreCase("and"))
		{
			relOperator = "And";
		}
		else if(relOperator.equalsIgnoreCase("or"))
		{
			relOperator = "Or";
		}
		StringTokenizer st =  new StringTokenizer(criteria,",");
		int count = 0;
		String rOperator = null;
		while(st.hasMoreTokens())
		{
			String critString = st.nextToken();
			if(count > 0)
			{
				rOperator = relOperator;
			}
			else
			{
				rOperator = null;
			}
			count++;
			ct = getCriteria(appOwner,dobj,critString,ct,rOperator,errList,buff,type);
			if(ct == null)
			{
				return null;
			}
		}
		return ct;
	}



	/**
	 * Splits one "name op value" text. Operators are tried as "!=", "<=", ">=", "<", ">" and "=";
	 * the two-character ones come first so "<=" isn't split at "<". An operator must come after
	 * the first character. Surrounding quotes are removed from the value: "Name = \"Bob\"" gives
	 * name "Name", value "Bob", operator Equals.
	 */
	private static Criteria getCriteria(String appOwner,DataObject dobj,String critString,Criteria cri,String prevRelOperator,Hashtable errList,StringBuffer buff,String type){
        String name = null,value = null;
        int i = -1,cmpType = -1;
        String dbColName = null,compOper = null;
        Long id = null,delfcId = null;
        String tableName = null,dateFormat = "dd-MMM-yyyy",frmTZone = DataModelConstants.DEFAULTTIMEZONE;
        String applinkname = "";

        if(critString.indexOf("!=") > 0)
        {
        	i = critString.indexOf("!=");
        	if(i > 0)
        	{
        		name = critString.substring(0,i).trim();
        		value = critString.substring(i+2,critString.length()).trim();
        		if(value.startsWith("\""))
        		{
        			value = value.substring(1,value.length());
        		}
        		if(value.endsWith("\""))
        		{
        			value = value.substring(0,value.length()-1);
        		}
        		compOper = "NotEqual";
        		i =  getConstant(compOper);
        	}
        }
        else if(critString.indexOf("<=") > 0)
        {
        	i = critString.indexOf("<=");
        	if(i > 0)
        	{
        		name = critString.substring(0,i).trim();
        		value = critString.substring(i+2,critString.length()).trim();
        		if(value.startsWith("\""))
        		{
        			value = value.substring(1,value.length());
        		}
        		if(value.endsWith("\""))
        		{
        			value = value.substring(0,value.length()-1);
        		}
        		compOper = "LessThanOrEqual";
        		i =  getConstant(compOper);
        	}
        }
        else if(critString.indexOf(">=") > 0)
        {
        	i = critString.indexOf(">=");
        	if(i > 0)
        	{
        		name = critString.substring(0,i).trim();
        		value = critString.substring(i+2,critString.length()).trim();
        		if(value.startsWith("\""))
        		{
        			value = value.substring(1,value.length());
        		}
        		if(value.endsWith("\""))
        		{
        			value = value.substring(0,value.length()-1);
        		}
        		compOper = "GreaterThanOrEqual";
        		i =  getConstant(compOper);
        	}
        }
        else if(critString.indexOf("<") > 0)
        {
        	i = critString.indexOf("<");
        	if(i > 0)
        	{
        		name = critString.substring(0,i).trim();
        		value = critString.substring(i+1,critString.length()).trim();
        		if(value.startsWith("\""))
        		{
        			value = value.substring(1,value.length());
        		}
        		if(value.endsWith("\""))
        		{
        			value = value.substring(0,value.length()-1);
        		}
        		compOper = "LessThan";
        		i =  getConstant(compOper);
        	}
        }
        else if(critString.indexOf(">") > 0)
        {
        	i = critString.indexOf(">");
        	if(i > 0)
        	{
        		name = critString.substring(0,i).trim();
        		value = critString.substring(i+1,critString.length()).trim();
        		if(value.startsWith("\""))
        		{
        			value = value.substring(1,value.length());
        		}
        		if(value.endsWith("\""))
        		{
        			value = value.substring(0,value.length()-1);
        		}
        		compOper = "GreaterThan";
        		i =  getConstant(compOper);
        	}
        }
        else if(critString.indexOf("=") > 0)
        {
        	i = critString.indexOf("=");
        	if(i > 0)
        	{
        		name = critString.substring(0,i).trim();
        		value = critString.substring(i+1,critString.length()).trim();
        		if(value.startsWith("\""))
        		{
        			value = value.substring(1,value.length());
        		}
        		if(value.endsWith("\""))
        		{
        			value = value.substring(0,value.length()-1);
        		}
        		compOper = "Equals";
        		i =  getConstant(compOper);
        	}
        }
        try{
        	Row row = dobj.getRow("Form");
        	if(row != null)
        	{
        		tableName = (String)row.get("TABLE_NAME");
        		id = (Long) row.get("FORM_ID");
        	}
			Criteria crit = new Criteria(new Column("Form_Component","LABEL_NAME"),name,0);
			Row lbRow = dobj.getRow("Form_Component",crit);
			if(lbRow == null){
				errList.put(2900,"Invalid column name \""+name+"\" specified");
				return null;
			}
			cmpType = (Integer)lbRow.get("COMPONENT_TYPE");    
			delfcId = (Long)lbRow.get("FORM_COMPONENT_ID");
			dbColName = (String)lbRow.get("COLUMN_NAME");                				
        	}catch(DataAccessException oo){
        		LOGGER.log(Level.SEVERE,"Exception",oo);
        	}
	        try{
	        	// The application link name is read from the row of tableName in dobj, when
	        	// present, to pick the app's date settings.
	        	Row applnRow = dobj.getRow(tableName);
	        	if(applnRow != null)
	        	{
	        		applinkname = (String)applnRow.get("LINK_NAME");
	        	}
	        }catch(DataAccessException dae){
	        	LOGGER.log(Level.SEVERE,"Exception",dae);
	        }      		
	        if(applinkname != null && !"".equals(applinkname)){
	        	Hashtable webAppsHash = AppCreatorUtil.getWebAppDetails(applinkname);
	        	dateFormat = (String)webAppsHash.get("dateFormat");
	        	frmTZone = (String)webAppsHash.get("timeZone");
	        }
	        if(!isValidOperator(cmpType,compOper)){
	        	errList.put(2901,"Invalid operator \""+compOper+"\" specified for "+name);
	        	return null;
	        }
	        if(cmpType == 22){
	        	Timestamp ts = DateTimeUtil.getDateAndTimeObject(value,dateFormat);
	        	if(frmTZone == null || "".equals(frmTZone)){
	        		frmTZone = DataModelConstants.DEFAULTTIMEZONE;
	        	}
	        	ts = DateTimeUtil.convertTimeZone(ts,frmTZone,DataModelConstants.DEFAULTTIMEZONE);
	        	value = ts.toString();
	        }
		if(cmpType == 13 || cmpType == 12){
			try
			{
				ApiBean bean = getApiBean();
				DataObject fcDobj = bean.getFormDetails(id,true,true,false);
				Criteria ccl = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),delfcId,0);
				Row fsRow = fcDobj.getRow("Form_Select_Option",ccl);

				Long refFcId1 = (Long)fsRow.get("REF_FORM_COMPONENT_ID");
				Criteria cclt = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refFcId1,0);
	    	  	Row refFcRow = fcDobj.getRow("Form_Component",cclt);
	    	  	String dbRefColName = (String)refFcRow.get("COLUMN_NAME");
	    	  	Row refFormRow = fcDobj.getRow("Form",refFcRow);
	    	  	String refTableName = (String)refFormRow.get("TABLE_NAME");
	    	  	// Aliased lookups use the table alias of the component id plus the table name,
	    	  	// matching viewRecords' joins: 42 and "Dept" give "42_Dept".
	    	  	tableName = TableGenerationUtil.getAliasedLookupFields(id).contains(delfcId) ? delfcId + "_" + refTableName : refTableName;
	    	  	dbColName = dbRefColName;
	    	  	List possVal = new ArrayList();
	    	  	possVal = getPossibleValues(appOwner,delfcId,name);
	    	  	if(!possVal.contains(value))
	    	  	{
	    	  		errList.put(2902,"Invalid column value \""+value+"\" specified");
	    	  		return null;
    	  		}
	    	    }catch(Exception exp)
	    	    {
	    	    	LOGGER.log(Level.SEVERE,"Exception",exp);
	    	    }
	    	}
	    	try{
	    		Hashtable dummy = null;
	    		cri = getCriteria(cri,dummy,delfcId,tableName,dbColName,value,compOper,prevRelOperator,cmpType,frmTZone,dateFormat);
	    		if(type.equalsIgnoreCase("xml"))
	    		{
				    buff = getXMLValuesForCriteria(name,value,compOper,prevRelOperator,buff);
	    		}
	    		else if(type.equalsIgnoreCase("csv"))
	    		{
	    			buff = getValuesForCriteria(name,value,compOper,prevRelOperator,buff);
	    		}
	    		else if(type.equalsIgnoreCase("json"))
	    		{
	    			buff = getValuesForCriteria(name,value,compOper,prevRelOperator,buff);
	    		}
	    	}catch(Exception e)
	    	{
	    		LOGGER.log(Level.SEVERE,"Exception",e);
	        	return null;
	        }
	        return cri;
	}
	/**
	 * Splits on commas without trimming; empty tokens are skipped, so "a,,b" gives "a" and "b".
	 */
	public static List getMailIdsForSharing(String mailids){
		List mailList = new ArrayList();
		StringTokenizer st = new StringTokenizer(mailids,",");
		while(st.hasMoreTokens()){
			String ids = st.nextToken();
			mailList.add(ids);
		}
		return mailList;
	}

	/**
	 * Returns the error JSON when there are errors, otherwise the new application's name and link
	 * name under "copy-application".
	 */
	public static String getJSONResponseForCopyApp(Hashtable errList, String newAppName, String newLinkName){
		String finalOutput = "";
		String errmessage = "";
		String successmessage = "";
		try
		{
			JSONObject errlistjson = new JSONObject();
			if(errList.size()>0){
				JSONArray errlistarray = new JSONArray();
				errlistjson.put("errorlist", errlistarray);
				
				for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();){
					JSONObject errjson = new JSONObject();
					errlistarray.put(errjson);
					JSONArray errarray = new JSONArray();
					errjson.put("error", errarray);
					Integer keyerr = (Integer)itErr.next();
					errarray.put(keyerr);
					errarray.put(errList.get(keyerr));
				}
				errmessage = errmessage + errlistjson.toString();
			}
			if (errmessage.equals("")){
				JSONObject cpyapp = new JSONObject();
				JSONArray apparr = new JSONArray();
				cpyapp.put("copy-application", apparr);
				JSONObject appobj = new JSONObject();
				apparr.put(appobj);
				appobj.put("application-name", newAppName);
				appobj.put("link-name", newLinkName);
				successmessage = successmessage + cpyapp.toString();
			}
		}catch(Exception expApp){
			LOGGER.log(Level.SEVERE, "Exception", expApp);
		}
		if (errmessage.equals("")){
			finalOutput = finalOutput + successmessage;
		}
		if(successmessage.equals("")){
			finalOutput = finalOutput + errmessage;
		}
		return finalOutput;
	}
	
	
	/**
	 * Reads the application with its user links and the linked users, using the cached
	 * persistence.
	 */
	public static DataObject getApplicationUsers(String appLinkName) throws DataAccessException{
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));   
        query.addSelectColumn(new Column(null, "*"));   
        query.setCriteria(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
        query.addJoin(new Join("WebApplication", "User_Applications", new String[] { "APPLICATION_ID"},new String[]{"APPLICATION_ID"}, 2));
        query.addJoin(new Join("User_Applications", "MyUsers", new String[] { "USER_ID"},new String[]{"USER_ID"}, 2));
		DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
		return dobj;
	}
	/**
	 * Lists the usernames an application is shared with as XML; with errors, or with no
	 * application name, only the error list is written.
	 */
	public static String getXMLResponseForSharedDetails(Hashtable errList, List userList, String appName){
		String errmessage ="";
		String successmessage = "";
		String finalOutput = "";
		if(errList.size()>0){
			for(Iterator errIt = errList.keySet().iterator();errIt.hasNext();){
				int code = (Integer) errIt.next();
				errmessage = errmessage+"<error>";
				errmessage = errmessage+"<code>"+code+"</code>";
				errmessage = errmessage+"<message>"+escapeXml(errList.get(code))+"</message>";
				errmessage=errmessage+"</error>";
			}
		}
		if(errmessage.equals("") && appName!=null){
			successmessage = "<application name=\""+escapeXml(appName)+"\">";
			successmessage = successmessage + "<sharedto>";
			successmessage = successmessage + "<userlist>";
			for(Iterator it = userList.iterator();it.hasNext();){
				successmessage = successmessage +"<username>"+escapeXml((String)it.next())+"</username>";
			}
			successmessage = successmessage + "</userlist>";
			successmessage = successmessage + "</sharedto>";
			successmessage = successmessage + "</application>";
		}
		if (!successmessage.equals("")){ 
			finalOutput = finalOutput+successmessage;
		}
		if (!errmessage.equals("")){ 
			finalOutput = finalOutput+"<errorlist>"+errmessage+"</errorlist>";
		}
		return finalOutput;  
	}
	/**
	 * JSON version of the shared-user list under "application", "shared-to" and "userlist".
	 */
	public static String getJSONResponseForSharedDetails(Hashtable errList, List userList, String appName){
		String finalOutput = "";
		String errmessage ="";
		String successmessage = "";
		try{
			JSONObject errlistjson = new JSONObject();
			if(errList.size()>0){
				JSONArray errlistarray = new JSONArray();
				errlistjson.put("errorlist", errlistarray);
				
				for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();){
					JSONObject errjson = new JSONObject();
					errlistarray.put(errjson);
					JSONArray errarray = new JSONArray();
					errjson.put("error", errarray);
					Integer keyerr = (Integer)itErr.next();
					errarray.put(keyerr);
					errarray.put(errList.get(keyerr));
				}
				errmessage = errmessage + errlistjson.toString();
			}
			if(errmessage.equals("") && appName!=null){
				JSONObject shapp = new JSONObject();
				JSONArray apparr = new JSONArray();
				JSONObject appobj = new JSONObject();
				shapp.put("application", appobj);
				appobj.put("name", appName);
				
				JSONArray usrarr = new JSONArray();
				JSONArray userarr = new JSONArray();
				JSONObject job = new JSONObject();
				appobj.put("shared-to", job);
				usrarr.put(job);
				job.put("userlist", userarr);
				for(Iterator it = userList.iterator();it.hasNext();){
					userarr.put((String)it.next());
				}
				
				successmessage = successmessage + shapp.toString();
			}
		}catch(Exception shexp){
			LOGGER.log(Level.SEVERE, "Exception", shexp);
		}
		if (errmessage.equals("")){
			finalOutput = finalOutput + successmessage;
		}
		if(successmessage.equals("")){
			finalOutput = finalOutput + errmessage;
		}
		return finalOutput;
	}
	
	/**
	 * Reports whether an application was deleted as XML, with Success or Failure from
	 * isAppDeleted.
	 */
	public static String getXMLResponseForDeleteApp(Hashtable errList, String appLinkName,boolean isAppDeleted){
		String errmessage ="";
		String successmessage = "";
		String finalOutput = "";
		if(errList.size()>0){
			for(Iterator errIt = errList.keySet().iterator();errIt.hasNext();){
				int code = (Integer) errIt.next();
				errmessage = errmessage+"<error>";
				errmessage = errmessage+"<code>"+code+"</code>";
				errmessage = errmessage+"<message>"+escapeXml(errList.get(code))+"</message>";
				errmessage=errmessage+"</error>";
			}
		}
		if(errmessage.equals("") && appLinkName!=null){
			successmessage = successmessage + "<delete-application>";
			successmessage = successmessage + "<application name=\""+escapeXml(appLinkName)+"\">";
			if(isAppDeleted){
				successmessage = successmessage + "<status>Success</status>";
			}
			else{
				successmessage = successmessage + "<status>Failure</status>";
			}
			successmessage = successmessage +"</application>";
			successmessage = successmessage + "</delete-application>";
		}
		if (!successmessage.equals("")){ 
			finalOutput = finalOutput+successmessage;
		}
		if (!errmessage.equals("")){ 
			finalOutput = finalOutput+"<errorlist>"+errmessage+"</errorlist>";
		}
		return finalOutput;  
	}
	
	/**
	 * JSON version of the application delete result.
	 */
	public static String getJSONResponseForDeleteApp(Hashtable errList, String appLinkName,boolean isAppDeleted){
		String finalOutput = "";
		String errmessage ="";
		String successmessage = "";
		try{
			JSONObject errlistjson = new JSONObject();
			if(errList.size()>0){
				JSONArray errlistarray = new JSONArray();
				errlistjson.put("errorlist", errlistarray);
				
				for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();){
					JSONObject errjson = new JSONObject();
					errlistarray.put(errjson);
					JSONArray errarray = new JSONArray();
					errjson.put("error", errarray);
					Integer keyerr = (Integer)itErr.next();
					errarray.put(keyerr);
					errarray.put(errList.get(keyerr));
				}
				errmessage = errmessage + errlistjson.toString();
			}
			if(errmessage.equals("") && appLinkName!=null){
				JSONObject shapp = new JSONObject();
				JSONArray apparr = new JSONArray();
				JSONObject appobj = new JSONObject();
				shapp.put("application", appobj);
				appobj.put("name", appLinkName);
				
				JSONObject job = new JSONObject();
				if(isAppDeleted){
					appobj.put("status", "Success");
				}
				else{
					appobj.put("status", "Failure");
				}
				successmessage = successmessage + shapp.toString();
			}
		}catch(Exception shexp){
			LOGGER.log(Level.SEVERE, "Exception", shexp);
		}
		if (errmessage.equals("")){
			finalOutput = finalOutput + successmessage;
		}
		if(successmessage.equals("")){
			finalOutput = finalOutput + errmessage;
		}
		return finalOutput;
	}
	/**
	 * Reports a form delete as JSON, naming the form by FormId when given, otherwise by
	 * application and form link names.
	 */
	public static String getJSONResponseForDeleteForm(Hashtable errList, Long formId, String applinkname, String formlinkname, boolean isFormDeleted){
		String finalOutput = "";
		String errmessage ="";
		String successmessage = "";
		try{
			JSONObject errlistjson = new JSONObject();
			if(errList.size()>0){
				JSONArray errlistarray = new JSONArray();
				errlistjson.put("errorlist", errlistarray);
				
				for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();){
					JSONObject errjson = new JSONObject();
					errlistarray.put(errjson);
					JSONArray errarray = new JSONArray();
					errjson.put("error", errarray);
					Integer keyerr = (Integer)itErr.next();
					errarray.put(keyerr);
					errarray.put(errList.get(keyerr));
				}
				errmessage = errmessage + errlistjson.toString();
			}
			if(errmessage.equals("") && (formId!=null || (applinkname!=null && formlinkname!=null))){
				JSONObject shapp = new JSONObject();
				JSONArray apparr = new JSONArray();
				JSONObject appobj = new JSONObject();
				shapp.put("Form", appobj);
				if(formId!=null){
					appobj.put("FormId", formId);
				}
				else{
					appobj.put("applinkname",applinkname);
					appobj.put("formlinkname",formlinkname);
				}
				JSONObject job = new JSONObject();
				if(isFormDeleted){
					appobj.put("status", "Success");
				}
				else{
					appobj.put("status", "Failure");
				}
				successmessage = successmessage + shapp.toString();
			}
		}catch(Exception shexp){
			LOGGER.log(Level.SEVERE, "Exception", shexp);
		}
		if (errmessage.equals("")){
			finalOutput = finalOutput + successmessage;
		}
		if(successmessage.equals("")){
			finalOutput = finalOutput + errmessage;
		}
		return finalOutput;
	}
	/**
	 * Reports an application access change as XML with the new access and its status.
	 */
	public static String getXMLResponseForChangeAppAccess(Hashtable errList, String appLinkName, String access, boolean isAccessChanged){
		String errmessage ="";
		String successmessage = "";
		String finalOutput = "";
		if(errList.size()>0){
			for(Iterator errIt = errList.keySet().iterator();errIt.hasNext();){
				int code = (Integer) errIt.next();
				errmessage = errmessage+"<error>";
				errmessage = errmessage+"<code>"+code+"</code>";
				errmessage = errmessage+"<message>"+escapeXml(errList.get(code))+"</message>";
				errmessage=errmessage+"</error>";
			}
		}
		if(errmessage.equals("") && appLinkName!=null){
			successmessage = successmessage + "<application name=\""+escapeXml(appLinkName)+"\">";
			successmessage = successmessage + "<access>"+escapeXml(access)+"</access>";
			if(isAccessChanged){
				successmessage = successmessage + "<status>Success</status>";
			}
			else{
				successmessage = successmessage + "<status>Failure</status>";
			}
			successmessage = successmessage +"</application>";
		}
		if (!successmessage.equals("")){ 
			finalOutput = finalOutput+successmessage;
		}
		if (!errmessage.equals("")){ 
			finalOutput = finalOutput+"<errorlist>"+errmessage+"</errorlist>";
		}
		return finalOutput;  
	}
	
	/**
	 * JSON version of the application access change.
	 */
	public static String getJSONResponseForChangeAppAccess(Hashtable errList, String appLinkName,String access, boolean isAccessChanged){
		String finalOutput = "";
		String errmessage ="";
		String successmessage = "";
		try{
			JSONObject errlistjson = new JSONObject();
			if(errList.size()>0){
				JSONArray errlistarray = new JSONArray();
				errlistjson.put("errorlist", errlistarray);
				
				for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();){
					JSONObject errjson = new JSONObject();
					errlistarray.put(errjson);
					JSONArray errarray = new JSONArray();
					errjson.put("error", errarray);
					Integer keyerr = (Integer)itErr.next();
					errarray.put(keyerr);
					errarray.put(errList.get(keyerr));
				}
				errmessage = errmessage + errlistjson.toString();
			}
			if(errmessage.equals("") && appLinkName!=null){
				JSONObject shapp = new JSONObject();
				JSONArray apparr = new JSONArray();
				JSONObject appobj = new JSONObject();
				shapp.put("application", appobj);
				appobj.put("name", appLinkName);
				appobj.put("access", access);
				JSONObject job = new JSONObject();
				if(isAccessChanged){
					appobj.put("status", "Success");
				}
				else{
					appobj.put("status", "Failure");
				}
		
				successmessage = successmessage + shapp.toString();
			}
		}catch(Exception shexp){
			LOGGER.log(Level.SEVERE, "Exception", shexp);
		}
		if (errmessage.equals("")){
			finalOutput = finalOutput + successmessage;
		}
		if(successmessage.equals("")){
			finalOutput = finalOutput + errmessage;
		}
		return finalOutput;
	}
	/**
	 * Reports a component access change as XML; cmpType "form" or "view" picks the wrapping
	 * element, and any other type writes neither.
	 */
	public static String getXMLResponseChangeCompAccess(Hashtable errList,String appLinkName,String componentName, String cmpType, String access ,boolean status){
		String errmessage ="";
		String successmessage = "";
		String finalOutput = "";
		if(errList.size()>0){
			for(Iterator errIt = errList.keySet().iterator();errIt.hasNext();){
				int code = (Integer) errIt.next();
				errmessage = errmessage+"<error>";
				errmessage = errmessage+"<code>"+code+"</code>";
				errmessage = errmessage+"<message>"+escapeXml(errList.get(code))+"</message>";
				errmessage=errmessage+"</error>";
			}
		}
	
		if(errmessage.equals("") && componentName!=null){
			    successmessage = successmessage + "<application name=\""+escapeXml(appLinkName)+"\">";
			    if(cmpType.equalsIgnoreCase("form"))
			    	successmessage = successmessage + "<form name=\""+escapeXml(componentName)+"\">";
			    else if(cmpType.equalsIgnoreCase("view"))
			    	successmessage = successmessage + "<view name=\""+escapeXml(componentName)+"\">";
                successmessage = successmessage + "<access>"+escapeXml(access)+"</access>";
                if(status){
                      successmessage = successmessage + "<status>Success</status>";
                }
                else{
                      successmessage = successmessage + "<status>Failure</status>";
                }
                if(cmpType.equalsIgnoreCase("form"))
			    	successmessage = successmessage + "</form>";
			    else if(cmpType.equalsIgnoreCase("view"))
			    	successmessage = successmessage + "</view>";
                successmessage = successmessage +"</application>";
		}
		if (!successmessage.equals("")){ 
			finalOutput = finalOutput+successmessage;
		}
		if (!errmessage.equals("")){ 
			finalOutput = finalOutput+"<errorlist>"+errmessage+"</errorlist>";
		}
		return finalOutput;  	
	}
	
	/**
	 * JSON version of the component access change, keyed by "form" or "view".
	 */
	public static String getJSONResponseChangeCompAccess(Hashtable errList,String appLinkName,String componentName, String cmpType, String access,boolean status){
		String finalOutput = "";
		String errmessage ="";
		String successmessage = "";
		try{
			JSONObject errlistjson = new JSONObject();
			if(errList.size()>0){
				JSONArray errlistarray = new JSONArray();
				errlistjson.put("errorlist", errlistarray);
				
				for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();){
					JSONObject errjson = new JSONObject();
					errlistarray.put(errjson);
					JSONArray errarray = new JSONArray();
					errjson.put("error", errarray);
					Integer keyerr = (Integer)itErr.next();
					errarray.put(keyerr);
					errarray.put(errList.get(keyerr));
				}
				errmessage = errmessage + errlistjson.toString();
			}
			if(errmessage.equals("") && componentName!=null){
				JSONObject shapp = new JSONObject();
				JSONArray apparr = new JSONArray();
				JSONObject appobj = new JSONObject();
				shapp.put("application-name", appLinkName);
				if(cmpType.equalsIgnoreCase("form")){
					shapp.put("form", appobj);
				}
				else if(cmpType.equalsIgnoreCase("view")){
					shapp.put("view", appobj);
				}
				appobj.put("name", componentName);
				appobj.put("access", access);
		
				JSONObject job = new JSONObject();
				if(status){
					appobj.put("status", "Success");
				}
				else{
					appobj.put("status", "Failure");
				}
				successmessage = successmessage + shapp.toString();
			}
		}catch(Exception shexp){
			LOGGER.log(Level.SEVERE, "Exception", shexp);
		}
		if (errmessage.equals("")){
			finalOutput = finalOutput + successmessage;
		}
		if(successmessage.equals("")){
			finalOutput = finalOutput + errmessage;
		}
		return finalOutput;
	}
	
	/**
	 * Loads all non-system components of the application with their form, third-party form, view
	 * and shared-component rows through the login user's cached persistence.
	 */
	public static DataObject getShareDetailsDobj(String loginUser,String appLinkName) throws DataAccessException
    {
    	Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));
        
        String[] baseTableColumns = { "APPLICATION_ID" };
        String[] referencedTableColumns = { "APPLICATION_ID" };
        Join join = new Join("WebApplication", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        
        baseTableColumns= new String[] { "PAGE_COMPONENT_ID" };
        referencedTableColumns= new String[] { "FORM_ID" };
        join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);

        baseTableColumns= new String[] { "FORM_ID" };
        referencedTableColumns= new String[] { "THIRD_PARTY_FORM_ID" };
        join = new Join("Form", "Third_Party_Form", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);

        baseTableColumns= new String[] { "PAGE_COMPONENT_ID" };
        referencedTableColumns= new String[] { "VIEW_ID" };
        join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        
        baseTableColumns= new String[] { "PAGE_COMPONENT_ID" };
        referencedTableColumns= new String[] { "PAGE_COMPONENT_ID" };
        join = new Join("Page_Component", "My_Shared_Components", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);

        Criteria c = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
        c = c.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), Boolean.valueOf(false), 0));
        selectQuery.setCriteria(c);
        DataObject dobj = AppCreatorUtil.getCachedPer(loginUser).get(selectQuery);
    	return dobj;
    }

    /**
     * Wraps a value in one CDATA section, splitting any "]]>" inside it.
     */
    private static String toCData(Object value) {
        return "<![CDATA[" + String.valueOf(value).replace("]]>", "]]]]><![CDATA[>") + "]]>";     //no i18n
    }




    /**
     * Like getViewXMLResponse but the form name and column names become element names themselves,
     * so they must be valid XML names; values are wrapped in CDATA.
     */
    public static String getViewXMLResponseForMashup(Hashtable errList, Hashtable successMsg, Hashtable headerList){     //no i18n
        String errMessage = "";     //no i18n
        String successMessage = "";     //no i18n
        String finalOutput = "";     //no i18n
        if(errList != null){
            for(Iterator errIt = errList.keySet().iterator();errIt.hasNext();){
                int code = (Integer)errIt.next();
                errMessage = errMessage+"<error>";     //no i18n
                errMessage = errMessage+"<code>"+code+"</code>";     //no i18n
                String msg = "";     //no i18n
                msg = (String)errList.get(code);
                msg = msg.replace("<","&lt;");     //no i18n
                msg = msg.replace(">","&gt;");     //no i18n
                msg = msg.replace("/","\\/");     //no i18n
                msg = msg.replace("\\", " ");     //no i18n
                msg = msg.replace("\"", "&quot;");     //no i18n
                errMessage = errMessage+"<message>"+msg+"</message>";     //no i18n
                errMessage = errMessage+"</error>";     //no i18n
            }
        }
        if(successMsg != null){
            for(Iterator msgIt = successMsg.keySet().iterator(); msgIt.hasNext();){
                String formName = (String)msgIt.next();
                
                successMessage = successMessage+"<"+formName+">";     //no i18n
                for(Iterator opIt = ((ArrayList)successMsg.get(formName)).iterator(); opIt.hasNext();){
                    String opName = (String)opIt.next();
                    String values = (String)opIt.next();
                    String status = (String)opIt.next();
                    successMessage = successMessage+"<criteria>"+escapeXml(values)+"</criteria>";     //no i18n
                    successMessage = successMessage+"<records>";     //no i18n
                    if(!status.equalsIgnoreCase("Failure")){     //no i18n
                    if(headerList != null){
                        for(Iterator keyIt = headerList.keySet().iterator(); keyIt.hasNext();){
                           Iterator headerIt =  ((ArrayList)headerList.get("header")).iterator();     //no i18n
                            String keyValue = (String)keyIt.next();
                            String colName = "";     //no i18n
                            String colValue = "";     //no i18n
                            if(!keyValue.equals("header")){     //no i18n
                                successMessage = successMessage+"<record>";    //no i18n
                                while(headerIt.hasNext()){
                                    for(Iterator valIt=((ArrayList)headerList.get(keyValue)).iterator();valIt.hasNext();){
                                        if(valIt.hasNext())          {
                                            colName = (String)headerIt.next();
                                            try{
                                            	successMessage = successMessage+"<"+colName+">";
                                            	successMessage = successMessage+toCData(valIt.next());
                                            } 
                                            catch(NullPointerException npe){
                                            	successMessage = successMessage+"<"+colName+">";
                                            }
                                            successMessage = successMessage+"</"+colName+">";
                                        }
                                        }
                                 }
                                successMessage = successMessage+"</record>"; 
                                }
                            }
                        } 
                    }
                    successMessage = successMessage+"</records>"; 
                    successMessage = successMessage+"<status>"+status+"</status>"; 
                    successMessage = successMessage+"</"+formName+">";      //no i18n

                }
            }
        }
        if(!successMessage.equals("")){   
            finalOutput += successMessage;
        }
        if(!errMessage.equals("")){       
            finalOutput += "<errorlist>"+errMessage+"</errorlist>";     //no i18n
        }
        
        return finalOutput;
    }

    /**
     * Loads the page component and form rows for a form link id through the cached wrapper; null
     * on a data access failure.
     */
    public static DataObject getPageCompDetailsForLinkID(Long formLinkId)
	{
		Long pageId = null;
		DataObject dobj = null;
		Table table = new Table("Page_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		Column allColumns = new Column(null, "*");
		selectQuery.addSelectColumn(allColumns);
		Join join = new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"},2);
		selectQuery.addJoin(join);
		Criteria c = new Criteria(new Column("Form","FORM_LINK_ID"), formLinkId, 0);
		selectQuery.setCriteria(c);
		try
		{
			dobj = CachedPersistenceWrapper.get(selectQuery,null);
		}
		catch(DataAccessException dae)
		{
            LOGGER.log( Level.SEVERE, "Exception", dae);

		}
		return dobj;
	}
	
	/**
	 * True when the first Form row found carries the same FORM_LINK_ID.
	 */
	public static boolean isFormLinkIdPresent(Long formLinkId)
	{
		DataObject dobj = getPageCompDetailsForLinkID(formLinkId);
		Long linkId = null;
		try
		{
			
			Row formRow = dobj.getFirstRow("Form");
			linkId = (Long)formRow.get("FORM_LINK_ID");
		}
		catch(DataAccessException dae)
		{
            LOGGER.log( Level.SEVERE, "Exception", dae);

		}


			
		if(formLinkId.equals(linkId))
		{
			return true;
		}
		
		return false;
	}
	/**
	 * True when the MyUsers query on the login user's persistence returns the table; no rows or
	 * any failure gives false.
	 */
	public static boolean isEmailIdPresent(String loginUser, String emailId)
	{
		try
		{
			Persistence persistence = AppCreatorUtil.getPersistence(loginUser);
			SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "*"));     //no i18n
			Criteria cc = new Criteria(new Column("MyUsers", "EMAIL_ID"),emailId,0);     //no i18n
			query.setCriteria(cc);
			DataObject dobj = persistence.get(query);
			if(!dobj.containsTable("MyUsers"))
			{
				return false;
			}
		}
		catch(Exception isEmailIdPresentExp)
		{
            LOGGER.log( Level.SEVERE, "Exception", isEmailIdPresentExp);

			return false;
		}
			
		
		return true;
	}


 //View Xml Response
    public static String getViewXmlResponse(String appOwner, String loginUser, String appName, LinkedHashMap viewList, int viewCnt , Hashtable errList){ 
        
        String errMessage = "";     //no i18n
        String successMessage = "";     //no i18n
        String finalOutput = "";     //no i18n
        
        if(errList.size() > 0){

            for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();){

                int code = (Integer)itErr.next();

                errMessage += "<error>";     //no i18n
                errMessage += "<code>"+code+"</code>";     //no i18n
                errMessage += "<message>"+escapeXml(errList.get(code))+"</message>";     //no i18n
                errMessage += "</error>";     //no i18n
            }
        }           
            if(errMessage.equals("")){
                
                
                successMessage += "<application name = \""+escapeXml(appName)+"\">";     //no i18n
                
                Iterator itView = viewList.keySet().iterator();                     //no i18n 
                successMessage += "<viewlist>";
                successMessage += "<viewcount>"+viewCnt+"</viewcount>";
                while(itView.hasNext()) {
                    String viewKey = (String)itView.next();
                    successMessage += "<view>"; 
                    successMessage += "<componentname>"+escapeXml(viewKey)+"</componentname>";     //no i18n
                    List dummy = (List)viewList.get(viewKey);
                    Iterator itViewList = dummy.iterator();
                    successMessage += "<displayname>"+toCData(itViewList.next())+"</displayname>";     //no i18n
                    successMessage += "<linkid>"+itViewList.next()+"</linkid>";     //no i18n
                    if(itViewList.hasNext()){
                        successMessage += "<componentid>"+itViewList.next()+"</componentid>";     //no i18n
                    }
                    successMessage += "</view>"; 
                }  
                successMessage += "</viewlist>";
                successMessage += "</application>";
            }
            
      if(!successMessage.equals("")){

            finalOutput += successMessage;
        }
        if( !errMessage.equals("")){

            finalOutput += "<errorlist>"+errMessage+"</errorlist>";     //no i18n
        }
        
        return finalOutput;
    }




//Form Xml Response
    public static String getFormsXmlResponse(String appOwner, String loginUser, String appName, LinkedHashMap frmList, int formCnt, Hashtable errList){

        String errMessage = "";     //no i18n
        String successMessage = "";     //no i18n
        String finalOutput = "";     //no i18n

        if(errList.size() > 0){

            for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();){

                int code = (Integer)itErr.next();

                errMessage += "<error>";     //no i18n
                errMessage += "<code>"+code+"</code>";     //no i18n
                errMessage += "<message>"+escapeXml(errList.get(code))+"</message>";     //no i18n
                errMessage += "</error>";     //no i18n
            }
        }
        if(errMessage.equals("")){

            successMessage += "<application name = \""+escapeXml(appName)+"\">";     //no i18n
            
            successMessage += "<formlist>";
            successMessage += "<formcount>"+formCnt+"</formcount>";
            
            
            for(Iterator it = frmList.keySet().iterator();it.hasNext();)    
            {
                String key = (String)it.next();
                successMessage += "<form>";
                
                List dummyList = (List)frmList.get(key);
                Iterator itList = dummyList.iterator();
                successMessage += "<displayname>"+toCData(itList.next())+"</displayname>";     //no i18n
                successMessage += "<componentname>"+escapeXml(key)+"</componentname>";     //no i18n
                successMessage += "<linkid>"+itList.next()+"</linkid>";     //no i18n
                
                successMessage += "<type>"+itList.next()+"</type>";     //no i18n
                if(itList.hasNext()){
                    successMessage +="<componentid>"+itList.next()+"</componentid>";     //no i18n
                }

                successMessage += "</form>";
                
            }
            successMessage += "</formlist>";
            successMessage += "</application>";      
        } 
        if(!successMessage.equals("")){

            finalOutput += successMessage;
        }
        if( !errMessage.equals("")){

            finalOutput += "<errorlist>"+errMessage+"</errorlist>";     //no i18n
        }

        return finalOutput;
    }
/**
 * JSON list of views; each list holds display name and link id, then optionally a view type and a
 * component id.
 */
public static String getViewJsonResponse(String appOwner, String loginUser, String appName, LinkedHashMap viewList, int viewCnt ,Hashtable errList) {
        
        String finalOutput= "";     //no i18n
        String errMessage = "";     //no i18n
        String successMessage = "";     //no i18n
         
              try{

                JSONObject errListJson = new JSONObject();        

                if((errList.size() > 0)) {

                    JSONArray errListArray = new JSONArray();
                    errListJson.put("errorlist", errListArray);         //no i18n
                    for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();) {

                        JSONObject errJson = new JSONObject();
                        errListArray.put(errJson);

                        JSONArray errArray = new JSONArray();
                        errJson.put("error",errArray);     //no i18n
                        Integer keyErr = (Integer)itErr.next();
                        errArray.put(keyErr);
                        errArray.put(errList.get(keyErr));

                    }        
                }

                errMessage += errListJson.toString();
                
                JSONObject appObj = new JSONObject();
               if((errMessage.equals("{}"))||(errMessage.equals("")))
               {
                
                JSONArray appNameArray = new JSONArray();
                appObj.put("application-name", appNameArray);
                appNameArray.put(appName);
                
                JSONObject frmListObj = new JSONObject();
                appNameArray.put(frmListObj);

                JSONArray viewListArr1 = new JSONArray();
                frmListObj.put("viewList", viewListArr1);        
                    
                JSONObject vcount = new JSONObject();
                viewListArr1.put(vcount);
                JSONArray viewLen = new JSONArray();     
                vcount.put("viewCount", viewCnt);
                
                Iterator itView = viewList.keySet().iterator();                     //no i18n 
               
                while(itView.hasNext()) {

                    JSONObject view = new JSONObject();
                    viewListArr1.put(view); 
                    String viewKey = (String)itView.next();


                    view.put("componentname", viewKey);     //no i18n


                    List dummy = (List)viewList.get(viewKey);


                    Iterator itViewList = dummy.iterator();


                    view.put("displayname", itViewList.next());     //no i18n


                    view.put("linkid", itViewList.next());     //no i18n

                    if(itViewList.hasNext()){

                        view.put("viewtype", itViewList.next());     //no i18n
                    }

                    if(itViewList.hasNext()){

                        view.put("componentid", itViewList.next());     //no i18n
                    }                 
                }   
               }
                successMessage += appObj.toString();    
          
        }            
        catch(Exception jsonExp) {
            
                LOGGER.log( Level.SEVERE, "Exception", jsonExp);
        }
        
                if(errMessage.equals("{}")) {
                    
                    finalOutput += successMessage;

                }
                if( (successMessage == null) || (successMessage.equals("{}")) || (successMessage.equals("")) ) {
                    
                    finalOutput += errMessage;
                }
            return finalOutput;
    }

/**
 * JSON list of forms; here the map key is written as displayname and the first list item as
 * componentname, the reverse of getFormsXmlResponse.
 */
public static String getFormJsonResponse(String appOwner, String loginUser, String appName, LinkedHashMap frmList, int formCnt, Hashtable errList) {     //no i18n
        
        String finalOutput= "";     //no i18n
        String errMessage = "";     //no i18n
        String successMessage = "";     //no i18n
        
              try{

                JSONObject errListJson = new JSONObject();        

                if((errList.size() > 0)) {

                    JSONArray errListArray = new JSONArray();
                    errListJson.put("errorlist", errListArray);         //no i18n
                    for(Iterator itErr = errList.keySet().iterator(); itErr.hasNext();) {

                        JSONObject errJson = new JSONObject();
                        errListArray.put(errJson);

                        JSONArray errArray = new JSONArray();
                        errJson.put("error",errArray);     //no i18n
                        Integer keyErr = (Integer)itErr.next();
                        errArray.put(keyErr);
                        errArray.put(errList.get(keyErr));

                    }        
                }

                errMessage += errListJson.toString();        //no i18n
                
                JSONObject appObj = new JSONObject();
                
                   if((errMessage.equals("{}"))||(errMessage.equals("")))
               {
                
                JSONArray appNameArray = new JSONArray();
                appObj.put("application-name", appNameArray);
                appNameArray.put(appName);
                
                JSONObject frmListObj = new JSONObject();
                appNameArray.put(frmListObj);

                JSONArray frmListArr1 = new JSONArray();
                frmListObj.put("formList", frmListArr1);        //no i18n
                    
                JSONObject fcount = new JSONObject();
                frmListArr1.put(fcount);
                JSONArray formLen = new JSONArray();     
                fcount.put("formCount", formCnt);
                
                Iterator itFrm = frmList.keySet().iterator();

                while(itFrm.hasNext()) {

                    JSONObject frm = new JSONObject();
                    frmListArr1.put(frm); 
                    String frmKey = (String)itFrm.next();


                    frm.put("displayname", frmKey);     //no i18n


                    List dummyList = (List)frmList.get(frmKey);


                   Iterator itList = dummyList.iterator();


                    frm.put("componentname", itList.next());     //no i18n


                    frm.put("linkid", itList.next());     //no i18n


                    frm.put("type", itList.next());     //no i18n

                    if(itList.hasNext()){

                        frm.put("componentid", itList.next());     //no i18n 
                    }
               }
               }
                successMessage += appObj.toString();    
          
        }            
        catch(Exception jsonExp) {
            
                LOGGER.log( Level.SEVERE, "Exception", jsonExp);        // no i18n  
        }
        
                if(errMessage.equals("{}")) {
                    
                    finalOutput += successMessage;

                }
                if( (successMessage == null) || (successMessage.equals("{}")) || (successMessage.equals("")) ) {
                    
                    finalOutput += errMessage;
                }
            return finalOutput;
    }


    /**
     * Pages through an application's non-system forms, newest first by creation time, with any
     * third-party form row; owner picks that owner's cached persistence.
     */
    public static DataObject getFormDetailsForAnAppln( Long appid, String owner, int startIndex, int limit ) throws DataAccessException {
                Table table = new Table("WebApplication");
                SelectQueryImpl selectQuery = new SelectQueryImpl(table);
                Column allColumns = new Column(null,"*");
                selectQuery.addSelectColumn(allColumns);
                String baseTableColumns[] = {"APPLICATION_ID"};
                String referencedTableColumns[] = {"APPLICATION_ID"};
                Join join = new Join("WebApplication","Page_Component",baseTableColumns,referencedTableColumns,2);
                selectQuery.addJoin(join);
                baseTableColumns = new String[] {"PAGE_COMPONENT_ID"};
                referencedTableColumns = new String[] {"FORM_ID"};
                join = new Join("Page_Component","Form",baseTableColumns,referencedTableColumns,2);
                selectQuery.addJoin(join);
                baseTableColumns = new String[] {"FORM_ID"};
                referencedTableColumns = new String[] {"THIRD_PARTY_FORM_ID"};
                join = new Join("Form","Third_Party_Form",baseTableColumns,referencedTableColumns,1);
                selectQuery.addJoin(join);
                Criteria criteria = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), appid, 0);
                criteria = criteria.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"), Boolean.valueOf(false), 0));
                selectQuery.setCriteria(criteria);
                SortColumn sortCol = new SortColumn("Page_Component","CREATION_TIME",false);
                selectQuery.addSortColumn(sortCol);
                Range currRange = new Range(startIndex, limit);
                selectQuery.setRange(currRange);
                
                if(owner != null) {
                    return AppCreatorUtil.getCachedPer(owner).get(selectQuery);
                }
                else {
                    return AppCreatorUtil.getCachedPer().get(selectQuery);
                }
	    }  // To get the forms present and its details in an application


    /**
     * Pages through an application's non-system views, newest first by creation time.
     */
    public static DataObject getViewDetailsForAnAppln( Long appid, String owner, int startIndex, int limit ) throws DataAccessException    {
                Table table = new Table("WebApplication");
                SelectQueryImpl selectQuery = new SelectQueryImpl(table);
                Column allColumns = new Column(null,"*");
                selectQuery.addSelectColumn(allColumns);
                String baseTableColumns[] = {"APPLICATION_ID"};
                String referencedTableColumns[] = {"APPLICATION_ID"};
                Join join = new Join("WebApplication","Page_Component",baseTableColumns,referencedTableColumns,2);
                selectQuery.addJoin(join);
                baseTableColumns = new String[] {"PAGE_COMPONENT_ID"};
                referencedTableColumns = new String[] {"VIEW_ID"};
                join = new Join("Page_Component","AppCreator_Views",baseTableColumns,referencedTableColumns,2);
                selectQuery.addJoin(join);

                Criteria criteria = ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"), false, 0);
                criteria = criteria.and(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), appid ,0));
                selectQuery.setCriteria(criteria);
                SortColumn sortCol = new SortColumn("Page_Component","CREATION_TIME",false);
                selectQuery.addSortColumn(sortCol);
                Range currRange = new Range(startIndex, limit);
                selectQuery.setRange(currRange);
                if(owner != null) {
                    return AppCreatorUtil.getCachedPer(owner).get(selectQuery);
                }
                else {
                    return AppCreatorUtil.getCachedPer().get(selectQuery);
                }
}
 /**
  * Adds the users as "InActive". A null result gives "limitExceed"; a user row still "InActive"
  * gives "inActive", otherwise "success". A ZohoCreatorException gives "limitExceed" and a data
  * access failure "success".
  */
 public static String userCheck( final String appOwner , List ids) throws Exception
 {
                try{
                DataObject adUser = AppCreatorAuthUtil.addUser( ids, appOwner, "InActive" );
                if( adUser == null ){
                    return "limitExceed";
                }
                else{
                    Row myUsrRow =  adUser.getRow("MyUsers", new Criteria(new Column("MyUsers", "STATUS"), "InActive", 0));     //no i18n
                    if( myUsrRow == null ) {
                        return "success";
                    }else{
                        return "inActive";
                    }
                }
                }catch(ZohoCreatorException ze){
                   LOGGER.log( Level.SEVERE, "Exception", ze);
                    return "limitExceed";
                }
                catch(DataAccessException ex)
                 {
                       LOGGER.log( Level.SEVERE, "Exception", ex);
                    return "success";
                 }
                         
       
      }

	/**
	 * Builds {"result":{"workspace":[...]}} with one entry per owner; each application list holds
	 * id, owner, name, link name and creation time, and the id is written only when appid is true.
	 */
	public static JSONObject getJSONObjForWorkSpaceAppList(SortedMap<String, List> appMap,Boolean appid) throws Exception
	{
		String appName="",linkName="",crTime="",access="",webAppid="",owner="",dateformat="";
		JSONObject fJson=new JSONObject();
		
		JSONObject workfJson=new JSONObject();
		JSONArray finalJsonArray=new JSONArray();
		
		workfJson.put("workspace", finalJsonArray);
		fJson.put("result", workfJson);
		for(Map.Entry<String,List> entry : appMap.entrySet()) {
		  String appOwner = entry.getKey();
		  List appList = entry.getValue();
		  JSONObject finalJson = new JSONObject();
		  
		  finalJsonArray.put(finalJson);
			JSONObject appListObj = new JSONObject();
			finalJson.put("application_owner",appOwner);
			finalJson.put("application_list",appListObj);
			JSONArray appListArr = new JSONArray();
			appListObj.put("applications", appListArr);
			JSONObject jso= new JSONObject();
			appListArr.put(jso);
			JSONArray arr= new JSONArray();
			jso.put("application",arr);
			Iterator itApp1 = appList.iterator();
			while (itApp1.hasNext()) {
				JSONObject appObj = new JSONObject();
				arr.put(appObj);
				List<String> dummyList = (List<String>) itApp1.next();
				Iterator itApp = dummyList.iterator();
				if(itApp.hasNext()) {
					webAppid=String.valueOf(itApp.next());
					owner=String.valueOf(itApp.next());
					appName=String.valueOf(itApp.next());
					linkName=String.valueOf(itApp.next());
					crTime=String.valueOf(itApp.next());
					
					appObj.put("application_name",appName);
					appObj.put("created_time",crTime);
					appObj.put("link_name",linkName);
					if(appid){
					   appObj.put("webapplication_id", webAppid);
					}
					if(!access.equals("")){
					appObj.put("access", access);
					}
				   
				}
			}
		 
		}
		return fJson;
	}
	
	/**
	 * Builds an application list for one owner; with errors only the error list is returned. Each
	 * application list holds name, creation time, link name, id, date format, time zone and
	 * access, in that order.
	 */
	public static JSONObject getJSONObjForAppList(Hashtable errList,java.util.List appList,String appOwner,Boolean appid) throws Exception{
        String appName="",linkName="",crTime="",access="",webAppid="",dateformat="",timeZone="";
        JSONObject fJson = new JSONObject();
        if(errList.size()>0){
            JSONObject errObj = new JSONObject();
            fJson.put("errorlist", errObj);
            Iterator errIt = errList.keySet().iterator();
            while (errIt.hasNext()) {
                int code = (Integer) errIt.next();
              
                JSONObject listObj =new JSONObject();
                errObj.put("error",listObj);
                listObj.put("code",code);
                listObj.put("message",errList.get(code));
            }
            return fJson;
        }
        JSONObject finalJson = new JSONObject();
        fJson.put("result",finalJson);
        finalJson.put("application_owner",appOwner);
        JSONObject appListObj = new JSONObject();
        finalJson.put("application_list",appListObj);
        JSONArray appListArr = new JSONArray();
        appListObj.put("applications", appListArr);
        JSONObject jso= new JSONObject();
        appListArr.put(jso);
        JSONArray arr= new JSONArray();
        jso.put("application",arr);
        Iterator itApp1 = appList.iterator();
        while (itApp1.hasNext()) {
            JSONObject appObj = new JSONObject();
            arr.put(appObj);
            List dummyList = (List) itApp1.next();
            Iterator itApp = dummyList.iterator();
            while (itApp.hasNext()) {
                appName = (String) itApp.next();
                crTime = (String) itApp.next();
                linkName = (String) itApp.next();
                webAppid = (String) itApp.next();
                dateformat = (String) itApp.next();
                timeZone = (String) itApp.next();
                access = (String) itApp.next();
                
                appObj.put("application_name", appName);
                appObj.put("created_time", crTime);
                appObj.put("link_name", linkName);
                appObj.put("dateformat", dateformat);
                appObj.put("time_zone", timeZone);
                if(appid){
                appObj.put("webapplication_id", webAppid);
                }
                if(!access.equals("")){
                    appObj.put("access", access);
                }
            }
        }
        return fJson;
    }
	
	/**
	 * Builds the shared-application list. A given email is resolved to the screen name of the
	 * user's default workspace, or the user's own, and only applications shared by that name are
	 * kept. Duplicates of the same sharer and application name appear once.
	 */
	public static JSONObject getJSONObjForSharedAppList(java.util.List appList, String email, Boolean appid, boolean isInternalUrl, boolean isMobileApi) throws Exception{
        String appName="",linkName="",crTime="",access="",webAppid="",appOwner="";
        Object copyStatus = null;
        long zuid=0;
        JSONObject finalJson = new JSONObject();
        JSONObject appListObj = new JSONObject();
        finalJson.put("application_list",appListObj);
        JSONArray appListArr = new JSONArray();
        appListObj.put("applications", appListArr);
        JSONObject jso= new JSONObject();
        appListArr.put(jso);
        JSONArray arr= new JSONArray();
        jso.put("application",arr);
        Iterator itApp1 = appList.iterator();
        String userName = "";
        try{
            if(email != null && !"".equals(email)) {
            	CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
            	zuid = user.getZuid();
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl
                        .getInstance();
                ZCUsers zcUser = pMmbi.getZCUsersBySpaceId(zuid);
                userName = zcUser.getScreenName();
                Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(zuid);
                userName = defaultWorkspace != null ? SpaceUtil.getScreenNameFromZid(defaultWorkspace) : userName; 
            }
        }catch(Exception e){
        	LOGGER.log(Level.SEVERE,"Exception",e);
        }
        String sharedWith;
        List<String> applicationList = new ArrayList<String>();
        while (itApp1.hasNext()) {
            JSONObject appObj = new JSONObject();
            List dummyList = (List) itApp1.next();
            Iterator itApp = dummyList.iterator();
            if(itApp.hasNext()) {
                webAppid = (String) itApp.next();
                appName = (String) itApp.next();
                appOwner = (String) itApp.next();
                crTime = (String) itApp.next();
                linkName = (String) itApp.next();
                copyStatus = itApp.next();
                sharedWith = (String) itApp.next();
                String dateFormate = (String) itApp.next();
                String timeZone = (String) itApp.next();
                // A list without a tenth item is treated as shared by its owner.
                String sharedBy = itApp.hasNext() ? (String) itApp.next() : appOwner;
                String checkAppVar = sharedBy+"-"+appName;
                if(((userName == null || "".equals(userName)) || userName.equals(sharedBy)) && !applicationList.contains(checkAppVar)) {
                    applicationList.add(checkAppVar);
                    if(appid){
                        appObj.put("webapplication_id", webAppid);
                    }
                    appObj.put("application_name", appName);
                    appObj.put("sharedBy",sharedBy);
                    appObj.put("created_time", crTime);
                    appObj.put("link_name", linkName);
                    appObj.put("shared_with", sharedWith);
                    if(isMobileApi){
                    	appObj.put("app_owner", appOwner);
                    }
                    if(isInternalUrl){
                        appObj.put("date_formate", dateFormate);
                        appObj.put("time_zone", timeZone);
                    }
                    arr.put(appObj);
                }
            }

        }
        return finalJson;
    }
	
	/**
	 * Reports a form or view sharing change as XML with the mail ids; the status is written as
	 * Success whenever there are no errors.
	 */
	public static  String getXMLResponseForSharing(Hashtable errList,java.util.List mailidList,String appName,String componentName,boolean isFormShared,boolean isViewShared,boolean isSharing)
	{
		 String errMessage="";
		 String successMessage="";
		 String finalOutput="";
		 
		 if(errList.size()>0)
		 {
			 Iterator errIt = errList.keySet().iterator();
			 while (errIt.hasNext()) 
			 {
                 int code = (Integer) errIt.next();
                 errMessage=errMessage+"<error>";
                 errMessage=errMessage+"<code>"+code+"</code>";
                 errMessage=errMessage+"<message>"+escapeXml(errList.get(code))+"</message>";
                 errMessage=errMessage+"</error>";
			 }		 
		 }
		 
		 if(errMessage.equals("")) 
		 {
			 if(isSharing)
			 {
				 successMessage=successMessage+"<share operation=\"add\">";
			 }
			 else
			 {
				 successMessage=successMessage+"<share operation=\"remove\">";
			 }
			 
			 successMessage=successMessage+"<application name=\""+escapeXml(appName)+"\">";
			 
			 if(isFormShared)
			 {
				 successMessage=successMessage+"<form name=\""+escapeXml(componentName)+"\"></form>";
			 }
			 
			 if(isViewShared)
			 {
				 successMessage=successMessage+"<view name=\""+escapeXml(componentName)+"\"></view>";
			 }
			 
			 successMessage=successMessage+"<mailids>";
			
			 if(!mailidList.isEmpty())
			 {
			 
				 Iterator it = mailidList.iterator();
				 while (it.hasNext()) 
				 {
					 String mail = (String) it.next();
					 successMessage=successMessage+"<mailid>"+escapeXml(mail)+"</mailid>";
				 }
			 }
			 
			 successMessage=successMessage+"</mailids>";
		 }
		 
		 if(!successMessage.equals(""))
		 {
			finalOutput+=successMessage+"<status>Success</status>"+"</application>"+"</share>"; 			 
		 }
		 
		 if(!errMessage.equals(""))
		 {
			 finalOutput+="<errorlist>"+errMessage+"</errorlist>";
		 }
		 
		return finalOutput;
	}
	
	
	/**
	 * Reports an application sharing change as XML, listing usernames when no mail id list is
	 * given.
	 */
	public static String getXMLResponseForAppSharing(Hashtable errList,java.util.List mailIdList,java.util.List userNameList,String appName,boolean isSharing) {
        String errMessage="";
        String successMessage="";
        String finalOutput="";
        
        if(errList.size()>0)
        {
            Iterator errIt = errList.keySet().iterator();
            while (errIt.hasNext()) 
            {
                int code = (Integer) errIt.next();
                errMessage=errMessage+"<error>";
                errMessage=errMessage+"<code>"+code+"</code>";
                errMessage=errMessage+"<message>"+escapeXml(errList.get(code))+"</message>";
                errMessage=errMessage+"</error>";
            }       
        }
        
        if(errMessage.equals("")) 
        {
            if(isSharing)
            {
               successMessage=successMessage+"<share operation=\"add\">";
            }
            else
            {
                successMessage=successMessage+"<share operation=\"remove\">";
            }
            
            successMessage=successMessage+"<application name=\""+escapeXml(appName)+"\">";
            if(mailIdList == null) {
                successMessage=successMessage+"<usernames>";
                Iterator it = userNameList.iterator();
                while (it.hasNext()) 
                {
                    String mail = (String) it.next();
                    successMessage=successMessage+"<username>"+escapeXml(mail)+"</username>";
                }
                successMessage=successMessage+"</usernames>";
            } else {
                successMessage=successMessage+"<mailids>";
                Iterator ite = mailIdList.iterator();
                while (ite.hasNext()) 
                {
                    String mail = (String) ite.next();
                    successMessage=successMessage+"<mailid>"+escapeXml(mail)+"</mailid>";
                }
                successMessage=successMessage+"</mailids>";
            }
        }
        
        if(!successMessage.equals(""))
        {
           finalOutput+=successMessage+"<status>Success</status>"+"</application>"+"</share>";              
        }
        
        if(!errMessage.equals(""))
        {
            finalOutput+="<errorlist>"+errMessage+"</errorlist>";
        }
        
       return finalOutput;
    }
	
	
	/**
	 * JSON version of the form or view sharing report; the mail id list is written as a JSON
	 * array.
	 */
	public static String getJSONResponseForSharing(Hashtable errList,java.util.List mailidList,String appName,String componentName,boolean isFormShared,boolean isViewShared,boolean isSharing)
	{
		String finalOutput="";
		String errMessage="";
		String successMessage="";
		try{
	    JSONObject errListJson = new JSONObject();
	    if(errList.size()>0){
	    	JSONArray errListArray = new JSONArray();
	    	errListJson.put("errorlist", errListArray);
	        Iterator itErr= errList.keySet().iterator();
	        while(itErr.hasNext()){
	            JSONObject errJson = new JSONObject();
	            errListArray.put(errJson);
	            JSONArray errArray = new JSONArray();
	            errJson.put("error", errArray);
	            Integer keyErr= (Integer)itErr.next();
	            errArray.put(keyErr);
	            errArray.put(errList.get(keyErr));
	        }
	    }
	    errMessage = errMessage+errListJson.toString();
	    JSONObject sharedMsgList = new JSONObject();
	    if(errMessage.equals("{}") || errMessage.equals("")){
	    		JSONArray shArr = new JSONArray();
	    		sharedMsgList.put("response",shArr);
	    		JSONObject shObj = new JSONObject();
	    		shArr.put(shObj);
	    		JSONArray opArr = new JSONArray();
	    		shObj.put("share",opArr);
	    		JSONObject opObj = new JSONObject();
	    		opArr.put(opObj);
	    		if(isSharing){
	    			opObj.put("operation", "add");
	    		}else{
	    			opObj.put("operation", "remove");
	    		}
	    		 JSONArray appArr = new JSONArray();
	             shObj.put("application",appArr);
	             JSONObject appOb = new JSONObject();
	             appArr.put(appOb);
	    		appOb.put("name", appName);
	    		
	    		if(isFormShared)
				 {
	    			JSONObject frmOb = new JSONObject();
	    			appArr.put(frmOb);
	    			JSONArray frmNm = new JSONArray();
	    			frmOb.put("form",frmNm);
	    			JSONObject fOb = new JSONObject();
	    			frmNm.put(fOb);
	    			fOb.put("name", componentName);
				 }
				 
				 if(isViewShared)
				 {
		    			JSONObject vieOb = new JSONObject();
		    			appArr.put(vieOb);
		    			JSONArray viewNm = new JSONArray();
		    			vieOb.put("view",viewNm);
		    			JSONObject vOb = new JSONObject();
		    			viewNm.put(vOb);
		    			vOb.put("name", componentName);
				 }
	    		
	    		shObj.put("mailids", mailidList);
	    		shObj.put("status", "Success");
	    }
	    successMessage = successMessage+sharedMsgList.toString();
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
	    if(errMessage.equals("{}"))
	    {
	        finalOutput+=successMessage;
	    } 
	    if(successMessage.equals("{}"))
	    {
	        finalOutput+=errMessage;
	    }
	    return finalOutput;
	}
	
	/**
	 * JSON version of the application sharing report, with usernames when no mail id list is
	 * given.
	 */
	public static String getJSONResponseForAppSharing(Hashtable errList,java.util.List mailIdList,java.util.List userNameList,String appName,boolean isSharing)
    {
        String finalOutput="";
        String errMessage="";
        String successMessage="";
        try{
        JSONObject errListJson = new JSONObject();
        if(errList.size()>0){
            JSONArray errListArray = new JSONArray();
            errListJson.put("errorlist", errListArray);
            Iterator itErr= errList.keySet().iterator();
            while(itErr.hasNext()){
                JSONObject errJson = new JSONObject();
                errListArray.put(errJson);
                JSONArray errArray = new JSONArray();
                errJson.put("error", errArray);
                Integer keyErr= (Integer)itErr.next();
                errArray.put(keyErr);
                errArray.put(errList.get(keyErr));
            }
        }
        errMessage = errMessage+errListJson.toString();
        JSONObject sharedMsgList = new JSONObject();
        if(errMessage.equals("{}") || errMessage.equals("")){
                JSONArray shArr = new JSONArray();
                sharedMsgList.put("response",shArr);
                JSONObject shObj = new JSONObject();
                shArr.put(shObj);
                JSONArray opArr = new JSONArray();
                shObj.put("share",opArr);
                JSONObject opObj = new JSONObject();
                opArr.put(opObj);
                if(isSharing){
                    opObj.put("operation", "add");
                }else{
                    opObj.put("operation", "remove");
                }
                 JSONArray appArr = new JSONArray();
                 shObj.put("application",appArr);
                 JSONObject appOb = new JSONObject();
                 appArr.put(appOb);
                appOb.put("name", appName);
                if(mailIdList == null) {
                    shObj.put("usernames", userNameList);
                } else {
                    shObj.put("mailids", mailIdList);
                }
                
                shObj.put("status", "Success");
        }
        successMessage = successMessage+sharedMsgList.toString();
        }catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception",e);
        }
        if(errMessage.equals("{}"))
        {
            finalOutput+=successMessage;
        } 
        if(successMessage.equals("{}"))
        {
            finalOutput+=errMessage;
        }
        return finalOutput;
    }
	
	/**
	 * Reports an owner's application count as XML; error messages are written unescaped.
	 */
	public static String getAppCountXmlResponse(String appOwner,int appCnt,Hashtable errList)
	{
		String errMessage="";
		String successMessage="";
		String finalOutput="";
		
		if(errList.size()>0)
		 {
			 Iterator errIt = errList.keySet().iterator();
			 while (errIt.hasNext()) 
			 {
				 int code = (Integer) errIt.next();
				 errMessage=errMessage+"<error>";
				 errMessage=errMessage+"<code>"+code+"</code>";
				 errMessage=errMessage+"<message>"+errList.get(code)+"</message>";
				 errMessage=errMessage+"</error>";
			 }		 
		 }
		if(errMessage.equals("")){
			successMessage="<application owner=\""+escapeXml(appOwner)+"\">";
			successMessage=successMessage+"<count>"+appCnt+"</count>";
			successMessage=successMessage+"</application>";
		}
		if(!successMessage.equals("")){
		    finalOutput+=successMessage;
		}
		if(!errMessage.equals("")){
		    finalOutput+="<errorlist>"+errMessage+"</errorlist>";
		}
		return finalOutput;
	}
	
	/**
	 * JSON version of the application count.
	 */
	public static String getAppCountJsonResponse(String appOwner,int appCount,Hashtable errList){
	    String finalOutput="";
		String errMessage="";
		String successMessage="";
		try{
		JSONObject errListJson=new JSONObject();
		if(errList.size()>0){
		    JSONArray errListArray = new JSONArray();
		    errListJson.put("errorlist", errListArray);
		    Iterator itErr= errList.keySet().iterator();
		    while(itErr.hasNext()){
		    JSONObject errJson = new JSONObject();
		    errListArray.put(errJson);
		    JSONArray errArray = new JSONArray();
		    errJson.put("error", errArray);
		    Integer keyErr= (Integer)itErr.next();
		    errArray.put(keyErr);
		    errArray.put(errList.get(keyErr));
		    }
		}
		errMessage = errMessage+errListJson.toString();
		JSONObject appObj = new JSONObject();
		if(errMessage.equals("") || errMessage.equals("{}")){
		appObj.put("application-owner", appOwner);
		appObj.put("count", appCount);
		}
		successMessage = successMessage+appObj.toString();
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		if(errMessage.equals("{}"))
        {
            finalOutput+=successMessage;
        } 
        if(successMessage.equals("{}"))
        {
            finalOutput+=errMessage;
        }
		return finalOutput;
	}
	/**
	 * Reports a copied application's new name and link name as XML, written only when both are
	 * given.
	 */
	public static String getXMLResponseForCopyApp(Hashtable errList,String newAppName,String newLinkName)
	{
		String errMessage="";
		String successMessage="";
		String finalOutput="";
		
		if(errList.size()>0)
		 {
			 Iterator errIt = errList.keySet().iterator();
			 while (errIt.hasNext()) 
			 {
				 int code = (Integer) errIt.next();
				 errMessage=errMessage+"<error>";
				 errMessage=errMessage+"<code>"+code+"</code>";
				 errMessage=errMessage+"<message>"+errList.get(code)+"</message>";
				 errMessage=errMessage+"</error>";
			 }		 
		 }
		if(errMessage.equals("")){
			if(newAppName!=null && newLinkName!=null)
			{
				
				successMessage="<copy-application>";
				successMessage=successMessage+"<application-name>"+escapeXml(newAppName)+"</application-name>";
				successMessage=successMessage+"<link-name>"+escapeXml(newLinkName)+"</link-name>";
				successMessage=successMessage+"</copy-application>";
			}
		}
		if(!successMessage.equals("")){
		    finalOutput+=successMessage;
		}
		if(!errMessage.equals("")){
			finalOutput+="<errorlist>"+errMessage+"</errorlist>";
		}
		return finalOutput;
	}
}
