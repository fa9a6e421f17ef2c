/*
 * Converts a pain.008.001.08 direct-debit XML document, read through a StAX reader, into flat-file
 * records written by MarshallerPlano. xmlToPlano reads GrpHdr, then each PmtInf block field by
 * field, and turns every DrctDbtTxInf into individual records as soon as it is read. When the
 * creditor or the collection date differs from the previous values, it first writes the
 * creditor/date totals and, on a creditor change, the creditor totals, and only then opens a new
 * creditor/date header. At the end of Document it writes the final group totals and a general
 * total. The result is OK or WARN, depending on a warning flag gathered from the helpers, or the
 * error code of the first failure. escribirRespuestaAutomatica reads the same input's GrpHdr again
 * to write an acceptance or rejection response, and it also reads the pmtInf and debit fields left
 * by an earlier xmlToPlano call on the same instance.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.pres19x4.ceca.IndivQuintoOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.DirectDebitTransactionInformation23;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.GroupHeader83;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.PaymentInstruction29;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.PaymentMethod2Code;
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
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.BranchAndFinancialInstitutionIdentification6;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.FinancialInstitutionIdentification18;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GroupHeader86;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.parser.dev19x4_R23.plano_to_xml.MarshallerXml;
import com.calteto.mmdd.editran.parser.pres19x4_R23.xml_to_plano.Debit;
import com.calteto.mmdd.editran.parser.pres19x4_R23.xml_to_plano.MarshallerPlano;
import com.calteto.mmdd.editran.parser.pres19x4_R23.xml_to_plano.UnmarshallerXml;
import com.calteto.mmdd.editran.parser.pres19x4_R23.xml_to_plano.XmlToPlano;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.ManejoFicheros;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BOMInputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SepaParser19x4_R23PresentacionXmlToPlano extends SepaParserXmlToPlano {

	private final Parametros parametros;
	/**
	 * Stays null until the first transaction is processed; after that, being non-null is what
	 * marks that the presentation header has been written.
	 */
	private CabPresTy cabPresTy;
	/**
	 * Null means a new creditor/date header must be written before the next debit's records; it is
	 * reset to null whenever creditor/date totals are written.
	 */
	private CabAcrFechTy cabAcrFechTy;
	private DireccEstructAcrTy direccStructAcr;
	private IndivPrimObTy indivPrimObTy;
	private DireccEstructDeuTy direccStructDeu;
	private IndivSegOpTy indivSegOpTy;
	private IndivTrOpTy indivTrOpTy;
	private IndivCuarOpTy indivCuarOpTy;
	private IndivQuintoOpTy indivQuintoOpTy;
	private IndivSextOpTy indivSextOpTy;
	private IndivSeptOpTy indivSeptOpTy;
	private TotAcrFechTy totAcrFechTy;
	private TotAcrTy totAcrTy;
	private TotGenTy totGenTy;
	/**
	 * The current group header, PaymentInstruction block and transaction;
	 * escribirRespuestaAutomatica later reads pmtInf and debit as they were left by the last
	 * conversion.
	 */
	private GroupHeader83 groupHeader;
	private PaymentInstruction29 pmtInf;
	private DirectDebitTransactionInformation23 debit;
	/**
	 * Collects warnings from this method's own checks and from the Debit, XmlToPlano and
	 * MarshallerPlano instances, which are folded in before any helper is replaced.
	 */
	private boolean warning = false;

	private static final Logger LOGGER = LoggerFactory.getLogger(SepaParser19x4_R23PresentacionXmlToPlano.class);

	private static final String SCHEMA = "resources/pain.008.001.08.xsd";

	/**
	 * Passed to Debit.getIndivQuintoOp, and also decides whether a built fifth individual record
	 * is written or only reported as a warning.
	 */
	private transient boolean ceca = false;

	SepaParser19x4_R23PresentacionXmlToPlano(Parametros parametros, final TipoFichero tipoFichero, boolean ceca) {
		super(tipoFichero);
		this.parametros = parametros;
		this.ceca = ceca;
	}

	@Override
	Codes xmlToPlano(final XMLStreamReader xmlr, final OutputStream output) {

		Codes codigoError = null;

		try {
			// All reading and writing share the single reader xmlr, so each handler must leave it
			// positioned where the main loop expects it.
			UnmarshallerXml unmarshallerXml = new UnmarshallerXml(xmlr);
			XmlToPlano xmlToPlano = new XmlToPlano(parametros);
			Debit debitPorFecha = new Debit(parametros);
			MarshallerPlano marshallerPlano = null;

			/** Variables para totalizadores */
			BigInteger numIndivsFech = BigInteger.ZERO, numRegTotFech = BigInteger.ZERO, impTotFech = BigInteger.ZERO, numIndivs = BigInteger.ZERO, numRegTot = BigInteger.ZERO, impTot = BigInteger.ZERO;

			// oldPmtInf keeps the previous block so that closing totals summarise the debits
			// already written. The accumulators named *Fech sum the creditor/date totals inside
			// the current creditor and are reset at each creditor total; numIndivs, numRegTot and
			// impTot feed the general total.
			PaymentInstruction29 oldPmtInf = null;
			// Moves past the reader's current event so that the loop starts evaluating from the
			// next one.
			xmlr.next();

			// Becomes true when a second or later PmtInf starts; with escribirLibre it forces a
			// creditor/date break even when the creditor and date are unchanged.
			boolean cambioPmtInf = false;

			try {

				try {
					// If the encoding is unsupported, the method returns ERROR_ALF_PET before any
					// record is written.
					marshallerPlano = new MarshallerPlano(output, parametros);
				} catch (UnsupportedEncodingException e) {
					codigoError = Codes.ERROR_ALF_PET;
					LOGGER.error(codigoError.getMensaje(), e);
					return codigoError;
				}

				// Each pass inspects the current event. Handlers that leave the reader already
				// positioned use continue so that the nextTag at the bottom is skipped.
				while (true) {

					// Reaching the end of Document is the only normal way out; the final totals
					// are written after the loop.
					if ((xmlr.getEventType() == XMLStreamReader.END_ELEMENT) && (xmlr.getLocalName().equalsIgnoreCase("Document"))) {
						break;
					}

					if ((xmlr.getEventType() == XMLStreamReader.START_ELEMENT) && (xmlr.getLocalName().equalsIgnoreCase("GrpHdr"))) {
						try {
							groupHeader = unmarshallerXml.unmarshallGrpHeader();
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
						if (groupHeader == null) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje());
							return codigoError;
						} else if ((groupHeader.getCtrlSum() == null) && (!parametros.isQuitarValidaciones())) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje());
							LOGGER.error("La etiqueta <CtrlSum> en <GrpHdr> es obligatoria.");
							return codigoError;
						}
						// El lector queda donde lo deja la cabecera; se vuelve a evaluar sin avanzar
						continue;

					} else if ((xmlr.getEventType() == XMLStreamReader.START_ELEMENT) && (xmlr.getLocalName().equalsIgnoreCase("PmtInf"))) {
						try {

							// These baseline values are local to one PmtInf block but survive
							// across all of its transactions. The change checks below compare each
							// debit's creditor name, creditor id and date against them.
							String oldNombreAcr = null;
							String oldIdAcr = null;
							XMLGregorianCalendar oldFechCobro = null;

							// A non-null pmtInf means this is not the first block, so the baseline
							// comes from the block that is about to be replaced.
							if (pmtInf != null) {
								cambioPmtInf = true;
								try {
									oldFechCobro = pmtInf.getReqdColltnDt();
								} catch (Exception e) {
								}
								try {
									oldNombreAcr = pmtInf.getCdtr().getNm();
								} catch (Exception e) {
								}
								try {
									// The creditor id is the first Othr id under the block's
									// CdtrSchmeId private id. Any missing link or empty list
									// throws, and the id is then taken from the last debit's own
									// CdtrSchmeId; if that also fails, it stays null.
									oldIdAcr = pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
								} catch (Exception e) {
									try {
										oldIdAcr = debit.getDrctDbtTx().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
									} catch (Exception e1) {
									}
								}
							}

							oldPmtInf = pmtInf;
							pmtInf = new PaymentInstruction29();

							// Walks the children of PmtInf until its closing tag. Text elements
							// read through getElementText fall through to xmlr.next(), while
							// elements handed to unmarshallerXml use continue.
							while (true) {

								if ((xmlr.getEventType() == XMLStreamReader.END_ELEMENT) && (xmlr.getLocalName().equalsIgnoreCase("PmtInf"))) {
									break;
								}

								if (xmlr.getEventType() == XMLStreamReader.START_ELEMENT) {

									if (xmlr.getLocalName().equalsIgnoreCase("PmtInfId")) {
										pmtInf.setPmtInfId(xmlr.getElementText());
									} else if (xmlr.getLocalName().equalsIgnoreCase("PmtMtd")) {
										// An enum name that PaymentMethod2Code does not define
										// makes valueOf throw, and the outer catch turns that into
										// ERROR_UNMARSHAL_XML. Any defined value other than DD
										// returns ERROR_MARSHALL_PLANO.
										pmtInf.setPmtMtd(PaymentMethod2Code.valueOf(xmlr.getElementText()));
										if (pmtInf.getPmtMtd() == null) {
											LOGGER.error("Metodo de pago (Etiqueta <PmtMtd>) obligatorio no encontrado");
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje());
											return codigoError;
										}
										if (!pmtInf.getPmtMtd().equals(PaymentMethod2Code.DD)) {
											LOGGER.error("Metodo de pago desconocido (Etiqueta <PmtMtd>). Valor encontrado = " + pmtInf.getPmtMtd().toString());
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje());
											return codigoError;
										}
									} else if (xmlr.getLocalName().equalsIgnoreCase("BtchBookg")) {
										pmtInf.setBtchBookg(Boolean.valueOf(xmlr.getElementText()));
									} else if (xmlr.getLocalName().equalsIgnoreCase("NbOfTxs")) {
										pmtInf.setNbOfTxs(xmlr.getElementText());
									} else if (xmlr.getLocalName().equalsIgnoreCase("CtrlSum")) {
										// Surrounding whitespace is trimmed before parsing; text
										// that is not a decimal throws and ends as
										// ERROR_UNMARSHAL_XML.
										pmtInf.setCtrlSum(new BigDecimal(xmlr.getElementText().trim()));
									} else if (xmlr.getLocalName().equalsIgnoreCase("PmtTpInf")) {
										// With validation on, the first service level code must be
										// SEPA and the local instrument must be CORE, COR1 or B2B.
										// A missing node throws and is reported as not found.
										pmtInf.setPmtTpInf(unmarshallerXml.unmarshallPmtTpInf());
										if (!parametros.isQuitarValidaciones()) {
											/** Se verifica el tipo de servicio */
											try {
												if (!pmtInf.getPmtTpInf().getSvcLvl().get(0).getCd().trim().equals("SEPA")) {
													LOGGER.error("Nivel de servicio desconocido (Etiqueta <SvcLvl>). Valor encontrado = " + pmtInf.getPmtTpInf().getSvcLvl().get(0).getCd().trim());
													codigoError = Codes.ERROR_MARSHALL_PLANO;
													LOGGER.error(codigoError.getMensaje());
													return codigoError;
												}
											} catch (Exception e) {
												LOGGER.error("Nivel de servicio (Etiqueta <SvcLvl>) obligatorio no encontrado");
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
										}
										/** Se verifica el instrumento local */
										try {
											if (!parametros.isQuitarValidaciones()) {
												if ((!pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))
														&& (!pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))
														&& (!pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
													LOGGER.error("Instrumento local desconocido (Etiqueta <LclInstr>). Valor encontrado = " + pmtInf.getPmtTpInf().getLclInstrm().getCd());
													codigoError = Codes.ERROR_MARSHALL_PLANO;
													LOGGER.error(codigoError.getMensaje());
													return codigoError;
												} else if (pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {
													LOGGER.warn("El código de instrumento local " + pmtInf.getPmtTpInf().getLclInstrm().getCd() + " está obsoleto, se va a tratar como CORE");
													// This code is overwritten by the final result; the
													// warning flag is what carries the COR1 notice
													// through to the returned WARN_XML_PLANO.
													codigoError = Codes.WARN_XML_PLANO;
													warning = true;
												}
											}
											// The PmtTpInf unmarshaller has already moved the
											// reader, so the bottom next() is skipped.
											continue;
										} catch (Exception e) {
											LOGGER.error("Instrumento local (Etiqueta <LclInstr>) obligatorio no encontrado");
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
									} else if (xmlr.getLocalName().equalsIgnoreCase("ReqdColltnDt")) {
										// Relies on CtrlSum appearing earlier in the block than
										// ReqdColltnDt; if it has not been seen by now, validation
										// fails even if it comes later.
										if ((!parametros.isQuitarValidaciones()) && (pmtInf.getCtrlSum() == null)) {
											codigoError = Codes.ERROR_UNMARSHAL_XML;
											LOGGER.error(codigoError.getMensaje() + " (<PmtInfId>" + pmtInf.getPmtInfId() + "</PmtInfId>).");
											LOGGER.error("La etiqueta <CtrlSum> en <PmtInf> es obligatoria.");
											return codigoError;
										} else {
											pmtInf.setReqdColltnDt(unmarshallerXml.unmarshallCalendar());
											continue;
										}
									} else if (xmlr.getLocalName().equalsIgnoreCase("Cdtr")) {
										pmtInf.setCdtr(unmarshallerXml.unmarshallCdtr());
										continue;
									} else if (xmlr.getLocalName().equalsIgnoreCase("CdtrAcct")) {
										pmtInf.setCdtrAcct(unmarshallerXml.unmarshallAccount());
										continue;
									} else if (xmlr.getLocalName().equalsIgnoreCase("CdtrAgt")) {
										pmtInf.setCdtrAgt(unmarshallerXml.unmarshallAgt());
										continue;
									} else if (xmlr.getLocalName().equalsIgnoreCase("CdtrAgtAcct")) {
										pmtInf.setCdtrAgtAcct(unmarshallerXml.unmarshallAccount());
										continue;
									} else if (xmlr.getLocalName().equalsIgnoreCase("UltmtCdtr")) {
										pmtInf.setUltmtCdtr(unmarshallerXml.unmarshallCdtr());
										continue;
									} else if (xmlr.getLocalName().equalsIgnoreCase("ChrgBr")) {
										pmtInf.setChrgBr(unmarshallerXml.unmarshallChrgBr());
										continue;
									} else if (xmlr.getLocalName().equalsIgnoreCase("ChrgsAcct")) {
										pmtInf.setChrgsAcct(unmarshallerXml.unmarshallAccount());
										continue;
									} else if (xmlr.getLocalName().equalsIgnoreCase("ChrgsAcctAgt")) {
										pmtInf.setChrgsAcctAgt(unmarshallerXml.unmarshallAgt());
										continue;
									} else if (xmlr.getLocalName().equalsIgnoreCase("CdtrSchmeId")) {
										// The creditor scheme id is read with the same
										// unmarshaller used for Cdtr and UltmtCdtr.
										pmtInf.setCdtrSchmeId(unmarshallerXml.unmarshallCdtr());
										continue;
									} else if (xmlr.getLocalName().equalsIgnoreCase("DrctDbtTxInf")) {
										try {
											debit = unmarshallerXml.unmarshallDeudores();
										} catch (Exception e) {
											codigoError = Codes.ERROR_UNMARSHAL_XML;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

										// PmtTpInf must appear in exactly one place, either on the
										// block or on the transaction; both or neither is an
										// error.
										if (pmtInf.getPmtTpInf() != null && debit.getPmtTpInf() != null) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje() + " (<PmtInfId>" + pmtInf.getPmtInfId() + "</PmtInfId>).");
											LOGGER.error("La etiqueta <PmtTpInf> debe estar presente o bien a nivel de bloque de \"Información del pago\", o bien a nivel de \"Información de la operación de adeudo directo\", pero no en ambos.");
											return codigoError;
										} else if (pmtInf.getPmtTpInf() == null && debit.getPmtTpInf() == null) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje() + " (<PmtInfId>" + pmtInf.getPmtInfId() + "</PmtInfId>).");
											LOGGER.error("No se ha encontrado la etiqueta <PmtTpInf>, debe estar presente o bien a nivel de bloque de \"Información del pago\", o bien a nivel de \"Información de la operación de adeudo directo\"");
											return codigoError;
										}

										String nombreAcr = null;
										String idAcr = null;
										// Starts as the block's collection date; it is read again
										// below only when a presentation header already exists.
										XMLGregorianCalendar fechCobro = pmtInf.getReqdColltnDt();

										// For the first transaction of the file, the presentation
										// header is built from the group header, this block and
										// this debit. Then the baseline is taken from the current
										// block, so later debits in the same block see no change.
										if (cabPresTy == null) { // Primera cabecera
											try {
												cabPresTy = xmlToPlano.cabPres(groupHeader, pmtInf, debit, parametros.isEscribirLibre(), parametros.isQuitarValidaciones());
											} catch (Exception e) {
												codigoError = Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}

											try {
												marshallerPlano.marshalCabeceraPresentacion(cabPresTy);
											} catch (Exception e) {
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}

											if (pmtInf != null) {
												try {
													oldFechCobro = pmtInf.getReqdColltnDt();
												} catch (Exception e) {
												}
												try {
													oldNombreAcr = pmtInf.getCdtr().getNm();
												} catch (Exception e) {
												}
												try {
													oldIdAcr = pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
												} catch (Exception e) {
													try {
														oldIdAcr = debit.getDrctDbtTx().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
													} catch (Exception e1) {
													}
												}
											}
										} else { // ya tengo cabecera
											// Gets the current creditor name, id and date in the
											// same way the baseline was obtained, so both sides of
											// the comparison use the same fallback rules.
											if (pmtInf != null) {
												try {
													fechCobro = pmtInf.getReqdColltnDt();
												} catch (Exception e) {
												}
												try {
													nombreAcr = pmtInf.getCdtr().getNm();
												} catch (Exception e) {
												}
												try {
													idAcr = pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
												} catch (Exception e) {
													try {
														idAcr = debit.getDrctDbtTx().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
													} catch (Exception e1) {
													}
												}
											}

											// A creditor/date break happens when a creditor
											// baseline exists and the name or id changed
											// (including becoming null), when the date differs, or
											// when escribirLibre is set and a new block started.
											// For example, blocks A and B with the same creditor
											// but dates D1 and D2 give only this break; a block C
											// with another creditor gives this break and the
											// creditor break below.
											if (((oldNombreAcr != null) || (oldIdAcr != null)) && ((((nombreAcr == null) && (oldNombreAcr != null))) || ((nombreAcr != null) && (!nombreAcr.equals(oldNombreAcr)))||
													((idAcr == null) && (oldIdAcr != null)) || ((idAcr != null) && (!idAcr.equals(oldIdAcr))))
													|| ((oldFechCobro != null) && (!oldFechCobro.equals(fechCobro))) || (parametros.isEscribirLibre() && cambioPmtInf)) {

												oldFechCobro = fechCobro;
												cambioPmtInf = false;

												try {
													// Totals use the id being closed and the previous
													// block. oldPmtInf is null only while still inside
													// the first block, for example when a debit-level
													// creditor id changes, and then the current block is
													// used.
													if (oldPmtInf != null) {
														totAcrFechTy = debitPorFecha.getTotAcrFech(oldIdAcr, oldPmtInf);
													} else {
														totAcrFechTy = debitPorFecha.getTotAcrFech(oldIdAcr, pmtInf);
													}
													// These creditor/date totals build up toward the
													// totals of the current creditor.
													numIndivsFech = numIndivsFech.add(totAcrFechTy.getNumAdeuds());
													numRegTotFech = numRegTotFech.add(totAcrFechTy.getNumTotRegs());
													impTotFech = impTotFech.add(totAcrFechTy.getTotImp());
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

												// Forces a new creditor/date header before this
												// debit's records.
												cabAcrFechTy = null;
											}

											// Si se ha cambiado el acreedor resetear totales
											if (((oldNombreAcr != null) || (oldIdAcr  != null)) && (
													((((nombreAcr == null) && (oldNombreAcr != null))))
													|| ((nombreAcr != null) && (!nombreAcr.equals(oldNombreAcr)))
													||((idAcr == null) && (oldIdAcr != null))
													|| ((idAcr != null) && (!idAcr.equals(oldIdAcr))))) {

												// Reached only when the creditor changed, which
												// always comes after the creditor/date totals above.
												// It updates the baseline, builds the creditor total
												// from the accumulated creditor/date sums, resets
												// those sums and adds the result to the general
												// accumulators.
												oldNombreAcr = nombreAcr;
												oldIdAcr = idAcr;

												try {
													totAcrTy = xmlToPlano.totAcr(impTotFech, numIndivsFech, numRegTotFech, totAcrFechTy);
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

												// Warnings from the outgoing helpers are saved
												// first, because they are replaced by new instances.
												warning |= (debitPorFecha.isWarning() || xmlToPlano.isWarning());
												debitPorFecha = new Debit(parametros);
												xmlToPlano = new XmlToPlano(parametros);
											}
										}

										// Opens a creditor/date group with a new Debit instance,
										// given the group header's creation date when one can be
										// read. Its version must match the presentation header's,
										// because mixing local instruments in one message is
										// rejected.
										if (cabAcrFechTy == null) {
											try {
												warning |= debitPorFecha.isWarning();
												debitPorFecha = new Debit(parametros);
												try {
													debitPorFecha.setFechaCreacion(groupHeader.getCreDtTm());
												} catch (Exception e) {
												}
												cabAcrFechTy = debitPorFecha.getCabAcrFech(pmtInf, debit);
												if (!cabAcrFechTy.getVersCuad().equals(cabPresTy.getVersCuad())) {
													throw new Exception("La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
												}
											} catch (Exception e) {
												codigoError = Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}

											try {
												marshallerPlano.marshalCabeceraAcreedor(cabAcrFechTy);
											} catch (Exception e) {
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}

											// Direccion estructurada del acreedor (opcional)
											try {
												// The structured creditor address is optional: a
												// null result writes nothing, but a non-null one
												// must also match the header version.
												direccStructAcr = debitPorFecha.getDireccStructAcr(pmtInf, debit);
												if (direccStructAcr != null && !direccStructAcr.getVersCuad().equals(cabPresTy.getVersCuad())) {
													throw new Exception("La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
												}
											} catch (Exception e) {
												codigoError = Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}

											try {
												if (direccStructAcr != null) {
													marshallerPlano.marshalDireccStructAcr(direccStructAcr);
												}
											} catch (Exception e) {
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
										}

										// Builds all individual records for this debit before
										// writing any of them, so a version mismatch on the first
										// record or on the debtor address aborts before output.
										try {
											indivPrimObTy = debitPorFecha.getIndivPrimOb(pmtInf, debit);
											direccStructDeu = debitPorFecha.getDireccStructDeu(pmtInf, debit);
											indivSegOpTy = debitPorFecha.getIndivSegOp(pmtInf, debit);
											indivTrOpTy = null;
											indivCuarOpTy = debitPorFecha.getIndivCuarOp(pmtInf, debit);
											indivQuintoOpTy = debitPorFecha.getIndivQuintoOp(pmtInf, debit,ceca);
											indivSextOpTy = debitPorFecha.getIndivSextOp(pmtInf, debit);
											indivSeptOpTy = debitPorFecha.getIndivSeptOp(pmtInf, debit);
											if (!indivPrimObTy.getVersCuad().equals(cabPresTy.getVersCuad())
													|| (direccStructDeu != null && !direccStructDeu.getVersCuad().equals(cabPresTy.getVersCuad()))) {
												throw new Exception("La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
											}
										} catch (Exception e) {
											codigoError = Codes.ERROR_XML_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

										try {
											marshallerPlano.marshalPrimerIndiv(indivPrimObTy);
											// One first individual record is written per
											// transaction; this count goes into the general total.
											numIndivs = numIndivs.add(BigInteger.ONE);
											if (direccStructDeu != null) {
												marshallerPlano.marshalDireccStructDeu(direccStructDeu);
											}
											if (indivSegOpTy != null) {
												marshallerPlano.marshalSegundoIndiv(indivSegOpTy);
											}
											if (indivTrOpTy != null) {
												marshallerPlano.marshalTercerIndiv(indivTrOpTy);
											}
											if (indivCuarOpTy != null) {
												marshallerPlano.marshalCuartoIndiv(indivCuarOpTy);
											}
											// A fifth record that was built is written only when
											// ceca is set; otherwise its data is left out and the
											// run ends with a warning.
											if (indivQuintoOpTy != null) {
												if(ceca) {
													marshallerPlano.marshalQuintoIndiv(indivQuintoOpTy);
												}else {
													LOGGER.warn("No dispone de licencia CECA, no se ha podido trasladar toda la informacion");
													warning = true;
												}
											}
											if (indivSextOpTy != null) {
												marshallerPlano.marshalSextoIndiv(indivSextOpTy);
											}
											if (indivSeptOpTy != null) {
												marshallerPlano.marshalSeptimoIndiv(indivSeptOpTy);
											}
											// The debit unmarshaller has already moved the reader
											// past the transaction.
											continue;
										} catch (Exception e) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

									}
								}
								// Advances after text elements, which getElementText leaves at
								// their end tag, and after tags that no branch handles.
								xmlr.next();
							}

						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
					}
					// Advances to the next start or end tag, skipping whitespace between elements.
					xmlr.nextTag();
				}

				try {
					// Closes the last creditor/date group, using the creditor id of its header and
					// the last block. With no transaction at all, cabAcrFechTy is null and this
					// returns ERROR_XML_PLANO.
					totAcrFechTy = debitPorFecha.getTotAcrFech(cabAcrFechTy.getIdAcr(), pmtInf);
					numIndivsFech = numIndivsFech.add(totAcrFechTy.getNumAdeuds());
					numRegTotFech = numRegTotFech.add(totAcrFechTy.getNumTotRegs());
					impTotFech = impTotFech.add(totAcrFechTy.getTotImp());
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

				try {
					// The last creditor total is built exactly as on a creditor change, so every
					// creditor, including the last one, gets one total record.
					totAcrTy = xmlToPlano.totAcr(impTotFech, numIndivsFech, numRegTotFech, totAcrFechTy);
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

				try {
					// The general total combines the group header with the record count and amount
					// summed over all creditors and the number of first individual records.
					totGenTy = xmlToPlano.totGen(groupHeader, impTot, numIndivs, numRegTot);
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

			} catch (Exception e) {
				codigoError = Codes.ERROR_UNMARSHAL_XML;
				LOGGER.error(codigoError.getMensaje(), e);
				return codigoError;
			}

			// Also folds in the marshaller's warnings, which are checked only here once all
			// records have been written.
			warning |= (debitPorFecha.isWarning() || xmlToPlano.isWarning() || marshallerPlano.isWarning());

		} catch (Exception e) {
			codigoError = Codes.ERROR_UNMARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		// Reached only when nothing failed; the warning flag alone decides between OK and WARN.
		if (!warning) {
			codigoError = Codes.OK_XML_PLANO;
			LOGGER.info(codigoError.getMensaje());
		} else {
			codigoError = Codes.WARN_XML_PLANO;
			LOGGER.warn(codigoError.getMensaje());
		}

		return codigoError;
	}

	@Override
	boolean escribirRespuestaAutomatica(final boolean correcto, final boolean append) throws Exception {
		InputStream inputEntrada = null;
		OutputStream outputRespuesta = null;
		InputStreamReader reader = null;
		XMLStreamReader xmlr = null;
		try {
			GroupHeader83 groupHeader = null;

			inputEntrada = ManejoFicheros.abrirXmlLectura(parametros.getFicheroEntrada(), parametros.getLenguaje());

			// Nombre de fichero respuesta automatica si se ha seleccionado
			// generar
			String nmFichResp = "";
			// The NIF-presenter message parameter takes precedence over the plain one when it is
			// not null.
			String paramMsjRespAutAux = "";
			if (parametros.getMensajeRespuestaAutomaticoNIFPres() != null) {
				paramMsjRespAutAux = parametros.getMensajeRespuestaAutomaticoNIFPres().trim();
			} else {
				paramMsjRespAutAux = parametros.getMensajeRespuestaAutomatico().trim();
			}
			// A value starting with the 21-character prefix param.fichero.entrada is replaced by
			// the input name without its extension plus the rest of the value. For example, input
			// in/pres.xml with param.fichero.entrada_resp.xml gives in/pres_resp.xml; an input
			// name with no dot keeps the whole trimmed name.
			if (paramMsjRespAutAux.startsWith("param.fichero.entrada")) {
				if (parametros.getFicheroEntrada().lastIndexOf(".") > -1) {
					nmFichResp = parametros.getFicheroEntrada().substring(0, parametros.getFicheroEntrada().lastIndexOf(".")) + paramMsjRespAutAux.substring(21).trim();
				} else {
					nmFichResp = parametros.getFicheroEntrada().trim() + paramMsjRespAutAux.substring(21).trim();
				}
			} else {
				nmFichResp = paramMsjRespAutAux.trim();
			}

			// Comprobar que no coincida con el FicheroSalida
			if (nmFichResp.contentEquals(parametros.getFicheroSalida())) {
				throw new Exception("El nombre del fichero de respuesta automatico no puede ser igual que el que se obtendra de la conversion.");
			}

			outputRespuesta = ManejoFicheros.abrirXmlEscritura(nmFichResp, parametros.getLenguaje(), append);

			// The byte order mark is stripped and the text is decoded as UTF-8; external entities
			// and DTDs are disabled on the factory.
			reader = new InputStreamReader(new BOMInputStream(inputEntrada), "UTF-8");
			XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			xmlr = xmlInputFactory.createXMLStreamReader(reader);
			// Stops at the first GrpHdr or at the end of Document; if unmarshalling fails,
			// groupHeader stays null and every field that depends on it is skipped.
			while (true) {
				if (((xmlr.getEventType() == XMLStreamReader.END_ELEMENT) && (xmlr.getLocalName().equalsIgnoreCase("Document")))) {
					break;
				} else if (((xmlr.getEventType() == XMLStreamReader.START_ELEMENT) && (xmlr.getLocalName().equalsIgnoreCase("GrpHdr")))) {
					try {
						groupHeader = new UnmarshallerXml(xmlr).unmarshallGrpHeader();
					} catch (Exception e) {
					}
					break;
				}
				xmlr.next();
			}

			GroupHeader86 headerRespuestaAutomatica = new GroupHeader86();
			OriginalGroupHeader17 grupoInfoRespuestaAutomatica = new OriginalGroupHeader17();

			try {
				headerRespuestaAutomatica.setMsgId(groupHeader.getMsgId());
			} catch (Exception e) {
			}

			try {
				// Uses the current time with milliseconds and timezone cleared, so neither is
				// written.
				XMLGregorianCalendar calendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
				calendar.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);
				calendar.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
				headerRespuestaAutomatica.setCreDtTm(calendar);
			} catch (Exception e) {
			}

			// Informar del BIC del PSP-A en el mensaje de respuesta automatica
			try {
				// pmtInf is the last block read by a previous xmlToPlano call; if there is none,
				// or the BIC is blank, CdtrAgt is left unset.
				String bic = pmtInf.getCdtrAgt().getFinInstnId().getBICFI().trim();
				if (!bic.isEmpty()) {
					headerRespuestaAutomatica.setCdtrAgt(new BranchAndFinancialInstitutionIdentification6());
					headerRespuestaAutomatica.getCdtrAgt().setFinInstnId(new FinancialInstitutionIdentification18());
					headerRespuestaAutomatica.getCdtrAgt().getFinInstnId().setBICFI(bic);
				}
			} catch (Exception e) {
			}

			try {
				// The original group header MsgId is the default, and it is kept whenever the
				// composition below fails or finds no id.
				grupoInfoRespuestaAutomatica.setOrgnlMsgId(groupHeader.getMsgId());
				// Si hay que tener en cuenta NIF presentador
				if (parametros.getMensajeRespuestaAutomaticoNIFPres() != null) {
					String idPres = null;
					// Prioridad NIF: 
					// 		1. cabecera, 2. bloque info pago, 3. linea con ref
					try {
						// The group header is tried twice, first through the organisation id and
						// then through the private id, before the block and the last transaction.
						idPres = groupHeader.getInitgPty().getId().getOrgId().getOthr().get(0).getId();
					} catch (Exception e) {
					}
					try {
						if (idPres == null) {
							idPres = groupHeader.getInitgPty().getId().getPrvtId().getOthr().get(0).getId();
						}
					} catch (Exception e) {
					}
					try {
						if (idPres == null) {
							idPres = pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
						}
					} catch (Exception e) {
					}
					try {
						if (idPres == null) {
							idPres = debit.getDrctDbtTx().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
						}
					} catch (Exception e) {
					}
					try {
						if (idPres != null && !idPres.isEmpty()) {
							// Compongo identificador
							if (idPres.length() >= 16) {
								idPres = idPres.substring(7, 16);
							} else {
								idPres = "";
							}
							String strMsgId = "";
							if (groupHeader.getMsgId().length() > 26) {
								strMsgId = groupHeader.getMsgId().substring(0, 35 - idPres.length());
							} else {
								strMsgId = groupHeader.getMsgId().trim();
							}
							idPres += strMsgId;
							grupoInfoRespuestaAutomatica.setOrgnlMsgId(idPres);
						}
					}catch (Exception e) {
					}
				}
								
			} catch (Exception e) {
			}
			try {
				// The original message name is fixed to the pain.008 version this class reads.
				grupoInfoRespuestaAutomatica.setOrgnlMsgNmId("pain.008.001.08");
			} catch (Exception e) {
			}
			try {
				grupoInfoRespuestaAutomatica.setOrgnlNbOfTxs(groupHeader.getNbOfTxs());
			} catch (Exception e) {
			}
			try {
				grupoInfoRespuestaAutomatica.setOrgnlCtrlSum(groupHeader.getCtrlSum());
			} catch (Exception e) {
			}
			try {
				grupoInfoRespuestaAutomatica.setGrpSts(correcto ? "ACTC" : "RJCT");
			} catch (Exception e) {
			}

			// The writing order is fixed: XML header, group header, original group information,
			// then the closing of the document.
			MarshallerXml marshaller = new MarshallerXml(outputRespuesta);
			marshaller.escribirCabeceraXml();
			marshaller.marshallGrpHdr(headerRespuestaAutomatica);
			marshaller.marshallOrgGrpInf(grupoInfoRespuestaAutomatica);
			marshaller.escribirFinXml();

			return true;
		} finally {
			// xmlr is null if opening the input failed; the resulting exception is ignored so the
			// streams are still closed.
			try {
				xmlr.close();
			} catch (Exception e) {
			}
			IOUtils.closeQuietly(reader);
			IOUtils.closeQuietly(inputEntrada);
			IOUtils.closeQuietly(outputRespuesta);
		}

	}

	@Override
	public String getSchema() {
		// Returns the pain.008.001.08 schema path given by the SCHEMA constant.
		return SCHEMA;
	}
}
