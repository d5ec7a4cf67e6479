package com.taldeno.avanza_lib;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Lee el volcado de una Mifare Classic 1K: 1024 bytes, 64 bloques de 16. El bloque 0 es el del
 * fabricante y cada cuarto bloque (3, 7, ..., 63) el tráiler de su sector. Los bits se numeran desde
 * 1 (bit alto del primer byte del bloque); los campos son enteros big-endian sin signo, las fechas
 * van empaquetadas en 16 bits (CardCodec) y los textos en ASCII rellenos con ceros.
 *
 * bloque 0      1-32 nº de serie
 * bloque 1      1-40 nº de tarjeta, 41-56 serie (2 letras), 57-64 perfil
 * bloque 4      19-32 caducidad (fecha en 14 bits), 33-48 nacimiento, 49-64 fecha de control,
 *               65-80 código de empleado
 * bloque 5      1-4 títulos activos; desde el 5, títulos 1 a 4: código 8, estado 8, sector 8;
 *               114 lista negra
 * bloque 6      1-32 saldo del monedero en céntimos
 * bloque 10     45 desbloqueo de lista negra
 * bolsillos 1-4 recarga en los bloques 8, 12, 16, 20: código 8, estado 8, inicio de validez 16,
 *               caducidad 16, viajes cargados 16, periodos 8, fecha de recarga 16, contador 16;
 *               consumo en los bloques 9, 13, 17, 21: fecha inicial 16, fecha final 16, viajes 16,
 *               nº de transacción 16, línea 16, sentido 8, fecha de operación 16, hora 8,
 *               minuto 8, transbordo 8
 * bloque 14     último consumo: título 8, unidad 8, importe 16, viajeros 8, ETM/SCV 16, línea 16,
 *               sentido 4, nº de viajes 8, fecha 16, hora 8, minuto 8, segundo 8, puntero 4
 * bloque 18     transbordo: origen 16, sentido 8, fecha 16, hora 8, minuto 8, transbordo 8
 * bloque 22     1-72 DNI (9 letras), 73-88 caducidad; bloques 24 y 25: nombre (32 letras)
 * históricos 1-5 en los bloques 28, 29, 30, 32, 33 y venta anticipada 1-5 en 36, 37, 38, 40, 41:
 *               título 8, unidad 8, importe 16, puntero 8, ETM/SCV 16, línea 16,
 *               sentido 8 (9 en los históricos: recarga), viajeros 8, fecha 16, hora 8, minuto 8,
 *               segundo 8
 */
class CardReader {
    private static final int[] REGISTRO = {8, 8, 16, 8, 16, 16, 8, 8, 16, 8, 8, 8};
    private final byte[] dump;
    private ResponseData general;
    private TitleDirectory directory;
    private Wallet wallet;
    private DeviceState[] pockets = new DeviceState[4];
    private LastConsumption lastConsumption;
    private TransferRecord transfer;
    private ListItem personal;
    private ReaderSettings[] dayHistories = new ReaderSettings[5];
    private HistoryRecord[] historyRecords = new HistoryRecord[5];

    CardReader(byte[] dump) {
        this.dump = dump;
    }

    /** El bloque i (0..63) tal como lo da AppLog.decodeBlock. */
    byte[] readBlock(int i) {
        return AppLog.decodeBlock(Arrays.copyOfRange(dump, i * 16, i * 16 + 16));
    }

    void readCardData() {
        byte[] b1 = readBlock(1);
        byte[] num = CardCodec.extractBits(b1, 1, 40);
        int[] fechas = campos(4, 19, 14, 16, 16, 16);
        general = new ResponseData();
        general.serialNumber = AppLog.bytesToLong(CardCodec.extractBits(readBlock(0), 1, 32));
        general.cardNumberHex = String.format("%010X", AppLog.bytesToLong(num));
        general.cardNumber = String.valueOf(AppLog.bytesToLong(num));
        general.series = CardCodec.extractBits(b1, 41, 16);
        general.profile = campos(1, 57, 8)[0];
        general.expiryDate = fechas[0];
        general.birthDate = fechas[1];
        general.controlDate = fechas[2];
        general.employeeCode = fechas[3];
        directory = new TitleDirectory(campos(5, 5, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8));
        wallet = new Wallet(campos(6, 1, 32));
        for (int p = 0; p < 4; p++) {
            int[] recarga = campos(8 + 4 * p, 1, 8, 8, 16, 16, 16, 8, 16, 16);
            int[] consumo = campos(9 + 4 * p, 1, 16, 16, 16, 16, 16, 8, 16, 8, 8, 8);
            int[] v = Arrays.copyOf(recarga, 18);
            System.arraycopy(consumo, 0, v, 8, 10);
            pockets[p] = new DeviceState(v);
        }
        lastConsumption = new LastConsumption(campos(14, 1, 8, 8, 16, 8, 16, 16, 4, 8, 16, 8, 8, 8, 4));
        transfer = new TransferRecord(campos(18, 1, 16, 8, 16, 8, 8, 8));
        byte[] nombre = Arrays.copyOf(readBlock(24), 32);
        System.arraycopy(readBlock(25), 0, nombre, 16, 16);
        personal = new ListItem(texto(Arrays.copyOf(readBlock(22), 9)), campos(22, 73, 16)[0], texto(nombre));
        int[] hist = {28, 29, 30, 32, 33};
        for (int i = 0; i < 5; i++) {
            dayHistories[i] = new ReaderSettings(campos(hist[i], 1, REGISTRO));
            historyRecords[i] = new HistoryRecord(campos(hist[i] + 8, 1, REGISTRO));
        }
    }

    /** Campos consecutivos del bloque desde firstBit, con los anchos dados. */
    private int[] campos(int block, int firstBit, int... widths) {
        byte[] b = readBlock(block);
        int[] v = new int[widths.length];
        for (int i = 0; i < widths.length; i++) {
            v[i] = (int) AppLog.bytesToLong(CardCodec.extractBits(b, firstBit, widths[i]));
            firstBit += widths[i];
        }
        return v;
    }

    private static String texto(byte[] b) {
        int n = 0;
        while (n < b.length && b[n] != 0) n++;
        return new String(b, 0, n, StandardCharsets.ISO_8859_1).trim();
    }

    ResponseData getGeneralData() { return general; }
    TitleDirectory getDirectory() { return directory; }
    Wallet getWallet() { return wallet; }
    DeviceState getPocket1() { return pockets[0]; }
    DeviceState getPocket2() { return pockets[1]; }
    DeviceState getPocket3() { return pockets[2]; }
    DeviceState getPocket4() { return pockets[3]; }
    LastConsumption getLastConsumption() { return lastConsumption; }
    TransferRecord getTransfer() { return transfer; }
    ListItem getPersonalData() { return personal; }
    ReaderSettings[] getDayHistories() { return dayHistories; }
    HistoryRecord[] getHistoryRecords() { return historyRecords; }
}
