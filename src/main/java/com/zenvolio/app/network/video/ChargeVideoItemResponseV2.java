/*
 * A response type over AbstractResponse that adds only an empty nested T2Bean type.
 */
package com.zenvolio.app.network.video;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class ChargeVideoItemResponseV2 extends AbstractResponse {

    public static class T2Bean {
    }
}
