/*
 * Turns the parsed presentation objects into a flat, fixed-width text file, one record per call.
 * Each marshal method builds its record in a StringBuilder from literal record codes, the object's
 * getters and width-sized fields, then writes it to one shared OutputStreamWriter without adding
 * any separator between records. The caller decides the order of the records, and nothing here
 * checks it. Null amounts and counts are replaced with zero on the object that was passed in. When
 * the parameters allow it, a total too long for its slot is moved into the record's libre area,
 * which raises the warning flag read through isWarning. Only marshalTotGen flushes the writer, so
 * output is only known to have reached the stream once it has run.
 */
package com.calteto.mmdd.editran.parser.pres19x4_R23.xml_to_plano;

import static com.calteto.mmdd.editran.util.config.SepaPatterns.ANY_BIC_2014;
import static com.calteto.mmdd.editran.util.converter.ConversorEscritura.registroAjustado;

import com.calteto.mmdd.editran.dao.pres19x4.ceca.IndivQuintoOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.DireccEstructAcrTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.DireccEstructDeuTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivCuarOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivSeptOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivSextOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivTrOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance serves one output stream. The warning flag builds up across every record written
 * through it.
 */
public class MarshallerPlano {

    /**
     * The only output channel: every marshal method appends to it. Its character encoding is fixed
     * once, in the constructor.
     */
    private final OutputStreamWriter writer;
    private final Parametros parametros;
    /**
     * Turned to true by any of the three totals methods when it moves an overflowing value into
     * libre. No method sets it back to false after construction.
     */
    private boolean warning;
    private static final Logger logger = LoggerFactory.getLogger(MarshallerPlano.class);

    public MarshallerPlano(OutputStream plano, Parametros parametros) throws Exception {
        // When getAlfabeto() is null, the one-argument OutputStreamWriter constructor uses the
        // platform default charset. Otherwise every record is encoded in the configured alphabet.
        this.writer = parametros.getAlfabeto() != null ? new OutputStreamWriter(plano, parametros.getAlfabeto()) : new OutputStreamWriter(plano);
        this.parametros = parametros;
        this.warning = false;
    }

    /**
     * Writes the presentation header (record type 01, dato 001). The widths of its fixed fields
     * add up to 584. After that come idR23 and libre1, which are appended as they arrive, with no
     * width adjustment.
     */
    public void marshalCabeceraPresentacion(CabPresTy cPres) throws Exception {
        StringBuilder line = new StringBuilder();
        line.append("01");                                                                //Elemento Fijo
        line.append(cPres.getVersCuad());                                                 //Version Cuaderno
        line.append("001");                                                               //Elemento Fijo
        line.append(registroAjustado(cPres.getIdPres(), 35));                             //Identificación de la Presentación
        line.append(registroAjustado(cPres.getNomPres(), 70));                            //Denominación de la Presentación
        // A missing creation date becomes eight zeros, so the field keeps its width instead of
        // being left empty.
        line.append(registroAjustado(cPres.getFechCre() != null ? new DateConverter().toString(cPres.getFechCre()) : "00000000", 8));
        line.append(registroAjustado(cPres.getIdFich(), 35));                             //Identificación del Fichero
        // Left-pads the value with zeros to four characters. For example, 12 is formatted as "
        // 12" and becomes "0012". The replace also turns any inner space into a zero.
        line.append(String.format("%4s", cPres.getEntRecept()).replace(" ", "0"));        //Código de Entidad Receptora
        line.append(String.format("%4s", cPres.getOfRecept()).replace(" ", "0"));         //Código de Oficina Receptora
        line.append(registroAjustado(cPres.getLibre(), 428));
        // Unlike the other header fields, idR23 and libre1 are not passed through
        // registroAjustado, so their lengths must already be correct.
        line.append(cPres.getIdR23());
        line.append(cPres.getLibre1());
        this.writer.write(line.toString());
    }

