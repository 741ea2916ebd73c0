/*
 * Declares the entry point for importing portal users, with one shared instance built lazily as
 * PortalUserImportHandlerImpl. Subclasses implement handle using the protected helper and DAO
 * fields, which are filled through their getInstance methods when the handler is constructed. The
 * helper is therefore the same shared PortalUserAdditionHelper instance that other callers of its
 * getInstance obtain.
 */
package com.zoho.creator.authz.portal.handler;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.dao.userdb.portal.CustomerPortalsDao;
import com.zoho.creator.authz.dao.userdb.portal.ImportedPortalUsersDao;
import com.zoho.creator.authz.dao.userdb.portal.PortalUsersImportRequestDao;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.portal.handler.PortalUserImportHandlerImpl;
import com.zoho.creator.authz.portal.helper.PortalUserAdditionHelper;

import org.json.JSONObject;

public abstract class PortalUserImportHandler implements Singleton
{
	private static final SingletonEncapsulate<PortalUserImportHandler> ENCAPSULATE = SingletonEncapsulate.newInstance();
	
	public static PortalUserImportHandler getInstance()
	{
		// Created on the first call only; every later call returns that same instance.
		return ENCAPSULATE.initializeIfNotAndGet(PortalUserImportHandlerImpl::new);
	}

	public abstract void handle(JSONObject requestJson, String creatorContext, String portalLinkName) throws DataAccessException, UserException, ZCLSQLException;

	protected PortalUserAdditionHelper helper = PortalUserAdditionHelper.getInstance();

	protected CustomerPortalsDao customerPortalsDao = CustomerPortalsDao.getInstance();

	protected ImportedPortalUsersDao importedPortalUsersDao = ImportedPortalUsersDao.getInstance();

	protected PortalUsersImportRequestDao portalUsersImportRequestDao = PortalUsersImportRequestDao.getInstance();
}
