/*
 * Creates, updates and deletes an application's service API entries, kept as Service_API rows
 * grouped under Service_API_Version rows. Lookups go through the application's cached ZCService
 * from MetaManagerBeanImpl, and writes go through the shared Persistence. createApi and updateAPI
 * resolve a version string to a version id, inserting a version row when none matches. They check
 * end-point and function uniqueness with validateServiceAPI before writing. deleteApi removes an
 * API and then removes its version when no API is left under it.
 */
package com.zoho.creator.service.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_API;
import com.zoho.creator.entitymodel.appcreator.Service_API_Version;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.exception.ServiceCreatorException;

import java.util.Iterator;

public class ServiceAPIsUtil {
	
	private ServiceAPIsUtil() {
		
	}
	
	public static Long createApi(final Long applicationId, final String version,final Long functionId, final String method,final String responseFormat, final String endPoint) throws Exception {

		// Both numeric strings are parsed before any row is written, so a non-numeric method or
		// format throws NumberFormatException with nothing stored.
		Integer apiMethod = Integer.parseInt(method);
		Integer apiResponseFormat = Integer.parseInt(responseFormat);
		Service_API_Version apiVersion = getVersion(applicationId, version);
		Long serviceApiVersionId = null;
		// A null result means no version with this string exists in the application, so a new
		// version row is inserted and its id is used.
		if (apiVersion == null) {
			serviceApiVersionId = createVersion(applicationId, version);
		} else {
			serviceApiVersionId = apiVersion.getServiceApiVersionId();
		}
		// Throws if the end point or the function is already used by any API of the application.
		validateServiceAPI(applicationId, endPoint, functionId);
		return createServiceAPI(serviceApiVersionId, functionId, apiMethod, apiResponseFormat, endPoint);
	}


