/*
 * Converts a pain.001.001.09 credit-transfer XML into a flat text file and writes an automatic
 * acceptance or rejection response. xmlToPlano pulls StAX events: it unmarshals the group header,
 * fills each payment instruction one child element at a time and unmarshals each transaction.
 * Builder objects then produce the records that MarshallerPlano writes as file headers, a payer
 * header per group, block headers, beneficiary records, block totals and a general total. Before
 * each transaction after the first, change and order checks decide whether the current group
 * continues or is closed. The pmtInf and credit fields are read by tipoBloque and by
 * escribirRespuestaAutomatica, which therefore relies on an earlier xmlToPlano run on the same
 * instance.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.BranchAndFinancialInstitutionIdentification6;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.FinancialInstitutionIdentification18;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GroupHeader86;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.CreditTransferTransaction34;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.DateAndDateTime2Choice;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.GroupHeader85;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.LocalInstrument2Choice;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PaymentInstruction30;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PaymentMethod3Code;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PaymentTypeInformation26;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.Priority2Code;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenCtOpTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenPrimObOtTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenPrimObTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenSgOpOtTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenSgOpTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenTrOpTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabOrdTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabOtrTransfTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabTGSSTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabTransfSepaTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.DireccEstructBenTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.DireccEstructOrdTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.TotOtrTrfTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.TotSepaTy;
import com.calteto.mmdd.editran.parser.dev34_R23.plano_to_xml.MarshallerXml;
import com.calteto.mmdd.editran.parser.transf34_R23.xml_to_plano.MarshallerPlano;
import com.calteto.mmdd.editran.parser.transf34_R23.xml_to_plano.OtrasTransferenciasSepaPlano;
import com.calteto.mmdd.editran.parser.transf34_R23.xml_to_plano.TransferenciaSepaPlano;
import com.calteto.mmdd.editran.parser.transf34_R23.xml_to_plano.UnmarshallerXml;
import com.calteto.mmdd.editran.parser.transf34_R23.xml_to_plano.XmlToPlano;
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
 * Fields below carry state across payment instructions within one xmlToPlano run and are not
 * cleared when it returns.
 */
class SepaParser34_R23XmlToPlano extends SepaParserXmlToPlano{

	/** Parametros de Entrada */
	private final Parametros parametros;
	/**
	 * Each record field receives the object returned by a builder in XmlToPlano,
	 * TransferenciaSepaPlano or OtrasTransferenciasSepaPlano and is handed to the matching
	 * MarshallerPlano call; cabTGSS is filled only when parametros.isTgss() is set.
	 */
	private CabTGSSTy cabTGSS;
	private CabOrdTy cabOrd;
	private DireccEstructOrdTy direccStructOrd;
	private CabTransfSepaTy cabTransfSepa;
	private BenPrimObTy benPrimOb;
	private DireccEstructBenTy direccStructBen;
	private BenSgOpTy benSgOp;
	private BenTrOpTy benTrOp;
	private BenCtOpTy benCtOp;
	private TotSepaTy totSepa;
	private CabOtrTransfTy cabOtrTransf;
	private BenPrimObOtTy benPrimObOtrTrf;
	private BenSgOpOtTy benSgOpOtrTrf;
	private TotOtrTrfTy totOtrTransf;
	private TotGenTy totGen;
	/**
	 * Parsed once from GrpHdr and passed to the payer and block header builders; the response
	 * writer unmarshals its own copy from a second read of the input.
	 */
	private GroupHeader85 groupHeader85;
	/**
	 * Rebuilt at each PmtInf start and filled one child element at a time, so code running at a
	 * CdtTrfTxInf sees only the PmtInf children that precede it in the document.
	 */
	private PaymentInstruction30 pmtInf;
	/**
	 * Holds the most recent CdtTrfTxInf and is not reset at a new PmtInf, so the first transaction
	 * of an instruction finds the previous instruction's last transaction here and takes the old
	 * instrument, priority and block type from it.
	 */
	private CreditTransferTransaction34 credit;


	
	/**
	 * Becomes true once any builder or the flat writer reports a warning and is never set back to
	 * false; it selects WARN_XML_PLANO instead of OK_XML_PLANO as the result.
	 */
	protected boolean warning=false;

	
	/** Logger */
    private final static Logger LOGGER = LoggerFactory.getLogger(SepaParser34_R23XmlToPlano.class);

    /**
     * Path of the pain.001.001.09 XSD returned by getSchema.
     */
    private static final String SCHEMA = "resources/pain.001.001.09.xsd";
    
    /**
     * Stores the parameters read by both entry points (TGSS header switch, validation switch,
     * input, output and response names) and passes the file type to the base class.
     */
    SepaParser34_R23XmlToPlano(Parametros parametros, TipoFichero tipoFichero) {
    	super(tipoFichero);
        this.parametros = parametros;
    }
    
