/*
 * Converts a flat-file SEPA return (cuaderno 34) into a pain.002.001.10 XML stream. planoToXml
 * walks the 600-character records in order and keeps the latest header, ordering-party and
 * individual records in fields. Each transaction is written only when the next individual record
 * or the ordering-party total arrives, because its optional records come after it. Totals needed
 * before their records appear are read ahead through separate readers over the same input file:
 * buscarTotalGeneral scans the whole file once, and buscarTotalIndivs steps through the
 * ordering-party totals one block at a time.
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
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GroupHeader86;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalPaymentInstruction32;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PaymentTransaction105;
import com.calteto.mmdd.editran.parser.dev34_R23.plano_to_xml.MarshallerXml;
import com.calteto.mmdd.editran.parser.dev34_R23.plano_to_xml.PlanoToXml;
import com.calteto.mmdd.editran.parser.dev34_R23.plano_to_xml.UnmarshallerPlano;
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

class SepaParser34_R23DevolucionesPlanoToXml extends SepaParserPlanoToXml {

	private final Parametros parametros;
	private final UnmarshallerPlano unmarshaller;

	/**
	 * Latest parsed record of each kind; planoToXml replaces or clears these as blocks begin, and
	 * builds each transaction from whatever set is current when it is flushed.
	 */
	private CabPresTy cabPresTy;
	private CabOrdAcrFechTy cabOrdFechTy;
	private DireccEstructOrdAcrTy direccEstructOrd;
	private IndivPrimObTy indivPrimObTy;
	private DireccEstructBenDeuTy direccEstructBen;
	private IndivSegOpTy indivSegOp;
	private GroupHeader86 grpHdr;
	private OriginalGroupHeader17 orgGrpInf;
	private OriginalPaymentInstruction32 orgPmtInf;
	private PaymentTransaction105 pmtTxInf;
	/**
	 * Look-ahead reader kept open between calls to buscarTotalIndivs so each call resumes after
	 * the previous total; planoToXml closes it in its finally block.
	 */
	private InputStreamReader readerIndivs = null;
	/**
	 * Record counters of the two look-ahead scans, used only to report a record number when one of
	 * them fails.
	 */
	private long numRegistroIndivs = 1;
	private long numRegistroTotales = 1;

	private static final Logger LOGGER = LoggerFactory.getLogger(SepaParser34_R23DevolucionesPlanoToXml.class);
	private static final String SCHEMA = "resources/pain.002.001.10.xsd";

	SepaParser34_R23DevolucionesPlanoToXml(Parametros parametros, TipoFichero tipoFichero) {
		super(tipoFichero);
		this.parametros = parametros;
		this.unmarshaller = new UnmarshallerPlano();
	}

	/**
	 * Processes the records in one forward pass and returns the first error code met, or an OK or
	 * warning code at the end; cabecera is the presenter header already read, and the reader
	 * supplies the remaining records.
	 */
	@Override
	Codes planoToXml(String cabecera, InputStreamReader inputStreamReader, OutputStream output) {

		Codes codigoError = null;

		PlanoToXml planoToXml = new PlanoToXml();
		MarshallerXml marshallerXml = null;
		try {
			marshallerXml = new MarshallerXml(output);
		} catch (Exception e) {
			// error gordo
		}

		// numIndivs counts individual records in the current ordering-party block and is reset by
		// each "002" header; numPmtInf counts payment-info blocks already written and tells
		// buscarTotalIndivs how many totals to skip.
		long numIndivs = 0L;
		long numPmtInf;
		// Starts at 1 because cabecera is record 1; it is incremented before each record is
		// handled, so the first record read in the loop is reported as number 2.
		long numRegistro = 1;
		String registro;
		String tipoRegistro;
		DatosTotales datosTotales;
		boolean escritoInfoGrupo;

		try {
			cabPresTy = this.unmarshaller.unmarshalCabPres(cabecera);
		} catch (Exception e) {
			codigoError = Codes.ERROR_UNMARSHAL_PLANO;
			LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
			return codigoError;
		}

		// The grand totals must be known before any record is processed, because the original
		// group info written at the first individual record contains them.
		try {
			datosTotales = buscarTotalGeneral();
		} catch (Exception e) {
			codigoError = Codes.ERROR_UNMARSHAL_PLANO;
			LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistroTotales, e);
			return codigoError;
		}

		try {
			this.grpHdr = planoToXml.getGrpHdr(this.cabPresTy);
		} catch (Exception e) {
			codigoError = Codes.ERROR_PLANO_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		// The XML declaration and group header open the document; all later elements are nested
		// after them.
		try {
			marshallerXml.escribirCabeceraXml();
			marshallerXml.marshallGrpHdr(this.grpHdr);

			numPmtInf = 0;
			escritoInfoGrupo = false;
		} catch (Exception e) {
			codigoError = Codes.ERROR_MARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		try {
			while ((registro = leerRegistro(inputStreamReader)) != null) {

				numRegistro++;

				// Every record must be exactly 600 characters; a short or long line stops the
				// conversion before its type code is read.
				if (registro.length() != 600) {
					codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
					LOGGER.error(codigoError.getMensaje());
					LOGGER.error("Longitud de registro invalida");
					return codigoError;
				}

				tipoRegistro = registro.substring(0, 2);

				if (tipoRegistro.equals("21")) {
					// Registro Cabecera de Presentador
					CabPresTy cabPresAux = this.cabPresTy;
					try {
						this.cabPresTy = this.unmarshaller.unmarshalCabPres(registro);
					} catch (Exception e) {
						codigoError = Codes.ERROR_UNMARSHAL_PLANO;
						LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
						return codigoError;
					}
					// A second presenter header is accepted only when merging is enabled and the
					// six identifying fields match the previous header.
					if (cabPresAux == null || fichLogicosUnibles(this.cabPresTy, cabPresAux,
							this.parametros.isJuntarXml())) {
						// Cabecera correcta
					} else {
						codigoError = Codes.ERROR_FICH_LOGICOS_INCOMPATIBLES;
						LOGGER.error(codigoError.getMensaje());
						LOGGER.error("Deben ser iguales los campos [Identificador del Presentador], [Version del Cuaderno], [Fecha de Creacion del Fichero], [Identificacion del Fichero], [Entidad Receptora] y [Oficina Receptora] en los registros [Cabecera de Presentador]");
						return codigoError;
					}
				} else if (tipoRegistro.equals("22")) {
					// bloque Ordenante
					String numDato = registro.substring(7, 10);
					if (numDato.equals("100")) {
						// Registro Dirección estructurada de ordenante
						try {
							this.direccEstructOrd = this.unmarshaller.unmarshalDireccEstructOrd(registro);
							if (!this.direccEstructOrd.getVersCuad().equals(this.cabPresTy.getVersCuad())) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Direcci\u00f3n estructurada de Ordenante] es incorrecto. Registro numero "
												+ numRegistro);
							}
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
							return codigoError;
						}
					} else if (numDato.equals("002")) {
						// Registro Cabecera de Ordenante /Fecha
						String strOrgnMsgId = null;
						// The original payment id of the previous ordering-party block is kept so
						// it can be compared with the new block's id.
						if (this.cabOrdFechTy != null)
							strOrgnMsgId = this.cabOrdFechTy.getResto().getTrfResto().getIdPagoOriginal();
						try {
							this.cabOrdFechTy = this.unmarshaller.unmarshalCabOrdFech(registro);
							if (!this.cabOrdFechTy.getVersCuad().equals(this.cabPresTy.getVersCuad())) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Cabecera de Ordenante] es incorrecto. Registro numero "
												+ numRegistro);
							}
							// Address and individual state from the previous block is cleared so
							// nothing carries over into the new block.
							this.direccEstructOrd = null;
							this.indivPrimObTy = null;
							this.direccEstructBen = null;
							numIndivs = 0;
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
							return codigoError;
						}
						// Every ordering-party block must refer to the same original payment id.
						// The first block has no predecessor and always passes.
						if (strOrgnMsgId == null
								|| strOrgnMsgId.equals(this.cabOrdFechTy.getResto().getTrfResto().getIdPagoOriginal())) {
							// Bloque de ordenante correcto
						} else {
							codigoError = Codes.ERROR_ID_FICHERO_ORIGINAL_DISTINTOS;
							LOGGER.error(codigoError.getMensaje());
							return codigoError;
						}
					} else {
						// Registro desconocido
					}
				} else if (tipoRegistro.equals("23")) {
					// Bloque Beneficiario
					String numDat = registro.substring(7, 10);
					if (numDat.equals("100")) {
						// Registro Dirección estructurada beneficiario
						try {
							this.direccEstructBen = this.unmarshaller.unmarshalDireccEstructBen(registro);
							if (!this.direccEstructBen.getVersCuad().equals(this.cabPresTy.getVersCuad())) {
								throw new Exception(
										"El campo [Version del Cuaderno] en el Registro [Direcci\u00f3n estructurada de Beneficiario] es incorrecto. Registro numero "
												+ numRegistro);
							}
						} catch (Exception e) {
							codigoError = Codes.ERROR_UNMARSHAL_PLANO;
							LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
							return codigoError;
						}
					} else if (numDat.equals("003")) {
						// Registro Individual Obligatorio (tipo 1)
						if (numIndivs == 0) {
							this.indivSegOp = null;
							this.direccEstructBen = null;
							try {
								this.indivPrimObTy = this.unmarshaller.unmarshalIndivPrim(registro);
								if (!this.indivPrimObTy.getVersCuad().equals(this.cabPresTy.getVersCuad())) {
									throw new Exception(
											"El campo [Version del Cuaderno] en el Registro [Adeudo 1 Individual Obligatorio] es incorrecto. Registro numero "
													+ numRegistro);
								}
							} catch (Exception e) {
								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
								return codigoError;
							}
							// The original group info is written once per document, using the
							// grand totals from buscarTotalGeneral.
							if (!escritoInfoGrupo) {
								try {
									this.orgGrpInf = planoToXml.getOrgGrpInf(this.cabPresTy, this.cabOrdFechTy,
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
							// The block's total record ("24") comes after its individuals, so it
							// is read ahead. numPmtInf equals the number of blocks already
							// written, so the first block gets the first total.
							try {
								datosTotales = buscarTotalIndivs(numPmtInf);
							} catch (Exception e) {
								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistroIndivs, e);
								return codigoError;
							}
							try {
								this.orgPmtInf = planoToXml.getOrgPmtInf(cabPresTy, cabOrdFechTy, datosTotales);
							} catch (Exception e) {
								codigoError = Codes.ERROR_PLANO_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}
							try {
								marshallerXml.escribirOrgPmtInf(orgPmtInf);
								numPmtInf++;
							} catch (Exception e) {
								codigoError = Codes.ERROR_MARSHAL_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}
						} else {
							// Later individual record: the previous record, with any beneficiary
							// address and second record collected since, is written as one
							// transaction before the new record replaces it.
							try {
								this.pmtTxInf = planoToXml.getPmtTxInf(cabPresTy, cabOrdFechTy, direccEstructOrd,
										indivPrimObTy, direccEstructBen, indivSegOp);
							} catch (Exception e) {
								codigoError = Codes.ERROR_PLANO_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}
							try {
								marshallerXml.marshallPmtTxInf(this.pmtTxInf);
							} catch (Exception e) {
								codigoError = Codes.ERROR_MARSHAL_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}
							try {
								this.direccEstructBen = null;
								this.indivSegOp = null;
								this.indivPrimObTy = this.unmarshaller.unmarshalIndivPrim(registro);
								if (!this.indivPrimObTy.getVersCuad().equals(this.cabPresTy.getVersCuad())) {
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
					} else if (numDat.equals("004")) {
						// Registro Individual Segundo Opcional
						if (this.indivPrimObTy == null) {
							throw new Exception(
									"El bloque del ordenante debe incluir al menos un [Registro Individual]. Registro numero "
											+ numRegistro);
						}
						try {
							this.indivSegOp = this.unmarshaller.unmarshalIndivSeg(registro);
							if (!this.indivSegOp.getVersCuad().equals(this.cabPresTy.getVersCuad())) {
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
				} else if (tipoRegistro.equals("24")) {
					// Registro Total de Ordenante
					try {
						// The block total flushes the last buffered transaction and then closes
						// the payment-info element.
						if (this.indivPrimObTy == null) {
							throw new Exception(
									"El bloque del ordenante debe incluir al menos un [Registro Individual]. Registro numero "
											+ numRegistro);
						}
						this.pmtTxInf = planoToXml.getPmtTxInf(this.cabPresTy, this.cabOrdFechTy,
								this.direccEstructOrd, this.indivPrimObTy, this.direccEstructBen, this.indivSegOp);
					} catch (Exception e) {
						codigoError = Codes.ERROR_PLANO_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}
					try {
						marshallerXml.marshallPmtTxInf(this.pmtTxInf);
						marshallerXml.escribirFinPmtInf();
					} catch (Exception e) {
						codigoError = Codes.ERROR_MARSHAL_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}
				} else if (tipoRegistro.equals("25") || tipoRegistro.equals("99")) {
					// Registros de totales: se ignoran
				} else {
					codigoError = Codes.ERROR_UNMARSHAL_PLANO;
					LOGGER.error(codigoError.getMensaje() + ". El campo [Codigo de Registro] es incorrecto. Registro numero "
							+ numRegistro);
					return codigoError;
				}
			}
			// Closes the document only after every record was read without error; an early return
			// leaves the XML unfinished.
			marshallerXml.escribirFinXml();
		} catch (Exception e) {
			// Reached by exceptions not handled inside the loop, such as a failed read or a second
			// record without a preceding individual record.
			codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		} finally {
			// Runs on every return from the try, including early error returns, so the look-ahead
			// reader is released.
			IOUtils.closeQuietly(readerIndivs);
		}

		// The mapper's warning flag, raised during conversion, turns a successful run into a
		// warning result.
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
	 * Returns true only when merging is enabled and the identifier, cuaderno version, creation
	 * date, receiving entity, receiving office and presenter id all match. Any exception, such as
	 * a null field, yields false.
	 */
	static boolean fichLogicosUnibles(CabPresTy cabPres1, CabPresTy cabPres2, boolean juntarXml) {
		if (!juntarXml) {
			return false;
		} else {
			try {
				XMLGregorianCalendar fechCre = cabPres1.getFechCre();
				// The hour, minute, second and millisecond of cabPres1's creation calendar are set
				// from cabPres2 before the equality test, so a difference in time of day alone
				// does not fail the date comparison.
				fechCre.setHour(cabPres2.getFechCre().getHour());
				fechCre.setMinute(cabPres2.getFechCre().getMinute());
				fechCre.setSecond(cabPres2.getFechCre().getSecond());
				fechCre.setMillisecond(cabPres2.getFechCre().getMillisecond());
				return cabPres1.getIdFich().equals(cabPres2.getIdFich())
						&& cabPres1.getVersCuad().equals(cabPres2.getVersCuad()) && cabPres1.getFechCre().equals(cabPres2.getFechCre())
						&& cabPres1.getEntRecept().equals(cabPres2.getEntRecept())
						&& cabPres1.getOfRecept().equals(cabPres2.getOfRecept())
						&& cabPres1.getIdPres().equals(cabPres2.getIdPres());
			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * Busca los Registros [Total General] y devuelve la suma de su importe total y
	 * numero de Cargos en todo el fichero
	 * 
	 * @return DatosTotales - Importe Total y numero de Cargos
	 * @throws Exception
	 */
	private DatosTotales buscarTotalGeneral() throws Exception {
		// Opens its own reader over the input file, with the configured charset when one is set,
		// so the caller's reader position is unaffected.
		BigInteger importeTotal = BigInteger.ZERO;
		BigInteger numberOfRegs = BigInteger.ZERO;
		InputStreamReader reader = null;
		String registro;

		try {
			reader = parametros.getAlfabeto() == null
					? new InputStreamReader(
							ManejoFicheros.abrirPlanoLectura(this.parametros.getFicheroEntrada(), parametros.getLenguaje()))
					: new InputStreamReader(
							ManejoFicheros.abrirPlanoLectura(this.parametros.getFicheroEntrada(), parametros.getLenguaje()),
							this.parametros.getAlfabeto());
			numRegistroTotales = 1;
			TotGenTy totGenAux = null;

			// Every "99" record is added, so merged logical files give combined totals. Example:
			// totals 100 and 250 with counts 2 and 3 give 350 and 5.
			while ((registro = leerRegistro(reader)) != null) {
				numRegistroTotales++;
				if (registro.startsWith("99")) {
					totGenAux = this.unmarshaller.unmarshalTotGen(registro, parametros.isEscribirLibre());
					importeTotal = importeTotal.add(totGenAux.getTotImp());
					numberOfRegs = numberOfRegs.add(totGenAux.getNumAdeuds());
				}
			}
			// At least one "99" record is required. Without one the caller reports
			// ERROR_UNMARSHAL_PLANO using numRegistroTotales.
			if (totGenAux == null)
				throw new Exception("No se ha encontrado el Registro [Total General]");
		} finally {
			IOUtils.closeQuietly(reader);
		}

		return new DatosTotales(importeTotal, numberOfRegs);
	}

	/**
	 * Busca el siguiente Registro [Total de Ordenante] y devuelve su importe total y
	 * numero de Cargos
	 * 
	 * @param numPmtInf numero de bloques de ordenante ya procesados
	 * @return DatosTotales - Importe Total y numero de Cargos
	 * @throws Exception
	 */
	private DatosTotales buscarTotalIndivs(long numPmtInf) throws Exception {
		BigInteger importeTotal = BigInteger.ZERO;
		BigInteger numberOfRegs = BigInteger.ZERO;
		String registro;
		long numPmtInfLeidos;

		// First call, or first call after the reader reached end of file: the file is reopened and
		// the first numPmtInf "24" records are skipped. Example: with numPmtInf = 2, the third
		// "24" record is returned.
		if (readerIndivs == null) {
			// Primera vez que se busca
			readerIndivs = this.parametros.getAlfabeto() == null
					? new InputStreamReader(ManejoFicheros.abrirPlanoLectura(this.parametros.getFicheroEntrada(),
							parametros.getLenguaje()))
					: new InputStreamReader(ManejoFicheros.abrirPlanoLectura(this.parametros.getFicheroEntrada(),
							parametros.getLenguaje()), this.parametros.getAlfabeto());
			numPmtInfLeidos = 0;
			numRegistroIndivs = 1;
			TotOrdAcrFechTy totOrdFechTyAux = null;

			while ((registro = leerRegistro(readerIndivs)) != null) {
				numRegistroIndivs++;
				if (registro.startsWith("24")) {
					if (numPmtInfLeidos >= numPmtInf) {
						totOrdFechTyAux = this.unmarshaller.unmarshalTotOrdFech(registro,
								parametros.isEscribirLibre());
						importeTotal = totOrdFechTyAux.getTotImp();
						numberOfRegs = totOrdFechTyAux.getNumAdeuds();
						break;
					} else {
						numPmtInfLeidos++;
					}
				}
			}
			if (numRegistroIndivs == 0)
				throw new Exception("No se ha encontrado el Registro Individual.");
			if (totOrdFechTyAux == null)
				throw new Exception("No se ha encontrado el Registro [Total de Ordenante]");
			// The reader is closed only when the scan reached end of file; after a break it stays
			// open at the next record.
			if (registro == null) {
				IOUtils.closeQuietly(readerIndivs);
				readerIndivs = null;
			}
		} else {
			registro = "     ";
			TotOrdAcrFechTy totOrdFechTyAux = null;

			// Reader already open: scanning resumes after the last total returned, so the next
			// "24" record belongs to the next block.
			while ((registro = leerRegistro(readerIndivs)) != null) {
				numRegistroIndivs++;
				if (registro.startsWith("24")) {
					totOrdFechTyAux = this.unmarshaller.unmarshalTotOrdFech(registro, parametros.isEscribirLibre());
					importeTotal = totOrdFechTyAux.getTotImp();
					numberOfRegs = totOrdFechTyAux.getNumAdeuds();
					break;
				}
			}
			if (numRegistroIndivs == 0)
				throw new Exception("No se ha encontrado el Registro Individual.");
			// A missing total throws, and planoToXml reports it with numRegistroIndivs as the
			// record number.
			if (totOrdFechTyAux == null)
				throw new Exception("No se ha encontrado el Registro [Total de Ordenante]");
			if (registro == null) {
				IOUtils.closeQuietly(readerIndivs);
				readerIndivs = null;
			}
		}

		return new DatosTotales(importeTotal, numberOfRegs);
	}

	/**
	 * Path of the XSD associated with this output format.
	 */
	@Override
	public String getSchema() {
		return SCHEMA;
	}

}
