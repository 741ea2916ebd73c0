// Stand-in for the script/workflow engine: TaskManagerImpl (plain replacement written from its callers).
package com.adventnet.workengine.task.internal;

import com.adventnet.workengine.internal.WorkFlowContext;
import java.util.List;

public class TaskManagerImpl {
	/** The values as the client script's array call: new makeArray("a","b"). */
	public static String convertToJsArray(List values, WorkFlowContext wfContext) {
		StringBuilder sb = new StringBuilder("new makeArray(");
		if (values != null) {
			for (int i = 0; i < values.size(); i++) {
				if (i > 0) {
					sb.append(',');
				}
				Object v = values.get(i);
				sb.append('"').append(org.apache.commons.text.StringEscapeUtils.escapeEcmaScript(v == null ? "" : v.toString())).append('"');
			}
		}
		return sb.append(')').toString();
	}
}
