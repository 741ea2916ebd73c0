/*
 * Runs as a scheduled system task that reads key/value rows from its task input, gathering values
 * whose keys contain USER_SCOPE_ as scope ids and storing every other pair as a detail. Only when
 * the ULTIMATE_TRACKING detail is "true" does it look up the first scope's plan, email and plan
 * period. It reads them from the ZuidVsPlanNew record when present, otherwise from transaction
 * rows and the space's bean. If exactly one qualifying record is found and the plan is one of the
 * three ultimate plans, it builds a plain-text summary and passes it to
 * AccountProfile.sendMailToAddRecord. Errors are only logged, and the task input is deleted at the
 * end.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MarketoTrackingTask extends ZCSystemTask 
{
	private static Logger logger = Logger.getLogger(MarketoTrackingTask.class.getName());

	public MarketoTrackingTask() 
	{
	}

	public void execute(SystemScheduler zcSystemSchedule) 
	{
		try
		{
			// Scope ids keep input order; only the first is used, and an empty list makes
			// scopeList.get(0) throw, which the inner catch logs.
			List<String> scopeList = new ArrayList<String>();
			Map<String,String> detailsMap = new HashMap<String, String>();
			Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String,String> inputRow = taskInputIt.next();
				String variableName = inputRow.get("KEY");
				String value = inputRow.get("VALUE");
				// The test is contains, not equals, so a key holding USER_SCOPE_ anywhere is
				// treated as a scope id.
				if(variableName.contains("USER_SCOPE_"))
				{
					scopeList.add(value);
				}
				else
				{
					detailsMap.put(variableName, value);
				}
			}
			
			// "true".equals also covers a null value, so a missing or non-"true" flag skips the
			// whole lookup without mailing.
			if(detailsMap.containsKey("ULTIMATE_TRACKING") && "true".equals(detailsMap.get("ULTIMATE_TRACKING")))
			{
				HttpClientResponse httpResp = null;
				try
				{
					// cnt stays 0 unless a license or matching transaction row is found, and
					// planNo starts as the free plan, which never passes the ultimate-plan check
					// below.
					int cnt = 0;
					int planNo = PlanConfig.FREE.getCreatorPlanId();
					String scopeid = scopeList.get(0);
					String spacename = SpaceUtil.getScreenNameFromZid(scopeid);
					String planperiod = null, email = null;
					ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(Long.parseLong(scopeid));
					if(zuidVsPlanNew.isPresent())
					{
						planNo = zuidVsPlanNew.getPlan();
						email = zuidVsPlanNew.getEmailId();
						JSONObject licenseObj = zuidVsPlanNew.getLicenseObject();
						// An empty license object leaves cnt at 0, so no mail is sent even when
						// the stored plan is an ultimate one.
						if(licenseObj.length() > 0)
						{
							cnt = 1;
							// A missing planperiod key gives an empty string, so the "Plan Type :"
							// line is still added, with no value.
							planperiod = licenseObj.has("planperiod") ? licenseObj.get("planperiod").toString() : "";
						}
					}
					else
					{
						SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
						selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "*"));
						// Sorted by TRANSACTION_TIME descending and cut to the Range(1, 2) window,
						// so only the newest rows are examined.
						selectQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), false));
						selectQuery.setRange(new Range(1, 2));
						DataObject dObj = AppCreatorUtil.getCachedPer(scopeid).get(selectQuery);
						String[] trackingPlans = {PlanConfig.ULTIMATE.getCreatorPlanId()+"", PlanConfig.ULTIMATE_V5.getCreatorPlanId()+"", PlanConfig.ULTIMATE_V5_ADMIN.getCreatorPlanId()+""};
						Criteria zcTransCriteria = CDACriteria.get(new Column("ZCTransactionDetails", "PLANNAME"), trackingPlans, 8);
						// cnt counts only fetched rows whose PLANNAME is one of the three ultimate
						// plan ids; for example, two such rows give cnt = 2, and no mail is sent.
						Iterator<Row> rowItr = dObj.getRows("ZCTransactionDetails", zcTransCriteria);
						while(rowItr.hasNext())
						{
							Row zcTransRow = rowItr.next();
							cnt++;
						}
						// The plan and period used in the mail come from the bean's transaction
						// details, not from the counted rows; a non-numeric plan name makes
						// parseInt throw, which is logged.
						ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", scopeid);
						email = zohoCreatorBean.getSuperAdminEmail();
						ZCTransactionDetails zcTransActions = zohoCreatorBean.getZCTransacionDetails();
						planNo = Integer.parseInt(zcTransActions.getPlanname());
						planperiod = zcTransActions.getPlanperiod();
					}
					if(cnt == 1)
					{
						PlanConfig planConfig = Config.getPlanDetails(planNo);
						// getPlanDetails is compared by identity against the three ultimate
						// constants, so any other plan, or null, sends nothing.
						if(planConfig == PlanConfig.ULTIMATE || planConfig == PlanConfig.ULTIMATE_V5 || planConfig == PlanConfig.ULTIMATE_V5_ADMIN)
						{
							StringBuilder bodyContent = new StringBuilder();
							bodyContent.append("Name :").append(spacename).append("\n");
							bodyContent.append("Email :").append(email).append("\n");
							if(planConfig != null)
							{
								bodyContent.append("Plan :").append(planConfig.getPlanName()).append("\n");
							}
							if(planperiod != null)
							{
								bodyContent.append("Plan Type :").append(planperiod).append("\n");
							}
							// The DC line carries the setup name in upper case.
							bodyContent.append("DC :").append(DataModelConstants.ZC_SETUPNAME.toUpperCase()).append("\n");
							AccountProfile.sendMailToAddRecord(scopeid, DataModelConstants.ULTIMATE_USER_TRACKING, bodyContent.toString());
						}
					}
				}
				catch(HttpClientException exception)
				{
					logger.log(Level.SEVERE, exception.getMessage(), exception);
				}
				catch(Exception ex)
				{
					logger.log(Level.SEVERE, "ULTIMATE EDITION TRACKING : "+ex.getMessage(), ex);
				}
				finally
				{
					HttpClientFactory.closeResource(new Closeable[]{httpResp});
				}
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		finally
		{
			// Deleting the input sits in finally so it runs after success or failure; its own try
			// keeps a delete error from escaping execute.
			try
			{
				zcSystemSchedule.deleteTaskInput();
			}
			catch(Exception ex)
			{
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
	}
}
