// Stand-in for the script/workflow engine: ValObjectInterface (plain replacement written from its callers).
package com.zoho.deluge.livedata;

import com.zoho.workengine.parser.symbolTable.NViewComponent;

public interface ValObjectInterface {
	default NViewComponent getNViewComponent() {
		throw new UnsupportedOperationException("getNViewComponent is not provided by the stand-in engine");
	}
}
