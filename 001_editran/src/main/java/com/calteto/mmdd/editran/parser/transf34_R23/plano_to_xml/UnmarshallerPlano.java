package com.calteto.mmdd.editran.parser.transf34_R23.plano_to_xml;

import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenCtOpTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenPrimObOtTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenPrimObTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenSgOpOtTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenSgOpTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenTrOpTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabOrdTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabOtrTransfTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabTransfSepaTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.DireccEstructBenTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.DireccEstructOrdTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.StructAddressTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.TotOtrTrfTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.TotSepaTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.ClaGasEnumConverter;
import com.calteto.mmdd.editran.util.converter.DateConverter;
import com.calteto.mmdd.editran.util.converter.DetCarEnumConverter;
import com.calteto.mmdd.editran.util.converter.IdCuenEnumConverter;
import com.calteto.mmdd.editran.util.converter.IdOrdEnumConverter;
import com.calteto.mmdd.editran.util.converter.PropOtTransEnumConverter;

import java.math.BigInteger;

/*TODO:
 * Cuando los datos deben coincidir con un Enum, que hacer?
 * Que campos obligatorios hay?
 */

public class UnmarshallerPlano {

    /**
     * Created once per instance and used by every method to build the result objects, including
     * the nested address holders.
     */
    private final ObjectFactory factory;
    /**
     * Never replaced after construction. unmarshalCabOrd reads isQuitarValidaciones from it, and
     * the three totals methods read isEscribirLibre. If it is null, unmarshalCabOrd throws
     * NullPointerException, while in the totals methods the call sits inside a try whose catch
     * swallows it, so the record is reported as having an empty total.
     */
    private final Parametros parametros;
    
    public UnmarshallerPlano(Parametros parametros) {
        factory = new ObjectFactory();
        this.parametros = parametros;
    }

