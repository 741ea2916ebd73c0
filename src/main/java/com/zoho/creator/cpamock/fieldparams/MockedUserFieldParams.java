/*
 * Extends UserFieldParams with the two phase limits of MockedFieldParams, kept as plain ints that
 * the setters store and the getters return. toString prints them after the inherited fields.
 */
package com.zoho.creator.cpamock.fieldparams;

import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;

public class MockedUserFieldParams extends UserFieldParams implements MockedFieldParams {

    /**
     * Both limits stay 0 until their setters are called.
     */
    private int limitedOptionsFirstPhaseLimit;

    private int limitedOptionsSecondPhaseLimit;

    public MockedUserFieldParams(Long formCompId) {
        super(formCompId);
    }

    @Override
    public void setFirstPhaseLimit(int firstPhaseLimit) {
        limitedOptionsFirstPhaseLimit = firstPhaseLimit;
    }

    @Override
    public void setNextPhaseLimit(int nextPhaseLimit) {
        // The "next phase" limit of the interface is stored in the second-phase field.
        limitedOptionsSecondPhaseLimit = nextPhaseLimit;
    }

    @Override
    public int getFirstPhaseLimit() {
        return limitedOptionsFirstPhaseLimit;
    }

    @Override
    public int getNextPhaseLimit() {
        return limitedOptionsSecondPhaseLimit;
    }

    @Override
    public String toString() {
        // Reads the inherited fields formCompId, searchTerm, prevOptionsDigest and range directly,
        // alongside the two limits held by this class.
        return "MockedUserFieldParams{" +
                "formCompId=" + formCompId +
                ", searchTerm='" + searchTerm + '\'' +
                ", prevOptionsDigest='" + prevOptionsDigest + '\'' +
                ", range=+" + range +
                ", limitedOptionsFirstPhaseLimit=" + limitedOptionsFirstPhaseLimit +
                ", limitedOptionsSecondPhaseLimit=" + limitedOptionsSecondPhaseLimit +
                '}';
    }
}