    /**
     * Writes the creditor header (record type 02, dato 002). The widths after the three leading
     * codes add up to 590. getAdrAcr() must return an object, because its getters are called on it
     * directly.
     */
    public void marshalCabeceraAcreedor(CabAcrFechTy cAcrF) throws Exception {
        StringBuilder line = new StringBuilder();
        line.append("02");                                            //Elemento Fijo
        line.append(cAcrF.getVersCuad());                             //Version Cuaderno
        line.append("002");                                           //Elemento Fijo
        line.append(registroAjustado(cAcrF.getIdAcr(), 35));        //Identificación del Acreedor For Acred
        // A null collection date is written as "00000000", the same fallback used for every date
        // in this writer.
        line.append(registroAjustado(cAcrF.getFechCobro() != null ? new DateConverter().toString(cAcrF.getFechCobro()) : "00000000", 8));        //Fecha de cobro
        line.append(registroAjustado(cAcrF.getNomAcr(), 70));         //Denominación del Acreedor
        line.append(registroAjustado(cAcrF.getAdrAcr().getDirViaNomNumDom(), 50));   //Domicilio del Acreedor
        line.append(registroAjustado(cAcrF.getAdrAcr().getDirCpLoc(), 50));          //Localidad del Acreedor
        line.append(registroAjustado(cAcrF.getAdrAcr().getDirProv(), 40));           //Provincia del Acreedor
        line.append(registroAjustado(cAcrF.getAdrAcr().getPais(), 2));               //Pais del Acreedor
        line.append(registroAjustado(cAcrF.getCuenAcr(), 34));                       //Numero de Cuenta del Acreedor For Acred
        line.append(registroAjustado(cAcrF.getLibre(), 36));
        line.append(registroAjustado(cAcrF.getCatProp(), 35));
        line.append(registroAjustado(cAcrF.getLibre1(), 230));
        this.writer.write(line.toString());
    }

    /**
     * Writes the creditor's structured address. Here the record code, version and dato number come
     * from the object itself rather than from literals. The fifteen field widths add up to 590,
     * and getEstructDirecc() must return an object.
     */
    public void marshalDireccStructAcr(DireccEstructAcrTy sa) throws Exception {
        StringBuilder line = new StringBuilder();
        line.append(sa.getCodReg());
        line.append(sa.getVersCuad());
        line.append(sa.getNumDat());
        line.append(registroAjustado(sa.getEstructDirecc().getDept(), 70));
        line.append(registroAjustado(sa.getEstructDirecc().getSubDept(), 70));
        line.append(registroAjustado(sa.getEstructDirecc().getStName(), 70));
        line.append(registroAjustado(sa.getEstructDirecc().getBldgNumber(), 16));
        line.append(registroAjustado(sa.getEstructDirecc().getBldgName(), 35));
        line.append(registroAjustado(sa.getEstructDirecc().getFloor(), 70));
        line.append(registroAjustado(sa.getEstructDirecc().getPoBox(), 16));
        line.append(registroAjustado(sa.getEstructDirecc().getRoom(), 70));
        line.append(registroAjustado(sa.getEstructDirecc().getPoCode(), 16));
        line.append(registroAjustado(sa.getEstructDirecc().getTownName(), 35));
        line.append(registroAjustado(sa.getEstructDirecc().getTownLctnName(), 35));
        line.append(registroAjustado(sa.getEstructDirecc().getDistName(), 35));
        line.append(registroAjustado(sa.getEstructDirecc().getSubCountry(), 35));
        line.append(registroAjustado(sa.getEstructDirecc().getCountry(), 2));
        line.append(registroAjustado(sa.getEstructDirecc().getLibre(), 15));
        this.writer.write(line.toString());
    }

