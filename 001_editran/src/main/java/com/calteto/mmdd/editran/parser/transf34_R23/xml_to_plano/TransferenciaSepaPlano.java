package com.calteto.mmdd.editran.parser.transf34_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.CreditTransferTransaction34;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.GenericAccountIdentification1;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.GroupHeader85;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.OrganisationIdentification29;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PaymentInstruction30;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PersonIdentification13;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PostalAddress24;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenPrimObTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenSgOpTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenTrOpTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabTransfSepaTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.DireccEstructBenTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.StructAddressTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.TotSepaTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.RmtInfException;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.ConversorEscritura;
import com.calteto.mmdd.editran.util.converter.IdFechaLugarNacimientoConverter;
import com.calteto.mmdd.editran.util.enumeraciones.IdCuen;
import com.calteto.mmdd.editran.util.enumeraciones.IdOrd;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the flat SEPA transfer records from the ISO 20022 objects. An instance carries state
 * across calls: the record count, the amount total, the warning flag and the creation date. Use
 * one instance per output file and call getCabTrfSepa first, because it sets the creation date
 * that the address checks use. Call getTotSepa last.
 */
public class TransferenciaSepaPlano {

	private final ObjectFactory factory;

	private final Parametros parametros;

	/**
	 * Counts every record produced, including the header and the total. A record is only counted
	 * when it is actually returned.
	 */
	private BigInteger numRegTot = BigInteger.ZERO;
	/**
	 * Sum in cents of all accepted beneficiary amounts. It feeds TotImp in the total record.
	 */
	private BigInteger impTot = BigInteger.ZERO;

	/**
	 * Set when a mandatory field is replaced by a blank. It is never reset, so it covers the whole
	 * file.
	 */
	private boolean warning = false;

	/**
	 * Null until getCabTrfSepa runs. It is passed to every address check.
	 */
	private XMLGregorianCalendar fechaCreacion = null;

	private static final Logger logger = LoggerFactory.getLogger(TransferenciaSepaPlano.class);

	public TransferenciaSepaPlano(final Parametros parametros) {
		super();
		this.factory = new ObjectFactory();
		this.parametros = parametros;
	}

	public BigInteger getNumRegTot() {
		return numRegTot;
	}

	public BigInteger getImpTot() {
		return impTot;
	}

	// Genera el registro de cabecera de transferencia sepa
	public CabTransfSepaTy getCabTrfSepa(final GroupHeader85 grpHdr, final PaymentInstruction30 pmtInf,
										 final CreditTransferTransaction34 credit) throws Exception {

		// Must be set before getBenPrimOb so that its address checks receive the creation date.
		setFechaCreacion(grpHdr.getCreDtTm());

		final CabTransfSepaTy cabTransfSepa = factory.createCabTransfSepaTy();
		cabTransfSepa.setCodReg("02");
		cabTransfSepa.setCodOp("SCT");

		/**
		 * CABECERA DE TRANSFERENCIAS
		 *
		 * Obtener el numero de version del cuaderno
		 */
		final String version = new XmlToPlano(this.parametros).getVersionCuaderno(pmtInf, credit);

		// Throwing here, before the counter is increased, leaves numRegTot unchanged.
		if (version == null) {
			throw new Exception("No se ha podido obtener la versión del cuaderno.");
		} else {
			cabTransfSepa.setVersCuad(version);
		}

		String id = null;

		// obtenemos primero el id del ordenante

		try {
			// The ordering party id is looked up in a fixed order: Dbtr OrgId, then Dbtr PrvtId,
			// then InitgPty OrgId, then InitgPty PrvtId. The first non-null value wins. An empty
			// Othr list throws IndexOutOfBoundsException, which the generic catch swallows, and
			// the next source is tried. After trim, an id made only of blanks becomes "" rather
			// than null, so it stops the fallback.
			id = pmtInf.getDbtr().getId().getOrgId().getOthr().get(0).getId().trim();
		} catch (NullPointerException e) {
			// no se obtuvo informacion
		} catch (Exception e) {
			// otro error no controlado
		}

		try {
			// no tenemos la informacion, tratamos alternativo 1
			if (id == null)
				id = pmtInf.getDbtr().getId().getPrvtId().getOthr().get(0).getId().trim();

		} catch (NullPointerException e) {
			// no se obtuvo informacion
		} catch (Exception e) {
			// otro error no controlado
		}

		try {
			if (id == null)
				id = grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).getId().trim();

		} catch (NullPointerException e) {
			// no se obtuvo informacion
		} catch (Exception e) {
			// otro error no controlado
		}

