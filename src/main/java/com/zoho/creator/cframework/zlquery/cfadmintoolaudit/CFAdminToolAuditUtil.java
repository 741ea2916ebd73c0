/*
 * Helpers for admin-tool auditing. getCFAdminToolAuditBuilder starts a builder pre-filled from the
 * current login and space, with status SUCCESS. setFailureStatus switches that builder to FAILURE
 * and stores a stack trace. The caller then builds the record from the same builder.
 */
package com.zoho.creator.cframework.zlquery.cfadmintoolaudit;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.cframework.zlquery.cfadmintoolaudit.CFAdminToolAudit.Builder;
import com.zoho.creator.cframework.zlquery.cfadmintoolaudit.CFAdminToolAuditConstants.Operation;
import com.zoho.creator.cframework.zlquery.cfadmintoolaudit.CFAdminToolAuditConstants.Status;
import com.zoho.creator.cframework.zlquery.cfadmintoolaudit.CFAdminToolAuditConstants.SubType;

import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CFAdminToolAuditUtil {

	private static final Logger LOGGER = Logger.getLogger(CFAdminToolAuditUtil.class.getName());

	/**
	 * The map passed in is changed in place, so the removed entry is gone for the caller as well.
	 * Status starts as SUCCESS, so a caller that hits an error must call setFailureStatus on this
	 * builder before build.
	 */
	public static CFAdminToolAudit.Builder getCFAdminToolAuditBuilder (SubType subType, Operation operation,Map<String, String[]> paramMap) {
		paramMap.remove ("zccpn");// keep this parameter out of the logged request parameters
		return new CFAdminToolAudit.Builder ()
				.setLoginZuid (Long.valueOf(AppCreatorUtil.getLoginUserZuid()))
				.setScopeId (AppCreatorUtil.getZohoSpaceId ())
				.setSubType (subType)
				.setOperation (operation)
				.setStatus (Status.SUCCESS)
				.setParameters (new JSONObject (paramMap));
	}
	
	public static void logCFAdminToolAudit (CFAdminToolAudit cfAdminToolAudit) {
	}

	/**
	 * Overwrites both status and trace on the given builder, replacing the SUCCESS default set by
	 * getCFAdminToolAuditBuilder.
	 */
	public static void setFailureStatus (Builder builder, Throwable throwable) {
		builder.setStatus (CFAdminToolAuditConstants.Status.FAILURE);
		builder.setExceptionTrace (getStackTrace(throwable));
	}
	
	/**
	 * Produces the throwable's toString, then one stack frame per line. Only aThrowable's own
	 * frames are walked, so causes are left out.
	 */
	private static String getStackTrace(Throwable aThrowable) {
		StringBuilder stackTrace = new StringBuilder(aThrowable.toString());
		for (StackTraceElement ele : aThrowable.getStackTrace()) {
			stackTrace.append("\n");
			stackTrace.append(ele.toString());
		}
		return stackTrace.toString();
	}
}
