/*
 * Turns fixed-width text records of at least 600 characters into the record objects built by the
 * ObjectFactory, one public method per record kind: the ordering-party header, three block
 * headers, beneficiary records told apart by a data number, three block totals and a general
 * total. Each method slices the line at fixed offsets, checks the constant codes at its start,
 * stores most slices untouched, and passes dates, amounts and one-letter codes through the
 * converter classes. The first field that fails makes the method throw an Exception whose Spanish
 * message names that field and record, so later fields are never read. The class does not pick
 * which method to call; the caller must dispatch on the codes at positions 0–2, 2–5 and, for
 * beneficiary records, 10–13. The only shared state is the factory and the Parametros, which
 * switch the account-type restriction and the zero-total fallback.
 */
package com.calteto.mmdd.editran.parser.transf34.plano_to_xml;

import com.calteto.mmdd.editran.dao.transf34.sepa.BenCtOp;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenPrimOb;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenPrimObCh;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenPrimObOT;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenSgOp;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenSgOpCh;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenSgOpOT;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenTrOp;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabCheques;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabOrd;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabOtrTransf;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabTransfSepa;
import com.calteto.mmdd.editran.dao.transf34.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.transf34.sepa.TotCheques;
import com.calteto.mmdd.editran.dao.transf34.sepa.TotGen;
import com.calteto.mmdd.editran.dao.transf34.sepa.TotSepa;
import com.calteto.mmdd.editran.dao.transf34.sepa.TototrTransf;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.ClaGasEnumConverter;
import com.calteto.mmdd.editran.util.converter.DateConverter;
import com.calteto.mmdd.editran.util.converter.DetCarEnumConverter;
import com.calteto.mmdd.editran.util.converter.IdCuenEnumConverter;
import com.calteto.mmdd.editran.util.converter.IdOrdEnumConverter;
import com.calteto.mmdd.editran.util.converter.PropOtTransEnumConverter;

import java.math.BigInteger;

/**
 * Per-record data lives only in local variables, so one instance can parse all the lines of a file
 * in any order. Each call asks the factory for a new result object and fills it before returning
 * it.
 */
public class UnmarshallerPlano {

	/**
	 * Supplies every returned record object and the Address objects nested in the ordering header
	 * and in the SCT and cheque first-beneficiary records.
	 */
	private final ObjectFactory factory = new ObjectFactory();
	/**
	 * Read on every call rather than copied at construction. isQuitarValidaciones controls the "B"
	 * account-type rejection in unmarshalCabOrd, and isEscribirLibre controls the zero-total
	 * fallback in the four totals methods.
	 */
	private final Parametros parametros;

	/**
	 * The reference is kept as given. A null here only shows up as a NullPointerException once a
	 * method that consults the flags runs.
	 */
	public UnmarshallerPlano(Parametros parametros) {
		this.parametros = parametros;
	}

	/**
	 * Parses the ordering-party header. Offsets: 0–2 "01", 2–5 "ORD", 5–10 version, 10–13 "001",
	 * 13–22 NIF, 22–25 suffix, 25–33 and 33–41 dates, 41 account type, 42–76 account, 76 charge
	 * detail, 77–147 name, 147–289 address, 289–600 free. A shorter line fails with
	 * StringIndexOutOfBoundsException at the first slice that passes its end, not with a field
	 * message. For example, a 300-character line passes every check and then fails on the
	 * free-area slice.
	 */
	public CabOrd unmarshalCabOrd(String registro) throws Exception {

		CabOrd cabOrd = factory.createCabOrd();

		// Campo codigo de Registro
		String codReg = registro.substring(0, 2);
		// The constant codes are checked before any conversion, so a line of the wrong kind is
		// rejected with this message instead of a misleading error on some later field.
		if (!codReg.equals("01")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Cabecera de Ordenante] es incorrecto");
		}
		cabOrd.setCodReg(codReg);

		// Campo codigo de Operacion
		String codOp = registro.substring(2, 5);
		if (!codOp.equals("ORD")) {
			throw new Exception(
					"El campo [Codigo de Operacion] en el Registro [Cabecera de Ordenante] es incorrecto");
		}
		cabOrd.setCodOp(codOp);

		// Campo Version del Cuaderno
		String versCuad = registro.substring(5, 10);
		// Five version strings are accepted here, in the SCT block header and in the SCT
		// beneficiary records. The OTR and cheque headers and beneficiary records accept only
		// "34145".
		if (!(versCuad.equals("34145") || versCuad.equals("34156")
				|| versCuad.equals("34167") || versCuad.equals("34182") || versCuad
					.equals("34171"))) {
			throw new Exception(
					"El campo [Version del Cuaderno] en el Registro [Cabecera de Ordenante] es incorrecto");
		}
		cabOrd.setVersCuad(versCuad);

		// Campo Numero de dato
		String numDat = registro.substring(10, 13);
		if (!numDat.equals("001")) {
			throw new Exception(
					"El campo [Numero de dato] en el Registro [Cabecera de Ordenante] es incorrecto");
		}
		cabOrd.setNumDat(numDat);

		// Campo Identificacion del Ordenante: NIF
		String idOrd = registro.substring(13, 22);
		// The nine-character slice is stored with its padding. The check below trims only to
		// decide, so an all-space NIF is rejected while a padded one keeps its spaces in the
		// object.
		cabOrd.setIdOrd(idOrd);

		if (cabOrd.getIdOrd() == null || cabOrd.getIdOrd().trim().isEmpty()) {
			throw new Exception(
					"El campo [Identificacion del Ordenante: NIF] en el Registro [Cabecera de Ordenante] no puede estar vacio");
		}

		// Campo Identificacion del Ordenante: Sufijo
		String sufOrd = registro.substring(22, 25);
		cabOrd.setSufOrd(sufOrd);

		if (cabOrd.getSufOrd() == null || cabOrd.getSufOrd().isEmpty()) {
			throw new Exception(
					"El campo [Identificacion del Ordenante: Sufijo] en el Registro [Cabecera de Ordenante] no puede estar vacio");
		}

		// Campo Fecha de Creacion del Fichero
		String fechCre = registro.substring(25, 33);
		try {
			// A converter exception is swallowed so that the null check below raises the
			// field-specific message. A converter that returns null without throwing ends in the
			// same message.
			cabOrd.setFechCre(new DateConverter().convert(fechCre));
		} catch (Exception e) {
		}
		if (cabOrd.getFechCre() == null) {
			throw new Exception(
					"El campo [Fecha de Creacion del Fichero] en el Registro [Cabecera de Ordenante] no puede estar vacio");
		}
		// Campo Fecha de de Ejecucion de Ordenes
		String fechEjec = registro.substring(33, 41);
		try {
			// Same pattern as the creation date, read from the eight characters right after it.
			cabOrd.setFechEjec(new DateConverter().convert(fechEjec));
		} catch (Exception e) {
		}
		if (cabOrd.getFechEjec() == null) {
			throw new Exception(
					"El campo [Fecha de Ejecucion de Ordenes] en el Registro [Cabecera de Ordenante] no puede estar vacio");
		}

		// Campo Identificacion de la Cuenta del Ordenante
		String idCuen = registro.substring(41, 42);
		try {
			// Whether the converter throws on an unknown letter or returns a blank value, the
			// check below gives the same "must be a valid letter" error.
			cabOrd.setIdCuen(new IdCuenEnumConverter().convert(idCuen));
		} catch (Exception e) {
		}
		if (cabOrd.getIdCuen() == null || cabOrd.getIdCuen().trim().isEmpty()) {
			throw new Exception(
					"El campo [Identificacion de la Cuenta del Ordenante] en el Registro [Cabecera de Ordenante] no puede estar vacio y debe ser una letra valida");
		}

		// This restriction runs only while validations are on. With isQuitarValidaciones false, a
		// converted value of "B " trims to "B" and the record fails. With the flag true, the same
		// record is accepted.
		if (!parametros.isQuitarValidaciones()) {
			if (cabOrd.getIdCuen() != null
					&& cabOrd.getIdCuen().trim().equals("B")) {
				throw new Exception(
						"El valor del campo [Identificacion de la Cuenta del Ordenante] en el Registro [Cabecera de Ordenante] sólo puede ser \"A\".");
			}
		}

