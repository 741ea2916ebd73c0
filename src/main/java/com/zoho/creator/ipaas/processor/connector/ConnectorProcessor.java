/*
 * Declares the abstract contract for storing, updating, publishing and deleting connectors and
 * their auth params, scopes, resources, fields, APIs, params and actions, and provides factories
 * that choose the concrete subclass. Callers get an instance from one of the two getInstance
 * methods and then call the abstract operations, all of which a subclass implements. The few
 * concrete methods delegate to abstract ones, so all behaviour depends on the subclass returned.
 * The three protected flags are state shared with subclasses: initializers give their defaults,
 * and the three-boolean factory replaces them through a subclass constructor.
 */
package com.zoho.creator.ipaas.processor.connector;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ActionElement;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.connector.importflow.ConnectorImportResponseInfo;
import com.zoho.creator.ipaas.connector.importflow.exception.ConnectorImportException;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;
import com.zoho.creator.ipaas.processor.custom.connector.UserConnectorProcessor;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers never construct this class directly; the static factories choose between the public
 * implementation, loaded by name, and UserConnectorProcessor.
 */
public abstract class ConnectorProcessor {

	/**
	 * Default true; the three-boolean factory passes its own value to the subclass constructor,
	 * while the no-arg PUBLIC path keeps whatever that constructor leaves, starting from this
	 * initializer.
	 */
	protected boolean addAllowed = true;
	/**
	 * Default false; set by the updateAllowed argument of the three-boolean factory.
	 */
	protected boolean updateAllowed = false;
	/**
	 * Default false; set by the deleteAllowed argument of the three-boolean factory.
	 */
	protected boolean deleteAllowed = false;
	
	/**
	 * Loads the public implementation by its fully qualified name, so this class has no
	 * compile-time reference to it. Boolean.TYPE means the subclass needs a public constructor
	 * taking three primitive booleans; reflection unboxes the autoboxed arguments. A missing
	 * class, a missing constructor, or an exception thrown inside the constructor comes back as a
	 * checked reflection exception, and the throws Exception clause covers them all.
	 */
	public static ConnectorProcessor getInstance(boolean addAllowed, boolean updateAllowed, boolean deleteAllowed) throws Exception  {
		// The cast throws ClassCastException if the loaded class is not a ConnectorProcessor
		// subclass.
		return (ConnectorProcessor)
				Class.forName("com.zoho.creator.ipaas.processor.builtin.connector.PublicConnectorProcessor").
				getConstructor(Boolean.TYPE, Boolean.TYPE, Boolean.TYPE).
				newInstance(addAllowed, updateAllowed, deleteAllowed);
	}
	
	/**
	 * Switching on a null provisionType throws NullPointerException before any case is tested.
	 */
	public static ConnectorProcessor getInstance(ZCIntegService.ProvisionType provisionType) throws Exception  {
		switch (provisionType) {
		// Uses the public no-arg constructor through reflection, so the flag values come from that
		// constructor rather than from arguments.
		case PUBLIC:
			return (ConnectorProcessor)
					Class.forName("com.zoho.creator.ipaas.processor.builtin.connector.PublicConnectorProcessor").
					getConstructor().
					newInstance();
		// Unlike PUBLIC, this case builds the private implementation with new, so it is a direct
		// compile-time dependency.
		case PRIVATE:
			return new UserConnectorProcessor();
		// Any enum constant other than PUBLIC and PRIVATE gives null, so callers that can pass
		// other types must check the result before use.
		default:
			return null;
		}
	}
	
	public abstract void updateServiceMapping(Long convertedServiceId, Long integrationId) throws Exception;

	public abstract void updateCompleteConnector(ConnectorInfo userConnectorInfo, String convertedLinkName, Long convertedDataServiceId) throws Exception;

	public abstract void createConnector(ConnectorInfo connectorInfo) throws Exception;
	
	/**
	 * The three-argument cloneConnector calls this overload only after writing the target
	 * serviceId into the info.
	 */
	public abstract void cloneConnector(ConnectorInfo clonedConnectorInfo) throws Exception; 

