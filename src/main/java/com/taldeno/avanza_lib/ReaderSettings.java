package com.taldeno.avanza_lib;

/** Un registro del histórico de operaciones del día. Campos en el orden que CardReader describe. */
class ReaderSettings {
    private final int[] v;

    ReaderSettings(int[] v) {
        this.v = v;
    }

    int getPollInterval() { return v[0]; }
    int getBaudRate() { return v[1]; }
    int getDataBits() { return v[2]; }
    int getPriority() { return v[3]; }
    int getSequence() { return v[4]; }
    int getAttempts() { return v[5]; }
    int getTimeoutMs() { return v[6]; }
    int getChannel() { return v[7]; }
    int getVersion() { return v[8]; }
    int getPortNumber() { return v[9]; }
    int getMaxLength() { return v[10]; }
    int getMinLength() { return v[11]; }
}
