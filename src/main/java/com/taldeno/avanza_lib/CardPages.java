package com.taldeno.avanza_lib;

import java.util.Calendar;

/**
 * Builds the HTML pages for a card read. Each build method writes the same head, which links
 * raw/css_style.css, and wraps its sections in a "container" div. Each private section method
 * returns one HTML fragment read from the CardReader.
 */
class CardPages {

    /**
     * Sections appear on the page in the order they are appended here. Advance sale is the only
     * section that depends on configuration.
     */
    static String buildFullPage(CardReader reader) {
        String html = "<html><head><title>Info Tarjeta</title>"
                + "<style type=\"text/css\">"
                + ".titulo {text-align:center;background-color:#b0c4de;}"
                + "table,th{border:1px solid green;font-size:4px}th{background-color:green;color:white;font-weight:bold}td{color:blue;font-size:4px}"
                + "</style>"
                + "<link href=\"raw/css_style.css\" rel=\"stylesheet\" type=\"text/css\" media=\"all\" />"
                + "</head>"
                + "<body>";
        html = html + "<div class=\"container\">";
        html = html + cardGeneralSection(reader);
        html = html + titleDirectorySection(reader);
        html = html + walletSection(reader);
        html = html + pocketsSection(reader);
        html = html + lastConsumptionSection(reader);
        html = html + transferSection(reader);
        html = html + historySection(reader);
        // The advance-sale block is added only when attemptCount is exactly 1.
        // buildAdvanceSalePage shows it without this check.
        if (AppConfig.attemptCount == 1)
            html = html + advanceSaleSection(reader);
        html = html + "</div>";

        html = html + "</body></html>";
        return html;
    }
    /**
     * Rows for the general card data. Dates go through CardCodec.formatDate, except a non-zero
     * birth date, which is rebuilt below with its own century rule.
     */
    private static String cardGeneralSection(CardReader reader){
        String html="";
        String fcaduc = "";
        String fnaci = "";
        ResponseData data = reader.getGeneralData();
        fcaduc = CardCodec.formatDate(data.getLength());
        fnaci = CardCodec.formatDate(data.getStatus());
        // A packed birth date of 0 keeps the formatDate output, so the century rule never runs on
        // an empty field.
        if (data.getStatus() != 0) {
            int[] date = CardCodec.unpackDate(data.getStatus());
            // two-digit years beyond (current year - 4) are taken as 1900s
            int y = AppLog.getYear((Calendar) null) - 2000;
            // With y = 24, a stored 21 becomes 1921 and a stored 20 becomes 2020. The comparison
            // is strict, so y - 4 itself maps to the 2000s.
            if (date[0] > y - 4) date[0] += 1900;
            else date[0] += 2000;
            // Index 0 is the year, so this prints day/month/year with a two-digit day and month.
            fnaci = AppLog.twoDigits(date[2]) + "/" + AppLog.twoDigits(date[1]) + "/" + date[0];
        }
        String fctrl = CardCodec.formatDate(data.getFlags());

        if (fcaduc.length() >= 10)
            fcaduc.substring(0, 10);
        html = html + "<div class=\"margen_inferior\">";
        html = html + "<h1 class=\"titulo\">Datos generales tarjeta</h1>";
        // Zero-padding to 12 digits keeps the substring bounds below in range. For example,
        // 1234567 becomes "000001234567" and then "0000 0123 4567".
        String numSerieS = String.format("%012d", (data.getTimestamp()));
        numSerieS = numSerieS.substring(0, 4) + " " + numSerieS.substring(4, 8) + " " + numSerieS.substring(8);
        html = html + AppLog.tableRow("Nº de serie", numSerieS, 0);
        byte[] hex = AppLog.hexToBytes(data.getKey());
        hex = CardCodec.swapNibbles(hex);
        try {
            CardCodec.toDecimalString(hex);
        } catch (Exception e) {
        }
        // The Id joins the IV bytes, decoded with the platform default charset, and the label. The
        // same IV string is shown again as "Serie".
        String numTarjetaS = new String(data.getIv()) + data.getLabel();
        html = html + AppLog.tableRow("Id Tarjeta", numTarjetaS, 0);
        String tarjetaS = data.getType() + "";

        // In activeMode 1 the profile also shows element 3 of AppLog.toBytes(type) as two hex
        // digits in brackets.
        if (AppConfig.activeMode == 1) {
            tarjetaS = tarjetaS + String.format(" [0x%02x", (AppLog.toBytes(data.getType())[3]));
            tarjetaS = tarjetaS + "]";
        }
        html = html + AppLog.tableRow("Perfil", tarjetaS, 0);
        html = html + AppLog.tableRow("Fecha caducidad", fcaduc + "", 0);
        html = html + AppLog.tableRow("Fecha nacimiento", fnaci + "", 0);
        // "activa" is shown whenever checkYouthExpiry returns non-zero for the packed birth date.
        boolean joven = CardCodec.checkYouthExpiry(data.getStatus()) != 0;
        html = html + AppLog.tableRow("Condición Joven", joven == false ? "caducada" : "activa", 0);
        html = html + AppLog.tableRow("Fecha control", fctrl + "", 0);
        html = html + AppLog.tableRow("Código empleado", data.getChecksum() + "", 0);
        html = html + AppLog.tableRow("Serie", new String(data.getIv()), 0);
        // activeMode 1 adds a second expiry row with the raw packed value in brackets. It passes 1
        // as the last tableRow argument, where the other rows pass 0.
        if (AppConfig.activeMode == 1) {
            fcaduc = fcaduc + " [" + data.getLength() + "]";
            html = html + AppLog.tableRow("Fecha caducidad", fcaduc + "", 1);
        }

        html = html + "</div>";
        return html;

    }

