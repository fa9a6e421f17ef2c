/*
 * Builds one identifier string from an ISO 20022 date and place of birth. It writes a "B" prefix,
 * then the formatted birth date, province, city and country, joined with no separators.
 */
package com.calteto.mmdd.editran.parser.dev34_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.DateAndPlaceOfBirth1;
import com.calteto.mmdd.editran.util.converter.DateConverter;

public class IdFechaLugarNacimientoConverter {

    /**
     * Compone el identificativo "B" + fecha + provincia + ciudad + pais de nacimiento
     */
    public String prepara(DateAndPlaceOfBirth1 dateAndPlaceOfBirth1) {
        // A null input gives an empty string instead of a bare prefix.
        if (dateAndPlaceOfBirth1 == null) {
            return new String("");
        }
        
        String fecha = "";
        String prov = "";
        String city = "";
        String out = "";
        if (dateAndPlaceOfBirth1.getBirthDt() != null) {
            fecha = new DateConverter().toString(dateAndPlaceOfBirth1.getBirthDt());
        }
        if (dateAndPlaceOfBirth1.getPrvcOfBirth() != null) {
            prov = dateAndPlaceOfBirth1.getPrvcOfBirth();
        }
        // Province is capped at twelve characters: a 15-character name keeps its first 12, and a
        // 12-character one passes unchanged.
        if (prov.length() > 11) {
            prov = dateAndPlaceOfBirth1.getPrvcOfBirth().substring(0, 12);
        }
        if (dateAndPlaceOfBirth1.getCityOfBirth() != null) {
            city = dateAndPlaceOfBirth1.getCityOfBirth();
        }
        // City gets the same twelve-character cap.
        if (city.length() > 11) {
            city = dateAndPlaceOfBirth1.getCityOfBirth().substring(0, 12);
        }
        out = "B" + fecha + prov + city + dateAndPlaceOfBirth1.getCtryOfBirth();
        // A length of 1 means nothing followed the prefix, so the identifier becomes empty.
        if (out.length() == 1) {
            out = "";
        }
        return out;
    }
}
