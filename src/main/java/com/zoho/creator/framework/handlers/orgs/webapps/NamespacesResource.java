/*
 * Returns the Deluge namespaces of the application whose id comes from the "webapps" URI
 * identifier. Each array entry is wrapped as an object with a single "namespace" string. Any
 * failure, including a non-numeric id, is logged and reported as GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.webapps;

import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class NamespacesResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(NamespacesResource.class.getName());

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			// The identifier must be a numeric String; any other type or text throws, and the
			// catch below handles it.
			Long appId = Long.valueOf((String) uri.getResourceIdentifer("webapps"));
			JSONArray namespaces = DelugeUtil.getNameSpaceList(appId);

			List<ResourceObject> resultObjList = new ArrayList<>();
			for (Object namespace : namespaces) {
				JSONObject obj = new JSONObject();
				// Concatenating with "" turns any element into text, so a JSON null entry becomes
				// the string "null".
				obj.put("namespace", namespace + "");
				resultObjList.add(new DefaultResourceObject(obj));
			}
			return resultObjList;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching all namespaces of the application ", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
