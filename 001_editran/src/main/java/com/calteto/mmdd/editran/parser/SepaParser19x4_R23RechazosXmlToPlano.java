/*
 * Converts a pain.002.001.10 rejection message, read event by event from a StAX reader, into
 * flat-file records written through MarshallerPlano. The group header and the original group info
 * are unmarshalled whole, while each original payment block is walked tag by tag, and each
 * transaction inside it is validated and turned into detail records. A presenter header is written
 * at the first transaction, and a creditor header is written at the start of each payment block
 * and whenever the creditor or the collection date changes. Per-date, per-creditor and general
 * totals are summed in BigInteger counters and written as blocks close. Any failure returns an
 * error code at once; otherwise the result is OK or WARN, depending on warnings gathered from this
 * class and its helpers.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.DireccEstructAcrTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.DireccEstructDeuTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GroupHeader86;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalPaymentInstruction32;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PaymentTransaction105;
import com.calteto.mmdd.editran.parser.rech19x4_R23.xml_to_plano.Acreedor;
import com.calteto.mmdd.editran.parser.rech19x4_R23.xml_to_plano.MarshallerPlano;
import com.calteto.mmdd.editran.parser.rech19x4_R23.xml_to_plano.UnmarshallerXml;
import com.calteto.mmdd.editran.parser.rech19x4_R23.xml_to_plano.XmlToPlano;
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
 * The record fields carry state between loop iterations of xmlToPlano. cabPresTy also marks that
 * the presenter header has already been written, and its VersCuad is the value every later record
 * must match.
 */
class SepaParser19x4_R23RechazosXmlToPlano extends SepaParserXmlToPlano {
	private final Parametros parametros;
	private CabPresTy cabPresTy;
	private CabAcrFechTy cabAcrFechTy;
	private DireccEstructAcrTy direccEstructAcr;
	private IndivPrimObTy indivPrimObTy;
	private DireccEstructDeuTy direccEstructDeu;
	private IndivSegOpTy indivSegOp;
	private TotAcrFechTy totAcrFechTy;
	private TotAcrTy totAcrTy;
	private TotGenTy totGenTy;
	private GroupHeader86 grpHdr;
	private OriginalGroupHeader17 orgGrpInf;
	private OriginalPaymentInstruction32 orgPmtInf;
	private PaymentTransaction105 pmtTxInf;
	/**
	 * Transaction read before the current one. When a change closes a date block, that block's
	 * total is built from this one, because pmtTxInf already holds the transaction that triggered
	 * the change.
	 */
	private PaymentTransaction105 oldPmtTxInf;
	/**
	 * Set directly for an obsolete COR1 instrument and otherwise filled from the helpers'
	 * isWarning flags. Once true it stays true and makes the final result WARN_XML_PLANO.
	 */
	protected boolean warning = false;
	private static final Logger LOGGER = LoggerFactory.getLogger(SepaParser19x4_R23RechazosXmlToPlano.class);
	private static final String SCHEMA = "resources/pain.002.001.10.xsd";

	/**
	 * The same Parametros instance is later handed to the unmarshal, conversion and marshal
	 * helpers created in xmlToPlano.
	 */
	SepaParser19x4_R23RechazosXmlToPlano(final Parametros parametros, final TipoFichero tipoFichero) {
		super(tipoFichero);
		this.parametros = parametros;
	}

