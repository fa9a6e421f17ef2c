/*
 * Turns a StAX stream of a pain.002 status message into flat-file records written through
 * MarshallerPlano. xmlToPlano walks the document once. It keeps the group header and original
 * group information, then reads each OrgnlPmtInfAndSts block field by field. Each TxInfAndSts
 * transaction is validated and written as individual records under a presenter header and creditor
 * headers, with per-creditor-date, per-creditor and general totals. Instance fields carry the
 * parsed ISO objects and generated records between loop iterations, while local BigInteger
 * counters carry the running totals. The result is the first error code met, or an OK or warning
 * code at the end.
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
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GroupHeader86;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalPaymentInstruction32;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PaymentTransaction105;
import com.calteto.mmdd.editran.parser.dev19x4_R23.xml_to_plano.Acreedor;
import com.calteto.mmdd.editran.parser.dev19x4_R23.xml_to_plano.MarshallerPlano;
import com.calteto.mmdd.editran.parser.dev19x4_R23.xml_to_plano.UnmarshallerXml;
import com.calteto.mmdd.editran.parser.dev19x4_R23.xml_to_plano.XmlToPlano;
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
 * Nothing here resets the fields at the start of xmlToPlano, so a second call on the same instance
 * starts from the state the first call left. For example, cabPresTy is already set and the
 * presenter header is not written again.
 */
class SepaParser19x4_R23DevolucionesXmlToPlano extends SepaParserXmlToPlano {
	/**
	 * Passed to every helper this class creates, and read for isQuitarValidaciones, which turns
	 * off the service-level, reason-placement and local-instrument checks.
	 */
	private final Parametros parametros;

	// VARIABLES GLOBALES
	// Variables para los mensajes
	private CabPresTy cabPresTy;
	/**
	 * Current creditor header. Its getIdOrdAcr keys every creditor-date and creditor total, so no
	 * total can be built before a header exists.
	 */
	private CabOrdAcrFechTy cabAcrFechTy;
	private DireccEstructOrdAcrTy direccStructAcr;
	private IndivPrimObTy indivPrimObTy;
	private DireccEstructBenDeuTy direccStructDeu;
	private IndivSegOpTy indivSegOp;
	private TotOrdAcrFechTy totAcrFechTy;
	private TotOrdAcrTy totAcrTy;
	private TotGenTy totGenTy;

	// Variables STAX - ISO20022
	private GroupHeader86 grpHdr;
	/**
	 * Used for the presenter header, each creditor header and the general total, and is the first
	 * place searched for the reason code.
	 */
	private OriginalGroupHeader17 orgGrpInf;
	private OriginalPaymentInstruction32 orgPmtInf;
	/**
	 * Latest transaction read. It stays set after the loop, and the final null check uses it to
	 * detect a message with no transactions.
	 */
	private PaymentTransaction105 pmtTxInf;
	/**
	 * Transaction read before pmtTxInf. When a creditor or date change is detected, the closing
	 * creditor-date total is built from it, because it still belongs to the block being closed.
	 */
	private PaymentTransaction105 oldPmtTxInf;

	/**
	 * Set by a COR1 instrument or copied from the helpers' isWarning, and decides between the OK
	 * and WARN outcome at the end.
	 */
	protected boolean warning = false;

	/** Logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(SepaParser19x4_R23DevolucionesXmlToPlano.class);

	/**
	 * Schema path returned by getSchema.
	 */
	private static final String SCHEMA = "resources/pain.002.001.10.xsd";

	/**
	 * tipoFichero goes to the superclass; parametros is kept for the helpers and the validation
	 * switch.
	 */
	SepaParser19x4_R23DevolucionesXmlToPlano(Parametros parametros, TipoFichero tipoFichero) {
		super(tipoFichero);
		this.parametros = parametros;
	}

