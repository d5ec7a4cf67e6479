package com.taldeno.avanza_lib;

/** Datos generales de la tarjeta (bloques 0, 1 y 4 de CardReader). */
class ResponseData {
    long timestamp;     // nº de serie
    String key;         // nº de tarjeta en hexadecimal
    String label;       // nº de tarjeta en decimal
    byte[] iv;          // serie (letras)
    int type;           // perfil
    int length;         // fecha de caducidad
    int status;         // fecha de nacimiento
    int flags;          // fecha de control
    int checksum;       // código de empleado

    long getTimestamp() { return timestamp; }
    String getKey() { return key; }
    String getLabel() { return label; }
    byte[] getIv() { return iv; }
    int getType() { return type; }
    int getLength() { return length; }
    int getStatus() { return status; }
    int getFlags() { return flags; }
    int getChecksum() { return checksum; }
}
