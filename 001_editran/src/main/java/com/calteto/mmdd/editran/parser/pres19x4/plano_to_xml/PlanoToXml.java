/*
 * Builds ISO 20022 direct-debit objects (JAXB classes from the iso20022 package) out of the parsed
 * records of a fixed-width SEPA presentation. getGrpHdr fills the group header from the presenter
 * header and the file totals. getPmtInf builds one payment-information block from a
 * creditor/collection-date header. getDebit builds one transaction from an individual record's
 * parts. Almost every element is filled in its own try/catch, so a null, blank or malformed source
 * field just leaves that element out, while a few elements get fixed fallbacks such as NOTPROVIDED
 * or the proprietary scheme name SEPA. The object factory and the warning flag are the only state
 * shared across calls, and both getPmtInf and getDebit read isVariosPropositos from DatosTotales
 * to decide at which level the payment-type information goes.
 */
package com.calteto.mmdd.editran.parser.pres19x4.plano_to_xml;

import com.calteto.mmdd.editran.dao.pres19x4.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.ChargeBearerType1Code;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.DirectDebitTransactionInformation9;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.GroupHeader39;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.PaymentInstructionInformation4;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.PaymentMethod2Code;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.SequenceType1Code;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.Address;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivCuarOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivTrOpTy;
import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.ParejaEntidad;
import com.calteto.mmdd.editran.util.config.SepaPatterns;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.regex.Matcher;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Convierte una instancia de la clase Sepa a Xml SEPA
 */
public class PlanoToXml
{
	/**
	 * Every ISO 20022 element built by the methods below is requested from this one JAXB
	 * ObjectFactory.
	 */
	private final ObjectFactory factory;
	/**
	 * Only getPostalAddressFromAddress sets this, when it sees an address with lines but no
	 * country. Nothing in this class sets it back to false, so it records whether any such address
	 * appeared during the life of this instance.
	 */
	private boolean warning = false;

	private final static Logger logger = LoggerFactory.getLogger(PlanoToXml.class);

	public PlanoToXml()
	{
		factory = new ObjectFactory();
	}

	/**
	 * Length bounds used by ibanTest: a trimmed value shorter than 15 or longer than 34 characters
	 * is rejected before any arithmetic.
	 */
	public static final int IBANNUMBER_MIN_SIZE = 15;
	public static final int IBANNUMBER_MAX_SIZE = 34;
	/**
	 * Divisor of the mod-97 IBAN check: a well-formed IBAN, once rearranged and turned into
	 * digits, leaves remainder 1.
	 */
	public final BigInteger IBANNUMBER_MAGIC_NUMBER = new BigInteger("97");

	/**
	 * Checks IBAN check digits. It trims the value, checks the length, moves the first four
	 * characters to the end, replaces each character by Character.getNumericValue (digits stay as
	 * they are, letters A..Z become 10..35) and tests whether the remainder modulo 97 is 1. A null
	 * argument throws NullPointerException at trim. A character with no numeric value contributes
	 * "-1" to the digit string, which can make the BigInteger constructor throw
	 * NumberFormatException to the caller.
	 */
	public boolean ibanTest(String accountNumber)
	{
		String newAccountNumber = accountNumber.trim();
		if (newAccountNumber.length() < IBANNUMBER_MIN_SIZE || newAccountNumber.length() > IBANNUMBER_MAX_SIZE)
			return false;

		// 1. rearrange
		newAccountNumber = newAccountNumber.substring(4) + newAccountNumber.substring(0, 4);
		// 2. perform numeric substitution
		StringBuilder numericAccountNumber = new StringBuilder();
		for (int i = 0; i < newAccountNumber.length(); i++)
		{
			// getNumericValue gives lowercase letters the same values as uppercase ones, so letter
			// case does not change the result.
			numericAccountNumber.append(Character.getNumericValue(newAccountNumber.charAt(i)));
		}
		// 3. perform a modulus operand
		BigInteger ibanNumber = new BigInteger(numericAccountNumber.toString());
		// 4. if result = 1 ok
		return ibanNumber.mod(IBANNUMBER_MAGIC_NUMBER).intValue() == 1;
	}

