/*
 * Converts parsed transfer records into ISO 20022 credit transfer objects that are built through
 * ObjectFactory. getPmtInf turns an order header, its transfer header, an originator
 * identification record and the totals into one PaymentInstructionInformation3 block. getCredit
 * turns the four beneficiary records of a single transfer into one
 * CreditTransferTransactionInformation10 entry. Most elements are filled inside their own
 * try/catch, so a missing or malformed source field leaves only that element unset and the build
 * carries on. Postal addresses are built by PlanoToXml, and the debtor agent BIC comes from the
 * entity table returned by SepaParser.getEntidades().
 */
package com.calteto.mmdd.editran.parser.transf34.plano_to_xml;

import com.calteto.mmdd.editran.dao.transf34.iso20022.ChargeBearerType1Code;
import com.calteto.mmdd.editran.dao.transf34.iso20022.CreditTransferTransactionInformation10;
import com.calteto.mmdd.editran.dao.transf34.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentInstructionInformation3;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentMethod3Code;
import com.calteto.mmdd.editran.dao.transf34.iso20022.Priority2Code;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenCtOp;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenPrimOb;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenSgOp;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenTrOp;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabOrd;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabTransfSepa;
import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.ParejaEntidad;
import com.calteto.mmdd.editran.util.config.SepaPatterns;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Holds no per-call state apart from the two final fields, so one instance can build any number of
 * payment blocks and transactions.
 */
public class TransferenciaSepaXml {
	
	/**
	 * Every ISO 20022 element in both methods is created through this factory rather than
	 * constructed directly.
	 */
	private final ObjectFactory fact = new ObjectFactory();
	
	/**
	 * Not read by this class itself; it is handed to each PlanoToXml that builds a postal address.
	 */
	private final Parametros parametros;
	
	public TransferenciaSepaXml(Parametros parametros) {
		this.parametros = parametros;
	}
	
