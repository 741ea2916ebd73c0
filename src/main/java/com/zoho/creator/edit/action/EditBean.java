/*
 * Abstract Struts action base that collects MetaAuditRecord entries for subclasses to append
 * during a request. Both the older and the newer servlet request and response callbacks are empty,
 * so this class keeps no request or response.
 */
package com.zoho.creator.edit.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.sandbox.util.MetaAuditRecord;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public abstract class EditBean extends ActionSupport implements ServletRequestAware,ServletResponseAware,org.apache.struts2.action.ServletRequestAware,org.apache.struts2.action.ServletResponseAware
{
	private List<MetaAuditRecord> metaAuditData = new ArrayList<MetaAuditRecord>();
	
	public List<MetaAuditRecord> getMetaAuditData() {
		return metaAuditData;
	}
	/**
	 * Stores the given list itself, so later addToMetaAuditData calls change the caller's list.
	 */
	public void setMetaAuditData(List<MetaAuditRecord> metaAuditData) {
		this.metaAuditData = metaAuditData;
	}
	
	public void addToMetaAuditData(MetaAuditRecord metaAuditData){
		this.metaAuditData.add(metaAuditData);
	}


	@Override
	public void setServletRequest(HttpServletRequest request) {
	}


	@Override
	public void setServletResponse(HttpServletResponse response) {
	}

	public void withServletRequest(HttpServletRequest request) {
	}

	public void withServletResponse(HttpServletResponse response) {
	}

}
