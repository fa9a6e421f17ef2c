/*
 * Converts a pain.002.001.03 status XML stream into flat-file records in a single pass over the
 * StAX reader. The group header and original group info are read first. Each OrgnlPmtInfAndSts
 * block is then read with its TxInfAndSts transactions, writing a presentation header once per
 * file, an ordering header per block, two individual records per transaction and a date total per
 * block. When the Dbtr name or id of the original transaction changes, a creditor total is written
 * and its counters are reset. At Document end the last creditor total and the general total
 * follow, and the result is an error, OK or WARN code.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.dev34.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.dev34.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.dev34.iso20022.OriginalPaymentInformation1;
import com.calteto.mmdd.editran.dao.dev34.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.dev34.iso20022.TransactionIndividualStatus3Code;
import com.calteto.mmdd.editran.dao.dev34.sepa.CabOrdFechTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.TotGenTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.TotOrdFechTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.TotOrdTy;
import com.calteto.mmdd.editran.parser.dev34.xml_to_plano.MarshallerPlano;
import com.calteto.mmdd.editran.parser.dev34.xml_to_plano.Ordenante;
import com.calteto.mmdd.editran.parser.dev34.xml_to_plano.UnmarshallerXml;
import com.calteto.mmdd.editran.parser.dev34.xml_to_plano.XmlToPlano;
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

class SepaParser34DevolucionesXmlToPlano extends SepaParserXmlToPlano {

	// Parámetros para la conversión
	private final Parametros parametros;

	/**
	 * Record objects for the flat file; cabPresTy stays null until the first transaction writes
	 * the presentation header, and its VersCuad is the value every later header and individual
	 * record must match.
	 */
	private CabPresTy cabPresTy;
	private CabOrdFechTy cabOrdFechTy;
	private IndivPrimObTy indivPrimObTy;
	private IndivSegOpTy indivSegOp;
	private TotOrdFechTy totOrdFechTy;
	private TotOrdTy totOrdTy;
	private TotGenTy totGenTy;

	/**
	 * grpHdr and orgGrpInf are read once per document, orgPmtInf is replaced for each
	 * OrgnlPmtInfAndSts block, and pmtTxInf keeps the latest transaction even after its block
	 * ends, so the next block and the final totals can read its creditor.
	 */
	private GroupHeader36 grpHdr;
	private OriginalGroupInformation20 orgGrpInf;
	private OriginalPaymentInformation1 orgPmtInf;
	private PaymentTransactionInformation25 pmtTxInf;

	/**
	 * Goes from false to true once any helper reports a warning and is never set back, so one
	 * warning anywhere turns the final result into WARN_XML_PLANO.
	 */
	protected boolean warning = false;

	private static final Logger LOGGER = LoggerFactory.getLogger(SepaParser34DevolucionesXmlToPlano.class);
	
	/** Esquema XML. */
	private static final String SCHEMA = "resources/pain.002.001.03.xsd";	

	/**
	 * TipoFichero goes to the superclass; the parameters are shared by every helper this class
	 * creates during a conversion.
	 */
	SepaParser34DevolucionesXmlToPlano(Parametros parametros, TipoFichero tipoFichero) {
		super(tipoFichero);
		this.parametros = parametros;
	}

	/**
	 * Returns an error code as soon as any step fails, so output already written stays partial; on
	 * success it returns OK_XML_PLANO or WARN_XML_PLANO depending on the collected warning flags.
	 */
	@Override
	Codes xmlToPlano(XMLStreamReader xmlr, OutputStream output) {

		Codes codigoError = null;

		try {

			UnmarshallerXml unmarshallerXml = new UnmarshallerXml(xmlr);
			// Both helpers are replaced when the creditor changes, so their warning flags are read
			// before each replacement and again at the end.
			XmlToPlano xmlToPlano = new XmlToPlano(parametros);

			Ordenante acreedor = new Ordenante(parametros);
			MarshallerPlano marshallerPlano = null;
			// The Fech counters sum the date totals of the blocks for the current creditor and are
			// reset at each creditor flush; the others sum for the whole file. Example: two blocks
			// for one creditor with 3 and 2 adeudos give numIndivsFech 5 until the flush passes it
			// to getTotOrd.
			BigInteger numIndivsFech = BigInteger.ZERO;
			BigInteger numRegTotFech = BigInteger.ZERO;
			BigInteger impTotalFech = BigInteger.ZERO;
			BigInteger numIndivs = BigInteger.ZERO;
			BigInteger numRegTot = BigInteger.ZERO;
			BigInteger impTotal = BigInteger.ZERO;

			// Moves past the reader's current event before the main loop starts testing events.
			xmlr.next();

			try {

				try {
					// An encoding failure here returns ERROR_ALF_PET before any record is written.
					marshallerPlano = new MarshallerPlano(output, parametros);
				} catch (UnsupportedEncodingException e) {
					codigoError = Codes.ERROR_ALF_PET;
					LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
					return codigoError;
				}

				// Runs until the closing Document tag, matching names case-insensitively; each
				// branch must leave the reader advanced, and events no branch handles are skipped
				// with nextTag.
				while (xmlr.getEventType() != XMLStreamConstants.END_ELEMENT || !xmlr.getLocalName().equalsIgnoreCase("Document")) { //$NON-NLS-1$

					if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT
							&& xmlr.getLocalName().equalsIgnoreCase("GrpHdr")) { //$NON-NLS-1$

						try {
							// The unmarshaller consumes the whole GrpHdr element; a null result is
							// treated like an exception.
							grpHdr = unmarshallerXml.unmarshallGrpHdr();
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
							return codigoError;
						}
						if (grpHdr == null) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje()); //$NON-NLS-1$
							return codigoError;
						}

					} else if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT // Lee OrgnlGrpInfAndSts
							&& xmlr.getLocalName().equalsIgnoreCase("OrgnlGrpInfAndSts")) { //$NON-NLS-1$

						try {
							orgGrpInf = unmarshallerXml.unmarshallOrgGrpInf();
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
							return codigoError;
						}
						if (grpHdr == null) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje()); //$NON-NLS-1$
							return codigoError;
						}

					} else if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT // Lee OrgnlPmtInfAndSts0..n
							&& xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfAndSts")) { //$NON-NLS-1$

						try {

							// Checks de acreedores
							String oldNombreAcr = null;
							String oldIdAcr = null;
							if (orgPmtInf != null) {
								try {
									oldNombreAcr = pmtTxInf.getOrgnlTxRef().getDbtr()
											.getNm();
								} catch (Exception e) { // NOSONAR
								}
								try {
									oldIdAcr = pmtTxInf.getOrgnlTxRef().getDbtr()
											.getId().getOrgId().getOthr().get(0).getId();
								} catch (Exception e) { // NOSONAR
								}
							}

							orgPmtInf = new OriginalPaymentInformation1();

							// Reset for every block, so the ordering header is written by the
							// first transaction of each block; a block with no TxInfAndSts writes
							// no header but still gets a date total.
							boolean cabeceraBeneficiarios = false;

							// Walks the events of one OrgnlPmtInfAndSts element until its own
							// closing tag.
							while (xmlr.getEventType() != XMLStreamConstants.END_ELEMENT
									|| !xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfAndSts")) { //$NON-NLS-1$
								
								if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT) {

									if (xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfId")) { //$NON-NLS-1$
										
										// getElementText leaves the reader on the END_ELEMENT, and
										// the next() at the bottom of the loop moves past it.
										orgPmtInf.setOrgnlPmtInfId(xmlr.getElementText());
										
									} else if (xmlr.getLocalName().equalsIgnoreCase("OrgnlNbOfTxs")) { //$NON-NLS-1$
										
										orgPmtInf.setOrgnlNbOfTxs(xmlr.getElementText());
										
									} else if (xmlr.getLocalName().equalsIgnoreCase("OrgnlCtrlSum")) { //$NON-NLS-1$
										
										// The text is trimmed before parsing; a non-numeric sum
										// throws and is reported by the block-level catch as
										// ERROR_UNMARSHAL_XML.
										orgPmtInf.setOrgnlCtrlSum(new BigDecimal(xmlr.getElementText().trim()));
										
									} else if (xmlr.getLocalName().equalsIgnoreCase("PmtInfSts")) { //$NON-NLS-1$
										
										// The continue skips the next() at the bottom of the loop,
										// so the reader stays where the unmarshaller left it.
										orgPmtInf.setPmtInfSts(unmarshallerXml.unmarshallTxGrpStsCd());
										continue;
										
									} else if (xmlr.getLocalName().equalsIgnoreCase("StsRsnInf")) { //$NON-NLS-1$
										
										orgPmtInf.getStsRsnInf().add(unmarshallerXml.unmarshallStsRsnInf());
										continue;
										
									} else if (xmlr.getLocalName().equalsIgnoreCase("NbOfTxsPerSts")) { //$NON-NLS-1$
										
										orgPmtInf.getNbOfTxsPerSts().add(unmarshallerXml.unmarshallNbOfTxsPerSts());
										continue;
										
									} else if (xmlr.getLocalName().equalsIgnoreCase("TxInfAndSts")) { // Lee TxInfAndSts0..n //$NON-NLS-1$

										try {
											pmtTxInf = unmarshallerXml.unmarshallPmtTxInf();
										} catch (Exception e) {
											codigoError = Codes.ERROR_UNMARSHAL_XML;
											LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
											return codigoError;
										}

										// La etiqueta TxSts debe tener uno de estos dos valores
										try {
											// Only RJCT and ACCP pass; a null status also fails.
											// The thrown exception only routes control to the
											// logging and ERROR_MARSHALL_PLANO return.
											if (!(pmtTxInf.getTxSts() == TransactionIndividualStatus3Code.RJCT
													|| pmtTxInf.getTxSts() == TransactionIndividualStatus3Code.ACCP))
												throw new Exception();
										} catch (Exception e) {
											LOGGER.error("Valor " + pmtTxInf.getTxSts() //$NON-NLS-1$
													+ " no permitido para <TxSts>. Se esperaba uno de [RJCT] o [ACCP]"); //$NON-NLS-1$
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje()); //$NON-NLS-1$
											return codigoError;
										}

										try {
											// Every transaction needs an original transaction
											// reference, since every record below is built from
											// it.
											if (pmtTxInf.getOrgnlTxRef() == null) {
												throw new Exception();
											}
										} catch (Exception e) {
											LOGGER.error("No es posible convertir el fichero a formato plano porque no existe informacion relativa al pago original"); //$NON-NLS-1$
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje()); //$NON-NLS-1$
											return codigoError;
										}

										// Cabecera de Presentación
										if (!parametros.isQuitarValidaciones()) {
											try {
												if (!pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl().getCd()
														.equals("SEPA")) { //$NON-NLS-1$
													LOGGER.error(
															"Nivel de servicio desconocido (Etiqueta <SvcLvl>). Valor encontrado = " //$NON-NLS-1$
																	+ pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl()
																			.getCd());
													codigoError = Codes.ERROR_MARSHALL_PLANO;
													LOGGER.error(codigoError.getMensaje()); //$NON-NLS-1$
													return codigoError;
												}
											} catch (Exception e) { // NOSONAR
											}
										}
										// The first transaction of the file builds and writes the
										// presentation header from the group data and its own
										// original reference.
										if (cabPresTy == null) {
											try {
												cabPresTy = xmlToPlano.getCabPres(grpHdr, orgGrpInf,
														pmtTxInf.getOrgnlTxRef());
											} catch (Exception e) {
												codigoError = Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
												return codigoError;
											}
											try {
												marshallerPlano.marshalCabPres(cabPresTy);
											} catch (Exception e) {
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
												return codigoError;
											}
										} else { // Si no es la primera transacción comprueba si cambió el acreedor
											// Reads the current transaction's creditor in the same
											// way as the old values, so the two can be compared.
											String nombreAcr = null;
											String idAcr = null;
											if (orgPmtInf != null) {
												try {
													nombreAcr = pmtTxInf.getOrgnlTxRef().getDbtr().getNm();
												} catch (Exception e) { // NOSONAR
												}
												try {
													idAcr = pmtTxInf.getOrgnlTxRef()
															.getDbtr().getId().getOrgId().getOthr().get(0)
																	.getId();
												} catch (Exception e) { // NOSONAR
												}
											}

											// Flushes only when a previous creditor is known and
											// its name or id differs from, or has disappeared in,
											// the current transaction. Example: old name A
											// becoming B, or A becoming null, flushes; if both old
											// values are null nothing is flushed.
											if ((oldNombreAcr != null || oldIdAcr != null) && ( // Si hubo
																												// acreedor
																												// anterior
																												// y...
													(nombreAcr == null && oldNombreAcr != null)
															|| (!(nombreAcr == null
																	|| nombreAcr.equals(oldNombreAcr)))
															|| (idAcr == null && oldIdAcr != null)
															|| (!(idAcr == null || idAcr.equals(oldIdAcr))))) {
												/*
												 * ...cambió el nombre del acreedor ... se escribe el Totales de
												 * Cuaderno,
												 * se borran las variables de Cuaderno, se añade el número de
												 * adeudos a las
												 * variables Globales de Fichero, y se reestablece el checkeo
												 * del
												 * acreedor
												 */

												try {
													// The total is labelled with oldIdAcr because the
													// accumulated counters belong to the previous
													// creditor.
													totOrdTy = xmlToPlano.getTotOrd(impTotalFech,
															numIndivsFech, numRegTotFech, oldIdAcr);

													// No se resetean todas las variables para necesitar
													// generar un
													// cabecera total fecha cuando se acabe de leer el valor
													// hay que poner a cero estas variables acumuladoras!!
													impTotalFech = BigInteger.ZERO;
													numIndivsFech = BigInteger.ZERO;
													numRegTotFech = BigInteger.ZERO;

													numRegTot = numRegTot.add(totOrdTy.getNumTotRegs());
													impTotal = impTotal.add(totOrdTy.getTotImp());

													// After a flush the old values take the new
													// creditor, so later transactions in the same block
													// compare against it and do not flush again.
													oldNombreAcr = nombreAcr;
													oldIdAcr = idAcr;
												} catch (Exception e) {
													codigoError = Codes.ERROR_XML_PLANO;
													LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
													return codigoError;
												}
												try {
													marshallerPlano.marshalTotOrd(totOrdTy);
												} catch (Exception e) {
													codigoError = Codes.ERROR_MARSHALL_PLANO;
													LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
													return codigoError;
												}

												// Warnings are collected before both helpers are
												// replaced below, since the new instances start
												// without them.
												if (!warning) {
													warning = acreedor.isWarning();
												}
												if (!warning) {
													warning = xmlToPlano.isWarning();
												}

												acreedor = new Ordenante(parametros);
												xmlToPlano = new XmlToPlano(parametros);
											}
										}

										// A fresh Ordenante is made for each block after its
										// predecessor's warning is kept; a VersCuad different from
										// the presentation header aborts with ERROR_XML_PLANO.
										if (!cabeceraBeneficiarios) { // Cabecera de Beneficiarios
											try {

												if (!warning) {
													warning = acreedor.isWarning();
												}
												acreedor = new Ordenante(parametros);
												cabOrdFechTy = acreedor.getCabOrdFech(grpHdr, orgGrpInf,
														orgPmtInf, pmtTxInf.getOrgnlTxRef());

												if (!cabOrdFechTy.getVersCuad().equals(cabPresTy.getVersCuad())) {
													throw new Exception(
															"La mezcla de diferentes valores de instrumentos locales no se" //$NON-NLS-1$
																	+ " permite en el mismo mensaje"); //$NON-NLS-1$
												}
											} catch (Exception e) {
												codigoError = Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
												return codigoError;
											}
											try {
												marshallerPlano.marshalCabOrd(cabOrdFechTy);
												cabeceraBeneficiarios = true;
											} catch (Exception e) {
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
												return codigoError;
											}
										}

										// Registros Obligatorios
										try {
											String cd = null;
											try {
												// The reason code is taken from the block's first
												// StsRsnInf and is passed as null if the block has
												// none.
												cd = orgPmtInf.getStsRsnInf().get(0)
														.getRsn().getCd();
											} catch (Exception e) { // NOSONAR
											}
											indivPrimObTy = acreedor.getIndivPrimOb(orgGrpInf, pmtTxInf, cd);

											if (!indivPrimObTy.getVersCuad().equals(cabPresTy.getVersCuad())) {
												throw new Exception(
														"La mezcla de diferentes valores de instrumentos locales" //$NON-NLS-1$
																+ " no se permite en el mismo mensaje"); //$NON-NLS-1$
											}
										} catch (Exception e) {
											codigoError = Codes.ERROR_XML_PLANO;
											LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
											return codigoError;
										}
										try {
											marshallerPlano.marshalPrimIndiv(indivPrimObTy);
											// The file-wide transaction count grows only after the
											// first individual record is written, so it counts
											// transactions rather than records.
											numIndivs = numIndivs.add(BigInteger.ONE);
										} catch (Exception e) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
											return codigoError;
										}

										try {
											indivSegOp = acreedor.getIndivSegOp(pmtTxInf);
											if (!indivPrimObTy.getVersCuad().equals(cabPresTy.getVersCuad())) {
												throw new Exception(
														"La mezcla de diferentes valores de instrumentos locales" //$NON-NLS-1$
																+ " no se permite en el mismo mensaje"); //$NON-NLS-1$
											}
										} catch (Exception e) {
											codigoError = Codes.ERROR_XML_PLANO;
											LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
											return codigoError;
										}
										try {
											marshallerPlano.marshalSegIndiv(indivSegOp);
										} catch (Exception e) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
											return codigoError;
										}
										// unmarshallPmtTxInf has already moved the reader past the
										// transaction, so the next() below is skipped.
										continue;
									}
								}
								// Reached for events that no branch consumes and after
								// getElementText; both need one more step forward.
								xmlr.next();

							} // Fin del bucle while (xmlr.getEventType() != XMLStreamConstants.END_ELEMENT ||
								// !xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfAndSts"))

							try {
								// Date totals come from the block's Ordenante and are added to the
								// current creditor's counters before the record is written.
								totOrdFechTy = acreedor.getTotOrdFech(grpHdr, orgPmtInf, pmtTxInf);
								numIndivsFech = numIndivsFech.add(totOrdFechTy.getNumAdeuds());
								numRegTotFech = numRegTotFech.add(totOrdFechTy.getNumTotRegs());
								impTotalFech = impTotalFech.add(totOrdFechTy.getTotImp());

							} catch (Exception e) {
								codigoError = Codes.ERROR_XML_PLANO;
								LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
								return codigoError;
							}

							try {
								marshallerPlano.marshalTotOrdFech(totOrdFechTy);
							} catch (Exception e) {
								codigoError = Codes.ERROR_MARSHALL_PLANO;
								LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
								return codigoError;
							}
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
							return codigoError;
						}
					} else {
						// Skips to the next start or end tag; non-whitespace text in between makes
						// nextTag throw, which the catch below reports.
						xmlr.nextTag();
					}
				}

				// A document without any TxInfAndSts fails here, before any total is written.
				if (pmtTxInf == null) {
					LOGGER.error("No es posible convertir el fichero a formato plano porque no existe informacion relativa al pago original"); //$NON-NLS-1$
					codigoError = Codes.ERROR_MARSHALL_PLANO;
					LOGGER.error(codigoError.getMensaje()); //$NON-NLS-1$
					return codigoError;
				}

				try {
					// escribe totales Cuaderno

					String idAcr = null;
					if (orgPmtInf != null) {
						try {
							// The last transaction read gives the id for the final creditor total,
							// which closes the last creditor.
							idAcr=pmtTxInf.getOrgnlTxRef().getDbtr()
										.getId().getOrgId().getOthr().get(0).getId();
						} catch (Exception e) { // NOSONAR
						}
					}

					// Writes the pending creditor total for whatever was accumulated since the
					// last flush, then resets the date counters and adds to the file totals.
					totOrdTy = xmlToPlano.getTotOrd(impTotalFech, numIndivsFech, numRegTotFech, idAcr);

					// No se resetean todas las variables para necesitar generar un cabecera total
					// fecha cuando se acabe de leer el valor hay que poner a cero estas variables
					// acumuladoras!!
					impTotalFech = BigInteger.ZERO;
					numIndivsFech = BigInteger.ZERO;
					numRegTotFech = BigInteger.ZERO;

					numRegTot = numRegTot.add(totOrdTy.getNumTotRegs());
					impTotal = impTotal.add(totOrdTy.getTotImp());
				} catch (Exception e) {
					codigoError = Codes.ERROR_XML_PLANO;
					LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
					return codigoError;
				}
				try {
					marshallerPlano.marshalTotOrd(totOrdTy);
				} catch (Exception e) {
					codigoError = Codes.ERROR_MARSHALL_PLANO;
					LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
					return codigoError;
				}

				try { // escribe Totales Generales
					// General totals use the file-wide sums, including the registers reported by
					// every creditor total written.
					totGenTy = xmlToPlano.totGen(grpHdr, orgGrpInf, impTotal, numIndivs, numRegTot);
				} catch (Exception e) {
					codigoError = Codes.ERROR_XML_PLANO;
					LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
					return codigoError;
				}
				try {
					marshallerPlano.marshalTotGen(totGenTy);
				} catch (Exception e) {
					codigoError = Codes.ERROR_MARSHALL_PLANO;
					LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
					return codigoError;
				}

			} catch (Exception e) {
				// Catches any exception not handled by an inner catch in the reading and writing
				// phase, reported as ERROR_UNMARSHAL_XML.
				codigoError = Codes.ERROR_UNMARSHAL_XML;
				LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
				return codigoError;
			}

			// Reads the warning flags of the final helper instances and the marshaller, which were
			// not checked earlier.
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
			// Covers failures before the writing phase, such as the initial xmlr.next().
			codigoError = Codes.ERROR_UNMARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e); //$NON-NLS-1$
			return codigoError;
		}

		// Reached only when no step returned early, so codigoError here is always one of the two
		// success codes.
		if (!warning) {
			codigoError = Codes.OK_XML_PLANO;
			LOGGER.info(codigoError.getMensaje()); //$NON-NLS-1$
		} else {
			codigoError = Codes.WARN_XML_PLANO;
			LOGGER.warn(codigoError.getMensaje()); //$NON-NLS-1$
		}
		return codigoError;
	} // Fin del metodo xmlToPlano

	@Override
	public String getSchema() {
		return SCHEMA;
	}

	/**
	 * Always returns false, whatever the values of correcto and append.
	 */
	@Override
	boolean escribirRespuestaAutomatica(boolean correcto, boolean append) {
		return false;
	}

} // Fin de la clase SepaParser34DevolucionesXmlToPlano
