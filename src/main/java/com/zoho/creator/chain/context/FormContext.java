/*
 * Commons Chain context that accepts only ContextKeys as keys. The constructor seeds false
 * defaults for five request flags, stores the entity list, and adds a map that pairs each entity
 * with a new RecordContextResult.
 */
package com.zoho.creator.chain.context;

import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.RecordModelEnums.ContextKeys;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.impl.ContextBase;

public class FormContext extends ContextBase {
    
    public FormContext(List<FormEntity> entityList) {
        setDefaultValues(entityList);
    }

    /**
     * A null list throws NullPointerException in the loop after ENTITY_LIST has already been
     * stored.
     */
    private void setDefaultValues(List<FormEntity> formEntityList) {
        put(ContextKeys.IS_PUBLIC_EMAIL_DATA, false);
        put(ContextKeys.IS_SKIP_RECORD_LIMIT, false);
        put(ContextKeys.IS_API, false);
        put(ContextKeys.IS_PORTAL, false);
        put(ContextKeys.IS_FROM_NATIVE_APP, false);
        put(ContextKeys.ENTITY_LIST, formEntityList);
        // Each entity starts with its own empty result, so later lookups find an entry without
        // creating one.
        Map<FormEntity, RecordContextResult> formEntityRecordContextResultMap = new HashMap<>();
        for (FormEntity formEntity : formEntityList) {
            formEntityRecordContextResultMap.put(formEntity, new RecordContextResult());
        }
        put(ContextKeys.RECORD_CONTEXT_RESULT, formEntityRecordContextResultMap);
    }

    @Override
    public Object put(Object key, Object value) {
        // Any other key type is rejected, which keeps lookups by ContextKeys consistent across
        // commands.
        if(!(key instanceof ContextKeys)){
            throw new IllegalArgumentException("Key should be of type ContextKeys");
        }
        return super.put(key, value);
    }

    @Override
    public void putAll(Map map) {
        // All keys are checked before anything is copied, so one bad key leaves the context
        // unchanged.
        for(Object key : map.keySet()){
            if(!(key instanceof ContextKeys)){
                throw new IllegalArgumentException("Key of map should be of type ContextKeys");
            }
        }
        super.putAll(map);
    }
}
