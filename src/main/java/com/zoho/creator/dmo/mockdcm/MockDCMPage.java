/*
 * Collects MockDCM results for one read, with lastFetchTime kept alongside; the adding methods
 * append and return this for chaining.
 */
package com.zoho.creator.dmo.mockdcm;

import java.util.ArrayList;
import java.util.List;

public class MockDCMPage {

    private List<MockDCM> mockDCMList = new ArrayList<>();
    private Long lastFetchTime;

    /**
     * Returns the internal list itself, so changes made by the caller change the page.
     */
    public List<MockDCM> getMockDCMList() {
        return mockDCMList;
    }

    public Long getLastFetchTime() {
        return lastFetchTime;
    }

    public MockDCMPage setLastFetchTime(Long lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
        return this;
    }

    public MockDCMPage add(MockDCM mockDCM) {
        mockDCMList.add(mockDCM);
        return this;
    }

    /**
     * A null list throws NullPointerException from addAll.
     */
    public MockDCMPage addToList(List<MockDCM> mockDCMList) {
        this.mockDCMList.addAll(mockDCMList);
        return this;
    }

    public boolean isEmpty(){
        return mockDCMList.isEmpty();
    }
}
