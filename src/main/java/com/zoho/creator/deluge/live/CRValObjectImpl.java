/*
 * Implements ValObjectInterface with no view component; getNViewComponent always returns null.
 */
package com.zoho.creator.deluge.live;

import com.zoho.deluge.livedata.ValObjectInterface;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

public class CRValObjectImpl implements ValObjectInterface{

	@Override
	public NViewComponent getNViewComponent() {
		
		return null;
	}

}
