package com.taldeno.avanza_lib;

/** Último consumo. Campos en el orden que CardReader describe. */
class LastConsumption {
    private final int[] v;

    LastConsumption(int[] v) {
        this.v = v;
    }

    int getType() { return v[0]; }
    int getChannel() { return v[1]; }
    int getCounter() { return v[2]; }
    int getStatus() { return v[3]; }
    int getLineCode() { return v[4]; }
    int getSequence() { return v[5]; }
    int getZone() { return v[6]; }
    int getMode() { return v[7]; }
    int getLastDate() { return v[8]; }
    int getFlagOne() { return v[9]; }
    int getFlagTwo() { return v[10]; }
    int getCheckDigit() { return v[11]; }
    int getFlagThree() { return v[12]; }
}
