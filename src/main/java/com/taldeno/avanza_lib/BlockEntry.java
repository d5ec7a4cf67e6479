package com.taldeno.avanza_lib;

/** Un bloque de una transacción Mifare: número, contenido antes (AR) y grabado (G), en hex. */
class BlockEntry {
    int blockNumber;
    String blockAr;
    String blockG;

    BlockEntry(int blockNumber, String blockAr, String blockG) {
        this.blockNumber = blockNumber;
        this.blockAr = blockAr;
        this.blockG = blockG;
    }
}
