/*
 * Converts a pain.002 rejection report, read event by event from a StAX reader, into the flat file
 * format, writing each record through MarshallerPlano as soon as it is built. xmlToPlano walks the
 * document once. GrpHdr and OrgnlGrpInfAndSts are unmarshalled into fields, and each
 * OrgnlPmtInfAndSts block is parsed inline into a creditor header, one individual record per
 * TxInfAndSts and a block total, with a presentation header written before the first transaction.
 * Per-creditor sums carry across blocks until the creditor name or identifier changes; then a
 * creditor total is written and the sums reset. A last creditor total and a general total close
 * the file, and any failure returns an error code at once.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.rech19x4.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.OriginalPaymentInformation1;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.TotGenTy;
import com.calteto.mmdd.editran.parser.rech19x4.xml_to_plano.Acreedor;
import com.calteto.mmdd.editran.parser.rech19x4.xml_to_plano.MarshallerPlano;
import com.calteto.mmdd.editran.parser.rech19x4.xml_to_plano.UnmarshallerXml;
import com.calteto.mmdd.editran.parser.rech19x4.xml_to_plano.XmlToPlano;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SepaParser19x4RechazosXmlToPlano extends SepaParserXmlToPlano {

	private final Parametros parametros;

	/**
	 * Flat records built from the parsed XML; they persist across calls and are never cleared
	 * here, and cabPresTy being null is what makes the presentation header get written.
	 */
	private CabPresTy cabPresTy;
	private CabAcrFechTy cabAcrFechTy;
	private IndivPrimObTy indivPrimObTy;
	private TotAcrFechTy totAcrFechTy;
	private TotAcrTy totAcrTy;
	private TotGenTy totGenTy;

	/**
	 * Parsed XML parts; pmtTxInf always holds the last transaction read, and later steps take its
	 * creditor data and original reference from it.
	 */
	private GroupHeader36 grpHdr;
	private OriginalGroupInformation20 orgGrpInf;
	private OriginalPaymentInformation1 orgPmtInf;
	private PaymentTransactionInformation25 pmtTxInf;

	/**
	 * Set by an obsolete COR1 instrument or copied from the helper objects' own warning flags;
	 * when true, the result is WARN_XML_PLANO instead of OK_XML_PLANO.
	 */
	protected boolean warning = false;

	private final static Logger LOGGER = LoggerFactory.getLogger(SepaParser19x4RechazosXmlToPlano.class);
	private final static String SCHEMA = "resources/pain.002.001.03.xsd";

	/**
	 * The file type goes to the superclass; the parameters drive validation switches and every
	 * helper built in xmlToPlano.
	 */
	SepaParser19x4RechazosXmlToPlano(Parametros parametros, TipoFichero tipoFichero) {
		super(tipoFichero);
		this.parametros = parametros;
	}

	@Override
	Codes xmlToPlano(XMLStreamReader xmlr, OutputStream output) {
		Codes codigoError = null;
		try {
			UnmarshallerXml unmarshallerXml = new UnmarshallerXml(xmlr);
			XmlToPlano xmlToPlano = new XmlToPlano(parametros);
			Acreedor acreedor = new Acreedor(parametros);
			MarshallerPlano marshallerPlano = null;
			// The three *Fech sums gather the block totals of the current creditor and reset
			// whenever a creditor total is written; the other three sums cover the whole file and
			// feed the general total.
			BigInteger numIndivsFech = BigInteger.ZERO;
			BigInteger numRegTotFech = BigInteger.ZERO;
			BigInteger impTotFech = BigInteger.ZERO;
			BigInteger numIndivs = BigInteger.ZERO;
			BigInteger numRegTot = BigInteger.ZERO;
			BigInteger impTot = BigInteger.ZERO;
			// Moves the reader one event forward before scanning; the loop below stops only at the
			// closing Document element.
			xmlr.next();
			try {
				try {
					// An encoding the marshaller cannot use ends the conversion with ERROR_ALF_PET
					// before anything is written.
					marshallerPlano = new MarshallerPlano(output, parametros);
				} catch (UnsupportedEncodingException e) {
					codigoError = Codes.ERROR_ALF_PET;
					LOGGER.error(codigoError.getMensaje(), e);
					return codigoError;
				}
				while (!(xmlr.getEventType() == XMLStreamConstants.END_ELEMENT && xmlr.getLocalName()
						.equalsIgnoreCase("Document"))) {
					// <GrpHdr>
					if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT
							&& xmlr.getLocalName().equalsIgnoreCase("GrpHdr")) {
						try {
							// An exception while unmarshalling or a null header both end the
							// conversion with ERROR_UNMARSHAL_XML, because the header is needed
							// later for the presentation header and the general total.
							grpHdr = unmarshallerXml.unmarshallGrpHdr();
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
						if (grpHdr == null) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje());
							return codigoError;
						}
						// <OrgnlGrpInfAndSts>
					} else if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT
							&& xmlr.getLocalName().equalsIgnoreCase("OrgnlGrpInfAndSts")) {
						try {
							orgGrpInf = unmarshallerXml.unmarshallOrgGrpInf();
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
						if (grpHdr == null) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje());
							return codigoError;
						}
						// <OrgnlPmtInfAndSts>
					} else if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT
							&& xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfAndSts")) {
						try {
							// These locals hold the creditor name and identifier of the last
							// transaction of the previous block; they are the baseline for
							// detecting a creditor change further down and stay null in the first
							// block.
							String oldNombreAcr = null;
							String oldIdAcr = null;
							if (orgPmtInf != null) {
								try {
									oldNombreAcr = pmtTxInf.getOrgnlTxRef().getCdtr().getNm();
								} catch (Exception e) {/*
														 * no pasa nada si el acreedor no tiene
														 * nombre
														 */
								}
								try {
									oldIdAcr = pmtTxInf
											.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId()
											.getOthr().get(0).getId();
								} catch (Exception e) {/*
														 * no pasa nada si el acreedor no tiene
														 * identificador
														 */
								}
							}
							// Each block starts a fresh status object, so reasons and counts from
							// an earlier block are not carried into this block's records.
							orgPmtInf = new OriginalPaymentInformation1();
							// Guards against writing a second creditor header in the same block;
							// it becomes true only once the header has been marshalled.
							boolean cabBens = false;
							while (!(xmlr.getEventType() == XMLStreamConstants.END_ELEMENT && xmlr
									.getLocalName().equalsIgnoreCase("OrgnlPmtInfAndSts"))) {
								if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT) {
									// <OrgnlPmtInfId>
									if (xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfId")) {
										// getElementText leaves the reader on the matching end
										// tag, so the xmlr.next() at the bottom of the loop moves
										// past it.
										orgPmtInf.setOrgnlPmtInfId(xmlr.getElementText());
										// <OrgnlNbOfTxs>
									} else if (xmlr.getLocalName()
											.equalsIgnoreCase("OrgnlNbOfTxs")) {
										orgPmtInf.setOrgnlNbOfTxs(xmlr.getElementText());
										// <OrgnlCtrlSum>
									} else if (xmlr.getLocalName().equalsIgnoreCase("OrgnlCtrlSum")) {
										// The sum is trimmed before parsing; text that is not a
										// number throws, and that exception reaches the outer
										// catch of this block and yields ERROR_UNMARSHAL_XML.
										orgPmtInf
												.setOrgnlCtrlSum(new BigDecimal(xmlr.getElementText()
														.trim()));
										// <PmtInfSts>
									} else if (xmlr.getLocalName().equalsIgnoreCase("PmtInfSts")) {
										orgPmtInf.setPmtInfSts(unmarshallerXml.unmarshallTxGrStsCd());
										// continue skips the xmlr.next() at the bottom, so the
										// event the unmarshaller stopped on is examined as is.
										continue;
										// <StsRsnInf>
									} else if (xmlr.getLocalName().equalsIgnoreCase("StsRsnInf")) {
										orgPmtInf.getStsRsnInf().add(
												unmarshallerXml.unmarshallStsRsnInf());
										continue;
										// <NbOfTxsPerSts>
									} else if (xmlr.getLocalName()
											.equalsIgnoreCase("NbOfTxsPerSts")) {
										orgPmtInf.getNbOfTxsPerSts().add(
												unmarshallerXml.unmarshallNbOfTxsPerSts());
										continue;
										// <TxInfAndSts>
									} else if (xmlr.getLocalName().equalsIgnoreCase("TxInfAndSts")) {
										try {
											// A null result also fails the check below, since
											// calling getOrgnlTxRef on null throws and is caught
											// there.
											pmtTxInf = unmarshallerXml.unmarshallPmtTxInf();
										} catch (Exception e) {
											codigoError = Codes.ERROR_UNMARSHAL_XML;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
										try {
											if (pmtTxInf.getOrgnlTxRef() != null) {
											} else {
												throw new Exception();
											}
										} catch (Exception e) {
											LOGGER.error("No es posible convertir el fichero a formato plano porque no existe informacion relativa al pago original");
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje());
											return codigoError;
										}
										// When validations are switched off, the service level,
										// the status reason placement and the local instrument
										// checks are all skipped.
										if (!parametros.isQuitarValidaciones()) {
											try {
												// The service level code must equal SEPA exactly; a
												// missing element anywhere in the chain throws and
												// gets the separate "not found" message.
												if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl()
														.getCd().equals("SEPA")) {
												} else {
													LOGGER.error("Nivel de servicio desconocido (Etiqueta <SvcLvl>). Valor encontrado = "
															+ pmtTxInf.getOrgnlTxRef().getPmtTpInf()
																	.getSvcLvl().getCd());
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
											// A flag stays false when reading that level's reasons
											// throws, so such a level counts as having reasons.
											boolean stsOrgGrpEmpty = false;
											boolean stsOrgPmtEmpty = false;
											boolean stsPmtTxEmpty = false;
											try {
												stsOrgGrpEmpty = orgGrpInf.getStsRsnInf().isEmpty();
											} catch (Exception e) {/*
																	 * no pasa nada si el estado no
																	 * se informa en
																	 * OrgGrpInf
																	 */
											}
											try {
												stsOrgPmtEmpty = orgPmtInf.getStsRsnInf().isEmpty();
											} catch (Exception e) {/*
																	 * no pasa nada si el estado no
																	 * se informa en
																	 * OrgPmtInf
																	 */
											}
											try {
												stsPmtTxEmpty = pmtTxInf.getStsRsnInf().isEmpty();
											} catch (Exception e) {/*
																	 * no pasa nada si el estado no
																	 * se informa en
																	 * PmtTxInf
																	 */
											}
											// Rejects the file when no level has status reasons,
											// or when exactly two of the three levels have them; a
											// single level with reasons passes.
											if ((stsOrgGrpEmpty && stsOrgPmtEmpty && stsPmtTxEmpty)
													|| (stsOrgGrpEmpty && !stsOrgPmtEmpty && !stsPmtTxEmpty)
													|| (!stsOrgGrpEmpty && !stsOrgPmtEmpty && stsPmtTxEmpty)
													|| (!stsOrgGrpEmpty && stsOrgPmtEmpty && !stsPmtTxEmpty)) {
												LOGGER.error("Debe informarse del campo <StsRsnInf> en solo un sitio de <OrgnlGrpInfAndSts>,<OrgnlPmtInfAndSts> o <TxInfAndSts>");
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje());
												return codigoError;
											}
										}
										try {
											if (!parametros.isQuitarValidaciones()) {
												// Only CORE, COR1 and B2B are accepted after
												// trimming. COR1 is logged as obsolete and raises
												// the warning flag, but processing continues.
												if (pmtTxInf.getOrgnlTxRef().getPmtTpInf()
														.getLclInstrm().getCd()
														.trim().equals("CORE")
														|| pmtTxInf.getOrgnlTxRef()
																.getPmtTpInf().getLclInstrm()
																.getCd().trim().equals("COR1")
														|| pmtTxInf.getOrgnlTxRef().getPmtTpInf()
																.getLclInstrm().getCd()
																.trim().equals("B2B")) {
													if (!parametros.isQuitarValidaciones()
															&& pmtTxInf.getOrgnlTxRef()
																	.getPmtTpInf().getLclInstrm()
																	.getCd().trim().equals("COR1")) {
														LOGGER.warn("El código de instrumento local "
																+ pmtTxInf.getOrgnlTxRef()
																		.getPmtTpInf()
																		.getLclInstrm().getCd()
																+ " está obsoleto, se va a tratar como CORE");
														codigoError = Codes.WARN_XML_PLANO;
														warning = true;
													}
												} else {
													LOGGER.error("Instrumento local desconocido (Etiqueta <LclInstr>). Valor encontrado = "
															+ pmtTxInf.getOrgnlTxRef().getPmtTpInf()
																	.getLclInstrm().getCd());
													codigoError = Codes.ERROR_MARSHALL_PLANO;
													LOGGER.error(codigoError.getMensaje());
													return codigoError;
												}
											}
										} catch (Exception e) {
											LOGGER.error("Instrumento local (Etiqueta <LclInstr>) obligatorio no encontrado");
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
										// The presentation header is built from the group header
										// and the first transaction's original reference, and is
										// written once, before any creditor record.
										if (cabPresTy == null) {
											try {
												cabPresTy = xmlToPlano.getCabPres(grpHdr,
														pmtTxInf.getOrgnlTxRef());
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
											String nombreAcr = null;
											String idAcr = null;
											// The same creditor name and identifier read at block
											// start are read again here for the current
											// transaction; a missing value stays null.
											if (orgPmtInf != null) {
												try {
													nombreAcr = pmtTxInf.getOrgnlTxRef().getCdtr()
															.getNm();
												} catch (Exception e) {/*
																		 * no pasa nada si el
																		 * acreedor no tiene
																		 * nombre
																		 */
												}
												try {
													idAcr = pmtTxInf
															.getOrgnlTxRef().getCdtrSchmeId().getId()
															.getPrvtId().getOthr().get(0).getId();
												} catch (Exception e) {/*
																		 * no pasa nada si el
																		 * acreedor no tiene
																		 * identificador
																		 */
												}
											}
											// A change needs an earlier value, and then either the
											// name or the identifier differs, counting a value
											// that turns null. For example, old id X and new id Y
											// writes the total for X from the per-creditor sums,
											// then resets them.
											if ((oldNombreAcr != null || oldIdAcr != null)
													&& (nombreAcr == null && oldNombreAcr != null
															|| nombreAcr != null
															&& !nombreAcr.equals(oldNombreAcr)
															|| idAcr == null && oldIdAcr != null
															|| (idAcr != null && !idAcr
																	.equals(oldIdAcr)))) {
												try {
													totAcrTy = xmlToPlano.getTotAcr(impTotFech,
															numIndivsFech, numRegTotFech, oldIdAcr);
													impTotFech = BigInteger.ZERO;
													numIndivsFech = BigInteger.ZERO;
													numRegTotFech = BigInteger.ZERO;
													// The file-wide record count and amount grow by what
													// each creditor total reports, so the general total
													// matches the creditor totals written.
													numRegTot = numRegTot.add(totAcrTy
															.getNumTotRegs());
													impTot = impTot.add(totAcrTy.getTotImp());
													oldNombreAcr = nombreAcr;
													oldIdAcr = idAcr;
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
												// Warnings from the outgoing helpers are kept before
												// they are replaced, so the new helpers start
												// without earlier state.
												if (!warning) {
													warning = acreedor.isWarning();
												}
												if (!warning) {
													warning = xmlToPlano.isWarning();
												}
												acreedor = new Acreedor(parametros);
												xmlToPlano = new XmlToPlano(parametros);
											}
										}
										// The creditor header is written only for the first
										// transaction of a block. A block with no TxInfAndSts gets
										// no header, but its block total below is still written.
										if (!cabBens) {
											try {
												if (!warning) {
													warning = acreedor.isWarning();
												}
												acreedor = new Acreedor(parametros);
												cabAcrFechTy = acreedor.getCabAcrFech(orgPmtInf,
														pmtTxInf.getOrgnlTxRef());
												// The creditor header's version must match the
												// presentation header's; different local instruments
												// in one message are rejected this way.
												if (!cabAcrFechTy.getVersCuad().equals(
														cabPresTy.getVersCuad())) {
													throw new Exception(
															"La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
												}
											} catch (Exception e) {
												codigoError = Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
											try {
												marshallerPlano.marshalCabAcr(cabAcrFechTy);
												cabBens = true;
											} catch (Exception e) {
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
										}
										// The same version check is applied to each individual
										// record, against the presentation header.
										try {
											indivPrimObTy = acreedor.getIndivPrimOb(orgGrpInf,
													orgPmtInf, pmtTxInf);
											if (!indivPrimObTy.getVersCuad().equals(
													cabPresTy.getVersCuad())) {
												throw new Exception(
														"La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
											}
										} catch (Exception e) {
											codigoError = Codes.ERROR_XML_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
										try {
											marshallerPlano.marshalPrimIndiv(indivPrimObTy);
											// Counts individual records across the whole file for
											// the general total; continue again skips the bottom
											// xmlr.next().
											numIndivs = numIndivs.add(BigInteger.ONE);
											continue;
										} catch (Exception e) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
									}
								}
								xmlr.next();
							}// end while </OrgnlPmtInfAndSts>
							try {
								// The block total comes from the current Acreedor and the last
								// transaction read, and is added into the current creditor's sums.
								totAcrFechTy = acreedor.getTotAcrFech(orgPmtInf, pmtTxInf);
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
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
					} else {
						// Elements other than the three handled ones are skipped one tag at a
						// time; text between tags makes nextTag throw, which the general catch
						// turns into ERROR_UNMARSHAL_XML.
						xmlr.nextTag();
					}
				}// end while
				// A document with no TxInfAndSts at all leaves pmtTxInf null, and no flat file can
				// be completed without the original payment data.
				if (pmtTxInf == null) {
					LOGGER.error("No es posible convertir el fichero a formato plano porque no existe informacion relativa al pago original");
					codigoError = Codes.ERROR_MARSHALL_PLANO;
					LOGGER.error(codigoError.getMensaje());
					return codigoError;
				}

				// Closes the last creditor with the identifier of the last transaction read, since
				// no later creditor change will trigger this total.
				try {
					String idAcr = null;
					if (orgPmtInf != null) {
						try {
							idAcr = pmtTxInf.getOrgnlTxRef()
									.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
						} catch (Exception e) {/*
												 * no pasa nada si el acreedor no tiene identificador
												 */
						}
					}
					totAcrTy = xmlToPlano
							.getTotAcr(impTotFech, numIndivsFech, numRegTotFech, idAcr);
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
					// The general total combines the group header, the original group information
					// and the file-wide sums built up above.
					totGenTy = xmlToPlano.getTotGen(grpHdr, orgGrpInf, impTot, numIndivs, numRegTot);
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
			}// end try general
			catch (Exception e) {
				codigoError = Codes.ERROR_UNMARSHAL_XML;
				LOGGER.error(codigoError.getMensaje(), e);
				return codigoError;
			}
			// Takes the first warning raised by any helper; once the flag is true, later helpers
			// are not asked.
			if (!warning) {
				warning = acreedor.isWarning();
			}
			if (!warning) {
				warning = xmlToPlano.isWarning();
			}
			if (!warning) {
				warning = marshallerPlano.isWarning();
			}
		}// end try unmarshallerXml
		catch (Exception e) {
			codigoError = Codes.ERROR_UNMARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}
		// Any earlier WARN_XML_PLANO stored in codigoError is replaced here; only the warning flag
		// decides between OK and WARN.
		if (!warning) {
			codigoError = Codes.OK_XML_PLANO;
			LOGGER.info(codigoError.getMensaje());
		} else {
			codigoError = Codes.WARN_XML_PLANO;
			LOGGER.warn(codigoError.getMensaje());
		}
		return codigoError;
	}// end xmlToPlano

	@Override
	public String getSchema() {
		return SCHEMA;
	}

	@Override
	boolean escribirRespuestaAutomatica(boolean correcto, boolean append) {
		return false;
	}
}
