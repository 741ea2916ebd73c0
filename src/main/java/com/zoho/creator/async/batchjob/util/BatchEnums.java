/*
 * Enums that map batch job states and categories to fixed integer codes. Every enum except
 * FailedBlock has a fromIntValue lookup that throws IllegalArgumentException on an unknown code.
 * FailedBlock links job stages to power-of-two flags that can be summed and decoded. TriggerType
 * ties each trigger to the record stream type it reads. JobStage sorts its stages into
 * cancel-allowed, in-progress and final groups.
 */
package com.zoho.creator.async.batchjob.util;

/**
 * BatchEnums
 */
public class BatchEnums {

    /**
     * Stage in which a job failed. The values 1, 2 and 4 are powers of two, so a set of blocks can
     * be stored as their sum.
     */
    public enum FailedBlock {
        START(JobStage.STARTING, 1), EXECUTION(JobStage.RUNNING, 2), FINISH(JobStage.FINISHING, 4);

        private final JobStage jobStage;
        private final int intValue;

        FailedBlock(JobStage jobStage, int intValue) {
            this.jobStage = jobStage;
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        /**
         * Only STARTING, RUNNING and FINISHING map to a block; any other stage, including null,
         * finds no match and throws.
         */
        public static FailedBlock fromJobStage(JobStage jobStage) {
            for (FailedBlock failedBlock : FailedBlock.values()) {
                if (failedBlock.jobStage == jobStage) {
                    return failedBlock;
                }
            }
            throw new IllegalArgumentException("Invalid jobStage : " + jobStage);
        }

        /**
         * Adds the flags as given, so an empty array gives 0, and EXECUTION passed twice gives 4,
         * the same as FINISH.
         */
        public static int getAggregateValue(FailedBlock[] failedBlocks) {
            int aggregate = 0;
            for (FailedBlock failedBlock : failedBlocks) {
                aggregate += failedBlock.intValue;
            }
            return aggregate;
        }

        /**
         * Decodes only the sums 1, 2, 4 and 6, where 6 is EXECUTION plus FINISH (2 + 4). Any other
         * value, such as 0, 3 or 7, throws.
         */
        public static FailedBlock[] getFailedBlocks(int value) {
            switch (value) {
                case 1:
                    return new FailedBlock[]{START};
                case 2:
                    return new FailedBlock[]{EXECUTION};
                case 4:
                    return new FailedBlock[]{FINISH};
                case 6:
                    return new FailedBlock[]{EXECUTION, FINISH};
                default:
                    throw new IllegalArgumentException("Invalid value : " + value);
            }
        }
    }

    /**
     * Each trigger has a distinct stream type, IMPORT to CACHED and SCHEDULE to QUERY, so
     * fromRecordInputStreamType can invert the mapping.
     */
    public enum TriggerType {
        IMPORT(1, RecordInputStreamType.CACHED),
        SCHEDULE(2, RecordInputStreamType.QUERY);

        private final int intValue;
        private final RecordInputStreamType recordInputStreamType;

        TriggerType(int intValue, RecordInputStreamType recordInputStreamType) {
            this.intValue = intValue;
            this.recordInputStreamType = recordInputStreamType;
        }

        /**
         * An unknown code throws instead of returning null, so only codes produced by getIntValue
         * are safe to pass.
         */
        public static TriggerType fromIntValue(int value) {
            for (TriggerType triggerType : TriggerType.values()) {
                if (triggerType.intValue == value) {
                    return triggerType;
                }
            }
            throw new IllegalArgumentException("Invalid type : " + value);
        }

        public static TriggerType fromRecordInputStreamType(RecordInputStreamType recordInputStreamType) {
            for (TriggerType triggerType : TriggerType.values()) {
                if (triggerType.recordInputStreamType == recordInputStreamType) {
                    return triggerType;
                }
            }
            throw new IllegalArgumentException("Invalid type : " + recordInputStreamType);
        }

        public int getIntValue() {
            return intValue;
        }
    }

    /**
     * intValue is a boxed Integer; in fromIntValue it is compared with an int, so it is unboxed
     * and compared by value rather than by reference.
     */
    public enum BatchStatus {
        SUCCESS(1),
        FAILURE(2);

        private final Integer intValue;

        BatchStatus(int intValue) {
            this.intValue = intValue;
        }

