/*
 * Serialises the parsed presentation objects into a fixed-width flat file, one record per marshal
 * call, all through a single OutputStreamWriter built from the caller's stream and Parametros.
 * Each method fills a StringBuilder in a fixed order: a record code ("01", "02", "03", "04", "05"
 * or "99"), then for codes 01 to 03 the version from getVersCuad and a three-digit subtype, then
 * each field through registroAjustado or a zero-padded String.format of fixed width, and finally
 * writes the string. Parametros chooses the charset, decides whether an invalid debtor BIC is
 * still written, and decides whether total amounts or debit counts too wide for their slots go
 * into the free area or make the call throw; moving one sets the flag read through isWarning.
 * Several methods also change their input objects, replacing null numbers with zero and extending
 * libre. Only marshalTotGen flushes, so it has to be the last call.
 */
package com.calteto.mmdd.editran.parser.pres19x4.xml_to_plano;

import com.calteto.mmdd.editran.dao.pres19x4.ceca.IndivQuintoOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivCuarOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivSeptOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivSextOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivTrOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.TotGenTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.calteto.mmdd.editran.util.converter.ConversorEscritura.registroAjustado;

/**
 * Marshalling a representacion en plano
 *
 */
public class MarshallerPlano {

    /**
     * Writer
     */
    private final OutputStreamWriter writer;

    /**
     * Warning
     */
    private boolean warning;

    /**
     * Parametros del Parser
     */
    private final Parametros parametros;

    /**
     * Logger
     */
    private final static Logger logger = LoggerFactory.getLogger(MarshallerPlano.class);

    /**
     * Constructor con output stream
     * @param os
     */
    public MarshallerPlano(OutputStream os, Parametros parametros) throws Exception {
        // Uses the charset given by Parametros when one is set; with none, the writer falls back
        // to the platform default charset, so the output bytes then depend on the JVM running the
        // parser.
        if (parametros.getAlfabeto() != null) {
            this.writer = new OutputStreamWriter(os, parametros.getAlfabeto());
        } else {
            this.writer = new OutputStreamWriter(os);
        }
        this.parametros = parametros;
        // Only the three totals methods ever set this flag to true, and nothing resets it, so
        // isWarning reports any overflow moved into a free area since construction.
        this.warning = false;
    }

    /**
     * Marshalling de Cabecera de Presentacion
     * @param cabPres
     */
    public void marshalCabeceraPresentacion(CabPresTy cabPres) throws Exception {
        // Layout: code 01, the version, subtype 001, then fields of widths 35, 70, 8, 35, 4, 4 and
        // 434, which add up to 595 characters after the version.
        StringBuilder registro = new StringBuilder();
        registro.append("01");
        registro.append(cabPres.getVersCuad());
        registro.append("001");
        registro.append(registroAjustado(cabPres.getIdPres(), 35));
        registro.append(registroAjustado(cabPres.getNomPres(), 70));
        // A missing creation date becomes eight zeros before registroAjustado is applied, so the
        // date slot is zero-filled rather than blank.
        registro.append(registroAjustado(cabPres.getFechCre() != null ? new DateConverter().toString(cabPres.getFechCre()) : "00000000", 8));
        registro.append(registroAjustado(cabPres.getIdFich(), 35));
        // %4s right-aligns the value and the replace turns the padding into zeros, e.g. entity 21
        // becomes 0021; every space in the result is replaced, not only the leading ones.
        registro.append(String.format("%4s", cabPres.getEntRecept()).replace(" ", "0"));
        registro.append(String.format("%4s", cabPres.getOfRecept()).replace(" ", "0"));
        registro.append(registroAjustado(cabPres.getLibre(), 434));
        // The record goes into the writer's buffer and may stay there until marshalTotGen flushes.
        writer.write(registro.toString());
    }

