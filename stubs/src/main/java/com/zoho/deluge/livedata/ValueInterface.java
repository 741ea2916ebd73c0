// Stand-in for the script/workflow engine: ValueInterface (plain replacement written from its callers).
package com.zoho.deluge.livedata;

import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.List;

public interface ValueInterface {
	List getPKs();

	NView getReferenceForm();

	NViewComponent getNViewComponent();

	String getValue();

	List getLookupFieldValues();

	String getValue(Long a0);

	String getAggregateValue(String a0, Long a1);

	boolean isCollection();

	List getMainFormPKs();

	boolean isGroupFieldValObj();

	List<Entity> isCurrentEntity();

	boolean getIsSubFormCurrentEntity();
}
