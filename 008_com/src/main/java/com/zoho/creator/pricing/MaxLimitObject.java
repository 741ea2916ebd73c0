/*
 * Compares two sets of per-plan entitlements, the "XML" values and the "DP" values, for feature
 * usage modes and numeric limits. Callers first fill both sides with addFeatureMode and
 * addLimitValue. validateLimit then checks that the DP side never grants more than the XML side.
 * getExtraEnabledFeatures and getExtraLimits compute what the DP side grants beyond the XML side.
 * The include methods merge those extras into the caller's maps and build HTML tables, which
 * notifyToTeam mails, so it has to run after them.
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
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MaxLimitObject {
    
    protected static Logger  logger  =  Logger.getLogger(MaxLimitObject.class.getName());
    
    /**
     * Keyed by feature id; addFeatureMode fills this and featureDPMap with the same key, so both
     * maps normally hold the same ids.
     */
    private Map<Integer,Integer> featureXMLMap;
    private Map<Integer,Integer> featureDPMap;
    private Map<Integer,Long> allowedLimitXMLMap;
    private Map<Integer,Long> allowedLimitDPMap;
    
    
    public MaxLimitObject(){
        featureXMLMap = new HashMap<Integer, Integer>();
        featureDPMap = new HashMap<Integer, Integer>();
        allowedLimitXMLMap = new HashMap<Integer, Long>();
        allowedLimitDPMap = new HashMap<Integer, Long>();
    }
    
    public Map<Integer,Integer> getFeatureXMLMap(){
        return featureXMLMap;
    }
    
    public Map<Integer,Integer> getFeatureDPMap(){
        return featureDPMap;
    }
    
    /**
     * Calling again with the same feature id replaces both stored modes.
     */
    public void addFeatureMode(Integer featureid, Integer xmlmode, Integer dpMode){
        featureXMLMap.put(featureid, xmlmode);
        featureDPMap.put(featureid, dpMode);
    }
    
    public Map<Integer,Long> getAllowedLimitXMLMap(){
        return allowedLimitXMLMap;
    }
    
    public Map<Integer,Long> getAllowedLimitDPMap(){
        return allowedLimitDPMap;
    }
    
    public void addLimitValue(Integer limitid, Long xmlvalue, Long dpValue){
        allowedLimitXMLMap.put(limitid, xmlvalue);
        allowedLimitDPMap.put(limitid, dpValue);
    }
    
    /**
     * Returns false as soon as one feature has XML mode 0 and DP mode 1, or one limit has an XML
     * value below its DP value. For example, XML 100 and DP 150 gives false. The limit values are
     * compared as plain numbers. If a key is missing from the DP map, unboxing throws; the
     * exception is logged and the flag is returned as it stood at that point.
     */
    public boolean validateLimit(){
        boolean flag = true;
        try{
            Iterator<Integer> featureIdItr = featureXMLMap.keySet().iterator();
            while(featureIdItr.hasNext()){
                Integer featureId = featureIdItr.next();
                Integer xmlUsageMode = featureXMLMap.get(featureId);
                Integer dbUsageMode = featureDPMap.get(featureId);

                if(xmlUsageMode == 0 && dbUsageMode == 1){
                    flag = false;
                    break;
                }
            }

            if(flag){
                Iterator<Integer> limitKeyItr = allowedLimitXMLMap.keySet().iterator();
                while(limitKeyItr.hasNext()){
                    Integer limitid = limitKeyItr.next();
                    Long dpValue = allowedLimitDPMap.get(limitid);
                    Long xmlValue = allowedLimitXMLMap.get(limitid);
                    if(xmlValue < dpValue){
                        flag = false;
                        break;
                    }
                }
            } 
        }catch(Exception ex){
           logger.log(Level.SEVERE, "[PAYMENT] VALIDATELICENSE :: " + ex.getMessage(),ex);
        }
        return flag;
    }
    
    /**
     * Cached result of getExtraEnabledFeatures. It is rebuilt only while null or empty, so once it
     * holds entries, features added later are not picked up.
     */
    private Map<Integer,Integer> featureMap = null;
    public Map<Integer,Integer> getExtraEnabledFeatures(){
        // Only features with XML mode 0 and DP mode 1 are kept, each stored with the DP mode,
        // which is always 1.
        if(featureMap == null || featureMap.isEmpty()){
            featureMap = new HashMap<Integer, Integer>();
            Iterator<Entry<Integer,Integer>> featureEntryItr = featureXMLMap.entrySet().iterator();
            while(featureEntryItr.hasNext()){
                Entry<Integer,Integer> entry = featureEntryItr.next();
                Integer featureId = entry.getKey();
                Integer xmlUsageMode = entry.getValue();
                Integer dbUsageMode = featureDPMap.get(featureId);
                if(xmlUsageMode == 0 && dbUsageMode == 1){
                    featureMap.put(featureId, dbUsageMode);
                }
            }
        }
        return featureMap;
    }
    
    /**
     * Cached result of getExtraLimits, with the same rule: it is rebuilt only while null or empty.
     */
    private Map<Integer,Long> limitMap = null;
    public Map<Integer,Long> getExtraLimits(){
        if(limitMap == null || limitMap.isEmpty()){
            limitMap = new HashMap<Integer, Long>();
            Iterator<Entry<Integer,Long>> limitEntryItr = allowedLimitXMLMap.entrySet().iterator();
            while(limitEntryItr.hasNext()){
                Entry<Integer,Long> entry = limitEntryItr.next();
                Integer limitId = entry.getKey();
                Long xmlLimit  = entry.getValue();
                Long dbLimit = allowedLimitDPMap.get(limitId);
                // -1 stands for an unlimited value
                if(xmlLimit < dbLimit || (xmlLimit != -1 && dbLimit == -1)){
                    // XML 100 and DB 150 give an extra of 50. XML 100 and DB -1 give -1, meaning
                    // the extra is unlimited.
                    Long extraLimit = dbLimit == -1 ? -1 : dbLimit - xmlLimit;
                    limitMap.put(limitId, extraLimit);
                }
            }
        }
        return limitMap;
    }
    
    /**
     * These tables stay null until the matching include method builds them, and the getters then
     * return "".
     */
    private StringBuilder extraLimitStr = null;
    private StringBuilder extraFeatureStr = null;
    
    private String createTable(String header,String col1,String col2,String col3){
        return  "<table border='1' cellpadding='10' cellspacing='0' >"
                  +"<tr><td>" + header + "</td><td>" + col1 + "</td><td>" + col2 + "</td><td>" + col3 + "</td></tr>";
    }
    
    private void closeTable(StringBuilder content){
        content.append("</table>");
    }
    
    private void addRow(StringBuilder content,String title,String col1,String col2,String col3){
        content.append("<tr><td>" + title + "</td><td align='center'>" + col1 + "</td><td align='center'>" + col2 + "</td><td align='center'>" + col3 + "</td></tr>");
    }
    
    /**
     * Mutates the caller's map. A feature the caller holds at mode 0 is raised to 1 when it is an
     * extra, unless AccountProfile's reset list contains it. The row is added to the table either
     * way. Features absent from the caller's map are ignored.
     */
    public void includeExtraEnabledFeatures(Map<Integer,Integer> featureMap){
        try{
            if(getExtraEnabledFeatures() != null && !getExtraEnabledFeatures().isEmpty()){
                boolean flag = true;
                extraFeatureStr = new StringBuilder(createTable("FEATURE", "EXTRA VALUE", "PLAN VALUE", "UPDATED VALUE"));
                Iterator<Entry<Integer,Integer>> featureEntryItr = getExtraEnabledFeatures().entrySet().iterator();
                while(featureEntryItr.hasNext()){
                    Entry<Integer,Integer> entry = featureEntryItr.next();
                    Integer featureId = entry.getKey();
                    Integer usageMode = entry.getValue();
                    if(featureMap.containsKey(featureId)){
                        Feature featureEnum = Feature.getFeatureFromId(featureId);
                        Integer currentMode = featureMap.get(featureId);
                        if(currentMode == 0 && usageMode == 1){
                            if(!AccountProfile.getResetFeatureList().contains(featureId)) {//feature which kept in reset feature should not be updated
                                featureMap.put(featureId, usageMode);
                            }
                            addRow(extraFeatureStr, featureEnum.toString(), usageMode.toString(),  currentMode.toString(), usageMode.toString());
                            flag = false;
                        }
                    }
                }
                closeTable(extraFeatureStr);

                // When no row was added, the table is dropped, so getExtraFeatureTable returns ""
                // rather than a header-only table.
                if(flag){
                    extraFeatureStr = null;
                }
            }
        }catch(Exception ex){
            logger.log(Level.SEVERE, "MAXLIMITOBJECT :: " + ex.getMessage(),ex);
        }
    }
    
    public String getExtraFeatureTable(){
        return extraFeatureStr != null && extraFeatureStr.length() > 0 ? extraFeatureStr.toString() : "";
    }
    
    public String getExtraLimitTable(){
        return extraLimitStr != null && extraLimitStr.length() > 0 ? extraLimitStr.toString() : "";
    }
    
    /**
     * fullLimits is keyed by bucket: limits whose bucket type is 3 go under key 1, and all others
     * go under key 0. For each extra limit, the current value is raised and a row is recorded.
     * Unlike the feature table, this table is kept even when no row was added.
     */
    public void includeExtralimits(Map<Integer,Map<Integer,Long>> fullLimits){
        try{
            if(getExtraLimits() != null && !getExtraLimits().isEmpty()){
                boolean isEnabled = FeatureUtil.isFeatureEnabled(850);
                extraLimitStr = new StringBuilder(createTable("LIMITS", "EXTRA VALUE", "PLAN VALUE", "UPDATED VALUE"));
                Iterator<Entry<Integer,Long>> limitEntryItr = getExtraLimits().entrySet().iterator();
                while(limitEntryItr.hasNext()){
                    Entry<Integer,Long> entry = limitEntryItr.next();
                    Limit limit = Limit.getLimit(entry.getKey());
                    Long extraValue = entry.getValue();
                    int bucketType = limit.getBucketType() == 3 ? 1 : 0;
                    Long currentValue = fullLimits.get(bucketType).get(limit.getLimitId());
                    // Limits that are unset or already unlimited (-1) are left untouched and not
                    // reported.
                    if(currentValue != null && currentValue != -1) {
                        // For example, current 200 plus extra 50 gives 250. An unlimited extra
                        // makes the result -1.
                        Long updateValue = extraValue == -1 ? -1 :  currentValue + extraValue;
                        // The map is written only for WEB_COMPONENTS, or when feature 850 is
                        // enabled. The row is still reported when the write is skipped.
                        if(Limit.WEB_COMPONENTS == limit || isEnabled){
                            fullLimits.get(bucketType).put(limit.getLimitId(), updateValue);
                        }
                        addRow(extraLimitStr, limit.toString(), extraValue.toString(), currentValue.toString(),updateValue.toString());
                    }
                }
                closeTable(extraLimitStr);
            }
        }catch(Exception ex){
            logger.log(Level.SEVERE, "MAXLIMITOBJECT :: " + ex.getMessage(),ex);
        }
    }
    
    /**
     * Sends nothing unless at least one table has content. Account and plan details are appended
     * below the tables. If the plan name does not parse as an int, the exception is logged and no
     * mail is sent.
     */
    public void notifyToTeam(){
        try{
            StringBuilder sb = new StringBuilder();
            if(extraLimitStr != null && extraLimitStr.length() > 0){
                sb.append(extraLimitStr);
                sb.append("<br>");
            }
            if(extraFeatureStr != null && extraFeatureStr.length() > 0){
                sb.append(extraFeatureStr);
                sb.append("<br>");
            }
            if(sb.length() > 0){
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCTransactionDetails zcTrans = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
                Long scopeid = mmb.getAccount().getZohoSpaceId();
                String setup = DataModelConstants.ZC_SETUPNAME.toUpperCase();
                int planNo = Integer.parseInt(zcTrans.getPlanname());
                sb.append("SETUP : " + setup + "<br>");
                sb.append("SCOPE ID : " + scopeid + "<br>");
                sb.append("PLAN NAME : " + PricingUtil.getPlanName(planNo)+ "<br>");
                sb.append("PLAN NO : " + planNo + "<br>");
                sb.append("PROFILE ID : " + zcTrans.getProfileid() + "<br>");
                sb.append("PLANPERIOD : " + zcTrans.getPlanperiod() + "<br>");
                logger.log(Level.SEVERE, "MAXLIMITOBJECT :: NOTIFY TO TEAM : " + scopeid);
                SendMailUtil.sendCreatorTeamMails(DataModelConstants.CREATORTEAM_MAILID, DataModelConstants.CREATORPAYMENTS_MAILID
                                                    , null, "[Subscription] [" + setup +"] EXTRA LIMIT AND FEATURE CHECK", sb.toString(), "HTML"
                                                    , "Subscription", null);
              
            }
        }catch(Exception ex){
            logger.log(Level.SEVERE, "MAXLIMITOBJECT :: " + ex.getMessage(),ex);
        }
    }
}
