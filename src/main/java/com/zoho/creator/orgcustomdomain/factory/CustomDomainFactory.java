/*
 * Declares four custom-domain operations: list all, create, update by domain name and delete by
 * domain name. Each takes an ICRESTUri for the target and may throw any Exception.
 */
package com.zoho.creator.orgcustomdomain.factory;

import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.List;

public interface CustomDomainFactory {
	public List<ResourceObject> fetchAllDomains(ICRESTUri restURI) throws Exception;
	public WriteResourceObject createCustomDomain(ICRESTUri restURI, ResourceObject resourceObject) throws Exception;
	public WriteResourceObject updateCustomDomain(ICRESTUri restURI, String domainName, ResourceObject resourceObject) throws Exception;
	public boolean deleteCustomDomain(ICRESTUri restURI, String domainName) throws Exception;
}
