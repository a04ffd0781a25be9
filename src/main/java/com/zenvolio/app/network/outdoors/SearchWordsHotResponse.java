/*
 * Reply body carrying two string lists taken from the JSON keys ret and ret1; the class draws no
 * distinction between them beyond the key each one is read from.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchWordsHotResponse extends AbstractResponse
{


    @SerializedName("ret")
    private List<String> ret;

    public List<String> getRet() {
        return ret;
    }

    public void setRet(List<String> ret) {
        this.ret = ret;
    }


    @SerializedName("ret1")
    private List<String> ret1;

    public List<String> getRet1() {
        return ret1;
    }

    public void setRet1(List<String> ret1) {
        this.ret1 = ret1;
    }
}
