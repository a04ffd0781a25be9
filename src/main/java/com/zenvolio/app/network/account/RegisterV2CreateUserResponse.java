/*
 * A response type with no members beyond those inherited from AbstractResponse.
 */
package com.zenvolio.app.network.account;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class RegisterV2CreateUserResponse extends AbstractResponse {
}
