package com.zoho.creator.ipaas.processor.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param_Api_Field;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param_Auth_Param;
import com.zoho.creator.entitymodel.appcreator.Global_Static_Param;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds connector rows for URLs and global params. Lookups read only from the public persistence;
 * new rows are only added to the DataObject passed in, and nothing here writes them.
 */
public class PublicConnectorProcessor extends ConnectorProcessor {
	
	private static final Logger LOGGER = Logger.getLogger(PublicConnectorProcessor.class.getName());
	
	private Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	private IEClientUserInfo clientUserInfo = IEClientFactory.getInstance().getClientUserInfo();
	
	private String generateApiUrl(String apiUrl, DataObject connectorDObj, Row apiRow, Long versionId)
			throws DataAccessException {
		String[] localParams = StringUtils.substringsBetween(apiUrl, "{{", "}}");
		if (localParams != null) {
			for (String param : localParams) {
				String[] paramArr = param.split("\\."); // paramArr => {auth_param, rtmp_token} -> in this array 1st value
														// is param_type and 2nd is paramLink name
				Row baseRow = new Row("Service_Version_Base_Api_Param");
				baseRow.set("API_ID", apiRow.get("API_ID"));
				baseRow.set("TYPE", ZCConnector.ParamType.LOCAL.getValue());
				baseRow.set("PARAM_LOCATION", ZCConnectorApi.ParamType.URL_PATH.getKey());
				// Every "{{...}}" placeholder must contain a dot, since the second segment is read
				// without a length check.
				baseRow.set("API_LINK_NAME", paramArr[1]);
				baseRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
				baseRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
				baseRow.set("CREATED_DATETIME", System.currentTimeMillis());
				baseRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				connectorDObj.addRow(baseRow);

				ApiParamInfo paramInfo = new ApiParamInfo();
				paramInfo.setDisplayName(paramArr[1]);
				paramInfo.setLinkName(paramArr[1]);
				paramInfo.setDynamic(true);
				paramInfo.setParamValue("{{" + param + "}}");

				createApiParamRow(paramInfo, null, connectorDObj, versionId, baseRow);

				// Kinds other than auth_param and api still get param rows but stay unchanged in
				// the URL.
				if (paramArr[0].equals("auth_param")) {
					Long authParamId = getAuthParamId(paramArr[1], versionId);
					// The auth param link name inside the placeholder becomes its id, e.g.
					// "{{auth_param.rtmp_token}}" becomes "{{auth_param.42}}" when the id is 42,
					// and every copy in the URL changes. paramInfo was built above from the
					// original text, so the stored param value keeps the link name.
					apiUrl = apiUrl.replace(param, param.replaceAll(paramArr[1], authParamId.toString()));
				} else if (paramArr[0].equals("api")) {
					Long apiId = getApiId(paramArr[1], versionId);
					// "api" placeholders need three segments, the api link name then the response
					// field link name, e.g. "{{api.get_user.id}}" becomes "{{api.17.305}}" for api
					// id 17 and field id 305.
					Long fieldId = getFieldId(apiId, paramArr[2]);
					String apiField = param.replace(paramArr[1], apiId.toString());
					apiField = apiField.replace(paramArr[2], fieldId.toString());
					apiUrl = apiUrl.replace(param, apiField);
				}
			}
		}
		// Global params are scanned in the URL after the local placeholders have been rewritten.
		String[] globalParams = StringUtils.substringsBetween(apiUrl, "${", "}");
		if (globalParams != null) {
			for (String globalParam : globalParams) {
				String[] paramArr = globalParam.split("\\."); // the link name is the 2nd value if present,
																// otherwise the only value
				String linkName = paramArr.length > 1 ? paramArr[1] : paramArr[0];
				Row baseRow = new Row("Service_Version_Base_Api_Param");
				baseRow.set("API_ID", apiRow.get("API_ID"));
				baseRow.set("TYPE", ZCConnector.ParamType.GLOBAL.getValue());
				baseRow.set("PARAM_LOCATION", ZCConnectorApi.ParamType.URL_PATH.getKey());
				baseRow.set("API_LINK_NAME", linkName);
				baseRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
				baseRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
				baseRow.set("CREATED_DATETIME", System.currentTimeMillis());
				baseRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
				query.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
				query.addSelectColumn(new Column("Service_Version_Global_Param", "LINK_NAME"));
				Criteria criteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "LINK_NAME"), linkName,
						0);
				criteria = criteria
						.and(ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"), versionId, 0));
				query.setCriteria(criteria);
				DataObject dObj = persistence.get(query);
				// An unknown global param aborts with a DataAccessException. The check runs before
				// the base row is added, so that name leaves no row in connectorDObj, but rows
				// from earlier placeholders stay.
				if (!dObj.containsTable("Service_Version_Global_Param")) {
					LOGGER.log(Level.SEVERE, "Error occurred -- There is no global param called ::: {0} ", globalParam);
					throw new DataAccessException();
				}
				connectorDObj.addRow(baseRow);

				Long globalParamId = dObj.getRow("Service_Version_Global_Param").getLong("GLOBAL_PARAM_ID");

				Row globalApiParamRow = new Row("Service_Version_Api_Global_Param");
				globalApiParamRow.set("GLOBAL_PARAM_ID", globalParamId);
				// Links the global param to the base row through the base row's API_PARAM_ID.
				globalApiParamRow.set("API_PARAM_ID", baseRow.get("API_PARAM_ID"));
				connectorDObj.addRow(globalApiParamRow);

				// Only the text between "${" and "}" is replaced, e.g. "${global.base_url}"
				// becomes "${42}" for global param id 42.
				apiUrl = apiUrl.replace(globalParam, globalParamId.toString());
			}
		}
		return apiUrl;
	}
	
	private void createDynamicGlobalParam(Row paramRow, String paramValue, Long versionId, DataObject obj, int type)
			throws DataAccessException {

		Row dynamicParamRow = new Row("Global_Dynamic_Param");
		dynamicParamRow.set("VALUE", paramValue);
		dynamicParamRow.set("TYPE", type);
		dynamicParamRow.set("GLOBAL_PARAM_ID", paramRow.get("GLOBAL_PARAM_ID"));
		obj.addRow(dynamicParamRow);
	}

	private void createDynamicGlobalParamBasedOnAuthParam(Row paramRow, String paramValue, Long versionId, Long authParamId,
			DataObject obj) throws DataAccessException {
		String modifiedParamValue = paramValue.contains("{{") ? StringUtils.substringBetween(paramValue, "{{", "}}") : paramValue;
		// Without "{{" the whole value is split. Either way the second segment must be the auth
		// param link name, and each occurrence of it in the stored value becomes the id, e.g.
		// "{{auth_param.client_id}}" is stored as "{{auth_param.42}}".
		String[] paramArr = modifiedParamValue.split("\\."); 
		paramValue = paramValue.replace(paramArr[1], authParamId.toString());
		Row dynamicParamRow = new Row("Global_Dynamic_Param");
		dynamicParamRow.set("VALUE", paramValue);
		dynamicParamRow.set("TYPE", ApiParamInfo.DynamicType.AUTH_PARAM.getId());
		dynamicParamRow.set("GLOBAL_PARAM_ID", paramRow.get("GLOBAL_PARAM_ID"));
		obj.addRow(dynamicParamRow);

		Row dynamicParamAuthRow = new Row("Global_Dynamic_Param_Auth_Param");
		dynamicParamAuthRow.set("AUTH_PARAM_ID", authParamId);
		// Keyed by the same GLOBAL_PARAM_ID as the dynamic row, which comes from paramRow.
		dynamicParamAuthRow.set("GLOBAL_PARAM_ID", dynamicParamRow.get("GLOBAL_PARAM_ID"));
		obj.addRow(dynamicParamAuthRow);

	}

	private void createDynamicGlobalParamBasedOnApi(Row paramRow, String paramValue, Long versionId, Long apiId, Long fieldId,
			DataObject obj) throws DataAccessException {
		String modifiedParamValue = paramValue.contains("{{") ? StringUtils.substringBetween(paramValue, "{{", "}}") : paramValue;
		// Needs three segments. The api and field link names in the stored value become their ids,
		// e.g. "{{api.get_user.id}}" is stored as "{{api.17.305}}".
		String[] paramArr = modifiedParamValue.split("\\."); 
		paramValue = paramValue.replace(paramArr[1], apiId.toString());
		paramValue = paramValue.replace(paramArr[2], fieldId.toString());
		Row dynamicParamRow = new Row("Global_Dynamic_Param");
		dynamicParamRow.set("VALUE", paramValue);
		dynamicParamRow.set("TYPE", ApiParamInfo.DynamicType.API_FIELD.getId());
		dynamicParamRow.set("GLOBAL_PARAM_ID", paramRow.get("GLOBAL_PARAM_ID"));
		obj.addRow(dynamicParamRow);

		Row dynamicParamAuthRow = new Row("Global_Dynamic_Param_Api_Field");
		dynamicParamAuthRow.set("API_ID", apiId);
		dynamicParamAuthRow.set("RESPONSE_FIELD_ID", fieldId);
		dynamicParamAuthRow.set("GLOBAL_PARAM_ID", dynamicParamRow.get("GLOBAL_PARAM_ID"));
		obj.addRow(dynamicParamAuthRow);
	}

	private Row createGlobalParamRow(ApiParamInfo param, String paramValue, Long versionId, DataObject obj)
			throws DataAccessException {
		Row paramRow = new Row("Service_Version_Global_Param");
		paramRow.set("VERSION_ID", versionId);
		if (param != null) {
			paramRow.set("DISPLAY_NAME", param.getDisplayName());
			paramRow.set("LINK_NAME", param.getLinkName());
		} else {
			String[] paramArr = paramValue.split("\\."); 
			paramRow.set("DISPLAY_NAME", paramArr[1]);
			paramRow.set("LINK_NAME", paramArr[1]);
		}
		// Rows built here are always dynamic. Static ones come from createStaticGlobalParamRow.
		paramRow.set("IS_DYNAMIC", true);
		paramRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		paramRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		paramRow.set("CREATED_DATETIME", System.currentTimeMillis());
		paramRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		obj.addRow(paramRow);
		
		return paramRow;
	}
	
	/**
	 * Checks whether the param is dynamic or not. If yes, it calls
	 * getGlobalParamRow(ApiParamInfo param, String paramValue, Long versionId, DataObject connectorDObj, boolean isSubString, String linkName).
	 * If no, it calls getStaticGlobalParamRow().
	 * 
	 * @return - Row
	 * @throws DataAccessException
	 */
	private Row getGlobalParamRow(ApiParamInfo paramInfo, Long versionId, DataObject connectorDObj) throws DataAccessException {
		if (paramInfo.getIsDynamic()) {
			return getGlobalParamRow(paramInfo, paramInfo.getParamValue(), versionId, connectorDObj, false, paramInfo.getLinkName());
		}
		return getStaticGlobalParamRow(paramInfo, versionId, connectorDObj);
	}
	
	/**
	 * This method is called if param is static. It checks if it has already been processed.
	 * If yes, it returns the row. If no, it calls createStaticGlobalParamRow().
	 * 
	 * @return - Row
	 * @throws DataAccessException
	 * 
	 */
	private Row getStaticGlobalParamRow(ApiParamInfo paramInfo, Long versionId, DataObject connectorDObj) throws DataAccessException {
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
		selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
		selectQry.addSelectColumn(new Column("Global_Static_Param", "GLOBAL_PARAM_ID"));
		selectQry.addSelectColumn(new Column("Global_Static_Param", "VALUE"));

		Criteria staticParamCriteria = ZCCriteria.get(new Column("Global_Static_Param", "VALUE"), paramInfo.getParamValue(),
				0);
		Criteria	globalCriteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"), versionId,
				0).and(ZCCriteria.get(new Column("Service_Version_Global_Param", "LINK_NAME"),
						paramInfo.getLinkName(), 0));

		selectQry.addJoin(Global_Static_Param.getGlobalParamIdJoin(2));

		selectQry.setCriteria(globalCriteria);

		DataObject dObj = persistence.get(selectQry);

		// An existing row is matched by version and link name only. The stored static value is not
		// compared, so a changed value still returns the old row.
		Row staticParamRow = dObj.getRow("Service_Version_Global_Param");
		if (staticParamRow != null) {
			return staticParamRow;
		}
		// Rows added earlier to connectorDObj are searched only when the value is empty. A
		// non-empty value that is not yet persisted always gets a new row.
		if (StringUtils.isEmpty(paramInfo.getParamValue())) {
			staticParamRow = connectorDObj.getRow("Global_Static_Param", staticParamCriteria.and(globalCriteria));

			if (staticParamRow != null) {
				return connectorDObj.getRow("Service_Version_Global_Param", staticParamRow);
			}
		}

		return createStaticGlobalParamRow(paramInfo, versionId, connectorDObj);
	}

	private Row createStaticGlobalParamRow(ApiParamInfo paramInfo, Long versionId, DataObject connectorDObj)
			throws DataAccessException {
		// create global param and static param.
		Row paramRow = new Row("Service_Version_Global_Param");
		paramRow.set("VERSION_ID", versionId);
		paramRow.set("DISPLAY_NAME", paramInfo.getDisplayName());
		paramRow.set("LINK_NAME", paramInfo.getLinkName());
		// The static value lives in a separate Global_Static_Param row that shares this row's
		// GLOBAL_PARAM_ID.
		paramRow.set("IS_DYNAMIC", false);
		paramRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		paramRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		paramRow.set("CREATED_DATETIME", System.currentTimeMillis());
		paramRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		connectorDObj.addRow(paramRow);

		Row staticParamRow = new Row("Global_Static_Param");
		staticParamRow.set("GLOBAL_PARAM_ID", paramRow.get("GLOBAL_PARAM_ID")); // PK of the global param row above,
																				// used here as FK.
		staticParamRow.set("VALUE", paramInfo.getParamValue());
		connectorDObj.addRow(staticParamRow);

		return paramRow;
	}
	
	private Row getGlobalParamRow(ApiParamInfo param, String paramValue, Long versionId, DataObject connectorDObj, boolean isSubString, String linkName) throws DataAccessException {

		if (!StringUtils.isEmpty(paramValue)) {
			// With isSubString the value is already the inner text. Otherwise the text between
			// "{{" and "}}" is used, and a value without them falls through to null.
			String dynamicValue = isSubString ? paramValue: StringUtils.substringBetween(paramValue, "{{", "}}");
			if (dynamicValue != null) {
				String[] paramArr = dynamicValue.split("\\."); 
				// Constants are reused when a global param of this version stores exactly the same
				// full value. "common" is typed GENERIC_CONSTANTS, and "zoho" is typed
				// ZOHO_CONSTANT.
				if (paramArr[0].equals("zoho") || paramArr[0].equals("common")) {
					SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
					selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
					selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "VERSION_ID"));
					selectQry.addSelectColumn(new Column("Global_Dynamic_Param", "GLOBAL_PARAM_ID"));
					selectQry.addSelectColumn(new Column("Global_Dynamic_Param", "VALUE"));

					Criteria criteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"),
							versionId, 0);
					Criteria dynamicParamCriteria = ZCCriteria.get(new Column("Global_Dynamic_Param", "VALUE"),
							paramValue, 0);
					criteria = criteria.and(dynamicParamCriteria);

					selectQry.addJoin(Global_Dynamic_Param.getGlobalParamIdJoin(2));

					selectQry.setCriteria(criteria);

					DataObject dObj = persistence.get(selectQry);

					Row dynamicParamRow = dObj.getRow("Service_Version_Global_Param");
					if (dynamicParamRow != null) {
						return dynamicParamRow;
					}

					Row paramRow = createGlobalParamRow(param, paramValue, versionId, connectorDObj); // create global
																										// param

					createDynamicGlobalParam(paramRow, paramValue, versionId, connectorDObj,
							paramArr[0].equals("common") ? ApiParamInfo.DynamicType.GENERIC_CONSTANTS.getId()
									: ApiParamInfo.DynamicType.ZOHO_CONSTANT.getId());
					return paramRow;
				} else if (paramArr[0].equals("auth_param")) {
					Long authParamId = getAuthParamId(paramArr[1], versionId);

					SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
					selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
					selectQry.addSelectColumn(new Column("Global_Dynamic_Param", "GLOBAL_PARAM_ID"));
					selectQry.addSelectColumn(new Column("Global_Dynamic_Param_Auth_Param", "GLOBAL_PARAM_ID"));
					selectQry.addSelectColumn(new Column("Global_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID"));

					selectQry.addJoin(Global_Dynamic_Param.getGlobalParamIdJoin(2));
					selectQry.addJoin(Global_Dynamic_Param_Auth_Param.getGlobalParamIdJoin(2));

					Criteria criteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"),
							versionId, 0);
					// Auth params match on the auth param id and version alone. One global param
					// is therefore shared per auth param, whatever the rest of the value holds.
					Criteria dynamicParamCriteria = ZCCriteria.get(new Column("Global_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID"),
							authParamId, 0);

					selectQry.setCriteria(criteria.and(dynamicParamCriteria));

					DataObject dObj = persistence.get(selectQry);
					Row dynamicParamRow = dObj.getRow("Service_Version_Global_Param");
					if (dynamicParamRow != null) {
						return dynamicParamRow;
					}

					Row paramRow = createGlobalParamRow(param, paramValue, versionId, connectorDObj);

					createDynamicGlobalParamBasedOnAuthParam(paramRow, paramValue, versionId,
							authParamId, connectorDObj);
					return paramRow;
				} else if (paramArr[0].equals("api")) {
					Long mappingApiId = getApiId(paramArr[1], versionId);

					// Rows are looked up or created only when the api link name resolves to an id.
					if (mappingApiId != null) {
						Long fieldId = getFieldId(mappingApiId, paramArr[2]);

						SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
						selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
						selectQry.addSelectColumn(new Column("Global_Dynamic_Param", "GLOBAL_PARAM_ID"));
						selectQry
								.addSelectColumn(new Column("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID"));
						selectQry.addSelectColumn(new Column("Global_Dynamic_Param_Api_Field", "API_ID"));
						selectQry
								.addJoin(Global_Dynamic_Param.getGlobalParamIdJoin(2));
						selectQry.addJoin(Global_Dynamic_Param_Api_Field.getGlobalParamIdJoin(2));

						Criteria criteria = ZCCriteria.get(
								new Column("Global_Dynamic_Param_Api_Field", "API_ID"), mappingApiId,
								0).and(ZCCriteria.get(
										new Column("Global_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID"), fieldId,
										0));
						Criteria versionIdCriteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"),
								versionId, 0);
						versionIdCriteria = criteria.and(versionIdCriteria);
						selectQry.setCriteria(versionIdCriteria);
						DataObject dObj = persistence.get(selectQry);

						Row dynamicParamRow = dObj.getRow("Service_Version_Global_Param");
						if (dynamicParamRow != null) {
							return dynamicParamRow;
						}
						Row paramRow = createGlobalParamRow(param, paramValue, versionId, connectorDObj);

						createDynamicGlobalParamBasedOnApi(paramRow, paramValue, versionId, mappingApiId,
								fieldId, connectorDObj);
						return paramRow;
					} else {
						if (paramArr.length == 1) {
							SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
							selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
							selectQry.addSelectColumn(new Column("Global_Static_Param", "GLOBAL_PARAM_ID"));
							selectQry.addSelectColumn(new Column("Global_Static_Param", "VALUE"));
							selectQry.addJoin(Global_Static_Param.getGlobalParamIdJoin(2));

							Criteria criteria = ZCCriteria.get(
									new Column("Service_Version_Global_Param", "LINK_NAME"), paramArr[0],
									0)
									.and(ZCCriteria.get(
											new Column("Service_Version_Global_Param", "VERSION_ID"),
											versionId, 0));
							selectQry.setCriteria(criteria);
							DataObject dObj = persistence.get(selectQry);

							Row staticParamRow = dObj.getRow("Service_Version_Global_Param");
							if (staticParamRow != null) {
								return staticParamRow;
							}
						}
					}

				}
			}
		} else {
			// With an empty value, only a persisted param of this version and link name is
			// returned. It may be null, and nothing is created.
			SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
			selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
			selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "VERSION_ID"));
			selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "LINK_NAME"));

			Criteria criteria = ZCCriteria.get(
					new Column("Service_Version_Global_Param", "VERSION_ID"), versionId, 0)
					.and(ZCCriteria.get(
							new Column("Service_Version_Global_Param", "LINK_NAME"), linkName,
							0));

			selectQry.setCriteria(criteria);
			DataObject dObj = persistence.get(selectQry);

			return dObj.getRow("Service_Version_Global_Param");
		}
		// Unknown prefixes and unresolved api references end here with null.
		return null;
	}
	
	
}
