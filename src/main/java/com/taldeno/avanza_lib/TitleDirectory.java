package com.taldeno.avanza_lib;

/** Directorio de títulos: código, estado y sector de los títulos 1 a 4. Campos en el orden que CardReader describe. */
class TitleDirectory {
    private final int[] v;

    TitleDirectory(int[] v) {
        this.v = v;
    }

    int getTitleCode1() { return v[0]; }
    int getTitleState1() { return v[1]; }
    int getTitleSector1() { return v[2]; }
    int getTitleCode2() { return v[3]; }
    int getTitleState2() { return v[4]; }
    int getTitleSector2() { return v[5]; }
    int getTitleCode3() { return v[6]; }
    int getTitleState3() { return v[7]; }
    int getTitleSector3() { return v[8]; }
    int getTitleCode4() { return v[9]; }
    int getTitleState4() { return v[10]; }
    int getTitleSector4() { return v[11]; }
}
