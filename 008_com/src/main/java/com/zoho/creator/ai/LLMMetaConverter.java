/*
 * Declares the two-way conversions between creator beans and llm_interface beans, used by the
 * driver adapter and implemented by LLMMetaConverterImpl. It also holds a static mapping from
 * AIService to LLMType.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.llm_interface.LLMType;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.Form;

import java.util.List;

public interface LLMMetaConverter {

    static LLMMetaConverter getInstance() {
        return new LLMMetaConverterImpl();
    }

    List<com.zoho.llm_interface.bean.UseCase> getLLMUseCases(List<UseCase> useCases);

    List<UseCase> getUseCases(List<com.zoho.llm_interface.bean.UseCase> llmUseCases);

    UseCase getUseCase(com.zoho.llm_interface.bean.UseCase llmUseCase);

    AppSchema getApp(App app);

    FormSchema getForm(Form form);

    FormField getField(Field field);

    Field getLLMField(FormField formField);

    App getLLMApp(AppSchema appSchema);

    /**
     * OPENAI maps to OPEN_AI and ZIA maps to ZIA; every other service returns null, so callers
     * must handle null. A null aiService throws NullPointerException at the switch.
     */
    static LLMType getLLMType(AIService aiService){
        switch (aiService) {
            case OPENAI -> { return LLMType.OPEN_AI; }
            case ZIA -> { return LLMType.ZIA; }
            default -> { return null; }
        }
    }

}
