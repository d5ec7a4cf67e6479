package com.taldeno.avanza_lib;

/** Datos personales del titular. */
class ListItem {
    private final String description, title;
    private final int pages;

    ListItem(String dni, int caducidad, String nombre) {
        description = dni;
        pages = caducidad;
        title = nombre;
    }

    String getDescription() { return description; }
    int getPages() { return pages; }
    String getTitle() { return title; }
}
