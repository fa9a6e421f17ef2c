/*
 * Converts a flat payment-order file of fixed 600-character records into a credit-transfer XML
 * document that is streamed to an output stream through MarshallerXml. The caller passes in the
 * first record (the ordering-party header) and a reader for the rest. planoToXml walks the records
 * once, in order, and keeps the last-seen header and beneficiary records in instance fields
 * between iterations. Each beneficiary is written to XML only when the next beneficiary record or
 * the block's totals record arrives. Helper methods reopen the input file from Parametros and scan
 * ahead for the totals, the second-beneficiary record and the ordering-party identifiers that the
 * current block needs. The outcome is reported as a Codes value rather than as an exception.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.CreditTransferTransaction34;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.GroupHeader85;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PaymentInstruction30;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenCtOpTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenPrimObOtTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenPrimObTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenSgOpOtTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenSgOpTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenTrOpTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabOrdTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabOtrTransfTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabTransfSepaTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.DireccEstructBenTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.DireccEstructOrdTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.TotOtrTrfTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.TotSepaTy;
import com.calteto.mmdd.editran.parser.transf34_R23.plano_to_xml.MarshallerXml;
import com.calteto.mmdd.editran.parser.transf34_R23.plano_to_xml.OtrasTransferenciasSepaXml;
import com.calteto.mmdd.editran.parser.transf34_R23.plano_to_xml.PlanoToXml;
import com.calteto.mmdd.editran.parser.transf34_R23.plano_to_xml.TransferenciaSepaXml;
import com.calteto.mmdd.editran.parser.transf34_R23.plano_to_xml.UnmarshallerPlano;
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

/**
 * Fields hold parsing state that must survive from one loop iteration to the next: the current
 * headers, the buffered beneficiary records and the last XML objects built. The file type is
 * handed to the superclass constructor.
 */
class SepaParser34_R23PlanoToXml extends SepaParserPlanoToXml {

    /**
     * Supplies the input file path, language and optional charset used to reopen the file in the
     * look-ahead scans, plus the escribirLibre, juntarXml and quitarValidaciones flags that
     * planoToXml reads.
     */
    private final Parametros parametros;

    /**
     * One unmarshaller is shared by the main loop and every look-ahead scan, so the scans parse
     * records exactly as the loop does.
     */
    private final UnmarshallerPlano unmarshaller;
    /**
     * Current ordering-party header. Every later record's getVersCuad is checked against this one,
     * so it has to be set before any other record is parsed.
     */
    private CabOrdTy cabOrd;
    /**
     * Structured address of the current ordering party. It is cleared whenever a new
     * ordering-party header starts, so an address never carries over to the next header.
     */
    private DireccEstructOrdTy direccStructOrd;
    /**
     * Header of the SCT block currently being converted, passed to getPmtInf when that block's
     * first beneficiary arrives.
     */
    private CabTransfSepaTy cabTransfSepa;
    /**
     * Buffered 002 record of the SCT beneficiary that has been read but not yet written; it is
     * turned into a credit transfer when the next 002 or the SCT totals record appears.
     */
    private BenPrimObTy benPrimOb;
    /**
     * Structured address of the buffered beneficiary. Both the SCT and OTR block headers clear it,
     * and in the SCT path a new 002 record clears it after the previous beneficiary has been
     * flushed.
     */
    private DireccEstructBenTy direccStructBen;
    /**
     * Optional 003, 004 and 005 records of the buffered SCT beneficiary. They are reset before
     * each new 002 is parsed, so optional data from one beneficiary cannot leak into the next.
     */
    private BenSgOpTy benSgOp;
    private BenTrOpTy benTrOp;
    private BenCtOpTy benCtOp;

    /**
     * OTR counterparts of the SCT fields: the block header, the buffered 006 record and its
     * optional 007 record.
     */
    private CabOtrTransfTy cabOtrTransf;
    private BenPrimObOtTy benPrimObOT;
    private BenSgOpOtTy benSgOpOT;

    /**
     * Most recently built XML objects. groupHeader85 is built once per run, while pmtInf and
     * credit are rebuilt for each block and each beneficiary.
     */
    private GroupHeader85 groupHeader85;
    private PaymentInstruction30 pmtInf;
    private CreditTransferTransaction34 credit;

    /**
     * Starts false and is set only at the end of planoToXml from PlanoToXml.isWarning; it selects
     * the warning code instead of the OK code.
     */
    private boolean warning = false;

    /**
     * Record counters updated by buscarTotalBeneficiarios and buscarTotalGeneral while they scan.
     * planoToXml reads them in its error logs so that a failure inside a scan reports the scan's
     * position.
     */
    private long numRegistroBenefs = 1L;
    private long numRegistroTotales = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(SepaParser34_R23PlanoToXml.class);

    /**
     * Schema path returned by getSchema.
     */
    private static final String SCHEMA = "resources/pain.001.001.09.xsd";

    SepaParser34_R23PlanoToXml(final Parametros parametros, final TipoFichero tipoFichero) {
        super(tipoFichero);

        this.parametros = parametros;

        // Built from the same Parametros as the rest of the conversion, so field parsing follows
        // the configured options.
        this.unmarshaller = new UnmarshallerPlano(parametros);
    }

