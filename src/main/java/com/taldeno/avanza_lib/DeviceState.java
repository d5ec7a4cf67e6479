package com.taldeno.avanza_lib;

/**
 * Un bolsillo (título cargado): campos de recarga y después de consumo, en el orden que CardReader
 * describe; el minuto del consumo queda también en code.
 */
class DeviceState {
    private final int[] v;
    public int code;

    DeviceState(int[] v) {
        this.v = v;
        code = v[16];
    }

    int getMode() { return v[0]; }
    int getWidth() { return v[1]; }
    int getHeight() { return v[2]; }
    int getDepth() { return v[3]; }
    int getOffset() { return v[4]; }
    int getLength() { return v[5]; }
    int getCount() { return v[6]; }
    int getLimit() { return v[7]; }
    int getSpeed() { return v[8]; }
    int getDelay() { return v[9]; }
    int getRetries() { return v[10]; }
    int getTimeout() { return v[11]; }
    int getPageSize() { return v[12]; }
    int getIndex() { return v[13]; }
    int getFlags() { return v[14]; }
    int getStatus() { return v[15]; }
    int getResult() { return v[17]; }
}
