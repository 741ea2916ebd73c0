/*
 * Walks one form pair in a fixed order (basic rows, selection options, subforms, file contents,
 * comments), each step reading both sides through the bean looked up by that app's scope id. Steps
 * pair source and target items by position and advance both together, so the two sides must come
 * back in the same order. The first four steps catch their own BackupVerificationException and log
 * it with the forms' details, letting later steps run; checks placed before a step's try, and the
 * comment step, which has no catch, throw out of compare instead. Subforms reuse the whole walk
 * through a new instance per subform pair.
 */
package com.zoho.creator.dmo.unittest.backuprestore.split.comparator;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.backup.BackupBulkFetchDataSet;
import com.zoho.creator.dmo.backup.CommentDataSet;
import com.zoho.creator.dmo.unittest.backuprestore.split.BackupVerificationException;
import com.zoho.creator.dmo.unittest.backuprestore.split.UTApp;
import com.zoho.creator.dmo.unittest.backuprestore.split.UTForm;
import com.zoho.creator.dmo.unittest.backuprestore.split.UTMSOption;
import com.zoho.creator.dmo.unittest.backuprestore.split.util.SplitBRTestUtil;
import com.zoho.creator.dmo.unittestutil.split.dataAccess.SplitBackupRestoreTestBean;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Compares the data of one form of a source app with the same form of the restored (target) app:
 * basic field rows, the hidden tables of selection fields, subforms, file contents and comments.
 * A mismatch inside one of these steps is logged and the next step still runs; a count mismatch
 * of fields or subforms is thrown.
 */
public class FormDataComparator {

    private static final Logger LOGGER = Logger.getLogger(FormDataComparator.class.getName());

    /**
     * Chunk size for file comparison; readNBytes fills a whole chunk unless the stream ends, so a
     * short read marks the last chunk.
     */
    private static final int BUFFER_LENGTH = 1024;

    private final UTApp sourceApp;
    private final UTApp targetApp;
    private final UTForm sourceForm;
    private final UTForm targetForm;
    /**
     * Beans are looked up once per comparator and shared by every step.
     */
    private final SplitBackupRestoreTestBean sourceBean;
    private final SplitBackupRestoreTestBean targetBean;

    public FormDataComparator(UTApp sourceApp, UTForm sourceForm, UTApp targetApp, UTForm targetForm) {
        this.sourceApp = sourceApp;
        this.sourceForm = sourceForm;
        this.targetApp = targetApp;
        this.targetForm = targetForm;
        // The constructor declares no checked exceptions, so a failed bean lookup is rethrown
        // wrapped in BackupVerificationException, which must therefore be unchecked; no comparator
        // is built in that case.
        try {
            this.sourceBean = SplitBRTestUtil.getBean(sourceApp.getScopeId());
            this.targetBean = SplitBRTestUtil.getBean(targetApp.getScopeId());
        } catch (Exception e) {
            throw new BackupVerificationException(e);
        }
    }

    public void compare() throws Exception {
        compareBasicFields();
        compareSelectionFields();
        compareSubForms();
        compareFileFields();
        compareComments();
    }

    private String formsDetails() {
        return SplitBRTestUtil.constructFormsDetails(new Pair<>(sourceApp, sourceForm), new Pair<>(targetApp, targetForm));
    }

