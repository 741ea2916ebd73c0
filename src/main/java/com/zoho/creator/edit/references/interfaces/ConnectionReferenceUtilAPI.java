/*
 * Declares the lookup contract for connection references in the workflows and forms of one
 * reference app. Callers get an instance through getInstance, which binds an implementation to
 * that app id. They then query by workflow ids or form ids, narrowing form lookups by access type
 * and event type. Results come back as JSON, a set of ids or a WorkflowConnectionInfo.
 */
package com.zoho.creator.edit.references.interfaces;

import com.zoho.creator.edit.references.ConnectionReferenceUtilImpl;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator.IntegContext;
import com.zoho.creator.ipaas.exception.WorkflowConnectionInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public interface ConnectionReferenceUtilAPI
{
	/**
	 * Each call builds a fresh implementation bound to argReferenceAppId, with no caching, and any
	 * exception from its constructor reaches the caller unchanged.
	 */
	public static ConnectionReferenceUtilAPI getInstance(Long argReferenceAppId) throws Exception
	{
		ConnectionReferenceUtilAPI ConnectionReferenceAPI=new ConnectionReferenceUtilImpl(argReferenceAppId);
		return ConnectionReferenceAPI;
	}

	public JSONObject getReferencesInWorkflows(Set<Long> workflowIds, IntegContext integContext) throws Exception;

	/**
	 * Overload of the Set variant that takes the same workflow ids through an iterator.
	 */
	public JSONObject getReferencesInWorkflows(Iterator<Long> workflowIds, IntegContext integContext) throws Exception;

	public JSONObject getReferencesInWorkflow(Long workflowId, IntegContext integContext) throws Exception;

	public Set<Long> getAllAccessibleConnections() throws Exception;

	public JSONObject getReferencesForForm(Long formId, ConnectionReferenceUtilImpl.AccessType accessType, ConnectionReferenceUtilImpl.EventType eventType) throws Exception;

	public WorkflowConnectionInfo getWorkflowConnectionInfoForForm(Long formId, ConnectionReferenceUtilImpl.AccessType accessType, ConnectionReferenceUtilImpl.EventType eventType) throws Exception;

	/**
	 * Batch counterpart of getReferencesForForm that takes a list of form ids with one access type
	 * and one event type for all of them.
	 */
	public JSONObject getReferencesForForms(List<Long> formIdList, ConnectionReferenceUtilImpl.AccessType accessType, ConnectionReferenceUtilImpl.EventType eventType) throws Exception;
}
