/*
 * Converts a pain.001.001.03 credit transfer initiation, read through a StAX reader, into flat
 * records, and can also write an accepted or rejected group status reply for the same input.
 * xmlToPlano walks the document once. It rebuilds each PmtInf element by element, reads each
 * CdtTrfTxInf through UnmarshallerXml, and writes through MarshallerPlano ordering headers,
 * per-kind block headers, beneficiary records, block totals and general totals. The fields
 * groupHeader32, pmtInf and credit hold the header, payment and transaction read last, and
 * tipoBloque, bloqueEscrito and ordenIncorrecto read them. escribirRespuestaAutomatica takes its
 * debtor agent BIC from pmtInf, so that BIC is present only after xmlToPlano has run on this
 * instance.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.dev34.iso20022.BranchAndFinancialInstitutionIdentification4;
import com.calteto.mmdd.editran.dao.dev34.iso20022.FinancialInstitutionIdentification7;
import com.calteto.mmdd.editran.dao.dev34.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.dev34.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.dev34.iso20022.TransactionGroupStatus3Code;
import com.calteto.mmdd.editran.dao.transf34.iso20022.CreditTransferTransactionInformation10;
import com.calteto.mmdd.editran.dao.transf34.iso20022.GroupHeader32;
import com.calteto.mmdd.editran.dao.transf34.iso20022.LocalInstrument2Choice;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentInstructionInformation3;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentMethod3Code;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentTypeInformation19;
import com.calteto.mmdd.editran.dao.transf34.iso20022.Priority2Code;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenCtOp;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenPrimOb;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenPrimObCh;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenPrimObOT;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenSgOp;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenSgOpCh;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenSgOpOT;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenTrOp;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabCheques;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabOrd;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabOtrTransf;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabTGSS;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabTransfSepa;
import com.calteto.mmdd.editran.dao.transf34.sepa.TotCheques;
import com.calteto.mmdd.editran.dao.transf34.sepa.TotGen;
import com.calteto.mmdd.editran.dao.transf34.sepa.TotSepa;
import com.calteto.mmdd.editran.dao.transf34.sepa.TototrTransf;
import com.calteto.mmdd.editran.parser.dev34.plano_to_xml.MarshallerXml;
import com.calteto.mmdd.editran.parser.transf34.xml_to_plano.ChequesPlano;
import com.calteto.mmdd.editran.parser.transf34.xml_to_plano.MarshallerPlano;
import com.calteto.mmdd.editran.parser.transf34.xml_to_plano.OtrasTransferenciasSepaPlano;
import com.calteto.mmdd.editran.parser.transf34.xml_to_plano.TransferenciaSepaPlano;
import com.calteto.mmdd.editran.parser.transf34.xml_to_plano.UnmarshallerXml;
import com.calteto.mmdd.editran.parser.transf34.xml_to_plano.XmlToPlano;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.ManejoFicheros;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.GregorianCalendar;
import java.util.Objects;

import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BOMInputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parse state lives in fields rather than locals so that the helper methods and the reply writer
 * can see the payment and transaction read last. An instance therefore carries the state of the
 * last conversion it ran.
 */
class SepaParser34XmlToPlano extends SepaParserXmlToPlano
{
    /**
     * Settings shared by every builder and marshaller created here: the TGSS header switch, the
     * isQuitarValidaciones switch, the file names, the language and the reply naming.
     */
    private final Parametros parametros;
    /**
     * Working slots for each record kind, filled by a builder and passed straight to
     * MarshallerPlano; each is overwritten on its next use.
     */
    private CabTGSS cabTGSS;
    private CabOrd cabOrd;
    private CabTransfSepa cabTransfSepa;
    private CabOtrTransf cabOtrTransf;
    private CabCheques cabCheques;
    /**
     * Besides being written, benPrimOb supplies getVersCuad to the second and third SEPA
     * beneficiary records, so it has to be built before them.
     */
    private BenPrimOb benPrimOb;
    private BenSgOp benSgOp;
    private BenTrOp benTrOp;
    private BenCtOp benCtOp;
    private BenPrimObOT benPrimObOtrTrf;
    private BenSgOpOT benSgOpOtrTrf;
    private BenPrimObCh benPrimObCh;
    private BenSgOpCh benSgOpCh;
    private TotSepa totSepa;
    private TototrTransf totOtrTransf;
    private TotCheques totCheques;
    private TotGen totGen;
    /**
     * Every ordering, TGSS and block header is built from this header; if no GrpHdr has been seen
     * when the first transaction arrives, null is what gets passed.
     */
    private GroupHeader32 groupHeader32;
    /**
     * The payment being read. It is filled field by field inside the PmtInf loop and replaced by a
     * fresh object at each PmtInf start, after its values have been copied for comparison. When
     * the document ends it still holds the last payment, which the reply writer reads.
     */
    private PaymentInstructionInformation3 pmtInf;
    /**
     * The transaction read last. It is not cleared at a new PmtInf, so until the next CdtTrfTxInf
     * arrives it still belongs to the previous payment, and it serves as the "previous
     * transaction" in the change test.
     */
    private CreditTransferTransactionInformation10 credit;
    /**
     * Sticky flag: once true it stays true. It collects builder warnings just before the builders
     * are discarded and again at the end, and it picks WARN_XML_PLANO instead of OK_XML_PLANO.
     */
    protected boolean warning = false;
    private static final Logger LOGGER = LoggerFactory.getLogger(SepaParser34XmlToPlano.class);
    /**
     * Relative schema path returned by getSchema; nothing in this class opens it.
     */
    final private static String SCHEMA = "resources/pain.001.001.03.xsd";

    SepaParser34XmlToPlano(final Parametros parametros, TipoFichero tipoFichero)
    {
        // Only the file type goes to the superclass; the settings are kept here for the builders
        // created on each conversion.
        super(tipoFichero);
        this.parametros = parametros;
    }

