/*
 * Holds the four field groups that UTForm fills while splitting a form's fields. Fields are
 * appended through the add methods in the order given. Each getter first passes its list to
 * SplitBRTestUtil.sortByLabelName, then returns that same list rather than a copy. The caller and
 * this object therefore share the list, its order and any changes made to it.
 */
package com.zoho.creator.dmo.unittestutil.split;

import com.zoho.creator.dmo.unittestutil.split.util.SplitBRTestUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UTSplitFormFields {
	
	private List<ZCFormField> basicFields;
	private List<ZCFormField> selectionFields;
	private List<ZCFormField> associatedSubFormFields;
	private List<ZCFormField> fileFields;
	
	/**
	 * All four lists start empty and are only ever assigned here, so a getter never returns null
	 * and a group with no fields yields an empty list.
	 */
	public UTSplitFormFields(){
		this.basicFields = new LinkedList<>();
		this.selectionFields = new ArrayList<>();
		this.associatedSubFormFields = new ArrayList<>();
		this.fileFields = new ArrayList<>();
	}
	
	public List<ZCFormField> getBasicFields() {
		
		SplitBRTestUtil.sortByLabelName(basicFields);
		return this.basicFields;
	}
	
	public List<ZCFormField> getSelectionFields() {
		
		SplitBRTestUtil.sortByLabelName(selectionFields);
		return this.selectionFields;
	}
	
	public List<ZCFormField> getAssociatedSubFormFields() {
		
		SplitBRTestUtil.sortByLabelName(associatedSubFormFields);
		return this.associatedSubFormFields;
	}
	
	public List<ZCFormField> getFileFields() {
		
		SplitBRTestUtil.sortByLabelName(fileFields);
		return this.fileFields;
	}
	
	public void addBasicField(ZCFormField basicField) {
		
		this.basicFields.add(basicField);
	}
	
	public void addSelectionField(ZCFormField selectionField) {
		
		this.selectionFields.add(selectionField);
	}
	
	public void addAssociatedSubFormFields(ZCFormField associatedSubFormField) {
		
		this.associatedSubFormFields.add(associatedSubFormField);
	}
	
	public void addFileFields(ZCFormField fileField) {
		
		this.fileFields.add(fileField);
	}
}
