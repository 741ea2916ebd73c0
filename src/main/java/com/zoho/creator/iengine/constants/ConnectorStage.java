/*
 * Names the two connector stages with an int code and a lowercase name; fromValue scans values()
 * for the matching code, so fromValue(1) gives APPROVED and an unlisted code such as 2 gives null.
 */
package com.zoho.creator.iengine.constants;

public enum ConnectorStage {
    DRAFT(0, "draft"),
    APPROVED(1, "approved");

    private int stageInt;
    private String stageName;

    private ConnectorStage(int stageInt, String stageName) {
        this.stageInt = stageInt;
        this.stageName = stageName;
    }

    public int getStageInt() {
        return stageInt;
    }

    public String getStageName() {
        return stageName;
    }

    public static ConnectorStage fromValue(int stageInt) {
        for (ConnectorStage stage : values()) {
            if (stage.stageInt == stageInt) {
                return stage;
            }
        }
        return null;
    }
}
