/*
 * Builds the two ISO 20022 credit-transfer pieces for one flat-file order: getPmtInf turns the
 * order header, the transfer-type header, a first beneficiary record and the file totals into a
 * payment-instruction block, and getCredit turns one beneficiary record pair into a
 * credit-transfer transaction. Both fill their JAXB objects step by step, each step in its own try
 * block, so a missing or malformed field leaves only that element unset and the later steps still
 * run. The purpose code is split between them: getPmtInf writes it once for the whole instruction
 * when the totals say there is a single purpose, and getCredit writes it per transaction when the
 * caller passes isVariosPropositos as true.
 */
package com.calteto.mmdd.editran.parser.transf34.plano_to_xml;

import com.calteto.mmdd.editran.dao.transf34.iso20022.ChargeBearerType1Code;
import com.calteto.mmdd.editran.dao.transf34.iso20022.CreditTransferTransactionInformation10;
import com.calteto.mmdd.editran.dao.transf34.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentInstructionInformation3;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentMethod3Code;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenPrimObOT;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenSgOpOT;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabOrd;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabOtrTransf;
import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.ParejaEntidad;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.enumeraciones.TipoTrans;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Script que se encarga de convertir un tipo de fichero plano en otr documento xml
 * 
 * 
 */
public class OtrasTransferenciasSepaXml {

	/**
	 * Single JAXB factory reused by both methods to create every element they build.
	 */
	private final ObjectFactory factory;

	/**
	 * Configuration kept only to build the PlanoToXml helper that converts the ordering party's
	 * address.
	 */
	private final Parametros parametros;

	public OtrasTransferenciasSepaXml(Parametros parametros)
	{
		this.factory = new ObjectFactory();
		this.parametros = parametros;
	}

