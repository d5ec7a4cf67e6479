package com.taldeno.avanza_lib;

/** Datos de la tarjeta que lee CardManager.readCardInfo. */
class DateRecord {
    int expiry, blacklistBit, unblockBit, activeTitles;
    long timestamp;

    void setExpiry(int expiry) { this.expiry = expiry; }
    void setBlacklistBit(int blacklistBit) { this.blacklistBit = blacklistBit; }
    void setUnblockBit(int unblockBit) { this.unblockBit = unblockBit; }
    void setActiveTitles(int activeTitles) { this.activeTitles = activeTitles; }
    void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    long getTimestamp() { return timestamp; }
}
