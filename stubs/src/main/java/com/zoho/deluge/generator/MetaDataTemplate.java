// Stand-in for the script/workflow engine: MetaDataTemplate (plain replacement written from its callers).
package com.zoho.deluge.generator;

import com.zoho.deluge.livedata.SpecialVariable;

public class MetaDataTemplate {
	public String getSpecialVariableTemplateStr(SpecialVariable a0) {
		throw new UnsupportedOperationException("getSpecialVariableTemplateStr is not provided by the stand-in engine");
	}
}
