/*
 * Abstract singleton that carries out a portal user import. getInstance lazily builds one
 * PortalUserImportProcessorImpl, whose process method receives the email and token pairs along
 * with a client app id and the portal id. Constructing that instance also fetches the user
 * processor, validator and helper singletons held in the final fields. Subclasses can use those
 * fields but cannot reassign them.
 */
package com.zoho.creator.authz.portal.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.portal.helper.PortalUserAdditionHelperImpl;
import com.zoho.creator.authz.internal.portal.processor.PortalUserImportProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.internal.validator.portal.PortalUserAdditionValidatorImpl;
import com.zoho.creator.authz.portal.helper.PortalUserAdditionHelper;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.validator.portal.PortalUserAdditionValidator;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.resource.ResourceException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.math3.util.Pair;

public abstract class  PortalUserImportProcessor implements Singleton {
    private static final SingletonEncapsulate<PortalUserImportProcessor> ENCAPSULATE = SingletonEncapsulate.newInstance();
	public static PortalUserImportProcessor getInstance(){
		return ENCAPSULATE.initializeIfNotAndGet(PortalUserImportProcessorImpl::new);
	}

	/**
	 * Takes a clientAppId that PortalUserImportManager.execute does not receive, and has no
	 * phoneNumber parameter. The caller must therefore work out that id before calling.
	 */
	public abstract void process(List<Pair<String,String>> emailsAndToken,long clientAppId,long portalId,boolean isWrkFlow,HttpServletRequest servletRequest) throws DataAccessException, MetaException, UserException, LimitationException, ResourceException, ZCLSQLException;
	
	/**
	 * All three fields are obtained through the implementation classes rather than through the
	 * abstract accessors that the manager classes use.
	 */
	protected final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	protected final PortalUserAdditionValidator validator = PortalUserAdditionValidatorImpl.getInstance();
	protected final PortalUserAdditionHelper helper = PortalUserAdditionHelperImpl.getInstance();
	
   
}
