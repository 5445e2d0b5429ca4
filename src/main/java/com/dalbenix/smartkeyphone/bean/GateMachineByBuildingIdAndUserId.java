/*
 * Holds one gate machine's identity, building and network address, and lets it travel between
 * Android components as a Parcelable. writeToParcel and CREATOR must handle the six fields in the
 * same order, since a Parcel is read back in the order it was written.
 */
package com.dalbenix.smartkeyphone.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gate machine (door device) of a building the user lives in, and where it takes commands.
 */
public class GateMachineByBuildingIdAndUserId implements Parcelable {
    private String gateMachineId;
    private String gateName;
    private String buildingId;
    /**
     * port is a plain int, 0 until set.
     */
    private String ip;
    private int port;
    /** The kind of gate machine; only "1" takes the open-door command. */
    private String gateType;

    /**
     * The empty constructor is what CREATOR builds on before filling the fields one by one.
     */
    public GateMachineByBuildingIdAndUserId() {
    }

    public String getGateMachineId() {
        return gateMachineId;
    }

    public void setGateMachineId(String gateMachineId) {
        this.gateMachineId = gateMachineId;
    }

    public String getGateName() {
        return gateName;
    }

    public void setGateName(String gateName) {
        this.gateName = gateName;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getGateType() {
        return gateType;
    }

    public void setGateType(String gateType) {
        this.gateType = gateType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gateMachineId);
        dest.writeString(gateName);
        dest.writeString(buildingId);
        dest.writeString(ip);
        // The int for port sits between the strings; moving this write without moving the matching
        // readInt would shift every later field.
        dest.writeInt(port);
        dest.writeString(gateType);
    }

    public static final Creator<GateMachineByBuildingIdAndUserId> CREATOR = new Creator<GateMachineByBuildingIdAndUserId>() {
        @Override
        public GateMachineByBuildingIdAndUserId createFromParcel(Parcel in) {
            GateMachineByBuildingIdAndUserId gate = new GateMachineByBuildingIdAndUserId();
            gate.gateMachineId = in.readString();
            gate.gateName = in.readString();
            gate.buildingId = in.readString();
            gate.ip = in.readString();
            gate.port = in.readInt();
            // The reads mirror writeToParcel field for field: gateMachineId, gateName, buildingId,
            // ip, port, gateType.
            gate.gateType = in.readString();
            return gate;
        }

        @Override
        public GateMachineByBuildingIdAndUserId[] newArray(int size) {
            // Lets Android make typed arrays when a list of gates is unparcelled.
            return new GateMachineByBuildingIdAndUserId[size];
        }
    };
}
