/*
 * Runs portal lifecycle operations (create, update settings, update domain, verify domain, delete)
 * by building an Apache Commons Chain of command objects on each call and executing it against a
 * PortalContextBase that pairs an action with the PortalContext. Commands run in the order they
 * are added and share state only through that context, so a later command can read what an earlier
 * one stored. Selected steps or groups are wrapped in RequiresTransaction. Each public method logs
 * failures and rethrows them as PortalException: an existing PortalException passes through
 * unchanged, and anything else is wrapped with GENERAL_EXCEPTION.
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
import com.zoho.creator.authz.internal.chain.portal.command.DeletePortalTemplatesInDB;
import com.zoho.creator.authz.internal.chain.portal.command.DeletePortalThrottlingRules;
import com.zoho.creator.authz.internal.chain.portal.command.DeletePortalUsersInDB;
import com.zoho.creator.authz.internal.chain.portal.command.DeleteRegistryInCassandra;
import com.zoho.creator.authz.internal.chain.portal.command.InitializeDesignStudioPortalPages;
import com.zoho.creator.authz.internal.chain.portal.command.MarkCustomDomainVerifiedInDB;
import com.zoho.creator.authz.internal.chain.portal.command.RemoveCustomDomainInAccountDB;
import com.zoho.creator.authz.internal.chain.portal.command.RemoveCustomDomainInPublicDB;
import com.zoho.creator.authz.internal.chain.portal.command.ResolveDefaultSettings;
import com.zoho.creator.authz.internal.chain.portal.command.UpdateAutoApproveZCRMContacts;
import com.zoho.creator.authz.internal.chain.portal.command.UpdateIdleSessionTimeout;
import com.zoho.creator.authz.internal.chain.portal.command.UpdateMFA;
import com.zoho.creator.authz.internal.chain.portal.command.UpdatePortalDomain;
import com.zoho.creator.authz.internal.chain.portal.command.UpdatePortalType;
import com.zoho.creator.authz.internal.chain.portal.command.UpdatePropertiesInIAM;
import com.zoho.creator.authz.internal.chain.portal.command.UpdateRebrandedValues;
import com.zoho.creator.authz.internal.chain.portal.command.UpdateSenderEmail;
import com.zoho.creator.authz.internal.chain.portal.command.UpdateSettingsInDB;
import com.zoho.creator.authz.internal.chain.portal.command.UpdateTemplatesInIAM;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.processor.portal.PortalProcessor;
import com.zoho.creator.edit.util.ClientPortalUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.impl.ChainBase;

/**
 * Holds no instance fields, and every chain is built fresh inside its method, so the one shared
 * instance carries no state between calls.
 */
public class PortalProcessorImpl implements PortalProcessor {
    private static final Logger LOGGER = Logger.getLogger(PortalProcessorImpl.class.getName());
    private static final PortalProcessor INSTANCE = new PortalProcessorImpl();

    public static PortalProcessor getInstance() {
        return INSTANCE;
    }

    /**
     * The ZAID and MANAGED_BY.ZOHO_DIRECTORY are set on the context before the chain runs, because
     * the commands take their inputs from it. All five steps, validation included, sit under one
     * RequiresTransaction wrapper, and ChainBase stops at the first exception, so a failing step
     * prevents the remaining ones.
     */
    @Override
    public Long createPortalForZOne(Long ZSOID, Long applicationID, Long ZAID) throws Exception {
        PortalContext portalContext = new PortalContext(applicationID);
        portalContext.setZaid(ZAID);
        portalContext.setManagedBy(PortalConstants.MANAGED_BY.ZOHO_DIRECTORY);
        try {
            ChainBase portalCommand = new ChainBase();
            portalCommand.addCommand(new PortalValidator());
            portalCommand.addCommand(new ResolveDefaultSettings());
            portalCommand.addCommand(new CreatePortalInIAM());
            portalCommand.addCommand(new ConfigurePortalDomain());
            portalCommand.addCommand(new CreatePortalInDB());

            Command txn = new RequiresTransaction(portalCommand);
            txn.execute(new PortalContextBase(PortalContextBase.Action.CREATE, portalContext));
        } catch (PortalException portalException) {
            LOGGER.log(Level.SEVERE, portalException.getErrorMessage());
            throw portalException;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
            // Unlike the other methods, the wrapped exception keeps the original message instead
            // of the fixed generic text.
            throw new PortalException(PortalErrorCode.GENERAL_EXCEPTION, exception.getMessage(), exception);
        }
        // Read after the chain returns, so it reflects whatever the commands stored in the
        // context.
        return portalContext.getZaaid();
    }

