/*
 * Converts a flat rejection file made of 600-character records into pain.002.001.10 XML. The main
 * loop reads the records in order and keeps the current header, creditor, debtor and debit records
 * in fields, then hands them to PlanoToXml to build the XML objects that MarshallerXml writes.
 * Before the loop, a separate pass over the input file sums every 99 total record. For each
 * creditor block, a second look-ahead reader fetches that block's 14 total before the block's XML
 * is opened. Cuaderno version 19154 is rewritten to 19143 unless validations are switched off, and
 * the method returns a Codes value for OK, warning or the kind of failure.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.DireccEstructAcrTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.DireccEstructDeuTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GroupHeader86;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalPaymentInstruction32;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PaymentTransaction105;
import com.calteto.mmdd.editran.parser.rech19x4_R23.plano_to_xml.MarshallerXml;
import com.calteto.mmdd.editran.parser.rech19x4_R23.plano_to_xml.PlanoToXml;
import com.calteto.mmdd.editran.parser.rech19x4_R23.plano_to_xml.UnmarshallerPlano;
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
 * Keeps its parsing state in instance fields that persist across the whole planoToXml loop and the
 * calls to buscarTotalIndivs.
 */
class SepaParser19x4_R23RechazosPlanoToXml extends SepaParserPlanoToXml {

	private final Parametros parametros;
	private final UnmarshallerPlano unmarshaller;
	/**
	 * These fields hold the latest record of each type. A later record of the same type replaces
	 * the earlier one, and a new creditor or a new first debit clears the debtor-level ones.
	 */
	private CabPresTy cabPresTy;
	private CabAcrFechTy cabAcrFechTy;
	private DireccEstructAcrTy direccEstructAcr;
	private IndivPrimObTy indivPrimObTy;
	private IndivSegOpTy indivSegOp;
	private DireccEstructDeuTy direccEstructDeu;
	private GroupHeader86 grpHdr;
	private OriginalGroupHeader17 orgGrpInf;
	private OriginalPaymentInstruction32 orgPmtInf;
	private PaymentTransaction105 pmtTxInf;
	/**
	 * A look-ahead reader that buscarTotalIndivs opens lazily and keeps open between calls, so
	 * each call resumes just after the previous 14 record. The finally block in planoToXml closes
	 * it.
	 */
	private InputStreamReader inputStreamReaderIndivs = null;
	/**
	 * Record counters that are used only in error messages. They are reset and incremented by the
	 * helpers that read the file separately.
	 */
	private long numRegistroIndivs = 1;
	private long numRegistroTotales = 1;

	/**
	 * A sticky flag: once set, by a 19154 downgrade or by PlanoToXml reporting a warning, the
	 * final result is WARN_PLANO_XML instead of OK_PLANO_XML.
	 */
	protected boolean warning = false;

	private final static Logger LOGGER = LoggerFactory.getLogger(SepaParser19x4_R23RechazosPlanoToXml.class);
	private static final String SCHEMA = "resources/pain.002.001.10.xsd";

	SepaParser19x4_R23RechazosPlanoToXml(Parametros parametros, TipoFichero tipoFichero) {
		super(tipoFichero);
		this.parametros = parametros;
		unmarshaller = new UnmarshallerPlano(parametros);
	}

