/*
 * Provisions, reconfigures, verifies and deletes customer portals by putting together Apache
 * Commons Chain pipelines of command objects and running them over one PortalContext wrapped in a
 * PortalContextBase that carries an Action tag. Each public method builds fresh chains on every
 * call. It selects which groups of commands run under a RequiresTransaction wrapper. Any
 * non-PortalException failure is converted into a GENERAL_EXCEPTION PortalException. Commands run
 * in the order they are added, and an exception from any command aborts the rest of its chain.
 */
package com.zoho.creator.authz.internal.processor.portal;

import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.txn.RequiresTransaction;
import com.zoho.creator.authz.internal.chain.core.command.validator.PortalValidator;
import com.zoho.creator.authz.internal.chain.portal.command.AddTrustedDomainInIAM;
import com.zoho.creator.authz.internal.chain.portal.command.CheckIfDomainIsVerified;
import com.zoho.creator.authz.internal.chain.portal.command.ConfigurePortalDomain;
import com.zoho.creator.authz.internal.chain.portal.command.CreatePortalInDB;
import com.zoho.creator.authz.internal.chain.portal.command.CreatePortalInIAM;
import com.zoho.creator.authz.internal.chain.portal.command.DeletePortalFilesInStratus;
import com.zoho.creator.authz.internal.chain.portal.command.DeletePortalInDB;
import com.zoho.creator.authz.internal.chain.portal.command.DeletePortalInIAM;
import com.zoho.creator.authz.internal.chain.portal.command.DeletePortalInZohoOne;
import com.zoho.creator.authz.internal.chain.portal.command.DeletePortalTemplatesInDB;
import com.zoho.creator.authz.internal.chain.portal.command.DeletePortalThrottlingRules;
import com.zoho.creator.authz.internal.chain.portal.command.DeletePortalUsersInDB;
import com.zoho.creator.authz.internal.chain.portal.command.DeleteRegistryInCassandra;
import com.zoho.creator.authz.internal.chain.portal.command.InitializeDesignStudioPortalPages;
import com.zoho.creator.authz.internal.chain.portal.command.MarkCustomDomainVerifiedInDB;
import com.zoho.creator.authz.internal.chain.portal.command.RegenerateDesignStudioPortalPageHTMLs;
import com.zoho.creator.authz.internal.chain.portal.command.RemoveCustomDomainInAccountDB;
import com.zoho.creator.authz.internal.chain.portal.command.RemoveCustomDomainInPublicDB;
import com.zoho.creator.authz.internal.chain.portal.command.ResolveDefaultSettings;
import com.zoho.creator.authz.internal.chain.portal.command.UpdateAccountVerificationTemplateInIAM;
import com.zoho.creator.authz.internal.chain.portal.command.UpdateAutoApproveZCRMContacts;
import com.zoho.creator.authz.internal.chain.portal.command.UpdateIdleSessionTimeout;
import com.zoho.creator.authz.internal.chain.portal.command.UpdateMFA;
import com.zoho.creator.authz.internal.chain.portal.command.UpdatePortalChangeNamePermission;
import com.zoho.creator.authz.internal.chain.portal.command.UpdatePortalDomain;
import com.zoho.creator.authz.internal.chain.portal.command.UpdatePortalType;
import com.zoho.creator.authz.internal.chain.portal.command.UpdatePropertiesInIAM;
import com.zoho.creator.authz.internal.chain.portal.command.UpdateRebrandedValues;
import com.zoho.creator.authz.internal.chain.portal.command.UpdateResetPasswordTemplatesInIAM;
import com.zoho.creator.authz.internal.chain.portal.command.UpdateSenderEmail;
import com.zoho.creator.authz.internal.chain.portal.command.UpdateSettingsInDB;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase.Action;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.PortalConstants.MANAGED_BY;
import com.zoho.creator.authz.processor.portal.PortalProcessor;
import com.zoho.creator.edit.util.ClientPortalUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;

public class PortalProcessorImpl implements PortalProcessor {

	private static final Logger LOGGER = Logger.getLogger(PortalProcessorImpl.class.getName());
	
	/**
	 * Eager singleton. The class has no instance fields, so concurrent callers share nothing but
	 * this reference.
	 */
	private static final PortalProcessor INSTANCE = new PortalProcessorImpl();
	
	public static PortalProcessor getInstance(){
		return INSTANCE;
	}
	
