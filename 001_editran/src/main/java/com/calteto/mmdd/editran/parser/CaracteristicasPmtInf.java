/*
 * Holds a TipoAdTy value and the catProp string together with a DatosTotales that starts at zero
 * amount and zero count. Package-private getters expose all three, and no shown code replaces any
 * of them.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.pres19x4.sepa.TipoAdTy;
import com.calteto.mmdd.editran.util.config.DatosTotales;

import java.math.BigInteger;

final class CaracteristicasPmtInf {
    private final TipoAdTy tipoAd;
    private final String catProp;

    private DatosTotales datosTotales;

    CaracteristicasPmtInf(TipoAdTy tipoAd, String catProp) {
        this.tipoAd = tipoAd;
        this.catProp = catProp;
        datosTotales = new DatosTotales(BigInteger.ZERO, BigInteger.ZERO);
    }

    TipoAdTy getTipoAd() {
        return tipoAd;
    }

    String getCatProp() {
        return catProp;
    }

    DatosTotales getDatosTotales() {
        return datosTotales;
    }

}