	/**
	 * The header record arrives as cabecera, apart from the stream, and numRegistro starts at 1 to
	 * count it. Any failure returns at once with its code, and XML already written stays in
	 * output.
	 */
	@Override
	Codes planoToXml(String cabecera, InputStreamReader inputStreamReader, OutputStream output) {

		Codes codigoError = null;

		PlanoToXml planoToXml = new PlanoToXml(parametros);
		MarshallerXml marshallerXml = null;
		String strVersCuadOriginal = null;

		// If construction fails, marshallerXml stays null, so the NullPointerException thrown by
		// escribirCabeceraXml lands in that catch and returns ERROR_MARSHAL_XML.
		try {
			marshallerXml = new MarshallerXml(output);
		} catch (Exception e) {
			// el fallo se detecta al escribir la cabecera XML
		}

		long numIndivs = 0;
		long numRegistro = 1;
		try {
			cabPresTy = unmarshaller.unmarshalCabPres(cabecera);

			// Keeps the raw version before any 19154 rewrite, so every later record is checked
			// against the file's own value. For example, a 19154 file must carry 19154 in every
			// record even though 19143 is emitted.
			strVersCuadOriginal = cabPresTy.getVersCuad();
			// la version obsoleta 19154 se trata como 19143
			if (!parametros.isQuitarValidaciones() && cabPresTy.getVersCuad().equals("19154")) {

				LOGGER.warn("La versi\u00f3n de cuaderno " + cabPresTy.getVersCuad()
						+ " est\u00e1 obsoleta, se va a tratar como "
						+ "19143");

				warning = true;
				codigoError = Codes.WARN_PLANO_XML;
				cabPresTy.setVersCuad("19143");
			}
		} catch (Exception e) {

			codigoError = Codes.ERROR_UNMARSHAL_PLANO;
			LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
			return codigoError;

		}

		DatosTotales datosTotales;
		try {
			// Runs a full extra pass over the input file before any XML is written. A missing 99
			// record therefore fails the conversion before anything is marshalled.
			datosTotales = buscarTotalGeneral();
		} catch (Exception e) {

			codigoError = Codes.ERROR_UNMARSHAL_PLANO;
			LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistroTotales, e);
			return codigoError;
		}

