/*
 * Converts an ISO 20022 payment reversal message into a flat record file and reports the outcome
 * as a Codes value. The message is read event by event from a StAX reader, and the records are
 * written to an output stream. xmlToPlano first reads GrpHdr and OrgnlGrpInf into fields. Then,
 * for each OrgnlPmtInfAndRvsl block, it unmarshalls every TxInf and writes its individual records
 * under headers grouped by creditor and requested collection date. Subtotals per creditor and date
 * roll into creditor totals, which roll into a general total written last. The header and
 * transaction fields are never reset, so they carry state across blocks and across calls on the
 * same instance.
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
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.parser.retro19x4_R23.xml_to_plano.Acreedor;
import com.calteto.mmdd.editran.parser.retro19x4_R23.xml_to_plano.MarshallerPlano;
import com.calteto.mmdd.editran.parser.retro19x4_R23.xml_to_plano.UnmarshallerXml;
import com.calteto.mmdd.editran.parser.retro19x4_R23.xml_to_plano.XmlToPlano;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class SepaParser19x4_R23RetrocesionXmlToPlano.
 */
class SepaParser19x4_R23RetrocesionXmlToPlano extends SepaParserXmlToPlano {

    /** The parametros. */
    private final Parametros parametros;
    
    /** The cab pres ty. */
    private CabPresTy cabPresTy;
    
    /** The cab acr fech ty. */
    private CabAcrFechTy cabAcrFechTy;
    
    /** The direcc estruct acr. */
    private DireccEstructAcrTy direccEstructAcr;

    /** The indiv prim ob ty. */
    private IndivPrimObTy indivPrimObTy;
    
    /** The direcc estruc deu. */
    private DireccEstructDeuTy direccEstructDeu;
    
    /** The indiv seg op ty. */
    private IndivSegOpTy indivSegOpTy;
    
    /** The tot acr fech ty. */
    private TotAcrFechTy totAcrFechTy;
    
    /** The tot acr ty. */
    private TotAcrTy totAcrTy;
    
    /** The tot gen ty. */
    private TotGenTy totGenTy;

    /** The grp hdr. */
    private GroupHeader88 grpHdr;
    
    /** The org grp inf. */
    private OriginalGroupHeader16 orgGrpInf;

    /** The org pmt inf. */
    private OriginalPaymentInstruction33 orgPmtInf;
    
    /** The pmt tx inf. */
    private PaymentTransaction108 pmtTxInf;

    /** The old pmt tx inf. */
    private PaymentTransaction108 oldPmtTxInf;

    /** The warning. */
    protected boolean warning = false;

    /** The Constant LOGGER. */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(SepaParser19x4_R23RetrocesionXmlToPlano.class);

    /** The Constant SCHEMA. */
    private static final String SCHEMA = "resources/pain.007.001.09.xsd";

    /**
     * Instantiates a new sepa parser 19x4 R23 retrocesion xml to plano.
     *
     * @param parametros
     *            the parametros
     * @param tipoFichero
     *            the tipo fichero
     */
    SepaParser19x4_R23RetrocesionXmlToPlano(Parametros parametros, TipoFichero tipoFichero) {
        // The file type goes to the parent constructor, and the parameters are stored so that
        // every helper built on each conversion can receive them.
        super(tipoFichero);
        this.parametros = parametros;
    }

