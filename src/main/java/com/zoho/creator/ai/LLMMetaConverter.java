/*
 * Converts beans both ways between this package and the LLM interface library, for use cases,
 * apps, forms, fields and images. It also maps an AIService to the LLMType that serves it.
 * getInstance returns a new LLMMetaConverterImpl on each call.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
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
    public static LLMMetaConverter getInstance(){
        return  new LLMMetaConverterImpl();
    }

    public List<com.zoho.llm_interface.bean.UseCase> getLLMUseCases(List<UseCase> useCases);

    public List<UseCase> getUseCases(List<com.zoho.llm_interface.bean.UseCase> useCases);

    public UseCase getUseCase(com.zoho.llm_interface.bean.UseCase useCase);

    public com.zoho.llm_interface.bean.UseCase getLLMUseCase(UseCase useCase);
    public AppSchema getApp(App app);

    /**
     * The link name is passed separately from the form, and the adapter supplies the form's
     * display name here.
     */
    public FormSchema getForm(Form form,String formLinkName);

    public FormField getField(Field field);

    public Field getLLMField(FormField formField);

    public App getLLMApp(AppSchema app);

    public com.zoho.llm_interface.bean.AppImage getLLMAppImage(AppImage image);

    public List<com.zoho.llm_interface.bean.AppImage> getLLMAppImages(List<AppImage> images);

    /**
     * Each OpenAI, Google and Anthropic service, and its _OP variant, maps to the same LLMType,
     * and ZIA maps to ZIA. Any other service yields null, and a null service throws
     * NullPointerException at the switch.
     */
    public static LLMType getLLMType(AIService service){
        switch (service) {
            case OPENAI, OPENAI_OP -> {
                return LLMType.OPEN_AI;
            }
            case ZIA -> {
                return LLMType.ZIA;
            }
            case GOOGLE, GOOGLE_OP -> {
                return LLMType.GOOGLE;
            }
            case ANTHROPIC, ANTHROPIC_OP -> {
                return LLMType.ANTHROPIC;
            }
            default -> {
                return null;
            }
        }
    }
}
