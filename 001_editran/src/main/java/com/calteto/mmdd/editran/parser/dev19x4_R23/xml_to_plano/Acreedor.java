/*
 * Builds the fixed-format records for one creditor block from ISO 20022 return data: a creditor
 * header, an optional structured creditor address, and for each transaction a first individual
 * record, an optional structured debtor address and an optional second individual record, then a
 * closing totals record. getCabAcrFech should run first because it stores the group creation date
 * that later address checks read. For each transaction, getIndivPrim runs before getIndivSegOp,
 * since it resets and may prefill the shared second record. The instance keeps a running amount
 * total, debit count and record count across all calls, and getTotAcrFech writes them out. Missing
 * mandatory data usually gives a logged warning, a blank placeholder and a raised warning flag; a
 * bad scheme version, amount, reason code, structured address or remittance reference throws
 * instead, some of them only when validation is not relaxed.
 */
package com.calteto.mmdd.editran.parser.dev19x4_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.dev_R23.sepa.AddressTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.CabOrdAcrFechTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.DireccEstructBenDeuTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.DireccEstructOrdAcrTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.StructAddressTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.TotOrdAcrFechTy;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.DateAndPlaceOfBirth1;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GenericOrganisationIdentification1;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GenericPersonIdentification1;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GroupHeader86;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OrganisationIdentification29;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalPaymentInstruction32;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalTransactionReference28;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PaymentTransaction105;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PersonIdentification13;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PostalAddress24;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.RmtInfException;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All counters and the warning flag live on the instance and nothing here resets them, so the
 * totals record reflects every record built through this object.
 */
public class Acreedor {

	/**
	 * Creates every record and nested sub-record built in this class.
	 */
	private final ObjectFactory factory;
	/**
	 * Run settings; isQuitarValidaciones() turns several hard failures into defaults and skips the
	 * address and remittance checks.
	 */
	private final Parametros parametros;
	/**
	 * Running sum of debit amounts in euro cents, increased by each getIndivPrim call that parses
	 * an amount, and reported by getTotAcrFech.
	 */
	private BigInteger impTot = BigInteger.ZERO;
	/**
	 * Number of first individual records built, incremented once per getIndivPrim call that
	 * returns.
	 */
	private BigInteger numDebit = BigInteger.ZERO;
	/**
	 * Running count of every record produced through this object, including the totals record
	 * itself.
	 */
	private BigInteger numRegTot = BigInteger.ZERO;
	/**
	 * Second individual record passed from getIndivPrim to getIndivSegOp: each getIndivPrim call
	 * resets it, and prefills it only when the debtor has a second organisation identifier.
	 */
	private IndivSegOpTy indivSegOp = null;
	/**
	 * Sticky flag: once any mandatory value is missing it stays true for the life of the instance.
	 */
	private boolean warning = false;

	/**
	 * Group header creation timestamp, set by getCabAcrFech and passed to every address check; it
	 * is null until that method runs.
	 */
	private XMLGregorianCalendar fechaCreacion = null;

	private static final Logger logger = LoggerFactory.getLogger(Acreedor.class);

	public Acreedor(Parametros parametros) {
		this.factory = new ObjectFactory();
		this.parametros = parametros;
	}

