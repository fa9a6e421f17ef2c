/*
 * Turns parsed cuaderno 19.4 R23 rejection objects into fixed-width text records and writes them
 * to one shared output writer. Each marshal method builds one record in a StringBuilder and then
 * appends its fields in order at fixed widths. The record code is either a literal (11, 12, 13,
 * 14, 15 or 99) or is copied from the object. The caller chooses the order of calls, and
 * marshalTotGen is the only method that flushes the writer, so earlier records are only guaranteed
 * to reach the stream after it runs. When escribirLibre is set, the total records move oversized
 * amounts or counts into their free field and record this in a warning flag, which isWarning
 * exposes.
 */
package com.calteto.mmdd.editran.parser.rech19x4_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.DireccEstructAcrTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.DireccEstructDeuTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.ConversorEscritura;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Marshaller de los registros propios de la version plano del cuaderno 19.4
 */
public class MarshallerPlano {

    /**
     * Writer con el que se escribe el fichero de salida
     */
    private final OutputStreamWriter writer;

    /**
     * User configuration consulted while writing. isValidarXml decides whether a BIC that fails
     * the pattern is still written, and isEscribirLibre decides whether oversized totals go to the
     * free field or raise an exception.
     */
    private final Parametros parametros;

    /**
     * Set to true by any total record that had to move an amount or a count into its free field.
     * It is never cleared, so it reports whether such a fallback happened at any point during the
     * output.
     */
    private boolean warning;

    private static final Logger LOGGER = LoggerFactory.getLogger(MarshallerPlano.class);

    /**
     * Constructor del marshaller
     *
     * @param outputStream OutputStream que se usa para instanciar el OutputStreamWriter
     * @param parametros   Parametros de configuracion pasados por el usuario
     * @throws Exception
     */
    public MarshallerPlano(OutputStream outputStream, Parametros parametros) throws Exception {
        // The configured alphabet becomes the output encoding; when none is given, the writer uses
        // the platform default charset. Nothing in this class writes a line separator, so
        // successive records are written back to back.
        this.writer = parametros.getAlfabeto() != null ?
                new OutputStreamWriter(outputStream, parametros.getAlfabeto()) : new OutputStreamWriter(outputStream);
        this.parametros = parametros;
        this.warning = false;
    }

    /**
     * Genera el registro 11
     *
     * @throws Exception Si ocurre algún error
     */
    public void marshalCabPres(CabPresTy cabPresTy) throws Exception {

        // Record 11 is laid out as the literal code 11, the version taken from the object and the
        // fixed data number 001. Each following field is then passed through
        // ConversorEscritura.registroAjustado with its column width.
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("11");
        stringBuilder.append(cabPresTy.getVersCuad());
        stringBuilder.append("001");
        stringBuilder.append(ConversorEscritura.registroAjustado(cabPresTy.getIdPres(), 35));
        stringBuilder.append(ConversorEscritura.registroAjustado(cabPresTy.getNomPres(), 70));
        // The creation date is first turned into text by DateConverter and only then fitted to 8
        // positions.
        stringBuilder.append(ConversorEscritura.registroAjustado(new DateConverter().toString(cabPresTy.getFechCre()), 8));
        stringBuilder.append(ConversorEscritura.registroAjustado(cabPresTy.getIdFich(), 35));
        // Receiving entity and office are right-aligned in 4 characters, and every space,
        // including one inside the value, becomes a zero; for example 49 becomes 0049. A value
        // longer than 4 characters is not cut by the format.
        stringBuilder.append(String.format("%4s", cabPresTy.getEntRecept()).replace(" ", "0"));
        stringBuilder.append(String.format("%4s", cabPresTy.getOfRecept()).replace(" ", "0"));
        stringBuilder.append(ConversorEscritura.registroAjustado(cabPresTy.getStatusReason(), 4));
        stringBuilder.append(ConversorEscritura.registroAjustado(cabPresTy.getLibre(), 424));
        stringBuilder.append(ConversorEscritura.registroAjustado(cabPresTy.getIdR23(), 3));
        stringBuilder.append(ConversorEscritura.registroAjustado(cabPresTy.getLibre1(), 3));

        // Writes into the shared writer without flushing, so the text may stay buffered until
        // marshalTotGen flushes.
        writer.write(stringBuilder.toString());

    }

