/*
 * QueryHintBean implementation that QueryHintManager obtains through BeanUtil. Each method passes
 * its arguments unchanged to the IndexHintHandler method of the same purpose. When it is reached
 * through QueryHintManager.insertQueryHints, the hint has already been validated and given its
 * source SQL hash.
 */
package com.zoho.creator.cpaimpl.tmodel.queryhint;

import com.zoho.creator.cpa.persistence.QueryHintBean;
import com.zoho.creator.cpa.queryhint.FormQueryHint;
import com.zoho.creator.cpaimpl.tmodel.queryhint.indexhint.IndexHintHandler;

public class QueryHintBeanImpl implements QueryHintBean {
	
	@Override
	public void insertQueryHints(FormQueryHint formQueryHint) throws Exception {
		IndexHintHandler.insertFormQueryHint(formQueryHint);
	}

	@Override
	public void deleteHintsForForm(Long formId) throws Exception {
		IndexHintHandler.deleteHintsForForm(formId);
	}
	
	@Override
	public void deleteHintsForQueryHint(Long queryHintId) throws Exception {
		IndexHintHandler.deleteHintsForQueryHint(queryHintId);
	}
	
	@Override
	public void deleteHintsForFormFields(Long formId, Long... formCompIds) throws Exception {
		IndexHintHandler.deleteHintsForFormFields(formId, formCompIds);
	}
	
	@Override
	public void deleteHintsForKeyNames(Long formId, String... keyNames) throws Exception {
		IndexHintHandler.deleteHintsForKeyNames(formId, keyNames);
	}
	
}