		// Campo Cuenta del Ordenante
		String cuen = registro.substring(42, 76);
		// The account slice is 34 characters and is stored untrimmed. Only an all-space account is
		// rejected.
		cabOrd.setCuen(cuen);

		if (cabOrd.getCuen() == null || cabOrd.getCuen().trim().isEmpty()) {
			throw new Exception(
					"El campo [Cuenta del Ordenante] en el Registro [Cabecera de Ordenante] no puede estar vacio");
		}

		// Campo Detalle del Cargo
		String detCar = registro.substring(76, 77);
		try {
			// A failed or null conversion leaves the detail unset, and the check below reports it
			// as not a valid number.
			cabOrd.setDetCar(new DetCarEnumConverter().convert(detCar));
		} catch (Exception e) {
		}
		if (cabOrd.getDetCar() == null) {
			throw new Exception(
					"El campo [Detalle del Cargo] en el Registro [Cabecera de Ordenante] no puede estar vacio y debe ser un numero valido");
		}
		// Campo Nombre del Ordenante
		String nomOrd = registro.substring(77, 147);
		// The 70-character name is stored with its padding, and the emptiness test below trims
		// only for the decision.
		cabOrd.setNomOrd(nomOrd);
		if (cabOrd.getNomOrd() == null || cabOrd.getNomOrd().trim().isEmpty()) {
			throw new Exception(
					"El campo [Nombre del Ordenante] en el Registro [Cabecera de Ordenante] no puede estar vacio");
		}
		// Campo Domicilio del Ordenante
		if (cabOrd.getAdrOrd() == null) {
			// The Address is created only when the new object has none, so the four setters below
			// always have a target. The address slices are stored without any check, so a blank
			// address is accepted.
			cabOrd.setAdrOrd(factory.createAddress());
		}

		// Campo [Direccion del Ordenante: Via, Nombre, Numero y Domicilio]
		String dirViaDomOrd = registro.substring(147, 197);
		cabOrd.getAdrOrd().setDirViaNomNumDom(dirViaDomOrd);

		// Campo [Direccion del Ordenante: Codigo postal y Poblacion]
		String dirCodPosLocOrd = registro.substring(197, 247);
		cabOrd.getAdrOrd().setDirCpLoc(dirCodPosLocOrd);

		// Campo [Direccion del Ordenante: Provincia]
		String dirProvOrd = registro.substring(247, 287);
		cabOrd.getAdrOrd().setDirProv(dirProvOrd);

		// Campo [Direccion del Ordenante: Pais]
		String paisOrd = registro.substring(287, 289);
		cabOrd.getAdrOrd().setPais(paisOrd);

