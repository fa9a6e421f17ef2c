/*
 * Converts a streamed pain.002 return-status XML into a flat record file, checking each
 * transaction and writing a hierarchy of header, detail and total records as it reads. The method
 * walks the StAX reader up to the closing Document element and unmarshals the group header and
 * original group information. It then reads each OrgnlPmtInfAndSts block field by field and
 * handles each TxInfAndSts transaction inside it. Output is written in this order: one presenter
 * header, then a creditor-date header per block, an individual record per transaction, a
 * creditor-date total after each block, a creditor total whenever the creditor changes and once at
 * the end, and finally a general total. BigInteger accumulators carry counts and amounts from each
 * level up to the next. The first failure returns its Codes value; otherwise the accumulated
 * warning flag decides between the OK and warning codes.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.dev19x4.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.OriginalPaymentInformation1;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.TotGenTy;
import com.calteto.mmdd.editran.parser.dev19x4.xml_to_plano.Acreedor;
import com.calteto.mmdd.editran.parser.dev19x4.xml_to_plano.MarshallerPlano;
import com.calteto.mmdd.editran.parser.dev19x4.xml_to_plano.UnmarshallerXml;
import com.calteto.mmdd.editran.parser.dev19x4.xml_to_plano.XmlToPlano;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parsed records live in instance fields and keep their values after xmlToPlano returns; the
 * presenter header is written only while cabPresTy is null.
 */
class SepaParser19x4DevolucionesXmlToPlano extends SepaParserXmlToPlano {

	/**
	 * Shared with every XmlToPlano, Acreedor and MarshallerPlano created here; its
	 * isQuitarValidaciones flag disables the SvcLvl and LclInstrm checks.
	 */
	private final Parametros parametros;

	// IDENTIFICACION PRESENTADOR
	private CabPresTy cabPresTy;
	// IDENTIFICACIÓN ACREEDOR-FECHA DE CARGO COMÚN
	private CabAcrFechTy cabAcrFechTy;
	// IDENTIFICACIÓN INDIVIDUAL
	private IndivPrimObTy indivPrimObTy;
	// TOTAL POR NIF-FECHA DE CARGO
	private TotAcrFechTy totAcrFechTy;
	// TOTAL POR NIF
	private TotAcrTy totAcrTy;
	// TOTAL GENERAL
	private TotGenTy totGenTy;

	/**
	 * Must be set before OrgnlGrpInfAndSts is reached, and it feeds the presenter header, every
	 * creditor-date header and the totals.
	 */
	private GroupHeader36 grpHdr;
	private OriginalGroupInformation20 orgGrpInf;
	private OriginalPaymentInformation1 orgPmtInf;
	/**
	 * Holds the most recently read transaction; the next block reads the previous creditor from
	 * it, and the final totals use it.
	 */
	private PaymentTransactionInformation25 pmtTxInf;

	/**
	 * Set by an obsolete COR1 instrument or by warnings merged from helper objects; it chooses
	 * between the OK and warning codes at the end.
	 */
	protected boolean warning = false;

	private static final Logger LOGGER = LoggerFactory.getLogger(SepaParser19x4DevolucionesXmlToPlano.class);

	private static final String SCHEMA = "resources/pain.002.001.03.xsd";

	SepaParser19x4DevolucionesXmlToPlano(final Parametros parametros, final TipoFichero tipoFichero) {

		super(tipoFichero);

		this.parametros = parametros;
	}