    private void compareBasicFields() throws Exception {
        try (BackupBulkFetchDataSet source = sourceBean.getBasicFieldsDataSet(sourceForm.getZCForm(), sourceForm.getBasicFields());
             BackupBulkFetchDataSet target = targetBean.getBasicFieldsDataSet(targetForm.getZCForm(), targetForm.getBasicFields())) {
            // Headers are compared first, so differing column sets fail before any data row is
            // read.
            compareRow(source.getHeaderRow(), target.getHeaderRow());
            boolean hasSource = source.next();
            boolean hasTarget = target.next();
            // Rows are paired in fetch order and the first unequal pair throws, so later rows go
            // unchecked. Example: 3 source rows and 2 target rows match twice, then the loop ends
            // with hasSource true and hasTarget false, and the third source row is reported.
            while (hasSource && hasTarget) {
                compareRow(sourceBean.getDataRow(source), targetBean.getDataRow(target));
                hasSource = source.next();
                hasTarget = target.next();
            }
            if (hasSource) {
                throw new BackupVerificationException(SplitBRTestUtil.constructDataCountMismatchMessage(sourceBean.getDataRow(source), AppDataComparator.ScopeType.SOURCE_SCOPE.toString()));
            }
            if (hasTarget) {
                throw new BackupVerificationException(SplitBRTestUtil.constructDataCountMismatchMessage(targetBean.getDataRow(target), AppDataComparator.ScopeType.TARGET_SCOPE.toString()));
            }
        } catch (BackupVerificationException e) {
            LOGGER.log(Level.SEVERE, CPAUtil.concatenate("@@@BackupVerification ::: Basic field data mismatch", formsDetails()), e);
        }
    }

    private void compareSelectionFields() throws Exception {
        List<ZCFormField> sourceFields = sourceForm.getSelectionFields();
        List<ZCFormField> targetFields = targetForm.getSelectionFields();
        // This count check sits outside the try, so a differing number of selection fields is
        // thrown from this step rather than logged.
        checkCount("Form fields", sourceFields.size(), targetFields.size());
        try {
            for (int i = 0; i < sourceFields.size(); i++) {
                // Fields are paired by index, each reading that field's hidden table on its own
                // side; both data sets are closed after each field.
                try (ZCDataSet source = sourceBean.getSelectionFieldHiddenTableDataSet(sourceFields.get(i));
                     ZCDataSet target = targetBean.getSelectionFieldHiddenTableDataSet(targetFields.get(i))) {
                    List<UTMSOption> sourceOptions = SplitBRTestUtil.generateMSOptions(source);
                    List<UTMSOption> targetOptions = SplitBRTestUtil.generateMSOptions(target);
                    // Inside the try, so differing option counts are only logged, and the fields
                    // after this one are then skipped.
                    checkCount("MS options", sourceOptions.size(), targetOptions.size());
                    for (int j = 0; j < sourceOptions.size(); j++) {
                        compareRow(sourceOptions.get(j).getDatum(), targetOptions.get(j).getDatum());
                    }
                }
            }
        } catch (BackupVerificationException e) {
            LOGGER.log(Level.SEVERE, CPAUtil.concatenate("@@@BackupVerification ::: Selection field data mismatch", formsDetails()), e);
        }
    }

    /**
     * The bean lists subforms as the shared test forms; each is wrapped again as this package's
     * form and compared by a comparator of its own.
     */
    private void compareSubForms() throws Exception {
        List<UTForm> sourceSubForms = getSubForms(sourceBean, sourceForm);
        List<UTForm> targetSubForms = getSubForms(targetBean, targetForm);
        // Checked before the try, so whatever this check throws is not logged here.
        SplitBRTestUtil.checkFormCount(sourceSubForms.size(), targetSubForms.size());
        try {
            for (int i = 0; i < sourceSubForms.size(); i++) {
                // The nested compare runs all five steps on the subform pair; a mismatch it
                // throws, such as a field count or comment mismatch, is caught below and logged
                // with this form's details.
                new FormDataComparator(sourceApp, sourceSubForms.get(i), targetApp, targetSubForms.get(i)).compare();
            }
        } catch (BackupVerificationException e) {
            LOGGER.log(Level.SEVERE, CPAUtil.concatenate("@@@BackupVerification ::: Subform data mismatch", formsDetails()), e);
        }
    }

