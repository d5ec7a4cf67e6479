/*
 * Parses an arrival-time XML response into TiempoLlegada entries and hands them to a callback. All
 * the work runs inside the constructor. It builds a DOM from the string and walks each estimacion
 * element, reading its child fields. For lines known to the activity it adds two entries, one for
 * the first bus and one for the second. The callback, when given, receives the list, which is
 * empty when parsing fails or nothing matches.
 */
package com.bratevio.avanzalargorecorrido.utils;

import android.content.Context;

import com.bratevio.avanzalargorecorrido.AvanzaMainActivity;
import com.bratevio.avanzalargorecorrido.Entities.Linea;
import com.bratevio.avanzalargorecorrido.Entities.TiempoLlegada;
import com.bratevio.avanzalargorecorrido.R;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class xmlParseTiemposLlegada {

    public interface OnTiemposLlegadaReturned {
        void OnTiemposLlegadaReturned(ArrayList<TiempoLlegada> tiemposLlegada);
    }

    public xmlParseTiemposLlegada(String responseXml, Context context, AvanzaMainActivity activity, OnTiemposLlegadaReturned returned) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // No se procesan entidades externas del XML recibido
        try {
            // With this feature set, any DOCTYPE makes parse throw; if the parser does not support
            // it, entity references are left unexpanded instead.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            factory.setExpandEntityReferences(false);
        }
        DocumentBuilder builder = null;
        Document dom = null;
        InputSource is = new InputSource(new StringReader(responseXml));
        ArrayList<TiempoLlegada> tiemposLlegada = new ArrayList<>();

        try {
            builder = factory.newDocumentBuilder();
            // A parse error is only printed; dom stays null and the empty list still goes to the
            // callback.
            dom = builder.parse(is);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        Element docElement = null;
        if (dom != null) {
            docElement = dom.getDocumentElement();
        }

        if (docElement != null) {
            // Matches estimacion elements at any depth below the root.
            NodeList tiempos = docElement.getElementsByTagName("estimacion");
            for (int i = 0; i < tiempos.getLength(); i++) {
                NodeList posiblesnodos = tiempos.item(i).getChildNodes();
                // Fields missing from an element keep these empty defaults.
                String linea = "", destino = "", primTiempo = "", segundoTiempo = "";
                boolean primRamp = false, segRamp = false;
                // Whitespace text nodes between elements are named "#text", so they match no case
                // and are skipped.
                for (int j = 0; j < posiblesnodos.getLength(); j++) {
                    Node dato = posiblesnodos.item(j);
                    String clave = dato.getNodeName();
                    switch (clave) {
                        case "linea":
                            linea = obtenerTexto(dato);
                            break;
                        case "destino":
                            destino = obtenerTexto(dato);
                            break;
                        case "primero":
                            primTiempo = obtenerTexto(dato);
                            // "Without" or "Sin" in the time is replaced by the localized
                            // no-estimate text.
                            if (primTiempo.contains("Without") || primTiempo.contains("Sin")) {
                                primTiempo = context.getResources().getString(R.string.sin_estimacion);
                            }
                            break;
                        case "primeroflags":
                            String primerodato = obtenerTexto(dato);
                            if (primerodato.contains("RAMPA")) {
                                primRamp = true;
                            }
                            // DESVIADA in either flags field overwrites both times; a primero or
                            // segundo element that comes after the flags overwrites its time
                            // again, so child order matters.
                            if (primerodato.contains("DESVIADA")) {
                                primTiempo = "DESVIADA";
                                segundoTiempo = "DESVIADA";
                            }
                            break;
                        case "segundo":
                            segundoTiempo = obtenerTexto(dato);
                            if (segundoTiempo.contains("Without") || segundoTiempo.contains("Sin")) {
                                segundoTiempo = context.getResources().getString(R.string.sin_estimacion);
                            }
                            break;
                        case "segundoflags":
                            String segundoDato = obtenerTexto(dato);
                            if (segundoDato.contains("RAMPA")) {
                                segRamp = true;
                            }

                            if (segundoDato.contains("DESVIADA")) {
                                primTiempo = "DESVIADA";
                                segundoTiempo = "DESVIADA";
                            }
                            break;
                    }
                }
                ArrayList<Linea> lineas = activity.getLineas();
                // Only lines whose id equals the parsed text exactly, case included, are kept, and
                // the stored name is upper-cased, e.g. id "c1" on both sides gives "C1"; a line id
                // listed twice adds the pair twice.
                for (int k = 0; lineas.size() > k; k++) {
                    Linea lin = lineas.get(k);
                    if (lin.getIdLinea().equals(linea)) {
                        linea = lin.getIdLinea().toUpperCase();
                        // Two entries per estimation, first bus then second, each with its own
                        // ramp flag.
                        tiemposLlegada.add(new TiempoLlegada(linea, destino, primTiempo, primRamp));
                        tiemposLlegada.add(new TiempoLlegada(linea, destino, segundoTiempo, segRamp));
                    }
                }

            }
        }

        // With a null callback the list is built and then dropped.
        if (returned != null) {
            returned.OnTiemposLlegadaReturned(tiemposLlegada);
        }


    }

    /**
     * Concatenates the values of the direct children: text gives its content, an empty element
     * gives "", and a nested element's null value is appended as "null".
     */
    private String obtenerTexto(Node dato) {
        StringBuilder texto = new StringBuilder();
        NodeList fragmentos = dato.getChildNodes();
        for (int k = 0; k < fragmentos.getLength(); k++) {
            texto.append(fragmentos.item(k).getNodeValue());
        }
        return texto.toString();
    }
}
