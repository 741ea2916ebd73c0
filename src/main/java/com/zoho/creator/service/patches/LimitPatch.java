/*
 * Moves usage limits of an application's service between applications. generate reads a limit from
 * the service's plan by id and writes its name, basis and description. install adds a new
 * Service_Limit row for the target service from those keys each time it runs. rename changes a
 * limit's NAME column after finding it by its old name. install is skipped for platform client
 * accounts.
 */
package com.zoho.creator.service.patches;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import org.json.JSONObject;

public class LimitPatch  
{
	private LimitPatch()
    {    
    }
	
    public static String generate(Long appId,Long cmpId) throws Exception
    {
        ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
        ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
        // cmpId is the limit's id within the plan.
        Service_Limit serviceLimit = zcservicePlan.getServiceLimit(cmpId);
        JSONObject jsoncontent = new JSONObject();
        jsoncontent.put("name",serviceLimit.getName());
        jsoncontent.put("basedon",serviceLimit.getBasedOn());
        jsoncontent.put("description",serviceLimit.getDescription());
        return jsoncontent.toString();
    }
    
    public static void install(Long appid, String content) throws Exception
    {    	    	
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		if(!PlatformUtil.isPlatformClientAccount(scopeId))
        {
			JSONObject jsoncontent = new JSONObject(content);			
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appid);
			
			Row limitRow = new Row("Service_Limit");
	        limitRow.set("SERVICE_ID", zcservice.getServiceId());
	        limitRow.set("NAME", jsoncontent.getString("name"));
	        // basedon is stored through toString, so the content may hold it as a number or as a
	        // string.
	        limitRow.set("BASED_ON",jsoncontent.get("basedon").toString());
	        limitRow.set("DESCRIPTION",jsoncontent.getString("description"));
	        // Tracking details are set on the new row with both flags true; the update in rename
	        // passes false for both.
	        ServiceCreatorUtils.addTrackingDetails(true,true, limitRow);
	        // The row is placed in a fresh DataObject and persisted with a single add call.
	        DataObject dobj = DataAccess.constructDataObject();
	        dobj.addRow(limitRow);
	        ZohoCreatorUtil.getPersistence().add(dobj);
        }    	
    }
    
    public static void rename(Long appId,String oldLinkName,String newLinkName) throws Exception
    {
    	ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
        ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
        // oldLinkName must be the limit's current name for this lookup to find it.
        Service_Limit serviceLimit = zcservicePlan.getServiceLimit(oldLinkName);
        UpdateQuery updateQuery = new UpdateQueryImpl("Service_Limit");
        // Only the row with this limit's SERVICE_LIMIT_ID is updated.
        Criteria cri = ZCCriteria.get(new Column("Service_Limit","SERVICE_LIMIT_ID"), serviceLimit.getServiceLimitId(), 0);
        updateQuery.setCriteria(cri);
        updateQuery.setUpdateColumn("NAME", newLinkName);
        ServiceCreatorUtils.addTrackingDetails(false, false, updateQuery);
        ZohoCreatorUtil.getPersistence().update(updateQuery);
    }
}
