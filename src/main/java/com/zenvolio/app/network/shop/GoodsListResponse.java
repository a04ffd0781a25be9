/*
 * A response type with no members beyond those inherited from AbstractResponse.
 */
package com.zenvolio.app.network.shop;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class GoodsListResponse extends AbstractResponse {
}
