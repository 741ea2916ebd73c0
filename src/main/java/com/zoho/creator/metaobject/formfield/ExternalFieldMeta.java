/*
 * Declares access to a field's external entity and to the external link entity found under it.
 */
package com.zoho.creator.metaobject.formfield;

import com.zoho.creator.entitymodel.appcreator.Form_External_Field;
import com.zoho.creator.entitymodel.appcreator.Form_External_Link_Field;

public interface ExternalFieldMeta {
	public Form_External_Field getFormExternalFieldEntity();
	public Form_External_Link_Field getFormExternalLinkFieldEntity();
}
