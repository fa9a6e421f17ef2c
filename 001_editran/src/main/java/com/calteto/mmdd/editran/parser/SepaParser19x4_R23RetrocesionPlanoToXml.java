/*
 * Converts a flat presentment file of 600-character records into a pain.007 XML reversal document.
 * The presenter header is parsed first, and a separate pass over the whole input file sums every
 * Total General record so that the group header can be written with its totals. The main loop then
 * reads each record, keeps the latest creditor, individual and address records in fields, and
 * hands them to PlanoToXml, which builds the ISO 20022 objects that MarshallerXml writes. Each
 * individual is written only when the next individual or the creditor total record arrives,
 * because its optional second record and debtor address follow it. For each payment-information
 * block, a second reader that stays open between calls supplies the block's own totals.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.GroupHeader88;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.OriginalGroupHeader16;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.OriginalPaymentInstruction33;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.PaymentTransaction108;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.DireccEstructAcrTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.DireccEstructDeuTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.parser.retro19x4_R23.plano_to_xml.MarshallerXml;
import com.calteto.mmdd.editran.parser.retro19x4_R23.plano_to_xml.PlanoToXml;
import com.calteto.mmdd.editran.parser.retro19x4_R23.plano_to_xml.UnmarshallerPlano;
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
 * Plain-to-XML converter for the reversal layout; the instance keeps per-file state in its fields,
 * so one conversion must run at a time per instance.
 */
class SepaParser19x4_R23RetrocesionPlanoToXml extends SepaParserPlanoToXml {

    /**
     * Run options: input file, language and charset, whether to merge several logical files
     * (juntar XML) and whether to skip the version validations.
     */
    private final Parametros parametros;

    // Unmarshaller
    private final UnmarshallerPlano unmarshaller;


    // Objetos plano e Iso 20022
    private CabPresTy cabPresTy;
    /**
     * Records of the creditor block and the individual currently pending. They are overwritten as
     * records are read, and getPmtTxInf receives them together, so their values at that moment
     * decide what each transaction contains.
     */
    private CabAcrFechTy cabAcrFechTy;
    private DireccEstructAcrTy direccEstructAcr;
    private IndivPrimObTy indivPrimObTy;
    private DireccEstructDeuTy direccEstructDeu;
    private IndivSegOpTy indivSegOp;
    /**
     * ISO 20022 objects last built from the flat records; each is marshalled right after it is
     * built.
     */
    private GroupHeader88 grpHdr;
    private OriginalGroupHeader16 orgGrpInf;
    private OriginalPaymentInstruction33 orgPmtInf;
    private PaymentTransaction108 pmtTxInf;

    // Registros de individuales
    private InputStreamReader inputStreamReaderIndivs = null;
    /**
     * Record counter for the second reader, used only in error messages. The reader itself is
     * opened lazily by buscarTotalIndivs and closed in the finally block of planoToXml.
     */
    private long numRegistroIndivs = 1L;

    // Registro total
    private long numRegistroTotales = 1L;


    // Avisos
    protected boolean warning = false;


    // LOGGER
    private static final Logger LOGGER = LoggerFactory.getLogger(SepaParser19x4_R23RetrocesionPlanoToXml.class);

    // Schema
    private static final String SCHEMA = "resources/pain.007.001.09.xsd";


    //------------------------------------------
    //     Constructor
    //------------------------------------------

    SepaParser19x4_R23RetrocesionPlanoToXml(Parametros parametros, TipoFichero tipoFichero) {
        super(tipoFichero);
        this.parametros = parametros;
        // The unmarshaller receives the same parameters, so record parsing follows the run's
        // configuration.
        unmarshaller = new UnmarshallerPlano(this.parametros);
    }


    //------------------------------------------
    //     Conversion de Plano a XML
    //------------------------------------------