    /**
     * Parses the ordering-party header: record code 01, operation ORD, one of five accepted
     * versions and data number 001, followed by NIF, suffix, dates, account and name. Checks run
     * mostly in column order and the first failure throws, so a record with several bad fields
     * reports only one of them. Text fields are stored with their padding untouched.
     */
    public CabOrdTy unmarshalCabOrd(String registro) throws Exception {
        CabOrdTy cabOrd = this.factory.createCabOrdTy();
        // Substring indexes are begin-inclusive and end-exclusive, so 0..2 is the two-character
        // record code. The same convention gives every later field its width; for example, 13..22
        // is nine characters.
        String cod_reg = registro.substring(0, 2);
        if (!cod_reg.equals("01")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Ordenante] es incorrecto");
        }
        cabOrd.setCodReg(cod_reg);
        String cod_op = registro.substring(2, 5);
        if (!cod_op.equals("ORD")) {
            throw new Exception("El campo [Codigo de Operacion] en el Registro [Cabecera de Ordenante] es incorrecto");
        }
        cabOrd.setCodOp(cod_op);
        // Only these five version values pass. The same list is repeated in every SEPA and
        // structured-address method, while the OTR methods accept only 34145, so a new version has
        // to be added in each place.
        String vers_cuad = registro.substring(5, 10);
        if (!(vers_cuad.equals("34145") || vers_cuad.equals("34156") || vers_cuad.equals("34167") || vers_cuad.equals("34182") || vers_cuad.equals("34171"))) {
            throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Ordenante] es incorrecto");
        }
        cabOrd.setVersCuad(vers_cuad);
        // Data number 001 marks this record. The beneficiary methods expect 002 to 007, so none of
        // them accepts a header record, and this method accepts none of theirs.
        String num_dat = registro.substring(10, 13);
        if (!num_dat.equals("001")) {
            throw new Exception("El campo [Numero de dato] en el Registro [Cabecera de Ordenante] es incorrecto");
        }
        cabOrd.setNumDat(num_dat);
        // The value is stored before the blank test, but because the method throws on failure, the
        // caller never receives a partly filled object.
        String id_ord = registro.substring(13, 22);
        cabOrd.setIdOrd(id_ord);
        if (cabOrd.getIdOrd() == null || cabOrd.getIdOrd().trim().isEmpty()) {
            throw new Exception("El campo [Identificacion del Ordenante: NIF] en el Registro [Cabecera de Ordenante] no puede estar vacio");
        }
        String suf_ord = registro.substring(22, 25);
        cabOrd.setSufOrd(suf_ord);
        if (cabOrd.getSufOrd() == null || cabOrd.getSufOrd().isEmpty()) {
            throw new Exception("El campo [Identificacion del Ordenante: Sufijo] en el Registro [Cabecera de Ordenante] no puede estar vacio");
        }
        String fech_cre = registro.substring(25, 33);
        // The date converter's exceptions are swallowed here. A value it cannot parse leaves
        // FechCre null, and the null check below then reports the field as empty rather than as
        // malformed.
        try{
            cabOrd.setFechCre(new DateConverter().convert(fech_cre));
        }catch(Exception ex){}
        if (cabOrd.getFechCre() == null) {
            throw new Exception("El campo [Fecha de Creacion del Fichero] en el Registro [Cabecera de Ordenante] no puede estar vacio");
        }
        // Si la fecha y hora de ejecucion estn informados, se dejarn los datos de la fecha de ejecucion (en la cabecera de ordenantes)
        // en blanco.
        String fechaHoraEjec = registro.substring(375, 389);
        // Columns 375..389 hold a 14-character date and time. This first conversion only decides
        // whether the plain execution date at 33..41 is read: when it yields a value, FechEjec is
        // left unset.
        try{
            cabOrd.setFechaHoraEjec(new DateConverter().convert(fechaHoraEjec));
        }catch(Exception ex){}
        // For example, if 375..389 is blank and the converter returns null or throws,
        // FechaHoraEjec stays null and FechEjec is taken from 33..41. If neither ends up set, the
        // check after the second read of these columns throws.
        if (cabOrd.getFechaHoraEjec() == null) {
            String fech_ejec = registro.substring(33, 41);
            try{
                cabOrd.setFechEjec(new DateConverter().convert(fech_ejec));
            }catch(Exception ex){}
        }
        // The converted account type must be non-blank. A conversion failure leaves IdCuen null,
        // and both cases end in the same error, whose message covers empty and invalid letters
        // alike.
        String id_cuen = registro.substring(41, 42);
        try{
            cabOrd.setIdCuen( new IdCuenEnumConverter().convert(id_cuen));
        }catch(Exception ex){}
        if (cabOrd.getIdCuen() == null || cabOrd.getIdCuen().trim().isEmpty())
            throw new Exception("El campo [Identificacion de la Cuenta del Ordenante] en el Registro [Cabecera de Ordenante] no puede estar vacio y debe ser una letra valida");
        // Unless Parametros has validations switched off, a converted value of B is rejected even
        // though the converter accepted it. The beneficiary records apply no such rule.
        if (!this.parametros.isQuitarValidaciones() && cabOrd.getIdCuen() != null && cabOrd.getIdCuen().trim().equals("B"))
            throw new Exception("El valor del campo [Identificacion de la Cuenta del Ordenante] en el Registro [Cabecera de Ordenante] sólo puede ser \"A\".");
        // 34 characters are kept as read, including trailing spaces; only the blank test trims.
        String cuen = registro.substring(42, 76);
        cabOrd.setCuen(cuen);
        if (cabOrd.getCuen() == null || cabOrd.getCuen().trim().isEmpty())
            throw new Exception("El campo [Cuenta del Ordenante] en el Registro [Cabecera de Ordenante] no puede estar vacio");
        // As with the other converted fields, a conversion failure is reported only through the
        // null check, with no detail from the converter.
        String det_car = registro.substring(76, 77);
        try{
            cabOrd.setDetCar(new DetCarEnumConverter().convert(det_car));
        }catch(Exception ex){}
        if (cabOrd.getDetCar() == null) {
            throw new Exception("El campo [Detalle del Cargo] en el Registro [Cabecera de Ordenante] no puede estar vacio y debe ser un numero valido");
        }
        // 70 characters. The name is mandatory, but nothing beyond being non-blank is checked.
        String nom_ord = registro.substring(77, 147);
        cabOrd.setNomOrd(nom_ord);
        if (cabOrd.getNomOrd() == null || cabOrd.getNomOrd().trim().isEmpty()) {
            throw new Exception("El campo [Nombre del Ordenante] en el Registro [Cabecera de Ordenante] no puede estar vacio");
        }
        //TODO Si algun campo está informado, el resto han de estarlo.
        if (cabOrd.getAdrOrd() == null) {
            // The address holder is created on demand so the four address fields below can be
            // written through getAdrOrd(). None of those fields is checked, so blank address
            // columns are stored as blank strings.
            cabOrd.setAdrOrd(factory.createAddressTy());
        }
        String dir_via_dom_ord = registro.substring(147, 197);
        cabOrd.getAdrOrd().setDirViaNomNumDom(dir_via_dom_ord);
        String dir_cod_pos_loc_ord = registro.substring(197, 247);
        cabOrd.getAdrOrd().setDirCpLoc(dir_cod_pos_loc_ord);
        String dir_prov_ord = registro.substring(247, 287);
        cabOrd.getAdrOrd().setDirProv(dir_prov_ord);
        String pais_ord = registro.substring(287, 289);
        cabOrd.getAdrOrd().setPais(pais_ord);
        // The free columns 289..375 are kept verbatim in Libre.
        String libre = registro.substring(289, 375);
        cabOrd.setLibre(libre);
        // The date-time columns are read again and split into an 8-character date part and a
        // 6-character time part for convertConHora. Unlike the earlier conversion, this call is
        // outside any try block, so an exception from it leaves the method, and its result
        // replaces whatever the first conversion stored.
        fechaHoraEjec = registro.substring(375, 389);
        cabOrd.setFechaHoraEjec(new DateConverter().convertConHora(fechaHoraEjec.substring(0,8), fechaHoraEjec.substring(8, 14)));
        // At least one of the two execution dates has to be set. When the date-time was valid at
        // the first read, FechEjec was never read, so this check rests on FechaHoraEjec alone.
        if (cabOrd.getFechEjec() == null && cabOrd.getFechaHoraEjec() == null){
            throw new Exception("Uno de [Fecha de Ejecucion de Ordenes] o [Fecha y hora de Ejecucion de Ordenes] en el Registro [Cabecera de Ordenante] debe estar informado.");
        }
        // Columns 389..594 are free text, followed by a three-character field at 594..597 and a
        // final free block up to 600; none of these is validated.
        String libre1 = registro.substring(389, 594);
        cabOrd.setLibre1(libre1);
        String id_r23 = registro.substring(594, 597);
        cabOrd.setIdR23(id_r23);
        String libre2 = registro.substring(597, 600);
        cabOrd.setLibre2(libre2);
        return cabOrd;
    }

    /**
     * Parses a structured address record for the ordering party: record code 01 with operation DIR
     * instead of ORD, so columns 2..5 tell it apart from the header. There is no data-number
     * field, and the address columns begin at 10, directly after the version.
     */
    public DireccEstructOrdTy unmarshalDireccEstructOrd(String registro) throws Exception {
        DireccEstructOrdTy direcEstructOrdTy = this.factory.createDireccEstructOrdTy();
        String cod_reg = registro.substring(0, 2);
        if (!cod_reg.equals("01")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Dirección estructurada de Ordenante] es incorrecto");
        }
        direcEstructOrdTy.setCodReg(cod_reg);
        String cod_op = registro.substring(2, 5);
        if (!cod_op.equals("DIR")) {
            throw new Exception("El campo [Codigo de Operacion] en el Registro [Dirección estructurada de Ordenante] es incorrecto");
        }
        direcEstructOrdTy.setCodOp(cod_op);
        String vers_cuad = registro.substring(5, 10);
        if (!(vers_cuad.equals("34145") || vers_cuad.equals("34156") || vers_cuad.equals("34167") || vers_cuad.equals("34182") || vers_cuad.equals("34171"))) {
            throw new Exception("El campo [Version del Cuaderno] en el Registro [Dirección estructurada de Ordenante] es incorrecto");
        }
        direcEstructOrdTy.setVersCuad(vers_cuad);
        // Town name and country are enforced inside getStructAddressFromReg, whose error messages
        // do not name this record type.
        StructAddressTy structAddress = getStructAddressFromReg(registro);
        direcEstructOrdTy.setEstructDirecc(structAddress);
        return direcEstructOrdTy;
    }

    /**
     * Parses the header of a SEPA transfer block: record code 02, operation SCT and a version from
     * the same five-value list. The NIF sits at 10..19 here, three columns earlier than in the
     * ordering-party header, because this record has no data-number field.
     */
    public CabTransfSepaTy unmarshalCabTrfSepa(String registro) throws Exception {
        CabTransfSepaTy transf34CabSepa = this.factory.createCabTransfSepaTy();
        String cod_reg = registro.substring(0, 2);
        if (!cod_reg.equals("02")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Transferencias Sepa] es incorrecto");
        }
        transf34CabSepa.setCodReg(cod_reg);
        String cod_op = registro.substring(2, 5);
        if (!cod_op.equals("SCT")) {
            throw new Exception("El campo [Codigo de Operacion] en el Registro [Cabecera de Transferencias Sepa] es incorrecto");
        }
        transf34CabSepa.setCodOp(cod_op);
        String vers_cuad = registro.substring(5, 10);
        if (!(vers_cuad.equals("34145") || vers_cuad.equals("34156") || vers_cuad.equals("34167") || vers_cuad.equals("34182") || vers_cuad.equals("34171"))) {
            throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Transferencias Sepa] es incorrecto");
        }
        transf34CabSepa.setVersCuad(vers_cuad);
        String id_ord = registro.substring(10, 19);
        transf34CabSepa.setIdOrd(id_ord);
        if (transf34CabSepa.getIdOrd() == null || transf34CabSepa.getIdOrd().trim().isEmpty()) {
            throw new Exception("El campo [Identificacion del Ordenante: NIF] en el Registro [Cabecera de Transferencias Sepa] no puede estar vacio");
        }
        String suf_ord = registro.substring(19, 22);
        transf34CabSepa.setSufOrd(suf_ord);
        if (transf34CabSepa.getSufOrd() == null || transf34CabSepa.getSufOrd().isEmpty()) {
            throw new Exception("El campo [Identificacion del Ordenante: Sufijo] en el Registro [Cabecera de Transferencias Sepa] no puede estar vacio\n" + "*" + transf34CabSepa.getSufOrd() + "*");
        }
        // Everything after the suffix, 578 characters, is stored as one free field.
        String libre = registro.substring(22, 600);
        transf34CabSepa.setLibre(libre);
        return transf34CabSepa;
    }

    /**
     * Same layout as the SEPA block header, but with operation OTR, and only version 34145 is
     * accepted for this block type.
     */
    public CabOtrTransfTy unmarshalCabOtrTrf(String registro) throws Exception {
        CabOtrTransfTy transf34CabOtr = factory.createCabOtrTransfTy();
        String cod_reg = registro.substring(0, 2);
        if (!cod_reg.equals("02")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Otras Transferencias] es incorrecto");
        }
        transf34CabOtr.setCodReg(cod_reg);
        String cod_op = registro.substring(2, 5);
        if (!cod_op.equals("OTR")) {
            throw new Exception("El campo [Codigo de Operacion] en el Registro [Cabecera de Otras Transferencias] es incorrecto");
        }
        transf34CabOtr.setCodOp(cod_op);
        String vers_cuad = registro.substring(5, 10);
        if (!vers_cuad.equals("34145")){
            throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Otras Transferencias] es incorrecto");
        }
        transf34CabOtr.setVersCuad(vers_cuad);
        String id_ord = registro.substring(10, 19);
        transf34CabOtr.setIdOrd(id_ord);
        if (transf34CabOtr.getIdOrd() == null || transf34CabOtr.getIdOrd().trim().isEmpty()) {
            throw new Exception("El campo [Identificacion del Ordenante: NIF] en el Registro [Cabecera de Otras Transferencias] no puede estar vacio");
        }
        String suf_ord = registro.substring(19, 22);
        transf34CabOtr.setSufOrd(suf_ord);
        if (transf34CabOtr.getSufOrd() == null || transf34CabOtr.getSufOrd().isEmpty()) {
            throw new Exception("El campo [Identificacion del Ordenante: Sufijo] en el Registro [Cabecera de Otras Transferencias] no puede estar vacio");
        }
        String libre = registro.substring(22, 600);
        transf34CabOtr.setLibre(libre);
        return transf34CabOtr;
    }

    /**
     * Parses the mandatory first beneficiary record of a SEPA block, data number 002. Records 002
     * to 005 all share record code 03 and operation SCT, so the data number at 10..13 is what
     * separates them; this method throws on any other number instead of dispatching.
     */
    public BenPrimObTy unmarshalBenPrimTrfSepa(String registro) throws Exception {
        BenPrimObTy benPrimOb = this.factory.createBenPrimObTy();
        String cod_reg = registro.substring(0, 2);
        if (!cod_reg.equals("03")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] es incorrecto");
        }
        benPrimOb.setCodReg(cod_reg);
        String cod_op = registro.substring(2, 5);
        if (!cod_op.equals("SCT")) {
            throw new Exception("El campo [Codigo de Operacion] en Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] es incorrecto");
        }
        benPrimOb.setCodOp(cod_op);
        String vers_cuad = registro.substring(5, 10);
        if (!(vers_cuad.equals("34145") || vers_cuad.equals("34156") || vers_cuad.equals("34167") || vers_cuad.equals("34182") || vers_cuad.equals("34171") )) {
            throw new Exception("El campo [Version del Cuaderno] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] es incorrecto");
        }
        benPrimOb.setVersCuad(vers_cuad);
        String num_dat = registro.substring(10, 13);
        if (!num_dat.equals("002")) {
            throw new Exception("El campo [Numero de dato] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] es incorrecto");
        }
        benPrimOb.setNumDat(num_dat);
        // The 35-character reference at 13..48 is stored without any check.
        String ref_ord = registro.substring(13, 48);
        benPrimOb.setRefOrd(ref_ord);
        // Uses the same converter as the header account type, but without the rule that rejects B,
        // so any value the converter accepts passes.
        String id_cuen_ben = registro.substring(48, 49);
        try{
            benPrimOb.setIdCuenBen(new IdCuenEnumConverter().convert(id_cuen_ben));
        }catch(Exception ex){}
        if (benPrimOb.getIdCuenBen() == null || benPrimOb.getIdCuenBen().trim().isEmpty())
            throw new Exception("El campo [Identificacion de la Cuenta del Beneficiario] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] no puede estar vacio y debe ser una letra valida");
        String cuen_ben = registro.substring(49, 83);
        benPrimOb.setCuenBen(cuen_ben);
        if (benPrimOb.getCuenBen() == null || benPrimOb.getCuenBen().trim().isEmpty()) {
            throw new Exception("El campo [Cuenta del Beneficiario] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] no puede estar vacio");
        }
        // The 11 characters at 83..94 are parsed by BigIntegerConverter and stored as an integer.
        // A conversion failure leaves ImpTranf null and the record is rejected.
        String imp_tranf = registro.substring(83, 94);
        try{
            benPrimOb.setImpTranf(new BigIntegerConverter().convert(imp_tranf));
        }catch(Exception ex){}
        if (benPrimOb.getImpTranf() == null) {
            throw new Exception("El campo [Importe de Transferencia] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] no puede estar vacio y debe ser un numero");
        }
        // Stored as the raw character without a converter, unlike the other-transfers record,
        // which maps it through ClaGasEnumConverter; here only a blank value is rejected.
        String cla_gas = registro.substring(94, 95);
        benPrimOb.setClaGas(cla_gas);
        if (benPrimOb.getClaGas() == null || benPrimOb.getClaGas().trim().isEmpty()) {
            throw new Exception("El campo [Clave de Gastos] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] no puede estar vacio y debe ser un numero");
        }
        // The BIC is optional in this record. It is set, trimmed, only when non-blank, so a blank
        // column leaves BicEntBen unset rather than holding spaces.
        String bic_ent_ben = registro.substring(95, 106);
        if (bic_ent_ben != null && !bic_ent_ben.trim().isEmpty())
        {
            benPrimOb.setBicEntBen(bic_ent_ben.trim());
        }
        // 70 characters here, while the other-transfers record gives the name only 35 columns.
        String nom_ben = registro.substring(106, 176);
        benPrimOb.setNomBen(nom_ben);
        if (benPrimOb.getNomBen() == null || benPrimOb.getNomBen().trim().isEmpty())
            throw new Exception("El campo [Nombre del Beneficiario] en el Registro [Beneficiario 1 Individual Obligatorio de Transferencias Sepa] no puede estar vacio");
        //TODO Si algun campo está informado, el resto han de estarlo.
        if (benPrimOb.getAdrBen() == null) {
            // As in the header, the address fields are filled without any check, through a holder
            // created on demand.
            benPrimOb.setAdrBen(factory.createAddressTy());
        }
        String dir_via_dom_ben = registro.substring(176, 226);
        benPrimOb.getAdrBen().setDirViaNomNumDom(dir_via_dom_ben);
        String dir_cod_pos_loc_ben = registro.substring(226, 276);
        benPrimOb.getAdrBen().setDirCpLoc(dir_cod_pos_loc_ben);
        String dir_prov_ben = registro.substring(276, 316);
        benPrimOb.getAdrBen().setDirProv(dir_prov_ben);
        String pais_ben = registro.substring(316, 318);
        benPrimOb.getAdrBen().setPais(pais_ben);
        // 140 characters of concept text at 318..458, followed by a 35-character field at
        // 458..493; neither is checked.
        String cncpt = registro.substring(318, 458);
        benPrimOb.setCncpt(cncpt);
        String id_inst = registro.substring(458, 493);
        benPrimOb.setIdInst(id_inst);
        // Both four-character fields go straight to their setters without a converter. The empty
        // catch blocks mean an exception from a setter is ignored and the field is left as it was.
        String tipo_transf = registro.substring(493, 497);
        try{
            benPrimOb.setTipoTransf(tipo_transf);
        }catch(Exception ex){}
        String prop_transf = registro.substring(497, 501);
        try{
            benPrimOb.setPropTransf(prop_transf);
        }catch(Exception ex){}
        String libre = registro.substring(501, 559);
        benPrimOb.setLibre(libre);
        // The 35 characters at 559..594 go into Prtry, and 594..600 is trailing free space.
        String ctgy_purp_prtry = registro.substring(559, 594);
        benPrimOb.setPrtry(ctgy_purp_prtry);
        String libre1 = registro.substring(594, 600);
        benPrimOb.setLibre1(libre1);
        return benPrimOb;
    }

    /**
     * Beneficiary counterpart of unmarshalDireccEstructOrd: record code 03 with operation DIR, and
     * address columns read by getStructAddressFromReg.
     */
    public DireccEstructBenTy unmarshalDireccEstructBen(String registro) throws Exception {
        DireccEstructBenTy direcEstructBenTy = this.factory.createDireccEstructBenTy();
        String cod_reg = registro.substring(0, 2);
        if (!cod_reg.equals("03")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Dirección estructurada de Beneficiario] es incorrecto");
        }
        direcEstructBenTy.setCodReg(cod_reg);
        String cod_op = registro.substring(2, 5);
        if (!cod_op.equals("DIR")) {
            throw new Exception("El campo [Codigo de Operacion] en el Registro [Dirección estructurada de Beneficiario] es incorrecto");
        }
        direcEstructBenTy.setCodOp(cod_op);
        String vers_cuad = registro.substring(5, 10);
        if (!(vers_cuad.equals("34145") || vers_cuad.equals("34156") || vers_cuad.equals("34167") || vers_cuad.equals("34182") || vers_cuad.equals("34171"))) {
            throw new Exception("El campo [Version del Cuaderno] en el Registro [Dirección estructurada de Beneficiario] es incorrecto");
        }
        direcEstructBenTy.setVersCuad(vers_cuad);
        StructAddressTy structAddress = getStructAddressFromReg(registro);
        direcEstructBenTy.setEstructDirecc(structAddress);
        return direcEstructBenTy;
    }

    /**
     * Parses the optional second SEPA beneficiary record, data number 003, which carries two
     * groups of identification fields, each a one-character type followed by code and issuer
     * fields, with the NomUltOrd name between them. Apart from the header fields nothing is
     * mandatory: converter failures leave the type fields unset, and text fields are stored as
     * read.
     */
    public BenSgOpTy unmarshalBenSegTrfSepa(String registro) throws Exception {
        BenSgOpTy benSgOp = this.factory.createBenSgOpTy();
        String cod_reg = registro.substring(0, 2);
        if (!cod_reg.equals("03")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Beneficiario 2 Adicional Opcional de Transferencias Sepa] es incorrecto");
        }
        benSgOp.setCodReg(cod_reg);
        String cod_op = registro.substring(2, 5);
        if (!cod_op.equals("SCT")) {
            throw new Exception("El campo [Codigo de Operacion] en Registro [Beneficiario 2 Adicional Opcional de Transferencias Sepa] es incorrecto");
        }
        benSgOp.setCodOp(cod_op);
        String vers_cuad = registro.substring(5, 10);
        if (!(vers_cuad.equals("34145") || vers_cuad.equals("34156") || vers_cuad.equals("34167") || vers_cuad.equals("34182") || vers_cuad.equals("34171") )) {
            throw new Exception("El campo [Version del Cuaderno] en el Registro [Beneficiario 2 Adicional Opcional de Transferencias Sepa] es incorrecto");
        }
        benSgOp.setVersCuad(vers_cuad);
        String num_dat = registro.substring(10, 13);
        if (!num_dat.equals("003")) {
            throw new Exception("El campo [Numero de dato] en el Registro [Beneficiario 2 Adicional Opcional de Transferencias Sepa] es incorrecto");
        }
        benSgOp.setNumDat(num_dat);
        String ref_ord = registro.substring(13, 48);
        benSgOp.setRefOrd(ref_ord);
        // The one-character type is converted with IdOrdEnumConverter. Its failure is ignored, so
        // an unknown type leaves TipoIdOrd null without rejecting the record.
        String tipo_id_ord = registro.substring(48, 49);
        try{
            benSgOp.setTipoIdOrd(new IdOrdEnumConverter().convert(tipo_id_ord));
        }catch(Exception ex){}
        // Four fields alternate widths of 36 and 35: 49..85, 85..120, 120..156 and 156..191. The
        // second group at 262..404 repeats the same widths.
        String id_ord_cod_org = registro.substring(49, 85);
        benSgOp.setIdOrdCodOrg(id_ord_cod_org);
        String id_ord_emi_cod_org = registro.substring(85, 120);
        benSgOp.setIdOrdEmiCodOrg(id_ord_emi_cod_org);
        String id_ord_cod_per = registro.substring(120, 156);
        benSgOp.setIdOrdCodPer(id_ord_cod_per);
        String id_ord_emi_cod_per = registro.substring(156, 191);
        benSgOp.setIdOrdEmiCodPer(id_ord_emi_cod_per);
        String nom_ult_ord = registro.substring(191, 261);
        benSgOp.setNomUltOrd(nom_ult_ord);
        String tipo_id_ult_ord = registro.substring(261, 262);
        try{
            benSgOp.setTipoIdUltOrd(new IdOrdEnumConverter().convert(tipo_id_ult_ord));
        }catch(Exception ex){}
        String id_ult_ord_cod_org = registro.substring(262, 298);
        benSgOp.setIdUltOrdCodOrg(id_ult_ord_cod_org);
        String id_ult_ord_emi_cod_org = registro.substring(298, 333);
        benSgOp.setIdUltOrdEmiCodOrg(id_ult_ord_emi_cod_org);
        String id_ult_ord_cod_per = registro.substring(333, 369);
        benSgOp.setIdUltOrdCodPer(id_ult_ord_cod_per);
        String id_ult_ord_emi_cod_per = registro.substring(369, 404);
        benSgOp.setIdUltOrdEmiCodPer(id_ult_ord_emi_cod_per);
        // Two further 36-character fields, at 404..440 and 440..476, come before the free area.
        String id_ord_cod_org_seg = registro.substring(404, 440);
        benSgOp.setIdOrdCodOrgSecond(id_ord_cod_org_seg);
        String id_ult_ord_cod_org_seg = registro.substring(440, 476);
        benSgOp.setIdUltOrdCodOrgSecond(id_ult_ord_cod_org_seg);
        // 124 free characters close the record.
        String libre = registro.substring(476, 600);
        benSgOp.setLibre(libre);
        return benSgOp;
    }

    /**
     * Parses the optional third SEPA beneficiary record, data number 004. Its layout mirrors
     * unmarshalBenSegTrfSepa up to column 404, with the beneficiary-side fields, but has no extra
     * fields after that, so the free area starts at 404.
     */
    public BenTrOpTy unmarshalBenTerTrfSepa(String registro) throws Exception {
        BenTrOpTy benTrOp = this.factory.createBenTrOpTy();
        String cod_reg = registro.substring(0, 2);
        if (!cod_reg.equals("03")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Beneficiario 3 Adicional Opcional de Transferencias Sepa] es incorrecto");
        }
        benTrOp.setCodReg(cod_reg);
        String cod_op = registro.substring(2, 5);
        if (!cod_op.equals("SCT")) {
            throw new Exception("El campo [Codigo de Operacion] en Registro [Beneficiario 3 Adicional Opcional de Transferencias Sepa] es incorrecto");
        }
        benTrOp.setCodOp(cod_op);
        String vers_cuad = registro.substring(5, 10);
        if (!(vers_cuad.equals("34145") || vers_cuad.equals("34156") || vers_cuad.equals("34167") || vers_cuad.equals("34182") || vers_cuad.equals("34171") )) {
            throw new Exception("El campo [Version del Cuaderno] en el Registro [Beneficiario 3 Adicional Opcional de Transferencias Sepa] es incorrecto");
        }
        benTrOp.setVersCuad(vers_cuad);
        String num_dat = registro.substring(10, 13);
        if (!num_dat.equals("004")) {
            throw new Exception("El campo [Numero de dato] en el Registro [Beneficiario 3 Adicional Opcional de Transferencias Sepa] es incorrecto");
        }
        benTrOp.setNumDat(num_dat);
        String ref_ord = registro.substring(13, 48);
        benTrOp.setRefOrd(ref_ord);
        // As in the second record, a failed type conversion is ignored and TipoIdBen stays unset.
        String tipo_id_ben = registro.substring(48, 49);
        try{
            benTrOp.setTipoIdBen(new IdOrdEnumConverter().convert(tipo_id_ben));
        }catch(Exception ex){}
        String id_ben_cod_org = registro.substring(49, 85);
        benTrOp.setIdBenCodOrg(id_ben_cod_org);
        String id_ben_emi_cod_org = registro.substring(85, 120);
        benTrOp.setIdBenEmiCodOrg(id_ben_emi_cod_org);
        String id_ben_cod_per = registro.substring(120, 156);
        benTrOp.setIdBenCodPer(id_ben_cod_per);
        String id_ben_emi_cod_per = registro.substring(156, 191);
        benTrOp.setIdBenEmiCodPer(id_ben_emi_cod_per);
        String nom_ult_ben = registro.substring(191, 261);
        benTrOp.setNomUltBen(nom_ult_ben);
        String tipo_id_ult_ben = registro.substring(261, 262);
        try{
            benTrOp.setTipoIdUltBen(new IdOrdEnumConverter().convert(tipo_id_ult_ben));
        }catch(Exception ex){}
        String id_ult_ben_cod_org = registro.substring(262, 298);
        benTrOp.setIdUltBenCodOrg(id_ult_ben_cod_org);
        String id_ult_ben_emi_cod_org = registro.substring(298, 333);
        benTrOp.setIdUltBenEmiCodOrg(id_ult_ben_emi_cod_org);
        String id_ult_ben_cod_per = registro.substring(333, 369);
        benTrOp.setIdUltBenCodPer(id_ult_ben_cod_per);
        String id_ult_ben_emi_cod_per = registro.substring(369, 404);
        benTrOp.setIdUltBenEmiCodPer(id_ult_ben_emi_cod_per);
        String libre = registro.substring(404, 600);
        benTrOp.setLibre(libre);
        return benTrOp;
    }

    /**
     * Parses the optional fourth SEPA beneficiary record, data number 005. After the header
     * fields, the whole 587-character remainder is kept as free text.
     */
    public BenCtOpTy unmarshalBenCuarTrfSepa(String registro) throws Exception {
        BenCtOpTy benCtOp = this.factory.createBenCtOpTy();
        String cod_reg = registro.substring(0, 2);
        if (!cod_reg.equals("03")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Beneficiario 4 Adicional Opcional de Transferencias Sepa] es incorrecto");
        }
        benCtOp.setCodReg(cod_reg);
        String cod_op = registro.substring(2, 5);
        if (!cod_op.equals("SCT")) {
            throw new Exception("El campo [Codigo de Operacion] en Registro [Beneficiario 4 Adicional Opcional de Transferencias Sepa] es incorrecto");
        }
        benCtOp.setCodOp(cod_op);
        String vers_cuad = registro.substring(5, 10);
        if (!(vers_cuad.equals("34145") || vers_cuad.equals("34156") || vers_cuad.equals("34167") || vers_cuad.equals("34182") || vers_cuad.equals("34171") )) {
            throw new Exception("El campo [Version del Cuaderno] en el Registro [Beneficiario 4 Adicional Opcional de Transferencias Sepa] es incorrecto");
        }
        benCtOp.setVersCuad(vers_cuad);
        String num_dat = registro.substring(10, 13);
        if (!num_dat.equals("005")) {
            throw new Exception("El campo [Numero de dato] en el Registro [Beneficiario 4 Adicional Opcional de Transferencias Sepa] es incorrecto");
        }
        benCtOp.setNumDat(num_dat);
        String libre = registro.substring(13, 600);
        benCtOp.setLibre(libre);
        return benCtOp;
    }

    /**
     * Parses the mandatory first beneficiary record of the other-transfers block, data number 006,
     * accepted only with operation OTR and version 34145. Compared with the SEPA first
     * beneficiary, it requires a BIC, converts the expense key, and ends with currency, exchange
     * and contract fields instead of the address block.
     */
    public BenPrimObOtTy unmarshalBenPrimOtrTrf(String registro) throws Exception {
        BenPrimObOtTy benPrimObOT = factory.createBenPrimObOtTy();
        String cod_reg = registro.substring(0, 2);
        if (!cod_reg.equals("03")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] es incorrecto");
        }
        benPrimObOT.setCodReg(cod_reg);
        String cod_op = registro.substring(2, 5);
        if (!cod_op.equals("OTR")) {
            throw new Exception("El campo [Codigo de Operacion] en Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] es incorrecto");
        }
        benPrimObOT.setCodOp(cod_op);
        String vers_cuad = registro.substring(5, 10);
        if (!vers_cuad.equals("34145")) {
            throw new Exception("El campo [Version del Cuaderno] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] es incorrecto");
        }
        benPrimObOT.setVersCuad(vers_cuad);
        String num_dat = registro.substring(10, 13);
        if (!num_dat.equals("006")) {
            throw new Exception("El campo [Numero de dato] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] es incorrecto");
        }
        benPrimObOT.setNumDat(num_dat);
        // Columns 13..48 sit where the SEPA record has its reference, but here they are stored
        // through setNomUltOrd.
        String nom_ult_ord = registro.substring(13, 48);
        benPrimObOT.setNomUltOrd(nom_ult_ord);
        String id_cuen_ben = registro.substring(48, 49);
        try{
            benPrimObOT.setIdCuenBen(new IdCuenEnumConverter().convert(id_cuen_ben));
        }catch(Exception ex){}
        if (benPrimObOT.getIdCuenBen() == null || benPrimObOT.getIdCuenBen().trim().isEmpty())
            throw new Exception("El campo [Identificacion de la Cuenta del Beneficiario] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] no puede estar vacio y debe ser una letra valida");
        String cuen_ben = registro.substring(49, 83);
        benPrimObOT.setCuenBen(cuen_ben);
        if (benPrimObOT.getCuenBen() == null || benPrimObOT.getCuenBen().trim().isEmpty()) {
            throw new Exception("El campo [Cuenta del Beneficiario] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] no puede estar vacio");
        }
        String imp_tranf = registro.substring(83, 94);
        try{
            benPrimObOT.setImpTranf(new BigIntegerConverter().convert(imp_tranf));
        }catch(Exception ex){}
        if (benPrimObOT.getImpTranf() == null) {
            throw new Exception("El campo [Importe de Transferencia] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] no puede estar vacio y debe ser un numero");
        }
        // Converted with ClaGasEnumConverter. A conversion failure and a blank result both lead to
        // the same error.
        String cla_gas = registro.substring(94, 95);
        try{
            benPrimObOT.setClaGas(new ClaGasEnumConverter().convert(cla_gas));
        }catch(Exception ex){}
        if (benPrimObOT.getClaGas() == null || benPrimObOT.getClaGas().trim().isEmpty()) {
            throw new Exception("El campo [Clave de Gastos] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] no puede estar vacio ydebe ser un numero valido");
        }
        // Mandatory here, unlike in the SEPA record. It is stored trimmed, so an 11-column field
        // holding an 8-character code keeps only those 8 characters.
        String bic_ent_ben = registro.substring(95, 106);
        if (bic_ent_ben == null || bic_ent_ben.trim().isEmpty())
            throw new Exception("El campo [BIC Entidad del Beneficiario] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] no puede estar vacio");
        benPrimObOT.setBicEntBen(bic_ent_ben.trim());
        String nom_ben = registro.substring(106, 141);
        benPrimObOT.setNomBen(nom_ben);
        if (benPrimObOT.getNomBen() == null || benPrimObOT.getNomBen().trim().isEmpty())
            throw new Exception("El campo [Nombre del Beneficiario] en el Registro [Beneficiario 1 Individual Obligatorio de Otras Transferencias] no puede estar vacio");
        // 105 characters of combined address and country text at 141..246, then 72 characters of
        // concept at 246..318; neither is checked.
        String dir_pais_ben = registro.substring(141, 246);
        benPrimObOT.setDirPaisBen(dir_pais_ben);
        String cncpt = registro.substring(246, 318);
        benPrimObOT.setCncpt(cncpt);
        String ref_para_ben = registro.substring(318, 331);
        benPrimObOT.setRefParaBen(ref_para_ben);
        // One character converted by PropOtTransEnumConverter. A failure leaves PropTransf unset
        // without rejecting the record.
        String prop_transf = registro.substring(331, 332);
        try{
            benPrimObOT.setPropTransf(new PropOtTransEnumConverter().convert(prop_transf));
        }catch(Exception ex){}
        // Two 3-character currency fields, the 13-character TipoCambio text and a 4-character
        // conversion type follow, all kept as raw strings with no numeric parsing.
        String moneda_importe = registro.substring(332, 335);
        benPrimObOT.setMonedaImporte(moneda_importe);
        String moneda_pago = registro.substring(335, 338);
        benPrimObOT.setMonedaPago(moneda_pago);
        String tipo_cambio = registro.substring(338, 351);
        benPrimObOT.setTipoCambio(tipo_cambio);
        String tipo_conversion = registro.substring(351, 355);
        benPrimObOT.setTipoConversion(tipo_conversion);
        String id_contrato = registro.substring(355, 390);
        benPrimObOT.setIdContrato(id_contrato);
        String ctgy_purp_prtry = registro.substring(390, 425);
        benPrimObOT.setPrtry(ctgy_purp_prtry);
        // Four characters at 425..429 go to Urgp, and 171 free characters follow.
        String str_URGP = registro.substring(425, 429);
        benPrimObOT.setUrgp(str_URGP);
        String libre1 = registro.substring(429, 600);
        benPrimObOT.setLibre(libre1);
        return benPrimObOT;
    }

    /**
     * Parses the optional second other-transfers beneficiary record, data number 007. Only its
     * header fields are checked, and the 587-character remainder is stored as free text.
     */
    public BenSgOpOtTy unmarshalBenSegOtrTrf(String registro) throws Exception {
        BenSgOpOtTy benSgOpOT = factory.createBenSgOpOtTy();
        String cod_reg = registro.substring(0, 2);
        if (!cod_reg.equals("03")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Beneficiario 2 Adicional Opcional de Otras Transferencias] es incorrecto");
        }
        benSgOpOT.setCodReg(cod_reg);
        String cod_op = registro.substring(2, 5);
        if (!cod_op.equals("OTR")) {
            throw new Exception("El campo [Codigo de Operacion] en Registro [Beneficiario 2 Adicional Opcional de Otras Transferencias] es incorrecto");
        }
        benSgOpOT.setCodOp(cod_op);
        String vers_cuad = registro.substring(5, 10);
        if (!vers_cuad.equals("34145")) {
            throw new Exception("El campo [Version del Cuaderno] en el Registro [Beneficiario 2 Adicional Opcional de Otras Transferencias] es incorrecto");
        }
        benSgOpOT.setVersCuad(vers_cuad);
        String num_dat = registro.substring(10, 13);
        if (!num_dat.equals("007")) {
            throw new Exception("El campo [Numero de dato] en el Registro [Beneficiario 2 Adicional Opcional de Otras Transferencias] es incorrecto");
        }
        benSgOpOT.setNumDat(num_dat);
        String libre = registro.substring(13, 600);
        benSgOpOT.setLibre(libre);
        return benSgOpOT;
    }

    /**
     * Parses the SEPA block totals: record code 04 and operation SCT, with no version field. Three
     * numeric fields follow: total amount at 5..22, individual record count at 22..30 and total
     * record count at 30..40. The first two may fall back to columns inside the free area when
     * isEscribirLibre is set and the main field converts to zero.
     */
    public TotSepaTy unmarshalTotTrfSepa(String registro) throws Exception {
        TotSepaTy totSepa = this.factory.createTotSepaTy();
        String cod_reg = registro.substring(0, 2);
        if (!cod_reg.equals("04")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Totales de Transferencias Sepa] es incorrecto");
        }
        totSepa.setCodReg(cod_reg);
        String cod_op = registro.substring(2, 5);
        if (!cod_op.equals("SCT")) {
            throw new Exception("El campo [Codigo de Operacion] en Registro [Totales de Transferencias Sepa] es incorrecto");
        }
        totSepa.setCodOp(cod_op);
        // For example, with isEscribirLibre on, a main total that converts to 0 and a non-blank
        // 40..58 that converts to a number, the latter becomes the total. With the flag off, or
        // with a main value other than zero, the main value is used even if the free columns hold
        // something else.
        String tot_imp = registro.substring(5, 22);
        try{
            BigInteger tot_imp_valor = new BigIntegerConverter().convert(tot_imp);
            if (this.parametros.isEscribirLibre() && tot_imp_valor.equals(BigInteger.ZERO)) {
                // The fallback columns lie inside the free area stored from column 40 onwards, so
                // their contents are also kept verbatim in Libre.
                String tot_imp_libre = registro.substring(40, 58);
                if (!tot_imp_libre.trim().isEmpty()) {
                    try{
                        tot_imp_valor = new BigIntegerConverter().convert(tot_imp_libre);
                    }catch(Exception ex){} //Si cae aqui, 'tot_imp_valor' mantiene el valor anterior
                }
            }
            // Reached only when the main conversion succeeded. Any exception in this block,
            // including one from the main conversion, is swallowed and leaves TotImp null for the
            // check below.
            totSepa.setTotImp(tot_imp_valor);
        }catch(Exception ex){}
        if (totSepa.getTotImp() == null) {
            throw new Exception("El campo [Total de Importes] en el Registro [Totales de Transferencias Sepa] no puede estar vacio y debe ser un numero");
        }
        // Eight characters, with a 15-character fallback at 58..73 under the same zero-and-flag
        // rule as the amount.
        String num_reg_indiv = registro.substring(22, 30);
        try{
            BigInteger num_reg_indiv_valor = new BigIntegerConverter().convert(num_reg_indiv);
            if (this.parametros.isEscribirLibre() && num_reg_indiv_valor.equals(BigInteger.ZERO)) {
                String num_adeuds_libre = registro.substring(58, 73);
                if (!num_adeuds_libre.trim().isEmpty()) {
                    try{
                        num_reg_indiv_valor = new BigIntegerConverter().convert(num_adeuds_libre);
                    }catch(Exception ex){}
                }
            }
            totSepa.setNumRegIndiv(num_reg_indiv_valor);
        }catch(Exception ex){}
        if (totSepa.getNumRegIndiv() == null) {
            throw new Exception("El campo [Numero de Registros] en el Registro [Totales de Transferencias Sepa] no puede estar vacio y debe ser un numero");
        }
        // The total record count has no fallback, so a failed conversion leads straight to the
        // error.
        String num_reg_tot = registro.substring(30, 40);
        try{
            totSepa.setNumRegTot(new BigIntegerConverter().convert(num_reg_tot));
        }catch(Exception ex){}
        if (totSepa.getNumRegTot() == null) {
            throw new Exception("El campo [Total de Registros] en el Registro [Totales de Transferencias Sepa] no puede estar vacio y debe ser un numero");
        }
        String libre = registro.substring(40, 600);
        totSepa.setLibre(libre);
        return totSepa;
    }

    /**
     * Totals of the other-transfers block, with the same column layout and fallback rules as
     * unmarshalTotTrfSepa; only the operation, OTR instead of SCT, and the messages differ.
     */
    public TotOtrTrfTy unmarshalTotOtrTrf(String registro) throws Exception {
        TotOtrTrfTy tototrTransf = this.factory.createTotOtrTrfTy();
        String cod_reg = registro.substring(0, 2);
        if (!cod_reg.equals("04")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Totales de Otras Transferencias] es incorrecto");
        }
        tototrTransf.setCodReg(cod_reg);
        String cod_op = registro.substring(2, 5);
        if (!cod_op.equals("OTR")) {
            throw new Exception("El campo [Codigo de Operacion] en Registro [Totales de Otras Transferencias] es incorrecto");
        }
        tototrTransf.setCodOp(cod_op);
        String tot_imp = registro.substring(5, 22);
        try{
            BigInteger tot_imp_valor = new BigIntegerConverter().convert(tot_imp);
            if (this.parametros.isEscribirLibre() && tot_imp_valor.equals(BigInteger.ZERO)) {
                // Same fallback to 40..58 when the main amount converts to zero and the flag is
                // set. If the fallback conversion fails, the zero is kept.
                String tot_imp_libre = registro.substring(40, 58);
                if (!tot_imp_libre.trim().isEmpty()) {
                    try{
                        tot_imp_valor = new BigIntegerConverter().convert(tot_imp_libre);
                    }catch(Exception ex){}
                }
            }
            tototrTransf.setTotImp(tot_imp_valor);
        }catch(Exception ex){}
        if (tototrTransf.getTotImp() == null) {
            throw new Exception("El campo [Total de Importes] en el Registro [Totales de Otras Transferencias] no puede estar vacio y debe ser un numero");
        }
        // The record count falls back to 58..73 under the same rule.
        String num_reg_indiv = registro.substring(22, 30);
        try{
            BigInteger num_reg_indiv_valor = new BigIntegerConverter().convert(num_reg_indiv);
            if (this.parametros.isEscribirLibre() && num_reg_indiv_valor.equals(BigInteger.ZERO)) {
                String num_adeuds_libre = registro.substring(58, 73);
                if (!num_adeuds_libre.trim().isEmpty()) {
                    try{
                        num_reg_indiv_valor = new BigIntegerConverter().convert(num_adeuds_libre);
                    }catch(Exception ex){}
                }
            }
            tototrTransf.setNumRegIndiv(num_reg_indiv_valor);
        }catch(Exception ex){}
        if (tototrTransf.getNumRegIndiv() == null) {
            throw new Exception("El campo [Numero de Registros] en el Registro [Totales de Otras Transferencias] no puede estar vacio y debe ser un numero");
        }
        String num_reg_tot = registro.substring(30, 40);
        try{
            tototrTransf.setNumRegTot(new BigIntegerConverter().convert(num_reg_tot));
        }catch(Exception ex){}
        if (tototrTransf.getNumRegTot() == null) {
            throw new Exception("El campo [Total de Registros] en el Registro [Totales de Otras Transferencias] no puede estar vacio y debe ser un numero");
        }
        String libre = registro.substring(40, 600);
        tototrTransf.setLibre(libre);
        return tototrTransf;
    }

    /**
     * Parses the general totals record: record code 99 with operation ORD, the same operation
     * value as the ordering-party header. Amount, record counts and fallback rules match the block
     * totals methods column for column.
     */
    public TotGenTy unmarshalTotGen(String registro) throws Exception {
        TotGenTy totGen = this.factory.createTotGenTy();
        String cod_reg = registro.substring(0, 2);
        if (!cod_reg.equals("99")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Totales General] es incorrecto");
        }
        totGen.setCodReg(cod_reg);
        String cod_op = registro.substring(2, 5);
        if (!cod_op.equals("ORD")) {
            throw new Exception("El campo [Codigo de Operacion] en el Registro [Totales General] es incorrecto");
        }
        totGen.setCodOp(cod_op);
        // The same 17-character amount with the zero fallback to 40..58 when isEscribirLibre is
        // set.
        String tot_imp = registro.substring(5, 22);
        try{
            BigInteger tot_imp_valor = new BigIntegerConverter().convert(tot_imp);
            if (this.parametros.isEscribirLibre() && tot_imp_valor.equals(BigInteger.ZERO)) {
                String tot_imp_libre = registro.substring(40, 58);
                if (!tot_imp_libre.trim().isEmpty()) {
                    try{
                        tot_imp_valor = new BigIntegerConverter().convert(tot_imp_libre);
                    }catch(Exception ex){}
                }
            }
            totGen.setTotImp(tot_imp_valor);
        }catch(Exception ex){}
        if (totGen.getTotImp() == null) {
            throw new Exception("El campo [Total de Importes General] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
        }
        String num_reg_indiv = registro.substring(22, 30);
        try{
            BigInteger num_reg_indiv_valor = new BigIntegerConverter().convert(num_reg_indiv);
            if (this.parametros.isEscribirLibre() && num_reg_indiv_valor.equals(BigInteger.ZERO)) {
                String num_adeuds_libre = registro.substring(58, 73);
                if (!num_adeuds_libre.trim().isEmpty()) {
                    try{
                        num_reg_indiv_valor = new BigIntegerConverter().convert(num_adeuds_libre);
                    }catch(Exception ex){}
                }
            }
            totGen.setNumRegIndiv(num_reg_indiv_valor);
        }catch(Exception ex){}
        if (totGen.getNumRegIndiv() == null) {
            throw new Exception("El campo [Numero de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
        }
        String num_reg_tot = registro.substring(30, 40);
        try{
            totGen.setNumRegTot(new BigIntegerConverter().convert(num_reg_tot));
        }catch(Exception ex){}
        if (totGen.getNumRegTot() == null) {
            throw new Exception("El campo [Total de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
        }
        // Libre again spans 40..600, so the fallback columns are included in it.
        String libre = registro.substring(40, 600);
        totGen.setLibre(libre);
        return totGen;
    }

    /**
     * Reads the structured address layout shared by both DIR records, starting at column 10 right
     * after the version; it checks no record or operation code, which the two DIR methods do
     * before calling it. Widths are 70 for department, sub-department, street, floor and room; 16
     * for building number, post box and post code; 35 for building, town, town location, district
     * and country subdivision; 2 for country; then 15 free characters. Values are stored
     * untrimmed.
     */
    public StructAddressTy getStructAddressFromReg(String registro) throws Exception {
        StructAddressTy structAddress = factory.createStructAddressTy();
        String department = registro.substring(10, 80);
        structAddress.setDept(department);
        String subDepartment = registro.substring(80, 150);
        structAddress.setSubDept(subDepartment);
        String streetName = registro.substring(150, 220);
        structAddress.setStName(streetName);
        String buildingNumber = registro.substring(220, 236);
        structAddress.setBldgNumber(buildingNumber);
        String buildingName = registro.substring(236, 271);
        structAddress.setBldgName(buildingName);
        String floor = registro.substring(271, 341);
        structAddress.setFloor(floor);
        String postBoox = registro.substring(341, 357);
        structAddress.setPoBox(postBoox);
        String room = registro.substring(357, 427);
        structAddress.setRoom(room);
        String postCode = registro.substring(427, 443);
        structAddress.setPoCode(postCode);
        String townName = registro.substring(443, 478);
        structAddress.setTownName(townName);
        // The town name is tested after trimming, so an all-space 35-character field fails, while
        // a name with leading spaces passes and is stored with them.
        if (townName.trim().isEmpty())
            throw new Exception("El campo [Town Name] es obligatorio cuando se informa la dirección de forma estructurada.");
        String townLocalNm = registro.substring(478, 513);
        structAddress.setTownLctnName(townLocalNm);
        String diistricName = registro.substring(513, 548);
        structAddress.setDistName(diistricName);
        String countrySub = registro.substring(548, 583);
        structAddress.setSubCountry(countrySub);
        // A two-character country at 583..585, right before the 15 free characters.
        String country = registro.substring(583, 585);
        structAddress.setCountry(country);
        // Only a fully blank country is rejected, so one letter followed by a space passes.
        if (country.trim().isEmpty())
            throw new Exception("El campo [Country] es obligatorio cuando se informa la dirección de forma estructurada.");
        String libre = registro.substring(585, 600);
        structAddress.setLibre(libre);
        return structAddress;
    }

}
