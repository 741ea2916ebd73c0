// Stand-in for the script/workflow engine: ClientTaskHolder (plain replacement written from its callers).
package com.adventnet.workengine.message;

import com.adventnet.workengine.executionlimit.FileSizeLimit;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClientTaskHolder {
	private FileSizeLimit fileSizeLimit;
	private List holderClass = new java.util.ArrayList();
	private Iterator<Map<String, String>> openUrl;
	private List printTaskList = new java.util.ArrayList();

	/** Criteria of a view-based task with its joins. */
	public static class NViewCriteria {
		private final Object criteria;
		private final java.util.List joinList;
		private final Object sortEnabled;

		public NViewCriteria(Object criteria, java.util.List joinList, Object sortEnabled) {
			this.criteria = criteria;
			this.joinList = joinList;
			this.sortEnabled = sortEnabled;
		}

		public Object getCriteria() {
			return criteria;
		}

		public java.util.List getJoinList() {
			return joinList;
		}

		public Object getSortEnabled() {
			return sortEnabled;
		}
	}

	/** A print task template. */
	public static class PrintTask {
	}

	public Object addTask(FieldDetails a0, int a1, Object a2) {
		throw new UnsupportedOperationException("addTask is not provided by the stand-in engine");
	}

	public Object setFileSizeLimit(FileSizeLimit a0) {
		throw new UnsupportedOperationException("setFileSizeLimit is not provided by the stand-in engine");
	}

	public Iterator<Map<String, String>> getOpenUrl() {
		return openUrl;
	}

	public List getPrintTaskList() {
		return printTaskList;
	}

	public List getHolderClass() {
		return holderClass;
	}
}
