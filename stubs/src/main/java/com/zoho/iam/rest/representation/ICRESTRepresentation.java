// Stand-in for the maker's REST framework: the response being built for one request.
package com.zoho.iam.rest.representation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ICRESTRepresentation {
	private final Map<String, Object> customProperties = new LinkedHashMap<>();
	private final List<ICRESTErrorObject> errors = new ArrayList<>();
	private String message;
	private Boolean hasMore;
	private Long totalCount;
	private int httpStatus = 200;
	private Object data;

	public ICRESTRepresentation addCustomProperty(String key, Object value) {
		customProperties.put(key, value);
		return this;
	}

	public Map<String, Object> getCustomProperties() {
		return customProperties;
	}

	public ICRESTRepresentation addError(ICRESTErrorObject error) {
		errors.add(error);
		return this;
	}

	public List<ICRESTErrorObject> getErrors() {
		return errors;
	}

	public ICRESTRepresentation setMessage(String message) {
		this.message = message;
		return this;
	}

	public String getMessage() {
		return message;
	}

	public ICRESTRepresentation setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		return this;
	}

	public ICRESTRepresentation setTotalCount(long totalCount) {
		this.totalCount = totalCount;
		return this;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/** The request's resource objects: the data when it is one resource object or a list of them (else empty). */
	public List<ResourceObject> getResourceObjects() {
		List<ResourceObject> list = new ArrayList<>();
		if (data instanceof ResourceObject) {
			list.add((ResourceObject) data);
		} else if (data instanceof List) {
			for (Object o : (List<?>) data) {
				if (o instanceof ResourceObject) {
					list.add((ResourceObject) o);
				}
			}
		}
		return list;
	}

	public JSONObject toJSON(String resourceName) {
		JSONObject json = new JSONObject();
		if (data != null) {
			String key = resourceName == null ? "data" : resourceName;
			if (data instanceof List) {
				JSONArray array = new JSONArray();
				for (Object o : (List<?>) data) {
					array.put(o);
				}
				json.put(key, array);
			} else {
				json.put(key, data);
			}
		}
		for (Map.Entry<String, Object> e : customProperties.entrySet()) {
			json.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
		}
		if (message != null) {
			json.put("message", message);
		}
		if (hasMore != null) {
			json.put("has_more", hasMore.booleanValue());
		}
		if (totalCount != null) {
			json.put("total_count", totalCount.longValue());
		}
		if (!errors.isEmpty()) {
			JSONArray array = new JSONArray();
			for (ICRESTErrorObject error : errors) {
				array.put(error.toJSON());
			}
			json.put("errors", array);
		}
		return json;
	}
}
