/*
 * Checks that one form's data in the target app matches the same form in the source app, reading
 * each side through a bean looked up by that app's scope id. compare runs five checks in a fixed
 * order: basic field rows, selection field options, associated subforms, file and image contents,
 * and comments. Subforms are checked recursively, with a new comparator for each subform pair.
 * Records, options, files and comments are paired by position in the order each data set returns
 * them, and values are judged equal by the hashes compareRow computes. Most checks log a mismatch
 * found while walking their data and let the next check run, but field count checks placed outside
 * those catches, and any comment mismatch, propagate and end compare early.
 */
package com.zoho.creator.dmo.unittestutil.split.comparator;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.backup.BackupBulkFetchDataSet;
import com.zoho.creator.dmo.backup.CommentDataSet;
import com.zoho.creator.dmo.unittestutil.split.BackupVerificationException;
import com.zoho.creator.dmo.unittestutil.split.UTApp;
import com.zoho.creator.dmo.unittestutil.split.UTForm;
import com.zoho.creator.dmo.unittestutil.split.UTMSOption;
import com.zoho.creator.dmo.unittestutil.split.comparator.AppDataComparator.ScopeType;
import com.zoho.creator.dmo.unittestutil.split.dataAccess.SplitBackupRestoreTestBean;
import com.zoho.creator.dmo.unittestutil.split.util.SplitBRTestUtil;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormDataComparator {

    private static final Logger LOGGER = Logger.getLogger(FormDataComparator.class.getName());

    /**
     * Each bean comes from its own app's scope id, so the two sides read from separate scopes;
     * subform comparators reuse the parent's apps and therefore the same scopes.
     */
    private SplitBackupRestoreTestBean sourceBean;
    private SplitBackupRestoreTestBean targetBean;
    private UTApp sourceApp;
    private UTApp targetApp;
    private UTForm sourceForm;
    private UTForm targetForm;

    public FormDataComparator(UTApp sourceApp, UTForm sourceForm, UTApp targetApp, UTForm targetForm) {
        this.sourceApp = sourceApp;
        this.targetApp = targetApp;
        this.sourceForm = sourceForm;
        this.targetForm = targetForm;
        try {
            this.sourceBean = SplitBRTestUtil.getBean(this.sourceApp.getScopeId());
            this.targetBean = SplitBRTestUtil.getBean(this.targetApp.getScopeId());
        } catch (Exception e) {
            // Any failure looking up a bean is wrapped in the unchecked
            // BackupVerificationException, so the constructor declares no checked exception and
            // callers' BackupVerificationException handlers receive it.
            throw new BackupVerificationException(e);
        }
    }
    public void compare() throws Exception {

        // Steps run in this order; a step that only logs its mismatch lets the later steps still
        // run.
        compareBasicFields();
        compareSelectionFieldsHiddenForms();
        compareAssociatedSubForms();
        compareFileContents();
        compareComments();
    }

    private void compareBasicFields() throws Exception {
        List<ZCFormField> sourceBasicFields = sourceForm.getBasicFields();
        List<ZCFormField> targetBasicFields = targetForm.getBasicFields();

        try(BackupBulkFetchDataSet sourceDataSet = sourceBean.getBasicFieldsDataSet(sourceForm.getZCForm(), sourceBasicFields);
                BackupBulkFetchDataSet targetDataSet = targetBean.getBasicFieldsDataSet(targetForm.getZCForm(), targetBasicFields) ) {
            // Headers are compared first; a header mismatch skips the inner try, leaves this
            // block, closes both data sets, and is logged by the outer catch without column
            // details.
            compareRow(sourceDataSet.getHeaderRow(), targetDataSet.getHeaderRow());
            try {
                compareBasicFieldsDataSet(sourceDataSet, targetDataSet);
            } catch (BackupVerificationException e) {
                // This catch runs while both data sets are still open, so their header rows can
                // still be read into the log.
                LOGGER.log(Level.SEVERE, CPAUtil.concatenate("@@@BackupVerification ::: Exception occurred while verifying app's Basic Field",
                        SplitBRTestUtil.constructFormsDetails(new Pair<>(sourceApp, sourceForm), new Pair<>(targetApp, targetForm)),
                        " Column Details : Source - [", Arrays.toString(sourceDataSet.getHeaderRow()),"], Target - [", Arrays.toString(targetDataSet.getHeaderRow()), "]"), e);
            }
        } catch (BackupVerificationException e) {
            // Reached for a BackupVerificationException raised by the header check or elsewhere in
            // the resource block outside the inner try; data row mismatches were already handled
            // above.
            LOGGER.log(Level.SEVERE, CPAUtil.concatenate("@@@BackupVerification ::: Exception occurred while verifying app's Basic Field's header row",
                    SplitBRTestUtil.constructFormsDetails(new Pair<>(sourceApp, sourceForm), new Pair<>(targetApp, targetForm))), e);
        }

    }

    private void compareSelectionFieldsHiddenForms() throws Exception {
        List<ZCFormField> sourceSelectionFields = sourceForm.getSelectionFields();
        List<ZCFormField> targetSelectionFields = targetForm.getSelectionFields();
        // This count check sits outside the try below, so a mismatch in the number of selection
        // fields propagates out of compare and skips subforms, files and comments.
        checkFieldCount(sourceSelectionFields.size(), targetSelectionFields.size());
        Iterator<ZCFormField> sourceFieldsIterator = sourceSelectionFields.listIterator();
        Iterator<ZCFormField> targetFieldsIterator = targetSelectionFields.listIterator();
        // The first mismatching field stops the loop, and later selection fields of this form are
        // not compared.
        try {
            while(sourceFieldsIterator.hasNext()) {
                compareSelectionFieldsDataSets(sourceFieldsIterator.next(), targetFieldsIterator.next());
            }
        } catch (BackupVerificationException e) {
            LOGGER.log(Level.SEVERE, CPAUtil.concatenate("@@@BackupVerification ::: Exception occurred while verifying Selection fields",
                    SplitBRTestUtil.constructFormsDetails(new Pair<>(sourceApp, sourceForm), new Pair<>(targetApp, targetForm))), e);
        }
    }
    
    private void compareAssociatedSubForms() throws Exception {
        List<UTForm> sourceSubForms = sourceBean.getAssociatedSubForms(sourceForm);
        List<UTForm> targetSubForms = targetBean.getAssociatedSubForms(targetForm);
        SplitBRTestUtil.checkFormCount(sourceSubForms.size(), targetSubForms.size());
        Iterator<UTForm> sourceFormsIterator = sourceSubForms.listIterator();
        Iterator<UTForm> targetFormsIterator = targetSubForms.listIterator();
        try {
            while(sourceFormsIterator.hasNext()) {
                // Each subform pair gets a full recursive comparison, including its own subforms;
                // the new comparator looks up its beans again from the same app scope ids.
                FormDataComparator formDataComparator = new FormDataComparator(sourceApp, sourceFormsIterator.next(), targetApp, targetFormsIterator.next());
                formDataComparator.compare();
            }
        } catch (BackupVerificationException e) {
            // Catches mismatches a subform comparison let propagate, such as its field count or
            // comment mismatches; the remaining subforms are then skipped.
            LOGGER.log(Level.SEVERE, CPAUtil.concatenate("@@@BackupVerification ::: Exception occurred while verifying Subforms ",
                    SplitBRTestUtil.constructFormsDetails(new Pair<>(sourceApp, sourceForm), new Pair<>(targetApp, targetForm))), e);
        }
    }

    private void compareFileContents() throws Exception {
        List<ZCFormField> sourceFileFields = sourceForm.getFileFields();
        List<ZCFormField> targetFileFields = targetForm.getFileFields();
        // As with selection fields, a file field count mismatch is thrown outside the catch and
        // ends compare before comments are checked.
        checkFieldCount(sourceFileFields.size(), targetFileFields.size());
        Iterator<ZCFormField> sourceFieldsIterator = sourceFileFields.listIterator();
        Iterator<ZCFormField> targetFieldsIterator = targetFileFields.listIterator();
        try {
            while(sourceFieldsIterator.hasNext()) {
                // A row count mismatch, or a differing file in a non-image field, ends this loop,
                // and the remaining file fields are not compared.
                compareFileFieldDataSets(sourceFieldsIterator.next(), targetFieldsIterator.next());
            }
        } catch (BackupVerificationException e) {
            LOGGER.log(Level.SEVERE, CPAUtil.concatenate("@@@BackupVerification ::: Exception occurred while verifying File Data ",
                    SplitBRTestUtil.constructFormsDetails(new Pair<>(sourceApp, sourceForm), new Pair<>(targetApp, targetForm))), e);
        }
    }
    
    /**
     * Unlike the other steps, this one has no catch, so any comment mismatch or extra comment
     * propagates out of compare.
     */
    private void compareComments() throws Exception {

        // Resources close in reverse order, so the per-form comment data sets close before the
        // overall comment data sets they were built from.
        try (
                CommentDataSet sourceCommentDataSet = sourceBean.getCommentDataSet();
                CommentDataSet targetCommentDataSet = targetBean.getCommentDataSet();
                CommentDataSet.FormCommentDataSet sourceDataSet = sourceBean.getFormCommentDataSet(sourceCommentDataSet, sourceForm.getFormId());
                CommentDataSet.FormCommentDataSet targetDataSet = targetBean.getFormCommentDataSet(targetCommentDataSet, targetForm.getFormId());
                ) {
            boolean hasNextSource = sourceDataSet.next();
            boolean hasNextTarget = targetDataSet.next();
            // Both cursors advance together, and the loop ends as soon as either side runs out.
            while( hasNextSource && hasNextTarget ) {
                Object[] source = sourceBean.getFormCommentRow(sourceDataSet);
                Object[] target = targetBean.getFormCommentRow(targetDataSet);
                // Only column 3 of each comment row is compared, wrapped in a one-element array so
                // compareRow can hash it; the other columns are not checked.
                compareRow(new Object[] {source[3]}, new Object[] {target[3]});
                hasNextSource = sourceDataSet.next();
                hasNextTarget = targetDataSet.next();
            }
            // Because next was called on both sides, the side still true is already on its first
            // unmatched comment, which is the one reported; for example, 3 source and 2 target
            // comments report the third source comment.
            if (hasNextSource) {
                throw new BackupVerificationException(
                        CPAUtil.concatenate("No comment available in Target App. Source App comment - ", sourceDataSet.getRow()[3].toString())
                );
            }
            if (hasNextTarget) {
                throw new BackupVerificationException(
                        CPAUtil.concatenate("No comment available in Source App. Target App comment - ", targetDataSet.getRow()[3].toString())
                );
            }
        }

    }

//---------------------------------- Basic field dataset - START ------------------------------------------------------------------------------
    private void compareBasicFieldsDataSet(BackupBulkFetchDataSet sourceDataSet, BackupBulkFetchDataSet targetDataSet) throws Exception {

        boolean hasNextSource = sourceDataSet.next();
        boolean hasNextTarget = targetDataSet.next();
        // With 3 source rows and 2 target rows, two pairs are compared; then the source's next
        // returns true and the target's false, so the third source row is reported with the
        // "Source Scope" label.
        while( hasNextSource && hasNextTarget ) {
            // Each row is read through its own side's bean before hashing, since each bean is
            // bound to its own scope.
            compareRow(sourceBean.getDataRow(sourceDataSet), targetBean.getDataRow(targetDataSet));
            hasNextSource = sourceDataSet.next();
            hasNextTarget = targetDataSet.next();
        }
        if (hasNextSource) {
            throw new BackupVerificationException(SplitBRTestUtil.constructDataCountMismatchMessage(sourceBean.getDataRow(sourceDataSet), ScopeType.SOURCE_SCOPE.toString()));
        } 
        if (hasNextTarget) {
            throw new BackupVerificationException(SplitBRTestUtil.constructDataCountMismatchMessage(targetBean.getDataRow(targetDataSet), ScopeType.TARGET_SCOPE.toString()));
        }
    }
//---------------------------------- Basic field dataset - END ------------------------------------------------------------------------------

//---------------------------------- Selection field dataset - START ------------------------------------------------------------------------------
    private void compareSelectionFieldsDataSets(ZCFormField sourceSelectionField, ZCFormField targetSelectionField) throws Exception {
        // Both hidden table data sets stay open while the option lists are built from them, and
        // they close when this block exits.
        try (ZCDataSet source = sourceBean.getSelectionFieldHiddenTableDataSet(sourceSelectionField);
             ZCDataSet target = targetBean.getSelectionFieldHiddenTableDataSet(targetSelectionField)) {
            List<UTMSOption> sourceOptions = SplitBRTestUtil.generateMSOptions(source);
            List<UTMSOption> targetOptions = SplitBRTestUtil.generateMSOptions(target);
            // The count check guards the loop below, which is bounded by the source iterator and
            // advances the target in step.
            checkMSOptionsCount(sourceOptions.size(), targetOptions.size());
            Iterator<UTMSOption> sourceOptionsIterator = sourceOptions.listIterator();
            Iterator<UTMSOption> targetOptionsIterator = targetOptions.listIterator();
            while(sourceOptionsIterator.hasNext()) {
                // The first differing option throws, which ends this field and, through the
                // caller's catch, the remaining selection fields.
                compareRow(sourceOptionsIterator.next().getDatum(), targetOptionsIterator.next().getDatum());
            }
        }
    }
//---------------------------------- Selection field dataset - END ------------------------------------------------------------------------------

//---------------------------------- File field dataset - START ------------------------------------------------------------------------------

    private void compareFileFieldDataSets(ZCFormField sourceFileField, ZCFormField targetFileField) throws Exception {

        // The nested blocks close the target data set before the source one.
        try(ZCDataSet sourceDataSet = sourceBean.getFileFieldDataSet(sourceFileField)) {
            try(ZCDataSet targetDataSet = targetBean.getFileFieldDataSet(targetFileField)) {
                // Image handling applies only when both fields are image fields; if just one is,
                // the mismatch is thrown below without reading any rows.
                if(CPAImplUtil.isImageField(sourceFileField) && CPAImplUtil.isImageField(targetFileField)) {
                    boolean hasNextSource = sourceDataSet.next();
                    boolean hasNextTarget = targetDataSet.next();
                    while( hasNextSource && hasNextTarget ) {
                        // Column 2 of each row holds the stored value from which image file names
                        // are extracted, so one row may yield several files.
                        Set<String> sourceFileNames = BackupRestoreUtil.getImageFileNames((String) sourceDataSet.getValue(2));
                        Set<String> targetFileNames = BackupRestoreUtil.getImageFileNames((String) targetDataSet.getValue(2));
                        // Mismatches within one row's images are logged, and the walk continues
                        // with the next row; in the non-image branch, a differing file ends the
                        // comparison instead.
                        try{
                            // Counts are checked before compareImageFiles, whose loop is bounded
                            // by the source iterator only.
                            checkFileCount(sourceFileNames.size(), targetFileNames.size());
                            compareImageFiles(sourceFileNames.iterator(), targetFileNames.iterator());
                        }
                        catch(BackupVerificationException e) {
                            LOGGER.log(Level.SEVERE, CPAUtil.concatenate("@@@BackupVerification ::: Image files corrupted - ",
                                    SplitBRTestUtil.constructFormFieldDetails(new Pair<>(sourceApp, sourceFileField), new Pair<>(targetApp, targetFileField))), e);
                        }
                        hasNextSource = sourceDataSet.next();
                        hasNextTarget = targetDataSet.next();
                    }
                    // A leftover row on either side means the record counts differ, and the
                    // current row's column 2 value is reported.
                    if (hasNextSource) {
                        throw new BackupVerificationException(
                                CPAUtil.concatenate("No file available in Target App - ", sourceDataSet.getValue(2).toString())
                        );
                    } 
                    if (hasNextTarget) {
                        throw new BackupVerificationException(
                                CPAUtil.concatenate("No file available in Source App - ", targetDataSet.getValue(2).toString())
                        );
                    }
                } else if (CPAImplUtil.isImageField(sourceFileField)) {
                    throw new BackupVerificationException(CPAUtil.concatenate(
                            "Target field doesn't have the Image field ", "Form field : Form Comp Id = ", sourceFileField.getFormComponentId().toString(),
                            ", Form Comp Label Name = ", sourceFileField.getLabelName()
                    ));
                } else if (CPAImplUtil.isImageField(targetFileField)) {
                    throw new BackupVerificationException(CPAUtil.concatenate(
                            "Source field doesn't have the Image field", "Form field : Form Comp Id = ", targetFileField.getFormComponentId().toString(),
                            ", Form Comp Label Name = ", targetFileField.getLabelName()
                    ));
                } else {
                    // For non-image file fields, column 2 is passed directly as the file name to
                    // compareFileStream.
                    boolean hasNextSource = sourceDataSet.next();
                    boolean hasNextTarget = targetDataSet.next();
                    while( hasNextSource && hasNextTarget ) {
                        // Nothing catches here, so the first differing or missing file ends this
                        // field and propagates to compareFileContents.
                        compareFileStream((String) sourceDataSet.getValue(2), (String) targetDataSet.getValue(2));
                        hasNextSource = sourceDataSet.next();  hasNextTarget = targetDataSet.next();
                    }
                    if (hasNextSource) {
                        throw new BackupVerificationException(
                                CPAUtil.concatenate("No file available in Target App - ", sourceDataSet.getValue(2).toString())
                        );
                    } 
                    if (hasNextTarget) {
                        throw new BackupVerificationException(
                                CPAUtil.concatenate("No file available in Source App - ", targetDataSet.getValue(2).toString())
                        );
                    }
                }
            }
        }
    }

    private void compareImageFiles(Iterator<String> sourceFileNames, Iterator<String> targetFileNames) throws Exception {
        // Names are paired by the iteration order of the two sets, which checkFileCount has
        // already shown to be the same size.
        while(sourceFileNames.hasNext()) {
            String sourceFileName = sourceFileNames.next();
            String targetFileName = targetFileNames.next();
            compareFileStream(sourceFileName, targetFileName);
        }
    }

    private void compareFileStream(String sourceFileName, String targetFileName) throws Exception {
        // try-with-resources skips closing null resources, so a missing file reaches the null
        // checks below rather than failing on close.
        try(
                InputStream sourceIn = sourceBean.getZFSFileContent(sourceFileName);
                InputStream targetIn = targetBean.getZFSFileContent(targetFileName)) {
            if (Objects.isNull(sourceIn)) {
                throw new BackupVerificationException(
                        CPAUtil.concatenate("File doesn't exist in source - ", targetFileName)
                );
            }
            if (Objects.isNull(targetIn)) {
                throw new BackupVerificationException(
                        CPAUtil.concatenate("File doesn't exist in target - ", sourceFileName)
                );
            }
            try(BufferedInputStream sourceBuffer = new BufferedInputStream(sourceIn);
                    BufferedInputStream targetBuffer = new BufferedInputStream(targetIn)) {
                int s, t;
                // Each pass reads up to 1024 bytes per side; a 2500-byte file is typically
                // compared as chunks of 1024, 1024 and 452 bytes.
                int BUF_LEN = 1024;
                byte[] sourceBufferIn = new byte[BUF_LEN];
                byte[] targetBufferIn = new byte[BUF_LEN];
                // The && short-circuits, so once the source reports end of stream the target is
                // not read again and the loop ends.
                while( (s = sourceBuffer.read(sourceBufferIn, 0, BUF_LEN)) != -1 &&
                        (t = targetBuffer.read(targetBufferIn, 0, BUF_LEN)) != -1) {
                    // The range form compares only the bytes actually read; a 1024-byte source
                    // chunk against a 500-byte target chunk fails because the lengths differ, as
                    // do equal-length chunks with any differing byte.
                    if (!Arrays.equals(sourceBufferIn, 0, s, targetBufferIn, 0, t)) {
                        throw new BackupVerificationException(
                                CPAUtil.concatenate(" source - ", sourceFileName, ", target - ", targetFileName)
                        );
                    }
                }
                
            }
        }
    }

//---------------------------------- File field dataset - END ------------------------------------------------------------------------------

    private void checkFieldCount(Integer sourceCount, Integer targetCount) {
        // Callers pass list sizes, autoboxed to Integer, and Objects.equals compares them by value
        // rather than by reference.
        if(!Objects.equals(sourceCount, targetCount)) {
            throw new BackupVerificationException(
                    CPAUtil.concatenate(
                            "Form fields count mismatch occurred : Source Form field count - ",
                            sourceCount.toString(), " Target Form field count - ", targetCount.toString())
            );
        }
    }

    private void checkMSOptionsCount(Integer sourceCount, Integer targetCount) {
        // Thrown from compareSelectionFieldsDataSets inside the caller's try, so it is logged and
        // stops the remaining selection fields rather than all of compare.
        if(!Objects.equals(sourceCount, targetCount)) {
            throw new BackupVerificationException(
                    CPAUtil.concatenate(
                            "MS options count mismatch occurred : Source options count - ",
                            sourceCount.toString(), " Target options count - ", targetCount.toString())
            );
        }
    }

    private void checkFileCount(Integer sourceCount, Integer targetCount) {
        // Thrown inside the per-row try of the image branch, so a differing image count is logged
        // and the next row is still checked.
        if(!Objects.equals(sourceCount, targetCount)) {
            throw new BackupVerificationException(
                    CPAUtil.concatenate(
                            "Files count mismatch occurred : Source app files count - ",
                            sourceCount.toString(), " Target app files count - ", targetCount.toString())
            );
        }
    }

    /**
     * Rows are compared through their hashes rather than element by element; the full rows appear
     * in the message, source as expected and target as actual, only when the hashes differ.
     */
    private void compareRow(Object[] sourceRow, Object[] targetRow) throws NoSuchAlgorithmException {
        byte[] sourceHash = SplitBRTestUtil.calculateHash(sourceRow);
        byte[] targetHash = SplitBRTestUtil.calculateHash(targetRow);
        // Arrays.equals compares the two hash byte arrays by length and content.
        if(!Arrays.equals(sourceHash, targetHash)) {
            throw new BackupVerificationException(
                    CPAUtil.concatenate(
                            "Row mismatch occurred. Expected data is : [",
                            Arrays.toString(sourceRow), "] but Actual data is : [", Arrays.toString(targetRow), "]"
                    )
            );
        }
    }
    
}
