package com.taldeno.avanza_lib;

/** Datos del último transbordo. Campos en el orden que CardReader describe. */
class TransferRecord {
    private final int[] v;

    TransferRecord(int[] v) {
        this.v = v;
    }

    int getCode() { return v[0]; }
    int getSubCode() { return v[1]; }
    int getTransferDate() { return v[2]; }
    int getStationCode() { return v[3]; }
    int getLineCode() { return v[4]; }
    int getSequence() { return v[5]; }
}
