/*
 * Fills a form context for adding a record through a lookup, using request parameters for the
 * child form's access type, link names and private link.
 */
package com.zoho.creator.chain.dataprocessor;

import com.zoho.creator.chain.context.FormContext;
import com.zoho.creator.form.recordmodel.RecordModelEnums;

import javax.servlet.http.HttpServletRequest;

public class LookupAddDataProcessor extends ViewAddDataProcessor {

	public LookupAddDataProcessor(HttpServletRequest request) {
		super(request);
	}
	
	/**
	 * Does not call super, so the inherited view values are not put; only the four child-form keys
	 * are.
	 */
	@Override
	public void fillSpecialValues(FormContext formContext) throws Exception {
		// A missing or non-numeric childFormAccessType makes parseInt throw NumberFormatException
		// before any key is put.
		int childFormAccessType = Integer.parseInt(request.getParameter("childFormAccessType"));
		String childFormLinkName = request.getParameter("childFormLinkName");
		String childAppLinkName = request.getParameter("childAppLinkName");
		String childFormPrivateLink = request.getParameter("childFormPrivateLink");
		formContext.put(RecordModelEnums.ContextKeys.CHILD_FORM_ACCESS_TYPE, childFormAccessType);
		formContext.put(RecordModelEnums.ContextKeys.CHILD_FORM_LINK_NAME, childFormLinkName);
		formContext.put(RecordModelEnums.ContextKeys.CHILD_APP_LINK_NAME, childAppLinkName);
		formContext.put(RecordModelEnums.ContextKeys.CHILD_FORM_PRIVATE_LINK, childFormPrivateLink);
	}

}
