package com.zoho.creator.ml.dev;

import com.zoho.creator.ml.dev.sequence.RunTimeSequencePredictor;

import java.util.Arrays;
import java.util.Objects;

/**
 * This class is an API for the developers to integrate Zia/ML features into
 * their code.
 *
 */
public final class ZiaDev {

    /**
     * Use this method to get the RunTimeSequencePredictor instance, so that
     * this instance will allow the developers to perform the sequence
     * classification type operations, such as MODEL TRAINING, MODEL UPDATION
     * and QUERYING.
     *
     * @return RunTimeSequencePredictor instance
     */
    public static RunTimeSequencePredictor getRunTimeSequencePredictor() {
        // Each call returns a fresh instance in new-model mode. Parsed sequences are kept per
        // instance, so share one only for calls meant to accumulate.
        return new RunTimeSequencePredictor();
    }

    /**
     * To update the Model after training, a new training dataset is provided to
     * the model.
     *
     * @param modelID the specified modelID is the MODEL_META_DATA_INDEX ID to be updated.
     * @return RunTimeSequencePredictor instance
     */
    public static RunTimeSequencePredictor getRunTimeSequencePredictor(Long modelID) {
        // Update mode: modelID must be an index already recorded in the model metadata. Querying
        // also needs this form, because only it sets the index used to look up the model.
        return new RunTimeSequencePredictor(modelID);
    }

    public enum ZCViewType {
        MISC_VIEW("UNKNOWN", 0),
        TABLE_VIEW("TABLE", 1),
        CALENDAR_VIEW("CALENDAR", 2),
        FLAT_VIEW("FLAT", 3),
        SHEET_VIEW("SHEET", 4),
        CHART_VIEW("CHART", 5),
        NEW_SHEET_VIEW("NEW_SHEET", 6),
        PIVOT_TABLE_VIEW("PIVOT_TABLE", 7),
        PIVOT_CHART_VIEW("PIVOT_CHART", 8),
        TIMELINE_VIEW("TIMELINE", 15),
        CUSTOM_VIEW("CUSTOM", 9),
        KANBAN_VIEW("KANBAN", 16),
        MAP_VIEW("MAP", 20);

        private final String viewName;
        private final int viewIndex;

        ZCViewType(String viewName, int viewIndex) {
            this.viewName = viewName;
            this.viewIndex = viewIndex;
        }

        /**
         * Unknown constants map to MISC_VIEW. Indices are neither contiguous nor in declaration
         * order: 9 is CUSTOM, 15 TIMELINE and 20 MAP, so 10 returns MISC_VIEW.
         */
        public static ZCViewType getInstance(int viewConstant) {
            return Arrays.stream(ZCViewType.values())
                    .filter(viewType -> Objects.equals(viewType.getViewIndex(), viewConstant))
                    .findFirst().orElse(MISC_VIEW);
        }

        @Override
        public String toString() {
            // Returns the short name such as "TABLE", not the constant name TABLE_VIEW.
            return this.viewName;
        }

        public int getViewIndex() {
            return this.viewIndex;
        }
    }

}