		try {
			if (id == null)
				id = grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).getId().trim();

		} catch (NullPointerException e) {
			// no se obtuvo informacion
		} catch (Exception e) {
			// otro error no controlado
		}

		try {
			// comprobamos que tenemos informacion para los datos obligatorios
			if (id == null)
				throw new Exception();

			// Twelve spaces are appended so both substrings below never throw, whatever the length
			// of the id. A 9-character NIF "B12345678" gives IdOrd "B12345678" and SufOrd made of
			// three blanks; "B12345678001XYZ" gives "B12345678" and "001", and everything past
			// position 12 is dropped. A short id such as "ABCDE" gives "ABCDE" plus four blanks,
			// and a blank suffix.
			id += "            ";
			cabTransfSepa.setIdOrd(id.substring(0, 9));
			cabTransfSepa.setSufOrd(id.substring(9, 12));
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para los datos obligatorios "
					+ "[Identificacion del Ordenante: NIF] y [Identificacion del Ordenante: Sufijo] "
					+ "en el registro [Cabecera de Transferencias Sepa]");
			// A single blank stands in for both mandatory fields, and the file is marked with a
			// warning.
			cabTransfSepa.setIdOrd(" ");
			cabTransfSepa.setSufOrd(" ");
			warning = true;
		}

		try {
			// valor libre
			cabTransfSepa.setLibre(pmtInf.getPmtInfId());
		} catch (NullPointerException e) {
			// no se obtuvo informacion
		}

		// por cada linea que se añade(incluida la de total) se incrementa el numero de registros
		// total
		numRegTot = numRegTot.add(BigInteger.ONE);

		return cabTransfSepa;
	}

	// Genera el registro de primer beneficiario obligatorio
	public BenPrimObTy getBenPrimOb(final PaymentInstruction30 pmtInf, final CreditTransferTransaction34 credit)
			throws Exception {
		final BenPrimObTy benPrimOb = factory.createBenPrimObTy();
		benPrimOb.setCodReg("03");
		benPrimOb.setCodOp("SCT");

		/**
		 * PRIMEROS REGISTROS INDIVIDUALES OBLIGATORIOS DE TRANSFERENCIAS
		 *
		 * Obtener el numero de version del cuaderno
		 */
		final String version = new XmlToPlano(this.parametros).getVersionCuaderno(pmtInf, credit, true);
		if (version == null) {
			throw new Exception("No se ha podido obtener la versión del cuaderno.");
		} else {
			benPrimOb.setVersCuad(version);
		}

		// Numero de registro
		benPrimOb.setNumDat("002");

		// referencia
		try {
			benPrimOb.setRefOrd(credit.getPmtId().getEndToEndId());
		} catch (Exception e) {
			// no se obtuvo informacion
		}

		/*
		 * Cuenta del beneficiario: se usa el IBAN y, si no viene, la otra identificacion
		 */

		String idCuenBen1;

		// Iban cuenta de credito
		try {
			// The IBAN (IdCuen.A) is preferred over Othr.Id (IdCuen.B), and an empty IBAN also
			// falls through to Othr.Id. With neither present, both account fields stay unset.
			idCuenBen1 = credit.getCdtrAcct().getId().getIBAN();
		} catch (NullPointerException e) {
			idCuenBen1 = null;
		} catch (Exception e) {
			idCuenBen1 = null;
		}

		GenericAccountIdentification1 idCuenBen2;
		try {
			idCuenBen2 = credit.getCdtrAcct().getId().getOthr();
		} catch (NullPointerException e) {
			idCuenBen2 = null;
		} catch (Exception e) {
			idCuenBen2 = null;
		}

		if (idCuenBen1 != null && !idCuenBen1.isEmpty()) {
			benPrimOb.setIdCuenBen(IdCuen.A.getValue());
			benPrimOb.setCuenBen(idCuenBen1);
		} else if (idCuenBen2 != null) {
			benPrimOb.setIdCuenBen(IdCuen.B.getValue());
			benPrimOb.setCuenBen(idCuenBen2.getId());
		}

		// Importe
		try {
			ActiveOrHistoricCurrencyAndAmount importe = null;
			try {
				// InstdAmt is preferred and EqvtAmt.Amt is the fallback. If Amt itself is absent,
				// the retry in the catch throws too, and the outer handler leaves the amount
				// unset.
				importe = credit.getAmt().getInstdAmt();
				if (importe == null)
					importe = credit.getAmt().getEqvtAmt().getAmt();
			} catch (Exception e) {
				importe = credit.getAmt().getEqvtAmt().getAmt();
			}

			// A non-EUR amount is only accepted when the free field is written, since that field
			// carries the exchange data.
			if (!importe.getCcy().equals("EUR") && !this.parametros.isEscribirLibre())
				throw new IllegalArgumentException("El valor " + importe.getValue() + " debe estar indicado en EUR");

			final String value = importe.getValue().toString();

			// The plain text of the amount may have at most 12 characters, for example
			// "123456789.01".
			if (value.length() > 12) {
				throw new IllegalArgumentException(
						"El valor " + importe.getValue() + " no debe incluir mas de 11 digitos en total y un caracter separador antes de los dos decimales.");
			}

			// The amount is turned into cents and kept as an integer. For example 1234.56 becomes
			// 123456. toBigInteger truncates, so 1.005 gives 100.500 and is stored as 100.
			final BigDecimal valorFormateado = new BigDecimal(value).multiply(new BigDecimal(100));

			// The cents value may have at most 11 digits. The 12-character check above still lets
			// through "999999999999" with no decimals, which becomes 99999999999900 (14 digits)
			// and is rejected here.
			if (valorFormateado.toBigInteger().toString().length() > 11) {
				throw new IllegalArgumentException("El importe " + value + " no tiene un formato adecuado. Compruebe el valor en el fichero XML.");
			}

			benPrimOb.setImpTranf(valorFormateado.toBigInteger());
			// impTot is only increased after both checks pass, so a rejected amount never reaches
			// the file total.
			impTot = impTot.add(valorFormateado.toBigInteger());
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			// no se obtuvo el importe
		}

		// Clave de gastos
		benPrimOb.setClaGas("3");

		// Bic del banco del beneficiario
		try {
			benPrimOb.setBicEntBen(credit.getCdtrAgt().getFinInstnId().getBICFI().trim());
		} catch (NullPointerException e) {
			// no se obtuvo informacion
		} catch (Exception e) {
			// otro error no controlado
		}

		// Nombre del Benficiario
		try {
			// Only a missing Cdtr triggers the warning and the blank name. A Cdtr with no Nm
			// stores the null as it is.
			benPrimOb.setNomBen(credit.getCdtr().getNm());
		} catch (Exception e) {
			// no se ha obtenido info para un registro obligatorio
			logger.warn("No se obtuvo informacio para el dato obligatorio "
					+ "[Nombre del beneficiario] en el registro [Primero Individual Obligatorio de Transferencias Sepa]");
			benPrimOb.setNomBen(" ");
			warning = true;
		}

		PostalAddress24 postalAddress = null;
		try {
			postalAddress = credit.getCdtr().getPstlAdr();
		} catch (Exception e) {
			// no se obtuvo informacion
		}
		// postalAddress may be null when Cdtr or PstlAdr are absent. The check still runs unless
		// validations are turned off.
		if (!this.parametros.isQuitarValidaciones()) {
			XmlToPlano.checkAddress(postalAddress, getFechaCreacion());
		}
		benPrimOb.setAdrBen(new XmlToPlano(this.parametros).getAddressFromPostalAddress(postalAddress));

		/**
		 * CONCEPTO
		 */
		final StringBuilder cpto = new StringBuilder();

		// A structured concept is built only when the first Strd entry has CdtrRefInf. Otherwise
		// only the first Ustrd line is taken here. If RmtInf itself is absent, the
		// NullPointerException lands in the last catch and the concept stays empty.
		try {
			// leemos un campo para ver si tenemos que pasar un concepto estructurado
			if (!credit.getRmtInf().getStrd().isEmpty()
					&& credit.getRmtInf().getStrd().get(0).getCdtrRefInf() != null) {
				try {
					// si no se pretenden quitar las validaciones
					if (!this.parametros.isQuitarValidaciones()) {
						final String codigo = credit.getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim();
						final String referencia = credit.getRmtInf().getStrd().get(0).getCdtrRefInf().getRef();
						if (!codigo.equals("SCOR") || referencia == null)
							throw new Exception();
					}
				} catch (Exception e) {
					throw new RmtInfException("Faltan los elementos obligatorios "
							+ "<RmtInf><Strd><CdtrRefInf><Tp><CdOrPrtry><Cd> con valor [SCOR] "
							+ "y <RmtInf><Strd><CdtrRefInf><Ref> no nulo", e);
				}
				// Concepto
				// RemittanceInformation/StructuredRemittanceInformation/ReferredDocumentInformation/Type/CodeOrProprietary/Code
				try {
					// Every optional element is appended in this fixed order with no separator,
					// and each has its own try, so a missing element is simply skipped. Reordering
					// these blocks changes the concept text. Only the first entry of each list is
					// read, except for the address lines and AddtlRmtInf, which are appended in
					// full.
					cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getCd().name().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/ReferredDocumentInformation/Type/CodeOrProprietary/Proprietary
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getPrtry().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/ReferredDocumentInformation/Type/Issuer
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getIssr().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/ReferredDocumentInformation/Number
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getNb().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/ReferredDocumentInformation/RelatedDate
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getRltdDt().toString().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/ReferredDocumentAmount/DuePayableAmount
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getDuePyblAmt().getValue().toString().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/ReferredDocumentAmount/DiscountAppliedAmount/Amount
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getDscntApldAmt().get(0).getAmt().getValue().toString().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/ReferredDocumentAmount/CreditNoteAmount
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getCdtNoteAmt().getValue().toString().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/ReferredDocumentAmount/TaxAmount/Amount
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getTaxAmt().get(0).getAmt().getValue().toString().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/ReferredDocumentAmount/AdjustmentAnReason/Amount
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAmt().getValue().toString().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/ReferredDocumentAmount/AdjustmentAnReason/CreditDebitIndicator
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getCdtDbtInd().name().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/ReferredDocumentAmount/AdjustmentAnReason/Reason
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/ReferredDocumentAmount/AdjustmentAnReason/Reason
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/ReferredDocumentAmount/AdjustmentAnReason/AdditionalInformation
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAddtlInf().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/ReferredDocumentAmount/RemittanceAmount
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getRmtdAmt().getValue().toString().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/CreditorReferenceInformation/Type/CodeOrProprietary/Code
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/CreditorReferenceInformation/Type/CodeOrProprietary/Proprietary
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getPrtry().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/CreditorReferenceInformation/Type/Issuer
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getIssr().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// RemittanceInformation/StructuredRemittanceInformation/CreditorReferenceInformation/Reference
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getCdtrRefInf().getRef().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicer/Name
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getNm().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicer/PostalAddress/AddressType/Code
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrTp().getCd().name().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// PostalAddress/Department
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getDept().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// PostalAddress/SubDepartment
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getSubDept().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// PostalAddress/StreetName
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getStrtNm().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// PostalAddress/BuildingNumber
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getBldgNb().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// PostalAddress/PostCode
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getPstCd().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// PostalAddress/TownName
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getTwnNm().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// PostalAddress/CountrySubDivision
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtrySubDvsn().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// PostalAddress/Country
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtry().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// PostalAddress/AddressLine
				try {
					for (final String adrLine : credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrLine())
						if (adrLine != null)
							cpto.append(adrLine);
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// OrganisationIdentification/AnyBIC
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getAnyBIC().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// OrganisationIdentification/Othr/Id
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr()
							.get(0).getId().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// OrganisationIdentification/Othr/SchemeName/Code
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr()
							.get(0).getSchmeNm().getCd().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// OrganisationIdentification/Othr/SchemeName/Proprietary
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr()
							.get(0).getSchmeNm().getPrtry().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// OrganisationIdentification/Othr/Issuer
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getIssr().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// PrivateIdentification/DateAndPlaceOfBirth/BirthDate
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// PrivateIdentification/DateAndPlaceOfBirth/ProvinceOfBirth
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// PrivateIdentification/DateAndPlaceOfBirth/CityOfBirth
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// PrivateIdentification/DateAndPlaceOfBirth/CountryOfBirth
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// PrivateIdentification/Othr/Id
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getId().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// PrivateIdentification/Othr/SchemeName/Code
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// PrivateIdentification/Othr/SchemeName/Proprietary
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// PrivateIdentification/Othr/Issuer
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getIssr().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicer/CountryOfResidence
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getCtryOfRes().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// ContactDetails/Name
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getNm().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// ContactDetails/PhoneNumber
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getPhneNb().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// ContactDetails/MobileNumber
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getMobNb().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// ContactDetails/FaxNumber
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getFaxNb().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// ContactDetails/EmailAddress
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getEmailAdr().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// ContactDetails/Othr
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getOthr().get(0).getId().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/Name
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getNm().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/PostalAddress/AddressType/Code
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrTp().getCd().name().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/PostalAddress/Department
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getDept().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/PostalAddress/SubDepartment
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getSubDept().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/PostalAddress/StreetName
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getStrtNm().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/PostalAddress/BuildingNumber
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getBldgNb().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/PostalAddress/PostCode
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getPstCd().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/PostalAddress/TownName
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getTwnNm().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/PostalAddress/CountrySubDivision
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtrySubDvsn().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/PostalAddress/Country
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtry().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/PostalAddress/AddressLine
				try {
					for (final String adrLine : credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrLine())
						if (adrLine != null)
							cpto.append(adrLine);
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/Id/OrganisationIdentification/AnyBIC
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getAnyBIC().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/Id/OrganisationIdentification/Othr/Id
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getId().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/Id/OrganisationIdentification/Othr/SchemeName/Code
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/Id/OrganisationIdentification/Othr/SchemeName/Proprietary
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/Id/OrganisationIdentification/Othr/Issuer
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getIssr().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/Id/PrivateIdentification/DateAndPlaceOfBirth/BirthDate
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString()
									.trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/Id/PrivateIdentification/DateAndPlaceOfBirth/ProvinceOfBirth
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/Id/PrivateIdentification/DateAndPlaceOfBirth/CityOfBirth
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId()
							.getDtAndPlcOfBirth().getCityOfBirth().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/Id/PrivateIdentification/DateAndPlaceOfBirth/CountryOfBirth
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId()
							.getDtAndPlcOfBirth().getCtryOfBirth().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/Id/PrivateIdentification/Othr/Id
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getId().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/Id/PrivateIdentification/Othr/SchemeName/Code
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/Id/PrivateIdentification/Othr/SchemeName/Proprietary
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/Id/PrivateIdentification/Othr/Issuer
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getIssr().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/CountryOfResidence
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getCtryOfRes().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/ContactDetails/Name
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getNm().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/ContactDetails/PhoneNumber
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getPhneNb().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/ContactDetails/MobileNumber
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getMobNb().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/ContactDetails/FaxNumber
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getFaxNb().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/ContactDetails/EmailAddress
				try {
					cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getEmailAdr().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// Invoicee/ContactDetails/Othr/Id
				try {
					cpto.append(
							credit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getOthr().get(0).getId().trim());
				} catch (Exception e) {
					// Este elemento es opcional
				}
				// AdditionalRemittanceInformation
				try {
					for (final String adrLine : credit.getRmtInf().getStrd().get(0).getAddtlRmtInf())
						if (adrLine != null)
							cpto.append(adrLine);
				} catch (Exception e) {
					// Este elemento es opcional
				}
			} else if (credit.getRmtInf().getUstrd() != null && !credit.getRmtInf().getUstrd().isEmpty()) {
				// concepto no estructurado
				cpto.append(credit.getRmtInf().getUstrd().get(0));
			}
		} catch (RmtInfException e) {
			// RmtInfException must escape so a failed SCOR check stops processing. Every other
			// exception only means that no concept was read.
			throw e;
		} catch (Exception e) {
			// Quiere decir que se esta pasando el concepto no estructurado
		}

		/*
		 * Solo se asigna el concepto si se obtuvo informacion
		 */
		try {
			// An empty builder leaves Cncpt null. That is what makes the Ustrd fallback below
			// append all unstructured lines.
			if (cpto.length() != 0)
				benPrimOb.setCncpt(cpto.toString());
		} catch (Exception e) {
		}

		/*
		 * Si no se quitan las validaciones se comprueba la direccion del emisor de la factura
		 */

		postalAddress = null;
		try {
			// The invoicer and invoicee addresses are only checked, not written. With validations
			// on, the check runs even when the address is null.
			postalAddress = credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr();
		} catch (Exception e) {
			// no se obtuvo informacion para este advertencia no obligatoria
		}

		if (!this.parametros.isQuitarValidaciones()) {
			XmlToPlano.checkAddress(postalAddress, getFechaCreacion());
		}

		/*
		 * Si no se quitan las validaciones se comprueba la direccion del destinatario de la factura
		 */

		postalAddress = null;
		try {
			postalAddress = credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr();
		} catch (Exception e) {
			// no se obtuvo informacion para este advertencia no obligatoria
		}

		if (!this.parametros.isQuitarValidaciones()) {
			XmlToPlano.checkAddress(postalAddress, getFechaCreacion());
		}

		try {
			// si el concepto estructurado estaba vacio se obtiene el ustrd
			if (benPrimOb.getCncpt() == null || benPrimOb.getCncpt().isEmpty()) {
				final List<String> cncpt = credit.getRmtInf().getUstrd();

				for (final String aux : cncpt)
					if (aux != null)
						benPrimOb.setCncpt(benPrimOb.getCncpt() + aux);
			}
		} catch (Exception e) {
			// no se obtuvo informacion
		}

		// si seguia vacio relleno
		if (benPrimOb.getCncpt() == null) {
			// The concept is never left null, so it is always written as a string.
			benPrimOb.setCncpt("");
		}

		/*
		 * SEMANTICAS
		 */
		// Referencia del pago
		try {
			benPrimOb.setIdInst(credit.getPmtId().getInstrId());
		} catch (Exception e) {
		} // no se obtuvo informacion

		// InstrId, TipoTransf and PropTransf default to "" when missing.
		if (benPrimOb.getIdInst() == null) {
			benPrimOb.setIdInst("");
		}

		/*
		 * Tipo de transferencia: se toma de PmtInf.PmtTpInf.CtgyPurp y, si no viene, de
		 * CdtTrfTxInf.PmtTpInf.CtgyPurp
		 */
		if (pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getCtgyPurp() != null) {
			if (pmtInf.getPmtTpInf().getCtgyPurp().getCd() != null) {
				benPrimOb.setTipoTransf(pmtInf.getPmtTpInf().getCtgyPurp().getCd());
			} else if (pmtInf.getPmtTpInf().getCtgyPurp().getPrtry() != null) {
				benPrimOb.setPrtry(pmtInf.getPmtTpInf().getCtgyPurp().getPrtry());
			}
		} else if (credit.getPmtTpInf() != null && credit.getPmtTpInf().getCtgyPurp() != null) {
			if (credit.getPmtTpInf().getCtgyPurp().getCd() != null) {
				benPrimOb.setTipoTransf(credit.getPmtTpInf().getCtgyPurp().getCd());
			} else if (credit.getPmtTpInf().getCtgyPurp().getPrtry() != null) {
				benPrimOb.setPrtry(credit.getPmtTpInf().getCtgyPurp().getPrtry());
			}
		}

		if (benPrimOb.getTipoTransf() == null) {
			benPrimOb.setTipoTransf("");
		}

		// Finalidad del pago
		try {
			benPrimOb.setPropTransf(credit.getPurp().getCd());
		} catch (Exception e) {
		} // no se obtuvo informacion, se puede omitir

		if (benPrimOb.getPropTransf() == null) {
			benPrimOb.setPropTransf("");
		}

		// Libre
		final StringBuilder libre = new StringBuilder("");

		String aux = null;

		// Libre is only written when escribirLibre is set. For a non-EUR amount, exchange blocks
		// of width 3, 13, 4 and 35 go first. A 35-wide block with the proprietary category purpose
		// is always last, so the widths passed add up to 90 for non-EUR and 35 for EUR.
		try {

			// se obtiene el importe original
			ActiveOrHistoricCurrencyAndAmount importe = null;
			try {
				importe = credit.getAmt().getInstdAmt();
			} catch (Exception e) {
				// no se obtuvo informacion
			}
			try {
				if (importe == null)
					importe = credit.getAmt().getEqvtAmt().getAmt();
			} catch (Exception e) {
				// no se obtuvo informacion
			}

			/*
			 * Si en el parametros se ha indicado la opcion de escribir el campo libre se rellena,
			 * con los datos de cambio si la operacion no es en euros.
			 */
			if (this.parametros.isEscribirLibre()) {
				// A null amount throws here and is caught by the outer catch. Libre then stays
				// unset, because setLibre is only reached at the end.
				if (!importe.getCcy().equals("EUR")) {
					// tipo de divisa
					try {
						aux = credit.getAmt().getEqvtAmt().getCcyOfTrf();
					} catch (Exception e) {
					} // no se obtuvo informacion
					libre.append(ConversorEscritura.registroAjustado(aux, 3));

					aux = null;
					// tipo de cambio
					try {
						aux = new BigIntegerConverter().toString(credit.getXchgRateInf().getXchgRate());
					} catch (Exception e) {
					} // no se obtuvo informacion
					libre.append(ConversorEscritura.registroAjustado(aux, 13));

					aux = null;
					try {
						aux = credit.getXchgRateInf().getRateTp().value();
					} catch (Exception e) {
					} // no se obtuvo informacion
					libre.append(ConversorEscritura.registroAjustado(aux, 4));

					aux = null;
					try {
						aux = credit.getXchgRateInf().getCtrctId();
					} catch (Exception e) {
					} // no se obtuvo informacion
					libre.append(ConversorEscritura.registroAjustado(aux, 35));
				}

				aux = null;
				try {
					// The proprietary category purpose is taken from PmtInf first and from the
					// transaction second.
					aux = pmtInf.getPmtTpInf().getCtgyPurp().getPrtry();
				} catch (Exception e) {
				}
				try {
					if (aux == null)
						aux = credit.getPmtTpInf().getCtgyPurp().getPrtry();
				} catch (Exception e) {
				}
				libre.append(ConversorEscritura.registroAjustado(aux, 35));

				benPrimOb.setLibre(libre.toString());
			}
		} catch (Exception e) {
			/*
			 * Seguramente sea porque no se ha indicado el importe
			 */
		}

		// por cada linea que se añade(incluida la de total) se incrementa el numero de registros
		// total
		numRegTot = numRegTot.add(BigInteger.ONE);

		return benPrimOb;
	}

	// Genera el registro con la direccion estructurada del beneficiario
	public DireccEstructBenTy getDireccStructBen(final PaymentInstruction30 pmtInf, final CreditTransferTransaction34 credit,
												 final String vCuaderno) throws Exception {

		PostalAddress24 postalAddress = null;
		try {
			postalAddress = credit.getCdtr().getPstlAdr();
		} catch (Exception e) {
			// no se obtuvo informacion
		}

		DireccEstructBenTy direccStructBen = null;

		StructAddressTy structAddress = null;
		try {
			// Any exception while converting the address counts as having no structured address.
			structAddress = new XmlToPlano(this.parametros).getAddressFromPostalStructAddress(postalAddress);
		} catch (Exception e) {
		}

		// sin direccion estructurada no se genera el registro
		if (structAddress == null)
			return direccStructBen;

		// The record is created and counted only once a structured address exists. Otherwise null
		// is returned and numRegTot is left unchanged.
		direccStructBen = factory.createDireccEstructBenTy();
		direccStructBen.setCodReg("03");
		direccStructBen.setCodOp("DIR");

		// When the caller passes the version it is reused as given. Only a null value triggers a
		// new lookup.
		if (vCuaderno == null) {
			/**
			 * Obtener el numero de version del cuaderno
			 */
			final String version = new XmlToPlano(this.parametros).getVersionCuaderno(pmtInf, credit);
			if (version == null) {
				throw new Exception("No se ha podido obtener la versión del cuaderno.");
			} else {
				direccStructBen.setVersCuad(version);
			}
		} else {
			direccStructBen.setVersCuad(vCuaderno);
		}

		direccStructBen.setEstructDirecc(structAddress);

		// por cada linea que se añade(incluida la de total) se incrementa el numero de registros
		// total
		numRegTot = numRegTot.add(BigInteger.ONE);

		return direccStructBen;
	}

	// Genera el registro de segundo beneficiario con la identificacion del ordenante y del
	// ultimo ordenante; devuelve null si no hay datos
	public BenSgOpTy getBenSegOp(final PaymentInstruction30 pmtInf, final CreditTransferTransaction34 credit,
								 final String vCuaderno) throws Exception {
		// Only IndexOutOfBoundsException is caught at this level. It drops the record without
		// counting it.
		try {
			final BenSgOpTy benSgOp = factory.createBenSgOpTy();
			benSgOp.setCodReg("03");
			benSgOp.setCodOp("SCT");

			if (vCuaderno == null) {
				/**
				 * Obtener el numero de version del cuaderno
				 */
				final String version = new XmlToPlano(this.parametros).getVersionCuaderno(pmtInf, credit);
				if (version == null) {
					throw new Exception("No se ha podido obtener la versión del cuaderno.");
				} else {
					benSgOp.setVersCuad(version);
				}
			} else {
				benSgOp.setVersCuad(vCuaderno);
			}

			// Numero de registro
			benSgOp.setNumDat("003");

			// referencia
			try {
				benSgOp.setRefOrd(credit.getPmtId().getEndToEndId());
			} catch (NullPointerException e) {
			}

			/**
			 * IDENTIFICADOR DEL ORDENANTE
			 *
			 * Dbtr.Id
			 */
			OrganisationIdentification29 tipoIdOrd1;
			PersonIdentification13 tipoIdOrd2;

			// obtenemos el objeto de identificador, esta es la cadena que obtenemos
			try {
				tipoIdOrd1 = pmtInf.getDbtr().getId().getOrgId();
			} catch (NullPointerException e) {
				tipoIdOrd1 = null;
			}

			try {
				tipoIdOrd2 = pmtInf.getDbtr().getId().getPrvtId();
			} catch (NullPointerException e) {
				tipoIdOrd2 = null;
			}

			// OrgId
			if (tipoIdOrd1 != null) {
				// Type 1 is an organisation, 2 a private person and 0 no identification. OrgId
				// takes priority over PrvtId.
				benSgOp.setTipoIdOrd(BigInteger.ONE);
				int nId = 0;

				/**
				 * Dbtr.Id.OrgId.Othr
				 */
				try {
					// The organisation codes carry a letter prefix: "I" for Othr.Id, "A" for
					// AnyBIC and "L" for LEI. The first one found goes to IdOrdCodOrg and the
					// second to IdOrdCodOrgSecond. AnyBIC takes priority over LEI, and LEI is only
					// used when there is no AnyBIC. For example Othr.Id "X1" with AnyBIC "B2"
					// gives "IX1" and "AB2".
					if (tipoIdOrd1.getOthr().size() > 0 && tipoIdOrd1.getOthr().get(0).getId() != null && !tipoIdOrd1.getOthr().get(0).getId().isEmpty())
						try {
							benSgOp.setIdOrdCodOrg("I" + tipoIdOrd1.getOthr().get(0).getId());
							nId++;
							benSgOp.setIdOrdEmiCodOrg(tipoIdOrd1.getOthr().get(0).getIssr());
						} catch (Exception e) {
							// algun campo del registro 'OrgId.Othr' no ha recibido valor
						}

					// anybic
					if (tipoIdOrd1.getAnyBIC() != null && !tipoIdOrd1.getAnyBIC().isEmpty()) {
						// OBLIGATORIO si no se informa el siguiente
						if (nId == 0)
							benSgOp.setIdOrdCodOrg("A" + tipoIdOrd1.getAnyBIC());
						else
							benSgOp.setIdOrdCodOrgSecond("A" + tipoIdOrd1.getAnyBIC());

						nId++;
					} else if (tipoIdOrd1.getLEI() != null && !tipoIdOrd1.getLEI().isEmpty()) {
						// OBLIGATORIO si no se informa el anterior
						if (nId == 0)
							benSgOp.setIdOrdCodOrg("L" + tipoIdOrd1.getLEI());
						else
							benSgOp.setIdOrdCodOrgSecond("L" + tipoIdOrd1.getLEI());
						nId++;
					}

					// With an OrgId present but no usable code, the whole record is dropped and
					// nothing is counted.
					if (nId == 0) {
						// no se ha informado ninguna identificacion de organizacion
						logger.error("Error: no se ha informado la identidad del Ordenante");
						return null;
					}

				} catch (Exception e) {
					// otro error no controlado
				}

				// se crean los vacios
				if (benSgOp.getIdOrdCodOrg() == null)
					benSgOp.setIdOrdCodOrg("");
				if (benSgOp.getIdOrdEmiCodOrg() == null)
					benSgOp.setIdOrdEmiCodOrg("");
				if (benSgOp.getIdOrdCodOrgSecond() == null)
					benSgOp.setIdOrdCodOrgSecond("");
			}
			// PrvtId
			else if (tipoIdOrd2 != null) {
				benSgOp.setTipoIdOrd(new BigInteger("2"));

				// A private person is identified by "J" plus Othr.Id. Without that id, the code is
				// built from the date and place of birth.
				if (tipoIdOrd2.getOthr().size() > 0 && tipoIdOrd2.getOthr().get(0).getId() != null && !tipoIdOrd2.getOthr().get(0).getId().isEmpty())
					try {
						benSgOp.setIdOrdCodPer("J" + tipoIdOrd2.getOthr().get(0).getId());
					} catch (Exception e) {
						// algun campo del registro 'PrvtId.Othr' no ha recibido valor
					}
				else if (tipoIdOrd2.getDtAndPlcOfBirth() != null) {
					try {
						benSgOp.setIdOrdCodPer(new IdFechaLugarNacimientoConverter().prepara(tipoIdOrd2.getDtAndPlcOfBirth()));
					} catch (Exception e) {
						// algun campo del registro 'DtAndPlcOfBirth' no ha recibido valor
					}
				}

				// PrvtId.Othr.Issr
				try {
					final String issr = tipoIdOrd2.getOthr().get(0).getIssr();

					// The issuer is copied only when it is non-empty and does not contain twelve
					// consecutive zeros.
					if (issr != null && !issr.isEmpty() && !issr.contains("000000000000"))
						benSgOp.setIdOrdEmiCodPer(tipoIdOrd2.getOthr().get(0).getIssr());
				} catch (Exception e) {
					// campo PrvtId.Othr.Issr no recibido
				}

				if (benSgOp.getIdOrdCodPer() == null)
					benSgOp.setIdOrdCodPer("");
				if (benSgOp.getIdOrdEmiCodPer() == null)
					benSgOp.setIdOrdEmiCodPer("");

			} else {
				// sin identificacion del ordenante
				benSgOp.setTipoIdOrd(new BigInteger("0"));
			}

			/**
			 * NOMBRE DEL ÚLTIMO ORDENANTE
			 *
			 * UltmtDbtr.Nm
			 */
			try {
				// The name comes from PmtInf.UltmtDbtr, and CdtTrfTxInf.UltmtDbtr is used when it
				// is missing or empty.
				benSgOp.setNomUltOrd(pmtInf.getUltmtDbtr().getNm());
			} catch (Exception e) {
				// no se obtuvo informacion
			}

			/**
			 * Si no viene en PmtInf se toma de CdtTrfTxInf.UltmtDbtr
			 */
			try {
				if (benSgOp.getNomUltOrd() == null || benSgOp.getNomUltOrd().isEmpty())
					benSgOp.setNomUltOrd(credit.getUltmtDbtr().getNm());
			} catch (Exception e) {
				// campo CdtTrfTxInf.UltmtDbtr.Nm no recibido
			}

			if (benSgOp.getNomUltOrd() == null)
				benSgOp.setNomUltOrd("");

			/**
			 * IDENTIFICADOR DEL ÚLTIMO ORDENANTE
			 *
			 * PmtInf.UltmtDbtr.Id y, si no viene, CdtTrfTxInf.UltmtDbtr.Id
			 */
			OrganisationIdentification29 tipoIdUltOrd1;
			PersonIdentification13 tipoIdUltOrd2;

			// obtenemos el objeto de identificador, esta es la cadena que obtenemos
			try {
				// PmtInf is checked before the transaction, separately for OrgId and PrvtId. So
				// the OrgId and PrvtId can come from different levels, and when both are found
				// OrgId wins.
				tipoIdUltOrd1 = pmtInf.getUltmtDbtr().getId().getOrgId();
			} catch (Exception e) {
				tipoIdUltOrd1 = null;
			}

			try {
				if (tipoIdUltOrd1 == null)
					tipoIdUltOrd1 = credit.getUltmtDbtr().getId().getOrgId();
			} catch (Exception e) {
				tipoIdUltOrd1 = null;
			}

			try {
				tipoIdUltOrd2 = pmtInf.getUltmtDbtr().getId().getPrvtId();
			} catch (Exception e) {
				tipoIdUltOrd2 = null;
			}

			try {
				if (tipoIdUltOrd2 == null)
					tipoIdUltOrd2 = credit.getUltmtDbtr().getId().getPrvtId();
			} catch (Exception e) {
				tipoIdUltOrd2 = null;
			}

			// UltmtDbtr.Id.OrgId
			if (tipoIdUltOrd1 != null) {
				benSgOp.setTipoIdUltOrd(IdOrd.UNO.getValue());
				int nId = 0;

				/**
				 * UltmtDbtr.Id.OrgId.Othr
				 */
				try {
					if (tipoIdUltOrd1.getOthr().size() > 0 && tipoIdUltOrd1.getOthr().get(0).getId() != null
							&& !tipoIdUltOrd1.getOthr().get(0).getId().isEmpty())
						try {
							benSgOp.setIdUltOrdCodOrg("I" + tipoIdUltOrd1.getOthr().get(0).getId());
							nId++;
							benSgOp.setIdUltOrdEmiCodOrg(tipoIdUltOrd1.getOthr().get(0).getIssr());
						} catch (Exception e) {
							// algun campo del registro 'UltmtDbtr.OrgId' no ha recibido valor
						}

					// anybic
					if (tipoIdUltOrd1.getAnyBIC() != null && !tipoIdUltOrd1.getAnyBIC().isEmpty()) {
						// OBLIGATORIO si no se informa el siguiente
						try {
							if (nId == 0)
								benSgOp.setIdUltOrdCodOrg("A" + tipoIdUltOrd1.getAnyBIC());
							else
								benSgOp.setIdUltOrdCodOrgSecond("A" + tipoIdUltOrd1.getAnyBIC());

							nId++;
						} catch (Exception e) {
							// campo OrgId.AnyBIC no recibido
						}
					} else if (tipoIdUltOrd1.getLEI() != null && !tipoIdUltOrd1.getLEI().isEmpty()) {
						// OBLIGATORIO si no se informa el anterior
						try {
							if (nId == 0)
								benSgOp.setIdUltOrdCodOrg("L" + tipoIdUltOrd1.getLEI());
							else
								benSgOp.setIdUltOrdCodOrgSecond("L" + tipoIdUltOrd1.getLEI());
							nId++;
						} catch (Exception e) {
							// campo OrgId.LEI no recibido
						}
					}

					// Returning null here also discards the ordering party data already filled in
					// above.
					if (nId == 0) {
						// no se ha informado ninguna identificacion de organizacion
						logger.error("Error: no se ha informado la identidad del último ordenante.");
						return null;
					}
				} catch (Exception e) {
					// otro error no controlado
				}

				if (benSgOp.getIdUltOrdCodOrg() == null)
					benSgOp.setIdUltOrdCodOrg("");
				if (benSgOp.getIdUltOrdEmiCodOrg() == null)
					benSgOp.setIdUltOrdEmiCodOrg("");
			}
			// PrvtId
			else if (tipoIdUltOrd2 != null) {
				benSgOp.setTipoIdUltOrd(IdOrd.DOS.getValue());

				if (tipoIdUltOrd2.getOthr().size() > 0 && tipoIdUltOrd2.getOthr().get(0).getId() != null)
					try {
						benSgOp.setIdUltOrdCodPer("J" + tipoIdUltOrd2.getOthr().get(0).getId());
					} catch (Exception e) {
						// algun campo del registro 'UltmtDbtr.PrvtId.Othr' no ha recibido valor
					}
				else if (tipoIdUltOrd2.getDtAndPlcOfBirth() != null) {
					try {
						benSgOp.setIdUltOrdCodPer(new IdFechaLugarNacimientoConverter().prepara(tipoIdUltOrd2.getDtAndPlcOfBirth()));
					} catch (Exception e) {
						// algun campo del registro 'DtAndPlcOfBirth' no ha recibido valor
					}
				}

				// UltmtDbtr.Id.PrvtId.Othr.Issr
				try {
					benSgOp.setIdUltOrdEmiCodPer(tipoIdUltOrd2.getOthr().get(0).getIssr());
				} catch (Exception e) {
					// campo UltmtDbtr.PrvtId.Othr.Issr no recibido
				}

				if (benSgOp.getIdUltOrdCodPer() == null)
					benSgOp.setIdUltOrdCodPer("");
				if (benSgOp.getIdUltOrdEmiCodPer() == null)
					benSgOp.setIdUltOrdEmiCodPer("");
			}

			// si no hay datos se devuelve null
			if ((benSgOp.getIdOrdEmiCodOrg() != null && !benSgOp.getIdOrdEmiCodOrg().isEmpty()) ||
					(benSgOp.getIdOrdCodOrg() != null && !benSgOp.getIdOrdCodOrg().isEmpty()) ||
					(benSgOp.getIdOrdEmiCodPer() != null && !benSgOp.getIdOrdEmiCodPer().isEmpty()) ||
					(benSgOp.getIdOrdCodPer() != null && !benSgOp.getIdOrdCodPer().isEmpty()) ||
					(benSgOp.getNomUltOrd() != null && !benSgOp.getNomUltOrd().isEmpty()) ||
					(benSgOp.getTipoIdUltOrd() != null && benSgOp.getTipoIdUltOrd().intValue() != 0) ||
					(benSgOp.getIdUltOrdCodOrg() != null && !benSgOp.getIdUltOrdCodOrg().isEmpty()) ||
					(benSgOp.getIdUltOrdEmiCodOrg() != null && !benSgOp.getIdUltOrdEmiCodOrg().isEmpty()) ||
					(benSgOp.getIdUltOrdCodPer() != null && !benSgOp.getIdUltOrdCodPer().isEmpty()) ||
					(benSgOp.getIdUltOrdEmiCodPer() != null && !benSgOp.getIdUltOrdEmiCodPer().isEmpty())) {
				// por cada linea que se añade(incluida la de total) se incrementa el numero de
				// registros
				// total
				numRegTot = numRegTot.add(BigInteger.ONE);

				return benSgOp;
			} else
				return null;
		} catch (IndexOutOfBoundsException e) {
			// no se genera el registro Segundo Beneficiario
			return null;
		}
	}

	// Genera el registro de tercer beneficiario con la identificacion del beneficiario y del
	// ultimo beneficiario; devuelve null si no hay datos
	public BenTrOpTy getBenTrOp(final PaymentInstruction30 pmtInf, final CreditTransferTransaction34 credit,
								final String vCuaderno) throws Exception {
		// Only IndexOutOfBoundsException is caught at this level. It drops the record without
		// counting it.
		try {
			final BenTrOpTy benTrOp = factory.createBenTrOpTy();
			benTrOp.setCodReg("03");
			benTrOp.setCodOp("SCT");

			if (vCuaderno == null) {
				/**
				 * Obtener el numero de version del cuaderno
				 */
				final String version = new XmlToPlano(this.parametros).getVersionCuaderno(pmtInf, credit);
				if (version == null) {
					throw new Exception("No se ha podido obtener la versión del cuaderno.");
				} else {
					benTrOp.setVersCuad(version);
				}
			} else {
				benTrOp.setVersCuad(vCuaderno);
			}

			// Numero de registro
			benTrOp.setNumDat("004");

			// referencia
			try {
				benTrOp.setRefOrd(credit.getPmtId().getEndToEndId());
			} catch (Exception e) {
				// no se obtuvo informacion
			}

			/**
			 * IDENTIFICADOR DEL BENEFICIARIO
			 * CdtTrfTxInf.Cdtr
			 */
			OrganisationIdentification29 tipoIdBen1;
			PersonIdentification13 tipoIdBen2;

			// obtenemos el objeto de identificador, esta es la cadena que obtenemos
			try {
				// OBLIGATORIO
				tipoIdBen1 = credit.getCdtr().getId().getOrgId();
			} catch (Exception e) {
				tipoIdBen1 = null;
			}

			try {
				// OBLIGATORIO
				tipoIdBen2 = credit.getCdtr().getId().getPrvtId();
			} catch (Exception e) {
				tipoIdBen2 = null;
			}

			// se trata OrgId
			if (tipoIdBen1 != null) {
				benTrOp.setTipoIdBen(IdOrd.UNO.getValue());

				if (tipoIdBen1.getAnyBIC() != null && !tipoIdBen1.getAnyBIC().isEmpty()) {
					benTrOp.setIdBenCodOrg("A" + tipoIdBen1.getAnyBIC());
				} else if (tipoIdBen1.getOthr().size() > 0 && tipoIdBen1.getOthr().get(0).getId() != null && !tipoIdBen1.getOthr().get(0).getId().isEmpty())
					try {
						benTrOp.setIdBenCodOrg("I" + tipoIdBen1.getOthr().get(0).getId());
					} catch (Exception e) {
						// algun campo del registro 'Cdtr.OrgId.Othr' no ha recibido valor
					}
				else if (tipoIdBen1.getLEI() != null && !tipoIdBen1.getLEI().isEmpty()) {
					try {
						benTrOp.setIdBenCodOrg("L" + tipoIdBen1.getLEI());
					} catch (Exception e) {
						// campo OrgId.LEI no recibido
					}
				} else {
					logger.error("Error en el unmarshall en el tercer beneficiario");
					return null;
				}

				try {
					// The issuer is always taken from the first Othr entry, even when the code
					// came from AnyBIC. An empty Othr list throws here and is caught locally,
					// leaving the issuer empty.
					benTrOp.setIdBenEmiCodOrg(tipoIdBen1.getOthr().get(0).getIssr());
				} catch (Exception e) {
					// campo CdtTrfTxInf.Cdtr.Id.OrgId.Othr.Issr no recibido
				}

				if (benTrOp.getIdBenCodOrg() == null)
					benTrOp.setIdBenCodOrg("");
				if (benTrOp.getIdBenEmiCodOrg() == null)
					benTrOp.setIdBenEmiCodOrg("");

				// se trata SchemeName/Proprietary
				try {
					String libre = "";
					try {
						if (tipoIdBen1.getOthr().get(0).getSchmeNm() != null && !tipoIdBen1.getOthr().get(0).getSchmeNm().getPrtry().isEmpty())
							libre = tipoIdBen1.getOthr().get(0).getSchmeNm().getPrtry().trim();
					} catch (NullPointerException e) {
						// no se obtuvo informacion
					}

					// The free field is left-justified to at least 35 characters: "ABC" becomes
					// "ABC" followed by 32 blanks. Longer values are not cut.
					libre = String.format("%-35s", libre);
					benTrOp.setLibre(libre);
				} catch (Exception e) {
					// no se pudo pasar la informacion del tag opcional 'SchmeNm.Prtry'
				}
			} else if (tipoIdBen2 != null) {

				/**
				 * CdtTrfTxInf.Cdtr.Id.PrvtId
				 */
				benTrOp.setTipoIdBen(IdOrd.DOS.getValue());

				// caso JXXXXXX
				if (tipoIdBen2.getOthr().size() > 0 && !tipoIdBen2.getOthr().get(0).getId().isEmpty())
					try {
						benTrOp.setIdBenCodPer("J" + tipoIdBen2.getOthr().get(0).getId());
					} catch (Exception e) {
						// algun campo del registro 'Cdtr.PrvtId.Othr' no ha recibido valor
					}
				// caso con fecha y lugar de nacimiento
				else if (tipoIdBen2.getDtAndPlcOfBirth() != null) {
					try {
						benTrOp.setIdBenCodPer(new IdFechaLugarNacimientoConverter().prepara(tipoIdBen2.getDtAndPlcOfBirth()));
					} catch (Exception e) {
						// algun campo del registro 'DtAndPlcOfBirth' no ha recibido valor
					}
				}

				// Identificacion del beneficiario: Emisor
				try {
					benTrOp.setIdBenEmiCodPer(tipoIdBen2.getOthr().get(0).getIssr());
				} catch (Exception e) {
					// campo CdtTrfTxInf.Cdtr.PrvtId.Othr.Issr no recibido
				}

				if (benTrOp.getIdBenCodPer() == null)
					benTrOp.setIdBenCodPer("");
				if (benTrOp.getIdBenEmiCodPer() == null)
					benTrOp.setIdBenEmiCodPer("");

				// se trata SchemeName/Proprietary
				try {
					String libre = "";
					try {
						if (tipoIdBen2.getOthr().get(0).getSchmeNm() != null && !tipoIdBen2.getOthr().get(0).getSchmeNm().getPrtry().isEmpty())
							libre = tipoIdBen2.getOthr().get(0).getSchmeNm().getPrtry().trim();
					} catch (NullPointerException e) {
						// no se obtuvo informacion
					}

					libre = String.format("%-35s", libre);
					benTrOp.setLibre(libre);
				} catch (Exception e) {
					// no se pudo pasar la informacion del tag opcional 'SchmeNm.Prtry'
				}
			} else {
				benTrOp.setTipoIdBen(IdOrd.CERO.getValue());
			}

			/**
			 * NOMBRE DEL ÚLTIMO BENEFICIARIO
			 * CdtTrfTxInf.UltmtCdtr.Nm
			 */
			try {
				// OBLIGATORIO si existe informacion de ultimo Beneficiario
				benTrOp.setNomUltBen(credit.getUltmtCdtr().getNm());
			} catch (Exception e) {
			}

			/**
			 * IDENTIFICADOR DEL ÚLTIMO BENEFICIARIO
			 *
			 * CdtTrfTxInf.UltmtCdtr.Id.OrgId o CdtTrfTxInf.UltmtCdtr.Id.PrvtId
			 */
			OrganisationIdentification29 tipoIdUltBen1;
			PersonIdentification13 tipoIdUltBen2;

			// obtenemos el objeto de identificador, esta es la cadena que obtenemos
			// en este caso son opcionales
			try {
				tipoIdUltBen1 = credit.getUltmtCdtr().getId().getOrgId();
			} catch (Exception e) {
				tipoIdUltBen1 = null;
			}

			try {
				tipoIdUltBen2 = credit.getUltmtCdtr().getId().getPrvtId();
			} catch (Exception e) {
				tipoIdUltBen2 = null;
			}

			// se trata OrgId
			if (tipoIdUltBen1 != null) {
				benTrOp.setTipoIdUltBen(IdOrd.UNO.getValue());

				if (tipoIdUltBen1.getAnyBIC() != null && !tipoIdUltBen1.getAnyBIC().isEmpty()) {
					benTrOp.setIdUltBenCodOrg("A" + tipoIdUltBen1.getAnyBIC());
				} else if (tipoIdUltBen1.getOthr().size() > 0 && tipoIdUltBen1.getOthr().get(0).getId() != null && !tipoIdUltBen1.getOthr().get(0).getId()
						.isEmpty())
					try {
						// caso sin AnyBIC y con Othr.Id
						benTrOp.setIdUltBenCodOrg("I" + tipoIdUltBen1.getOthr().get(0).getId());
					} catch (Exception e) {
						// algun campo del registro 'UltmtCdtr.OrgId.Othr' no ha recibido valor
					}
				else if (tipoIdUltBen1.getLEI() != null) {
					benTrOp.setIdUltBenCodOrg("L" + tipoIdUltBen1.getLEI());
				} else {
					logger.error("Error en el unmarshall en el tercer beneficiario");
					return null;
				}

				try {
					benTrOp.setIdUltBenEmiCodOrg(tipoIdUltBen1.getOthr().get(0).getIssr());
				} catch (Exception e) {
					// campo CdtTrfTxInf.UltmtCdtr.Id.OrgId.Othr.Issr no recibido
				}

				if (benTrOp.getIdUltBenCodOrg() == null)
					benTrOp.setIdUltBenCodOrg("");
				if (benTrOp.getIdUltBenEmiCodOrg() == null)
					benTrOp.setIdUltBenEmiCodOrg("");

			} else if (tipoIdUltBen2 != null) {
				benTrOp.setTipoIdUltBen(IdOrd.DOS.getValue());

				// caso JNNNNNNN
				if (tipoIdUltBen2.getOthr().size() > 0)
					try {
						benTrOp.setIdUltBenCodPer("J" + tipoIdUltBen2.getOthr().get(0).getId());
					} catch (Exception e) {
						// algun campo del registro 'UltmtCdtr.PrvtId.Othr' no ha recibido valor
					}
				// caso con Fecha y Lugar de nacimiento
				else if (tipoIdUltBen2.getDtAndPlcOfBirth() != null) {
					try {
						benTrOp.setIdUltBenCodPer(new IdFechaLugarNacimientoConverter().prepara(tipoIdUltBen2.getDtAndPlcOfBirth()));
					} catch (Exception e) {
						// algun campo del registro 'DtAndPlcOfBirth' no ha recibido valor
					}
				}

				// UltmtCdtr.Id.PrvtId.Othr.Issr
				try {
					benTrOp.setIdUltBenEmiCodPer(tipoIdUltBen2.getOthr().get(0).getIssr());
				} catch (Exception e) {
					// campo CdtTrfTxInf.UltmtCdtr.Id.PrvtId.Othr.Issr no recibido
				}

				if (benTrOp.getIdUltBenCodPer() == null)
					benTrOp.setIdUltBenCodPer("");
				if (benTrOp.getIdUltBenEmiCodPer() == null)
					benTrOp.setIdUltBenEmiCodPer("");
			}

			/**
			 * Si no hay datos se devuelve null
			 */
			if ((benTrOp.getTipoIdBen() == null || benTrOp.getTipoIdBen().intValue() == 0) &&
					(benTrOp.getIdBenCodOrg() == null || benTrOp.getIdBenCodOrg().isEmpty()) &&
					(benTrOp.getIdBenEmiCodOrg() == null || benTrOp.getIdBenEmiCodOrg().isEmpty()) &&
					(benTrOp.getIdBenCodPer() == null || benTrOp.getIdBenCodPer().isEmpty()) &&
					(benTrOp.getIdBenEmiCodPer() == null || benTrOp.getIdBenEmiCodPer().isEmpty()) &&
					(benTrOp.getNomUltBen() == null || benTrOp.getNomUltBen().isEmpty()) &&
					(benTrOp.getTipoIdUltBen() == null || benTrOp.getTipoIdUltBen().intValue() == 0) &&
					(benTrOp.getIdUltBenCodOrg() == null || benTrOp.getIdUltBenCodOrg().isEmpty()) &&
					(benTrOp.getIdUltBenEmiCodOrg() == null || benTrOp.getIdUltBenEmiCodOrg().isEmpty()) &&
					(benTrOp.getIdUltBenCodPer() == null || benTrOp.getIdUltBenCodPer().isEmpty()) &&
					(benTrOp.getIdUltBenEmiCodPer() == null || benTrOp.getIdUltBenEmiCodPer().isEmpty())) {

				return null;
			} else {
				// por cada linea que se añade(incluida la de total) se incrementa el numero de
				// registros
				// total
				numRegTot = numRegTot.add(BigInteger.ONE);

				return benTrOp;
			}

		} catch (IndexOutOfBoundsException e) {
			// no se genera el registro Tercer Beneficiario
			return null;
		}
	}

	// Genera el registro de total
	public TotSepaTy getTotSepa(final BigInteger numBeneficiarios) {
		// Must be called after all other records. It counts itself into numRegTot before storing
		// the total, and numBeneficiarios comes from the caller.
		final TotSepaTy totSepa = factory.createTotSepaTy();
		totSepa.setCodReg("04");
		totSepa.setCodOp("SCT");

		totSepa.setTotImp(impTot);
		totSepa.setNumRegIndiv(numBeneficiarios);

		numRegTot = numRegTot.add(BigInteger.ONE);

		totSepa.setNumRegTot(numRegTot);

		return totSepa;
	}

	/**
	 * True if any mandatory field was filled with a blank in any record of this instance.
	 */
	public boolean isWarning() {
		return warning;
	}

	private XMLGregorianCalendar getFechaCreacion() {
		return fechaCreacion;
	}

	private void setFechaCreacion(XMLGregorianCalendar fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}
}
