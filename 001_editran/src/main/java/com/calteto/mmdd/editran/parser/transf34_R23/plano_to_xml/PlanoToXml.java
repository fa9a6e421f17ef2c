/*
 * Builds the ISO 20022 group header and postal addresses for a credit transfer message from the
 * records of a SEPA flat file, creating every object through one ObjectFactory. getGrpHdr takes
 * its creation date from preparaFechaCreacion and fills the message id, counts, totals and
 * initiating party. getPostalAddress first turns the unstructured address into address lines with
 * getPostalAddressFromAddress, then adds the structured fields and validates the result with
 * checkAddress. Most field steps sit in their own try block with an empty catch, so a failing
 * field is left unset and the rest still run. The instance-wide warning flag is set while
 * addresses are built and is read through isWarning.
 */
package com.calteto.mmdd.editran.parser.transf34_R23.plano_to_xml;

import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.GroupHeader85;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PostalAddress24;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.AddressTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabOrdTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.StructAddressTy;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Constantes;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.math.BigDecimal;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanoToXml {

    /**
     * La fábrica de objetos para crear las instancias de cada uno de los objetos
     */
    private final ObjectFactory factory;
    /** La instancia de los parámetros de entrada */
    private final Parametros parametros;
    /**
     * Only set to true, when an address has lines but no country, and never reset here, so it
     * reports on every address built by this instance.
     */
    private boolean warning = false;

    private static final Logger logger = LoggerFactory.getLogger(PlanoToXml.class);

    public PlanoToXml(Parametros parametros) {

        // Each instance owns its own factory; parametros is read only when getGrpHdr decides
        // whether to use the free-text field.
        this.factory = new ObjectFactory();
        this.parametros = parametros;
    }

    //************************************************
    // FUNCIONES Y PROCEDIMIENTOS TRATAMIENTO REGISTRO CABECERA ORDENANTE
    //************************************************
    public GroupHeader85 getGrpHdr(CabOrdTy cabOrd, DatosTotales datosTotales, boolean idOrdYSufOrdIguales, String variosOrdenantes) {
        GroupHeader85 grpHdr = factory.createGroupHeader85();

        // This is null when cabOrd or its creation date is missing; the date format step then
        // throws inside its try, MsgId stays unset and CreDtTm is set to null.
        final XMLGregorianCalendar creDtTm = preparaFechaCreacion(cabOrd);

        // MsgId
        // 3 primeros caracteres del nombre del ordenante ("ORD" si no hay nombre) - '/' -
        // fecha de creación (YYYYMMDD) - '/' - los 10 últimos dígitos de los milisegundos desde 1970.
        // Como máximo 35 caracteres: si es más largo se queda con la parte final.
        try {
            final String fullTime = String.valueOf(System.currentTimeMillis());
            // Keeps the last 10 digits, e.g. 1234567890123 becomes 4567890123.
            final String time = fullTime.substring(Math.max(0, fullTime.length() - 10));
            final String nom = cabOrd.getNomOrd() != null ? cabOrd.getNomOrd().trim() : "ORD";
            // Up to three characters of the trimmed name, e.g. ABCDEF gives ABC; a blank name
            // gives an empty prefix.
            final String prefijo = nom.substring(0, Math.min(nom.length(), 3));
            // XMLGregorianCalendar months run from 1 to 12, so no adjustment is needed for the
            // YYYYMMDD text.
            String fechaIso = String.format("%04d%02d%02d", creDtTm.getYear(), creDtTm.getMonth(), creDtTm.getDay());
            String msgId = (prefijo + "/" + fechaIso + "/" + time).trim();
            // With a three-character prefix the id is 3+1+8+1+10 = 23 characters, under the limit;
            // a longer id keeps only its last 35 characters.
            grpHdr.setMsgId(msgId.length() > 35 ? msgId.substring(msgId.length() - 35) : msgId);
        } catch (Exception e) {
        }

        // CreDtTm - fecha y hora creación mensaje (formato ISO 8601)
        // FECHA CREACIÓN
        try {
            grpHdr.setCreDtTm(creDtTm);
        } catch (Exception e) {
        }

        // NbOfTxs - número total de operaciones transferencia de crédito
        try {
            // A null count throws here, and NbOfTxs is left unset.
            grpHdr.setNbOfTxs(datosTotales.getNumRegIndiv().toString());
        } catch (Exception e) {
        }

        // CtrlSum - importe total de las operaciones
        try {
            // The total is held in cents, e.g. 12345 becomes 123.45; setScale(2) with no rounding
            // mode throws if more decimals remain, and CtrlSum is then left unset.
            grpHdr.setCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
        } catch (Exception e) {
        }

        // InitgPty - party that initiates the payment
        grpHdr.setInitgPty(factory.createPartyIdentification135());

        // InitgPty->Nm
        try {
            // A non-blank variosOrdenantes takes priority over the ordering party's own name; a
            // null name throws and leaves Nm unset.
            if ((variosOrdenantes != null) && (!variosOrdenantes.trim().isEmpty())) {
                grpHdr.getInitgPty().setNm(variosOrdenantes.trim());
            } else if (!cabOrd.getNomOrd().trim().isEmpty()) {
                grpHdr.getInitgPty().setNm(cabOrd.getNomOrd().trim());
            }
        } catch (Exception e) {
        }

        // InitgPty->PrvtId/OrgId->Id
        try {
            // The party Id is written only when the caller says the ordering id and suffix match;
            // otherwise InitgPty carries just the name.
            if (idOrdYSufOrdIguales) {
                // identificador: código de ordenante + sufijo
                String idSuf = cabOrd.getIdOrd().trim() + cabOrd.getSufOrd().trim();
                try {
                    // When free-text output is enabled and characters 74 to 86 of the free field
                    // are not blank, those 12 untrimmed characters replace the id; a free field
                    // shorter than 86 characters throws, is caught, and the id plus suffix is
                    // kept.
                    if (parametros.isEscribirLibre() && (!(cabOrd.getLibre().substring(74, 86).trim().isEmpty()))) {
                        //codigo org ordenante del registro libre
                        idSuf = cabOrd.getLibre().substring(74, 86);
                    }
                } catch (Exception e) {
                }

                // depende de si el primer carácter es una letra o un número
                char idOrdComienzo = idSuf.toUpperCase().charAt(0);
                // A leading letter other than X, Y or Z selects an organisation id, while a digit
                // or X, Y or Z selects a private id; any other first character leaves Id unset,
                // and an empty id throws at charAt and also leaves it unset.
                if (Character.isLetter(idOrdComienzo) && idOrdComienzo != 'X' && idOrdComienzo != 'Y' && idOrdComienzo != 'Z') {
                    grpHdr.getInitgPty().setId(factory.createParty38Choice());
                    grpHdr.getInitgPty().getId().setOrgId(factory.createOrganisationIdentification29());
                    // The Othr list starts empty on a new object, so one entry is added before
                    // index 0 is written.
                    if (grpHdr.getInitgPty().getId().getOrgId().getOthr().isEmpty()) {
                        grpHdr.getInitgPty().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
                    }
                    grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).setId(idSuf);
                } else if (Character.isDigit(idOrdComienzo) || idOrdComienzo == 'X' || idOrdComienzo == 'Y' || idOrdComienzo == 'Z') {
                    grpHdr.getInitgPty().setId(factory.createParty38Choice());
                    grpHdr.getInitgPty().getId().setPrvtId(factory.createPersonIdentification13());
                    if (grpHdr.getInitgPty().getId().getPrvtId().getOthr().isEmpty()) {
                        grpHdr.getInitgPty().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
                    }
                    grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).setId(idSuf);
                }
            }
        } catch (Exception e) {
        }

        return grpHdr;
    }

    //************************************************
    // FUNCIONES Y PROCEDIMIENTOS TRATAMIENTO PARTY IDENTIFICATION
    //************************************************
    protected PostalAddress24 getPostalAddressFromAddress(AddressTy address) throws Exception {
        // Returns null when no address line was produced, even if a country was set, so callers
        // must not count on the country surviving without lines.
        final PostalAddress24 postalAddress = factory.createPostalAddress24();

        // DirVia + DirCPLoc
        try {
            // Primera línea: DirVia seguido de los 20 primeros caracteres de DirCPLoc
            StringBuilder adrLine = new StringBuilder();
            // Line one is the street text followed, with no separator, by the first 20 characters
            // of the postcode and locality; e.g. a 25-character locality puts 20 characters here
            // and the remaining 5 at the start of line two.
            if (address.getDirViaNomNumDom() != null && !address.getDirViaNomNumDom().trim().isEmpty()) {
                adrLine.append(address.getDirViaNomNumDom());
            }
            if (address.getDirCpLoc() != null && !address.getDirCpLoc().trim().isEmpty()) {
                String codPosLoc = address.getDirCpLoc();
                adrLine.append(codPosLoc.length() > 20 ? codPosLoc.substring(0, 20) : codPosLoc);
            }
            // If line one is empty but line two is not, line two ends up at index 0.
            if (adrLine.length() != 0) {
                postalAddress.getAdrLine().add(adrLine.toString());
            }
        } catch (Exception e) {
        }

        // DirCPLoc + DirProv
        try {
            // Segunda línea: el resto de DirCPLoc seguido de DirProv
            StringBuilder adrLine = new StringBuilder();
            if (address.getDirCpLoc() != null && !address.getDirCpLoc().trim().isEmpty()) {
                String codPosLoc = address.getDirCpLoc();
                if (codPosLoc.length() > 20) {
                    adrLine.append(codPosLoc.substring(20));
                }
            }
            if (address.getDirProv() != null && !address.getDirProv().trim().isEmpty()) {
                adrLine.append(address.getDirProv());
            }
            // Line two is added only when it is not blank after trimming, unlike line one, which
            // is only checked for being empty.
            if (!adrLine.toString().trim().isEmpty()) {
                postalAddress.getAdrLine().add(adrLine.toString());
            }
        } catch (Exception e) {
        }

        // Country
        try {
            String ctry = address.getPais();
            if (ctry != null && !ctry.trim().isEmpty()) {
                postalAddress.setCtry(ctry);
            }
        } catch (Exception e) {
        }


        //----------------
        // Comprobar si no se ha informado el país cuando sí se informó la dirección "híbrida"
        //----------------
        try {
            // The values are read back from the built object; a missing list index throws, is
            // caught and leaves that line null.
            String ctry = null;
            String adrLine1 = null;
            String adrLine2 = null;

            try {
                if (postalAddress != null && postalAddress.getCtry() != null) {
                    ctry = postalAddress.getCtry();
                }
            } catch (Exception e) {
            }
            try {
                adrLine1 = postalAddress.getAdrLine().get(0);
            } catch (Exception e) {
            }
            try {
                adrLine2 = postalAddress.getAdrLine().get(1);
            } catch (Exception e) {
            }

            // Lines without a country only log and set the warning flag here; the stricter country
            // rules are applied later by checkAddress.
            if (ctry == null || ctry.isEmpty()) {
                if ((adrLine1 != null && !adrLine1.isEmpty()) || (adrLine2 != null && !adrLine2.isEmpty())) {
                    logger.warn("Se ha informado la direccion \"" + adrLine1 + "\" sin pais.");
                    warning = true;
                }
            }
        } catch (Exception e) {
            throw new Exception("El campo <Ctry> es obligatorio si se cumplimenta alguno de los componentes de la "
                    + "direccion");
        }
        //----------------


        return postalAddress.getAdrLine().isEmpty() ? null : postalAddress;
    }

    /**
     * Construye la dirección postal a partir de la dirección no estructurada y la estructurada, y la valida.
     */
    protected PostalAddress24 getPostalAddress(AddressTy address, StructAddressTy structAddress, XMLGregorianCalendar fechaAValidar) throws Exception {
        // When no lines were built a fresh object is used, so a country taken from the
        // unstructured address is dropped and only the structured country can supply Ctry.
        PostalAddress24 postalAddress = getPostalAddressFromAddress(address);
        if (postalAddress == null) {
            postalAddress = factory.createPostalAddress24();
        }

        // A null structAddress throws on the first getter, and no structured field is copied; a
        // structured country may replace the one set from the unstructured address.
        try {
            Comprobaciones.setIfNotEmpty(structAddress.getDept(), postalAddress::setDept);
            Comprobaciones.setIfNotEmpty(structAddress.getSubDept(), postalAddress::setSubDept);
            Comprobaciones.setIfNotEmpty(structAddress.getStName(), postalAddress::setStrtNm);
            Comprobaciones.setIfNotEmpty(structAddress.getBldgNumber(), postalAddress::setBldgNb);
            Comprobaciones.setIfNotEmpty(structAddress.getBldgName(), postalAddress::setBldgNm);
            Comprobaciones.setIfNotEmpty(structAddress.getFloor(), postalAddress::setFlr);
            Comprobaciones.setIfNotEmpty(structAddress.getPoBox(), postalAddress::setPstBx);
            Comprobaciones.setIfNotEmpty(structAddress.getRoom(), postalAddress::setRoom);
            Comprobaciones.setIfNotEmpty(structAddress.getPoCode(), postalAddress::setPstCd);
            Comprobaciones.setIfNotEmpty(structAddress.getTownName(), postalAddress::setTwnNm);
            Comprobaciones.setIfNotEmpty(structAddress.getTownLctnName(), postalAddress::setTwnLctnNm);
            Comprobaciones.setIfNotEmpty(structAddress.getDistName(), postalAddress::setDstrctNm);
            Comprobaciones.setIfNotEmpty(structAddress.getSubCountry(), postalAddress::setCtrySubDvsn);
            Comprobaciones.setIfNotEmpty(structAddress.getCountry(), postalAddress::setCtry);
        } catch (Exception e) {
        }

        // Comprobar validez de la dirección
        checkAddress(postalAddress, fechaAValidar);

        // With a first address line the address is returned; without one it is returned only if
        // both TwnNm and Ctry are set, otherwise null, e.g. a town with no country gives null.
        return postalAddress.getAdrLine().isEmpty() || postalAddress.getAdrLine().get(0) == null ? ((postalAddress.getTwnNm() == null) || (postalAddress.getCtry() == null)) ? null : postalAddress : postalAddress;
    }


    //************************************************
    // FUNCIONES COMUNES
    //************************************************

    /**
     * Comprueba que la dirección postal cumple las reglas de dirección estructurada o híbrida.
     */
    protected static void checkAddress(PostalAddress24 postalAddress, XMLGregorianCalendar fechaAValidar) throws Exception {
        String twnNm = null;
        String ctry = null;
        String adrLine1 = null;
        String adrLine3 = null;
        boolean bHayMasQuePais = false;

        // Returns at once when there is no address or when Comprobaciones reports no string field
        // set.
        if (postalAddress == null || Comprobaciones.algunCampoStringNoEsNull(postalAddress) == false) {
            // No hay nada que comprobar
            return;
        }

        // The flag becomes true when any of the checked structured fields other than the country
        // is present.
        if (postalAddress.getDept() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getSubDept() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getStrtNm() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getBldgNb() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getBldgNm() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getPstBx() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getPstBx() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getRoom() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getPstCd() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getTwnNm() != null) {
            twnNm = postalAddress.getTwnNm();
            bHayMasQuePais = true;
        }
        if (postalAddress.getTwnLctnNm() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getDstrctNm() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getCtrySubDvsn() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getCtry() != null) {
            ctry = postalAddress.getCtry();
        }
        // A missing line leaves the variable null; line three is read only to reject more than two
        // lines.
        try {
            adrLine1 = postalAddress.getAdrLine().get(0);
        } catch (Exception e) {
        }
        try {
            adrLine3 = postalAddress.getAdrLine().get(2);
        } catch (Exception e) {
        }

        // Checks run in a fixed order: missing town, missing country, a third line, a structured
        // address lacking town or country, then the date rule for unstructured-only addresses;
        // messages start with up to 20 characters of line one when it exists. For example, a
        // department with no town and a line of 'CALLE MAYOR 1' raises the hybrid-address town
        // error.
        if ((bHayMasQuePais) && (twnNm == null || twnNm.isEmpty())) {
            if (adrLine1 != null && !adrLine1.isEmpty()) {
                throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: la etiqueta <TwnNm> es obligatoria cuando "
                        + "se informa la dirección de forma híbrida.");
            } else {
                throw new Exception("La etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma estruturada.");
            }
        } else if ((bHayMasQuePais) && (ctry == null || ctry.isEmpty())) {
            if (adrLine1 != null && !adrLine1.isEmpty()) {
                throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: la etiqueta <Ctry> es obligatoria cuando "
                        + "se informa la dirección de forma híbrida.");
            } else {
                throw new Exception("La etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma estruturada.");
            }
        } else if (adrLine3 != null && !adrLine3.isEmpty()) {
            throw new Exception("No están permitidas más de dos etiquetas <AdrLine> en una misma dirección.");
        } else if (adrLine1 == null && (twnNm == null || ctry == null)) {
            throw new Exception("Las etiquetas <TwnNm> y <Ctry> son obligatorias cuando la dirección se informa de manera estructurada.");
        } else if (adrLine1 != null && !adrLine1.isEmpty() && !bHayMasQuePais) {

            // La dirección no estructurada solo se admite antes de la fecha límite
            if (Comprobaciones.fechaEsAnterior(fechaAValidar, Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT)) {
                String strAdrLnMostrar = adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1;
                logger.warn(strAdrLnMostrar + "...: a partir del día " + Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT +
                        " no estará permitido informar la dirección de forma no estructurada.");
            } else {
                throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: desde el día " + Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT +
                        " no está permitido informar la dirección de forma no estructurada.");
            }
        }
    }

    //************************************************
    // GETTERS
    //************************************************
    public boolean isWarning() {
        // True once any address built by this instance had lines without a country.
        return warning;
    }


    //************************************************
    // FUNCIONES Y PROCEDIMIENTOS RELACIONADOS CON FECHAS
    //************************************************

    /**
     * Prepara la fecha de creación del mensaje: copia la fecha de creación de la cabecera
     * de ordenante poniendo a cero las horas, minutos, segundos y milisegundos.
     * @param cabOrd Registro de Cabecera de Ordenante con la fecha de creación en el campo <code>FECH-CRE</code>.
     * @return La fecha de creación normalizada, o {@code null} si no hay cabecera o fecha.
     */
    public XMLGregorianCalendar preparaFechaCreacion(CabOrdTy cabOrd) {
        if (cabOrd != null && cabOrd.getFechCre() != null) {
            // The date is cloned, so zeroing the time does not change the record's own value, and
            // its timezone field is left as it was.
            final XMLGregorianCalendar creDtTm = (XMLGregorianCalendar) cabOrd.getFechCre().clone();
            // For example, a time of 14:35:10.250 becomes 00:00:00.000 on the same day.
            creDtTm.setHour(0);
            creDtTm.setMinute(0);
            creDtTm.setSecond(0);
            creDtTm.setMillisecond(0);

            return creDtTm;
        }

        return null;
    }
}