    /**
     * Writes the first individual debit record (type 03, dato 003), the mandatory one. Its widths
     * after the leading codes add up to 590. Two optional enum fields are guarded with try/catch.
     * The amount and the BIC get defaults that are stored back into iPrim.
     */
    public void marshalPrimerIndiv(IndivPrimObTy iPrim) throws Exception {
        StringBuilder line = new StringBuilder();
        line.append("03");                                                                                  //Elemento Fijo
        line.append(iPrim.getVersCuad());                                                                   //Version Cuaderno
        line.append("003");                                                                                 //Elemento Fijo
        line.append(registroAjustado(iPrim.getRefAde(), 35));                                                       //Referencia de Adeudo For Acred
        line.append(registroAjustado(iPrim.getRefUnMan(), 35));
        // If getTipoAd() returns null, calling value() throws, and the catch writes an empty
        // four-wide field instead of stopping the whole record.
        try {
            line.append(registroAjustado(iPrim.getTipoAd().value(), 4));
        } catch (Exception e) {
            line.append(registroAjustado("", 4));
        }
        line.append(registroAjustado(iPrim.getCatProp(), 4));
        // The zero default is stored on iPrim itself, so the caller also sees zero after this
        // call.
        if (iPrim.getImpAd() == null) {
            iPrim.setImpAd(new BigInteger("0"));
        }
        // The amount has no decimal point and is zero-padded to eleven digits. For example, 1500
        // is formatted as "       1500" and written as "00000001500".
        line.append(String.format("%11s", iPrim.getImpAd()).replace(" ", "0")); //Importe del Adeudo
        line.append(registroAjustado(iPrim.getFechFirmMand() != null ? new DateConverter().toString(iPrim.getFechFirmMand()) : "00000000", 8));
        // A null BIC is first normalised to "". That lets the empty check below cover both cases.
        if (iPrim.getBicDeudor() == null) {
            iPrim.setBicDeudor("");
        }
        if (iPrim.getBicDeudor().isEmpty()) {
            // An absent BIC still takes up its eleven positions, as blanks.
            line.append(registroAjustado("           ", 11));
        } else {
            // A BIC that matches ANY_BIC_2014 is written as given.
            if (ANY_BIC_2014.matcher(iPrim.getBicDeudor()).matches()) {
                line.append(registroAjustado(iPrim.getBicDeudor(), 11));
            } else {
                // If XML validation is switched off, a BIC that fails the pattern is still
                // written, and a warning is logged.
                if (!parametros.isValidarXml()) {
                    line.append(registroAjustado(iPrim.getBicDeudor(), 11));
                    logger.warn("EL BIC " + iPrim.getBicDeudor() + " no es correcto.");
                }
            }
        }
        line.append(registroAjustado(iPrim.getNomDeudor(), 70));                                            //Denominación del Deudor 
        line.append(registroAjustado(iPrim.getAdrDeu().getDirViaNomNumDom(), 50));   //Domicilio del Deudor
        line.append(registroAjustado(iPrim.getAdrDeu().getDirCpLoc(), 50));          //Localidad del Deudor
        line.append(registroAjustado(iPrim.getAdrDeu().getDirProv(), 40));           //Provincia del Deudor
        line.append(registroAjustado(iPrim.getAdrDeu().getPais(), 2));               //Pais del Deudor
        // Formats the debtor identification type as a single character and turns a zero into a
        // blank. So a type of 0 is written as " ", while 1 stays "1".
        line.append(String.format("%1s", iPrim.getTipoIdDeu()).replace("0", " "));                          //Tipo de identificación del Deudor
        line.append(registroAjustado(iPrim.getIdDeuCod(), 36));                                          //Código identificación del Deudor
        line.append(registroAjustado(iPrim.getIdDeuEmiCod(), 35));                     //Código Emisor de la identificación del deudor
        // As with getTipoAd(), a null account-identification type makes value() throw. The catch
        // then writes a single empty position.
        try {
            line.append(registroAjustado(iPrim.getIdCuen().value(), 1));
        } catch (Exception e) {
            line.append(registroAjustado("", 1));
        }
        line.append(registroAjustado(iPrim.getCuenDeu(), 34));
        line.append(registroAjustado(iPrim.getPropAde(), 4));
        line.append(registroAjustado(iPrim.getCpto(), 140));
        line.append(registroAjustado(iPrim.getLibre(), 19));
        this.writer.write(line.toString());
    }

    /**
     * Writes the debtor's structured address with the same layout as marshalDireccStructAcr:
     * fifteen fields adding up to 590. Any change to one layout has to be mirrored in the other.
     */
    public void marshalDireccStructDeu(DireccEstructDeuTy sd) throws Exception {
        StringBuilder line = new StringBuilder();
        line.append(sd.getCodReg());
        line.append(sd.getVersCuad());
        line.append(sd.getNumDat());
        line.append(registroAjustado(sd.getEstructDirecc().getDept(), 70));
        line.append(registroAjustado(sd.getEstructDirecc().getSubDept(), 70));
        line.append(registroAjustado(sd.getEstructDirecc().getStName(), 70));
        line.append(registroAjustado(sd.getEstructDirecc().getBldgNumber(), 16));
        line.append(registroAjustado(sd.getEstructDirecc().getBldgName(), 35));
        line.append(registroAjustado(sd.getEstructDirecc().getFloor(), 70));
        line.append(registroAjustado(sd.getEstructDirecc().getPoBox(), 16));
        line.append(registroAjustado(sd.getEstructDirecc().getRoom(), 70));
        line.append(registroAjustado(sd.getEstructDirecc().getPoCode(), 16));
        line.append(registroAjustado(sd.getEstructDirecc().getTownName(), 35));
        line.append(registroAjustado(sd.getEstructDirecc().getTownLctnName(), 35));
        line.append(registroAjustado(sd.getEstructDirecc().getDistName(), 35));
        line.append(registroAjustado(sd.getEstructDirecc().getSubCountry(), 35));
        line.append(registroAjustado(sd.getEstructDirecc().getCountry(), 2));
        line.append(registroAjustado(sd.getEstructDirecc().getLibre(), 15));
        this.writer.write(line.toString());
    }