    /**
     * Returns as soon as any step fails, logging the error and returning its Codes value. It
     * returns OK_PLANO_XML or WARN_PLANO_XML only after the closing element has been written.
     */
    @Override
    Codes planoToXml(final String cabecera, final InputStreamReader inputReader, OutputStream flujoSalidaXml) {

        // Used to build the group header; its isWarning flag is read at the end to choose between
        // the OK and warning result codes.
        final PlanoToXml planoToXml = new PlanoToXml(parametros);
        MarshallerXml marshaller = null;
        try {
            // If the output stream cannot be wrapped, the method returns ERROR_ABRIR_SALIDA before
            // reading or parsing anything.
            marshaller = new MarshallerXml(flujoSalidaXml);
        } catch (Exception e) {
            Codes codigoError = Codes.ERROR_ABRIR_SALIDA;
            LOGGER.error(codigoError.getMensaje(), e);
            return codigoError;
        }

        final TransferenciaSepaXml trfSepaXml = new TransferenciaSepaXml(parametros);
        final OtrasTransferenciasSepaXml otrTrfSepaXml = new OtrasTransferenciasSepaXml(parametros);

        // Number of beneficiaries seen in the current block. A value of zero tells the next 002 or
        // 006 record to open a new PmtInf instead of flushing a buffered beneficiary, so both
        // block headers reset it.
        long numBens = 0L;

        // Starts at 1 because the header passed in as cabecera counts as the first record; the
        // loop increments it before handling each record, so the first record read from
        // inputReader is logged as number 2.
        long numRegistro = 1L;

        // Holds the general totals until the first beneficiary of a block replaces them with that
        // block's totals. Later credit transfers of the block read variosPropositos from it.
        DatosTotales datosTotales = null;

        String variosOrdenantes = null;

        String pmtInfIdLibre = null;

        // Both free-field substrings are guarded separately. A header too short for a range
        // throws, the empty catch leaves that value null, and a range of only blanks also gives
        // null.
        if (parametros.isEscribirLibre()) {
            // Varios ordenantes informados en el campo libre de la cabecera
            try {
                // Characters 289 to 358 (70 characters) mark several ordering parties. A non-null
                // value is passed to getGrpHdr and relaxes the party-name check in
                // fichLogicosUnibles.
                variosOrdenantes = (cabecera.substring(289, 359).trim().isEmpty() ? null : cabecera.substring(289, 359));
            } catch (Exception e) {
            }

            // Identificador libre del PmtInf informado en el campo libre de la cabecera
            try {
                // Characters 359 to 362 (4 characters) give a free PmtInf identifier that is
                // passed to every getPmtInf call.
                pmtInfIdLibre = (cabecera.substring(359, 363).trim().isEmpty() ? null : cabecera.substring(359, 363));
            } catch (Exception e) {
            }
        }

        // Obtener Cabecera Ordenante
        try {
            // The first header is parsed before anything else because its version is the reference
            // for every later version check.
            cabOrd = unmarshaller.unmarshalCabOrd(cabecera);
        } catch (Exception e) {
            Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
            LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
            return codigoError;
        }

        // Buscar en fichero de entrada Total General
        try {
            // Reopens the input and adds up every 99 record, so the group header gets totals for
            // the whole physical file and not just the first logical file.
            datosTotales = buscarTotalGeneral();
        } catch (Exception e) {
            Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
            LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistroTotales, e);
            return codigoError;
        }

        // If the identifier scan throws, the result stays false, and the group header is built as
        // if the identifiers differ.
        boolean idOrdYSufOrdIguales = false;
        try {
            idOrdYSufOrdIguales = idOrdYSufOrdIguales();
        } catch (Exception e) {
        }

        try {
            groupHeader85 = planoToXml.getGrpHdr(cabOrd, datosTotales, idOrdYSufOrdIguales, variosOrdenantes);
        } catch (Exception e) {
            Codes codigoError = Codes.ERROR_PLANO_XML;
            LOGGER.error(codigoError.getMensaje(), e);
            return codigoError;
        }

        long numPmtInfTS = 0L;
        long numPmtInfOT = 0L;

        boolean trfSepaEscrito = false;
        boolean otrTrfEscrito = false;
        boolean chqEscrito = false;

        // Escribir en fichero salida: Apertura Document, GroupHeader
        try {
            // The document opening and the group header must be written before the loop, because
            // each PmtInf the loop writes is appended after them.
            marshaller.escribirCabeceraXml();
            marshaller.marshallGrpHdr(groupHeader85);
        } catch (Exception e) {
            Codes codigoError = Codes.ERROR_MARSHAL_XML;
            LOGGER.error(codigoError.getMensaje(), e);
            return codigoError;
        }