    /**
     * Marshalling de Cabecera Acreedor/Fecha
     * @param cabAcrFech
     */
    public void marshalCabeceraAcreedor(CabAcrFechTy cabAcrFech) throws Exception {
        // Code 02 with subtype 002; after the version the widths are 35, 8, 70, 50, 50, 40, 2, 34
        // and 301, again 595 in total.
        StringBuilder registro = new StringBuilder();
        registro.append("02");
        registro.append(cabAcrFech.getVersCuad());
        registro.append("002");
        registro.append(registroAjustado(cabAcrFech.getIdAcr(), 35));
        registro.append(registroAjustado(cabAcrFech.getFechCobro() != null ? new DateConverter().toString(cabAcrFech.getFechCobro()) : "00000000", 8));
        registro.append(registroAjustado(cabAcrFech.getNomAcr(), 70));
        // getAdrAcr() is dereferenced four times with no guard, so a creditor address is required;
        // without one the call throws before anything is written.
        registro.append(registroAjustado(cabAcrFech.getAdrAcr().getDirViaNomNumDom(), 50));
        registro.append(registroAjustado(cabAcrFech.getAdrAcr().getDirCpLoc(), 50));
        registro.append(registroAjustado(cabAcrFech.getAdrAcr().getDirProv(), 40));
        registro.append(registroAjustado(cabAcrFech.getAdrAcr().getPais(), 2));
        registro.append(registroAjustado(cabAcrFech.getCuenAcr(), 34));
        registro.append(registroAjustado(cabAcrFech.getLibre(), 301));
        writer.write(registro.toString());
    }

    /**
     * Marshalling de Primer Registro Obligatorio
     * @param indivPrimObTy
     * @throws Exception
     */
    public void marshalPrimerIndiv(IndivPrimObTy indivPrimObTy) throws Exception {
        // Record 03/003; after the version its widths also add up to 595 when the debtor BIC slot
        // is filled.
        StringBuilder registro = new StringBuilder();
        registro.append("03");
        registro.append(indivPrimObTy.getVersCuad());
        registro.append("003");
        registro.append(registroAjustado(indivPrimObTy.getRefAde(), 35));
        registro.append(registroAjustado(indivPrimObTy.getRefUnMan(), 35));
        // Any exception while reading the adherence type, including a null getTipoAd(), is caught
        // and an empty 4-wide field is written, so a missing value does not fail the record.
        try {
            registro.append(registroAjustado(indivPrimObTy.getTipoAd().value(), 4));
        } catch (Exception e) {
            registro.append(registroAjustado("", 4));
        }
        registro.append(registroAjustado(indivPrimObTy.getCatProp(), 4));
        // The zero default is written into the input object itself, so callers see 0 in it
        // afterwards.
        if (indivPrimObTy.getImpAd() == null) {
            indivPrimObTy.setImpAd(new BigInteger("0"));
        }
        // Zero-pads the amount to 11 characters, e.g. 1234 becomes 00000001234.
        registro.append(String.format("%11s", indivPrimObTy.getImpAd()).replace(" ", "0"));
        registro.append(registroAjustado(indivPrimObTy.getFechFirmMand() != null ? new DateConverter().toString(indivPrimObTy.getFechFirmMand()) : "00000000", 8));
        //Si no hay BIC del deudor se escribe en blanco; si no es valido solo se escribe cuando no se valida el XML
        if (indivPrimObTy.getBicDeudor() == null) {
            // Normalising null to an empty string in the object lets the isEmpty check and the
            // pattern match below run without null handling.
            indivPrimObTy.setBicDeudor("");
        }
        if (indivPrimObTy.getBicDeudor().isEmpty()) {
            registro.append(registroAjustado("           ", 11));
        } else if (SepaPatterns.ANY_BIC.matcher(indivPrimObTy.getBicDeudor()).matches()) {
            registro.append(registroAjustado(indivPrimObTy.getBicDeudor(), 11));
        } else {
            if (!parametros.isValidarXml()) {
                registro.append(registroAjustado(indivPrimObTy.getBicDeudor(), 11));
                // This is only logged; unlike the totals overflow it does not set the flag read by
                // isWarning.
                logger.warn("EL BIC " + indivPrimObTy.getBicDeudor() + " no es correcto.");
            }
        }
        registro.append(registroAjustado(indivPrimObTy.getNomDeudor(), 70));
        // getAdrDeu() is dereferenced without a null check, so a debtor address is required for
        // this record.
        registro.append(registroAjustado(indivPrimObTy.getAdrDeu().getDirViaNomNumDom(), 50));
        registro.append(registroAjustado(indivPrimObTy.getAdrDeu().getDirCpLoc(), 50));
        registro.append(registroAjustado(indivPrimObTy.getAdrDeu().getDirProv(), 40));
        registro.append(registroAjustado(indivPrimObTy.getAdrDeu().getPais(), 2));
        // One-character identification type: the value is formatted to at least one character and
        // every 0 becomes a blank, e.g. 0 is written as a space and 2 stays 2.
        registro.append(String.format("%1s", indivPrimObTy.getTipoIdDeu()).replace("0", " "));
        registro.append(registroAjustado(indivPrimObTy.getIdDeuCod(), 36));
        registro.append(registroAjustado(indivPrimObTy.getIdDeuEmiCod(), 35));
        try {
            // As with the adherence type, a missing getIdCuen() or any failure reading its value
            // yields an empty 1-wide field.
            registro.append(registroAjustado(indivPrimObTy.getIdCuen().value(), 1));
        } catch (Exception e) {
            registro.append(registroAjustado("", 1));
        }
        registro.append(registroAjustado(indivPrimObTy.getCuenDeu(), 34));
        registro.append(registroAjustado(indivPrimObTy.getPropAde(), 4));
        registro.append(registroAjustado(indivPrimObTy.getCpto(), 140));
        registro.append(registroAjustado(indivPrimObTy.getLibre(), 19));
        writer.write(registro.toString());
    }

