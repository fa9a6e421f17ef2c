/*
 * Converts a 19x4 direct-debit presentation in 600-character flat records into a pain.008.001.02
 * XML document. planoToXml drives one pass over the input and streams XML through MarshallerXml as
 * it goes: a group header, then one PmtInf block per creditor-and-date group, each holding one
 * DrctDbtTxInf per debit. Control totals are not taken from the main stream. buscarTotalGeneral
 * reopens the input file for the general totals, and buscarTotalIndivs keeps a second reader,
 * readerAux, that moves ahead block by block to fetch each group's totals before that group is
 * written. All three readers must open the same file from Parametros, so the input must be a file
 * that can be read more than once.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.pres19x4.ceca.IndivQuintoOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.ContactDetails2;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.DirectDebitTransactionInformation9;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.GroupHeader39;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.PartyIdentification32;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.PaymentInstructionInformation4;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.RemittanceInformation5;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivCuarOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivTrOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.TipoAdTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.TotGenTy;
import com.calteto.mmdd.editran.parser.pres19x4.plano_to_xml.MarshallerXml;
import com.calteto.mmdd.editran.parser.pres19x4.plano_to_xml.PlanoToXml;
import com.calteto.mmdd.editran.parser.pres19x4.plano_to_xml.UnmarshallerPlano;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.ManejoFicheros;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @category Parser Presentacion 19x4 (Plano -> XML)
 **/
class SepaParser19x4PresentacionPlanoToXml extends SepaParserPlanoToXml {

	private final Parametros parametros;
	/**
	 * Shared by the main loop and both scans of the reopened file, so every record is parsed with
	 * the same Parametros.
	 */
	private final UnmarshallerPlano unmarshaller;

	// Registros del fichero de presentacion en formato plano
	private CabPresTy cabPresTy;
	private CabAcrFechTy cabAcrFechTy;
	/**
	 * These five individual records make up the debit being built. They are nulled on each new 003
	 * and each 02 record, filled by the 003 to 007 records that follow, and read when the debit is
	 * emitted on the next 003 or on the 04 record.
	 */
	private IndivPrimObTy indivPrimObTy;
	private IndivSegOpTy indivSegOpTy;
	private IndivTrOpTy indivTrOpTy;
	private IndivCuarOpTy indivCuarOpTy;
	private IndivQuintoOpTy indivQuintoOpTy;

	// Bloque XML cabecera del fichero
	private GroupHeader39 groupHeader;

	// Bloque XML de cada acreedor
	private PaymentInstructionInformation4 pmtInf;

	// Bloque XML de cada adeudo
	private DirectDebitTransactionInformation9 debit;

	/**
	 * Stays open across calls to buscarTotalIndivs so each call can continue where the last one
	 * stopped. It is closed in the finally of planoToXml, or as soon as it reaches end of file.
	 */
	private InputStreamReader readerAux = null;
	List<CaracteristicasPmtInf> datosPmtInfAux = new ArrayList<>();
	/**
	 * Zero-based index of the PmtInf block that readerAux is positioned on. It is compared with
	 * the index the caller asks for to decide whether to reopen, advance or keep scanning.
	 */
	long numPmtInfAux = 0;
	/**
	 * Record counter for the general-total scan. It is a field so the error message in planoToXml
	 * can report where that scan failed.
	 */
	long numRegistroTotales = 0;

	/**
	 * Set by any non-fatal adjustment during the run. It also gets planoToXml.isWarning() at the
	 * end and turns the result into WARN_PLANO_XML.
	 */
	private boolean warning = false;

	// Logger
	private static final Logger LOGGER = LoggerFactory.getLogger(SepaParser19x4PresentacionPlanoToXml.class);

	/**
	 * Schema path reported by getSchema.
	 */
	private static final String SCHEMA = "resources/pain.008.001.02.xsd";

	/**
	 * Enables reading 007 records and adding their contact and remittance data to each debit; when
	 * false, 007 records only raise a warning.
	 */
	private transient boolean ceca = false;

	/**
	 * The unmarshaller is built from the same Parametros that later drive the reopening of the
	 * input file.
	 */
	SepaParser19x4PresentacionPlanoToXml(Parametros parametros, TipoFichero tipoFichero, boolean ceca) {
		super(tipoFichero);
		this.parametros = parametros;
		this.ceca = ceca;
		this.unmarshaller = new UnmarshallerPlano(this.parametros);
	}