    /**
     * Summary page with the general card data followed by the personal data section.
     */
    static String buildSummaryPage(CardReader reader) {
        String html = "<html><head><title>Info Tarjeta</title>"
                + "<style type=\"text/css\">"
                + ".titulo {text-align:center;background-color:#b0c4de;}"
                + "table,th{border:1px solid green;font-size:4px}th{background-color:green;color:white;font-weight:bold}td{color:blue;font-size:4px}"
                + "</style>"
                + "<link href=\"raw/css_style.css\" rel=\"stylesheet\" type=\"text/css\" media=\"all\" />"
                + "</head>"
                + "<body>";
        String fcaduc = "";
        ResponseData data = reader.getGeneralData();
        fcaduc = CardCodec.formatDate(data.getLength());
        if (fcaduc.length() >= 10)
            fcaduc.substring(0, 10);
        html = html + "<div class=\"container\">";
        html = html + cardGeneralSection(reader);
        html = html + personalDataSection(reader);
        html = html + "</div>";
        html = html + "</body></html>";
        return html;
    }

    /**
     * Validation page with the title directory and the wallet balance.
     */
    static String buildValidationsPage(CardReader reader) {
        String html = "<html><head><title>Info validaciones</title>"
                + "<style type=\"text/css\">"
                + ".tituloF {text-align:center;background-color:#b0c4de;}"
                + "table,th{border:1px solid green;font-size:4px}th{background-color:green;color:white;font-weight:bold}td{color:blue;font-size:4px}"
                + "</style>"
                + "<link href=\"raw/css_style.css\" rel=\"stylesheet\" type=\"text/css\" media=\"all\" />"
                + "</head>"
                + "<body>";

        html = html + "<div class=\"container\">";
        html = html + titleDirectorySection(reader);
        html = html + walletSection(reader);
        html = html + "</div>";
        html = html + "</body></html>";

        return html;

    }

    /**
     * Consumption page with the last consumption and the transfer record.
     */
    static String buildConsumptionPage(CardReader reader) {
        String html = "<html><head><title>Info validaciones</title>"
                + "<style type=\"text/css\">"
                + ".tituloF {text-align:center;background-color:#b0c4de;}"
                + "table,th{border:1px solid green;font-size:4px}th{background-color:green;color:white;font-weight:bold}td{color:blue;font-size:4px}"
                + "</style>"
                + "<link href=\"raw/css_style.css\" rel=\"stylesheet\" type=\"text/css\" media=\"all\" />"
                + "</head>"
                + "<body>";

        html = html + "<div class=\"container\">";
        html = html + lastConsumptionSection(reader);
        html = html + transferSection(reader);
        html = html + "</div>";
        html = html + "</body></html>";
        return html;
    }

