/*
 * Builds the header and total records of a flat direct-debit rejection file from ISO 20022 message
 * objects. getCabPres fills the presenter header (code 11), getTotAcr the per-creditor totals
 * (code 15) and getTotGen the general totals (code 99), each created through the shared
 * ObjectFactory. Most missing optional data is swallowed silently. Missing mandatory presenter
 * data is logged and sets the warning flag, which callers read through isWarning. Parametros
 * switches strict checks on or off and decides whether the free filler is written.
 */
package com.calteto.mmdd.editran.parser.rech19x4.xml_to_plano;

import com.calteto.mmdd.editran.dao.rech19x4.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.OriginalTransactionReference13;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.TotGenTy;
import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.ParejaEntidad;
import com.calteto.mmdd.editran.util.config.SepaPatterns;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlToPlano {
	private final ObjectFactory factory;
	private final Parametros parametros;
	/**
	 * Set only by getCabPres and never cleared, so it stays true for the rest of this instance's
	 * life once any header needed a warning.
	 */
	private boolean warning = false;
	
	private static final Logger logger = LoggerFactory.getLogger(XmlToPlano.class);
	
	public XmlToPlano(Parametros parametros) {
		this.factory = new ObjectFactory();
		this.parametros = parametros;
	}

	public CabPresTy getCabPres(GroupHeader36 grpHdr, OriginalTransactionReference13 orgTxRef) throws Exception{
		CabPresTy cabPres = factory.createCabPresTy();
		cabPres.setCodReg("11");
		
		// CORE gives 19143, B2B gives 19445, and COR1 gives 19154 in relaxed mode or 19143 in
		// strict mode. An unknown code or a null anywhere in the chain lands in the catch.
		try {
			if(orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) {
				cabPres.setVersCuad("19143");
			} else if(orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {
				if(this.parametros.isQuitarValidaciones()) {
					cabPres.setVersCuad("19154");
				}else {
					cabPres.setVersCuad("19143");
				}
			} else if(orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")){
				cabPres.setVersCuad("19445");
			} else {
				throw new Exception();
			}
		}catch(Exception e) {
			boolean parametro = this.parametros.isQuitarValidaciones();
			// In strict mode this is the only exception getCabPres raises itself; relaxed mode
			// falls back to 19143.
			if(!parametro) throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Cabecera de Presentador]");
			else cabPres.setVersCuad("19143");
		}
		
		cabPres.setNumDat("001");
		
		// Three sources are tried in order: initiating party organisation id, then private id,
		// then creditor scheme id. Each sits in its own try, so a null link or an empty list just
		// leaves idPres null for the next source. An empty string is not null, so it stops the
		// chain and ends up in the warning branch.
		String idPres = null;
		
		try {
			idPres = grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).getId();
		}catch(Exception e) {}
		try {
			if(idPres==null) idPres = grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).getId();
		}catch(Exception e) {}
		try {
			if(idPres==null) idPres = orgTxRef.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
		}catch(Exception e) {}
		
		try {
			// A missing or empty id writes a single space and raises the warning instead of
			// failing the file.
			if(idPres!=null && !idPres.isEmpty()) cabPres.setIdPres(idPres);
			else throw new Exception();
		}catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Identificador del presentador] en el registro [Cabecera de Presentador]");
			cabPres.setIdPres(" ");
			warning=true;
		}
		
		String nomPres = null;
		
		try {
			nomPres = grpHdr.getInitgPty().getNm();
		}catch(Exception e) {}
		try {
			if(nomPres==null) nomPres = orgTxRef.getCdtr().getNm();
		}catch(Exception e) {}
		
		try {
			if(nomPres!=null && !nomPres.isEmpty()) cabPres.setNomPres(nomPres);
			else throw new Exception();
		}catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Nombre del presentador] en el registro [Cabecera de Presentador]");
			cabPres.setNomPres(" ");
			warning=true;
		}
		
		try {
			cabPres.setFechCre(grpHdr.getCreDtTm());
		}catch(Exception e) {}
		
		// In strict mode a prefix other than REC only logs a warning, and the id is still written.
		// A null msgId throws at startsWith, so the id is left unset without any warning.
		try {
			final String msgId = grpHdr.getMsgId();
			if(!msgId.startsWith("REC") && !this.parametros.isQuitarValidaciones()) {
				logger.warn("[Identificador del tipo de mensaje] del campo [Identificacion del fichero] de la [Cabecera de Presentador] distinto del esperado: REC");
				warning=true;
			}
			cabPres.setIdFich(msgId);
		}catch(Exception e) {}
		
		try {
			final String bic = grpHdr.getCdtrAgt().getFinInstnId().getBIC();
			Matcher m = SepaPatterns.ANY_BIC.matcher(bic);
			if(m.matches()) {
				List<ParejaEntidad> entidades = SepaParser.getEntidades();
				String entYOf = null;
				// The loop keeps the last matching entry unless one with 8 characters is found,
				// which stops it early. Characters 0-3 are the entity and 4-7 the office, so
				// "00491234" gives entity 49 and office 1234. With no match entYOf stays null, and
				// the resulting exception leaves both fields unset.
				for(ParejaEntidad entidad : entidades) {
					if(bic.equals(entidad.getBic())) {
						entYOf = entidad.getEntidadYOficina();
						if(entYOf.length() == 8)break;
					}
				}
				
				cabPres.setEntRecept(Integer.parseInt(entYOf.substring(0,4)));
				
				if(entYOf.length() == 8) {
					cabPres.setOfRecept(Integer.parseInt(entYOf.substring(4,8)));
				}
			}
		}catch(Exception e) {}
		
		try {
			// When no office came from the BIC, a Spanish or Portuguese creditor IBAN supplies
			// them. For "ES9121000418450200051332", characters 4-7 give entity 2100 and characters
			// 8-11 give office 418. Other countries, or a missing IBAN, only log a warning.
			if(cabPres.getOfRecept()!=0) {
			} else {
				if(orgTxRef.getCdtrAcct().getId().getIBAN().startsWith("ES") || orgTxRef.getCdtrAcct().getId().getIBAN().startsWith("PT")) {
					cabPres.setEntRecept(Integer.parseInt(orgTxRef.getCdtrAcct().getId().getIBAN().substring(4,8)));
					cabPres.setOfRecept(Integer.parseInt(orgTxRef.getCdtrAcct().getId().getIBAN().substring(8,12)));
				}else {
					throw new Exception();
				}
			}
		}catch(Exception e) {
			logger.warn("No se obtuvo informacion para los datos obligatorios [Entidad receptora] y [Oficina receptora] en el registro [Cabecera de Presentador]");
			warning=true;
		}
		
		try {
			if(this.parametros.isEscribirLibre()) {
				// The filler is 431 spaces followed by "XML", 434 characters in all.
				cabPres.setLibre(String.format("%-431s", "")+"XML");
			} else {
				cabPres.setLibre("");
			}
		}catch(Exception e) {}
		
		return cabPres;
	}
	
	/**
	 * Copies the given totals into a code 15 record; numTotRegs is the given count plus one. Each
	 * setter is wrapped separately, so a null count just leaves that field unset.
	 */
	public TotAcrTy getTotAcr(BigInteger impTotalFech, BigInteger numIndivsFech, BigInteger numRegistrosTotalesFech, String idAcr) {
		TotAcrTy totAcr = factory.createTotAcrTy();
		totAcr.setCodReg("15");
		
		try {
			totAcr.setIdAcr(idAcr);
		}catch(Exception e) {}

		try {
			totAcr.setTotImp(impTotalFech);
		}catch(Exception e) {}
		
		try {
			totAcr.setNumAdeuds(numIndivsFech);
		}catch(Exception e) {}
		
		try {
			totAcr.setNumTotRegs(numRegistrosTotalesFech.add(BigInteger.ONE));
		}catch(Exception e) {}
		
		try {
			totAcr.setLibre("");
		}catch(Exception e) {}
		
		return totAcr;
	}
	
	public TotGenTy getTotGen(GroupHeader36 grpHdr, OriginalGroupInformation20 orgGrpInf, BigInteger importeTotal, BigInteger numRegistrosIndividuales, BigInteger numRegistrosTotales) {
		TotGenTy totGen = factory.createTotGenTy();
		totGen.setCodReg("99");
		
		try {
			// The control sum is turned into cents, so 1234.56 gives 123456; toBigInteger drops
			// any fraction of a cent. If the sum is missing or unparseable, the caller's
			// importeTotal is used instead.
			final BigInteger totImp = new BigDecimal(orgGrpInf.getOrgnlCtrlSum().toString()).multiply(new BigDecimal(100)).toBigInteger();
			totGen.setTotImp(totImp);
		}catch(Exception e) {
			totGen.setTotImp(importeTotal);
		}
		
		try {
			// Dots are removed before parsing, so "1.250" gives 1250; otherwise the caller's
			// numRegistrosIndividuales is used.
			final BigInteger numAdeuds = new BigInteger(orgGrpInf.getOrgnlNbOfTxs().replace(".", ""));
			totGen.setNumAdeuds(numAdeuds);
		}catch(Exception e) {
			totGen.setNumAdeuds(numRegistrosIndividuales);
		}
		
		// Unlike the other fields this is not wrapped, so a null numRegistrosTotales leaves the
		// method as an exception.
		totGen.setNumTotRegs(numRegistrosTotales.add(new BigInteger("2")));
		
		return totGen;
	}
	
	public boolean isWarning() {
		return this.warning;
	}

	/**
	 * Throws when any address component other than the country is non-blank after trimming while
	 * the country is null or blank. A null address makes every getter fail inside its own try, so
	 * all values stay null and the address passes.
	 */
	protected static void checkAddress(PostalAddress6 address) throws Exception {
		try {
			String adrTp=null, dept=null, subDept=null, strtNm=null, bldgNb=null, pstCd=null, twnNm=null, ctrySubDvsn=null, ctry=null, adrLine1=null, adrLine2=null;
			
			try {if(address.getAdrTp()!=null)			adrTp = address.getAdrTp().value().trim();}catch(Exception e) {}
			try {if(address.getDept()!=null)			dept = address.getDept().trim();}catch(Exception e) {}
			try {if(address.getSubDept()!=null)			subDept = address.getSubDept().trim();}catch(Exception e) {}
			try {if(address.getStrtNm()!=null)			strtNm = address.getStrtNm().trim();}catch(Exception e) {}
			try {if(address.getBldgNb()!=null)			bldgNb = address.getBldgNb().trim();}catch(Exception e) {}
			try {if(address.getPstCd()!=null)			pstCd = address.getPstCd().trim();}catch(Exception e) {}
			try {if(address.getTwnNm()!=null)			twnNm = address.getTwnNm().trim();}catch(Exception e) {}
			try {if(address.getCtrySubDvsn()!=null)		ctrySubDvsn = address.getCtrySubDvsn().trim();}catch(Exception e) {}
			try {if(address.getCtry()!=null)			ctry = address.getCtry().trim();}catch(Exception e) {}
			// Only the first two address lines are considered; a null line list fails both lookups
			// quietly.
			try {if(address.getAdrLine()!=null)			adrLine1 = address.getAdrLine().get(0).trim();}catch(Exception e) {}
			try {if(address.getAdrLine().size()>1)		adrLine2 = address.getAdrLine().get(1).trim();}catch(Exception e) {}
	
			if((   (adrTp != null && !adrTp.isEmpty())
			|| (dept != null && !dept.isEmpty())
			|| (subDept != null && !subDept.isEmpty())
			|| (strtNm != null && !strtNm.isEmpty())
			|| (bldgNb != null && !bldgNb.isEmpty())
			|| (pstCd != null && !pstCd.isEmpty())
			|| (twnNm != null && !twnNm.isEmpty())
			|| (ctrySubDvsn != null && !ctrySubDvsn.isEmpty())
			|| (adrLine1 != null && !adrLine1.isEmpty())
			|| (adrLine2 != null && !adrLine2.isEmpty())
					
			)&& (ctry==null || ctry.isEmpty())) throw new Exception();
			
		}catch(Exception e) {
			// Every failure inside the outer try, including the explicit one above, is reported
			// with this single message.
			throw new Exception("El campo <Ctry> es obligatorio si se cumplimenta alguno de los componentes de la direccion");
		}
		
	}
}