	/**
	 * Clones into the source connector's service (serviceId), or, with newService, into a service of
	 * its own, made as an import makes one.
	 */
	public void cloneConnector(ConnectorInfo clonedConnectorInfo, boolean newService, Long serviceId) throws Exception {
		// With newService the serviceId argument is ignored, and the clone goes through the same
		// path as a batch import of one connector.
		if (newService) {
			// Collections.singletonList is immutable, so an importConnectors implementation that
			// adds to or removes from the list throws UnsupportedOperationException.
			importConnectors(java.util.Collections.singletonList(clonedConnectorInfo));
		} else {
			// Mutates the caller's ConnectorInfo, so after the call it still carries the given
			// serviceId, which may be null if the caller passed null.
			clonedConnectorInfo.setServiceId(serviceId);
			cloneConnector(clonedConnectorInfo);
		}
	}
	
	public abstract void updateConnectorStage(Long serviceId, ZCConnector.Status testing) throws Exception;
	
	public abstract void importConnectors(List<ConnectorInfo> connectorInfos) throws Exception;
	
	public abstract void importAction(Map<String, List<ActionElement>> actionMap) throws Exception;

	public abstract void deleteActionElements(Long actionId) throws Exception;

	public abstract void deleteActionElement(Long id) throws Exception;

	public abstract void deleteChildElements(Long reference_id) throws Exception;


	/**
	 * Unlike most members, this declares only ConnectorImportException, so an implementation must
	 * wrap other checked failures in it or in a subtype.
	 */
	public abstract ConnectorImportResponseInfo importConnectorNewFlow(ConnectorInfo connectorInfo) throws ConnectorImportException;
	
	/**
	 * Overloaded with the Long form below; a bare null argument is ambiguous and does not compile
	 * without a cast.
	 */
	public abstract boolean deleteConnector(String connectorLinkName) throws Exception;
	
	/**
	 * Both forms return boolean rather than throwing on every outcome; the returned value is left
	 * to the implementation.
	 */
	public abstract boolean deleteConnector(Long connectorId) throws Exception;
	
