/*
 * Tracks one app backup's progress as a whole-number percentage and writes it to the backup and
 * restore progress log each time a part completes. Every selected content type owns a fixed
 * weight, and the percentage is the weights of the types before the current one plus the current
 * weight scaled by completed over total parts. setProcessingContentType must be called before
 * updateProgress. For DATA and FILE_DATA the total starts at zero, so updateParts must supply a
 * positive total before updateProgress divides by it.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.dmo.api.BackupRestoreLogsApiImpl;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BackupRestoreLog;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class AppBackupProgress {

    /**
     * With META alone, the two default parts give 100 * 1 / 2 = 50 after the first update and 100
     * after the second, which is then capped to 99.
     */
    private static final int DEFAULT_META_PARTS = 2;

    private final String appDisplayName;
    private final BackupContent backupContent;
    private final Long instanceId;
    /**
     * Null until setProcessingContentType is called; computing progress before that makes
     * getWeightFor throw IllegalArgumentException.
     */
    private ContentType processingContentType;
    private int completedParts;
    private int totalParts;
    private int progressPercentage;

    private AppBackupProgress(String appDisplayName, Set<ContentType> contentTypes, Long instanceId) {
        this.appDisplayName = appDisplayName;
        this.backupContent = BackupContent.from(contentTypes);
        this.instanceId = instanceId;
    }

    /**
     * Validates the arguments before construction; BackupContent.from also throws
     * IllegalArgumentException for a non-empty set that is not one of the three accepted
     * combinations.
     */
    public static AppBackupProgress createInstance(String appDisplayName, Set<ContentType> contentTypes, Long instanceId) {
        if (StringUtils.isBlank(appDisplayName)) {
            throw new IllegalArgumentException("App Display Name cannot be null, empty or blank.");
        }
        if (contentTypes == null || contentTypes.isEmpty()) {
            throw new IllegalArgumentException("Content Types cannot be null or empty.");
        }
        if (instanceId == null) {
            throw new IllegalArgumentException("Instance ID cannot be null");
        }

        return new AppBackupProgress(appDisplayName, contentTypes, instanceId);
    }

    /**
     * Overwrites both counters; updateProgress increments completedParts before computing, so the
     * value given here counts parts already done.
     */
    public void updateParts(int completedParts, int totalParts) {
        this.completedParts = completedParts;
        this.totalParts = totalParts;
    }

    public void setProcessingContentType(ContentType contentType) {
        this.processingContentType = contentType;
        // Switching types resets the counters, so each content type's progress starts again from
        // its cumulative offset.
        totalParts = (contentType == ContentType.META) ? DEFAULT_META_PARTS : 0;
        completedParts = 0;
    }

    public void updateProgress() throws Exception {
        completedParts++;
        computeProgressPercentage();
        // Keep the progress below 100 here
        progressPercentage = Math.min(progressPercentage, 99);

        // Now we log it
        logBackupProgress();
    }

    private void computeProgressPercentage() {
        int cumulativeWeightUpToCurrent = backupContent.getCumulativeWeightUpTo(this.processingContentType);
        int currentContentTypeWeight = backupContent.getWeightFor(this.processingContentType);

        // The META_DATA_FILES weights add up to 99, so one is added to the cumulative weight before FILE_DATA.
        if (processingContentType.equals(ContentType.FILE_DATA)) {
            // FILE_DATA therefore starts at 30 + 29 + 1 = 60, and its final part reaches 60 + 40 =
            // 100 before updateProgress caps it.
            cumulativeWeightUpToCurrent++;
        }

        // Integer division truncates; for example, in META_DATA_FILES while processing DATA with
        // 10 total parts and 4 completed, the result is 30 + 116 / 10 = 41.
        this.progressPercentage = cumulativeWeightUpToCurrent + ((completedParts * currentContentTypeWeight) / totalParts);
    }

    private void logBackupProgress() throws Exception {
        BackupRestoreLog backupLog = new BackupRestoreLog("Backup");
        backupLog.setAppDispName(this.appDisplayName);
        backupLog.setInstanceId(this.instanceId);
        backupLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_IN_PROGRESS);
        backupLog.setMessage(String.valueOf(progressPercentage));
        BackupRestoreLogsApiImpl.getInstance().updateBackupRestoreProgressLogs(backupLog);
    }

    /**
     * Each constant lists its content types in processing order with their percentage weights, and
     * that order drives the cumulative sums.
     */
    private enum BackupContent {
        META(Collections.singletonList(new Pair<>(ContentType.META, 100))),
        META_DATA(List.of(new Pair<>(ContentType.META, 50), new Pair<>(ContentType.DATA, 50))),
        META_DATA_FILES(List.of(new Pair<>(ContentType.META, 30), new Pair<>(ContentType.DATA, 29), new Pair<>(ContentType.FILE_DATA, 40)));

        private final List<Pair<ContentType, Integer>> contentWeights;

        BackupContent(List<Pair<ContentType, Integer>> contentWeights) {
            this.contentWeights = contentWeights;
        }

        /**
         * Sums the weights listed before the given type, so META, which comes first in every
         * constant, always gets 0.
         */
        public int getCumulativeWeightUpTo(ContentType contentType) {
            int cumulativeWeight = 0;
            for (Pair<ContentType, Integer> weightPair : contentWeights) {
                if (weightPair.getLeft().equals(contentType)) {
                    break;
                }
                cumulativeWeight += weightPair.getRight();
            }

            return cumulativeWeight;
        }

        public int getWeightFor(ContentType contentType) {
            return contentWeights.stream()
                    .filter(pair -> pair.getLeft().equals(contentType))
                    .findFirst()
                    .map(Pair::getRight)
                    .orElseThrow(() -> new IllegalArgumentException("Invalid Content Type: " + contentType));
        }

        /**
         * Set equality compares members only, so any Set implementation with the same elements
         * matches, while a set such as {DATA} or {META, FILE_DATA} throws.
         */
        public static BackupContent from(Set<ContentType> contentTypes) {
            if (contentTypes.equals(Set.of(ContentType.META))) {
                return META;
            } else if (contentTypes.equals(Set.of(ContentType.META, ContentType.DATA))) {
                return META_DATA;
            } else if (contentTypes.equals(Set.of(ContentType.META, ContentType.DATA, ContentType.FILE_DATA))) {
                return META_DATA_FILES;
            } else {
               throw new IllegalArgumentException("Invalid backup content type selection");
            }
        }
    }
}