    /**
     * Writes the second individual record (type 03, dato 004). It carries the ultimate creditor
     * and the account holder, each with a name, a one-character identification type, a code and an
     * issuer. The widths after the leading codes add up to 590.
     */
    public void marshalSegundoIndiv(IndivSegOpTy iSeg) throws Exception {
        StringBuilder line = new StringBuilder();
        line.append("03");                                                                                //Tipo de registro
        line.append(iSeg.getVersCuad());                                                                  //Version Cuaderno
        line.append("004");                                                                               //Número de dato
        line.append(registroAjustado(iSeg.getRefAde(), 35));    //Referencia de Adeudo
        line.append(registroAjustado(iSeg.getRefMan(), 35));      //Referencia de Mandato
        line.append(registroAjustado(iSeg.getNomUltAcr(), 70));                                           //Denominación del acreedor para el Último Cedente
        // Like the debtor type in the first record, a 0 here becomes a single blank. The same
        // applies to the account holder's type a few lines below.
        line.append(String.format("%1s", iSeg.getTipoIdUltAcr()).replace("0", " "));                      //Tipo de identificación del Último Cedente
        line.append(registroAjustado(iSeg.getIdUltAcrCod(), 36));                                        //Código identificación del Último Cedente
        line.append(registroAjustado(iSeg.getIdUltAcrEmiCod(), 35));                   //Código Emisor de la identificación del Último cedente
        line.append(registroAjustado(iSeg.getNomTitDom(), 70));                                          //Denominación del acreedor para el Titular de Domiciliación
        line.append(String.format("%1s", iSeg.getTipoIdTitDom()).replace("0", " "));                    //Tipo de identificación del Titular de Domiciliación
        line.append(registroAjustado(iSeg.getIdTitDomCod(), 36));                                      //Código identificación del Titular de Domiciliación
        line.append(registroAjustado(iSeg.getIdTitDomEmiCod(), 35));                 //Código Emisor de la identificación del Titular de Domiciliación
        line.append(registroAjustado(iSeg.getInstrId(), 35));                              //Identificación Instrucción de Adeudo
        // The second-holder codes are both 36 wide, the same as the other identification codes in
        // this record.
        line.append(registroAjustado(iSeg.getIdDeuCodSecond(), 36));                                   //Código identificación del Deudor segundo titular
        line.append(registroAjustado(iSeg.getIdTitDomCodSecond(), 36));                    //Código identificación del Titular de Domiciliación segundo titular
        line.append(registroAjustado(iSeg.getLibre(), 129));
        this.writer.write(line.toString());
    }

    /**
     * Writes the third individual record (dato 005). After the three leading codes it holds only a
     * 590-wide libre field.
     */
    public void marshalTercerIndiv(IndivTrOpTy iTrOp) throws Exception {
        StringBuilder line = new StringBuilder();
        line.append("03");                                                                                //Elemento Fijo
        line.append(iTrOp.getVersCuad());                                                                 //Versión
        line.append("005");                                                                               //Elemento Fijo
        line.append(registroAjustado(iTrOp.getLibre(),590));
        this.writer.write(line.toString());
    }

