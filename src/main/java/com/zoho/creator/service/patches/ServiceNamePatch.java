/*
 * Renames an application by updating APPLICATION_NAME in its WebApplication row. A stage app gets
 * " STAGE" added to the new name and its payment service is left alone. For any other app, the
 * linked payment service is renamed first, when the service has a payment service id.
 */
package com.zoho.creator.service.patches;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentAPIUtil;

public class ServiceNamePatch {

	private ServiceNamePatch() {

	}
	/**
	 * For a stage app, a new name of "Orders" is stored as "Orders STAGE".
	 */
	public static void install(Long appId, String newAppName) throws Exception {
		if(ServiceCreatorUtils.isStageApp(appId)) {
			newAppName = newAppName + " STAGE";
		} else {
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
			if (zcservice.getPaymentServiceId() != null) {
				ServicePaymentAPIUtil.changeServiceName(zcservice.getPaymentServiceId().toString(), newAppName);
			}
		}

		UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
		Criteria criteria = CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("APPLICATION_NAME", newAppName);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}

}
