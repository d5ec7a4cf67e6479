package com.bratevio.avanzalargorecorrido.Entities;

import java.io.Serializable;

/**
 * Estimacion de llegada de una linea: minutos que faltan, destino y el texto de su icono.
 */
public class Estimacion implements Serializable {

    private int minutosLlegada;
    private String destino;
    private String icono;

    public Estimacion(int minutosLlegada, String destino, String icono) {
        this.minutosLlegada = minutosLlegada;
        this.destino = destino;
        this.icono = icono;
    }

    public int getMinutosLlegada() {
        return minutosLlegada;
    }

    public String getDestino() {
        return destino;
    }

    public String getIcono() {
        return icono;
    }
}
