package com.taldeno.avanza_lib;

import java.util.Vector;

class MifareTransaction {
	private int confirmed;
	String mifareUid;
	int error;
	long startTime;
	String reference;
	Vector<BlockEntry> blocks;
	
	public MifareTransaction() {
	
	}
	
	/**
	 * Parses the form serialize produces with ',' between records and '|' inside each block, e.g.
	 * "U,R,1,0,1000,1,3|A|B". Fields 0 to 5 are uid, reference, confirmed, error, start time and
	 * block count. A short or non-numeric input throws.
	 */
	public MifareTransaction(String serialized) {
		StringSplitter ss = new StringSplitter(serialized,',');
		String[] fields = ss.splitByseparator();
		
		mifareUid = fields[0];
		reference = fields[1];
		confirmed = Integer.parseInt(fields[2]);
		error = Integer.parseInt(fields[3]);
		startTime = Long.parseLong(fields[4]);
		
		int nBloques = Integer.parseInt(fields[5]);
		String[] bloquesDatos = new String[nBloques];
		blocks = new Vector<>();
		
		for (int i=0;i<nBloques;i++) {
			bloquesDatos[i] = fields[i+6];
			ss = new StringSplitter(bloquesDatos[i],'|');
			String[] datosB = ss.splitByseparator();
			BlockEntry bloque = new BlockEntry(Integer.parseInt(datosB[0]),datosB[1],datosB[2]);
			blocks.add(bloque);
		}
		
		
	}
	
	@Override
	public String toString() {
		String dataStr = "";
		dataStr+="\nmifareUID: "+ mifareUid;
		dataStr+="\nreferencia: "+reference;
		dataStr+="\nconfirmada: "+confirmed;
		dataStr+="\nerror: "+error;
		dataStr+="\ntiempoG: "+startTime;
		// Measured at the moment toString is called, so two calls give different text.
		dataStr+="\ntiempo transcurrido: "+ (System.currentTimeMillis()-startTime);
		for (int i=0; i<blocks.size(); i++) {
			 BlockEntry bloque = blocks.get(i);
			 dataStr+="\nnBloque: "+bloque.blockNumber;
			 dataStr+="\nbloqueAR: 0X"+bloque.blockAr;
			 dataStr+="\nbloqueG: 0X"+bloque.blockG;
		}
		return dataStr;
	}
	
	/**
	 * The constructor reads this back only when bloqueSep is "|" and registerSep is ",". No
	 * separator follows the last block, and values that contain either separator break the parse.
	 */
	String serialize(String bloqueSep, String registerSep) {
		String dataStr = "";
		dataStr+= mifareUid + registerSep;
		dataStr+= reference + registerSep;
		dataStr+= confirmed + registerSep;
		dataStr+= error + registerSep;
		dataStr+= startTime + registerSep;
		int nBloques = blocks.size();
		dataStr+= nBloques + registerSep;
		for (int i=0;i<nBloques;i++) {
			 BlockEntry bloque = blocks.get(i);
			 dataStr+= bloque.blockNumber + bloqueSep;
			 dataStr+= bloque.blockAr + bloqueSep;
			 dataStr+= bloque.blockG;
			 if (i!=nBloques-1) dataStr+= registerSep;
		}
		return dataStr;
	}
}