	/**
	 * Metodo que convierte una presentacion 19x4 en formato plano a formato XML
	 * (pain.008.001.02)
	 * 
	 * @param cabecera Cabecera del fichero de presentacion
	 * @param reader   Entrada en plano con la presentacion
	 * @param output   Salida en xml con la presentacion
	 * @return <code>Codes.OK_PLANO_XML</code> si la conversion se ha realizado con
	 *         exito, <code>Codes.WARN_PLANO_XML</code> si se ha realizado con
	 *         avisos, o el codigo de error correspondiente en caso contrario.
	 */
	@Override
	Codes planoToXml(String cabecera, InputStreamReader reader, OutputStream output) {

		String registro;

		// Holds the code returned on every early exit. A WARN value set during the run is replaced
		// by the final decision based on warning.
		Codes codigoError = null;
		PlanoToXml planoToXml = new PlanoToXml();
		MarshallerXml marshallerXml = null;
		String strVersCuadOriginal = null;

		// Inicializar XML
		try {
			// A failure here is only swallowed. marshallerXml then stays null, the first write
			// below throws, and the run ends with ERROR_MARSHAL_XML.
			marshallerXml = new MarshallerXml(output);
		} catch (Exception e) {
			// No se considera error por si acaso
		}

		// Contadores y señaladores
		long numIndivs = 0;
		// The header passed in is counted as record 1, so each record read below gets its 1-based
		// position in the log messages.
		long numRegistro = 1;

		// Cabecera
		try {
			cabPresTy = unmarshaller.unmarshalCabPres(cabecera);
			// The version read here, before any rewrite, is the reference every later record must
			// match exactly.
			strVersCuadOriginal = cabPresTy.getVersCuad();

			// Unless validations are disabled, version 19154 is accepted but rewritten to 19143
			// and reported as a warning. The same rewrite is applied to every later record type,
			// so all parsed records carry the same version.
			if (!parametros.isQuitarValidaciones() && cabPresTy.getVersCuad().equals("19154")) {

				LOGGER.warn("La versión de cuaderno " + cabPresTy.getVersCuad() + " está obsoleta, se va a tratar como "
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

		DatosTotales datosTotales = null;
		try {
			// Needed before any XML is written, because the group header carries the file-wide
			// amount and debit count, and these come from the 99 records at the end of the file.
			datosTotales = buscarTotalGeneral();
		} catch (Exception e) {
			codigoError = Codes.ERROR_UNMARSHAL_PLANO;
			LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistroTotales, e);
			return codigoError;
		}

		try {
			groupHeader = planoToXml.getGrpHdr(cabPresTy, datosTotales);
		} catch (Exception e) {
			codigoError = Codes.ERROR_PLANO_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		try {
			// The XML prolog must be written before the group header. Every PmtInf written later
			// is nested after it.
			marshallerXml.escribirCabeceraXml();
			marshallerXml.marshallGrpHdr(groupHeader);
		} catch (Exception e) {
			codigoError = Codes.ERROR_MARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		try {

			// Resto de registros
			TipoAdTy tipoAdAntiguo = null;
			TipoAdTy tipoAdNuevo = null;
			String catPropAntiguo = null;
			String catPropNuevo = null;
			// Counts the PmtInf blocks already written. Its value at the moment a block opens is
			// the block index handed to buscarTotalIndivs.
			long numPmtInf = 0;
			long numPmtInfIguales = 0;
			boolean otroPmtInf = false;
			long numRegistroOtroPmtInf = 0;
			List<CaracteristicasPmtInf> arrayPmtInf = new ArrayList<>();

			// Each record is dispatched on its first two characters. Debits are written lazily: a
			// debit goes out only when the next 003 or the closing 04 shows it is complete.
			while ((registro = leerRegistro(reader)) != null) {
				numRegistro++;

				// Any record that is not exactly 600 characters, including a short last line,
				// stops the conversion as a format error.
				if (registro.length() != 600) {
					codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
					LOGGER.error(codigoError.getMensaje());
					LOGGER.error("Longitud de registro invalida");
					return codigoError;
				}

				String tipoRegistro = registro.substring(0, 2);

				if (tipoRegistro.equals("01")) {

					// Keeps the previous presenter header so the new one can be checked against
					// it.
					CabPresTy cabPresAux = this.cabPresTy;

					try {
						this.cabPresTy = unmarshaller.unmarshalCabPres(registro);

						// The version must match the first header, even when that version was
						// later rewritten to 19143.
						if (!cabPresTy.getVersCuad().equals(strVersCuadOriginal)) {
							throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera del Presentador] "
									+ " es incorrecto. Registro numero " + numRegistro);
						}
						if (!parametros.isQuitarValidaciones() && cabPresTy.getVersCuad().equals("19154")) {
							LOGGER.warn("La versión de cuaderno " + cabPresTy.getVersCuad()
									+ " está obsoleta, se va a tratar como " + "19143");
							warning = true;
							codigoError = Codes.WARN_PLANO_XML;
							cabPresTy.setVersCuad("19143");
						}
					} catch (Exception e) {
						codigoError = Codes.ERROR_UNMARSHAL_PLANO;
						LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
						return codigoError;
					}

					// unir/separar ficheros
					if (cabPresAux != null) {
						// this.cabPresTy is already set by the initial header parse, so every 01
						// record found here is compared with the one before it. With juntarXml
						// off, fichLogicosUnibles returns false, so any such record ends the run
						// with ERROR_FICH_LOGICOS_INCOMPATIBLES.
						if (!fichLogicosUnibles(cabPresTy, cabPresAux, parametros.isJuntarXml())) {
							codigoError = Codes.ERROR_FICH_LOGICOS_INCOMPATIBLES;
							if (parametros.isJuntarXml()) {
								LOGGER.error(codigoError.getMensaje());
								LOGGER.error("Deben ser iguales los campos "
										+ "[Identificador del Presentador], [Version del Cuaderno], "
										+ "[Nombre del Presentador], [Fecha de Creacion del Fichero] y "
										+ "[Identificacion del Fichero] en los registros [Cabecera de Presentador]");
								return codigoError;
							} else {
								LOGGER.error(codigoError.getMensaje() + " (param.juntar.xml=N)");
								return codigoError;
							}
						}
					}

				} else if (tipoRegistro.equals("02")) {

					try {
						// A creditor header starts a new group. Its fields feed getPmtInf for
						// every block opened under it.
						this.cabAcrFechTy = unmarshaller.unmarshalCabAcrFech(registro);

						if (!cabAcrFechTy.getVersCuad().equals(strVersCuadOriginal)) {
							throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera del Acreedor]"
									+ " es incorrecto. Registro numero " + numRegistro);
						}

						if (!parametros.isQuitarValidaciones() && cabAcrFechTy.getVersCuad().equals("19154")) {
							cabAcrFechTy.setVersCuad("19143");
						}

						// Se resetean los indivs para que no se queden los del anterior acreedor
						indivPrimObTy = null;
						indivSegOpTy = null;
						indivTrOpTy = null;
						indivCuarOpTy = null;
						indivQuintoOpTy = null;
						// Resetting numIndivs makes the next 003 record open a new PmtInf instead
						// of closing a previous debit.
						numIndivs = 0;

						numPmtInfIguales = 0;
						numRegistroOtroPmtInf = 0;
						otroPmtInf = false;

						arrayPmtInf.clear();

					} catch (Exception e) {
						codigoError = Codes.ERROR_UNMARSHAL_PLANO;
						LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
						return codigoError;
					}

				} else if (tipoRegistro.equals("03")) {

					// Characters 7 to 9 hold the data number that separates the mandatory first
					// individual record (003) from the optional 004 to 007 records.
					String numDat = registro.substring(7, 10);

					if (numDat.equals("003")) {

						// The first debit of a group also opens the PmtInf element. That element
						// needs the group's totals, and those come from the lookahead reader.
						if (numIndivs == 0) {

							try {
								indivPrimObTy = null;
								indivSegOpTy = null;
								indivTrOpTy = null;
								indivCuarOpTy = null;
								indivQuintoOpTy = null;

								this.indivPrimObTy = unmarshaller.unmarshalIndivPrim(registro);

								if (!indivPrimObTy.getVersCuad().equals(strVersCuadOriginal)) {
									throw new Exception(
											"El campo [Version del Cuaderno] en el Registro [Primero Individual Obligatorio] "
													+ "es incorrecto. Registro numero " + numRegistro);
								}

								if (!parametros.isQuitarValidaciones()
										&& indivPrimObTy.getVersCuad().equals("19154")) {
									indivPrimObTy.setVersCuad("19143");
								}
							} catch (Exception e) {
								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
								return codigoError;
							}

							try {
								// numPmtInf is still the index of the block about to be written.
								// For example, the first group after the header asks for index 0,
								// which is the totals of the first 04 record in the file.
								datosTotales = buscarTotalIndivs(numPmtInf, numPmtInfIguales);
							} catch (Exception e) {
								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}

							// Inicio bloque de adeudos de un mismo acreedor y fecha (elemento XML PmtInf)
							try {
								// The same datosTotales stays in use for every getDebit call in
								// this block until the next block replaces it.
								pmtInf = planoToXml.getPmtInf(cabPresTy, cabAcrFechTy, indivPrimObTy, datosTotales,
										numPmtInfIguales);
							} catch (Exception e) {
								codigoError = Codes.ERROR_PLANO_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}

							try {
								marshallerXml.escribirPmtInf(pmtInf);
								// The counters move only after the write succeeds, so the block
								// index stays in step with the blocks actually written to the
								// output.
								numPmtInf++;
								numPmtInfIguales++;
							} catch (Exception e) {
								codigoError = Codes.ERROR_MARSHAL_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}

						} else {

							// A new 003 means the debit held so far is complete. It is built and
							// written before its records are replaced by the new one.
							try {
								// Fin del bloque de adeudo actual (elemento XML DrctDbtTxInf)
								debit = planoToXml.getDebit(indivPrimObTy, indivSegOpTy, indivTrOpTy, indivCuarOpTy,
										datosTotales);

								// Only with the CECA option does indivQuintoOpTy, the 007 data,
								// enrich the debit. Without it the field is never filled.
								if (this.ceca) {
									debit = addIndivQuinto(debit, indivQuintoOpTy);
								}

							} catch (Exception e) {
								codigoError = Codes.ERROR_PLANO_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}

							try {
								marshallerXml.marshallDebit(debit);
							} catch (Exception e) {
								codigoError = Codes.ERROR_MARSHAL_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}

							try {
								if (indivPrimObTy != null) {
									tipoAdAntiguo = indivPrimObTy.getTipoAd();
								}
							} catch (Exception e) {
								// Se ignora si no se puede leer
							}
							try {
								if (indivPrimObTy != null) {
									catPropAntiguo = indivPrimObTy.getCatProp();
								}
							} catch (Exception e) {
								// Se ignora si no se puede leer
							}

							// Siguiente adeudo (elemento XML DrctDbtTxInf)
							try {
								indivPrimObTy = null;
								indivSegOpTy = null;
								indivTrOpTy = null;
								indivCuarOpTy = null;
								indivQuintoOpTy = null;
								// The new 003 becomes the start of the next debit. The optional
								// records that follow attach to it until the next 003 or 04.
								indivPrimObTy = unmarshaller.unmarshalIndivPrim(registro);

								if (!indivPrimObTy.getVersCuad().equals(strVersCuadOriginal)) {
									throw new Exception(
											"El campo [Version del Cuaderno] en el Registro [Primero Individual Obligatorio] "
													+ "es incorrecto. Registro numero " + numRegistro);
								}

								if (!parametros.isQuitarValidaciones()
										&& indivPrimObTy.getVersCuad().equals("19154")) {
									indivPrimObTy.setVersCuad("19143");
								}
							} catch (Exception e) {
								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
								return codigoError;
							}

							tipoAdNuevo = indivPrimObTy.getTipoAd();

							try {
								catPropNuevo = indivPrimObTy.getCatProp();
							} catch (Exception e) {
								// Se ignora si no se puede leer
							}
							
							
						}
						// Counted for every 003 record, so only the first one after a 02 header
						// takes the block-opening branch.
						numIndivs++;

					} else if (numDat.equals("004")) {

						try {
							// Optional records overwrite the matching field of the debit being
							// built. They must come after their 003 record, or they are cleared
							// when it is parsed.
							this.indivSegOpTy = unmarshaller.unmarshalIndivSeg(registro);

							if (indivSegOpTy != null && !indivSegOpTy.getVersCuad().equals(strVersCuadOriginal)) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Segundo Individual Opcional] "
												+ "es incorrecto. Registro numero " + numRegistro);
							}

							if (!parametros.isQuitarValidaciones() && indivSegOpTy.getVersCuad().equals("19154")) {
								indivSegOpTy.setVersCuad("19143");
							}
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
							return codigoError;
						}

					} else if (numDat.equals("005")) {

						try {
							this.indivTrOpTy = unmarshaller.unmarshalIndivTr(registro);

							if (indivTrOpTy != null && !indivTrOpTy.getVersCuad().equals(strVersCuadOriginal)) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Tercero Individual Opcional] "
												+ "es incorrecto. Registro numero " + numRegistro);
							}

