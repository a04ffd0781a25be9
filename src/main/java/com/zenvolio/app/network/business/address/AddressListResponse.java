/*
 * A response type with no members beyond those inherited from AbstractResponse.
 */
package com.zenvolio.app.network.business.address;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class AddressListResponse extends AbstractResponse {
}