    /**
     * Any failing step logs and returns its code at once, and the records already written to
     * output stay there. Read failures give ERROR_UNMARSHAL_XML, record building gives
     * ERROR_XML_PLANO, writing gives ERROR_MARSHALL_PLANO, and order breaks give
     * ERROR_ORDEN_XML_INCORRECTO. A run without failures returns OK_XML_PLANO, or WARN_XML_PLANO
     * when any builder or the marshaller reported a warning.
     */
    @Override
    Codes xmlToPlano(XMLStreamReader reader, OutputStream output)
    {
        // Logs the JVM's default encodings at debug level; aux is not used for anything else.
        String aux = "";
        aux = "file.encoding: " + System.getProperty("file.encoding") + ", defaultCharset: " + Charset.defaultCharset().name();
        LOGGER.debug(aux);
        // Objetos con los que tratar el XML y crear el PLANO
        UnmarshallerXml unmarshallerXml;
        // xmlToPlano builds the ordering headers and general totals. The three block builders
        // collect the records and amounts of their kind and are replaced whenever a general total
        // closes an ordering group, so each group's totals come from new instances.
        XmlToPlano xmlToPlano;
        TransferenciaSepaPlano trfSepaPlano;
        OtrasTransferenciasSepaPlano otrTrfPlano;
        ChequesPlano chqPlano;
        MarshallerPlano marshallerPlano;
        // Para distinguir la cabecera de la información individual
        boolean cabecera = false;
        // Para numerar los beneficiarios
        BigInteger numBensSepa = BigInteger.ZERO;
        // These count first beneficiary records only, one per transaction, however many extra
        // records a SEPA transaction writes. Their sum becomes the individual record count of the
        // general total.
        BigInteger numBensOtras = BigInteger.ZERO;
        BigInteger numBensChq = BigInteger.ZERO;
        // Para controlar si se han escrito o no los totalizadores de bloque y el que vienen al final
        boolean trfSepaEscrito = false;
        // A flag is set once its block total is written and is cleared only at a regrouping.
        // bloqueEscrito reads it to start a new group when the same kind comes back, and
        // ordenIncorrecto reads it to enforce the order SEPA, other transfers, cheques.
        boolean otrTrfEscrito = false;
        boolean chqEscrito = false;
        // Flags para la información adicional que vendrá en las cabeceras de ordenante
        boolean sdcl = false;
        // These are set only while writing SEPA block headers and SEPA beneficiaries. If any of
        // them is true, a later non-SEPA transaction forces a new ordering group, and a regrouping
        // clears all four.
        boolean vop = false;
        boolean high = false;
        boolean inst = false;
        // bHayPmtOld turns true at the second PmtInf and never goes back. bHayCdtrOld is cleared
        // at each PmtInf but set again as soon as credit holds an earlier transaction, and that
        // can be the last transaction of the previous payment.
        boolean bHayPmtOld = false;
        boolean bHayCdtrOld = false;      
        try 
        {
            // Se inicializan los objetos con los que tratar el XML y crear el PLANO
            unmarshallerXml = new UnmarshallerXml(reader);
            xmlToPlano = new XmlToPlano(parametros);
            trfSepaPlano = new TransferenciaSepaPlano(parametros);
            otrTrfPlano = new OtrasTransferenciasSepaPlano(parametros);
            chqPlano = new ChequesPlano(parametros);
            try
            {
                marshallerPlano = new MarshallerPlano(output, parametros);
            }
            catch (UnsupportedEncodingException e)
            {
                // A MarshallerPlano that cannot be created because of an unsupported encoding is
                // reported as ERROR_ALF_PET, before any record is written.
                Codes codigoError = Codes.ERROR_ALF_PET;
                LOGGER.error(codigoError.getMensaje(), e);
                return codigoError;
            }
            // Se posiciona justo debajo de la etiqueta cabecera del XML
            reader.next();
            // La salida ahora es simbólica, cuando se encuentre la etiqueta final, o de error de traducción
            while (reader.getEventType() != XMLStreamConstants.END_ELEMENT || !reader.getLocalName().equalsIgnoreCase("Document"))
            {
                if (reader.getEventType() == XMLStreamConstants.START_ELEMENT && reader.getLocalName().equalsIgnoreCase("GrpHdr"))
                {
                    // Se lee la cabecera
                    try {
                        // No reader.next follows, so this relies on unmarshallGrpHdr leaving the
                        // reader past the GrpHdr start; otherwise the same event would match again
                        // on the next pass.
                        groupHeader32 = unmarshallerXml.unmarshallGrpHdr();
                    }
                    catch (Exception e)
                    {
                        Codes codigoError = Codes.ERROR_UNMARSHAL_XML;
                        LOGGER.error(codigoError.getMensaje(), e);
                        return codigoError;
                    }
                    // A null header is treated as a failed read, because every header and block
                    // record below is built from it.
                    if (groupHeader32 == null)
                    {
                        Codes codigoError = Codes.ERROR_UNMARSHAL_XML;
                        LOGGER.error(codigoError.getMensaje());
                        return codigoError;
                    }
                }
                else if (reader.getEventType() == XMLStreamConstants.START_ELEMENT && reader.getLocalName().equalsIgnoreCase("PmtInf"))
                {
                    // Se lee la información de pago
                    try
                    {
                        // Cosas que guardar del pago anterior para compararlo con la información del pago que nos encontremos en el XML
                        XMLGregorianCalendar oldReqdExctnDt = null;
                        String oldNm = null;
                        LocalInstrument2Choice oldPmtLclInstrm = null;
                        Priority2Code oldPmtInstrPrty = null;
                        String oldIban = null;
                        String oldIdCuen = null;
                        String oldBtchBookg = null;
                        String oldCcy = null;
                        TipoBloque oldTipoBloque = null;

                        // From the second payment on, this snapshots the previous payment's values
                        // that decide whether its ordering group can go on. Each read has its own
                        // try, so a missing element leaves that value null instead of stopping the
                        // run.
                        if (pmtInf != null)
                        {
                            // Como era un pago anterior, inicializamos los demás datos
                        	bHayPmtOld = true;
                        	bHayCdtrOld = false; // Al empezar con la información de un nuevo pago, inicializamos la de beneficairo a falsa porque aun no hay ninguno
                            // Obtenemos todos los datos del pago anterior que nos interesen para después comparar con el pago actual
                            try
                            {
                                oldReqdExctnDt = pmtInf.getReqdExctnDt();
                            }
                            catch (Exception e)
                            {}
                            try
                            {
                                oldNm = pmtInf.getDbtr().getNm();
                            }
                            catch (Exception e)
                            {}
                            try
                            {
                                oldIban = pmtInf.getDbtrAcct().getId().getIBAN();
                            }
                            catch (Exception e)
                            {}
                            try
                            {
                                oldIdCuen = pmtInf.getDbtrAcct().getId().getOthr().getId();
                            }
                            catch (Exception e)
                            {}
                            try
                            {
                                // Batch booking is kept as text so haCambiado compares it like the
                                // other values; an absent BtchBookg throws on toString and stays
                                // null.
                                oldBtchBookg = pmtInf.isBtchBookg().toString();
                            }
                            catch (Exception e)
                            {}
                            try
                            {
                                oldCcy = pmtInf.getDbtrAcct().getCcy();
                            }
                            catch (Exception e)
                            {}
                            try
                            {
                                oldPmtLclInstrm = pmtInf.getPmtTpInf().getLclInstrm();
                            }
                            catch (Exception e)
                            {}
                            try
                            {
                                oldPmtInstrPrty = pmtInf.getPmtTpInf().getInstrPrty();
                            }
                            catch (Exception e)
                            {}
                            try
                            {
                                // The previous payment's block kind, computed while credit still
                                // holds that payment's last transaction. If tipoBloque throws, for
                                // example on an unknown PmtMtd, it stays null and a regrouping
                                // writes no block total for it.
                                oldTipoBloque = tipoBloque();
                            }
                            catch (Exception e)
                            {}
                        }
                        // Leemos la información del siguiente pago
                        pmtInf = new PaymentInstructionInformation3();                        
                        // Cosas que guardar del beneficiario anterior para compararlo con la información del beneficiario que nos encontremos en el XML
                        LocalInstrument2Choice oldCdtrLclInstrm = null;
                        Priority2Code oldCdtrInstrPrty = null;
                        // Para posicionar la Cabecera del bloque en el momento adecuado
                        boolean cabBens = false;
                        // Para controlar el orden del XML
                        boolean ultimoBenSepa = false;
                        // Both track the kind of the previous transaction in this payment. A SEPA
                        // transaction after other transfers is rejected, and the first other
                        // transfer after SEPA ones closes the SEPA block and opens an
                        // other-transfers block.
                        boolean ultimoBenOtrTrf = false;
                        // Child names are matched ignoring case. Simple values are read with
                        // getElementText, which leaves the reader on the matching end tag, so the
                        // next pass goes through the reader.next branch at the bottom.
                        while (reader.getEventType() != XMLStreamConstants.END_ELEMENT || !reader.getLocalName().equalsIgnoreCase("PmtInf"))
                        {
                            if (reader.getEventType() == XMLStreamConstants.START_ELEMENT)
                            {
                                if (reader.getLocalName().equalsIgnoreCase("PmtInfId"))
                                {
                                    pmtInf.setPmtInfId(reader.getElementText());
                                }
                                else if (reader.getLocalName().equalsIgnoreCase("PmtMtd"))
                                {
                                    // If valueOf throws on the text, the catch that closes this
                                    // PmtInf branch ends the conversion with ERROR_UNMARSHAL_XML.
                                    pmtInf.setPmtMtd(PaymentMethod3Code.valueOf(reader.getElementText()));
                                }
                                else if (reader.getLocalName().equalsIgnoreCase("BtchBookg"))
                                {
                                    // Boolean.valueOf gives true only for the text "true" in any
                                    // case; any other text, including 1, gives false.
                                    pmtInf.setBtchBookg(Boolean.valueOf(reader.getElementText()));
                                }
                                else if (reader.getLocalName().equalsIgnoreCase("NbOfTxs"))
                                {
                                    // The count is stored exactly as read, as untrimmed text.
                                    pmtInf.setNbOfTxs(reader.getElementText());
                                }
                                else if (reader.getLocalName().equalsIgnoreCase("CtrlSum"))
                                {
                                    // The text is trimmed before parsing, so " 150.25 " becomes
                                    // 150.25; non-numeric text throws NumberFormatException, which
                                    // ends the run as ERROR_UNMARSHAL_XML.
                                    pmtInf.setCtrlSum(new BigDecimal(reader.getElementText().trim()));
                                }
                                else if (reader.getLocalName().equalsIgnoreCase("PmtTpInf"))
                                {
                                    // Composite elements go to UnmarshallerXml, which reads them
                                    // from the shared reader; the payment type here decides the
                                    // block kind and the SDCL, VoP, INST and HIGH flags.
                                    pmtInf.setPmtTpInf(unmarshallerXml.unmarshallPmtTpInf());
                                }
                                else if (reader.getLocalName().equalsIgnoreCase("ReqdExctnDt"))
                                {
                                    // The date is later compared through
                                    // XMLGregorianCalendar.equals, so a different execution date
                                    // from one payment to the next closes the ordering group.
                                    pmtInf.setReqdExctnDt(unmarshallerXml.unmarshallCalendar());
                                }
                                else if (reader.getLocalName().equalsIgnoreCase("PoolgAdjstmntDt"))
                                {
                                    pmtInf.setPoolgAdjstmntDt(unmarshallerXml.unmarshallCalendar());
                                }
                                else if (reader.getLocalName().equalsIgnoreCase("Dbtr"))
                                {
                                    // The debtor name is one of the regrouping values, and the
                                    // reply writer reads the debtor identifiers to build
                                    // OrgnlMsgId.
                                    pmtInf.setDbtr(unmarshallerXml.unmarshallPrtyId());
                                }
                                else if (reader.getLocalName().equalsIgnoreCase("DbtrAcct"))
                                {
                                    // The debtor account supplies the IBAN, the Othr id and the
                                    // currency, all three compared to decide whether an ordering
                                    // group continues.
                                    pmtInf.setDbtrAcct(unmarshallerXml.unmarshallAccount());
                                }
                                else if (reader.getLocalName().equalsIgnoreCase("DbtrAgt"))
                                {
                                    pmtInf.setDbtrAgt(unmarshallerXml.unmarshallBrAndFinInstId());
                                }
                                else if (reader.getLocalName().equalsIgnoreCase("DbtrAgtAcct"))
                                {
                                    pmtInf.setDbtrAgtAcct(unmarshallerXml.unmarshallAccount());
                                }
                                else if (reader.getLocalName().equalsIgnoreCase("UltmtDbtr"))
                                {
                                    pmtInf.setUltmtDbtr(unmarshallerXml.unmarshallPrtyId());
                                }
                                else if (reader.getLocalName().equalsIgnoreCase("ChrgBr"))
                                {
                                    pmtInf.setChrgBr(unmarshallerXml.unmarshallChrgBrTpCd());
                                }
                                else if (reader.getLocalName().equalsIgnoreCase("ChrgsAcct"))
                                {
                                    pmtInf.setChrgsAcct(unmarshallerXml.unmarshallAccount());
                                }
                                else if (reader.getLocalName().equalsIgnoreCase("ChrgsAcctAgt"))
                                {
                                    pmtInf.setChrgsAcctAgt(unmarshallerXml.unmarshallBrAndFinInstId());
                                }
                                else if (reader.getLocalName().equalsIgnoreCase("CdtTrfTxInf"))
                                {
                                    // Before the new transaction replaces credit, its predecessor
                                    // gives the instrument and priority for the change test. The
                                    // block kind is recomputed from it only when it carried its
                                    // own service level code.
                                    if (credit != null)
                                    {
                                    	// Como había un beneficiario anterior, inicializamos los demás datos
                                        bHayCdtrOld = true;
                                        // Obtenemos todos los datos del beneficiario anterior que nos interesen para después comparar con el beneficiario actual
                                        try
                                        {
                                            oldCdtrLclInstrm = credit.getPmtTpInf().getLclInstrm();
                                        }
                                        catch (Exception e)
                                        {}
                                        try
                                        {
                                            oldCdtrInstrPrty = credit.getPmtTpInf().getInstrPrty();
                                        }
                                        catch (Exception e)
                                        {}
                                        try
                                        {
                                            if (credit.getPmtTpInf() != null && credit.getPmtTpInf().getSvcLvl() != null && credit.getPmtTpInf().getSvcLvl().getCd() != null)
                                            {
                                                // tipoBloque(true) ignores the payment-level service
                                                // level, while the payment method it checks already
                                                // belongs to the current payment, because pmtInf was
                                                // replaced at the PmtInf start.
                                                oldTipoBloque = tipoBloque(true);
                                            }
                                        }
                                        catch (Exception e)
                                        {}
                                    }
                                    // Se lee la información del beneficiario
                                    try
                                    {
                                        // UnmarshalException is a subtype of JAXBException, so
                                        // both of the first catches give ERROR_XML_PLANO; only
                                        // other exception types give ERROR_UNMARSHAL_XML.
                                        credit = unmarshallerXml.unmarshallcredit();
                                    }
                                    catch (UnmarshalException ue)
                                    {
                                        Codes codigoError = Codes.ERROR_XML_PLANO;
                                        LOGGER.error(codigoError.getMensaje(), ue);
                                        return codigoError;
                                    }
                                    catch (JAXBException je)
                                    {
                                        Codes codigoError = Codes.ERROR_XML_PLANO;
                                        LOGGER.error(codigoError.getMensaje(), je);
                                        return codigoError;
                                    }
                                    catch (Exception e)
                                    {
                                        Codes codigoError = Codes.ERROR_UNMARSHAL_XML;
                                        LOGGER.error(codigoError.getMensaje(), e);
                                        return codigoError;
                                    }
                                    // Si todavía no se ha escrito la cabecera de ordenante
                                    if (!cabecera)
                                    {
                                        try
                                        {
                                        	// When the settings ask for it, the TGSS header is
                                        	// written once, ahead of the first ordering header;
                                        	// later regroupings write only a new ordering header.
                                        	if (parametros.isTgss())
                                        	{
                                        		// Se obtiene la cabecera para la TGSS si es necesario
                                        		cabTGSS = xmlToPlano.getCabTGSS(groupHeader32);
                                        	}
                                            // Se obtiene la cabecera de ordenante
                                            cabOrd = xmlToPlano.getCabOrd(groupHeader32, pmtInf, credit);
                                        }
                                        catch (Exception e)
                                        {
                                            Codes codigoError = Codes.ERROR_XML_PLANO;
                                            LOGGER.error(codigoError.getMensaje(), e);
                                            return codigoError;
                                        }
                                        try
                                        {
                                        	if (parametros.isTgss())
                                        	{
                                        		// Si es necesario se escribe la cabecera para la TGSS
                                        		marshallerPlano.marshalCabTGSS(cabTGSS);
                                        	}
                                        	// Y se escribe la cabecera de ordenante
                                            marshallerPlano.marshalCabOrd(cabOrd);
                                            // cabecera is set only after both writes succeed and
                                            // never goes back to false, so every later transaction
                                            // goes through the regrouping test below.
                                            cabecera = true;
                                        }
                                        catch (Exception e)
                                        {
                                            Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
                                            LOGGER.error(codigoError.getMensaje(), e);
                                            return codigoError;
                                        }
                                    }
                                    // Si no es la de principio de documento, se comprueba si hay que poner nuevos totalizadores
                                    else
                                    {
                                        // Declaramos una lista de cosas para identificar el beneficiario actual
                                        XMLGregorianCalendar reqdExctnDt = null;
                                        LocalInstrument2Choice pmtLclInstrm = null;
                                        LocalInstrument2Choice cdtrLclInstrm = null;
                                        Priority2Code pmtInstrPrty = null;
                                        Priority2Code cdtrInstrPrty = null;
                                        String iban = null;
                                        String idCuen = null;
                                        String nm = null;
                                        String btchBookg = null;
                                        String ccy = null;
                                        // These are the same values as the snapshots, taken from
                                        // the current payment and transaction, for a
                                        // field-by-field comparison with the old ones.
                                        if (pmtInf != null) // Se obtienen todos los datos del pago que nos interesen para después comparar con el ultimo pago
                                        {
                                            try
                                            {
                                                pmtLclInstrm = pmtInf.getPmtTpInf().getLclInstrm();
                                            }
                                            catch (Exception e)
                                            {}
                                            try
                                            {
                                                pmtInstrPrty = pmtInf.getPmtTpInf().getInstrPrty();
                                            }
                                            catch (Exception e)
                                            {}
                                            try
                                            {
                                                nm = pmtInf.getDbtr().getNm();
                                            }
                                            catch (Exception e)
                                            {}
                                            try
                                            {
                                            	reqdExctnDt = pmtInf.getReqdExctnDt();
                                            }
                                            catch (Exception e)
                                            {}
                                            try
                                            {
                                                iban = pmtInf.getDbtrAcct().getId().getIBAN();
                                            }
                                            catch (Exception e)
                                            {}
                                            try
                                            {
                                                idCuen = pmtInf.getDbtrAcct().getId().getOthr().getId();
                                            }
                                            catch (Exception e)
                                            {}
                                            try
                                            {
                                                btchBookg = pmtInf.isBtchBookg().toString();
                                            }
                                            catch (Exception e)
                                            {}
                                            try
                                            {
                                                ccy = pmtInf.getDbtrAcct().getCcy();
                                            }
                                            catch (Exception e)
                                            {}
                                        }
                                        // Only the transaction's instrument and priority are
                                        // compared; the other values come from the payment level
                                        // alone.
                                        if (credit != null) // Se obtienen todos los datos del beneficiario que nos interesen para después comparar con el ultimo beneficiario
                                        {
                                            try
                                            {
                                                cdtrLclInstrm = credit.getPmtTpInf().getLclInstrm();
                                            }
                                            catch (Exception e)
                                            {}
                                            try
                                            {
                                                cdtrInstrPrty = credit.getPmtTpInf().getInstrPrty();
                                            }
                                            catch (Exception e)
                                            {}
                                        }
                                        // This runs before the regrouping test, using the
                                        // written-block flags of the current group. A SEPA or
                                        // other-transfers payment that arrives after a cheque
                                        // total of the same group stops the conversion here, even
                                        // if its debtor data changed.
                                        if (ordenIncorrecto(trfSepaEscrito, otrTrfEscrito, chqEscrito))
                                        {
                                            Codes codigoError = Codes.ERROR_ORDEN_XML_INCORRECTO;
                                            LOGGER.error(codigoError.getMensaje());
                                            return codigoError;
                                        }
                                        // Se pone un nuevo totalizador de números y de importes del pago anterior si se encuentra algun cambio o:
                                        // 1- Ya se ha escrito el bloque de ese pago
                                        // 2- Existe algun beneficiario con información de prioridad y no se está metiendo en un bloque de pago SEPA.
                                    	if (bHayPmtOld && (haCambiado(reqdExctnDt, oldReqdExctnDt) || haCambiado(nm, oldNm) || haCambiado(idCuen, oldIdCuen)|| haCambiado(iban, oldIban)||
                                    			haCambiadoLcl(pmtLclInstrm, oldPmtLclInstrm) || haCambiadoInstr(pmtInstrPrty, oldPmtInstrPrty) ||
                                    			haCambiado(ccy, oldCcy) || haCambiado(btchBookg, oldBtchBookg))
                                    			|| (bHayCdtrOld && (haCambiadoLcl(cdtrLclInstrm, oldCdtrLclInstrm)|| haCambiadoInstr(cdtrInstrPrty, oldCdtrInstrPrty))) 
                                    			|| bloqueEscrito(trfSepaEscrito, otrTrfEscrito, chqEscrito) || ((sdcl || vop || inst || high) && !tipoBloque().equals(TipoBloque.SEPA)))
                                        {
                                            // Se guardan los datos del último pago y del último beneficiario
                                            oldReqdExctnDt = reqdExctnDt;
                                            oldNm = nm;
                                            oldPmtLclInstrm = pmtLclInstrm;
                                            oldCdtrLclInstrm = cdtrLclInstrm;
                                            oldPmtInstrPrty = pmtInstrPrty;
                                            oldCdtrInstrPrty = cdtrInstrPrty;
                                            oldIban = iban;
                                            oldIdCuen = idCuen;
                                            oldBtchBookg = btchBookg;
                                            oldCcy = ccy;
                                            // Comprobamos que tipo de bloque había antes de entrar en este beneficiario
                                            if (oldTipoBloque != null)
                                            {
                                                // A null oldTipoBloque skips the block total, and
                                                // only the general total is written for the closing
                                                // group.
                                                switch (oldTipoBloque)
                                                {
                                                    case SEPA: // Si era una transferencia nacional de bloque SEPA
                                                        if (!trfSepaEscrito) // Si no está escrito el totalizador de ese bloque, se agrega
                                                        {
                                                            try
                                                            {
                                                                // The SEPA total gets the SEPA beneficiary count of
                                                                // the closing group, before the counters are reset
                                                                // further down.
                                                                totSepa = trfSepaPlano.getTotSepa(numBensSepa);
                                                            }
                                                            catch (Exception e)
                                                            {
                                                                Codes codigoError = Codes.ERROR_XML_PLANO;
                                                                LOGGER.error(codigoError.getMensaje(), e);
                                                                return codigoError;
                                                            }
                                                            try
                                                            {
                                                                marshallerPlano.marshalTotTrfSepa(totSepa);
                                                            }
                                                            catch (Exception e)
                                                            {
                                                                Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
                                                                LOGGER.error(codigoError.getMensaje(), e);
                                                                return codigoError;
                                                            }
                                                        }
                                                        break;
                                                    case OTR_TRF_URGP: // Si era una transferencia urgente
                                                    case OTR_TRF: // Si era una transferencia no-SEPA
                                                        if (!otrTrfEscrito) // Si no está escrito el totalizador de ese bloque, se agrega
                                                        {
                                                            try
                                                            {
                                                                // URGP and other transfers share one total, built
                                                                // from numBensOtras.
                                                                totOtrTransf = otrTrfPlano.getTotOtrTrf(numBensOtras);
                                                            }
                                                            catch (Exception e)
                                                            {
                                                                Codes codigoError = Codes.ERROR_XML_PLANO;
                                                                LOGGER.error(codigoError.getMensaje(), e);
                                                                return codigoError;
                                                            }
                                                            try
                                                            {
                                                                marshallerPlano.marshalTotOtrTrf(totOtrTransf);
                                                            }
                                                            catch (Exception e)
                                                            {
                                                                Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
                                                                LOGGER.error(codigoError.getMensaje(), e);
                                                                return codigoError;
                                                            }
                                                        }
                                                        break;
                                                    case CHQS: // Si era un cheque
                                                        if (!chqEscrito) // Si no está escrito el totalizador de ese bloque, se agrega
                                                        {
                                                            try
                                                            {
                                                                // Unlike the transfer totals, the cheque total also
                                                                // receives pmtInf, which at this point is the
                                                                // payment that triggered the regrouping, not the one
                                                                // being closed.
                                                                totCheques = chqPlano.getTotChq(pmtInf, numBensChq);
                                                            }
                                                            catch (Exception e)
                                                            {
                                                                Codes codigoError = Codes.ERROR_XML_PLANO;
                                                                LOGGER.error(codigoError.getMensaje(), e);
                                                                return codigoError;
                                                            }
                                                            try
                                                            {
                                                                marshallerPlano.marshalTotChq(totCheques);
                                                            }
                                                            catch (Exception e)
                                                            {
                                                                Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
                                                                LOGGER.error(codigoError.getMensaje(), e);
                                                                return codigoError;
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            // Se obtiene el total general del pago anterior y se escribe
                                            try
                                            {
                                                // Sums the three kinds: 3 SEPA and 2 other transfers
                                                // with no cheques give 5 individual records. The
                                                // record counts and amounts come from the builders
                                                // of the closing group.
                                                BigInteger numRegIndivs = numBensSepa.add(numBensOtras.add(numBensChq));
                                                BigInteger numRegTot = trfSepaPlano.getNumRegTot().add(otrTrfPlano.getNumRegTot().add(chqPlano.getNumRegTot()));
                                                BigInteger impTot = trfSepaPlano.getImpTot().add(otrTrfPlano.getImpTot().add(chqPlano.getImpTot()));
                                                // getTotGen turns the summed amount and the two
                                                // counts into the general total record that ends
                                                // this ordering group.
                                                totGen = xmlToPlano.getTotGen(impTot, numRegIndivs, numRegTot);
                                            }
                                            catch (Exception e)
                                            {
                                                Codes codigoError = Codes.ERROR_XML_PLANO;
                                                LOGGER.error(codigoError.getMensaje(), e);
                                                return codigoError;
                                            }
                                            try
                                            {
                                                marshallerPlano.marshalTotGen(totGen);
                                            }
                                            catch (Exception e)
                                            {
                                                Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
                                                LOGGER.error(codigoError.getMensaje(), e);
                                                return codigoError;
                                            }
                                            // Y por ultimo, se reinician o recalculan las variables de control
                                            cabBens = false;
                                            numBensSepa = BigInteger.ZERO;
                                            numBensOtras = BigInteger.ZERO;
                                            numBensChq = BigInteger.ZERO;
                                            // Builder warnings are collected now because the next
                                            // lines replace the builders and their state would be
                                            // lost.
                                            if (!warning)
                                                warning = trfSepaPlano.isWarning() || otrTrfPlano.isWarning() || chqPlano.isWarning();
                                            trfSepaPlano = new TransferenciaSepaPlano(parametros);
                                            otrTrfPlano = new OtrasTransferenciasSepaPlano(parametros);
                                            chqPlano = new ChequesPlano(parametros);
                                            trfSepaEscrito = otrTrfEscrito = chqEscrito = false;
                                            // With all extra-information flags cleared, only SEPA
                                            // transactions of the new group can set them again.
                                            high = inst = vop = sdcl = false;
                                            ultimoBenSepa = ultimoBenOtrTrf = false;
                                            // Se obtiene la cabecera de ordenante con la información adicional necesaria que ha cambiado
                                            try
                                            {
                                                // The new ordering header is built from the current
                                                // payment and transaction, the one that closed the
                                                // old group, which becomes the first entry of the
                                                // new one.
                                                cabOrd = xmlToPlano.getCabOrd(groupHeader32, pmtInf, credit);
                                            }
                                            catch (Exception e)
                                            {
                                                Codes codigoError = Codes.ERROR_XML_PLANO;
                                                LOGGER.error(codigoError.getMensaje(), e);
                                                return codigoError;
                                            }
                                            try
                                            {
                                                marshallerPlano.marshalCabOrd(cabOrd);
                                            }
                                            catch (Exception e)
                                            {
                                                Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
                                                LOGGER.error(codigoError.getMensaje(), e);
                                                return codigoError;
                                            }
                                        }
                                    }
                                    if (!cabBens) // Si todavía no se ha escrito una cabecera de bloque, se escribe
                                    {
                                        // Block kind of the current transaction. A throw here,
                                        // such as the rule against PmtTpInf at both payment and
                                        // transaction level, ends the run as ERROR_UNMARSHAL_XML.
                                        TipoBloque bloque = null;
										try 
										{
											bloque = tipoBloque();
										} 
										catch (Exception e) 
										{
											LOGGER.error(e.getMessage());
											Codes codigoError = Codes.ERROR_UNMARSHAL_XML;
			                                LOGGER.error(codigoError.getMensaje());
			                                return codigoError;
										}
	                                    if (bloque != null)
	                                    {
		                                    switch (bloque)
		                                    {
		                                        case SEPA: // Nacional
		                                            try
		                                            {
		                                                // The SEPA block header is built from the block's
		                                                // first transaction as well as from the payment.
		                                                cabTransfSepa = trfSepaPlano.getCabTrfSepa(groupHeader32, pmtInf, credit);
		                                            }
		                                            catch (Exception e)
		                                            {
		                                                Codes codigoError = Codes.ERROR_XML_PLANO;
		                                                LOGGER.error(codigoError.getMensaje(), e);
		                                                return codigoError;
		                                            }
		                                            try
		                                            {
		                                                marshallerPlano.marshalCabTrfSepa(cabTransfSepa);
		                                            }
		                                            catch (Exception e)
		                                            {
		                                                Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
		                                                LOGGER.error(codigoError.getMensaje(), e);
		                                                return codigoError;
		                                            }
		                                	    	// Se obtiene información adicional para el ordenante
		                                            try 
		                                            {
			                                            // Each flag is tried at payment level first, then at
			                                            // transaction level, and stays true once set. A
			                                            // missing PmtTpInf or value throws and is swallowed,
			                                            // leaving the flag unchanged. For example, a payment
			                                            // LclInstrm Cd of " INST " trims to INST and sets
			                                            // inst.
			                                            if (!high)
			                                            {
			                                            	high = pmtInf.getPmtTpInf().getInstrPrty().value().trim().equals("HIGH");
			                                            }
		                                            }
		                                            catch (Exception e){}
		                                            try 
		                                            {
			                                            if (!high)
			                                            {
			                                            	high = credit.getPmtTpInf().getInstrPrty().value().trim().equals("HIGH");
			                                            }
		                                            }
		                                            catch (Exception e){}
		                                            try 
		                                            {
			                                            if (!sdcl)
			                                            {
			                                            	sdcl = pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL");
			                                            }
		                                            }
		                                            catch (Exception e){}
		                                            try 
		                                            {
			                                            if (!sdcl)
			                                            {
			                                            	sdcl = credit.getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL");
			                                            }
		                                            }
		                                            catch (Exception e){}
		                                            try 
		                                            {
			                                            if (!vop)
			                                            {
			                                            	// VoP is looked for in LclInstrm Prtry, ignoring
			                                            	// case, while SDCL and INST have to match Cd exactly
			                                            	// after trimming.
			                                            	vop = pmtInf.getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP");
			                                            }
		                                            }
		                                            catch (Exception e){}
		                                            try 
		                                            {
			                                            if (!vop)
			                                            {
			                                            	vop = credit.getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP");
			                                            }
		                                            }
		                                            catch (Exception e){}
		                                            try 
		                                            {
			                                            if (!inst)
			                                            {
			                                            	inst = pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("INST");
			                                            }
		                                            }
		                                            catch (Exception e){}
		                                            try 
		                                            {
			                                            if (!inst)
			                                            {
			                                            	inst = credit.getPmtTpInf().getLclInstrm().getCd().trim().equals("INST");
			                                            }
		                                            }
		                                            catch (Exception e){}
		                                            break;
		                                        case OTR_TRF_URGP:
		                                        case OTR_TRF:
		                                            try
		                                            {
		                                                // Other-transfer and cheque block headers take only
		                                                // the group header and the payment, not the
		                                                // transaction.
		                                                cabOtrTransf = otrTrfPlano.getCabOtrTrf(groupHeader32, pmtInf);
		                                            }
		                                            catch (Exception e)
		                                            {
		                                                Codes codigoError = Codes.ERROR_XML_PLANO;
		                                                LOGGER.error(codigoError.getMensaje(), e);
		                                                return codigoError;
		                                            }
		                                            try
		                                            {
		                                                marshallerPlano.marshalCabOtrTrf(cabOtrTransf);
		                                            }
		                                            catch (Exception e)
		                                            {
		                                                Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
		                                                LOGGER.error(codigoError.getMensaje(), e);
		                                                return codigoError;
		                                            }
		                                            break;
		                                        case CHQS:
		                                            try
		                                            {
		                                                cabCheques = chqPlano.getCabChq(groupHeader32, pmtInf);
		                                            }
		                                            catch (Exception e)
		                                            {
		                                                Codes codigoError = Codes.ERROR_XML_PLANO;
		                                                LOGGER.error(codigoError.getMensaje(), e);
		                                                return codigoError;
		                                            }
		                                            try
		                                            {
		                                                marshallerPlano.marshalCabChq(cabCheques);
		                                            }
		                                            catch (Exception e)
		                                            {
		                                                Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
		                                                LOGGER.error(codigoError.getMensaje(), e);
		                                                return codigoError;
		                                            }
		                                            break;
		                                    }
	                                    }
	                                    // cabBens is local to the payment, so each payment writes
	                                    // one block header at its first transaction, and a
	                                    // regrouping clears it again. The SEPA-to-other switch
	                                    // further down writes its own header without touching this
	                                    // flag.
	                                    cabBens = true;
                                    }
                                    // The kind is recomputed for this transaction; it decides
                                    // which record family the transaction is written to.
                                    TipoBloque bloque = null;
									try 
									{
										bloque = tipoBloque();
									} 
									catch (Exception e) 
									{
										LOGGER.error(e.getMessage());
										Codes codigoError = Codes.ERROR_UNMARSHAL_XML;
		                                LOGGER.error(codigoError.getMensaje());
		                                return codigoError;
									}
                                    if (bloque != null)
                                    {
										switch (bloque)
										{
											case SEPA: // Si es una transferencia sepa
												if (ultimoBenOtrTrf) // El bloque donde primero hubo una transferencia no fue un bloque de transferencias SEPA
												{
		                                            Codes codigoError = Codes.ERROR_ORDEN_XML_INCORRECTO;
		                                            LOGGER.error(codigoError.getMensaje());
		                                            return codigoError;
												}
												// Se obtiene el beneficiario y se escribe directamente
		                                        try
		                                        {
		                                            // benPrimOb has to succeed first because its
		                                            // getVersCuad value shapes the optional second and
		                                            // third records. benCtOp is set to null here, so no
		                                            // fourth SEPA record is written.
		                                            benPrimOb = trfSepaPlano.getBenPrimOb(pmtInf, credit);
		                                            benSgOp = trfSepaPlano.getBenSegOp(pmtInf, credit, benPrimOb.getVersCuad());
		                                            benTrOp = trfSepaPlano.getBenTrOp(pmtInf, credit, benPrimOb.getVersCuad());
		                                            benCtOp = null;
		                                        }
		                                        catch (Exception e)
		                                        {
		                                            Codes codigoError = Codes.ERROR_XML_PLANO;
		                                            LOGGER.error(codigoError.getMensaje(), e);
		                                            return codigoError;
		                                        }
		                                        try
		                                        {
		                                            marshallerPlano.marshalBenPrimTrfSepa(benPrimOb);
		                                            // Counted once per transaction, right after its
		                                            // first record is written.
		                                            numBensSepa = numBensSepa.add(BigInteger.ONE);
		                                            if (benSgOp != null)
		                                            {
		                                                marshallerPlano.marshalBenSegTrfSepa(benSgOp);
		                                            }
		                                            if (benTrOp != null)
		                                            {
		                                                marshallerPlano.marshalBenTerTrfSepa(benTrOp);
		                                            }
		                                            if (benCtOp != null)
		                                            {
		                                                marshallerPlano.marshalBenCuarTrfSepa(benCtOp);
		                                            }
		                                        }
		                                        catch (Exception e)
		                                        {
		                                            Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
		                                            LOGGER.error(codigoError.getMensaje(), e);
		                                            return codigoError;
		                                        }
		                                        // Se obtiene información adicional para el ordenante
		                                        try 
		                                        {
			                                        if (!high)
			                                        {
			                                        	high = pmtInf.getPmtTpInf().getInstrPrty().value().trim().equals("HIGH");
			                                        }
		                                        }
		                                        catch (Exception e){}
		                                        try 
		                                        {
			                                        if (!high)
			                                        {
			                                        	high = credit.getPmtTpInf().getInstrPrty().value().trim().equals("HIGH");
			                                        }
		                                        }
		                                        catch (Exception e){}
		                                        try 
		                                        {
			                                        if (!sdcl)
			                                        {
			                                        	sdcl = pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL");
			                                        }
		                                        }
		                                        catch (Exception e){}
		                                        try 
		                                        {
			                                        if (!sdcl)
			                                        {
			                                        	sdcl = credit.getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL");
			                                        }
		                                        }
		                                        catch (Exception e){}
		                                        try 
		                                        {
			                                        if (!vop)
			                                        {
			                                        	vop = pmtInf.getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP");
			                                        }
		                                        }
		                                        catch (Exception e){}
		                                        try 
		                                        {
			                                        if (!vop)
			                                        {
			                                        	vop = credit.getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP");
			                                        }
		                                        }
		                                        catch (Exception e){}
		                                        try 
		                                        {
			                                        if (!inst)
			                                        {
			                                        	inst = pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("INST");
			                                        }
		                                        }
		                                        catch (Exception e){}
		                                        try 
		                                        {
			                                        if (!inst)
			                                        {
			                                        	inst = credit.getPmtTpInf().getLclInstrm().getCd().trim().equals("INST");
			                                        }
		                                        }
		                                        catch (Exception e){}
		                                        // Marks this transaction as SEPA so that a following
		                                        // other transfer in the same payment closes the SEPA
		                                        // block.
		                                        ultimoBenSepa = true;
		                                        ultimoBenOtrTrf = false;
		                                        break;
											case OTR_TRF_URGP: // Si es una transferencia urgente
											case OTR_TRF: // Si es una transferencia no-SEPA
		                                        if (ultimoBenSepa) // Añadimos el totalizador del bloque al cambiar de tipo de bloque
		                                        {
		                                            // Y se obtiene el totalizador de bloque y se escribe
		                                            try
		                                            {
		                                                // Writing this total sets trfSepaEscrito, so a
		                                                // regrouping switch skips a second SEPA total for
		                                                // this group.
		                                                totSepa = trfSepaPlano.getTotSepa(numBensSepa);
		                                            }
		                                            catch (Exception e)
		                                            {
		                                                Codes codigoError = Codes.ERROR_XML_PLANO;
		                                                LOGGER.error(codigoError.getMensaje(), e);
		                                                return codigoError;
		                                            }
		                                            try
		                                            {
		                                                marshallerPlano.marshalTotTrfSepa(totSepa);
		                                                trfSepaEscrito = true;
		                                            }
		                                            catch (Exception e)
		                                            {
		                                                Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
		                                                LOGGER.error(codigoError.getMensaje(), e);
		                                                return codigoError;
		                                            }
		                                            try
		                                            {
		                                                // The other-transfers header is written here only on
		                                                // the SEPA-to-other switch; a payment that starts
		                                                // directly with other transfers got its header from
		                                                // the cabBens step.
		                                                cabOtrTransf = otrTrfPlano.getCabOtrTrf(groupHeader32, pmtInf);
		                                            }
		                                            catch (Exception e)
		                                            {
		                                                Codes codigoError = Codes.ERROR_XML_PLANO;
		                                                LOGGER.error(codigoError.getMensaje(), e);
		                                                return codigoError;
		                                            }
		                                            try
		                                            {
		                                                marshallerPlano.marshalCabOtrTrf(cabOtrTransf);
		                                            }
		                                            catch (Exception e)
		                                            {
		                                                Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
		                                                LOGGER.error(codigoError.getMensaje(), e);
		                                                return codigoError;
		                                            }
		                                        }
		                                        try
		                                        {
		                                            // With benSgOpOtrTrf set to null, each other
		                                            // transfer writes exactly one record.
		                                            benPrimObOtrTrf = otrTrfPlano.getPrimBenOtrTrf(pmtInf, credit);
		                                            benSgOpOtrTrf = null;
		                                        }
		                                        catch (Exception e)
		                                        {
		                                            Codes codigoError = Codes.ERROR_XML_PLANO;
		                                            LOGGER.error(codigoError.getMensaje(), e);
		                                            return codigoError;
		                                        }
		                                        try
		                                        {
		                                            marshallerPlano.marshalBenPrimOtrTrf(benPrimObOtrTrf);
		                                            numBensOtras = numBensOtras.add(BigInteger.ONE);
		                                            if (benSgOpOtrTrf != null)
		                                            {
		                                                marshallerPlano.marshalBenSegOtrTrf(benSgOpOtrTrf);
		                                            }
		                                        }
		                                        catch (Exception e)
		                                        {
		                                            Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
		                                            LOGGER.error(codigoError.getMensaje(), e);
		                                            return codigoError;
		                                        }
		                                        // ultimoBenOtrTrf now rejects any later SEPA
		                                        // transaction in this payment.
		                                        ultimoBenSepa = false;
		                                        ultimoBenOtrTrf = true;
		                                        break;
											case CHQS: // Si es un cheque
		                                        try
		                                        {
		                                            // Cheque records are built from the transaction
		                                            // alone, and with benSgOpCh null each cheque writes
		                                            // one record.
		                                            benPrimObCh = chqPlano.getPrimBenObCh(credit);
		                                            benSgOpCh = null;
		                                        }
		                                        catch (Exception e)
		                                        {
		                                            Codes codigoError = Codes.ERROR_XML_PLANO;
		                                            LOGGER.error(codigoError.getMensaje(), e);
		                                            return codigoError;
		                                        }
		                                        try
		                                        {
		                                            marshallerPlano.marshalBenPrimChq(benPrimObCh);
		                                            numBensChq = numBensChq.add(BigInteger.ONE);
		                                            if (benSgOpCh != null)
		                                            {
		                                                marshallerPlano.marshalBenSegChq(benSgOpCh);
		                                            }
		                                        }
		                                        catch (Exception e)
		                                        {
		                                            Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
		                                            LOGGER.error(codigoError.getMensaje(), e);
		                                            return codigoError;
		                                        }
		                                        // A cheque clears both markers, so neither order
		                                        // check applies to the transaction that follows it
		                                        // in this payment.
		                                        ultimoBenSepa = false;
		                                        ultimoBenOtrTrf = false;
		                                        break;
										}
                                    }
                            	}
                                else
                                {
                                    // Etiqueta no tratada: se avanza
                                    reader.next();
                                }
                            }
                            else
                            {
                                // Text, end tags and any other events inside PmtInf are stepped
                                // over one at a time.
                                reader.next();
                            }
                        }
                        // Llegado a este punto, tendremos sí o sí que escribir un totalizador de bloque porque sino, seguro que no habíamos llegado aquí o que no estamos en el último
                        TipoBloque bloque = null;
						try 
						{
							bloque = tipoBloque();
						} 
						catch (Exception e) 
						{
							LOGGER.error(e.getMessage());
							Codes codigoError = Codes.ERROR_UNMARSHAL_XML;
                            LOGGER.error(codigoError.getMensaje());
                            return codigoError;
						}
                        if (bloque != null)
                        {
                            switch (bloque)
                            {
                                case SEPA: // Si es una transferencia sepa
                                    try
                                    {
                                        totSepa = trfSepaPlano.getTotSepa(numBensSepa);
                                    }
                                    catch (Exception e)
                                    {
                                        Codes codigoError = Codes.ERROR_XML_PLANO;
                                        LOGGER.error(codigoError.getMensaje(), e);
                                        return codigoError;
                                    }
                                    try
                                    {
                                        marshallerPlano.marshalTotTrfSepa(totSepa);
                                        // Setting the flag lets the next payment see through
                                        // bloqueEscrito that this kind is closed, so a same-kind
                                        // payment starts a new ordering group.
                                        trfSepaEscrito = true;
                                    }
                                    catch (Exception e)
                                    {
                                        Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
                                        LOGGER.error(codigoError.getMensaje(), e);
                                        return codigoError;
                                    }
                                    break;
                                case OTR_TRF_URGP: // Si es una transferencia urgente
                                case OTR_TRF: // Si es una transferencia no-SEPA
                                    try
                                    {
                                        totOtrTransf = otrTrfPlano.getTotOtrTrf(numBensOtras);
                                    }
                                    catch (Exception e)
                                    {
                                        Codes codigoError = Codes.ERROR_XML_PLANO;
                                        LOGGER.error(codigoError.getMensaje(), e);
                                        return codigoError;
                                    }
                                    try
                                    {
                                        marshallerPlano.marshalTotOtrTrf(totOtrTransf);
                                        otrTrfEscrito = true;
                                    }
                                    catch (Exception e)
                                    {
                                        Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
                                        LOGGER.error(codigoError.getMensaje(), e);
                                        return codigoError;
                                    }
                                    break;
                                case CHQS: // Si es un cheque
                                    try
                                    {
                                        // The cheque total receives the payment just finished,
                                        // together with its cheque count.
                                        totCheques = chqPlano.getTotChq(pmtInf, numBensChq);
                                    }
                                    catch (Exception e)
                                    {
                                        Codes codigoError = Codes.ERROR_XML_PLANO;
                                        LOGGER.error(codigoError.getMensaje(), e);
                                        return codigoError;
                                    }
                                    try
                                    {
                                        marshallerPlano.marshalTotChq(totCheques);
                                        chqEscrito = true;
                                    }
                                    catch (Exception e)
                                    {
                                        Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
                                        LOGGER.error(codigoError.getMensaje(), e);
                                        return codigoError;
                                    }
                                    break;
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Codes codigoError = Codes.ERROR_UNMARSHAL_XML;
                        LOGGER.error(codigoError.getMensaje(), e);
                        return codigoError;
                    }
                }
                else
                {
                    // nextTag skips whitespace, comments and processing instructions up to the
                    // next start or end tag, and throws on other text. That throw ends the run
                    // through the outermost catch.
                    reader.nextTag();
                }
            }
            // The closing general total covers the last ordering group. It is written even when
            // the document had no payments, with zero individual records.
            try
            {
                BigInteger numRegIndivs = numBensSepa.add(numBensOtras.add(numBensChq));
                BigInteger numRegTot = trfSepaPlano.getNumRegTot().add(otrTrfPlano.getNumRegTot().add(chqPlano.getNumRegTot()));
                BigInteger impTot = trfSepaPlano.getImpTot().add(otrTrfPlano.getImpTot().add(chqPlano.getImpTot()));
                totGen = xmlToPlano.getTotGen(impTot, numRegIndivs, numRegTot);
            }
            catch (Exception e)
            {
                Codes codigoError = Codes.ERROR_XML_PLANO;
                LOGGER.error(codigoError.getMensaje(), e);
                return codigoError;
            }
            try
            {
                marshallerPlano.marshalTotGen(totGen);
            }
            catch (Exception e)
            {
                Codes codigoError = Codes.ERROR_MARSHALL_PLANO;
                LOGGER.error(codigoError.getMensaje(), e);
                return codigoError;
            }
            // Se comprueba el estado del proceso
            if (!warning)
            {
                // Only here are xmlToPlano and the marshaller asked for warnings, alongside the
                // builders of the last group.
                warning = xmlToPlano.isWarning() || trfSepaPlano.isWarning() || otrTrfPlano.isWarning() || chqPlano.isWarning() || marshallerPlano.isWarning();
            }
        }
        catch (Exception e)
        {
            Codes codigoError = Codes.ERROR_UNMARSHAL_XML;
            LOGGER.error(codigoError.getMensaje(), e);
            return codigoError;
        }
        // Reached only when no step returned an error, so the result depends on warning alone.
        Codes codigoError;
        if (!warning)
        {
            codigoError = Codes.OK_XML_PLANO;
            LOGGER.info(codigoError.getMensaje());
        }
        else
        {
            codigoError = Codes.WARN_XML_PLANO;
            LOGGER.warn(codigoError.getMensaje());
        }
        return codigoError;
    }

    /**
     * Record families of the flat output: SEPA transfers, other transfers (OTR_TRF_URGP for
     * service level URGP, OTR_TRF otherwise) and cheques. In every switch here the two
     * other-transfer kinds share the same header, records and total.
     */
    enum TipoBloque
    {
        SEPA, OTR_TRF, OTR_TRF_URGP, CHQS
    }

    /**
     * Maps PmtMtd and the service level code to a block kind and throws on anything it cannot map.
     * A payment without PmtMtd makes the first equals throw NullPointerException, which callers
     * handle like any other failure. Passing any argument means only the transaction's code is
     * read.
     */
    private TipoBloque tipoBloque(boolean... bSoloCdtr) throws Exception
    {
        TipoBloque bloque;
        if (pmtInf.getPmtMtd().equals(PaymentMethod3Code.TRF))
        {
            String cd = null;
            PaymentTypeInformation19 pti19 = null;
            try
            {
            	// When bSoloCdtr is given, pti19 stays null, which also turns off the rule below
            	// against PmtTpInf at both levels.
            	if (bSoloCdtr.length == 0) // Solo se llenará esta variable si no quiere que se obtenga tambien a través del pago
            	{
	                pti19 = pmtInf.getPmtTpInf();
	                if (pti19 != null)
	                {
	                	// A payment PmtTpInf without SvcLvl throws here. The exception is
	                	// swallowed, leaving cd null and pti19 set, so the rule below can still
	                	// apply.
	                	cd = pmtInf.getPmtTpInf().getSvcLvl().getCd();
	                }
            	}
            }
            catch (Exception e)
            {}
            // Unless validations are switched off, PmtTpInf present on both the payment and the
            // current credit is rejected.
            if (!parametros.isQuitarValidaciones() && pti19 != null && credit != null && credit.getPmtTpInf() != null)
            {
                throw new Exception("No está permitido informar el tipo de información del pago, <PmtTpInf>, a nivel de bloque de pago y a nivel de operación individual simultáneamente.");
            }
            try
            {
            	// The transaction's code is used only when the payment gave none.
            	if (cd == null)
                {
	                cd = credit.getPmtTpInf().getSvcLvl().getCd();
                }
            }
            catch (Exception e)
            {}
            // Codes are trimmed and compared exactly. " SEPA " maps to SEPA, URGP to OTR_TRF_URGP
            // and no code to OTR_TRF. An unrecognised code such as NURG throws unless validations
            // are off, in which case it also maps to OTR_TRF.
            if (cd != null && cd.trim().equals("SEPA"))
            {
                bloque = TipoBloque.SEPA;
            }
            else if (cd != null && cd.trim().equals("URGP"))
            {
                bloque = TipoBloque.OTR_TRF_URGP;
            }
            else if (cd != null && !parametros.isQuitarValidaciones()) // Código desconocido con las validaciones activas
            {
                throw new Exception("Nivel de servicio desconocido (Etiqueta <SvcLvl>). Valor encontrado = " + cd);
            }
            else // Sin código o con las validaciones desactivadas
            {               
               bloque = TipoBloque.OTR_TRF;
            }
        }
        else if (pmtInf.getPmtMtd().equals(PaymentMethod3Code.CHK))
        {
            bloque = TipoBloque.CHQS;
        }
        else // Método desconocido
        {
            // Any method other than TRF or CHK is rejected, and its value is put in the message.
            throw new Exception("Metodo de pago desconocido (Etiqueta <PmtMtd>). Valor encontrado = " + pmtInf.getPmtMtd().toString());
        }
        return bloque;
    }

    /**
     * Tells whether the current payment's kind already has its total written in this ordering
     * group; for example, a second SEPA payment after a SEPA total gives true. When tipoBloque
     * throws it answers false, and the later tipoBloque call in xmlToPlano reports the failure.
     */
    private boolean bloqueEscrito(boolean trfSepaEscrito, boolean otrTrfEscrito, boolean chqEscrito)
    {
        try
        {
            switch (tipoBloque())
            {
                case SEPA:
                    if (trfSepaEscrito)
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                case OTR_TRF:
                case OTR_TRF_URGP:
                    if (otrTrfEscrito)
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                case CHQS:
                    if (chqEscrito)
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
            }
        }
        catch (Exception e)
        {
        }
        return false;
    }

    /**
     * Enforces the order SEPA, then other transfers, then cheques within an ordering group. It
     * answers true when the current kind comes before a kind whose total is already written, for
     * example other transfers after a cheque total. Cheques are never out of order, and a
     * tipoBloque failure answers false.
     */
    private boolean ordenIncorrecto(boolean trfSepaEscrito, boolean otrTrfEscrito, boolean chqEscrito)
    {
        try
        {
            switch (tipoBloque())
            {
                case SEPA:
                    if (otrTrfEscrito || chqEscrito)
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                case OTR_TRF:
                case OTR_TRF_URGP:
                    if (chqEscrito)
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                case CHQS:
                    return false;
            }
        }
        catch (Exception e)
        {
        }
        return false;
    }

    /**
     * Writes a group status reply for the input file to a file named from the settings: accepted
     * when correcto is true, rejected otherwise, with append passed to the file opener. Most
     * values are set inside their own try, so a missing source value only leaves that element out,
     * while naming and file errors propagate. It returns true when it gets to the end, and both
     * streams are closed in finally.
     */
    @Override
    boolean escribirRespuestaAutomatica(final boolean correcto, final boolean append) throws Exception
    {
        // Se abre el stream de entrada para la última petición recibida
        InputStream inputEntrada = null;
        OutputStream outputRespuesta = null;
        try
        {
            // Opens the input file again, independently of the reader xmlToPlano used, only to
            // read its group header.
            inputEntrada = ManejoFicheros.abrirXmlLectura(parametros.getFicheroEntrada(), parametros.getLenguaje());
            // Se inicializa el stream de salida
            String nmFichResp = "";
            String paramMsjRespAutAux = "";
            // When the NIFPres setting is non-null it replaces getMensajeRespuestaAutomatico, and
            // it also turns on the prefixed OrgnlMsgId below.
            if (parametros.getMensajeRespuestaAutomaticoNIFPres() != null) {
                paramMsjRespAutAux = parametros.getMensajeRespuestaAutomaticoNIFPres().trim();
            } else {
                paramMsjRespAutAux = parametros.getMensajeRespuestaAutomatico().trim();
            }                

            // The 21-character prefix param.fichero.entrada stands for the input name without its
            // extension. Input pagos.xml with setting param.fichero.entrada_resp.xml gives
            // pagos_resp.xml, and an input name without a dot is kept whole and trimmed.
            if (paramMsjRespAutAux.startsWith("param.fichero.entrada"))
            {
            	if (parametros.getFicheroEntrada().lastIndexOf(".") > -1)
            	{
            		nmFichResp = parametros.getFicheroEntrada().substring(0, parametros.getFicheroEntrada().lastIndexOf(".")) + paramMsjRespAutAux.substring(21).trim();
            	}
            	else
            	{
            		nmFichResp = parametros.getFicheroEntrada().trim() + paramMsjRespAutAux.substring(21).trim();
            	}
            }
            else
            {
            	nmFichResp = paramMsjRespAutAux.trim();
            }
            // contentEquals compares the exact characters, so names that differ only in case or
            // path form pass this check.
            if (nmFichResp.contentEquals(parametros.getFicheroEntrada()))
            {
                throw new Exception("El nombre del fichero de respuesta automatico no puede ser igual que el del fichero de entrada.");
            }
            if (nmFichResp.contentEquals(parametros.getFicheroSalida()))
            {
                throw new Exception("El nombre del fichero de respuesta automatico no puede ser igual que el del que se obtendra de la conversion.");
            }
            outputRespuesta = ManejoFicheros.abrirXmlEscritura(nmFichResp, parametros.getLenguaje(), append);
            // This local hides the groupHeader32 field, so the header xmlToPlano read is not
            // reused; the header is read again from the file.
            GroupHeader32 groupHeader32 = null;
            // BOMInputStream drops a leading UTF-8 byte order mark so the parser sees the document
            // from its first character, and the text is decoded as UTF-8 whatever the settings
            // say.
            InputStreamReader reader = new InputStreamReader(new BOMInputStream(inputEntrada), Charset.forName("UTF-8"));
            XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
            // With external entities switched off, references to outside resources are not
            // resolved while this input is read.
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            XMLStreamReader xmlr = xmlInputFactory.createXMLStreamReader(reader);
            // Scans only up to the first GrpHdr. A failed unmarshal is swallowed and leaves
            // groupHeader32 null, after which every value taken from it is quietly left out.
            while (xmlr.getEventType() != XMLStreamConstants.END_ELEMENT || !xmlr.getLocalName().equalsIgnoreCase("Document"))
            {
                if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT && xmlr.getLocalName().equalsIgnoreCase("GrpHdr"))
                {
                    try
                    {
                        groupHeader32 = new UnmarshallerXml(xmlr).unmarshallGrpHdr();
                    }
                    catch (Exception e)
                    {
                    }
                    break;
                }
                xmlr.next();
            }
            GroupHeader36 headerRespuestaAutomatica = new GroupHeader36();
            OriginalGroupInformation20 grupoInfoRespuestaAutomatica = new OriginalGroupInformation20();
            try
            {
                headerRespuestaAutomatica.setMsgId(groupHeader32.getMsgId());
            }
            catch (Exception e)
            {
            }
            try
            {
                // The creation time is the current local time with milliseconds set to zero.
                XMLGregorianCalendar creDtTm = DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
                creDtTm.setMillisecond(0);
                headerRespuestaAutomatica.setCreDtTm(creDtTm);
            }
            catch (Exception e)
            {
            }
            try
            {
                // The debtor agent BIC comes from the pmtInf field, the last payment xmlToPlano
                // read in this instance; a blank or missing BIC leaves DbtrAgt unset.
                String bic = pmtInf.getDbtrAgt().getFinInstnId().getBIC().trim();
                if (!bic.isEmpty())
                {
                    headerRespuestaAutomatica.setDbtrAgt(new BranchAndFinancialInstitutionIdentification4());
                    headerRespuestaAutomatica.getDbtrAgt().setFinInstnId(new FinancialInstitutionIdentification7());
                    headerRespuestaAutomatica.getDbtrAgt().getFinInstnId().setBIC(bic);
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                // OrgnlMsgId starts as the input MsgId and is replaced only when the NIFPres
                // setting is present and an identifier is found.
                grupoInfoRespuestaAutomatica.setOrgnlMsgId(groupHeader32.getMsgId());
                
                if (parametros.getMensajeRespuestaAutomaticoNIFPres() != null) {
                	// Identifier precedence: the first Othr id of the initiating party's
                	// organisation, else of its private identification. A debtor organisation id,
                	// when present, then replaces either of them, and the debtor private id is
                	// used only if nothing has been found yet.
                	String id  = null;
                	try
                    {
                		if (id == null) {
                			id = groupHeader32.getInitgPty().getId().getOrgId().getOthr().get(0).getId().trim();
                		}
                	}
                	catch (Exception e){}
                	
                    try
                    {
                    	if (id == null) {
                    		id = groupHeader32.getInitgPty().getId().getPrvtId().getOthr().get(0).getId().trim();
                    	}
                    }
                    catch (Exception e){}
                    
                    try
                    {
                    	id = pmtInf.getDbtr().getId().getOrgId().getOthr().get(0).getId().trim();
                		
                    }
                    catch (Exception e){}                	
                    try
                    {
                    	if (id == null) {
                            id = pmtInf.getDbtr().getId().getPrvtId().getOthr().get(0).getId().trim();
                    	}
                    	
                    }
                    catch (Exception e){}
                
                    try 
                    {
						// The identifier is cut to 9 characters, and MsgIds over 26 characters are
						// cut so that the result stays at 35. For example, a 12-character id
						// becomes 9, and a 40-character MsgId keeps its first 26, giving 35.
						// Shorter MsgIds are only trimmed, and any exception keeps the default
						// OrgnlMsgId.
						if (id != null && !id.isEmpty()) {
							// Nos aseguramos que el ID tenga como mucho 9 de longitud
							if (id.length() > 9) {
								id = id.substring(0,9);
							}
							String strMsgId = "";
							// Si el MessageId supera 26 de longitud, se recorta para que junto al ID no pase de 35
							if (groupHeader32.getMsgId().length() > 26) {
								strMsgId = groupHeader32.getMsgId().substring(0, 35 - id.length()); 
			                } else {
			                	strMsgId = groupHeader32.getMsgId().trim();
			                }
							grupoInfoRespuestaAutomatica.setOrgnlMsgId(id + strMsgId);
						}
					} 
                    catch (Exception e){}                
                }                
            }
            catch (Exception e)
            {
            }
            try
            {
                // Names the original message type, the same one as the schema returned by
                // getSchema.
                grupoInfoRespuestaAutomatica.setOrgnlMsgNmId("pain.001.001.03");
            }
            catch (Exception e)
            {
            }
            try
            {
                grupoInfoRespuestaAutomatica.setOrgnlNbOfTxs(groupHeader32.getNbOfTxs());
            }
            catch (Exception e)
            {
            }
            try
            {
                grupoInfoRespuestaAutomatica.setOrgnlCtrlSum(groupHeader32.getCtrlSum());
            }
            catch (Exception e)
            {
            }
            try
            {
                // correcto alone decides the status: ACTC when accepted, RJCT when rejected.
                grupoInfoRespuestaAutomatica.setGrpSts(correcto ? TransactionGroupStatus3Code.ACTC : TransactionGroupStatus3Code.RJCT);
            }
            catch (Exception e)
            {
            }
            // In document order, the calls write the start, the group header, the original group
            // information and the end.
            MarshallerXml marshaller = new MarshallerXml(outputRespuesta);
            marshaller.escribirCabeceraXml();
            marshaller.marshallGrpHdr(headerRespuestaAutomatica);
            marshaller.marshallOrgGrpInf(grupoInfoRespuestaAutomatica);
            marshaller.escribirFinXml();
        }
        finally
        {
            // closeQuietly ignores null streams and close errors, so a failure while opening
            // either file still closes the other one.
            IOUtils.closeQuietly(inputEntrada);
            IOUtils.closeQuietly(outputRespuesta);
        }
        return true;
    }

    @Override
    public String getSchema()
    {
        // Returns the fixed relative path held in SCHEMA.
        return SCHEMA;
    }

    private boolean haCambiado(final Object newValue, final Object oldValue)
    {
        // Null-safe inequality: two nulls count as unchanged, and null against a value counts as
        // changed.
        return !Objects.equals(newValue, oldValue);
    }
    
    // Solo se compara si alguno de los dos valores es SDCL, VoP o INST
    private boolean haCambiadoLcl(final Object newValue, final Object oldValue)
    {
        // Each side's code is its Cd, or its Prtry when Cd is missing. The two are compared,
        // ignoring case, only when one side is SDCL, INST or VoP in any case. Old CORE to new INST
        // gives true, old vop to new VOP gives false, and old CORE to new B2B gives false because
        // neither is special.
        final boolean changed;
        boolean bComprobar = false;
        LocalInstrument2Choice newLcl = null;
        LocalInstrument2Choice oldLcl = null;
        String strNewLcl = null;
        String strOldLcl = null;
                
        try 
        {
        	// Only exact LocalInstrument2Choice instances are read; any other object leaves that
        	// side null and not special.
        	if (newValue != null && newValue.getClass() == LocalInstrument2Choice.class) 
        	{
        		newLcl = (LocalInstrument2Choice)newValue;
        		try
        		{
        			strNewLcl = newLcl.getCd().trim();
        		}
        		catch (Exception e){}
        		if (strNewLcl == null)
        		{
	        		try 
	        		{
						strNewLcl = newLcl.getPrtry().trim();
					}
	        		catch (Exception e){}
        		}
        		if (strNewLcl != null && (strNewLcl.equals("SDCL") || strNewLcl.equalsIgnoreCase("VoP") || strNewLcl.equals("INST")))
        		{
        			bComprobar = true;
        		}
        	}
		}
        catch (Exception e){}
        try {
        	if (oldValue != null && oldValue.getClass() == LocalInstrument2Choice.class) 
	    	{
	    		oldLcl = (LocalInstrument2Choice)oldValue;
	    		try
	    		{
	    			strOldLcl = oldLcl.getCd().trim();
	    		}
	    		catch (Exception e){}
        		if (strOldLcl == null)
        		{
	        		try 
	        		{
						strOldLcl = oldLcl.getPrtry().trim();
					}
	        		catch (Exception e){}
        		}
	    		if (strOldLcl != null && (strOldLcl.equals("SDCL") || strOldLcl.equalsIgnoreCase("VoP")|| strOldLcl.equals("INST")))    		
	    		{
	    			bComprobar = true;
	    		}
	    	}
		}
		catch (Exception e){}
        	
        if (bComprobar)
        {
        	// Lowercasing both sides makes letter case irrelevant for every code, not only VoP.
        	changed = !Objects.equals(strOldLcl == null? null: strOldLcl.toLowerCase(), strNewLcl == null? null: strNewLcl.toLowerCase());
        }
        else
        {
            changed = false;
        } 
        return changed;
    }
    
    // Solo se compara si alguno de los dos valores es HIGH
    private boolean haCambiadoInstr(final Object newValue, final Object oldValue)
    {
        // Reports a change only when one side is HIGH and the two trimmed values differ. Old NORM
        // to new HIGH, or old HIGH to nothing, gives true; old NORM to nothing gives false.
        final boolean changed;
        boolean bComprobar = false;
        Priority2Code newPrty = null;
        Priority2Code oldPrty = null;
        String strNewPrty = null;
        String strOldPrty = null;
                
        try 
        {
        	if (newValue != null && newValue.getClass() == Priority2Code.class) 
        	{
        		newPrty = (Priority2Code)newValue;
        		strNewPrty = newPrty.value().trim();
        		if (strNewPrty.equals("HIGH"))
	    		{
	    			bComprobar = true;
	    		}
        	}
		}
        catch (Exception e){}
        try {
        	if (oldValue != null && oldValue.getClass() == Priority2Code.class) 
	    	{
        		oldPrty = (Priority2Code)oldValue;
	    		strOldPrty = oldPrty.value().trim();
	    		if (strOldPrty.equals("HIGH"))
	    		{
	    			bComprobar = true;
	    		}
	    	}
		}
		catch (Exception e){}
    
        if (bComprobar)
        {
        	changed = !Objects.equals(strNewPrty, strOldPrty);
        }
        else
        {
            changed = false;
        } 
        return changed;
    }
}
