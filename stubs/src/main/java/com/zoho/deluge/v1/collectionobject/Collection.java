// Stand-in for the script/workflow engine: Collection (a script collection value: a list or a key-value map).
package com.zoho.deluge.v1.collectionobject;

import com.zoho.deluge.collectionobject.TSCollection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class Collection {
	protected List<Object> list;
	protected Map<Object, Object> map;

	public Collection() {
		this.list = new ArrayList<>();
	}

	/** Wraps a list, a map, another collection or the text form of one ("{...}" or "[...]"). */
	public Collection(Object value) {
		if (value instanceof Collection) {
			Collection c = (Collection) value;
			this.list = c.list == null ? null : new ArrayList<>(c.list);
			this.map = c.map == null ? null : new LinkedHashMap<>(c.map);
			return;
		}
		if (value instanceof TSCollection) {
			value = ((TSCollection) value).collObj != null ? ((TSCollection) value).collObj : ((TSCollection) value).getObj();
		}
		if (value instanceof String) {
			String s = ((String) value).trim();
			if (s.startsWith("{")) {
				value = new JSONObject(s).toMap();
			} else if (s.startsWith("[")) {
				value = new JSONArray(s).toList();
			}
		}
		if (value instanceof JSONObject) {
			value = ((JSONObject) value).toMap();
		} else if (value instanceof JSONArray) {
			value = ((JSONArray) value).toList();
		}
		if (value instanceof Map) {
			this.map = new LinkedHashMap<>((Map<?, ?>) value);
		} else if (value instanceof List) {
			this.list = new ArrayList<>((List<?>) value);
		} else {
			this.list = new ArrayList<>();
			if (value != null) {
				this.list.add(value);
			}
		}
	}

	public boolean isMap() {
		return map != null;
	}

	/** The held list or map. */
	public Object getValue() {
		return map != null ? map : list;
	}

	/** A copy holding the same values, so changes to it do not reach this one. */
	public Object returnClone() {
		return new Collection(this);
	}

	@Override
	public String toString() {
		return map != null ? new JSONObject(map).toString() : new JSONArray(list).toString();
	}

	/** The values as a script map (for a map) or a script list. */
	public Object getObj() {
		return map != null ? new com.zoho.deluge.collectionobject.TSHashMap(map) : new com.zoho.deluge.collectionobject.TSArrayList(list);
	}
}
