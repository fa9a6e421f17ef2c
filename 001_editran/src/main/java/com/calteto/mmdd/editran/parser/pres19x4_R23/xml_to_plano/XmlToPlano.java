/*
 * Converts parsed ISO 20022 direct-debit data into SEPA flat-file record objects. cabPres fills
 * the presenter header record (code 01) from the group header, one payment instruction and one
 * transaction. totAcr and totGen build the creditor total record (code 05) and the general total
 * record (code 99) from amounts and counts the caller accumulates. Most fields are set inside
 * their own try block, so a missing element leaves that field unset or blank instead of aborting
 * the conversion. Missing mandatory data is logged and recorded in a shared warning flag, and the
 * static checkAddress validates a postal address by throwing on rule violations.
 */
package com.calteto.mmdd.editran.parser.pres19x4_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.DateAndPlaceOfBirth1;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.DirectDebitTransactionInformation23;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.GroupHeader83;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.PaymentInstruction29;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.PostalAddress24;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Constantes;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlToPlano {

	private final ObjectFactory factory;

	/**
	 * Set to true by cabPres and totGen when mandatory data is missing or the message id prefix is
	 * unexpected. It is never reset, so isWarning reports warnings from every earlier call on the
	 * same instance.
	 */
	private boolean warning = false;
	private final Parametros parametros;

	private static final Logger logger = LoggerFactory.getLogger(XmlToPlano.class);

	public XmlToPlano(Parametros parametros) {
		factory = new ObjectFactory();
		this.parametros = parametros;
	}

	public CabPresTy cabPres(GroupHeader83 groupHeader, PaymentInstruction29 pmtInf,
			DirectDebitTransactionInformation23 debit, boolean rellenarLibre, boolean quitarValidaciones)
			throws Exception {
		CabPresTy cabPres = factory.createCabPresTy();

		final String CODREG = "01";
		final String VERSION_CABECERA_CORE = "19143";
		final String VERSION_CABECERA_COR1 = "19154";
		final String VERSION_CABECERA_B2B = "19445";
		final String ID_R23 = "R23";

		cabPres.setCodReg(CODREG);

		// PmtTpInf must appear at exactly one level, payment block or transaction, and its local
		// instrument code chooses the version: CORE, COR1 or B2B.
		try {
			if (pmtInf.getPmtTpInf() != null && debit.getPmtTpInf() != null) {
				throw new Exception(
						"La etiqueta <PmtTpInf> debe estar presente o bien a nivel de bloque de \"Informacion del pago\", o bien a nivel de \"Informacion de la operacion de adeudo directo\", pero no en ambos.");
			} else if (pmtInf.getPmtTpInf() == null && debit.getPmtTpInf() == null) {
				throw new Exception(
						"No se ha encontrado la etiqueta <PmtTpInf>, debe estar presente o bien a nivel de bloque de \"Informacion del pago\", o bien a nivel de \"Informacion de la operacion de adeudo directo\"");
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim()
					.equals("CORE"))
					|| (debit.getPmtTpInf() != null
							&& (debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")))) {
				cabPres.setVersCuad(VERSION_CABECERA_CORE);
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim()
					.equals("COR1"))
					|| (debit.getPmtTpInf() != null
							&& (debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")))) {

				// COR1 only gets its own version when the configuration flag is set; otherwise it
				// is written as CORE. This reads the Parametros object, not the quitarValidaciones
				// argument.
				if (this.parametros.isQuitarValidaciones()) {
					cabPres.setVersCuad(VERSION_CABECERA_COR1);
				}else {
					cabPres.setVersCuad(VERSION_CABECERA_CORE);
				};
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim()
					.equals("B2B"))
					|| (debit.getPmtTpInf() != null
							&& (debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")))) {
				cabPres.setVersCuad(VERSION_CABECERA_B2B);
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			// Catches both PmtTpInf errors, an unknown code, and a NullPointerException from a
			// missing LclInstrm or Cd. With quitarValidaciones the version falls back to CORE;
			// without it one generic message replaces the specific one.
			if (quitarValidaciones) {
				cabPres.setVersCuad(VERSION_CABECERA_CORE);
			} else {
				throw new Exception(
						"No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Cabecera de Presentador]");
			}
		}


		// numero de registro HARCODED
		cabPres.setNumDat("001");

		// rellenamos con todos los Id... y con el que primero se encuentre da igual
		String idPres = null;
		// The presenter id is tried in order: organisation Othr[0].Id, AnyBIC, LEI, then private
		// Othr[0].Id. Each step runs only while idPres is still null, and its own catch swallows
		// missing elements and empty lists.
		try {
			if (groupHeader.getInitgPty().getId() != null) {

				try {
					idPres = groupHeader.getInitgPty().getId().getOrgId()
							.getOthr().get(0).getId();
				} catch (Exception e) {
				}
				try {
					if (idPres == null) {
						idPres = groupHeader.getInitgPty().getId().getOrgId().getAnyBIC();
					}

				} catch (Exception e) {
				}
				try {
					if (idPres == null) {
						idPres = groupHeader.getInitgPty().getId().getOrgId().getLEI();
					}
					
				} catch (Exception e) {
				}
				try {
					if (idPres == null) {
						idPres = groupHeader.getInitgPty().getId().getPrvtId().getOthr()
								.get(0).getId();
					}
					
				} catch (Exception e) {
				}
				// When a birth date-and-place block exists, it overwrites any id found above.
				try {
					DateAndPlaceOfBirth1 value = groupHeader.getInitgPty().getId().getPrvtId().getDtAndPlcOfBirth();
					if (value != null) {
						String fecha = "";
						String prov = "";
						String city = "";
						if (value.getBirthDt() != null) {
							fecha = (new DateConverter()).toString(value.getBirthDt());
						}
						if (value.getPrvcOfBirth() != null) {
							prov = value.getPrvcOfBirth();
						}
						// Province and city are cut to 12 characters. Shorter values are
						// space-padded to 12 by the format below.
						if (prov.length() > 11) {
							prov = value.getPrvcOfBirth().substring(0, 12);
						}
						if (value.getCityOfBirth() != null) {
							city = value.getCityOfBirth();
						}
						if (city.length() > 11) {
							city = value.getCityOfBirth().substring(0, 12);
						}

						// For example, a birth date, "Madrid", "Toledo" and country "ES" give the
						// converted date followed by "Madrid      Toledo      ES".
						idPres = fecha + String.format("%-12s%-12s", prov, city) + value.getCtryOfBirth();
					}
					
				} catch (Exception e) {
				}

			}
		} catch (Exception e) {
		}

		// If the initiating party gave no id, the creditor scheme id is tried at payment-block
		// level and then at transaction level.
		try {
			if (idPres == null) {
				if (pmtInf.getCdtrSchmeId().getId() != null) {
					try {
						idPres = pmtInf.getCdtrSchmeId().getId().getPrvtId()
								.getOthr().get(0).getId();
					} catch (Exception e) {
					}

				}
			}

		} catch (Exception e) {

		}
		

		try {
			if (idPres == null) {
				if (debit.getDrctDbtTx().getCdtrSchmeId().getId() != null) {
					try {
						idPres = debit.getDrctDbtTx().getCdtrSchmeId().getId()
								.getPrvtId().getOthr().get(0).getId();
					} catch (Exception e) {
					}

				}
			}

		} catch (Exception e) {
		}

		// A null or empty id is not fatal: it is logged, written as a single space, and flags the
		// warning.
		try {
			if (idPres != null && !idPres.isEmpty()) {
				cabPres.setIdPres(idPres);
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Identificador del presentador] en el registro [Cabecera de Presentador]");
			cabPres.setIdPres(" ");
			warning = true;

		}
		

		String nomPres = null;

		try {
			nomPres = groupHeader.getInitgPty().getNm();
		} catch (Exception e) {
		}
		// Only a null initiating-party name falls back to the creditor name. An empty one goes
		// straight to the warning below.
		try {
			if (nomPres == null) {
				nomPres = pmtInf.getCdtr().getNm();
			}
		} catch (Exception e) {
		}
		try {
			if (nomPres != null && !nomPres.isEmpty()) {
				cabPres.setNomPres(nomPres);
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Nombre del presentador] en el registro [Cabecera de Presentador]");
			cabPres.setNomPres(" ");
			warning = true;
		}

		try {
			cabPres.setFechCre(groupHeader.getCreDtTm());
		} catch (Exception e) {
		}

		try {
			String msgId = groupHeader.getMsgId();
			// A null MsgId throws inside this try, so IdFich stays unset and no warning is raised.
			if (!msgId.startsWith("PRE") && !quitarValidaciones) {
				logger.warn(
						"[Identificador del tipo de mensaje] del campo [Identificacion del fichero] de la [Cabecera de Presentador] distinto del esperado: "
								+ "PRE");
				warning = true;
			}
			cabPres.setIdFich(msgId);
		} catch (Exception e) {
		}

		try {
			// Receiving entity and office are filled only while both are still 0, and only from ES
			// or PT creditor IBANs. For example, "ES0012345678…" gives entity 1234 and office
			// 5678. A non-numeric slice throws, and the catch leaves both at 0.
			if (cabPres.getEntRecept() == 0 && cabPres.getOfRecept() == 0) {
				if (pmtInf.getCdtrAcct().getId().getIBAN().startsWith("ES")
						|| pmtInf.getCdtrAcct().getId().getIBAN().startsWith("PT")) {
					cabPres.setEntRecept(Integer.parseInt(pmtInf.getCdtrAcct().getId().getIBAN().substring(4, 8)));
					cabPres.setOfRecept(Integer.parseInt(pmtInf.getCdtrAcct().getId().getIBAN().substring(8, 12)));
				}
			}

		} catch (Exception e) {
		}

		try {
			cabPres.setIdR23(ID_R23);

			// Libre1 is "XML" or three spaces, so the field width stays the same either way.
			if (rellenarLibre) {
				cabPres.setLibre1("XML");
			} else {
				cabPres.setLibre1("   ");
			}

		} catch (Exception e) {

		}

		return cabPres;
	}

	/**
	 * Builds the creditor total record; the caller supplies the amount, the individual count and
	 * the running record count for that creditor.
	 */
	public TotAcrTy totAcr(BigInteger impTotalFech, BigInteger numIndivsFech, BigInteger numRegistrosTotalesFech,
			TotAcrFechTy totAcrFechTy) {
		TotAcrTy totAcr = factory.createTotAcrTy();
		final String CODREG = "05";
		totAcr.setCodReg(CODREG);

		try {
			totAcr.setIdAcr(totAcrFechTy.getIdAcr());
		} catch (Exception e) {
		}

		try {
			totAcr.setTotImp(impTotalFech);
		} catch (Exception e) {
		}

		try {
			totAcr.setNumAdeuds(numIndivsFech);
		} catch (Exception e) {
		}

		try {
			// The stored total is one more than the count passed in, so 10 becomes 11. A null
			// count leaves the field unset.
			totAcr.setNumTotRegs(numRegistrosTotalesFech.add(BigInteger.ONE));
		} catch (Exception e) {
		}

		try {
			totAcr.setLibre("");
		} catch (Exception e) {
		}

		return totAcr;
	}

	/**
	 * Builds the general total record from file-wide totals supplied by the caller.
	 */
	public TotGenTy totGen(GroupHeader83 groupHeader, BigInteger importeTotal, BigInteger numRegistrosIndividuales,
			BigInteger numRegistrosTotales) {
		TotGenTy totGen = factory.createTotGenTy();

		final String CODREG = "99";

		totGen.setCodReg(CODREG);
		try {
			totGen.setTotImp(importeTotal);
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Importe total] en el registro [Total general]");
			warning = true;
		}

		try {
			totGen.setNumAdeuds(numRegistrosIndividuales);
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Numero de operaciones] en el registro [Total general]");
		}

		// Adds 2 to the count passed in, so 40 becomes 42. Unlike the fields above, this step has
		// no try, so a null count raises a NullPointerException in the caller.
		totGen.setNumTotRegs(numRegistrosTotales.add(new BigInteger("2")));

		return totGen;
	}

	public boolean isWarning() {
		return warning;
	}
	
	/**
	 * Validates one address, with the reference date deciding whether an unstructured address only
	 * warns or fails. Any rule violation is reported by throwing an Exception with a Spanish
	 * message.
	 */
	protected static void checkAddress(PostalAddress24 postalAddress, XMLGregorianCalendar fechaAValidar) throws Exception {
		String twnNm = null;
		String ctry = null;
		String adrLine1 = null;
		String adrLine3 = null;
		// Becomes true when any structured field other than Ctry is present. Ctry alone does not
		// make an address structured.
		boolean bHayMasQuePais = false;
		// Returns without checks when the address is null or the Comprobaciones helper reports no
		// string field set.
		if (postalAddress == null || !Comprobaciones.algunCampoStringNoEsNull(postalAddress)) {
			return;
		}
		if (postalAddress.getDept() != null) {
			bHayMasQuePais = true;
		}
		if (postalAddress.getSubDept() != null) {
			bHayMasQuePais = true;
		}
		if (postalAddress.getStrtNm() != null) {
			bHayMasQuePais = true;
		}
		if (postalAddress.getBldgNb() != null) {
			bHayMasQuePais = true;
		}
		if (postalAddress.getBldgNm() != null) {
			bHayMasQuePais = true;
		}
		if (postalAddress.getPstBx() != null) {
			bHayMasQuePais = true;
		}
		if (postalAddress.getPstBx() != null) {
			bHayMasQuePais = true;
		}
		if (postalAddress.getRoom() != null) {
			bHayMasQuePais = true;
		}
		if (postalAddress.getPstCd() != null) {
			bHayMasQuePais = true;
		}
		if (postalAddress.getTwnNm() != null) {
			twnNm = postalAddress.getTwnNm();
			bHayMasQuePais = true;
		}
		if (postalAddress.getTwnLctnNm() != null) {
			bHayMasQuePais = true;
		}
		if (postalAddress.getDstrctNm() != null) {
			bHayMasQuePais = true;
		}
		if (postalAddress.getCtrySubDvsn() != null) {
			bHayMasQuePais = true;
		}
		if (postalAddress.getCtry() != null) {
			ctry = postalAddress.getCtry();
		}
		// get(0) and get(2) throw on a short or null list. Those cases are caught and leave the
		// line null.
		try {
			adrLine1 = postalAddress.getAdrLine().get(0);
		} catch(Exception e){
			// no tiramos una excepción porque indica que no está informado el tag
		}
		try {
			adrLine3 = postalAddress.getAdrLine().get(2);
		} catch(Exception e){
			// no tiramos una excepción porque indica que no está informado el tag
		}
		// A structured or hybrid address must carry TwnNm and then Ctry. When AdrLine[0] exists,
		// its first 20 characters prefix the message, marking the address as hybrid.
		if (bHayMasQuePais) {
			if (twnNm == null || twnNm.isEmpty()) {
				if (adrLine1 != null && !adrLine1.isEmpty()) {
					throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: la etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma híbrida.");
				} else {
					throw new Exception("La etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma estruturada.");
				}
			} else if (ctry == null || ctry.isEmpty()) {
				if (adrLine1 != null && !adrLine1.isEmpty()) {
					throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: la etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma híbrida.");
				} else {
					throw new Exception("La etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma estruturada.");
				}
			}
		}
		// Fails when a third AdrLine holds text.
		if (adrLine3 != null && !adrLine3.isEmpty()) {
			throw new Exception("No están permitidas más de dos etiquetas <AdrLine> en una misma dirección.");
		}
		// With no AdrLine[0], both TwnNm and Ctry must be present. A country-only address
		// therefore fails here.
		if (adrLine1 == null && (twnNm == null || ctry == null)) {
			throw new Exception("Las etiquetas <TwnNm> y <Ctry> son obligatorias cuando la dirección se informa de manera estructurada.");
		}
		// A purely unstructured address, with AdrLine only, is just logged when fechaEsAnterior
		// holds for the reference date against the configured limit date; otherwise it fails.
		if (adrLine1 != null && !adrLine1.isEmpty() && !bHayMasQuePais) {
			if (Comprobaciones.fechaEsAnterior(fechaAValidar, Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT)) {
				final String strAdrLnMostrar = (adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1); 
				logger.warn(
					strAdrLnMostrar + "...: a partir del día " + Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT + " no estará permitido informar la dirección de forma no estructurada.");
			} else {
				throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: desde el día "
					+ Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT + " no está permitido informar la dirección de forma no estructurada.");
			}
		}
		
	}
}
