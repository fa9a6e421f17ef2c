/*
 * Converts a flat file of 600-character records into pain.002 XML: PlanoToXml builds each XML
 * block from parsed records and MarshallerXml writes the blocks in order. The presenter header
 * arrives as a separate string, and the remaining records are dispatched on their two-character
 * type. Totals come from reopening the input file named in the parameters. One pass sums every
 * general-total record, and a second reader kept in a field fetches each creditor block's total
 * before that block is written. Each individual record is held back until the next individual or
 * block total, so an optional second record can join it first.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.dev19x4.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.OriginalPaymentInformation1;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.TotGenTy;
import com.calteto.mmdd.editran.parser.dev19x4.plano_to_xml.MarshallerXml;
import com.calteto.mmdd.editran.parser.dev19x4.plano_to_xml.PlanoToXml;
import com.calteto.mmdd.editran.parser.dev19x4.plano_to_xml.UnmarshallerPlano;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.ManejoFicheros;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SepaParser19x4DevolucionesPlanoToXml extends
        SepaParserPlanoToXml {

	// PARAMETROS DE ENTRADA
    private final Parametros parametros;
    /**
     * Turns one flat record string into the typed record for its kind; the main loop and both
     * total-searching helpers share it.
     */
    private final UnmarshallerPlano unmarshaller;

    // REGISTROS
    private CabPresTy cabPresTy;
    private CabAcrFechTy cabAcrFechTy;
    /**
     * Pending individual record: parsed when read, but only turned into a transaction when the
     * next individual or the block total arrives.
     */
    private IndivPrimObTy indivPrimObTy;
    /**
     * Optional second record for the pending individual; it is cleared whenever a new individual
     * or creditor header is parsed, so it cannot attach to a different individual.
     */
    private IndivSegOpTy indivSegOpTy;
    private GroupHeader36 grpHdr;
    private OriginalGroupInformation20 orgGrpInf;
    private OriginalPaymentInformation1 orgPmtInf;
    private PaymentTransactionInformation25 pmtTxInf;

    /**
     * Reader over a separate copy of the input that buscarTotalIndivs keeps open between calls, so
     * each call resumes after the block total it last returned; planoToXml closes it in its
     * finally block.
     */
    private InputStreamReader readerIndivs = null;
    /**
     * Record counters of the two helper readers, used only to report the failing record number
     * when a total lookup throws.
     */
    private long numRegistroIndivs = 1;
    private long numRegistroTotales = 1;

    /**
     * Set when a legacy notebook version is remapped; it turns the final result into
     * WARN_PLANO_XML.
     */
    protected boolean warning = false;

    private static final Logger LOG = LoggerFactory
            .getLogger(SepaParser19x4DevolucionesPlanoToXml.class);

    /**
     * Schema path returned by getSchema for this output.
     */
    private static final String SCHEMA = "resources/pain.002.001.03.xsd";

    SepaParser19x4DevolucionesPlanoToXml(Parametros parametros, TipoFichero tipoFichero) {
        super(tipoFichero);
        this.unmarshaller = new UnmarshallerPlano();
        this.parametros = parametros;
    }

    /**
     * Returns the first failure as soon as it happens, logging it with the record number where
     * known; otherwise returns OK_PLANO_XML or WARN_PLANO_XML once the whole document is written.
     * Steps run in a fixed order: parse the header, total the file, write the group header, then
     * stream the records.
     */
    @Override
    Codes planoToXml(String cabecera, InputStreamReader inputStreamReader, OutputStream output) {

        Codes codigoError = null;

        PlanoToXml planoToXml = new PlanoToXml(parametros);

        MarshallerXml marshallerXml = null;
        // Version from the incoming header before any remapping; every later record must carry
        // exactly this value.
        String strVersCuadOrig = null;
        try {
            marshallerXml = new MarshallerXml(output);
        } catch (Exception e) {
        }

        String registro;
        long numIndivs = 0L;
        // The header string counts as record 1, so the first body record is reported as number 2.
        long numRegistro = 1L;
        try {
            try {
                cabPresTy = unmarshaller.unmarshalCabPres(cabecera);
                strVersCuadOrig = cabPresTy.getVersCuad();
                // Version 19154 is rewritten to 19143 unless validations are disabled, and the run
                // ends as a warning. strVersCuadOrig keeps 19154, so later records are still
                // compared with the value the file really contains.
                if (!parametros.isQuitarValidaciones() && cabPresTy.getVersCuad().equals("19154")) {
                    LOG.warn("La versión de cuaderno " + cabPresTy.getVersCuad()
                            + " está obsoleta, se va a tratar como " + "19143".toString());
                    warning = true;
                    codigoError = Codes.WARN_PLANO_XML;
                    cabPresTy.setVersCuad("19143");
                }
            } catch (Exception e) {
                codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                LOG.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                return codigoError;
            }

            DatosTotales datosTotales;

            try {
                // Reads the whole input once to sum the general-total records; these totals feed
                // the original-group block written at the first individual.
                datosTotales = buscarTotalGeneral();
            } catch (Exception e) {
                codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                LOG.error(codigoError.getMensaje() + ". Registro numero " + numRegistroTotales, e);
                return codigoError;
            }

            try {
                // The group header depends only on the presenter header, so it is built and
                // written before any body record is read.
                grpHdr = planoToXml.getGrpHdr(cabPresTy);
            } catch (Exception e) {
                codigoError = Codes.ERROR_PLANO_XML;
                LOG.error(codigoError.getMensaje(), e);
                return codigoError;
            }

            long numPmtInf = 0;
            // numPmtInf counts the creditor blocks already opened and tells buscarTotalIndivs
            // which block total comes next; escritoInfoGrupo makes the original-group block appear
            // once, at the first individual.
            boolean escritoInfoGrupo = false;

            try {
                marshallerXml.escribirCabeceraXml();

                marshallerXml.marshallGrpHdr(grpHdr);
            } catch (Exception e) {
                codigoError = Codes.ERROR_MARSHAL_XML;
                LOG.error(codigoError.getMensaje(), e);
                return codigoError;
            }

            while ((registro = leerRegistro(inputStreamReader)) != null) {
                numRegistro++;

                // Every record must be exactly 600 characters; any other length stops the
                // conversion with ERROR_NORMA_FICHERO_PLANO.
                if (registro.length() != 600) {
                    codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
                    LOG.error(codigoError.getMensaje());
                    LOG.error("Longitud de registro invalida");
                    return codigoError;
                }

                String tipoRegistro = registro.substring(0, 2);

                // Registro: Cabecera del Presentador
                if (tipoRegistro.equals("21")) {
                    // Keep the previous presenter header so the new one can be checked against it.
                    CabPresTy cabPresAux = this.cabPresTy;
                    try {
                        this.cabPresTy = unmarshaller.unmarshalCabPres(registro);
                        if (!this.cabPresTy.getVersCuad().equals(strVersCuadOrig)) {
                            throw new Exception(
                                    "El campo [Version del Cuaderno] en el Registro [Cabecera del Presentador]  "
                                            + "es incorrecto. Registro numero " + numRegistro);
                        }
                        // Same remapping as for the first header, so a repeated 19154 header also
                        // ends the run as a warning.
                        if (!parametros.isQuitarValidaciones() && cabPresTy.getVersCuad().equals("19154")) {
                            LOG.warn("La versión de cuaderno " + cabPresTy.getVersCuad()
                                    + " está obsoleta, se va a tratar como " + "19143".toString());
                            warning = true;
                            codigoError = Codes.WARN_PLANO_XML;
                            cabPresTy.setVersCuad("19143");
                        }
                    } catch (Exception e) {
                        codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                        LOG.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                        return codigoError;
                    }

                    // A further presenter header is accepted only when fichLogicosUnibles agrees.
                    // With juntarXml off it always returns false, so any repeated presenter header
                    // fails the run.
                    if (cabPresAux != null
                            && !fichLogicosUnibles(cabPresTy, cabPresAux, parametros.isJuntarXml())) {
                        codigoError = Codes.ERROR_FICH_LOGICOS_INCOMPATIBLES;
                        if (parametros.isJuntarXml()) {
                            LOG.error(codigoError.getMensaje());
                            LOG.error("Deben ser iguales los campos [Identificador del Presentador], "
                                    + "[Version del Cuaderno], [Fecha de Creacion del Fichero], "
                                    + "[Identificacion del Fichero], [Entidad Receptora] y "
                                    + "[Oficina Receptora] en los registros [Cabecera de Presentador]");
                        } else {
                            LOG.error(codigoError.getMensaje() + " (param.juntar.xml=N)");
                        }
                        return codigoError;
                    }

                }
                // Registro: Cabecera de Acreedor por Fecha de Cobro
                else if (tipoRegistro.equals("22")) {
                    // Zero-based positions 7 to 9 hold the data number. Only 002 is handled; a
                    // type-22 record with any other number is passed over without error.
                    String numDato = registro.substring(7, 10);
                    try {
                        // Cabecera Acreedor por Fecha
                        if (numDato.equals("002")) {
                            this.cabAcrFechTy = unmarshaller.unmarshalCabAcrFech(registro);
                            if (!this.cabAcrFechTy.getVersCuad().equals(strVersCuadOrig)) {
                                throw new Exception(
                                        "El campo [Version del Cuaderno] en el Registro [Cabecera de Acreedor] "
                                                + "es incorrecto. Registro numero " + numRegistro);
                            }

                            if (!parametros.isQuitarValidaciones() && cabAcrFechTy.getVersCuad().equals("19154")) {
                                cabAcrFechTy.setVersCuad("19143");
                            }

                            // A new creditor header opens a new block: dropping the pending
                            // individual and zeroing numIndivs makes the next 003 record start a
                            // new payment-information block.
                            this.indivPrimObTy = null;
                            this.indivSegOpTy = null;
                            numIndivs = 0;
                        }
                    } catch (Exception e) {
                        codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                        LOG.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                        return codigoError;
                    }
                }
                // Registros: Adeudo 1 Individual Obligatorio / Adeudo 2
                // Individual Opcional
                else if (tipoRegistro.equals("23")) {
                    // Data numbers other than 003 and 004 match neither branch, so such a type-23
                    // record is skipped.
                    String numDat = registro.substring(7, 10);

                    // Adeudo 1 Individual Obligatorio
                    if (numDat.equals("003")) {

                        // Primer registro Adeudo 1 Individual Obligatorio
                        if (numIndivs == 0) {
                            try {
                                this.indivSegOpTy = null;
                                this.indivPrimObTy = unmarshaller.unmarshalIndivPrim(registro);
                                if (!this.indivPrimObTy.getVersCuad().equals(strVersCuadOrig)) {
                                    throw new Exception(
                                            "El campo [Version del Cuaderno] en el Registro "
                                                    + "[Adeudo 1 Individual Obligatorio] es "
                                                    + "incorrecto. Registro numero " + numRegistro);
                                }
                                if (!parametros.isQuitarValidaciones() && indivPrimObTy.getVersCuad().equals("19154")) {
                                    indivPrimObTy.setVersCuad("19143");
                                }
                            } catch (Exception e) {
                                codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                LOG.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                                return codigoError;
                            }

                            if (!escritoInfoGrupo) {
                                try {
                                    orgGrpInf = planoToXml.getOrgGrpInf(cabAcrFechTy, indivPrimObTy,
                                            datosTotales);
                                } catch (Exception e) {
                                    codigoError = Codes.ERROR_PLANO_XML;
                                    LOG.error(codigoError.getMensaje(), e);
                                    return codigoError;
                                }
                                try {
                                    marshallerXml.marshallOrgGrpInf(orgGrpInf);
                                    escritoInfoGrupo = true;
                                } catch (Exception e) {
                                    codigoError = Codes.ERROR_MARSHAL_XML;
                                    LOG.error(codigoError.getMensaje(), e);
                                    return codigoError;
                                }
                            }

                            try {
                                // Fetches the totals of the block this individual opens. numPmtInf
                                // blocks have already been written, so a freshly opened reader
                                // skips that many block totals.
                                datosTotales = buscarTotalIndivs(numPmtInf);
                            } catch (Exception e) {
                                codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                LOG.error(codigoError.getMensaje() + ". Registro numero "
                                        + numRegistroIndivs, e);
                                return codigoError;
                            }

                            try {
                                orgPmtInf = planoToXml.getOrgPmtInf(cabAcrFechTy, datosTotales);
                            } catch (Exception e) {
                                codigoError = Codes.ERROR_PLANO_XML;
                                LOG.error(codigoError.getMensaje(), e);
                                return codigoError;
                            }

                            try {
                                marshallerXml.escribirOrgPmtInf(orgPmtInf);
                                // Counted only after the element is written, so the next lookup
                                // targets the following block total.
                                numPmtInf++;
                            } catch (Exception e) {
                                codigoError = Codes.ERROR_MARSHAL_XML;
                                LOG.error(codigoError.getMensaje(), e);
                                return codigoError;
                            }
                        }
                        // Registro Adeudo 1 Individual Obligatorio
                        else {
                            // A later individual first emits the pending one, with whatever second
                            // record was read for it, and then becomes the new pending record.
                            try {
                                this.pmtTxInf = planoToXml.infoPago(cabPresTy, cabAcrFechTy,
                                        indivPrimObTy, indivSegOpTy);
                            } catch (Exception e) {
                                codigoError = Codes.ERROR_PLANO_XML;
                                LOG.error(codigoError.getMensaje(), e);
                                return codigoError;
                            }

                            try {
                                marshallerXml.marshallPmtTxInf(pmtTxInf);
                            } catch (Exception e) {
                                codigoError = Codes.ERROR_MARSHAL_XML;
                                LOG.error(codigoError.getMensaje(), e);
                                return codigoError;
                            }

                            try {
                                this.indivSegOpTy = null;
                                // The current record replaces the one just written; a following
                                // 004 record will attach to it.
                                this.indivPrimObTy = unmarshaller.unmarshalIndivPrim(registro);
                                if (!this.indivPrimObTy.getVersCuad().equals(strVersCuadOrig)) {
                                    throw new Exception(
                                            "El campo [Version del Cuaderno] en el Registro "
                                                    + "[Adeudo 1 Individual Obligatorio] es "
                                                    + "incorrecto. Registro numero " + numRegistro);
                                }
                                if (!parametros.isQuitarValidaciones() && indivPrimObTy.getVersCuad().equals("19154")) {
                                    indivPrimObTy.setVersCuad("19143");
                                }
                            } catch (Exception e) {
                                codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                LOG.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                                return codigoError;
                            }

                        }

                        // Counts individuals in the current block; only the zero test above reads
                        // it.
                        numIndivs++;

                    }

                    else if (numDat.equals("004")) {
                        // Second individual records are accepted only when escribirLibre is set;
                        // otherwise the record is rejected as having a wrong data number.
                        if (!parametros.isEscribirLibre()) {
                            codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                            LOG.error(codigoError.getMensaje()
                                    + ". El campo [Numero de Dato] es incorrecto. Registro numero "
                                    + numRegistro);
                            return codigoError;
                        }

                        // Adeudo Segundo Individual Opcional
                        try {
                            // Attaches to the pending individual; a second 004 before the next
                            // individual replaces the first.
                            this.indivSegOpTy = unmarshaller.unmarshalIndivSeg(registro);
                            if (!this.indivSegOpTy.getVersCuad().equals(strVersCuadOrig)) {
                                throw new Exception(
                                        "El campo [Version del Cuaderno] en el Registro "
                                                + "[Adeudo Segundo Individual Opcional] es "
                                                + "incorrecto. Registro numero " + numRegistro);
                            }
                            if (!parametros.isQuitarValidaciones() && indivSegOpTy.getVersCuad().equals("19154")) {
                                indivSegOpTy.setVersCuad("19143");
                            }
                        } catch (Exception e) {
                            codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                            LOG.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                            return codigoError;
                        }
                    }
                }
                // Registro: Total de Acreedor por Fecha de Cobro
                else if (tipoRegistro.equals("24")) {

                    try {
                        // A block total flushes the last pending individual and closes the
                        // payment-information element. The totals themselves were already read
                        // ahead by buscarTotalIndivs.
                        this.pmtTxInf = planoToXml.infoPago(cabPresTy, cabAcrFechTy, indivPrimObTy,
                                indivSegOpTy);
                    } catch (Exception e) {
                        codigoError = Codes.ERROR_PLANO_XML;
                        LOG.error(codigoError.getMensaje(), e);
                        return codigoError;
                    }

                    try {
                        marshallerXml.marshallPmtTxInf(pmtTxInf);
                        marshallerXml.escribirFinPmtInf();
                    } catch (Exception e) {
                        codigoError = Codes.ERROR_MARSHAL_XML;
                        LOG.error(codigoError.getMensaje(), e);
                        return codigoError;
                    }

                }
                // Registros: Fin Acreedor por Fecha de Cobro / Total General
                else if (tipoRegistro.equals("25") || tipoRegistro.equals("99")) {
                    // Creditor-end and general-total records add nothing to the output here; the
                    // general totals were summed before the loop.
                    continue;
                }

                // Este Tipo de Registro no existe
                else {
                    // Any other record type ends the run with ERROR_UNMARSHAL_PLANO.
                    codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                    LOG.error(codigoError.getMensaje()
                            + ". El campo [Codigo de Registro] es incorrecto. Registro numero "
                            + numRegistro);
                    return codigoError;
                }
            }

            // Reached only when the stream is exhausted without an earlier return; this closes the
            // document.
            marshallerXml.escribirFinXml();

        } catch (Exception e) {
            // Catches failures not handled by the inner blocks, such as an exception while reading
            // a record or writing the end of the document.
            codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
            LOG.error(codigoError.getMensaje(), e);
            return codigoError;
        } finally {
            // Runs on every return path, including early error returns, so the lookahead reader is
            // released; closeQuietly ignores a null reader.
            IOUtils.closeQuietly(readerIndivs);
        }

        // The result is WARN when this class remapped a version or PlanoToXml reported its own
        // warning. Any codigoError set earlier is overwritten here.
        if (!warning) {
            warning = planoToXml.isWarning();
        }

        if (!warning) {
            codigoError = Codes.OK_PLANO_XML;
            LOG.info(codigoError.getMensaje());
        } else {
            codigoError = Codes.WARN_PLANO_XML;
            LOG.warn(codigoError.getMensaje());
        }
        return codigoError;

    }

    /**
     * Decides whether a repeated presenter header belongs to the same logical file and may be
     * merged into one XML. Returns false when merging is off, when any of the six compared fields
     * differ, or when reading them throws.
     */
    static boolean fichLogicosUnibles(CabPresTy cabPres1, CabPresTy cabPres2, boolean juntarXml) {

        if (!juntarXml) {
            return false;
        }

        try {
            XMLGregorianCalendar fechCre = cabPres1.getFechCre();
            // Copies hour, minute, second and millisecond from the second header's date onto the
            // calendar returned by cabPres1.getFechCre(). When that getter returns the same object
            // each time, the time of day drops out of the comparison below.
            fechCre.setHour(cabPres2.getFechCre().getHour());
            fechCre.setMinute(cabPres2.getFechCre().getMinute());
            fechCre.setSecond(cabPres2.getFechCre().getSecond());
            fechCre.setMillisecond(cabPres2.getFechCre().getMillisecond());

            return cabPres1.getIdFich().equals(cabPres2.getIdFich())
                    && cabPres1.getVersCuad().equals(cabPres2.getVersCuad())
                    && cabPres1.getFechCre().equals(cabPres2.getFechCre())
                    && cabPres1.getEntRecept() == cabPres2.getEntRecept()
                    && cabPres1.getOfRecept() == cabPres2.getOfRecept()
                    && cabPres1.getIdPres().equals(cabPres2.getIdPres());
        } catch (Exception e) {
            // A missing date or other null field in either header lands here and counts as not
            // mergeable.
            return false;
        }
    }

    @Override
    public String getSchema() {
        return SCHEMA;
    }

    /**
     * Busca el Registro <Total General>
     *
     * @return DatosTotales : {importe_total_fichero, total_adeudos}
     * @throws Exception
     */
    private DatosTotales buscarTotalGeneral() throws Exception {

        BigInteger importeTotal = BigInteger.ZERO;
        BigInteger numberOfRegs = BigInteger.ZERO;
        InputStreamReader reader = null;
        try {
            // Opens an independent reader on the input file; it decodes with the configured
            // alphabet when one is given, otherwise with the platform default charset.
            reader = parametros.getAlfabeto() != null
                    ? new InputStreamReader(
                    ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()),
                    parametros.getAlfabeto())
                    : new InputStreamReader(ManejoFicheros
                    .abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()));

            numRegistroTotales = 1;
            TotGenTy totGenAux = null;
            String registro;

            while ((registro = leerRegistro(reader)) != null) {
                numRegistroTotales++;
                // Every type-99 record is added, not just the last one: general totals of 100 and
                // 250 give an amount of 350, and their NumAdeuds are summed the same way.
                if (registro.startsWith("99")) {
                    totGenAux = unmarshaller.unmarshalTotGen(registro, parametros.isEscribirLibre());
                    importeTotal = importeTotal.add(totGenAux.getTotImp());
                    numberOfRegs = numberOfRegs.add(totGenAux.getNumAdeuds());
                }
            }

            // A file with no type-99 record fails here, and planoToXml returns
            // ERROR_UNMARSHAL_PLANO before writing any XML.
            if (totGenAux == null) {
                throw new Exception("No se ha encontrado el Registro [Total General]");
            }
            return new DatosTotales(importeTotal, numberOfRegs);
        } finally {
            IOUtils.closeQuietly(reader);
        }
    }

    /**
     * Busca el Registro <Total de Acreedor por Fecha de Cobro> o <Total de
     * Acreedor por Fecha de Pago>
     *
     * @return DatosTotales : {importe_total_adeudos, total_adeudos} del
     *     <Cabecera Acreedor>
     * @throws Exception
     */
    private DatosTotales buscarTotalIndivs(long numPmtInf) throws Exception {

        BigInteger importeTotal = BigInteger.ZERO;
        BigInteger numberOfRegs = BigInteger.ZERO;
        TotAcrFechTy totAcrFechTyAux = null;
        String registro;

        // Sin lector abierto: se abre el fichero y se saltan los totales ya procesados
        if (readerIndivs == null) {
            readerIndivs = parametros.getAlfabeto() != null
                    ? new InputStreamReader(
                    ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()),
                    parametros.getAlfabeto())
                    : new InputStreamReader(ManejoFicheros
                    .abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()));
            long numPmtInfLeidos = 0;
            numRegistroIndivs = 1;
            while ((registro = leerRegistro(readerIndivs)) != null) {
                numRegistroIndivs++;
                if (registro.startsWith("24")) {
                    // Skips the first numPmtInf block totals; with numPmtInf 2, the third type-24
                    // record is the one returned.
                    if (numPmtInfLeidos < numPmtInf) {
                        numPmtInfLeidos++;
                        continue;
                    }
                    totAcrFechTyAux = unmarshaller.unmarshalTotAcrFech(registro, parametros.isEscribirLibre());
                    // Unlike the general totals, only this one matching record is taken; nothing
                    // is summed.
                    importeTotal = totAcrFechTyAux.getTotImp();
                    numberOfRegs = totAcrFechTyAux.getNumAdeuds();
                    break;
                }
            }
        }
        // Estamos procesando indivs -> readerIndivs continua leyendo un fichero
        else {
            // Reader already open: resume after the last total returned and take the next type-24
            // record. numPmtInf is ignored here, so calls must follow block order.
            while ((registro = leerRegistro(readerIndivs)) != null) {
                numRegistroIndivs++;
                if (registro.startsWith("24")) {
                    totAcrFechTyAux = unmarshaller.unmarshalTotAcrFech(registro, parametros.isEscribirLibre());
                    importeTotal = totAcrFechTyAux.getTotImp();
                    numberOfRegs = totAcrFechTyAux.getNumAdeuds();
                    break;
                }
            }
        }

        // Running out of records before a type-24 record fails the lookup; planoToXml then returns
        // ERROR_UNMARSHAL_PLANO with numRegistroIndivs as the record number.
        if (totAcrFechTyAux == null) {
            throw new Exception("No se ha encontrado el Registro [Total de Acreedor por Fecha]");
        }

        if (registro == null) {
            IOUtils.closeQuietly(readerIndivs);
            readerIndivs = null;
        }
        return new DatosTotales(importeTotal, numberOfRegs);
    }
}
