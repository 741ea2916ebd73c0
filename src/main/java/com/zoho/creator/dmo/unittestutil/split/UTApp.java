/*
 * Loads an app's link name and form models by id during construction, running both lookups through
 * MangoBean.newBiter for the scope id. Any Exception from those lookups comes out as the unchecked
 * BackupVerificationException.
 */
package com.zoho.creator.dmo.unittestutil.split;

import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.unittestutil.split.util.SplitBRTestUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.List;

public class UTApp {
	
	private Long scopeId, appId;
	private String appLinkName;
	private List<UTForm> forms;
	
	public UTApp(Long scopeId, Long appId) {
		
		this.scopeId = scopeId;
		this.appId = appId;
		try {
			MangoBean.newBiter(scopeId.toString())
				.bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
					appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationLinkName();
					forms = SplitBRTestUtil.getBean().getForms(appId);
				}));
		} catch (Exception e) {
			
			throw new BackupVerificationException(e);
		}
	}
	
	
	public Long getScopeId() {
		
		return this.scopeId;
	}
	
	public List<UTForm> getForms() {
		
		return this.forms;
	}
	
	public String toString() {
		
		return CPAUtil.concatenate("App Id = ", appId.toString(), ", App Link Name = ", appLinkName);
	}
}
