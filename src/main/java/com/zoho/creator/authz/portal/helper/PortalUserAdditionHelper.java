/*
 * Declares the steps for adding portal users, one at a time and by bulk import. These cover domain
 * restriction checks, invitation email templates with link-field values filled in, portal user
 * names, persisting users and import requests, and reporting import failures by mail and as file
 * content. getInstance lazily creates one PortalUserAdditionHelperImpl, which
 * PortalUserImportHandler also holds as its helper field.
 */
package com.zoho.creator.authz.portal.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.portal.helper.PortalUserAdditionHelperImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.ProfileProcessorImpl;
import com.zoho.creator.authz.portal.bean.NewPortalUser;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.processor.ProfileProcessor;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.resource.ResourceException;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public abstract class PortalUserAdditionHelper implements Singleton
{
	private static final SingletonEncapsulate<PortalUserAdditionHelper> ENCAPSULATE = SingletonEncapsulate.newInstance();

	public static PortalUserAdditionHelper getInstance()
	{
		return ENCAPSULATE.initializeIfNotAndGet(PortalUserAdditionHelperImpl::new);
	}

	public abstract boolean isDomainRestrictionEnabled();

	public abstract String getDomainName(String portalName);

	public abstract JSONObject getEmailTemplateJson(String emailTemplateName, int portalId, HttpServletRequest request) throws UserException;

	public abstract JSONObject prepareBulkPortalInviteMailTemplate(ZCApplication app, JSONObject reqJSON) throws DataAccessException, ResourceException, UserException;

	public abstract StringBuilder replaceLinkFieldValues(StringBuilder template);

	public abstract String getValueString(Map<String, Object> fieldValueMap, StringBuilder fieldNameMapStringBuilder);

	public abstract String checkAndReturnPortalUserName(String userName, Set<String> existingAppNames) throws ZCLSQLException;

	public abstract Map<String, Object> getFieldValueMap(String appLinkName, String formLinkName, String reportLinkName, String associatedLinkName, String creatorContext, String bulkImporter) throws ResourceException;

	/**
	 * Import reporting receives only a count of successes but the full list of failed
	 * NewPortalUser entries.
	 */
	public abstract void prepareReportMailForImport(long successCount, List<NewPortalUser> failuresList, String creatorContext, long portalId) throws UserException;

	/**
	 * Builds the report as raw bytes from the failed users alone, since no successful users are
	 * passed in.
	 */
	public abstract byte[] generateBulkImportReportContent(List<NewPortalUser> failuresList) throws IOException;

	public abstract void createScheduleToHandleImport(String portalLinkName, String userName) throws UserException;

	/**
	 * Records an import by file id, with the total and failed user counts alongside the failed
	 * users themselves.
	 */
	public abstract void persistPortalImportRequestDetails(long fileId, String userName, long userCount, long failureUserCount, List<NewPortalUser> failuresList) throws DataAccessException;

	/**
	 * Persists the given users under one account and portal and returns an int result.
	 */
	public abstract int persistPortalUsers(List<NewPortalUser> users, long accId, long portalId) throws ZCLSQLException, DataAccessException;

	/**
	 * Both processors are fetched through their getInstance methods when this helper is
	 * constructed and are shared with subclasses.
	 */
	protected ProfileProcessor profileProcessor = ProfileProcessorImpl.getInstance();
	
	protected MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
}
