package com.taldeno.avanza_lib;

import android.content.Context;

/**
 * Ajustes comunes de la librería. Los cuatro interruptores de las páginas (showAdvanceSale,
 * showRawProfile, showRawDates, showAllTitles) valen 0 salvo que se cambien aquí.
 */
public class AppConfig {
    static Context appContext;
    static int showAdvanceSale = 0;   // 1: añade la venta anticipada a la página completa
    static int showRawProfile = 0;    // 1: perfil en hexadecimal y caducidad en bruto
    static int showRawDates = 0;      // 1: fechas también en bruto
    static int showAllTitles = 0;     // 1: títulos y bolsillos 3 y 4
    static String smsBody = "";          // último SMS que cumple la condición
    static String smsCondition = "";     // condición (expresión regular) del SMS esperado
    static final byte[] zeroBuffer = new byte[16];
}
