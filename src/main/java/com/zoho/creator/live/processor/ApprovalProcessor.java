/*
 * Renders approval data for an application, either for one record or as a list. The constructor
 * used decides the mode. Only the four-argument constructor sets recLinkId, which makes
 * getOperation build a summary operation; the other constructors lead to a list operation built
 * from status and params.
 */
package com.zoho.creator.live.processor;

import com.zoho.creator.live.approval.operation.ApprovalOperation;
import com.zoho.creator.live.approval.operation.ListApprovalOperation;
import com.zoho.creator.live.approval.operation.SummaryApprovalOperation;
import com.zoho.creator.live.dao.ApprovalDao;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.HashMap;

public class ApprovalProcessor extends CreatorProcessor<ZCApplication>{
	
	/**
	 * The application is kept here; none of the constructors passes it to the base meta.
	 */
	private ZCApplication app;
	private String formName;
	private Long recLinkId;
	private Long approvalId;
	private String status;
	private HashMap<String, Object> params;
	
	public ApprovalProcessor(ZCApplication app,String status,HashMap<String, Object> params){
		this.app = app;
		this.status = status;
		this.params = params;
	}
	
	/**
	 * Leaves params null, and that null is passed to both the list operation and the resource
	 * builder.
	 */
	public ApprovalProcessor(ZCApplication app,String status){
		this.app = app;
		this.status = status;
	}
	
	public ApprovalProcessor(ZCApplication app,Long approvalId,String formName,Long recLinkId){
		this.app = app;
		this.formName = formName;
		this.approvalId = approvalId;
		this.recLinkId = recLinkId;
	}
	
	@Override
	protected RendererDao generateDataObject() throws Exception {
		return ApprovalDao.getDao(getOperation());
	}

	@Override
	public ResourceBuilder getResourceBuilder() throws Exception {
		// In list mode, formName and recLinkId are null here.
		return ResourceBuilder.getApprovalResource( formName, recLinkId, params);
	}
	
	private ApprovalOperation getOperation() throws Exception{
		ApprovalOperation operation = null;
		if(recLinkId != null){
			operation = new SummaryApprovalOperation(app,approvalId,formName,recLinkId);
		} else {
			operation = new ListApprovalOperation(app, status,params);
		}
		return operation;
	}
	
}
