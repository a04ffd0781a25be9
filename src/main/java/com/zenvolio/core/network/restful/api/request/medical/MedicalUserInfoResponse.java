/*
 * Extends AbstractResponse with a payload field t that holds a MedicalUserInfo, so the equipment
 * number is read as getT().getEquipmentNo().
 */
package com.zenvolio.core.network.restful.api.request.medical;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class MedicalUserInfoResponse extends AbstractResponse {

    private MedicalUserInfo t;

    public MedicalUserInfo getT() {
        return t;
    }

    public void setT(MedicalUserInfo t) {
        this.t = t;
    }
}