    /**
     * Each row pairs a fixed label with one LastConsumption getter. The label, not the getter
     * name, is what the page shows.
     */
    private static String lastConsumptionSection(CardReader reader) {
        String html = "";
        LastConsumption cf = reader.getLastConsumption();
        html = html + "<div class=\"margen_inferior\">";
        html = html + "<h1 class=\"titulo\">Datos Último Consumo</h1>";
        html = html + AppLog.tableRow("Código Título", cf.getType() + "", 0);
        html = html + AppLog.tableRow("Unidad", cf.getChannel() + "", 0);
        html = html + AppLog.tableRow("Importe", cf.getCounter() + "", 0);
        html = html + AppLog.tableRow("Viajeros", cf.getStatus() + "", 0);

        html = html + AppLog.tableRow("ETM/SCV", cf.getLineCode() + "", 0);
        html = html + AppLog.tableRow("Línea", cf.getSequence() + "", 0);
        html = html + AppLog.tableRow("Sentido", cf.getZone() + "", 0);

        html = html + AppLog.tableRow("Número viajes", cf.getMode() + "", 0);

        html = html + AppLog.tableRow("Fecha cancelación", CardCodec.formatDate(cf.getLastDate()) + "", 0);
        // With errorCode 1 the raw packed date follows the formatted one. The same rule applies to
        // every date row in this class.
        if (AppConfig.errorCode == 1)
            html = html + AppLog.tableRow("Fecha cancelación", cf.getLastDate() + "", 1);

        html = html + AppLog.tableRow("Hora", cf.getFlagOne() + "", 0);
        html = html + AppLog.tableRow("Minuto", cf.getFlagTwo() + "", 0);
        html = html + AppLog.tableRow("Segundo", cf.getCheckDigit() + "", 0);
        html = html + AppLog.tableRow("Puntero", cf.getFlagThree() + "", 0);
        html = html + "</div>";
        return html;
    }

    private static String transferSection(CardReader reader) {
        String html = "";
        TransferRecord t = reader.getTransfer();
        html = html + "<div class=\"margen_inferior\">";
        html = html + "<h1 class=\"titulo\">Datos Transbordo</h1>";
        html = html + AppLog.tableRow("Origen", t.getCode() + "", 0);
        html = html + AppLog.tableRow("Sentido", t.getSubCode() + "", 0);

        html = html + AppLog.tableRow("Fecha cancelaciónT", CardCodec.formatDate(t.getTransferDate()) + "", 0);
        if (AppConfig.errorCode == 1)
            html = html + AppLog.tableRow("Fecha cancelaciónT", t.getTransferDate() + "", 1);

        html = html + AppLog.tableRow("Hora", t.getStationCode() + "", 0);
        html = html + AppLog.tableRow("Minuto", t.getLineCode() + "", 0);
        html = html + AppLog.tableRow("Transbordo", t.getSequence() + "", 0);
        html = html + "</div>";
        return html;
    }

    /**
     * All four pockets are read from the reader. Pockets 3 and 4 are shown only when retryCount is
     * 1, which matches titleDirectorySection.
     */
    public static String pocketsSection(CardReader reader) {
        String html = "";
        DeviceState d1 = reader.getPocket1();
        DeviceState d2 = reader.getPocket2();
        DeviceState d3 = reader.getPocket3();
        DeviceState d4 = reader.getPocket4();
        html = html + "<div class=\"margen_inferior\">";
        html = html + "<h1 class=\"titulo\">Bolsillo 1</h1>";
        html = html + pocketDetailSection(d1, 1);
        html = html + "</div>";
        html = html + "<div class=\"margen_inferior\">";
        html = html + "<h1 class=\"titulo\">Bolsillo 2</h1>";
        html = html + pocketDetailSection(d2, 2);
        html = html + "</div>";
        if (AppConfig.retryCount == 1) {
            html = html + "<div class=\"margen_inferior\">";
            html = html + "<h1 class=\"titulo\">Bolsillo 3</h1>";
            html = html + pocketDetailSection(d3, 3);
            html = html + "</div>";
            html = html + "<div class=\"margen_inferior\">";
            html = html + "<h1 class=\"titulo\">Bolsillo 4</h1>";
            html = html + pocketDetailSection(d4, 4);
            html = html + "</div>";
        }
        return html;
    }

    static String buildPocketsPage(CardReader reader) {
        String html = "<html><head><title>Info validaciones</title>"
                + "<style type=\"text/css\">"
                + ".tituloF {text-align:center;background-color:#b0c4de;}"
                + "table,th{border:1px solid green;font-size:4px}th{background-color:green;color:white;font-weight:bold}td{color:blue;font-size:4px}"
                + "</style>"
                + "<link href=\"raw/css_style.css\" rel=\"stylesheet\" type=\"text/css\" media=\"all\" />"
                + "</head>"
                + "<body>";
        html = html + "<div class=\"container\">";
        html = html + pocketsSection(reader);
        html = html + "</div>";

        html = html + "</body></html>";
        return html;
    }

