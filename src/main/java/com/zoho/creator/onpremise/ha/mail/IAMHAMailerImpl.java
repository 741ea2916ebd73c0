/*
 * Sends HA notification mail through the IAM accounts mail service. It finds the super admin
 * fallback address in three steps. First it reads the product's partner account ZAID from the
 * IAMAccount table. Next it asks the accounts resource API for a user whose USER_ROLE is in the
 * set {2} under that account. Finally it resolves that user's ZUID to a verified primary email.
 * Send failures are logged and returned as false.
 */
package com.zoho.creator.onpremise.ha.mail;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.internal.AccountsSetup;
import com.zoho.accounts.mail.MailContent;
import com.zoho.accounts.mail.MailUtil;
import com.zoho.accounts.mail.SendMail;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.resource.Criteria;
import com.zoho.resource.ResourceException;
import com.zoho.resource.URI;

import java.util.Properties;
import java.util.logging.Level;

public class IAMHAMailerImpl extends HAMailer {

	@Override
	public boolean sendEmailNotification(HAMailType haMailType, Properties mailContentVariables) {
		try {
			String htmlContent = getMailHtmlContent(haMailType, mailContentVariables);
			// The sender comes from MailUtil, and the recipients, subject and reply-to come from
			// the base class, with UTF-8 as the charset argument.
			MailContent content = new MailContent(MailUtil.getSender(), getToAddresses(), getSubject(haMailType), htmlContent, null, getReplyToAddresses(), "UTF-8");
			content.setCCAddress(getCCAddresses());
			SendMail mail = new SendMail(null, content);
			// Delivery is handed to AccountsSetup, and only a thrown exception marks the send as
			// failed.
			AccountsSetup.getInstance().sendMail(mail);
			return true;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[HA] IAM Mailer - Failed to send notification email for " + haMailType, e);
		}
		return false;
	}

	@Override
	public String getSuperAdminEmail() throws ResourceException, DataAccessException {
		Object creatorIAMAccountZAID = getCreatorAccountZAID();

		Criteria criteria = new Criteria(Accounts.RESOURCE.USER.USER_ROLE, Criteria.Comparator.IN, new Object[] { 2 });
		URI userUri = Accounts.getUserURI(creatorIAMAccountZAID).getQueryString().setCriteria(criteria).build();
		// The GET result is cast to a single User, so this query is expected to yield one user
		// object.
		AccountsProto.Account.User user = (AccountsProto.Account.User) userUri.GET();

		LOGGER.log(Level.INFO, " [HA] IAM Mailer - IAMAccountName:{0} ZAID:{1} SuperAdmin ZUID:{2}", 
			new Object[] { OPConstants.PRODUCT_NAME, creatorIAMAccountZAID, user.getZuid() });

		try {
			// IAMException is wrapped in ResourceException, so callers only see the exception
			// types this method declares.
			return IAMProxy.getInstance().getUserAPI().getUserFromZUID(user.getZuid()).getVerifiedPrimaryEmail();
		} catch (com.adventnet.iam.IAMException e) {
			throw new ResourceException("Unable to read the super admin user " + user.getZuid(), e);
		}
	}

	private Object getCreatorAccountZAID() throws DataAccessException {
		String iamAccountTableName = "IAMAccount";

		// comparator 0: equality match
		com.adventnet.ds.query.Criteria creatorAccountCriteria = new com.adventnet.ds.query.Criteria(
			new Column(iamAccountTableName, "ACCOUNT_NAME"),
			OPConstants.PRODUCT_NAME, 0
		).and(
			new com.adventnet.ds.query.Criteria(
				new Column(iamAccountTableName, "ACCOUNT_TYPE"),
				"PARTNER", 0
			)
		);

		// Selects all columns of IAMAccount rows whose ACCOUNT_NAME equals PRODUCT_NAME and whose
		// ACCOUNT_TYPE equals PARTNER.
		SelectQuery iamAccountSelect = new SelectQueryImpl(new Table(iamAccountTableName));
		iamAccountSelect.addSelectColumn(new Column(iamAccountTableName, "*"));
		iamAccountSelect.setCriteria(creatorAccountCriteria);

		try {
			DataObject dataObject = DataAccess.get(iamAccountSelect);
			// No matching account is an error rather than a null ZAID. When several rows match,
			// only the first row's ZAID is used.
			if (dataObject.isEmpty()) {
				throw new IllegalStateException("Creator Account does not exist");
			}
			return dataObject.getFirstRow(iamAccountTableName).get("ZAID");
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[HA] IAM Mailer - Error while fetching ZAID for account_name {0}", OPConstants.PRODUCT_NAME);
			// Rethrows the same exception after logging. Java's precise rethrow lets this compile
			// with only DataAccessException declared.
			throw e;
		}
	}

}
