/*
 * Converts a flat-file transfer order, made of fixed 600-character records, into a pain.001.001.03
 * XML document written to an output stream. planoToXml walks the records once and keeps the latest
 * header and beneficiary records in fields. It hands them to the builders for SEPA transfers,
 * other transfers and cheques, and MarshallerXml writes their results as a group header,
 * payment-information blocks and credit-transfer entries. A payment-information block needs its
 * totals before its entries, and a beneficiary entry needs all of its follow-up records. For that,
 * private helpers reopen the input file named in Parametros and scan ahead for totals records, a
 * second beneficiary record or further sender headers. Failures are logged and returned as a Codes
 * value rather than thrown.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.transf34.iso20022.CreditTransferTransactionInformation10;
import com.calteto.mmdd.editran.dao.transf34.iso20022.GroupHeader32;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentInstructionInformation3;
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
import com.calteto.mmdd.editran.dao.transf34.sepa.CabTransfSepa;
import com.calteto.mmdd.editran.dao.transf34.sepa.TotCheques;
import com.calteto.mmdd.editran.dao.transf34.sepa.TotGen;
import com.calteto.mmdd.editran.dao.transf34.sepa.TotSepa;
import com.calteto.mmdd.editran.dao.transf34.sepa.TototrTransf;
import com.calteto.mmdd.editran.parser.transf34.plano_to_xml.ChequesXml;
import com.calteto.mmdd.editran.parser.transf34.plano_to_xml.MarshallerXml;
import com.calteto.mmdd.editran.parser.transf34.plano_to_xml.OtrasTransferenciasSepaXml;
import com.calteto.mmdd.editran.parser.transf34.plano_to_xml.PlanoToXml;
import com.calteto.mmdd.editran.parser.transf34.plano_to_xml.TransferenciaSepaXml;
import com.calteto.mmdd.editran.parser.transf34.plano_to_xml.UnmarshallerPlano;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.ManejoFicheros;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds per-conversion state in fields, so one instance is driven through a single planoToXml
 * call; the record fields are overwritten as records arrive and read again when a later record
 * triggers output.
 */
class SepaParser34PlanoToXml extends SepaParserPlanoToXml {

	/**
	 * Supplies the input file path, language, charset, and the flags that switch free-field
	 * handling, XML merging and validations.
	 */
	private final Parametros parametros;
	private final UnmarshallerPlano unmarshaller;
	/**
	 * Latest sender header and latest block headers; every block and beneficiary record is checked
	 * against the Version del Cuaderno of cabOrd.
	 */
	private CabOrd cabOrd;
	private CabTransfSepa cabTransfSepa;
	private CabOtrTransf cabOtrTransf;
	private CabCheques cabCheques;
	/**
	 * Records of the beneficiary still being assembled, one group per block type; they are turned
	 * into a credit-transfer entry only when the next first-beneficiary record or the block's
	 * totals record shows that no more follow-up records belong to it.
	 */
	private BenPrimOb benPrimOb;
	private BenSgOp benSgOp;
	private BenTrOp benTrOp;
	private BenCtOp benCtOp;
	private BenPrimObOT benPrimObOT;
	private BenSgOpOT benSgOpOT;
	private BenPrimObCh benPrimObCh;
	private BenSgOpCh benSgOpCh;
	/**
	 * Last built XML pieces, kept in fields only between being built and being marshalled.
	 */
	private GroupHeader32 groupHeader32;
	private PaymentInstructionInformation3 pmtInf;
	private CreditTransferTransactionInformation10 credit;

	/**
	 * Only ever set from PlanoToXml.isWarning after all records are written; when true the result
	 * is WARN_PLANO_XML instead of OK_PLANO_XML.
	 */
	private boolean warning = false;
	/**
	 * Record counters of the look-ahead scans, kept in fields so the caller can put the position
	 * of a failing record into its error message.
	 */
	private long numRegistroSegBenef = 1L, numRegistroBenefs = 1L, numRegistroTotales = 1L;

	private static final Logger LOGGER = LoggerFactory
			.getLogger(SepaParser34PlanoToXml.class);

	/**
	 * Schema of the ISO 20022 customer credit transfer initiation message that the generated XML
	 * follows.
	 */
	private static final String SCHEMA = "resources/pain.001.001.03.xsd";

	/**
	 * The unmarshaller is built once from the same parameters and reused for the first header, the
	 * main pass and every look-ahead scan.
	 */
	SepaParser34PlanoToXml(Parametros parametros, TipoFichero tipoFichero) {
		super(tipoFichero);
		this.parametros = parametros;
		this.unmarshaller = new UnmarshallerPlano(parametros);
	}

