/*
 * Compares two sets of feature modes and numeric limits for an account, one held as XML values and
 * one as DP values, and reports where the DP side goes beyond the XML side. Callers first fill
 * both sides through addFeatureMode and addLimitValue, then can check validateLimit or read the
 * derived extra features and extra limits. includeExtraEnabledFeatures and includeExtralimits
 * apply those extras to caller-supplied maps and build HTML tables in shared builder fields.
 * getExtraFeatureTable, getExtraLimitTable and notifyToTeam later read those fields, so the
 * include calls must run first for any table to appear. Each public step that does work catches
 * and logs its own exceptions instead of throwing.
 */
package com.zoho.creator.pricing;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MaxLimitObject {
    
    protected static Logger logger = Logger.getLogger(MaxLimitObject.class.getName());
    /**
     * Feature id to XML usage mode, kept in step with featureDPMap by addFeatureMode; an id
     * present here but absent there unboxes null in the checks below and throws.
     */
    private Map<Integer, Integer> featureXMLMap = null;
    private Map<Integer, Integer> featureDPMap = null;
    /**
     * Limit id to XML value; -1 is treated as unlimited by getExtraLimits and includeExtralimits.
     */
    private Map<Integer, Long> allowedLimitXMLMap = null;
    private Map<Integer, Long> allowedLimitDPMap = null;
    
    public MaxLimitObject() {
        featureXMLMap = new HashMap();
        featureDPMap = new HashMap();
        allowedLimitXMLMap = new HashMap();
        allowedLimitDPMap = new HashMap();
    }
    
    public Map<Integer, Integer> getFeatureXMLMap() {
        return featureXMLMap;
    }
    
    public Map<Integer, Integer> getFeatureDPMap() {
        return featureDPMap;
    }
    
    /**
     * Writes both sides under the same id, so a repeated id overwrites both modes.
     */
    public void addFeatureMode(Integer featureid,Integer xmlmode,Integer dpMode){
        featureXMLMap.put(featureid, xmlmode);
        featureDPMap.put(featureid, dpMode);
    }
    
    public Map<Integer, Long> getAllowedLimitXMLMap() {
        return allowedLimitXMLMap;
    }

    public Map<Integer, Long> getAllowedLimitDPMap() {
        return allowedLimitDPMap;
    }
    
    public void addLimitValue(Integer limitid,Long xmlvalue,Long dpValue){
        allowedLimitXMLMap.put(limitid, xmlvalue);
        allowedLimitDPMap.put(limitid, dpValue);
    }
    
    /**
     * Returns true only if no feature has XML mode 0 with DP mode 1 and no limit has an XML value
     * below its DP value, stopping at the first failure. If a lookup throws, the exception is
     * logged and the flag as set so far is returned.
     */
    public boolean validateLimit() {
        boolean flag = true;
        try{
            Iterator<Integer> featureIdItr = featureXMLMap.keySet().iterator();
            Integer featureId;
            Integer xmlUsageMode;
            Integer dbUsageMode;
            while (featureIdItr.hasNext()) {
                featureId = featureIdItr.next();
                xmlUsageMode = featureXMLMap.get(featureId);
                dbUsageMode = featureDPMap.get(featureId);
                if(xmlUsageMode == 0 && dbUsageMode == 1) {
                    flag = false;
                    break;
                }
            }
            // Limits are compared only when every feature passed.
            if(flag) {
                Iterator<Integer> limitKeyItr = allowedLimitXMLMap.keySet().iterator();
                Integer limitid;
                Long dpValue;
                while(limitKeyItr.hasNext()) {
                    limitid = limitKeyItr.next();
                    dpValue = allowedLimitDPMap.get(limitid);
                    // Plain numeric comparison with no special case for -1: XML 10 against DP 12
                    // fails, and so does XML -1 against DP 5.
                    if(allowedLimitXMLMap.get(limitid) < dpValue) {
                        flag = false;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "[PAYMENT] VALIDATELICENSE :: " + ex.getMessage(),ex);
        }
        return flag;
    }
    
    /**
     * Cache for getExtraEnabledFeatures.
     */
    private Map<Integer, Integer> featureMap = null;
    
    public Map<Integer, Integer> getExtraEnabledFeatures() {
        // Rebuilt only while null or empty, so once it holds entries, later addFeatureMode calls
        // are not reflected; an empty result is recomputed on every call.
        if(featureMap == null || featureMap.isEmpty()) {
            featureMap = new HashMap();
            Iterator<Entry<Integer,Integer>> featureEntryItr = featureXMLMap.entrySet().iterator();
            Entry<Integer,Integer> entry;
            while(featureEntryItr.hasNext()) {
                entry = featureEntryItr.next();
                Integer featureId = entry.getKey();
                Integer xmlUsageMode = entry.getValue();
                Integer dbUsageMode = featureDPMap.get(featureId);
                if(xmlUsageMode == 0 && dbUsageMode == 1) {
                    // The stored value is always 1, since the condition requires it.
                    featureMap.put(featureId, dbUsageMode);
                }
            }
        }
        return featureMap;
    }
    
    /**
     * Cache for getExtraLimits, refreshed under the same null-or-empty rule as featureMap.
     */
    private Map<Integer, Long> limitMap = null;
    
    public Map<Integer, Long> getExtraLimits() {
        if(limitMap == null  || limitMap.isEmpty()){
            limitMap = new HashMap();
            Iterator<Entry<Integer,Long>> limitEntryItr = allowedLimitXMLMap.entrySet().iterator();
            Entry<Integer,Long> entry;
            while(limitEntryItr.hasNext()) {
                entry = limitEntryItr.next();
                Integer limitId = entry.getKey();
                Long xmlLimit = entry.getValue();
                Long dbLimit = allowedLimitDPMap.get(limitId);
                // a finite plan limit below an unlimited (-1) stored limit still counts as extra
                if(xmlLimit == -1 || (xmlLimit >= dbLimit && dbLimit != -1)) {
                    continue;
                }
                // Examples: XML 10 and DP 15 give an extra of 5; XML 10 and DP -1 give -1; XML 10
                // and DP 8 are skipped.
                Long extraLimit;
                if(dbLimit == -1) {
                    extraLimit = -1L;
                }
                else {
                    extraLimit = dbLimit - xmlLimit;
                }
                limitMap.put(limitId, extraLimit);
            }
        }
        return limitMap;
    }
    
    /**
     * HTML tables built by the include methods; null until then, and extraFeatureStr is reset to
     * null when it gets no rows.
     */
    private StringBuilder extraLimitStr = null;
    private StringBuilder extraFeatureStr = null;
    
    /**
     * Opens a table with one header row and leaves it open for addRow and closeTable; values are
     * concatenated into the markup as given.
     */
    private String createTable(String header,String col1,String col2,String col3) {
        return "<table border='1' cellpadding='10' cellspacing='0' ><tr><td>"+header+"</td><td>"+col1+"</td><td>"+col2+"</td><td>"+col3+"</td></tr>";
    }
    
    private void closeTable(StringBuilder content) {
        content.append("</table>");
    }
    
    private void addRow(StringBuilder content,String title,String col1,String col2,String col3) {
        content.append("<tr><td>"+title+"</td><td align='center'>"+col1+"</td><td align='center'>"+col2+"</td><td align='center'>"+col3+"</td></tr>");
    }

    /**
     * For each extra feature also present in the caller's map whose current mode is 0, raises that
     * mode to 1 in place and records a row of extra, current and updated mode.
     */
    public void includeExtraEnabledFeatures(Map<Integer, FeatureDetails> featureMap) {
        try {
            if(getExtraEnabledFeatures() != null && !getExtraEnabledFeatures().isEmpty()) {
                boolean flag = true;
                extraFeatureStr = new StringBuilder(createTable("FEATURE","EXTRA VALUE","PLAN VALUE","UPDATED VALUE"));
                Iterator<Entry<Integer,Integer>> featureEntryItr = getExtraEnabledFeatures().entrySet().iterator();
                while(featureEntryItr.hasNext()) {
                    Entry<Integer, Integer> entry = featureEntryItr.next();
                    Integer featureId = entry.getKey();
                    Integer usageMode = entry.getValue();
                    // Extra features missing from the caller's map are skipped without a row.
                    if(featureMap.containsKey(featureId)){
                        FeatureDetails currentFDetails = featureMap.get(featureId);
                        Integer currentMode = currentFDetails.getUsageMode();
                        if(currentMode == 0 && usageMode == 1) {
                            // Features on the reset list are still reported, but their mode is
                            // left unchanged.
                            if(!AccountProfile.getResetFeatureList().contains(featureId)) {
                                currentFDetails.setUsageMode(usageMode);
                            }
                            addRow(extraFeatureStr,currentFDetails.getFeature().toString(), usageMode.toString(), currentMode.toString(), usageMode.toString());
                            flag = false;
                        }
                    }
                }
                closeTable(extraFeatureStr);
                // No row was added, so the builder is dropped and getExtraFeatureTable returns an
                // empty string.
                if(flag) {
                    extraFeatureStr = null;
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "MAXLIMITOBJECT :: "+ex.getMessage(),ex);
        }
    }
    
    public String getExtraFeatureTable() {
        return ((extraFeatureStr != null && extraFeatureStr.length() > 0) ? extraFeatureStr.toString() : "");
    }
    
    public String getExtraLimitTable() {
        return ((extraLimitStr != null && extraLimitStr.length() > 0) ? extraLimitStr.toString() : "");
    }
    
    /**
     * The limitMap parameter shadows the cached field here and is the caller's map keyed by limit
     * name; fullLimits' inner map under key 1 is keyed by limit key.
     */
    public void includeExtralimits(Map<String, Long> limitMap, Map<Integer, Map<Integer, Long>> fullLimits) {
        try {
            if(getExtraLimits() != null && !getExtraLimits().isEmpty()) {
                // Read once per call; when true, updates apply to every limit, not only those in
                // the handled list.
                boolean isEnabled = FeatureUtil.isFeatureEnabled(850);
                extraLimitStr = new StringBuilder(createTable("LIMITS","EXTRA VALUE","PLAN VALUE","UPDATED VALUE"));
                Iterator<Entry<Integer,Long>> limitEntryItr = getExtraLimits().entrySet().iterator();
                while(limitEntryItr.hasNext()) {
                    Entry<Integer,Long> entry = limitEntryItr.next();
                    Integer limitId = entry.getKey();
                    Long value = entry.getValue();
                    Limit limit = Limit.getLimit(limitId);
                    String limitName = limit.getLimitName();
                    Long currentValue = null ;
                    if(fullLimits != null)
                    { 
                        // fullLimits is consulted first; if it has no entry under key 1, this call
                        // throws, the exception is logged and the remaining limits are not
                        // processed.
                        currentValue = fullLimits.get(1).get(limit.getLimitKey());
                    }
                    if(currentValue == null && limitMap.containsKey(limitName)) {
                        currentValue = limitMap.get(limitName);
                    }
                    // Limits with no known current value or a current value of -1 get no update
                    // and no row.
                    if(currentValue != null && currentValue != -1) {
                        Long updateValue ;
                        if(value == -1) {
                            updateValue = -1L;
                        }
                        else {
                            // Example: current 100 with extra 5 gives 105, while an extra of -1
                            // makes the result -1.
                            updateValue = currentValue + value;
                        }
                        // The row below is added whether or not the update is written back, so the
                        // table can show an updated value the maps never received.
                        if(AccountProfile.getHandledLimit().contains(limit.getLimitId()) || isEnabled) {
                            limitMap.put(limitName, updateValue);
                            if(fullLimits != null)
                            {
                                fullLimits.get(1).put(limit.getLimitKey(), updateValue);
                            }
                        }
                        addRow(extraLimitStr,limit.toString(), value.toString(), currentValue.toString(), updateValue.toString());
                    }
                }
                // Unlike the feature table, this one is kept even when no row was added, so
                // notifyToTeam still includes its header.
                closeTable(extraLimitStr);
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "MAXLIMITOBJECT :: " +ex.getMessage(),ex);
        }
    }
    
    /**
     * Joins whichever tables exist, appends account and plan details, and mails the result as
     * HTML.
     */
    public void notifyToTeam() {
        try {
            StringBuilder sb = new StringBuilder();
            if(extraLimitStr != null && extraLimitStr.length() > 0)
            {
                sb.append(extraLimitStr);
                sb.append("<br>");
            }
            if(extraFeatureStr != null && extraFeatureStr.length() > 0)
            {
                sb.append(extraFeatureStr);
                sb.append("<br>");
            }
            // Nothing is sent when both tables are absent or empty.
            if(sb.length() > 0)
            {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCTransactionDetails zcTrans = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
                Long scopeid = mmb.getAccount().getZohoSpaceId();
                String setup = DataModelConstants.ZC_SETUPNAME.toUpperCase();
                // The plan name must be numeric; otherwise parseInt throws, the exception is
                // logged and no mail is sent.
                int planNo = Integer.parseInt(zcTrans.getPlanname());
                sb.append("SETUP : " + setup+"<br>");
                sb.append("SCOPE ID : "+scopeid+"<br>");
                sb.append("PLAN NAME : " + PricingUtil.getPlanName(planNo)+"<br>");
                sb.append("PLAN NO : "+planNo+"<br>");
                sb.append("PROFILE ID : "+zcTrans.getProfileid()+"<br>");
                sb.append("PLANPERIOD : "+zcTrans.getPlanperiod()+"<br>");
                logger.log(Level.SEVERE,"MAXLIMITOBJECT :: NOTIFY TO TEAM : "+scopeid);
                SendMailUtil.sendCreatorTeamMails(DataModelConstants.CREATORTEAM_MAILID, DataModelConstants.CREATORPAYMENTS_MAILID, null, "[Subscription] ["+setup+"] EXTRA LIMIT AND FEATURE CHECK",sb.toString() , "HTML", "Subscription", null);
            }
        } catch (Exception ex) {
                logger.log(Level.SEVERE,"MAXLIMITOBJECT :: "+ex.getMessage(),ex);
        }
    }
}
