/*
 * Holds an alias's form id and authorized users, plus either its status or its address depending
 * on the constructor. The map loader uses the status form and the lookup by id uses the address
 * form, leaving the other field null.
 */
package com.zoho.creator.emaildata.metaobject;

public class EmailAlias{

	private String emailAddress;
	private Long formId;
	private Status status;
	private AuthorizedUsers authorizedUsers;

	public EmailAlias(Long formId, Status status, AuthorizedUsers authorizedUsers){
		super();
		this.formId = formId;
		this.status = status;
		this.authorizedUsers = authorizedUsers;
	}
	
	public EmailAlias(String emailAddress, Long formId, AuthorizedUsers authorizedUsers){
		super();
		this.emailAddress = emailAddress;
		this.formId = formId;
		this.authorizedUsers = authorizedUsers;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public Status getStatus() {
		return status;
	}

	public Long getFormId() {
		return formId;
	}

	public AuthorizedUsers getAuthorizedUsers() {
		return authorizedUsers;
	}
	
}
