/*
 * Generates, installs and renames a service plan limit. generate finds the limit by id through the
 * service's plan and writes its name, basedon value and description as JSON. install builds a new
 * Service_Limit row from those keys and persists it, unless the current space is reported as a
 * platform client account. rename changes the NAME column of the limit found under its old name.
 */
package com.zoho.creator.service.patches;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import org.json.JSONObject;

public class LimitPatch {

	private LimitPatch() {}

	public static String generate(Long appId,Long componentId) throws Exception {

		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		Service_Limit serviceLimit = (Service_Limit) zcservicePlan.getServiceLimit(componentId);
		JSONObject jsoncontent = new JSONObject();
		jsoncontent.put("name", serviceLimit.getName());
		jsoncontent.put("basedon", serviceLimit.getBasedOn());
		jsoncontent.put("description", serviceLimit.getDescription());
		return jsoncontent.toString();
	}

	public static void install(Long appid,String content) throws Exception {

		Long scopeId = AppCreatorUtil.getZohoSpaceId();

		if (!(PlatformUtil.isPlatformClientAccount(scopeId))) {

			JSONObject jsoncontent = new JSONObject(content);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appid);
			Row limitRow = new Row("Service_Limit");
			limitRow.set("SERVICE_ID", zcservice.getServiceId());
			limitRow.set("NAME", jsoncontent.getString("name"));
			// Calling get and then toString stores BASED_ON as text whether the JSON holds a
			// number or a string; for example, 5 becomes "5".
			limitRow.set("BASED_ON", jsoncontent.get("basedon").toString());
			limitRow.set("DESCRIPTION", jsoncontent.getString("description"));
			// The two true flags are passed here for a new row, while rename passes false, false
			// for an update query.
			ServiceCreatorUtils.addTrackingDetails(true, true, limitRow);
			DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
			dobj.addRow(limitRow);
			// Each call inserts a new row; no lookup is made for an existing limit with the same
			// name.
			ZohoCreatorUtil.getPersistence().add(dobj);
		}
	}

	public static void rename(Long appId,String oldLinkName,String newLinkName)throws Exception {

		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		Service_Limit serviceLimit = (Service_Limit) zcservicePlan.getServiceLimit(oldLinkName);
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Limit");
		// The match is on the SERVICE_LIMIT_ID of the limit found under oldLinkName, so only that
		// one row's NAME changes.
		Criteria cri = CDACriteria.get(new Column("Service_Limit", "SERVICE_LIMIT_ID"), serviceLimit.getServiceLimitId(), 0);
		updateQuery.setCriteria(cri);
		updateQuery.setUpdateColumn("NAME", newLinkName);
		ServiceCreatorUtils.addTrackingDetails(false, false, updateQuery);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}
}
