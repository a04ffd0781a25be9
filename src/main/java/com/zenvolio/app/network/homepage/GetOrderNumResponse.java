/*
 * A response type with no members beyond those inherited from AbstractResponse.
 */
package com.zenvolio.app.network.homepage;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class GetOrderNumResponse extends AbstractResponse {
}
