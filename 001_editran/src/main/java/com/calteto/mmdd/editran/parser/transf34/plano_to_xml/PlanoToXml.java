/*
 * Converts header and address data read from a flat order file into ISO 20022 JAXB objects: a
 * group header (message id, creation date, transaction count, control sum, initiating party) and a
 * postal address. Each element is filled inside its own try with an empty catch, so bad or missing
 * input leaves that element unset rather than aborting the conversion. Address conversion records
 * a country-less address through a warning flag, which isWarning exposes and which stays set for
 * the life of the instance.
 */
package com.calteto.mmdd.editran.parser.transf34.plano_to_xml;

import com.calteto.mmdd.editran.dao.transf34.iso20022.GroupHeader32;
import com.calteto.mmdd.editran.dao.transf34.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.transf34.sepa.Address;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabOrd;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.math.BigDecimal;
import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Script que se encarga de convertir un tipo de fichero plano en otr documento xml
 * 
 * 
 */
public class PlanoToXml {

	/**
	 * Single factory that creates every JAXB element the two methods build and return.
	 */
	private final ObjectFactory factory;

	/**
	 * Only isEscribirLibre is read here; it decides whether the free field may override the
	 * initiating party identifier.
	 */
	private final Parametros parametros;

	/**
	 * Set to true when an address has lines but no country; nothing resets it, so it reports any
	 * such address seen by this instance.
	 */
	private boolean warning = false;

	private static final Logger logger = LoggerFactory.getLogger(PlanoToXml.class);

	public PlanoToXml(Parametros parametros)
	{
		this.factory = new ObjectFactory();
		this.parametros = parametros;
	}

