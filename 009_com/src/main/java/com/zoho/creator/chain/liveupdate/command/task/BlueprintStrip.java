/*
 * Builds the JSON for a record's blueprint stage strip: the blueprint id, a field label, the
 * current stage name and the transitions the logged-in user may take from that stage. The
 * constructor loads the blueprint job for the form and record. getStripData then reads the job,
 * the blueprint meta and the record's values to filter and describe the transitions.
 * getStripDataForAPI returns that JSON as is, while getStripDataForWeb HTML-encodes its display
 * texts. When there is no blueprint, no active job or no usable transition, the result is an empty
 * JSON object.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.live.blueprint.operation.BlueprintJob;
import com.zoho.creator.live.blueprint.operation.BlueprintJobImpl;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the blueprint strip (current stage and available transitions) for a record.
 */
public class BlueprintStrip {
  
  /**
   * Blueprint job for this form and record. It is created once in the constructor and read on
   * every call for the active blueprint, the current stage option and the executed transitions.
   */
  BlueprintJob job = null;
  ZCForm form = null;
  Long recordLinkId = null;

  /**
   * @param form
   * @param recordLinkId
   * @throws Exception
   */
  public BlueprintStrip(ZCForm form, Long recordLinkId) throws Exception {
    this.form = form;
    this.recordLinkId = recordLinkId;
    job = BlueprintJobImpl.getInstance(form, recordLinkId);
  }
  /**
   * @return the strip data without HTML encoding
   * @throws Exception
   */
  public JSONObject getStripDataForAPI() throws Exception {
    return getStripData();
  }
  /**
   * @return the strip data with its display texts HTML encoded
   * @throws Exception
   */
  public JSONObject getStripDataForWeb() throws Exception {
    JSONObject response = getStripData();
    
    // An empty strip has no transitions key, so isNull is true and the empty object is returned
    // unchanged. transition_id and blueprint_id are never encoded.
    if( !response.isNull("transitions") ) {
      
      response.put("current_stage",IAMEncoder.encodeHTML((String)response.get("current_stage")));
      response.put("blueprint_field",IAMEncoder.encodeHTML((String)response.get("blueprint_field")));
      
      JSONArray transitionsData = (JSONArray) response.get("transitions");
      
      for(int index=0; index < transitionsData.length(); index++ ) {
        JSONObject transitionObj = (JSONObject) transitionsData.get(index);
        
        // Within a confirmation message, the content and every non-null button label are encoded.
        // buttons is read without a null check, so any confirmation message here must carry it.
        if( !transitionObj.isNull("confirmation_message") ) {
          JSONObject confirmationMsg = (JSONObject) transitionObj.get("confirmation_message");
          
          confirmationMsg.put("content",IAMEncoder.encodeHTML((String)(String)confirmationMsg.get("content")));
          
          JSONArray buttons = (JSONArray) confirmationMsg.get("buttons");
          
          for(int buttonIndex=0; buttonIndex<buttons.length(); buttonIndex++ ) {
            JSONObject button = (JSONObject) buttons.get(buttonIndex);
            
            if( !button.isNull("label") ) {
              button.put("label",IAMEncoder.encodeHTML((String)(String)button.get("label")) );
            }
          }
        }
        if( !transitionObj.isNull("display_name") ) {
          transitionObj.put("display_name",IAMEncoder.encodeHTML((String)transitionObj.get("display_name")));
        }
        if( !transitionObj.isNull("description") ) {
          transitionObj.put("description",IAMEncoder.encodeHTML((String)transitionObj.get("description")));
        }
      }
    }
    return response;
  }

