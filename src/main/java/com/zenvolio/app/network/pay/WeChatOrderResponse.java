/*
 * A response type with no members beyond those inherited from AbstractResponse.
 */
package com.zenvolio.app.network.pay;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class WeChatOrderResponse extends AbstractResponse {
}
