/*
 * Turns the SEPA objects of the dao package into fixed-width text records and writes them through
 * one character writer. Each marshal method builds a single record in a StringBuilder. It starts
 * the record with a record code and, in most records, a version, then appends each field at the
 * width passed to ConversorEscritura.registroAjustado or zero-padded with String.format. This
 * class adds no separator between records. The caller sets the order: presenter header, creditor
 * header, individual and address records, creditor totals, and last the general total, which is
 * the only method that flushes. The three totals methods share the warning flag, which notes when
 * an oversized number was moved into the free field.
 */
package com.calteto.mmdd.editran.parser.retro19x4_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.DireccEstructAcrTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.DireccEstructDeuTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.ConversorEscritura;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class keeps no counts or sums of its own. Totals records write whatever counts and amounts
 * the caller put in the input objects, and null numbers are set to zero on those objects.
 */
public class MarshallerPlano {
    /**
     * OutputStreamWriter buffers encoded output, so data may stay in memory until marshalTotGen
     * flushes. The underlying stream is never closed here and stays owned by the caller.
     */
    private final OutputStreamWriter writer;
    private final Parametros parametros;

    /**
     * Starts false and only turns true, in the overflow branches of the three totals methods. It
     * is never cleared, so one instance reports on every record it has written.
     */
    private boolean warning;
    
    private static final Logger logger = LoggerFactory.getLogger(MarshallerPlano.class);

    public MarshallerPlano(OutputStream output, Parametros parametros) throws Exception {
        // When getAlfabeto() is null the writer uses the platform default charset, so the same
        // records can encode to different bytes on different machines. Otherwise every record is
        // encoded with the configured alphabet.
        this.writer = parametros.getAlfabeto() != null ? new OutputStreamWriter(output, parametros.getAlfabeto()) : new OutputStreamWriter(output);
        this.parametros = parametros;
        this.warning = false;
    }

    public void marshalCabPres(CabPresTy carga) throws Exception {
        StringBuilder registro = new StringBuilder();
        // CABECERA PRESENTADOR
        registro.append("31");
        // versCuad is appended with no width of its own, so the record length depends on its text.
        // The width arguments after the literals "31" and "001" add up to 590.
        registro.append(carga.getVersCuad());
        registro.append("001");
        registro.append(ConversorEscritura.registroAjustado(carga.getIdPres(), 35));
        registro.append(ConversorEscritura.registroAjustado(carga.getNomPres(), 70));
        // DateConverter turns the creation date into text before it is fitted to 8 positions. A
        // new converter is built for each date in every method.
        registro.append(ConversorEscritura.registroAjustado((new DateConverter()).toString(carga.getFechCre()),8));
        registro.append(ConversorEscritura.registroAjustado(carga.getIdFich(), 35));
        // "%4s" left-pads to at least four characters and replace turns every space, including any
        // inside the value, into '0'. An entity "81" becomes "0081", and a longer value is not cut
        // by the format.
        registro.append(String.format("%4s", carga.getEntRecept()).replace(" ", "0"));
        registro.append(String.format("%4s", carga.getOfRecept()).replace(" ", "0"));
        registro.append(ConversorEscritura.registroAjustado(carga.getGroupReversal(), 1));
        registro.append(ConversorEscritura.registroAjustado(carga.getReversalReason(), 4));
        registro.append(ConversorEscritura.registroAjustado(carga.getLibre(), 423));
        registro.append(ConversorEscritura.registroAjustado(carga.getIdR23(), 3));
        registro.append(ConversorEscritura.registroAjustado(carga.getLibre1(), 3));
        this.writer.write(registro.toString());
    }

