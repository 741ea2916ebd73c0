/*
 * Immutable row of the paged alias listing, built by getAliasEmails from a joined query. formId
 * carries the Page_Component id, and appDisplayName carries the WebApplication APPLICATION_NAME
 * column. The constructor takes appDisplayName before formDisplayName, unlike the query's column
 * order.
 */
package com.zoho.creator.emaildata.metaobject;

public class EmailAliasPreview {

	private final Long aliasId;
	private final String emailAddress;
	private final Status status;
	private final String appDisplayName;
	private final String formDisplayName;
	private final Long formId;
	
	public EmailAliasPreview(Long aliasId, String emailAddress, Status status, String appDisplayName, String formDisplayName, Long formId){
		super();
		this.aliasId = aliasId;
		this.emailAddress = emailAddress;
		this.status = status;
		this.appDisplayName = appDisplayName;
		this.formDisplayName = formDisplayName;
		this.formId = formId;
	}
	
	public Long getAliasId() {
		return aliasId;
	}
	
	public String getEmailAddress() {
		return emailAddress;
	}
	
	public Status getStatus() {
		return status;
	}
	
	public String getAppDisplayName() {
		return appDisplayName;
	}
	
	public String getFormDisplayName() {
		return formDisplayName;
	}
	
	public Long getFormId() {
		return formId;
	}
	
	
}
