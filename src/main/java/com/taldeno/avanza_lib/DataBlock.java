package com.taldeno.avanza_lib;

public class DataBlock {
    private byte[] data;
    int length;

    public DataBlock(byte[] inData, int len) {
        this.data = inData;
        this.length = len;
    }

    byte[] getData() {
        return this.data;
    }

    public int getLength() {
        return this.length;
    }
}
