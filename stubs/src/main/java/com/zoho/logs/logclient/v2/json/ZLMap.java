// Stand-in for the maker's log-client ZLMap: the fields of one structured log entry.
package com.zoho.logs.logclient.v2.json;

import java.util.LinkedHashMap;

public class ZLMap extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
