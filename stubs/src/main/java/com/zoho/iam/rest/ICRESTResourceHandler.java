// Stand-in for the maker's REST framework: base class of the program's resource handlers (one per resource).
package com.zoho.iam.rest;

import java.util.ArrayList;
import java.util.List;

import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ICRESTRepresentation;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

public abstract class ICRESTResourceHandler {

	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
	}

	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
	}

	public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException {
		throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
	}

	public long count(ICRESTUri uri) throws ICRESTException {
		throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
	}

	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
	}

	public List<WriteResourceObject> createAll(ICRESTUri uri, List<ResourceObject> resourceObjects) throws ICRESTException {
		List<WriteResourceObject> result = new ArrayList<>();
		for (ResourceObject resourceObject : resourceObjects) {
			result.add(create(uri, resourceObject));
		}
		return result;
	}

	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
		throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
	}

	public List<WriteResourceObject> updateMulti(ICRESTUri uri, String[] identifiers, ResourceObject resourceObject) throws ICRESTException {
		List<WriteResourceObject> result = new ArrayList<>();
		for (String identifier : identifiers) {
			result.add(update(uri, identifier, resourceObject));
		}
		return result;
	}

	public List<WriteResourceObject> updateMultiParent(ICRESTUri uri, String[] parentIdentifiers, ResourceObject resourceObject) throws ICRESTException {
		throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
	}

	public List<WriteResourceObject> updateMulti(ICRESTUri uri, List<ResourceObject> resourceObjects) throws ICRESTException {
		throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
	}

	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
	}

	public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
		throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
	}

	public boolean deleteMulti(ICRESTUri uri, String[] identifiers) throws ICRESTException {
		boolean all = true;
		for (String identifier : identifiers) {
			all &= delete(uri, identifier);
		}
		return all;
	}

	public boolean deleteAll(ICRESTUri uri) throws ICRESTException {
		throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
	}

	public void authorize(ICRESTUri uri, ICRESTConstants.Method method, ICRESTRepresentation representation) throws ICRESTException {
	}
}