    /**
     * Genera el registro 12
     *
     * @param cabAcrFech El objeto que genera el registro del marshaller
     * @throws Exception Si ocurre algún error
     */
    public void marshalCabAcr(CabAcrFechTy cabAcrFech) throws Exception {

        StringBuilder stringBuilder = new StringBuilder();

        // Record 12 uses data number 002 and is built like record 11: literal code, version from
        // the object, then fields at fixed widths.
        stringBuilder.append("12");
        stringBuilder.append(cabAcrFech.getVersCuad());
        stringBuilder.append("002");
        stringBuilder.append(ConversorEscritura.registroAjustado(cabAcrFech.getIdAcr(), 35));
        // The date of the original collection goes through DateConverter before being fitted to 8
        // positions.
        stringBuilder.append(ConversorEscritura.registroAjustado(new DateConverter().toString(cabAcrFech.getFechCobroOriginal()), 8));
        stringBuilder.append(ConversorEscritura.registroAjustado(cabAcrFech.getNomAcr(), 70));
        // getAdrAcr must return an address object. Its four parts are written in this order:
        // street and number (50), postcode and town (50), province (40) and two-letter country.
        stringBuilder.append(ConversorEscritura.registroAjustado(cabAcrFech.getAdrAcr().getDirViaNomNumDom(), 50));
        stringBuilder.append(ConversorEscritura.registroAjustado(cabAcrFech.getAdrAcr().getDirCpLoc(), 50));
        stringBuilder.append(ConversorEscritura.registroAjustado(cabAcrFech.getAdrAcr().getDirProv(), 40));
        stringBuilder.append(ConversorEscritura.registroAjustado(cabAcrFech.getAdrAcr().getPais(), 2));
        stringBuilder.append(ConversorEscritura.registroAjustado(cabAcrFech.getCuenAcr(), 34));
        stringBuilder.append(ConversorEscritura.registroAjustado(cabAcrFech.getIdFichOriginal(), 35));
        stringBuilder.append(ConversorEscritura.registroAjustado(cabAcrFech.getOrgnlPmtInfId(), 35));
        stringBuilder.append(ConversorEscritura.registroAjustado(cabAcrFech.getOrgtr(), 11));
        stringBuilder.append(ConversorEscritura.registroAjustado(cabAcrFech.getStatusReason(), 4));
        stringBuilder.append(ConversorEscritura.registroAjustado(cabAcrFech.getLibre(), 216));

        writer.write(stringBuilder.toString());

    }

