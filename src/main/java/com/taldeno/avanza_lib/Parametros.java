package com.taldeno.avanza_lib;

import lombok.SneakyThrows;

class Parametros implements Cloneable {
    int index;
    int position;
    private int limit = 0;
    private String description;
    private int price = 0;
    private int level = 0;
    private int count = 0;
    private int sequence = 0;
    private int total = 0;

    public Parametros() {
    }

    @SneakyThrows
    @Override
    protected Object clone() {
        return super.clone();
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    public int getLimit() {
        return this.limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    void setDescription(String desc) {
        this.description = desc;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    void setPrice(int price) {
        this.price = price;
    }

    void setLevel(int level) {
        this.level = level;
    }

    void setCount(int count) {
        this.count = count;
    }

    void setSequence(int sequence) {
        this.sequence = sequence;
    }

    void setTotal(int total) {
        this.total = total;
    }

    String getDescription() {
        return this.description;
    }

    public int getIndex() {
        return this.index;
    }

    int getPrice() {
        return this.price;
    }

    int getLevel() {
        return this.level;
    }

    int getCount() {
        return this.count;
    }

    int getSequence() {
        return this.sequence;
    }

    int getTotal() {
        return this.total;
    }
}
