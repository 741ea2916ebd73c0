/*
 * Exposes the SMTP settings held by SMTPManager as a REST resource. fetchAll reads the primary and
 * secondary servers into one flat JSON object, with primary_ or secondary_ key prefixes. create
 * builds an SMTPCO from the same prefixed fields and saves it, update only tests one server's
 * settings without saving, and deleteAll removes the stored settings. The same prefix scheme links
 * reading and writing, so a field renamed in one place must be renamed in the other.
 */
package com.zoho.creator.framework.handlers.onpremise.setup;

import com.zoho.creator.cert.CertificateUtil;
import com.zoho.creator.onpremise.cache.object.SMTPCO;
import com.zoho.creator.service.mail.SMTPManager;
import com.zoho.creator.service.mail.SMTPServerInfo;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class MailServerResource extends ICRESTResourceHandler{

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		SMTPManager smtpManager = SMTPManager.getInstance();
		JSONObject response =  new JSONObject();
		// Each server is written only when configured, so a missing secondary leaves no secondary_
		// keys at all rather than null values.
		if(smtpManager.get().getPrimary() != null) {
			addSMTPPropertiesToResponse(response,"primary_",smtpManager.get().getPrimary());
		}
		if(smtpManager.get().getSecondary() != null) {
			addSMTPPropertiesToResponse(response,"secondary_",smtpManager.get().getSecondary());
		}
		return List.of(new  DefaultResourceObject(response));
	}
	
	private void addSMTPPropertiesToResponse(JSONObject response,String prefix,SMTPServerInfo props) {
		response.put(prefix+"serverAddress", props.getServerAddress());
		response.put(prefix+"portNumber", props.getPort());
		response.put(prefix+"fromEmailAddress", props.getFromEmailAddress());
		response.put(prefix+"toEmailAddress", props.getToEmailAddress());
		response.put(prefix+"username", props.getUsername());
		// The stored timeout is a millisecond string converted to whole seconds, truncating:
		// "30000" gives 30 and "1500" gives 1; a non-numeric value throws NumberFormatException.
		response.put(prefix+"timeout", TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(props.getTimeout())));
		response.put(prefix+"secureConnectionProtocol", props.getSecureConnectionProtocol());
	}
	
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		SMTPCO smtpProps = new SMTPCO();
		String primaryMailServerSettingsId = (String)resourceObject.get("primary_mailServerSettingsId");
		// A secondary server is read only when a non-empty primary id is present; with no primary
		// id, an empty SMTPCO is saved.
		if(!StringUtils.isEmpty(primaryMailServerSettingsId)) {
			smtpProps.setPrimary(getSMTPServerInfo("primary_", resourceObject));
			String secondaryMailServerSettingsId = (String)resourceObject.get("secondary_mailServerSettingsId");
			if(!StringUtils.isEmpty(secondaryMailServerSettingsId)) {
				smtpProps.setSecondary(getSMTPServerInfo("secondary_", resourceObject));
			}
		}
		try {
			SMTPManager.getInstance().save(smtpProps);
		} catch (Exception e) {
			// Only failures from save are translated here: IllegalArgumentException becomes
			// INVALID_FIELD_VALUE and anything else becomes UNSUPPORTED_OPERATION.
			throw new ICRESTException(e instanceof IllegalArgumentException?ICRESTErrorCode.INVALID_FIELD_VALUE:ICRESTErrorCode.UNSUPPORTED_OPERATION);
		}
		return new WriteResourceObject(uri);
	}
	
	private static SMTPServerInfo getSMTPServerInfo(String prefix,ResourceObject resourceObject) {
		String serverAddress = (String)resourceObject.get(prefix+"serverAddress");
		// String.valueOf accepts a number or a string, so a port of 587 becomes "587"; an absent
		// field becomes the text "null".
		String portNumber = String.valueOf(resourceObject.get(prefix+"portNumber"));
		String timeout = String.valueOf(resourceObject.get(prefix+"timeout"));
		String fromEmailAddress = (String)resourceObject.get(prefix+"fromEmailAddress");
		String toEmailAddress = (String)resourceObject.get(prefix+"toEmailAddress");
		// Username and password fall back to an empty string when absent, while the other fields
		// stay null.
		String username = Objects.toString(resourceObject.get(prefix+"username"),"");
		String password = Objects.toString(resourceObject.get(prefix+"password"),"");
		String secureConnectionProtocol = (String)resourceObject.get(prefix+"secureConnectionProtocol");
		// For SSL, host and port go to CertificateUtil's certificate import before the settings
		// object is built, so the port must parse as an int here.
		if(secureConnectionProtocol.equals("SSL")){
			CertificateUtil.retriveSSLCertAndImportToTrustore(serverAddress, Integer.parseInt(portNumber));
		}
		return  new SMTPServerInfo(serverAddress, portNumber, timeout, fromEmailAddress, toEmailAddress, username, password, secureConnectionProtocol);
	}
	
	@Override
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
		String primaryMailServerSettingsId = (String)resourceObject.get("primary_mailServerSettingsId");
		// The key's presence, even with an empty value, selects the primary_ fields; otherwise the
		// secondary_ ones are tested.
		String prefix = primaryMailServerSettingsId!=null ? "primary_" : "secondary_";
		String serverAddress = (String)resourceObject.get(prefix+"serverAddress");
		String portNumber = String.valueOf(resourceObject.get(prefix+"portNumber"));
		String timeout = String.valueOf(resourceObject.get(prefix+"timeout"));
		String fromEmailAddress = (String)resourceObject.get(prefix+"fromEmailAddress");
		String toEmailAddress = (String)resourceObject.get(prefix+"toEmailAddress");
		String username = Objects.toString(resourceObject.get(prefix+"username"),"");
		String password = Objects.toString(resourceObject.get(prefix+"password"),"");
		String secureConnectionProtocol = (String)resourceObject.get(prefix+"secureConnectionProtocol");
		try {
			// Settings are only tested, never saved; any failure, whatever its cause, is reported
			// as UNSUPPORTED_OPERATION.
			SMTPManager.testMailServerConfig(serverAddress, portNumber, timeout, fromEmailAddress, toEmailAddress, username, password, secureConnectionProtocol);
		} catch (Exception e) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
		}
		return new WriteResourceObject(uri);
	}

	@Override
	public boolean deleteAll(ICRESTUri uri) throws ICRESTException {
		try {
			SMTPManager.getInstance().delete();
		} catch (Exception e) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
		}
		return true;
	}
}
