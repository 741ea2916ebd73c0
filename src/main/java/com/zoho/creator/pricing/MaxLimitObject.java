/*
 * Compares two sets of per-id feature modes and numeric limits, labelled XML and DP, and reports
 * where the DP side grants more than the XML side. Callers fill the maps with addFeatureMode and
 * addLimitValue. validateLimit then gives a pass or fail answer, and getExtraEnabledFeatures and
 * getExtraLimits compute the surplus lazily and cache it. includeExtraEnabledFeatures and
 * includeExtralimits merge that surplus into caller maps and build HTML tables, which notifyToTeam
 * mails along with the account's plan details. The caches and table builders are instance state,
 * so the include methods must run before notifyToTeam or the table getters.
 */
package com.zoho.creator.pricing;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MaxLimitObject {
	protected static Logger logger = Logger.getLogger(MaxLimitObject.class .getName());
	/**
	 * Feature id to usage mode; an XML mode of 0 paired with a DP mode of 1 is what marks a
	 * feature as extra.
	 */
	private Map<Integer,Integer> featureXMLMap; 
	private Map<Integer,Integer> featureDPMap;
	private Map<Integer,Long> allowedLimitXMLMap;
	private Map<Integer,Long> allowedLimitDPMap;
	public MaxLimitObject() {
		this.featureXMLMap = new HashMap<Integer, Integer>();
		this.featureDPMap= new HashMap<Integer, Integer>();
		this.allowedLimitXMLMap = new HashMap<Integer, Long>();
		this.allowedLimitDPMap= new HashMap<Integer, Long>();
	}
	public Map<Integer, Integer> getFeatureXMLMap() {
		return featureXMLMap;
	}

	public Map<Integer, Integer> getFeatureDPMap() {
		return featureDPMap;
	}

	/**
	 * Writes the same key into both maps, so later lookups of the DP mode by an XML key find an
	 * entry.
	 */
	public void  addFeatureMode(Integer featureid,Integer xmlmode,Integer dpMode)
	{
		 featureXMLMap.put(featureid, xmlmode);
		 featureDPMap.put(featureid, dpMode);
	}
	public Map<Integer, Long> getAllowedLimitXMLMap() {
		return allowedLimitXMLMap;
	}

	public Map<Integer, Long> getAllowedLimitDPMap() {
		return allowedLimitDPMap;
	}
	
	public void addLimitValue(Integer limitid,Long xmlvalue,Long dpValue)
	{
		allowedLimitXMLMap.put(limitid, xmlvalue);
		allowedLimitDPMap.put(limitid, dpValue);
	}
	/**
	 * Stops at the first feature with XML mode 0 and DP mode 1, or the first limit whose XML value
	 * is below its DP value (XML 5, DP 10 gives false); -1 is compared here as a plain number.
	 */
	public boolean validateLimit()
	{
		boolean flag = true;
		try{
		Iterator<Integer> featureIdItr = featureXMLMap.keySet().iterator();
		while(featureIdItr.hasNext())
		{
			Integer featureId = featureIdItr.next();
			Integer xmlUsageMode = featureXMLMap.get(featureId);
			Integer dbUsageMode = featureDPMap.get(featureId);
			if(xmlUsageMode.intValue() == 0 && dbUsageMode.intValue() == 1)
			{
				flag = false;
				break;
			}
		}
		// Limits are checked only when every feature passed.
		if(flag)
		{
			Iterator<Integer> limitKeyItr = allowedLimitXMLMap.keySet().iterator();
			while(limitKeyItr.hasNext())
			{
				Integer limitid = limitKeyItr.next();
				Long dpValue = allowedLimitDPMap.get(limitid);
				if(allowedLimitXMLMap.get(limitid) < dpValue)
				{
					flag = false;
					break;
				}
			}
		}
		}catch(Exception ex)
		{
			logger.log(Level.SEVERE, "[PAYMENT] VALIDATELICENSE :: "+ex.getMessage(),ex);
		}
		return flag;
	}
	/**
	 * Cache for getExtraEnabledFeatures; it is rebuilt only while null or empty, so a result with
	 * no extras is recomputed on every call, and a non-empty one ignores later addFeatureMode
	 * calls.
	 */
	private Map<Integer, Integer> featureMap = null;
	public Map<Integer, Integer> getExtraEnabledFeatures()
	{
		if (featureMap == null || featureMap.isEmpty()) {
			featureMap = new HashMap<Integer, Integer>();
			Iterator<Map.Entry<Integer, Integer>> featureEntryItr = featureXMLMap.entrySet().iterator();
			while(featureEntryItr.hasNext())
			{
				Map.Entry<Integer, Integer> entry = featureEntryItr.next();
				Integer featureId = entry.getKey();
				Integer xmlUsageMode = entry.getValue();
				Integer dbUsageMode = featureDPMap.get(featureId);
				if(xmlUsageMode.intValue() == 0 && dbUsageMode.intValue() == 1)
				{
					// The stored DP mode is 1 here, because only that case reaches this line.
					featureMap.put(featureId, dbUsageMode);
				}
			}
		}
		return featureMap;
	}
	
	/**
	 * Cache for getExtraLimits, with the same rebuild-when-empty rule as featureMap.
	 */
	private Map<Integer, Long> limitMap = null;
	public Map<Integer, Long> getExtraLimits()
	{
		if(limitMap == null || limitMap.isEmpty())
		{
			limitMap = new HashMap<Integer, Long>();
			Iterator<Map.Entry<Integer, Long>> limitEntryItr = allowedLimitXMLMap.entrySet().iterator();
			while(limitEntryItr.hasNext())
			{
				Map.Entry<Integer, Long> entry = limitEntryItr.next();
				Integer limitId = entry.getKey();
				Long xmlLimit = entry.getValue();
				Long dbLimit= allowedLimitDPMap.get(limitId);
				// -1 stands for an unlimited value
				if(xmlLimit == -1 || (xmlLimit >= dbLimit && dbLimit != -1))
				{
					continue;
				}
				// Worked cases: XML 10, DP 25 stores 15; XML 10, DP -1 stores -1 (unlimited
				// extra); XML -1 or XML 30 with DP 25 are skipped above.
				Long extraLimit = dbLimit ==-1 ? -1: dbLimit-xmlLimit;
				limitMap.put(limitId, extraLimit);
			}
		}
		return limitMap;
	}
	
	private StringBuilder extraLimitStr = null;
	private StringBuilder extraFeatureStr = null;
	/**
	 * Opens the table and writes the header row; closeTable must follow the addRow calls.
	 */
	private String createTable(String header,String col1,String col2,String col3)
	{
		return "<table border='1' cellpadding='10' cellspacing='0' >"+
		"<tr><td>"+header+"</td><td>"+col1+"</td><td>"+col2+"</td><td>"+col3+"</td></tr>";
	}
	private void closeTable(StringBuilder content)
	{
		content.append("</table>");
	}
	private void addRow(StringBuilder content,String title,String col1,String col2,String col3)
	{
		content.append("<tr><td>"+title+"</td><td align='center'>" +
					col1+"</td><td align='center'>" +
								col2+"</td><td align='center'>" +
											col3+"</td></tr>");
	}
	/**
	 * The parameter is the caller's map, not the cached field of the same name. Extra features
	 * whose current mode there is 0 are raised to 1 unless listed for reset, though a row is
	 * recorded either way.
	 */
	public void includeExtraEnabledFeatures(Map<Integer, Integer> featureMap)
	{
		try{
		if (getExtraEnabledFeatures() == null || getExtraEnabledFeatures().isEmpty()) {
			return;
		}
		boolean flag = true;
		extraFeatureStr = new StringBuilder(createTable("FEATURE", "EXTRA VALUE", "PLAN VALUE", "UPDATED VALUE"));
		Iterator<Map.Entry<Integer, Integer>> featureEntryItr = getExtraEnabledFeatures().entrySet().iterator();
		while(featureEntryItr.hasNext())
		{
			Map.Entry<Integer, Integer> entry = featureEntryItr.next();
			Integer featureId = entry.getKey();
			Integer usageMode = entry.getValue();
			if(featureMap.containsKey(featureId))
			{
					Feature featureEnum = Feature.getFeatureFromId(featureId);
					Integer currentMode = featureMap.get(featureId);
					if(currentMode == 0 && usageMode == 1)
					{
					if(!AccountProfile.getResetFeatureList().contains(featureId))
					{
						featureMap.put(featureId, usageMode);
					}
						addRow(extraFeatureStr, featureEnum.toString(), usageMode.toString(),
									currentMode.toString(), usageMode.toString());
						flag = false;
					}
			}
		}
		closeTable(extraFeatureStr);
		// When no row was added, the table is dropped, so getExtraFeatureTable returns an empty
		// string.
		if(flag)
		{
			extraFeatureStr = null;
		}
		}catch (Exception ex)
		{
			logger.log(Level.SEVERE, "MAXLIMITOBJECT :: "+ex.getMessage(),ex );
		}
	}
	
	/**
	 * Returns an empty string when no include call has built a table or the table was dropped.
	 */
	public String getExtraFeatureTable()
	{
		return (extraFeatureStr != null && extraFeatureStr.length() > 0) ? extraFeatureStr.toString() : "" ;
	}
	public String getExtraLimitTable()
	{
		return (extraLimitStr != null && extraLimitStr.length() > 0) ? extraLimitStr.toString() : "" ;
	}
	/**
	 * Current values come from the inner map under key 1, keyed by each limit's key. Example:
	 * current 100 plus extra 15 gives 115, and an extra of -1 gives -1. Unlike the feature table,
	 * this table is kept even when no row was added.
	 */
	public void includeExtralimits(Map<Integer,Map<Integer,Long>> fullLimits)
	{
		try{		
			if (getExtraLimits() == null || getExtraLimits().isEmpty()) {
				return;
			}
			boolean isEnabled = FeatureUtil.isFeatureEnabled(850);
			extraLimitStr = new StringBuilder(createTable("LIMITS", "EXTRA VALUE", "PLAN VALUE", "UPDATED VALUE"));
			Iterator<Map.Entry<Integer, Long>> limitEntryItr = getExtraLimits().entrySet().iterator();
			while(limitEntryItr.hasNext())
			{
				Map.Entry<Integer, Long> entry = limitEntryItr.next();
				Integer limitId = entry.getKey();
				Long value = entry.getValue();
				
				Limit limit = Limit.getLimit(limitId);
				Long currentValue = null;
				if(fullLimits != null)
				{
					// If fullLimits has no entry under key 1, this throws, the catch logs it, and
					// the table stays unclosed.
					currentValue = fullLimits.get(1).get(limit.getLimitKey());
				}
				
				// Limits that are absent or already unlimited (-1) get neither an update nor a
				// row.
				if(currentValue != null && currentValue != -1)
				{
					Long updateValue = value == -1 ? -1 : currentValue + value;
					// Only handled limits (or all, when feature 850 is on) are written back to the full limits
					if( ((AccountProfile.getHandledLimit().contains(limit.getLimitId())) || isEnabled) && fullLimits != null )
					{
						fullLimits.get(1).put(limit.getLimitKey(), updateValue);
					}
					addRow(extraLimitStr, limit.toString(), value.toString(), currentValue.toString(), updateValue.toString());
				}
			}
			closeTable(extraLimitStr);
		}catch(Exception ex)
		{
			logger.log(Level.SEVERE, "MAXLIMITOBJECT :: "+ex.getMessage(),ex );
		}
	}
	/**
	 * Sends mail only when at least one table has content; the plan and account details are
	 * appended after the tables.
	 */
	public void notifyToTeam()
	{
		try {
			StringBuilder sb = new StringBuilder();
			if (extraLimitStr != null && extraLimitStr.length() > 0) {
				sb.append(extraLimitStr);
				sb.append("<br>");
			}
			if (extraFeatureStr != null && extraFeatureStr.length() > 0) {
				sb.append(extraFeatureStr);
				sb.append("<br>");
			}
			if (sb.length() > 0) {
				
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCTransactionDetails zcTrans = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
				Long scopeid = mmb.getAccount().getZohoSpaceId();
				String setup = DataModelConstants.ZC_SETUPNAME.toUpperCase();
		
				// A plan name that is not numeric throws here, so no mail goes out and the error
				// is only logged.
				int planNo = Integer.parseInt(zcTrans.getPlanname());
		
				sb.append("SETUP : "+setup+"<br>");
				sb.append("SCOPE ID : "+scopeid+"<br>");
				sb.append("PLAN NAME : "+PricingUtil.getPlanName(planNo)+"<br>");
				sb.append("PLAN NO : "+planNo+"<br>");
				sb.append("PROFILE ID : "+zcTrans.getProfileid()+"<br>");
				sb.append("PLANPERIOD : "+zcTrans.getPlanperiod()+"<br>");
				logger.log(Level.SEVERE, "MAXLIMITOBJECT :: NOTIFY TO TEAM : "+scopeid);
				SendMailUtil.sendCreatorTeamMails(DataModelConstants.CREATORTEAM_MAILID, DataModelConstants.CREATORPAYMENTS_MAILID, null,
						"[Subscription] [" + setup + "] EXTRA LIMIT AND FEATURE CHECK", sb.toString(),
						"HTML", "Subscription", null);
			}
			
		}catch (Exception ex)
		{
			logger.log(Level.SEVERE, "MAXLIMITOBJECT :: "+ex.getMessage(),ex );
		}
	}
}
