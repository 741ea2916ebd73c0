/*
 * Runs one scheduled form date event for a schedule id. It loads the event, form, calendar and
 * date rows, then builds a SQL where clause from three parts: the event's record criteria, a
 * boundary around the current date, and an optional weekly, monthly or yearly period clause. That
 * query fills returnMap with the matching record keys and start dates. When execute is true and
 * records match, each record runs through ScheduleUtil (new population) or all records run as one
 * workflow batch (old population), and the result goes to the schedule log. Otherwise the built
 * query pieces are put into returnMap for inspection.
 */
package com.adventnet.appcreator.scheduler.execute;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ZCScheduleCompHandler;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.task.ZCScheduleTask;
import com.zoho.deluge.execute.Resultant;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Scheduler task whose instance entry point only forwards the schedule id to the static execute
 * method.
 */
public class FormEventExecutorType1 extends ZCScheduleTask {

	private static Logger out = Logger.getLogger(FormEventExecutorType1.class.getName());

	@Override
	public void execute(ZCScheduler zcUserScheduler) {
		try {
			Long scheduleId = zcUserScheduler.getScheduleId();

			out.log(Level.SEVERE, "Form Event Type1 execution started for SCHEDULE_ID :: {0}", scheduleId.toString());

			execute(scheduleId, true, new HashMap(), null);
		} catch (Exception e) {
			out.log(Level.SEVERE, "Exception", e);
		}
	}