		// Campo posiciones Libres
		String libre = registro.substring(289, 600);
		// Everything from 289 to 599 is stored verbatim. This is the only slice that requires the
		// full 600 characters, so characters past 600 are ignored.
		cabOrd.setLibre(libre);
		return cabOrd;
	}

	/**
	 * Parses the SCT block header. It shares record code "02" with the OTR and cheque headers, and
	 * only the operation code at 2–5 tells the three apart. Passing an OTR line here fails on the
	 * operation code. This record has no data-number field, so the NIF starts at 10 instead of 13.
	 */
	public CabTransfSepa unmarshalCabTrfSepa(String registro) throws Exception {
		CabTransfSepa cabTransfSepa = factory.createCabTransfSepa();

		// Campo codigo de Registro
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("02")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Cabecera de Transferencias Sepa] es incorrecto");
		}
		cabTransfSepa.setCodReg(codReg);

		// Campo codigo de Operacion
		String codOp = registro.substring(2, 5);
		// This code is the only thing that distinguishes this header from the other two "02"
		// headers.
		if (!codOp.equals("SCT")) {
			throw new Exception(
					"El campo [Codigo de Operacion] en el Registro [Cabecera de Transferencias Sepa] es incorrecto");
		}
		cabTransfSepa.setCodOp(codOp);

		// Campo Version del Cuaderno
		String versCuad = registro.substring(5, 10);
		// Same five accepted versions as the ordering header.
		if (!(versCuad.equals("34145") || versCuad.equals("34156")
				|| versCuad.equals("34167") || versCuad.equals("34182") || versCuad
					.equals("34171"))) {
			throw new Exception(
					"El campo [Version del Cuaderno] en el Registro [Cabecera de Transferencias Sepa] es incorrecto");
		}
		cabTransfSepa.setVersCuad(versCuad);

		// Campo Identificacion del Ordenante: NIF
		String idOrd = registro.substring(10, 19);
		// NIF at 10–19 and suffix at 19–22 sit three positions earlier than in the ordering
		// header, because this layout has no data number.
		cabTransfSepa.setIdOrd(idOrd);

		if (cabTransfSepa.getIdOrd() == null
				|| cabTransfSepa.getIdOrd().trim().isEmpty()) {
			throw new Exception(
					"El campo [Identificacion del Ordenante: NIF] en el Registro [Cabecera de Transferencias Sepa] no puede estar vacio");
		}

		// Campo Identificacion del Ordenante: Sufijo
		String sufOrd = registro.substring(19, 22);
		cabTransfSepa.setSufOrd(sufOrd);

		if (cabTransfSepa.getSufOrd() == null
				|| cabTransfSepa.getSufOrd().isEmpty()) {
			throw new Exception(
					"El campo [Identificacion del Ordenante: Sufijo] en el Registro [Cabecera de Transferencias Sepa] no puede estar vacio");
		}

		// Campo posiciones Libres
		String libre = registro.substring(22, 600);
		// The free area covers 22–599, 578 characters, stored unchanged.
		cabTransfSepa.setLibre(libre);

		return cabTransfSepa;
	}

	/**
	 * Parses the OTR block header. Its layout matches the SCT header except for operation "OTR"
	 * and a single accepted version.
	 */
	public CabOtrTransf unmarshalCabOtrTrf(String registro) throws Exception {
		CabOtrTransf cabOtrTransf = factory.createCabOtrTransf();

		// Campo codigo de Registro
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("02")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Cabecera de Otras Transferencias] es incorrecto");
		}
		cabOtrTransf.setCodReg(codReg);

		// Campo codigo de Operacion
		String codOp = registro.substring(2, 5);
		if (!codOp.equals("OTR")) {
			throw new Exception(
					"El campo [Codigo de Operacion] en el Registro [Cabecera de Otras Transferencias] es incorrecto");
		}
		cabOtrTransf.setCodOp(codOp);

		// Campo Version del Cuaderno
		String versCuad = registro.substring(5, 10);
		// Only one version string is accepted for this block, unlike the SCT header.
		if (!versCuad.equals("34145")) {
			throw new Exception(
					"El campo [Version del Cuaderno] en el Registro [Cabecera de Otras Transferencias] es incorrecto");
		}
		cabOtrTransf.setVersCuad(versCuad);

		// Campo Identificacion del Ordenante: NIF
		String idOrd = registro.substring(10, 19);
		// NIF and suffix use the same 10–22 positions as the SCT header.
		cabOtrTransf.setIdOrd(idOrd);

		if (cabOtrTransf.getIdOrd() == null
				|| cabOtrTransf.getIdOrd().trim().isEmpty()) {
			throw new Exception(
					"El campo [Identificacion del Ordenante: NIF] en el Registro [Cabecera de Otras Transferencias] no puede estar vacio");
		}

		// Campo Identificacion del Ordenante: Sufijo
		String sufOrd = registro.substring(19, 22);
		cabOtrTransf.setSufOrd(sufOrd);

		if (cabOtrTransf.getSufOrd() == null
				|| cabOtrTransf.getSufOrd().isEmpty()) {
			throw new Exception(
					"El campo [Identificacion del Ordenante: Sufijo] en el Registro [Cabecera de Otras Transferencias] no puede estar vacio");
		}

		// Campo posiciones Libres
		String libre = registro.substring(22, 600);
		// The free area covers 22–599, as in the other block headers.
		cabOtrTransf.setLibre(libre);

		return cabOtrTransf;
	}

	/**
	 * Parses the cheque block header, with operation "CHQ" and the same layout and single accepted
	 * version as the OTR header.
	 */
	public CabCheques unmarshalCabChq(String registro) throws Exception {
		CabCheques cabCheques = factory.createCabCheques();

		// Campo codigo de Registro
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("02")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Cabecera de Cheques] es incorrecto");
		}
		cabCheques.setCodReg(codReg);

		// Campo codigo de Operacion
		String codOp = registro.substring(2, 5);
		if (!codOp.equals("CHQ")) {
			throw new Exception(
					"El campo [Codigo de Operacion] en el Registro [Cabecera de Cheques] es incorrecto");
		}
		cabCheques.setCodOp(codOp);

		// Campo Version del Cuaderno
		String versCuad = registro.substring(5, 10);
		// Only one version string is accepted, as in every OTR and cheque record.
		if (!versCuad.equals("34145")) {
			throw new Exception(
					"El campo [Version del Cuaderno] en el Registro [Cabecera de Cheques] es incorrecto");
		}
		cabCheques.setVersCuad(versCuad);

		// Campo Identificacion del Ordenante: NIF
		String idOrd = registro.substring(10, 19);
		cabCheques.setIdOrd(idOrd);

		if (cabCheques.getIdOrd() == null
				|| cabCheques.getIdOrd().trim().isEmpty()) {
			throw new Exception(
					"El campo [Identificacion del Ordenante: NIF] en el Registro [Cabecera de Cheques] no puede estar vacio");
		}

		// Campo Identificacion del Ordenante: Sufijo
		String sufOrd = registro.substring(19, 22);
		cabCheques.setSufOrd(sufOrd);

		if (cabCheques.getSufOrd() == null
				|| cabCheques.getSufOrd().isEmpty()) {
			throw new Exception(
					"El campo [Identificacion del Ordenante: Sufijo] en el Registro [Cabecera de Cheques] no puede estar vacio");
		}

		// Campo posiciones Libres
		String libre = registro.substring(22, 600);
		// The free area covers 22–599, stored as is.
		cabCheques.setLibre(libre);
		return cabCheques;
	}

	/**
	 * Parses the first SCT beneficiary record, data number "002". Mandatory fields: account type
	 * (48), account (49–83), amount (83–94), charges key (94), name (106–176). Optional fields:
	 * reference (13–48), BIC (95–106), address (176–318), concept (318–458), institution
	 * (458–493), transfer type (493–497), purpose (497–501). The free area is 501–599.
	 */
	public BenPrimOb unmarshalBenPrimTrfSepa(String registro) throws Exception {
		BenPrimOb benPrimOb = factory.createBenPrimOb();

		// Campo codigo de Registro
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("03")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] es incorrecto");
		}
		benPrimOb.setCodReg(codReg);

		// Campo codigo de Operacion
		String codOp = registro.substring(2, 5);
		if (!codOp.equals("SCT")) {
			throw new Exception(
					"El campo [Codigo de Operacion] en Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] es incorrecto");
		}
		benPrimOb.setCodOp(codOp);

		// Campo Version del Cuaderno
		String versCuad = registro.substring(5, 10);
		if (!(versCuad.equals("34145") || versCuad.equals("34156")
				|| versCuad.equals("34167") || versCuad.equals("34182") || versCuad
					.equals("34171"))) {
			throw new Exception(
					"El campo [Version del Cuaderno] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] es incorrecto");
		}
		benPrimOb.setVersCuad(versCuad);

		// Campo Numero de dato
		String numDat = registro.substring(10, 13);

		// The data number separates the four SCT beneficiary records, which all carry "03" and
		// "SCT". The values are "002" to "005", and the caller must route each line to the
		// matching method.
		if (!numDat.equals("002")) {
			throw new Exception(
					"El campo [Numero de dato] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] es incorrecto");
		}
		benPrimOb.setNumDat(numDat);

		// Campo Referencia del Ordenante
		String refOrd = registro.substring(13, 48);
		// The 35-character reference is stored without a check here, unlike the cheque
		// first-beneficiary record, where it is mandatory.
		benPrimOb.setRefOrd(refOrd);

		// Campo Identificacion de la Cuenta del Beneficiario
		String idCuenBen = registro.substring(48, 49);
		try {
			// The account-type letter gets the same convert-then-check treatment as in the
			// ordering header, but without the "B" restriction.
			benPrimOb.setIdCuenBen(new IdCuenEnumConverter().convert(idCuenBen));
		} catch (Exception e) {
		}
		if (benPrimOb.getIdCuenBen() == null
				|| benPrimOb.getIdCuenBen().trim().isEmpty()) {
			throw new Exception(
					"El campo [Identificacion de la Cuenta del Beneficiario] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] no puede estar vacio y debe ser una letra valida");
		}

		// Campo Cuenta del Beneficiario
		String cuenBen = registro.substring(49, 83);
		// The account is the same 34-character width as the ordering party's account.
		benPrimOb.setCuenBen(cuenBen);

		if (benPrimOb.getCuenBen() == null
				|| benPrimOb.getCuenBen().trim().isEmpty()) {
			throw new Exception(
					"El campo [Cuenta del Beneficiario] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] no puede estar vacio");
		}

		// Campo Importe de Transferencia
		String impTranf = registro.substring(83, 94);
		try {
			// The 11-character amount must convert. A conversion failure or null leaves the field
			// null, and the check below throws.
			benPrimOb.setImpTranf(new BigIntegerConverter().convert(impTranf));
		} catch (Exception e) {
		}
		if (benPrimOb.getImpTranf() == null) {
			throw new Exception(
					"El campo [Importe de Transferencia] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] no puede estar vacio y debe ser un numero");
		}

		// Campo Clave de Gastos
		String claGas = registro.substring(94, 95);
		// The charges key is stored raw here, with only a non-blank check. The OTR
		// first-beneficiary record instead passes the same position through ClaGasEnumConverter.
		benPrimOb.setClaGas(claGas);

		if (benPrimOb.getClaGas() == null
				|| benPrimOb.getClaGas().trim().isEmpty()) {
			throw new Exception(
					"El campo [Clave de Gastos] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] no puede estar vacio y debe ser un numero");
		}

		// Campo BIC Entidad del Beneficiario
		String bicEntBen = registro.substring(95, 106);
		// The BIC is optional in this record. An all-space 11-character slice leaves the field
		// unset, and any other value is stored trimmed. The OTR first-beneficiary record makes the
		// BIC mandatory.
		if (bicEntBen != null && !bicEntBen.trim().isEmpty()) {
			benPrimOb.setBicEntBen(bicEntBen.trim());
		}

		// Campo Nombre del Beneficiario
		String nomBen = registro.substring(106, 176);
		// The 70-character name is stored padded, and only an all-space value is rejected.
		benPrimOb.setNomBen(nomBen);

		if (benPrimOb.getNomBen() == null
				|| benPrimOb.getNomBen().trim().isEmpty()) {
			throw new Exception(
					"El campo [Nombre del Beneficiario] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] no puede estar vacio");
		}

		// Campo Domicilio del Beneficiario
		if (benPrimOb.getAdrBen() == null) {
			// Same lazy Address creation as the ordering header. All four address parts are
			// optional.
			benPrimOb.setAdrBen(factory.createAddress());
		}

		// Campo [Direccion del Beneficiario: Via, Nombre, Numero y Domicilio]
		String dirViaDomBen = registro.substring(176, 226);
		benPrimOb.getAdrBen().setDirViaNomNumDom(dirViaDomBen);

		// Campo [Direccion del Beneficiario: Codigo postal y Poblacion]
		String dirCodPosLocBen = registro.substring(226, 276);
		benPrimOb.getAdrBen().setDirCpLoc(dirCodPosLocBen);

		// Campo [Direccion del Beneficiario: Provincia]
		String dirProvBen = registro.substring(276, 316);
		benPrimOb.getAdrBen().setDirProv(dirProvBen);

		// Campo [Direccion del Beneficiario: Pais]
		String paisBen = registro.substring(316, 318);
		benPrimOb.getAdrBen().setPais(paisBen);

		// Campo [Concepto]
		String cncpt = registro.substring(318, 458);
		// The concept is 140 characters, 318–458, stored without a check.
		benPrimOb.setCncpt(cncpt);

		// Campo [Institucion del Beneficiario]
		String idInst = registro.substring(458, 493);
		// The institution identifier is 35 characters, stored as is.
		benPrimOb.setIdInst(idInst);

		// Campo [Tipo de Transferencia]
		String tipoTransf = registro.substring(493, 497);

		try {
			// The four-character type and purpose slices are passed raw, not through a converter.
			// Any exception from either setter is ignored, so these fields can never stop the
			// record.
			benPrimOb.setTipoTransf(tipoTransf);
		} catch (Exception e) {
		}

		// Campo [Proposito de la Transferencia]
		String propTransf = registro.substring(497, 501);
		try {
			benPrimOb.setPropTransf(propTransf);
		} catch (Exception e) {
		}

		// Campo posiciones Libres
		String libre = registro.substring(501, 600);
		// The free area covers 501–599, after the purpose field.
		benPrimOb.setLibre(libre);
		return benPrimOb;
	}

	/**
	 * Parses the second SCT beneficiary record, data number "003". After the 35-character
	 * reference it holds two identity blocks of the same shape. Each block has a type letter, a
	 * 36-character organisation code, a 35-character issuer, a 36-character private code and a
	 * 35-character issuer. The blocks sit at 48–191 and, after a 70-character name at 191–261, at
	 * 261–404. No field here is mandatory.
	 */
	public BenSgOp unmarshalBenSegTrfSepa(String registro) throws Exception {
		BenSgOp benSgOp = factory.createBenSgOp();

		// Campo codigo de Registro
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("03")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Beneficiario 2 Adicional Opcional de Transferencias Sepa] es incorrecto");
		}
		benSgOp.setCodReg(codReg);

		// Campo codigo de Operacion
		String codOp = registro.substring(2, 5);
		if (!codOp.equals("SCT")) {
			throw new Exception(
					"El campo [Codigo de Operacion] en Registro [Beneficiario 2 Adicional Opcional de Transferencias Sepa] es incorrecto");
		}
		benSgOp.setCodOp(codOp);

		// Campo Version del Cuaderno
		String versCuad = registro.substring(5, 10);
		if (!(versCuad.equals("34145") || versCuad.equals("34156")
				|| versCuad.equals("34167") || versCuad.equals("34182") || versCuad
					.equals("34171"))) {
			throw new Exception(
					"El campo [Version del Cuaderno] en el Registro [Beneficiario 2 Adicional Opcional de Transferencias Sepa] es incorrecto");
		}
		benSgOp.setVersCuad(versCuad);

		// Campo Numero de dato
		String numDat = registro.substring(10, 13);

		// The data number must be "003". A line with "002" sent here fails at this point.
		if (!numDat.equals("003")) {
			throw new Exception(
					"El campo [Numero de dato] en el Registro [Beneficiario 2 Adicional Opcional de Transferencias Sepa] es incorrecto");
		}
		benSgOp.setNumDat(numDat);

		// Campo Referencia del Ordenante
		String refOrd = registro.substring(13, 48);
		benSgOp.setRefOrd(refOrd);

		// Campo Tipo Identificacion del Ordenante
		String tipoIdOrd = registro.substring(48, 49);

		try {
			// No null check follows, so an unrecognised type letter only leaves the field unset
			// and parsing continues.
			benSgOp.setTipoIdOrd(new IdOrdEnumConverter().convert(tipoIdOrd));
		} catch (Exception e) {
		}

		// Campo Identificacion del Ordenante: Codigo Organismo
		String idOrdCodOrg = registro.substring(49, 85);
		// The four identity slices that follow are stored unchanged and unchecked, so any of them
		// may be blank.
		benSgOp.setIdOrdCodOrg(idOrdCodOrg);

		// Campo Identificacion del Ordenante: Emisor Codigo Organismo
		String idOrdEmiCodOrg = registro.substring(85, 120);
		benSgOp.setIdOrdEmiCodOrg(idOrdEmiCodOrg);

		// Campo Identificacion del Ordenante: Codigo Privado
		String idOrdCodPer = registro.substring(120, 156);
		benSgOp.setIdOrdCodPer(idOrdCodPer);

		// Campo Identificacion del Ordenante: Emisor Codigo Privado
		String idOrdEmiCodPer = registro.substring(156, 191);
		benSgOp.setIdOrdEmiCodPer(idOrdEmiCodPer);

		// Campo Nombre del Ultimo Ordenante
		String nomUltOrd = registro.substring(191, 261);
		// The 70-character last-ordering-party name is optional.
		benSgOp.setNomUltOrd(nomUltOrd);

		// Campo Tipo Identificacion del Ultimo Ordenante
		String tipoIdUltOrd = registro.substring(261, 262);

		try {
			// The second type letter follows the same convert-and-ignore pattern as the first.
			benSgOp.setTipoIdUltOrd(new IdOrdEnumConverter()
					.convert(tipoIdUltOrd));
		} catch (Exception e) {
		}

		// Campo Identificacion del Ultimo Ordenante: Codigo Organismo
		String idUltOrdCodOrg = registro.substring(262, 298);
		// The second identity block repeats the first block's widths, shifted to start at 262.
		benSgOp.setIdUltOrdCodOrg(idUltOrdCodOrg);

		// Campo Identificacion del Ultimo Ordenante: Emisor Codigo Organismo
		String idUltOrdEmiCodOrg = registro.substring(298, 333);
		benSgOp.setIdUltOrdEmiCodOrg(idUltOrdEmiCodOrg);

		// Campo Identificacion del Ultimo Ordenante: Codigo Privado
		String idUltOrdCodPer = registro.substring(333, 369);
		benSgOp.setIdUltOrdCodPer(idUltOrdCodPer);

		// Campo Identificacion del Ultimo Ordenante: Emisor Codigo Privado
		String idUltOrdEmiCodPer = registro.substring(369, 404);
		benSgOp.setIdUltOrdEmiCodPer(idUltOrdEmiCodPer);

		// Campo posiciones Libres
		String libre = registro.substring(404, 600);
		// The free area covers 404–599.
		benSgOp.setLibre(libre);

		return benSgOp;
	}

	/**
	 * Parses the third SCT beneficiary record, data number "004". It uses exactly the offsets of
	 * the second record, with the two identity blocks describing the beneficiary and the last
	 * beneficiary instead of the ordering parties. No field is mandatory.
	 */
	public BenTrOp unmarshalBenTerTrfSepa(String registro) throws Exception {
		BenTrOp benTrOp = factory.createBenTrOp();

		// Campo codigo de Registro
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("03")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Beneficiario 3 Adicional Opcional de Transferencias Sepa] es incorrecto");
		}
		benTrOp.setCodReg(codReg);

		// Campo codigo de Operacion
		String codOp = registro.substring(2, 5);
		if (!codOp.equals("SCT")) {
			throw new Exception(
					"El campo [Codigo de Operacion] en Registro [Beneficiario 3 Adicional Opcional de Transferencias Sepa] es incorrecto");
		}
		benTrOp.setCodOp(codOp);

		// Campo Version del Cuaderno
		String versCuad = registro.substring(5, 10);
		if (!(versCuad.equals("34145") || versCuad.equals("34156")
				|| versCuad.equals("34167") || versCuad.equals("34182") || versCuad
					.equals("34171"))) {
			throw new Exception(
					"El campo [Version del Cuaderno] en el Registro [Beneficiario 3 Adicional Opcional de Transferencias Sepa] es incorrecto");
		}
		benTrOp.setVersCuad(versCuad);

		// Campo Numero de dato
		String numDat = registro.substring(10, 13);

		if (!numDat.equals("004")) {
			throw new Exception(
					"El campo [Numero de dato] en el Registro [Beneficiario 3 Adicional Opcional de Transferencias Sepa] es incorrecto");
		}
		benTrOp.setNumDat(numDat);

		// Campo Referencia del Ordenante
		String refOrd = registro.substring(13, 48);
		benTrOp.setRefOrd(refOrd);

		// Campo Tipo Identificacion del Beneficiario
		String tipoIdBen = registro.substring(48, 49);

		try {
			// An unrecognised type letter is ignored here as well, leaving the field unset.
			benTrOp.setTipoIdBen(new IdOrdEnumConverter().convert(tipoIdBen));
		} catch (Exception e) {
		}

		// Campo Identificacion del Beneficiario: Codigo Organismo
		String idBenCodOrg = registro.substring(49, 85);
		// The identity slices are stored unchecked at the same widths as in the second record.
		benTrOp.setIdBenCodOrg(idBenCodOrg);

		// Campo Identificacion del Beneficiario: Emisor Codigo Organismo
		String idBenEmiCodOrg = registro.substring(85, 120);
		benTrOp.setIdBenEmiCodOrg(idBenEmiCodOrg);

		// Campo Identificacion del Beneficiario: Codigo Privado
		String idBenCodPer = registro.substring(120, 156);
		benTrOp.setIdBenCodPer(idBenCodPer);

		// Campo Identificacion del Beneficiario: Emisor Codigo Privado
		String idBenEmiCodPer = registro.substring(156, 191);
		benTrOp.setIdBenEmiCodPer(idBenEmiCodPer);

		// Campo Nombre del Ultimo Beneficiario
		String nomUltBen = registro.substring(191, 261);
		// The 70-character last-beneficiary name is at 191–261, with no check.
		benTrOp.setNomUltBen(nomUltBen);

		// Campo Tipo Identificacion del Ultimo Beneficiario
		String tipoIdUltBen = registro.substring(261, 262);

		try {
			// The converter exception is swallowed without a follow-up check.
			benTrOp.setTipoIdUltBen(new IdOrdEnumConverter()
					.convert(tipoIdUltBen));
		} catch (Exception e) {
		}

		// Campo Identificacion del Ultimo Beneficiario: Codigo Organismo
		String idUltBenCodOrg = registro.substring(262, 298);
		benTrOp.setIdUltBenCodOrg(idUltBenCodOrg);

		// Campo Identificacion del Ultimo Beneficiario: Emisor Codigo
		// Organismo
		String idUltBenEmiCodOrg = registro.substring(298, 333);
		benTrOp.setIdUltBenEmiCodOrg(idUltBenEmiCodOrg);

		// Campo Identificacion del Ultimo Beneficiario: Codigo Privado
		String idUltBenCodPer = registro.substring(333, 369);
		benTrOp.setIdUltBenCodPer(idUltBenCodPer);

		// Campo Identificacion del Ultimo Beneficiario: Emisor Codigo Privado
		String idUltBenEmiCodPer = registro.substring(369, 404);
		benTrOp.setIdUltBenEmiCodPer(idUltBenEmiCodPer);

		// Campo posiciones Libres
		String libre = registro.substring(404, 600);
		// The free area covers 404–599.
		benTrOp.setLibre(libre);
		return benTrOp;
	}

	/**
	 * Parses the fourth SCT beneficiary record, data number "005". Only the 13-character prefix is
	 * validated, and everything from 13 to 599 is kept as free text.
	 */
	public BenCtOp unmarshalBenCuarTrfSepa(String registro) throws Exception {
		BenCtOp benCtOp = factory.createBenCtOp();

		// Campo codigo de Registro
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("03")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Beneficiario 4 Adicional Opcional de Transferencias Sepa] es incorrecto");
		}
		benCtOp.setCodReg(codReg);

		// Campo codigo de Operacion
		String codOp = registro.substring(2, 5);
		if (!codOp.equals("SCT")) {
			throw new Exception(
					"El campo [Codigo de Operacion] en Registro [Beneficiario 4 Adicional Opcional de Transferencias Sepa] es incorrecto");
		}
		benCtOp.setCodOp(codOp);

		// Campo Version del Cuaderno
		String versCuad = registro.substring(5, 10);
		if (!(versCuad.equals("34145") || versCuad.equals("34156")
				|| versCuad.equals("34167") || versCuad.equals("34182") || versCuad
					.equals("34171"))) {
			throw new Exception(
					"El campo [Version del Cuaderno] en el Registro [Beneficiario 4 Adicional Opcional de Transferencias Sepa] es incorrecto");
		}
		benCtOp.setVersCuad(versCuad);

		// Campo Numero de dato
		String numDat = registro.substring(10, 13);

		// This data number closes the range of SCT beneficiary records.
		if (!numDat.equals("005")) {
			throw new Exception(
					"El campo [Numero de dato] en el Registro [Beneficiario 4 Adicional Opcional de Transferencias Sepa] es incorrecto");
		}
		benCtOp.setNumDat(numDat);

		// Campo posiciones Libres
		String libre = registro.substring(13, 600);
		// The free area starts right after the data number.
		benCtOp.setLibre(libre);
		return benCtOp;
	}

	/**
	 * Parses the first OTR beneficiary record, data number "006". Compared with the SCT first
	 * record: the 13–48 slot is stored as the last ordering name, the charges key goes through a
	 * converter, the BIC is mandatory, the name is 35 characters, the address is one 105-character
	 * field, the concept is 72 characters, a 13-character reference follows, and the purpose is
	 * one converted character. The free area is 332–599.
	 */
	public BenPrimObOT unmarshalBenPrimOtrTrf(String registro) throws Exception {
		BenPrimObOT benPrimObOT = factory.createBenPrimObOT();

		// Campo codigo de Registro
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("03")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] es incorrecto");
		}
		benPrimObOT.setCodReg(codReg);

		// Campo codigo de Operacion
		String codOp = registro.substring(2, 5);
		if (!codOp.equals("OTR")) {
			throw new Exception(
					"El campo [Codigo de Operacion] en Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] es incorrecto");
		}
		benPrimObOT.setCodOp(codOp);

		// Campo Version del Cuaderno
		String versCuad = registro.substring(5, 10);
		if (!versCuad.equals("34145")) {
			throw new Exception(
					"El campo [Version del Cuaderno] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] es incorrecto");
		}
		benPrimObOT.setVersCuad(versCuad);

		// Campo Numero de dato
		String numDat = registro.substring(10, 13);

		// The OTR beneficiary data numbers are "006" and "007", continuing after the SCT ones.
		if (!numDat.equals("006")) {
			throw new Exception(
					"El campo [Numero de dato] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] es incorrecto");
		}
		benPrimObOT.setNumDat(numDat);

		// Campo Nombre del Ultimo Ordenante
		String nomUltOrd = registro.substring(13, 48);
		// The 35-character slice at 13–48 is where the SCT record keeps the ordering reference.
		// Here it is stored as nomUltOrd and is not checked.
		benPrimObOT.setNomUltOrd(nomUltOrd);

		// Campo Identificacion de la Cuenta del Beneficiario
		String idCuenBen = registro.substring(48, 49);
		try {
			// Convert-then-check for the account type, as in the SCT first record.
			benPrimObOT
					.setIdCuenBen(new IdCuenEnumConverter().convert(idCuenBen));
		} catch (Exception e) {
		}
		if (benPrimObOT.getIdCuenBen() == null
				|| benPrimObOT.getIdCuenBen().trim().isEmpty()) {
			throw new Exception(
					"El campo [Identificacion de la Cuenta del Beneficiario] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] no puede estar vacio y debe ser una letra valida");
		}

		// Campo Cuenta del Beneficiario
		String cuenBen = registro.substring(49, 83);
		benPrimObOT.setCuenBen(cuenBen);

		if (benPrimObOT.getCuenBen() == null
				|| benPrimObOT.getCuenBen().trim().isEmpty()) {
			throw new Exception(
					"El campo [Cuenta del Beneficiario] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] no puede estar vacio");
		}

		// Campo Importe de Transferencia
		String impTranf = registro.substring(83, 94);
		try {
			// The amount uses the same 83–94 positions and error path as the SCT first record.
			benPrimObOT
					.setImpTranf(new BigIntegerConverter().convert(impTranf));
		} catch (Exception e) {
		}
		if (benPrimObOT.getImpTranf() == null) {
			throw new Exception(
					"El campo [Importe de Transferencia] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] no puede estar vacio y debe ser un numero");
		}

		// Campo Clave de Gastos
		String claGas = registro.substring(94, 95);
		try {
			// Unlike the SCT record, the charges key must pass ClaGasEnumConverter. A failed or
			// blank conversion hits the check below.
			benPrimObOT.setClaGas(new ClaGasEnumConverter().convert(claGas));
		} catch (Exception e) {
		}
		if (benPrimObOT.getClaGas() == null
				|| benPrimObOT.getClaGas().trim().isEmpty()) {
			throw new Exception(
					"El campo [Clave de Gastos] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] no puede estar vacio ydebe ser un numero valido");
		}

		// Campo BIC Entidad del Beneficiario
		String bicEntBen = registro.substring(95, 106);
		// The raw slice is tested before anything is stored, so a blank BIC throws and the field
		// is never set. A valid value is stored trimmed.
		if (bicEntBen == null || bicEntBen.trim().isEmpty()) {
			throw new Exception(
					"El campo [BIC Entidad del Beneficiario] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] no puede estar vacio");
		}
		benPrimObOT.setBicEntBen(bicEntBen.trim());

		// Campo Nombre del Beneficiario
		String nomBen = registro.substring(106, 141);
		// The name is 35 characters here, not 70, so the following offsets differ from the SCT
		// layout.
		benPrimObOT.setNomBen(nomBen);

		if (benPrimObOT.getNomBen() == null
				|| benPrimObOT.getNomBen().trim().isEmpty()) {
			throw new Exception(
					"El campo [Nombre del Beneficiario] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] no puede estar vacio");
		}

		// Campo [Direccion y Pais del Beneficiario]
		String dirPaisBen = registro.substring(141, 246);
		// Address and country are one 105-character field, with no Address object and no check.
		benPrimObOT.setDirPaisBen(dirPaisBen);

		// Campo [Concepto]
		String cncpt = registro.substring(246, 318);
		// The concept is 72 characters, 246–318, optional.
		benPrimObOT.setCncpt(cncpt);

		// Campo [Referencia para el Beneficiario]
		String refParaBen = registro.substring(318, 331);
		// The reference for the beneficiary is 13 characters, 318–331, optional.
		benPrimObOT.setRefParaBen(refParaBen);

		// Campo [Proposito de la Transferencia]
		String propTransf = registro.substring(331, 332);

		try {
			// The one-character purpose is converted, but failure is ignored with no check, so it
			// stays optional.
			benPrimObOT.setPropTransf(new PropOtTransEnumConverter()
					.convert(propTransf));
		} catch (Exception e) {
		}

		// Campo posiciones Libres
		String libre = registro.substring(332, 600);
		// The free area covers 332–599.
		benPrimObOT.setLibre(libre);
		return benPrimObOT;
	}

	/**
	 * Parses the second OTR beneficiary record, data number "007". Only the 13-character prefix is
	 * checked, and the rest is free text.
	 */
	public BenSgOpOT unmarshalBenSegOtrTrf(String registro) throws Exception {
		BenSgOpOT benSgOpOT = factory.createBenSgOpOT();

		// Campo codigo de Registro
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("03")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Beneficiario 2 Adicional Opcional de Otras Transferencias] es incorrecto");
		}
		benSgOpOT.setCodReg(codReg);

		// Campo codigo de Operacion
		String codOp = registro.substring(2, 5);
		if (!codOp.equals("OTR")) {
			throw new Exception(
					"El campo [Codigo de Operacion] en Registro [Beneficiario 2 Adicional Opcional de Otras Transferencias] es incorrecto");
		}
		benSgOpOT.setCodOp(codOp);

		// Campo Version del Cuaderno
		String versCuad = registro.substring(5, 10);
		if (!versCuad.equals("34145")) {
			throw new Exception(
					"El campo [Version del Cuaderno] en el Registro [Beneficiario 2 Adicional Opcional de Otras Transferencias] es incorrecto");
		}
		benSgOpOT.setVersCuad(versCuad);

		// Campo Numero de dato
		String numDat = registro.substring(10, 13);

		// The data number must be "007" for this record.
		if (!numDat.equals("007")) {
			throw new Exception(
					"El campo [Numero de dato] en el Registro [Beneficiario 2 Adicional Opcional de Otras Transferencias] es incorrecto");
		}
		benSgOpOT.setNumDat(numDat);

		// Campo posiciones Libres
		String libre = registro.substring(13, 600);
		// Positions 13–599 are stored as free text.
		benSgOpOT.setLibre(libre);
		return benSgOpOT;
	}

	/**
	 * Parses the first cheque beneficiary record, data number "008". Mandatory fields: reference
	 * (13–48), amount (118–129), name (129–199), purpose (341). Optional fields: last ordering
	 * name (48–118) and the address (199–341). The free area is 342–599.
	 */
	public BenPrimObCh unmarshalBenPrimChq(String registro) throws Exception {
		BenPrimObCh benPrimObCh = factory.createBenPrimObCh();

		// Campo codigo de Registro
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("03")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Beneficiario 1 Individual Obligatorio de Cheques] es incorrecto");
		}
		benPrimObCh.setCodReg(codReg);

		// Campo codigo de Operacion
		String codOp = registro.substring(2, 5);
		if (!codOp.equals("CHQ")) {
			throw new Exception(
					"El campo [Codigo de Operacion] en Registro [Beneficiario 1 Individual Obligatorio de Cheques] es incorrecto");
		}
		benPrimObCh.setCodOp(codOp);

		// Campo Version del Cuaderno
		String versCuad = registro.substring(5, 10);
		if (!versCuad.equals("34145")) {
			throw new Exception(
					"El campo [Version del Cuaderno] en el Registro [Beneficiario 1 Individual Obligatorio de Cheques] es incorrecto");
		}
		benPrimObCh.setVersCuad(versCuad);

		// Campo Numero de dato
		String numDat = registro.substring(10, 13);

		// The cheque beneficiary data numbers are "008" and "009".
		if (!numDat.equals("008")) {
			throw new Exception(
					"El campo [Numero de dato] en el Registro [Beneficiario 1 Individual Obligatorio de Cheques] es incorrecto");
		}
		benPrimObCh.setNumDat(numDat);

		// Campo Referencia del Ordenante
		String refOrd = registro.substring(13, 48);
		benPrimObCh.setRefOrd(refOrd);

		// The reference is mandatory only in this record. An all-space 35-character slice fails.
		if (benPrimObCh.getRefOrd() == null
				|| benPrimObCh.getRefOrd().trim().isEmpty()) {
			throw new Exception(
					"El campo [Referencia del Ordenante] en el Registro [Beneficiario 1 Individual Obligatorio de Cheques] no puede estar vacio");
		}

		// Campo Nombre del Ultimo Ordenante
		String nomUltOrd = registro.substring(48, 118);
		// The 70-character last ordering name is optional.
		benPrimObCh.setNomUltOrd(nomUltOrd);

		// Campo Importe del Cheque
		String impCh = registro.substring(118, 129);
		try {
			// The cheque amount has the same 11-character width and error path as the transfer
			// amounts, at a different offset.
			benPrimObCh.setImpCh(new BigIntegerConverter().convert(impCh));
		} catch (Exception e) {
		}
		if (benPrimObCh.getImpCh() == null) {
			throw new Exception(
					"El campo [Importe del Cheque] en el Registro [Beneficiario 1 Individual Obligatorio de Cheques] no puede estar vacio y debe ser un numero");
		}

		// Campo Nombre del Beneficiario
		String nomBen = registro.substring(129, 199);
		// The 70-character beneficiary name is mandatory.
		benPrimObCh.setNomBen(nomBen);

		if (benPrimObCh.getNomBen() == null
				|| benPrimObCh.getNomBen().trim().isEmpty()) {
			throw new Exception(
					"El campo [Nombre del Beneficiario] en el Registro [Beneficiario 1 Individual Obligatorio de Cheques] no puede estar vacio");
		}

		// Campo Domicilio del Beneficiario
		if (benPrimObCh.getAdrBen() == null) {
			// Lazy Address creation as in the other records. The four parts below are optional.
			benPrimObCh.setAdrBen(factory.createAddress());
		}

		// Campo [Direccion del Beneficiario: Via, Nombre, Numero y Domicilio]
		String dirViaDomBen = registro.substring(199, 249);
		benPrimObCh.getAdrBen().setDirViaNomNumDom(dirViaDomBen);

		// Campo [Direccion del Beneficiario: Codigo postal y Poblacion]
		String dirCodPosLocBen = registro.substring(249, 299);
		benPrimObCh.getAdrBen().setDirCpLoc(dirCodPosLocBen);

		// Campo [Direccion del Beneficiario: Provincia]
		String dirProvBen = registro.substring(299, 339);
		benPrimObCh.getAdrBen().setDirProv(dirProvBen);

		// Campo [Direccion del Beneficiario: Pais]
		String paisBen = registro.substring(339, 341);
		benPrimObCh.getAdrBen().setPais(paisBen);

		// Campo [Proposito/Concepto del Cheque]
		String propTransf = registro.substring(341, 342);
		try {
			// The same converter as the OTR purpose, but here the check below makes the field
			// mandatory. A failed, null or blank conversion throws.
			benPrimObCh.setPropTransf(new PropOtTransEnumConverter()
					.convert(propTransf));
		} catch (Exception e) {
		}

		if (benPrimObCh.getPropTransf() == null
				|| benPrimObCh.getPropTransf().trim().isEmpty()) {
			throw new Exception(
					"El campo [Proposito/Concepto del Cheque] en el Registro [Beneficiario 1 Individual Obligatorio de Cheques] no puede estar vacio y debe ser un numero");
		}

		// Campo posiciones Libres
		String libre = registro.substring(342, 600);
		// The free area covers 342–599.
		benPrimObCh.setLibre(libre);
		return benPrimObCh;
	}

	/**
	 * Parses the second cheque beneficiary record, data number "009". Only the prefix is
	 * validated.
	 */
	public BenSgOpCh unmarshalBenSegChq(String registro) throws Exception {
		BenSgOpCh benSgOpCh = factory.createBenSgOpCh();

		// Campo codigo de Registro
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("03")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Beneficiario 2 Adicional Opcional de Cheques] es incorrecto");
		}
		benSgOpCh.setCodReg(codReg);

		// Campo codigo de Operacion
		String codOp = registro.substring(2, 5);
		if (!codOp.equals("CHQ")) {
			throw new Exception(
					"El campo [Codigo de Operacion] en Registro [Beneficiario 2 Adicional Opcional de Cheques] es incorrecto");
		}
		benSgOpCh.setCodOp(codOp);

		// Campo Version del Cuaderno
		String versCuad = registro.substring(5, 10);
		if (!versCuad.equals("34145")) {
			throw new Exception(
					"El campo [Version del Cuaderno] en el Registro [Beneficiario 2 Adicional Opcional de Cheques] es incorrecto");
		}
		benSgOpCh.setVersCuad(versCuad);

		// Campo Numero de dato
		String numDat = registro.substring(10, 13);

		// The data number must be "009".
		if (!numDat.equals("009")) {
			throw new Exception(
					"El campo [Numero de dato] en el Registro [Beneficiario 2 Adicional Opcional de Cheques] es incorrecto");
		}
		benSgOpCh.setNumDat(numDat);

		// Campo posiciones Libres
		String libre = registro.substring(13, 600);
		// Positions 13–599 are stored as free text.
		benSgOpCh.setLibre(libre);
		return benSgOpCh;
	}

	/**
	 * Parses the SCT block totals. Offsets: 0–2 "04", 2–5 "SCT", 5–22 total amount (17), 22–30
	 * individual record count (8), 30–40 total record count (10), 40–599 free. There is no version
	 * field. With isEscribirLibre, a zero amount or count can be replaced by a value read from
	 * inside the free area.
	 */
	public TotSepa unmarshalTotTrfSepa(String registro) throws Exception {
		TotSepa totSepa = factory.createTotSepa();

		// Campo codigo de Registro
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("04")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Totales de Transferencias Sepa] es incorrecto");
		}
		totSepa.setCodReg(codReg);

		// Campo codigo de Operacion
		String codOp = registro.substring(2, 5);
		if (!codOp.equals("SCT")) {
			throw new Exception(
					"El campo [Codigo de Operacion] en Registro [Totales de Transferencias Sepa] es incorrecto");
		}
		totSepa.setCodOp(codOp);

		// Campo Total de Importes
		String totImp = registro.substring(5, 22);
		// If the primary conversion throws, nothing is set and the null check below reports the
		// field. A failure inside the fallback only keeps the zero. A null from the converter also
		// ends in that error: with the flag on, equals on null throws inside this try, and with it
		// off, null is stored and caught by the check.
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);

			// The fallback applies only when the flag is on and the primary value is exactly zero.
			// Example: 5–22 converts to zero and 40–58 converts to N, so N is stored. If 40–58 is
			// blank or fails to convert, zero stays. With the flag off, zero is stored as is.
			if (parametros.isEscribirLibre()
					&& totImpValor.equals(BigInteger.ZERO)) {
				// The fallback slice is 18 characters, one wider than the primary field, and lies
				// inside the free area stored later.
				String totImpLibre = registro.substring(40, 58);
				if (!totImpLibre.trim().isEmpty()) {
					try {
						totImpValor = new BigIntegerConverter()
								.convert(totImpLibre);
					} catch (Exception e) {
					}
				}
			}
			totSepa.setTotImp(totImpValor);
		} catch (Exception e) {
		}
		if (totSepa.getTotImp() == null) {
			throw new Exception(
					"El campo [Total de Importes] en el Registro [Totales de Transferencias Sepa] no puede estar vacio y debe ser un numero");
		}

		// Campo Numero de Registros
		String numRegIndiv = registro.substring(22, 30);
		try {
			BigInteger numRegIndivValor = new BigIntegerConverter()
					.convert(numRegIndiv);

			// Same rule for the count. A zero from 22–30 is replaced by a non-blank, convertible
			// value from 58–73.
			if (parametros.isEscribirLibre()
					&& numRegIndivValor.equals(BigInteger.ZERO)) {
				// The 15-character fallback slice starts right where the amount's fallback slice
				// ends.
				String numAdeudsLibre = registro.substring(58, 73);
				if (!numAdeudsLibre.trim().isEmpty()) {
					try {
						numRegIndivValor = new BigIntegerConverter()
								.convert(numAdeudsLibre);
					} catch (Exception e) {
					}
				}
			}
			totSepa.setNumRegIndiv(numRegIndivValor);
		} catch (Exception e) {
		}
		if (totSepa.getNumRegIndiv() == null) {
			throw new Exception(
					"El campo [Numero de Registros] en el Registro [Totales de Transferencias Sepa] no puede estar vacio y debe ser un numero");
		}

		// Campo Total de Registros
		String numRegTot = registro.substring(30, 40);
		try {
			// The total record count has no fallback, and a failed or null conversion throws
			// below.
			totSepa.setNumRegTot(new BigIntegerConverter().convert(numRegTot));
		} catch (Exception e) {
		}
		if (totSepa.getNumRegTot() == null) {
			throw new Exception(
					"El campo [Total de Registros] en el Registro [Totales de Transferencias Sepa] no puede estar vacio y debe ser un numero");
		}

		// Campo posiciones Libres
		String libre = registro.substring(40, 600);
		// The free area is stored unchanged, so any fallback digits at 40–73 appear both in it and
		// in the parsed totals.
		totSepa.setLibre(libre);

		return totSepa;
	}

	/**
	 * Parses the OTR block totals, with operation "OTR" and the same offsets, checks and fallback
	 * as the SCT totals.
	 */
	public TototrTransf unmarshalTotOtrTrf(String registro) throws Exception {
		TototrTransf tototrTransf = factory.createTototrTransf();

		// Campo codigo de Registro
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("04")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Totales de Otras Transferencias] es incorrecto");
		}
		tototrTransf.setCodReg(codReg);

		// Campo codigo de Operacion
		String codOp = registro.substring(2, 5);
		// Only this code separates the OTR totals from the other "04" totals records.
		if (!codOp.equals("OTR")) {
			throw new Exception(
					"El campo [Codigo de Operacion] en Registro [Totales de Otras Transferencias] es incorrecto");
		}
		tototrTransf.setCodOp(codOp);

		// Campo Total de Importes
		String totImp = registro.substring(5, 22);
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);

			// Zero-amount fallback to 40–58, active only with isEscribirLibre.
			if (parametros.isEscribirLibre()
					&& totImpValor.equals(BigInteger.ZERO)) {
				String totImpLibre = registro.substring(40, 58);
				if (!totImpLibre.trim().isEmpty()) {
					try {
						totImpValor = new BigIntegerConverter()
								.convert(totImpLibre);
					} catch (Exception e) {
					}
				}
			}

			tototrTransf.setTotImp(totImpValor);
		} catch (Exception e) {
		}
		if (tototrTransf.getTotImp() == null) {
			throw new Exception(
					"El campo [Total de Importes] en el Registro [Totales de Otras Transferencias] no puede estar vacio y debe ser un numero");
		}

		// Campo Numero de Registros
		String numRegIndiv = registro.substring(22, 30);
		try {
			BigInteger numRegIndivValor = new BigIntegerConverter()
					.convert(numRegIndiv);

			// Zero-count fallback to 58–73 under the same flag.
			if (parametros.isEscribirLibre()
					&& numRegIndivValor.equals(BigInteger.ZERO)) {
				String numAdeudsLibre = registro.substring(58, 73);
				if (!numAdeudsLibre.trim().isEmpty()) {
					try {
						numRegIndivValor = new BigIntegerConverter()
								.convert(numAdeudsLibre);
					} catch (Exception e) {
					}
				}
			}

			tototrTransf.setNumRegIndiv(numRegIndivValor);
		} catch (Exception e) {
		}
		if (tototrTransf.getNumRegIndiv() == null) {
			throw new Exception(
					"El campo [Numero de Registros] en el Registro [Totales de Otras Transferencias] no puede estar vacio y debe ser un numero");
		}

		// Campo Total de Registros
		String numRegTot = registro.substring(30, 40);
		try {
			// No fallback here, so a conversion failure leaves the field null and throws.
			tototrTransf.setNumRegTot(new BigIntegerConverter()
					.convert(numRegTot));
		} catch (Exception e) {
		}
		if (tototrTransf.getNumRegTot() == null) {
			throw new Exception(
					"El campo [Total de Registros] en el Registro [Totales de Otras Transferencias] no puede estar vacio y debe ser un numero");
		}

		// Campo posiciones Libres
		String libre = registro.substring(40, 600);
		// The free area 40–599 keeps any fallback digits as they are.
		tototrTransf.setLibre(libre);

		return tototrTransf;
	}

	/**
	 * Parses the cheque block totals, with operation "CHQ" and the same layout and fallback rules
	 * as the other block totals.
	 */
	public TotCheques unmarshalTotChq(String registro) throws Exception {
		TotCheques totCheques = factory.createTotCheques();

		// Campo codigo de Registro
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("04")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Totales de Cheques] es incorrecto");
		}
		totCheques.setCodReg(codReg);

		// Campo codigo de Operacion
		String codOp = registro.substring(2, 5);
		if (!codOp.equals("CHQ")) {
			throw new Exception(
					"El campo [Codigo de Operacion] en Registro [Totales de Cheques] es incorrecto");
		}
		totCheques.setCodOp(codOp);

		// Campo Total de Importes
		String totImp = registro.substring(5, 22);
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);

			// The zero-amount fallback reads 40–58 when isEscribirLibre is set.
			if (parametros.isEscribirLibre()
					&& totImpValor.equals(BigInteger.ZERO)) {
				String totImpLibre = registro.substring(40, 58);
				if (!totImpLibre.trim().isEmpty()) {
					try {
						totImpValor = new BigIntegerConverter()
								.convert(totImpLibre);
					} catch (Exception e) {
					}
				}
			}

			totCheques.setTotImp(totImpValor);
		} catch (Exception e) {
		}
		if (totCheques.getTotImp() == null) {
			throw new Exception(
					"El campo [Total de Importes] en el Registro [Totales de Cheques] no puede estar vacio y debe ser un numero");
		}

		// Campo Numero de Registros
		String numRegIndiv = registro.substring(22, 30);
		try {
			BigInteger numRegIndivValor = new BigIntegerConverter()
					.convert(numRegIndiv);

			// The zero-count fallback reads 58–73 under the same flag.
			if (parametros.isEscribirLibre()
					&& numRegIndivValor.equals(BigInteger.ZERO)) {
				String numAdeudsLibre = registro.substring(58, 73);
				if (!numAdeudsLibre.trim().isEmpty()) {
					try {
						numRegIndivValor = new BigIntegerConverter()
								.convert(numAdeudsLibre);
					} catch (Exception e) {
					}
				}
			}

			totCheques.setNumRegIndiv(numRegIndivValor);
		} catch (Exception e) {
		}
		if (totCheques.getNumRegIndiv() == null) {
			throw new Exception(
					"El campo [Numero de Registros] en el Registro [Totales de Cheques] no puede estar vacio y debe ser un numero");
		}

		// Campo Total de Registros
		String numRegTot = registro.substring(30, 40);
		try {
			// The total record count must convert, with no fallback.
			totCheques.setNumRegTot(new BigIntegerConverter().convert(numRegTot));
		} catch (Exception e) {
		}
		if (totCheques.getNumRegTot() == null) {
			throw new Exception(
					"El campo [Total de Registros] en el Registro [Totales de Cheques] no puede estar vacio y debe ser un numero");
		}

		// Campo posiciones Libres
		String libre = registro.substring(40, 600);
		// The free area is stored unchanged.
		totCheques.setLibre(libre);

		return totCheques;
	}

	/**
	 * Parses the general totals record. It has record code "99" and operation "ORD" but otherwise
	 * the same offsets, checks and free-area fallback as the block totals records.
	 */
	public TotGen unmarshalTotGen(String registro) throws Exception {
		TotGen totGen = factory.createTotGen();

		// Campo codigo de Registro
		String codReg = registro.substring(0, 2);
		// This is the only method that accepts record code "99".
		if (!codReg.equals("99")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Totales General] es incorrecto");
		}
		totGen.setCodReg(codReg);

		// Campo codigo de Operacion
		String codOp = registro.substring(2, 5);
		if (!codOp.equals("ORD")) {
			throw new Exception(
					"El campo [Codigo de Operacion] en el Registro [Totales General] es incorrecto");
		}
		totGen.setCodOp(codOp);

		// Campo Total de Importes General
		String totImp = registro.substring(5, 22);
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);

			// Same zero-amount fallback to 40–58 as the block totals.
			if (parametros.isEscribirLibre()
					&& totImpValor.equals(BigInteger.ZERO)) {
				String totImpLibre = registro.substring(40, 58);
				if (!totImpLibre.trim().isEmpty()) {
					try {
						totImpValor = new BigIntegerConverter()
								.convert(totImpLibre);
					} catch (Exception e) {
					}
				}
			}

			totGen.setTotImp(totImpValor);
		} catch (Exception e) {
		}
		if (totGen.getTotImp() == null) {
			throw new Exception(
					"El campo [Total de Importes General] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}

		// Campo Numero de Registros
		String numRegIndiv = registro.substring(22, 30);
		try {
			BigInteger numRegIndivValor = new BigIntegerConverter()
					.convert(numRegIndiv);

			// Same zero-count fallback to 58–73.
			if (parametros.isEscribirLibre()
					&& numRegIndivValor.equals(BigInteger.ZERO)) {
				String numAdeudsLibre = registro.substring(58, 73);
				if (!numAdeudsLibre.trim().isEmpty()) {
					try {
						numRegIndivValor = new BigIntegerConverter()
								.convert(numAdeudsLibre);
					} catch (Exception e) {
					}
				}
			}
			totGen.setNumRegIndiv(numRegIndivValor);
		} catch (Exception e) {
		}
		if (totGen.getNumRegIndiv() == null) {
			throw new Exception(
					"El campo [Numero de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}

		// Campo Total de Registros
		String numRegTot = registro.substring(30, 40);
		try {
			// The total record count has no fallback.
			totGen.setNumRegTot(new BigIntegerConverter().convert(numRegTot));
		} catch (Exception e) {
		}
		if (totGen.getNumRegTot() == null) {
			throw new Exception(
					"El campo [Total de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}

		// Campo posiciones Libres
		String libre = registro.substring(40, 600);
		// The free area 40–599 is stored verbatim, including any fallback digits.
		totGen.setLibre(libre);

		return totGen;
	}

}