	/**
	 * Builds the creditor header record (code 22, data number 002) from the group header, the
	 * original group and payment-instruction info and an original transaction reference, and
	 * counts it once in numRegTot.
	 */
	public CabOrdAcrFechTy getCabAcrFech(GroupHeader86 grpHdr, OriginalGroupHeader17 orgGrpInf,
			OriginalPaymentInstruction32 orgPmtInf, OriginalTransactionReference28 orgTxRef) throws Exception {

		// Must happen before the checkAddress call further down, which reads this stored date.
		setFechaCreacion(grpHdr.getCreDtTm());

		CabOrdAcrFechTy cabAcrFech = factory.createCabOrdAcrFechTy();
		cabAcrFech.setResto(factory.createRestoCabTy());
		cabAcrFech.getResto().setAdResto(factory.createAdRestoTy());

		cabAcrFech.setCodReg("22");

		// Maps the local instrument code to the scheme version: CORE gives 19143, COR1 gives 19154
		// under relaxed validation and 19143 otherwise, and B2B gives 19445. An unknown code, or a
		// null anywhere in the getter chain, goes to the catch below.
		try {
			// Version Cuaderno
			if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))
				cabAcrFech.setVersCuad("19143");
			else if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))
				if (parametros.isQuitarValidaciones())
					cabAcrFech.setVersCuad("19154");
				else
					cabAcrFech.setVersCuad("19143");
			else if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))
				cabAcrFech.setVersCuad("19445");
			else
				throw new Exception();
		} catch (Exception e) {
			// Relaxed validation falls back to 19143; otherwise the header cannot be built and the
			// whole call fails with this message.
			if (parametros.isQuitarValidaciones())
				cabAcrFech.setVersCuad("19143");
			else
				throw new Exception(
						"No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
		}

		cabAcrFech.setNumDat("002");

		// Identificador del acreedor
		String idAcr = null;
		// The creditor id comes from the first source that yields a value, in this order:
		// organisation Othr[0] id, private Othr[0] id, organisation AnyBIC, LEI, then date and
		// place of birth. Each step swallows its own exception, so a missing branch just passes on
		// to the next.
		try {
			idAcr = orgTxRef.getCdtrSchmeId().getId().getOrgId().getOthr()
					.get(0).getId().trim();
		} catch (Exception e) {
		}
		// Unlike the organisation id above, the private Othr id is taken without trimming.
		try {
			if (idAcr == null)
				idAcr = orgTxRef.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0)
						.getId();
		} catch (Exception e) {
		}
		try {
			if (idAcr == null)
				idAcr = orgTxRef.getCdtrSchmeId().getId().getOrgId().getAnyBIC().trim();
		} catch (Exception e) {
		}
		try {
			if (idAcr == null)
				idAcr = orgTxRef.getCdtrSchmeId().getId().getOrgId().getLEI().trim();
		} catch (Exception e) {
		}
		// Birth data gives the formatted date, then province and city, then the country. A
		// province or city longer than 11 characters is cut to its first 12, so a 15-character
		// city adds only 12 characters.
		try {
			if (idAcr == null) {
				DateAndPlaceOfBirth1 value = orgTxRef.getCdtrSchmeId().getId().getPrvtId().getDtAndPlcOfBirth();
				if (value != null) {
					String fecha = "";
					String prov = "";
					String city = "";
					if (value.getBirthDt() != null)
						fecha = new DateConverter().toString(value.getBirthDt());
					if (value.getPrvcOfBirth() != null)
						prov = value.getPrvcOfBirth();
					if (prov.length() > 11)
						prov = value.getPrvcOfBirth().substring(0, 12);
					if (value.getCityOfBirth() != null)
						city = value.getCityOfBirth();
					if (city.length() > 11)
						city = value.getCityOfBirth().substring(0, 12);

					idAcr = fecha + prov + city + value.getCtryOfBirth();
				}
			}
		} catch (Exception e) {
		}
		// A null or empty id does not fail the header: the field gets a single-space placeholder
		// and a warning is raised.
		try {
			if (idAcr == null || idAcr.isEmpty())
				throw new Exception();
			cabAcrFech.setIdOrdAcr(idAcr);
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Identificador del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
			cabAcrFech.setIdOrdAcr(" ");
			warning = true;
		}

		// Fecha de devolucion
		try {
			// The original settlement date is preferred. The group header creation timestamp is
			// the fallback, and a warning is raised only if that setter also throws.
			if (orgTxRef == null || orgTxRef.getIntrBkSttlmDt() == null)
				throw new Exception();
			cabAcrFech.setFechDevo(orgTxRef.getIntrBkSttlmDt());
		} catch (Exception e) {
			try {
				cabAcrFech.setFechDevo(grpHdr.getCreDtTm());
			} catch (Exception e1) {
				logger.warn(
						"No se obtuvo informacion para el dato obligatorio [Fecha de Devolucion] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
				warning = true;
			}
		}
		// Nombre del acreedor
		String nomAcr = null;
		// Only the creditor party name is read; a missing or empty name becomes a space
		// placeholder.
		try {
			if (nomAcr == null)
				nomAcr = orgTxRef.getCdtr().getPty().getNm();
		} catch (Exception e) {
		}
		try {
			if (nomAcr == null || nomAcr.isEmpty())
				throw new Exception();
			cabAcrFech.setNomOrdAcr(nomAcr);
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Nombre del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
			cabAcrFech.setNomOrdAcr(" ");
			warning = true;
		}
		// Direccion del acreedor
		PostalAddress24 postalAddress = null;
		// The flat address is always set, possibly empty; getDireccStructAcr builds the structured
		// form separately from the same postal address.
		try {
			postalAddress = orgTxRef.getCdtr().getPty().getPstlAdr();
		} catch (Exception e) {
		}
		cabAcrFech.setAdrOrdAcr(getAddressFromPostalAddress(postalAddress));
		// The address is validated only when validations are on, against the creation date stored
		// at the start of this method.
		if (!parametros.isQuitarValidaciones())
			XmlToPlano.checkAddress(postalAddress, getFechaCreacion());

		// Cuenta del acreedor
		try {
			// A missing account chain gives a blank account and a warning, not a failure.
			cabAcrFech.setCuenOrdAcr(orgTxRef.getCdtrAcct().getId().getIBAN());
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Cuenta del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
			cabAcrFech.setCuenOrdAcr(" ");
			warning = true;
		}
		// Identificador del fichero original
		try {
			// The original file id and the original payment-info id are optional; failures are
			// ignored and the fields stay unset.
			cabAcrFech.getResto().getAdResto().setIdFichOriginal(orgGrpInf.getOrgnlMsgId().trim());
		} catch (Exception e) {
		}
		// Reference del adeudo original
		try {
			cabAcrFech.getResto().getAdResto().setOrgnlPmtInfId(orgPmtInf.getOrgnlPmtInfId().trim());
		} catch (Exception e) {
		}
		// When the original group info's first status reason already names an originator, the
		// payment-instruction originator and reason code are not copied into this header.
		boolean bYaHayStsRsnInf = false;

		try {
			if (orgGrpInf.getStsRsnInf().get(0).getOrgtr() != null) {
				bYaHayStsRsnInf = true;
			}
		} catch (Exception e) {
		}

		if (!bYaHayStsRsnInf) {
			// Identificador Motivo Devolucion
			try {
				// The originator is taken from the first payment-instruction status reason, using
				// its BIC first.
				cabAcrFech.getResto().getAdResto()
						.setOrgtr(orgPmtInf.getStsRsnInf().get(0).getOrgtr().getId()
								.getOrgId().getAnyBIC().trim());
			} catch (Exception e) {
			}
			// Si no se ha introducido el BIC del motivo de rechazo, se introduce el
			// nombre de la entidad
			try {
				// The name is used only when the BIC step left the originator null.
				if (cabAcrFech.getResto().getAdResto().getOrgtr() == null)
					cabAcrFech.getResto().getAdResto()
							.setOrgtr(orgPmtInf.getStsRsnInf().get(0).getOrgtr().getNm()
									.trim());
			} catch (Exception e) {
			}
			// Codigo Motivo Devolucion
			try {
				cabAcrFech.getResto().getAdResto()
						.setStatusReason(orgPmtInf.getStsRsnInf().get(0).getRsn().getCd()
								.trim());
			} catch (Exception e) {
			}
		}

		// Counts this header in the record total.
		numRegTot = numRegTot.add(BigInteger.ONE);

		return cabAcrFech;
	}

	/**
	 * Builds the optional structured creditor address record (code 22, data number 100). It
	 * returns null and counts nothing when the postal address is absent or holds nothing but a
	 * country; the town and country checks in getAddressFromPostalStructAddress can throw.
	 */
	public DireccEstructOrdAcrTy getDireccStructAcr(OriginalTransactionReference28 orgTxRef) throws Exception {
		// Direccion del acreedor
		PostalAddress24 postalAddress = null;
		try {
			postalAddress = orgTxRef.getCdtr().getPty().getPstlAdr();
		} catch (Exception e) {
		}

		DireccEstructOrdAcrTy direccStructAcr = null;

		StructAddressTy structAddress = getAddressFromPostalStructAddress(postalAddress);

		if (structAddress == null)
			return direccStructAcr;

		direccStructAcr = factory.createDireccEstructOrdAcrTy();

		direccStructAcr.setCodReg("22");

		// Same version mapping as in the header; it runs only once a structured address exists.
		try {
			// Version Cuaderno
			if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))
				direccStructAcr.setVersCuad("19143");
			else if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))
				if (parametros.isQuitarValidaciones())
					direccStructAcr.setVersCuad("19154");
				else
					direccStructAcr.setVersCuad("19143");
			else if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))
				direccStructAcr.setVersCuad("19445");
			else
				throw new Exception();

		} catch (Exception e) {
			// Relaxed validation defaults to 19143; otherwise this record fails.
			if (parametros.isQuitarValidaciones())
				direccStructAcr.setVersCuad("19143");
			else
				throw new Exception(
						"No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Direccion estructurada de Acreedor]");
		}

		direccStructAcr.setNumDato("100");
		direccStructAcr.setEstructDirecc(structAddress);

		// Counted only when a record is actually returned.
		numRegTot = numRegTot.add(BigInteger.ONE);

		return direccStructAcr;
	}

	/**
	 * Builds the first individual record (code 23, data number 003) for one transaction. It adds
	 * the amount to impTot and one each to numDebit and numRegTot. A non-empty motDevo argument
	 * stops the reason code from being read out of the transaction status.
	 */
	public IndivPrimObTy getIndivPrim(PaymentTransaction105 pmtTxInf, String motDevo) throws Exception {
		IndivPrimObTy indivPrimOb = factory.createIndivPrimObTy();

		indivPrimOb.setCodReg("23");

		// Every nested sub-record is created first, so the setters below can write into them
		// without null checks.
		indivPrimOb.setCodigo(factory.createCodigoTy());
		indivPrimOb.setReferencia(factory.createReferenciaIndivUnoTy());
		indivPrimOb.setReferencia1(factory.createReferenciaIndivDosTy());
		indivPrimOb.setCampo9(factory.createCampo9Ty());
		indivPrimOb.setCampo15(factory.createCampo15Ty());
		indivPrimOb.setCampo18(factory.createCampo18Ty());

		// Drops any second record left over from the previous transaction before this one can fill
		// it.
		indivSegOp = null;
		try {
			// Version Cuaderno
			if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))
				indivPrimOb.setVersCuad("19143");
			else if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))
				if (parametros.isQuitarValidaciones())
					indivPrimOb.setVersCuad("19154");
				else
					indivPrimOb.setVersCuad("19143");
			else if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))
				indivPrimOb.setVersCuad("19445");
			else
				throw new Exception();
		} catch (Exception e) {
			// Relaxed validation defaults to 19143; otherwise building this record fails.
			if (parametros.isQuitarValidaciones())
				indivPrimOb.setVersCuad("19143");
			else
				throw new Exception(
						"No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Primero Individual Obligatorio]");
		}

		indivPrimOb.setNumDat("003");
		// The original end-to-end id becomes the debit reference; when missing, a space
		// placeholder and a warning are used.
		try {
			// Referencia del adeudo
			indivPrimOb.getReferencia().setAdReferenciaAd(pmtTxInf.getOrgnlEndToEndId().trim());
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Referencia del adeudo] en el registro [Primero Individual Obligatorio]");
			indivPrimOb.getReferencia().setAdReferenciaAd(" ");
			warning = true;
		}

		// Referencia unica del mandato del deudor
		try {
			indivPrimOb.getReferencia1().setAdRefUnicMdto(pmtTxInf.getOrgnlTxRef().getMndtRltdInf().getMndtId().trim());
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Referencia unica del mandato] en el registro [Primero Individual Obligatorio]");
			indivPrimOb.getReferencia1().setAdRefUnicMdto(" ");
			warning = true;
		}

		// Sequencia del adeudo
		try {
			// The sequence type enum value; when missing, only a warning is raised and the field
			// stays unset, with no placeholder.
			indivPrimOb.getCodigo().setAdSecuencia(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSeqTp().value().trim());
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Sequencia del adeudo] en el registro [Primero Individual Obligatorio]");
			warning = true;
		}

		// Categoria de proposito del pago
		try {
			// Category purpose is optional and copied untrimmed.
			indivPrimOb.setCatProp(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getCtgyPurp().getCd());
		} catch (Exception e) {
		}

		// Importe del adeudo
		try {
			// Only EUR amounts are accepted. A missing amount or currency ends in the generic
			// catch and becomes 0 with a warning; currency and format errors are
			// IllegalArgumentException and are rethrown.
			ActiveOrHistoricCurrencyAndAmount importe = pmtTxInf.getOrgnlTxRef().getAmt().getInstdAmt();
			if (!importe.getCcy().equals("EUR"))
				throw new IllegalArgumentException("El valor " + importe.getValue() + " debe estar indicado en EUR");

			String value = importe.getValue().toString();

			// Decimal text longer than 12 characters is rejected: 123456789.12 (12 characters)
			// passes, 1234567890.12 (13) fails.
			if (value.length() > 12) {
				throw new IllegalArgumentException("El valor " + importe.getValue()
						+ " no debe inluir mas de 11 digitos en total y un caracter separador antes de los dos decimales.");
			}

			// Converts to cents: 1234.56 becomes 123456.00, and its integer part 123456 is stored
			// and summed.
			BigDecimal valorFormateado = new BigDecimal(value).multiply(new BigDecimal(100L));

			// The cent value may have at most 11 digits. Any fraction beyond cents is dropped by
			// toBigInteger, so 10.005 yields 1000.
			if (valorFormateado.toBigInteger().toString().length() > 11) {
				throw new IllegalArgumentException("El importe " + value
						+ " no tiene un formato adecuado. Compruebe el valor en el fichero XML.");
			}

			indivPrimOb.setImporte(valorFormateado.toBigInteger());
			impTot = impTot.add(valorFormateado.toBigInteger());
		} catch (IllegalArgumentException e) {
			// Rethrown so that format errors abort the record instead of being turned into a zero
			// amount by the next catch.
			throw e;
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Importe del adeudo] en el registro [Primero Individual Obligatorio]");
			indivPrimOb.setImporte(new BigInteger("0"));
			warning = true;
		}

		// The mandate signature date is mandatory only in the sense of raising a warning; no
		// placeholder is written.
		try {
			// Fecha de firma del mandato original
			indivPrimOb.getCampo9().setAdFechaFirmaMdto(pmtTxInf.getOrgnlTxRef().getMndtRltdInf().getDtOfSgntr());
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Fecha de firma del mandato] en el registro [Primero Individual Obligatorio]");
			warning = true;
		}

		// The debtor agent BIC is set only when it is non-blank; its absence is silent.
		try {
			// Identificador BIC del deudor
			if (!pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getBICFI().trim().isEmpty())
				indivPrimOb.setBic(pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getBICFI().trim());
		} catch (Exception e) {
		}

		// The debtor name is copied untrimmed; a missing chain gives a space placeholder.
		try {
			// Nombre del deudor
			indivPrimOb.setNombre(pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getNm());
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Nombre del deudor] en el registro [Primero Individual Obligatorio]");
			indivPrimOb.setNombre(" ");
			warning = true;
		}

		// Direccion del deudor
		PostalAddress24 postalAddress = null;
		try {
			postalAddress = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getPstlAdr();
		} catch (Exception e) {
		}

		// Same flat-address conversion and validation as for the creditor, here for the debtor.
		indivPrimOb.setAddress(getAddressFromPostalAddress(postalAddress));
		if (!parametros.isQuitarValidaciones())
			XmlToPlano.checkAddress(postalAddress, getFechaCreacion());

		// Both identification kinds are fetched independently; when both exist, the organisation
		// branch below wins.
		OrganisationIdentification29 tipoIdDeu1 = null;
		PersonIdentification13 tipoIdDeu2 = null;

		try {
			tipoIdDeu1 = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId();
		} catch (Exception e) {
		}
		try {
			tipoIdDeu2 = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId();
		} catch (Exception e) {
		}

		// Sets the id type to 1 for an organisation, 2 for a private person and 0 when neither
		// exists. Any failure inside is swallowed, leaving whatever was already set.
		try {
			// Tipo de identificacion de Beneficiario o Deudor
			// Identificador del deudor
			if (tipoIdDeu1 != null) { // Identificacion de la organizacion
				indivPrimOb.setTipoIdBenDeu(1);

				StringBuilder idDeuCod1 = null;
				StringBuilder idDeuCod1Second = null;
				StringBuilder idDeuEmiCod1 = new StringBuilder();

				try {
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr() != null)
						for (GenericOrganisationIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId()
								.getOrgId().getOthr()) {
							if (othr.getId() != null) {
								idDeuCod1 = new StringBuilder("I");
								idDeuCod1.append(othr.getId());
							}
						}
					// Identificador emisor del documento

					try {
						for (GenericOrganisationIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId()
								.getOrgId().getOthr()) {
							if (idDeuCod1 != null)
								if (othr.getIssr() != null)
									idDeuEmiCod1.append(othr.getIssr());
						}
					} catch (Exception e) {
					}
				} catch (Exception e) {
				}
				// AnyBIC is coded with prefix A: it becomes the primary code when there is no Othr
				// id, otherwise the second code.
				try {
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getAnyBIC() != null)
						if (idDeuCod1 == null)
							idDeuCod1 = new StringBuilder("A"
									+ pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getAnyBIC());
						else
							idDeuCod1Second = new StringBuilder("A"
									+ pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getAnyBIC());
				} catch (Exception e) {
				}
				// The LEI, prefix L, fills the first free slot and is dropped when both are taken.
				// Example: Othr id X plus a BIC Y gives primary IX and second AY, and the LEI is
				// ignored.
				try {
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getLEI() != null)
						if (idDeuCod1 == null)
							idDeuCod1 = new StringBuilder("L"
									+ pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getLEI());
						else if (idDeuCod1Second == null)
							idDeuCod1Second = new StringBuilder("L"
									+ pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getLEI());
				} catch (Exception e) {
				}

				if (idDeuCod1 != null)
					indivPrimOb.setIdBenDeuCod(idDeuCod1.toString());
				if (idDeuEmiCod1.length() != 0)
					indivPrimOb.getCampo15().setAdIdBenDeuEmiCod(idDeuEmiCod1.toString());
				// A second code creates the second individual record here so that getIndivSegOp
				// reuses it instead of building an empty one.
				if (idDeuCod1Second != null) {
					indivSegOp = factory.createIndivSegOpTy();
					indivSegOp.setResto(factory.createRestoTy());
					indivSegOp.getResto().setAdSegundo(factory.createAdSegundoOpcionalTy());
					indivSegOp.getResto().getAdSegundo().setIdDeuSegundo(idDeuCod1Second.toString());
				}
			} else if (tipoIdDeu2 != null) { // Identificacion del titular
				// For a private person the code starts with J, followed by every non-null Othr id
				// concatenated in order.
				indivPrimOb.setTipoIdBenDeu(2);

				StringBuilder idDeuCod2 = null;
				StringBuilder idDeuEmiCod2 = new StringBuilder();
				try {
					if (!pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getOthr().isEmpty()) {
						idDeuCod2 = new StringBuilder("J");

						for (GenericPersonIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId()
								.getPrvtId().getOthr())
							if (othr.getId() != null)
								idDeuCod2.append(othr.getId());
						// Identificador emisor del documento
						try {
							for (GenericPersonIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId()
									.getPrvtId().getOthr())
								if (othr.getIssr() != null)
									idDeuEmiCod2.append(othr.getIssr());
						} catch (Exception e) {
						}
					}
				} catch (Exception e) {
				}
				// When date and place of birth are present, they replace any J code with B plus
				// date, province, city and country, using the same cut to 12 characters as for the
				// creditor.
				try {
					DateAndPlaceOfBirth1 value = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId()
							.getDtAndPlcOfBirth();
					if (value != null) {
						idDeuCod2 = new StringBuilder("B");
						String fecha = "";
						String prov = "";
						String city = "";
						if (value.getBirthDt() != null)
							fecha = new DateConverter().toString(value.getBirthDt());
						if (value.getPrvcOfBirth() != null)
							prov = value.getPrvcOfBirth();
						if (prov.length() > 11)
							prov = value.getPrvcOfBirth().substring(0, 12);
						if (value.getCityOfBirth() != null)
							city = value.getCityOfBirth();
						if (city.length() > 11)
							city = value.getCityOfBirth().substring(0, 12);
						idDeuCod2.append(fecha + prov + city + value.getCtryOfBirth());
					}
				} catch (Exception e) {
				}
				if (idDeuCod2 != null)
					indivPrimOb.setIdBenDeuCod(idDeuCod2.toString());
				if (idDeuEmiCod2.length() != 0)
					indivPrimOb.getCampo15().setAdIdBenDeuEmiCod(idDeuEmiCod2.toString());
			} else
				indivPrimOb.setTipoIdBenDeu(0);
		} catch (Exception e) {
		}
		// The account identifier type is always A.
		try {
			// Identificador de cuenta
			indivPrimOb.setIdCuen(IdCuenTy.A);
		} catch (Exception e) {
		}
		// The debtor IBAN is trimmed; a missing chain gives a space placeholder and a warning.
		try {
			// Cuenta del deudor
			indivPrimOb.setCuenDeu(pmtTxInf.getOrgnlTxRef().getDbtrAcct().getId().getIBAN().trim());
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Cuenta del deudor] en el registro [Primero Individual Obligatorio]");
			indivPrimOb.setCuenDeu(" ");
			warning = true;
		}
		// Codigo de proposito
		try {
			// The purpose code is optional.
			indivPrimOb.getCampo18().setAdProposito(pmtTxInf.getOrgnlTxRef().getPurp().getCd());
		} catch (Exception e) {
		}
		// Informacion utilizada para el concepto
		StringBuilder cpto = new StringBuilder();
		// Structured remittance takes precedence over unstructured. Only the first Strd entry is
		// read, and its fields are concatenated with no separators; each one is skipped silently
		// when missing.
		try {
			if (!pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().isEmpty()) {
				try {
					// With validation on, the first Strd entry must have creditor reference type
					// SCOR and a non-null reference. Any null link in that chain also ends in the
					// RmtInfException, wrapping the cause.
					if (!parametros.isQuitarValidaciones() && (!pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry()
							.getCd().name().trim().equals("SCOR")
							|| pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
									.get(0).getCdtrRefInf().getRef() == null))
						throw new Exception();
				} catch (Exception e) {
					throw new RmtInfException("Faltan los elementos obligatorios "
							+ "<RmtInf><Strd><CdtrRefInf><Tp><CdOrPrtry><Cd> con valor [SCOR]"
							+ " y <RmtInf><Strd><CdtrRefInf><Ref> no nulo", e);
				}

				// The referenced document type, issuer, number and date come only from the first
				// RfrdDocInf entry.
				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry()
							.getCd().name().trim());
				} catch (Exception e) {
				}

				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry()
							.getPrtry().trim());
				} catch (Exception e) {
				}

				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getIssr()
							.trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef()
									.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getNb().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getRltdDt().toString()
							.trim());
				} catch (Exception e) {
				}

				// Document amounts are appended as plain decimal text, taking the first entry of
				// each amount list.
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getRfrdDocAmt().getDuePyblAmt().getValue().toString().trim());
				} catch (Exception e) {
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef()
							.getRmtInf().getStrd().get(0).getRfrdDocAmt().getDscntApldAmt().get(0).getAmt().getValue()
							.toString().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getRfrdDocAmt().getCdtNoteAmt().getValue().toString().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef()
							.getRmtInf().getStrd().get(0).getRfrdDocAmt().getTaxAmt().get(0).getAmt().getValue()
							.toString().trim());
				} catch (Exception e) {
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef()
							.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAmt()
									.getValue().toString().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef()
							.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getCdtDbtInd()
									.name().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef()
							.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn()
									.trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef()
							.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn()
									.trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef()
							.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAddtlInf()
									.trim());
				} catch (Exception e) {
				}

				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getRfrdDocAmt().getRmtdAmt().getValue().toString().trim());
				} catch (Exception e) {
				}

				// Creditor reference type, issuer and reference text follow the document data.
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getCdtrRefInf().getTp().getCdOrPrtry().getPrtry().trim());
				} catch (Exception e) {
				}

				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getCdtrRefInf().getTp().getIssr().trim());
				} catch (Exception e) {
				}

				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getCdtrRefInf().getRef().trim());
				} catch (Exception e) {
				}
				// Invoicer name, address, identifiers, residence and contact details are appended
				// in that order.
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getNm().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getPstlAdr().getAdrTp().getCd().name().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getPstlAdr().getDept().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getPstlAdr().getSubDept().trim());
				} catch (Exception e) {
				}

				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getPstlAdr().getStrtNm().trim());
				} catch (Exception e) {
				}

				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getPstlAdr().getBldgNb().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getPstlAdr().getPstCd().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getPstlAdr().getTwnNm().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getPstlAdr().getCtrySubDvsn().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getPstlAdr().getCtry().trim());
				} catch (Exception e) {
				}
				// All invoicer address lines are appended in order, and null lines are skipped.
				try {
					for (String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf()
							.getStrd().get(0).getInvcr().getPstlAdr().getAdrLine()) {
						if (adrLine != null)
							cpto.append(adrLine);
					}
				} catch (Exception e) {
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getId().getOrgId().getAnyBIC().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr()
							.get(0).getId().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr()
							.get(0).getSchmeNm().getCd().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr()
							.get(0).getSchmeNm().getPrtry().trim());
				} catch (Exception e) {
				}

				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr()
							.get(0).getIssr().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0)
									.getId().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0)
									.getSchmeNm().getCd().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0)
									.getSchmeNm().getPrtry().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0)
									.getIssr().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getCtryOfRes().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getCtctDtls().getNm().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getCtctDtls().getPhneNb().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getCtctDtls().getMobNb().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getCtctDtls().getFaxNb().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcr().getCtctDtls().getEmailAdr().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf()
							.getStrd().get(0).getInvcr().getCtctDtls().getOthr().get(0).getId().trim());
				} catch (Exception e) {
				}
				// The invoicee fields mirror the invoicer sequence above.
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcee().getNm().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcee().getPstlAdr().getAdrTp().getCd().name().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcee().getPstlAdr().getDept().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcee().getPstlAdr().getSubDept().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcee().getPstlAdr().getStrtNm().trim());
				} catch (Exception e) {
				}

				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcee().getPstlAdr().getBldgNb().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcee().getPstlAdr().getPstCd().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcee().getPstlAdr().getTwnNm().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcee().getPstlAdr().getCtrySubDvsn().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcee().getPstlAdr().getCtry().trim());
				} catch (Exception e) {
				}
				try {
					for (String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf()
							.getStrd().get(0).getInvcee().getPstlAdr().getAdrLine()) {
						if (adrLine != null)
							cpto.append(adrLine);
					}
				} catch (Exception e) {
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getId().getOrgId().getAnyBIC().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr()
							.get(0).getId().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr()
							.get(0).getSchmeNm().getCd().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr()
							.get(0).getSchmeNm().getPrtry().trim());
				} catch (Exception e) {
				}

				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr()
							.get(0).getIssr().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
							.getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
							.getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
							.getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
							.getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0)
									.getId().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0)
									.getSchmeNm().getCd().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0)
									.getSchmeNm().getPrtry().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0)
									.getIssr().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcee().getCtryOfRes().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcee().getCtctDtls().getNm().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcee().getCtctDtls().getPhneNb().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcee().getCtctDtls().getMobNb().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcee().getCtctDtls().getFaxNb().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
									.getInvcee().getCtctDtls().getEmailAdr().trim());
				} catch (Exception e) {
				}
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf()
							.getStrd().get(0).getInvcee().getCtctDtls().getOthr().get(0).getId().trim());
				} catch (Exception e) {
				}
				// Additional remittance lines close the structured concept.
				try {
					for (String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf()
							.getStrd().get(0).getAddtlRmtInf())
						if (adrLine != null)
							cpto.append(adrLine);
				} catch (Exception e) {
				}
			}
			// Campo libre para informacion no estructurada
			else if (pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd() != null
					&& !pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().isEmpty()) {
				// The unstructured form adds only its first line, and only when there is no
				// structured entry.
				cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().get(0));
			}
		} catch (RmtInfException e) {
			// RmtInfException is passed up; any other failure, such as a missing RmtInf, just
			// leaves the concept empty.
			throw e;
		} catch (Exception e) {
		}
		try {
			// The concept stays unset when nothing was collected.
			if (cpto.length() != 0)
				indivPrimOb.setCpto(cpto.toString());
		} catch (Exception e) {
		}
		// The variable is reset before each lookup so that a missing invoicer or invoicee address
		// is not confused with the debtor address checked earlier.
		postalAddress = null;
		try {
			postalAddress = pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
					.getInvcr().getPstlAdr();
		} catch (Exception e) {
		}
		if (!parametros.isQuitarValidaciones())
			XmlToPlano.checkAddress(postalAddress, getFechaCreacion());

		postalAddress = null;
		try {
			postalAddress = pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
					.getInvcee().getPstlAdr();
		} catch (Exception e) {
		}
		if (!parametros.isQuitarValidaciones())
			XmlToPlano.checkAddress(postalAddress, getFechaCreacion());
		// Reads the first status reason code only when the caller passed none. A code of exactly 4
		// characters is accepted, and any length under relaxed validation; an absent or empty code
		// is not an error at this point.
		if ((motDevo == null) || (motDevo.isEmpty())) {
			try {
				String cd = null;
				try {
					cd = pmtTxInf.getStsRsnInf().get(0).getRsn().getCd();
				} catch (Exception e) {
				}
				if ((cd != null) && (!cd.isEmpty())) {
					if ((cd.length() == 4) || (parametros.isQuitarValidaciones()))
						indivPrimOb.setMotDevo(cd);
					else
						throw new Exception();
				}
			} catch (Exception e) {
				// Both a wrong-length code and any unexpected failure in this block surface with
				// this message.
				throw new Exception(
						"Campo [Motivo de la devolucion] con valor no reconocido en el registro [Primero Individual Obligatorio]");
			}
		}
		// The warning fires only when motDevo is null and no code was found; an empty-string
		// argument does not raise it.
		if ((motDevo == null) && (indivPrimOb.getMotDevo() == null)) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Motivo de la devolucion] en el registro [Primero Individual Obligatorio]");
			warning = true;
		}
		try {
			indivPrimOb.setFechCobOrig(pmtTxInf.getOrgnlTxRef().getReqdColltnDt());
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Fecha de cobro original] en el registro [Primero Individual Obligatorio]");
			warning = true;
		}
		try {
			// The free field is explicitly set to empty.
			indivPrimOb.setLibre("");
		} catch (Exception e) {
		}

		// One more debit and one more record for the totals.
		numDebit = numDebit.add(BigInteger.ONE);
		numRegTot = numRegTot.add(BigInteger.ONE);

		return indivPrimOb;
	}

	/**
	 * Builds the structured debtor address record (code 23, data number 100) in the same way
	 * getDireccStructAcr does for the creditor. It returns null and counts nothing for an absent
	 * or country-only address.
	 */
	public DireccEstructBenDeuTy getDireccStructDeu(PaymentTransaction105 pmtTxInf) throws Exception {

		// Direccion del deudor
		PostalAddress24 postalAddress = null;
		try {
			postalAddress = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getPstlAdr();
		} catch (Exception e) {
		}

		DireccEstructBenDeuTy direccStructDeu = null;

		StructAddressTy structAddress = getAddressFromPostalStructAddress(postalAddress);

		if (structAddress == null)
			return direccStructDeu;

		direccStructDeu = factory.createDireccEstructBenDeuTy();

		// The version mapping and its relaxed-validation fallback match the other records.
		direccStructDeu.setCodReg("23");

		try {
			// Version Cuaderno
			if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))
				direccStructDeu.setVersCuad("19143");
			else if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))
				if (parametros.isQuitarValidaciones())
					direccStructDeu.setVersCuad("19154");
				else
					direccStructDeu.setVersCuad("19143");
			else if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))
				direccStructDeu.setVersCuad("19445");
			else
				throw new Exception();
		} catch (Exception e) {
			if (parametros.isQuitarValidaciones())
				direccStructDeu.setVersCuad("19143");
			else
				throw new Exception(
						"No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Dirección estructurada de Deudor]");
		}

		direccStructDeu.setNumDato("100");
		direccStructDeu.setEstructDirecc(structAddress);

		numRegTot = numRegTot.add(BigInteger.ONE);

		return direccStructDeu;
	}

	/**
	 * Completes the second individual record (code 23, data number 004) for a transaction. It is
	 * returned and counted only when the original instruction id or the originator ends up
	 * non-blank; otherwise null is returned, even if getIndivPrim prefilled a second debtor id.
	 */
	public IndivSegOpTy getIndivSegOp(PaymentTransaction105 pmtTxInf) throws Exception {
		// Reuses the instance getIndivPrim prefilled, or creates an empty one when there was no
		// second debtor code.
		if (indivSegOp == null) {
			indivSegOp = factory.createIndivSegOpTy();
			indivSegOp.setResto(factory.createRestoTy());
			indivSegOp.getResto().setAdSegundo(factory.createAdSegundoOpcionalTy());
		}

		indivSegOp.setCodReg("23");

		try {
			// Version Cuaderno
			if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))
				indivSegOp.setVersCuad("19143");
			else if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))
				if (parametros.isQuitarValidaciones())
					indivSegOp.setVersCuad("19154");
				else
					indivSegOp.setVersCuad("19143");
			else if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))
				indivSegOp.setVersCuad("19445");
			else
				throw new Exception();
		} catch (Exception e) {
			// Relaxed validation defaults to 19143; otherwise the record fails.
			if (parametros.isQuitarValidaciones())
				indivSegOp.setVersCuad("19143");
			else
				throw new Exception(
						"No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Primero Individual Obligatorio]");
		}

		indivSegOp.setNumDat("004");

		// The status id and the original instruction id are optional; failures leave them unset.
		try {
			indivSegOp.getResto().getAdSegundo().setEstatusId(pmtTxInf.getStsId());
		} catch (Exception e1) {
		}

		try {
			indivSegOp.getResto().getAdSegundo().setOrgnlInstrId(pmtTxInf.getOrgnlInstrId().trim());
		} catch (Exception e1) {
		}

		// The originator comes from the transaction's first status reason, with its BIC preferred.
		try {
			// Identificador Motivo Devolucion
			indivSegOp.getResto().getAdSegundo()
					.setOrgtr(pmtTxInf.getStsRsnInf().get(0).getOrgtr().getId().getOrgId()
							.getAnyBIC().trim());
		} catch (Exception e1) {
		}
		
		// Unlike the header, an empty BIC here also falls back to the originator name.
		try {
			// Si no se ha introducido el BIC del motivo de rechazo, se introduce el
			// nombre de la entidad
			if ((indivSegOp.getResto().getAdSegundo().getOrgtr() == null)
					|| (indivSegOp.getResto().getAdSegundo().getOrgtr().isEmpty()))
				indivSegOp.getResto().getAdSegundo()
						.setOrgtr(pmtTxInf.getStsRsnInf().get(0).getOrgtr().getNm().trim());
		} catch (Exception e1) {
		}

		// The free area is padded to exactly 473 spaces.
		indivSegOp.getResto().getAdSegundo().setLibre(String.format("%-473s", ""));

		// Decides whether the record is worth emitting; only a returned record adds to numRegTot.
		if (((indivSegOp.getResto().getAdSegundo().getOrgnlInstrId() != null)
				&& (!indivSegOp.getResto().getAdSegundo().getOrgnlInstrId().trim().isEmpty()))
				|| ((indivSegOp.getResto().getAdSegundo().getOrgtr() != null)
						&& (!indivSegOp.getResto().getAdSegundo().getOrgtr().trim().isEmpty()))) {
			numRegTot = numRegTot.add(BigInteger.ONE);
			return indivSegOp;
		}

		return null;
	}

	/**
	 * Builds the creditor totals record (code 24) from the running counters. idAcr comes from the
	 * caller instead of being derived again, so it should match the header value. The date uses
	 * the same settlement-date and creation-time fallback as the header, read from the given
	 * transaction.
	 */
	public TotOrdAcrFechTy getTotAcrFech(GroupHeader86 grpHdr, OriginalPaymentInstruction32 orgPmtInf,
			PaymentTransaction105 pmtTxInf, String idAcr) throws Exception {
		TotOrdAcrFechTy totAcrFech = factory.createTotOrdAcrFechTy();

		totAcrFech.setCodReg("24");

		// Identificador del acreedor: el de su cabecera
		totAcrFech.setIdOrdAcr(idAcr);

		try {
			// Fecha de devolucion
			if (pmtTxInf.getOrgnlTxRef().getIntrBkSttlmDt() == null)
				throw new Exception();
			totAcrFech.setFechDevo(pmtTxInf.getOrgnlTxRef().getIntrBkSttlmDt());
		} catch (Exception e) {
			try {
				totAcrFech.setFechDevo(grpHdr.getCreDtTm());
			} catch (Exception e1) {
				logger.warn(
						"No se obtuvo informacion para el dato obligatorio [Fecha de Devolucion] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
				warning = true;
			}
		}

		// impTot is in cents and covers every amount parsed on this instance.
		try {
			// Importe total
			totAcrFech.setTotImp(impTot);
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Importe total] en el registro [Total de Acreedor por Fecha de Cobro]");
			warning = true;
		}

		try {
			// Numero de operaciones
			totAcrFech.setNumAdeuds(numDebit);
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Numero de operaciones] en el registro [Total de Acreedor por Fecha de Cobro]");
			warning = true;
		}

		// The record counts itself before the total is written: a header, two first individual
		// records and this totals record give 4.
		numRegTot = numRegTot.add(BigInteger.ONE);

		totAcrFech.setNumTotRegs(numRegTot);

		return totAcrFech;
	}

	/**
	 * True once any record built by this instance lacked mandatory data.
	 */
	public boolean isWarning() {
		return warning;
	}

	/**
	 * Concatenates all address lines and splits the text into DirViaNomNumDom (first 50
	 * characters), DirCpLoc (next 50) and DirProv (next 40); anything past 140 characters is
	 * dropped. A null address or an empty line list yields an empty record.
	 */
	public AddressTy getAddressFromPostalAddress(PostalAddress24 postalAddress) throws Exception {

		AddressTy address = factory.createAddressTy();

		if (postalAddress == null)
			return address;

		StringBuilder direccion = new StringBuilder();

		if (postalAddress.getAdrLine().size() > 0) {
			for (String aux : postalAddress.getAdrLine()) {
				direccion.append(aux);
			}

			if (direccion.length() > 0) {
				// Example: 120 characters of lines give 50, then 50, then 20.
				int maxLength = direccion.length() < 50 ? direccion.length() : 50;
				address.setDirViaNomNumDom(direccion.substring(0, maxLength));
				direccion.delete(0, maxLength);
			}

			if (direccion.length() > 0) {
				int maxLength = direccion.length() < 50 ? direccion.length() : 50;
				address.setDirCpLoc(direccion.substring(0, maxLength));
				direccion.delete(0, maxLength);
			}
			if (direccion.length() > 0) {
				int maxLength = direccion.length() < 40 ? direccion.length() : 40;
				address.setDirProv(direccion.substring(0, maxLength));
				direccion.delete(0, maxLength);
			}

			// The country is copied only on this path, so an address with a country but no lines
			// leaves it unset.
			if (postalAddress.getCtry() != null)
				address.setPais(postalAddress.getCtry().trim());

			return address;
		}

		return address;
	}

	/**
	 * Builds the structured address by copying every non-null field. It requires a town name and a
	 * country whenever any other field is present, and throws when either is null or empty.
	 */
	public StructAddressTy getAddressFromPostalStructAddress(PostalAddress24 postalAddress) throws Exception {

		StructAddressTy structAddress = null;

		// Returns null for a null address or one rejected by
		// Comprobaciones.algunCampoStringNoEsNull.
		if ((postalAddress == null) || (!Comprobaciones.algunCampoStringNoEsNull(postalAddress)))
			return structAddress;

		try {
			structAddress = factory.createStructAddressTy();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Records whether any field other than country was present, since a country on its own
		// does not make a structured record.
		boolean bHayMasQuePais = false;

		if (postalAddress.getDept() != null) {
			structAddress.setDept(postalAddress.getDept());
			bHayMasQuePais = true;
		}
		if (postalAddress.getSubDept() != null) {
			structAddress.setSubDept(postalAddress.getSubDept());
			bHayMasQuePais = true;
		}
		if (postalAddress.getStrtNm() != null) {
			structAddress.setStName(postalAddress.getStrtNm());
			bHayMasQuePais = true;
		}
		if (postalAddress.getBldgNb() != null) {
			structAddress.setBldgNumber(postalAddress.getBldgNb());
			bHayMasQuePais = true;
		}
		if (postalAddress.getBldgNm() != null) {
			structAddress.setBldgName(postalAddress.getBldgNm());
			bHayMasQuePais = true;
		}
		if (postalAddress.getFlr() != null) {
			structAddress.setFloor(postalAddress.getFlr());
			bHayMasQuePais = true;
		}
		if (postalAddress.getPstBx() != null) {
			structAddress.setPoBox(postalAddress.getPstBx());
			bHayMasQuePais = true;
		}
		if (postalAddress.getRoom() != null) {
			structAddress.setRoom(postalAddress.getRoom());
			bHayMasQuePais = true;
		}
		if (postalAddress.getPstCd() != null) {
			structAddress.setPoCode(postalAddress.getPstCd());
			bHayMasQuePais = true;
		}
		if (postalAddress.getTwnNm() != null) {
			structAddress.setTownName(postalAddress.getTwnNm());
			bHayMasQuePais = true;
		}
		if (postalAddress.getTwnLctnNm() != null) {
			structAddress.setTownLctnName(postalAddress.getTwnLctnNm());
			bHayMasQuePais = true;
		}
		if (postalAddress.getDstrctNm() != null) {
			structAddress.setDistName(postalAddress.getDstrctNm());
			bHayMasQuePais = true;
		}
		if (postalAddress.getCtrySubDvsn() != null) {
			structAddress.setSubCountry(postalAddress.getCtrySubDvsn());
			bHayMasQuePais = true;
		}
		if (postalAddress.getCtry() != null)
			structAddress.setCountry(postalAddress.getCtry());

		// A country-only address returns null here, before the town and country checks.
		if (!bHayMasQuePais)
			return null;

		/*
		 * comprueba que el campo TwnNm venga informado
		 */
		if (bHayMasQuePais && ((structAddress.getTownName() == null) || (structAddress.getTownName().isEmpty())))
			throw new Exception("La etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma estruturada.");

		/*
		 * comprueba que el campo Ctry venga informado
		 */

		if (bHayMasQuePais && ((structAddress.getCountry() == null) || (structAddress.getCountry().isEmpty())))
			throw new Exception("La etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma estruturada.");

		return structAddress;
	}

	/**
	 * Read by every checkAddress call; it returns null if getCabAcrFech has not run yet.
	 */
	private XMLGregorianCalendar getFechaCreacion() {
		return fechaCreacion;
	}

	private void setFechaCreacion(XMLGregorianCalendar fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}
}
