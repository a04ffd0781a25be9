package com.zenvolio.core.network.restful.api.request.medical;

import com.zenvolio.core.network.restful.api.AbstractResponse;

/**
 * The reply to an equipment bind: t is the number bound.
 */
public class MedicalEquipmentBindResponse extends AbstractResponse {

    private String t;

    public String getT() {
        return t;
    }
}
