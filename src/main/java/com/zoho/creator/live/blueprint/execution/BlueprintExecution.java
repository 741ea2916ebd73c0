/*
 * Runs a blueprint transition by looking up the bean registered for the current authorization
 * scope id and handing it the given context.
 */
package com.zoho.creator.live.blueprint.execution;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;

public class BlueprintExecution {
	
	public static BlueprintExecution getInstance() {
		return new BlueprintExecution();
	}
	
	public void executeTransition(BlueprintContext blueprintContext) throws Exception {
		// The lookup happens on each call, so every execution uses the scope active at that
		// moment.
		ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", AuthUtil.getScopeId().toString());
		zcBean.executeTransition(blueprintContext);
	}
}
