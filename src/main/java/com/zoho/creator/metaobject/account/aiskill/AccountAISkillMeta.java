/*
 * Declares account-level access to AI skills and AI tools: lookup by link name or id, iteration
 * over all of them, the status of one skill-tool association, and a per-user authorization check.
 * The nested enum converts the stored integer association status to ENABLED or DISABLED.
 */
package com.zoho.creator.metaobject.account.aiskill;

import com.zoho.creator.entitymodel.appcreator.AI_Skill;
import com.zoho.creator.entitymodel.appcreator.AI_Tool;

import java.util.Iterator;

public interface AccountAISkillMeta {

    public Long getAISkillId(String aiSkillLinkName);

    public AI_Skill getAISkillEntity(Long aiSkillId);

    public Iterator<AI_Skill> getAllAISkills();

    public AI_Tool getAITool(Long toolId);

    public Iterator<AI_Tool> getAllAITools();

    public AISkillToolAssociationStatus getAISkillToolAssociationStatus(Long aiSkillId, Long aiToolId);

    public boolean isAISkillAuthorizedForSelectedUser(Long aiSkillId, Long userId);

    /**
     * Codes 1 and 2 map to ENABLED and DISABLED. fromIntValue calls equals on the stored value, so
     * a null argument matches nothing and ends in IllegalArgumentException, as does any other code
     * such as 3.
     */
    enum AISkillToolAssociationStatus {
        ENABLED(1), DISABLED(2);

        Integer intValue;

        private AISkillToolAssociationStatus(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static AISkillToolAssociationStatus fromIntValue(Integer intValue) {
            for (AISkillToolAssociationStatus status : values()) {
                if (status.intValue.equals(intValue)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid intValue: " + intValue);
        }
    }
}
