// Stand-in for the script/workflow engine: TriggerAIAgentInterface (plain replacement written from its callers).
package com.zoho.deluge.execute.adaptor;


public interface TriggerAIAgentInterface {

}
