// Stand-in for the script/workflow engine: RunTimeForm (plain replacement written from its callers).
package com.zoho.deluge.livedata;


public interface RunTimeForm {
	default EntitySet getEntitySet() {
		throw new UnsupportedOperationException("getEntitySet is not provided by the stand-in engine");
	}

	default Long getForm(Long a0) {
		throw new UnsupportedOperationException("getForm is not provided by the stand-in engine");
	}

	default Long getFormID() {
		throw new UnsupportedOperationException("getFormID is not provided by the stand-in engine");
	}

	default String getTableName() {
		throw new UnsupportedOperationException("getTableName is not provided by the stand-in engine");
	}

	default Entity getCurrentEntity() {
		throw new UnsupportedOperationException("getCurrentEntity is not provided by the stand-in engine");
	}

	default Long getAppID() {
		throw new UnsupportedOperationException("getAppID is not provided by the stand-in engine");
	}
}
