package com.taldeno.avanza_lib;

/** Datos del último transbordo. Campos en el orden que CardReader describe. */
class TransferRecord {
    private final int[] v;

    TransferRecord(int[] v) {
        this.v = v;
    }

    int getOrigin() { return v[0]; }
    int getDirection() { return v[1]; }
    int getTransferDate() { return v[2]; }
    int getHour() { return v[3]; }
    int getMinute() { return v[4]; }
    int getTransfer() { return v[5]; }
}
