/*
 * Concrete entry point to ApprovalOperation. Its static factories mirror the three constructors,
 * and its public methods expose the protected steps for reading an approval's state and history,
 * persisting it, and applying an approval action. The write methods act on the action that
 * getApprovalAction caches, so callers normally obtain it first.
 */
package com.zoho.creator.live.report.approval;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;

public class ApprovalValueObject extends ApprovalOperation
{
	public static ApprovalValueObject getInstance(Long formId , Long recordLinkId)throws DataAccessException, MissingMetaObjectException, Exception
	{
		return new ApprovalValueObject(formId,recordLinkId);
	}
	
	public static ApprovalValueObject getInstance(Long formId,Row approvalActionTableRow)throws DataAccessException, MissingMetaObjectException, Exception
	{
		return new ApprovalValueObject(formId,approvalActionTableRow);
	}
	
	public static ApprovalValueObject getInstance(Long formId,HttpServletRequest request)throws DataAccessException, MissingMetaObjectException, Exception
	{
		return new ApprovalValueObject(formId,request);
	}
	
	public ApprovalValueObject(Long formId, Long recordLinkId) throws DataAccessException, MissingMetaObjectException,
			Exception
	{
		super(formId, recordLinkId);
	}
	
	public ApprovalValueObject(Long formId , Row approvalActionTableRow) throws DataAccessException, MissingMetaObjectException, Exception {
		
		super(formId, approvalActionTableRow);
		
	}
	
	public ApprovalValueObject(Long formId , HttpServletRequest  request) throws DataAccessException, MissingMetaObjectException, Exception {
		super(formId, request);
	}
	
	public ApprovalActionTable getApprovalAction() throws Exception
	{
		return getApprovalActionRow();
	}
	
	/**
	 * Stored history is extended with a synthetic entry for a still-pending action, then reversed
	 * so the newest entry comes first; e.g. stored [A, B] with pending action C gives [C, B, A].
	 */
	public List<ApprovalHistoryTable> getApprovalHistory() throws Exception
	{
		List<ApprovalHistoryTable> approvalHT = getApprovalHistoryRows();
		if(getApprovalAction().getStatus().intValue() == ApprovalConstants.STATUS.PENDING.getIntValue()) {
			
			approvalHT.add(new ApprovalHistoryTable(getApprovalAction()));
		}
		Collections.reverse(approvalHT);
		return approvalHT;
	}
	
	/**
	 * Persists the cached action as it stands; getApprovalAction must have run first, or
	 * updateApprovalActionTable finds no action to write.
	 */
	public void setApprovalAction() throws DataAccessException 
	{
		updateApprovalActionTable();
	}
	
	/**
	 * Only the in-memory status changes before the history row and audit are written; the action
	 * table itself is not updated here.
	 */
	public void writeApprovalHistory(Integer actionType, String comment) throws Exception  {
		
		ApprovalActionTable approvalActionTable = getApprovalAction();
		approvalActionTable.setStatus(actionType);
		writeHistory(comment);
	}
	
	/**
	 * Workflows run before the status update, so they see the action's current step and status; a
	 * workflow failure is logged inside executeTasks and does not block the update.
	 */
	public JSONArray updateActionStatu(Integer actionType) throws DataAccessException, Exception
	{
		JSONArray returnJson = executeTasks(actionType);
		updateActionTableStatu(actionType);
		return returnJson;
	}

}
