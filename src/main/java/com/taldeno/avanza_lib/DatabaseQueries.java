package com.taldeno.avanza_lib;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Each method opens its own CardDbAdapter on AppConfig.appContext. Exceptions are only logged, and
 * a default is returned, so callers cannot tell a failure from an empty or zero result.
 */
public class DatabaseQueries {
	/**
	 * If one dump throws, it and the ones after it stay empty. close still runs after a failure.
	 */
	private static String queryDatabase() { // Consultar fila BD
		String titulos = "", datosGenerales = "", perfiles = "";
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		try {
			dbAdapter.open();
			titulos = dbAdapter.dumpTitulos();
			datosGenerales = dbAdapter.dumpDatosGenerales();
			perfiles = dbAdapter.dumpPerfiles();
		} catch (Exception e) {
			AppLog.log("Excepción consultaBD: " + e);
		}
		dbAdapter.close();

		return "\n\nTítulos\n" + titulos + "\n\nDatos generales\n" + datosGenerales + "\n\nPerfiles\n" + perfiles;
	}

	/**
	 * Borrar tarjeta
	 * 
	 * @param reg - Tarjeta a borrar
	 **/
	static void deleteCard(CardRecord reg) {
		// close runs even when open or the delete fails, and the log line below is still written.
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		try {
			dbAdapter.open();
			dbAdapter.deleteTarjeta(reg.getId());
		} catch (Exception e) {
			AppLog.log("Excepción borrarTarjeta: " + e);
		}
		dbAdapter.close();
		// Solo se registran los últimos dígitos del PAN
		String pan = reg.getPan();
		// A null PAN or one of four or fewer characters logs as "****" alone; for example,
		// "1234567890123456" logs "****3456".
		String maskedPan = (pan == null || pan.length() <= 4) ? "****" : "****" + pan.substring(pan.length() - 4);
		AppLog.log("borrarTarjeta: "+maskedPan);
	}
	
	/**
	 * Returns null when the lookup throws.
	 */
	static CardRecord getLastCard() {
		AppLog.log("Entra en obtenerUltimaTarjeta");
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		CardRecord resultados = null;
		try {
			dbAdapter.open();
			resultados = dbAdapter.getTarjetaSeleccionada();
		} catch (Exception e) {
			AppLog.log("Excepción - obtenerUltimaTarjeta: " + e);
		}
		dbAdapter.close();
		return resultados;
	}
	
	/**
	 * Returns just "\n\n" when there are no rows or the query throws.
	 */
	private static String queryCards() { // Consultar fila BD
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		String dataStr = "\n\n";
		try {
			dbAdapter.open();
			ArrayList<CardRecord> registros = dbAdapter.getTarjetas();
			int nReg = registros.size();
			
			for (int i=0;i<nReg;i++) {				
				CardRecord reg = registros.get(i);
				dataStr+="Tarjeta "+i+"\n";				
				dataStr+="Alias: "+reg.getAlias()+"\n";				
				dataStr+="PAN: "+reg.getPan()+"\n";				
				dataStr+="Año: "+reg.getYear()+"\n";						
				dataStr+="Mes: "+reg.getMonth()+"\n";	
				dataStr+="CVV: "+reg.getCvv()+"\n";				
				dataStr+="Sel: "+reg.getSelected()+"\n";		
			}
			
			dbAdapter.close();
		} catch (Exception e) {
			AppLog.log("Excepción - consultarTablaTarjetasC: "+ e);
		}
		return dataStr;
	}

	/**
	 * The counts come first, then the card listing and then the table dumps. A failed count leaves
	 * info empty, but the later sections are still appended.
	 */
	static String getDatabaseInfo() { // Obtener número de filas BD
		String info = "";
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		try {
			dbAdapter.open();
			int titulos = dbAdapter.countRows("titulos");
			int datosgenerales = dbAdapter.countRows("datosgenerales");
			int perfiles = dbAdapter.countRows("perfiles");
			info = "nTítulos: "+titulos;
			info += "\nDatosGenerales: "+datosgenerales;
			info += "\nPerfiles: "+perfiles;
			dbAdapter.close();
		} catch (Exception e) {
			AppLog.log("Excepción CMInfoBDMsg: "+ e);
		}
		info += queryCards();
		info += queryDatabase();
		return info;
	}