    /**
     * Writes the fourth individual record (dato 006), which carries references and details of the
     * original creditor and debtor. Its widths add up to 590, with 311 of them in libre.
     */
    public void marshalCuartoIndiv(IndivCuarOpTy iCuarOp) throws Exception {
        StringBuilder line = new StringBuilder();
        line.append("03");                                                    //Elemento Fijo
        line.append(iCuarOp.getVersCuad());                                   //Version Cuaderno
        line.append("006");                                                   //Elemento Fijo
        line.append(registroAjustado(iCuarOp.getRefAde(), 35));                   //Referencia de Adeudo Original
        line.append(registroAjustado(iCuarOp.getRefUnMan(), 35));
        line.append(registroAjustado(iCuarOp.getRefUnManOrig(), 35));
        line.append(registroAjustado(iCuarOp.getNomAcrOrig(), 70));                   //Denominación del Acreedor Original
        line.append(registroAjustado(iCuarOp.getIdAcrOrig(), 35));                   //Identificación del Acreedor Real
        line.append(registroAjustado(iCuarOp.getCuenDeuOrig(), 34));                       //Cuenta del Deudor Original
        line.append(registroAjustado(iCuarOp.getEntDeuOrig(), 35));              //Entidad del Deudor Real
        line.append(registroAjustado(iCuarOp.getLibre(), 311));
        this.writer.write(line.toString());
    }

    /**
     * Writes the fifth individual record (dato 007), which carries the extended concept, email,
     * mobile phone and access type. The widths 500, 50, 15, 2 and 23 add up to 590.
     */
    public void marshalQuintoIndiv(IndivQuintoOpTy iQuinOp) throws Exception {
        StringBuilder line = new StringBuilder();
        line.append("03");                                                    //Tipo de registro
        line.append(iQuinOp.getVersCuad());                                   //Versión
        line.append("007");                                                   //Dato
        line.append(registroAjustado(iQuinOp.getAmplCpto(), 500));                //Campo Ampliación del Concepto
        line.append(registroAjustado(iQuinOp.getEmail(), 50));                    //Campo Email
        line.append(registroAjustado(iQuinOp.getTlfnMovil(), 15));                //Campo Teléfono Móvil
        line.append(registroAjustado(iQuinOp.getTpAcc(), 2));                     //Campo Tipo de acceso a la información del mandato
        line.append(registroAjustado(iQuinOp.getLibre(), 23));
        this.writer.write(line.toString());
    }

    /**
     * Writes the creditor's electronic signature record, with dato code 507 instead of the 00x
     * series. The widths are 525 for the signature and 65 for libre, which add up to 590.
     */
    public void marshalSextoIndiv(IndivSextOpTy iSextOp) throws Exception {
        StringBuilder line = new StringBuilder();
        line.append("03");                                                //Tipo de registro
        line.append(iSextOp.getVersCuad());                               //Versión
        line.append("507");                                               //Dato
        line.append(registroAjustado(iSextOp.getFirmaElctr(), 525));          //Campo de la firma digital del Acreedor
        line.append(registroAjustado(iSextOp.getLibre(), 65));
        this.writer.write(line.toString());
    }

    /**
     * Writes the signature record for the amounts of one collection date (dato 508). The widths
     * are 500 for the signature and 90 for libre, which add up to 590.
     */
    public void marshalSeptimoIndiv(IndivSeptOpTy iSeptOp) throws Exception {
        StringBuilder line = new StringBuilder();
        line.append("03");                                                //Tipo de registro
        line.append(iSeptOp.getVersCuad());                               //Versión
        line.append("508");                                               //Dato
        line.append(registroAjustado(iSeptOp.getFirmaElectr(), 500));     //Campo de la firma digital del por el Acreedor a los importes de una fecha de cobro
        line.append(registroAjustado(iSeptOp.getLibre(), 90));
        this.writer.write(line.toString());
    }

    /**
     * Writes the creditor-per-date totals record (type 04). The widths are 2, 35, 8, 17, 8, 10 and
     * 520, which add up to 600. The total amount and the debit count are range-checked. Depending
     * on isEscribirLibre, an overflow is either moved into libre or turned into an exception.
     */
    public void marshalTotAcrFech(TotAcrFechTy taf) throws Exception {
        StringBuilder line = new StringBuilder();
        line.append("04");                                              //TIpo de registro
        line.append(registroAjustado(taf.getIdAcr(), 35));          //Identificación del acreedor For Acred
        line.append(registroAjustado(taf.getFechCob() != null ? new DateConverter().toString(taf.getFechCob()) : "00000000", 8));//Fecha de cobro

        // Null totals, counts and record counts become zero and are stored back on taf before
        // formatting.
        if (taf.getTotImp() == null) {
            taf.setTotImp(new BigInteger("0"));
        }
        String total = new BigIntegerConverter().toString(taf.getTotImp());
        // A total of up to 17 digits fits its field. With 18 digits it can go to libre, but only
        // if isEscribirLibre is on. With 19 or more digits, or with the option off, an exception
        // is thrown and nothing is written for this record.
        if (total.length() > 17) {
            if (this.parametros.isEscribirLibre()) {
                if (total.length() == 18) {
                    // "%17s" of "0" is sixteen spaces and a zero, so the replace gives seventeen
                    // zeros. The amount field is zeroed, while the real value goes to libre.
                    line.append(String.format("%17s", "0").replace(" ", "0")); //Total de importes
                    // Appends the 18 raw digits to any existing libre. For example,
                    // 123456789012345678 ends up in libre unpadded.
                    taf.setLibre(taf.getLibre() == null ? total : taf.getLibre() + total);
                    this.warning = true;
                    logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
                } else {
                    throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en el espacio libre por tener una longitud superior a 18 cifras: " + total);
                }
            } else {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] por tener una longitud superior a 17 cifras: " + total);
            }
        } else {
            line.append(String.format("%17s", total).replace(" ", "0")); //Total de importes
        }