    /**
     * Validation and default resolution run first, outside any wrapper. The core creation steps
     * form one wrapped sub-chain: the IAM portal, domain configuration, IAM properties and the DB
     * row. After it come the settings steps, rebranding and Design Studio page setup. Because
     * ChainBase stops at the first exception, a failure in the core sub-chain prevents every later
     * step, while a failure in a later step leaves the earlier steps already executed.
     */
    @Override
    public void createPortal(PortalContext portalContext) throws PortalException {
        try {
            ChainBase portalCommand = new ChainBase();
            portalCommand.addCommand(new PortalValidator());
            portalCommand.addCommand(new ResolveDefaultSettings());

            // The four creation steps are grouped so that they sit under a single
            // RequiresTransaction wrapper rather than one wrapper each.
            ChainBase waterfall = new ChainBase();
            waterfall.addCommand(new CreatePortalInIAM());
            waterfall.addCommand(new ConfigurePortalDomain());
            waterfall.addCommand(new UpdatePropertiesInIAM());
            waterfall.addCommand(new CreatePortalInDB());

            Command txn = new RequiresTransaction(waterfall);
            portalCommand.addCommand(txn);

            portalCommand.addCommand(new UpdateIdleSessionTimeout());
            portalCommand.addCommand(new RequiresTransaction(new UpdateAutoApproveZCRMContacts()));
            portalCommand.addCommand(new RequiresTransaction(new UpdateMFA()));

            // The sender email and template updates are each wrapped on their own, then wrapped
            // again as a pair, nesting RequiresTransaction inside RequiresTransaction.
            ChainBase txn1 = new ChainBase();
            txn1.addCommand(new RequiresTransaction(new UpdateSenderEmail()));
            txn1.addCommand(new RequiresTransaction(new UpdateTemplatesInIAM()));
            portalCommand.addCommand(new RequiresTransaction(txn1));

            portalCommand.addCommand(new UpdateRebrandedValues());
            portalCommand.addCommand(new InitializeDesignStudioPortalPages());
            // ChainBase hands this one context object to each command it holds, so the nested
            // sub-chains work on the same PortalContext as the top-level steps.
            portalCommand.execute(new PortalContextBase(PortalContextBase.Action.CREATE, portalContext));
        } catch (PortalException portalException) {
            LOGGER.log(Level.SEVERE, portalException.getErrorMessage());
            throw portalException;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
            // The caller sees a fixed generic message, while the original exception is kept as the
            // cause and logged above with its stack trace.
            throw new PortalException(PortalErrorCode.GENERAL_EXCEPTION, "Something went wrong. Please try again later", exception);
        }
    }

    /**
     * Applies settings in a fixed order: validation, domain, DB settings, idle timeout, portal
     * type, ZCRM auto-approval, MFA, then rebranded values. Each update except the idle timeout
     * and rebranding is wrapped on its own, so a failure midway leaves the steps before it already
     * executed.
     */
    @Override
    public void updateSettings(PortalContext portalContext) throws PortalException {
        try {
            ChainBase portalCommand = new ChainBase();
            portalCommand.addCommand(new PortalValidator());
            portalCommand.addCommand(new RequiresTransaction(new UpdatePortalDomain()));
            portalCommand.addCommand(new RequiresTransaction(new UpdateSettingsInDB()));
            portalCommand.addCommand(new UpdateIdleSessionTimeout());
            portalCommand.addCommand(new RequiresTransaction(new UpdatePortalType()));
            portalCommand.addCommand(new RequiresTransaction(new UpdateAutoApproveZCRMContacts()));
            portalCommand.addCommand(new RequiresTransaction(new UpdateMFA()));
            portalCommand.addCommand(new UpdateRebrandedValues());
            portalCommand.execute(new PortalContextBase(PortalContextBase.Action.UPDATE_SETTINGS, portalContext));
        } catch (PortalException portalException) {
            LOGGER.log(Level.SEVERE, portalException.getErrorMessage());
            throw portalException;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
            throw new PortalException(PortalErrorCode.GENERAL_EXCEPTION, "Something went wrong. Please try again later", exception);
        }
    }

