/*
 * Extends stateful handling so that, after the common system values are set, the payment subform
 * field is prepared as well. On add the field gets a fresh empty SubFormData and then transforms
 * the request values. On any other action the field fills in its stored value.
 */
package com.zoho.creator.form;

import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.formfield.FieldDataUpdate;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class PaymentForm extends StatefulForm {

	public PaymentForm(ZCForm form) {
		super(form);
	}
	
	public void setSystemFieldValues(FormRecordContext formRecContext) throws DataAccessException, MissingMetaObjectException {
		// The parent call runs first, so the shared field-value map already holds the added and
		// modified details before the payment field is touched.
		super.setSystemFieldValues(formRecContext);
		ZCForm form = formRecContext.getMainContext().getForm();
		ZCFormField formField = form.getFormField(DataModelConstants.LABEL_ZC_PAYMENT);
		FieldDataUpdate subFormField = formRecContext.getMainContext().getFormFieldInstance(formField);
		if(formRecContext.getMainContext().isAdd()) {
			// An empty SubFormData is stored under the payment label first, and
			// transformRequestParam then runs with that entry in place.
			SubFormData subFormData = new SubFormData();
			formRecContext.putFieldValue(DataModelConstants.LABEL_ZC_PAYMENT, subFormData);
		
			subFormField.transformRequestParam(formRecContext, formRecContext.getFieldValues());
		} else {
			subFormField.fillExistingValue(formRecContext, formRecContext.getGlobalDO(), formRecContext.getUpdatedRow(), formRecContext.getFieldValues());
		}
	}
}
