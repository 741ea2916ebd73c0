/*
 * Turns the distinct values already stored in a dropdown or radio field's records into new
 * picklist options of that field. Only super admins, C6 app administrators and developers may call
 * it. It queries distinct values not among the field's current inline options and writes each
 * non-empty one as a Form_Picklist_Value row in a single persistence add. It reports how many were
 * added and whether more remain.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SheetAppOptionsMerger extends ApiActionBean {
    /**
     * Throws PERMISSION_DENIED_FOR_OPERATION unless the Variables from AuthUtil grant one of the
     * three roles. A field that is not an inline single select is rejected with
     * DROPDOWN_AND_RADIO_ONLY_SUPPORTED.
     */
    public void addPicklistOptions() throws Exception {
        if (!((Variables) AuthUtil.variables.get()).isSuperAdmin()
                && !((Variables) AuthUtil.variables.get()).isC6AppAdministrator()
                && !((Variables) AuthUtil.variables.get()).isDeveloper()) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
        }
        String appLinkName = getAppLinkName();
        String formLinkName = getFormLinkName();
        String fieldLinkName = getFieldLinkName();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        ZCForm form = app.getForm(formLinkName);
        ApiUtil.validateField(form, fieldLinkName);
        ZCFormField field = form.getFormField(fieldLinkName);
        if (!field.isInlineSingleSelct()) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DROPDOWN_AND_RADIO_ONLY_SUPPORTED);
        }
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(form.getFormId());
        FormField formField = FormField.getInstance(field.getFormComponentId());
        AggregateField aggregateField = AggregateField.getInstance(formField, AggregateField.Operation.DISTINCT);
        aggregateQuery.addAggregateField(aggregateField);
        List<String> existingOptions = SelectOptionsHandler.getInstance(field.getFormComponentId())
                .getInlineSelectOptions();
        // The NOT IN criteria leaves out values already present as options, so every distinct row
        // is a candidate new option.
        aggregateQuery.setCriteria(
                new FieldCriteria(formField, existingOptions.toArray(), BasicFieldOperator.NOT_IN));
        AggregateSet aggregateSet = QueryManager.getInstance().getAggregateSet(aggregateQuery);
        Iterator<AggregateRow> aggregateSetIterator = aggregateSet.iterator();
        DataObject dataObj = DataAccess.constructDataObject();
        int initial = existingOptions.size();
        // i is the option count the field will have, starting from the existing count, so it both
        // numbers new rows and caps the total at 300. With 298 existing options and 5 new values,
        // rows get sequence numbers 299 and 300, the loop stops, options_added is 2 and
        // has_more_options is true.
        int i = initial;
        while (i < 300 && aggregateSetIterator.hasNext()) {
            Object option = aggregateSetIterator.next().getValue(1);
            // Null and empty values are skipped and do not count toward the cap.
            if (option != null && !"".equals(option)) {
                Row formPickListValueRow = new Row("Form_Picklist_Value");
                formPickListValueRow.set("FORM_COMPONENT_ID", field.getFormComponentId());
                formPickListValueRow.set("OPTION_VALUE", option.toString());
                formPickListValueRow.set("SEQUENCE_NUMBER", i + 1);
                formPickListValueRow.set("STATUS", 1);
                dataObj.addRow(formPickListValueRow);
                i++;
            }
        }
        AppCreatorUtil.getPersistence().add(dataObj);
        JSONObject data = new JSONObject();
        data.put("options_added", i - initial);
        // True when values are still unread. A field already at 300 or more options adds nothing,
        // yet reports true if any candidate exists.
        data.put("has_more_options", aggregateSetIterator.hasNext());
        JSONObject result = new JSONObject();
        result.put("code", 3000);
        result.put("result", data);
        writeToStream(result);
    }
}