    private List<UTForm> getSubForms(SplitBackupRestoreTestBean bean, UTForm form) throws Exception {
        List<UTForm> subForms = new ArrayList<>();
        // Two classes are named UTForm: the imported one from this package and the shared one
        // written out in full, so each form is converted in and each subform converted back out.
        for (com.zoho.creator.dmo.unittestutil.split.UTForm subForm : bean.getAssociatedSubForms(new com.zoho.creator.dmo.unittestutil.split.UTForm(form.getZCForm()))) {
            subForms.add(new UTForm(subForm.getZCForm()));
        }
        return subForms;
    }

    private void compareFileFields() throws Exception {
        List<ZCFormField> sourceFields = sourceForm.getFileFields();
        List<ZCFormField> targetFields = targetForm.getFileFields();
        // As in the selection step, a file-field count mismatch is thrown from this step instead
        // of being logged.
        checkCount("Form fields", sourceFields.size(), targetFields.size());
        try {
            for (int i = 0; i < sourceFields.size(); i++) {
                compareFileField(sourceFields.get(i), targetFields.get(i));
            }
        } catch (BackupVerificationException e) {
            LOGGER.log(Level.SEVERE, CPAUtil.concatenate("@@@BackupVerification ::: File data mismatch", formsDetails()), e);
        }
    }

    /**
     * Column 2 of a file field row holds the file path; for an image field it holds the image
     * value, whose file names are compared one by one.
     */
    private void compareFileField(ZCFormField sourceField, ZCFormField targetField) throws Exception {
        boolean sourceIsImage = CPAImplUtil.isImageField(sourceField);
        // A field that is an image field on only one side fails before any data is read; the
        // message names whichever side's field is the image field.
        if (sourceIsImage != CPAImplUtil.isImageField(targetField)) {
            ZCFormField imageField = sourceIsImage ? sourceField : targetField;
            throw new BackupVerificationException(CPAUtil.concatenate("Image field on one side only. Form field : Form Comp Id = ",
                    imageField.getFormComponentId().toString(), ", Form Comp Label Name = ", imageField.getLabelName()));
        }
        try (ZCDataSet source = sourceBean.getFileFieldDataSet(sourceField);
             ZCDataSet target = targetBean.getFileFieldDataSet(targetField)) {
            boolean hasSource = source.next();
            boolean hasTarget = target.next();
            while (hasSource && hasTarget) {
                if (sourceIsImage) {
                    // The image value is split into file names and copied into lists so the two
                    // sides can be counted and paired by index.
                    List<String> sourceNames = new ArrayList<>(BackupRestoreUtil.getImageFileNames((String) source.getValue(2)));
                    List<String> targetNames = new ArrayList<>(BackupRestoreUtil.getImageFileNames((String) target.getValue(2)));
                    checkCount("Files", sourceNames.size(), targetNames.size());
                    for (int i = 0; i < sourceNames.size(); i++) {
                        compareFileContent(sourceNames.get(i), targetNames.get(i));
                    }
                } else {
                    compareFileContent((String) source.getValue(2), (String) target.getValue(2));
                }
                hasSource = source.next();
                hasTarget = target.next();
            }
            // Leftover rows mean one side has more file entries; the message shows the extra value
            // from column 2.
            if (hasSource) {
                throw new BackupVerificationException(CPAUtil.concatenate("No file available in Target App - ", String.valueOf(source.getValue(2))));
            }
            if (hasTarget) {
                throw new BackupVerificationException(CPAUtil.concatenate("No file available in Source App - ", String.valueOf(target.getValue(2))));
            }
        }
    }