    /**
     * Marshalling de Segundo Registro Obligatorio
     * @param indivSegOpTy
     * @throws Exception
     */
    public void marshalSegundoIndiv(IndivSegOpTy indivSegOpTy) throws Exception {
        // Record 03/004: the two references (35 each), then two groups of four fields of widths
        // 70, 1, 36 and 35, one for the UltAcr fields and one for the TitDom fields, then 236 free
        // characters, 595 after the version.
        StringBuilder registro = new StringBuilder();
        registro.append("03");
        registro.append(indivSegOpTy.getVersCuad());
        registro.append("004");
        registro.append(registroAjustado(indivSegOpTy.getRefAde(), 35));
        registro.append(registroAjustado(indivSegOpTy.getRefMan(), 35));
        
        registro.append(registroAjustado(indivSegOpTy.getNomUltAcr(), 70));
        // Same rule as the debtor identification type: a 0 is written as a blank.
        registro.append(String.format("%1s", indivSegOpTy.getTipoIdUltAcr()).replace("0", " "));
        registro.append(registroAjustado(indivSegOpTy.getIdUltAcrCod(), 36));
        registro.append(registroAjustado(indivSegOpTy.getIdUltAcrEmiCod(), 35));
        
        registro.append(registroAjustado(indivSegOpTy.getNomTitDom(), 70));
        // Same zero-to-blank rule for the TitDom identification type.
        registro.append(String.format("%1s", indivSegOpTy.getTipoIdTitDom()).replace("0", " "));
        registro.append(registroAjustado(indivSegOpTy.getIdTitDomCod(), 36));
        registro.append(registroAjustado(indivSegOpTy.getIdTitDomEmiCod(), 35));
        
        registro.append(registroAjustado(indivSegOpTy.getLibre(), 236));
        writer.write(registro.toString());
    }

