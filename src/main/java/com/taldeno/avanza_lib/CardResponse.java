package com.taldeno.avanza_lib;

/**
 * Plain holder for a card reply. Only status, text and content can be read back; the other fields
 * are written here and never read by this class.
 */
class CardResponse {
    private int status;
    private String text;
    private String content;
    private String code;
    private String name;
    private String label;
    private String number;
    private String date;
    private String value;
    private String info;
    /**
     * flag stays 0 until setFlag is called.
     */
    private int flag=0;

    public CardResponse(){ }

    int getStatus() {
        return status;
    }

    String getText() {
        return text;
    }

    String getContent() {
        return content;
    }

    void setCode(String code) {
        this.code = code;
    }

    void setName(String name) {
        this.name = name;
    }
    void setLabel(String label) {
        this.label = label;
    }

    void setNumber(String number) {
        this.number = number;
    }

    void setDate(String date) {
        this.date = date;
    }

    void setValue(String value) {
        this.value = value;
    }

    void setInfo(String info) {
        this.info = info;
    }

    void setStatus(int status) {
        this.status = status;
    }

    void setText(String text) {
        this.text = text;
    }

    void setFlag(int flag) {
        this.flag = flag;
    }

    void setContent(String content) {
        this.content = content;
    }
}
