// Stand-in for the script/workflow engine: WorkEngineUtil (plain replacement written from its callers).
package com.adventnet.workengine.util;

import com.adventnet.workengine.message.XMLTemplateData;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;
import java.util.HashMap;
import java.util.Hashtable;

public class WorkEngineUtil {
	/** Response formats a client asks for. */
	public static final int XML_RESPONSE = 1;
	public static final int JS_RESPONSE = 2;

	/** Text of an HTML fragment without its tags. */
	public static Object trimHTMLTags(String html) {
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

	public static Object evaluateXmlExpression(String a0, int a1, String a2, XMLTemplateData a3) {
		throw new UnsupportedOperationException("evaluateXmlExpression is not provided by the stand-in engine");
	}

	public static XMLTemplateData convertToXMLFormat(String a0) {
		throw new UnsupportedOperationException("convertToXMLFormat is not provided by the stand-in engine");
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

	public static void checkIPBasedURL(String a0) {
		throw new UnsupportedOperationException("checkIPBasedURL is not provided by the stand-in engine");
	}

	public static HashMap getCriteriaAndJoinDetails(Long a0, Hashtable a1, Object a2) {
		throw new UnsupportedOperationException("getCriteriaAndJoinDetails is not provided by the stand-in engine");
	}
}
