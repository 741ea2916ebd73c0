/*
 * Finds or creates the log query project for the current scope and makes sure each CreatorLogType
 * is associated with it. getProject names the project after the scope id and calls createProject
 * when the project manager has none. It then runs syncLogTypes, which calls associateLogType for
 * each log type whose name is missing from the project. associateLogType validates the provider's
 * name, description, LogType and retention days before registering them through the association
 * manager. Each step wraps its failures in a plain Exception with a fixed text from Message and
 * keeps the cause.
 */
package com.zoho.creator.zlquery;

import com.zoho.commons.logquery.AssociationManager;
import com.zoho.commons.logquery.LQAccessAPI;
import com.zoho.commons.logquery.LQProject;
import com.zoho.commons.logquery.ProjectCreator;
import com.zoho.commons.logquery.exception.LQException;
import com.zoho.commons.logquery.internal.LQConstants;
import com.zoho.creator.zlquery.adapter.logtype.LogTypeInfoProvider;
import com.zoho.creator.zlquery.entity.CreatorLogType;
import com.zoho.creator.zlquery.helper.ZLQueryMetaHelper;

import java.text.MessageFormat;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorLogsQueryManager {

    private static final Logger LOGGER = Logger.getLogger(CreatorLogsQueryManager.class.getName());

    /**
     * The sync runs on every call, not only after creation, so log types added to CreatorLogType
     * later are attached to existing projects. Any failure, including one already wrapped by
     * createProject, is wrapped again under the getting-the-project message.
     */
    public static LQProject getProject() throws Exception {
        try {
            // The scope id's string form is the project name, so each scope maps to its own
            // project.
            String projectName = ZLQueryMetaHelper.getInstance().getScopeId().toString();
            LQProject project = LQAccessAPI.getProjectManager().getProject(projectName);
            if (project == null) {
                project = createProject(projectName);
            }
            syncLogTypes(project);
            return project;
        } catch (Exception e) {
            throw new Exception(Message.EXCEPTION_WHILE_GETTING_THE_PROJECT, e);
        }
    }

    /**
     * Rejects a null or empty name and creates the project with ZQUEUE as its default upload type.
     * It then fetches the project again by name, so the return value is whatever the manager holds
     * after creation.
     */
    public static LQProject createProject(String projectName) throws Exception {
        try {
            checkNull(projectName, Message.PROJECT_NAME_CAN_NOT_BE_NULL);
            checkEmpty(projectName, Message.PROJECT_NAME_CAN_NOT_BE_EMPTY);
            LQConstants.ProjectUploadType uploadType = LQConstants.ProjectUploadType.ZQUEUE;
            ProjectCreator projectCreator = LQAccessAPI.getProjectManager().getProjectCreator();
            projectCreator.withName(projectName);
            projectCreator.withDefaultUploadType(uploadType);
            projectCreator.create();
            // The project name fills the {0} placeholder of the success format.
            LOGGER.log(Level.SEVERE, Message.PROJECT_CREATION_SUCCESS_FORMAT, projectName);
            return LQAccessAPI.getProjectManager().getProject(projectName);
        } catch (Exception e) {
            throw new Exception(Message.EXCEPTION_WHILE_CREATING_THE_PROJECT, e);
        }
    }

    private static void syncLogTypes(LQProject project) throws Exception {
        try {
            Set<String> associatedLogTypes = project.getAssociatedLogTypes();
            // Returns early when the project holds as many log types as CreatorLogType has
            // constants; this compares counts, not names.
            if (associatedLogTypes.size() == CreatorLogType.values().length) {
                return;
            }
            for (CreatorLogType logType : CreatorLogType.values()) {
                if (!associatedLogTypes.contains(logType.getLogTypeInfoProvider().getLogTypeName())) {
                    // A failure while associating one log type is logged and the loop continues,
                    // so one bad type does not stop the others. Only failures outside this try are
                    // rethrown, such as reading the associated names or a provider's name at the
                    // contains check.
                    try {
                        associateLogType(logType, project);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, Message.EXCEPTION_WHILE_ASSOCIATING_THE_LOG_TYPE, e);
                    }
                }
            }
        } catch (Exception e) {
            throw new Exception(Message.EXCEPTION_WHILE_SYNCING_THE_LOG_TYPES, e);
        }
    }

    /**
     * Validation runs before the association call. An LQException is wrapped with the associating
     * message, while other exceptions, such as validation failures, pass through unwrapped.
     */
    private static void associateLogType(CreatorLogType logType, LQProject project) throws Exception {
        try {
            validate(logType);
            AssociationManager associationManager = project.getLogTypeAssociationManager();
            // Builds the association from the provider's library LogType, description and both
            // retention day counts, then calls associate to register it.
            associationManager.withLogType(logType.getLogTypeInfoProvider().getLQLogType())
                    .withDescription(logType.getLogTypeInfoProvider().getDescription())
                    .withSearchableDays(logType.getLogTypeInfoProvider().getSearchRetentionInDays())
                    .withStorageRetentionDays(logType.getLogTypeInfoProvider().getStorageRetentionInDays())
                    .associate();
            LOGGER.log(Level.SEVERE, Message.LOG_TYPE_ASSOCIATION_SUCCESS_FORMAT, logType.toString());
        } catch (LQException e) {
            throw new Exception(Message.EXCEPTION_WHILE_ASSOCIATING_THE_LOG_TYPE, e);
        }
    }

    /**
     * Null checks come before emptiness checks, and lower bounds before upper bounds. The
     * getLQLogType null check also looks up and caches the library LogType. Accepted ranges are 1
     * to 90 search days and 1 to 1095 storage days, so the default of 60 passes both, 0 fails as
     * invalid, and 91 search days fails as exceeded.
     */
    private static void validate(CreatorLogType logType) throws Exception {
        checkNull(logType, Message.LOG_TYPE_CAN_NOT_BE_NULL);
        checkNull(logType.getLogTypeInfoProvider(), Message.LOG_TYPE_INFO_PROVIDER_CAN_NOT_BE_NULL);
        checkNull(logType.getLogTypeInfoProvider().getLogTypeName(), Message.LOG_TYPE_NAME_CAN_NOT_BE_NULL);
        checkNull(logType.getLogTypeInfoProvider().getDescription(), Message.LOG_TYPE_DESCRIPTION_CAN_NOT_BE_NULL);
        checkNull(logType.getLogTypeInfoProvider().getLQLogType(), Message.LOG_TYPE_CAN_NOT_BE_NULL);
        checkEmpty(logType.getLogTypeInfoProvider().getLogTypeName(), Message.LOG_TYPE_NAME_CAN_NOT_BE_EMPTY);
        checkEmpty(logType.getLogTypeInfoProvider().getDescription(), Message.LOG_TYPE_DESCRIPTION_CAN_NOT_BE_EMPTY);
        if (logType.getLogTypeInfoProvider().getSearchRetentionInDays() <= 0) {
            throw new Exception(Message.INVALID_SEARCH_RETENTION_DAYS);
        }
        if (logType.getLogTypeInfoProvider().getStorageRetentionInDays() <= 0) {
            throw new Exception(Message.INVALID_STORAGE_RETENTION_DAYS);
        }
        if (logType.getLogTypeInfoProvider().getStorageRetentionInDays() > LogTypeInfoProvider.MAX_STORAGE_RETENTION_DAYS) {
            // MessageFormat applies locale number grouping, so in an English locale the limit
            // reads 1,095.
            throw new Exception(MessageFormat.format(Message.STORAGE_RETENTION_DAYS_EXCEEDED_FORMAT, LogTypeInfoProvider.MAX_STORAGE_RETENTION_DAYS));
        }
        if (logType.getLogTypeInfoProvider().getSearchRetentionInDays() > LogTypeInfoProvider.MAX_SEARCH_RETENTION_DAYS) {
            throw new Exception(MessageFormat.format(Message.SEARCH_RETENTION_DAYS_EXCEEDED_FORMAT, LogTypeInfoProvider.MAX_SEARCH_RETENTION_DAYS));
        }
    }

    private static void checkNull(Object object, String message) throws Exception {
        if (object == null) {
            throw new Exception(message);
        }
    }

    /**
     * Null also fails here, so this check works without a prior checkNull.
     */
    private static void checkEmpty(String object, String message) throws Exception {
        if (object == null || object.isEmpty()) {
            throw new Exception(message);
        }
    }

    /**
     * Fixed texts for exceptions and log records; the FORMAT entries carry a {0} placeholder for a
     * name or a limit.
     */
    private static class Message {
        static final String EXCEPTION_WHILE_GETTING_THE_PROJECT = "Exception while getting the project";

        static final String EXCEPTION_WHILE_CREATING_THE_PROJECT = "Exception while creating the project";

        static final String EXCEPTION_WHILE_ASSOCIATING_THE_LOG_TYPE = "Exception while associating the log type";

        static final String EXCEPTION_WHILE_SYNCING_THE_LOG_TYPES = "Exception while syncing the log types";

        static final String LOG_TYPE_ASSOCIATION_SUCCESS_FORMAT = "Log Type {0} associated successfully";

        static final String PROJECT_CREATION_SUCCESS_FORMAT = "Project {0} created successfully";

        static final String PROJECT_NAME_CAN_NOT_BE_NULL = "Project Name can not be null";

        static final String PROJECT_NAME_CAN_NOT_BE_EMPTY = "Project Name can not be empty";

        static final String LOG_TYPE_CAN_NOT_BE_NULL = "Log Type can not be null";

        static final String LOG_TYPE_INFO_PROVIDER_CAN_NOT_BE_NULL = "Log Type Info Provider can not be null";

        static final String LOG_TYPE_NAME_CAN_NOT_BE_NULL = "Log Type Name can not be null";

        static final String LOG_TYPE_DESCRIPTION_CAN_NOT_BE_NULL = "Log Type Description can not be null";

        static final String LOG_TYPE_NAME_CAN_NOT_BE_EMPTY = "Log Type Name can not be empty";

        static final String LOG_TYPE_DESCRIPTION_CAN_NOT_BE_EMPTY = "Log Type Description can not be empty";

        static final String STORAGE_RETENTION_DAYS_EXCEEDED_FORMAT = "Storage retention days exceeded the maximum limit of {0} daya";

        static final String SEARCH_RETENTION_DAYS_EXCEEDED_FORMAT = "Search retention days exceeded the maximum limit of {0} days";

        static final String INVALID_STORAGE_RETENTION_DAYS = "Invalid storage retention days";

        static final String INVALID_SEARCH_RETENTION_DAYS = "Invalid search retention days";
    }
}
