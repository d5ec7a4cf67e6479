package com.taldeno.avanza_lib;

/** Un viaje de venta anticipada. Campos en el orden que CardReader describe. */
class HistoryRecord {
    private final int[] v;

    HistoryRecord(int[] v) {
        this.v = v;
    }

    int getTitleCode() { return v[0]; }
    int getUnit() { return v[1]; }
    int getAmount() { return v[2]; }
    int getPointer() { return v[3]; }
    int getDeviceCode() { return v[4]; }
    int getLine() { return v[5]; }
    int getDirection() { return v[6]; }
    int getTravellers() { return v[7]; }
    int getSaleDate() { return v[8]; }
    int getHour() { return v[9]; }
    int getMinute() { return v[10]; }
    int getSecond() { return v[11]; }
}