	/**
	 * Convierte el XML de devoluciones a formato plano.
	 * 
	 * @param xmlr   fichero XML transformado en lector de stream
	 * @param output fichero en formato plano
	 * @return código resultante de la conversión
	 */
	@Override
	Codes xmlToPlano(XMLStreamReader xmlr, final OutputStream output) {

		// Stays null on success unless a COR1 warning stores WARN_XML_PLANO here, which the final
		// block then keeps.
		Codes codigoError = null;

		try {

			///////////////////////////////////////////////////////////
			/////////////////// PRERREQUISITOS ////////////////////////
			///////////////////////////////////////////////////////////

			final UnmarshallerXml unmarshallerXml = new UnmarshallerXml(xmlr);

			// Both helpers are replaced with fresh instances when the creditor changes, so their
			// warning flags are OR-ed into warning before each replacement.
			XmlToPlano xmlToPlano = new XmlToPlano(parametros);
			Acreedor acreedor = new Acreedor(parametros);
			MarshallerPlano marshallerPlano = null;

			// Per-creditor accumulators, summed from each block's creditor-date total and flushed
			// into a creditor total. For example, two blocks of the same creditor with 3 and 2
			// debits leave numIndivsFech at 5 when flushed.
			BigInteger numIndivsFech = BigInteger.ZERO;
			BigInteger numRegTotFech = BigInteger.ZERO;
			BigInteger impTotalFech = BigInteger.ZERO;

			// Document-wide totals: numIndivs counts the individual records written, while
			// numRegTot and impTotal sum every creditor total.
			BigInteger numIndivs = BigInteger.ZERO;
			BigInteger numRegTot = BigInteger.ZERO;
			BigInteger impTotal = BigInteger.ZERO;

			// Moves off the initial event so the loop starts on the first element.
			xmlr.next();

			try {

				try {
					marshallerPlano = new MarshallerPlano(output, parametros);
				} catch (UnsupportedEncodingException e) {
					// An encoding the output writer cannot create ends the conversion before
					// anything is written.
					codigoError = Codes.ERROR_ALF_PET;
					LOGGER.error(codigoError.getMensaje(), e);
					return codigoError;
				}

				// Recorrer hasta finalizar el documento
				while (xmlr.getEventType() != XMLStreamReader.END_ELEMENT
						|| !xmlr.getLocalName().equalsIgnoreCase("Document")) {

					// The enclosing loop ends only on the END_ELEMENT named Document, matched
					// case-insensitively. Each branch either consumes its element through an
					// unmarshaller or advances the reader.
					if (xmlr.getEventType() == XMLStreamReader.START_ELEMENT
							&& xmlr.getLocalName().equalsIgnoreCase("GrpHdr")) {

						try {
							grpHdr = unmarshallerXml.unmarshallGrpHdr();
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}

					} else if (xmlr.getEventType() == XMLStreamReader.START_ELEMENT
							&& xmlr.getLocalName().equalsIgnoreCase("OrgnlGrpInfAndSts")) {

						try {
							orgGrpInf = unmarshallerXml.unmarshallOrgGrpInf();
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}

						// OrgnlGrpInfAndSts is accepted only after GrpHdr has been read; otherwise
						// the code returns an error without an exception.
						if (grpHdr == null) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje());
							return codigoError;
						}

					} else if (xmlr.getEventType() == XMLStreamReader.START_ELEMENT
							&& xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfAndSts")) {

						try {

							String oldNombreAcr = null;
							String oldIdAcr = null;

							// A non-null orgPmtInf means an earlier block exists. Its last
							// transaction's creditor name and scheme id are captured before
							// orgPmtInf is replaced; a missing nested element leaves the value
							// null.
							if (orgPmtInf != null) {

								try {
									oldNombreAcr = pmtTxInf.getOrgnlTxRef().getCdtr().getNm();
								} catch (Exception e) {
									// DO NOTHING
								}

								try {
									oldIdAcr = pmtTxInf.getOrgnlTxRef().getCdtrSchmeId()
											.getId().getPrvtId().getOthr().get(0).getId();
								} catch (Exception e) {
									// DO NOTHING
								}

							}

							orgPmtInf = new OriginalPaymentInformation1();

							// Indica si ya se ha escrito la cabecera de acreedor de este bloque
							boolean cabeceraBeneficiarios = false;

							// Reads until this block's closing tag. The local
							// cabeceraBeneficiarios flag makes the creditor-date header be written
							// once per block, before its first individual record.
							while (xmlr.getEventType() != XMLStreamReader.END_ELEMENT
									|| !xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfAndSts")) {

								// getElementText leaves the reader on the END_ELEMENT, and the
								// next() at the loop's end moves past it. The unmarshaller
								// branches use continue because they have already advanced the
								// reader themselves.
								if (xmlr.getEventType() == XMLStreamReader.START_ELEMENT) {
									if (xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfId")) {
										orgPmtInf.setOrgnlPmtInfId(xmlr.getElementText());
									} else if (xmlr.getLocalName().equalsIgnoreCase("OrgnlNbOfTxs")) {
										orgPmtInf.setOrgnlNbOfTxs(xmlr.getElementText());
									} else if (xmlr.getLocalName().equalsIgnoreCase("OrgnlCtrlSum")) {
										// The value is trimmed; non-numeric text throws
										// NumberFormatException, which the block catch maps to
										// ERROR_UNMARSHAL_XML.
										orgPmtInf.setOrgnlCtrlSum(new BigDecimal(xmlr.getElementText().trim()));
									} else if (xmlr.getLocalName().equalsIgnoreCase("PmtInfSts")) {
										orgPmtInf.setPmtInfSts(unmarshallerXml.unmarshallPmtTpInf());
										continue;
									} else if (xmlr.getLocalName().equalsIgnoreCase("StsRsnInf")) {
										orgPmtInf.getStsRsnInf().add(unmarshallerXml.unmarshallStsRsnInf());
										continue;
									} else if (xmlr.getLocalName().equalsIgnoreCase("NbOfTxsPerSts")) {
										orgPmtInf.getNbOfTxsPerSts().add(unmarshallerXml.unmarshallNbOfTxsPerSts());
										continue;
									} else if (xmlr.getLocalName().equalsIgnoreCase("TxInfAndSts")) {

										try {
											pmtTxInf = unmarshallerXml.unmarshallAcr();
										} catch (Exception e) {
											codigoError = Codes.ERROR_UNMARSHAL_XML;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

										try {

											// A transaction without OrgnlTxRef cannot be
											// converted, so it ends the conversion with
											// ERROR_MARSHALL_PLANO.
											if (pmtTxInf.getOrgnlTxRef() == null) {
												throw new Exception();
											}

										} catch (Exception e) {
											LOGGER.error("No es posible convertir el fichero a formato plano porque no existe informacion relativa al pago original");
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje());
											return codigoError;
										}

										if (!parametros.isQuitarValidaciones()) {
											try {
												// The code must equal "SEPA" exactly, with no trim.
												// A missing element throws NullPointerException,
												// which is reported as the required-element error.
												if (!pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl().getCd()
														.equals("SEPA")) {
													LOGGER.error(
															"Nivel de servicio desconocido (Etiqueta <SvcLvl>). Valor encontrado = "
																	+ pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl()
																			.getCd());

													codigoError = Codes.ERROR_MARSHALL_PLANO;
													LOGGER.error(codigoError.getMensaje());
													return codigoError;
												}
											} catch (Exception e) {
												LOGGER.error(
														"Nivel de servicio (Etiqueta <SvcLvl>) obligatorio no encontrado");
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
										}

										try {

											if (!parametros.isQuitarValidaciones()) {
												// The trimmed code must be CORE, COR1 or B2B; a
												// missing element lands in the catch below.
												if ((!pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd()
														.trim().equals("CORE"))
														&& (!pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm()
																.getCd().trim().equals("COR1"))
														&& (!pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm()
																.getCd().trim().equals("B2B"))) {

													LOGGER.error(
															"Instrumento local desconocido (Etiqueta <LclInstr>). Valor encontrado = "
																	+ pmtTxInf.getOrgnlTxRef().getPmtTpInf()
																			.getLclInstrm().getCd());
													codigoError = Codes.ERROR_MARSHALL_PLANO;
													LOGGER.error(codigoError.getMensaje());
													return codigoError;
												}

												// COR1 is accepted but flagged, and its
												// WARN_XML_PLANO code survives to the final return.
												if (!parametros.isQuitarValidaciones()
														&& pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm()
																.getCd().trim().equals("COR1")) {
													LOGGER.warn("El c\u00f3digo de instrumento local "
															+ pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm()
																	.getCd()
															+ " est\u00e1 obsoleto, se va a tratar como CORE");
													codigoError = Codes.WARN_XML_PLANO;
													warning = true;
												}

											}
										} catch (Exception e) {
											LOGGER.error(
													"Instrumento local (Etiqueta <LclInstr>) obligatorio no encontrado");
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

										// Presentador
										if (cabPresTy == null) {
											try {
												cabPresTy = xmlToPlano.getCabPres(grpHdr, pmtTxInf.getOrgnlTxRef());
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

											// orgPmtInf was assigned above, so the current
											// creditor is always read here; lookup failures leave
											// the values null.
											if (orgPmtInf != null) {

												try {
													nombreAcr = pmtTxInf.getOrgnlTxRef().getCdtr().getNm();
												} catch (Exception e) {
													// DO NOTHING
												}

												try {
													idAcr = pmtTxInf.getOrgnlTxRef()
															.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0)
																	.getId();
												} catch (Exception e) {
													// DO NOTHING
												}

											}

											// Si cambia el acreedor, cerrar el total del acreedor anterior
											if ((oldNombreAcr != null || oldIdAcr != null) && ((nombreAcr == null
													&& oldNombreAcr != null)
													|| (nombreAcr != null && !nombreAcr.equals(oldNombreAcr))
													|| (idAcr == null && oldIdAcr != null)
													|| (idAcr != null && !idAcr.equals(oldIdAcr)))) {

												// Runs only when an earlier block supplied a
												// creditor value that now differs, including a
												// change to null. For example, if oldIdAcr is "A"
												// and idAcr is "B", creditor A's total is flushed.
												// This happens before the current block's totals are
												// added, so only earlier blocks are counted.
												try {

													// Labelled with the previous creditor's id, because
													// the accumulated amounts belong to that creditor.
													totAcrTy = xmlToPlano.getTotAcr(impTotalFech, numIndivsFech,
															numRegTotFech, oldIdAcr);

													impTotalFech = BigInteger.ZERO;
													numIndivsFech = BigInteger.ZERO;
													numRegTotFech = BigInteger.ZERO;

													numRegTot = numRegTot.add(totAcrTy.getNumTotRegs());
													impTotal = impTotal.add(totAcrTy.getTotImp());

													// Updating the old values stops later transactions
													// of the same creditor from flushing again.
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

												// Warnings are merged here because the next two
												// lines discard the instances that carry them.
												warning |= (acreedor.isWarning() || xmlToPlano.isWarning());

												acreedor = new Acreedor(parametros);
												xmlToPlano = new XmlToPlano(parametros);
											}
										}

										// Identificacion Acreedor-Fecha de cargo comun
										if (!cabeceraBeneficiarios) {
											try {
												// The block gets its own Acreedor, so getTotAcrFech
												// after the loop sums only this block's
												// transactions.
												warning |= acreedor.isWarning();

												acreedor = new Acreedor(parametros);

												cabAcrFechTy = acreedor.getCabAcrFech(grpHdr, orgGrpInf, orgPmtInf,
														pmtTxInf.getOrgnlTxRef());

												// A different VersCuad from the presenter header
												// means local instruments are mixed within one
												// message, which is rejected.
												if (!cabAcrFechTy.getVersCuad().equals(cabPresTy.getVersCuad())) {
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

												// The flag is set only after a successful write, so
												// a failure returns before any detail record.
												cabeceraBeneficiarios = true;
											} catch (Exception e) {
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
										}

										// Identificacion Individual
										try {

											String cd = null;

											try {
												// The reason code comes from the block's first
												// StsRsnInf, or null if none is present.
												cd = orgPmtInf.getStsRsnInf().get(0).getRsn().getCd();
											} catch (Exception e) {
												// DO NOTHING
											}

											indivPrimObTy = acreedor.getIndivPrim(orgGrpInf, pmtTxInf, cd);

											if (!indivPrimObTy.getVersCuad().equals(cabPresTy.getVersCuad())) {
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

											// continue skips the trailing next() because
											// unmarshallAcr has already moved the reader.
											numIndivs = numIndivs.add(BigInteger.ONE);
											continue;
										} catch (Exception e) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

									}
								}

								// Advances for every event not consumed above, including the
								// END_ELEMENTs left by getElementText.
								xmlr.next();
							}

							try {
								// The block total uses the last transaction read. Its count and
								// amount are added to the per-creditor accumulators for the next
								// flush.
								totAcrFechTy = acreedor.getTotAcrFech(grpHdr, orgPmtInf, pmtTxInf);

								numIndivsFech = numIndivsFech.add(totAcrFechTy.getNumAdeuds());
								numRegTotFech = numRegTotFech.add(totAcrFechTy.getNumTotRegs());
								impTotalFech = impTotalFech.add(totAcrFechTy.getTotImp());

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
							// Any other failure in a block, such as a stream or number parse
							// error, is reported as an unmarshalling error.
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}

					} else {
						// nextTag skips whitespace to the next start or end tag of elements this
						// parser does not handle; other text makes it throw, and the outer catch
						// handles that.
						xmlr.nextTag();
					}

				}

				// A document without any TxInfAndSts produces no detail records and is rejected.
				if (pmtTxInf == null) {
					LOGGER.error(
							"No es posible convertir el fichero a formato plano porque no existe informacion relativa al pago original");
					codigoError = Codes.ERROR_MARSHALL_PLANO;
					LOGGER.error(codigoError.getMensaje());
					return codigoError;
				}

				try {

					String idAcr = null;

					if (orgPmtInf != null) {

						try {
							// The last creditor's id comes from the final transaction read.
							idAcr = pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId()
									.getPrvtId().getOthr().get(0).getId();
						} catch (Exception e) {
							// DO NOTHING
						}

					}

					// The last creditor's total is always written here, because the in-loop flush
					// only fires on a creditor change.
					totAcrTy = xmlToPlano.getTotAcr(impTotalFech, numIndivsFech, numRegTotFech, idAcr);

					impTotalFech = BigInteger.ZERO;
					numIndivsFech = BigInteger.ZERO;
					numRegTotFech = BigInteger.ZERO;

					numRegTot = numRegTot.add(totAcrTy.getNumTotRegs());
					impTotal = impTotal.add(totAcrTy.getTotImp());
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
					// The general total combines the document-wide counters with the header and
					// group information.
					totGenTy = xmlToPlano.getTotGen(grpHdr, orgGrpInf, impTotal, numIndivs, numRegTot);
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

			// Warnings from the final helper instances and from the marshaller are checked only
			// while no warning has been recorded yet.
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
			// Covers failures outside the inner handlers, such as the initial next() call.
			codigoError = Codes.ERROR_UNMARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		// If only helper warnings occurred, codigoError is still null and becomes WARN_XML_PLANO;
		// after a COR1 warning, the stored warning code is kept.
		if (!warning) {
			codigoError = Codes.OK_XML_PLANO;
			LOGGER.info(codigoError.getMensaje());
		} else {
			if (codigoError == null) {
				codigoError = Codes.WARN_XML_PLANO;
			}
			LOGGER.warn(codigoError.getMensaje());
		}

		return codigoError;
	}

	@Override
	boolean escribirRespuestaAutomatica(final boolean correcto, final boolean append) {
		// Returns false for every input, and both arguments are ignored.
		return false;
	}

	@Override
	public String getSchema() {
		// Returns the pain.002 XSD path held in SCHEMA.
		return SCHEMA;
	}
}
