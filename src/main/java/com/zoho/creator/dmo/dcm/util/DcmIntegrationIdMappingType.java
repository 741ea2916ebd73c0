package com.zoho.creator.dmo.dcm.util;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Enum to centralize the strings related to DCM id mapping tasks.
 */
public enum DcmIntegrationIdMappingType {

    /**
     * The class name is a plain string, so renaming or moving the task class does not update it at
     * compile time.
     */
    GEN_TABLE(
        "GenTableDcmIdMappingTask",
        "com.zoho.creator.dmo.dcm.task.GenTableDcmIdMappingTask"
    ),
    SYS_TABLE(
        "SysTableDcmIdMappingTask",
        "com.zoho.creator.dmo.dcm.task.SysTableDcmIdMappingTask"
    );

    /**
     * Must be unique across constants. Otherwise Collectors.toMap throws IllegalStateException
     * when LOOKUP is built, and the enum fails to initialise.
     */
    private final String taskName;
    private final String className;

	// Fast lookup map for taskName -> enum
    private static final Map<String, DcmIntegrationIdMappingType> LOOKUP =
    		Arrays.stream(values())
    		.collect(Collectors.toMap(DcmIntegrationIdMappingType::getTaskName, Function.identity()));

    DcmIntegrationIdMappingType(String taskName, String className) {
        this.taskName = taskName;
        this.className = className;
    }
    
    public String getTaskName() {
        return taskName;
    }
    
    public String getClassName() {
        return className;
    }

    // Fast lookup by task name; null when unknown
    public static DcmIntegrationIdMappingType fromTaskName(String taskName) {
        // Unknown names, and null, return null rather than throwing.
        return LOOKUP.get(taskName);
    }
}
