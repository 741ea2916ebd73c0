/*
 * Collects the four inputs an IterativeDelugeExecutor needs through chained setters that each
 * return the builder. build checks that none of them is null and then hands them to the executor's
 * constructor.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class IterativeDelugeExecutorBuilder {

	private HashMap<String, Object> systemProps;
	private String appLinkName;
	private String formLinkName;
	/**
	 * Maps each formula field's script file ID to its form component ID; it stays null until
	 * formulaFields is called.
	 */
	HashMap<Long,Long> formulaFields;

	public IterativeDelugeExecutorBuilder systemProps(HashMap<String, Object> systemProps) {
		this.systemProps = systemProps;
		return this;
	}
	
	public IterativeDelugeExecutorBuilder appLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
		return this;
	}
	
	public IterativeDelugeExecutorBuilder formLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
		return this;
	}
	
	/**
	 * A field's script file ID becomes the map key, so two fields sharing a file ID keep only the
	 * later component ID; an empty list gives an empty map, which still passes validation.
	 */
	public IterativeDelugeExecutorBuilder formulaFields(List<ZCFormField> formulaFields) {
		HashMap<Long,Long> formulaFieldMap = new HashMap<>();
		for(ZCFormField field: formulaFields) {
			formulaFieldMap.put(field.getFormScriptWorkflowEntity().getFileId(), field.getFormComponentId());
		}
		this.formulaFields = formulaFieldMap;
		return this;
	}
	
    public IterativeDelugeExecutor build() throws Exception {
    	validateInputs();
        return new IterativeDelugeExecutor(systemProps, appLinkName, formLinkName, formulaFields);
    }

	/**
	 * Throws NullPointerException at the first null input, and the message prints all four values
	 * so the missing one is visible.
	 */
	private void validateInputs() {
		for(Object arg: new Object[] {systemProps, appLinkName, formLinkName, formulaFields})
			Objects.requireNonNull(arg, "Null data in formula calculation --- "
					+ "systemProps :: "+systemProps+
					" :: appLinkName "+appLinkName+
					" :: formLinkName :: "+formLinkName+
					" :: formulaFields "+formulaFields
					);
		
	}
	
}
