package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.pres19x4.ceca.IndivQuintoOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.Contact4;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.DirectDebitTransactionInformation23;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.GroupHeader83;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.OtherContact1;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.PartyIdentification135;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.PaymentInstruction29;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.RemittanceInformation16;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.DireccEstructAcrTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.DireccEstructDeuTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivCuarOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivTrOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.TipoAdTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.parser.pres19x4_R23.plano_to_xml.MarshallerXml;
import com.calteto.mmdd.editran.parser.pres19x4_R23.plano_to_xml.PlanoToXml;
import com.calteto.mmdd.editran.parser.pres19x4_R23.plano_to_xml.UnmarshallerPlano;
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
 * Traduccion del fichero original plano 19x4_R23 (presentacion) a un objeto
 * xml.
 */
class SepaParser19x4_R23PresentacionPlanoToXml extends SepaParserPlanoToXml {

	/**
	 * Parametros del programa.
	 */
	private final Parametros parametros;
	/**
	 * Obtiene los registros planos como objetos.
	 */
	private final UnmarshallerPlano unmarshaller;
	/**
	 * Registro CabPresTy del registro actual.
	 */
	private CabPresTy cabPresTy;
	/**
	 * Registro CabAcrFechTy del registro actual.
	 */
	private CabAcrFechTy cabAcrFechTy;
	/**
	 * Registro DireccEstructAcrTy del registro actual.
	 */
	private DireccEstructAcrTy direccStructAcr;
	/**
	 * Registro IndivPrimObTy del registro actual.
	 */
	private IndivPrimObTy indivPrimObTy;
	/**
	 * Registro DireccEstructDeuTy del registro actual.
	 */
	private DireccEstructDeuTy direccStructDeu;
	/**
	 * Registro IndivSegOpTy del registro actual.
	 */
	private IndivSegOpTy indivSegOpTy;
	/**
	 * Registro IndivTrOpTy del registro actual.
	 */
	private IndivTrOpTy indivTrOpTy;
	/**
	 * Registro IndivCuarOpTy del registro actual.
	 */
	private IndivCuarOpTy indivCuarOpTy;

	/**
	 * Registro IndivQuintoOpTy del registro actual.
	 */
	private IndivQuintoOpTy indivQuintoOpTy;
	/**
	 * Cabecera de grupo del mensaje ISO20022.
	 */
	private GroupHeader83 groupHeader;
	/**
	 * Parte del mensaje ISO20022 PaymentInstruction29.
	 */
	private PaymentInstruction29 pmtInf;
	/**
	 * Adeudo individual del mensaje ISO20022.
	 */
	private DirectDebitTransactionInformation23 debit;

	private InputStreamReader readerAux = null;

	List<CaracteristicasPmtInf_R23> datosPmtInfAux = new ArrayList<CaracteristicasPmtInf_R23>();
	long numPmtInfAux = 0;

	long numRegistroTotales = 0;

	private boolean warning = false;

	/**
	 * Logger de la clase.
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(SepaParser19x4_R23PresentacionPlanoToXml.class);

	/**
	 * Nombre del esquema xsd a validar.
	 */
	private static final String SCHEMA = "resources/pain.008.001.08.xsd";

	// para validar tags especificos de ceca
	private transient boolean ceca = false;

	/**
	 * Constructor clase.
	 */
	SepaParser19x4_R23PresentacionPlanoToXml(final Parametros parametros,
			final TipoFichero tipoFichero, boolean ceca) {
		super(tipoFichero);
		this.parametros = parametros;
		this.ceca = ceca;
		unmarshaller = new UnmarshallerPlano(this.parametros);
	}

