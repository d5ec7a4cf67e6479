package com.taldeno.avanza_lib;

/** Un viaje de venta anticipada. Campos en el orden que CardReader describe. */
class HistoryRecord {
    private final int[] v;

    HistoryRecord(int[] v) {
        this.v = v;
    }

    int getActivityType() { return v[0]; }
    int getChannel() { return v[1]; }
    int getAmount() { return v[2]; }
    int getStationCode() { return v[3]; }
    int getLineCode() { return v[4]; }
    int getSequence() { return v[5]; }
    int getStatus() { return v[6]; }
    int getMode() { return v[7]; }
    int getValidFromDate() { return v[8]; }
    int getZone() { return v[9]; }
    int getTripType() { return v[10]; }
    int getFareType() { return v[11]; }
}