    /**
     * Runs validation, the wrapped domain update and then the rebranded-values step, which is
     * reached only if the domain update did not throw.
     */
    @Override
    public void updateDomain(PortalContext portalContext) throws PortalException {
        try {
            ChainBase portalCommand = new ChainBase();
            portalCommand.addCommand(new PortalValidator());
            portalCommand.addCommand(new RequiresTransaction(new UpdatePortalDomain()));
            portalCommand.addCommand(new UpdateRebrandedValues());
            portalCommand.execute(new PortalContextBase(PortalContextBase.Action.UPDATE_DOMAIN, portalContext));
        } catch (PortalException portalException) {
            LOGGER.log(Level.SEVERE, portalException.getErrorMessage());
            throw portalException;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
            throw new PortalException(PortalErrorCode.GENERAL_EXCEPTION, "Something went wrong. Please try again later", exception);
        }
    }

    /**
     * Builds its own context from the application id and fills in the domain from ClientPortalUtil
     * before any command runs. The whole chain, validation included, forms one RequiresTransaction
     * unit. CheckIfDomainIsVerified runs before the DB flag and the IAM trusted-domain entry, so
     * an exception from it stops both.
     */
    @Override
    public void verifyDomain(Long applicationId) throws PortalException {
        try {
            PortalContext portalContext = new PortalContext(applicationId);
            portalContext.setDomain(ClientPortalUtil.getPortalDomain(portalContext.getApplicationId()));
            ChainBase txn = new ChainBase();
            txn.addCommand(new PortalValidator());
            txn.addCommand(new CheckIfDomainIsVerified());
            txn.addCommand(new MarkCustomDomainVerifiedInDB());
            // The domain is read from the context when this command is constructed, so setDomain
            // above has to run first.
            txn.addCommand(new AddTrustedDomainInIAM(portalContext.getDomain()));
            new RequiresTransaction(txn).execute(new PortalContextBase(PortalContextBase.Action.VERIFY_DOMAIN, portalContext));
        } catch (PortalException portalException) {
            LOGGER.log(Level.SEVERE, portalException.getErrorMessage());
            throw portalException;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
            throw new PortalException(PortalErrorCode.GENERAL_EXCEPTION, "Something went wrong. Please try again later", exception);
        }
    }

    /**
     * The validator and eight removal steps form one wrapped sub-chain: users, templates, the
     * custom domain in the account and public DBs, throttling rules, DeletePortalFilesInStratus,
     * the DB portal and the IAM portal. The registry cleanup runs after that sub-chain, outside
     * the wrapper.
     */
    @Override
    public void deletePortal(Long applicationId) throws PortalException {
        try {
            PortalContext portalContext = new PortalContext(applicationId);
            ChainBase portalCommand = new ChainBase();

            ChainBase deletePortal = new ChainBase();
            deletePortal.addCommand(new PortalValidator());
            deletePortal.addCommand(new DeletePortalUsersInDB());
            deletePortal.addCommand(new DeletePortalTemplatesInDB());
            deletePortal.addCommand(new RemoveCustomDomainInAccountDB());
            deletePortal.addCommand(new RemoveCustomDomainInPublicDB());
            deletePortal.addCommand(new DeletePortalThrottlingRules());
            deletePortal.addCommand(new DeletePortalFilesInStratus());
            deletePortal.addCommand(new DeletePortalInDB());
            deletePortal.addCommand(new DeletePortalInIAM());

            portalCommand.addCommand(new RequiresTransaction(deletePortal));
            // Reached only if the wrapped deletion chain finishes without an exception and does
            // not report processing complete, since ChainBase stops on either.
            portalCommand.addCommand(new DeleteRegistryInCassandra());
            portalCommand.execute(new PortalContextBase(PortalContextBase.Action.DELETE, portalContext));
        } catch (PortalException portalException) {
            LOGGER.log(Level.SEVERE, portalException.getErrorMessage());
            throw portalException;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
            throw new PortalException(PortalErrorCode.GENERAL_EXCEPTION, "Something went wrong. Please try again later", exception);
        }
    }
}
