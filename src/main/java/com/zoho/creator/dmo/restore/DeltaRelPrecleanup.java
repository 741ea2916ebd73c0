package com.zoho.creator.dmo.restore;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.dmo.api.BackupRestoreBufferApi;
import com.zoho.creator.dmo.api.BackupRestoreBufferApiImpl;
import com.zoho.creator.dmo.buffer.BackupRestoreBufferUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builder class for cleaning up REL table records corresponding to modified
 * records during delta restore using a fluent API.
 *
 * Deletes ALL DB records for modified base/ref form IDs based on their position (base vs ref).
 *
 * Idempotent via READ-CHECK-DELETE-CHECKPOINT pattern:
 * 1. Read checkpoint buffer for already-cleaned IDs (per direction)
 * 2. Filter out already-cleaned modified IDs
 * 3. Delete remaining IDs in batches of 200
 * 4. After each batch, immediately record cleaned IDs to checkpoint buffer
 * 5. On resume, context.fieldId ensures the checkpoint buffer is found per the correct REL table
 */
public class DeltaRelPrecleanup {

    private static final Logger LOGGER = Logger.getLogger(DeltaRelPrecleanup.class.getName());

    private final String tableName;
    private final String baseColumnName;
    private final Long jobId;
    private FormContext baseSide;
    private FormContext refSide;
    private String refColumnName;

    /**
     * Only Builder.execute creates instances, so baseSide is always non-null by the time execute
     * runs.
     */
    private DeltaRelPrecleanup(String tableName, String baseColumnName, Long jobId) {
        this.tableName = tableName;
        this.baseColumnName = baseColumnName;
        this.jobId = jobId;
    }

    private enum RelDirection {
        BASE, REF;

        /**
         * Each direction has its own checkpoint component type. For the same jobId and fieldId,
         * base-cleaned and ref-cleaned IDs are therefore kept in separate buffers.
         */
        BackupRestoreBufferUtil.ComponentType checkpointComponentType() {
            return this == BASE ? BackupRestoreBufferUtil.ComponentType.DELTA_PRECLEANUP_BASE_IDS
                    : BackupRestoreBufferUtil.ComponentType.DELTA_PRECLEANUP_REF_IDS;
        }
    }

    private static class FormContext {
        final ZCForm form;
        final Long fieldId;
        final RelDirection direction;

        FormContext(ZCForm form, Long fieldId, RelDirection direction) {
            this.form = form;
            this.fieldId = fieldId;
            this.direction = direction;
        }
    }

    public static Builder forTable(String tableName, String baseColumnName, Long jobId) {
        return new Builder(tableName, baseColumnName, jobId);
    }

    public static class Builder {
        private final String tableName;
        private final String baseColumnName;
        private final Long jobId;
        private FormContext baseSide;
        private FormContext refSide;
        private String refColumnName;

        private Builder(String tableName, String baseColumnName, Long jobId) {
            this.tableName = tableName;
            this.baseColumnName = baseColumnName;
            this.jobId = jobId;
        }

        /**
         * Configures the base side for cleanup. Always required.
         * Modified base form IDs are deleted via the base column.
         */
        public Builder baseSide(ZCForm baseForm, Long fieldId) {
            // Calling this again replaces the earlier base configuration.
            this.baseSide = new FormContext(baseForm, fieldId, RelDirection.BASE);
            return this;
        }

        /**
         * Configures the ref side for cleanup. Optional.
         * Modified ref form IDs are deleted via the ref column.
         */
        public Builder refSide(String refColumnName, ZCForm refForm, Long fieldId) {
            // The ref side runs only if refColumnName is also non-null. A null column leaves the
            // ref IDs untouched.
            this.refSide = new FormContext(refForm, fieldId, RelDirection.REF);
            this.refColumnName = refColumnName;
            return this;
        }