  /**
   * Returns an empty object early when the form has no blueprint or the job has no active one. It
   * also returns an empty object when no transition survives the owner and criteria checks.
   */
  @SuppressWarnings({ "unchecked", "deprecation", "null" })
  private JSONObject getStripData() throws Exception {
    
    if(!form.getFormBlueprintDetails().hasBlueprint() ) {
      return new JSONObject();
    }

    if(!job.hasActiveJob()) {
      return new JSONObject();
    }
    
    // Loads the values of just this record, keyed by its link id as a string, to feed placeholder
    // substitution in confirmation messages.
    FormBaseRecords formBaseRecords = new FormBaseRecords(form, new ArrayList<>(Arrays.asList(new String[]{recordLinkId.toString()})));
    Map<String, Map<String, Object>> recordsMap = formBaseRecords.getAllRecordsMap();
    Map<String, Object> valueMap = recordsMap.get(recordLinkId.toString());
          
    Variables variables = AuthUtil.variables.get();
    // Adds four user-related keys to the record's value map, so confirmation texts can refer to
    // the admin and the logged-in user as well as to fields.
    valueMap.put("zoho.adminuserid",ZCAccountUsers.getInstance().getSuperAdminEmail());
    valueMap.put("zoho.adminuser",variables.getScope().getScopeName());
    valueMap.put("zoho.loginuserid",AppCreatorUtil.getLoginUserEmail());
    valueMap.put("zoho.loginuser",variables.getLogin().getLoginName());
    
    StrSubstitutor sub = new StrSubstitutor(valueMap);
    JSONArray transitionsData = new  JSONArray ();
    
    Long bluePrintId = job.getActiveBlueprint();
    Long loginUserId = AuthUtil.variables.get().getLogin().getLoginUserId();
    
    Long loginUserProfileId = MetaManagerBeanImpl.getInstance().getResource(form.getApplicationId()).getProfileId(loginUserId);
    
    ZCBlueprint blueprint = ZCBlueprint.getInstance(bluePrintId);
    // Only transitions leaving the stage that matches the job's current picklist option are
    // considered.
    Iterator<Long> transitionItr = blueprint.getStageMetaFromPicklist(job.getCurrentOptionId()).getTransitionIds();

    while(transitionItr.hasNext()) {
      Long transitionId = transitionItr.next();
      
      ZCTransition transition = blueprint.getTransitionMeta(transitionId);
      
      // A transition is offered when it has no owners, when the user is a listed owner, when the
      // user's profile is listed, or when the user appears in one of the record's owner user
      // fields. The checks stop at the first that applies. For example, a transition owned only by
      // a profile the user lacks, with no owner fields, stays false and is skipped.
      boolean isOwnerVerified = false;
      
      if(!transition.hasOwners() ) {
        isOwnerVerified = true;
      }
      else if(transition.getTransitionOwnerUserIds().contains(loginUserId)) {
        isOwnerVerified = true;
      }
      else if(transition.getTransitionOwnerProfileIds().contains(loginUserProfileId)) {
        isOwnerVerified = true;
      }
      else if(!transition.getTransitionOwnerFieldIds().isEmpty()) {
        
        List<Long> transitionOwnerFieldValues = BlueprintLiveUtil.getUserFieldsValue(form, recordLinkId, transition.getTransitionOwnerFieldIds());
        isOwnerVerified = transitionOwnerFieldValues.contains(loginUserId);
      }
            
      // A transition without criteria passes; one with criteria must evaluate true for this
      // record.
      boolean isCriteriaVerified = true;
      
      if(transition.hasCriteria()) {
        isCriteriaVerified = BlueprintLiveUtil.evaluateCriteria(form, recordLinkId, transition.getCriteriaId());
      }
      
      if(isOwnerVerified && isCriteriaVerified) {
        
          JSONObject transitionObj = new JSONObject();
          
          transitionObj.put("transition_id",transition.getTransitionId().toString());
          transitionObj.put("display_name",transition.getDisplayName());
          
          // Both empty and null descriptions are left out of the JSON, so consumers must treat the
          // key as optional.
          if(!"".equals(transition.getDescription()) && transition.getDescription() != null) {
            transitionObj.put("description",transition.getDescription());
          }
          
          // is_completed tells whether the job has already executed this transition.
          transitionObj.put("is_completed",job.getExecutedTransitions().contains(transition.getTransitionId()));
          
          if(transition.hasConfirmationMessage()) {
            
            // Substitution runs in two steps. Component ids in the content are first replaced
            // through the form's id-to-name map, and the result is then resolved against the
            // record and user values.
            JSONObject confirmationMsg = transition.getConfirmationMessage();
            String content = (String) confirmationMsg.get("content");
            
            Map<String, String> compIdToNameMap = form.getFormCompIdToNameParamMap();
            StrSubstitutor subIdWithLinkName = new StrSubstitutor(compIdToNameMap);
            content = subIdWithLinkName.replace(content);
            
            confirmationMsg.put("content",sub.replace(content));
            
            transitionObj.put("confirmation_message",confirmationMsg);
          }
          
          transitionsData.put(transitionObj);
      }
    }
    
    JSONObject stripData=new JSONObject(); 
    
    // Stage details are added only when at least one transition is visible. A user with no allowed
    // transition therefore gets an empty strip, even inside an active blueprint.
    if(transitionsData.length()>0) {
      stripData.put("blueprint_id",bluePrintId.toString());
      stripData.put("blueprint_field","Blueprint Stage");
      stripData.put("current_stage",blueprint.getStageMetaFromPicklist(job.getCurrentOptionId()).getStageName());
      stripData.put("transitions",transitionsData);
    }

    return stripData;
  }
}
