/*
 * Converts a fixed-width flat return file of 600-character records into an XML report, streamed
 * out through MarshallerXml as records are read; getSchema reports the pain.002.001.03 schema path
 * for it. planoToXml makes one pass over the given reader and dispatches on the two-character
 * record code. Before writing anything, it rereads the whole input file in buscarTotalGeneral to
 * sum the general totals. For each ordering-party block it reads ahead with a second reader held
 * in a field (buscarTotalIndivs), so the block's totals are known before its transactions. The
 * current headers and the pending individual record live in fields and are overwritten as the pass
 * advances.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.dev34.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.dev34.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.dev34.iso20022.OriginalPaymentInformation1;
import com.calteto.mmdd.editran.dao.dev34.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.dev34.sepa.CabOrdFechTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.TotGenTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.TotOrdFechTy;
import com.calteto.mmdd.editran.parser.dev34.plano_to_xml.MarshallerXml;
import com.calteto.mmdd.editran.parser.dev34.plano_to_xml.PlanoToXml;
import com.calteto.mmdd.editran.parser.dev34.plano_to_xml.UnmarshallerPlano;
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
 * 
 * Clase SepaParser34DevolucionesPlanoToXml.
 * 
 * Hereda los metodos y atributos de la clase SepaParser. Se segun el sentido de conversion el parser sera uno u otro
 * 
 * @see SepaParser
 * 
 */
class SepaParser34DevolucionesPlanoToXml extends SepaParserPlanoToXml {

	/**
	 * Supplies the input file path, language, optional charset and the joining and free-writing
	 * flags used by the rereads and the header check.
	 */
	private final Parametros parametros;
	private final UnmarshallerPlano unmarshaller;
	private CabPresTy cabPresTy;
	private CabOrdFechTy cabOrdFechTy;
	/**
	 * Holds the last mandatory individual record until the next individual or the block total
	 * arrives, so that an optional second record can still be attached to it before it is written.
	 */
	private IndivPrimObTy indivPrimObTy;
	private IndivSegOpTy indivSegOp;
	private GroupHeader36 grpHdr;
	private OriginalGroupInformation20 orgGrpInf;
	private OriginalPaymentInformation1 orgPmtInf;
	private PaymentTransactionInformation25 pmtTxInf;
	/**
	 * Look-ahead reader over the same input file. It persists between buscarTotalIndivs calls
	 * within one conversion and is closed when planoToXml ends.
	 */
	private InputStreamReader readerIndivs = null;
	/**
	 * Counter of records read by the look-ahead reader, used only in error logs.
	 */
	private long numRegistroIndivs = 1;
	/**
	 * Counter of records read during the general-total scan, used only in error logs.
	 */
	private long numRegistroTotales = 1;

	private static final Logger LOGGER = LoggerFactory.getLogger(SepaParser34DevolucionesPlanoToXml.class);

	private static final String SCHEMA = "resources/pain.002.001.03.xsd";

	/**
	 * Constructor de clase SepaParser34DevolucionesPlanoToXml
	 * @param parametros tipo Parametros
	 * @param tipoFichero tipo TipoFichero
	 */
	SepaParser34DevolucionesPlanoToXml(Parametros parametros, final TipoFichero tipoFichero) {
		super(tipoFichero);
		this.parametros = parametros;
		unmarshaller = new UnmarshallerPlano();
	}

	/**
	 * 
	 * Convertir el plano a su equivalente en XML
	 * 
	 * @param registro Parametro de entrada de tipo string
	 * @param reader Parametro de entrada de tipo InputStreamReader
	 * @param output Parametro de entrada de tipo OutputStream
	 * @return Retorna el codigo de la exepcion
	 */
	@Override
	Codes planoToXml(final String registro, final InputStreamReader reader, final OutputStream output) {
		Codes codigoError = null;
		PlanoToXml planoToXml = new PlanoToXml();
		MarshallerXml marshallerXml = null;
		boolean escritoInfoGrupo = false;
		String registroLeido;
		long numPmtInfLeidos = 0;
		long numIndivs = 0;
		long numRegistro = 1;
		DatosTotales datosTotales;

		try {
			marshallerXml = new MarshallerXml(output);
		} catch (Exception e) {
		}

		// 1. Unmarshal datos de presentador.
		try {
			// The first record, received as a parameter, must parse as a presenter header (code
			// 21); every later record's version is checked against it.
			cabPresTy = unmarshaller.unmarshalCabPres(registro);
		} catch (Exception e) {
			codigoError = Codes.ERROR_UNMARSHAL_PLANO;
			LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
			return codigoError;
		}

		// 99 -> Acumulado General <Totales>
		try {
			// Needs the whole file, so it opens its own reader and does not disturb the main
			// reader's position.
			datosTotales = buscarTotalGeneral();
		} catch (Exception e) {
			codigoError = Codes.ERROR_UNMARSHAL_PLANO;
			LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistroTotales, e);
			return codigoError;
		}

