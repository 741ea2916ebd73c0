/*
 * Serves REST requests about the organization's mail360 mailbox. fetch builds a subdomain from the
 * request or the space's screen name, checks the resulting domain and asks the backend for a
 * unique mailbox name. fetchAll reports whether the MAIL360 system integration is enabled and, if
 * it is, makes sure a mailbox exists. create and update build the mailbox from the system
 * connection's JSON, and deleteAll removes it. Each method gets its own mailbox object from the
 * "Mailbox" factory, and the methods share no state except the logger.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.emaildata.EmailDataFactoryCreator;
import com.zoho.creator.emaildata.EmailDataUtil;
import com.zoho.creator.emaildata.FormEmailData;
import com.zoho.creator.emaildata.MailFactory;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class MailBoxResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(MailBoxResource.class.getName());	
	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		
		// A missing domain_name parameter becomes empty, which triggers the screen-name fallback
		// below.
		String subDomainName = request.getParameter("domain_name") != null ? request.getParameter("domain_name") : "";
		String mainDomain = EmailDataUtil.getDomain();
		if("".equals(subDomainName)) {

				String scopeName = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
				// Dots, underscores and hyphens are stripped, so a screen name such as
				// "acme_co.in" becomes "acmecoin".
				subDomainName = scopeName.replaceAll("[._-]", "");
		}
		
		// The 20-character cap applies to a supplied domain_name as well as to the fallback, so a
		// 25-character value keeps only its first 20 characters.
		if(subDomainName.length() > 20) {
			
			subDomainName = subDomainName.substring(0, 20);
		}
		
		// No separator is inserted, so any dot between the two parts must come from mainDomain.
		String domainName = subDomainName + mainDomain;
		// Labels start and end with a letter, mark or digit, may hold inner hyphens, are up to 63
		// characters and end with a dot. They are followed by a 2 to 22 letter top-level label.
		// The pattern is anchored at both ends, so the whole name must match.
		String pattern = "^([\\p{L}\\p{M}\\p{N}]([\\p{L}\\p{M}\\p{N}\\-]{0,61}[\\p{L}\\p{M}\\p{N}])?\\.)+[\\p{L}\\p{M}]{2,22}$";
		Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(domainName);
        // Because the pattern is anchored, find succeeds only when the whole domain matches, and
        // any other value is rejected with INVALID_DOMAIN.
        if(!m.find()) {
        	
        	ICRESTException invalidDomainExp = new ICRESTException(ICRESTErrorCode.INVALID_DOMAIN);
        	invalidDomainExp.setCustomErrorMessage("Invalid domain value");
        	throw invalidDomainExp;
        	
        }	
		JSONObject mailResponse = new JSONObject();
		MailFactory mailFactory = EmailDataFactoryCreator.getFactory("Mailbox");
		FormEmailData mailBox=mailFactory.getMailBox("mail360");
		try {
			// The backend receives the two parts separately, not the joined domainName.
			mailResponse.put("mailbox_name", mailBox.getUniqueMailBoxName(subDomainName, mainDomain));
		}
		catch (Exception ex) {
			
			LOGGER.log(Level.SEVERE, "Error while checking unique mailbox", ex);
			// Every failure of the uniqueness check is reported as an existing mailbox with code
			// 1207, whatever its actual cause.
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.MEMBER_ALREADY_EXIST);
			icrestException.setCustomErrorCode("1207");
			icrestException.setCustomErrorMessage("Mailbox Name already exist");
	        throw icrestException;
		
		}
		
		ResourceObject response = new DefaultResourceObject(mailResponse);
		return response;
	}

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		
		JSONObject response = new JSONObject();
		boolean orgCreated = SystemIntegrationUtil.isSystemIntegrationEnabled(Connections.SystemService.MAIL360);
		response.put("org_created", orgCreated);
		response.put("org_id", AppCreatorUtil.getZohoSpaceId());		
		
		// When the integration is disabled, default values are returned without touching the
		// system connection.
		if(!orgCreated) {
			
			response.put("mailbox_created", false);
			response.put("mailbox_name", "");
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			resultObjList.add(new DefaultResourceObject(response));
			return resultObjList;
		}		
		
		try {
			
			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.MAIL360);
			if(systemConnection == null) {
				
				throw new RuntimeException("System connection is null");
			}
			
			JSONObject mailObj = EmailDataUtil.getJsonObject(systemConnection);
			MailFactory mailFactory = EmailDataFactoryCreator.getFactory("Mailbox");
			FormEmailData mailBox=mailFactory.getMailBox("mail360");
			// The || short-circuits, so createMailBox runs only when isMailBoxAvailable is false.
			// An available mailbox is reported as created without calling createMailBox.
			boolean mailboxCreated = mailBox.isMailBoxAvailable() || mailBox.createMailBox(mailObj);
			response.put("mailbox_created", mailboxCreated);
			// The cast selects put(String, Object). If the key is missing, get throws, and the
			// catch below turns that into a RuntimeException.
			response.put("mailbox_name", (Object)mailObj.get("mailbox_name"));				
			
		}catch(Exception e) {
			
			LOGGER.log(Level.SEVERE, "Error while fetching mailbox", e);
			// Failures leave as an unchecked RuntimeException rather than an ICRESTException.
			throw new RuntimeException(e);
		}
		
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		resultObjList.add(new DefaultResourceObject(response));
		return resultObjList;
		
	}

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		 
		WriteResourceObject wro = new WriteResourceObject(uri);
		MailFactory mailFactory = EmailDataFactoryCreator.getFactory("Mailbox");
		FormEmailData mailBox=mailFactory.getMailBox("mail360");		
		
		try{
			// Unlike fetchAll and update, this method does no null check on the connection before
			// its JSON is read.
			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.MAIL360);
			JSONObject mailObj = EmailDataUtil.getJsonObject(systemConnection);
			// The backend's boolean result is returned as a custom property rather than as a
			// resource body.
			wro.addCustomProperty("mailbox_created", mailBox.createMailBox(mailObj));
			return wro;	
		} 
		catch (Exception e) {
			
			// Only the message is logged here. The exception itself reaches the caller through the
			// wrapping RuntimeException.
			LOGGER.log(Level.SEVERE, "Error while creating mailbox");
			throw new RuntimeException(e);

		}
		
	}

	@Override
	public boolean deleteAll(ICRESTUri uri) throws ICRESTException {

		MailFactory mailFactory = EmailDataFactoryCreator.getFactory("Mailbox");
		FormEmailData mailBox=mailFactory.getMailBox("mail360");
		
		try {			
						
			// The backend's result is returned unchanged as the outcome of the delete.
			return mailBox.deleteMailBox();
		
		} catch (Exception e) {
			
			LOGGER.log(Level.SEVERE, "Error while deleting mailbox :::");
			throw new RuntimeException(e);

		}
		
	}

	@Override
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException{
		
		JSONObject response = new JSONObject();		
		try {
			
				ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.MAIL360);
				if(systemConnection == null) {
					
					throw new RuntimeException("System connection is null");
				}
				
				JSONObject mailObj = EmailDataUtil.getJsonObject(systemConnection);
				MailFactory mailFactory = EmailDataFactoryCreator.getFactory("Mailbox");
				FormEmailData mailBox=mailFactory.getMailBox("mail360");
				// Unlike fetchAll, this path calls createMailBox without first checking
				// isMailBoxAvailable.
				boolean mailboxCreated = mailBox.createMailBox(mailObj);
				response.put("mailbox_created", mailboxCreated);
				response.put("mailbox_name", (Object)mailObj.get("mailbox_name"));				
				// org_created is always reported as true here, because reaching this line requires
				// a non-null system connection.
				response.put("org_created", true);
			
		}catch(Exception e) {
			
			LOGGER.log(Level.SEVERE, "Error while fetching mailbox", e);
			throw new RuntimeException(e);
		}
		
		WriteResourceObject wro = new WriteResourceObject(uri);
		
		// The response is returned as the resource body of the write result.
		wro.setResourceObject(new DefaultResourceObject(response));
		
		return wro;
	}
		
}
