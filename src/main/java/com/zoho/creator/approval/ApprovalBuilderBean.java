/*
 * Declares operations for adding, updating, arranging and deleting approval processes, their
 * criteria and their steps. Most of them take an ApprovalBean together with the form as a ZCForm.
 * Every method declares throws Exception, so callers must handle checked failures broadly.
 */
package com.zoho.creator.approval;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.approval.ZCApproval;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;

public interface ApprovalBuilderBean {
	
	public Long addApprovalBuilder(ApprovalBean approvalBean, ZCForm formTableSQL) throws Exception;
	
	public void saveButtonName( ApprovalBean approvalBean ) throws Exception;
	
	public void updateApprovalBuilder( ApprovalBean approvalBean, ZCForm formTableSQL ) throws Exception;

	/**
	 * Returns a Boolean, unlike the other update methods, which return nothing.
	 */
	public Boolean updateApprovalBuilderStatus( ApprovalBean approvalBean, ZCForm formTableSQL ) throws Exception;

	public void deleteApprovalBuilder( ZCApproval approvalZCBean ) throws Exception;
	
	public void arrangeApprovalBuilder( ApprovalBean approvalBean, ZCForm formTableSQL ) throws Exception;
	
	public void updateApprovalBuilderCriteria( ApprovalBean approvalBean, ZCApproval approvalZCBean ) throws Exception;
	
	public void removeApprovalBuilderCriteria( ZCApproval approvalZCBean ) throws Exception;
	
	public void updateApprovalStep( ApprovalBean approvalBean, ZCForm formTableSQL, FormBean formBean ) throws Exception;
	
	public void arrangeApprovalStep( ApprovalBean approvalBean, ZCForm formTableSQL ) throws Exception;
	
	public void deleteApprovalStep( ApprovalBean approvalBean, ZCForm formTableSQL ) throws Exception;

	/**
	 * The only method that takes a bare approval id and a task-type number instead of an
	 * ApprovalBean or ZCApproval, and the only one given the servlet request.
	 */
	public JSONArray addApprovalAction( Long approvalId, Integer nTaskType, HttpServletRequest request ) throws DataAccessException, MissingMetaObjectException, Exception;
	
	public void addZerothWorkflow( ApprovalBean approvalBean, ZCForm formTableSQL ) throws Exception;

}
