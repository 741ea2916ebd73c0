// Stand-in for the script/workflow engine: ValueInterface (plain replacement written from its callers).
package com.zoho.deluge.livedata;

import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.List;

public interface ValueInterface {
	List getPKs();

	NView getReferenceForm();

	NViewComponent getNViewComponent();

	Object getValue();

	List getLookupFieldValues();

	Object getValue(Long fcid) throws Exception;

	Object getAggregateValue(String functionName, Long fcid) throws Exception;

	boolean isCollection();

	List getMainFormPKs();

	boolean isGroupFieldValObj();

	boolean isCurrentEntity();

	boolean getIsSubFormCurrentEntity();
}
