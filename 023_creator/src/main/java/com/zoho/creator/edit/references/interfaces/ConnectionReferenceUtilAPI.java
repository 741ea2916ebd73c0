package com.zoho.creator.edit.references.interfaces;

import com.zoho.creator.edit.references.ConnectionReferenceUtilImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public interface ConnectionReferenceUtilAPI
{
	/**
	 * Each call builds a new ConnectionReferenceUtilImpl bound to the given app id. No instance is
	 * cached or shared between calls.
	 */
	public static ConnectionReferenceUtilAPI getInstance(Long argReferenceAppId) throws Exception
	{
		ConnectionReferenceUtilAPI ConnectionReferenceAPI=new ConnectionReferenceUtilImpl(argReferenceAppId);
		return ConnectionReferenceAPI;
	}

	public JSONArray getReferencesInWorkflows(Set<Long> workflowIds) throws Exception;

	public JSONArray getReferencesInWorkflows(Iterator<Long> workflowIds) throws Exception;

	public JSONArray getReferencesInWorkflow(Long workflowId) throws Exception;

	public Set<Long> getAllAccessibleConnections() throws Exception;

	public JSONArray getReferencesForForm(Long formId, ConnectionReferenceUtilImpl.AccessType accessType, String os) throws Exception;

	public JSONArray getReferencesForForms(List<Long> formIdList, ConnectionReferenceUtilImpl.AccessType accessType, String os) throws Exception;
}