	public static void updateAPI(final Long applicationId, final Long serviceApiId, final String version, final Long functionId, final String method, final String responseFormat, final String endPoint) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_API");
		updateQuery.setCriteria(CDACriteria.get(new Column("Service_API", "SERVICE_API_ID"), serviceApiId, 0));
		Persistence pers = ZohoCreatorUtil.getPersistence();
		Service_API_Version apiVersion = null;
		Long serviceApiVersionId = null;
		// Each argument is optional: a null leaves its column unchanged, and only non-null values
		// become update columns.
		if (version != null) {
			apiVersion = getVersion(applicationId, version);
			if (apiVersion == null) {
				serviceApiVersionId = createVersion(applicationId, version);
			} else {
				serviceApiVersionId = apiVersion.getServiceApiVersionId();
			}
			updateQuery.setUpdateColumn("SERVICE_API_VERSION_ID", serviceApiVersionId);
		}
		if (functionId != null) {
			Service_API mappedApi = MetaManagerBeanImpl.getInstance().getService(applicationId).getZCServiceAPI().getServiceAPIbyFunctionId(functionId);
			// The check is skipped when the function is already mapped to this same API.
			// Re-sending an API's current function therefore passes, while a function held by
			// another API raises FUNCTION_ALREADY_MAPPED.
			if (mappedApi == null || !serviceApiId.equals(mappedApi.getServiceApiId())) {
				validateServiceAPI(applicationId, null, functionId);
			}
			updateQuery.setUpdateColumn("FUNCTION_ID", functionId);
		}
		if (method != null) {
			Integer serviceMethod = Integer.parseInt(method);
			updateQuery.setUpdateColumn("METHOD", serviceMethod);
		}
		if (responseFormat != null) {
			Integer serviceResponseFormat = Integer.parseInt(responseFormat);
			updateQuery.setUpdateColumn("RESPONSE_FORMAT", serviceResponseFormat);
		}
		if (endPoint != null) {
			Service_API endPointApi = MetaManagerBeanImpl.getInstance().getService(applicationId).getZCServiceAPI().getServiceAPIbyEndPoint(endPoint);
			// Same rule as for the function: keeping this API's own end point passes, but an end
			// point owned by another API raises ENDPOINT_EXISTS.
			if (endPointApi == null || !serviceApiId.equals(endPointApi.getServiceApiId())) {
				validateServiceAPI(applicationId, endPoint, null);
			}
			updateQuery.setUpdateColumn("END_POINT", endPoint);
		}
		ServiceCreatorUtils.addTrackingDetails(false, false, updateQuery);
		pers.update(updateQuery);
	}

	public static void deleteApi(final Long appId, final Long serviceApiId) throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		// The row is read before the delete so its version id is still known once the Service_API
		// row is gone.
		Service_API serviceApiRow = zcservice.getZCServiceAPI().getServiceAPI(serviceApiId);
		Criteria delCriteria = CDACriteria.get(new Column("Service_API", "SERVICE_API_ID"), serviceApiId, 0);
		ZohoCreatorUtil.getPersistence().delete(delCriteria);
		Iterator<Service_API> serviceApiRows = zcservice.getZCServiceAPI().getServiceAPIbyServiceApiVersionId(serviceApiRow.getServiceApiVersionId());
		// If the deleted API was the last one under its version, for example the only API of
		// version "v2", the now empty version row is deleted as well.
		if (!(serviceApiRows.hasNext())) {
			Criteria deleteCriteria = CDACriteria.get(new Column("Service_API_Version", "SERVICE_API_VERSION_ID"), serviceApiRow.getServiceApiVersionId(), 0);
			ZohoCreatorUtil.getPersistence().delete(deleteCriteria);
		}
	}


	/**
	 * Returns null when the application has no version with this string; both callers use that
	 * null to decide whether to create one.
	 */
	public static Service_API_Version getVersion(final Long applicationId, final String version) throws Exception {
		ZCService service = MetaManagerBeanImpl.getInstance().getService(applicationId);
		return service.getZCServiceAPI().getServiceAPIVersionbyVersion(version);
	}

	public static Long createVersion(final Long applicationId, final String version) throws DataAccessException {
		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
		Row newServiceApiVersionRow = new Row("Service_API_Version");
		newServiceApiVersionRow.set("VERSION", version);
		newServiceApiVersionRow.set("APPLICATION_ID", applicationId);
		dobj.addRow(newServiceApiVersionRow);
		ZohoCreatorUtil.getPersistence().update(dobj);
		// After the update call, the row carries the generated SERVICE_API_VERSION_ID that is
		// returned.
		return (Long) newServiceApiVersionRow.get("SERVICE_API_VERSION_ID");
	}

	/**
	 * The end point is checked first, so when both the end point and the function are taken,
	 * ENDPOINT_EXISTS is the error raised.
	 */
	public static void validateServiceAPI(final Long applicationId, final String endPoint, final Long functionId) throws Exception {
		ZCService service = MetaManagerBeanImpl.getInstance().getService(applicationId);
		Service_API serviceApiRowbyEndPoint = service.getZCServiceAPI().getServiceAPIbyEndPoint(endPoint);
		if (serviceApiRowbyEndPoint != null) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.ENDPOINT_EXISTS);
		}
		Service_API serviceApiRowByFunctionId = service.getZCServiceAPI().getServiceAPIbyFunctionId(functionId);
		if (serviceApiRowByFunctionId != null) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.FUNCTION_ALREADY_MAPPED);
		}
	}

	/**
	 * Writes the given values without checking them, so callers must validate first; returns the
	 * generated SERVICE_API_ID read from the row after the update.
	 */
	public static Long createServiceAPI(final Long serviceApiVersionId, final Long functionId,final Integer method, final Integer responseFormat, final String endPoint) throws Exception {
		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
		Row newServiceApiRow = new Row("Service_API");
		newServiceApiRow.set("SERVICE_API_VERSION_ID", serviceApiVersionId);
		newServiceApiRow.set("FUNCTION_ID", functionId);
		newServiceApiRow.set("METHOD", method);
		newServiceApiRow.set("RESPONSE_FORMAT", responseFormat);
		newServiceApiRow.set("END_POINT", endPoint);
		ServiceCreatorUtils.addTrackingDetails(true, true, newServiceApiRow);
		dobj.addRow(newServiceApiRow);
		ZohoCreatorUtil.getPersistence().update(dobj);
		return (Long) newServiceApiRow.get("SERVICE_API_ID");
	}

}
