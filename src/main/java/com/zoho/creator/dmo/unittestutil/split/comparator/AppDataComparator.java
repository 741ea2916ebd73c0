/*
 * Compares one source app with one target app form by form. The form counts are checked, forms are
 * paired by list position, their link names must match, and each pair's data is then checked by
 * FormDataComparator. Any exception from a pair leaves compare, so the remaining forms of the app
 * are skipped and the caller sees the failure. ScopeType supplies the side labels used in data
 * count mismatch messages.
 */
package com.zoho.creator.dmo.unittestutil.split.comparator;

import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.unittestutil.split.BackupVerificationException;
import com.zoho.creator.dmo.unittestutil.split.UTApp;
import com.zoho.creator.dmo.unittestutil.split.UTForm;
import com.zoho.creator.dmo.unittestutil.split.util.SplitBRTestUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class AppDataComparator {

    private UTApp sourceApp;
    private UTApp targetApp;

    public AppDataComparator(UTApp sourceApp, UTApp targetApp) {
        this.sourceApp = sourceApp;
        this.targetApp = targetApp;
    }

    public void compare() throws Exception {
        List<UTForm> sourceForms = sourceApp.getForms();
        List<UTForm> targetForms = targetApp.getForms();
        SplitBRTestUtil.checkFormCount(sourceForms.size(), targetForms.size());
        Iterator<UTForm> sourceFormsIterator = sourceForms.listIterator();
        Iterator<UTForm> targetFormsIterator = targetForms.listIterator();
        // Only the source iterator bounds the loop, and the target iterator is advanced in step,
        // so this relies on the count check above leaving both lists the same size.
        while(sourceFormsIterator.hasNext()) {
            UTForm sourceForm = sourceFormsIterator.next();
            UTForm targetForm = targetFormsIterator.next();
            compareFormLinkName(sourceForm, targetForm);
            FormDataComparator formDataComparator = new FormDataComparator(sourceApp, sourceForm, targetApp, targetForm);
            formDataComparator.compare();
        }
    }

    private void compareFormLinkName(UTForm sourceForm, UTForm targetForm) {
        // The link names are checked before any data is read, so records of two differently named
        // forms are never compared row by row.
        if(!Objects.equals(sourceForm.getFormLinkName(), targetForm.getFormLinkName())) {
            throw new BackupVerificationException(
                    CPAUtil.concatenate(
                            "Form mismatch occurred. ", " Source App : [", sourceApp.toString(), " Form : Form Id = ",
                            sourceForm.getFormId().toString(), ", Form Link Name = ", sourceForm.getFormLinkName(),
                            "] Target App : [", targetApp.toString(), " Form : Form Id = ", targetForm.getFormId().toString(),
                            ", Form Link Name = ", targetForm.getFormLinkName(),"]"
                    )
            );
        }
    }
    
    /**
     * Labels which side of a comparison a value came from; FormDataComparator passes the toString
     * text into its data count mismatch messages.
     */
    public enum ScopeType {

        SOURCE_SCOPE("Source Scope"),
        TARGET_SCOPE("Target Scope");
        
        String val;
        
        ScopeType(String val) {
            this.val = val;
        }
        
        @Override
        public String toString() {
            // Returns the display label, for example "Source Scope", rather than the constant name
            // SOURCE_SCOPE.
            return val;
        }
    }

}
