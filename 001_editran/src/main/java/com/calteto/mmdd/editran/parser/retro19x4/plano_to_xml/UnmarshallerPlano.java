package com.calteto.mmdd.editran.parser.retro19x4.plano_to_xml;

// ESQUELETO PROVISIONAL: se sustituye por la implementación real
import com.calteto.mmdd.editran.dao.retro19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.TotGenTy;
import com.calteto.mmdd.editran.util.config.Parametros;

public class UnmarshallerPlano {

	public UnmarshallerPlano(Parametros parametros) {
	}

	public CabPresTy unmarshalCabPres(String registro) throws Exception {
		throw new UnsupportedOperationException();
	}

	public CabAcrFechTy unmarshalCabAcrFech(String registro) throws Exception {
		throw new UnsupportedOperationException();
	}

	public IndivPrimObTy unmarshalIndivPrim(String registro) throws Exception {
		throw new UnsupportedOperationException();
	}

	public TotAcrFechTy unmarshalTotAcrFech(String registro) throws Exception {
		throw new UnsupportedOperationException();
	}

	public TotGenTy unmarshalTotGen(String registro) throws Exception {
		throw new UnsupportedOperationException();
	}
}
