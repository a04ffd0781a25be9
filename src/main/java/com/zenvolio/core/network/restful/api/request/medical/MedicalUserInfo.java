/*
 * Carries a single equipmentNo string as a medical user payload, read and written through a plain
 * setter and getter.
 */
package com.zenvolio.core.network.restful.api.request.medical;

public class MedicalUserInfo {

    private String equipmentNo;

    public void setEquipmentNo(String equipmentNo) {
        this.equipmentNo = equipmentNo;
    }

    public String getEquipmentNo() {
        return equipmentNo;
    }
}