    @Override
    Codes planoToXml(String cabecera, InputStreamReader inputStreamReader, OutputStream output) {

        // Any error returns at once with its code; a warning stored here is replaced by the final
        // OK/WARN decision based on the warning flag.
        Codes codigoError = null;

        // Parser
        PlanoToXml planoToXml = new PlanoToXml();

        // Escritor
        MarshallerXml marshallerXml = null;

        // Version de cuaderno de la primera cabecera
        String strVersCuadOriginal = null;

        // Creamos el escritor XML
        try {
            // If creating the writer throws, marshallerXml stays null and the first write below
            // fails into the ERROR_MARSHAL_XML branch.
            marshallerXml = new MarshallerXml(output);
        }
        catch (Exception e) {
        }

        long numIndivs = 0;
        // Starts at 1 because the header passed in as cabecera counts as record 1; the loop
        // increments before checking, so messages report the record's position in the file.
        long numRegistro = 1L;

        // Tratamos el registro 31
        try {
            // Obtenemos un objeto a partir del registro
            cabPresTy = unmarshaller.unmarshalCabPres(cabecera);
            // The raw version is kept before any rewrite, so later records are compared against
            // the value as it appears in the file.
            strVersCuadOriginal = cabPresTy.getVersCuad();
            // Version 19154 is treated as 19143 unless validations are disabled, and the run ends
            // with WARN_PLANO_XML; for example, a header carrying 19154 is written as 19143 with a
            // warning.
            if (!parametros.isQuitarValidaciones() && cabPresTy.getVersCuad().equals("19154")) {
                LOGGER.warn("La versión de cuaderno " + cabPresTy.getVersCuad() + " está obsoleta, se va a tratar como " + "19143");
                warning = true;
                codigoError = Codes.WARN_PLANO_XML;
                cabPresTy.setVersCuad("19143");
            }

        }
        catch (Exception e) {
            codigoError = Codes.ERROR_UNMARSHAL_PLANO;
            LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
            return codigoError;
        }


        // Primero buscamos el Registro Total General para obtener los totales
        DatosTotales datosTotales;
        try {
            // The group header needs the grand totals, which sit at the end of the file, so they
            // are collected in a separate full pass before anything is written.
            datosTotales = buscarTotalGeneral();
        }
        catch (Exception e) {
            codigoError = Codes.ERROR_UNMARSHAL_PLANO;
            LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistroTotales, e);
            return codigoError;
        }

        // Obtenemos el objeto Iso 20022 asociado al Registro 31
        try {
            // Grand totals from the Total General records feed the group header here.
            grpHdr = planoToXml.getGrpHdr(cabPresTy, datosTotales);
        }
        catch (Exception e) {
            codigoError = Codes.ERROR_PLANO_XML;
            LOGGER.error(codigoError.getMensaje(), e);
            return codigoError;
        }


        // Escribimos el objeto
        long numPmtInf = 0;
        // The original group information is written once, at the first payment block, and is not
        // repeated for later blocks.
        boolean escritoInfoGrupo = false;
        try {
            // XML prolog and opening elements first, then the group header; the later block and
            // transaction writes rely on this order.
            marshallerXml.escribirCabeceraXml();
            marshallerXml.marshallGrpHdr(grpHdr);
        }
        catch (Exception e) {
            codigoError = Codes.ERROR_MARSHAL_XML;
            LOGGER.error(codigoError.getMensaje(), e);
            return codigoError;
        }


        // Iteramos sobre cada registro del fichero plano

        String tipoRegistro;

