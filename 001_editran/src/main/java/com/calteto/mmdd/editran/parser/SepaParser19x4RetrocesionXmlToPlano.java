/*
 * Converts a SEPA reversal XML message, read event by event from a StAX reader, into a flat file
 * of header, detail and total records. GrpHdr and OrgnlGrpInf are unmarshalled first and kept in
 * fields. Each OrgnlPmtInfAndRvsl block is then walked, and every TxInf in it becomes an E1
 * record, framed by E0 headers and by E and T totals when the collection date or creditor changes
 * and when the block ends. Counts and amounts pass in BigInteger accumulators from E totals into T
 * totals and from T totals into the closing Z record. Unmarshalling, record-building and writing
 * failures stop the conversion with a Codes value, and helper warnings are merged into one flag
 * that chooses OK or WARN at the end.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.retro19x4.iso20022.GroupHeader40;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.OriginalGroupInformation22;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.OriginalPaymentInformation2;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.PaymentTransactionInformation28;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.TotGenTy;
import com.calteto.mmdd.editran.parser.retro19x4.xml_to_plano.Acreedor;
import com.calteto.mmdd.editran.parser.retro19x4.xml_to_plano.MarshallerPlano;
import com.calteto.mmdd.editran.parser.retro19x4.xml_to_plano.UnmarshallerXml;
import com.calteto.mmdd.editran.parser.retro19x4.xml_to_plano.XmlToPlano;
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
 * SepaParser del 19X4 de XML hacia fichero plano Retrocesión.
 * 
 */
class SepaParser19x4RetrocesionXmlToPlano extends SepaParserXmlToPlano {

	/**
	 * Parámetros del FileParser.
	 */
	private final Parametros parametros;

	/**
	 * Record I, built from the group header and the first transaction's original reference; it
	 * stays null until that transaction and is not reset afterwards, so later E0 and E1 records
	 * are checked against its VersCuad.
	 */
	private CabPresTy cabPresTy;

	private CabAcrFechTy cabAcrFechTy;

	private IndivPrimObTy indivPrimObTy;

	private TotAcrFechTy totAcrFechTy;

	private TotAcrTy totAcrTy;

	private TotGenTy totGenTy;

	private GroupHeader40 grpHdr;

	private OriginalGroupInformation22 orgGrpInf;

	private OriginalPaymentInformation2 orgPmtInf;

	/**
	 * Last TxInf unmarshalled; it feeds the E1 record and the block-end E total, and it is still
	 * null after the scan only if the message had no transaction, which the method rejects.
	 */
	private PaymentTransactionInformation28 pmtTxInf;

	/**
	 * TxInf read just before the current one, so a block closed because the current transaction
	 * changed date or creditor is totalled with a transaction that belonged to that block.
	 */
	private PaymentTransactionInformation28 oldPmtTxInf;

	/**
	 * Componente de log.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SepaParser19x4RetrocesionXmlToPlano.class);

	/**
	 * Schema resource path returned by getSchema.
	 */
	private static final String SCHEMA = "resources/pain.007.001.02.xsd";

	/**
	 * Warning durante la conversión XML a plano
	 */
	protected boolean warning = false;

	/**
	 * Constructor de la clase.
	 * 
	 * @param parametros
	 *            Los parámetros del FileParser.
	 * @param tipoFichero
	 *            El tipo de fichero.
	 */
	SepaParser19x4RetrocesionXmlToPlano(final Parametros parametros, final TipoFichero tipoFichero) {
		// The file type goes to the superclass; parametros is kept for every helper that
		// xmlToPlano creates.
		super(tipoFichero);
		this.parametros = parametros;
	}