		// 2. Construir <GrpHdr>
		try {
			grpHdr = planoToXml.getGrpHdr(cabPresTy);
		} catch (Exception e) {
			codigoError = Codes.ERROR_PLANO_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		try {
			// The XML header and group header are written before the loop, so a later failure
			// returns an error code with part of the XML already written to output.
			marshallerXml.escribirCabeceraXml();
			marshallerXml.marshallGrpHdr(grpHdr);
		} catch (Exception e) {
			codigoError = Codes.ERROR_MARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		// 21 -> Datos de Presentador
		try {
			String strTId;

			while ((registroLeido = leerRegistro(reader)) != null) {
				// Starts at 1 for the record passed in, so it matches the position of the record
				// just read in the main stream.
				numRegistro++;

				if (registroLeido.length() != 600) {
					codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
					LOGGER.error(codigoError.getMensaje());
					LOGGER.error("Longitud de registro invalida");
					return codigoError;
				}

				// The first two characters are the record code that selects the branch below.
				strTId = registroLeido.substring(0, 2);

				if (strTId.equals("21")) {
					CabPresTy cabPresAux = cabPresTy;

					try {
						cabPresTy = unmarshaller.unmarshalCabPres(registroLeido);
					} catch (Exception e) {
						codigoError = Codes.ERROR_UNMARSHAL_PLANO;
						LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
						return codigoError;
					}

					// A repeated presenter header is accepted only when joining is enabled and the
					// key fields match the previous header. With joining disabled,
					// fichLogicosUnibles returns false, so any second 21 record ends the
					// conversion.
					if ((cabPresAux != null) && !fichLogicosUnibles(cabPresTy, cabPresAux, parametros.isJuntarXml())) {
						codigoError = Codes.ERROR_FICH_LOGICOS_INCOMPATIBLES;
						LOGGER.error(codigoError.getMensaje());
						LOGGER.error(
								"Deben ser iguales los campos [Identificador del Presentador], [Version del Cuaderno], [Fecha de Creacion del Fichero], [Identificacion del Fichero], [Entidad Receptora] y [Oficina Receptora] en los registros [Cabecera de Presentador]");
						return codigoError;
					}

				}
				// 22 -> Datos de Ordenante
				else if (strTId.equals("22")) {
					// Keeps the previous block's original payment id, so consecutive
					// ordering-party blocks can be required to refer to the same original file.
					String strOrgnMsgId = null;

					if (cabOrdFechTy != null) {
						strOrgnMsgId = cabOrdFechTy.getIdPagoOrig();
					}

					try {
						cabOrdFechTy = unmarshaller.unmarshalCabOrdFech(registroLeido);

						if (!cabOrdFechTy.getVersCuad().equals(cabPresTy.getVersCuad())) {
							throw new Exception(
									"El campo [Version del Cuaderno] en el Registro [Cabecera de Ordenante] es incorrecto. Registro numero "
											+ numRegistro);
						}

						// A new block starts with no pending individual. Resetting numIndivs makes
						// the next 003 record take the block-opening path.
						indivPrimObTy = null;
						indivSegOp = null;
						numIndivs = 0;
					} catch (Exception e) {
						codigoError = Codes.ERROR_UNMARSHAL_PLANO;
						LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
						return codigoError;
					}

					if ((strOrgnMsgId != null) && !strOrgnMsgId.equals(cabOrdFechTy.getIdPagoOrig())) {
						codigoError = Codes.ERROR_ID_FICHERO_ORIGINAL_DISTINTOS;
						LOGGER.error(codigoError.getMensaje());
						return codigoError;
					}

				}
				// 23 -> Adeudo Individual
				else if (strTId.equals("23")) {
					// Characters 7 to 9 hold the data number. Here 003 is the mandatory individual
					// record and 004 the optional second one; any other value is silently ignored.
					String numDat = registroLeido.substring(7, 10);
					
					if (numDat.equals("003")) {
						// This is the first individual of the block. It is stored but not yet
						// written, because its 004 record may follow.
						if (numIndivs == 0) {
							
							try {
								indivPrimObTy = unmarshaller.unmarshalIndivPrim(registroLeido);
								
								if (!indivPrimObTy.getVersCuad().equals(cabPresTy.getVersCuad())) {
									throw new Exception(
											"El campo [Version del Cuaderno] en el Registro [Adeudo 1 Individual Obligatorio] es incorrecto. Registro numero "
													+ numRegistro);
								}

							} catch (Exception e) {
								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
								return codigoError;
							}

							// The original group information is written only once per output,
							// taken from the first block's headers and the general totals.
							if (!escritoInfoGrupo) {
								try {
									orgGrpInf = planoToXml.getOrgGrpInf(cabPresTy, cabOrdFechTy, indivPrimObTy,
											datosTotales);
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
								// Passing the count of blocks already written lets the look-ahead
								// reader find this block's 24 record. For example, when the third
								// block opens, numPmtInfLeidos is 2, so on a fresh reader two 24
								// records are skipped.
								datosTotales = buscarTotalIndivs(numPmtInfLeidos);
							} catch (Exception e) {
								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistroIndivs, e);
								return codigoError;
							}

							try {
								orgPmtInf = planoToXml.getOrgPmtInf(cabOrdFechTy, datosTotales);
							} catch (Exception e) {
								codigoError = Codes.ERROR_PLANO_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}

							try {
								marshallerXml.escribirOrgPmtInf(orgPmtInf);

								// Incremented only after the block header is written, so the count
								// stays equal to the number of opened blocks.
								numPmtInfLeidos++;
							} catch (Exception e) {
								codigoError = Codes.ERROR_MARSHAL_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}

						} else {

							try {
								// A later individual first flushes the previous one, together with
								// any 004 seen since, and then takes its place as pending.
								pmtTxInf = planoToXml.getPmtTxInf(cabPresTy, cabOrdFechTy, indivPrimObTy, indivSegOp);
							} catch (Exception e) {
								codigoError = Codes.ERROR_PLANO_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}

							try {
								marshallerXml.marshallPmtTxInf(pmtTxInf);

							} catch (Exception e) {
								codigoError = Codes.ERROR_MARSHAL_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}

							try {
								// Cleared before the new record is parsed, so a 004 belonging to
								// the previous individual is not reused.
								indivSegOp = null;
								indivPrimObTy = unmarshaller.unmarshalIndivPrim(registroLeido);

								if (!indivPrimObTy.getVersCuad().equals(cabPresTy.getVersCuad())) {
									throw new Exception(
											"El campo [Version del Cuaderno] en el Registro [Adeudo 1 Individual Obligatorio] es incorrecto. Registro numero "
													+ numRegistro);
								}
							} catch (Exception e) {
								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
								return codigoError;
							}
						}
						numIndivs++;
					}
					
					else if (numDat.equals("004")) {
						// A 004 record with no preceding 003 in the block throws here. The outer
						// catch turns this into ERROR_NORMA_FICHERO_PLANO.
						if (indivPrimObTy == null) {
							throw new Exception(
									"El bloque del ordenante debe incluir al menos un [Registro Individual]. Registro numero "
											+ numRegistro);
						}

						try {
							indivSegOp = unmarshaller.unmarshalIndivSeg(registroLeido);

							if (!indivSegOp.getVersCuad().equals(cabPresTy.getVersCuad())) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Individual Segundo Opcinal] es incorrecto. Registro numero "
												+ numRegistro);
							}
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
							return codigoError;
						}
					}
				}
				// 24 -> Acumulado de Adeudos
				else if (strTId.equals("24")) {
					try {
						if (indivPrimObTy == null) {
							throw new Exception(
									"El bloque del ordenante debe incluir al menos un [Registro Individual]. Registro numero "
											+ numRegistro);
						}

						// The block total flushes the last pending individual and closes the
						// payment information element. The pending fields are not cleared until
						// the next 22 record.
						pmtTxInf = planoToXml.getPmtTxInf(cabPresTy, cabOrdFechTy, indivPrimObTy, indivSegOp);
					} catch (Exception e) {
						codigoError = Codes.ERROR_PLANO_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}

					try {
						marshallerXml.marshallPmtTxInf(pmtTxInf);
						marshallerXml.escribirFinPmtInf();
					} catch (Exception e) {
						codigoError = Codes.ERROR_MARSHAL_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}
				}
				// 25 -> Registro Opcional de Domiciliacion
				else if (strTId.equals("25")) {
				}
				// Fin de Fichero
				else if (strTId.equals("99")) {
				} else {
					codigoError = Codes.ERROR_UNMARSHAL_PLANO;
					LOGGER.error(codigoError.getMensaje() + ". El campo [Codigo de Registro] es incorrecto. Registro numero " + numRegistro);
					return codigoError;
				}
			}
		