	@Override
	public Long createPortalForZOne(Long zsoid, Long appId, Long zaid) throws Exception {
		PortalContext context = new PortalContext(appId);
		context.setZaid(zaid);
		context.setManagedBy(MANAGED_BY.ZOHO_DIRECTORY);
		try{
			ChainBase createChain = new ChainBase();
			
			createChain.addCommand(new PortalValidator());
			createChain.addCommand(new ResolveDefaultSettings());
			createChain.addCommand(new CreatePortalInIAM());
			createChain.addCommand(new ConfigurePortalDomain());
			createChain.addCommand(new CreatePortalInDB());
			
			// Unlike createPortal, all five commands, including validation and default resolution,
			// sit under a single RequiresTransaction wrapper.
			RequiresTransaction createChainWithTxn = new RequiresTransaction(createChain);
			createChainWithTxn.execute(new PortalContextBase(Action.CREATE, context));
			
		}catch(PortalException e){
			LOGGER.log(Level.SEVERE, e.getErrorMessage());
			throw e;
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			// Unlike the other methods, this wrapper keeps the underlying exception message rather
			// than a generic one.
			throw new PortalException(PortalErrorCode.GENERAL_EXCEPTION, e.getMessage(), e);
		}
		// Reached only if the chain did not throw. The value comes from whatever the commands
		// stored in the context, and may be null if none set it.
		return context.getZaaid();
	}
	
	@Override
	public void createPortal(PortalContext portalContext) throws PortalException {
		try{
			// Validation and default resolution run before and outside any transaction wrapper. A
			// failure there therefore stops creation before the IAM step is reached.
			ChainBase createChain = new ChainBase();
			
			createChain.addCommand(new PortalValidator());
			createChain.addCommand(new ResolveDefaultSettings());
			
			// The IAM creation, domain configuration, IAM property update and DB insert are
			// grouped so that they share one RequiresTransaction wrapper.
			ChainBase createChainWithTxn = new ChainBase();
			createChainWithTxn.addCommand(new CreatePortalInIAM());
			createChainWithTxn.addCommand(new ConfigurePortalDomain());
			createChainWithTxn.addCommand(new UpdatePropertiesInIAM());
			createChainWithTxn.addCommand(new CreatePortalInDB());
			
			createChain.addCommand(new RequiresTransaction(createChainWithTxn));
			// Every step from here runs only after the grouped creation step above has completed
			// without an exception. Each follow-up setting gets its own wrapper, so it is applied
			// independently of the others. Idle session timeout, rebranding and Design Studio
			// initialisation are left unwrapped.
			createChain.addCommand(new UpdateIdleSessionTimeout());
            createChain.addCommand(new RequiresTransaction(new UpdatePortalChangeNamePermission()));
            createChain.addCommand(new RequiresTransaction(new UpdateAutoApproveZCRMContacts()));
            createChain.addCommand(new RequiresTransaction(new UpdateMFA()));
			
			// This nested chain runs as one command of the outer chain. If any of its commands
			// returns true, the nested chain reports completion and the outer chain also skips the
			// remaining steps.
			ChainBase emailTemplateChain = new ChainBase();
			emailTemplateChain.addCommand(new RequiresTransaction(new UpdateSenderEmail()));
			emailTemplateChain.addCommand(new RequiresTransaction(new UpdateResetPasswordTemplatesInIAM()));
			emailTemplateChain.addCommand(new RequiresTransaction(new UpdateAccountVerificationTemplateInIAM()));
			createChain.addCommand(emailTemplateChain);
			
			createChain.addCommand(new UpdateRebrandedValues());
			createChain.addCommand(new InitializeDesignStudioPortalPages());
			// Action.CREATE tells the shared command classes, such as PortalValidator, which
			// operation is running.
			createChain.execute(new PortalContextBase(Action.CREATE, portalContext));
		}catch(PortalException e){
			LOGGER.log(Level.SEVERE, e.getErrorMessage());
			throw e;
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			throw new PortalException(PortalErrorCode.GENERAL_EXCEPTION, "Something went wrong. Please try again later", e);
		}
	}

	@Override
	public void updateSettings(PortalContext portalContext) throws PortalException {
		try{
			ChainBase updateChain = new ChainBase();
			updateChain.addCommand(new PortalValidator());
			updateChain.addCommand(new RequiresTransaction(new UpdatePortalDomain()));
			updateChain.addCommand(new RequiresTransaction(new UpdateSettingsInDB()));
			updateChain.addCommand(new UpdateIdleSessionTimeout());
			updateChain.addCommand(new RequiresTransaction(new UpdatePortalType()));
			// Placed after the domain, DB settings and portal type steps, so it runs only once
			// those have completed.
			updateChain.addCommand(new RegenerateDesignStudioPortalPageHTMLs());
			updateChain.addCommand(new RequiresTransaction(new UpdatePortalChangeNamePermission()));
            updateChain.addCommand(new RequiresTransaction(new UpdateAutoApproveZCRMContacts()));
            updateChain.addCommand(new RequiresTransaction(new UpdateMFA()));
            
			updateChain.addCommand(new UpdateRebrandedValues());
			updateChain.execute(new PortalContextBase(Action.UPDATE_SETTINGS, portalContext));
		}catch(PortalException e){
			LOGGER.log(Level.SEVERE, e.getErrorMessage());
			throw e;
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			throw new PortalException(PortalErrorCode.GENERAL_EXCEPTION, "Something went wrong. Please try again later", e);
		}
    }
	
