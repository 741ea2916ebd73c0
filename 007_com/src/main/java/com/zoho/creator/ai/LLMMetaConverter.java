/*
 * Declares the conversions between the application's own AI beans (use cases, app schemas, forms,
 * fields, images) and the matching bean types of the llm_interface library. It also holds a static
 * mapping from an AIService constant to an LLMType. getInstance builds a new LLMMetaConverterImpl
 * on every call, so callers share no converter state.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.llm_interface.LLMType;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.AppImage;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.Form;

import java.util.List;

public interface LLMMetaConverter {
    static LLMMetaConverter getInstance(){
        return new LLMMetaConverterImpl();
    }

    /**
     * Converts the app-side use cases to the library's UseCase type, one output element for each
     * input element in the same order.
     */
    List<com.zoho.llm_interface.bean.UseCase> getLLMUseCases(List<UseCase> useCases);

    public List<UseCase> getUseCases(List<com.zoho.llm_interface.bean.UseCase> llmUseCases);
    public UseCase getUseCase(com.zoho.llm_interface.bean.UseCase llmUseCase);

    public com.zoho.llm_interface.bean.UseCase getLLMUseCase(UseCase useCase);

    public AppSchema getApp(App app);

    public FormSchema getForm(Form form, String linkName);

    public FormField getField(Field field);

    public Field getLLMField(FormField formField);

    public App getLLMApp(AppSchema appSchema);

    AppImage getLLMAppImage(com.zoho.creator.ai.bean.AppImage image);

    List<AppImage> getLLMAppImages(List<com.zoho.creator.ai.bean.AppImage> images);

    /**
     * Each _OP constant maps to the same LLMType as its base constant. Any unlisted constant
     * throws IllegalStateException with the value in the message, whereas the private table in
     * LLMQueryService returns null for such a value. A null argument throws NullPointerException
     * from the switch.
     */
    static LLMType getLLMType(AIService aiService) {
        return switch (aiService) {
            case OPENAI,OPENAI_OP -> LLMType.OPEN_AI;
            case ZIA -> LLMType.ZIA;
            case ANTHROPIC,ANTHROPIC_OP -> LLMType.ANTHROPIC;
            case GOOGLE,GOOGLE_OP -> LLMType.GOOGLE;
            default -> throw new IllegalStateException("Unexpected value: " + aiService);
        };
    }

}
