/*
 * On add or update, computes each zia field of the main form from the values of its dependent
 * fields and stores the result in the record's value table. It then does the same, row by row, for
 * every subform that has zia fields, writing into that subform's DataObject. Outputs of prediction
 * fields go through transformOutput, which turns date and datetime strings into objects and turns
 * an empty string into null. During bulk edit, the main form computes only prediction fields,
 * while subform rows compute all their zia fields.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

/**
 * Finds and executes all fields which are zia fields.
 */
public class ZiaCalculate implements Filter {

        private static Logger logger = Logger.getLogger(ZiaCalculate.class.getName());

        @Override
        public boolean execute(Context paramContext) throws Exception {
                logger.log(Level.INFO, "executing {0} ", this.getClass().getName());
                // The chain context must be a FormRecordContext, or this cast throws.
                FormRecordContext context = (FormRecordContext) paramContext;
                LiveUpdateContext mainContext = context.getMainContext();

                if (mainContext.isAdd() || mainContext.isUpdate()) {
                        /**
                         * find the main form zia fields
                         */
                        Map valtable = context.getValueTable();
                        ZCForm form = mainContext.getForm();
                        // The value table is updated inside this loop. A zia field that depends on
                        // another zia field sees the new value only if that field comes earlier in
                        // the id order.
                        for (Long id : form.getZiaComponentIds()) {
                                ZCFormField field = form.getFormField(id);
                                /**
                                 * During bulk edit only the prediction fields are calculated.
                                 */
                                if (mainContext.isBulkEdit() && !field.isPredictionField()) {
                                        continue;
                                }
                                Map<String, Object> inputs = new HashMap<String, Object>();
                                for (ZCFormField dependentField : field.getZiaDependantFields()) {
                                        // Each input is keyed by label and takes whatever the
                                        // value table holds under that label.
                                        Object inputValue = valtable.get(dependentField.getLabelName());
                                        inputs.put(dependentField.getLabelName(), inputValue);
                                }
                                Object outputValue = AppScriptUtil.getZiaCalculatedValue(field, inputs);
                                if(field.isPredictionField()){
                                	outputValue = transformOutput(field, outputValue);
                                }
                                // A null output leaves the existing main-form value unchanged.
                                // Subform rows, by contrast, get null written into the column.
                                if(outputValue != null){
                                	valtable.put(field.getLabelName(), outputValue);
                                }
                        }
                        /**
                         * find the subform zia fields
                         */
                        for (ZCFormField subformField : form.getSubformFields()) {
                                ZCForm subform = subformField.getRefForm();
                                if (subform.hasZiaFields()) {
                                        // The value under the subform's label must be a DataObject
                                        // holding that subform's rows in its table.
                                        DataObject dataObject = (DataObject) valtable.get(subformField.getLabelName());
                                        Iterator<Row> rows = dataObject.getRows(subform.getTableName());
                                        while (rows.hasNext()) {
                                                Row row = rows.next();
                                                for (Long id : subform.getZiaComponentIds()) {
                                                        ZCFormField ziaField = subform.getFormField(id);
                                                        String ziaColumn = ziaField.getFormComponentEntity().getColumnName();
                                                        Map<String, Object> inputs = new HashMap<String, Object>();
                                                        for (ZCFormField dependentField : ziaField.getZiaDependantFields()) {
                                                                // Inputs are read by column name from the row but
                                                                // keyed by label name, the same keys the main-form
                                                                // inputs use.
                                                                String dependentColumn = dependentField.getFormComponentEntity().getColumnName();
                                                                Object inputValue = row.get(dependentColumn);
                                                                inputs.put(dependentField.getLabelName(), inputValue);
                                                        }
                                                        Object outputValue = AppScriptUtil.getZiaCalculatedValue(ziaField, inputs);
                                                        if(ziaField.isPredictionField()){
                                                        	outputValue = transformOutput(ziaField, outputValue);
                                                        }
                                                        row.set(ziaColumn, outputValue);
                                                        // Each changed row is pushed back into the
                                                        // DataObject after every zia column is set.
                                                        dataObject.updateRow(row);
                                                }
                                        }
                                        // The updated DataObject is put back under the subform's
                                        // label.
                                        valtable.put(subformField.getLabelName(), dataObject);
                                }
                        }
                }
                return false;
        }

        @Override
        public boolean postprocess(Context paramContext, Exception paramException) {
                logger.log(Level.INFO, "executing postprocess in {0}", this.getClass().getName());
                return false;
        }
        
        /**
         * Converts a date value to a date object and a datetime value to a datetime object.
         * An empty value is returned as null.
         */
        public Object transformOutput(ZCFormField inputField, Object input) throws Exception{
        	 // Type 22 is parsed with the date-and-time parser and type 10 with the date parser,
        	 // both using the application's date format. Only non-empty strings are parsed; other
        	 // types pass through unchanged.
        	 Integer inputCompType = inputField.getComponentType().getIntValue();
        	 ZCApplication app = inputField.getForm().getApplication();
        	 switch (inputCompType) {
	         	case 22:
	         		if(input instanceof String && !input.equals("")){
		         		input = DateTimeUtil.getDateAndTimeObject((String)input, app.getDateFormat());
	         		}
					break;
				case 10:
					if(input instanceof String && !input.equals("")){
						input = DateTimeUtil.getDate((String)input, app.getDateFormat());
					}
					break;
	         }
        	 // An empty string survives the switch unparsed, so it becomes null here. For example,
        	 // "" on a type 10 field returns null.
        	 if("".equals(input)){
        		 return null;
        	 }
        	 return input;
        }

}
