package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.util.ReportsUtil;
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
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/*
 * Record-update logic: reads submitted values, applies them to form rows by
 * field type, handles select and multi-select relations, runs scripts and
 * collects messages.
 */
public class ApiUtil {

	private static final Logger LOGGER = Logger.getLogger(ApiUtil.class.getName());

	/**
	 * Applies submitted values to every row of the form's table that matches ct, and returns the
	 * same statusDesc. The caller must have put a List under "errors" beforehand, because the code
	 * casts and clears it without a null check. dataTable1 holds single values and dataTable2
	 * holds String[] values. Both are keyed by the label name with spaces replaced.
	 */
	public static Hashtable updateRecords(String appOwner , String loginUser, String appName , String formName , DataObject fcDobj , Criteria ct , Hashtable statusDesc, Hashtable dataTable1, Hashtable dataTable2, String ipAddress, String sharedByDisp, String loginUserDisp, HttpServletRequest request)throws DataAccessException
	{
    	// A null login user is replaced by "-100" before the mail lookup and before it is passed
    	// to the error-message code.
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

		String adminMailID = AppCreatorUtil.getEmailFromUserName(appOwner);
		String loginMailID = AppCreatorUtil.getEmailFromUserName(loginUser);

		DataObject dobj = null;
		try
		{
		    dobj = getFormAndFcDetailsDataObject( appOwner ,  appName , formName , false);
		}
		catch(Exception exp1)
		{
		    LOGGER.log(Level.SEVERE,"Exception",exp1);
		}

		Hashtable webAppsHash = AppCreatorUtil.getWebAppDetails(appName);
		String dateFormat = (String)webAppsHash.get("dateFormat");
		String timeZone = (String)webAppsHash.get("timeZone");

		Row formRow = dobj.getRow("Form");
		Long id = (Long)formRow.get("FORM_ID");

		Long appid = AppCreatorUtil.getAppIdForPageCompId(id);

		ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appid, id, Long.parseLong(appOwner), null);
		String tableName = (String)formRow.get("TABLE_NAME");

		ApiBean apiBean = ApiUtil.getApiBean();
		DataObject dobject = apiBean.getFormDetails(id,true,true,false);

		Persistence per = AppCreatorUtil.getPersistence(appOwner);

		String errorMsg = "";