    /**
     * Xml to plano.
     *
     * @param xmlr
     *            the xmlr
     * @param output
     *            the output
     * @return the codes
     */
    @Override
    Codes xmlToPlano(XMLStreamReader xmlr, OutputStream output) {

        // Stays null until an outcome is known. Every error path assigns a Codes value and returns
        // it at once, so nothing else runs after the first failure.
        Codes codigoError = null;

        try {

            // Built on the same reader that the loops below test. The continue statements further
            // down rely on the unmarshall calls leaving this reader past the element they read.
            UnmarshallerXml unmarshallerXml = new UnmarshallerXml(xmlr);
            XmlToPlano xmlToPlano = new XmlToPlano(parametros);
            // This first Acreedor only receives the group creation date. The first transaction of
            // each section replaces it with a fresh one after its warning has been kept.
            Acreedor acreedor = new Acreedor(parametros);
            MarshallerPlano marshallerPlano = new MarshallerPlano(output, parametros);

            // Subtotals for the creditor-date sections of the current creditor. Each TotAcrFech
            // adds its amount, its individual count and its record count, and all three go back to
            // zero once a creditor total is built from them.
            BigInteger numIndivsFech = BigInteger.ZERO;
            BigInteger numRegTotFech = BigInteger.ZERO;
            BigInteger impTotFech = BigInteger.ZERO;
            // File-wide totals passed to getTotGen. numIndivs grows by one for each first
            // individual record written, while numRegTot and impTot grow by each creditor total.
            BigInteger numIndivs = BigInteger.ZERO;
            BigInteger numRegTot = BigInteger.ZERO;
            BigInteger impTot = BigInteger.ZERO;

            // Moves off the reader's current event before the scan, so the loop tests start on the
            // next event.
            xmlr.next();

            try {

                try {
                    // An UnsupportedEncodingException from building the writer here is reported as
                    // ERROR_ALF_PET rather than the generic unmarshal code.
                    marshallerPlano = new MarshallerPlano(output, parametros);
                } catch (UnsupportedEncodingException e){
                    codigoError = Codes.ERROR_ALF_PET;
                    LOGGER.error(codigoError.getMensaje(), e);
                    return codigoError;
                }

                // Scans until the closing Document tag, comparing local names without regard to
                // case. Each branch either consumes an element through an unmarshaller or steps to
                // the next tag.
                while (xmlr.getEventType() != XMLStreamConstants.END_ELEMENT
                        || !xmlr.getLocalName().equalsIgnoreCase("Document")) {

                    if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT
                            && xmlr.getLocalName().equalsIgnoreCase("GrpHdr")) {
                        try {
                            // No next() follows in this branch, so the following iteration sees
                            // wherever unmarshallGrpHdr left the reader.
                            grpHdr = unmarshallerXml.unmarshallGrpHdr();
                        } catch (Exception e) {
                            codigoError = Codes.ERROR_UNMARSHAL_XML;
                            LOGGER.error(codigoError.getMensaje(), e);
                            return codigoError;
                        }

                        // A header that unmarshalls to null stops the conversion. The header is
                        // needed later for each Acreedor's creation date, the presentation header
                        // and the general total.
                        if (grpHdr == null) {
                            codigoError = Codes.ERROR_UNMARSHAL_XML;
                            LOGGER.error(codigoError.getMensaje());
                            return codigoError;
                        }

                        // Gives the creation date to the current Acreedor. Each replacement
                        // Acreedor built at a new section gets the date again from grpHdr.
                        acreedor.setFechaCreacion(grpHdr.getCreDtTm());

                        // CtrlSum is mandatory unless the parameters switch validations off. In
                        // that case a header without a control sum is let through.
                        if (grpHdr.getCtrlSum()==null && !parametros.isQuitarValidaciones()) {
                            codigoError = Codes.ERROR_UNMARSHAL_XML;
                            LOGGER.error(codigoError.getMensaje());
                            LOGGER.error("La etiqueta <CtrlSum> en <GrpHdr> es obligatoria.");
                            return codigoError;
                        }

                    } else if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT
                            && xmlr.getLocalName().equalsIgnoreCase("OrgnlGrpInf")) {
                        try {
                            orgGrpInf = unmarshallerXml.unmarshallOrgGrpInf();
                        } catch (Exception e) {
                            codigoError = Codes.ERROR_UNMARSHAL_XML;
                            LOGGER.error(codigoError.getMensaje(), e);
                            return codigoError;
                        }

                        // The error fires when no GrpHdr has been read yet, so GrpHdr must come
                        // before OrgnlGrpInf in the message.
                        if (grpHdr == null) {
                            codigoError = Codes.ERROR_UNMARSHAL_XML;
                            LOGGER.error(codigoError.getMensaje());
                            return codigoError;
                        }


                    } else if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT
                            && xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfAndRvsl")) {

                        try {

                            // Per-block state. cabBens tells whether the header of the current
                            // creditor-date section has been written. The two flags mark whether
                            // the current transaction closes the date section or the whole
                            // creditor section.
                            boolean cabBens = false;
                            boolean bCerrarBloqueAcrFechaPorCambio = false;
                            boolean bCerrarBloqueAcrPorCambio = false;
                            // Creditor name, scheme id and requested collection date of the
                            // previous transaction. They are compared with the current
                            // transaction's values to find where a section ends.
                            String oldNombreAcr = null;
                            String oldIdAcr = null;
                            XMLGregorianCalendar oldFechaAcr = null;

                            // From the second block on, the previous key is read from the last
                            // transaction of the earlier block. Each lookup has its own try, so a
                            // missing link in the chain leaves only that value null.
                            if (orgPmtInf != null) {
                                try {
                                    oldNombreAcr = pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getNm();
                                } catch (Exception e) {
                                }
                                try {
                                    oldIdAcr = pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId()
                                            .getPrvtId().getOthr().get(0).getId();
                                } catch (Exception e) {
                                }
                                try {
                                    oldFechaAcr = pmtTxInf.getOrgnlTxRef().getReqdColltnDt();
                                } catch (Exception e) {
                                }
                            }

                            // Each block gets a fresh payment-information object, so the general
                            // total at the end is built from the last block's object.
                            orgPmtInf = new OriginalPaymentInstruction33();

                            String nombreAcr = null;
                            String idAcr = null;
                            XMLGregorianCalendar fechaAcr = null;

                            // Walks the block's children until its closing tag. Branches that read
                            // with getElementText end on the element's end tag and are advanced by
                            // the next() at the foot of the loop.
                            while ((xmlr.getEventType() != XMLStreamConstants.END_ELEMENT
                                    || !xmlr.getLocalName().equalsIgnoreCase(
                                    "OrgnlPmtInfAndRvsl"))) {

                                if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT) {

                                    //DATOS GENERALES
                                    if (xmlr.getLocalName().equalsIgnoreCase("RvslPmtInfId")) {
                                        // A separate if, not part of the chain below. After
                                        // getElementText the reader sits on the RvslPmtInfId end
                                        // tag, whose name matches none of the later tests.
                                        orgPmtInf.setRvslPmtInfId(xmlr.getElementText());
                                    }

                                    //DATOS ADEUDO VIEJO--------------------------------------------------------------------------------------------

                                    if (xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfId")) {
                                        orgPmtInf.setOrgnlPmtInfId(xmlr.getElementText().trim());
                                    } else if (xmlr.getLocalName().equalsIgnoreCase("OrgnlNbOfTxs")) {
                                        orgPmtInf.setOrgnlNbOfTxs(xmlr.getElementText());
                                    } else if (xmlr.getLocalName().equalsIgnoreCase("OrgnlCtrlSum")) {
                                        // A control sum that is not a valid decimal throws
                                        // NumberFormatException, which the block-level catch
                                        // reports as ERROR_UNMARSHAL_XML.
                                        orgPmtInf.setOrgnlCtrlSum(new BigDecimal(xmlr.getElementText().trim()));
                                    }else if (xmlr.getLocalName().equalsIgnoreCase("BtchBookg")) {
                                        // Boolean.valueOf yields true only for the text "true", in
                                        // any letter case. Any other value, such as 1, becomes
                                        // false.
                                        orgPmtInf.setBtchBookg(Boolean.valueOf(xmlr.getElementText().trim()));
                                    }else if (xmlr.getLocalName().equalsIgnoreCase("PmtInfRvsl")) {
                                        orgPmtInf.setPmtInfRvsl(Boolean.valueOf(xmlr.getElementText().trim()));
                                    }else if (xmlr.getLocalName().equalsIgnoreCase("RvslRsnInf")) {
                                        // Payment-level reasons are appended in document order.
                                        // The first one later supplies the cancellation reason
                                        // when the group level has none.
                                        orgPmtInf.getRvslRsnInf().add(unmarshallerXml.unmarshallRvslRsnInf());
                                        // el unmarshall ya deja el lector tras el elemento
                                        continue;
                                    }
                                    else {
                                        if (xmlr.getLocalName().equalsIgnoreCase("TxInf")) {

                                            //-----DATOS ADEUDO-------------------------------
                                            oldPmtTxInf = pmtTxInf;
                                            try {
                                                // An unmarshall failure ends the conversion before
                                                // the previous section is closed or anything for
                                                // this transaction is written.
                                                pmtTxInf = unmarshallerXml.unmarshallPmtTxInf();
                                            } catch (Exception e) {
                                                codigoError = Codes.ERROR_UNMARSHAL_XML;
                                                LOGGER.error(codigoError.getMensaje(), e);
                                                return codigoError;
                                            }

                                            /*************VALIDADCIÓN -> CAMPOS OBLIGATORIOS**************************/

                                            try {
                                                // The original transaction reference is required.
                                                // The throw sends a null reference into the same
                                                // message and error code as any other failure in
                                                // this step.
                                                if (pmtTxInf.getOrgnlTxRef() == null){
                                                    throw new Exception();
                                                }
                                            } catch (Exception e) {
                                                LOGGER.error("No es posible convertir el fichero a formato plano porque no existe informacion relativa al pago original");
                                                codigoError = Codes.ERROR_MARSHALL_PLANO;
                                                LOGGER.error(codigoError.getMensaje());
                                                return codigoError;
                                            }

                                            // A flag stays false when its object or list cannot be
                                            // read, for example when no OrgnlGrpInf was seen, so
                                            // such a level counts as having reasons.
                                            boolean stsOrgGrpEmpty = false;
                                            boolean stsOrgPmtEmpty = false;
                                            boolean stsPmtTxEmpty = false;
                                            try {
                                                stsOrgGrpEmpty = orgGrpInf.getRvslRsnInf().isEmpty();
                                            } catch (Exception e) {
                                            }
                                            try {
                                                stsOrgPmtEmpty = orgPmtInf.getRvslRsnInf().isEmpty();
                                            } catch (Exception e) {
                                            }
                                            try {
                                                stsPmtTxEmpty = pmtTxInf.getRvslRsnInf().isEmpty();
                                            } catch (Exception e) {
                                            }
                                            // Rejects four of the eight combinations: all three
                                            // levels empty, or exactly two levels with reasons.
                                            // Reasons at exactly one level pass, and so do reasons
                                            // at all three. For example, group reasons alone leave
                                            // the flags false, true, true, which matches no term
                                            // and passes.
                                            if (stsOrgGrpEmpty && stsOrgPmtEmpty && stsPmtTxEmpty
                                                    || stsOrgGrpEmpty && !stsOrgPmtEmpty && !stsPmtTxEmpty
                                                    || !stsOrgGrpEmpty && !stsOrgPmtEmpty && stsPmtTxEmpty
                                                    || !stsOrgGrpEmpty && stsOrgPmtEmpty && !stsPmtTxEmpty){
                                                LOGGER.error("Debe informarse del campo <StsRsnInf> en solo un nivel de <OrgnlGrpInfAndSts>,<OrgnlPmtInfAndSts> o <TxInfAndSts>");
                                                codigoError = Codes.ERROR_MARSHALL_PLANO;
                                                LOGGER.error(codigoError.getMensaje());
                                                return codigoError;
                                            }

                                            //-----DATOS ADEUDO ACREEDOR----------------------------------
                                            oldNombreAcr = nombreAcr;
                                            oldIdAcr = idAcr;
                                            oldFechaAcr = fechaAcr;
                                            nombreAcr = null;
                                            idAcr = null;
                                            fechaAcr = null;
                                            try {
                                                nombreAcr = pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getNm();
                                            } catch (Exception e) {
                                            }
                                            try {
                                                idAcr = pmtTxInf.getOrgnlTxRef().getCdtrSchmeId()
                                                            .getId().getPrvtId().getOthr().get(0).getId();
                                            } catch (Exception e) {
                                            }
                                            try {
                                                fechaAcr = pmtTxInf.getOrgnlTxRef().getReqdColltnDt();
                                            } catch (Exception e) {
                                            }

                                            //----BLOQUES DE RETROCESOS AGRUPADOS POR ACREEDOR-------------------------------------------------------------------------------------------

                                            //------VERSCUAD del BLOQUE tratado---------------------
                                            if (cabPresTy == null){
                                                try {
                                                    cabPresTy = xmlToPlano.getCabPres(grpHdr, orgGrpInf, pmtTxInf.getOrgnlTxRef());
                                                } catch (Exception e) {
                                                    codigoError = Codes.ERROR_XML_PLANO;
                                                    LOGGER.error(codigoError.getMensaje(), e);
                                                    return codigoError;
                                                }
                                                try {
                                                    marshallerPlano.marshalCabPres(cabPresTy);
                                                } catch (Exception e) {
                                                    codigoError = Codes.ERROR_MARSHALL_PLANO;
                                                    LOGGER.error(codigoError.getMensaje(), e);
                                                    return codigoError;
                                                }
                                            }
                                            //------CIERRES de BLOQUE tratado por ACREEDOR---------------------
                                            else {

                                                bCerrarBloqueAcrPorCambio = false;
                                                bCerrarBloqueAcrFechaPorCambio = false;

                                                // A date change closes the date section only when
                                                // both dates are known and differ. The first
                                                // transaction of a block starts with a null old
                                                // date, so it never closes a section this way.
                                                if (oldFechaAcr != null && fechaAcr != null && !fechaAcr.equals(oldFechaAcr)) {
                                                    bCerrarBloqueAcrFechaPorCambio = true;
                                                }
                                                // The key is compared only when a previous name or
                                                // id is known. A name or id that differs, appears or
                                                // disappears counts as a creditor change and closes
                                                // both the date section and the creditor section.
                                                // Example: old name A and new name B set both flags,
                                                // while equal names and equal ids set neither.
                                                if ((oldNombreAcr != null && oldNombreAcr != null) || (oldIdAcr != null && oldIdAcr != null)) {
                                                    if ((nombreAcr == null && oldNombreAcr != null) || (nombreAcr != null && !nombreAcr.equals(oldNombreAcr))
                                                        || (idAcr == null && oldIdAcr != null) || (idAcr != null && !idAcr.equals(oldIdAcr))) {
                                                        bCerrarBloqueAcrPorCambio = true;
                                                        bCerrarBloqueAcrFechaPorCambio = true;
                                                            // Warnings are read before the Acreedor is replaced
                                                            // below. Once true, the field is never set back to
                                                            // false.
                                                            if (!warning) {
                                                                warning = acreedor.isWarning();
                                                            }
                                                            if (!warning) {
                                                                warning = xmlToPlano.isWarning();
                                                            }
                                                    }
                                                }

                                                // The closing section is totalled by the Acreedor
                                                // that built it, using the previous transaction and
                                                // the creditor id from the section header. The
                                                // result is added to the date subtotals before it is
                                                // written.
                                                if (bCerrarBloqueAcrFechaPorCambio) {
                                                    try {
                                                        totAcrFechTy = acreedor.getTotAcrFech(orgPmtInf,oldPmtTxInf, cabAcrFechTy.getIdAcr());
                                                        impTotFech = impTotFech.add(totAcrFechTy.getTotImp());
                                                        numIndivsFech = numIndivsFech.add(totAcrFechTy.getNumAdeuds());
                                                        numRegTotFech = numRegTotFech.add(totAcrFechTy.getNumTotRegs());
                                                    } catch (Exception e) {
                                                        codigoError = Codes.ERROR_XML_PLANO;
                                                        LOGGER.error(codigoError.getMensaje(), e);
                                                        return codigoError;
                                                    }
                                                    try {
                                                        marshallerPlano.marshalTotAcrFech(totAcrFechTy);
                                                    } catch (Exception e) {
                                                        codigoError = Codes.ERROR_MARSHALL_PLANO;
                                                        LOGGER.error(codigoError.getMensaje(), e);
                                                        return codigoError;
                                                    }
                                                }
                                                // Runs after the date close, so the creditor total
                                                // includes the section just closed. Example: date
                                                // sections of 100 and 50 reach getTotAcr as 150, and
                                                // the subtotals then restart from zero.
                                                if (bCerrarBloqueAcrPorCambio) {
                                                    try {
                                                        totAcrTy = xmlToPlano.getTotAcr(impTotFech, numIndivsFech, numRegTotFech, cabAcrFechTy.getIdAcr());
                                                        impTotFech = BigInteger.ZERO;
                                                        numIndivsFech = BigInteger.ZERO;
                                                        numRegTotFech = BigInteger.ZERO;
                                                        numRegTot = numRegTot.add(totAcrTy.getNumTotRegs());
                                                        impTot = impTot.add(totAcrTy.getTotImp());
                                                    } catch (Exception e) {
                                                        codigoError = Codes.ERROR_XML_PLANO;
                                                        LOGGER.error(codigoError.getMensaje(), e);
                                                        return codigoError;
                                                    }
                                                    try {
                                                        marshallerPlano.marshalTotAcr(totAcrTy);
                                                    } catch (Exception e) {
                                                        codigoError = Codes.ERROR_MARSHALL_PLANO;
                                                        LOGGER.error(codigoError.getMensaje(), e);
                                                        return codigoError;
                                                    }
                                                }
                                                // After any close, cabBens is cleared so that this
                                                // transaction opens a new header below, and the old
                                                // key is emptied. Clearing both flags here means
                                                // they are false again by the end of the block.
                                                if (bCerrarBloqueAcrFechaPorCambio || bCerrarBloqueAcrPorCambio) {
                                                    if (bCerrarBloqueAcrFechaPorCambio) {
                                                        bCerrarBloqueAcrFechaPorCambio = false;
                                                    }
                                                    if (bCerrarBloqueAcrPorCambio) {
                                                        bCerrarBloqueAcrPorCambio = false;
                                                    }
                                                    cabBens = false;
                                                    oldNombreAcr = null;
                                                    oldIdAcr = null;
                                                    oldFechaAcr = null;
                                                }
                                            }

                                            // Opens a section. The outgoing Acreedor's warning is
                                            // kept, then a new Acreedor with the group creation
                                            // date builds the creditor-date header.
                                            if (!cabBens) {

                                                try {
                                                    if (!warning) {
                                                        warning = acreedor.isWarning();
                                                    }
                                                    acreedor = new Acreedor(parametros);
                                                    acreedor.setFechaCreacion(grpHdr.getCreDtTm());
                                                    cabAcrFechTy = acreedor.getCabAcrFech(orgPmtInf, pmtTxInf.getOrgnlTxRef());
                                                    // The section header must carry the same version as
                                                    // the presentation header. A different version stops
                                                    // the conversion with ERROR_XML_PLANO.
                                                    if (!cabAcrFechTy.getVersCuad().equals(cabPresTy.getVersCuad()))
                                                        throw new Exception("La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
                                                } catch (Exception e) {
                                                    codigoError = Codes.ERROR_XML_PLANO;
                                                    LOGGER.error(codigoError.getMensaje(), e);
                                                    return codigoError;
                                                }

                                                try {
                                                    marshallerPlano.marshalCabAcr(cabAcrFechTy);
                                                    // cabBens is set only after the header is written,
                                                    // so a failed write never leaves the section marked
                                                    // as open.
                                                    cabBens = true;
                                                } catch (Exception e) {
                                                    codigoError = Codes.ERROR_MARSHALL_PLANO;
                                                    LOGGER.error(codigoError.getMensaje(), e);
                                                    return codigoError;
                                                }
                                                try {
                                                    // The creditor's structured address is optional. A
                                                    // null result writes nothing, while a non-null one
                                                    // must match the presentation version.
                                                    direccEstructAcr = acreedor.getDireccStructAcr(pmtTxInf.getOrgnlTxRef());
                                                    if (direccEstructAcr != null && !direccEstructAcr.getVersCuad().equals(cabPresTy.getVersCuad()))
                                                        throw new Exception("La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
                                                } catch (Exception e) {
                                                    codigoError = Codes.ERROR_XML_PLANO;
                                                    LOGGER.error(codigoError.getMensaje(), e);
                                                    return codigoError;
                                                }
                                                try {
                                                    if (direccEstructAcr != null)
                                                        marshallerPlano.marshalDireccStructAcr(direccEstructAcr);
                                                } catch (Exception e) {
                                                    codigoError = Codes.ERROR_MARSHALL_PLANO;
                                                    LOGGER.error(codigoError.getMensaje(), e);
                                                    return codigoError;
                                                }
                                            }

                                            //------BENEFICIARIOS DEL BLOQUE------------------------------------------
                                            try {
                                                // The cancellation reason comes from the first
                                                // group-level reason, or else from the first
                                                // payment-level one. Each lookup swallows errors
                                                // such as an empty list, so motCancel may stay null.
                                                String motCancel = null;
                                                try { motCancel = orgGrpInf.getRvslRsnInf().get(0).getRsn().getCd();} catch (Exception e) { }
                                                try { if (motCancel == null) {motCancel = orgPmtInf.getRvslRsnInf().get(0).getRsn().getCd();}} catch (Exception e) { }
                                                indivPrimObTy = acreedor.getIndivPrimOb(pmtTxInf, motCancel);
                                                // Every transaction's first individual record must
                                                // match the presentation version, just as the
                                                // headers must.
                                                if (!indivPrimObTy.getVersCuad().equals(cabPresTy.getVersCuad())) throw new Exception("La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
                                            } catch (Exception e) {
                                                codigoError = Codes.ERROR_XML_PLANO;
                                                LOGGER.error(codigoError.getMensaje(), e);
                                                return codigoError;
                                            }
                                            try {
                                                marshallerPlano.marshalPrimIndiv(indivPrimObTy);
                                                // Counted only after a successful write, so
                                                // numIndivs equals the number of first individual
                                                // records written.
                                                numIndivs = numIndivs.add(BigInteger.ONE);
                                            } catch (Exception e) {
                                                codigoError = Codes.ERROR_MARSHALL_PLANO;
                                                LOGGER.error(codigoError.getMensaje(), e);
                                                return codigoError;
                                            }

                                            //----Dirección DEL DEUDOR----------------------------------------
                                            try {
                                                // The debtor's structured address is optional in the
                                                // same way as the creditor's: null writes nothing,
                                                // and a non-null address is checked against the
                                                // presentation version.
                                                direccEstructDeu = acreedor.getDireccStructDeu(pmtTxInf);
                                                if (direccEstructDeu != null && !direccEstructDeu.getVersCuad().equals(cabPresTy.getVersCuad()))
                                                    throw new Exception("La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
                                            } catch (Exception e) {
                                                codigoError = Codes.ERROR_XML_PLANO;
                                                LOGGER.error(codigoError.getMensaje(), e);
                                                return codigoError;
                                            }
                                            try {
                                                if (direccEstructDeu != null)
                                                    marshallerPlano.marshalDireccStructDeu(direccEstructDeu);
                                            } catch (Exception e) {
                                                codigoError = Codes.ERROR_MARSHALL_PLANO;
                                                LOGGER.error(codigoError.getMensaje(), e);
                                                return codigoError;
                                            }

                                            // ----ÚLTIMAS OPERACIONES--------------------------------------------------
                                            try {
                                                // The second individual record is optional and is
                                                // written only when getIndivSegOp returns one with a
                                                // matching version.
                                                indivSegOpTy = acreedor.getIndivSegOp(pmtTxInf);
                                                if (indivSegOpTy != null && !indivSegOpTy.getVersCuad().equals(cabPresTy.getVersCuad()))
                                                    throw new Exception("La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
                                            } catch (Exception e) {
                                                codigoError = Codes.ERROR_XML_PLANO;
                                                LOGGER.error(codigoError.getMensaje(), e);
                                                return codigoError;
                                            }
                                            try {
                                                if (indivSegOpTy != null) {
                                                    marshallerPlano.marshalSegIndiv(indivSegOpTy);
                                                }
                                                // el unmarshall de TxInf ya deja el lector tras el elemento
                                                continue;
                                            } catch (Exception e) {
                                                codigoError = Codes.ERROR_MARSHALL_PLANO;
                                                LOGGER.error(codigoError.getMensaje(), e);
                                                return codigoError;
                                            }
                                        }
                                    }
                                }
                                xmlr.next();
                            }

                            //------CIERRE del último BLOQUE del acreedor---------------------
                            if (!bCerrarBloqueAcrFechaPorCambio) {
                                try {
                                    // Uses the current transaction, unlike the close inside the
                                    // loop, because the block's last transaction belongs to the
                                    // section being closed.
                                    totAcrFechTy = acreedor.getTotAcrFech(orgPmtInf, pmtTxInf, cabAcrFechTy.getIdAcr());
                                    impTotFech = impTotFech.add(totAcrFechTy.getTotImp());
                                    numIndivsFech = numIndivsFech.add(totAcrFechTy.getNumAdeuds());
                                    numRegTotFech = numRegTotFech.add(totAcrFechTy.getNumTotRegs());
                                } catch (Exception e) {
                                    codigoError = Codes.ERROR_XML_PLANO;
                                    LOGGER.error(codigoError.getMensaje(), e);
                                    return codigoError;
                                }
                                try {
                                    marshallerPlano.marshalTotAcrFech(totAcrFechTy);
                                    cabBens = false;
                                } catch (Exception e) {
                                    codigoError = Codes.ERROR_MARSHALL_PLANO;
                                    LOGGER.error(codigoError.getMensaje(), e);
                                    return codigoError;
                                }
                            }
                            if (!bCerrarBloqueAcrPorCambio) {
                                try {
                                    // Builds the creditor total from the date subtotals that
                                    // include the close just above, then resets them and adds the
                                    // total to the file-wide sums.
                                    totAcrTy = xmlToPlano.getTotAcr(impTotFech, numIndivsFech, numRegTotFech, cabAcrFechTy.getIdAcr());
                                    impTotFech = BigInteger.ZERO;
                                    numIndivsFech = BigInteger.ZERO;
                                    numRegTotFech = BigInteger.ZERO;
                                    numRegTot = numRegTot.add(totAcrTy.getNumTotRegs());
                                    impTot = impTot.add(totAcrTy.getTotImp());
                                } catch (Exception e) {
                                    codigoError = Codes.ERROR_XML_PLANO;
                                    LOGGER.error(codigoError.getMensaje(), e);
                                    return codigoError;
                                }
                                try {
                                    marshallerPlano.marshalTotAcr(totAcrTy);
                                    cabBens = false;
                                } catch (Exception e) {
                                    codigoError = Codes.ERROR_MARSHALL_PLANO;
                                    LOGGER.error(codigoError.getMensaje(), e);
                                    return codigoError;
                                }
                            }

                        } catch (Exception e) {
                            codigoError = Codes.ERROR_UNMARSHAL_XML;
                            LOGGER.error(codigoError.getMensaje(), e);
                            return codigoError;
                        }
                    } else {
                        // Other events step with nextTag. It skips whitespace and comments but
                        // throws on non-whitespace text, which ends in the catch below.
                        xmlr.nextTag();
                    }
                }
            } catch (Exception e) {
                codigoError = Codes.ERROR_UNMARSHAL_XML;
                LOGGER.error(codigoError.getMensaje(), e);
                return codigoError;
            }

            // A message without any TxInf has no transaction to build from and is rejected here.
            if (pmtTxInf == null) {
                LOGGER.error("No es posible convertir el fichero a formato plano porque no existe informacion relativa al pago original");
                codigoError = Codes.ERROR_MARSHALL_PLANO;
                LOGGER.error(codigoError.getMensaje());
                return codigoError;
            }

            try {
                // The general total combines the group header, the last block's payment
                // information and the file-wide sums.
                totGenTy = xmlToPlano.getTotGen(grpHdr, orgPmtInf, impTot, numIndivs, numRegTot);
            } catch (Exception e) {
                codigoError = Codes.ERROR_XML_PLANO;
                LOGGER.error(codigoError.getMensaje(), e);
                return codigoError;
            }
            try {
                marshallerPlano.marshalTotGen(totGenTy);
                // Flushes so the records reach the caller's stream. The stream is not closed here
                // and stays with the caller.
                output.flush();
            } catch (Exception e) {
                codigoError = Codes.ERROR_MARSHALL_PLANO;
                LOGGER.error(codigoError.getMensaje(), e);
                return codigoError;
            }
            // Collects warnings from the last Acreedor, the converter and the writer. Any one of
            // them turns the result into WARN_XML_PLANO.
            if (!warning) {
                warning = acreedor.isWarning();
            }
            if (!warning) {
                warning = xmlToPlano.isWarning();
            }
            if (!warning) {
                warning = marshallerPlano.isWarning();
            }
        } catch (Exception e) {
            // Failures outside the scan, such as in the initial next(), are reported with the same
            // generic unmarshal code.
            codigoError = Codes.ERROR_UNMARSHAL_XML;
            LOGGER.error(codigoError.getMensaje(), e);
            return codigoError;
        }

        // Reached only when no step failed. The warning flag chooses between the OK and WARN
        // codes, and the chosen code's message is logged at the matching level.
        if (!warning) {
            codigoError = Codes.OK_XML_PLANO;
            LOGGER.info(codigoError.getMensaje());
        } else {
            codigoError = Codes.WARN_XML_PLANO;
            LOGGER.warn(codigoError.getMensaje());
        }
        return codigoError;
    }

    /**
     * Gets the schema.
     *
     * @return the schema
     */
    @Override
    public String getSchema() {
        // Returns the fixed resource path of the pain.007.001.09 schema.
        return SCHEMA;
    }

    /**
     * Escribir respuesta automatica.
     *
     * @param correcto the correcto
     * @param append the append
     * @return true, if successful
     */
    @Override
    boolean escribirRespuestaAutomatica(boolean correcto, boolean append) {
        // Returns false whatever the arguments, without writing anything.
        return false;
    }
}
