/*
 * Resolves a task definition from the shared MetaRegistry for a given ID and version, and returns
 * it only when the task is enabled. The registry bean is copied field by field into a new
 * TaskBean. The copy then gets its instruction text resolved from the registry, so setting the
 * instruction changes the copy and not the registry's own instance.
 */
package com.zoho.creator.cortex.task.loader;

import com.zoho.cortex.agent.util.AgentStatus;
import com.zoho.cortex.task.core.TaskBean;
import com.zoho.creator.cortex.meta.MetaRegistry;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * TaskLoader implementation that loads tasks from the MetaRegistry
 */
public class SystemTaskLoader implements TaskLoader {

    private static final Logger LOGGER = Logger.getLogger(SystemTaskLoader.class.getName());

    @Override
    public TaskBean load(String taskId) {
        // Delegates with a null version, which the two-argument overload maps to "latest".
        return load(taskId, null);
    }

    @Override
    public TaskBean load(String taskId, String version) {

        version = (version == null) ? "latest" : version;

        TaskBean taskBean = MetaRegistry.getInstance().getTaskBean(taskId, version);

        // A missing task and any status other than ENABLED both log a warning and return null, so
        // a caller cannot tell the two cases apart from the return value.
        if (taskBean == null) {
            LOGGER.log(Level.WARNING, "Cortex - TaskLoader - Task not found: {0}, version: {1}", new Object[]{taskId, version});
            return null;
        }

        if (taskBean.getStatus() != AgentStatus.ENABLED) {

            LOGGER.log(Level.WARNING, "Cortex - TaskLoader - Task is not enabled: {0}, status: {1}", new Object[]{taskId, taskBean.getStatus()});
            return null;
        }

        TaskBean copy = new TaskBean();
        copy.setId(taskBean.getId());
        copy.setName(taskBean.getName());
        copy.setDescription(taskBean.getDescription());
        copy.setStatus(taskBean.getStatus());
        copy.setInstructionPromptID(taskBean.getInstructionPromptID());
        copy.setOutputType(taskBean.getOutputType());
        copy.setOutputSchemaAbsPath(taskBean.getOutputSchemaAbsPath());

        setDependencies(copy);

        return copy;
    }

    private static void setDependencies(TaskBean taskBean) {

        String instructionPromptID = taskBean.getInstructionPromptID();
        String instructions = MetaRegistry.getInstance().getInstruction(instructionPromptID, new HashMap<>(), null);
        taskBean.setInstruction(instructions);
    }
}