	/**
	 * Builds the payment instruction information.
	 *
	 * @param cabOrd the cab ord
	 * @param cabTransfSepa the cab transf sepa
	 * @param benSgOp the ben sg op
	 * @param varProp the totals
	 * @param moreThanOne whether there are several logical files
	 * @param pmtInfId the payment information id, or null to build it from the header
	 * @return the payment instruction information
	 * @throws Exception the exception
	 */
	public PaymentInstructionInformation3 getPmtInf(CabOrd cabOrd, CabTransfSepa cabTransfSepa,
			BenSgOp benSgOp, DatosTotales varProp, boolean moreThanOne, String pmtInfId) throws Exception {
		
		// The pmtInfId argument takes priority. Otherwise the id is the order id, the suffix and
		// the execution date joined together. When the id and suffix are both numeric and sum to
		// zero, for example "000" and "000", only the date is used. A non-numeric id makes
		// parseInt throw after the first set, so the joined form is kept.
		PaymentInstructionInformation3 pmtInf = fact.createPaymentInstructionInformation3();
		
		try {
			if(pmtInfId != null) {
				pmtInf.setPmtInfId(pmtInfId);
			}else {
				pmtInf.setPmtInfId(cabOrd.getIdOrd().trim() + cabOrd.getSufOrd().trim() + cabOrd.getFechEjec().toString().trim());
				if(Integer.parseInt(cabOrd.getIdOrd().trim())+Integer.parseInt(cabOrd.getSufOrd().trim()) == 0) {
					pmtInf.setPmtInfId(cabOrd.getFechEjec().toString().trim());
				}
			}
				
		}catch(Exception ex) {}
		
		// The payment method is fixed to TRF for every block, whatever the input.
		pmtInf.setPmtMtd(PaymentMethod3Code.TRF);
		
		// DetCar 0 gives batch booking true and 1 gives false. Any other value, or a null DetCar,
		// leaves BtchBookg unset.
		try {
			switch(cabOrd.getDetCar().intValue()) {
			case 0:
				pmtInf.setBtchBookg(true);
				break;
			case 1:
				pmtInf.setBtchBookg(false);
				break;
			
			}
		}catch(Exception ex) {}
		
		try {
			pmtInf.setNbOfTxs(varProp.getNumRegIndiv().toString());
		}catch(Exception ex) {}
		
		// ImpTot is in cents and is divided by 100 exactly, so 12345 becomes 123.45. setScale(2)
		// never has to round here.
		try {
			pmtInf.setCtrlSum(new BigDecimal(varProp.getImpTot()).divide(new BigDecimal(100)).setScale(2));
		}catch(Exception ex) {}
		
		// Payment type information is written at block level only when the totals are not flagged
		// as multi-purpose. getCredit has a matching per-transaction block for its own case.
		if(varProp!=null && !varProp.isVariosPropositos()) {	
			pmtInf.setPmtTpInf(fact.createPaymentTypeInformation19());
			pmtInf.getPmtTpInf().setSvcLvl(fact.createServiceLevel8Choice());
			pmtInf.getPmtTpInf().getSvcLvl().setCd("SEPA");
			

			// These four checks compare the order's version code against distinct literals, so at
			// most one of them fires. Each check has its own catch, so a null version code skips
			// all four without affecting the others.
			try {
				if(cabOrd.getVersCuad().equals("34167")) {
					pmtInf.getPmtTpInf().setInstrPrty(Priority2Code.HIGH);
				}
			}catch(Exception ex) {}
			try {
				if(cabOrd.getVersCuad().equals("34156")) {
					pmtInf.getPmtTpInf().setLclInstrm(fact.createLocalInstrument2Choice());
					pmtInf.getPmtTpInf().getLclInstrm().setCd("SDCL");
				}
			}catch(Exception ex) {}
			try {
				if(cabOrd.getVersCuad().equals("34182")) {
					pmtInf.getPmtTpInf().setLclInstrm(fact.createLocalInstrument2Choice());
					pmtInf.getPmtTpInf().getLclInstrm().setPrtry("VoP");
				}
			}catch(Exception ex) {}
			
			try {
				if(cabOrd.getVersCuad().equals("34171")) { 
					pmtInf.getPmtTpInf().setLclInstrm(fact.createLocalInstrument2Choice());
					pmtInf.getPmtTpInf().getLclInstrm().setCd("INST");
				}
			}catch(Exception ex) { /* Do nothing*/}
			
			// A blank single purpose leaves CtgyPurp absent. A null value throws inside this try
			// and is ignored.
			try {
				if(!varProp.getPropositoUnico().trim().isEmpty()) {
					pmtInf.getPmtTpInf().setCtgyPurp(fact.createCategoryPurpose1Choice());
					pmtInf.getPmtTpInf().getCtgyPurp().setCd(varProp.getPropositoUnico().trim());
				}
			}catch(Exception ex) {}
		}
		
		// A free-text field whose first non-blank character is 'H' or 'h' forces high priority.
		// PmtTpInf is created first because the block above is skipped for multi-purpose totals.
		try {
			if (cabTransfSepa.getLibre()!=null && !cabTransfSepa.getLibre().trim().isEmpty()) {
				if(cabTransfSepa.getLibre().trim().toUpperCase().charAt(0) == 'H'){
					if(pmtInf.getPmtTpInf() == null) {
						pmtInf.setPmtTpInf(fact.createPaymentTypeInformation19());
					}
					pmtInf.getPmtTpInf().setInstrPrty(Priority2Code.HIGH);
				}
			}
		}catch(Exception ex) {}
		
		// This call is outside any try, so an exception from getFechEjec, such as a null cabOrd,
		// propagates to the caller.
		pmtInf.setReqdExctnDt(cabOrd.getFechEjec()); 
		
		try {
			if(!cabOrd.getNomOrd().trim().isEmpty()) {
				pmtInf.setDbtr(fact.createPartyIdentification32());
				pmtInf.getDbtr().setNm(cabOrd.getNomOrd().trim());
			}
		}catch(Exception ex) {}
		
		// The debtor is always created, even with a blank or missing name, because the postal
		// address and identification below are set on it without further checks.
		if(pmtInf.getDbtr() == null) {
			pmtInf.setDbtr(fact.createPartyIdentification32());
		}
		
		PlanoToXml planoToXml = new PlanoToXml(parametros);
			
		pmtInf.getDbtr().setPstlAdr(planoToXml.getPostalAddressFromAddress(cabOrd.getAdrOrd()));
		
		// Type 1 expects an organisation code. An 'I' prefix fills OrgId/Othr with the rest of the
		// code, so "IB12345678" gives Id "B12345678" plus an optional issuer. An 'A' prefix fills
		// BICOrBEI instead. Type 2 needs a 'J' prefix and fills PrvtId/Othr the same way. Any
		// other type or prefix throws, the outer catch swallows it, and the debtor is left without
		// an Id.
		try {
			switch(benSgOp.getTipoIdOrd().intValue()) {
			case 1:
				String benSgOpIddOrdCodOrg = benSgOp.getIdOrdCodOrg().trim();
				if(benSgOpIddOrdCodOrg.startsWith("I")){ //organisation
					if(pmtInf.getDbtr()==null)pmtInf.setDbtr(fact.createPartyIdentification32());
					pmtInf.getDbtr().setId(fact.createParty6Choice());
					pmtInf.getDbtr().getId().setOrgId(fact.createOrganisationIdentification4());
					if(pmtInf.getDbtr().getId().getOrgId().getOthr().isEmpty()) {
						pmtInf.getDbtr().getId().getOrgId().getOthr().add(fact.createGenericOrganisationIdentification1());
					}
					pmtInf.getDbtr().getId().getOrgId().getOthr().get(0).setId(benSgOpIddOrdCodOrg.substring(1));
					try {
						if(!benSgOp.getIdOrdEmiCodOrg().trim().isEmpty())pmtInf.getDbtr().getId().getOrgId().getOthr().get(0).setIssr(benSgOp.getIdOrdEmiCodOrg().trim());
					}catch(Exception ex) { /* Do nothing */ }
				} else if (benSgOpIddOrdCodOrg.startsWith("A")) { //BIC
					if(pmtInf.getDbtr()==null)pmtInf.setDbtr(fact.createPartyIdentification32());
					pmtInf.getDbtr().setId(fact.createParty6Choice());					
					pmtInf.getDbtr().getId().setOrgId(fact.createOrganisationIdentification4());
					pmtInf.getDbtr().getId().getOrgId().setBICOrBEI(benSgOpIddOrdCodOrg.substring(1));
				}else {
					throw new IllegalArgumentException();
				}
				break;
			case 2:
				String benSgOpIddOrdCodPer = benSgOp.getIdOrdCodPer().trim();
				if(benSgOpIddOrdCodPer.startsWith("J")) { //person
					if(pmtInf.getDbtr()==null)pmtInf.setDbtr(fact.createPartyIdentification32());
					pmtInf.getDbtr().setId(fact.createParty6Choice());
					pmtInf.getDbtr().getId().setPrvtId(fact.createPersonIdentification5());
					if(pmtInf.getDbtr().getId().getPrvtId().getOthr().isEmpty()) {
						pmtInf.getDbtr().getId().getPrvtId().getOthr().add(fact.createGenericPersonIdentification1());
					}
					pmtInf.getDbtr().getId().getPrvtId().getOthr().get(0).setId(benSgOpIddOrdCodPer.substring(1));
					try {
						if(!benSgOp.getIdOrdEmiCodPer().trim().isEmpty())pmtInf.getDbtr().getId().getPrvtId().getOthr().get(0).setIssr(benSgOp.getIdOrdEmiCodPer().trim());
					}catch(Exception ex) {/* Do nothing */ }
				}else {
					throw new IllegalArgumentException();
				}
				break;
			default:
				throw new IllegalArgumentException();
			}
		}catch(Exception e) {/* Do nothing*/}
		// This branch only runs when there is no originator identification record, which means the
		// switch above already failed and set no Id. The Id is then derived from the order id plus
		// suffix. A leading letter other than X, Y or Z gives an organisation id. A leading digit,
		// X, Y or Z gives a private id. The null guards create only the missing levels of the
		// tree.
		try {
			if(moreThanOne && benSgOp == null) {
				if(Character.isLetter(cabOrd.getIdOrd().charAt(0)) && !cabOrd.getIdOrd().startsWith("X")
						&& !cabOrd.getIdOrd().startsWith("Y") && !cabOrd.getIdOrd().startsWith("Z")) {
					if(pmtInf.getDbtr()==null)pmtInf.setDbtr(fact.createPartyIdentification32());
					if(pmtInf.getDbtr().getId()==null)pmtInf.getDbtr().setId(fact.createParty6Choice());
					if(pmtInf.getDbtr().getId().getOrgId()==null)pmtInf.getDbtr().getId().setOrgId(fact.createOrganisationIdentification4());
					if(pmtInf.getDbtr().getId().getOrgId().getOthr().isEmpty())pmtInf.getDbtr().getId().getOrgId().getOthr().add(fact.createGenericOrganisationIdentification1());
					pmtInf.getDbtr().getId().getOrgId().getOthr().get(0).setId(cabOrd.getIdOrd().trim()+cabOrd.getSufOrd().trim());
				}else if(Character.isDigit(cabOrd.getIdOrd().charAt(0)) || cabOrd.getIdOrd().startsWith("X")
						|| cabOrd.getIdOrd().startsWith("Y") || cabOrd.getIdOrd().startsWith("Z")){
					if(pmtInf.getDbtr()==null)pmtInf.setDbtr(fact.createPartyIdentification32());
					if(pmtInf.getDbtr().getId()==null)pmtInf.getDbtr().setId(fact.createParty6Choice());
					if(pmtInf.getDbtr().getId().getPrvtId()==null)pmtInf.getDbtr().getId().setPrvtId(fact.createPersonIdentification5());
					if(pmtInf.getDbtr().getId().getPrvtId().getOthr().isEmpty())pmtInf.getDbtr().getId().getPrvtId().getOthr().add(fact.createGenericPersonIdentification1());
					pmtInf.getDbtr().getId().getPrvtId().getOthr().get(0).setId(cabOrd.getIdOrd().trim()+cabOrd.getSufOrd().trim());
				}
			
			}
		}catch(Exception e) {/* Do nothing */ }
		
		// The debtor account and its Id choice always exist. When IdCuen starts with neither 'A'
		// nor 'B', the Id choice stays empty.
		pmtInf.setDbtrAcct(fact.createCashAccount16());
		pmtInf.getDbtrAcct().setId(fact.createAccountIdentification4Choice());
		
		
		try {	
			switch(cabOrd.getIdCuen().charAt(0)) {
			case 'A':
				
				pmtInf.getDbtrAcct().getId().setIBAN(cabOrd.getCuen().trim());
				break;
			case 'B':
				pmtInf.getDbtrAcct().getId().setOthr(fact.createGenericAccountIdentification1());
				pmtInf.getDbtrAcct().getId().getOthr().setId(cabOrd.getCuen().trim());
				break;
			}
		}catch(Exception e) {/* Do nothing */}
		
		// The charge bearer is always SLEV, and the debtor agent shell is always created even when
		// no BIC is found.
		pmtInf.setChrgBr(ChargeBearerType1Code.SLEV);
		
		pmtInf.setDbtrAgt(fact.createBranchAndFinancialInstitutionIdentification4());
		pmtInf.getDbtrAgt().setFinInstnId(fact.createFinancialInstitutionIdentification7());
		
		try {
			List<ParejaEntidad> entidades = SepaParser.getEntidades();
			// The lookup applies only to Spanish or Portuguese IBANs. Characters 4 to 11 hold the
			// bank and branch codes, so "ES9121000418450200051332" gives "21000418".
			if(cabOrd.getIdCuen().trim().startsWith("A") && (cabOrd.getCuen().trim().startsWith("ES") || cabOrd.getCuen().trim().startsWith("PT"))) { // IBAN
				String entYOf = cabOrd.getCuen().trim().substring(4, 12);
				
				String bic = null;
				// This is an exact match on bank plus branch. The loop does not break, so if
				// several entries match, the last one wins.
				for (ParejaEntidad entidad : entidades) {
					if (entYOf.equals(entidad.getEntidadYOficina())) {
						bic = entidad.getBic().trim();
					}
				}
				// This is the fallback wildcard match. An entry such as "2100*" has only "*" after
				// its first four characters and matches any branch of bank 2100.
				if (bic == null) {
					for (ParejaEntidad entidad : entidades) {
						if (entidad.getEntidadYOficina().substring(4, entidad.getEntidadYOficina().length()).trim().equals("*")) {
							if (entYOf.startsWith(entidad.getEntidadYOficina().substring(0, 4))) {
								bic = entidad.getBic();
							}
						}
					}
				}

				// A BIC is written only if it matches SepaPatterns.ANY_BIC; otherwise FinInstnId
				// keeps no BIC.
				Matcher m = SepaPatterns.ANY_BIC.matcher(bic);
				if (m.matches()) {
					pmtInf.getDbtrAgt().getFinInstnId().setBIC(bic);
				}
			}
		}catch(Exception e) { /* Do nothing */ }
		
		return pmtInf;

	}
	
	
	/**
	 * Gets the credit.
	 *
	 * @param primaryBeneficiary the primary beneficiary
	 * @param secondaryBeneficiary the secondary beneficiary
	 * @param tertiaryBeneficiary the tertiary beneficiary
	 * @param quaternaryBeneficiary the quaternary beneficiary
	 * @param moreThanOne whether there are several category purposes
	 * @return the credit
	 * @throws Exception the exception
	 */
	public CreditTransferTransactionInformation10 getCredit(
			BenPrimOb primaryBeneficiary, BenSgOp secondaryBeneficiary, 
			BenTrOp tertiaryBeneficiary, BenCtOp quaternaryBeneficiary, 
			boolean moreThanOne) throws Exception {
		
		// The primary record supplies the ids, amount, creditor, account, purpose and remittance
		// text. The secondary record supplies the ultimate debtor, and the tertiary record
		// supplies the creditor id and the ultimate creditor. quaternaryBeneficiary is accepted
		// but not read.
		CreditTransferTransactionInformation10 credit = fact.createCreditTransferTransactionInformation10();
		
		credit.setPmtId(fact.createPaymentIdentification1());
		
		try {
			
		String instrId = primaryBeneficiary.getIdInst().trim();

			if(instrId!=null && !instrId.isEmpty()) credit.getPmtId().setInstrId(instrId);
		
		// A null or blank reference falls back to "NOTPROVIDED". A non-blank reference is passed
		// on as it is, without trimming. Both ids are set in one try, so a failure reading IdInst
		// also skips EndToEndId.
		String endToEndId = primaryBeneficiary.getRefOrd();
			
			credit.getPmtId().setEndToEndId(endToEndId!=null && !endToEndId.trim().isEmpty() ? endToEndId : "NOTPROVIDED");
			
		}catch (Exception e) {/* Do nothing */ }
		
		// This mirrors the block-level payment type in getPmtInf, but uses the beneficiary's own
		// version code. Its transfer type becomes the category purpose.
		if(moreThanOne){
			credit.setPmtTpInf(fact.createPaymentTypeInformation19());
			credit.getPmtTpInf().setSvcLvl(fact.createServiceLevel8Choice());
			credit.getPmtTpInf().getSvcLvl().setCd("SEPA");
			
			try {
				if(primaryBeneficiary.getVersCuad().equals("34167")) {
					credit.getPmtTpInf().setInstrPrty(Priority2Code.HIGH);
				}
			}catch(Exception ex) {}
			try {
				if(primaryBeneficiary.getVersCuad().equals("34156")) {
					credit.getPmtTpInf().setLclInstrm(fact.createLocalInstrument2Choice());
					credit.getPmtTpInf().getLclInstrm().setCd("SDCL");
				}
			}catch(Exception ex) {}
			try {
				if(primaryBeneficiary.getVersCuad().equals("34182")) {
					credit.getPmtTpInf().setLclInstrm(fact.createLocalInstrument2Choice());
					credit.getPmtTpInf().getLclInstrm().setPrtry("VoP");
				}
			}catch(Exception ex) {}
			
			try {
				if(primaryBeneficiary.getVersCuad().equals("34171")) {
					credit.getPmtTpInf().setLclInstrm(fact.createLocalInstrument2Choice());
					credit.getPmtTpInf().getLclInstrm().setCd("INST");
				}
			}catch(Exception ex) { /* Do nothing*/}
			
			try {
				if(!primaryBeneficiary.getTipoTransf().trim().isEmpty()) {
					credit.getPmtTpInf().setCtgyPurp(fact.createCategoryPurpose1Choice());
					credit.getPmtTpInf().getCtgyPurp().setCd(primaryBeneficiary.getTipoTransf().trim());
				}
			}catch(Exception ex) { /* Do nothing*/}
		}
		
		// The amount is always in EUR, and ImpTranf is in cents: 5000 becomes 50.00. If ImpTranf
		// cannot be parsed, Amt and the currency are still present but no value is set.
		try {
			credit.setAmt(fact.createAmountType3Choice());
			credit.getAmt().setInstdAmt(fact.createActiveOrHistoricCurrencyAndAmount());
			credit.getAmt().getInstdAmt().setCcy("EUR");
			credit.getAmt().getInstdAmt().setValue(new BigDecimal(primaryBeneficiary.getImpTranf()).divide(new BigDecimal(100)).setScale(2));
		}catch(Exception e) { /* Do nothing*/ }
		
		// A blank name creates no UltmtDbtr. The identification switch below may still create one
		// without a name.
		try {
			String nomUltOrdUT = secondaryBeneficiary.getNomUltOrd().trim();	
			
			if(!nomUltOrdUT.isEmpty()) {
				credit.setUltmtDbtr(fact.createPartyIdentification32());	
				credit.getUltmtDbtr().setNm(nomUltOrdUT);
			}	
		}catch(Exception e) { /* Do nothing */ }	
		
		// Type 1 accepts only 'A', which fills BICOrBEI, or 'I', which fills Othr plus an optional
		// issuer. With any other prefix nothing is created. Type 2 needs a 'J' prefix. In both
		// types the first character is dropped and the rest is trimmed.
		try {	
			switch(secondaryBeneficiary.getTipoIdUltOrd().intValue()) {
			case 1:
				if(secondaryBeneficiary.getIdUltOrdCodOrg().startsWith("A") || secondaryBeneficiary.getIdUltOrdCodOrg().startsWith("I")) {
					if(credit.getUltmtDbtr()==null)credit.setUltmtDbtr(fact.createPartyIdentification32());	
					credit.getUltmtDbtr().setId(fact.createParty6Choice());
					credit.getUltmtDbtr().getId().setOrgId(fact.createOrganisationIdentification4());
				}
				if(secondaryBeneficiary.getIdUltOrdCodOrg().startsWith("A")) {//BIC
					credit.getUltmtDbtr().getId().getOrgId().setBICOrBEI(secondaryBeneficiary.getIdUltOrdCodOrg().substring(1,secondaryBeneficiary.getIdUltOrdCodOrg().length()).trim());
				}else if(secondaryBeneficiary.getIdUltOrdCodOrg().startsWith("I")) {
					if(credit.getUltmtDbtr().getId().getOrgId().getOthr().isEmpty()) {
						credit.getUltmtDbtr().getId().getOrgId().getOthr().add(fact.createGenericOrganisationIdentification1());
					}
					credit.getUltmtDbtr().getId().getOrgId().getOthr().get(0).setId(secondaryBeneficiary.getIdUltOrdCodOrg().substring(1,secondaryBeneficiary.getIdUltOrdCodOrg().length()).trim());
					try {
						if(!secondaryBeneficiary.getIdUltOrdEmiCodOrg().trim().isEmpty()) {
							credit.getUltmtDbtr().getId().getOrgId().getOthr().get(0).setIssr(secondaryBeneficiary.getIdUltOrdEmiCodOrg().trim());
						}
					}catch(Exception ex) { /* Do nothing */ } 
				}
				break;
				
			case 2:
				if(secondaryBeneficiary.getIdUltOrdCodPer().startsWith("J")) {
					if(credit.getUltmtDbtr()==null)credit.setUltmtDbtr(fact.createPartyIdentification32());	
					credit.getUltmtDbtr().setId(fact.createParty6Choice());
					credit.getUltmtDbtr().getId().setPrvtId(fact.createPersonIdentification5());
					if(credit.getUltmtDbtr().getId().getPrvtId().getOthr().isEmpty()) {
						credit.getUltmtDbtr().getId().getPrvtId().getOthr().add(fact.createGenericPersonIdentification1());
					}	
					credit.getUltmtDbtr().getId().getPrvtId().getOthr().get(0).setId(secondaryBeneficiary.getIdUltOrdCodPer().substring(1,secondaryBeneficiary.getIdUltOrdCodPer().length()).trim());
					try {
						if(!secondaryBeneficiary.getIdUltOrdEmiCodPer().trim().isEmpty()) {
							credit.getUltmtDbtr().getId().getPrvtId().getOthr().get(0).setIssr(secondaryBeneficiary.getIdUltOrdEmiCodPer().trim());	
						}
					}catch(Exception ex) { /* Do nothing */ }
				}
				break; 
			}
			
		}catch (Exception e) { /* Do nothing */ }
		
		// CdtrAgt is added only when the beneficiary BIC is non-blank, and the BIC is not checked
		// against a pattern here.
		try {
			if(!primaryBeneficiary.getBicEntBen().trim().isEmpty()) {
				credit.setCdtrAgt(fact.createBranchAndFinancialInstitutionIdentification4());
				credit.getCdtrAgt().setFinInstnId(fact.createFinancialInstitutionIdentification7());
				credit.getCdtrAgt().getFinInstnId().setBIC(primaryBeneficiary.getBicEntBen().trim());
			}
		}catch(Exception e) { /* Do nothing */ }
		
		// The creditor is always present so that the postal address can be attached to it, even
		// when the name is blank.
		credit.setCdtr(fact.createPartyIdentification32());
		
		try {
			if(!primaryBeneficiary.getNomBen().trim().isEmpty()) {
				credit.getCdtr().setNm(primaryBeneficiary.getNomBen().trim());
			}
		}catch(Exception e) { /* Do nothing*/  }
		
		// Unlike most steps, the address call is not wrapped in a try, so its exceptions reach the
		// caller.
		PlanoToXml planoToXml = new PlanoToXml(parametros);
		
		credit.getCdtr().setPstlAdr(planoToXml.getPostalAddressFromAddress(primaryBeneficiary.getAdrBen()));
		
		// Type 1 always creates an empty OrgId first. An 'A' prefix then fills BICOrBEI and an 'I'
		// prefix fills Othr, while any other prefix leaves OrgId empty. Type 2 always strips the
		// first character of the personal code, without checking what it is.
		try	{
			switch(tertiaryBeneficiary.getTipoIdBen().intValue()) {
			case 1:
				credit.getCdtr().setId(fact.createParty6Choice());
				credit.getCdtr().getId().setOrgId(fact.createOrganisationIdentification4());
				switch(tertiaryBeneficiary.getIdBenCodOrg().charAt(0)) {
				case 'A':
					credit.getCdtr().getId().getOrgId().setBICOrBEI(tertiaryBeneficiary.getIdBenCodOrg().substring(1).trim());
					break;
				case 'I':
					if(credit.getCdtr().getId().getOrgId()==null)credit.getCdtr().getId().setOrgId(fact.createOrganisationIdentification4());
					if(credit.getCdtr().getId().getOrgId().getOthr().isEmpty()) {
						credit.getCdtr().getId().getOrgId().getOthr().add(fact.createGenericOrganisationIdentification1());
					}
					credit.getCdtr().getId().getOrgId().getOthr().get(0).setId(tertiaryBeneficiary.getIdBenCodOrg().substring(1).trim());
					try {
						if(!tertiaryBeneficiary.getIdBenEmiCodOrg().trim().isEmpty()) {
							credit.getCdtr().getId().getOrgId().getOthr().get(0).setIssr(tertiaryBeneficiary.getIdBenEmiCodOrg().trim());
						}
					}catch(Exception ex) { /* Do nothing */ }
					break;
				}
				break;
			case 2:
				credit.getCdtr().setId(fact.createParty6Choice());
				credit.getCdtr().getId().setPrvtId(fact.createPersonIdentification5());
				if(credit.getCdtr().getId().getPrvtId().getOthr().isEmpty()) {
					credit.getCdtr().getId().getPrvtId().getOthr().add(fact.createGenericPersonIdentification1());
				}
				credit.getCdtr().getId().getPrvtId().getOthr().get(0).setId(tertiaryBeneficiary.getIdBenCodPer().substring(1).trim());
				try {
				if(!tertiaryBeneficiary.getIdBenEmiCodPer().trim().isEmpty())credit.getCdtr().getId().getPrvtId().getOthr().get(0).setIssr(tertiaryBeneficiary.getIdBenEmiCodPer().trim());
				}catch(Exception ex) { /* Do nothing */ }
				break;
			}
		}catch (Exception e) { /* Do nothing */ }

		// The account is created only for a non-blank number. 'A' stores it as an IBAN and 'B'
		// stores it as a generic Othr id, while any other type leaves CdtrAcct absent.
		try {
			if(!primaryBeneficiary.getCuenBen().trim().isEmpty()) {
				switch(primaryBeneficiary.getIdCuenBen().charAt(0)) {
				case 'A':
					credit.setCdtrAcct(fact.createCashAccount16());
					credit.getCdtrAcct().setId(fact.createAccountIdentification4Choice());
					credit.getCdtrAcct().getId().setIBAN(primaryBeneficiary.getCuenBen().trim());
					break;
				case 'B':
					credit.setCdtrAcct(fact.createCashAccount16());
					credit.getCdtrAcct().setId(fact.createAccountIdentification4Choice());
					credit.getCdtrAcct().getId().setOthr(fact.createGenericAccountIdentification1());
					credit.getCdtrAcct().getId().getOthr().setId(primaryBeneficiary.getCuenBen().trim());
					break;
				}
			}
		}catch(Exception e) { /* Do nothing */ }
		
		try {
			String nomUltBenUT = tertiaryBeneficiary.getNomUltBen().trim();
			
			if(nomUltBenUT!=null && !nomUltBenUT.isEmpty()) {
				credit.setUltmtCdtr(fact.createPartyIdentification32());
				credit.getUltmtCdtr().setNm(nomUltBenUT);
			}
		}catch (Exception e) { /* Do nothing */ }
		
		// This follows the same rules as the creditor id above, but applies them to the ultimate
		// creditor. UltmtCdtr is created here when the name step did not create it.
		try {
			switch(tertiaryBeneficiary.getTipoIdUltBen().intValue()) {
			case 1:
				if(credit.getUltmtCdtr()==null)credit.setUltmtCdtr(fact.createPartyIdentification32());
				credit.getUltmtCdtr().setId(fact.createParty6Choice());
				credit.getUltmtCdtr().getId().setOrgId(fact.createOrganisationIdentification4());
				switch(tertiaryBeneficiary.getIdUltBenCodOrg().charAt(0)) {
				case 'A':
					credit.getUltmtCdtr().getId().getOrgId().setBICOrBEI(tertiaryBeneficiary.getIdUltBenCodOrg().substring(1).trim());
					break;
				case 'I':
					if(credit.getUltmtCdtr().getId().getOrgId()==null)credit.getUltmtCdtr().getId().setOrgId(fact.createOrganisationIdentification4());
					if(credit.getUltmtCdtr().getId().getOrgId().getOthr().isEmpty()) {
						credit.getUltmtCdtr().getId().getOrgId().getOthr().add(fact.createGenericOrganisationIdentification1());
					}
					credit.getUltmtCdtr().getId().getOrgId().getOthr().get(0).setId(tertiaryBeneficiary.getIdUltBenCodOrg().substring(1).trim());
					try {
					if(!tertiaryBeneficiary.getIdUltBenEmiCodOrg().trim().isEmpty())credit.getUltmtCdtr().getId().getOrgId().getOthr().get(0).setIssr(tertiaryBeneficiary.getIdUltBenEmiCodOrg().trim());	
					}catch(Exception ex) { /* Do nothing */}
					break;
				}
				break;
			case 2:
				if(credit.getUltmtCdtr()==null) credit.setUltmtCdtr(fact.createPartyIdentification32());
				credit.getUltmtCdtr().setId(fact.createParty6Choice());
				credit.getUltmtCdtr().getId().setPrvtId(fact.createPersonIdentification5());
				if(credit.getUltmtCdtr().getId().getPrvtId().getOthr().isEmpty()) {
					credit.getUltmtCdtr().getId().getPrvtId().getOthr().add(fact.createGenericPersonIdentification1());
				}
				credit.getUltmtCdtr().getId().getPrvtId().getOthr().get(0).setId(tertiaryBeneficiary.getIdUltBenCodPer().substring(1).trim());
				try {
					if(!tertiaryBeneficiary.getIdUltBenEmiCodPer().trim().isEmpty())credit.getUltmtCdtr().getId().getPrvtId().getOthr().get(0).setIssr(tertiaryBeneficiary.getIdUltBenEmiCodPer().trim());
				}catch(Exception ex) { /* Do nothing */ }
				break;
			}
		}catch (Exception e) { /*Do nothing */ }
		
		// The purpose code is copied as it is, after trimming. A blank value leaves Purp out.
		try {
			if(!primaryBeneficiary.getPropTransf().trim().isEmpty()) { 
				credit.setPurp(fact.createPurpose2Choice());
				credit.getPurp().setCd(primaryBeneficiary.getPropTransf().trim());
			}
		}catch(Exception e) { /* Do nothing */ }
		
		// The concept becomes the single unstructured remittance line. A blank concept gives no
		// RmtInf at all rather than an empty one.
		try {
			String cncptUT = primaryBeneficiary.getCncpt().trim();
			
			if(cncptUT!=null && !cncptUT.isEmpty()) {
				credit.setRmtInf(fact.createRemittanceInformation5());
				credit.getRmtInf().getUstrd().add(cncptUT);
			}
		}catch (Exception e) { /* Do nothing */ }
		
		
		return credit;
	}
	
}