							if (!parametros.isQuitarValidaciones() && indivTrOpTy.getVersCuad().equals("19154")) {
								indivTrOpTy.setVersCuad("19143");
							}
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
							return codigoError;
						}

					} else if (numDat.equals("006")) {

						try {
							this.indivCuarOpTy = unmarshaller.unmarshalIndivCuar(registro);

							if (indivCuarOpTy != null && !indivCuarOpTy.getVersCuad().equals(strVersCuadOriginal)) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Cuarto Individual Opcional] "
												+ "es incorrecto. Registro numero " + numRegistro);
							}

							if (!parametros.isQuitarValidaciones() && indivCuarOpTy.getVersCuad().equals("19154")) {
								indivCuarOpTy.setVersCuad("19143");
							}

							// When the original debtor account holds SMNDA, the original debtor
							// entity is blanked and a warning is raised, instead of rejecting the
							// record.
							if (!parametros.isQuitarValidaciones() && indivCuarOpTy.getCuenDeuOrig().trim().equalsIgnoreCase("SMNDA")
									&& !indivCuarOpTy.getEntDeuOrig().trim().isEmpty()) {

								indivCuarOpTy.setEntDeuOrig("");
								LOGGER.warn("Con el valor SMNDA en [Cuenta del Adeudo Original] no debe informarse"
										+ " [Entidad del Deudor Original], el contenido del campo se ha ignorado."
										+ " Registro numero " + numRegistro);

								warning = true;
							}
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
							return codigoError;
						}

					} else if (numDat.equals("007")) {

						// With the CECA option on, the 007 record is parsed and version-checked
						// like the others. Otherwise it is skipped and only a warning is raised.
						if (this.ceca) {
							try {
								this.indivQuintoOpTy = unmarshaller.unmarshalIndivQuinto(registro);

								if (indivQuintoOpTy != null && !indivQuintoOpTy.getVersCuad().equals(strVersCuadOriginal)) {
										throw new Exception("El campo [Version del Cuaderno] en el Registro [Quinto Individual Opcional] "
												+ "es incorrecto. Registro numero " + numRegistro);
								}

								if (!parametros.isQuitarValidaciones() && indivQuintoOpTy.getVersCuad().equals("19154")) {
									indivQuintoOpTy.setVersCuad("19143");
								}
							} catch (Exception e) {
								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
								return codigoError;
							}
						} else {
							LOGGER.warn("No dispone de licencia CECA: no se ha podido trasladar toda la informacion");
							warning = true;
						}
					}
				} else if (tipoRegistro.equals("04")) {

					// Fin del bloque de adeudo actual (elemento XML DrctDbtTxInf)
					try {
						// A creditor-and-date total closes the group. The last held debit is
						// written here because no further 003 will trigger it.
						debit = planoToXml.getDebit(indivPrimObTy, indivSegOpTy, indivTrOpTy, indivCuarOpTy,
								datosTotales);

						if (this.ceca) {
							debit = addIndivQuinto(debit, indivQuintoOpTy);
						}

					} catch (Exception e) {
						codigoError = Codes.ERROR_PLANO_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}

					try {
						marshallerXml.marshallDebit(debit);
						// Closes the PmtInf element opened by the first 003 of the group.
						marshallerXml.escribirFinPmtInf();
					} catch (Exception e) {
						codigoError = Codes.ERROR_MARSHAL_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}

					if (otroPmtInf) {

						arrayPmtInf.add(new CaracteristicasPmtInf(tipoAdAntiguo, catPropAntiguo));

						otroPmtInf = false;

						try {

							IOUtils.closeQuietly(reader);
							if (parametros.getAlfabeto() != null) {
								reader = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(
										parametros.getFicheroEntrada(), parametros.getLenguaje()),
										parametros.getAlfabeto());
							} else {
								reader = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(
										parametros.getFicheroEntrada(), parametros.getLenguaje()));
							}

						} catch (Exception e) {
							// Se supone que no puede dar error
						}
						
						for (int i = 0; i < numRegistroOtroPmtInf; i++) {
							registro = leerRegistro(reader);
						}

						numRegistro = numRegistroOtroPmtInf;
						
						try {
							datosTotales = buscarTotalIndivs(numPmtInf - 1, numPmtInfIguales);
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
						
						// Siguiente adeudo (elemento XML DrctDbtTxInf)
						try {
							indivPrimObTy = null;
							indivSegOpTy = null;
							indivTrOpTy = null;
							indivCuarOpTy = null;
							indivQuintoOpTy = null;
							
							indivPrimObTy = unmarshaller.unmarshalIndivPrim(registro);

							if (!indivPrimObTy.getVersCuad().equals(strVersCuadOriginal)) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Primero Individual Obligatorio] "
												+ "es incorrecto. Registro numero " + numRegistro);
							}

							if (!parametros.isQuitarValidaciones() && indivPrimObTy.getVersCuad().equals("19154")) {
								indivPrimObTy.setVersCuad("19143");
							}
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
							return codigoError;
						}
						
						// Inicio bloque de adeudos de un mismo acreedor y fecha (elemento XML PmtInf)
						try {
							pmtInf = planoToXml.getPmtInf(cabPresTy, cabAcrFechTy, indivPrimObTy, datosTotales,
									numPmtInfIguales);
						} catch (Exception e) {
							codigoError = Codes.ERROR_PLANO_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
						
						try {
							marshallerXml.escribirPmtInf(pmtInf);
							numPmtInfIguales++;
						} catch (Exception e) {
							codigoError = Codes.ERROR_MARSHAL_XML;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}
					}

					// fin mismo acreedor
				} else if (tipoRegistro.equals("05")) {
					// do nothing
				} else if (tipoRegistro.equals("99")) {
					// do nothing
				} else {
					// Any code other than 01 to 05 or 99 is rejected. The 05 and 99 totals are not
					// needed here, because the totals were read separately.
					codigoError = Codes.ERROR_UNMARSHAL_PLANO;
					LOGGER.error(codigoError.getMensaje()
							+ ". El campo [Codigo de Registro] es incorrecto. Registro numero " + numRegistro);
					return codigoError;
				}
			}

			// The document is closed only after the reader is exhausted. Every early return leaves
			// the output without its closing elements.
			marshallerXml.escribirFinXml();
		} catch (Exception e) {
			// Any unexpected exception in the loop, such as a null record field, is reported as a
			// format error of the flat file.
			codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		} finally {
			// Both the main reader and the lookahead reader are closed on every exit path from the
			// loop, including the early returns.
			IOUtils.closeQuietly(reader);
			IOUtils.closeQuietly(readerAux);
		}

		// Warnings raised inside PlanoToXml while building elements count the same as warnings
		// raised here.
		if (!warning) {
			warning = planoToXml.isWarning();
		}

		// The final code depends only on the warning flag. For example, a 19154 file with no other
		// problems ends with WARN_PLANO_XML.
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
	 * Decides whether two presenter headers describe one file that can be merged. It returns false
	 * whenever merging is disabled, and also when any field access throws.
	 */
	static boolean fichLogicosUnibles(CabPresTy cabPres1, CabPresTy cabPres2, boolean juntarXml) {
		if (!juntarXml) {
			return false;
		}

		try {
			XMLGregorianCalendar fechCre1 = cabPres1.getFechCre();
			// Copies the time of day from the second header onto the first header's calendar. When
			// getFechCre returns the stored calendar, two creation dates that differ only in time
			// compare equal. For example, 10:00 and 15:30 on the same day both become 15:30.
			fechCre1.setHour(cabPres2.getFechCre().getHour());
			fechCre1.setMinute(cabPres2.getFechCre().getMinute());
			fechCre1.setSecond(cabPres2.getFechCre().getSecond());
			fechCre1.setMillisecond(cabPres2.getFechCre().getMillisecond());

			// All five fields must be equal: file id, version, creation date, name and presenter
			// id.
			return cabPres1.getIdFich().equals(cabPres2.getIdFich())
					&& cabPres1.getVersCuad().equals(cabPres2.getVersCuad())
					&& cabPres1.getFechCre().equals(cabPres2.getFechCre())
					&& cabPres1.getNomPres().equals(cabPres2.getNomPres())
					&& cabPres1.getIdPres().equals(cabPres2.getIdPres());

		} catch (Exception e) {
			// A missing field makes the equals calls throw, and that case counts as not mergeable.
			return false;
		}
	}

	/**
	 * Reopens the input file, with the configured charset when one is set, and adds up every 99
	 * record. For example, two 99 records with TotImp 1000 and 2500 and NumAdeuds 3 and 4 give
	 * totals of 3500 and 7.
	 */
	private DatosTotales buscarTotalGeneral() throws Exception {

		BigInteger importeTotal = BigInteger.ZERO;
		BigInteger numberOfRegs = BigInteger.ZERO;
		InputStreamReader inputStreamReader = null;

		try {

			if (parametros.getAlfabeto() != null) {
				inputStreamReader = new InputStreamReader(
						ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()),
						parametros.getAlfabeto());
			} else {
				inputStreamReader = new InputStreamReader(
						ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()));
			}

			String registro = "";
			// Starts at 1, matching the numbering of the main loop, so the first record read is
			// counted as 2.
			numRegistroTotales = 1;
			TotGenTy totGenAux = null;

			while ((registro = leerRegistro(inputStreamReader)) != null) {
				numRegistroTotales++;

				if (registro.startsWith("99")) {
					totGenAux = unmarshaller.unmarshalTotGen(registro);

					importeTotal = importeTotal.add(totGenAux.getTotImp());
					numberOfRegs = numberOfRegs.add(totGenAux.getNumAdeuds());
				}
			}

			// Fails unless at least one 99 record is present. A file with none cannot produce a
			// group header.
			if (totGenAux == null) {
				throw new Exception("No se ha encontrado el Registro [Total General]");
			}

			return new DatosTotales(importeTotal, numberOfRegs);
		} finally {
			IOUtils.closeQuietly(inputStreamReader);
		}
	}

	/**
	 * Returns the 04 totals of block numPmtInf, and whether that block's 003 records mix debit
	 * types or purpose categories. When readerAux is open and already on that index, the scan is
	 * skipped and zero totals are returned.
	 */
	private DatosTotales buscarTotalIndivs(long numPmtInf, long numPmtInfIguales) throws Exception {

		TipoAdTy tipoAd = null;
		String catProp = null;
		boolean variosPropositos = false;
		BigInteger importeTotal = BigInteger.ZERO;
		BigInteger numberOfAd = BigInteger.ZERO;

		// A request for an earlier block, or no open reader, means rereading from the start. A
		// later block means moving on from just after the 04 record where the previous call
		// stopped.
		if (readerAux == null || numPmtInf != numPmtInfAux) {

			if (readerAux == null || numPmtInf < numPmtInfAux) {

				numPmtInfAux = 0;
				IOUtils.closeQuietly(readerAux);

				if (parametros.getAlfabeto() != null) {
					readerAux = new InputStreamReader(
							ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()),
							parametros.getAlfabeto());
				} else {
					readerAux = new InputStreamReader(
							ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()));
				}
			} else if (numPmtInf > numPmtInfAux) {
				// The previous call stopped right after the 04 of block numPmtInfAux, so the next
				// records belong to the following block.
				numPmtInfAux++;
			}

			String registro = "     ";

			datosPmtInfAux.clear();
			boolean tipoComprobado = false;
			while ((registro = leerRegistro(readerAux)) != null) {

				// Only the 003 records of the requested block are examined. Records of skipped
				// blocks fall through and are ignored unless they start with 04.
				if (numPmtInfAux == numPmtInf && registro.startsWith("03")) {
					if (registro.substring(7, 10).equals("003")) {
						IndivPrimObTy indivPrimObAux = unmarshaller.unmarshalIndivPrim(registro);
						if (tipoComprobado) {
							// Each 003 is compared with the type and category read raw from the
							// previous 003. A single difference marks the block as having several
							// purposes.
							if (!tipoAd.equals(indivPrimObAux.getTipoAd())
									|| !catProp.equals(indivPrimObAux.getCatProp())) {
								variosPropositos = true;
							}
						} else {
							tipoComprobado = true;
						}

						try {
							// Debit type and purpose category sit at characters 80 to 83 and 84 to
							// 87. If the text is not a known debit type, fromValue throws, the
							// error is ignored, and tipoAd keeps its previous value.
							tipoAd = TipoAdTy.fromValue(registro.substring(80, 84));
						} catch (Exception e) {
							// Se ignora si no se puede leer
						}
						try {
							catProp = registro.substring(84, 88);
						} catch (Exception e) {
							// Se ignora si no se puede leer
						}
					}
					continue;
				}

				if (registro.startsWith("04")) {
					// The first 04 at or past the requested index ends the scan. Earlier 04
					// records only move numPmtInfAux forward.
					if (numPmtInfAux >= numPmtInf) {
						TotAcrFechTy totAcrFech = unmarshaller.unmarshalTotAcrFech(registro);
						importeTotal = totAcrFech.getTotImp();
						numberOfAd = totAcrFech.getNumAdeuds();
						break;
					} else {
						numPmtInfAux++;
					}
				}
			}

			// Reaching end of file without a matching 04 closes the reader and clears it, so the
			// next call reopens the file from the start.
			if (registro == null) {
				IOUtils.closeQuietly(readerAux);
				readerAux = null;
			}
		}

		try {
			// If constructing the result throws, zero totals without the purposes flag are
			// returned instead.
			return new DatosTotales(importeTotal, numberOfAd, variosPropositos, null);
		} catch (Exception e) {
			return new DatosTotales(BigInteger.ZERO, BigInteger.ZERO);
		}
	}

	/**
	 * Adds the 007 data to a built debit when that data is present. The mobile number, email and
	 * other contact go into a new ContactDetails2 on the debtor, and the extended concept goes
	 * into the unstructured remittance lines. Any failure is swallowed and the debit is returned
	 * as it stands.
	 */
	private DirectDebitTransactionInformation9 addIndivQuinto(DirectDebitTransactionInformation9 debit,
			IndivQuintoOpTy indivQuintoOp) {

		if (debit == null) {
			return null;
		}

		try {
			if (indivQuintoOp != null) {

				if (debit.getDbtr() == null) {
					debit.setDbtr(new PartyIdentification32());
				}
				
				// Replaces any contact details already on the debtor. Only the three 007 fields
				// can end up there.
				debit.getDbtr().setCtctDtls(new ContactDetails2());

				try {
					// The mobile is taken as its trimmed string form. A null mobile throws, is
					// caught, and leaves the mobile number unset.
					if (!indivQuintoOp.getTlfnMovil().toString().trim().isEmpty()) {
						debit.getDbtr().getCtctDtls().setMobNb(indivQuintoOp.getTlfnMovil().toString().trim());
					}
				} catch (Exception e) {
					//Ignorar campo cuando no se puede leer
				}

				if (indivQuintoOp.getEmail() != null && !indivQuintoOp.getEmail().trim().isEmpty()) {
					debit.getDbtr().getCtctDtls().setEmailAdr(indivQuintoOp.getEmail());
				}

				if (indivQuintoOp.getTpAcc() != null && !indivQuintoOp.getTpAcc().trim().isEmpty()) {
					debit.getDbtr().getCtctDtls().setOthr(indivQuintoOp.getTpAcc());
				}
			}
		} catch (Exception e) {
			//Ignorar campo cuando no se puede leer
		}

		try {
			// When indivQuintoOp is null this line throws, the error is caught, and the debit is
			// returned without remittance data.
			if (!indivQuintoOp.getAmplCpto().trim().isEmpty()) {
				
				if (debit.getRmtInf() == null) {
					debit.setRmtInf(new RemittanceInformation5());
				}
				
				String amplCpto = indivQuintoOp.getAmplCpto().trim();
				
				// The trimmed concept is split into 140-character lines appended to any lines
				// already there, with at most four lines. For example, 300 characters give 140,
				// 140 and 20, and 500 give 140, 140, 140 and 80. Beyond 420 characters, the whole
				// remainder goes into the fourth line.
				if (amplCpto.length() <= 140) {
					debit.getRmtInf().getUstrd().add(amplCpto);
				} else {
					
					debit.getRmtInf().getUstrd().add(amplCpto.substring(0, 140));
					
					if (amplCpto.length() <= 280) {
						debit.getRmtInf().getUstrd().add(amplCpto.substring(140));
					} else {
						
						debit.getRmtInf().getUstrd().add(amplCpto.substring(140, 280));
						
						if (amplCpto.length() <= 420) {
							debit.getRmtInf().getUstrd().add(amplCpto.substring(280));
						} else {
							debit.getRmtInf().getUstrd().add(amplCpto.substring(280, 420));
							debit.getRmtInf().getUstrd().add(amplCpto.substring(420));
						}
					}
				}
			}
		} catch (Exception e) {
			//Ignorar campo cuando no se puede leer
		}

		return debit;
	}

	@Override
	public String getSchema() {
		// The path to the pain.008.001.02 XSD for this conversion.
		return SCHEMA;
	}
}