        public void execute() throws Exception {
            // Fails before any delete happens, so a missing base side leaves the table unchanged.
            Objects.requireNonNull(this.baseSide, "Base side configuration is required for REL precleanup");
            DeltaRelPrecleanup precleanup = new DeltaRelPrecleanup(tableName, baseColumnName, jobId);
            precleanup.baseSide = this.baseSide;
            precleanup.refSide = this.refSide;
            precleanup.refColumnName = this.refColumnName;
            precleanup.execute();
        }
    }

    private void execute() throws Exception {
        preDeleteModifiedRecords(baseSide, baseColumnName);
        if (refSide != null && refColumnName != null) {
            preDeleteModifiedRecords(refSide, refColumnName);
        }

        // Clean up checkpoint buffers after successful completion
        clearResumeCheckpoint(baseSide);
        // Checkpoints are cleared only after both directions have finished. If the ref side
        // throws, the base checkpoint survives, and a resumed run skips the base IDs already
        // deleted. The ref checkpoint is cleared even when the ref delete was skipped for a null
        // column.
        if (refSide != null) {
            clearResumeCheckpoint(refSide);
        }
    }

    /**
     * Deletes the REL precleanup checkpoint buffer for the given direction.
     * Called after successful completion of precleanup.
     */
    private void clearResumeCheckpoint(FormContext context) throws Exception {
        // This key must match the ones built in loadCheckpointedIds and getCheckpointBufferId.
        // Otherwise the wrong buffer is read or cleared.
        BackupRestoreBufferApi.BufferKey checkpointKey = new BackupRestoreBufferApi.BufferKey(
                jobId, context.direction.checkpointComponentType(), context.fieldId);
        BackupRestoreBufferApi.getInstance().deleteBufferData(checkpointKey);
    }

    /**
     * Pre-deletes REL records that reference modified form IDs.
     * Loads modified IDs, filters out already-cleaned IDs via checkpoint buffer,
     * deletes remaining in batches of 200 with checkpoint writes after each batch.
     */
    private void preDeleteModifiedRecords(FormContext context, String columnName) throws Exception {
        // 1. Load all modified form IDs
        Set<Long> modifiedIds = loadModifiedRecordIds(context.form.getFormId());
        // With no modified IDs, no checkpoint buffer is read or created for this direction.
        if (modifiedIds.isEmpty()) {
            return;
        }

        // 2. Read already-cleaned IDs from checkpoint buffer (per direction)
        Set<Long> alreadyCleanedIds = loadCheckpointedIds(context);

        // 3. Filter to remaining IDs
        List<Long> idsToCleanup = filterAlreadyCleaned(modifiedIds, alreadyCleanedIds);

        // A fully checkpointed direction returns without deleting anything. This happens when a
        // run resumes after this direction had already finished.
        if (idsToCleanup.isEmpty()) {
            LOGGER.log(Level.SEVERE, "REL Precleanup [{0}] - All {1} modified IDs already cleaned for {2}",
                    new Object[]{context.direction, modifiedIds.size(), tableName});
            return;
        }

        LOGGER.log(Level.SEVERE, "REL Precleanup [{0}] - Cleaning {1} of {2} modified IDs from {3}.{4}",
                new Object[]{context.direction, idsToCleanup.size(), modifiedIds.size(), tableName, columnName});

        // 4. Get checkpoint BufferId once for reuse across batches
        BackupRestoreBufferApiImpl.BufferId precleanupBufferId = getCheckpointBufferId(context);

        // 5. Delete in batches with checkpoint writes after each batch
        batchDeleteAndCheckpoint(idsToCleanup, columnName, precleanupBufferId,
                alreadyCleanedIds, context.direction);
    }

    /**
     * Loads already-cleaned IDs from the checkpoint buffer for the given direction.
     * Returns an empty set when no checkpoint exists.
     */
    private Set<Long> loadCheckpointedIds(FormContext context) throws Exception {
        BackupRestoreBufferApi.BufferKey checkpointKey = new BackupRestoreBufferApi.BufferKey(
                jobId, context.direction.checkpointComponentType(), context.fieldId);
        Set<Long> result = BackupRestoreBufferApi.getInstance().readBufferDataRowsAsSet(checkpointKey);
        // A mutable copy is returned because batchDeleteAndCheckpoint adds every newly cleaned ID
        // to this set.
        return result != null ? new HashSet<>(result) : new HashSet<>();
    }

