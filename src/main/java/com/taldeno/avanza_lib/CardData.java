package com.taldeno.avanza_lib;

public class CardData {
    String title;
    private String name = "";
    private String pan = "";
    private String cvv = "";
    private String expiry = "";
    private String alias = "";

    public CardData(String inName, String type, String inPan, String inCvv, String inExpiry, String inAlias) {
        this.title = "";
        this.title = type;
        this.name = inName;
        this.pan = inPan;
        this.cvv = inCvv;
        this.expiry = inExpiry;
        this.alias = inAlias;
    }

    public String getTitle() {
        return this.title;
    }

    String getName() {
        return this.name;
    }

    String getPan() {
        return this.pan;
    }

    String getCvv() {
        return this.cvv;
    }

    String getExpiry() {
        return this.expiry;
    }

    public String getAlias() {
        return this.alias;
    }
}
