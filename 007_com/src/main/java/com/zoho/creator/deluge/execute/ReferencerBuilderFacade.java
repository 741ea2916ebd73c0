/*
 * Static entry points that forward straight to ReferencerBuilder. build passes every argument
 * through unchanged, while buildForCustomAction fixes the time limit to
 * DelugeConstants.TimeLimit.DEFAULT and passes null as the final argument.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.query.QueryInterface;
import com.zoho.deluge.v1.core.engine.connection.ConnectionInterface;

import java.util.HashMap;

public class ReferencerBuilderFacade {

	public static ExecutionReferencer build(ZCDelugeApp appBean, LiveAppData liveAppData, LiveFormData liveFormData,
			DelugeImpl external, ClientInterface clientInterface, QueryInterface queryInterface,
			DataSource datasource, ConnectionInterface connectionInterface, DelugeExecutionRestriction executionRestriction) {
		return ReferencerBuilder.build(appBean, liveAppData, liveFormData, external, clientInterface, queryInterface,
				datasource, connectionInterface, executionRestriction);
	}

	/**
	 * The caller supplies only scope, app, system properties and action type; the default time
	 * limit and the trailing null are filled in here.
	 */
	public static ExecutionReferencer buildForCustomAction(String scopeId,ZCApplication app,HashMap<String, Object> systemProps,int actionType) throws Exception{
		return ReferencerBuilder.buildForCustomAction(scopeId, app, systemProps, DelugeConstants.TimeLimit.DEFAULT, actionType,null);
	}
}
