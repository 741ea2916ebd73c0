/*
 * Declares the CDA bean operations for storing a form's query hints and removing them by form, by
 * hint id, by form fields or by key names.
 */
package com.zoho.creator.cpa.persistence;

import com.zoho.creator.cda.bean.CDABean;
import com.zoho.creator.cpa.queryhint.FormQueryHint;

public interface QueryHintBean extends CDABean<QueryHintBean>
{
	public void insertQueryHints(FormQueryHint formQueryHint) throws Exception;
	
	public void deleteHintsForForm(Long formId) throws Exception;

	public void deleteHintsForQueryHint(Long queryHintId) throws Exception;

	public void deleteHintsForFormFields(Long formId, Long... fieldIds) throws Exception;
	
	public void deleteHintsForKeyNames(Long formId, String... keyNames) throws Exception;
}
