package com.zoho.creator.service.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_API;
import com.zoho.creator.entitymodel.appcreator.Service_API_Version;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.exception.ServiceCreatorException;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Keeps a service's API definitions in Service_API and their versions in Service_API_Version.
 * createApi parses method and format to integers, finds the version by its string or creates it,
 * checks that endpoint and function are unused, then inserts the row and returns its generated id.
 * updateAPI applies only the non-null arguments, using the same find-or-create for versions and
 * the same checks per field. deleteApi removes an API and also its version once no API of that
 * version remains. Lookups and checks read through the service metadata from MetaManagerBeanImpl,
 * and writes go through the persistence layer.
 */
public class ServiceAPIsUtil {

	private ServiceAPIsUtil() {
	}

	public static Long createApi(Long applicationId, String version, Long functionId, String method, String responseFormat, String endPoint)
			throws Exception {
		// Both strings are parsed before anything is written, so a non-numeric method or format
		// throws NumberFormatException with no version row created.
		Integer apiMethod = Integer.parseInt(method);
		Integer apiResponseFormat = Integer.parseInt(responseFormat);
		Service_API_Version apiVersion = getVersion(applicationId, version);
		// If no version carries this string, for example "v1", a new version row is inserted and
		// its id is used.
		Long serviceApiVersionId = (apiVersion == null) ? createVersion(applicationId, version) : apiVersion.getServiceApiVersionId();
		validateServiceAPI(applicationId, endPoint, functionId);
		return createServiceAPI(serviceApiVersionId, functionId, apiMethod, apiResponseFormat, endPoint);

	}

	public static void updateAPI(Long applicationId, Long serviceApiId, String version, Long functionId, String method, String responseFormat, String endPoint)
			throws Exception {
		// Only arguments that are not null become update columns; a null argument keeps the stored
		// value.
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_API");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Service_API", "SERVICE_API_ID"), serviceApiId, 0));
		Persistence pers = ZohoCreatorUtil.getPersistence();
		if (version != null) {
			Service_API_Version apiVersion = getVersion(applicationId, version);
			Long serviceApiVersionId = (apiVersion == null) ? createVersion(applicationId, version) : apiVersion.getServiceApiVersionId();
			updateQuery.setUpdateColumn("SERVICE_API_VERSION_ID", serviceApiVersionId);
		}
		if (functionId != null) {
			// Only the function is checked here; the endpoint argument is passed as null.
			validateServiceAPI(applicationId, null, functionId);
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
			// Only the endpoint is checked here; the function argument is passed as null.
			validateServiceAPI(applicationId, endPoint, null);
			updateQuery.setUpdateColumn("END_POINT", endPoint);
		}
		ServiceCreatorUtils.addTrackingDetails(false, false, updateQuery);
		pers.update(updateQuery);
	}

	public static void deleteApi(Long appId, Long serviceApiId) throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		// The row is read before the delete because its version id is needed once the row is gone.
		Service_API serviceApiRow = zcservice.getZCServiceAPI().getServiceAPI(serviceApiId);
		Criteria delCriteria = ZCCriteria.get(new Column("Service_API", "SERVICE_API_ID"), serviceApiId, 0);
		ZohoCreatorUtil.getPersistence().delete(delCriteria);
		// A version with two APIs keeps its row when one API is deleted, and loses it when the
		// second is deleted.
		Iterator<Service_API> serviceApiRows = zcservice.getZCServiceAPI().getServiceAPIbyServiceApiVersionId(serviceApiRow.getServiceApiVersionId());
		if (!serviceApiRows.hasNext()) {
			Criteria deleteCriteria = ZCCriteria.get(new Column("Service_API_Version", "SERVICE_API_VERSION_ID"), serviceApiRow.getServiceApiVersionId(),
					0);
			ZohoCreatorUtil.getPersistence().delete(deleteCriteria);
		}
	}

	/**
	 * Callers treat a null result as no version with this string, and then create one.
	 */
	public static Service_API_Version getVersion(Long applicationId, String version) throws Exception {
		ZCService service = MetaManagerBeanImpl.getInstance().getService(applicationId);
		return service.getZCServiceAPI().getServiceAPIVersionbyVersion(version);
	}

	public static Long createVersion(Long applicationId, String version) throws DataAccessException {
		DataObject dobj = DataAccess.constructDataObject();
		Row newServiceApiVersionRow = new Row("Service_API_Version");
		newServiceApiVersionRow.set("VERSION", version);
		newServiceApiVersionRow.set("APPLICATION_ID", applicationId);
		dobj.addRow(newServiceApiVersionRow);
		ZohoCreatorUtil.getPersistence().update(dobj);
		// The generated id is read back from the same Row object after the update has stored it.
		return (Long) newServiceApiVersionRow.get("SERVICE_API_VERSION_ID");
	}

	/**
	 * The endpoint is checked before the function, so when both clash the error raised is
	 * ENDPOINT_EXISTS.
	 */
	public static void validateServiceAPI(Long applicationId, String endPoint, Long functionId) throws Exception {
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

	public static Long createServiceAPI(Long serviceApiVersionId, Long functionId, Integer method, Integer responseFormat, String endPoint) throws Exception {
		DataObject dobj = DataAccess.constructDataObject();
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

	/**
	 * optJSONObject gives null for a missing or non-object "response", so
	 * {"response":{"returnvalue":1}} is true while {"response":"x"} and {} are false.
	 */
	public static boolean isInStandardResponseFormat(JSONObject json) {
		JSONObject responseObject = json.optJSONObject("response");

		return responseObject != null && responseObject.has("returnvalue");
	}
}