	/**
	 * variosOrdenantes, when non-blank, replaces the order name as party name; idOrdYSufOrdIguales
	 * alone decides whether a party Id is written at all.
	 */
	public GroupHeader32 getGrpHdr(CabOrd cabOrd, DatosTotales datosTotales, boolean idOrdYSufOrdIguales, String variosOrdenantes)
	{
		GroupHeader32 grpHdr = factory.createGroupHeader32();

		// Each date part falls back to "00" if fechCre is missing; the year keeps its last two
		// digits and month 5 becomes "05".
		String year = "00";
		try{
			year = Integer.toString(cabOrd.getFechCre().getYear());
			year = year.substring(year.length() - 2, year.length());
		} catch (Exception e) { }

		String month = "00";
		try{
			month = Integer.toString(cabOrd.getFechCre().getMonth());
			if (month.length() == 1)
				month = "0" + month;
		} catch (Exception e) { }

		String day = "00";
		try{
			day = Integer.toString(cabOrd.getFechCre().getDay());
			if (day.length() == 1)
				day = "0" + day;
		} catch (Exception e) { }
		
		// The last ten digits of the current epoch milliseconds give each call a different message
		// id suffix.
		String time = Long.toString(new Date().getTime());
		time = time.substring(time.length() - 10, time.length());

		// The id is the first three characters of nomOrd, "/", the yymmdd date and "/" plus the
		// time suffix; a null nomOrd or one shorter than three characters makes substring throw,
		// and MsgId stays unset.
		try{ grpHdr.setMsgId((cabOrd.getNomOrd().substring(0, 3) + "/" + year + month + day + "/" + time).trim()); } catch (Exception e) { }

		try{
			// This is cabOrd's own calendar object, so zeroing the time here also changes it for
			// the caller.
			XMLGregorianCalendar creDtTm = cabOrd.getFechCre();
			creDtTm.setHour(0);
			creDtTm.setMinute(0);
			creDtTm.setSecond(0);

			grpHdr.setCreDtTm(creDtTm);
		} catch (Exception e) { }

		try{ grpHdr.setNbOfTxs(datosTotales.getNumRegIndiv().toString()); } catch (Exception e) { }

		// impTot is in cents: 12345 becomes 123.45; setScale(2) without a rounding mode throws if
		// more decimals would be needed, leaving CtrlSum unset.
		try{ grpHdr.setCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2)); } catch (Exception e) { }

		// InitgPty is always created, even when both the name and the Id steps below fail.
		grpHdr.setInitgPty(factory.createPartyIdentification32());
		try {
			if (variosOrdenantes != null && !variosOrdenantes.trim().isEmpty()) {
				grpHdr.getInitgPty().setNm(variosOrdenantes.trim());
			} else if (!cabOrd.getNomOrd().trim().isEmpty())
				grpHdr.getInitgPty().setNm(cabOrd.getNomOrd().trim());
		}
		catch (Exception e) { }

		try{
			if (idOrdYSufOrdIguales) {
				String idSuf = cabOrd.getIdOrd().trim() + cabOrd.getSufOrd().trim();
				
				//Si se escribe el campo libre y trae identificador, se usa ese
				try {
					// Positions 74 to 85 of libre replace the joined id when non-blank, but they
					// are taken untrimmed, so a leading space makes the first-character test below
					// match neither branch.
					if (parametros.isEscribirLibre() && !cabOrd.getLibre().substring(74, 86).trim().isEmpty())
						idSuf = cabOrd.getLibre().substring(74, 86);
				} catch (Exception e) { }

				// Letters other than X, Y and Z give an organisation id; digits and X, Y, Z give a
				// private person id; any other character, or an empty idSuf where charAt throws,
				// leaves Id unset.
				char idOrdComienzo = idSuf.toUpperCase().charAt(0);
				if (Character.isLetter(idOrdComienzo) && idOrdComienzo != 'X' && idOrdComienzo != 'Y' && idOrdComienzo != 'Z') {
					grpHdr.getInitgPty().setId(factory.createParty6Choice());
					grpHdr.getInitgPty().getId().setOrgId(factory.createOrganisationIdentification4());
					if (grpHdr.getInitgPty().getId().getOrgId().getOthr().isEmpty())
						grpHdr.getInitgPty().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
					grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).setId(idSuf);
				}
				else if (Character.isDigit(idOrdComienzo) || idOrdComienzo == 'X' || idOrdComienzo == 'Y' || idOrdComienzo == 'Z') {
					grpHdr.getInitgPty().setId(factory.createParty6Choice());
					grpHdr.getInitgPty().getId().setPrvtId(factory.createPersonIdentification5());
					if (grpHdr.getInitgPty().getId().getPrvtId().getOthr().isEmpty())
						grpHdr.getInitgPty().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
					grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).setId(idSuf);
				}
			}
		} catch(Exception e) { }

		return grpHdr;
	}
	
	/**
	 * <address> -> <dirViaNomNumDom> <dirCpLoc> <dirProv> <pais>
	 * 
	 * Primera linea: <dirViaNomNumDom> y los 20 primeros caracteres de <dirCpLoc>.
	 * Segunda linea: el resto de <dirCpLoc> y <dirProv>.
	 * Pais: <pais>.
	 * Devuelve null si no hay lineas ni pais.
	 */
	protected PostalAddress6 getPostalAddressFromAddress(Address address) throws Exception
	{
		PostalAddress6 postalAddress = factory.createPostalAddress6();

		//Primera linea: <adrLine> imprimir <dirViaNomNumDom> <dirCpLoc> 20 caracteres
		try {
			StringBuilder adrLine = new StringBuilder();
			if (address.getDirViaNomNumDom() != null && !address.getDirViaNomNumDom().trim().isEmpty())
				adrLine.append(address.getDirViaNomNumDom());
			if (address.getDirCpLoc() != null && !address.getDirCpLoc().trim().isEmpty()) {
				String codPosLoc = address.getDirCpLoc();
				// The street and the first 20 characters of dirCpLoc are joined with no separator.
				adrLine.append(codPosLoc.length() > 20 ? codPosLoc.substring(0, 20) : codPosLoc );
			}
			if (adrLine.length() != 0)
				postalAddress.getAdrLine().add(adrLine.toString());
		} catch (Exception e) { }
		
		//Segunda linea: <adrLine>, imprime el resto de <dirCpLoc> y <dirProv>
		try {
			StringBuilder adrLine = new StringBuilder();
			if (address.getDirCpLoc() != null && !address.getDirCpLoc().trim().isEmpty()) {
				String codPosLoc = address.getDirCpLoc();
				// Only the part past 20 characters reaches line two, so a 25-character dirCpLoc
				// puts its last 5 characters here, ahead of dirProv.
				if (codPosLoc.length() > 20 ) {
					adrLine.append(codPosLoc.substring(20));
				}
			}
			if (address.getDirProv() != null && !address.getDirProv().trim().isEmpty())
				adrLine.append(address.getDirProv());
			if (!adrLine.toString().trim().isEmpty())
				postalAddress.getAdrLine().add(adrLine.toString());
		} catch (Exception e) { }
		
		//Pais: <ctry> imprimimos el <pais>
		try {
			String ctry = address.getPais();
			if (ctry != null && !ctry.trim().isEmpty())
				postalAddress.setCtry(ctry);
		} catch (Exception e) {}
		
		//Si faltan datos al imprimir la dirección que no esperábamos:
		try {
			// The built element is read back, and a missing line index leaves its variable null;
			// when line one was skipped, get(0) returns line two's text, which is what the warning
			// logs.
			String ctry = null, adrLine1 = null, adrLine2 = null;
			
			try { if (postalAddress != null && postalAddress.getCtry() != null) {
				ctry = postalAddress.getCtry();
			} } catch (Exception e) { }
			
			try { adrLine1 = postalAddress.getAdrLine().get(0);	} catch (Exception e) { }
			try { adrLine2 = postalAddress.getAdrLine().get(1); } catch (Exception e) { }

			if (ctry == null || ctry.isEmpty())
				if ((adrLine1 != null && !adrLine1.isEmpty()) || (adrLine2 != null && !adrLine2.isEmpty())) {
					logger.warn("Se ha informado la direccion \"" + adrLine1 + "\" sin pais.");
					warning = true;
				}
		} catch (Exception e) { 
			throw new Exception("El campo <Ctry> es obligatorio si se cumplimenta alguno de los componentes de la direccion");
		}

		// null is returned only when neither an address line nor a country was produced.
		return postalAddress.getAdrLine().isEmpty() && postalAddress.getCtry()==null ? null : postalAddress;
	}
	
	
	public boolean isWarning() {
		return warning;
	}
}