	/**
	 * Looks up the application row through the cached persistence layer and converts the current
	 * instant from the default model time zone into the application's TIME_ZONE. Boundary and
	 * period clauses are computed against this local time.
	 */
	private static Timestamp getCurrentDate(Long appID) throws DataAccessException {
		Criteria cr = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
		DataObject dataObject = AppCreatorUtil.getCachedPer().get("WebApplication", cr);
		Row webAppRow = dataObject.getRow("WebApplication");
		return DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE, (String) webAppRow.get("TIME_ZONE"));
	}

	/**
	 * The execute flag decides whether workflows run or only the query pieces are returned.
	 * returnMap is both an output of executeQueryToGetPK and the preview result. A null
	 * currentDate means now in the application's time zone.
	 */
	public static void execute(Long scheduleID, boolean execute, HashMap returnMap, Timestamp currentDate) throws Exception {

		DataObject dataObject = QueryGenerationUtil.getFEEvent_Type1_ExecutionObjects(scheduleID);

		Row eventRow = dataObject.getRow("ZC_Event");
		if (eventRow == null) {
			// The event no longer exists, so the stale schedule is removed
			CommonScheduleUtil.deleteOldSchedule(scheduleID);
			return;
		}

		// A disabled event just returns and keeps its schedule, unlike a missing or migrated
		// event, whose schedule is deleted.
		if (((Integer) eventRow.get("ACTIVE_STATUS")).intValue() == 0) {
			out.log(Level.SEVERE, "[C4_FROM_DATE_EVENT] - STATUS IS DISABLED, SO QUITING THE SCHEDULE ::: {0}, EVENT_NAME :: {1}", new Object[] { String.valueOf(scheduleID), (String) eventRow.get("EVENT_NAME") });
			return;
		}

		if (((boolean) eventRow.get("IS_SCHEDULE_MIGRATED")) == true) {
			out.log(Level.SEVERE, "[C4_FROM_DATE_EVENT] - SCHEDLE IS MIGRATED TO C5, SO QUITING THE SCHEDULE ::: {0}, EVENT_NAME :: {1}", new Object[] { String.valueOf(scheduleID), (String) eventRow.get("EVENT_NAME") });
			CommonScheduleUtil.deleteOldSchedule(scheduleID);
			return;
		}

		Long appID = (Long) eventRow.get("APPLICATION_ID");
		Long eventId = (Long) eventRow.get("EVENT_ID");
		String eventName = (String) eventRow.get("EVENT_NAME");
		Row pageCompRow = dataObject.getRow("Page_Component");
		String formDisplayName = (String) pageCompRow.get("DISPLAY_NAME");
		String formLinkName = (String) pageCompRow.get("COMPONENT_NAME");
		
		// The link name is stored thread-locally only when one is found, so a null lookup leaves
		// any earlier value in place.
		String currentAppLinkName = AppCreatorUtil.getAppLinkName(appID);
        if(currentAppLinkName != null) { // No i18n
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
        }

		out.log(Level.SEVERE, "Form Event Type1 execution in progress for EVENT_ID :: {0}, EVENT_NAME :: {1}, FORM_NAME :: {2}", new Object[] { eventId.toString(), eventName, formDisplayName });

		// The usage limit is checked before any user lookup or query work. When it is reached, a
		// failed entry is logged with the flag set to true and nothing runs.
		if (!UsageLimit.isUsageLimitReached(Limit.SCHEDULES)) {
			ApiUtil.CURRENT_FORM_LINK_NAME.set(formLinkName);
			Long adminUserZuid = AppCreatorUtil.getOwnerZuid();
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(spaceId);
			boolean isNewPopulation = BusinessUtil.isNewPopulation();

			String adminUserDisp = null;
			// Organization spaces resolve the owner's display name through the space's bean, and
			// other spaces use the screen name. The same name feeds the workflow hash and the
			// system properties.
			if (zcuser.getIsOrg() == true) {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceId.toString());
				adminUserDisp = zohoCreatorBean.getUserName(zohoCreatorBean.getUserIdFromZuid(adminUserZuid));
			} else {
				adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(adminUserZuid);
			}
			String adminUserEmail = AppCreatorUtil.getEmailFromZuid(adminUserZuid);
			String userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(adminUserZuid.toString());
			try {
				Row calendarRow = dataObject.getRow("ZC_Calendar_DEvent");
				// Repeat Freq value has to be fetched using
				// ZCScheduleCompHandler
				String repeatFreq = (String) ZCScheduleCompHandler.getClientValue(dataObject, (Long) calendarRow.get("REPEAT_FREQUENCY"));

				Row formEventRow = dataObject.getRow("ZC_Form_Event");
				Row formEventWorkflowRow = dataObject.getRow("Form_Event_Workflow");
				Row dataEventRow = dataObject.getRow("ZC_Data_Event");

				Long workflowID = (Long) formEventRow.get("WORKFLOW_ID");

				// just for debugging
				HashMap logMap = new HashMap();
				logMap.put("Event Row", eventRow);
				logMap.put("workflowID", workflowID);

				if (currentDate == null) {
					currentDate = getCurrentDate(appID);
				}

				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(currentDate.getTime());

				Row formRow = dataObject.getRow("Form");
				Long formID = (Long) formRow.get("FORM_ID");

				Hashtable workflowTempHash = CommonScheduleUtil.getWorkflowHash(adminUserZuid, adminUserDisp);

				// preparing base criteria for this event
				String baseCrStr = null;
				Long criteriaExpressionID = null;
				// Old population turns the form event's criteria expression into SQL. New
				// population reads a criteria file id from the workflow row and builds a clause
				// only when that id exists. Either id is also passed to getGenMap.
				if (!BusinessUtil.isNewPopulation()) {
					criteriaExpressionID = (Long) formEventRow.get("CRITERIA_EXPRESSION_ID");
					Criteria baseCr = QueryGenerationUtil.getBooleanExpCriteria(appID, formID, criteriaExpressionID, workflowTempHash, userTimeZone, adminUserZuid);
					baseCrStr = baseCr == null ? null : RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().formWhereClause(baseCr);
				} else {
					criteriaExpressionID = (Long) formEventWorkflowRow.get("CRITERIA_FILE_ID");
					if (criteriaExpressionID != null) {
						Criteria baseCr = QueryGenerationUtil.getCriteriaFromFile(formID, criteriaExpressionID, workflowTempHash);
						baseCrStr = baseCr == null ? null : RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().formWhereClause(baseCr);
					}
				}

				Row startCDateRow = CommonScheduleUtil.getCDateRow(dataObject, (Long) dataEventRow.get("START_DATE"));
				Row endCDateRow = CommonScheduleUtil.getCDateRow(dataObject, (Long) dataEventRow.get("END_DATE"));

				Long startDateLong = startCDateRow == null ? null : (Long) startCDateRow.get("DATE");
				Long endDateLong = endCDateRow == null ? null : (Long) endCDateRow.get("DATE");

				// A non-repeating event has no separate end, so the end date and its row are set
				// to the start's. The boundary then covers a single date.
				if (repeatFreq.equals("NONE")) { // no
					// i18n
					// easy case // No i18n
					endDateLong = startDateLong;
					endCDateRow = startCDateRow;
				}

				boolean meetExecuteCriteria = true;

				HashMap genInfoMap = QueryGenerationUtil.getGenMap(formRow, startDateLong, endDateLong, criteriaExpressionID);

				SelectQuery query = (SelectQuery) genInfoMap.get("query");

				// handling start date
				String startDateCol = genInfoMap.get("startformcomptable") + "." + genInfoMap.get("startformcompcol");

				// Concatenating with an empty string turns a missing row into "null" and a value
				// of 2 into "2", whether it is stored as a number or as text. Only "2" switches
				// the start offset from advance to delay.
				boolean isStartAdvance = true;
				if ("2".equals(
						"" + (startCDateRow == null ? null
								: (Object) startCDateRow.get("LAPSE_TYPE")))) {
					isStartAdvance = false;
				}
				Integer startDateAdjust = CommonScheduleUtil
						.getDelayTimeDay(startCDateRow == null ? null
								: (String) startCDateRow.get("LAPSE_TIME_STR"));

				// handling end date
				String endDateCol = null;
				boolean isEndAdvance = true;
				Integer endDateAdjust = 0;

				// An end date column exists only when getGenMap returned an end table. Otherwise
				// endDateCol stays null and the end offset stays 0 with advance true.
				if (genInfoMap.get("endformcomptable") != null) { // not none
																	// handling
																// next instances
																// !!
					endDateCol = genInfoMap.get("endformcomptable") + "." + genInfoMap.get("endformcompcol");
					if ("2".equals(
							"" + (endCDateRow == null ? null
									: (Object) endCDateRow.get("LAPSE_TYPE")))) {
						isEndAdvance = false;
					}
					endDateAdjust = CommonScheduleUtil.getDelayTimeDay(endCDateRow == null ? null : (String) endCDateRow.get("LAPSE_TIME_STR"));
				}

				String boundryCrStr = QueryGenerationUtil.getBoundryCriteria(currentDate, startDateCol, startDateAdjust, isStartAdvance, endDateCol, endDateAdjust, isEndAdvance);

				String periodCrStr = null;

				// Only these three frequencies add a period clause. NONE and any other value leave
				// periodCrStr null, so the boundary alone limits the records.
				if (repeatFreq.equals("Weekly")) {
					periodCrStr = QueryGenerationUtil.getWeeklyCriteria(currentDate, startDateCol, startDateAdjust, isStartAdvance);
				} else if (repeatFreq.equals("Monthly")) {
					periodCrStr = QueryGenerationUtil.getMonthlyCriteria(currentDate, startDateCol, startDateAdjust, isStartAdvance);
				} else if (repeatFreq.equals("Yearly")) {
					periodCrStr = QueryGenerationUtil.getYearlyCriteria(currentDate, startDateCol, startDateAdjust, isStartAdvance, null, null);
				}

				// With base A, boundary B and period C this yields "(A and B and C)". With no base
				// and no period it yields "(B)". The boundary is always present.
				String combinedCr = "";

				combinedCr = boundryCrStr;

				if (baseCrStr != null) {
					combinedCr = (baseCrStr + " and " + combinedCr);
				}

				if (periodCrStr != null) {
					combinedCr = combinedCr + " and " + periodCrStr;
				}

				combinedCr = "(" + combinedCr + ")"; // not sure if all queries
														// to right and side
														// will be parenthesized
														// !
				String queryString = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().getSQLForSelect(query);
				queryString = queryString + " where " + combinedCr;

				// Fills returnMap with at least "pklist" and "startDateList". The following lines
				// read both from it.
				QueryGenerationUtil.executeQueryToGetPK(query, queryString, meetExecuteCriteria, returnMap);

				List startDateList = (List) returnMap.get("startDateList");

				Resultant resultant = null;

				// Workflows run only when execute is true and at least one start date matched.
				// Usage is counted once per run, not once per record.
				if (execute && !startDateList.isEmpty()) { // No I18N

					UsageLimit.incrementCurrentUsage(Limit.SCHEDULES);
					if (isNewPopulation) {
						out.log(Level.SEVERE, "Entered New population Code Type 1::::::");
						// In the C4 because the exec logs are need to get
						// executed or getting displayed
						// by org users the zuid = spaceid. So run the workflow
						// as creator means
						// the zuid = spaceid.

						Long appZuid = zcuser.getIsOrg() ? spaceId : adminUserZuid;

						// The bean is looked up for the same owner id that the system properties
						// use, so org events run as the space.
						ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", appZuid.toString());
						String appLinkName = zohoCreatorBean.getApplicationLinkName(appID);

						// Scheduled runs have no client, so the loopback address is given as the
						// caller IP. The old population branch sets the same value in the workflow
						// hash.
						HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(appZuid, appZuid, adminUserDisp, adminUserEmail, adminUserDisp, adminUserEmail, appLinkName, "127.0.0.1");
						List<Long> pkList = (List<Long>) returnMap.get("pklist");

						out.log(Level.SEVERE, "pkList for executing formEventExec1 newPop::: " + pkList);
						if (pkList != null && !pkList.isEmpty()) {
							// Each record runs separately with a one-element key array. Once a
							// call fails, resultant keeps that failed result.
							for (int i = 0; i < pkList.size(); i++) {
								Long[] pkarr = new Long[] { pkList.get(i) };
								Resultant recordResultant = ScheduleUtil.executeFormSchedule(dataObject, systemProps, appID, pkarr);
								if (resultant == null || !resultant.isFailure()) {
									resultant = recordResultant;
								}
							}
						}

					} else {
					
						out.log(Level.SEVERE, "Entered Old population Code Type 3::::::");

						// The old population passes the whole key list to one workflow call. A
						// thrown exception is the only way this branch records a failure.
						List pkList = (List) returnMap.get("pklist");

						out.log(Level.SEVERE, "pkList for executing formEventExec1 oldPop ::: " + pkList);

						workflowTempHash.put("System.ipaddress", "127.0.0.1"); // No i18n

						// Org events run as the space id and personal ones as the owner, matching
						// the new population branch.
						QueryGenerationUtil.executeWorkflows(appID, formID, workflowID, pkList, workflowTempHash, userTimeZone, zcuser.getIsOrg() ? spaceId : adminUserZuid);
					}

					// In the new population branch, resultant holds the first failed record's
					// result, or else the last record's result. The old population branch
					// never sets it, so it logs Success unless an exception is thrown.
					if (resultant != null && (resultant.isFailure())) {
						AppLogsUtil.scheduleLog(appID, eventId, false, "Failed", resultant.getExecException());
					} else {
						AppLogsUtil.scheduleLog(appID, eventId, false, "Success", null);
					}

				} else {
					// Reached in preview mode, or when execute is true but no dates matched. In
					// that case the caller gets the query pieces and no workflow runs or success
					// entry is logged.
					returnMap.put("executionObject", dataObject);
					returnMap.put("meetExecuteCriteria", meetExecuteCriteria);
					returnMap.put("eventName", eventName);
					returnMap.put("formRow", formRow);
					returnMap.put("startDateDisplay", genInfoMap.get("startformcompdisplay"));
					returnMap.put("pageCompRow", pageCompRow);
					returnMap.put("baseCrStr", baseCrStr);
					returnMap.put("boundryCrStr", boundryCrStr);
					returnMap.put("periodCrStr", periodCrStr);
					returnMap.put("combinedCr", combinedCr);
					returnMap.put("queryString", queryString);
					out.log(Level.INFO, "Return map :{0}", returnMap);
				}
				// The debug map holds only the event row and workflow id and is logged in both
				// branches.
				out.log(Level.INFO, "Schedule Debug Log map ::: " + logMap);

			} catch (WorkEngineException we) {
				if (execute) {
					out.log(Level.SEVERE, "Exception", we);
					try {
						AppLogsUtil.scheduleLog(appID, eventId, false, "Failed", we);
					} catch (Exception e) {
						out.log(Level.SEVERE, "Exception", e);
					}
				}
				throw we;
			} catch (Exception exp) {
				if (execute) {
					out.log(Level.SEVERE, "Exception", exp);
					try {
						AppLogsUtil.scheduleLog(appID, eventId, false, "Failed", exp);
					} catch (Exception e) {
						out.log(Level.SEVERE, "Exception", e);
					}
				}
				throw exp;
			} catch (Error err) {
				if (execute) {
					out.log(Level.SEVERE, "Error", err);
					try {
						AppLogsUtil.scheduleLog(appID, eventId, false, "Failed", err);
					} catch (Exception e) {
						out.log(Level.SEVERE, "Exception", e);
					}
				}
				throw err;
			}
		} else {
			// This message is logged at every limit hit, before the failed log entry whose true
			// flag marks it as a limit failure.
			out.log(Level.SEVERE, "FormEventExecutorType1 - schedule monthly usage limit reached");
			AppLogsUtil.scheduleLog(appID, eventId, true, "Failed", null);
		}
	}
}
