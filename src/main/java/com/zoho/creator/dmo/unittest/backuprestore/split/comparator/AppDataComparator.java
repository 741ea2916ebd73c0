/*
 * Compares two UTApps form by form. It checks the form counts through
 * SplitBRTestUtil.checkFormCount, then pairs forms by their position in each app's list, requires
 * matching link names, and hands each pair to FormDataComparator. A link-name mismatch throws
 * BackupVerificationException and ends the loop for the remaining forms. ScopeType's toString
 * gives a readable label for the source or target side.
 */
package com.zoho.creator.dmo.unittest.backuprestore.split.comparator;

import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.unittest.backuprestore.split.BackupVerificationException;
import com.zoho.creator.dmo.unittest.backuprestore.split.UTApp;
import com.zoho.creator.dmo.unittest.backuprestore.split.UTForm;
import com.zoho.creator.dmo.unittest.backuprestore.split.util.SplitBRTestUtil;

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
        List<UTForm> sourceForms = this.sourceApp.getForms();
        List<UTForm> targetForms = this.targetApp.getForms();
        SplitBRTestUtil.checkFormCount(sourceForms.size(), targetForms.size());
        Iterator<UTForm> sourceFormsIterator = sourceForms.listIterator();
        Iterator<UTForm> targetFormsIterator = targetForms.listIterator();
        // Only the source iterator is tested, so this relies on checkFormCount rejecting unequal
        // sizes. If the target list were shorter, targetFormsIterator.next() would throw
        // NoSuchElementException.
        while (sourceFormsIterator.hasNext()) {
            UTForm sourceForm = sourceFormsIterator.next();
            UTForm targetForm = targetFormsIterator.next();
            // Link names are checked before any data, so a pair of different forms is reported as
            // a form mismatch. For example, source order [orders, customers] against target
            // [customers, orders] fails on the first pair, even though both apps hold the same
            // forms.
            compareFormLinkName(sourceForm, targetForm);
            FormDataComparator formDataComparator = new FormDataComparator(this.sourceApp, sourceForm, this.targetApp, targetForm);
            formDataComparator.compare();
        }
    }

    private void compareFormLinkName(UTForm sourceForm, UTForm targetForm) {
        if (!Objects.equals(sourceForm.getFormLinkName(), targetForm.getFormLinkName())) {
            throw new BackupVerificationException(
                    CPAUtil.concatenate("Form mismatch occurred. ",
                            " Source App : [", this.sourceApp.toString(), " Form : Form Id = ", sourceForm.getFormId().toString(), ", Form Link Name = ", sourceForm.getFormLinkName(), "] ",
                            "Target App : [", this.targetApp.toString(), " Form : Form Id = ", targetForm.getFormId().toString(), ", Form Link Name = ", targetForm.getFormLinkName(), "]")
            );
        }
    }

    public enum ScopeType {
        SOURCE_SCOPE("Source Scope"),
        TARGET_SCOPE("Target Scope");
        String val;

        ScopeType(String val) {
            this.val = val;
        }

        @Override
        public String toString() {
            return this.val;
        }

    }
}