    /**
     * i only numbers the labels. Recharge rows come first, then consumption rows after the
     * separator.
     */
    private static String pocketDetailSection(DeviceState d1, int i) {
        String fcompra = "";
        String fVal = "";
        String fcaduc = "";
        String fuVal = "";
        String ftran = "";

        fcompra = CardCodec.formatDate(d1.getHeight());
        fVal = CardCodec.formatDate(d1.getDepth());
        fcaduc = CardCodec.formatDate(d1.getCount());
        ftran = CardCodec.formatDate(d1.getFlags());

        String html = "";
        html = html + AppLog.tableRow("Código T&iacute;tulo " + i, d1.getMode() + "", 0);
        // Only the low four bits are shown as the state, so 0x3A appears as 10.
        html = html + AppLog.tableRow("Estado T&iacute;tulo " + i, (d1.getWidth() & 0x0f) + "", 0);

        html = html + AppLog.tableRow("Fecha Ini. Validez Recarga", fcompra, 0);
        html = html + AppLog.tableRow("Fecha Caducidad", fVal, 0);
        html = html + AppLog.tableRow("Número Viajes Cargados", d1.getOffset() + "", 0);
        html = html + AppLog.tableRow("Periodos Recargados", d1.getLength() + "", 0);
        html = html + AppLog.tableRow("Fecha Realiza Recarga", fcaduc, 0);
        html = html + AppLog.tableRow("Contador Recarga", d1.getLimit() + "", 0);

        // This separator splits the recharge rows from the consumption rows within the same
        // pocket.
        html = html + "<br/><hr></hr>CONSUMO<br/>";

        fuVal = CardCodec.formatDate(d1.getSpeed());
        html = html + AppLog.tableRow("Fecha inicial", fuVal + "", 0);
        if (AppConfig.errorCode == 1) {
            html = html + AppLog.tableRow("Fecha inicial", d1.getSpeed() + "", 1);
        }
        fuVal = CardCodec.formatDate(d1.getDelay());
        html = html + AppLog.tableRow("Fecha final", fuVal + "", 0);
        if (AppConfig.errorCode == 1) {
            html = html + AppLog.tableRow("Fecha final", d1.getDelay() + "", 1);
        }
        html = html + AppLog.tableRow("Número Viajes", d1.getRetries() + "", 0);
        html = html + AppLog.tableRow("Número Transacción", d1.getTimeout() + "", 0);
        html = html + AppLog.tableRow("Línea", d1.getPageSize() + "", 0);
        html = html + AppLog.tableRow("Sentido", d1.getIndex() + "", 0);
        html = html + AppLog.tableRow("Fecha operación", ftran + "", 0);
        if (AppConfig.errorCode == 1) {
            html = html + AppLog.tableRow("Fecha operación", d1.getFlags() + "", 1);
        }
        html = html + AppLog.tableRow("Hora", d1.getStatus() + "", 0);
        html = html + AppLog.tableRow("Minuto", d1.code + "", 0);
        html = html + AppLog.tableRow("Transbordo", d1.getResult() + "", 0);
        return html;
    }

    /**
     * Titles 1 and 2 are always listed. Titles 3 and 4 are listed only when retryCount is 1, which
     * keeps this list aligned with the pockets shown.
     */
    private static String titleDirectorySection(CardReader reader) {
        String html = "";
        TitleDirectory e = reader.getDirectory();
        html = html + "<div class=\"margen_inferior\">";
        html = html + "<h1 class=\"titulo\">Datos Directorio Títulos</h1>";
        html = html + AppLog.tableRow("Código Título 1", "" + (int) e.getTitleCode1(), 0);
        // As with pocket states, only the low nibble is printed. For example, 0xF2 shows as 2.
        html = html + AppLog.tableRow("Estado Título 1", "" + (e.getTitleState1() & 0x0f), 0);
        html = html + AppLog.tableRow("Sector Título 1", "" + (int) e.getTitleSector1(), 0);
        html = html + AppLog.tableRow("Código Título 2", "" + (int) e.getTitleCode2(), 0);
        html = html + AppLog.tableRow("Estado Título 2", "" + (e.getTitleState2() & 0x0f), 0);
        html = html + AppLog.tableRow("Sector Título 2", "" + (int) e.getTitleSector2(), 0);
        if (AppConfig.retryCount == 1) {
            html = html + AppLog.tableRow("Código Título 3", "" + (int) e.getTitleCode3(), 0);
            html = html + AppLog.tableRow("Estado Título 3", "" + (e.getTitleState3() & 0x0f), 0);
            html = html + AppLog.tableRow("Sector Título 3", "" + (int) e.getTitleSector3(), 0);
            html = html + AppLog.tableRow("Código Título 4", "" + (int) e.getTitleCode4(), 0);
            html = html + AppLog.tableRow("Estado Título 4", "" + (e.getTitleState4() & 0x0f), 0);
            html = html + AppLog.tableRow("Sector Título 4", "" + (int) e.getTitleSector4(), 0);
        }
        html = html + "</div>";
        return html;
    }