        // Obtener resto de registros
        String registro;
        String tipoRegistro;
        String codOp;
        try {
            // Each record read here is also read again independently by the look-ahead helpers,
            // which reopen the file and count blocks to find the matching data.
            while ((registro = leerRegistro(inputReader)) != null) {

                numRegistro++;

                // A record of any length other than 600 stops the conversion with
                // ERROR_NORMA_FICHERO_PLANO; this also ensures the fixed-offset substrings below
                // cannot go past the end of the record.
                if (registro.length() != 600) {
                    Codes codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
                    LOGGER.error(codigoError.getMensaje());
                    LOGGER.error("Longitud de registro invalida");
                    return codigoError;
                }

                // Characters 0-1 give the record type and characters 2-4 the operation code, such
                // as SCT, OTR or DIR.
                tipoRegistro = registro.substring(0, 2);
                codOp = registro.substring(2, 5);

                if (tipoRegistro.equals("01")) {

                    // Within type 01, only the DIR code is treated as an address record; any other
                    // code is parsed as a new ordering-party header.
                    if (codOp.equals("DIR")) {

                        // Direccion estructurada del Ordenante
                        try {
                            direccStructOrd = unmarshaller.unmarshalDireccEstructOrd(registro);
                            // The unmarshaller may return null, and a null address record skips
                            // the version check and leaves direccStructOrd null.
                            if(direccStructOrd != null && !direccStructOrd.getVersCuad().equals(cabOrd.getVersCuad())) {
                                throw new Exception("El campo [Version del Cuaderno] en el Registro [Direcci\u00f3n estructurada de Ordenante] es incorrecto. Registro numero " + numRegistro);
                            }
                        } catch (Exception e) {
                            Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                            LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                            return codigoError;
                        }

                    } else { // cabOrd

                        // The previous header is kept so it can be compared with the new one in
                        // fichLogicosUnibles.
                        final CabOrdTy cabOrdAux = cabOrd;
                        direccStructOrd = null;
                        try {
                            cabOrd = unmarshaller.unmarshalCabOrd(registro);
                        } catch (Exception e) {
                            Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                            LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                            return codigoError;
                        }

                        // A second ordering-party header is accepted only if fichLogicosUnibles
                        // says the two logical files can be merged into one XML; otherwise
                        // conversion stops with ERROR_FICH_LOGICOS_INCOMPATIBLES.
                        if (cabOrdAux != null) {
                            if (!fichLogicosUnibles(cabOrd, cabOrdAux, (variosOrdenantes != null), parametros.isJuntarXml())) {
                                Codes codigoError = Codes.ERROR_FICH_LOGICOS_INCOMPATIBLES;
                                LOGGER.error(codigoError.getMensaje());
                                LOGGER.error("Deben ser iguales los campos [Nombre del Ordenante] y [Fecha de Creacion del Fichero] "
                                        + "en los registros [Cabecera de Ordenante]");
                                return codigoError;
                            }
                            // Whichever branch runs, both flags end up false, so the new logical
                            // file may open an SCT block and then an OTR block again without
                            // ordenIncorrecto rejecting them.
                            if (otrTrfEscrito) {
                                otrTrfEscrito = false;   // significa que termino un bloque OT y comienza otro
                                trfSepaEscrito = false;
                            } else if (trfSepaEscrito) {
                                trfSepaEscrito = false;  // se inicializa porque aun no se ha escrito bloque OT
                            }
                        }

                    }

                } else if (tipoRegistro.equals("02")) {

                    // Comprobar que el orden de registros en el plano es correcto
                    if (ordenIncorrecto(registro.substring(2, 5), trfSepaEscrito, otrTrfEscrito, chqEscrito)) {
                        // For example, a 02SCT record after an SCT totals record under the same
                        // ordering-party header is rejected, because only one SCT block is allowed
                        // per header and it must come before the OTR block.
                        Codes codigoError = Codes.ERROR_ORDEN_PLANO_INCORRECTO;
                        LOGGER.error(codigoError.getMensaje());
                        return codigoError;
                    }

                    // An operation code other than SCT, OTR or DIR makes tipoBloque throw, which
                    // is reported as an unmarshal error. A 02DIR record maps to DIR, which the
                    // switch below does not handle, so it is accepted and ignored.
                    TipoBloque bloque = null;
                    try {
                        bloque = tipoBloque(registro.substring(2, 5));
                    } catch (Exception e) {
                        Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                        LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                        return codigoError;
                    }

                    try {
                        if (bloque != null) {

                            switch (bloque) {

                                case SEPA: // leer Cabecera Transferencia Sepa

                                    // Opening an SCT block clears all buffered beneficiary data
                                    // and numBens, so the block's first 002 record writes a new
                                    // PmtInf instead of flushing the previous block's last
                                    // beneficiary.
                                    cabTransfSepa = unmarshaller.unmarshalCabTrfSepa(registro);
                                    if(!cabTransfSepa.getVersCuad().equals(cabOrd.getVersCuad())) {
                                        throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Transferencias Sepa] es incorrecto. Registro numero " + numRegistro);
                                    }
                                    benPrimOb = null;
                                    direccStructBen = null;
                                    benSgOp = null;
                                    benTrOp = null;
                                    benCtOp = null;
                                    numBens = 0L;
                                    break;

                                case OTR_TRF: // leer Cabecera Otras Transferencias

                                    // Same reset for an OTR block. direccStructBen is cleared here
                                    // too, because the SCT and OTR paths share it.
                                    cabOtrTransf = unmarshaller.unmarshalCabOtrTrf(registro);
                                    if(!cabOtrTransf.getVersCuad().equals(cabOrd.getVersCuad())) {
                                        throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Otras Transferencias] es incorrecto. Registro numero " + numRegistro);
                                    }
                                    benPrimObOT = null;
                                    direccStructBen = null;
                                    benSgOpOT = null;
                                    numBens = 0L;
                                    break;

                            }
                        }
                    } catch (Exception e) {
                        Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                        LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                        return codigoError;
                    }

                } else if (tipoRegistro.equals("03")) {

                    TipoBloque bloque = null;
                    try {
                        bloque = tipoBloque(registro.substring(2, 5));
                    } catch (Exception e) {
                        Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                        LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                        return codigoError;
                    }

                    if (bloque != null) {

                        // Characters 10-12 hold the data number that tells which beneficiary
                        // record this is: 002 to 005 for SCT, 006 and 007 for OTR.
                        String numDat = registro.substring(10, 13);

                        switch (bloque) {

                            // There is no break after this case, so control continues into the
                            // SEPA case using this DIR record's data number; that code acts only
                            // if the number is one of 002 to 005. Because the address is stored
                            // before the next 002 flushes the buffered beneficiary, it is attached
                            // to the beneficiary read before it.
                            case DIR:

                                // Beneficiario Direccion estructurada de Beneficiario
                                try {
                                    direccStructBen = unmarshaller.unmarshalDireccEstructBen(registro);
                                    if(direccStructBen != null && !direccStructBen.getVersCuad().equals(cabOrd.getVersCuad())) {
                                        throw new Exception("El campo [Version del Cuaderno] en el Registro [Direcci\u00f3n estructurada de Beneficiario] es incorrecto. Registro numero " + numRegistro);
                                    }
                                } catch (Exception e) {
                                    Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                    LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                                    return codigoError;
                                }
                                // continúa con el tratamiento de beneficiarios Sepa

                            case SEPA:

                                // On a 002 record: if it is the block's first beneficiary, gather
                                // the block data and write the PmtInf header; otherwise write the
                                // buffered previous beneficiary as a credit transfer. In both
                                // cases this record then becomes the new buffered beneficiary.
                                if (numDat.equals("002")) { // leer Beneficiario 1 Individual Obligatorio

                                    if(numBens == 0L) {
                                        // Se lee registro de Totales asociado para obtener datos (varios propositos, etc.)
                                        try {
                                            // numPmtInfTS is the zero-based number of this SCT
                                            // block among all SCT blocks in the file. For example,
                                            // in the third SCT block it is 2, and the scan skips
                                            // two 04SCT records before reading the totals.
                                            datosTotales = buscarTotalBeneficiarios("SCT", numPmtInfTS);
                                        } catch (Exception e) {
                                            Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                            LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistroBenefs, e);
                                            return codigoError;
                                        }

                                        // Se lee Segundo beneficiario de Cabecera del PmtInf para obtener datos
                                        try {
                                            // Sets the benSgOp field from the first 003 record of
                                            // this block so that getPmtInf can use it. The field
                                            // is cleared again a few steps later, before the
                                            // current 002 record is parsed.
                                            buscarSegBeneficiario(numPmtInfTS);
                                        } catch (Exception e) {
                                            Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                            LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                                            return codigoError;
                                        }

                                        // A failed scan is treated as a single logical file.
                                        boolean masDeUnFicheroLogico = false;
                                        try {
                                            masDeUnFicheroLogico = masDeUnFicheroLogico();
                                        } catch (Exception e) {
                                        }

                                        // Obtener y escribir cabecera del PmtInf
                                        try {
                                            pmtInf = trfSepaXml.getPmtInf(cabOrd, direccStructOrd, cabTransfSepa, benSgOp, datosTotales, masDeUnFicheroLogico, pmtInfIdLibre);
                                        } catch (Exception e) {
                                            Codes codigoError = Codes.ERROR_PLANO_XML;
                                            LOGGER.error(codigoError.getMensaje(), e);
                                            return codigoError;
                                        }

                                        // Unless validations are turned off, the conversion stops
                                        // if the debtor account ends up identified by an Othr
                                        // element instead of an IBAN.
                                        if((!parametros.isQuitarValidaciones()) && (pmtInf.getDbtrAcct().getId().getOthr() != null)) {
                                            Codes codigoError = Codes.ERROR_PLANO_XML;
                                            LOGGER.error(codigoError.getMensaje());
                                            LOGGER.error("Sólo está permitido identificar la cuenta del ordenante mediante IBAN.");
                                            return codigoError;
                                        }

                                        try {
                                            marshaller.escribirPmtInf(pmtInf);
                                            // Incremented only after the PmtInf has been written,
                                            // so the next SCT block asks the look-ahead scans for
                                            // the following block.
                                            numPmtInfTS++;
                                        } catch (Exception e) {
                                            Codes codigoError = Codes.ERROR_MARSHAL_XML;
                                            LOGGER.error(codigoError.getMensaje(), e);
                                            return codigoError;
                                        }
                                    }
                                    else {
                                        // Obtener y escribir Credit Transfer si no es el primer beneficiario
                                        try {
                                            // If the block totals are missing or the call throws,
                                            // the empty catch keeps variosPropositos false.
                                            boolean variosPropositos = false;
                                            try {
                                                variosPropositos = datosTotales.isVariosPropositos();
                                            } catch (Exception e) {
                                            }
                                            // Writes the previous beneficiary with whatever
                                            // address and optional 003 to 005 records were
                                            // buffered since its 002 record.
                                            credit = trfSepaXml.getCredit(benPrimOb, direccStructBen, benSgOp, benTrOp, benCtOp, variosPropositos);
                                        } catch (Exception e) {
                                            Codes codigoError = Codes.ERROR_PLANO_XML;
                                            LOGGER.error(codigoError.getMensaje(), e);
                                            return codigoError;
                                        }

                                        try {
                                            marshaller.marshallCdtTrfTxInf(credit);
                                        } catch (Exception e) {
                                            Codes codigoError = Codes.ERROR_MARSHAL_XML;
                                            LOGGER.error(codigoError.getMensaje(), e);
                                            return codigoError;
                                        }
                                    }
                                    numBens++;

                                    try {
                                        // Clearing every buffered piece first ensures that the new
                                        // beneficiary starts with no address or optional data from
                                        // the previous one.
                                        benPrimOb = null;
                                        direccStructBen = null;
                                        benSgOp = null;
                                        benTrOp = null;
                                        benCtOp = null;
                                        benPrimOb = unmarshaller.unmarshalBenPrimTrfSepa(registro);
                                        if(!benPrimOb.getVersCuad().equals(cabOrd.getVersCuad())) {
                                            throw new Exception("El campo [Version del Cuaderno] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] es incorrecto. Registro numero " + numRegistro);
                                        }
                                    } catch (Exception e) {
                                        Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                        LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                                        return codigoError;
                                    }
                                } else if (numDat.equals("003")) {

                                    // leer Beneficiario 2
                                    try {
                                        // A null result is accepted; benSgOp stays null and the
                                        // version check is skipped. The same rule holds for the
                                        // 004 and 005 records below.
                                        benSgOp = unmarshaller.unmarshalBenSegTrfSepa(registro);
                                        if(benSgOp != null && !benSgOp.getVersCuad().equals(cabOrd.getVersCuad())) {
                                            throw new Exception("El campo [Version del Cuaderno] en el Registro [Beneficiario 2 Adicional Opcional de Transferencias Sepa] es incorrecto. Registro numero " + numRegistro);
                                        }
                                    } catch (Exception e) {
                                        Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                        LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                                        return codigoError;
                                    }

                                } else if (numDat.equals("004")) {

                                    // leer Beneficiario 3
                                    try {
                                        benTrOp = unmarshaller.unmarshalBenTerTrfSepa(registro);
                                        if(benTrOp != null && !benTrOp.getVersCuad().equals(cabOrd.getVersCuad())) {
                                            throw new Exception("El campo [Version del Cuaderno] en el Registro [Beneficiario 3 Adicional Opcional de Transferencias Sepa] es incorrecto. Registro numero " + numRegistro);
                                        }
                                    } catch (Exception e) {
                                        Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                        LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                                        return codigoError;
                                    }

                                } else if (numDat.equals("005")) {

                                    // leer Beneficiario 4
                                    try {
                                        benCtOp = unmarshaller.unmarshalBenCuarTrfSepa(registro);
                                        if(benCtOp != null && !benCtOp.getVersCuad().equals(cabOrd.getVersCuad())) {
                                            throw new Exception("El campo [Version del Cuaderno] en el Registro [Beneficiario 4 Adicional Opcional de Transferencias Sepa] es incorrecto. Registro numero " + numRegistro);
                                        }
                                    } catch (Exception e) {
                                        Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                        LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                                        return codigoError;
                                    }

                                }
                                break;

                            case OTR_TRF:

                                // Unlike the SCT path, the first 006 record is parsed before the
                                // PmtInf is built, because the OTR getPmtInf takes that
                                // beneficiary's record as input.
                                if (numDat.equals("006")) { // leer Beneficiario 1 Individual Obligatorio

                                    if(numBens == 0L) {
                                        try {
                                            benPrimObOT = null;
                                            benSgOpOT = null;
                                            benPrimObOT = unmarshaller.unmarshalBenPrimOtrTrf(registro);
                                            if(!benPrimObOT.getVersCuad().equals(cabOrd.getVersCuad())) {
                                                throw new Exception("El campo [Version del Cuaderno] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] es incorrecto. Registro numero " + numRegistro);
                                            }
                                        } catch (Exception e) {
                                            Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                            LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                                            return codigoError;
                                        }

                                        // Se lee registro de Totales asociado para obtener datos (varios propositos, etc.)
                                        try {
                                            // Looks up totals and purpose mix for the OTR block
                                            // with index numPmtInfOT, counting OTR blocks on their
                                            // own, separately from SCT blocks.
                                            datosTotales = buscarTotalBeneficiarios("OTR", numPmtInfOT);
                                        } catch (Exception e) {
                                            Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                            LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                                            return codigoError;
                                        }

                                        // Obtener y Escribir cabecera del PmtInf
                                        try {
                                            // No debtor-account IBAN check is applied on this
                                            // path.
                                            pmtInf = otrTrfSepaXml.getPmtInf(cabOrd, direccStructOrd, cabOtrTransf, benPrimObOT, datosTotales, pmtInfIdLibre);
                                        } catch (Exception e) {
                                            Codes codigoError = Codes.ERROR_PLANO_XML;
                                            LOGGER.error(codigoError.getMensaje(), e);
                                            return codigoError;
                                        }

                                        try {
                                            marshaller.escribirPmtInf(pmtInf);
                                            numPmtInfOT++;
                                        } catch (Exception e) {
                                            Codes codigoError = Codes.ERROR_MARSHAL_XML;
                                            LOGGER.error(codigoError.getMensaje(), e);
                                            return codigoError;
                                        }
                                    }
                                    else {
                                        // Obtener y escribir Credit Transfer si no es el primer beneficiario
                                        try {
                                            boolean variosPropositos = false;
                                            try {
                                                variosPropositos = datosTotales.isVariosPropositos();
                                            } catch (Exception e) {
                                            }
                                            // Flushes the previous OTR beneficiary together with
                                            // its optional 007 record. Only after that is the
                                            // current 006 parsed into the buffer.
                                            credit = otrTrfSepaXml.getCredit(benPrimObOT, benSgOpOT, variosPropositos);
                                        } catch (Exception e) {
                                            Codes codigoError = Codes.ERROR_PLANO_XML;
                                            LOGGER.error(codigoError.getMensaje(), e);
                                            return codigoError;
                                        }

                                        try {
                                            marshaller.marshallCdtTrfTxInf(credit);
                                        } catch (Exception e) {
                                            Codes codigoError = Codes.ERROR_MARSHAL_XML;
                                            LOGGER.error(codigoError.getMensaje(), e);
                                            return codigoError;
                                        }

                                        try {
                                            benPrimObOT = null;
                                            benSgOpOT = null;
                                            benPrimObOT = unmarshaller.unmarshalBenPrimOtrTrf(registro);
                                            if(!benPrimObOT.getVersCuad().equals(cabOrd.getVersCuad())) {
                                                throw new Exception("El campo [Version del Cuaderno] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] es incorrecto. Registro numero " + numRegistro);
                                            }
                                        } catch (Exception e) {
                                            Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                            LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                                            return codigoError;
                                        }
                                    }
                                    numBens++;

                                } else if (numDat.equals("007")) { // leer Beneficiario 2 Adicional Opcional

                                    try {
                                        // A 007 record fills the optional data of the buffered OTR
                                        // beneficiary; a null result is accepted without a version
                                        // check.
                                        benSgOpOT = unmarshaller.unmarshalBenSegOtrTrf(registro);
                                        if(benSgOpOT != null && !benSgOpOT.getVersCuad().equals(cabOrd.getVersCuad())) {
                                            throw new Exception("El campo [Version del Cuaderno] en el Registro [Beneficiario 2 Adicional Opcional de Otras Transferencias] es incorrecto. Registro numero " + numRegistro);
                                        }
                                    } catch (Exception e) {
                                        Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                        LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                                        return codigoError;
                                    }
                                }
                                break;

                        }
                    }

                } else if (tipoRegistro.equals("04")) {

                    // A totals record closes its block. The last buffered beneficiary is written,
                    // then the PmtInf element is closed, and the block is marked as written for
                    // the order checks.
                    final String codOperacion = registro.substring(2, 5);

                    if (codOperacion.equals("SCT")) {

                        boolean variosPropositos = false;
                        try {
                            // Parsing here only validates the record; the returned totals are not
                            // used, because the block totals were already read ahead by
                            // buscarTotalBeneficiarios.
                            unmarshaller.unmarshalTotTrfSepa(registro);
                        } catch (Exception e) {
                            Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                            LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                            return codigoError;
                        }
                        try {
                            variosPropositos = datosTotales.isVariosPropositos();
                        } catch (Exception e) {
                        }
                        try {
                            credit = trfSepaXml.getCredit(benPrimOb, direccStructBen, benSgOp, benTrOp, benCtOp, variosPropositos);
                        } catch (Exception e) {
                            Codes codigoError = Codes.ERROR_PLANO_XML;
                            LOGGER.error(codigoError.getMensaje(), e);
                            return codigoError;
                        }
                        try {
                            marshaller.marshallCdtTrfTxInf(credit);
                            marshaller.escribirFinPmtInf();
                            // Once this flag is set, ordenIncorrecto rejects another 02SCT record
                            // until a new ordering-party header clears it.
                            trfSepaEscrito = true;
                        } catch (Exception e) {
                            Codes codigoError = Codes.ERROR_MARSHAL_XML;
                            LOGGER.error(codigoError.getMensaje(), e);
                            return codigoError;
                        }

                    } else if (codOp.equals("OTR")) {
                        boolean variosPropositos = false;
                        try {
                            unmarshaller.unmarshalTotOtrTrf(registro);
                        } catch (Exception e) {
                            Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                            LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                            return codigoError;
                        }
                        try {
                            variosPropositos = datosTotales.isVariosPropositos();
                        } catch (Exception e) {
                        }
                        try {
                            credit = otrTrfSepaXml.getCredit(benPrimObOT, benSgOpOT, variosPropositos);
                        } catch (Exception e) {
                            Codes codigoError = Codes.ERROR_PLANO_XML;
                            LOGGER.error(codigoError.getMensaje(), e);
                            return codigoError;
                        }
                        try {
                            marshaller.marshallCdtTrfTxInf(credit);
                            marshaller.escribirFinPmtInf();
                            // Once this flag is set, ordenIncorrecto rejects any further 02SCT or
                            // 02OTR record until a new ordering-party header clears it.
                            otrTrfEscrito = true;
                        } catch (Exception e) {
                            Codes codigoError = Codes.ERROR_MARSHAL_XML;
                            LOGGER.error(codigoError.getMensaje(), e);
                            return codigoError;
                        }
                    }

                } else if (tipoRegistro.equals("99")) { // leer TotalGeneral

                    try {
                        // The general totals record is parsed only to validate it; its amounts
                        // were already summed by buscarTotalGeneral before the group header was
                        // built.
                        unmarshaller.unmarshalTotGen(registro);
                    } catch (Exception e) {
                        Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                        LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                        return codigoError;
                    }
                } else {
                    // Any record type other than 01, 02, 03, 04 or 99 stops the conversion.
                    Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                    LOGGER.error(codigoError.getMensaje() + ". El campo [Codigo de Registro] es incorrecto. Registro numero " + numRegistro);
                    return codigoError;
                }
            }

            // The document is closed only after the input runs out, so every early return leaves
            // the output without its closing element.
            marshaller.escribirFinXml();

        } catch (Exception e) {
            // Exceptions that escape the per-record handlers, such as read failures from
            // leerRegistro or the final write, are reported as ERROR_NORMA_FICHERO_PLANO.
            Codes codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
            LOGGER.error(codigoError.getMensaje(), e);
            return codigoError;
        }

        // The group-header builder's warning state decides between WARN_PLANO_XML and
        // OK_PLANO_XML; no other step in this method sets warning.
        if (!warning) {
            warning = planoToXml.isWarning();
        }

        Codes codigoError;
        if (warning) {
            codigoError = Codes.WARN_PLANO_XML;
            LOGGER.warn(codigoError.getMensaje());
        } else {
            codigoError = Codes.OK_PLANO_XML;
            LOGGER.info(codigoError.getMensaje());
        }

        return codigoError;

    }

    /**
     * Two ordering-party headers can be merged into one XML only when merging is enabled, the
     * creation dates fall on the same day, and the party names match or several ordering parties
     * were declared. For example, 10:00 and 15:30 on the same day match once the time fields have
     * been copied over. Any exception, such as a null date or name, gives false.
     */
    static boolean fichLogicosUnibles(final CabOrdTy cabOrd1, final CabOrdTy cabOrd2, final boolean variosOrdenantes,
            final boolean juntarXml) {

        if (!juntarXml) {
            return false;
        }

        try {
            // Se iguala la hora para comparar solo la fecha
            final XMLGregorianCalendar fechCre1 = cabOrd1.getFechCre();
            // The time fields of the second header's date are copied onto the date object returned
            // for the first header, so the equals below compares only the calendar day.
            fechCre1.setHour(cabOrd2.getFechCre().getHour());
            fechCre1.setMinute(cabOrd2.getFechCre().getMinute());
            fechCre1.setSecond(cabOrd2.getFechCre().getSecond());
            fechCre1.setMillisecond(cabOrd2.getFechCre().getMillisecond());

            // unibles si mismo nombre de ordenante (o varios ordenantes) y misma fecha
            return ((cabOrd1.getNomOrd().equals(cabOrd2.getNomOrd()) || variosOrdenantes)
                    && cabOrd1.getFechCre().equals(cabOrd2.getFechCre()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reopens the input, skips numPmtInf 02SCT headers, then reads the target block up to its 04
     * record. The first 003 record found there is parsed into benSgOp. If the block has none,
     * benSgOp is left as it was, which is null after the SCT block header has reset it.
     */
    private void buscarSegBeneficiario(final long numPmtInf) throws Exception {

        InputStreamReader inputStreamReader = null;

        try {
            if (parametros.getAlfabeto() != null) {
                inputStreamReader = new InputStreamReader(
                        ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()),
                        parametros.getAlfabeto());

            } else {
                inputStreamReader = new InputStreamReader(
                        ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()));
            }

            final String nulo = "     ";
            String registro = nulo;

            int numPmtInfLeidos = 0;

            while ((registro = leerRegistro(inputStreamReader)) != null) {
                if (registro.startsWith("02")) { // [Cabecera de Transferencias Sepa]
                    if (registro.substring(2, 5).equals("SCT")) {   // [Codigo de operacion]

                        // For example, with numPmtInf 1 the first 02SCT header is skipped and the
                        // scan starts from the second.
                        if (numPmtInfLeidos < numPmtInf) {
                            numPmtInfLeidos++;
                            continue;
                        }

                        // The inner loop stops at the block's totals record, so a 003 record from
                        // a later block is never picked up.
                        while ((registro = leerRegistro(inputStreamReader)) != null && !registro.startsWith("04")) {
                            if (registro.startsWith("03") && // [Beneficiarios Secundarios]
                                    registro.substring(10, 13).equals("003")) {  // [Numero del dato]
                                // 003 Beneficiario 2 Adicional Opcional
                                benSgOp = unmarshaller.unmarshalBenSegTrfSepa(registro);
                                return;
                            }
                        }
                        // el bloque buscado no tiene Beneficiario 2
                        return;
                    }
                }
            }
        } finally {
            // The reader is closed on every exit, including the early returns and any exception
            // from unmarshalling.
            IOUtils.closeQuietly(inputStreamReader);
        }
    }

    /**
     * Reopens the input and skips numPmtInf totals records with the given code, then returns the
     * next one's total amount and record count. Along the way it compares the first-beneficiary
     * records of that same block; if any two differ in transfer type or proprietary purpose,
     * variosPropositos is set to true. If no matching totals record is found, an exception is
     * thrown.
     */
    private DatosTotales buscarTotalBeneficiarios(final String codOp, final long numPmtInf) throws Exception {

        InputStreamReader inputStreamReader = null;

        BigInteger importeTotal = BigInteger.ZERO;
        BigInteger numberOfRegs = BigInteger.ZERO;
        boolean variosPropositos = false;

        try {
            if (parametros.getAlfabeto() != null) {
                inputStreamReader = new InputStreamReader(
                        ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()),
                        parametros.getAlfabeto());

            } else {
                inputStreamReader = new InputStreamReader(
                        ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()));
            }

            String registro = "";
            long numPmtInfLeidos = 0L;

            // Reset on each call and bumped for every record read, so the caller's error log shows
            // how far this scan got.
            numRegistroBenefs = 1L;

            boolean tipoComprobado = false;
            String tipoTransf = null;
            String tipoPrtry = null;

            TotSepaTy totSepa = null;
            TotOtrTrfTy totOtrTransf = null;

            while ((registro = leerRegistro(inputStreamReader)) != null) {

                numRegistroBenefs++;

                final String codOpAux = registro.substring(2, 5);

                // Matching on both the record type and the operation code keeps SCT and OTR totals
                // apart, so each kind is counted on its own.
                if (registro.startsWith("04") && // Registro de totales [Totales de Beneficiario]
                        codOpAux.equals(codOp)) { // [Codigo de operacion]

                    if (numPmtInfLeidos < numPmtInf) {
                        numPmtInfLeidos++;  // hasta el número de PmtInf al que pertenecen obtendremos datos de grupo
                        continue;
                    }

                    if (codOp.equals("SCT")) {

                        totSepa = unmarshaller.unmarshalTotTrfSepa(registro);
                        importeTotal = totSepa.getTotImp();
                        numberOfRegs = totSepa.getNumRegIndiv();

                    } else if (codOp.equals("OTR")) {

                        totOtrTransf = unmarshaller.unmarshalTotOtrTrf(registro);
                        importeTotal = totOtrTransf.getTotImp();
                        numberOfRegs = totOtrTransf.getNumRegIndiv();
                    }
                    break;

                } else if (codOpAux.equals(codOp) && registro.startsWith("03") && numPmtInfLeidos == numPmtInf) {

                    // Once a mismatch has been found, later beneficiaries in the block are
                    // skipped, so tipoTransf keeps the value of the beneficiary that differed.
                    if (variosPropositos) {
                        continue;
                    } // no seguir leyendo si ya sabemos que varios propositos

                    final String numDat = registro.substring(10, 13);

                    if (codOpAux.equals("SCT") && numDat.equals("002")) { // [Beneficiario 1 Individual Obligatorio de Transferencias Sepa]

                        final BenPrimObTy benPrimObAux = unmarshaller.unmarshalBenPrimTrfSepa(registro);

                        // The first beneficiary only sets the reference values; each later one is
                        // compared with the beneficiary just before it, and the reference then
                        // moves on to it.
                        if (tipoComprobado) {
                            if (!tipoTransf.equals(benPrimObAux.getTipoTransf())
                                    || !tipoPrtry.equals(benPrimObAux.getPrtry().trim())) {
                                variosPropositos = true;
                            }
                        } else {
                            tipoComprobado = true;
                        }
                        tipoTransf = benPrimObAux.getTipoTransf();
                        tipoPrtry = benPrimObAux.getPrtry().trim();

                    } else if (codOpAux.equals("OTR") && numDat.equals("006")) { // [Beneficiario 1 Individual Obligatorio de Otras Transferencias]

                        final BenPrimObOtTy benPrimObOTAux = unmarshaller.unmarshalBenPrimOtrTrf(registro);

                        if (tipoComprobado) {
                            // The OTR comparison checks for null references, so a null purpose on
                            // the first beneficiary does not throw; the SCT branch above has no
                            // such check.
                            if ((tipoTransf != null && !tipoTransf.equals(benPrimObOTAux.getPropTransf())) ||
                                    (tipoPrtry != null && !tipoPrtry.equals(benPrimObOTAux.getPrtry().trim()))) {
                                variosPropositos = true;
                            }
                        } else {
                            tipoComprobado = true;
                        }
                        tipoTransf = benPrimObOTAux.getPropTransf();
                        tipoPrtry = benPrimObOTAux.getPrtry().trim();
                    }

                }
            }

            if (totSepa == null && totOtrTransf == null) {
                throw new Exception("No se ha encontrado el Registro [Totales de Beneficiario]");
            }

            return new DatosTotales(importeTotal, numberOfRegs, variosPropositos, tipoTransf);

        } finally {
            IOUtils.closeQuietly(inputStreamReader);
        }
    }

    /**
     * Adds up the amount and record count of every 99 record in the file. For example, two logical
     * files with totals 100 and 250 give 350. If no 99 record exists, an exception is thrown, and
     * planoToXml stops before writing the group header.
     */
    private DatosTotales buscarTotalGeneral() throws Exception {

        InputStreamReader inputStreamReader = null;

        BigInteger importeTotal = BigInteger.ZERO;
        BigInteger numberOfRegs = BigInteger.ZERO;

        try {
            if (parametros.getAlfabeto() != null) {
                inputStreamReader = new InputStreamReader(
                        ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()),
                        parametros.getAlfabeto());

            } else {
                inputStreamReader = new InputStreamReader(
                        ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()));
            }

            String registro = "";

            numRegistroTotales = 1L;

            TotGenTy totGenAux = null;

            while ((registro = leerRegistro(inputStreamReader)) != null) {

                numRegistroTotales++;

                if (registro.startsWith("99")) { // [Totales Generales]
                    totGenAux = unmarshaller.unmarshalTotGen(registro);
                    importeTotal = importeTotal.add(totGenAux.getTotImp());
                    numberOfRegs = numberOfRegs.add(totGenAux.getNumRegIndiv());
                }
            }

            if (totGenAux == null) {
                throw new Exception("No se ha encontrado el Registro [Total General]");
            }

        } finally {
            IOUtils.closeQuietly(inputStreamReader);
        }

        return new DatosTotales(importeTotal, numberOfRegs);
    }

    /**
     * Returns true when a block header comes too late: SCT is rejected once any block under the
     * current ordering-party header has been closed, and OTR once an OTR block has been closed.
     * Codes that do not map to a block, and DIR, are never rejected here.
     */
    private boolean ordenIncorrecto(final String codOp, final boolean trfSepaEscrito, final boolean otrTrfEscrito,
            final boolean chqEscrito) {

        TipoBloque tipoBloque = null;

        try {
            tipoBloque = tipoBloque(codOp);
        } catch (Exception e) {
        }

        if (tipoBloque != null) {
            switch (tipoBloque) {

                case SEPA:
                    if (trfSepaEscrito || otrTrfEscrito || chqEscrito) {
                        return true;
                    }
                    break;

                case OTR_TRF:
                    if (otrTrfEscrito || chqEscrito) {
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Maps an operation code to its block kind and throws for any other code; callers either
     * report the exception or, in ordenIncorrecto, ignore it.
     */
    private TipoBloque tipoBloque(final String codOp) throws Exception {

        if (codOp.equals("SCT")) {
            return TipoBloque.SEPA;
        } else if (codOp.equals("OTR")) {
            return TipoBloque.OTR_TRF;
        } else if (codOp.equals("DIR")) {
            return TipoBloque.DIR;
        }

        throw new Exception("Campo [Codigo de operacion] no soportado " + codOp);
    }

    /**
     * Reads every 01ORD header and builds its identifier from the trimmed id and suffix, or from
     * free-field characters 74 to 85 when escribirLibre is set and those are not blank. Returns
     * false at the first header whose identifier differs from the previous one, and true
     * otherwise, including files with zero or one header.
     */
    private boolean idOrdYSufOrdIguales() throws Exception {

        InputStreamReader inputStreamReader = null;

        try {
            inputStreamReader = (parametros.getAlfabeto() != null)
                    ? new InputStreamReader(
                            ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()),
                            parametros.getAlfabeto())
                    : new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()));

            String idSufOld = null;
            String idSuf;
            String registro;

            while ((registro = leerRegistro(inputStreamReader)) != null) {
                if (registro.startsWith("01ORD")) {
                    final CabOrdTy cabOrdAux = unmarshaller.unmarshalCabOrd(registro);
                    idSuf = cabOrdAux.getIdOrd().trim() + cabOrdAux.getSufOrd().trim();

                    // Si se escribe el campo Libre y sus posiciones 75 a 86 están informadas, se usan como identificador
                    try {
                        // The free-field override is not trimmed, and a free field shorter than 86
                        // characters throws, which the empty catch turns into keeping the
                        // id-plus-suffix value.
                        if(parametros.isEscribirLibre() && !cabOrdAux.getLibre().substring(74, 86).trim().isEmpty()) {
                            idSuf = cabOrdAux.getLibre().substring(74, 86);
                        }
                    } catch (Exception e) {
                    }

                    if(idSufOld != null && !idSufOld.equals(idSuf)) return false;
                    idSufOld = idSuf;
                }
            }
            inputStreamReader.close();

        } finally {
            IOUtils.closeQuietly(inputStreamReader);
        }

        return true;
    }

    /**
     * Returns true as soon as a second 01ORD record is found, so the scan stops early for files
     * with several ordering-party headers; otherwise it reads to the end and returns false.
     */
    private boolean masDeUnFicheroLogico() throws Exception {

        InputStreamReader inputStreamReader = null;

        try {
            if (parametros.getAlfabeto() != null) {
                inputStreamReader = new InputStreamReader(
                        ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()),
                        parametros.getAlfabeto());

            } else {
                inputStreamReader = new InputStreamReader(
                        ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()));
            }

            String registro = "     ";

            boolean primero = false;  // Han de pasar 2 registros 01 para poder subir False a True

            while ((registro = leerRegistro(inputStreamReader)) != null) {

                if(registro.startsWith("01ORD")) {
                    if(!primero) {
                        primero = true;
                    }
                    else {
                        return true;
                    }
                }
            }
            return false;

        } finally {
            IOUtils.closeQuietly(inputStreamReader);
        }
    }

    /**
     * Returns the constant schema path.
     */
    @Override
    public String getSchema() {
        return SCHEMA;
    }

    /**
     * Block kinds for the operation codes SCT, OTR and DIR; tipoBloque is the only place the codes
     * are mapped to them.
     */
    enum TipoBloque {

        SEPA,
        OTR_TRF,
        DIR;
    }
}