    /**
     * Gets the checkpoint BufferId for the given direction.
     */
    private BackupRestoreBufferApiImpl.BufferId getCheckpointBufferId(FormContext context) throws Exception {
        BackupRestoreBufferApi.BufferKey checkpointKey = new BackupRestoreBufferApi.BufferKey(
                jobId, context.direction.checkpointComponentType(), context.fieldId);
        return BackupRestoreBufferApi.getInstance().getBufferId(checkpointKey);
    }

    /**
     * Filters out IDs that are already marked as cleaned in the checkpoint buffer.
     */
    private static List<Long> filterAlreadyCleaned(Set<Long> modifiedIds, Set<Long> alreadyCleaned) {
        // The result follows the iteration order of modifiedIds. Example: modified {1, 2, 3} with
        // cleaned {2} gives [1, 3].
        List<Long> remaining = new ArrayList<>();
        for (Long id : modifiedIds) {
            if (!alreadyCleaned.contains(id)) {
                remaining.add(id);
            }
        }
        return remaining;
    }

    /**
     * Deletes records in batches of 200, writing cleaned IDs to the checkpoint
     * buffer immediately after each successful batch. This ensures resume can
     * skip batches that were already cleaned.
     */
    private void batchDeleteAndCheckpoint(List<Long> idsToCleanup, String columnName,
                                          BackupRestoreBufferApiImpl.BufferId precleanupBufferId,
                                          Set<Long> alreadyCleanedIds,
                                          RelDirection direction) throws Exception {
        // Example: 450 IDs produce three deletes, covering indexes 0-199, 200-399 and 400-449.
        int batchSize = 200;
        for (int i = 0; i < idsToCleanup.size(); i += batchSize) {
            int endIdx = Math.min(i + batchSize, idsToCleanup.size());
            List<Long> batchIds = idsToCleanup.subList(i, endIdx);

            // Delete records where the column's value is in batchIds (comparator 8 = IN)
            Criteria deleteCriteria = new Criteria(Column.getColumn(tableName, columnName), batchIds.toArray(new Long[0]), 8);
            // If the delete throws, the checkpoint write below is skipped, so IDs are recorded
            // only after their delete succeeded. A stop between the delete and the write means the
            // same batch is deleted again on resume.
            DataAccess.delete(tableName, deleteCriteria);

            // Immediately write cleaned IDs to checkpoint buffer after successful DELETE
            Set<Long> batchSet = new LinkedHashSet<>(batchIds);
            alreadyCleanedIds.addAll(batchSet);
            // The count passed is the running total of cleaned IDs for this direction, including
            // IDs from earlier runs.
            BackupRestoreBufferUtil.writeBufferRow(precleanupBufferId, batchSet, alreadyCleanedIds.size());
        }

        LOGGER.log(Level.SEVERE, "REL Precleanup [{0}] - Completed: {1} IDs cleaned from {2}.{3}",
                new Object[]{direction, idsToCleanup.size(), tableName, columnName});
    }

    /**
     * Loads the set of modified form IDs from the DELTA_MODIFIED_RECORD_IDS buffer.
     */
    private Set<Long> loadModifiedRecordIds(Long formId) throws Exception {
        // Modified IDs are keyed by formId. Checkpoints are keyed by fieldId, so several REL
        // tables of the same form share one modified-ID list.
        BackupRestoreBufferApi.BufferKey bufferKey = new BackupRestoreBufferApi.BufferKey(
                jobId, BackupRestoreBufferUtil.ComponentType.DELTA_MODIFIED_RECORD_IDS, formId);
        Set<Long> result = BackupRestoreBufferApi.getInstance().readBufferDataRowsAsSet(bufferKey);
        // The empty set is immutable. This is acceptable because preDeleteModifiedRecords returns
        // before anything is added to it.
        return result != null ? new HashSet<>(result) : Collections.emptySet();
    }
}
