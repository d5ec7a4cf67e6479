package com.taldeno.avanza_lib;

/** Datos personales del titular. */
class ListItem {
    private final String dni, name;
    private final int expiryDate;

    ListItem(String dni, int caducidad, String nombre) {
        this.dni = dni;
        expiryDate = caducidad;
        name = nombre;
    }

    String getDni() { return dni; }
    int getExpiryDate() { return expiryDate; }
    String getName() { return name; }
}
