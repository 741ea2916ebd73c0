/*
 * Groups the three inputs a registry user query is filtered by: registry id, user status and a
 * DateCriteria. The constructor stores them as given, with no checks, so any of them may be null.
 */
package com.zoho.creator.cassandra.registryaccess;

public class RegistryAccessFilter {
    private final Long registryId;
    private final RegistryAccessApi.UserStatus status;
    private final DateCriteria dateCriteria;

    public RegistryAccessFilter(Long registryId, RegistryAccessApi.UserStatus status, DateCriteria dateCriteria) {
        this.registryId = registryId;
        this.status = status;
        this.dateCriteria = dateCriteria;
    }

    public Long getRegistryId() {
        return registryId;
    }

    public RegistryAccessApi.UserStatus getStatus() {
        return status;
    }

    public DateCriteria getDateCriteria() {
        return dateCriteria;
    }
}
