/*
 * Serves REST requests that list, read, create, update and delete form alias email addresses, and
 * that suggest free alias names. Every method except count gets the "Mailbox" factory, takes its
 * "mail360" mailbox and hands the actual storage work to it. The handler checks the alias local
 * part, enforces the account and plan limits, and builds the full address from the mail
 * connection's subdomain and the domain. Failures become ICRESTException with custom codes, and
 * unexpected exceptions collapse into a generic retry message.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.emaildata.EmailDataFactoryCreator;
import com.zoho.creator.emaildata.EmailDataUtil;
import com.zoho.creator.emaildata.FormEmailData;
import com.zoho.creator.emaildata.MailFactory;
import com.zoho.creator.emaildata.metaobject.AccountEmailAliasMeta;
import com.zoho.creator.emaildata.metaobject.EmailAlias;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Request handler whose methods look up the shared mailbox on each call and keep no per-request
 * fields.
 */
public class EmailDataResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(EmailDataResource.class.getName());
	
	/**
	 * Handles two kinds of identifier: the literal "uniquealias" suggests a free alias from the
	 * alias_email_id request parameter, and any other value is parsed as a numeric alias ID and
	 * returns that alias's data plus its form's field template.
	 */
	@Override
    public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException{
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        MailFactory mailFactory = EmailDataFactoryCreator.getFactory("Mailbox");
        FormEmailData mailBox = mailFactory.getMailBox("mail360");
        if ("uniquealias".equals(identifier)) {
            JSONObject aliasResp = new JSONObject();
            String aliasEmail = request.getParameter("alias_email_id");
			// Input without '@' (or with the parameter absent) is rejected with GENERAL_ERROR in
			// the else branch below.
			if ((aliasEmail != null) && aliasEmail.contains("@")) {
				// Lowercasing first means the pattern check and every lookup and suggestion use
				// the lowercase address.
				aliasEmail = aliasEmail.toLowerCase();
				String [] emailParts = aliasEmail.split("@");
				// split drops trailing empty strings, so "sales@" yields one part and is rejected
				// here, while "@x.com" yields an empty body that fails the pattern check below.
				if (emailParts.length < 2) {
				    LOGGER.log(Level.SEVERE,"alias domain part missing");
				    throw new ICRESTException(ICRESTErrorCode.INVALID_FIELD_VALUE).setCustomErrorCode("1208").setCustomErrorMessage("Invalid Alias Value");
				}
				String aliasBodyPart = emailParts[0];
				String aliasDomainPart = "@" +emailParts[1];
				if ("admin".equalsIgnoreCase(aliasBodyPart)) {
	            	LOGGER.log(Level.SEVERE,"alias email_id should not be admin");
	            	throw new ICRESTException(ICRESTErrorCode.INVALID_FIELD_VALUE).setCustomErrorCode("1213").setCustomErrorMessage("Alias value cannot be admin");
	            }
				// Anchored, so find() must match the whole body: 3 to 20 characters of lowercase
				// letters, digits or hyphens.
				Pattern pattern = Pattern.compile("^[a-z0-9-]{3,20}$");
				Matcher matcher = pattern.matcher(aliasBodyPart);
				if (!matcher.find()) {
				    LOGGER.log(Level.SEVERE,"alias body part pattern error");
                    ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_FIELD_VALUE);
                    icrestException.setCustomErrorCode("1208");
					icrestException.setCustomErrorMessage("Invalid Alias Value");
					throw icrestException;
				}
				String tempAlias = aliasEmail;
				int count = 1;
				// Tries the given address, then appends 1, 2, … up to 100 to the body; e.g. if
				// "sales@d" and "sales1@d" are taken but "sales2@d" is free, the loop stops at
				// "sales2@d".
				while ((mailBox.getAliasInfoByEmailId(tempAlias)) != null && count<=100) {
				    tempAlias = aliasBodyPart + count++ + aliasDomainPart; 
				}
				// The last candidate is looked up again because the loop also stops when count
				// passes 100, and that candidate may still be taken.
				if (mailBox.getAliasInfoByEmailId(tempAlias) != null) {
					LOGGER.log(Level.SEVERE,"Unable to create a unique alias after 100 attempts");
					throw new ICRESTException(ICRESTErrorCode.MORE_THAN_ALLOWED_LIMIT);
				} else {
					aliasResp.put("is_unique", true);
					// Only the local part is returned; the domain part stays with the caller.
					aliasResp.put("alias_name", tempAlias.split("@")[0]);
					return new DefaultResourceObject(aliasResp);
				}
            } else {
                throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            }
        } else {
            // A non-numeric identifier throws here, outside the try, so it is not turned into the
            // generic retry error.
            Long aliasId = Long.parseLong(identifier);
            JSONObject emailResp = mailBox.getAliasInfoByAliasId(aliasId);
        try{
        	// form_id must be stored as a Long for the cast to succeed; a null alias result, a bad
        	// cast or a form lookup failure all end in the generic error below.
        	emailResp.put("fields",FormUtil.getFieldsTemplate((ZCForm) ((Object) MetaManagerBeanImpl.getInstance().getForm((Long) emailResp.get("form_id")))));
        	return new DefaultResourceObject(emailResp);
        } catch (Exception ex) {
        	LOGGER.log(Level.SEVERE,"Error occurred while fetching Form Email Data", ex);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        	icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
        	throw icrestException;
        }
        }
    }

    /**
     * Passes the URI's page, page size and search text to the mailbox as a filter object and
     * returns its list unchanged.
     */
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
        
        MailFactory mailFactory = EmailDataFactoryCreator.getFactory("Mailbox");
        FormEmailData mailBox = mailFactory.getMailBox("mail360");
        try {
            JSONObject filterJson  = new JSONObject();
            filterJson.put("page", uri.getPage());
            filterJson.put("per_page", uri.getPerPage());
            filterJson.put("q", uri.getSearchValue());
            return mailBox.getAliasEmails(filterJson);
        }
        catch(Exception e) {
        	LOGGER.log(Level.SEVERE,"Exception while fetching alias emails ", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
            throw icrestException;
        }
    }

    /**
     * Checks two limits, the alias local part and duplicates in that order, then stores the alias
     * and returns a write result holding the new ID.
     */
    public WriteResourceObject create(ICRESTUri uri, ResourceObject objectToCreate) throws ICRESTException {
        MailFactory mailFactory = EmailDataFactoryCreator.getFactory("Mailbox");
        FormEmailData mailBox = mailFactory.getMailBox( "mail360");
        try {
        	// Fixed cap of 30 aliases for the account, checked before the plan limit and answered
        	// with code 1204.
        	if(MetaManagerBeanImpl.getInstance().getEmailAliasMeta().getAliasEmailCount().intValue()>=30)
        		throw new ICRESTException(ICRESTErrorCode.MORE_THAN_ALLOWED_LIMIT).setCustomErrorCode("1204").setCustomErrorMessage("Form Alias Email Max Limit reached");
			// A plan maximum of -1 means unlimited; otherwise, with a maximum of 5 and 5 in use,
			// creation is refused with code 1203.
			long maxCount = ZCPlanMeta.getInstance().getMaxLimit(Limit.FORM_ALIAS_EMAILS), enabledCount = UsageLimit.getCurrentCount(Limit.FORM_ALIAS_EMAILS);
            if((maxCount != -1) && (enabledCount >= maxCount)) {
                throw new ICRESTException(ICRESTErrorCode.MORE_THAN_ALLOWED_LIMIT).setCustomErrorCode("1203").setCustomErrorMessage("Form Alias Email Count exceeded");
            }
            JSONObject aliasObj = objectToCreate.toJSONObject();
            Long formId = Long.parseLong(aliasObj.getString("form_id"));
            MetaManagerBeanImpl.getInstance().getForm(formId);
            ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.MAIL360);
            if(systemConnection == null) {
                // This RuntimeException is caught by the general handler below and reported as
                // GENERAL_ERROR.
                throw new RuntimeException("System connection is null");
            }
            String aliasName = (String) aliasObj.get("email_id");
            // equalsIgnoreCase returns false for null, so a missing email_id falls through to the
            // null check on the next test.
            if ("admin".equalsIgnoreCase(aliasName)) {
            	LOGGER.log(Level.SEVERE,"alias email_id should not be admin");
            	throw new ICRESTException(ICRESTErrorCode.INVALID_FIELD_VALUE).setCustomErrorCode("1213").setCustomErrorMessage("Alias value cannot be admin");
            }
            // The pattern is tested on the lowercased name, but the address below is built from
            // the name as sent.
            if (aliasName == null || !Pattern.compile("^[a-z0-9-]{3,20}$").matcher(aliasName.toLowerCase()).find()) {
                LOGGER.log(Level.SEVERE,"alias body part pattern error");
                throw new ICRESTException(ICRESTErrorCode.INVALID_FIELD_VALUE).setCustomErrorCode("1208").setCustomErrorMessage("Invalid Alias Value");
            }
            String expectedDomain = EmailDataUtil.getDomain();
            String expectedSubdomain = systemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILBOX_NAME);
            // Joins the name, "@", the connection's mailbox name and the domain, adding no
            // separator between the last two.
            String aliasEmailId = ((String) aliasName + "@" + expectedSubdomain + expectedDomain);
            EmailAlias emailAlias = mailBox.getAliasInfoByEmailId(aliasEmailId);
            // An address that already exists is refused with code 1205 before anything is written.
            if(emailAlias != null) {
                throw  new ICRESTException(ICRESTErrorCode.MEMBER_ALREADY_EXIST).setCustomErrorCode("1205").setCustomErrorMessage("Form Alias Email already exist");
            }
            JSONObject inputObject = new JSONObject();
            inputObject.put("form_id", formId);
            // authorized_users arrives as a string and must parse as an int, or the request fails
            // with GENERAL_ERROR.
            inputObject.put("authorized_users", Integer.parseInt(aliasObj.getString("authorized_users")));
            inputObject.put("email_id", aliasEmailId);
            Long aliasId = mailBox.addAliasEmail(inputObject);
            WriteResourceObject wro  = new WriteResourceObject(uri, aliasId);
            return wro;
        }
        catch (ICRESTException e) {
        	LOGGER.log(Level.SEVERE,"::: Error while creating alias email :::",e);
            throw e;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Error while creating alias email",e);
            throw  new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
        }
    }

    /**
     * Confirms the alias exists in the account's alias metadata before updating it through the
     * mailbox; this lookup sits outside the try, so its exceptions pass through unchanged.
     */
    public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject objectToUpdate) throws ICRESTException {
        Long aliasId = Long.valueOf(identifier);
        AccountEmailAliasMeta emailAliasMeta = MetaManagerBeanImpl.getInstance().getEmailAliasMeta();
        EmailAlias eInfo = emailAliasMeta.getAliasEmail(aliasId);
        if(eInfo == null) {
            // A missing alias is reported with code 1206, though the error code constant used is
            // MEMBER_ALREADY_EXIST.
            throw new ICRESTException(ICRESTErrorCode.MEMBER_ALREADY_EXIST).setCustomErrorCode("1206").setCustomErrorMessage("Form Alias Email ID Not Exist");
        }
        MailFactory mailFactory = EmailDataFactoryCreator.getFactory("Mailbox");
        FormEmailData mailBox = mailFactory.getMailBox("mail360");
        try {
            // The request body is handed to the mailbox as is; no field checks happen here.
            mailBox.updateAliasEmail(aliasId, objectToUpdate.toJSONObject());
            uri.getRESTRepresentation().setMessage("alias email been updated successfully");
            WriteResourceObject wro  = new WriteResourceObject(uri, aliasId);
            return wro;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while updating alias email ", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
            throw icrestException;
        }
    }

    /**
     * Returns the mailbox's own boolean result; ICRESTExceptions it raises pass through, and any
     * other exception becomes the generic error.
     */
    public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
        Long aliasId = Long.valueOf(identifier);
        MailFactory mailFactory = EmailDataFactoryCreator.getFactory("Mailbox");
        FormEmailData mailBox = mailFactory.getMailBox("mail360");
        try {
            return mailBox.deleteAliasEmail(aliasId);
        }
        catch (ICRESTException ie) {
        	throw ie;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while deleting the alias email ", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
            throw icrestException;
        }
    }

    /**
     * Reads the same FORM_ALIAS_EMAILS usage counter that create compares with the plan maximum,
     * not the count behind the cap of 30.
     */
    public long count(ICRESTUri uri) throws ICRESTException {
        try {
            return UsageLimit.getCurrentCount(Limit.FORM_ALIAS_EMAILS);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    /**
     * Search shares fetchAll's path, so the URI's search value travels as the "q" filter.
     */
    public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
        return fetchAll(restURI);
    }
}
