/*
 * Declares lookups of email aliases by address or by id, a paged preview listing driven by a JSON
 * filter, and two alias counts.
 */
package com.zoho.creator.emaildata.metaobject;

import java.util.Iterator;

import org.json.JSONObject;

public interface AccountEmailAliasMeta{

	EmailAlias getAliasEmail(String emailAddress);
	Iterator<EmailAliasPreview> getAliasEmails(JSONObject jsonObject) ;
	EmailAlias getAliasEmail(Long emailId);
	Integer getAliasEmailCount();
	Integer getEnabledAliasEmailCount();

}
