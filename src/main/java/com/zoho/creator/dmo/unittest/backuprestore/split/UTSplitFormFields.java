/*
 * Holds one form's fields in four lists, one per kind. UTForm fills them through the add methods
 * while it classifies fields, and callers read them through the getters. Each getter passes its
 * list to SplitBRTestUtil.sortByLabelName before returning it, so ordering is settled when a list
 * is read, not when fields are added.
 */
package com.zoho.creator.dmo.unittest.backuprestore.split;

import com.zoho.creator.dmo.unittest.backuprestore.split.util.SplitBRTestUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UTSplitFormFields {
    private List<ZCFormField> basicFields;
    private List<ZCFormField> selectionFields;
    private List<ZCFormField> associatedSubFormFields;
    private List<ZCFormField> fileFields;

    public UTSplitFormFields(){
        // Each list keeps insertion order until its getter is first called.
        this.basicFields = new LinkedList<>();
        this.selectionFields = new ArrayList<>();
        this.associatedSubFormFields = new ArrayList<>();
        this.fileFields = new ArrayList<>();
    }
    public List<ZCFormField> getBasicFields() {
        // The stored list itself is returned, not a copy, so any edits a caller makes are seen by
        // later calls.
        SplitBRTestUtil.sortByLabelName(this.basicFields);
        return this.basicFields;
    }

    public List<ZCFormField> getSelectionFields() {
        SplitBRTestUtil.sortByLabelName(this.selectionFields);
        return this.selectionFields;
    }

    public List<ZCFormField> getAssociatedSubFormFields() {
        SplitBRTestUtil.sortByLabelName(this.associatedSubFormFields);
        return this.associatedSubFormFields;
    }

    public List<ZCFormField> getFileFields() {
        SplitBRTestUtil.sortByLabelName(this.fileFields);
        return this.fileFields;
    }

    public void addBasicField(ZCFormField formField) {
        this.basicFields.add(formField);
    }

    public void addSelectionField(ZCFormField formField) {
        this.selectionFields.add(formField);
    }

    public void addAssociatedSubFormFields(ZCFormField formField) {
        this.associatedSubFormFields.add(formField);
    }
    public void addFileFields(ZCFormField formField){
        this.fileFields.add(formField);
    }
}
