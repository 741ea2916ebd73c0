/*
 * Declares operations to populate, update, read and delete prompt actions described by
 * FormPromptActionBean objects. Its static factories return the PromptActionPopulation
 * implementation, either without arguments or built around a parent DataObject.
 */
package com.zoho.creator.edit.blueprint.promptaction.interfaces;

import com.adventnet.persistence.DataObject;
import com.zoho.creator.edit.blueprint.promptaction.PromptActionPopulation;
import com.zoho.creator.edit.blueprint.promptaction.bean.FormPromptActionBean;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;

import org.json.JSONObject;

public interface PromptActionAPI {

    static PromptActionPopulation getInstance() throws Exception {
        return new PromptActionPopulation();
    }

    /**
     * Each call builds a new PromptActionPopulation around the given DataObject, and nothing is
     * cached between calls.
     */
    static 	PromptActionPopulation getInstance(DataObject parentDo) throws Exception {
        return new PromptActionPopulation(parentDo);
    }

    void populateFormAction(FormPromptActionBean formPromptActionBean) throws Exception;

    void addOrUpdateFieldMapping(FormPromptActionBean.OpenFormActionBean openFormActionBean) throws Exception;

    void addOrUpdateShowOnlyFields(FormPromptActionBean.UpdateFieldActionBean updateFieldActionBean) throws Exception;

    void updateWorkflowStatus(FormPromptActionBean.UpdateFieldActionBean updateFieldActionBean) throws Exception;

    void deleteAction(Long actionId) throws Exception;

    void deleteActions(List<Long> actionIds) throws Exception;

    JSONObject getActionDetails(Long actionId, ZCForm form) throws Exception;

}
