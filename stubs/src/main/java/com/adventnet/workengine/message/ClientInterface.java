// Stand-in for the script/workflow engine: ClientInterface (plain replacement written from its callers).
package com.adventnet.workengine.message;

import com.adventnet.workengine.executionlimit.FileSizeLimit;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public interface ClientInterface {
	default Long getAppId() {
		throw new UnsupportedOperationException("getAppId is not provided by the stand-in engine");
	}

	default String getDateStringWithAppDateFormat(Date dateVal, boolean isDate) {
		throw new UnsupportedOperationException("getDateStringWithAppDateFormat is not provided by the stand-in engine");
	}

	default HashMap executeMapExternalTask(int operator, List parameterList) throws Exception {
		throw new UnsupportedOperationException("executeMapExternalTask is not provided by the stand-in engine");
	}

	default List executeListExternalTask(int operator, List parameterList) throws Exception {
		throw new UnsupportedOperationException("executeListExternalTask is not provided by the stand-in engine");
	}

	default Integer clientResponseType() {
		throw new UnsupportedOperationException("clientResponseType is not provided by the stand-in engine");
	}

	default void setFileSizeLimit(FileSizeLimit fileSizeLimit) {
		throw new UnsupportedOperationException("setFileSizeLimit is not provided by the stand-in engine");
	}

	/** Holder of the client tasks the workflow produced for this client. */
	default ClientTaskHolder getHolderClass() {
		throw new UnsupportedOperationException("getHolderClass is given by the client's own implementation");
	}

	default Long getScopeId() throws Exception {
		throw new UnsupportedOperationException("getScopeId is not provided by the stand-in engine");
	}
}
