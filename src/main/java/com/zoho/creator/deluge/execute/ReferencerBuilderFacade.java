/*
 * Static entry points that forward to ReferencerBuilder. One passes every execution dependency
 * straight through. The other builds a referencer for a custom action with the default time limit.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.query.QueryInterface;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;

import java.util.HashMap;

public class ReferencerBuilderFacade {

    /**
     * Forwards all arguments unchanged and in the same order.
     */
    public static ExecutionReferencer build(DelugeAppBean delugeAppBean, LiveAppData liveAppData, LiveFormData formData,
			DelugeImpl impl, ClientInterface clientInterface, QueryInterface queryInterface, DataSource dataSource,
			ConnectionInterface connectionInterface, DelugeExecutionRestriction objectInstance) {
		return ReferencerBuilder.build(delugeAppBean, liveAppData, formData, impl, clientInterface, queryInterface, dataSource, connectionInterface, objectInstance);
    }

    /**
     * Fills in DelugeConstants.TimeLimit.DEFAULT and a null final argument, so callers supply only
     * owner, application, system variables and action type.
     */
    public static ExecutionReferencer buildForCustomAction(String ownerName, ZCApplication application, HashMap<String,Object> systemVariableDetail, int action_type) throws Exception {
		return ReferencerBuilder.buildForCustomAction(ownerName, application, systemVariableDetail, DelugeConstants.TimeLimit.DEFAULT, action_type, null);
    }
}