    /**
     * Marshalling de Tercer Registro Obligatorio
     * @param indivTrOpTy
     * @throws Exception
     */
    public void marshalTercerIndiv(IndivTrOpTy indivTrOpTy) throws Exception {
        // Record 03/005 has no data fields in this layout, only the 590-character free area after
        // the version and subtype.
        StringBuilder registro = new StringBuilder();
        registro.append("03");
        registro.append(indivTrOpTy.getVersCuad());
        registro.append("005");
        registro.append(registroAjustado(indivTrOpTy.getLibre(), 590));
        writer.write(registro.toString());
    }

    /**
     * Marshalling de Cuarto Registro Opcional
     * @param indivCuarOpTy
     * @throws Exception
     */
    public void marshalCuartoIndiv(IndivCuarOpTy indivCuarOpTy) throws Exception {
        // Record 03/006 with widths 35, 35, 35, 70, 35, 34, 5 and 341, totalling 595 after the
        // version.
        StringBuilder registro = new StringBuilder();
        registro.append("03");
        registro.append(indivCuarOpTy.getVersCuad());
        registro.append("006");
        registro.append(registroAjustado(indivCuarOpTy.getRefAde(), 35));
        registro.append(registroAjustado(indivCuarOpTy.getRefUnMan(), 35));
        registro.append(registroAjustado(indivCuarOpTy.getRefUnManOrig(), 35));
        registro.append(registroAjustado(indivCuarOpTy.getNomAcrOrig(), 70));
        registro.append(registroAjustado(indivCuarOpTy.getIdAcrOrig(), 35));
        registro.append(registroAjustado(indivCuarOpTy.getCuenDeuOrig(), 34));
        registro.append(registroAjustado(indivCuarOpTy.getEntDeuOrig(),5));
        registro.append(registroAjustado(indivCuarOpTy.getLibre(), 341));
        writer.write(registro.toString());
    }

    /**
     * Marshalling de Quinto Registro Opcional
     * @param indivQuintoOpTy
     * @throws Exception
     */
    public void marshalQuintoIndiv(IndivQuintoOpTy indivQuintoOpTy) throws Exception {
        // Record 03/007: text 500, email 50, mobile 15, account type 2 and free area 23; its data
        // type is the one imported from the ceca package, unlike the sepa types taken by every
        // other method.
        StringBuilder registro = new StringBuilder();
        registro.append("03");
        registro.append(indivQuintoOpTy.getVersCuad());
        registro.append("007");
        registro.append(registroAjustado(indivQuintoOpTy.getAmplCpto(), 500));
        //Tipo formato email no validado
        registro.append(registroAjustado(indivQuintoOpTy.getEmail(), 50));
        //Tlfn Movil no validado
        registro.append(registroAjustado(indivQuintoOpTy.getTlfnMovil(), 15));
        //Tipo Cuenta no validado
        registro.append(registroAjustado(indivQuintoOpTy.getTpAcc(), 2));
        registro.append(registroAjustado(indivQuintoOpTy.getLibre(), 23));
        writer.write(registro.toString());
    }

    /**
     * Marshalling de Sexto Registro Opcional
     * @param indivSextOpTy
     * @throws Exception
     */
    public void marshalSextoIndiv(IndivSextOpTy indivSextOpTy) throws Exception {
        // Record 03/507; the subtype does not continue the 003 to 007 run, and the 525-wide
        // signature plus 65 free characters again make 595.
        StringBuilder registro = new StringBuilder();
        registro.append("03");
        registro.append(indivSextOpTy.getVersCuad());
        registro.append("507");
        //Firma electrónica no validado
        registro.append(registroAjustado(indivSextOpTy.getFirmaElectr(), 525));
        registro.append(registroAjustado(indivSextOpTy.getLibre(), 65));
        writer.write(registro.toString());
    }

