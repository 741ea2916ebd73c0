package com.zoho.creator.edit.util;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.wrapper.ZCStore;
import com.zoho.creator.scheduler.common.ZCScheduler;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ZohoCreatorUtil
{
	private static Logger out = Logger.getLogger(ZohoCreatorUtil.class.getName());
	
	/**
	 * Returns false only when the adjusted end date is already past and deletion of the schedule
	 * was attempted; every other path returns true, including a non-repeating event, whose record
	 * schedule rows are still removed.
	 */
	public static boolean deleteSchedule( ZCWorkflows workflow, Long scheduleId, Map<String, Object> recordObj )
	{
		App_Workflow_Form_Events formEvents = workflow.getFormEventEntity();
		// A non-repeating event has no end date to check, so only its record schedule rows are
		// removed here and the scheduler job is left alone.
		if( formEvents.getRepeat().intValue() == 0 )
		{
			deleteRecordSchedules(scheduleId, false);
			return true;
		}
		String recordVal  = null;
		// The end date is read from the record map under the end date component id turned into a
		// string.
		recordVal = (String)recordObj.get(formEvents.getEndDateComponentId()+"");
		if(StringUtils.isEmpty(recordVal))
		{
			return true;//If the end date is empty, the schedule is kept
		}
		Calendar thisDay = Calendar.getInstance();
		Date thisdate = thisDay.getTime();
		Date recordDate = null;
		try
		{       
			String dateFormat = workflow.getApplication().getDateFormat() ;
			out.log(Level.SEVERE, "DateFormat for parsing ::: {0}", dateFormat);
			SimpleDateFormat recordDateformatter = new SimpleDateFormat(dateFormat);
			recordDateformatter.setTimeZone(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
			recordDate = recordDateformatter.parse(recordVal);
			Calendar cal = Calendar.getInstance();
			cal.setTime(recordDate); 
			// The adjustment is in days and may be negative; an end date on the 10th with an
			// adjustment of -2 becomes the 8th.
			cal.add(Calendar.DATE,formEvents.getEndDateAdjustment());
			recordDate = cal.getTime();
			// Today is formatted and reparsed with the app's format and time zone, so it keeps
			// only the precision of that format; with a date-only format the time of day drops
			// out.
			thisdate = recordDateformatter.parse(recordDateformatter.format(thisdate));
		}
		catch (Exception ex)
		{
			out.log( Level.SEVERE, "Exception while parsing the start and end date of the schedule", ex);
		}
		// If the end date cannot be parsed, recordDate stays null and the schedule is kept.
		if( recordDate != null )
		{
			// The schedule is kept through the end day itself, because equal dates compare as 0.
			if( thisdate.compareTo(recordDate) <= 0 )
			{
				//Scheduling need not be deleted
				return true;
			}
			try
			{
				// The parent detail has the form formEventId_recordId, for example "12_345", and
				// is set on the job config together with the repeat value before the delete call.
				String parentId = ""+workflow.getFormEventEntity().getFormEventId()+"_"+recordObj.get("ID");
				ZCScheduler userScheduleObj = ZCScheduler.getInstance();
				userScheduleObj.getJobConfig().setRepeat(workflow.getFormEventEntity().getRepeat());
				userScheduleObj.getJobConfig().setParentDetail(parentId);
				userScheduleObj.delete(scheduleId);
				// Record schedule rows are removed only after the scheduler delete succeeds; if
				// that delete throws, the rows stay and false is still returned.
				deleteRecordSchedules(scheduleId, false);
			}
			catch (Exception ex)
			{
				out.log(Level.SEVERE, ex.getMessage(), ex);
			}
			return false;
		}
		return true;
	}


	/**
	 * gets WORKFLOW_ID for a form event id or a custom event id
	 * @param customEventId
	 * @param isCustomEvent
	 */
	public static Long getWorkflowIdForEventId(long customEventId,boolean isCustomEvent)
	{
		try 
		{
			String tableName = isCustomEvent ? "App_Workflow_Custom_Events" : "App_Workflow_Form_Events";
			String colName = isCustomEvent ? "CUSTOM_EVENT_ID" : "FORM_EVENT_ID";
			// Both event tables use WORKFLOW_ID, so the column name is the same either way.
			String workflowColName = isCustomEvent ? "WORKFLOW_ID" : "WORKFLOW_ID";
			SelectQuery squery = new SelectQueryImpl(Table.getTable(tableName));
			squery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = new Criteria(new Column(tableName,colName), (Long)customEventId, 0);
			squery.setCriteria(criteria);
			// This lookup goes through the cached persistence, unlike the other lookups in this
			// class.
			DataObject dob = getCachedPer().get(squery);
			Row row = dob.getRow(tableName,criteria);
			if(row == null)
			{
				return null;
			}
			return (Long)row.get(workflowColName);
		} 
		catch (DataAccessException e)
		{
			out.log(Level.SEVERE,e.getMessage(),e);
			return null;
		}   
	}
	/**
	 * gets WORKFLOW_ID by scheduleId
	 * @param scheduleId
	 */
	public static Long getWorkflowIdForScheduleId(Long scheduleId)
	{
		try 
		{
			SelectQuery squery = new SelectQueryImpl(Table.getTable("App_Workflow_Form_Record_Events"));
			squery.addSelectColumn(new Column("App_Workflow_Form_Record_Events","SCHEDULE_ID"));
			squery.addSelectColumn(new Column("App_Workflow_Form_Record_Events","FORM_EVENT_ID"));
			squery.addSelectColumn(new Column("App_Workflow_Form_Events","FORM_EVENT_ID"));
			squery.addSelectColumn(new Column("App_Workflow_Form_Events","WORKFLOW_ID"));
			squery.addJoin(new Join("App_Workflow_Form_Record_Events", "App_Workflow_Form_Events", new String[]{"FORM_EVENT_ID"},new String[] {"FORM_EVENT_ID"},1));
			Criteria criteria = new Criteria(new Column("App_Workflow_Form_Record_Events","SCHEDULE_ID"), (Long)scheduleId, 0);
			squery.setCriteria(criteria);
			DataObject dob = getPersistence().get(squery);
			// Null covers both a schedule id with no record event and a record event with no
			// matching form event row.
			Row row = dob.getRow("App_Workflow_Form_Events");
			if(row == null)
			{
				return null;
			}
			return (Long)row.get("WORKFLOW_ID");
		} 
		catch (DataAccessException e)
		{
			out.log(Level.SEVERE,e.getMessage(),e);
			return null;
		}   
	}

	/**
	 * get recordId by scheduleId
	 * @param scheduleId
	 */
	public static Long getRecordId(Long scheduleId)
	{
		try 
		{
			SelectQuery squery = new SelectQueryImpl(Table.getTable("App_Workflow_Form_Record_Events"));
			squery.addSelectColumn(new Column("App_Workflow_Form_Record_Events","SCHEDULE_ID"));
			squery.addSelectColumn(new Column("App_Workflow_Form_Record_Events","RECORD_LINK_ID"));
			Criteria criteria = new Criteria(new Column("App_Workflow_Form_Record_Events","SCHEDULE_ID"), (Long)scheduleId, 0);
			squery.setCriteria(criteria);
			DataObject dob = getPersistence().get(squery);
			Row row = dob.getRow("App_Workflow_Form_Record_Events");
			if(row == null)
			{
				return null;
			}
			return (Long)row.get("RECORD_LINK_ID");
		} 
		catch (DataAccessException e)
		{
			out.log(Level.SEVERE,e.getMessage(),e);
			return null;
		}   
	}

	/**
	 * gets SCHEDULE_ID for a record and a form event
	 * @param recordId
	 * @param formEvenId
	 */
	public static Long getScheduleIdForRecordId(Long recordId,Long formEvenId)
	{
		try 
		{
			SelectQuery squery = new SelectQueryImpl(Table.getTable("App_Workflow_Form_Record_Events"));
			squery.addSelectColumn(new Column("App_Workflow_Form_Record_Events","SCHEDULE_ID"));
			Criteria criteria = new Criteria(new Column("App_Workflow_Form_Record_Events","RECORD_LINK_ID"), (Long)recordId, 0);
			criteria = criteria.and(new Criteria(new Column("App_Workflow_Form_Record_Events","FORM_EVENT_ID"), (Long)formEvenId, 0));
			squery.setCriteria(criteria);
			DataObject dob = getPersistence().get(squery);
			Row row = dob.getRow("App_Workflow_Form_Record_Events");
			if(row == null)
			{
				return null;
			}
			return (Long)row.get("SCHEDULE_ID");
		} 
		catch (DataAccessException e)
		{
			out.log(Level.SEVERE,e.getMessage(),e);
			return null;
		}   
	}
	/**
	 * deletes entries from App_Workflow_Form_Record_Events for a scheduleId or a formEventId
	 * @param id
	 * @param isFormEvent
	 */
	public static void deleteRecordSchedules(Long id, boolean isFormEvent)
	{
		try
		{
			String columName = isFormEvent ? "FORM_EVENT_ID" : "SCHEDULE_ID";
			// Every row matching the id is deleted; a failure is only logged, and the caller is
			// not told.
			getPersistence().delete(new Criteria(new Column("App_Workflow_Form_Record_Events",columName), id, 0));
		}
		catch (DataAccessException e)
		{
			out.log(Level.SEVERE,e.getMessage(),e);
		}
	}

	/**
	 * Each comma-separated entry is treated as a space id and resolved to the org super admin's
	 * email. Null or empty input returns an empty string. The result lists ids by section, each
	 * followed by a comma, for example "Migration Scheduled Accounts || 101,102,||  Invalid IAM
	 * User Accounts ||...".
	 */
	public static String CreatorOrgMigration(HttpServletRequest request, String emailIds)
	{
		StringBuilder outputString = new StringBuilder();
		ArrayList<String> sasClosedAccounts      = new ArrayList<>();
		ArrayList<String> invalidEmailAccounts   = new ArrayList<>();
		ArrayList<String> invalidIAMAccounts     = new ArrayList<>();
		ArrayList<String> migratedAccounts       = new ArrayList<>();
		try
		{
			if((emailIds!=null)&&emailIds.length() > 0)
			{
				String[] emailArray = emailIds.split(",");
				String email        = null;
				String spaceId      = null;
				for (int i =0; i<emailArray.length; i++)
				{
					// Each entry is handled on its own, so a failure for one id does not stop the
					// rest.
					spaceId = emailArray[i].trim();
					try
					{
						email = OrgUtil.getOrgSuperAdminEmail(emailArray[i].trim());
						if (IAMUtil.isValidEmailId(email))
						{
							CreatorUser user = CreatorUser.getUserByEmail(email);
							String zuid = null;
							if(user != null)
							{
								zuid   = user.getZUID()+"";
								int accountType = AccountsConstants.ServiceOrgType.CREATOR.getType();
								List<ServiceOrg> existingServiceOrgs = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrgs(accountType, user.getZUID(), 2);
								Long ZSOID = 0L;
								String screenName = SpaceUtil.getScreenNameFromZid(zuid);
								if(existingServiceOrgs != null)
								{
									for(ServiceOrg serviceOrg : existingServiceOrgs)
									{
										Long createdBy = serviceOrg.getCreatedBy();
										// Only the first org that this user created, that is
										// enabled, that has no screen name mapped yet and that is
										// a Creator account is reused; the break stops the loop
										// after it.
										if ( zuid.equals(String.valueOf(createdBy)) && serviceOrg.isEnabled() && (SpaceUtil.getScreenNameFromZid(Long.valueOf(serviceOrg.getZSOID())) == null) && (SpaceUtil.isCreatorAccount(null,serviceOrg.getZSOID())))
										{
											ZSOID = serviceOrg.getZSOID();
											// The old name must be read before setOrgName
											// overwrites it, because updateDomain needs both
											// names.
											String oldName = serviceOrg.getOrgName();
											serviceOrg.setOrgName(screenName);
											boolean isChanged = IAMProxy.getInstance().getServiceOrgAPI().updateServiceOrgInfo(accountType, ZSOID, serviceOrg);
											out.log(Level.SEVERE, "CreatorOrgMigration :: isChanged - " + isChanged);
											IAMProxy.getInstance().getServiceOrgAPI().updateDomain(accountType, ZSOID, oldName, screenName);
											out.log(Level.SEVERE, "CreatorOrgMigration :: zuid - " + zuid + " & spaceId - " + ZSOID + " & screenName - " + screenName + " (ExistingZSOID)");
											break;
										}
									}
								}
								// No reusable org was found, so a new one is created under the
								// screen name. Without a screen name, ZSOID stays 0 and the
								// workspace step still runs with "0" as the modified space id.
								if(ZSOID == 0l)
								{
									if(screenName != null)
									{
										ZSOID = SpaceUtil.createServiceOrg(user, screenName, screenName);
										out.log(Level.SEVERE, "CreatorOrgMigration :: zuid - " + zuid + " & spaceId - " + ZSOID + " (NewZSOID)");
									}
									else
									{
										out.log(Level.SEVERE, "CreatorOrgMigration :: zuid - " + zuid + " & SNNULL");
									}
								}

								WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.CREATORORGMIGRATION);
								String resultContent = "Success";
								String resultExcep   = "";
								try 
								{
									mainContext.setIAMUser(user);
									mainContext.setSpaceId(String.valueOf(user.getZUID()));
									mainContext.setModifiedSpaceId(String.valueOf(ZSOID));
									mainContext.setScreenName(screenName);
									WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
									processor.process();
									out.log(Level.SEVERE, "CreatorOrgMigration :: Result - {0} SUCCESS!", new Object[]{zuid});

									JSONObject internalParams = AccountProfile.getInternalUserParams(mainContext.getRequest());
									// A failed store org change is only logged, and the id is
									// still counted as migrated.
									JSONObject changeOrgResult = ZCStore.getInstance().changeOrg(zuid, String.valueOf(ZSOID), "901", internalParams);
									out.log(Level.SEVERE, "CreatorOrgMigration :: StoreDetailsUpdate :: changeOrgResult - {0}", new Object[]{changeOrgResult});
									if(changeOrgResult != null && changeOrgResult.has("success") && changeOrgResult.getBoolean("success"))
									{
										out.log(Level.SEVERE, "CreatorOrgMigration :: StoreDetailsUpdate {0} to {1} :: SUCCESS!", new Object[]{zuid, ZSOID});
									}
									else
									{
										out.log(Level.SEVERE, "ACCOUNT_MIGRATION_ERROR CreatorOrgMigration :: StoreDetailsUpdate {0} to {1} :: FAILURE! - changeOrgResult {2,e}", new Object[]{zuid, ZSOID, changeOrgResult});
									}

									migratedAccounts.add(spaceId);
								}
								catch (Exception ex)
								{
									resultContent = "Failed";
									resultExcep = AppCreatorUtil.getPrintStackTrace(ex);
									out.log(Level.SEVERE, "CreatorOrgMigration :: Result - "+zuid+" FAILURE!");
									out.log(Level.SEVERE, "CreatorOrgMigration :: Email - "+email+" & EXCEPTION - "+ex.getMessage(), ex); 
								} 

								// A null request gives an empty URI and no parameter list in the
								// summary.
								String requestUri = (request!=null)?request.getRequestURI():"";
								Long currentTimeMillis = System.currentTimeMillis();
								java.sql.Timestamp ts = new java.sql.Timestamp(currentTimeMillis);
								String format = "dd-MM-yyyy : hh:mm:ss a";
								String currentDateTime = "";
								try
								{
									currentDateTime = com.adventnet.appcreator.util.DateTimeUtil.getDateString(ts,format);
								}
								catch (Exception e)
								{
									out.log(Level.SEVERE, "CreatorOrgMigration :: EXCEPTION - "+e.getMessage(), e);
								}
								// The summary text is only written to the log here.
								String mail_subject = "[Admin operation] - Creator Org To SOID Migration";
								String mailContent = "Admin operation details.\n\n";
								mailContent += "Invoked by : "+ getLoginUserName()+ " -- "+ getLoginUserEmail()+ "\n";
								mailContent += "Invoked at : "+ currentDateTime+ "\n";
								mailContent += "Server host : "+ AppCreatorUtil.getServerPrefix(request)+ "\n\n";
								mailContent += "URL : "+ requestUri+"\n";
								mailContent += "Params :\n";

								Enumeration paramNames = ((request != null) ? request.getParameterNames() : null);
								while (paramNames != null && paramNames.hasMoreElements())
								{
									String paramName = (String) paramNames.nextElement();
									String[] vals = request.getParameterValues(paramName);
									mailContent += "\t" + paramName;
									for (int j = 0,len = vals.length; j <= (len - 1); j++)
									{
										mailContent = (mailContent + (" : " + vals[j] + "\n"));
									}
								}
								mailContent += "\n\n\nResult    :    "+ resultContent+"\n"+resultExcep;
								if(!"Success".equals(resultContent))
								{
									out.log(Level.SEVERE,  "ACCOUNT_MIGRATION_ERROR CreatorOrgMigration :: emailId - {0} & resultContent - {1} - mailContent - {2,e}", new Object[] { email, resultContent, mailContent });
								}
								else
								{
									out.log(Level.SEVERE, "CreatorOrgMigration :: emailId - {0} & resultContent - {1} - mailContent - {2,e}", new Object[] { email, resultContent, mailContent });
								}
							}
							else
							{
								invalidIAMAccounts.add(spaceId);
								out.log(Level.SEVERE, "CreatorOrgMigration :: User object NULL found while Migrating email :::: {0,e}", new Object[] { email });
							}
						}
						else
						{
							invalidEmailAccounts.add(spaceId);
							out.log(Level.SEVERE, "CreatorOrgMigration :: Invalid Email Address found while Migrating email :::: {0,e}", new Object[] { email });
						}
					}
					catch (Exception e)
					{
						// Only a DataAccessException puts the id into the closed accounts list;
						// any other exception is just logged.
						if(e instanceof DataAccessException)
						{
							sasClosedAccounts.add(spaceId);
						}
						out.log(Level.SEVERE, "CreatorOrgMigration :: Exception while Migrating Account :::: "+ e.getMessage(), e);
					}
				}
				outputString.append("Migration Scheduled Accounts || ");
				migratedAccounts.forEach(n -> {
					outputString.append(n).append(",");
				});
				outputString.append("||  Invalid IAM User Accounts ||");
				invalidIAMAccounts.forEach(n -> {
					outputString.append(n).append(",");
				});
				outputString.append("||  Invalid Creator Email Accounts ||");
				invalidEmailAccounts.forEach(n -> {
					outputString.append(n).append(",");
				});
				outputString.append("|| Sas Closed Accounts  || ");
				sasClosedAccounts.forEach(n -> {
					outputString.append(n).append(",");
				});

			}
		}
		catch (Exception e)
		{
			out.log(Level.SEVERE, "CreatorOrgMigration :: Exception while Migrating Account :::: "+ e.getMessage(), e);
		}

		out.log(Level.SEVERE, "CreatorOrgMigration :: emailIds - {0,e} & resultContent - {1,e}", new Object[] { emailIds, outputString.toString() });
		return outputString.toString();    
	}

	/*
	 * Copies the old view sorting rows into view grouping rows when the view has no grouping yet
	 */
	public static void migrateViewGrouping(ZCView zcview) throws DataAccessException
	{
		Iterator<View_Sorting> oldgroupingItr = zcview.getViewPropertiesDetails().getViewSorting(true);
		Iterator<View_Grouping> newgroupingItr = zcview.getViewPropertiesDetails().getViewGrouping();
		// Grouping rows are copied from sorting rows only when the view has no grouping yet and
		// has at least one sorting row, so running this again adds nothing.
		if(!newgroupingItr.hasNext()  && oldgroupingItr.hasNext())
		{
			DataObject viewGroupingDO = DataAccess.constructDataObject();
			Persistence pers =getPersistence();
			while(oldgroupingItr.hasNext())
			{
				View_Sorting vgRow = oldgroupingItr.next();
				Row viewGroupingRow = new Row("View_Grouping");
				viewGroupingRow.set("SUBVIEW_COMPONENT_ID", vgRow.getSubviewComponentId());
				viewGroupingRow.set("VIEW_COMPONENT_ID", vgRow.getViewComponentId());
				viewGroupingRow.set("VIEW_ID", vgRow.getViewId());
				// The sort order is carried over as the group order.
				viewGroupingRow.set("GROUP_ORDER", vgRow.getSortOrder());
				viewGroupingRow.set("IS_ASCENDING", vgRow.getIsAscending());
				viewGroupingDO.addRow(viewGroupingRow);
			}
			// All copied rows are added in a single call.
			pers.add(viewGroupingDO);
		}
	}
}