        if (taf.getNumAdeuds() == null) {
            taf.setNumAdeuds(new BigInteger("0"));
        }
        total = new BigIntegerConverter().toString(taf.getNumAdeuds());
        // The debit count has eight positions. A longer count is zeroed in its field and sent to
        // libre when isEscribirLibre is on; otherwise an exception is thrown.
        if (total.length() > 8) {
            if (this.parametros.isEscribirLibre()) {
                line.append(String.format("%8s", "0").replace(" ", "0")); //Número de adeudos
                // When libre is still empty, an 18-wide filler from registroAjustado goes in
                // first. This fills the place an overflowed total would take, and the count
                // follows it, zero-padded to 15. For example, 123456789 is written as
                // "000000123456789". If the total already overflowed, the count is appended
                // straight after the 18 digits that were stored.
                if (taf.getLibre() == null || taf.getLibre().isEmpty()) {
                    taf.setLibre(registroAjustado("", 18) + String.format("%15s", total).replace(" ", "0"));
                } else {
                    taf.setLibre(taf.getLibre() + String.format("%15s", total).replace(" ", "0"));
                }
                this.warning = true;
                logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
            } else {
                throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: " + total);
            }
        } else {
            line.append(String.format("%8s", total).replace(" ", "0")); //Número de adeudos
        }

