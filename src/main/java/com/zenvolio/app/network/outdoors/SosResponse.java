/*
 * Holds two lists, t1 of SosPhone entries and t2 of SosWord entries, which are exposed through
 * plain getters and setters.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.module.outdoors.bean.SosPhone;
import com.zenvolio.app.module.outdoors.bean.SosWord;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class SosResponse extends AbstractResponse
{

    private List<SosWord> t2;

    public List<SosWord> getT2() {
        return t2;
    }

    public void setT2(List<SosWord> t2) {
        this.t2 = t2;
    }

    private List<SosPhone> t1;

    public List<SosPhone> getT1() {
        return t1;
    }

    public void setT1(List<SosPhone> t1) {
        this.t1 = t1;
    }



}