		try {
			grpHdr = planoToXml.getGrpHdr(cabPresTy);
		} catch (Exception e) {

			codigoError = Codes.ERROR_PLANO_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		long numPmtInf = 0;
		boolean escritoInfoGrupo = false;

		// The XML prologue and GrpHdr must be written before any record is processed, because
		// later elements are appended after them.
		try {
			marshallerXml.escribirCabeceraXml();
			marshallerXml.marshallGrpHdr(grpHdr);
		} catch (Exception e) {

			codigoError = Codes.ERROR_MARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		String registro;

		try {
			while ((registro = leerRegistro(inputStreamReader)) != null) {

				numRegistro++;

				// Every record must be exactly 600 characters. Any other length aborts with
				// ERROR_NORMA_FICHERO_PLANO.
				if (registro.length() != 600) {

					codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
					LOGGER.error(codigoError.getMensaje());
					LOGGER.error("Longitud de registro invalida");
					return codigoError;
				}

				// The first two characters select the record kind. 15 and 99 records are accepted
				// and skipped here; the 99 totals were already read by buscarTotalGeneral, and any
				// other code is an error.
				String tipoRegistro = registro.substring(0, 2);

				if (tipoRegistro.equals("11")) {

					// Keeps the previous header so that a further 11 record can only start another
					// logical file when fichLogicosUnibles accepts the pair. With juntarXml off,
					// that check always fails.
					CabPresTy cabPresAux = cabPresTy;

					try {
						cabPresTy = unmarshaller.unmarshalCabPres(registro);

						if (!cabPresTy.getVersCuad().equals(strVersCuadOriginal)) {
							throw new Exception(
									"El campo [Version del Cuaderno] en el Registro [Cabecera del Presentador]  es incorrecto. Registro numero "
											+ numRegistro);
						}

						if (!parametros.isQuitarValidaciones() && cabPresTy.getVersCuad().equals("19154")) {

							LOGGER.warn("La versi\u00f3n de cuaderno " + cabPresTy.getVersCuad()
									+ " est\u00e1 obsoleta, se va a tratar como "
									+ "19143");

							warning = true;
							codigoError = Codes.WARN_PLANO_XML;
							cabPresTy.setVersCuad("19143");
						}
					} catch (Exception e) {

						codigoError = Codes.ERROR_UNMARSHAL_PLANO;
						LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
						return codigoError;
					}

					if (cabPresAux != null) {
						if (!fichLogicosUnibles(cabPresTy, cabPresAux, parametros.isJuntarXml())) {
							codigoError = Codes.ERROR_FICH_LOGICOS_INCOMPATIBLES;
							if (parametros.isJuntarXml()) {
								LOGGER.error(codigoError.getMensaje());
								LOGGER.error(
										"Deben ser iguales los campos [Identificador del Presentador], [Version del Cuaderno], [Fecha de Creacion del Fichero], [Identificacion del Fichero], [Entidad Receptora] y [Oficina Receptora]"
												+ " en los registros [Cabecera de Presentador]");
							} else {
								LOGGER.error(codigoError.getMensaje() + " (param.juntar.xml=N)");
							}

							return codigoError;
						}
					}

				} else if (tipoRegistro.equals("12")) {

					// Characters 7–10 hold the data number: 002 is the creditor header and 100 its
					// structured address. Any other value in a 12 record is ignored without error.
					String numDato = registro.substring(7, 10);

					try {
						if (numDato.equals("100")) {

							direccEstructAcr = unmarshaller.unmarshalDireccEstructAcr(registro);

							if (!direccEstructAcr.getVersCuad().equals(strVersCuadOriginal)) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Direccion estructurada de Acreedor] es incorrecto. Registro numero "
												+ numRegistro);
							}

							if (!parametros.isQuitarValidaciones() && direccEstructAcr.getVersCuad().equals("19154")) {
								direccEstructAcr.setVersCuad("19143");
							}

						} else if (numDato.equals("002")) {

							cabAcrFechTy = unmarshaller.unmarshalCabAcrFech(registro);

							if (!cabAcrFechTy.getVersCuad().equals(strVersCuadOriginal)) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Cabecera de Acreedor] es incorrecto. Registro numero "
												+ numRegistro);
							}

							if (!parametros.isQuitarValidaciones() && cabAcrFechTy.getVersCuad().equals("19154")) {
								cabAcrFechTy.setVersCuad("19143");
							}

							// nuevo acreedor: se descartan los datos del anterior
							direccEstructAcr = null;
							indivPrimObTy = null;
							direccEstructDeu = null;
							indivSegOp = null;
							numIndivs = 0;
						}
					} catch (Exception e) {

						codigoError = Codes.ERROR_UNMARSHAL_PLANO;
						LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
						return codigoError;
					}

				} else if (tipoRegistro.equals("13")) {

					// Here 100 is the debtor address, 003 the first mandatory debit and 004 its
					// optional second record. Exceptions in the 100 branch have no inner catch, so
					// they reach the outer catch as ERROR_NORMA_FICHERO_PLANO.
					String numDat = registro.substring(7, 10);

					if (numDat.equals("100")) {

						// A debtor address must follow its 003 record. Each 003 clears
						// direccEstructDeu, so an address placed before it would be dropped.
						direccEstructDeu = unmarshaller.unmarshalDireccEstructDeu(registro);

						if (!direccEstructDeu.getVersCuad().equals(strVersCuadOriginal)) {
							throw new Exception(
									"El campo [Version del Cuaderno] en el Registro [Direccion estructurada de Deudor] es incorrecto. Registro numero "
											+ numRegistro);
						}

						if (!parametros.isQuitarValidaciones() && direccEstructDeu.getVersCuad().equals("19154")) {
							direccEstructDeu.setVersCuad("19143");
						}

					} else if (numDat.equals("003")) {

						// Each debit is written one step late, when the next 003 or the 14
						// arrives, so that its following 004 and 100 records are included. The
						// first debit of a block instead opens the block.
						if (numIndivs == 0) {

							try {
								direccEstructDeu = null;
								indivSegOp = null;
								indivPrimObTy = unmarshaller.unmarshalIndivPrim(registro);

								if (!indivPrimObTy.getVersCuad().equals(strVersCuadOriginal)) {
									throw new Exception(
											"El campo [Version del Cuaderno] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto. Registro numero "
													+ numRegistro);
								}

								if (!parametros.isQuitarValidaciones() && indivPrimObTy.getVersCuad().equals("19154")) {
									indivPrimObTy.setVersCuad("19143");
								}
							} catch (Exception e) {

								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
								return codigoError;
							}

							if (!escritoInfoGrupo) {

								try {
									orgGrpInf = planoToXml.getOrgGrpInf(cabPresTy, cabAcrFechTy, datosTotales);
								} catch (Exception e) {

									codigoError = Codes.ERROR_PLANO_XML;
									LOGGER.error(codigoError.getMensaje(), e);
									return codigoError;
								}

								try {
									marshallerXml.marshallOrgGrpInf(orgGrpInf);
									escritoInfoGrupo = true;
								} catch (Exception e) {

									codigoError = Codes.ERROR_MARSHAL_XML;
									LOGGER.error(codigoError.getMensaje(), e);
									return codigoError;
								}
							}

							try {
								// numPmtInf counts the blocks already opened. For example, 0 on
								// the first call selects the first 14 record, and each later call
								// takes the next one from the look-ahead reader.
								datosTotales = buscarTotalIndivs(numPmtInf);
							} catch (Exception e) {

								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistroIndivs, e);
								return codigoError;
							}

							try {
								orgPmtInf = planoToXml.getOrgPmtInf(cabPresTy, cabAcrFechTy, datosTotales);
							} catch (Exception e) {

								codigoError = Codes.ERROR_PLANO_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}

							try {
								marshallerXml.escribirOrgPmtInf(orgPmtInf);
								// Counts opened payment information blocks. buscarTotalIndivs
								// relies on this count to match the k-th block to the k-th 14
								// record.
								numPmtInf++;
							} catch (Exception e) {

								codigoError = Codes.ERROR_MARSHAL_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}

						} else {

							// se escribe el adeudo anterior antes de leer el nuevo
							try {
								pmtTxInf = planoToXml.getPmtTxInf(cabPresTy, cabAcrFechTy, direccEstructAcr,
										indivPrimObTy, direccEstructDeu, indivSegOp);
							} catch (Exception e) {

								codigoError = Codes.ERROR_PLANO_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}

							// PlanoToXml is consulted only while no warning is recorded, so an
							// earlier warning is never cleared.
							if (!warning) {
								warning = planoToXml.isWarning();
							}

							try {
								marshallerXml.marshallPmtTxInf(pmtTxInf);
							} catch (Exception e) {

								codigoError = Codes.ERROR_MARSHAL_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}

							try {
								direccEstructDeu = null;
								indivSegOp = null;
								indivPrimObTy = unmarshaller.unmarshalIndivPrim(registro);

								if (!indivPrimObTy.getVersCuad().equals(strVersCuadOriginal)) {
									throw new Exception(
											"El campo [Version del Cuaderno] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto. Registro numero "
													+ numRegistro);
								}

								if (!parametros.isQuitarValidaciones() && indivPrimObTy.getVersCuad().equals("19154")) {
									indivPrimObTy.setVersCuad("19143");
								}
							} catch (Exception e) {

								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
								return codigoError;
							}
						}

						// Counts the debits in the current creditor block. Only the value 0
						// matters, because it marks that the next 003 opens the block.
						numIndivs++;

					} else if (numDat.equals("004")) {

						try {
							indivSegOp = unmarshaller.unmarshalIndivSeg(registro);

							if (!indivSegOp.getVersCuad().equals(strVersCuadOriginal)) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto. Registro numero "
												+ numRegistro);
							}

							if (!parametros.isQuitarValidaciones() && indivSegOp.getVersCuad().equals("19154")) {
								indivSegOp.setVersCuad("19143");
							}
						} catch (Exception e) {

							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
							return codigoError;
						}
					}

				} else if (tipoRegistro.equals("14")) {

					// fin del bloque de acreedor: se escribe el ultimo adeudo
					try {
						pmtTxInf = planoToXml.getPmtTxInf(cabPresTy, cabAcrFechTy, direccEstructAcr, indivPrimObTy,
								direccEstructDeu, indivSegOp);
					} catch (Exception e) {

						codigoError = Codes.ERROR_PLANO_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}

					if (!warning) {
						warning = planoToXml.isWarning();
					}

					try {
						marshallerXml.marshallPmtTxInf(pmtTxInf);
						marshallerXml.escribirFinPmtInf();
					} catch (Exception e) {

						codigoError = Codes.ERROR_MARSHAL_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}

				} else if (tipoRegistro.equals("15")) {
				} else if (tipoRegistro.equals("99")) {
				} else {
					codigoError = Codes.ERROR_UNMARSHAL_PLANO;
					LOGGER.error(codigoError.getMensaje()
							+ ". El campo [Codigo de Registro] es incorrecto. Registro numero " + numRegistro);
					return codigoError;
				}
			}

			// Closes the document after the last record. Exceptions not handled by an inner catch,
			// such as read errors, are reported as ERROR_NORMA_FICHERO_PLANO.
			marshallerXml.escribirFinXml();
		} catch (Exception e) {
			codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		} finally {
			// Only the look-ahead reader is closed here, on every exit path; the inputStreamReader
			// parameter is not closed by this method.
			IOUtils.closeQuietly(inputStreamReaderIndivs);
		}

		// The final code replaces any WARN_PLANO_XML set earlier, and the warning flag decides
		// between OK and WARN.
		if (!warning) {
			codigoError = Codes.OK_PLANO_XML;
			LOGGER.info(codigoError.getMensaje());
		} else {
			codigoError = Codes.WARN_PLANO_XML;
			LOGGER.warn(codigoError.getMensaje());
		}

		return codigoError;
	}

	/**
	 * Returns false when joining is disabled or when any field access throws, for example on a
	 * null field. Otherwise it copies the time of day of the second creation date onto the first,
	 * so that only the dates are compared: 10:15 and 18:40 on the same day count as equal. It then
	 * requires file id, version, presenter and receiving entity and office to match.
	 */
	static boolean fichLogicosUnibles(CabPresTy cabPres1, CabPresTy cabPres2, boolean juntarXml) {

		if (!juntarXml) {
			return false;
		}
		try {
			XMLGregorianCalendar fechCre1 = cabPres1.getFechCre();
			fechCre1.setHour(cabPres2.getFechCre().getHour());
			fechCre1.setMinute(cabPres2.getFechCre().getMinute());
			fechCre1.setSecond(cabPres2.getFechCre().getSecond());
			fechCre1.setMillisecond(cabPres2.getFechCre().getMillisecond());

			return (cabPres1.getIdFich().equals(cabPres2.getIdFich()) && cabPres1.getVersCuad()
					.equals(cabPres2.getVersCuad()) && cabPres1.getFechCre().equals(cabPres2.getFechCre())
					&& cabPres1.getEntRecept() == cabPres2.getEntRecept()
					&& cabPres1.getOfRecept() == cabPres2.getOfRecept() && cabPres1.getIdPres().equals(
					cabPres2.getIdPres())
			);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Opens the input file afresh, with the configured alphabet as charset when one is set or the
	 * platform default otherwise. It sums TotImp and NumAdeuds over all 99 records; for example,
	 * two 99 records with amounts 100 and 250 give 350. It throws if no 99 record exists, and the
	 * reader is always closed.
	 */
	private DatosTotales buscarTotalGeneral() throws Exception {

		BigInteger importeTotal = BigInteger.ZERO;
		BigInteger numberOfRegs = BigInteger.ZERO;
		TotGenTy totGenAux = null;

		InputStreamReader inputStreamReader = null;
		try {
			if (parametros.getAlfabeto() != null) {
				inputStreamReader = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros
						.getFicheroEntrada(), parametros.getLenguaje()), parametros.getAlfabeto());
			} else {
				inputStreamReader = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros
						.getFicheroEntrada(), parametros.getLenguaje()));
			}

			String registro = "";
			numRegistroTotales = 1;

			while ((registro = leerRegistro(inputStreamReader)) != null) {

				numRegistroTotales++;
				if (registro.startsWith("99")) {

					totGenAux = unmarshaller.unmarshalTotGen(registro);

					importeTotal = importeTotal.add(totGenAux.getTotImp());
					numberOfRegs = numberOfRegs.add(totGenAux.getNumAdeuds());
				}
			}
			if (totGenAux == null) {
				throw new Exception("No se ha encontrado el Registro [Total General]");
			}

			return new DatosTotales(importeTotal, numberOfRegs);
		} finally {
			IOUtils.closeQuietly(inputStreamReader);
		}
	}

	/**
	 * On the first call it opens the file and skips numPmtInf 14 records before reading the next
	 * one; for example, numPmtInf 2 returns the third. Later calls continue from where the open
	 * reader stopped and take the next 14 record. It throws when no further 14 record is found.
	 */
	private DatosTotales buscarTotalIndivs(long numPmtInf) throws Exception {

		BigInteger importeTotal = BigInteger.ZERO;
		BigInteger numberOfRegs = BigInteger.ZERO;

		if (inputStreamReaderIndivs == null) {
			if (parametros.getAlfabeto() != null) {
				inputStreamReaderIndivs = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros
						.getFicheroEntrada(), parametros.getLenguaje()), parametros.getAlfabeto());
			} else {
				inputStreamReaderIndivs = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros
						.getFicheroEntrada(), parametros.getLenguaje()));
			}
			long numPmtInfLeidos = 0;
			String registro = "";
			numRegistroIndivs = 1;
			TotAcrFechTy totAcrFechTyAux = null;

			// se saltan los totales de acreedor ya tratados
			while ((registro = leerRegistro(inputStreamReaderIndivs)) != null) {

				numRegistroIndivs++;

				if (registro.startsWith("14")) {

					if (numPmtInfLeidos >= numPmtInf) {

						totAcrFechTyAux = unmarshaller.unmarshalTotAcrFech(registro);

						importeTotal = totAcrFechTyAux.getTotImp();
						numberOfRegs = totAcrFechTyAux.getNumAdeuds();

						break;
					}
					numPmtInfLeidos++;
				}
			}

			if (totAcrFechTyAux == null) {
				throw new Exception("No se ha encontrado el Registro [Total de Acreedor por Fecha]");
			}
			if (registro == null) {
				IOUtils.closeQuietly(inputStreamReaderIndivs);
				inputStreamReaderIndivs = null;
			}

		} else {

			String registro;
			TotAcrFechTy totAcrFechTyAux = null;

			while ((registro = leerRegistro(inputStreamReaderIndivs)) != null) {

				numRegistroIndivs++;

				if (registro.startsWith("14")) {

					totAcrFechTyAux = unmarshaller.unmarshalTotAcrFech(registro);

					importeTotal = totAcrFechTyAux.getTotImp();
					numberOfRegs = totAcrFechTyAux.getNumAdeuds();

					break;
				}
			}

			if (totAcrFechTyAux == null) {
				throw new Exception("No se ha encontrado el Registro [Total de Acreedor por Fecha]");
			}
			if (registro == null) {
				inputStreamReaderIndivs.close();
				inputStreamReaderIndivs = null;
			}

		}

		return new DatosTotales(importeTotal, numberOfRegs);
	}

	/**
	 * Gives the relative path of the XSD that matches the XML produced here.
	 */
	@Override
	public String getSchema() {
		return SCHEMA;
	}
}
