/*
 * Sends an ultimate-edition tracking mail for a scope when the scheduled task asks for it. Task
 * inputs are split: USER_SCOPE_ values go to a scope list and all other keys into a details map.
 * Only when ULTIMATE_TRACKING is "true" are the plan, email and plan period of the first scope
 * determined, from ZuidVsPlanNew when present, else from transaction rows and the creator bean.
 * The mail goes out only when exactly one qualifying record was counted and the plan is one of the
 * three ultimate plans. The task inputs are deleted in every case.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.zcpi.pricing.meta.PlanConfig;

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
	private static Logger logger =Logger.getLogger(MarketoTrackingTask.class.getName());
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) 
	{
		try
		{
			List<String> scopeList = new ArrayList<String>();
			Map<String,String> detailsMap = new HashMap<String,String>();			
			Iterator<Map <String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) 
			{
				Map<String, String> inputRow = taskInputIt.next();
				String variableName = inputRow.get("KEY");
				String value = inputRow.get("VALUE");
				// The match uses contains, so any key with this text counts as a scope. Only the
				// first scope collected is used below.
				if(variableName.contains("USER_SCOPE_"))
				{
					scopeList.add(value);
				}
				else
				{
					detailsMap.put(variableName, value);
				}
			} 
			
			// Any other value, or a missing key, skips all tracking; the inputs are still deleted
			// in the outer finally.
			if(detailsMap.containsKey("ULTIMATE_TRACKING") && "true".equals(detailsMap.get("ULTIMATE_TRACKING")))
			{				
				HttpClientResponse httpResp = null;
				
				try
				{
					// cnt decides whether mail is sent: it must end up exactly 1.
					int cnt = 0;
					int planNo = CreatorPlan.FREE.getPlanNo();					
					// With no scope input, get(0) throws; the inner catch logs it and nothing is
					// sent.
					String scopeid = scopeList.get(0);
					String spacename = SpaceUtil.getScreenNameFromZid(scopeid);
					String planperiod = null;
					String email = null;
					
					ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(Long.parseLong(scopeid));					
					if(zuidVsPlanNew.isPresent())
					{						
						planNo = zuidVsPlanNew.getPlan();
						email = zuidVsPlanNew.getEmailId();
						
						JSONObject licenseObj = zuidVsPlanNew.getLicenseObject();
						// A non-empty license object sets cnt to 1. planperiod becomes "" when the
						// key is absent, which still adds an empty "Plan Type" line later.
						if(licenseObj.length() > 0)
						{
							cnt = 1;
							planperiod = licenseObj.has("planperiod") ? licenseObj.get("planperiod").toString() : "";
						}
					}
					else
					{
						SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
						selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "*"));
						// The rows are sorted newest first by TRANSACTION_TIME and limited by the
						// range before they are counted.
						selectQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), false));
						selectQuery.setRange(new Range(1,2));
						DataObject dObj = AppCreatorUtil.getCachedPer(scopeid).get(selectQuery);
						
						String[] trackingPlans = {"" + CreatorPlan.ULTIMATE.getPlanNo(),"" + CreatorPlan.ULTIMATE_V5.getPlanNo(),"" + CreatorPlan.ULTIMATE_V5_ADMIN.getPlanNo()};					
						Criteria zcTransCriteria = ZCCriteria.get(new Column("ZCTransactionDetails", "PLANNAME"), trackingPlans, 8);
						
						// cnt counts the fetched rows whose PLANNAME is one of the three ultimate
						// plan numbers; for example, two such rows give cnt 2, and no mail is
						// sent.
						Iterator<Row> rowItr = dObj.getRows("ZCTransactionDetails", zcTransCriteria);	
						
						Row zcTransRow;
						while(rowItr.hasNext())
						{
							zcTransRow = rowItr.next();
							cnt++;
						}
						
						ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",scopeid);
						email = zohoCreatorBean.getSuperAdminEmail();
						ZCTransactionDetails zcTransActions = zohoCreatorBean.getZCTransacionDetails();
						// The plan number comes from the bean's transaction details, not from the
						// counted rows. A non-numeric plan name throws, which is caught and logged
						// as a tracking error.
						planNo = Integer.parseInt(zcTransActions.getPlanname());
						planperiod = zcTransActions.getPlanperiod();						
					}
					
					if(cnt == 1)
					{
						PlanConfig planConfig = Config.getPlanDetails(planNo);
						if(planConfig.is(CreatorPlan.ULTIMATE) || planConfig.is(CreatorPlan.ULTIMATE_V5) || planConfig.is(CreatorPlan.ULTIMATE_V5_ADMIN))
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
							
							// The setup name is upper-cased before it is added to the mail body.
							bodyContent.append("DC :").append(DataModelConstants.ZC_SETUPNAME.toUpperCase()).append("\n");
							AccountProfile.sendMailToAddRecord(scopeid, DataModelConstants.ULTIMATE_USER_TRACKING, bodyContent.toString());
						}
					}
				}
				catch(HttpClientException exception)
				{
					logger.log(Level.SEVERE,exception.getMessage(),exception);
				}
				catch(Exception ex)
				{
					logger.log(Level.SEVERE,"ULTIMATE EDITION TRACKING : "+ex.getMessage(),ex);										
				}
				finally
				{
					HttpClientFactory.closeResource(new Closeable[] { httpResp });
				}
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
		finally
		{
			try
			{
				// Runs in finally so the inputs are removed even when tracking failed; a failure
				// here is only logged.
				zcSystemSchedule.deleteTaskInput();
			}
			catch(Exception ex)
			{
				logger.log(Level.SEVERE,ex.getMessage(),ex);
			}
		}
	}
}
