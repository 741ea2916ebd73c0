package com.zoho.creator.designstudio.aiservice.executor;

import com.zoho.creator.designstudio.aiservice.model.ComponentAIContext;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.modules.page.aiservice.executor.PageComponentUpdateExecutor;
import com.zoho.creator.designstudio.modules.portal.aiservice.executor.PortalComponentUpdateExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Maps editor types to their corresponding AI component update executors.
 * Executors are created on demand via {@link Supplier}, so each call gets a new instance.
 */
public class DSAIExecutorRegistry {

    private static final DSAIExecutorRegistry INSTANCE = new DSAIExecutorRegistry();

    /**
     * Keys are the integer type codes from DSConstants.EditorType. The map is filled only in the
     * constructor, and no method writes to it after that.
     */
    private final Map<Integer, Supplier<DSComponentUpdateExecutor<ComponentAIContext>>> executorMap = new HashMap<>();

    private DSAIExecutorRegistry() {
        executorMap.put(DSConstants.EditorType.PORTAL_BUILDER.getType(),
                (Supplier<DSComponentUpdateExecutor<ComponentAIContext>>) PortalComponentUpdateExecutor::new);
        executorMap.put(DSConstants.EditorType.PAGE_BUILDER.getType(),
                (Supplier<DSComponentUpdateExecutor<ComponentAIContext>>) PageComponentUpdateExecutor::new);
    }

    public static DSAIExecutorRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Creates and returns a fresh executor instance for the given editor type.
     *
     * @param moduleType the editor type constant (from {@link DSConstants.EditorType})
     * @return a new executor instance
     * @throws IllegalArgumentException if no executor is registered for the given type
     */
    public DSComponentUpdateExecutor<ComponentAIContext> getExecutor(int moduleType) {
        // Each call returns a new executor because initialise stores the context on the instance,
        // so sharing one would mix requests. An unregistered type throws here instead of returning
        // null.
        Supplier<DSComponentUpdateExecutor<ComponentAIContext>> supplier = executorMap.get(moduleType);
        if (supplier == null) {
            throw new IllegalArgumentException("No executor for: " + moduleType);
        }
        return supplier.get();
    }
}