	/**
	 * The first record has already been read by the caller and arrives as cabecera; reader yields
	 * the remaining records, and the method returns a Codes value describing success, warning or
	 * the first error met.
	 */
	@Override
	Codes planoToXml(String cabecera, InputStreamReader reader,
			OutputStream output) {
		// Instancia de la clase que crea el fichero XML
		PlanoToXml planoToXml = new PlanoToXml(parametros);

		// Instancia de la clase que escribe el fichero XML
		MarshallerXml marshallerXml = null;
		// Without a writer nothing can be produced, so a failure here ends the conversion before
		// any record is examined.
		try {
			marshallerXml = new MarshallerXml(output);
		} catch (Exception e) {
			Codes codigoError = Codes.ERROR_ABRIR_SALIDA;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		// Instancia de la clase que genera Bloques de Transferencia SEPA
		TransferenciaSepaXml trfSepaXml = new TransferenciaSepaXml(parametros);

		// Instancia de la clase que genera Bloques de Otras Transferencias
		OtrasTransferenciasSepaXml otrTrfSepaXml = new OtrasTransferenciasSepaXml(
				parametros);

		// Instancia de la clase que genera Bloques de Cheques
		ChequesXml chqXml = new ChequesXml(parametros);

		// Información totalizada de cada bloque
		DatosTotales datosTotales;

		// Numero de beneficiarios leidos en el bloque actual
		long numBens = 0;

		// Numero de registro actual
		long numRegistro = 1;

		// Cabecera Particular
		boolean sufOrdBase;
		String variosOrdenantes = null, pmtInfIdLibre = null;
		// With free fields enabled, characters 289 to 359 of the first header mark a multi-sender
		// file and 359 to 363 give a payment-information id; each stays null when blank or when
		// the header is too short for the substring.
		if (parametros.isEscribirLibre()) {
			try {
				variosOrdenantes = cabecera.substring(289, 359).trim()
						.isEmpty() ? null : cabecera.substring(289, 359);
			} catch (Exception e) {
				// No hacer nada.
			}
			try {
				pmtInfIdLibre = cabecera.substring(359, 363).trim().isEmpty() ? null
						: cabecera.substring(359, 363);
			} catch (Exception e) {
				// No hacer nada.
			}
		}

		// The header is parsed before the totals scan because its version field is the reference
		// for every later record.
		try {
			// Desmarshal del objeto Cabecera de Ordenante
			cabOrd = unmarshaller.unmarshalCabOrd(cabecera);
			datosTotales = null;
		} catch (Exception e) {
			Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
			LOGGER.error(codigoError.getMensaje() + ". Registro numero "
					+ numRegistro, e);
			return codigoError;
		}

		// Scans the whole input file and sums every general totals record, so the group header
		// carries file-wide figures even when the file holds several logical files.
		try {
			datosTotales = buscarTotalGeneral();
		} catch (Exception e) {
			Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
			LOGGER.error(codigoError.getMensaje() + ". Registro numero "
					+ numRegistroTotales, e);
			return codigoError;
		}

		// True only when every sender header carries the same identifier; any failure of the scan
		// just yields false.
		try {
			sufOrdBase = idOrdYSufOrdIguales();
		} catch (Exception e) {
			sufOrdBase = false;
		}

		// The group header must exist before anything is written, because it is the first element
		// marshalled after the XML prolog.
		try {
			groupHeader32 = planoToXml.getGrpHdr(cabOrd, datosTotales,
					sufOrdBase, variosOrdenantes);
		} catch (Exception e) {
			Codes codigoError = Codes.ERROR_PLANO_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		long numPmtInfTS, numPmtInfOT, numPmtInfCh;
		boolean trfSepaEscrito, otrTrfEscrito, chqEscrito;

		// Block counters and written flags start here; the counters select which block the
		// look-ahead helpers inspect, and the flags drive ordenIncorrecto.
		try {
			// Escritura de la cabecera del fichero XML
			marshallerXml.escribirCabeceraXml();
			// Escritura del GroupHeader32
			marshallerXml.marshallGrpHdr(groupHeader32);

			numPmtInfTS = 0;
			numPmtInfOT = 0;
			numPmtInfCh = 0;
			trfSepaEscrito = false;
			otrTrfEscrito = false;
			chqEscrito = false;
			datosTotales = null;
		} catch (Exception e) {
			Codes codigoError = Codes.ERROR_MARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		String registro;
		try {
			// The loop ends when leerRegistro returns null; any exception it or the body throws
			// outside the inner handlers is reported as ERROR_NORMA_FICHERO_PLANO.
			while ((registro = leerRegistro(reader)) != null) {
				// The first loop record counts as number 2 because the header passed in is number
				// 1; every record must be exactly 600 characters, and its first two characters
				// choose the handling below.
				numRegistro++;

				// Se compueba que la longitud del registro es la correcta.
				if (registro.length() != 600) {
					Codes codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
					LOGGER.error(codigoError.getMensaje());
					LOGGER.error("Longitud de registro invalida");
					return codigoError;
				}

				// Código de registro
				String tipoRegistro = registro.substring(0, 2);
				// Si es una Cabecera de Ordenante.
				if (tipoRegistro.equals("01")) {
					// The previous header is kept so the new one can be compared with it; the new
					// header replaces cabOrd before the comparison, so later version checks use
					// it.
					CabOrd cabOrdAux = cabOrd;
					try {
						// Desmarshal del objeto Cabecera de Ordenante para ver
						// si es el mismo.
						cabOrd = unmarshaller.unmarshalCabOrd(registro);
					} catch (Exception e) {
						Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
						LOGGER.error(codigoError.getMensaje()
								+ ". Registro numero " + numRegistro, e);
						return codigoError;
					}
					// fichLogicosUnibles returns false whenever isJuntarXml is off, so in that
					// mode a new header only replaces cabOrd and the written flags keep their
					// values.
					if (cabOrdAux != null) {
						// Si es el mismo, se continua con el proceso.
						if (!fichLogicosUnibles(cabOrd, cabOrdAux,
								variosOrdenantes != null,
								parametros.isJuntarXml())) {
							// With merging requested, a header whose sender name (unless the file
							// has several senders) or creation date differs from the previous one
							// makes the single XML impossible.
							if (parametros.isJuntarXml()) {
								Codes codigoError = Codes.ERROR_FICH_LOGICOS_INCOMPATIBLES;
								LOGGER.error(codigoError.getMensaje());
								LOGGER.error("Deben ser iguales los campos [Nombre del Ordenante]"
										+ " y [Fecha de Creacion del Fichero] en los registros"
										+ " [Cabecera de Ordenante]");
								return codigoError;
							}
						} else {
							// Whichever branch runs, all three written flags end up false, so the
							// next logical file may again start with a SEPA transfer block; for
							// example, after a cheque block all three are cleared at once.
							if (chqEscrito) {
								chqEscrito = false;
								otrTrfEscrito = false;
								trfSepaEscrito = false;
								continue;
							} else if (otrTrfEscrito) {
								otrTrfEscrito = false;
								trfSepaEscrito = false;
								continue;
							} else if (trfSepaEscrito) {
								trfSepaEscrito = false;
								continue;
							}
						}
					}
				}

				// Si es una Cabecera de Bloque
				else if (tipoRegistro.equals("02")) {
					// Si el tipo de bloque no es el correcto con respecto a su
					// orden de aparición, se devuelve un error.
					if (ordenIncorrecto(registro.substring(2, 5), trfSepaEscrito,
							otrTrfEscrito, chqEscrito)) {
						// Within one logical file blocks must come as SCT, then OTR, then CHQ,
						// each once; an unknown code passes this test and is rejected by
						// tipoBloque just below.
						Codes codigoError = Codes.ERROR_ORDEN_PLANO_INCORRECTO;
						LOGGER.error(codigoError.getMensaje());
						return codigoError;
					}
					// Characters 2 to 5 hold the operation code; an unsupported code throws and
					// ends the conversion.
					TipoBloque bloque = null;
					try {
						bloque = tipoBloque(registro.substring(2, 5));
					} catch (Exception e) {
						Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
						LOGGER.error(codigoError.getMensaje()
								+ ". Registro numero " + numRegistro, e);
						return codigoError;
					}

					try {
						if (bloque != null) {
							// Each case parses its block header, rejects it if its version differs
							// from the sender header, and clears that block's beneficiary fields
							// and numBens so the next first-beneficiary record opens a new
							// payment-information block.
							switch (bloque) {
							// Cabecera de Transferencias SEPA
							case SEPA:
								// Registro correspondiente al Cabecera de
								// Transferencias SEPA
								cabTransfSepa = unmarshaller
										.unmarshalCabTrfSepa(registro);

								// Se comprueba que el campo Version de Cuaderno
								// no ha variado
								if (!cabTransfSepa.getVersCuad().equals(
										cabOrd.getVersCuad()))
									throw new Exception(
											"El campo [Version del Cuaderno] en el Registro [Cabecera de Transferencias Sepa] es incorrecto. Registro numero "
													+ numRegistro);

								// Inicializar variables
								benPrimOb = null;
								benSgOp = null;
								benTrOp = null;
								benCtOp = null;
								numBens = 0;
								break;

							// Cabecera de Otras Transferencias
							case OTR_TRF:
								// Registro correspondiente al Cabecera de Otras
								// Transferencias
								cabOtrTransf = unmarshaller
										.unmarshalCabOtrTrf(registro);

								// Se comprueba que el campo Version de Cuaderno
								// no ha variado
								if (!cabOtrTransf.getVersCuad().equals(
										cabOrd.getVersCuad()))
									throw new Exception(
											"El campo [Version del Cuaderno] en el Registro [Cabecera de Otras Transferencias] es incorrecto. Registro numero "
													+ numRegistro);

								// Inicializar variables
								benPrimObOT = null;
								benSgOpOT = null;
								numBens = 0;
								break;

							// Cabecera de Cheques
							case CHQS:
								// Registro correspondiente al Cabecera de
								// Cheques
								cabCheques = unmarshaller
										.unmarshalCabChq(registro);

								// Se comprueba que el campo Version de Cuaderno
								// no ha variado
								if (!cabCheques.getVersCuad().equals(
										cabOrd.getVersCuad()))
									throw new Exception(
											"El campo [Version del Cuaderno] en el Registro [Cabecera de Cheques] es incorrecto. Registro numero "
													+ numRegistro);

								// Inicializar variables
								benPrimObCh = null;
								benSgOpCh = null;
								numBens = 0;
								break;
							default:
								break;
							}
						}

					} catch (Exception e) {
						Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
						LOGGER.error(codigoError.getMensaje()
								+ ". Registro numero " + numRegistro, e);
						return codigoError;
					}
				}

				// Si es un Beneficiario
				else if (tipoRegistro.equals("03")) {
					// A beneficiary record's operation code picks the block type independently of
					// the last block header seen.
					TipoBloque bloque = null;
					try {
						bloque = tipoBloque(registro.substring(2, 5));
					} catch (Exception e) {
						Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
						LOGGER.error(codigoError.getMensaje()
								+ ". Registro numero " + numRegistro, e);
						return codigoError;
					}

					if (bloque != null) {
						// Número de Dato
						String numDat = registro.substring(10, 13);
						// Characters 10 to 13 hold the data number; a first-beneficiary record
						// closes out the previous beneficiary, and the optional records that
						// follow it only fill fields; numbers not listed for the block are
						// ignored.
						switch (bloque) {
						case SEPA:
							// Beneficiario 1
							if (numDat.equals("002")) {
								// Si es el primer beneficiario del bloque,
								// ejecutar este bloque.
								 if (numBens == 0) {
									// The totals for this block are fetched by position:
									// numPmtInfTS is the count of SCT blocks already opened, so
									// the scan skips that many SCT totals records.
									try {
										datosTotales = buscarTotalBeneficiarios(
												"SCT", numPmtInfTS);
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;;
										LOGGER.error(codigoError.getMensaje()
												+ ". Registro numero "
												+ numRegistroBenefs, e);
										return codigoError;
									}
									// The second-beneficiary record is looked up in advance
									// because getPmtInf needs it now, before the main loop reaches
									// it; benSgOp is cleared again further down and refilled when
									// the loop arrives at that record.
									try {
										// Se busca el registro [Beneficiario 2
										// Adicional Opcional de Transferencias
										// SEPA] correspondiente.
										buscarSegBeneficiario(numPmtInfTS);
										// Reset so that, if the next scan throws, the
										// payment-information block is built with false rather
										// than the group-header value.
										sufOrdBase = false;
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;;
										LOGGER.error(codigoError.getMensaje()
												+ ". Registro numero "
												+ numRegistroSegBenef, e);
										return codigoError;
									}
									// sufOrdBase now means whether the input holds at least two
									// sender headers, which is what getPmtInf receives.
									try {
										sufOrdBase = masDeUnFicheroLogico();
									} catch (Exception e) {
										// No se ejecuta nada.
									}
									try {
										pmtInf = trfSepaXml.getPmtInf(cabOrd,
												cabTransfSepa, benSgOp,
												datosTotales, sufOrdBase,
												pmtInfIdLibre);
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_PLANO_XML;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}
								
									// Solo está permitido identificar la cuenta mediante IBAN.
									if(!parametros.isQuitarValidaciones() && pmtInf.getDbtrAcct().getId().getOthr() != null){
										Codes codigoError = Codes.ERROR_PLANO_XML;;
										LOGGER.error(codigoError.getMensaje());
										LOGGER.error("Sólo está permitido identificar la cuenta del ordenante mediante IBAN.");
										return codigoError;
									}
									
									// Only the opening of the block is written here; its entries
									// follow, and the closing is written when the totals record
									// arrives. The counter is raised only after a successful
									// write, keeping it aligned with the totals scan.
									try {
										marshallerXml.escribirPmtInf(pmtInf);
										numPmtInfTS++;
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_MARSHAL_XML;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}

								}

								// Marshal del Beneficiario
								else {
									// Not the first beneficiary: the fields still hold the
									// previous beneficiary, whose entry is now complete and is
									// written before the current record replaces it.
									try {
										boolean variosPropositos = false;
										// datosTotales may be null here, for instance after being
										// cleared once the group header is written; the resulting
										// exception is swallowed and variosPropositos stays false.
										try {
											variosPropositos = datosTotales
													.isVariosPropositos();
										} catch (Exception e) {
											// No se hace nada.
										}
										credit = trfSepaXml.getCredit(
												benPrimOb, benSgOp, benTrOp,
												benCtOp, variosPropositos);
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_PLANO_XML;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}
									try {
										marshallerXml
												.marshallCdtTrfTxInf(credit);
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_MARSHAL_XML;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}
								}
								// Counts first-beneficiary records in the current block; only the
								// value zero matters, to tell the opening record apart.
								numBens++;

								try {
									// All four SEPA fields are cleared before loading, so optional
									// records left over from the previous beneficiary cannot leak
									// into this one.
									benPrimOb = null;
									benSgOp = null;
									benTrOp = null;
									benCtOp = null;
									benPrimOb = unmarshaller
											.unmarshalBenPrimTrfSepa(registro);

									// Se comprueba que el campo Version de
									// Cuaderno no ha variado
									if (!benPrimOb.getVersCuad().equals(
											cabOrd.getVersCuad()))
										throw new Exception(
												"El campo [Version del Cuaderno] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] es incorrecto. Registro numero "
														+ numRegistro);
								} catch (Exception e) {
									Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;;
									LOGGER.error(codigoError.getMensaje()
											+ ". Registro numero " + numRegistro,
											e);
									return codigoError;
								}
							}
							// Beneficiario 2
							else if (numDat.equals("003")) {
								// A null result is accepted and only a non-null record gets the
								// version check; the same holds for the third and fourth optional
								// records below.
								try {
									benSgOp = unmarshaller
											.unmarshalBenSegTrfSepa(registro);

									// Se comprueba que el campo Version de
									// Cuaderno no ha variado
									if (benSgOp != null
											&& !benSgOp.getVersCuad().equals(
													cabOrd.getVersCuad()))
										throw new Exception(
												"El campo [Version del Cuaderno] en el Registro [Beneficiario 2 Adicional Opcional de Transferencias Sepa] es incorrecto. Registro numero "
														+ numRegistro);
								} catch (Exception e) {
									Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;;
									LOGGER.error(codigoError.getMensaje()
											+ ". Registro numero " + numRegistro,
											e);
									return codigoError;
								}
							}
							// Beneficiario 3
							else if (numDat.equals("004")) {
								try {
									benTrOp = unmarshaller
											.unmarshalBenTerTrfSepa(registro);

									// Se comprueba que el campo Version de
									// Cuaderno no ha variado
									if (benTrOp != null
											&& !benTrOp.getVersCuad().equals(
													cabOrd.getVersCuad()))
										throw new Exception(
												"El campo [Version del Cuaderno] en el Registro [Beneficiario 3 Adicional Opcional de Transferencias Sepa] es incorrecto. Registro numero "
														+ numRegistro);
								} catch (Exception e) {
									Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;;
									LOGGER.error(codigoError.getMensaje()
											+ ". Registro numero " + numRegistro,
											e);
									return codigoError;
								}
							}
							// Beneficiario 4
							else if (numDat.equals("005")) {
								try {
									benCtOp = unmarshaller
											.unmarshalBenCuarTrfSepa(registro);

									// Se comprueba que el campo Version de
									// Cuaderno no ha variado
									if (benCtOp != null
											&& !benCtOp.getVersCuad().equals(
													cabOrd.getVersCuad()))
										throw new Exception(
												"El campo [Version del Cuaderno] en el Registro [Beneficiario 4 Adicional Opcional de Transferencias Sepa] es incorrecto. Registro numero "
														+ numRegistro);
								} catch (Exception e) {
									Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;;
									LOGGER.error(codigoError.getMensaje()
											+ ". Registro numero " + numRegistro,
											e);
									return codigoError;
								}
							}
							break;
						// Other transfers differ from SEPA in needing the first beneficiary before
						// getPmtInf, so it is parsed first in the opening case.
						case OTR_TRF:
							// Beneficiario 1
							if (numDat.equals("006")) {
								// Si es el primer beneficiario del bloque,
								// ejecutar este bloque.
								if (numBens == 0) {
									// Both other-transfer fields are cleared before loading the
									// opening beneficiary, which getPmtInf then uses directly.
									try {
										// Se recoge el objeto Beneficiario
										// 1.
										benPrimObOT = null;
										benSgOpOT = null;
										benPrimObOT = unmarshaller
												.unmarshalBenPrimOtrTrf(registro);

										// Se comprueba que el campo Version
										// de
										// Cuaderno no ha variado
										if (!benPrimObOT.getVersCuad()
												.equals(cabOrd.getVersCuad()))
											throw new Exception(
													"El campo [Version del Cuaderno] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] es incorrecto. Registro numero "
															+ numRegistro);
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;;
										LOGGER.error(codigoError.getMensaje()
												+ ". Registro numero "
												+ numRegistro, e);
										return codigoError;
									}

									// numPmtInfOT counts OTR blocks already opened, so the scan
									// picks this block's totals and checks whether its
									// beneficiaries share one purpose.
									try {
										datosTotales = buscarTotalBeneficiarios(
												"OTR", numPmtInfOT);
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;;
										LOGGER.error(codigoError.getMensaje()
												+ ". Registro numero "
												+ numRegistroBenefs, e);
										return codigoError;
									}

									try {
										pmtInf = otrTrfSepaXml.getPmtInf(cabOrd,
												cabOtrTransf, benPrimObOT,
												datosTotales, pmtInfIdLibre);
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_PLANO_XML;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}

									try {
										marshallerXml.escribirPmtInf(pmtInf);
										numPmtInfOT++;
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_MARSHAL_XML;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}
								} else {
									// The entry written here belongs to the previous beneficiary;
									// the current record is parsed only afterwards.
									try {
										boolean variosPropositos = false;
										try {
											variosPropositos = datosTotales
													.isVariosPropositos();
										} catch (Exception e) {
											// No se hace nada.
										}
										credit = otrTrfSepaXml.getCredit(
												benPrimObOT, benSgOpOT,
												variosPropositos);
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_PLANO_XML;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}

									try {
										marshallerXml.marshallCdtTrfTxInf(credit);
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_MARSHAL_XML;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}

									// Loading the current beneficiary after the write keeps the
									// order needed for the next record or totals record to emit
									// it.
									try {
										// Se recoge el objeto Beneficiario 1
										// actual.
										benPrimObOT = null;
										benSgOpOT = null;
										benPrimObOT = unmarshaller
												.unmarshalBenPrimOtrTrf(registro);

										// Se comprueba que el campo Version
										// de
										// Cuaderno no ha variado
										if (!benPrimObOT.getVersCuad()
												.equals(cabOrd.getVersCuad()))
											throw new Exception(
													"El campo [Version del Cuaderno] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] es incorrecto. Registro numero "
															+ numRegistro);
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;;
										LOGGER.error(codigoError.getMensaje()
												+ ". Registro numero "
												+ numRegistro, e);
										return codigoError;
									}
								}
								numBens++;
							}
							// Beneficiario 2
							else if (numDat.equals("007")) {
								// The optional second record is kept for the entry of the
								// beneficiary parsed last.
								try {
									benSgOpOT = unmarshaller
											.unmarshalBenSegOtrTrf(registro);

									// Se comprueba que el campo Version de
									// Cuaderno no ha variado
									if (benSgOpOT != null
											&& !benSgOpOT.getVersCuad().equals(
													cabOrd.getVersCuad()))
										throw new Exception(
												"El campo [Version del Cuaderno] en el Registro [Beneficiario 2 Adicional Opcional de Otras Transferencias] es incorrecto. Registro numero "
														+ numRegistro);
								} catch (Exception e) {
									Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;;
									LOGGER.error(codigoError.getMensaje()
											+ ". Registro numero " + numRegistro,
											e);
									return codigoError;
								}
							}
							break;
						// Cheque blocks build the payment information from the sender header and
						// totals only, with no look-ahead for a second beneficiary.
						case CHQS:
							// Beneficiario 1
							if (numDat.equals("008")) {
								// Si es el primer beneficiario del bloque,
								// ejecutar este bloque.
								if (numBens == 0) {
									// numPmtInfCh selects this cheque block's totals; the purpose
									// check in the scan has no cheque branch, so its type stays
									// null.
									try {
										datosTotales = buscarTotalBeneficiarios(
												"CHQ", numPmtInfCh);
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;;
										LOGGER.error(codigoError.getMensaje()
												+ ". Registro numero "
												+ numRegistroBenefs, e);
										return codigoError;
									}
		
									try {
										pmtInf = chqXml.getPmtInf(cabOrd,
												datosTotales, pmtInfIdLibre);
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_PLANO_XML;;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}
		
									try {
										marshallerXml.escribirPmtInf(pmtInf);
										numPmtInfCh++;
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_MARSHAL_XML;;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}
								} else {
									// The previous cheque beneficiary is complete and is written
									// before the current record is loaded.
									try {
										credit = chqXml.getCredit(
												benPrimObCh, benSgOpCh);
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_PLANO_XML;;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}
		
									try {
										marshallerXml.marshallCdtTrfTxInf(credit);
									} catch (Exception e) {
										Codes codigoError = Codes.ERROR_MARSHAL_XML;;
										LOGGER.error(codigoError.getMensaje(), e);
										return codigoError;
									}
								}
								numBens++;

								// Loaded after any write so that the pending beneficiary is always
								// the most recent first-beneficiary record.
								try {
									benPrimObCh = null;
									benSgOpCh = null;
									benPrimObCh = unmarshaller
											.unmarshalBenPrimChq(registro);

									// Se comprueba que el campo Version de
									// Cuaderno no ha variado
									if (!benPrimObCh.getVersCuad().equals(
											cabOrd.getVersCuad()))
										throw new Exception(
												"El campo [Version del Cuaderno] en el Registro [Beneficiario 1 Individual Obligatorio de Cheques] es incorrecto. Registro numero "
														+ numRegistro);
								} catch (Exception e) {
									Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;;
									LOGGER.error(codigoError.getMensaje()
											+ ". Registro numero " + numRegistro,
											e);
									return codigoError;
								}
							}
							// Beneficiario 2
							else if (numDat.equals("009")) {
								// A null result skips the version check, as for the other optional
								// records.
								try {
									benSgOpCh = unmarshaller
											.unmarshalBenSegChq(registro);

									// Se comprueba que el campo Version de
									// Cuaderno no ha variado
									if (benSgOpCh != null
											&& !benSgOpCh.getVersCuad().equals(
													cabOrd.getVersCuad()))
										throw new Exception(
												"El campo [Version del Cuaderno] en el Registro [Beneficiario 2 Adicional Opcional de Cheques] es incorrecto. Registro numero "
														+ numRegistro);
								} catch (Exception e) {
									Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;;
									LOGGER.error(codigoError.getMensaje()
											+ ". Registro numero " + numRegistro,
											e);
									return codigoError;
								}
							}
							break;
						}
					}
				}
				// Si es un Totales de Beneficiario
				else if (tipoRegistro.equals("04")) {
					// A totals record ends its block: it is parsed only to validate it, the last
					// pending beneficiary is written, and the block is closed; an unknown
					// operation code here is ignored.
					String codOp = registro.substring(2, 5);

					// Si es un Totales de Transferencias SEPA
					if (codOp.equals("SCT")) {
						// The parsed totals are discarded; the figures used in the XML came from
						// the look-ahead scan when the block opened.
						try {
							unmarshaller.unmarshalTotTrfSepa(registro);
						} catch (Exception e) {
							Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje()
									+ ". Registro numero " + numRegistro, e);
							return codigoError;
						}

						// Marshal del Beneficiario
						try {
							// The last beneficiary is still held in the fields because no later
							// first-beneficiary record flushed it.
							boolean variosPropositos = false;
							try {
								variosPropositos = datosTotales
										.isVariosPropositos();
							} catch (Exception e) {
								// No se hace nada.
							}
							credit = trfSepaXml.getCredit(benPrimOb, benSgOp,
									benTrOp, benCtOp, variosPropositos);
						} catch (Exception e) {
							Codes codigoError = Codes.ERROR_PLANO_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
						try {
							marshallerXml.marshallCdtTrfTxInf(credit);
						} catch (Exception e) {
							Codes codigoError = Codes.ERROR_MARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}

						// Setting the flag only after the closing element is written means
						// ordenIncorrecto rejects a second SCT block in the same logical file.
						try {
							// Cerrar bloque actual
							marshallerXml.escribirFinPmtInf();
							trfSepaEscrito = true;
						} catch (Exception e) {
							Codes codigoError = Codes.ERROR_MARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
					}

					// Si es un Totales de Otras Transferencias
					else if (codOp.equals("OTR")) {
						// Same steps as the SEPA totals, using the other-transfer fields and
						// closing with otrTrfEscrito.
						try {
							unmarshaller.unmarshalTotOtrTrf(registro);
						} catch (Exception e) {
							Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje()
									+ ". Registro numero " + numRegistro, e);
							return codigoError;
						}

						// Marshal del Beneficiario
						try {
							boolean variosPropositos = false;
							try {
								variosPropositos = datosTotales
										.isVariosPropositos();
							} catch (Exception e) {
								// No se hace nada.
							}
							credit = otrTrfSepaXml.getCredit(benPrimObOT,
									benSgOpOT, variosPropositos);
						} catch (Exception e) {
							Codes codigoError = Codes.ERROR_PLANO_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
						try {
							marshallerXml.marshallCdtTrfTxInf(credit);
						} catch (Exception e) {
							Codes codigoError = Codes.ERROR_MARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
						try {
							// Cerrar bloque actual
							marshallerXml.escribirFinPmtInf();
							otrTrfEscrito = true;
						} catch (Exception e) {
							Codes codigoError = Codes.ERROR_MARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
					}

					// Si es un Totales de Cheques
					else if (codOp.equals("CHQ")) {
						// Cheque entries take no purpose flag, so only the two cheque fields are
						// passed.
						try {
							unmarshaller.unmarshalTotChq(registro);
						} catch (Exception e) {
							Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje()
									+ ". Registro numero " + numRegistro, e);
							return codigoError;
						}

						// Marshal del Beneficiario
						try {
							credit = chqXml.getCredit(benPrimObCh, benSgOpCh);
						} catch (Exception e) {
							Codes codigoError = Codes.ERROR_PLANO_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}

						try {
							marshallerXml.marshallCdtTrfTxInf(credit);
						} catch (Exception e) {
							Codes codigoError = Codes.ERROR_MARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
						try {
							// Cerrar bloque actual
							marshallerXml.escribirFinPmtInf();
							chqEscrito = true;
						} catch (Exception e) {
							Codes codigoError = Codes.ERROR_MARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
					}
				}

				// Si es un Totales generales.
				else if (tipoRegistro.equals("99")) {
					// General totals are parsed only to validate them; their sums were already
					// used for the group header.
					try {
						unmarshaller.unmarshalTotGen(registro);
					} catch (Exception e) {
						Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
						LOGGER.error(codigoError.getMensaje()
								+ ". Registro numero " + numRegistro, e);
						return codigoError;
					}
				}
				// Si no corresponde a ningún tipo, se devuelve un error
				else {
					// Any record type other than 01, 02, 03, 04 or 99 stops the conversion.
					Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
					LOGGER.error(codigoError.getMensaje()
							+ ". El campo [Codigo de Registro] es incorrecto. "
							+ "Registro numero " + numRegistro);
					return codigoError;
				}
			}

			// Escritura del cierre del fichero XML
			marshallerXml.escribirFinXml();

		} catch (Exception e) {
			// The closing of the XML document is written only when every record has been handled;
			// failures of reading or of that final write land here.
			Codes codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		// Picks up warnings raised by PlanoToXml while the group header was built.
		if (warning == false)
			warning = planoToXml.isWarning();

		Codes codigoError;
		if (warning) {
			codigoError = Codes.WARN_PLANO_XML;
			LOGGER.warn(codigoError.getMensaje());

		} else {
			codigoError = Codes.OK_PLANO_XML;
			LOGGER.info(codigoError.getMensaje());
		}
		return codigoError;
	}

	/**
	 * Función que determina si la conversión de varios ficheros lógicos puede
	 * hacerse en un mismo fichero XML.
	 *
	 * @param cabOrdActual
	 *            cabOrdActual
	 * @param cabOrdAnterior
	 *            cabOrdAnterior
	 * @param variosOrd
	 *            Flag para indicar si se trata de otro fichero lógico
	 *            correspondiente a otro Ordenante.
	 * @param juntarXml
	 *            Flag para indicar si se deben juntar los ficheros lógicos
	 *            en un mismo XML.
	 * @return resultado
	 */
	static boolean fichLogicosUnibles(final CabOrd cabOrdActual,
			final CabOrd cabOrdAnterior, final boolean variosOrd,
			final boolean juntarXml) {
		// Without merging, logical files are never treated as joinable.
		if (!juntarXml)
			return false;
		else {
			try {
				// Overwrites the hour, minute, second and millisecond of the calendar returned for
				// the current header with the previous header's values before the equality test.
				XMLGregorianCalendar fechCre1 = cabOrdActual.getFechCre();
				fechCre1.setHour(cabOrdAnterior.getFechCre().getHour());
				fechCre1.setMinute(cabOrdAnterior.getFechCre().getMinute());
				fechCre1.setSecond(cabOrdAnterior.getFechCre().getSecond());
				fechCre1.setMillisecond(cabOrdAnterior.getFechCre()
						.getMillisecond());
				// Joinable when the creation dates are equal and either the sender names match or
				// several senders are allowed; for example, different names with variosOrd true
				// still pass if the dates are equal.
				return ((cabOrdActual.getNomOrd().equals(cabOrdAnterior
						.getNomOrd())) || (variosOrd))
						&& ((cabOrdActual.getFechCre().equals(cabOrdAnterior
								.getFechCre())));
			} catch (Exception e) {
				// Missing dates or names make the headers count as not joinable instead of
				// failing.
				return false;
			}
		}
	}

	/**
	 * Opens a new reader on the input file and counts SCT block headers; after skipping numPmtInf
	 * of them, it skips the record after the next one and checks the record after that. With
	 * numPmtInf 1, the second SCT header is found and the third record from it is checked. Only a
	 * record starting with 03 and carrying data number 003 is parsed into benSgOp; otherwise
	 * benSgOp is left as it was.
	 */
	private void buscarSegBeneficiario(long numPmtInf) throws Exception {
		InputStreamReader plano = null;
		try {
			// The configured charset is used when one is set, otherwise the platform default of
			// InputStreamReader; every scan helper opens its reader this way.
			if (parametros.getAlfabeto() != null)
				plano = new InputStreamReader(
						ManejoFicheros.abrirPlanoLectura(
								parametros.getFicheroEntrada(),
								parametros.getLenguaje()), parametros.getAlfabeto());

			else
				plano = new InputStreamReader(
						ManejoFicheros.abrirPlanoLectura(
								parametros.getFicheroEntrada(),
								parametros.getLenguaje()));

			String registro = "     ";
			int numPmtInfLeidos = 0;
			// Reset on each call so a failure message points at the record counted in this scan.
			numRegistroSegBenef = 0;

			while ((registro = leerRegistro(plano)) != null) {
				numRegistroSegBenef++;
				if (registro.startsWith("02")
						&& registro.substring(2, 5).equals("SCT")) {
					if (numPmtInfLeidos < numPmtInf)
						numPmtInfLeidos++;
					else {
						// Se salta el siguiente registro y se comprueba si el
						// posterior es un [Beneficiario 2 Adicional Opcional
						// de Transferencias SEPA].
						leerRegistro(plano);
						// If the file ends here the null record makes startsWith throw, which the
						// caller reports as an unmarshal error.
						registro = leerRegistro(plano);

						if (registro.startsWith("03")
								&& registro.substring(10, 13).equals("003"))
							benSgOp = unmarshaller.unmarshalBenSegTrfSepa(registro);
						break;
					}
				}
			}

		} finally {
			IOUtils.closeQuietly(plano);
		}
	}

	/**
	 * Scans the input file for the totals record of the block at position numPmtInf among blocks
	 * with code codOp, returning its total amount and record count. While inside that block it
	 * compares the transfer type (SCT) or purpose (OTR) of each first-beneficiary record; for
	 * example types A, A, B set variosPropositos and the returned type is B. Checking stops once a
	 * difference is found, and throws when no matching totals record exists.
	 */
	private DatosTotales buscarTotalBeneficiarios(String codOp, long numPmtInf)
			throws Exception {

		InputStreamReader plano = null;
		try {

			BigInteger importeTotal = BigInteger.ZERO, numberOfRegs = BigInteger.ZERO;
			boolean variosPropositos = false;

			if (parametros.getAlfabeto() != null)
				plano = new InputStreamReader(
						ManejoFicheros.abrirPlanoLectura(
								parametros.getFicheroEntrada(),
								parametros.getLenguaje()), parametros.getAlfabeto());

			else
				plano = new InputStreamReader(
						ManejoFicheros.abrirPlanoLectura(
								parametros.getFicheroEntrada(),
								parametros.getLenguaje()));

			// numRegistroBenefs starts at 1 and is raised before each record, so it counts as if a
			// record before the scan had been read.
			long numPmtInfLeidos = 0L;
			// Contador propio de registros leidos en este metodo, usado en
			// los mensajes de error.
			numRegistroBenefs = 1;
			// Este flag es para controlar el primer caso en el que hay que
			// recoger el tipo de transaccion del propio bloque y no del anterior
			// al ser el primer beneficiario de todos los existentes para los
			// distintos bloques.
			boolean tipoComprobado = false;
			String tipoTransf = null, registro;
			TotSepa totSepa = null;
			TototrTransf totOtrTransf = null;
			TotCheques totCheques = null;
			BenPrimOb benPrimObAux;
			BenPrimObOT benPrimObOTAux;
			while ((registro = leerRegistro(plano)) != null) {
				numRegistroBenefs++;
				String codOpAux = registro.substring(2, 5);
				// A totals record of the requested code either advances the block index or, once
				// the earlier blocks are skipped, is the one wanted, after which the scan stops.
				if (registro.startsWith("04") && codOpAux.equals(codOp)) {
					// Beneficiaries precede their block's totals, so while this index equals
					// numPmtInf the beneficiaries being read belong to the target block.
					if (numPmtInfLeidos < numPmtInf) {
						numPmtInfLeidos++;

					} else {
						// Si codOperacion es "SCT"
						if (codOp.equals("SCT")) {
							// Only the totals of the matching code are parsed; the other two
							// objects stay null, which the check after the loop relies on.
							totSepa = unmarshaller.unmarshalTotTrfSepa(registro);
							importeTotal = totSepa.getTotImp();
							numberOfRegs = totSepa.getNumRegIndiv();
						}
						// Si codOperacion es "OTR"
						else if (codOp.equals("OTR")) {
							totOtrTransf = unmarshaller
									.unmarshalTotOtrTrf(registro);
							importeTotal = totOtrTransf.getTotImp();
							numberOfRegs = totOtrTransf.getNumRegIndiv();
						}
						// Si codOperacion es "CHQ"
						else if (codOp.equals("CHQ")) {
							totCheques = unmarshaller.unmarshalTotChq(registro);
							importeTotal = totCheques.getTotImp();
							numberOfRegs = totCheques.getNumRegIndiv();
						}
						break;
					}
				} else if (codOpAux.equals(codOp) && registro.startsWith("03")
						&& numPmtInfLeidos == numPmtInf && !variosPropositos) {
					// Número de Dato
					String numDat = registro.substring(10, 13);
					// Si codOperacion es "SCT"
					if (codOpAux.equals("SCT") && numDat.equals("002")) {
						// The first beneficiary only records its type; each later one is compared
						// with the type kept from the one before it.
						benPrimObAux = unmarshaller
								.unmarshalBenPrimTrfSepa(registro);
						if (tipoComprobado) {
							if (!tipoTransf.equals(benPrimObAux.getTipoTransf()))
								variosPropositos = true;
						} else
							tipoComprobado = true;
						tipoTransf = benPrimObAux.getTipoTransf();
					}
					// Si codOperacion es "OTR"
					else if (codOpAux.equals("OTR") && numDat.equals("006")) {
						benPrimObOTAux = unmarshaller
								.unmarshalBenPrimOtrTrf(registro);
						if (tipoComprobado) {
							if (!tipoTransf.equals(benPrimObOTAux.getPropTransf()))
								variosPropositos = true;
						} else
							tipoComprobado = true;
						tipoTransf = benPrimObOTAux.getPropTransf();
					}
				}
			}

			// At least one of the totals objects must have been parsed, otherwise the target block
			// has no totals record.
			if (totSepa == null && totOtrTransf == null && totCheques == null)
				throw new Exception("No se ha encontrado el Registro "
						+ "[Totales de Beneficiario]");

			// tipoTransf is the last type read; it stays null when no beneficiary type was read,
			// as for cheques.
			return new DatosTotales(importeTotal, numberOfRegs, variosPropositos,
					tipoTransf);

		} finally {
			IOUtils.closeQuietly(plano);
		}
	}

	/**
	 * Adds up the amount and record count of every record starting with 99, so two logical files
	 * with totals 100 and 250 give 350; throws when the file has none.
	 */
	private DatosTotales buscarTotalGeneral() throws Exception {

		InputStreamReader plano = null;
		try {

			BigInteger importeTotal = BigInteger.ZERO, numberOfRegs = BigInteger.ZERO;

			if (parametros.getAlfabeto() != null)
				plano = new InputStreamReader(
						ManejoFicheros.abrirPlanoLectura(
								parametros.getFicheroEntrada(),
								parametros.getLenguaje()), parametros.getAlfabeto());

			else
				plano = new InputStreamReader(
						ManejoFicheros.abrirPlanoLectura(
								parametros.getFicheroEntrada(),
								parametros.getLenguaje()));

			String registro = "";
			numRegistroTotales = 1;
			TotGen totGenAux = null;

			while ((registro = leerRegistro(plano)) != null) {
				numRegistroTotales++;
				if (registro.startsWith("99")) {
					totGenAux = unmarshaller.unmarshalTotGen(registro);

					// BigInteger sums cannot overflow, however many logical files the input holds.
					importeTotal = importeTotal.add(totGenAux.getTotImp());
					numberOfRegs = numberOfRegs.add(totGenAux.getNumRegIndiv());
				}
			}

			if (totGenAux == null)
				throw new Exception("No se ha encontrado el Registro "
						+ "[Total General]");

			return new DatosTotales(importeTotal, numberOfRegs);

		} finally {
			IOUtils.closeQuietly(plano);
		}
	}

	/**
	 * Returns true when a block header would break the SCT, OTR, CHQ order of the current logical
	 * file: SCT after any closed block, OTR after an OTR or CHQ block, CHQ after a CHQ block.
	 */
	private boolean ordenIncorrecto(String codOp, boolean trfSepaEscrito,
			boolean otrTrfEscrito, boolean chqEscrito) {
		TipoBloque tipoBloque = null;
		// An unknown code is not judged here; tipoBloque rejects it in the caller.
		try {
			tipoBloque = tipoBloque(codOp);
		} catch (Exception e) {
			// No hacer nada.
		}
		if (tipoBloque != null)
			switch (tipoBloque) {
			case SEPA:
				if (trfSepaEscrito || otrTrfEscrito || chqEscrito)
					return true;
				break;
			case OTR_TRF:
				if (otrTrfEscrito || chqEscrito)
					return true;
				break;
			case CHQS:
				if (chqEscrito)
					return true;
				break;
			default:
				// Pass
			}
		return false;
	}

	/**
	 * Maps the three-character operation code to a block type; any other value, including a
	 * different case, throws.
	 */
	private TipoBloque tipoBloque(String codOp) throws Exception {
		if (codOp.equals("SCT")) {
			return TipoBloque.SEPA;
		} else if (codOp.equals("OTR")) {
			return TipoBloque.OTR_TRF;
		} else if (codOp.equals("CHQ")) {
			return TipoBloque.CHQS;
		} else
			throw new Exception("Campo [Codigo de operacion] " + "no soportado");
	}

	/**
	 * Reads every sender header and compares their identifiers, stopping with false at the first
	 * change; a file with one or no header gives true.
	 */
	private boolean idOrdYSufOrdIguales() throws Exception {
		InputStreamReader plano = null;
		try {

			if (parametros.getAlfabeto() != null)
				plano = new InputStreamReader(
						ManejoFicheros.abrirPlanoLectura(
								parametros.getFicheroEntrada(),
								parametros.getLenguaje()), parametros.getAlfabeto());

			else
				plano = new InputStreamReader(
						ManejoFicheros.abrirPlanoLectura(
								parametros.getFicheroEntrada(),
								parametros.getLenguaje()));

			String idSufOld = null;
			String registro;
			while ((registro = leerRegistro(plano)) != null) {
				if (registro.startsWith("01")) {
					CabOrd cabOrdAux = unmarshaller.unmarshalCabOrd(registro);
					String idSuf = cabOrdAux.getIdOrd().trim()
							+ cabOrdAux.getSufOrd().trim();
					// With free fields enabled, characters 74 to 86 of the free area replace the
					// id and suffix when not blank; they are used untrimmed, unlike the id and
					// suffix.
					try {
						if (parametros.isEscribirLibre()
								&& !cabOrdAux.getLibre().substring(74, 86).trim()
										.isEmpty())
							idSuf = cabOrdAux.getLibre().substring(74, 86);
					} catch (Exception e) {
						// No hacer nada.
					}
					// Only neighbouring headers are compared, which is enough because any change
					// between two of them already returns false.
					if (idSufOld != null && !idSufOld.equals(idSuf)) {
						return false;
					}
					idSufOld = idSuf;
				}
			}

			// The reader is closed explicitly on the success path and quietly again in the finally
			// block, which also covers early returns and exceptions.
			plano.close();
			return true;
		} finally {
			IOUtils.closeQuietly(plano);
		}
	}

	/**
	 * Returns true as soon as a second sender header is found, and false after reading the whole
	 * file with at most one.
	 */
	private boolean masDeUnFicheroLogico() throws Exception {
		InputStreamReader plano = null;
		try {

			if (parametros.getAlfabeto() != null)
				plano = new InputStreamReader(
						ManejoFicheros.abrirPlanoLectura(
								parametros.getFicheroEntrada(),
								parametros.getLenguaje()), parametros.getAlfabeto());

			else
				plano = new InputStreamReader(
						ManejoFicheros.abrirPlanoLectura(
								parametros.getFicheroEntrada(),
								parametros.getLenguaje()));

			String registro = "     ";
			boolean primero = false;

			while ((registro = leerRegistro(plano)) != null) {
				if (registro.startsWith("01")) {
					if (!primero)
						primero = true;
					else
						return true;
				}
			}
			return false;

		} finally {
			IOUtils.closeQuietly(plano);
		}
	}

	/**
	 * Exposes the schema path used for the generated XML.
	 */
	@Override
	public String getSchema() {
		return SCHEMA;
	}

	/**
	 * Block kinds matching the operation codes SCT, OTR and CHQ.
	 */
	static enum TipoBloque {SEPA, OTR_TRF, CHQS}
}
