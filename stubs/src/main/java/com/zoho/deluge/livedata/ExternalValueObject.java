// Stand-in for the script/workflow engine: ExternalValueObject (plain replacement written from its callers).
package com.zoho.deluge.livedata;

import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

public class ExternalValueObject {
	private Object[] ctorArgs;

	private NViewComponent nViewComponent;

	public ExternalValueObject() {
	}

	public ExternalValueObject(NView a0) {
		this.ctorArgs = new Object[] {a0};
	}

	public NViewComponent getNViewComponent() {
		return nViewComponent;
	}
}