        if (taf.getNumTotRegs() == null) {
            taf.setNumTotRegs(new BigInteger("0"));
        }
        // The total record count has no overflow check. It is zero-padded to ten, so 42 becomes
        // "0000000042".
        line.append(String.format("%10s", new BigIntegerConverter().toString(taf.getNumTotRegs())).replace(" ", "0")); //Número total de registros
        // libre is written last, so any overflow text added above ends up inside its 520
        // positions.
        line.append(registroAjustado(taf.getLibre(), 520));
        this.writer.write(line.toString());
    }

    /**
     * Writes the creditor totals record (type 05). It follows marshalTotAcrFech but has no
     * collection date, and its libre is 528 wide, so the widths still add up to 600. The overflow
     * rules are the same: an 18-digit total or a count of more than eight digits goes to libre
     * only when isEscribirLibre is on.
     */
    public void marshalTotAcr(TotAcrTy tl) throws Exception {
        StringBuilder line = new StringBuilder();
        line.append("05");                                            //Tipo de registro
        line.append(registroAjustado(tl.getIdAcr(), 35));        //Identificación del acreedor For Acred
        if (tl.getTotImp() == null) {
            tl.setTotImp(new BigInteger("0"));
        }
        String total = new BigIntegerConverter().toString(tl.getTotImp());
        // The same thresholds apply as in the per-date totals: a total of 17 digits fits, 18 may
        // go to libre, and anything longer throws.
        if (total.length() > 17) {
            if (this.parametros.isEscribirLibre()) {
                if (total.length() == 18) {
                    line.append(String.format("%17s", "0").replace(" ", "0")); //Total de importes
                    tl.setLibre(tl.getLibre() == null ? total : tl.getLibre() + total);
                    this.warning = true;
                    logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
                } else {
                    throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] en el espacio libre por tener una longitud superior a 18 cifras: " + total);
                }
            } else {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] por tener una longitud superior a 17 cifras: " + total);
            }
        } else {
            line.append(String.format("%17s", total).replace(" ", "0")); //Total de importes
        }

        if (tl.getNumAdeuds() == null) {
            tl.setNumAdeuds(new BigInteger("0"));
        }
        total = new BigIntegerConverter().toString(tl.getNumAdeuds());
        // An overflowing count uses the same 18-wide filler so that it lands at the same offset
        // inside libre whether or not the total overflowed.
        if (total.length() > 8) {
            if (this.parametros.isEscribirLibre()) {
                line.append(String.format("%8s", "0").replace(" ", "0")); //Número de adeudos
                if (tl.getLibre() == null || tl.getLibre().isEmpty()) {
                    tl.setLibre(registroAjustado("", 18) + String.format("%15s", total).replace(" ", "0"));
                } else {
                    tl.setLibre(tl.getLibre() + String.format("%15s", total).replace(" ", "0"));
                }
                this.warning = true;
                logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
            } else {
                throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: " + total);
            }
        } else {
            line.append(String.format("%8s", total).replace(" ", "0")); //Número de adeudos
        }

        if (tl.getNumTotRegs() == null) {
            tl.setNumTotRegs(new BigInteger("0"));
        }
        line.append(String.format("%10s", new BigIntegerConverter().toString(tl.getNumTotRegs())).replace(" ", "0")); //Número total de registros
        // 528 is the per-date libre width (520) plus the 8 positions freed by the missing date.
        line.append(registroAjustado(tl.getLibre(), 528));
        writer.write(line.toString());
    }

    /**
     * Writes the general totals record (type 99) with a 563-wide libre, so the widths 2, 17, 8, 10
     * and 563 add up to 600. The amount and count overflow handling matches the two creditor
     * totals methods. It is also the only method that flushes the writer.
     */
    public void marshalTotGen(TotGenTy tg) throws Exception {
        StringBuilder line = new StringBuilder();

        line.append("99");                                                                       //Tipo de registro

        if (tg.getTotImp() == null) {
            tg.setTotImp(new BigInteger("0"));
        }
        String total = new BigIntegerConverter().toString(tg.getTotImp());
        // With no creditor ID or date before it, the total starts right after the record code. The
        // 17, 18 and 19-or-more digit cases are handled as in the other totals records.
        if (total.length() > 17) {
            if (this.parametros.isEscribirLibre()) {
                if (total.length() == 18) {
                    line.append(String.format("%17s", "0").replace(" ", "0")); //Total de importes
                    tg.setLibre(tg.getLibre() == null ? total : tg.getLibre() + total);
                    this.warning = true;
                    logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
                } else {
                    throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en el espacio libre por tener una longitud superior a 18 cifras: " + total);
                }
            } else {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] por tener una longitud superior a 17 cifras: " + total);
            }
        } else {
            line.append(String.format("%17s", total).replace(" ", "0")); //Total de importes
        }

        if (tg.getNumAdeuds() == null) {
            tg.setNumAdeuds(new BigInteger("0"));
        }
        total = new BigIntegerConverter().toString(tg.getNumAdeuds());
        if (total.length() > 8) {
            if (this.parametros.isEscribirLibre()) {
                line.append(String.format("%8s", "0").replace(" ", "0")); //Número de adeudos
                // This uses the same filler-then-count layout inside libre as the creditor totals,
                // so an overflowed count sits after 18 positions.
                if (tg.getLibre() == null || tg.getLibre().isEmpty()) {
                    tg.setLibre(registroAjustado("", 18) + String.format("%15s", total).replace(" ", "0"));
                } else {
                    tg.setLibre(tg.getLibre() + String.format("%15s", total).replace(" ", "0"));
                }
                this.warning = true;
                logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
            } else {
                throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: " + total);
            }
        } else {
            line.append(String.format("%8s", total).replace(" ", "0")); //Número de adeudos
        }

        if (tg.getNumTotRegs() == null) {
            tg.setNumTotRegs(new BigInteger("0"));
        }
        line.append(String.format("%10s", new BigIntegerConverter().toString(tg.getNumTotRegs())).replace(" ", "0")); //Número total de registros

        line.append(registroAjustado(tg.getLibre(), 563));
        this.writer.write(line.toString());

        // Pushes out any encoded text still held by the writer. Records written earlier may not
        // reach the OutputStream until this runs. The writer itself is not closed here.
        this.writer.flush();
    }

    /**
     * Reports whether any totals record moved an overflowing value into libre during this
     * instance's lifetime.
     */
    public boolean isWarning() {
        return warning;
    }
}
