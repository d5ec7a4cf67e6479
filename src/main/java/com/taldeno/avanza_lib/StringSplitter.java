package com.taldeno.avanza_lib;

import java.util.regex.Pattern;

/** Parte un texto por un separador, conservando los campos vacíos. */
class StringSplitter {
    private final String text;
    private final char separator;

    StringSplitter(String text, char separator) {
        this.text = text;
        this.separator = separator;
    }

    String[] splitByseparator() {
        return text.split(Pattern.quote(String.valueOf(separator)), -1);
    }
}
