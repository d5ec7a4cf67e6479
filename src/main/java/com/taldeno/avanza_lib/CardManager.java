package com.taldeno.avanza_lib;

import java.util.Arrays;

/**
 * Tarjeta, con los datos y funciones necesarias para su manejo
 */
public class CardManager
{
	private long timestamp;
	/**
	 * load always copies exactly 1024 bytes, so a shorter source array throws and a longer one is
	 * cut at 1024.
	 */
	byte[] buffer = new byte[1024];			// Buffer donde se copia el archivo bin
	/**
	 * 0 until load has run, then 1.
	 */
	int state = 0;
	private int flags = 0;
	CardReader reader;
	String cardName = "TarjetaEjemplo";
	
	public CardManager()
	{
		super();
		state = 0;
	}
	long getTimestamp() { return timestamp; }
	void setTimestamp(long ts) { timestamp = ts; }

	void load(byte[] buffer) {
		System.arraycopy(buffer,0,this.buffer,0,1024);
		// The reader is built from the caller's array, not from the copy held in this.buffer.
		reader = new CardReader(buffer);
		reader.readCardData();
		state = 1;
	}

	int getCode() { return 0; }

    /**
     * Returns 1 before anything is loaded, or when the first 16 bytes equal AppConfig.zeroBuffer;
     * otherwise 0.
     */
    int checkHeader() {
        if (state==1) {
            byte[] header = new byte[16];
            System.arraycopy(buffer, 0, header, 0, 16);
            return (Arrays.equals(header, AppConfig.zeroBuffer))?1:0;
        } else {
            return 1;
        }
    }

    /**
     * Block i covers bytes i*16 to i*16+15, so with 1024 bytes i must stay within 0..63; e.g.
     * block 1 is bytes 16..31.
     */
    private byte[] getBlock(int i) {
		byte[] bloqueStr = new byte[16];
		System.arraycopy(buffer,i*16,bloqueStr,0,16);
		return AppLog.decodeBlock(bloqueStr);
	}

	int checkCardFormat() { // Comprobar si es un fichero bin válido para la aplicación
	    AppLog.log("Entra en comprobarCadTarjeta()");
		// This local shadows the field, so the result is always 1 and the object's state never
		// changes.
		int state = 1;
		return state;
	}

	/**
	 * load must run first, because reader is null until then. Block 1 comes from the copied
	 * buffer; every other block comes from the reader.
	 */
	DateRecord readCardInfo() { // Interpretación de los datos del archivo bin original
		
		// Nº de serie
		byte[] aux = reader.readBlock(0); // Byte array con todos los bytes de un bloque
		AppLog.dumpBytes(aux, aux.length,"aux");
		byte[] nSerie = CardCodec.extractBits(aux,1,32);
		AppLog.dumpBytes(nSerie, nSerie.length,"Número serie");
		long nSerieL = AppLog.bytesToLong(nSerie);
		AppLog.log("nSerieL: "+nSerieL);

        // Nº tarjeta
		byte[] aux2 = getBlock(1);
		byte[] nTarjeta = CardCodec.extractBits(aux2,1,40);
		AppLog.log(AppLog.dumpBytes(nTarjeta,nTarjeta.length,"Número tarjeta"));

		// Bloque 5 - Títulos activos y bit de Lista Negra
		aux2 = reader.readBlock(5);
        byte[] titulosActivos = CardCodec.extractBits(aux2,1,4);
        AppLog.log(AppLog.dumpBytes(titulosActivos, titulosActivos.length, "Títulos activos"));
        byte[] bitListaNegra = CardCodec.extractBits(aux2,114,1);
		AppLog.dumpBytes(bitListaNegra,bitListaNegra.length,"Bits de Lista Negra");

		// Bit Desbloqueo Lista Negra
		aux2 = reader.readBlock(10);
		byte[] bitDesblq = CardCodec.extractBits(aux2,45,1);
		AppLog.log(AppLog.dumpBytes(bitDesblq,bitDesblq.length,"Bits de Desbloqueo Lista Negra"));

		// Bloque 4 - Fecha caducidad
		aux2 = reader.readBlock(4);
		byte[] caducidad = CardCodec.extractBits(aux2,19,14);
		AppLog.log(AppLog.dumpBytes(caducidad,caducidad.length,"Fecha caducidad"));

		// The timestamp holds the serial number.
		DateRecord readInfo = new DateRecord();

		readInfo.setExpiry(CardCodec.bytesToShort(caducidad));
		readInfo.setTimestamp(nSerieL);
		readInfo.setActiveTitles(titulosActivos[0]);
		readInfo.setBlacklistBit(bitListaNegra[0]);
		readInfo.setUnblockBit(bitDesblq[0]);
		return readInfo;
	}



	/**
	 * The title code comes from deviceState.getTitleCode(). The timestamp is whatever stateInfo
	 * holds, which is the serial number when it comes from readCardInfo.
	 */
	public Entry createEntry(DeviceState deviceState, DateRecord stateInfo, int value, String uidString) {
		Entry entry = new Entry();
		int code = deviceState.getTitleCode();

		AppLog.log("Código título: "+code);

		String description = "Recarga " + "" + " viajes";

		// Construir registro de transacción
		entry.setTitleCode(code); // Código título
		entry.setDescription(description);
		entry.setTypeText("");
		entry.setTimestamp(stateInfo.getTimestamp());
		entry.setDeviceState(deviceState);
		entry.setValue(value);
		entry.setUid(uidString);

		return entry;
	}}
