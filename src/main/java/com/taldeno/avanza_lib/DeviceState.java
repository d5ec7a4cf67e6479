package com.taldeno.avanza_lib;

/**
 * Un bolsillo (título cargado): campos de recarga y después de consumo, en el orden que CardReader
 * describe; el minuto del consumo está en minute.
 */
class DeviceState {
    private final int[] v;
    public int minute;

    DeviceState(int[] v) {
        this.v = v;
        minute = v[16];
    }

    int getTitleCode() { return v[0]; }
    int getTitleState() { return v[1]; }
    int getValidFromDate() { return v[2]; }
    int getExpiryDate() { return v[3]; }
    int getTripsLoaded() { return v[4]; }
    int getPeriodsLoaded() { return v[5]; }
    int getRechargeDate() { return v[6]; }
    int getRechargeCounter() { return v[7]; }
    int getStartDate() { return v[8]; }
    int getEndDate() { return v[9]; }
    int getTrips() { return v[10]; }
    int getTransactionNumber() { return v[11]; }
    int getLine() { return v[12]; }
    int getDirection() { return v[13]; }
    int getOperationDate() { return v[14]; }
    int getHour() { return v[15]; }
    int getTransfer() { return v[17]; }
}
