/*
 * Holds a repository id and name fixed at construction, plus an application id that only
 * same-package code can set, because both the constructor and the setter are package-private.
 */
package com.zoho.creator.metaobject.function.impl;

import com.zoho.creator.metaobject.function.ZCloudRepository;

public class ZCloudRepositoryImpl implements ZCloudRepository {

    private final Long repositoryId;
    private final String repositoryName;
    /**
     * Null until setApplicationId is called; it is not final, so it can change after construction.
     */
    private Long applicationId;

    ZCloudRepositoryImpl(Long repositoryId, String repositoryName) {
        this.repositoryId = repositoryId;
        this.repositoryName = repositoryName;
    }

    @Override
    public Long getRepositoryId() {
        return repositoryId;
    }

    @Override
    public String getRepositoryName() {
        return repositoryName;
    }

    @Override
    public Long getApplicationId() {
        return applicationId;
    }

    void setApplicationId(Long applicationId) {
        this.applicationId = applicationId;
    }
}
