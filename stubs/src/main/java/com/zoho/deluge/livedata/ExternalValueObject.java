// Stand-in for the script/workflow engine: ExternalValueObject (plain replacement written from its callers).
package com.zoho.deluge.livedata;

import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.List;

/** Base of a value fetched by a data source: the form it was fetched from; the data source supplies the values. */
public abstract class ExternalValueObject implements ValueInterface {
	protected final NView refForm;

	private NViewComponent nViewComponent;

	public ExternalValueObject() {
		this(null);
	}

	public ExternalValueObject(NView referenceForm) {
		this.refForm = referenceForm;
	}

	@Override
	public NView getReferenceForm() {
		return refForm;
	}

	@Override
	public NViewComponent getNViewComponent() {
		return nViewComponent;
	}

	@Override
	public List getLookupFieldValues() {
		throw new UnsupportedOperationException("getLookupFieldValues is not provided by the stand-in engine");
	}

	@Override
	public boolean isCollection() {
		throw new UnsupportedOperationException("isCollection is not provided by the stand-in engine");
	}

	@Override
	public List getMainFormPKs() {
		throw new UnsupportedOperationException("getMainFormPKs is not provided by the stand-in engine");
	}

	@Override
	public boolean isCurrentEntity() {
		throw new UnsupportedOperationException("isCurrentEntity is not provided by the stand-in engine");
	}

	@Override
	public boolean getIsSubFormCurrentEntity() {
		throw new UnsupportedOperationException("getIsSubFormCurrentEntity is not provided by the stand-in engine");
	}
}
