/*
 * Builds the records of a fixed-width flat-file model (file header, ordering-party header,
 * structured-address record and general total) from parsed ISO 20022 credit-transfer objects: the
 * group header, a payment instruction and one of its transactions. Two pieces of state are shared
 * across calls: a sticky warning flag raised whenever mandatory data is missing, and a counter of
 * records produced here. getCabOrd resets that counter and counts itself, getDireccStructOrd adds
 * one when it yields a record, and getTotGen adds its own record and folds the counter into the
 * caller's total, so they must be called in that order. Both getCabOrd and getDireccStructOrd pick
 * the file version through getVersionCuaderno, and address data is validated by checkAddress
 * unless validations are switched off in the parameters.
 */
package com.calteto.mmdd.editran.parser.transf34_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.CreditTransferTransaction34;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.DateAndDateTime2Choice;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.GenericAccountIdentification1;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.GroupHeader85;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PaymentInstruction30;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PaymentMethod3Code;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PostalAddress24;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.AddressTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabOrdTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabTGSSTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.DireccEstructOrdTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.StructAddressTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Constantes;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.enumeraciones.DetCar;
import com.calteto.mmdd.editran.util.enumeraciones.IdCuen;

import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlToPlano
{
	/**
	 * Set to true whenever a mandatory field has to be filled with a blank or left unset; nothing
	 * in this class resets it, so it stays true for every later record built by the same instance.
	 */
	private boolean warning = false;

	private final ObjectFactory factory; 
	private final Parametros parametros;
	
	/**
	 * Counts the records built by this instance for the current ordering-party block; getCabOrd
	 * resets it to zero and getTotGen adds it to the caller's total.
	 */
	private BigInteger numeroRegistrosAqui = BigInteger.ZERO;
	
	private static final Logger logger = LoggerFactory.getLogger(XmlToPlano.class);
	
	public XmlToPlano (Parametros parametros) 
	{
		factory = new ObjectFactory();
		this.parametros = parametros;
	}
	
	/**
	 * Splits the message id by fixed positions: chars 0-2 give TipoEnv1, 2-8 give FechCre, 8-12
	 * are zero-padded into CodEnt and the rest is AmplRef. For example "AB1234560987REF" gives
	 * "AB", 123456, 987 (from "000987") and "REF". An id shorter than 12 characters or with
	 * non-digits in 2-12 throws out of this method.
	 */
	public CabTGSSTy getCabTGSS(GroupHeader85 grpHdr) throws Exception
	{
		CabTGSSTy cabTGSS = factory.createCabTGSSTy();
		
		cabTGSS.setCodReg("01");
		cabTGSS.setCodNorm("34");
		cabTGSS.setTipoOp("14");
		
		String msgId = grpHdr.getMsgId();
		
		cabTGSS.setTipoEnv1(msgId.substring(0, 2));
		cabTGSS.setTipoEnv2(new BigInteger ("01"));
		cabTGSS.setFechCre(new BigInteger(msgId.substring(2, 8)));
		cabTGSS.setHoraCre(BigInteger.ZERO);
		cabTGSS.setCodEnt(new BigInteger ("00" + msgId.substring(8, 12)));
		try
		{
			// substring(12) yields an empty string when the id is exactly 12 characters long.
			cabTGSS.setAmplRef(msgId.substring(12));
		}
		catch (Exception e)
		{
		}
		return cabTGSS;
	}
	
	/**
	 * Builds the ordering-party header and restarts the record counter at one for this block.
	 * Debtor id, dates, account, charge detail, name and address are each read defensively; a
	 * missing mandatory value is logged, blanked and raises the warning flag instead of aborting.
	 * It throws only when no version can be obtained, when the payment method is null and the
	 * version differs from 34145, or when address validation fails.
	 */
	public CabOrdTy getCabOrd (GroupHeader85 grpHdr, PaymentInstruction30 pmtInf, CreditTransferTransaction34 credit) throws Exception
	{
		DateAndDateTime2Choice fechEjec = null;
		XMLGregorianCalendar fechCre = null;
		
		// Reset here so the counter only covers the records of the block this header opens.
		numeroRegistrosAqui = BigInteger.ZERO;
		CabOrdTy cabOrd = factory.createCabOrdTy();
		cabOrd.setCodReg("01");
		cabOrd.setCodOp("ORD");
		// Default version; it is replaced below only for SEPA transfers.
		cabOrd.setVersCuad("34145");
		
		String versionCuaderno = getVersionCuaderno(pmtInf, credit);
		if (versionCuaderno == null)
		{
			throw new Exception("No se ha podido obtener la versión del cuaderno.");
		}
		
		String monedaCuenta = null;
		// A non-default version is kept only when the payment method is TRF and the service level
		// code, taken from the payment instruction or else from the transaction, is "SEPA".
		// Otherwise 34145 stays, with a warning for each known version; a non-TRF method keeps
		// 34145 silently.
		if (!versionCuaderno.equals("34145") && pmtInf.getPmtMtd().equals(PaymentMethod3Code.TRF))
		{
			String cd = null;
			try { cd = pmtInf.getPmtTpInf().getSvcLvl().get(0).getCd(); } catch (Exception e) {}
			try
			{
				if (cd == null) { cd = credit.getPmtTpInf().getSvcLvl().get(0).getCd(); }
			} 
			catch (Exception e) {}
			if (cd != null && cd.trim().equals("SEPA"))
			{
				cabOrd.setVersCuad(versionCuaderno);
			}
			else 
			{
				if (versionCuaderno.equals("34167"))
				{
					logger.warn("Se obtiene del fichero XML informacion para versión de cuaderno HIGH incompatible con bloque de Otras Transferencias. Se ignora y se aplica version por defecto (34145)");
				}
				else if (versionCuaderno.equals("34156"))
				{
					logger.warn("Se obtiene del fichero XML informacion para versión de cuaderno SDCL incompatible con bloque de Otras Transferencias. Se ignora y se aplica version por defecto (34145)");
				}
				else if (versionCuaderno.equals("34182"))
				{
					logger.warn("Se obtiene del fichero XML informacion para versión de cuaderno VOP incompatible con bloque de Otras Transferencias. Se ignora y se aplica version por defecto (34145)");
				}
				else if (versionCuaderno.equals("34171"))
				{
					logger.warn("Se obtiene del fichero XML informacion para versión de cuaderno INST incompatible con bloque de Otras Transferencias. Se ignora y se aplica version por defecto (34145)");
				}
			}
		}
		
		cabOrd.setNumDat("001");
		
		String id = null;
		// Debtor id is taken from the first match among: debtor organisation id, debtor private
		// id, initiating party organisation id, initiating party private id. Each lookup is
		// wrapped so a missing node just falls through to the next.
		try	{	id = pmtInf.getDbtr().getId().getOrgId().getOthr().get(0).getId().trim();	} catch (Exception e) {}
		try	{	if (id == null) id = pmtInf.getDbtr().getId().getPrvtId().getOthr().get(0).getId().trim();	} catch (Exception e) {}
		try	{	if (id == null) id = grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).getId().trim();	} catch (Exception e) {}
		try	{	if (id == null) id = grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).getId().trim(); } catch (Exception e) {}
		try 
		{
			if (id == null) throw new Exception("");
			// Padding with 12 spaces keeps both substrings in range for any length. For example
			// "B12345678001" gives IdOrd "B12345678" and SufOrd "001", while "X1" gives "X1"
			// followed by seven spaces and a three-space suffix.
			id = id + "            ";
			cabOrd.setIdOrd(id.substring(0, 9));
			cabOrd.setSufOrd(id.substring(9, 12));
			if (cabOrd.getIdOrd().isEmpty() || cabOrd.getSufOrd().isEmpty()) throw new Exception("");
		}
		catch (Exception e)
		{
			logger.warn("No se obtuvo informacion para los datos obligatorios [Identificacion del Ordenante: NIF] y/o [Identificacion del Ordenante: Sufijo] en el registro [Cabecera de Ordenante]");
			cabOrd.setIdOrd(" ");
			cabOrd.setSufOrd(" ");
			warning = true;
		} 
		
		
		try
		{
			fechCre = grpHdr.getCreDtTm();
			if (fechCre != null)
				cabOrd.setFechCre(fechCre);
		}
		catch (Exception e)
		{
		}
		try
		{
			// A plain date is preferred; only when it is absent is the date-time used, and then it
			// fills both the execution date and the execution date-time fields.
			fechEjec = pmtInf.getReqdExctnDt();
			if (fechEjec != null)
			{
				if (fechEjec.getDt() != null)
				{
					cabOrd.setFechEjec(fechEjec.getDt());
				}
				else if (fechEjec.getDtTm() != null)
				{
					cabOrd.setFechEjec(fechEjec.getDtTm());
					cabOrd.setFechaHoraEjec(fechEjec.getDtTm());
				}
			}
		}
		catch (Exception e)
		{
		}
		
		String idCuen1;
		try { 
			idCuen1 = pmtInf.getDbtrAcct().getId().getIBAN();
			// A currency other than EUR is remembered so it can be written into the free-text
			// field below.
			if (pmtInf.getDbtrAcct().getCcy() != null && !pmtInf.getDbtrAcct().getCcy().equals("EUR")) monedaCuenta = pmtInf.getDbtrAcct().getCcy();
		} catch (NullPointerException e) {
			idCuen1 = null;
		}
		GenericAccountIdentification1 idCuen2;
		
		try { 
			idCuen2 = pmtInf.getDbtrAcct().getId().getOthr();
		} catch (NullPointerException e) {
			idCuen2 = null;
		}
		// IBAN is used whenever present (type A); the other identification (type B) is accepted
		// only when validations are switched off, otherwise an error is logged and the account
		// stays unset without raising the warning flag.
		if (idCuen1 != null && !idCuen1.isEmpty())
		{
			cabOrd.setIdCuen(IdCuen.A.getValue());
			cabOrd.setCuen(idCuen1);
		}
		else if (idCuen2 != null)
		{
			if (parametros.isQuitarValidaciones())
			{
				cabOrd.setIdCuen(IdCuen.B.getValue());
				cabOrd.setCuen(idCuen2.getId());
			}
			else
			{
				logger.error("Sólo se permite identificar la cuenta del ordenante mediante IBAN.");
			}
		}
		
		try
		{
			// Batch booking true maps to DetCar.CERO and false to DetCar.UNO; an absent value is
			// reported as missing mandatory data.
			if (pmtInf.getBtchBookg() == null) throw new Exception();
			if (pmtInf.getBtchBookg())
				cabOrd.setDetCar(DetCar.CERO.getValue());
			else
				cabOrd.setDetCar(DetCar.UNO.getValue());
		}
		catch (Exception e)
		{
			logger.warn("No se obtuvo informacion para el dato obligatorio [Detalle del Cargo] en el registro [Cabecera de Ordenante]");
			warning = true;
		}
		
		try
		{
			// A missing debtor throws and leads to a blank name; a debtor whose name is null sets
			// null without a warning.
			cabOrd.setNomOrd(pmtInf.getDbtr().getNm());
		}
		catch (Exception e)
		{
			logger.warn("No se obtuvo informacion para el dato obligatorio [Nombre del Ordenante] en el registro [Cabecera de Ordenante]");
			cabOrd.setNomOrd(" ");
			warning = true;
		}

		PostalAddress24 postalAddress = null;
		try
		{
			postalAddress = pmtInf.getDbtr().getPstlAdr();
		} 
		catch (Exception e) {}
		
		if (!parametros.isQuitarValidaciones())
		{
			// Validation uses the group header creation date, which decides whether an
			// unstructured address is only warned about or rejected.
			checkAddress(postalAddress, grpHdr.getCreDtTm());
		}
		
		cabOrd.setAdrOrd(getAddressFromPostalAddress(postalAddress));
		
		String libre = "";
		
		{
			try
			{
				/** La descripcion del bloque cabecera ordenante incluye la información del identificador de fichero */
				try { if (grpHdr.getMsgId() != null) libre = grpHdr.getMsgId().trim(); } catch (NullPointerException e) {}
				
				// The format pads but never truncates, so a message id longer than 35 characters
				// shifts the currency and presenter id further right.
				libre = String.format("%-35s", libre);	// Se rellena con espacios hasta 35 posiciones
				
				if (monedaCuenta != null)
				{
					// Positions 36-38 hold the non-EUR account currency, or three spaces.
					libre = libre + monedaCuenta; 
				}
				else
				{
					libre = libre + "   ";
				}
				
				String idPres = null;
				try	{	idPres = grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).getId().trim();	} catch (Exception e) {}
				// This lookup has no null guard, so when a private id exists it replaces the
				// organisation id found just before.
				try	{	idPres = grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).getId().trim(); } catch (Exception e) {}
				
				if (idPres != null && !idPres.isEmpty())
				{
					libre = libre + idPres;
				}
				
				// Padded to 86 characters; the whole block is wrapped so any failure leaves the
				// free-text fields unset instead of aborting the header.
				libre = String.format("%-86s", libre);
				cabOrd.setLibre(libre);
				cabOrd.setIdR23("R23");
				
				libre = "";
				libre = String.format("%-205s", libre);
				cabOrd.setLibre1(libre);
				cabOrd.setLibre2("XML");
			}
			catch (Exception e) {}
		}
		
		// The header counts as the first record of the block.
		numeroRegistrosAqui = numeroRegistrosAqui.add(BigInteger.ONE);
		return cabOrd;
	}
	
	/**
	 * Adds this total record to the counter, then adds the counter to the records already counted
	 * by the caller. For example, after a header and an address record the counter becomes 3 here,
	 * and a numRegTot of 10 gives 13.
	 */
	public TotGenTy getTotGen (BigInteger impTot, BigInteger numRegIndiv, BigInteger numRegTot)
	{
		TotGenTy totGen = factory.createTotGenTy();
		totGen.setCodReg("99");
		totGen.setCodOp("ORD");
		totGen.setTotImp(impTot);
		totGen.setNumRegIndiv(numRegIndiv);
		numeroRegistrosAqui = numeroRegistrosAqui.add(BigInteger.ONE);
		totGen.setNumRegTot(numRegTot.add(numeroRegistrosAqui));
		return totGen;
	}
	
	public boolean isWarning()
	{
		return warning;
	}
	
	/**
	 * Builds the optional structured-address record for the debtor; it returns null without
	 * counting when the address has no structured part beyond the country. The version follows the
	 * same SEPA rule as getCabOrd but without the warnings for dropped versions.
	 */
	public DireccEstructOrdTy getDireccStructOrd (PaymentInstruction30 pmtInf, CreditTransferTransaction34 credit) throws Exception 
	{
		PostalAddress24 postalAddress = null;
		try
		{
			postalAddress = pmtInf.getDbtr().getPstlAdr();
		} 
		catch (Exception e) {}		
		
		DireccEstructOrdTy direccStructOrd = null;
		// Can throw when a structured address lacks TwnNm or Ctry, which aborts this record.
		StructAddressTy structAddress = getAddressFromPostalStructAddress(postalAddress);

		if (structAddress == null)
			return direccStructOrd;
		
		direccStructOrd = factory.createDireccEstructOrdTy();
		direccStructOrd.setCodReg("01");
		direccStructOrd.setCodOp("DIR");
		direccStructOrd.setVersCuad("34145");
		
		String versionCuaderno = getVersionCuaderno(pmtInf, credit);
		if (versionCuaderno == null)
		{
			throw new Exception("No se ha podido obtener la versión del cuaderno.");
		}
		
		if (!versionCuaderno.equals("34145") && pmtInf.getPmtMtd().equals(PaymentMethod3Code.TRF))
		{
			String cd = null;
			try { cd = pmtInf.getPmtTpInf().getSvcLvl().get(0).getCd(); } catch (Exception e) {}
			try
			{
				if (cd == null) { cd = credit.getPmtTpInf().getSvcLvl().get(0).getCd(); }
			} 
			catch (Exception e) {}
			if (cd != null && cd.trim().equals("SEPA"))
			{
				direccStructOrd.setVersCuad(versionCuaderno);
			}
		}
		direccStructOrd.setEstructDirecc(structAddress);
		
		// Only a record that is actually returned is counted toward the total.
		numeroRegistrosAqui = numeroRegistrosAqui.add(BigInteger.ONE);

		return direccStructOrd;
	}

	/**
	 * Maps only unstructured address lines: all AdrLine entries are joined with no separator, then
	 * cut into 50, 50 and 40 characters for street, postcode/locality and province. For example
	 * 120 joined characters give 50, 50 and 20, and anything past 140 characters is dropped. The
	 * country is set only when there is at least one address line, and a null or line-free address
	 * returns an empty object.
	 */
	public AddressTy getAddressFromPostalAddress (PostalAddress24 postalAddress) throws Exception
	{
		AddressTy address = factory.createAddressTy();
		
		if (postalAddress == null)
			return address;
		
		StringBuilder direccion = new StringBuilder();
		
			// No Estructurado:
		if (postalAddress.getAdrLine().size() > 0) 
		{
			for (String aux : postalAddress.getAdrLine())
			{
				direccion.append(aux);
			}
			
			if (direccion.length() > 0)
			{
				int maxLength = direccion.length() < 50 ? direccion.length() : 50;
				address.setDirViaNomNumDom( direccion.substring(0, maxLength) );
				direccion.delete(0, maxLength);
			}

			if (direccion.length() > 0)
			{
				int maxLength = direccion.length() < 50 ? direccion.length() : 50;
				address.setDirCpLoc( direccion.substring(0, maxLength) );
				direccion.delete(0, maxLength);
			}

			if (direccion.length() > 0)
			{
				int maxLength = direccion.length() < 40 ? direccion.length() : 40;
				address.setDirProv( direccion.substring(0, maxLength) );
				direccion.delete(0, maxLength);
			}

			if (postalAddress.getCtry() != null)
				address.setPais( postalAddress.getCtry().trim() );
			
			return address;
		}
		return address;
	}
	
	/**
	 * Copies each non-null structured field into a new address object. A null address, or one the
	 * helper check rejects, returns null, as does an address whose only structured field is the
	 * country. Otherwise both the town name and the country are required and an exception is
	 * thrown when either is missing or empty.
	 */
	public StructAddressTy getAddressFromPostalStructAddress (PostalAddress24 postalAddress) throws Exception
	{
		StructAddressTy structAddress = null;
		
		if (postalAddress == null || !Comprobaciones.algunCampoStringNoEsNull(postalAddress))
			return structAddress;

		try
		{
			structAddress = factory.createStructAddressTy();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		boolean bHayMasQuePais = false;
		if (postalAddress.getDept() != null )
		{
			structAddress.setDept(postalAddress.getDept());
			bHayMasQuePais = true;
		}
		
		if (postalAddress.getSubDept() != null )
		{
			structAddress.setSubDept(postalAddress.getSubDept());
			bHayMasQuePais = true;
		}
		
		if (postalAddress.getStrtNm() != null )
		{
			structAddress.setStName(postalAddress.getStrtNm());
			bHayMasQuePais = true;
		}
		
		if (postalAddress.getBldgNb() != null )
		{
			structAddress.setBldgNumber(postalAddress.getBldgNb());
			bHayMasQuePais = true;
		}
		
		if (postalAddress.getBldgNm() != null )
		{
			structAddress.setBldgName(postalAddress.getBldgNm());
			bHayMasQuePais = true;
		}
		
		if (postalAddress.getFlr() != null )
		{
			structAddress.setFloor(postalAddress.getFlr());
			bHayMasQuePais = true;
		}
		
		if (postalAddress.getPstBx() != null )
		{
			structAddress.setPoBox(postalAddress.getPstBx());
			bHayMasQuePais = true;
		}
		
		if (postalAddress.getRoom() != null )
		{
			structAddress.setRoom(postalAddress.getRoom());
			bHayMasQuePais = true;
		}
		
		if (postalAddress.getPstCd() != null )
		{
			structAddress.setPoCode(postalAddress.getPstCd());
			bHayMasQuePais = true;
		}
		
		if (postalAddress.getTwnNm() != null )
		{
			structAddress.setTownName(postalAddress.getTwnNm());
			bHayMasQuePais = true;
		}
		
		if (postalAddress.getTwnLctnNm() != null )
		{
			structAddress.setTownLctnName(postalAddress.getTwnLctnNm());
			bHayMasQuePais = true;
		}
		
		if (postalAddress.getDstrctNm() != null )
		{
			structAddress.setDistName(postalAddress.getDstrctNm());
			bHayMasQuePais = true;
		}
		
		if (postalAddress.getCtrySubDvsn() != null )
		{
			structAddress.setSubCountry(postalAddress.getCtrySubDvsn());
			bHayMasQuePais = true;
		}
		
		if (postalAddress.getCtry() != null)
		{
			structAddress.setCountry(postalAddress.getCtry());
		}
		
		// The country alone does not count as a structured address.
		if (!bHayMasQuePais) 
		{
			return null;
		}
		else
		{
			if (bHayMasQuePais && (structAddress.getTownName() == null || structAddress.getTownName().isEmpty()))
			{
				throw new Exception("La etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma estruturada.");
			}
			if (bHayMasQuePais && (structAddress.getCountry() == null || structAddress.getCountry().isEmpty()))
			{
				throw new Exception("La etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma estruturada.");
			}
		}

		return structAddress;
	}
	
	/**
	 * Validates the mix of structured fields and AdrLine entries, throwing on the first broken
	 * rule: missing TwnNm, then missing Ctry when any other structured field is given; a non-empty
	 * third AdrLine; no AdrLine with TwnNm or Ctry absent; and an unstructured-only address dated
	 * on or after the configured limit date. Messages quote at most the first 20 characters of the
	 * first address line. Before the limit date an unstructured-only address just logs a warning.
	 */
	protected static void checkAddress (PostalAddress24 postalAddress, XMLGregorianCalendar fechaAValidar) throws Exception
	{
		String twnNm = null;
		String ctry = null;
		String adrLine1 = null;
		String adrLine3 = null;
		String strAdrLnMostrar;
		boolean bHayMasQuePais = false;
		
		if (postalAddress == null || !Comprobaciones.algunCampoStringNoEsNull(postalAddress))
			return;
		
		if (postalAddress.getDept() != null )
		{
			bHayMasQuePais = true;
		}
		
		if (postalAddress.getSubDept() != null )
		{
			bHayMasQuePais = true;
		}
		if (postalAddress.getStrtNm() != null )
		{
			bHayMasQuePais = true;
		}
		if (postalAddress.getBldgNb() != null )
		{
			bHayMasQuePais = true;
		}
		if (postalAddress.getBldgNm() != null )
		{
			bHayMasQuePais = true;
		}
		if (postalAddress.getPstBx() != null )
		{
			bHayMasQuePais = true;
		}
		if (postalAddress.getPstBx() != null )
		{
			bHayMasQuePais = true;
		}
	
		if (postalAddress.getRoom() != null )
		{
			bHayMasQuePais = true;
		}
		if (postalAddress.getPstCd() != null )
		{
			bHayMasQuePais = true;
		}
		if (postalAddress.getTwnNm() != null )
		{
			twnNm = postalAddress.getTwnNm();
			bHayMasQuePais = true;
		}
		if (postalAddress.getTwnLctnNm() != null )
		{
			bHayMasQuePais = true;
		}
		if (postalAddress.getDstrctNm() != null )
		{
			bHayMasQuePais = true;
		}
		if (postalAddress.getCtrySubDvsn() != null )
		{
			bHayMasQuePais = true;
		}
		if (postalAddress.getCtry() != null)
		{
			ctry = postalAddress.getCtry();
		}
		// Index lookups are wrapped so a list with fewer lines leaves the value null.
		try { adrLine1 = postalAddress.getAdrLine().get(0); } catch (Exception e) {}
		try { adrLine3 = postalAddress.getAdrLine().get(2); } catch (Exception e) {}
		
		if (bHayMasQuePais && (twnNm == null || twnNm.isEmpty()))
		{
			if (adrLine1 != null && !adrLine1.isEmpty())
			{
				throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: la etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma híbrida.");
			}
			else 
			{
				throw new Exception("La etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma estruturada.");
			}
		}
		if (bHayMasQuePais && (ctry == null || ctry.isEmpty()))
		{
			if (adrLine1 != null && !adrLine1.isEmpty())
			{
				throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: la etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma híbrida.");
			}
			else 
			{
				throw new Exception("La etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma estruturada.");
			}
		}
		if (adrLine3 != null && !adrLine3.isEmpty())
		{
			throw new Exception("No están permitidas más de dos etiquetas <AdrLine> en una misma dirección.");
		}
		// For example an address with only Ctry and no AdrLine passes the checks above but fails
		// here because TwnNm is null.
		if (adrLine1 == null && (twnNm == null || ctry == null))
		{
			throw new Exception("Las etiquetas <TwnNm> y <Ctry> son obligatorias cuando la dirección se informa de manera estructurada.");
		}
		// Reached for address lines with no structured field other than the country; the creation
		// date decides between a warning and rejection.
		if (adrLine1 != null && !adrLine1.isEmpty() && !bHayMasQuePais)
		{
			if (!Comprobaciones.fechaEsAnterior(fechaAValidar, Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT))
			{
				throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: desde el día " + Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT + " no está permitido informar la dirección de forma no estructurada.");
			}
			else 
			{
				strAdrLnMostrar = adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1;
				logger.warn (strAdrLnMostrar + "...: a partir del día " + Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT + " no estará permitido informar la dirección de forma no estructurada.");
			}
		}
	}
	
	/**
	 * Used for header and address records: it passes false, so the HIGH conflict check and the
	 * VOP-level warning are skipped and a version is always returned.
	 */
	protected String getVersionCuaderno (PaymentInstruction30 pmtInf, CreditTransferTransaction34 credit)
	{
		return getVersionCuaderno(pmtInf, credit, false);
	}

	/**
	 * Reads the instruction priority and the local instrument code and proprietary value from both
	 * the payment instruction and the transaction, so a value at either level counts. Precedence
	 * is HIGH (34167), then SDCL (34156), then INST (34171), then VOP (34182), else 34145. For
	 * example HIGH on the instruction and INST on the transaction gives 34167. Missing nodes leave
	 * empty strings, which match none of the values.
	 */
	protected String getVersionCuaderno (PaymentInstruction30 pmtInf, CreditTransferTransaction34 credit, boolean bPrimerRegistroBen)
	{
		String instrPrtyPmtInf  = "";
		String instrPrtyCredit  = "";
		String lclInstrCdPmtInf = "";
		String lclInstrCdCredit = "";
		String lclInstrPrtryPmtInf = "";
		String lclInstrPrtryCredit = "";

		try { instrPrtyPmtInf = pmtInf.getPmtTpInf().getInstrPrty().value(); } catch (Exception e) {}
		try { instrPrtyCredit = credit.getPmtTpInf().getInstrPrty().value(); } catch (Exception e) {}
		
		try { lclInstrCdPmtInf = pmtInf.getPmtTpInf().getLclInstrm().getCd(); } catch (Exception e) {}
		try { lclInstrCdCredit = credit.getPmtTpInf().getLclInstrm().getCd(); } catch (Exception e) {}
		
		
		try { lclInstrPrtryPmtInf = pmtInf.getPmtTpInf().getLclInstrm().getPrtry(); } catch (Exception e) {}
		try { lclInstrPrtryCredit = credit.getPmtTpInf().getLclInstrm().getPrtry(); } catch (Exception e) {}
		

		boolean isHigh  = "HIGH".equalsIgnoreCase (instrPrtyPmtInf) || "HIGH".equalsIgnoreCase (instrPrtyCredit);
		boolean isSdcl  = "SDCL".equalsIgnoreCase (lclInstrCdPmtInf) || "SDCL".equalsIgnoreCase (lclInstrCdCredit);
		boolean isInst  = "INST".equalsIgnoreCase (lclInstrCdPmtInf) || "INST".equalsIgnoreCase (lclInstrCdCredit);
		boolean isVop  = "VOP".equalsIgnoreCase (lclInstrPrtryPmtInf) || "VOP".equalsIgnoreCase (lclInstrPrtryCredit);
		
		// Only for the first beneficiary record: HIGH together with SDCL, INST or VOP returns null
		// when validations are on, and otherwise logs a warning and lets HIGH win through the
		// precedence below.
		if (bPrimerRegistroBen && isHigh && (isSdcl || isInst || isVop))
		{
			if (!parametros.isQuitarValidaciones())
			{
				logger.error("El valor HIGH de Prioridad de la instrucción no es compatible con el valor SDCL, INST o VOP de Instrumento local");
				return null;
			}
			else
			{
				logger.warn("El valor HIGH de Prioridad de la instrucción no es compatible con el valor SDCL, INST o VOP de Instrumento local. Se va a ignorar el valor de Instrumento local");
			}
		}
		
		// VOP given at transaction level is still honoured; it only produces a warning here.
		if (bPrimerRegistroBen && "VOP".equalsIgnoreCase(lclInstrPrtryCredit))
		{
			logger.warn("El fichero informa Instrumento local con valor " + lclInstrPrtryCredit + " a nivel de operación individual. El Instrumento local con valor " + lclInstrPrtryCredit + " solo debería informarse a nivel de bloque de pago.");
		}
		
		if (isHigh)
		{
			return "34167";
		}
		if (isSdcl)
		{
			return "34156";
		}
		if (isInst)
		{
			return "34171";
		}
		if (isVop)
		{
			return "34182";
		}

		return "34145";
	}
}