	/**
	 * Returns at the first failure with an error code, after any records already written to
	 * output. Otherwise it returns OK_XML_PLANO if no warning was raised, or the code already held
	 * (WARN_XML_PLANO from COR1), or WARN_XML_PLANO.
	 */
	@Override
	Codes xmlToPlano(XMLStreamReader xmlr, OutputStream output) {
		// Para controlar errores
		Codes codigoError = null;
		// Objeto que procesa el xml de entrada
		UnmarshallerXml unmarshallerXml = null;
		// Objeto que mapea los campos de entrada en el xml al formato final en
		// plano
		XmlToPlano xmlToPlano;
		// Objeto que agrupa los acreedores y genera los totales de los mismos
		Acreedor acreedor;
		// Objeto que escribe los mensajes generados en el fichero plano de
		// salida
		MarshallerPlano marshallerPlano = null;

		// Creditor-date accumulators. Each creditor-date total adds into them; they feed the
		// creditor total and are reset to zero right after it is built.
		BigInteger numIndivsFech = BigInteger.ZERO;
		BigInteger numRegTotFech = BigInteger.ZERO;
		BigInteger impTotFech = BigInteger.ZERO;

		// File-wide accumulators for the general total. numIndivs counts written first individual
		// records, and numRegTot and impTot add up each creditor total.
		BigInteger numIndivs = BigInteger.ZERO;
		BigInteger numRegTot = BigInteger.ZERO;
		BigInteger impTot = BigInteger.ZERO;

		try {
			try {
				// The unmarshaller reads from the same reader, so its calls move this method's
				// cursor.
				unmarshallerXml = new UnmarshallerXml(xmlr);
			} catch (Exception e) {
				codigoError = Codes.ERROR_UNMARSHAL_XML;
				LOGGER.error(codigoError.getMensaje(), e);
				return codigoError;
			}
			// Creamos el objeto que nos va a ayudar a transformar y devolver
			// los objetos Java Data Beans que correspondan en cada momento
			xmlToPlano = new XmlToPlano(parametros);
			// Creamos el objeto que mapea la informacion stax del adeudo y
			// agrupa informacion necesaria para la generacion de la cabecera
			// del acreedor
			acreedor = new Acreedor(parametros);

			// Avanzamos en el xml
			xmlr.next();
			// A failure to set up the output encoding is reported as ERROR_ALF_PET rather than as
			// an XML error.
			try {
				// Creamos el objeto que convierte el xml en plano al final
				marshallerPlano = new MarshallerPlano(output, parametros);
			} catch (UnsupportedEncodingException e) {
				codigoError = Codes.ERROR_ALF_PET;
				LOGGER.error(codigoError.getMensaje(), e);
				return codigoError;
			}
			// Element names are matched without regard to case. The GrpHdr and OrgnlGrpInfAndSts
			// branches do not advance the cursor here; the loop relies on the unmarshall calls to
			// move past those elements.
			while (!(xmlr.getEventType() == XMLStreamConstants.END_ELEMENT && xmlr.getLocalName().equalsIgnoreCase("Document"))) {
				// Buscando el inicio de grupo de cabezera GrpHdr
				if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT && xmlr.getLocalName().equalsIgnoreCase("GrpHdr")) {
					try {
						grpHdr = unmarshallerXml.unmarshallGrpHdr();
					} catch (Exception e) {
						codigoError = Codes.ERROR_UNMARSHAL_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}
				} else if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT && xmlr.getLocalName().equalsIgnoreCase("OrgnlGrpInfAndSts")) {
					try {
						orgGrpInf = unmarshallerXml.unmarshallOrgGrpInf();
					} catch (Exception e) {
						codigoError = Codes.ERROR_UNMARSHAL_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}
					// The group header must come before the original group information, because
					// every header and total built later needs grpHdr.
					if (grpHdr == null) {
						codigoError = Codes.ERROR_UNMARSHAL_XML;
						LOGGER.error(codigoError.getMensaje());
						return codigoError;
					}
				} else {
					// A whole OrgnlPmtInfAndSts block is consumed by the inner loop. Any exception
					// that is not handled inside it, for example a non-numeric OrgnlCtrlSum, ends
					// with ERROR_UNMARSHAL_XML.
					if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT && xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfAndSts")) {
						try {
							// Whether a creditor header has been written in this block. It starts
							// false, so the first transaction of every block writes a new creditor
							// header even when the creditor is the same as in the previous block.
							boolean cabBens = false;
							// Puede ser que cambie el acreedor
							boolean bCerrarBloqueAcrFechaPorCambio = false;
							// Set when a change is detected and cleared in the same transaction,
							// right after the closing totals are written.
							boolean bCerrarBloqueAcrPorCambio = false;

							// ----------------------------------------------------------------------
							// Variables que almacenan la informacion para detectar
							// cambios en los acreedores
							String oldIdAcr = null;
							String oldNombreAcr = null;
							XMLGregorianCalendar oldFechaAcr = null;

							if (orgPmtInf != null) {
								// Informacion del acreedor para la comprobacion de
								// si hemos cambiado de acreedor
								try {
									oldNombreAcr = pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getNm();
								} catch (Exception e) {
								}
								try {
									oldIdAcr = pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId()
											.getOthr().get(0).getId();
								} catch (Exception e) {
								}
								try {
									oldFechaAcr = pmtTxInf.getOrgnlTxRef().getReqdColltnDt();
								} catch (Exception e) {
								}
							}

							// A fresh object for each block, so the StsRsnInf and NbOfTxsPerSts
							// lists only hold this block's entries.
							orgPmtInf = new OriginalPaymentInstruction32();
							// Informacion del acreedor para la comprobacion de si
							// hemos cambiado de acreedor
							String nombreAcr = null;
							String idAcr = null;
							XMLGregorianCalendar fechaAcr = null;

							// Branches that end in continue leave the cursor where getElementText
							// or the unmarshaller put it. The other branches fall through to
							// xmlr.next().
							while (!(xmlr.getEventType() == XMLStreamConstants.END_ELEMENT && xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfAndSts"))) {
								if (xmlr.getEventType() == XMLStreamConstants.START_ELEMENT) {
									if (xmlr.getLocalName().equalsIgnoreCase("OrgnlPmtInfId")) {
										// getElementText leaves the cursor on this element's
										// END_ELEMENT, and the following next() moves past it.
										orgPmtInf.setOrgnlPmtInfId(xmlr.getElementText());
									} else if (xmlr.getLocalName().equalsIgnoreCase("OrgnlNbOfTxs")) {
										orgPmtInf.setOrgnlNbOfTxs(xmlr.getElementText());
									} else if (xmlr.getLocalName().equalsIgnoreCase("OrgnlCtrlSum")) {
										orgPmtInf.setOrgnlCtrlSum(new BigDecimal(xmlr.getElementText().trim()));
									} else if (xmlr.getLocalName().equalsIgnoreCase("PmtInfSts")) {
										orgPmtInf.setPmtInfSts(xmlr.getElementText().trim());
										continue;
									} else if (xmlr.getLocalName().equalsIgnoreCase("StsRsnInf")) {
										// El unmarshall deja el cursor en el siguiente evento
										orgPmtInf.getStsRsnInf().add(unmarshallerXml.unmarshallStsRsnInf());
										continue;
									} else if (xmlr.getLocalName().equalsIgnoreCase("NbOfTxsPerSts")) {
										orgPmtInf.getNbOfTxsPerSts().add(unmarshallerXml.unmarshallNbOfTxsPerSts());
										continue;
									} else if (xmlr.getLocalName().equalsIgnoreCase("TxInfAndSts")) {
										// Saved before being replaced, so that a change detected
										// on this transaction can still close the previous block
										// with the previous transaction's data.
										oldPmtTxInf = pmtTxInf;
										try {
											pmtTxInf = unmarshallerXml.unmarshallPmtTxInf();
										} catch (Exception e) {
											codigoError = Codes.ERROR_UNMARSHAL_XML;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
										try {
											// Every record written below reads OrgnlTxRef, so a
											// transaction without it aborts with
											// ERROR_MARSHALL_PLANO.
											if (pmtTxInf.getOrgnlTxRef() == null) {
												throw new Exception();
											}
										}
										catch (Exception e) {
											LOGGER.error("No es posible convertir el fichero a formato plano porque no existe informacion relativa al pago original");
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje());
											return codigoError;
										}
										// Si se quieren hacer validaciones
										if (!(parametros.isQuitarValidaciones())) {
											try {
												// Only the first SvcLvl entry is checked, against
												// "SEPA" with case and spacing respected. A missing
												// path throws and is reported as a missing mandatory
												// tag.
												if (!pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl().get(0).getCd().equals("SEPA")) {
													LOGGER.error("Nivel de servicio desconocido (Etiqueta <SvcLvl>). Valor encontrado = " + pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl().get(0).getCd());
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

											// Comprobamos que sólo venga el <StsRsnInf>
											// incluido en un bloque, dado que es
											// obligatorio pero en diferentes niveles
											// segun la accion
											boolean stsOrgGrpEmpty = false;
											// Each flag is true only when its list exists and is
											// empty. A null object or list leaves the flag false,
											// which is treated the same as having reasons.
											boolean stsOrgPmtEmpty = false;
											boolean stsPmtTxEmpty = false;

											try {
												stsOrgGrpEmpty = orgGrpInf.getStsRsnInf().isEmpty();
											} catch (Exception e) {
											}
											try {
												stsOrgPmtEmpty = orgPmtInf.getStsRsnInf().isEmpty();
											} catch (Exception e) {
											}
											try {
												stsPmtTxEmpty = pmtTxInf.getStsRsnInf().isEmpty();
											} catch (Exception e) {
											}

											// Rejects the case where no level has reasons and the
											// cases where exactly two levels have them. For
											// example, reasons only at transaction level give
											// (empty, empty, present) and pass, while group plus
											// block give (present, present, empty) and fail. The
											// check runs for each transaction.
											if ((stsOrgGrpEmpty && stsOrgPmtEmpty && stsPmtTxEmpty)
													|| (stsOrgGrpEmpty && !stsOrgPmtEmpty && !stsPmtTxEmpty) || (!stsOrgGrpEmpty && !stsOrgPmtEmpty && stsPmtTxEmpty)
													|| (!stsOrgGrpEmpty && stsOrgPmtEmpty && !stsPmtTxEmpty)) {
												LOGGER.error("Debe informarse del campo <StsRsnInf> en solo un nivel de <OrgnlGrpInfAndSts>,<OrgnlPmtInfAndSts> o <TxInfAndSts>");
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje());
												return codigoError;
											}

										}
										try {
											if (!(parametros.isQuitarValidaciones())) {
												// The trimmed code must be one of CORE, COR1 or B2B,
												// compared case-sensitively. A missing LclInstrm
												// path throws into the catch below.
												if (!pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")
														&& !pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")
														&& !pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) {
													LOGGER.error("Instrumento local desconocido (Etiqueta <LclInstr>). Valor encontrado = " + pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd());
													codigoError = Codes.ERROR_MARSHALL_PLANO;
													LOGGER.error(codigoError.getMensaje());
													return codigoError;
												}

												// COR1 esta obsoleto: se avisa y se trata como CORE
												if (!(parametros.isQuitarValidaciones())) {
													// Setting codigoError here keeps WARN_XML_PLANO as
													// the final result, unless a later error replaces
													// it.
													if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {
														LOGGER.warn("El c\u00f3digo de instrumento local " + pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd() + " est\u00e1 obsoleto, se va a tratar como CORE");
														codigoError = Codes.WARN_XML_PLANO;
														warning = true;
													}
												}
											}
										} catch (Exception e) {
											LOGGER.error("Instrumento local (Etiqueta <LclInstr>) obligatorio no encontrado");
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

										// Estaremos interesados en la informacion
										// del acreedor para no mapearla
										// de nuevo una vez mapeada
										// --------------------------------
										// Seteamos los valores actuales del
										// acreedor al old al comienzo
										// del siguiente
										// --------------------------------
										oldNombreAcr = nombreAcr;
										oldIdAcr = idAcr;
										oldFechaAcr = fechaAcr;

										// Nulamos estos valores para el nuevo
										// acreedor
										nombreAcr = null;
										idAcr = null;
										fechaAcr = null;

										// Identificador del acreedor
										try {
											// Each value is read separately and stays null if its
											// path is missing, so a missing name does not stop the
											// id or date from being compared.
											nombreAcr = pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getNm();
										} catch (Exception e) {
										}
										try {
											idAcr = pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0)
													.getId();
										} catch (Exception e) {
										}
										try {
											fechaAcr = pmtTxInf.getOrgnlTxRef().getReqdColltnDt();
										} catch (Exception e) {
										}
										// Recuperada la informacion del acreedor,
										// nos toca comprobar si los acreedores
										// nos indican que tenemos que crear
										// nuevos bloques de acreedor.
										// Esto sucede si:
										// - Tenemos un nuevo nombre
										// - Tenemos un nuevo id
										// - Tenemos una nueva fecha fija
										if (cabPresTy == null) {
											try {
												cabPresTy = xmlToPlano.getCabPres(grpHdr, orgGrpInf, orgPmtInf, pmtTxInf.getOrgnlTxRef());
											} catch (Exception e) {
												codigoError = Codes.ERROR_XML_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
											// Generar CabeceraXX
											try {
												marshallerPlano.marshalCabPres(cabPresTy);
											} catch (Exception e) {
												codigoError = Codes.ERROR_MARSHALL_PLANO;
												LOGGER.error(codigoError.getMensaje(), e);
												return codigoError;
											}
										} else {
											// De partida no hay que cerrar
											// ningun acreedor
											bCerrarBloqueAcrPorCambio = false;
											bCerrarBloqueAcrFechaPorCambio = false;

											// Si cambia la fecha de cobro fijo entre
											// el anterior acreedor y el actual todo
											// el bloque se divide
											if ((oldFechaAcr != null) && (fechaAcr != null) && (!fechaAcr.equals(oldFechaAcr))) {
												bCerrarBloqueAcrFechaPorCambio = true;
											}

											// Si cambia el nombre o el id del
											// acreedor entre el adeudo actual y el
											// anterior hay tambien que dividir el
											// bloque de acreedor
											if ((oldNombreAcr != null) || (oldIdAcr != null)) {
												// A name or id that appears, disappears or differs
												// closes both blocks. For example, old name "A" and
												// new name "B" set both flags. Warnings from the
												// current helpers are collected at this point.
												if (nombreAcr == null && oldNombreAcr != null || nombreAcr != null && !nombreAcr.equals(oldNombreAcr) || idAcr == null
														&& oldIdAcr != null || idAcr != null && !idAcr.equals(oldIdAcr)) {
													bCerrarBloqueAcrFechaPorCambio = true;
													bCerrarBloqueAcrPorCambio = true;
													if (!warning)
														warning = acreedor.isWarning();
													if (!warning)
														warning = xmlToPlano.isWarning();
												}
											}

											if (bCerrarBloqueAcrFechaPorCambio) {
												// Cerrar bloque acr Fech
												try {
													// Built from oldPmtTxInf and the still-current
													// header's id, then added into the creditor-date
													// accumulators before being written.
													totAcrFechTy = acreedor.getTotAcrFech(grpHdr, orgPmtInf, oldPmtTxInf, cabAcrFechTy.getIdOrdAcr());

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

											if (bCerrarBloqueAcrPorCambio) {
												// Cerrar bloque acr
												try {
													// Built from the sum of this creditor's date totals.
													// After that the date accumulators restart at zero
													// and the creditor total adds into the file totals.
													totAcrTy = xmlToPlano.getTotAcr(impTotFech, numIndivsFech, numRegTotFech, cabAcrFechTy.getIdOrdAcr());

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
											// Generar CabeceraXX
											if (bCerrarBloqueAcrFechaPorCambio || bCerrarBloqueAcrPorCambio) {
												if (bCerrarBloqueAcrFechaPorCambio) {
													bCerrarBloqueAcrFechaPorCambio = false;
												}
												if (bCerrarBloqueAcrPorCambio) {
													bCerrarBloqueAcrPorCambio = false;
												}
												// Debemos crear una nueva cabecera
												// de acreedor porque ha cambiado el
												// acreedor
												cabBens = false;
												// Nulamos la informacion del ultimo
												// acreedor nuevo tratado
												oldFechaAcr = null;
												oldIdAcr = null;
												oldNombreAcr = null;
											}
										}
										// Registro de acreedor
										if (!cabBens) {
											try {
												// Warnings of the Acreedor being replaced are kept
												// before it is discarded; each creditor header gets
												// a new Acreedor.
												warning = warning | acreedor.isWarning();
												acreedor = new Acreedor(parametros);
												cabAcrFechTy = acreedor.getCabAcrFech(grpHdr, orgGrpInf, orgPmtInf, pmtTxInf.getOrgnlTxRef());
												// Every generated record must carry the presenter
												// header's VersCuad. A mismatch raises
												// ERROR_XML_PLANO.
												if (!cabAcrFechTy.getVersCuad().equals(cabPresTy.getVersCuad())) {
													throw new Exception("La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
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
											// Informacion adicional del acreedor
											try {
												direccStructAcr = acreedor.getDireccStructAcr(pmtTxInf.getOrgnlTxRef());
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
										// Informacion del deudor e importes
										try {
											String motDevo = null;
											try {
												// The reason code is taken from the group level
												// first, then from the block level; if neither has
												// one, null is passed on.
												motDevo = orgGrpInf.getStsRsnInf().get(0).getRsn().getCd();
											} catch (Exception e) {
											}
											try {
												if (motDevo == null) {
													motDevo = orgPmtInf.getStsRsnInf().get(0).getRsn().getCd();
												}
											} catch (Exception e) {
											}

											indivPrimObTy = acreedor.getIndivPrim(pmtTxInf, motDevo);

											if (!indivPrimObTy.getVersCuad().equals(cabPresTy.getVersCuad())) {
												throw new Exception("La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
											}

										} catch (Exception e) {
											codigoError = Codes.ERROR_XML_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
										try {
											marshallerPlano.marshalPrimIndiv(indivPrimObTy);
											// Counted only after the record has been written, so
											// numIndivs matches the first individual records
											// actually produced.
											numIndivs = numIndivs.add(BigInteger.ONE);
										} catch (Exception e) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}

										// direccion del deudor y pais (si procede)
										try {
											direccStructDeu = acreedor.getDireccStructDeu(pmtTxInf);
											if (direccStructDeu != null && !direccStructDeu.getVersCuad().equals(cabPresTy.getVersCuad())) {
												throw new Exception("La mezcla de diferentes valores de instrumentos locales no se permite en el mismo mensaje");
											}

										} catch (Exception e) {
											codigoError = Codes.ERROR_XML_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
										try {
											// Puede venir nulo, es un dato opcional
											if (direccStructDeu != null) {
												marshallerPlano.marshalDireccStructDeu(direccStructDeu);
											}
										} catch (Exception e) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
										// información adicional del pago o
										// segunda operacion
										try {
											indivSegOp = acreedor.getIndivSegOp(pmtTxInf);
											if (indivSegOp != null && !indivSegOp.getVersCuad().equals(cabPresTy.getVersCuad())) {
												throw new Exception("La mezcla de diferentes versiones de cuaderno no se permite en el mismo mensaje");
											}

										} catch (Exception e) {
											codigoError = Codes.ERROR_XML_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
										try {
											if (indivSegOp != null) {
												marshallerPlano.marshalSegIndiv(indivSegOp);
											}
											// El unmarshall ya dejo el cursor en el siguiente evento
											continue;
										} catch (Exception e) {
											codigoError = Codes.ERROR_MARSHALL_PLANO;
											LOGGER.error(codigoError.getMensaje(), e);
											return codigoError;
										}
									}
								}
								// Avanzamos en el stax
								xmlr.next();
							}

							// Hemos terminado la lectura del OrgnlPmtInfAndSts:
							// cerramos los bloques de acreedor pendientes
							if (!bCerrarBloqueAcrFechaPorCambio) {
								try {
									totAcrFechTy = acreedor.getTotAcrFech(grpHdr, orgPmtInf, pmtTxInf, cabAcrFechTy.getIdOrdAcr());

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
							// Closes the creditor block using the date totals just added. For
							// example, a block with two transactions for the same creditor and
							// date produces one header, two individual records, one creditor-date
							// total and one creditor total.
							if (!bCerrarBloqueAcrPorCambio) {
								try {
									totAcrTy = xmlToPlano.getTotAcr(impTotFech, numIndivsFech, numRegTotFech, cabAcrFechTy.getIdOrdAcr());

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

					}
					// Avanzando en el xml
					xmlr.nextTag();
				}

			}

			// Escribimos los totales provenientes de la ultima ronda de
			// acreedores
			if (pmtTxInf == null) {
				LOGGER.error("No es posible convertir el fichero a formato plano porque no existe informacion relativa al pago original");
				codigoError = Codes.ERROR_MARSHALL_PLANO;
				LOGGER.error(codigoError.getMensaje());
				return codigoError;
			}

			try {
				// Built only from the file-wide accumulators and the two group-level objects,
				// after all blocks are closed.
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

			// Only the last Acreedor is asked here; earlier ones were asked when they were
			// replaced.
			if (!warning)
				warning = acreedor.isWarning();
			if (!warning)
				warning = xmlToPlano.isWarning();
			if (!warning)
				warning = marshallerPlano.isWarning();
		} catch (Exception e) {
			codigoError = Codes.ERROR_UNMARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		if (!warning) {
			codigoError = Codes.OK_XML_PLANO;
			LOGGER.info(codigoError.getMensaje());
		} else {
			// A warning raised only by a helper leaves codigoError null, so the generic warning
			// code is used.
			if (codigoError == null) {
				codigoError = Codes.WARN_XML_PLANO;
			}
			LOGGER.warn(codigoError.getMensaje());
		}
		return codigoError;
	}
	@Override
	public String getSchema() {
		return SCHEMA;
	}
	/**
	 * Returns false for any arguments.
	 */
	@Override
	boolean escribirRespuestaAutomatica(boolean correcto, boolean append) {
		return false;
	}
}
