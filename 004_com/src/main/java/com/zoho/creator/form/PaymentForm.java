/*
 * Extends the stateful system-field setup for payment forms by also preparing the payment subform
 * value in the record's field map.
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

	@Override
	public void setSystemFieldValues(FormRecordContext context) throws DataAccessException, MissingMetaObjectException {
		// Sets the standard added and modified user and time fields first, then handles the
		// payment subform.
		super.setSystemFieldValues(context);
		ZCForm form = context.getMainContext().getForm();
		ZCFormField field = form.getFormField(DataModelConstants.LABEL_ZC_PAYMENT);
		FieldDataUpdate subFormField = context.getMainContext().getFormFieldInstance(field);
		// On add, the payment subform starts as an empty SubFormData and is transformed like
		// request input; on any other action its value is filled from the existing row.
		if (context.getMainContext().isAdd()) {
			SubFormData subFormData = new SubFormData();
			context.putFieldValue(DataModelConstants.LABEL_ZC_PAYMENT, subFormData);
			subFormField.transformRequestParam(context, context.getFieldValues());
		} else {
			subFormField.fillExistingValue(context, context.getGlobalDO(), context.getUpdatedRow(),
					context.getFieldValues());
		}
	}

}
