/*
 * Tracks and persists the percentage progress of one application backup. Building validates the
 * inputs and maps the selected content types to a fixed weight table. The caller then sets the
 * content type being processed, supplies part counts through updateParts for types other than
 * META, and calls updateProgress once per finished part. Each update adds the current type's share
 * to the weights of the types before it, caps the sum at 99, and writes it as the message of a
 * BACKUP_IN_PROGRESS log entry for the instance id.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.dmo.backuprestorelog.constants.RepeatFrequency;
import com.zoho.creator.dmo.backuprestorelog.util.BRLogPersistenceUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BackupRestoreLog;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class AppBackupProgress {

    /**
     * META always counts as two parts, so its weight is reached in two equal steps.
     */
    private static final int DEFAULT_META_PARTS = 2;

    private final Long appId;
    private final String appDisplayName;
    private final BackupContent backupContent;
    private final Long instanceId;
    private final RepeatFrequency repeatFrequency;
    private int completedParts;
    private int totalParts;
    private int progressPercentage;
    private ContentType processingContentType;

    private AppBackupProgress(Builder builder) {
        this.appId = builder.appId;
        this.appDisplayName = builder.appDisplayName;
        // The content types are resolved here, so an unsupported combination still fails at build
        // time after the builder's null checks pass.
        this.backupContent = BackupContent.from(builder.contentTypes);
        this.instanceId = builder.instanceId;
        this.repeatFrequency = builder.repeatFrequency;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void updateParts(int completedParts, int totalParts) {
        this.completedParts = completedParts;
        this.totalParts = totalParts;
    }

    public void setProcessingContentType(ContentType processingContentType) {
        this.processingContentType = processingContentType;

        /* Meta has a fixed part count; other content types get theirs through updateParts. */
        totalParts = processingContentType == ContentType.META ? DEFAULT_META_PARTS : 0;
        // Resetting to 0 means a non-META type needs updateParts before its first updateProgress,
        // since totalParts is the divisor.
        completedParts = 0;
    }

    public void updateProgress() throws Exception {
        // The finished part is counted before computing, so the first call already shows progress.
        completedParts++;
        computeProgressPercentage();

        // Example: with META alone, the second part gives 0 + 2 * 100 / 2 = 100, which is stored
        // as 99.
        progressPercentage = Math.min(progressPercentage, 99);  // cap at 99%
        logBackupProgress();
    }

    private void computeProgressPercentage() {
        int cumulativeWeight = backupContent.getCumulativeWeightUpTo(processingContentType);
        int currentWeight = backupContent.getWeightFor(processingContentType);

        // Shift the file stage by 1%, as the weights of META_DATA_FILES add up to 99
        if (processingContentType.equals(ContentType.FILE_DATA)) {
            cumulativeWeight += 1;
        }

        // Uses integer math. For META_DATA at DATA with 3 of 4 parts done: 50 + 3 * 50 / 4 = 50 +
        // 37 = 87. In META_DATA_FILES the file stage runs from 60 (30 + 29 + 1) up to 100 before
        // the cap.
        progressPercentage = cumulativeWeight + (completedParts * currentWeight / totalParts);
    }

    private void logBackupProgress() throws Exception {
        Logger.getLogger(AppBackupProgress.class.getName()).log(Level.SEVERE, "[BRLog] Updating progress for jobId={0}, progress={1}%", new Object[]{instanceId, progressPercentage});
        BackupRestoreLog brLog = new BackupRestoreLog("Backup");
        brLog.setAppDispName(appDisplayName);
        brLog.setAppId(appId);
        brLog.setInstanceId(instanceId);
        brLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_IN_PROGRESS);
        brLog.setRepeatFrequency(repeatFrequency);
        // The percentage is stored as the text of the log message.
        brLog.setMessage(String.valueOf(progressPercentage));
        BRLogPersistenceUtil.update(brLog);
    }


    /**
     * Each constant lists content types in processing order with their shares of the percentage;
     * that order drives the cumulative sum.
     */
    private enum BackupContent {

        // Weight of each ContentType
        META(Collections.singletonList(new Pair<>(ContentType.META, 100))),
        META_DATA(List.of(new Pair<>(ContentType.META, 50), new Pair<>(ContentType.DATA, 50))),
        META_DATA_FILES(List.of(new Pair<>(ContentType.META, 30), new Pair<>(ContentType.DATA, 29), new Pair<>(ContentType.FILE_DATA, 40))),
        DATA(List.of(new Pair<>(ContentType.DATA, 100)));

        private final List<Pair<ContentType, Integer>> contentWeights;

        BackupContent(List<Pair<ContentType, Integer>> contentWeights) {
            this.contentWeights = contentWeights;
        }

        /**
         * Sums the weights listed before the given type; for a type not in the list it returns the
         * whole total, e.g. 99 for META_DATA_FILES.
         */
        public int getCumulativeWeightUpTo(ContentType contentType) {
            int cumulativeSum = 0;

            for (Pair<ContentType, Integer> weight : contentWeights) {
                if (weight.getLeft().equals(contentType)) {
                    break;
                }
                cumulativeSum += weight.getRight();
            }
            return cumulativeSum;
        }

        public int getWeightFor(ContentType contentType) {
            // Throws IllegalArgumentException when the type is not part of this selection, e.g.
            // FILE_DATA under META_DATA.
            return contentWeights.stream().filter(weight -> weight.getLeft().equals(contentType)).findFirst().map(Pair::getRight).orElseThrow(() -> new IllegalArgumentException("Invalid Content Type: " + contentType));
        }

        /**
         * Matching uses set equality, so order does not matter. Only these four combinations are
         * accepted; any other, such as DATA with FILE_DATA, throws.
         */
        public static BackupContent from(Set<ContentType> contentTypes) {
            if (contentTypes.equals(Set.of(ContentType.META))) {
                return META;
            }
            else if (contentTypes.equals(Set.of(ContentType.META, ContentType.DATA))) {
                return META_DATA;
            }
            else if (contentTypes.equals(Set.of(ContentType.META, ContentType.DATA, ContentType.FILE_DATA))) {
                return META_DATA_FILES;
            }
            else if (contentTypes.equals(Set.of(ContentType.DATA))) {
                return DATA;
            }
            else {
                throw new IllegalArgumentException("Invalid backup content type selection");
            }
        }
    }


    public static class Builder {

        private Long appId;
        private String appDisplayName;
        private Set<ContentType> contentTypes;
        private Long instanceId;
        private RepeatFrequency repeatFrequency;

        public Builder appId(Long appId) {
            this.appId = appId;
            return this;
        }

        public Builder appDisplayName(String appDisplayName) {
            this.appDisplayName = appDisplayName;
            return this;
        }

        public Builder contentTypes(Set<ContentType> contentTypes) {
            this.contentTypes = contentTypes;
            return this;
        }

        public Builder instanceId(Long instanceId) {
            this.instanceId = instanceId;
            return this;
        }

        public Builder repeatFrequency(RepeatFrequency repeatFrequency) {
            this.repeatFrequency = repeatFrequency;
            return this;
        }

        /**
         * Collects every failed check before throwing, so one message names all missing values;
         * repeatFrequency is optional and only echoed in that message.
         */
        public AppBackupProgress build() {
            StringJoiner errors = new StringJoiner(", ");

            if (appId == null) {
                errors.add("App ID is null");
            }
            if (StringUtils.isBlank(appDisplayName)) {
                errors.add("App Display Name is null/empty");
            }
            if (contentTypes == null || contentTypes.isEmpty()) {
                errors.add("Content Types are missing");
            }
            if (instanceId == null) {
                errors.add("Instance ID is null");
            }

            if (errors.length() > 0) {
                String errorMsg = String.format("Failed to build AppBackupProgress. Validation errors: [%s] | Provided values: appId=%s, appDisplayName=%s, instanceId=%s, repeatFrequency=%s", errors, appId, appDisplayName, instanceId, repeatFrequency);
                throw new IllegalArgumentException(errorMsg);
            }
            return new AppBackupProgress(this);
        }
    }
}
