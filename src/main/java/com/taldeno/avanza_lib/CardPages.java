package com.taldeno.avanza_lib;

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
        // The advance-sale block is added only when showAdvanceSale is exactly 1.
        // buildAdvanceSalePage shows it without this check.
        if (AppConfig.showAdvanceSale == 1)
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
        fcaduc = CardCodec.formatDate(data.getExpiryDate());
        fnaci = CardCodec.formatDate(data.getBirthDate());
        // A packed birth date of 0 keeps the formatDate output, so the century rule never runs on
        // an empty field.
        if (data.getBirthDate() != 0) {
            int[] date = CardCodec.unpackDate(data.getBirthDate());
            // two-digit years beyond (current year - 4) are taken as 1900s
            int y = AppLog.getYear(null) - 2000;
            // With y = 24, a stored 21 becomes 1921 and a stored 20 becomes 2020. The comparison
            // is strict, so y - 4 itself maps to the 2000s.
            if (date[0] > y - 4) date[0] += 1900;
            else date[0] += 2000;
            // Index 0 is the year, so this prints day/month/year with a two-digit day and month.
            fnaci = AppLog.twoDigits(date[2]) + "/" + AppLog.twoDigits(date[1]) + "/" + date[0];
        }
        String fctrl = CardCodec.formatDate(data.getControlDate());

        if (fcaduc.length() >= 10)
            fcaduc.substring(0, 10);
        html = html + "<div class=\"margen_inferior\">";
        html = html + "<h1 class=\"titulo\">Datos generales tarjeta</h1>";
        // Zero-padding to 12 digits keeps the substring bounds below in range. For example,
        // 1234567 becomes "000001234567" and then "0000 0123 4567".
        String numSerieS = String.format("%012d", (data.getSerialNumber()));
        numSerieS = numSerieS.substring(0, 4) + " " + numSerieS.substring(4, 8) + " " + numSerieS.substring(8);
        html = html + AppLog.tableRow("Nº de serie", numSerieS, 0);
        byte[] hex = AppLog.hexToBytes(data.getCardNumberHex());
        hex = CardCodec.swapNibbles(hex);
        try {
            CardCodec.toDecimalString(hex);
        } catch (Exception e) {
        }
        // The Id joins the IV bytes, decoded with the platform default charset, and the label. The
        // same IV string is shown again as "Serie".
        String numTarjetaS = new String(data.getSeries()) + data.getCardNumber();
        html = html + AppLog.tableRow("Id Tarjeta", numTarjetaS, 0);
        String tarjetaS = data.getProfile() + "";

        // With showRawProfile 1 the profile also shows element 3 of AppLog.toBytes(profile) as two
        // hex digits in brackets.
        if (AppConfig.showRawProfile == 1) {
            tarjetaS = tarjetaS + String.format(" [0x%02x", (AppLog.toBytes(data.getProfile())[3]));
            tarjetaS = tarjetaS + "]";
        }
        html = html + AppLog.tableRow("Perfil", tarjetaS, 0);
        html = html + AppLog.tableRow("Fecha caducidad", fcaduc + "", 0);
        html = html + AppLog.tableRow("Fecha nacimiento", fnaci + "", 0);
        // "activa" is shown whenever checkYouthExpiry returns non-zero for the packed birth date.
        boolean joven = CardCodec.checkYouthExpiry(data.getBirthDate()) != 0;
        html = html + AppLog.tableRow("Condición Joven", joven == false ? "caducada" : "activa", 0);
        html = html + AppLog.tableRow("Fecha control", fctrl + "", 0);
        html = html + AppLog.tableRow("Código empleado", data.getEmployeeCode() + "", 0);
        html = html + AppLog.tableRow("Serie", new String(data.getSeries()), 0);
        // showRawProfile 1 adds a second expiry row with the raw packed value in brackets. It passes
        // 1 as the last tableRow argument, where the other rows pass 0.
        if (AppConfig.showRawProfile == 1) {
            fcaduc = fcaduc + " [" + data.getExpiryDate() + "]";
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
        fcaduc = CardCodec.formatDate(data.getExpiryDate());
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
        html = html + AppLog.tableRow("Código Título", cf.getTitleCode() + "", 0);
        html = html + AppLog.tableRow("Unidad", cf.getUnit() + "", 0);
        html = html + AppLog.tableRow("Importe", cf.getAmount() + "", 0);
        html = html + AppLog.tableRow("Viajeros", cf.getTravellers() + "", 0);

        html = html + AppLog.tableRow("ETM/SCV", cf.getDeviceCode() + "", 0);
        html = html + AppLog.tableRow("Línea", cf.getLine() + "", 0);
        html = html + AppLog.tableRow("Sentido", cf.getDirection() + "", 0);

        html = html + AppLog.tableRow("Número viajes", cf.getTrips() + "", 0);

        html = html + AppLog.tableRow("Fecha cancelación", CardCodec.formatDate(cf.getCancellationDate()) + "", 0);
        // With showRawDates 1 the raw packed date follows the formatted one. The same rule applies
        // to every date row in this class.
        if (AppConfig.showRawDates == 1)
            html = html + AppLog.tableRow("Fecha cancelación", cf.getCancellationDate() + "", 1);

        html = html + AppLog.tableRow("Hora", cf.getHour() + "", 0);
        html = html + AppLog.tableRow("Minuto", cf.getMinute() + "", 0);
        html = html + AppLog.tableRow("Segundo", cf.getSecond() + "", 0);
        html = html + AppLog.tableRow("Puntero", cf.getPointer() + "", 0);
        html = html + "</div>";
        return html;
    }

    private static String transferSection(CardReader reader) {
        String html = "";
        TransferRecord t = reader.getTransfer();
        html = html + "<div class=\"margen_inferior\">";
        html = html + "<h1 class=\"titulo\">Datos Transbordo</h1>";
        html = html + AppLog.tableRow("Origen", t.getOrigin() + "", 0);
        html = html + AppLog.tableRow("Sentido", t.getDirection() + "", 0);

        html = html + AppLog.tableRow("Fecha cancelaciónT", CardCodec.formatDate(t.getTransferDate()) + "", 0);
        if (AppConfig.showRawDates == 1)
            html = html + AppLog.tableRow("Fecha cancelaciónT", t.getTransferDate() + "", 1);

        html = html + AppLog.tableRow("Hora", t.getHour() + "", 0);
        html = html + AppLog.tableRow("Minuto", t.getMinute() + "", 0);
        html = html + AppLog.tableRow("Transbordo", t.getTransfer() + "", 0);
        html = html + "</div>";
        return html;
    }

    /**
     * All four pockets are read from the reader. Pockets 3 and 4 are shown only when showAllTitles
     * is 1, which matches titleDirectorySection.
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
        if (AppConfig.showAllTitles == 1) {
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
        String fcaduc = "";
        String frecarga = "";
        String fuVal = "";
        String ftran = "";

        fcompra = CardCodec.formatDate(d1.getValidFromDate());
        fcaduc = CardCodec.formatDate(d1.getExpiryDate());
        frecarga = CardCodec.formatDate(d1.getRechargeDate());
        ftran = CardCodec.formatDate(d1.getOperationDate());

        String html = "";
        html = html + AppLog.tableRow("Código T&iacute;tulo " + i, d1.getTitleCode() + "", 0);
        // Only the low four bits are shown as the state, so 0x3A appears as 10.
        html = html + AppLog.tableRow("Estado T&iacute;tulo " + i, (d1.getTitleState() & 0x0f) + "", 0);

        html = html + AppLog.tableRow("Fecha Ini. Validez Recarga", fcompra, 0);
        html = html + AppLog.tableRow("Fecha Caducidad", fcaduc, 0);
        html = html + AppLog.tableRow("Número Viajes Cargados", d1.getTripsLoaded() + "", 0);
        html = html + AppLog.tableRow("Periodos Recargados", d1.getPeriodsLoaded() + "", 0);
        html = html + AppLog.tableRow("Fecha Realiza Recarga", frecarga, 0);
        html = html + AppLog.tableRow("Contador Recarga", d1.getRechargeCounter() + "", 0);

        // This separator splits the recharge rows from the consumption rows within the same
        // pocket.
        html = html + "<br/><hr></hr>CONSUMO<br/>";

        fuVal = CardCodec.formatDate(d1.getStartDate());
        html = html + AppLog.tableRow("Fecha inicial", fuVal + "", 0);
        if (AppConfig.showRawDates == 1) {
            html = html + AppLog.tableRow("Fecha inicial", d1.getStartDate() + "", 1);
        }
        fuVal = CardCodec.formatDate(d1.getEndDate());
        html = html + AppLog.tableRow("Fecha final", fuVal + "", 0);
        if (AppConfig.showRawDates == 1) {
            html = html + AppLog.tableRow("Fecha final", d1.getEndDate() + "", 1);
        }
        html = html + AppLog.tableRow("Número Viajes", d1.getTrips() + "", 0);
        html = html + AppLog.tableRow("Número Transacción", d1.getTransactionNumber() + "", 0);
        html = html + AppLog.tableRow("Línea", d1.getLine() + "", 0);
        html = html + AppLog.tableRow("Sentido", d1.getDirection() + "", 0);
        html = html + AppLog.tableRow("Fecha operación", ftran + "", 0);
        if (AppConfig.showRawDates == 1) {
            html = html + AppLog.tableRow("Fecha operación", d1.getOperationDate() + "", 1);
        }
        html = html + AppLog.tableRow("Hora", d1.getHour() + "", 0);
        html = html + AppLog.tableRow("Minuto", d1.minute + "", 0);
        html = html + AppLog.tableRow("Transbordo", d1.getTransfer() + "", 0);
        return html;
    }

    /**
     * Titles 1 and 2 are always listed. Titles 3 and 4 are listed only when showAllTitles is 1,
     * which keeps this list aligned with the pockets shown.
     */
    private static String titleDirectorySection(CardReader reader) {
        String html = "";
        TitleDirectory e = reader.getDirectory();
        html = html + "<div class=\"margen_inferior\">";
        html = html + "<h1 class=\"titulo\">Datos Directorio Títulos</h1>";
        html = html + AppLog.tableRow("Código Título 1", "" + e.getTitleCode1(), 0);
        // As with pocket states, only the low nibble is printed. For example, 0xF2 shows as 2.
        html = html + AppLog.tableRow("Estado Título 1", "" + (e.getTitleState1() & 0x0f), 0);
        html = html + AppLog.tableRow("Sector Título 1", "" + e.getTitleSector1(), 0);
        html = html + AppLog.tableRow("Código Título 2", "" + e.getTitleCode2(), 0);
        html = html + AppLog.tableRow("Estado Título 2", "" + (e.getTitleState2() & 0x0f), 0);
        html = html + AppLog.tableRow("Sector Título 2", "" + e.getTitleSector2(), 0);
        if (AppConfig.showAllTitles == 1) {
            html = html + AppLog.tableRow("Código Título 3", "" + e.getTitleCode3(), 0);
            html = html + AppLog.tableRow("Estado Título 3", "" + (e.getTitleState3() & 0x0f), 0);
            html = html + AppLog.tableRow("Sector Título 3", "" + e.getTitleSector3(), 0);
            html = html + AppLog.tableRow("Código Título 4", "" + e.getTitleCode4(), 0);
            html = html + AppLog.tableRow("Estado Título 4", "" + (e.getTitleState4() & 0x0f), 0);
            html = html + AppLog.tableRow("Sector Título 4", "" + e.getTitleSector4(), 0);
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
     * showRawDates is 1.
     */
    static String personalDataSection(CardReader reader) {
        String html = "";
        ListItem d = reader.getPersonalData();
        html = html + "<div class=\"margen_inferior\">";
        html = html + "<h1 class=\"titulo\">Datos Personales</h1>";
        html = html + AppLog.tableRow("DNI", d.getDni() + "", 0);
        String fCad = CardCodec.formatDate(d.getExpiryDate());
        if (AppConfig.showRawDates == 1) {
            html = html + AppLog.tableRow("Fecha caducidad", fCad + "", 0);
            html = html + AppLog.tableRow("Fecha caducidad", d.getExpiryDate() + "", 1);
        }
        html = html + AppLog.tableRow("Nombre", d.getName() + "", 0);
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
        // A getDirection value of 9 adds a "RECARGA" marker row above the fields. The same value
        // is printed again under "Sentido".
        if (ur.getDirection() == 9)
            html = html + AppLog.tableRow("RECARGA", "", 1);
        html = html + AppLog.tableRow("Código Título", (ur.getTitleCode()) + "", 0);
        html = html + AppLog.tableRow("Unidad", ur.getUnit() + "", 0);
        html = html + AppLog.tableRow("Importe", ur.getAmount() + "", 0);
        html = html + AppLog.tableRow("Puntero", ur.getPointer() + "", 0);
        html = html + AppLog.tableRow("ETM/SCV", ur.getDeviceCode() + "", 0);
        html = html + AppLog.tableRow("Línea", ur.getLine() + "", 0);
        html = html + AppLog.tableRow("Sentido", ur.getDirection() + "", 0);
        html = html + AppLog.tableRow("Viajeros", ur.getTravellers() + "", 0);
        html = html + AppLog.tableRow("Fecha operación", CardCodec.formatDate(ur.getDate()) + "", 0);
        if (AppConfig.showRawDates == 1)
            html = html + AppLog.tableRow("Fecha cancelación", ur.getDate() + "", 1);
        html = html + AppLog.tableRow("Hora", ur.getHour() + "", 0);
        html = html + AppLog.tableRow("Minuto", ur.getMinute() + "", 0);
        html = html + AppLog.tableRow("Segundo", ur.getSecond() + "", 0);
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
        html = html + AppLog.tableRow("Código Título", record.getTitleCode() + "", 0);
        html = html + AppLog.tableRow("Unidad", record.getUnit() + "", 0);
        html = html + AppLog.tableRow("Importe", record.getAmount() + "", 0);
        html = html + AppLog.tableRow("Puntero", (record.getPointer() + ""), 0);
        html = html + AppLog.tableRow("ETM/SCV", (record.getDeviceCode()) + "", 0);
        html = html + AppLog.tableRow("Línea", (record.getLine() + ""), 0);
        html = html + AppLog.tableRow("Sentido", (record.getDirection() + ""), 0);
        html = html + AppLog.tableRow("Viajeros", (record.getTravellers() + ""), 0);
        html = html + AppLog.tableRow("Fecha venta", CardCodec.formatDate(record.getSaleDate()) + "", 0);
        if (AppConfig.showRawDates == 1)
            html = html + AppLog.tableRow("Fecha venta", record.getSaleDate() + "", 1);
        html = html + AppLog.tableRow("Hora", (record.getHour() + ""), 0);
        html = html + AppLog.tableRow("Minuto", (record.getMinute() + ""), 0);
        html = html + AppLog.tableRow("Segundo", (record.getSecond() + ""), 0);
        return html;

    }
}