    private void compareFileContent(String sourceFile, String targetFile) throws Exception {
        try (InputStream sourceIn = sourceBean.getZFSFileContent(sourceFile);
             InputStream targetIn = targetBean.getZFSFileContent(targetFile)) {
            // A missing file on either side is reported; if both are missing, the message names
            // the source. Null resources are allowed in try-with-resources and are simply not
            // closed.
            if (sourceIn == null || targetIn == null) {
                throw new BackupVerificationException(CPAUtil.concatenate("File doesn't exist in ", sourceIn == null ? "source - " + sourceFile : "target - " + targetFile));
            }
            try (BufferedInputStream source = new BufferedInputStream(sourceIn);
                 BufferedInputStream target = new BufferedInputStream(targetIn)) {
                byte[] sourceBytes = new byte[BUFFER_LENGTH];
                byte[] targetBytes = new byte[BUFFER_LENGTH];
                while (true) {
                    int s = source.readNBytes(sourceBytes, 0, BUFFER_LENGTH);
                    int t = target.readNBytes(targetBytes, 0, BUFFER_LENGTH);
                    // Only the bytes actually read are compared, so unequal read counts fail too.
                    // Example: files of 2500 bytes each give chunks of 1024, 1024 and 452; had the
                    // target held 2048 bytes, the third pass would compare 452 bytes against 0 and
                    // throw.
                    if (!Arrays.equals(sourceBytes, 0, s, targetBytes, 0, t)) {
                        throw new BackupVerificationException(CPAUtil.concatenate("File content mismatch. source - ", sourceFile, ", target - ", targetFile));
                    }
                    // The ranges were equal, so t equals s here and a short read means both
                    // streams ended together. With sizes that are exact multiples of 1024, the
                    // last pass reads 0 from both and stops.
                    if (s < BUFFER_LENGTH) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Comments are paired in fetch order; only their content (column 3) is compared.
     */
    private void compareComments() throws Exception {
        // Each form comment set is opened from its app's comment set, and try-with-resources
        // closes them in reverse order, so the form sets close before the sets they came from.
        try (CommentDataSet sourceComments = sourceBean.getCommentDataSet();
             CommentDataSet targetComments = targetBean.getCommentDataSet();
             CommentDataSet.FormCommentDataSet source = sourceBean.getFormCommentDataSet(sourceComments, sourceForm.getFormId());
             CommentDataSet.FormCommentDataSet target = targetBean.getFormCommentDataSet(targetComments, targetForm.getFormId())) {
            boolean hasSource = source.next();
            boolean hasTarget = target.next();
            while (hasSource && hasTarget) {
                Object[] sourceRow = sourceBean.getFormCommentRow(source);
                Object[] targetRow = targetBean.getFormCommentRow(target);
                // Column 3 is wrapped in a one-element array so compareRow hashes just that value.
                compareRow(new Object[] { sourceRow[3] }, new Object[] { targetRow[3] });
                hasSource = source.next();
                hasTarget = target.next();
            }
            // This step has no catch, so a leftover or unequal comment is thrown out of compare.
            if (hasSource) {
                throw new BackupVerificationException(CPAUtil.concatenate("No comment available in Target App. Source App comment - ", String.valueOf(source.getRow()[3])));
            }
            if (hasTarget) {
                throw new BackupVerificationException(CPAUtil.concatenate("No comment available in Source App. Target App comment - ", String.valueOf(target.getRow()[3])));
            }
        }
    }

    /**
     * Counts are checked before the indexed loops, which index the target list by the source's
     * size.
     */
    private void checkCount(String what, int sourceCount, int targetCount) {
        if (sourceCount != targetCount) {
            throw new BackupVerificationException(CPAUtil.concatenate(what, " count mismatch occurred : Source count - ",
                    String.valueOf(sourceCount), " Target count - ", String.valueOf(targetCount)));
        }
    }

    /**
     * Rows match when their hashes match; the message shows the source row as expected and the
     * target row as actual.
     */
    private void compareRow(Object[] sourceRow, Object[] targetRow) throws Exception {
        // Arrays.equals compares the two hash arrays element by element, so rows match only when
        // calculateHash gives equal results.
        if (!Arrays.equals(SplitBRTestUtil.calculateHash(sourceRow), SplitBRTestUtil.calculateHash(targetRow))) {
            throw new BackupVerificationException(CPAUtil.concatenate("Row mismatch occurred. Expected data is : [",
                    Arrays.toString(sourceRow), "] but Actual data is : [", Arrays.toString(targetRow), "]"));
        }
    }
}