	/**
	 * Builds the group header from the presenter header and the totals. Each field is set in its
	 * own guarded step, so a null argument, a null getter result or a bad number leaves only that
	 * field unset and the method always returns a header without throwing Exception.
	 */
	public GroupHeader39 getGrpHdr(CabPresTy cabPres, DatosTotales datosTotales)
	{
		GroupHeader39 grpHdr = factory.createGroupHeader39();

		try
		{
			// MsgId is the trimmed file identifier, with no length cut applied here.
			grpHdr.setMsgId(cabPres.getIdFich().trim());
		}
		catch (Exception e)
		{
		}

		try
		{
			// The time part is zeroed on the object returned by getFechCre before it is stored, so
			// CreDtTm carries the creation date at midnight. A null date fails at setHour and
			// leaves CreDtTm unset.
			XMLGregorianCalendar creDtTm = cabPres.getFechCre();
			creDtTm.setHour(0);
			creDtTm.setMinute(0);
			creDtTm.setSecond(0);
			grpHdr.setCreDtTm(creDtTm);
		}
		catch (Exception e)
		{
		}

		try
		{
			grpHdr.setNbOfTxs(datosTotales.getNumRegIndiv().toString());
		}
		catch (Exception e)
		{
		}
		try
		{
			// ImpTot is in cents. For example, 12345 becomes 123.45, and 100 becomes 1, which
			// setScale(2) turns into 1.00. Dividing by 100 always terminates. setScale(2) without
			// a rounding mode would throw only if more than two decimals remained, and in that
			// case the catch leaves CtrlSum unset.
			grpHdr.setCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
		}
		catch (Exception e)
		{
		}

		try
		{
			// The name is trimmed before the party is created, so a null name leaves InitgPty
			// absent. The identification step below creates InitgPty in that case.
			String nomPres = cabPres.getNomPres().trim();
			grpHdr.setInitgPty(factory.createPartyIdentification32());
			grpHdr.getInitgPty().setNm(nomPres);
		}
		catch (Exception e)
		{
		}

		try
		{
			String idPres = cabPres.getIdPres().trim();
			// The eighth character of the trimmed presenter id decides the identification kind. An
			// id shorter than eight characters throws here, before any Id is set, and the
			// initiating party is left without identification.
			char idPresChar = idPres.charAt(7);

			if (grpHdr.getInitgPty() == null)
			{
				grpHdr.setInitgPty(factory.createPartyIdentification32());
			}
			grpHdr.getInitgPty().setId(factory.createParty6Choice());
			// Uppercase letters other than X, Y and Z select an organisation identifier, while
			// digits and X, Y or Z select a private one. The comparison is case-sensitive, so
			// lowercase x, y and z fall in the organisation branch. A character that is neither a
			// letter nor a digit matches no branch and leaves the empty Party6Choice that was set
			// just above.
			if (Character.isLetter(idPresChar) && (idPresChar != 'X') && (idPresChar != 'Y') && (idPresChar != 'Z'))
			{
				// Es letra y es distinto de X,Y,Z -> Persona Juridica
				grpHdr.getInitgPty().getId().setOrgId(factory.createOrganisationIdentification4());
				// The isEmpty guard makes sure index 0 exists. get(0) then receives the whole
				// trimmed presenter id and the proprietary scheme name SEPA.
				if (grpHdr.getInitgPty().getId().getOrgId().getOthr().isEmpty())
				{
					grpHdr.getInitgPty().getId().getOrgId().getOthr()
							.add(factory.createGenericOrganisationIdentification1());
				}
				grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).setId(idPres);
				grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0)
						.setSchmeNm(factory.createOrganisationIdentificationSchemeName1Choice());
				grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).getSchmeNm().setPrtry("SEPA");

			}
			else if (Character.isDigit(idPresChar)
					|| (Character.isLetter(idPresChar)
							&& ((idPresChar == 'X') || (idPresChar == 'Y') || (idPresChar == 'Z'))))
			{
				// Es un numero o es letra y es X,Y,Z -> Persona Fisica
				grpHdr.getInitgPty().getId().setPrvtId(factory.createPersonIdentification5());
				// Same as the organisation branch, but under PrvtId: the first Othr entry is
				// created if missing and receives the full id and the SEPA scheme name.
				if (grpHdr.getInitgPty().getId().getPrvtId().getOthr().isEmpty())
				{
					grpHdr.getInitgPty().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
				}
				grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).setId(idPres);
				grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0)
						.setSchmeNm(factory.createPersonIdentificationSchemeName1Choice());
				grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).getSchmeNm().setPrtry("SEPA");
			}
		}
		catch (Exception e)
		{
		}

		return grpHdr;
	}

	/**
	 * Builds one payment-information block for a creditor and collection date. Most fields are set
	 * in guarded steps that leave the element out on failure. The creditor postal address call is
	 * not guarded, so an exception from getPostalAddressFromAddress, or a null cabAcrFech at that
	 * point, propagates to the caller. The creditor agent always ends up with either a looked-up
	 * BIC or NOTPROVIDED.
	 */
	public PaymentInstructionInformation4 getPmtInf(CabPresTy cabPres, CabAcrFechTy cabAcrFech,
			IndivPrimObTy indivPrimOb, DatosTotales datosTotales, long numPmtInfIguales) throws Exception
	{
		PaymentInstructionInformation4 pmtInf = factory.createPaymentInstructionInformation4();

		try
		{
			String pmtInfId;

			// The id is the creditor id cut to 16 characters, plus the collection date's text,
			// plus "/" and numPmtInfIguales. For example, a 20-character creditor id keeps its
			// first 16 characters and, with a counter of 2, ends in "/2". A null anywhere along
			// the way leaves PmtInfId unset.
			if (cabAcrFech.getIdAcr().trim().length() > 16)
				pmtInfId = cabAcrFech.getIdAcr().trim().substring(0, 16) + cabAcrFech.getFechCobro().toString().trim() + "/" + numPmtInfIguales;
			else
				pmtInfId = cabAcrFech.getIdAcr().trim() + cabAcrFech.getFechCobro().toString().trim() + "/" + numPmtInfIguales;
			pmtInf.setPmtInfId(pmtInfId);
		}
		catch (Exception e)
		{
		}

		try
		{
			pmtInf.setPmtMtd(PaymentMethod2Code.DD);
		}
		catch (Exception e)
		{
		}

		try
		{
			// Count and control sum come from the same totals as the group header. CtrlSum uses
			// the same cents-to-euros conversion, so 12345 becomes 123.45.
			pmtInf.setNbOfTxs(datosTotales.getNumRegIndiv().toString());
		}
		catch (Exception e)
		{
		}

		try
		{
			pmtInf.setCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
		}
		catch (Exception e)
		{
		}

		// The payment-type information is placed at this level only when the file does not mix
		// purposes. getDebit fills the same fields per transaction in the opposite case. With null
		// totals, neither level fills them.
		if (datosTotales != null && !datosTotales.isVariosPropositos())
		{
			try
			{
				pmtInf.setPmtTpInf(factory.createPaymentTypeInformation20());
				pmtInf.getPmtTpInf().setSvcLvl(factory.createServiceLevel8Choice());
				pmtInf.getPmtTpInf().getSvcLvl().setCd("SEPA");
			}
			catch (Exception e)
			{
			}

			try
			{
				// PmtTpInf is created again here only if the service-level step failed before
				// creating it, so a failure there does not block the local instrument.
				if (pmtInf.getPmtTpInf() == null)
				{
					pmtInf.setPmtTpInf(factory.createPaymentTypeInformation20());
				}
				pmtInf.getPmtTpInf().setLclInstrm(factory.createLocalInstrument2Choice());
				// Version mapping: 19143 gives CORE, 19154 gives COR1 and 19445 gives B2B. Any
				// other value leaves an LclInstrm with no code.
				if (cabPres.getVersCuad().trim().equals("19143"))
				{
					pmtInf.getPmtTpInf().getLclInstrm().setCd("CORE");
				}
				else
				{
					if (cabPres.getVersCuad().trim().equals("19154"))
					{
						pmtInf.getPmtTpInf().getLclInstrm().setCd("COR1");

					}
					else
					{
						if (cabPres.getVersCuad().trim().equals("19445"))
						{
							pmtInf.getPmtTpInf().getLclInstrm().setCd("B2B");
						}
					}
				}
			}
			catch (Exception e)
			{
			}

			try
			{
				if (pmtInf.getPmtTpInf() == null)
				{
					pmtInf.setPmtTpInf(factory.createPaymentTypeInformation20());
				}

				// The sequence type of the whole block is taken from the individual record passed
				// in. If fromValue rejects the text or a getter returns null, SeqTp stays unset.
				pmtInf.getPmtTpInf().setSeqTp(SequenceType1Code.fromValue(indivPrimOb.getTipoAd().value().trim()));
			}
			catch (Exception e)
			{
			}

			try
			{
				// CtgyPurp is added only when the record's category purpose is non-blank after
				// trimming.
				if (!indivPrimOb.getCatProp().trim().isEmpty())
				{
					if (pmtInf.getPmtTpInf() == null)
						pmtInf.setPmtTpInf(factory.createPaymentTypeInformation20());
					pmtInf.getPmtTpInf().setCtgyPurp(factory.createCategoryPurpose1Choice());
					pmtInf.getPmtTpInf().getCtgyPurp().setCd(indivPrimOb.getCatProp().trim());
				}
			}
			catch (Exception e)
			{
			}
		}

		try
		{
			pmtInf.setReqdColltnDt(cabAcrFech.getFechCobro());
		}
		catch (Exception e)
		{
		}

		try
		{
			if (!cabAcrFech.getNomAcr().trim().isEmpty())
			{
				pmtInf.setCdtr(factory.createPartyIdentification32());
				pmtInf.getCdtr().setNm(cabAcrFech.getNomAcr().trim());
			}
		}
		catch (Exception e)
		{
		}
		// Cdtr is created even when the name is blank, because the postal address is attached to
		// it unconditionally. The helper returns null for an empty address, which leaves Cdtr
		// without one.
		if (pmtInf.getCdtr() == null)
		{
			pmtInf.setCdtr(factory.createPartyIdentification32());
		}
		pmtInf.getCdtr().setPstlAdr(getPostalAddressFromAddress(cabAcrFech.getAdrAcr()));

		try
		{
			// The creditor account is copied as an IBAN without running ibanTest.
			if (!cabAcrFech.getCuenAcr().trim().isEmpty())
			{
				pmtInf.setCdtrAcct(factory.createCashAccount16());
				pmtInf.getCdtrAcct().setId(factory.createAccountIdentification4Choice());
				pmtInf.getCdtrAcct().getId().setIBAN(cabAcrFech.getCuenAcr().trim());
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			// The BIC lookup only works for accounts starting with "ES" or "PT". Any other account
			// throws into the catch below, which writes NOTPROVIDED.
			List<ParejaEntidad> entidades = SepaParser.getEntidades();

			if (!cabAcrFech.getCuenAcr().trim().startsWith("ES") && !cabAcrFech.getCuenAcr().trim().startsWith("PT"))
			{
				throw new Exception();
			}

			// The key is characters 4 to 11, right after the country code and check digits: "ES91"
			// followed by "21000418…" gives "21000418". An account shorter than 12 characters
			// throws here and ends with NOTPROVIDED.
			String entYOf = cabAcrFech.getCuenAcr().trim().substring(4, 12);
			String bic = null;

			// The loop looks for an exact entity-and-office match and does not stop at the first
			// hit, so with duplicate keys the last matching entry wins.
			for (ParejaEntidad entidad : entidades)
			{
				if (entYOf.equals(entidad.getEntidadYOficina()))
				{
					bic = entidad.getBic();
				}
			}

			// Fallback: an entry whose text after the first four characters trims to "*" matches
			// every office of that entity. For example, "2100*" matches the key "21000418". Again,
			// the last match wins.
			if (bic == null)
			{
				for (ParejaEntidad entidad : entidades)
				{
					if (entidad.getEntidadYOficina().substring(4, entidad.getEntidadYOficina().length()).trim()
							.equals("*") && entYOf.startsWith(entidad.getEntidadYOficina().substring(0, 4)))
					{
						bic = entidad.getBic();
					}
				}
			}

			// If nothing matched, bic is still null and matcher throws NullPointerException. That
			// case and a value that fails ANY_BIC both end in the catch.
			Matcher m = SepaPatterns.ANY_BIC.matcher(bic);
			if (!m.matches())
			{
				throw new Exception();
			}

			pmtInf.setCdtrAgt(factory.createBranchAndFinancialInstitutionIdentification4());
			pmtInf.getCdtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification7());
			pmtInf.getCdtrAgt().getFinInstnId().setBIC(bic);

		}
		catch (Exception e)
		{
			// Any failure in the lookup writes the literal NOTPROVIDED into the BIC field of the
			// creditor agent.
			pmtInf.setCdtrAgt(factory.createBranchAndFinancialInstitutionIdentification4());
			pmtInf.getCdtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification7());
			pmtInf.getCdtrAgt().getFinInstnId().setBIC("NOTPROVIDED");
		}

		try
		{
			pmtInf.setChrgBr(ChargeBearerType1Code.SLEV);
		}
		catch (Exception e)
		{
		}

		try
		{
			// The creditor scheme id is modelled as a private identification whose first Othr
			// entry holds the trimmed creditor id.
			if (!cabAcrFech.getIdAcr().trim().isEmpty())
			{
				pmtInf.setCdtrSchmeId(factory.createPartyIdentification32());
				pmtInf.getCdtrSchmeId().setId(factory.createParty6Choice());
				pmtInf.getCdtrSchmeId().getId().setPrvtId(factory.createPersonIdentification5());
				if (pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().isEmpty())
				{
					pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr()
							.add(factory.createGenericPersonIdentification1());
				}
				if (!cabAcrFech.getIdAcr().isEmpty())
				{
					pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0)
							.setId(cabAcrFech.getIdAcr().trim());
				}
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			// This step runs whatever happened in the previous one. It completes any missing
			// level, so the scheme id gets PrvtId.Othr[0] with the proprietary scheme name SEPA
			// even when the creditor id was blank and no Id value was written.
			if (pmtInf.getCdtrSchmeId() == null)
			{
				pmtInf.setCdtrSchmeId(factory.createPartyIdentification32());
			}
			if (pmtInf.getCdtrSchmeId().getId() == null)
			{
				pmtInf.getCdtrSchmeId().setId(factory.createParty6Choice());
			}
			if (pmtInf.getCdtrSchmeId().getId().getPrvtId() == null)
			{
				pmtInf.getCdtrSchmeId().getId().setPrvtId(factory.createPersonIdentification5());
			}
			if (pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().isEmpty())
			{
				pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
			}
			pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0)
					.setSchmeNm(factory.createPersonIdentificationSchemeName1Choice());
			pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getSchmeNm().setPrtry("SEPA");
		}
		catch (Exception e)
		{
		}

		return pmtInf;
	}

	/**
	 * Builds one direct-debit transaction from an individual record's parts. It returns null only
	 * when indivPrimOb is null, and a null or blank value in any other part just drops the related
	 * elements. When indivCuarOp is present, the amendment structure is created outside any guard.
	 * The debtor postal address call is also unguarded, so exceptions from it propagate.
	 */
	public DirectDebitTransactionInformation9 getDebit(IndivPrimObTy indivPrimOb, IndivSegOpTy indivSegOp,
			IndivTrOpTy indivTrOp, IndivCuarOpTy indivCuarOp, DatosTotales datosTotales) throws Exception
	{

		if (indivPrimOb == null)
		{
			return null;
		}

		DirectDebitTransactionInformation9 debit = factory.createDirectDebitTransactionInformation9();

		try
		{
			// EndToEndId comes from the trimmed record reference. A blank reference leaves PmtId
			// absent.
			if (!indivPrimOb.getRefAde().trim().isEmpty())
			{
				debit.setPmtId(factory.createPaymentIdentification1());
				debit.getPmtId().setEndToEndId(indivPrimOb.getRefAde().trim());
			}
		}
		catch (Exception e)
		{
		}

		// This mirrors the block in getPmtInf and runs only for multi-purpose files. The version
		// is read from the individual record here, not from the presenter header.
		if (datosTotales != null && datosTotales.isVariosPropositos())
		{
			try
			{
				debit.setPmtTpInf(factory.createPaymentTypeInformation20());
				debit.getPmtTpInf().setSvcLvl(factory.createServiceLevel8Choice());
				debit.getPmtTpInf().getSvcLvl().setCd("SEPA");
			}
			catch (Exception e)
			{
			}

			try
			{
				if (debit.getPmtTpInf() == null)
				{
					debit.setPmtTpInf(factory.createPaymentTypeInformation20());
				}
				debit.getPmtTpInf().setLclInstrm(factory.createLocalInstrument2Choice());

				// Same mapping as in getPmtInf: 19143 gives CORE, 19154 gives COR1 and 19445 gives
				// B2B, and any other value leaves an LclInstrm with no code.
				if (indivPrimOb.getVersCuad().trim().equals("19143"))
				{
					debit.getPmtTpInf().getLclInstrm().setCd("CORE");
				}
				else
				{
					if (indivPrimOb.getVersCuad().trim().equals("19154"))
					{
						debit.getPmtTpInf().getLclInstrm().setCd("COR1");
					}
					else
					{
						if (indivPrimOb.getVersCuad().trim().equals("19445"))
						{
							debit.getPmtTpInf().getLclInstrm().setCd("B2B");
						}
					}
				}
			}
			catch (Exception e)
			{
			}

			try
			{
				if (debit.getPmtTpInf() == null)
				{
					debit.setPmtTpInf(factory.createPaymentTypeInformation20());
				}

				// Here each transaction carries its own record's sequence type. A value that
				// fromValue rejects leaves SeqTp unset.
				debit.getPmtTpInf().setSeqTp(SequenceType1Code.fromValue(indivPrimOb.getTipoAd().value().trim()));
			}
			catch (Exception e)
			{
			}

			try
			{
				if (!indivPrimOb.getCatProp().trim().isEmpty())
				{
					if (debit.getPmtTpInf() == null)
					{
						debit.setPmtTpInf(factory.createPaymentTypeInformation20());
					}
					debit.getPmtTpInf().setCtgyPurp(factory.createCategoryPurpose1Choice());
					debit.getPmtTpInf().getCtgyPurp().setCd(indivPrimOb.getCatProp().trim());
				}
			}
			catch (Exception e)
			{
			}
		}

		try
		{
			// The currency is always EUR. The amount is converted from cents like the totals, so
			// 12345 becomes 123.45.
			ActiveOrHistoricCurrencyAndAmount instdAmt = factory.createActiveOrHistoricCurrencyAndAmount();
			instdAmt.setCcy("EUR");
			instdAmt.setValue(new BigDecimal(indivPrimOb.getImpAd()).divide(new BigDecimal(100)).setScale(2));

			debit.setInstdAmt(instdAmt);
		}
		catch (Exception e)
		{
		}

		try
		{
			if (!indivPrimOb.getRefUnMan().trim().isEmpty())
			{
				debit.setDrctDbtTx(factory.createDirectDebitTransaction6());
				debit.getDrctDbtTx().setMndtRltdInf(factory.createMandateRelatedInformation6());
				debit.getDrctDbtTx().getMndtRltdInf().setMndtId(indivPrimOb.getRefUnMan().trim());
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			// The mandate structure is completed even when no mandate reference was given, so the
			// signature date is always written when the record can be read.
			if (debit.getDrctDbtTx() == null)
			{
				debit.setDrctDbtTx(factory.createDirectDebitTransaction6());
			}
			if (debit.getDrctDbtTx().getMndtRltdInf() == null)
			{
				debit.getDrctDbtTx().setMndtRltdInf(factory.createMandateRelatedInformation6());
			}
			debit.getDrctDbtTx().getMndtRltdInf().setDtOfSgntr(indivPrimOb.getFechFirmMand());
		}
		catch (Exception e)
		{
		}

		try
		{
			if (debit.getDrctDbtTx() == null)
			{
				debit.setDrctDbtTx(factory.createDirectDebitTransaction6());
			}
			if (debit.getDrctDbtTx().getMndtRltdInf() == null)
			{
				debit.getDrctDbtTx().setMndtRltdInf(factory.createMandateRelatedInformation6());
			}
			// AmdmntInd is true exactly when an amendment part (indivCuarOp) was supplied.
			if (indivCuarOp != null)
			{
				debit.getDrctDbtTx().getMndtRltdInf().setAmdmntInd(true);
			}
			else
			{
				debit.getDrctDbtTx().getMndtRltdInf().setAmdmntInd(false);
			}

		}
		catch (Exception e)
		{
		}

		// The amendment details are created as soon as indivCuarOp is present, even if every
		// original-value field below turns out blank.
		if (indivCuarOp != null)
		{
			if (debit.getDrctDbtTx() == null)
			{
				debit.setDrctDbtTx(factory.createDirectDebitTransaction6());
			}
			if (debit.getDrctDbtTx().getMndtRltdInf() == null)
			{
				debit.getDrctDbtTx().setMndtRltdInf(factory.createMandateRelatedInformation6());
			}
			debit.getDrctDbtTx().getMndtRltdInf().setAmdmntInfDtls(factory.createAmendmentInformationDetails6());

			try
			{
				if (!indivCuarOp.getRefUnManOrig().trim().isEmpty())
				{

					debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls()
							.setOrgnlMndtId(indivCuarOp.getRefUnManOrig().trim());
				}
			}
			catch (Exception e)
			{
			}

			try
			{
				// The original creditor name goes into OrgnlCdtrSchmeId.Nm.
				if (!indivCuarOp.getNomAcrOrig().trim().isEmpty())
				{
					debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls()
							.setOrgnlCdtrSchmeId(factory.createPartyIdentification32());
					debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId()
							.setNm(indivCuarOp.getNomAcrOrig().trim());
				}
			}
			catch (Exception e)
			{
			}

			try
			{
				// If the name step did not create OrgnlCdtrSchmeId, this step creates it. It then
				// always builds a fresh PrvtId whose first Othr entry holds the original creditor
				// id and the SEPA scheme name.
				if (!indivCuarOp.getIdAcrOrig().trim().isEmpty())
				{
					if (debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId() == null)
					{
						debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls()
								.setOrgnlCdtrSchmeId(factory.createPartyIdentification32());
					}
					debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId()
							.setId(factory.createParty6Choice());
					debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().getId()
							.setPrvtId(factory.createPersonIdentification5());
					if (debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().getId()
							.getPrvtId().getOthr().isEmpty())
					{
						debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().getId()
								.getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
					}
					debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().getId()
							.getPrvtId().getOthr().get(0).setId(indivCuarOp.getIdAcrOrig().trim());
					debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().getId()
							.getPrvtId().getOthr().get(0)
							.setSchmeNm(factory.createPersonIdentificationSchemeName1Choice());
					debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().getId()
							.getPrvtId().getOthr().get(0).getSchmeNm().setPrtry("SEPA");
				}
			}
			catch (Exception e)
			{
			}

			try
			{
				if (!indivCuarOp.getCuenDeuOrig().trim().isEmpty())
				{
					debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().setOrgnlDbtrAcct(factory.createCashAccount16());
					debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct()
							.setId(factory.createAccountIdentification4Choice());
					
					// The original debtor account is written as an IBAN only if it passes
					// ibanTest, and otherwise as a generic Othr id. If ibanTest throws, the catch
					// leaves the empty account-id choice in place.
					if (ibanTest(indivCuarOp.getCuenDeuOrig().trim()))
						debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().getId().setIBAN(indivCuarOp.getCuenDeuOrig().trim());
					else
					{
						debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().getId().setOthr(factory.createGenericAccountIdentification1());
						debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().getId().getOthr().setId(indivCuarOp.getCuenDeuOrig().trim());
					}
				}
			}
			catch (Exception e)
			{
			}

			try
			{
				if (!indivCuarOp.getEntDeuOrig().trim().isEmpty())
				{
					debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls()
							.setOrgnlDbtrAgt(factory.createBranchAndFinancialInstitutionIdentification4());
					debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt()
							.setFinInstnId(factory.createFinancialInstitutionIdentification7());
					// A value shaped like a BIC goes into the BIC field, and anything else goes
					// into Othr.Id.
					if (!SepaPatterns.ANY_BIC.matcher(indivCuarOp.getEntDeuOrig().trim()).matches())
					{
						debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId()
								.setOthr(factory.createGenericFinancialIdentification1());
						debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId()
								.getOthr().setId(indivCuarOp.getEntDeuOrig().trim());
					}
					else
					{
						debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId()
								.setBIC(indivCuarOp.getEntDeuOrig().trim());
					}
				}
			}
			catch (Exception e)
			{
			}

		}

		try
		{
			if (!indivSegOp.getNomUltAcr().trim().isEmpty())
			{
				debit.setUltmtCdtr(factory.createPartyIdentification32());
				debit.getUltmtCdtr().setNm(indivSegOp.getNomUltAcr().trim());
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			String idUltAcrCod = indivSegOp.getIdUltAcrCod().trim();
			// The "A" prefix marks a BIC or BEI. The value without its first character is written
			// into a new Party6Choice, replacing any id already set.
			if (!idUltAcrCod.isEmpty() && idUltAcrCod.startsWith("A"))
			{
				if (debit.getUltmtCdtr() == null)
				{
					debit.setUltmtCdtr(factory.createPartyIdentification32());
				}
				debit.getUltmtCdtr().setId(factory.createParty6Choice());
				debit.getUltmtCdtr().getId().setOrgId(factory.createOrganisationIdentification4());

				debit.getUltmtCdtr().getId().getOrgId().setBICOrBEI(idUltAcrCod.substring(1));
			}
		}
		catch (Exception e)
		{
		}

		// Type 1 with an "I" prefix gives an organisation Othr id, and type 2 with a "J" prefix
		// gives a private Othr id. A type/prefix mismatch adds nothing. One code starts with only
		// one letter, so at most one of the "A", "I" and "J" paths writes an id.
		try
		{
			int tipoIdUltAcr = indivSegOp.getTipoIdUltAcr();
			String ultAcrCod = indivSegOp.getIdUltAcrCod().trim();
			if (tipoIdUltAcr == 1)
			{
				if (!ultAcrCod.isEmpty() && ultAcrCod.startsWith("I"))
				{
					if (debit.getUltmtCdtr() == null)
					{
						debit.setUltmtCdtr(factory.createPartyIdentification32());
					}
					if (debit.getUltmtCdtr().getId() == null)
					{
						debit.getUltmtCdtr().setId(factory.createParty6Choice());
					}
					if (debit.getUltmtCdtr().getId().getOrgId() == null)
					{
						debit.getUltmtCdtr().getId().setOrgId(factory.createOrganisationIdentification4());
					}
					if (debit.getUltmtCdtr().getId().getOrgId().getOthr().isEmpty())
					{
						debit.getUltmtCdtr().getId().getOrgId().getOthr()
								.add(factory.createGenericOrganisationIdentification1());
					}
					debit.getUltmtCdtr().getId().getOrgId().getOthr().get(0).setId(ultAcrCod.substring(1));

					try
					{
						// The issuer has its own guard, so a failure here keeps the id already
						// written.
						if (!indivSegOp.getIdUltAcrEmiCod().trim().isEmpty())
						{
							debit.getUltmtCdtr().getId().getOrgId().getOthr().get(0)
									.setIssr(indivSegOp.getIdUltAcrEmiCod().trim());
						}
					}
					catch (Exception e)
					{
					}
				}
			}
			else if (tipoIdUltAcr == 2)
			{
				if (!ultAcrCod.isEmpty() && ultAcrCod.startsWith("J"))
				{
					if (debit.getUltmtCdtr() == null)
					{
						debit.setUltmtCdtr(factory.createPartyIdentification32());
					}
					if (debit.getUltmtCdtr().getId() == null)
					{
						debit.getUltmtCdtr().setId(factory.createParty6Choice());
					}
					// A new PrvtId replaces any earlier one before the first Othr entry is
					// written.
					debit.getUltmtCdtr().getId().setPrvtId(factory.createPersonIdentification5());
					if (debit.getUltmtCdtr().getId().getPrvtId().getOthr().isEmpty())
					{
						debit.getUltmtCdtr().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
					}
					debit.getUltmtCdtr().getId().getPrvtId().getOthr().get(0).setId(ultAcrCod.substring(1));

					try
					{
						if (!indivSegOp.getIdUltAcrEmiCod().trim().isEmpty())
						{
							debit.getUltmtCdtr().getId().getPrvtId().getOthr().get(0)
									.setIssr(indivSegOp.getIdUltAcrEmiCod().trim());
						}
					}
					catch (Exception e)
					{
					}
				}
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			// A null getter result throws at trim and, like a blank value, falls to the catch. The
			// debtor BIC is not checked against ANY_BIC here.
			String bicDeudor = indivPrimOb.getBicDeudor().trim();
			if (bicDeudor == null || bicDeudor.isEmpty())
			{
				throw new Exception();
			}
			debit.setDbtrAgt(factory.createBranchAndFinancialInstitutionIdentification4());
			debit.getDbtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification7());
			debit.getDbtrAgt().getFinInstnId().setBIC(bicDeudor);
		}
		catch (Exception e)
		{
			// Unlike the creditor agent, the NOTPROVIDED fallback is written as Othr.Id, not as a
			// BIC.
			debit.setDbtrAgt(factory.createBranchAndFinancialInstitutionIdentification4());
			debit.getDbtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification7());
			debit.getDbtrAgt().getFinInstnId().setOthr(factory.createGenericFinancialIdentification1());
			debit.getDbtrAgt().getFinInstnId().getOthr().setId("NOTPROVIDED");
		}

		try
		{
			if (!indivPrimOb.getNomDeudor().trim().isEmpty())
			{
				if (debit.getDbtr() == null)
				{
					debit.setDbtr(factory.createPartyIdentification32());
				}
				debit.getDbtr().setNm(indivPrimOb.getNomDeudor().trim());
			}
		}
		catch (Exception e)
		{
		}

		// Dbtr always exists after this point, and the address call that follows is not guarded.
		if (debit.getDbtr() == null)
		{
			debit.setDbtr(factory.createPartyIdentification32());
		}
		debit.getDbtr().setPstlAdr(getPostalAddressFromAddress(indivPrimOb.getAdrDeu()));

		try
		{
			// When the helper returned null, getPstlAdr() is null and this check throws into the
			// catch, leaving PstlAdr null. Otherwise an address with neither lines nor a country
			// is dropped.
			if ((debit.getDbtr().getPstlAdr().getAdrLine() == null || debit.getDbtr().getPstlAdr().getAdrLine().isEmpty())
					&& debit.getDbtr().getPstlAdr().getCtry() == null)
			{
				debit.getDbtr().setPstlAdr(null);
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			// The debtor id follows its type. Type 1 accepts an "I" prefix (organisation Othr id)
			// or an "A" prefix (BIC or BEI, replacing Id). Type 2 accepts a "J" prefix (private
			// Othr id). Unlike the ultimate parties, "A" is honoured here only under type 1.
			int tipoIdDeu = indivPrimOb.getTipoIdDeu();
			String idDeuCod = indivPrimOb.getIdDeuCod().trim();
			if (tipoIdDeu == 1)
			{
				if (!idDeuCod.isEmpty() && idDeuCod.startsWith("I"))
				{
					if (debit.getDbtr() == null)
					{
						debit.setDbtr(factory.createPartyIdentification32());
					}
					if (debit.getDbtr().getId() == null)
					{
						debit.getDbtr().setId(factory.createParty6Choice());
					}
					if (debit.getDbtr().getId().getOrgId() == null)
					{
						debit.getDbtr().getId().setOrgId(factory.createOrganisationIdentification4());
					}
					if (debit.getDbtr().getId().getOrgId().getOthr().isEmpty())
					{
						debit.getDbtr().getId().getOrgId().getOthr()
								.add(factory.createGenericOrganisationIdentification1());
					}
					// substring(1, length) drops the prefix letter, so "I" followed by a code
					// keeps just the code.
					debit.getDbtr().getId().getOrgId().getOthr().get(0).setId(idDeuCod.substring(1, idDeuCod.length()));

					try
					{
						if (!indivPrimOb.getIdDeuEmiCod().trim().isEmpty())
						{
							debit.getDbtr().getId().getOrgId().getOthr().get(0)
									.setIssr(indivPrimOb.getIdDeuEmiCod().trim());
						}
					}
					catch (Exception e)
					{
					}
				}
				else if (!idDeuCod.isEmpty() && idDeuCod.startsWith("A"))
				{
					if (debit.getDbtr() == null)
					{
						debit.setDbtr(factory.createPartyIdentification32());
					}
					debit.getDbtr().setId(factory.createParty6Choice());
					debit.getDbtr().getId().setOrgId(factory.createOrganisationIdentification4());
					debit.getDbtr().getId().getOrgId().setBICOrBEI(idDeuCod.substring(1));
				}
			}
			else if (tipoIdDeu == 2)
			{
				if (!idDeuCod.isEmpty() && idDeuCod.startsWith("J"))
				{
					if (debit.getDbtr() == null)
					{
						debit.setDbtr(factory.createPartyIdentification32());
					}
					if (debit.getDbtr().getId() == null)
					{
						debit.getDbtr().setId(factory.createParty6Choice());
					}
					debit.getDbtr().getId().setPrvtId(factory.createPersonIdentification5());
					if (debit.getDbtr().getId().getPrvtId().getOthr().isEmpty())
					{
						debit.getDbtr().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
					}
					debit.getDbtr().getId().getPrvtId().getOthr().get(0).setId(idDeuCod.substring(1, idDeuCod.length()));

					try
					{
						if (!indivPrimOb.getIdDeuEmiCod().trim().isEmpty())
						{
							debit.getDbtr().getId().getPrvtId().getOthr().get(0)
									.setIssr(indivPrimOb.getIdDeuEmiCod().trim());
						}
					}
					catch (Exception e)
					{
					}
				}
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			// The debtor account is copied as an IBAN without ibanTest, unlike the original debtor
			// account in the amendment block.
			if (!indivPrimOb.getCuenDeu().trim().isEmpty())
			{
				debit.setDbtrAcct(factory.createCashAccount16());
				debit.getDbtrAcct().setId(factory.createAccountIdentification4Choice());
				debit.getDbtrAcct().getId().setIBAN(indivPrimOb.getCuenDeu().trim());
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			// The ultimate debtor is built from the account-holder fields, following the same
			// pattern as the ultimate creditor.
			if (!indivSegOp.getNomTitDom().trim().isEmpty())
			{
				debit.setUltmtDbtr(factory.createPartyIdentification32());
				debit.getUltmtDbtr().setNm(indivSegOp.getNomTitDom().trim());
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			// As with the ultimate creditor, an "A" prefix gives a BIC or BEI whatever the type
			// code, written into a new Party6Choice.
			String bic = indivSegOp.getIdTitDomCod().trim();
			if (!bic.isEmpty() && bic.startsWith("A"))
			{
				if (debit.getUltmtDbtr() == null)
				{
					debit.setUltmtDbtr(factory.createPartyIdentification32());
				}
				debit.getUltmtDbtr().setId(factory.createParty6Choice());
				debit.getUltmtDbtr().getId().setOrgId(factory.createOrganisationIdentification4());
				debit.getUltmtDbtr().getId().getOrgId().setBICOrBEI(bic.substring(1));
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			// Type 1 with an "I" prefix gives an organisation Othr id, and type 2 with a "J"
			// prefix gives a private one. The issuer is added only when it is non-blank.
			int tipoIdTitDom = indivSegOp.getTipoIdTitDom();
			String idTitDomCod = indivSegOp.getIdTitDomCod().trim();
			if (tipoIdTitDom == 1)
			{
				if (!idTitDomCod.isEmpty() && idTitDomCod.startsWith("I"))
				{
					if (debit.getUltmtDbtr() == null)
					{
						debit.setUltmtDbtr(factory.createPartyIdentification32());
					}
					if (debit.getUltmtDbtr().getId() == null)
					{
						debit.getUltmtDbtr().setId(factory.createParty6Choice());
					}
					if (debit.getUltmtDbtr().getId().getOrgId() == null)
					{
						debit.getUltmtDbtr().getId().setOrgId(factory.createOrganisationIdentification4());
					}
					if (debit.getUltmtDbtr().getId().getOrgId().getOthr().isEmpty())
					{
						debit.getUltmtDbtr().getId().getOrgId().getOthr()
								.add(factory.createGenericOrganisationIdentification1());
					}
					debit.getUltmtDbtr().getId().getOrgId().getOthr().get(0)
							.setId(idTitDomCod.substring(1, idTitDomCod.length()));

					try
					{
						if (!indivSegOp.getIdTitDomEmiCod().trim().isEmpty())
						{
							debit.getUltmtDbtr().getId().getOrgId().getOthr().get(0)
									.setIssr(indivSegOp.getIdTitDomEmiCod().trim());
						}
					}
					catch (Exception e)
					{
					}
				}
			}
			else if (tipoIdTitDom == 2)
			{
				if (!idTitDomCod.isEmpty() && idTitDomCod.startsWith("J"))
				{
					if (debit.getUltmtDbtr() == null)
					{
						debit.setUltmtDbtr(factory.createPartyIdentification32());
					}
					if (debit.getUltmtDbtr().getId() == null)
					{
						debit.getUltmtDbtr().setId(factory.createParty6Choice());
					}
					debit.getUltmtDbtr().getId().setPrvtId(factory.createPersonIdentification5());
					if (debit.getUltmtDbtr().getId().getPrvtId().getOthr().isEmpty())
					{
						debit.getUltmtDbtr().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
					}
					debit.getUltmtDbtr().getId().getPrvtId().getOthr().get(0)
							.setId(idTitDomCod.substring(1, idTitDomCod.length()));

					try
					{
						if (!indivSegOp.getIdTitDomEmiCod().trim().isEmpty())
						{
							debit.getUltmtDbtr().getId().getPrvtId().getOthr().get(0)
									.setIssr(indivSegOp.getIdTitDomEmiCod().trim());
						}
					}
					catch (Exception e)
					{
					}
				}
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			if (!indivPrimOb.getPropAde().trim().isEmpty())
			{
				debit.setPurp(factory.createPurpose2Choice());
				debit.getPurp().setCd(indivPrimOb.getPropAde().trim());
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			// The concept becomes a single unstructured remittance line, trimmed but not
			// shortened.
			if (!indivPrimOb.getCpto().trim().isEmpty())
			{
				debit.setRmtInf(factory.createRemittanceInformation5());
				debit.getRmtInf().getUstrd().add(indivPrimOb.getCpto().trim());
			}
		}
		catch (Exception e)
		{
		}

		return debit;
	}

	private PostalAddress6 getPostalAddressFromAddress(Address address) throws Exception
	{
		PostalAddress6 postalAddress = factory.createPostalAddress6();

		try
		{
			StringBuilder adrLine = new StringBuilder();
			if (address.getDirViaNomNumDom() != null && !address.getDirViaNomNumDom().trim().isEmpty())
				adrLine.append(address.getDirViaNomNumDom());
			if (address.getDirCpLoc() != null && !address.getDirCpLoc().trim().isEmpty())
			{
				String codPosLoc = address.getDirCpLoc();
				adrLine.append((codPosLoc.length() > 20) ? codPosLoc.substring(0, 20) : codPosLoc);
			}

			if (!(adrLine.length() == 0))
				postalAddress.getAdrLine().add(adrLine.toString());
		}
		catch (Exception e)
		{
		}

		try
		{
			StringBuilder adrLine = new StringBuilder();
			if (address.getDirCpLoc() != null && !address.getDirCpLoc().trim().isEmpty())
			{
				String codPosLoc = address.getDirCpLoc();
				if (codPosLoc.length() > 20)
				{
					adrLine.append(codPosLoc.substring(20));
				}
			}
			if (address.getDirProv() != null && !address.getDirProv().trim().isEmpty())
				adrLine.append(address.getDirProv());
			if (!adrLine.toString().trim().isEmpty())
				postalAddress.getAdrLine().add(adrLine.toString());
		}
		catch (Exception e)
		{
		}

		try
		{
			String ctry = address.getPais();
			if (ctry != null && !ctry.trim().isEmpty())
				postalAddress.setCtry(ctry);
		}
		catch (Exception e)
		{
		}

		// Aviso si hay direccion sin pais
		try
		{
			String ctry = null;
			String adrLine1 = null;
			String adrLine2 = null;

			try
			{
				if (postalAddress != null && postalAddress.getCtry() != null)
					ctry = postalAddress.getCtry();
			}
			catch (Exception e)
			{
			}

			try
			{
				// A list with fewer entries throws IndexOutOfBoundsException, which is caught
				// right here, leaving the line null.
				adrLine1 = postalAddress.getAdrLine().get(0);
			}
			catch (Exception e)
			{
			}

			try
			{
				adrLine2 = postalAddress.getAdrLine().get(1);
			}
			catch (Exception e)
			{
			}

			if ((ctry == null || ctry.isEmpty()) && ((adrLine1 != null && !adrLine1.isEmpty())
					|| (adrLine2 != null && !adrLine2.isEmpty())))
			{
				logger.warn("Se ha informado la direccion \"" + adrLine1 + "\" sin pais.");
				warning = true;
			}
		}
		catch (Exception e)
		{
			// Any failure in the warning step is turned into an Exception saying Ctry is required
			// when any address component is given. getPmtInf and getDebit call this helper
			// unguarded, so the exception reaches their callers.
			throw new Exception(
					"El campo <Ctry> es obligatorio si se cumplimenta alguno de los componentes de la direccion");
		}

		// The helper returns null instead of an empty PostalAddress6, so callers can tell that no
		// address was given.
		return (postalAddress.getAdrLine().isEmpty() && postalAddress.getCtry() == null) ? null : postalAddress;
	}

	/**
	 * Returns true once this instance has converted at least one address that had lines but no
	 * country.
	 */
	public boolean isWarning()
	{
		return warning;
	}
}