			// Reached only when the main reader returns null, at the end of input.
			marshallerXml.escribirFinXml();
		} catch (Exception e) {
			codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		} finally {
			// Runs on every exit path, including the early returns inside the try, so the
			// look-ahead reader never outlives a conversion.
			IOUtils.closeQuietly(readerIndivs);
		}

		// PlanoToXml records warnings while it builds elements; any warning downgrades the result
		// from OK to WARN.
		if (planoToXml.isWarning()) {
			codigoError = Codes.WARN_PLANO_XML;
			LOGGER.warn(codigoError.getMensaje());
		} else {
			codigoError = Codes.OK_PLANO_XML;
			LOGGER.info(codigoError.getMensaje());
		}

		return codigoError;

	}

	/**
	 * 
	 * @param cabPres1 Parametro de tipo CabPresTy
	 * @param cabPres2 Parametro de tipo CabPresTy
	 * @param juntarXml Parametro de tipo boolean
	 * @return valor boolean
	 */
	static boolean fichLogicosUnibles(CabPresTy cabPres1, CabPresTy cabPres2, boolean juntarXml) {
		// Without the joining flag, two presenter headers are never unibles, whatever their
		// contents.
		if (!juntarXml) {
			return false;
		}

		try {
			// The time of day from the second header is written onto the first header's creation
			// calendar before the date comparison below.
			XMLGregorianCalendar fechCre = cabPres1.getFechCre();

			fechCre.setHour(cabPres2.getFechCre().getHour());
			fechCre.setMinute(cabPres2.getFechCre().getMinute());
			fechCre.setSecond(cabPres2.getFechCre().getSecond());
			fechCre.setMillisecond(cabPres2.getFechCre().getMillisecond());

			// Identifier, version, creation date, sending entity and originator must all match.
			// Any exception, such as a null field, yields false instead.
			return cabPres1.getIdFich().equals(cabPres2.getIdFich())
					&& cabPres1.getVersCuad().equals(cabPres2.getVersCuad())
					&& cabPres1.getFechCre().equals(cabPres2.getFechCre())
					&& cabPres1.getEntOrdenante().equals(cabPres2.getEntOrdenante())
					&& cabPres1.getIdOriginador().equals(cabPres2.getIdOriginador());
		} catch (Exception e) {
			return false;
		}

	}

	// 99 -> Acumulado General <Totales>
	private DatosTotales buscarTotalGeneral() throws Exception {
		String registro;
		BigInteger importeTotal = BigInteger.ZERO;
		BigInteger numberOfRegs = BigInteger.ZERO;
		InputStreamReader reader = null;

		try {
			// A reader is opened on the input file with the configured charset, or with the
			// platform default when none is set.
			reader = (parametros.getAlfabeto() != null)
					? new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()),
							parametros.getAlfabeto())
					: new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()));

			numRegistroTotales = 1;

			TotGenTy totGenAux = null;

			while ((registro = leerRegistro(reader)) != null) {
				numRegistroTotales++;
				// Every 99 record is added in, not just the last one. For example, two totals of
				// 100 and 250 give an importeTotal of 350, with their debit counts summed the same
				// way.
				if (registro.startsWith("99")) {
					totGenAux = unmarshaller.unmarshalTotGen(registro, parametros.isEscribirLibre());

					importeTotal = importeTotal.add(totGenAux.getTotImp());
					numberOfRegs = numberOfRegs.add(totGenAux.getNumAdeuds());
				}

			}
			// A file with no 99 record cannot produce the group header totals, so the conversion
			// stops with ERROR_UNMARSHAL_PLANO.
			if (totGenAux == null) {
				throw new Exception("No se ha encontrado el Registro [Total General]");
			}

			return new DatosTotales(importeTotal, numberOfRegs);
		} finally {
			IOUtils.closeQuietly(reader);
		}
	}

	/**
	 * Returns the amount and debit count of the 24 record for block number numPmtInf, counted from
	 * zero. On a fresh reader it skips numPmtInf earlier 24 records; on an open reader it takes
	 * the next 24 after the one read last time.
	 */
	private DatosTotales buscarTotalIndivs(long numPmtInf) throws Exception {
		String registro;
		BigInteger importeTotal = BigInteger.ZERO;
		BigInteger numberOfRegs = BigInteger.ZERO;

		if (readerIndivs == null) {
			readerIndivs = (parametros.getAlfabeto() != null)
					? new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()),
							parametros.getAlfabeto())
					: new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()));

			long numPmtInfLeidos = 0;

			numRegistroIndivs = 1;

			TotOrdFechTy totOrdFechTyAux = null;
			
			while ((registro = leerRegistro(readerIndivs)) != null) {
				numRegistroIndivs++;
				if (registro.startsWith("24")) {
					// Only the 24 record at position numPmtInf is unmarshalled. For example, with
					// numPmtInf 1, the first 24 is counted and passed over, and the second is
					// returned.
					if (numPmtInfLeidos >= numPmtInf) {
						totOrdFechTyAux = unmarshaller.unmarshalTotOrdFech(registro, parametros.isEscribirLibre());

						importeTotal = totOrdFechTyAux.getTotImp();
						numberOfRegs = totOrdFechTyAux.getNumAdeuds();
						// Stopping right after the match leaves readerIndivs positioned for the
						// next block's call.
						break;
					}
					numPmtInfLeidos++;
				}

			}

			if (numRegistroIndivs == 0) {
				throw new Exception("No se ha encontrado el Registro Individual.");
			}

			if (totOrdFechTyAux == null) {
				throw new Exception("No se ha encontrado el Registro [Total de Ordenante]");
			}
			// If the scan reached end of input, the reader is closed and cleared, so a further
			// call reopens the file and skips by count.
			if (registro == null) {
				IOUtils.closeQuietly(readerIndivs);
				readerIndivs = null;
			}

		}

		else {
			registro = "     ";
			TotOrdFechTy totOrdFechTyAux = null;
			// This continues from where the previous call stopped, so the next 24 found belongs to
			// the following block without any counting.
			while ((registro = leerRegistro(readerIndivs)) != null) {
				numRegistroIndivs++;
				if (registro.startsWith("24")) {
					totOrdFechTyAux = unmarshaller.unmarshalTotOrdFech(registro, parametros.isEscribirLibre());

					importeTotal = totOrdFechTyAux.getTotImp();
					numberOfRegs = totOrdFechTyAux.getNumAdeuds();
					break;
				}
			}
			if (numRegistroIndivs == 0) {
				throw new Exception("No se ha encontrado el Registro Individual.");
			}

			if (totOrdFechTyAux == null) {
				throw new Exception("No se ha encontrado el Registro [Total de Ordenante]");
			}
			// The reader is released at end of input, the same as on the fresh-reader path.
			if (registro == null) {
				IOUtils.closeQuietly(readerIndivs);
				readerIndivs = null;
			}
		}

		return new DatosTotales(importeTotal, numberOfRegs);
	}

	/**
	 * 
	 * @return Retorna el SCHEMA
	 */
	@Override
	public String getSchema() {
		// The path is relative, so it is resolved against the process working directory or
		// whatever base the caller applies.
		return SCHEMA;
	}

}
