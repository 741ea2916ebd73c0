/*
 * Maps each editor type to a factory for its module handler. The map is filled once in the static
 * block and read by get.
 */
package com.zoho.creator.designstudio.registry;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.modules.form.action.FormBuilderAction;
import com.zoho.creator.designstudio.modules.page.action.PageBuilderAction;
import com.zoho.creator.designstudio.service.handler.DSModuleHandler;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

public class DSModuleHandlerRegistry {

    /**
     * EnumMap keyed by editor type. It holds suppliers rather than handlers, so no handler object
     * is shared between calls.
     */
    private static final Map<DSConstants.EditorType, Supplier<DSModuleHandler>> REGISTRY =
            new EnumMap<>(DSConstants.EditorType.class);


    static {
        REGISTRY.put(
                DSConstants.EditorType.FORM_BUILDER,
                FormBuilderAction::new
        );
        REGISTRY.put(DSConstants.EditorType.PAGE_BUILDER,PageBuilderAction::new);
    }

    public static DSModuleHandler get(DSConstants.EditorType editorType) {
        Supplier<DSModuleHandler> supplier = REGISTRY.get(editorType);
        // Each call builds a fresh handler. Editor types with no entry, and a null type, give
        // null.
        return supplier != null ? supplier.get() : null;
    }

    private DSModuleHandlerRegistry() {}
}