    /**
     * The balance is passed to AppLog.formatAmount as a string, and the euro sign is appended
     * after it.
     */
    private static String walletSection(CardReader reader) {
        String html = "";
        Wallet e = reader.getWallet();
        html = html + "<div class=\"margen_inferior\">";
        html = html + "<h1 class=\"titulo\">Monedero</h1>";

        html = html + AppLog.tableRow("Saldo monedero", AppLog.formatAmount(e.getBalance() + "") + " €", 0);
        html = html + "</div>";

        return html;
    }

    static String buildWalletPage(CardReader reader) {
        String html = "<html><head><title>Info validaciones</title>"
                + "<style type=\"text/css\">"
                + ".tituloF {text-align:center;background-color:#b0c4de;}"
                + "table,th{border:1px solid green;font-size:4px}th{background-color:green;color:white;font-weight:bold}td{color:blue;font-size:4px}"
                + "</style>"
                + "<link href=\"raw/css_style.css\" rel=\"stylesheet\" type=\"text/css\" media=\"all\" />"
                + "</head>"
                + "<body>";
        html = html + "<div class=\"container\">";
        html = html + walletSection(reader);
        html = html + "</div>";
        return html;
    }

    static String buildHistoryPage(CardReader reader) {
        String html = "<html><head><title>Info validaciones</title>"
                + "<style type=\"text/css\">"
                + ".tituloF {text-align:center;background-color:#b0c4de;}"
                + "table,th{border:1px solid green;font-size:4px}th{background-color:green;color:white;font-weight:bold}td{color:blue;font-size:4px}"
                + "</style>"
                + "<link href=\"raw/css_style.css\" rel=\"stylesheet\" type=\"text/css\" media=\"all\" />"
                + "</head>"
                + "<body>";
        html = html + "<div class=\"container\">";
        html = html + historySection(reader);
        html = html + "</div>";

        html = html + "</body></html>";
        return html;
    }

    /**
     * DNI and name are always shown. The expiry rows, formatted and raw, appear only when
     * errorCode is 1.
     */
    static String personalDataSection(CardReader reader) {
        String html = "";
        ListItem d = reader.getPersonalData();
        html = html + "<div class=\"margen_inferior\">";
        html = html + "<h1 class=\"titulo\">Datos Personales</h1>";
        html = html + AppLog.tableRow("DNI", d.getDescription() + "", 0);
        String fCad = CardCodec.formatDate(d.getPages());
        if (AppConfig.errorCode == 1) {
            html = html + AppLog.tableRow("Fecha caducidad", fCad + "", 0);
            html = html + AppLog.tableRow("Fecha caducidad", d.getPages() + "", 1);
        }
        html = html + AppLog.tableRow("Nombre", d.getTitle() + "", 0);
        html = html + "</div>";
        return html;
    }

    /**
     * This always renders exactly five entries. getDayHistories must return at least five non-null
     * elements, or the indexing or historyRecordSection throws.
     */
    private static String historySection(CardReader reader) {
        String html = "";
        ReaderSettings[] dh = reader.getDayHistories();
        for (int f = 0; f < 5; f++) {
            html = html + "<div class=\"margen_inferior\">";
            html = html + "<h1 class=\"titulo\">Histórico " + (f + 1) + "</h1>";
            html = html + historyRecordSection(dh[f]);
            html = html + "</div>";
        }
        return html;
    }

