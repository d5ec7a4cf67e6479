package com.taldeno.avanza_lib;

/** Datos generales de la tarjeta (bloques 0, 1 y 4 de CardReader). */
class ResponseData {
    long serialNumber;
    String cardNumberHex;   // nº de tarjeta en hexadecimal
    String cardNumber;      // nº de tarjeta en decimal
    byte[] series;          // serie (letras)
    int profile;
    int expiryDate;
    int birthDate;
    int controlDate;
    int employeeCode;

    long getSerialNumber() { return serialNumber; }
    String getCardNumberHex() { return cardNumberHex; }
    String getCardNumber() { return cardNumber; }
    byte[] getSeries() { return series; }
    int getProfile() { return profile; }
    int getExpiryDate() { return expiryDate; }
    int getBirthDate() { return birthDate; }
    int getControlDate() { return controlDate; }
    int getEmployeeCode() { return employeeCode; }
}