	/**
	 * Returns the first error code met, or OK_XML_PLANO or WARN_XML_PLANO once the whole document
	 * is written. Codes follow the stage: ERROR_UNMARSHAL_XML for reading problems and for any
	 * exception that escapes a block, ERROR_XML_PLANO when building a record fails, and
	 * ERROR_MARSHALL_PLANO for write failures and failed validations.
	 */
	@Override
	Codes xmlToPlano(final XMLStreamReader xmlr, final OutputStream output) {
		Codes codigoError = null;
		try {
			//Se crea el unmarshaller de XML que lee el XML y lo deja en los 
			//mismos objetos que el marshaller de plano necesita
			final UnmarshallerXml unmarshallerXml = new UnmarshallerXml(xmlr);
			final XmlToPlano xmlToPlano = new XmlToPlano(parametros);
			// Acreedor builds the creditor-level and transaction-level records. It is replaced at
			// every new creditor header, so its warning flag must be collected before each
			// replacement.
			Acreedor acreedor = new Acreedor(parametros);
			MarshallerPlano marshallerPlano=null;

			//Variables auxiliares
			boolean cabBens;
			int eventType;
			// Date-block counters, summed from each TotAcrFech and reset to zero when the creditor
			// total consumes them. For example, two date blocks with TotImp 100 and 250 give
			// impTotFech 350 for the TotAcr.
			BigInteger numIndivsFech = BigInteger.ZERO;
			BigInteger  numRegTotFech  = BigInteger.ZERO;
			BigInteger  impTotFech  = BigInteger.ZERO;
			// Whole-file counters for TotGen: impTot and numRegTot add up each TotAcr, while
			// numIndivs counts every first individual record written.
			BigInteger impTot  = BigInteger.ZERO;
			BigInteger numIndivs = BigInteger.ZERO;
			BigInteger numRegTot = BigInteger.ZERO;

			//Variables para detectar si hay que cerrar un bloque de totales y de informacion de acreedor
			boolean bCerrarBloqueAcrFechaPorCambio;
			boolean bCerrarBloqueAcrPorCambio;
			String oldNombreAcr;
			String oldIdAcr;
			XMLGregorianCalendar oldFechaAcr;

			String nombreAcr;
			String idAcr;
			XMLGregorianCalendar fechaAcr;

			// Moves past the start event so the loop sees the first element. Branches that call
			// the unmarshaller continue without advancing, so the position they leave is what the
			// next iteration inspects.
			xmlr.next();
			try {
				try {
					// Created before any element is parsed, so an unsupported output encoding
					// fails with ERROR_ALF_PET before any record is read.
					marshallerPlano = new MarshallerPlano(output, parametros);
				} catch (final UnsupportedEncodingException e) {
					codigoError = Codes.ERROR_ALF_PET;
					LOGGER.error(codigoError.getMensaje(), e);
					return codigoError;
				}

				while (true) {
					eventType = xmlr.getEventType();
					// Only the closing Document tag ends the loop. Running out of events first
					// would make nextTag throw, and the outer catch would report
					// ERROR_UNMARSHAL_XML.
					if ((eventType == XMLStreamConstants.END_ELEMENT) && xmlr.getLocalName().equalsIgnoreCase("Document")) {
						break;
					}

					if ((eventType == XMLStreamConstants.START_ELEMENT) && xmlr.getLocalName().equalsIgnoreCase("GrpHdr")) {
						try {
							grpHdr = unmarshallerXml.unmarshallGrpHdr();
							if (grpHdr == null) {
								codigoError = Codes.ERROR_UNMARSHAL_XML;
								LOGGER.error(codigoError.getMensaje());
								return codigoError;
							}
							// The creation timestamp is copied into the current Acreedor here, and
							// again into each new one made at a creditor header.
							acreedor.setFechaCreacion(grpHdr.getCreDtTm());
						} catch (final Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
						continue;
					}
					else if ((eventType == XMLStreamConstants.START_ELEMENT) && xmlr.getLocalName().equalsIgnoreCase("OrgnlGrpInfAndSts")) {
						try {
							orgGrpInf = unmarshallerXml.unmarshallOrgGrpInf();
							if (orgGrpInf == null) {
								codigoError = Codes.ERROR_UNMARSHAL_XML;
								LOGGER.error(codigoError.getMensaje());
								return codigoError;
							}
						} catch (final Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
						continue;
					}
					else if ((eventType == XMLStreamConstants.START_ELEMENT) && xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfAndSts")) {
						try {
							// Each payment block starts with no creditor header open, so its first
							// transaction always writes a new one.
							cabBens = false;
							bCerrarBloqueAcrFechaPorCambio = false;
							bCerrarBloqueAcrPorCambio = false;
							oldNombreAcr = null;
							oldIdAcr = null;
							oldFechaAcr = null;

							// When an earlier block exists, the last transaction's creditor name,
							// id and date are read, and an unreadable path leaves that value null.
							// The first TxInfAndSts of this block overwrites them from nombreAcr,
							// which is null at that point.
							if (orgPmtInf != null) {
								try {
									oldNombreAcr = pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getNm();
								} catch (final Exception e) {
									;
								}
								try {
									oldIdAcr = pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
								} catch (final Exception e) {;}

								try {
									oldFechaAcr = pmtTxInf.getOrgnlTxRef().getReqdColltnDt();
								} catch (final Exception e) {}
							}

							// Fresh holder filled from the child tags below. It stays non-null
							// afterwards, which is how the next block knows an earlier one was
							// read.
							orgPmtInf = new OriginalPaymentInstruction32();

							nombreAcr = null;
							idAcr = null;
							fechaAcr = null;

							while (true) {
								eventType = xmlr.getEventType();
								// Both flags start false and are cleared after every transaction's
								// change handling, so they are false here on every path. As a
								// result, each block closes by writing its date total and then its
								// creditor total.
								if ((eventType == XMLStreamConstants.END_ELEMENT) && xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfAndSts")) {
									if (!bCerrarBloqueAcrFechaPorCambio) {
										try {
											// Built from the block's last transaction and the id
											// of the creditor header still open. Its amounts feed
											// the date counters before the creditor total is made
											// from them.
											totAcrFechTy = acreedor.getTotAcrFech(orgPmtInf, pmtTxInf, cabAcrFechTy.getIdAcr());
											impTotFech=impTotFech.add(totAcrFechTy.getTotImp());
											numIndivsFech=numIndivsFech.add(totAcrFechTy.getNumAdeuds());
											numRegTotFech=numRegTotFech.add(totAcrFechTy.getNumTotRegs());
										} catch (final Exception e) {
											codigoError = Codes.ERROR_XML_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

										try {
											marshallerPlano.marshalTotAcrFech(totAcrFechTy);
											cabBens = false;
										} catch (final Exception e) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

									}
									if (!bCerrarBloqueAcrPorCambio) {
										try {
											// The creditor total takes the summed date counters,
											// which are then zeroed for the next creditor. Its own
											// record count and amount feed the general counters.
											totAcrTy = xmlToPlano.getTotAcr(impTotFech, numIndivsFech, numRegTotFech, cabAcrFechTy.getIdAcr());
											impTotFech= BigInteger.ZERO;
											numIndivsFech= BigInteger.ZERO;
											numRegTotFech= BigInteger.ZERO;

											numRegTot=numRegTot.add(totAcrTy.getNumTotRegs());
											impTot=impTot.add(totAcrTy.getTotImp());
										} catch (final Exception e) {
											codigoError = Codes.ERROR_XML_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

										try {
											marshallerPlano.marshalTotAcr(totAcrTy);
											cabBens = false;
										} catch (final Exception e) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
									}
									break;
								}

								// Simple values are read with getElementText, which leaves the
								// reader on the element's end tag. For those tags, either stepping
								// with next() or continuing lands correctly.
								if (eventType == XMLStreamConstants.START_ELEMENT) {
									if (xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfId")) {
										orgPmtInf.setOrgnlPmtInfId(xmlr.getElementText());
									}
									else if (xmlr.getLocalName().equalsIgnoreCase("OrgnlNbOfTxs")) {
										orgPmtInf.setOrgnlNbOfTxs(xmlr.getElementText());
									}
									else if (xmlr.getLocalName().equalsIgnoreCase("OrgnlCtrlSum")) {
										// The amount is trimmed before parsing. A non-numeric
										// value throws NumberFormatException, which the block's
										// outer catch reports as ERROR_UNMARSHAL_XML.
										orgPmtInf.setOrgnlCtrlSum(new BigDecimal(xmlr.getElementText().trim()));
									}
									else if (xmlr.getLocalName().equalsIgnoreCase("PmtInfSts")) {
										orgPmtInf.setPmtInfSts(xmlr.getElementText().trim());
										continue;
									}
									else if (xmlr.getLocalName().equalsIgnoreCase("StsRsnInf")) {
										// Payment-level reasons are collected in document order;
										// only the first one's code is used later as the rejection
										// reason.
										orgPmtInf.getStsRsnInf().add(unmarshallerXml.unmarshallStsRsnInf());
										continue;
									}
									else if (xmlr.getLocalName().equalsIgnoreCase("NbOfTxsPerSts")) {
										orgPmtInf.getNbOfTxsPerSts().add(unmarshallerXml.unmarshallNbOfTxsPerSts());
										continue;
									}
									else if (xmlr.getLocalName().equalsIgnoreCase("TxInfAndSts")) {
										// Keeps the previous transaction, which is needed if a
										// change at this transaction closes a date block.
										oldPmtTxInf = pmtTxInf;
										try {
											pmtTxInf = unmarshallerXml.unmarshallPmtTxInf();
										} catch (final Exception e) {
											codigoError = Codes.ERROR_UNMARSHAL_XML;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
										try {
											// A transaction without OrgnlTxRef cannot be
											// converted; the thrown exception only routes control
											// to the error log below.
											if (pmtTxInf.getOrgnlTxRef() == null) {
												throw new Exception();
											}
										} catch (final Exception e) {
											LOGGER.error("No es posible convertir el fichero a formato plano porque no existe informacion relativa al pago original");
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje());
											return codigoError;
										}
										if (!parametros.isQuitarValidaciones()) {
											try {
												// Only the first SvcLvl entry is checked. A missing
												// element, an empty list or a null code throws and
												// is reported as a missing mandatory service level.
												if (!pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl().get(0).getCd().equals("SEPA")) {
													LOGGER.error("Nivel de servicio desconocido (Etiqueta <SvcLvl>). Valor encontrado = " + pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl().get(0).getCd());
													codigoError = Codes.ERROR_MARSHALL_PLANO;
													LOGGER.error(codigoError.getMensaje());
													return codigoError;
												}
											} catch (final Exception e) {
												LOGGER.error("Nivel de servicio (Etiqueta <SvcLvl>) obligatorio no encontrado");
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}

											boolean stsOrgGrpEmpty = false;
											boolean stsOrgPmtEmpty = false;
											boolean stsPmtTxEmpty = false;

											// A level whose reason list cannot be read, for
											// instance when orgGrpInf is absent, keeps false and
											// so counts as filled. For the payment level, only the
											// StsRsnInf elements read so far in this block are
											// seen.
											try {
												stsOrgGrpEmpty = orgGrpInf.getStsRsnInf().isEmpty();
											} catch (final Exception e) {}
											try {
												stsOrgPmtEmpty = orgPmtInf.getStsRsnInf().isEmpty();
											} catch (final Exception e) {}
											try {
												stsPmtTxEmpty = pmtTxInf.getStsRsnInf().isEmpty();
											} catch (final Exception e) {}

											//<StsRsnInf> debe venir informado en un unico nivel
											if ((stsOrgGrpEmpty && stsOrgPmtEmpty && stsPmtTxEmpty) ||
													(stsOrgGrpEmpty && !stsOrgPmtEmpty && !stsPmtTxEmpty) ||
													(!stsOrgGrpEmpty && !stsOrgPmtEmpty && stsPmtTxEmpty) ||
													(!stsOrgGrpEmpty && stsOrgPmtEmpty && !stsPmtTxEmpty)) {
												// Rejected combinations are no level filled or
												// exactly two filled. For example, group and
												// transaction reasons present with an empty payment
												// list fail here.
												LOGGER.error("Debe informarse del campo <StsRsnInf> en solo un nivel de <OrgnlGrpInfAndSts>,<OrgnlPmtInfAndSts> o <TxInfAndSts>");
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje());
												return codigoError;
											}
										}
										try {
											if (!parametros.isQuitarValidaciones()) {
												// The trimmed LclInstrm code must be CORE, COR1 or
												// B2B. A missing path throws and is reported as a
												// missing mandatory local instrument.
												if (!pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")
														&& !pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")
														&& !pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) {
													LOGGER.error("Instrumento local desconocido (Etiqueta <LclInstr>). Valor encontrado = " + pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd());
													codigoError = Codes.ERROR_MARSHALL_PLANO;
													LOGGER.error(codigoError.getMensaje());
													return codigoError;
												}
												if (!parametros.isQuitarValidaciones() && pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {
													// COR1 is accepted but marks the run as a warning.
													// The codigoError set here is overwritten by the
													// final OK/WARN choice, so the warning flag is what
													// carries it.
													LOGGER.warn("El código de instrumento local " + pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd() + " está obsoleto, se va a tratar como CORE");
													codigoError = Codes.WARN_XML_PLANO;
													warning = true;
												}
											}
										} catch (final Exception e) {
											LOGGER.error("Instrumento local (Etiqueta <LclInstr>) obligatorio no encontrado");
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
										// The previous transaction's creditor values become the
										// old ones before the current ones are read. Any
										// unreadable path leaves null.
										oldNombreAcr=nombreAcr;
										oldIdAcr=idAcr;
										oldFechaAcr=fechaAcr;

										nombreAcr = null;
										idAcr = null;
										fechaAcr = null;
										try {
											nombreAcr = pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getNm();
										} catch (final Exception e) {
											;
										}
										try {
											idAcr = pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
										} catch (final Exception e) {;}

										try {
											fechaAcr = pmtTxInf.getOrgnlTxRef().getReqdColltnDt();
										} catch (final Exception e) {}

										// The first converted transaction of the file writes the
										// presenter header. It is built from the group header, the
										// group info, the current payment block and this
										// transaction's original reference.
										if(cabPresTy==null) {

											try {
												cabPresTy = xmlToPlano.getCabPres(grpHdr, orgGrpInf, orgPmtInf, pmtTxInf.getOrgnlTxRef());
											} catch (final Exception e) {
												codigoError = Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}

											try {
												marshallerPlano.marshalCabPres(cabPresTy);
											} catch (final Exception e) {
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
										}
										else {

											bCerrarBloqueAcrPorCambio=false;
											bCerrarBloqueAcrFechaPorCambio=false;

											// A date change is detected only when both dates are
											// present; a missing date on either side never closes
											// a date block.
											if ((oldFechaAcr!=null) && (fechaAcr!=null)) {
												if (!fechaAcr.equals(oldFechaAcr)) {
													bCerrarBloqueAcrFechaPorCambio=true;
												}
											}

											// The comparison is skipped when neither the old name
											// nor the old id is known, which holds at the first
											// transaction of each block. Example: old name "A" and
											// new name "B", or an old id that is now null, closes
											// both the date block and the creditor block.
											if ((oldNombreAcr!=null) || (oldIdAcr!=null)) {
												if (((nombreAcr==null) && (oldNombreAcr!=null)) ||
														((nombreAcr!=null) && (!nombreAcr.equals(oldNombreAcr))) ||
														((idAcr==null) && (oldIdAcr!=null)) ||
														((idAcr!=null) && (!idAcr.equals(oldIdAcr)))) {
													bCerrarBloqueAcrPorCambio=true;
													bCerrarBloqueAcrFechaPorCambio=true;
													// Warnings are collected here because the Acreedor
													// instance is replaced at the new header.
													if (!warning) {
														warning = acreedor.isWarning();
													}
													if (!warning) {
														warning = xmlToPlano.isWarning();
													}
												}
											}
											if (bCerrarBloqueAcrFechaPorCambio) {
												try {
													// The date total describes the block that just
													// ended, so it uses oldPmtTxInf and the open
													// header's creditor id, not the transaction that
													// caused the change.
													totAcrFechTy = acreedor.getTotAcrFech(orgPmtInf, oldPmtTxInf, cabAcrFechTy.getIdAcr());
													impTotFech=impTotFech.add(totAcrFechTy.getTotImp());
													numIndivsFech=numIndivsFech.add(totAcrFechTy.getNumAdeuds());
													numRegTotFech=numRegTotFech.add(totAcrFechTy.getNumTotRegs());
												} catch (final Exception e) {
													codigoError = Codes.ERROR_XML_PLANO;
													LOGGER.error(codigoError.getMensaje(), e);
													return codigoError;
												}

												try {
													marshallerPlano.marshalTotAcrFech(totAcrFechTy);
												} catch (final Exception e) {
													codigoError = Codes.ERROR_MARSHALL_PLANO;
													LOGGER.error(codigoError.getMensaje(), e);
													return codigoError;
												}

											}
											if (bCerrarBloqueAcrPorCambio) {
												try {
													// Same totalling as at the block end: the creditor
													// total is built from the date counters, the
													// counters are reset, and the general counters grow.
													totAcrTy = xmlToPlano.getTotAcr(impTotFech, numIndivsFech, numRegTotFech, cabAcrFechTy.getIdAcr());
													impTotFech= BigInteger.ZERO;
													numIndivsFech= BigInteger.ZERO;
													numRegTotFech= BigInteger.ZERO;

													numRegTot=numRegTot.add(totAcrTy.getNumTotRegs());
													impTot=impTot.add(totAcrTy.getTotImp());
												} catch (final Exception e) {
													codigoError = Codes.ERROR_XML_PLANO;
													LOGGER.error(codigoError.getMensaje(), e);
													return codigoError;
												}

												try {
													marshallerPlano.marshalTotAcr(totAcrTy);
												} catch (final Exception e) {
													codigoError = Codes.ERROR_MARSHALL_PLANO;
													LOGGER.error(codigoError.getMensaje(), e);
													return codigoError;
												}
											}
											if (bCerrarBloqueAcrFechaPorCambio || bCerrarBloqueAcrPorCambio) {
												if (bCerrarBloqueAcrFechaPorCambio) {
													bCerrarBloqueAcrFechaPorCambio=false;
												}
												if (bCerrarBloqueAcrPorCambio) {
													bCerrarBloqueAcrPorCambio=false;
												}

												// Clearing cabBens forces a new creditor header for
												// this transaction after any close.
												cabBens = false;
												oldFechaAcr=null;
												oldIdAcr=null;
												oldNombreAcr=null;
											}
										}

										// Each new creditor header gets a fresh Acreedor, created
										// only after the old one's warning has been saved.
										if (!cabBens) {
											try {
												if (!warning) {
													warning = acreedor.isWarning();
												}
												acreedor = new Acreedor(parametros);
												acreedor.setFechaCreacion(grpHdr.getCreDtTm());

												cabAcrFechTy = acreedor.getCabAcrFech(orgGrpInf, orgPmtInf, pmtTxInf.getOrgnlTxRef());
												// Every record's VersCuad must match the presenter
												// header's; a mismatch is reported as a mix of local
												// instruments. The same check is repeated for the
												// addresses and individual records below.
												if (!cabAcrFechTy.getVersCuad().equals(cabPresTy.getVersCuad())) {
													throw new Exception("La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
												}

											} catch (final Exception e) {
												codigoError = Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}

											try {
												marshallerPlano.marshalCabAcr(cabAcrFechTy);
												cabBens = true;
											} catch (final Exception e) {
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}

											try {
												// The structured creditor address is optional. When
												// it is null, no record is written and the VersCuad
												// check is skipped.
												direccEstructAcr  = acreedor.getDireccStructAcr(pmtTxInf.getOrgnlTxRef());
												if ((direccEstructAcr != null) && (!direccEstructAcr.getVersCuad().equals(cabPresTy.getVersCuad()))) {
													throw new Exception("La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
												}

											} catch (final Exception e) {
												codigoError = Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}

											try {
												if (direccEstructAcr != null) {
													marshallerPlano.marshalDireccStructAcr(direccEstructAcr);
												}
											} catch (final Exception e) {
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}

										}

										try {
											// The rejection reason comes from the first
											// group-level reason code, or else the first
											// payment-level one. If neither exists, null is passed
											// on.
											String motRecha=null;
											try {
												motRecha = orgGrpInf.getStsRsnInf().get(0).getRsn().getCd();
											} catch (final Exception e) {;}
											try {
												if (motRecha==null) {
													motRecha = orgPmtInf.getStsRsnInf().get(0).getRsn().getCd();
												}
											} catch (final Exception e) {;}
											indivPrimObTy = acreedor.getIndivPrimOb(pmtTxInf, motRecha);
											if (!indivPrimObTy.getVersCuad().equals(cabPresTy.getVersCuad())) {
												throw new Exception("La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
											}
										} catch (final Exception e) {
											codigoError = Codes.ERROR_XML_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

										try {
											marshallerPlano.marshalPrimIndiv(indivPrimObTy);
											// numIndivs counts only first individual records that
											// were written successfully; it is later passed to
											// getTotGen.
											numIndivs = numIndivs.add(BigInteger.ONE);
										} catch (final Exception e) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

										try {
											// The optional debtor address and the second
											// individual record follow the same pattern: built,
											// checked against the presenter VersCuad when present,
											// and written only when non-null.
											direccEstructDeu  = acreedor.getDireccStructDeu(pmtTxInf);
											if ((direccEstructDeu != null) && (!direccEstructDeu.getVersCuad().equals(cabPresTy.getVersCuad()))) {
												throw new Exception("La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
											}

										} catch (final Exception e) {
											codigoError = Codes.ERROR_XML_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

										try {
											if (direccEstructDeu != null) {
												marshallerPlano.marshalDireccStructDeu(direccEstructDeu);
											}
										} catch (final Exception e) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

										try {
											indivSegOp = acreedor.getIndivSegOp(pmtTxInf);
											if ((indivSegOp != null) && (!indivSegOp.getVersCuad().equals(cabPresTy.getVersCuad()))) {
												throw new Exception("La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
											}

										} catch (final Exception e) {
											codigoError = Codes.ERROR_XML_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

										try {
											if (indivSegOp != null) {
												marshallerPlano.marshalSegIndiv(indivSegOp);
											}
										} catch (final Exception e) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
										// Continues without next(), so the following iteration
										// inspects wherever unmarshallPmtTxInf left the reader.
										continue;
									}
								}
								// Any other event inside the block, including unknown child tags,
								// is stepped over one event at a time.
								xmlr.next();
							}
						} catch (final Exception e) {
							// Exceptions not caught by a narrower handler inside the block, such
							// as a bad OrgnlCtrlSum, end here as ERROR_UNMARSHAL_XML.
							codigoError = Codes.ERROR_UNMARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
					}
					// nextTag skips whitespace and comments to the next start or end tag. It
					// throws on non-whitespace text, which the outer catch maps to
					// ERROR_UNMARSHAL_XML.
					xmlr.nextTag();
				}

				// No TxInfAndSts anywhere in the document means there is no original payment data,
				// so no general total is written.
				if (pmtTxInf == null) {
					LOGGER.error("No es posible convertir el fichero a formato plano porque no existe informacion relativa al pago original");
					codigoError = Codes.ERROR_MARSHALL_PLANO;
					LOGGER.error(codigoError.getMensaje());
					return codigoError;
				}

				try {
					// The general total combines header data with the amount, individual count and
					// record count accumulated from all creditor totals.
					totGenTy = xmlToPlano.getTotGen(grpHdr, orgGrpInf, impTot, numIndivs, numRegTot);
				} catch (final Exception e) {
					codigoError = Codes.ERROR_XML_PLANO;
					LOGGER.error(codigoError.getMensaje(), e);
					return codigoError;
				}

				try {
					marshallerPlano.marshalTotGen(totGenTy);
				} catch (final Exception e) {
					codigoError = Codes.ERROR_MARSHALL_PLANO;
					LOGGER.error(codigoError.getMensaje(), e);
					return codigoError;
				}
			} catch (final Exception e) {
				codigoError = Codes.ERROR_UNMARSHAL_XML;
				LOGGER.error(codigoError.getMensaje(), e);
				return codigoError;
			}

			// Reached only when no error returned earlier. The first helper reporting a warning
			// makes the result WARN.
			if (!warning) {
				warning = acreedor.isWarning();
			}
			if (!warning) {
				warning = xmlToPlano.isWarning();
			}
			if (!warning) {
				warning = marshallerPlano.isWarning();
			}

		} catch (final Exception e) {
			codigoError = Codes.ERROR_UNMARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		// The result depends only on warning; a run with no warnings returns OK_XML_PLANO.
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

	@Override
	public String getSchema() {
		return SCHEMA;
	}

	/**
	 * Returns false for any combination of arguments.
	 */
	@Override
	boolean escribirRespuestaAutomatica(final boolean correcto, final boolean append) {
		return false;
	}
}