    /**
     * Builds an HTML section from a ReaderSettings object representing a usage event.
     *
     * @param ur A ReaderSettings object containing event details.
     * @return An HTML string with the event details
     */
    private static String historyRecordSection(ReaderSettings ur) {
        String html = "";
        // A getTimeoutMs value of 9 adds a "RECARGA" marker row above the fields. The same value
        // is printed again under "Sentido".
        if (ur.getTimeoutMs() == 9)
            html = html + AppLog.tableRow("RECARGA", "", 1);
        html = html + AppLog.tableRow("Código Título", (ur.getPollInterval()) + "", 0);
        html = html + AppLog.tableRow("Unidad", ur.getBaudRate() + "", 0);
        html = html + AppLog.tableRow("Importe", ur.getDataBits() + "", 0);
        html = html + AppLog.tableRow("Puntero", ur.getPriority() + "", 0);
        html = html + AppLog.tableRow("ETM/SCV", ur.getSequence() + "", 0);
        html = html + AppLog.tableRow("Línea", ur.getAttempts() + "", 0);
        html = html + AppLog.tableRow("Sentido", ur.getTimeoutMs() + "", 0);
        html = html + AppLog.tableRow("Viajeros", ur.getChannel() + "", 0);
        html = html + AppLog.tableRow("Fecha operación", CardCodec.formatDate(ur.getVersion()) + "", 0);
        if (AppConfig.errorCode == 1)
            html = html + AppLog.tableRow("Fecha cancelación", ur.getVersion() + "", 1);
        html = html + AppLog.tableRow("Hora", ur.getPortNumber() + "", 0);
        html = html + AppLog.tableRow("Minuto", ur.getMaxLength() + "", 0);
        html = html + AppLog.tableRow("Segundo", ur.getMinLength() + "", 0);
        return html;
    }


    /**
     * This always renders five trips. getHistoryRecords must return at least five non-null
     * elements.
     */
    private static String advanceSaleSection(CardReader reader) {
        String html = "";
        HistoryRecord[] record = reader.getHistoryRecords();
        for (int i = 0; i < 5; i++) {
            html = html + "<div class=\"margen_inferior\">";
            html = html + "<h1 class=\"titulo\">Venta anticipada: viaje " + (i + 1) + "</h1>";

            html = html + advanceSaleRecordSection(record[i]);
            html = html + "</div>";
        }
        return html;
    }

    static String buildAdvanceSalePage(CardReader reader) {
        String html = "<html><head><title>Info validaciones</title>"
                + "<style type=\"text/css\">"
                + ".tituloF {text-align:center;background-color:#b0c4de;}"
                + "table,th{border:1px solid green;font-size:4px}th{background-color:green;color:white;font-weight:bold}td{color:blue;font-size:4px}"
                + "</style>"
                + "<link href=\"raw/css_style.css\" rel=\"stylesheet\" type=\"text/css\" media=\"all\" />"
                + "</head>"
                + "<body>";
        html = html + "<div class=\"container\">";
        html = html + advanceSaleSection(reader);
        html = html + "</div>";
        html = html + "</body></html>";
        return html;
    }

    private static String advanceSaleRecordSection(HistoryRecord record) {
        String html = "";
        html = html + AppLog.tableRow("Código Título", record.getActivityType() + "", 0);
        html = html + AppLog.tableRow("Unidad", record.getChannel() + "", 0);
        html = html + AppLog.tableRow("Importe", record.getAmount() + "", 0);
        html = html + AppLog.tableRow("Puntero", (record.getStationCode() + ""), 0);
        html = html + AppLog.tableRow("ETM/SCV", (record.getLineCode()) + "", 0);
        html = html + AppLog.tableRow("Línea", (record.getSequence() + ""), 0);
        html = html + AppLog.tableRow("Sentido", (record.getStatus() + ""), 0);
        html = html + AppLog.tableRow("Viajeros", (record.getMode() + ""), 0);
        html = html + AppLog.tableRow("Fecha venta", CardCodec.formatDate(record.getValidFromDate()) + "", 0);
        if (AppConfig.errorCode == 1)
            html = html + AppLog.tableRow("Fecha venta", record.getValidFromDate() + "", 1);
        html = html + AppLog.tableRow("Hora", (record.getZone() + ""), 0);
        html = html + AppLog.tableRow("Minuto", (record.getTripType() + ""), 0);
        html = html + AppLog.tableRow("Segundo", (record.getFareType() + ""), 0);
        return html;

    }
}
