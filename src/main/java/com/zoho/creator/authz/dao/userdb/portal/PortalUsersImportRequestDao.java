/*
 * Shared data-access object for portal user import requests, created lazily and only once through
 * the singleton holder. Its methods insert and delete requests and look them up by IAM job id or
 * portal id.
 */
package com.zoho.creator.authz.dao.userdb.portal;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.dao.userdb.portal.PortalUsersImportRequestDaoImpl;
import com.zoho.creator.authz.portal.bean.PortalUserImportRequestBean;

public abstract class PortalUsersImportRequestDao implements Singleton {

	private static final SingletonEncapsulate<PortalUsersImportRequestDao> ENCAPSULATE = SingletonEncapsulate.newInstance();

	public static PortalUsersImportRequestDao getInstance(){
		return ENCAPSULATE.initializeIfNotAndGet(PortalUsersImportRequestDaoImpl::new);
	}
	
	public abstract void insert() throws DataAccessException;
	
	/**
	 * This method takes the IAM job id as a long, while get and getImportRequestIdFromIAMJobID
	 * take it as a String.
	 */
	public abstract void delete(long iamJobID) throws DataAccessException;
	
	public abstract PortalUserImportRequestBean get(String iamJobID) throws ZCLSQLException, UserException;

	public abstract Long getImportRequestIdFromIAMJobID(String iamjobId) throws ZCLSQLException;
	
	/**
	 * The result is a boxed Long, so it can be null where a primitive could not.
	 */
	public abstract Long getImportRequestIdFromPortalID(long portalID) throws ZCLSQLException;
	
	public abstract Long getProfileIdFromPortalID(long portalID) throws ZCLSQLException;
	
}