	/**
	 * Returns the empty list created here when an exception is thrown.
	 */
	static ArrayList<CardRecord> getCards() { // Obtener array de tarjetas
        ArrayList<CardRecord> registros = new ArrayList<>();
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		try {
			dbAdapter.open();
			registros = dbAdapter.getTarjetas();
		} catch (Exception e) {
			AppLog.log("Excepción obtenerTarjetas: "+ e);
		}
		dbAdapter.close();
		return registros;
	}

	/**
	 * Returns "" when the lookup throws.
	 */
	static String getInitPrice() { // Leer coste inicialización de BD
		String dato = "";
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		try {
			dbAdapter.open();
			dato = dbAdapter.getDatoGeneral("precioIni");
		} catch (Exception e) {
			AppLog.log("Excepción obtenerPrecioInicializacion: " + e);
		}
		dbAdapter.close();
		AppLog.log("Precio inicialización: " + dato);
		return dato;
	}

	/**
	 * Returns 0 when the value is missing or not numeric, since parseInt throws on null or bad
	 * text, and also when the query fails.
	 */
	static int getBlankingPeriod() { // Leer periodo de blanqueo de BD
		int dato = 0;
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		try {
			dbAdapter.open();
			dato = Integer.parseInt(dbAdapter.getDatoGeneral("perBlanqueo"));
		} catch (Exception e) {
			AppLog.log("Excepción obtenerPerBlanqueo: " + e);
		}
		dbAdapter.close();
		AppLog.log("Periodo blanqueo: " + dato);
		return dato;
	}

	/**
	 * Same fallback to 0 as the blanking period.
	 */
	static int getDbVersion() { // Obtener número de versión BD
		int dato = 0;
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		try {
			dbAdapter.open();
			dato = Integer.parseInt(dbAdapter.getDatoGeneral("version"));
		} catch (Exception e) {
			AppLog.log("Excepción obtenerVersionBD: " + e);
		}
		dbAdapter.close();
		AppLog.log("Versión BD: " + dato);
		return dato;
	}
	
	/**
	 * Counts the same table as getTitleCountDb; only the log text differs.
	 */
	static int getTitleCount() { // Obtener número de títulos en BD
		int dato = 0;
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		try {
			dbAdapter.open();
			dato = dbAdapter.countRows("titulos");
		} catch (Exception e) {
			AppLog.log("Excepción obtenerNumTitulos: " + e);
		}
		dbAdapter.close();
		AppLog.log("Número de títulos: " + dato);
		return dato;
	}
	
	/**
	 * 0 is cards, 1 titles, 2 general data and 3 profiles. Any other value only opens and closes
	 * the adapter.
	 */
	static void clearTable(int table) {
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		try {
			dbAdapter.open();
			switch (table) {
				case 0:
					dbAdapter.recreateTarjetasTable();
					break;
				case 1:
					dbAdapter.recreateTitulosTable();
					break;
				case 2:
					dbAdapter.recreateDatosGeneralesTable();
					AppLog.log("Borrar tabla Datos Generales");
					break;
				case 3:
					dbAdapter.recreatePerfilesTable();
					AppLog.log("Borrar tabla Perfiles");
					break;
			}

		} catch (Exception e) {
			AppLog.log("Excepción borrarTabla: " + e);
		}
		dbAdapter.close();
		
	}

