/*
 * Wraps the transactional-mail helpers used in account deletion: sending a notification mail to
 * one address, checking whether the mail integration is set up, and de-linking it through the mail
 * processor. The class holds only constants and is reached through getInstance.
 */
package com.zoho.creator.authz.accountdeletion.internal.integrator;

import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.integrator.ZeptoMailServiceIntegrator;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;

import java.util.ArrayList;
import java.util.Arrays;

public class ZeptoMailServiceIntegratorImpl implements ZeptoMailServiceIntegrator {

	private static final SingletonEncapsulate<ZeptoMailServiceIntegrator>
			ZEPTO_MAIL_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	private static final String HTML = "HTML";

	private static final String NOTIFICATION = "Notification";

	public static ZeptoMailServiceIntegrator getInstance() {
		return ZEPTO_MAIL_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ZeptoMailServiceIntegratorImpl::new);
	}

	private ZeptoMailServiceIntegratorImpl() {
	}

	@Override
	public boolean processTransMail(String primaryEmail, String subject, String emailContent) throws Exception {
		// The single recipient is wrapped in a mutable ArrayList; the support address constant
		// fills two argument positions, null fills another, and the two class constants the last
		// two; the helper's boolean result is returned as is.
		return SendMailUtil.sendAccountDeleteNotificationMails(AccountDeletionConstants.EmailTemplate.SUPPORT_EMAIL_ID,
				new ArrayList<>(Arrays.asList(primaryEmail)), subject, emailContent, null,
				AccountDeletionConstants.EmailTemplate.SUPPORT_EMAIL_ID, HTML, NOTIFICATION);
	}

	@Override
	public void delinkZeptoMailIntegration() throws Exception {
		ZeptoMailProcessor.getInstance().deLinkZemIntegration(Boolean.TRUE);
	}

	@Override
	public boolean isZeptoMailIntegrated() throws Exception {
		return ZeptoMailProcessor.getInstance().isZemIntegrated();
	}

}
