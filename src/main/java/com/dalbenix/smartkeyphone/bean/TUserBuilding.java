package com.dalbenix.smartkeyphone.bean;

/**
 * A room of the user's: the building it is in.
 */
public class TUserBuilding {
    private String buildingId;
    private String buildingName;

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }
}
