package com.taldeno.avanza_lib;

/** Un viaje de venta anticipada: el mismo registro que el histórico, con la fecha de venta. */
class HistoryRecord extends ReaderSettings {

    HistoryRecord(int[] v) {
        super(v);
    }

    int getSaleDate() { return getDate(); }
}
