package com.taldeno.avanza_lib;

/** Registro de una transacción de recarga. */
class Entry {
    int titleCode, value;
    String description, typeText, uid;
    long timestamp;
    DeviceState deviceState;

    void setTitleCode(int titleCode) { this.titleCode = titleCode; }
    void setDescription(String description) { this.description = description; }
    void setTypeText(String typeText) { this.typeText = typeText; }
    void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    void setDeviceState(DeviceState deviceState) { this.deviceState = deviceState; }
    void setValue(int value) { this.value = value; }
    void setUid(String uid) { this.uid = uid; }
}