		if(errorMsg.equals(""))
		{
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

				DataObject newDataObject = getDataObjectForNewVal(appOwner, dobject, dataTable1, id);
				DataObject mulDataObject = getDataObjectForNewMultiVal(appOwner, dobject, dataTable2, id);

				Hashtable workflowTemplateVars = AppCreatorUtil.getWorkFlowTemplateVars(appid,dobject, dataTable1, dataTable2, refFieldDetails, appOwner, adminMailID, loginUser, loginMailID, ipAddress, formComponentDetail, clientObject);

				if(ct != null)
				{
					DataObject dob = ViewManager.getActualDataObjectForPage(id, tableName, ct, appOwner);
					((WritableDataObject)dob).clearOperations();
					((List)statusDesc.get("errors")).clear();

					Row updFinalRow = dob.getRow(tableName);

			 		// When no row matches, the single message is added, and per.update below still
			 		// runs on the empty data object.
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

									boolean isEncrypted = ((Boolean)formComponentRow.get("IS_ENCRYPTED")).booleanValue();

									// Any encrypted component ends the whole update before
									// per.update. The general handler at the end only logs it, so
									// nothing is saved and statusDesc comes back with an empty
									// error list.
									if(isEncrypted)
									{
									    throw new CreatorCustomException("Encryption field not supported in this API");
									}

									// The simple, image and URL checks are only reached for
									// components that also have a Form_Text_Field row. Keep that
									// nesting if more text subtypes are added.
									if(AppCreatorUtil.containsRow(dobject,"Form_Text_Field","FORM_COMPONENT_ID", formComponentID))
									{
										if(AppCreatorUtil.containsRow(dobject,"Form_Simple_Field","FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(dobject,"Form_Password_Field","FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(dobject,"Form_Email_Field","FORM_COMPONENT_ID", formComponentID))//Simple, password , Email fields
										{

												// If the label is not submitted, value stays null
												// and the column keeps its stored value.
												if(dataTable1.get(labelName) != null)
												{
													value = (String)dataTable1.get(labelName);
												}

											oldVal = (String)tableRow.get(colName);

											Boolean validate = true;
											// Component type 4 is validated as an email. An
											// invalid address is skipped without adding an error,
											// so the old value stays.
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
											String resultStr = (String)dataTable1.get(labelName);
											String oldVal1 = "";
											// A null or empty image value rewrites the existing
											// value rather than clearing it.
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
											String result = AppCreatorUtil.parseUrlField(dataTable1, labelName);
											String oldVal1 = "";
											// An empty result from parseUrlField keeps the
											// existing column value.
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
											// A missing or blank date leaves the column untouched.
											if(value!=null && !((String)value).trim().equals(""))
			 								{

			 									// Type 22 holds date and time, parsed with the app's
			 									// dateFormat plus " HH:mm:ss". Type 10 below uses
			 									// dateFormat alone, so a value with a time part
			 									// fails there.
			 									if(frmCmpType == 22)
			 									{
			 										SimpleDateFormat df1 = new SimpleDateFormat(dateFormat + " HH:mm:ss");
				 									Date theDate1 = new Date();
					 								theDate1 = df1.parse((String)value);
					 								Calendar cd1 = Calendar.getInstance();
										 			cd1.setTime(df1.parse((String)value));
										 			Timestamp ss = new Timestamp(cd1.getTimeInMillis());
										 			java.sql.Timestamp oldss = (java.sql.Timestamp)tableRow.get(colName);

													// An empty app time zone falls back to the default.
													// The assignment persists for later components and
													// rows in this call.
													if(timeZone == null || "".equals(timeZone))
													{
														timeZone = DataModelConstants.DEFAULTTIMEZONE;
													}
													// The parsed time is read as app-zone time and
													// shifted to the default zone before storing.
													// Date-only values of type 10 are stored without
													// this shift.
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
								 			// A bad date replaces the errors list with one
								 			// message, dropping any earlier one. Because the list
								 			// is then non-empty, updateRow is skipped for this row
								 			// and for every later row.
								 			statusDesc.put("errors",new ArrayList());
											((List)statusDesc.get("errors")).add("Invalid date format for the field, " + labelName);
											LOGGER.log(Level.SEVERE,"Exception",pe);
							 			}
									}
									else if(AppCreatorUtil.containsRow(dobject,"Form_FromTo_Field","FORM_COMPONENT_ID", formComponentID))
									{

										// A range field reads label_From and label_To and writes
										// colName_From and colName_To. The pattern is fixed at
										// "dd-MMM-yyyy", not the app format.
										String fromvalue = (String)dataTable1.get(labelName+"_From");
										String tovalue = (String)dataTable1.get(labelName+"_To");
										SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");

										try
										{
											// Unlike other fields, a missing or blank bound sets
											// the column to null.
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
											// A parse failure is only logged. A From value already
											// set stays set, and the To side is not processed.
											LOGGER.log(Level.SEVERE,"Exception",pe);
									 	}
									}
									else if(AppCreatorUtil.containsRow(dobject,"Form_Text_Area","FORM_COMPONENT_ID", formComponentID))
									{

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
											// Script fields are not evaluated here. Their ids,
											// columns and labels are queued in four lists kept at
											// matching indices, and calculateFormula runs after
											// all components. That way formulas see the new values
											// of the other fields.
											Row scriptFieldRow = dobject.getRow("Form_Script_Field", formComponentRow);
											Long workflowid = (Long)scriptFieldRow.get("WORKFLOW_ID");

											workflowIDList.add(workflowid);
											columnNamesList.add(colName);
											labelNamesList.add(tempLabelName);
											formComponentList.add(formComponentID);
									}
									else if(AppCreatorUtil.containsRow(dobject,"Form_Check_Box","FORM_COMPONENT_ID", formComponentID ))
									{
											String[] values = (String[])dataTable2.get(labelName);

										oldVal = (Boolean)tableRow.get(colName);

										if(values != null && values.length > 0)
										{
											// Only the first submitted value counts. "zc_checked"
											// or "true" gives true, and any other text gives
											// false. A missing or empty array keeps the stored
											// value.
											Boolean tempValue = values[0].equals("zc_checked")||values[0].equals("true");

											tableRow.set(colName ,tempValue );
									 		workflowTemplateVars.put(labelName, tempValue);
										}
										else
										{
								 			tableRow.set(colName, oldVal);
								 			workflowTemplateVars.put(labelName,oldVal);
										}
									}
									else if(AppCreatorUtil.containsRow(dobject,"Form_Number_Field","FORM_COMPONENT_ID", formComponentID ))
							 		{

							 			Row numberFieldRow = dobject.getRow("Form_Number_Field", formComponentRow);
							 			int maxLength = ((Integer)numberFieldRow.get("MAX_LENGTH")).intValue();
							 			int decimalLength = ((Integer)numberFieldRow.get("DECIMAL_LENGTH")).intValue();

										// The number field is handled by the column's database
										// type. Other types fall through with no change.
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

									 				doubleVal = Double.valueOf(dValue);

									 			}
									 			catch(NumberFormatException nfe)
									 			{
									 				// An unparseable number is logged and the column
									 				// keeps its value. No error reaches the caller.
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

											if(lValue != null)
											{
												// the record link id column is never overwritten
												if(!colName.equalsIgnoreCase("Record_link_id"))
												{
											 		Long longVal = null;

												 	try{

											 			// Example: "42" becomes 42L, while "4.2" or ""
											 			// throws and is only logged.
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
									 			// With no BIGINT input the column is not re-set,
									 			// unlike the DOUBLE and INTEGER branches. Only the
									 			// template variable gets the old value.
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
								 		Row formSelectRow = dobject.getRow("Form_Select", formComponentRow);

								 		if(AppCreatorUtil.containsRow(dobject,"Form_Single_Select","FORM_COMPONENT_ID", formComponentID ))
								 		{
								 			Row singleSelectRow = dobject.getRow("Form_Single_Select", formSelectRow);
								 			Integer displayTypeInt = (Integer)singleSelectRow.get("DISPLAY_TYPE");
								 			int displayType = displayTypeInt.intValue();

								 			// Only single selects with display type 100, 101 or 95
								 			// are handled. Other display types leave the relation
								 			// as it is.
								 			if(displayType==100 || (displayType==101) || displayType == 95)
								 			{
								 				String pickValue = (String)dataTable1.get(labelName);

								 				// A null or empty pick leaves the relation
								 				// unchanged.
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

													// The relation table is joined on the first
													// primary-key column of the form table only.
													PrimaryKeyDefinition origPKD =  MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();
													String theOrigColPK = (String)origPKD.getColumnList().get(0);
													Object origPKVal = tableRow.get(theOrigColPK);
													// This criteria deletes through persistence
													// directly. That removal happens at once, outside
													// dob and before per.update.
													Criteria delCrit = new Criteria(new Column(relTableName, theOrigColPK), origPKVal, 0);

													onUpdateRelList.add(relTableName);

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
																// The referenced form's key column is taken to be
																// its table name followed by "_PK".
																refTablePK = refTableForData+"_PK";

																refColForData = (String)newRefCritRow.get("COLUMN_NAME");

															}

													    		// The picked text is matched against the referenced
													    		// display column in newDataObject, which was built
													    		// from dataTable1.
													    		Criteria abc = new Criteria(new Column(refTableForData, refColForData) , dataTable1.get(labelName) , 0);
													    		Row refRow = newDataObject.getRow(refTableForData, abc);

														    	// If no referenced row matches the picked text, the
														    	// relation is left as it was and no error is raised.
														    	if(refRow != null)
														    	{
																	Object newRelRowPk = refRow.get(refTablePK);

																	if(newRelRowPk != null)
														 			{

														 				// Every existing relation row of this record is
														 				// repointed to the new key. A new relation row is
														 				// added only when none exists.
														 				Iterator oldRelRowIt = dob.getRows(relTableName, tableRow);

														 				// an existing relation row is repointed, otherwise a new one is added
														 				if(oldRelRowIt.hasNext())
														 				{
														 					workflowTemplateVars.put(labelName, pickValue);

														 					onUpdateRelList.add(relTableName);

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

													// Only the first picked value is tested for
													// "-Select-". Any later values are then ignored.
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
														 			// Rows are copied out first, so deleting them does
														 			// not disturb the iterator over dob.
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

																	// The whole picked array is the comparison value,
																	// with comparator 8 rather than the 0 used for
																	// single selects. If nothing matches, the old
																	// relation rows are still deleted and none are
																	// added.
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

							 	// Runs after every component is applied, so queued script fields
							 	// are computed from the updated row.
							 	AppScriptUtil.calculateFormula(null, tableRow, workflowTemplateVars, workflowIDList, columnNamesList, labelNamesList, formComponentList, sharedByDisp, adminMailID, loginUserDisp, loginMailID, ipAddress, clientObject, appOwner);

					  	// The audit fields are set on every matched row, even when no submitted
					  	// value changed.
					  	tableRow.set("MODIFIED_USER", loginUserDisp);
				 		tableRow.set("MODIFIED_TIME", new Timestamp(System.currentTimeMillis()));

				 		if(ZohoCreatorUtil.hasIPAddressColumns(tableName))
						{
							// The IP column name is looked up through the form's field definition
							// rather than used as a fixed name.
							tableRow.set(MetaManagerBeanImpl.getInstance().getForm(id).getFormField("Modified_User_IP_Address").getColumnName(), ipAddress);
						}

								// The row is queued for update only while no error has been
								// recorded in this call.
								if(((List)statusDesc.get("errors")).isEmpty())
									{
						  				dob.updateRow(tableRow);
						  			}
									// The changed-column indices are 1-based, hence k-1. For
									// example, index 3 reads getColumns().get(2).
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
					// A single write for all matched rows and relation changes, after the loop.
					per.update(dob);

					String successMsg = "Data updated Successfully!";
					try{

				 		// Runs after the data is committed. A scheduling failure only sets
				 		// statusMsg and does not undo the update.
				 		ScheduleIntegrationUtil.editType3DataSchedule((Long)formRow.get("FORM_ID"), dobject, dob);
				 		}
				 		catch (ScheduleConfigureException sce) {
				 			LOGGER.log(Level.SEVERE,"Exception",sce);
				 			statusMsg = sce.getMessage();
				 			errorMsg = "";
						}
					try
					{

						// On-commit scripts get the key of the first row of the table in dob, not
						// one call per matched row.
						AppScriptUtil.executeOnCommit(dobject, AppScriptUtil.getPkValue(dob.getRow(tableName)), wfInstanceList, null, sharedByDisp, adminMailID, loginUserDisp, loginMailID, ipAddress, true,new Hashtable(),DataAccess.constructDataObject(),new Hashtable(),DataAccess.constructDataObject(), DataAccess.constructDataObject(), clientObject, appOwner);
					}
					catch(WorkEngineException ew)
					{
						LOGGER.log(Level.SEVERE,"Exception",ew);
						StringBuffer sb = new StringBuffer();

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

					// Entries are read in groups of three: a HashMap, a Long id, then an Integer
					// type. The list length must be a multiple of three, or next() throws.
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

				 	// Escapes special characters so the messages can be embedded in XML.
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
			// A data access failure returns at once. Any earlier errors are replaced by this
			// single message.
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
			// A submit rejection from a script brings its own error, status and generated script
			// text.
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
				// The same map yields info messages with mode 2 and alert messages with mode 3.
				alertMsg = alertMsg +  ErrorMessage.getUserMessages(map,3,wfType);
		 	}
		 	wfInstanceList.clear();
		}
		catch(Exception e)
		{
			// Any other failure, including the encrypted-field exception, is only logged, and
			// statusDesc is returned as it stands.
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
}
