package com.zoho.creator.cortex.task.loader;

import com.zoho.cortex.task.core.TaskBean;

/**
 * TaskLoader for Task framework
 * Provides access to task configurations from MetaRegistry
 */
public interface TaskLoader {

    /**
     * Interface fields are implicitly public static final, so every getInstance() caller shares
     * this one SystemTaskLoader.
     */
    TaskLoader SYSTEM_INSTANCE = new SystemTaskLoader();

    public static TaskLoader getInstance() {
        return SYSTEM_INSTANCE;
    }


    /**
     * Load a task by ID using the latest version from MetaRegistry
     *
     * @param taskId The task ID
     * @return TaskBean or null if not found
     */
    TaskBean load(String taskId);

    /**
     * Load a task by ID and version from MetaRegistry
     *
     * @param taskId  The task ID
     * @param version The version (can be null or "latest" for latest version)
     * @return TaskBean or null if not found
     */
    TaskBean load(String taskId, String version);
}
