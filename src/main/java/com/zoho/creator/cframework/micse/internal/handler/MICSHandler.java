/*
 * Per-request entry point that decides whether a request gets a MICS feature or event record and
 * sends it off. The request's CustomActionRule path and lowercased HTTP method are looked up in
 * MICSResourceHolder. Processing needs a matching config and a "zc_workspace_id" attribute, then
 * runs inside a MangoBean biter keyed by that workspace ID. Inside, the app's tracking status is
 * checked before dispatching to MICSFeatureHandler or MICSEventHandler. Every exception is logged
 * here and none reaches the caller.
 */
package com.zoho.creator.cframework.micse.internal.handler;

import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.integration.mics.util.MICSUtil;
import com.zoho.creator.live.security.CustomActionRule;
import com.zoho.creator.urlgoverning.entities.UrlIdentifier;
import com.zoho.creator.urlgoverning.resource.micse.MICSConfig;
import com.zoho.creator.urlgoverning.resource.micse.MICSResourceHolder;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MICSHandler {

	public static final Logger LOGGER = Logger.getLogger(MICSHandler.class.getName());

	private static final MICSHandler INSTANCE = new MICSHandler();

	public static MICSHandler getInstance() {
		return INSTANCE;
	}

	public void handle(HttpServletRequest request) {

		try {
			
			// If the wrapper attribute is absent, the null dereference on the next line lands in
			// the outer catch.
			SecurityRequestWrapper securityRequestWrapper = (SecurityRequestWrapper) request.getAttribute(SecurityRequestWrapper.class.getName());
			ActionRule actionRule = securityRequestWrapper.getURLActionRule();
			// A null action rule also fails this instanceof test, so only custom rules continue.
			if(actionRule instanceof CustomActionRule == false) {
				return;
			}
			CustomActionRule customActionRule = (CustomActionRule) actionRule;
			if(Objects.nonNull(customActionRule) == false) {
				return;
			}
			String path = customActionRule.getPath();
			// The method is lowercased before lookup, so "GET" is matched as "get".
			MICSConfig micsConfig = MICSResourceHolder.getMICSConfig(new UrlIdentifier( path, request.getMethod().toLowerCase()));
			if(Objects.isNull(micsConfig)){
				return;
			}

			// A workspace ID stored as anything but Long throws ClassCastException, which the
			// outer catch handles.
			Long scopeId = (Long) request.getAttribute("zc_workspace_id");
			if(Objects.isNull(scopeId)) {
				return;
			}
			
			// Handler work runs through a biter bound to the workspace ID string, with transaction
			// type _NO_SUPPORT.
			MangoBean.newBiter(scopeId.toString(), TransactionType._NO_SUPPORT)
					.bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
						try {
							AccessLog accessLog = LogContext.getAccessLog();
							// A tracking status of "0", or "2" (system-disabled), for the app turns
							// off both features and events.
							String trackingStatus = MICSUtil.getMicsTrackingStatus(accessLog.getAppId());
							if(String.valueOf(0).equalsIgnoreCase(trackingStatus) || String.valueOf(2).equalsIgnoreCase(trackingStatus)) {
								return;
							}
							if (micsConfig.isFeature()) {
								MICSFeatureHandler.getInstance().handle(micsConfig.getFeatureConfig());
							} else {
								MICSEventHandler.getInstance().handle(micsConfig.getEventConfig());
							}
						} catch (Exception ex) {
							LOGGER.log(Level.SEVERE,"Error occurred while handling MICS for the path :: {0}",path);
							LOGGER.log(Level.SEVERE,"Error",ex);
						}
					}));
			
		} catch (Exception e) {
			// Only failures before or around the biter reach this catch, for example a missing
			// wrapper or a bad workspace attribute.
			LOGGER.log(Level.SEVERE, "Exception occurred while handling MICS in Access Log Filter", e);
		}
	}

}
