// Stand-in for the script/workflow engine: WorkEngineUtil (plain replacement written from its callers).
package com.adventnet.workengine.util;

import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.message.XMLTemplateData;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;
import java.sql.Timestamp;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WorkEngineUtil {
	/** Response formats a client asks for. */
	public static final int XML_RESPONSE = 1;
	public static final int JS_RESPONSE = 2;

	/** Text of an HTML fragment without its tags. */
	public static String trimHTMLTags(String html) {
		return html == null ? null : org.jsoup.Jsoup.parse(html).text();
	}

	/** Per-thread switches and state of one execution. */
	public static final ThreadLocal<Boolean> isLogEnabled = new ThreadLocal<>();
	public static final ThreadLocal<Object> joinDetailStackTLV = new ThreadLocal<>();
	public static final ThreadLocal<Object> updateFieldDetail = new ThreadLocal<>();

	/** Limits that are counted per period and reset. */
	public enum ResettingLimit {
		SCHEDULE(1), DEV_API(2), BULK_WRITE_RECORDS(3), SERVICE_API(4), EMAIL(5), CUSTOM_API(6),
		CREATOR_EMAIL_ALIAS(7), AI_MODELER_EXECUTION(8), SMS(9), BATCH_BLOCKS(10);

		private final int taskType;

		ResettingLimit(int taskType) {
			this.taskType = taskType;
		}

		public int getTaskType() {
			return taskType;
		}

		/** Finds the limit whose name matches the key (case-insensitive). */
		public static ResettingLimit fromLimitKey(Object key) {
			if (key != null) {
				for (ResettingLimit r : values()) {
					if (r.name().equalsIgnoreCase(key.toString())) {
						return r;
					}
				}
			}
			throw new IllegalArgumentException("No resetting limit for key " + key);
		}

		public static ResettingLimit fromTaskType(Object taskType) {
			if (taskType != null) {
				for (ResettingLimit r : values()) {
					if (String.valueOf(r.taskType).equals(taskType.toString())) {
						return r;
					}
				}
			}
			throw new IllegalArgumentException("No resetting limit for task type " + taskType);
		}
	}

	/**
	 * Evaluates the XPath on the XML (the type argument names it XML): each selected element as its XML, an attribute
	 * as an element of its name holding its value, other nodes as their text, joined by the list separator "-|-".
	 * The result text goes into the result holder too.
	 */
	public static Object evaluateXmlExpression(String a0, int a1, String a2, XMLTemplateData a3) throws Exception {
		org.w3c.dom.NodeList nodes = (org.w3c.dom.NodeList) javax.xml.xpath.XPathFactory.newInstance().newXPath().evaluate(a2, parseXml(a0), javax.xml.xpath.XPathConstants.NODESET);
		javax.xml.transform.Transformer writer = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
		writer.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
		List<String> parts = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			org.w3c.dom.Node node = nodes.item(i);
			if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
				java.io.StringWriter out = new java.io.StringWriter();
				writer.transform(new javax.xml.transform.dom.DOMSource(node), new javax.xml.transform.stream.StreamResult(out));
				parts.add(out.toString());
			} else if (node.getNodeType() == org.w3c.dom.Node.ATTRIBUTE_NODE) {
				parts.add("<" + node.getNodeName() + ">" + node.getNodeValue() + "</" + node.getNodeName() + ">");
			} else {
				parts.add(node.getNodeValue());
			}
		}
		String result = String.join("-|-", parts);
		a3.setParsedXMLContent(result);
		return result;
	}

	/** The XML text, once it parses as XML. */
	public static XMLTemplateData convertToXMLFormat(String a0) throws Exception {
		parseXml(a0);
		XMLTemplateData data = new XMLTemplateData();
		data.setParsedXMLContent(a0.trim());
		return data;
	}

	private static org.w3c.dom.Document parseXml(String xml) throws Exception {
		return javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new org.xml.sax.InputSource(new java.io.StringReader(xml)));
	}

	public static void deleteExpression(Long a0) {
		throw new UnsupportedOperationException("deleteExpression is not provided by the stand-in engine");
	}

	public static Long getMaximumValue(String a0, String a1) {
		throw new UnsupportedOperationException("getMaximumValue is not provided by the stand-in engine");
	}

	public static HashMap getCriteriaAndJoinDetails(Long a0, Hashtable a1, Object a2, ConnectionInterface a3) {
		throw new UnsupportedOperationException("getCriteriaAndJoinDetails is not provided by the stand-in engine");
	}

	/** Refuses a URL that names its server by an IP address instead of a host name (the URL imports of XML call it before fetching). */
	public static void checkIPBasedURL(String a0) {
		String host;
		try {
			host = new java.net.URL(a0).getHost();
		} catch (java.net.MalformedURLException e) {
			throw new IllegalArgumentException("Invalid URL " + a0, e);
		}
		if (host.startsWith("[") || host.indexOf(':') >= 0 || host.matches("[0-9.]+")) {
			throw new IllegalArgumentException("IP based URLs are not allowed: " + a0);
		}
	}

	public static HashMap getCriteriaAndJoinDetails(Long a0, Hashtable a1, Object a2) {
		throw new UnsupportedOperationException("getCriteriaAndJoinDetails is not provided by the stand-in engine");
	}

	/** The workflows being run on this thread, innermost last. */
	public static final ThreadLocal<List<Object>> workFlowCallStack = ThreadLocal.withInitial(ArrayList::new);

	/** Criteria of stored expressions without live variables, by expression id. */
	private static final Map<Long, Criteria> CRITERIA_CACHE = new ConcurrentHashMap<>();

	/** Mail charsets and the language each stands for. */
	private static final Map<String, String> LANGUAGE_FOR_ENCODE = new HashMap<>();
	static {
		LANGUAGE_FOR_ENCODE.put("UTF-8", "English");
		LANGUAGE_FOR_ENCODE.put("ISO-2022-JP", "Japanese");
		LANGUAGE_FOR_ENCODE.put("GB2312", "Chinese");
	}

	/** The language of a mail charset; null for a charset that is not listed. */
	public static String getLanguageforEncode(String encode) {
		return encode == null ? null : LANGUAGE_FOR_ENCODE.get(encode.trim().toUpperCase());
	}

	/** The script name of a mail content type: 1 and 2 are plain text (with and without tag trimming), others HTML. */
	public static String getContTypeStr(Integer contentType) {
		return contentType != null && (contentType == 1 || contentType == 2) ? "Plain Text" : "HTML";
	}

	/** The values of one column over all rows of the table. */
	public static Long[] makeLongArrayFromTable(DataObject dataObject, String tableName, String columnName) throws DataAccessException {
		List<Long> values = new ArrayList<>();
		Iterator<Row> rows = dataObject.getRows(tableName);
		while (rows.hasNext()) {
			Object v = rows.next().get(columnName);
			values.add(v == null ? null : v instanceof Number ? ((Number) v).longValue() : Long.valueOf(v.toString()));
		}
		return values.toArray(new Long[0]);
	}

	/**
	 * The relation table joining the two tables: a table with foreign keys to both. Of several, the one named
	 * in the path rows is taken when a path is given.
	 */
	public static String getConnectingTable(String table1, String table2, DataObject pathObject) throws DataAccessException {
		try {
			Set<String> referring1 = referringTables(table1);
			List<String> both = new ArrayList<>();
			for (String t : referringTables(table2)) {
				for (String r : referring1) {
					if (r.equalsIgnoreCase(t)) {
						both.add(t);
					}
				}
			}
			if (both.isEmpty()) {
				return null;
			}
			if (both.size() > 1 && pathObject != null) {
				for (String tableName : pathObject.getTableNames()) {
					Iterator<Row> rows = pathObject.getRows(tableName);
					while (rows.hasNext()) {
						for (Object v : rows.next().getValues()) {
							for (String t : both) {
								if (v instanceof String && t.equalsIgnoreCase((String) v)) {
									return t;
								}
							}
						}
					}
				}
			}
			return both.get(0);
		} catch (MetaDataException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	private static Set<String> referringTables(String masterTable) throws MetaDataException {
		Set<String> out = new LinkedHashSet<>();
		List<ForeignKeyDefinition> fks = MetaDataUtil.getReferringForeignKeyDefinitions(masterTable);
		if (fks != null) {
			for (ForeignKeyDefinition fk : fks) {
				out.add(fk.getSlaveTableName());
			}
		}
		return out;
	}

	/** The column of the relation table that refers to the table. */
	public static String getConnectingColumn(String relTable, String tableName) throws DataAccessException {
		try {
			for (ForeignKeyDefinition fk : MetaDataUtil.getForeignKeys(relTable, tableName)) {
				if (relTable.equalsIgnoreCase(fk.getSlaveTableName()) && !fk.getFkColumns().isEmpty()) {
					return fk.getFkColumns().get(0);
				}
			}
			return null;
		} catch (MetaDataException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	/**
	 * The criteria of a stored boolean expression, made by getCriteriaAndJoinDetails; kept for reuse when the
	 * expression has no live variables.
	 */
	public static Criteria getCachedCriteriaForBooleanExp(Long expressionId, Hashtable templateVars, Object clientObject, boolean hasLiveVariable, ConnectionInterface connection) {
		if (!hasLiveVariable) {
			Criteria cached = CRITERIA_CACHE.get(expressionId);
			if (cached != null) {
				return cached;
			}
		}
		Criteria criteria = (Criteria) getCriteriaAndJoinDetails(expressionId, templateVars, clientObject, connection).get("criteria");
		if (!hasLiveVariable && criteria != null) {
			CRITERIA_CACHE.put(expressionId, criteria);
		}
		return criteria;
	}

	public static WorkFlowStructure loadExpression(Long[] expressionIds) {
		throw new UnsupportedOperationException("loadExpression is not provided by the stand-in engine");
	}

	/** The rows of the stored expression, each marked for deletion. */
	public static DataObject getDeleteExpressionObject(Long expressionId) throws DataAccessException {
		DataObject expression = loadExpression(new Long[] {expressionId}).mergeAll();
		for (String tableName : new ArrayList<>(expression.getTableNames())) {
			List<Row> rows = new ArrayList<>();
			expression.getRows(tableName).forEachRemaining(rows::add);
			for (Row row : rows) {
				expression.deleteRow(row);
			}
		}
		return expression;
	}

	/** Start of the user's day, dayOffset days from today, as Pacific wall-clock time. */
	public static Timestamp getUserStartTimeInPST(String userTimeZone, int dayOffset) {
		ZoneId userZone = userTimeZone == null ? ZoneId.of("America/Los_Angeles") : ZoneId.of(userTimeZone);
		ZonedDateTime start = ZonedDateTime.now(userZone).plusDays(dayOffset).truncatedTo(ChronoUnit.DAYS);
		return Timestamp.valueOf(start.withZoneSameInstant(ZoneId.of("America/Los_Angeles")).toLocalDateTime());
	}

	/**
	 * Formats the value with the application's date format known to the client interface; a value
	 * at exactly midnight is written as a date only, any other as date and time.
	 */
	public static String getDateString(java.util.Date datetime, com.adventnet.workengine.message.ClientInterface clientInterface) {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(datetime);
		boolean isDate = calendar.get(java.util.Calendar.HOUR_OF_DAY) == 0
				&& calendar.get(java.util.Calendar.MINUTE) == 0
				&& calendar.get(java.util.Calendar.SECOND) == 0;
		return clientInterface.getDateStringWithAppDateFormat(datetime, isDate);
	}
}