	/**
	 * Returns OK_XML_PLANO or WARN_XML_PLANO after the whole file is written, or an error code at
	 * the first failure. Errors map by stage: building a record gives ERROR_XML_PLANO, writing it
	 * gives ERROR_MARSHALL_PLANO, and reading or classifying the XML gives ERROR_UNMARSHAL_XML.
	 */
	@Override
	Codes xmlToPlano(XMLStreamReader reader, OutputStream output) {
		Codes codigoError;
		
		/** Para monitorizar la codificacion del XML de entrada */
		String aux="";

		try {

			// Logs the JVM default encoding so the decoding of the input can be checked in debug
			// logs.
			aux = "file.encoding: "+System.getProperty("file.encoding")+", defaultCharset: "+Charset.defaultCharset().name();
			LOGGER.debug(aux);
			
			UnmarshallerXml unmarshallerXml=new UnmarshallerXml(reader);					// Para realizar las operaciones con el XML
			XmlToPlano xmlToPlano=new XmlToPlano(parametros);								// Para realizar las operaciones con el XML acumuladas, entre otras, para convertir fechas, importes, ccc, etc.
			// Both block writers accumulate the record count and amount that are read later for
			// the general total; they are replaced by fresh instances whenever a group is closed.
			TransferenciaSepaPlano trfSepaPlano=new TransferenciaSepaPlano(parametros);		// Para realizar las operaciones de transferencias SEPA
			OtrasTransferenciasSepaPlano otrTrfPlano=new OtrasTransferenciasSepaPlano(parametros);	// Para realizar las operaciones de otras transferencias
	    	
			MarshallerPlano marshallerPlano=null;								// Para escribir los registros TXT a partir de los datos unmarshalled del XML
			try {
				// Creating the writer is the only step that yields ERROR_ALF_PET, on an
				// UnsupportedEncodingException from its constructor.
				marshallerPlano = new MarshallerPlano(output, parametros);
			} catch (UnsupportedEncodingException e) {
				codigoError=Codes.ERROR_ALF_PET;
				LOGGER.error(codigoError.getMensaje(), e);
				return codigoError;
			}
			
			// Variables generales		
			boolean cabecera=false;							//Controlar si ya se han escrito las cabeceras de todos los ficheros
			BigInteger numBensSepa = BigInteger.ZERO;		//Contador de registros de beneficiario a nivel de cuenta individual SEPA
			BigInteger numBensOtras = BigInteger.ZERO;		//Contador de registros de beneficiario a nivel de cuenta individual otras transferencias
			BigInteger numBensChq = BigInteger.ZERO;		//Contador de registros de beneficiario a nivel de cuenta individual cheques
			// Set once the totals record of SEPA or of other transfers has been written in the
			// current group; ordenIncorrecto and bloqueEscrito read them either to reject blocks
			// out of order or to force a new group.
			boolean trfSepaEscrito = false;
			boolean otrTrfEscrito = false;
			boolean chqEscrito = false;

			// Record whether the current SEPA block carries an SDCL, VoP or INST local instrument
			// or HIGH priority; while any is set, a transaction of another block type forces a new
			// group.
			boolean sdcl = false;
			boolean vop = false;
			boolean inst = false;

			boolean high = false;
			
			
			// bHayPmtOld becomes true from the second PmtInf on and is not reset, so the
			// debtor-level comparison applies to every later instruction; bHayCdtrOld is cleared
			// at each new PmtInf and set again once a previous transaction exists.
			boolean bHayPmtOld = false;
			boolean bHayCdtrOld = false;
				
			// Steps off the reader's starting event. The loop then examines the current event
			// without advancing and leaves movement to each branch: the PmtInf branch ends on its
			// END_ELEMENT and the final else moves to the next tag.
			reader.next();

			// Encabezado y posteriores, todos los tag de un mismo tipo juntos
			while (!(reader.getEventType() == XMLStreamConstants.END_ELEMENT && reader.getLocalName().equalsIgnoreCase("Document"))) {
				
				// Cabecera del fichero XML
				if (reader.getEventType() == XMLStreamConstants.START_ELEMENT && reader.getLocalName().equalsIgnoreCase("GrpHdr")) {
					try {
						// No reader movement follows, so the next iteration depends on where
						// unmarshallGrpHdr leaves the reader.
						groupHeader85=unmarshallerXml.unmarshallGrpHdr();
					}
					catch (Exception e) {
						codigoError=Codes.ERROR_UNMARSHAL_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}
					// A header that unmarshals to null stops the conversion, because every header
					// builder needs it.
					if (groupHeader85 == null) {
						codigoError=Codes.ERROR_UNMARSHAL_XML;
						LOGGER.error(codigoError.getMensaje());
						return codigoError;
					}
					
				}
				// Nueva instruccion de pago
				else if (reader.getEventType() == XMLStreamConstants.START_ELEMENT && reader.getLocalName().equalsIgnoreCase("PmtInf")) {
					
					// Snapshot of the previous instruction's debtor-level values and block type;
					// they stay null for the first PmtInf and are the baseline for the change
					// tests made at each transaction.
					DateAndDateTime2Choice oldReqdExctnDt=null;
					String oldNm=null;
					LocalInstrument2Choice oldPmtLclInstrm = null;
					Priority2Code oldPmtInstrPrty = null;
					
					String oldIban=null;
					String oldIdCuen=null;
					String oldBtchBookg=null;
					String oldCcy=null;

					TipoBloque oldTipoBloque=null;
					try {
					
						// Each getter chain has its own try so that a missing intermediate element
						// leaves just that snapshot value null instead of abandoning the others.
						if (pmtInf!=null) {
							bHayPmtOld=true;
							bHayCdtrOld=false;
							try {
								oldReqdExctnDt=pmtInf.getReqdExctnDt();
							}catch(Exception e) {
							}
							try {
								oldNm=pmtInf.getDbtr().getNm();
							}catch(Exception e) {
							}
							try {
								oldIban=pmtInf.getDbtrAcct().getId().getIBAN();
							}catch(Exception e) {
							}
							try {
								oldIdCuen=pmtInf.getDbtrAcct().getId().getOthr().getId();
							}catch(Exception e) {
							}
							try {
								oldBtchBookg=pmtInf.getBtchBookg().toString();
							}catch(Exception e) {
							}
							try {
								oldCcy=pmtInf.getDbtrAcct().getCcy();
							}catch(Exception e) {
							}
							

							try {
								oldPmtLclInstrm = pmtInf.getPmtTpInf().getLclInstrm();
							}catch(Exception e) {
							}
							try {
								oldPmtInstrPrty = pmtInf.getPmtTpInf().getInstrPrty();
							}catch(Exception e) {
							}
							try {
								// Classified with the previous instruction and the last
								// transaction read, both still held in the fields at this point.
								oldTipoBloque=tipoBloque();
							}catch(Exception e) {
							}
							
						}


						// Creamos un nuevo objeto pmtInf al que iremos añadiendo los datos recibidos
						pmtInf = new PaymentInstruction30();

						// Previous transaction's instrument and priority, captured just before
						// each new transaction replaces credit.
						LocalInstrument2Choice oldCdtrLclInstrm = null;
						Priority2Code oldCdtrInstrPrty = null;
					
						// Declared per PmtInf, so every instruction opens its own block header; a
						// group break clears it as well.
						boolean cabBens = false;		//Controlar si ya se ha procesado el registro de cabecera de beneficiarios
						boolean ultimoBenSepa = false;	//Controlar si ultimo beneficiario de SEPA (cuenta o cheque)
						boolean ultimoBenOtrTrf = false; //Controlar si ultimo beneficiario de OtrTrf
						
						// Leemos todos los campos de nivel superior
						while (!(reader.getEventType() == XMLStreamConstants.END_ELEMENT && reader.getLocalName().equalsIgnoreCase("PmtInf"))) {
							// Only START_ELEMENT events are dispatched; every other event falls
							// through to reader.next() at the end of the loop body.
							if (reader.getEventType() == XMLStreamConstants.START_ELEMENT) {		
								if (reader.getLocalName().equalsIgnoreCase("PmtInfId")) {
									// getElementText consumes the text and leaves the reader on
									// this element's END_ELEMENT, which the reader.next() below
									// steps past.
									pmtInf.setPmtInfId(reader.getElementText());
								}
								else if (reader.getLocalName().equalsIgnoreCase("PmtMtd")) {
									// A PmtMtd value that is not a PaymentMethod3Code constant
									// throws IllegalArgumentException, which the PmtInf-level
									// handler reports as ERROR_UNMARSHAL_XML.
									pmtInf.setPmtMtd(PaymentMethod3Code.valueOf(reader.getElementText()));
								}
								else if (reader.getLocalName().equalsIgnoreCase("BtchBookg")) {
									// Boolean.valueOf yields true only for the text true in any
									// letter case; any other text, including text with surrounding
									// blanks, gives false.
									pmtInf.setBtchBookg(Boolean.valueOf(reader.getElementText()));
								}
								else if (reader.getLocalName().equalsIgnoreCase("NbOfTxs")) {
									pmtInf.setNbOfTxs(reader.getElementText());
								}
								else if (reader.getLocalName().equalsIgnoreCase("CtrlSum")) {
									// Trimmed before parsing so surrounding whitespace is
									// accepted; text that is not a decimal throws
									// NumberFormatException and ends the conversion through the
									// PmtInf-level handler.
									pmtInf.setCtrlSum(new BigDecimal(reader.getElementText().trim()));
								}
								// Los elementos leidos con el unmarshaller ya dejan el reader posicionado, no se avanza
								else if (reader.getLocalName().equalsIgnoreCase("PmtTpInf")) {
									pmtInf.setPmtTpInf(unmarshallerXml.unmarshallPmtTpInf());
									continue;
								}
								else if (reader.getLocalName().equalsIgnoreCase("ReqdExctnDt")) {
									pmtInf.setReqdExctnDt(unmarshallerXml.unmarshallCalendarDDToCh());
									continue;
								}
								else if (reader.getLocalName().equalsIgnoreCase("PoolgAdjstmntDt")) {
									pmtInf.setPoolgAdjstmntDt(unmarshallerXml.unmarshallCalendar());
									continue;
								}
								else if (reader.getLocalName().equalsIgnoreCase("Dbtr")) {
									pmtInf.setDbtr(unmarshallerXml.unmarshallPrtyId());
									continue;
								}
								else if (reader.getLocalName().equalsIgnoreCase("DbtrAcct")) {
									pmtInf.setDbtrAcct(unmarshallerXml.unmarshallAccount());
									continue;
								}
								else if (reader.getLocalName().equalsIgnoreCase("DbtrAgt")) {
									pmtInf.setDbtrAgt(unmarshallerXml.unmarshallBrAndFinInstId());
									continue;
								}
								else if (reader.getLocalName().equalsIgnoreCase("DbtrAgtAcct")) {
									pmtInf.setDbtrAgtAcct(unmarshallerXml.unmarshallAccount());
									continue;
								}
								else if (reader.getLocalName().equalsIgnoreCase("UltmtDbtr")) {
									pmtInf.setUltmtDbtr(unmarshallerXml.unmarshallPrtyId());
									continue;
								}
								else if (reader.getLocalName().equalsIgnoreCase("ChrgBr")) {
									pmtInf.setChrgBr(unmarshallerXml.unmarshallChrgBrTpCd());
									continue;
								}
								else if (reader.getLocalName().equalsIgnoreCase("ChrgsAcct")) {
									pmtInf.setChrgsAcct(unmarshallerXml.unmarshallAccount());
									continue;
								}
								else if (reader.getLocalName().equalsIgnoreCase("ChrgsAcctAgt")) {
									pmtInf.setChrgsAcctAgt(unmarshallerXml.unmarshallBrAndFinInstId());
									continue;
								}
								else if (reader.getLocalName().equalsIgnoreCase("CdtTrfTxInf")) {

									// Obtener informacion de la operacion (credit)

									if (credit!=null) {

										// Marks that a previous transaction exists, which makes
										// the instrument comparison count in the group-break test.
										bHayCdtrOld=true;
										
										//Solo nos interesan en caso de que haya habido una instruccion pago anterior
										try {
											oldCdtrLclInstrm=credit.getPmtTpInf().getLclInstrm();
										}catch(Exception e) {
										}
										try {
											oldCdtrInstrPrty=credit.getPmtTpInf().getInstrPrty();
										}catch(Exception e) {
										}
										
										// Si la operacion anterior informa su nivel de servicio, el tipo de bloque anterior se toma de ella
										try {
											// Only when the previous transaction carried its own
											// service level code is the old block type
											// recalculated from that transaction alone, replacing
											// the value taken at PmtInf start.
											if (credit.getPmtTpInf()!=null && credit.getPmtTpInf().getSvcLvl()!=null && credit.getPmtTpInf().getSvcLvl().get(0).getCd()!=null) {
												oldTipoBloque=tipoBloque(true);												
											}
										}catch(Exception e) {
										}
									}

									try {
										// An UnmarshalException or other JAXBException counts as a
										// conversion error (ERROR_XML_PLANO); any other exception
										// counts as a reading error (ERROR_UNMARSHAL_XML).
										credit=unmarshallerXml.unmarshallcredit();
									} catch (UnmarshalException ue) {
										codigoError=Codes.ERROR_XML_PLANO;
										LOGGER.error(codigoError.getMensaje(), ue);
										return codigoError;
									} catch (JAXBException je) {
										codigoError=Codes.ERROR_XML_PLANO;
										LOGGER.error(codigoError.getMensaje(), je);
										return codigoError;
									} catch (Exception e) {
										codigoError=Codes.ERROR_UNMARSHAL_XML;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}

									// Obtener informacion de la cabecera
									if (!cabecera) {
								
										try {
											// The first transaction of the file triggers the
											// file-level headers, built from the group header, the
											// instruction fields read so far and this transaction;
											// the TGSS header precedes the payer header only when
											// the parameter requests it.
											if (parametros.isTgss()) cabTGSS=xmlToPlano.getCabTGSS(groupHeader85);
											cabOrd=xmlToPlano.getCabOrd(groupHeader85, pmtInf, credit);
										}catch (Exception e) {
											codigoError=Codes.ERROR_XML_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
										try {
											if (parametros.isTgss()) marshallerPlano.marshalCabTGSS(cabTGSS);
											marshallerPlano.marshalCabOrd(cabOrd);
											cabecera=true;
										}catch (Exception e) {
											codigoError=Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
										// Direccion estructurada del ordenante -- OPCIONAL
										try {
											// The structured payer address is optional: a builder
											// exception is swallowed, and a record is written only
											// when the field is non-null.
											direccStructOrd=xmlToPlano.getDireccStructOrd(pmtInf, credit);
										}catch (Exception e) {
											//No es obligatorio informar la direccion del ordenante
										}
										
										if (direccStructOrd!=null) marshallerPlano.marshalDireccStructOrd(direccStructOrd);
										
									}
									else {

										// Current values are gathered with the same per-getter try
										// pattern as the snapshot, so a missing element compares
										// as null.
										LocalInstrument2Choice pmtLclInstrm = null;
										Priority2Code pmtInstrPrty  = null;
										LocalInstrument2Choice cdtrLclInstrm = null;
										Priority2Code cdtrInstrPrty = null;
										DateAndDateTime2Choice reqdExctnDt=null;
										String iban=null;
										String idCuen=null;
										String nm=null;
										String btchBookg=null;
										String ccy=null;
										
										if (pmtInf!=null) {
											try {
												nm=pmtInf.getDbtr().getNm();
											}catch(Exception e) {
											}
											try {
												pmtLclInstrm=pmtInf.getPmtTpInf().getLclInstrm();
											}catch(Exception e) {
											}
											try {
												pmtInstrPrty=pmtInf.getPmtTpInf().getInstrPrty();
											}catch(Exception e) {
											}
											try {
												reqdExctnDt=pmtInf.getReqdExctnDt();
											}catch(Exception e) {
											}
											
											try {
												iban=pmtInf.getDbtrAcct().getId().getIBAN();
											}catch(Exception e) {
											}
											try {
												idCuen=pmtInf.getDbtrAcct().getId().getOthr().getId();
											}catch(Exception e) {
											}
											try {
												btchBookg=pmtInf.getBtchBookg().toString();
											}catch(Exception e) {
											}
											try {
												ccy=pmtInf.getDbtrAcct().getCcy();
											}catch(Exception e) {
											}
											
										}
										
										if (credit!=null) {
											try {
												cdtrLclInstrm=credit.getPmtTpInf().getLclInstrm();
											}catch(Exception e) {
											}
											try {
												cdtrInstrPrty=credit.getPmtTpInf().getInstrPrty();
											}catch(Exception e) {
											}
										}
										
										// Similar a bloqueEscrito pero para el orden
										if (ordenIncorrecto(trfSepaEscrito, otrTrfEscrito, chqEscrito)) {
											// A block type whose successor totals were already
											// written in this group means the XML lists blocks out
											// of order, which stops the conversion.
											codigoError=Codes.ERROR_ORDEN_XML_INCORRECTO;
											LOGGER.error(codigoError.getMensaje());
											return codigoError;
										}
										else if ( bHayPmtOld && (haCambiadoFecha(reqdExctnDt, oldReqdExctnDt) || haCambiado(nm, oldNm) || haCambiado(idCuen, oldIdCuen) || haCambiado(iban, oldIban) || 
												          haCambiadoLcl(pmtLclInstrm, oldPmtLclInstrm) || haCambiadoInstr(pmtInstrPrty, oldPmtInstrPrty) || haCambiado(ccy, oldCcy) || haCambiado(btchBookg, oldBtchBookg))  || 
												   		(bHayCdtrOld && haCambiadoLcl(cdtrLclInstrm, oldCdtrLclInstrm)) || (haCambiadoInstr(cdtrInstrPrty, oldCdtrInstrPrty)) || 
														bloqueEscrito(trfSepaEscrito,otrTrfEscrito,chqEscrito) || 
														(sdcl || inst || vop || high) && !tipoBloque().equals(TipoBloque.SEPA) ) {
											// Reached when a previous PmtInf exists and any
											// debtor-level value differs, when the transaction's
											// SDCL/VoP/INST instrument or HIGH priority changed,
											// when totals for this block type were already written
											// in the group, or when SEPA-only flags are set and
											// this transaction is not SEPA. The current values
											// then become the new baseline.
											oldReqdExctnDt=reqdExctnDt;
											oldNm=nm;
											oldPmtLclInstrm = pmtLclInstrm;
											oldCdtrLclInstrm = cdtrLclInstrm;
											oldPmtInstrPrty = pmtInstrPrty;
											oldCdtrInstrPrty = cdtrInstrPrty;
											
											oldIban=iban;
											oldIdCuen=idCuen;
											oldBtchBookg=btchBookg;
											oldCcy=ccy;
											// Totals of the block being left are written here only
											// when they have not already been written for this
											// group.
											if (oldTipoBloque!=null) {
												switch (oldTipoBloque) {
												case SEPA:
													if (!trfSepaEscrito)  {

														try {
															totSepa=trfSepaPlano.getTotSepa(numBensSepa);
														} catch (Exception e) {
															codigoError=Codes.ERROR_XML_PLANO;
															LOGGER.error(codigoError.getMensaje(), e);
															return codigoError;
														}
														try {
															marshallerPlano.marshalTotTrfSepa(totSepa);
														} catch (Exception e) {
															codigoError=Codes.ERROR_MARSHALL_PLANO;
															LOGGER.error(codigoError.getMensaje(), e);
															return codigoError;
														}
													}
													break;
												case OTR_TRF:
												case OTR_TRF_URGP:
													if (!otrTrfEscrito) {

														try {
															totOtrTransf=otrTrfPlano.getTotOtrTrf(numBensOtras);
														}catch (Exception e) {
															codigoError=Codes.ERROR_XML_PLANO;
															LOGGER.error(codigoError.getMensaje(), e);
															return codigoError;
														}
														try {
															marshallerPlano.marshalTotOtrTrf(totOtrTransf);
														}catch (Exception e) {
															codigoError=Codes.ERROR_MARSHALL_PLANO;
															LOGGER.error(codigoError.getMensaje(), e);
															return codigoError;
														}
														
													}
													break;
												}												
											}								
											// Total General
											try {
												// General total of the closing group: individual
												// records are the primary beneficiary counts of both
												// block types, while the total record count and
												// amount come from the two block writers. Example: 3
												// SEPA and 2 other beneficiaries give 5 individual
												// records.
												BigInteger numRegIndivs = numBensSepa.add(numBensOtras.add(numBensChq));
												BigInteger numRegTot = trfSepaPlano.getNumRegTot().add(otrTrfPlano.getNumRegTot());
												BigInteger impTot = trfSepaPlano.getImpTot().add(otrTrfPlano.getImpTot());
												totGen=xmlToPlano.getTotGen(impTot, numRegIndivs, numRegTot);
											}catch (Exception e) {
												codigoError=Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
											try {
												marshallerPlano.marshalTotGen(totGen);
											}catch (Exception e) {
												codigoError=Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
											
											//Reset de variables
											cabBens = false;
											// Clears the per-group state so the new group starts
											// with zero counters, unwritten totals, unset SEPA
											// flags and a new block header.
											numBensSepa = BigInteger.ZERO;
											numBensOtras = BigInteger.ZERO;
											numBensChq = BigInteger.ZERO;

											// Warnings are collected before the writers are
											// replaced, because the new instances start without
											// them.
											if (!warning) warning=trfSepaPlano.isWarning() || otrTrfPlano.isWarning();											

											trfSepaPlano=new TransferenciaSepaPlano(parametros);
											otrTrfPlano= new OtrasTransferenciasSepaPlano(parametros);
											trfSepaEscrito=false;
											otrTrfEscrito = false;
											chqEscrito = false;
											high = false;
											inst = false;
											vop = false;
											sdcl = false;
											ultimoBenOtrTrf = false;
											ultimoBenSepa = false;
											try {
												
												// Opens the new group with a payer header built from
												// the current instruction and transaction, followed
												// by the optional payer address.
												cabOrd=xmlToPlano.getCabOrd(groupHeader85, pmtInf, credit);
											}catch (Exception e) {
												codigoError=Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
											try {
												marshallerPlano.marshalCabOrd(cabOrd);
											}catch (Exception e) {
												codigoError=Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
											// Direccion estructurada del ordenante -- OPCIONAL
											try {
												direccStructOrd=xmlToPlano.getDireccStructOrd(pmtInf, credit);
											}catch (Exception e) {
												//No es obligatorio informar la direccion del ordenante
											}
											
											if (direccStructOrd!=null) marshallerPlano.marshalDireccStructOrd(direccStructOrd);																	
											}

									}

									// The block header is written at the first transaction of an
									// instruction or of a new group, using that transaction's
									// type; a null type writes no header but still marks it as
									// done.
									if (!cabBens) {

										// Cabecera del bloque de beneficiarios segun el tipo de bloque
										
										TipoBloque bloque=null;
										try {
											bloque= tipoBloque();
										}catch (Exception e) {
											LOGGER.error(e.getMessage());
											codigoError=Codes.ERROR_UNMARSHAL_XML;
											LOGGER.error(codigoError.getMensaje());										
											return codigoError;
										}
										
										if (bloque!=null) {
											switch (bloque) {
											case SEPA:
												try {
													cabTransfSepa=trfSepaPlano.getCabTrfSepa(groupHeader85, pmtInf, credit);
												}catch (Exception e) {
													codigoError=Codes.ERROR_XML_PLANO;
													LOGGER.error(codigoError.getMensaje(), e);
													return codigoError;
												}
												try {
													marshallerPlano.marshalCabTrfSepa(cabTransfSepa);
												} catch (Exception e) {
													codigoError=Codes.ERROR_MARSHALL_PLANO;
													LOGGER.error(codigoError.getMensaje(), e);
													return codigoError;
												}
												// The SEPA flags are seeded from the instruction and
												// the transaction that open the block. Each test
												// sits in its own try, so a missing PmtTpInf,
												// instrument or priority just leaves the flag
												// unchanged; once true, a flag stays true until the
												// group is closed.
												try {
													if (!high) {
														high = pmtInf.getPmtTpInf().getInstrPrty().value().trim().equals("HIGH");
													}											
												}catch (Exception e) {
												}
												try {
													if (!high) {
														high = credit.getPmtTpInf().getInstrPrty().value().trim().equals("HIGH");
													}	
												}catch (Exception e) {
												}

												try {
													if (!sdcl) {
														sdcl = pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL");
													}
												}catch (Exception e) {
												}

												try {
													if (!sdcl) {
														sdcl = credit.getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL");
													}
												}catch (Exception e) {
												}

												try {
													if (!vop) {
														vop = pmtInf.getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP");
													}
												}catch (Exception e) {
												}

												try {
													if (!vop) {
														vop = credit.getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP");
													}
												}catch (Exception e) {
												}

												try {
													if (!inst) {
														inst = pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("INST");
													}
												}catch (Exception e) {
												}
												try {
													if (!inst) {
														inst = credit.getPmtTpInf().getLclInstrm().getCd().trim().equals("INST");
													}	
												}catch (Exception e) {
												}
												break;
											case OTR_TRF:
											case OTR_TRF_URGP:
												try {
													// The other-transfer header takes only the group
													// header and the instruction, not the transaction.
													cabOtrTransf=otrTrfPlano.getCabOtrTrf(groupHeader85, pmtInf);
												}catch (Exception e) {
													codigoError=Codes.ERROR_XML_PLANO;
													LOGGER.error(codigoError.getMensaje(), e);
													return codigoError;
												}
												try {
													marshallerPlano.marshalCabOtrTrf(cabOtrTransf);
												} catch (Exception e) {
													codigoError=Codes.ERROR_MARSHALL_PLANO;
													LOGGER.error(codigoError.getMensaje(), e);
													return codigoError;
												}
												break;
											}

										}
										cabBens=true;

									}
									// Classifies this transaction again for its own beneficiary
									// records; when the service level is set per transaction, the
									// type can differ from the one that chose the block header.
									TipoBloque bloque=null;
									try {
										bloque= tipoBloque();
									}catch (Exception e) {
										LOGGER.error(e.getMessage());
										codigoError=Codes.ERROR_UNMARSHAL_XML;
										LOGGER.error(codigoError.getMensaje());										
										return codigoError;
									}

									if (bloque!=null) {
										switch (bloque) {
										case SEPA:
											// Within one instruction, SEPA beneficiaries must
											// precede other transfers; a SEPA transaction after an
											// other-transfer beneficiary is rejected as out of
											// order.
											if (ultimoBenOtrTrf) {
												codigoError=Codes.ERROR_ORDEN_XML_INCORRECTO;
												LOGGER.error(codigoError.getMensaje());
												return codigoError;
											}
											try {
												benPrimOb = trfSepaPlano.getBenPrimOb(pmtInf, credit);
												// The address, second and third records reuse the
												// version value from the primary record, so the
												// primary must be built first.
												direccStructBen=trfSepaPlano.getDireccStructBen(pmtInf, credit, benPrimOb.getVersCuad());
												benSgOp = trfSepaPlano.getBenSegOp(pmtInf, credit, benPrimOb.getVersCuad());
												benTrOp = trfSepaPlano.getBenTrOp(pmtInf, credit, benPrimOb.getVersCuad()); 
												benCtOp = null;
											} catch (Exception e) {
												codigoError=Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
											try {
												marshallerPlano.marshalBenPrimTrfSepa(benPrimOb);
												// Only primary records are counted; the optional
												// extra records are not part of the
												// individual-record count.
												numBensSepa=numBensSepa.add(BigInteger.ONE);

												if (direccStructBen!=null) marshallerPlano.marshalDireccStructBen(direccStructBen);
												if (benSgOp!=null) marshallerPlano.marshalBenSegTrfSepa(benSgOp);
												if (benTrOp!=null) marshallerPlano.marshalBenTerTrfSepa(benTrOp);
												if (benCtOp!=null) marshallerPlano.marshalBenCuarTrfSepa(benCtOp);
												
											}catch (Exception e) {
												codigoError=Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
											try {
												// Same flag updates as at the block header, repeated
												// for each SEPA transaction so that a HIGH, SDCL,
												// VoP or INST on any later transaction is also
												// recorded.
												if (!high) {
													high = pmtInf.getPmtTpInf().getInstrPrty().value().trim().equals("HIGH");
												}											
											}catch (Exception e) {
											}
											try {
												if (!high) {
													high = credit.getPmtTpInf().getInstrPrty().value().trim().equals("HIGH");
												}	
											}catch (Exception e) {
											}
											try {
												if (!sdcl) {
													sdcl = pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL");
												}
											}catch (Exception e) {
											}

											try {
												if (!sdcl) {
													sdcl = credit.getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL");
												}
											}catch (Exception e) {
											}

											try {
												if (!vop) {
													vop = pmtInf.getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP");
												}
											}catch (Exception e) {
											}

											try {
												if (!vop) {
													vop = credit.getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP");
												}
											}catch (Exception e) {
											}

											try {
												if (!inst) {
													inst = pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("INST");
												}
											}catch (Exception e) {
											}
											try {
												if (!inst) {
													inst = credit.getPmtTpInf().getLclInstrm().getCd().trim().equals("INST");
												}
											}catch (Exception e) {
											}
											
											ultimoBenSepa=true;
											ultimoBenOtrTrf = false;
											break;
										case OTR_TRF:
										case OTR_TRF_URGP:
											// When an instruction switches from SEPA to other
											// transfers, the SEPA block is closed with its totals
											// and marked written, and an other-transfer header
											// opens before the first such beneficiary.
											if (ultimoBenSepa) {



												// Total transferencias SEPA
												try {
													totSepa=trfSepaPlano.getTotSepa(numBensSepa);
												} catch (Exception e) {
													codigoError=Codes.ERROR_XML_PLANO;
													LOGGER.error(codigoError.getMensaje(), e);
													return codigoError;
												}
												try {
													marshallerPlano.marshalTotTrfSepa(totSepa);
													trfSepaEscrito=true;
												} catch (Exception e) {
													codigoError=Codes.ERROR_MARSHALL_PLANO;
													LOGGER.error(codigoError.getMensaje(), e);
													return codigoError;
												}
												
												// Cabecera de otras transferencias
												try {
													cabOtrTransf=otrTrfPlano.getCabOtrTrf(groupHeader85, pmtInf);
												}catch (Exception e) {
													codigoError=Codes.ERROR_XML_PLANO;
													LOGGER.error(codigoError.getMensaje(), e);
													return codigoError;
												}
												try {
													marshallerPlano.marshalCabOtrTrf(cabOtrTransf);
												} catch (Exception e) {
													codigoError=Codes.ERROR_MARSHALL_PLANO;
													LOGGER.error(codigoError.getMensaje(), e);
													return codigoError;
												}
											}
											// Datos beneficiarios
											try {
												benPrimObOtrTrf = otrTrfPlano.getPrimBenOtrTrf(pmtInf, credit);
												benSgOpOtrTrf = null;
											} catch (Exception e) {
												codigoError=Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
											try {
												
												marshallerPlano.marshalBenPrimOtrTrf(benPrimObOtrTrf);
												// Counts one per primary other-transfer record,
												// feeding the other-transfer totals and the general
												// total.
												numBensOtras=numBensOtras.add(BigInteger.ONE);
												
												if (benSgOpOtrTrf!=null) marshallerPlano.marshalBenSegOtrTrf(benSgOpOtrTrf);
											}catch (Exception e) {
												codigoError=Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
											ultimoBenSepa = false;
											ultimoBenOtrTrf = true;
											break;
										}
									}
									// Like the other unmarshalled elements, the transaction skips
									// the reader.next() below.
									continue;

								}

							}
							
							reader.next();
						}
	
						// At END_ELEMENT PmtInf, the block of the last transaction is closed with
						// its totals. For an instruction with SEPA then other transfers, this
						// closes the other-transfer block; the SEPA block was already closed at
						// the switch.
						TipoBloque bloque=null;
						try {
							bloque= tipoBloque();
						}catch (Exception e) {
							LOGGER.error(e.getMessage());
							codigoError=Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje());										
							return codigoError;
						}
						if (bloque!=null) {
							switch (bloque) {
							case SEPA:												
								// Total transferencias SEPA
								try {
									totSepa=trfSepaPlano.getTotSepa(numBensSepa);
								} catch (Exception e) {
									codigoError=Codes.ERROR_XML_PLANO;
									LOGGER.error(codigoError.getMensaje(), e);
									return codigoError;
								}
								try {
									marshallerPlano.marshalTotTrfSepa(totSepa);
									trfSepaEscrito=true;
								} catch (Exception e) {
									codigoError=Codes.ERROR_MARSHALL_PLANO;
									LOGGER.error(codigoError.getMensaje(), e);
									return codigoError;
								}
								break;
							case OTR_TRF:
							case OTR_TRF_URGP:
								try {
									totOtrTransf=otrTrfPlano.getTotOtrTrf(numBensOtras);
								}catch (Exception e) {
									codigoError=Codes.ERROR_XML_PLANO;
									LOGGER.error(codigoError.getMensaje(), e);
									return codigoError;
								}
								try {
									marshallerPlano.marshalTotOtrTrf(totOtrTransf);
									otrTrfEscrito=true;
								}catch (Exception e) {
									codigoError=Codes.ERROR_MARSHALL_PLANO;
									LOGGER.error(codigoError.getMensaje(), e);
									return codigoError;
								}
								break;
							}
						}
																
					}catch (Exception e) {
						// Any exception inside the instruction not mapped earlier, such as an
						// unknown PmtMtd, a bad CtrlSum or a classification error in the
						// group-break test, ends the conversion as ERROR_UNMARSHAL_XML.
						codigoError=Codes.ERROR_UNMARSHAL_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}

				}
				else {
					//Hay que ir un paso mas para entrar en PmtInf
					reader.nextTag();
				}
	    	
			}
			// After END_ELEMENT Document the last group still lacks its general total, which is
			// computed the same way as at a group break.
			try {
				// Total general
				BigInteger numRegIndivs = numBensSepa.add(numBensOtras.add(numBensChq));
				BigInteger numRegTot = trfSepaPlano.getNumRegTot().add(otrTrfPlano.getNumRegTot());
				BigInteger impTot = trfSepaPlano.getImpTot().add(otrTrfPlano.getImpTot());
				totGen=xmlToPlano.getTotGen(impTot, numRegIndivs, numRegTot);
			}catch (Exception e) {
				codigoError=Codes.ERROR_XML_PLANO;
				LOGGER.error(codigoError.getMensaje(), e);
				return codigoError;
			}
			try {
				marshallerPlano.marshalTotGen(totGen);
			}catch (Exception e) {
				codigoError=Codes.ERROR_MARSHALL_PLANO;
				LOGGER.error(codigoError.getMensaje(), e);
				return codigoError;
			}
			// The final warning check also includes the XmlToPlano helper and the flat writer,
			// which are not consulted at group breaks.
			if (!warning) warning=xmlToPlano.isWarning() || trfSepaPlano.isWarning() || otrTrfPlano.isWarning() || marshallerPlano.isWarning();
		}
		catch (Exception e) {
			codigoError=Codes.ERROR_UNMARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		if (!warning) {
			codigoError=Codes.OK_XML_PLANO;
			LOGGER.info(codigoError.getMensaje());
		}
		else {
			codigoError=Codes.WARN_XML_PLANO;
			LOGGER.warn(codigoError.getMensaje());
		}

		return codigoError;
	}
	
	/**
	 * Block types a transaction can fall into; every switch in this class handles OTR_TRF_URGP
	 * together with OTR_TRF.
	 */
	enum TipoBloque {SEPA, OTR_TRF, OTR_TRF_URGP}
	/**
	 * Classifies the current instruction and transaction by the first service level code: SEPA
	 * gives SEPA and URGP gives OTR_TRF_URGP. No code gives OTR_TRF, and any other code throws
	 * unless validations are off, in which case it also gives OTR_TRF. Passing any argument skips
	 * the instruction-level PmtTpInf and classifies from the transaction alone.
	 */
	private TipoBloque tipoBloque(boolean ... bSoloCdtr) throws Exception {
	
		// Only TRF is accepted as the payment method; any other value throws with the value found,
		// and a null method throws NullPointerException from this comparison.
		if (pmtInf.getPmtMtd().equals(PaymentMethod3Code.TRF)) {
			String cd=null;
			PaymentTypeInformation26 pti26=null;
			try {
				if (bSoloCdtr.length==0) {
					pti26=pmtInf.getPmtTpInf();
					if (pti26!=null) cd=pmtInf.getPmtTpInf().getSvcLvl().get(0).getCd();
				}
			}catch (Exception e) {
			}

			// With validations on, PmtTpInf may not appear on both the instruction and the
			// transaction; in transaction-only mode pti26 stays null, so this check is skipped.
			if (!parametros.isQuitarValidaciones() && pti26!=null && credit!=null && credit.getPmtTpInf()!=null) {
				throw new Exception("No est\u00e1 permitido informar el tipo de informaci\u00f3n del pago, <PmtTpInf>, a nivel de bloque de pago y a nivel de operaci\u00f3n individual simult\u00e1neamente.");
			}

			try {
				// The transaction's code is used only when the instruction gave none. Example: no
				// PmtTpInf on the instruction and Cd URGP on the transaction gives OTR_TRF_URGP;
				// Cd ABCD with validations on throws.
				if (cd==null) cd = credit.getPmtTpInf().getSvcLvl().get(0).getCd();
			}catch (Exception e) {
			}
			
			//SEPA => SEPA, URGP => OTR_TRF_URGP, resto => OTR_TRF
			
			if ( cd!=null && cd.trim().equals("SEPA")) {
				return TipoBloque.SEPA;
			}
			else if ( cd!=null && cd.trim().equals("URGP")) {
					return TipoBloque.OTR_TRF_URGP;
			}
			else if (cd!=null && !parametros.isQuitarValidaciones()) {
				throw new Exception("Nivel de servicio desconocido (Etiqueta <SvcLvl>). Valor encontrado = "+cd);
			}
			else {
				//Sin nivel de servicio (o sin validaciones) se trata como otras transferencias
				
				return TipoBloque.OTR_TRF;
			}
		}
		else {
			throw new Exception("Metodo de pago desconocido (Etiqueta <PmtMtd>). Valor encontrado = "+pmtInf.getPmtMtd().toString());
		}

		
	}
	
	/**
	 * Reports whether the totals record for the current transaction's block type has already been
	 * written in this group, which forces a new group before more beneficiaries of that type; a
	 * classification error counts as not written.
	 */
	private boolean bloqueEscrito(boolean trfSepaEscrito, boolean otrTrfEscrito, boolean chqEscrito) {
		boolean bEscrito=true;
		
		try {
			switch (tipoBloque()) {
			case OTR_TRF:
			case OTR_TRF_URGP:
				if (otrTrfEscrito) {
					bEscrito = true;
				}else {
					bEscrito = false;
				}
				break;
			case SEPA:
				if (trfSepaEscrito) {
					bEscrito = true;
				}else {
					bEscrito = false;
				}
				break;
			default:
				bEscrito=false;
				break;
			}		
		}catch (Exception e) {
			bEscrito=false;
		}
		return bEscrito;		
		
	}
	
	/**
	 * Returns true when the current block type comes after a block already closed, in the order
	 * SEPA, other transfers, cheques: a SEPA transaction after other-transfer or cheque totals, or
	 * another transfer after cheque totals. A classification error counts as correct order.
	 */
	private boolean ordenIncorrecto(boolean trfSepaEscrito, boolean otrTrfEscrito, boolean chqEscrito) {
		boolean bOkOrden=false;

		try {
			switch (tipoBloque()) {
			case SEPA:
				if (otrTrfEscrito || chqEscrito) {
					bOkOrden = true;
				}else {
					bOkOrden = false;
				}
				break;
			case OTR_TRF:
			case OTR_TRF_URGP:
				if (chqEscrito) {
					bOkOrden = true;
				}else {
					bOkOrden = false;
				}
				break;
			default:
				bOkOrden=false;
				break;
			}
		}catch(Exception e) {
			bOkOrden=false;
		}
		return bOkOrden;
		
	}
	
	/**
	 * Writes a response XML that copies the input MsgId, adds the debtor agent BIC of the last
	 * converted instruction and reports ACTC when correcto is true or RJCT otherwise. Returns true
	 * on completion; failures opening files or naming the response propagate, while missing input
	 * data just leaves response fields unset.
	 */
	@Override
	boolean escribirRespuestaAutomatica(boolean correcto, boolean append) throws Exception {

		InputStream inputEntrada=null;
		OutputStream outputRespuesta=null;
		try {
			inputEntrada=ManejoFicheros.abrirXmlLectura(parametros.getFicheroEntrada(), parametros.getLenguaje());
			String nmFichResp="";
			
			String paramMsjRespAutAux="";
			// The NIF-prefixed response parameter takes precedence over the plain one; its
			// presence also switches on the identifier prefix for OrgnlMsgId below.
			if (parametros.getMensajeRespuestaAutomaticoNIFPres()!=null) {
				paramMsjRespAutAux=parametros.getMensajeRespuestaAutomaticoNIFPres().trim();
			}else {
				paramMsjRespAutAux=parametros.getMensajeRespuestaAutomatico().trim();
			}
			
			// A value starting with param.fichero.entrada (21 characters) names the response after
			// the input file: the extension is removed and the rest of the value is appended.
			// Example: input pagos.xml and value param.fichero.entrada_resp.xml give
			// pagos_resp.xml; without a dot the whole trimmed input name is kept.
			if (paramMsjRespAutAux.startsWith("param.fichero.entrada")) {
				if (parametros.getFicheroEntrada().lastIndexOf(".")>-1) {
					nmFichResp = parametros.getFicheroEntrada().substring(0, parametros.getFicheroEntrada().lastIndexOf("."))+paramMsjRespAutAux.substring(21).trim();
				}
				else {
					nmFichResp = parametros.getFicheroEntrada().trim()+paramMsjRespAutAux.substring(21).trim();
				}
			}else {
				nmFichResp = paramMsjRespAutAux.trim();	
			}
			
			// Refuses names that would overwrite the input or the converted output; the comparison
			// is exact and case-sensitive.
			if (nmFichResp.contentEquals(parametros.getFicheroEntrada())) 
				throw new Exception("El nombre del fichero de respuesta automatico no puede ser igual que el del fichero de entrada.");
			if (nmFichResp.contentEquals(parametros.getFicheroSalida())) 
				throw new Exception("El nombre del fichero de respuesta automatico no puede ser igual que el del que se obtendra de la conversion.");

			outputRespuesta = ManejoFicheros.abrirXmlEscritura(nmFichResp, parametros.getLenguaje(),append);
			
			GroupHeader85 groupHeader85=null;
			// The input is read a second time, independent of the reader used for conversion, with
			// any leading BOM removed and decoded as UTF-8.
			InputStreamReader reader = new InputStreamReader(new BOMInputStream(inputEntrada), Charset.forName("UTF-8"));

			XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
			// External entities are disabled for this second read, so references in the document
			// are not resolved.
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader xmlr = xmlInputFactory.createXMLStreamReader(reader);

			// Scans only until GrpHdr; if it cannot be unmarshalled or never appears,
			// groupHeader85 stays null and each field copied from it below is skipped by its try.
			while (!(xmlr.getEventType() == XMLStreamConstants.END_ELEMENT && xmlr.getLocalName().equalsIgnoreCase("Document"))) {
				// Cabecera del fichero XML
				if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT && xmlr.getLocalName().equalsIgnoreCase("GrpHdr")) {
					try {
						groupHeader85=new UnmarshallerXml(xmlr).unmarshallGrpHdr();
					}
					catch (Exception e) {
					}
					break;
				}
				else {
					
					xmlr.next();
				}
			}
			
			GroupHeader86 headerRespuestaAutomatica= new GroupHeader86();
			OriginalGroupHeader17 grupoInfoRespuestaAutomatica = new OriginalGroupHeader17();
			
			try {
				headerRespuestaAutomatica.setMsgId(groupHeader85.getMsgId());
			}catch (Exception e) {
			}
			try {
				// Creation time is the current moment with milliseconds zeroed.
				XMLGregorianCalendar creDtTm = DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
				creDtTm.setMillisecond(0);
				headerRespuestaAutomatica.setCreDtTm(creDtTm);
			}catch (Exception e) {				
			}
			
			try {
				// Uses the pmtInf field left by the last xmlToPlano run; a blank BIC or a missing
				// chain leaves DbtrAgt out.
				String bic = pmtInf.getDbtrAgt().getFinInstnId().getBICFI().trim();
				if (!bic.isEmpty()) {
					headerRespuestaAutomatica.setDbtrAgt(new BranchAndFinancialInstitutionIdentification6());
					headerRespuestaAutomatica.getDbtrAgt().setFinInstnId(new FinancialInstitutionIdentification18());
					headerRespuestaAutomatica.getDbtrAgt().getFinInstnId().setBICFI(bic);
				}
			}catch (Exception e) {
			}

			try {
				grupoInfoRespuestaAutomatica.setOrgnlMsgId(groupHeader85.getMsgId());
				
				// si se ha marcado el parametro de generar el OriginalMessageID como NIF-PRES+OriginalMessageID;
				if (parametros.getMensajeRespuestaAutomaticoNIFPres() != null) {
					String id = null;
					
					// ponemos el NIF que haya informado
					try {
						// Identifier order: the initiating party's organisation id, else its
						// private id; a debtor organisation id on the instruction then replaces
						// either, and the debtor private id is used only if nothing was found.
						if (id == null) id = groupHeader85.getInitgPty().getId().getOrgId().getOthr().get(0).getId().trim();
					} catch (Exception e) {
					}
					
					try {
						if (id == null) id = groupHeader85.getInitgPty().getId().getPrvtId().getOthr().get(0).getId().trim();
					} catch (Exception e) {
					}					

					// el identificador de organizacion del ordenante del bloque de pago prevalece sobre el del presentador
					try {
						id = pmtInf.getDbtr().getId().getOrgId().getOthr().get(0).getId().trim();
					} catch (Exception e) {
					}
					
					try {
						if (id == null) id = pmtInf.getDbtr().getId().getPrvtId().getOthr().get(0).getId().trim();	
					} catch (Exception e) {
					}
					
					
					try {
						if (id != null && !id.isEmpty()) {
				
							// The prefix is limited to 9 characters and MsgId is cut so the result
							// fits in 35. Example: id A1234567890 becomes A12345678, and a
							// 30-character MsgId is cut to its first 26 characters, giving 35.
							if (id.length()>9) id=id.substring(0, 9);
							
							String strMsgId="";
							if (groupHeader85.getMsgId().length() > 35-id.length()) {
								strMsgId = groupHeader85.getMsgId().substring(0, 35-id.length());
							} else {
								strMsgId = groupHeader85.getMsgId().trim();
							}

							grupoInfoRespuestaAutomatica.setOrgnlMsgId(id + strMsgId);
						}
					} catch (Exception e) {
					}
				}
			}
			catch (Exception e) {
			}
			
			
			try {
				// The original message name is fixed to the schema version this class reads.
				grupoInfoRespuestaAutomatica.setOrgnlMsgNmId("pain.001.001.09");
			}catch (Exception e) {
			}
			
			try {
				grupoInfoRespuestaAutomatica.setOrgnlNbOfTxs(groupHeader85.getNbOfTxs());
			}catch (Exception e) {
			}
			
			try {
				grupoInfoRespuestaAutomatica.setOrgnlCtrlSum(groupHeader85.getCtrlSum());
			}catch (Exception e) {
			}
			
			
			try {
				grupoInfoRespuestaAutomatica.setGrpSts(correcto?"ACTC":"RJCT");
			}catch (Exception e) {
			}
		
			
			// Writes the XML header, the group header, the original group information and the
			// closing, in that order.
			MarshallerXml marshaller=new MarshallerXml(outputRespuesta);
			marshaller.escribirCabeceraXml();
			marshaller.marshallGrpHdr(headerRespuestaAutomatica);
			marshaller.marshallOrgGrpInf(grupoInfoRespuestaAutomatica);
			marshaller.escribirFinXml();
				
		}
		finally {
			// Both streams are closed whether or not writing succeeded; closeQuietly ignores nulls
			// and close errors.
			IOUtils.closeQuietly(inputEntrada);
			IOUtils.closeQuietly(outputRespuesta);
		}
		return true;
	}
	
	@Override
	public String getSchema() {
		return SCHEMA;
	}
	
	/**
	 * Treats the values as changed when either the date part or the date-time part differs; a
	 * value that is not a DateAndDateTime2Choice counts as having both parts null. Example: both
	 * null gives false; a date on one side only gives true.
	 */
	private boolean haCambiadoFecha(Object newValue, Object oldValue) {
		DateAndDateTime2Choice newDate=null;
		DateAndDateTime2Choice oldDate=null;

		XMLGregorianCalendar dtNew=null;
		XMLGregorianCalendar dtOld=null;
		XMLGregorianCalendar dtTimeNew=null;
		XMLGregorianCalendar dtTimeOld=null;

		if (newValue!=null && newValue.getClass()==DateAndDateTime2Choice.class) {
			newDate=(DateAndDateTime2Choice) newValue;
			
			try {
				dtNew=newDate.getDt();
			}catch(Exception e){}
			try {
				dtTimeNew=newDate.getDtTm();
			}catch(Exception e){}
		}
		

		if (oldValue!=null && oldValue.getClass()==DateAndDateTime2Choice.class) {
			oldDate=(DateAndDateTime2Choice) oldValue;
			
			try {
				dtOld=oldDate.getDt();
			}catch(Exception e){}
			try {
				dtTimeOld=oldDate.getDtTm();
			}catch(Exception e){}
		
		}
		return (!Objects.equals(dtNew,dtOld) ||  !Objects.equals(dtTimeNew, dtTimeOld));
	}

	/**
	 * Compares local instruments by code, or by proprietary value when there is no code, and only
	 * when one side is SDCL, VoP or INST; that comparison ignores case. Example: SDCL against INST
	 * is a change, VoP against VOP is not, and CORE against B2B is not checked and returns false.
	 */
	private boolean haCambiadoLcl(Object newValue, Object oldValue) {
		boolean bComprobar=false;
		
		LocalInstrument2Choice newLcl=null;
		LocalInstrument2Choice oldLcl=null;

		String strNewLcl=null;
		String strOldLcl=null;
		
		try {
			if (newValue!=null && newValue.getClass()==LocalInstrument2Choice.class) {
				newLcl=(LocalInstrument2Choice) newValue;
				
				try {
					strNewLcl = newLcl.getCd().trim();
				}catch(Exception e){
				}
				if (strNewLcl==null) {
					try {
						strNewLcl = newLcl.getPrtry().trim();
					}catch(Exception e){
					}
				}
				// When neither Cd nor Prtry is present the string is null, equals throws, and the
				// outer try just leaves the flag unset for this side.
				if (strNewLcl.equals("SDCL") || strNewLcl.equalsIgnoreCase("VoP") || strNewLcl.equals("INST")) {
					bComprobar=true;
				}
			}
		}catch(Exception e){
		}
		
		try {
			if (oldValue!=null && oldValue.getClass()==LocalInstrument2Choice.class) {
				oldLcl=(LocalInstrument2Choice) oldValue;
				
				try {
					strOldLcl = oldLcl.getCd().trim();
				}catch(Exception e){
				}
				if (strOldLcl==null) {
					try {
						strOldLcl = oldLcl.getPrtry().trim();
					}catch(Exception e){
					}
				}
				if (strOldLcl.equals("SDCL") || strOldLcl.equalsIgnoreCase("VoP") || strOldLcl.equals("INST")) {
					bComprobar=true;
				}			
			}
		}catch(Exception e){
		}
		
		if (bComprobar) {
			return (!Objects.equals(strOldLcl==null?null:strOldLcl.toLowerCase() , strNewLcl==null?null:strNewLcl.toLowerCase()));
		}else {
			return false;
		}
	}

	/**
	 * Priorities are compared only when one side is HIGH. Example: HIGH against NORM or against
	 * null is a change; NORM against null is not.
	 */
	private boolean haCambiadoInstr(Object newValue, Object oldValue) {
		boolean bComprobar=false;
		
		Priority2Code newPrty=null;
		Priority2Code oldPrty=null;

		String strNewPrty=null;
		String strOldPrty=null;
		
		try {
			if (newValue!=null && newValue.getClass()==Priority2Code.class) {
				newPrty=(Priority2Code) newValue;
				
				strNewPrty = newPrty.value().trim();
				if (strNewPrty.equals("HIGH")) {
					bComprobar=true;
				}
			}
		}catch(Exception e){
		}
		
		try {
			if (oldValue!=null && oldValue.getClass()==Priority2Code.class) {
				oldPrty=(Priority2Code) oldValue;
	
				strOldPrty = oldPrty.value().trim();
				if (strOldPrty.equals("HIGH")) {
					bComprobar=true;
				}
			}
		}catch(Exception e){}
		
		if (bComprobar) {
			return (!Objects.equals(strNewPrty,strOldPrty));
		}else {
			return false;
		}
	}
	

	/**
	 * Null-tolerant inequality used for the string snapshots.
	 */
	private boolean haCambiado(Object newValue, Object oldValue) {
		return !Objects.equals(newValue, oldValue);
	}	
}