    /**
     * Marshalling de Septimo Registro Opcional
     * @param indivSeptOpTy
     * @throws Exception
     */
    public void marshalSeptimoIndiv(IndivSeptOpTy indivSeptOpTy) throws Exception {
        // Record 03/508 differs from 507 only in the split: 500 for the signature and 90 free.
        StringBuilder registro = new StringBuilder();
        registro.append("03");
        registro.append(indivSeptOpTy.getVersCuad());
        registro.append("508");
        //Firma electrónica no validado
        registro.append(registroAjustado(indivSeptOpTy.getFirmaElectr(), 500));
        registro.append(registroAjustado(indivSeptOpTy.getLibre(), 90));
        writer.write(registro.toString());
    }

    /**
     * Marshalling de Total Acreedor/Fecha
     * @param totAcrFech
     */
    public void marshalTotAcrFech(TotAcrFechTy totAcrFech) throws Exception {
        // Totals record 04 has no version or subtype: code 2, creditor id 35, date 8, amount 17,
        // count 8, record total 10 and free 520 make exactly 600 characters.
        StringBuilder registro = new StringBuilder();
        registro.append("04");
        registro.append(registroAjustado(totAcrFech.getIdAcr(), 35));
        registro.append(registroAjustado(totAcrFech.getFechCob() != null ? new DateConverter().toString(totAcrFech.getFechCob()) : "00000000", 8));
        // Defaulting null to zero in the input object makes an absent total print as seventeen
        // zeros.
        if (totAcrFech.getTotImp() == null) {
            totAcrFech.setTotImp(new BigInteger("0"));
        }
        String totImp = new BigIntegerConverter().toString(totAcrFech.getTotImp());
        //Un importe de 18 cifras no cabe en su campo y se lleva al espacio libre
        if (totImp.length() > 17) {
            // Moving an overflow into the free area depends on Parametros.isEscribirLibre();
            // without it any amount over 17 digits throws before anything of this record is
            // written.
            if (!parametros.isEscribirLibre()) {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha]"
                        + " por tener una longitud superior a 17 cifras: " + totImp);
            }
            // Only an 18-digit amount can be moved: the amount slot gets 17 zeros and the digits
            // go to libre, e.g. 123456789012345678 leaves 00000000000000000 in place; 19 or more
            // digits throw even with the option on.
            if (totImp.length() == 18) {
                registro.append(String.format("%17s", "0").replace(" ", "0"));
                // The digits are stored in the object's libre, which is written last; since this
                // runs before the count check, the amount comes first in the free area.
                totAcrFech.setLibre(totAcrFech.getLibre() == null ? totImp : totAcrFech.getLibre() +totImp);
                this.warning = true;
                logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha]"
                        + " en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
            } else {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha]"
                        + " en el espacio libre por tener una longitud superior a 18 cifras: " + totImp);
            }
        } else {
            registro.append(String.format("%17s", totImp).replace(" ", "0"));
        }
        if (totAcrFech.getNumAdeuds() == null) {
            totAcrFech.setNumAdeuds(new BigInteger("0"));
        }
        String numAds = new BigIntegerConverter().toString(totAcrFech.getNumAdeuds());
        //Un numero de adeudos de mas de 8 cifras se lleva al espacio libre
        if (numAds.length() > 8) {
            // The count overflow needs the same isEscribirLibre option; without it the call
            // throws, and the amount that may already be in libre is not written.
            if (!parametros.isEscribirLibre()) {
                throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha]"
                        + " al tener una longitud superior a 8 cifras: " + numAds);
            }
            // The count slot becomes eight zeros and the count, zero-padded to 15, is appended to
            // libre, e.g. 123456789 becomes 000000123456789.
            registro.append(String.format("%8s", "0").replace(" ", "0"));
            // When libre is still empty, an 18-wide filler from registroAjustado goes first, so
            // the count has the same offset it has after an 18-digit amount; when the amount is
            // already in libre, the count follows it directly.
            if (totAcrFech.getLibre() == null || totAcrFech.getLibre().isEmpty()) {
                totAcrFech.setLibre(registroAjustado("", 18) + String.format("%15s", numAds).replace(" ", "0"));
            } else {
                totAcrFech.setLibre(totAcrFech.getLibre() + String.format("%15s", numAds).replace(" ", "0"));
            }
            this.warning = true;
            logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha]"
                    + " al tener una longitud superior a 8 cifras, se indica en el espacio libre");
        } else {
            registro.append(String.format("%8s", numAds).replace(" ", "0"));
        }
        if (totAcrFech.getNumTotRegs() == null) {
            totAcrFech.setNumTotRegs(new BigInteger("0"));
        }
        // The record count has no overflow branch; it is zero-padded to 10, e.g. 42 becomes
        // 0000000042.
        registro.append(String.format("%10s", new BigIntegerConverter().toString(totAcrFech.getNumTotRegs())).replace(" ", "0"));
        // The free area is written last, holding everything the overflow branches appended,
        // adjusted to 520.
        registro.append(registroAjustado(totAcrFech.getLibre(), 520));
        writer.write(registro.toString());
    }

    /**
     * Marshalling de Total de Acreedores
     * @param totAcr
     * @throws Exception
     */
    public void marshalTotAcr(TotAcrTy totAcr) throws Exception {
        // Record 05 repeats the 04 logic without the date: code 2, id 35, amount 17, count 8,
        // records 10 and free 528, 600 characters in all.
        StringBuilder registro = new StringBuilder();
        registro.append("05");
        registro.append(registroAjustado(totAcr.getIdAcr(), 35));
        if (totAcr.getTotImp() == null) {
            totAcr.setTotImp(new BigInteger("0"));
        }
        String totImp = new BigIntegerConverter().toString(totAcr.getTotImp());
        //Un importe de 18 cifras no cabe en su campo y se lleva al espacio libre
        if (totImp.length() > 17) {
            if (!parametros.isEscribirLibre()) {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor]"
                        + " por tener una longitud superior a 17 cifras: " + totImp);
            }

            // Same rule as record 04: 18 digits move to libre behind 17 zeros, longer amounts
            // throw.
            if (totImp.length() == 18) {
                registro.append(String.format("%17s", "0").replace(" ", "0"));
                totAcr.setLibre(totAcr.getLibre() == null ? totImp : totAcr.getLibre() +totImp);
                this.warning = true;
                logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor]"
                        + " en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
            } else {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor]"
                        + " en el espacio libre por tener una longitud superior a 18 cifras: " + totImp);
            }
        } else {
            registro.append(String.format("%17s", totImp).replace(" ", "0"));
        }
        if (totAcr.getNumAdeuds() == null) {
            totAcr.setNumAdeuds(new BigInteger("0"));
        }
        String numAds = new BigIntegerConverter().toString(totAcr.getNumAdeuds());
        //Un numero de adeudos de mas de 8 cifras se lleva al espacio libre
        if (numAds.length() > 8) {
            if (!parametros.isEscribirLibre()) {
                throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha]"
                        + " al tener una longitud superior a 8 cifras: " + numAds);
            }

            registro.append(String.format("%8s", "0").replace(" ", "0"));
            // The 18-wide filler keeps the count at a fixed offset in libre whether or not the
            // amount overflowed.
            if (totAcr.getLibre() == null || totAcr.getLibre().isEmpty()) {
                totAcr.setLibre(registroAjustado("", 18) + String.format("%15s", numAds).replace(" ", "0"));
            } else {
                totAcr.setLibre(totAcr.getLibre() + String.format("%15s", numAds).replace(" ", "0"));
            }
            this.warning = true;
            logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha]"
                    + " al tener una longitud superior a 8 cifras, se indica en el espacio libre");
        } else {
            registro.append(String.format("%8s", numAds).replace(" ", "0"));
        }
        if (totAcr.getNumTotRegs() == null) {
            totAcr.setNumTotRegs(new BigInteger("0"));
        }
        registro.append(String.format("%10s", new BigIntegerConverter().toString(totAcr.getNumTotRegs())).replace(" ", "0"));
        // 528 is 8 more than record 04's 520 because this record has no 8-character date.
        registro.append(registroAjustado(totAcr.getLibre(), 528));
        writer.write(registro.toString());
    }

    /**
     * Marshalling de Total General
     * @param totGen
     * @throws Exception
     */
    public void marshalTotGen(TotGenTy totGen) throws Exception {
        // Record 99 has neither identifier nor date, so its free area grows to 563: 2 + 17 + 8 +
        // 10 + 563 = 600.
        StringBuilder registro = new StringBuilder();
        registro.append("99");
        if (totGen.getTotImp() == null) {
            totGen.setTotImp(new BigInteger("0"));
        }
        String totImp = new BigIntegerConverter().toString(totGen.getTotImp());
        //Un importe de 18 cifras no cabe en su campo y se lleva al espacio libre
        if (totImp.length() > 17) {
            if (!parametros.isEscribirLibre()) {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General]"
                        + " por tener una longitud superior a 17 cifras: " + totImp);
            }

            // Same rule as the other totals: an 18-digit amount moves to libre behind 17 zeros,
            // and anything longer throws.
            if (totImp.length() == 18) {
                registro.append(String.format("%17s", "0").replace(" ", "0"));
                totGen.setLibre(totGen.getLibre() == null ? totImp : totGen.getLibre() +totImp);
                this.warning = true;
                logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total General]"
                        + " en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
            } else {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General]"
                        + " en el espacio libre por tener una longitud superior a 18 cifras: " + totImp);
            }
        } else {
            registro.append(String.format("%17s", totImp).replace(" ", "0"));
        }
        if (totGen.getNumAdeuds() == null) {
            totGen.setNumAdeuds(new BigInteger("0"));
        }
        String numAds = new BigIntegerConverter().toString(totGen.getNumAdeuds());
        //Un numero de adeudos de mas de 8 cifras se lleva al espacio libre
        if (numAds.length() > 8) {
            if (!parametros.isEscribirLibre()) {
                throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha]"
                        + " al tener una longitud superior a 8 cifras: " + numAds);
            }

            registro.append(String.format("%8s", "0").replace(" ", "0"));
            if (totGen.getLibre() == null || totGen.getLibre().isEmpty()) {
                // As in the other totals, the filler reserves the 18 characters of a moved amount
                // before the count.
                totGen.setLibre(registroAjustado("", 18) + String.format("%15s", numAds).replace(" ", "0"));
            } else {
                totGen.setLibre(totGen.getLibre() + String.format("%15s", numAds).replace(" ", "0"));
            }
            this.warning = true;
            logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha]"
                    + " al tener una longitud superior a 8 cifras, se indica en el espacio libre");
        } else {
            registro.append(String.format("%8s", numAds).replace(" ", "0"));
        }
        if (totGen.getNumTotRegs() == null) {
            totGen.setNumTotRegs(new BigInteger("0"));
        }
        registro.append(String.format("%10s", new BigIntegerConverter().toString(totGen.getNumTotRegs())).replace(" ", "0"));
        registro.append(registroAjustado(totGen.getLibre(), 563));
        writer.write(registro.toString());

        // The only flush, which is why this must be the closing call: without it, buffered records
        // may never reach the stream. The writer is not closed here, so the caller still owns the
        // OutputStream.
        writer.flush();
    }

    /**
     * Indica si se ha producido algun warning
     * @return
     */
    public boolean isWarning() {
        // Read after marshalling to know whether any total amount or debit count was moved into a
        // free area; an invalid BIC or a thrown overflow leaves it unchanged.
        return warning;
    }

}