    /**
     * Genera el registro 12 (DireccEstructAcr)
     *
     * @param direccStructAcr El objeto que genera el registro del marshaller
     * @throws Exception Si ocurre algún error
     */
    public void marshalDireccStructAcr(DireccEstructAcrTy direccStructAcr) throws Exception {

        StringBuilder stringBuilder = new StringBuilder();

        // Code, version and data number are copied from the object rather than written as
        // literals, so this record carries whatever codes the caller set. The fourteen structured
        // address fields then follow at their fixed widths.
        stringBuilder.append(direccStructAcr.getCodReg());
        stringBuilder.append(direccStructAcr.getVersCuad());
        stringBuilder.append(direccStructAcr.getNumDato());
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getDept(), 70));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getSubDept(), 70));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getStName(), 70));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getBldgNumber(), 16));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getBldgName(), 35));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getFloor(), 70));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getPoBox(), 16));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getRoom(), 70));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getPoCode(), 16));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getTownName(), 35));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getTownLctnName(), 35));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getDistName(), 35));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getSubCountry(), 35));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getCountry(), 2));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getLibre(), 15));

        writer.write(stringBuilder.toString());

    }

    /**
     * Genera el registro 13 para operaciones Primera de Individual
     *
     * @param indivPrimObTy El objeto que genera el registro del marshaller
     * @throws Exception Si ocurre algún error
     */
    public void marshalPrimIndiv(IndivPrimObTy indivPrimObTy) throws Exception {

        StringBuilder stringBuilder = new StringBuilder();

        // Record 13 with data number 003 describes the first operation of an individual debit.
        stringBuilder.append("13");
        stringBuilder.append(indivPrimObTy.getVersCuad());
        stringBuilder.append("003");
        stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getReferenciaAd(), 35));
        stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getRefUnicMdto(), 35));
        // Sequence, idCuen, rejection reason and originator are each wrapped in a try block. If
        // reading or fitting the value throws, the exception is swallowed and an empty value of
        // the same width is written instead, so the later fields stay in their positions.
        try {
            stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getSecuencia(), 4));
        } catch (Exception e1) {
            stringBuilder.append(ConversorEscritura.registroAjustado("", 4));
        }

        stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCatProp(), 4));

        // A missing amount is set to zero on the input object itself, so the caller also sees the
        // change.
        if (indivPrimObTy.getImporte() == null) {
            indivPrimObTy.setImporte(BigInteger.valueOf(0));
        }
        // The amount is right-aligned to 11 digits with leading zeros; for example 1234 gives
        // 00000001234, and the zero default gives eleven zeros.
        stringBuilder.append(String.format("%11s", indivPrimObTy.getImporte()).replace(" ", "0"));

        // The mandate signature date is turned into text by DateConverter, then fitted to 8
        // positions.
        stringBuilder.append(ConversorEscritura.registroAjustado(new DateConverter().toString(indivPrimObTy.getFechaFirmaMdto()), 8));

        // A null BIC is replaced by the empty string on the object so that the isEmpty check below
        // can run.
        if (indivPrimObTy.getBic() == null) {
            indivPrimObTy.setBic("");
        }
        if (indivPrimObTy.getBic().isEmpty()) {
            // An empty BIC is written as 11 spaces.
            stringBuilder.append(ConversorEscritura.registroAjustado("           ", 11)); //BIC vacio
        } else if (SepaPatterns.ANY_BIC_2014.matcher(indivPrimObTy.getBic()).matches()) {
            // A BIC matching SepaPatterns.ANY_BIC_2014 is written as given.
            stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getBic(), 11)); //BIC correcto
        } else {
            // A BIC that fails the pattern is written, and logged as a warning, only when XML
            // validation is turned off.
            if (!parametros.isValidarXml()) {
                stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getBic(), 11)); //BIC incorrecto
                LOGGER.warn("EL BIC " + indivPrimObTy.getBic() + " no es correcto.");
            }

        }

        stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getNombre(), 70));
        stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAddress().getDirViaNomNumDom(), 50));
        stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAddress().getDirCpLoc(), 50));
        stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAddress().getDirProv(), 40));
        stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAddress().getPais(), 2));
        //No coge el 0
        stringBuilder.append(String.format("%1s", indivPrimObTy.getTipoIdDeu()).replace("0", " "));
        stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdDeuCod(), 36));
        stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdDeuEmiCod(), 35));
        try {
            // value() is read from the idCuen object. If getIdCuen returns null, the call throws
            // and the catch writes an empty one-position field.
            stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdCuen().value(), 1));
        } catch (Exception e1) {
            stringBuilder.append(ConversorEscritura.registroAjustado("", 1));
        }
        stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCuenDeu(), 34));
        stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getProposito(), 4));
        stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCpto(), 140));
        try {
            stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getMotRecha(), 4));
        } catch (Exception e2) {
            stringBuilder.append(ConversorEscritura.registroAjustado("", 4));
        }
        try {
            stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getOriginador(), 11));
        } catch (Exception e3) {
            stringBuilder.append(ConversorEscritura.registroAjustado("", 11));
        }
        stringBuilder.append(ConversorEscritura.registroAjustado(indivPrimObTy.getLibre(), 4));

        writer.write(stringBuilder.toString());

    }

    /**
     * Genera el registro 13 (DireccEstructDeu)
     *
     * @param direccStructDeu El objeto que genera el registro del marshaller
     * @throws Exception Si ocurre algún error
     */
    public void marshalDireccStructDeu(DireccEstructDeuTy direccStructDeu) throws Exception {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(direccStructDeu.getCodReg());
        stringBuilder.append(direccStructDeu.getVersCuad());
        stringBuilder.append(direccStructDeu.getNumDato());
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getDept(), 70));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getSubDept(), 70));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getStName(), 70));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getBldgNumber(), 16));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getBldgName(), 35));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getFloor(), 70));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getPoBox(), 16));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getRoom(), 70));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getPoCode(), 16));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getTownName(), 35));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getTownLctnName(), 35));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getDistName(), 35));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getSubCountry(), 35));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getCountry(), 2));
        stringBuilder.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getLibre(), 15));

        writer.write(stringBuilder.toString());

    }

    /**
     * Genera el registro 13 para operaciones Segunda de Individual
     *
     * @param indivSegOp El objeto que genera el registro del marshaller
     * @throws Exception Si ocurre algún error
     */
    public void marshalSegIndiv(IndivSegOpTy indivSegOp) throws Exception {

        // A null second operation writes nothing and returns, so callers can invoke this after
        // every first-operation record without checking.
        if (indivSegOp == null) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();

        // Record 13 with data number 004 holds 81 positions of free space, the second debtor
        // identifier in 36 positions, and then 473 more positions of free space.
        stringBuilder.append("13");
        stringBuilder.append(indivSegOp.getVersCuad());
        stringBuilder.append("004");
        stringBuilder.append(ConversorEscritura.registroAjustado(indivSegOp.getLibre(), 81));
        stringBuilder.append(ConversorEscritura.registroAjustado(indivSegOp.getIdDeuCodSecond(), 36));
        stringBuilder.append(ConversorEscritura.registroAjustado(indivSegOp.getLibre1(), 473));
        
        writer.write(stringBuilder.toString());

    }

    /**
     * Genera el registro 14
     *
     * @param totAcrFech El objeto que genera el registro del marshaller
     * @throws Exception Si ocurre algún error
     */
    public void marshalTotAcrFech(TotAcrFechTy totAcrFech) throws Exception {

        StringBuilder stringBuilder = new StringBuilder();

        // Record 14 has no version or data number: code 14 is followed directly by the creditor id
        // and the collection date.
        stringBuilder.append("14");
        stringBuilder.append(ConversorEscritura.registroAjustado(totAcrFech.getIdAcr(), 35));
        stringBuilder.append(ConversorEscritura.registroAjustado(new DateConverter().toString(totAcrFech.getFechCobro()), 8));

        //Caso importe mayor a 17 digitos
        if (totAcrFech.getTotImp() == null) {
            // A missing total amount is set to zero on the object before formatting.
            totAcrFech.setTotImp(new BigInteger("0"));
        }
        // The length of the amount's text decides the branch taken below. Up to 17 digits, the
        // amount fills its column with leading zeros.
        String totImpString = new BigIntegerConverter().toString(totAcrFech.getTotImp());
        // Above 17 digits, an exception stops the record when escribirLibre is off. When it is on,
        // exactly 18 digits puts 17 zeros in the amount column and appends all 18 digits to the
        // free field, while 19 or more digits still throw. Example: 123456789012345678 with a null
        // free field writes 00000000000000000 and sets the free field to 123456789012345678.
        if (totImpString.length() > 17) {
            if (parametros.isEscribirLibre()) {
                if (totImpString.length() == 18) {
                    stringBuilder.append(String.format("%17s", "0").replace(" ", "0"));
                    totAcrFech.setLibre(totAcrFech.getLibre() == null ? totImpString : totAcrFech.getLibre() + totImpString);
                    // Marks the fallback so the caller can learn, through isWarning, that the
                    // amount column does not hold the real value.
                    this.warning = true;
                    LOGGER.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
                } else {
                    throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en el espacio libre por tener una longitud superior a 18 cifras: " + totImpString);
                }
            } else {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] por tener una longitud superior a 17 cifras: " + totImpString);
            }
        } else {
            stringBuilder.append(String.format("%17s", totImpString).replace(" ", "0"));
        }

        //Caso numero de adeudos mayor a 8 digitos
        if (totAcrFech.getNumAdeuds() == null) {
            // A missing number of debits is set to zero on the object before formatting.
            totAcrFech.setNumAdeuds(new BigInteger("0"));
        }
        // The number of debits allows 8 digits. When escribirLibre is on, a longer count writes
        // 00000000 in its column and moves the count into the free field, right-aligned to 15
        // digits with zeros.
        String numAdeudsString = new BigIntegerConverter().toString(totAcrFech.getNumAdeuds());
        if (numAdeudsString.length() > 8) {
            if (parametros.isEscribirLibre()) {
                stringBuilder.append(String.format("%8s", "0").replace(" ", "0"));

                //Añadimos el numero de adeudos al libre
                if (totAcrFech.getLibre() == null || totAcrFech.getLibre().isEmpty()) {
                    // When the free field is empty, the count is preceded by an empty value fitted
                    // to 18 positions, which is the width an overflowing amount would take.
                    // Example: count 123456789 gives 18 filler positions followed by
                    // 000000123456789.
                    totAcrFech.setLibre(ConversorEscritura.registroAjustado("", 18) + String.format("%15s", numAdeudsString).replace(" ", "0"));

                } else {
                    // When the amount already went to the free field, the count follows it
                    // directly, so the 18 amount digits and the 15 count digits end up side by
                    // side.
                    totAcrFech.setLibre(totAcrFech.getLibre() + String.format("%15s", numAdeudsString).replace(" ", "0"));
                }
                this.warning = true;
                LOGGER.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
            } else {
                throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: " + numAdeudsString);
            }
        } else {
            stringBuilder.append(String.format("%8s", numAdeudsString).replace(" ", "0"));
        }

        if (totAcrFech.getNumTotRegs() == null) {
            totAcrFech.setNumTotRegs(new BigInteger("0"));
        }

        // The total record count is right-aligned to 10 digits with leading zeros.
        stringBuilder.append(String.format("%10s", new BigIntegerConverter().toString(totAcrFech.getNumTotRegs())).replace(" ", "0"));
        // The free field is read only here, after both fallbacks may have extended it, and is
        // fitted to 520 positions. This is why the amount and the count are handled before this
        // line.
        stringBuilder.append(ConversorEscritura.registroAjustado(totAcrFech.getLibre(), 520));

        writer.write(stringBuilder.toString());

    }

    /**
     * Genera el registro 15
     *
     * @param totAcr El objeto que genera el registro del marshaller
     * @throws Exception Si ocurre algún error
     */
    public void marshalTotAcr(TotAcrTy totAcr) throws Exception {

        StringBuilder stringBuilder = new StringBuilder();

        // Record 15 follows the same layout logic as record 14 but has no collection date. Its
        // free field is 528 wide, 8 more than record 14, which matches the 8-position date it
        // lacks.
        stringBuilder.append("15");
        stringBuilder.append(ConversorEscritura.registroAjustado(totAcr.getIdAcr(), 35));

        //Caso importe mayor a 17 digitos
        if (totAcr.getTotImp() == null) {
            totAcr.setTotImp(new BigInteger("0"));
        }
        String totImpString = new BigIntegerConverter().toString(totAcr.getTotImp());

        // Amount rules are the same as in marshalTotAcrFech. Up to 17 digits are written in place;
        // exactly 18 are moved to the free field behind 17 zeros when escribirLibre is on; any
        // other overflow throws.
        if (totImpString.length() > 17) {
            if (parametros.isEscribirLibre()) {
                if (totImpString.length() == 18) {
                    stringBuilder.append(String.format("%17s", "0").replace(" ", "0"));
                    totAcr.setLibre(totAcr.getLibre() == null ? totImpString : totAcr.getLibre() + totImpString); //Añadimos el importe al libre
                    this.warning = true;
                    LOGGER.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
                } else {
                    throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] en el espacio libre por tener una longitud superior a 18 cifras: " + totImpString);
                }
            } else {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] por tener una longitud superior a 17 cifras: " + totImpString);
            }
        } else {
            stringBuilder.append(String.format("%17s", totImpString).replace(" ", "0"));
        }

        //Caso numero de adeudos mayor a 8 digitos
        if (totAcr.getNumAdeuds() == null) {
            totAcr.setNumAdeuds(new BigInteger("0"));
        }
        String numAdeudsString = new BigIntegerConverter().toString(totAcr.getNumAdeuds());
        // Count rules are the same as in marshalTotAcrFech: more than 8 digits are either moved to
        // the free field as 15 zero-padded digits, after 18 filler positions when the field was
        // empty, or raise an exception.
        if (numAdeudsString.length() > 8) {
            if (parametros.isEscribirLibre()) {
                stringBuilder.append(String.format("%8s", "0").replace(" ", "0"));

                //Añadimos el numero de adeudos al Libre
                if (totAcr.getLibre() == null || totAcr.getLibre().isEmpty()) {
                    totAcr.setLibre(ConversorEscritura.registroAjustado("", 18) + String.format("%15s", numAdeudsString).replace(" ", "0"));

                } else {
                    totAcr.setLibre(totAcr.getLibre() + String.format("%15s", numAdeudsString).replace(" ", "0"));
                }
                this.warning = true;
                LOGGER.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
            } else {
                throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: " + numAdeudsString);
            }
        } else {
            stringBuilder.append(String.format("%8s", numAdeudsString).replace(" ", "0"));
        }

        if (totAcr.getNumTotRegs() == null) {
            totAcr.setNumTotRegs(new BigInteger("0"));
        }
        stringBuilder.append(String.format("%10s", new BigIntegerConverter().toString(totAcr.getNumTotRegs())).replace(" ", "0"));
        // The free field is fitted to 528 positions only after the amount and count fallbacks may
        // have extended it.
        stringBuilder.append(ConversorEscritura.registroAjustado(totAcr.getLibre(), 528));

        writer.write(stringBuilder.toString());
    }

    /**
     * Genera el registro 99
     *
     * @param totGen El objeto que genera el registro del marshaller
     * @throws Exception Si ocurre algún error
     */
    public void marshalTotGen(TotGenTy totGen) throws Exception {

        StringBuilder stringBuilder = new StringBuilder();

        // Record 99 has neither creditor id nor date. Its free field is 563 wide, 35 more than
        // record 15, which matches the 35-position creditor id it lacks.
        stringBuilder.append("99");

        //Caso importe mayor a 17 digitos
        if (totGen.getTotImp() == null) {
            totGen.setTotImp(new BigInteger("0"));
        }
        String totImpString = new BigIntegerConverter().toString(totGen.getTotImp());

        // Amount rules are the same as in the other total records: 17 digits in place, exactly 18
        // moved to the free field when escribirLibre is on, otherwise an exception.
        if (totImpString.length() > 17) {
            if (parametros.isEscribirLibre()) {
                if (totImpString.length() == 18) {
                    stringBuilder.append(String.format("%17s", "0").replace(" ", "0"));
                    totGen.setLibre(totGen.getLibre() == null ? totImpString : totGen.getLibre() + totImpString); //Añadimos el importe al libre
                    this.warning = true;
                    LOGGER.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
                } else {
                    throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en el espacio libre por tener una longitud superior a 18 cifras: " + totImpString);
                }
            } else {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] por tener una longitud superior a 17 cifras: " + totImpString);
            }
        } else {
            stringBuilder.append(String.format("%17s", totImpString).replace(" ", "0"));
        }

        //Caso numero de adeudos mayor a 8 digitos
        if (totGen.getNumAdeuds() == null) {
            totGen.setNumAdeuds(new BigInteger("0"));
        }
        String numAdeudsString = new BigIntegerConverter().toString(totGen.getNumAdeuds());
        // Count rules are the same as in the other total records, including the 18 filler
        // positions placed before the count when the free field was empty.
        if (numAdeudsString.length() > 8) {
            if (parametros.isEscribirLibre()) {
                stringBuilder.append(String.format("%8s", "0").replace(" ", "0"));

                //Añadimos el numero de adeudos al Libre
                if (totGen.getLibre() == null || totGen.getLibre().isEmpty()) {
                    totGen.setLibre(ConversorEscritura.registroAjustado("", 18) + String.format("%15s", numAdeudsString).replace(" ", "0"));

                } else {
                    totGen.setLibre(totGen.getLibre() + String.format("%15s", numAdeudsString).replace(" ", "0"));
                }
                this.warning = true;
                LOGGER.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
            } else {
                throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: " + numAdeudsString);
            }
        } else {
            stringBuilder.append(String.format("%8s", numAdeudsString).replace(" ", "0"));
        }

        if (totGen.getNumTotRegs() == null) {
            totGen.setNumTotRegs(new BigInteger("0"));
        }

        stringBuilder.append(String.format("%10s", new BigIntegerConverter().toString(totGen.getNumTotRegs())).replace(" ", "0"));
        // The free field is fitted to 563 positions after any fallback has extended it.
        stringBuilder.append(ConversorEscritura.registroAjustado(totGen.getLibre(), 563));

        writer.write(stringBuilder.toString());
        // This is the only flush in the class, and it pushes every record written by earlier calls
        // to the underlying stream. Neither the writer nor the stream is closed here.
        writer.flush();
    }

    /**
     * Returns true once any total record has used the free-field fallback since this marshaller
     * was built.
     */
    public boolean isWarning() {
        return warning;
    }
}
