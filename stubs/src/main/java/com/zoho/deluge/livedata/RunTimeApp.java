// Stand-in for the script/workflow engine: RunTimeApp (plain replacement written from its callers).
package com.zoho.deluge.livedata;


public interface RunTimeApp {
	void addForm(Long appID, RunTimeForm form);

	default void addForm(RunTimeForm form) {
		throw new UnsupportedOperationException("addForm is not provided by the stand-in engine");
	}

	default RunTimeForm getForm(Long formID) {
		throw new UnsupportedOperationException("getForm is not provided by the stand-in engine");
	}

	default RunTimeApp getApp(Long appID) {
		throw new UnsupportedOperationException("getApp is not provided by the stand-in engine");
	}

	default RunTimeForm getFormFromTable(String tableName) {
		throw new UnsupportedOperationException("getFormFromTable is not provided by the stand-in engine");
	}

	default Long getAppID() {
		throw new UnsupportedOperationException("getAppID is not provided by the stand-in engine");
	}
}
