/*
 * Response type that extends ApiResponse directly rather than AbstractResponse, which the other
 * responses here use. It carries a list of ActivityContact items in contacts.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.module.outdoors.bean.ActivityContact;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.List;

public class ActivityContactResponse extends ApiResponse {
    private List<ActivityContact> contacts;

    public List<ActivityContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<ActivityContact> contacts) {
        this.contacts = contacts;
    }
}