	public abstract void populateGlobalParams(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract void populateGlobalParam(ApiParamInfo paramInfo, Long connectorId) throws Exception;
	
	public abstract void populateApiMappings(ConnectorInfo connectorInfo, boolean isUpdate) throws Exception;	
	
	public abstract void populateLookupApis(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract void populateActionConfigParamMappings(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract void populateResourceConfigParamMappings(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract void markAsTestApi(Long apiId, Long connectorId) throws Exception;
	
	public abstract void deleteTestApi(Long connectorId) throws Exception;
	
	public abstract void addConnector(ConnectorInfo connectorInfo) throws Exception;

	/**
	 * Declares only DataAccessException and takes an existing DataObject and row, so it works on
	 * data the caller has already loaded.
	 */
	public abstract void markConnectorVersionAsDefault(DataObject dataObject, Row apiVersionRow) throws DataAccessException;
	public abstract boolean updateConnectorStatus(String linkName, ZCUserConnector.ConnectorStatus publicStatus) throws Exception;
	
	public abstract boolean markConnectorForApproval(String linkName) throws DataAccessException;
	
	/**
	 * Three updateConnector overloads differ only by parameter list, so callers choose by passing
	 * one or two booleans, or a link name and service id.
	 */
	public abstract void updateConnector(ConnectorInfo connectorInfo, boolean allScopes) throws Exception;
	
	public abstract void updateConnector(ConnectorInfo connectorInfo, String linkName, Long serviceId) throws Exception;
	
	public abstract void updateConnector(ConnectorInfo connectorInfo, boolean allParams, boolean allScopes) throws Exception;
	
	public abstract void addAuthParams(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract Long addAuthParams(ServiceAuthParam scopeInfo, Long connectorId) throws Exception;
	
	public abstract Long addAuthParam(ServiceAuthParam scopeInfo, Long connectorId) throws Exception;
	
	public abstract void createAuthParamRow(ServiceAuthParam scopeInfo, Long connectorId, DataObject dataObject) throws DataAccessException;
	
	public abstract void updateAuthParam(ServiceAuthParam scopeInfo, Long connectorId) throws Exception;
	
	public abstract void updateAuthParamWithLinkName(ServiceAuthParam scopeInfo, Long connectorId) throws Exception;
	
	/**
	 * All four parameters are Long, so the compiler cannot catch swapped arguments; keep the
	 * declared order in calls.
	 */
	public abstract void upsertDynamicAuthParam(Long connectorId, Long connectionId, Long paramId, Long connectorId1) throws Exception;
	
	public abstract void updateAuthParams(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract void deleteAuthParam(Long connectorId, String paramLinkName) throws Exception;
	
	public abstract void deleteAuthParams(Long connectorId, String[] paramLinkNames) throws Exception;
	
	public abstract void addScopes(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract Long addScope(ServiceScopeInfo scopeInfo, Long authParamId) throws Exception;
	
	/**
	 * Declares no checked exception and returns the Row, so the caller decides where the row is
	 * stored.
	 */
	public abstract Row createScopeRow(ServiceScopeInfo scopeInfo, Long authParamId);
	
	public abstract void updateScope(ServiceScopeInfo scopeInfo, Long authParamId) throws Exception;
	
	public abstract void updateScopeWithLinkName(ServiceScopeInfo scopeInfo, Long authParamId) throws Exception;
	
	public abstract void updateScopes(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract void deleteScope(String scopeLinkName) throws Exception;
	
	public abstract void deleteScopes(String[] scopeLinkNames) throws Exception;

	/**
	 * This pair adds an authParamId to the String-only deleteScope and deleteScopes above, and
	 * declares only DataAccessException.
	 */
	public abstract void deleteScope(Long authParamId, String scopeLinkName) throws DataAccessException;
	
	public abstract void deleteScopes(Long authParamId, String[] scopeLinkNames) throws DataAccessException;
	
	public abstract void upsertParamOptions(ServiceAuthParam authParamInfo) throws Exception;
	
	public abstract void addParamOptions(ServiceAuthParam authParamInfo) throws Exception;
	
	public abstract Long addParamOption(JSONObject jsonObject, Long paramId) throws Exception;
	
	/**
	 * Like createScopeRow, returns the Row and declares no checked exception.
	 */
	public abstract Row createParamOptionRow(JSONObject jsonObject, Long paramId);
	
	/**
	 * The skipLinkName flag is the only difference from a plain update in this signature; its
	 * effect lives in the implementation.
	 */
	public abstract void updateParamOption(JSONObject jsonObject, Long paramId, boolean skipLinkName) throws Exception;
	
	public abstract void updateParamOptions(ServiceAuthParam authParamInfo) throws Exception;
	
	public abstract void deleteOption(Long paramId, String optionLinkName) throws Exception;
	
	public abstract void deleteOptions(Long paramId, String[] optionLinkNames) throws Exception;
	
	public abstract void upsertServiceMetaDetails(ConnectorInfo connectorInfo) throws Exception;

	public abstract void includeMissingMandatoryOAuthConfigParams(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract void upsertScopeDelimiter(Long connectorId, String scopeDelimiter) throws Exception;
	
	public abstract void publishServiceMetaDetails(ConnectorInfo connectorInfo) throws Exception;

	public abstract void addResources(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract Long addResource(ResourceInfo resourceInfo, Long connectorId) throws Exception;
	
	public abstract void upsertDynamicResource(Long resourceId, Long paramId, Long connectorId, Long connectionId) throws Exception;
	
	public abstract void deleteDynamicResource(Long resourceId, Long connectorId) throws Exception;
	
	public abstract void upsertDynamicResourceApi(Long dynamicDataId, Long uniqueId) throws Exception;
	
	public abstract void upsertDynamicFieldApi(Long dynamicDataId, Long uniqueId) throws Exception;
	
	public abstract void deleteResourceFieldApi(Long fieldId) throws Exception;
	
	/**
	 * Takes a zero-based or one-based int position chosen by the caller; the signature fixes
	 * nothing more, so keep calls consistent with the implementation.
	 */
	public abstract void upsertResourceConfigParams(Long resourceId, Long resourceId1, JSONObject configParamJson, int index) throws Exception;
	
	public abstract void upsertActionConfigParams(Long actionId, Long actionId1, int type, Long connectorId, ApiParamInfo paramInfo) throws Exception;
	
	/**
	 * Overloaded: this form returns the new Row, while the DataObject form below adds into the
	 * caller's DataObject and returns nothing.
	 */
	public abstract Row createResourceRow(ResourceInfo resourceInfo, Long connectorId) throws DataAccessException;
	
	public abstract void createResourceRow(ResourceInfo resourceInfo, Long connectorId, DataObject dataObject) throws DataAccessException;
	
	public abstract void updateResource(ResourceInfo resourceInfo, Long connectorId) throws Exception;
	
	public abstract void updateResourceWithLinkName(ResourceInfo resourceInfo, Long connectorId) throws Exception;
	
	public abstract void updateResources(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract void deleteResource(String resourceLinkName) throws Exception;
	
	public abstract void deleteResources(String[] resourceLinkNames) throws Exception;

	public abstract void addResourceFields(ResourceInfo resourceInfo) throws Exception;
	
	public abstract Long addResourceField(ResourceFieldInfo fieldInfo, Long resourceId) throws Exception;
	
	public abstract void addFieldProperties(ResourceFieldInfo fieldInfo) throws Exception;
	
	public abstract void addFieldProperties(ResourceFieldInfo fieldInfo, Row fieldRow, DataObject dataObject) throws JSONException, DataAccessException;
	
	public abstract void createResourceFieldRow(ResourceFieldInfo fieldInfo, Long resourceId, DataObject dataObject) throws DataAccessException;
	
	public abstract void createResourceFieldRow(ResourceFieldInfo fieldInfo, Row resourceRow, DataObject dataObject) throws DataAccessException;
	
	public abstract void updateResourceField(ResourceFieldInfo fieldInfo, Long resourceId) throws Exception;
	
	public abstract void updateResourceFields(ResourceInfo resourceInfo) throws Exception;
	
	public abstract void deleteResourceField(String fieldLinkName) throws Exception;
	
	public abstract void deleteResourceFields(String[] fieldLinkNames) throws Exception;
	
	public abstract void upsertResourceFieldOptions(ResourceFieldInfo fieldInfo) throws Exception;
	
	/**
	 * The isUpdateAllowed argument is separate from the protected updateAllowed field; callers
	 * pass it explicitly.
	 */
	public abstract void updateResourceFieldOption(String optionName, JSONObject jsonObject, Long fieldId, boolean isUpdateAllowed) throws Exception;
	
	public abstract void deleteResourceFieldOption(String optionName, Long fieldId) throws Exception;
	
	public abstract void addApis(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract Long addApi(ApiInfo apiInfo, Long connectorId) throws Exception;
	
	public abstract void createApiRow(ApiInfo apiInfo, DataObject dataObject, Long connectorId) throws DataAccessException;
	
	public abstract void addApiRow(ApiInfo apiInfo, Long connectorId, DataObject dataObject) throws Exception;
	
	public abstract void updateApiInPatch(ApiInfo apiInfo, Long connectorId) throws Exception;
	
	public abstract void updateApi(ApiInfo apiInfo, Long connectorId) throws Exception;
	
	public abstract void updateApis(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract void deleteApi(String apiLinkName) throws Exception;
	
	public abstract void deleteApis(String[] apiLinkNames) throws Exception;
	
	public abstract void mapGlobalApiParam(ApiInfo apiInfo) throws Exception;
	
	public abstract void addApiParams(ApiInfo userApiInfo, Long connectorId) throws Exception;
	
	public abstract Long addApiParam(ApiParamInfo paramInfo, Long apiId, Long connectorId) throws Exception;
	
	public abstract void createApiParameterRow(ApiParamInfo paramInfo, Long apiId, DataObject dataObject, Long connectorId) throws DataAccessException;
	
	public abstract void updateGlobalParam(ApiParamInfo paramInfo, Long connectorId) throws Exception;
	
	public abstract void updateGlobalParams(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract void updateBaseApiParams(ApiInfo connectorInfo) throws Exception;
	
	public abstract void updateBaseApiParam(ApiParamInfo paramInfo) throws Exception;
	
	public abstract void updateApiParam(ApiParamInfo paramInfo, Long apiId, Long connectorId) throws Exception;
	
	public abstract void updateApiParams(ApiInfo apiInfo, Long connectorId) throws Exception;
	
	public abstract void deleteGlobalParam(String paramLinkName) throws Exception;
	
	public abstract void deleteGlobalParam(String[] paramLinkNames) throws Exception;
	
	public abstract void deleteApiParam(String paramLinkName) throws Exception;
	
	public abstract void deleteApiParams(String[] paramLinkNames) throws Exception;
	
	/**
	 * Field methods for APIs reuse ResourceFieldInfo, the same type used for resource fields.
	 */
	public abstract void addApiFields(ApiInfo apiInfo) throws Exception;
	
	public abstract Long addApiField(ResourceFieldInfo fieldInfo, Long apiId) throws Exception;
	
	public abstract void createApiFieldRow(ResourceFieldInfo fieldInfo, Long apiId, DataObject dataObject) throws DataAccessException;
	
	public abstract void updateApiField(ResourceFieldInfo fieldInfo, Long apiId, boolean isPatch) throws Exception;
	
	public abstract void updateApiFields(ApiInfo apiInfo) throws Exception;
	
	public abstract void deleteApiField(String fieldLinkName, Long apiId) throws Exception;
	
	public abstract void deleteApiFields(String[] fieldLinkNames, Long apiId) throws Exception;
	
	public abstract void addActions(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract Long addAction(ServiceActionInfo actionInfo, Long connectorId) throws Exception;
	
	public abstract void createActionRow(ServiceActionInfo actionInfo, DataObject dataObject, Long connectorId) throws DataAccessException;
	
	public abstract void createActionRow(ServiceActionInfo actionInfo, Row temprow, Long connectorId, DataObject dataObject) throws DataAccessException;
	
	public abstract void updateAction(ServiceActionInfo actionInfo, Long connectorId) throws Exception;
	
	public abstract void updateAction(ServiceActionInfo actionInfo) throws Exception;
	
	public abstract void updateActions(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract void deleteAction(String actionLinkName) throws Exception;
	
	public abstract void deleteActions(String[] actionLinkNames) throws Exception;
	
	/**
	 * The int type argument is passed through unchanged to the mapping; isPrimary marks one
	 * mapping per call.
	 */
	public abstract void addActionApiMapping(Long actionId, Long apiId, boolean isPrimary, int type) throws Exception;
	
	public abstract void removeActionApiMapping(Long actionId, Long apiId) throws Exception;	
	
	public abstract void removeActionConfigMapping(Long actionId) throws Exception;
	
	public abstract void removeResourceConfigMapping(Long resourceId) throws Exception;

	/**
	 * Two overloads: one works by ids and declares Exception, the other adds into a
	 * caller-supplied DataObject and declares only DataAccessException.
	 */
	public abstract void addApiScopeMapping(Long apiId, List<Long> resourceIds) throws Exception;
	
	public abstract void addApiScopeMapping(Row scopeRow, List<ServiceScopeInfo> scopes, DataObject dataObject) throws DataAccessException;

	public abstract void addDynamicResourceApi(Long dynamicDataId, Row resourceRow, DataObject dataObject) throws DataAccessException;

	public abstract void addDynamicFieldApi(Long dynamicDataId, Row fieldRow, DataObject dataObject) throws DataAccessException;

	public abstract void addActionResourceMapping(Long actionId, Long resourceId, Long connectorId) throws Exception;
	
	public abstract void addApiFieldMapping(Long actionId, List<ResourceFieldInfo> fieldInfos) throws Exception;

	public abstract void addApiFieldMappingInImport(ApiInfo apiInfo, JSONObject fieldJson) throws Exception;

	public abstract void updateApiScript(ApiInfo apiInfo) throws Exception;

	/**
	 * Stores the allowed-operators mask of each field type of the connector version.
	 */
	public abstract void upsertFieldOperators(ConnectorInfo connectorInfo) throws Exception;

	/**
	 * The configuration params are the connector's custom configuration auth params.
	 */
	public boolean addConfigurationParams(ConnectorInfo connectorInfo) throws Exception {
		// Returns true after the delegate finishes; a failure shows only as an exception, so false
		// is never returned.
		addAuthParams(connectorInfo);
		return true;
	}

	/**
	 * Delegates to updateAuthParams; as with add, the result is true or an exception.
	 */
	public boolean updateConfigurationParams(ConnectorInfo connectorInfo) throws Exception {
		updateAuthParams(connectorInfo);
		return true;
	}

	/**
	 * versionId fills the connectorId slot and paramIds the paramLinkNames slot of
	 * deleteAuthParams; the values pass through unchanged.
	 */
	public boolean deleteConfigurationParams(Long versionId, String[] paramIds) throws Exception {
		deleteAuthParams(versionId, paramIds);
		return true;
	}

	public abstract void deleteApiPreProcessScript(Long apiId) throws Exception;
	/**
	 * Unlike the pre-process delete, this one takes an int processType, so one API can have more
	 * than one post-process script kind.
	 */
	public abstract void deleteApiPostProcessScript(Long apiId, int processType) throws Exception;
	
	/**
	 * The publish methods below have the same ConnectorInfo-or-ResourceInfo signatures as the add
	 * and update groups above.
	 */
	public abstract void publishConnector(ConnectorInfo connectorInfo) throws Exception;

	public abstract void publishScopes(ConnectorInfo connectorInfo) throws Exception;

	public abstract void publishAuthParams(ConnectorInfo connectorInfo) throws Exception;

	public abstract void publishResources(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract void publishResourceFields(ResourceInfo resourceInfo) throws Exception;
	
	public abstract void publishApis(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract void publishParams(ConnectorInfo connectorInfo) throws Exception;

	public abstract void publishGlobalParams(ConnectorInfo connectorInfo) throws Exception;
	
	/**
	 * Adds into a caller-supplied output DataObject for the given API row, and declares only
	 * DataAccessException.
	 */
	public abstract void addApiPagination(ApiInfo apiInfo, DataObject outputDO, Row apiRow) throws DataAccessException;
	
	/**
	 * typeId is a primitive long, so unlike the Long ids elsewhere it cannot be null; a null Long
	 * argument would throw NullPointerException on unboxing.
	 */
	public abstract void setApiPaginationLimit(long typeId, int limitType, int maxLimit) throws Exception;
	
	public abstract void updateConnectorDeprecation(ConnectorInfo connectorInfo) throws Exception;
	
	public abstract void deleteConnectorDeprecation(Long connectorId) throws Exception;
	
	public abstract void updateConnectorProxyMapping(ConnectorInfo connectorInfo) throws Exception;

	/**
	 * Documents arrive as a JSONArray, so each element's layout is defined by the implementation.
	 */
	public abstract void upsertConnectorDocuments(Long connectorId, JSONArray documentArray) throws Exception;

	/**
	 * Documents are deleted by id, with optionJson passed on as extra options.
	 */
	public abstract void deleteConnectorDocument(Long documentId, JSONObject optionJson) throws Exception;
	
	/**
	 * Fills documents into the given ConnectorInfo; the method returns nothing, so results appear
	 * only on that object.
	 */
	public abstract void populateConnectorDocuments(ConnectorInfo connectorInfo) throws Exception;
}