    public void marshalCabAcr(CabAcrFechTy carga) throws Exception {
        StringBuilder registro = new StringBuilder();
        // CABECERA ACREEDOR POR FECHA
        registro.append("32");
        // Same build as the presenter header: the width arguments after "32" and "002" also add up
        // to 590.
        registro.append(carga.getVersCuad());
        registro.append("002");
        registro.append(ConversorEscritura.registroAjustado(carga.getIdAcr(), 35));
        registro.append(ConversorEscritura.registroAjustado((new DateConverter()).toString(carga.getFechCobOrig()),8));
        registro.append(ConversorEscritura.registroAjustado(carga.getNomAcr(), 70));
        // getAdrAcr() is dereferenced for each of the four address parts, so the creditor object
        // must carry an address object even when its fields are empty.
        registro.append(ConversorEscritura.registroAjustado(carga.getAdrAcr().getDirViaNomNumDom(), 50));
        registro.append(ConversorEscritura.registroAjustado(carga.getAdrAcr().getDirCpLoc(), 50));
        registro.append(ConversorEscritura.registroAjustado(carga.getAdrAcr().getDirProv(), 40));
        registro.append(ConversorEscritura.registroAjustado(carga.getAdrAcr().getPais(), 2));
        registro.append(ConversorEscritura.registroAjustado(carga.getCuenAcr(), 34));
        registro.append(ConversorEscritura.registroAjustado(carga.getIdFichOrig(), 35));
        registro.append(ConversorEscritura.registroAjustado(carga.getRvslPmtInfId(), 35));
        registro.append(ConversorEscritura.registroAjustado(carga.getBtchBookg(), 1));
        registro.append(ConversorEscritura.registroAjustado(carga.getPmtInfReversal(), 1));
        registro.append(ConversorEscritura.registroAjustado(carga.getReversalReason(), 4));
        registro.append(ConversorEscritura.registroAjustado(carga.getLibre(), 225));
        this.writer.write(registro.toString());
    }

