package com.zoho.creator.authz.functionbean.config;

import java.util.List;

/**
 * Configuration exposed to function beans that lets the caller configure
 * how an action is performed.
 */
public interface Configuration {

    LoginUserConfig getLoginUserConfig();

    NotificationConfig getNotificationConfig();

    AppSharingConfig getAppSharingConfig();

    boolean flagUserInactiveIfLimitReached();

    boolean shouldAuthorizeCurrentUser();

    List<String> getListOfReservedUsedThatCanBeSkipped();

    Source getSource();

    boolean abortExecutionOnError();

    /**
     * Whether to filter the already added users.
     */
    boolean  filterExistingUser();

    boolean transferAppOwnerOnUserDelete();

    /**
     * This is a separate enum from the portal Configuration.Source, and its values differ.
     */
    enum Source{
        UI,API,DELUGE,ZQUEUE;
    }
}