	/**
	 * Errors fall into three groups: ERROR_UNMARSHAL_XML when reading or parsing the XML fails,
	 * ERROR_XML_PLANO when a record object cannot be built, and ERROR_MARSHALL_PLANO when a record
	 * cannot be written or a transaction lacks OrgnlTxRef; ERROR_ALF_PET signals a MarshallerPlano
	 * that cannot be created for its encoding.
	 */
	@Override
	Codes xmlToPlano(final XMLStreamReader xmlr, final OutputStream output) {
		// Enum para guardar los códigos de error internos.
		Codes codigoError = null;
		try {
			UnmarshallerXml unmarshallerXml = new UnmarshallerXml(xmlr);
			XmlToPlano xmlToPlano = new XmlToPlano(parametros);
			Acreedor acreedor = new Acreedor(parametros);
			MarshallerPlano marshallerPlano = new MarshallerPlano(output, parametros);

			// Números necesarios para los totales de los acreedores.
			BigInteger numIndivsFech = BigInteger.ZERO;
			// Per-creditor running sums: each E total adds its amount, debit count and record
			// count here, and each T total consumes them and resets them to zero.
			BigInteger numRegTotFech = BigInteger.ZERO;
			BigInteger impTotFech = BigInteger.ZERO;

			// Números necesarios para el total de todos los acreedores.
			BigInteger numIndivs = BigInteger.ZERO;
			// Message-wide sums: numRegTot and impTot grow with each T record, numIndivs grows by
			// one per E1 written, and all three go into record Z.
			BigInteger numRegTot = BigInteger.ZERO;
			BigInteger impTot = BigInteger.ZERO;

			xmlr.next();
			try {
				marshallerPlano = new MarshallerPlano(output, parametros);
			} catch (UnsupportedEncodingException e) {
				codigoError = Codes.ERROR_ALF_PET;
				LOGGER.error(codigoError.getMensaje(), e);
				return codigoError;
			}

			// Procesa todos los elementos del XML.
			main: while (xmlr.getEventType() != XMLStreamConstants.END_ELEMENT
					|| (xmlr.getLocalName().equalsIgnoreCase("Document") == false)) {

				// Encuentra start element de GrpHdr, y lo unmarshalea.
				if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT
						&& xmlr.getLocalName().equalsIgnoreCase("GrpHdr")) {
					// GrpHdr
					try {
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

					// CtrlSum is mandatory unless parametros disables validations.
					if (grpHdr.getCtrlSum() == null && !parametros.isQuitarValidaciones()) {
						codigoError = Codes.ERROR_UNMARSHAL_XML;
						LOGGER.error(codigoError.getMensaje());
						LOGGER.error("La etiqueta <CtrlSum> en <GrpHdr> es obligatoria.");
						return codigoError;
					}

					// El unmarshal ya ha avanzado el lector.
					continue main;

				} else if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT
						&& xmlr.getLocalName().equalsIgnoreCase("OrgnlGrpInf")) {
					// OrgnlGrpInf
					try {
						orgGrpInf = unmarshallerXml.unmarshallOrgGrpInf();
					} catch (Exception e) {
						codigoError = Codes.ERROR_UNMARSHAL_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}
					// The check is on grpHdr, not on the value just read, so OrgnlGrpInf is
					// rejected when no GrpHdr came before it.
					if (grpHdr == null) {
						codigoError = Codes.ERROR_UNMARSHAL_XML;
						LOGGER.error(codigoError.getMensaje());
						return codigoError;
					}

					// El unmarshal ya ha avanzado el lector.
					continue main;

				}

				// Encuentra start element de OrgnlPmtInfAndRvsl y procesa su contenido.
				else if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT
						&& xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfAndRvsl")) {

					// State for one OrgnlPmtInfAndRvsl block: cabBens tells whether an E0 header
					// is open, and the two flags request closing the creditor-date block (E) and
					// the creditor block (T).
					try {
						boolean cabBens = false;
						boolean bCerrarBloqueAcrFechaPorCambio = false;
						boolean bCerrarBloqueAcrPorCambio = false;
						String oldNombreAcr = null, oldIdAcr = null;
						XMLGregorianCalendar oldFechaAcr = null;

						// When an earlier block exists, its last transaction's creditor name,
						// scheme id and collection date are read as old keys; each lookup has its
						// own try so a missing path leaves only that key null.
						if (orgPmtInf != null) {
							try {
								oldNombreAcr = pmtTxInf.getOrgnlTxRef().getCdtr().getNm();
							} catch (Exception e) {
							}

							try {
								oldIdAcr = pmtTxInf.getOrgnlTxRef()
										.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
							} catch (Exception e) {
							}

							try {
								oldFechaAcr = pmtTxInf.getOrgnlTxRef().getReqdColltnDt();
							} catch (Exception e) {
							}
						}

						// A new object per block, so values set while reading the previous block
						// are not carried over.
						orgPmtInf = new OriginalPaymentInformation2();
						String nombreAcr = null, idAcr = null;
						XMLGregorianCalendar fechaAcr = null;

						// Walks every event up to this block's closing tag; getElementText leaves
						// the reader on the child's end tag, so the xmlr.next at the bottom moves
						// past it.
						while (xmlr.getEventType() != XMLStreamConstants.END_ELEMENT
								|| (xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfAndRvsl") == false)) {

							if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT) {

								if (xmlr.getLocalName().equalsIgnoreCase("RvslPmtInfId")) {
									orgPmtInf.setRvslPmtInfId(xmlr.getElementText());
								}

								if (xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfId")) {
									orgPmtInf.setOrgnlPmtInfId(xmlr.getElementText().trim());
								} else if (xmlr.getLocalName().equalsIgnoreCase("OrgnlNbOfTxs")) {
									orgPmtInf.setOrgnlNbOfTxs(xmlr.getElementText());
								} else if (xmlr.getLocalName().equalsIgnoreCase("OrgnlCtrlSum")) {
									// The OrgnlCtrlSum text must parse as a BigDecimal; a
									// NumberFormatException reaches the block's outer catch.
									orgPmtInf.setOrgnlCtrlSum(new BigDecimal(xmlr.getElementText().trim()));
								} else if (xmlr.getLocalName().equalsIgnoreCase("BtchBookg")) {
									// Boolean.valueOf yields true only for the text "true" in any
									// letter case, so "1" or any other value becomes false.
									orgPmtInf.setBtchBookg(Boolean.valueOf(xmlr.getElementText().trim()));
								} else if (xmlr.getLocalName().equalsIgnoreCase("PmtInfRvsl")) {
									orgPmtInf.setPmtInfRvsl(Boolean.valueOf(xmlr.getElementText().trim()));
								} else if (xmlr.getLocalName().equalsIgnoreCase("RvslRsnInf")) {
									// The reason unmarshaller advances the reader itself, so
									// continue skips the xmlr.next at the bottom of the loop.
									orgPmtInf.getRvslRsnInf().add(unmarshallerXml.unmarshallRvslRsnInf());
									continue;
								}

								// Encuentra start element de TxInf, y lo
								// unmarshalea.
								else if (xmlr.getLocalName().equalsIgnoreCase("TxInf")) {
									// Saved before it is overwritten, so oldPmtTxInf holds the
									// transaction read just before this one.
									oldPmtTxInf = pmtTxInf;
									try {
										pmtTxInf = unmarshallerXml.unmarshallPmtTxInf();
									} catch (Exception e) {
										codigoError = Codes.ERROR_UNMARSHAL_XML;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}
									// Si no existe el objeto orlgnlTxRef no es
									// posible escribir la información
									// plano.
									try {
										if (pmtTxInf.getOrgnlTxRef() == null) {
											throw new Exception();
										}
									} catch (Exception e) {
										LOGGER.error("No es posible convertir el fichero a formato plano porque no existe informacion relativa al pago original");
										codigoError = Codes.ERROR_MARSHALL_PLANO;
										LOGGER.error(codigoError.getMensaje());
										return codigoError;
									}

									// The keys of the preceding transaction become the old keys
									// and the current ones are recomputed; these locals start null
									// in each block, so the block's first TxInf has null old keys
									// and never triggers a close.
									oldNombreAcr = nombreAcr;
									oldIdAcr = idAcr;
									oldFechaAcr = fechaAcr;

									nombreAcr = null;
									idAcr = null;
									fechaAcr = null;

									// Each key is looked up separately, so a missing creditor
									// name, scheme id or collection date leaves only that key
									// null; the scheme id is taken from the first Othr entry under
									// PrvtId.
									try {
										nombreAcr = pmtTxInf.getOrgnlTxRef().getCdtr().getNm();
									} catch (Exception e) {
									}
									try {
										idAcr = pmtTxInf.getOrgnlTxRef()
												.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
									} catch (Exception e) {
									}
									try {
										fechaAcr = pmtTxInf.getOrgnlTxRef().getReqdColltnDt();
									} catch (Exception e) {
									}

									if (cabPresTy == null) {
										// Unmarshalea el objeto General Initiation Presentation
										// session ("Record I").
										try {
											cabPresTy = xmlToPlano.getCabPres(grpHdr, pmtTxInf.getOrgnlTxRef());
										} catch (Exception e) {
											codigoError = Codes.ERROR_XML_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

										// Marshalea record I.
										try {
											marshallerPlano.marshalCabPres(cabPresTy);
										} catch (Exception e) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
									} else {

										/**
										 * Si cambia la fecha de cobro se cierra el bloque de la fecha anterior.
										 * Si cambia el acreedor se cierran el bloque de la fecha y el del acreedor anterior.
										 */
										
										if (oldFechaAcr != null && fechaAcr != null && !fechaAcr.equals(oldFechaAcr)) {
											// A date change needs both dates present: dates D1
											// then D2 close the E block, but a missing date on
											// either side never does.
											bCerrarBloqueAcrFechaPorCambio = true;
										}

										// A creditor change needs at least one old key and then a
										// differing name or id, where a key turning null also
										// counts; for example old name A with id X followed by
										// name A with id Y closes both the E and T blocks, while
										// two null old keys close nothing.
										if ((oldNombreAcr != null || oldIdAcr != null)
												&& (((nombreAcr == null && oldNombreAcr != null)
														|| (nombreAcr != null && !nombreAcr.equals(oldNombreAcr)))
														|| ((idAcr == null && oldIdAcr != null)
																|| (idAcr != null && !idAcr.equals(oldIdAcr))))) {
											// EscribirBloque Acr con el total obtenido hasta el momento
											bCerrarBloqueAcrPorCambio = true;
											// EscribirBloque AcreedorAceptado con el total obtenido hasta el momento
											bCerrarBloqueAcrFechaPorCambio = true;
											
											// The warning flag is sticky: once true it is not
											// overwritten, so later helpers are consulted only
											// while it is still false.
											if (warning == false) {
												warning = acreedor.isWarning();
											}
											if (warning == false) {
												warning = xmlToPlano.isWarning();
											}

										}

										// A partir de aquí se escriben los bloques finales de Acreedor Aceptado (Y/O el de Acreedor si se cambia de
										// acreedor)
										if (bCerrarBloqueAcrFechaPorCambio) {
											try {
												// The closed E block is totalled with oldPmtTxInf,
												// and its amount, debit count and record count are
												// added to the per-creditor sums that the next T
												// record consumes.
												totAcrFechTy = acreedor.getTotAcrFech(orgPmtInf, oldPmtTxInf);
												impTotFech = impTotFech.add(totAcrFechTy.getTotImp());
												numIndivsFech = numIndivsFech.add(totAcrFechTy.getNumAdeuds());
												numRegTotFech = numRegTotFech.add(totAcrFechTy.getNumTotRegs());
											} catch (Exception e) {
												codigoError = Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}

											// Marshalea record E.
											try {
												marshallerPlano.marshalTotAcrFech(totAcrFechTy);
											} catch (Exception e) {
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
										}
										if (bCerrarBloqueAcrPorCambio) {
											try {
												// Record T is built from the per-creditor sums and
												// the outgoing creditor's id; the sums then restart
												// at zero and T's record count and amount are added
												// to the message totals for Z.
												totAcrTy = xmlToPlano.getTotAcr(impTotFech, numIndivsFech, numRegTotFech,
														oldIdAcr);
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

											// Marshalea record T.
											try {
												marshallerPlano.marshalTotAcr(totAcrTy);
											} catch (Exception e) {
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
										}
										
										// After any close, cabBens is cleared so the current
										// transaction opens a new E0, and the old keys are
										// cleared; both flags are reset here, so they are false
										// whenever the block ends.
										if (bCerrarBloqueAcrFechaPorCambio || bCerrarBloqueAcrPorCambio) {

											if (bCerrarBloqueAcrFechaPorCambio)
												bCerrarBloqueAcrFechaPorCambio = false;
											if (bCerrarBloqueAcrPorCambio)
												bCerrarBloqueAcrPorCambio = false;

											cabBens = false;

											oldFechaAcr = null;
											oldIdAcr = null;
											oldNombreAcr = null;
										}
									}

									/**
									 * El siguiente paso cubre los siguientes casos posibles:
									 * 
									 * 1.- Se acaba de encontrar el primer caso del xml, es decir, !cabBens == true
									 * 2.- La fecha de cobro ha cambiado, por lo que hay que cerrar el bloque con los datos anteriores, y crear un nuevo bloque para la fecha
									 * nueva
									 * 3.- El ID del acreedor es distinto al anterior, es decir, hay un nuevo bloque de acreedor Adhoc con la misma fecha y hay que escribir su
									 * cabecera.
									 * 
									 */
									if (cabBens == false) {
										// Unmarshalea el objeto Creditor Acceptance header ("Record
										// E0").
										try {
											// The outgoing Acreedor's warning is saved before a
											// new instance replaces it; the new instance builds
											// this E0 and the following E1 records and is the one
											// later asked for the E total.
											if (warning == false) {
												warning = acreedor.isWarning();
											}
											acreedor = new Acreedor(parametros);
											cabAcrFechTy = acreedor.getCabAcrFech(orgPmtInf, pmtTxInf.getOrgnlTxRef());
											// E0 must carry the same VersCuad as record I; mixing
											// local instrument values in one message ends with
											// ERROR_XML_PLANO.
											if (!cabAcrFechTy.getVersCuad().equals(cabPresTy.getVersCuad()))
												throw new Exception("La mezcla de diferentes valores de instrumentos " + 
														"locales no se permite en el mismo mensaje");
										} catch (Exception e) {
											codigoError = Codes.ERROR_XML_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

										// Marshalea record E0.
										try {
											marshallerPlano.marshalCabAcr(cabAcrFechTy);
											cabBens = true;
										} catch (Exception e) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
									}

									// Unmarshalea el las operaciones de retro 19x4 del acreedor ("Record E1")
									try {
										// The reversal reason code comes from the block's first
										// RvslRsnInf, and it is null when none was read before
										// this TxInf.
										String cd = null;
										try {
											cd = orgPmtInf.getRvslRsnInf().get(0).getRsn().getCd();
										} catch (Exception e) {
										}

										indivPrimObTy = acreedor.getIndivPrimOb(orgGrpInf, pmtTxInf, cd);
										
										if (!indivPrimObTy.getVersCuad().equals(cabPresTy.getVersCuad()))
											throw new Exception("La mezcla de diferentes valores de instrumentos " + 
													"locales no se permite en el mismo mensaje");
									} catch (Exception e) {
										codigoError = Codes.ERROR_XML_PLANO;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}

									// Marshalea record E1.
									try {
										// numIndivs counts E1 records written; continue skips
										// xmlr.next because the TxInf unmarshaller already
										// advanced the reader.
										marshallerPlano.marshalPrimIndiv(indivPrimObTy);
										numIndivs = numIndivs.add(BigInteger.ONE);
										continue;
									} catch (Exception e) {
										codigoError = Codes.ERROR_MARSHALL_PLANO;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}

								}
							}

							// Leer el siguiente evento.
							xmlr.next();
						}

						// Al terminar OrgnlPmtInfAndRvsl se cierran los bloques pendientes.
						if (!bCerrarBloqueAcrFechaPorCambio) {
							// Both flags are false here, so every OrgnlPmtInfAndRvsl block ends
							// with its own E record, totalled with the current pmtTxInf.
							try {
								totAcrFechTy = acreedor.getTotAcrFech(orgPmtInf, pmtTxInf);
								impTotFech = impTotFech.add(totAcrFechTy.getTotImp());
								numIndivsFech = numIndivsFech.add(totAcrFechTy.getNumAdeuds());
								numRegTotFech = numRegTotFech.add(totAcrFechTy.getNumTotRegs());
							} catch (Exception e) {
								codigoError = Codes.ERROR_XML_PLANO;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}

							// Marshalea record E.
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
								// The block's T record uses the creditor id of the last
								// transaction in the block.
								totAcrTy = xmlToPlano.getTotAcr(impTotFech, numIndivsFech, numRegTotFech, idAcr);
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

							// Marshalea record T.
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
						// Any other failure inside the block, such as an unparsable OrgnlCtrlSum
						// or a reader error, is reported as ERROR_UNMARSHAL_XML.
						codigoError = Codes.ERROR_UNMARSHAL_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}
				}

				// Leer el siguiente evento.
				xmlr.nextTag();
			}

			// Si no existe el objeto orlgnlTxRef no es posible escribir la
			// información plano.
			if (pmtTxInf == null) {
				// A message with no TxInf leaves pmtTxInf null, so record Z is not written and the
				// result is ERROR_MARSHALL_PLANO.
				LOGGER.error("No es posible convertir el fichero a formato plano porque no existe informacion relativa al pago original");
				codigoError = Codes.ERROR_MARSHALL_PLANO;
				LOGGER.error(codigoError.getMensaje());
				return codigoError;
			}

			// Unmarshalea el objeto total general ("Record Z").
			try {
				// Record Z takes the header, the last block's payment information and the three
				// message-wide sums.
				totGenTy = xmlToPlano.getTotGen(grpHdr, orgPmtInf, impTot, numIndivs, numRegTot);
			} catch (Exception e) {
				codigoError = Codes.ERROR_XML_PLANO;
				LOGGER.error(codigoError.getMensaje(), e);
				return codigoError;
			}

			// Marshalea record Z.
			try {
				marshallerPlano.marshalTotGen(totGenTy);
				// The stream is flushed only after Z has been marshalled.
				output.flush();
			} catch (Exception e) {
				codigoError = Codes.ERROR_MARSHALL_PLANO;
				LOGGER.error(codigoError.getMensaje(), e);
				return codigoError;
			}

			if (warning == false) {
				warning = acreedor.isWarning();
			}
			if (warning == false) {
				warning = xmlToPlano.isWarning();
			}
			// The marshaller's warning is consulted only here, after the last record is written.
			if (warning == false) {
				warning = marshallerPlano.isWarning();
			}

		} catch (Exception e) {
			// Reader errors from next or nextTag end here, including nextTag meeting
			// non-whitespace text between elements.
			codigoError = Codes.ERROR_UNMARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		// A warning from any helper still counts as success but returns WARN_XML_PLANO instead of
		// OK_XML_PLANO.
		if (warning == false) {
			codigoError = Codes.OK_XML_PLANO;
			LOGGER.info(codigoError.getMensaje());
		} else {
			codigoError = Codes.WARN_XML_PLANO;
			LOGGER.warn(codigoError.getMensaje());
		}
		return codigoError;
	}

	@Override
	public String getSchema() {
		// Points to the pain.007.001.02 schema resource for this message type.
		return SCHEMA;
	}

	@Override
	boolean escribirRespuestaAutomatica(boolean correcto, boolean append) {
		// No automatic response is produced for this conversion; both arguments are ignored.
		return false;
	}
}