    public void marshalDireccStructAcr(DireccEstructAcrTy carga) throws Exception {
        StringBuilder registro = new StringBuilder();
        // DIRECCION ESTRUCTURADA ACREEDOR
        registro.append(carga.getCodReg());
        registro.append(carga.getVersCuad());
        registro.append(carga.getNumDat());
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getDept(), 70));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getSubDept(), 70));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getStName(), 70));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getBldgNumber(), 16));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getBldgName(), 35));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getFloor(), 70));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getPoBox(), 16));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getRoom(), 70));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getPoCode(), 16));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getTownName(), 35));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getTownLctnName(), 35));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getDistName(), 35));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getSubCountry(), 35));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getCountry(), 2));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getLibre(), 15));
        this.writer.write(registro.toString());
    }

    public void marshalPrimIndiv(IndivPrimObTy carga) throws Exception {
        StringBuilder registro = new StringBuilder();
        // INDIVIDUAL PRIMERA OBLIGACION
        registro.append("33");
        registro.append(carga.getVersCuad());
        registro.append("003");
        registro.append(ConversorEscritura.registroAjustado(carga.getRefAde(), 35));
        registro.append(ConversorEscritura.registroAjustado(carga.getRefMan(), 35));
        // A null getTipoAd() throws inside the try, and the catch writes an empty 4-wide field.
        // Any other exception from this call falls back the same way.
        try {
            registro.append(ConversorEscritura.registroAjustado(carga.getTipoAd().value(), 4));
        } catch (Exception ex) {
            registro.append(ConversorEscritura.registroAjustado("", 4));
        }
        registro.append(ConversorEscritura.registroAjustado(carga.getCatProp(), 4));
        // The null amount is replaced on the input object itself, so after this call the caller
        // sees impAd set to 0.
        if (carga.getImpAd() == null) {
            carga.setImpAd(new BigInteger("0"));
        }
        // The BigInteger's decimal text is left-padded with zeros to 11 characters, so 12345
        // becomes "00000012345".
        registro.append(String.format("%11s", carga.getImpAd()).replace(" ", "0"));
        DateConverter cDate = new DateConverter();
        registro.append(ConversorEscritura.registroAjustado(cDate.toString(carga.getFechFirmMand()),8));

        // A null BIC becomes "" on the input object, so the matcher below never receives null.
        if (carga.getBicDeudor() == null) {
            carga.setBicDeudor("");
        }
        Matcher m = SepaPatterns.ANY_BIC_2014.matcher(carga.getBicDeudor());

        // An empty BIC gives a blank 11-wide field and a BIC that fully matches ANY_BIC_2014 is
        // written as given. A non-matching BIC is written as given and logged as a warning when
        // parametros has XML validation turned off.
        if (carga.getBicDeudor().isEmpty())
            registro.append(ConversorEscritura.registroAjustado("           ", 11));
        else if(m.matches())
            registro.append(ConversorEscritura.registroAjustado(carga.getBicDeudor(), 11));
        else if(!parametros.isValidarXml()){
            registro.append(ConversorEscritura.registroAjustado(carga.getBicDeudor(), 11));
            logger.warn("EL BIC "+carga.getBicDeudor()+" no es correcto.");
        }
        
        registro.append(ConversorEscritura.registroAjustado(carga.getNomDeudor(), 70));
        registro.append(ConversorEscritura.registroAjustado(carga.getAdrDeu().getDirViaNomNumDom(), 50));
        registro.append(ConversorEscritura.registroAjustado(carga.getAdrDeu().getDirCpLoc(), 50));
        registro.append(ConversorEscritura.registroAjustado(carga.getAdrDeu().getDirProv(), 40));
        registro.append(ConversorEscritura.registroAjustado(carga.getAdrDeu().getPais(), 2));
        // "%1s" gives at least one character and replace turns every '0' into a space. A type of 0
        // is therefore written as a blank, while 1 stays "1".
        registro.append(String.format("%1s", carga.getTipoIdDeu()).replace("0", " "));
        registro.append(ConversorEscritura.registroAjustado(carga.getIdDeuCod(), 36));
        registro.append(ConversorEscritura.registroAjustado(carga.getIdDeuEmiCod(), 35));
        try {
            // Same fallback as the ad type: a null or failing getIdCuen() gives an empty 1-wide
            // field.
            registro.append(ConversorEscritura.registroAjustado(carga.getIdCuen().value(), 1));
        } catch (Exception ex) {
            registro.append(ConversorEscritura.registroAjustado("", 1));
        }
        registro.append(ConversorEscritura.registroAjustado(carga.getCuenDeu(), 34));
        registro.append(ConversorEscritura.registroAjustado(carga.getPropAde(), 4));
        registro.append(ConversorEscritura.registroAjustado(carga.getCpto(), 140));
        // Any exception while fitting the cancellation reason gives an empty 4-wide field instead
        // of stopping the record.
        try {
            registro.append(ConversorEscritura.registroAjustado(carga.getMotCancel(), 4));
        } catch (Exception ex) {
            registro.append(ConversorEscritura.registroAjustado("", 4));
        }
        // Counting 11 each for the amount and the BIC, the width arguments of this record add up
        // to 590, like the two headers.
        registro.append(ConversorEscritura.registroAjustado(carga.getLibre(), 15));
        this.writer.write(registro.toString());
    }

    public void marshalDireccStructDeu(DireccEstructDeuTy carga) throws Exception {
        StringBuilder registro = new StringBuilder();
        // DIRECCION ESTRUCTURADA DEUDOR
        registro.append(carga.getCodReg());
        registro.append(carga.getVersCuad());
        registro.append(carga.getNumDat());
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getDept(), 70));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getSubDept(), 70));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getStName(), 70));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getBldgNumber(), 16));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getBldgName(), 35));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getFloor(), 70));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getPoBox(), 16));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getRoom(), 70));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getPoCode(), 16));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getTownName(), 35));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getTownLctnName(), 35));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getDistName(), 35));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getSubCountry(), 35));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getCountry(), 2));
        registro.append(ConversorEscritura.registroAjustado(carga.getEstructDirecc().getLibre(), 15));
        this.writer.write(registro.toString());
    }

    public void marshalSegIndiv(IndivSegOpTy carga) throws Exception {
        // A null second record is skipped without writing, so callers can pass one for every
        // individual whether or not it exists.
        if (carga == null)
            return;
        StringBuilder registro = new StringBuilder();
        // INDIVIDUAL SEGUNDA OBLIGACION
        registro.append("33");
        registro.append(carga.getVersCuad());
        registro.append("004");
        // After "33", the version and "004", the two width arguments add up to 590.
        registro.append(ConversorEscritura.registroAjustado(carga.getIdDeuCodSecond(), 36));
        registro.append(ConversorEscritura.registroAjustado(carga.getLibre(), 554));
        this.writer.write(registro.toString());
    }

    public void marshalTotAcrFech(TotAcrFechTy carga) throws Exception {
        StringBuilder registro = new StringBuilder();
        // TOTAL ACREEDOR POR FECHA
        registro.append("34");
        // This record has no version or sequence field after "34". Its width arguments are 35, 8,
        // 17, 8, 10 and 520, which with the two-character code add up to 600.
        registro.append(ConversorEscritura.registroAjustado(carga.getIdAcr(), 35));
        registro.append(ConversorEscritura.registroAjustado((new DateConverter()).toString(carga.getFechCobro()),8));
        if (carga.getTotImp() == null) {
            carga.setTotImp(new BigInteger("0"));
        }
        // The length of the converter's text, not the numeric value, decides whether the amount
        // overflows its 17 positions.
        String totImp=(new BigIntegerConverter()).toString(carga.getTotImp());
        // With escribirLibre on, an 18-digit total such as 123456789012345678 writes seventeen '0'
        // here and appends those 18 digits to libre. Nineteen or more digits throw, and so does
        // any overflow when escribirLibre is off.
        if(totImp.length()>17){
            if(!parametros.isEscribirLibre())
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] por tener una longitud superior a 17 cifras: "+totImp);
            if(totImp.length()!=18)
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en el espacio libre por tener una longitud superior a 18 cifras: "+totImp);
            registro.append(String.format("%17s", "0").replace(" ", "0"));
            // A null libre becomes just the digits. A non-null libre gets them appended at its
            // end, which changes the input object.
            carga.setLibre((carga.getLibre()==null)?totImp:carga.getLibre()+totImp);
            this.warning=true;
            logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
        }
        else
            registro.append(String.format("%17s", totImp).replace(" ", "0"));
        
        if (carga.getNumAdeuds() == null) {
            carga.setNumAdeuds(new BigInteger("0"));
        }
        
        String numAdeuds=(new BigIntegerConverter()).toString(carga.getNumAdeuds());
        // A count over eight digits, such as 123456789, writes "00000000" here and adds
        // "000000123456789", 15 characters, to libre.
        if(numAdeuds.length()>8){
            if(!parametros.isEscribirLibre())
                throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: "+numAdeuds);
            registro.append(String.format("%8s", "0").replace(" ", "0"));
            // When libre is still null or empty, an 18-wide empty lead goes first, so the count
            // lands after room the size of an overflowing amount. When the amount overflowed
            // above, the count follows its 18 digits directly.
            if(carga.getLibre()==null || carga.getLibre().isEmpty())
                carga.setLibre(ConversorEscritura.registroAjustado("",18)+String.format("%15s", numAdeuds).replace(" ", "0"));
            else
                carga.setLibre(carga.getLibre()+String.format("%15s", numAdeuds).replace(" ", "0"));
            this.warning=true;
            logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
        }
        else
            registro.append(String.format("%8s", numAdeuds).replace(" ", "0"));
        
        if (carga.getNumTotRegs() == null) {
            carga.setNumTotRegs(new BigInteger("0"));
        }
        // The record count is left-padded with zeros to ten characters, so 42 becomes
        // "0000000042". This field has no overflow branch.
        registro.append(String.format("%10s", (new BigIntegerConverter()).toString(carga.getNumTotRegs())).replace(" ", "0"));
        // libre, with any overflow digits added above, fills the last 520-wide field, so those
        // digits end up inside this record.
        registro.append(ConversorEscritura.registroAjustado(carga.getLibre(), 520));
        this.writer.write(registro.toString());
    }

    public void marshalTotAcr(TotAcrTy carga) throws Exception {
        StringBuilder registro = new StringBuilder();
        // TOTAL ACREEDOR
        registro.append("35");
        // Same overflow rules as the per-date total but with no date field. The 8 positions that
        // field took go to libre, whose width is 528, so the arguments again add up to 600 with
        // the code.
        registro.append(ConversorEscritura.registroAjustado(carga.getIdAcr(), 35));
        if (carga.getTotImp() == null) {
            carga.setTotImp(new BigInteger("0"));
        }
        
        // An 18-digit total goes to libre and 19 or more throw, exactly as in marshalTotAcrFech.
        String totImp=(new BigIntegerConverter()).toString(carga.getTotImp());
        if(totImp.length()>17){
            if(!parametros.isEscribirLibre())
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] por tener una longitud superior a 17 cifras: "+totImp);
            if(totImp.length()!=18)
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] en el espacio libre por tener una longitud superior a 18 cifras: "+totImp);
            registro.append(String.format("%17s", "0").replace(" ", "0"));
            carga.setLibre((carga.getLibre()==null)?totImp:carga.getLibre()+totImp);
            this.warning=true;
            logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
        }
        else
            registro.append(String.format("%17s", totImp).replace(" ", "0"));
        
        if (carga.getNumAdeuds() == null) {
            carga.setNumAdeuds(new BigInteger("0"));
        }
        
        String numAdeuds=(new BigIntegerConverter()).toString(carga.getNumAdeuds());
        // The count overflow appends 15 zero-padded digits to libre, after an 18-wide empty lead
        // when libre was null or empty.
        if(numAdeuds.length()>8){
            if(!parametros.isEscribirLibre())
                throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: "+numAdeuds);
            registro.append(String.format("%8s", "0").replace(" ", "0"));
            if(carga.getLibre()==null || carga.getLibre().isEmpty())
                carga.setLibre(ConversorEscritura.registroAjustado("",18)+String.format("%15s", numAdeuds).replace(" ", "0"));
            else
                carga.setLibre(carga.getLibre()+String.format("%15s", numAdeuds).replace(" ", "0"));
            this.warning=true;
            logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
        }
        else
            registro.append(String.format("%8s", numAdeuds).replace(" ", "0"));
        
        if (carga.getNumTotRegs() == null) {
            carga.setNumTotRegs(new BigInteger("0"));
        }
        registro.append(String.format("%10s", (new BigIntegerConverter()).toString(carga.getNumTotRegs())).replace(" ", "0"));
        
        // The 528 width takes libre with any overflow digits, keeping them inside this record.
        registro.append(ConversorEscritura.registroAjustado(carga.getLibre(), 528));
        this.writer.write(registro.toString());
    }

    public void marshalTotGen(TotGenTy carga) throws Exception {
        StringBuilder registro = new StringBuilder();
        // TOTAL GENERAL
        registro.append("99");
        // There is no creditor id or date here. libre gets 563 so that the code and the 17, 8 and
        // 10 numeric widths still add up to 600.
        if (carga.getTotImp() == null) {
            carga.setTotImp(new BigInteger("0"));
        }
        String totImp=(new BigIntegerConverter()).toString(carga.getTotImp());
        if(totImp.length()>17){
            if(!parametros.isEscribirLibre())
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] por tener una longitud superior a 17 cifras: "+totImp);
            if(totImp.length()!=18)
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en el espacio libre por tener una longitud superior a 18 cifras: "+totImp);
            registro.append(String.format("%17s", "0").replace(" ", "0"));
            // Same 18-digit rule as the other totals: seventeen '0' go in the field and the digits
            // go to the end of libre.
            carga.setLibre((carga.getLibre()==null)?totImp:carga.getLibre()+totImp);
            this.warning=true;
            logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en su posicion correspondiente al tener una longitud superior a 17 cifras, se indica en el espacio libre");
        }
        else
            registro.append(String.format("%17s", totImp).replace(" ", "0"));
        
        if (carga.getNumAdeuds() == null) {
            carga.setNumAdeuds(new BigInteger("0"));
        }
        String numAdeuds=(new BigIntegerConverter()).toString(carga.getNumAdeuds());
        if(numAdeuds.length()>8){
            if(!parametros.isEscribirLibre())
                throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: "+numAdeuds);
            registro.append(String.format("%8s", "0").replace(" ", "0"));
            // The count overflow uses the same 18-wide lead and 15-digit append as the creditor
            // totals.
            if(carga.getLibre()==null || carga.getLibre().isEmpty())
                carga.setLibre(ConversorEscritura.registroAjustado("",18)+String.format("%15s", numAdeuds).replace(" ", "0"));
            else
                carga.setLibre(carga.getLibre()+String.format("%15s", numAdeuds).replace(" ", "0"));
            this.warning=true;
            logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
        }
        else
            registro.append(String.format("%8s", numAdeuds).replace(" ", "0"));
        
        if (carga.getNumTotRegs() == null) {
            carga.setNumTotRegs(new BigInteger("0"));
        }
        registro.append(String.format("%10s", (new BigIntegerConverter()).toString(carga.getNumTotRegs())).replace(" ", "0"));
        
        registro.append(ConversorEscritura.registroAjustado(carga.getLibre(), 563));
        this.writer.write(registro.toString());
        // This is the only flush in the class, so records written earlier may still sit in the
        // writer's buffer. This call has to come last for the output to be complete.
        this.writer.flush();
    }

    /**
     * Reports whether any totals record written by this instance moved a value into libre; read it
     * after marshalTotGen.
     */
    public boolean isWarning() {
        return warning;
    }
}