        public static BatchStatus fromIntValue(int value) {
            for (BatchStatus status : BatchStatus.values()) {
                if (status.intValue == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid status : " + value);
        }

        public Integer getIntValue() {
            return intValue;
        }
    }

    /**
     * Codes run from 1 to 9 in declaration order, so fromIntValue(3) returns RUNNING.
     */
    public enum JobStage {
        SCHEDULED(1),
        STARTING(2),
        RUNNING(3),
        FINISHING(4),
        COMPLETED(5),
        FAILED(6),
        CANCEL_REQUESTED(7),
        CANCELLED(8),
        REJECTED(9);

        private final int intValue;

        JobStage(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static JobStage fromIntValue(int value) {
            for (JobStage jobStage : JobStage.values()) {
                if (jobStage.intValue == value) {
                    return jobStage;
                }
            }
            throw new IllegalArgumentException("Invalid stage : " + value);
        }

        /**
         * Returns the same four stages as isCancelAllowedStage, as their integer codes 1 to 4, in
         * a new array on each call.
         */
        public static Integer[] getCancelAllowedStageValues() {
            return new Integer[]{SCHEDULED.intValue, STARTING.intValue, RUNNING.intValue, FINISHING.intValue};
        }

        /**
         * True only for stages before a final one. CANCEL_REQUESTED and REJECTED are neither
         * cancel-allowed nor final.
         */
        public boolean isCancelAllowedStage(){
            return this == RUNNING || this == STARTING || this == FINISHING || this == SCHEDULED;
        }

       public boolean isFinalStage() {
            return this == COMPLETED || this == CANCELLED || this == FAILED;
        }

        /**
         * SCHEDULED is left out here even though cancel is allowed for it.
         */
        public boolean isInProgressStage() {
            return this == STARTING || this == RUNNING || this == FINISHING ;
        }
    }

    public enum JobResult {
        SUCCESS(1),
        FAILURE(2);

        private final int intValue;

        JobResult(int intValue) {
            this.intValue = intValue;
        }

        public static JobResult fromIntValue(int value) {
            for (JobResult jobResult : JobResult.values()) {
                if (jobResult.intValue == value) {
                    return jobResult;
                }
            }
            throw new IllegalArgumentException("Invalid status : " + value);
        }
    }

    public enum JobType {
        USER(1),
        SYSTEM(2);

        private final int intValue;

        JobType(int intValue) {
            this.intValue = intValue;
        }

        public static JobType fromIntValue(int value) {
            for (JobType jobType : JobType.values()) {
                if (jobType.intValue == value) {
                    return jobType;
                }
            }
            throw new IllegalArgumentException("Invalid type : " + value);
        }

        public int getIntValue() {
            return intValue;
        }
    }

    /**
     * QUERY is 1 and CACHED is 2, the reverse of the codes of the triggers that use them (SCHEDULE
     * 2, IMPORT 1), so a trigger code cannot be reused as a stream code. Convert with
     * TriggerType.fromRecordInputStreamType instead.
     */
    public enum RecordInputStreamType {
        QUERY(1),
        CACHED(2);

        private final int intValue;

        RecordInputStreamType(int intValue) {
            this.intValue = intValue;
        }

        public static RecordInputStreamType fromIntValue(int value) {
            for (RecordInputStreamType recordInputStreamType : RecordInputStreamType.values()) {
                if (recordInputStreamType.intValue == value) {
                    return recordInputStreamType;
                }
            }
            throw new IllegalArgumentException("Invalid type : " + value);
        }

        public int getIntValue() {
            return intValue;
        }
    }

    /**
     * Why a batch job was stopped before all its batches ran.
     */
    public enum TerminationCode {
        BATCH_EXECUTIONS_LIMIT_EXCEEDED(1),
        MAX_CONSECUTIVE_BATCH_FAILURE_EXCEEDED(2);

        private final int intValue;

        TerminationCode(int intValue) {
            this.intValue = intValue;
        }

        /**
         * Only 1 and 2 map back to a code; any other value, including 0, throws.
         */
        public static TerminationCode fromIntValue(int value) {
            for (TerminationCode terminationCode : TerminationCode.values()) {
                if (terminationCode.intValue == value) {
                    return terminationCode;
                }
            }
            throw new IllegalArgumentException("Invalid termination code : " + value);
        }

        public int getIntValue() {
            return intValue;
        }
    }
}
