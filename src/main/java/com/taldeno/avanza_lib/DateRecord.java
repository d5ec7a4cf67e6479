package com.taldeno.avanza_lib;

/** Registro de fecha y hora; CardManager.readCardInfo lo usa para los datos de la tarjeta. */
class DateRecord {
    int year, month, day, hour;
    long timestamp;

    void setYear(int year) { this.year = year; }
    void setMonth(int month) { this.month = month; }
    void setDay(int day) { this.day = day; }
    void setHour(int hour) { this.hour = hour; }
    void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    long getTimestamp() { return timestamp; }
}