	/**
	 * Returns a payment instruction that is never null. Any of its optional parts may be absent
	 * when the source field is missing or cannot be parsed. The debtor and the debtor agent are
	 * always present.
	 */
	public PaymentInstructionInformation3 getPmtInf(CabOrd cabOrd, CabOtrTransf cabOtrTrf, BenPrimObOT benPrimObOT, DatosTotales datosTotales, String pmtInfId) throws Exception
	{
		PaymentInstructionInformation3 info = factory.createPaymentInstructionInformation3();
		try {
			// A caller-supplied id wins. Otherwise the id is order id + suffix + execution date,
			// all trimmed.
			if (pmtInfId != null)
				info.setPmtInfId(pmtInfId);
			else {
				info.setPmtInfId(cabOrd.getIdOrd().trim() + cabOrd.getSufOrd().trim()
										+ cabOrd.getFechEjec().toString().trim());
				// When id and suffix both parse to zero, for example "000000000" and "000", only
				// the date is kept. A non-numeric id throws here and leaves the concatenated value
				// already set.
				if (Integer.parseInt(cabOrd.getIdOrd().trim()) + Integer.parseInt(cabOrd.getSufOrd().trim()) == 0)
					info.setPmtInfId(cabOrd.getFechEjec().toString().trim());
			}
		} catch (Exception e) { }
		
		info.setPmtMtd(PaymentMethod3Code.TRF);
		
		//Cargo en cuenta
		try {
			// Detail code 0 gives batch booking true and 1 gives false. Any other value leaves
			// BtchBookg unset.
			switch (cabOrd.getDetCar().intValue()) {
			case 0:
				info.setBtchBookg(true);
				break;
			case 1:
				info.setBtchBookg(false);
				break;
			default:
				break;
			}
		} catch (Exception e) { }
		
		//Numero operaciones
		try {
			// Number of transactions comes straight from the individual-record count in the
			// totals.
			info.setNbOfTxs(datosTotales.getNumRegIndiv().toString());
		} catch (Exception e) { }
		
		//Importe total
		try {
			// The total is held in cents, so "123456" becomes 1234.56. Dividing a whole number by
			// 100 needs at most two decimals, so setScale(2) needs no rounding mode.
			info.setCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2)); //Escala 2
		} catch (Exception e) { }

			
		//Urgente
		try {
			//SVCLVL + CD = `URGP`.
			if (cabOtrTrf.getLibre().substring(35).startsWith("URGP")) {
				// Creates the payment type information that the purpose step below reuses instead
				// of replacing.
				info.setPmtTpInf(factory.createPaymentTypeInformation19());
				info.getPmtTpInf().setSvcLvl(factory.createServiceLevel8Choice());
				info.getPmtTpInf().getSvcLvl().setCd("URGP");
			}
		} catch (Exception e) { }
	
		//Propósito
		try {
			// When the file has several purposes, this level is skipped and getCredit sets the
			// category per transaction. The purpose comes from the benPrimObOT passed in: '1' maps
			// to SALA, '2' to PENS, and anything else sets nothing.
			if (!datosTotales.isVariosPropositos()) {
				switch (benPrimObOT.getPropTransf().charAt(0)) {
				case '1':
					if (info.getPmtTpInf() == null)
						info.setPmtTpInf(factory.createPaymentTypeInformation19());
					info.getPmtTpInf().setCtgyPurp(factory.createCategoryPurpose1Choice());
					info.getPmtTpInf().getCtgyPurp().setCd(TipoTrans.SALA.getValue());
					break;
				case '2':
					if (info.getPmtTpInf() == null)
						info.setPmtTpInf(factory.createPaymentTypeInformation19());
					info.getPmtTpInf().setCtgyPurp(factory.createCategoryPurpose1Choice());
					info.getPmtTpInf().getCtgyPurp().setCd(TipoTrans.PENS.getValue());
					break;
				default:
					break;
				}
			}
		} catch (Exception e) { }
	
		//Fecha de ejecución y nombre del ordenante
		try {
			// The execution date and debtor name are set only when the ordering name is non-blank.
			// A blank name leaves ReqdExctnDt unset.
			if (!cabOrd.getNomOrd().trim().isEmpty()) {
				info.setReqdExctnDt(cabOrd.getFechEjec());

				info.setDbtr(factory.createPartyIdentification32());
				info.getDbtr().setNm(cabOrd.getNomOrd().trim());
			}
		} catch (Exception e) { }
		
		// The debtor must exist before the address is attached, since the name step may have
		// skipped creating it.
		if (info.getDbtr() == null) //Si no se ha asignado previamente
			info.setDbtr(factory.createPartyIdentification32());
		// Runs outside any try, so an exception from the address conversion propagates to the
		// caller.
		info.getDbtr().setPstlAdr(new PlanoToXml(parametros).getPostalAddressFromAddress(cabOrd.getAdrOrd()));
		
		//Id Ordenante: identificador o nif
		try {
			String cabOrdString = cabOrd.getIdOrd().trim() + cabOrd.getSufOrd().trim();
			// An id plus suffix containing twelve consecutive zeros is treated as no identifier,
			// and Dbtr.Id stays unset.
			if (!cabOrdString.contains("000000000000")) {
				if (info.getDbtr() == null)
					info.setDbtr(factory.createPartyIdentification32());
				
				info.getDbtr().setId(factory.createParty6Choice());
				// A leading letter other than X, Y or Z is filed as an organisation id. A leading
				// digit, X, Y or Z is filed as a private id. Both use the first Othr entry of the
				// list.
				if (Character.isLetter(cabOrdString.charAt(0)) && !cabOrdString.startsWith("X") && !cabOrdString.startsWith("Y") && !cabOrdString.startsWith("Z")) {
					info.getDbtr().getId().setOrgId(factory.createOrganisationIdentification4());
					if (info.getDbtr().getId().getOrgId().getOthr().isEmpty())
						info.getDbtr().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
					info.getDbtr().getId().getOrgId().getOthr().get(0).setId(cabOrdString);
				}
				else if (Character.isDigit(cabOrdString.charAt(0)) || cabOrdString.startsWith("X") || cabOrdString.startsWith("Y") || cabOrdString.startsWith("Z")) {
					info.getDbtr().getId().setPrvtId(factory.createPersonIdentification5());
					if (info.getDbtr().getId().getPrvtId().getOthr().isEmpty())
						info.getDbtr().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
					info.getDbtr().getId().getPrvtId().getOthr().get(0).setId(cabOrdString);
				}
			}
		} catch (Exception e) { }
		
		//Cuenta del ordenante
		try {
			// Account type 'A' stores the trimmed account as IBAN and 'B' as a generic Othr id.
			// Other types leave DbtrAcct unset.
			switch (cabOrd.getIdCuen().charAt(0)){
			case 'A':
				info.setDbtrAcct(factory.createCashAccount16());
				info.getDbtrAcct().setId(factory.createAccountIdentification4Choice());
				info.getDbtrAcct().getId().setIBAN(cabOrd.getCuen().trim());
				break;
			case 'B':
				info.setDbtrAcct(factory.createCashAccount16());
				info.getDbtrAcct().setId(factory.createAccountIdentification4Choice());
				if (info.getDbtrAcct().getId().getOthr() == null)
					info.getDbtrAcct().getId().setOthr(factory.createGenericAccountIdentification1());
				info.getDbtrAcct().getId().getOthr().setId(cabOrd.getCuen().trim());
				break;
			default:
				break;
			}
		} catch (Exception e) { }
		
		//DbrAgent
		info.setDbtrAgt(factory.createBranchAndFinancialInstitutionIdentification4());
		// The agent and its institution id are always created, so the element exists even when no
		// BIC is found below.
		info.getDbtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification7());

		//BIC entidad ordenante
		try {
			//Get bics, entidadYOfic
			List<ParejaEntidad> entidades = SepaParser.getEntidades();
			
			// A BIC is looked up only for IBAN accounts from ES or PT.
			if (cabOrd.getIdCuen().trim().startsWith("A") && (cabOrd.getCuen().trim().startsWith("ES") || cabOrd.getCuen().trim().startsWith("PT"))) {
				// Takes characters 4 to 11 of the IBAN, so "ES9121000418450200051332" gives
				// "21000418", the key compared against each entry's entidadYOficina.
				String entYOf = cabOrd.getCuen().trim().substring(4,12);
    			String bic = null;
    			// The loop does not stop at a match, so if several entries share the key, the last
    			// one's BIC is used.
    			for (ParejaEntidad entidad : entidades) {
    				if (entYOf .equals( entidad.getEntidadYOficina())) {
    					bic = entidad.getBic();
    				}
    			}
    			if (bic == null) {
    				for (ParejaEntidad entidad : entidades) {
        				// Wildcard fallback: an entry whose text after its first four characters
        				// is "*" matches any key starting with those four characters. "2100*"
        				// matches "21000418", and again the last match wins.
        				if (entidad.getEntidadYOficina().substring(4, entidad.getEntidadYOficina().length()).trim().equals("*") &&
        						entYOf.startsWith( entidad.getEntidadYOficina().substring(0,4))) {
        					bic = entidad.getBic();
        				}
        			}
    			}
    			//If bic is valid insert into bic ordenante
    			String bicAux = bic;
				// The BIC is stored only when it fits SepaPatterns.ANY_BIC. Otherwise the agent
				// keeps an empty institution id.
				Matcher m = SepaPatterns.ANY_BIC.matcher(bicAux); 
				if (m.matches())
				{
					info.getDbtrAgt().getFinInstnId().setBIC(bic);
				}
				
			}
		} catch (Exception e) { }

		return info;
	}
	
	
	/**
	 * Returns one transaction that is never null. Its payment id is always created, and every
	 * other element depends on its source field being present and well formed.
	 */
	public CreditTransferTransactionInformation10 getCredit(BenPrimObOT benPrimObOT, BenSgOpOT benSgOpOT, boolean isVariosPropositos) throws Exception
	{
		CreditTransferTransactionInformation10 credit = factory.createCreditTransferTransactionInformation10();

		//Id de la operacion 
		credit.setPmtId(factory.createPaymentIdentification1());
		try {
			// Without a beneficiary reference, the end-to-end id is the literal NOTPROVIDED.
			if (benPrimObOT.getRefParaBen() != null && !benPrimObOT.getRefParaBen().trim().isEmpty())
				credit.getPmtId().setEndToEndId(benPrimObOT.getRefParaBen().trim());
			else
				credit.getPmtId().setEndToEndId("NOTPROVIDED");
		} catch (Exception e) { }

		//Urgente
		try {
			//SVCLVL + CD = `URGP`.
			try {
				// Sits in its own try so that a libre field shorter than 93 characters does not
				// skip the purpose step that follows.
				if (benPrimObOT.getLibre().substring(93).startsWith("URGP")) {
					credit.setPmtTpInf(factory.createPaymentTypeInformation19());
					credit.getPmtTpInf().setSvcLvl(factory.createServiceLevel8Choice());
					credit.getPmtTpInf().getSvcLvl().setCd("URGP");
				}
			} catch (Exception e) { }
			
			//Propósito
			if (isVariosPropositos) {
				// Same purpose mapping as getPmtInf, applied only when the file carries several
				// purposes. It reuses a payment type information already created for URGP.
				switch (benPrimObOT.getPropTransf().charAt(0)) {
				case '1':
					if (credit.getPmtTpInf() == null)
						credit.setPmtTpInf(factory.createPaymentTypeInformation19());
					credit.getPmtTpInf().setCtgyPurp(factory.createCategoryPurpose1Choice());
					credit.getPmtTpInf().getCtgyPurp().setCd(TipoTrans.SALA.getValue());
					break;
				case '2':
					if (credit.getPmtTpInf() == null)
						credit.setPmtTpInf(factory.createPaymentTypeInformation19());
					credit.getPmtTpInf().setCtgyPurp(factory.createCategoryPurpose1Choice());
					credit.getPmtTpInf().getCtgyPurp().setCd(TipoTrans.PENS.getValue());
					break;
				default:
					break;
				}
			}
		} catch (Exception e) { }

		//Importe operacion
		try {                                                     
			credit.setAmt(factory.createAmountType3Choice());
			credit.getAmt().setInstdAmt(factory.createActiveOrHistoricCurrencyAndAmount());
			credit.getAmt().getInstdAmt().setCcy("EUR");
			// Currency is always EUR and the amount is given in cents: "1500" becomes 15.00.
			credit.getAmt().getInstdAmt().setValue(new BigDecimal(benPrimObOT.getImpTranf()).divide(new BigDecimal(100)).setScale(2));
		} catch (Exception e) { }
		
		//ChrgBr
		try {
			// Charge code 1, 2 and 3 map to DEBT, CRED and SHAR. Other codes leave ChrgBr unset.
			switch (benPrimObOT.getClaGas().charAt(0)) {
			case '1':
				credit.setChrgBr(ChargeBearerType1Code.DEBT);
				break;
			case '2':
				credit.setChrgBr(ChargeBearerType1Code.CRED);
				break;
			case '3':
				credit.setChrgBr(ChargeBearerType1Code.SHAR);
				break;
			default:
				break;
			}
		} catch (Exception e) { }
		
		//Nombre del Ordenante Último
		try {
			String nm =  benPrimObOT.getNomUltOrd().trim();
			if (nm != null && !nm.isEmpty()) {
				credit.setUltmtDbtr(factory.createPartyIdentification32());
				credit.getUltmtDbtr().setNm(nm);
			}
		} catch (Exception e) { }
		
		//Cdtr Agent: BIC de la entidad del beneficiario
		try {
			// The creditor agent is created only when a non-blank BIC is given.
			if (!benPrimObOT.getBicEntBen().trim().isEmpty()) {
				credit.setCdtrAgt(factory.createBranchAndFinancialInstitutionIdentification4());
				credit.getCdtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification7());
				credit.getCdtrAgt().getFinInstnId().setBIC(benPrimObOT.getBicEntBen().trim());
			}
		} catch (Exception e) { }
		
		//Nombre beneficiario. Lo usamos como nombre del acreedor.
		try {
			if (!benPrimObOT.getNomBen().trim().isEmpty()) {
				credit.setCdtr(factory.createPartyIdentification32());
				credit.getCdtr().setNm(benPrimObOT.getNomBen().trim());
			}
		} catch (Exception e) { }
		
		
		//Direccion postal. Los 2 ultimos caracteres son el codigo pais, el resto se reparte en lineas de 70
		try {
			// Creates the creditor when the name was blank, so the address has a parent.
			if (credit.getCdtr() == null)
				credit.setCdtr(factory.createPartyIdentification32());
			
			credit.getCdtr().setPstlAdr(factory.createPostalAddress6());
			String dir = benPrimObOT.getDirPaisBen().trim();
			// The last two characters of the trimmed text are the country: "CALLE MAYOR 1
			// MADRIDES" gives country ES and address line "CALLE MAYOR 1 MADRID". Text shorter
			// than two characters throws here and leaves an empty postal address.
			credit.getCdtr().getPstlAdr().setCtry(dir.substring(dir.length() -2 ));
			dir = dir.substring(0, dir.length() -2);
			if (!dir.isEmpty()) {
				// Only one split is made. A 150-character address yields a 70-character first line
				// and an 80-character second line.
				if (dir.length() > 70) {
					credit.getCdtr().getPstlAdr().getAdrLine().add(dir.substring(0, 70));
					dir = dir.substring(70);
					credit.getCdtr().getPstlAdr().getAdrLine().add(dir);	
				}
				else
					credit.getCdtr().getPstlAdr().getAdrLine().add(dir);				
			}
		} catch (Exception e) { }
		
		//Si faltan datos al imprimir la dirección que no esperábamos:
		try {
			String ctry = null, adrLine1 = null, adrLine2 = null;
			
			try { ctry = credit.getCdtr().getPstlAdr().getCtry().trim();		} catch (Exception e) { }
			try { adrLine1 = credit.getCdtr().getPstlAdr().getAdrLine().get(0).trim(); } catch (Exception e) { }
			try { adrLine2 = credit.getCdtr().getPstlAdr().getAdrLine().get(1).trim();	} catch (Exception e) { }
			
			if ((ctry == null || ctry.isEmpty()) 
					&& ((adrLine1 == null || adrLine1.isEmpty()) || (adrLine2 == null || adrLine2.isEmpty()))) {
			}
		} catch (Exception e) { }
		
		//No info
		try {
			// Drops the postal address again when it has neither lines nor country, as after the
			// short-text case above.
			if ((credit.getCdtr().getPstlAdr().getAdrLine() == null 
					|| credit.getCdtr().getPstlAdr().getAdrLine().isEmpty())
					&& credit.getCdtr().getPstlAdr().getCtry() == null) {
				credit.getCdtr().setPstlAdr(null);
			}
		} catch (Exception e) { }
		
		
		//Cuenta de credito
		try {
			// The account is trimmed before the type switch. 'A' sets IBAN, 'B' sets Othr, and any
			// other type leaves CdtrAcct unset.
			String cuenBen = benPrimObOT.getCuenBen().trim();
			switch (benPrimObOT.getIdCuenBen().charAt(0)) {
			case 'A':
				credit.setCdtrAcct(factory.createCashAccount16());
				credit.getCdtrAcct().setId(factory.createAccountIdentification4Choice());
				credit.getCdtrAcct().getId().setIBAN(cuenBen);
				break;
			case 'B':
				credit.setCdtrAcct(factory.createCashAccount16());
				credit.getCdtrAcct().setId(factory.createAccountIdentification4Choice());
				credit.getCdtrAcct().getId().setOthr(factory.createGenericAccountIdentification1());
				credit.getCdtrAcct().getId().getOthr().setId(cuenBen);
				break;
			default:
				break;
			}
		} catch (Exception e) { }
		
		
		//Concepto
		try {
			String ustrd = benPrimObOT.getCncpt().trim();
			// A non-blank concept becomes a single unstructured remittance line. A blank concept
			// leaves RmtInf unset.
			if (ustrd != null && !ustrd.isEmpty()) {
				credit.setRmtInf(factory.createRemittanceInformation5());
				credit.getRmtInf().getUstrd().add(ustrd);
			}
		} catch (Exception e) { }
		
		return credit;
	}
	
}
