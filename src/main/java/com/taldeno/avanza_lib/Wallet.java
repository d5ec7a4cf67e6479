package com.taldeno.avanza_lib;

/** Monedero: saldo en céntimos. Campos en el orden que CardReader describe. */
class Wallet {
    private final int[] v;

    Wallet(int[] v) {
        this.v = v;
    }

    int getBalance() { return v[0]; }
}