	/**
	 * Field 2 is read as a string and every other field as an int. With no matching row, field 2
	 * falls back to the code as text (code 15 gives "15") and any other field to "0".
	 */
	public static String getTitleData(int codigoTitulo, int nCampo) {
		String dato = "0";
		if (nCampo == 2) { // Nombre título
			dato = String.valueOf(codigoTitulo);
		}
		AppLog.log("codigoTitulo: " + codigoTitulo + ", nCampo: " + nCampo);
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		try {
			dbAdapter.open();
			Cursor row = dbAdapter.getTitulosByCodT(codigoTitulo);
			if (row.getCount() > 0) {
				if (nCampo == 2) {
					dato = row.getString(nCampo);
				} else {
					dato = String.valueOf(row.getInt(nCampo));
				}
				AppLog.log("REspuesta - obtenerDatosTitulo: " + dato);
			}
		} catch (Exception e) {
			AppLog.log("Excepción obtenerDatosTitulo: " + e);
		}
		dbAdapter.close();

		return dato;
	}

	/**
	 * Same fallbacks as the two-argument form, but the row must match both the title code and the
	 * profile.
	 */
	public static String getTitleData(int codigoTitulo, int perfil, int nCampo) {
		String dato = "0";
		if (nCampo == 2) { // Nombre título
			dato = String.valueOf(codigoTitulo);
		}
		AppLog.log("codigoTitulo: " + codigoTitulo + ", nCampo: " + nCampo);
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		try {
			dbAdapter.open();
			Cursor row = dbAdapter.getTitulosByCodTAndPerfil(codigoTitulo, perfil);
			if (row.getCount() > 0) {
				if (nCampo == 2) {
					dato = row.getString(nCampo);
				} else {
					dato = String.valueOf(row.getInt(nCampo));
				}
				AppLog.log("REspuesta - obtenerDatosTitulo: " + dato);
			}
		} catch (Exception e) {
			AppLog.log("Excepción obtenerDatosTitulo: " + e);
		}
		dbAdapter.close();

		return dato;
	}

	static int getTitleCountDb() { // Obtener número de títulos en BD
		int dato = 0;
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		try {
			dbAdapter.open();
			dato = dbAdapter.countRows("titulos");
		} catch (Exception e) {
			AppLog.log("Excepción obtenerNumTitulosDB: " + e);
		}
		dbAdapter.close();
		AppLog.log("Número de títulos: " + dato);
		return dato;
	}

	static int getProfileCount() { // Obtener número de operadores en BD
		int dato = 0;
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		try {
			dbAdapter.open();
			dato = dbAdapter.countRows("perfiles");
		} catch (Exception e) {
			AppLog.log("Excepción obtenerNumOperadoresDB: " + e);
		}
		dbAdapter.close();
		AppLog.log("Número de perfiles: " + dato);
		return dato;
	}
	
	/**
	 * Returns "" when the lookup throws.
	 */
	static String getProfileRoute(int perfil) { // Obtener ruta operador BD
		String ruta = "";
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		try {
			dbAdapter.open();
			ruta = dbAdapter.getRutaPerfil(perfil);
		} catch (Exception e) {
			AppLog.log("Excepción obtenerRuta: " + e);
		}
		dbAdapter.close();
		AppLog.log("Ruta: " + ruta);
		return ruta;
	}

	/**
	 * Returns false when the lookup throws.
	 */
	static boolean hasProfile(int codigoPerfil) {
		boolean existe = false;
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		try {
			dbAdapter.open();
			existe = dbAdapter.hasPerfil(codigoPerfil);
		} catch (Exception e) {
			AppLog.log("Excepción obtenerRuta: " + e);
		}
		dbAdapter.close();
		AppLog.log("existeP: " + existe);
		return existe;

	}

	/**
	 * Obtener los datos de una tarjeta
	 * 
	 * @param id - Id de la fila
	 * @return Tarjeta con ese id
	 **/
	static CardRecord getCard(int id) {
		// Only open is guarded here, so an exception from getTarjetaById reaches the caller and
		// close is then skipped.
		AppLog.log("Entra en obtenerDatosTarjetaC");
		CardDbAdapter dbAdapter = new CardDbAdapter(AppConfig.appContext);
		try {
			dbAdapter.open();
		} catch (Exception e) {
			AppLog.log("Excepción - obtenerDatosTarjetaC: " + e);
		}
		CardRecord resultados = dbAdapter.getTarjetaById(id);
		dbAdapter.close();

		return resultados;
	}

	
}
