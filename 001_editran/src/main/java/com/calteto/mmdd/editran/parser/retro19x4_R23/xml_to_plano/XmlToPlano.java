/*
 * Builds the fixed-layout records of a flat file from the parts of a parsed ISO 20022 reversal
 * message: the presenter header (code 31), the creditor total (35) and the general total (99). It
 * also checks postal addresses. getCabPres fills each header field from a chain of fallback
 * sources. Missing mandatory data either throws or, for softer fields, logs a warning, writes a
 * blank and sets the shared warning flag that callers read through isWarning. Parametros can relax
 * validations (isQuitarValidaciones) and chooses the free-field marker (isEscribirLibre).
 */
package com.calteto.mmdd.editran.parser.retro19x4_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.DateAndPlaceOfBirth1;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.GenericOrganisationIdentification1;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.GenericPersonIdentification1;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.GroupHeader88;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.OriginalGroupHeader16;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.OriginalPaymentInstruction33;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.OriginalTransactionReference28;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.PaymentReversalReason9;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.PostalAddress24;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Constantes;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.ParejaEntidad;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigInteger;
import java.util.List;
import java.util.regex.Matcher;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlToPlano {
	
	private final ObjectFactory factory;
	private final Parametros parametros;
	/**
	 * Only ever set to true, by getCabPres and getTotGen, so it accumulates across every call made
	 * on the same instance.
	 */
	private boolean warning = false;
	private static final Logger logger = LoggerFactory.getLogger(XmlToPlano.class);
	
	
	public XmlToPlano(Parametros parametros){
		this.factory = new ObjectFactory();
		this.parametros = parametros;
	}
	
	/**
	 * The only failure thrown out of this method is an undeterminable scheme version while
	 * validations are active. Every other missing value is ignored or turned into a warning.
	 */
	public CabPresTy getCabPres(GroupHeader88 grpHdr, OriginalGroupHeader16 orgnlGrpHdr, OriginalTransactionReference28 orgTxRef) throws Exception{
		CabPresTy cabPres = factory.createCabPresTy();

		//Código de Registro de Cabecera Presentador: fijo: '31'
		cabPres.setCodReg("31");
		
		//Versión Cuaderno (suele ser '19143')
		try{		
			// A null anywhere in this getter chain throws and lands in the catch below, so it is
			// handled exactly like an unknown code. For example, COR1 gives 19154 when validations
			// are relaxed and 19143 otherwise.
			if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")){
				cabPres.setVersCuad("19143");
			}
			else if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")){
				if(parametros.isQuitarValidaciones()){
					cabPres.setVersCuad("19154");
				}else{
					cabPres.setVersCuad("19143");
				}
			}
			else if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")){
				cabPres.setVersCuad("19445");
			}
			else{
				throw new Exception();
			}
		}
		catch (Exception e){
			if(parametros.isQuitarValidaciones()){
				cabPres.setVersCuad("19143");
			}else{
				throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Cabecera de Presentador]");
			}			
		}		
		
		//Número de datos: fijo: '001'
		cabPres.setNumDat("001");
		
		//Identificación del presentador
		String idPres = null; 
		
		// Presenter id fallback order: initiating party org Othr id, AnyBIC, LEI, private Othr id,
		// then birth data. After that the same five sources are tried from the creditor scheme id.
		// Each step runs only while idPres is still null and swallows null or empty-list failures.
		// A value that trims to "" is not null, so it stops the chain and later triggers the
		// warning at 204.
		try{
			idPres = grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).getId().trim();
		}catch(Exception e){
		}
		
		if(idPres == null){
			//TODO verificar "NL...P"
			try{
				idPres = grpHdr.getInitgPty().getId().getOrgId().getAnyBIC().trim();
			}catch(Exception e){
			}
		}
		
		if(idPres == null){
			try{
				idPres = grpHdr.getInitgPty().getId().getOrgId().getLEI().trim();
			}catch(Exception e){
			}
		}
		
		if(idPres == null){
			try{
				idPres = grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).getId();
			}catch(Exception e) {
			}
		}
		
		if(idPres == null){
			try{
				DateAndPlaceOfBirth1 value = grpHdr.getInitgPty().getId().getPrvtId().getDtAndPlcOfBirth();
				if(value != null){
					//id = FechaNac + ProvNac + CiudadNac + PaisNac
					String fecha = "";
					String prov = "";
					String city = "";
					if (value.getBirthDt() != null) {
						fecha = new DateConverter().toString(value.getBirthDt());
					}
					
					if (value.getPrvcOfBirth() != null) {
						prov = value.getPrvcOfBirth();
					}
					// Any province of 12 or more characters is cut to its first 12. A 20-character
					// name keeps characters 0 to 11; shorter names pass unchanged.
					if (prov.length() > 11) {
						prov = value.getPrvcOfBirth().substring(0, 12);
					}
					
					if (value.getCityOfBirth() != null) {
						city = value.getCityOfBirth();
					}
					if (city.length() > 11) {
						city = value.getCityOfBirth().substring(0, 12);
					}
					// The id is birth date text + province + city + country, concatenated with no
					// separators.
					idPres = fecha + prov + city + value.getCtryOfBirth();
				}
			}catch(Exception e){
			}
		}
		
		if(idPres == null){
			try{
				idPres = orgTxRef.getCdtrSchmeId().getId().getOrgId().getOthr().get(0).getId().trim();
			}catch(Exception e){
			}
		}
		
		if(idPres == null){
			try{
				idPres = orgTxRef.getCdtrSchmeId().getId().getOrgId().getAnyBIC().trim();
			}catch(Exception e){
			}
		}
		
		if(idPres == null){
			try{
				idPres = orgTxRef.getCdtrSchmeId().getId().getOrgId().getLEI().trim();
			}catch(Exception e){
			}
		}
		
		if(idPres == null){
			try {
				idPres = orgTxRef.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
			}catch(Exception e) {
			}
		}
				
		if(idPres == null){
			try{
				// Same birth-data composition as above, taken from the creditor scheme id instead
				// of the initiating party.
				DateAndPlaceOfBirth1 value = orgTxRef.getCdtrSchmeId().getId().getPrvtId().getDtAndPlcOfBirth();
				if(value != null){
					//id = FechaNac + ProvNac + CiudadNac + PaisNac
					String fecha = "";
					String prov = "";
					String city = "";
					if (value.getBirthDt() != null) {
						fecha = new DateConverter().toString(value.getBirthDt());
					}
					
					if (value.getPrvcOfBirth() != null) {
						prov = value.getPrvcOfBirth();
					}
					if (prov.length() > 11) {
						prov = value.getPrvcOfBirth().substring(0, 12);
					}
					
					if (value.getCityOfBirth() != null) {
						city = value.getCityOfBirth();
					}
					if (city.length() > 11) {
						city = value.getCityOfBirth().substring(0, 12);
					}
					idPres = fecha + prov + city + value.getCtryOfBirth();
				}
			}catch(Exception e){
			}
		}

		try{
			// A null or empty id does not stop processing: the field becomes a single space and
			// the warning flag is raised.
			if(idPres==null || idPres.isEmpty()){
				throw new Exception();
			}
			cabPres.setIdPres(idPres);
		}catch(Exception e){
			logger.warn("No se obtuvo informacion para el dato obligatorio [Identificador del presentador] en el registro [Cabecera de Presentador]");
			cabPres.setIdPres(" ");
			this.warning = true;
        }		
		
		//Nombre del presentador
		String nomPres = null;
		
		// The name falls back from the initiating party to the creditor party. An empty string
		// from the first source is kept and then treated as missing below.
		try{
			nomPres = grpHdr.getInitgPty().getNm();
		}catch(Exception e){
		}
		
		if(nomPres == null){
			try{
				nomPres = orgTxRef.getCdtr().getPty().getNm();
			}catch(Exception e){
			}			
		}
		
		try{
			if(nomPres==null || nomPres.isEmpty()){
				throw new Exception();
			}
			cabPres.setNomPres(nomPres);
		}catch(Exception e){
			logger.warn("No se obtuvo informacion para el dato obligatorio [Nombre del presentador] en el registro [Cabecera de Presentador]");
			cabPres.setNomPres(" ");
			this.warning = true;
        }
		
		try{
			// The creation timestamp is copied as is; if the header is null the field is simply
			// left unset.
			cabPres.setFechCre(grpHdr.getCreDtTm());
		}catch(Exception e){
		}		
		
		//Identificador del tipo de mensaje
		try{
			String msgId = grpHdr.getMsgId();
			// A prefix other than "SOL" only warns, and only while validations are active; the id
			// is stored either way. A null msgId throws here, which leaves IdFich unset with no
			// warning.
			if(!msgId.startsWith("SOL") && !parametros.isQuitarValidaciones()){
				logger.warn("[Identificador del tipo de mensaje] del campo [Identificacion del fichero] de la [Cabecera de Presentador] distinto del esperado: "+"SOL");
				this.warning = true;
			}
			cabPres.setIdFich(msgId);
		}catch(Exception e){
			//Si falta el identificador no se avisa
		}		
		
		//Entidad receptora ([BICFI] Entidad)
		try{
			// The BIC must match the pattern before the entity table is searched. A later match
			// overwrites an earlier one, and the search stops at the first 8-character
			// entity+office value. With no match entYOf stays null and the parse throws, which is
			// swallowed. Example: "21000418" gives entity 2100 and office 418.
			String bic = grpHdr.getCdtrAgt().getFinInstnId().getBICFI();
			Matcher m = SepaPatterns.ANY_BIC_2014.matcher(bic);
			if (m.matches()){
				List<ParejaEntidad> entidades = SepaParser.getEntidades();
				
				String entYOf = null;
				
				for(ParejaEntidad entidad : entidades){
					if(bic.equals(entidad.getBic())){
						entYOf = entidad.getEntidadYOficina();
						if(entYOf.length()==8)break; //Con entidad y oficina completas se deja de buscar
					}					
				}
				
				cabPres.setEntRecept(Integer.parseInt(entYOf.substring(0,4)));
				if(entYOf.length()==8)cabPres.setOfRecept(Integer.parseInt(entYOf.substring(4,8)));				
			}
		}catch(Exception e){
		}
		// Si no se obtuvo por el BIC, la entidad y la oficina receptoras se toman
		// del IBAN del acreedor si es español o portugués: ( pais + 2digitosDeControl + entidad + oficina )
		try{
			// The IBAN fallback runs only while both receiving values are still 0. For
			// "ES9121000418450200051332", characters 4–8 "2100" give the entity and 8–12 "0418"
			// give office 418. Otherwise a zero office, including when only the entity came from
			// the BIC, raises the warning.
			if (cabPres.getEntRecept() == 0 && cabPres.getOfRecept() == 0
					&& (orgTxRef.getCdtrAcct().getId().getIBAN().startsWith("ES")
					|| orgTxRef.getCdtrAcct().getId().getIBAN().startsWith("PT"))) {
				cabPres.setEntRecept(Integer.parseInt(orgTxRef.getCdtrAcct().getId().getIBAN().substring(4, 8)));
				cabPres.setOfRecept(Integer.parseInt(orgTxRef.getCdtrAcct().getId().getIBAN().substring(8, 12)));
			}else if(cabPres.getOfRecept() == 0){
				throw new Exception();
			}
			
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para los datos obligatorios [Entidad receptora] y [Oficina receptora] en el registro [Cabecera de Presentador]");
			this.warning = true;
		}
		
		// Stays blank when reading the reversal flag throws; otherwise it becomes "1" or "0".
		cabPres.setGroupReversal(" ");
		try{
			if(grpHdr.getGrpRvsl()){
				cabPres.setGroupReversal("1");
			}else if(!grpHdr.getGrpRvsl()){
				cabPres.setGroupReversal("0");
			}
		}catch(Exception e){
		}
		
		// Four blanks are the default and are replaced by the first reversal reason code when one
		// is present.
		cabPres.setReversalReason(String.format("%-4s"," "));;
		try{
			cabPres.setReversalReason( orgnlGrpHdr.getRvslRsnInf().get(0).getRsn().getCd().trim());
		}catch(Exception e){
		}
		
		try{
			// The free field is padded with 423 spaces.
			cabPres.setLibre(String.format("%-423s",""));			
		}catch(Exception e){
		}	
		
		cabPres.setIdR23("R23");		
		
		try{
			// The trailing marker is "XML" when parametros asks for it, otherwise three spaces.
			if(parametros.isEscribirLibre()){
				cabPres.setLibre1("XML");
			}else{
				cabPres.setLibre1(String.format("%-3s", ""));
			}			
		}catch(Exception e){
		}
				
		return cabPres;
	}
	
	
	
	
	
	/**
	 * Every field except the code is optional: a null idAcr or failing setter leaves that field
	 * unset instead of failing the record.
	 */
	public TotAcrTy getTotAcr(BigInteger impTotalFech, BigInteger numIndivsFech, BigInteger numRegistrosTotalesFech, String idAcr){
		TotAcrTy totAcr = factory.createTotAcrTy();
		
		//Código de Registro Total de Acreedor: fijo: '35'
		totAcr.setCodReg("35");
		
		//Identificación del acreedor
		try{
			if(idAcr != null){
				totAcr.setIdAcr(idAcr);					
			}				
		}catch(Exception e){
		}
						
		try{
			totAcr.setTotImp(impTotalFech);
		}catch(Exception e){
		}
		
		try{
			totAcr.setNumAdeuds(numIndivsFech);
		}catch(Exception e){
		}
		
		try{
			// The stored record count is the given count plus one, so 10 becomes 11. A null count
			// throws and is swallowed, leaving the field unset.
			totAcr.setNumTotRegs(numRegistrosTotalesFech.add(new BigInteger("1")));
		}catch(Exception e){
		}
		
		try{
			totAcr.setLibre("");
		}catch(Exception e){
		}
		return totAcr;
	}
	
	
	/**
	 * Unlike the other fields, numRegTot is used outside any try block, so a null value throws
	 * NullPointerException to the caller.
	 */
	public TotGenTy getTotGen(GroupHeader88 grpHdr, OriginalPaymentInstruction33 orgnlPmtInf, BigInteger impTot, BigInteger numRegIndiv, BigInteger numRegTot){
		TotGenTy totGen = factory.createTotGenTy();
		
		//Código de Registro Total General: fijo: '99'
		totGen.setCodReg("99");
		
		try{
			totGen.setTotImp(impTot);
		}catch(Exception e){
			logger.warn("No se obtuvo informacion para el dato obligatorio [Importe total] en el registro [Total general]");
			this.warning = true;
		}
		try{
			totGen.setNumAdeuds(numRegIndiv);
		}catch(Exception e){
			logger.warn("No se obtuvo informacion para el dato obligatorio [Numero de operaciones] en el registro [Total general]");
		}
		// The stored total is the given count plus two, so 40 becomes 42.
		totGen.setNumTotRegs(numRegTot.add(new BigInteger("2")));
		return totGen;
	}
	
	
	public boolean isWarning(){
		return this.warning;
	}
	
	/**
	 * Rules are applied in order, and the first failure throws with a Spanish message.
	 * Hybrid-address messages are prefixed with the first 20 characters of AdrLine[0]. A null
	 * address, or one rejected by Comprobaciones.algunCampoStringNoEsNull, is accepted without
	 * checks.
	 */
	protected static void checkAddress(PostalAddress24 postalAddress, XMLGregorianCalendar fechaAValidar) throws Exception {

		String twnNm = null;
		String ctry = null;
		String adrLine1 = null;
		String adrLine3 = null;

		boolean bHayMasQuePais = false;

		if (postalAddress == null || !Comprobaciones.algunCampoStringNoEsNull(postalAddress))
			return;

		// The flag marks any structured field other than the country. Country alone does not make
		// the address structured or hybrid.
		if (postalAddress.getDept() != null)
			bHayMasQuePais = true;
		if (postalAddress.getSubDept() != null)
			bHayMasQuePais = true;
		if (postalAddress.getStrtNm() != null)
			bHayMasQuePais = true;
		if (postalAddress.getBldgNb() != null)
			bHayMasQuePais = true;
		if (postalAddress.getBldgNm() != null)
			bHayMasQuePais = true;
		if (postalAddress.getPstBx() != null)
			bHayMasQuePais = true;
		if (postalAddress.getPstBx() != null)
			bHayMasQuePais = true;
		if (postalAddress.getRoom() != null)
			bHayMasQuePais = true;
		if (postalAddress.getPstCd() != null)
			bHayMasQuePais = true;
		if (postalAddress.getTwnNm() != null) {
			twnNm = postalAddress.getTwnNm();
			bHayMasQuePais = true;
		}
		if (postalAddress.getTwnLctnNm() != null)
			bHayMasQuePais = true;
		if (postalAddress.getDstrctNm() != null)
			bHayMasQuePais = true;
		if (postalAddress.getCtrySubDvsn() != null)
			bHayMasQuePais = true;
		if (postalAddress.getCtry() != null)
			ctry = postalAddress.getCtry();

		try {
			// A null or too-short AdrLine list throws here and leaves the line null, so one- or
			// two-line lists are handled without error.
			adrLine1 = postalAddress.getAdrLine().get(0);
		} catch (Exception e) {
		}

		try {
			adrLine3 = postalAddress.getAdrLine().get(2);
		} catch (Exception e) {
		}

		if (bHayMasQuePais && (twnNm == null || twnNm.isEmpty())) {
			if (adrLine1 != null && !adrLine1.isEmpty()) {
				throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1)
						+ "...: la etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma híbrida.");
			}
			throw new Exception("La etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma estruturada.");
		}

		if (bHayMasQuePais && (ctry == null || ctry.isEmpty())) {
			if (adrLine1 != null && !adrLine1.isEmpty()) {
				throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1)
						+ "...: la etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma híbrida.");
			}
			throw new Exception("La etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma estruturada.");
		}

		// Only a non-empty third line is rejected; lines beyond the third are never read.
		if (adrLine3 != null && !adrLine3.isEmpty()) {
			throw new Exception("No están permitidas más de dos etiquetas <AdrLine> en una misma dirección.");
		}

		// With no address lines, both TwnNm and Ctry are required. An address holding only Ctry
		// "ES" fails here because TwnNm is null.
		if (adrLine1 == null) {
			if (twnNm == null || ctry == null) {
				throw new Exception(
						"Las etiquetas <TwnNm> y <Ctry> son obligatorias cuando la dirección se informa de manera estructurada.");
			}
			return;
		}

		// A purely unstructured address (lines only, no structured field) is rejected once
		// fechaAValidar is no longer before the limit date, and only warned about before that
		// date.
		if (adrLine1 != null && !adrLine1.isEmpty() && !bHayMasQuePais) {
			if (!Comprobaciones.fechaEsAnterior(fechaAValidar, Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT)) {
				throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: desde el día "
						+ Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT
						+ " no está permitido informar la dirección de forma no estructurada.");
			}
			String strAdrLnMostrar = (adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1);
			logger.warn(strAdrLnMostrar + "...: a partir del día " + Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT
					+ " no estará permitido informar la dirección de forma no estructurada.");
		}
	}	
}
