/*
 * Converts a payment-status XML stream into a flat record file by walking StAX events,
 * unmarshalling the group header, the original group data and each transaction, and writing
 * header, individual and total records through MarshallerPlano. Consecutive TxInfAndSts entries
 * are compared on requested execution date, local instrument and Dbtr name and id. A change closes
 * the date block, the Dbtr block or the whole logical file with total records, then opens new
 * headers. Amounts and record counts roll up from date totals into Dbtr totals and then into
 * general totals. Every failure is mapped to a Codes value and returned at once; otherwise the
 * result is OK or WARN depending on whether any helper reported a warning.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.dev_R23.sepa.CabOrdAcrFechTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.DireccEstructBenDeuTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.DireccEstructOrdAcrTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.TotOrdAcrFechTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.TotOrdAcrTy;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.DateAndPlaceOfBirth1;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GroupHeader86;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalPaymentInstruction32;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PaymentTransaction105;
import com.calteto.mmdd.editran.parser.dev34_R23.xml_to_plano.MarshallerPlano;
import com.calteto.mmdd.editran.parser.dev34_R23.xml_to_plano.Ordenante;
import com.calteto.mmdd.editran.parser.dev34_R23.xml_to_plano.UnmarshallerXml;
import com.calteto.mmdd.editran.parser.dev34_R23.xml_to_plano.XmlToPlano;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SepaParser34_R23DevolucionesXmlToPlano extends SepaParserXmlToPlano {

	/**
	 * Passed to every helper built in xmlToPlano; its isQuitarValidaciones flag turns off the
	 * service-level and status-level checks on each transaction.
	 */
	private final Parametros parametros;
	
	/**
	 * Presentation header of the current logical file; non-null means it has already been written,
	 * so later transactions are compared against the previous key instead of opening a file.
	 */
	private CabPresTy cabPresTy;
	private CabOrdAcrFechTy cabOrdFechTy;
	private DireccEstructOrdAcrTy direccStructOrd;
	private IndivPrimObTy indivPrimObTy;
	private DireccEstructBenDeuTy direccStructDeu;
	private IndivSegOpTy indivSegOpTy;
	private TotOrdAcrFechTy totOrdFechTy;
	private TotOrdAcrTy totOrdTy;
	private TotGenTy totGenTy;
	/**
	 * Latest unmarshalled pieces of the message. pmtTxInf outlives each OrgnlPmtInfAndSts block,
	 * so the next block can read the previous block's last Dbtr key from it.
	 */
	private GroupHeader86 grpHdr;
	private OriginalGroupHeader17 orgGrpInf;
	private OriginalPaymentInstruction32 orgPmtInf;
	private PaymentTransaction105 pmtTxInf;
	/**
	 * Transaction read before the current one; date totals for a block being closed are built from
	 * it because the current transaction already belongs to the new block.
	 */
	private PaymentTransaction105 oldPmtTxInf;
	
	/**
	 * Sticky flag: once any helper reports a warning it stays true and turns the final result into
	 * WARN_XML_PLANO.
	 */
	protected boolean warning = false;
	private static final Logger LOGGER = LoggerFactory.getLogger(SepaParser34_R23DevolucionesXmlToPlano.class);
	/**
	 * XSD path handed out by getSchema.
	 */
	private static final String SCHEMA = "resources/pain.002.001.10.xsd";
	
	SepaParser34_R23DevolucionesXmlToPlano(Parametros parametros, TipoFichero tipoFichero) {
		super(tipoFichero);
		this.parametros = parametros;
	}

	/**
	 * Reads events until the end of the Document element and dispatches on GrpHdr,
	 * OrgnlGrpInfAndSts and OrgnlPmtInfAndSts. The GrpHdr and OrgnlGrpInfAndSts branches do not
	 * advance the reader here, so the loop only progresses if the unmarshall calls move it. Each
	 * step that builds a record returns ERROR_XML_PLANO on failure, and each step that writes one
	 * returns ERROR_MARSHALL_PLANO.
	 */
	@Override
	Codes xmlToPlano(XMLStreamReader xmlr, OutputStream output) {
		Codes codigoError = null;
		try {
			UnmarshallerXml unmarshallerXml = new UnmarshallerXml(xmlr);
			XmlToPlano xmlToPlano = new XmlToPlano(parametros);
			Ordenante ordenante = new Ordenante(parametros);
			MarshallerPlano marshallerPlano = null;

			// The Fech counters sum the date-total records of the current Dbtr block and are reset
			// when its Dbtr total is written. numRegTot and impTotal sum the Dbtr totals of the
			// logical file, and numIndivs counts the individual records written in it.
			BigInteger numIndivsFech = BigInteger.ZERO;
			BigInteger numRegTotFech = BigInteger.ZERO;
			BigInteger impTotalFech = BigInteger.ZERO;
			BigInteger numIndivs = BigInteger.ZERO;
			BigInteger numRegTot = BigInteger.ZERO;
			BigInteger impTotal = BigInteger.ZERO;

			// Steps off the current event so that the loop's event-type checks start on the
			// following one.
			xmlr.next();

			try {
				// Created only after the reader has advanced; an unsupported output encoding ends
				// the conversion with ERROR_ALF_PET before anything is written.
				marshallerPlano = new MarshallerPlano(output, parametros);
			} catch (UnsupportedEncodingException e) {
				codigoError = Codes.ERROR_ALF_PET;
				LOGGER.error(codigoError.getMensaje(), e);
				return codigoError;
			}
			
			while (!(xmlr.getEventType() == XMLStreamReader.END_ELEMENT && xmlr.getLocalName().equalsIgnoreCase("Document"))) {
				
				if (xmlr.getEventType() == XMLStreamReader.START_ELEMENT && xmlr.getLocalName().equalsIgnoreCase("GrpHdr")) {
					try {
						grpHdr = unmarshallerXml.unmarshallGrpHdr();
					} catch (Exception e) {
						codigoError = Codes.ERROR_UNMARSHAL_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}
					// A parse that yields no header is treated the same as a parse that throws.
					if (grpHdr == null) {
						codigoError = Codes.ERROR_UNMARSHAL_XML;
						LOGGER.error(codigoError.getMensaje());
						return codigoError;
					}
				} else if (xmlr.getEventType() == XMLStreamReader.START_ELEMENT && xmlr.getLocalName().equalsIgnoreCase("OrgnlGrpInfAndSts")) {
					try {
						orgGrpInf = unmarshallerXml.unmarshallOrgGrpInf();
					} catch (Exception e) {
						codigoError = Codes.ERROR_UNMARSHAL_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}
					if (orgGrpInf == null) {
						codigoError = Codes.ERROR_UNMARSHAL_XML;
						LOGGER.error(codigoError.getMensaje());
						return codigoError;
					}
				} else {
				if (xmlr.getEventType() == XMLStreamReader.START_ELEMENT && xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfAndSts")){
					try {
						// cabBens becomes true once the Dbtr and date header for the current run
						// of transactions has been written; while it is false the next transaction
						// must open a new one. These variables live only for one OrgnlPmtInfAndSts
						// block.
						boolean cabBens = false;
						boolean bCerrarBloqueOrdFechaPorCambio = false;
						boolean bCerrarBloqueOrdPorCambio = false;
						boolean bCerrarFicheroLogicoPorCambio = false;
						String oldNombreOrd = null;
						String oldIdOrd = null;
						XMLGregorianCalendar oldFechaOrd = null;
						String oldPmtTpInf = null;
						// From the second block on, the previous key comes from the last
						// transaction of the earlier block. Each lookup is wrapped on its own, so
						// a missing element along a path just leaves that part null.
						if (orgPmtInf != null){
							try { oldNombreOrd = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getNm(); } catch (Exception e) {}
							// The id is taken in priority order: AnyBIC, then LEI, then the first
							// Othr of OrgId, then the first Othr of PrvtId, and finally the birth
							// data below.
							try { oldIdOrd = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getAnyBIC(); } catch (Exception e) {}
							try { if (oldIdOrd == null) oldIdOrd = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getLEI(); } catch (Exception e) {}
							try { if (oldIdOrd == null) oldIdOrd = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr().get(0).getId(); } catch (Exception e) {}
							try { if (oldIdOrd == null) oldIdOrd = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getOthr().get(0).getId(); } catch (Exception e) {}
							try { 
								if (oldIdOrd == null) { 
									DateAndPlaceOfBirth1 value = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth();
									if (value != null) {
										String fecha = "";
										String prov = "";
										String city = "";
										// The id is built from the birth date string, then
										// province and city, then country. A province or city
										// longer than 11 characters is cut to its first 12, so
										// "Villanueva de la Serena" becomes "Villanueva d".
										if (value.getBirthDt() != null) fecha = new DateConverter().toString(value.getBirthDt());
										if (value.getPrvcOfBirth() != null) prov = value.getPrvcOfBirth();
										if (prov.length() > 11) prov = value.getPrvcOfBirth().substring(0,12);
										if (value.getCityOfBirth() != null) city = value.getCityOfBirth();
										if (city.length() > 11) city = value.getCityOfBirth().substring(0,12);
										oldIdOrd = fecha+prov+city+value.getCtryOfBirth(); 
									} 
								} 
							} catch (Exception e) {}
							try { oldFechaOrd = pmtTxInf.getOrgnlTxRef().getReqdExctnDt().getDt(); } catch (Exception e) {}
							try { oldPmtTpInf = pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim(); } catch (Exception e) {}
							try { if (oldPmtTpInf == null) oldPmtTpInf = pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getPrtry().trim(); } catch (Exception e) {}							
						}
						// A fresh instruction object is made per block and filled from its simple
						// child elements as they are met.
						orgPmtInf = new OriginalPaymentInstruction32();
						// The current key starts as the previous block's last key, so the first
						// transaction of this block is compared against it.
						String nombreOrd = oldNombreOrd;
						String idOrd = oldIdOrd;
						XMLGregorianCalendar fechaOrd = oldFechaOrd;
						String pmtTpInf = oldPmtTpInf;
						
						while (!(xmlr.getEventType() == XMLStreamReader.END_ELEMENT && xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfAndSts"))) {
	
							if (xmlr.getEventType() == XMLStreamReader.START_ELEMENT){
								if (xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfId")){
									// getElementText leaves the reader on the element's end tag,
									// and the xmlr.next() at the bottom of the loop then moves
									// past it.
									orgPmtInf.setOrgnlPmtInfId(xmlr.getElementText());
								} else 	if (xmlr.getLocalName().equalsIgnoreCase("OrgnlNbOfTxs")){
									orgPmtInf.setOrgnlNbOfTxs(xmlr.getElementText());
								} else if (xmlr.getLocalName().equalsIgnoreCase("OrgnlCtrlSum")){
									// The control sum is trimmed and parsed as BigDecimal;
									// non-numeric text throws and ends in ERROR_UNMARSHAL_XML
									// through the block's outer catch.
									orgPmtInf.setOrgnlCtrlSum(new BigDecimal (xmlr.getElementText().trim()));
								} else if (xmlr.getLocalName().equalsIgnoreCase("PmtInfSts")){
									// The payment-information status is read with the group-info
									// unmarshaller and its GrpSts is taken. The continue skips
									// xmlr.next() because the unmarshaller has already moved the
									// reader.
									orgPmtInf.setPmtInfSts(unmarshallerXml.unmarshallOrgGrpInf().getGrpSts());
									continue;
								} else if (xmlr.getLocalName().equalsIgnoreCase("StsRsnInf")) {
									orgPmtInf.getStsRsnInf().add(unmarshallerXml.unmarshallStsRsnInf());
									continue;
								} else if (xmlr.getLocalName().equalsIgnoreCase("NbOfTxsPerSts")) {
									orgPmtInf.getNbOfTxsPerSts().add(unmarshallerXml.unmarshallNbOfTxsPerSts());
									continue;
								} else if (xmlr.getLocalName().equalsIgnoreCase("TxInfAndSts")) {
									// The outgoing transaction is kept so that closing totals can
									// still be built from it after pmtTxInf is replaced.
									oldPmtTxInf = pmtTxInf;
									try {
										pmtTxInf = unmarshallerXml.unmarshallPmtTxInf();
									} catch (Exception e) {
										codigoError = Codes.ERROR_UNMARSHAL_XML;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}
									
									try {
										// Only RJCT or ACCP is accepted for TxSts; any other value
										// stops the conversion with ERROR_MARSHALL_PLANO.
										if (!pmtTxInf.getTxSts().trim().contentEquals("RJCT") && !pmtTxInf.getTxSts().trim().contentEquals("ACCP"))
											throw new Exception();
									} catch (Exception e) {
										LOGGER.error("Valor " + pmtTxInf.getTxSts().trim() + " no permitido para <TxSts>. Se esperaba uno de [RJCT] o [ACCP]");
										codigoError = Codes.ERROR_MARSHALL_PLANO;
										LOGGER.error(codigoError.getMensaje());
										return codigoError;
									}
									
									if (!parametros.isQuitarValidaciones()) {
										
										try {
											// The first service level code must be SEPA. If the
											// path is missing, the exception is swallowed and the
											// check passes.
											if (!pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl().get(0).getCd().equals("SEPA")) {
												LOGGER.error("Nivel de servicio desconocido (Etiqueta <SvcLvl>). Valor encontrado = " + pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl().get(0).getCd());
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje());
												return codigoError;
											}
										} catch (Exception e1) { }
										
										int nSts = 0; 
										// Because TxSts has already passed the check above, it is
										// non-null and nSts is at least 1. In practice, the rule
										// is that GrpSts and PmtInfSts must both be absent,
										// otherwise nSts exceeds 1 and the conversion fails.
										try { if (orgGrpInf.getGrpSts() != null) nSts++; } catch (Exception e1) {}
										try { if (orgPmtInf.getPmtInfSts() != null) nSts++; } catch (Exception e1) {}
										try { if (pmtTxInf.getTxSts() != null) nSts++; } catch (Exception e1) {}
										
										if (nSts == 0) {
											LOGGER.error("El estado debe informarse en uno de los tres niveles: <OrgnlGrpInfAndSts>,<OrgnlPmtInfAndSts> o <TxInfAndSts>");
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje());
											return codigoError;
										}
										
										if (nSts > 1) {
											LOGGER.error("El estado debe informarse solo en uno de los tres niveles: <OrgnlGrpInfAndSts>,<OrgnlPmtInfAndSts> o <TxInfAndSts>");
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje());
											return codigoError;
										}
									}
									
									// The current key is shifted into the old slots and then
									// recomputed from the new transaction, using the same id
									// priority as in the block preamble.
									oldNombreOrd = nombreOrd;
									oldIdOrd = idOrd;
									oldFechaOrd = fechaOrd;
									oldPmtTpInf = pmtTpInf;
									nombreOrd = null;
									idOrd = null;
									fechaOrd = null;
									pmtTpInf = null;
									try { nombreOrd = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getNm(); } catch (Exception e1) {}
									try { idOrd = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getAnyBIC(); } catch (Exception e1) {}
									try { if (idOrd == null) idOrd = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getLEI(); } catch (Exception e1) {}
									try { if (idOrd == null) idOrd = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr().get(0).getId(); } catch (Exception e1) {}
									try { if (idOrd == null) idOrd = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getOthr().get(0).getId(); } catch (Exception e1) {}
									try { 
										if (idOrd == null) { 
											DateAndPlaceOfBirth1 value = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth();
											if (value != null) {
												String fecha = "";
												String prov = "";
												String city = "";
												if (value.getBirthDt() != null) fecha = new DateConverter().toString(value.getBirthDt());
												if (value.getPrvcOfBirth() != null) prov = value.getPrvcOfBirth();
												if (prov.length() > 11) prov = value.getPrvcOfBirth().substring(0,12);
												if (value.getCityOfBirth() != null) city = value.getCityOfBirth();
												if (city.length() > 11) city = value.getCityOfBirth().substring(0,12);
												idOrd = fecha+prov+city+value.getCtryOfBirth(); 
											}
										} 
									} catch (Exception e1) {}
									try { fechaOrd = pmtTxInf.getOrgnlTxRef().getReqdExctnDt().getDt(); } catch (Exception e1) {}
									try { pmtTpInf = pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim(); } catch (Exception e1) {}
									try { if (pmtTpInf == null) pmtTpInf = pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getPrtry().trim(); } catch (Exception e1) {}
									
									// First transaction of a logical file: the presentation header
									// is built and written, and no change detection is needed.
									if (cabPresTy == null){
										
										try {
											cabPresTy = xmlToPlano.getCabPres(grpHdr, orgGrpInf, orgPmtInf, pmtTxInf.getOrgnlTxRef());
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
										
									} else {
										
										// Change rules: a new date closes only the date block. A
										// new local instrument closes the date block, the Dbtr
										// block and the logical file. A new Dbtr name or id closes
										// the date and Dbtr blocks. For example, the same Dbtr
										// with the same instrument on a new date yields just one
										// date total.
										bCerrarBloqueOrdFechaPorCambio = false;
										bCerrarBloqueOrdPorCambio = false;
										bCerrarFicheroLogicoPorCambio = false;
										if (!Objects.equals(oldFechaOrd, fechaOrd)){
											bCerrarBloqueOrdFechaPorCambio = true;
										}
										if (!Objects.equals(oldPmtTpInf, pmtTpInf)){
											bCerrarBloqueOrdFechaPorCambio = true;
											bCerrarBloqueOrdPorCambio = true;
											bCerrarFicheroLogicoPorCambio = true;
										}
										if (!Objects.equals(oldNombreOrd, nombreOrd) || !Objects.equals(oldIdOrd, idOrd)){
											bCerrarBloqueOrdPorCambio = true;
											bCerrarBloqueOrdFechaPorCambio = true;
											if (!warning) warning = ordenante.isWarning();
											if (!warning) warning = xmlToPlano.isWarning();
										}
										// En la primera operacion del bloque (sin cabBens) los 24 y 25 del anterior ya se escribieron al terminarlo
										if (bCerrarBloqueOrdFechaPorCambio && cabBens) {
											try {
												// The totals belong to the previous transaction's
												// block, so they are built from oldPmtTxInf and then
												// added into the Fech counters.
												totOrdFechTy = ordenante.getTotOrdFech(grpHdr, orgPmtInf, oldPmtTxInf);
												impTotalFech = impTotalFech.add(totOrdFechTy.getTotImp());
												numIndivsFech = numIndivsFech.add(totOrdFechTy.getNumAdeuds());
												numRegTotFech = numRegTotFech.add(totOrdFechTy.getNumTotRegs());
											} catch (Exception e) {
												codigoError = Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
											try {
												marshallerPlano.marshalTotOrdFech(totOrdFechTy);
											} catch (Exception e) {
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
										}
										if (bCerrarBloqueOrdPorCambio && cabBens) {
											try {
												// The Dbtr total is built from the accumulated date
												// totals and the previous id. The Fech counters are
												// then zeroed for the next Dbtr, and the file-level
												// sums grow by this total.
												totOrdTy = xmlToPlano.getTotOrd(impTotalFech, numIndivsFech, numRegTotFech, oldIdOrd);
												impTotalFech = BigInteger.ZERO;
												numIndivsFech = BigInteger.ZERO;
												numRegTotFech = BigInteger.ZERO;
												numRegTot = numRegTot.add(totOrdTy.getNumTotRegs());
												impTotal = impTotal.add(totOrdTy.getTotImp());
											} catch (Exception e) {
												codigoError = Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
											try {
												marshallerPlano.marshalTotOrd(totOrdTy);
											} catch (Exception e) {
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
										}
										if (bCerrarFicheroLogicoPorCambio) {
											try {
												// Closes the logical file with general totals,
												// collects warnings and resets the file counters. It
												// then opens a new file with a presentation header
												// built from the current transaction.
												totGenTy = xmlToPlano.totGen(grpHdr, orgGrpInf, impTotal, numIndivs, numRegTot);
											} catch (Exception e) {
												codigoError = Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
											try {
												marshallerPlano.marshalTotGen(totGenTy);
											} catch (Exception e) {
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
											if (!warning) warning = ordenante.isWarning();
											if (!warning) warning = xmlToPlano.isWarning();
											if (!warning) warning = marshallerPlano.isWarning();
											cabPresTy = null;
											impTotal = numRegTot = numIndivs = BigInteger.ZERO;
											
											try {
												cabPresTy = xmlToPlano.getCabPres(grpHdr, orgGrpInf, orgPmtInf, pmtTxInf.getOrgnlTxRef());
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
										
										// All flags are cleared and cabBens is dropped so that the
										// code below opens a new Dbtr and date header for the
										// current transaction.
										if (bCerrarBloqueOrdFechaPorCambio || bCerrarBloqueOrdPorCambio || bCerrarFicheroLogicoPorCambio){
											
											if (bCerrarBloqueOrdFechaPorCambio) bCerrarBloqueOrdFechaPorCambio = false;
											if (bCerrarBloqueOrdPorCambio) bCerrarBloqueOrdPorCambio = false;
											if (bCerrarFicheroLogicoPorCambio) bCerrarFicheroLogicoPorCambio = false;
											cabBens = false;
											oldFechaOrd = null;
											oldIdOrd = null;
											oldNombreOrd = null;
											oldPmtTpInf = null;
										}
									}
									
									// The old Ordenante's warning is read before it is replaced,
									// since a new instance is created for each Dbtr and date
									// header.
									if (!cabBens){
										try {
											if (!warning) warning = ordenante.isWarning();
											ordenante = new Ordenante(parametros);
											cabOrdFechTy = ordenante.getCabOrdFech(grpHdr, orgGrpInf, orgPmtInf, pmtTxInf.getOrgnlTxRef());
										} catch (Exception e) {
											codigoError = Codes.ERROR_XML_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
										try {
											marshallerPlano.marshalCabOrd(cabOrdFechTy);
										} catch (Exception e) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
										try {
											// The structured Dbtr address is optional: a failure
											// to build it is ignored, and the record is written
											// only when the value is non-null.
											direccStructOrd = ordenante.getDireccStructOrd(pmtTxInf.getOrgnlTxRef());
										} catch (Exception e) {}
										if (direccStructOrd != null)
											marshallerPlano.marshalDireccStructOrd(direccStructOrd);
										
										cabBens = true;
									}
									try {
										String motDevo = null;
										// The return reason is the first status reason code at
										// group level, or else at payment-information level, or
										// null if neither exists.
										try {motDevo = orgGrpInf.getStsRsnInf().get(0).getRsn().getCd();} catch (Exception e) {}
										try {if (motDevo == null)  motDevo = orgPmtInf.getStsRsnInf().get(0).getRsn().getCd();} catch (Exception e) {}
										indivPrimObTy = ordenante.getIndivPrimOb(pmtTxInf, motDevo);
									} catch (Exception e) {
										codigoError = Codes.ERROR_XML_PLANO;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}
									try {
										marshallerPlano.marshalPrimIndiv(indivPrimObTy);
										// numIndivs grows only after the first individual record
										// has been written successfully.
										numIndivs = numIndivs.add(BigInteger.ONE);
									} catch (Exception e) {
										codigoError = Codes.ERROR_MARSHALL_PLANO;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}
									try {
										// The Dbtr's structured address is optional in the same
										// way as the one above.
										direccStructDeu = ordenante.getDireccStructDeu(pmtTxInf);
									} catch (Exception e) {}
									if (direccStructDeu != null)
										marshallerPlano.marshalDireccStructDeu(direccStructDeu);
									try {
										indivSegOpTy = ordenante.getIndivSegOp(pmtTxInf);
									} catch (Exception e) {
										codigoError = Codes.ERROR_XML_PLANO;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}
									try {
										// The second individual record is written only when the
										// helper returns one.
										if (indivSegOpTy != null) marshallerPlano.marshalSegIndiv(indivSegOpTy);
									} catch (Exception e) {
										codigoError = Codes.ERROR_MARSHALL_PLANO;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}
									// Skips xmlr.next() because the unmarshaller has already
									// positioned the reader past the transaction.
									continue;
								}
							}
							// Every event not consumed above is stepped over one at a time.
							xmlr.next();
						}
						
						// Al terminar el bloque OrgnlPmtInfAndSts se cierran los totales pendientes
						if (!bCerrarBloqueOrdFechaPorCambio) {
							try {
								// Built from pmtTxInf, the last transaction of the block, and
								// added into the Fech counters before they feed the Dbtr total
								// below.
								totOrdFechTy = ordenante.getTotOrdFech(grpHdr, orgPmtInf, pmtTxInf);
								impTotalFech = impTotalFech.add(totOrdFechTy.getTotImp());
								numIndivsFech = numIndivsFech.add(totOrdFechTy.getNumAdeuds());
								numRegTotFech = numRegTotFech.add(totOrdFechTy.getNumTotRegs());
							} catch (Exception e) {
								codigoError = Codes.ERROR_XML_PLANO;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}
							try {
								marshallerPlano.marshalTotOrdFech(totOrdFechTy);
								cabBens = false;
							} catch (Exception e) {
								codigoError = Codes.ERROR_MARSHALL_PLANO;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}
						}
						if (!bCerrarBloqueOrdPorCambio) {
							try {
								// Uses the current id, because this closes the block of the last
								// transaction read and not the one before it.
								totOrdTy = xmlToPlano.getTotOrd(impTotalFech, numIndivsFech, numRegTotFech, idOrd);
								impTotalFech = BigInteger.ZERO;
								numIndivsFech = BigInteger.ZERO;
								numRegTotFech = BigInteger.ZERO;
								numRegTot = numRegTot.add(totOrdTy.getNumTotRegs());
								impTotal = impTotal.add(totOrdTy.getTotImp());
							} catch (Exception e) {
								codigoError = Codes.ERROR_XML_PLANO;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}
							try {
								marshallerPlano.marshalTotOrd(totOrdTy);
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
				}
				// Moves to the next start or end tag after the block's end element. Per StAX, this
				// throws on non-whitespace text, which the outer catch turns into
				// ERROR_UNMARSHAL_XML.
				xmlr.nextTag();
				}
			}
			
			// No TxInfAndSts was read anywhere in the document, so there is nothing to convert.
			if (pmtTxInf == null) {
				LOGGER.error("No es posible convertir el fichero a formato plano porque no existe informacion relativa al pago original");
				codigoError = Codes.ERROR_MARSHALL_PLANO;
				LOGGER.error(codigoError.getMensaje());
				return codigoError;
			}
			
			try {
				// Closes the last logical file with the amounts, record counts and individual
				// count accumulated since the last file break.
				totGenTy = xmlToPlano.totGen(grpHdr, orgGrpInf, impTotal, numIndivs, numRegTot);
			} catch (Exception e) {
				codigoError = Codes.ERROR_XML_PLANO;
				LOGGER.error(codigoError.getMensaje(), e);
				return codigoError;
			}
			try {
				marshallerPlano.marshalTotGen(totGenTy);
			} catch (Exception e) {
				codigoError = Codes.ERROR_MARSHALL_PLANO;
				LOGGER.error(codigoError.getMensaje(), e);
				return codigoError;
			}
			// Warnings from all three helpers are gathered only after the final totals have been
			// written.
			if (!warning) warning = ordenante.isWarning();
			if (!warning) warning = xmlToPlano.isWarning();
			if (!warning) warning = marshallerPlano.isWarning();
		} catch (Exception e) {
			codigoError = Codes.ERROR_UNMARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}
		
		// Reached only when no error code was returned: the result is OK_XML_PLANO, or
		// WARN_XML_PLANO if any helper flagged a warning.
		if (!warning) {
			codigoError = Codes.OK_XML_PLANO;
			LOGGER.info(codigoError.getMensaje());
		}
		else {
			codigoError = Codes.WARN_XML_PLANO;
			LOGGER.warn(codigoError.getMensaje());
		}
		return codigoError;
	}

	/**
	 * Returns the fixed XSD path constant.
	 */
	@Override
	public String getSchema() {
		return SCHEMA;
	}

	/**
	 * Returns false for any combination of arguments.
	 */
	@Override
	boolean escribirRespuestaAutomatica(boolean correcto, boolean append) {
		return false;
	}

}