        String numDato;
        String registro;
        try {
            // The reader is positioned after the header record already consumed by the caller.
            while (((registro = leerRegistro(inputStreamReader)) != null)) {
                numRegistro++;

                // Every record must be exactly 600 characters; any other length stops the
                // conversion with a format error.
                if (registro.length() != 600) {
                    codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
                    LOGGER.error(codigoError.getMensaje());
                    LOGGER.error("Longitud de registro invalida");
                    return codigoError;
                }


                // Tipo de registro
                tipoRegistro = registro.substring(0, 2);

                // A further Cabecera del Presentador starts another logical file inside the same
                // physical file.
                if (tipoRegistro.equals("31")) {

                    // Obtenemos un objeto a partir del registro
                    CabPresTy cabPresAux = cabPresTy;
                    try {
                        cabPresTy = unmarshaller.unmarshalCabPres(registro);
                        // All record types must carry the same notebook version as the first
                        // header; a mismatch ends the run as an unmarshal error.
                        if (!cabPresTy.getVersCuad().equals(strVersCuadOriginal)) {
                            throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera del Presentador]  es incorrecto. Registro numero " + numRegistro);
                        }
                        if (!parametros.isQuitarValidaciones() && cabPresTy.getVersCuad().equals("19154")) {
                            LOGGER.warn("La versión de cuaderno " + cabPresTy.getVersCuad() + " está obsoleta, se va a tratar como " + "19143");
                            warning = true;
                            codigoError = Codes.WARN_PLANO_XML;
                            cabPresTy.setVersCuad("19143");
                        }
                    }
                    catch (Exception e) {
                        codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                        LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                        return codigoError;
                    }

                    // Comprobamos que los nuevos ficheros son compatibles con los datos anteriores
                    if (cabPresAux != null && !fichLogicosUnibles(cabPresTy, cabPresAux, parametros.isJuntarXml())) {
                        // Reached when the new header cannot be merged with the previous one; with
                        // merging disabled, every second header ends here because
                        // fichLogicosUnibles returns false.
                        codigoError = Codes.ERROR_FICH_LOGICOS_INCOMPATIBLES;
                        if (parametros.isJuntarXml()) {
                            LOGGER.error(codigoError.getMensaje());
                            LOGGER.error("Deben ser iguales los campos [Identificador del Presentador], [Version del Cuaderno], [Fecha de Creacion del Fichero], [Identificacion del Fichero], [Entidad Receptora] y [Oficina Receptora] en los registros [Cabecera de Presentador]");
                        }
                        else {
                            LOGGER.error(codigoError.getMensaje() + " (param.juntar.xml=N)");
                        }
                        return codigoError;
                    }
                }
                else if (tipoRegistro.equals("32")) {

                    // Characters 7 to 9 give the data number that tells apart the record kinds
                    // sharing a type code, e.g. 002 for the creditor header and 100 for the
                    // structured address.
                    numDato = registro.substring(7, 10);
                    try {
                        // Any data number other than 100 or 002 under type 32 is ignored.
                        if (numDato.equals("100")) {


                            // Obtenemos un objeto a partir del registro
                            direccEstructAcr = unmarshaller.unmarshalDireccEstructAcr(registro);
                            if (!direccEstructAcr.getVersCuad().equals(strVersCuadOriginal)) {
                                throw new Exception("El campo [Version del Cuaderno] en el Registro [Direccion estructurada de Acreedor] es incorrecto. Registro numero " + numRegistro);
                            }
                            if (!parametros.isQuitarValidaciones() && direccEstructAcr.getVersCuad().equals("19154")) {
                                direccEstructAcr.setVersCuad("19143");
                            }

                        }
                        else if (numDato.equals("002")) {


                            // Obtenemos un objeto a partir del registro
                            cabAcrFechTy = unmarshaller.unmarshalCabAcrFech(registro);
                            if (!cabAcrFechTy.getVersCuad().equals(strVersCuadOriginal)) {
                                throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Acreedor] es incorrecto. Registro numero " + numRegistro);
                            }
                            if (!parametros.isQuitarValidaciones() && cabAcrFechTy.getVersCuad().equals("19154")) {
                                cabAcrFechTy.setVersCuad("19143");
                            }

                            // Reiniciamos contadores
                            direccEstructAcr = null;
                            // A new creditor header discards the previous creditor's address and
                            // pending individual; resetting numIndivs makes the next 003 open a
                            // new payment block instead of emitting a transaction.
                            indivPrimObTy = null;
                            direccEstructDeu = null;
                            indivSegOp = null;
                            numIndivs = 0;
                        }
                    }
                    catch (Exception e) {
                        codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                        LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                        return codigoError;
                    }
                }
                else if (tipoRegistro.equals("33")) {
                    
                    // Under type 33, 100 is the debtor address, 003 the mandatory first individual
                    // and 004 the optional second; other data numbers are ignored.
                    numDato = registro.substring(7, 10);
                    if (numDato.equals("100")) {


                        // Obtenemos un objeto a partir del registro
                        direccEstructDeu = unmarshaller.unmarshalDireccEstructDeu(registro);
                        // This branch has no inner try, so an exception here reaches the outer
                        // catch and ends the run with ERROR_NORMA_FICHERO_PLANO, not
                        // ERROR_UNMARSHAL_PLANO.
                        if (!direccEstructDeu.getVersCuad().equals(strVersCuadOriginal)) {
                            throw new Exception("El campo [Version del Cuaderno] en el Registro [Direccion estructurada de Deudor] es incorrecto. Registro numero " + numRegistro);
                        }
                        if (!parametros.isQuitarValidaciones() && direccEstructDeu.getVersCuad().equals("19154")) {
                            direccEstructDeu.setVersCuad("19143");
                        }

                    }
                    else if (numDato.equals("003")) {

                        // First individual of the block: the block header is written now and the
                        // individual becomes pending. It is emitted later, when the next 003 or
                        // the 34 total record arrives.
                        if (numIndivs == 0) {


                            // Obtenemos un objeto a partir del registro
                            try {
                                indivPrimObTy = unmarshaller.unmarshalIndivPrim(registro);
                                if (!indivPrimObTy.getVersCuad().equals(strVersCuadOriginal)) {
                                    throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto. Registro numero " + numRegistro);
                                }
                                if (!parametros.isQuitarValidaciones() && indivPrimObTy.getVersCuad().equals("19154")) {
                                    indivPrimObTy.setVersCuad("19143");
                                }
                            }
                            catch (Exception e) {
                                codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                                return codigoError;
                            }


                            // Obtenemos los totales de los registros de individuales
                            try {
                                // numPmtInf is the number of blocks already opened, so the first
                                // block gets the first Total de Acreedor por Fecha, the second
                                // block the second, and so on.
                                datosTotales = buscarTotalIndivs(numPmtInf);
                            }
                            catch (Exception e) {
                                codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistroIndivs, e);
                                return codigoError;
                            }

                            // Obtenemos el objeto Iso 20022 asociado al Registro de Orginal Group Information
                            if (!escritoInfoGrupo) {
                                // Built from the presenter header only, and written at most once
                                // per conversion.
                                try {
                                    orgGrpInf = planoToXml.getOrgGrpInf(cabPresTy);
                                }
                                catch (Exception e) {
                                    codigoError = Codes.ERROR_PLANO_XML;
                                    LOGGER.error(codigoError.getMensaje(), e);
                                    return codigoError;
                                }
                                try {
                                    marshallerXml.marshallOrgGrpInf(orgGrpInf);
                                    escritoInfoGrupo = true;
                                }
                                catch (Exception e) {
                                    codigoError = Codes.ERROR_MARSHAL_XML;
                                    LOGGER.error(codigoError.getMensaje(), e);
                                    return codigoError;
                                }
                            }

                            // Obtenemos el objeto Iso 20022 asociado al Registro Orginal Payment Information
                            try {
                                // The payment information needs the block totals, which is why
                                // buscarTotalIndivs runs before this call.
                                orgPmtInf = planoToXml.getOrgPmtInf(cabPresTy, cabAcrFechTy, datosTotales);
                            }
                            catch (Exception e) {
                                codigoError = Codes.ERROR_PLANO_XML;
                                LOGGER.error(codigoError.getMensaje(), e);
                                return codigoError;
                            }

                            // Escribimos el objeto
                            try {
                                marshallerXml.escribirOrgPmtInf(orgPmtInf);
                                // Counted only after a successful write, so the next call to
                                // buscarTotalIndivs asks for the following block's totals.
                                numPmtInf++;
                            }
                            catch (Exception e) {
                                codigoError = Codes.ERROR_MARSHAL_XML;
                                LOGGER.error(codigoError.getMensaje(), e);
                                return codigoError;
                            }

                        }
                        else {
                            // Obtenemos el objeto Iso 20022 asociado al Registro Payment Transaction
                            try {
                                // A new 003 means the pending individual is complete, so it is
                                // emitted using the records gathered since it was read.
                                pmtTxInf = planoToXml.getPmtTxInf(cabPresTy, cabAcrFechTy, direccEstructAcr, indivPrimObTy, direccEstructDeu, indivSegOp);
                            }
                            catch (Exception e) {
                                codigoError = Codes.ERROR_PLANO_XML;
                                LOGGER.error(codigoError.getMensaje(), e);
                                return codigoError;
                            }

                            // Escribimos el objeto
                            try {
                                marshallerXml.marshallPmtTxInf(pmtTxInf);
                            }
                            catch (Exception e) {
                                codigoError = Codes.ERROR_MARSHAL_XML;
                                LOGGER.error(codigoError.getMensaje(), e);
                                return codigoError;
                            }
                            // Debtor address and second record belong to the emitted individual;
                            // they are cleared so the next individual does not inherit them. The
                            // creditor address is kept for the whole block.
                            direccEstructDeu = null;
                            indivSegOp = null;


                            // Obtenemos un objeto a partir del registro
                            try {
                                // The current record replaces the emitted one as the new pending
                                // individual.
                                indivPrimObTy = unmarshaller.unmarshalIndivPrim(registro);
                                if (!indivPrimObTy.getVersCuad().equals(strVersCuadOriginal)) {
                                    throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto. Registro numero " + numRegistro);
                                }
                                if (!parametros.isQuitarValidaciones() && indivPrimObTy.getVersCuad().equals("19154")) {
                                    indivPrimObTy.setVersCuad("19143");
                                }

                            }
                            catch (Exception e) {
                                codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                                return codigoError;
                            }
                        }
                        // Counts individuals in the current block; only a creditor header (32/002)
                        // resets it.
                        numIndivs++;
                    }
                    else if (numDato.equals("004")) {


                        // Obtenemos un objeto a partir del registro
                        try {
                            // Attached to the pending individual; if a second 004 arrives before
                            // the next 003, it replaces the first.
                            indivSegOp = unmarshaller.unmarshalIndivSeg(registro);
                            if (!indivSegOp.getVersCuad().equals(strVersCuadOriginal)) {
                                throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto. Registro numero " + numRegistro);
                            }
                            if (!parametros.isQuitarValidaciones() && indivSegOp.getVersCuad().equals("19154")) {
                                indivSegOp.setVersCuad("19143");
                            }
                        }
                        catch (Exception e) {
                            codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                            LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                            return codigoError;
                        }
                    }
                }
                else if (tipoRegistro.equals("34")) {

                    // Obtenemos el objeto Iso 20022 asociado al Registro Payment Transaction
                    try {
                        // The creditor total record closes the block: the last pending individual
                        // is emitted, then the payment information element is closed.
                        pmtTxInf = planoToXml.getPmtTxInf(cabPresTy, cabAcrFechTy, direccEstructAcr, indivPrimObTy, direccEstructDeu, indivSegOp);
                    }
                    catch (Exception e) {
                        codigoError = Codes.ERROR_PLANO_XML;
                        LOGGER.error(codigoError.getMensaje(), e);
                        return codigoError;
                    }
                    
                    // Escribimos el objeto
                    try {
                        marshallerXml.marshallPmtTxInf(pmtTxInf);
                        marshallerXml.escribirFinPmtInf();
                    }
                    catch (Exception e) {
                        codigoError = Codes.ERROR_MARSHAL_XML;
                        LOGGER.error(codigoError.getMensaje(), e);
                        return codigoError;
                    }
                }
                else if (tipoRegistro.equals("35") || tipoRegistro.equals("99")) {
                    // Registros de totales que no generan contenido XML
                }
                else {
                    // Any type code other than 31 to 35 or 99 ends the conversion.
                    codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                    LOGGER.error(codigoError.getMensaje() + ". El campo [Codigo de Registro] es incorrecto. Registro numero " + numRegistro);
                    return codigoError;
                }
            }

            // Escribimos el registro de fin de documento
            marshallerXml.escribirFinXml();
        }
        catch (Exception e) {
            // Read errors, an unexpected exception, or a failure writing the document end are all
            // reported as a flat-file format error.
            codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
            LOGGER.error(codigoError.getMensaje(), e);
            return codigoError;
        }
        finally {
            // Releases the extra reader that buscarTotalIndivs may leave open, on both success and
            // failure.
            IOUtils.closeQuietly(inputStreamReaderIndivs);
        }


        // Codigo final segun haya habido avisos o no
        if (!warning) {
            // Warnings raised while building the ISO objects count as well as the version rewrites
            // done here.
            warning = planoToXml.isWarning();
        }
        // The final code depends only on the warning flag, replacing any WARN code set during the
        // loop.
        if (!warning) {
            codigoError = Codes.OK_PLANO_XML;
            LOGGER.info(codigoError.getMensaje());
        }
        else {
            codigoError = Codes.WARN_PLANO_XML;
            LOGGER.warn(codigoError.getMensaje());
        }
        return codigoError;

    }


    //------------------------------------------
    //     Utilidades
    //------------------------------------------

    static boolean fichLogicosUnibles(CabPresTy cabPres1, CabPresTy cabPres2, boolean juntarXml) {
        // With merging disabled, no two headers are considered compatible.
        if (!juntarXml) {
            return false;
        }

        try {
            // The time fields of the first header's creation calendar are overwritten with the
            // second's before the comparison. This makes two headers whose creation dates differ
            // only in time of day compare equal.
            XMLGregorianCalendar fechCre1 = cabPres1.getFechCre();
            fechCre1.setHour(cabPres2.getFechCre().getHour());
            fechCre1.setMinute(cabPres2.getFechCre().getMinute());
            fechCre1.setSecond(cabPres2.getFechCre().getSecond());
            fechCre1.setMillisecond(cabPres2.getFechCre().getMillisecond());

            // The file ID, version, creation date, receiving entity, receiving office and
            // presenter ID must all match for the logical files to be merged into one XML.
            return cabPres1.getIdFich().equals(cabPres2.getIdFich())
                && cabPres1.getVersCuad().equals(cabPres2.getVersCuad())
                && (cabPres1.getFechCre().equals(cabPres2.getFechCre()))
                && (cabPres1.getEntRecept() == cabPres2.getEntRecept())
                && (cabPres1.getOfRecept() == cabPres2.getOfRecept())
                && (cabPres1.getIdPres().equals(cabPres2.getIdPres()));
        }
        catch (Exception e) {
            // Any exception while comparing, such as a missing field, is treated as incompatible.
            return false;
        }
    }

    // Busqueda del Registro Total General

    private DatosTotales buscarTotalGeneral() throws Exception {
        // Reads the input file again from the start with its own reader, so the main stream's
        // position is unaffected.
        BigInteger importeTotal = BigInteger.ZERO;
        BigInteger numberOfRegs = BigInteger.ZERO;

        InputStreamReader inputStreamReader = null;

        try {

            // Creamos un stream con el fichero plano
            if (parametros.getAlfabeto() != null) {
                // The configured charset is used when set; otherwise the platform default applies.
                inputStreamReader = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()), parametros.getAlfabeto());
            }
            else {
                inputStreamReader = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()));
            }
            String registro;


            // Iteramos en busca del registro
            numRegistroTotales = 1L;
            TotGenTy totGenAux = null;
            while ((registro = leerRegistro(inputStreamReader)) != null) {
                numRegistroTotales++;

                // All Total General records are summed; for example, two records with amounts 100
                // and 250 and 3 and 5 debits give 350 and 8.
                if (registro.startsWith("99")) {
                    totGenAux = unmarshaller.unmarshalTotGen(registro);
                    importeTotal = importeTotal.add(totGenAux.getTotImp());
                    numberOfRegs = numberOfRegs.add(totGenAux.getNumAdeuds());
                }
            }
            // The file must contain at least one Total General record; without it the conversion
            // fails before anything is written.
            if (totGenAux == null) {
                throw new Exception("No se ha encontrado el Registro [Total General]");
            }


        }
        finally {
            IOUtils.closeQuietly(inputStreamReader);
        }


        // Carries the summed amount and number of debits for the group header.
        return new DatosTotales(importeTotal, numberOfRegs);
    }

    //Busqueda de Registros Total de Acreedor por Fecha de cada Registro de Cabecera de Acreedor por Fecha

    private DatosTotales buscarTotalIndivs(long numPmtInf) throws Exception {
        // Returns the amount and debit count of one Total de Acreedor por Fecha record, taken as
        // is rather than summed.
        BigInteger importeTotal = BigInteger.ZERO;
        BigInteger numberOfRegs = BigInteger.ZERO;

        // First call: opens a fresh reader and skips the totals of blocks already handled.
        if (inputStreamReaderIndivs == null) {
            // Creamos un stream con el fichero plano
            if (parametros.getAlfabeto() != null) {
                inputStreamReaderIndivs = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()), parametros.getAlfabeto());
            }
            else {
                inputStreamReaderIndivs = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()));
            }
            String registro = "     ";
            long numPmtInfLeidos = 0;

            // Saltamos los totales de los bloques ya tratados
            numRegistroIndivs = 1L;
            TotAcrFechTy totAcrFechTyAux = null;
            while ((registro = leerRegistro(inputStreamReaderIndivs)) != null) {
                numRegistroIndivs++;

                if (registro.startsWith("34")) {
                    // Skips numPmtInf total records; with numPmtInf 2, the first two are counted
                    // (0 to 1, 1 to 2), the third triggers the break and is left in registro for
                    // the loop below.
                    if (numPmtInfLeidos >= numPmtInf) {
                        break;
                    }
                    numPmtInfLeidos++;
                }
            }

            // Leemos el total del bloque actual
            while (registro != null) {

                // Reads the total found by the skip loop, which breaks while positioned on it.
                if (registro.startsWith("34")) {
                    totAcrFechTyAux = unmarshaller.unmarshalTotAcrFech(registro);
                    importeTotal = totAcrFechTyAux.getTotImp();
                    numberOfRegs = totAcrFechTyAux.getNumAdeuds();
                    break;
                }

                registro = leerRegistro(inputStreamReaderIndivs);
            }


            // No matching total record for this block is a fatal parse error.
            if (totAcrFechTyAux == null) {
                throw new Exception("No se ha encontrado el Registro [Total de Acreedor por Fecha]");
            }
            // The reader is dropped once the input is exhausted, so a later call would reopen and
            // skip again.
            if (registro == null) {
                IOUtils.closeQuietly(inputStreamReaderIndivs);
                inputStreamReaderIndivs = null;
            }
        }
        else {
            String registro = "     ";

            // Iteramos en busca del registro
            TotAcrFechTy totAcrFechTyAux = null;
            // Later calls continue from the previous total record and take the next one, so the
            // open reader is what keeps blocks and totals in step.
            while ((registro = leerRegistro(inputStreamReaderIndivs)) != null) {
                numRegistroIndivs++;

                if (registro.startsWith("34")) {
                    totAcrFechTyAux = unmarshaller.unmarshalTotAcrFech(registro);
                    importeTotal = totAcrFechTyAux.getTotImp();
                    numberOfRegs = totAcrFechTyAux.getNumAdeuds();
                    break;
                }

            }

            if (totAcrFechTyAux == null) {
                throw new Exception("No se ha encontrado el Registro [Total de Acreedor por Fecha]");
            }
            if (registro == null) {
                IOUtils.closeQuietly(inputStreamReaderIndivs);
                inputStreamReaderIndivs = null;
            }
        }


        return new DatosTotales(importeTotal, numberOfRegs);
    }


    //----------------------------------------------
    //     Metodos abstractos
    //----------------------------------------------

    @Override
    public String getSchema() {
        // Schema for pain.007.001.09, the ISO 20022 payment reversal message this converter
        // produces.
        return SCHEMA;
    }

}