	@Override
	Codes planoToXml(final String cabecera,
			final InputStreamReader readerOriginal,
			final OutputStream outputStream) {
		// Leemos registro a registro el documento original plano ASCII.
		InputStreamReader reader = readerOriginal;
		Codes codigoError = null;
		PlanoToXml planoToXml = new PlanoToXml();
		MarshallerXml marshallerXml = null;
		String strVersCuadOriginal = null;

		try {
			marshallerXml = new MarshallerXml(outputStream);
		} catch (Exception e) {
		}

		long numIndivs = 0;
		long numPmtInf = 0;

		long numPmtInfIguales = 0;

		boolean otroPmtInf = false;
		long numRegistroOtroPmtInf = 0;

		List<CaracteristicasPmtInf_R23> arrayPmtInf = new ArrayList<CaracteristicasPmtInf_R23>();

		TipoAdTy tipoAdAntiguo = null;
		TipoAdTy tipoAdNuevo = null;

		String catPropAntiguo = null;
		String catPropNuevo = null;

		// Cabecera del presentador.
		long numRegistro = 1L;

		try {
			cabPresTy = unmarshaller.unmarshalCabPres(cabecera);
			strVersCuadOriginal = cabPresTy.getVersCuad();

			// Si la versión de cuaderno es de 19154, lanzar
			// aviso y tratarlo como 19143
			if (!parametros.isQuitarValidaciones()) {
				if (cabPresTy.getVersCuad().equals("19154")) {
					LOGGER.warn("La versi\u00f3n de cuaderno "
							+ cabPresTy.getVersCuad()
							+ " est\u00e1 obsoleta, se va a tratar como "
							+ "19143");
					warning = true;
					codigoError = Codes.WARN_PLANO_XML;
					cabPresTy.setVersCuad("19143");
				}
			}
		} catch (Exception e) {
			codigoError = Codes.ERROR_UNMARSHAL_PLANO;
			LOGGER.error(codigoError.getMensaje() + ". Registro numero "
					+ numRegistro, e);
			return codigoError;
		}

		DatosTotales datosTotales = null;
		try {
			datosTotales = buscarTotalGeneral();
		} catch (Exception e) {
			codigoError = Codes.ERROR_UNMARSHAL_PLANO;
			LOGGER.error(codigoError.getMensaje() + ". Registro numero "
					+ numRegistroTotales, e);
			return codigoError;
		}

		// groupHeader iso20022 requiere los totales generales.
		try {
			groupHeader = planoToXml.getGrpHdr(cabPresTy, datosTotales);
		} catch (Exception e) {
			codigoError = Codes.ERROR_PLANO_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		try {
			marshallerXml.escribirCabeceraXml();
			marshallerXml.marshallGrpHdr(groupHeader);
		} catch (Exception e) {
			codigoError = Codes.ERROR_MARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}
		try {
			// Leemos todos los registros uno a uno.
			String registro;
			while ((registro = leerRegistro(reader)) != null) {
				numRegistro++;

				if (registro.length() != 600) {
					codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
					LOGGER.error(codigoError.getMensaje());
					LOGGER.error("Longitud de registro invalida");
					return codigoError;
				}

				// Lo primero es saber el tipo de registro.
				String tipoRegistro = registro.substring(0, 2);

				// Si es de tipo cabecera del presentador.
				if (tipoRegistro.equals("01")) {

					CabPresTy cabPresAux = cabPresTy;
					try {
						cabPresTy = unmarshaller.unmarshalCabPres(registro);
						if (!cabPresTy.getVersCuad()
								.equals(strVersCuadOriginal)) {
							throw new Exception(
									"El campo [Version del Cuaderno] en el Registro [Cabecera del Presentador]  es incorrecto. Registro numero "
											+ numRegistro);
						}

						// Si la versión de cuaderno es de 19154, lanzar
						// aviso y tratarlo como 19143
						if (!parametros.isQuitarValidaciones()) {
							if (cabPresTy.getVersCuad().equals("19154")) {
								LOGGER.warn("La versi\u00f3n de cuaderno "
										+ cabPresTy.getVersCuad()
										+ " est\u00e1 obsoleta, se va a tratar como "
										+ "19143");
								warning = true;
								codigoError = Codes.WARN_PLANO_XML;
								cabPresTy.setVersCuad("19143");
							}
						}

					} catch (Exception e) {
						codigoError = Codes.ERROR_UNMARSHAL_PLANO;
						LOGGER.error(codigoError.getMensaje()
								+ ". Registro numero " + numRegistro, e);
						return codigoError;
					}

					// Es un nuevo fichero pain.008.
					if ((cabPresAux != null)
							&& !fichLogicosUnibles(cabPresTy, cabPresAux,
									parametros.isJuntarXml())) {
						codigoError = Codes.ERROR_FICH_LOGICOS_INCOMPATIBLES;
						if (parametros.isJuntarXml()) {
							LOGGER.error(codigoError.getMensaje());
							LOGGER.error("Deben ser iguales los campos [Identificador del Presentador], "
									+ "[Version del Cuaderno], [Nombre del Presentador], [Fecha de Creacion del Fichero] y "
									+ "[Identificacion del Fichero] en los registros [Cabecera de Presentador]");
							return codigoError;
						} else {
							LOGGER.error(codigoError.getMensaje()
									+ " (param.juntar.xml=N)");
							return codigoError;
						}
					}
				} // Registro de tipo cabecera del acreedor.
				else if (tipoRegistro.equals("02")) {
					String numDat = registro.substring(7, 10);

					// Es registro de direccion estructurada del acreedor.
					if (numDat.equals("100")) {
						try {
							direccStructAcr = unmarshaller
									.unmarshalDireccEstructAcr(registro);
							if (!direccStructAcr.getVersCuad().equals(
									strVersCuadOriginal)) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Direccion estructurada de Acreedor] es incorrecto. Registro numero "
												+ numRegistro);
							}
							// Si la versión de cuaderno es de 19154,
							// tratarlo como 19143
							if (!parametros.isQuitarValidaciones()) {
								if (direccStructAcr.getVersCuad().equals(
										"19154")) {
									direccStructAcr.setVersCuad("19143");
								}
							}
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje()
									+ ". Registro numero " + numRegistro, e);
							return codigoError;
						}
					} // Es registro cabecera del acreedor sin direccion
						// estructurada.
					else {
						try {
							cabAcrFechTy = unmarshaller
									.unmarshalCabAcrFech(registro);
							if (!cabAcrFechTy.getVersCuad().equals(
									strVersCuadOriginal)) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Cabecera del Acreedor] es incorrecto. Registro numero "
												+ numRegistro);
							}
							// Si la versión de cuaderno es de 19154,
							// tratarlo como 19143
							if (!parametros.isQuitarValidaciones()) {
								if (cabAcrFechTy.getVersCuad()
										.equals("19154")) {
									cabAcrFechTy.setVersCuad("19143");
								}
							}
							// inicializamos
							direccStructAcr = null;
							indivPrimObTy = null;
							direccStructDeu = null;
							indivSegOpTy = null;
							indivTrOpTy = null;
							indivCuarOpTy = null;
							indivQuintoOpTy = null;
							numIndivs = 0;
							numPmtInfIguales = 0;
							numRegistroOtroPmtInf = 0;
							otroPmtInf = false;
							arrayPmtInf.clear();
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje()
									+ ". Registro numero " + numRegistro, e);
							return codigoError;
						}
					}
				} // Es registro de tipo Individuales.
				else if (tipoRegistro.equals("03")) {
					String numDat = registro.substring(7, 10);

					// Registro de tipo Primero - Individual Obligatorio
					if (numDat.equals("003")) {

						// Si es el primer individual, se hace el llamado a los
						// otros.
						if (numIndivs == 0) {

							// Primer individual obligatorio.
							try {
								indivPrimObTy = null;
								direccStructDeu = null;
								indivSegOpTy = null;
								indivTrOpTy = null;
								indivCuarOpTy = null;
								indivQuintoOpTy = null;
								indivPrimObTy = unmarshaller
										.unmarshalIndivPrim(registro);
								if (!indivPrimObTy.getVersCuad().equals(
										strVersCuadOriginal)) {
									throw new Exception(
											"El campo [Version del Cuaderno] en el Registro [Primero Individual Obligatorio] es incorrecto. Registro numero "
													+ numRegistro);
								}
								// Si la versión de cuaderno es de 19154,
								// tratarlo como 19143
								if (!parametros.isQuitarValidaciones()) {
									if (indivPrimObTy.getVersCuad().equals(
											"19154")) {
										indivPrimObTy.setVersCuad("19143");
									}
								}
							} catch (Exception e) {
								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje()
										+ ". Registro numero " + numRegistro, e);
								return codigoError;
							}

							try {
								datosTotales = buscarTotalIndivs(numPmtInf,
										numPmtInfIguales);
							} catch (Exception e) {
								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}
							try {
								pmtInf = planoToXml.getPmtInf(cabPresTy,
										direccStructAcr, cabAcrFechTy,
										indivPrimObTy, datosTotales,
										numPmtInfIguales);
							} catch (Exception e) {
								codigoError = Codes.ERROR_PLANO_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}
							try {
								marshallerXml.escribirPmtInf(pmtInf);
								numPmtInf++;
								numPmtInfIguales++;
							} catch (Exception e) {
								codigoError = Codes.ERROR_MARSHAL_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}
						} // Si ya habia algun individual se realiza el proceso
							// de otro individual.
						else {

							try {
								debit = planoToXml.getDebit(indivPrimObTy,
										direccStructDeu, indivSegOpTy,
										indivTrOpTy, indivCuarOpTy,
										datosTotales);
								debit = addIndivQuinto(debit, indivQuintoOpTy);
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

							// Se guardan el tipo de adeudo y la categoria de
							// proposito del individual que se va a sobreescribir
							try {
								if (indivPrimObTy != null) {
									tipoAdAntiguo = indivPrimObTy.getTipoAd();
								}
							} catch (Exception e) {
							}

							try {
								if (indivPrimObTy != null) {
									catPropAntiguo = indivPrimObTy.getCatProp();
								}
							} catch (Exception e) {
							}

							try {
								indivPrimObTy = null;
								direccStructDeu = null;
								indivSegOpTy = null;
								indivTrOpTy = null;
								indivCuarOpTy = null;
								indivQuintoOpTy = null;
								indivPrimObTy = unmarshaller
										.unmarshalIndivPrim(registro);

								if (!indivPrimObTy.getVersCuad().equals(
										strVersCuadOriginal)) {
									throw new Exception(
											"El campo [Version del Cuaderno] en el Registro [Primero Individual Obligatorio] es incorrecto. Registro numero "
													+ numRegistro);
								}
								// Si la versión de cuaderno es de 19154,
								// tratarlo como 19143
								if (!parametros.isQuitarValidaciones()) {
									if (indivPrimObTy.getVersCuad().equals(
											"19154")) {
										indivPrimObTy.setVersCuad("19143");
									}
								}

							} catch (Exception e) {
								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje()
										+ ". Registro numero " + numRegistro, e);
								return codigoError;
							}

							tipoAdNuevo = indivPrimObTy.getTipoAd();
							try {
								catPropNuevo = indivPrimObTy.getCatProp();
							} catch (Exception e) {
							}
						}
						numIndivs++;
					} // Registro de direccion estructurada del deudor
					else if (numDat.equals("100")) {
						try {
							direccStructDeu = unmarshaller
									.unmarshalDireccEstructDeu(registro);
							if ((direccStructDeu != null)
									&& !direccStructDeu.getVersCuad().equals(
											strVersCuadOriginal)) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Direccion estructurada de Deudor] es incorrecto. Registro numero "
												+ numRegistro);
							}

							// Si la versión de cuaderno es de 19154,
							// tratarlo como 19143
							if (!parametros.isQuitarValidaciones()) {
								if (direccStructDeu.getVersCuad().equals(
										"19154")) {
									direccStructDeu.setVersCuad("19143");
								}
							}
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje()
									+ ". Registro numero " + numRegistro, e);
							return codigoError;
						}
					} // Registro de tipo Segundo - Individual Opcional
					else if (numDat.equals("004")) {
						try {
							indivSegOpTy = unmarshaller
									.unmarshalIndivSeg(registro);
							if ((indivSegOpTy != null)
									&& !indivSegOpTy.getVersCuad().equals(
											strVersCuadOriginal)) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Segundo Individual Opcional] es incorrecto. Registro numero "
												+ numRegistro);
							}
							// Si la versión de cuaderno es de 19154,
							// tratarlo como 19143
							if (!parametros.isQuitarValidaciones()) {
								if (indivSegOpTy.getVersCuad().equals("19154")) {
									indivSegOpTy.setVersCuad("19143");
								}
							}
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje()
									+ ". Registro numero " + numRegistro, e);
							return codigoError;
						}
					} // Registro de tipo Tercero - Individual Opcional
					else if (numDat.equals("005")) {
						try {
							indivTrOpTy = unmarshaller.unmarshalIndivTr(registro);
							if ((indivTrOpTy != null)
									&& !indivTrOpTy.getVersCuad().equals(
											strVersCuadOriginal)) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Tercero Individual Opcional] es incorrecto. Registro numero "
												+ numRegistro);
							}
							// Si la versión de cuaderno es de 19154,
							// tratarlo como 19143
							if (!parametros.isQuitarValidaciones()) {
								if (indivTrOpTy.getVersCuad().equals("19154")) {
									indivTrOpTy.setVersCuad("19143");
								}
							}
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje()
									+ ". Registro numero " + numRegistro, e);
							return codigoError;
						}
					} // Registro de tipo Cuarto - Individual Opcional
					else if (numDat.equals("006")) {

						try {
							indivCuarOpTy = unmarshaller
									.unmarshalIndivCuar(registro);
							if ((indivCuarOpTy != null)
									&& !indivCuarOpTy.getVersCuad().equals(
											strVersCuadOriginal)) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Cuarto Individual Opcional] es incorrecto. Registro numero "
												+ numRegistro);
							}
							// Si la versión de cuaderno es de 19154,
							// tratarlo como 19143
							if (!parametros.isQuitarValidaciones()) {
								if (indivCuarOpTy.getVersCuad()
										.equals("19154")) {
									indivCuarOpTy.setVersCuad("19143");
								}

								// Con el valor SMNDA en la Cuenta del Adeudo
								// Original no debe informarse la Entidad del
								// Deudor Original: se ignora y se avisa.
								if (indivCuarOpTy.getCuenDeuOrig().trim()
										.equalsIgnoreCase("SMNDA")) {
									if (!indivCuarOpTy.getEntDeuOrig().trim()
											.isEmpty()) {
										indivCuarOpTy.setEntDeuOrig("");
										LOGGER.warn("Con el valor SMNDA en [Cuenta del Adeudo Original] no debe informarse [Entidad del Deudor Original], el contenido del campo se ha ignorado. Registro numero "
												+ numRegistro);
										warning = true;
									}
								}
							}
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje()
									+ ". Registro numero " + numRegistro, e);
							return codigoError;
						}
					} // Registro de tipo Quinto - Individual Opcional (CECA)
					else if (numDat.equals("007")) {
						if (!ceca) {
							LOGGER.warn("No dispone de licencia CECA: "
									+ "no se ha podido trasladar toda la informacion");
							warning = true;
						} else {
							try {
								indivQuintoOpTy = unmarshaller
										.unmarshalIndivQuinto(registro);

								if ((indivQuintoOpTy != null)
										&& !indivQuintoOpTy.getVersCuad()
												.equals(strVersCuadOriginal)) {
									throw new Exception(
											"El campo [Version del Cuaderno] en el Registro [Quinto Individual Opcional] es incorrecto. Registro numero "
													+ numRegistro);
								}
								// Si la versión de cuaderno es de 19154,
								// tratarlo como 19143
								if (!parametros.isQuitarValidaciones()) {
									if (indivQuintoOpTy.getVersCuad().equals(
											"19154")) {
										indivQuintoOpTy.setVersCuad("19143");
									}
								}
							} catch (Exception e) {
								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje()
										+ ". Registro numero " + numRegistro, e);
								return codigoError;
							}
						}
					}
				} // Registro total de acreedor por fecha.
				else if (tipoRegistro.equals("04")) {
					try {
						debit = planoToXml.getDebit(indivPrimObTy,
								direccStructDeu, indivSegOpTy, indivTrOpTy,
								indivCuarOpTy, datosTotales);
						debit = addIndivQuinto(debit, indivQuintoOpTy);
					} catch (Exception e) {
						codigoError = Codes.ERROR_PLANO_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}
					try {
						marshallerXml.marshallDebit(debit);
						marshallerXml.escribirFinPmtInf();
					} catch (Exception e) {
						codigoError = Codes.ERROR_MARSHAL_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}

					if (otroPmtInf) {
						arrayPmtInf.add(new CaracteristicasPmtInf_R23(
								tipoAdAntiguo, catPropAntiguo));

						otroPmtInf = false;
						try {
							// cerramos reader y se vuelve a abrir el fichero
							IOUtils.closeQuietly(reader);
							if (parametros.getAlfabeto() != null) {
								reader = new InputStreamReader(ManejoFicheros
										.abrirPlanoLectura(parametros
												.getFicheroEntrada(),
												parametros.getLenguaje()),
										parametros.getAlfabeto());
							} else {
								reader = new InputStreamReader(ManejoFicheros
										.abrirPlanoLectura(parametros
												.getFicheroEntrada(),
												parametros.getLenguaje()));
							}

						} catch (Exception ex) {

						}
						for (int i = 0; i < numRegistroOtroPmtInf; i++) {
							registro = leerRegistro(reader);
						}
						numRegistro = numRegistroOtroPmtInf;

						try {
							datosTotales = buscarTotalIndivs(numPmtInf - 1,
									numPmtInfIguales);
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje(), e);
							return codigoError;
						}

						try {
							indivPrimObTy = null;
							direccStructDeu = null;
							indivSegOpTy = null;
							indivTrOpTy = null;
							indivCuarOpTy = null;
							indivQuintoOpTy = null;
							indivPrimObTy = unmarshaller
									.unmarshalIndivPrim(registro);
							if (!indivPrimObTy.getVersCuad().equals(
									strVersCuadOriginal)) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Primero Individual Obligatorio] es incorrecto. Registro numero "
												+ numRegistro);
							}

							// Si la versión de cuaderno es de 19154,
							// tratarlo como 19143
							if (!parametros.isQuitarValidaciones()) {
								if (indivPrimObTy.getVersCuad().equals(
										"19154")) {
									indivPrimObTy.setVersCuad("19143");
								}
							}

						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje()
									+ ". Registro numero " + numRegistro, e);
							return codigoError;
						}

						try {
							pmtInf = planoToXml.getPmtInf(cabPresTy,
									direccStructAcr, cabAcrFechTy,
									indivPrimObTy, datosTotales,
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

				} // Codigo de registro desconocido (05 y 99 se ignoran).
				else if (!tipoRegistro.equals("05")
						&& !tipoRegistro.equals("99")) {
					codigoError = Codes.ERROR_UNMARSHAL_PLANO;
					LOGGER.error(codigoError.getMensaje()
							+ ". El campo [Codigo de Registro] es incorrecto. Registro numero "
							+ numRegistro);
					return codigoError;
				}

			}
			marshallerXml.escribirFinXml();

		} catch (Exception e) {
			codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		} finally {
			// Cerramos los datos.
			IOUtils.closeQuietly(reader);
			IOUtils.closeQuietly(readerAux);
		}

		if (warning == false) {
			warning = planoToXml.isWarning();
		}

		if (warning == false) {
			codigoError = Codes.OK_PLANO_XML;
			LOGGER.info(codigoError.getMensaje());
		} else {
			codigoError = Codes.WARN_PLANO_XML;
			LOGGER.warn(codigoError.getMensaje());
		}
		return codigoError;
	}

	/**
	 * Determina si dos ficheros logicos incluidos en el mismo fichero de
	 * presentacion son unibles en virtud del criterio establecido por el
	 * parametro de juntar.xml.
	 * 
	 * @param cabPres1
	 *            Cabecera del presentador.
	 * @param cabPres2
	 *            Cabecera del presentador.
	 * @param juntarXml
	 *            true si se esta siguiendo el criterio de juntar los ficheros
	 *            logicos.
	 * @return True si se pueden unir, sino false.
	 */
	static boolean fichLogicosUnibles(final CabPresTy cabPres1,
			final CabPresTy cabPres2, final boolean juntarXml) {
		if (!juntarXml) {
			return false;
		}

		try {
			// Se copia la hora de la segunda fecha en la primera para
			// comparar solo el dia de creacion.
			XMLGregorianCalendar fechCre1 = cabPres1.getFechCre();
			fechCre1.setHour(cabPres2.getFechCre().getHour());
			fechCre1.setMinute(cabPres2.getFechCre().getMinute());
			fechCre1.setSecond(cabPres2.getFechCre().getSecond());
			fechCre1.setMillisecond(cabPres2.getFechCre().getMillisecond());
			return cabPres1.getIdFich().equals(cabPres2.getIdFich())
					&& cabPres1.getVersCuad().equals(cabPres2.getVersCuad())
					&& cabPres1.getFechCre().equals(cabPres2.getFechCre())
					&& cabPres1.getNomPres().equals(cabPres2.getNomPres())
					&& cabPres1.getIdPres().equals(cabPres2.getIdPres());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Recorre el fichero y acumula los registros "Total General" que reflejan
	 * los totales generales del fichero de ordenantes y adeudos por
	 * domiciliacion.
	 * 
	 * @return Datos totales general del documento.
	 * @throws Exception
	 *             Si falla la lectura o no se encuentra ningun registro
	 *             [Total General].
	 */
	private DatosTotales buscarTotalGeneral() throws Exception {
		BigInteger importeTotal = BigInteger.ZERO;
		BigInteger numberOfRegs = BigInteger.ZERO;

		InputStreamReader inputStreamReader = null;
		try {
			if (parametros.getAlfabeto() != null) {
				inputStreamReader = new InputStreamReader(ManejoFicheros
						.abrirPlanoLectura(parametros.getFicheroEntrada(),
								parametros.getLenguaje()),
						parametros.getAlfabeto());
			} else {
				inputStreamReader = new InputStreamReader(ManejoFicheros
						.abrirPlanoLectura(parametros.getFicheroEntrada(),
								parametros.getLenguaje()));
			}

			String registro = "";

			numRegistroTotales = 1;

			TotGenTy totGenAux = null;
			// Se suman todos los registros TotGenTy del fichero.
			while ((registro = leerRegistro(inputStreamReader)) != null) {
				numRegistroTotales++;
				if (registro.startsWith("99")) {
					totGenAux = unmarshaller.unmarshalTotGen(registro);
					importeTotal = importeTotal.add(totGenAux.getTotImp());
					numberOfRegs = numberOfRegs.add(totGenAux.getNumAdeuds());
				}
			}

			if (totGenAux == null) {
				throw new Exception(
						"No se ha encontrado el Registro [Total General]");
			}

			return new DatosTotales(importeTotal, numberOfRegs);
		} finally {
			IOUtils.closeQuietly(inputStreamReader);
		}
	}

	/**
	 * Busca los totales del PmtInf indicado y si contiene individuales de
	 * varios propositos.
	 */
	private DatosTotales buscarTotalIndivs(long numPmtInf,
			long numPmtInfIguales) throws Exception {
		TipoAdTy tipoAd = null;
		String catProp = null;
		boolean variosPropositos = false;
		BigInteger importeTotal = BigInteger.ZERO;
		BigInteger numberOfAd = BigInteger.ZERO;

		if ((readerAux == null) || (numPmtInf != numPmtInfAux)) {
			// Si es el primer pmtInf o hay que volver a uno anterior
			if ((readerAux == null) || (numPmtInf < numPmtInfAux)) {
				numPmtInfAux = 0;
				IOUtils.closeQuietly(readerAux);
				if (parametros.getAlfabeto() != null) {
					readerAux = new InputStreamReader(ManejoFicheros
							.abrirPlanoLectura(parametros.getFicheroEntrada(),
									parametros.getLenguaje()),
							parametros.getAlfabeto());
				} else {
					readerAux = new InputStreamReader(ManejoFicheros
							.abrirPlanoLectura(parametros.getFicheroEntrada(),
									parametros.getLenguaje()));
				}

			} // Si hay que pasar al siguiente pmtInf
			else if (numPmtInf > numPmtInfAux) {
				numPmtInfAux++;
			}

			String registro = "     ";
			datosPmtInfAux.clear();
			boolean tipoComprobado = false;
			// Leemos hasta encontrar el total del pmtInf buscado
			while ((registro = leerRegistro(readerAux)) != null) {
				if ((numPmtInfAux == numPmtInf)
						&& registro.startsWith("03")) {
					if (registro.substring(7, 10).equals("003")) {
						IndivPrimObTy indivPrimObAux = unmarshaller
								.unmarshalIndivPrim(registro);

						if (tipoComprobado) {
							if (!tipoAd.equals(indivPrimObAux.getTipoAd())
									|| !catProp.equals(indivPrimObAux
											.getCatProp())) {
								variosPropositos = true;
							}
						} else {
							tipoComprobado = true;
						}

						try {
							tipoAd = TipoAdTy.fromValue(registro.substring(80,
									84));
						} catch (Exception ex) {
						}

						try {
							catProp = registro.substring(84, 88);
						} catch (Exception ex) {
						}
					}
				} else if (registro.startsWith("04")) {
					if (numPmtInfAux >= numPmtInf) {

						TotAcrFechTy totAcrFech = unmarshaller
								.unmarshalTotAcrFech(registro);

						importeTotal = totAcrFech.getTotImp();
						numberOfAd = totAcrFech.getNumAdeuds();
						break;
					} else {
						numPmtInfAux++;
					}
				}
			}

			if (registro == null) {
				IOUtils.closeQuietly(readerAux);
				readerAux = null;
			}
		}

		try {
			return new DatosTotales(importeTotal, numberOfAd,
					variosPropositos, null);
		} catch (Exception e) {
			return new DatosTotales(BigInteger.ZERO, BigInteger.ZERO);
		}
	}

	/**
	 * Registro 007 (CECA, solo se lee con la opcion CECA) en el adeudo, como
	 * en SepaParser19x4PresentacionPlanoToXml: datos de contacto del deudor y
	 * ampliacion del concepto en lineas de 140 caracteres tras el concepto,
	 * donde las vuelve a leer Debit.getIndivQuintoOp.
	 */
	private DirectDebitTransactionInformation23 addIndivQuinto(
			DirectDebitTransactionInformation23 debit,
			IndivQuintoOpTy indivQuintoOp) {

		if (debit == null || indivQuintoOp == null) {
			return debit;
		}

		try {
			if (debit.getDbtr() == null) {
				debit.setDbtr(new PartyIdentification135());
			}

			debit.getDbtr().setCtctDtls(new Contact4());

			if (!indivQuintoOp.getTlfnMovil().trim().isEmpty()) {
				debit.getDbtr().getCtctDtls()
						.setMobNb(indivQuintoOp.getTlfnMovil().trim());
			}

			if (!indivQuintoOp.getEmail().trim().isEmpty()) {
				debit.getDbtr().getCtctDtls()
						.setEmailAdr(indivQuintoOp.getEmail().trim());
			}

			// En pain.008.001.08 el otro dato de contacto lleva tipo de canal
			if (!indivQuintoOp.getTpAcc().trim().isEmpty()) {
				OtherContact1 othr = new OtherContact1();
				othr.setChanlTp("OTHR");
				othr.setId(indivQuintoOp.getTpAcc().trim());
				debit.getDbtr().getCtctDtls().getOthr().add(othr);
			}
		} catch (Exception e) {
			// Ignorar campo cuando no se puede leer
		}

		try {
			String amplCpto = indivQuintoOp.getAmplCpto().trim();
			if (!amplCpto.isEmpty() && debit.getRmtInf() == null) {
				debit.setRmtInf(new RemittanceInformation16());
			}
			for (int i = 0; i < amplCpto.length(); i += 140) {
				debit.getRmtInf().getUstrd().add(amplCpto.substring(i,
						Math.min(i + 140, amplCpto.length())));
			}
		} catch (Exception e) {
			// Ignorar campo cuando no se puede leer
		}

		return debit;
	}

	@Override
	public String getSchema() {
		return SepaParser19x4_R23PresentacionPlanoToXml.SCHEMA;
	}
}