	@Override
	public void updateDomain(PortalContext portalContext) throws PortalException {
		try{
			ChainBase domainUpdateChain = new ChainBase();
			
			domainUpdateChain.addCommand(new PortalValidator());
			domainUpdateChain.addCommand(new RequiresTransaction(new UpdatePortalDomain()));
			domainUpdateChain.addCommand(new UpdateRebrandedValues());
			
			domainUpdateChain.execute(new PortalContextBase(Action.UPDATE_DOMAIN, portalContext));
		}catch(PortalException e){
			LOGGER.log(Level.SEVERE, e.getErrorMessage());
			throw e;
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			throw new PortalException(PortalErrorCode.GENERAL_EXCEPTION, "Something went wrong. Please try again later", e);
		}
        
	}

	@Override
	public void verifyDomain(Long applicationId) throws PortalException {
		try{
			PortalContext portalContext = new PortalContext(applicationId);
			// The domain must be put on the context before the chain is built, because
			// AddTrustedDomainInIAM receives it as a constructor argument rather than reading it
			// during execution.
			portalContext.setDomain(ClientPortalUtil.getPortalDomain(portalContext.getApplicationId()));
			ChainBase chain = new ChainBase();
			chain.addCommand(new PortalValidator());
			chain.addCommand(new CheckIfDomainIsVerified());
			chain.addCommand(new MarkCustomDomainVerifiedInDB());
			chain.addCommand(new AddTrustedDomainInIAM(portalContext.getDomain()));
			
			// All four steps share one wrapper. The check, the DB mark and the IAM trusted-domain
			// addition run in that order and stop at the first exception.
			RequiresTransaction txnChain = new RequiresTransaction(chain);
			txnChain.execute(new PortalContextBase(Action.VERIFY_DOMAIN, portalContext));
		}catch(PortalException e){
			LOGGER.log(Level.SEVERE, e.getErrorMessage());
			throw e;
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			throw new PortalException(PortalErrorCode.GENERAL_EXCEPTION, "Something went wrong. Please try again later", e);
		}
	}

	@Override
	public void deletePortal(Long applicationId) throws PortalException {
		try{
			PortalContext portalContext = new PortalContext(applicationId);
			ChainBase deleteChain = new ChainBase();
			deleteChain.addCommand(new PortalValidator());
			deleteChain.addCommand(new DeletePortalUsersInDB());
			deleteChain.addCommand(new DeletePortalTemplatesInDB());
			deleteChain.addCommand(new RemoveCustomDomainInAccountDB());
			deleteChain.addCommand(new RemoveCustomDomainInPublicDB());
			deleteChain.addCommand(new DeletePortalThrottlingRules());
			deleteChain.addCommand(new DeletePortalFilesInStratus());
			deleteChain.addCommand(new DeletePortalInDB());
			// Decided while the chain is being built, before PortalValidator has run. The
			// condition reads the application's customer portal entity through the context. The
			// ZohoOne deletion is added only when that entity exists and its managedBy value
			// equals ZOHO_DIRECTORY.
			if(portalContext.getZCApplication().getCustomerPortalEntity() != null
											&& PortalConstants.MANAGED_BY.ZOHO_DIRECTORY.getValue() == portalContext.getZCApplication().getCustomerPortalEntity().getManagedBy().intValue()){
				deleteChain.addCommand(new DeletePortalInZohoOne());
			}
			// IAM deletion is the last wrapped step, placed after the optional ZohoOne step.
			deleteChain.addCommand(new DeletePortalInIAM());
			
			RequiresTransaction deleteChainWithTxn = new RequiresTransaction(deleteChain);
			
			// Uses the single-command ChainBase constructor, so the transactional delete chain
			// runs first and DeleteRegistryInCassandra runs second.
			ChainBase chain = new ChainBase(deleteChainWithTxn);
			chain.addCommand(new DeleteRegistryInCassandra());
			// Action.DELETE is passed to every command, including those in the wrapped inner
			// chain, through the same PortalContextBase.
			chain.execute(new PortalContextBase(Action.DELETE, portalContext));
		}catch(PortalException e){
			LOGGER.log(Level.SEVERE, e.getErrorMessage());
			throw e;
		}catch(Exception e){
			// Any other failure is logged with its stack trace and rethrown as a
			// GENERAL_EXCEPTION. The caller receives a generic message while the original
			// exception is kept as the cause.
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			throw new PortalException(PortalErrorCode.GENERAL_EXCEPTION, "Something went wrong. Please try again later", e);
		}
	}
}
